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
     * 80 ili 443 (ili na port naveden iza ':', host:port). Nepoznat ili prazan host daje false.
     */
    public static boolean request(String aHost, int aSekundi) {
        if (aHost == null || aHost.trim().isEmpty())
            return false;
        String host = aHost.trim();
        int[] portovi = host.matches(".+:\\d+") ? new int[] { Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)) } : new int[] { 80, 443 };
        host = host.replaceFirst(":\\d+$", "");
        int ms = Math.max(1, aSekundi) * 1000;
        try {
            InetAddress adresa = InetAddress.getByName(host);
            if (adresa.isReachable(ms))
                return true;
            for (int port : portovi) {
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
