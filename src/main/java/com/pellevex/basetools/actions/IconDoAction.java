package com.pellevex.basetools.actions;

import com.pellevex.basetools.ui.IUnosFrame;
import com.pellevex.basetools.util.ImageCache;

import javax.swing.Icon;

/**
 * A DoAction shown with the picture at aSlika (a classpath path, as ImageCache takes it); the name
 * doubles as the tool tip.
 */
public class IconDoAction extends DoAction {

    private static final long serialVersionUID = 1L;

    public IconDoAction(IUnosFrame aFrame, String aNaziv, String aKomanda, String aSlika) {
        super(aFrame, aNaziv, aKomanda, (Icon) ImageCache.getIcon(aSlika));
        if (aNaziv != null && aNaziv.length() > 0) {
            putValue(SHORT_DESCRIPTION, aNaziv);
        }
    }
}
