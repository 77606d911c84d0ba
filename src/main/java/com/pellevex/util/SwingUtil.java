package com.pellevex.util;

import com.pellevex.basetools.util.ImageCache;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

/**
 * Polja, natpisi, dugmad i poruke ekrana za unos. Sirine i visine su u pikselima, poravnanje je
 * SwingConstants (2 lijevo, 4 desno).
 */
public class SwingUtil {

    /** Visina polja i natpisa kad pozivalac ne zada svoju. */
    public static final int VISINA = 20;
    /** Pozadina polja samo za citanje (natpisi uz sifre, salda). */
    public static final Color BOJA_READ_ONLY = new Color(225, 235, 250);
    /** Ikona programa za samostalne prozore (pregled izvjestaja). */
    public static final String IKONA_PROGRAMA = "osnova/ikona_programa.png";

    // ---------------------------------------------------------------- polja za unos

    /** Providno polje za unos (bez pozadine), sav tekst se oznaci na ulasku. */
    public static JTextField createTransparentSelectAllTextField(int aSirina) {
        return createTransparentSelectAllTextField(aSirina, true, SwingConstants.LEFT, null);
    }

    /** Providno polje za unos; aBojaTeksta null ostavlja podrazumijevanu boju teksta. */
    public static JTextField createTransparentSelectAllTextField(int aSirina, boolean aSelectAll, int aPoravnanje,
            Color aBojaTeksta) {
        JTextField polje = createSelectAllTextField(Math.max(aSirina, 0), aSelectAll, aPoravnanje, VISINA);
        polje.setOpaque(false);
        if (aBojaTeksta != null) {
            polje.setForeground(aBojaTeksta);
        }
        return polje;
    }

    /**
     * Providno polje za unos slovima velicine aVelicinaFonta (podebljanim sa aBold); bez aOkvir
     * polje nema okvira.
     */
    public static JTextField createTransparentSelectAllTextField(int aSirina, boolean aSelectAll, int aPoravnanje,
            Color aBojaTeksta, boolean aBold, int aVelicinaFonta, boolean aOkvir) {
        JTextField polje = createTransparentSelectAllTextField(aSirina, aSelectAll, aPoravnanje, aBojaTeksta);
        polje.setFont(polje.getFont().deriveFont(aBold ? Font.BOLD : Font.PLAIN, (float) aVelicinaFonta));
        postaviVelicinu(polje, Math.max(aSirina, 0), Math.max(VISINA, aVelicinaFonta + 8));
        if (!aOkvir) {
            polje.setBorder(BorderFactory.createEmptyBorder());
        }
        return polje;
    }

    /**
     * Providno polje (npr. nevidljivo polje sirine 0 koje samo prima fokus) u boji aBojaTeksta na
     * pozadini aPozadina, sa okvirom debljine aDebljinaOkvira u boji aBojaOkvira (0 bez okvira).
     */
    public static JTextField createTransparentSelectAllTextFieldShadow(int aSirina, boolean aSelectAll, int aPoravnanje,
            Color aBojaTeksta, int aDebljinaOkvira, Color aBojaOkvira, boolean aProvidno) {
        JTextField polje = createTransparentSelectAllTextField(aSirina, aSelectAll, aPoravnanje, aBojaTeksta);
        polje.setOpaque(!aProvidno);
        polje.setBorder(aDebljinaOkvira > 0 && aBojaOkvira != null
                ? BorderFactory.createLineBorder(aBojaOkvira, aDebljinaOkvira) : BorderFactory.createEmptyBorder());
        return polje;
    }

    /** Providno polje samo za citanje sa bojom teksta aBojaTeksta. */
    public static JTextField createTransparentReadOnlyTextField(int aSirina, Color aBojaTeksta) {
        JTextField polje = createReadOnlyTextField(aSirina, VISINA, 0, SwingConstants.LEFT, aBojaTeksta, null);
        polje.setOpaque(false);
        return polje;
    }

