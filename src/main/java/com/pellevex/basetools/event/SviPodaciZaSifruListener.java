package com.pellevex.basetools.event;

import com.pellevex.basetools.ui.IBlokZaUnosPodataka;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Svi podaci za sifru: kad polje iza sifre dobije fokus, ekran uzima sifru sa ekrana
 * (saEkrana), cita slog (citanje) i prikazuje ga (naEkran); kad sloga nema, naEkran prazni polja
 * za novi unos.
 */
public class SviPodaciZaSifruListener extends FocusAdapter {

    private final IBlokZaUnosPodataka ekran;

    public SviPodaciZaSifruListener(IBlokZaUnosPodataka aEkran) {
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
        ekran.citanje();
        ekran.naEkran();
    }

    /** Cita i prikazuje slog kao da je polje dobilo fokus (npr. izbor reda iz liste). */
    public static void odreagujZa(Component aPolje) {
        for (FocusListener l : aPolje.getFocusListeners()) {
            if (l instanceof SviPodaciZaSifruListener) {
                ((SviPodaciZaSifruListener) l).procitaj();
            }
        }
    }

    /** Dodaje polju ovaj listener za ekran. */
    public static void povezi(Component aPolje, IBlokZaUnosPodataka aEkran) {
        aPolje.addFocusListener(new SviPodaciZaSifruListener(aEkran));
    }
}
