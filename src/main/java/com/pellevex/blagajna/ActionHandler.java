/*
 * Maps menu command strings to the forms of this module. Each recognized command builds one form
 * for the application and shows it as a frame, and any other command goes to the base handler.
 * BlagajnaApp binds its menu items to the command constants, and KeyListeners passes two of them
 * to its browse listeners.
 */
package com.pellevex.blagajna;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.ui.PozadinaInfo;
import com.pellevex.blagajna.ui.BlagajnaNalog;
import com.pellevex.blagajna.ui.KnjizenjeBLazic;
import com.pellevex.blagajna.ui.KnjizenjeF;
import com.pellevex.blagajna.ui.PregledBlagajne;
import com.pellevex.blagajna.ui.PregledBlagajneVK;
import com.pellevex.blagajna.ui.RegistarBDok;
import com.pellevex.blagajna.ui.RegistarBOpis;
import com.pellevex.blagajna.ui.UVezaBlagajna;
import com.pellevex.util.SwingUtil;

public class ActionHandler extends com.pellevex.osnova.ActionHandler {

	/**
	 * Command values shared with BlagajnaApp menu items and KeyListeners browse listeners, so a
	 * changed value must still match in those places.
	 */
	public static final String REGISTAR_BDOK = "registar.dok";
	public static final String REGISTAR_OPISA = "registar.opis";
	public static final String SERVIS_KNJIZENJE = "servis.knjizenje";
	public static final String SERVIS_UVEZABL = "servis.podešavanje";
	public static final String PROMET_PROMET = "promet.nalog";
	public static final String IZV_BLAGAJNA = "izv.izv_blagajna";
	public static final String IZV_BLAGAJNA_VK = "izv.izv_blagajna_vk";
	
	public ActionHandler(Application aApplication) {
		super(aApplication);
	}

	@Override
	public boolean handleActionCommand(String aCommand) {
		// Recorded before dispatch, so it is also set for commands that fall through to the
		// superclass.
		LAST_COMMAND = aCommand;

		if (REGISTAR_BDOK.equals(aCommand)) {
			RegistarBDok form = new RegistarBDok(application);
			application.showFrame(form);

		} else if (REGISTAR_OPISA.equals(aCommand)) {
			com.pellevex.blagajna.ui.RegistarBOpis form = new RegistarBOpis(application);
			application.showFrame(form);
			
		} else if (SERVIS_KNJIZENJE.equals(aCommand)) {
			// Which posting form opens depends on Dodatak.bracaLazic(), and both forms are shown
			// the same way.
			if (Dodatak.bracaLazic()) {
				com.pellevex.blagajna.ui.KnjizenjeBLazic form = new com.pellevex.blagajna.ui.KnjizenjeBLazic(application);
				application.showFrame(form);
			} else {
				com.pellevex.blagajna.ui.KnjizenjeF form = new com.pellevex.blagajna.ui.KnjizenjeF(application);
				application.showFrame(form);
			}
			
		} else if (SERVIS_UVEZABL.equals(aCommand)) {
			com.pellevex.blagajna.ui.UVezaBlagajna form = new com.pellevex.blagajna.ui.UVezaBlagajna(application);
			application.showFrame(form);

		} else if (PROMET_PROMET.equals(aCommand)) {
			BlagajnaNalog form = new BlagajnaNalog(application);
			application.showFrame(form);

		} else if (IZV_BLAGAJNA.equals(aCommand)) {
			PregledBlagajne form = new PregledBlagajne(application);
			application.showFrame(form);
			
		} else if (IZV_BLAGAJNA_VK.equals(aCommand)) {
			PregledBlagajneVK form = new PregledBlagajneVK(application);
			application.showFrame(form);
			
		} else if ("osnova.pozadina".equals(aCommand)) {
			// Instead of opening a form, this adds a PozadinaInfo panel with this module's
			// background image to the desktop and then moves it behind the other frames.
			PozadinaInfo formInfo = new PozadinaInfo(application, "osnova/tema1/back_blagajna.jpg");
			SwingUtil.addToContainer(formInfo, application.getDesktop(), 0, -5, true);
			SwingUtil.addFrameToDesktopBack(formInfo, application.getDesktop());
			
		} else {
			// For commands not listed above, the result is whatever the base handler returns, so
			// the true below reports only commands handled here.
			return super.handleActionCommand(aCommand);
		} 

		return true;
	}
	
}
