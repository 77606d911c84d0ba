/*
 * Collects filters for a report over table menica joined with komt and mesto, and then starts that
 * report. saEkrana copies the field values into the frame's fields. unosIspravanDo checks them and
 * also switches the last row between a code range and a name prefix, depending on the selected
 * radio button. printPressed builds the SQL text and the parameter list side by side, adding each
 * condition and its value under the same test, and hands both to PokreniReport. Radio button
 * clicks rerun the visibility switch through actionPerformed.
 */
package com.pellevex.finansije.ui;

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
import com.pellevex.util.Util;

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

public class StampaMenice extends IzvjestajFrame {
	
	/**
	 * Rebuilt on every print from the current filters; filter values appear in it only as ?
	 * placeholders, bound through the parameter list.
	 */
	public String SQL_REPORT = "";
    private static final long serialVersionUID = 6247611319750472914L;
    private JTextField txtSifraOd,txtSifraDo,txtNaziv,txtReg,txtVrsta,txtSifram,txtSiframNatpis,txtSifrap,txtSifrapNatpis,txtSifrar,txtSifrarNatpis;
    private JRadioButton radioSifra,radioNaziv;
    private int sifraOd=0;
    private String naziv="";
    private String reg="";
    private String vrsta="";
    private int sifram=0;
    private int sifrapu=0;
    private int sifrar=0;
    private int sifraDo=0;
    /**
     * These labels are kept as fields so unosIspravanDo can hide and show them together with the
     * code-range and name fields.
     */
    JLabel lblNaziv,lblSifod,lblSifdo;

    public StampaMenice(Application aApp) {
        super(aApp);
        setTitle(Nazivi.Izvještaji(false) + " komitenata");
        // Called here to set which of the code-range and name fields are visible for the default
        // radio choice. The registration field is then emptied.
        unosIspravanDo(txtReg);
        txtReg.setText("");
        pack();
    }

