/*
 * Builds the vertical Swing toolbar menus for the credit, cash register (Kasa), eRecept,
 * production and packaging-control sections. Each builder follows the same steps. It creates a
 * hidden, non-floatable white JToolBar and adds a header item. It then adds entry buttons, each
 * keyed by a dotted action string, and wraps the toolbar with createMenuButton using a normal and
 * an active icon. Which entries appear depends on the static flags in Procedure, on option lookups
 * through Opcija and Opcije, and, for eRecept, on a key in a local properties file. On a wide
 * screen, a builder that finds getToolBar() empty also shows its menu and adds it to toolBar
 * directly.
 */
package com.pellevex.robno;

import com.pellevex.basetools.Application;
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

/**
 * The section builders shown here depend on the shared font fontMeny, the toolBar field,
 * getToolBar() and the createMenuItemButton and createMenuButton factories.
 */
public class RobnoApp extends Application {

    /**
     * Builds the credit menu with no conditions, so it always holds the header plus four entries:
     * customers, forms, requests and the credit report.
     */
    private JComponent createKreditiKupacaMenu() {
        JToolBar menu = new JToolBar();
        menu.setOrientation(JToolBar.VERTICAL);
        // The menu starts hidden. The only place these builders make a menu visible is the
        // wide-screen branch, which the Kasa, eRecept, production and packaging builders have.
        menu.setVisible(false);
        menu.setFloatable(false);
        menu.setBackground(Color.white);
        menu.setFont(fontMeny);
        menu.setBorderPainted(false);
        menu.setRollover(true);
        menu.setToolTipText("Kredit");
        menu.setVisible(false);
        menu.setName("Kredit");

        // The header uses the overload that takes a label, two icons, Color.white and the owning
        // menu, with no action key. The entries below use the overload with an action key and a
        // normal and an active background icon.
        menu.add(createMenuItemButton("Krediti kupaca", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_kredit.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white, menu));
        menu.add(createMenuItemButton("Registar kupaca", "registar.kupci", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Registar obrazaca", "registar.obrasci", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Izdavanje molbi kupcima", "registar.molbe_Evidencija", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Izvještaj kredita", "izv_krediti", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        return createMenuButton(ImageCache.getIcon("osnova/btn_krediti.gif"), ImageCache.getIcon("osnova/btn_krediti_aktivan.gif"), "Krediti kupaca", menu);
    }

    /**
     * Builds the cash register menu. Most entries depend on whether the program has started, on
     * option flags and on the user's permission levels, so the item count varies from one call to
     * the next.
     */
    private JComponent createKasaMenu() {
        JToolBar menu = new JToolBar();
        menu.setOrientation(JToolBar.VERTICAL);
        menu.setVisible(false);
        menu.setFloatable(false);
        menu.setBackground(Color.white);
        menu.setFont(fontMeny);
        menu.setBorderPainted(false);
        menu.setRollover(true);
        menu.setToolTipText("Kasa");
        menu.setVisible(false);
        menu.setName("Kasa");

        // ideKasa decides whether the register entries proper (entry, orders, discharge,
        // small-printer items, fiscal printer and the permission-3 extras) are added. It starts
        // true and only the AGENCIJA check below can change it.
        boolean ideKasa = true;
        menu.add(createMenuItemButton("Kasa", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_kasa.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white, menu));
        // The inner if has no braces and belongs to this one, so the AGENCIJA option is read only
        // once the program has started.
        if(Procedure.programPokrenut)
        if(Opcija.ukljuceno(Opcija.AGENCIJA)){
          // The order of these two lines matters. For example, with AGENCIJA on, value 12 and
          // sifra_preduzeca 7, ideKasa becomes false. If the option's description then starts with
          // "KASA", the next line sets it back to true, so the description overrides the company
          // mismatch.
          if(Opcija.vrednostInt(Opcija.AGENCIJA)!= Procedure.sifra_preduzeca) ideKasa = false;
          if(Opcija.opis(Opcija.AGENCIJA).startsWith("KASA")) ideKasa = true;
        }

        if(ideKasa){
            // The touch-screen entry needs the program started, MINI_ROBNO off and TOUCH_SCREEN
            // on. It is placed just above the plain register entry.
            if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Opcija.ukljuceno(Opcija.TOUCH_SCREEN))
                menu.add(createMenuItemButton("Kasa-ulaz TS", "kasa.kasa_ulaz_ts", ImageCache.getIcon("osnova/kasa_stavka_bg.gif"), ImageCache.getIcon("osnova/kasa_aktivna_bg.gif")));
            menu.add(createMenuItemButton("Kasa-ulaz", "kasa.kasa_ulaz", ImageCache.getIcon("osnova/kasa_stavka_bg.gif"), ImageCache.getIcon("osnova/kasa_aktivna_bg.gif")));

            // Permission level 9 sees neither the order nor the discharge entry. The order entry
            // also needs NARUDZBE_U_KASI.
            if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Procedure.ovlascenje != 9) {
                if (Opcija.ukljuceno(Opcija.NARUDZBE_U_KASI))
                    menu.add(createMenuItemButton("Narudžba", "kasa.kasa_narudžba", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                menu.add(createMenuItemButton("Razduženje korisnika", "kasa.kasa_razduženje", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            }
        }

        // This check is independent of ideKasa. It adds the customer register whenever the
        // KASA_KUPAC description contains "PENZIONERI".
        if(Procedure.programPokrenut)
            if(Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI"))
                menu.add(createMenuItemButton("Kupci", "registar.kupci1", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        // The large-printer report is not gated on ideKasa or on program start. It is hidden only
        // for kor_ovlascenje1 values 3 and 1. Its label is the text from Nazivi.Izvještaji(false)
        // plus a fixed suffix.
        if(Procedure.kor_ovlascenje1 != 3 && Procedure.kor_ovlascenje1 != 1)
            menu.add(createMenuItemButton(Nazivi.Izvještaji(false) + " kase(veliki štampač)", "kasa.kasa_štampa", ImageCache.getIcon("osnova/kasa_stampac_stavka_bg.gif"), ImageCache.getIcon("osnova/kasa_stampac_aktivna_bg.gif")));
        // The transfer/cash report needs the program started, MINI_ROBNO off, the pharmacy flag
        // Opcije.apoteka and the same kor_ovlascenje1 exclusions of 3 and 1.
        if(Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO))
            if(Opcije.apoteka && Procedure.kor_ovlascenje1 != 3 && Procedure.kor_ovlascenje1 != 1)
                menu.add(createMenuItemButton(Nazivi.Izvještaji(false) + " kase Virm./Got.(veliki š.)", "kasa.kasa_virmgot_stampa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        // Unlike the large-printer report, this entry still appears for kor_ovlascenje1 equal to
        // 1. It is dropped for 3, for ovlascenje 9, or when ideKasa is false.
        if(ideKasa && Procedure.kor_ovlascenje1 != 3 && Procedure.ovlascenje != 9)
            menu.add(createMenuItemButton(Nazivi.Izvještaji(false) + " kase(mali štampač)", "kasa.kasa_pos_stampa", ImageCache.getIcon("osnova/kasa_mstapac_bg.gif"), ImageCache.getIcon("osnova/kasa_mstapac_aktivna.gif")));

        // This entry uses exactly the same condition as the small-printer report above, so the two
        // always appear together.
        if(ideKasa && Procedure.kor_ovlascenje1 != 3 && Procedure.ovlascenje != 9)
            menu.add(createMenuItemButton("Tekst na računu(mali štampač)", "kasa.tekst_pos", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        // The fiscal printer entry needs the program started, ideKasa and FISKALNA_KASA.
        if (Procedure.programPokrenut && (ideKasa && Opcija.ukljuceno(Opcija.FISKALNA_KASA)))
            menu.add(createMenuItemButton("Fiskalni štampač", "servis.fiskalni_štampac", ImageCache.getIcon("osnova/kasa_fiskalni_bg.gif"), ImageCache.getIcon("osnova/kasa_fiskalni_aktivna.gif")));
        // The remaining pharmacy and permission-3 entries are all skipped in the MINI_ROBNO mode
        // or before the program has started.
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
            if (Opcije.apoteka && Procedure.kor_ovlascenje1 != 3 && Procedure.kor_ovlascenje1 != 1)
                menu.add(createMenuItemButton("Prijem lijekova", "prenos.prijem_lijekova", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            /**
             * za Kasu prikazujemo predracune za 3 ovl. kad je ukljuceno predracun za 3 ovl
             */
            if (ideKasa && Procedure.kor_ovlascenje == 3 && Opcija.ukljuceno(Opcija.PREDRACUN_ZA_OVL_3)) {
                // These checks read kor_ovlascenje, which is a different field from the
                // kor_ovlascenje1 tested in the earlier conditions.
                menu.add(createMenuItemButton("Predračun", "promet.predračun", ImageCache.getIcon("osnova/predracun_stavka_bg.gif"), ImageCache.getIcon("osnova/predracun_aktivna_bg.gif")));
                menu.add(createMenuItemButton("Računi", "izv.računi", ImageCache.getIcon("osnova/izv_racuni_bg.gif"), ImageCache.getIcon("osnova/izv_racuni_aktivna.gif")));
            }
            // Six stock and article entries are added only when kor_ovlascenje is 3 and
            // kor_ovlascenje1 is 5 together, and ideKasa holds.
            if (ideKasa && Procedure.kor_ovlascenje == 3 && Procedure.kor_ovlascenje1 == 5) {
                menu.add(createMenuItemButton("Artikli", "registar.artikli", ImageCache.getIcon("osnova/artikli_stavka_bg.gif"), ImageCache.getIcon("osnova/artikli_aktivna_bg.gif")));
                menu.add(createMenuItemButton("Artikli - brzi unos", "registar.artikli_brzi", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                menu.add(createMenuItemButton("Lager po skladištu i artiklima", "izv.lager", ImageCache.getIcon("osnova/lager_stavka_bg.gif"), ImageCache.getIcon("osnova/lager_aktivna_bg.gif")));
                menu.add(createMenuItemButton("Kartica artikla", "izv.kartica", ImageCache.getIcon("osnova/kartica_stavka_bg.gif"), ImageCache.getIcon("osnova/kartica_aktivna_bg.gif")));
                menu.add(createMenuItemButton("Totali po artiklima", "izv.totali_art", ImageCache.getIcon("osnova/totali_stavka_bg.gif"), ImageCache.getIcon("osnova/totali_aktivna_bg.gif")));
                menu.add(createMenuItemButton("Kontrola prometa", "servis.kontrola_prom", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            }
        }
        // On a wide screen, if getToolBar() has no components yet, this menu is shown at once and
        // added to toolBar, besides being wrapped in a button below.
        if(Procedure.whidthScreen){
          if(getToolBar().getComponentCount()==0){
            menu.setVisible(true);
            toolBar.add(menu);
          }
        }
        // The returned button takes the normal and active Kasa icons, the caption "Kasa" and the
        // menu it controls.
        return createMenuButton(ImageCache.getIcon("osnova/btn_kasa.gif"), ImageCache.getIcon("osnova/btn_kasa_aktivan.gif"), "Kasa", menu);
    }

    /**
     * Builds the eRecept menu. It always holds the header plus four entries, and a fifth posting
     * entry is added only when the properties file names a recipes database.
     */
    private JComponent createEreceptMenu() {
        JToolBar menu = new JToolBar();
        menu.setOrientation(JToolBar.VERTICAL);
        menu.setVisible(false);
        menu.setFloatable(false);
        menu.setBackground(Color.white);
        menu.setFont(fontMeny);
        menu.setBorderPainted(false);
        menu.setRollover(true);
        menu.setToolTipText("eRecept");
        menu.setVisible(false);
        menu.setName("eRecept");

        menu.add(createMenuItemButton("eRecept", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_recepti.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white, menu));
        menu.add(createMenuItemButton("Registar eLijekova", "erecept.registar_elijekova.elijekovi", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Izvještaj unijetih eRecepata", "erecept.izvjestaj_erecepata.izv_erecepti", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Realizacija eRecepata", "erecept.realizacija_erecepata", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Prijem eLijekova", "erecept.prijem_elijekova", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        // The value stays null when the file is absent, the key is missing or reading fails, and
        // each of these leaves the posting entry out.
        String ereceptBazaRecepti = null;
        // The relative path is resolved against the process working directory, not against the
        // application's install location.
        if (new File("./JSet.properties").exists()) {
            try {
                PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
                // containsKey is checked first because getString throws MissingResourceException
                // for an absent key.
                if (rb.containsKey("ereceptBazaRecepti")) ereceptBazaRecepti=rb.getString("ereceptBazaRecepti");
            } catch (Exception e) {
                // Any read or parse error is only printed, and menu building carries on without
                // the optional entry.
                e.printStackTrace();
            }
        }
        // The mere presence of the key adds the posting entry. Its value is read but not otherwise
        // used here.
        if(ereceptBazaRecepti!=null)
        	menu.add(createMenuItemButton("Knjiženje realizovanih eRecepata", "erecept.knjizenje_erecepata", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));	
        
        // The same wide-screen docking rule as in the Kasa menu applies: the menu is added to
        // toolBar only while getToolBar() is empty.
        if(Procedure.whidthScreen){
          if(getToolBar().getComponentCount()==0){
            menu.setVisible(true);
            toolBar.add(menu);
          }
        }
        return createMenuButton(ImageCache.getIcon("osnova/btn_erecept.gif"), ImageCache.getIcon("osnova/btn_erecept_aktivan.gif"), "eRecept", menu);
    }

    /**
     * Builds the production menu. An optional block of registers comes first, then a fixed list of
     * phase, bill of materials, work order, requisition and material discharge entries.
     */
    private JComponent createProizvodnjaMenu() {
        JToolBar menu = new JToolBar();
        menu.setOrientation(JToolBar.VERTICAL);
        menu.setVisible(false);
        menu.setFloatable(false);
        menu.setBackground(Color.white);
        menu.setFont(fontMeny);
        menu.setBorderPainted(false);
        menu.setRollover(true);
        menu.setToolTipText("Proizvodnja");
        menu.setVisible(false);
        menu.setName("Proizvodnja");

        menu.add(createMenuItemButton("Proizvodnja", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_proizvodnja.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white, menu));

        // The extended block needs both a started program and PROIZVODNJA_PROSIRENA. Without them
        // the menu holds only the header and the five fixed entries.
        if(Procedure.programPokrenut && Opcija.ukljuceno(Opcija.PROIZVODNJA_PROSIRENA)) {
          // Several entries use the overload that takes the generic "registarun" action, a table
          // name and a display label in place of one dotted key.
          menu.add(createMenuItemButton("Grupa proizvodnja", "registarun", "proizv_grupa", "grupa (proizvodnja)", ImageCache.getIcon("osnova/proizvodnja_grupe_stavka_bg.gif"), ImageCache.getIcon("osnova/proizvodnja_grupe_aktivna_bg.gif")));
          menu.add(createMenuItemButton("Registar mašina", "registarun", "proiz_masine", "mašina (proizvodnja)", ImageCache.getIcon("osnova/registar_masina_stavka_bg.gif"), ImageCache.getIcon("osnova/registar_masina_aktivna_bg.gif")));
          menu.add(createMenuItemButton("Registar kapacitet mašine", "registar.kapacitet.masine", ImageCache.getIcon("osnova/registar_kapacitet_masine_stavka_bg.gif"), ImageCache.getIcon("osnova/registar_kapacitet_masine_aktivna_bg.gif")));
          menu.add(createMenuItemButton("Registar zaposlenih", "registar.zaposlenih", ImageCache.getIcon("osnova/registar_zaposlenih_stavka_bg.gif"), ImageCache.getIcon("osnova/registar_zaposlenih_aktivna_bg.gif")));
          menu.add(createMenuItemButton("Registar tehničkog škarta", "registarun", "proiz_tehskart", "tehničkog škarta", ImageCache.getIcon("osnova/registar_tehnickog_skarta_stavka_bg.gif"), ImageCache.getIcon("osnova/registar_tehnickog_skarta_aktivna_bg.gif")));
          menu.add(createMenuItemButton("Registar proizvodnog škarta", "registarun", "proiz_pskart", "proizvodnog škarta", ImageCache.getIcon("osnova/registar_proizvodnog_skarta_stavka_bg.gif"), ImageCache.getIcon("osnova/registar_proizvodnog_skarta_aktivna_bg.gif")));
          menu.add(createMenuItemButton("Registar odsutnosti", "registarun", "proiz_odsutnost", "odsutnosti", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
          menu.add(createMenuItemButton("Unos radnih mašina", "registar.promet_radnih_masina", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        // The following entries are added whatever the options are.
        menu.add(createMenuItemButton("Faza", "proizvodnja.proiz_faza", ImageCache.getIcon("osnova/faza_stavka_bg.gif"), ImageCache.getIcon("osnova/faza_aktivna_bg.gif")));
        menu.add(createMenuItemButton("Sastavnica", "proizvodnja.proiz_sastav", ImageCache.getIcon("osnova/sastavnica_stavka_bg.gif"), ImageCache.getIcon("osnova/sastavnica_aktivna_bg.gif")));
        menu.add(createMenuItemButton("Radni nalog", "proizvodnja.proiz_radnal", ImageCache.getIcon("osnova/radni_nalog_stavka_bg.gif"), ImageCache.getIcon("osnova/radni_nalog_aktivna_bg.gif")));
        menu.add(createMenuItemButton("Trebovanje", "proizvodnja.proiz_trebovanje", ImageCache.getIcon("osnova/trebovanje_stavka_bg.gif"), ImageCache.getIcon("osnova/trebovanje_aktivna_bg.gif")));

        // The material discharge entry opens a key under promet, not under proizvodnja like the
        // entries above it.
        menu.add(createMenuItemButton("Razduženje materijala", "promet.razduženje", ImageCache.getIcon("osnova/proizvod_razduzenje_materijala_stavka_bg.gif"), ImageCache.getIcon("osnova/proizvod_razduzenje_materijala_aktivna_bg.gif")));
        // The menu docks on a wide screen under the same empty-toolbar rule as the other builders.
        if(Procedure.whidthScreen){
          if(getToolBar().getComponentCount()==0){
            menu.setVisible(true);
            toolBar.add(menu);
          }
        }
        return createMenuButton(ImageCache.getIcon("osnova/btn_proizvodnja.gif"), ImageCache.getIcon("osnova/btn_proizvodnja_aktivan.gif"), "Proizvodnja", menu);
    }

    /**
     * Builds the packaging-control menu from a fixed list: the header plus eight entries, with no
     * option or permission checks.
     */
    private JComponent createKontrolaPakovanjaMenu() {
        JToolBar menu = new JToolBar();
        menu.setOrientation(JToolBar.VERTICAL);
        menu.setVisible(false);
        menu.setFloatable(false);
        menu.setBackground(Color.white);
        menu.setFont(fontMeny);
        menu.setBorderPainted(false);
        menu.setRollover(true);
        menu.setToolTipText("Mail");
        menu.setVisible(false);
        menu.setName("Pakovanje kontrola");

        menu.add(createMenuItemButton("Pakovanje kontrola", ImageCache.getIcon("osnova/meni_zaglavlje_kontrola_pak.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white, menu));
        menu.add(createMenuItemButton("Kontrola pakovanja", "promet.kontrola.pakovanje", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Prikaz kontrole pakovanja", "izv.kontrola.pakovanje_izv", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Vraćanje gajbica", "izv.gajbice2", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Pregled rokova", "pregled.rokova", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Evidencija hladnog lanca", "evidencija.hladnog.lanca", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        // This entry uses an overload that also receives the owning menu as its last argument,
        // unlike the neighbouring entries.
        menu.add(createMenuItemButton("Zapisnik o reklamaciji kupca","zapisnik.o.raklamaciji.kupca",ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),menu));
        menu.add(createMenuItemButton("Vozaci linije", "vozaci.linije", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        // The wide-screen docking is repeated here. It applies only if no earlier menu has already
        // filled the toolbar returned by getToolBar().
        if(Procedure.whidthScreen){
          if(getToolBar().getComponentCount()==0){
            menu.setVisible(true);
            toolBar.add(menu);
          }
        }
        // The returned button carries the caption "Pakovanje kontrola", matching the menu's name
        // and header label.
        return createMenuButton(ImageCache.getIcon("osnova/btn_kontrola_pak.gif"), ImageCache.getIcon("osnova/btn_kontrola_pak_aktivan.gif"), "Pakovanje kontrola", menu);
    }

}
