package com.pellevex.basetools.event;

import com.pellevex.basetools.ui.IBlokZaUnosPodataka;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Citanje stavke po rednom broju: kad polje iza rednog broja dobije fokus, ekran uzima podatke
 * sa ekrana, cita stavku (citanjeStavke) i prikazuje je (naEkranStavku).
 */
public class CitanjaPoRbrListener extends FocusAdapter {

    private final IBlokZaUnosPodataka ekran;

    public CitanjaPoRbrListener(IBlokZaUnosPodataka aEkran) {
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
        ekran.citanjeStavke();
        ekran.naEkranStavku();
    }

    /** Cita i prikazuje stavku kao da je polje dobilo fokus. */
    public static void odreagujZa(Component aPolje) {
        for (FocusListener l : aPolje.getFocusListeners()) {
            if (l instanceof CitanjaPoRbrListener) {
                ((CitanjaPoRbrListener) l).procitaj();
            }
        }
    }
}