    /**
     * Polje za unos po maski aMaska (MaskFormatter: # cifra, ? slovo, A slovo ili cifra, * bilo
     * koji znak; "##.##.#### u ##:##:##" za datum i vrijeme); aSelectAll oznacava sav tekst na ulasku.
     */
    public static javax.swing.JFormattedTextField createJFormattedField(int aSirina, String aMaska, int aPoravnanje,
            boolean aSelectAll) {
        javax.swing.JFormattedTextField polje;
        try {
            javax.swing.text.MaskFormatter f = new javax.swing.text.MaskFormatter(aMaska);
            f.setPlaceholderCharacter(' ');
            polje = new javax.swing.JFormattedTextField(f);
        } catch (java.text.ParseException e) {
            polje = new javax.swing.JFormattedTextField();
        }
        polje.setFocusLostBehavior(javax.swing.JFormattedTextField.COMMIT);
        polje.setHorizontalAlignment(aPoravnanje);
        postaviVelicinu(polje, aSirina, VISINA);
        if (aSelectAll) {
            final javax.swing.JFormattedTextField p = polje;
            polje.addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent e) {
                    SwingUtilities.invokeLater(p::selectAll);
                }
            });
        }
        return polje;
    }

    /** Lista (java.awt.List) sa aRedova vidljivih redova, jedan izbor. */
    public static java.awt.List createList(int aRedova) {
        return new java.awt.List(aRedova, false);
    }

    /** Padajuca lista sirine aSirina; aIzmjenljiva dozvoljava upis teksta. */
    public static <T> javax.swing.JComboBox<T> createJComboBox(int aSirina, boolean aIzmjenljiva) {
        javax.swing.JComboBox<T> lista = new javax.swing.JComboBox<T>();
        lista.setEditable(aIzmjenljiva);
        postaviVelicinu(lista, aSirina, VISINA + 4);
        return lista;
    }

    /** Ispupcen okvir oko komponente. */
    public static void addBevelBorder(JComponent aKomponenta) {
        aKomponenta.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
    }

    /** Komponenta u klizacu velicine aSirina x aVisina. */
    public static JScrollPane inScrollPane(Component aKomponenta, int aSirina, int aVisina) {
        JScrollPane sp = new JScrollPane(aKomponenta);
        sp.setPreferredSize(new Dimension(aSirina, aVisina));
        return sp;
    }

    /**
     * Slika iz podatka baze (bajtovi kolone sa slikom, npr. PHOTO) u velicini aSirina x aVisina;
     * aGlatko skalira glatko. null kad slike nema ili se ne moze procitati.
     */
    public static java.awt.Image createImage(Object aPodatak, int aSirina, int aVisina, boolean aGlatko) {
        byte[] bajtovi = null;
        try {
            if (aPodatak instanceof byte[]) {
                bajtovi = (byte[]) aPodatak;
            } else if (aPodatak instanceof java.sql.Blob) {
                java.sql.Blob b = (java.sql.Blob) aPodatak;
                bajtovi = b.getBytes(1, (int) b.length());
            }
            if (bajtovi == null || bajtovi.length == 0) {
                return null;
            }
            java.awt.image.BufferedImage slika = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bajtovi));
            if (slika == null) {
                return null;
            }
            return slika.getScaledInstance(aSirina, aVisina,
                    aGlatko ? java.awt.Image.SCALE_SMOOTH : java.awt.Image.SCALE_FAST);
        } catch (java.io.IOException | java.sql.SQLException e) {
            return null;
        }
    }

    /** Ikona aPozadina sa slikom aSlika nacrtanom po sredini preko nje. */
    public static javax.swing.ImageIcon createImage(javax.swing.ImageIcon aPozadina, javax.swing.ImageIcon aSlika) {
        int w = Math.max(aPozadina.getIconWidth(), aSlika.getIconWidth());
        int h = Math.max(aPozadina.getIconHeight(), aSlika.getIconHeight());
        java.awt.image.BufferedImage spoj = new java.awt.image.BufferedImage(Math.max(w, 1), Math.max(h, 1),
                java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = spoj.createGraphics();
        g.drawImage(aPozadina.getImage(), (w - aPozadina.getIconWidth()) / 2, (h - aPozadina.getIconHeight()) / 2, null);
        g.drawImage(aSlika.getImage(), (w - aSlika.getIconWidth()) / 2, (h - aSlika.getIconHeight()) / 2, null);
        g.dispose();
        return new javax.swing.ImageIcon(spoj);
    }

    /**
     * Natpis za velike brojeve kase: tekst velicine aVelicina (podebljan) u boji aBoja, ispisan
     * po rubu bojom aBojaIspisa debljine aDebljinaIspisa (0 bez ispisa), po sredini.
     */
    public static com.pellevex.basetools.util.JLabelShadow createJLabelShadow(String aTekst, int aVelicina, Color aBoja,
            int aDebljinaIspisa, Color aBojaIspisa) {
        return createJLabelShadow(aTekst, aVelicina, aBoja, aDebljinaIspisa, aBojaIspisa, true, null);
    }

    /** Kao createJLabelShadow, preko slike aPozadina (rastegnute na velicinu natpisa). */
    public static com.pellevex.basetools.util.JLabelShadow createJLabelShadow(String aTekst, int aVelicina, Color aBoja,
            int aDebljinaIspisa, Color aBojaIspisa, javax.swing.ImageIcon aPozadina) {
        return createJLabelShadow(aTekst, aVelicina, aBoja, aDebljinaIspisa, aBojaIspisa, true, aPozadina);
    }

    /** Kao createJLabelShadow; bez aIspun se crta samo ispis (rub) slova, bez ispune. */
    public static com.pellevex.basetools.util.JLabelShadow createJLabelShadow(String aTekst, int aVelicina, Color aBoja,
            int aDebljinaIspisa, Color aBojaIspisa, boolean aIspun) {
        return createJLabelShadow(aTekst, aVelicina, aBoja, aDebljinaIspisa, aBojaIspisa, aIspun, null);
    }

    /**
     * Kao createJLabelShadow preko slike aPozadina, sirok aSirina (0: kao slika), tekst
     * pomjeren aRazmakSLijeva od lijeve i aRazmakSVrha od gornje ivice.
     */
    public static com.pellevex.basetools.util.JLabelShadow createJLabelShadow(String aTekst, int aVelicina, Color aBoja,
            int aDebljinaIspisa, Color aBojaIspisa, int aSirina, boolean aIspun, int aRazmakSLijeva, boolean aProvidno,
            int aRazmakSVrha, javax.swing.ImageIcon aPozadina) {
        com.pellevex.basetools.util.JLabelShadow natpis = createJLabelShadow(aTekst, aVelicina, aBoja, aDebljinaIspisa,
                aBojaIspisa, aIspun, aPozadina);
        natpis.setBorder(BorderFactory.createEmptyBorder(aRazmakSVrha, aRazmakSLijeva, 0, 0));
        natpis.setOpaque(!aProvidno);
        if (aSirina > 0) {
            postaviVelicinu(natpis, aSirina, aPozadina != null ? aPozadina.getIconHeight() : natpis.getPreferredSize().height);
        }
        return natpis;
    }

    private static com.pellevex.basetools.util.JLabelShadow createJLabelShadow(String aTekst, int aVelicina,
            final Color aBoja, final int aDebljinaIspisa, final Color aBojaIspisa, final boolean aIspun,
            final javax.swing.ImageIcon aPozadina) {
        com.pellevex.basetools.util.JLabelShadow natpis = new com.pellevex.basetools.util.JLabelShadow(aTekst) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void paintComponent(java.awt.Graphics g) {
                if (aPozadina != null) {
                    g.drawImage(aPozadina.getImage(), 0, 0, getWidth(), getHeight(), null);
                }
                String tekst = getText();
                if (tekst != null && !tekst.isEmpty() && aDebljinaIspisa > 0 && aBojaIspisa != null) {
                    java.awt.Graphics2D g2 = (java.awt.Graphics2D) g.create();
                    g2.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING,
                            java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    g2.setFont(getFont());
                    java.awt.FontMetrics fm = g2.getFontMetrics();
                    int x = (getWidth() - fm.stringWidth(tekst)) / 2;
                    int y = (getHeight() - fm.getHeight()) / 2 + fm.getAscent();
                    g2.setColor(aBojaIspisa);
                    for (int dx = -aDebljinaIspisa; dx <= aDebljinaIspisa; dx++) {
                        for (int dy = -aDebljinaIspisa; dy <= aDebljinaIspisa; dy++) {
                            if (dx != 0 || dy != 0) {
                                g2.drawString(tekst, x + dx, y + dy);
                            }
                        }
                    }
                    g2.dispose();
                    if (!aIspun) {
                        return;
                    }
                }
                super.paintComponent(g);
            }
        };
        natpis.setFont(new Font("SansSerif", Font.BOLD, aVelicina));
        natpis.setForeground(aBoja);
        natpis.setHorizontalAlignment(SwingConstants.CENTER);
        natpis.setVerticalAlignment(SwingConstants.CENTER);
        natpis.setOpaque(false);
        if (aPozadina != null) {
            natpis.setPreferredSize(new Dimension(aPozadina.getIconWidth(), aPozadina.getIconHeight()));
        }
        return natpis;
    }

    /** Pita da li da se stampa; Da je ponudjeno, true za Da. */
    public static boolean stampaPotvrdjena(Component aRoditelj, String aPitanje) {
        return pitaj(aRoditelj, aPitanje, "Štampa", JOptionPane.QUESTION_MESSAGE, true);
    }

    /** Polje za unos; sa aSelectAll se na ulasku u polje oznaci sav tekst. */
    public static JTextField createSelectAllTextField(int aSirina, boolean aSelectAll) {
        return createSelectAllTextField(aSirina, aSelectAll, SwingConstants.LEFT, VISINA);
    }

    public static JTextField createSelectAllTextField(int aSirina, boolean aSelectAll, int aPoravnanje) {
        return createSelectAllTextField(aSirina, aSelectAll, aPoravnanje, VISINA);
    }

    /** Polje za unos zadate visine, velicine slova, poravnanja, boje teksta i pozadine. */
    public static JTextField createSelectAllTextField(int aSirina, boolean aSelectAll, int aVisina, int aVelicinaFonta,
            int aPoravnanje, Color aBojaTeksta, Color aPozadina) {
        JTextField polje = createSelectAllTextField(aSirina, aSelectAll, aPoravnanje, aVisina);
        polje.setFont(polje.getFont().deriveFont((float) aVelicinaFonta));
        if (aBojaTeksta != null) {
            polje.setForeground(aBojaTeksta);
        }
        if (aPozadina != null) {
            polje.setBackground(aPozadina);
        }
        return polje;
    }

    public static JTextField createSelectAllTextField(int aSirina, boolean aSelectAll, int aPoravnanje, int aVisina) {
        final JTextField polje = new JTextField();
        polje.setHorizontalAlignment(aPoravnanje);
        postaviVelicinu(polje, aSirina, aVisina);
        if (aSelectAll) {
            polje.addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent e) {
                    polje.selectAll();
                }
            });
        }
        return polje;
    }

    /** Polje za unos zadate sirine, visine i poravnanja, sav tekst se oznaci na ulasku. */
    public static JTextField createSelectAllTextField(int aSirina, int aVisina, int aPoravnanje) {
        return createSelectAllTextField(aSirina, true, aPoravnanje, aVisina);
    }

    // ---------------------------------------------------------------- polja samo za citanje

    /** Polje samo za citanje (natpis uz sifru, saldo): ne prima fokus ni unos. */
    public static JTextField createReadOnlyTextField(int aSirina) {
        return createReadOnlyTextField(aSirina, VISINA, 0, SwingConstants.LEFT, null, BOJA_READ_ONLY);
    }

    /** Polje samo za citanje, podebljanim slovima kad aBold. */
    public static JTextField createReadOnlyTextField(int aSirina, boolean aBold) {
        return createReadOnlyTextField(aSirina, SwingConstants.LEFT, null, VISINA, aBold);
    }

    public static JTextField createReadOnlyTextField(int aSirina, int aPoravnanje) {
        return createReadOnlyTextField(aSirina, VISINA, 0, aPoravnanje, null, BOJA_READ_ONLY);
    }

    public static JTextField createReadOnlyTextField(int aSirina, Color aBojaTeksta, int aVisina) {
        return createReadOnlyTextField(aSirina, aVisina, 0, SwingConstants.LEFT, aBojaTeksta, BOJA_READ_ONLY);
    }

    public static JTextField createReadOnlyTextField(int aSirina, int aPoravnanje, Color aBojaTeksta, int aVisina) {
        return createReadOnlyTextField(aSirina, aVisina, 0, aPoravnanje, aBojaTeksta, BOJA_READ_ONLY);
    }

    /** Polje samo za citanje sa bojom teksta i pozadine. */
    public static JTextField createReadOnlyTextField(int aSirina, int aPoravnanje, Color aBojaTeksta, Color aPozadina) {
        return createReadOnlyTextField(aSirina, VISINA, 0, aPoravnanje, aBojaTeksta, aPozadina);
    }

    /** Polje samo za citanje visine aVisina, sa podebljanim slovima kad aBold. */
    public static JTextField createReadOnlyTextField(int aSirina, int aPoravnanje, Color aBojaTeksta, boolean aBold,
            int aVisina) {
        return createReadOnlyTextField(aSirina, aPoravnanje, aBojaTeksta, aVisina, aBold);
    }

    public static JTextField createReadOnlyTextField(int aSirina, int aVisina, int aPoravnanje) {
        return createReadOnlyTextField(aSirina, aVisina, 0, aPoravnanje, null, BOJA_READ_ONLY);
    }

    /**
     * Polje samo za citanje; aVelicinaFonta 0 ostavlja font kakav jeste, boja null ostavlja
     * podrazumijevanu.
     */
    public static JTextField createReadOnlyTextField(int aSirina, int aVisina, int aVelicinaFonta, int aPoravnanje,
            Color aBojaTeksta, Color aPozadina) {
        JTextField polje = new JTextField();
        polje.setEditable(false);
        polje.setFocusable(false);
        polje.setHorizontalAlignment(aPoravnanje);
        if (aVelicinaFonta > 0) {
            polje.setFont(polje.getFont().deriveFont(Font.BOLD, (float) aVelicinaFonta));
        }
        if (aBojaTeksta != null) {
            polje.setForeground(aBojaTeksta);
            polje.setDisabledTextColor(aBojaTeksta);
        }
        if (aPozadina != null) {
            polje.setBackground(aPozadina);
        }
        postaviVelicinu(polje, aSirina, aVisina);
        return polje;
    }

    /** Visestruki tekst (napomena), prelama se po rijecima. */
    public static JTextArea createTextArea() {
        JTextArea area = new JTextArea();
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        return area;
    }

    /** Visestruki tekst fontom aFont. */
    public static JTextArea createTextArea(Font aFont) {
        JTextArea area = createTextArea();
        area.setFont(aFont);
        return area;
    }

    // ---------------------------------------------------------------- natpisi

    public static JLabel createJLabel(String aTekst) {
        return new JLabel(aTekst);
    }

    public static JLabel createJLabel(Icon aIkona) {
        return new JLabel(aIkona);
    }

    public static JLabel createJLabel(String aTekst, int aSirina) {
        return createJLabel(aTekst, aSirina, VISINA);
    }

    public static JLabel createJLabel(String aTekst, int aSirina, int aVisina) {
        JLabel l = new JLabel(aTekst);
        postaviVelicinu(l, aSirina, aVisina);
        return l;
    }

    public static JLabel createJLabel(String aTekst, int aSirina, int aVisina, Color aBoja) {
        JLabel l = createJLabel(aTekst, aSirina, aVisina);
        l.setForeground(aBoja);
        return l;
    }

    /** Natpis za polje, sirok kao polje, slovima velicine aVelicinaFonta u boji aBoja. */
    public static JLabel createJLabel(String aTekst, JComponent aPolje, int aVelicinaFonta, Color aBoja) {
        return createJLabel(aTekst, aPolje, SwingConstants.LEFT, aVelicinaFonta, aBoja);
    }

    /** Natpis za polje, sirok kao polje, poravnat aPoravnanje, slovima velicine aVelicinaFonta u boji aBoja. */
    public static JLabel createJLabel(String aTekst, JComponent aPolje, int aPoravnanje, int aVelicinaFonta,
            Color aBoja) {
        JLabel l = createJLabel(aTekst, aPolje, aPoravnanje, Math.max(VISINA, aVelicinaFonta + 6));
        l.setFont(l.getFont().deriveFont((float) aVelicinaFonta));
        if (aBoja != null) {
            l.setForeground(aBoja);
        }
        return l;
    }

    /**
     * Natpis koji nosi dva dijela: aGlavni u sredini i aDodatak ispod njega, sa razmakom
     * aRazmakH vodoravno i aRazmakV uspravno.
     */
    public static JLabel createJLabel(JLabel aGlavni, JComponent aDodatak, int aRazmakH, int aRazmakV) {
        JLabel l = new JLabel();
        l.setLayout(new java.awt.BorderLayout(aRazmakH, aRazmakV));
        l.add(aGlavni, java.awt.BorderLayout.CENTER);
        l.add(aDodatak, java.awt.BorderLayout.SOUTH);
        java.awt.Dimension g = aGlavni.getPreferredSize(), d = aDodatak.getPreferredSize();
        l.setPreferredSize(new java.awt.Dimension(Math.max(g.width, d.width), g.height + aRazmakV + d.height));
        return l;
    }

    /** Natpis za polje (iznad kolone polja), sirok kao polje. */
    public static JLabel createJLabel(String aTekst, JComponent aPolje) {
        return createJLabel(aTekst, aPolje, SwingConstants.LEFT, VISINA);
    }

    public static JLabel createJLabel(String aTekst, JComponent aPolje, int aPoravnanje, int aVisina) {
        JLabel l = new JLabel(aTekst, aPoravnanje);
        l.setLabelFor(aPolje);
        postaviVelicinu(l, aPolje.getPreferredSize().width, aVisina);
        return l;
    }

    /** Natpis sa fontom zadate velicine i stila (npr. "Ukupno:" velikim crvenim slovima). */
    public static JLabel createJLabel(String aTekst, int aSirina, int aVelicinaFonta, int aPoravnanje, boolean aBold,
            boolean aItalic, boolean aPodvuceno, Color aBoja) {
        JLabel l = new JLabel(aPodvuceno ? "<html><u>" + aTekst + "</u></html>" : aTekst, aPoravnanje);
        int stil = (aBold ? Font.BOLD : Font.PLAIN) | (aItalic ? Font.ITALIC : Font.PLAIN);
        l.setFont(l.getFont().deriveFont(stil, (float) aVelicinaFonta));
        l.setForeground(aBoja);
        postaviVelicinu(l, aSirina, Math.max(VISINA, aVelicinaFonta + 8));
        return l;
    }

    // ---------------------------------------------------------------- dugmad i izbori

    /** Dugme ciji je action command njegov tekst. */
    public static JButton createButton(String aTekst, int aVelicinaFonta, int aSirina, Icon aIkona, int aRazmakIkone,
            ActionListener aListener, boolean aFokusabilno) {
        JButton b = new JButton(aTekst, aIkona);
        b.setActionCommand(aTekst);
        b.setFont(b.getFont().deriveFont((float) aVelicinaFonta));
        b.setIconTextGap(aRazmakIkone);
        b.setHorizontalAlignment(SwingConstants.LEFT);
        b.setFocusable(aFokusabilno);
        if (aListener != null) {
            b.addActionListener(aListener);
        }
        postaviVelicinu(b, aSirina, Math.max(VISINA, aVelicinaFonta + 14));
        return b;
    }

    /** Dugme za izbor sa slikom umjesto natpisa. */
    public static JRadioButton createJRadioButton(Icon aIkona, boolean aIzabran) {
        JRadioButton r = new JRadioButton(aIkona, aIzabran);
        r.setOpaque(false);
        return r;
    }

    public static JRadioButton createJRadioButton(String aTekst, boolean aIzabran) {
        JRadioButton r = new JRadioButton(aTekst, aIzabran);
        r.setOpaque(false);
        return r;
    }

    /** Polje za oznaku sa natpisom i radnjom aAkcija (radnja se izvrsi na svaku promjenu oznake). */
    public static JCheckBox createJCheckBox(javax.swing.Action aAkcija) {
        JCheckBox c = new JCheckBox(aAkcija);
        c.setOpaque(false);
        return c;
    }

    public static JCheckBox createJCheckBox(String aTekst) {
        return createJCheckBox(aTekst, false);
    }

    public static JCheckBox createJCheckBox(String aTekst, boolean aIzabran) {
        JCheckBox c = new JCheckBox(aTekst, aIzabran);
        c.setOpaque(false);
        return c;
    }

    /** Neoznaceno polje za oznaku sirine aSirina. */
    public static JCheckBox createJCheckBox(String aTekst, int aSirina) {
        return createJCheckBox(aTekst, false, aSirina);
    }

    /** Dugmad u jednoj grupi, aRedova x aKolona, u okviru sa naslovom aNaslov. */
    public static JPanel createRadioGroupPane(List<? extends AbstractButton> aDugmad, int aRedova, int aKolona,
            String aNaslov) {
        JPanel p = createRadioGroupPane(aDugmad, aRedova, aKolona);
        addTitledBorder(p, aNaslov);
        return p;
    }

    /**
     * Dugmad u jednoj grupi, aRedova x aKolona sa razmacima aRazmakH i aRazmakV, u okviru sa
     * naslovom aNaslov; aNeprozirno daje panelu pozadinu.
     */
    public static JPanel createRadioGroupPane(List<? extends AbstractButton> aDugmad, int aRedova, int aKolona,
            int aRazmakH, int aRazmakV, String aNaslov, boolean aNeprozirno) {
        JPanel p = grupa(aDugmad, new JPanel(new GridLayout(aRedova, aKolona, aRazmakH, aRazmakV)));
        addTitledBorder(p, aNaslov);
        p.setOpaque(aNeprozirno);
        return p;
    }

    /** Komponente jedna ispod druge (po jedna u redu), sa razmacima aRazmakH i aRazmakV. */
    public static JPanel createGridPaneRows(Component aPrva, Component aDruga, Component aTreca, int aRazmakH,
            int aRazmakV) {
        JPanel p = new JPanel(new GridLayout(0, 1, aRazmakH, aRazmakV));
        p.add(aPrva);
        p.add(aDruga);
        p.add(aTreca);
        p.setOpaque(false);
        return p;
    }

    /** Polje za oznaku sirine aSirina. */
    public static JCheckBox createJCheckBox(String aTekst, boolean aIzabran, int aSirina) {
        JCheckBox c = createJCheckBox(aTekst, aIzabran);
        postaviVelicinu(c, aSirina, VISINA);
        return c;
    }

    /** Polje za oznaku bez natpisa: slika aIkona kad nije oznaceno, aIkonaOznaceno kad jeste. */
    public static JCheckBox createJCheckBox(boolean aIzabran, Icon aIkona, Icon aIkonaOznaceno) {
        return createJCheckBox(null, aIzabran, aIkona, aIkonaOznaceno);
    }

    /** Polje za oznaku sa natpisom: slika aIkona kad nije oznaceno, aIkonaOznaceno kad jeste. */
    public static JCheckBox createJCheckBox(String aTekst, boolean aIzabran, Icon aIkona, Icon aIkonaOznaceno) {
        JCheckBox c = new JCheckBox(aTekst, aIkona, aIzabran);
        c.setSelectedIcon(aIkonaOznaceno);
        c.setOpaque(false);
        return c;
    }

    /** Dugme za izbor; aFokusabilno kao kod createButton. */
    public static JRadioButton createJRadioButton(String aTekst, boolean aIzabran, boolean aFokusabilno) {
        JRadioButton r = createJRadioButton(aTekst, aIzabran);
        r.setFocusable(aFokusabilno);
        return r;
    }

    /** Dugme za izbor sa natpisom u boji aBoja; aFokusabilno kao kod createButton. */
    public static JRadioButton createJRadioButton(String aTekst, boolean aIzabran, Color aBoja, boolean aFokusabilno) {
        JRadioButton r = createJRadioButton(aTekst, aIzabran, aFokusabilno);
        r.setForeground(aBoja);
        return r;
    }

    /**
     * Dugme (kasa na dodir): ime aIme, natpis aTekst, slika aIkona, action command aKomanda,
     * slova velicine aVelicinaFonta u boji aBojaTeksta na pozadini aPozadina, razmak slike i
     * natpisa aRazmakIkone; aFokusabilno kao kod createButton.
     */
    public static JButton createButton(String aIme, String aTekst, Icon aIkona, ActionListener aListener,
            String aKomanda, Color aBojaTeksta, Color aPozadina, int aVelicinaFonta, int aRazmakIkone,
            boolean aFokusabilno) {
        JButton b = new JButton(aTekst, aIkona);
        b.setName(aIme);
        b.setActionCommand(aKomanda);
        b.setForeground(aBojaTeksta);
        b.setBackground(aPozadina);
        b.setFont(b.getFont().deriveFont((float) aVelicinaFonta));
        b.setIconTextGap(aRazmakIkone);
        b.setFocusable(aFokusabilno);
        if (aListener != null) {
            b.addActionListener(aListener);
        }
        return b;
    }

    /** Natpis sirine aSirina, vodoravnog poravnanja aPoravnanje i uspravnog aUspravno (SwingConstants). */
    public static JLabel createJLabel(String aTekst, int aSirina, int aPoravnanje, int aUspravno) {
        JLabel l = createJLabel(aTekst, aSirina);
        l.setHorizontalAlignment(aPoravnanje);
        l.setVerticalAlignment(aUspravno);
        return l;
    }

    /** Natpis sirine aSirina u boji aBoja, poravnanja aPoravnanje i aUspravno (SwingConstants). */
    public static JLabel createJLabel(String aTekst, int aSirina, Color aBoja, int aPoravnanje, int aUspravno) {
        JLabel l = createJLabel(aTekst, aSirina, aPoravnanje, aUspravno);
        l.setForeground(aBoja);
        return l;
    }

    /** Natpis sirine aSirina, slovima velicine aVelicinaFonta (podebljanim kad aBold). */
    public static JLabel createJLabel(String aTekst, int aSirina, int aVelicinaFonta, boolean aBold) {
        return createJLabel(aTekst, aSirina, aVelicinaFonta, SwingConstants.LEFT, aBold, false, false,
                new JLabel().getForeground());
    }

    /** Kao gore, u boji aBoja. */
    public static JLabel createJLabel(String aTekst, int aSirina, int aVelicinaFonta, boolean aBold, Color aBoja) {
        return createJLabel(aTekst, aSirina, aVelicinaFonta, SwingConstants.LEFT, aBold, false, false, aBoja);
    }

    /** Dugmad u jednoj grupi, rasporedjena u aRedova x aKolona; aNeprozirno daje panelu pozadinu. */
    public static JPanel createRadioGroupPane(List<? extends AbstractButton> aDugmad, int aRedova, int aKolona,
            boolean aNeprozirno) {
        JPanel p = createRadioGroupPane(aDugmad, aRedova, aKolona);
        p.setOpaque(aNeprozirno);
        return p;
    }

    /** Polje koje selektuje tekst pri ulasku, sa bojom teksta aBoja. */
    public static JTextField createSelectAllTextField(int aSirina, boolean aSelectAll, Color aBoja) {
        JTextField t = createSelectAllTextField(aSirina, aSelectAll);
        t.setForeground(aBoja);
        return t;
    }

    /** Natpis sirine aSirina, stila fonta aStil (Font.PLAIN/BOLD/ITALIC), velicine aVelicina i boje aBoja. */
    public static JLabel createJLabel(String aTekst, int aSirina, int aStil, int aVelicina, Color aBoja) {
        JLabel l = createJLabel(aTekst, aSirina);
        l.setFont(l.getFont().deriveFont(aStil, (float) aVelicina));
        l.setForeground(aBoja);
        return l;
    }

    /** Natpis sirine aSirina u boji aBoja. */
    public static JLabel createJLabel(String aTekst, int aSirina, Color aBoja) {
        JLabel l = createJLabel(aTekst, aSirina);
        l.setForeground(aBoja);
        return l;
    }

    /** Natpis sirine aSirina, fonta velicine aVelicina, boje aBoja i poravnanja aPoravnanje (SwingConstants). */
    public static JLabel createJLabel(String aTekst, int aSirina, int aVelicina, Color aBoja, int aPoravnanje) {
        JLabel l = createJLabel(aTekst, aSirina);
        l.setFont(l.getFont().deriveFont((float) aVelicina));
        l.setForeground(aBoja);
        l.setHorizontalAlignment(aPoravnanje);
        return l;
    }

    /** Dugmad u jednoj grupi (izbor jednog); aVertikalno ih slaze jedno ispod drugog. */
    public static JPanel createRadioGroupPane(List<? extends AbstractButton> aDugmad, boolean aVertikalno) {
        return grupa(aDugmad, aVertikalno ? new JPanel(new GridLayout(0, 1)) : new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0)));
    }

    /** Dugmad u jednoj grupi, rasporedjena u aRedova x aKolona. */
    public static JPanel createRadioGroupPane(List<? extends AbstractButton> aDugmad, int aRedova, int aKolona) {
        // 0 x 0: sva dugmad u jednom redu.
        return grupa(aDugmad, new JPanel(new GridLayout(aRedova == 0 && aKolona == 0 ? 1 : aRedova, aKolona)));
    }

    private static JPanel grupa(List<? extends AbstractButton> aDugmad, JPanel aPanel) {
        ButtonGroup grupa = new ButtonGroup();
        for (AbstractButton b : aDugmad) {
            grupa.add(b);
            aPanel.add(b);
        }
        aPanel.setOpaque(false);
        return aPanel;
    }

    // ---------------------------------------------------------------- okviri i skrolovanje

    public static void addTitledBorder(JComponent aKomponenta, String aNaslov) {
        aKomponenta.setBorder(BorderFactory.createTitledBorder(aNaslov));
    }

    public static void addEmptyBorder(JComponent aKomponenta, int aGore, int aLijevo, int aDole, int aDesno) {
        aKomponenta.setBorder(BorderFactory.createEmptyBorder(aGore, aLijevo, aDole, aDesno));
    }

    /** Uobicajeni prazan okvir (razmak od 5 tacaka sa svih strana). */
    public static void addEmptyBorder(JComponent aKomponenta) {
        addEmptyBorder(aKomponenta, 5, 5, 5, 5);
    }

    /** Prazan okvir; sa aZadrzi ostaje i dosadasnji okvir komponente (unutar praznog). */
    public static void addEmptyBorder(JComponent aKomponenta, int aGore, int aLijevo, int aDole, int aDesno, boolean aZadrzi) {
        javax.swing.border.Border prazan = BorderFactory.createEmptyBorder(aGore, aLijevo, aDole, aDesno);
        aKomponenta.setBorder(aZadrzi && aKomponenta.getBorder() != null
                ? BorderFactory.createCompoundBorder(prazan, aKomponenta.getBorder()) : prazan);
    }

    public static void addMatteBorder(JComponent aKomponenta, int aGore, int aLijevo, int aDole, int aDesno, Color aBoja) {
        aKomponenta.setBorder(BorderFactory.createMatteBorder(aGore, aLijevo, aDole, aDesno, aBoja));
    }

    /** Komponenta u skrolu; true znaci da se ta traka uvijek vidi, inace po potrebi. */
    public static JScrollPane wrapInScrollPane(JComponent aKomponenta, boolean aVertikalnaUvijek, boolean aHorizontalnaUvijek) {
        return new JScrollPane(aKomponenta,
                aVertikalnaUvijek ? ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS : ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                aHorizontalnaUvijek ? ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS : ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    }

    public static JScrollPane areaInScrollPane(JTextArea aArea, int aSirina, int aVisina) {
        JScrollPane sp = new JScrollPane(aArea);
        postaviVelicinu(sp, aSirina, aVisina);
        return sp;
    }

    // ---------------------------------------------------------------- tabele

    /** setColumn sa sirinama {najmanja, pocetna, najveca}. */
    public static void setColumn(JTable aTabela, String aKolona, int[] aSirine) {
        setColumn(aTabela, aKolona, aSirine[0], aSirine[1], aSirine[2]);
    }

    /** setColumn sa naslovom i sirinama {najmanja, pocetna, najveca}. */
    public static void setColumn(JTable aTabela, String aKolona, String aNaslov, int[] aSirine) {
        setColumn(aTabela, aKolona, aNaslov, aSirine[0], aSirine[1], aSirine[2]);
    }

    /** Sirine kolone (min, zeljena, max); kolona se trazi po nazivu iz modela ili zaglavlja. */
    public static void setColumn(JTable aTabela, String aKolona, int aMin, int aSirina, int aMax) {
        TableColumn k = kolona(aTabela, aKolona);
        if (k != null) {
            k.setMinWidth(aMin);
            k.setMaxWidth(aMax);
            k.setPreferredWidth(aSirina);
        }
    }

    /** Kao setColumn, i zaglavlje kolone dobija tekst aNaslov. */
    public static void setColumn(JTable aTabela, String aKolona, String aNaslov, int aMin, int aSirina, int aMax) {
        TableColumn k = kolona(aTabela, aKolona);
        if (k != null) {
            k.setIdentifier(aKolona);
            k.setHeaderValue(aNaslov);
            k.setMinWidth(aMin);
            k.setMaxWidth(aMax);
            k.setPreferredWidth(aSirina);
            if (aTabela.getTableHeader() != null) {
                aTabela.getTableHeader().repaint();
            }
        }
    }

    private static TableColumn kolona(JTable aTabela, String aKolona) {
        TableColumnModel cm = aTabela.getColumnModel();
        for (int i = 0; i < cm.getColumnCount(); i++) {
            TableColumn k = cm.getColumn(i);
            String izModela = aTabela.getModel().getColumnName(k.getModelIndex());
            if (aKolona.equalsIgnoreCase(izModela) || aKolona.equals(k.getIdentifier())
                    || (k.getHeaderValue() != null && aKolona.equalsIgnoreCase(k.getHeaderValue().toString()))) {
                return k;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- fokus i prozori

    /** Fokus na polje (sav tekst oznacen); aKasnije ga daje tek kad se obrade tekuci dogadjaji. */
    public static void setFocusTo(final Component aPolje, boolean aKasnije) {
        if (aPolje == null) {
            return;
        }
        Runnable r = () -> {
            aPolje.requestFocusInWindow();
            if (aPolje instanceof JTextComponent) {
                ((JTextComponent) aPolje).selectAll();
            }
        };
        if (aKasnije) {
            SwingUtilities.invokeLater(r);
        } else {
            r.run();
        }
    }

    public static void setFocusTo(Component aPolje) {
        setFocusTo(aPolje, false);
    }

    public static void centerInScreen(Component aProzor) {
        Dimension ekran = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension d = aProzor.getSize();
        aProzor.setLocation(Math.max(0, (ekran.width - d.width) / 2), Math.max(0, (ekran.height - d.height) / 2));
    }

    /** Ikona programa na samostalnom prozoru. */
    public static void setAppIconImage(Window aProzor) {
        aProzor.setIconImage(ImageCache.getIcon(IKONA_PROGRAMA).getImage());
    }

    /** Dodaje komponentu u kontejner na mjesto (aX, aY) i prikazuje je kad je aPrikazi. */
    public static void addToContainer(Component aKomponenta, Container aKontejner, int aX, int aY, boolean aPrikazi) {
        aKontejner.add(aKomponenta);
        aKomponenta.setLocation(aX, aY);
        if (aPrikazi) {
            aKomponenta.setVisible(true);
        }
        aKontejner.validate();
        aKontejner.repaint();
    }

    /** Prozor u najnizi sloj desktopa, iza svih ostalih (pozadina). */
    public static void addFrameToDesktopBack(JInternalFrame aProzor, JDesktopPane aDesktop) {
        if (aProzor.getParent() != aDesktop) {
            aDesktop.add(aProzor);
        }
        aDesktop.setLayer(aProzor, JLayeredPane.FRAME_CONTENT_LAYER);
        aDesktop.moveToBack(aProzor);
        aDesktop.repaint();
    }

    // ---------------------------------------------------------------- poruke

    public static void prikaziNeispravanUnos(Component aRoditelj, String aPoruka) {
        JOptionPane.showMessageDialog(aRoditelj, aPoruka, "Neispravan unos", JOptionPane.ERROR_MESSAGE);
    }

    public static void prikaziInformaciju(Component aRoditelj, String aPoruka) {
        JOptionPane.showMessageDialog(aRoditelj, aPoruka, "Informacija", JOptionPane.INFORMATION_MESSAGE);
    }

    /** Pita "Da li ste sigurni da zelite brisanje: <aStaSeBrise>?"; true za Da. */
    public static boolean brisanjePotvrdjeno(Component aRoditelj, String aStaSeBrise) {
        return pitaj(aRoditelj, "Da li ste sigurni da želite brisanje: " + aStaSeBrise + "?", "Brisanje",
                JOptionPane.QUESTION_MESSAGE, true);
    }

    /** Pita za izmjenu, Da je ponudjeno; true za Da. */
    public static boolean izmjenaPotvrdjena(Component aRoditelj, String aPitanje) {
        return pitaj(aRoditelj, aPitanje, "Potvrda", JOptionPane.QUESTION_MESSAGE, true);
    }

    /** Pita za izmjenu, Ne je ponudjeno; true tek kad korisnik izabere Da. */
    public static boolean izmjenaPotvrdjenaNe(Component aRoditelj, String aPitanje) {
        return pitaj(aRoditelj, aPitanje, "Potvrda", JOptionPane.QUESTION_MESSAGE, false);
    }

    /** Pita za izmjenu sa dugmadima Da i Ne, Ne je ponudjeno; true tek kad korisnik izabere Da. */
    public static boolean izmjenaPotvrdjena_No_Yes(Component aRoditelj, String aPitanje) {
        return izmjenaPotvrdjenaNe(aRoditelj, aPitanje);
    }

    /** Upozorenje sa pitanjem; true za Da. */
    public static boolean upozorenjePotvrdjeno(Component aRoditelj, String aPoruka) {
        return pitaj(aRoditelj, aPoruka, "Upozorenje", JOptionPane.WARNING_MESSAGE, true);
    }

    private static boolean pitaj(Component aRoditelj, String aPoruka, String aNaslov, int aVrsta, boolean aPonudiDa) {
        Object[] opcije = {"Da", "Ne"};
        int odgovor = JOptionPane.showOptionDialog(aRoditelj, aPoruka, aNaslov, JOptionPane.YES_NO_OPTION, aVrsta,
                null, opcije, aPonudiDa ? opcije[0] : opcije[1]);
        return odgovor == JOptionPane.YES_OPTION;
    }

    private static void postaviVelicinu(JComponent aKomponenta, int aSirina, int aVisina) {
        Dimension d = new Dimension(aSirina, aVisina);
        aKomponenta.setPreferredSize(d);
        aKomponenta.setMinimumSize(d);
        aKomponenta.setMaximumSize(d);
    }

    /** Obavjestenje korisniku (zavrsena radnja, stanje). */
    public static void prikaziObavjestenje(Component aRoditelj, String aPoruka) {
        JOptionPane.showMessageDialog(aRoditelj, aPoruka, "Obavještenje", JOptionPane.INFORMATION_MESSAGE);
    }

    /** Polje za unos zadate sirine; aSelectAll oznacava sav tekst kad polje dobije fokus. */
    public static JTextField createTextField(int aSirina, boolean aSelectAll) {
        return createSelectAllTextField(aSirina, aSelectAll);
    }

    /** Tekst sa vise redova (napomena) u JTextPane. */
    public static javax.swing.JTextPane createTextPane() {
        return new javax.swing.JTextPane();
    }

    public static JScrollPane textPaneInScrollPane(javax.swing.JTextPane aPane, int aSirina, int aVisina) {
        JScrollPane sp = new JScrollPane(aPane);
        postaviVelicinu(sp, aSirina, aVisina);
        return sp;
    }

    /** Traka napretka 0-100 zadate velicine; aProcenat prikazuje procenat u traci. */
    public static javax.swing.JProgressBar createJProgressBar(int aSirina, int aVisina, boolean aProcenat) {
        javax.swing.JProgressBar p = new javax.swing.JProgressBar(0, 100);
        p.setStringPainted(aProcenat);
        postaviVelicinu(p, aSirina, aVisina);
        return p;
    }

    /** Polje samo za citanje; aBold daje podebljan font. */
    public static JTextField createReadOnlyTextField(int aSirina, int aPoravnanje, Color aBojaTeksta, int aVisina, boolean aBold) {
        JTextField polje = createReadOnlyTextField(aSirina, aVisina, 0, aPoravnanje, aBojaTeksta, BOJA_READ_ONLY);
        polje.setFont(polje.getFont().deriveFont(aBold ? Font.BOLD : Font.PLAIN));
        return polje;
    }

    public static JLabel createJLabel(String aTekst, JComponent aPolje, int aPoravnanje) {
        return createJLabel(aTekst, aPolje, aPoravnanje, VISINA);
    }

    /** Dugmad u jednoj grupi, jedno pored drugog. */
    public static JPanel createRadioGroupPane(List<? extends AbstractButton> aDugmad) {
        return createRadioGroupPane(aDugmad, false);
    }
}
