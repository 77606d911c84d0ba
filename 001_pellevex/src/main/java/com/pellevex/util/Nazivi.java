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

    public static String mjestu(boolean aDvotacka) {
        return naziv("mjestu", "mestu", aDvotacka);
    }

    public static String MJESTU(boolean aDvotacka) {
        return naziv("MJESTU", "MESTU", aDvotacka);
    }

    public static String uspjela(boolean aDvotacka) {
        return naziv("uspjela", "uspela", aDvotacka);
    }

    public static String mjeseca(boolean aDvotacka) {
        return naziv("mjeseca", "meseca", aDvotacka);
    }

    public static String nedospjelo(boolean aDvotacka) {
        return naziv("nedospjelo", "nedospelo", aDvotacka);
    }

    public static String dospjelo(boolean aDvotacka) {
        return naziv("dospjelo", "dospelo", aDvotacka);
    }

    public static String dospjelih(boolean aDvotacka) {
        return naziv("dospjelih", "dospelih", aDvotacka);
    }

    public static String promjenu(boolean aDvotacka) {
        return naziv("promjenu", "promenu", aDvotacka);
    }

    public static String mjesec(boolean aDvotacka) {
        return naziv("mjesec", "mesec", aDvotacka);
    }

    public static String Izmjena(boolean aDvotacka) {
        return naziv("Izmjena", "Izmena", aDvotacka);
    }

    public static String uspjeha(boolean aDvotacka) {
        return naziv("uspjeha", "uspeha", aDvotacka);
    }

    public static String mjesecima(boolean aDvotacka) {
        return naziv("mjesecima", "mesecima", aDvotacka);
    }

    public static String izmjena(boolean aDvotacka) {
        return naziv("izmjena", "izmena", aDvotacka);
    }

    public static String Izmjenjeno(boolean aDvotacka) {
        return naziv("Izmjenjeno", "Izmenjeno", aDvotacka);
    }

    public static String Izmjeni(boolean aDvotacka) {
        return naziv("Izmjeni", "Izmeni", aDvotacka);
    }

    public static String posjetite(boolean aDvotacka) {
        return naziv("posjetite", "posetite", aDvotacka);
    }

    public static String mjestima(boolean aDvotacka) {
        return naziv("mjestima", "mestima", aDvotacka);
    }

    public static String izmjenu(boolean aDvotacka) {
        return naziv("izmjenu", "izmenu", aDvotacka);
    }

    public static String cijeni(boolean aDvotacka) {
        return naziv("cijeni", "ceni", aDvotacka);
    }

    /** Poreski identifikacioni broj: PIB (Srbija, Crna Gora), OIB (Hrvatska), inace JIB. */
    public static String JIB(boolean aDvotacka) {
        String v = Opcije.verzija == null ? "" : Opcije.verzija;
        String naziv = (v.equalsIgnoreCase("S") || v.equalsIgnoreCase("C")) ? "PIB"
                : v.equalsIgnoreCase("H") ? "OIB" : "JIB";
        return naziv + (aDvotacka ? ":" : "");
    }

    public static String Cijena(boolean aDvotacka) {
        return naziv("Cijena", "Cena", aDvotacka);
    }

    public static String cijenu(boolean aDvotacka) {
        return naziv("cijenu", "cenu", aDvotacka);
    }

    public static String Mjesta(boolean aDvotacka) {
        return naziv("Mjesta", "Mesta", aDvotacka);
    }

    public static String mjere(boolean aDvotacka) {
        return naziv("mjere", "mere", aDvotacka);
    }

    public static String promjene(boolean aDvotacka) {
        return naziv("promjene", "promene", aDvotacka);
    }

    public static String unijeli(boolean aDvotacka) {
        return naziv("unijeli", "uneli", aDvotacka);
    }

    public static String VRIJED(boolean aDvotacka) {
        return naziv("VRIJED", "VRED", aDvotacka);
    }

    public static String Vrijed(boolean aDvotacka) {
        return naziv("Vrijed", "Vred", aDvotacka);
    }

    public static String Vrijednost(boolean aDvotacka) {
        return naziv("Vrijednost", "Vrednost", aDvotacka);
    }

    public static String vrijeme(boolean aDvotacka) {
        return naziv("vrijeme", "vreme", aDvotacka);
    }
}
