/*
 * A Swing form that selects articles for one warehouse and prints declaration or price labels for
 * them through a choice of reports. Filters are group, subgroup, an article code range picked by
 * barcode, and optionally only articles whose stock in and out quantities differ. unosIspravanDo
 * validates fields in screen order and resolves the warehouse id and the article codes. saEkrana
 * copies the fields into instance state, and onShow builds a parameterised query from that state
 * into the naljepnice model. printPressed calls upis, which repeats each row broj times, then adds
 * blank leading positions and runs the chosen report on the same model.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class DeklaracijePoGrupi extends PrometFrame {
   private static final long serialVersionUID = -4255821557716224068L;
   /**
    * Article codes bounding the optional range; sifranDo of 0 means no range filter in onShow.
    */
   private int sifras=0,sifranOd=0,sifranDo=0;
   /**
    * grupa is the typed group code, broj the copies per article, brojod the label position where
    * printing starts.
    */
   private int grupa=0,broj=0,brojod=0;
   /**
    * Barcodes fall back to "0" when their field is empty; podgrupa is null when empty, which drops
    * the subgroup filter.
    */
   private String barOd="", barDo="",podgrupa="";
   /**
    * sklaid is the warehouse row id that unosIspravanDo resolves from the typed warehouse code; it
    * is the first query parameter.
    */
   private int nomenid=0,sklaid=0;
   /**
    * Last barcodes looked up, so the nomen lookup in unosIspravanDo runs again only when the
    * barcode text changes.
    */
   private String barOdStari="",barDoStari="";
   private int godina=0;  
   
   /* Polja za unos */
   private JTextField txtSifras;
   private JTextField txtSifrasNatpis;
   private JTextField txtBarOd;
   private JTextField txtSifranOd;
   private JTextField txtSifranOdNatpis;
   private JTextField txtSifranDo;
   private JTextField txtBarDo;
   private JTextField txtSifranDoNatpis;
   private JTextField txtGrupa;
   private JTextField txtGrupaNatpis;
   private JTextField txtPodgrupa;
   private JTextField txtPodgrupaNatpis;
   private JTextField txtBroj;
   private JTextField txtBrojOd;
   private JTextField txtBrojDo;
   private JTextField txtBrojac; 
   
   
   private JRadioButton radioLager;
   private JRadioButton radioCenovnik;
   
   
   /**
    * Result model shown in the table and handed unchanged, with its repeated and blank rows, to
    * every report.
    */
   CursorTableModel naljepnice;
   
   public DeklaracijePoGrupi(Application aApp) {
       // Fixes the working year from the company year before fields are laid out and focus moves
       // to the warehouse code.
       super(aApp,280);
       setTitle("Deklaracije po grupi i podgrupi");       
       godina=Procedure.godina_preduzeca;
       naljepnice=new CursorTableModel();      
       pack();
       SwingUtil.setFocusTo(txtSifras,true);
   }
   
   protected void initComponents() {
       txtSifras= SwingUtil.createSelectAllTextField(44,true,4);
       txtSifras.addFocusListener(new ProveraUnosaListener(this));
       txtSifras.setDocument(new NumberDocument(3));
       txtSifrasNatpis=SwingUtil.createReadOnlyTextField(400);
       // On focus loss, fills the read-only caption with NAZIV from SKLA where SIFRA matches the
       // typed code.
       txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
       txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));
       
       txtGrupa= SwingUtil.createSelectAllTextField(44,true,4);
       txtGrupa.setDocument(new StringDocument(6));
       txtGrupa.addFocusListener(new ProveraUnosaListener(this));
       txtGrupaNatpis=SwingUtil.createReadOnlyTextField(400);
       txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa,txtGrupaNatpis,"GRUPA","SIFRA","NAZIV"));
       txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa,application));
      
       txtPodgrupa= SwingUtil.createSelectAllTextField(44,true,4);
       txtPodgrupa.setDocument(new StringDocument(6));
       txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
       txtPodgrupaNatpis=SwingUtil.createReadOnlyTextField(400);
       txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa,txtPodgrupaNatpis,"PODGRUPA","SIFRA","NAZIV"));
       txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa,application));

       txtBarOd= SwingUtil.createSelectAllTextField(90,true);
       txtBarOd.addFocusListener(new ProveraUnosaListener(this));
       txtBarOd.setDocument(new StringDocument(16));
       // Bound here while sklaid is still 0; unosIspravanDo binds it again with the resolved
       // warehouse id.
       KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
      
       txtSifranOd=SwingUtil.createReadOnlyTextField(40);
       txtSifranOdNatpis=SwingUtil.createReadOnlyTextField(185);
       
       txtBarDo= SwingUtil.createSelectAllTextField(90,true);
       txtBarDo.addFocusListener(new ProveraUnosaListener(this));
       txtBarDo.setDocument(new StringDocument(16));
       KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);

       txtSifranDo=SwingUtil.createReadOnlyTextField(40);
       txtSifranDoNatpis=SwingUtil.createReadOnlyTextField(185);
       txtBroj = SwingUtil.createSelectAllTextField(35,true,4);
       txtBroj.addFocusListener(new ProveraUnosaListener(this));
       txtBroj.setDocument(new NumberDocument(3));
       
       // Tab from the repeat count goes straight to the first button, skipping the position fields
       // in the lower panel.
       txtBroj.setNextFocusableComponent(pnlButtons.getComponent(0));
       
       txtBrojOd = SwingUtil.createSelectAllTextField(35,true,4);
       txtBrojOd.setDocument(new NumberDocument(3));
       txtBrojDo = SwingUtil.createSelectAllTextField(35,true,4);
       txtBrojDo.setDocument(new NumberDocument(3));
       txtBrojac=SwingUtil.createSelectAllTextField(35,true,4);
       txtBrojac.setDocument(new NumberDocument(3));
       
       radioLager = SwingUtil.createJRadioButton("Po lageru", false);
       radioCenovnik = SwingUtil.createJRadioButton("Po "+Nazivi.cjenovniku(false), true);
  }
    
   protected void layoutComponentsUnos(Container aContainer) {
       // Grid of six slots for the five input rows shown below; the radio choice sits above it in
       // the border pane.
       JPanel content = createGridPane(6,1);
       JPanel content1 = createBorderPane();
       JPanel row = createFlowPane();       
       ArrayList<JRadioButton> rBtns=new ArrayList<>();
       
       row.add(SwingUtil.createJLabel(" ",100));
       rBtns.add(radioLager);
       rBtns.add(radioCenovnik);
       row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
       content1.add(row, BorderLayout.NORTH);

       row = createFlowPane();
       row.add(SwingUtil.createJLabel("Skladište:",100));
       row.add(txtSifras);
       row.add(txtSifrasNatpis);
       content.add(row);
       
       row = createFlowPane();
       row.add(SwingUtil.createJLabel("Šifra grupe:",100));
       row.add(txtGrupa);
       row.add(txtGrupaNatpis);
       content.add(row);
       
       row = createFlowPane();
       row.add(SwingUtil.createJLabel("Šifra podgrupe:",100));
       row.add(txtPodgrupa);
       row.add(txtPodgrupaNatpis);
       content.add(row);
       
       row = createFlowPane();
       row.add(SwingUtil.createJLabel("Artikal od:",100));
       row.add(txtBarOd);
       row.add(txtSifranOd);
       row.add(txtSifranOdNatpis);
       content.add(row);
       
       row = createFlowPane();
       row.add(SwingUtil.createJLabel("Artikal do:",100));
       row.add(txtBarDo);
       row.add(txtSifranDo);
       row.add(txtSifranDoNatpis);
       content.add(row);
       
       row = createFlowPane();
       row.add(SwingUtil.createJLabel("Broj ponavljanja:",100));
       row.add(txtBroj);
       content.add(row);
       
       content1.add(content, BorderLayout.SOUTH);
       
       aContainer.add(content1);
   }
   
   protected void layoutComponentsSaldo(Container aContainer) {
       // Lower panel holds the start and end label positions; only the start position is read, in
       // saEkrana as brojod.
       JPanel border = createBorderPane();
       JPanel content = createGridPane(1,1);
       JPanel content1 = createGridPane(1,1);
       JPanel row = createFlowPane();
       
       content.add(row);
       border.add(content, BorderLayout.NORTH);
       
       row.add(SwingUtil.createJLabel("Od pozicije:",50));
       row.add(txtBrojOd);
       row.add(SwingUtil.createJLabel("Do:",30));
       row.add(txtBrojDo);
       content1.add(row);
       border.add(content1, BorderLayout.SOUTH);
       
       aContainer.add(border);
   }

   /**
    * Builds and runs the label query from state filled by saEkrana, which must run first (upis
    * does this).
    */
   @Override
   public void onShow() {
        // Uslov za preduzece
       if (Opcije.grupapred)
          dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
       // dodajUslov queues conditions that the next findCol or readTab consumes, so each lookup
       // sets its own conditions first.
       dodajUslov("SIFRA",grupa);
       CursorTableModel rs=findCol("grupa","ID");
       // A group or subgroup code with no match yields id 0.
       int grupaid=(!rs.isEmpty()?rs.getIntAtCol("ID"):0);

       // Uslov za preduzece
       if (Opcije.podgrupapred)
          dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
       dodajUslov("SIFRA",podgrupa);
       rs=findCol("podgrupa","ID");
       int podgrupaid=(!rs.isEmpty()?rs.getIntAtCol("ID"):0);

       // Parameters are added in the same order as the placeholders appended below; adding or
       // removing one without the matching SQL piece shifts every later value. Example: no group,
       // no subgroup, no range, single year gives params [sklaid] and only C.SKLAID = ?.
       ArrayList<Object> params=new ArrayList<>();
       params.add(sklaid);
       if (Opcije.viseGodina)
          params.add(godina);
       if (grupa!=0)
          params.add(grupaid);
       if (podgrupa!=null)
          params.add(podgrupaid);
       if (sifranDo!=0){
          params.add(sifranOd);
          params.add(sifranDo);
       }
       
       // Column aliases switch with Dodatak.trend() and must match the names configureTable looks
       // up and the report fields; the trend variant also adds KATBROJ and an empty VRPROM. With
       // "Po lageru" selected, a lager join keeps only rows where KOLUL differs from KOLIZ.
       String sql=
               "select N.SIFRA as 'Sifra',N.NAZIV"+(Dodatak.trend()?" as 'ARTIKAL',":" as 'Naziv',")+"N.JM as 'JM',C.NABCENA"+
               (Dodatak.trend()?" as NABCEN ":" as 'NabCena'")+",C.PRODCENA "+
               (Dodatak.trend()?"as 'MALCEN',":"as 'ProdCena',")+" U.NAZIV as 'Uvoznik',P.NAZIV "+(Dodatak.trend()?"as 'PR_NAZIV',":"as 'Proiz',")+"D.NAZIV as 'Zemlja'" +
               ",M2.NAZIV Mesto,N.BAR_KOD Bar_Kod "+(Dodatak.trend()?",N.KATBROJ,'' VRPROM ":"")+"from nomen as N " +
               "LEFT OUTER JOIN komt as U on N.UVOZNIKID=U.ID " +
               "LEFT OUTER JOIN komt as P on N.SIFRAPRID=P.ID " +
               "LEFT OUTER JOIN mesto as M on P.MESTO=M.SIFRA " +
               "LEFT OUTER JOIN mesto as M2 on U.MESTO=M2.SIFRA "+
               "LEFT OUTER JOIN drzava as D on M.DRZAVA=D.SIFRA " +
               "LEFT OUTER JOIN cenovnik as C on N.ID=C.NOMENID "+
               " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "+
               " LEFT OUTER JOIN podgrupa AS POD ON N.PODGRUPAID = POD.ID "+        
               (radioLager.isSelected()?"LEFT OUTER JOIN lager as L on C.SKLAID=L.SKLAID AND N.ID=L.NOMENID ":"")+
               "WHERE C.SKLAID = ? "+(Opcije.viseGodina?" AND C.GODINA=? ":"")+
               (grupa!=0?" AND N.GRUPAID = ? ":"")+ (podgrupa!=null?" AND N.PODGRUPAID = ? ":"")+
               (sifranDo!=0?" AND (N.SIFRA BETWEEN ? AND ?) ":"")+(radioLager.isSelected()?" AND (L.KOLUL <> L.KOLIZ) ":"")+"ORDER BY N.ID";
       naljepnice=DataCollector.vratiKursorZa(sql,params);
       
      // Trend reports also need a DOK column, added here with 0 in every row.
      if (Dodatak.trend()){
            Vector<Object> kolona=new Vector<>();
            for(int i=0;i<naljepnice.getRowCount();i++)kolona.add(0);
            naljepnice.addColumn("DOK",kolona);
      }     
       tblSpisak.setModel(naljepnice);
       configureTable();
   }
   
   @Override
   protected void configureTable(){
      // Before the first query the model has no columns, so there is nothing to size.
      if (naljepnice.getColumnCount()==0) return;
      SwingUtil.setColumn(tblSpisak,Dodatak.trend()?"ARTIKAL":"Naziv", 350,360, 370);      
      SwingUtil.setColumn(tblSpisak,"Sifra","Šifra", 40,55, 65);
      SwingUtil.setColumn(tblSpisak,"JM", 30,45,55);
      SwingUtil.setColumn(tblSpisak,Dodatak.trend()?"NABCEN":"NabCena", 50, 85, 95);
      SwingUtil.setColumn(tblSpisak,Dodatak.trend()?"MALCEN":"ProdCena", 50,85, 95);
      SwingUtil.setColumn(tblSpisak,Dodatak.trend()?"KATBROJ":"Bar_Kod", 50,95, 160);
      // Columns given zero widths stay in the model that reports receive but take no space on
      // screen.
      SwingUtil.setColumn(tblSpisak,"Uvoznik", 0,0, 0);
      SwingUtil.setColumn(tblSpisak,Dodatak.trend()?"PR_NAZIV":"Proiz", 0, 0,0);
      SwingUtil.setColumn(tblSpisak,"Zemlja", 0, 0,0);
      SwingUtil.setColumn(tblSpisak,"Mesto", 0, 0,0);
      if (Dodatak.trend()){
           SwingUtil.setColumn(tblSpisak,"VRPROM", 0, 0,0);
           SwingUtil.setColumn(tblSpisak,"DOK", 0, 0,0);
           SwingUtil.setColumn(tblSpisak,"Bar_Kod", 0, 0,0);
      }
      super.configureTable(); 
   }   

    @Override
    public void saEkrana(){
        sifras=NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        // sifranOd and sifranDo come from the read-only code fields that unosIspravanDo fills from
        // barcode lookups, not from the barcodes typed.
        sifranOd=NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
        barOd=txtBarOd.getText().trim().length()>0?txtBarOd.getText().trim():"0";
        barDo=txtBarDo.getText().trim().length()>0?txtBarDo.getText().trim():"0";
        sifranDo=NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
        grupa=NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
        broj=NumberUtil.strToIntDef(txtBroj.getText().trim(),0);
        podgrupa=TextUtil.nullIfEmpty(txtPodgrupa.getText().trim());
        brojod=NumberUtil.strToIntDef(txtBrojOd.getText().trim(), 0);
        
        // Uslov za preduzece
        if (Opcije.nomenpred)
          dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",sifranOd);
        CursorTableModel rs=readTab("nomen");
        
        spoljnaPronadjena=!rs.isEmpty();
        
        nomenid=(spoljnaPronadjena?rs.getIntAtCol("ID"):0);
        Procedure.cenaNomen(nomenid,sklaid,godina,"V");        
    }
    
    @Override
    public boolean unosIspravanDo(java.awt.Component aControl){
        // Leaving the warehouse field needs no check yet; its caption listener has already shown
        // the name.
        if(aControl==txtSifras) return true;
        
        saEkrana();
        ArrayList<Object> paramsUpdate;
        paramsUpdate=new ArrayList<>();
        paramsUpdate.add(Procedure.sifra_preduzeca);
        
        if(sifras==0){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras,true);
            return false;
        }
        
        dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",sifras);
        CursorTableModel rs=readTab("skla");
        
        boolean result=!rs.isEmpty();
        
        sklaid=(result?rs.getIntAtCol("ID"):0);
        if(rs.isEmpty()){
            SwingUtil.prikaziNeispravanUnos(this,"Ne postoji skladište pod tom šifrom!");
            SwingUtil.setFocusTo(txtSifras,true);
            return false;
        }
        // Warehouses marked OZNAKA "C" are refused unless ovlascenje is 4.
        if (result && Procedure.ovlascenje!=4){
            if (rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C")){
                SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtSifras,true);
                return false;
            }
        }
        if(aControl==txtGrupa) return true;
        if(aControl==txtPodgrupa) return true;
        // Only here is the warehouse id known, so the barcode browser is bound again with the real
        // sklaid.
        if(aControl==txtBarOd){
            KeyListeners.poveziBrowseArtikal(txtBarOd,application,sklaid,godina,potvrda);
            return true;
        }
        // Resolves the barcode to an article row; on failure barOdStari is cleared so the same
        // text is looked up again next time.
        if(txtBarOd.getText().length()>0 && !barOd.equalsIgnoreCase(barOdStari)){
            barOdStari=barOd;
            dodajUslov("ID",Procedure.nadjiNomenId(barOd));
            CursorTableModel rs1=readTab("nomen");
            boolean result1 = !rs1.isEmpty();
            if(!result1){
                barOdStari="";
                SwingUtil.prikaziNeispravanUnos(this,"Neispravna šifra artikla !");
                SwingUtil.setFocusTo(txtBarOd,true);
                return false;
            }
            sifranOd = result1 ? rs1.getIntAtCol("SIFRA") : 0;
            txtSifranOd.setText(result1 ? rs1.getStringAtCol("SIFRA"): "");
            txtSifranOdNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
        }else if(txtBarOd.getText().length()==0){
            barOdStari="";
            sifranOd=0;
            txtSifranOd.setText("");
            txtSifranOdNatpis.setText("");
        }
        if(aControl==txtBarDo){
            // Copies the start barcode into the end field when one is set, and clears the end
            // field otherwise.
            txtBarDo.setText(txtBarOd.getText().length()>0?barOd:"");
            KeyListeners.poveziBrowseArtikal(txtBarDo,application,sklaid,godina,potvrda);
            return true;
        }
        if(txtBarDo.getText().length()>0 && !barDo.equalsIgnoreCase(barDoStari)){
            barDoStari=barDo;
            dodajUslov("ID",Procedure.nadjiNomenId(barDo));
            CursorTableModel rs1=readTab("nomen");
            boolean result1 = !rs1.isEmpty();
            if(!result1){
                barDoStari="";
                SwingUtil.prikaziNeispravanUnos(this,"Neispravna šifra artikla !");
                SwingUtil.setFocusTo(txtBarDo,true);
                return false;
            }            
            sifranDo = result1 ? rs1.getIntAtCol("SIFRA") : 0;
            txtSifranDo.setText(result1 ? rs1.getStringAtCol("SIFRA"): "");
            txtSifranDoNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
        }else if(txtBarDo.getText().length()==0){
            barDoStari="";
            sifranDo=0;
            txtSifranDo.setText("");
            txtSifranDoNatpis.setText("");
        }
        // A start with no end is refused. Example: start code 120 with end 0 fails here, and start
        // 120 with end 80 fails the next check. Both at 0 passes and means no range.
        if(sifranOd>0 && sifranDo==0){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite krajnju šifru artikla !");
            SwingUtil.setFocusTo(txtBarDo,true);
            return false;
        }
        if(sifranOd>sifranDo){
            SwingUtil.prikaziNeispravanUnos(this,"Prva šifra ne moze biti veća od druge !");
            SwingUtil.setFocusTo(txtBarOd,true);
            return false;
        }
        if(aControl==txtBroj) return true;
        return true;
    }

    @Override
    public void deletePressed(java.awt.Component aControl) {}

    @Override
    public void printPressed(java.awt.Component aControl){
       String izbor=" ";
       String report=" ";
       upis();
       StampaDialog sd=new StampaDialog(application.getMainFrame(),"Cijene1",this.getTitle());
       if(!sd.execute()) return;
       
       // One null per selected column (seven, or ten in trend mode); the DOK column is not counted
       // in trend mode.
       Vector<Object> red=new Vector<>();
       red.add(null);red.add(null);
       red.add(null);red.add(null);
       red.add(null);red.add(null);
       red.add(null);
       if (Dodatak.trend()) {
           red.add(null);red.add(null);
           red.add(null);
       }
       // Inserts brojod-1 blank rows so the first label lands on position brojod. Example: brojod
       // 4 inserts rows at 0, 1 and 2, so the first article prints at the fourth position. With 0
       // or 1 nothing is inserted.
       for (int i=0;i+1<brojod;i++){
          naljepnice.insertRow(i,red);
       }        
       
       // Option texts are built from the same Nazivi calls as the comparisons below, and each
       // choice is recognised by its exact text.
       IzborDialog id=(Dodatak.trend()?
             new IzborDialog(application.getMainFrame(),"Štampa deklaracija - 13 redova x5 kolona","30 x 40 mm - Štampa "+Nazivi.cjenovnika(false)+" na nalepnicama"):
             new IzborDialog(application.getMainFrame(),"Štampa deklaracija - 8 redova x 3 kolone","Štampa deklaracija - 13 redova x5 kolona","Štampa "+Nazivi.cijena(false)+" - 8 redova x 6 kolone",
                  "Štampa "+Nazivi.cjenovnika(false)+" sa vel. "+Nazivi.cijenama(false),"Štampa "+Nazivi.cjenovnika(false)));
       if (!id.execute()) return;
       izbor=id.izabranaOpcija();
       Map<String,Object> paramsMap=new HashMap<>();
       paramsMap.put("mjesto_preduzeca",Procedure.mjesto_preduzeca);
       paramsMap.put("telefon_preduzeca",Procedure.telefon_preduzeca);
       // Currency label by version code: S gives Din, C gives EUR, H gives HRK or EUR by company
       // year, and anything else gives KM.
       paramsMap.put("ime_valute",Opcije.verzija.equalsIgnoreCase("S")?"Din":(Opcije.verzija.equalsIgnoreCase("H")?(Procedure.godina_preduzeca<2023?" HRK":"EUR"):
               (Opcije.verzija.equalsIgnoreCase("C")?"EUR":"KM")));
       
       // The 8x3 declaration option and the plain price-list option both print Cijene1.
       if(izbor.equalsIgnoreCase("Štampa deklaracija - 8 redova x 3 kolone")){
          report="Cijene1";
          new PokreniReport(report,naljepnice,paramsMap,application,sd.naStampac,sd.stampacOpciono);
       }
       if(izbor.equalsIgnoreCase("Štampa deklaracija - 13 redova x5 kolona")){
          report=(Dodatak.trend()?"DeklaracijeUvoznik13x5Trend":"DeklaracijeUvoznik13x5");
          new PokreniReport(report,naljepnice,paramsMap,application,sd.naStampac,sd.stampacOpciono);
       }
       if(izbor.equalsIgnoreCase("30 x 40 mm - Štampa "+Nazivi.cjenovnika(false)+" na nalepnicama")){
          report=(Dodatak.trend()?"CijeneMale13x5KatbrojTrend":"Deklaracije13x5");
          new PokreniReport(report,naljepnice,paramsMap,application,sd.naStampac,sd.stampacOpciono);
       }
       if(izbor.equalsIgnoreCase("Štampa "+Nazivi.cijena(false)+" - 8 redova x 6 kolone")){
          report="Deklaracije3x4";
          new PokreniReport(report,naljepnice,paramsMap,application,sd.naStampac,sd.stampacOpciono);
       }
       if(izbor.equalsIgnoreCase("Štampa "+Nazivi.cjenovnika(false)+" sa vel. "+Nazivi.cijenama(false))){
          report="Cijene2";
          new PokreniReport(report,naljepnice,paramsMap,application,sd.naStampac,sd.stampacOpciono);
       }
       if(izbor.equalsIgnoreCase("Štampa "+Nazivi.cjenovnika(false))){
          report="Cijene1";
          new PokreniReport(report,naljepnice,paramsMap,application,sd.naStampac,sd.stampacOpciono);
       }
   }
   @Override
   public void onItemSelect(int aRow,int aColumn,boolean aEditMode) {}
   
   /**
    * Runs the query again and then repeats each row so that every article prints broj times.
    */
   public boolean upis(){
     saEkrana();
     onShow();
     // Walks from the last row up so inserting copies below row i never moves rows not yet
     // processed. Example: broj 3 with rows A, B gives A, A, A, B, B, B. A broj of 0 or 1 adds
     // nothing.
     for (int i=naljepnice.getRowCount()-1;i>=0;i--){
        for (int j=1;j<broj;j++){
           Vector<Object> red=new Vector<>();
           red=naljepnice.getRow(i);
           naljepnice.insertRow(i+1,red);
        }        
        SwingUtil.setFocusTo(txtSifranOd,true);
     }
     return true;
   }
   
   /**
    * This form only prints; the read, display and delete hooks required by the frame do nothing
    * and report false.
    */
   @Override
   public boolean citanje(){
      return false;
   }
   public boolean citanjeStavke(){
      return false;
   }
   public boolean citanjeTab2(){
      return false;
   }
   public void naEkran(){
   }
   public void naEkranStavku(){
   }
   public void naEkranTab2(){
   }
   
   public boolean brisanje(){
      return false;
   }
    
}
