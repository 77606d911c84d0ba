/*
 * Swing form that takes a from/to code range and prints a report over the bilansu table.
 * initComponents builds two numeric fields. The layout methods put them on one row above a single
 * "Nastavi" button. printPressed checks the input through unosIspravanDo, which copies the fields
 * into sifra_od and sifra_do via saEkrana. It then passes the range both as report parameters and
 * as SQL bind values.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajPodesavanjeBilansa extends IzvjestajFrame {
	private static final long serialVersionUID= 6247611319750472914L;
	private JTextField txtSifra_od,txtSifra_do;
	/**
	 * Numeric copies of the two fields, refreshed by saEkrana; 0 stands for an empty or unreadable
	 * field, and sifra_do of 0 drops the range filter entirely.
	 */
	private int sifra_od,sifra_do;

	public IzvjestajPodesavanjeBilansa(Application aApp) {
		super(aApp);
		setTitle(new StringBuilder(String.valueOf(Nazivi.Izvještaji(false))).append(" podešavanje bilansa").toString());
		pack();
	}


   	/**
	 * inicijalizuje komponente u klasi
	 */
	protected void initComponents() {
		  txtSifra_od=SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
		  txtSifra_od.addFocusListener(new ProveraUnosaListener(this));
		  txtSifra_od.setDocument(new NumberDocument(6));
		  txtSifra_do=SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
		  txtSifra_do.addFocusListener(new ProveraUnosaListener(this));
		  txtSifra_do.setDocument(new NumberDocument(6));

	}


    protected void layoutComponentsEast(Container aContainer) {
	}	

	/**
	 * smjesta komponente u kontejner a container
	 */
	protected void layoutComponentsNorth(Container aContainer) {

		JPanel content = createGridPane(1,1);
		JPanel row = createFlowPane();
    	row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra od", 45));
        row.add(txtSifra_od);
        row.add(SwingUtil.createJLabel("do", 45));
        row.add(txtSifra_do);
        content.add(row);
        aContainer.add(content);
	}

   	/**
	 * smjesta komponene u kontejner a container
	 */
	protected void layoutComponentsSouth(Container aContainer) {
      JPanel content = createGridPane(1,1);      
	  content.add(createButton(new IzvStampaPodatakaAction(this, "Nastavi","registar-bilansu")));
      aContainer.add(content);
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	/**
	 * Prints only if unosIspravanDo accepts the control and sd.execute() returns true. The range
	 * goes out twice: as SIFRA_OD/SIFRA_DO report parameters, and as the two ? placeholders when
	 * sifra_do is nonzero.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		if(!unosIspravanDo(aControl))return;
        Map<String, Object> paramsMap= new HashMap<String, Object>();
        paramsMap.put("SIFRA_OD",sifra_od);
        paramsMap.put("SIFRA_DO",sifra_do);
        paramsMap.put("verzija",Opcije.verzija);
        StampaDialog sd=new StampaDialog(application.getMainFrame(), aReport, "Podešavanje bilansa");
        if (sd.execute()) {
            paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
            ArrayList<Object> params =new ArrayList<Object>();        
            // The parameter list must match the placeholders: two values when sifra_do is nonzero,
            // none otherwise. Example: 100 and 250 give SIFRA >= 100 AND SIFRA <= 250, while an
            // empty "do" field selects every row ordered by SIFRA.
            if (sifra_do!=0){
              params.add(sifra_od);
              params.add(sifra_do);
         	}
            String sql="select * from bilansu "+ 
            		((sifra_do!=0)?" WHERE bilansu.SIFRA >= ? AND bilansu.SIFRA <= ?":"")+
                     " order by SIFRA";
            new PokreniReport(aReport,sql,params,paramsMap,application,sd.naStampac,sd.stampacOpciono);
        }

	}

    /**
     * preuzima unesene vrijednosti sa ekrana
     */
    public void saEkrana() {    	
    	// trim removes surrounding spaces, and 0 is the fallback for text that strToIntDef cannot
    	// read as an int.
    	sifra_od=NumberUtil.strToIntDef(txtSifra_od.getText().trim(),0);
    	sifra_do=NumberUtil.strToIntDef(txtSifra_do.getText().trim(),0);
    }


   /**
     * @param aControl provjerava dal je unos ispravan
     */
    public boolean unosIspravanDo(Component aControl) {
        // Either field on its own is accepted without reading the screen, so the range is compared
        // only for other controls. Example: od 300 with do 200 warns and refocuses the start
        // field; od 5 with an empty do also warns, because empty reads as 0.
        if (aControl == txtSifra_od)
          return true;
        if (aControl == txtSifra_do)
          return true;
        saEkrana();
        if (sifra_od>sifra_do){
         JOptionPane.showMessageDialog(this, "Početna šifra mora biti manja od završne.", "Neispravan unos!",JOptionPane.WARNING_MESSAGE);      	
          SwingUtil.setFocusTo(txtSifra_od, true);
          return false;
        }
        return true;
    }
}
