/*
 * A register window for the boja table, where each row has a SIFRA code and a NAZIV name. The
 * methods share state through the sifra and naziv fields and the inherited slogPronadjen flag.
 * saEkrana copies the text fields into sifra and naziv. citanje looks up the row by SIFRA and sets
 * slogPronadjen. naEkran writes the values back to the screen. upis and brisanje build conditions
 * with dodajUslov and dodajUpis, then call insertTab or deleteTab. posleUspeleAkcije refreshes the
 * list and clears the form.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarBoja extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * Report query passed to PokreniReport with no query parameters; rows come out ordered by
	 * SIFRA.
	 */
	public static final String SQL_REPORT="select SIFRA, NAZIV" +
		" from boja" +
		" order by SIFRA";
	/**
	 * Both start as empty strings rather than null, so the length checks in unosIspravanDo can run
	 * before any read.
	 */
	private String sifra="";
	private String naziv="";
	
	
	private JTextField txtSifra;
	private JTextField txtNaziv;


	private DBTableModel mdlSpisak;

		/**
		 * The model is attached before pack(), so the table has a model when the window is sized.
		 */
		public RegistarBoja( Application aApp ) {
		super(aApp);

			setTitle("Registar boja");
			mdlSpisak= new DBTableModel();
		getTable().setModel(mdlSpisak);

		pack();
		SwingUtil.setFocusTo( txtSifra, true );
	}
	/**
	 * Opens with the code already filled in and focus on the name field, ready for the name to be
	 * entered.
	 */
	public RegistarBoja( Application aApp, String aSifra ) {
		super(aApp);

			setTitle("Registar boja");
			mdlSpisak= new DBTableModel();
		getTable().setModel(mdlSpisak);

		pack();
		txtSifra.setText( aSifra );
		SwingUtil.setFocusTo( txtNaziv, true );
	}


	protected void initComponents() {
		txtSifra= SwingUtil.createSelectAllTextField( 60, true, SwingConstants.RIGHT );
		txtSifra= SwingUtil.createJFormattedField( 50, "AAA", SwingConstants.LEFT, true );
		txtNaziv= SwingUtil.createSelectAllTextField( 240, true );
		txtNaziv.addFocusListener( new ProveraUnosaListener(this) );
		txtNaziv.setDocument( new StringDocument( 100 ) );
		txtNaziv.addFocusListener( new SviPodaciZaSifruListener(this) );
		// After the name field, focus moves to the first component of pnlButtons.
		txtNaziv.setNextFocusableComponent( pnlButtons.getComponent(0) );
	}

	protected void layoutComponents( Container aContainer ) {
		JPanel pnl= createGridPane( 0, 1 );
		JPanel red= createFlowPane();
		red.add( SwingUtil.createJLabel( "Šifra: ", 39 ) );
		red.add( txtSifra );
		pnl.add( red );
		red= createFlowPane();
		red.add( SwingUtil.createJLabel( "Naziv: ", 39 ) );
		red.add( txtNaziv );
		pnl.add( red );
		aContainer.add( pnl );
	}

	public void onShow() {
		ArrayList<Object> params=new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		String SQL_LIST="select SIFRA as 'Sifra', NAZIV as 'Naziv'" +
  		  	" from boja order by SIFRA";
		// The list query has no placeholders, so null is passed as its parameter list.
		mdlSpisak.setQuery( SQL_LIST, null );
		configureTable();
	}

	protected void configureTable() {
		// Returns without touching the table when the query produced no columns.
		if( mdlSpisak.getColumnCount() == 0 ) return;
		tblSpisak.setModel( mdlSpisak );
		SwingUtil.setColumn( tblSpisak, "Sifra", "Šifra", 60, 80, 100 );
		SwingUtil.setColumn( tblSpisak, "Naziv", 200, 500, 800 );
		super.configureTable();
	}

	public void saEkrana() {
		sifra= txtSifra.getText().trim();
		naziv= txtNaziv.getText().trim();
	}

	public void naEkran() {
		// When no row was found, the code field keeps what the user typed and only the name field
		// is cleared.
		if( slogPronadjen )
			txtSifra.setText(String.valueOf( sifra ));
		txtNaziv.setText( slogPronadjen ? naziv : "" );
	}

	/**
	 * Checks fields in form order, up to the control being left. Leaving txtSifra checks nothing.
	 * Leaving txtNaziv requires only a non-empty code. Any other control also requires a non-empty
	 * name.
	 */
	public boolean unosIspravanDo( Component aControl ) {
		if( aControl == txtSifra ) return true;
		saEkrana();
		if( sifra.length() == 0 ) {
			SwingUtil.prikaziNeispravanUnos( this, "Šifru boje je neophodno unijeti." );
			SwingUtil.setFocusTo( txtSifra, true );
			return false;
		}
		if( aControl == txtNaziv ) return true;
		if( naziv.length() == 0 ) {
			SwingUtil.prikaziNeispravanUnos( this, "Naziv boje je neophodno unijeti." );
			SwingUtil.setFocusTo( txtNaziv, true );
			return false;
		}
		return true;
	}

	public void deletePressed( Component aControl ) {
		// Re-reading first means the name shown in the confirmation comes from the stored row;
		// nothing happens if the row is missing or the user declines.
		citanje();
		if( !slogPronadjen )
			return;
		boolean potvrda;
		potvrda=SwingUtil.brisanjePotvrdjeno( this, "Boja \"" + naziv + "\"" );
		if( !potvrda )
			return;
		super.deletePressed(aControl);
	}

	public void printPressed( Component aControl ) {
		Map<String,Object> paramsMap=new HashMap<String,Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		final StampaDialog sd= new StampaDialog( application.getMainFrame(), "RegistarBoja", getTitle() );
		// A false result from the dialog stops here, so no report runs; otherwise the title chosen
		// in the dialog is sent as izv_naslov.
		if( !sd.execute() ) 
			return;
		paramsMap.put( "izv_naslov",  sd.naslovIzvjestaja() );
        new PokreniReport(
        			 "RegistarBoja"
					,SQL_REPORT
        			,null	
					,paramsMap
					, application
					, sd.naStampac
					, sd.stampacOpciono );
	}

	public boolean citanje() {
		saEkrana();
		// The SIFRA condition added here is the one readTab uses; a missing row leaves naziv
		// empty.
		dodajUslov( "SIFRA", sifra );
		CursorTableModel rs= readTab("boja");
		slogPronadjen= !rs.isEmpty();
		naziv= slogPronadjen ? rs.getStringAtCol( "NAZIV" ) : "";
		return slogPronadjen;
	}

	public boolean upis() {
		dodajUslov( "SIFRA", sifra );
		dodajUpis( "NAZIV", naziv );
		return insertTab("boja");
	}

	public boolean brisanje() {
		boolean result=false;
		dodajUslov("SIFRA",sifra);
		result=deleteTab("boja");
		return result;
	}

	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		// Clearing slogPronadjen makes naEkran empty the name while the code stays for the next
		// entry.
		slogPronadjen= false;
		naEkran();
		SwingUtil.setFocusTo( txtSifra, true );
	}

	public void onItemSelect( int aRow, int aColumn, boolean aEditMode ) {
		// Column 0 of the list query is Sifra. In view mode, the SviPodaciZaSifruListener handling
		// for txtNaziv is run directly instead of moving focus.
		txtSifra.setText( mdlSpisak.getValueAt(aRow, 0).toString() );
		if( aEditMode )
			SwingUtil.setFocusTo(txtNaziv, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}
}
