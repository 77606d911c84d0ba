/*
 * Starts the ROBNO application. It sets the application name in Opcije before RobnoApp is built
 * and started, and may open a till entry screen at once. It then binds F9, F8 and F5 on the
 * desktop to actions.
 */
package com.pellevex.robno;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.robno.db.Procedure;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;

class RobnoAppStarter implements Runnable {

	public void run() {
		Opcije.aplikacija = "ROBNO";
		final RobnoApp app = new RobnoApp();
		Application.start(app);
		
		// Only users with ovlascenje 3 whose kor_ovlascenje1 is not 2 get this screen opened at
		// start-up, and the touch-screen command is chosen when that option is on.
		if (Procedure.ovlascenje == 3 && Procedure.kor_ovlascenje1 != 2){
			app.getActionHandler().handleActionCommand(Opcija.ukljuceno(Opcija.TOUCH_SCREEN)?"kasa.kasa_ulaz_ts":"kasa.kasa_ulaz");
		}

			
	        //
	        // bind a panic action to the F9 key
	        //
	        KeyStroke panicKey = KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0, false);
	        Action panicAction = new AbstractAction() {
	        	public void actionPerformed(ActionEvent e) {
	        		// F9 closes whichever internal frame is selected; with none selected the key
	        		// does nothing.
	        		JInternalFrame f1 = app.getDesktop().getSelectedFrame();
	        		if (f1 != null) f1.dispose();
	        	}
	        };

	        // WHEN_IN_FOCUSED_WINDOW lets the key fire from any focused component in the window;
	        // the input map and the action map are linked only by the shared key string.
	        app.getDesktop().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(panicKey, "F9");
	        app.getDesktop().getActionMap().put("F9", panicAction);

	        KeyStroke popupKey = KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0, false);
	        Action popupAction = new AbstractAction() {
	        	public void actionPerformed(ActionEvent e) {
	        		app.getActionHandler().handleActionCommand("izmjena.korisnik");
	        	}
	        };

	    	app.getDesktop().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(popupKey, "F8");
	    	app.getDesktop().getActionMap().put("F8", popupAction);

	    	KeyStroke tecdocKey = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, false);
	        Action tecdocAction = new AbstractAction() {
	        	public void actionPerformed(ActionEvent e) {
	        		app.getActionHandler().handleActionCommand("tecdoc.pretraga");
	        	}
	        };

	    	app.getDesktop().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(tecdocKey, "F5");
	    	app.getDesktop().getActionMap().put("F5", tecdocAction);
	}

}
