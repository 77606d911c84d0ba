/*
 * Keeps one stock (lager) record for a warehouse and article: quantities in and out, purchase
 * values in and out, and sale values in and out, each pair shown with its balance. saEkrana copies
 * the text fields into the fields of the form and naEkran copies them back. unosIspravanDo checks
 * the input in screen order up to the control that asks for it, resolving the warehouse and the
 * barcode along the way. citanje, upis and brisanje select the lager row by warehouse id, article
 * id and, when Opcije.viseGodina is set, the year.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class Lager extends ServisFrame {

	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * Set from Procedure.godina_preduzeca in the constructor and passed to the article browse
	 * binding.
	 */
	private int  godina = 0;
	private int  sifras = 0,
	             sifran = 0;
	private String bar = "";
	private double  kolul = 0.0,
	                koliz = 0.0,
	                vrednabul = 0.0,
	                vrednabiz = 0.0,
	                vredprodul = 0.0,
	                vredprodiz = 0.0;
	/**
	 * Row ids of the resolved warehouse and article; 0 when a lookup finds nothing. Together they
	 * key the lager row.
	 */
	private int sklaid = 0,
                nomenid = 0;
	//interni, ne unose se
	private double saldo,
                   saldonab,
                   saldoprod;
	
	private JTextField txtNaziv;
	private JTextField txtSifras,
	                   txtSifrasNatpis,
	                   txtSifran,
	                   txtBar,
	                   txtSifranNatpis,
	                   txtKolul,
	                   txtKoliz,
	                   txtVrednabul,
	                   txtVrednabiz,
	                   txtVredprodiz,
	                   txtVredprodul,
	                   txtSaldo,
	                   txtSaldonab,
	                   txtSaldoprod;
	
	/**
	 * Last barcode that was looked up without error, so the same barcode is not read again on each
	 * check. It is cleared on a failed lookup, so the same bad value is tried again.
	 */
	private String barStari = "";
	
	public Lager( Application aApp ) {
		super( aApp );
		setTitle("Rad sa podacima lagera" );
		godina = Procedure.godina_preduzeca;
		pack();
	}

	protected void initComponents(){
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener( new ProveraUnosaListener(this) );
		txtSifras.setDocument( new NumberDocument( 3 ));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(384);
		txtSifras.addFocusListener( new NazivPoKljucuListener( txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener( new BrowseListener( txtSifras, "SKLA", "SIFRA", new String[]{ "NAZIV" }, new Object[]{ "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application, "registar.skla" ));
        txtBar = SwingUtil.createSelectAllTextField(90, true);
        txtBar.addFocusListener( new ProveraUnosaListener(this) );
        txtBar.setDocument( new StringDocument(16) );
        // Article browse is first bound here and is bound again in unosIspravanDo once sklaid is
        // known.
        KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
        txtSifran = SwingUtil.createReadOnlyTextField(50);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(278);
  		// Each value field takes up to 10 digits with 3 decimals, and the balance fields below are
  		// read-only.
  		txtKolul = SwingUtil.createSelectAllTextField(110, true, SwingConstants.RIGHT);
		txtKolul.setDocument( new NumberDocument(10, 3) );
		txtKolul.addFocusListener( new ProveraUnosaListener(this) );
		// Only the in-quantity field also gets SviPodaciZaSifruListener, on top of the input
		// check.
		txtKolul.addFocusListener( new SviPodaciZaSifruListener(this) );
		txtKoliz = SwingUtil.createSelectAllTextField(110, true, SwingConstants.RIGHT);
		txtKoliz.setDocument( new NumberDocument(10, 3) );
		txtKoliz.addFocusListener( new ProveraUnosaListener(this) );
		txtVrednabul = SwingUtil.createSelectAllTextField(110, true, SwingConstants.RIGHT);
		txtVrednabul.setDocument( new NumberDocument(10, 3) );
		txtVrednabul.addFocusListener( new ProveraUnosaListener(this) );
		txtVrednabiz = SwingUtil.createSelectAllTextField(110, true, SwingConstants.RIGHT);
		txtVrednabiz.setDocument( new NumberDocument(10, 3) );
		txtVrednabiz.addFocusListener( new ProveraUnosaListener(this) );
		txtVredprodul = SwingUtil.createSelectAllTextField(110, true, SwingConstants.RIGHT);
		txtVredprodul.setDocument( new NumberDocument(10, 3) );
		txtVredprodul.addFocusListener( new ProveraUnosaListener(this) );
		txtVredprodiz = SwingUtil.createSelectAllTextField(110, true, SwingConstants.RIGHT);
		txtVredprodiz.setDocument( new NumberDocument(10, 3) );
		txtVredprodiz.addFocusListener( new ProveraUnosaListener(this) );
		txtSaldo = SwingUtil.createReadOnlyTextField(110, SwingConstants.RIGHT);
		txtSaldonab = SwingUtil.createReadOnlyTextField(110, SwingConstants.RIGHT);
		txtSaldoprod = SwingUtil.createReadOnlyTextField(110, SwingConstants.RIGHT);
	}

	@Override
	public void onShow() {
	}

	@Override
	protected void configureTable() {
	}

	@Override
	public void saEkrana() {
		// Unparseable or empty numbers become 0. The article code comes from a read-only field
		// that only the barcode lookup fills.
		sifras = NumberUtil.strToIntDef( txtSifras.getText().trim(), 0 );
		sifran = NumberUtil.strToIntDef( txtSifran.getText().trim(), 0 );
		// A blank barcode is stored as "0", so bar is never empty after this line.
		bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
		kolul = NumberUtil.strToDoubleDef( txtKolul.getText().trim(), 0.0 );
		koliz = NumberUtil.strToDoubleDef( txtKoliz.getText().trim(), 0.0 );
		vrednabul = NumberUtil.strToDoubleDef( txtVrednabul.getText().trim(), 0.0 );
		vrednabiz = NumberUtil.strToDoubleDef( txtVrednabiz.getText().trim(), 0.0 );
		vredprodul = NumberUtil.strToDoubleDef( txtVredprodul.getText().trim(), 0.0 );
		vredprodiz = NumberUtil.strToDoubleDef( txtVredprodiz.getText().trim(), 0.0 );
	}

	public void naEkran(){
		// The warehouse code is left as typed when no row was found, so the user can keep working
		// on the same warehouse.
		if( slogPronadjen )
			txtSifras.setText(""+sifras);
		// The article code is always written, so a reset shows "0" after posleUspeleAkcije.
		txtSifran.setText(""+sifran);
		// Values use Java's default double text, so 7 shows as "7.0"; with no row, every value
		// field is blanked.
		txtKolul.setText( slogPronadjen ? kolul+"" : "" );
		txtKoliz.setText( slogPronadjen ? koliz+"" : "" );
		txtVrednabul.setText( slogPronadjen ? vrednabul+"" : "" );
		txtVrednabiz.setText( slogPronadjen ? vrednabiz+"" : "" );
		txtVredprodul.setText( slogPronadjen ? vredprodul+"" : "" );
		txtVredprodiz.setText( slogPronadjen ? vredprodiz+"" : "" );
		txtSaldo.setText( slogPronadjen ? saldo+"" : "" );
		txtSaldonab.setText( slogPronadjen ? saldonab+"" : "" );
		txtSaldoprod.setText( slogPronadjen ? saldoprod+"" : "" );
		txtKolul.selectAll();
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Leaving the warehouse field needs no check, since nothing before it can be wrong.
		if( aControl == txtSifras )
			return true; //ako je na sifri skladista ide dalje

		saEkrana();
		if( sifras == 0 ) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca );
		dodajUslov("SIFRA", sifras);
		// Finds the warehouse row for this company and code to get its id. A missing row gives
		// sklaid 0.
		CursorTableModel rs = readTab("skla");
		sklaid = (! rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
		// The warehouse is judged invalid when its name label is still empty.
		if( txtSifrasNatpis.getText().length() == 0 ) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if( aControl == txtBar ){
			// Binds the browse again with the now known sklaid, so browsing articles uses the
			// chosen warehouse.
			KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
			return true;
		}

		// saEkrana turns a blank barcode into "0", so this test depends only on barStari. The
		// lookup runs only when the barcode differs from the last one found. The field checks
		// after it run on every call.
		if( bar.length() > 0 && ! bar.equalsIgnoreCase( barStari ) ) {
			barStari = bar;
		    dodajUslov("ID", Procedure.nadjiNomenId( bar ) );
			rs = readTab("nomen");
			boolean result = ! rs.isEmpty();
			if( ! result ) {
				//iskace poruka o neispravnom unosu barkoda artikla
				barStari = "";
				JOptionPane.showMessageDialog(this, "Neispravna šifra artikla !", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
				SwingUtil.setFocusTo(txtBar, true);
				return false;
			}
			// result is always true here, because the false case has already returned.
			sifran = (result ? rs.getIntAtCol("SIFRA") : 0);
			nomenid = (result ? rs.getIntAtCol("ID") : 0);
			txtSifran.setText(result ? rs.getStringAtCol("SIFRA") : "");
			txtSifranNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
		}

			// From here on each control returns at its place on the screen, so a check for a later
			// field also checks every field before it.
			if( aControl == txtKolul )
				return true;

			// The in-quantity must be non-zero before any field after it is accepted, while the
			// out-quantity may stay 0.
			if( kolul == 0.0 ) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu ulaza!");
				SwingUtil.setFocusTo(txtKolul, true);
				return false;
			}

			if( aControl == txtKoliz )
				return true;

			if( aControl == txtVrednabul ){
				// The quantity balance is refreshed only when the check stops at the purchase-in
				// field, e.g. kolul 10 and koliz 3 show 7.0.
				txtSaldo.setText( NumberUtil.round(kolul-koliz,2)+"" );
				return true;
			}

			if( aControl == txtVrednabiz )
				return true;

			if( aControl == txtVredprodul ){
				txtSaldonab.setText( NumberUtil.round(vrednabul-vrednabiz,2)+"" );
				return true;
			}

			if( aControl == txtVredprodiz )
				return true;

		// Reached only for controls after the last value field; only the sale balance is refreshed
		// here.
		txtSaldoprod.setText( NumberUtil.round(vredprodul-vredprodiz,2)+"" );

		return true;
	}

	@Override
	public void deletePressed( Component aComponent ) {
		// Reads the record again from the screen so the delete acts on the current keys and
		// values.
		citanje();
		if( ! slogPronadjen )
			return; //ako ne nadje podatke ne brise nista
		// Asks the user to confirm, naming the warehouse code; a refusal leaves the row in place.
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Grupu \"" + sifras + "\"");
		if( ! potvrda )
			return;
		super.deletePressed( aComponent );
	}
	
	public void printPressed( Component aComponent ) {
	}

	@Override
	public boolean citanje() {
		saEkrana();
		// The company condition on the article read depends on Opcije.nomenpred. The warehouse
		// read always carries it.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		// Each read is preceded by its own dodajUslov calls, so the conditions are given one table
		// at a time.
		CursorTableModel rs = findCol("skla", "ID");
		sklaid = (! rs.isEmpty() ? rs.getIntAtCol("ID") : 0 );
		if( Opcije.nomenpred )
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// The article is found by its code, which the barcode lookup shows in txtSifran, not by
		// the barcode itself.
		dodajUslov("SIFRA", sifran);
		rs = findCol("nomen", "ID");
		nomenid = (! rs.isEmpty() ? rs.getIntAtCol("ID") : 0 );

		// The same key (warehouse id, optional year, article id) is used by upis and brisanje.
		dodajUslov("SKLAID", sklaid);
		if( Opcije.viseGodina )
			dodajUslov("GODINA", Procedure.godina_preduzeca);
		dodajUslov("NOMENID", nomenid);
		rs = readTab("lager");

		//read
		slogPronadjen = ! rs.isEmpty();
		kolul = (slogPronadjen ? rs.getDoubleAtCol("KOLUL") : 0.0);
		koliz = (slogPronadjen ? rs.getDoubleAtCol("KOLIZ") : 0.0);
		vrednabul = (slogPronadjen ? rs.getDoubleAtCol("VREDNABUL") : 0.0);
		vrednabiz = (slogPronadjen ? rs.getDoubleAtCol("VREDNABIZ") : 0.0);
		vredprodul = (slogPronadjen ? rs.getDoubleAtCol("VREDPRODUL") : 0.0);
		vredprodiz = (slogPronadjen ? rs.getDoubleAtCol("VREDPRODIZ") : 0.0);

		// Balances here are not rounded, unlike the ones shown during input; e.g. vrednabul 150
		// and vrednabiz 40 give saldonab 110.0.
		saldo = (slogPronadjen ? kolul - koliz : 0.0);
		saldonab = (slogPronadjen ? vrednabul - vrednabiz : 0.0);
		saldoprod = (slogPronadjen ? vredprodul - vredprodiz : 0.0);

		return slogPronadjen;
	}

	/**
	 * Writes the six values as a new lager row under the key set by unosIspravanDo or citanje. Its
	 * result is the one insertTab returns.
	 */
	public boolean upis(){
		boolean result = false;
		dodajUslov("SKLAID", sklaid);
		if( Opcije.viseGodina )
			dodajUslov("GODINA", Procedure.godina_preduzeca);
		dodajUslov("NOMENID", nomenid);
		dodajUpis("KOLUL", kolul );
		dodajUpis("KOLIZ", koliz );
		dodajUpis("VREDNABUL", vrednabul );
		dodajUpis("VREDNABIZ", vrednabiz );
		dodajUpis("VREDPRODUL", vredprodul );
		dodajUpis("VREDPRODIZ", vredprodiz );
		result = insertTab("lager");

		return result;
	}

	/**
	 * Deletes the lager row under the warehouse, year and article key from the last read. The
	 * result is the one deleteTab returns.
	 */
	public boolean brisanje() {
		dodajUslov("SKLAID", sklaid);
		if( Opcije.viseGodina )
			dodajUslov("GODINA", Procedure.godina_preduzeca);
		dodajUslov("NOMENID", nomenid);
		boolean result = deleteTab("lager");

		return result;
	}
	
	@Override
	public void posleUspeleAkcije() {
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifras, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		if( aEditMode )
			SwingUtil.setFocusTo(txtNaziv, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}

	protected void layoutComponentsEast(Container container) {
	}

	protected void layoutComponentsNorth(Container aContainer) {
    	// Five rows: warehouse, article, quantities, purchase values and sale values, each pair
    	// followed by its balance.
    	JPanel content = createGridPane(5, 1);
    	
		JPanel row = createFlowPane();
		row.add( SwingUtil.createJLabel("Skladiste: ", 75));
		row.add( txtSifras );
		row.add( txtSifrasNatpis );
		content.add( row );

    	row = createFlowPane();
    	row.add( SwingUtil.createJLabel("Nomen: ", 75) );
    	row.add( txtBar );
    	row.add( txtSifran );
    	row.add( txtSifranNatpis );
    	content.add( row );

    	row = createFlowPane();
    	row.add( SwingUtil.createJLabel("Kol. ul: ", 75) );
    	row.add( txtKolul );
    	row.add( SwingUtil.createJLabel("Kol. iz: ", 48) );
    	row.add( txtKoliz );
    	row.add( SwingUtil.createJLabel("Saldo: ") );
    	row.add( txtSaldo );
    	content.add( row );

    	row = createFlowPane();
    	row.add( SwingUtil.createJLabel("Vred.nab ul: ", 75) );
    	row.add( txtVrednabul );
    	row.add( SwingUtil.createJLabel("Vred. iz: ") );
    	row.add( txtVrednabiz );
    	row.add( SwingUtil.createJLabel("Saldo: ") );
    	row.add( txtSaldonab );
    	content.add( row );

    	row = createFlowPane();
    	row.add( SwingUtil.createJLabel("Vred.prod ul: ", 75) );
    	row.add( txtVredprodul );
    	row.add( SwingUtil.createJLabel("Vred. iz: ") );
    	row.add( txtVredprodiz );
    	row.add( SwingUtil.createJLabel("Saldo: ") );
    	row.add( txtSaldoprod );
    	content.add( row );

    	aContainer.add( content );		
	}

	protected void layoutComponentsSouth(Container aContainer) {
		// The save action is the only button added here; deleting goes through deletePressed.
		JPanel buttons = createFlowPane();
		buttons.add( createButton( new UpisPodatakaAction(this) ) );
		aContainer.add( buttons );
	}

	protected void layoutComponentsWest(Container container) {
	}

}
