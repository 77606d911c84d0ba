/*
 * Maintains grupa_vod rows, each keyed by a numeric code with a name and an inkasant flag, in a
 * register form with a list above the entry fields. saEkrana copies the screen into the sifra,
 * naziv and inkasant fields, and citanje, brisanje and upis build their queries from those fields.
 * citanje also refills naziv and inkasant from the database for naEkran to show. unosIspravanDo
 * checks the code, then the name, then the flag, and stops at the field being left. After a
 * successful action, posleUspeleAkcije reloads the list and clears everything except the code.
 */
package com.pellevex.finansije.komunal;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This is the register of grupa_vod rows, keyed by SIFRA, with a name and a D/N collector flag.
 */
public class RegistarGrupaVod extends RegistarFrame
{

    /**
     * The list model is created here, but it has no query until onShow sets SQL_LIST, and
     * configureTable attaches it to the table only once columns exist.
     */
    public RegistarGrupaVod(Application aApp)
    {
        super(aApp);
        setTitle("Registar grupa");
        mdlSpisak=new DBTableModel();
        pack();
    }
    private static final long serialVersionUID = 1L;
    /**
     * onItemSelect reads Sifra from column 0, and configureTable looks columns up by these
     * aliases.
     */
    public static final String SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv', INKASANT as 'Inkasant' from grupa_vod  " +
            "order by SIFRA";
    public static final String SQL_REPORT="SELECT SIFRA, NAZIV, INKASANT  from grupa_vod  ORDER BY SIFRA";
    private int sifra = 0;
    private String naziv = "";
    /**
     * saEkrana and citanje overwrite this before upis or naEkran use it.
     */
    private String inkasant=" ";
    private JTextField txtSifra;
    private JTextField txtSlobodnaSifra;
    private JTextField txtNaziv;
    private JTextField txtInkasant;
    private DBTableModel mdlSpisak;

