/*
 * Provides a Swing register screen for size records in the "velicina" table, where each record has
 * a numeric code, a name and twenty short size labels, V1 to V20. The attribute fields are the
 * state shared between the steps. saEkrana copies trimmed field text into them. citanje fills them
 * from the row matching the code. naEkran writes them back to the screen, or clears it when no row
 * was found. upis and brisanje register a SIFRA condition and column values, then call insertTab
 * or deleteTab. The list shows the first ten sizes, while the printed report covers all twenty.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Overrides the RegistarFrame hooks for building, laying out, validating, reading, writing and
 * deleting, using the single key column SIFRA.
 */
public class RegistarVelicina extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * Only V1 to V10 are listed, which matches the columns set up in configureTable. SIFRA comes
	 * first because onItemSelect reads column 0 as the code.
	 */
	public static final String SQL_LIST = "select SIFRA,NAZIV,V1,V2,V3,V4,V5,V6,V7,V8,V9,V10 from velicina order by SIFRA";
	
	/**
	 * Unlike SQL_LIST, this query selects all twenty size columns and is handed to PokreniReport
	 * in printPressed.
	 */
	public static final String SQL_REPORT = "select SIFRA,NAZIV,V1,V2,V3,V4,V5,V6,V7,V8,V9,V10,V11,V12,V13,V14,V15,V16,V17,V18,V19,V20 from velicina order by SIFRA";
	
	// atributi
	private int sifra = 0;
	/**
	 * These start as empty strings and are overwritten by saEkrana from the fields or by citanje
	 * from the database.
	 */
	private String naziv = "", 
		v1="", v2="", v3="", v4="", v5="",
		v6="", v7="", v8="", v9="", v10="",
		v11="", v12="", v13="", v14="", v15="",
		v16="", v17="", v18="", v19="", v20="";

	// komponente
	private JTextField txtSifra, txtSlobodnaSifra, txtNaziv,
		txtV1, txtV2, txtV3, txtV4, txtV5, txtV6, txtV7, txtV8, txtV9, txtV10,
		txtV11, txtV12, txtV13, txtV14, txtV15, txtV16, txtV17, txtV18, txtV19, txtV20;
	
	// podaci i model tabele
	private DBTableModel mdlSpisak;
	
	// konstruktor
	public RegistarVelicina(Application aApp) {
		super(aApp);
		setTitle("Registar veličina");
		
		// The model is created without a query, so the list stays empty until onShow sets
		// SQL_LIST.
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		
		pack();
	}
	
	// init komponente
	protected void initComponents() {

		txtSifra = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtSifra.setDocument(new NumberDocument(3));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(350);
		// On focus, the listener is given table VELICINA, column SIFRA and the read-only
		// txtSlobodnaSifra field beside the code.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra,
				txtSlobodnaSifra, "VELICINA", "SIFRA"));

		txtNaziv = SwingUtil.createSelectAllTextField(280, true);
		txtNaziv.setDocument(new StringDocument(30));
		// The same listener reaction is fired directly from onItemSelect through
		// SviPodaciZaSifruListener.odreagujZa(txtNaziv).
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		
		txtV1 = SwingUtil.createSelectAllTextField(70, true);
		txtV1.setDocument( new StringDocument(6) );
		// Each size field gets a listener bound to this frame. Under unosIspravanDo, leaving a
		// size field passes only when the code is non-zero and the name is non-empty.
		txtV1.addFocusListener( new ProveraUnosaListener(this));
		
		txtV2 = SwingUtil.createSelectAllTextField(70, true);
		txtV2.setDocument( new StringDocument(6) );
		txtV2.addFocusListener( new ProveraUnosaListener(this));
		
		txtV3 = SwingUtil.createSelectAllTextField(70, true);
		txtV3.setDocument( new StringDocument(6) );
		txtV3.addFocusListener( new ProveraUnosaListener(this));
		
		txtV4 = SwingUtil.createSelectAllTextField(70, true);
		txtV4.setDocument( new StringDocument(6) );
		txtV4.addFocusListener( new ProveraUnosaListener(this));
		
		txtV5 = SwingUtil.createSelectAllTextField(70, true);
		txtV5.setDocument( new StringDocument(6) );
		txtV5.addFocusListener( new ProveraUnosaListener(this));
		
		txtV6 = SwingUtil.createSelectAllTextField(70, true);
		txtV6.setDocument( new StringDocument(6) );
		txtV6.addFocusListener( new ProveraUnosaListener(this));
		
		txtV7 = SwingUtil.createSelectAllTextField(70, true);
		txtV7.setDocument( new StringDocument(6) );
		txtV7.addFocusListener( new ProveraUnosaListener(this));
		
		txtV8 = SwingUtil.createSelectAllTextField(70, true);
		txtV8.setDocument( new StringDocument(6) );
		txtV8.addFocusListener( new ProveraUnosaListener(this));
		
		txtV9 = SwingUtil.createSelectAllTextField(70, true);
		txtV9.setDocument( new StringDocument(6) );
		txtV9.addFocusListener( new ProveraUnosaListener(this));
		
		txtV10 = SwingUtil.createSelectAllTextField(70, true);
		txtV10.setDocument( new StringDocument(6) );
		txtV10.addFocusListener( new ProveraUnosaListener(this));
		
		txtV11 = SwingUtil.createSelectAllTextField(70, true);
		txtV11.setDocument( new StringDocument(6) );
		txtV11.addFocusListener( new ProveraUnosaListener(this));
		
		txtV12 = SwingUtil.createSelectAllTextField(70, true);
		txtV12.setDocument( new StringDocument(6) );
		txtV12.addFocusListener( new ProveraUnosaListener(this));
		
		txtV13 = SwingUtil.createSelectAllTextField(70, true);
		txtV13.setDocument( new StringDocument(6) );
		txtV13.addFocusListener( new ProveraUnosaListener(this));
		
		txtV14 = SwingUtil.createSelectAllTextField(70, true);
		txtV14.setDocument( new StringDocument(6) );
		txtV14.addFocusListener( new ProveraUnosaListener(this));
		
		txtV15 = SwingUtil.createSelectAllTextField(70, true);
		txtV15.setDocument( new StringDocument(6) );
		txtV15.addFocusListener( new ProveraUnosaListener(this));
		
		txtV16 = SwingUtil.createSelectAllTextField(70, true);
		txtV16.setDocument( new StringDocument(6) );
		txtV16.addFocusListener( new ProveraUnosaListener(this));
		
		txtV17 = SwingUtil.createSelectAllTextField(70, true);
		txtV17.setDocument( new StringDocument(6) );
		txtV17.addFocusListener( new ProveraUnosaListener(this));
		
		txtV18 = SwingUtil.createSelectAllTextField(70, true);
		txtV18.setDocument( new StringDocument(6) );
		txtV18.addFocusListener( new ProveraUnosaListener(this));
		
		txtV19 = SwingUtil.createSelectAllTextField(70, true);
		txtV19.setDocument( new StringDocument(6) );
		txtV19.addFocusListener( new ProveraUnosaListener(this));
		
		txtV20 = SwingUtil.createSelectAllTextField(70, true);
		txtV20.setDocument( new StringDocument(6) );
		txtV20.addFocusListener( new ProveraUnosaListener(this));
		// Focus moves from the last size field to the first button. This line needs pnlButtons to
		// already hold a component when initComponents runs.
		txtV20.setNextFocusableComponent(pnlButtons.getComponent(0));
		
	}
	
	// izgled
	protected void layoutComponents(Container aContainer) {
		// šifra i naziv
		JPanel content = createGridPane(6, 1);
		JPanel row = createFlowPane(); 
		row.add( SwingUtil.createJLabel("Šifra: ", 60));
		row.add( txtSifra );
		row.add( txtSlobodnaSifra );
		content.add(row);
		
		row = createFlowPane();
		row.add( SwingUtil.createJLabel("Naziv: ", 60));
		row.add( txtNaziv );
		content.add(row);
		
		row = createFlowPane();
		row.add( SwingUtil.createJLabel("V1: ", 60));
		row.add( txtV1 );
		// The label widths 60, 50, 40, 30 and 50 repeat in every size row, so the fields in each
		// position line up the same way from row to row.
		row.add( SwingUtil.createJLabel("V2: ", 50));
		row.add( txtV2 );
		row.add( SwingUtil.createJLabel("V3: ", 40));
		row.add( txtV3 );
		row.add( SwingUtil.createJLabel("V4: ", 30));
		row.add( txtV4 );
		row.add( SwingUtil.createJLabel("V5: ", 50));
		row.add( txtV5 );
		content.add(row);
		
		row = createFlowPane();
		row.add( SwingUtil.createJLabel("V6: ", 60));
		row.add( txtV6 );
		row.add( SwingUtil.createJLabel("V7: ", 50));
		row.add( txtV7 );
		row.add( SwingUtil.createJLabel("V8: ", 40));
		row.add( txtV8 );
		row.add( SwingUtil.createJLabel("V9: ", 30));
		row.add( txtV9 );
		row.add( SwingUtil.createJLabel("V10: ", 50));
		row.add( txtV10 );
		content.add(row);
		
		row = createFlowPane();
		row.add( SwingUtil.createJLabel("V11: ", 60));
		row.add( txtV11 );
		row.add( SwingUtil.createJLabel("V12: ", 50));
		row.add( txtV12 );
		row.add( SwingUtil.createJLabel("V13: ", 40));
		row.add( txtV13 );
		row.add( SwingUtil.createJLabel("V14: ", 30));
		row.add( txtV14 );
		row.add( SwingUtil.createJLabel("V15: ", 50));
		row.add( txtV15 );
		content.add(row);
		
		row = createFlowPane();
		row.add( SwingUtil.createJLabel("V16: ", 60));
		row.add( txtV16 );
		row.add( SwingUtil.createJLabel("V17: ", 50));
		row.add( txtV17 );
		row.add( SwingUtil.createJLabel("V18: ", 40));
		row.add( txtV18 );
		row.add( SwingUtil.createJLabel("V19: ", 30));
		row.add( txtV19 );
		row.add( SwingUtil.createJLabel("V20: ", 50));
		row.add( txtV20 );
		content.add(row);
		
		aContainer.add(content);
	}

	// priprema
	public void onShow() {
		// The query is set again each time the screen is shown, and the columns are formatted only
		// after that.
		mdlSpisak.setQuery(SQL_LIST);
		
		configureTable();
	}
	
	// formatiraj tabelu
	protected void configureTable() {
		// Stops when the model has no columns yet, so the named column setup below runs only once
		// the query has produced its columns.
		if( mdlSpisak.getColumnCount()==0 ) return;
		tblSpisak.setModel(mdlSpisak);
		
		SwingUtil.setColumn(tblSpisak, "SIFRA", 30, 50, 80);
		SwingUtil.setColumn(tblSpisak, "NAZIV", 80, 120, 150);
		// Only V1 to V10 are configured, because SQL_LIST returns no other size columns.
		SwingUtil.setColumn(tblSpisak, "V1", 30, 50, 80);
		SwingUtil.setColumn(tblSpisak, "V2", 30, 50, 80);
		SwingUtil.setColumn(tblSpisak, "V3", 30, 50, 80);
		SwingUtil.setColumn(tblSpisak, "V4", 30, 50, 80);
		SwingUtil.setColumn(tblSpisak, "V5", 30, 50, 80);
		SwingUtil.setColumn(tblSpisak, "V6", 30, 50, 80);
		SwingUtil.setColumn(tblSpisak, "V7", 30, 50, 80);
		SwingUtil.setColumn(tblSpisak, "V8", 30, 50, 80);
		SwingUtil.setColumn(tblSpisak, "V9", 30, 50, 80);
		SwingUtil.setColumn(tblSpisak, "V10", 30, 50, 80);
		
		super.configureTable();
	}
	
	// pripremi podatke za pretragu
	public void saEkrana() {
		// Empty or non-numeric text becomes 0; for example, "" or "a1" gives sifra 0.
		// unosIspravanDo treats 0 as a missing code.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		v1 = txtV1.getText().trim();
		v2 = txtV2.getText().trim();
		v3 = txtV3.getText().trim();
		v4 = txtV4.getText().trim();
		v5 = txtV5.getText().trim();
		v6 = txtV6.getText().trim();
		v7 = txtV7.getText().trim();
		v8 = txtV8.getText().trim();
		v9 = txtV9.getText().trim();
		v10 = txtV10.getText().trim();
		v11 = txtV11.getText().trim();
		v12 = txtV12.getText().trim();
		v13 = txtV13.getText().trim();
		v14 = txtV14.getText().trim();
		v15 = txtV15.getText().trim();
		v16 = txtV16.getText().trim();
		v17 = txtV17.getText().trim();
		v18 = txtV18.getText().trim();
		v19 = txtV19.getText().trim();
		v20 = txtV20.getText().trim();
	}

	// prikaži na ekranu
	public void naEkran() {
		// The code field is only set when a row was found, so after a miss the typed code stays
		// while the name and sizes are cleared.
		if( slogPronadjen ) txtSifra.setText(String.valueOf(sifra));
		
		txtNaziv.setText( slogPronadjen?naziv:"" );
		txtV1.setText( slogPronadjen?v1:"" );
		txtV2.setText( slogPronadjen?v2:"" );
		txtV3.setText( slogPronadjen?v3:"" );
		txtV4.setText( slogPronadjen?v4:"" );
		txtV5.setText( slogPronadjen?v5:"" );
		txtV6.setText( slogPronadjen?v6:"" );
		txtV7.setText( slogPronadjen?v7:"" );
		txtV8.setText( slogPronadjen?v8:"" );
		txtV9.setText( slogPronadjen?v9:"" );
		txtV10.setText( slogPronadjen?v10:"" );
		txtV11.setText( slogPronadjen?v11:"" );
		txtV12.setText( slogPronadjen?v12:"" );
		txtV13.setText( slogPronadjen?v13:"" );
		txtV14.setText( slogPronadjen?v14:"" );
		txtV15.setText( slogPronadjen?v15:"" );
		txtV16.setText( slogPronadjen?v16:"" );
		txtV17.setText( slogPronadjen?v17:"" );
		txtV18.setText( slogPronadjen?v18:"" );
		txtV19.setText( slogPronadjen?v19:"" );
		txtV20.setText( slogPronadjen?v20:"" );
	}
	
	// validniraj uneseno
	public boolean unosIspravanDo(Component aControl) {
		// The checks build up by control. txtSifra always passes, txtNaziv also needs a non-zero
		// code, and any other control also needs a name. For example, with code "12" and an empty
		// name, leaving txtV1 fails and focus goes to txtNaziv.
		if (aControl == txtSifra)
			return true;
		
		// Refreshes the attributes from the fields so the checks below see the current input.
		saEkrana();
		
		if( sifra == 0 ) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}

		if( aControl == txtNaziv )
			return true;
		
		if( naziv.length() == 0 ) {
			SwingUtil.prikaziNeispravanUnos(this, "Naziv je neophodno unijeti.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}

		return true;
	}

	// priprema brisanja
	public void deletePressed(Component aControl) {
		// Rereads the record so the confirmation shows the stored name rather than the typed one.
		// If there is no row for the code, it returns without asking.
		citanje();
		if( !slogPronadjen ) return;
				
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
			"Veličina \"" + naziv + "\"");

		if (!potvrda)
			return;
		
		// The frame's own delete handling is reached only after the user confirms.
		super.deletePressed(aControl);
	}
	
	public void printPressed(Component aControl) {
		// izvjestaj od svih 20 velicina
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);

		// The report receives the title entered in the dialog and the company name as named
		// parameters.
		Map<String, Object> paramsMap = new HashMap<>();
		
		StampaDialog sd = new StampaDialog( application.getMainFrame(), "RegistarVelicina", "Registar veličina" );
		// The report is started only when the dialog returns true. Its printer options come from
		// the dialog's naStampac and stampacOpciono fields.
		if( sd.execute() ) {
			paramsMap.put( "izv_naslov", sd.naslovIzvjestaja());
			paramsMap.put( "naziv_preduzeca", Procedure.naziv_preduzeca);
			new PokreniReport("RegistarVelicina", SQL_REPORT, null, paramsMap, 
					application, sd.naStampac, sd.stampacOpciono);
		}
	}

	// čitanje po šifri
	public boolean citanje() {
		saEkrana();

		// The condition uses the code just taken from txtSifra, so the read follows whatever is
		// typed in that field.
		dodajUslov("SIFRA", sifra);
		
		CursorTableModel rs = readTab("velicina");
		// An empty result clears every name and size attribute to "". sifra keeps the typed value
		// in both cases.
		slogPronadjen = !rs.isEmpty(); 
		
		naziv = slogPronadjen?rs.getStringAtCol("NAZIV"):"";
		v1 = slogPronadjen?rs.getStringAtCol("V1"):"";
		v2 = slogPronadjen?rs.getStringAtCol("V2"):"";
		v3 = slogPronadjen?rs.getStringAtCol("V3"):"";
		v4 = slogPronadjen?rs.getStringAtCol("V4"):"";
		v5 = slogPronadjen?rs.getStringAtCol("V5"):"";
		v6 = slogPronadjen?rs.getStringAtCol("V6"):"";
		v7 = slogPronadjen?rs.getStringAtCol("V7"):"";
		v8 = slogPronadjen?rs.getStringAtCol("V8"):"";
		v9 = slogPronadjen?rs.getStringAtCol("V9"):"";
		v10 = slogPronadjen?rs.getStringAtCol("V10"):"";
		v11 = slogPronadjen?rs.getStringAtCol("V11"):"";
		v12 = slogPronadjen?rs.getStringAtCol("V12"):"";
		v13 = slogPronadjen?rs.getStringAtCol("V13"):"";
		v14 = slogPronadjen?rs.getStringAtCol("V14"):"";
		v15 = slogPronadjen?rs.getStringAtCol("V15"):"";
		v16 = slogPronadjen?rs.getStringAtCol("V16"):"";
		v17 = slogPronadjen?rs.getStringAtCol("V17"):"";
		v18 = slogPronadjen?rs.getStringAtCol("V18"):"";
		v19 = slogPronadjen?rs.getStringAtCol("V19"):"";
		v20 = slogPronadjen?rs.getStringAtCol("V20"):"";
		
		return slogPronadjen;
	}

	// upiši novi slog
	public boolean upis() {
		// upis does not call saEkrana, so it writes whatever values the last saEkrana or citanje
		// left in the attributes.
		dodajUslov("SIFRA", sifra);
		
		dodajUpis("NAZIV", naziv);
		dodajUpis("V1", v1);
		dodajUpis("V2", v2);
		dodajUpis("V3", v3);
		dodajUpis("V4", v4);
		dodajUpis("V5", v5);
		dodajUpis("V6", v6);
		dodajUpis("V7", v7);
		dodajUpis("V8", v8);
		dodajUpis("V9", v9);
		dodajUpis("V10", v10);
		dodajUpis("V11", v11);
		dodajUpis("V12", v12);
		dodajUpis("V13", v13);
		dodajUpis("V14", v14);
		dodajUpis("V15", v15);
		dodajUpis("V16", v16);
		dodajUpis("V17", v17);
		dodajUpis("V18", v18);
		dodajUpis("V19", v19);
		dodajUpis("V20", v20);

		// The insertTab result is returned unchanged as the success flag.
		boolean result = insertTab("velicina");

		return( result );
	}
	
	public boolean brisanje() {
		// Deletes by the sifra attribute, which deletePressed has just refreshed through citanje.
		dodajUslov("SIFRA", sifra);
		
		boolean result = deleteTab("velicina");
		
		return( result );
	}

	public void posleUspeleAkcije() {
		// Requerying refreshes the list after an insert or delete.
		mdlSpisak.requery();

		// With slogPronadjen false, naEkran clears the name and sizes but leaves the code text in
		// place for the next entry.
		slogPronadjen = false;
		naEkran();

		SwingUtil.setFocusTo(txtSifra, true);
	}
	
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 holds SIFRA because it is the first column in SQL_LIST.
		txtSifra.setText( mdlSpisak.getValueAt(aRow, 0).toString() );
		
		// In edit mode, focus moves to the name field. Otherwise the name listener's reaction is
		// run directly, as if txtNaziv had gained focus.
		if( aEditMode ) {
			SwingUtil.setFocusTo(txtNaziv, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
		
	}
	
}
