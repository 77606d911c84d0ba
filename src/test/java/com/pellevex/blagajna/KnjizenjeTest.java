package com.pellevex.blagajna;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.blagajna.db.Procedure;
import com.pellevex.blagajna.ui.KnjizenjeBLazic;
import com.pellevex.osnova.registri.PrikazZaKnjizenjeNovi;

import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Posting the cash book to finance (Knjiženje u finansije) by the scheme of Podešavanje konta. */
class KnjizenjeTest extends BlagajnaTestBase {

	private JInternalFrame f;

	@BeforeEach
	void podaci() throws Exception {
		int p = Procedure.sifra_preduzeca;
		sql("DELETE FROM blagajna WHERE SIFRA=?", p);
		sql("DELETE FROM nal WHERE SIFRA=? AND NALOG IN (310,311)", p);
		sql("DELETE FROM vezabl WHERE SIFRAP=?", p);
		stavka(1, 1, 1, "2026-03-10", "Uplata pazara", 100);
		stavka(2, 1, 1, "2026-03-10", "Gorivo", 40);
		stavka(1, 2, 1, "2026-03-11", "Uplata", 30);
		f = otvori("servis.knjizenje");
		upisi(f, "txtDatumOd", "10.03.2026");
		upisi(f, "txtDatumDo", "11.03.2026");
	}

	/** Shows the postings and writes them (Upis of the posting view). */
	private void proknjizi() throws Exception {
		List<JInternalFrame> prije = List.of(pokreni().getDesktop().getAllFrames());
		assertEquals(List.of(), pritisni(f, "Prikaz knjiženja >>"));
		PrikazZaKnjizenjeNovi prikaz = null;
		for (JInternalFrame fr : pokreni().getDesktop().getAllFrames())
			if (fr instanceof PrikazZaKnjizenjeNovi && !prije.contains(fr))
				prikaz = (PrikazZaKnjizenjeNovi) fr;
		assertNotNull(prikaz);
		assertEquals(5, prikaz.getTable().getRowCount());
		assertEquals(List.of("Knjiženje je završeno."), pritisni(prikaz, "Upis"));
	}

	@Test
	void knjizenjeUpisujeStavkeIZbirBlagajnePoDanu() throws Exception {
		// general scheme (ORGID 0): the cash account and finance kind 6
		sql("INSERT INTO vezabl (SIFRAP,TIP,ORGID,RBR,VRSTA,KONTOID) VALUES (?,1,0,1,6,?)", Procedure.sifra_preduzeca, kontoBlagajne);
		proknjizi();
		// each item on its own account with the sides swapped, then the day's cash total; each day
		// is its own order (month*100+day) and balances
		CursorTableModel nal = redovi("SELECT NALOG,RED,KONTID,DUGUJE,POTRAZ,VRSTA FROM nal WHERE SIFRA=? AND NALOG IN (310,311)"
				+ " ORDER BY NALOG,RED", Procedure.sifra_preduzeca);
		assertEquals(5, nal.getRowCount());
		assertEquals(List.of(310, 1, kontoTroska, 0.0, 100.0, 6), nal.getRow(0));
		assertEquals(List.of(310, 2, kontoTroska, 40.0, 0.0, 6), nal.getRow(1));
		assertEquals(List.of(310, 3, kontoBlagajne, 100.0, 40.0, 6), nal.getRow(2));
		assertEquals(List.of(311, 1, kontoTroska, 0.0, 30.0, 6), nal.getRow(3));
		assertEquals(List.of(311, 2, kontoBlagajne, 30.0, 0.0, 6), nal.getRow(4));
		zatvori(f);
	}

	/** A day opening with a zero entry still closes the day before on its own order. */
	@Test
	void nultaStavkaNaPocetkuDanaNeSpajaDane() throws Exception {
		stavka(1, 2, 0, "2026-03-11", "Nula", 0);
		sql("INSERT INTO vezabl (SIFRAP,TIP,ORGID,RBR,VRSTA,KONTOID) VALUES (?,1,0,1,6,?)", Procedure.sifra_preduzeca, kontoBlagajne);
		proknjizi();
		CursorTableModel nal = redovi("SELECT NALOG,DUGUJE,POTRAZ FROM nal WHERE SIFRA=? AND NALOG IN (310,311) AND KONTID=?"
				+ " ORDER BY NALOG", Procedure.sifra_preduzeca, kontoBlagajne);
		assertEquals(List.of(List.of(310, 100.0, 40.0), List.of(311, 30.0, 0.0)), List.of(nal.getRow(0), nal.getRow(1)));
		zatvori(f);
	}

