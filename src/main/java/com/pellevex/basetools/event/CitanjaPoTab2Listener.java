package com.pellevex.basetools.event;

import com.pellevex.basetools.ui.UnosFrame;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Citanje reda druge tabele ekrana: kad polje dobije fokus, ekran uzima podatke sa ekrana, cita
 * red (citanjeTab2) i prikazuje ga (naEkranTab2).
 */
public class CitanjaPoTab2Listener extends FocusAdapter {

    private final UnosFrame ekran;

    public CitanjaPoTab2Listener(UnosFrame aEkran) {
        ekran = aEkran;
    }

    @Override
    public void focusGained(FocusEvent e) {
        if (!e.isTemporary()) {
            procitaj();
        }
    }

    public void procitaj() {
        ekran.saEkrana();
        ekran.citanjeTab2();
        ekran.naEkranTab2();
    }

    public static void odreagujZa(Component aPolje) {
        for (FocusListener l : aPolje.getFocusListeners()) {
            if (l instanceof CitanjaPoTab2Listener) {
                ((CitanjaPoTab2Listener) l).procitaj();
            }
        }
    }
}
