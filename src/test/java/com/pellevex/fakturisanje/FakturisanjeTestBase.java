/*
 * Shared setup and helpers for the Fakturisanje UI tests. Once per test class, registri starts the
 * application and rewrites the rows for warehouse 91, customer 9101, tax '917' and service 9101,
 * deleting the old rows first so a rerun finds exactly one of each; it keeps their generated ids
 * in static fields. Tests open screens with otvoriF, write private fields through clan and upisi,
 * and press buttons with pritisni. pritisni goes through radi, which runs the action on the event
 * thread while the test thread answers dialogs and records their messages. The SQL helpers wrap
 * DataDoCode and DataCollector for both setup and checks.
 */
package com.pellevex.fakturisanje;

import com.pellevex.AppTestBase;
import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.fakturisanje.db.Procedure;

import java.awt.Component;
import java.awt.Container;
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
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import net.sf.jasperreports.view.JasperViewer;

import org.junit.jupiter.api.BeforeAll;

/**
 * Fakturisanje started and logged in, with warehouse 91, customer 9101, tax 917 (17 %) and service
 * 9101 for the jobs. Helpers fill fields, press buttons and answer the dialogs they open.
 */
abstract class FakturisanjeTestBase extends AppTestBase {

	/**
	 * Codes the tests type into screens; the ids below are the database keys read back after the
	 * inserts and shared by all subclasses.
	 */
	static final int SKLA = 91, KOMT = 9101, USLUGA = 9101;
	static int sklaid, komtid, porezid;

