/*
 * Keeps the rows of the tkrazlika table for one warehouse: the user types a warehouse code, row
 * number, date, description and amount, and the form inserts or deletes that row. A table lists
 * the warehouse's rows, newest date first, and a read-only field shows their sum. unosIspravanDo
 * is the hub: it reads the fields through saEkrana and turns the typed code into the skla ID held
 * in sklaid. On reaching the row number it refreshes the list and the sum and proposes a number.
 * citanje, upis and brisanje all key the row by sklaid and rbr, and sklaid is set only by that
 * validation, so they depend on it having run first.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UnosTKRazlika extends PrometFrame {

	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * The column aliases are the names configureTable sizes, and onItemSelect reads Rbr back from
	 * column 0.
	 */
	public static final String SQL_LIST = "SELECT TK.RBR as 'Rbr', TK.DATUM as 'Datum',TK.OPIS as 'Opis',TK.IZNOS as 'Iznos' "
			+ "  from tkrazlika AS TK  WHERE TK.SKLAID= ? ORDER BY TK.DATUM desc";
	/**
	 * SUM over no rows yields NULL, which podesiSaldo turns into 0.
	 */
	public static final String SQL_SALDO = "SELECT SUM(IZNOS) AS SALDO  FROM tkrazlika  WHERE SKLAID=?";
	

	private int sifras = 0;
	/**
	 * ID of the skla row matching the typed code; set only in unosIspravanDo and 0 until a code is
	 * accepted, so onShow and podesiSaldo bind 0 before then.
	 */
	private int sklaid = 0;
	private int rbr = 0;
	private Date datum = null;
	private String opis = "";
	private double iznos = 0;
	private double saldo = 0;

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtBrojDokumenta;
	private JTextField txtDatum;
	private JTextField txtOpis;
	private JTextField txtIznos;
	private JTextField txtSaldo;
	
	private DBTableModel mdlSpisak;

	public UnosTKRazlika(Application aApp){
		super(aApp, 400);
		this.setTitle("Unos razlika za trgovačku knjigu");
		this.mdlSpisak = new DBTableModel();
		this.getTable().setModel(this.mdlSpisak);

		// Drops the second button of the inherited button panel, and the pack that follows sizes
		// the frame without it.
		super.pnlButtons.remove(1);
		this.pack();
		SwingUtil.setFocusTo(txtSifras, true);

	}

	@Override
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(256);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, 
				"SKLA", "SIFRA", "NAZIV"));
		// The browse over skla is limited to the current company's warehouses through the WHERE
		// SIFRAP= condition.
		txtSifras.addKeyListener(new BrowseListener(txtSifras,
				"SKLA", "SIFRA", new String[]{"NAZIV"},
				new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application,"registar.skla"));

		txtBrojDokumenta = SwingUtil.createSelectAllTextField(76, true, SwingConstants.RIGHT);
		txtBrojDokumenta.setDocument(new NumberDocument(9));
		txtBrojDokumenta.addFocusListener(new ProveraUnosaListener(this));

		txtDatum = SwingUtil.createSelectAllTextField(75, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		txtDatum.addFocusListener(new SviPodaciZaSifruListener(this));
		
		txtOpis = SwingUtil.createSelectAllTextField(450, true);
		txtOpis.setDocument(new StringDocument(100));
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		
		txtIznos = SwingUtil.createSelectAllTextField(150, true, SwingConstants.RIGHT);
		txtIznos.setDocument(new NumberDocument(15,4));
		txtIznos.addFocusListener(new ProveraUnosaListener(this));
		// Tab from the amount goes straight to the first button of the panel.
		txtIznos.setNextFocusableComponent(pnlButtons.getComponent(0));
		
		txtSaldo = SwingUtil.createReadOnlyTextField(200,SwingConstants.RIGHT);

	}

	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel pane = createGridPane(1,1);
		JPanel line = createFlowPane();
		line.add(SwingUtil.createJLabel("SALDO:",540));
		line.add(txtSaldo);
		pane.add(line);
		aContainer.add(pane);
	}


	protected void layoutComponentsUnos(Container aContainer){
		JPanel pane = createGridPane(3,1);
		JPanel line = createFlowPane();
		line.add(SwingUtil.createJLabel("Skladište: ", 60));
		line.add(txtSifras);
		line.add(txtSifrasNatpis);
		pane.add(line);
		line = createFlowPane();
		line.add(SwingUtil.createJLabel("Rbr: ", txtBrojDokumenta));
		line.add(SwingUtil.createJLabel("Datum : ", txtDatum));
		line.add(SwingUtil.createJLabel("Opis : ", txtOpis));
		line.add(SwingUtil.createJLabel("Iznos", txtIznos));		
		pane.add(line);

		line = createFlowPane();
		line.add(txtBrojDokumenta);
		line.add(txtDatum);
		line.add(txtOpis);
		line.add(txtIznos);	
		pane.add(line);
		
		aContainer.add(pane);
	}

	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<>();
		params.add(sklaid);
		// The list query is bound again to the current sklaid on every call, then the columns are
		// sized.
		mdlSpisak.setQuery(SQL_LIST,params);
		this.configureTable();
	}

	@Override
	public void saEkrana() {
		//txt (UI) -> lbl (klasa polja)
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
		rbr = NumberUtil.strToIntDef(txtBrojDokumenta.getText().trim(),0);
		datum = Util.strToDate(txtDatum.getText().trim());
		opis = txtOpis.getText().trim();
		iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);
		
	}

	public void naEkran() {
		//lbl -> txt
		if (slogPronadjen) {
			txtSifras.setText(String.valueOf(sifras));
			txtBrojDokumenta.setText(String.valueOf(rbr));
		}
		this.txtDatum.setText((slogPronadjen) ? Util.formatDate(datum) : Util.formatDate(new Date()));
		this.txtOpis.setText((slogPronadjen) ? opis : "");
		this.txtIznos.setText((slogPronadjen) ? String.valueOf(iznos) : "");
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// The warehouse field comes first, so nothing before it needs checking.
		if(aControl == txtSifras) {
			return true;
		}
		this.saEkrana();
		if (sifras==0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras );

		// readTab uses the two conditions just added; e.g. typing 12 finds the current company's
		// skla row with SIFRA 12, and its ID becomes sklaid.
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		String oznaka = !rs.isEmpty()? rs.getStringAtCol("OZNAKA") : "";
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// skladište s oznakom "C" dozvoljeno je samo ovlašćenju 4
		if( !result || (Procedure.ovlascenje != 4 &&  oznaka.equalsIgnoreCase("C"))){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}else {
			// Entering the row number: the warehouse is now known, so the list and the sum are
			// refreshed for it, and PrviSlobodanBrojListener fills the field from the RBR values
			// of this warehouse only.
			if(aControl == txtBrojDokumenta ){
				this.onShow();
				this.podesiSaldo();
				ArrayList<Object> paramsDok = new ArrayList<>();
				paramsDok.add(sklaid);
				PrviSlobodanBrojListener.pronadji(txtBrojDokumenta,
						"tkrazlika", "RBR"," where SKLAID=? ",paramsDok);
				return true;
			}
			// The checks below run only for fields after the row number, in field order: number
			// first, then date.
			if (rbr == 0){
				SwingUtil.prikaziNeispravanUnos(this, "Unesite  redni broj.");
				SwingUtil.setFocusTo(txtBrojDokumenta, true);
				return false;
			}
			if(aControl == txtDatum ){
				this.onShow();
				this.podesiSaldo();
				return true;
			}
			if (datum==null){
				SwingUtil.prikaziNeispravanUnos(this, "Unesite datum.");
				SwingUtil.setFocusTo(txtDatum, true);
				return false;
			}
			// Description and amount need no check of their own beyond the ones above.
			if(aControl == txtOpis ){
				return true;
			}
			if(aControl == txtIznos ){
				return true;
			}
		}//else
		return true;
	}

	@Override
	public void deletePressed(Component aControl) {
		// Reloads the row by warehouse and number, so the confirmation shows and the delete acts
		// on what is stored, not only on the screen.
		this.citanje();

		if(!slogPronadjen){
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
				"Redni broj  \"" + rbr + "\"");

		if (!potvrda) {
			return;
		}
		super.deletePressed(aControl);
		SwingUtil.setFocusTo(txtBrojDokumenta, true);
	}


	@Override
	public void printPressed(Component aControl) {
		// can we continue?
		if (!this.unosIspravanDo(aControl)) {
			return;
		}

	}


	@Override
	public boolean citanjeStavke() {
		return false;
	}

	@Override
	public boolean citanjeTab2() {
		return false;
	}

	@Override
	public boolean citanje() {
		// saEkrana refreshes rbr from the field, while sklaid stays what the last validation set.
		this.saEkrana();
		this.onShow();
		dodajUslov("SKLAID",sklaid);
		dodajUslov("RBR",rbr);
		CursorTableModel rs = readTab("tkrazlika");
		this.slogPronadjen = !rs.isEmpty();
		this.datum = slogPronadjen ? rs.getDateAtCol("DATUM"): null;
		this.opis = this.slogPronadjen ? rs.getStringAtCol("OPIS") : "";
		this.iznos = slogPronadjen ? rs.getDoubleAtCol("IZNOS") : 0;
		
		// Maps sklaid back to the warehouse code, so sifras matches the stored row.
		dodajUslov("ID",sklaid);
		rs = findCol("skla", "SIFRA");
		this.sifras = !rs.isEmpty() ? rs.getIntAtCol("SIFRA"): 0;

		return this.slogPronadjen;
	}

	@Override
	public boolean upis() {
		// Same mapping as in citanje, done before the insert.
		dodajUslov("ID",sklaid);
		CursorTableModel rs = findCol("skla", "SIFRA");
		this.sifras = !rs.isEmpty() ? rs.getIntAtCol("SIFRA"): 0;

		dodajUslov("SKLAID",sklaid);
		dodajUslov("RBR",rbr);
		dodajUpis("DATUM", datum);
		dodajUpis("OPIS", opis);
		dodajUpis("IZNOS", iznos);
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);

		boolean result = insertTab("tkrazlika");
		// With slogPronadjen false, naEkran clears description and amount and puts today's date.
		this.slogPronadjen = false;
		this.naEkran();

		return result;
	}

	@Override
	public boolean brisanje() {
		dodajUslov("SKLAID", sklaid);
		dodajUslov("RBR", rbr);
		boolean result = deleteTab("tkrazlika");
		SwingUtil.setFocusTo(txtBrojDokumenta, true);
		SwingUtil.setFocusTo(txtDatum, true);
		return result;
	}
	
	@Override
	public void posleUspeleAkcije() {
		// After a successful action, requeries the list, resums the balance and clears the entry
		// fields. It then runs the row-number branch of unosIspravanDo to propose the next number.
		mdlSpisak.requery();
		
		podesiSaldo();
		this.slogPronadjen = false;
		this.naEkran();
		unosIspravanDo(txtBrojDokumenta);

		SwingUtil.setFocusTo(txtBrojDokumenta, true);
		SwingUtil.setFocusTo(txtDatum, true);
	}

	@Override
	public void naEkranStavku() {
		
	}

	@Override
	public void naEkranTab2() {
		
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Only the number is copied from the row; reading the rest is left to the inherited
		// handler.
		txtBrojDokumenta.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if( aEditMode){
			SwingUtil.setFocusTo(txtBrojDokumenta, true);
		}
		super.onItemSelect(aRow, aColumn, aEditMode);
	}

	@Override
	public void podesiSaldo(){
		ArrayList<Object> paramssaldo = new ArrayList<>();
		paramssaldo.add(sklaid);
		CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO,paramssaldo);
		// Example: rows of 100.5 and -20 give SALDO 80.5, shown as "80.5"; with no rows the value
		// is null and saldo becomes 0.
		if (rs.getValueAt(0,0)!= null) {
			this.saldo = NumberUtil.strToDoubleDef(String.valueOf(rs.getValueAt(0,0)).trim(),0);
		} else {
			this.saldo = 0;
		}
		txtSaldo.setText(this.saldo+"");
	}
	
	@Override
	protected void configureTable() {
		// Before any query the model has no columns, so there is nothing to size yet.
		if( mdlSpisak.getColumnCount() == 0 ){
			return;
		}
		this.getTable().setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Rbr", 45, 60, 80);
		SwingUtil.setColumn(tblSpisak, "Datum", 65, 80, 120);
		SwingUtil.setColumn(tblSpisak, "Opis", 160, 420, 500);
		SwingUtil.setColumn(tblSpisak, "Iznos", 60, 80, 120);
		super.configureTable();
	}
}
