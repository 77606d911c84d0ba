/*
 * Builds and launches the customer register report from a small filter form. initComponents
 * creates the fields and the layout methods place them. unosIspravanDo validates input and also
 * switches between the code-range fields and the name-prefix field, according to the selected
 * radio button. saEkrana copies the field texts into the int and String members. printPressed
 * reads those members to build a parameterised SELECT over kupac joined to mesto, adding each
 * optional WHERE clause and its parameter under the same condition. The members are only current
 * after saEkrana runs, so each check and each print goes through unosIspravanDo first.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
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

public class StampaKupaca  extends IzvjestajFrame 
{
    /**
     * Holds the last SQL text built by printPressed; it stays empty until a report is run.
     */
    public String SQL_REPORT ="";

// *** Serial  ***
	private static final long serialVersionUID = 6247611319750472914L;

// *** members declaration ***
	

	private JTextField txtSifraOd;	
	private JTextField txtSifraDo;		
	private JTextField txtNaziv;		
	private JTextField txtSifram;	
	private JTextField txtSiframNatpis;	
	private JTextField txtPenzioner;	
	
	private JRadioButton radioSifra;	
	private JRadioButton radioNaziv;
	
	/**
	 * Filter values copied from the form by saEkrana; 0 or an empty string means that filter is
	 * left out of the query.
	 */
	private int sifraOd = 0;	
	private int sifraDo = 0;	
	private String naziv = "";	
	private String penzioner = "";	
	private int sifram = 0;	

 JLabel lblNaziv;
 JLabel lblSifod;
 JLabel lblSifdo;

 // *** Constructors  ***
    public StampaKupaca(Application aApp)
    {
        super(aApp);
        setTitle("Izvještaji kupaca");
        // Runs validation once so the range or name fields match the default radio before pack().
        // With txtNaziv passed and all fields empty, every check passes; for example, sifraOd 0 >
        // sifraDo 0 is false.
        unosIspravanDo(txtNaziv);
        pack();
    }
    
