/*
 * Builds the side menus of the goods application. Each private builder creates a vertical, hidden
 * JToolBar, fills it with a header entry and a list of command entries, and returns the button
 * that createMenuButton makes for that toolbar. Which entries appear is decided while the menu is
 * built, from option values read through Opcija and Opcije and from flags on Procedure, so those
 * values must be available before any builder runs. On a wide screen, a builder that finds
 * getToolBar() still empty also shows its menu and adds it to the inherited toolBar field, so
 * which menu gets docked can depend on the order in which the builders run.
 */
package com.pellevex.robno;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.Procedure;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * Application subclass holding the menu builders; they use the inherited fontMeny, toolBar,
 * getToolBar(), createMenuItemButton and createMenuButton, and keep no fields of their own.
 */
public class RobnoApp extends Application {

    /**
     * Builds the complaints menu. The option value DODATAKPOPREDUZECU picks one of two item sets:
     * at exactly 2004 the menu holds the header and the single Ulaz servis entry (two components);
     * any other value gives the header plus seven complaint, appeal and report entries (eight
     * components).
     */
    private JComponent createServisPopravkaMenu() {
        // Setup shared by every builder: vertical, not floatable, white, rollover and hidden
        // unless the docking step below makes it visible.
        JToolBar menu = new JToolBar();
        menu.setOrientation(JToolBar.VERTICAL);
        menu.setVisible(false);
        menu.setFloatable(false);
        menu.setBackground(Color.white);
        menu.setFont(fontMeny);
        menu.setBorderPainted(false);
        menu.setRollover(true);
        menu.setToolTipText("Reklamacije");
        menu.setVisible(false);
        menu.setName("Reklamacije");
        // The header entry uses the overload that takes a colour and the owning toolbar, unlike
        // the command entries below, which take a command key such as prijem.reklamacije and two
        // background images.
        menu.add(createMenuItemButton("Reklamacije",
                ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_popravke.gif"),
                ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),
                Color.white, menu));
        // The double value is compared with ==, so only an exact 2004 takes this branch; a value
        // such as 2004.5 falls through to the else branch.
        if(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 2004){
            menu.add(createMenuItemButton("Ulaz servis",
                    "pocetnastrana.servi",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        else{
        menu.add(createMenuItemButton("Potvrda o prijemu reklamacije",
                "prijem.reklamacije",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Nalog reklamacije",
                "nalog.ispravke",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Reklamacije",
                "registar.reklamacije",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Žalbe",
                "registar.žalbe",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Radni nalog",
                "izv.radninalog",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Izveštaj zapisnika",
                "izv.zapisnika",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Izveštaj reklamacija",
                "izv.reklamacija",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }

        // Docking step: this menu is made visible and added to toolBar only when
        // Procedure.whidthScreen is set and getToolBar() has no components yet; otherwise it stays
        // hidden here.
        if (Procedure.whidthScreen && getToolBar().getComponentCount() == 0) {
            menu.setVisible(true);
            toolBar.add(menu);
        }
        // The returned button carries its own icon pair, the title and the menu it belongs to;
        // placing the button is left to the caller.
        return createMenuButton(
                ImageCache.getIcon("osnova/btn_popravke.gif"),
                ImageCache.getIcon("osnova/btn_popravke_aktivan.gif"),
                "Reklamacije", menu);
    }

    /**
     * Builds the delivery menu: the header plus six fixed command entries, with no option checks,
     * so only the docking step varies between runs.
     */
    private JComponent createPrevozRobe() {
        JToolBar menu = new JToolBar();
        menu.setOrientation(JToolBar.VERTICAL);
        menu.setVisible(false);
        menu.setFloatable(false);
        menu.setBackground(Color.white);
        menu.setFont(fontMeny);
        menu.setBorderPainted(false);
        menu.setRollover(true);
        menu.setToolTipText("Prevoz robe");
        menu.setVisible(false);
        menu.setName("Prevoz robe");
        menu.add(createMenuItemButton("Isporuka",
                ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_isporuka.gif"),
                ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),
                Color.white, menu));

        menu.add(createMenuItemButton("Evidencija razvoza",
                "evidencija.razvoza",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        // The drivers entry uses the overload with three strings after the label (registarun,
        // vozaci, vozaci) instead of a single command key.
        menu.add(createMenuItemButton("Vozači",
                "registarun", "vozaci", "vozaci",
                ImageCache.getIcon("osnova/komitent_stavka_bg.gif"),
                ImageCache.getIcon("osnova/komitent_aktivna_bg.gif")));

        menu.add(createMenuItemButton("Vozila",
                "registar.vozila",
                ImageCache.getIcon("osnova/vozila_registar_stavka_bg.gif"),
                ImageCache.getIcon("osnova/vozila_registar_aktivna_bg.gif")));

        menu.add(createMenuItemButton("Izvještaj razvoza",
                "izvjestaj.razvoza",
                ImageCache.getIcon("osnova/vozila_registar_stavka_bg.gif"),
                ImageCache.getIcon("osnova/vozila_registar_aktivna_bg.gif")));
        
        menu.add(createMenuItemButton("Pregled dokumenata",
                "izvjestaj.izmjenjenihdokumenata",
                ImageCache.getIcon("osnova/vozila_registar_stavka_bg.gif"),
                ImageCache.getIcon("osnova/vozila_registar_aktivna_bg.gif")));

        // Same docking rule as the other builders; with a wide screen and an empty toolbar this
        // delivery menu becomes the docked one.
        if (Procedure.whidthScreen && getToolBar().getComponentCount() == 0) {
            menu.setVisible(true);
            toolBar.add(menu);
        }
        // The button uses the same icon pair as the Export Import button from createExportIMport.
        return createMenuButton(
                ImageCache.getIcon("osnova/btn_isporuka.gif"),
                ImageCache.getIcon("osnova/btn_isporuka_aktivan.gif"),
                "Isporuka", menu);

    }

    /**
     * Builds the menu for posting into finance. Five entries are always present after the header;
     * the fuel-pump entry and the two POPDV entries are optional. Example: with DODATAKPOPREDUZECU
     * at 112 and Opcije.verzija equal to s, case ignored, the toolbar holds 9 components; with
     * neither condition met it holds 6.
     */
    private JComponent createKnjizenjeFikMenu() {
        JToolBar menu = new JToolBar();
        menu.setOrientation(JToolBar.VERTICAL);
        menu.setVisible(false);
        menu.setFloatable(false);
        menu.setBackground(Color.white);
        menu.setFont(fontMeny);
        menu.setBorderPainted(false);
        menu.setRollover(true);
        menu.setToolTipText("Knjiženje u finansije");
        menu.setVisible(false);
        menu.setName("Knjiženje");
        menu.add(createMenuItemButton("Knjiženje u finansije",
                ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_knjizenje.gif"),
                ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),
                Color.white, menu));

        menu.add(createMenuItemButton("Knjiženje",
                "promet.knjiz_fik",
                ImageCache.getIcon("osnova/knjizenje_fik_stavka_bg.gif"),
                ImageCache.getIcon("osnova/knjizenje_fik_aktivna_bg.gif")));
        
        // No braces: only the following add depends on the value being 335 or 112; the Knjiženje
        // KO entry after it is added for every value.
        if((Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 335)||
          (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 112))
        menu.add(createMenuItemButton("Knjiženje pazara pumpa",
                "promet.knjiz_fik_pazar",
                ImageCache.getIcon("osnova/knjizenje_fik_stavka_bg.gif"),
                ImageCache.getIcon("osnova/knjizenje_fik_aktivna_bg.gif")));

        menu.add(createMenuItemButton("Knjiženje KO",
                "promet.ko_knjiženje",
                ImageCache.getIcon("osnova/knjizenje_ko_stavka_bg.gif"),
                ImageCache.getIcon("osnova/knjizenje_ko_aktivna_bg.gif")));

        menu.add(createMenuItemButton("Knjiženje AV",
                "promet.knjiz_av_fik",
                ImageCache.getIcon("osnova/knjizenje_av_stavka_bg.gif"),
                ImageCache.getIcon("osnova/knjizenje_av_aktivna_bg.gif")));
        menu.add(createMenuItemButton("Kontrola knjiženja",
                "izvjestaj.kontrola.knjizenja",
                ImageCache.getIcon("osnova/kontrola_knjizenja_stavka_bg.gif"),
                ImageCache.getIcon("osnova/kontrola_knjizenja_aktivna_bg.gif")));
        // equalsIgnoreCase accepts S or s; these two entries use the overload that also receives
        // the owning toolbar.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            menu.add(createMenuItemButton("Obrazac za POPDV",
                    "registar.popdv",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),
                    menu));
            menu.add(createMenuItemButton("POPDV veza",
                    "registar.obrpopdv_veza",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),
                    menu));
        }

