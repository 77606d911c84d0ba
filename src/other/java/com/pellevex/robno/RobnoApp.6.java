/*
 * Builds the side menus for declarations, ScanPal, documents (Ugovori) and offers (Ponuda). Each
 * builder fills a hidden, non-floating vertical JToolBar with a header entry followed by action
 * entries, then wraps it in a top-level button through createMenuButton. Action entries are
 * identified by dotted keys such as "deklaracije.dekl_kalk". When Procedure.whidthScreen is set,
 * the first three builders also dock their menu into the application toolbar, but only while that
 * toolbar is still empty. So call order decides which menu ends up permanently shown.
 */
package com.pellevex.robno;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.Procedure;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * The builders rely on fontMeny, toolBar, getToolBar and the createMenuItemButton and
 * createMenuButton helpers, which this class gets from its context rather than declaring them in
 * these methods.
 */
public class RobnoApp extends Application {

    /**
     * Returns the top-level Deklaracije button; the caller receives only that button, while the
     * item toolbar is reachable through it or through the docked toolbar.
     */
    private JComponent createDeklaracijeMenu() {
        JToolBar menu = new JToolBar();
        menu.setOrientation(JToolBar.VERTICAL);
        // The menu starts hidden, and only the menu button or the wide-screen docking step below
        // makes it visible.
        menu.setVisible(false);
        menu.setFloatable(false);
        menu.setBackground(Color.white);
        menu.setFont(fontMeny);
        menu.setBorderPainted(false);
        menu.setRollover(true);
        menu.setToolTipText("Deklaracije");
        menu.setVisible(false);
        menu.setName("Deklaracije");

        // gornji_dio
        JComponent gornji_dio = createMenuItemButton("Deklaracije", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_deklaracije.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white, menu);

        // The header is added before any action entry, so it stays at the top of the vertical
        // list; its overload also receives the menu itself.
        menu.add(gornji_dio);

        // Each action entry takes a label, an action key of the form area.action, and a normal and
        // an active background icon.
        JComponent component = createMenuItemButton("Deklaracije po kalkulacijama", "deklaracije.dekl_kalk", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"));
        menu.add(component);

        component = createMenuItemButton("Deklaracije po artiklima", "deklaracije.dekl_nomen", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"));
        menu.add(component);

        component = createMenuItemButton("Deklaracije po grupi", "deklaracije.dekl_grupa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"));
        menu.add(component);

        component = createMenuItemButton("Deklaracije opis", "deklaracije.dekl_opis", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"));
        menu.add(component);

        // The barcode entry exists only while the DEKLARACIJE_BARKOD option is on, so this menu
        // has either four or five action entries.
        if (Opcija.ukljuceno(Opcija.DEKLARACIJE_BARKOD)) {
            component = createMenuItemButton("Deklaracije po artiklima - BAR KOD", "deklaracije.dekl_nomen_barkod", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"));
            menu.add(component);
        }

        // Wide-screen docking happens only when the toolbar holds no components, so only the first
        // menu built this way is shown. For example, if Deklaracije is built first, the count is 0
        // and the menu is docked; ScanPal then sees a count of 1 and stays hidden. The count is
        // read through getToolBar(), while the add goes to the toolBar field.
        if (Procedure.whidthScreen) {
            if (getToolBar().getComponentCount() == 0) {
                menu.setVisible(true);
                toolBar.add(menu);
            }
        }

        // Wraps the menu in a button with separate normal and active icons, labelled
        // "Deklaracije".
        return createMenuButton(ImageCache.getIcon("osnova/btn_deklaracije.gif"), ImageCache.getIcon("osnova/btn_deklaracije_aktivan.gif"), "Deklaracije", menu);

    }

    /**
     * Uses the same pattern as the declarations menu, with ScanPal transfer, inbound, pro-forma,
     * inventory and report entries.
     */
    private JComponent createScanPalMenu() {
        JToolBar menu = new JToolBar();
        menu.setOrientation(JToolBar.VERTICAL);
        menu.setVisible(false);
        menu.setFloatable(false);
        menu.setBackground(Color.white);
        menu.setFont(fontMeny);
        menu.setBorderPainted(false);
        menu.setRollover(true);
        menu.setToolTipText("Scan-Pal");
        menu.setVisible(false);
        menu.setName("Scan-Pal");

        // gornji_dio
        JComponent gornji_dio = createMenuItemButton("ScanPal", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_scanpal.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white, menu);

        menu.add(gornji_dio);

        JComponent component = createMenuItemButton("Upis u ScanPal", "servis.scan_pal", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"));
        menu.add(component);

        component = createMenuItemButton("Ulaz", "promet.scan_pal", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"));
        menu.add(component);

        // Predračun and Popis use their own background icon pairs instead of the shared entry
        // backgrounds used elsewhere.
        component = createMenuItemButton("Predračun", "promet.predračun", ImageCache.getIcon("osnova/predracun_stavka_bg.gif"), ImageCache.getIcon("osnova/predracun_aktivna_bg.gif"));
        menu.add(component);

        component = createMenuItemButton("Popis", "promet.popis", ImageCache.getIcon("osnova/popis_stavka_bg.gif"), ImageCache.getIcon("osnova/popis_aktivna_bg.gif"));
        menu.add(component);

        component = createMenuItemButton("Izvještaji ScanPal", "izv.scan_pal_izv", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"));
        menu.add(component);

        // Applies the same empty-toolbar rule, so this menu docks only if no earlier builder has
        // already filled the toolbar.
        if (Procedure.whidthScreen) {
            if (getToolBar().getComponentCount() == 0) {
                menu.setVisible(true);
                toolBar.add(menu);
            }
        }

        return createMenuButton(ImageCache.getIcon("osnova/btn_scan.gif"), ImageCache.getIcon("osnova/btn_scan_aktivan.gif"), "ScanPal", menu);
    }

    /**
     * Builds the document menu with template, realized and register entries, following the same
     * construction and docking pattern.
     */
    private JComponent createUgovoriMenu() {
        JToolBar menu = new JToolBar();
        menu.setOrientation(JToolBar.VERTICAL);
        menu.setVisible(false);
        menu.setFloatable(false);
        menu.setBackground(Color.white);
        menu.setFont(fontMeny);
        menu.setBorderPainted(false);
        menu.setRollover(true);
        menu.setToolTipText("Ugovori");
        menu.setVisible(false);
        menu.setName("Ugovori");

        // gornji_dio
        JComponent gornji_dio = createMenuItemButton("Ugovori", ImageCache.getIcon("osnova/meni_zaglavlje_ugovori.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white, menu);

        menu.add(gornji_dio);

        JComponent component = createMenuItemButton("Obrasci dokumenata", "registar.ugovor", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"));
        menu.add(component);

        component = createMenuItemButton("Realizovani dokumenti", "promet.realizovaniugovori", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"));
        menu.add(component);

        component = createMenuItemButton("Evidencija dokumenata", "evidencija.dokumenata", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"));
        menu.add(component);

        // Applies the same docking rule as the other menus: the menu is shown only on wide screens
        // and only into an empty toolbar.
        if (Procedure.whidthScreen) {
            if (getToolBar().getComponentCount() == 0) {
                menu.setVisible(true);
                toolBar.add(menu);
            }
        }

        return createMenuButton(ImageCache.getIcon("osnova/btn_ugovori.gif"), ImageCache.getIcon("osnova/btn_ugovori_aktivan.gif"), "Ugovori", menu);
    }

    /**
     * Builds the offer menu with two entries; unlike the other builders, it has no wide-screen
     * docking step, so it is never shown automatically and never occupies the empty toolbar.
     */
    private JComponent createPonudaMenu() {
        JToolBar menu = new JToolBar();
        menu.setOrientation(JToolBar.VERTICAL);
        menu.setVisible(false);
        menu.setFloatable(false);
        menu.setBackground(Color.white);
        menu.setFont(fontMeny);
        menu.setBorderPainted(false);
        menu.setRollover(true);
        menu.setToolTipText("Ponuda");
        menu.setVisible(false);
        menu.setName("Ponuda");

        // gornji_dio
        JComponent gornji_dio = createMenuItemButton("Ponuda", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_serv.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white, menu);

        menu.add(gornji_dio);

        JComponent component = createMenuItemButton("Ponuda", "ponuda.ponuda", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"));
        menu.add(component);

        component = createMenuItemButton("Pregled", "ponuda.izvjestaj", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"));
        menu.add(component);

        // Reuses the Ugovori button icons, but labels the button "Ponuda".
        return createMenuButton(ImageCache.getIcon("osnova/btn_ugovori.gif"), ImageCache.getIcon("osnova/btn_ugovori_aktivan.gif"), "Ponuda", menu);
    }

}
