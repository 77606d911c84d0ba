package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * unos.vozaca_touch: drivers of warehouse ID 24 (the screen fixes it; its articles come from the
 * warehouse of code 23, here the same one), driver 5 gets article 9171 through the article dialog.
 */
class RobnoVozaciTouchTest extends RobnoTestBase {

	static int p, g;

	@BeforeAll
	static void podaci() throws Exception {
		robno();
		p = Procedure.sifra_preduzeca;
		g = Procedure.godina_preduzeca;
		brisi();
		sql("INSERT INTO skla (ID,SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (24,?,23,'Vozaci test','M')", p);
		sql("INSERT INTO sala (SKLAID,SIFRA,NAZIV) VALUES (24,1,'Hala 1')");
		sql("INSERT INTO stolovi (SKLAID,SIFRA,NAZIV,SALAID,X,Y,FW,FH) VALUES (24,5,'Vozac x',LAST_INSERT_ID(),10,10,1,1)");
		sql("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('91V','PDV vozaci',17)");
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,PROIZVOD,OPISN,CENA,POREZID) SELECT ?,9171,'Hljeb x','kom','P',1,1,ID FROM porez WHERE SIFRA='91V'", p);
		sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA) SELECT 24,?,ID,1,2.5 FROM nomen WHERE SIFRA=9171", g);
	}

	@AfterAll
	static void brisi() {
		String d = " WHERE SKLAID=24 OR PRSID=24";
		sql("DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet" + d + ")");
		sql("DELETE FROM promet" + d);
		sql("DELETE FROM predracs WHERE PREDRACID IN (SELECT ID FROM predrac WHERE SKLAID=24)");
		for (String t : new String[] { "predrac", "cenovnik", "stolovi", "sala", "kontrola" })
			sql("DELETE FROM " + t + " WHERE SKLAID=24");
		sql("DELETE FROM nomen WHERE SIFRA=9171");
		sql("DELETE FROM porez WHERE SIFRA='91V'");
		sql("DELETE FROM skla WHERE ID=24");
	}

	/** The driver's label pressed, the article dialog that opens; article 9171 pressed in it. */
	static JInternalFrame vozacIArtikal(JInternalFrame f) throws Exception {
		Thread.sleep(1000);
		pritisniNatpis(f, "5-Vozac x");
		JInternalFrame artikli = (JInternalFrame) clan(f, "prometKasaStoTouchArtikli");
		assertTrue(naEdt(artikli::isVisible));
		JButton b = naEdt(() -> (JButton) nadjiKomandu(artikli, "artikal;9171"));
		radi(b::doClick);
		return artikli;
	}

	@Test
	void upisNarudzbe() throws Exception {
		JInternalFrame f = otvori(robno(), "unos.vozaca_touch");
		JInternalFrame artikli = vozacIArtikal(f);
		assertEquals("1.00", naEdt(() -> ((javax.swing.JLabel) clan(f, "lblKusur")).getText()));
		// Upiši (an icon button of the report action "narudzba")
		assertEquals(List.of(), radi(() -> ((UnosFrame) artikli).printPressed(new JButton("Upiši"), "Upiši", "narudzba")));
		CursorTableModel r = redovi("SELECT P.VRPROM,P.PUTNIK,PS.NOMENID,PS.KOL,PS.NABCEN,PS.IZND,PS.MALCEN FROM predrac P JOIN predracs PS ON PS.PREDRACID=P.ID"
				+ " WHERE P.SKLAID=24");
		assertEquals(1, r.getRowCount());
		assertEquals("RZ|5|" + broj("SELECT ID FROM nomen WHERE SIFRA=9171"), r.getStringAtCol("VRPROM") + "|" + r.getIntAtCol("PUTNIK") + "|" + r.getIntAtCol("NOMENID"));
		// prices are taken again from the article: its purchase price 1; the selling price by the
		// kind of warehouse, which this screen leaves empty: 0
		iznosi(r, "KOL", 1, "NABCEN", 1, "IZND", 1, "MALCEN", 0);
		// the driver again: his order is read back; Završi writes the bill of it to the driver
		pritisniNatpis(f, "5-Vozac x");
		radi(() -> ((UnosFrame) artikli).printPressed(new JButton("Završi"), "Završi", "racunE"));
		r = redovi("SELECT P.VOZILO,PS.KOL FROM promet P JOIN promets PS ON PS.PROMETID=P.ID WHERE P.SKLAID=24 AND P.VRPROM='IZ'");
		assertEquals(1, r.getRowCount());
		assertEquals(5, r.getIntAtCol("VOZILO"));
		iznosi(r, "KOL", 1);
		assertTrue(pregled().contains("Hljeb x"));
		zatvori(f);
	}

	@Test
	void artikliSeNeZatvarajuSaNarucenim() throws Exception {
		JInternalFrame f = otvori(robno(), "unos.vozaca_touch");
		JInternalFrame artikli = vozacIArtikal(f);
		// the article dialog may close only while the ordered quantity is zero
		radi(() -> ((UnosFrame) artikli).exitPressed(null));
		assertTrue(naEdt(artikli::isVisible));
		zatvori(artikli);
		zatvori(f);
	}

	/** The label aIme on f pressed (released) as the user does. */
	static void pritisniNatpis(JInternalFrame f, String aIme) throws Exception {
		Component natpis = naEdt(() -> nadjiIme(f, aIme));
		radi(() -> {
			for (MouseListener l : natpis.getMouseListeners())
				l.mouseReleased(new MouseEvent(natpis, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
		});
	}

	static Component nadjiIme(Component c, String aIme) {
		if (aIme.equals(c.getName()))
			return c;
		if (c instanceof java.awt.Container)
			for (Component d : ((java.awt.Container) c).getComponents()) {
				Component n = nadjiIme(d, aIme);
				if (n != null)
					return n;
			}
		return null;
	}

	static Component nadjiKomandu(Component c, String aKomanda) {
		if (c instanceof JButton && aKomanda.equals(((JButton) c).getActionCommand()))
			return c;
		if (c instanceof java.awt.Container)
			for (Component d : ((java.awt.Container) c).getComponents()) {
				Component n = nadjiKomandu(d, aKomanda);
				if (n != null)
					return n;
			}
		return null;
	}
}
