package com.pellevex.robno;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.AlarmDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.Procedure;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.util.PropertyResourceBundle;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Main window of the Robno application. It holds the periodic timers and the alarm dialogs they
 * drive, one pair per kind of notice.
 */
public class RobnoApp extends Application {
    Timer timerAlarm = null;
    Timer timerPetrolSoft = null;
    Timer timerVerzja = null;
    Timer timerUgovori = null;
    Timer timerIstovar = null;
    Timer timerPorudzbenica = null;
    Timer timerAlarmProvjera = null;
    Timer timerReklamacijaNajavaZaInterniPrenosRobe = null;
    Timer timerZahtjevReklamacije = null;
    Timer timerResavanjaZahtjevaReklamacije = null;
    Timer timerNeusaglasenostZahtjevaReklamacije = null;
    Timer timerReklamacijaPovratRobePrenos = null;
    Timer timerPrenosRobeZadrzavanje = null;

    AlarmDialog alarm=null;
    AlarmDialog alarmPetrolSoft = null;
    AlarmDialog alarmVerzija = null;
    AlarmDialog alarmUgovori = null;
    AlarmDialog alarmPorudzbenice = null;
    AlarmDialog alarmIstovar = null;
    AlarmDialog alarmReklamacijaNajavaZaInterniPrenosRobe = null;
    AlarmDialog alarmZahtjevReklamacije = null;
    AlarmDialog alarmResavanjaZahtjevaReklamacije = null;
    AlarmDialog alarmNeusaglasenostZahtjevaReklamacije = null;
    AlarmDialog alarmReklamacijaPovratRobePrenos = null;
    AlarmDialog alarmPrenosRobe = null;

