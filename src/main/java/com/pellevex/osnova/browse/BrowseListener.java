/*
 * Lookup listeners for code text fields, built on the basetools BrowseListener. The constructors
 * only forward to the parent. Those that take one name column wrap it in a one-element array, pass
 * no query pieces and chain to the array constructors. Each static povezi builds one listener,
 * adds it to the field's key listeners and colours the field cyan. razvezi removes the newest
 * listener, reactFor runs the newest one's performBrowse and odreagujZa runs all of them.
 * Rebinding a field with other filters therefore needs razvezi before povezi, the order the
 * KeyListeners methods follow.
 */
package com.pellevex.osnova.browse;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.ui.Potvrda;

import java.awt.Color;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * Adds static helpers that attach, trigger and detach browse listeners on a text field. The
 * helpers match listeners by exact class, so instances of the base class or of any subclass are
 * never found by them.
 */
public class BrowseListener extends com.pellevex.basetools.browse.BrowseListener {

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String aNaziv,
			Application aAppl, String aPozovi) {
	    // A null aNaziv falls back to the single column "NAZIV". No aUpitnici are passed on.
	    this(aTxtSifra, aTabela, aSifra, new String[] { aNaziv != null ? aNaziv : "NAZIV" }, null,
	    		aAppl, aPozovi);
	}

    /**
     * Same wrapping as the constructor above. The two flags go in order into the nine-argument
     * array constructor, whose first flag parameter is named aIdeRegistar.
     */
    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String aNaziv,
            Application aAppl, String aPozovi, boolean aNeIdeRegistar, boolean aAddIdColumn) {
        this(aTxtSifra, aTabela, aSifra, new String[] { aNaziv != null ? aNaziv : "NAZIV" }, null,
                aAppl, aPozovi, aNeIdeRegistar, aAddIdColumn);
    }

    /**
     * Wraps the name column and chains to the array constructor that takes a Potvrda; the
     * single-name povezi builds its listener through this one.
     */
    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String aNaziv, Application aAppl,
            String aPozovi, Potvrda potvrda) {
		this(aTxtSifra, aTabela, aSifra, new String[] { aNaziv != null ? aNaziv : "NAZIV" }, null,
				aAppl, aPozovi, potvrda);
	}

    /**
     * Wraps the name column and chains to the array constructor that takes a Potvrda and one flag.
     */
    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String aNaziv, Application aAppl,
            String aPozovi, Potvrda potvrda, boolean aNeIdeRegistar) {
        this(aTxtSifra, aTabela, aSifra, new String[] { aNaziv != null ? aNaziv : "NAZIV" }, null,
                aAppl, aPozovi, potvrda, aNeIdeRegistar);
    }

    /**
     * Base form: every argument goes to the parent in the same order. The single-name constructor
     * without a Potvrda ends up here too.
     */
    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi) {
		super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi);
	}

	/**
	 * The only constructor with aServer, placed between the field and the table; the parent
	 * receives it unchanged.
	 */
	public BrowseListener(JTextField aTxtSifra, String aServer, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi) {
		super(aTxtSifra, aServer, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi);
	}

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl,
			String aPozovi, boolean aIdeRegistar) {
		super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, aIdeRegistar);
	}

    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici,
            Application aAppl, String aPozovi, boolean aIdeRegistar, boolean aAddIdColumn) {
        super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, aIdeRegistar, aAddIdColumn);
    }

	/**
	 * The trailing string fills the parent's last slot. The povezi that takes aOrderBy reaches
	 * this constructor, and Java chooses it over the boolean form by the argument type.
	 */
	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl,
			String aPozovi, String aGroupOrderBy) {
		super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, aGroupOrderBy);
	}

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl,
			String aPozovi, Potvrda potvrda) {
		super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, potvrda);
	}

	/**
	 * aPomSelect and aPomSelectColumn sit between the query pieces and the Application; this class
	 * only passes them on.
	 */
	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici,
			String aPomSelect, String aPomSelectColumn, Application aAppl, String aPozovi, Potvrda potvrda) {
		super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aPomSelect, aPomSelectColumn, aAppl, aPozovi, potvrda);
	}

    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici,
            String aPomSelect, String aPomSelectColumn, Application aAppl, String aPozovi, Potvrda potvrda,
            boolean aAddIdColumn) {
        super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aPomSelect, aPomSelectColumn, aAppl, aPozovi, potvrda,
                aAddIdColumn);
    }

	/**
	 * aOrderBy and aKey go to the parent unchanged; the povezi with the same parameter list builds
	 * through this constructor.
	 */
	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl,
			String aPozovi, Potvrda potvrda, String aOrderBy, int aKey) {
		super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, potvrda, aOrderBy, aKey);
	}

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl,
			String aPozovi, Potvrda potvrda, boolean aIdeRegistar) {
		super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, potvrda, aIdeRegistar);
	}

    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici,
            Application aAppl, String aPozovi, Potvrda potvrda, boolean aIdeRegistar, boolean aAddIdColumn) {
        super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, potvrda, aIdeRegistar, aAddIdColumn);
    }

	/**
	 * A Potvrda followed by one String selects this form. An empty aOrderBy, as
	 * browseRealizovaniUgovor passes, is forwarded as it is.
	 */
	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl,
			String aPozovi, Potvrda potvrda, String aOrderBy) {
		super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, potvrda, aOrderBy);
	}

    /**
     * Each povezi call adds a new listener and paints the field cyan. Calling it twice leaves two
     * listeners on the field.
     */
    public static void povezi(JTextField aTxtSifra, String aTabela, String aSifra, String aNaziv,
            Application aAppl, String aPozovi, Potvrda potvrda) {
        // Built with the single-name constructor, which puts NAZIV in place of a null aNaziv.
        aTxtSifra.addKeyListener(new BrowseListener(aTxtSifra, aTabela, aSifra, aNaziv, aAppl, aPozovi, potvrda));
        // The colour is set on every call, also when the field already had a listener.
        aTxtSifra.setBackground(Color.CYAN);
    }

    public static void povezi(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi, String aOrderBy) {
		// aOrderBy arrives at the constructor whose last parameter is named aGroupOrderBy.
		aTxtSifra.addKeyListener(new BrowseListener(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, aOrderBy));
		aTxtSifra.setBackground(Color.CYAN);
	}

	public static void povezi(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi, Potvrda potvrda) {
		aTxtSifra.addKeyListener(new BrowseListener(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, potvrda));
		aTxtSifra.setBackground(Color.CYAN);
	}

	public static void povezi(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici,
			String aPomSelect, String aPomSelectColumn, Application aAppl, String aPozovi, Potvrda potvrda) {
		aTxtSifra.addKeyListener(new BrowseListener(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aPomSelect, aPomSelectColumn, aAppl, aPozovi, potvrda));
		aTxtSifra.setBackground(Color.CYAN);
	}

	public static void povezi(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi, Potvrda potvrda, String aOrderBy, int aKey) {
		// aKey goes with aOrderBy to the ten-argument constructor.
		aTxtSifra.addKeyListener(new BrowseListener(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, potvrda, aOrderBy, aKey));
		aTxtSifra.setBackground(Color.CYAN);
	}

	public static void povezi(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi, Potvrda potvrda, String aOrder) {
		aTxtSifra.addKeyListener(new BrowseListener(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, potvrda, aOrder));
		aTxtSifra.setBackground(Color.CYAN);
	}

	public static void povezi(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici,
	        Application aAppl, String aPozovi) {
		// KeyListeners uses this form to rebind a field after razvezi, for example
		// poveziBrowseProstorije with a new building filter.
		aTxtSifra.addKeyListener(new BrowseListener(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi));
		aTxtSifra.setBackground(Color.CYAN);
	}

	public static void povezi(JTextField aTxtSifra, String aServer, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici,
	        Application aAppl, String aPozovi) {
		aTxtSifra.addKeyListener(new BrowseListener(aTxtSifra, aServer, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi));
		aTxtSifra.setBackground(Color.CYAN);
	}

	public static void povezi(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici,
			Application aAppl, String aPozovi, boolean aIdeRegistar, boolean aAddIdColumn) {
		aTxtSifra.addKeyListener(new BrowseListener(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, aIdeRegistar, aAddIdColumn));
		aTxtSifra.setBackground(Color.CYAN);
	}

	/**
	 * Walks the listeners from the last one added backwards, so only the most recently attached
	 * BrowseListener runs performBrowse. A field with no matching listener is left untouched.
	 */
	public static void reactFor(JTextField aControl) {
		// Reads the field's listeners once. A field with none skips the loop and nothing runs.
		final KeyListener[] list = aControl.getKeyListeners();
		for (int i = list.length - 1; i >= 0; --i) {
			// This is an exact class comparison rather than instanceof, so listeners of other
			// browse classes on the same field are skipped.
			if (BrowseListener.class.equals(list[i].getClass())) {
				((BrowseListener) list[i]).performBrowse();
				// Stops at the first match from the end. With listeners [other, L1, L2], only L2
				// runs.
				break;
			}
		}
	}

	/**
	 * Removes only the newest matching listener, so a field bound twice keeps one binding. The
	 * cyan background set by povezi is not reset here.
	 */
	public static void razvezi(JTextField aControl) {
		KeyListener[] list = aControl.getKeyListeners();
		for (int i = list.length - 1; i >= 0; --i) {
			if (BrowseListener.class.equals(list[i].getClass())) {
				// Only one listener is removed, and the loop ends straight after, so the array
				// read before the removal is not used once the field's listeners have changed.
				// With [other, L1, L2], the field is left with [other, L1].
				aControl.removeKeyListener(list[i]);
				break;
			}
		}
	}

	/**
	 * Unlike reactFor, there is no break here: every matching listener runs performBrowse, newest
	 * first.
	 */
	public static void odreagujZa(JTextField aControl) {
		KeyListener[] list = aControl.getKeyListeners();
		// With [other, L1, L2], L2 runs and then L1; a listener of any other class is never run.
		for (int i = list.length - 1; i >= 0; --i) {
			if (BrowseListener.class.equals(list[i].getClass())) {
				((BrowseListener) list[i]).performBrowse();
			}
		}
	}
}
