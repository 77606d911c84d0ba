package com.pellevex.basetools.util;

import javax.swing.JLabel;

/**
 * Natpis za velike brojeve na kasi (saldo, kusur).
 */
public class JLabelShadow extends JLabel {

    private static final long serialVersionUID = 1L;

    public JLabelShadow(String aTekst) {
        super(aTekst);
    }
}
