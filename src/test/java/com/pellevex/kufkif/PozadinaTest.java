/*
 * Opens a book report first, then runs the background command and searches the desktop's frames
 * for the PozadinaInfo one. It checks the frame's size, its place at the back of the z-order and
 * that its private picture field holds an ImageIcon. Both frames are disposed at the end.
 */
package com.pellevex.kufkif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.ui.PozadinaInfo;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.Test;

/** The program's background (osnova.pozadina): a picture frame the size of the desktop, behind every other frame. */
class PozadinaTest extends KufKifTestBase {

	@Test
	void pozadinaIzaSvihProzora() throws Exception {
		Application a = pokreniKufKif();
		JInternalFrame f = otvoriKK("izv.izv_kif");
		JInternalFrame[] okviri = naEdt(() -> {
			a.getActionHandler().handleActionCommand("osnova.pozadina");
			return a.getDesktop().getAllFrames();
		});
		PozadinaInfo pozadina = null;
		// If more than one PozadinaInfo frame is found, the last one in the array is kept.
		for (JInternalFrame o : okviri)
			if (o instanceof PozadinaInfo)
				pozadina = (PozadinaInfo) o;
		assertNotNull(pozadina);
		PozadinaInfo p = pozadina;
		assertEquals(a.getDesktop().getSize(), naEdt(p::getSize));
		// the screen already open stays in front of it
		assertEquals(a.getDesktop().getComponentCount() - 1, naEdt(() -> a.getDesktop().getComponentZOrder(p)).intValue());
		// Reads the private field by reflection on the event thread, and turns a reflection
		// failure into an assertion failure.
		assertInstanceOf(javax.swing.ImageIcon.class, naEdt(() -> {
			try {
				java.lang.reflect.Field s = PozadinaInfo.class.getDeclaredField("slika");
				s.setAccessible(true);
				return s.get(p);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}));
		// Disposes both frames on the event thread; the null check covers otvoriKK returning no
		// frame.
		naEdt(() -> {
			p.dispose();
			if (f != null)
				f.dispose();
			return null;
		});
	}
}
