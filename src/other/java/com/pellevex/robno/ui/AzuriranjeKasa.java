/*
 * A Swing form takes a warehouse code, a start date and a D/N flag, then renumbers "GR" movement
 * documents in the promet table from that date onward. unosIspravanDo reads the fields through
 * saEkrana, looks up the warehouse in skla and keeps its ID in sklaid, which printPressed then
 * uses as its filter. printPressed first raises the matching shift document numbers by 1000000. It
 * then gives each date/number group the next unused number after the highest one used before the
 * date. When the flag is "D", it also rewrites the line numbers RBR in promets to 1, 2, 3 within
 * each document.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class AzuriranjeKasa extends ServisFrame {

    private static final long serialVersionUID = 6247611319750472914L;

    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtDatumod;
    private JTextField txtRbrDaNe;
        
    /**
     * Set from Procedure.godina_preduzeca in the constructor and bound as the GODINA parameter
     * only when Opcije.viseGodina is true.
     */
    private int godina = 0;
    /**
     * Warehouse code as typed; saEkrana leaves 0 for blank or non-numeric text, and validation
     * rejects 0.
     */
    private int sifras = 0;
    private Date datum = new Date();
    /**
     * ID of the skla row found by unosIspravanDo, or 0 if none; printPressed filters on it, so
     * validation must run before the update queries.
     */
    private int sklaid = 0;   
    private int dok = 0;   
    
    public AzuriranjeKasa(Application aApp) {
        super(aApp);
        setTitle("Ažuriranje dokumenata");
        godina = Procedure.godina_preduzeca;
        // Defaults the flag to "N", so line renumbering is skipped unless the user types "D";
        // txtRbrDaNe is assigned only in initComponents, so that method must already have run
        // during super(aApp).
        txtRbrDaNe.setText("N");
        
        pack();
    }

    protected void initComponents() {
    
        txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(260);

        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtDatumod = SwingUtil.createSelectAllTextField(75,true);
        txtDatumod.setDocument(new DateDocument());
        txtDatumod.addFocusListener(new ProveraUnosaListener(this));

        txtRbrDaNe = SwingUtil.createSelectAllTextField(25,true);
        txtRbrDaNe.setDocument(new DaNeDocument());
        txtRbrDaNe.addFocusListener(new ProveraUnosaListener(this));        
        
    }

    protected void layoutComponentsWest(Container aContainer) {
        JPanel content = createGridPane(0, 1); // JPanel sa vise redova
        JPanel row = createFlowPane();

        row.add(SwingUtil.createJLabel("Skladište :", 74));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum :", 74));
        row.add(txtDatumod);
        row.add(SwingUtil.createJLabel("Ažuriraj redne brojeve :", 194));
        row.add(txtRbrDaNe);
        content.add(row);

        aContainer.add(content);
    }

    protected void layoutComponentsEast(Container aContainer) {
    }

    protected void layoutComponentsNorth(Container aContainer) {
    }

    protected void layoutComponentsSouth(Container aContainer) {

        JPanel buttons = createFlowPane();
        buttons.add(createButton(new IzvStampaPodatakaAction(this, "Nastavi", "")));

        aContainer.add(buttons);
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {

        boolean result = false;
        // Full validation also refreshes datum and sklaid, which the update queries below rely on.
        if (!unosIspravanDo(aControl)) {
            return;
        }

        Date par_dpo = datum;
        String par_vrprom = "GR";
        int par_sifras = sklaid;
        
        int doknoviw = 0;
        int dokw = 0;
        Date dpow = null;
        int rbrnoviw = 0;

        /*----- AZURIRANJE DOK #1 -----*/        
        
        ArrayList<Object> params = new ArrayList<Object>();
        // Parameters are added in placeholder order, and GODINA is inserted only when the query
        // text adds its GODINA clause, so the two conditions must stay in step.
        params.add(new Integer(par_sifras));
        if (Opcije.viseGodina) {
            params.add(Integer.valueOf(godina));
        }
        params.add(par_dpo);
        params.add(par_vrprom);
        // No GROUP BY here, so a document with several rows comes back once per row.
        String sql55 = "SELECT DOK FROM promet AS P WHERE SKLAID=? "
                + (Opcije.viseGodina ? " AND GODINA=? " : "")
                + "  AND DPO>=? AND SMJENA <>0"
                + " AND VRPROM=? ";

        CursorTableModel c_dokument = DataCollector.vratiKursorZa(sql55, params);
        result = c_dokument.isEmpty() ? false : true;

        SystemOut.println("***********doknoviw" + doknoviw);

        // First pass moves each matching document out of the way, e.g. DOK 57 becomes 1000057, so
        // the search for free numbers below cannot hit the old values; repeat rows for 57 update
        // nothing because no row has DOK 57 any more.
        for (int k = 0; k < c_dokument.getRowCount(); k++) {
            dok = c_dokument.isEmpty() ? 0 : c_dokument.getIntAtCol(k, "DOK");

            SystemOut.println("***********---dok" + dok);
            
            ArrayList<Object> params77 = new ArrayList<Object>();
            params77.add(new Integer(par_sifras));
            if (Opcije.viseGodina) {
                params77.add(Integer.valueOf(godina));
            }
            params77.add(new Integer(dok));
            params77.add(par_dpo);
            params77.add(par_vrprom);
            IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(dok + 1000000), "PROMET", "DOK", " WHERE SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND DOK=? AND DPO>=? AND SMJENA <>0 AND VRPROM=?", params77);
                        
        }
        
        ArrayList<Object> params1 = new ArrayList<Object>();
        params1.add(new Integer(par_sifras));
        if (Opcije.viseGodina) {
            params1.add(Integer.valueOf(godina));
        }
        params1.add(par_dpo);
        params1.add(par_vrprom);
        // Reads the shifted documents again, one row per DPO/DOK pair; there is no ORDER BY, so
        // the order of new numbers follows whatever order the database returns.
        String sql = "SELECT DOK,DPO FROM promet AS P WHERE SKLAID=?  "
                + (Opcije.viseGodina ? " AND GODINA=? " : "")
                + " AND DPO>=? AND SMJENA <>0"
                + " AND VRPROM=? "
                + " GROUP BY DPO,DOK";

        CursorTableModel c_provera = DataCollector.vratiKursorZa(sql, params1);
        result = c_provera.isEmpty() ? false : true;


        ArrayList<Object> params2 = new ArrayList<Object>();
        params2.add(new Integer(par_sifras));
        if (Opcije.viseGodina) {
            params2.add(Integer.valueOf(godina));
        }
        params2.add(par_vrprom);
        params2.add(par_dpo);
        // Finds the largest document number used before the start date; the descending sort puts
        // it in the first row.
        String sql1 = "SELECT MAX(DOK)DOK FROM promet AS P WHERE SKLAID=? "
                + (Opcije.viseGodina ? " AND GODINA=? " : "")
                + " AND VRPROM=? AND DPO<?"
                + " GROUP BY DPO,DOK ORDER BY MAX(DOK) DESC";

        CursorTableModel c_maxdok = DataCollector.vratiKursorZa(sql1, params2);
        result = c_maxdok.isEmpty() ? false : true;

        // Numbering continues after this value, or starts from 1 when no earlier document exists.
        doknoviw = c_maxdok.isEmpty() ? 0 : c_maxdok.getIntAtCol("DOK");

        SystemOut.println("***********doknoviw" + doknoviw);


        for (int i = 0; i < c_provera.getRowCount(); i++) {
            dokw = c_provera.getIntAtCol(i, "DOK");
            dpow = c_provera.getDateAtCol(i, "DPO");

            SystemOut.println("***********---dokw" + dokw);

            // trazi prvi slobodan broj dokumenta
            for (int j = 0; j > -1; j++) {
                doknoviw++;

                SystemOut.println("***********---doknoviw" + doknoviw);

                ArrayList<Object> params3 = new ArrayList<Object>();
                params3.add(new Integer(par_sifras));
                if (Opcije.viseGodina) {
                    params3.add(Integer.valueOf(godina));
                }
                params3.add(new Integer(doknoviw));
                params3.add(par_vrprom);
                String sql2 = "SELECT SMJENA,DOK FROM promet AS P WHERE SKLAID=?  "
                        + (Opcije.viseGodina ? " AND GODINA=? " : "")
                        + " AND DOK=? AND VRPROM=?"
                        + " GROUP BY DOK";

                CursorTableModel c_smjena = DataCollector.vratiKursorZa(sql2, params3);
                result = c_smjena.isEmpty() ? false : true;


                // Setting j to -5 makes the following j++ give -4, which fails j > -1 and ends the
                // search.
                if (result == false) {
                    j = -5;
                }
            }
            
            ArrayList<Object> params4 = new ArrayList<Object>();
            params4.add(new Integer(par_sifras));
            if (Opcije.viseGodina) {
                params4.add(Integer.valueOf(godina));
            }
            params4.add(new Integer(dokw));
            params4.add(par_vrprom);
            params4.add(dpow);
            // Renumbers only the rows of this group, because DPO is part of the filter; a group
            // with the same shifted DOK on another date keeps its number until its own turn.
            IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(doknoviw), "PROMET", "DOK", " WHERE SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND DOK= ? AND VRPROM=? AND DPO= ?", params4);          
        }

        // The third pass runs only for "D" in either case.
        if (txtRbrDaNe.getText().trim().equalsIgnoreCase("D")) {
            
            ArrayList<Object> params5 = new ArrayList<Object>();
            params5.add(new Integer(par_sifras));
            if (Opcije.viseGodina) {
                params5.add(Integer.valueOf(godina));
            }
            params5.add(par_dpo);
            params5.add(par_vrprom);
            // One row per document number, whose ID is used as PROMETID to find that document's
            // lines.
            String sql3 = "SELECT DOK,ID FROM promet AS P WHERE SKLAID=? "
                    + (Opcije.viseGodina ? " AND GODINA=? " : "")
                    + " AND DPO>= ? AND SMJENA<>0 AND VRPROM=?"
                    + " GROUP BY DOK";

            CursorTableModel c_azur = DataCollector.vratiKursorZa(sql3, params5);
            result = c_azur.isEmpty() ? false : true;


            SystemOut.println("***********doknoviw" + doknoviw);

            for (int i = 0; i < c_azur.getRowCount(); i++) {
                // doknoviw is reused here only to hold the current document number for logging.
                doknoviw = c_azur.getIntAtCol(i, "DOK");

                rbrnoviw = 0;

                SystemOut.println("***********---doknoviw" + doknoviw);

                
                // Adds a PROMETID condition, which the following readTab call uses to load that
                // document's promets lines.
                dodajUslov("PROMETID", c_azur.getIntAtCol(i, "ID"));
                
                CursorTableModel c_dok = readTab("promets");
                result = c_dok.isEmpty() ? false : true;

                for (int j = 0; j < c_dok.getRowCount(); j++) {
                    rbrnoviw++;

                    SystemOut.println(" rbrnoviw------------------------------" + rbrnoviw);

                    
                    ArrayList<Object> params6 = new ArrayList<Object>();
                    params6.add(new Integer(c_azur.getIntAtCol(i, "ID")));
                    params6.add(new Integer(c_dok.getIntAtCol(j, "RBR")));
                    IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(rbrnoviw), "PROMETS", "RBR", " WHERE PROMETID=? AND RBR= ? ", params6);
                    
                }
                
                
            }
            
        }
        // Shown after all passes, whether or not any rows matched.
        SwingUtil.prikaziObavjestenje(this, "AŽURIRANJE JE ZAVRŠENO.");
        SwingUtil.setFocusTo(txtSifras, true);
    }

    /**
     * Copies the screen into sifras and datum; validation treats a null datum as a missing date.
     */
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        datum = Util.strToDate(txtDatumod.getText().trim());
    }

    /**
     * aControl sets how far validation goes: the warehouse field alone always passes, the date
     * field checks only the warehouse, and any other control, such as the button, checks both.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifras) {
            return true;
        }

        saEkrana();

        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // Looks up the warehouse by company code and typed code, setting sklaid as a side effect.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = rs.isEmpty() ? false : true;
        String oznaka = rs.isEmpty() ? "" : rs.getStringAtCol("OZNAKA");

        sklaid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");


        // Rejects a code with no match, and a warehouse marked OZNAKA "C" unless ovlascenje is 4.
        if (result == false || (Procedure.ovlascenje != 4 && oznaka.equalsIgnoreCase("C"))) {

            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        if (aControl == txtDatumod) {
            return true;
        }
        
        if (datum == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite početni datum za dopunu.");
            SwingUtil.setFocusTo(txtDatumod, true);
            return false;
        }

        return true;
    }

    /**
     * Saving and deleting are not supported on this form; both report failure.
     */
    public boolean upis() {
        return false;
    }

    public boolean brisanje() {
        return false;
    }

    @Override
    public boolean citanje() {
        saEkrana();
        return false;
    }

    public void naEkran() {
    }

    @Override
    public void onShow() {
    }


    @Override
    public void onItemSelect(int row, int column, boolean editMode) { 

        super.onItemSelect(row, column, editMode);
    }  


    @Override
    public void posleUspeleAkcije() { 

        super.posleUspeleAkcije();
    }    
}
