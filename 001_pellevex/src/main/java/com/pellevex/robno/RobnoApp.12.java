package com.pellevex.robno;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.prenos.Mail;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.AlarmDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JInternalFrame;
import javax.swing.Timer;

public class RobnoApp extends Application {

    Timer timerVerzja = null;
    Timer timerUgovori = null;

    Timer timerPorudzbenica = null;

    Timer timerReklamacijaNajavaZaInterniPrenosRobe = null;

    AlarmDialog alarmVerzija = null;
    AlarmDialog alarmUgovori = null;
    AlarmDialog alarmPorudzbenice = null;

    AlarmDialog alarmReklamacijaNajavaZaInterniPrenosRobe = null;


    /**
     * Shows the alarm while recent error log rows exist and closes it when none are left.
     */
    void petrolsoftAction(AlarmDialog alarm, Long aPeriodProvjere) {
        boolean otvorenPregledGresaka = false;
        JInternalFrame[] frames = this.getDesktop().getAllFrames();
        for (int i = 0; i < frames.length; i++) {
            // Setting i to the length ends the loop at the first match. While that frame is open
            // no check runs, so the alarm does not reopen over it.
            if (frames[i].getTitle() != null && frames[i].getTitle().equals("Pregled grešaka")) {
                otvorenPregledGresaka = true;
                i = frames.length;
            }
        }
        if (!otvorenPregledGresaka) {
            ArrayList listaPodataka = new ArrayList();
            listaPodataka.add(aPeriodProvjere);
            // Keeps 'G' log rows written in the last aPeriodProvjere ms. Both timestamps are
            // scaled to milliseconds so the window is in the same unit.
            CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT PRENOS , PORUKA , DATUM_U   FROM povezivanje_soap.povezivanje_log as P WHERE  P.LOG_TIP = 'G' AND ((UNIX_TIMESTAMP(P.DATUM_U)*1000)>=(UNIX_TIMESTAMP(NOW())*1000)-?)", listaPodataka, false);
            if (!ctm.isEmpty()) {
                alarm.execute();
            } else {
                alarm.close();
            }
        }
    }

