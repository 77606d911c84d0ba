/*
 * Shared base for the KUF/KIF screen tests. It starts one KufKifApp for all test classes, seeds
 * the registers once per class, and provides helpers that run SQL through the program's data layer
 * and drive screens on the event thread. Screens are opened with otvoriKK, filled with upisi and
 * read with tekst. pritisni presses a button and answers dialogs while the click runs, and
 * izvjestaj waits for a report viewer and returns its text. Tests close each frame they open with
 * zatvori.
 */
package com.pellevex.kufkif;

import com.pellevex.AppTestBase;
import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.kufkif.db.Procedure;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.jupiter.api.BeforeAll;

/**
 * KUF/KIF started from KufKifApp and logged in, in the Montenegrin version (the C screens), with
 * the registers the books need: month 3 open, month 4 locked, partner 501, document kinds UF/IF.
 */
abstract class KufKifTestBase extends AppTestBase {

	/**
	 * Month 3 is seeded open (STATUS 'N') and month 4 locked (STATUS 'D'). Partner 501 is the
	 * domestic VAT payer that every test class uses.
	 */
	static final int MJESEC = 3, ZAKLJUCAN = 4, KOMITENT = 501;
	/**
	 * Set by registri before any test: the firm's year and the database ids of month 3 and partner
	 * 501, which tests use in their inserts.
	 */
	static int godina, komtId, mesecId;
	/**
	 * The single running program, shared across test classes and started again only after it has
	 * been disposed.
	 */
	private static Application kufkif;

