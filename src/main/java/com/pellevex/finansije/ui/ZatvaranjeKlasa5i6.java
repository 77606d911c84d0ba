/*
 * A Swing form sums the debit-minus-credit balance per account for the company (and for the year
 * when Opcije.viseGodina is on), for accounts whose KONTO starts with 5 or 6. It then posts one
 * offsetting row per nonzero balance into an empty order in table nal. The "Prikaži" action loads
 * the balances into pom_kartica and shows them in the grid. Other print actions post those rows,
 * so a load must come first. saEkrana copies the text fields into vrsta, nalog, datn and datd,
 * which the checks and the posting then read. Each posting attempt that reaches the write loop
 * logs a status row to kontrola_prenos.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.finansije.event.KeyListeners;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

//=============================================================================
public class ZatvaranjeKlasa5i6 extends IzvjestajMrezaFrame {

  private static final long serialVersionUID = 3461800109820739575L;
  /**
   * Order number and order type read from the screen; 0 means not entered, and unosIspravanDo
   * rejects that.
   */
  private int nalog=0;
  private int vrsta=0;
  /**
   * Set from Procedure.godina_preduzeca in the constructor and used as a query value only when
   * Opcije.viseGodina is on.
   */
  private int godina=0;
  /**
   * datn and datd are parsed from the same txtDatn text, so they always carry the same date;
   * printPressed refuses to post while datn is null.
   */
  private Date datn=null;
  private Date datd=null;
  private JTextField txtVrsta;
  private JTextField txtVrstaNatpis;
  private JTextField txtNalog;
  private JTextField txtRbr;
  private JTextField txtDatn;
  /**
   * Holds the balance rows; the Prikaži query replaces it, and posting reads its KONTID and SALDO
   * columns row by row.
   */
  private CursorTableModel pom_kartica;

  //---------------------------------------------------------------------------
  public ZatvaranjeKlasa5i6(Application aApp) {
    // Height grows with Procedure.fh; for example, fh 1.0 gives 200+130 = 330.
    super(aApp, 280, 200+(int)(130*Procedure.fh));
    setTitle("Zatvaranje klasa 5 i 6");
    godina=Procedure.godina_preduzeca;
    pack();
  }

  //---------------------------------------------------------------------------
  protected void initComponents() {
    pom_kartica = new CursorTableModel();
    //txtVrsta---------------------------------------------------------------
    txtVrsta = SwingUtil.createSelectAllTextField(30,true,SwingConstants.RIGHT,16);
    txtVrsta.setDocument(new NumberDocument(3));
    txtVrsta.addFocusListener(new ProveraUnosaListener(this));
    //txtVrstaNatpis---------------------------------------------------------
    txtVrstaNatpis=SwingUtil.createReadOnlyTextField(170,Color.black,16);
    txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta,txtVrstaNatpis, "DOK", "VRSTAD", "OPISD"));
    txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta, application));
    //txtNalog------------------------------------------------------------
    txtNalog = SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT,16);
    txtNalog.setDocument(new NumberDocument(9));
    txtNalog.addFocusListener(new ProveraUnosaListener(this));
    //txtDatn------------------------------------------------------------
    txtDatn = SwingUtil.createSelectAllTextField(95,true,SwingConstants.LEFT,16);
    txtDatn.setDocument(new DateDocument());
    txtDatn.addFocusListener(new ProveraUnosaListener(this));
    txtDatn.addFocusListener(new SviPodaciZaSifruListener(this));
    //txtRbr------------------------------------------------------------
    txtRbr = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT,16);
    txtRbr.setDocument(new NumberDocument(6));
    txtRbr.addFocusListener(new ProveraUnosaListener(this));
  }

  //---------------------------------------------------------------------------
  protected void layoutComponentsEast(Container aContainer) {
    JPanel content = createGridPane(0, 1);
    content.add(createButton(new DoActionMreza(this, "Prikaži",       "prikazi")));
    aContainer.add(content);
  }

  //---------------------------------------------------------------------------
  protected void layoutComponentsSaldo(Container aContainer) {
    JPanel row = createFlowPane();
    row.add(createButton(new DoActionMreza(this, "Knjiženje", "knjizenje")));
    row.add(SwingUtil.createJLabel(" ", 570));
    aContainer.add(row);
  }

  //---------------------------------------------------------------------------
  protected void layoutComponentsWest(Container aContainer) {
  }

  //---------------------------------------------------------------------------
  protected void layoutComponentsCenter(Container aContainer) {
    JPanel content = createGridPane(0, 1);
    JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("Vrsta:", 130));
    row.add(txtVrsta);row.add(txtVrstaNatpis);
    row.add(SwingUtil.createJLabel("Nalog:", 40));
    row.add(txtNalog);
    row.add(SwingUtil.createJLabel("Datum:", 40));
    row.add(txtDatn);
    content.add(row);
    aContainer.add(content);
  }

  //---------------------------------------------------------------------------
  public  boolean unosIspravanDo(Component aControl) {
    // Fields are refreshed first so the checks see the current text rather than values from an
    // earlier read.
    saEkrana();
    // Checks cascade in field order: leaving txtVrsta needs nothing, leaving txtNalog needs a
    // type, and any later control or null needs both type and order number.
    if(aControl==txtVrsta) return true;
    if(vrsta==0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu naloga!");
      SwingUtil.setFocusTo(txtVrsta, true);
      return false;
    }
    if(aControl==txtNalog) return true;
    if(nalog==0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite broj naloga!");
      SwingUtil.setFocusTo(txtNalog, true);
      return false;
    }
    if(aControl==txtDatn) return true;
    return true;
  }
  //---------------------------------------------------------------------------
  public void saEkrana() {
    vrsta=NumberUtil.strToIntDef(txtVrsta.getText(),0);
    nalog=NumberUtil.strToIntDef(txtNalog.getText(),0);
    datn=Util.strToDate(txtDatn.getText().trim()); 
    datd=Util.strToDate(txtDatn.getText().trim()); 
  }
  
  //---------------------------------------------------------------------------
  @Override
  public void naEkran() {
  }

  //---------------------------------------------------------------------------
  public boolean citanje() {
    return false;
  }

  //--------------------------------------------------------------------------
  public boolean upis() {
    return false;
  }

  //---------------------------------------------------------------------------
  public boolean brisanje() {
    return false;
  }

  //---------------------------------------------------------------------------
  @Override
  public void printPressed(Component aControl, String aName, String aReport) {
    // Passing null runs the whole chain, so both loading and posting require a type and an order
    // number.
    if(!unosIspravanDo(null)) return;

    if(aName.equalsIgnoreCase("Prikaži")) {
      if(!unosIspravanDo(aControl)) return;
      saEkrana();
      ArrayList<Object> params = new ArrayList<Object>();
      params.add(Procedure.sifra_preduzeca);
      // Parameters must follow the placeholder order: SIFRA first, then GODINA only when the year
      // condition is appended below.
      if(Opcije.viseGodina)params.add(godina);
      // Balance is SUM(DUGUJE-POTRAZ) per account; debits of 1000 and credits of 300 give SALDO
      // 700, and HAVING drops accounts whose balance is exactly zero.
      String sql=new StringBuilder("SELECT N.KONTID,K.KONTO,K.NAZ,SUM(DUGUJE-POTRAZ)SALDO  FROM nal N ")
      .append(" left outer join kont K on N.KONTID=K.ID ")
      .append(" WHERE N.SIFRA=?   ").append(Opcije.viseGodina?" AND N.GODINA=? ":"")
      .append(" AND LEFT(K.KONTO,1) IN (5,6) GROUP BY 2,1 HAVING SALDO<>0 ")
      .toString();
      pom_kartica = DataCollector.vratiKursorZa(sql,params);
      configureTable();
      return;
    }
    
    // Posting works only from balances loaded by Prikaži, not from a fresh query.
    if(pom_kartica.isEmpty()) {
      SwingUtil.prikaziNeispravanUnos(this, "UČITAJTE PODATKE!");
      SwingUtil.setFocusTo(txtDatn, true);
      return;
    }
    
    
    if(datn==null) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite datum!");
      SwingUtil.setFocusTo(txtDatn, true);
      return;
    }

    // These conditions pick the target order; its highest RED decides whether it already holds
    // rows.
    dodajUslov("SIFRA", Procedure.sifra_preduzeca);
    if(Opcije.viseGodina)dodajUslov("GODINA", godina);
    if(Opcije.fin_vk)dodajUslov("VRSTA", vrsta);
    dodajUslov("NALOG", nalog);

    CursorTableModel rs=findCol("nal", "max(RED)RED");
    int rbr_max = (!rs.isEmpty())? rs.getIntAtCol("RED") : 0;
    // With no rows on the order, rbr_max is 0 and posting starts at RED 1; an existing RED 3 gives
    // 4, and the order is rejected.
    int nalog_redw=rbr_max+1;
    // knjizenje je dozvoljeno samo na prazan nalog
    if(nalog_redw>1){
      SwingUtil.prikaziNeispravanUnos(this, "Nalog je zauzet!");
      SwingUtil.setFocusTo(txtNalog, true);
      return;
    }
    
    // Each balance row becomes one new nal row, with RED counting up from 1.
    for (int i = 0; i < pom_kartica.getRowCount();i++) {
      // Date.getMonth is zero-based, so a March date looks up SIFRA 3 in mesec; mesecidw is 0 when
      // no month row matches.
      dodajUslov("SIFRA", datn.getMonth()+1);
      rs=readTab("mesec");
      int mesecidw = (!rs.isEmpty())? rs.getIntAtCol("ID") : 0;
      
      // Key conditions are rebuilt on every pass. With fin_vk on, VRSTA is part of the key;
      // otherwise it is written as a plain value.
      dodajUslov("SIFRA", Procedure.sifra_preduzeca);
      if(Opcije.viseGodina)dodajUslov("GODINA", godina);
      if(Opcije.fin_vk)dodajUslov("VRSTA", vrsta);
      dodajUslov("NALOG", nalog);
      dodajUslov("RED", nalog_redw);
      if(!Opcije.fin_vk) dodajUpis("VRSTA",vrsta);
      dodajUpis("DATD",datd);
      dodajUpis("DATN",datn);
      dodajUpis("KOMTID",0);
      dodajUpis("OPIS","ZATVARANJE PRIHODA I RASHODA");
      dodajUpis("KONTID",pom_kartica.getIntAtCol(i, "KONTID"));
      // The sign is reversed to cancel the balance: SALDO 700 is written as POTRAZ 700 and DUGUJE
      // 0, while SALDO -250 is written as DUGUJE 250 and POTRAZ 0.
      dodajUpis("DUGUJE", (pom_kartica.getDoubleAtCol(i, "SALDO")<0)? pom_kartica.getDoubleAtCol(i, "SALDO")*-1:0);
      dodajUpis("POTRAZ", (pom_kartica.getDoubleAtCol(i, "SALDO")>0)? pom_kartica.getDoubleAtCol(i, "SALDO"):0);
      dodajUpis("VALUTA",datn);
      dodajUpis("RACUN"," ");
      dodajUpis("UFIF","");
      dodajUpis("ORGID",0);
      dodajUpis("MESECID",mesecidw);
      dodajUpis("PDV_DOD","X");
      dodajUpis("SIFKOR", Procedure.sifra_korisnika );

      // The loop stops at the first failed insert and logs status N; rows inserted before it are
      // not removed here.
      Boolean result=insertTab("nal");
      if(result!=true) {
    	SwingUtil.prikaziNeispravanUnos(this, "Nije završeno knjiženje! Provjerite podatke!");
        SwingUtil.setFocusTo(txtDatn, true);
        upisKontrola(false);//upis kontrola
        return;
      }
    
      // RED advances only after a successful insert, so the rows on the order stay consecutive.
      nalog_redw++;
    
    }
    
    // Reached only when every balance row was inserted, so status D is logged.
    upisKontrola(true);//upis kontrola
  }

