/*
 * Starts the Robno application and wires its desktop shortcuts. The application name is set first,
 * then RobnoApp is created and handed to Application.start. A user whose ovlascenje is 3 and whose
 * kor_ovlascenje1 is not 2 is sent straight to the till entry command. The touch-screen variant is
 * chosen when that option is on. F9 and F8 are then bound on the desktop to the short stock report
 * and the user change commands.
 */
package com.pellevex.robno;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.robno.db.Procedure;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

class RobnoAppStarter implements Runnable {
	public void run() {
		// Set before RobnoApp is constructed and started.
		Opcije.aplikacija = "ROBNO";

			final RobnoApp app = new RobnoApp();
			Application.start(app);

			if (Procedure.ovlascenje == 3 && Procedure.kor_ovlascenje1 != 2) {
				app.getActionHandler().handleActionCommand(
						Opcija.ukljuceno(Opcija.TOUCH_SCREEN) ? "kasa.kasa_ulaz_ts"
								: "kasa.kasa_ulaz");
			}

			final String keyName = "F9";
			KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0, false);
			AbstractAction abAction = new AbstractAction() {
				public void actionPerformed(ActionEvent ae) {
					app.getActionHandler().handleActionCommand(
							"izv.lager_skraceni");
				}
			};
			// The string keyName links the input-map entry to the action-map entry, so both puts
			// must use the same key; WHEN_IN_FOCUSED_WINDOW fires it wherever focus sits in the
			// window.
			app.getDesktop().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
					.put(ks, keyName);
			app.getDesktop().getActionMap().put(keyName, abAction);

			final String keyName1 = "F8";
			KeyStroke ks1 = KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0, false);
			AbstractAction abAction1 = new AbstractAction() {
				public void actionPerformed(ActionEvent ae) {
					app.getActionHandler().handleActionCommand(
							"izmjena.korisnik");
				}
			};
			app.getDesktop().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
					.put(ks1, keyName1);
			app.getDesktop().getActionMap().put(keyName1, abAction1);
	}
}
