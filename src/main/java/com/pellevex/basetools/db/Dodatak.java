/*
 * Provides static yes/no checks that all read one configuration option, Opcija.DODATAKPOPREDUZECU,
 * through Opcija. Every method first asks Opcija.ukljuceno whether that option is enabled. Only if
 * it is does the method compare a value against a fixed constant and return the outcome. Most
 * methods compare the integer value, a few also compare the description text, and one compares
 * only the description. The class keeps no fields, so each call reads the option again and follows
 * whatever Opcija reports at that moment. Checks on different integer constants cannot all hold
 * for one stored value, but checks sharing 401, 335 or 13 can be true together.
 */
package com.pellevex.basetools.db;

// Each check tells whether the per-company option is on and set to that company's code.
public class Dodatak {

    /**
     * Enabled option with integer value 947 returns true; a value of 948, or 947 with the option
     * disabled, returns false.
     */
    public static boolean alfi() {
        // Because && stops at the first false operand, vrednostInt is only called once ukljuceno
        // reports the option enabled, so a disabled option yields false whatever number is stored.
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 947) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches the stored value 1161 exactly; 1160 or 1162 falls to the else branch and returns
     * false.
     */
    public static boolean auto_in() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1161) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The constant 888888888 is an ordinary int comparison and fits well inside the int range, so
     * only that exact stored value returns true.
     */
    public static boolean aviotravel() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 888888888) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for an enabled option holding 444, false for any other number such as 443.
     */
    public static boolean avanti() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 444) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when the enabled option's integer equals 1522.
     */
    public static boolean agraul() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1522) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * An enabled option whose integer is 651 returns true; with the option off the integer is
     * never read.
     */
    public static boolean agrogroup() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 651) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares against 1353, one above the constant used by the check for 1352 further down, so a
     * stored 1353 makes only this one of the two true.
     */
    public static boolean blagojevic() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1353) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the enabled option holds 1616, otherwise false.
     */
    public static boolean blagoleks() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1616) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Yields true for integer value 428 with the option enabled, and false for any other value.
     */
    public static boolean bobar_radio() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 428) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true for the integer 1334 only when the option is enabled.
     */
    public static boolean bonatti() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1334) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * An enabled option set to 1675 gives true; 1674 gives false.
     */
    public static boolean bugi_str() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1675) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for stored value 356 with the option enabled.
     */
    public static boolean bost() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 356) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks for the integer 1449; a stored 1446 satisfies a different check lower in the class,
     * not this one.
     */
    public static boolean bozic() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1449) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Enabled option with value 787 returns true; disabled returns false regardless of value.
     */
    public static boolean bp_petric(){
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 787) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches the integer 1590 exactly.
     */
    public static boolean bodaxco(){
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1590) {
            return true;
        } else {
            return false;
        }
    }
        /**
         * True for an enabled option holding 740.
         */
        public static boolean beoprom() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 740) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Compares against 1352; a stored 1353 returns false here and true in the earlier 1353 check.
     */
    public static boolean cancar() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1352) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true when the enabled option's integer equals 1062.
     */
    public static boolean cistocaBratunac() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1062) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tests only the integer 401 and ignores the description, so it is true both when the next
     * check is true and when the description is something other than NIV.
     */
    public static boolean city() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 401) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Narrower form of the check above: the option must be enabled, hold 401, and have a
     * description equal to NIV ignoring case.
     */
    public static boolean city_za_qm_parts() {
        // The description test runs last, so opis is only called after the integer matches 401.
        // Because equalsIgnoreCase does no trimming, "niv" passes but " NIV" with a leading space
        // fails. The value opis returns is the receiver of equalsIgnoreCase, so it must not be
        // null when this operand is reached.
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 401 && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("NIV")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The constant is negative, so only a stored -1099 matches; a stored 1099 without the sign
     * returns false.
     */
    public static boolean czk_ugljevik() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == -1099) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for the enabled option's integer 159, false otherwise.
     */
    public static boolean darko_str() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 159) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only for value 1362 with the option enabled.
     */
    public static boolean dekor() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1362) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Enabled option holding 174 gives true; any other integer gives false.
     */
    public static boolean djukic_autoservis(){
        if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==174){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Tests the integer 335 alone and ignores the description, so it is true whenever either of
     * the two description-qualified 335 checks below is true.
     */
    public static boolean dragstes() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 335) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requires the integer 335 plus a description of exactly "1". Case-insensitive matching makes
     * no difference for a digit, and "01" or "1 " fails.
     */
    public static boolean dragstes_za_csp() {
        // opis is read only after ukljuceno and the 335 comparison have both succeeded. With
        // stored value 335 and description "1" this returns true, while the check below returns
        // false.
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 335 && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("1")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same pattern as the check above but with description "2", so for one description value at
     * most one of these two can be true.
     */
    public static boolean dragstes_za_novu() {
        // With stored value 335 and description "2" this returns true, the "1" variant returns
        // false and the plain 335 check returns true.
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 335 && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("2")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the enabled option holds 596.
     */
    public static boolean drinjaca() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 596) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares against 33; neighbouring values such as 34 and 36 belong to other checks in this
     * class.
     */
    public static boolean eko() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 33) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true for 1373 with the option enabled, while 1372 satisfies a different check.
     */
    public static boolean ekoCistoca() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1373) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Enabled option with integer 1162 returns true.
     */
    public static boolean elda() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1162) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for 877; 887 is tested by a separate check further down.
     */
    public static boolean eta_energy() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 877) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true when the enabled option's value is 334, one below the shared 335 constant
     * above.
     */
    public static boolean eurometal() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 334) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches the integer 1258 with the option enabled.
     */
    public static boolean extra_sport() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1258) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for enabled option value 1249, false otherwise.
     */
    public static boolean ermex() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1249) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Enabled option holding 1344 returns true.
     */
    public static boolean falcon() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1344) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only for the stored integer 1464.
     */
    public static boolean mmdBrcko() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1464) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for value 821 when the option is enabled.
     */
    public static boolean ferostilmont() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 821) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares with 1372; a stored 1373 returns false here.
     */
    public static boolean atlas() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1372) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Enabled option holding 1341 gives true, while 1344 or 1346 give false here.
     */
    public static boolean farmalogist() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1341) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true for the integer 689.
     */
    public static boolean flamingo() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 689) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the enabled option's value equals 1077.
     */
    public static boolean groblje_bn() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1077) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches 1172 exactly; 1173 is the constant of a separate check.
     */
    public static boolean hermes() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Enabled option with value 262 returns true.
     */
    public static boolean pellevex(){
        if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==262){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * True for 864 with the option enabled.
     */
    public static boolean interio(){
       if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==864){
            return true;
        }else{
            return false;
        } 
    }
    
    /**
     * Returns true only for the integer 105.
     */
    public static boolean intergaj() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 105) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Enabled option holding 770 gives true.
     */
    public static boolean ilic_trgovina() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 770) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches stored value 2004; 2002, 2011 and 2022 are the constants of other checks.
     */
    public static boolean im_computers() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 2004) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the enabled option holds 74.
     */
    public static boolean hit_haus() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 74) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true for the integer 999 with the option enabled.
     */
    public static boolean hit_auto() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 999) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches 1183, one below the 1184 constant used later.
     */
    public static boolean infocomp() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1183) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for an enabled option with value 922.
     */
    public static boolean iva_apoteka() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 922) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true when the stored integer is 87.
     */
    public static boolean izgradnja() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 87) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Enabled option set to 1230 gives true.
     */
    public static boolean izvor_foca() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1230) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for 890 with the option enabled.
     */
    public static boolean jovanovic() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 890) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only for integer 572.
     */
    public static boolean kabinet_plus() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 572) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches the value 792 when the option is enabled.
     */
    public static boolean kamenolomi() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 792) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tests the integer 13 without reading the description, so it is also true whenever the SELA
     * variant below is true.
     */
    public static boolean kompred() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 13) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requires value 13 and a description equal to SELA ignoring case; with value 13 and
     * description "sela" both this and the plain 13 check return true.
     */
    public static boolean kompred_za_sela() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 13 && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("SELA")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Enabled option holding 277 returns true.
     */
    public static boolean korona() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 277) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for integer 244.
     */
    public static boolean komunalac_bn() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 244) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only a stored -1137 matches this negative constant.
     */
    public static boolean krstan_knezevo() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == -1137) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true for 1296; 1298 is tested by a separate check.
     */
    public static boolean kula_prom() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1296) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Enabled option with value 218 gives true.
     */
    public static boolean komunalno_rad() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 218) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches 1298 exactly.
     */
    public static boolean komunalno_modrica() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1298) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the enabled option's integer is 36.
     */
    public static boolean d_krusik() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 36) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true for value 2022.
     */
    public static boolean ld_auto() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 2022) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches 1173; a stored 1172 returns false here.
     */
    public static boolean libertas() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1173) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Enabled option holding 723 gives true.
     */
    public static boolean leon() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 723) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for integer 1669.
     */
    public static boolean lykos() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1669) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true for 188 with the option enabled.
     */
    public static boolean lm_comerce() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 188) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches the value 1346.
     */
    public static boolean majstor_za_pivo(){
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1346) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Enabled option with integer 477 returns true; 476 satisfies a different check.
     */
    public static boolean mark_trade(){
        if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==477){
            return true;
        }else{
            return false;
        }
    }

    /**
     * True for stored value 203.
     */
    public static boolean mdi_company() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 203) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Returns true when the enabled option holds 4.
     */
    public static boolean medaljon() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 4) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches the integer 1088.
     */
    public static boolean media_group() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1088) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for 1142, one above the 1141 constant tested later.
     */
    public static boolean metal_komerc() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1142) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Enabled option holding 1037 returns true.
     */
    public static boolean mikan_prom() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1037) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches 1568; 1567 is tested by a separate check near the end.
     */
    public static boolean vis_vlasenica() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1568) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the stored integer is 6.
     */
    public static boolean milojevic() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 6) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true for the value 1 with the option enabled; a disabled option returns false even
     * if 1 is stored.
     */
    public static boolean mk_sistemi() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Enabled option with value 669 gives true.
     */
    public static boolean molaris() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 669) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches the integer 1561.
     */
    public static boolean mont_term() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1561) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for 112 with the option enabled.
     */
    public static boolean monaco() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 112) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true for 1141.
     */
    public static boolean msprom() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1141) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Enabled option holding 1511 returns true.
     */
    public static boolean mibKomerc() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1511) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the negative value -1129 matches.
     */
    public static boolean nexus() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == -1129) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for stored integer 476.
     */
    public static boolean nicol_commerce() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 476) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true when the enabled option holds 22.
     */
    public static boolean old_gold() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 22) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches 715 exactly.
     */
    public static boolean pansion() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 715) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Enabled option with value 945 gives true.
     */
    public static boolean partner() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 945) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for the integer 9.
     */
    public static boolean pass() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 9) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true for 1555 with the option enabled.
     */
    public static boolean pass_comerce() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1555) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches stored value 940.
     */
    public static boolean peric_group() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 940) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for 1184; 1183 belongs to a separate check.
     */
    public static boolean petric_ab() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1184) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Enabled option holding 2002 returns true.
     */
    public static boolean petros() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 2002) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true for the integer 512.
     */
    public static boolean piramida() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 512) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Matches 207 with the option enabled.
     */
    public static boolean prizma() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 207) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the stored value is 327.
     */
    public static boolean profi_nova() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 327) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true for 388.
     */
    public static boolean rb() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 388) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Enabled option with integer 1323 gives true.
     */
    public static boolean siki() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1323) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches 291.
     */
    public static boolean san_marco() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 291) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for the stored value 21.
     */
    public static boolean semberija_apoteka() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 21) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true for 12, one below the shared 13 constant.
     */
    public static boolean simex() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 12) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Enabled option holding 2011 returns true.
     */
    public static boolean sistem() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 2011) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches the integer 1068.
     */
    public static boolean sk_group() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1068) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for 1156; 1155 is tested by a separate check.
     */
    public static boolean sortie_shisha() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1156) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true for value 487.
     */
    public static boolean spark() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 487) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Enabled option with integer 1127 gives true.
     */
    public static boolean standard() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1127) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches 10000 exactly.
     */
    public static boolean stamparija_bijeljina() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 10000) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * True for stored value 308.
     */
    public static boolean stublina() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 308) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true for 1204.
     */
    public static boolean t_nafta() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1204) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Enabled option holding 456 returns true.
     */
    public static boolean tetra() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 456) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches the integer 1080.
     */
    public static boolean toda() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1080) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for 1320 with the option enabled.
     */
    public static boolean trend() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Returns true for 1633.
     */
    public static boolean tdi_autodijelovi() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1633) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Reads the description instead of the integer. vrednostInt is never called here, so an
     * enabled option whose description is "1349" returns true whatever integer it holds. If that
     * integer is, for example, 947, the 947 check above is true at the same time. As in the other
     * description checks, the text returned by opis is the receiver of equalsIgnoreCase and is
     * compared without trimming.
     */
    public static boolean triomax() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("1349")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Enabled option holding 887 gives true.
     */
    public static boolean termonova() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 887) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches 815; 816 is tested by a separate check.
     */
    public static boolean gradjapromet() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 815) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for stored integer 44.
     */
    public static boolean trifuncevic() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 44) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true for 1155.
     */
    public static boolean ugljo() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1155) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Enabled option with value 34 gives true.
     */
    public static boolean vodovod_bijeljina() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 34) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches 1051.
     */
    public static boolean vreloCajnice() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1051) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for the integer 702.
     */
    public static boolean vrtic() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 702) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true for 825 with the option enabled.
     */
    public static boolean vs_comerc() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 825) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches 122; 123 belongs to a separate check.
     */
    public static boolean vuk_komerc() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 122) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for 1208, one below the 1209 constant used later.
     */
    public static boolean world_brands() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1208) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Enabled option holding 1091 returns true.
     */
    public static boolean x_sport() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1091) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true for the stored value 271.
     */
    public static boolean kpz_bijeljina() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 271) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches 1350 with the option enabled.
     */
    public static boolean globus() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1350) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * True for integer 366.
     */
    public static boolean sigma() {
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 366) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Returns true when the enabled option holds 38.
     */
    public static boolean bn_televizija(){
         if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 38) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Matches 1291.
     */
    public static boolean aleksic(){
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1291) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Enabled option with value 462 gives true.
     */
    public static boolean trimix(){
        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 462) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for 1034.
     */
    public static boolean ekonomist(){
        if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1034){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Returns true for 1209.
     */
    public static boolean agencijaEnter(){
        if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1209){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Matches the integer 227.
     */
    public static boolean agencijaKonto(){
         if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 227) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * True for 1046; the similarly named check below tests 816 instead.
     */
    public static boolean trigema(){
        if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1046){
            return true;
        }else{
            return false;
        }
        
    }

    /**
     * Returns true for 816, not for 1046.
     */
    public static boolean trigma(){
        if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==816){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Enabled option holding 1467 gives true.
     */
    public static boolean nikos(){
        if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1467){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Matches 1579.
     */
    public static boolean zalex(){
        if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1579){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * True for stored value 183.
     */
    public static boolean zozi(){
        if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==183){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Returns true for 1487.
     */
    public static boolean ciklonizacija(){
        if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1487){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Matches 1478, a different constant from the 1487 above.
     */
    public static boolean zunsrs(){
        if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1478){
            return true;
        }else{
            return false;
        }
        
    }
    
    /**
     * Enabled option with integer 1425 returns true.
     */
    public static boolean turboxperts(){
        if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1425){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * True for 1643.
     */
    public static boolean italystill(){
        if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1643){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Returns true for 1428.
     */
    public static boolean ericM(){
        if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1428){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Matches the value 85.
     */
    public static boolean spektar(){
        if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==85){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * True for the integer 54.
     */
    public static boolean bracaLazic(){
        if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==54){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Returns true for 106.
     */
    public static boolean lazarevic(){
        if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==106){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Enabled option holding 483 gives true.
     */
    public static boolean pozamanterija(){
        if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==483){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Matches 342.
     */
    public static boolean royalPet(){
        if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==342){
            return true;
        }else{
            return false;
        }
    }
    /**
     * True for stored value 750.
     */
    public static boolean vodovodGacko(){
        if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==750){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Returns true for 123.
     */
    public static boolean tesoro(){
         if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==123){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Matches 1446.
     */
    public static boolean uniontrans(){
         if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1446){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Enabled option with value 1236 gives true.
     */
    public static boolean hamdo(){
         if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1236){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * True for the integer 772.
     */
    public static boolean bioanalitika(){
         if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==772){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Returns true for 31.
     */
    public static boolean bolnicaSvetiVracevi(){
         if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==31){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Only a stored -1078 matches; a positive 1078 returns false.
     */
    public static boolean standardAgencija(){
         if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==-1078){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Enabled option holding 694 returns true.
     */
    public static boolean novakHotel(){
         if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==694){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Matches 1494.
     */
    public static boolean higra(){
         if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1494){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * True for 1567; a stored 1568 satisfies the earlier 1568 check instead.
     */
    public static boolean store(){
         if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1567){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Returns true for 1025.
     */
    public static boolean servis_djurdjic(){
         if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1025){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Matches the integer 200.
     */
    public static boolean despotovic(){
         if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==200){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Enabled option with value 1597 gives true.
     */
    public static boolean galax(){
         if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1597){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * True for stored value 958.
     */
    public static boolean pekaraSunce(){
         if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==958){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Returns true for 1658.
     */
    public static boolean mibos(){
         if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1658){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Matches 1020.
     */
    public static boolean krajinass(){
         if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1020){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Enabled option holding 138 returns true; any other value, or a disabled option, gives false.
     */
    public static boolean autocentar(){
         if(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==138){
            return true;
        }else{
            return false;
        }
        
    }
}
