package com.pellevex.basetools.ui;

import java.awt.Component;

/**
 * What the buttons of an entry screen call on it: Upis, Brisanje, Štampa and the report buttons.
 */
public interface IUnosFrame {

    void onShow();

    void savePressed(Component aControl);

    void deletePressed(Component aControl);

    void printPressed(Component aControl);

    void printPressed(Component aControl, String aName, String aReport);
}
