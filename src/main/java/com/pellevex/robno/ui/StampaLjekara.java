/*
 * Builds and launches the doctors register report from a filter form with a PDV flag, entity,
 * place, and either a code range or a name prefix. unosIspravanDo refreshes the members via
 * saEkrana, toggles the code-range and name fields by radio button, and validates. printPressed
 * then builds a SELECT over ljekari joined to mesto, adding each optional WHERE clause and its
 * positional parameter under matching conditions. Opcije.ljekaripred decides whether rows are
 * limited to the current company, and it is read both when parameters are added and when the SQL
 * is built.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class StampaLjekara  extends IzvjestajFrame 
{
    /**
     * Holds the last SQL text built by printPressed.
     */
    public String SQL_REPORT ="";

// *** Serial  ***
	private static final long serialVersionUID = 6247611319750472914L;

// *** members declaration ***
	

	private JTextField txtSifraOd;	
	private JTextField txtSifraDo;		
	private JTextField txtNaziv;
	private JTextField txtPdvDN;
	private JTextField txtEntitet;	
	private JTextField txtSifram;	
	private JTextField txtSiframNatpis;	
	
	private JRadioButton radioSifra;	
	private JRadioButton radioNaziv;
	
	/**
	 * Filter values filled by saEkrana; 0 or an empty string means no filter.
	 */
	private int sifraOd = 0;	
	private String naziv = "";	
	private String pdvDNeun = "";
	private String entitet = "";	
	private int sifram = 0;	
	private int sifraDo = 0;

 JLabel lblNaziv;
 JLabel lblSifod;
 JLabel lblSifdo;

 // *** Constructors  ***
    public StampaLjekara(Application aApp)
    {
        super(aApp);
        setTitle(Nazivi.Izvještaji(false) + " ljekara");
        // Runs validation once so the right fields are visible before pack(). Because txtPdvDN is
        // passed, the cross-field checks are skipped.
        unosIspravanDo(txtPdvDN);
        pack();
    }
    
