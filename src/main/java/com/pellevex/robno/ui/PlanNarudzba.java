/*
 * Edits the order lines of one plan. Each line is a row of proiz_plan_narudzba keyed by company
 * code, by year only when Opcije.viseGodina is set, by plan number and by article id. The
 * constructor fixes the plan number and date, and onShow fills the grid with SQL_LIST. citanjeTab2
 * resolves the typed article code into the fields that upis, brisanje and citanjeStavke later use
 * as the key, so the article must be read before a line is written or deleted. The "Formiraj
 * Narudžbu" action rebuilds every line from production plans and fills the per-slot order amounts
 * in chained UPDATEs. "Export" writes one text file per slot.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Every database action here follows one pattern: key columns through dodajUslov, values through
 * dodajUpis, then one insertTab, readTab or deleteTab call on the named table.
 */
public class PlanNarudzba extends PrometFrame {

  private static final long serialVersionUID= -4255821557716224068L;

  /**
   * The placeholders are, in order, company code, year (only with Opcije.viseGodina) and plan
   * number, and onShow must add its parameters in that same order. The GODINA condition is fixed
   * when the class is initialized because the constant is static final, so Opcije.viseGodina must
   * already hold its value by then.
   */
  public static final String SQL_LIST = "SELECT P.FAB_BROJ,P.NAZIV, P.KOLN2,P.KOLN3,P.KOLN4,P.KOLN5,"
                                         + "P.KOLN6,P.KOLN7,P.KOLN8,P.KOLN9,P.KOLN10 "
                                         + " FROM proiz_plan_narudzba AS P "
                                         + "  WHERE P.SIFRAP=? "
                                         + ((Opcije.viseGodina) ? " AND P.GODINA=? " : "")
                                         + " AND P.BROJ=? order by 1";

  /**
   * Plan number for this frame. It also drives the slot captions "T"+(broj-2000+k): broj 2010
   * gives T11 for KOLN2 through T19 for KOLN10.
   */
  private int broj=0;
  private Date datum=null;
  /**
   * nomenid is the article id from nomen and the last key column of every line. It stays 0 until
   * citanjeTab2 finds the article, and unosIspravanDo resets it whenever the article field is
   * checked.
   */
  private int rbr=0,sifran=0,nomenid=0;
  /**
   * Quantities for the editable slots KOLN2 to KOLN10. saEkrana fills them from the screen and
   * citanjeStavke fills them from the database, so whichever ran last wins.
   */
  private double koln2=0,koln3=0,koln4=0,koln5=0,koln6=0,koln7=0,koln8=0,koln9=0,koln10=0;
  private int godina=0;
  /**
   * bar is the trimmed article code as typed, which citanjeTab2 turns into an id through
   * Procedure.nadjiNomenId. jm, nomenNaziv and fab_broj come from the nomen row and are blank when
   * none is found.
   */
  private String bar="",jm="",nomenNaziv="",fab_broj="";
  /**
   * Pack quantity from nomen, written with each line by upis and used as the rounding step when
   * order amounts are calculated.
   */
  private double kompak=0;
  /**
   * Inserted as written into the IN(...) lists of the "Formiraj Narudžbu" query, so it must be
   * text that is valid inside those parentheses.
   */
  private String idSvihSkladistaMaterijala = "";
  /*
   *Polja za unos i filter
   */
  private JTextField txtBroj, txtDatum, txtKoln2, txtKoln3, txtKoln4, txtKoln5, txtKoln6, txtKoln7, txtKoln8, txtKoln9, txtKoln10;
  private JTextField txtSifran, txtSifranJedMj, txtSifranNatpis, txtBar, txtSifranKompak;
  /**
   * Package-private slot captions. They are created in layoutComponentsUnos and given their final
   * text in the constructor.
   */
  JLabel lblKol2, lblKol3, lblKol4, lblKol5, lblKol6, lblKol7, lblKol8, lblKol9, lblKol10;
    /*
   *Dugmad
   */
  private JButton btnDeleteDok;

  /**
   * Grid model. Each onShow gives it a fresh query.
   */
  private DBTableModel mdlSpisak;

  public PlanNarudzba(Application aApp,int aBroj,Date aDatum,String aIdSvihSkladistaMaterijala){
    super(aApp, 340);
    setTitle("Plan Narudžba");
    // The year comes from the company settings, not from the plan date, and every GODINA key
    // condition below uses it.
    godina = Procedure.godina_preduzeca;
    broj = aBroj;
    datum = aDatum;
    // txtBroj and the labels are used right after the super call, so initComponents and
    // layoutComponentsUnos must already have created them.
    txtBroj.setText(""+broj);
    txtDatum.setText(Util.formatDate(datum));
    idSvihSkladistaMaterijala = aIdSvihSkladistaMaterijala;

    lblKol2.setText("T"+(broj-2000+1));
    lblKol3.setText("T"+(broj-2000+2));
    lblKol4.setText("T"+(broj-2000+3));
    lblKol5.setText("T"+(broj-2000+4));
    lblKol6.setText("T"+(broj-2000+5));
    lblKol7.setText("T"+(broj-2000+6));
    lblKol8.setText("T"+(broj-2000+7));
    lblKol9.setText("T"+(broj-2000+8));
    lblKol10.setText("T"+(broj-2000+9));

    // The model starts empty and gets its query only in onShow.
    mdlSpisak = new DBTableModel();
    getTable().setModel(mdlSpisak);

    pack();
  }

