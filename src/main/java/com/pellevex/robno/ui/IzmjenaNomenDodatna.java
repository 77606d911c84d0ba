/*
 * Maps an existing article (a nomen row) to a new code taken from nomen_nova_dod, and stores that
 * mapping as a row (STNOMENID, NOVASIFRA) in nomen_izmjena_dod. The user fills three rows in
 * order: warehouse, old code, new code. unosIspravanDo checks each field as focus leaves it, and
 * on the way fills the shared fields sklaid and stnomenid that citanje, upis and brisanje later
 * use. onShow fills the table with articles that have no nomen_izmjena row, their stock and any
 * current additional mapping, and onItemSelect copies a picked code back into the old-code field.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzmjenaNomenDodatna extends RegistarFrame
{
    
    private static final long serialVersionUID = 7099565869042818492L;
    private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta, txtSifranStara, txtSifranStaraNatpis, txtSifranJM, txtSifranFab_broj, txtSifranLager;
    private JTextField txtSifranNova, txtSifranNovaNatpis, txtSifranNovaJM, txtSifranNovaFab_Broj;
    private CursorTableModel pom_kartica;
    /**
     * The codes are parsed from the text fields by saEkrana, and 0 means empty or not a number.
     * sklaid and stnomenid are database IDs found by lookups in unosIspravanDo and citanje. sklaid
     * and godina are passed to the browse key listeners.
     */
    private int sifras = 0, sifranStara = 0, sifranNova = 0, godina = 0, sklaid = 0, stnomenid = 0;
 
    
    public IzmjenaNomenDodatna(Application aApp)
    {
        super(aApp,0,400);
        setTitle("Izmjena šifre artikla - dodatna");
        // Starts with an empty model, so configureTable and onItemSelect have an object to use
        // before onShow first runs.
        pom_kartica = new CursorTableModel();
        pack();
    }
    
    protected void initComponents()
    {
        txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(412);
        // On focus loss this looks up the typed code in SKLA and shows its NAZIV. The name check
        // in unosIspravanDo relies on this field staying empty for an unknown code.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
                txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(36);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
                txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        
        txtSifranStara = SwingUtil.createSelectAllTextField(60, true, 4);
        txtSifranLager = SwingUtil.createReadOnlyTextField(70, 4);
        txtSifranJM = SwingUtil.createReadOnlyTextField(55);
        txtSifranFab_broj = SwingUtil.createReadOnlyTextField(80);
        txtSifranStaraNatpis = SwingUtil.createReadOnlyTextField(308);        
        
        txtSifranStara.setDocument(new NumberDocument(9));
        txtSifranStara.addFocusListener(new ProveraUnosaListener(this));
        // sklaid is still 0 here, and Java passes it by value. That is why unosIspravanDo binds
        // the browse again once the warehouse ID is known.
        KeyListeners.poveziBrowseArtikal(txtSifranStara, application, sklaid, godina, potvrda);
        // These three lookups read nomen, while the new-code field reads nomen_nova_dod. So old
        // codes must exist in nomen, and new codes in nomen_nova_dod.
        txtSifranStara.addFocusListener(new NazivPoKljucuListener(txtSifranStara,txtSifranStaraNatpis, "nomen", "SIFRA", "NAZIV"));
        txtSifranStara.addFocusListener(new NazivPoKljucuListener(txtSifranStara,txtSifranJM, "nomen", "SIFRA", "JM"));
        txtSifranStara.addFocusListener(new NazivPoKljucuListener(txtSifranStara,txtSifranFab_broj, "nomen", "SIFRA", "FAB_BROJ"));
        
        // Yellow marks the old-article group and green the new one. The same colours are used for
        // table columns 0 and 5 in onShow.
        txtSifranStara.setBackground(Color.yellow.brighter()); 
        txtSifranStaraNatpis.setBackground(Color.yellow.brighter());          
        txtSifranJM.setBackground(Color.yellow.brighter());            
        txtSifranFab_broj.setBackground(Color.yellow.brighter());         
        txtSifranLager.setBackground(Color.yellow.brighter());           
        
        txtSifranNova = SwingUtil.createSelectAllTextField(60, true, 4);
        txtSifranNovaNatpis = SwingUtil.createReadOnlyTextField(424);
        txtSifranNovaJM = SwingUtil.createReadOnlyTextField(55);
        txtSifranNovaFab_Broj = SwingUtil.createReadOnlyTextField(80);
                
        txtSifranNova.setDocument(new NumberDocument(9));
        txtSifranNova.addFocusListener(new ProveraUnosaListener(this));
        txtSifranNova.addFocusListener(new SviPodaciZaSifruListener(this));
        KeyListeners.poveziBrowseArtikalNova(txtSifranNova, application, sklaid, godina,potvrda);
        txtSifranNova.addFocusListener(new NazivPoKljucuListener(txtSifranNova, txtSifranNovaNatpis, "nomen_nova_dod", "SIFRA", "NAZIV"));
        txtSifranNova.addFocusListener(new NazivPoKljucuListener(txtSifranNova, txtSifranNovaJM, "nomen_nova_dod", "SIFRA", "JM"));
        txtSifranNova.addFocusListener(new NazivPoKljucuListener(txtSifranNova, txtSifranNovaFab_Broj, "nomen_nova_dod", "SIFRA", "FAB_BROJ"));
        
        // Tab from the new code goes straight to the first button in pnlButtons.
        txtSifranNova.setNextFocusableComponent(pnlButtons.getComponent(0));
        txtSifranNova.setBackground(Color.green);
        txtSifranNovaNatpis.setBackground(Color.green);
        txtSifranNovaJM.setBackground(Color.green);
        txtSifranNovaFab_Broj.setBackground(Color.green);
    }
    
    protected void layoutComponents(Container aContainer)
    {
        JPanel content = createGridPane(3,1);        
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:",120));
        row.add(txtSifras); row.add(txtSifrasNatpis); row.add(txtSifrasVrsta);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Stara šifra:",120));
        row.add(txtSifranStara);
        row.add(txtSifranStaraNatpis);
        row.add(SwingUtil.createJLabel("Zalihe:", 45)); row.add(txtSifranLager);
        row.add(SwingUtil.createJLabel("JM:",55)); row.add(txtSifranJM);
        row.add(SwingUtil.createJLabel("Fab_Broj:",75)); row.add(txtSifranFab_broj);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Nova šifra:",120));
        row.add(txtSifranNova);
        row.add(txtSifranNovaNatpis);
        row.add(SwingUtil.createJLabel("JM:",55)); row.add(txtSifranNovaJM);
        row.add(SwingUtil.createJLabel("Fab_Broj:",75)); row.add(txtSifranNovaFab_Broj);
        content.add(row);
        aContainer.add(content);
    }

    public boolean unosIspravanDo(Component aControl)
    {  
        CursorTableModel rs_provjera;
        // Leaving the warehouse field never blocks. Every other field first rechecks all the
        // fields above it, so a later field can't pass while an earlier one is empty or unknown.
        if (aControl == txtSifras) return true;
        saEkrana();
        
        if(sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this,"Molimo vas, unesite šifru skladišta!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // A nonzero code with an empty name field means the SKLA lookup found no row.
        if(sifras != 0 && txtSifrasNatpis.getText().trim().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this,"Molimo vas, unesite ispravnu šifru skladišta!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        
        // On leaving the old-code field, the warehouse ID is resolved for this company and the
        // browse is rebound with it. The table is then reloaded so its LAGER column shows stock in
        // this warehouse.
        if(aControl == txtSifranStara) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = findCol("skla", "ID");
            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            KeyListeners.poveziBrowseArtikal(txtSifranStara, application, sklaid, godina, potvrda);
            txtSifranStara.setBackground(Color.yellow.brighter()); 
            onShow();
                // When potvrda.odreaguj is set, a default code is suggested. Otherwise the flag is
                // only reset to true, so the next pass suggests again.
                if (potvrda.odreaguj) 
                            {
                                // predlaže najmanju šifru koja još nema dodatnu izmjenu
                                ArrayList<Object> params = new ArrayList();
                                // The lowest nomen code with no nomen_izmjena_dod row, with no
                                // warehouse or company filter. For example, with codes 101, 102
                                // and 103 where 101 is already mapped, 102 is suggested.
                                String sql = "SELECT MIN(N.SIFRA) AS SIFRA "+
                                             "FROM nomen AS N WHERE N.ID NOT IN (SELECT STNOMENID FROM nomen_izmjena_dod)"; 
                                CursorTableModel c_aktivan = DataCollector.vratiKursorZa(sql,params);
                                if(!c_aktivan.isEmpty())
                                {
                                    txtSifranStara.setText(c_aktivan.getIntAtCol("SIFRA") + "");
                                    txtSifranStara.selectAll();
                                }
                            }
                            else 
                                potvrda.odreaguj = true;
            return true;
        }
        if(sifranStara == 0) {
            SwingUtil.prikaziNeispravanUnos(this,"Molimo vas, unesite šifru artikla!");
            SwingUtil.setFocusTo(txtSifranStara, true);
            return false;
        }
        if(sifranStara != 0 && txtSifranStaraNatpis.getText().trim().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this,"Molimo vas, unesite ispravnu šifru artikla!");
            SwingUtil.setFocusTo(txtSifranStara, true);
            return false;
        } 
        
        // On leaving the new-code field, stnomenid is found from the old code, with the company
        // filter only when Opcije.nomenpred is set. The article is refused if nomen_izmjena
        // already has a row for it.
        if(aControl == txtSifranNova) {
            if(Opcije.nomenpred)
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifranStara);
            CursorTableModel rs = findCol("nomen", "ID");
            stnomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            dodajUslov("STNOMENID", stnomenid);             
            
            rs_provjera = findCol("nomen_izmjena", "NOVASIFRA");         
            if (!rs_provjera.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, "Artikal je već naveden u osnovnoj izmjeni!");
                SwingUtil.setFocusTo(txtSifranStara, true);
                return false;
            }            
                     
            return true;
        }
                 
        // Only a nonzero code is checked against its name here, so an empty new code (0) passes
        // this step.
        if(sifranNova != 0 && txtSifranNovaNatpis.getText().trim().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru artikla!");
            SwingUtil.setFocusTo(txtSifranNova, true);
            return false;
        }   
        
        // A new code already used in nomen_izmjena_dod is refused. The old article holding it is
        // read by ID from NOMEN so the message can show its code and name.
        dodajUslov("NOVASIFRA", sifranNova);         
        rs_provjera = findCol("nomen_izmjena_dod", "STNOMENID");         
        if (!rs_provjera.isEmpty()) {
            dodajUslov("ID", rs_provjera.getIntAtCol("STNOMENID"));
            rs_provjera = readTab("NOMEN");
            SwingUtil.prikaziNeispravanUnos(this, "Artikal je već naveden pod: "+rs_provjera.getIntAtCol("SIFRA")+" - "+rs_provjera.getStringAtCol("NAZIV"));
            SwingUtil.setFocusTo(txtSifranNova, true);
            return false;
        }
        
        // The same check is run against nomen_izmjena, the base change table.
        dodajUslov("NOVASIFRA", sifranNova);         
        rs_provjera = findCol("nomen_izmjena", "STNOMENID");         
        if (!rs_provjera.isEmpty()) {
            dodajUslov("ID", rs_provjera.getIntAtCol("STNOMENID"));
            rs_provjera = readTab("NOMEN");
            SwingUtil.prikaziNeispravanUnos(this, "Artikal je već naveden u osnovnoj izmjeni pod: "+rs_provjera.getIntAtCol("SIFRA")+" - "+rs_provjera.getStringAtCol("NAZIV"));
            SwingUtil.setFocusTo(txtSifranNova, true);
            return false;
        }

        return true;
    }

    /**
     * Print opens the IzvIzmjeneNomena frame instead of printing this form.
     */
    public void printPressed(Component aControl) {
        IzvIzmjeneNomena form = new IzvIzmjeneNomena(application);
        application.showFrame(form);
    }
 
    /**
     * Column 0 of the model is SIFRA. In edit mode focus goes to the new code; otherwise the
     * new-code listener runs directly. Either way the old code's name, JM and FAB_BROJ are
     * refreshed.
     */
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
    {
        txtSifranStara.setText(pom_kartica.getValueAt(aRow,0).toString());
        if(aEditMode) SwingUtil.setFocusTo(txtSifranNova, true);
                 else SviPodaciZaSifruListener.odreagujZa(txtSifranNova);
        NazivPoKljucuListener.odreagujZa(txtSifranStara);
    }    
    
    /**
     * After a save or delete, the list is reloaded and the new-code field is cleared, since
     * slogPronadjen false makes naEkran blank it. Focus ends on the old-code field.
     */
    public void posleUspeleAkcije() {
        onShow();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifras, true);
        SwingUtil.setFocusTo(txtSifranStara, true);
    }
    
        /**
         * LAGER here is KOLUL - KOLIZ - KOLREZ in warehouse sklaid, or 0 with no lager row. For
         * example, 50 in, 20 out and 5 reserved gives 25. Articles without an additional mapping
         * show NOVA_SIFRA 0 and empty text columns.
         */
        public void onShow()
        {
            ArrayList<Object> params = new ArrayList();
            params.add(sklaid);
            String sql = "SELECT N.SIFRA, N.NAZIV, N.JM, COALESCE(N.FAB_BROJ, '') AS FAB_BROJ, " +
                         "COALESCE((SELECT (L.KOLUL - L.KOLIZ - L.KOLREZ) FROM lager AS L WHERE L.NOMENID = N.ID AND L.SKLAID = ?), 0) AS LAGER, " +
                         " COALESCE(NO.SIFRA, 0) AS NOVA_SIFRA, COALESCE(NO.NAZIV, '') AS NOVI_NAZIV, COALESCE(NO.JM, '') AS NOVI_JM, " +
                         "COALESCE(NO.FAB_BROJ, '') AS NOVI_FAB_BROJ "+
                         "FROM nomen AS N "+
                         "LEFT OUTER JOIN nomen_izmjena_dod AS NI "+
                            "ON N.ID = NI.STNOMENID "+
                         "LEFT OUTER JOIN nomen_nova_dod AS NO "+
                            "ON NI.NOVASIFRA = NO.SIFRA where N.ID NOT IN (SELECT  STNOMENID FROM nomen_izmjena)";
            pom_kartica = DataCollector.vratiKursorZa(sql,params);
              configureTable();
              // Indexes follow the SELECT order: 0 is SIFRA and 5 is NOVA_SIFRA.
              getTable().getColumnModel().getColumn(0).setCellRenderer(new StatusColumnCellRenderer_ind(java.awt.Color.yellow));
              getTable().getColumnModel().getColumn(5).setCellRenderer(new StatusColumnCellRenderer_ind(java.awt.Color.green));                
        }

    protected void configureTable()
    {
        // The empty model made in the constructor has no columns, so column sizing is skipped and
        // only the base configuration runs.
        if (pom_kartica.getColumnCount() != 0) {
              getTable().setModel(pom_kartica);
              SwingUtil.setColumn(tblSpisak, "SIFRA", 35, 45, 75);
              SwingUtil.setColumn(tblSpisak, "NAZIV", 140, 180, 250);
              SwingUtil.setColumn(tblSpisak, "JM", 35, 40, 75);
              SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 40, 55, 75);  
              SwingUtil.setColumn(tblSpisak, "LAGER", 50, 75, 90);
              SwingUtil.setColumn(tblSpisak, "NOVA_SIFRA", 35, 45, 75);
              SwingUtil.setColumn(tblSpisak, "NOVI_NAZIV", 140, 180, 250);
              SwingUtil.setColumn(tblSpisak, "NOVI_JM", 35, 40, 65); 
              SwingUtil.setColumn(tblSpisak, "NOVI_FAB_BROJ", 40, 55, 70);                 
        }
        super.configureTable();
    }
    
        public void saEkrana()
        {
            // strToIntDef gives 0 for blank or non-numeric text, and the validation treats 0 as a
            // missing code.
            sifras   = NumberUtil.strToIntDef(txtSifras.getText(), 0);
            sifranStara = NumberUtil.strToIntDef(txtSifranStara.getText(), 0);    
            sifranNova = NumberUtil.strToIntDef(txtSifranNova.getText(), 0);  
        }

        public void naEkran()
        {
            // The new code is shown only when citanje found an existing mapping; otherwise the
            // field is blanked and its lookups rerun.
            txtSifranNova.setText(slogPronadjen ? sifranNova + "" : "");
            NazivPoKljucuListener.odreagujZa(txtSifranNova);
        }
        
        /**
         * Resolves stnomenid from the current old code, then reads any existing mapping into
         * sifranNova and slogPronadjen.
         */
        public boolean citanje()
        {
            saEkrana();
            if(Opcije.nomenpred)
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifranStara);            
            CursorTableModel rs = findCol("nomen", "ID");
            stnomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            dodajUslov("STNOMENID", stnomenid);
            
            rs = readTab("nomen_izmjena_dod");
            slogPronadjen = !rs.isEmpty();
            sifranNova = slogPronadjen ? rs.getIntAtCol("NOVASIFRA") : 0;
            
            ArrayList <Object> params = new ArrayList();
            params.add(stnomenid);
            params.add(sklaid);
            // This stock figure leaves out KOLREZ, unlike the table. With the numbers above, the
            // field shows 30 while the table shows 25. It is rounded to 2 decimals, or "0" with no
            // lager row.
            String lager = "SELECT COALESCE((L.KOLUL - L.KOLIZ), 0) AS LAGER FROM lager AS L WHERE L.NOMENID = ? AND L.SKLAID = ?";
            rs = DataCollector.vratiKursorZa(lager,params);            
            txtSifranLager.setText(!rs.isEmpty() ? NumberUtil.round(rs.getDoubleAtCol("LAGER"),2) + "" : "0");
            
            return false;
        }
        
        /**
         * Depends on stnomenid and sifranNova being current from validation or citanje. It inserts
         * one mapping row.
         */
        public boolean upis()
        {
            dodajUslov("STNOMENID", stnomenid);
            dodajUpis("NOVASIFRA", sifranNova);
            return insertTab("nomen_izmjena_dod");
        }

        public void deletePressed(Component aControl)
        {
            // Rereads first, so slogPronadjen and sifranNova match the old code now on screen.
            // With no mapping there is nothing to delete, and the confirmation names the new code.
            citanje();
            if(!slogPronadjen) return;

            // This local potvrda hides the field of the same name used in unosIspravanDo.
            boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Šifra \"" + sifranNova + "\"");
            if(!potvrda) return;
            super.deletePressed(aControl);
        }
        
        public boolean brisanje()
        {
            // Deletes by STNOMENID, that is, the additional mapping of the current old article.
            dodajUslov("STNOMENID", stnomenid);
            return deleteTab("nomen_izmjena_dod");
        }
    
}
