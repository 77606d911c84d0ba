/*
 * Builds a report window that lists articles from the nomen table for one warehouse, in one of
 * three modes chosen by radio button: articles with no price row in cenovnik, bar codes used more
 * than once, and bar codes shorter than seven characters. The user enters a warehouse code and,
 * optionally, a "from" and "to" bar code that are resolved to article codes. unosIspravanDo
 * validates the warehouse, stores its ID in sklaid and fills the article fields. printPressed then
 * builds a parameterized SQL query from that state, loads the result into the table and prepares
 * the report.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Inherits the frame layout and the tblSpisak, pom_kartica, paramsMap, report and naslov members
 * from IzvjestajMrezaFrame, and overrides its layout, validation and printing hooks.
 */
public class IzvjestajNomenBezCena extends IzvjestajMrezaFrame
{
    private static final long serialVersionUID = 1L;
    
    /**
     * txtSifra_od and txtSifra_do are read-only, yet saEkrana parses them as the range bounds, so
     * the range comes from bar code lookups and not from typed article codes.
     */
    private JTextField txtSifras,txtSifrasNatpis,txtBar_od,txtBar_do,txtSifra_od,txtSifra_do,txtArtikal_od,txtArtikal_do,txtRadiFokusa;
    private JRadioButton radioBezCena,radioDuplirani,radioBar_kod_kraciOd7Dana;
    /**
     * sklaid is the database ID of the warehouse, while sifras is the code the user typed;
     * sifra_do of 0 means no article range is applied.
     */
    private int godina=0,sifras=0,sklaid=0,sifra_od=0,sifra_do=0;
    /**
     * barOdStari and barDoStari hold the last bar codes looked up, so the same code is not queried
     * twice.
     */
    private String bar_od="",bar_do="",barOdStari="",barDoStari="";
    /**
     * bio toggles focus routing for txtRadiFokusa; opcpom_slika adds the PHOTO column and the
     * picture report button.
     */
    private boolean bio=false,opcpom_slika=false;
    private JButton btnStampa;
    