  /**
   * Builds the input fields. Only txtBar and the nine quantity fields can be edited; plan, date
   * and article details are read-only displays.
   */
  protected void initComponents(){
    txtBroj = SwingUtil.createReadOnlyTextField(80,SwingConstants.RIGHT);
    txtDatum = SwingUtil.createReadOnlyTextField(90,true);
    txtBar = SwingUtil.createSelectAllTextField(110,true);
    txtBar.addFocusListener(new ProveraUnosaListener(this));
    txtBar.setDocument(new StringDocument(16));
    txtSifran =   SwingUtil.createReadOnlyTextField(80,SwingConstants.RIGHT);
    txtSifranNatpis =  SwingUtil.createReadOnlyTextField(330);
    txtSifranJedMj =  SwingUtil.createReadOnlyTextField(60);
    txtSifranKompak =  SwingUtil.createReadOnlyTextField(70,SwingConstants.RIGHT);
    txtKoln2 = SwingUtil.createSelectAllTextField(80,true,SwingConstants.RIGHT);
    txtKoln2.setDocument(new NumberDocument(12,3));
    // Only txtKoln2 also carries the two reading listeners. onItemSelect triggers the same reading
    // through CitanjaPoRbrListener.odreagujZa on this field.
    txtKoln2.addFocusListener(new CitanjaPoTab2Listener(this));
    txtKoln2.addFocusListener(new CitanjaPoRbrListener(this));
    txtKoln2.addFocusListener(new ProveraUnosaListener(this));
    txtKoln3 = SwingUtil.createSelectAllTextField(80,true,SwingConstants.RIGHT);
    txtKoln3.setDocument(new NumberDocument(12,3));
    txtKoln3.addFocusListener(new ProveraUnosaListener(this));
    txtKoln4 = SwingUtil.createSelectAllTextField(80,true,SwingConstants.RIGHT);
    txtKoln4.setDocument(new NumberDocument(12,3));
    txtKoln4.addFocusListener(new ProveraUnosaListener(this));
    txtKoln5 = SwingUtil.createSelectAllTextField(80,true,SwingConstants.RIGHT);
    txtKoln5.setDocument(new NumberDocument(12,3));
    txtKoln5.addFocusListener(new ProveraUnosaListener(this));
    txtKoln6 = SwingUtil.createSelectAllTextField(80,true,SwingConstants.RIGHT);
    txtKoln6.setDocument(new NumberDocument(12,3));
    txtKoln6.addFocusListener(new ProveraUnosaListener(this));
    txtKoln7 = SwingUtil.createSelectAllTextField(80,true,SwingConstants.RIGHT);
    txtKoln7.setDocument(new NumberDocument(12,3));
    txtKoln7.addFocusListener(new ProveraUnosaListener(this));
    txtKoln8 = SwingUtil.createSelectAllTextField(80,true,SwingConstants.RIGHT);
    txtKoln8.setDocument(new NumberDocument(12,3));
    txtKoln8.addFocusListener(new ProveraUnosaListener(this));
    txtKoln9 = SwingUtil.createSelectAllTextField(80,true,SwingConstants.RIGHT);
    txtKoln9.setDocument(new NumberDocument(12,3));
    txtKoln9.addFocusListener(new ProveraUnosaListener(this));
    txtKoln10 = SwingUtil.createSelectAllTextField(80,true,SwingConstants.RIGHT);
    txtKoln10.setDocument(new NumberDocument(12,3));
    txtKoln10.addFocusListener(new ProveraUnosaListener(this));
    // Tabbing out of the last quantity moves focus to the first button. pnlButtons must already
    // hold a component here, or getComponent(0) throws ArrayIndexOutOfBoundsException.
    txtKoln10.setNextFocusableComponent(pnlButtons.getComponent(0));
    // Created here and placed in layoutComponentsSaldo.
    btnDeleteDok = createButton(new BrisanjeDokAction(this,"Brisanje dokumenta"));
  }

  @Override
  public void onShow(){
    // The parameters are added in the placeholder order of SQL_LIST: company, optional year, plan
    // number.
    ArrayList<Object> params = new ArrayList<Object>();
    params.add(Procedure.sifra_preduzeca);
    if(Opcije.viseGodina) {
      params.add(godina);
    }
    params.add(broj);
    mdlSpisak.setQuery(SQL_LIST,params);
    // Called after every load so the headers and widths apply to the new model.
    configureTable();
 }

  protected void configureTable() {
    // With no columns the setup, including super.configureTable, is skipped completely.
    if(mdlSpisak.getColumnCount()==0){
      return;
    }
    tblSpisak.setModel(mdlSpisak);
    // The slot headers use the same formula as the input captions so that grid and input row line
    // up. KOLN2 is titled T(broj-1999).
    SwingUtil.setColumn(tblSpisak,"FAB_BROJ" , 40, 60, 100);
    SwingUtil.setColumn(tblSpisak,"NAZIV","NAZIV ARTIKLA" , 100, 150, 200);
    SwingUtil.setColumn(tblSpisak,"KOLN2","T"+(broj-2000+1), 60, 80, 120);
    SwingUtil.setColumn(tblSpisak,"KOLN3","T"+(broj-2000+2), 60, 80, 120);
    SwingUtil.setColumn(tblSpisak,"KOLN4","T"+(broj-2000+3), 60, 80, 120);
    SwingUtil.setColumn(tblSpisak,"KOLN5","T"+(broj-2000+4), 60, 80, 120);
    SwingUtil.setColumn(tblSpisak,"KOLN6","T"+(broj-2000+5), 60, 80, 120);
    SwingUtil.setColumn(tblSpisak,"KOLN7","T"+(broj-2000+6), 60, 80, 120);
    SwingUtil.setColumn(tblSpisak,"KOLN8","T"+(broj-2000+7), 60, 80, 120);
    SwingUtil.setColumn(tblSpisak,"KOLN9","T"+(broj-2000+8), 60, 80, 120);
    SwingUtil.setColumn(tblSpisak,"KOLN10","T"+(broj-2000+9), 60, 80, 120);


    super.configureTable();
  }
  /**
   * Copies the screen into the fields. A blank or unparsable quantity becomes 0 through
   * strToDoubleDef, so the values loaded by citanjeStavke are replaced by whatever the fields
   * show.
   */
  public void saEkrana(){
    bar=txtBar.getText().trim();
    koln2=NumberUtil.strToDoubleDef(txtKoln2.getText().trim(),0);
    koln3=NumberUtil.strToDoubleDef(txtKoln3.getText().trim(),0);
    koln4=NumberUtil.strToDoubleDef(txtKoln4.getText().trim(),0);
    koln5=NumberUtil.strToDoubleDef(txtKoln5.getText().trim(),0);
    koln6=NumberUtil.strToDoubleDef(txtKoln6.getText().trim(),0);
    koln7=NumberUtil.strToDoubleDef(txtKoln7.getText().trim(),0);
    koln8=NumberUtil.strToDoubleDef(txtKoln8.getText().trim(),0);
    koln9=NumberUtil.strToDoubleDef(txtKoln9.getText().trim(),0);
    koln10=NumberUtil.strToDoubleDef(txtKoln10.getText().trim(),0);
  }
  /**
   * Does nothing; the screen is filled by naEkranStavku and naEkranTab2.
   */
  public void naEkran(){


  }
  /**
   * The checks run in order and stop at the first failure, which shows a message, moves focus and
   * returns false. With a plan number and a valid article, every remaining control passes, so
   * quantities are not range-checked here.
   */
  public boolean unosIspravanDo(Component aKontrola){
    saEkrana();
    if(broj==0){
      SwingUtil.prikaziNeispravanUnos(this,"Izaberite broj plana!");
      SwingUtil.setFocusTo(txtBroj,true);
      return false;
    }
    if(aKontrola==txtBar){
      // Checking the article field reloads the grid and clears nomenid, so a line cannot be
      // written under the previous article before a new one is read.
      onShow();
      nomenid=0;
      KeyListeners.poveziBrowseArtikal(txtBar,application,0,godina,potvrda);
      return true;
    }
    // sifran is 0 whenever citanjeTab2 found no article.
    if (sifran==0){
      SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru artikla.");
      SwingUtil.setFocusTo(txtBar,true);
      return false;
    }
    if (txtBar.getText().length()==0){
      SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru artikla.");
      SwingUtil.setFocusTo(txtBar,true);
      return false;
    }
    if (txtSifranNatpis.getText().length()==0 && sifran!=0){
      SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru artikla.");
      SwingUtil.setFocusTo(txtBar,true);
      return false;
    }
     if (aKontrola==txtKoln2)  return true;
     if (aKontrola==txtKoln3)  return true;
     if (aKontrola==txtKoln4)  return true;
     if (aKontrola==txtKoln5)  return true;
     if (aKontrola==txtKoln6)  return true;
     if (aKontrola==txtKoln7)  return true;
     if (aKontrola==txtKoln8)  return true;
     return true;
   }

