/*
 * Maintains service prices in the cjenovni table, keyed by category and service code, with the
 * subcategory key always 0. Focus listeners on the fields check the input in field order through
 * unosIspravanDo and fill the read-only name fields beside the codes. saEkrana copies the field
 * text into the instance fields, which brisanje, citanje and upis then use as the key and values,
 * while naEkran writes a read record back to the form. The list below the form shows the joined
 * query in sql, which onShow loads and configureTable formats.
 */
package com.pellevex.finansije.komunal;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarCijena extends RegistarFrame {
	/**
	 * onItemSelect reads the category from column 0 and the service from column 2, and
	 * configureTable looks columns up by these aliases, so reordering or renaming the selected
	 * columns breaks both.
	 */
	private String sql = "SELECT K.SIFRA AS 'Kategorija',"+
                                                "K.NAZIV AS 'Naziv_kategorije',"+
                                                "U.SIFRA AS 'Usluga',"+
                                                "U.NAZIV AS 'Naziv_usluge',"+
                                                "C.CENA AS 'Cijena', C.PDV"+
                                                " FROM cjenovni AS C "+
                                                " LEFT OUTER JOIN kategorija AS K ON C.KATEGORIJA=K.SIFRA"+
                                                " LEFT OUTER JOIN podkategorija AS PODK ON C.PODKATEGORIJA=PODK.SIFRA "+
                                                " LEFT OUTER JOIN uslugavo AS U ON C.USLUGAVOD=U.SIFRA";
    /**
     * Buffer for the current record, filled either by saEkrana from the fields or by citanje from
     * the database; 0 and "" stand for no value.
     */
    private int kategorija =0;
    private int usluga=0;
    private double cijena=0;
    private String jm="";
    private double pdv=0;
    private JTextField txtKategorija;
    private JTextField txtUsluga;
    private JTextField txtCijena;
    private JTextField txtJM;
    private JTextField txtPdv;
    private JTextField txtKategorijaNatpis;
    private JTextField txtUslugaNatpis;
    /**
     * Has no columns until onShow sets its query, which is why configureTable checks the column
     * count.
     */
    private DBTableModel mdlSpisak=new DBTableModel();
    private static final long serialVersionUID = 1L;

	public RegistarCijena(Application app) {
		super(app);		
    	getTable().setModel(mdlSpisak);
    	
		setTitle("Registar cijena ");
		pack();
	}

	@Override
	protected void initComponents() {
		 txtKategorija=SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
		 txtKategorija.setDocument(new NumberDocument(3));
		 txtKategorija.addFocusListener(new ProveraUnosaListener(this));
		 txtKategorijaNatpis=SwingUtil.createReadOnlyTextField(418);
		 // Given table KATEGORIJA, key SIFRA and column NAZIV, this listener fills
		 // txtKategorijaNatpis; unosIspravanDo treats an empty name there as an unknown category.
		 txtKategorija.addFocusListener(new NazivPoKljucuListener(txtKategorija,txtKategorijaNatpis,"KATEGORIJA","SIFRA","NAZIV"));
		 txtKategorija.addKeyListener(KeyListeners.browseKategorija(txtKategorija,application));
		 
		 txtUsluga=SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
		 txtUsluga.setDocument(new NumberDocument(3));
		 txtUsluga.addFocusListener(new ProveraUnosaListener(this));
		 txtUslugaNatpis=SwingUtil.createReadOnlyTextField(418);
		 // Same lookup against USLUGAVO, filling txtUslugaNatpis, which unosIspravanDo checks the
		 // same way for nonzero service codes.
		 txtUsluga.addFocusListener(new NazivPoKljucuListener(txtUsluga,txtUslugaNatpis,"USLUGAVO","SIFRA","NAZIV"));
		 txtUsluga.addKeyListener(KeyListeners.browseUslugaVo(txtUsluga,application));
		 
		 txtCijena=SwingUtil.createSelectAllTextField(85,true,SwingConstants.RIGHT);
		 txtCijena.setDocument(new NumberDocument(3,3));
		 txtCijena.addFocusListener(new ProveraUnosaListener(this));
		 // Only the price field carries this listener; onItemSelect fires it directly when a row
		 // is picked outside edit mode.
		 txtCijena.addFocusListener(new SviPodaciZaSifruListener(this));
		 
		 txtJM=SwingUtil.createSelectAllTextField(85,true);
		 txtJM.setDocument(new StringDocument(3));
		 txtJM.addFocusListener(new ProveraUnosaListener(this));
		 
		 txtPdv=SwingUtil.createSelectAllTextField(90,true,SwingConstants.RIGHT);
		 txtPdv.setDocument(new NumberDocument(5,2));
		 txtPdv.addFocusListener(new ProveraUnosaListener(this));
		 // After PDV, focus moves to the first button of pnlButtons, so the tab order ends at the
		 // buttons.
		 txtPdv.setNextFocusableComponent(pnlButtons.getComponent(0));
	}
	@Override
	protected void layoutComponents(Container container) {
		JPanel content=createGridPane(4, 1);
		JPanel row=createFlowPane();
		row.add(SwingUtil.createJLabel("Kategorija: ", 85));
		row.add(txtKategorija);
		row.add(txtKategorijaNatpis);
		row.add(SwingUtil.createJLabel(" ", 50));
		content.add(row);
		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Usluga: ", 85));
		row.add(txtUsluga);
		row.add(txtUslugaNatpis);
		content.add(row);
		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Cijena: ", 85));
		row.add(txtCijena);
		row.add(SwingUtil.createJLabel("JM: ", 95));
		row.add(txtJM);
		row.add(SwingUtil.createJLabel("PDV: ", 95));
		row.add(txtPdv);
		content.add(row);
		
		container.add(content);
	}
	
    /**
     * Reads the key from the form, then deletes the cjenovni row matching category, subcategory 0
     * and service.
     */
    public boolean brisanje()
    {
        saEkrana();
        dodajUslov("KATEGORIJA",kategorija);
        dodajUslov("PODKATEGORIJA",0);
        dodajUslov("USLUGAVOD",usluga);
        return deleteTab("cjenovni");
    }
    
    /**
     * When no row matches, all values are reset, e.g. category 5 with service 12 and no row gives
     * cijena 0, jm "" and slogPronadjen false, and the method returns that flag.
     */
    public boolean citanje()
    {
        saEkrana();
        dodajUslov("KATEGORIJA",kategorija);
        dodajUslov("PODKATEGORIJA",0);
        dodajUslov("USLUGAVOD",usluga);
        CursorTableModel rs = readTab("cjenovni");
        slogPronadjen=!rs.isEmpty();
        cijena=(slogPronadjen?rs.getDoubleAtCol("CENA"):0);
        jm=(slogPronadjen?rs.getStringAtCol("JM"):"");
        pdv=(slogPronadjen?rs.getDoubleAtCol("PDV"):0);
        
        return slogPronadjen;
    }
    
    /**
     * Writes only the value fields and leaves the key fields as they are; re-running the name
     * lookups keeps the labels matching the codes.
     */
    public void naEkran()
    {
        // Concatenation uses Double's string form, so 12.5 shows as "12.5" but 10000000 shows as
        // "1.0E7".
        txtCijena.setText((slogPronadjen ? ""+cijena : ""));
        txtJM.setText((slogPronadjen ? ""+jm : ""));
        txtPdv.setText((slogPronadjen ? ""+pdv : ""));
        NazivPoKljucuListener.odreagujZa(txtKategorija);
        NazivPoKljucuListener.odreagujZa(txtUsluga);
    }
    
    /**
     * Empty or non-numeric text becomes 0, with 0 given as the default, so a blank category reads
     * as 0 and fails the check in unosIspravanDo.
     */
    public void saEkrana()
    {
        kategorija = NumberUtil.strToIntDef(txtKategorija.getText().trim(), 0);  
        usluga = NumberUtil.strToIntDef(txtUsluga.getText().trim(), 0);
        cijena=NumberUtil.strToDoubleDef(txtCijena.getText().trim(),0);
        jm=txtJM.getText().trim();
        pdv=NumberUtil.strToDoubleDef(txtPdv.getText().trim(),0);
    }
    
    public boolean upis()
    {
        // Validating up to the last field also runs saEkrana inside unosIspravanDo, so the buffer
        // is current before the conditions and values are added.
        if(!unosIspravanDo(txtPdv)) return false;
        dodajUslov("KATEGORIJA",kategorija);
        dodajUslov("PODKATEGORIJA",0);
        dodajUslov("USLUGAVOD",usluga);
        dodajUpis("CENA",cijena);
        dodajUpis("JM", jm);
        dodajUpis("PDV", pdv);
        return insertTab("cjenovni");
    }

    /**
     * Re-reads the record so that deleting a missing record stops silently and the confirmation
     * shows the codes, e.g. "Cijena za kategoriju: 3 uslugu: 7".
     */
    @Override
    public void deletePressed(Component control)
    {
        citanje();
        if(!slogPronadjen)
            return;
        boolean potvrda = SwingUtil.brisanjePotvrdjeno
            (this, "Cijena za kategoriju: " + kategorija +
                                                 " uslugu: "+usluga);
        if(!potvrda)
            return;
        super.deletePressed(control);
    }
    
    @Override
    public void onItemSelect(int row, int column, boolean editMode)
    {
        // Columns 0 and 2 hold the category and service codes from sql; the values are copied as
        // text into the key fields.
        txtKategorija.setText("" + mdlSpisak.getValueAt(row, 0));
        txtUsluga.setText(""+mdlSpisak.getValueAt(row, 2));
        // In edit mode the user continues at the price; otherwise the price listener is fired to
        // load the record without moving focus.
        if(editMode)
            SwingUtil.setFocusTo(txtCijena, true);
        else
            SviPodaciZaSifruListener.odreagujZa(txtCijena);
    }
    
    /**
     * Checks run in field order and stop at the check for control, so leaving a field validates it
     * and every field before it. A category is required and must have a name; service 0 is
     * accepted, but a nonzero service must have a name. For example, leaving the service field
     * with category 4 and an empty category name reports an unknown category and returns focus
     * there.
     */
    @Override
    public boolean unosIspravanDo(Component control)
    {
        saEkrana();
        if(control == txtKategorija)
            return true;
        if(kategorija == 0) 
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite kategoriju!");
                SwingUtil.setFocusTo(txtKategorija);
                return false;
            }
        if(txtKategorijaNatpis.getText().length() == 0) 
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste nepostojeću kategoriju!");
                SwingUtil.setFocusTo(txtKategorija);
                return false;   
            }
        if(control == txtUsluga)
            return true;
        if((usluga != 0) && (txtUslugaNatpis.getText().length() == 0)) 
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste nepostojeću uslugu!");
            SwingUtil.setFocusTo(txtUsluga);
            return false;   
        }
        if(control == txtCijena)
            {
                // Leaving the price field reloads the list.
                this.onShow();
                return true;
            }
        if(control == txtJM)
                    return true;
        if(control == txtPdv)
            return true;
        return true;
    }
    
    @Override
	public void onShow() {
    	// Runs the full query again on every call, so the list reflects the latest data.
    	mdlSpisak.setQuery(sql);
    	configureTable();		
	}
    
    @Override
    protected void configureTable()
    {
        // No columns means the query has not produced a result yet, and setColumn would find none
        // of the named columns.
        if(mdlSpisak.getColumnCount() == 0)
            return;

        tblSpisak.setModel(mdlSpisak);
        SwingUtil.setColumn(tblSpisak, "Kategorija", 30, 70, 100);
        SwingUtil.setColumn(tblSpisak, "Naziv_kategorije", 50, 100, 400);
        SwingUtil.setColumn(tblSpisak, "Usluga", 60, 60, 100);
        SwingUtil.setColumn(tblSpisak, "Naziv_usluge", 50, 100, 400);
        SwingUtil.setColumn(tblSpisak, "Cijena", 50, 50, 100);
        super.configureTable();
    }
	
	@Override
	public void posleUspeleAkcije(){
        mdlSpisak.requery();
        // Clearing the flag makes naEkran blank the value fields; the category code stays, and
        // focus goes to the service field for the next entry.
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtUsluga,true);
	}
	@Override
    public void printPressed(Component control)
    {
        // The report gets the same sql as the list plus the company name and, once the print
        // dialog is confirmed, its chosen title; cancelling the dialog prints nothing.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        StampaDialog sd=new StampaDialog(application.getMainFrame(),"RegistarCijeneUsluga",getTitle());
        if(sd.execute()){
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport("komunal/RegistarCijeneUsluga", sql, null, paramsMap, application,sd.naStampac, sd.stampacOpciono);
            return;}
        
    }
}