        // The settings entry is added after every optional entry, so it stays at the bottom of
        // this menu in every configuration.
        menu.add(createMenuItemButton("Podešavanje za knjiženje",
                "servis.fin_knjiženje",
                ImageCache.getIcon("osnova/knjizenje_podesavanje_stavka_bg.gif"),
                ImageCache.getIcon("osnova/knjizenje_podesavanje_aktivna.gif")));
        // Same docking rule as the other builders.
        if (Procedure.whidthScreen && getToolBar().getComponentCount() == 0) {
            menu.setVisible(true);
            toolBar.add(menu);
        }
        return createMenuButton(
                ImageCache.getIcon("osnova/btn_knjizenje.gif"),
                ImageCache.getIcon("osnova/btn_knjizenje_aktivna.gif"),
                "Knjiženje u finansije", menu);

    }
/**
 * Builds the export and import menu: a header reusing the delivery header icon and six fixed
 * command entries, with no option checks.
 */
private JComponent createExportIMport() {
        JToolBar menu = new JToolBar();
        menu.setOrientation(JToolBar.VERTICAL);
        menu.setVisible(false);
        menu.setFloatable(false);
        menu.setBackground(Color.white);
        menu.setFont(fontMeny);
        menu.setBorderPainted(false);
        menu.setRollover(true);
        menu.setToolTipText("Export podataka");
        menu.setVisible(false);
        menu.setName("Export podataka");
        menu.add(createMenuItemButton("Export Import",
                ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_isporuka.gif"),
                ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),
                Color.white, menu));

        menu.add(createMenuItemButton("Import podataka",
                "prenos.import_mpm",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Export podataka",
                "export.podataka_mpm",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        menu.add(createMenuItemButton("Import uplata",
                "prenos.import_mpm_uplate",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        menu.add(createMenuItemButton("Kontrola podataka",
                "izv.kontrola_exporta",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Pregled exporta i importa",
                "prenos.prenos_export",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        menu.add(createMenuItemButton("Artikli/Veza sa importom",
                "unos.nomen_veza",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        // Same docking rule as the other builders.
        if (Procedure.whidthScreen && getToolBar().getComponentCount() == 0) {
            menu.setVisible(true);
            toolBar.add(menu);
        }
        return createMenuButton(
                ImageCache.getIcon("osnova/btn_isporuka.gif"),
                ImageCache.getIcon("osnova/btn_isporuka_aktivan.gif"),
                "Export Import", menu);
    }
   
    
    /**
     * Builds the transfer and receipt menu, the builder with the most conditions. Entries are
     * added in groups, each under its own test: the Opcije.prenos block, entries that need
     * Procedure.programPokrenut, entries keyed to specific DODATAKPOPREDUZECU values, and entries
     * switched on by named options through Opcija.ukljuceno. The tests are independent, so several
     * groups can add to the same menu, and entry order follows the order of the tests.
     */
    private JComponent createPrenosPrijemMenu() {
        JToolBar menu = new JToolBar();
        menu.setOrientation(JToolBar.VERTICAL);
        menu.setVisible(false);
        menu.setFloatable(false);
        menu.setBackground(Color.white);
        menu.setFont(fontMeny);
        menu.setBorderPainted(false);
        menu.setRollover(true);
        menu.setToolTipText("Prenos i prijem podataka");
        menu.setVisible(false);
        menu.setName("Prenos i prijem podataka");
        menu.add(createMenuItemButton("Prenos i prijem podataka",
                ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_prenos.gif"),
                ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),
                Color.white, menu));
        // When Opcije.prenos is false none of the entries in this block appear, though the later
        // groups still can.
        if (Opcije.prenos) {
            menu.add(createMenuItemButton("Prenos podataka",
                    "prenos.prenos_podataka",
                    ImageCache.getIcon("osnova/prenos_podataka_bg.gif"),
                    ImageCache.getIcon("osnova/prenos_podataka_aktivna.gif")));

            // Both 1260 checks test the same value, so the komitent export and the AKS price-list
            // export appear together or not at all.
            if(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1260) {
              menu.add(createMenuItemButton("Export komitenata",
                    "prenos.export_komt_xml",
                    ImageCache.getIcon("osnova/prenos_podataka_bg.gif"),
                    ImageCache.getIcon("osnova/prenos_podataka_aktivna.gif")));
            }
            if(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1260) {
              menu.add(createMenuItemButton("Export cjenovnika AKS",
                    "prenos.export_cjenovnik_xml",
                    ImageCache.getIcon("osnova/prenos_podataka_bg.gif"),
                    ImageCache.getIcon("osnova/prenos_podataka_aktivna.gif")));
            }
           
            menu.add(createMenuItemButton("Prijem podataka",
                    "prenos.prijem_podataka",
                    ImageCache.getIcon("osnova/prijem_podataka_bg.gif"),
                    ImageCache.getIcon("osnova/prijem_podataka_aktivna.gif")));

            // lprenos and lprijem are checked separately, so a configuration may show the article
            // transfer entry, the article receipt entry, both or neither.
            if (Opcije.lprenos.equalsIgnoreCase("PRENOS")) {
                menu.add(createMenuItemButton("Prenos artikala",
                        "prenos.prenos_artikala",
                        ImageCache.getIcon("osnova/prenos_podataka_artikli_bg.gif"),
                        ImageCache.getIcon("osnova/prenos_podataka_artikli_aktivna.gif")));
            }
            if (Opcije.lprijem.equalsIgnoreCase("PRIJEM")) {
                menu.add(createMenuItemButton("Prijem artikala",
                        "prenos.prijem_artikala",
                        ImageCache.getIcon("osnova/prijem_artikala_bg.gif"),
                        ImageCache.getIcon("osnova/prijem_artikala_aktivna.gif")));
            }
            // Both obračun entries need the program-started flag and the value 401, and, since
            // this test sits inside the prenos block, Opcije.prenos as well.
            if(Procedure.programPokrenut && (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401)) {
                menu.add(createMenuItemButton("Prenos obračuna",
                        "prenos.prenos_kupacobracuna",
                        ImageCache.getIcon("osnova/prijem_artikala_bg.gif"),
                        ImageCache.getIcon("osnova/prijem_artikala_aktivna.gif")));
                menu.add(createMenuItemButton("Prijem obračuna",
                        "prenos.prijem_kupacobracuna",
                        ImageCache.getIcon("osnova/prijem_artikala_bg.gif"),
                        ImageCache.getIcon("osnova/prijem_artikala_aktivna.gif")));
            }
            // The overview entry closes the prenos block, after any optional entries above it.
            menu.add(createMenuItemButton("Pregled prenosa i prijema",
                    "registar.prenos_prijem_pregled",
                    ImageCache.getIcon("osnova/pregled_prijem_prenos_bg.gif"),
                    ImageCache.getIcon("osnova/pregled_prijem_prenos_aktivna.gif")));
        }
        // Entries from here through the 327 check all need Procedure.programPokrenut; without it
        // the menu holds at most the header, the prenos block and the option-driven groups further
        // down.
        if(Procedure.programPokrenut){
            // ICM switches on five export entries as one group.
            if(Opcija.ukljuceno(Opcija.ICM))
            {
              menu.add(createMenuItemButton("Export podataka ICM",
                      "export.podataka_u_xls",
                      ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                      ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            
              menu.add(createMenuItemButton("Export podataka Ap.Sarajevo",
                      "export.podataka_u_xls_ap_sarajevo",
                      ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                      ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
              menu.add(createMenuItemButton("Export podataka ESENSA",
                      "export.podataka_esensa",
                      ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                      ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
              menu.add(createMenuItemButton("Export podataka Pliva",
                      "export.podataka_icm_pliva",
                      ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                      ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
              menu.add(createMenuItemButton("Export podataka Galenika",
                      "export.podataka_icm_galenika",
                      ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                      ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            }
            // No braces: the value 401 adds just this one Export podataka entry.
            if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==401)
               menu.add(createMenuItemButton("Export podataka",
                        "export.podataka_u_xls_mediagroup",
                        ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                        ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
           
        }
        // The value 1142 adds one text export entry.
        if(Procedure.programPokrenut && (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1142)){
         menu.add(createMenuItemButton("Export txt podataka",
                        "export.podataka_u_txt",
                        ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                        ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        
        // The value 21 pairs with the trimmed option description: PRENOS adds the transfer version
        // of the Nabavne cijene narudžbe entry and PRIJEM the receipt version; one description
        // cannot equal both words, so at most one of the two same-labelled entries is added.
        if (Procedure.programPokrenut && (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 21 && Opcija.opis(Opcija.DODATAKPOPREDUZECU).trim().equalsIgnoreCase("PRENOS"))) {
            menu.add(createMenuItemButton("Nabavne cijene narudžbe",
                    "prenos.nabcijenanarudzbe",
                    ImageCache.getIcon("osnova/prenos_podataka_artikli_bg.gif"),
                    ImageCache.getIcon("osnova/prenos_podataka_artikli_aktivna.gif")));
        }
       if (Procedure.programPokrenut && (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 21 && Opcija.opis(Opcija.DODATAKPOPREDUZECU).trim().equalsIgnoreCase("PRIJEM"))) {
            menu.add(createMenuItemButton("Nabavne cijene narudžbe",
                    "prijem.nabcijenanarudzbe",
                    ImageCache.getIcon("osnova/prijem_artikala_bg.gif"),
                    ImageCache.getIcon("osnova/prijem_artikala_aktivna.gif")));
        }
       // The value 327 adds a second entry labelled Prijem podataka, with its own command key,
       // next to the one from the prenos block when that block is on.
       if(Procedure.programPokrenut && (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 327)){
           menu.add(createMenuItemButton("Prijem podataka",
                    "prijem.petcom",
                    ImageCache.getIcon("osnova/prijem_artikala_bg.gif"),
                    ImageCache.getIcon("osnova/prijem_artikala_aktivna.gif")));

       }
        
        // ZOO_LEK, PUMPA_BOSS and BUTIK entries do not need programPokrenut.
        if(Opcija.ukljuceno(Opcija.ZOO_LEK))
        {
            
            menu.add(createMenuItemButton("Prenos cenovnik",
                    "prenos.prenos_cenovnik",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton("Prijem cenovnik",
                    "prenos.prijem_cenovnik",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        if(Opcija.ukljuceno(Opcija.PUMPA_BOSS))
        {
            menu.add(createMenuItemButton("Prijem regres kupaca",
                    "prenos.prijem_regreskupaca",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        
        // Docking happens before the web shop and BUTIK entries are added; they go into the same
        // toolbar object, so a docked menu still shows them.
        if (Procedure.whidthScreen && getToolBar().getComponentCount() == 0) {
            menu.setVisible(true);
            toolBar.add(menu);
        }
        
        if(Procedure.programPokrenut)
        {
            // sajt_iznos is read before the WEB_SHOP switch is checked but is used only inside it.
            int sajt_iznos = Opcija.vrednostInt(Opcija.WEB_SHOP);
        if(Opcija.ukljuceno(Opcija.WEB_SHOP))
        {
            // No braces: only the mobile entry needs sajt_iznos of 1, 2 or 3; the site transfer
            // and site receipt entries below are added whenever WEB_SHOP is on. Example:
            // sajt_iznos 4 gives two web shop entries, 2 gives three.
            if(sajt_iznos == 1 || sajt_iznos  == 2 || sajt_iznos  == 3)
            menu.add(createMenuItemButton("Prenos na mobilne uređaje",
                    "servis.prenos_sajt_mobilni",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            
            menu.add(createMenuItemButton("Prenos na sajt",
                    "servis.prenos_sajt",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            
            menu.add(createMenuItemButton("Prijem sa sajta",
                    "servis.prijem_sajt",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            
        }
        }
        
        // BUTIK adds one receipt entry, the last one in this menu.
        if(Opcija.ukljuceno(Opcija.BUTIK))
        {
            menu.add(createMenuItemButton("Prijem ulaza",
                    "servis.prijem_butik",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }

        // Returned after all entries are added, so the button is tied to the complete menu.
        return createMenuButton(
                ImageCache.getIcon("osnova/btn_prenos.gif"),
                ImageCache.getIcon("osnova/btn_prenos_aktivan.gif"),
                "Prenos i prijem podataka", menu);
    }

}
