/*
 * Builds the main window of the goods-bookkeeping application and runs two periodic Swing timers:
 * one reruns an error report form, and one raises an alarm about reservations waiting to be
 * posted. Menus are vertical toolbars, each reached through a button from createMenuButton.
 * runAlarm reads the alarm and look-back periods for the current company and user from the alarm
 * table. It then hands these to alarmAction through a timer. On each tick, alarmAction checks the
 * open internal frames and the reservation data, and then either shows or closes the shared
 * AlarmDialog.
 */
package com.pellevex.robno;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.AlarmDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.ui.IzvPrikazGresakaPumpeBoss;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.Timer;

public class RobnoApp extends Application {

    /**
     * Kept as fields so runAlarm can stop a previous alarm timer before it builds a new one.
     */
    Timer timerAlarm = null, timerAlarmProvjera = null;
    AlarmDialog alarm = null;

    /**
     * Builds a hidden vertical menu with a header item and two mail actions, then wraps it in a
     * menu button.
     */
    private JComponent createMailMenu() {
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
        menu.setName("Mail");
        menu.add(createMenuItemButton("Mail", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_mail.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), java.awt.Color.white, menu));
        menu.add(createMenuItemButton("Mail slanje", "mail.mail_slanje", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Mail postavke", "mail.mail_postavke", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        // The component-count test lets a menu be docked and shown in the main toolbar only while
        // that toolbar is still empty. Of the menus built this way, only the first can get there.
        if (Procedure.whidthScreen && this.getToolBar().getComponentCount() == 0) {
            menu.setVisible(true);
            this.toolBar.add(menu);
        }
        return createMenuButton(ImageCache.getIcon("osnova/btn_mail.gif"), ImageCache.getIcon("osnova/btn_mail_aktivan.gif"), "Mail", menu);
    }

    private JComponent createHelpMenu() {
        JToolBar menu = new JToolBar();
        menu.setOrientation(JToolBar.VERTICAL);
        menu.setVisible(false);
        menu.setFloatable(false);
        menu.setBackground(Color.white);
        menu.setFont(fontMeny);
        menu.setBorderPainted(false);
        menu.setRollover(true);
        menu.setToolTipText("Pomoć");
        menu.setVisible(false);
        menu.setName("Pomoć");
        menu.add(createMenuItemButton("Pomoć", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_pomoc.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), java.awt.Color.white, menu));
        menu.add(createMenuButtonItemHelpFile("Uvod", "com/pellevex/help/", "1_pellevex_uvod", "pdf", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuButtonItemHelpFile("Robno knjigovodstvo", "com/pellevex/help/robno/", "2_Robno_knjigovodstvo", "pdf", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        // The production help file is added only after the program has started, with the
        // MINI_ROBNO option off and Opcije.proizvod set.
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
            if (Procedure.programPokrenut && Opcije.proizvod) {
                menu.add(createMenuButtonItemHelpFile("Proizvodnja", "com/pellevex/help/robno/", "2_Robno_proizvodnja", "pdf", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            }
        }
        if (Procedure.whidthScreen && this.getToolBar().getComponentCount() == 0) {
            menu.setVisible(true);
            this.toolBar.add(menu);
        }
        return createMenuButton(ImageCache.getIcon("osnova/btn_pomoc.gif"), ImageCache.getIcon("osnova/btn_pomoc_aktivan.gif"), "Pomoć", menu);
    }

    /**
     * Vertical, fixed, borderless and transparent. It starts with no components, so the logged
     * count is 0.
     */
    protected JToolBar createToolBar() {
        JToolBar toolBar = new JToolBar("Osnovni alati");
        toolBar.setFloatable(false);
        toolBar.setVisible(true);
        toolBar.setBorderPainted(false);
        SystemOut.println("toolBar.getComponentCount()------createToolBar-----" + toolBar.getComponentCount());
        toolBar.setOrientation(JToolBar.VERTICAL);
        toolBar.setOpaque(false);
        return toolBar;
    }

    @Override
    public void refreshToolBarMenuBar() {
        super.refreshToolBarMenuBar();
    }

    protected JPanel createStatusBar() {
        return new JPanel();
    }

    public void aboutToQuit() {
    }

    /**
     * One report form is built here and reused on every tick. A Swing Timer built with 3000 uses
     * it as both the initial delay and the interval. Setting the delay after start changes only
     * the later interval. So the first check comes after 3 seconds, then one every 3600000 ms,
     * which is one hour.
     */
    protected void runProvjere() {
        final IzvPrikazGresakaPumpeBoss form = new IzvPrikazGresakaPumpeBoss(this);
        this.timerAlarmProvjera = new Timer(3000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pregledGreske(form);
            }
        });
        timerAlarmProvjera.start();
        timerAlarmProvjera.setDelay(3600000);
    }

    /**
     * Stops the earlier timer and closes its dialog, so a repeated call does not leave two alarm
     * timers firing.
     */
    protected void runAlarm() {
        if (this.timerAlarm != null) {
            this.timerAlarm.stop();
            alarm.close();
        }
        this.alarm = new AlarmDialog(this, "Postoje rezervacije za knjiženje!", "izv.rez_knjiženje");
        ArrayList<Object> sqlParams = new ArrayList<Object>();
        sqlParams.add(new Integer(Procedure.sifra_preduzeca));
        sqlParams.add(new Integer(Procedure.sifra_korisnika));
        // Both periods are returned in milliseconds
        CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT ((ALARM_SATI*60*60*1000)+(ALARM_MINUTE*60*1000)+(ALARM_SEKUNDE*1000)) PERIOD_ALARMA, ((PERIOD_DANI*24*60*60*1000)+(PERIOD_SATI*60*60*1000)+(PERIOD_MINUTE*60*1000)) PERIOD_PROVJERE FROM alarm WHERE SIFRAP=? AND VRSTA='REZERVACIJE' AND SIFKOR=?;", sqlParams, false);
        // With no alarm row for this company and user, both periods fall back to 0 and no timer is
        // started. The look-back period is read as a long because a span past about 24.8 days in
        // milliseconds overflows an int.
        final int periodAlarma = !ctm.isEmpty() ? ctm.getIntAtCol("PERIOD_ALARMA") : 0;
        final long periodProvjere = !ctm.isEmpty() ? ctm.getLongAtCol("PERIOD_PROVJERE") : 0;
        // Example: ALARM_MINUTE=5 with the other alarm fields 0 gives 300000 ms. PERIOD_DANI=1
        // gives a look-back of 86400000 ms. Either period being 0 disables the alarm.
        if (periodAlarma != 0 && periodProvjere != 0) {
            ActionListener alarmAction = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    alarmAction(alarm, periodProvjere);
                }
            };
            // The first check runs after 3 seconds, then one every periodAlarma milliseconds.
            this.timerAlarm = new Timer(3000, alarmAction);
            timerAlarm.start();
            timerAlarm.setDelay(periodAlarma);
        }
    }

