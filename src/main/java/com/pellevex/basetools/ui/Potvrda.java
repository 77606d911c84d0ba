package com.pellevex.basetools.ui;

/**
 * A one-shot flag passed between a browse listener and a screen. A browse choice clears odreaguj,
 * and the next naEkran then leaves the chosen code as it is and sets the flag back to true.
 */
public class Potvrda {

    public boolean odreaguj = true;

    public Potvrda() {
    }
}
