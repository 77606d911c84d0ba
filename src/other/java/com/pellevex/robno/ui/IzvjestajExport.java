/*
 * Lists documents from promet that have not been exchanged yet (RAZMENA is empty), for stores of
 * kind 'M' and for types whose side is U or N, with purchase and sale amounts summed. Each row
 * ends with two button cells. onItemSelect copies the clicked row's keys into fields and then
 * clicks the button. actionPerformed works only from those fields, so it relies on onItemSelect
 * having run for the same row first. "prikaz" opens PrometUlaz for some types, while "export" sets
 * RAZMENA to 'P' on the document and any linked one, then reloads the list through onShow.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.ButtonRenderer;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;

public class IzvjestajExport extends RegistarFrame implements ActionListener{

    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * Table model shown in the list; onShow replaces it with a new one on each load.
     */
    CursorTableModel pom_kartica = new CursorTableModel();
    /**
     * Fields from sifras to dok hold the clicked row's keys; onItemSelect writes them and
     * actionPerformed reads them.
     */
    private int sifras = 0;
    private int sklaid = 0;
    private int godina = 0;
    private String pom_vrprom = "";
    private int prs = 0;
    private int prsid = 0;
    private int dok = 0;
    
    public IzvjestajExport(Application aApp){
        super(aApp, 800, 500, false);
        
        setTitle("Export - dokumenti koji nisu završeni");
        
        pom_kartica = new CursorTableModel();
        getTable(false).setModel(pom_kartica);
        
        pack();
        
        SystemOut.println("pnlButtons-"+pnlButtons.getComponentCount());
        // ostavlja samo posljednja dva dugmeta
        int broj = pnlButtons.getComponentCount();
        // Removes the first broj-2 components, so with 5 buttons the first 3 go and the last 2
        // stay; with two or fewer the loop does not run.
        for(int i=0; i<broj-2; i++){
            pnlButtons.remove(0);
        }
        pnlButtons.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 1));
        // Index 0 is now the first of the two kept buttons.
        pnlButtons.getComponent(0).setFocusable(false);
    }
    protected void initComponents(){}
    
    @Override
    public void onShow(){
        
        // The WHERE tests on S and V drop rows without a matching store or type, so those two
        // joins act as inner joins. Sums run over items per store, type, number and transfer store.
        String sql = "SELECT P.SKLAID, P.PRSID, S.NAZIV AS NAZIVSKLA, S.SIFRA AS SIFRASKLA, "
                + "IFNULL(PRS.SIFRA, 0) AS PRENOSNO, P.VRPROM, P.DOK, P.DPO AS DATUM, "
                + "IFNULL(K.NAZIV, '') AS NAZIVKOMT, IFNULL(K.SIFRA, 0) AS SIFRAKOMT, SUM(PS.IZND) AS IZND, SUM(PS.IZNMALD) AS IZNMALD "
                + "FROM promet AS P "
                + "LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
                + "LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
                + "LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
                + "LEFT OUTER JOIN promets AS PS ON PS.PROMETID = P.ID "
                + "LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                + "WHERE P.RAZMENA = '' AND S.VRSTA_SKLADISTA = 'M' AND (V.STRANA = 'U' OR V.STRANA = 'N') "
                + "GROUP BY P.SKLAID, P.VRPROM, P.DOK, P.PRSID";
        // The query has no placeholders, so no parameter list is passed.
        CursorTableModel ctm = DataCollector.vratiKursorZa(sql, null);
        
        //2. korak ispuna tabele
        Vector<String> kolone = new Vector<String>();
        kolone.add("SKLAID");
        kolone.add("PRSID");
        kolone.add("SIFRASKLA");
        kolone.add("SKLADISTE");
        kolone.add("VRSTA");
        kolone.add("PRENOSNO");
        kolone.add("DOK");
        kolone.add("DATUM");
        kolone.add("KOMITENT");
        kolone.add("NAB.IZNOS");
        kolone.add("PROD.IZNOS");
        kolone.add("P");
        kolone.add("E");
        
        // 9 and 10 are the positions of NAB.IZNOS and PROD.IZNOS in kolone.
        pom_kartica = new CursorTableModel(kolone, new Integer[]{9, 10});
        // One table row per grouped document; values are added in the same order as kolone, 13 in
        // all, and each row gets its own pair of buttons.
        for(int i=0; i<ctm.getRowCount(); i++){
            Vector<Object> red = new Vector<Object>();
            String nazivSkladista = ctm.getStringAtCol(i, "NAZIVSKLA");
            int sklaid = ctm.getIntAtCol(i, "SKLAID");
            int prsid = ctm.getIntAtCol(i, "PRSID");
            int sifraskla = ctm.getIntAtCol(i, "SIFRASKLA");
            String vrprom = ctm.getStringAtCol(i, "VRPROM");
            int prenosno = ctm.getIntAtCol(i, "PRENOSNO");
            int dok = ctm.getIntAtCol(i, "DOK");
            String datumDokumenta = ctm.getStringAtCol(i, "DATUM");
            String nazivKomitenta = ctm.getStringAtCol(i, "NAZIVKOMT");
            int sifraKomt = ctm.getIntAtCol(i, "SIFRAKOMT");
            
            double nabavniIznos = ctm.getDoubleAtCol(i, "IZND");
            double prodajniIznos = ctm.getDoubleAtCol(i, "IZNMALD");
            
            red.add(sklaid);
            red.add(prsid);
            red.add(sifraskla);
            // The name is shown as HTML, so SIFRASKLA is also kept as its own column for numeric
            // lookups in onItemSelect.
            red.add("<html><span style='color: #2592f9;'>"+nazivSkladista+"</span> - "+sifraskla+"</html>");
            red.add(vrprom);
            red.add(prenosno);
            red.add(dok);
            red.add(datumDokumenta);
            // The partner code is appended only when not 0; a document without a partner gets ''
            // and 0 from IFNULL, so the cell shows an empty span.
            red.add("<html><span style='color: #2592f9;'>"+nazivKomitenta+"</span> "+
                    (sifraKomt != 0 ? " - "+sifraKomt : "") + "</html>");
            red.add(nabavniIznos);
            red.add(prodajniIznos);
            
            JButton btnPrikaz = createButton("prikaz", ImageCache.getIcon("osnova/prikaz1.png"), true);
            JButton btnExport = createButton("export", ImageCache.getIcon("osnova/export1.png"), true);
            
            red.add(btnPrikaz);
            red.add(btnExport);

            pom_kartica.addRow(red);

        }
        // The new model is configured before the base class shows the frame.
        configureTable();
        super.onShow();
    }
    @Override
    protected void configureTable(){
        // Setup is skipped while the model has no columns.
        if(pom_kartica.getColumnCount()!=0){

            tblSpisak.setShowVerticalLines(false);
            tblSpisak.setGridColor(Color.LIGHT_GRAY);
            // Tall rows leave room for the icon buttons.
            tblSpisak.setRowHeight(60);
            tblSpisak.setBackground(Color.white);
            tblSpisak.setForeground(Color.black);
            tblSpisak.setSelectionBackground(new Color(33, 90, 191));

            ButtonRenderer paneRenderer = new ButtonRenderer();

            // Cells whose column class is JButton are drawn by ButtonRenderer instead of as text.
            tblSpisak.setDefaultRenderer(JButton.class, paneRenderer);

            tblSpisak.setModel(pom_kartica);

            // set table column widths
            
            SwingUtil.setColumn(tblSpisak, "SKLAID", 0, 0, 0);
            // PRSID and SIFRASKLA, like SKLAID above, get zero widths; they stay in the model so
            // onItemSelect and the export can read them.
            SwingUtil.setColumn(tblSpisak, "PRSID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFRASKLA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SKLADISTE", 120, 220, 280);
            SwingUtil.setColumn(tblSpisak, "VRSTA", 30, 60, 80);
            SwingUtil.setColumn(tblSpisak, "PRENOSNO", 30, 60, 80);
            SwingUtil.setColumn(tblSpisak, "DOK", 30, 40, 60);
            SwingUtil.setColumn(tblSpisak, "DATUM", 40, 80, 100);
            SwingUtil.setColumn(tblSpisak, "KOMITENT", 120, 160, 260);
            SwingUtil.setColumn(tblSpisak, "NAB.IZNOS", 40, 60, 100);
            SwingUtil.setColumn(tblSpisak, "PROD.IZNOS", 40, 60, 100);
            
            SwingUtil.setColumn(tblSpisak, "P", 16, 34, 44);
            SwingUtil.setColumn(tblSpisak, "E", 16, 34, 55);

            super.configureTable();
        }
    }
    public void saEkrana() { }
    public void naEkran() { }

    @Override
    public void deletePressed(Component aControl) { }

    public void printPressed(Component aControl) { }

    public boolean upis() {
        return true;
    }
    public boolean brisanje(){
        return false;
    }

    @Override
    public boolean citanje() {
        return false;
    }
    protected void layoutComponents(Container aContainer){
        
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode){
        // Only button cells react; other cells are ignored.
        Object value = tblSpisak.getValueAt(aRow, aColumn);
        if(value instanceof JButton){
            ((JButton)value).setContentAreaFilled(true);
            ((JButton)value).setSelected(true);
            SystemOut.println("Izmjena...");
            
            sifras = pom_kartica.getIntAtCol(aRow, "SIFRASKLA");
            sklaid = pom_kartica.getIntAtCol(aRow, "SKLAID");
            // The year comes from the shared Procedure value, not from the row.
            godina = Procedure.godina_preduzeca;
            pom_vrprom = pom_kartica.getStringAtCol(aRow, "VRSTA");
            prs = pom_kartica.getIntAtCol(aRow, "PRENOSNO");
            prsid = pom_kartica.getIntAtCol(aRow, "PRSID");
            // After dok is stored, every key actionPerformed needs is set, so the button click
            // that follows can act on this row.
            dok = pom_kartica.getIntAtCol(aRow, "DOK");
            ((JButton)value).doClick();
        }
    }
    public void onItemInput(int aRow, int aColumn, char znak){
        
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        if(e.getActionCommand().equalsIgnoreCase("prikaz")){
            // Only these nine types open PrometUlaz; for any other type "prikaz" does nothing.
            if ("UL".equalsIgnoreCase(pom_vrprom) || "PU".equalsIgnoreCase(pom_vrprom)
                    || "IN".equalsIgnoreCase(pom_vrprom) || "PD".equalsIgnoreCase(pom_vrprom)
                    || "FR".equalsIgnoreCase(pom_vrprom) || "IP".equalsIgnoreCase(pom_vrprom)
                    || "SU".equalsIgnoreCase(pom_vrprom) || "OT".equalsIgnoreCase(pom_vrprom)
                    || "NI".equalsIgnoreCase(pom_vrprom)) {

                PrometUlaz form = new PrometUlaz(application, sifras, godina, pom_vrprom, prs, dok);
                application.showFrame(form);

            }
        } else if(e.getActionCommand().equalsIgnoreCase("export")){
            SystemOut.println("KLIKNUO BRISANJE...");
            // The parameter order SKLAID, VRPROM, DOK, PRSID matches the placeholders in both the
            // check and the update.
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(new Integer(sklaid));
            params.add(new String(pom_vrprom));
            params.add(new Integer(dok));
            params.add(new Integer(prsid));
            /*
            Provjeravam da li je dokument već exportovan i, uz nivelaciju, koja je vezana nivelacija.
            */
            CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA"+
                        (Opcije.nivelacija ? ", NI_DOK" : "")+" FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            // A non-empty RAZMENA means the document was already exported; the export then stops
            // unless the confirmation dialog lets it go on.
            if(!rs_provjera.getStringAtCol("RAZMENA").equals("") && !SwingUtil.izmjenaPotvrdjenaNe(this, "Želite ponovo exportovati dokument?")){
                return;
            }
            
            // The same params fill the update, so exactly the checked document is marked.
            boolean result = DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            
            // The flag is tested before NI_DOK is read, because the check query selects NI_DOK
            // only when Opcije.nivelacija is set.
            if(pom_vrprom.equalsIgnoreCase("UL") && Opcije.nivelacija && rs_provjera.getIntAtCol("NI_DOK") != 0){
                // The list is refilled in the same placeholder order, now pointing at the linked
                // NI document.
                params.clear();
                params.add(new Integer(sklaid));
                params.add("NI");
                params.add(new Integer(rs_provjera.getIntAtCol("NI_DOK")));
                params.add(new Integer(prsid));
                result = DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            }
            // A PU document is paired with a PI document whose stores are swapped: PU from store 3
            // to 7, dok 12, marks PI with SKLAID 7, PRSID 3, DOK 12.
            if(pom_vrprom.equalsIgnoreCase("PU")){
                params.clear();
                params.add(new Integer(prsid));
                params.add("PI");
                params.add(new Integer(dok));
                params.add(new Integer(sklaid));
                result = DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            }
            // result holds only the last update run, so for UL with nivelacija or for PU the
            // message reflects the linked document's update.
            if(result)
                SwingUtil.prikaziInformaciju(this, Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172 ? "Prenos MP!" : "Završen export podataka!");
            else
                SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom export podataka!");

            // Reloading drops the exported rows, because the list query keeps only rows with
            // RAZMENA ''.
            onShow();
        }
    }
    /**
     * This overload does nothing.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) { }
}
