/*
 * Shared setup and helpers for the cash tests. registri runs once per test class. It starts the
 * program, clears the company's cash rows, recreates unit 77, the two cash kinds and the two
 * accounts, and sets the user's SKLADISTA to 77; vratiKorisnika restores it afterwards. Database
 * helpers wrap DataDoCode and DataCollector with varargs parameters. Screen helpers reach private
 * fields by reflection and do their Swing work on the event thread. klikni presses a button
 * without waiting for it, so the test thread can answer the modal dialogs the press opens.
 */
package com.pellevex.blagajna;

import com.pellevex.AppTestBase;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborValuteDialog;
import com.pellevex.blagajna.db.Procedure;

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
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/**
 * Blagajna started and logged in, with the registers its jobs need: org. unit 77 (the user may
 * work in it), cash kinds 1 (receipts) and 2 (payments), the cash account and an expense account.
 * Helpers fill a screen's fields, press its buttons, answer its dialogs and read the printed report.
 */
abstract class BlagajnaTestBase extends AppTestBase {

	/**
	 * Code of the test unit. The static IDs below are read back after the inserts in registri and
	 * used in WHERE clauses and as KONTID.
	 */
	static final int ORG = 77;
	static int orgId, kontoBlagajne, kontoTroska;
	/**
	 * The user's SKLADISTA value from before registri changed it, kept for vratiKorisnika.
	 */
	private static String skladista;

	@BeforeAll
	static void registri() throws Exception {
		pokreni();
		int p = Procedure.sifra_preduzeca;
		// The cash rows go before the unit they refer to. The unit is deleted and inserted again,
		// so orgId is read fresh on each run.
		sql("DELETE FROM blagajna WHERE SIFRA=?", p);
		sql("DELETE FROM org WHERE SIFRAP=? AND SIFRA=?", p, ORG);
		sql("INSERT INTO org (SIFRAP,SIFRA,NAZIV) VALUES (?,?,'Glavna blagajna')", p, ORG);
		orgId = broj("SELECT ID FROM org WHERE SIFRAP=? AND SIFRA=?", p, ORG);
		skladista = redovi("SELECT SKLADISTA FROM korisnik WHERE JAVNA=?", Procedure.sifra_korisnika).getStringAtCol(0, 0);
		// Limits the user to unit 77 alone; jedinicaKojuKorisnikNemaSeOdbija relies on this to
		// refuse unit 78.
		sql("UPDATE korisnik SET SKLADISTA=? WHERE JAVNA=?", "" + ORG, Procedure.sifra_korisnika);
		// REPLACE keeps both kinds present without failing when they already exist.
		sql("REPLACE INTO blagdok (VRSTAD,OPISD) VALUES (1,'Uplatnica'),(2,'Isplatnica')");
		// Both accounts are deleted and inserted again, so each number has a single row for the ID
		// lookups below.
		sql("DELETE FROM kont WHERE KONTO IN ('2439','5509')");
		sql("INSERT INTO kont (SIFRAP,KONTO,NAZ) VALUES (?,'2439','Blagajna'),(?,'5509','Troškovi')", p, p);
		kontoBlagajne = broj("SELECT ID FROM kont WHERE KONTO='2439'");
		kontoTroska = broj("SELECT ID FROM kont WHERE KONTO='5509'");
	}

	@AfterAll
	static void vratiKorisnika() {
		// Runs once after all tests of the class, whether they passed or not.
		sql("UPDATE korisnik SET SKLADISTA=? WHERE JAVNA=?", skladista, Procedure.sifra_korisnika);
	}

	// ------------------------------------------------------------------ database

	static void sql(String aSql, Object... aParams) {
		// izvrsiKod reports failure by returning false. That is turned into an AssertionError, so
		// the test stops at the failing statement.
		if (!DataDoCode.izvrsiKod(aSql, Arrays.asList(aParams)))
			throw new AssertionError("SQL failed: " + aSql);
	}

	static CursorTableModel redovi(String aSql, Object... aParams) {
		// The varargs become the ArrayList of bind parameters that vratiKursorZa takes.
		return DataCollector.vratiKursorZa(aSql, new ArrayList<Object>(Arrays.asList(aParams)));
	}

