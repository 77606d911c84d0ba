/*
 * Returns words whose spelling depends on the company's country, for screens and reports. Each
 * word method hands its ijekavian and ekavian spelling to naziv, which asks ekavski for the choice
 * and adds ":" when aDvotacka is true. ekavski reads the shared static Opcije.verzija on every
 * call, so changing that setting changes every later result. A null setting gives the ijekavian
 * form. JIB picks the tax-number label straight from the same setting instead of going through
 * naziv.
 */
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
        // The null check comes first, so an unset version falls back to ijekavian. A lower-case
        // "s" counts the same as "S".
        return Opcije.verzija != null && Opcije.verzija.equalsIgnoreCase("S");
    }

    /** Ijekavski ili ekavski oblik, sa ":" na kraju kad je aDvotacka. */
    protected static String naziv(String aIjekavski, String aEkavski, boolean aDvotacka) {
        // With version S, naziv("cijena", "cena", true) gives "cena:"; with any other version it
        // gives "cijena:".
        return (ekavski() ? aEkavski : aIjekavski) + (aDvotacka ? ":" : "");
    }

    // Words of the goods program (robno).
    public static String cijena(boolean aDvotacka) {
        // The methods cijene, cijenu, cijeni, cijenom and cijenama use the same pair with other
        // case endings.
        return naziv("cijena", "cena", aDvotacka);
    }

    public static String cjenovnika(boolean aDvotacka) {
        // Each case and each capitalisation has its own method, so cjenovnik, cjenovniku and
        // Cjenovnik are separate pairs.
        return naziv("cjenovnika", "cenovnika", aDvotacka);
    }

    public static String Unijeli(boolean aDvotacka) {
        // Ijekavian "ije" becomes "e": Unijeli gives Uneli.
        return naziv("Unijeli", "Uneli", aDvotacka);
    }

    public static String VRIJEDNOST(boolean aDvotacka) {
        // Upper-case forms are written out in both strings; nothing here upper-cases a mixed-case
        // result.
        return naziv("VRIJEDNOST", "VREDNOST", aDvotacka);
    }

    public static String Cjenovnik(boolean aDvotacka) {
        return naziv("Cjenovnik", "Cenovnik", aDvotacka);
    }

    public static String mijenjati(boolean aDvotacka) {
        return naziv("mijenjati", "menjati", aDvotacka);
    }

    public static String cijene(boolean aDvotacka) {
        return naziv("cijene", "cene", aDvotacka);
    }

    public static String Mjesečni(boolean aDvotacka) {
        // The č is kept in both forms, unlike mjesecnom and mjesecnog, which are spelled with
        // plain c in both.
        return naziv("Mjesečni", "Mesečni", aDvotacka);
    }

    public static String Cijene(boolean aDvotacka) {
        return naziv("Cijene", "Cene", aDvotacka);
    }

    public static String obavještenje(boolean aDvotacka) {
        // Ijekavian "je" after š drops: obavještenje gives obaveštenje.
        return naziv("obavještenje", "obaveštenje", aDvotacka);
    }

    public static String VRIJEME(boolean aDvotacka) {
        // With version S and aDvotacka true, the result is "VREME:".
        return naziv("VRIJEME", "VREME", aDvotacka);
    }

    public static String smjene(boolean aDvotacka) {
        // Ijekavian "mje" becomes "me": smjene gives smene, as in every shift method here.
        return naziv("smjene", "smene", aDvotacka);
    }

    public static String cjenovnik(boolean aDvotacka) {
        return naziv("cjenovnik", "cenovnik", aDvotacka);
    }

    public static String Smjena(boolean aDvotacka) {
        return naziv("Smjena", "Smena", aDvotacka);
    }

    public static String PROMJENE(boolean aDvotacka) {
        return naziv("PROMJENE", "PROMENE", aDvotacka);
    }

    public static String cijenama(boolean aDvotacka) {
        return naziv("cijenama", "cenama", aDvotacka);
    }

    public static String Promjena(boolean aDvotacka) {
        return naziv("Promjena", "Promena", aDvotacka);
    }

    public static String obavijest(boolean aDvotacka) {
        // The ijekavian "ije" becomes "e": obavijest gives obavest.
        return naziv("obavijest", "obavest", aDvotacka);
    }

    public static String smjenama(boolean aDvotacka) {
        return naziv("smjenama", "smenama", aDvotacka);
    }

    public static String nedjelje(boolean aDvotacka) {
        // "dje" becomes "de": nedjelje gives nedelje.
        return naziv("nedjelje", "nedelje", aDvotacka);
    }

    public static String cjenovniku(boolean aDvotacka) {
        return naziv("cjenovniku", "cenovniku", aDvotacka);
    }

    public static String Vrijeme(boolean aDvotacka) {
        return naziv("Vrijeme", "Vreme", aDvotacka);
    }

    public static String NEDJELJA(boolean aDvotacka) {
        return naziv("NEDJELJA", "NEDELJA", aDvotacka);
    }

    public static String promjena(boolean aDvotacka) {
        return naziv("promjena", "promena", aDvotacka);
    }

    public static String SMJENA(boolean aDvotacka) {
        return naziv("SMJENA", "SMENA", aDvotacka);
    }

    public static String Nedjelja(boolean aDvotacka) {
        return naziv("Nedjelja", "Nedelja", aDvotacka);
    }

    public static String rješenja(boolean aDvotacka) {
        // Ijekavian "rje" becomes "re": rješenja gives rešenja.
        return naziv("rješenja", "rešenja", aDvotacka);
    }

    public static String promjenama(boolean aDvotacka) {
        return naziv("promjenama", "promenama", aDvotacka);
    }

    public static String cijenom(boolean aDvotacka) {
        return naziv("cijenom", "cenom", aDvotacka);
    }

    public static String Zahtjev(boolean aDvotacka) {
        // Zahtjev gives Zahtev; zahtjeva gives zahteva.
        return naziv("Zahtjev", "Zahtev", aDvotacka);
    }

    public static String smjena(boolean aDvotacka) {
        return naziv("smjena", "smena", aDvotacka);
    }

    public static String rješavanja(boolean aDvotacka) {
        return naziv("rješavanja", "rešavanja", aDvotacka);
    }

    public static String nedjelja(boolean aDvotacka) {
        return naziv("nedjelja", "nedelja", aDvotacka);
    }

    public static String lijevom(boolean aDvotacka) {
        // Long "ije" becomes "e": lijevom gives levom.
        return naziv("lijevom", "levom", aDvotacka);
    }

    public static String izvještaji(boolean aDvotacka) {
        return naziv("izvještaji", "izveštaji", aDvotacka);
    }

    public static String djelimičnih(boolean aDvotacka) {
        // djelimičnih gives delimičnih.
        return naziv("djelimičnih", "delimičnih", aDvotacka);
    }

    public static String Odjeljenje(boolean aDvotacka) {
        return naziv("Odjeljenje", "Odeljenje", aDvotacka);
    }

    public static String unijet(boolean aDvotacka) {
        return naziv("unijet", "unet", aDvotacka);
    }

    public static String rješava(boolean aDvotacka) {
        return naziv("rješava", "rešava", aDvotacka);
    }

    public static String premještanje(boolean aDvotacka) {
        return naziv("premještanje", "premeštanje", aDvotacka);
    }

    public static String posjete(boolean aDvotacka) {
        return naziv("posjete", "posete", aDvotacka);
    }

    public static String nedjelju(boolean aDvotacka) {
        return naziv("nedjelju", "nedelju", aDvotacka);
    }

    public static String Unio(boolean aDvotacka) {
        return naziv("Unio", "Uneo", aDvotacka);
    }

    public static String Redoslijed(boolean aDvotacka) {
        // Here "lije" becomes "le": Redoslijed gives Redosled.
        return naziv("Redoslijed", "Redosled", aDvotacka);
    }

    public static String Provjera(boolean aDvotacka) {
        return naziv("Provjera", "Provera", aDvotacka);
    }

    public static String Prijedlog(boolean aDvotacka) {
        // The ekavian word drops the "ij" entirely: Prijedlog gives Predlog.
        return naziv("Prijedlog", "Predlog", aDvotacka);
    }

    public static String Mjerenje(boolean aDvotacka) {
        return naziv("Mjerenje", "Merenje", aDvotacka);
    }

    public static String vrijemeS(boolean aDvotacka) {
        // Returns the same pair as vrijeme, in lower case.
        return naziv("vrijeme", "vreme", aDvotacka);
    }

    public static String vrijednost(boolean aDvotacka) {
        return naziv("vrijednost", "vrednost", aDvotacka);
    }

    public static String vrijed(boolean aDvotacka) {
        // Returns only the stem, vrijed or vred, with no ending; VRIJED and Vrijed give the same
        // stem in other capitalisations.
        return naziv("vrijed", "vred", aDvotacka);
    }

    public static String rješavati(boolean aDvotacka) {
        return naziv("rješavati", "rešavati", aDvotacka);
    }

    public static String prije(boolean aDvotacka) {
        // prije gives pre, two letters shorter; Prije gives the capitalised pair.
        return naziv("prije", "pre", aDvotacka);
    }

    public static String mjesecnom(boolean aDvotacka) {
        // Both forms are written with plain c rather than č, so the result is mjesecnom or
        // mesecnom.
        return naziv("mjesecnom", "mesecnom", aDvotacka);
    }

    public static String mjesecnog(boolean aDvotacka) {
        return naziv("mjesecnog", "mesecnog", aDvotacka);
    }

    public static String izmjenjene(boolean aDvotacka) {
        return naziv("izmjenjene", "izmenjene", aDvotacka);
    }

    public static String dijela(boolean aDvotacka) {
        // dijela gives dela.
        return naziv("dijela", "dela", aDvotacka);
    }

    public static String VrijednostA(boolean aDvotacka) {
        // Returns the same pair as Vrijednost.
        return naziv("Vrijednost", "Vrednost", aDvotacka);
    }

    public static String Sijeci(boolean aDvotacka) {
        // Sijeci gives Seci.
        return naziv("Sijeci", "Seci", aDvotacka);
    }

    public static String Rješavanje(boolean aDvotacka) {
        return naziv("Rješavanje", "Rešavanje", aDvotacka);
    }

    public static String RJEŠAVANJA(boolean aDvotacka) {
        return naziv("RJEŠAVANJA", "REŠAVANJA", aDvotacka);
    }

    public static String RJEŠAVA(boolean aDvotacka) {
        return naziv("RJEŠAVA", "REŠAVA", aDvotacka);
    }

    public static String Prije(boolean aDvotacka) {
        return naziv("Prije", "Pre", aDvotacka);
    }

    public static String Premještanje(boolean aDvotacka) {
        return naziv("Premještanje", "Premeštanje", aDvotacka);
    }

    public static String Porijeklo(boolean aDvotacka) {
        // Porijeklo gives Poreklo; PORIJEKLO gives the upper-case pair.
        return naziv("Porijeklo", "Poreklo", aDvotacka);
    }

    public static String Podjeli(boolean aDvotacka) {
        // Podjeli gives Podeli.
        return naziv("Podjeli", "Podeli", aDvotacka);
    }

    public static String PORIJEKLO(boolean aDvotacka) {
        return naziv("PORIJEKLO", "POREKLO", aDvotacka);
    }

    public static String Obavještenje(boolean aDvotacka) {
        return naziv("Obavještenje", "Obaveštenje", aDvotacka);
    }

    public static String Obavijest(boolean aDvotacka) {
        return naziv("Obavijest", "Obavest", aDvotacka);
    }

    public static String MJESTA(boolean aDvotacka) {
        return naziv("MJESTA", "MESTA", aDvotacka);
    }

    public static String MJERE(boolean aDvotacka) {
        return naziv("MJERE", "MERE", aDvotacka);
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
        // Dospjelo gives Dospelo; Nedospjelo and the lower-case dospjelo, nedospjelo and dospjelih
        // likewise drop the j.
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
        // The ekavian counterpart here is a different word form, ceo, not a plain respelling of
        // cijeli.
        return naziv("cijeli", "ceo", aDvotacka);
    }

    public static String izmjene(boolean aDvotacka) {
        // izmjene gives izmene; izmjenjene, with nj, is a separate method that gives izmenjene.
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
        // uspjela gives uspela, and uspjeha gives uspeha.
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
        // A null version is treated as empty, so equalsIgnoreCase needs no null check; an empty
        // version falls through to JIB.
        String v = Opcije.verzija == null ? "" : Opcije.verzija;
        // C gives PIB here, but ekavski still returns false for C, so C pairs PIB with ijekavian
        // words. H gives OIB, and any other value gives JIB.
        String naziv = (v.equalsIgnoreCase("S") || v.equalsIgnoreCase("C")) ? "PIB"
                : v.equalsIgnoreCase("H") ? "OIB" : "JIB";
        // The colon follows the same rule as naziv: JIB(true) with version H gives "OIB:".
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
        // Returns the same pair as vrijemeS; with version S and aDvotacka true it gives "vreme:".
        return naziv("vrijeme", "vreme", aDvotacka);
    }
}
