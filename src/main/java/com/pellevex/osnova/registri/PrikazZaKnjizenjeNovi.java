/*
 * Shows rows prepared by another window, such as the ESTEH transfer, and on upis inserts each of
 * them into nal. Values are read by column name and converted leniently, so a row may lack
 * optional columns and they are written as 0 or empty text. After a successful upis,
 * posleUspeleAkcije confirms, closes the window and returns focus to the field the caller passed
 * in. The constructors differ only in how the year is chosen and in the order number added to the
 * title.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Container;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shows the postings an app has prepared for the finance journal (one row per nal item: NALOG,
 * RBR, KONTO/KONTID, DUGUJE, POTRAZ ...) and, on Upis, writes them into nal. Focus then goes back
 * to the caller's field.
 */
public class PrikazZaKnjizenjeNovi extends UnosFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * The caller's model is shown and read directly, not copied.
	 */
	private final CursorTableModel knjizenje;
	private final int godina;
	/**
	 * The SKLAID written for rows whose model has no SKLAID column; the ESTEH transfer passes 0.
	 */
	private final int sklaid;
	private final String vrprom;
	private final JTextField txtFokus;
	private JTextField txtNaslov;

	public PrikazZaKnjizenjeNovi(Application aApp, CursorTableModel aKnjizenje, int aSklaid, int aGodina,
			String aVrprom, int aDok, int aPrsid, Date aDatum, int aNalog, JTextField aTxtFokus) {
		super(aApp, 800, 300);
		knjizenje = aKnjizenje;
		sklaid = aSklaid;
		godina = aGodina;
		vrprom = aVrprom;
		txtFokus = aTxtFokus;
		setTitle("Prikaz za knjiženje " + (aVrprom == null ? "" : aVrprom));
		// The count is taken once, when the window is built.
		txtNaslov.setText("Stavki za knjiženje: " + knjizenje.getRowCount() + ". Upis knjiži stavke u finansije.");
		tblSpisak.setModel(knjizenje);
		configureTable();
		pack();
	}

	/** With the order number aNalogKnjizenja the rows are posted to, shown in the title. */
	public PrikazZaKnjizenjeNovi(Application aApp, CursorTableModel aKnjizenje, int aSklaid, int aGodina,
			String aVrprom, int aDok, int aPrsid, Date aDatum, int aNalog, JTextField aTxtFokus, int aNalogKnjizenja) {
		this(aApp, aKnjizenje, aSklaid, aGodina, aVrprom, aDok, aPrsid, aDatum, aNalog, aTxtFokus);
		if (aNalogKnjizenja != 0) {
			setTitle(getTitle() + " - nalog " + aNalogKnjizenja);
		}
	}

	/** Za tekucu godinu preduzeca. */
	public PrikazZaKnjizenjeNovi(Application aApp, CursorTableModel aKnjizenje, int aSklaid,
			String aVrprom, int aDok, int aPrsid, Date aDatum, int aNalog, JTextField aTxtFokus) {
		// This constructor posts into the company's current year.
		this(aApp, aKnjizenje, aSklaid, com.pellevex.basetools.db.Procedure.godina_preduzeca, aVrprom, aDok, aPrsid,
				aDatum, aNalog, aTxtFokus);
	}

	@Override
	protected void initComponents() {
		txtNaslov = SwingUtil.createReadOnlyTextField(700);
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(txtNaslov);
		aContainer.add(row);
	}

	/**
	 * A missing column gives null, which each converter below turns into 0, an empty text or the
	 * fallback date.
	 */
	private Object vrijednost(int aRow, String aKolona) {
		int col = knjizenje.findColumn(aKolona);
		return col < 0 ? null : knjizenje.getValueAt(aRow, col);
	}

	/**
	 * Numbers are truncated by intValue, so 3.9 gives 3; a null or unparsable text gives 0.
	 */
	private int cijeliBroj(int aRow, String aKolona) {
		Object v = vrijednost(aRow, aKolona);
		if (v instanceof Number) {
			return ((Number) v).intValue();
		}
		try {
			return v == null ? 0 : Integer.parseInt(v.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Numbers are used as they are; a text is parsed with Double.parseDouble, so "100,50" with a
	 * comma fails and gives 0.
	 */
	private double iznos(int aRow, String aKolona) {
		Object v = vrijednost(aRow, aKolona);
		if (v instanceof Number) {
			return ((Number) v).doubleValue();
		}
		try {
			return v == null ? 0 : Double.parseDouble(v.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private String tekst(int aRow, String aKolona) {
		Object v = vrijednost(aRow, aKolona);
		return v == null ? "" : v.toString();
	}

	/**
	 * A value that is not a Date and does not parse gets a fixed fallback date instead of null.
	 */
	private Date datum(int aRow, String aKolona) {
		Object v = vrijednost(aRow, aKolona);
		if (v instanceof Date) {
			return (Date) v;
		}
		Date d = v == null ? null : Util.strToDate(v.toString().trim());
		return d != null ? d : Util.strToDate("01.01.0001");
	}

	/**
	 * Writes every row as a nal item keyed by company, (year), (type), order and row. A row without
	 * KONTID gets it from KONTO. Stops at the first failed write.
	 */
	@Override
	public boolean upis() {
		// An empty model is refused before any insert.
		if (knjizenje.getRowCount() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Nema stavki za knjiženje!");
			return false;
		}
		for (int i = 0; i < knjizenje.getRowCount(); i++) {
			int kontid = cijeliBroj(i, "KONTID");
			// Only a row without an account ID but with an account code gets a lookup; a row with
			// neither is written with KONTID 0.
			if (kontid == 0 && tekst(i, "KONTO").trim().length() > 0) {
				if (Opcije.kontpred) {
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				}
				dodajUslov("KONTO", tekst(i, "KONTO").trim());
				CursorTableModel rs = findCol("kont", "ID");
				kontid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
			}
			// The key is the company, the year when several years are kept, the type with fin_vk,
			// the order and RBR as RED.
			dodajUslov("SIFRA", Procedure.sifra_preduzeca);
			if (Opcije.viseGodina) {
				dodajUslov("GODINA", godina);
			}
			if (Opcije.fin_vk) {
				dodajUslov("VRSTA", cijeliBroj(i, "VRSTA"));
			}
			dodajUslov("NALOG", cijeliBroj(i, "NALOG"));
			dodajUslov("RED", cijeliBroj(i, "RBR"));
			// Without fin_vk the type is not part of the key, but it is still written as data.
			if (!Opcije.fin_vk) {
				dodajUpis("VRSTA", cijeliBroj(i, "VRSTA"));
			}
			dodajUpis("DATD", datum(i, "DATUM"));
			dodajUpis("DATN", datum(i, "DATN"));
			dodajUpis("VALUTA", datum(i, "VALUTA"));
			dodajUpis("KONTID", kontid);
			dodajUpis("KOMTID", cijeliBroj(i, "KOMTID"));
			dodajUpis("OPIS", tekst(i, "OPIS"));
			dodajUpis("RACUN", tekst(i, "RACUN"));
			dodajUpis("DUGUJE", iznos(i, "DUGUJE"));
			dodajUpis("POTRAZ", iznos(i, "POTRAZ"));
			dodajUpis("ORGID", cijeliBroj(i, "ORGID"));
			dodajUpis("RJID", cijeliBroj(i, "RJID"));
			dodajUpis("MJESTOTROSKAID", cijeliBroj(i, "MJESTOTROSKAID"));
			// A SKLAID column in the model takes precedence over the value passed to the
			// constructor.
			dodajUpis("SKLAID", knjizenje.findColumn("SKLAID") >= 0 ? cijeliBroj(i, "SKLAID") : sklaid);
			dodajUpis("PDV_DOD", tekst(i, "PDV_DOD"));
			if (knjizenje.findColumn("KUPACID") >= 0) {
				dodajUpis("KUPACID", cijeliBroj(i, "KUPACID"));
			}
			// The VAL, DUGUJEV and POTRAZV amounts are written only when the model has a VAL
			// column.
			if (knjizenje.findColumn("VAL") >= 0) {
				dodajUpis("VAL", iznos(i, "VAL"));
				dodajUpis("DUGUJEV", iznos(i, "DUGUJEV"));
				dodajUpis("POTRAZV", iznos(i, "POTRAZV"));
			}
			dodajUpis("KNJIZENO", "D");
			dodajUpis("SIFKOR", Procedure.sifra_korisnika);
			if (!insertTab("nal")) {
				// The item number is 1-based, so a failure on the third row names "stavke 3"
				// together with vrprom.
				SwingUtil.prikaziNeispravanUnos(this, "Greška pri knjiženju stavke " + (i + 1) + " (" + vrprom + ")!");
				return false;
			}
		}
		return true;
	}

	@Override
	public void posleUspeleAkcije() {
		SwingUtil.prikaziInformaciju(this, "Knjiženje je završeno.");
		close();
		if (txtFokus != null) {
			SwingUtil.setFocusTo(txtFokus, true);
		}
	}
}