	@BeforeAll
	static void registri() throws Exception {
		app();
		// The company code scopes the warehouse and customer rows, so the same codes can be used
		// under other companies.
		int p = Procedure.sifra_preduzeca;
		sql("DELETE FROM skla WHERE SIFRAP=? AND SIFRA=?", p, SKLA);
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV) VALUES (?,?,'Fakturisanje test')", p, SKLA);
		sklaid = broj("SELECT ID FROM skla WHERE SIFRAP=? AND SIFRA=?", p, SKLA);
		sql("DELETE FROM komt WHERE SIFRA=?", KOMT);
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,PDV) VALUES (?,?,'Kupac test','D')", p, KOMT);
		komtid = broj("SELECT ID FROM komt WHERE SIFRA=?", KOMT);
		sql("DELETE FROM porez WHERE SIFRA='917'");
		sql("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('917','PDV 17',17)");
		porezid = broj("SELECT ID FROM porez WHERE SIFRA='917'");
		sql("DELETE FROM usluga WHERE SIFRA=?", USLUGA);
		sql("INSERT INTO usluga (SIFRA,NAZIV,JM,CENA,POREZID) VALUES (?,'Servis test','kom',100,?)", USLUGA, porezid);
		// Removes every invoice of the test warehouse, so each test class starts with none.
		sql("DELETE FROM fakt WHERE SKLAID=?", sklaid);
	}

	/**
	 * Every helper reaches the running application through this method, which uses the FAKT code
	 * and the FakturisanjeApp constructor.
	 */
	static Application app() throws Exception {
		return pokreni("FAKT", FakturisanjeApp::new);
	}

	/** Sends the command to Fakturisanje's handler and returns the frame it opened. */
	static JInternalFrame otvoriF(String aKomanda) throws Exception {
		Application a = app();
		return naEdt(() -> {
			// The snapshot and the command both run in one event-thread task, so the first frame
			// not in the snapshot is the one the command opened; null means no frame opened, for
			// example when only a dialog was shown.
			List<JInternalFrame> prije = Arrays.asList(a.getDesktop().getAllFrames());
			a.getActionHandler().handleActionCommand(aKomanda);
			for (JInternalFrame f : a.getDesktop().getAllFrames())
				if (!prije.contains(f))
					return f;
			return null;
		});
	}

	static void sql(String aSql, Object... aParams) {
		// izvrsiKod reports failure as false; turning that into an AssertionError stops a test
		// whose setup did not apply.
		if (!DataDoCode.izvrsiKod(aSql, Arrays.asList(aParams)))
			throw new AssertionError("SQL failed: " + aSql);
	}

	static CursorTableModel redovi(String aSql, Object... aParams) {
		return DataCollector.vratiKursorZa(aSql, new ArrayList<Object>(Arrays.asList(aParams)));
	}

	static int broj(String aSql, Object... aParams) {
		// Reads row 0, column 0, for single-value queries such as SELECT ID or COUNT(*).
		return redovi(aSql, aParams).getIntAtCol(0, 0);
	}

	static double iznos(String aSql, Object... aParams) {
		return redovi(aSql, aParams).getDoubleAtCol(0, 0);
	}

	static Object clan(Object aObjekt, String aIme) {
		// Walks up the class chain because a screen's field may be declared in a superclass;
		// setAccessible lets private fields be read.
		for (Class<?> c = aObjekt.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(aIme);
				f.setAccessible(true);
				return f.get(aObjekt);
			} catch (NoSuchFieldException e) {
				// the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		// Reached only when no class up to Object declares the field.
		throw new AssertionError("no field " + aIme);
	}

	static void upisi(Object aFrame, String aPolje, String aTekst) throws Exception {
		naEdt(() -> {
			((JTextComponent) clan(aFrame, aPolje)).setText(aTekst);
			return null;
		});
	}


	/** Runs aPosao on the event thread, answering every dialog with its first choice; returns the messages. */
	static List<String> radi(Runnable aPosao) throws Exception {
		List<String> poruke = new ArrayList<String>();
		CompletableFuture<Void> gotovo = new CompletableFuture<Void>();
		// invokeLater is used instead of invokeAndWait because the job may block on a modal dialog
		// on the event thread, and the test thread must stay free to answer it.
		SwingUtilities.invokeLater(() -> {
			try {
				aPosao.run();
				gotovo.complete(null);
			} catch (Throwable t) {
				gotovo.completeExceptionally(t);
			}
		});
		// Without a deadline, a dialog this loop cannot answer would hang the test; the messages
		// seen so far go into the failure text.
		long kraj = System.currentTimeMillis() + CEKANJE_MS;
		while (!gotovo.isDone()) {
			if (System.currentTimeMillis() > kraj)
				throw new AssertionError("no answer, messages " + poruke);
			for (Window w : Window.getWindows()) {
				// Only showing JDialogs are answered; other windows, such as report viewers, are
				// left alone.
				if (!(w instanceof JDialog) || !w.isShowing())
					continue;
				JOptionPane pane = nadjiTip(w, JOptionPane.class);
				AbstractButton ok = dugme((Container) w, "Potvrdi");
				if (pane != null) {
					poruke.add(String.valueOf(pane.getMessage()));
					Object[] opcije = pane.getOptions();
					// Chooses the pane's first custom option (for a yes/no question, its first
					// choice), or OK when the pane has none; setting the value closes the pane's
					// dialog.
					SwingUtilities.invokeAndWait(() -> pane.setValue(opcije != null ? opcije[0] : JOptionPane.OK_OPTION));
				} else if (ok != null) {
					// A dialog that is not a JOptionPane but has a "Potvrdi" button is confirmed
					// by clicking that button.
					SwingUtilities.invokeAndWait(ok::doClick);
				}
			}
			Thread.sleep(100);
		}
		// The job has already finished here; get rethrows any failure of the job, wrapped in an
		// ExecutionException.
		gotovo.get(1, TimeUnit.SECONDS);
		return poruke;
	}

	static List<String> pritisni(JInternalFrame aFrame, String aDugme) throws Exception {
		AbstractButton b = dugme(aFrame, aDugme);
		if (b == null)
			throw new AssertionError("no button " + aDugme);
		return radi(b::doClick);
	}

	static <T> T nadjiTip(Component aKomponenta, Class<T> aKlasa) {
		// Depth-first search that can also match the starting component, and returns the first
		// match found.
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

	/** Whether a report viewer shows; closes it. */
	static boolean izvjestajPrikazan() throws Exception {
		// Polls every 100 ms for up to CEKANJE_MS; disposing the viewer it finds keeps a later
		// call from finding the same window again.
		long kraj = System.currentTimeMillis() + CEKANJE_MS;
		while (System.currentTimeMillis() < kraj) {
			for (Window w : Window.getWindows())
				if (w instanceof JasperViewer && w.isShowing()) {
					SwingUtilities.invokeAndWait(w::dispose);
					return true;
				}
			Thread.sleep(100);
		}
		return false;
	}

	static void zatvori(JInternalFrame aFrame) throws Exception {
		naEdt(() -> {
			aFrame.dispose();
			return null;
		});
	}
}