//---------------------------------------------------------------------------
  @Override
  protected void configureTable() {
    // The columns are configured only when a query has returned columns; the KONTID widths of 0
    // keep it out of view while still letting posting read it.
    if(pom_kartica.getColumnCount()!=0) {
      getTable().setModel(pom_kartica);
      SwingUtil.setColumn(tblSpisak,"KONTID",  	  0,0,0);
      SwingUtil.setColumn(tblSpisak,"KONTO",  	 25,75,125);
      SwingUtil.setColumn(tblSpisak,"NAZ",  	 125,275,425);
      SwingUtil.setColumn(tblSpisak,"SALDO",  	 75,125,175);
    }
    super.configureTable();
  }

//---------------------------------------------------------------------------
  public void onItemSelect(int row, int column, boolean editMode) {
    if (editMode) {
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      Clipboard clipboard = toolkit.getSystemClipboard();
      //S: Copy
      StringSelection strSel = new StringSelection(pom_kartica.getStringAtCol(row, "ARTIKLI"));
      clipboard.setContents(strSel, null);
    }
  }
  
  /**
   * Writes one audit row to kontrola_prenos with the order type, the order number, the user, the
   * computer, the current time and USPELO set to D or N.
   */
  private void upisKontrola(boolean aStatus){
    //upis u tab kontrola_prenos
    dodajUpis("OZNAKA","ZATVARANJE 5 I 6");
    dodajUpis("APLIKACIJA","FIK");
    dodajUpis("KORISNIK",Procedure.kor_javna);
    dodajUpis("RACUNAR",Procedure.computername);
    dodajUpis("VREME", new Date());
    dodajUpis("SKLAID", vrsta); //vrsta dok
    dodajUpis("LOKACIJA","Nalog "+nalog);//nalog
    dodajUpis("VRPROM","FF");//vrste prometa
    dodajUpis("USPELO",(aStatus)?"D":"N");//status
    dodajUpis("BROJDOK",0);
    insertTab("kontrola_prenos",false);
  }
  

  //---------------------------------------------------------------------------
  public void onClose() {
  }
}
//=============================================================================
