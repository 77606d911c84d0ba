/*
 * Downloads eLijek product data from a SOAP service and stores it in the local database, one ATC
 * code at a time, while a progress bar and a label show how far it has got. The service username,
 * password and endpoint are read from ./JSet.properties, and nothing is fetched unless all three
 * keys are present. Each product returned is inserted into elijek. After each ATC code, nomen rows
 * whose FAB_BROJ matches a fund code are linked to the product. The frame closes itself when the
 * run ends.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.util.PropertyResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

public class EreceptPrijemLijekova extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JLabel lblNatpis;
	private JProgressBar progressBar;

	/**
	 * There are no input fields, so there is nothing to copy from the screen and every control
	 * passes validation.
	 */
	@Override
	public void saEkrana() {}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		return true;
	}


	public EreceptPrijemLijekova(Application aApp) {
		super(aApp);
		setTitle("Prijem eLijekova");
    	// boje
    	super.panelN.setBackground(new Color(246,160,41));
    	super.panelE.setBackground(new Color(246,160,41));
    	super.panelS.setBackground(new Color(246,160,41));
    	super.panelW.setBackground(new Color(246,160,41));
    	super.pnlUnos.setBackground(new Color(246,160,41));
    	pack();
	}

	@Override
	protected void initComponents() {
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(0,1);
		JPanel row = createFlowPane();
		progressBar = new JProgressBar();
		Dimension size = progressBar.getPreferredSize();
		// The bar keeps its default shape but is scaled by the shared Procedure.fw and
		// Procedure.fh factors.
		progressBar.setPreferredSize(new Dimension((int)(Procedure.fw*size.width), (int)(Procedure.fh*size.height)));
		progressBar.setIndeterminate(false);
		// It stays hidden until printPressed starts the import.
		progressBar.setVisible(false);
		row.add(progressBar);
		content.add(row);
		row = createFlowPane();
		// The single space keeps the label's row at its normal height before any progress text is
		// set.
		lblNatpis = SwingUtil.createJLabel(" ", 157);
		lblNatpis.setHorizontalAlignment(SwingConstants.CENTER);
		row.add(lblNatpis);
		row.add(SwingUtil.createJLabel(" "));
		content.add(row);
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(1,1);
		content.add(createButton(new DoAction(this, "Nastavi", "KontrolaPrometa")));
		aContainer.add(content);
	}



	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// These stay null unless all three keys are present. A missing endpoint or password clears
		// the username again, and the import below runs only when the username is non-null.
		String ereceptKorisnikIme = null;
		String ereceptKorisnikSifra = null;
		String ereceptSoapServisRecept = null;
		progressBar.setVisible(true);
    	if (new File("./JSet.properties").exists()) {
    		try {
    			PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
    			if(rb.containsKey("ereceptKorisnikIme")) {
    				ereceptKorisnikIme = rb.getString("ereceptKorisnikIme");
					if(rb.containsKey("ereceptKorisnikSifra")) {
						ereceptKorisnikSifra = rb.getString("ereceptKorisnikSifra");
	    				if(rb.containsKey("ereceptSoapServisRecept")) {
	    					ereceptSoapServisRecept = rb.getString("ereceptSoapServisRecept");
	    				} else {
	    					ereceptKorisnikIme = null; ereceptKorisnikSifra = null;
	    				}
					} else {
						ereceptKorisnikIme = null;
					}
    			}
    		} catch (Exception e) {
    			// A read failure is only printed, and the method continues with whatever values
    			// were already assigned.
    			e.printStackTrace();
    		}
    	}
    	if(ereceptKorisnikIme != null) {
    		CursorTableModel cursorAtc = DataCollector.vratiKursorZa("SELECT DISTINCT SIFRA AS ATC FROM atc", null);
    		// Progress is integer percent of ATC rows done. With 8 rows, the first pass shows
    		// (1*100)/8 = 12 and the last shows 100. With 0 rows the loop never runs, so the
    		// division is never reached.
    		int broj = cursorAtc.getRowCount();
    		for (int i = 0; i < cursorAtc.getRowCount(); i++) {
    			lblNatpis.setText("Prijem u toku--"+(((i+1)*100)/broj)+" %");
    			progressBar.setValue(((i+1)*100)/broj);
				// Only the ATC filter is filled in, and the other two criteria are passed as empty
				// strings.
				CursorTableModel cursorProizvod = Procedure.ereceptListaProizvoda(ereceptKorisnikIme, ereceptKorisnikSifra, "", cursorAtc.getStringAtCol(i, "ATC"), "", ereceptSoapServisRecept);
				if(!cursorProizvod.isEmpty()) {
					for (int j = 0; j < cursorProizvod.getRowCount(); j++) {
						// PROIZVOD_UID goes in as the condition and the remaining columns as
						// values. insertTab then writes them as one elijek row per product.
						UnosFrame.dodajUslov("PROIZVOD_UID",     cursorProizvod.getIntAtCol(j, "proizvod_uid"));
						UnosFrame.dodajUpis("PROIZVOD_NAZIV",    cursorProizvod.getStringAtCol(j, "proizvod_naziv"));
						// The packaging text is split at its first comma. "10 mg, 30 tbl" gives
						// DOZA "10 mg" and PAK "30 tbl". Without a comma, both DOZA and PAK get
						// the whole text.
						UnosFrame.dodajUpis("DOZA", cursorProizvod.getStringAtCol(j, "kvantitativni_sastav_orginalnog_pakovanja").contains(",") ? cursorProizvod.getStringAtCol(j, "kvantitativni_sastav_orginalnog_pakovanja").substring(0, cursorProizvod.getStringAtCol(j, "kvantitativni_sastav_orginalnog_pakovanja").indexOf(",")).trim() : cursorProizvod.getStringAtCol(j, "kvantitativni_sastav_orginalnog_pakovanja"));
						UnosFrame.dodajUpis("PAK", cursorProizvod.getStringAtCol(j, "kvantitativni_sastav_orginalnog_pakovanja").contains(",") ? cursorProizvod.getStringAtCol(j, "kvantitativni_sastav_orginalnog_pakovanja").substring(cursorProizvod.getStringAtCol(j, "kvantitativni_sastav_orginalnog_pakovanja").indexOf(",")+1).trim() : cursorProizvod.getStringAtCol(j, "kvantitativni_sastav_orginalnog_pakovanja"));
						UnosFrame.dodajUpis("PROIZVOD_OBLIK_NAZIV",    cursorProizvod.getStringAtCol(j, "proizvod_oblik_naziv"));
						UnosFrame.dodajUpis("PROIZVODJAC_NAZIV",    cursorProizvod.getStringAtCol(j, "proizvodjac_naziv"));
						UnosFrame.dodajUpis("PROIZVOD_ATC",    cursorProizvod.getStringAtCol(j, "proizvod_atc"));
						UnosFrame.dodajUpis("FOND_SIFRA",    cursorProizvod.getIntAtCol(j, "fond_sifra"));
						UnosFrame.insertTab("elijek");
					}
					// nomen rows with a non-zero FAB_BROJ equal to a FOND_SIFRA of this ATC get
					// ELIJEKID set to the first matching PROIZVOD_UID. The ATC value is escaped
					// before it is placed in the quoted literal.
					DataDoCode.izvrsiKod("UPDATE nomen SET ELIJEKID=(SELECT COALESCE(PROIZVOD_UID,0) FROM elijek WHERE FOND_SIFRA = nomen.FAB_BROJ  LIMIT 1) WHERE FAB_BROJ<>0 AND FAB_BROJ IN(SELECT FOND_SIFRA FROM elijek WHERE PROIZVOD_ATC='"+sqlLiteral(cursorAtc.getStringAtCol(i, "ATC"))+"'  )");
				}
			}
		}
		
		// The frame is disposed in every case, including when no credentials were found.
		dispose();
	}

	/**
	 * Escapes a value for a single-quoted SQL literal by doubling backslashes and quotes, so O'X
	 * becomes O''X. A null value becomes an empty string.
	 */
	private static String sqlLiteral(String aValue) {
		if (aValue == null) return "";
		return aValue.replace("\\", "\\\\").replace("'", "''");
	}

}
