/*
 * Swing form for listing, adding and deleting the material lines of one work order in the
 * radnal1materijal table, keyed by warehouse id, year (when Opcije.viseGodina), order number and
 * nomen id. Entry runs from warehouse and order number through material code and material
 * warehouse to quantity, and unosIspravanDo checks everything up to the control being validated,
 * resolving codes to ids (sklaid, nomenid, sifrasmid) and computing the available stock from lager
 * on the way. Those ids, held in fields, are then shared by citanjeStavke, upis and brisanje as
 * the row key, while saEkrana refreshes the plain values from the text fields. onShow fills the
 * table from SQL_LIST, and posleUspeleAkcije requeries it and clears the item fields.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UnosRadnogNalogaPiramidaMaterijal extends PrometFrame {

    private static final long serialVersionUID = 1L;
    /**
     * Placeholders bind in the order SKLAID, GODINA (only when Opcije.viseGodina), BROJ, so onShow
     * must add parameters in exactly that order; Opcije.viseGodina is read once when the class is
     * initialised, because the string is static final. The aliases are the column names
     * configureTable sizes, and column 0 (the material code) is what onItemSelect copies back into
     * txtSifran.
     */
    public static final String SQL_LIST
            = "select N.SIFRA AS 'Sifra',N.NAZIV AS 'Naziv materijala',  S.SIFRA AS 'Skladiste',"
            + "S.NAZIV AS 'Naziv Skladista',RM.KOL as 'Kolicina' "
            + "FROM radnal1materijal AS RM  LEFT OUTER JOIN nomen AS N "
            + "ON RM.NOMENID=N.ID  LEFT OUTER JOIN skla AS S ON RM.SKLAIDMAT=S.ID "
            + " WHERE RM.SKLAID = ?  " + (Opcije.viseGodina ? " AND RM.GODINA=? " : "")
            + " AND RM.BROJ = ? " + " ORDER BY N.SIFRA";
    private JTextField txtSifras; //skladiste
    private JTextField txtSifrasNatpis;
    private JTextField txtBroj;
    private JTextField txtSifrasm; //skladiste materijala
    private JTextField txtSifrasmNatpis;
    private JTextField txtSifran;
    private JTextField txtNomenNatpis;
    private JTextField txtNomenSifra;
    private JTextField txtJm;
    private JTextField txtZaliha;
    private JTextField txtKol; //kolicina materijala
    //ovo su pomocna
    private int godina = 0;
    private int sifras = 0; //sifra skladista
    private int broj = 0; //broj naloga 
    private int sifrasm = 0;//sifra skladista materijala
    /**
     * Resolved from sifras in the company's skla rows when txtBroj is validated, or passed in
     * directly by the second constructor.
     */
    private int sklaid = 0;//id skladista
    /**
     * Set when the control after txtSifrasm is validated, or by citanjeStavke from SKLAIDMAT; upis
     * writes it as it stands, without rereading the screen.
     */
    private int sifrasmid = 0;//id skladista materijala
    private int sifran = 0; //sifra artikla
    /**
     * Raw text of the material code, used when the numeric lookup in saEkrana finds nothing.
     */
    private String sifran1 = "";
    private int nomenid = 0;
    private double kol = 0;
    /**
     * Available stock from lager, rounded to 3 decimals; it is the upper bound for kol in the
     * final quantity check.
     */
    private double zalihe = 0;
    private DBTableModel mdlSpisak;

    public UnosRadnogNalogaPiramidaMaterijal(Application app) {
        super(app, 360);
        setTitle("Unos materijala za doradu");
        // With this constructor the warehouse and order number stay 0 until typed in.
        godina = Procedure.godina_preduzeca;
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        pack();
        SwingUtil.setFocusTo(txtSifran, true);
    }

    public UnosRadnogNalogaPiramidaMaterijal(Application app, int aSklaid, int aSkladiste, 
                                             String aSkladisteNaziv,int aGodina, int abrojDokumenta, JTextField aTxtFokus) {
        super(app, 360);
        setTitle("Unos materijala za doradu");
        
        godina = aGodina;
 
        // Pre-fills warehouse code, name, id and order number, so the order's list can be loaded
        // without the user entering them.
        txtSifras.setText(aSkladiste + "");
        txtSifrasNatpis.setText(aSkladisteNaziv);
        sifras = aSkladiste;
        sklaid = aSklaid;

        broj = abrojDokumenta;

        txtBroj.setText(abrojDokumenta + "");
        
        
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        pack();
        SwingUtil.setFocusTo(txtSifras, true);
        SwingUtil.setFocusTo(txtBroj, true);
        SwingUtil.setFocusTo(txtSifran, true);
    }

    protected void initComponents() {
        // Read-only, at most 3 digits; the browse offers only warehouses whose SIFRAP is the
        // current company.
        txtSifras = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(282);
       txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]{"NAZIV"},
                new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));

        // Order number takes at most 9 digits.
        txtBroj = SwingUtil.createReadOnlyTextField(50, true);
        txtBroj.setDocument(new NumberDocument(9));
        txtBroj.addFocusListener(new ProveraUnosaListener(this));

        // Material warehouse is editable, unlike txtSifras, and besides validation, name lookup
        // and browse it also drives CitanjaPoRbrListener.
        txtSifrasm = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtSifrasm.addFocusListener(new ProveraUnosaListener(this));
        txtSifrasm.setDocument(new NumberDocument(3));

        txtSifrasm.addFocusListener(new CitanjaPoRbrListener(this));

       txtSifrasmNatpis = SwingUtil.createReadOnlyTextField(162);
        txtSifrasm.addFocusListener(new NazivPoKljucuListener(txtSifrasm, txtSifrasmNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifrasm.addKeyListener(new BrowseListener(txtSifrasm, "SKLA", "SIFRA", new String[]{"NAZIV"},
                new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));

        // Material code is text up to 20 characters rather than a number, which is why saEkrana
        // keeps both sifran and sifran1.
        txtSifran = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtSifran.setDocument(new StringDocument(20));
        txtSifran.addFocusListener(new ProveraUnosaListener(this));

        txtNomenNatpis = SwingUtil.createReadOnlyTextField(175);
        // Ints are passed by value, so the browse receives the sifrasmid and godina held at the
        // moment initComponents runs.
        KeyListeners.poveziBrowseArtikal(txtSifran, application, sifrasmid, godina, potvrda);
        
        txtNomenSifra = SwingUtil.createReadOnlyTextField(40);

        txtJm = SwingUtil.createReadOnlyTextField(35);
        txtZaliha = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);

        txtKol = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtKol.addFocusListener(new ProveraUnosaListener(this));
        txtKol.setDocument(new NumberDocument(9, 8));
// After the quantity, focus jumps to the first button of pnlButtons.
txtKol.setNextFocusableComponent(pnlButtons.getComponent(0));
        

    }

    protected void layoutComponentsSaldo(Container container) {
    }

    protected void layoutComponentsUnos(Container container) {
        // Single-column grid: the first row holds warehouse, order and stock, then an empty flow
        // pane acts as a spacer row, then the material row.
        JPanel content = createGridPane(0, 1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladi\u0161te:", 67));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(SwingUtil.createJLabel("Broj radnog naloga:", 140));
        row.add(txtBroj);

row.add(SwingUtil.createJLabel("Lager:", 140));
row.add(txtZaliha);        
        
        
        
        content.add(row);
        row = createFlowPane();

        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Materijal:", 67));
        row.add(txtSifran);
        row.add(txtNomenSifra);
        row.add(txtNomenNatpis);

        row.add(txtJm);
        row.add(SwingUtil.createJLabel("Skladi\u0161te materijala:", 127));
        row.add(txtSifrasm);
        row.add(txtSifrasmNatpis);
        row.add(SwingUtil.createJLabel("Koli\u010dina:", 60));
        row.add(txtKol);

        content.add(row);
        container.add(content);
    }

    @Override
    public boolean citanje() {
        // No read happens here; it only reports the inherited slogPronadjen flag.
        return slogPronadjen;
    }

    public boolean citanjeStavke() {
        // saEkrana runs first so nomenid is current before it becomes one of the key conditions
        // below.
        saEkrana();
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("BROJ", broj);
        dodajUslov("NOMENID", nomenid);
        
        CursorTableModel rs = readTab("radnal1materijal");

        stavkaPronadjena = !rs.isEmpty();
        kol = stavkaPronadjena? rs.getDoubleAtCol("KOL"):0;
        
        // Translates the stored SKLAIDMAT id back to the warehouse code through skla, so the
        // screen shows a code; kol, sifrasmid and sifrasm all become 0 when the line is not found.
        sifrasmid=stavkaPronadjena?rs.getIntAtCol("SKLAIDMAT"):0;
        dodajUslov("ID", sifrasmid);
        rs=readTab("skla");
        
        sifrasm=!rs.isEmpty()?rs.getIntAtCol("SIFRA"):0;
        
        return stavkaPronadjena;
    }

    public boolean citanjeTab2() {
        return false;
    }
    /////////////////////////////////////////////////////////////////////
    ///////NA EKRAN /////////////////////////////////////////////////////////////////////   

    public void naEkranStavku() { 
        // A missing line blanks both fields instead of showing zeros.
        txtKol.setText(stavkaPronadjena?kol+"":"");
        txtSifrasm.setText(stavkaPronadjena?sifrasm+"":"");
        // Fires the name lookup registered on txtSifrasm so txtSifrasmNatpis follows the newly set
        // code.
        NazivPoKljucuListener.odreagujZa(txtSifrasm);
    }

    public void naEkranTab2() {

    }

    @Override
    public void deletePressed(Component aControl) {
     
            // Re-reads the line with the current screen values, so deletion only proceeds when
            // that line exists; otherwise it returns silently.
            citanjeStavke();
            if (! stavkaPronadjena) {
                return;
            }
           
            SystemOut.println("deletePressed");
            boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Nalog " + "\"" + "" + "\"");
            if (!potvrda) {
                return;
            }
            super.deletePressed(aControl);
        
    }

    /**
     * Delete the material item of the current order.
     */
    public boolean brisanje() {
        // Same four-part key as citanjeStavke and upis, with GODINA only under Opcije.viseGodina.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("BROJ", broj);
        dodajUslov("NOMENID", nomenid);
        SystemOut.println("brisanje****");
        return deleteTab("radnal1materijal");
    }

    public void naEkran() {

    }

    @Override
    public void saEkrana() {
        // sifran is the numeric reading of the material code and sifran1 its raw text, which the
        // lookup below falls back on.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        broj = NumberUtil.strToIntDef(txtBroj.getText().trim(), 0);
        sifrasm = NumberUtil.strToIntDef(txtSifrasm.getText().trim(), 0);
        
        sifran=NumberUtil.strToIntDef(txtSifran.getText().trim(),0);
        sifran1=txtSifran.getText().trim();
        
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
                if(Opcije.nomenpred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifran);
        CursorTableModel rs = readTab("nomen");
        boolean result=!rs.isEmpty();
        
        // nomenid is 0 when no material matches the code. With Opcije.nomenpred the numeric search
        // is limited to the current company. A code not found by number is looked up by its text.
        nomenid = result?  rs.getIntAtCol("ID"):(sifran1.length() > 0 ? Procedure.nadjiNomenId(sifran1) : 0);
        
    }

    public boolean upis() {

        // Refreshes broj, kol and nomenid from the screen; sklaid and sifrasmid are not read here
        // and come from earlier validation, citanjeStavke or the constructor.
        saEkrana();

        // The conditions carry the line key and dodajUpis carries the stored values, both queued
        // before insertTab.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("BROJ", broj);

        dodajUslov("NOMENID", nomenid);

        dodajUpis("SKLAIDMAT", sifrasmid);
        dodajUpis("KOL", kol);
        
        return insertTab("radnal1materijal");
    }
        
    @Override
    public void onShow() {
        // Parameters are added in the same order as the placeholders of SQL_LIST; skipping godina
        // when viseGodina is off keeps the count matched.
        ArrayList<Object> params = new ArrayList<Object>();            

        params.add(sklaid);        

        if (Opcije.viseGodina) {
            params.add(godina);        
        }

        params.add(broj);        
   
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }
    
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // pomak offsets the column index; at 0 it reads the material code column.
        int pomak = 0;
        txtSifran.setText(mdlSpisak.getValueAt(aRow, 0 + pomak).toString());
        
        // Fires validation for the material code and the material warehouse, as if the user had
        // left those fields.
        ProveraUnosaListener.odreagujZa(txtSifran);
        ProveraUnosaListener.odreagujZa(txtSifrasm);

        if (aEditMode) {
            SwingUtil.setFocusTo(txtSifrasm, true);
        } else {
            // In view mode the line is read through the listener on txtSifrasm, the whole row is
            // selected across all columns and focus returns to the table.
            CitanjaPoRbrListener.odreagujZa(txtSifrasm);
            tblSpisak.addRowSelectionInterval(aRow, aRow);
            tblSpisak.addColumnSelectionInterval(0, tblSpisak.getColumnCount() - 1);
            SwingUtil.setFocusTo(tblSpisak, true);
        }
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        
        // Checks run only for controls later in the entry order than the field they guard: leaving
        // txtSifras needs nothing, txtBroj needs a warehouse code, txtSifran also needs sklaid and
        // broj, and the quantity check runs only for controls past txtKol.
        if (aControl == txtSifras) {
            return true;
        }
        saEkrana();

        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite skladi\u0161te!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        if (aControl == txtBroj) {
              // Resolves sklaid within the current company; an unknown code gives 0, which the
              // next check rejects for every later control.
              dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = findCol("skla", "ID");
        sklaid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
        
            return true;
        }

        if (sklaid == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu \u0161ifru skladi\u0161ta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (broj == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj naloga.");
            SwingUtil.setFocusTo(txtBroj, true);
            return false;
        }

        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
        paramsUpdate.add(sklaid);
        if (Opcije.viseGodina) {
            paramsUpdate.add(godina);
        }
        paramsUpdate.add(broj);

        if (aControl == txtSifran) {
            return true;
        }

       
        if (sifran1.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite materijal!");
            SwingUtil.setFocusTo(txtSifran, true);
            return false;
        }

        
            if (aControl == txtSifrasm) {
                       
              // Re-resolves nomenid from the raw text, then fills the code, name and unit display
              // from the matching nomen row, or blanks them when none matches.
              nomenid = Procedure.nadjiNomenId(sifran1);
            
                dodajUslov("ID", nomenid);
                CursorTableModel rs = readTab("nomen");
                boolean result = !rs.isEmpty();
                sifran = result ? rs.getIntAtCol("SIFRA") : 0;

                String nazivArtikla = result ? rs.getStringAtCol("NAZIV") : "";
                String jmArtikla = result ? rs.getStringAtCol("JM") : "";
                int sifraArtikla = result ? rs.getIntAtCol("SIFRA") : 0;
                txtNomenSifra.setText(!rs.isEmpty() ? sifraArtikla + "" : "");
                txtNomenNatpis.setText(!rs.isEmpty() ? nazivArtikla : "");
                txtJm.setText(!rs.isEmpty() ? jmArtikla : "");
                    return true;
            }

             if (aControl == txtSifrasm) {
                 return true;
             }
             
            // For the control that follows txtSifrasm in focus order, resolves sifrasmid in the
            // company and computes stock as KOLUL - KOLIZ - KOLREZ rounded to 3 decimals, e.g. 10
            // - 3 - 2.5 = 4.5; with no lager row the stock shown is 0.
            if (getFocusTraversalPolicy().getComponentAfter(this,txtSifrasm)==aControl) {
               dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifrasm);
        CursorTableModel rs = findCol("skla", "ID");       
        
                sifrasmid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
                dodajUslov("SKLAID", sifrasmid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("NOMENID", nomenid);
                rs = readTab("lager");
                spoljnaPronadjena = !rs.isEmpty();
                zalihe = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") - rs.getDoubleAtCol("KOLREZ")),3) : 0;
                txtZaliha.setText(zalihe + "");
            }
        

            if (sifrasm == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite skladi\u0161te materijala!");
                SwingUtil.setFocusTo(txtSifrasm, true);
                return false;
            }

         if (aControl == txtKol) {
                return true;
             }

            // With zalihe 4.5, kol 4 passes while 5 or 0 are rejected; zalihe keeps whatever value
            // was last computed for this form.
            if (kol == 0 || kol > zalihe) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite koli\u010dinu.");
                SwingUtil.setFocusTo(txtKol, true);
                return false;
            }
       
        return true;
    }

    @Override
    public void podesiSaldo() {
        

        
    }
    
    @Override
    protected void configureTable() {
        // Skipped until a query has produced columns; the names must match the aliases in
        // SQL_LIST.
        if (mdlSpisak.getColumnCount() != 0) {
            getTable().setModel(mdlSpisak);
            SwingUtil.setColumn(getTable(),"Sifra", 25, 60, 80);
            SwingUtil.setColumn(getTable(),"Naziv materijala", 200, 220, 350);
            SwingUtil.setColumn(getTable(),"Skladiste", 25, 60, 80);
            SwingUtil.setColumn(getTable(),"Naziv Skladista", 100, 120, 250);
            SwingUtil.setColumn(getTable(),"Kolicina", 80, 100, 150);
            super.configureTable();
        }
    }

    @Override
    public void posleUspeleAkcije() {
        // Reloads the list, then clearing stavkaPronadjena makes naEkranStavku blank quantity and
        // material warehouse before focus returns to the material code.
        mdlSpisak.requery();
        stavkaPronadjena = false;
        naEkranStavku();
        SwingUtil.setFocusTo(txtSifran, true);
    }

    @Override
    public void printPressed(Component aControl) {
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {

    }
}
