package com.pellevex.robno;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.AlarmDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import javax.swing.JInternalFrame;
import javax.swing.Timer;

// Timers, alarm dialogs and alarm-check routines for planned unloading, complaint requests,
// complaint resolution, complaint nonconformity, and goods transfer or return reminders.
public class RobnoApp extends Application {

    /**
     * There is one timer per alarm kind. Each stays null until its run method schedules it, and
     * the restart logic uses that null to tell whether an old timer exists.
     */
    Timer timerIstovar = null;
    Timer timerZahtjevReklamacije = null;
    Timer timerResavanjaZahtjevaReklamacije = null;
    Timer timerNeusaglasenostZahtjevaReklamacije = null;
    Timer timerReklamacijaPovratRobePrenos = null;
    Timer timerPrenosRobeZadrzavanje = null;
    /**
     * Each dialog is replaced on every run call, and the timer listeners read these fields at each
     * tick.
     */
    AlarmDialog alarmIstovar = null;
    AlarmDialog alarmZahtjevReklamacije = null;
    AlarmDialog alarmResavanjaZahtjevaReklamacije = null;
    AlarmDialog alarmNeusaglasenostZahtjevaReklamacije = null;
    AlarmDialog alarmReklamacijaPovratRobePrenos = null;
    AlarmDialog alarmPrenosRobe = null;

