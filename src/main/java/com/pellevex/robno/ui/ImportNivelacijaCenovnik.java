/*
 * Lets the user pick an Excel price list, loads its rows into a table with each article's current
 * price and stock in the chosen warehouse, and then records the new prices. saEkrana copies the
 * warehouse code and file path into fields. unosIspravanDo resolves the warehouse to sklaid and,
 * when run for txtRadiFokusa, rebuilds pom_kartica from the file. printPressed handles the
 * file-chooser button and the "upisCijena" button. That button writes an NI document in promet and
 * promets for rows whose price changed and that have stock, and stores prices through
 * Procedure.upisCena. pom_kartica, sklaid and godina are shared between loading and writing, so
 * the file must be loaded before prices are written.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.XlsRead;
import com.pellevex.basetools.ui.XlsxRead;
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
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Builds on IzvjestajMrezaFrame, filling in its layout hooks, table setup and button handling; the
 * west and east layout hooks stay empty.
 */
public class ImportNivelacijaCenovnik extends IzvjestajMrezaFrame{

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtNI_Dok;

  private JTextField txtLokacija;
  private JTextField txtSifras;
  private JTextField txtSifrasNatpis;
  /**
   * Transparent field placed after the warehouse fields with a ProveraUnosaListener attached; a
   * check made for this control is what loads the file.
   */
  private JTextField txtRadiFokusa;
  
  /**
   * Path of the chosen file, refreshed from txtLokacija by saEkrana.
   */
  private String lokacija = "";
  
  /**
   * Business year taken from Procedure.godina_preduzeca; it is added to conditions only when
   * Opcije.viseGodina is set.
   */
  private int godina = 0;
  /**
   * Warehouse code typed by the user; 0 when the field is empty or not a number.
   */
  private int sifras = 0;
  /**
   * Database ID of the warehouse found by SIFRAP and SIFRA, 0 if none matched.
   */
  private int sklaid = 0;
  
  /**
   * Rows of the imported file, with the columns listed in unosIspravanDo; shown in tblSpisak and
   * read again when prices are written.
   */
  CursorTableModel pom_kartica = new CursorTableModel();
  
  JLabel lblNaziv ;
  JLabel lblArtikal ;

  public ImportNivelacijaCenovnik (Application aApp){
    super(aApp);
    setTitle("Import "+Nazivi.cjenovnika(false));
    godina = Procedure.godina_preduzeca;
    // Called with txtSifras, the check only copies screen values into fields and returns true, so
    // nothing is validated or loaded yet.
    unosIspravanDo(txtSifras);
    pom_kartica= new CursorTableModel();
    tblSpisak.setModel(pom_kartica);
    pack();
  }

  protected void initComponents() {
	  txtLokacija = SwingUtil.createSelectAllTextField(435, true);
	  txtLokacija.setDocument(new StringDocument( 200));
	  
	  txtSifras = SwingUtil.createSelectAllTextField(35,true, 4);
	  txtSifras.addFocusListener(new ProveraUnosaListener(this));
	  txtSifras.setDocument(new NumberDocument( 3 ));
	  txtSifrasNatpis = SwingUtil.createReadOnlyTextField(400);
	  // Looks up NAZIV in SKLA by SIFRA and shows it in the read-only field next to the code.
	  txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA","NAZIV"));
	  txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
	  
	  txtRadiFokusa = SwingUtil.createTransparentSelectAllTextField(-1);
	  txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
	  
	  txtNI_Dok = SwingUtil.createReadOnlyTextField(50, 4);
  }

  @Override
  protected void layoutComponentsWest(Container aContainer) {
    
  }

