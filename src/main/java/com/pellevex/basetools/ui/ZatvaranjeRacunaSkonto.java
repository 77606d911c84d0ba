package com.pellevex.basetools.ui;

import java.awt.Frame;

/**
 * Zatvaranje racuna za verzije sa skontom; stavke se vezuju kao u ZatvaranjeRacuna.
 */
public class ZatvaranjeRacunaSkonto extends ZatvaranjeRacuna {

    private static final long serialVersionUID = 1L;

    public ZatvaranjeRacunaSkonto(Frame aOwner, int aGodina, int aKontid, int aKomtid) {
        super(aOwner, aGodina, aKontid, aKomtid, "Zatvaranje računa - skonto");
    }
}