	/** A zero entry of another unit ending the period leaves the last day's total on the cash account. */
	@Test
	void nultaStavkaNaKrajuNeMijenjaKontoZbira() throws Exception {
		int p = Procedure.sifra_preduzeca;
		sql("INSERT INTO blagajna (SIFRA,ORGJEDID,VRSTA,NALOG,RED,DATN,OPIS,KONTID,DUGUJE,POTRAZ) VALUES (?,?,1,3,1,'2026-03-11','Nula',?,0,0)",
				p, orgId + 1, kontoTroska);
		sql("INSERT INTO vezabl (SIFRAP,TIP,ORGID,RBR,VRSTA,KONTOID) VALUES (?,1,0,1,6,?),(?,1,?,1,6,?)", p, kontoBlagajne, p, orgId + 1, kontoTroska);
		proknjizi();
		CursorTableModel nal = redovi("SELECT KONTID,DUGUJE,POTRAZ FROM nal WHERE SIFRA=? AND NALOG=311 ORDER BY RED", p);
		assertEquals(List.of(kontoBlagajne, 30.0, 0.0), nal.getRow(nal.getRowCount() - 1));
		zatvori(f);
	}

	/** Posting by warehouse (option of company add-on 54: KnjizenjeBLazic) of 10-11 March; the id of the cash warehouse. */
	private int knjiziPoSkladistu() throws Exception {
		int p = Procedure.sifra_preduzeca;
		zatvori(f);
		sql("DELETE FROM skla WHERE SIFRAP=? AND SIFRA=?", p, p);
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV) VALUES (?,?,'Blagajna')", p, p);
		int sklaId = broj("SELECT ID FROM skla WHERE SIFRAP=? AND SIFRA=?", p, p);
		sql("DELETE FROM veza1 WHERE SKLAID=? AND VRPROM='BL'", sklaId);
		sql("INSERT INTO veza1 (SKLAID,VRPROM,KONTOID,VRSTA) VALUES (?,'BL',?,6)", sklaId, kontoBlagajne);
		sql("UPDATE opcijepom SET OPCIJA='D', IZNOS=54 WHERE SIFRA=225");
		Opcija.ucitajPonovoOpcije();
		try {
			f = otvori("servis.knjizenje");
			assertInstanceOf(KnjizenjeBLazic.class, f);
			upisi(f, "txtSifras", "" + p);
			upisi(f, "txtDatumOd", "10.03.2026");
			upisi(f, "txtDatumDo", "11.03.2026");
			proknjizi();
		} finally {
			sql("UPDATE opcijepom SET OPCIJA='N', IZNOS=0 WHERE SIFRA=225");
			Opcija.ucitajPonovoOpcije();
		}
		return sklaId;
	}

	/** With the option of company add-on 54 posting goes by warehouse (veza1) in KnjizenjeBLazic. */
	@Test
	void knjizenjePoSkladistuUpisujeIstoKnjizenje() throws Exception {
		int p = Procedure.sifra_preduzeca, sklaId = knjiziPoSkladistu();
		CursorTableModel nal = redovi("SELECT NALOG,RED,KONTID,DUGUJE,POTRAZ,SKLAID FROM nal WHERE SIFRA=? AND NALOG IN (310,311)"
				+ " ORDER BY NALOG,RED", p);
		assertEquals(5, nal.getRowCount());
		assertEquals(List.of(310, 3, kontoBlagajne, 100.0, 40.0, sklaId), nal.getRow(2));
		assertEquals(List.of(311, 2, kontoBlagajne, 30.0, 0.0, sklaId), nal.getRow(4));
		zatvori(f);
	}


	/** A cash entry with a partner keeps the partner on its posting (KnjizenjeBLazic). */
	@Test
	void knjizenjePoSkladistuNosiKomitenta() throws Exception {
		int p = Procedure.sifra_preduzeca;
		sql("DELETE FROM komt WHERE SIFRAP=? AND SIFRA=9301", p);
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV) VALUES (?,9301,'Kupac blagajne')", p);
		int komtId = broj("SELECT ID FROM komt WHERE SIFRAP=? AND SIFRA=9301", p);
		sql("UPDATE blagajna SET KOMTID=? WHERE SIFRA=? AND OPIS='Uplata pazara'", komtId, p);
		try {
			knjiziPoSkladistu();
		} finally {
			sql("DELETE FROM komt WHERE SIFRAP=? AND SIFRA=9301", p);
		}
		assertEquals(komtId, broj("SELECT KOMTID FROM nal WHERE SIFRA=? AND NALOG=310 AND RED=1", p));
		zatvori(f);
	}

	@Test
	void bezSemeKnjizenjaNemaPrikaza() throws Exception {
		assertEquals(List.of("Ne postoji šema knjizenja za biranu organizacionu jedinicu."), pritisni(f, "Prikaz knjiženja >>"));
		assertEquals(0, broj("SELECT COUNT(*) FROM nal WHERE SIFRA=? AND NALOG IN (310,311)", Procedure.sifra_preduzeca));
		zatvori(f);
	}
}
