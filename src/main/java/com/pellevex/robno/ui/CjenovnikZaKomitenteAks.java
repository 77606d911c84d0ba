/*
 * A data-entry window for price lists kept in the cenovnik_komitenti table, where each row holds
 * one mass range and its price, keyed by BROJCJENOVNIKA and RBR. Each row also repeats the header
 * columns (date, name and the BLQ number). saEkrana copies the screen into the fields. citanje
 * loads the header for a number and reloads the grid, and citanjeStavke loads one row. upis,
 * brisanje and brisanjeDok write those fields back. unosIspravanDo checks the fields in screen
 * order up to the control being left.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CjenovnikZaKomitenteAks extends PrometFrame {

	/**
	 * Working copies of the screen values: saEkrana fills them, the read methods overwrite them,
	 * and upis, brisanje and brisanjeDok read them.
	 */
	private int brojcjenovnika = 0;
	private Date datum = null;
	private String naziv = "";
	private int rbr = 0;
	private double masaOd = 0.0;
	private double masaDo = 0.0;
	private double cijena = 0.0;
	private int cjenovnik = 0;

	private JTextField txtBrojCjenovnika;
	private JTextField txtSlobodnaSifra;
	private JTextField txtDatum;
	private JTextField txtNaziv;
	private JTextField txtCjenovnik;
	private JTextField txtRbr;
	private JTextField txtMasaOd;
	private JTextField txtMasaDo;
	private JTextField txtCijena;

	private JButton btnDeleteDok;

	private JLabel labelPrazan;
	private JLabel labelPrazan1;

	private DBTableModel mdlSpisak;

	/**
	 * Takes one parameter, the price list number; column 0 is RBR, which onItemSelect relies on,
	 * and the aliases are the names configureTable sizes.
	 */
	public static final String SQL_LIST = 
					"select CK.RBR AS RBR , " + 
					"CK.MASAOD AS MASA_OD," + 
					"CK.MASADO AS MASA_DO, " +
					"CK.CIJENA AS CIJENA " +
					"FROM cenovnik_komitenti AS CK " +
					" where  CK.BROJCJENOVNIKA=? ";
	private static final long serialVersionUID = 1L;

	public CjenovnikZaKomitenteAks(Application aApp) {
		super(aApp);
		setTitle("Registar komitenata Ask");
		// The model goes onto the table before pack so the layout includes the list.
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();

		SwingUtil.setFocusTo(txtBrojCjenovnika, true);
	}

	protected void initComponents() {
		txtBrojCjenovnika = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtBrojCjenovnika.setDocument(new NumberDocument(11));

		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(220);
		// The listener gets the number field, the read-only field beside it, and the table and
		// column it works on.
		txtBrojCjenovnika.addFocusListener(new PrviSlobodanBrojListener(txtBrojCjenovnika, txtSlobodnaSifra,
				"cenovnik_komitenti", "BROJCJENOVNIKA"));

		txtDatum = SwingUtil.createSelectAllTextField(80, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		txtDatum.addFocusListener(new SviPodaciZaSifruListener(this));

		txtNaziv = SwingUtil.createSelectAllTextField(462, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(200));

		txtCjenovnik = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
		txtCjenovnik.addFocusListener(new ProveraUnosaListener(this));
		txtCjenovnik.setDocument(new NumberDocument(3));

		txtRbr = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtRbr.setDocument(new NumberDocument(3));

		txtMasaOd = SwingUtil.createSelectAllTextField(150, true, JTextField.RIGHT);
		txtMasaOd.addFocusListener(new ProveraUnosaListener(this));
		txtMasaOd.setDocument(new NumberDocument(9, 3));
		txtMasaOd.addFocusListener(new CitanjaPoRbrListener(this));

		txtMasaDo = SwingUtil.createSelectAllTextField(150, true, JTextField.RIGHT);
		txtMasaDo.addFocusListener(new ProveraUnosaListener(this));
		txtMasaDo.setDocument(new NumberDocument(9, 3));

		txtCijena = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
		txtCijena.addFocusListener(new ProveraUnosaListener(this));
		txtCijena.setDocument(new NumberDocument(9, 3));
		// Tab from the price moves to the first button of the button panel instead of looping back
		// through the form.
		txtCijena.setNextFocusableComponent(pnlButtons.getComponent(0));

		btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
	}

	protected void layoutComponentsUnos(Container aContainer) {
		JPanel content = createGridPane(4, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj cjenovnika: ", 100));
		row.add(txtBrojCjenovnika);
		row.add(txtSlobodnaSifra);

		row.add(SwingUtil.createJLabel("Datum:", 50));
		row.add(txtDatum);

		row.add(SwingUtil.createJLabel("Cjenovnik BLQ: ", 60));
		row.add(txtCjenovnik);

		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 100));
		row.add(txtNaziv);
		content.add(row);

		row = createFlowPane();
		row = createFlowPane();
		// The empty 100-pixel label lines the item rows up with the 100-pixel labels in the rows
		// above.
		labelPrazan = SwingUtil.createJLabel("", 100);
		row.add(labelPrazan);
		row.add(SwingUtil.createJLabel("Rbr", txtRbr));
		row.add(SwingUtil.createJLabel("Masa od:", txtMasaOd));
		row.add(SwingUtil.createJLabel("Masa do:", txtMasaDo));
		row.add(SwingUtil.createJLabel("Cijena:", txtCijena));
		content.add(row);

		// The four item fields go into this row, under the captions built one row above.
		row = createFlowPane();

		labelPrazan1 = SwingUtil.createJLabel("", 100);
		row.add(labelPrazan1);

		row.add(txtRbr);
		row.add(txtMasaOd);
		row.add(txtMasaDo);
		row.add(txtCijena);

		content.add(row);

		aContainer.add(content);
	}

	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		// The current number is the single ? of SQL_LIST; with no number typed it is 0.
		params.add(new Integer(brojcjenovnika));
		mdlSpisak.setQuery(SQL_LIST, params);

		configureTable();

	}
	@Override
	protected void configureTable() {
		// Before any query has run the model has no columns, so the column setup is skipped.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "RBR", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "MASA_OD", 100, 200, 400);
		SwingUtil.setColumn(tblSpisak, "MASA_DO", 100, 200, 400);
		SwingUtil.setColumn(tblSpisak, "CIJENA", 100, 200, 400);

		super.configureTable();

	}

	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(btnDeleteDok);
		aContainer.add(row);
		
	}

	public boolean citanjeStavke() {
		// The keys come from the screen, so a number and rbr that were just typed are the ones
		// looked up.
		saEkrana();
	
		dodajUslov("BROJCJENOVNIKA", brojcjenovnika);
		dodajUslov("RBR",rbr);
		CursorTableModel rs = readTab("cenovnik_komitenti");
		stavkaPronadjena = !rs.isEmpty();
		// When no row matches, the three values fall back to 0 so naEkranStavku clears the fields.
		masaOd = stavkaPronadjena ? rs.getDoubleAtCol("MASAOD") : 0.00D;
		masaDo = stavkaPronadjena ? rs.getDoubleAtCol("MASADO") : 0.00D;	
		cijena = stavkaPronadjena ? rs.getDoubleAtCol("CIJENA") : 0.00D;	
	
		return stavkaPronadjena;
	}

	public void naEkranStavku() {
		// When potvrda.odreaguj is false, the mass-from text is left as typed for this one call
		// and the flag is set back to true.
		if (potvrda.odreaguj)
			txtMasaOd.setText(stavkaPronadjena ? masaOd + "" : "");
		else
			potvrda.odreaguj = true;

		txtMasaDo.setText(stavkaPronadjena ? masaDo + "" : "");
		txtCijena.setText(stavkaPronadjena ? cijena + "" : "");
	}
	
	public boolean brisanjeDok() {
        // Only the number is used as a condition, so every row of that price list is removed
        // together.
        dodajUslov("BROJCJENOVNIKA", brojcjenovnika);
        return deleteTab("cenovnik_komitenti");
    }
	
	public void deleteDokPressed(Component control) {
        // The header is read first, so nothing is asked or deleted when the number has no rows.
        citanje();
        if (!slogPronadjen) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Cjenovnik \"" + brojcjenovnika + "\"");
        if (!potvrda)
            return;
        super.deleteDokPressed(control);
        SwingUtil.setFocusTo(txtBrojCjenovnika, true);
    }


	public boolean citanjeTab2() {
		return false;
	}

	@Override
	public void naEkranTab2() {

	}

	@Override
	public void saEkrana() {
		// Empty or unparsable numbers become 0, which unosIspravanDo treats as missing; for
		// example, a blank rbr gives rbr = 0.
		brojcjenovnika = NumberUtil.strToIntDef(txtBrojCjenovnika.getText().trim(), 0);
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
		cjenovnik = NumberUtil.strToIntDef(txtCjenovnik.getText().trim(), 0);
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();	
		masaOd = NumberUtil.strToDoubleDef(txtMasaOd.getText().trim(), 0.00D);
		masaDo = NumberUtil.strToDoubleDef(txtMasaDo.getText().trim(), 0.00D);
		cijena = NumberUtil.strToDoubleDef(txtCijena.getText().trim(), 0.00D);
	}

	@Override
	public void naEkran() {
		// The number is only rewritten when found, so a new number the user typed stays on screen.
		if (slogPronadjen)
			txtBrojCjenovnika.setText(String.valueOf(brojcjenovnika));

		// For a number not yet stored, the date defaults to today and the name and BLQ number are
		// cleared.
		txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : Util.formatDate(new Date()));
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtCjenovnik.setText(slogPronadjen ? cjenovnik + "" : "");
	}
	@Override
	public void deletePressed(Component aControl) {
		citanje();
		if (!slogPronadjen)
			return;
		// Removes only the row named by the current rbr, through brisanje, after the same
		// existence check and confirmation.
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + rbr + "\"");
		if (!potvrda)
			return;
		super.deletePressed(aControl);
	}

	@Override
	public boolean citanje() {
		saEkrana();
		// Refreshes the grid for the number first, so the list follows the header even when
		// nothing is found.
		onShow();
	
		dodajUslov("BROJCJENOVNIKA", brojcjenovnika);
	
		// The condition is only on the number and every row carries the header columns, so the
		// header values come from the rows that match.
		CursorTableModel rs = readTab("cenovnik_komitenti");
		slogPronadjen = !rs.isEmpty();
		datum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		cjenovnik = slogPronadjen ? rs.getIntAtCol("CJENOVNIK") : 0;
		return slogPronadjen;
	}

	@Override
	public boolean upis() {
		dodajUslov("BROJCJENOVNIKA", brojcjenovnika);
		dodajUslov("RBR",rbr);
		// A missing date is stored as the parsed value of 01.01.0001 rather than null.
		dodajUpis("DATUM", (datum == null) ? Util.strToDate("01.01.0001") : datum);
		dodajUpis("NAZIV", naziv);
		dodajUpis("CJENOVNIK", cjenovnik);
		dodajUpis("MASAOD",masaOd);
		dodajUpis("MASADO",masaDo);
		dodajUpis("CIJENA",cijena);
		return insertTab("cenovnik_komitenti");
	}

	@Override
	public boolean brisanje() {
		dodajUslov("BROJCJENOVNIKA", brojcjenovnika);
		dodajUslov("RBR",rbr);
	
		return deleteTab("cenovnik_komitenti");
	}

	public void posleUspeleAkcije() {
		onShow();
		// Requery is needed because the model keeps the earlier result rows after a write.
		mdlSpisak.requery();

		podesiSaldo();
		// Marking the item not found makes naEkranStavku clear the mass and price fields for the
		// next entry.
		stavkaPronadjena = false;
		naEkranStavku();

		onShow();

		// Checking up to txtRbr runs the next-free-rbr suggestion; focus then ends on mass-from,
		// ready for input.
		unosIspravanDo(txtRbr);
		SwingUtil.setFocusTo(txtRbr, true);
		SwingUtil.setFocusTo(txtMasaOd, true);

	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Fills rbr from column 0 (RBR) of the clicked row; in edit mode focus jumps to the mass
		// field, otherwise txtMasaOd is passed to SviPodaciZaSifruListener.odreagujZa.
		txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtMasaOd, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtMasaOd);

	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Each check passes only when every field before aControl is valid; for example, leaving
		// txtNaziv with number 5 passes the number check and returns true before the BLQ number is
		// checked.
		if (aControl == txtBrojCjenovnika)
			return true;

		saEkrana();

		if (brojcjenovnika == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite boj cjenovnika.");
			SwingUtil.setFocusTo(txtBrojCjenovnika, true);
			return false;
		}

		if (aControl == txtDatum)
			return true;

		if (aControl == txtNaziv)
			return true;

		if (naziv == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv cjenovnika.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}

		if (aControl == txtCjenovnik)
			return true;

		if (cjenovnik == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj cjenovnika za BLQ.");
			SwingUtil.setFocusTo(txtCjenovnik, true);
			return false;
		}

		if (aControl == txtRbr) {
			// predlozi prvi slobodan redni broj unutar ovog cjenovnika
			ArrayList<Object> paramsRbr = new ArrayList<>();
			// The free rbr is searched only among rows of this price list, so every list numbers
			// its rows on its own.
			paramsRbr.add(brojcjenovnika);
			PrviSlobodanBrojListener.pronadji(txtRbr, "cenovnik_komitenti", "RBR",
					" where  BROJCJENOVNIKA=? ", paramsRbr);
			return true;
		}

		if (rbr == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}

		if (aControl == txtMasaOd)
			return true;

		// Reached only when leaving a field after txtMasaOd; for example, leaving txtCijena with
		// mass-from 0 shows the message and puts focus back on that field.
		if (masaOd == 0.0d) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite masu.");
			SwingUtil.setFocusTo(txtMasaOd, true);
			return false;
		}

		if (aControl == txtMasaDo)
			return true;

		if (masaDo == 0.0d) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite masu.");
			SwingUtil.setFocusTo(txtMasaDo, true);
			return false;
		}

		if (aControl == txtCijena)
			return true;

		if (cijena == 0.0d) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite cijenu!");
			SwingUtil.setFocusTo(txtCijena, true);
			return false;
		}
	
		return true;
	}
}
