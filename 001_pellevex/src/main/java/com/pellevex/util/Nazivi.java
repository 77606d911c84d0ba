package com.pellevex.util;

import com.pellevex.basetools.db.Opcije;

/**
 * Rijeci koje zavise od zemlje preduzeca (Opcije.verzija): u Srbiji (S) ekavski oblik
 * (mesto, izveštaj, cena), u ostalim verzijama ijekavski (mjesto, izvještaj, cijena); PIB/JIB/OIB
 * po zemlji. Naziv metode pokazuje velika i mala slova rezultata (MJESTO, Mjesto, mjesto).
 * Sa aDvotacka=true na kraj ide ":" (natpis ispred polja).
 */
public class Nazivi {

    /** Da li preduzece radi po ekavskom izgovoru (verzija za Srbiju). */
    public static boolean ekavski() {
        return Opcije.verzija != null && Opcije.verzija.equalsIgnoreCase("S");
    }

    /** Ijekavski ili ekavski oblik, sa ":" na kraju kad je aDvotacka. */
    protected static String naziv(String aIjekavski, String aEkavski, boolean aDvotacka) {
        return (ekavski() ? aEkavski : aIjekavski) + (aDvotacka ? ":" : "");
    }

    public static String MJESTO(boolean aDvotacka) {
        return naziv("MJESTO", "MESTO", aDvotacka);
    }

    public static String Mjesto(boolean aDvotacka) {
        return naziv("Mjesto", "Mesto", aDvotacka);
    }

    public static String mjesto(boolean aDvotacka) {
        return naziv("mjesto", "mesto", aDvotacka);
    }

    public static String mjesta(boolean aDvotacka) {
        return naziv("mjesta", "mesta", aDvotacka);
    }

    public static String MJESEC(boolean aDvotacka) {
        return naziv("MJESEC", "MESEC", aDvotacka);
    }

    public static String Mjesec(boolean aDvotacka) {
        return naziv("Mjesec", "Mesec", aDvotacka);
    }

    public static String CIJENA(boolean aDvotacka) {
        return naziv("CIJENA", "CENA", aDvotacka);
    }

    public static String Dospjelo(boolean aDvotacka) {
        return naziv("Dospjelo", "Dospelo", aDvotacka);
    }

    public static String Nedospjelo(boolean aDvotacka) {
        return naziv("Nedospjelo", "Nedospelo", aDvotacka);
    }

    public static String Izvještaj(boolean aDvotacka) {
        return naziv("Izvještaj", "Izveštaj", aDvotacka);
    }

    public static String izvještaj(boolean aDvotacka) {
        return naziv("izvještaj", "izveštaj", aDvotacka);
    }

    public static String izvještaja(boolean aDvotacka) {
        return naziv("izvještaja", "izveštaja", aDvotacka);
    }

    public static String Izvještaji(boolean aDvotacka) {
        return naziv("Izvještaji", "Izveštaji", aDvotacka);
    }

    public static String cijeli(boolean aDvotacka) {
        return naziv("cijeli", "ceo", aDvotacka);
    }

    public static String izmjene(boolean aDvotacka) {
        return naziv("izmjene", "izmene", aDvotacka);
    }

    public static String posjeti(boolean aDvotacka) {
        return naziv("posjeti", "poseti", aDvotacka);
    }

    public static String unijeti(boolean aDvotacka) {
        return naziv("unijeti", "uneti", aDvotacka);
    }

    public static String vrijednosti(boolean aDvotacka) {
        return naziv("vrijednosti", "vrednosti", aDvotacka);
    }

    public static String zahtjeva(boolean aDvotacka) {
        return naziv("zahtjeva", "zahteva", aDvotacka);
    }

    /** Poreski identifikacioni broj: PIB (Srbija, Crna Gora), OIB (Hrvatska), inace JIB. */
    public static String JIB(boolean aDvotacka) {
        String v = Opcije.verzija == null ? "" : Opcije.verzija;
        String naziv = (v.equalsIgnoreCase("S") || v.equalsIgnoreCase("C")) ? "PIB"
                : v.equalsIgnoreCase("H") ? "OIB" : "JIB";
        return naziv + (aDvotacka ? ":" : "");
    }
}
