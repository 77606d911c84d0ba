/*
 * Copies one stock document (a header row in promet plus its item rows in promets) from a source
 * warehouse to a target warehouse under the same document number. saEkrana reads the typed codes
 * into fields. unosIspravanDo checks them stage by stage and resolves the warehouse codes to row
 * IDs. printPressed runs the full check and refuses to overwrite an existing target document. It
 * then inserts the header copy, looks up its new ID and copies every item row under that ID. The
 * second constructor fixes the type to IZ and also writes a UL copy of the same document on the
 * target.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Only the screen-specific hooks are overridden here. The frame, buttons and the query helpers
 * dodajUslov, dodajUpis, readTab, findCol and insertTab come from ServisFrame.
 */
public class Kloniranje extends ServisFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtSifras1;
	private JTextField txtSifras1Natpis;
	private JTextField txtPrs;
	private JTextField txtPrsNatpis;
	/**
	 * Company year, added as a GODINA condition only when Opcije.viseGodina is set.
	 */
	private int godina = 0;

	private JTextField txtDok_od;

	/**
	 * Warehouse codes as typed. 0 means the field was empty or did not parse.
	 */
	private int sifras = 0;

	private int sifras1 = 0;

	private String vrprom = "";

	/**
	 * Transfer warehouse code. It stays 0 in the IZ-only mode because its row is removed from the
	 * form.
	 */
	private int prs = 0;

	/**
	 * ID of the transfer warehouse, or 0 when none is given. It is used as the PRSID condition
	 * when reading the source header, while every copy written to the target gets PRSID 0.
	 */
	private int prsid = 0;

	private int dok_od = 0;

	/**
	 * Row IDs of the source and target warehouses. Only unosIspravanDo sets them, so printPressed
	 * must run it first.
	 */
	private int sklaid = 0;

	private int sklaid1 = 0;

	/**
	 * When true, a second copy with type UL is written on the target next to the cloned document.
	 */
	boolean kloniranjeIzlaza = false;

	/**
	 * Five-row grid. Row order matters because the second constructor removes index 3 by position.
	 */
	JPanel glavniPanel;

	public Kloniranje(Application aApp) {
		super(aApp);
		setTitle("Kloniranje");
		godina = Procedure.godina_preduzeca;
		pack();
	}

	/**
	 * txtVrprom and glavniPanel are already used here, so super(aApp) must have built the
	 * components and the layout.
	 */
	public Kloniranje(Application aApp, boolean aKloniranjeIzlaza) {
		super(aApp);
		setTitle("Kloniranje izlaza");
		godina = Procedure.godina_preduzeca;
		kloniranjeIzlaza = aKloniranjeIzlaza;
		// The type is fixed to IZ and the user cannot change or tab into it.
		txtVrprom.setText("IZ");
		txtVrprom.setEditable(false);
		txtVrprom.setFocusable(false);
		// Index 3 is the fourth row added in layoutComponentsWest, the transfer warehouse row.
		// Without it prs stays 0, and with type IZ, prsid becomes 0.
		glavniPanel.remove(3);
		// The field can no longer take focus, so the lookup helper is invoked on it directly.
		NazivPoKljucuListener.odreagujZa(txtVrprom);
		pack();
	}

	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		// Each code field gets a validation listener and a name lookup that fills its read-only
		// companion. unosIspravanDo later treats an empty companion as an unknown code.
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(296);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtVrprom = SwingUtil.createSelectAllTextField(55, true);
		// Only the listed type codes can be entered.
		txtVrprom.setDocument(new SelectOneDocument(new String[] { "IZ", "PI", "PU", "UL", "FR", "IP", "PD", "IN", "OT", "NI", "PK", "GR", "MN" }, true));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(296);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

		txtSifras1 = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		txtSifras1.addFocusListener(new ProveraUnosaListener(this));
		txtSifras1.setDocument(new NumberDocument(3));
		txtSifras1Natpis = SwingUtil.createReadOnlyTextField(296);
		txtSifras1.addFocusListener(new NazivPoKljucuListener(txtSifras1, txtSifras1Natpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras1.addKeyListener(KeyListeners.browseSkla(txtSifras1, application));

		txtPrs = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		txtPrs.addFocusListener(new ProveraUnosaListener(this));
		txtPrs.setDocument(new NumberDocument(3));
		txtPrsNatpis = SwingUtil.createReadOnlyTextField(296);
		txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtPrs.addKeyListener(KeyListeners.browseSkla(txtPrs, application));

		txtDok_od = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDok_od.addFocusListener(new ProveraUnosaListener(this));
		txtDok_od.setDocument(new NumberDocument(9));
	}

	protected void layoutComponentsWest(Container aContainer) {
		// Rows are added in this order: source, target, type, transfer warehouse, document number.
		glavniPanel = createGridPane(5, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište sa koga se kopira:", 154));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		glavniPanel.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište na koje se kopira:", 154));
		row.add(txtSifras1);
		row.add(txtSifras1Natpis);
		glavniPanel.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta " + Nazivi.promjene(true), 154));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		glavniPanel.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Prenosno skladište:", 154));
		row.add(txtPrs);
		row.add(txtPrsNatpis);
		glavniPanel.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj dokumenta:", 154));
		row.add(txtDok_od);
		glavniPanel.add(row);
		aContainer.add(glavniPanel);
	}

	/**
	 * The form uses only the west area for inputs and the south area for the button.
	 */
	protected void layoutComponentsEast(Container aContainer) { // do nothing

	}

	protected void layoutComponentsNorth(Container aContainer) { // do nothing

	}

	protected void layoutComponentsSouth(Container aContainer) {
		JPanel buttons = createFlowPane();
		// The single Nastavi button is the form's only action.
		buttons.add(createButton(new IzvStampaPodatakaAction(this, "Nastavi", "")));
		aContainer.add(buttons);
	}

	/**
	 * Deleting, writing and showing a record are not used by this form, so these hooks do nothing.
	 */
	public boolean brisanje() {
		// do nothing
		return false;
	}

	@Override
	public boolean citanje() {
		// Only refreshes the fields from the screen. Returning false reports that no record was
		// read.
		saEkrana();
		return false;
	}

	public boolean upis() {
		// do nothing
		return false;
	}

	public void naEkran() {
		// do nothing
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Unless aControl is one of the input fields, every stage of the check runs, which also
		// refreshes sklaid, sklaid1 and prsid.
		if (unosIspravanDo(aControl)) {
			// Transfer types are stored on the target under another code. For example, source type
			// PU, document 15, is written to the target as U2, document 15, with PRSID 0. Other
			// types keep their own code.
			String vrprom1 = vrprom;
			if (vrprom.equalsIgnoreCase("PU"))
				vrprom1 = "U2";
			if (vrprom.equalsIgnoreCase("PI"))
				vrprom1 = "I2";
			// Each query re-adds its full set of conditions right before the call that uses them.
			dodajUslov("SKLAID", sklaid1);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", vrprom1);
			dodajUslov("DOK", dok_od);
			dodajUslov("PRSID", 0);
			// Any existing target document with the same type, number and year stops the copy
			// before anything is written.
			CursorTableModel rs = findCol("promet", "ID");
			if (!rs.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "Taj dokument  već postoji.");
				SwingUtil.setFocusTo(txtSifras, true);
				return;
			}

			// In IZ mode, a UL document with this number on the target also blocks the copy,
			// because one is written further down.
			if (kloniranjeIzlaza) {
				dodajUslov("SKLAID", sklaid1);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", "UL");
				dodajUslov("DOK", dok_od);
				dodajUslov("PRSID", 0);
				rs = findCol("promet", "ID");
				if (!rs.isEmpty()) {
					SwingUtil.prikaziNeispravanUnos(this, "Taj ulazni dokument  već postoji.");
					SwingUtil.setFocusTo(txtSifras, true);
					return;
				}
			}

			// The source header is selected by its own warehouse, original type and the transfer
			// warehouse ID.
			dodajUslov("SKLAID", sklaid);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", vrprom);
			dodajUslov("DOK", dok_od);
			dodajUslov("PRSID", prsid);
			rs = readTab("promet");
			boolean result = !rs.isEmpty();
			if (!result) {
				SwingUtil.prikaziNeispravanUnos(this, "Taj dokument  ne postoji.");
				SwingUtil.setFocusTo(txtSifras, true);
				return;
			}
			// Source header ID, used later to select its item rows.
			int prometidskla1 = result ? rs.getIntAtCol("ID") : 0;
			dodajUslov("SKLAID", sklaid1);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", vrprom1);
			dodajUslov("DOK", dok_od);
			dodajUslov("PRSID", 0);
			// Header values are copied from the source row. The key columns come from the
			// conditions set just above, so the copy sits on the target warehouse.
			dodajUpis("DPO", rs.getValueAt(0, "DPO"));
			dodajUpis("DPOR", rs.getValueAt(0, "DPOR"));
			dodajUpis("VALUTA", rs.getValueAt(0, "VALUTA"));
			dodajUpis("KOMTID", rs.getIntAtCol("KOMTID"));
			dodajUpis("POSLOVNAID", rs.getIntAtCol("POSLOVNAID"));
			dodajUpis("VOZILO", rs.getIntAtCol("VOZILO"));
			dodajUpis("RACUN", rs.getStringAtCol("RACUN"));
			dodajUpis("OPIS", rs.getStringAtCol("OPIS"));
			dodajUpis("SMJENA", rs.getIntAtCol("SMJENA"));
			dodajUpis("G_R", rs.getStringAtCol("G_R"));
			dodajUpis("KASA_SAT", rs.getIntAtCol("KASA_SAT"));
			dodajUpis("KASA_MIN", rs.getIntAtCol("KASA_MIN"));
			dodajUpis("KARTICA", rs.getStringAtCol("KARTICA"));
			dodajUpis("BR_NAL", rs.getIntAtCol("BR_NAL"));
			// On a failed insert the method returns without a notice, and rows already inserted
			// stay as they are.
			result = insertTab("promet");
			if (!result)
				return;
			dodajUslov("SKLAID", sklaid1);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", vrprom1);
			dodajUslov("DOK", dok_od);
			dodajUslov("PRSID", 0);
			// The new header's ID is fetched again by its key because insertTab returns only
			// success.
			rs = findCol("promet", "ID");
			result = !rs.isEmpty();
			if (!result)
				return;
			int prometidskla2 = result ? rs.getIntAtCol("ID") : 0;
			dodajUslov("PROMETID", prometidskla1);
			// Item rows are read by the source header ID. Each row is re-inserted under the new
			// header with its original RBR, so line order and numbering match the source.
			rs = readTab("promets");
			for (int i = 0; i < rs.getRowCount(); i++) {
				dodajUslov("PROMETID", prometidskla2);
				dodajUslov("RBR", rs.getIntAtCol(i, "RBR"));

				dodajUpis("SERIJA", rs.getStringAtCol(i, "SERIJA"));
				dodajUpis("NOMENID", rs.getIntAtCol(i, "NOMENID"));
				dodajUpis("KOL", rs.getDoubleAtCol(i, "KOL"));
				dodajUpis("STARA", rs.getDoubleAtCol(i, "STARA"));
				dodajUpis("FAKTCEN", rs.getDoubleAtCol(i, "FAKTCEN"));
				dodajUpis("IZNFAKT", rs.getDoubleAtCol(i, "IZNFAKT"));// fakturna vrednost
				dodajUpis("RABAT", rs.getDoubleAtCol(i, "RABAT"));
				dodajUpis("IZNRABAT", rs.getDoubleAtCol(i, "IZNRABAT"));
				dodajUpis("RAZCEN", rs.getDoubleAtCol(i, "RAZCEN"));
				dodajUpis("IZNRAZD", rs.getDoubleAtCol(i, "IZNRAZD"));
				dodajUpis("MALCEN", rs.getDoubleAtCol(i, "MALCEN"));
				dodajUpis("IZNMALD", rs.getDoubleAtCol(i, "IZNMALD"));
				dodajUpis("NABCEN", rs.getDoubleAtCol(i, "NABCEN"));
				dodajUpis("IZND", rs.getDoubleAtCol(i, "IZND"));
				dodajUpis("AKCIZA", rs.getDoubleAtCol(i, "AKCIZA"));
				dodajUpis("TAKSA", rs.getDoubleAtCol(i, "TAKSA"));
				dodajUpis("TROSMAL", rs.getDoubleAtCol(i, "TROSMAL"));
				dodajUpis("IZNRED", rs.getDoubleAtCol(i, "IZNRED"));
				dodajUpis("TROSMAL1", rs.getDoubleAtCol(i, "TROSMAL1"));
				dodajUpis("IZNRED1", rs.getDoubleAtCol(i, "IZNRED1"));
				dodajUpis("POREZID", rs.getIntAtCol(i, "POREZID"));
				dodajUpis("PDV", rs.getDoubleAtCol(i, "PDV"));
				dodajUpis("OZN2", rs.getStringAtCol(i, "OZN2"));
				dodajUpis("ULPDV", rs.getDoubleAtCol(i, "ULPDV"));
				dodajUpis("ULPDVTROS", rs.getDoubleAtCol(i, "ULPDVTROS"));
				dodajUpis("IZPDV", rs.getDoubleAtCol(i, "IZPDV"));
				dodajUpis("SIFKOR", rs.getDoubleAtCol(i, "SIFKOR"));
				dodajUpis("AKC_RABAT", rs.getDoubleAtCol(i, "AKC_RABAT"));
				dodajUpis("RABVEL", rs.getDoubleAtCol(i, "RABVEL"));
				dodajUpis("REDRABAT", rs.getDoubleAtCol(i, "REDRABAT"));
				dodajUpis("IZNOSRAB", rs.getDoubleAtCol(i, "IZNOSRAB"));
				result = insertTab("promets");
				if (!result)
					return;
			}

			// The promets loop reused rs, so the source header is read again before the UL copy.
			if (kloniranjeIzlaza) {
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", vrprom);
				dodajUslov("DOK", dok_od);
				dodajUslov("PRSID", prsid);
				// Same source header, same key as before, so this returns the row already found
				// above.
				rs = readTab("promet");
				dodajUslov("SKLAID", sklaid1);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", "UL");
				dodajUslov("DOK", dok_od);
				dodajUslov("PRSID", 0);
				dodajUpis("DPO", rs.getValueAt(0, "DPO"));
				dodajUpis("DPOR", rs.getValueAt(0, "DPOR"));
				dodajUpis("VALUTA", rs.getValueAt(0, "VALUTA"));
				dodajUpis("KOMTID", rs.getIntAtCol("KOMTID"));
				dodajUpis("POSLOVNAID", rs.getIntAtCol("POSLOVNAID"));
				dodajUpis("VOZILO", rs.getIntAtCol("VOZILO"));
				dodajUpis("RACUN", rs.getStringAtCol("RACUN"));
				dodajUpis("OPIS", rs.getStringAtCol("OPIS"));
				dodajUpis("SMJENA", rs.getIntAtCol("SMJENA"));
				dodajUpis("G_R", rs.getStringAtCol("G_R"));
				dodajUpis("KASA_SAT", rs.getIntAtCol("KASA_SAT"));
				dodajUpis("KASA_MIN", rs.getIntAtCol("KASA_MIN"));
				dodajUpis("KARTICA", rs.getStringAtCol("KARTICA"));
				dodajUpis("BR_NAL", rs.getIntAtCol("BR_NAL"));
				result = insertTab("promet");
				if (!result)
					return;
				dodajUslov("SKLAID", sklaid1);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", "UL");
				dodajUslov("DOK", dok_od);
				dodajUslov("PRSID", 0);
				rs = findCol("promet", "ID");
				result = !rs.isEmpty();
				if (!result)
					return;
				// prometidskla2 now points to the UL header, while prometidskla1 still selects the
				// source lines. The same item rows are therefore copied a second time.
				prometidskla2 = result ? rs.getIntAtCol("ID") : 0;
				dodajUslov("PROMETID", prometidskla1);
				rs = readTab("promets");
				for (int i = 0; i < rs.getRowCount(); i++) {
					dodajUslov("PROMETID", prometidskla2);
					dodajUslov("RBR", rs.getIntAtCol(i, "RBR"));

					dodajUpis("SERIJA", rs.getStringAtCol(i, "SERIJA"));
					dodajUpis("NOMENID", rs.getIntAtCol(i, "NOMENID"));
					dodajUpis("KOL", rs.getDoubleAtCol(i, "KOL"));
					dodajUpis("STARA", rs.getDoubleAtCol(i, "STARA"));
					dodajUpis("FAKTCEN", rs.getDoubleAtCol(i, "FAKTCEN"));
					dodajUpis("IZNFAKT", rs.getDoubleAtCol(i, "IZNFAKT"));// fakturna vrednost
					dodajUpis("RABAT", rs.getDoubleAtCol(i, "RABAT"));
					dodajUpis("IZNRABAT", rs.getDoubleAtCol(i, "IZNRABAT"));
					dodajUpis("RAZCEN", rs.getDoubleAtCol(i, "RAZCEN"));
					dodajUpis("IZNRAZD", rs.getDoubleAtCol(i, "IZNRAZD"));
					dodajUpis("MALCEN", rs.getDoubleAtCol(i, "MALCEN"));
					dodajUpis("IZNMALD", rs.getDoubleAtCol(i, "IZNMALD"));
					dodajUpis("NABCEN", rs.getDoubleAtCol(i, "NABCEN"));
					dodajUpis("IZND", rs.getDoubleAtCol(i, "IZND"));
					dodajUpis("AKCIZA", rs.getDoubleAtCol(i, "AKCIZA"));
					dodajUpis("TAKSA", rs.getDoubleAtCol(i, "TAKSA"));
					dodajUpis("TROSMAL", rs.getDoubleAtCol(i, "TROSMAL"));
					dodajUpis("IZNRED", rs.getDoubleAtCol(i, "IZNRED"));
					dodajUpis("TROSMAL1", rs.getDoubleAtCol(i, "TROSMAL1"));
					dodajUpis("IZNRED1", rs.getDoubleAtCol(i, "IZNRED1"));
					dodajUpis("POREZID", rs.getIntAtCol(i, "POREZID"));
					dodajUpis("PDV", rs.getDoubleAtCol(i, "PDV"));
					dodajUpis("OZN2", rs.getStringAtCol(i, "OZN2"));
					dodajUpis("ULPDV", rs.getDoubleAtCol(i, "ULPDV"));
					dodajUpis("ULPDVTROS", rs.getDoubleAtCol(i, "ULPDVTROS"));
					dodajUpis("IZPDV", rs.getDoubleAtCol(i, "IZPDV"));
					dodajUpis("SIFKOR", rs.getDoubleAtCol(i, "SIFKOR"));
					dodajUpis("AKC_RABAT", rs.getDoubleAtCol(i, "AKC_RABAT"));
					dodajUpis("RABVEL", rs.getDoubleAtCol(i, "RABVEL"));
					dodajUpis("REDRABAT", rs.getDoubleAtCol(i, "REDRABAT"));
					dodajUpis("IZNOSRAB", rs.getDoubleAtCol(i, "IZNOSRAB"));
					result = insertTab("promets");
					if (!result)
						return;
				}
			}

			// Reached only when every insert succeeded.
			SwingUtil.prikaziObavjestenje(this, "Prenos dokumenta sa skladišta: " + sifras + " na skladište: " + sifras1 + " je uspješno obavljen.");
			SwingUtil.setFocusTo(txtSifras, true);
		}
	}

	@Override
	public void saEkrana() {
		// Empty or non-numeric entries become 0, which unosIspravanDo treats as missing.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifras1 = NumberUtil.strToIntDef(txtSifras1.getText().trim(), 0);
		vrprom = txtVrprom.getText().trim();
		prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
		dok_od = NumberUtil.strToIntDef(txtDok_od.getText().trim(), 0);
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		// Leaving the source field itself needs no check yet.
		if (aControl == txtSifras)
			return true;
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// Warehouses are looked up within the current company by code.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		// && binds tighter than ||, so OZNAKA is read only when a row was found. A warehouse
		// marked C is refused unless Procedure.ovlascenje is 4.
		if (!result || Procedure.ovlascenje != 4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C")) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// An empty companion label means the name lookup found nothing for this code.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs1 = readTab("skla");
		boolean result1 = !rs1.isEmpty();
		if (!result1 || (result1 && Procedure.ovlascenje != 4 && rs1.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (aControl == txtSifras1)
			return true;
		if (sifras1 == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras1, true);
			return false;
		}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras1);
		CursorTableModel rs2 = readTab("skla");
		boolean result2 = !rs2.isEmpty();
		// sklaid1 becomes 0 when no target row exists, but the check below then stops the method.
		sklaid1 = result2 ? rs2.getIntAtCol("ID") : 0;
		if (!result2 || Procedure.ovlascenje != 4 && rs2.getStringAtCol("OZNAKA").equalsIgnoreCase("C")) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras1, true);
			return false;
		}
		if (txtSifras1Natpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras1, true);
			return false;
		}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs3 = readTab("skla");
		boolean result3 = !rs3.isEmpty();
		if (!result3 || (result3 && Procedure.ovlascenje != 4 && rs3.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras1, true);
			return false;
		}

		// Leaving the type field makes the transfer warehouse field focusable again.
		if (aControl == txtVrprom) {
			txtPrs.setFocusable(true);
			return true;
		}
		if (vrprom.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " + Nazivi.promjene(false) + ".");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		// The label stays empty for a code the name lookup did not find.
		if (txtVrpromNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + " UL,PU,PI,IN,PD,FR,IP,OT,IZ,IT,IP,PK,MN,GR !");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		if (aControl == txtPrs)
			return true;
		// A transfer warehouse, when given, must exist and pass the same OZNAKA rule. Its ID
		// becomes prsid.
		if (prs != 0) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", prs);
			CursorTableModel rs4 = readTab("skla");
			boolean result4 = !rs4.isEmpty();
			prsid = result4 ? rs4.getIntAtCol("ID") : 0;
			if (!result4 || (Procedure.ovlascenje != 4 && rs4.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtPrs, true);
				return false;
			}
		} else {
			// PU and PI require a transfer warehouse. For example, type PU with an empty transfer
			// field is rejected, while type IZ with an empty field gives prsid 0.
			if (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI")) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru prenosnog skladišta!");
				SwingUtil.setFocusTo(txtPrs, true);
				return false;
			} else {
				prsid = 0;
			}
		}

		if (aControl == txtDok_od)
			return true;
		// The test is on the raw text, so a typed 0 passes here while dok_od is 0.
		if (txtDok_od.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite dokument.");
			SwingUtil.setFocusTo(txtDok_od, true);
			return false;
		}

		return true;
	}

}