// *** InitComponents  ***
    protected void initComponents()
    {
        txtSifraOd = SwingUtil.createSelectAllTextField(80, true,SwingConstants.RIGHT);
        txtSifraOd.addFocusListener(new ProveraUnosaListener(this));
        txtSifraOd.setDocument(new NumberDocument(6));
        txtSifraDo = SwingUtil.createSelectAllTextField(82, true,SwingConstants.RIGHT);
        txtSifraDo.addFocusListener(new ProveraUnosaListener(this));
        txtSifraDo.setDocument(new NumberDocument(6));
        txtSifram = SwingUtil.createSelectAllTextField(40, true,SwingConstants.RIGHT);
        txtSifram.addFocusListener(new ProveraUnosaListener(this));
        txtSifram.setDocument(new NumberDocument(6));
        txtSiframNatpis = SwingUtil.createReadOnlyTextField(180);
        // This listener is given txtSiframNatpis along with the MESTO table and its SIFRA and
        // NAZIV columns. unosIspravanDo treats an empty caption next to a non-zero code as an
        // invalid place.
        txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram,txtSiframNatpis,"MESTO","SIFRA","NAZIV" ));        
        txtSifram.addKeyListener(KeyListeners.browseMesto(txtSifram,application ) );
        txtNaziv = SwingUtil.createSelectAllTextField(221, true);
        txtNaziv.setDocument(new StringDocument(80));
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtPenzioner = SwingUtil.createSelectAllTextField(30, true);
        // One-character pensioner flag; it is shown and used only when the KASA_KUPAC option
        // description contains PENZIONERI.
        txtPenzioner.setDocument(new StringDocument(1));
        txtPenzioner.addFocusListener(new ProveraUnosaListener(this));
        
        // *** radio buttons ***
        radioSifra =  SwingUtil.createJRadioButton("Po šifri",true); 
        radioNaziv =  SwingUtil.createJRadioButton("Po nazivu",false);
        // Both radio buttons call this frame's actionPerformed, which refreshes which fields are
        // visible.
        radioSifra.addActionListener(this);
        radioNaziv.addActionListener(this);
    }


    @Override
	public void actionPerformed(ActionEvent e) 
    {
    	SystemOut.println("aaaaaaa**************");
    	// Passing txtSifram returns right after the visibility toggle, so switching between code
    	// and name mode never raises a validation message.
    	unosIspravanDo(txtSifram);

    	// In either mode, focus goes back to the place code field.
    	if (radioSifra.isSelected()) {			
			SwingUtil.setFocusTo(txtSifram, true);
		}
		
		if (radioNaziv.isSelected()) {			
			SwingUtil.setFocusTo(txtSifram, true);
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
		ArrayList<JRadioButton> rBtns = new ArrayList<>();
		rBtns.add(radioSifra);
		rBtns.add(radioNaziv);
		
		// The radio group goes to the top of the border pane; the one-column grid of filter rows
		// goes below it.
		content1.add(SwingUtil.createRadioGroupPane(rBtns), BorderLayout.NORTH);
		
		row = createFlowPane();
        row.add(SwingUtil.createJLabel("Mjesto:", 57));
        row.add(txtSifram);
        row.add(txtSiframNatpis);
        content.add(row);
        
        // The code range and the name share one row; unosIspravanDo hides one set and shows the
        // other, so only one filter is visible at a time.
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
        // The pensioner row is added only when the option matches at layout time; saEkrana and
        // printPressed test the same option.
        if (Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI")) {
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Penzioner:", 57));
        row.add(txtPenzioner);
        content.add(row);
        }
    
        content1.add(content, BorderLayout.SOUTH);
        
        aContainer.add(content1);
	}
	
	
    protected void layoutComponentsSouth(Container aContainer)
    {
        JPanel content = createGridPane(1,1);
       
        // The single button passes this frame and the report name registar-kupaca to
        // IzvStampaPodatakaAction.
        content.add(createButton(new IzvStampaPodatakaAction(this, "Nastavi", "registar-kupaca")));
        aContainer.add(content);
    }
	
        public  void printPressed(Component aControl, String aName, String aReport) {
		// Validation runs first, which also refreshes the filter members through saEkrana.
		if (!unosIspravanDo(aControl)) {
			return;
		}

		// Rows are sorted by code in code mode and by name in name mode.
		String orderBy = radioSifra.isSelected() ? " K.SIFRA" : " K.NAZIV";

		Map<String,Object> paramsMap = new HashMap<>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
		
		// Nothing is run when execute returns false.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			// Parameters are added in the same order, and under the same conditions, as the
			// placeholders below. Changing one side without the other shifts every later
			// parameter.
			ArrayList<Object> params = new ArrayList<>();
			params.add(Procedure.sifra_preduzeca);
			

			if (sifram != 0) {
				params.add(sifram);
			}
			
			if (Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI") && penzioner.length() != 0) {
				params.add(penzioner);
				}

			
			// The range applies only when the lower bound is non-zero, so an upper bound alone is
			// ignored.
			if (sifraOd != 0 && radioSifra.isSelected()) {
				params.add(sifraOd);
				params.add(sifraDo);
			}

			// The name is matched as a prefix: for naziv Ab the parameter is Ab%, and an empty
			// name gives %.
			if(radioNaziv.isSelected()) params.add(naziv + "%");
			
			// Example: place 5, code mode, range 10 to 20 and no pensioner filter give params
			// [company code, 5, 10, 20] and WHERE K.SIFRAP = ? AND K.MJESTO=? AND (K.SIFRA BETWEEN
			// ? AND ?) ORDER BY K.SIFRA.
			SQL_REPORT = "SELECT K.SIFRA,K.NAZIV,K.JMB,K.ADRESA,K.DATUMUPISA, (M.NAZIV)MJESTO"
					+ ",K.BRLK,K.TELEFON "
					+ " FROM kupac as K " 
					+ " LEFT OUTER JOIN mesto AS M ON K.MJESTO=M.SIFRA"
					+ " WHERE K.SIFRAP = ? "
					+ (sifram != 0 ? " AND K.MJESTO=?" : "")
					+ (Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI") && penzioner.length() != 0 ? " AND K.PENZIONER=?" : "")
					+ (sifraOd != 0 && radioSifra.isSelected() ? " AND (K.SIFRA BETWEEN ? AND ?) " : "")
					+ (radioNaziv.isSelected() ? " AND K.NAZIV LIKE ? " : "")
					+ " ORDER BY " + orderBy;
			
				// The report name, SQL, positional parameters, named report parameters and the
				// dialog's printer choices all go to PokreniReport.
				new PokreniReport(aReport, SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);

		}
	}
	
	
	@Override
	public void saEkrana() {

		// The default passed here is 0, and the rest of the class reads 0 as no filter.
		sifraOd = NumberUtil.strToIntDef(txtSifraOd.getText().trim(), 0);
		sifraDo = NumberUtil.strToIntDef(txtSifraDo.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		
		// Without the pensioner option, penzioner keeps its previous value, which starts out
		// empty.
		if (Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI")) {
		penzioner = txtPenzioner.getText().trim();
		}
		sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
		
	}


	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		
		//stavka u radio
		if (radioSifra.isSelected()) {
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


		
		// Leaving the place code field is accepted as is, before its caption is checked.
		if (aControl == txtSifram) {		
			return true;			
			}
		
		// For any other control, a non-zero place code with an empty caption is refused and focus
		// returns to the code.
		if (sifram != 0 && txtSiframNatpis.getText().length() == 0) {
		SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra mjesta!");
		SwingUtil.setFocusTo(txtSifram, true);
		return false;			
		}		
	
		
		// Leaving either range bound skips the order check, so the lower bound can be typed before
		// the upper one without an error.
		if (aControl == txtSifraOd) {		
			return true;			
		}
		
		if (aControl == txtSifraDo) {		
			return true;			
		}
		
		
		// For example, a range of 30 to 20 is refused. A lower bound with an empty upper bound (0)
		// is refused too, while both empty passes.
		if(radioSifra.isSelected() && sifraOd > sifraDo ) {
			SwingUtil.prikaziNeispravanUnos(this, "Početna šifra ne smije biti veća od krajnje.");
			SwingUtil.setFocusTo(txtSifraOd, true);			
			return false;
		}
		
		// In name mode any name is accepted, including an empty one.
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
