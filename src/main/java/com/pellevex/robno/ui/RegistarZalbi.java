/*
 * Maintains the zalbe code list in a registry window that has a code field, a name field and a
 * table listing every row by code. saEkrana copies the field text into sifra and naziv. citanje,
 * upis and brisanje read, insert and delete using conditions added just before each table call.
 * citanje also sets slogPronadjen, which naEkran uses when writing values back to the screen.
 * After a successful action, posleUspeleAkcije reloads the list and clears the form.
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

public class RegistarZalbi extends RegistarFrame
{
    private static final long serialVersionUID = 1L;

    /**
     * The aliases Sifra and Naziv are the column names configureTable looks up to size and relabel
     * the columns.
     */
    public static final String SQL_LIST
    ="select SIFRA as 'Sifra', NAZIV as 'Naziv' from zalbe order by SIFRA";
    
    public static final String SQL_REPORT
    ="select SIFRA, NAZIV from zalbe order by SIFRA";

    /**
     * These hold the record being edited; 0 and the empty string mean nothing was entered or
     * nothing was found.
     */
    private int sifra = 0;
    private String naziv = "";

    private JTextField txtSifra;
    private JTextField txtSlobodnaSifra;
    private JTextField txtNaziv;

    private DBTableModel mdlSpisak;
    
    public RegistarZalbi(Application aApp)
    {
        super(aApp);
        setTitle("Registar žalbi");

        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
                
        pack();
    }

    @Override
    protected void initComponents()
    {
        txtSifra = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifra.setDocument(new NumberDocument(9));
        txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(200);
        txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "zalbe", "SIFRA"));

        txtNaziv = SwingUtil.createSelectAllTextField(236, true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(40));
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

        // Tabbing out of the name moves to the first component of the button panel, so that panel
        // must already hold a component when initComponents runs.
        txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    @Override
    protected void layoutComponents(Container aContainer)
    {
        JPanel content = createGridPane(2, 1);
        JPanel row;

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra:", 35));
        row.add(txtSifra);
        row.add(txtSlobodnaSifra);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Naziv:", 35));
        row.add(txtNaziv);
        content.add(row);
        
        aContainer.add(content);
    }

    @Override
    public void onShow()
    {
        mdlSpisak.setQuery(SQL_LIST);
        configureTable();
    }
    
    @Override
    protected void configureTable()
    {
        // Until a query has been set the model has no columns, so column setup is skipped.
        if (mdlSpisak.getColumnCount() == 0)
        {
            return;
        }

        SwingUtil.setColumn(getTable(), "Naziv", 150, 200, 500);
        SwingUtil.setColumn(getTable(), "Sifra", "Šifra", 40, 60, 150);
        
        super.configureTable();
    }

    @Override
    public void saEkrana()
    {
        // A blank or non-numeric code becomes 0, which unosIspravanDo treats as a missing code.
        sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
        naziv = txtNaziv.getText().trim();
    }

    public void naEkran()
    {
        // The code field is written only when a record was found, so clearing the form leaves
        // whatever code the user typed.
        if (slogPronadjen)
        {
                txtSifra.setText(String.valueOf(sifra));
        }
                
        txtNaziv.setText(slogPronadjen ? naziv : "");
    }

    @Override
    public boolean unosIspravanDo(Component aControl)
    {
        // Checks build up in field order, and the control passed in gets only the checks for the
        // fields before it. For txtSifra nothing is checked, for txtNaziv only the code is
        // checked, and for any other control both the code and the name are checked.
        if (aControl == txtSifra)
        {
            return true;
        }

        saEkrana();
        if (sifra == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru opisa je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }

        if (aControl == txtNaziv)
        {
            return true;
        }

        if (naziv.length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Naziv opisa je neophodno unijeti.");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }
        
        return true;
    }

    @Override
    public void deletePressed(Component aControl)
    {
        // The record is re-read by the typed code so the confirmation can show the stored name. If
        // no such record exists, no prompt appears and nothing is deleted.
        citanje();
        if (!slogPronadjen)
        {
            return;
        }

        boolean potvrda =
            SwingUtil.brisanjePotvrdjeno(this,
                "Državu \"" + naziv +"\"");
        if (!potvrda)
        {
            return;
        }

        super.deletePressed(aControl);
    }    
    
    @Override
    public void printPressed(Component aControl)
    {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        
        // The list stays empty because the report query has no placeholders.
        ArrayList<Object> params = new ArrayList<Object>();

        
        StampaDialog sd = new StampaDialog(
            application.getMainFrame(),
            "registar-vrsta_troska",
            getTitle());
        if (sd.execute())
        {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport(
                "registar-zalbi",
                "select SIFRA, NAZIV from zalbe order by SIFRA",
                params, paramsMap, application,
                sd.naStampac, sd.stampacOpciono);
        }        
    }    

    @Override
    public boolean citanje()
    {
        saEkrana();
        
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = readTab("zalbe");
        
        // An empty result clears naziv and leaves slogPronadjen false, which naEkran and
        // deletePressed depend on.
        slogPronadjen = !rs.isEmpty();
        
        naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
                
        return slogPronadjen;
    }

    @Override
    public boolean upis()
    {
        // This does not call saEkrana, so it uses sifra and naziv exactly as the last saEkrana or
        // citanje left them.
        dodajUslov("SIFRA", sifra);
        dodajUpis("NAZIV", naziv);

        return insertTab("zalbe");
    }

    @Override
    public boolean brisanje()
    {
        dodajUslov("SIFRA", sifra);

        return deleteTab("zalbe");
    }

    @Override
    public void posleUspeleAkcije()
    {
        mdlSpisak.requery();
        // Clearing the flag first makes naEkran blank the name field instead of showing the saved
        // values again.
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifra, true);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
    {
        // Column 0 is Sifra, the first column of SQL_LIST. In edit mode focus goes to the name
        // field; otherwise the name field's data listener is run for the selected code.
        txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());

        if (aEditMode)
        {
            SwingUtil.setFocusTo(txtNaziv, true);
        }
        else
        {
            SviPodaciZaSifruListener.odreagujZa(txtNaziv);
        }
    }
}
