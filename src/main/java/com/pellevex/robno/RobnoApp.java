/*
 * Builds the main window: a horizontal bar of menu buttons, each opening a vertical panel of items
 * named by action keys, plus Swing timers that query the database and raise AlarmDialogs.
 * createMenuBar is the hub. It reads authorization fields on Procedure and switches on Opcija,
 * Opcije and Dodatak, and adds one create...Menu result for each condition that passes. When
 * Procedure.programPokrenut is true it then starts the alarms. Each alarm's run... method builds a
 * dialog and a timer, some from periods stored in the alarm table. The paired ...Action method
 * runs on each tick, mostly skips while its target form is open, and otherwise shows or closes the
 * dialog depending on whether its query returned rows.
 */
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
import com.pellevex.util.Nazivi;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.robno.ui.IzvPrikazGresakaPumpeBoss;
import com.pellevex.util.Util;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.prenos.Mail;
import com.pellevex.util.NumberUtil;
import java.util.HashMap;
import java.util.Map;

/**
 * Nearly every decision in this Application subclass reads static state on Procedure, Opcija,
 * Opcije and Dodatak rather than fields of its own. The menus therefore reflect whatever that
 * state holds at the moment createMenuBar runs. The instance fields below only keep the alarm
 * timers and their dialogs alive between ticks and between calls of the run... methods.
 */
@SuppressWarnings("serial")
public class RobnoApp extends Application {
    /**
     * One Swing timer per background alarm. Each run... method that owns a timer stops the old one
     * before assigning a new one, so calling it a second time replaces the polling instead of
     * adding a second listener. A field stays null when its alarm was never started, or when its
     * run... method returned early because a configured period was zero.
     */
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

