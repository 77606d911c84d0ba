package com.pellevex.basetools.util;

import java.awt.AWTKeyStroke;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.KeyStroke;

/**
 * Kretanje kroz polja kontejnera kao na ekranima za unos: Enter ide na sljedece polje kao Tab.
 */
public class PelleVex {

    /**
     * Kroz komponente kontejnera (npr. red dugmadi) se prelazi samo strelicama: desno na sljedecu,
     * lijevo na prethodnu, a sa aGoreDole i strelicama dole i gore; Enter i Tab tu ne prelaze.
     */
    public static void setPelleVexCursorKeysOnlyTraversal(Container aKontejner, boolean aGoreDole) {
        Set<AWTKeyStroke> naprijed = new HashSet<>();
        naprijed.add(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0));
        Set<AWTKeyStroke> nazad = new HashSet<>();
        nazad.add(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0));
        if (aGoreDole) {
            naprijed.add(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
            nazad.add(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
        }
        aKontejner.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, naprijed);
        aKontejner.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, nazad);
    }

    /**
     * Enter (uz Tab) prelazi na sljedece polje, Shift+Enter (uz Shift+Tab) na prethodno; sa
     * aStrelice to rade i strelice dole i gore. Vazi za sve komponente kontejnera koje nemaju
     * svoje tastere za prelaz.
     */
    public static void setPelleVexTraversal(Container aKontejner, boolean aStrelice) {
        Set<AWTKeyStroke> naprijed = new HashSet<>(
                aKontejner.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        naprijed.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        Set<AWTKeyStroke> nazad = new HashSet<>(
                aKontejner.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));
        nazad.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.SHIFT_DOWN_MASK));
        if (aStrelice) {
            naprijed.add(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
            nazad.add(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
        }
        aKontejner.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, naprijed);
        aKontejner.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, nazad);
    }
}
