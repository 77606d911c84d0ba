/*
 * Shows and prints a report of discount percentages from kat_rabat, joined to category and
 * subgroup names, with optional filtering by one category code and one subgroup code. The two
 * input fields are checked on focus loss through unosIspravanDo, which reads the screen with
 * saEkrana and resolves the typed subgroup code into podgrupaid. When a report button or the
 * printer button fires, printPressed validates the input first. It then builds a filtered and
 * ordered MySQL query, loads the rows into pom_kartica, sets up the table columns and hands the
 * same model to PripremiReport.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.Nazivi;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class IzvjestajKatRabat extends IzvjestajMrezaFrame {
    private static final long serialVersionUID = 6247611319750472914L;
    /**
     * Subgroup ID looked up from the typed subgroup code in unosIspravanDo; 0 means no match or no
     * code, and printPressed then applies no subgroup filter.
     */
    private int podgrupaid=0;
    /**
     * Category code read from the screen; strToIntDef turns empty or non-numeric text into 0, and
     * printPressed treats 0 as no category filter.
     */
    private int kategorija=0;  
    /**
     * Trimmed subgroup code as typed, used as the SIFRA key when looking up podgrupaid.
     */
    private String podkl=""; 

    private JTextField txtKategorija,txtKategorijaNatpis,txtPodkl,txtPodklNatpis;
    
    public IzvjestajKatRabat(Application aApp) {
        super(aApp);
        setTitle(Nazivi.Izvještaj(false) + " rabata po komitentima i podgrupi");
         
        // Passing txtKategorija makes unosIspravanDo return true at once without reading the
        // screen, so the fields keep their defaults of 0 and empty.
        unosIspravanDo(txtKategorija);
        // The model starts with no columns, so configureTable skips the column setup until a
        // report has loaded data.
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        pack();
        
    }
     

    @Override
    protected void initComponents() {        
        // Losing focus runs validation and fills the read-only name field from KATEGORIJA;
        // unosIspravanDo later relies on that name being empty to spot an unknown code.
        txtKategorija = SwingUtil.createSelectAllTextField(59, true,4);
        txtKategorija.setDocument(new NumberDocument(11));
        txtKategorija.addFocusListener(new ProveraUnosaListener(this));
        txtKategorijaNatpis = SwingUtil.createReadOnlyTextField(320);
        txtKategorija.addFocusListener(new NazivPoKljucuListener(txtKategorija,
                txtKategorijaNatpis, "KATEGORIJA", "SIFRA", "NAZIV"));
        txtKategorija.addKeyListener(KeyListeners.browseKategorija(txtKategorija,application));


        // The subgroup code is kept as text (StringDocument), unlike the numeric category code,
        // and is looked up in PODGRUPA.
        txtPodkl = SwingUtil.createSelectAllTextField(59, true);
        txtPodkl.setDocument(new StringDocument(11));
        txtPodkl.addFocusListener(new ProveraUnosaListener(this));
        txtPodklNatpis = SwingUtil.createReadOnlyTextField(320);
        txtPodkl.addFocusListener(new NazivPoKljucuListener(txtPodkl,
                txtPodklNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
        txtPodkl.addKeyListener(KeyListeners.browsePodgrupa(txtPodkl,application));

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        // printPressed picks the sort order by testing the button label text, so changing a label
        // here also changes which ORDER BY is used.
        JPanel panelDugmad = createGridPane(2, 1);
        panelDugmad.add(createButton(new DoActionMreza(this, "Rabat po kategoriji i podgrupi", "IzvjestajPoRabatKat")));
        panelDugmad.add(createButton(new DoActionMreza(this, "Rabat po podgrupi i kategoriji", "IzvjestajPoRabatPodgrupiKat")));
        aContainer.add(panelDugmad);
      
    }

    @Override
    protected void configureTable() {
        // Skips column setup while the model is still empty, as it is after construction, and only
        // delegates to super.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            // Row height scales with Procedure.fh; for example, fh = 1.2 gives 30 pixels.
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));
            // These keys must match the column aliases in the outer SELECT of printPressed.
            SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 40, 55, 65);            
            SwingUtil.setColumn(tblSpisak, "KATEGORIJA", "Kategorija", 60, 75, 85);
            SwingUtil.setColumn(tblSpisak, "NAZIV_KAT", "Naziv kategorije", 200, 300, 400);
            SwingUtil.setColumn(tblSpisak, "PODGRUPA", "Podgrupa", 60, 75, 85);
            SwingUtil.setColumn(tblSpisak, "P_NAZIV", "Naziv podgrupe", 200, 300, 400);
            SwingUtil.setColumn(tblSpisak, "PROCENAT", "Procenat", 60, 75, 85);

            
        }
        
        
        super.configureTable();
    }


    @Override
    protected void layoutComponentsCenter(Container container) {
        
        JPanel content = createGridPane(0, 1);
       
         JPanel row = createFlowPane();
         row.add(SwingUtil.createJLabel("Kategorija: ",65));
         row.add(txtKategorija);
         row.add(txtKategorijaNatpis);
         content.add(row);
         
         row = createFlowPane();
         row.add(SwingUtil.createJLabel("Podgrupa: ",65));
         row.add(txtPodkl);
         row.add(txtPodklNatpis);
         content.add(row);
         
         container.add(content);
    }


    @Override
    protected void layoutComponentsSaldo(Container container) {
        JPanel red = createFlowPane();
        // The printer action is tied to txtKategorija, which is passed to unosIspravanDo as the
        // control.
        red.add(createButton(new StampacAction(this, "Štampač", txtKategorija)));
        container.add(red);
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        SystemOut.println("PRINT !");
        // Validation refreshes kategorija and podgrupaid from the screen, except when aControl is
        // txtKategorija.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        SystemOut.println("PRINT OK");
        String whereGr="" ;
        String orderBy="";
        // A label matching neither text leaves orderBy empty, so rows keep the database order.
        if(aName.contains("Rabat po kategoriji i podgrupi"))
            orderBy=" order by KR.KATEGORIJA,KR.PODGRUPAID";
        if(aName.contains("Rabat po podgrupi i kategoriji"))
            orderBy=" order by KR.PODGRUPAID,KR.KATEGORIJA";
       
       
      paramsMap = new HashMap<>();
      paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
      
        
      ArrayList<Object> params = new ArrayList<>();

      // Values are added in the same order as the placeholders in whereGr, category first. For
      // example, kategorija 5 and podgrupaid 12 give params [5, 12] for KATEGORIJA=? AND
      // PODGRUPAID=?.
      if ((kategorija != 0)){
          params.add(kategorija);
        }
      if(podgrupaid !=0) {
          params.add(podgrupaid);
      }
      
        
      // The four branches cover every combination of zero and nonzero filters, so the placeholder
      // count always equals params.size().
      if (kategorija == 0 && podgrupaid == 0) {
           whereGr = " ";
       }
      if (kategorija != 0 && podgrupaid ==0) {
          whereGr = " WHERE KR.KATEGORIJA=? ";
      }
      if (kategorija == 0 && podgrupaid != 0) {
          whereGr = " WHERE KR.PODGRUPAID=? ";
      }
      if (kategorija != 0 && podgrupaid != 0) {
          whereGr = " WHERE KR.KATEGORIJA=? AND KR.PODGRUPAID=? ";
      }
      // The MySQL user variable @b is reset to 0 by derived table b and grows by 1 per row. RBR
      // therefore numbers the rows 1, 2, 3 in the inner query's order, and ORDER BY RBR keeps that
      // order.
      String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.KATEGORIJA,T.NAZIV_KAT,T.PODGRUPA,T.P_NAZIV,T.PROCENAT  FROM (SELECT @b:=0)b, ";
     sql +="(SELECT KAT.SIFRA as KATEGORIJA,KAT.NAZIV as NAZIV_KAT,P.SIFRA as PODGRUPA,P.NAZIV as P_NAZIV,KR.PROCENAT FROM kat_rabat AS KR LEFT OUTER JOIN kategorija AS KAT ON KR.KATEGORIJA=KAT.SIFRA "
                    + " LEFT OUTER JOIN podgrupa AS P ON KR.PODGRUPAID=P.ID "+whereGr+orderBy+" LIMIT 18446744073709551615)T ORDER BY RBR";
                    
    // The result replaces the table model; configureTable then applies the columns, and the same
    // model is passed to the report.
    pom_kartica  = DataCollector.vratiKursorZa("set @brojac=0 ",sql, params) ;                           
     report=aReport;
     // The title is derived from the report name and button label, and is passed to the report as
     // izv_naslov.
     this.naslov= Procedure.vratiNaslovReporta(report, aName);
     paramsMap.put("izv_naslov", naslov);
     
     configureTable();
     PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        
        super.printPressed(aControl, aName, aReport);
    }

    
    public void saEkrana() { 
        kategorija = NumberUtil.strToIntDef(txtKategorija.getText().trim(), 0);
         podkl = txtPodkl.getText().trim();
       
        
    }

    public boolean unosIspravanDo(Component aControl) {
        // Leaving the category field needs no check, because its name lookup runs through
        // NazivPoKljucuListener.
        if (aControl == txtKategorija) {
            return true;
        }
        
        saEkrana();
        // A nonzero code with an empty name field means the lookup found no category, so focus
        // goes back to that field.
        if (kategorija != 0 && txtKategorijaNatpis.getText().length() ==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru kategorije!");
            SwingUtil.setFocusTo(txtKategorija, true);
            return false;
        }
        
        // Leaving the subgroup field returns after the category check, before podgrupaid is
        // resolved.
        if (aControl == txtPodkl) {
            return true;
        }
        // When the option is set, the lookup is also narrowed to the current company code.
        if(Opcije.podgrupapred)
          dodajUslov("SIFRAP",Procedure.sifra_preduzeca);  
        
        dodajUslov("SIFRA", podkl);
        CursorTableModel  rs=findCol("podgrupa","ID");        
        // Takes the ID of the first matching row, or 0 when no subgroup has that code.
        podgrupaid=(!rs.isEmpty() ? rs.getIntAtCol("ID"):0);
        
        // A nonempty code whose name did not fill in is rejected; an empty code passes with
        // podgrupaid 0.
        if (podkl.length()!=0 && txtPodklNatpis.getText().length() ==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru podgrupe!");
            SwingUtil.setFocusTo(txtPodkl, true);
            return false;
        }
        
        
        return true;
    }

}
