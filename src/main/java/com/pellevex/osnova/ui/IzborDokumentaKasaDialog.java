/*
 * Modal till dialog with three constructors that all end in the last one: the first has no slip or
 * vehicle, and the second has no refund date. The constructor fills the fields from the caller's
 * values and looks up the proposed client. okPressed checks a changed document number against
 * promet through dokumentPostoji and the client through komitent. Only when both pass does it
 * store the entries in racuni, vozilo, datumPovrata and podaci for the getters. Subclasses
 * override dokumentPostoji, createDialogArea and okPressed, and reuse broj and red.
 */
package com.pellevex.osnova.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Till: before printing, the cashier confirms or changes the document number, the fiscal number,
 * the VAT refund number and date, the client (code, then name/address/place/ID are read from
 * komt), the vehicle and the slip number. aFilter holds SKLAID, (GODINA), VRPROM and PRSID of the
 * till's documents: a changed document number must exist among them.
 */
public class IzborDokumentaKasaDialog extends OsnovaDialog {

	private static final long serialVersionUID = 1L;

	protected JTextField txtSkla, txtRacun, txtFisk, txtBrpdv, txtDatumPovrata, txtKomitent, txtKomitentNaziv,
			txtVozilo, txtSlip, txtSaldo;
	protected ArrayList<Object> filter;
	/**
	 * The number the dialog opened with; keeping it needs no database check.
	 */
	protected int pocetniRacun;
	/**
	 * Indexes 1 to 3 are used, and index 0 stays 0.
	 */
	protected int[] racuni = new int[4];
	protected int komitent;
	protected int vozilo;
	protected Date datumPovrata;
	/**
	 * Indexes 1 to 5 are used. The array is replaced on each OK, so a cleared client leaves no old
	 * data.
	 */
	protected String[] podaci = { "", "", "", "", "", "" };

	public IzborDokumentaKasaDialog(Frame aOwner, int aSifras, String aNazivSkla, String aVrstaSkla, String aG_r,
			int aBrpdv, Date aDatumPovrata, int aRacun, int aKomitent, double aSaldo, ArrayList<Object> aFilter,
			Application aApp) {
		// Without slip and vehicle, so the slip is empty and the vehicle is 0.
		this(aOwner, aSifras, aNazivSkla, aVrstaSkla, aG_r, aBrpdv, aDatumPovrata, "", aRacun, aKomitent, 0, aSaldo,
				aFilter, aApp);
	}

	public IzborDokumentaKasaDialog(Frame aOwner, int aSifras, String aNazivSkla, String aVrstaSkla, String aG_r,
			int aBrpdv, String aSlip, int aRacun, int aKomitent, int aVozilo, double aSaldo, ArrayList<Object> aFilter,
			Application aApp) {
		// Without a refund date, so the date field starts empty.
		this(aOwner, aSifras, aNazivSkla, aVrstaSkla, aG_r, aBrpdv, null, aSlip, aRacun, aKomitent, aVozilo, aSaldo,
				aFilter, aApp);
	}

	public IzborDokumentaKasaDialog(Frame aOwner, int aSifras, String aNazivSkla, String aVrstaSkla, String aG_r,
			int aBrpdv, Date aDatumPovrata, String aSlip, int aRacun, int aKomitent, int aVozilo, double aSaldo,
			ArrayList<Object> aFilter, Application aApp) {
		super(aOwner, true);
		setTitle("Izbor dokumenta (" + (aG_r == null ? "" : aG_r) + ")");
		// A null filter becomes an empty list, so dokumentPostoji always has a list to copy.
		filter = aFilter == null ? new ArrayList<Object>() : aFilter;
		pocetniRacun = aRacun;
		txtSkla.setText(aSifras + " - " + (aNazivSkla == null ? "" : aNazivSkla) + " "
				+ (aVrstaSkla == null ? "" : aVrstaSkla));
		txtRacun.setText(String.valueOf(aRacun));
		// The fiscal number always starts blank.
		txtFisk.setText("");
		// Zero means "not given" and shows as an empty field, as it does for the client and the
		// vehicle.
		txtBrpdv.setText(aBrpdv == 0 ? "" : String.valueOf(aBrpdv));
		txtDatumPovrata.setText(aDatumPovrata == null ? "" : Util.formatDate(aDatumPovrata));
		txtKomitent.setText(aKomitent == 0 ? "" : String.valueOf(aKomitent));
		// The proposed client's name is shown at once. komitent also fills podaci here, although
		// okPressed rebuilds them.
		txtKomitentNaziv.setText(komitent(aKomitent) ? podaci[1] : "");
		txtVozilo.setText(aVozilo == 0 ? "" : String.valueOf(aVozilo));
		txtSlip.setText(aSlip == null ? "" : aSlip);
		txtSaldo.setText(NumberUtil.formatNumber(aSaldo).trim());
		pack();
	}

	@Override
	protected Container createDialogArea() {
		JPanel panel = new JPanel(new GridLayout(0, 1));
		txtSkla = SwingUtil.createReadOnlyTextField(300);
		txtRacun = broj();
		txtFisk = broj();
		txtBrpdv = broj();
		txtDatumPovrata = SwingUtil.createSelectAllTextField(90, true);
		txtDatumPovrata.setDocument(new DateDocument());
		txtKomitent = broj();
		txtKomitentNaziv = SwingUtil.createReadOnlyTextField(250);
		txtVozilo = broj();
		txtSlip = SwingUtil.createSelectAllTextField(150, true);
		txtSaldo = SwingUtil.createReadOnlyTextField(120, SwingConstants.RIGHT);
		panel.add(red("Skladište:", txtSkla));
		panel.add(red("Broj računa:", txtRacun));
		panel.add(red("Fiskalni broj:", txtFisk));
		panel.add(red("Broj povrata PDV:", txtBrpdv, SwingUtil.createJLabel(" Datum:", 60), txtDatumPovrata));
		panel.add(red("Komitent:", txtKomitent, txtKomitentNaziv));
		panel.add(red("Vozilo:", txtVozilo));
		panel.add(red("Slip broj:", txtSlip));
		panel.add(red("Saldo:", txtSaldo));
		return panel;
	}

