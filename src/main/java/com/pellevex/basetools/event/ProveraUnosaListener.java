package com.pellevex.basetools.event;

import com.pellevex.basetools.ui.IBlokZaUnosPodataka;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.SwingUtilities;

/**
 * Provjera unosa: kad polje dobije fokus, ekran provjerava sva polja prije njega
 * (unosIspravanDo(polje)); neispravno polje ekran sam javi i vrati fokus na njega.
 * Fokus koji se vraca iz drugog prozora (poruka, dijalog) ne pokrece provjeru ponovo.
 */
public class ProveraUnosaListener extends FocusAdapter {

    /** Provjera koja je u toku (poruka o gresci je otvorena) ne pokrece novu. */
    private static boolean provjeraUToku = false;

    private final IBlokZaUnosPodataka ekran;

    public ProveraUnosaListener(IBlokZaUnosPodataka aEkran) {
        ekran = aEkran;
    }

    @Override
    public void focusGained(FocusEvent e) {
        if (e.isTemporary() || !uIstomProzoru(e.getComponent(), e.getOppositeComponent())) {
            return;
        }
        provjeri(e.getComponent());
    }

    /** Pokrece provjeru do polja; vraca rezultat ekrana (true i kad je provjera vec u toku). */
    public boolean provjeri(Component aPolje) {
        if (provjeraUToku) {
            return true;
        }
        provjeraUToku = true;
        try {
            return ekran.unosIspravanDo(aPolje);
        } finally {
            provjeraUToku = false;
        }
    }

    /** Provjera za polje kao da je upravo dobilo fokus (kad je vrijednost postavljena iz koda). */
    public static void odreagujZa(Component aPolje) {
        for (FocusListener l : aPolje.getFocusListeners()) {
            if (l instanceof ProveraUnosaListener) {
                ((ProveraUnosaListener) l).provjeri(aPolje);
            }
        }
    }

    static boolean uIstomProzoru(Component aPolje, Component aDruga) {
        return aDruga != null && SwingUtilities.getWindowAncestor(aPolje) == SwingUtilities.getWindowAncestor(aDruga);
    }
}
