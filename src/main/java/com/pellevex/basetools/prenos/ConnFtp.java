package com.pellevex.basetools.prenos;

import com.pellevex.basetools.ui.SystemOut;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Prenos jednog fajla preko FTP-a. aArgs su opcije pa server, korisnik i lozinka
 * (npr. {"-s", server, korisnik, lozinka}); opcija -s salje lokalni fajl na server, inace se
 * fajl preuzima sa servera. aFiles su parovi {udaljeni, lokalni, udaljeni2, lokalni2, ...}. Server moze imati port
 * (server:port). Prenos je uvijek binarni, u pasivnom modu. Posle prenosa error kaze da li je
 * bilo greske, a errorMessage koje.
 */
public class ConnFtp {

    public boolean error = false;
    public String errorMessage = "";

    public ConnFtp(String[] aArgs, String[] aFiles) {
        boolean slanje = false;
        int i = 0;
        while (i < aArgs.length && aArgs[i].startsWith("-")) {
            if (aArgs[i].equals("-s"))
                slanje = true;
            i++;
        }
        if (aArgs.length - i < 3 || aFiles.length < 2) {
            greska("Neispravni parametri FTP prenosa");
            return;
        }
        String server = aArgs[i];
        String korisnik = aArgs[i + 1];
        String lozinka = aArgs[i + 2];
        int port = FTP.DEFAULT_PORT;
        int dvotacka = server.lastIndexOf(':');
        if (dvotacka > 0) {
            port = Integer.parseInt(server.substring(dvotacka + 1));
            server = server.substring(0, dvotacka);
        }
        FTPClient ftp = new FTPClient();
        ftp.setConnectTimeout(15000);
        ftp.setDefaultTimeout(30000);
        try {
            ftp.connect(server, port);
            if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
                greska("FTP server je odbio vezu: " + ftp.getReplyString());
                return;
            }
            if (!ftp.login(korisnik, lozinka)) {
                greska("FTP prijava nije uspjela: " + ftp.getReplyString());
                return;
            }
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            ftp.enterLocalPassiveMode();
            for (int f = 0; f + 1 < aFiles.length; f += 2) {
                String udaljeni = aFiles[f];
                String lokalni = aFiles[f + 1];
                boolean ok;
                if (slanje) {
                    try (InputStream in = new FileInputStream(lokalni)) {
                        ok = ftp.storeFile(udaljeni, in);
                    }
                } else {
                    try (OutputStream out = new FileOutputStream(lokalni)) {
                        ok = ftp.retrieveFile(udaljeni, out);
                    }
                }
                if (!ok) {
                    greska((slanje ? "Slanje " : "Preuzimanje ") + udaljeni + " nije uspjelo: " + ftp.getReplyString());
                    break;
                }
            }
            ftp.logout();
        } catch (IOException | RuntimeException e) {
            greska("FTP " + server + ": " + e.getMessage());
        } finally {
            if (ftp.isConnected()) {
                try {
                    ftp.disconnect();
                } catch (IOException e) {
                    // veza je vec prekinuta
                }
            }
        }
    }

    private void greska(String aPoruka) {
        error = true;
        errorMessage = aPoruka;
        SystemOut.println("ConnFtp: " + aPoruka);
    }
}