    /**
     * The window is created on the Swing event thread, as Swing requires.
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new RobnoApp().setVisible(true);
            }
        });
    }

    public RobnoApp() {
        // Prefixes "Robno" to the title already set by the superclass.
        setTitle("Robno" + " " + getTitle());
    }

    /**
     * Builds the main toolbar, adding one menu per block in the order written, so that order is
     * the left-to-right order on screen. Each block filters on Procedure.ovlascenje, kor_ovl_apl
     * and kor_ovlascenje1, plus company options. When programPokrenut is set, it also starts the
     * alarm and reminder timers, so building the menu has side effects beyond the UI.
     */
    protected JToolBar createMenuBar() {
        long startTime = System.currentTimeMillis();
        JToolBar menuBar = new JToolBar();
        menuBar.setFloatable(false);
        menuBar.setBorderPainted(false);
        menuBar.setOpaque(false);

        // The action handler is replaced here only when sifra_preduzeca is 0.
        if (Procedure.sifra_preduzeca == 0) {
            actionHandler = new ActionHandler(this);
        }

        boolean opcAmbalazaZaOvl3 = false;
        boolean opcTrupci = false;
        boolean krusik_kasa_meni = false;
        boolean kasaKupac = false;
        double kasaKupacKredit = 0;
        boolean opcServisVozila = false;
        boolean opcijaUgovoriRobno = false;

        // Options are read only after the program has started. Before that, every flag stays false
        // and kasaKupacKredit stays 0, so option-driven menus are left out.
        if(Procedure.programPokrenut) {
            krusik_kasa_meni = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
            opcAmbalazaZaOvl3 = Opcija.ukljuceno(Opcija.OPC_AMBALAZA_ZA_OVL_3);
            opcTrupci = Opcija.ukljuceno(Opcija.TRUPCI);
            kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
            // Reads the numeric value of the same KASA_KUPAC option. The customer credit menu
            // below appears only when this is exactly 2.
            kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
            opcServisVozila = Opcija.ukljuceno(Opcija.SERVIS_VOZILA);
            opcijaUgovoriRobno = Opcija.ukljuceno(Opcija.UGOVORI_U_ROBNOM);
        }

        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Procedure.ovlascenje != 3 && opcTrupci &&
            Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3) {
            menuBar.add(createTrupciMenu());
        }
        // Needs no programPokrenut, so the register menu is built even before the program has
        // started.
        if (Procedure.ovlascenje != 3 && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.ovlascenje != 9) {
            menuBar.add(createRegistarMenu());
        }
        // Shown only for ovlascenje 3 with OPC_AMBALAZA_ZA_OVL_3 on. Most other menus exclude that
        // role.
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && (Procedure.ovlascenje == 3 && opcAmbalazaZaOvl3) && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2) {
            menuBar.add(createAmbalazaMenu());
        }
        if (Procedure.ovlascenje != 3 && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3 && Procedure.ovlascenje != 9) {
            menuBar.add(createPrometMenu());
        }
        // Unlike most blocks, this does not require programPokrenut. It depends on version "S" and
        // a non-blank company API key.
        if (Opcije.verzija.equalsIgnoreCase("S") && Procedure.pred_apikey.trim().length()>0 && Procedure.ovlascenje != 3 && Procedure.ovlascenje != 2 && Procedure.ovlascenje != 9) {
            menuBar.add(createEfatureMenu());
        }
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && opcServisVozila && Procedure.ovlascenje != 3 && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3) {
            menuBar.add(createServisAutomobilaMenu());
        }
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && krusik_kasa_meni && Procedure.ovlascenje == 3 && Procedure.kor_ovl_apl == 5) {
            menuBar.add(createKasaKrusikMenu());
        }
        // Excludes the single combination ovlascenje 1 with kor_ovlascenje1 8. Either value alone
        // still gets the cash register menu.
        if (Opcije.kasa && Procedure.kor_ovlascenje1 != 2 && Procedure.kor_ovlascenje1 != 3 && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3 &&
                (Procedure.ovlascenje != 1 || Procedure.kor_ovlascenje1 != 8)) {
            menuBar.add(createKasaMenu());
            if (Opcije.apoteka) {
                String ereceptKorisnikIme = null;
                String ereceptKorisnikSifra = null;
                String ereceptSoapServisRecept = null;

                // The eRecept menu needs all three keys. The nested checks clear what was already
                // read when a later key is absent, so a partial configuration leaves all three
                // null and the menu is skipped.
                if (new File("./JSet.properties").exists()) {
                    try {
                        java.util.PropertyResourceBundle rb = new java.util.PropertyResourceBundle(new FileInputStream("./JSet.properties"));

                        if (rb.containsKey("ereceptKorisnikIme")) {
                            ereceptKorisnikIme = rb.getString("ereceptKorisnikIme");
                            if (rb.containsKey("ereceptKorisnikSifra")) {
                                ereceptKorisnikSifra = rb.getString("ereceptKorisnikSifra");
                                if (rb.containsKey("ereceptSoapServisRecept")) {
                                    ereceptSoapServisRecept = rb.getString("ereceptSoapServisRecept");
                                } else {
                                    ereceptKorisnikIme = null;
                                    ereceptKorisnikSifra = null;
                                }
                            } else {
                                ereceptKorisnikIme = null;
                            }
                        }
                    } catch (Exception exx) {
                        exx.printStackTrace();
                    }
                }

                if (ereceptKorisnikIme != null && ereceptKorisnikSifra != null && ereceptSoapServisRecept != null) {
                    menuBar.add(createEreceptMenu());
                }
            }
        }
        if (Procedure.programPokrenut && Dodatak.bracaLazic() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("TOUCH")) {
            menuBar.add(createProizvodnjaTouchMenu());
        }
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Procedure.ovlascenje != 3 && Opcije.proizvod && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3 && Procedure.kor_ovlascenje1 != 77) {
            menuBar.add(createProizvodnjaMenu());
        }
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Opcija.ukljuceno(Opcija.ICM)) {
            menuBar.add(createKontrolaPakovanjaMenu());
        }
        // Role 3 sees declarations only when kor_ovl_apl is 5. Every other role passes this part
        // of the test.
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && (Procedure.ovlascenje != 3 || (Procedure.ovlascenje == 3 && Procedure.kor_ovl_apl == 5)) && Opcije.deklarac && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3) {
            menuBar.add(createDeklaracijeMenu());
        }
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Procedure.ovlascenje != 3 && Opcije.scanpal && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3) {
            menuBar.add(createScanPalMenu());
        }
        // Reports are hidden for kor_ovlascenje1 1 but not for ovlascenje 2, unlike most blocks.
        if (Procedure.ovlascenje != 3 && Procedure.kor_ovlascenje1 != 1 && Procedure.ovlascenje != 9) {
            menuBar.add(createIzvMenu());
        }
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Procedure.ovlascenje != 3 && Procedure.ovlascenje != 2  && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3) {
            menuBar.add(createZbirniRacuniMenu());
        }
        if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.IZVJESTAJ_ANALIZA) && Procedure.ovlascenje != 3 && Procedure.kor_ovlascenje1 != 1 && Procedure.ovlascenje != 9) {
            menuBar.add(createIzvMenuAnaliza());
        }
        // Compares a double with ==, so only an option value stored as exactly 2 enables the menu.
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && kasaKupac && kasaKupacKredit == 2 && (Procedure.ovlascenje != 3 || (Procedure.ovlascenje == 3 && Procedure.kor_ovl_apl == 5)) && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3) {
            menuBar.add(createKreditiKupacaMenu());
        }
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Opcija.ukljuceno(Opcija.SERVIS_BELE_TEHNIKE) && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2) {
            menuBar.add(createServisPopravkaMenu());
        }

        if (Procedure.programPokrenut && Dodatak.hermes() && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
            menuBar.add(createPrevozRobe());
        }
        if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.RAZVOZ) && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Procedure.ovlascenje != 3 && Procedure.ovlascenje != 2 && Procedure.kor_ovlascenje1 != 1 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3) {
            menuBar.add(createRazvozMenu());
        }
        if (Procedure.programPokrenut && Dodatak.piramida() && Procedure.ovlascenje != 3 && Procedure.ovlascenje != 2 && Procedure.kor_ovlascenje1 != 1 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3) {
            menuBar.add(createReklamacijaMenu());
        }
        if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.TENDER) && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Procedure.ovlascenje != 3 && Procedure.ovlascenje != 2 && Procedure.kor_ovlascenje1 != 1 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3) {
            menuBar.add(createTenderMenu());
        }
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && opcijaUgovoriRobno && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2) {
            menuBar.add(createUgovoriMenu());
        }
        if (Procedure.programPokrenut && Opcije.knjizenje && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Procedure.ovlascenje != 3 && Procedure.ovlascenje != 2 && Procedure.kor_ovlascenje1 != 1 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3
            && Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7 && Procedure.ovlascenje != 9) {
            menuBar.add(createKnjizenjeFikMenu());
        }
        if (Procedure.programPokrenut && Dodatak.ld_auto() && (Procedure.ovlascenje != 3 && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3 && Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) && Procedure.ovlascenje != 9) {
            menuBar.add(createPonudaMenu());
        }
        if (Procedure.programPokrenut && Dodatak.bp_petric() && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovlascenje1 == 2) {
            menuBar.add(createRezervacijePetric());
        }
        if (Procedure.programPokrenut && Dodatak.dragstes_za_novu() && (Procedure.ovlascenje == 4 || Procedure.ovlascenje == 1 || Procedure.ovlascenje == 99)) {
            menuBar.add(createMenuEmailRacuni());
        }
        if (Procedure.ovlascenje != 3 && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3 && Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7 && Procedure.ovlascenje != 9) {
            menuBar.add(createServisMenu());
        }
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && (Opcije.prenos || Opcija.ukljuceno(Opcija.WEB_SHOP)) && Procedure.kor_ovlascenje1 != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3
            && Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            menuBar.add(createPrenosPrijemMenu());
        }
        if (Procedure.programPokrenut && Dodatak.stublina() && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && (Procedure.ovlascenje == 2 || Procedure.ovlascenje == 99 || Procedure.ovlascenje == 4)) {
            menuBar.add(createExportIMport());
        }
        // Role 9 gets no help menu.
        if (Procedure.ovlascenje != 9) {
            menuBar.add(createHelpMenu());
        }
        if (Procedure.programPokrenut) {
            runAlarm();

            // The piramida add-on gets its own set of periodic reminders.
            if (Dodatak.piramida()) {
                runKursnbs();
                runUgovori();
                runPodsjetnik();
                runPorudzbenica();
                runIstovar();
                runReklamacijaNajavaZaInterniPrenosRobe();
                runZahtjevReklamacije();
                runResavanjaZahtjevaReklamacije();
                runNeusaglasenostZahtjevaReklamacije();
                runReklamacijaPovratRobePrenos();
                runPrenosRobeZadrzavanje();
            }
            if (Opcija.ukljuceno(Opcija.PUMPA_PETROLSOFT)) {
                runPetrolsoft();
            }
            // Pump checks run only for roles that also see the main working menus.
            if (Opcija.ukljuceno(Opcija.PUMPA_BOSS) && Procedure.ovlascenje != 3 && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3 && Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
                runProvjere();
            }
            // JSet.properties is read again here, independent of the eRecept block above.
            try {
                if (new File("./JSet.properties").exists()) {
                    java.util.PropertyResourceBundle rb = new java.util.PropertyResourceBundle(new FileInputStream("./JSet.properties"));

                    if (rb.containsKey("ADRESAPREUZIMANJA") && rb.getString("ADRESAPREUZIMANJA").length()>0 && Procedure.programPokrenut) {
                        // The version check runs on a separate thread, so the menu bar is returned
                        // without waiting for it.
                        new Thread(() -> {
                            runVerzije(rb.getString("ADRESAPREUZIMANJA"));
                        }).start();
                    }
                    // When this key is set, the update notice is raised straight away, during menu
                    // creation.
                    if (rb.containsKey("ADRESAPREUZIMANJA_START") && rb.getString("ADRESAPREUZIMANJA_START").length()>0 && Procedure.programPokrenut) {
                        alarmVerzija = new AlarmDialog(this, "Izdata je nova verzija programa!", "update.verzije");
                        verzijaAction(alarmVerzija, rb.getString("ADRESAPREUZIMANJA_START"));
                    }
                }
            } catch (Exception ex) {
                // Any exception in this block ends in this message, not only a missing file. The
                // menu bar is still returned afterwards.
                JOptionPane.showMessageDialog(null, "Konfiguraciona datoteka ne postoji!");
            }
        }
        // Logs how long menu creation took, including the timer and alarm startup above.
        SystemOut.println("Kreiranje menija: " + (System.currentTimeMillis() - startTime) + " ms");

        return menuBar;
    }

    /**
     * Builds the Trupci drop-down with its header and items, and returns the toolbar button that
     * opens it.
     */
    private JComponent createTrupciMenu() {
        JToolBar menu = createVerticalMeny("Trupci");
        menu.add(createMenuItemTitleLabel("Trupci", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_trupci.png"),
                ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        menu.add(createMenuItemButton("Skladišta", "registar.skla",
                ImageCache.getIcon("osnova/skladiste_stavka_bg.gif"), ImageCache.getIcon("osnova/skladiste_aktivna_bg.gif")));

        // TRUPCI value 1 routes to the log-specific entry and exit forms. Any other value uses the
        // general entry and exit actions.
        menu.add(createMenuItemButton("Ulaz - trupci", Opcija.ukljuceno(Opcija.TRUPCI) && Opcija.vrednostInt(Opcija.TRUPCI) == 1 ? "promet.ulazTrupci" : "promet.ulaz",
            ImageCache.getIcon("osnova/ulaz_stavka_bg.gif"), ImageCache.getIcon("osnova/ulaz_aktivna_bg.gif")));
        menu.add(createMenuItemButton("Izlaz - trupci", Opcija.ukljuceno(Opcija.TRUPCI) && Opcija.vrednostInt(Opcija.TRUPCI) == 1 ? "promet.izlazTrupci" : "promet.izlaz",
            ImageCache.getIcon("osnova/fakturisanje_stavka_bg.gif"), ImageCache.getIcon("osnova/fakturisanje_aktivna_bg.gif")));
        menu.add(createMenuItemButton("Preradni list", "trupci.trupci_preradni_list",
            ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Promet po kolobroju", "trupci.trupci_prome_kartica",
            ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Direktna kalkulacija", "trupci.trupci_kalkulacija_",
            ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        return createMenuBarButton(ImageCache.getIcon("osnova/btn_trupci.png"),ImageCache.getIcon("osnova/btn_trupci_aktivan.png"), "Trupci", menu);
    }

}