   public IzvjestajNomenBezCena(Application aApp)
   {
       super(aApp);
       this.setTitle( Nazivi.Izvještaji(false)+" arikala bez cijene");
       godina=Procedure.godina_preduzeca;
       // Passing txtSifras makes unosIspravanDo return true at once, so this call validates
       // nothing.
       this.unosIspravanDo(txtSifras);
       // An empty model has no columns, so configureTable skips column sizing until the first
       // print loads data.
       this.pom_kartica=new CursorTableModel();
       this.tblSpisak.setModel(this.pom_kartica);
       this.pack();
       // Reads the picture option again after construction, so the field matches the option
       // setting from here on.
       this.opcpom_slika=Opcija.ukljuceno(Opcija.SLIKE_U_NOMENKLATURI);
      
   }
   
   
    @Override
    protected void initComponents()
    {
        this.opcpom_slika=Opcija.ukljuceno(Opcija.SLIKE_U_NOMENKLATURI);
        // inicijalizacija komponenti
        this.txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        this.txtSifras.addFocusListener(new ProveraUnosaListener(this));
        // NumberDocument(3) limits the warehouse code to three digits.
        this.txtSifras.setDocument(new NumberDocument(3));
        this.txtSifrasNatpis = SwingUtil.createReadOnlyTextField(425);
        // On focus change this fills txtSifrasNatpis with NAZIV from the SKLA row whose SIFRA
        // equals the typed code.
        this.txtSifras.addFocusListener(new NazivPoKljucuListener(this.txtSifras,this.txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        this.txtSifras.addKeyListener(KeyListeners.browseSkla(this.txtSifras,this.application));
        this.txtBar_od = SwingUtil.createSelectAllTextField(80, true);
        this.txtBar_od.addFocusListener(new ProveraUnosaListener(this));
        this.txtBar_od.setDocument(new StringDocument(20));
        // sklaid and godina are passed with their current field values here; unosIspravanDo
        // rebinds the browser with the resolved sklaid each time txtBar_od is validated.
        KeyListeners.poveziBrowseArtikal(this.txtBar_od, this.application, this.sklaid, this.godina, this.potvrda);
        this.txtSifra_od = SwingUtil.createReadOnlyTextField(100);
        this.txtArtikal_od = SwingUtil.createReadOnlyTextField(280);
        this.txtBar_do = SwingUtil.createSelectAllTextField(80, true);
        this.txtBar_do.addFocusListener(new ProveraUnosaListener(this));
        this.txtBar_do.setDocument(new StringDocument(20));
        KeyListeners.poveziBrowseArtikal(this.txtBar_do, this.application, this.sklaid, this.godina, this.potvrda);
        this.txtSifra_do = SwingUtil.createReadOnlyTextField(100);
        this.txtArtikal_do = SwingUtil.createReadOnlyTextField(280);
        // A zero-width field placed after txtBar_do in the layout; its validation in
        // unosIspravanDo moves focus either to the print button or back to txtBar_do.
        this.txtRadiFokusa=SwingUtil.createSelectAllTextField(0, true);      
        this.txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
        this.radioBezCena = SwingUtil.createJRadioButton(("Bez "+Nazivi.cijena(false)+" i bar_koda"), true);
        this.radioDuplirani = SwingUtil.createJRadioButton("Duplirani bar_kodovi", false);
        this.radioBar_kod_kraciOd7Dana= SwingUtil.createJRadioButton("Bar_kodovi kraći od 7 znakova", false);
               
    }

    @Override
    protected void layoutComponentsEast(Container aContainer)
    {
        // One grid row per button: two when pictures are enabled, else one.
        JPanel grid= createGridPane(this.opcpom_slika?2:1, 1);
        
        // The last argument names the report that printPressed receives as aReport,
        // IzvNomenBezCena here and IzvNomenBezCenaSlika for the picture variant.
        this.btnStampa = createButton(new DoActionMreza(this,("Artikli bez "+Nazivi.cijena(false)),"IzvNomenBezCena"));
        grid.add(this.btnStampa);
        if(this.opcpom_slika)
            grid.add(createButton(new DoActionMreza(this,("Artikli bez "+Nazivi.cijena(false)+" - slika"),"IzvNomenBezCenaSlika")));
        aContainer.add(grid);
    }
    
    @Override
    protected void layoutComponentsWest(Container aContainer)
    {
        JPanel half = createGridPane(1,1);
               
        ArrayList<JRadioButton> nizOpcija =new ArrayList<JRadioButton>() ;
        
        nizOpcija.add(this.radioBezCena);
        nizOpcija.add(this.radioDuplirani); 
        nizOpcija.add(this.radioBar_kod_kraciOd7Dana);
        
        // The three options are laid out as three rows in one column of a single radio group.
        half.add(SwingUtil.createRadioGroupPane(nizOpcija,3,1));
        aContainer.add(half);
        
    }

     @Override
    protected void configureTable()
    {
        // Columns are sized only after a query has set a model with columns; with the empty model
        // from the constructor this block is skipped.
        if(this.pom_kartica.getColumnCount() != 0)
        {
            this.tblSpisak.setModel(this.pom_kartica);
            // Row height scales with the font factor, for example 25 × 1.2 gives 30 pixels.
            this.tblSpisak.setRowHeight((int)(25.0 * Procedure.fh));           
            SwingUtil.setColumn(this.tblSpisak, "RBR", 30, 55, 200); 
            SwingUtil.setColumn(this.tblSpisak, "SIFRA", 30, 55, 200); 
            SwingUtil.setColumn(this.tblSpisak, "BAR_KOD", 100, 130, 200);
            SwingUtil.setColumn(this.tblSpisak, "NAZIV", 100, 450, 650);
            SwingUtil.setColumn(this.tblSpisak, "JM", 40, 50, 200);
            SwingUtil.setColumn(this.tblSpisak, "MALCEN", 80, 150, 300);
            // Width 0 hides the PHOTO column on screen while it stays in the model for the picture
            // report.
            if(this.opcpom_slika)
                SwingUtil.setColumn(this.tblSpisak, "PHOTO", 0, 0, 0);
        }
        super.configureTable();
    }

    /**
     * Validates the input, reads the warehouse again for the report header, builds the SQL and
     * parameter list for the selected option, loads the rows and hands them to PripremiReport
     * before the base class prints.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport)
    {
        //testiranje
        if(!this.unosIspravanDo(aControl))return;
        //osnovne postavke
        this.paramsMap = new HashMap();
        this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        this.dodajUslov("SIFRA", this.sifras);
       
        // readTab reads the skla row filtered by the two conditions added just before; an empty
        // result gives sklaid 0 and blank header values.
        CursorTableModel rs = this.readTab("skla");
        
        this.sklaid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
        this.paramsMap.put("sifra_skladista", !rs.isEmpty()?rs.getIntAtCol("SIFRA"):0);
        this.paramsMap.put("naziv_skladista", !rs.isEmpty()?rs.getStringAtCol("NAZIV"):"");
        this.paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
        String uslov="",orderBy="";
        String sql="";
        // Parameters are appended in the same order as the ? marks appear in the SQL of each
        // branch. For example, with viseGodina and nomenpred on and a range set, the list is
        // sklaid, godina, sifra_preduzeca, sifra_od, sifra_do.
        ArrayList<Object> params= new ArrayList();
        // The PHOTO column is selected only when the picture option is on, matching the column set
        // up in configureTable.
        String slika=this.opcpom_slika?",NOMEN.PHOTO":"";
        // Here the warehouse and year filters sit in the join condition, so every article is kept
        // and MALCEN is NULL when no price row matches.
        if(this.radioBezCena.isSelected())
        {
            params.add(this.sklaid);
            if(Opcije.viseGodina)
                params.add(this.godina);
            if (Opcije.nomenpred)
            {
                uslov=" AND NOMEN.SIFRAP=? ";
                params.add(Procedure.sifra_preduzeca);
            }
            if(this.sifra_do!=0)
            {
                uslov+=" AND NOMEN.SIFRA between ? and ? ";
                params.add(this.sifra_od);
                params.add(this.sifra_do);
            }
            // HAVING ISNULL(MALCEN)<>0 keeps only rows whose joined price is NULL, that is,
            // articles without a price for this warehouse and year.
            sql = "SELECT @brojac:=@brojac+1 as RBR,NOMEN.SIFRA,NOMEN.BAR_KOD, NOMEN.NAZIV,NOMEN.JM,CENOVNIK.PRODCENA MALCEN"+slika+"  FROM nomen as NOMEN "
                    + " LEFT OUTER JOIN cenovnik as CENOVNIK ON NOMEN.ID=CENOVNIK.NOMENID "+ " and CENOVNIK.SKLAID= ? "+(Opcije.viseGodina?" AND CENOVNIK.GODINA=? ":"")+" WHERE 1=1 "+uslov
                    + " HAVING ISNULL(MALCEN)<>0 ORDER BY NOMEN.SIFRA"+orderBy;
        }

        // Uses the same parameter order as the first branch, but here the warehouse filter is in
        // WHERE, so only articles with a price row in this warehouse are counted.
        if(this.radioDuplirani.isSelected())
        {
           
            params.add(this.sklaid);
            if(Opcije.viseGodina)
                params.add(this.godina);
            if (Opcije.nomenpred)
            {
                uslov=" AND NOMEN.SIFRAP=? ";
                params.add(Procedure.sifra_preduzeca);
            }
            if(this.sifra_do!=0)
            {
                uslov+=" AND NOMEN.SIFRA between ? and ? ";
                params.add(this.sifra_od);
                params.add(this.sifra_do);
            }            
            // GROUP BY BAR_KOD with COUNT > 1 returns one row per bar code found on more than one
            // article.
            sql="SELECT @brojac:=@brojac+1 as RBR,NOMEN.SIFRA,NOMEN.BAR_KOD, NOMEN.NAZIV,NOMEN.JM,CENOVNIK.PRODCENA MALCEN"+slika+" FROM nomen as NOMEN "
                + " LEFT OUTER JOIN cenovnik as CENOVNIK ON NOMEN.ID=CENOVNIK.NOMENID "
                + " WHERE CENOVNIK.SKLAID= ? "+(Opcije.viseGodina?" AND CENOVNIK.GODINA=? ":"")+uslov+ " GROUP BY BAR_KOD HAVING COUNT(BAR_KOD)> 1  ";            
        }

        // Same filters as the duplicate branch, with the bar code length test appended after the
        // range condition.
        if(this.radioBar_kod_kraciOd7Dana.isSelected())
        {
                      
            params.add(this.sklaid);
            if(Opcije.viseGodina)
                params.add(this.godina);
            if (Opcije.nomenpred)
            {
                uslov=" AND NOMEN.SIFRAP=? ";
                params.add(Procedure.sifra_preduzeca);
            }
            if(this.sifra_do!=0)
            {
                uslov+=" AND NOMEN.SIFRA between ? AND ? ";
                params.add(this.sifra_od);
                params.add(this.sifra_do);
            }            
            // A bar code such as "12345" (trimmed length 5) is listed, while "1234567" (length 7)
            // is not.
            sql="SELECT @brojac:=@brojac+1 as RBR,NOMEN.SIFRA,NOMEN.BAR_KOD, NOMEN.NAZIV,NOMEN.JM,CENOVNIK.PRODCENA MALCEN"+slika+" FROM nomen as NOMEN "
                + " LEFT OUTER JOIN cenovnik as CENOVNIK ON NOMEN.ID=CENOVNIK.NOMENID "
                + " WHERE CENOVNIK.SKLAID= ? "+(Opcije.viseGodina?" AND CENOVNIK.GODINA=? ":"")+uslov
                + " AND LENGTH( TRIM( NOMEN.BAR_KOD)) < 7 AND TRIM( NOMEN.BAR_KOD) <> ' '";            
        }
        
        // @brojac se resetuje da bi RBR numerisao redove od 1
        this.pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ",sql,params);
        this.report = aReport;
        // The title is derived from the report name and the button caption and is passed to the
        // report as izv_naslov.
        this.naslov = Procedure.vratiNaslovReporta(this.report, aName);
        this.paramsMap.put("izv_naslov",this.naslov);
        // Runs after the new cursor is assigned, so the column widths apply to the fresh model.
        configureTable();
        PripremiReport.Pripremi(this.report, this.pom_kartica, this.paramsMap,this.application);
        super.printPressed(aControl, aName, aReport);  
    }
    @Override
    public void saEkrana()
    {
       // strToIntDef turns empty or non-numeric text into 0, so a blank warehouse field yields
       // sifras 0 and the warning in unosIspravanDo.
       this.sifras =NumberUtil.strToIntDef(this.txtSifras.getText().trim(),0) ;
       this.bar_do =this.txtBar_do.getText().trim();
       this.bar_od =this.txtBar_od.getText().trim();
       this.sifra_od=NumberUtil.strToIntDef(this.txtSifra_od.getText().trim(),0);
       this.sifra_do=NumberUtil.strToIntDef(this.txtSifra_do.getText().trim(),0);
    }

    /**
     * Returns true for txtSifras without checks. For every other control it requires a warehouse
     * that exists and, for users with ovlascenje other than 4, whose OZNAKA is not "C". It then
     * resolves the bar code fields and routes focus for txtRadiFokusa.
     */
    @Override
    public boolean unosIspravanDo(Component aControl)
    {
        if(aControl == this.txtSifras) return true;
        
        this.saEkrana();
        
        // Checked before any lookup, so a missing code never reaches the skla query.
        if (this.sifras == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru skladišta.");
            SwingUtil.setFocusTo(this.txtSifras ,true);
            return false;
        }
                
        this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        this.dodajUslov("SIFRA", this.sifras);
       
        CursorTableModel rs = this.readTab("skla");
        
        boolean result=!rs.isEmpty();
        this.sklaid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
        String oznaka=!rs.isEmpty()?rs.getStringAtCol("OZNAKA"):"";
        // Users with ovlascenje 4 may choose any warehouse; others are refused for warehouses
        // marked "C".
        if( result && (Procedure.ovlascenje == 4 || !oznaka.equalsIgnoreCase("C")))
        {
            
            // Leaving txtBar_od only rebinds its browser to the resolved warehouse and returns
            // early; its code is resolved on the next validation of another control, such as
            // txtBar_do or printing.
            if (aControl == this.txtBar_od)
            {
                KeyListeners.poveziBrowseArtikal(this.txtBar_od, this.application, this.sklaid, this.godina, this.potvrda);
                return true;
            }
            
            // The article is looked up only when the bar code is non-empty and differs, ignoring
            // case, from the last one looked up. Clearing the field empties txtSifra_od, from
            // which saEkrana reads the range bound.
            if ((this.bar_od.length() > 0) && (!this.bar_od.equalsIgnoreCase(this.barOdStari)))
            {
                    this.barOdStari = bar_od;
                   
                    // nadjiNomenId maps the bar code to an article ID, and the nomen row with that
                    // ID supplies SIFRA and NAZIV; if no row is found, the fields are cleared and
                    // sifra_od becomes 0.
                    this.dodajUslov("ID",  Procedure.nadjiNomenId(bar_od));
                    CursorTableModel rs1 = this.readTab("nomen");
                                        
                    this.sifra_od = !rs1.isEmpty()?rs1.getIntAtCol("SIFRA"):0;
                    this.txtSifra_od.setText(!rs1.isEmpty()?rs1.getIntAtCol("SIFRA")+"":"");
                    this.txtArtikal_od.setText(!rs1.isEmpty()?rs1.getStringAtCol("NAZIV"):"");
                   
            }
            else if (this.bar_od.length() == 0)
            {
                    this.barOdStari = "";
                    this.sifra_od = 0;
                    this.txtSifra_od.setText("");
                    this.txtArtikal_od.setText("");
            }
            // Mirrors the txtBar_od case and also clears bio, so the next pass through
            // txtRadiFokusa sends focus to the print button.
            if (aControl == this.txtBar_do)
            {
                KeyListeners.poveziBrowseArtikal(this.txtBar_do, this.application, this.sklaid, this.godina, this.potvrda);
                this.bio=false;
                return true;
            }
             
            SystemOut.println("Jovan prije");
            // Same lookup and clearing rules as for bar_od, applied to the upper bound.
            if ((this.bar_do.length() > 0) && (!this.bar_do.equalsIgnoreCase(this.barDoStari)))
            {
                    this.barDoStari = this.bar_do;
                    SystemOut.println("Jovan u");
                    this.dodajUslov("ID", Procedure.nadjiNomenId(bar_do));
                    CursorTableModel rs1 = this.readTab("nomen");
                                        
                    this.sifra_do = !rs1.isEmpty()?rs1.getIntAtCol("SIFRA"):0;
                    this.txtSifra_do.setText(!rs1.isEmpty()?rs1.getIntAtCol("SIFRA")+"":"");
                    this.txtArtikal_do.setText(!rs1.isEmpty()?rs1.getStringAtCol("NAZIV"):"");
                   
            }
            else if (this.bar_do.length() == 0)
            {
                    this.barDoStari = "";
                    this.sifra_do = 0;
                    this.txtSifra_do.setText("");
                    this.txtArtikal_do.setText("");
            }
             // First pass: focus goes to btnStampa, bio becomes true and the result is true.
             // Second pass: focus returns to txtBar_do, bio resets and the result is false.
             if (aControl == this.txtRadiFokusa)
             {
                SystemOut.println("----------bio----"+this.bio);
                 if(this.bio)
                 {
                    SwingUtil.setFocusTo(this.txtBar_do,true);
                    this.bio=false;
                    return false;
                 }
                 SwingUtil.setFocusTo(this.btnStampa,true);
                 this.bio=true;
                 return true;
             }
            
            SystemOut.println("Jovan posle");
            return true;
        }
        SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
        SwingUtil.setFocusTo(this.txtSifras ,true);
        return false;
    }
   
    @Override
    protected void layoutComponentsCenter(Container container)
    {
        // Three rows: warehouse code and name, then the "from" and "to" bar codes, each followed
        // by the resolved code and article name.
        JPanel grid = createGridPane(3, 1);
        JPanel p =createFlowPane();
        p= createFlowPane();
        p.add(SwingUtil.createJLabel("Skladište:",60));
        p.add( this.txtSifras );
        p.add( this.txtSifrasNatpis);
       
        grid.add(p);
        p= createFlowPane();

        p.add(SwingUtil.createJLabel("Šifra od:",60));
        p.add(this.txtBar_od);
        p.add(this.txtSifra_od);
        p.add(this.txtArtikal_od);
   
        grid.add(p);
        p= createFlowPane();

        p.add(SwingUtil.createJLabel("Šifra do:",60));
        p.add(this.txtBar_do);
        p.add(this.txtSifra_do);
        p.add(this.txtArtikal_do);
        p.add(this.txtRadiFokusa);
  
        grid.add(p);
        container.add(grid);
    }
    
    @Override
    protected void layoutComponentsSaldo(Container container)
    {
        JPanel p = createFlowPane();
        // The printer action is tied to txtSifras, the warehouse field.
        p.add(createButton(new StampacAction(this, "Štampač", this.txtSifras)));
        // An empty red label 780 pixels wide fills the rest of the bottom row.
        p.add(SwingUtil.createJLabel("",780, 22, Color.RED));
        container.add(p);
    }
    
}
