/*
 * Key listener that opens a lookup dialog over a table when its key is pressed in a code field. It
 * writes the chosen code back, or restores the old text when nothing is chosen. All public
 * constructors funnel into one protected constructor, filling absent options with null, the F1
 * default key, ideRegistar true and addIdColumn false unless the caller passes them. performBrowse
 * gets its dialog from createDialog, which subclasses may override, and disposes it on every path.
 * The static razvezi removes one listener of exactly this class, so subclass instances on the same
 * field stay bound.
 */
package com.pellevex.basetools.browse;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.Potvrda;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * Key listener of a code field: the browse key (F1, or the key given) opens a BrowseDialog over
 * the table. A chosen code goes into the field, the Potvrda (if any) is cleared first so the
 * screen's naEkran leaves the code as chosen, and focus moves on so the field's focus listeners
 * read the row. aPozovi is the command that opens the table's register from the dialog.
 */
public class BrowseListener extends KeyAdapter {

    /**
     * The key that opens the list when none is given: F1, the one function key that no screen binds
     * on its fields (F4 is the discount on a sale's article, the document entry on a ledger date).
     */
    public static final int BROWSE_KEY = KeyEvent.VK_F1;

    /**
     * Written with the chosen code, and written back with the saved text when the dialog ends
     * without a choice.
     */
    protected final JTextField txtSifra;
    protected final String server;
    protected final String tabela;
    protected final String sifra;
    /**
     * With the six-argument constructor this array holds one entry: aNaziv, or the literal NAZIV
     * when aNaziv is null.
     */
    protected final String[] nazivi;
    protected final Object[] upitnici;
    protected final String pomSelect;
    protected final String pomSelectColumn;
    protected final Application appl;
    protected final String pozovi;
    protected final Potvrda potvrda;
    protected final String orderBy;
    /**
     * Compared with getKeyCode in keyPressed. It is BROWSE_KEY unless a constructor takes aKey.
     */
    protected final int key;
    protected final boolean ideRegistar;
    protected final boolean addIdColumn;

