/*
 * Routes menu command strings for the cash-desk module to the forms that serve them. Each known
 * command builds a new form around the shared application and hands it to showFrame, then returns
 * true to report the command as handled. The background command instead places a picture panel
 * behind the desktop's frames. Commands not matched here, such as the organisational-unit,
 * company, database and exit commands used by the menus, fall through to the parent handler.
 */
package com.pellevex.blagajna;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.ui.PozadinaInfo;
import com.pellevex.blagajna.ui.BlagajnaNalog;
import com.pellevex.blagajna.ui.KnjizenjeF;
import com.pellevex.blagajna.ui.PregledBlagajne;
import com.pellevex.blagajna.ui.PregledBlagajneVK;
import com.pellevex.blagajna.ui.RegistarBDok;
import com.pellevex.blagajna.ui.RegistarBOpis;
import com.pellevex.blagajna.ui.UVezaBlagajna;
import com.pellevex.util.SwingUtil;

public class ActionHandler extends com.pellevex.osnova.ActionHandler {

	/**
	 * BlagajnaApp wires its menu items with these same constants, so the menu and this dispatch
	 * always agree; a new entry needs both a menu item and a branch below.
	 */
	public static final String REGISTAR_BDOK     = "registar.dok";
	public static final String REGISTAR_OPISA    = "registar.opis";
	public static final String SERVIS_KNJIZENJE = "servis.knjizenje";
	public static final String SERVIS_UVEZABL = "servis.podešavanje";
	public static final String PROMET_PROMET = "promet.nalog";
	public static final String IZV_BLAGAJNA = "izv.izv_blagajna";
	public static final String IZV_BLAGAJNA_VK = "izv.izv_blagajna_vk";

	public ActionHandler(Application aApplication) {
		super(aApplication);
	}

	public boolean handleActionCommand(String aCommand) {		
		// Recorded before matching, so commands passed on to the parent are stored too.
		LAST_COMMAND = aCommand;		

		if (REGISTAR_BDOK.equals(aCommand)) {
			RegistarBDok form = new RegistarBDok(application);
			application.showFrame(form);
			return true;
		}
		if (REGISTAR_OPISA.equals(aCommand)) {
			RegistarBOpis form = new RegistarBOpis(application);
			application.showFrame(form);
			return true;
		}
		if (SERVIS_KNJIZENJE.equals(aCommand)) {
			KnjizenjeF form = new KnjizenjeF(application);
			application.showFrame(form);
			return true;
		}
		if (SERVIS_UVEZABL.equals(aCommand)) {
			UVezaBlagajna form = new UVezaBlagajna(application);
			application.showFrame(form);
			return true;
		}
		if (PROMET_PROMET.equals(aCommand)) {
			BlagajnaNalog form = new BlagajnaNalog(application);
			application.showFrame(form);
			return true;
		}
		if (IZV_BLAGAJNA.equals(aCommand)) {
			PregledBlagajne form = new PregledBlagajne(application);
			application.showFrame(form);
			return true;
		}
		if (IZV_BLAGAJNA_VK.equals(aCommand)) {
			PregledBlagajneVK form = new PregledBlagajneVK(application);
			application.showFrame(form);
			return true;
		}
		
		if ("osnova.pozadina".equals(aCommand)) {
            	// The picture panel is first put on the desktop, then moved behind the other
            	// frames so open forms stay on top.
            	PozadinaInfo formInfo = new PozadinaInfo(application,"osnova/tema1/back_blagajna.jpg");
                SwingUtil.addToContainer(formInfo, application.getDesktop(), 0, -5, true);
                SwingUtil.addFrameToDesktopBack(formInfo,application.getDesktop());    
    			return true;
		}
		
		return super.handleActionCommand(aCommand);
	}
	
}
