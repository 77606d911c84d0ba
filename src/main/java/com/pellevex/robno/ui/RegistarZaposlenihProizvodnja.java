/*
 * Maintains the current company's production employees in a registry window, with fields for code,
 * name, group, machine and work value, and a table listing employees with their group and machine
 * names. The screen shows group and machine by code, but proiz_zaposleni stores their row IDs.
 * citanje therefore turns stored IDs into codes after reading, and unosIspravanDo turns typed
 * codes into IDs as the user moves past the group and machine fields. upis then writes those IDs.
 * Every read, insert and delete is restricted by SIFRAP, the company code, as well as SIFRA.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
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
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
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

public class RegistarZaposlenihProizvodnja extends RegistarFrame
{
    private static final long serialVersionUID = -4255821557716224068L;

    /**
     * The single ? is bound to the company code in onShow. The LEFT OUTER JOINs keep employees who
     * have no matching group or machine; for them the group and machine columns come back null.
     * GRUPA_S and MASINE_S carry the codes, but configureTable hides them.
     */
    public static final String SQL_LIST =
        "select ZP.SIFRA as 'Sifra', ZP.NAZIV as 'Naziv',G.SIFRA AS GRUPA_S, " +
        "G.NAZIV AS 'Grupa', M.SIFRA AS MASINE_S,M.NAZIV AS 'Masine', " +
        "ZP.VRIJEDNOST_RADA\tAS 'V.RADA'  from proiz_zaposleni AS ZP LEFT OUTER " +
        "JOIN proizv_grupa AS G ON ZP.GRUPAID_PROIZ=G.ID " +
        "LEFT OUTER JOIN proiz_masine AS M ON ZP.MASINAID=M.ID  where ZP.SIFRAP = ? " +
        " order by SIFRA";

    public static final String SQL_REPORT =
        "select ZP.SIFRA , ZP.NAZIV,G.SIFRA AS GRUPA_S, G.NAZIV AS GRUPA, " +
        "M.SIFRA AS MASINE_S,M.NAZIV AS MASINE, ZP.VRIJEDNOST_RADA  from " +
        "proiz_zaposleni AS ZP LEFT OUTER JOIN proizv_grupa AS G ON " +
        "ZP.GRUPAID_PROIZ=G.ID LEFT OUTER JOIN proiz_masine AS M ON ZP.MASINAID=M.ID  where ZP.SIFRAP = ? " +
        " order by SIFRA";
    
    /**
     * grupa_proiz and masina are the codes shown on screen, while grupaid_proiz and masinaid are
     * the stored row IDs. Only citanje and unosIspravanDo keep the two in step.
     */
    private int sifra = 0, grupa_proiz = 0, grupaid_proiz = 0, masina = 0, masinaid = 0;
    private String naziv ="";
    private double vrijednost_rada = 0.00;

    private JTextField txtSifra, txtSlobodnaSifra, txtNaziv, txtGrupa_proiz,
                        txtGrupaNatpis, txtMasina, txtMasinaNatpis, txtVrijednost_rada;

    private DBTableModel mdlSpisak;
    
    public RegistarZaposlenihProizvodnja(Application aApp)
    {
        super(aApp);
        setTitle("Registar zaposlenih");
        
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        
        pack();
        
        // After pack, the window opens with the cursor in the code field.
        SwingUtil.setFocusTo(txtSifra, true);
    }

    @Override
    protected void initComponents()
    {
        txtSifra = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtSifra.setDocument(new NumberDocument(7));
        txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(450);
        txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "PROIZ_ZAPOSLENI", "SIFRA"));

        txtNaziv = SwingUtil.createSelectAllTextField(530, true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(80));
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

        txtGrupa_proiz = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtGrupa_proiz.addFocusListener(new ProveraUnosaListener(this));
        txtGrupa_proiz.setDocument(new NumberDocument(5));
        txtGrupaNatpis = SwingUtil.createReadOnlyTextField(450);
        txtGrupa_proiz.addFocusListener(new NazivPoKljucuListener(txtGrupa_proiz,
            txtGrupaNatpis, "PROIZV_GRUPA", "SIFRA", "NAZIV"));
        txtGrupa_proiz.addKeyListener(KeyListeners.browseGrupaProizv(txtGrupa_proiz, application));
        
        txtMasina = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtMasina.addFocusListener(new ProveraUnosaListener(this));
        txtMasina.setDocument(new NumberDocument(5));
        txtMasinaNatpis = SwingUtil.createReadOnlyTextField(450);
        txtMasina.addFocusListener(new NazivPoKljucuListener(txtMasina,
            txtMasinaNatpis, "PROIZ_MASINE", "SIFRA", "NAZIV"));
        txtMasina.addKeyListener(KeyListeners.browseMasineProiz(txtMasina, application));
        
        txtVrijednost_rada = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtVrijednost_rada.setDocument(new NumberDocument(7, 2));
        txtVrijednost_rada.addFocusListener(new ProveraUnosaListener(this));
        
        // Leaving the work value field moves focus to the first button.
        txtVrijednost_rada.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    @Override
    protected void layoutComponents(Container aContainer)
    {
        JPanel content = createGridPane(0, 1);
        JPanel row;

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra:", 100));
        row.add(txtSifra);
        row.add(txtSlobodnaSifra);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Ime i prezime:", 100));
        row.add(txtNaziv);
        content.add(row);
                
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Grupa:", 100));
        row.add(txtGrupa_proiz);
        row.add(txtGrupaNatpis);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Mašina:", 100));
        row.add(txtMasina);
        row.add(txtMasinaNatpis);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel(Nazivi.VrijednostA(true)+" rada:",100));
        row.add(txtVrijednost_rada);
        content.add(row);
        
        aContainer.add(content);
    }

    @Override
    public void onShow()
    {
        // This binds the company code to the placeholder in SQL_LIST.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Procedure.sifra_preduzeca);
        
        mdlSpisak.setQuery(SQL_LIST,params);
        configureTable();
    }
    
    @Override
    protected void configureTable()
    {
        if (mdlSpisak.getColumnCount() == 0)
        {
            return;
        }

        SwingUtil.setColumn(getTable(), "Naziv", 200, 360, 450);
        SwingUtil.setColumn(getTable(), "Sifra", "Šifra", 40, 60, 150);
        // Zero widths hide the code columns while keeping them in the model.
        SwingUtil.setColumn(getTable(), "GRUPA_S", "Grupa", 0, 0, 0);
        SwingUtil.setColumn(getTable(), "Grupa", "Grupa", 100, 150, 300);
        SwingUtil.setColumn(getTable(), "MASINE_S", "Mašina", 0, 0, 0);
        SwingUtil.setColumn(getTable(), "Masine", "Mašina", 100, 150, 300);
        // When Opcije.verzija equals S in any letter case, the other spelling of the header is
        // used; the same switch chooses the wording of the invalid-code messages.
        SwingUtil.setColumn(getTable(), "V.RADA", Opcije.verzija.equalsIgnoreCase("S")?"Vrednost rada":"Vrijednost rada", 80, 150, 300);
        super.configureTable();
    }

    @Override
    public void saEkrana()
    {
        sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
        naziv = txtNaziv.getText().trim();
        grupa_proiz = NumberUtil.strToIntDef(txtGrupa_proiz.getText().trim(), 0);
        masina = NumberUtil.strToIntDef(txtMasina.getText().trim(), 0);
        // Blank or unparseable input becomes 0, so an empty work value is stored as 0.0.
        vrijednost_rada = NumberUtil.strToDoubleDef(txtVrijednost_rada.getText().trim(), 0);
    }

    public void naEkran()
    {
        if (slogPronadjen)
        {
                txtSifra.setText(String.valueOf(sifra));
        }
        txtNaziv.setText(slogPronadjen ? naziv : "");
        // These fields are blanked when no record was found, but the code field is left as typed.
        txtGrupa_proiz.setText( slogPronadjen ? grupa_proiz+"" : "" );
        txtMasina.setText(slogPronadjen ? masina+"" : "");
        txtVrijednost_rada.setText(slogPronadjen ? vrijednost_rada+"" : "");

        // The name labels must be refreshed after the codes are set, because validation treats an
        // empty label as an unknown code.
        NazivPoKljucuListener.odreagujZa(txtGrupa_proiz);
        NazivPoKljucuListener.odreagujZa(txtMasina);
    }

    @Override
    public boolean unosIspravanDo(Component aControl)
    {

        // Checks run in screen order and stop at the control passed in, so each field is validated
        // only against the fields above it. For txtMasina, the code, name and group label are
        // checked, and then a group code such as 3 is looked up in proizv_grupa to set
        // grupaid_proiz to that row's ID. For txtVrijednost_rada, the machine label is also
        // checked and masinaid is resolved the same way.
        if (aControl == txtSifra)
        {
            return true;
        }

        saEkrana();
        if (sifra == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }

        if (aControl == txtNaziv)
        {
            return true;
        }

        if (naziv.length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv zaposlenog lica.");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }

        if (aControl == txtGrupa_proiz)
        {
            return true;
        }

        // An empty group label means the typed group code has no name, and that is the only
        // validity test applied to the code here.
        if ( txtGrupaNatpis.getText().length() == 0 )
        {
            SwingUtil.prikaziNeispravanUnos(this,
                ((Opcije.verzija.equalsIgnoreCase("S")?"Uneli":"Unijeli") +" ste neispravnu šifru !") );
            SwingUtil.setFocusTo(txtGrupa_proiz, true);
            return false;
        }

        if (aControl == txtMasina)
        {
            dodajUslov("SIFRA",grupa_proiz);
            // If no group has this code, grupaid_proiz becomes 0, yet the method still returns
            // true.
            CursorTableModel rs = findCol("proizv_grupa", "ID");

            boolean result = !rs.isEmpty();
            grupaid_proiz = result ? rs.getIntAtCol("ID") : 0;
            
            return true;
        }
        else
        {
            // This branch is reached for txtVrijednost_rada and for any later control, such as a
            // button. Only the txtVrijednost_rada case refreshes masinaid; for the other controls,
            // the last resolved ID is kept.
            if ( txtMasinaNatpis.getText().length() == 0 )
            {
                SwingUtil.prikaziNeispravanUnos(this,
                    ((Opcije.verzija.equalsIgnoreCase("S")?"Uneli":"Unijeli") +" ste neispravnu šifru !") );
                SwingUtil.setFocusTo(txtMasina, true);
                return false;
            }
            if (aControl == txtVrijednost_rada)
            {
                dodajUslov("SIFRA",masina);
                CursorTableModel rs = findCol("proiz_masine", "ID");

                boolean result = !rs.isEmpty();
                masinaid = result ? rs.getIntAtCol("ID") : 0;
                
                return true;
            }
        }

        return true;
    }

    @Override
    public void deletePressed(Component aControl)
    {
        // The employee is re-read by company and code so the prompt can show the stored name; if
        // no such employee exists, nothing happens.
        citanje();
        if (!slogPronadjen)
        {
            return;
        }

        boolean potvrda =
            SwingUtil.brisanjePotvrdjeno(this,
                "proiz_zaposleni \"" + naziv +"\"");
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
        
        

        StampaDialog sd = new StampaDialog(
            application.getMainFrame(),
            "RegistarZaposlenih",
            getTitle());
        if (sd.execute())
        {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            // This single parameter, the company code, fills the one ? in SQL_REPORT.
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(Procedure.sifra_preduzeca);
            new PokreniReport(
                "RegistarZaposlenih",
                SQL_REPORT,
                params, paramsMap, application,
                sd.naStampac, sd.stampacOpciono);
        }        
    }    

    @Override
    public boolean citanje()
    {
        saEkrana();
        
        // Both conditions are needed because the read is keyed by company and code together.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = readTab("proiz_zaposleni");
        
        slogPronadjen = !rs.isEmpty();
        
        naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        // When no employee is found both IDs are 0. The lookups below still run with ID 0, and any
        // empty result sets the matching code to 0.
        grupaid_proiz = slogPronadjen ? rs.getIntAtCol("GRUPAID_PROIZ") : 0;
        masinaid = slogPronadjen ? rs.getIntAtCol("MASINAID") : 0;
        vrijednost_rada = slogPronadjen? rs.getDoubleAtCol("VRIJEDNOST_RADA") : 0.00;
        
        
        // These lookups turn the stored IDs back into the codes the screen shows. Each lookup gets
        // its own condition, added right before it.
        dodajUslov("ID", grupaid_proiz);
        rs = findCol("proizv_grupa", "SIFRA");
        grupa_proiz = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
        
        dodajUslov("ID",masinaid);
        rs = findCol("proiz_masine", "SIFRA");
        masina = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        
        return slogPronadjen;
    }

    @Override
    public boolean upis()
    {
        // grupaid_proiz and masinaid are written as they stand. They reflect the last citanje or
        // the last validation that resolved them, not the group and machine text fields directly.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifra);
        dodajUpis("NAZIV", naziv);
        dodajUpis("GRUPAID_PROIZ", grupaid_proiz);
        dodajUpis("MASINAID", masinaid);
        dodajUpis("VRIJEDNOST_RADA",vrijednost_rada);
        
        return insertTab("proiz_zaposleni");
    }

    @Override
    public boolean brisanje()
    {
        boolean result = false;

        // The delete is limited to the current company's employee with this code.
        dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifra);

        result = deleteTab("proiz_zaposleni");
        
        return result;
    }

    @Override
    public void posleUspeleAkcije()
    {
        mdlSpisak.requery();
        // With the flag cleared, naEkran empties the edit fields and refreshes the labels from the
        // blank codes.
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifra, true);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
    {
        // Column 0 is Sifra, per SQL_LIST. Edit mode jumps to the name field; otherwise the name
        // field's listener is run for the selected code.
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
