package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.util.ImageCache;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * Background picture of a program: a frame without title bar or border that fills the desktop and
 * paints the picture named by the path (loaded through ImageCache). The handlers add it to the
 * desktop and move it behind every other frame ("osnova.pozadina").
 */
public class PozadinaInfo extends JInternalFrame {

    private static final long serialVersionUID = 1L;

    private final Icon slika;

    public PozadinaInfo(Application aApp, String aSlika) {
        super("", false, false, false, false);
        slika = ImageCache.getIcon(aSlika);
        setBorder(BorderFactory.createEmptyBorder());
        if (getUI() instanceof BasicInternalFrameUI) {
            ((BasicInternalFrameUI) getUI()).setNorthPane(null);
        }
        setContentPane(new JPanel() {
            private static final long serialVersionUID = 1L;

            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (slika instanceof ImageIcon && ((ImageIcon) slika).getImage() != null) {
                    Image img = ((ImageIcon) slika).getImage();
                    g.drawImage(img, 0, 0, getWidth(), getHeight(), this);
                } else if (slika != null) {
                    slika.paintIcon(this, g, 0, 0);
                }
            }
        });
        getContentPane().setBackground(UnosFrame.pozadina);
        if (aApp != null && aApp.getDesktop() != null) {
            setSize(aApp.getDesktop().getSize());
        }
    }
}
