/*
 * Opens each menu command in turn through KUF/KIF's action handler and checks that a new internal
 * frame of the expected class appears, closing that frame before the next command. The map pairs
 * each command constant with the simple class name of its screen, and the insertion order fixes
 * the order in which the screens are opened.
 */
package com.pellevex.kufkif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.Test;

/** KufKifApp starts, and every command of its menus opens its screen (Montenegrin version). */
class KufKifAppTest extends KufKifTestBase {

	@Test
	void svakaKomandaOtvaraSvojEkran() throws Exception {
		Map<String, String> ekrani = new LinkedHashMap<String, String>();
		// Cg screens are expected because the base class sets version C before any test runs.
		ekrani.put(ActionHandler.PROMET_KUF, "UnosKufCg");
		ekrani.put(ActionHandler.PROMET_KIF, "UnosKifCg");
		ekrani.put(ActionHandler.PROMET_KUF_NOVOFORM, "UnosKufKorekcijaNF");
		ekrani.put(ActionHandler.REGISTAR_POP_PDV_POZICIJE, "Registar_POP_PDV_pozicije");
		ekrani.put(ActionHandler.PROMET_KNJIZENJE_EVIDENCIJA, "PrenosKufEvidencija");
		ekrani.put(ActionHandler.PROMET_KNJIZENJE_EVIDENCIJA_OTKLJUCAVANJE, "PrenosKufEvidencijaOtkljucavanje");
		ekrani.put(ActionHandler.OBRACUN_PDV, "IzvPDVPrijavaObracunCG");
		ekrani.put(ActionHandler.IZV_KUF, "IzvKufaCg");
		ekrani.put(ActionHandler.IZV_KIF, "IzvKifaCg");
		ekrani.put(ActionHandler.IZV_PDVKIF, "ObracunKifaPoPdv");
		ekrani.put(ActionHandler.IZV_PDVKUF, "ObracunKufaPoPdv");
		ekrani.put(ActionHandler.IZV_IZVOZA_HR, "IzvIsporukaHR");
		ekrani.put(ActionHandler.IZV_URA_EVIDENCIJA, "IzvUraPosebneEvidencije");
		ekrani.put(ActionHandler.IZV_POZICIJA_KIF_SRB, "IzvPoPozicijamaKifPOPDV_Srb");
		ekrani.put(ActionHandler.IZV_POZICIJA_KUF_SRB, "IzvPoPozicijamaKufPOPDV_Srb");
		ekrani.put(ActionHandler.CROSS_CHECK, "IzvCrossCheck");
		ekrani.put(ActionHandler.IZV_KUF_KOREKCIJA, "IzvKufaKorekcijaNF");
		ekrani.put(ActionHandler.IZV_EEVIDENCIJE, "EEvidencija");
		ekrani.put(ActionHandler.IZV_INO, "IzvKnjigeDobavljaca");
		ekrani.put(ActionHandler.PRENOS_PODATAKAKUFA, "PrenosPodatakaKuf");
		ekrani.put(ActionHandler.PRIJEM_PODATAKAKUFA, "PrijemPodatakaKuf");
		ekrani.put(ActionHandler.PRENOS_PODATAKAKIFA, "PrenosPodatakaKif");
		ekrani.put(ActionHandler.PRIJEM_PODATAKAKIFA, "PrijemPodatakaKif");
		ekrani.put(ActionHandler.KNJIZENJE_FINKUFKIF, "Knjizenje_FinKufKifPiramida");
		ekrani.put(ActionHandler.PROMET_KNJIZENJEKUF, "KnjizenjeKUF");
		for (Map.Entry<String, String> e : ekrani.entrySet()) {
			JInternalFrame f = otvoriKK(e.getKey());
			// otvoriKK returns null both when the handler refuses the command and when no new
			// frame appears, and the command is given as the failure message.
			assertNotNull(f, e.getKey());
			// Only the simple class name is compared, so a screen class of the same name in
			// another package would also pass.
			assertEquals(e.getValue(), f.getClass().getSimpleName(), e.getKey());
			zatvori(f);
		}
	}
}
