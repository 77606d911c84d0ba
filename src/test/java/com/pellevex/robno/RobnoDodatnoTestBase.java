package com.pellevex.robno;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;


/**
 * Base of the tests of further Robno entries: a row's new id, the file chooser and
 * small dialogs answered as a user does, and screens closed with their last checks answered.
 */
abstract class RobnoDodatnoTestBase extends RobnoTestBase {

	static int id(String aSql, Object... v) {
		sql(aSql, v);
		return broj("SELECT LAST_INSERT_ID()");
	}

	/** The screen fields that pick group 9941 and brand 9942, the two that saBrendomIGrupom gives article A1. */
	static final String BREND_I_GRUPA = "txtBrend=9942,txtBrendNatpis=Brend test,txtGrupa=9941,txtGrupaNatpis=Grupa test";

	/** Runs aPosao with article A1 in group 9941 and brand 9942 (each code its own), then takes both back. */
	static void saBrendomIGrupom(org.junit.jupiter.api.function.Executable aPosao) throws Throwable {
		int gr = id("INSERT INTO grupa (SIFRAP,SIFRA,NAZIV) VALUES (?,9941,'Grupa test')", com.pellevex.robno.db.Procedure.sifra_preduzeca);
		sql("INSERT INTO brend (SIFRA,NAZIV) VALUES (9942,'Brend test')");
		sql("UPDATE nomen SET GRUPAID=?,BREND=9942 WHERE ID=?", gr, RobnoIzvjestajiTest.n1);
		try {
			aPosao.execute();
		} finally {
			sql("UPDATE nomen SET GRUPAID=0,BREND=0 WHERE ID=?", RobnoIzvjestajiTest.n1);
			sql("DELETE FROM grupa WHERE ID=?", gr);
			sql("DELETE FROM brend WHERE SIFRA=9942");
		}
	}

	/** The company's additions (option 225) set to aIznos, or off with 0. */
	static void dodatak(int aIznos) {
		sql("UPDATE opcijepom SET OPCIJA=?, IZNOS=? WHERE SIFRA=225", aIznos == 0 ? "N" : "D", aIznos);
		com.pellevex.basetools.db.Opcija.ucitajPonovoOpcije();
	}

	/** Runs aPosao; the file chooser it opens is answered with aFajl. Returns the messages. */
	static List<String> saFajlom(File aFajl, Runnable aPosao) throws Exception {
		CompletableFuture.runAsync(() -> {
			for (long kraj = System.currentTimeMillis() + CEKANJE_MS; System.currentTimeMillis() < kraj;) {
				for (Window w : Window.getWindows()) {
					JFileChooser fc = w.isShowing() ? nadjiTip(w, JFileChooser.class) : null;
					if (fc != null) {
						SwingUtilities.invokeLater(() -> {
							fc.setSelectedFile(aFajl);
							fc.approveSelection();
						});
						return;
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		return radi(aPosao);
	}

	/**
	 * Runs aPosao as radi does, while the first showing dialog of class aKlasa gets aTekstovi in
	 * its text fields (in screen order) and its OK pressed.
	 */
	static List<String> uDijalogu(Class<?> aKlasa, Runnable aPosao, String... aTekstovi) throws Exception {
		CompletableFuture.runAsync(() -> {
			for (long kraj = System.currentTimeMillis() + CEKANJE_MS; System.currentTimeMillis() < kraj;) {
				for (Window w : Window.getWindows())
					if (aKlasa.isInstance(w) && w.isShowing()) {
						SwingUtilities.invokeLater(() -> {
							List<JTextField> polja = new ArrayList<>();
							tekstPolja((Container) w, polja);
							for (int i = 0; i < aTekstovi.length; i++)
								polja.get(i).setText(aTekstovi[i]);
							dugme((Container) w, "OK").doClick();
						});
						return;
					}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		return radi(aPosao);
	}

	static void tekstPolja(Container c, List<JTextField> aPolja) {
		for (Component d : c.getComponents())
			if (d instanceof JTextField)
				aPolja.add((JTextField) d);
			else if (d instanceof Container)
				tekstPolja((Container) d, aPolja);
	}
}
