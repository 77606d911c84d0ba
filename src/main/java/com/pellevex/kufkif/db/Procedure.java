/*
 * Maps a document kind code to a two-digit type string, one static method for kif rows and one for
 * kuf rows. Neither keeps state. Each tests its cases in a fixed order, the first match wins, and
 * any unmatched kind falls back to "01".
 */
package com.pellevex.kufkif.db;

public class Procedure extends com.pellevex.osnova.db.Procedure {

    public static String vratiTipKif(String vrsta, String entitet, double iz_interna, double iz_izvoz,
            double iznsapdv, double izpdv_ne, double osnovica, double pdv, double osnovicane, double pdv_ne) {

        String tip = "";
        // for kif
        if (vrsta.equalsIgnoreCase("KA")) {
            tip = "03";
        } else if (iz_interna != 0.0) {
            tip = "02";
        } else if (vrsta.equalsIgnoreCase("IF")
                && (iz_izvoz != 0.0 || iznsapdv == 0.0 && osnovica == 0.0 && pdv == 0.0 && pdv_ne == 0.0
                        && osnovicane == 0.0 && izpdv_ne == 0.0)) {
            tip = "04";
        } else if (vrsta.equalsIgnoreCase("TŠ") && entitet.trim().equalsIgnoreCase("INO")) {
            tip = "05";
        } else if (vrsta.equalsIgnoreCase("IF")
                && (izpdv_ne != 0.0 || pdv_ne != 0.0 && osnovicane == 0.0 || pdv != 0.0 && osnovica == 0.0)) {
            tip = "05";
        } else if (vrsta.equalsIgnoreCase("SL")) {
            tip = "06";
        } else if (vrsta.equalsIgnoreCase("MN")) {
            tip = "07";
        } else {
            tip = "01";
        }
        return tip;
    }

    public static String vratiTipKuf(String vrsta, String entitet) {
        String tip = "";
        // for kuf

        if (vrsta.equalsIgnoreCase("KA")) {

            tip = "03";

        } else if (vrsta.equalsIgnoreCase("KI")) {
            tip = "04";
        } else if (vrsta.equalsIgnoreCase("KO")) {
            tip = "06";
        } else if (vrsta.equalsIgnoreCase("GŠ")) {
            tip = "08";
        } else if (vrsta.equalsIgnoreCase("UF") && entitet.trim().equalsIgnoreCase("INO")) {
            tip = "05";
        } else {
            tip = "01";
        }
        return tip;
    }

}
