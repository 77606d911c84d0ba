/*
 * Maintains the trgovine rows, each keyed only by SIFRA and holding a NAZIV. saEkrana and naEkran
 * move the two values between form and fields, unosIspravanDo checks them in field order, and
 * citanje, upis and brisanje use the code as the key. The side list is a DBTableModel bound to
 * SQL_LIST and requeried after each successful action. printPressed runs a report over SQL_REPORT.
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

public class RegistarTrgovina extends RegistarFrame
{
    private static final long serialVersionUID = 1L;
    /**
     * The aliases Sifra and Naziv are the column names configureTable looks up. SQL_REPORT returns
     * the plain column names instead.
     */
    public static final String SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv' from trgovine order by SIFRA";
    public static final String SQL_REPORT = "select SIFRA, NAZIV from trgovine order by SIFRA";
    private int    sifra = 0;
    private String naziv = "";
    private JTextField txtSifra;
    private JTextField txtSlobodnaSifra;
    private JTextField txtNaziv;
    private DBTableModel mdlSpisak;
    
    public RegistarTrgovina(Application aApp) { 
        super(aApp);
        setTitle("Registar reklamacija"); 
        // The model is installed on the table only here; onShow only changes its query.
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak );
        pack(); 
    }
    
    protected void initComponents()
    {
        txtSifra = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifra.setDocument(new NumberDocument(9));
        txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(200);
        // The first free code is searched over the whole trgovine table, with no extra condition.
        txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "trgovine", "SIFRA"));
        txtNaziv = SwingUtil.createSelectAllTextField(236, true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(40));
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
        // Tab from the name field moves to the first component of the button panel.
        txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
    }
    
    protected void layoutComponents(Container aContainer)
    {
        JPanel pan = createGridPane(2, 1);
        JPanel pnl = createFlowPane();
        
        pnl.add(SwingUtil.createJLabel("Šifra:", 35));
        pnl.add(txtSifra);
        pnl.add(txtSlobodnaSifra);
        pan.add(pnl);
        pnl = createFlowPane();
        
        pnl.add(SwingUtil.createJLabel("Naziv:", 35));
        pnl.add(txtNaziv);
        pan.add(pnl);
        
        aContainer.add(pan);
       
    }

    @Override
    public void onShow()
    {
        mdlSpisak.setQuery(SQL_LIST);
        configureTable();
    }
    
    protected void configureTable()
    {
        // Returns until the query has produced columns.
        if (mdlSpisak.getColumnCount() == 0) return;
        SwingUtil.setColumn(getTable(), "Naziv", 200, 250, 400);
        SwingUtil.setColumn(getTable(), "Sifra", "Šifra", 40, 60, 150);
        super.configureTable();
    }
    
    public void saEkrana()
    {
        sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
        naziv = txtNaziv.getText().trim();
    }

    public void naEkran()
    {
        if (slogPronadjen) txtSifra.setText(String.valueOf(sifra));
        txtNaziv.setText(slogPronadjen ? naziv : "");
    }
    
    /**
     * Leaving the code field always passes. Any other control requires a nonzero code, and any
     * control past the name also requires a nonempty trimmed name.
     */
    public boolean unosIspravanDo(Component aControl)
    {
        if(aControl == txtSifra) return true;
        saEkrana();
        if (sifra == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru opisa je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }
        if(aControl == txtNaziv) return true;
        if (naziv.length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Naziv opisa je neophodno unijeti.");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }
        return true;
    }
    
    /**
     * Re-reads the row by code, so a code with no row deletes nothing and the confirmation uses
     * the stored name.
     */
    public void deletePressed(Component aControl)
    {
        citanje();
        if (!slogPronadjen) return;
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Državu \"" + naziv + "\"");
        if (!potvrda) return;
        super.deletePressed(aControl);
    }

/**
 * The report query has no placeholders, so params stays empty. The report runs only when the
 * dialog returns true, and it then uses the title entered there along with the company name.
 */
public void printPressed(Component aControl){
    	
    	Map<String, Object> paramsMap = new HashMap<String, Object>();
    	paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    	
    	ArrayList<Object> params = new ArrayList<Object>();
    	
    	StampaDialog sd = new StampaDialog(application.getMainFrame(), "registar-vrsta_troska", this.getTitle());

		if (sd.execute())
		{
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport("registar-trgovinai", SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
    }
    
    
    /**
     * slogPronadjen tells naEkran whether to show the stored name or blank the field.
     */
    public boolean citanje()
    {
        saEkrana();
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = readTab("trgovine");
        slogPronadjen = !rs.isEmpty();
        naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        return slogPronadjen; 
    }
    
    public boolean upis()
    {
        dodajUslov("SIFRA", sifra);
        dodajUpis("NAZIV", naziv);
        return insertTab("trgovine");
    }
    
    public boolean brisanje()
    {
        dodajUslov("SIFRA", sifra);
        return deleteTab("trgovine");
    }

    /**
     * Requeries the list so a saved or deleted row shows at once, then clears the name and returns
     * focus to the code field.
     */
    public void posleUspeleAkcije()
    {
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifra, true);
    }
    
    /**
     * Column 0 is Sifra from SQL_LIST. Outside edit mode, the listener loads the whole record for
     * that code.
     */
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
    {
        txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if(aEditMode)
        {
            SwingUtil.setFocusTo(txtNaziv, true);
        }
        else
        {
            SviPodaciZaSifruListener.odreagujZa(txtNaziv);
        }
    }

}
