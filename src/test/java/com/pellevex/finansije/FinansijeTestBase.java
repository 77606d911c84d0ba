/*
 * Shared fixture for the Finansije screen tests. Once per class it starts the application and
 * replaces the registers the tests post to. Before each test it closes leftover report viewers.
 * Tests write ledger items through stavka, open a screen with otvoriFin, and fill fields with
 * upisi, which reaches private fields through clan. They print under radi, which runs the job on
 * the event thread while this thread answers its dialogs, and then read the report's text with
 * pregled.
 */
package com.pellevex.finansije;

import com.pellevex.AppTestBase;
import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.finansije.db.Procedure;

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
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * Finansije started and logged in, with document kind 1, two accounts (2020 customers, 6010 sales) and customer 501.
 * Helpers open a command, fill fields, press buttons and answer the dialogs they open.
 */
abstract class FinansijeTestBase extends AppTestBase {

	/**
	 * Company code used by every insert and delete; set once in registri.
	 */
	static int p;

	@BeforeAll
	static void registri() throws Exception {
		// The application is started first, and p is read only after it.
		app();
		p = Procedure.sifra_preduzeca;
		// The company's items are deleted before the accounts are replaced, since items point at
		// account IDs.
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		sql("DELETE FROM kont WHERE KONTO IN ('2020','6010')");
		sql("INSERT INTO kont (SIFRAP,KONTO,NAZ) VALUES (?,'2020','Kupci'),(?,'6010','Prihodi od prodaje')", p, p);
		sql("DELETE FROM dok WHERE VRSTAD=1");
		sql("INSERT INTO dok (VRSTAD,OPISD) VALUES (1,'Izlazne fakture')");
		sql("DELETE FROM komt WHERE SIFRA=501");
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV) VALUES (?,501,'Kupac doo')", p);
	}

	/** Closes the report viewers left on screen, so each test reads its own report. */
	@BeforeEach
	void zatvoriPreglede() throws Exception {
		// A viewer left by an earlier test would otherwise be the one pregled reads.
		for (Window w : Window.getWindows())
			if (w instanceof JasperViewer && w.isShowing())
				SwingUtilities.invokeAndWait(w::dispose);
	}

	static Application app() throws Exception {
		return pokreni("FIK", FinansijeApp::new);
	}

	/** Sends the command to Finansije's handler and returns the frame it opened. */
	static JInternalFrame otvoriFin(String aKomanda) throws Exception {
		Application a = app();
		// Snapshots the open frames, fires the command, then returns the first frame not in the
		// snapshot. It returns null when the command opened no new frame.
		return naEdt(() -> {
			List<JInternalFrame> prije = Arrays.asList(a.getDesktop().getAllFrames());
			a.getActionHandler().handleActionCommand(aKomanda);
			for (JInternalFrame f : a.getDesktop().getAllFrames())
				if (!prije.contains(f))
					return f;
			return null;
		});
	}

	static void sql(String aSql, Object... aParams) {
		// izvrsiKod reports failure as false; turning that into an AssertionError stops the test
		// at the failed statement.
		if (!DataDoCode.izvrsiKod(aSql, Arrays.asList(aParams)))
			throw new AssertionError("SQL failed: " + aSql);
	}

	static CursorTableModel redovi(String aSql, Object... aParams) {
		return DataCollector.vratiKursorZa(aSql, new ArrayList<Object>(Arrays.asList(aParams)));
	}

	/** A ledger item (nal row) of order aNalog. */
	static void stavka(int aNalog, int aRed, String aDatum, String aKonto, int aKomt, double aDuguje, double aPotraz) {
		// The account is looked up by number. The customer is looked up by code, taking its
		// highest ID, or 0 when none exists, so aKomt 0 posts with no customer. Document kind is
		// 1, and the posting and document dates are both aDatum.
		sql("INSERT INTO nal (SIFRA,GODINA,VRSTA,NALOG,RED,DATN,DATD,OPIS,KONTID,KOMTID,DUGUJE,POTRAZ) VALUES"
				+ " (?,?,1,?,?,?,?,'Test',(SELECT ID FROM kont WHERE KONTO=?),(SELECT IFNULL(MAX(ID),0) FROM komt WHERE SIFRA=?),?,?)",
				p, Procedure.godina_preduzeca, aNalog, aRed, java.sql.Date.valueOf(aDatum), java.sql.Date.valueOf(aDatum),
				aKonto, aKomt, aDuguje, aPotraz);
	}

	static Object clan(Object aObjekt, String aIme) {
		// Walks from the object's class up through its superclasses. A field declared lower in the
		// chain is found first and hides one of the same name above.
		for (Class<?> c = aObjekt.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(aIme);
				// Opens private fields, which most screen fields are.
				f.setAccessible(true);
				return f.get(aObjekt);
			} catch (NoSuchFieldException e) {
				// the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		// Reached when no class in the chain declares the name.
		throw new AssertionError("no field " + aIme);
	}

	static void upisi(Object aFrame, String aPolje, String aTekst) throws Exception {
		naEdt(() -> {
			JTextField t = (JTextField) clan(aFrame, aPolje);
			// Text is set and the listener called on the event thread, as typing would do there.
			t.setText(aTekst);
			// Lets NazivPoKljucuListener react to the field's new text.
			NazivPoKljucuListener.odreagujZa(t);
			return null;
		});
	}

	static String tekst(Object aFrame, String aPolje) throws Exception {
		return naEdt(() -> ((JTextField) clan(aFrame, aPolje)).getText());
	}

	static <T> T nadjiTip(Component aKomponenta, Class<T> aKlasa, String aTekst) {
		// When aTekst is given, the match is cast to AbstractButton, so aKlasa must then be a
		// button type.
		if (aKlasa.isInstance(aKomponenta) && (aTekst == null || aTekst.equals(((AbstractButton) aKomponenta).getText())))
			return aKlasa.cast(aKomponenta);
		// Depth-first search: the component itself, then each child in order. The first match
		// wins; null means none.
		if (aKomponenta instanceof Container)
			for (Component c : ((Container) aKomponenta).getComponents()) {
				T t = nadjiTip(c, aKlasa, aTekst);
				if (t != null)
					return t;
			}
		return null;
	}

	/** Waits for the report on screen, closes the viewer and returns the text of its pages (null when none showed). */
	static String pregled() throws Exception {
		// Polls every 100 ms until a viewer shows or CEKANJE_MS runs out.
		for (long kraj = System.currentTimeMillis() + CEKANJE_MS; System.currentTimeMillis() < kraj; Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w instanceof JasperViewer && w.isShowing()) {
					// The print is held in the viewer's private fields, so it is reached by
					// reflection.
					Object kontekst = clan(clan(w, "viewer"), "viewerContext");
					JasperPrint print = (JasperPrint) kontekst.getClass().getMethod("getJasperPrint").invoke(kontekst);
					// The viewer is closed before its text is read, so it cannot linger into later
					// checks.
					SwingUtilities.invokeAndWait(w::dispose);
					StringBuilder sb = new StringBuilder();
					for (JRPrintPage strana : print.getPages())
						for (JRPrintElement e : strana.getElements())
							if (e instanceof JRPrintText)
								sb.append(((JRPrintText) e).getFullText()).append('|');
					return sb.toString();
				}
		return null;
	}

	/** Runs aPosao on the event thread, answering its dialogs with the first choice; returns their messages. */
	static List<String> radi(Runnable aPosao) throws Exception {
		List<String> poruke = new ArrayList<String>();
		CompletableFuture<Void> gotovo = new CompletableFuture<Void>();
		// invokeLater rather than invokeAndWait: a modal dialog blocks the job, and this thread
		// must stay free to answer it.
		SwingUtilities.invokeLater(() -> {
			try {
				aPosao.run();
				gotovo.complete(null);
			} catch (Throwable t) {
				gotovo.completeExceptionally(t);
			}
		});
		long kraj = System.currentTimeMillis() + CEKANJE_MS;
		while (!gotovo.isDone()) {
			if (System.currentTimeMillis() > kraj)
				throw new AssertionError("no answer, messages " + poruke);
			// Each showing JDialog is answered. An option pane's message is recorded and its first
			// option chosen, or OK when it has none; other dialogs get their Potvrdi button
			// clicked.
			for (Window w : Window.getWindows()) {
				if (!(w instanceof JDialog) || !w.isShowing())
					continue;
				JOptionPane pane = nadjiTip(w, JOptionPane.class, null);
				AbstractButton ok = nadjiTip(w, AbstractButton.class, "Potvrdi");
				if (pane != null) {
					poruke.add(String.valueOf(pane.getMessage()));
					Object[] o = pane.getOptions();
					SwingUtilities.invokeAndWait(() -> pane.setValue(o != null ? o[0] : JOptionPane.OK_OPTION));
				} else if (ok != null)
					SwingUtilities.invokeAndWait(ok::doClick);
			}
			Thread.sleep(100);
		}
		// Rethrows any failure of the job, wrapped in an ExecutionException.
		gotovo.get(1, TimeUnit.SECONDS);
		return poruke;
	}
}