    /**
     * Called on each tick of the check timer. It reruns the same form instance.
     */
    void pregledGreske(IzvPrikazGresakaPumpeBoss aFrame) {
        aFrame.execute();
    }

    /**
     * The alarm is skipped while the reservation-posting window is open, and the dialog is left as
     * it was.
     */
    void alarmAction(AlarmDialog alarm, Long aPeriodProvjere) {

        JInternalFrame[] frames = this.getDesktop().getAllFrames();
        boolean otvorenoKnjizenjeRezervacija = false;

        for (int i = 0; i < frames.length; i++) {
            if (frames[i].getTitle() != null && frames[i].getTitle().equals("Knjiženje rezervacija")) {
                otvorenoKnjizenjeRezervacija = true;
                break;
            }
        }

        if (!otvorenoKnjizenjeRezervacija) {
            ArrayList<Object> sqlParams = new ArrayList<Object>();
            sqlParams.add(new Integer(Procedure.sifra_preduzeca));
            sqlParams.add(aPeriodProvjere);
            // Finds warehouses of the company that have 'RZ' documents with an item date inside
            // the look-back window. Both sides are scaled to milliseconds to match
            // aPeriodProvjere. With 86400000, items dated in the last 24 hours count.
            CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT DISTINCT SKLAID FROM predrac P INNER JOIN predracs PS ON P.ID=PS.PREDRACID INNER JOIN skla S ON P.SKLAID=S.ID WHERE S.SIFRAP=? AND P.VRPROM = 'RZ' AND ((UNIX_TIMESTAMP(PS.DATUM_U)*1000)>=(UNIX_TIMESTAMP(NOW())*1000)-?)", sqlParams, false);
            // Any matching row opens the dialog. No match closes it, so a dialog shown earlier
            // goes away once its reservations fall out of the window.
            if (!ctm.isEmpty()) {
                alarm.execute();
            } else {
                alarm.close();
            }
        }
    }
}
