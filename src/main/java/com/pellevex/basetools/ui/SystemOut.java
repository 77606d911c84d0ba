package com.pellevex.basetools.ui;

/**
 * Trace output of the programs. Everything goes to System.out while {@link #ukljuceno} is true;
 * setting it to false silences the traces without touching the callers.
 */
public class SystemOut {

    /** Whether the traces are written; on unless the system property "systemout" is "false". */
    public static boolean ukljuceno = !"false".equalsIgnoreCase(System.getProperty("systemout", "true"));

    private SystemOut() {
    }

    public static void println(Object aTekst) {
        if (ukljuceno) {
            System.out.println(aTekst);
        }
    }

    public static void println() {
        if (ukljuceno) {
            System.out.println();
        }
    }

    public static void print(Object aTekst) {
        if (ukljuceno) {
            System.out.print(aTekst);
        }
    }
}