	static int broj(String aSql, Object... aParams) {
		// broj and iznos read the first column of the first row, so the query must return at least
		// one row; COUNT(*) always returns one.
		return redovi(aSql, aParams).getIntAtCol(0, 0);
	}

	static double iznos(String aSql, Object... aParams) {
		return redovi(aSql, aParams).getDoubleAtCol(0, 0);
	}

	/** A cash item as BlagajnaNalog writes it (VRSTA 1 on DUGUJE, the others on POTRAZ). */
	static void stavka(int aVrsta, int aNalog, int aRed, String aDatum, String aOpis, double aIznos) {
		// Parameters follow the column list in order, and aDatum must be yyyy-mm-dd for
		// java.sql.Date.valueOf. For example, kind 1 with 10 writes DUGUJE 10 and POTRAZ 0; any
		// other kind swaps the two.
		sql("INSERT INTO blagajna (SIFRA,ORGJEDID,VRSTA,NALOG,RED,DATN,OPIS,KONTID,DUGUJE,POTRAZ) VALUES (?,?,?,?,?,?,?,?,?,?)",
				Procedure.sifra_preduzeca, orgId, aVrsta, aNalog, aRed, java.sql.Date.valueOf(aDatum), aOpis, kontoTroska,
				aVrsta == 1 ? aIznos : 0.0, aVrsta == 1 ? 0.0 : aIznos);
	}

	// ------------------------------------------------------------------ screen

	static JTextField polje(Object aFrame, String aIme) {
		// Walks from the frame's class up through its superclasses, because a field may be
		// declared in a base screen; the first match is used.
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
		// No class in the chain declares the field.
		throw new AssertionError("no field " + aIme);
	}

	/** Types the text into the field; a field with a name lookup beside it shows the name. */
	static void upisi(Object aFrame, String aPolje, String aTekst, boolean aNaziv) throws Exception {
		naEdt(() -> {
			// The text and the lookup run in one event-thread task, so the lookup sees the new
			// text.
			polje(aFrame, aPolje).setText(aTekst);
			if (aNaziv)
				NazivPoKljucuListener.odreagujZa(polje(aFrame, aPolje));
			return null;
		});
	}

	static void upisi(Object aFrame, String aPolje, String aTekst) throws Exception {
		// Sets the text only, without the name lookup.
		upisi(aFrame, aPolje, aTekst, false);
	}

	static String tekst(Object aFrame, String aPolje) throws Exception {
		return naEdt(() -> polje(aFrame, aPolje).getText());
	}


	/**
	 * Presses the button of the screen and answers every dialog it opens: messages and questions
	 * with their first choice (OK, "Da"), the currency and print dialogs with OK/Potvrdi. Returns the
	 * messages shown.
	 */
	static List<String> pritisni(JInternalFrame aFrame, String aDugme) throws Exception {
		AbstractButton b = dugme(aFrame, aDugme);
		if (b == null)
			throw new AssertionError("no button " + aDugme);
		return klikni(b);
	}

	static List<String> klikni(AbstractButton b) throws Exception {
		// odgovori adds to this list while the click is still running.
		List<String> poruke = new ArrayList<String>();
		CompletableFuture<Void> gotovo = new CompletableFuture<Void>();
		// The click is queued without waiting. A modal dialog would block doClick, so the test
		// thread must stay free to answer it.
		SwingUtilities.invokeLater(() -> {
			try {
				b.doClick();
				gotovo.complete(null);
			} catch (Throwable t) {
				gotovo.completeExceptionally(t);
			}
		});
		// Gives up after CEKANJE_MS and reports the messages seen so far.
		long kraj = System.currentTimeMillis() + CEKANJE_MS;
		while (!gotovo.isDone()) {
			if (System.currentTimeMillis() > kraj)
				throw new AssertionError("no answer from " + b.getText() + ", messages " + poruke);
			// Each pass answers at most one dialog and then sleeps 100 ms, so a chain of dialogs
			// is answered one at a time.
			odgovori(poruke);
			Thread.sleep(100);
		}
		// The future is already done here, so get returns at once; if the click threw, get
		// rethrows that error wrapped in ExecutionException.
		gotovo.get(1, TimeUnit.SECONDS);
		return poruke;
	}

