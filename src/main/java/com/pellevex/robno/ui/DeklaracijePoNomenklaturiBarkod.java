/*
 * Builds a list of product declaration labels for one warehouse and prints it with a barcode
 * report. Entering a warehouse code and then leaving the item field loads that warehouse's items,
 * with rounded prices, into the upper table through SQL_LIST. Picking a row there, or saving an
 * item code, adds label rows to the in-memory naljepnice model shown in the lower yellow table,
 * repeated by the count in txtBroj. Printing copies naljepnice into naljepnicerpt, puts blank rows
 * in front so the labels start at a chosen sheet position, adds importer, producer and country for
 * each item, and passes the result to PokreniReport. Fields such as sklaid and broj are shared
 * between methods and refreshed by saEkrana, so sklaid must be resolved by unosIspravanDo before
 * prices are read.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;

public class DeklaracijePoNomenklaturiBarkod extends PrometFrame {
    
    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * Parameters in order are the warehouse id for the price join, the year only when
     * Opcije.viseGodina is set, then the warehouse id again for the WHERE. The optional clause is
     * fixed when the class loads, so callers must add the year under the same flag. Result columns
     * are Naziv, Sifra, Bar_kod, JM, NabCena, ProdCena, with prices rounded to three decimals;
     * onItemSelect relies on this column order.
     */
    public static final String SQL_LIST =
            "select N.NAZIV as 'Naziv',N.SIFRA as 'Sifra',N.BAR_KOD as 'Bar_kod',N.JM, " +
            "(ROUND(C.NABCENA,3)) as 'NabCena',(ROUND(C.PRODCENA,3)) as 'ProdCena' " +
            "FROM nomen as N " +
            "LEFT OUTER JOIN cenovnik as C on N.ID=C.NOMENID and C.SKLAID=? " +
            (Opcije.viseGodina ? " AND C.GODINA=? " : "") +
            "WHERE C.SKLAID=? ";
    public static final String SQL_LIST_OPIS =
            " ";
    /**
     * Form values copied by saEkrana: sifras is the warehouse code, sifran the item code, broj the
     * repeat count and brojod the first label position. The item fields below hold the last item
     * looked up, and sklaid is the warehouse id resolved in unosIspravanDo.
     */
    private int sifras = 0;
    private int sifran = 0;
    private int nomenid = 0;
    private String naziv = "";
    private String jm = "";
    private double nabcena = 0.00;
    private double prodcena = 0.00;
    private int sklaid = 0;    
    private int broj = 0;
    private int brojod = 0;
    private String barkod = "";
    
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    
    
    private JTextField txtSifran;
    private JTextField txtBroj;
    private JTextField txtBrojOd;
    private JTextField txtBrojDo;
    private JTextField txtBrojac;
    private int godina = 0;
    
    
    private DBTableModel mdlSpisak;
        
    private JTable tblSpisakDonji;
    /**
     * naljepnice holds the rows of the lower table, and naljepnicerpt is the wider copy built for
     * printing. Both are created in onShow, so configureTableDonji, onItemSelect and upis need
     * onShow to have run first.
     */
    CursorTableModel naljepnice;
    CursorTableModel naljepnicerpt;
    
    public DeklaracijePoNomenklaturiBarkod(Application aApp) {
        super(aApp);
        setTitle("Deklaracije po nomenklaturi");
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        // The company year is read once here and is used both as a SQL_LIST parameter and in the
        // price lookup.
        godina = Procedure.godina_preduzeca;
        
        
        pack();
        SwingUtil.setFocusTo(txtSifras, true);
    }    
    
    @Override
    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(150);
        // Leaving the warehouse field fills the read-only field next to it with the NAZIV of the
        // SKLA row with that SIFRA; unosIspravanDo later treats an empty name field as an invalid
        // warehouse.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        
        txtSifran = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtSifran.addFocusListener(new ProveraUnosaListener(this));
        txtSifran.setDocument(new NumberDocument(6));
        
        txtBroj = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
        txtBroj.addFocusListener(new ProveraUnosaListener(this));
        txtBroj.setDocument(new NumberDocument(3));       
        // Tab from the repeat count goes straight to the first button of the button panel.
        txtBroj.setNextFocusableComponent(pnlButtons.getComponent(0));
        
        txtBrojOd = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
        txtBrojOd.setDocument(new NumberDocument(3));
        
        txtBrojDo = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
        txtBrojDo.setDocument(new NumberDocument(3));
        
        txtBrojac = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
        txtBrojac.setDocument(new NumberDocument(3));
    }
    
    /**
     * Creates the lower table lazily on the first call, so layoutComponentsSaldo and
     * configureTableDonji always work on the same instance.
     */
    public final JTable getTableDonja() {
        if(tblSpisakDonji == null) {
            tblSpisakDonji = createTableDonja();
        }
        SystemOut.println("tblSpisakUsluga");
        return tblSpisakDonji;
    }
    
    protected JTable createTableDonja() {
        JTable table = new JTable();
        // Size and fonts scale with Procedure.fw and fh, and the header font never goes below 9
        // points. For example, fh 0.75 gives 8 (from 8.25), raised to 9 with a plain header and
        // default row height, while fh 1.5 gives a bold 16-point header and 30-pixel rows.
        table.setPreferredScrollableViewportSize(new Dimension((int) (600*Procedure.fw), (int) (150*Procedure.fh)));
        if(Procedure.fh<1.0) {
            table.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int)(11*Procedure.fh), 9)));
        } else {
            table.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int)(11*Procedure.fh), 9)));
            table.setRowHeight((int) (20*Procedure.fh));
        }
        table.setFont(fontPolja);
        table.addMouseListener(new MouseInputAdapter(){

            @Override
            public void mouseClicked(MouseEvent aEvent) {
                JTable theTable = (JTable) aEvent.getComponent();
                int theRow = theTable.getSelectedRow();
                int theColumn = theTable.getSelectedColumn();
                
            }
            
        });
        table.setBackground(Color.YELLOW);
        // The table is for display only, so it takes no focus and keyboard entry stays in the form
        // fields.
        table.setFocusable(false);

        return table;
    }
    
    @Override
    protected void layoutComponentsUnos(Container aContainer) {
        // Input row: warehouse code with its name, item code, and how many times to repeat the
        // item.
        JPanel content = createGridPane(1, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 46));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);        
        row.add(SwingUtil.createJLabel("Artikal:", 100));
        row.add(txtSifran);
        row.add(SwingUtil.createJLabel("Broj ponavljanja:", 123));
        row.add(txtBroj);
        content.add(row);       
        aContainer.add(content);
    }
    
    @Override
    protected void layoutComponentsSaldo(Container aContainer) {  
        JPanel border = createBorderPane();
        JPanel content1 = createGridPane(1, 1);
        JPanel row = createFlowPane();
        row = createFlowPane();
        // Lower label table at the top, with the start position, repeat fields and the "Sve šifre"
        // button below it.
        row.add(SwingUtil.wrapInScrollPane(getTableDonja(), true, false));
        border.add(row, BorderLayout.NORTH);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Od pozicije:", 50));
        row.add(txtBrojOd);
        row.add(SwingUtil.createJLabel("Do:", 30));
        row.add(txtBrojDo);
        row.add(SwingUtil.createJLabel("Broj uzastopnog ponavljanja artikla:", 50));
        row.add(txtBrojac);
        row.add(createButton(new IzvStampaPodatakaAction(this, "Sve šifre", "sveSifre")));
        content1.add(row);

        border.add(content1, BorderLayout.SOUTH);
        aContainer.add(border);
    }
    
    @Override
    public void onShow() {
       Vector<String> kolone = new Vector<>();
       kolone.add("Rbr");
       kolone.add("Sifra");
       kolone.add("Bar_kod");
       kolone.add("Naziv");
       kolone.add("JM");
       kolone.add("NabCena");
       kolone.add("ProdCena");
       naljepnice = new CursorTableModel(kolone); 
       naljepnicerpt = new CursorTableModel(kolone); 
    }
    
    /**
     * Binds naljepnice to the lower table, sets its column widths and scrolls to the last row so
     * the row just added is visible.
     */
    protected void configureTableDonji() {
        if(naljepnice.getColumnCount()==0) {
            return;
        }
        getTableDonja().setModel(naljepnice);
        SwingUtil.setColumn(tblSpisakDonji, "Rbr", 40, 55, 80); 
        SwingUtil.setColumn(tblSpisakDonji, "Naziv", 300, 310, 400);
        SwingUtil.setColumn(tblSpisakDonji, "Sifra", 40, 55, 65); 
        SwingUtil.setColumn(tblSpisakDonji, "Bar_kod", 80, 100, 165); 
        SwingUtil.setColumn(tblSpisakDonji, "JM", 30, 45, 55);    
        SwingUtil.setColumn(tblSpisakDonji, "NabCena", 70, 85, 95); 
        SwingUtil.setColumn(tblSpisakDonji, "ProdCena", 70, 85, 95);
        makeRowVisible(getTableDonja(), getTableDonja().getRowCount()-1);
    }    
    
    @Override
    protected void configureTable() {
        if(mdlSpisak.getColumnCount()==0) {
            return;
        }
        // Sets widths for the upper list and shows the Sifra column under the header "Šifra".
        SwingUtil.setColumn(tblSpisak, "Naziv", 400, 410, 450);
        SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 30, 45, 55);
        SwingUtil.setColumn(tblSpisak, "Bar_kod", 80, 100, 165); 
        SwingUtil.setColumn(tblSpisak, "JM", 30, 45, 55);    
        SwingUtil.setColumn(tblSpisak, "NabCena", 50, 75, 85); 
        SwingUtil.setColumn(tblSpisak, "ProdCena", 50, 75, 85);
        super.configureTable();
    }
 
    @Override
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);  
        sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);  
        broj = NumberUtil.strToIntDef(txtBroj.getText().trim(), 0);  
        brojod = NumberUtil.strToIntDef(txtBrojOd.getText().trim(), 0);              
        if (Opcije.nomenpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca); 
        }        
        dodajUslov("SIFRA", sifran);
        CursorTableModel rs = readTab("nomen");
        spoljnaPronadjena = !rs.isEmpty();
        
        jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";  
        naziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";  
        nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
        barkod = spoljnaPronadjena ? rs.getStringAtCol("BAR_KOD") : "";
        Procedure.cenaNomen(nomenid, sklaid, godina, "V");
        nabcena = Procedure.pom_nabavna_cena;
        prodcena = Procedure.pom_prodajna_cena;
    }
    
    @Override
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifras) {
            return true;
        }
        saEkrana();
        ArrayList<Object> paramsUpdate = new ArrayList<>();
        paramsUpdate.add(Procedure.sifra_preduzeca);
        
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca); 
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;        
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // Leaving the item field reloads the upper list for the warehouse. For example, with
        // sklaid 4 the parameters are [4, godina, 4] when several years are enabled, and [4, 4]
        // otherwise. It then returns false after loading.
        if (aControl == txtSifran) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca); 
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs1 = readTab("skla");
            sklaid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
            ArrayList<Object> params = new ArrayList<>();
            params.add(sklaid);
            if (Opcije.viseGodina) { 
                params.add(godina); 
            }
            params.add(sklaid);
            mdlSpisak.setQuery(SQL_LIST, params);
            configureTable();
            return false;
        }
        if (aControl == txtBroj) {
            return true;
        }

        return true;
    }    
    
    @Override
    public void deletePressed(Component aControl) {

    }
    
    @Override
    public void printPressed(Component aControl) {
        saEkrana();
        // Runs saEkrana first so brojod reflects the current "Od pozicije" value. If the print
        // dialog is cancelled, nothing is built.
        StampaDialog sd = new StampaDialog(application.getMainFrame(), "Deklaracije8x3Barkod", getTitle());
        if(!sd.execute()) {
            return;
        }    
        Vector<String> kolone = new Vector<>();
        kolone.add("Rbr");
        kolone.add("Sifra");
        kolone.add("Bar_kod");
        kolone.add("Naziv");
        kolone.add("JM");
        kolone.add("NabCena");
        kolone.add("ProdCena");
        kolone.add("Uvoznik");
        kolone.add("Proiz");
        kolone.add("Zemlja");
        naljepnicerpt = new CursorTableModel(kolone); 
        Vector<Object> red = new Vector<>();

        red.add(null);
        red.add(null);
        red.add(null);
        red.add(null);
        red.add(null);
        red.add(null);
        red.add(null);
        red.add(null);
        red.add(null);
        red.add(null);
        // Adds brojod minus one empty rows so the first real label falls on sheet position brojod.
        // For example, brojod 3 gives two blanks, and brojod 0 or 1 gives none.
        for(int i=0; i+1<brojod; i++){
            naljepnicerpt.addRow(red);      
        }
        // Each label is matched back to its nomen id by the code in column 1. A second query then
        // joins the importer, the producer, and the country through the producer's place, giving
        // the three extra report columns.
        for(int i=0; i < naljepnice.getRowCount(); i++){
            if (Opcije.nomenpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca); 
            }
            dodajUslov("SIFRA", naljepnice.getValueAt(i, 1));
            CursorTableModel rs = readTab("nomen");
            nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            ArrayList<Object> params = new ArrayList<>();
            params.add(nomenid);
            String sql;

            sql = "select U.NAZIV as 'UVOZNIK',P.NAZIV as 'PROIZ',D.NAZIV as 'ZEMLJA',BAR_KOD from nomen as N "
                    +"LEFT OUTER JOIN komt as U on N.UVOZNIKID=U.ID "
                    +"LEFT OUTER JOIN komt as P on N.SIFRAPRID=P.ID "
                    +"LEFT OUTER JOIN mesto as M on P.MESTO=M.SIFRA "
                    +"LEFT OUTER JOIN drzava as D on M.DRZAVA=D.SIFRA "
                    +"WHERE N.ID = ? ";

            CursorTableModel pom_dekl = DataCollector.vratiKursorZa(sql, params);
            String uvoznik = pom_dekl.getStringAtCol("UVOZNIK");  
            String proiz = pom_dekl.getStringAtCol("PROIZ");  
            String zemlja = pom_dekl.getStringAtCol("ZEMLJA"); 

            red = new Vector<>();
            // Rbr counts the leading blank rows too, so with two blanks the first label is
            // numbered 3.
            red.add(naljepnicerpt.getRowCount() + 1);
            red.add(naljepnice.getValueAt(i, 1));
            red.add(naljepnice.getValueAt(i, 2));
            red.add(naljepnice.getValueAt(i, 3));
            red.add(naljepnice.getValueAt(i, 4));
            red.add(naljepnice.getValueAt(i, 5));
            red.add(naljepnice.getValueAt(i, 6));
            red.add(uvoznik);
            red.add(proiz);
            red.add(zemlja);
            naljepnicerpt.addRow(red);
        }
        String report = " ";
        // The report layout depends on the Dodatak check, and the data is always naljepnicerpt.
        report = Dodatak.jovanovic() ? "DeklaracijeBarkod13x5poNomenklaturi" : "Deklaracije8x3Barkod";
        new PokreniReport(report, naljepnicerpt, null, application, sd.naStampac, sd.stampacOpciono); 
        
    }
    
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        SystemOut.println(mdlSpisak.getValueAt(aRow, 0));
        if(aEditMode) {
            if(broj > 0) {                
                for(int i = 0; i< broj; i++){
                    Vector<Object> red = new Vector<>();
                    red.add(naljepnice.getRowCount()+1);
                    red.add(mdlSpisak.getValueAt(aRow, 1));
                    red.add(mdlSpisak.getValueAt(aRow, 2));
                    red.add(mdlSpisak.getValueAt(aRow, 0));
                    red.add(mdlSpisak.getValueAt(aRow, 3));
                    red.add(mdlSpisak.getValueAt(aRow, 4));
                    red.add(mdlSpisak.getValueAt(aRow, 5));

                    naljepnice.addRow(red);
                    
                    configureTableDonji();
                }
                return;
            }
            Vector<Object> red = new Vector<>();
            red.add(naljepnice.getRowCount()+1);
            red.add(mdlSpisak.getValueAt(aRow, 1));
            red.add(mdlSpisak.getValueAt(aRow, 2));
            red.add(mdlSpisak.getValueAt(aRow, 0));
            red.add(mdlSpisak.getValueAt(aRow, 3));
            red.add(mdlSpisak.getValueAt(aRow, 4));
            red.add(mdlSpisak.getValueAt(aRow, 5));

            naljepnice.addRow(red);
            
            configureTableDonji();
        } else {
            // Outside edit mode the row only fills the item code and moves focus to the repeat
            // count, ready for upis.
            txtSifran.setText(mdlSpisak.getValueAt(aRow, 1).toString());
            SwingUtil.setFocusTo(txtBroj, true);
        }        
    }
    
    @Override
    public boolean upis() {
        saEkrana(); 
        for (int i=0; i<broj; i++){
            Vector<Object> red = new Vector<>();
            boolean imasifra = false; 
            boolean imaManja = false;
            // insert the item before the first row with a greater or equal code, then renumber the following rows
            for(int j=0; j<naljepnice.getRowCount();j++) {
                if (!imasifra && !imaManja && sifran < naljepnice.getIntAtCol(j, "Sifra")) {
                    red.add(j + 1); 
                    red.add(sifran);
                    red.add(barkod);
                    red.add(naziv);
                    red.add(jm);
                    red.add(nabcena);
                    red.add(prodcena);
                    
                    imaManja = true;
                    naljepnice.insertRow(j, red);
                    
                } else if (!imasifra && !imaManja && sifran == naljepnice.getIntAtCol(j, "Sifra")) {
                    red.add(j + 1); 
                    red.add(sifran);
                    red.add(barkod);
                    red.add(naziv);
                    red.add(jm);
                    red.add(nabcena);
                    red.add(prodcena);
                    
                    imasifra = true;
                    naljepnice.insertRow(j, red);
                }    
                // Once a row has been inserted, this rewrites Rbr for the inserted row and every
                // row after it, because the loop bound grows with the insert.
                if (imasifra || imaManja){
                    naljepnice.setValueAt(j+1, j, "Rbr");
                }
            }
            if (!imasifra && !imaManja){
                red.add(naljepnice.getRowCount()+1);
                red.add(sifran);
                red.add(barkod);
                red.add(naziv);
                red.add(jm);
                red.add(nabcena);
                red.add(prodcena);

                naljepnice.addRow(red);
            }
            configureTableDonji();
            txtSifran.setText("");
            SwingUtil.setFocusTo(txtSifran, true);
        }         

        return true;
    }
    
    @Override
    public boolean citanjeStavke() {
        return false;
    }
    
    @Override
    public boolean citanjeTab2() {
        return false;
    }
    
    @Override
    public void naEkranStavku() {
    }
    
    @Override
    public void naEkranTab2() {
    }
    
    @Override
    public boolean brisanje() {
        return false;
    }
    
    @Override
    public boolean citanje() {
        return false;
    }
    
    @Override
    public void naEkran() {
    }
    
    @Override
    public void printPressed(Component control, String name, String report) {
        for(int i=0; i<mdlSpisak.getRowCount();i++) {
            onItemSelect(i,0,true);  
        }
    }
}