    protected void runVerzije(String adresa) {

        // Stops the old timer and closes its dialog before replacing them, so repeated calls leave
        // one timer running.
        if (timerVerzja != null) {
            timerVerzja.stop();
            alarmVerzija.close();
        }

        alarmVerzija = new AlarmDialog(this,"Izdata je nova verzija programa!", "update.verzije");
        ActionListener alarmAction = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Reads the field at each tick, so it always uses the dialog made by the latest
                // call.
                verzijaAction(RobnoApp.this.alarmVerzija, adresa);
            }
        };
        // Same delay for the first and every later check: every 10 s.
        timerVerzja = new Timer(10000, alarmAction);
        timerVerzja.start();
    }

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
            String brojNoveVerzije = "000000";
            // A missing tag or a failed fetch throws. The exception is dropped, leaving the dialog
            // as it was until the next tick.
            try {
                brojNoveVerzije = Procedure.getData(adresa);
                // The text between "[version]" and "[/version]" (9 is the length of the opening
                // tag) is compared with characters 3 to 8 of verzija_datum. A non-numeric part
                // counts as 0. Example: "[version]123456[/version]" yields 123456.
                if (NumberUtil.strToIntDef(brojNoveVerzije.substring(brojNoveVerzije.indexOf("[version]") + 9, brojNoveVerzije.indexOf("[/version]")), 0)
                        > NumberUtil.strToIntDef(Opcije.verzija_datum.substring(3, 9), 0)) {
                    alarm.execute();
                } else {
                    alarm.close();
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Preuzmi srednji bankarski kurs svaki dan iz NBS!
     */
    protected void runKursnbs() {
        // Runs only while today has no rate. The second query also needs a row from another day
        // and a time after 08:30. GROUP BY on the constant date collapses it to one row. The
        // zero-padded HH:MM:SS strings compare correctly as text.
        CursorTableModel ctmDatum = DataCollector.vratiKursorZa("SELECT KURS FROM valuta_datum WHERE datum IN (DATE(NOW()))", null);
        if (ctmDatum.isEmpty()) {
            CursorTableModel ctmDatumSada = DataCollector.vratiKursorZa("SELECT KURS, DATE(NOW()) AS DATUM_SADA FROM valuta_datum WHERE datum NOT IN (DATE(NOW())) AND DATE_FORMAT(NOW(), '%T') > '08:30:00' GROUP BY DATUM_SADA", null);
            if (!ctmDatumSada.isEmpty()) {
                String ime = "NBS_USERNAME";
                String lozinka = "NBS_PASSWORD";
                String licenca = "NBS_LICENSE_KEY";
                String kod = "978";
                double kursNbs = Procedure.vratiSrednjiKurs(ime, lozinka, licenca, kod);
                SystemOut.println(kursNbs);

                // The date comes from the database's NOW(), matching the check above. Once this
                // row exists, later calls that day do nothing.
                UnosFrame.dodajUslov("DATUM", ctmDatumSada.getDateAtCol("DATUM_SADA"));
                UnosFrame.dodajUslov("VALUTA", "EUR");
                UnosFrame.dodajUpis("KURS", kursNbs);
                UnosFrame.insertTab("valuta_datum");
            }
        }
    }


    protected void runUgovori() {
        if (timerUgovori != null) {
            timerUgovori.stop();
        }

        alarmUgovori = new AlarmDialog(this, "Ugovori za komitente koji ističu!", "izvjestaj.ugovori_komt");
        ActionListener alarmAction = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                ugovoriAction(RobnoApp.this.alarmUgovori);
            }
        };
        timerUgovori = new Timer(3000, alarmAction);
        timerUgovori.start();
        // The constructor sets both the first and the repeat delay to 3000 ms. setDelay changes
        // only the repeat delay, so the first check runs after 3 s and later ones every 10800000
        // ms (3 × 60 × 60 × 1000, three hours).
        timerUgovori.setDelay(10800000);
    }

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
            // Active contracts assigned to the current user whose end date is less than one month
            // away or already past. Example: a contract ending on day 20 alarms from day 21 of the
            // previous month.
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
        // Same timing as the contract alarm: first check after 3 s, then every three hours.
        timerPorudzbenica.setDelay(10800000);
    }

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
            // Recipients are the comma-separated EMAIL of the first PORUDZBENICA row. If a user
            // whose address contains one of them is the current user, postoji is set and the alarm
            // covers every user's lines. Otherwise it covers only lines with the user's SIFKOR.
            CursorTableModel ctm1 = DataCollector.vratiKursorZa("SELECT EMAIL FROM email_slanje where VRSTA LIKE '%PORUDZBENICA%'", null, false);
            String[] parts = ctm1.getStringAtCol("EMAIL").split(",");
            boolean postoji = false;
            for (int x = 0; x < parts.length; x++) {
                ArrayList parametriEmail = new ArrayList();
                parametriEmail.add("%" + parts[x] + "%");
                CursorTableModel ctm2 = DataCollector.vratiKursorZa("SELECT JAVNA from korisnik WHERE EMAIL LIKE ?", parametriEmail, false);
                for (int i = 0; i < ctm2.getRowCount(); i++) {
                    if (!ctm2.isEmpty() && Procedure.sifra_korisnika == ctm2.getIntAtCol(i, "JAVNA")) {
                        postoji = true;
                    }
                }
            }

            // Parameters follow the placeholder order: year first, then the user code only when
            // the SIFKOR condition is appended.
            ArrayList parametriZaIzvršenjeUpita = new ArrayList();
            parametriZaIzvršenjeUpita.add(Procedure.godina_preduzeca);
            if (!postoji) {
                parametriZaIzvršenjeUpita.add(Procedure.sifra_korisnika);
            }
            // Overdue open orders: type PO, status 0, delivery date before today, in the company's
            // year.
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
        // Sends at most once a day, after 07:30, and the PORUDZBENICA row in email_datum marks the
        // day as done. With no overdue orders no marker is written, so every later call that day
        // checks again.
        CursorTableModel ctmDatum = DataCollector.vratiKursorZa("SELECT OPIS FROM email_datum WHERE datum IN (DATE(NOW())) AND OPIS LIKE '%PORUDZBENICA%'", null);
        if (ctmDatum.isEmpty()) {
            CursorTableModel ctmDatumSada = DataCollector.vratiKursorZa("SELECT OPIS, DATE(NOW()) AS DATUM_SADA FROM email_datum WHERE datum NOT IN (DATE(NOW())) AND DATE_FORMAT(NOW(), '%T') > '07:30:00' GROUP BY DATUM_SADA", null);
            if (!ctmDatumSada.isEmpty()) {
                Map<String, Object> paramsMap = new HashMap<String, Object>();
                paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

                final ArrayList parametriZaIzvršenjeUpita = new ArrayList();
                parametriZaIzvršenjeUpita.add(Procedure.godina_preduzeca);


                CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT K.SIFRA AS KOMT ,CONCAT(K.SIFRA, '-',K.NAZIV) KOMITENT,S.SIFRA AS SKLA,P.DOK,PS.RBR AS RBR,N.SIFRA AS ARTIKAL,N.NAZIV AS NAZIV_ARTIKLA,PS.KOL AS KOL"
                        + ",P.DPO AS DATUM,PS.DATUM_ISPORUKE,P.STATUS, CONCAT(S.SIFRA,'-',S.NAZIV)SKLADISTE"
                        + " FROM predracs AS PS LEFT OUTER JOIN predrac AS P ON PS.PREDRACID = P.ID"
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID"
                        + " LEFT OUTER JOIN nomenopis AS NO ON PS.NOMENID = NO.NOMENID"
                        + " LEFT OUTER JOIN komt AS K ON K.ID=P.KOMTID"
                        + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID "
                        + " WHERE P.GODINA = ? AND P.VRPROM = 'PO' AND DATE(NOW())>DATE(PS.DATUM_ISPORUKE) and P.STATUS=0 GROUP BY S.SIFRA, P.DOK,PS.RBR ORDER BY S.SIFRA, P.DOK,PS.RBR", parametriZaIzvršenjeUpita, false);
                if (!ctm.isEmpty()) {

                    // Fixed file name, so each run overwrites the previous PDF.
                    String putanjaFajla = System.getProperty("java.io.tmpdir") + "Porudzbenice" + ".pdf";
                    new PokreniReport("IzvjestajPoruzbenica0", ctm, paramsMap, UnosFrame.application, false, false, putanjaFajla);

                    SystemOut.println("dddddddddddd " + putanjaFajla);
                    try {
                        // Pause between starting the report and attaching the file at
                        // putanjaFajla.
                        Thread.sleep(3000);
                    } catch (InterruptedException ie) {
                        System.err.println(ie);
                    }


                    final String sql_emailOdobri = "SELECT EMAIL FROM email_slanje WHERE VRSTA LIKE '%PORUDZBENICA%' ";
                    CursorTableModel c_emailOdobri = DataCollector.vratiKursorZa(sql_emailOdobri, null);
                    // Empty recipient string when no PORUDZBENICA row exists.
                    final String emailOdobri = (!c_emailOdobri.isEmpty() ? c_emailOdobri.getStringAtCol("EMAIL") : "");

                    Mail.sendMail(null, 0, emailOdobri, "Porudzbenice koje nisu zatvorene", "Poštovani, "
                            + "\n \nU prilogu se nalaze porudzbenice koje nisu zatvorene, a prošao je datum isporuke", putanjaFajla, false);
                    // The marker is written only after sending. Its date comes from the local
                    // clock, while the checks use the database's NOW().
                    DataDoCode.izvrsiKod("INSERT INTO email_datum (DATUM, OPIS )VALUES ('" + Util.formatDateSql(new java.util.Date()) + "','PORUDZBENICA')");
                }
            }
        }
    }

    protected void runPodsjetnik() {

        // Unsent reminders only. Each is sent when DATUM_MAIL is BR_DANA_RANIJE days after today.
        // Example: with 3 on day 10, it goes out for a DATUM_MAIL of day 13.
        CursorTableModel ctmMail = DataCollector.vratiKursorZa("SELECT * FROM mail_podsjetnik WHERE POSLATO=''", null);
        if (!ctmMail.isEmpty()) {
            for (int i = 0; i < ctmMail.getRowCount(); i++) {
                CursorTableModel ctmSaljiMail = DataCollector.vratiKursorZa("SELECT RBR,VRSTA, UCESNICI, OPIS, PRILOG, DATUM_MAIL FROM mail_podsjetnik WHERE RBR=" + ctmMail.getIntAtCol(i, "RBR") + " AND DATUM_MAIL=ADDDATE(DATE(NOW()),INTERVAL " + ctmMail.getIntAtCol(i, "BR_DANA_RANIJE") + " DAY) ", null);
                if (!ctmSaljiMail.isEmpty()) {
                    for (int x = 0; x < ctmSaljiMail.getRowCount(); x++) {
                        try {
                            // 5 s pause before each mail.
                            Thread.sleep(5000);
                        } catch (InterruptedException ie) {
                            System.err.println(ie);
                        }
                        Mail.sendMail(null, 0, ctmSaljiMail.getStringAtCol(x, "UCESNICI"), ctmSaljiMail.getStringAtCol(x, "VRSTA"), " Dana " + Util.formatDate(ctmSaljiMail.getDateAtCol(x, "DATUM_MAIL")) + " održaće se " + ctmSaljiMail.getStringAtCol(x, "VRSTA") + "\n\n" + ctmSaljiMail.getStringAtCol(x, "OPIS"), ctmSaljiMail.getStringAtCol(x, "PRILOG"), false);

                        // Marking it 'D' drops it from the POSLATO='' query, so it is not sent
                        // again.
                        IzmjenaPoljaZaDokument.izmjeniPolje("D", "mail_podsjetnik", "POSLATO", " where RBR=" + ctmSaljiMail.getIntAtCol(x, "RBR"), null);
                    }
                }
            }
        }

        // Monthly rows run once a day after 07:30, guarded by the EMAIL_DAN marker. Rows are
        // picked by matching DAN_U_MJESECU to today's day of month.
        CursorTableModel ctmDatum = DataCollector.vratiKursorZa("SELECT OPIS FROM email_datum WHERE datum IN (DATE(NOW())) AND OPIS LIKE '%EMAIL_DAN%'", null);
        if (ctmDatum.isEmpty()) {
            CursorTableModel ctmDatumSada = DataCollector.vratiKursorZa("SELECT OPIS, DATE(NOW()) AS DATUM_SADA FROM email_datum WHERE datum NOT IN (DATE(NOW())) AND DATE_FORMAT(NOW(), '%T') > '07:30:00' GROUP BY DATUM_SADA", null);
            if (!ctmDatumSada.isEmpty() && !ctmDatumSada.isEmpty()) {
                final CursorTableModel ctmSaljiMail1 = DataCollector.vratiKursorZa("SELECT RBR,VRSTA, UCESNICI, OPIS, PRILOG, CONCAT(DAN_U_MJESECU,'-',MONTH(NOW()),'-',YEAR(NOW())) AS DAN_U_MJESECU FROM mail_podsjetnik_dan WHERE  DAN_U_MJESECU=DAYOFMONTH(NOW()) ", null);
                if (!ctmSaljiMail1.isEmpty()) {
                    for (int y = 0; y < ctmSaljiMail1.getRowCount(); y++) {
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException ie) {
                            System.err.println(ie);
                        }

                        IzmjenaPoljaZaDokument.izmjeniPolje("D", "mail_podsjetnik_dan", "POSLATO", " where RBR=" + ctmSaljiMail1.getIntAtCol(y, "RBR"), null);

                    }
                    DataDoCode.izvrsiKod("INSERT INTO email_datum (DATUM, OPIS )VALUES ('" + Util.formatDateSql(new java.util.Date()) + "','EMAIL_DAN')");

                }
            }
        }
    }


    protected void runReklamacijaNajavaZaInterniPrenosRobe() {

        if (timerReklamacijaNajavaZaInterniPrenosRobe != null) {
            timerReklamacijaNajavaZaInterniPrenosRobe.stop();
            alarmReklamacijaNajavaZaInterniPrenosRobe.close();
        }
        // The dialog is replaced before the period check, so an early return still leaves a fresh,
        // unopened dialog in the field.
        alarmReklamacijaNajavaZaInterniPrenosRobe = new AlarmDialog(this, "Postoji najava za interni prenos! \n\n Potrebno je da logistika realizuje prenos!", "promet.ulaz");

        ArrayList parametriZaIzvršenjeUpita = new ArrayList();
        parametriZaIzvršenjeUpita.add(Procedure.sifra_preduzeca);
        parametriZaIzvršenjeUpita.add(Procedure.sifra_korisnika);

        SystemOut.println("Procedure.sifra_korisnika = " + Procedure.sifra_korisnika);
        // Both periods come out in milliseconds. Example: 1 h 30 min 0 s gives PERIOD_ALARMA
        // 5400000, and 1 day 0 h 0 min gives PERIOD_PROVJERE 86400000.
        CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT ((ALARM_SATI*60*60*1000)+(ALARM_MINUTE*60*1000)+(ALARM_SEKUNDE*1000)) PERIOD_ALARMA, ((PERIOD_DANI*24*60*60*1000)+(PERIOD_SATI*60*60*1000)+(PERIOD_MINUTE*60*1000)) PERIOD_PROVJERE FROM alarm WHERE SIFRAP=? AND VRSTA='ZAPISNIK PRENOS ROBE' AND SIFKOR=?;", parametriZaIzvršenjeUpita, true);

        // Kept as int because Timer.setDelay takes an int.
        int periodAlarma = (!ctm.isEmpty() ? ctm.getIntAtCol("PERIOD_ALARMA") : 0);
        final long periodProvjere = (!ctm.isEmpty() ? ctm.getLongAtCol("PERIOD_PROVJERE") : 0);
        SystemOut.print("periodAlarma" + periodAlarma);
        SystemOut.print("periodProvjere" + periodProvjere);

        // A missing alarm row or a zero period leaves no timer running. Any previous timer was
        // already stopped above, so this switches the check off.
        if (periodAlarma == 0 || periodProvjere == 0) {
            return;
        }
        ActionListener alarmAction = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // periodProvjere is fixed for this call; the dialog is read from the field at each
                // tick.
                RobnoApp.this.InterniPrenosRobeAction(RobnoApp.this.alarmReklamacijaNajavaZaInterniPrenosRobe, periodProvjere);
            }
        };
        timerReklamacijaNajavaZaInterniPrenosRobe = new Timer(3000, alarmAction);
        timerReklamacijaNajavaZaInterniPrenosRobe.start();
        // First check after 3 s, then every periodAlarma ms. PERIOD_PROVJERE is not a timer delay
        // but the value handed to each check.
        timerReklamacijaNajavaZaInterniPrenosRobe.setDelay(periodAlarma);
    }

}