  @Override
  protected void layoutComponentsEast(Container aContainer) {

  }

 
  @Override
  public void printPressed(Component aControl, String aName, String aReport) {
    // The file-chooser button returns here without running the checks below; backslashes in the
    // chosen path become forward slashes, e.g. C:\x\c.xls is stored as C:/x/c.xls.
    if (aReport.equalsIgnoreCase("izbor")) {
      IzborFajlaDialog ifd= new IzborFajlaDialog(application.getMainFrame(), lokacija, false);
      if (ifd.execute()) {
        txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
        SwingUtil.setFocusTo(txtSifras, true);
      }
      return;
    }

    // Requires a warehouse code that exists; otherwise a message is shown and nothing is written.
    if(!unosIspravanDo(aControl)) return;
    
    double zalihe, maloprodajna, ni_stara;
    double ni_razlika, ni_kol, ni_nabcen, ni_iznos_razlike;
    double  pdv, ni_izpdv, ni_pdv;
    int porezid, ni_brojDokumenta, promid_niv, rbr;
    CursorTableModel rs;
    
    //idi na skladiste 
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifras);
    rs = readTab("skla");
    // Looked up again here, since unosIspravanDo returns before its own lookup when it is called
    // for txtSifras.
    sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    
    if (aReport.equalsIgnoreCase("upisCijena")) {
      //Upis niv po k.
      ArrayList<Object> paramsDok = new ArrayList<Object>();
      // The parameters go in the order of the placeholders in the where clause: SKLAID, then
      // GODINA only in multi-year mode, then VRPROM.
      paramsDok.add(sklaid);
      if(Opcije.viseGodina) paramsDok.add( godina);
      paramsDok.add( "NI" );
      ni_brojDokumenta = PrviSlobodanBrojListener.pronadji(0, txtNI_Dok, "PROMET", "DOK", " where  SKLAID=? "+(Opcije.viseGodina ?" AND GODINA=? " : "")+" AND  VRPROM=? ", paramsDok);
      // A document number of 0 ends the action before any row is written.
      if (ni_brojDokumenta == 0)  return;
      
      // rbr counts only the rows that get an NI item, so it has no gaps even when file rows are
      // skipped.
      rbr = 0;
      for (int i = 0; i < pom_kartica.getRowCount(); i++) {
        zalihe =  pom_kartica.getDoubleAtCol(i, "KOL");
        maloprodajna =  pom_kartica.getDoubleAtCol(i, "VPC");
        ni_stara = pom_kartica.getDoubleAtCol(i, "STARA");
          
        // An item is written only when the new price differs from the stored one and the stock is
        // non-zero; the prices are compared exactly as doubles.
        if (maloprodajna != ni_stara && zalihe != 0) {
          // For KOL 4, VPC 12.50 and STARA 10.00 the difference is 2.50 and the rounded amount
          // below is 10.00.
          ni_razlika = maloprodajna - ni_stara;
          ni_kol = zalihe;
          ni_nabcen = maloprodajna;
            
          //da li je u pdv podrucju ??
          dodajUslov("ID", pom_kartica.getIntAtCol(i, "NOMENID"));
          // The article's tax ID comes from nomen and its rate from porez; a missing row gives 0
          // for either.
          rs = readTab("nomen");
          porezid = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;
          
          dodajUslov("ID", porezid);
          rs = readTab("porez");
          pdv = !rs.isEmpty() ? rs.getDoubleAtCol("PROCENAT") : 0;
          
          boolean sklaMaloprodaja=false;
          
          ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);
          ni_izpdv = ( Procedure.pdv_preduzeca && sklaMaloprodaja) ? NumberUtil.round(ni_iznos_razlike * pdv / (100+pdv), 2) : 0;
          ni_pdv = (Procedure.pdv_preduzeca && sklaMaloprodaja) ? pdv : 0;

          dodajUslov("SKLAID", sklaid);
          if(Opcije.viseGodina) dodajUslov("GODINA", godina);
          dodajUslov("VRPROM", "NI");
          dodajUslov("DOK", ni_brojDokumenta);
          dodajUslov("PRSID", 0);
          dodajUpis("DPO", new Date());
          boolean result = insertTab("promet");
          // If the header insert fails the method returns with no message, and items and prices
          // already written for earlier rows remain.
          if (!result)  return;

          // find promid
          dodajUslov("SKLAID", sklaid);
          if(Opcije.viseGodina) dodajUslov("GODINA", godina);
          dodajUslov("VRPROM", "NI");
          dodajUslov("DOK", ni_brojDokumenta);
          dodajUslov("PRSID", 0);
          // The header ID is read back with the same key conditions used for the insert.
          rs = findCol("promet", "ID");
          promid_niv = rs.getIntAtCol("ID");
            
          rbr = rbr + 1;

          dodajUslov("PROMETID", promid_niv);
          dodajUslov("RBR", rbr);
          rs = findCol("promets", "RBR");
          // The item is inserted only if no item with this PROMETID and RBR exists yet.
          if(rs.isEmpty()){
              dodajUslov("PROMETID", promid_niv);
              dodajUslov("RBR", rbr);
              dodajUpis("NOMENID", pom_kartica.getIntAtCol(i, "NOMENID"));
              dodajUpis("KOL", ni_kol);
              dodajUpis("STARA", ni_stara);
              dodajUpis("NABCEN", ni_nabcen);
              // MALCEN holds the price difference, not the new price, and both amount columns get
              // the same rounded total.
              dodajUpis("MALCEN", ni_razlika);
              dodajUpis("IZNMALD", ni_iznos_razlike);
              dodajUpis("IZND", ni_iznos_razlike);
              dodajUpis("POREZID", porezid);
              dodajUpis("PDV", ni_pdv);
              dodajUpis("IZPDV", ni_izpdv);
              result = insertTab("promets");
          }
        }
        // Prices are stored for every row whose price changed or that has a positive NABAVNA, even
        // when stock is zero and no NI item was written.
        if (maloprodajna != ni_stara || pom_kartica.getDoubleAtCol(i, "NABAVNA") >0 ) {
          Procedure.upisCena(pom_kartica.getIntAtCol(i, "NOMENID"), sklaid, godina, "V",0,maloprodajna, pom_kartica.getDoubleAtCol(i, "NABAVNA") );
        }
      }
      SwingUtil.prikaziObavjestenje(this, "Zavr\u0161eno!");
      return;
    } 
    
    ArrayList<Object> params = new ArrayList<Object>();
    params.add( Procedure.sifra_preduzeca);
    if(sklaid != 0) params.add(sklaid);
    if(Opcije.viseGodina) params.add( godina);
    // Any other report name is passed on to the parent frame's handling.
    super.printPressed(aControl, aName, aReport);
  }
  
  
  @Override
  protected void configureTable() {
    // Before a file has been loaded the model has no columns, so only the parent's setup runs.
    if (pom_kartica.getColumnCount() != 0) {
      tblSpisak.setModel(pom_kartica);
      // Row height follows the scale Procedure.fh, e.g. 25 at a factor of 1.2 becomes 30.
      tblSpisak.setRowHeight((int)(25 * Procedure.fh));
      
      SwingUtil.setColumn(this.tblSpisak, "RBR", 40, 50, 55);
      SwingUtil.setColumn(this.tblSpisak, "SIFRA", 80, 85, 95);
      SwingUtil.setColumn(this.tblSpisak, "NAZIV", 100, 500, 650);
      SwingUtil.setColumn(this.tblSpisak, "FAB_BROJ", 60, 100, 160);
      SwingUtil.setColumn(this.tblSpisak, "JM", 40, 45, 50);
      SwingUtil.setColumn(this.tblSpisak, "NABAVNA", 80, 100, 150);
      SwingUtil.setColumn(this.tblSpisak, "VPC", 80, 100, 150);
      SwingUtil.setColumn(this.tblSpisak, "KOL", 80, 100, 150);
      SwingUtil.setColumn(this.tblSpisak, "STARA", 80, 100, 150);
      // NOMENID gets zero widths so it stays in the model for the write step but takes no visible
      // space.
      SwingUtil.setColumn(this.tblSpisak, "NOMENID", 0, 0, 0);
    }
    
    super.configureTable();
  }

  @Override
  public void saEkrana() {
    sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
    lokacija = txtLokacija.getText().trim();
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Any action only refreshes the fields from the screen, since the check for txtSifras returns
    // right after saEkrana.
    unosIspravanDo(txtSifras);
  }

  @Override
  public boolean unosIspravanDo(Component aControl) {
    CursorTableModel rs;
    boolean result;
    double prodcena, kol;
    // Fields are refreshed first so every check works on what is currently typed.
    saEkrana();
      
    //idi na skladiste
    if (aControl == txtSifras) return true;
    // For every control but txtSifras, a code of 0 or one not found in SKLA for this company stops
    // the check and returns focus to the code field.
    if (sifras == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
      SwingUtil.setFocusTo(txtSifras, true);
      return false;
    }
    
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifras);
    rs = readTab("skla");
    result = !rs.isEmpty();
    sklaid = result ? rs.getIntAtCol("ID") : 0;
    if (!result) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
      SwingUtil.setFocusTo(txtSifras, true);
      return false;
    }
    
    // ucitavanje stavki iz izabranog fajla
    if (aControl == txtRadiFokusa) {
      File fileIzvod = new File(lokacija);

      // Each load starts from a new model with these ten columns, so rows of an earlier file are
      // dropped.
      Vector<String> kolone = new Vector<String>();
      kolone.add("RBR");
      kolone.add("SIFRA");
      kolone.add("FAB_BROJ");
      kolone.add("NAZIV");
      kolone.add("JM");
      kolone.add("KOL");
      kolone.add("NABAVNA");
      kolone.add("VPC");
      kolone.add("STARA");
      kolone.add("NOMENID");

      pom_kartica = new CursorTableModel(kolone);

      // A missing or empty file leaves the table with columns but no rows.
      if (fileIzvod.exists() && fileIzvod.length() > 0) {
        fileIzvod.setExecutable(true);
        fileIzvod.setWritable(true);
        // The check ignores letter case, and any name not ending in "xlsx" is read as XLS.
        if (lokacija.toLowerCase().endsWith("xlsx")) {
          // The reader is given pom_kartica and not kept; the loop below works on the rows it
          // leaves there.
          @SuppressWarnings("unused")
          XlsxRead citajXlsx = new XlsxRead(lokacija, pom_kartica, 1, -1, 0, 9);
        } else {
          @SuppressWarnings("unused")
          XlsRead citajXls = new XlsRead(lokacija, pom_kartica, 1, -1, 0, 9);
        }

        for (int i = 0; i < pom_kartica.getRowCount(); i++) {
          // Cells are read as doubles, so RBR and SIFRA are cut to int, e.g. 17.0 becomes 17, and
          // VPC is rounded to three decimals, e.g. 12.3456 becomes 12.346.
          pom_kartica.setValueAt((int) pom_kartica.getDoubleAtCol(i, "RBR"), i, "RBR");
          pom_kartica.setValueAt((int) pom_kartica.getDoubleAtCol(i, "SIFRA"), i, "SIFRA");
          pom_kartica.setValueAt(pom_kartica.getDoubleAtCol(i, "KOL"), i, "KOL");
          pom_kartica.setValueAt(pom_kartica.getDoubleAtCol(i, "NABAVNA"), i, "NABAVNA");
          pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "VPC"),3), i, "VPC");
          
          // The article is matched by FAB_BROJ, not by SIFRA.
          int nomenid = Procedure.nadjiNomenId(pom_kartica.getStringAtCol(i, "FAB_BROJ"));
          pom_kartica.setValueAt(nomenid, i, "NOMENID");
         
          // trenutna cena artikla
          dodajUslov("SKLAID", sklaid);
          if(Opcije.viseGodina) dodajUslov("GODINA", godina);
          dodajUslov("NOMENID", nomenid);
          // STARA from the file is replaced by the PRODCENA stored in cenovnik for this warehouse,
          // or 0 if there is none.
          CursorTableModel rs1 = findCol("cenovnik", "PRODCENA");
          prodcena = !rs1.isEmpty() ? rs1.getDoubleAtCol("PRODCENA") : 0;
          pom_kartica.setValueAt(prodcena, i, "STARA");

          // lager
          dodajUslov("SKLAID", sklaid);
          if(Opcije.viseGodina) dodajUslov("GODINA", godina);
          dodajUslov("NOMENID", nomenid);
          // KOL from the file is replaced by the stock in lager, computed as KOLUL-KOLIZ, or 0
          // when the article has no lager row.
          rs1 = findCol("lager", "KOLUL-KOLIZ AS KOL");
          kol = !rs1.isEmpty() ? rs1.getDoubleAtCol("KOL") : 0;
          pom_kartica.setValueAt(kol, i, "KOL");
        }
      }
      // Installs the new model in the table and sizes its columns.
      configureTable();
      return true;
    }
    return true;
  }

  @Override
  protected void layoutComponentsCenter(Container container) {

    JPanel panelPolja = createGridPane(2,1);
    
    JPanel red = createFlowPane();
    red.add(SwingUtil.createJLabel("Lokacija:", 57));
    red.add(txtLokacija);
    // The path field starts with Opcije.lprenos each time the layout is built.
    txtLokacija.setText(Opcije.lprenos);
    red.add(createButton(
        new IconDoAction(this, "", "izbor", "osnova/open16.png")));
    panelPolja.add(red);
    
    red = createFlowPane();
    red.add(SwingUtil.createJLabel("Skladiste:", 57));
    red.add(txtSifras);
    red.add(txtSifrasNatpis);
    // Placed after the warehouse fields so that moving on from them reaches this field.
    red.add(txtRadiFokusa);
    
    panelPolja.add(red);
    
    container.add(panelPolja);
  }
  
  @Override
  protected void layoutComponentsSaldo(Container container) {
    JPanel red = createFlowPane();
    
    // This button sends the report name upisCijena to printPressed.
    red.add(createButton(
        new IzvStampaPodatakaAction(this, 
	            "Upis " + Nazivi.cijena(false),  "upisCijena" )));
    red.add(SwingUtil.createJLabel("", 750, 22, Color.red));
    container.add(red);
  }

}
