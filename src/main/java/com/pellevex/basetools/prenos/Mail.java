package com.pellevex.basetools.prenos;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import jakarta.mail.Authenticator;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Multipart;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

/**
 * Slanje e-mail poruka preko SMTP servera iz tabele mailservis (red preduzeca i korisnika, a kad
 * ga nema, red preduzeca sa SIFKOR 0): HOST, PORT, TLS (D/N), AUTH (D/N), KORISNIK, SIFRA.
 */
public class Mail {

    /**
     * Salje fajl aPrilog komitentu sa sifrom aKomt (adresa iz komt.EMAIL), s tekstom aPoruka.
     * Naslov poruke je naziv preduzeca i ime priloga. Vraca true kad je poruka poslata.
     */
    public static boolean sendMail(Component aParent, int aKomt, String aPrilog, String aPoruka) {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(aKomt);
        // komitenti po preduzecu kad je ukljucena opcija komtpred
        if (Opcije.komtpred)
            params.add(Procedure.sifra_preduzeca);
        CursorTableModel rs = DataCollector.vratiKursorZa("SELECT EMAIL FROM komt WHERE SIFRA = ?"
                + (Opcije.komtpred ? " AND SIFRAP = ?" : "") + " LIMIT 1", params);
        String email = !rs.isEmpty() ? rs.getStringAtCol("EMAIL").trim() : "";
        if (!email.contains("@")) {
            SwingUtil.prikaziNeispravanUnos(aParent, "Komitent " + aKomt + " nema ispravnu e-mail adresu!");
            return false;
        }
        String naslov = Procedure.naziv_preduzeca + " - " + (aPrilog != null ? new File(aPrilog).getName() : "");
        return posalji(aParent, email, naslov, aPoruka, aPrilog);
    }

    /**
     * Salje poruku na jednu ili vise adresa (odvojenih zarezom ili tackom-zarezom), s prilogom
     * kad aPrilog nije prazan.
     */
    static boolean posalji(Component aParent, String aPrima, String aNaslov, String aPoruka, String aPrilog) {
        CursorTableModel servis = citajServis();
        if (servis == null || servis.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(aParent, "Nije podešen mail servis (mailservis)!");
            return false;
        }
        String host = servis.getStringAtCol("HOST").trim();
        String port = servis.getStringAtCol("PORT").trim();
        final String korisnik = servis.getStringAtCol("KORISNIK").trim();
        final String sifra = servis.getStringAtCol("SIFRA");
        boolean tls = servis.getStringAtCol("TLS").trim().equalsIgnoreCase("D");
        boolean auth = servis.getStringAtCol("AUTH").trim().equalsIgnoreCase("D");

        Properties props = new Properties();
        props.put("mail.smtp.host", host);
        props.put("mail.smtp.port", port.isEmpty() ? "25" : port);
        props.put("mail.smtp.auth", Boolean.toString(auth));
        props.put("mail.smtp.starttls.enable", Boolean.toString(tls));
        props.put("mail.smtp.connectiontimeout", "15000");
        props.put("mail.smtp.timeout", "30000");
        Session session = auth ? Session.getInstance(props, new Authenticator() {
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(korisnik, sifra);
            }
        }) : Session.getInstance(props);
        try {
            MimeMessage poruka = new MimeMessage(session);
            poruka.setFrom(new InternetAddress(korisnik));
            poruka.setRecipients(Message.RecipientType.TO, InternetAddress.parse(aPrima.replace(';', ',')));
            poruka.setSubject(aNaslov, "UTF-8");
            poruka.setSentDate(new Date());
            MimeBodyPart tekst = new MimeBodyPart();
            tekst.setText(aPoruka != null ? aPoruka : "", "UTF-8");
            Multipart dijelovi = new MimeMultipart();
            dijelovi.addBodyPart(tekst);
            if (aPrilog != null && !aPrilog.trim().isEmpty()) {
                MimeBodyPart prilog = new MimeBodyPart();
                prilog.attachFile(new File(aPrilog));
                dijelovi.addBodyPart(prilog);
            }
            poruka.setContent(dijelovi);
            Transport.send(poruka);
            SystemOut.println("Mail poslat: " + aPrima);
            return true;
        } catch (MessagingException | java.io.IOException e) {
            e.printStackTrace();
            SwingUtil.prikaziNeispravanUnos(aParent, "Slanje mail-a nije uspjelo: " + e.getMessage());
            return false;
        }
    }

    /** red mailservis za preduzece i korisnika, ili za preduzece i SIFKOR 0 */
    private static CursorTableModel citajServis() {
        String sql = "SELECT HOST, PORT, TLS, AUTH, KORISNIK, SIFRA FROM mailservis WHERE SIFRAP = ? AND SIFKOR IN (?, 0) ORDER BY SIFKOR DESC LIMIT 1";
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Procedure.sifra_preduzeca);
        params.add(Procedure.sifra_korisnika);
        return DataCollector.vratiKursorZa(sql, params);
    }

    /**
     * Salje poruku sa naslovom aNaslov i prilogom aPrilog na adresu aEmail; kad je adresa prazna,
     * uzima se e-mail komitenta aKomt. Vraca true kad je poruka poslata.
     */
    public static boolean sendMail(Component aParent, int aKomt, String aEmail, String aNaslov, String aPoruka, String aPrilog) {
        String email = aEmail != null ? aEmail.trim() : "";
        if (email.isEmpty() && aKomt != 0) {
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(aKomt);
            if (Opcije.komtpred)
                params.add(Procedure.sifra_preduzeca);
            CursorTableModel rs = DataCollector.vratiKursorZa("SELECT EMAIL FROM komt WHERE SIFRA = ?"
                    + (Opcije.komtpred ? " AND SIFRAP = ?" : "") + " LIMIT 1", params);
            email = !rs.isEmpty() ? rs.getStringAtCol("EMAIL").trim() : "";
        }
        if (!email.contains("@")) {
            SystemOut.println("Mail: neispravna adresa " + email);
            return false;
        }
        return posalji(aParent, email, aNaslov, aPoruka, aPrilog);
    }

    /** Kao sendMail sa sest parametara; aPotvrda javlja korisniku kad je poruka poslata. */
    public static boolean sendMail(Component aParent, int aKomt, String aEmail, String aNaslov, String aPoruka, String aPrilog,
            boolean aPotvrda) {
        boolean poslato = sendMail(aParent, aKomt, aEmail, aNaslov, aPoruka, aPrilog);
        if (poslato && aPotvrda)
            SwingUtil.prikaziInformaciju(aParent, "Poruka je poslata: " + aEmail);
        return poslato;
    }
}
