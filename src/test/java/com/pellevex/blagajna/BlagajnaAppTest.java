/*
 * Starts the program once for each CSV row, opens the named menu, clicks the named item and checks
 * that a new internal frame appeared. When a class is named, the frame must be of that class from
 * the blagajna ui package. Frames already on the desktop are noted first so the new one can be
 * told apart. The frame is closed at the end.
 */
package com.pellevex.blagajna;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.pellevex.basetools.Application;
import com.pellevex.util.Nazivi;

import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Every entry of Blagajna's menu, chosen from the started program's menu, opens its screen. */
class BlagajnaAppTest extends BlagajnaTestBase {

	/**
	 * Rows with an empty third column have no expected class; for them, only the opening of some
	 * frame is checked.
	 */
	@ParameterizedTest
	@CsvSource({ "Registar, registar.dok, RegistarBDok", "Registar, registar.opis, RegistarBOpis",
			"Registar, registar.organizacione,", "Registar, registar.preduzeća,", "Promet, promet.nalog, BlagajnaNalog",
			"Promet, servis.knjizenje, KnjizenjeF", "IZV, izv.izv_blagajna, PregledBlagajne",
			"IZV, izv.izv_blagajna_vk, PregledBlagajneVK", "Servis, servis.podešavanje, UVezaBlagajna",
			"Servis, servis.update_baze," })
	void meniOtvaraEkran(String aMeni, String aKomanda, String aEkran) throws Exception {
		Application a = pokreni();
		List<JInternalFrame> prije = naEdt(() -> Arrays.asList(a.getDesktop().getAllFrames()));
		// IZV stands for the report menu, whose label comes from Nazivi.Izvještaji(false).
		String meni = "IZV".equals(aMeni) ? Nazivi.Izvještaji(false) : aMeni;
		naEdt(() -> {
			((AbstractButton) nadji(meni)).doClick();
			return null;
		});
		AbstractButton stavka = naEdt(() -> (AbstractButton) nadji(aKomanda));
		assertNotNull(stavka, aKomanda);
		// klikni answers any dialogs the item opens and returns their messages; an empty list
		// means none appeared.
		assertEquals(List.of(), klikni(stavka));
		// The first frame that was not on the desktop before the click is the screen the item
		// opened.
		JInternalFrame f = naEdt(() -> Arrays.stream(a.getDesktop().getAllFrames()).filter(x -> !prije.contains(x))
				.findFirst().orElse(null));
		assertNotNull(f, aKomanda);
		if (aEkran != null)
			assertInstanceOf(Class.forName("com.pellevex.blagajna.ui." + aEkran), f);
		zatvori(f);
	}
}
