package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A document screen: the header and item fields on top (layoutComponentsUnos), the Upis, Štampa,
 * Brisanje and Izlaz buttons, the list of the document's items and the totals under it
 * (layoutComponentsSaldo). citanje/naEkran work on the header, citanjeStavke/naEkranStavku on
 * the item, citanjeTab2/naEkranTab2 on the second table.
 */
public abstract class PrometFrame extends UnosFrame {

    private static final long serialVersionUID = 1L;

    public PrometFrame(Application aApp) {
        super(aApp);
    }

    /** aHeight is the height of the item list. */
    public PrometFrame(Application aApp, int aHeight) {
        super(aApp, aHeight);
    }

    /**
     * aHeight is the height of the item list; aBrojListi and aVisinaReda are not used by the base
     * (the further lists come from getTable1/getTable2).
     */
    public PrometFrame(Application aApp, int aHeight, int aBrojListi, int aVisinaReda) {
        this(aApp, aHeight);
    }

    /**
     * aHeight is the height of the item list; the number of lists and the shares of the screen
     * (aUdio1, aUdio2) are not used by the base (the further lists come from getTable1/getTable2).
     */
    public PrometFrame(Application aApp, int aHeight, int aBrojListi, double aUdio1, double aUdio2) {
        this(aApp, aHeight);
    }

    /** As PrometFrame(aApp, aHeight, aBrojListi, aUdio1, aUdio2); aUdio3 is not used by the base. */
    public PrometFrame(Application aApp, int aHeight, int aBrojListi, double aUdio1, double aUdio2, double aUdio3) {
        this(aApp, aHeight);
    }

    /** aHeight is the height of the item list; the flags are not used by the base. */
    public PrometFrame(Application aApp, int aHeight, boolean aOznaka) {
        this(aApp, aHeight);
    }

    public PrometFrame(Application aApp, int aHeight, boolean aOznaka1, boolean aOznaka2) {
        this(aApp, aHeight);
    }

    /** aHeight is the height of the item list; the flags are not used by the base. */
    public PrometFrame(Application aApp, boolean aOznaka1, boolean aOznaka2, int aHeight) {
        this(aApp, aHeight);
    }

    /**
     * aHeight is the height of the item list; the title bar (panelPoljaZaNaslov) gets the
     * background colour aBojaNaslova, aPozadinaNaslova is kept as the screen's background picture
     * and aPozadinaDugmadi is not used by the base.
     */
    public PrometFrame(Application aApp, int aHeight, javax.swing.ImageIcon aPozadinaNaslova,
            javax.swing.ImageIcon aPozadinaDugmadi, java.awt.Color aBojaNaslova) {
        this(aApp, aHeight);
        pozadinskaSlika = aPozadinaNaslova;
        if (aBojaNaslova != null) {
            panelPoljaZaNaslov.setBackground(aBojaNaslova);
        }
    }

    public PrometFrame(Application aApp, int aWidth, int aHeight) {
        super(aApp, aWidth, aHeight);
    }

    @Override
    protected void buildContent(Container aContainer) {
        aContainer.setLayout(new BorderLayout());
        JPanel north = createBorderPane(false);
        JPanel unos = createFlowPane();
        pnlUnos = unos;
        layoutComponentsUnos(unos);
        north.add(unos, BorderLayout.CENTER);
        JPanel east = createFlowPane();
        layoutComponentsEast(east);
        north.add(east, BorderLayout.EAST);
        north.add(pnlButtons, BorderLayout.SOUTH);
        aContainer.add(north, BorderLayout.NORTH);
        aContainer.add(wrapTables(), BorderLayout.CENTER);
        JPanel saldo = createFlowPane();
        pnlSaldo = saldo;
        layoutComponentsSaldo(saldo);
        aContainer.add(saldo, BorderLayout.SOUTH);
    }

    /** The header and item fields. */
    protected void layoutComponentsUnos(Container aContainer) {
    }

    /** The totals and extra buttons under the list. */
    protected void layoutComponentsSaldo(Container aContainer) {
    }

    protected void layoutComponentsEast(Container aContainer) {
    }

    /** Deletes the whole document; false when nothing was deleted. */
    public boolean brisanjeDok() {
        return false;
    }

    /**
     * The Brisanje dokumenta button: asks for confirmation, then brisanjeDok() and, on success,
     * posleUspeleAkcije().
     */
    public void deleteDokPressed(Component aKontrola) {
        saEkrana();
        int odgovor = JOptionPane.showConfirmDialog(this, "Brisanje cijelog dokumenta?", "Brisanje dokumenta",
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        if (odgovor != JOptionPane.YES_OPTION) {
            return;
        }
        if (brisanjeDok()) {
            posleUspeleAkcije();
        }
    }

    /** The Upis, Štampa, Brisanje and Izlaz buttons (as createButtonPane), for screens that set pnlButtons. */
    protected JPanel createButtons() {
        return createButtonPane();
    }

    /** The content of a second tab of the screen; none by default. */
    protected JPanel createContent() {
        return new JPanel();
    }
}
