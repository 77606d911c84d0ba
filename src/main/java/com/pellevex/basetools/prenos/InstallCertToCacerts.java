/*
 * Loads the JVM's cacerts keystore, then opens a TLS connection to the host through a trust
 * manager that records the server's certificate chain before handing it to the default check. When
 * the handshake fails, it shows the first certificate's subject, issuer and SHA-256 fingerprint to
 * the user. Only after the user confirms is that certificate added and the keystore written back
 * to the same file.
 */
package com.pellevex.basetools.prenos;

import com.pellevex.basetools.ui.SystemOut;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.swing.JOptionPane;

/**
 * Kad server ima sertifikat kome Java ne vjeruje: preuzima sertifikat servera, pokazuje ga
 * korisniku i, ako korisnik potvrdi, upisuje ga u cacerts JVM-a (java.home/lib/security/cacerts),
 * pa sledeca veza prolazi.
 */
public class InstallCertToCacerts {

    /**
     * One password both loads and stores the keystore, so it must match the one cacerts was saved
     * with, or load throws.
     */
    private static final char[] LOZINKA = "changeit".toCharArray();

    /**
     * aArgs[0] je host ili host:port (podrazumijevani port 443). Vraca true kad je sertifikat
     * upisan.
     */
    public static boolean installCertForm(String[] aArgs) throws Exception {
        String host = aArgs[0];
        int port = 443;
        // With lastIndexOf and a test of > 0, "example.org:8443" gives port 8443, while no colon
        // or a leading colon keeps 443; a non-numeric port throws NumberFormatException.
        int dvotacka = host.lastIndexOf(':');
        if (dvotacka > 0) {
            port = Integer.parseInt(host.substring(dvotacka + 1));
            host = host.substring(0, dvotacka);
        }
        File cacerts = new File(System.getProperty("java.home"), "lib/security/cacerts");
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(cacerts)) {
            ks.load(in, LOZINKA);
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        // This default trust manager, built from the cacerts just loaded, does the real
        // verification; only the first manager returned is used.
        final X509TrustManager podrazumijevani = (X509TrustManager) tmf.getTrustManagers()[0];
        // A one-element array lets the anonymous trust manager hand the captured chain back to
        // this method.
        final X509Certificate[][] lanac = new X509Certificate[1][];
        X509TrustManager cuva = new X509TrustManager() {
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                throw new CertificateException("klijentski sertifikat se ne provjerava");
            }
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // The chain is stored before delegating, so it is still there when the default
                // check throws.
                lanac[0] = chain;
                podrazumijevani.checkServerTrusted(chain, authType);
            }
        };
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[] { cuva }, null);
        // Only SSLException is swallowed; connect failures and timeouts propagate out of the
        // method.
        try (SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket(host, port)) {
            socket.setSoTimeout(10000);
            // A completed handshake means cacerts already trusts the chain, so nothing is written.
            socket.startHandshake();
            SystemOut.println("InstallCertToCacerts: sertifikat servera " + host + " je vec pouzdan");
            return false;
        } catch (SSLException e) {
            // ocekivano za nepoznat sertifikat
        }
        // The chain stays null when the handshake failed before the server's certificate was
        // checked, leaving nothing to install.
        if (lanac[0] == null || lanac[0].length == 0)
            return false;
        // Only the leaf certificate is installed, not the rest of the chain.
        X509Certificate cert = lanac[0][0];
        StringBuilder otisak = new StringBuilder();
        // Each digest byte becomes "XX:", and the dialog drops the final colon with substring.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(cert.getEncoded()))
            otisak.append(String.format("%02X:", b));
        int odgovor = JOptionPane.showConfirmDialog(null,
                "Server " + host + " ima sertifikat kome se ne vjeruje:\n" + cert.getSubjectX500Principal()
                        + "\nIzdao: " + cert.getIssuerX500Principal() + "\nSHA-256: " + otisak.substring(0, otisak.length() - 1)
                        + "\n\nInstalirati sertifikat?",
                "Sertifikat servera", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        if (odgovor != JOptionPane.YES_OPTION)
            return false;
        // The alias is host plus "-1", so an existing entry with that alias is replaced.
        ks.setCertificateEntry(host + "-1", cert);
        try (OutputStream out = new FileOutputStream(cacerts)) {
            ks.store(out, LOZINKA);
        }
        SystemOut.println("InstallCertToCacerts: sertifikat " + host + " upisan u " + cacerts);
        return true;
    }
}
