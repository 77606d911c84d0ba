/*
 * Transliterates Latin text to Cyrillic, one character at a time. The digraphs lj, nj and dž are
 * checked first and each becomes a single letter. Other letters map through the two parallel
 * strings at the same index. Case follows the first Latin character.
 */
package com.pellevex.util;

/**
 * Prevod teksta sa latinice na cirilicu (dokumenti koji se stampaju cirilicom). Digrafi lj, nj i
 * dž postaju jedno slovo; znakovi koji nisu slova latinice ostaju kakvi jesu.
 */
public class PrevodCirilica {

    /**
     * Both strings hold 27 letters in matching order. A letter added to one must go at the same
     * index in the other.
     */
    private static final String LATINICA = "abvgdđežzijklmnoprstćufhcčš";
    private static final String CIRILICA = "абвгдђежзијклмнопрстћуфхцчш";

    public static String prevedi(String aTekst) {
        if (aTekst == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(aTekst.length());
        int i = 0;
        while (i < aTekst.length()) {
            char c = aTekst.charAt(i);
            // At the last character, slj is 0, which can never complete a digraph.
            char slj = i + 1 < aTekst.length() ? aTekst.charAt(i + 1) : 0;
            char mc = Character.toLowerCase(c);
            char ms = Character.toLowerCase(slj);
            boolean veliko = Character.isUpperCase(c);
            String digraf = null;
            if (mc == 'l' && ms == 'j') {
                digraf = "љ";
            } else if (mc == 'n' && ms == 'j') {
                digraf = "њ";
            } else if (mc == 'd' && ms == 'ž') {
                digraf = "џ";
            }
            if (digraf != null) {
                // Only the first letter decides case, so "Lj" and "LJ" both give "Љ", and "Njegoš"
                // gives "Његош".
                sb.append(veliko ? digraf.toUpperCase() : digraf);
                i += 2;
                continue;
            }
            int idx = LATINICA.indexOf(mc);
            if (idx >= 0) {
                char cir = CIRILICA.charAt(idx);
                sb.append(veliko ? Character.toUpperCase(cir) : cir);
            } else {
                // Characters outside the table, such as digits or q, w, x and y, are copied
                // unchanged.
                sb.append(c);
            }
            i++;
        }
        return sb.toString();
    }
}