    @Override
    protected void initComponents()
    {
        txtSifra = SwingUtil.createSelectAllTextField(50, true);
        txtSifra.setDocument(new NumberDocument(6));
        txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(230);
        // The listener gets the code field, the read-only field beside it, and the grupa_vod table
        // with its SIFRA column.
        txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "grupa_vod", "SIFRA", false));
        
        txtNaziv = SwingUtil.createSelectAllTextField(280, true);
        txtNaziv.setDocument(new StringDocument(30));
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        // onItemSelect calls this listener through SviPodaciZaSifruListener.odreagujZa(txtNaziv),
        // so picking a row outside edit mode loads the record the same way leaving this field
        // does.
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
        
        txtInkasant=SwingUtil.createSelectAllTextField(20,true);
        txtInkasant.setDocument(new DaNeDocument());
        txtInkasant.addFocusListener(new ProveraUnosaListener(this));
        // Tab from the last field goes straight to the first button.
        txtInkasant.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    @Override
    protected void layoutComponents(Container aContainer)
    {
        JPanel content = createGridPane(3, 1);

        JPanel row= createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta posla ", 81));
        row.add(txtSifra);
        row.add(txtSlobodnaSifra);
        content.add(row);

        row= createFlowPane();
        row.add(SwingUtil.createJLabel("Naziv ", 81));        
        row.add(txtNaziv);        
        content.add(row);

        row= createFlowPane();        
        row.add(SwingUtil.createJLabel("Inkasant(D/N)", 81));
        row.add(txtInkasant);
        content.add(row);

        aContainer.add(content);
    }

    /**
     * Only SIFRA is the key. deletePressed has already read the row and asked for confirmation
     * before this runs.
     */
    public boolean brisanje()
    {
        saEkrana();        
        dodajUslov("SIFRA", sifra);
        return deleteTab("grupa_vod");
    }

    /**
     * When no row matches, naziv and inkasant become empty strings, and naEkran then blanks both
     * fields.
     */
    public boolean citanje()
    {
        saEkrana();       
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = readTab("grupa_vod");
        slogPronadjen = !rs.isEmpty();       
        naziv = slogPronadjen?rs.getStringAtCol("NAZIV"):"";
        inkasant=slogPronadjen?rs.getStringAtCol("INKASANT"):"";
        // Callers use slogPronadjen, not the return value.
        return false;
    }

    public void naEkran()
    {
        txtNaziv.setText((slogPronadjen ? naziv : ""));
        txtInkasant.setText((slogPronadjen ? inkasant : ""));
    }

    /**
     * A code that is empty or not a number becomes 0, and unosIspravanDo rejects 0.
     */
    public void saEkrana()
    {
        sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
        naziv = txtNaziv.getText().trim();
        inkasant=txtInkasant.getText().trim();        
    }

    public boolean upis()
    {
        // unosIspravanDo calls saEkrana again before checking, so the values it validates are the
        // ones inserted.
        saEkrana();
        // pnlButtons matches none of the field checks in unosIspravanDo, so every rule is applied
        // before insert.
        if(!unosIspravanDo(pnlButtons))
            return false;
        
        dodajUslov("SIFRA",sifra);
        dodajUpis("NAZIV",naziv);
        dodajUpis("INKASANT",inkasant);
        return insertTab("grupa_vod");
    }
    /**
     * Clearing slogPronadjen makes naEkran blank the name and flag. The code text stays, and focus
     * returns to the code field for the next entry.
     */
    @Override
    public void posleUspeleAkcije()
    {
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifra, true);
    }

    /**
     * The checks run in order: code, then name, then flag. The control says where to stop. Leaving
     * txtNaziv checks only that the code is non-zero, and any component that is not a field, such
     * as pnlButtons, runs all three checks.
     */
    @Override
    public boolean unosIspravanDo(Component aControl)
    {
        // Leaving the code field always passes. This return comes before saEkrana, so the fields
        // are not reread in that case.
        if(aControl == txtSifra)
            return true;
        saEkrana();        
        // Empty or non-numeric input reads as 0, and 0 is rejected.
        if(sifra == 0)
        {
            // An Opcije.verzija of "S" selects the "uneti." wording, and any other value selects
            // "unijeti.".
            SwingUtil.prikaziNeispravanUnos(this, "\u0160ifru je neophodno " + (Opcije.verzija.equalsIgnoreCase("S") ? "uneti." : "unijeti."));
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }
        if(aControl == txtNaziv)
            return true;
        if(naziv.length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Naziv je neophodno " + (Opcije.verzija.equalsIgnoreCase("S") ? "uneti." : "unijeti."));
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }
        if(aControl==txtInkasant){
            return true;
        }
        // An empty flag is rejected here, and the field label asks for D or N.
        if(inkasant.length()==0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N za inkasanta" + (Opcije.verzija.equalsIgnoreCase("S") ? "uneti." : "unijeti."));
            SwingUtil.setFocusTo(txtInkasant, true);
            return false;
        }
        return true;
    }

    /**
     * The query must run before configureTable, because configureTable returns early while the
     * model has no columns.
     */
    @Override
    public void onShow()
    {
        mdlSpisak.setQuery(SQL_LIST);
        configureTable();
    }

    @Override
    protected void configureTable()
    {
        // Until SQL_LIST has run there are no columns to size, so the table keeps its previous
        // model.
        if(mdlSpisak.getColumnCount() == 0)
            return;

        getTable().setModel(mdlSpisak);
        SwingUtil.setColumn(getTable(), "Sifra", 50, 80, 90);
        SwingUtil.setColumn(getTable(), "Naziv", 300, 400, 450);        
        SwingUtil.setColumn(getTable(), "Inkasant", 60, 70, 100);
        super.configureTable();
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
    {
        // Column 0 holds the Sifra alias from SQL_LIST, and its value is shown with toString.
        txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if(aEditMode)
            SwingUtil.setFocusTo(txtNaziv, true);
        else
            SviPodaciZaSifruListener.odreagujZa(txtNaziv);
    }
    
    @Override
    public void deletePressed(Component aControl)
    {
        // citanje loads slogPronadjen and naziv, which the confirmation text needs.
        citanje();
        if(!slogPronadjen)
            return;
        // For code 12 and name Centar, the prompt reads Grupa "12 Centar".
        boolean potvrda = SwingUtil.brisanjePotvrdjeno
            (this, "Grupa \"" + sifra + " " + naziv + "\"");
        if(!potvrda)
            return;
        super.deletePressed(aControl);
    }
    
    @Override
    public void printPressed(Component aControl)
    {
        // The report gets the company name, and the title from the dialog only when the user
        // confirms. Cancelling the dialog prints nothing.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        StampaDialog sd=new StampaDialog(application.getMainFrame(),"RegistarCijeneUsluga",getTitle());
        if(sd.execute()){
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            // SQL_REPORT selects the same three columns and order as SQL_LIST, without the
            // aliases.
            new PokreniReport("RegistarGrupaVod", SQL_REPORT, null, paramsMap, application,sd.naStampac, sd.stampacOpciono);
        return;}
        
    }
}
