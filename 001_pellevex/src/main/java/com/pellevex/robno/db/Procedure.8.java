package com.pellevex.robno.db;

import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.Optional;

/**
 * Among others, holds helper procedures that confirm and apply changes to a
 * single value (date, text, integer or decimal) for a document record, and a
 * small utility that trims the last character of a string.
 */
public class Procedure extends com.pellevex.osnova.db.Procedure {

    /**
     * Runs only when aSlogPronadjen is set; otherwise the new date is returned as given, with no
     * prompt and no write. For a stored record the old date is returned unless the user confirms a
     * different date, which is then written and returned.
     */
    public static Date izmjeniDatum(boolean aSlogPronadjen, Component aComponent, Date aStariDatum, Date aNoviDatum, String aNazivTabele, String aKolonaPolja, ArrayList<Object> aParams) {
        Date povratniDatum = aNoviDatum;
        Date stariDatum = aStariDatum;
        Date noviDatum = aNoviDatum;

        if (aSlogPronadjen) {
            povratniDatum = aStariDatum;
            stariDatum = aStariDatum;
        }

        if (aSlogPronadjen) {
            // Both dates must be non-null here, or compareTo throws.
            if (stariDatum.compareTo(noviDatum) != 0) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(aComponent, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " datuma " + Util.formatDate(stariDatum) + " na " + Util.formatDate(noviDatum) + " za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    // On refusal, focus goes back to the edited control and nothing is written.
                    aComponent.requestFocus();
                    povratniDatum = stariDatum;
                    noviDatum = stariDatum;
                    return povratniDatum;
                }

                // aParams must follow the placeholder order SKLAID, then GODINA only when
                // Opcije.viseGodina is set, then VRPROM and DOK. One extra trailing value adds a
                // PRSID filter: 5 values with years, 4 without. For example, 4 values with years
                // adds no PRSID filter.
                IzmjenaPoljaZaDokument.izmjeniPolje(new Date(noviDatum.getTime()), aNazivTabele, aKolonaPolja, " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? " + (Opcije.viseGodina && aParams.size() == 5 ? " AND  PRSID=?" : (!Opcije.viseGodina && aParams.size() == 4 ? " AND  PRSID=?" : "")), aParams);
                if (aNazivTabele.equalsIgnoreCase("predrac")) {
                    // For the predrac table the same date is also written to DPOR.
                    IzmjenaPoljaZaDokument.izmjeniPolje(new Date(noviDatum.getTime()), aNazivTabele, "DPOR", " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? " + (Opcije.viseGodina && aParams.size() == 5 ? " AND  PRSID=?" : (!Opcije.viseGodina && aParams.size() == 4 ? " AND  PRSID=?" : "")), aParams);
                }
                povratniDatum = noviDatum;
                stariDatum = noviDatum;
            }
        }

        return povratniDatum;
    }

    /**
     * Same flow as izmjeniDatum, for text. When the record exists, both old and new strings must
     * be non-null or compareTo throws.
     */
    public static String izmjeniString(boolean aSlogPronadjen, Component aComponent, String aStariString, String aNoviString, String aNazivTabele, String aKolonaPolja, ArrayList<Object> aParams) {
        String povratniString = aNoviString;
        String stariString = aStariString;
        String noviString = aNoviString;

        if (aSlogPronadjen) {
            povratniString = aStariString;
            stariString = aStariString;
        }

        if (aSlogPronadjen) {
            if (stariString.compareTo(noviString) != 0) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(aComponent, "Da li ste sigurni da \u017eelite " + Nazivi.promjenu(false) + " vrijednosti " + stariString + " na " + noviString + " za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    aComponent.requestFocus();
                    povratniString = stariString;
                    noviString = stariString;
                    return povratniString;
                }
                IzmjenaPoljaZaDokument.izmjeniPolje(noviString, aNazivTabele, aKolonaPolja, " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? " + (Opcije.viseGodina && aParams.size() == 5 ? " AND  PRSID=?" : (!Opcije.viseGodina && aParams.size() == 4 ? " AND  PRSID=?" : "")), aParams);
                povratniString = noviString;
                stariString = noviString;
            }
        }

        return povratniString;
    }

    public static int izmjeniInteger(boolean aSlogPronadjen, Component aComponent, int aStariInteger, int aNoviInteger, int aId, String aNazivTabele, String aKolonaPolja, ArrayList<Object> aParams) {
        int povratniInteger = aNoviInteger;
        int stariInteger = aStariInteger;
        int noviInteger = aNoviInteger;

        if (aSlogPronadjen) {
            povratniInteger = aStariInteger;
            stariInteger = aStariInteger;
        }

        if (aSlogPronadjen) {
            if (stariInteger != noviInteger) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(aComponent, "Da li ste sigurni da \u017eelite " + Nazivi.promjenu(false) + " vrijednosti " + stariInteger + " na " + noviInteger + " za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    aComponent.requestFocus();
                    povratniInteger = stariInteger;
                    noviInteger = stariInteger;
                    return povratniInteger;
                }
                // A non-zero aId is stored instead of the new value, yet the new value is what
                // gets returned.
                IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(aId != 0 ? aId : noviInteger), aNazivTabele, aKolonaPolja, " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? " + (Opcije.viseGodina && aParams.size() == 5 ? " AND  PRSID=?" : (!Opcije.viseGodina && aParams.size() == 4 ? " AND  PRSID=?" : "")), aParams);
                povratniInteger = noviInteger;
                stariInteger = noviInteger;
            }
        }

        return povratniInteger;
    }

    public static double izmjeniDouble(boolean aSlogPronadjen, Component aComponent, double aStariDouble, double aNoviDouble, String aNazivTabele, String aKolonaPolja, ArrayList<Object> aParams) {
        double povratniDouble = aNoviDouble;
        double stariDouble = aStariDouble;
        double noviDouble = aNoviDouble;

        if (aSlogPronadjen) {
            povratniDouble = aStariDouble;
            stariDouble = aStariDouble;
        }

        if (aSlogPronadjen) {
            // The comparison is exact, so a NaN old value always counts as changed and prompts.
            if (stariDouble != noviDouble) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(aComponent, "Da li ste sigurni da \u017eelite " + Nazivi.promjenu(false) + " vrijednosti " + stariDouble + " na " + noviDouble + " za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    aComponent.requestFocus();
                    povratniDouble = stariDouble;
                    noviDouble = stariDouble;
                    return povratniDouble;
                }
                IzmjenaPoljaZaDokument.izmjeniPolje(Double.valueOf(noviDouble), aNazivTabele, aKolonaPolja, " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? " + (Opcije.viseGodina && aParams.size() == 5 ? " AND  PRSID=?" : (!Opcije.viseGodina && aParams.size() == 4 ? " AND  PRSID=?" : "")), aParams);
                povratniDouble = noviDouble;
                stariDouble = noviDouble;
            }
        }

        return povratniDouble;
    }

    /**
     * Null and empty strings come back unchanged; "abc" becomes "ab".
     */
    public static String izbrisiPoslednjiKarakter(String s) {
        return Optional.ofNullable(s)
                .filter((str) -> str.length() != 0)
                .map((str) -> str.substring(0, str.length() - 1)).orElse(s);
    }
}
