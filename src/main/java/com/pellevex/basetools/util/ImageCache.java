package com.pellevex.basetools.util;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Slike programa sa classpath-a: putanja kakvu kod navodi ("osnova/btn_check.png") trazi se pod
 * korijenom images/ (u izvorima src/main/resources/images/...). Svaka slika se ucitava jednom.
 * Kad slike nema, vraca se prazna (providna) ikona 1x1, pa ekran radi i bez nje.
 */
public class ImageCache {

    /** Korijen slika na classpath-u. */
    public static final String KORIJEN = "images/";

    private static final Map<String, ImageIcon> IKONE = new HashMap<>();

    public static synchronized ImageIcon getIcon(String aPutanja) {
        String putanja = aPutanja == null ? "" : aPutanja.replace('\\', '/');
        while (putanja.startsWith("/")) {
            putanja = putanja.substring(1);
        }
        ImageIcon ikona = IKONE.get(putanja);
        if (ikona == null) {
            URL url = putanja.isEmpty() ? null : ImageCache.class.getClassLoader().getResource(KORIJEN + putanja);
            ikona = url != null ? new ImageIcon(url) : praznaIkona();
            IKONE.put(putanja, ikona);
        }
        return ikona;
    }

    /**
     * The image aPutanja drawn at aSirina x aVisina; aGlatko scales smoothly (else fast). Each size
     * is made once. A missing image stays the empty icon.
     */
    public static synchronized ImageIcon getIconScaled(String aPutanja, int aSirina, int aVisina, boolean aGlatko) {
        String kljuc = aPutanja + "#" + aSirina + "x" + aVisina + (aGlatko ? "#s" : "#f");
        ImageIcon ikona = IKONE.get(kljuc);
        if (ikona == null) {
            ImageIcon izvor = getIcon(aPutanja);
            ikona = izvor.getIconWidth() <= 1 || aSirina <= 0 || aVisina <= 0 ? izvor
                    : new ImageIcon(izvor.getImage().getScaledInstance(aSirina, aVisina,
                            aGlatko ? java.awt.Image.SCALE_SMOOTH : java.awt.Image.SCALE_FAST));
            IKONE.put(kljuc, ikona);
        }
        return ikona;
    }

    private static ImageIcon praznaIkona() {
        return new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
    }
}
