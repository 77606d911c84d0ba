/*
 * Builds a left-aligned row labelled "Putnik:" that holds two fields supplied by the caller, and
 * offers helpers a form calls to fill, read and save an integer Putnik code. A default can come
 * from the PUTNIK column of the komt row with a given SIFRA, which is used only when no record is
 * loaded. Lookups and saving go through UnosFrame's static dodajUslov, readTab and dodajUpis.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dodavanje putnika u maticu
 *
 */

public class OpcijaPutnik {
	
	public JPanel row;

	public OpcijaPutnik () {
		
		row = new JPanel(new FlowLayout (FlowLayout.LEFT , 1 , 1));
	}	

	public JLabel oznaka = new JLabel();


	/**
	 * Needs at least two fields; only the first two are added to the row.
	 */
	public JPanel layOut(JTextField... polja) {
		row.add(SwingUtil.createJLabel("Putnik:", 75));
		row.add(polja[0]);
		row.add(polja[1]);
		
		row.setBackground(UnosFrame.pozadina);
			return row;		
	}
	
	/**
	 * A missing row or a zero PUTNIK leaves the field untouched.
	 */
	public void putnikZaKomitenta (boolean aSlogPronadjena, int aSifraKomitenta, JTextField aPolje) {
		
		int sifraP = 0;
		
		if (!aSlogPronadjena) {		
			UnosFrame.dodajUslov("SIFRA", aSifraKomitenta);
			CursorTableModel komitent = UnosFrame.readTab("komt");
						
			sifraP = !komitent.isEmpty() ? komitent.getIntAtCol("PUTNIK") : 0;
			
			if(sifraP != 0) {
				aPolje.setText(sifraP + "");
				aPolje.selectAll();
			}
		}
	}
	
	public JLabel dodatiLabel(String aTekst, int aSirina) {
		oznaka = SwingUtil.createJLabel(aTekst, aSirina);
			
			return oznaka;		
	}	
	
	public int saEkranaInt (JTextField aPolje) {
		int vrijednost = 0;		
		vrijednost = NumberUtil.strToIntDef(aPolje.getText().trim(), 0);
	
			return vrijednost;		
	}
	
	public void naEkranInt (boolean aSlogPronadjen, JTextField aPolje, int aVrijednost) {
		// Clears the field when no record is loaded, then calls NazivPoKljucuListener.odreagujZa
		// on it.
		aPolje.setText(aSlogPronadjen ? aVrijednost + "" : "");
		NazivPoKljucuListener.odreagujZa(aPolje);
	}	
	
	public int citanjeInt (boolean aSlogPronadjen, CursorTableModel aModel, String aNazivKolone) {
		int vrijednost = 0;
			vrijednost = aSlogPronadjen ? aModel.getIntAtCol(aNazivKolone) : 0;
		
		return vrijednost;		
}
	
	public void zaUpis (String aVrstaPromjene, String aKolona, int aSifraPutnika) {
			if (!aVrstaPromjene.equalsIgnoreCase("SA")) {// za SA se putnik ne upisuje
				UnosFrame.dodajUpis(aKolona, aSifraPutnika);				
		}	
	}
	
}
