/*
 * Read-only window that shows the most recent item row of one article for one client in one
 * warehouse. The caller passes the IDs together with display codes and names. The constructor
 * writes the codes and names into read-only fields and keeps the three IDs. It then calls citanje,
 * which runs a single parameterized query and fills the date, quantity, price and discount fields.
 * The other form hooks are left empty or return fixed values because nothing here is edited or
 * saved.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzlazIstorija extends ServisFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtDpo;
	private JTextField txtValuta;
	private JTextField txtKol;
	private JTextField txtPoslCena;
	private JTextField txtPoslAkcija;
	private JTextField txtPoslRabat;
	private JTextField txtPoslProdcena;

	/**
	 * Database IDs supplied by the caller; citanje binds them as the query parameters.
	 */
	private int sklaid = 0;
	private int komtid = 0;
	private int nomenid = 0;

	public IzlazIstorija(Application aApp, int aSklaid, int aSifras,
			String aNazivSkla, String aVrstaSkla, int aKomtid, int aSifrak,
			String aNazivk, int aNomenid, int aSifran, String aNazivn) {
		super(aApp);

		setTitle("Istorija artikla za komitenta");

		sklaid = aSklaid;
		komtid = aKomtid;
		nomenid = aNomenid;
		// The fields are used right after super(aApp), so this relies on them having been created
		// during the super call.
		txtSifras.setText(""+aSifras);
		txtSifrasNatpis.setText(aNazivSkla);
		txtSifrasVrsta.setText(aVrstaSkla);
		txtSifrak.setText(""+aSifrak);
		txtSifrakNatpis.setText(aNazivk);
		txtSifran.setText(""+aSifran);
		txtSifranNatpis.setText(aNazivn);
		// Loads the data before pack, so the window is sized with the fields already filled.
		citanje();

		pack();
	}

	protected void initComponents() {
		txtSifras = SwingUtil.createReadOnlyTextField(35, 4);
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(285);
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifrak = SwingUtil.createReadOnlyTextField(50, 4);
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(301);
		txtSifran = SwingUtil.createReadOnlyTextField(50, 4);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(301);
		txtDpo = SwingUtil.createReadOnlyTextField(70);
		txtValuta = SwingUtil.createReadOnlyTextField(70);
		txtKol = SwingUtil.createReadOnlyTextField(105, 4);
		txtPoslCena = SwingUtil.createReadOnlyTextField(105, 4);
		txtPoslAkcija = SwingUtil.createReadOnlyTextField(105, 4);
		txtPoslRabat = SwingUtil.createReadOnlyTextField(105, 4);
		txtPoslProdcena = SwingUtil.createReadOnlyTextField(105, 4);
	}

	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		
		row.add(SwingUtil.createJLabel("Skladište:", 107));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);
		row = createFlowPane();
		
		row.add(SwingUtil.createJLabel("Komitent:", 107));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		content.add(row);
		row = createFlowPane();
		
		row.add(SwingUtil.createJLabel("Artikal:", 107));
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		content.add(row);
		row = createFlowPane();
		
		row.add(SwingUtil.createJLabel("Datum:", 107));
		row.add(txtDpo);
		content.add(row);
		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Valuta:", 107));
		row.add(txtValuta);
		content.add(row);
		row = createFlowPane();
		
		row.add(SwingUtil.createJLabel("Kol:", 107));
		row.add(txtKol);
		content.add(row);
		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Nom. "+Nazivi.cijena(false)+":", 107));
		row.add(txtPoslCena);
		content.add(row);
		row = createFlowPane();
		
		row.add(SwingUtil.createJLabel("Akc Rab %:", 107));
		row.add(txtPoslAkcija);  
		content.add(row);
		row = createFlowPane();
		
		row.add(SwingUtil.createJLabel("Rabat %:", 107));
		row.add(txtPoslRabat);
		content.add(row);
		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Prod. "+Nazivi.cijena(false)+":", 107));
		row.add(txtPoslProdcena);
		content.add(row);
		
		aContainer.add(content);
	}

	protected void layoutComponentsEast(Container aContainer) {

	}

	protected void layoutComponentsNorth(Container aContainer) {

	}

	protected void layoutComponentsSouth(Container aContainer) {

	}


	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

	}

	public void saEkrana() {

	}

	/**
	 * Nothing on the form is editable, so every check passes.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {

		return true;
	}

	public boolean brisanje() {
		return false;
	}

	@Override
	public boolean citanje() {
		CursorTableModel c_cena = null;
		// Decides which discount column is shown in the Rabat field.
		boolean opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
		
		final ArrayList<Object> params = new ArrayList<Object>();
	  	   
		// The order must match the placeholders in the query: SKLAID, KOMTID, then NOMENID.
		params.add(sklaid);
		params.add(komtid);
		params.add(nomenid);
		  	            	
		String sql_cena  = " ";

		// poslednja stavka prometa artikla za komitenta u skladištu
		sql_cena  =	"SELECT DPO,VALUTA,KOL,MALCEN,RABVEL,AKC_RABAT,REDRABAT,IZNMALD,IZNOSRAB "+
        	"FROM promets AS PS  " +
        	"LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID " +
        	"WHERE P.SKLAID=? "+
        	"\tAND P.VRPROM<>'PK' AND P.KOMTID=? AND PS.NOMENID=?  "+
        	"ORDER BY P.DPO DESC,P.DOK DESC LIMIT 1";

		
		// The ORDER BY with LIMIT 1 returns the newest row by date, and the highest document
		// number on that date; rows whose header has VRPROM 'PK' are skipped.
		c_cena = DataCollector.vratiKursorZa(sql_cena, params);
		// slogPronadjen is inherited; it is true only when the query returned a row.
		slogPronadjen = c_cena.isEmpty() ? false : true;

 		txtDpo.setText(slogPronadjen ? Util.formatDate(c_cena.getDateAtCol("DPO")) : "");
 		txtValuta.setText(slogPronadjen ? Util.formatDate(c_cena.getDateAtCol("VALUTA")) : "");
		// The ternary promotes the int 0 to double, so a missing row shows "0.0" rather than "0".
		txtKol.setText((slogPronadjen ? c_cena.getDoubleAtCol("KOL") : 0)+"");
		txtPoslCena.setText((slogPronadjen ? c_cena.getDoubleAtCol("MALCEN") : 0)+"");
		txtPoslAkcija.setText((slogPronadjen ? c_cena.getDoubleAtCol("AKC_RABAT") : 0)+"");
		// With the action-discount option on, REDRABAT is shown; otherwise RABVEL is shown.
		txtPoslRabat.setText((slogPronadjen ? c_cena.getDoubleAtCol(opcAkcRabat?"REDRABAT":"RABVEL") : 0)+"");
		// Net unit sale price: (IZNMALD - IZNOSRAB) / KOL, rounded to 3 decimals. For example,
		// IZNMALD 120, IZNOSRAB 20 and KOL 8 give 12.5. When no row is found, the field is left
		// empty.
		txtPoslProdcena.setText(slogPronadjen ? NumberUtil.round((c_cena.getDoubleAtCol("IZNMALD")-c_cena.getDoubleAtCol("IZNOSRAB"))/c_cena.getDoubleAtCol("KOL"),3)+"" : "");
		
		// Returns whether a row was found, so the caller can tell an empty history from a loaded
		// one.
		return slogPronadjen;
	}

	public void naEkran() {

	}

	public boolean upis() {
		return false;
	}

}
