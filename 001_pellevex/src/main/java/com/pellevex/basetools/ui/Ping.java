package com.pellevex.basetools.ui;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Provjera da li je host dostupan.
 */
public class Ping {

    /** kao request(aHost, 3) */
    public static boolean request(String aHost) {
        return request(aHost, 3);
    }

    /**
     * true kad host odgovara u roku od aSekundi sekundi: na ping (ICMP/echo) ili na vezu na port
     * 80 ili 443. Nepoznat ili prazan host daje false.
     */
    public static boolean request(String aHost, int aSekundi) {
        if (aHost == null || aHost.trim().isEmpty())
            return false;
        String host = aHost.trim();
        int ms = Math.max(1, aSekundi) * 1000;
        try {
            InetAddress adresa = InetAddress.getByName(host);
            if (adresa.isReachable(ms))
                return true;
            for (int port : new int[] { 80, 443 }) {
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(adresa, port), ms);
                    return true;
                } catch (IOException e) {
                    // sledeci port
                }
            }
        } catch (IOException e) {
            SystemOut.println("Ping " + host + ": " + e);
        }
        return false;
    }
}