    protected void initComponents() {
        txtSifraOd = SwingUtil.createSelectAllTextField(60, true, 4);
        txtSifraOd.addFocusListener(new ProveraUnosaListener(this));
        txtSifraOd.setDocument(new NumberDocument(6));
        txtSifraDo = SwingUtil.createSelectAllTextField(60, true, 4);
        txtSifraDo.addFocusListener(new ProveraUnosaListener(this));
        txtSifraDo.setDocument(new NumberDocument(6));
        
        txtSifram= SwingUtil.createSelectAllTextField(60, true, 4);
		txtSifram.addFocusListener(new ProveraUnosaListener(this));
		txtSifram.setDocument(new NumberDocument(6));
		
		txtSifrap= SwingUtil.createSelectAllTextField(60, true, 4);
		txtSifrap.addFocusListener(new ProveraUnosaListener(this));
        txtSifrap.setDocument(new NumberDocument(6));
        
        txtSifrar= SwingUtil.createSelectAllTextField(60, true, 4);
		txtSifrar.addFocusListener(new ProveraUnosaListener(this));
        txtSifrar.setDocument(new NumberDocument(6));
        
        txtSiframNatpis= SwingUtil.createReadOnlyTextField(360);
        txtSifrapNatpis=SwingUtil.createReadOnlyTextField(360);
        txtSifrarNatpis=SwingUtil.createReadOnlyTextField(360);
        
        // On focus events, each code's name is looked up in MESTO, PUTNIK or REGIJA and shown in
        // its read-only label; later, an empty label with a non-zero code counts as an unknown
        // code.
        txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram, txtSiframNatpis, "MESTO", "SIFRA", "NAZIV"));
		txtSifram.addKeyListener(KeyListeners.browseMesto(txtSifram, application));
        txtSifrap.addFocusListener(new NazivPoKljucuListener(txtSifrap, txtSifrapNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtSifrap.addKeyListener(KeyListeners.browsePutnik(txtSifrap, application));
        txtSifrar.addFocusListener(new NazivPoKljucuListener(txtSifrar, txtSifrarNatpis, "REGIJA", "SIFRA", "NAZIV"));
		txtSifrar.addKeyListener(KeyListeners.browseRegija(txtSifrar, application));

        txtNaziv= SwingUtil.createSelectAllTextField(421, true);
        txtNaziv.setDocument(new StringDocument(80));
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        
		txtReg = SwingUtil.createSelectAllTextField(25, true);
		// When this field is left empty, printPressed adds no REGISTROVANA condition.
		txtReg.setDocument(new SelectOneDocument(new String[] {"D","N" },true));
		txtReg.addFocusListener(new ProveraUnosaListener(this));
		
		txtVrsta = SwingUtil.createSelectAllTextField(25, true);
		// When this field is left empty, printPressed adds no MENICA.VRSTA condition.
		txtVrsta.setDocument(new SelectOneDocument(new String[] {"B","V" },true));
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		
		

        radioSifra=SwingUtil.createJRadioButton("Po šifri", true);
        radioNaziv=SwingUtil.createJRadioButton("Po nazivu", false);
        // Both buttons route to actionPerformed, so the visible row switches as soon as the choice
        // changes.
        radioSifra.addActionListener(this);
        radioNaziv.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        SystemOut.println("aaaaaaa**************");
        // Called for its visibility switch only; the return value is ignored and txtReg is cleared
        // afterwards, as in the constructor. Focus goes to txtReg for either choice.
        unosIspravanDo(txtReg);
        txtReg.setText("");
        if (radioSifra.isSelected())
        	SwingUtil.setFocusTo(txtReg,true);
        if (radioNaziv.isSelected())
        	SwingUtil.setFocusTo(txtReg, true);
    }

    protected void layoutComponentsWest(Container aContainer) {
    }

    protected void layoutComponentsEast(Container aContainer) {
    }

    protected void layoutComponentsNorth(Container aContainer) {
        JPanel content1 = createBorderPane();
        JPanel content = createGridPane(5, 1);
        JPanel row = createFlowPane();
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioSifra);
        rBtns.add(radioNaziv);
        row.add(SwingUtil.createRadioGroupPane(rBtns));
        content1.add(row, BorderLayout.NORTH);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Registrovana:", 70));
        row.add(txtReg);
        row.add(SwingUtil.createJLabel("Vrsta:", 70));
        row.add(txtVrsta);
        content.add(row);
        
        row = createFlowPane();
	    row.add(SwingUtil.createJLabel(Nazivi.Mjesto(true), 70));
		row.add(txtSifram);
		row.add(txtSiframNatpis);
		content.add(row);
		
		row = createFlowPane();
	    row.add(SwingUtil.createJLabel("Putnik:", 70));
		row.add(txtSifrap);
		row.add(txtSifrapNatpis);
		content.add(row);
		
		row = createFlowPane();
	    row.add(SwingUtil.createJLabel("Regija:", 70));
		row.add(txtSifrar);
		row.add(txtSifrarNatpis);
		content.add(row);
        
        
        // The code-range and name controls share this row, and only one set is visible at a time,
        // chosen by unosIspravanDo from the radio buttons.
        row = createFlowPane();
        lblSifod=SwingUtil.createJLabel("Šifra od:", 70);
        lblNaziv=SwingUtil.createJLabel("Naziv:", 57);
        row.add(lblSifod);
        row.add(txtSifraOd);
        row.add(lblNaziv);
        row.add(txtNaziv);
        lblSifdo=SwingUtil.createJLabel(" do:", 40);
        row.add(lblSifdo);
        row.add(txtSifraDo);
        content.add(row);
        
        
        content1.add(content, BorderLayout.SOUTH);
        aContainer.add(content1);
    }

    protected void layoutComponentsSouth(Container aContainer) {
        JPanel content = createGridPane(1, 1);
        content.add(createButton(new IzvStampaPodatakaAction(this, "Nastavi", "finansije/StampaMenica")));
        aContainer.add(content);
    }

    public void printPressed(Component aControl, String aName, String aReport) {
        // Runs every check up to aControl; on failure the message has already been shown and no
        // report starts.
        if (!unosIspravanDo(aControl))
            return;
        String orderBy=radioSifra.isSelected() ? " KOMT.SIFRA" : " KOMT.NAZIV";
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));
        StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, "Registar komitenata");
        // Parameters and SQL are built only after the print dialog is confirmed.
        if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            // Values go into params in the same order as their ? marks in SQL_REPORT below, each
            // under the same test, so the two must always change together. For example, with
            // komtpred on, reg D, place 12 and code mode from 1 to 50, params is [company code, D,
            // 12, 1, 50] for SIFRAP, REGISTROVANA, MESTO and the BETWEEN pair.
            ArrayList<Object> params = new ArrayList<Object>();
            if(Opcije.komtpred)params.add(new Integer(Procedure.sifra_preduzeca));
            if (reg.length() != 0)
            params.add(reg);
            if (vrsta.length()!=0)
            params.add(vrsta);
            if(sifram!=0)
            params.add(sifram);
            if(sifrapu!=0)
            params.add(sifrapu);
            if(sifrar!=0)
            params.add(sifrar);
            // The range applies only when the start code is non-zero; with a start of 0, the end
            // code is ignored even if set.
            if (sifraOd!=0&&radioSifra.isSelected()){
				params.add(sifraOd);
				params.add(sifraDo);
			}
            // In name mode the name is matched as a prefix. An empty name gives just %, which LIKE
            // matches against every non-null name.
            if (radioNaziv.isSelected())
            params.add(new String(naziv+"%"));
            // Without komtpred, the company filter becomes SIFRAP > -1, which has no placeholder,
            // so the AND clauses that follow still attach to a WHERE. The region filter tests the
            // joined mesto row, so it drops komt rows with no matching place.
            SQL_REPORT="SELECT MENICA.*,KOMT.SIFRA AS KOMI,KOMT.NAZIV,KOMT.ADRESA,(M.NAZIV)MESTO_NAZ FROM menica as MENICA "
    			+" LEFT OUTER JOIN komt as KOMT ON MENICA.KOMTID=KOMT.ID "
    			+" LEFT OUTER JOIN mesto AS M ON KOMT.MESTO=M.SIFRA"+(Opcije.komtpred?" WHERE KOMT.SIFRAP = ? ":" WHERE KOMT.SIFRAP >-1 ")   			
    			+(reg.length()!=0? " AND MENICA.REGISTROVANA= ? " : "")
    			+(vrsta.length()!=0? " AND MENICA.VRSTA= ? " : "")
    			+(sifram!=0? " AND KOMT.MESTO=?":"")
    			+(sifrapu!=0? " AND KOMT.PUTNIK=?":"")
    			+(sifrar!=0? " AND M.REGIJA=?":"")
    			+(sifraOd!=0&&radioSifra.isSelected() ?" AND (KOMT.SIFRA BETWEEN ? AND ?) ":"")
                +(radioNaziv.isSelected() ? " AND KOMT.NAZIV LIKE ? " : "")
                +" ORDER BY " + orderBy;
            new PokreniReport(aReport,SQL_REPORT, params, paramsMap,application, sd.naStampac, sd.stampacOpciono);
        }
        }
    
    /**
     * Blank or unreadable codes become 0, which the later checks and printPressed treat as no
     * filter; text is trimmed, so a field holding only spaces counts as empty.
     */
    public void saEkrana() {
    	sifraOd= NumberUtil.strToIntDef(txtSifraOd.getText().trim(), 0);
    	sifraDo= NumberUtil.strToIntDef(txtSifraDo.getText().trim(), 0);
    	naziv = txtNaziv.getText().trim();
    	reg = txtReg.getText().trim();
    	sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
    	sifrar= NumberUtil.strToIntDef(txtSifrar.getText().trim(), 0);
    	sifrapu = NumberUtil.strToIntDef(txtSifrap.getText().trim(), 0);
    	vrsta = txtVrsta.getText().trim();
    }

    /**
     * Besides checking, this sets which of the code-range and name controls are visible, on every
     * call and before any early return. Checks run in field order and stop once aControl is
     * reached, so leaving a field checks only the fields before it; leaving txtSifrap, for
     * example, checks only the place code. A non-zero place, putnik or region code fails when its
     * looked-up name is empty.
     */
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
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
        if(aControl==txtReg){
			return true;
		}
        if(aControl==txtVrsta){return true;}
        if(aControl==txtSifram)return true;
        if(!(sifram==0)){
        	if(txtSiframNatpis.getText().length()==0){
        		SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra "+Nazivi.mjesta(false)+"!");
        		SwingUtil.setFocusTo(txtSifram, true);return false;
        	}
        }
        if(aControl==txtSifrap)return true;
        if(!(sifrapu==0)){
        	if(txtSifrapNatpis.getText().length()==0){
        		SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra putnika!");
        		SwingUtil.setFocusTo(txtSifrap, true);return false;
        	}
        }
        if(aControl==txtSifrar)return true;
        if(!(sifrar==0)){
        	if(txtSifrarNatpis.getText().length()==0){
        		SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra regije!");
        		SwingUtil.setFocusTo(txtSifrar, true);return false;
        	}
        }
        
        if (aControl == txtSifraOd)
			return true;
		if (aControl == txtSifraDo)
			return true;
		// Rejects a start code above the end code. For example, 5 to 0 fails, so a start code
		// entered alone is refused, while 0 to 0 passes and prints without a range.
		if (radioSifra.isSelected()) {
			if(sifraOd>sifraDo){
				SwingUtil.prikaziNeispravanUnos(this, "Početna šifra mora biti veća od krajnje.");
		        SwingUtil.setFocusTo(txtSifraOd, true);return false;
			}
			
		}
        if (radioNaziv.isSelected()) {
            if (aControl == txtNaziv)
                return true;
            if (naziv.length()>0)
				return true;
        }
        return true;
    }
}