	@BeforeAll
	static void registri() throws Exception {
		pokreniKufKif();
		// Version C selects the Montenegrin screens, as the class names expected in KufKifAppTest
		// show.
		Opcije.verzija = "C";
		int p = Procedure.sifra_preduzeca;
		godina = Procedure.godina_preduzeca;
		sql("DELETE FROM mesec WHERE SIFRA IN (?,?)", MJESEC, ZAKLJUCAN);
		// Both months are deleted and inserted again, so their ids can differ between runs and
		// mesecId is read back.
		sql("INSERT INTO mesec (SIFRAP,SIFRA,NAZIV,STATUS) VALUES (?,?,'Mart','N'),(?,?,'April','D')", p, MJESEC, p, ZAKLJUCAN);
		mesecId = broj("SELECT ID FROM mesec WHERE SIFRA=?", MJESEC);
		sql("DELETE FROM komt WHERE SIFRA=?", KOMITENT);
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,ENTITET,PDV) VALUES (?,?,'Dobavljac d.o.o.','MNE','D')", p, KOMITENT);
		komtId = broj("SELECT ID FROM komt WHERE SIFRA=?", KOMITENT);
		// REPLACE makes sure both kinds exist without failing on a duplicate key when they are
		// already there.
		sql("REPLACE INTO vrsta (VRSTA,NAZIV) VALUES ('UF','Ulazna faktura'),('IF','Izlazna faktura')");
		// The _cg books are emptied once per class so that classes which do not reset them start
		// with no rows.
		for (String t : new String[] { "kuf_cg", "kif_cg" })
			sql("DELETE FROM " + t + " WHERE SIFRAP=?", p);
	}

	/** KufKifApp as its main() starts it; another program left open by earlier tests is closed first. */
	static synchronized Application pokreniKufKif() throws Exception {
		// The program is restarted when none exists or it has been disposed. Any other displayable
		// Application frame, such as another program left open by earlier tests, is disposed first
		// on the event thread.
		if (kufkif == null || !kufkif.isDisplayable()) {
			for (Frame f : Frame.getFrames())
				if (f instanceof Application && f.isDisplayable())
					SwingUtilities.invokeAndWait(f::dispose);
			kufkif = pokreni(() -> {
				// Opcije.aplikacija is set inside the supplier, just before the constructor runs.
				Opcije.aplikacija = "KUFKIF";
				return new KufKifApp();
			});
		}
		return kufkif;
	}

	/** Sends the command to KUF/KIF's handler and returns the frame it opened. */
	static JInternalFrame otvoriKK(String aKomanda) throws Exception {
		Application a = pokreniKufKif();
		// All of this runs on the event thread. The frames are listed before the command, and the
		// first frame missing from that list is returned. null means the handler refused the
		// command or opened nothing new.
		return naEdt(() -> {
			List<JInternalFrame> prije = Arrays.asList(a.getDesktop().getAllFrames());
			if (!a.getActionHandler().handleActionCommand(aKomanda))
				return null;
			for (JInternalFrame f : a.getDesktop().getAllFrames())
				if (!prije.contains(f))
					return f;
			return null;
		});
	}

	// ------------------------------------------------------------------ database

	static void sql(String aSql, Object... aParams) {
		// A failed statement fails the test at once with its SQL text, instead of letting later
		// checks fail on missing rows.
		if (!DataDoCode.izvrsiKod(aSql, Arrays.asList(aParams)))
			throw new AssertionError("SQL failed: " + aSql);
	}

	static CursorTableModel redovi(String aSql, Object... aParams) {
		return DataCollector.vratiKursorZa(aSql, new ArrayList<Object>(Arrays.asList(aParams)));
	}

	static int broj(String aSql, Object... aParams) {
		// Returns the first column of the first row, for example a COUNT(*) or an ID.
		return redovi(aSql, aParams).getIntAtCol(0, 0);
	}

	// ------------------------------------------------------------------ screen

	static JTextField polje(Object aFrame, String aIme) {
		// Walks up the class chain because getDeclaredField sees only the fields declared by that
		// one class. A field inherited from a base screen is therefore found in a superclass.
		for (Class<?> c = aFrame.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(aIme);
				f.setAccessible(true);
				return (JTextField) f.get(aFrame);
			} catch (NoSuchFieldException e) {
				// the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		// Reached when no class in the chain declares the name.
		throw new AssertionError("no field " + aIme);
	}

	/** Types the texts (field, text, field, text...); a code field shows its name beside it. */
	static void upisi(Object aFrame, String... aPoljaITekstovi) throws Exception {
		naEdt(() -> {
			// Arguments come in pairs of field name then text; an odd count throws on the missing
			// text.
			for (int i = 0; i < aPoljaITekstovi.length; i += 2) {
				JTextField t = polje(aFrame, aPoljaITekstovi[i]);
				t.setText(aPoljaITekstovi[i + 1]);
				// After the text is set, the listener runs as typing would, so the code's name is
				// filled in before any button is pressed.
				NazivPoKljucuListener.odreagujZa(t);
			}
			return null;
		});
	}

	static String tekst(Object aFrame, String aPolje) throws Exception {
		return naEdt(() -> polje(aFrame, aPolje).getText());
	}


	/** Presses the button and answers its dialogs (first choice, Potvrdi); returns the messages. */
	static List<String> pritisni(Container aFrame, String aDugme) throws Exception {
		AbstractButton b = dugme(aFrame, aDugme);
		if (b == null)
			throw new AssertionError("no button " + aDugme);
		List<String> poruke = new ArrayList<String>();
		CompletableFuture<Void> gotovo = new CompletableFuture<Void>();
		// The click runs later on the event thread while this thread polls, because a modal dialog
		// opened by the click blocks the click until the dialog is answered.
		SwingUtilities.invokeLater(() -> {
			try {
				b.doClick();
				gotovo.complete(null);
			} catch (Throwable t) {
				gotovo.completeExceptionally(t);
			}
		});
		// CEKANJE_MS bounds the whole wait, and the messages collected so far go into the failure
		// text.
		long kraj = System.currentTimeMillis() + CEKANJE_MS;
		while (!gotovo.isDone()) {
			if (System.currentTimeMillis() > kraj)
				throw new AssertionError("no answer from " + aDugme + ", messages " + poruke);
			// Each round answers at most one dialog and then sleeps 100 ms.
			odgovori(poruke);
			Thread.sleep(100);
		}
		// get rethrows, wrapped, any exception the click threw.
		gotovo.get(1, TimeUnit.SECONDS);
		return poruke;
	}

	/**
	 * Returns true after answering the first showing dialog it finds. A JOptionPane has its
	 * message recorded and is given its first option, or OK when it has no options; any other
	 * dialog is confirmed with its Potvrdi button.
	 */
	private static boolean odgovori(List<String> aPoruke) throws Exception {
		for (Window w : Window.getWindows()) {
			if (!(w instanceof JDialog) || !w.isShowing())
				continue;
			JOptionPane pane = nadjiTip(w, JOptionPane.class);
			if (pane != null) {
				aPoruke.add(String.valueOf(pane.getMessage()));
				Object[] opcije = pane.getOptions();
				// Setting the pane's value answers the dialog, and this is done on the event
				// thread.
				SwingUtilities.invokeAndWait(() -> pane.setValue(opcije != null ? opcije[0] : JOptionPane.OK_OPTION));
				return true;
			}
			AbstractButton ok = dugme((Container) w, "Potvrdi");
			if (ok != null) {
				SwingUtilities.invokeAndWait(ok::doClick);
				return true;
			}
		}
		return false;
	}

	/**
	 * Searches the component tree depth-first and returns the first component of the class, the
	 * root included, or null.
	 */
	static <T> T nadjiTip(Component aKomponenta, Class<T> aKlasa) {
		if (aKlasa.isInstance(aKomponenta))
			return aKlasa.cast(aKomponenta);
		if (aKomponenta instanceof Container)
			for (Component c : ((Container) aKomponenta).getComponents()) {
				T t = nadjiTip(c, aKlasa);
				if (t != null)
					return t;
			}
		return null;
	}

	/** Report windows already read (the viewer may still be brought up by its own thread after closing). */
	private static final java.util.Set<Window> procitani = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<Window, Boolean>());

	/** Waits for a new report on screen (answering the print dialog), closes it and returns its text. */
	static String izvjestaj() throws Exception {
		long kraj = System.currentTimeMillis() + CEKANJE_MS;
		List<String> poruke = new ArrayList<String>();
		// Each round scans every window. A viewer already read is closed, and a new viewer is
		// read, closed and returned. When no new viewer is found, one dialog such as the print
		// question is answered.
		while (System.currentTimeMillis() < kraj) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JasperViewer && w.isShowing() && procitani.contains(w)) {
					SwingUtilities.invokeAndWait(w::dispose);
				} else if (w instanceof JasperViewer && w.isShowing()) {
					procitani.add(w);
					// The JasperPrint is reached by reflection, through JasperViewer's private
					// viewer field and JRViewer's viewerContext field, and then a getJasperPrint
					// call.
					Object viewer = procitaj(w, JasperViewer.class, "viewer");
					Object kontekst = procitaj(viewer, net.sf.jasperreports.swing.JRViewer.class, "viewerContext");
					JasperPrint print = (JasperPrint) kontekst.getClass().getMethod("getJasperPrint").invoke(kontekst);
					// The viewer is closed before the text is built, so it does not stay open into
					// the next test.
					SwingUtilities.invokeAndWait(w::dispose);
					StringBuilder sb = new StringBuilder();
					// Each text of each page is followed by '|', so tests can match a whole cell
					// as |text|.
					for (JRPrintPage strana : print.getPages())
						tekstovi(strana.getElements(), sb);
					return sb.toString();
				}
			}
			odgovori(poruke);
			Thread.sleep(100);
		}
		throw new AssertionError("no report shown, messages " + poruke);
	}

	private static Object procitaj(Object aObjekt, Class<?> aKlasa, String aPolje) throws Exception {
		Field f = aKlasa.getDeclaredField(aPolje);
		f.setAccessible(true);
		return f.get(aObjekt);
	}

	private static void tekstovi(List<JRPrintElement> aElementi, StringBuilder aSb) {
		for (JRPrintElement e : aElementi) {
			// Frames hold nested elements, so they are walked recursively; other element kinds add
			// nothing.
			if (e instanceof JRPrintText)
				aSb.append(((JRPrintText) e).getFullText()).append('|');
			else if (e instanceof JRPrintFrame)
				tekstovi(((JRPrintFrame) e).getElements(), aSb);
		}
	}

	static void zatvori(JInternalFrame aFrame) throws Exception {
		naEdt(() -> {
			aFrame.dispose();
			return null;
		});
	}
}
