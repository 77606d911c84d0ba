package com.pellevex.basetools.ui;

import java.awt.Component;

/**
 * The steps of an entry screen that the field listeners and shared checks call: take the screen,
 * check it up to a field, read, show, write and delete.
 */
public interface IBlokZaUnosPodataka {

    void saEkrana();

    void naEkran();

    void naEkranStavku();

    boolean unosIspravanDo(Component aControl);

    boolean citanje();

    boolean citanjeStavke();

    boolean upis();

    boolean brisanje();

    void posleUspeleAkcije();

    /** Reads the row of the second table; none by default. */
    default boolean citanjeTab2() {
        return false;
    }

    /** Shows the row of the second table; nothing by default. */
    default void naEkranTab2() {
    }
}
