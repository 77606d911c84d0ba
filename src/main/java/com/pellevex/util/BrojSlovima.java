/*
 * Spells amounts in words, with no spaces between the words. uMarkama splits an amount into whole
 * marks and hundredths. slovima cuts the whole part into billions, millions, thousands and a
 * remainder below 1000. doHiljadu spells each group of up to three digits from the four word
 * tables. For thousands it uses the feminine jedna/dvije and picks hiljadu, hiljade or hiljada
 * from the last digits.
 */
package com.pellevex.util;

/**
 * Iznos slovima za dokumente (ugovori o kreditu, uplatnice): rijeci se pisu spojeno, kao na
 * uplatnicama, npr. 1234.50 -> "hiljadudvjestotridesetčetiri KM i 50/100".
 */
public class BrojSlovima {

    private static final String[] JEDINICE = {"", "jedan", "dva", "tri", "četiri", "pet", "šest",
        "sedam", "osam", "devet"};
    private static final String[] NAESTI = {"deset", "jedanaest", "dvanaest", "trinaest",
        "četrnaest", "petnaest", "šesnaest", "sedamnaest", "osamnaest", "devetnaest"};
    private static final String[] DESETICE = {"", "", "dvadeset", "trideset", "četrdeset",
        "pedeset", "šezdeset", "sedamdeset", "osamdeset", "devedeset"};
    private static final String[] STOTINE = {"", "sto", "dvjesto", "tristo", "četiristo", "petsto",
        "šeststo", "sedamsto", "osamsto", "devetsto"};

    /** Iznos u konvertibilnim markama: cijeli dio slovima, feninzi kao "i NN/100". */
    public static String uMarkama(double aIznos) {
        // The amount is taken as its absolute value in hundredths, so the sign is added only once.
        // 5.07 gives 507, which splits into 5 marks and 7 hundredths and prints as "pet KM i
        // 07/100".
        long stotinke = Math.round(Math.abs(aIznos) * 100);
        long cijeli = stotinke / 100;
        long feninzi = stotinke % 100;
        // An amount that rounds to zero, such as -0.004, gets no minus sign.
        String znak = (aIznos < 0 && stotinke != 0) ? "minus " : "";
        return znak + slovima(cijeli) + " KM i " + (feninzi < 10 ? "0" : "") + feninzi + "/100";
    }

    /** Cijeli broj slovima (0 -> "nula"). */
    public static String slovima(long aBroj) {
        if (aBroj == 0) {
            return "nula";
        }
        if (aBroj < 0) {
            return "minus " + slovima(-aBroj);
        }
        StringBuilder sb = new StringBuilder();
        // The number is cut into groups of three digits: 2021 gives milijarde 0, milioni 0,
        // hiljade 2 and ostatak 21. Each group is taken % 1000, so the int casts stay below 1000.
        long milijarde = aBroj / 1_000_000_000L;
        int milioni = (int) (aBroj / 1_000_000 % 1000);
        int hiljade = (int) (aBroj / 1000 % 1000);
        int ostatak = (int) (aBroj % 1000);
        if (milijarde > 0) {
            // A billions count above one is spelled by calling slovima again, so it can carry its
            // own thousands and remainder.
            sb.append(milijarde == 1 ? "milijardu" : slovima(milijarde) + "milijardi");
        }
        if (milioni > 0) {
            sb.append(milioni == 1 ? "milion" : doHiljadu(milioni, false) + "miliona");
        }
        if (hiljade > 0) {
            if (hiljade == 1) {
                sb.append("hiljadu");
            } else {
                int zadnje2 = hiljade % 100;
                int zadnja = hiljade % 10;
                // Teens 11-14 and a last digit of 0, 1 or 5-9 take "hiljada"; only a last digit of
                // 2-4 takes "hiljade". For 2021, hiljade is 2, which gives "dvijehiljade" followed
                // by "dvadesetjedan".
                String rijec = (zadnje2 >= 11 && zadnje2 <= 14) || zadnja == 0 || zadnja >= 5
                        ? "hiljada" : (zadnja == 1 ? "hiljada" : "hiljade");
                sb.append(doHiljadu(hiljade, true)).append(rijec);
            }
        }
        // doHiljadu(0) returns an empty string, because index 0 of every table is empty. So a
        // round number such as 3000 ends at "trihiljade".
        sb.append(doHiljadu(ostatak, false));
        return sb.toString();
    }

    /** 1..999 slovima; aZenski daje "jedna"/"dvije" (uz hiljade). */
    private static String doHiljadu(int aBroj, boolean aZenski) {
        StringBuilder sb = new StringBuilder(STOTINE[aBroj / 100]);
        int d = aBroj % 100;
        if (d >= 10 && d < 20) {
            // NAESTI is indexed by d - 10, so 10 through 19 each map to a single word instead of
            // tens plus units.
            sb.append(NAESTI[d - 10]);
        } else {
            sb.append(DESETICE[d / 10]);
            int j = d % 10;
            if (aZenski && j == 1) {
                sb.append("jedna");
            } else if (aZenski && j == 2) {
                sb.append("dvije");
            } else {
                sb.append(JEDINICE[j]);
            }
        }
        return sb.toString();
    }
}
