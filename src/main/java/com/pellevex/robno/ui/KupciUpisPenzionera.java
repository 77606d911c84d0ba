/*
 * Sets the pensioner flag and document number on a customer found by barcode. The user types the
 * barcode, and the check for the document field looks up the kupac row and fills the code, name,
 * document and flag fields. The Nastavi button runs the checks again, looks up the customer id by
 * the same barcode and writes BRLK, PENZIONER and the user code through insertTab with an ID
 * condition. saEkrana copies the text fields into kod, brlk and penzioner before every check, and
 * id, shared by the check and the writer, stays 0 until a customer is found.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class KupciUpisPenzionera extends IzvjestajFrame 
{
	private static final long serialVersionUID = 6247611319750472914L;
	public String SQL_REPORT = "";
	private JTextField txtKod;
	private JTextField txtSifra;
	private JTextField txtNaziv;
	private JTextField txtPenzioner;
	private JTextField txtBrLK;
	/**
	 * Id of the customer found by barcode; 0 means none found, which blocks every check after the
	 * document field.
	 */
	private int id=0;
	private String kod = "";
	private String brlk = "";
	private String penzioner = "";

	public KupciUpisPenzionera(Application aApp) 
	{
		super(aApp);
		setTitle("Kupci - upis penzionera");
		// The barcode control always passes, so this call only reads the empty fields into kod,
		// brlk and penzioner.
		unosIspravanDo(txtKod);
		pack();
	}

	@Override
	protected void initComponents() 
	{
		txtKod = SwingUtil.createSelectAllTextField(150, true);
		txtKod.setDocument(new StringDocument(16));
		txtKod.addFocusListener(new ProveraUnosaListener(this));
		
		txtSifra = SwingUtil.createReadOnlyTextField(80);
		
		
		txtNaziv = SwingUtil.createReadOnlyTextField(200);
		
		txtBrLK = SwingUtil.createSelectAllTextField(150, true);
		txtBrLK.setDocument(new StringDocument(20));
		txtBrLK.addFocusListener(new ProveraUnosaListener(this));
		
		txtPenzioner = SwingUtil.createSelectAllTextField(30, true);
		txtPenzioner.setDocument(new StringDocument(1));
		txtPenzioner.addFocusListener(new ProveraUnosaListener(this));

	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
				
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {}

	@Override
	protected void layoutComponentsEast(Container aContainer) {}

	@Override
	protected void layoutComponentsNorth(Container aContainer) 
	{
		JPanel gornjiDeo = createGridPane(3, 1);
        
        JPanel red2 = createFlowPane();
        red2.add(SwingUtil.createJLabel("Kod:", 57));
        red2.add(txtKod);
        red2.add(txtSifra);
        
        
        red2.add(txtNaziv);
        gornjiDeo.add(red2);
        
        JPanel red3 = createFlowPane();
        red3.add(SwingUtil.createJLabel("Br.Dok:", 57));
        red3.add(txtBrLK);
        gornjiDeo.add(red3);
        
        JPanel red5 = createFlowPane();
        red5.add(SwingUtil.createJLabel("Penzioner:", 57));
        red5.add(txtPenzioner);        
       
        gornjiDeo.add(red5);
		
        aContainer.add(gornjiDeo);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) 
	{
		JPanel donjiDeo = createGridPane(1, 1);
				
		donjiDeo.add(createButton(new IzvStampaPodatakaAction(this, "Nastavi", "registar-kupaca")));
		
		aContainer.add(donjiDeo);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) 
	{
		// Checks everything up to the pressed control; a failed check stops the write.
		if (!unosIspravanDo(aControl)) {return;}
		
			dodajUslov("BARKOD", kod);
			CursorTableModel rs = readTab("kupac");
			// Looked up again by barcode, so a barcode edited after the document field was checked
			// is still resolved; an unknown barcode ends here silently with nothing written.
			id= (rs.isEmpty()? 0: rs.getIntAtCol("ID"));
			if(id == 0){ return;}
			
			dodajUslov("ID", id);
			dodajUpis("BRLK", brlk);
			// Any value other than D in any case is stored as N; d becomes D, x becomes N.
			dodajUpis("PENZIONER", penzioner.equalsIgnoreCase("D")?"D":"N");
			dodajUpis("SIFKOR", Procedure.sifra_korisnika);
			insertTab("kupac");
			// Focus returns to the barcode field, ready for the next customer.
			SwingUtil.setFocusTo(txtKod, true);
		
	}

	@Override
	public void saEkrana() 
	{
		kod = txtKod.getText().trim();
		brlk = txtBrLK.getText().trim();
		penzioner = txtPenzioner.getText().trim();
	}
		
	@Override
	public boolean unosIspravanDo(Component aControl) 
	{
		saEkrana();
		// The barcode field itself always passes; every later control needs a non-empty barcode.
		if (aControl == txtKod) {return true;} else if(txtKod.getText().length() == 0) {SwingUtil.prikaziNeispravanUnos(this, "Unesite kod kupca!"); SwingUtil.setFocusTo(txtKod, true); return false;}
		// Leaving the document field loads the customer and replaces the typed document number and
		// flag with the stored ones; an unknown barcode clears every field and sets id to 0.
		if (aControl == txtBrLK) 
		{
			dodajUslov("BARKOD", kod);
			
			CursorTableModel rs = readTab("kupac");
			id= (rs.isEmpty()? 0: rs.getIntAtCol("ID"));
			brlk= (rs.isEmpty()? "": rs.getStringAtCol("BRLK"));
			penzioner= (rs.isEmpty()? "": rs.getStringAtCol("PENZIONER"));
			txtSifra.setText((rs.isEmpty()? "": rs.getStringAtCol("SIFRA")));
			txtNaziv.setText((rs.isEmpty()? "": rs.getStringAtCol("NAZIV")));
			txtPenzioner.setText((rs.isEmpty()? "": rs.getStringAtCol("PENZIONER")));
			txtBrLK.setText((rs.isEmpty()? "": rs.getStringAtCol("BRLK")));
			return true;
		}  
		else
		if (id == 0 ) {SwingUtil.prikaziNeispravanUnos(this, "Unesite kod kupca!"); SwingUtil.setFocusTo(txtKod, true);return false;}

		if (aControl == txtPenzioner) {return true;}
		
		
		return true;
	}
}