  @Override
  public void deletePressed(Component aKontrola) {
    citanjeStavke();
    if(!stavkaPronadjena){
      return;
    }
    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,"Stavku \""+rbr+"\"");
    if(!potvrda){
      return;
    }
    super.deletePressed(aKontrola);
  }

  /**
   * Before inserting, looks up the newest 'UL' movement of the article, ordered by DPO, to fill
   * KOLUL and DOKUL. With no such movement they stay 0.0 and "". The parameters are year
   * (optional) then nomenid, matching the placeholders.
   */
  public boolean upis(){
    boolean result;
    String pom_sql;
    Double kol=0.0;
    String racun="";
    ArrayList<Object> pom_params = new ArrayList<Object>();
    if (Opcije.viseGodina) pom_params.add(godina);

    pom_params.add(nomenid);
    pom_sql = " select P.GODINA,P.DOK,PS.KOL,P.RACUN FROM promet P "
        + "   left outer join promets PS on P.ID=PS.PROMETID WHERE P.VRPROM ='UL' "
        +(Opcije.viseGodina ? " AND P.GODINA=? " : "")
        + "  AND PS.NOMENID=? ORDER BY DPO DESC "
        +" LIMIT 1 ";
    CursorTableModel rs = DataCollector.vratiKursorZa(pom_sql,
                                                         pom_params);

    if (!rs.isEmpty())
    {
      kol = rs.getDoubleAtCol(0, "KOL");
      racun =rs.getStringAtCol(0, "RACUN");
    }

    dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    if(Opcije.viseGodina) {
      dodajUslov("GODINA",godina);
    }

    dodajUslov("BROJ",broj);
    dodajUslov("NOMENID",nomenid);
    // A missing plan date is stored as the date parsed from "01.01.0001" so that DATUM is never
    // null.
    dodajUpis("DATUM",datum!=null ? datum : Util.strToDate("01.01.0001"));
    dodajUpis("FAB_BROJ",fab_broj);
    dodajUpis("NAZIV",nomenNaziv);
    dodajUpis("KOMPAK",kompak);
    dodajUpis("KOLUL",kol);
    dodajUpis("DOKUL",racun);

    // Only KOLN2 to KOLN10 are written; KOLN1 is not set by this method.
    dodajUpis("KOLN2",koln2);
    dodajUpis("KOLN3",koln3);
    dodajUpis("KOLN4",koln4);
    dodajUpis("KOLN5",koln5);
    dodajUpis("KOLN6",koln6);
    dodajUpis("KOLN7",koln7);
    dodajUpis("KOLN8",koln8);
    dodajUpis("KOLN9",koln9);
    dodajUpis("KOLN10",koln10);
    result=insertTab("proiz_plan_narudzba");

    return result;
  }

  /**
   * Deletes the single line of the current article. nomenid must have been set by citanjeTab2,
   * because with 0 the delete targets article id 0.
   */
  public boolean brisanje(){
    boolean result;
    dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    if(Opcije.viseGodina) {
      dodajUslov("GODINA",godina);
    }
    dodajUslov("BROJ",broj);
    dodajUslov("NOMENID",nomenid);
    result=deleteTab("proiz_plan_narudzba");
    return result;
  }

  /**
   * Runs after a successful write or delete. The found flags are cleared before naEkranStavku and
   * naEkranTab2 so that both blank their fields. The txtBar check resets nomenid and reattaches
   * the article browse, and focus returns to the article field.
   */
  public void posleUspeleAkcije(){
    onShow();
    mdlSpisak.requery();
    stavkaPronadjena=false;naEkranStavku();
    spoljnaPronadjena=false;
    naEkranTab2();
    unosIspravanDo(txtBar);
    SwingUtil.setFocusTo(txtBar,true);
  }

  /**
* @param aRow int
* @param aColumn int
* @param aEditMode boolean
*/
  public void onItemSelect( int aRow, int aColumn, boolean aEditMode)
  {
    // Column 0 of SQL_LIST is FAB_BROJ, so the selected row's FAB_BROJ becomes the article code
    // that citanjeTab2 resolves.
    txtBar.setText(mdlSpisak.getValueAt(aRow, 0).toString());
    // In edit mode focus moves to the first quantity. Otherwise the line reading runs directly for
    // txtKoln2.
    if(aEditMode) {
      SwingUtil.setFocusTo(txtKoln2,true);
    }
    else {
      CitanjaPoRbrListener.odreagujZa(txtKoln2);
    }

  }

  /**
   * Lays out a one-column grid of rows: plan and date, an empty spacer row, slot captions, input
   * fields, and the article's code, name, unit and pack size.
   */
  protected void layoutComponentsUnos(Container aContainer)
  {
    JPanel content= createGridPane(0, 1);
    JPanel row= createFlowPane();
    row= createFlowPane();
    row.add(SwingUtil.createJLabel("Plan:",80));
    row.add(txtBroj);
    row.add(SwingUtil.createJLabel("Datum:",80));
    row.add(txtDatum);
    content.add(row);
    row= createFlowPane();
    content.add(row);

    row= createFlowPane();
    row.add(SwingUtil.createJLabel("Artikal",txtBar,SwingConstants.RIGHT));
    // Each caption is created together with its field and computed from broj as it stands at this
    // point; the constructor overwrites the text.
    lblKol2 = SwingUtil.createJLabel("T"+(broj-2000+1),txtKoln2,SwingConstants.RIGHT);
    row.add(lblKol2);
    lblKol3 = SwingUtil.createJLabel("T"+(broj-2000+2),txtKoln3,SwingConstants.RIGHT);
    row.add(lblKol3);
    lblKol4 = SwingUtil.createJLabel("T"+(broj-2000+3),txtKoln4,SwingConstants.RIGHT);
    row.add(lblKol4);
    lblKol5 = SwingUtil.createJLabel("T"+(broj-2000+4),txtKoln5,SwingConstants.RIGHT);
    row.add(lblKol5);
    lblKol6 = SwingUtil.createJLabel("T"+(broj-2000+5),txtKoln6,SwingConstants.RIGHT);
    row.add(lblKol6);
    lblKol7 = SwingUtil.createJLabel("T"+(broj-2000+6),txtKoln7,SwingConstants.RIGHT);
    row.add(lblKol7);
    lblKol8 = SwingUtil.createJLabel("T"+(broj-2000+7),txtKoln8,SwingConstants.RIGHT);
    row.add(lblKol8);
    lblKol9 = SwingUtil.createJLabel("T"+(broj-2000+8),txtKoln9,SwingConstants.RIGHT);
    row.add(lblKol9);
    lblKol10 = SwingUtil.createJLabel("T"+(broj-2000+9),txtKoln10,SwingConstants.RIGHT);
    row.add(lblKol10);
    content.add(row);

    row= createFlowPane();
    row.add(txtBar);
    row.add(txtKoln2);
    row.add(txtKoln3);
    row.add(txtKoln4);
    row.add(txtKoln5);
    row.add(txtKoln6);
    row.add(txtKoln7);
    row.add(txtKoln8);
    row.add(txtKoln9);
    row.add(txtKoln10);
    content.add(row);

    row= createFlowPane();
    row.add(SwingUtil.createJLabel("Šifra:",43));
    row.add(txtSifran);
    row.add(txtSifranNatpis);
    row.add(txtSifranJedMj);
    row.add(txtSifranKompak);
    content.add(row);

    aContainer.add(content);
  }

  /**
   * printPressed(Component, String, String) branches on the names "Formiraj Narudžbu" and
   * "Export", so they must stay in step with these labels.
   */
  protected void layoutComponentsSaldo(Container aContainer)
  {
    JPanel content= createFlowPane();
    JPanel row= createFlowPane();
    row.add(btnDeleteDok);
    row.add(createButton(new IzvStampaPodatakaAction(this,"Formiraj Narudžbu","")));
    row.add(createButton(new IzvStampaPodatakaAction(this,"Export","")));
    content.add(row);
    aContainer.add(content);
  }

  /**
   * Calls saEkrana first so bar is current, then reads the line under company, optional year, plan
   * number and nomenid. With no row, stavkaPronadjena is false and every quantity is 0.0.
   */
  public boolean citanjeStavke(){
    CursorTableModel rs2;
    saEkrana();
    dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    if(Opcije.viseGodina) {
      dodajUslov("GODINA",godina);
    }
    dodajUslov("BROJ",broj);
    dodajUslov("NOMENID",nomenid);
    rs2=readTab("proiz_plan_narudzba");
    stavkaPronadjena=!rs2.isEmpty();
    koln2=stavkaPronadjena ? rs2.getDoubleAtCol("KOLN2") : 0.0;
    koln3=stavkaPronadjena ? rs2.getDoubleAtCol("KOLN3") : 0.0;
    koln4=stavkaPronadjena ? rs2.getDoubleAtCol("KOLN4") : 0.0;
    koln5=stavkaPronadjena ? rs2.getDoubleAtCol("KOLN5") : 0.0;
    koln6=stavkaPronadjena ? rs2.getDoubleAtCol("KOLN6") : 0.0;
    koln7=stavkaPronadjena ? rs2.getDoubleAtCol("KOLN7") : 0.0;
    koln8=stavkaPronadjena ? rs2.getDoubleAtCol("KOLN8") : 0.0;
    koln9=stavkaPronadjena ? rs2.getDoubleAtCol("KOLN9") : 0.0;
    koln10=stavkaPronadjena ? rs2.getDoubleAtCol("KOLN10") : 0.0;

    return stavkaPronadjena;
  }
  /**
   * Shows each quantity as Java double text, for example 8.0, or an empty field when no line was
   * found. Selecting txtKoln2 lets the next keystrokes replace the first quantity.
   */
  public void naEkranStavku(){
    txtKoln2.setText(stavkaPronadjena ? ""+koln2 : "");
    txtKoln3.setText(stavkaPronadjena ? ""+koln3 : "");
    txtKoln4.setText(stavkaPronadjena ? ""+koln4 : "");
    txtKoln5.setText(stavkaPronadjena ? ""+koln5 : "");
    txtKoln6.setText(stavkaPronadjena ? ""+koln6 : "");
    txtKoln7.setText(stavkaPronadjena ? ""+koln7 : "");
    txtKoln8.setText(stavkaPronadjena ? ""+koln8 : "");
    txtKoln9.setText(stavkaPronadjena ? ""+koln9 : "");
    txtKoln10.setText(stavkaPronadjena ? ""+koln10 : "");
    txtKoln2.selectAll();
    potvrda.odreaguj=true;
  }

  /**
   * Resolves the typed code to an id and reads that nomen row. When nothing is found, sifran,
   * nomenid and kompak become 0 and the text fields become "", which makes unosIspravanDo reject
   * the entry.
   */
  public boolean citanjeTab2() {
    saEkrana();
    SystemOut.println(bar+"baaaaaaaaaaaaaaaaaaaaaaaaaaaaaar");
    dodajUslov("ID",Procedure.nadjiNomenId(bar));
    CursorTableModel rs;
    rs = readTab("nomen");
    spoljnaPronadjena = !rs.isEmpty();
    jm=spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
    sifran=spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
    nomenNaziv=spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
    nomenid=spoljnaPronadjena ? rs.getIntAtCol("ID"): 0;
    kompak=spoljnaPronadjena ? rs.getDoubleAtCol("KOMPAK"): 0;
    fab_broj=spoljnaPronadjena ? rs.getStringAtCol("FAB_BROJ"): "";
    return spoljnaPronadjena;
  }

  /**
   * Shows the article data, or blanks when spoljnaPronadjena is false, then reloads the grid.
   */
  public void naEkranTab2() {
    txtSifran.setText(spoljnaPronadjena ? ""+sifran : "");
    txtSifranNatpis.setText(spoljnaPronadjena ? ""+nomenNaziv : "");
    txtSifranKompak.setText(spoljnaPronadjena ? ""+kompak : "");
    txtSifranJedMj.setText(spoljnaPronadjena ? ""+jm : "");
    onShow();
  }
  /**
   * Reads nothing and returns true every time.
   */
  public boolean citanje(){

    return true;
  }
  /**
   * With no NOMENID condition this deletes every line of the plan, then reloads the grid.
   */
  public boolean brisanjeDok(){
    boolean result;
    dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    if(Opcije.viseGodina) {
      dodajUslov("GODINA",godina);
    }
    dodajUslov("BROJ",broj);
    result=deleteTab("proiz_plan_narudzba");
    onShow();
    return result;
  }
  /**
   * The confirmation names the plan number. After the base class handles the delete, focus goes
   * back to the article field.
   */
  public void deleteDokPressed(Component control) {
    citanje();
    if(!slogPronadjen){
      return;
    }
    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,"Plan \""+broj+"\"");
    if(!potvrda){
      return;
    }
    super.deleteDokPressed(control);
    SwingUtil.setFocusTo(txtBar,true);
  }
  @Override
  public void printPressed(Component aControl) {
    Map<String, Object> paramsMap=new HashMap<String, Object>();
    paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
    paramsMap.put("broj",broj);
    paramsMap.put("datum",Util.formatDate(datum));
    ArrayList<Object> params = new ArrayList<Object>();
    params.add(Procedure.sifra_preduzeca);
    if(Opcije.viseGodina) {
      params.add(godina);
    }
    params.add(broj);
    String sql =
        "select * from proiz_plan_narudzba where sifrap=? "
        + (Opcije.viseGodina ? " and godina=? " : "")+
        " and broj=? and koln1+koln2+koln3+koln4+koln5+koln6+koln7+koln8+koln9+koln10<>0 "+
        " order by fab_broj ";

    CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);
    String report ="PlanProizvodnjeNarudzba";

    StampaDialog sd = new StampaDialog(application.getMainFrame(),report,
       "Štampa Narudzbe",ctm);
    if(sd.execute()){
      paramsMap.put("izv_naslov",sd.naslovIzvjestaja());

      new PokreniReport(report, ctm, paramsMap, application, sd.naStampac,
                        sd.stampacOpciono);
      return;
    }
  }
  @Override
  public void printPressed(Component aControl, String aName, String aReport) {
    // First deletes every line of this plan, then for each of ten slots reads the requirements of
    // plan broj+j and inserts them as lines of this plan.
    if(aName.equalsIgnoreCase("Formiraj Narudžbu")){
      dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
      if(Opcije.viseGodina) {
        dodajUslov("GODINA",godina);
      }
      dodajUslov("BROJ",broj);
      deleteTab("proiz_plan_narudzba");

      for(int j=0;j<10;j++){
        ArrayList<Object> params = new ArrayList<Object>();
        int g=0,b=0;
        // g and b are reset on every pass, so the test looks only at broj+j. Example: broj 2052, j
        // 2 gives 2054, which is above 2053, so plan 2001 of year godina+1 is read.
        if((broj+j)-b>2053){
           g++; b=53;
        }
        // The parameters follow the placeholders in order: P1.GODINA, P1.DPO (the plan date),
        // PP.SIFRAP, PP.GODINA (godina+g), PP.BROJ (broj+j-b) and L.GODINA. The year ones are
        // present only with Opcije.viseGodina.
        if(Opcije.viseGodina) {
          params.add(godina);
        }
        params.add(datum);
        params.add(Procedure.sifra_preduzeca);
        if(Opcije.viseGodina) {
          params.add(godina+g);
        }
        params.add((broj+j)-b);
        if(Opcije.viseGodina) {
            params.add(godina);
        }
        // The inner query T breaks each plan product down through sastav at most five levels deep,
        // following only components whose nomen row has PROIZVOD 'P'. It takes the deepest NOMENID
        // found and multiplies the plan KOL by the KOL factors along that path. Example: plan 10,
        // S.KOL 2, S1.KOL 3, no S2 gives S1.NOMENID with 10*2*3 = 60. LAGER sums
        // KOLUL-KOLIZ-KOLREZ over the listed warehouses, and KOLIZ sums 'TI' quantities there
        // dated on or after the plan date, or 0.00 when there are none.
        String sql = "SELECT T.NOMENID,N.SIFRA,N.NAZIV,N.JM,N.KOMPAK,N.FAB_BROJ,T.BROJ,T.DATUM,"+
        "SUM(L.KOLUL-L.KOLIZ-L.KOLREZ) LAGER,"+
        "COALESCE((select sum(kol) from promet P1,promets PS1 where P1.ID=PS1.PROMETID "+
        "AND P1.SKLAID IN("+idSvihSkladistaMaterijala+") "+((Opcije.viseGodina) ? " AND P1.GODINA=? " : "")+
        " AND P1.VRPROM='TI' AND P1.DPO>=? AND PS1.NOMENID=T.NOMENID ),0.00)KOLIZ, "+
        " T.KOL,0 CENA,0 VREDNOST "+
               " FROM "+
               " (SELECT PP.BROJ,PP.DATUM, COALESCE(S4.NOMENID,COALESCE(S3.NOMENID,COALESCE(S2.NOMENID,COALESCE(S1.NOMENID,S.NOMENID))))NOMENID,SUM(PP.KOL*"+
               "        COALESCE(S4.KOL*S3.KOL*S2.KOL*S1.KOL*S.KOL,COALESCE(S3.KOL*S2.KOL*S1.KOL*S.KOL,COALESCE(S2.KOL*S1.KOL*S.KOL,COALESCE(S1.KOL*S.KOL,S.KOL)))))KOL "+
               "        FROM proiz_plan AS PP "+
               "        LEFT OUTER JOIN sastav AS S ON PP.PROIZVODID=S.PROIZVODID AND PP.FAZAID=S.FAZAID "+
               "        LEFT OUTER JOIN sastav S1 ON S1.PROIZVODID=S.NOMENID and (S.NOMENID IN (SELECT ID FROM nomen N1 WHERE N1.ID=S.NOMENID AND N1.PROIZVOD='P' )) "+
               "        LEFT OUTER JOIN sastav S2 ON S2.PROIZVODID=S1.NOMENID and (S1.NOMENID IN (SELECT ID FROM nomen N2 WHERE N2.ID=S1.NOMENID AND N2.PROIZVOD='P')) "+
               "        LEFT OUTER JOIN sastav S3 ON S3.PROIZVODID=S2.NOMENID and (S2.NOMENID IN (SELECT ID FROM nomen N3 WHERE N3.ID=S2.NOMENID AND N3.PROIZVOD='P')) "+
               "        LEFT OUTER JOIN sastav S4 ON S4.PROIZVODID=S3.NOMENID and (S3.NOMENID IN (SELECT ID FROM nomen N4 WHERE N4.ID=S3.NOMENID AND N4.PROIZVOD='P'))"+
               "        WHERE  PP.SIFRAP= ? "+((Opcije.viseGodina) ? " AND PP.GODINA=? " : "")+
               "        AND PP.BROJ = ? "+
               "        GROUP BY 3)T "+
               " LEFT OUTER JOIN lager AS L ON L.SKLAID IN("+idSvihSkladistaMaterijala+") "+
               ((Opcije.viseGodina) ? " AND L.GODINA=? " : "")+
               " AND L.NOMENID=T.NOMENID "+
               " LEFT OUTER JOIN nomen AS N ON N.ID=T.NOMENID "+
               " GROUP BY 1,2 ORDER BY FAB_BROJ  ";

        CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);

        // For each article, the newest 'UL' movement fills KOLUL and DOKUL, the same way as in
        // upis.
        for (int i = 0; i < ctm.getRowCount(); i++) {
          ArrayList<Object> pom_params = new ArrayList<Object>();
          if (Opcije.viseGodina) pom_params.add(godina);

          pom_params.add(ctm.getIntAtCol(i, "NOMENID"));
          Double kol=0.0;
          String racun="";
          String pom_sql =
              " select P.GODINA,P.DOK,PS.KOL,P.RACUN FROM promet P "
              + "   left outer join promets PS on P.ID=PS.PROMETID WHERE P.VRPROM ='UL' " +
              (Opcije.viseGodina ? " AND P.GODINA=? " : "")
              + "  AND PS.NOMENID=? ORDER BY DPO DESC "
              + " LIMIT 1 ";
          CursorTableModel rs = DataCollector.vratiKursorZa(pom_sql,
              pom_params);
          if (!rs.isEmpty()) {
            kol = rs.getDoubleAtCol(0, "KOL");
            racun = rs.getStringAtCol(0, "RACUN");

          }

          // The key uses broj, not broj+j, so the requirements of every slot land in this plan's
          // lines.
          dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
          if(Opcije.viseGodina) {
            dodajUslov("GODINA",godina);
          }
          dodajUslov("BROJ",broj);
          dodajUslov("NOMENID",ctm.getIntAtCol(i, "NOMENID"));
          dodajUpis("DATUM",datum);
          dodajUpis("FAB_BROJ",ctm.getStringAtCol(i, "FAB_BROJ") );
          dodajUpis("NAZIV",ctm.getStringAtCol(i, "NAZIV") );
          // LAGER is stored as warehouse stock plus the 'TI' quantity since the plan date.
          dodajUpis("LAGER",ctm.getDoubleAtCol(i, "LAGER") + ctm.getDoubleAtCol(i, "KOLIZ") );
          dodajUpis("KOMPAK",ctm.getDoubleAtCol(i, "KOMPAK") );
          dodajUpis("DOKUL",racun);
          dodajUpis("KOLUL",kol);
          // Only the current slot's column is set: j 0 writes KOL1, j 9 writes KOL10.
          dodajUpis("KOL"+(j+1),ctm.getDoubleAtCol(i, "KOL") );
          insertTab("proiz_plan_narudzba");
        }
      }


      // Each KOLNk is the amount to order for slot k. It starts from stock (LAGER), adds the
      // orders already placed for slots 1..k-1 and subtracts their needs (KOL1..KOLk-1). If that
      // covers KOLk, the order is 0. Otherwise the shortfall is rounded up to a whole multiple of
      // KOMPAK, and a KOMPAK of 0 counts as 1. Example: LAGER 5, KOL1 12, KOMPAK 4 gives a
      // shortfall of 7; 7/4 rounded up gives 2, times 4 gives KOLN1 = 8. A shortfall of 8
      // gives 8. Each statement reads the KOLN columns set by the ones before it, so they must
      // run in this order. Each is limited to the rows of this plan.
      String uslovPlana = " WHERE SIFRAP=?"+(Opcije.viseGodina ? " AND GODINA=?" : "")+" AND BROJ=?";
      // The parameters follow the placeholders of uslovPlana and are shared by every statement
      // below.
      ArrayList<Object> paramsPlana = new ArrayList<Object>();
      paramsPlana.add(Procedure.sifra_preduzeca);
      if(Opcije.viseGodina) {
        paramsPlana.add(godina);
      }
      paramsPlana.add(broj);
      DataDoCode.izvrsiKod("UPDATE proiz_plan_narudzba SET KOLN1=IF(LAGER>=KOL1,0,CEIL((KOL1-LAGER)/IF(KOMPAK=0,1,KOMPAK))*IF(KOMPAK=0,1,KOMPAK))"+uslovPlana, paramsPlana);
      DataDoCode.izvrsiKod("UPDATE proiz_plan_narudzba SET KOLN2=IF(LAGER+KOLN1-KOL1>=KOL2,0,CEIL((KOL2-(LAGER+KOLN1-KOL1))/IF(KOMPAK=0,1,KOMPAK))*IF(KOMPAK=0,1,KOMPAK))"+uslovPlana, paramsPlana);
      DataDoCode.izvrsiKod("UPDATE proiz_plan_narudzba SET KOLN3=IF(LAGER+KOLN1+KOLN2-KOL1-KOL2>=KOL3,0,CEIL((KOL3-(LAGER+KOLN1+KOLN2-KOL1-KOL2))/IF(KOMPAK=0,1,KOMPAK))*IF(KOMPAK=0,1,KOMPAK))"+uslovPlana, paramsPlana);
      DataDoCode.izvrsiKod("UPDATE proiz_plan_narudzba SET KOLN4=IF(LAGER+KOLN1+KOLN2+KOLN3-KOL1-KOL2-KOL3>=KOL4,0,CEIL((KOL4-(LAGER+KOLN1+KOLN2+KOLN3-KOL1-KOL2-KOL3))/IF(KOMPAK=0,1,KOMPAK))*IF(KOMPAK=0,1,KOMPAK))"+uslovPlana, paramsPlana);
      DataDoCode.izvrsiKod("UPDATE proiz_plan_narudzba SET KOLN5=IF(LAGER+KOLN1+KOLN2+KOLN3+KOLN4-KOL1-KOL2-KOL3-KOL4>=KOL5,0,CEIL((KOL5-(LAGER+KOLN1+KOLN2+KOLN3+KOLN4-KOL1-KOL2-KOL3-KOL4))/IF(KOMPAK=0,1,KOMPAK))*IF(KOMPAK=0,1,KOMPAK))"+uslovPlana, paramsPlana);
      DataDoCode.izvrsiKod("UPDATE proiz_plan_narudzba SET KOLN6=IF(LAGER+KOLN1+KOLN2+KOLN3+KOLN4+KOLN5-KOL1-KOL2-KOL3-KOL4-KOL5>=KOL6,0,CEIL((KOL6-(LAGER+KOLN1+KOLN2+KOLN3+KOLN4+KOLN5-KOL1-KOL2-KOL3-KOL4-KOL5))/IF(KOMPAK=0,1,KOMPAK))*IF(KOMPAK=0,1,KOMPAK))"+uslovPlana, paramsPlana);
      DataDoCode.izvrsiKod("UPDATE proiz_plan_narudzba SET KOLN7=IF(LAGER+KOLN1+KOLN2+KOLN3+KOLN4+KOLN5+KOLN6-KOL1-KOL2-KOL3-KOL4-KOL5-KOL6>=KOL7,0,CEIL((KOL7-(LAGER+KOLN1+KOLN2+KOLN3+KOLN4+KOLN5+KOLN6-KOL1-KOL2-KOL3-KOL4-KOL5-KOL6))/IF(KOMPAK=0,1,KOMPAK))*IF(KOMPAK=0,1,KOMPAK))"+uslovPlana, paramsPlana);
      DataDoCode.izvrsiKod("UPDATE proiz_plan_narudzba SET KOLN8=IF(LAGER+KOLN1+KOLN2+KOLN3+KOLN4+KOLN5+KOLN6+KOLN7-KOL1-KOL2-KOL3-KOL4-KOL5-KOL6-KOL7>=KOL8,0,CEIL((KOL8-(LAGER+KOLN1+KOLN2+KOLN3+KOLN4+KOLN5+KOLN6+KOLN7-KOL1-KOL2-KOL3-KOL4-KOL5-KOL6-KOL7))/IF(KOMPAK=0,1,KOMPAK))*IF(KOMPAK=0,1,KOMPAK))"+uslovPlana, paramsPlana);
      DataDoCode.izvrsiKod("UPDATE proiz_plan_narudzba SET KOLN9=IF(LAGER+KOLN1+KOLN2+KOLN3+KOLN4+KOLN5+KOLN6+KOLN7+KOLN8-KOL1-KOL2-KOL3-KOL4-KOL5-KOL6-KOL7-KOL8>=KOL9,0,CEIL((KOL9-(LAGER+KOLN1+KOLN2+KOLN3+KOLN4+KOLN5+KOLN6+KOLN7+KOLN8-KOL1-KOL2-KOL3-KOL4-KOL5-KOL6-KOL7-KOL8))/IF(KOMPAK=0,1,KOMPAK))*IF(KOMPAK=0,1,KOMPAK))"+uslovPlana, paramsPlana);
      DataDoCode.izvrsiKod("UPDATE proiz_plan_narudzba SET KOLN10=IF(LAGER+KOLN1+KOLN2+KOLN3+KOLN4+KOLN5+KOLN6+KOLN7+KOLN8+KOLN9-KOL1-KOL2-KOL3-KOL4-KOL5-KOL6-KOL7-KOL8-KOL9>=KOL10,0,CEIL((KOL10-(LAGER+KOLN1+KOLN2+KOLN3+KOLN4+KOLN5+KOLN6+KOLN7+KOLN8+KOLN9-KOL1-KOL2-KOL3-KOL4-KOL5-KOL6-KOL7-KOL8-KOL9))/IF(KOMPAK=0,1,KOMPAK))*IF(KOMPAK=0,1,KOMPAK))"+uslovPlana, paramsPlana);
      DataDoCode.izvrsiKod("UPDATE proiz_plan_narudzba SET KOLN11=IF(LAGER+KOLN1+KOLN2+KOLN3+KOLN4+KOLN5+KOLN6+KOLN7+KOLN8+KOLN9+KOLN10-KOL1-KOL2-KOL3-KOL4-KOL5-KOL6-KOL7-KOL8-KOL9-KOL10>=KOL11,0,CEIL((KOL11-(LAGER+KOLN1+KOLN2+KOLN3+KOLN4+KOLN5+KOLN6+KOLN7+KOLN8+KOLN9+KOLN10-KOL1-KOL2-KOL3-KOL4-KOL5-KOL6-KOL7-KOL8-KOL9-KOL10))/IF(KOMPAK=0,1,KOMPAK))*IF(KOMPAK=0,1,KOMPAK))"+uslovPlana, paramsPlana);

      // Folds KOLN1 to KOLN3 into KOLN2 and moves each later slot down by one, leaving KOLN1 and
      // KOLN11 at 0. The assignments are evaluated left to right, so KOLN1 and KOLN3 are added
      // before they change. Example: KOLN1 8, KOLN2 0, KOLN3 4 gives KOLN2 12.
      DataDoCode.izvrsiKod("UPDATE proiz_plan_narudzba SET KOLN2=KOLN1+KOLN2+KOLN3, KOLN3=KOLN4, KOLN4=KOLN5, KOLN5=KOLN6, KOLN6=KOLN7, KOLN7=KOLN8, KOLN8=KOLN9,KOLN9=KOLN10,KOLN10=KOLN11,KOLN11=0,KOLN1=0 "+uslovPlana, paramsPlana);
      // Reloads the grid so the rebuilt lines appear.
      onShow();
    }

    // Exports lines with a non-zero quantity sum, ordered by FAB_BROJ. CIJENA is VALUTA_PRODCENA
    // of the article's newest 'UL' movement.
    if(aName.equalsIgnoreCase("Export")){
      try{
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Procedure.sifra_preduzeca);
        if(Opcije.viseGodina) {
          params.add(godina);
        }
        params.add(broj);
        String sql;
        sql= "select P.*,NO.OPIS2,NO.OPIS3,NO.OPIS4,N.KATBROJ,N.JM,(SELECT VALUTA_PRODCENA FROM promet,promets "+
             "where promet.id=promets.prometid and vrprom='UL' and promets.nomenid=P.NOMENID "+
             "ORDER BY DPO DESC LIMIT 1)CIJENA  "+
             "from proiz_plan_narudzba P "+
             " left outer join nomen N on N.ID=P.NOMENID "+
             " left outer join nomenopis NO on NO.NOMENID=P.NOMENID "+
             " where P.SIFRAP=? "
             +(Opcije.viseGodina ? " and P.GODINA=? " : "")+
             " and P.BROJ=?  "+
            " and koln1+koln2+koln3+koln4+koln5+koln6+koln7+koln8+koln9+koln10<>0 "+
             " order by P.FAB_BROJ ";
        CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);
        // Nine files, one for each slot shown on screen, KOLN2 to KOLN10.
        for(int j=0;j<9;j++){
          int b=0;
          // The file number uses the same wrap as the slot numbering. Example: broj 2010, j 0
          // gives T11; broj 2052, j 2 exceeds 2053, so b is 53 and the file is T2.
          if((broj+j)-b>2053){
               b=53;
          }

          // One file per slot, written in windows-1250 encoding.
          String filename = new File("c:/Narudzbe/T"+((broj-2000-b)+j+1)).getAbsolutePath();
          PrintWriter out = TextPrinter.createPrintWriter(filename, "windows-1250");
          // Each line holds '*'-separated fields, most padded and cut to a fixed width. FAB_BROJ
          // and KATBROJ are padded but not cut with substring. The dates are the plan date plus 2
          // days and plus 8+7j days, so j 1 gives plus 15. The quantity is KOLN(j+2), so file j 0
          // carries KOLN2, the column captioned T(broj-1999).
          for(int i=0; i<ctm.getRowCount();i++){
            //1
            out.print("02*85489492  *11*"+godina+"-000"+(broj-2000));
            //2
            out.print("*"+Util.formatDateYMD(Util.dateAddDays(datum,2)));
            //3
            out.print("*"+Util.formatDateYMD(Util.dateAddDays(datum,8+(j*7))));
            //4
            out.print("*978");
            //5
            out.print("*"+TextUtil.padRight(ctm.getStringAtCol(i,"FAB_BROJ"),20," "));
            //6
            out.print("*"+TextUtil.padRight(ctm.getStringAtCol(i,"NAZIV"),30," ").substring(0,30));
            //7
            out.print("*"+TextUtil.padRight(ctm.getStringAtCol(i,"JM"),5," ").substring(0,5));
            //8
            out.print("*"+TextUtil.padRight(ctm.getStringAtCol(i,"FAB_BROJ"),20," "));
            //9
            out.print("*"+TextUtil.padRight(ctm.getStringAtCol(i,"OPIS2"),10," ").substring(0,10));
            //10
            out.print("*"+TextUtil.padRight(ctm.getStringAtCol(i,"OPIS3"),2," ").substring(0,2));
            //11
            out.print("*"+TextUtil.padLeft(NumberUtil.formatNumber(ctm.getDoubleAtCol(i,"KOLN"+(j+2)),"##0.0000"),12," ").substring(0,12));
            //12
            out.print("*"+TextUtil.padLeft(NumberUtil.formatNumber(ctm.getDoubleAtCol(i,"CIJENA"),"##0.000000"),14," ").substring(0,14));
            //13
            out.print("*  0.000*  0.000*  0.000");
            //14
            out.print("*"+TextUtil.padLeft(NumberUtil.formatNumber(ctm.getDoubleAtCol(i,"CIJENA"),"##0.000000"),14," ").substring(0,14));
            //15
            out.print("*"+TextUtil.padRight(ctm.getStringAtCol(i,"OPIS4"),3," ").substring(0,3));
            //16
            out.print("*17.00");
            //17
            out.print("*"+TextUtil.padLeft(NumberUtil.formatNumber(ctm.getDoubleAtCol(i,"CIJENA")*1.17,"##0.000000"),14," ").substring(0,14));
            //18
            out.print("*"+Util.formatDateYMD(Util.dateAddDays(datum,8+(j*7))));
            //19
            out.print("*                              *      0.0000*      0.0000*      0.0000*      0.0000*      0.0000");
            //20
            out.print("*"+TextUtil.padRight(ctm.getStringAtCol(i,"KATBROJ"),30," "));
            //End line
            out.println("*");
          }
          // Each file is closed before the next slot's file is opened.
          out.flush();
          out.close();
        }
        }catch(Exception e){
          // Any failure ends the export, so the remaining files are not written. The error is
          // printed and shown to the user.
          e.printStackTrace();
          SwingUtil.prikaziNeispravanUnos(this,"Greška pri izvozu: "+e.getMessage());
        }
      }
  }
}
