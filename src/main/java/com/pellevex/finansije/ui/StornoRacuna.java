/*
 * Reverses an invoice posting line in the nal table. A caller fills the read-only fields with
 * client, posting and invoice data and the date defaults to today; the user can change only the
 * date. printPressed reads nalog, red and the date, looks up the original nal row, and if one
 * exists inserts a new row with negated amounts before closing the frame. The other ServisFrame
 * hooks report failure or do nothing, so records are written only through printPressed.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class StornoRacuna extends ServisFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtKomt;
	private JTextField txtNaziv;
	private JTextField txtVrsta;
	private JTextField txtNalog;
	private JTextField txtRed;
	private JTextField txtDatum;
	private JTextField txtIznos;
	private JTextField txtRacun;

	/**
	 * Only these three values are read back from the screen by saEkrana; the other fields are for
	 * display only.
	 */
	private Date datum = null;
	private int nalog = 0;
	private int red = 0;

	public StornoRacuna(Application aApp) {
		super(aApp);
		setTitle("Storno Racuna");
		pack();
	}

	/**
	 * Copies the caller's posting line into the read-only fields and puts today's date into the
	 * single editable field.
	 */
	public StornoRacuna(Application aApp, int akomt, String anazivkomt, int avrsta, int analog, int ared, String aracun,
			Double aiznos) {
		super(aApp);
		setTitle("Storno Racuna");
		pack();
		txtKomt.setText(akomt + "");
		txtNaziv.setText(anazivkomt + "");
		txtVrsta.setText(avrsta + "");
		txtNalog.setText(analog + "");
		txtRed.setText(ared + "");
		txtRacun.setText(aracun + "");
		txtIznos.setText(aiznos + "");
		txtDatum.setText(Util.formatDate(new Date()) + "");

	}

	protected void initComponents() {

		txtKomt = SwingUtil.createReadOnlyTextField(50);
		txtNaziv = SwingUtil.createReadOnlyTextField(345);
		txtVrsta = SwingUtil.createReadOnlyTextField(50);
		txtNalog = SwingUtil.createReadOnlyTextField(50);
		txtRed = SwingUtil.createReadOnlyTextField(50);
		txtRacun = SwingUtil.createReadOnlyTextField(100);
		txtIznos = SwingUtil.createReadOnlyTextField(130);
		// txtDatum is the only editable field; its parsed value is used for DATD, VALUTA and
		// MESECID of the new row.
		txtDatum = SwingUtil.createSelectAllTextField(130, true);
		txtDatum.setDocument(new DateDocument());

	}

	protected void layoutComponentsSouth(Container aContainer) {
		JPanel buttons = createFlowPane();
		buttons.add(createButton(new IzvStampaPodatakaAction(this, "Storno Računa", "")));
		aContainer.add(buttons);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		// Four rows: client code and name, posting vrsta/nalog/red, invoice with amount, and the
		// editable date.
		JPanel content = createGridPane(4, 1);

		JPanel row;
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 70));
		row.add(txtKomt);
		row.add(txtNaziv);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Nalog:", 70));
		row.add(txtVrsta);
		row.add(txtNalog);
		row.add(txtRed);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Račun:", 70));
		row.add(txtRacun);
		row.add(SwingUtil.createJLabel("Iznos:", 30));
		row.add(txtIznos);
		content.add(row);
		aContainer.add(content);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum:", 70));
		row.add(txtDatum);
		content.add(row);
		aContainer.add(content);

	}

	public void printPressed(Component aControl, String aName, String aReport) {

		saEkrana();

		ArrayList<Object> params = new ArrayList<Object>();

		// Lookup parameters in placeholder order: company, a fixed vrsta of 99, and nalog and red
		// from the screen. txtVrsta is never read.
		params.add(new Integer(Procedure.sifra_preduzeca));
		params.add(99);
		params.add(nalog);
		params.add(red);

		String sql = "SELECT * FROM nal AS N where N.SIFRA = ? and VRSTA=? AND NALOG=? AND RED=? ";

		CursorTableModel pom_kartica = DataCollector.vratiKursorZa(sql, params);

		// When no original row matches, nothing is written and the frame stays open.
		if (!pom_kartica.isEmpty()) {
			// Conditions and values are staged through dodajUslov and dodajUpis and written by
			// insertTab("nal"). The new row goes under VRSTA 59 with the same nalog and red.
			dodajUslov("SIFRA", Procedure.sifra_preduzeca);
			dodajUslov("VRSTA", 59);
			dodajUslov("NALOG", nalog);
			dodajUslov("RED", red);

			// DATN, DATD, KOMTID, OPIS, KONTID, ORGID, RJID, DUGUJE, POTRAZ, VALUTA,
			// RACUN, SKLAID, MESECID, ULPDV_NE, SIFKOR, DATUM_U, KATEGORIJA, CVODA, SALDO,
			// IZNVODA, PDVVODA, IZPDV
			dodajUpis("DATN", pom_kartica.getDateAtCol("DATN"));
			dodajUpis("DATD", datum);
			dodajUpis("KOMTID", pom_kartica.getIntAtCol("KOMTID"));
			dodajUpis("OPIS", ("ST.RAC. " + pom_kartica.getStringAtCol("RACUN")));
			dodajUpis("KONTID", pom_kartica.getIntAtCol("KONTID"));
			dodajUpis("ORGID", pom_kartica.getIntAtCol("ORGID"));
			dodajUpis("RJID", pom_kartica.getIntAtCol("RJID"));
			// Amount columns are negated so the new row cancels the original; for example, DUGUJE
			// 1500.0 becomes -1500.0. CVODA is copied unchanged.
			dodajUpis("DUGUJE", pom_kartica.getDoubleAtCol("DUGUJE") * -1.0);
			dodajUpis("POTRAZ", pom_kartica.getDoubleAtCol("POTRAZ") * -1.0);
			dodajUpis("VALUTA", datum);
			dodajUpis("RACUN", pom_kartica.getStringAtCol("RACUN"));
			dodajUpis("SKLAID", pom_kartica.getIntAtCol("SKLAID"));
			// Date.getMonth is zero-based, so adding 1 gives a month from 1 to 12; a March date
			// gives 3.
			dodajUpis("MESECID", datum.getMonth() + 1);
			dodajUpis("ULPDV_NE", 0);
			dodajUpis("SIFKOR", Procedure.sifra_korisnika);
			// DATUM_U records the current time, while DATD and VALUTA take the date entered on
			// screen.
			dodajUpis("DATUM_U", new Date());
			dodajUpis("KATEGORIJA", pom_kartica.getIntAtCol("KATEGORIJA"));
			dodajUpis("CVODA", pom_kartica.getDoubleAtCol("CVODA"));
			dodajUpis("SALDO", pom_kartica.getDoubleAtCol("SALDO") * -1.0);
			dodajUpis("IZNVODA", pom_kartica.getDoubleAtCol("IZNVODA") * -1.0);
			dodajUpis("PDVVODA", pom_kartica.getDoubleAtCol("PDVVODA") * -1.0);
			dodajUpis("IZPDV", pom_kartica.getDoubleAtCol("IZPDV") * -1.0);

			insertTab("nal");
			dispose();

		}

	}

	public void saEkrana() {

		// nalog and red default to 0 when their text does not parse as a number.
		datum = Util.strToDate(txtDatum.getText().trim());
		nalog = NumberUtil.strToIntDef(txtNalog.getText().trim(), 0);
		red = NumberUtil.strToIntDef(txtRed.getText().trim(), 0);

	}

	/**
	 * The ServisFrame read, write and delete hooks are inert here; the reversal row is written
	 * only by printPressed.
	 */
	public boolean brisanje() {
		return false;
	}

	public boolean citanje() {
		return false;
	}

	public void naEkran() {

	}

	public boolean upis() {
		return false;
	}

}