    /**
     * This shows the alarm while an 'NRR-' announcement has no internal transfer yet. It skips the
     * check while "Unos prometa" is open.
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
            // An announcement counts as handled once an 'IK' movement in the same internal
            // warehouse has its 'NRR-' number as OPIS. Only complaints created within the last
            // aPeriodProvjere ms are considered.
            CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT CONCAT('NRR-',BRNAJAVE)BRNAJAVE from reklamacija_dobs as RDS LEFT OUTER JOIN reklamacija_dob as RD on RDS.REKLAMACIJAID = RD.ID  where BRNAJAVE != 0 AND CONCAT('NRR-',BRNAJAVE) NOT IN(SELECT OPIS FROM promet P WHERE P.VRPROM = 'IK' AND P.SKLAID = RDS.SKLAIDINTERNI) AND ((UNIX_TIMESTAMP(RD.DATKREIR)*1000)>=(UNIX_TIMESTAMP(NOW())*1000)-?)", params, false);
            // Closing when nothing is pending hides a dialog shown on an earlier tick.
            if (!ctm.isEmpty()) {
                alarm.execute();
            } else {
                alarm.close();
            }
        }
    }

    protected void runZahtjevReklamacije() {
        // The previous timer is stopped before it is replaced, so two timers never fire this check
        // at once.
        if (timerZahtjevReklamacije != null) {
            timerZahtjevReklamacije.stop();
            alarmZahtjevReklamacije.close();
        }
        alarmZahtjevReklamacije = new AlarmDialog(this, "Postoji nova reklamacija, potrebno je odabrati lice koja će rešavati zahtev!", "reklamacija.zahtjev");
        ArrayList<Object> params = new ArrayList();
        params.add(new Integer(Procedure.sifra_preduzeca));
        params.add(new Integer(Procedure.sifra_korisnika));
        // Both periods come back in milliseconds. A check period of 1 day 0 h 0 min gives
        // 86400000, which is why PERIOD_PROVJERE is read as a long while PERIOD_ALARMA is read as
        // an int.
        CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT ((ALARM_SATI*60*60*1000)+(ALARM_MINUTE*60*1000)+(ALARM_SEKUNDE*1000)) PERIOD_ALARMA, ((PERIOD_DANI*24*60*60*1000)+(PERIOD_SATI*60*60*1000)+(PERIOD_MINUTE*60*1000)) PERIOD_PROVJERE FROM alarm WHERE SIFRAP=? AND VRSTA='ZAHTEV REKLAMACIJE' AND SIFKOR=?;", params, false);
        int periodAlarma = !ctm.isEmpty() ? ctm.getIntAtCol("PERIOD_ALARMA") : 0;
        final long periodProvjere = !ctm.isEmpty() ? ctm.getLongAtCol("PERIOD_PROVJERE") : 0;

        // With no alarm row for this company and user, or with either period zero, this alarm
        // stays off; the earlier timer has already been stopped above.
        if (periodAlarma == 0 || periodProvjere == 0) {
            return;
        }

        ActionListener alarmAction = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The field is read on every tick, so the listener uses whichever dialog the field
                // holds at that moment.
                zahtjevReklamacijeAction(alarmZahtjevReklamacije, periodProvjere);
            }
        };
        // The constructor's 3000 ms also becomes the initial delay, so the first check runs 3 s
        // after start. setDelay only sets the gap between later checks; for example, 0 h 5 min 0 s
        // gives 300000 ms.
        timerZahtjevReklamacije = new Timer(3000, alarmAction);
        timerZahtjevReklamacije.start();
        timerZahtjevReklamacije.setDelay(periodAlarma);
    }

    /**
     * This shows the alarm for complaints without a resolution date, unless the resolution form is
     * open.
     */
    void zahtjevReklamacijeAction(AlarmDialog alarm, Long aPeriodProvjere) {

        JInternalFrame frames[] = getDesktop().getAllFrames();
        boolean otvorenForm = false;
        for (int i = 0; i < frames.length; i++) {
            if (frames[i].getTitle() != null) {
                // The title must equal the form's title exactly, including the trailing space.
                if (frames[i].getTitle().equals(Nazivi.Zahtjev(false) + Nazivi.rješavanja(false) + " reklamacije ")) {
                    otvorenForm = true;
                    // Setting i to the length ends the scan at the first matching title.
                    i = frames.length;
                }
            }
        }
        // While the related form is open, no query runs and the dialog is left as it was.
        if (!otvorenForm) {
            ArrayList<Object> params = new ArrayList();
            params.add(aPeriodProvjere);
            // Rows whose DATRESAV still holds '0001-01-01' and that have a complaint description
            // keep the alarm up, limited to complaints created within the check period.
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
     * This restarts the fixed 3-hour reminder for complaints the current user must resolve.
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
        // 1000*60*60*3 = 10800000 ms, so after the first check at 3 s the check repeats every 3
        // hours.
        timerResavanjaZahtjevaReklamacije.setDelay(1000 * 60 * 60 * 3);
    }

    /**
     * This shows the reminder for unfinished items assigned to the current user, unless the
     * resolution form is open.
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
            // The reminder stays while any complaint assigned to the current user through
            // SIFKORRES has an item whose DATDANE still holds '0001-01-01'.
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
     * This restarts the fixed 3-hour reminder for nonconformity records that need completing.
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
     * This shows the nonconformity reminder unless "Zapisnik reklamacije" is open.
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
            // The reminder stays while a complaint of the current user through SIFKORPOD has an
            // item with a description but INFODANE still 'N'.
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
     * This restarts the returned-goods alarm using the 'PREDLOG RESENJA - POVRAT ROBE' settings
     * for this company and user.
     */
    protected void runReklamacijaPovratRobePrenos() {
        if (timerReklamacijaPovratRobePrenos != null) {
            timerReklamacijaPovratRobePrenos.stop();
            // The old dialog is closed too, since a new one replaces it in the field.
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

        // With no row or a zero period, this alarm stays off, and the old timer has already been
        // stopped.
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
     * This shows the alarm while an 'NPR-' announcement has no 'IK' movement, unless "Unos
     * prometa" is open.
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
            // The 'NPR-' number is looked up among all 'IK' movements, with no warehouse
            // condition.
            CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT CONCAT('NPR-',BR_NAJAVE)RBRNAJAVE from reklamacija_predlog_res AS RPR  LEFT OUTER JOIN reklamacija_dobs as RDS on RPR.REKLAMACIJAID=RDS.REKLAMACIJAID AND RPR.RBR_REKL=RDS.RBR  LEFT OUTER JOIN reklamacija_dob as RD on RD.ID=RDS.REKLAMACIJAID   where BR_NAJAVE!=0 AND CONCAT('NPR-',BR_NAJAVE) NOT IN (SELECT OPIS FROM promet P WHERE P.VRPROM='IK') AND ((UNIX_TIMESTAMP(RD.DATKREIR)*1000)>=(UNIX_TIMESTAMP(NOW())*1000)-?)", params, false);
            if (!ctm.isEmpty()) {
                alarm.execute();
            } else {
                alarm.close();
            }
        }
    }

    /**
     * This restarts the retained-goods transfer alarm using the 'PREDLOG RESENJA PRENOS ROBE'
     * settings.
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

        // With no row or a zero period, this alarm stays off, and the old timer has already been
        // stopped.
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
     * This shows the alarm while an 'NZR-' announcement has no 'IK' movement, unless "Unos
     * prometa" is open.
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
            // The 'NZR-' number is looked up among all 'IK' movements, with no warehouse
            // condition.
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
        // Restarting the planned-unloading reminder stops the old timer and runs the check 3 s
        // later, then every 3 hours.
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
     * This shows the unloading reminder unless the planned-unloading report is already open.
     */
    void istovarAction(AlarmDialog alarm) {

        JInternalFrame frames[] = getDesktop().getAllFrames();
        boolean otvorenForm = false;
        for (int i = 0; i < frames.length; i++) {
            if (frames[i].getTitle() != null) {
                // The match is on the full title built from Nazivi, so a change in that text
                // disables this check.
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
            // This lists 'ZN' orders of the company year, in warehouses whose KORISNIK is the
            // current user, that have no isporuka row yet.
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