	protected static JTextField broj() {
		JTextField polje = SwingUtil.createSelectAllTextField(90, true, SwingConstants.RIGHT);
		// Right-aligned, 90 pixels wide, with NumberDocument(9). It is static and protected so
		// subclasses build their number fields the same way.
		polje.setDocument(new NumberDocument(9));
		return polje;
	}

	protected static JPanel red(String aNatpis, java.awt.Component... aPolja) {
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Every label is 130 pixels wide so the fields of all rows line up, and the fields follow
		// in the order given.
		row.add(SwingUtil.createJLabel(aNatpis, 130));
		for (java.awt.Component c : aPolja) {
			row.add(c);
		}
		return row;
	}

	/** Reads client aSifra into podaci 1-4 (name, address, place, ID); false if there is none. */
	protected boolean komitent(int aSifra) {
		// Code 0 means no client and skips the query.
		if (aSifra == 0) {
			return false;
		}
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(aSifra);
		// With Opcije.komtpred, the company code is bound after the client code, in the order of
		// the placeholders.
		if (Opcije.komtpred) {
			params.add(Procedure.sifra_preduzeca);
		}
		// The LEFT OUTER JOIN keeps a client whose place code has no mesto row.
		CursorTableModel rs = DataCollector.vratiKursorZa("SELECT K.NAZIV, K.ADRESA, M.NAZIV AS MJESTO, K.ID"
				+ " FROM komt AS K LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE K.SIFRA = ?"
				+ (Opcije.komtpred ? " AND K.SIFRAP = ?" : ""), params);
		if (rs.isEmpty()) {
			return false;
		}
		podaci[1] = rs.getStringAtCol("NAZIV");
		podaci[2] = rs.getStringAtCol("ADRESA");
		podaci[3] = rs.getStringAtCol("MJESTO");
		// The ID is held as text, so 3451 becomes "3451".
		podaci[4] = String.valueOf(rs.getIntAtCol("ID"));
		return true;
	}

	/** A document number other than the proposed one must exist among the till's documents. */
	protected boolean dokumentPostoji(int aDok) {
		// A copy, so appending the document number does not grow the caller's filter list on each
		// check.
		ArrayList<Object> params = new ArrayList<Object>(filter);
		params.add(aDok);
		// The GODINA placeholder is present only with Opcije.viseGodina, so the filter must then
		// hold the year in second place. DOK is always bound last.
		String sql = "SELECT DOK FROM promet WHERE SKLAID = ?" + (Opcije.viseGodina ? " AND GODINA = ?" : "")
				+ " AND VRPROM = ? AND PRSID = ? AND DOK = ?";
		return !DataCollector.vratiKursorZa(sql, params).isEmpty();
	}

	@Override
	protected void okPressed() {
		int racun = NumberUtil.strToIntDef(txtRacun.getText().trim(), 0);
		// A blank or 0 number and the proposed number both skip the check. For example, with 57
		// proposed, typing 60 queries promet for 60, while typing 57 does not.
		if (racun != 0 && racun != pocetniRacun && !dokumentPostoji(racun)) {
			SwingUtil.prikaziNeispravanUnos(this, "Dokument " + racun + " ne postoji!");
			SwingUtil.setFocusTo(txtRacun, true);
			return;
		}
		komitent = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
		// Cleared before the lookup, so a removed client leaves entries 1 to 4 empty rather than
		// holding the earlier client's data.
		podaci = new String[] { "", "", "", "", "", "" };
		// An empty client field gives 0 and is accepted; a code with no komt row keeps the dialog
		// open.
		if (komitent != 0 && !komitent(komitent)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta!");
			SwingUtil.setFocusTo(txtKomitent, true);
			return;
		}
		// The number entries, date, vehicle and slip are stored only after both checks pass.
		racuni[1] = racun;
		racuni[2] = NumberUtil.strToIntDef(txtFisk.getText().trim(), 0);
		racuni[3] = NumberUtil.strToIntDef(txtBrpdv.getText().trim(), 0);
		datumPovrata = Util.strToDate(txtDatumPovrata.getText().trim());
		vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
		podaci[5] = txtSlip.getText().trim();
		super.okPressed();
	}

	/** 1 document number, 2 fiscal number, 3 VAT refund number (0 when not given). */
	public int izabraniRacuni(int aKoji) {
		// Any other index, e.g. 0 or 4, gives 0.
		return aKoji >= 1 && aKoji <= 3 ? racuni[aKoji] : 0;
	}

	public Date datumPovrata() {
		return datumPovrata;
	}

	public int izabraniKomitent() {
		return komitent;
	}

	public int izabranoVozilo() {
		return vozilo;
	}

	/** 1 name, 2 address, 3 place, 4 komt ID of the client, 5 the slip number. */
	public String izabraniKomitentPodaci(int aKoji) {
		// Any other index gives the empty string.
		return aKoji >= 1 && aKoji <= 5 ? podaci[aKoji] : "";
	}
}