    /**
     * Dialogs raised by the timers above, paired with them by name. On each tick an ...Action
     * method calls execute on its dialog when its query finds rows and close when it finds none,
     * so one dialog object is reused for the life of its timer. alarmVerzija is assigned both by
     * the startup version check in createMenuBar and by runVerzije.
     */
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
     * Entry point. The whole start-up is posted to the Swing event thread through invokeLater, so
     * the frame and every menu component built from it are created on that thread rather than on
     * the main thread.
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Set before the RobnoApp is constructed and handed to start. Any code reached
                // from the constructor or from start that reads Opcije.aplikacija therefore
                // already sees the value 'ROBNO'.
                Opcije.aplikacija = "ROBNO";
                start(new RobnoApp());
            }
        });
    }

    /**
     * Prepends the program name to whatever title the Application constructor has already set. For
     * a super title T the frame shows 'Robno T'. If the super title were empty, the result would
     * be 'Robno ' with a trailing space.
     */
    public RobnoApp() {
        setTitle("Robno" + " " + getTitle());
    }

    /**
     * Builds the top-level bar. Each if adds at most one button, and buttons appear left to right
     * in the order of the add calls, because a new JToolBar is horizontal. Conditions combine
     * authorization fields on Procedure with option switches. Most of them begin with
     * Procedure.programPokrenut, so through && short-circuiting Opcija and Dodatak are consulted
     * only when that flag is true. After the buttons, the same flag decides whether the alarm
     * timers and version checks start, and the elapsed build time is printed last.
     */
    protected JToolBar createMenuBar() {
        // Start time for the build-time message printed just before the bar is returned.
        long startTime = System.currentTimeMillis();
        JToolBar menuBar = new JToolBar();
        // Not floating, no border and not opaque, so the bar neither detaches nor paints its own
        // background over the frame behind it.
        menuBar.setFloatable(false);
        menuBar.setBorderPainted(false);
        menuBar.setOpaque(false);

        // A new ActionHandler bound to this frame is created only when sifra_preduzeca is 0. For
        // any other company code the inherited actionHandler field keeps the value it already
        // holds.
        if (Procedure.sifra_preduzeca == 0) {
            actionHandler = new ActionHandler(this);
        }

        // Option values read once and reused by several conditions below. They start as false or
        // 0, so when programPokrenut is false every condition that uses them fails without Opcija
        // ever being called.
        boolean opcAmbalazaZaOvl3 = false;
        boolean opcTrupci = false;
        boolean krusik_kasa_meni = false;
        boolean kasaKupac = false;
        double kasaKupacKredit = 0;
        boolean opcServisVozila = false;
        boolean opcijaUgovoriRobno = false;

        if(Procedure.programPokrenut) {
            krusik_kasa_meni = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
            opcAmbalazaZaOvl3 = Opcija.ukljuceno(Opcija.OPC_AMBALAZA_ZA_OVL_3);
            opcTrupci = Opcija.ukljuceno(Opcija.TRUPCI);
            kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
            // KASA_KUPAC is read twice. ukljuceno says whether the option is on at all, and its
            // double value selects the variant. The customer-credit button further down needs that
            // value to be exactly 2.0.
            kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
            opcServisVozila = Opcija.ukljuceno(Opcija.SERVIS_VOZILA);
            opcijaUgovoriRobno = Opcija.ukljuceno(Opcija.UGOVORI_U_ROBNOM);
        }

        // Button for the TRUPCI option. Besides the option itself it needs MINI_ROBNO off, and it
        // excludes ovlascenje 2 and 3 as well as kor_ovl_apl 2 and 3.
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Procedure.ovlascenje != 3 && opcTrupci &&
            Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3) {
            menuBar.add(createTrupciMenu());
        }
        // The register button is one of the few not guarded by programPokrenut, so it is built
        // even before the program is marked as started. Inside, createRegistarMenu tests
        // programPokrenut itself before each option-dependent item, which leaves only the
        // unguarded registers in that case.
        if (Procedure.ovlascenje != 3 && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.ovlascenje != 9) {
            menuBar.add(createRegistarMenu());
        }
        // The packaging button goes only to users with ovlascenje 3, and only while
        // OPC_AMBALAZA_ZA_OVL_3 is on. The remaining clauses add kor_ovl_apl other than 2 and
        // MINI_ROBNO off.
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && (Procedure.ovlascenje == 3 && opcAmbalazaZaOvl3) && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2) {
            menuBar.add(createAmbalazaMenu());
        }
        // Promet is built without a programPokrenut check. createPrometMenu then splits on
        // kor_ovl_apl 6 and 7 into a full item list and a reduced one.
        if (Procedure.ovlascenje != 3 && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3 && Procedure.ovlascenje != 9) {
            menuBar.add(createPrometMenu());
        }
        // The e-invoice button needs version 'S' and a non-blank pred_apikey. Because of trim(), a
        // key made only of spaces counts as blank. pred_apikey is dereferenced only after the
        // version test passes, so it must be non-null whenever verzija is 'S'.
        if (Opcije.verzija.equalsIgnoreCase("S") && Procedure.pred_apikey.trim().length()>0 && Procedure.ovlascenje != 3 && Procedure.ovlascenje != 2 && Procedure.ovlascenje != 9) {
            menuBar.add(createEfatureMenu());
        }
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && opcServisVozila && Procedure.ovlascenje != 3 && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3) {
            // Vehicle service needs the SERVIS_VOZILA flag read above, with the same ovlascenje
            // and kor_ovl_apl exclusions as the TRUPCI button.
            menuBar.add(createServisAutomobilaMenu());
        }
        // Only ovlascenje 3 together with kor_ovl_apl 5 gets this alternative Promet panel, and
        // only while the first flag read in the programPokrenut block above is on.
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && krusik_kasa_meni && Procedure.ovlascenje == 3 && Procedure.kor_ovl_apl == 5) {
            menuBar.add(createKasaKrusikMenu());
        }
        // Cash-register button. The last clause, (ovlascenje != 1 || kor_ovlascenje1 != 8),
        // rejects only the exact pair ovlascenje 1 with kor_ovlascenje1 8. For example, ovlascenje
        // 1 with kor_ovlascenje1 5 still passes, and so does ovlascenje 4 with kor_ovlascenje1 8.
        // Opcije.kasa itself is read without programPokrenut.
        if (Opcije.kasa && Procedure.kor_ovlascenje1 != 2 && Procedure.kor_ovlascenje1 != 3 && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3 &&
                (Procedure.ovlascenje != 1 || Procedure.kor_ovlascenje1 != 8)) {
            menuBar.add(createKasaMenu());
            // For pharmacy installations an eRecept button is added right after the cash button.
            // It appears only when the local JSet.properties supplies all three eRecept keys
            // checked below.
            if (Opcije.apoteka) {
                String ereceptKorisnikIme = null;
                String ereceptKorisnikSifra = null;
                String ereceptSoapServisRecept = null;

                // The file is looked up relative to the working directory. When it does not exist,
                // the three values stay null and no eRecept button is added, without any message.
                if (new File("./JSet.properties").exists()) {
                    try {
                        java.util.PropertyResourceBundle rb = new java.util.PropertyResourceBundle(new FileInputStream("./JSet.properties"));

                        // The nested checks make the three keys all-or-nothing. If
                        // ereceptKorisnikIme and ereceptKorisnikSifra exist but
                        // ereceptSoapServisRecept does not, the inner else resets both earlier
                        // values to null. If only the first key exists, the outer else resets it.
                        // An exception while opening or parsing is printed and leaves whatever
                        // values were already set, and the null test below then decides.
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

                // All three values must be non-null. A key that is present with an empty value
                // still passes, because only null is tested.
                if (ereceptKorisnikIme != null && ereceptKorisnikSifra != null && ereceptSoapServisRecept != null) {
                    menuBar.add(createEreceptMenu());
                }
            }
        }
        // The touch-screen production button needs an add-on check and a DODATAKPOPREDUZECU
        // description equal to 'TOUCH' in any letter case. No authorization field is tested for
        // it.
        if (Procedure.programPokrenut && Dodatak.bracaLazic() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("TOUCH")) {
            menuBar.add(createProizvodnjaTouchMenu());
        }
        // The production button needs Opcije.proizvod. On top of the usual ovlascenje and
        // kor_ovl_apl exclusions, it also excludes kor_ovlascenje1 77.
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Procedure.ovlascenje != 3 && Opcije.proizvod && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3 && Procedure.kor_ovlascenje1 != 77) {
            menuBar.add(createProizvodnjaMenu());
        }
        // Packing control depends only on a started program, MINI_ROBNO off and one option. No
        // authorization field is tested, so every user sees it when the option is on.
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Opcija.ukljuceno(Opcija.ICM)) {
            menuBar.add(createKontrolaPakovanjaMenu());
        }
        // Declarations: users other than ovlascenje 3 pass, and ovlascenje 3 passes only together
        // with kor_ovl_apl 5. Opcije.deklarac must be on.
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && (Procedure.ovlascenje != 3 || (Procedure.ovlascenje == 3 && Procedure.kor_ovl_apl == 5)) && Opcije.deklarac && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3) {
            menuBar.add(createDeklaracijeMenu());
        }
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Procedure.ovlascenje != 3 && Opcije.scanpal && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3) {
            menuBar.add(createScanPalMenu());
        }
        // The reports button is built without programPokrenut. It is hidden for ovlascenje 3 and 9
        // and for kor_ovlascenje1 1.
        if (Procedure.ovlascenje != 3 && Procedure.kor_ovlascenje1 != 1 && Procedure.ovlascenje != 9) {
            menuBar.add(createIzvMenu());
        }
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Procedure.ovlascenje != 3 && Procedure.ovlascenje != 2  && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3) {
            menuBar.add(createZbirniRacuniMenu());
        }
        // The separate analysis button appears only while IZVJESTAJ_ANALIZA is on. createIzvMenu
        // hides many of its own items under the same switch, so with it on the reports are split
        // between the two buttons.
        if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.IZVJESTAJ_ANALIZA) && Procedure.ovlascenje != 3 && Procedure.kor_ovlascenje1 != 1 && Procedure.ovlascenje != 9) {
            menuBar.add(createIzvMenuAnaliza());
        }
        // The customer-credit button needs KASA_KUPAC on and its double value exactly 2.0, held in
        // kasaKupacKredit. The rule for ovlascenje 3 is the same as for declarations.
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && kasaKupac && kasaKupacKredit == 2 && (Procedure.ovlascenje != 3 || (Procedure.ovlascenje == 3 && Procedure.kor_ovl_apl == 5)) && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3) {
            menuBar.add(createKreditiKupacaMenu());
        }
        // Repair service needs its option and excludes only ovlascenje 2 and kor_ovl_apl 2, a
        // shorter exclusion list than most of the buttons around it.
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Opcija.ukljuceno(Opcija.SERVIS_BELE_TEHNIKE) && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2) {
            menuBar.add(createServisPopravkaMenu());
        }

        // From here to the help button, most buttons are tied to a single add-on or option, each
        // with its own set of excluded authorization values. Editing one condition has no effect
        // on the others.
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
        // Posting to finance has the longest exclusion list: ovlascenje 2, 3 and 9,
        // kor_ovlascenje1 1, and kor_ovl_apl 2, 3, 6 and 7. It also needs Opcije.knjizenje and
        // MINI_ROBNO off.
        if (Procedure.programPokrenut && Opcije.knjizenje && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Procedure.ovlascenje != 3 && Procedure.ovlascenje != 2 && Procedure.kor_ovlascenje1 != 1 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3
            && Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7 && Procedure.ovlascenje != 9) {
            menuBar.add(createKnjizenjeFikMenu());
        }
        // The offer button uses the same exclusions as finance posting, minus the kor_ovlascenje1
        // test, behind an add-on check.
        if (Procedure.programPokrenut && Dodatak.ld_auto() && (Procedure.ovlascenje != 3 && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3 && Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) && Procedure.ovlascenje != 9) {
            menuBar.add(createPonudaMenu());
        }
        // Unlike most checks here, this one requires kor_ovlascenje1 to be exactly 2 rather than
        // excluding particular values.
        if (Procedure.programPokrenut && Dodatak.bp_petric() && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovlascenje1 == 2) {
            menuBar.add(createRezervacijePetric());
        }
        // Shown only to ovlascenje 4, 1 or 99 when the add-on check passes. MINI_ROBNO is not
        // consulted for this button.
        if (Procedure.programPokrenut && Dodatak.dragstes_za_novu() && (Procedure.ovlascenje == 4 || Procedure.ovlascenje == 1 || Procedure.ovlascenje == 99)) {
            menuBar.add(createMenuEmailRacuni());
        }
        // Servis is built without programPokrenut. createServisMenu guards its own
        // option-dependent items and shows only the unguarded ones before start.
        if (Procedure.ovlascenje != 3 && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3 && Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7 && Procedure.ovlascenje != 9) {
            menuBar.add(createServisMenu());
        }
        // The transfer button appears when Opcije.prenos is on or the WEB_SHOP option is on.
        // createPrenosPrijemMenu then adds only the items that belong to whichever of the two
        // applies.
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && (Opcije.prenos || Opcija.ukljuceno(Opcija.WEB_SHOP)) && Procedure.kor_ovlascenje1 != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3
            && Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            menuBar.add(createPrenosPrijemMenu());
        }
        // Export/import is an inclusion list: only ovlascenje 2, 99 or 4. This reverses most
        // checks here, where ovlascenje 2 is excluded.
        if (Procedure.programPokrenut && Dodatak.stublina() && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && (Procedure.ovlascenje == 2 || Procedure.ovlascenje == 99 || Procedure.ovlascenje == 4)) {
            menuBar.add(createExportIMport());
        }
        // Help is the last button and is left out only for ovlascenje 9.
        if (Procedure.ovlascenje != 9) {
            menuBar.add(createHelpMenu());
        }
        // Background work starts only after every button has been added. runAlarm runs in any
        // started program. The remaining alarm timers start only when the add-on check below
        // passes, and the pump checks only when their options are on.
        if (Procedure.programPokrenut) {
            runAlarm();

            // These run in this order on the calling thread. runKursnbs and runPodsjetnik do their
            // queries, inserts and any mail sending right away, including a five-second pause
            // before each reminder mail. The bar is returned only after they finish, while the
            // timer-based ones merely schedule their first tick three seconds later.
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
            // The sync-error alarm, enabled by one pump option. It reads its own alarm row and may
            // stay without a timer if that row's periods are zero.
            if (Opcija.ukljuceno(Opcija.PUMPA_PETROLSOFT)) {
                runPetrolsoft();
            }
            // Pump error checks go through runProvjere. The authorization exclusions match those
            // used for the finance and service buttons.
            if (Opcija.ukljuceno(Opcija.PUMPA_BOSS) && Procedure.ovlascenje != 3 && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3 && Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
                runProvjere();
            }
            // Version checking reads JSet.properties a second time. A missing file skips the block
            // without any message. The dialog in the catch appears only when opening or parsing
            // the existing file throws, or when the startup check below throws.
            try {
                if (new File("./JSet.properties").exists()) {
                    java.util.PropertyResourceBundle rb = new java.util.PropertyResourceBundle(new FileInputStream("./JSet.properties"));

                    // A non-empty ADRESAPREUZIMANJA starts periodic checking. runVerzije is called
                    // on a new thread, so createMenuBar does not wait for it. The lambda rereads
                    // the address from rb, which is effectively final and may therefore be
                    // captured.
                    if (rb.containsKey("ADRESAPREUZIMANJA") && rb.getString("ADRESAPREUZIMANJA").length()>0 && Procedure.programPokrenut) {
                        new Thread(() -> {
                            runVerzije(rb.getString("ADRESAPREUZIMANJA"));
                        }).start();
                    }
                    // A non-empty ADRESAPREUZIMANJA_START triggers one immediate check against
                    // that address. A dialog is created here, and verzijaAction fetches on its own
                    // thread and shows the dialog only if the published number is higher than the
                    // running one.
                    if (rb.containsKey("ADRESAPREUZIMANJA_START") && rb.getString("ADRESAPREUZIMANJA_START").length()>0 && Procedure.programPokrenut) {
                        alarmVerzija = new AlarmDialog(this, "Izdata je nova verzija programa!", "update.verzije");
                        verzijaAction(alarmVerzija, rb.getString("ADRESAPREUZIMANJA_START"));
                    }
                }
            } catch (Exception ex) {
                // Any exception from the version block lands here, with the same fixed message
                // whatever the cause.
                JOptionPane.showMessageDialog(null, "Konfiguraciona datoteka ne postoji!");
            }
        }
        // Prints the build time in milliseconds, for example 'Kreiranje menija: 420 ms'.
        SystemOut.println("Kreiranje menija: " + (System.currentTimeMillis() - startTime) + " ms");

        return menuBar;
    }

    /**
     * Panel for the TRUPCI option: a title label, then item buttons in order. Each item takes a
     * label, an action key, and the normal and active background icons.
     */
    private JComponent createTrupciMenu() {
        JToolBar menu = createVerticalMeny("Trupci");
        menu.add(createMenuItemTitleLabel("Trupci", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_trupci.png"),
                ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        menu.add(createMenuItemButton("Skladišta", "registar.skla",
                ImageCache.getIcon("osnova/skladiste_stavka_bg.gif"), ImageCache.getIcon("osnova/skladiste_aktivna_bg.gif")));

        // With TRUPCI on and value 1, the entry and exit buttons use the dedicated trupci actions.
        // Any other value falls back to promet.ulaz and promet.izlaz, the same keys the Promet
        // panel uses.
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

        // Wraps the filled panel in the top-level button that createMenuBar adds to the bar. The
        // two icons are the idle and active states of that button.
        return createMenuBarButton(ImageCache.getIcon("osnova/btn_trupci.png"),ImageCache.getIcon("osnova/btn_trupci_aktivan.png"), "Trupci", menu);
    }

	/**
	 * Builds the register panel. One JToolBar variable, registarSubMenu, is reused: each submenu
	 * is filled, handed to createMenuItemActivateButton, and only then replaced by the next one.
	 * Each activate button therefore receives the submenu built just before it. The submenus are
	 * customers, articles, optionally Kupci and Apoteka, and Ostali registri. Option-dependent
	 * items test programPokrenut first, so before start only the unguarded items appear.
	 */
	private JComponent createRegistarMenu() {
		JToolBar registarMenu = createVerticalMeny("Registar");
		
		registarMenu.add(createMenuItemTitleLabel("Registar", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_reg.png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
    	
    	if(Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){
	    	// Saradnici needs the MULTILEVEL option in addition to a started program with
	    	// MINI_ROBNO off.
	    	if(Opcija.ukljuceno(Opcija.MULTILEVEL)){
	    		registarMenu.add(createMenuItemButton("Saradnici", "registar.saradnici", ImageCache.getIcon("osnova/komitent_stavka_bg.gif"), ImageCache.getIcon("osnova/komitent_aktivna_bg.gif")));
	    	}
    	}
        
        // One action with two labels. In MINI_ROBNO mode this fast entry is the only customer
        // register and is labelled plainly. Otherwise it is labelled 'brzi unos' next to the full
        // register added just after it.
        registarMenu.add(createMenuItemButton(Procedure.programPokrenut && Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "Komitenti" : "Komitenti - brzi unos", "registar.komitenti_brzi", ImageCache.getIcon("osnova/komitent_brzi_stavka_bg.gif"), ImageCache.getIcon("osnova/komitent_brzi_aktivna_bg.gif")));
        
        if(Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){
        	registarMenu.add(createMenuItemButton("Komitenti", "registar.komitenti", ImageCache.getIcon("osnova/komitent_stavka_bg.gif"), ImageCache.getIcon("osnova/komitent_aktivna_bg.gif")));
    	}
        
        // First submenu, the customer-related registers. Each item passes this same panel as its
        // last argument, the submenu it belongs to.
        JToolBar registarSubMenu = createVerticalMeny("Komitenti");
        
        // The 'registarun' form of createSubMenuItemButton takes two more strings after the action
        // key, here 'drzava' and 'država', instead of a dedicated action. The same form appears
        // wherever a simple list register is opened.
        registarSubMenu.add(createSubMenuItemButton("Država", "registarun", "drzava", "država", ImageCache.getIcon("osnova/registar_drzava_bg.gif"), ImageCache.getIcon("osnova/registar_drzava_aktivna.gif"), registarSubMenu));
        registarSubMenu.add(createSubMenuItemButton("Regija", "registarun", "regija", "regija", ImageCache.getIcon("osnova/registar_regija_bg.gif"), ImageCache.getIcon("osnova/registar_regija_aktivna.gif"), registarSubMenu));
        // Labels from Nazivi are produced at run time, so the text on this button is whatever
        // Nazivi.Mjesta returns.
        registarSubMenu.add(createSubMenuItemButton(Nazivi.Mjesta(false), "registar.mesta", ImageCache.getIcon("osnova/registar_mjesta_bg.gif"), ImageCache.getIcon("osnova/registar_mjesta_aktivna.gif"), registarSubMenu));
        
        // The customer-group list needs one add-on; the two lists after it need another.
        if(Procedure.programPokrenut && Dodatak.hermes()) registarSubMenu.add(createSubMenuItemButton("Grupa", "registarun", "grupa_komt", "grupa_komt", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
        
        if(Procedure.programPokrenut && Dodatak.piramida()) registarSubMenu.add(createSubMenuItemButton("Format", "registarun", "formati", "formati", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
        if(Procedure.programPokrenut && Dodatak.piramida()) registarSubMenu.add(createSubMenuItemButton("Regija menadžer", "registarun", "regijamenadzer", "regija menadzera", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));

        if(Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){
	        // With UGOVORENA_CIJENA value 1, the Putnik register opens the variant with e-mail.
	        // Any other value, including 0 when the option is missing, gives the plain one. Only
	        // the value is read here, so this choice is made even while the option itself is off.
	        if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1) {
	        	registarSubMenu.add(createSubMenuItemButton("Putnik", "registar.putnikemail", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        } else registarSubMenu.add(createSubMenuItemButton("Putnika", "registar.putnik", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
        }

        // Poslovnih is unconditional, so it is present even before start and in MINI_ROBNO mode.
        registarSubMenu.add(createSubMenuItemButton("Poslovnih", "registar.poslovne", ImageCache.getIcon("osnova/registar_poslovnih_bg.gif"), ImageCache.getIcon("osnova/registar_poslovnih_aktivna.gif"), registarSubMenu));

        // The rest of the customer submenu, up to the end of this block, is skipped in MINI_ROBNO
        // mode or before start.
        if(Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){
	        // The customer vehicle and driver registers appear when either pump option is on, or
	        // when one of two add-on checks passes.
	        if(Opcija.ukljuceno(Opcija.PUMPA_BOSS) || Dodatak.darko_str() || Dodatak.milojevic() || Opcija.ukljuceno(Opcija.PUMPA_PETROLSOFT)){
	        	registarSubMenu.add(createSubMenuItemButton("Vozila", "registar.komtvozila", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        	registarSubMenu.add(createSubMenuItemButton("Vozači", "registar.komtvozaci", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
        	}
	        
	        if(Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){
	        	registarSubMenu.add(createSubMenuItemButton("Kontakt osoba", "registar.kontakt_osobe", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        }
	        
	        // Karton and its two lookup registers are unconditional inside this block. The label
	        // of the first lookup is assembled from Nazivi text on both sides of 'za karton'.
	        registarSubMenu.add(createSubMenuItemButton("Karton", "registar.karton", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        registarSubMenu.add(createSubMenuItemButton("Razlog " + Nazivi.posjete(false) + " za karton", "registarun", "posjeta", "razloga " + Nazivi.posjete(false) + " za karton", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        registarSubMenu.add(createSubMenuItemButton("Način kontakta za karton", "registarun", "kontakt", "kontakta za karton", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        
	        // Customer price entry needs one of two add-on checks. The discount and promotion
	        // items below use their own combinations of checks.
	        if(Dodatak.piramida() || Dodatak.pass()){
	        	registarSubMenu.add(createSubMenuItemButton("Unos " + Nazivi.cijene(false) + " za komitente", "registar.cena", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        }
	        
	        if(Dodatak.piramida()){
	        	registarSubMenu.add(createSubMenuItemButton("Unos rabata po kategoriji i grupi", "registar.rab_kat_grupa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        }
	        
	        if(Dodatak.piramida() || Dodatak.trimix()){
	        	registarSubMenu.add(createSubMenuItemButton("Unos akcije po komitentu", "registar.akcije.po.komitentu", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        }
	        
	        if(Dodatak.piramida()){
	        	registarSubMenu.add(createSubMenuItemButton("Unos akcije po formatu", "registar.akcije.po.formatu", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        }
	        
	        if(Dodatak.piramida()){
	        	registarSubMenu.add(createSubMenuItemButton("Unos rabata za komt. i grupe", "unos.rabata.komt.gr", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            	registarSubMenu.add(createSubMenuItemButton("Unos rabata za komt. i podgrupe", "unos.rabata.komt.podgr", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        }
	        
	        registarSubMenu.add(createSubMenuItemButton("Unos žiroračuna za komitente", "registar.racuna", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        
	        if(Opcija.vrednostInt(Opcija.TRIGEMA) == 2012){
	        	registarSubMenu.add(createSubMenuItemButton("Komitenti za kategorije", "registar.komt", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        }
	        
	        // Categories for customers. The nested items add category-based discounts and depend
	        // on further option or add-on checks within this block.
	        if(Opcija.ukljuceno(Opcija.KATEGORIJE_ZA_KOMITENTE)){
	        	registarSubMenu.add(createSubMenuItemButton("Kategorija", "registar.kategorije", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        	
	        	// The programPokrenut test repeats the enclosing one. These two items need only
	        	// the extra option.
	        	if(Procedure.programPokrenut && Opcija.ukljuceno(Opcija.ICM)){
	        		registarSubMenu.add(createSubMenuItemButton("Rabat za kategoriju i proizvođača", "registar.rab_kat_proiz", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	            	registarSubMenu.add(createSubMenuItemButton("Rabat za dobavljača i proizvođača", "registar.rab_dob_proiz", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        	}
	        	
	        	if(Procedure.programPokrenut && Dodatak.bracaLazic()){
	            	registarSubMenu.add(createSubMenuItemButton("Rabat za kategoriju i artikal", "registar.rab_kat_artikal", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	            	registarSubMenu.add(createSubMenuItemButton("Rabat za komitenta i artikal", "registar.rab_komt_artikal1", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        	}
	        }
	        
	        // An option that is on, whatever its value, adds payment terms by brand. Elsewhere the
	        // same option is tested by its value as well.
	        if(Opcija.ukljuceno(Opcija.TRIGEMA)){
	        	registarSubMenu.add(createSubMenuItemButton("Valute plaćanja po brendu", "izv.valute_placanja", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        }
	        
	        // With UGOVORENA_CIJENA on, value 1 selects the conditions-based set of three items.
	        // Any other value selects discount by brand, discount by article and actions, preceded
	        // by two group items when the add-on check inside passes.
	        if(Opcija.ukljuceno(Opcija.UGOVORENA_CIJENA)){
	        	if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1) {
	        		registarSubMenu.add(createSubMenuItemButton("Uslovi za kupce", "izv.uslovi_kupaca", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
		            registarSubMenu.add(createSubMenuItemButton("Akcije", "registar.uslovi_kupca_akcija", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
		            registarSubMenu.add(createSubMenuItemButton("Status komitenta", "izv.statusa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
		        } else {
		        	if(Dodatak.trend()){
	            		registarSubMenu.add(createSubMenuItemButton("Grupe komitenata", "registar.komt_grupa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	            		registarSubMenu.add(createSubMenuItemButton("Rabat za grupu komitenata", "registar.rab_komtBrend_grupa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	                }
	        		registarSubMenu.add(createSubMenuItemButton("Rabat za komitente po brendu", "registar.rab_komtBrend", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	                registarSubMenu.add(createSubMenuItemButton("Rabat za komitente po artiklu", "registar.rab_komt_komt", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	                registarSubMenu.add(createSubMenuItemButton("Akcije", "registar.akcija", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        	}
	        }

            // Customer records and contract entry need an add-on check, the same one that later
            // starts most of the alarm timers.
            if(Procedure.programPokrenut && Dodatak.piramida()){
	        	registarSubMenu.add(createSubMenuItemButton("Evidencija komitenata", "evidencija.komitenata", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        	registarSubMenu.add(createSubMenuItemButton("Unos ugovora za komitente", "registar.ugovora", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        }

            // The cash discount entry needs its own option and reuses a promet action key.
            if(Opcija.ukljuceno(Opcija.MEDIKOFARM)){
            	registarSubMenu.add(createSubMenuItemButton("Unos kasa skonto", "promet.kasa_skonto", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            }
        }

        // Attaches the customer submenu unconditionally, so this button exists even when the
        // submenu holds only the few unguarded items.
        registarMenu.add(createMenuItemActivateButton("Registri za komitente", ImageCache.getIcon("osnova/registri_komitenti_sub_bg.gif"), ImageCache.getIcon("osnova/registri_komitenti_sub_aktivna_bg.gif"), registarSubMenu));

        // The fast article entry is hidden for one add-on. As with customers, it is labelled
        // plainly in MINI_ROBNO mode.
        if(Procedure.programPokrenut && !Dodatak.trend()){
        	registarMenu.add(createMenuItemButton(Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "Artikli" : "Artikli - brzi unos", "registar.artikli_brzi", ImageCache.getIcon("osnova/artikli_stavka_bg.gif"), ImageCache.getIcon("osnova/artikli_aktivna_bg.gif")));
        }
        
        if(Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){
        	registarMenu.add(createMenuItemButton("Artikli", "registar.artikli", ImageCache.getIcon("osnova/artikli_stavka_bg.gif"), ImageCache.getIcon("osnova/artikli_aktivna_bg.gif")));
        }

        // Reassigned to a new panel for the article registers. The customer submenu is already
        // attached, so replacing the variable does not touch it.
        registarSubMenu = createVerticalMeny("Artikli");
        
        if(Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){
        	registarSubMenu.add(createSubMenuItemButton("Opis artikla", "registar.nomenopis", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
    	}
        
        // Colour needs the BUTIK option. The two upper-group items after it need an add-on check.
        if(Procedure.programPokrenut && Opcija.ukljuceno(Opcija.BUTIK)){
        	registarSubMenu.add(createSubMenuItemButton("Boja", "registar.boja", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
        }
        
        if(Procedure.programPokrenut && Dodatak.city()){
        	registarSubMenu.add(createSubMenuItemButton("Nadgrupa", "registar.nadgrupa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
        	registarSubMenu.add(createSubMenuItemButton("Nadgrupa na sajtu za registrovane", "registar.nadgrupa_sajt_registrovani", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
        }
        
        // Grupa is the one unconditional article register. Everything else in this submenu depends
        // on start, mode or options.
        registarSubMenu.add(createSubMenuItemButton("Grupa", "registar.grupe", ImageCache.getIcon("osnova/registar_grupa_bg.gif"), ImageCache.getIcon("osnova/registar_grupa_aktivna.gif"), registarSubMenu));
        
        if(Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){
	        registarSubMenu.add(createSubMenuItemButton("Podgrupa", "registar.podgrupa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
    	}
        
        if(Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){
        	// The same register key 'opisn' is shown under a different label when the add-on check
        	// passes.
        	registarSubMenu.add(createSubMenuItemButton(Dodatak.leon() ? "Boja" : "Opis", "registarun", "opisn", "opis", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
        }
        
        // Article variants and article specification each need their own add-on check.
        if(Procedure.programPokrenut && Dodatak.pass()){
        	registarSubMenu.add(createSubMenuItemButton("Varijante artikla", "registar.varijante.artikla", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
        }

        if(Procedure.programPokrenut && Dodatak.piramida()){
        	registarSubMenu.add(createSubMenuItemButton("Specifikacija artikla", "registar.specifikacije.artikla", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
        }
        
        if(Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){
        	registarSubMenu.add(createSubMenuItemButton("Brend", "registarun", "brend", "brend", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
        }

        // Everything from here to the end of this block is skipped for kor_ovl_apl 6 and 7. That
        // includes attaching the article submenu and building Kupci, Apoteka and Ostali registri.
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            registarSubMenu.add(createSubMenuItemButton("Poreza", "registar.porez", ImageCache.getIcon("osnova/registar_porezi_bg.gif"), ImageCache.getIcon("osnova/registar_porezi_aktivna.gif"), registarSubMenu));
            
            // A run of simple list registers opened through the 'registarun' form, each naming its
            // own key. The last item uses a dedicated action instead.
            if(Procedure.programPokrenut && Dodatak.piramida()){
            	registarSubMenu.add(createSubMenuItemButton("Kanal", "registarun", "kanal", "kanal", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        	registarSubMenu.add(createSubMenuItemButton("Zemlja", "registarun", "zemlja", "zemlja", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        	registarSubMenu.add(createSubMenuItemButton("Kupac", "registarun", "kupac", "kupac", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        	registarSubMenu.add(createSubMenuItemButton("Dobavljac", "registarun", "dobavljac", "dobavljac", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        	registarSubMenu.add(createSubMenuItemButton("Kategorija", "registarun", "kategorijap", "kategorijap", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        	registarSubMenu.add(createSubMenuItemButton("Podkategorija", "registarun", "podkategorijap", "podkategorijap", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        	registarSubMenu.add(createSubMenuItemButton("Grupa", "registarun", "grupap", "grupap", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        	registarSubMenu.add(createSubMenuItemButton("Podgrupa", "registarun", "podgrupap", "podgrupap", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        	registarSubMenu.add(createSubMenuItemButton("Konsolidacija artikla", "registar.konsolidacija.artikla", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            }

            if(Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){
	            // Sizes need the VELICINE option, tested inside the started, non-MINI_ROBNO check.
	            if(Opcija.ukljuceno(Opcija.VELICINE)){
	            	registarSubMenu.add(createSubMenuItemButton("Veličina", "registar.veličine", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	    		}
            }
            
            if(Procedure.programPokrenut && Dodatak.bonatti()){
            	registarSubMenu.add(createSubMenuItemButton("Prijem artikala", "registar.prijemartikala", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            }

            // The two warehouse-type items sit in separate but identical checks. Both need a
            // started program with MINI_ROBNO off.
            if(Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){
            	registarSubMenu.add(createSubMenuItemButton("Tip skladišta", "registarun", "tip_skladista", "tip skladišta", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            }
            
            if(Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){
            	registarSubMenu.add(createSubMenuItemButton("Tip skladišta nomen", "registar.tipskaldsitanomen", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            }

            if(Procedure.programPokrenut && Dodatak.piramida()){
	        	registarSubMenu.add(createSubMenuItemButton("Evidencija artikala", "evidencija.artikala", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        }
            
            // VAT exemption exists only for version 'S'.
            if(Procedure.programPokrenut && Opcije.verzija.equalsIgnoreCase("S")){
            	registarSubMenu.add(createSubMenuItemButton("Pdv oslobođenje", "registar.pdv_oslobodjenje", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            }
            
            // POZICIJE_U_MAGACINU adds both the position register and position turnover. The
            // reports menu adds a stock-by-position report under the same option.
            if(Procedure.programPokrenut && Opcija.ukljuceno(Opcija.POZICIJE_U_MAGACINU)){
            	registarSubMenu.add(createSubMenuItemButton("Registar pozicija", "registar.pozicije", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
                registarSubMenu.add(createSubMenuItemButton("Promet pozicije", "promet.pozicije", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            }
            
            // Attaches the article submenu. After this point the variable is free to be reused.
            registarMenu.add(createMenuItemActivateButton("Registri za artikle", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), registarSubMenu));

            if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
                // Customer loyalty registers, built only with KASA_KUPAC on. The submenu gets its
                // own activate button at the end of this block.
                if (Opcija.ukljuceno(Opcija.KASA_KUPAC)) {
                	registarSubMenu = createVerticalMeny("Kupci");
                    
                	registarSubMenu.add(createSubMenuItemButton("Kupci", "registar.kupci", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
                    
                    // KASA_KUPAC value 5 opens the amount-based discount register. Otherwise the
                    // label is 'Bonus' when the integer value is 6 or the double value is 3.0,
                    // else 'Rabat', with the same action either way. For example, value 3 gives
                    // 'Bonus' and, through the next check, also the Akcije item.
                    if(Opcija.vrednostInt(Opcija.KASA_KUPAC) == 5){
                    	registarSubMenu.add(createSubMenuItemButton("Rabat", "registar.rabata.kupac_rab_iznos", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
                    }else{
                    	registarSubMenu.add(createSubMenuItemButton(Opcija.vrednostInt(Opcija.KASA_KUPAC) == 6 || Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3 ? "Bonus" : "Rabat", "registar.rabata.kupac_rab", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));	
                    }
                    
                    if(Opcija.vrednostInt(Opcija.KASA_KUPAC) == 3 || Opcija.vrednostInt(Opcija.KASA_KUPAC) == 6){
                    	registarSubMenu.add(createSubMenuItemButton("Akcije", "registar.akcija_kupci", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
                    }
                    
                    // Discount per customer appears for one add-on or for KASA_KUPAC value 7.
                    if(Dodatak.city() || Opcija.vrednostInt(Opcija.KASA_KUPAC) == 7){
                    	registarSubMenu.add(createSubMenuItemButton("Rabat za kupca", "rabat.zakupca", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
                    }
                    
                    // The substring test is case-sensitive: the option's description must contain
                    // 'PENZIONERI' in capitals for the Kasa popust item.
                    if(Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI") ){
                    	registarSubMenu.add(createSubMenuItemButton("Kasa popust", "kasa.popust", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
                    }
                    
                    registarMenu.add(createMenuItemActivateButton("Kupci", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), registarSubMenu));
                }
                
                // Pharmacy registers need Opcije.apoteka. This submenu and Kupci both sit inside
                // the started, non-MINI_ROBNO check.
                if (Opcije.apoteka) {
                	registarSubMenu = createVerticalMeny("Apoteka");

                    registarSubMenu.add(createSubMenuItemButton("Lijekovi", "registar.lijekovi", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
                    registarSubMenu.add(createSubMenuItemButton("Usluge", "registar.usluga", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
                    registarSubMenu.add(createSubMenuItemButton("Ljekari", "registar.ljekari", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
                    registarSubMenu.add(createSubMenuItemButton("Pacijenti", "registar.pacijenti", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
                    registarSubMenu.add(createSubMenuItemButton("Channel", "registarun", "channel", "channel", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
                    
                    registarMenu.add(createMenuItemActivateButton("Apoteka", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), registarSubMenu));
                }
            }
            
            // Last submenu built inside the kor_ovl_apl check.
            registarSubMenu = createVerticalMeny("Ostali registri");
            // The VAT refund customers register is unconditional within this submenu.
            registarSubMenu.add(createSubMenuItemButton("Kupci za PDV povrat", "registar.kupaca.pdv", ImageCache.getIcon("osnova/komitent_stavka_bg.gif"), ImageCache.getIcon("osnova/komitent_aktivna_bg.gif"), registarSubMenu));
            
            if(Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){
            	registarSubMenu.add(createSubMenuItemButton("Ambalaža", "registar.ambalaža", ImageCache.getIcon("osnova/ambalaza_registar_stavka_bg.gif"), ImageCache.getIcon("osnova/ambalaza_registar_aktivna_bg.gif"), registarSubMenu));
            }
            
            // Halls and tables need Opcije.kasa_sto and TOUCH_SCREEN, with MINI_ROBNO off. Opcija
            // is called here without a programPokrenut test.
            if (Opcije.kasa_sto && Opcija.ukljuceno(Opcija.TOUCH_SCREEN) && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
            	registarSubMenu.add(createSubMenuItemButton("Sale", "registar.sala", ImageCache.getIcon("osnova/sala_registar_stavka_bg.gif"), ImageCache.getIcon("osnova/sala_registar_aktivna_bg.gif"), registarSubMenu));
                registarSubMenu.add(createSubMenuItemButton("Stolovi", "registar.stolovi", ImageCache.getIcon("osnova/stolovi_registar_stavka_bg.gif"), ImageCache.getIcon("osnova/stolovi_registar_aktivna_bg.gif"), registarSubMenu));
            }
            
            // Costs, remarks and shift are unconditional. The shift label comes from
            // Nazivi.Smjena.
            registarSubMenu.add(createSubMenuItemButton("Trošak", "registar.trošak", ImageCache.getIcon("osnova/registar_troskova_bg.gif"), ImageCache.getIcon("osnova/registar_troskova_aktivna.gif"), registarSubMenu));
            registarSubMenu.add(createSubMenuItemButton("Napomena", "registar.napomene", ImageCache.getIcon("osnova/napomene_bg.gif"), ImageCache.getIcon("osnova/napomene_aktivna.gif"), registarSubMenu));
            registarSubMenu.add(createSubMenuItemButton(Nazivi.Smjena(false), "registar.smjena", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            
            // Vehicles are listed here unless the program is started with the first pump option
            // on. In that case the customer submenu's Vozila item covers the register instead.
            if(!Procedure.programPokrenut || !Opcija.ukljuceno(Opcija.PUMPA_BOSS)){
            	registarSubMenu.add(createSubMenuItemButton("Vozila", "registar.vozila", ImageCache.getIcon("osnova/vozila_registar_stavka_bg.gif"), ImageCache.getIcon("osnova/vozila_registar_aktivna_bg.gif"), registarSubMenu));
            }
            
            // Two list registers, each behind its own add-on check and a started program.
            if(Procedure.programPokrenut && Dodatak.dragstes()) registarSubMenu.add(createSubMenuItemButton("Vozači", "registarun", "vozaci_utovar", "vozaci_utovar", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            if(Procedure.programPokrenut && Dodatak.trigema()) registarSubMenu.add(createSubMenuItemButton("Tip rezervacije", "registarun", "tip_rezervacije", "tip_rezervacije", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            
            // The currency register opens the dated variant when the add-on check passes in a
            // started program, and the plain one otherwise.
            registarSubMenu.add(createSubMenuItemButton("Valuta", Procedure.programPokrenut && Dodatak.piramida() ? "registar.valuta_datum" : "registar.valuta", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));

            if(Procedure.programPokrenut && Dodatak.piramida()){
            	// Five registers for one add-on, among them ramps and their scheduling.
            	registarSubMenu.add(createSubMenuItemButton("Najava gosta", "registar.najava_gosta", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            	registarSubMenu.add(createSubMenuItemButton("Registar rampi za istovar/utovar", "registar.rampe_skla", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            	registarSubMenu.add(createSubMenuItemButton("Raspoređivanje istovar/utovar", "unos.rampe", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            	registarSubMenu.add(createSubMenuItemButton("Zgrada", "registarun", "zgrade", "zgrade", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            	registarSubMenu.add(createSubMenuItemButton("Prostorije", "registar.prostorija", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            }
            
            // Entry types are listed for version 'S' in a started program.
            if(Procedure.programPokrenut && Opcije.verzija.equalsIgnoreCase("S")) registarSubMenu.add(createSubMenuItemButton("Tip ulaza", "registarun", "tip_ulaza", "tip_ulaza", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
        }

        // for kor_ovl_apl 6 and 7 this button opens the article registers submenu
        registarMenu.add(createMenuItemActivateButton("Ostali registri", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), registarSubMenu));

        // Items after the submenus sit directly on the register panel. Skladišta and Preduzeća are
        // unconditional.
        if(Procedure.programPokrenut && Dodatak.city()){
        	registarMenu.add(createMenuItemButton("Plan komercijalista", "plan.komercijalista", ImageCache.getIcon("osnova/komitent_stavka_bg.gif"), ImageCache.getIcon("osnova/komitent_aktivna_bg.gif")));
        }
        
        if(Procedure.programPokrenut && Dodatak.pass()){
        	registarMenu.add(createMenuItemButton(" Operacija", "registar.operacija", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        
        // The pumps register uses the 'registarun' form of createMenuItemButton, which takes the
        // same two extra strings as the submenu form. Either pump option adds it.
        if(Procedure.programPokrenut && (Opcija.ukljuceno(Opcija.PUMPA_BOSS) || Opcija.ukljuceno(Opcija.PUMPA_PETROLSOFT))){
        	registarMenu.add(createMenuItemButton("Pumpe", "registarun", "pumpa", "pumpi", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }

        registarMenu.add(createMenuItemButton("Skladišta", "registar.skla", ImageCache.getIcon("osnova/skladiste_stavka_bg.gif"), ImageCache.getIcon("osnova/skladiste_aktivna_bg.gif")));
        registarMenu.add(createMenuItemButton("Preduzeća", "registar.preduzeća", ImageCache.getIcon("osnova/registar_preduzeca_bg.gif"), ImageCache.getIcon("osnova/registar_preduzeca_aktivna.gif")));
        
        // Two items for one add-on: one list through 'registarun' and one dedicated register.
        if(Procedure.programPokrenut && Dodatak.autocentar()) {
        	registarMenu.add(createMenuItemButton("Majstora", "registarun", "majstor", "majstora", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            registarMenu.add(createMenuItemButton("Auta", "registar.auta", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        
        // Returns the register button wrapping the fully built panel.
        return createMenuBarButton(ImageCache.getIcon("osnova/btn_registri.png"), ImageCache.getIcon("osnova/btn_registri_aktivan.png"), "Registar", registarMenu);
    }
	
	/**
	 * Three fixed items for the packaging button: turnover entry, the packaging register and the
	 * packaging turnover report.
	 */
	private JComponent createAmbalazaMenu(){
    	JToolBar ambalazaMenu = createVerticalMeny("Trupci");
    	
    	ambalazaMenu.add(createMenuItemTitleLabel("Ambalaža", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_ambalaza.png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
    	
    	ambalazaMenu.add(createMenuItemButton("Promet ambalaže", "promet.ambpromet", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
    	ambalazaMenu.add(createMenuItemButton("Ambalaža", "registar.ambalaža", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
    	ambalazaMenu.add(createMenuItemButton("Promet po ambalaži", "izv.prom_ambalaže", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
    	
    	return createMenuBarButton(ImageCache.getIcon("osnova/btn_ambalaza.png"), ImageCache.getIcon("osnova/btn_ambalaza_aktivan.png"), "Ambalaža", ambalazaMenu);
    }

	/**
	 * Builds the Promet panel in two shapes. For kor_ovl_apl other than 6 and 7 it adds the full
	 * document set, with many items tied to options or add-ons. For 6 and 7, the else branch adds
	 * a short fixed list. Several ifs have no braces and guard only the single menu.add that
	 * follows, and some blocks nest further than the indentation shows.
	 */
	private JComponent createPrometMenu() {
		final JToolBar menu = createVerticalMeny("Promet");

		menu.add(createMenuItemTitleLabel("Promet", com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_prom.png"), com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
		
		// Start of the full branch. It runs until the '}else {' that precedes the reduced list.
		if (!(Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7)) {
			
		// Invoicing is the first and unconditional item of the full branch.
		menu.add(createMenuItemButton("Izlaz - fakturisanje", "promet.izlaz",
						com.pellevex.basetools.util.ImageCache.getIcon("osnova/fakturisanje_stavka_bg.gif"),
						com.pellevex.basetools.util.ImageCache.getIcon("osnova/fakturisanje_aktivna_bg.gif")));
		// Inside the full branch each option check still starts with programPokrenut. In the
		// reduced branch below, the same checks leave it out.
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Opcija.ukljuceno(Opcija.TRIGEMA)) {
			menu.add(createMenuItemButton("Unos računa", "program.trigma",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

		}
		// Two euro invoicing variants, each behind its own add-on check, with different action
		// keys under the same label.
		if(Procedure.programPokrenut && Dodatak.vs_comerc()){
			menu.add(createMenuItemButton("Izlaz EUR - fakturisanje", "promet.izlazeuro",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/predracun_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/predracun_aktivna_bg.gif")));		
		}
		if(Procedure.programPokrenut && Dodatak.zozi()){
			menu.add(createMenuItemButton("Izlaz EUR - fakturisanje", "promet.izlazeuro2",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/predracun_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/predracun_aktivna_bg.gif")));		
		}
		
		// Pro forma is unconditional in both branches.
		menu.add(createMenuItemButton("Predračun", "promet.predračun",
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/predracun_stavka_bg.gif"),
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/predracun_aktivna_bg.gif")));
		
		//da li je dodatak
		if (Procedure.programPokrenut && Dodatak.partner()) {
		// Shipment submenu with two items, attached to the main panel through one activate button.
		JToolBar pos = createVerticalMeny("Pošiljka");
		
		pos.add(createMenuItemButton("Pošiljka1", "promet.posiljka",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/predracun_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/predracun_aktivna_bg.gif")));
		pos.add(createMenuItemButton("Pošiljka2", "promet.posiljka2",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/popis_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/popis_aktivna_bg.gif")));
		
		menu.add(createMenuItemActivateButton("Pošiljka",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/registri_komitenti_sub_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/registri_komitenti_sub_aktivna_bg.gif"),
				pos));
		}
		
		// For a different add-on, a single shipment item goes straight onto the panel, using the
		// same key as the first submenu item above.
		if(Procedure.programPokrenut && Dodatak.triomax()){
			menu.add(createMenuItemButton("Pošiljka", "promet.posiljka",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/predracun_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/predracun_aktivna_bg.gif")));	
		}
		// Pre-calculation needs the same option as 'Unos računa' above, but without the MINI_ROBNO
		// test.
		if(Procedure.programPokrenut && Opcija.ukljuceno(Opcija.TRIGEMA)){
			menu.add(createMenuItemButton("Predkalkulacija", "promet.predkalkulacija",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/predracun_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/predracun_aktivna_bg.gif")));	
		}
		
		// Levelling and entry calculations are unconditional in the full branch.
		menu.add(createMenuItemButton("Nivelacija", "promet.nivelacija",
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/nivelacija_stavka_bg.gif"),
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/nivelacija_aktivna_bg.gif")));
		menu.add(createMenuItemButton("Ulaz - kalkulacije", "promet.ulaz",
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/ulaz_stavka_bg.gif"),
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/ulaz_aktivna_bg.gif")));
			
		// Receipt of entries for one add-on reuses a servis key.
		if (Procedure.programPokrenut && Dodatak.italystill()) {
		menu.add(createMenuItemButton("Prijem ulaza", "servis.prijem_butik2",
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/prijem_podataka_bg.gif"),
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/prijem_podataka_aktivna.gif")));
		}
		
		// Braceless if: only the Uplate item depends on this condition.
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) 
		menu.add(createMenuItemButton("Uplate", "promet.uplate",
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/uplate_stavka_bg.gif"),
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/uplate_aktivna_bg.gif")));
		//da li je dodatak
		if (Procedure.programPokrenut && Dodatak.piramida()) {
		// Three items, each in its own block behind the same add-on check.
		menu.add(createMenuItemButton("Predatnica", "promet.predatnica",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));			
		}	
		
		if (Procedure.programPokrenut && Dodatak.piramida()) {
		menu.add(createMenuItemButton("Prikaz prodajnih porudžbenica", "izv.prodajna_porudzbenica",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));			
		}
		
		if (Procedure.programPokrenut && Dodatak.piramida()) {
		menu.add(createMenuItemButton("Prikaz kalkulacija", "izv.prikaz_kalkulacija",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));			
		}
		
		// Purchasing submenu: six items built together and attached as one activate button.
		if (Procedure.programPokrenut && Dodatak.piramida()) {
		JToolBar nab = createVerticalMeny("Nabavka");
		nab.add(createSubMenuItemButton("Porudžbenica", "promet.porudzbenica",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), nab));
		
		
		nab.add(createSubMenuItemButton("Prikaz porudžbenica", "izv.porudzbenica",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), nab));
		
		
		nab.add(createSubMenuItemButton("Nalog za prijem", "promet.zahtjev_za_nabavku",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), nab));
		
		
		
		nab.add(createSubMenuItemButton("Prijemni list", "promet.prijemni_list",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), nab));
		
		
		nab.add(createSubMenuItemButton("Prikaz prijemnih listova", "izv.prijemna_porudzbenica",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), nab));
		nab.add(createSubMenuItemButton("Prikaz internih izlaza", "izv.interni_izlaz",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), nab));
		
		
		
		menu.add(createMenuItemActivateButton("Nabavka",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"),
				nab));
		}if (Procedure.programPokrenut && Dodatak.tesoro()) {
		// Guarded by the add-on if that begins on the closing-brace line above. It is independent
		// of the purchasing block.
		menu.add(createMenuItemButton("Učitavanje faktura Excel", "promet.import_faktura_xlsx",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));			
		}
		if (Procedure.programPokrenut && Dodatak.higra()) {
		menu.add(createMenuItemButton("Učitavanje podataka Apoteka", "promet.import_higra",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));			
		}
		// Two import items for one add-on, each in its own block.
		if (Procedure.programPokrenut && Dodatak.pass()) {
		menu.add(createMenuItemButton("Učitavanje podataka POPIS", "promet.import_popis_pass",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));			
		}
		if (Procedure.programPokrenut && Dodatak.pass()) {
		menu.add(createMenuItemButton("Učitavanje računa INFOR", "promet.import_racuna_pass",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));			
		}
		// Takings import from CSV appears for any of three add-on checks.
		if (Procedure.programPokrenut && (Dodatak.globus() || Dodatak.monaco() || Dodatak.dragstes())) {
		menu.add(createMenuItemButton("Učitavanje pazara CSV", "promet.import_pazaracsv",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));			
		}
		// Braceless if: only goods receipt depends on this condition. The same applies to the work
		// order item after it.
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) 
		menu.add(createMenuItemButton("Prijem Robe", "promet.prijem_robe",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));			
		
		if (Procedure.programPokrenut && Dodatak.autocentar()) 
		menu.add(createMenuItemButton("Radni Nalog", "promet.rnalog_auto",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));	
		// The requisition import needs the add-on check that also enables purchasing.
		if (Procedure.programPokrenut && Dodatak.piramida()) {
		menu.add(createMenuItemButton("Trebovanje import XML", "promet.import_trebovanje_csv",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));			
		}

		// Popis is unconditional in the full branch.
		menu.add(createMenuItemButton("Popis", "promet.popis",
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/popis_stavka_bg.gif"),
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/popis_aktivna_bg.gif")));
		// Credit note entry: the label joins 'Knjižna ' with Nazivi.Obavijest text.
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) menu.add(createMenuItemButton("Knjižna "+Nazivi.Obavijest(false), "promet.ko",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));		

		// Two ifs without braces. The outer one's body is the inner if, so the series submenu
		// needs a started program, MINI_ROBNO off and Opcije.serija.
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) 
			if ( Opcije.serija ) {
			
			JToolBar serije = createVerticalMeny("Serije");
			
			serije.add(createSubMenuItemButton("Izmjena serija", "promet.izmjena_serija",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), serije));
			
			serije.add(createSubMenuItemButton("Kontrolni broj","promet.kontrolni_broj_serija",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), serije));
			
			
			menu.add(createMenuItemActivateButton("Serije",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"),
					serije));
			}
		
		// Automatic transfer is hidden when the add-on check passes. The next item needs one of
		// two other add-on checks.
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)&&!Dodatak.piramida()) menu.add(createMenuItemButton("Automatska Prenosnica", "promet.aut_pren",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)&&(Dodatak.globus() || Dodatak.monaco())) 
			menu.add(createMenuItemButton("Automatski prenos otpremnica", "promet.aut_upis_otpremnica",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		
		
		// Braceless if: only packaging turnover depends on it.
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) 
		menu.add(createMenuItemButton("Promet ambalaže", "promet.ambpromet",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/ambalaza_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/ambalaza_aktivna_bg.gif")));			
		
		// The TK difference entry is shown for every version other than 'S' and does not depend on
		// programPokrenut.
		if (!Opcije.verzija.equalsIgnoreCase("S"))
		menu.add(createMenuItemButton("Unos iznosa razlike za TK na malo", "promet.tkrazlika",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/promet_tkmalo_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/promet_tkmalo_aktivna.gif")));
		
		// Reservation posting, braceless, needs a started program with MINI_ROBNO off. The reduced
		// branch has the same item.
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) 
			menu.add(createMenuItemButton("Knjiženje rezervacija", "izv.rez_knjiženje",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/knjizenje_rezervacija_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/knjizenje_rezervacija_aktivna_bg.gif")));			
		
		// XLS receipt appears for any of three add-on checks.
		if (Procedure.programPokrenut && (Dodatak.city() || Dodatak.media_group() || Dodatak.store())) 
			menu.add(createMenuItemButton("Prijem iz XLS - a", "izv.prijem_iz_xlsa",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/knjizenje_rezervacija_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/knjizenje_rezervacija_aktivna_bg.gif")));			
	
		// This block's closing brace comes after the KEPU submenu. The KEPU items therefore also
		// require ovlascenje other than 3 and kor_ovlascenje1 other than 1.
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && (Procedure.ovlascenje!=3 && Procedure.kor_ovlascenje1!=1)) {
			menu.add(createMenuItemButton("Knjiženje avansa", "promet.knjizenje_avansa",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));	
		
		
		// KEPU submenu: version 'S' with the add-on check failing.
		if (Opcije.verzija.equalsIgnoreCase("S") && !Dodatak.piramida()) { 
			JToolBar knjizenje_kepu = createVerticalMeny("Knjiženje u KEPU");

			knjizenje_kepu.add(createSubMenuItemButton("Unos uplata u KEPU", "promet.nal_kepu",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), knjizenje_kepu));


			knjizenje_kepu.add(createSubMenuItemButton("Knjiženje uplata u KEPU", "promet.knjiženje_kepu",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), knjizenje_kepu));


			menu.add(createMenuItemActivateButton("Knjiženje u KEPU",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"),
					knjizenje_kepu));
		}
		}
		
		// A long block whose braces enclose everything down to the reclamation entries. All of
		// those need a started program with MINI_ROBNO off.
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
			// The KUF/KIF posting item needs KNJIZENJE_KUF_KIF.
			if(Opcija.ukljuceno(Opcija.KNJIZENJE_KUF_KIF)) menu.add(createMenuItemButton("Knjiženje u knjigu Kuf-a i Kif-a", "promet.robno_kufkif",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/knjizenje_kif_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/knjizenje_kif_aktivna_bg.gif")));
			
			// Automatic levelling appears when any of several cash or discount settings is on,
			// including a KASA_CENA double value of exactly 1.0, and the add-on check at the end
			// fails.
			if((Opcije.apoteka || Opcije.kasaizmena || Opcija.ukljuceno(Opcija.RABAT_U_NOMENKLATURI) 
					|| Opcija.ukljuceno(Opcija.DNEVNA_AKCIJA_KASA) || Opcija.ukljuceno(Opcija.POSEBNE_AKCIJE_KASA) 
					|| Opcija.ukljuceno(Opcija.POPUST_KASA) || Opcija.vrednostDouble(Opcija.KASA_CENA)==1 || Dodatak.bracaLazic()) 
				&& Procedure.programPokrenut && !Dodatak.piramida()) menu.add(createMenuItemButton("Automatska nivelacija", "promet.aut_niv",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			
			// The percentage levelling appears with AUTOMATSKA_NIVELACIJA on or for any of five
			// add-on checks.
			if((Opcija.ukljuceno(Opcija.AUTOMATSKA_NIVELACIJA) || Dodatak.city() || Dodatak.media_group() || Dodatak.x_sport() || Dodatak.msprom() || Dodatak.store())) menu.add(createMenuItemButton("Automatska nivelacija %", "promet.aut_niv_proc",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			
			// Material reservation for work orders needs SERVIS_VOZILA, the same option as the
			// vehicle service button.
			if (Opcija.ukljuceno(Opcija.SERVIS_VOZILA)) menu.add(createMenuItemButton("Radni nalog- rezervacija materijala", "promet.radnal_rezervacija",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));			
			
			// The inner programPokrenut test repeats the enclosing one. The two automatic items
			// need only the add-on check.
			if ((Procedure.programPokrenut && Dodatak.dragstes_za_novu())) {
				menu.add(createMenuItemButton("Automatski avansi", "promet.aut_avansi",
						com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
						com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
				menu.add(createMenuItemButton("Automatski zbirni računi", "promet.aut_zbirniracuni",
						com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
						com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			}
			// Orders by salesperson and reservation overview each need a different add-on check.
			if(Procedure.programPokrenut && Dodatak.piramida()) menu.add(createMenuItemButton("Narudzbe po putniku", "promet.narudzbe_putnik",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/fakturisanje_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/fakturisanje_aktivna_bg.gif")));		
			
			if(Procedure.programPokrenut && Dodatak.hit_auto()) menu.add(createMenuItemButton("Pregled rezervacija", "izv.rezervacije_pregled",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/fakturisanje_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/fakturisanje_aktivna_bg.gif")));	
			
		// This add-on block holds the calculation view and both reclamation entries, so they
		// appear only for that add-on with MINI_ROBNO off.
		if (Procedure.programPokrenut && Dodatak.piramida()) { 
			menu.add(createMenuItemButton("Prikaz kalkulacija", "izv.prikaz_kalkulacija",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		
		
		menu.add(createMenuItemButton("Unos reklamacije-kupac", "unos.reklamacija",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		
		menu.add(createMenuItemButton("Unos reklamacije-dobavljač", "unos.reklamacija_dobavljac",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		}
	}else {
		// Reduced list for kor_ovl_apl 6 and 7: invoicing, pro forma, goods receipt, levelling,
		// stocktaking and reservation posting. Its option checks call Opcija without
		// programPokrenut.
		menu.add(createMenuItemButton("Izlaz - fakturisanje", "promet.izlaz",
								com.pellevex.basetools.util.ImageCache.getIcon("osnova/fakturisanje_stavka_bg.gif"),
								com.pellevex.basetools.util.ImageCache.getIcon("osnova/fakturisanje_aktivna_bg.gif")));
		if (!Opcija.ukljuceno(Opcija.MINI_ROBNO) && Opcija.ukljuceno(Opcija.TRIGEMA)) {
			menu.add(createMenuItemButton("Unos računa", "program.trigma",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

		}
		
		menu.add(createMenuItemButton("Predračun", "promet.predračun",
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/predracun_stavka_bg.gif"),
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/predracun_aktivna_bg.gif")));
		if (!Opcija.ukljuceno(Opcija.MINI_ROBNO))
		menu.add(createMenuItemButton("Prijem Robe", "promet.prijem_robe",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			 // Braceless if: only Nivelacija is hidden, and only for kor_ovl_apl 7.
			 if(Procedure.kor_ovl_apl != 7)
		menu.add(createMenuItemButton("Nivelacija", "promet.nivelacija",
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/nivelacija_stavka_bg.gif"),
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/nivelacija_aktivna_bg.gif")));
		
		
		
		menu.add(createMenuItemButton("Popis", "promet.popis",
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/popis_stavka_bg.gif"),
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/popis_aktivna_bg.gif")));

		if (!Opcija.ukljuceno(Opcija.MINI_ROBNO))
		menu.add(createMenuItemButton("Knjiženje rezervacija", "izv.rez_knjiženje",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/knjizenje_rezervacija_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/knjizenje_rezervacija_aktivna_bg.gif")));		

}
		// Both branches end here, and the finished panel goes into the Promet button.
		return createMenuBarButton(com.pellevex.basetools.util.ImageCache.getIcon("osnova/btn_promet.png"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/btn_promet_aktivan.png"),
				"Promet",
				menu);
	}
	/**
	 * Vehicle service panel with five fixed items. The makes register uses the 'registarun' form.
	 */
	private JComponent createServisAutomobilaMenu() {
		JToolBar menu = createVerticalMeny("Servis");
		menu.add(createMenuItemTitleLabel("Servis vozila",
				ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_popravke.png"),
				ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
		menu.add(createMenuItemButton("Radni nalog", "promet.servisradninalog",
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		menu.add(createMenuItemButton("Registar automobila", "registar.automobila",
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		menu.add(createMenuItemButton("Registar mehaničara", "registar.mehanicara",
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		menu.add(createMenuItemButton("Registar marke vozila", "registarun", "reg_markavozila", "marka vozila",
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		menu.add(createMenuItemButton("Izvještaj po vozilima", "izvjestaj.vozila",
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		return createMenuBarButton(ImageCache.getIcon("osnova/btn_popravke.png"),
				ImageCache.getIcon("osnova/btn_popravke_aktivan.png"), "Servis vozila", menu);
	}

	/**
	 * Alternative Promet panel for ovlascenje 3 with kor_ovl_apl 5: entry, levelling and the stock
	 * report, reusing the action keys of the full menus.
	 */
	private JComponent createKasaKrusikMenu() {
		JToolBar menu = createVerticalMeny("Promet");
		menu.add(createMenuItemTitleLabel("Promet", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_prom.png"),
				ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
		menu.add(createMenuItemButton("Ulaz - kalkulacije", "promet.ulaz",
				ImageCache.getIcon("osnova/ulaz_stavka_bg.gif"), ImageCache.getIcon("osnova/ulaz_aktivna_bg.gif")));
		menu.add(createMenuItemButton("Nivelacija", "promet.nivelacija",
				ImageCache.getIcon("osnova/nivelacija_stavka_bg.gif"),
				ImageCache.getIcon("osnova/nivelacija_aktivna_bg.gif")));
		menu.add(createMenuItemButton("Lager po skladištu i artiklima", "izv.lager",
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		return createMenuBarButton(ImageCache.getIcon("osnova/btn_promet.png"),
				ImageCache.getIcon("osnova/btn_promet_aktivan.png"), "Promet", menu);
	}

    // Builds the reports menu: reads the per-user report switches from the opcijameni table
    // (when it exists) and then adds the menu bars and buttons.
    private JComponent createIzvMenu() {
        // The panel name, title and button text all come from Nazivi.Izvještaji, so they follow
        // that wording.
        JToolBar menu = createVerticalMeny(Nazivi.Izvještaji(false));
        menu.add(createMenuItemTitleLabel(Nazivi.Izvještaji(false), ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_izv.png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));

        // Per-user switches. Each starts true, so a report is shown unless a matching opcijameni
        // row turns it off. A missing table, an empty result or a label with no row all leave the
        // item visible.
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

        if (Procedure.programPokrenut) {
            // Looks in information_schema for an opcijameni table in schema Procedure.baza before
            // reading it. Databases without the table simply keep all switches on.
            String sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza + "' and TABLE_NAME='opcijameni'";
            CursorTableModel c_tabela = DataCollector.vratiKursorZa(sql, null);

            if (!c_tabela.isEmpty()) {
                // Adds a KORISNIK condition equal to the current user's code for the readTab call
                // that follows.
                UnosFrame.dodajUslov("KORISNIK", Procedure.sifra_korisnika);
                CursorTableModel ctm = UnosFrame.readTab("opcijameni");

                // Every row is compared against every label. When two rows carry the same
                // IZVJESTAJ text, the later row in the result decides, because its value
                // overwrites the earlier one.
                for (int i = 0; i < ctm.getRowCount(); i++) {
                    // Matching is exact and case-sensitive. The stored text must equal the label
                    // character for character, for example 'skladistu' here without a diacritic.
                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Lager po skladistu i artiklima")) {
                        lager1 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }

                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Lager po grupi i podgrupi")) {
                        lager2 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }

                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Lager po brendu i opisu")) {
                        lager3 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }

                    // Labels built from Nazivi match only stored text written with the same Nazivi
                    // wording. If Nazivi returns different text, these rows stop matching and the
                    // default true applies.
                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Lager po gr. i podgr. bez " + Nazivi.promjena(false))) {
                        lager4 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }

                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Lager po količini i " + Nazivi.vrijednosti(false))) {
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

                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals(Nazivi.Cjenovnik(false))) {
                        lager9 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }

                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals(Nazivi.Cjenovnik(false) + " sa valutom")) {
                        lager10 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }

                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals(Nazivi.Cjenovnik(false) + " po grupi/podgrupi")) {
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

                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Total po komitentima i " + Nazivi.vrijednosti(false))) {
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

        // Lager submenu. Items with an opcijameni switch are wrapped in it; the others depend only
        // on option checks.
        JToolBar submenu1 = createVerticalMeny("Lager");
        if (lager1) {
            submenu1.add(createSubMenuItemButton("Lager po skladištu i artiklima", "izv.lager", ImageCache.getIcon("osnova/lager_stavka_bg.gif"), ImageCache.getIcon("osnova/lager_aktivna_bg.gif"), submenu1));
        }
        if (lager2) {
            // lager2 is keyed by 'Lager po grupi i podgrupi', but the button reads 'Lager po
            // grupi' in MINI_ROBNO mode and 'Lager po brendu,grupi i podgrupi' otherwise. The
            // stored key and the visible label therefore differ.
            submenu1.add(createSubMenuItemButton(Procedure.programPokrenut && Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "Lager po grupi" : "Lager po brendu,grupi i podgrupi", "izv.lager_grupa", ImageCache.getIcon("osnova/izv_grupapodgrupa_bg.gif"), ImageCache.getIcon("osnova/izv_grupapodgrupa_aktivna.gif"), submenu1));
        }
        // The series item has no switch. It needs Opcije.serija with MINI_ROBNO off.
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Opcije.serija) {
            submenu1.add(createSubMenuItemButton("Lager po artiklima - Serija", "izv.lager_serija", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
        }
        if (Procedure.programPokrenut && Dodatak.piramida()) {
            submenu1.add(createSubMenuItemButton("Lager po grupi i pod. PIRAMIDA", "izv.lager_grupa_piramida", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
        }
        // The next two items are hidden in MINI_ROBNO mode and under the analysis switch, where
        // the analysis button carries them instead.
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && !Opcija.ukljuceno(Opcija.IZVJESTAJ_ANALIZA)) {
            // The switch for this button is the row 'Lager po brendu i opisu', while the label is
            // 'Lager na dan'. Renaming the button does not change which row controls it.
            if (lager3) {
                submenu1.add(createSubMenuItemButton("Lager na dan", "izv.lager_brend", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }

            // lager4 is keyed by the shortened text 'Lager po gr. i podgr. bez ...', not by this
            // button's label.
            if (lager4) {
                submenu1.add(createSubMenuItemButton("Lager bez " + Nazivi.promjena(false), "izv.lager_neprodavani_grupa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }
        }

        // lager5 applies regardless of MINI_ROBNO and the analysis switch.
        if (lager5) {
            submenu1.add(createSubMenuItemButton("Lager po količini i " + Nazivi.vrijednosti(false), "izv.lager_kol", ImageCache.getIcon("osnova/izv_lagerkolvred_bg.gif"), ImageCache.getIcon("osnova/izv_lagerkolvred_aktivna.gif"), submenu1));
        }

        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && !Opcija.ukljuceno(Opcija.IZVJESTAJ_ANALIZA)) {
            if (lager6) {
                submenu1.add(createSubMenuItemButton("Lager dobavljač/uvoznik", "izv.lager_komt", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }
            if (lager7) {
                submenu1.add(createSubMenuItemButton("Lager polica", "izv.lager_polica", ImageCache.getIcon("osnova/izv_lagerpolica_bg.gif"), ImageCache.getIcon("osnova/izv_lagerpolica_aktivna.gif"), submenu1));
            }

            // Zalihe has no per-user switch and follows only the enclosing checks. The pharmacy
            // variant also needs Opcije.apoteka.
            submenu1.add(createSubMenuItemButton("Zalihe po skladištima", "izv.zalihe", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            if (Opcije.apoteka) submenu1.add(createSubMenuItemButton("Lager po skladištu i artiklima - apoteka", "izv.lager_apoteka", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
        }

        // Stocktaking lists depend only on lager8.
        if (lager8) {
            submenu1.add(createSubMenuItemButton("Popisne liste", "izv.lager_popis", ImageCache.getIcon("osnova/popis_lista_stavka_bg.gif"), ImageCache.getIcon("osnova/popis_lista_aktivna_bg.gif"), submenu1));
        }

        // Stock by position needs POZICIJE_U_MAGACINU, the option that also adds the position
        // registers.
        if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.POZICIJE_U_MAGACINU)) {
            submenu1.add(createSubMenuItemButton("Lager po pozicijama", "izv.lager_pozicije", ImageCache.getIcon("osnova/popis_lista_stavka_bg.gif"), ImageCache.getIcon("osnova/popis_lista_aktivna_bg.gif"), submenu1));
        }
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Opcija.ukljuceno(Opcija.VELICINE)) {
            submenu1.add(createSubMenuItemButton("Lager po veličinama", "izv.lager.velicina", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
        }

        // The Lager activate button is added even if every switch has removed its items.
        menu.add(createMenuItemActivateButton("Lager", ImageCache.getIcon("osnova/lager_sub_bg.gif"), ImageCache.getIcon("osnova/lager_sub_aktivna_bg.gif"), submenu1));

        if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA))
            menu.add(createMenuItemButton("Izvjestaj po broju ugovora", "izv.ugovor", ImageCache.getIcon("osnova/kartica_stavka_bg.gif"), ImageCache.getIcon("osnova/kartica_aktivna_bg.gif")));
        // The article card is unconditional. The variant after it needs an add-on check.
        menu.add(createMenuItemButton("Kartica artikla", "izv.kartica", ImageCache.getIcon("osnova/kartica_stavka_bg.gif"), ImageCache.getIcon("osnova/kartica_aktivna_bg.gif")));
        if (Procedure.programPokrenut && Dodatak.falcon())
            menu.add(createMenuItemButton("Kartica artikla Falcon", "izv.kartica_falcon", ImageCache.getIcon("osnova/kartica_stavka_bg.gif"), ImageCache.getIcon("osnova/kartica_aktivna_bg.gif")));
        // The export view appears when synchronisation is on with a value other than 2 and one
        // add-on check fails, or when the first pump option has a positive value.
        if (Procedure.programPokrenut && ((!Dodatak.siki() && Opcija.ukljuceno(Opcija.SINHRONIZACIJA) && Opcija.vrednostInt(Opcija.SINHRONIZACIJA) != 2) || (Opcija.ukljuceno(Opcija.PUMPA_BOSS) && Opcija.vrednostInt(Opcija.PUMPA_BOSS) > 0)))
            menu.add(createMenuItemButton("Export - prikaz nezavršenih", "izv.export", ImageCache.getIcon("osnova/kartica_stavka_bg.gif"), ImageCache.getIcon("osnova/kartica_aktivna_bg.gif")));

        if (Procedure.programPokrenut && !Dodatak.milojevic() && !Dodatak.monaco() && (Opcija.ukljuceno(Opcija.PUMPA_BOSS) || Opcija.ukljuceno(Opcija.PRIJEM_TXT)))
            menu.add(createMenuItemButton("Export za ministarstvo", "izv.pumpe", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        // Transcript control: a synchronisation description of 'BEZSIFRI' in any case, or one of
        // two add-on checks.
        if (Procedure.programPokrenut && (Opcija.opis(Opcija.SINHRONIZACIJA).equalsIgnoreCase("BEZSIFRI") || Dodatak.city() || Dodatak.milojevic()))
            menu.add(createMenuItemButton("Kontrola prepisa", "izv.kontrola_prepisa", ImageCache.getIcon("osnova/kartica_stavka_bg.gif"), ImageCache.getIcon("osnova/kartica_aktivna_bg.gif")));
        if (Procedure.programPokrenut && Dodatak.siki())
            menu.add(createMenuItemButton("Promet artikala", "izv.prometa_artikala", ImageCache.getIcon("osnova/trgovacke_stavka_bg.gif"), ImageCache.getIcon("osnova/trgovacke_aktivna_bg.gif")));

        // Same pair exclusion as the cash button: only ovlascenje 1 with kor_ovlascenje1 8 loses
        // the article totals.
        if (Procedure.ovlascenje != 1 || Procedure.kor_ovlascenje1 != 8) {
            menu.add(createMenuItemButton("Totali po artiklima", "izv.totali_art", ImageCache.getIcon("osnova/totali_stavka_bg.gif"), ImageCache.getIcon("osnova/totali_aktivna_bg.gif")));
        }

        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))) {
            menu.add(createMenuItemButton("Totali po artiklima - Serija", "izv.totali_art_serija", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }

        // Trade books are dropped for kor_ovl_apl 6 and 7.
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            menu.add(createMenuItemButton("Trgovačke knjige", "izv.total_dok", ImageCache.getIcon("osnova/trgovacke_stavka_bg.gif"), ImageCache.getIcon("osnova/trgovacke_aktivna_bg.gif")));
        }

        // The turnover submenu is skipped for the pair ovlascenje 1 / kor_ovlascenje1 8 and for
        // kor_ovl_apl 6 and 7.
        if ((Procedure.ovlascenje != 1 || Procedure.kor_ovlascenje1 != 8) && !(Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7)) {
            // submenu1 is reassigned here. The Lager submenu is already attached.
            submenu1 = createVerticalMeny("Promet po grupama, komitentima...");

            if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.MULTILEVEL))
                submenu1.add(createSubMenuItemButton("Promet po saradnicima", "izv.promet_saradnici", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            // promet1 controls both group-turnover items. The movement analysis after them also
            // needs it.
            if (promet1)
                submenu1.add(createSubMenuItemButton("Promet po grupama", "izv.promet_grupa", ImageCache.getIcon("osnova/izv_prometpogrupama_bg.gif"), ImageCache.getIcon("osnova/izv_prometpogrupama_aktivna.gif"), submenu1));
            if (promet1)
                submenu1.add(createSubMenuItemButton("Promet po grupama i dobavljačima", "izv.promet_grupa1", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Dodatak.pass() && promet1)
                submenu1.add(createSubMenuItemButton("Analiza gibanja artikala", "izv.analiza_gibanja", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            // Purchase-value turnover needs the option on and its description exactly '1'.
            if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && !Opcija.ukljuceno(Opcija.IZVJESTAJ_ANALIZA) && Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.opis(Opcija.TRIGEMA).equals("1"))
                submenu1.add(createSubMenuItemButton("Promet po nabavnom iznosu", "izv.promet_nab", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));

            // promet3 alone decides turnover by customer and article.
            if (promet3)
                submenu1.add(createSubMenuItemButton("Promet po komitentima i artiklima", "izv.prom_komt_art", ImageCache.getIcon("osnova/izv_prometkomt_bg.gif"), ImageCache.getIcon("osnova/izv_prometkomt_aktivna.gif"), submenu1));

            // Items in this block need a started program with MINI_ROBNO off.
            if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
                if (Opcija.ukljuceno(Opcija.TRIGEMA) || Opcija.ukljuceno(Opcija.BUTIK))
                    submenu1.add(createSubMenuItemButton("Promet serija po komt. i art.", "izv.promet_po_serijama", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                if (promet12)
                    submenu1.add(createSubMenuItemButton("Promet po proizvođačima i komit.", "izv.prom_proiz_art", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                if (promet5)
                    submenu1.add(createSubMenuItemButton("Total po komitentima i " + Nazivi.vrijednosti(false), "izv.tot_komt_vred", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                // Documents by customer and the per-unit view are also hidden under the analysis
                // switch.
                if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.IZVJESTAJ_ANALIZA)) {
                    if (promet4)
                        submenu1.add(createSubMenuItemButton("Prikaz dokumenata po komitentima", "izv.prom_dok_komt", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                    // Inside promet6, the kind of button depends on categories. With
                    // KATEGORIJE_ZA_KOMITENTE on and promet7 true it is a plain sub-item;
                    // otherwise the separator variant is used.
                    if (promet6) {
                        if (Opcija.ukljuceno(Opcija.KATEGORIJE_ZA_KOMITENTE) && promet7) {
                            submenu1.add(createSubMenuItemButton("Prikaz po komitentima i pj", "izv.prom_komt_posl", ImageCache.getIcon("osnova/izv_komtposl_bg.gif"), ImageCache.getIcon("osnova/izv_komtposl_aktivna.gif"), submenu1));
                        } else if (promet6) {
                            submenu1.add(createSubMenuItemSeparatorButton("Prikaz po komitentima i pj", "izv.prom_komt_posl", ImageCache.getIcon("osnova/izv_komtposl_bg.gif"), ImageCache.getIcon("osnova/izv_komtposl_aktivna.gif"), submenu1));
                        }
                    }
                }
                // Category sales use the separator variant and need both KATEGORIJE_ZA_KOMITENTE
                // and promet7.
                if (Opcija.ukljuceno(Opcija.KATEGORIJE_ZA_KOMITENTE) && promet7) {
                    submenu1.add(createSubMenuItemSeparatorButton("Prodaja po kategorijama i proiz.", "izv.po_kat_i_proiz", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
                // Entry by supplier and producer needs one more option on top of the category
                // sales conditions.
                if (Opcija.ukljuceno(Opcija.ICM) && Opcija.ukljuceno(Opcija.KATEGORIJE_ZA_KOMITENTE) && promet7) {
                    submenu1.add(createSubMenuItemButton("Ulaz po dobavljačima i proiz.", "izv.po_dob_i_proiz", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
            }

            // The supplier fund turnover needs only Opcije.apoteka and sits outside the MINI_ROBNO
            // check.
            if (Opcije.apoteka)
                submenu1.add(createSubMenuItemButton("Promet po dobavljaču fond", "izv.prom_dob_fond", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));

            if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
                if (Dodatak.bonatti()) {
                    submenu1.add(createSubMenuItemButton("Promet po veličinama", "izv.totali_po_velicini", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
                // Packaging turnover needs promet8 and the analysis switch off.
                if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.IZVJESTAJ_ANALIZA) && promet8)
                    submenu1.add(createSubMenuItemButton("Promet po ambalaži", "izv.prom_ambalaže", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                if (Opcije.apoteka)
                    submenu1.add(createSubMenuItemButton("Promet po ljekarima i pacijentima - apoteka", "izv.prom_apoteka", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                // Two reports behind one option. The reservations turnover key appears again
                // behind an add-on check.
                if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.TRIGEMA)) {
                    submenu1.add(createSubMenuItemButton("Promet po tarifnim brojevima", "izv.ulazpotarifnimbrojevima", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                    submenu1.add(createSubMenuItemButton("Promet rezervacija", "izv.prometrezervacija", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
                if (Procedure.programPokrenut && Dodatak.bracaLazic()) {
                    submenu1.add(createSubMenuItemButton("Izvjestaj rezervacija", "izvjestaj.rezervacije", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                    submenu1.add(createSubMenuItemButton("Promet rezervacija", "izv.prometrezervacija", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
                if (Procedure.programPokrenut && Dodatak.trend()) {
                    submenu1.add(createSubMenuItemButton("Promet Trend", "izv.promettrend", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
                if (Procedure.programPokrenut && Dodatak.hermes()) {
                    submenu1.add(createSubMenuItemButton("Promet Hermes", "izv.promethermes", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                    submenu1.add(createSubMenuItemButton("Promet po korisniku", "izv.prometpokorisniku", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
                if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Opcija.ukljuceno(Opcija.CARINA_DEVIZE)) {
                    submenu1.add(createSubMenuItemButton("Promet po carinskim skladištima", "izv.carina_skla", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
                // promet10 controls both daily-turnover items.
                if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Procedure.programPokrenut) {
                    if (promet10)
                        submenu1.add(createSubMenuItemButton("Dnevni promet", "izv.dnevni_promet", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                    if (promet10)
                        submenu1.add(createSubMenuItemButton("Dnevni promet ugostitelja", "izv.prom_dnevni", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
                // The document totals item appears for version 'S'.
                if (Opcije.verzija.equalsIgnoreCase("S")) {
                    submenu1.add(createSubMenuItemButton("Total po dokumetima (IZNOSI)", "izv.tot_dok_iznos", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
                if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && !Opcija.ukljuceno(Opcija.IZVJESTAJ_ANALIZA)) {
                    // Totali po skladištima opens izv.skladiste when the add-on check passes and
                    // izv.total_skla otherwise. promet2 controls both.
                    if (Dodatak.vodovod_bijeljina()) {
                        if (promet2)
                            submenu1.add(createSubMenuItemButton("Totali po skladištima", "izv.skladiste", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                    } else if (promet2)
                        submenu1.add(createSubMenuItemButton("Totali po skladištima", "izv.total_skla", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                    // promet9 controls vehicle totals.
                    if (promet9)
                        submenu1.add(createSubMenuItemButton("Totali po vozilima", "izv.promet_vozila", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
            }

            // The KPO form item appears for version 'S', outside the MINI_ROBNO block.
            if (Opcije.verzija.equalsIgnoreCase("S")) {
                submenu1.add(createSubMenuItemButton("Obrazac KPO", "izv_naslov", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }

            // promet11 applies only in a started program with MINI_ROBNO off.
            if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && promet11) {
                submenu1.add(createSubMenuItemButton("Dokumenti po pdv povratu", "izv.pdv_povrat", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }

            if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && !Opcija.ukljuceno(Opcija.IZVJESTAJ_ANALIZA)) {
                submenu1.add(createSubMenuItemButton("Količine po periodima", "izv.kol_periodi", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }

            // The Excel export needs either pump option or an add-on check.
            if (Procedure.programPokrenut && (Opcija.ukljuceno(Opcija.PUMPA_BOSS) || Opcija.ukljuceno(Opcija.PUMPA_PETROLSOFT) || Dodatak.bracaLazic())) {
                submenu1.add(createSubMenuItemButton("Export regresa u excel", "izv.excceldragstes", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }

            if (Procedure.programPokrenut && Dodatak.piramida()) {
                submenu1.add(createSubMenuItemButton("Excel nabavka, prodaja i zalihe", "export.izv_excel_nabavka_prodaja", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                submenu1.add(createSubMenuItemButton("Izveštaj istovara", "izv.istovara", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }
            if (Procedure.programPokrenut && Dodatak.dragstes()) {
                submenu1.add(createSubMenuItemButton(Nazivi.Izvještaj(false) + " dnevnica", "izv.dnevnica", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }

            // Attaches the turnover submenu. This stays inside the exclusion block, so excluded
            // users get no Promet sub-button.
            menu.add(createMenuItemActivateButton("Promet", ImageCache.getIcon("osnova/promet_sub_bg.gif"), ImageCache.getIcon("osnova/promet_sub_aktivna_bg.gif"), submenu1));
        }

        // Loyalty reports, built only with KASA_KUPAC on. The item set depends on the option's
        // double value. For example, value 3.0 gives 'Po dokumentu Bonus', 'Bonusi po Skladištima'
        // and the bonus calculation report, while 0.0 gives the discount report and the plain 'Po
        // dokumentu'.
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Opcija.ukljuceno(Opcija.KASA_KUPAC)) {
            JToolBar submenuKupci = createVerticalMeny("Kupci");

            if (Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 6) {
                submenuKupci.add(createSubMenuItemButton("Obračun bonusa", "izvjestaj.kupac.izv_obracun_bonusa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenuKupci));
            }
            // Balance and visits, and turnover by customer and article, are present for any value.
            submenuKupci.add(createSubMenuItemButton("Saldo i broj posjeta kupaca", "izvjestaj.kupac.saldo.posjete_izv", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenuKupci));
            if (Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 0) {
                submenuKupci.add(createSubMenuItemButton("Saldo i ostvaren rabat kupaca", "izvjestaj.kupac.saldo.kupac_rabat_izv", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenuKupci));
            }
            if (Opcija.vrednostDouble(Opcija.KASA_KUPAC) != 3 && Opcija.vrednostDouble(Opcija.KASA_KUPAC) != 6) {
                submenuKupci.add(createSubMenuItemButton("Po dokumentu", "izvjestaj.kupac.po.dokumentu.kupac_dok", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenuKupci));
            }
            if (Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3 || Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 6) {
                submenuKupci.add(createSubMenuItemButton("Po dokumentu Bonus", "izvjestaj.kupac.po.dokumentu.kupac_dok1", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenuKupci));
            }
            if (Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3 || Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 6) {
                submenuKupci.add(createSubMenuItemButton("Bonusi po Skladištima", "izvjestaj.kupac.po.dokumentu.kupac_dok2", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenuKupci));
            }
            if (Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3) {
                submenuKupci.add(createSubMenuItemButton("Izvještaj obračuna bonusa", "izvjestaj.kupac.izv_obracun", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenuKupci));
            }
            submenuKupci.add(createSubMenuItemButton("Promet po kupcu i artiklu", "izvjestaj.promet.po.kupcima.i.artiklima.kupac_promet", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenuKupci));
            // The document-and-customer turnover is tested through the integer value 5.
            if (Opcija.vrednostInt(Opcija.KASA_KUPAC) == 5) {
                submenuKupci.add(createSubMenuItemButton("Promet po dok. i kupcima", "izvjestaj.kupac.po.dokumentu.kupac_dok_iznos", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenuKupci));
            }
            if (Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 6) {
                submenuKupci.add(createSubMenuItemButton("Evidencija prodaje", "izvjestaj.kupac.evidencija", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenuKupci));
            }

            menu.add(createMenuItemActivateButton("Kupci", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenuKupci));
        }
        // Invoice submenu. The daily print item is dropped for kor_ovl_apl 6 and 7.
        JToolBar submenu = createVerticalMeny("Računi");
        submenu.add(createSubMenuItemButton("Fakture - otpremnice", "izv.računi", ImageCache.getIcon("osnova/izv_racuni_bg.gif"), ImageCache.getIcon("osnova/izv_racuni_aktivna.gif"), submenu));
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            submenu.add(createSubMenuItemButton("Štampa faktura za dan", "izv.računi_dan", ImageCache.getIcon("osnova/izv_stmpadani_bg.gif"), ImageCache.getIcon("osnova/izv_stmpadani_aktivna.gif"), submenu));
        }
        menu.add(createMenuItemActivateButton("Računi - fakture", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenu));

        // From here to the end of this block, kor_ovl_apl 6 and 7 get none of the calculations,
        // article reports, price lists, orders, pumps or the documents after them.
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            menu.add(createMenuItemButton("Kalkulacije", "izv.kalkulacije", ImageCache.getIcon("osnova/kalkulacije_stavka_bg.gif"), ImageCache.getIcon("osnova/kalkulacije_aktivna_bg.gif")));

            // This test and the two inner programPokrenut tests are the same condition, so the
            // submenus below need a started program.
            if (Procedure.programPokrenut) {
                submenu = createVerticalMeny("Artikli");

                if (Procedure.programPokrenut) {
                    submenu.add(createSubMenuItemButton("Po šifri/nazivu", "izv.nomen", ImageCache.getIcon("osnova/izv_sifranaziv_bg.gif"), ImageCache.getIcon("osnova/izv_sifranaziv_aktivna.gif"), submenu));
                    submenu.add(createSubMenuItemButton("Artikli bez " + Nazivi.cijena(false), "izv.nomen_bez_cena", ImageCache.getIcon("osnova/izv_artikli_bezcijena_bg.gif"), ImageCache.getIcon("osnova/izv_artikli_bezcijena_aktivna.gif"), submenu));
                    submenu.add(createSubMenuItemButton("Artikli po grupi/podgrupi", "izv.nomen_grupa_podgrupa", ImageCache.getIcon("osnova/izv_artikli_grupa_bg.gif"), ImageCache.getIcon("osnova/izv_artikli_grupa_aktivna.gif"), submenu));
                }
                // Two article reports for one add-on check.
                if (Dodatak.piramida()) {
                    submenu.add(createSubMenuItemButton("Artikli po grupi PIRAMIDA ", "izv.nomen_grupa_piramida", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                    submenu.add(createSubMenuItemButton("Dokumentacija za artikle po vrstama ", "dokumentacija.artikla", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                }
                // The discounted price list needs its option and a version other than 'B'.
                if (Opcija.ukljuceno(Opcija.MEDIKOFARM) && !Opcije.verzija.equalsIgnoreCase("B")) {
                    submenu.add(createSubMenuItemButton(Nazivi.Cjenovnik(false) + " sa rabatom", "izv.artikli_rabat", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                }
                menu.add(createMenuItemActivateButton("Artikli", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenu));

                if (Procedure.programPokrenut) {
                    // Price-list submenu. lager9 controls the base list, and lager10 and lager11
                    // control the variants, which also need MINI_ROBNO and the analysis switch
                    // off.
                    submenu1 = createVerticalMeny(Nazivi.Cjenovnik(false));
                    if (lager9) {
                        submenu1.add(createSubMenuItemButton(Nazivi.Cjenovnik(false), "izv.lager_cjenovnik", ImageCache.getIcon("osnova/izv_cjenovnik_bg.gif"), ImageCache.getIcon("osnova/izv_cjenovnik_aktivna.gif"), submenu1));
                    }

                    if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && !Opcija.ukljuceno(Opcija.IZVJESTAJ_ANALIZA)) {
                        if (lager10) {
                            submenu1.add(createSubMenuItemButton(Nazivi.Cjenovnik(false) + " sa valutom", "izv.lager_cjenovnik_valuta", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                        }

                        if (lager11) {
                            submenu1.add(createSubMenuItemButton(Nazivi.Cjenovnik(false) + " po grupi/podgrupi", "izv.lager_cjenovnik_grupa_podgrupa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                        }
                    }
                    menu.add(createMenuItemActivateButton(Nazivi.Cjenovnik(false), ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenu1));

                    // Orders submenu. lager12 and lager13 sit inside the MINI_ROBNO and analysis
                    // check; lager14, for requisitions, does not.
                    submenu1 = createVerticalMeny("Narudžbe");
                    if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && !Opcija.ukljuceno(Opcija.IZVJESTAJ_ANALIZA)) {
                        if (lager12) {
                            submenu1.add(createSubMenuItemButton("Narudžba po periodu", "izv.lager.narudžba_period", ImageCache.getIcon("osnova/narudzbe_period_stavka_bg.gif"), ImageCache.getIcon("osnova/narudzbe_period_aktivna_bg.gif"), submenu1));
                        }
                        if (lager13) {
                            submenu1.add(createSubMenuItemButton("Narudžba", "izv.lager.narudžba", ImageCache.getIcon("osnova/narudzba_stavka_bg.gif"), ImageCache.getIcon("osnova/narudzba_aktivna_bg.gif"), submenu1));
                        }
                        // Orders by supplier need an add-on check in the same inner block.
                        if (Dodatak.semberija_apoteka()) {
                            submenu1.add(createSubMenuItemButton("Narudžba po dobavljačima", "izv.lager.narudžba_dobavljači", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                        }
                    }
                    if (lager14) {
                        submenu1.add(createSubMenuItemButton("Trebovanje", "promet.trebovanje", ImageCache.getIcon("osnova/izv_trebovanje_bg.gif"), ImageCache.getIcon("osnova/izv_trebovanje_aktivna.gif"), submenu1));
                    }
                    if (Procedure.programPokrenut && Dodatak.medaljon())
                        submenu1.add(createSubMenuItemButton(Nazivi.Izvještaj(false) + " urađenih narudžbi", "izv.uradjenih_narudzbi", ImageCache.getIcon("osnova/izv_trebovanje_bg.gif"), ImageCache.getIcon("osnova/izv_trebovanje_aktivna.gif"), submenu1));

                    menu.add(createMenuItemActivateButton("Narudžbe", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenu1));

                    // The pumps panel is always created, but its activate button is added only
                    // inside the first pump option's block. Without that option the panel is
                    // discarded.
                    submenu1 = createVerticalMeny("Pumpe");

                    if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.PUMPA_BOSS)) {
                        // The objects charge report needs the first pump option with value 0.
                        if (Opcija.vrednostInt(Opcija.PUMPA_BOSS) == 0) {
                            submenu1.add(createSubMenuItemButton("Zaduženje objekata", "izv.zaduženje_objekata", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                        }
                        submenu1.add(createSubMenuItemButton("Promet objekata", "izv.promet_nacin_placanja_novi", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                        if (Dodatak.dragstes()) {
                            // This entry is created with the main-item method rather than the
                            // sub-item one, so it is not told which submenu it belongs to.
                            submenu1.add(createMenuItemButton("Email ministarstva", "registarun", "pumpa_email_ministarstvo", "email ministarstvo", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                        }

                        menu.add(createMenuItemActivateButton("Pumpe", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenu1));
                    }
                    // Work history is hidden when the add-on check passes.
                    if (Procedure.programPokrenut && !Dodatak.piramida())
                        menu.add(createMenuItemButton("Istorija rada", "izv.istorija_rada", ImageCache.getIcon("osnova/istorija_dokumenata_stavka_bg.gif"), ImageCache.getIcon("osnova/istorija_dokumenata_aktivna_bg.gif")));

                    // Payments, credit note overview and financial differences are unconditional
                    // within this block.
                    menu.add(createMenuItemButton("Uplate", "izv.uplate_izv", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                    menu.add(createMenuItemButton("Pregled KO", "izv.ko_pregled", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                    menu.add(createMenuItemButton("Finansijske razlike", "izv.finraz", ImageCache.getIcon("osnova/finraz_stavka_bg.gif"), ImageCache.getIcon("osnova/finraz_aktivna_bg.gif")));
                    // Four items for one add-on check, each tested separately or in pairs.
                    if (Dodatak.piramida())
                        menu.add(createMenuItemButton("Merkator B2B razmena", "izv.merkatorb2b", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                    if (Dodatak.piramida())
                        menu.add(createMenuItemButton("Nabavka - EXCEL", "izv.piramida_porudzbe_excel", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                    if (Dodatak.piramida()) {
                        menu.add(createMenuItemButton("Neisporučena roba", "izv.promet_neisporucena_roba", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                        menu.add(createMenuItemButton("Porudzbenice", "izvjestaj.porudzenica", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                    }

                    // Reclamations submenu for the same add-on, added as the last item of the
                    // block.
                    if (Procedure.programPokrenut && Dodatak.piramida()) {
                        submenu1 = createVerticalMeny("Reklamacije");

                        submenu1.add(createSubMenuItemButton("Reklamacije kupca", "izv.reklamacija_piramida", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                        submenu1.add(createSubMenuItemButton("Reklamacije dobavljača", "izv.reklamacija_dobavljac_piramida", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));

                        menu.add(createMenuItemActivateButton("Reklamacije", ImageCache.getIcon("osnova/lager_sub_bg.gif"), ImageCache.getIcon("osnova/lager_sub_aktivna_bg.gif"), submenu1));
                    }
                }
            }
        }

        // The work order overview needs an add-on check.
        if (Procedure.programPokrenut && Dodatak.autocentar())
            menu.add(createMenuItemButton("Pregled Radni Naloga", "izv.rnalog", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        // Analysis items close the panel. Turnover analysis is hidden for the same pair and under
        // the analysis switch, and one variant is hidden when its add-on check passes.
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
            if ((Procedure.ovlascenje != 1 || Procedure.kor_ovlascenje1 != 8) && !Opcija.ukljuceno(Opcija.IZVJESTAJ_ANALIZA)) {
                if (!Dodatak.trigma())
                    menu.add(createMenuItemButton("Analiza prometa", "izv.analiza_prometa", ImageCache.getIcon("osnova/analiza_prometa_stavka_bg.gif"), ImageCache.getIcon("osnova/analiza_prometa_aktivna_bg.gif")));
                if (Dodatak.piramida())
                    menu.add(createMenuItemButton("Analiza prometa - prodaja", "izv.analiza_prometa_piramida", ImageCache.getIcon("osnova/analiza_prometa_stavka_bg.gif"), ImageCache.getIcon("osnova/analiza_prometa_aktivna_bg.gif")));
                if (Opcija.ukljuceno(Opcija.TRIGEMA))
                    menu.add(createMenuItemButton("Analiza prometa - brend", "izv.analiza_prometa_brend", ImageCache.getIcon("osnova/analiza_prometa_stavka_bg.gif"), ImageCache.getIcon("osnova/analiza_prometa_aktivna_bg.gif")));
            }
            // The analysis submenu needs its own option and ovlascenje other than 3.
            if (Opcija.ukljuceno(Opcija.KRUSIK_KASA) && Procedure.ovlascenje != 3) {
                submenu = createVerticalMeny(Nazivi.Izvještaji(false) + " analize");
                submenu.add(createSubMenuItemButton("Prodaja - ostvarena marža", "izv.prodaja_marza", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                submenu.add(createSubMenuItemButton("Prikaz predračuna", "izv.predračuni_knjiženo", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                submenu.add(createSubMenuItemButton("Lager - artikli na svim skladištima", "izv.lager_sva_skladista", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                submenu.add(createSubMenuItemButton("Prodaja iz prošle godine sa sadašnjim lagerom", "izv.promet_prošla_god", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                submenu.add(createSubMenuItemButton("Promet po dobavljačima - HEKTE ulaza", "izv.promet_dobavljač", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                submenu.add(createSubMenuItemButton("Promet artikala za sva skladišta - TOTAL", "izv.promet_sva_skladista", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                submenu.add(createSubMenuItemButton("Analiza prodaje - periodično - HEKTE izlaza", "izv.prodaja_period", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                menu.add(createMenuItemActivateButton("Analiza Krušik", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenu));
            }
            // Petroleum products turnover needs its option.
            if (Opcija.ukljuceno(Opcija.NAFTA))
                menu.add(createMenuItemButton("Naftni derivati", "izv.promet.nafta", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

            if (Opcije.verzija.equalsIgnoreCase("S") && Opcija.ukljuceno(Opcija.TRIGEMA))
                menu.add(createMenuItemButton("Kontrola ulaza od kupca", "izvjestaj.kontrola_uk", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

            // Graphic reports are excluded for kor_ovl_apl 6 and 7 and under the analysis switch.
            if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7 && !Opcija.ukljuceno(Opcija.IZVJESTAJ_ANALIZA)) {
                menu.add(createMenuItemButton("Grafički " + Nazivi.izvještaji(false), "izv.grafika", ImageCache.getIcon("osnova/graficki_izvjestaji_stavka_bg.gif"), ImageCache.getIcon("osnova/graficki_izvjestaji_aktivna_bg.gif")));
            }
        }

        // Three single items, each behind its own add-on check.
        if (Procedure.programPokrenut && Dodatak.molaris())
            menu.add(createMenuItemButton("Totali po artiklima i entitetima", "izv.totali_art_entitetu", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        if (Procedure.programPokrenut && Dodatak.city())
            menu.add(createMenuItemButton("Android izvještaj ", "izv.narudzbe", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        if (Procedure.programPokrenut && Dodatak.aleksic())
            menu.add(createMenuItemButton("Slanje podataka Molson", "izv.monsol", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        // Returns the reports button named by Nazivi.Izvještaji.
        return createMenuBarButton(ImageCache.getIcon("osnova/btn_izvjestaji.png"), ImageCache.getIcon("osnova/btn_izvjestaji_aktivan.png"), Nazivi.Izvještaji(false), menu);
    }

    /**
     * Builds the separate analysis button used when IZVJESTAJ_ANALIZA is on. Its items reuse
     * report actions from createIzvMenu, grouped into stock analysis, turnover analysis and
     * summary invoices. Nothing but the title label is added before programPokrenut is true, so
     * before start the button opens a panel holding only its title.
     */
    private JComponent createIzvMenuAnaliza() {
        //===================analiza
        JToolBar anal = createVerticalMeny("Analiza");
        anal.add(createMenuItemTitleLabel("Analiza", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_izv1.png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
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

        // The stock-analysis panel is created before the programPokrenut check and reassigned
        // twice below. Each version is attached before the next assignment.
        JToolBar submenu = createVerticalMeny("Analiza lagera");
        if (Procedure.programPokrenut) {
            // Same pair exclusion as elsewhere, applied to the turnover analysis item.
            if (Procedure.ovlascenje != 1 || Procedure.kor_ovlascenje1 != 8) {
                if (izvjestaj1) {
                    anal.add(createMenuItemButton("Analiza prometa", "izv"
                     + ".analiza_prometa", ImageCache.getIcon("osnova/analiza_prometa_stavka_bg.gif"), ImageCache.getIcon("osnova/analiza_prometa_aktivna_bg.gif")));
                }
            }
            // Graphic reports are excluded for kor_ovl_apl 6 and 7.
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
            // Attaches the stock-analysis submenu with the Lager icons.
            anal.add(createMenuItemActivateButton("Analiza lagera", ImageCache.getIcon("osnova/lager_sub_bg.gif"), ImageCache.getIcon("osnova/lager_sub_aktivna_bg.gif"), submenu));
            submenu = createVerticalMeny("Analiza prometa");
            // The turnover analysis items all sit behind two exclusions: the pair ovlascenje 1 /
            // kor_ovlascenje1 8, and kor_ovl_apl 6 and 7.
            if (Procedure.ovlascenje != 1 || Procedure.kor_ovlascenje1 != 8) {
                if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
                    // As in createIzvMenu, Totali po skladištima opens izv.skladiste for the
                    // add-on and izv.total_skla otherwise.
                    if (Dodatak.vodovod_bijeljina()) {
                        if (izvjestaj12) {
                            submenu.add(createSubMenuItemButton("Totali po skladištima", "izv.skladiste", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                        }

                    } else if (izvjestaj12) {
                        submenu.add(createSubMenuItemButton("Totali po skladištima", "izv.total_skla", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                    }

                    // Document totals and the KPO form appear only for version 'S'.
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
            // The turnover-analysis activate button is added even if the exclusions left its
            // submenu empty.
            anal.add(createMenuItemActivateButton("Analiza prometa", ImageCache.getIcon("osnova/promet_sub_bg.gif"), ImageCache.getIcon("osnova/promet_sub_aktivna_bg.gif"), submenu));
            submenu = createVerticalMeny("Zbirni računi");
            // Summary invoices are dropped for kor_ovl_apl 6 and 7.
            if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
                if (izvjestaj24) {
                    submenu.add(createSubMenuItemButton("Zbirni računi", "izv.otpremnice.zbirni_računi", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                }

            }
            // Removing a delivery note from a summary invoice is offered only to ovlascenje 4 or
            // kor_ovlascenje1 99.
            if (Procedure.ovlascenje == 4 || Procedure.kor_ovlascenje1 == 99) {
                submenu.add(createSubMenuItemButton("Brisanje otp. iz zbirnog računa", "servis.update_zbirnih", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
            }
            if (izvjestaj13) {
                submenu.add(createSubMenuItemButton("Prikaz dokumenata po komitentima", "izv.prom_dok_komt", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
            }
            anal.add(createMenuItemActivateButton("Zbirni računi", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenu));
            if (izvjestaj17) {
                anal.add(createMenuItemButton("Promet po ambalaži", "izv.prom_ambalaže", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            }

        }
        return createMenuBarButton(ImageCache.getIcon("osnova/btn_izvjestaji1.png"),
         ImageCache.getIcon("osnova/btn_izvjestaji1_aktivan.png"), "Analiza", anal
        );
    }

    /**
     * Summary-invoice panel. The first item is hidden in MINI_ROBNO mode and under the analysis
     * switch; the view by customer and the removal item are always present.
     */
    private JComponent createZbirniRacuniMenu() {
        JToolBar zbirni = createVerticalMeny("Zbirni računi");
        zbirni.add(createMenuItemTitleLabel("Zbirni računi", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_zbirni.png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && !Opcija.ukljuceno(Opcija.IZVJESTAJ_ANALIZA)) {
            zbirni.add(createMenuItemButton("Zbirne fakture", "izv.otpremnice.zbirni_računi", ImageCache.getIcon("osnova/izv_zbirni_bg.gif"), ImageCache.getIcon("osnova/izv_zbirni_aktivna.gif")));
        }
        if (Procedure.programPokrenut && Dodatak.dragstes()) {
            zbirni.add(createMenuItemButton("Zbirni računi-Knjižena odobrenja", "izv.zbirni_racuni_ko", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        zbirni.add(createMenuItemButton("Prikaz zbirnih dok. po komitentima", "izv.prom_zbirni_dok_komt", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        zbirni.add(createMenuItemButton("Brisanje otp. iz zbirnog računa", "servis.update_zbirnih", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        return createMenuBarButton(ImageCache.getIcon("osnova/btn_zbirni.png"),
         ImageCache.getIcon("osnova/btn_zbirni_aktivan.png"), "Zbirni računi", zbirni
        );

    }

    /**
     * Customer-credit panel with four fixed items, reached only when KASA_KUPAC's double value is
     * 2.0.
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






    //========================MENIJI=========================//



    private JComponent createKasaMenu() {
        // Cash-register panel. ideKasa, computed first from the AGENCIJA option, gates the entry
        // and small-printer items. Other items depend on kor_ovlascenje1 and on pharmacy or fiscal
        // settings.
        JToolBar menu = createVerticalMeny("Kasa");

        menu.add(createMenuItemTitleLabel("Kasa",
                ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_kasa.png"),
                ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));

        // ideKasa starts true. With AGENCIJA on, it turns false when the option's integer value
        // differs from sifra_preduzeca, and back to true when the description starts with 'KASA'.
        // For example, value 7 with company 3 and description 'KASA 1' gives true; the same with
        // description 'X' gives false.
        boolean ideKasa = true;
        if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.AGENCIJA)) {
            if (Opcija.vrednostInt(Opcija.AGENCIJA) != Procedure.sifra_preduzeca)
                ideKasa = false;
            if (Opcija.opis(Opcija.AGENCIJA).startsWith("KASA"))
                ideKasa = true;
        }

        if (ideKasa == true) {
            // The touch-screen entry needs TOUCH_SCREEN and MINI_ROBNO off.
            if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) &&
                    Opcija.ukljuceno(Opcija.TOUCH_SCREEN)) {
                menu.add(createMenuItemButton("Kasa-ulaz TS", "kasa.kasa_ulaz_ts",
                        ImageCache.getIcon("osnova/kasa_stavka_bg.gif"),
                        ImageCache.getIcon("osnova/kasa_aktivna_bg.gif")));
            }
            // The plain entry is shown unless TOUCH_SCREEN is on and kor_ovlascenje1 is 33. Such
            // users keep only the touch-screen entry above, and only while MINI_ROBNO is off.
            if (Procedure.programPokrenut && (!Opcija.ukljuceno(Opcija.TOUCH_SCREEN) || Procedure.kor_ovlascenje1 != 33)) {
                menu.add(createMenuItemButton("Kasa-ulaz", "kasa.kasa_ulaz",
                        ImageCache.getIcon("osnova/kasa_stavka_bg.gif"),
                        ImageCache.getIcon("osnova/kasa_aktivna_bg.gif")));
            }
            // The order and discharge items exclude ovlascenje 9 and MINI_ROBNO. The order item
            // also needs NARUDZBE_U_KASI.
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

        // The customers item needs the KASA_KUPAC description to contain 'PENZIONERI' in capitals,
        // as in the register panel.
        if (Procedure.programPokrenut && Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI"))
            menu.add(createMenuItemButton("Kupci", "registar.kupci1",
                        ImageCache.getIcon("osnova/meni_stavka_bg.gif"), 
						ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        // Large-printer reports are hidden for kor_ovlascenje1 3 and 1, regardless of ideKasa.
        if (Procedure.kor_ovlascenje1 != 3 && Procedure.kor_ovlascenje1 != 1) {
			menu.add(createMenuItemButton(Nazivi.Izvještaji(false) + " kase(veliki štampač)", "kasa.kasa_štampa",
						ImageCache.getIcon("osnova/kasa_stampac_stavka_bg.gif"),
						ImageCache.getIcon("osnova/kasa_stampac_aktivna_bg.gif")));

            // The pharmacy variant of the large-printer report also needs a started program with
            // MINI_ROBNO off.
            if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Opcije.apoteka)
				menu.add(createMenuItemButton(Nazivi.Izvještaji(false) + " kase Virm./Got.(veliki š.)", "kasa.kasa_virmgot_stampa",
							ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}

        // The two small-printer items need ideKasa, kor_ovlascenje1 other than 3 and ovlascenje
        // other than 9.
        if (ideKasa == true && Procedure.kor_ovlascenje1 != 3 && Procedure.ovlascenje != 9)
			menu.add(createMenuItemButton(Nazivi.Izvještaji(false) + " kase(mali štampač)", "kasa.kasa_pos_stampa",
						ImageCache.getIcon("osnova/kasa_mstapac_bg.gif"), ImageCache.getIcon("osnova/kasa_mstapac_aktivna.gif")));

        if (ideKasa == true && Procedure.kor_ovlascenje1 != 3 && Procedure.ovlascenje != 9)
			menu.add(createMenuItemButton("Tekst na računu(mali štampač)", "kasa.tekst_pos",
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
						ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        // The fiscal printer item needs ideKasa and FISKALNA_KASA on. It is left out when the
        // option's name equals, ignoring case, the one name excluded here.
        if (Procedure.programPokrenut && ideKasa && Opcija.ukljuceno(Opcija.FISKALNA_KASA) && 
				!Opcija.naziv(Opcija.FISKALNA_KASA).equalsIgnoreCase("ESIR"))
			menu.add(createMenuItemButton("Fiskalni štampač", "servis.fiskalni_štampac",
						ImageCache.getIcon("osnova/kasa_fiskalni_bg.gif"),
						ImageCache.getIcon("osnova/kasa_fiskalni_aktivna.gif")));


        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {

            // Medicine receipt needs Opcije.apoteka and the same kor_ovlascenje1 exclusions as the
            // large-printer reports.
            if (Opcije.apoteka && Procedure.kor_ovlascenje1 != 3 && Procedure.kor_ovlascenje1 != 1)
				menu.add(createMenuItemButton("Prijem lijekova", "prenos.prijem_lijekova",
							ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
							ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

            // Pro forma and the invoice list are keyed on Procedure.kor_ovlascenje, a field
            // distinct from kor_ovlascenje1, together with PREDRACUN_ZA_OVL_3.
            if (ideKasa && Procedure.kor_ovlascenje == 3 && Opcija.ukljuceno(Opcija.PREDRACUN_ZA_OVL_3)) {
				menu.add(createMenuItemButton("Predračun", "promet.predračun",
							ImageCache.getIcon("osnova/predracun_stavka_bg.gif"),
							ImageCache.getIcon("osnova/predracun_aktivna_bg.gif")));
                menu.add(createMenuItemButton("Računi", "izv.računi",
							ImageCache.getIcon("osnova/izv_racuni_bg.gif"),
							ImageCache.getIcon("osnova/izv_racuni_aktivna.gif")));
			}

            // With kor_ovlascenje 3 and kor_ovlascenje1 5, the cash panel also carries article
            // registers, stock, card, totals and turnover control, reusing the keys of the other
            // menus.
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
     * eRecept panel. Four items are fixed. The posting item needs an ereceptBazaRecepti key in
     * JSet.properties, read here again independently of the check in createMenuBar.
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

        String ereceptBazaRecepti = null;
        // A missing file or a read failure leaves ereceptBazaRecepti null and the posting item
        // out; the failure is only printed.
        if (new File("./JSet.properties").exists()) {
            try {
                PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
                if (rb.containsKey("ereceptBazaRecepti")) {
                    ereceptBazaRecepti = rb.getString("ereceptBazaRecepti");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Any value, even an empty one, counts. Only a missing key hides the item.
        if (ereceptBazaRecepti != null) {
            menu.add(createMenuItemButton("Knjiženje realizovanih eRecepata", "erecept.knjizenje_erecepata",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }

        return createMenuBarButton(ImageCache.getIcon("osnova/btn_erecept.png"),
                ImageCache.getIcon("osnova/btn_erecept_aktivan.png"), "eRecept", menu);
    }

    /**
     * Production panel. The extended set needs PROIZVODNJA_PROSIRENA in a started program. Later
     * items call Dodatak directly; createMenuBar calls this method only when programPokrenut is
     * true.
     */
    private JComponent createProizvodnjaMenu() {
        JToolBar menu = createVerticalMeny("Proizvodnja");
        menu.add(createMenuItemTitleLabel("Proizvodnja",
                ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_proizvodnja.png"),
                ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));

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
        // Planning, workplaces and work norms for one add-on check.
        if(Dodatak.pass()){

            menu.add(createMenuItemButton("Unos plana proizvodnje", "proizvodnja.plan",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton("Radna mesta", "proizvodnja.proiz_radna_mesta",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton("Normativ rada", "proizvodnja.proiz_normativ_rada",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }

        // The phase item is unconditional.
        menu.add(createMenuItemButton("Faza", "proizvodnja.proiz_faza",
                ImageCache.getIcon("osnova/faza_stavka_bg.gif"), ImageCache.getIcon("osnova/faza_aktivna_bg.gif")));

        if(Dodatak.piramida()){
            menu.add(createMenuItemButton("Registar linija mašina", "registarun", "proiz_linija",
                    "linija mašina", ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }

        // The bill of materials is shown to everyone unless the add-on check passes. In that case
        // only kor_ovlascenje1 5, 55 or 99 see it.
        if(!Dodatak.piramida() || (Procedure.kor_ovlascenje1 == 5||Procedure.kor_ovlascenje1 == 55||Procedure.kor_ovlascenje1 == 99))
            menu.add(createMenuItemButton("Sastavnica", "proizvodnja.proiz_sastav",
                    ImageCache.getIcon("osnova/sastavnica_stavka_bg.gif"), ImageCache.getIcon("osnova/sastavnica_aktivna_bg.gif")));

        menu.add(createMenuItemButton("Radni nalog", "proizvodnja.proiz_radnal",
                ImageCache.getIcon("osnova/radni_nalog_stavka_bg.gif"), ImageCache.getIcon("osnova/radni_nalog_aktivna_bg.gif")));
        // Three extra work-order and requisition items for the same add-on check, each in its own
        // block.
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

        // Requisition and material discharge are unconditional.
        menu.add(createMenuItemButton("Trebovanje", "proizvodnja.proiz_trebovanje",
                ImageCache.getIcon("osnova/trebovanje_stavka_bg.gif"), ImageCache.getIcon("osnova/trebovanje_aktivna_bg.gif")));
        menu.add(createMenuItemButton("Razduženje materijala", "promet.razduženje",
                ImageCache.getIcon("osnova/proizvod_razduzenje_materijala_stavka_bg.gif"),
                ImageCache.getIcon("osnova/proizvod_razduzenje_materijala_aktivna_bg.gif")));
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
     * Touch-screen production panel with three fixed items.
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

    /**
     * Packing control panel. Five items are fixed. The reclamation record needs the controlling
     * option's integer value to be exactly 1, while the drivers-by-line item only needs the option
     * on.
     */
    private JComponent createKontrolaPakovanjaMenu() {
        JToolBar menu = createVerticalMeny("Pakovanje kontrola");

        menu.add(createMenuItemTitleLabel("Pakovanje kontrola", ImageCache.getIcon("osnova/meni_zaglavlje_kontrola_pak.png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        menu.add(createMenuItemButton("Kontrola pakovanja", "promet.kontrola.pakovanje", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Prikaz kontrole pakovanja", "izv.kontrola.pakovanje_izv", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Vraćanje gajbica", "izv.gajbice2", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Pregled rokova", "pregled.rokova", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Evidencija hladnog lanca", "evidencija.hladnog.lanca", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        if (Opcija.vrednostInt(Opcija.ICM) == 1) {
            menu.add(createMenuItemButton("Zapisnik o reklamaciji kupca", "zapisnik.o.raklamaciji.kupca", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        if (Opcija.ukljuceno(Opcija.ICM)) {
            menu.add(createMenuItemButton("Vozaci linije", "vozaci.linije", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }

        return createMenuBarButton(ImageCache.getIcon("osnova/btn_kontrola_pak.png"), ImageCache.getIcon("osnova/btn_kontrola_pak_aktivan.png"), "Pakovanje kontrola", menu);

    }


    /**
     * Declarations panel. The post item depends on the same option as packing control, and the
     * barcode variant on DEKLARACIJE_BARKOD.
     */
    private JComponent createDeklaracijeMenu() {
        JToolBar menu = createVerticalMeny("Deklaracije");

        menu.add(createMenuItemTitleLabel("Deklaracije", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_deklaracije.png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        menu.add(createMenuItemButton("Deklaracije po kalkulacijama", "deklaracije.dekl_kalk", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Deklaracije po artiklima", "deklaracije.dekl_nomen", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        if (Opcija.ukljuceno(Opcija.ICM)) {
            menu.add(createMenuItemButton("Deklaracije pošta", "deklaracije.posta", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        menu.add(createMenuItemButton("Deklaracije po grupi", "deklaracije.dekl_grupa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Deklaracije opis", "deklaracije.dekl_opis", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        if (Opcija.ukljuceno(Opcija.DEKLARACIJE_BARKOD)) {
            menu.add(createMenuItemButton("Deklaracije po artiklima - BAR KOD", "deklaracije.dekl_nomen_barkod", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        return createMenuBarButton(ImageCache.getIcon("osnova/btn_deklaracije.png"), ImageCache.getIcon("osnova/btn_deklaracije_aktivan.png"), "Deklaracije", menu);
    }

    /**
     * Five fixed items. Three of them reuse the promet keys for calculation, pro forma and
     * stocktaking.
     */
    private JComponent createScanPalMenu() {
        JToolBar menu = createVerticalMeny("Scan-Pal");

        menu.add(createMenuItemTitleLabel("ScanPal", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_scanpal.png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        menu.add(createMenuItemButton("Upis u ScanPal", "servis.scan_pal", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Ulaz - kalkulacije", "promet.scan_pal", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Predračun", "promet.predračun", ImageCache.getIcon("osnova/predracun_stavka_bg.gif"), ImageCache.getIcon("osnova/predracun_aktivna_bg.gif")));
        menu.add(createMenuItemButton("Popis", "promet.popis", ImageCache.getIcon("osnova/popis_stavka_bg.gif"), ImageCache.getIcon("osnova/popis_aktivna_bg.gif")));
        menu.add(createMenuItemButton("Izvještaji ScanPal", "izv.scan_pal_izv", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        return createMenuBarButton(ImageCache.getIcon("osnova/btn_scan.png"), ImageCache.getIcon("osnova/btn_scan_aktivan.png"), "ScanPal", menu);
    }

    /**
     * Contracts panel with three fixed items.
     */
    private JComponent createUgovoriMenu() {
        JToolBar menu = createVerticalMeny("Ugovori");

        menu.add(createMenuItemTitleLabel("Ugovori", ImageCache.getIcon("osnova/meni_zaglavlje_ugovori.png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        menu.add(createMenuItemButton("Obrasci dokumenata", "registar.ugovor", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Realizovani dokumenti", "promet.realizovaniugovori", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Evidencija dokumenata", "evidencija.dokumenata", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        return createMenuBarButton(ImageCache.getIcon("osnova/btn_ugovori.png"), ImageCache.getIcon("osnova/btn_ugovori_aktivan.png"), "Ugovori", menu);
    }

    /**
     * Offer panel with two items, reusing the contracts title and button icons.
     */
    private JComponent createPonudaMenu() {
        JToolBar menu = createVerticalMeny("Ponuda");

        menu.add(createMenuItemTitleLabel("Ponuda", ImageCache.getIcon("osnova/meni_zaglavlje_ugovori.png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        menu.add(createMenuItemButton("Ponuda", "ponuda.ponuda", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Pregled", "ponuda.izvjestaj", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        return createMenuBarButton(ImageCache.getIcon("osnova/btn_ugovori.png"), ImageCache.getIcon("osnova/btn_ugovori_aktivan.png"), "Ponuda", menu);
    }

    /**
     * E-invoice panel. The delivery-note variant needs RACUN_OTPREMNICA in a started program.
     */
    private JComponent createEfatureMenu() {
        JToolBar menu = createVerticalMeny("E-fakture");

        menu.add(createMenuItemTitleLabel("E-fakture", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_efakture.png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        menu.add(createMenuItemButton("Vrste E-faktura", "efakture.izbor", ImageCache.getIcon("osnova/izv_efakture_bg.gif"), ImageCache.getIcon("osnova/izv_efakture_aktivna.gif")));
        menu.add(createMenuItemButton("Pregled statusa E-faktura", "promet.efakture", ImageCache.getIcon("osnova/efakture_status_stavka_bg.gif"), ImageCache.getIcon("osnova/efakture_status_aktivna_bg.gif")));
        if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.RACUN_OTPREMNICA)) {
            menu.add(createMenuItemButton("E-fakture - otpremnica", "promet.efakture_piramida", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        return createMenuBarButton(ImageCache.getIcon("osnova/btn_efakture.png"), ImageCache.getIcon("osnova/btn_efakture_aktivan.png"), "E-fakture", menu);
    }
	// Builds the "Servis" menu bar button; the items depend on options, add-ons and the user's authorization level.
	private JComponent createServisMenu() {
		// The title label goes first. The items then follow the order of the checks below, with
		// submenus attached through activate buttons.
		JToolBar menu = createVerticalMeny("Servis");
		menu.add(createMenuItemTitleLabel("Servis", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_serv.png"),ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),Color.white));
		// Whether a nomen_izmjena table exists in schema Procedure.baza decides if the
		// article-change submenu is offered. Before start the flag stays false.
		boolean izmjenaArtikala=false;
		if (Procedure.programPokrenut){
			String upit="select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='nomen_izmjena'";
			CursorTableModel c_tabela = DataCollector.vratiKursorZa(upit, null);
			if (!c_tabela.isEmpty()) izmjenaArtikala=true;
			else izmjenaArtikala=false;
		}
		// Two reminder-mail items for the add-on check that also starts runPodsjetnik.
		if (Procedure.programPokrenut && Dodatak.piramida()){
			menu.add(createMenuItemButton("Slanje mail-a (podsetnik) ", "servis.podsjetnik", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			menu.add(createMenuItemButton("Slanje mail-a (podsetnik) -dan", "servis.podsjetnik_dan", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		if (Procedure.programPokrenut && Dodatak.siki()){
			menu.add(createMenuItemButton("Artikli na katalogu", "artikli.katalog", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		// TXT transfer needs IZLAZ_U_TXT with MINI_ROBNO off.
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Opcija.ukljuceno(Opcija.IZLAZ_U_TXT)){
			menu.add(createMenuItemButton("Prenos podataka - TXT", "servis.prenos_kontoprom",
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		// Options, menu and server-host settings are offered only to ovlascenje 99.
		if (Procedure.ovlascenje == 99){
			menu.add(createMenuItemButton("Opcije", "servis.opcije", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			menu.add(createMenuItemButton("Meni", "servis.meni", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			menu.add(createMenuItemButton("Server host", "servis.server_host", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		// Limit approval and its report need an add-on check and ovlascenje 4.
		if (Procedure.programPokrenut && Dodatak.medaljon() && Procedure.ovlascenje == 4){
			menu.add(createMenuItemButton("Odobravanje limita", "servis.limit",
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			menu.add(createMenuItemButton(Nazivi.Izvještaj(false) + " odobrenih limita", "izv.odobrenih_limita", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		if (Procedure.programPokrenut && Dodatak.jovanovic()){
			menu.add(createMenuItemButton("Povezivanje Artikala", "servis.povezivanje_artikala", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		if (Procedure.programPokrenut && (Dodatak.bost() || Dodatak.milojevic())){
			menu.add(createMenuItemButton("Ponovi prenos računa u centralu", "servis.update_izmjena_dokumenta", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		// Traffic control and reserved document numbers are unconditional.
		menu.add(createMenuItemButton("Kontrola prometa", "servis.kontrola_prom",
			ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		menu.add(createMenuItemButton("Rezervisani broj dokumenata", "servis.kontrola_dokumenata", 
			ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		// Same key with two labels: one add-on shows it as delivery-note number entry, all others
		// as the VAT refund date.
		if (Procedure.programPokrenut){
			menu.add(createMenuItemButton(Dodatak.trigema()?"Unos broja otpremnice":"Unos datuma PDV povrata", "servis.izmjena_korisnika", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		if (Procedure.programPokrenut && Dodatak.eko()){
			menu.add(createMenuItemButton("Export pazara za dan", "servis.datum_pazara", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		if (Procedure.programPokrenut  && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){			
			// Transfer to scales needs PRENOS_ARTIKALA_U_VAGE.
			if (Opcija.ukljuceno(Opcija.PRENOS_ARTIKALA_U_VAGE)){
				menu.add(createMenuItemButton("Prenos podataka u vage", "servis.prenos_u_vagu",
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			}
			if (Opcija.ukljuceno(Opcija.KASA_KUPAC)){
				// Bonus calculation needs KASA_KUPAC on with double value 3.0, matching the bonus
				// reports in createIzvMenu.
				if(Opcija.vrednostDouble(Opcija.KASA_KUPAC)==3){
					menu.add(createMenuItemButton("Obračun bonusa kupaca", "servis.obra\u010dun_bonusa", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
				}
			}
		}
		if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("S")){
			menu.add(createMenuItemButton("Prenos podataka za sajt", "servis.prenos_sajt_medciopharm", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		// The settings and reviews submenus are built only for ovlascenje 4 or 99.
		if (Procedure.ovlascenje==4 || Procedure.ovlascenje==99){
			JToolBar submenu = createVerticalMeny("Podešavanja");
			// Inside the settings submenu, MINI_ROBNO is checked without programPokrenut, since
			// this block is not behind that flag.
			if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)){
				if (Opcija.ukljuceno(Opcija.DNEVNA_AKCIJA_KASA)){
					submenu.add(createSubMenuItemButton("Dnevne akcije", "servis.dnevne_akcije", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu));
				}
				if (Opcija.ukljuceno(Opcija.POSEBNE_AKCIJE_KASA)){
					submenu.add(createSubMenuItemButton("Posebne akcije", "servis.posebne_akcije", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu));
				}
				submenu.add(createSubMenuItemButton("Ispravka pros. nab. "+Nazivi.cijena(false), "servis.ispravka_nab_c", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu));
				if (Dodatak.trend()){
					submenu.add(createSubMenuItemButton("Ispravka nab. "+Nazivi.cijena(false), "servis.ispravka_neprosjecno_nab_c", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu));
				}
				submenu.add(createSubMenuItemButton("Kloniranje dokumenata", "servis.kloniranje", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu));
				submenu.add(createSubMenuItemButton("Kloniranje izlaza", "servis.kloniranje_izlaza", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu));
				// Traffic completion and document update appear only while FISKALNA_KASA is off,
				// as tested through iskljuceno.
				if (Opcija.iskljuceno(Opcija.FISKALNA_KASA)){
					submenu.add(createSubMenuItemButton("Dopuna prometa", "servis.dopuna_prometa", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu));
				}
				if (Opcija.iskljuceno(Opcija.FISKALNA_KASA)){
					submenu.add(createSubMenuItemButton("Ažuriranje dokumenata", "servis.azuriranje_dok", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu));
				}
			}
			// The VAT records description uses the 'registarun' form and needs version 'S'.
			if (Opcije.verzija.equalsIgnoreCase("S")){
				submenu.add(createSubMenuItemButton("Opis PDV evidencije", "registarun", "pdv_evidencija", "pdv_evidencija", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu));
			}
			// Changing the user on a document needs an add-on check and ovlascenje 4, even though
			// the block also admits 99.
			if (Procedure.programPokrenut && Dodatak.falcon() && Procedure.ovlascenje==4){
				submenu.add(createSubMenuItemButton("Izmjena korisnika na dokumentu", "servis.update_korisnik", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu));
			}
			// Removal from summary invoices is for ovlascenje 4 only, and not under the analysis
			// switch.
			if (Procedure.ovlascenje==4 && !Opcija.ukljuceno(Opcija.IZVJESTAJ_ANALIZA)){
				submenu.add(createSubMenuItemButton("Brisanje otp. iz zbirnog računa", "servis.update_zbirnih", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu));
			}
			if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
				submenu.add(createSubMenuItemButton("Alarm za rezervacije", "servis.alarm_rezervacije", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu));
			}			
			// Database setup is the unconditional last item of the settings submenu.
			submenu.add(createSubMenuItemButton("Podešavanje baze", "servis.update_baze", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu));
			menu.add(createMenuItemActivateButton("Podešavanja", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), 
				ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenu));
		
			// Reviews submenu. History items need an add-on check; the user review and
			// deleted-items review are always present.
			JToolBar submenu1 = createVerticalMeny("Pregledi");
			if (Procedure.programPokrenut && Dodatak.pass()){
				submenu1.add(createSubMenuItemButton("Istorija artikla", "servis.istorija_artikla", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu1));
				// These two items take their keys from ActionHandler constants rather than string
				// literals.
				submenu1.add(createSubMenuItemButton("Istorija "+Nazivi.cijena(false), ActionHandler.SERVIS_ISTORIJA_CIJENA, 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu1));
				submenu1.add(createSubMenuItemButton("Istorija "+Nazivi.cijena(false)+" za komitenta", ActionHandler.SERVIS_ISTORIJA_CIJENA_KOMT, 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu1));
				submenu1.add(createSubMenuItemButton("Istorija katalo\u0161kih i bar_kod brojeva ", "servis.istorija_katbroj_barkod", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu1));
				submenu1.add(createSubMenuItemButton("Istorija sastavnice", "servis.istorija_sastavnice", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu1));
				submenu1.add(createSubMenuItemButton("Istorija normativa rada", "servis.istorija_normativa_rada", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu1));				
			}
			submenu1.add(createSubMenuItemButton("Pregled po korisniku", "servis.izv_korisnik", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu1));
			submenu1.add(createSubMenuItemButton("Obrisane stavke po korisniku", "servis.izv_obrisano", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu1));
			// The error review needs the second pump option. It is the action opened by the
			// sync-error alarm dialog.
			if (Opcija.ukljuceno(Opcija.PUMPA_PETROLSOFT)) submenu1.add(createSubMenuItemButton("Pregled grešaka", "servis.pregled_gresaka", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu1));
			menu.add(createMenuItemActivateButton("Pregledi", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), 
				ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenu1));
		}
		// The stock service item excludes ovlascenje 3 and kor_ovlascenje1 1.
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Procedure.ovlascenje!=3 && Procedure.kor_ovlascenje1!=1){
			menu.add(createMenuItemButton("Lager ", "servis.lager", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		menu.add(createMenuItemButton("Unos vrsta "+Nazivi.promjene(false), "servis.vrste_prom", 
			ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		if (Procedure.programPokrenut  && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){			
			// Two Android items need the ANDROID option.
			if (Opcija.ukljuceno(Opcija.ANDROID)){
				menu.add(createMenuItemButton("Unos Android uredjaja", "servis.android_uredjaji", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
				menu.add(createMenuItemButton("Unos Android privilegija", "servis.android_privilegija", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			}
			// Article-change submenu: needs the nomen_izmjena table found above and ovlascenje 4
			// or 99. A second table check, for nomen_izmjena_dod, decides the two additional
			// items.
			if (izmjenaArtikala && (Procedure.ovlascenje == 4 || Procedure.ovlascenje == 99)){
				JToolBar submenu = createVerticalMeny(Nazivi.Izmjena(false)+" artikala");
				String sql="select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='nomen_izmjena_dod'";
				CursorTableModel c_tabela = DataCollector.vratiKursorZa(sql, null);
				boolean izmjenaArtikalaDod=false;
				if (!c_tabela.isEmpty()) izmjenaArtikalaDod=true;
				else izmjenaArtikalaDod=false;
				submenu.add(createSubMenuItemButton(Nazivi.Izmjena(false)+" artikala", "registar.artikli_izmjena", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
				if (izmjenaArtikalaDod) {
					submenu.add(createSubMenuItemButton(Nazivi.Izmjena(false)+" artikala - DODATNA", "servis.artikli_izmjena_dod", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
				}
				submenu.add(createSubMenuItemButton("Pregled "+Nazivi.izmjene(false)+" artikala", "izv.artikli_izmjena_izv",
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
				if (izmjenaArtikalaDod){
					submenu.add(createSubMenuItemButton("Pregled "+Nazivi.izmjene(false)+" artikala -DOD.", "izv.artikli_izmjena_dod",
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
				}
				menu.add(createMenuItemActivateButton(Nazivi.Izmjena(false)+" artikala", 
					ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenu));
			}
			if (Opcije.apoteka){
				menu.add(createMenuItemButton("Prijem lijekova", "prenos.prijem_lijekova",
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			}
		}
		// Article checks submenu. The test item needs one add-on and a login name equal to
		// 'provjera' in any case.
		if (Procedure.ovlascenje!=3  && Procedure.kor_ovlascenje1!=1){
			JToolBar submenu = createVerticalMeny(Nazivi.Provjera(false)+" artikala");
			submenu.add(createSubMenuItemButton("Dupli artikli","servis.dupli_artikli", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
			submenu.add(createSubMenuItemButton("Preko određenog broja znakova","servis.artikli_naziv_preko", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
			submenu.add(createSubMenuItemButton("Sa specijalnim znacima","servis.artikli_spec", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
			submenu.add(createSubMenuItemButton("Sa duplim prazninama","servis.artikli_praznine", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
			if (Procedure.programPokrenut && Dodatak.despotovic() && Procedure.naziv_korisnika.equalsIgnoreCase("provjera")) submenu.add(createSubMenuItemButton("Provjeri dokumente test","servis.provjera_dokumenta", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
			menu.add(createMenuItemActivateButton(Nazivi.Provjera(false)+" artikala", 
				ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenu));
		}
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){		
			if (Procedure.programPokrenut) {
				// A local ideKasa computed like the one in createKasaMenu, but only for users
				// other than ovlascenje 3 and kor_ovlascenje1 1. For those users it stays true
				// even where AGENCIJA would turn it off.
				boolean ideKasa=true;
				int prijem_txt_iznos=0;
				int prijem_txt_server_klijent_iznos=0;
				if (Procedure.ovlascenje!=3  && Procedure.kor_ovlascenje1!=1 && Opcija.ukljuceno(Opcija.AGENCIJA)){
					if (Opcija.vrednostInt(Opcija.AGENCIJA)!=Procedure.sifra_preduzeca) ideKasa=false;
					if (Opcija.opis(Opcija.AGENCIJA).startsWith("KASA")) ideKasa=true;
				}
				if (Dodatak.pass()){
					menu.add(createMenuItemButton("Import planskih cijena", "servis.import_planske_pass", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
				}
				if (Dodatak.trend()){
					menu.add(createMenuItemButton("Import nivelacije", "servis.import_cjenovnika", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
				}
				// With this option on, the contract import depends on UGOVORENA_CIJENA: value 1
				// imports contracted conditions, any other value contracted prices. The Excel
				// import for another add-on is the else of this check, so the two never appear
				// together.
				if (Opcija.ukljuceno(Opcija.TRIGEMA)){
					menu.add(createMenuItemButton("Import artikala iz XLSX skraćeni", "servis.import_artikala_xlsx", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
					menu.add(createMenuItemButton("Import artikala iz XLSX prošireni", "servis.import_artikala_xlsx_trigema", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
					menu.add(createMenuItemButton("Import "+Nazivi.cjenovnika(false)+" stari", "servis.import_cjenovnika", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
					if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA)==1){
						menu.add(createMenuItemButton("Import ugovorenih uslova iz XLSX", "servis.import_ugovorenuslov", 
							ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
					}else{
						menu.add(createMenuItemButton("Import ugovorene cene iz XLSX", "servis.import_ugovorenacena", 
							ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
					}
				}else if (Dodatak.dekor()){
					menu.add(createMenuItemButton("Import artikala iz Excel-a", "servis.import_artikala_exel", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
				}
				// The fiscal items use the local ideKasa and the same name exclusion as the cash
				// panel.
				if (ideKasa && Opcija.ukljuceno(Opcija.FISKALNA_KASA) &&!Opcija.naziv(Opcija.FISKALNA_KASA).equalsIgnoreCase("ESIR")){
					menu.add(createMenuItemButton("Fiskalni štampač", "servis.fiskalni_\u0161tampac", 
						ImageCache.getIcon("osnova/kasa_fiskalni_bg.gif"), ImageCache.getIcon("osnova/kasa_fiskalni_aktivna.gif")));
					menu.add(createMenuItemButton("Totali po dok. i fisk. rač.", "servis.fiskalni_totali", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
				}
				// prijem_txt_iznos takes PRIJEM_TXT's value only for ovlascenje 1, 4 or 99; for
				// other users it stays 0. The server/client value is read only when that value is
				// 1 and PRIJEM_TXT_SERVER_KLIJENT is on.
				if ((Procedure.ovlascenje==1 || Procedure.ovlascenje==4 || Procedure.ovlascenje==99) && Opcija.ukljuceno(Opcija.PRIJEM_TXT)){
					prijem_txt_iznos=Opcija.vrednostInt(Opcija.PRIJEM_TXT);
					if (prijem_txt_iznos==1 && Opcija.ukljuceno(Opcija.PRIJEM_TXT_SERVER_KLIJENT)){
						prijem_txt_server_klijent_iznos=Opcija.vrednostInt(Opcija.PRIJEM_TXT_SERVER_KLIJENT);
					}
				}
				// Text-file items by value. 0 gives the basic export and import; 1 with
				// server/client 2 gives the export variant; 1 with server/client 1 gives the
				// import variant; 2 and 3 each get their own import. For example, value 1 with
				// server/client off leaves the second value 0, so only Pumpe and, for the add-on,
				// its import appear.
				if (Opcija.ukljuceno(Opcija.PRIJEM_TXT)){
					menu.add(createMenuItemButton("Pumpe", "registar.pumpe", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
					if (prijem_txt_iznos==0){
						menu.add(createMenuItemButton("Prepis u tekstualni fajl", "prepis.u.txt_prepis", 
							ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
					}
					if (prijem_txt_iznos==1 && prijem_txt_server_klijent_iznos==2){
						menu.add(createMenuItemButton("Prepis u tekstualni fajl","prepis.u.txt.zp_txt_prepis", 
							ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
					}
					if (prijem_txt_iznos==0){
						menu.add(createMenuItemButton("Prijem iz tekstualnog fajla", "prijem.iz.txt_prijem", 
							ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
					}
					if (Dodatak.intergaj()){
						menu.add(createMenuItemButton("Prijem iz txt Salaš", "prijem.iz.txt_prijem_salas", 
								ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
						}
					if (prijem_txt_iznos==2){
						menu.add(createMenuItemButton("Prijem iz tekstualnog fajla", "prijem.iz.txt1.txt_prijem", 
							ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
					}
					if (prijem_txt_iznos==3){
						menu.add(createMenuItemButton("Prijem iz tekstualnog fajla", "prijem.iz.txt3.txt_prijem", 
							ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
					}
					if (prijem_txt_iznos==1 && prijem_txt_server_klijent_iznos==1){
						menu.add(createMenuItemButton("Prijem iz tekstualnog fajla","prijem.iz.txt.zp_txt_prijem", 
							ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
					}
				}
			}
		}
		// The device settings item is for ovlascenje 99 only.
		if (Procedure.ovlascenje==99){
			menu.add(createMenuItemButton("ESIR podešavanje", "servis.esir_podesavanje", 
				ImageCache.getIcon("osnova/servis_e_podesavanje_stavka_bg.gif"), ImageCache.getIcon("osnova/servis_e_podesavanje_aktivna_bg.gif")));
		}
		// Returns the Servis button.
		return createMenuBarButton(ImageCache.getIcon("osnova/btn_servis.png"), 
			ImageCache.getIcon("osnova/btn_servis_aktivan.png"), "Servis", menu);
	}

    /**
     * Reclamation and repair panel. One add-on gets a single entry. Otherwise another add-on
     * switches the receipt and order keys to its own variants, and the remaining items are shared.
     */
    private JComponent createServisPopravkaMenu() {
        JToolBar menu = createVerticalMeny("Reklamacije");
        menu.add(createMenuItemTitleLabel(
            "Reklamacije", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_popravke.png"),
            ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        if (Dodatak.im_computers()) {
            menu.add(createMenuItemButton(
                "Ulaz servis",
                "pocetnastrana.servi",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        } else {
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
            // Service staff and owners are added inside the shared list for the second add-on
            // only.
            if (Procedure.programPokrenut && Dodatak.triomax()) {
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
        return createMenuBarButton(
            ImageCache.getIcon("osnova/btn_popravke.png"),
            ImageCache.getIcon("osnova/btn_popravke_aktivan.png"),
            "Reklamacije", menu);
    }

    /**
     * E-mail panel: settings, summary invoice mail and credit note mail.
     */
    private JComponent createMenuEmailRacuni() {
        JToolBar menu = createVerticalMeny("Email");
        menu.add(createMenuItemTitleLabel(
            "Email", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_mail.png"),
            ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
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

    /**
     * Reservations panel with five fixed items. The drivers entry opens the vehicles key
     * registar.vozila.
     */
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

    /**
     * Delivery panel with six fixed items, including the shared vehicles register and packaging
     * turnover.
     */
    private JComponent createPrevozRobe() {
        JToolBar menu = createVerticalMeny("Prevoz robe");
        menu.add(createMenuItemTitleLabel(
            "Isporuka", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_isporuka.png"),
            ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        menu.add(createMenuItemButton(
            "Evidencija razvoza",
            "evidencija.razvoza",
            ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
            ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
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

    /**
     * Distribution panel. Several simple lists use the 'registarun' form, with the weeks label
     * taken from Nazivi.nedjelja.
     */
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
        return createMenuBarButton(
            ImageCache.getIcon("osnova/btn_isporuka.png"),
            ImageCache.getIcon("osnova/btn_isporuka_aktivan.png"),
            "Razvoz", menu);
    }

    /**
     * Reclamation workflow panel. Three report labels are prefixed with Nazivi.Izvještaj text. The
     * alarms for the same workflow start in createMenuBar under the same add-on check.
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

    /**
     * Tender panel with four fixed items. The last one reuses the customer and article turnover
     * key.
     */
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

    /**
     * Finance posting panel. One add-on adds pump takings and a KIF item, another adds takings
     * posting with the same promet.knjiz_fik_pazar key, and version 'S' adds the two POPDV
     * registers.
     */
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
        if (Dodatak.dragstes() || Dodatak.monaco())
            menu.add(createMenuItemButton(
            "Knjiženje pazara pumpa",
            "promet.knjiz_fik_pazar",
            ImageCache.getIcon("osnova/knjizenje_fik_stavka_bg.gif"),
            ImageCache.getIcon("osnova/knjizenje_fik_aktivna_bg.gif")));
        if (Dodatak.dragstes()) {
            menu.add(createMenuItemButton(
            "Knjiženje u knjigu Kif-a GR",
            "promet.robno_kufkif",
            ImageCache.getIcon("osnova/knjizenje_kif_stavka_bg.gif"),
            ImageCache.getIcon("osnova/knjizenje_kif_aktivna_bg.gif")));
        }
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
        menu.add(createMenuItemButton(
            "Podešavanje za knjiženje", "servis.fin_knjiženje",
            ImageCache.getIcon("osnova/knjizenje_podesavanje_stavka_bg.gif"),
            ImageCache.getIcon("osnova/knjizenje_podesavanje_aktivna.gif")));
        return createMenuBarButton(
            ImageCache.getIcon("osnova/btn_knjizenje.png"),
            ImageCache.getIcon("osnova/btn_knjizenje_aktivna.png"),
            "Knjiženje u finansije", menu);
    }

    /**
     * Export/import panel with six fixed items.
     */
    private JComponent createExportIMport() {
        final JToolBar menu= createVerticalMeny("Export podataka");
        menu.add(createMenuItemTitleLabel("Export Import",ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_export.png"),ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),Color.white));
        menu.add(createMenuItemButton("Import podataka", "prenos.import_mpm",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Export podataka", "export.podataka_mpm",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Import uplata", "prenos.import_mpm_uplate",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Kontrola podataka", "izv.kontrola_exporta",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Pregled exporta i importa", "prenos.prenos_export",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Artikli/Veza sa importom", "unos.nomen_veza",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        return createMenuBarButton(ImageCache.getIcon("osnova/btn_export.png"),ImageCache.getIcon("osnova/btn_export_aktivan.png"),"Export Import",menu);
    }
    /**
     * Transfer panel. The Opcije.prenos block adds transfer and receipt. The article items compare
     * Opcije.lprenos and Opcije.lprijem with 'PRENOS' and 'PRIJEM', ignoring case.
     */
    private JComponent createPrenosPrijemMenu() {
        JToolBar menu= createVerticalMeny("Prenos i prijem podataka");
        menu.add(createMenuItemTitleLabel("Prenos i prijem podataka",ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_prenos.png"),ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),Color.white));
        if(Opcije.prenos){
            menu.add(createMenuItemButton("Prenos podataka", "prenos.prenos_podataka",ImageCache.getIcon("osnova/prenos_podataka_bg.gif"), ImageCache.getIcon("osnova/prenos_podataka_aktivna.gif")));
            menu.add(createMenuItemButton("Prijem podataka", "prenos.prijem_podataka",ImageCache.getIcon("osnova/prijem_podataka_bg.gif"), ImageCache.getIcon("osnova/prijem_podataka_aktivna.gif")));
            if(Opcije.lprenos.equalsIgnoreCase("PRENOS")) {
                    menu.add(createMenuItemButton("Prenos artikala", "prenos.prenos_artikala",ImageCache.getIcon("osnova/prenos_podataka_artikli_bg.gif"), ImageCache.getIcon("osnova/prenos_podataka_artikli_aktivna.gif")));
            }
            if (Opcije.lprijem.equalsIgnoreCase("PRIJEM")) {
                menu.add(createMenuItemButton("Prijem artikala", "prenos.prijem_artikala",ImageCache.getIcon("osnova/prijem_artikala_bg.gif"), ImageCache.getIcon("osnova/prijem_artikala_aktivna.gif")));
            }
            if (Procedure.programPokrenut && Dodatak.city()) {
                menu.add(createMenuItemButton("Prenos obračuna", "prenos.prenos_kupacobracuna",ImageCache.getIcon("osnova/prijem_artikala_bg.gif"), ImageCache.getIcon("osnova/prijem_artikala_aktivna.gif")));
                menu.add(createMenuItemButton("Prijem obračuna", "prenos.prijem_kupacobracuna",ImageCache.getIcon("osnova/prijem_artikala_bg.gif"), ImageCache.getIcon("osnova/prijem_artikala_aktivna.gif")));                                           
            }
            menu.add(createMenuItemButton("Pregled prenosa i prijema", "registar.prenos_prijem_pregled",ImageCache.getIcon("osnova/pregled_prijem_prenos_bg.gif"), ImageCache.getIcon("osnova/pregled_prijem_prenos_aktivna.gif")));
            menu.add(createMenuItemButton("Prenos podataka za knjigovodstvo ZBIRNO", "prenos.prenos_knjigovodstvo_txt",ImageCache.getIcon("osnova/prenos_podataka_bg.gif"), ImageCache.getIcon("osnova/prenos_podataka_aktivna.gif")));
            menu.add(createMenuItemButton("Prijem podataka za knjigovodstvo ZBIRNO", "prenos.prijem_knjigovodstvo_txt",ImageCache.getIcon("osnova/prenos_podataka_bg.gif"), ImageCache.getIcon("osnova/prenos_podataka_aktivna.gif")));
        }
        if ((Procedure.programPokrenut)) {
            // Six export items behind one option.
            if (Opcija.ukljuceno(Opcija.ICM)){
                menu.add(createMenuItemButton("Export podataka ICM", "export.podataka_u_xls",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                menu.add(createMenuItemButton("Export podataka Ap.Sarajevo", "export.podataka_u_xls_ap_sarajevo",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                menu.add(createMenuItemButton("Export podataka ESENSA", "export.podataka_esensa",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                menu.add(createMenuItemButton("Export podataka Pliva", "export.podataka_icm_pliva",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                menu.add(createMenuItemButton("Export podataka Galenika", "export.podataka_icm_galenika",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                menu.add(createMenuItemButton("Export JUAS šifra", "stampa.juassifra",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));                
            }
            if (Dodatak.city()) {
                menu.add(createMenuItemButton("Export podataka", "export.podataka_u_xls_mediagroup",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            }
            if (Dodatak.metal_komerc()) {
                menu.add(createMenuItemButton("Export txt podataka", "export.podataka_u_txt",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            }
            // The two price items share a label and differ by the DODATAKPOPREDUZECU description,
            // 'PRENOS' or 'PRIJEM' after trimming, so each installation gets either the sending or
            // the receiving side.
            if (Dodatak.semberija_apoteka() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).trim().equalsIgnoreCase("PRENOS")) {
                menu.add(createMenuItemButton("Nabavne cijene narudžbe", "prenos.nabcijenanarudzbe",ImageCache.getIcon("osnova/prenos_podataka_artikli_bg.gif"), ImageCache.getIcon("osnova/prenos_podataka_artikli_aktivna.gif")));
            }
            if (Dodatak.semberija_apoteka() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).trim().equalsIgnoreCase("PRIJEM")) {
                menu.add(createMenuItemButton("Nabavne cijene narudžbe", "prijem.nabcijenanarudzbe",ImageCache.getIcon("osnova/prijem_artikala_bg.gif"), ImageCache.getIcon("osnova/prijem_artikala_aktivna.gif")));
            }
            if (Dodatak.profi_nova()) {
                menu.add(createMenuItemButton("Prijem podataka", "prijem.petcom",ImageCache.getIcon("osnova/prijem_artikala_bg.gif"), ImageCache.getIcon("osnova/prijem_artikala_aktivna.gif")));
            }
        }
        // The price-list transfer pair and the rebate receipt depend on options without a
        // programPokrenut test.
        if (Opcija.ukljuceno(Opcija.ZOO_LEK)){
        	menu.add(createMenuItemButton("Prenos cenovnik", "prenos.prenos_cenovnik",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton("Prijem cenovnik", "prenos.prijem_cenovnik",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        if (Opcija.ukljuceno(Opcija.PUMPA_BOSS)) {
            menu.add(createMenuItemButton("Prijem regres kupaca","prenos.prijem_regreskupaca",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));            
        }
        //provjerava da li je ukljucen web shop
        if (Procedure.programPokrenut) {
            // WEB_SHOP's value is read before checking whether the option is on. Values 1, 2 and 3
            // add the mobile transfer, and the option being on adds site transfer and receipt.
            int sajt_iznos = Opcija.vrednostInt(Opcija.WEB_SHOP);
            if (Opcija.ukljuceno(Opcija.WEB_SHOP)) {
                if(sajt_iznos==1 || sajt_iznos==2 || sajt_iznos==3) {
                    menu.add(createMenuItemButton("Prenos na mobilne uređaje", "servis.prenos_sajt_mobilni",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                }                
                menu.add(createMenuItemButton("Prenos na sajt","servis.prenos_sajt",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                menu.add(createMenuItemButton("Prijem sa sajta","servis.prijem_sajt",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            }
        }
        // Receipt of entries needs BUTIK.
        if (Opcija.ukljuceno(Opcija.BUTIK)) {
            menu.add(createMenuItemButton("Prijem ulaza", "servis.prijem_butik",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        return createMenuBarButton(ImageCache.getIcon("osnova/btn_prenos.png"),ImageCache.getIcon("osnova/btn_prenos_aktivan.png"),"Prenos i prijem podataka",menu);        
    }   
    /**
     * Help panel. Each item names a help file by package path, base name and extension, here PDF.
     */
    private JComponent createHelpMenu() {
        final JToolBar menu=createVerticalMeny("Pomoć");
        menu.add(createMenuItemTitleLabel("Pomoć",ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_pomoc.png"),ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),Color.white));
        
        menu.add(createMenuButtonItemHelpFile("Uvod", "com/pellevex/help/", "1_pellevex_uvod", "pdf", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuButtonItemHelpFile("Robno knjigovodstvo", "com/pellevex/help/robno/", "2_Robno_knjigovodstvo", "pdf",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        // The production manual needs Opcije.proizvod, the same flag as the production button.
        if (Procedure.programPokrenut && (!Opcija.ukljuceno(Opcija.MINI_ROBNO)) && Procedure.programPokrenut && Opcije.proizvod) {
            menu.add(createMenuButtonItemHelpFile("Proizvodnja", "com/pellevex/help/robno/", "2_Robno_proizvodnja", "pdf",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        return createMenuBarButton(ImageCache.getIcon("osnova/btn_pomoc.png"),ImageCache.getIcon("osnova/btn_pomoc_aktivan.png"),"Pomoć",menu);
    }

    /**
     * Vertical, fixed, borderless tool bar that starts empty.
     */
    protected JToolBar createToolBar() {
        JToolBar toolBar=new JToolBar("Osnovni alati");
        toolBar.setFloatable(false);
        toolBar.setVisible(true);
        toolBar.setBorderPainted(false);
        toolBar.setOrientation(JToolBar.VERTICAL);
        toolBar.setOpaque(false);
        return toolBar;
    }

    /**
     * The status bar is an empty panel.
     */
    protected JPanel createStatusBar() {
        return new JPanel();
    }

    /**
     * Does nothing when the application quits.
     */
    public void aboutToQuit() {
    }

    // first check after 3 seconds, then once an hour
    protected void runProvjere(){
        // One report form is created up front and reused. Each tick calls execute on the same
        // IzvPrikazGresakaPumpeBoss instance instead of building a new one.
        final IzvPrikazGresakaPumpeBoss form = new IzvPrikazGresakaPumpeBoss(this);
        timerAlarmProvjera = new Timer(3000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pregledGreske(form);
            }
        });
        timerAlarmProvjera.start();
        timerAlarmProvjera.setDelay(3600000);
    }
    /**
     * Starts the reservation alarm. The check period and the alarm interval come from the user's
     * alarm row of kind 'REZERVACIJE'. If either is 0 or no row exists, the dialog is created but
     * no timer starts. Otherwise alarmAction runs after 3 seconds and then at the configured
     * interval.
     */
    protected void runAlarm(){
        // A previous timer and its dialog are stopped and closed first, so repeated calls keep a
        // single active alarm.
        if(timerAlarm!=null){
            timerAlarm.stop();
            alarm.close();
        }        
        // The dialog opens izv.rez_knjiženje_web when one add-on check passes and
        // izv.rez_knjiženje otherwise.
        alarm= new AlarmDialog(this,"Postoje rezervacije za knjiženje!",(Dodatak.trend() ? "izv.rez_knjiženje_web": "izv.rez_knjiženje"));
        ArrayList<Object> params= new ArrayList<Object>();
        params.add(new Integer(Procedure.sifra_preduzeca));
        params.add(new Integer(Procedure.sifra_korisnika));
        // Both periods are computed in SQL, in milliseconds. ALARM_SATI 0, ALARM_MINUTE 15 and
        // ALARM_SEKUNDE 0 give 900000. PERIOD_DANI 1, PERIOD_SATI 0 and PERIOD_MINUTE 30 give
        // 86400000 + 1800000 = 88200000. The first value sets how often the timer fires; the
        // second sets how far back the reservation query looks.
        CursorTableModel ctm=DataCollector.vratiKursorZa("SELECT ((ALARM_SATI*60*60*1000)+(ALARM_MINUTE*60*1000)+(ALARM_SEKUNDE*1000)) PERIOD_ALARMA, ((PERIOD_DANI*24*60*60*1000)+(PERIOD_SATI*60*60*1000)+(PERIOD_MINUTE*60*1000)) PERIOD_PROVJERE FROM alarm WHERE SIFRAP=? AND VRSTA='REZERVACIJE' AND SIFKOR=?;",params, false);
        // Without a row both periods read as 0, which the return below treats as disabled.
        int periodAlarma=(!ctm.isEmpty() ? ctm.getIntAtCol("PERIOD_ALARMA"):0);
        long periodProvjere=(!ctm.isEmpty() ? ctm.getLongAtCol("PERIOD_PROVJERE"):0);
        if(periodAlarma==0 || periodProvjere==0)
            return;
        // Copied into a final local so the anonymous listener can capture it.
        final long aPeriodProvjere=periodProvjere;
        ActionListener alarmAction=new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                alarmAction(alarm, aPeriodProvjere);
            }
        };
        // A Swing timer built with 3000 has both its initial and repeat delay at 3000. setDelay
        // after start changes only the repeat delay, so the first tick comes after 3 seconds and
        // later ticks follow the configured interval, for example every 900000 ms. Ticks run on
        // the event thread.
        timerAlarm = new Timer(3000, alarmAction);
        timerAlarm.start();
        timerAlarm.setDelay(periodAlarma);        
    }
    /**
     * Sync-error alarm, built like runAlarm but from the alarm row for the sync logs. Here the
     * dialog is created before the zero check and carries a date range, so it exists even when no
     * timer starts.
     */
    protected void runPetrolsoft(){
        // Restarting stops the old timer and closes its dialog.
        if(timerPetrolSoft!=null){
            timerPetrolSoft.stop();
            alarmPetrolSoft.close();
        }
        ArrayList<Object> params= new ArrayList<Object>();
        params.add(new Integer(Procedure.sifra_preduzeca));
        params.add(new Integer(Procedure.sifra_korisnika));
        CursorTableModel ctm=DataCollector.vratiKursorZa("SELECT ((ALARM_SATI*60*60*1000)+(ALARM_MINUTE*60*1000)+(ALARM_SEKUNDE*1000)) PERIOD_ALARMA, ((PERIOD_DANI*24*60*60*1000)+(PERIOD_SATI*60*60*1000)+(PERIOD_MINUTE*60*1000)) PERIOD_PROVJERE , PERIOD_DANI FROM alarm WHERE SIFRAP=? AND VRSTA='LOGOVI-PETROLSOFT' AND SIFKOR=?;",params, false);
        int periodAlarma=(!ctm.isEmpty() ? ctm.getIntAtCol("PERIOD_ALARMA"):0);
        long periodProvjere=(!ctm.isEmpty() ? ctm.getLongAtCol("PERIOD_PROVJERE"):0);
        // PERIOD_DANI alone sets the date range given to the dialog. datumOd is today minus that
        // many days, so 7 covers the last seven days up to now.
        int periodDani=(!ctm.isEmpty() ? ctm.getIntAtCol("PERIOD_DANI"):0);
        Date datumDo=new Date();
        Date datumOd=Util.dateAddDays(datumDo, -(periodDani));
        ArrayList<Object> paramsVrijednosti= new ArrayList<Object>();
        paramsVrijednosti.add(datumOd);
        paramsVrijednosti.add(datumDo);
        // The range goes to the dialog as parameters for servis.pregled_gresaka, the error review
        // it opens. The three false flags are passed through as given.
        alarmPetrolSoft=new AlarmDialog(this,"Postoje greške u sinhronizaciji!","servis.pregled_gresaka",paramsVrijednosti,false ,false,false);
        if(periodAlarma==0 || periodProvjere==0)
            return;
        final long aPeriodProvjere=periodProvjere;
        ActionListener alarmAction=new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                petrolsoftAction(alarmPetrolSoft, aPeriodProvjere);
            }
        };
        // Same timing as runAlarm: a first tick after 3 seconds, then every PERIOD_ALARMA
        // milliseconds.
        timerPetrolSoft = new Timer(3000, alarmAction);
        timerPetrolSoft.start();
        timerPetrolSoft.setDelay(periodAlarma);        
    }
    /**
     * Runs the shared report form; called on each tick of the runProvjere timer.
     */
    void pregledGreske(IzvPrikazGresakaPumpeBoss aFrame) {
        aFrame.execute();
    }
    /**
     * Tick handler for the reservation alarm. It first looks for an open internal frame titled
     * 'Knjiženje rezervacija'; setting the index to the array length ends the loop at the first
     * match. While that frame is open no query runs and the dialog is left as it is.
     */
    void alarmAction(AlarmDialog alarm,Long aPeriodProvjere){
        JInternalFrame[] frames=this.getDesktop().getAllFrames();
        boolean otvorenoKnjizenjeRezervacija=false;
        for(int i=0;i<frames.length;i++){
            if(frames[i].getTitle()!=null && frames[i].getTitle().equals("Knjiženje rezervacija")){
                otvorenoKnjizenjeRezervacija=true;
                i=frames.length;
            }
        }
        // For one add-on with DODATAKPOPREDUZECU 'donesi' in any case, an open reservation posting
        // frame also disposes the first frame titled 'Fiskalna Kasa' and the first titled 'Prijava
        // za kasu'.
        if(Dodatak.bp_petric() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("donesi") && otvorenoKnjizenjeRezervacija){
            for(int z=0;z<frames.length;z++){
                if(frames[z].getTitle()!=null && frames[z].getTitle().equals("Fiskalna Kasa")){
                    SystemOut.println("Fiskalna Kasa");
                    frames[z].dispose();
                    z=frames.length;
                }
            }
            for(int y=0;y<frames.length;y++){
                if(frames[y].getTitle()!=null && frames[y].getTitle().equals("Prijava za kasu")){
                    SystemOut.println("Fiskalna Kasa");
                    frames[y].dispose();
                    y=frames.length;
                }
            }
        }
        // Looks for company warehouses with 'RZ' pro forma items entered within the check period.
        // With 88200000 ms, an item entered 20 hours ago (72000000 ms) qualifies; one entered 26
        // hours ago does not. Two add-on checks narrow the query with a fixed SIFKOR or a fixed
        // K.PUTNIK value.
        if (!otvorenoKnjizenjeRezervacija){
            ArrayList<Object> params= new ArrayList<Object>();
            params.add(new Integer(Procedure.sifra_preduzeca));
            params.add(aPeriodProvjere);
            CursorTableModel ctm=DataCollector.vratiKursorZa("SELECT DISTINCT SKLAID FROM predrac P LEFT OUTER JOIN komt as K on K.ID=P.KOMTID INNER JOIN predracs PS ON P.ID=PS.PREDRACID INNER JOIN skla S ON P.SKLAID=S.ID WHERE S.SIFRAP=? AND P.VRPROM = 'RZ' "+(Dodatak.trend() ? " AND PS.SIFKOR=12 " : "")+(Dodatak.msprom() ? " AND K.PUTNIK=2 ":"")+"AND ((UNIX_TIMESTAMP(PS.DATUM_U)*1000)>=(UNIX_TIMESTAMP(NOW())*1000)-?)",params, false);
            // Any row shows the dialog and no row closes it, so the alarm disappears on its own
            // once no reservation falls in the window.
            if(!ctm.isEmpty()){
                alarm.execute();
            }else
                alarm.close();
        }
    }


    /**
     * Tick handler for the sync-error alarm. It skips while a 'Pregled grešaka' frame is open;
     * otherwise it looks for log rows of type 'G' newer than the check period.
     */
    void petrolsoftAction(AlarmDialog alarm, Long aPeriodProvjere) {
        boolean otvorenPregledGresaka = false;
        JInternalFrame[] frames = this.getDesktop().getAllFrames();
        for (int i = 0; i < frames.length; i++) {
            if (frames[i].getTitle() != null && frames[i].getTitle().equals("Pregled grešaka")) {
                otvorenPregledGresaka = true;
                i = frames.length;
            }
        }
        if (!otvorenPregledGresaka) {
            ArrayList listaPodataka = new ArrayList();
            listaPodataka.add(aPeriodProvjere);
            // The log table is qualified with the povezivanje_soap schema, so it is read from that
            // schema regardless of the current database.
            CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT PRENOS , PORUKA , DATUM_U   FROM povezivanje_soap.povezivanje_log as P WHERE  P.LOG_TIP = 'G' AND ((UNIX_TIMESTAMP(P.DATUM_U)*1000)>=(UNIX_TIMESTAMP(NOW())*1000)-?)", listaPodataka, false);
            if (!ctm.isEmpty()) {
                alarm.execute();
            } else {
                alarm.close();
            }
        }
    }

    /**
     * Starts periodic version checks against adresa. The timer is built with 10000 and setDelay is
     * never called, so checks run every 10 seconds, the first one also after 10 seconds. Each tick
     * calls verzijaAction, which fetches on a new thread.
     */
    protected void runVerzije(String adresa) {

        // Replacing an earlier checker stops its timer and closes its dialog.
        if (timerVerzja != null) {
            timerVerzja.stop();
            alarmVerzija.close();
        }

        alarmVerzija = new AlarmDialog(this,"Izdata je nova verzija programa!", "update.verzije");
        ActionListener alarmAction = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The dialog is read from the field through RobnoApp.this at tick time, so any
                // later assignment to alarmVerzija is what the next tick uses.
                verzijaAction(RobnoApp.this.alarmVerzija, adresa);
            }
        };
        timerVerzja = new Timer(10000, alarmAction);
        timerVerzja.start();
    }

    /**
     * One version check. It does nothing while an 'Update verzije' frame is open. Otherwise a
     * worker thread fetches the text at adresa with Procedure.getData and compares version
     * numbers.
     */
    void verzijaAction(AlarmDialog alarm, String adresa) {
        boolean otvorenoPreuzimanje = false;
        JInternalFrame[] frames = this.getDesktop().getAllFrames();
        for (int i = 0; i < frames.length; i++) {
            if (frames[i].getTitle() != null && frames[i].getTitle().equals("Update verzije")) {
                otvorenoPreuzimanje = true;
                i = frames.length;
            }
        }
        if (!otvorenoPreuzimanje) {
            // The fetch runs on its own thread so the event thread is not blocked; the dialog
            // itself is shown or closed back on the event thread.
            new Thread(() -> {
            // Initial text without version tags. It is replaced by the fetched text before any
            // parsing; if the fetch throws, the catch ends the check.
            String brojNoveVerzije = "000000";
            try {
                brojNoveVerzije = Procedure.getData(adresa);
                // The new number is the text between '[version]' and '[/version]'; the + 9 skips
                // the nine characters of the opening tag. The current number is characters 3 to 8
                // of Opcije.verzija_datum. Both go through strToIntDef with default 0.
                // '[version]000125[/version]' against '000120' gives 125 > 120, so the dialog is
                // shown. A missing tag makes indexOf return -1, substring throws, and the empty
                // catch leaves the dialog unchanged.
                boolean nova = NumberUtil.strToIntDef(brojNoveVerzije.substring(brojNoveVerzije.indexOf("[version]") + 9, brojNoveVerzije.indexOf("[/version]")), 0)
                        > NumberUtil.strToIntDef(Opcije.verzija_datum.substring(3, 9), 0);
                SwingUtilities.invokeLater(() -> {
                    if (nova) {
                        alarm.execute();
                    } else {
                        alarm.close();
                    }
                });
            } catch (Exception e) {
            }
            }).start();
        }

    }

    /**
     * Preuzmi srednji bankarski kurs svaki dan iz NBS!
     */
    protected void runKursnbs() {
        // A valuta_datum row dated today means the rate is already stored, and nothing else
        // happens.
        CursorTableModel ctmDatum = DataCollector.vratiKursorZa("SELECT KURS FROM valuta_datum WHERE datum IN (DATE(NOW()))", null);
        if (ctmDatum.isEmpty()) {
            // This query returns a row only after 08:30:00 server time and only if valuta_datum
            // has at least one row for another date. GROUP BY DATUM_SADA folds those rows into one
            // carrying today's date. On an empty table it returns nothing and no rate is fetched.
            // The time test compares 'HH:MM:SS' strings, which sort in the same order as the
            // times.
            CursorTableModel ctmDatumSada = DataCollector.vratiKursorZa("SELECT KURS, DATE(NOW()) AS DATUM_SADA FROM valuta_datum WHERE datum NOT IN (DATE(NOW())) AND DATE_FORMAT(NOW(), '%T') > '08:30:00' GROUP BY DATUM_SADA", null);
            if (!ctmDatumSada.isEmpty()) {
                String ime = "NBS_USERNAME";
                String lozinka = "NBS_PASSWORD";
                String licenca = "NBS_LICENSE_KEY";
                String kod = "978";
                // The returned rate is printed, then stored as given.
                double kursNbs = Procedure.vratiSrednjiKurs(ime, lozinka, licenca, kod);
                SystemOut.println(kursNbs);

                // DATUM and VALUTA are set through dodajUslov and KURS through dodajUpis before
                // insertTab writes the valuta_datum row. A row stored today makes the first query
                // match on every later call that day.
                UnosFrame.dodajUslov("DATUM", ctmDatumSada.getDateAtCol("DATUM_SADA"));
                UnosFrame.dodajUslov("VALUTA", "EUR");
                UnosFrame.dodajUpis("KURS", kursNbs);
                UnosFrame.insertTab("valuta_datum");
            }
        }
    }


    /**
     * Contract expiry alarm, always enabled when called: a first check after 3 seconds, then every
     * 10800000 ms, which is 3 hours. Only the old timer is stopped here; the old dialog is not
     * closed.
     */
    protected void runUgovori() {
        if (timerUgovori != null) {
            timerUgovori.stop();
        }

        // The dialog opens izvjestaj.ugovori_komt, the report whose title the tick handler looks
        // for.
        alarmUgovori = new AlarmDialog(this, "Ugovori za komitente koji ističu!", "izvjestaj.ugovori_komt");
        ActionListener alarmAction = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                ugovoriAction(RobnoApp.this.alarmUgovori);
            }
        };
        timerUgovori = new Timer(3000, alarmAction);
        timerUgovori.start();
        timerUgovori.setDelay(10800000);
    }

    /**
     * Skips while the expiring-contracts report is open, its title built from Nazivi.Izvještaj.
     * Otherwise it looks for active contracts (NEAKTIVAN not 1) assigned to Procedure.kor_javna
     * whose end date is less than one month ahead or already past. A contract ending in 20 days
     * qualifies; one ending in 40 days does not.
     */
    void ugovoriAction(AlarmDialog alarm) {
        boolean otvorenForm = false;
        JInternalFrame[] frames = this.getDesktop().getAllFrames();
        for (int i = 0; i < frames.length; i++) {
            if (frames[i].getTitle() != null && frames[i].getTitle().equals(Nazivi.Izvještaj(false) + " ugovora za komitente koji ističu")) {
                otvorenForm = true;
                i = frames.length;
            }
        }
        if (!otvorenForm) {
            ArrayList listaPodataka = new ArrayList();
            listaPodataka.add(Procedure.kor_javna);
            CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT UK.SIFRA, UK.DATUM, UK.NAZIV_UGOVORA, K.SIFRA AS KOMT_SIFRA, K.NAZIV AS KOMITENT, U.NAZIV AS VRSTA_UGOVORA, UK.DATUM_OD AS POCETAK_UGOVORA, UK.DATUM_DO AS KRAJ_UGOVORA, ZU.NAZIV AS VRSTA_ZAVRSETKA_UG, KOR.IME AS ZADUZENA_OSOBA" +
                    " FROM komt_ugovori AS UK" +
                    " LEFT OUTER JOIN komt AS K ON K.ID=UK.KOMTID" +
                    " LEFT OUTER JOIN vrsta_ugovora AS U ON U.SIFRA=UK.VRSTA_UGOVORA" +
                    " LEFT OUTER JOIN vrsta_zavrsetka_ugovora AS ZU ON ZU.SIFRA=UK.VRSTA_ZAVRSETKA_UGOVORA" +
                    " LEFT OUTER JOIN korisnik AS KOR ON KOR.JAVNA=UK.ZADUZENA_OSOBA" +
                    " WHERE KOR.JAVNA=? AND UK.NEAKTIVAN<>1 AND DATE(NOW())>ADDDATE(DATE(UK.DATUM_DO),INTERVAL -1 MONTH)", listaPodataka, false);
            if (!ctm.isEmpty()) {
                alarm.execute();
            } else {
                alarm.close();
            }
        }
    }

    /**
     * Open purchase-order alarm: every 3 hours after a first check at 3 seconds, with no alarm
     * row.
     */
    protected void runPorudzbenica() {
        if (timerPorudzbenica != null) {
            timerPorudzbenica.stop();
        }
        alarmPorudzbenice = new AlarmDialog(this, "Porudzbenice koje nisu zatvorene!", "izvjestaj.porudzenica");
        ActionListener alarmAction = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                porudzbenicaAction(RobnoApp.this.alarmPorudzbenice);
            }
        };
        timerPorudzbenica = new Timer(3000, alarmAction);
        timerPorudzbenica.start();
        timerPorudzbenica.setDelay(10800000);
    }

    /**
     * Tick handler for open purchase orders. While the matching report is open nothing is queried.
     * Otherwise it decides whether the user is on the order mailing list, then counts overdue open
     * orders: all of them for list members, only the user's own lines for everyone else.
     */
    void porudzbenicaAction(AlarmDialog alarm) {
        boolean otvorenForm = false;
        JInternalFrame[] frames = this.getDesktop().getAllFrames();
        for (int i = 0; i < frames.length; i++) {
            if (frames[i].getTitle() != null && frames[i].getTitle().equals(Nazivi.Izvještaj(false) + " porudzbenica koje nisu zatvorene")) {
                otvorenForm = true;
                i = frames.length;
            }
        }
        if (!otvorenForm) {
            // The list is the EMAIL value of the email_slanje row whose VRSTA contains
            // 'PORUDZBENICA'. Only the first row is read, split on commas: 'a@x, b@y' gives two
            // trimmed addresses, and blank pieces such as the middle of ',,' are skipped.
            CursorTableModel ctm1 = DataCollector.vratiKursorZa("SELECT EMAIL FROM email_slanje where VRSTA LIKE '%PORUDZBENICA%'", null, false);
            String[] parts = ctm1.getStringAtCol("EMAIL").split(",");
            boolean postoji = false;
            for (int x = 0; x < parts.length; x++) {
                if (parts[x].trim().isEmpty()) {
                    continue;
                }
                ArrayList parametriEmail = new ArrayList();
                // Each address is matched with LIKE '%address%', so a korisnik whose EMAIL merely
                // contains it also matches.
                parametriEmail.add("%" + parts[x].trim() + "%");
                CursorTableModel ctm2 = DataCollector.vratiKursorZa("SELECT JAVNA from korisnik WHERE EMAIL LIKE ?", parametriEmail, false);
                for (int i = 0; i < ctm2.getRowCount(); i++) {
                    // The user is a list member when any matching korisnik row has JAVNA equal to
                    // Procedure.sifra_korisnika.
                    if (!ctm2.isEmpty() && Procedure.sifra_korisnika == ctm2.getIntAtCol(i, "JAVNA")) {
                        postoji = true;
                    }
                }
            }

            // The parameter list grows with postoji. Members bind only the year; others bind the
            // year and their user code, matching the optional PS.SIFKOR clause.
            ArrayList parametriZaIzvršenjeUpita = new ArrayList();
            parametriZaIzvršenjeUpita.add(Procedure.godina_preduzeca);
            if (!postoji) {
                parametriZaIzvršenjeUpita.add(Procedure.sifra_korisnika);
            }
            // Overdue means a delivery date before today on 'PO' documents of the company year
            // with STATUS 0. Rows are grouped per warehouse, document and line.
            CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT K.SIFRA AS KOMT ,CONCAT(K.SIFRA, '-',K.NAZIV) KOMITENT,S.SIFRA AS SKLA,P.DOK,PS.RBR AS RBR,N.SIFRA AS ARTIKAL,N.NAZIV AS NAZIV_ARTIKLA,PS.KOL AS KOL"
                    + ",PS.DATUM_ISPORUKE,P.STATUS, CONCAT(S.SIFRA,'-',S.NAZIV)SKLADISTE,DATEDIFF(PS.DATUM_ISPORUKE,NOW()) BROJ_DANA,KOR.IME"
                    + " FROM predracs AS PS LEFT OUTER JOIN predrac AS P ON PS.PREDRACID = P.ID"
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID"
                    + " LEFT OUTER JOIN nomenopis AS NO ON PS.NOMENID = NO.NOMENID"
                    + " LEFT OUTER JOIN komt AS K ON K.ID=P.KOMTID"
                    + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID "
                    + " LEFT OUTER JOIN korisnik AS KOR ON KOR.JAVNA=PS.SIFKOR"
                    + " WHERE P.GODINA = ? AND P.VRPROM = 'PO' AND DATE(NOW())>DATE(PS.DATUM_ISPORUKE) and P.STATUS=0 " + (!postoji ? "AND PS.SIFKOR=?" : "") + " GROUP BY S.SIFRA, P.DOK,PS.RBR ORDER BY S.SIFRA,PS.DATUM_ISPORUKE asc", parametriZaIzvršenjeUpita, false);
            if (!ctm.isEmpty()) {
                alarm.execute();
            } else {
                alarm.close();
            }
        }
    }

    /**
     * Pošalji email porudzbenica koje nisu zatvorene jednom dnevno, nakon 07:30h
     */
    protected void porudzbeniceEmail() {
        // An email_datum row dated today whose OPIS contains 'PORUDZBENICA' means today's mail has
        // already gone out, so nothing happens.
        CursorTableModel ctmDatum = DataCollector.vratiKursorZa("SELECT OPIS FROM email_datum WHERE datum IN (DATE(NOW())) AND OPIS LIKE '%PORUDZBENICA%'", null);
        if (ctmDatum.isEmpty()) {
            // As in runKursnbs, this needs a time after 07:30:00 and at least one email_datum row
            // for another date. The returned row only supplies today's date.
            CursorTableModel ctmDatumSada = DataCollector.vratiKursorZa("SELECT OPIS, DATE(NOW()) AS DATUM_SADA FROM email_datum WHERE datum NOT IN (DATE(NOW())) AND DATE_FORMAT(NOW(), '%T') > '07:30:00' GROUP BY DATUM_SADA", null);
            if (!ctmDatumSada.isEmpty()) {
                Map<String, Object> paramsMap = new HashMap<String, Object>();
                paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

                final ArrayList parametriZaIzvršenjeUpita = new ArrayList();
                parametriZaIzvršenjeUpita.add(Procedure.godina_preduzeca);


                // Same overdue-order selection as the alarm, without the per-user filter and with
                // the document date P.DPO added.
                CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT K.SIFRA AS KOMT ,CONCAT(K.SIFRA, '-',K.NAZIV) KOMITENT,S.SIFRA AS SKLA,P.DOK,PS.RBR AS RBR,N.SIFRA AS ARTIKAL,N.NAZIV AS NAZIV_ARTIKLA,PS.KOL AS KOL"
                        + ",P.DPO AS DATUM,PS.DATUM_ISPORUKE,P.STATUS, CONCAT(S.SIFRA,'-',S.NAZIV)SKLADISTE"
                        + " FROM predracs AS PS LEFT OUTER JOIN predrac AS P ON PS.PREDRACID = P.ID"
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID"
                        + " LEFT OUTER JOIN nomenopis AS NO ON PS.NOMENID = NO.NOMENID"
                        + " LEFT OUTER JOIN komt AS K ON K.ID=P.KOMTID"
                        + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID "
                        + " WHERE P.GODINA = ? AND P.VRPROM = 'PO' AND DATE(NOW())>DATE(PS.DATUM_ISPORUKE) and P.STATUS=0 GROUP BY S.SIFRA, P.DOK,PS.RBR ORDER BY S.SIFRA, P.DOK,PS.RBR", parametriZaIzvršenjeUpita, false);
                if (!ctm.isEmpty()) {

                    // The PDF path is fixed in the system temporary directory, so each run writes
                    // over the previous file.
                    String putanjaFajla = new File(System.getProperty("java.io.tmpdir"), "Porudzbenice" + ".pdf").getPath();
                    // Report IzvjestajPoruzbenica0 is filled from ctm with the company name
                    // parameter and written to putanjaFajla.
                    new PokreniReport("IzvjestajPoruzbenica0", ctm, paramsMap, UnosFrame.application, false, false, putanjaFajla);

                    SystemOut.println("dddddddddddd " + putanjaFajla);
                    // Pauses the calling thread for 3 seconds between producing the report and
                    // mailing it. An interrupt is only printed.
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException ie) {
                        System.err.println(ie);
                    }


                    // The recipient string is the EMAIL value of the same email_slanje row, or
                    // empty when there is none.
                    final String sql_emailOdobri = "SELECT EMAIL FROM email_slanje WHERE VRSTA LIKE '%PORUDZBENICA%' ";
                    CursorTableModel c_emailOdobri = DataCollector.vratiKursorZa(sql_emailOdobri, null);
                    final String emailOdobri = (!c_emailOdobri.isEmpty() ? c_emailOdobri.getStringAtCol("EMAIL") : "");

                    Mail.sendMail(null, 0, emailOdobri, "Porudzbenice koje nisu zatvorene", "Poštovani, "
                            + "\n \nU prilogu se nalaze porudzbenice koje nisu zatvorene, a prošao je datum isporuke", putanjaFajla, false);
                    // Recording today's date with 'PORUDZBENICA' is what stops later calls today
                    // at the first query. The date is inserted as text from Util.formatDateSql.
                    DataDoCode.izvrsiKod("INSERT INTO email_datum (DATUM, OPIS )VALUES ('" + Util.formatDateSql(new java.util.Date()) + "','PORUDZBENICA')");
                }
            }
        }
    }

    protected void runPodsjetnik() {

        // Sends reminders in two passes: first the one-off reminders in mail_podsjetnik that are
        // still unsent, then, once a day after 07:30:00, the monthly ones in mail_podsjetnik_dan.
        // Unsent rows have POSLATO equal to the empty string; a NULL value would not match.
        CursorTableModel ctmMail = DataCollector.vratiKursorZa("SELECT * FROM mail_podsjetnik WHERE POSLATO=''", null);
        if (!ctmMail.isEmpty()) {
            for (int i = 0; i < ctmMail.getRowCount(); i++) {
                // Each unsent row's RBR is reread with the condition that DATUM_MAIL equals today
                // plus BR_DANA_RANIJE days. BR_DANA_RANIJE 3 matches a reminder whose DATUM_MAIL
                // is three days from today; on other days the row stays unsent and is checked
                // again on the next call.
                CursorTableModel ctmSaljiMail = DataCollector.vratiKursorZa("SELECT RBR,VRSTA, UCESNICI, OPIS, PRILOG, DATUM_MAIL FROM mail_podsjetnik WHERE RBR=" + ctmMail.getIntAtCol(i, "RBR") + " AND DATUM_MAIL=ADDDATE(DATE(NOW()),INTERVAL " + ctmMail.getIntAtCol(i, "BR_DANA_RANIJE") + " DAY) ", null);
                if (!ctmSaljiMail.isEmpty()) {
                    for (int x = 0; x < ctmSaljiMail.getRowCount(); x++) {
                        // Each mail is preceded by a 5-second pause on the calling thread, so n
                        // reminders delay the caller by at least 5n seconds.
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException ie) {
                            System.err.println(ie);
                        }
                        // The subject is VRSTA. The body starts with the formatted DATUM_MAIL and
                        // VRSTA, followed by OPIS, and PRILOG is passed as the attachment.
                        Mail.sendMail(null, 0, ctmSaljiMail.getStringAtCol(x, "UCESNICI"), ctmSaljiMail.getStringAtCol(x, "VRSTA"), " Dana " + Util.formatDate(ctmSaljiMail.getDateAtCol(x, "DATUM_MAIL")) + " održaće se " + ctmSaljiMail.getStringAtCol(x, "VRSTA") + "\n\n" + ctmSaljiMail.getStringAtCol(x, "OPIS"), ctmSaljiMail.getStringAtCol(x, "PRILOG"), false);

                        // Sets POSLATO to 'D' for this RBR, so the unsent query leaves it out from
                        // then on and each one-off reminder is mailed once.
                        IzmjenaPoljaZaDokument.izmjeniPolje("D", "mail_podsjetnik", "POSLATO", " where RBR=" + ctmSaljiMail.getIntAtCol(x, "RBR"), null);
                    }
                }
            }
        }

        // Monthly reminders use the same once-a-day guard as porudzbeniceEmail, keyed on
        // 'EMAIL_DAN'.
        CursorTableModel ctmDatum = DataCollector.vratiKursorZa("SELECT OPIS FROM email_datum WHERE datum IN (DATE(NOW())) AND OPIS LIKE '%EMAIL_DAN%'", null);
        if (ctmDatum.isEmpty()) {
            CursorTableModel ctmDatumSada = DataCollector.vratiKursorZa("SELECT OPIS, DATE(NOW()) AS DATUM_SADA FROM email_datum WHERE datum NOT IN (DATE(NOW())) AND DATE_FORMAT(NOW(), '%T') > '07:30:00' GROUP BY DATUM_SADA", null);
            if (!ctmDatumSada.isEmpty() && !ctmDatumSada.isEmpty()) {
                // Rows match when DAN_U_MJESECU equals today's day of the month. The selected
                // DAN_U_MJESECU is rebuilt for the mail text as day, month and year joined by
                // dashes.
                final CursorTableModel ctmSaljiMail1 = DataCollector.vratiKursorZa("SELECT RBR,VRSTA, UCESNICI, OPIS, PRILOG, CONCAT(DAN_U_MJESECU,'-',MONTH(NOW()),'-',YEAR(NOW())) AS DAN_U_MJESECU FROM mail_podsjetnik_dan WHERE  DAN_U_MJESECU=DAYOFMONTH(NOW()) ", null);
                if (!ctmSaljiMail1.isEmpty()) {
                    for (int y = 0; y < ctmSaljiMail1.getRowCount(); y++) {
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException ie) {
                            System.err.println(ie);
                        }

                        Mail.sendMail(null, 0, ctmSaljiMail1.getStringAtCol(y, "UCESNICI"), ctmSaljiMail1.getStringAtCol(y, "VRSTA"), " Dana " + ctmSaljiMail1.getStringAtCol(y, "DAN_U_MJESECU") + " održaće se " + ctmSaljiMail1.getStringAtCol(y, "VRSTA") + "\n\n" + ctmSaljiMail1.getStringAtCol(y, "OPIS"), ctmSaljiMail1.getStringAtCol(y, "PRILOG"), false);

                        // POSLATO is set to 'D' here too, but the selection above does not test
                        // it, so a monthly row is sent again each month on its day.
                        IzmjenaPoljaZaDokument.izmjeniPolje("D", "mail_podsjetnik_dan", "POSLATO", " where RBR=" + ctmSaljiMail1.getIntAtCol(y, "RBR"), null);

                    }
                    // The EMAIL_DAN row is inserted only when at least one monthly reminder
                    // matched. On days with none, later calls repeat the query.
                    DataDoCode.izvrsiKod("INSERT INTO email_datum (DATUM, OPIS )VALUES ('" + Util.formatDateSql(new java.util.Date()) + "','EMAIL_DAN')");

                }
            }
        }
    }


    /**
     * Alarm for internal transfer announcements, configured by the user's alarm row of kind
     * 'ZAPISNIK PRENOS ROBE'. As in runAlarm, zero or missing periods leave it without a timer.
     */
    protected void runReklamacijaNajavaZaInterniPrenosRobe() {

        // Restarting stops the old timer and closes its dialog before a new one is built.
        if (timerReklamacijaNajavaZaInterniPrenosRobe != null) {
            timerReklamacijaNajavaZaInterniPrenosRobe.stop();
            alarmReklamacijaNajavaZaInterniPrenosRobe.close();
        }
        alarmReklamacijaNajavaZaInterniPrenosRobe = new AlarmDialog(this, "Postoji najava za interni prenos! \n\n Potrebno je da logistika realizuje prenos!", "promet.ulaz");

        ArrayList parametriZaIzvršenjeUpita = new ArrayList();
        parametriZaIzvršenjeUpita.add(Procedure.sifra_preduzeca);
        parametriZaIzvršenjeUpita.add(Procedure.sifra_korisnika);

        SystemOut.println("Procedure.sifra_korisnika = " + Procedure.sifra_korisnika);
        CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT ((ALARM_SATI*60*60*1000)+(ALARM_MINUTE*60*1000)+(ALARM_SEKUNDE*1000)) PERIOD_ALARMA, ((PERIOD_DANI*24*60*60*1000)+(PERIOD_SATI*60*60*1000)+(PERIOD_MINUTE*60*1000)) PERIOD_PROVJERE FROM alarm WHERE SIFRAP=? AND VRSTA='ZAPISNIK PRENOS ROBE' AND SIFKOR=?;", parametriZaIzvršenjeUpita, true);

        int periodAlarma = (!ctm.isEmpty() ? ctm.getIntAtCol("PERIOD_ALARMA") : 0);
        final long periodProvjere = (!ctm.isEmpty() ? ctm.getLongAtCol("PERIOD_PROVJERE") : 0);
        SystemOut.print("periodAlarma" + periodAlarma);
        SystemOut.print("periodProvjere" + periodProvjere);

        // Either period at zero ends the method with the dialog built but no timer.
        if (periodAlarma == 0 || periodProvjere == 0) {
            return;
        }
        ActionListener alarmAction = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The listener reads the dialog field through RobnoApp.this at tick time.
                RobnoApp.this.InterniPrenosRobeAction(RobnoApp.this.alarmReklamacijaNajavaZaInterniPrenosRobe, periodProvjere);
            }
        };
        timerReklamacijaNajavaZaInterniPrenosRobe = new Timer(3000, alarmAction);
        timerReklamacijaNajavaZaInterniPrenosRobe.start();
        timerReklamacijaNajavaZaInterniPrenosRobe.setDelay(periodAlarma);
    }

    /**
     * Skips while an 'Unos prometa' frame is open. Otherwise an announcement counts as pending
     * while no 'IK' promet document in its internal warehouse has OPIS 'NRR-' plus the
     * announcement number. Announcement 42 stays pending until such a document carries 'NRR-42',
     * or until its record is older than the check period.
     */
    void InterniPrenosRobeAction(AlarmDialog alarm, Long aPeriodProvjere) {

        JInternalFrame frames[] = getDesktop().getAllFrames();
        boolean otvorenForm = false;
        for (int i = 0; i < frames.length; i++) {
            if (frames[i].getTitle() != null) {
                if (frames[i].getTitle().equals("Unos prometa")) {
                    otvorenForm = true;
                    i = frames.length;
                }
            }
        }
        if (!otvorenForm) {
            ArrayList<Object> params = new ArrayList();
            params.add(aPeriodProvjere);
            CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT CONCAT('NRR-',BRNAJAVE)BRNAJAVE from reklamacija_dobs as RDS LEFT OUTER JOIN reklamacija_dob as RD on RDS.REKLAMACIJAID = RD.ID  where BRNAJAVE != 0 AND CONCAT('NRR-',BRNAJAVE) NOT IN(SELECT OPIS FROM promet P WHERE P.VRPROM = 'IK' AND P.SKLAID = RDS.SKLAIDINTERNI) AND ((UNIX_TIMESTAMP(RD.DATKREIR)*1000)>=(UNIX_TIMESTAMP(NOW())*1000)-?)", params, false);
            if (!ctm.isEmpty()) {
                alarm.execute();
            } else {
                alarm.close();
            }
        }
    }

    /**
     * Alarm for new reclamation requests, from the alarm row 'ZAHTEV REKLAMACIJE'. Zero or missing
     * periods disable the timer.
     */
    protected void runZahtjevReklamacije() {
        if (timerZahtjevReklamacije != null) {
            timerZahtjevReklamacije.stop();
            alarmZahtjevReklamacije.close();
        }
        alarmZahtjevReklamacije = new AlarmDialog(this, "Postoji nova reklamacija, potrebno je odabrati lice koja će rešavati zahtev!", "reklamacija.zahtjev");
        ArrayList<Object> params = new ArrayList();
        params.add(new Integer(Procedure.sifra_preduzeca));
        params.add(new Integer(Procedure.sifra_korisnika));
        CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT ((ALARM_SATI*60*60*1000)+(ALARM_MINUTE*60*1000)+(ALARM_SEKUNDE*1000)) PERIOD_ALARMA, ((PERIOD_DANI*24*60*60*1000)+(PERIOD_SATI*60*60*1000)+(PERIOD_MINUTE*60*1000)) PERIOD_PROVJERE FROM alarm WHERE SIFRAP=? AND VRSTA='ZAHTEV REKLAMACIJE' AND SIFKOR=?;", params, false);
        int periodAlarma = !ctm.isEmpty() ? ctm.getIntAtCol("PERIOD_ALARMA") : 0;
        final long periodProvjere = !ctm.isEmpty() ? ctm.getLongAtCol("PERIOD_PROVJERE") : 0;

        if (periodAlarma == 0 || periodProvjere == 0) {
            return;
        }

        ActionListener alarmAction = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                zahtjevReklamacijeAction(alarmZahtjevReklamacije, periodProvjere);
            }
        };
        timerZahtjevReklamacije = new Timer(3000, alarmAction);
        timerZahtjevReklamacije.start();
        timerZahtjevReklamacije.setDelay(periodAlarma);
    }

    /**
     * Skips while the request-resolution form is open; its title joins Nazivi.Zahtjev,
     * Nazivi.rješavanja and ' reklamacije ' with the trailing space. Otherwise it counts
     * reclamations created within the period whose DATRESAV still holds the fixed value tested in
     * the query and whose item has an OPISREKL.
     */
    void zahtjevReklamacijeAction(AlarmDialog alarm, Long aPeriodProvjere) {

        JInternalFrame frames[] = getDesktop().getAllFrames();
        boolean otvorenForm = false;
        for (int i = 0; i < frames.length; i++) {
            if (frames[i].getTitle() != null) {
                if (frames[i].getTitle().equals(Nazivi.Zahtjev(false) + Nazivi.rješavanja(false) + " reklamacije ")) {
                    otvorenForm = true;
                    i = frames.length;
                }
            }
        }
        if (!otvorenForm) {
            ArrayList<Object> params = new ArrayList();
            params.add(aPeriodProvjere);
            CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT DATRESAV from reklamacija_dob as RD LEFT OUTER JOIN reklamacija_dobs as RDS on RDS.REKLAMACIJAID=RD.ID "
                    + " where DATRESAV='0001-01-01' AND NOT RDS.OPISREKL IS NULL AND ((UNIX_TIMESTAMP(DATKREIR)*1000)>=(UNIX_TIMESTAMP(NOW())*1000)-?)", params, false);
            if (!ctm.isEmpty()) {
                alarm.execute();
            } else {
                alarm.close();
            }
        }
    }

    /**
     * Alarm for the user chosen to resolve a request: every 3 hours (1000*60*60*3 = 10800000 ms)
     * after a first check at 3 seconds, with no alarm row.
     */
    protected void runResavanjaZahtjevaReklamacije() {
        if (timerResavanjaZahtjevaReklamacije != null) {
            timerResavanjaZahtjevaReklamacije.stop();
        }
        alarmResavanjaZahtjevaReklamacije = new AlarmDialog(this, "Izabrani ste za odgovorno lice koje će rešavati zahtev reklamacije, nastavite sa rešavanjem!", "reklamacija.zahtjev");
        ActionListener alarmAction = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                resavanjeZahtjevaReklamacijeAction(alarmResavanjaZahtjevaReklamacije);
            }
        };
        timerResavanjaZahtjevaReklamacije = new Timer(3000, alarmAction);
        timerResavanjaZahtjevaReklamacije.start();
        timerResavanjaZahtjevaReklamacije.setDelay(1000 * 60 * 60 * 3);
    }

    /**
     * Same open-form check as the request alarm. It counts reclamations whose SIFKORRES is the
     * current kor_javna and whose item DATDANE still holds the fixed value the query tests, with
     * no time window.
     */
    void resavanjeZahtjevaReklamacijeAction(AlarmDialog alarm) {

        JInternalFrame frames[] = getDesktop().getAllFrames();
        boolean otvorenForm = false;
        for (int i = 0; i < frames.length; i++) {
            if (frames[i].getTitle() != null) {
                if (frames[i].getTitle().equals(Nazivi.Zahtjev(false) + Nazivi.rješavanja(false) + " reklamacije ")) {
                    otvorenForm = true;
                    i = frames.length;
                }
            }
        }
        if (!otvorenForm) {
            ArrayList<Object> params = new ArrayList();
            params.add(new Integer(Procedure.kor_javna));
            CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT RD.SIFKORRES, RDS.DATDANE from reklamacija_dob as RD "
                    + "LEFT OUTER JOIN reklamacija_dobs as RDS ON RDS.REKLAMACIJAID=RD.ID "
                    + "LEFT OUTER JOIN korisnik as K ON RD.SIFKORRES=K.JAVNA  "
                    + "where K.JAVNA=? AND RDS.DATDANE='0001-01-01'", params, false);

            if (!ctm.isEmpty()) {
                alarm.execute();
            } else {
                alarm.close();
            }
        }
    }

    /**
     * Non-conformity alarm: every 3 hours after 3 seconds, with no alarm row.
     */
    protected void runNeusaglasenostZahtjevaReklamacije() {
        if (timerNeusaglasenostZahtjevaReklamacije != null) {
            timerNeusaglasenostZahtjevaReklamacije.stop();
        }
        alarmNeusaglasenostZahtjevaReklamacije = new AlarmDialog(this, "Neusaglašenost reklamacije, potrebno je dopuniti form zapisnika!", "registar.reklamacija.za.artikle");
        ActionListener alarmAction = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                neusaglasenostZahtjevaReklamacijeAction(alarmNeusaglasenostZahtjevaReklamacije);
            }
        };
        timerNeusaglasenostZahtjevaReklamacije = new Timer(3000, alarmAction);
        timerNeusaglasenostZahtjevaReklamacije.start();
        timerNeusaglasenostZahtjevaReklamacije.setDelay(1000 * 60 * 60 * 3);
    }

    /**
     * Skips while 'Zapisnik reklamacije' is open. It counts items with INFODANE 'N' and a non-null
     * OPIS on reclamations whose SIFKORPOD is the current kor_javna.
     */
    void neusaglasenostZahtjevaReklamacijeAction(AlarmDialog alarm) {

        JInternalFrame frames[] = getDesktop().getAllFrames();
        boolean otvorenForm = false;
        for (int i = 0; i < frames.length; i++) {
            if (frames[i].getTitle() != null) {
                if (frames[i].getTitle().equals("Zapisnik reklamacije")) {
                    otvorenForm = true;
                    i = frames.length;
                }
            }
        }
        if (!otvorenForm) {
            ArrayList<Object> params = new ArrayList();
            params.add(new Integer(Procedure.kor_javna));
            CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT RDS.OPIS from reklamacija_dobs as RDS  LEFT OUTER JOIN reklamacija_dob as RD ON RDS.REKLAMACIJAID=RD.ID LEFT OUTER JOIN korisnik as K ON RD.SIFKORPOD=K.JAVNA "
                    + " where K.JAVNA=? AND RDS.INFODANE='N' AND NOT RDS.OPIS IS NULL", params, false);
            if (!ctm.isEmpty()) {
                alarm.execute();
            } else {
                alarm.close();
            }
        }
    }

    /**
     * Return-of-goods alarm from the alarm row 'PREDLOG RESENJA - POVRAT ROBE'. Zero or missing
     * periods disable it.
     */
    protected void runReklamacijaPovratRobePrenos() {
        if (timerReklamacijaPovratRobePrenos != null) {
            timerReklamacijaPovratRobePrenos.stop();
            alarmReklamacijaPovratRobePrenos.close();
        }
        alarmReklamacijaPovratRobePrenos = new AlarmDialog(this, "Postoji najava za povrat robe! \n\n Potrebno je izvršiti prenos i povrat robe!", "promet.ulaz");
        ArrayList<Object> params = new ArrayList();
        params.add(new Integer(Procedure.sifra_preduzeca));
        params.add(new Integer(Procedure.sifra_korisnika));
        SystemOut.println("Procedure.sifra_korisnika = " + Procedure.sifra_korisnika);
        CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT ((ALARM_SATI*60*60*1000)+(ALARM_MINUTE*60*1000)+(ALARM_SEKUNDE*1000)) PERIOD_ALARMA, ((PERIOD_DANI*24*60*60*1000)+(PERIOD_SATI*60*60*1000)+(PERIOD_MINUTE*60*1000)) PERIOD_PROVJERE FROM alarm WHERE SIFRAP=? AND VRSTA='PREDLOG RESENJA - POVRAT ROBE' AND SIFKOR=?;", params, false);
        int periodAlarma = !ctm.isEmpty() ? ctm.getIntAtCol("PERIOD_ALARMA") : 0;
        final long periodProvjere = !ctm.isEmpty() ? ctm.getLongAtCol("PERIOD_PROVJERE") : 0;
        SystemOut.print("periodAlarma" + periodAlarma);
        SystemOut.print("periodProvjere" + periodProvjere);

        if (periodAlarma == 0 || periodProvjere == 0) {
            return;
        }

        ActionListener alarmAction = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                povratRobePrenosAction(alarmReklamacijaPovratRobePrenos, periodProvjere);
            }
        };
        timerReklamacijaPovratRobePrenos = new Timer(3000, alarmAction);
        timerReklamacijaPovratRobePrenos.start();
        timerReklamacijaPovratRobePrenos.setDelay(periodAlarma);
    }

    /**
     * Like the internal transfer check, but the marker is 'NPR-' plus BR_NAJAVE and the 'IK'
     * document may be in any warehouse. It also skips while 'Unos prometa' is open.
     */
    void povratRobePrenosAction(AlarmDialog alarm, Long aPeriodProvjere) {

        JInternalFrame frames[] = getDesktop().getAllFrames();
        boolean otvorenForm = false;
        for (int i = 0; i < frames.length; i++) {
            if (frames[i].getTitle() != null) {
                if (frames[i].getTitle().equals("Unos prometa")) {
                    otvorenForm = true;
                    i = frames.length;
                }
            }
        }
        if (!otvorenForm) {
            ArrayList<Object> params = new ArrayList();
            params.add(aPeriodProvjere);
            CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT CONCAT('NPR-',BR_NAJAVE)RBRNAJAVE from reklamacija_predlog_res AS RPR  LEFT OUTER JOIN reklamacija_dobs as RDS on RPR.REKLAMACIJAID=RDS.REKLAMACIJAID AND RPR.RBR_REKL=RDS.RBR  LEFT OUTER JOIN reklamacija_dob as RD on RD.ID=RDS.REKLAMACIJAID   where BR_NAJAVE!=0 AND CONCAT('NPR-',BR_NAJAVE) NOT IN (SELECT OPIS FROM promet P WHERE P.VRPROM='IK') AND ((UNIX_TIMESTAMP(RD.DATKREIR)*1000)>=(UNIX_TIMESTAMP(NOW())*1000)-?)", params, false);
            if (!ctm.isEmpty()) {
                alarm.execute();
            } else {
                alarm.close();
            }
        }
    }

    /**
     * Alarm for goods held under reclamation, from the alarm row 'PREDLOG RESENJA PRENOS ROBE'.
     * Zero periods disable it.
     */
    protected void runPrenosRobeZadrzavanje() {
        if (timerPrenosRobeZadrzavanje != null) {
            timerPrenosRobeZadrzavanje.stop();
        }
        alarmPrenosRobe = new AlarmDialog(this, "Postoji najava za prenosa kod zadržavanja robe na reklamaciji! Izvršite prenos robe!", "promet.ulaz");
        ArrayList<Object> params = new ArrayList();
        params.add(new Integer(Procedure.sifra_preduzeca));
        params.add(new Integer(Procedure.sifra_korisnika));
        CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT ((ALARM_SATI*60*60*1000)+(ALARM_MINUTE*60*1000)+(ALARM_SEKUNDE*1000)) PERIOD_ALARMA, ((PERIOD_DANI*24*60*60*1000)+(PERIOD_SATI*60*60*1000)+(PERIOD_MINUTE*60*1000)) PERIOD_PROVJERE FROM alarm WHERE SIFRAP=? AND VRSTA='PREDLOG RESENJA PRENOS ROBE' AND SIFKOR=?;", params, false);
        int periodAlarma = !ctm.isEmpty() ? ctm.getIntAtCol("PERIOD_ALARMA") : 0;
        final long periodProvjere = !ctm.isEmpty() ? ctm.getLongAtCol("PERIOD_PROVJERE") : 0;
        SystemOut.print("periodAlarma" + periodAlarma);
        SystemOut.print("periodProvjere" + periodProvjere);

        if (periodAlarma == 0 || periodProvjere == 0) {
            return;
        }

        ActionListener alarmAction = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                prenosRobeZadrzavanjeAction(alarmPrenosRobe, periodProvjere);
            }
        };
        timerPrenosRobeZadrzavanje = new Timer(3000, alarmAction);
        timerPrenosRobeZadrzavanje.start();
        timerPrenosRobeZadrzavanje.setDelay(periodAlarma);
    }

    /**
     * Marker 'NZR-' plus BR_NAJAVE, matched against 'IK' documents in any warehouse within the
     * period. It skips while 'Unos prometa' is open.
     */
    void prenosRobeZadrzavanjeAction(AlarmDialog alarm, Long aPeriodProvjere) {

        JInternalFrame frames[] = getDesktop().getAllFrames();
        boolean otvorenForm = false;
        for (int i = 0; i < frames.length; i++) {
            if (frames[i].getTitle() != null) {
                if (frames[i].getTitle().equals("Unos prometa")) {
                    otvorenForm = true;
                    i = frames.length;
                }
            }
        }
        if (!otvorenForm) {
            ArrayList<Object> params = new ArrayList();
            params.add(aPeriodProvjere);
            CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT CONCAT('NZR-',BR_NAJAVE)BR_NAJAVE from reklamacija_predlog_res AS RPR  LEFT OUTER JOIN reklamacija_dobs as RDS on RPR.REKLAMACIJAID=RDS.REKLAMACIJAID AND RPR.RBR_REKL=RDS.RBR  LEFT OUTER JOIN reklamacija_dob as RD on RD.ID=RDS.REKLAMACIJAID  "
                    + " where BR_NAJAVE!=0 AND CONCAT('NZR-',BR_NAJAVE) NOT IN(SELECT OPIS FROM promet P WHERE P.VRPROM = 'IK') AND ((UNIX_TIMESTAMP(RD.DATKREIR)*1000)>=(UNIX_TIMESTAMP(NOW())*1000)-?)", params, false);
            if (!ctm.isEmpty()) {
                alarm.execute();
            } else {
                alarm.close();
            }
        }
    }
    ///------------------------------------istovar---------------------------
    protected void runIstovar() {
        // Planned unloading alarm: every 3 hours after a first check at 3 seconds, with no alarm
        // row.
        if (timerIstovar != null) {
            timerIstovar.stop();
        }
        alarmIstovar = new AlarmDialog(this, "Planiran istovar!", "izvjestaj.planiranih_istovara");
        ActionListener alarmAction = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                istovarAction(alarmIstovar);
            }
        };
        timerIstovar = new Timer(3000, alarmAction);
        timerIstovar.start();
        timerIstovar.setDelay(1000 * 60 * 60 * 3);
    }

    /**
     * Skips while the planned unloading report is open. It counts 'ZN' documents of the company
     * year, in warehouses whose KORISNIK is the current kor_javna, that have no isporuka row yet;
     * entering the delivery removes a document from the count.
     */
    void istovarAction(AlarmDialog alarm) {

        JInternalFrame frames[] = getDesktop().getAllFrames();
        boolean otvorenForm = false;
        for (int i = 0; i < frames.length; i++) {
            if (frames[i].getTitle() != null) {
                if (frames[i].getTitle().equals(Nazivi.Izvještaj(false) + " planiranih istovara")) {
                    otvorenForm = true;
                    i = frames.length;
                }
            }
        }
        if (!otvorenForm) {
            ArrayList<Object> params = new ArrayList();
            params.add(Integer.valueOf(Procedure.godina_preduzeca));
            params.add(Integer.valueOf(Procedure.kor_javna));
            CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT P.DOK, P.DPOR AS DATUM_ZAHTEVA,P.DATUM_ISPORUKE, P.REG_BROJ, CONCAT(P.ISPORUKA_SAT, ':', P.ISPORUKA_MIN) AS VREME,  CONCAT(K.SIFRA, ' ', K.NAZIV) AS KOMITENT FROM predrac AS P  "
                    + "LEFT OUTER JOIN komt AS K ON K.ID=P.KOMTID  "
                    + "LEFT OUTER JOIN skla AS S ON S.ID=P.KOMTID "
                    + " WHERE P.vrprom='ZN' AND P.GODINA=? AND  P.SKLAID IN (SELECT ID FROM skla WHERE KORISNIK=?)\t AND P.ID NOT IN (SELECT PREDRACID FROM isporuka)", params, false);
            if (!ctm.isEmpty()) {
                alarm.execute();
            } else {
                alarm.close();
            }
        }
    }
}