// *** InitComponents  ***
    protected void initComponents()
    {
        txtSifraOd = SwingUtil.createSelectAllTextField(60, true,SwingConstants.RIGHT);
        txtSifraOd.addFocusListener(new ProveraUnosaListener(this));
        txtSifraOd.setDocument(new NumberDocument(6));
        txtSifraDo = SwingUtil.createSelectAllTextField(60, true,SwingConstants.RIGHT);
        txtSifraDo.addFocusListener(new ProveraUnosaListener(this));
        txtSifraDo.setDocument(new NumberDocument(6));
        txtSifram = SwingUtil.createSelectAllTextField(60, true,SwingConstants.RIGHT);
        txtSifram.addFocusListener(new ProveraUnosaListener(this));
        txtSifram.setDocument(new NumberDocument(6));
        txtSiframNatpis = SwingUtil.createReadOnlyTextField(360);
        // The read-only caption is handed to this listener with the MESTO table and its SIFRA and
        // NAZIV columns. unosIspravanDo refuses a non-zero place code whose caption is empty.
        txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram,txtSiframNatpis,"MESTO","SIFRA","NAZIV" ));        
        txtSifram.addKeyListener(KeyListeners.browseMesto(txtSifram,application ) );
        txtNaziv = SwingUtil.createSelectAllTextField(421, true);
        txtNaziv.setDocument(new StringDocument(80));
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
        // The PDV flag accepts the choices D and N.
        txtPdvDN.setDocument(new SelectOneDocument(new String[]{"D","N"},true));
        txtPdvDN.addFocusListener(new ProveraUnosaListener(this));
        txtEntitet = SwingUtil.createSelectAllTextField(35, true);
        txtEntitet.setDocument(new StringDocument(3));
        // The entity choices depend on Opcije.verzija: S in any case gives SRB, INO and KIM,
        // anything else gives RS, FBH, BD and INO. This document replaces the StringDocument set
        // on the line before.
        txtEntitet.setDocument(new SelectOneDocument(Opcije.verzija.equalsIgnoreCase("S") ? new String[] { "SRB", "INO", "KIM" } : new String[] { "RS", "FBH", "BD", "INO" }, true));
        
        txtEntitet.addFocusListener(new ProveraUnosaListener(this));
        // *** radio buttons ***
        radioSifra =  SwingUtil.createJRadioButton("Po šifri",true); 
        radioNaziv =  SwingUtil.createJRadioButton("Po nazivu",false);
        radioSifra.addActionListener(this);
        radioNaziv.addActionListener(this);
    }


    @Override
	public void actionPerformed(ActionEvent e) 
    {
    	SystemOut.println("aaaaaaa**************");
    	// Passing txtPdvDN makes every radio toggle skip all error checks.
    	unosIspravanDo(txtPdvDN);

    	if (radioSifra.isSelected()) {			
			// Both modes move focus to the PDV field, the first input row.
			SwingUtil.setFocusTo(txtPdvDN, true);
		}
		
		if (radioNaziv.isSelected()) {			
			SwingUtil.setFocusTo(txtPdvDN, true);
		}
						        
    }
    
   
    protected void layoutComponentsWest(Container aContainer)
	{

	}
	
	
    protected void layoutComponentsEast(Container aContainer)
	{
	
	
	}	
	
	
    protected void layoutComponentsNorth(Container aContainer)
	{     
		JPanel content1 = createBorderPane();
        JPanel content = createGridPane(0,1);
        
		JPanel row;
		
		//radio buttons
        row = createFlowPane();
		ArrayList<JRadioButton> rBtns = new ArrayList<>();
		rBtns.add(radioSifra);
		rBtns.add(radioNaziv);
		

		// Here the radio group is wrapped in a flow row before it goes to the top of the border
		// pane.
		row.add(SwingUtil.createRadioGroupPane(rBtns));
		content1.add(row, BorderLayout.NORTH);
		
		// The grid rows are, in order: PDV and entity, then place, then the shared code-range/name
		// row whose halves unosIspravanDo shows or hides.
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Pdv obveznik:", 57));
		row.add(txtPdvDN);
		
		row.add(SwingUtil.createJLabel("Entitet:", 57));
		row.add(txtEntitet);
		content.add(row);
		
        row = createFlowPane();
        row.add(SwingUtil.createJLabel(Nazivi.Mjesto(true), 57));
        row.add(txtSifram);
        row.add(txtSiframNatpis);

        content.add(row);
   
        
        row = createFlowPane();
        lblSifod = SwingUtil.createJLabel("Šifra od:", 57);
        lblNaziv = SwingUtil.createJLabel("Naziv:", 57);
        row.add(lblSifod);
        row.add(txtSifraOd);
        row.add(lblNaziv);
        row.add(txtNaziv);
        lblSifdo = SwingUtil.createJLabel(" do:", 57);
        row.add(lblSifdo);
        row.add(txtSifraDo);
        content.add(row);
  
        content1.add(content, BorderLayout.SOUTH);
        
        aContainer.add(content1);
	}
	
	
    protected void layoutComponentsSouth(Container aContainer)
    {
        JPanel content = createGridPane(1,1);        
        // The Nastavi button's action gets this frame and the report name IzvILjekari.
        content.add(createButton(new IzvStampaPodatakaAction(this, "Nastavi", "IzvILjekari")));
        aContainer.add(content);
    }
	
        public  void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(aControl)) {
			return;
		}

		String orderBy = radioSifra.isSelected() ? " K.SIFRA" : " K.NAZIV";

		Map<String,Object> paramsMap = new HashMap<>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		// The dialog gets the fixed text Registar ljekara as its third argument.
		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, "Registar ljekara");
		
		// Nothing is run when execute returns false.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			ArrayList<Object> params = new ArrayList<>();

			SystemOut.println(new StringBuilder("Entitet").append(entitet.length()).toString());
			SystemOut.println(new StringBuilder("pdvDNeun---").append(pdvDNeun).toString());
			SystemOut.println(new StringBuilder("pdvDNeun").append(pdvDNeun.length()).toString());
			
			// must match the K.SIFRAP placeholder condition below
			if(Opcije.ljekaripred) params.add(Procedure.sifra_preduzeca);
			// PDV, entity, place, range and name follow in the same order as their placeholders
			// below.
			if (pdvDNeun.length() != 0) {
				params.add(pdvDNeun);
				}
			
			if (entitet.length() != 0) {
				params.add(entitet);
				}
			
			if (sifram != 0) {
				params.add(sifram);
			}
			
			// The range applies only when the lower bound is non-zero.
			if (sifraOd != 0 && radioSifra.isSelected()) {
				params.add(sifraOd);
				params.add(sifraDo);
			}

			// Prefix match: for naziv Ab the parameter is Ab%.
			if(radioNaziv.isSelected()) params.add(naziv + "%");
			
				// Without ljekaripred, the clause K.SIFRAP >-1 has no placeholder, so no company
				// parameter is added. Example: ljekaripred off, PDV D, no entity or place, and
				// name mode with Ab give params [D, Ab%] and WHERE K.SIFRAP >-1 AND K.PDV= ? AND
				// K.NAZIV LIKE ? ORDER BY K.NAZIV.
				SQL_REPORT = "SELECT K.SIFRA,K.NAZIV,K.IDENTBROJ,K.PDV, (M.NAZIV)NAZ_MESTA,K.ENTITET,K.TEL "
					+ " FROM ljekari as K  LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA" + (Opcije.ljekaripred?" WHERE K.SIFRAP = ? ":" WHERE K.SIFRAP >-1 ")

					+ (pdvDNeun.length() != 0 ? " AND K.PDV= ? " : "")
					+ (entitet.length() != 0 ? " AND K.ENTITET= ? " : "")
					+ (sifram != 0 ? " AND K.MESTO=?" : "")	
					+ (sifraOd != 0 && radioSifra.isSelected() ? " AND (K.SIFRA BETWEEN ? AND ?) " : "")
					+ (radioNaziv.isSelected() ? " AND K.NAZIV LIKE ? " : "")
					+ " ORDER BY " + orderBy;	
				new PokreniReport(aReport, SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
			}
		}
	
	
	@Override
	public void saEkrana() {

		// The default passed here is 0, which the query builder reads as no filter.
		sifraOd = NumberUtil.strToIntDef(txtSifraOd.getText().trim(), 0);
		sifraDo = NumberUtil.strToIntDef(txtSifraDo.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		// Entity and PDV are kept as trimmed text; empty means no filter.
		entitet = txtEntitet.getText().trim();
		sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
		pdvDNeun = txtPdvDN.getText().trim();		
	}


	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		
		//stavka u radio
		if (radioSifra.isSelected()) {
			// Code mode shows the range fields and hides the name; name mode does the reverse, on
			// every call.
			txtNaziv.setVisible(false);
			lblNaziv.setVisible(false);	
			txtSifraOd.setVisible(true);
			txtSifraDo.setVisible(true);
			lblSifod.setVisible(true);	
			lblSifdo.setVisible(true);			
		}
		else{
			txtSifraOd.setVisible(false);
			txtSifraDo.setVisible(false);
			lblSifod.setVisible(false);	
			lblSifdo.setVisible(false);	
			
			txtNaziv.setVisible(true);
			lblNaziv.setVisible(true);				
		}
		
		// The trimmed PDV value is written back into its field before the control is accepted.
		if (aControl == txtPdvDN) {	
			txtPdvDN.setText(pdvDNeun);
			return true;			
			}		
		
		// Leaving the entity or the place field is accepted without the cross-field checks.
		if (aControl == txtEntitet) {			
			return true;		
			}	
	
		
		if (aControl == txtSifram) {		
			return true;			
			}
		
		// For other controls, a non-zero place code with an empty caption is refused and focus
		// returns to the code.
		if (sifram != 0 && txtSiframNatpis.getText().length() == 0) {
		SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra " + Nazivi.mjesta(false) + "!");
		SwingUtil.setFocusTo(txtSifram, true);
		return false;			
		}		
	
		
		// Leaving either range bound skips the order check, so both bounds can be typed in turn.
		if (aControl == txtSifraOd) {		
			return true;			
		}
		
		if (aControl == txtSifraDo) {		
			return true;			
		}
		
		
		// For example, 30 to 20 is refused, and so is a lower bound with an empty upper bound (0).
		if(radioSifra.isSelected() && sifraOd > sifraDo ) {
			SwingUtil.prikaziNeispravanUnos(this, "Početna šifra ne smije biti veća od krajnje.");
			SwingUtil.setFocusTo(txtSifraOd, true);			
			return false;
		}
		
		// In name mode any name is accepted, including an empty one, which becomes the pattern %.
		if(radioNaziv.isSelected())
		{
			if (aControl == txtNaziv) {		
				return true;		
			}
			
			if(naziv.length() > 0) {
				return true;			
			}					
		}
				
		return true;
	}


}