    /**
     * Only stores the values and checks none of them, so a null aTxtSifra fails when performBrowse
     * reads the field. It is protected so that subclasses can set every option directly.
     */
    protected BrowseListener(JTextField aTxtSifra, String aServer, String aTabela, String aSifra, String[] aNazivi,
            Object[] aUpitnici, String aPomSelect, String aPomSelectColumn, Application aAppl, String aPozovi,
            Potvrda aPotvrda, String aOrderBy, int aKey, boolean aIdeRegistar, boolean aAddIdColumn) {
        txtSifra = aTxtSifra;
        server = aServer;
        tabela = aTabela;
        sifra = aSifra;
        nazivi = aNazivi;
        upitnici = aUpitnici;
        pomSelect = aPomSelect;
        pomSelectColumn = aPomSelectColumn;
        appl = aAppl;
        pozovi = aPozovi;
        potvrda = aPotvrda;
        orderBy = aOrderBy;
        key = aKey;
        ideRegistar = aIdeRegistar;
        addIdColumn = aAddIdColumn;
    }

    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String aNaziv, Application aAppl,
            String aPozovi) {
        // Delegates with upitnici null, which in turn picks up all the remaining defaults below.
        this(aTxtSifra, aTabela, aSifra, new String[] { aNaziv != null ? aNaziv : "NAZIV" }, null, aAppl, aPozovi);
    }

    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici,
            Application aAppl, String aPozovi) {
        // Defaults: no server, no pomSelect or its column, no Potvrda, no order, F1, ideRegistar
        // true, no id column.
        this(aTxtSifra, null, aTabela, aSifra, aNazivi, aUpitnici, null, null, aAppl, aPozovi, null, null,
                BROWSE_KEY, true, false);
    }

    public BrowseListener(JTextField aTxtSifra, String aServer, String aTabela, String aSifra, String[] aNazivi,
            Object[] aUpitnici, Application aAppl, String aPozovi) {
        this(aTxtSifra, aServer, aTabela, aSifra, aNazivi, aUpitnici, null, null, aAppl, aPozovi, null, null,
                BROWSE_KEY, true, false);
    }

    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici,
            Application aAppl, String aPozovi, boolean aIdeRegistar) {
        this(aTxtSifra, null, aTabela, aSifra, aNazivi, aUpitnici, null, null, aAppl, aPozovi, null, null,
                BROWSE_KEY, aIdeRegistar, false);
    }

    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici,
            Application aAppl, String aPozovi, boolean aIdeRegistar, boolean aAddIdColumn) {
        this(aTxtSifra, null, aTabela, aSifra, aNazivi, aUpitnici, null, null, aAppl, aPozovi, null, null,
                BROWSE_KEY, aIdeRegistar, aAddIdColumn);
    }

    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici,
            Application aAppl, String aPozovi, String aGroupOrderBy) {
        // aGroupOrderBy fills the orderBy slot; all other options keep their defaults.
        this(aTxtSifra, null, aTabela, aSifra, aNazivi, aUpitnici, null, null, aAppl, aPozovi, null, aGroupOrderBy,
                BROWSE_KEY, true, false);
    }

    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici,
            Application aAppl, String aPozovi, Potvrda aPotvrda) {
        this(aTxtSifra, null, aTabela, aSifra, aNazivi, aUpitnici, null, null, aAppl, aPozovi, aPotvrda, null,
                BROWSE_KEY, true, false);
    }

    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici,
            String aPomSelect, String aPomSelectColumn, Application aAppl, String aPozovi, Potvrda aPotvrda) {
        // The only public constructors that set pomSelect and pomSelectColumn are this one and the
        // next.
        this(aTxtSifra, null, aTabela, aSifra, aNazivi, aUpitnici, aPomSelect, aPomSelectColumn, aAppl, aPozovi,
                aPotvrda, null, BROWSE_KEY, true, false);
    }

    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici,
            String aPomSelect, String aPomSelectColumn, Application aAppl, String aPozovi, Potvrda aPotvrda,
            boolean aAddIdColumn) {
        this(aTxtSifra, null, aTabela, aSifra, aNazivi, aUpitnici, aPomSelect, aPomSelectColumn, aAppl, aPozovi,
                aPotvrda, null, BROWSE_KEY, true, aAddIdColumn);
    }

    /**
     * The only public constructor that sets a key other than F1; BrowseListenerKey passes its key
     * through here.
     */
    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici,
            Application aAppl, String aPozovi, Potvrda aPotvrda, String aOrderBy, int aKey) {
        this(aTxtSifra, null, aTabela, aSifra, aNazivi, aUpitnici, null, null, aAppl, aPozovi, aPotvrda, aOrderBy,
                aKey, true, false);
    }

    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici,
            Application aAppl, String aPozovi, Potvrda aPotvrda, boolean aIdeRegistar) {
        this(aTxtSifra, null, aTabela, aSifra, aNazivi, aUpitnici, null, null, aAppl, aPozovi, aPotvrda, null,
                BROWSE_KEY, aIdeRegistar, false);
    }

    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici,
            Application aAppl, String aPozovi, Potvrda aPotvrda, boolean aIdeRegistar, boolean aAddIdColumn) {
        this(aTxtSifra, null, aTabela, aSifra, aNazivi, aUpitnici, null, null, aAppl, aPozovi, aPotvrda, null,
                BROWSE_KEY, aIdeRegistar, aAddIdColumn);
    }

    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici,
            Application aAppl, String aPozovi, Potvrda aPotvrda, String aOrderBy) {
        this(aTxtSifra, null, aTabela, aSifra, aNazivi, aUpitnici, null, null, aAppl, aPozovi, aPotvrda, aOrderBy,
                BROWSE_KEY, true, false);
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Any other key is ignored. Consuming the event keeps the field's own key handling from
        // acting on the browse key.
        if (e.getKeyCode() == key) {
            e.consume();
            performBrowse();
        }
    }

    /** The dialog of this listener's list. */
    protected BrowseDialog createDialog() {
        // Builds a fresh dialog on each call from the stored options; performBrowse disposes
        // whatever this returns, including a subclass's dialog.
        return new BrowseDialog(txtSifra, tabela, sifra, nazivi, upitnici, pomSelect, pomSelectColumn, appl,
                pozovi, orderBy, ideRegistar, addIdColumn);
    }

    /** Opens the list; a chosen code goes into the field and focus moves on. */
    public void performBrowse() {
        BrowseDialog bd = createDialog();
        // Saved before the dialog runs and written back in the else branch, so a cancel or a null
        // choice ends with the field's text unchanged.
        String staro = txtSifra.getText();
        // Both a true result from execute and a non-null choice are needed; vratiIzbor is read
        // again for the text.
        if (bd.execute() && bd.vratiIzbor() != null) {
            if (potvrda != null) {
                potvrda.odreaguj = false;
            }
            txtSifra.setText(bd.vratiIzbor());
            // The order matters: the text is set before focus leaves, so the focus-lost listeners
            // read the chosen code and not the old one.
            txtSifra.transferFocus();
        } else {
            txtSifra.setText(staro);
        }
        // Runs on both branches, so every browse releases its dialog.
        bd.dispose();
    }

    /** Removes the newest listener of exactly this class from aControl. */
    public static void razvezi(JTextField aControl) {
        KeyListener[] list = aControl.getKeyListeners();
        for (int i = list.length - 1; i >= 0; --i) {
            // An exact class match, not instanceof, so subclasses such as BrowseListenerKey are
            // skipped. Scanning from the end removes the most recently added match, and the break
            // limits each call to one.
            if (BrowseListener.class.equals(list[i].getClass())) {
                aControl.removeKeyListener(list[i]);
                break;
            }
        }
    }
}