	/** Answers the showing dialogs; returns whether there was one. */
	private static boolean odgovori(List<String> aPoruke) throws Exception {
		for (Window w : Window.getWindows()) {
			// Only showing JDialogs are considered; hidden dialog windows are skipped.
			if (!(w instanceof JDialog) || !w.isShowing())
				continue;
			JOptionPane pane = nadjiTip(w, JOptionPane.class);
			// A JOptionPane anywhere in the dialog is a message or a question. Its text is
			// recorded and its first option is chosen, or OK_OPTION when it has no custom options.
			if (pane != null) {
				aPoruke.add(String.valueOf(pane.getMessage()));
				Object[] opcije = pane.getOptions();
				// Setting the value closes the option pane's dialog; invokeAndWait makes that
				// happen before the next scan.
				SwingUtilities.invokeAndWait(() -> pane.setValue(opcije != null ? opcije[0] : JOptionPane.OK_OPTION));
				return true;
			}
			// Other dialogs are confirmed by button text: OK for the currency choice, Potvrdi for
			// any other. A dialog with neither button stays open until the timeout.
			AbstractButton ok = w instanceof IzborValuteDialog ? dugme((Container) w, "OK") : dugme((Container) w, "Potvrdi");
			if (ok != null) {
				SwingUtilities.invokeAndWait(ok::doClick);
				return true;
			}
		}
		return false;
	}

	static <T> T nadjiTip(Component aKomponenta, Class<T> aKlasa) {
		// Depth-first search: the component itself is tested first, then each child in order, and
		// the first match is returned.
		if (aKlasa.isInstance(aKomponenta))
			return aKlasa.cast(aKomponenta);
		if (aKomponenta instanceof Container) {
			for (Component c : ((Container) aKomponenta).getComponents()) {
				T t = nadjiTip(c, aKlasa);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/** Waits for the report on screen, closes it and returns the text of its pages. */
	static String izvjestaj() throws Exception {
		long kraj = System.currentTimeMillis() + CEKANJE_MS;
		List<String> poruke = new ArrayList<String>();
		// Polls until the deadline for a showing JasperViewer window.
		while (System.currentTimeMillis() < kraj) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JasperViewer && w.isShowing()) {
					// The report is reached through the viewer's private field viewer, then that
					// object's viewerContext field, then the context's getJasperPrint method.
					Object viewer = procitaj(w, JasperViewer.class, "viewer");
					Object kontekst = procitaj(viewer, net.sf.jasperreports.swing.JRViewer.class, "viewerContext");
					JasperPrint print = (JasperPrint) kontekst.getClass().getMethod("getJasperPrint").invoke(kontekst);
					// The window is disposed first; the JasperPrint was already taken, so its
					// pages can still be read.
					SwingUtilities.invokeAndWait(w::dispose);
					StringBuilder sb = new StringBuilder();
					for (JRPrintPage strana : print.getPages())
						tekstovi(strana.getElements(), sb);
					return sb.toString();
				}
			}
			// A dialog showing up instead of a report means printing failed, and its message goes
			// into the error.
			if (odgovori(poruke))
				throw new AssertionError("report failed: " + poruke);
			Thread.sleep(100);
		}
		throw new AssertionError("no report shown");
	}

	private static Object procitaj(Object aObjekt, Class<?> aKlasa, String aPolje) throws Exception {
		// The field is looked up on aKlasa alone, not its superclasses, so aKlasa must be the
		// class that declares it.
		Field f = aKlasa.getDeclaredField(aPolje);
		f.setAccessible(true);
		return f.get(aObjekt);
	}

	private static void tekstovi(List<JRPrintElement> aElementi, StringBuilder aSb) {
		for (JRPrintElement e : aElementi) {
			// Each text element adds its full text followed by '|'. Frames are searched
			// recursively, and any other element is skipped.
			if (e instanceof JRPrintText)
				aSb.append(((JRPrintText) e).getFullText()).append('|');
			else if (e instanceof JRPrintFrame)
				tekstovi(((JRPrintFrame) e).getElements(), aSb);
		}
	}

	static void zatvori(JInternalFrame aFrame) throws Exception {
		naEdt(() -> {
			// dispose runs on the event thread, and naEdt waits for it to finish.
			aFrame.dispose();
			return null;
		});
	}
}
