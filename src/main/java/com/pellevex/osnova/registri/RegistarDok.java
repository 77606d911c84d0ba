/*
 * Edits the "dok" table of document kinds (code VRSTAD, name OPISD, short name SKRNAZ, KUF/KIF
 * kind UFIF) inside a RegistarFrame form. The base frame calls these hooks. saEkrana copies the
 * text fields into the private fields. citanje loads them from the database. naEkran puts them
 * back on screen. upis and brisanje write them through the dodajUslov/dodajUpis builders.
 * unosIspravanDo validates the fields in screen order up to a given control. The list table shows
 * SQL_LIST and is re-queried after every successful action.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarDok
  extends RegistarFrame
{
  private static final long serialVersionUID = -4255821557716224068L;
  /**
   * The aliases 'Sifra' and 'Naziv' are the column names configureTable looks up, so they must
   * stay in step with it; onShow repeats this query text inline.
   */
  public static final String SQL_LIST = "select VRSTAD as 'Sifra', OPISD as 'Naziv' from dok order by VRSTAD";
  public static final String SQL_REPORT = "select VRSTAD, OPISD from dok order by VRSTAD";
  /**
   * These fields hold one row of dok. saEkrana fills them from the screen and citanje fills them
   * from the database; naEkran and upis read them.
   */
  private int sifra = 0;
  private String naziv = "";
  private String skrnaz = "";
  private String ufif = "";
  private JTextField txtSifra;
  private JTextField txtNaziv;
  private JTextField txtSlobodnaSifra;
  private JTextField txtSkrnaz;
  private JTextField txtUfif;
  private DBTableModel mdlSpisak;
  
  public RegistarDok(Application aApp)
  {
    super(aApp);
    setTitle("Registar dokumenata");
    
    this.mdlSpisak = new DBTableModel();
    getTable().setModel(this.mdlSpisak);
    
    pack();
    SwingUtil.setFocusTo(this.txtSifra, true);
  }
  
  protected void initComponents()
  {
    this.txtSifra = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
    // Several ProveraUnosaListener instances share this frame, so every field's focus change goes
    // through unosIspravanDo with that field as the control.
    this.txtSifra.addFocusListener(new ProveraUnosaListener(this));
    this.txtSifra.setDocument(new NumberDocument(3));
    
    this.txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(224);
    // Given table DOK and column VRSTAD, this listener writes into the read-only field beside the
    // code.
    this.txtSifra.addFocusListener(new PrviSlobodanBrojListener(this.txtSifra, this.txtSlobodnaSifra, "DOK", "VRSTAD"));
    
    this.txtNaziv = SwingUtil.createSelectAllTextField(260, true);
    this.txtNaziv.addFocusListener(new ProveraUnosaListener(this));
    this.txtNaziv.setDocument(new StringDocument(30));
    // This is the listener that onItemSelect triggers directly through odreagujZa when a list row
    // is picked outside edit mode.
    this.txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
    
    this.txtSkrnaz = SwingUtil.createSelectAllTextField(260, true);
    this.txtSkrnaz.addFocusListener(new ProveraUnosaListener(this));
    this.txtSkrnaz.setDocument(new StringDocument(10));
    
    this.txtUfif = SwingUtil.createSelectAllTextField(50, true);
    this.txtUfif.addFocusListener(new ProveraUnosaListener(this));
    this.txtUfif.setDocument(new StringDocument(2));
    
    // Tab from the last field moves to the first component of pnlButtons, so that panel must
    // already hold at least one component when this hook runs.
    this.txtUfif.setNextFocusableComponent(this.pnlButtons.getComponent(0));
  }
  
  protected void layoutComponents(Container aContainer)
  {
    JPanel content = createGridPane(0, 1);
    JPanel Glavni = createBorderPane();
    JPanel content3 = createGridPane();
    JPanel content1 = createBorderPane();
    JPanel content2 = createBorderPane();
    
    JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("Šifra: ", 100));
    row.add(this.txtSifra);
    row.add(this.txtSlobodnaSifra);
    content.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Naziv: ", 100));
    row.add(this.txtNaziv);
    content.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Skrnaz: ", 100));
    row.add(this.txtSkrnaz);
    content.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Vrsta kuf-a/kif-a: ", 100));
    row.add(this.txtUfif);
    content.add(row);
    // The KUF/KIF code hints are filled only when Opcije.verzija is "B" (in any letter case).
    // Otherwise content1 and content2 are still added below, but empty.
    if (Opcije.verzija.equalsIgnoreCase("B"))
    {
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("        UF,KI,KO,GŠ"));
      content1.add(row);
      SwingUtil.addTitledBorder(content1, "   KUF ");
      
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("        IF,KA,MN,IK,TŠ,SL"));
      content2.add(row);
      SwingUtil.addTitledBorder(content2, "   KIF ");
    }
    content3.add(content1, "Center");
    content3.add(content2, "South");
    
    Glavni.add(content, "North");
    Glavni.add(content3, "South");
    aContainer.add(Glavni);
  }
  
  public void onShow()
  {
    this.mdlSpisak.setQuery("select VRSTAD as 'Sifra', OPISD as 'Naziv' from dok order by VRSTAD");
    configureTable();
  }
  
  protected void configureTable()
  {
    // With no columns yet, for example before a query has run, the table setup is skipped
    // entirely, including the base class part.
    if (this.mdlSpisak.getColumnCount() == 0) {
      return;
    }
    this.tblSpisak.setModel(this.mdlSpisak);
    SwingUtil.setColumn(this.tblSpisak, "Naziv", 200, 620, 800);
    SwingUtil.setColumn(this.tblSpisak, "Sifra", 40, 60, 150);
    
    super.configureTable();
  }
  
  public void saEkrana()
  {
    // An empty or non-numeric code such as "12a" becomes 0, which unosIspravanDo treats as
    // missing.
    this.sifra = NumberUtil.strToIntDef(this.txtSifra.getText().trim(), 0);
    this.naziv = this.txtNaziv.getText().trim();
    this.skrnaz = this.txtSkrnaz.getText().trim();
    this.ufif = this.txtUfif.getText().trim();
  }
  
  public void naEkran()
  {
    // When no record was found the code field keeps what the user typed and only the other fields
    // are blanked.
    if (this.slogPronadjen) {
      this.txtSifra.setText(String.valueOf(this.sifra));
    }
    this.txtNaziv.setText(this.slogPronadjen ? this.naziv : "");
    this.txtSkrnaz.setText(this.slogPronadjen ? this.skrnaz : "");
    this.txtUfif.setText(this.slogPronadjen ? this.ufif : "");
  }
  
  /**
   * Each check runs only for fields that come before aControl. Leaving txtNaziv checks just the
   * code, and leaving txtUfif checks code and name. Only a control past txtUfif, such as a button,
   * also checks the UFIF kind.
   */
  public boolean unosIspravanDo(Component aControl)
  {
    if (aControl == this.txtSifra) {
      return true;
    }
    saEkrana();
    if (this.sifra == 0)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru dokumenta.");
      SwingUtil.setFocusTo(this.txtSifra, true);
      return false;
    }
    if (aControl == this.txtNaziv) {
      return true;
    }
    if (this.naziv.length() == 0)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv dokumenta.");
      SwingUtil.setFocusTo(this.txtNaziv, true);
      return false;
    }
    if (aControl == this.txtSkrnaz) {
      return true;
    }
    if (aControl == this.txtUfif) {
      return true;
    }
    // The match ignores case, so "if" passes and "XY" fails; an empty kind is accepted.
    if ((this.ufif.length() <= 0) || 
      ("IF".equalsIgnoreCase(this.ufif)) || 
      ("KA".equalsIgnoreCase(this.ufif)) || 
      ("MN".equalsIgnoreCase(this.ufif)) || 
      ("IK".equalsIgnoreCase(this.ufif)) || 
      
      ("TŠ".equalsIgnoreCase(this.ufif)) || 
      ("SL".equalsIgnoreCase(this.ufif)) || 
      ("UF".equalsIgnoreCase(this.ufif)) || 
      ("KI".equalsIgnoreCase(this.ufif)) || 
      
      ("KA".equalsIgnoreCase(this.ufif)) || 
      ("KO".equalsIgnoreCase(this.ufif)) || 
      ("GŠ".equalsIgnoreCase(this.ufif))) {
      return true;
    }
    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravne vrste promjene IF,MN,IK,TŠ,SL,UF,KI,KA,KO,GŠ!");
    
    SwingUtil.setFocusTo(this.txtUfif, true);
    return false;
  }
  
  public void deletePressed(Component aControl)
  {
    // The record is re-read first, so the confirmation shows the stored name. Nothing happens if
    // the code is not found or the user declines.
    citanje();
    if (!this.slogPronadjen) {
      return;
    }
    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokumenti \"" + this.naziv + "\"");
    if (!potvrda) {
      return;
    }
    super.deletePressed(aControl);
  }
  
  public void printPressed(Component aControl)
  {
    Map<String, Object> parMap = new HashMap<>();
    parMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    
    ArrayList<Object> param = new ArrayList<>();
    
    // The report is started only if the print dialog returns true. Its title comes from the
    // dialog, and the query takes no positional parameters.
    StampaDialog sd = new StampaDialog(this.application.getMainFrame(), "RegistarVrstaDokumenata", getTitle());
    if (sd.execute())
    {
      parMap.put("izv_naslov", sd.naslovIzvjestaja());
      new PokreniReport("RegistarVrstaDokumenata", "select VRSTAD, OPISD from dok order by VRSTAD", param, parMap, this.application, sd.naStampac, sd.stampacOpciono);
    }
  }
  
  public boolean citanje()
  {
    saEkrana();
    
    // Reads by the code on screen; for a missing row the three text fields become empty strings
    // and slogPronadjen is false.
    dodajUslov("VRSTAD", this.sifra);
    CursorTableModel rs = readTab("dok");
    
    this.slogPronadjen = (!rs.isEmpty());
    this.naziv = (this.slogPronadjen ? rs.getStringAtCol("OPISD") : "");
    this.skrnaz = (this.slogPronadjen ? rs.getStringAtCol("SKRNAZ") : "");
    this.ufif = (this.slogPronadjen ? rs.getStringAtCol("UFIF") : "");
    
    return this.slogPronadjen;
  }
  
  /**
   * Unlike citanje, this does not read the screen itself, so it writes whatever the fields hold at
   * call time.
   */
  public boolean upis()
  {
    dodajUslov("VRSTAD", this.sifra);
    dodajUpis("OPISD", this.naziv);
    dodajUpis("SKRNAZ", this.skrnaz);
    dodajUpis("UFIF", this.ufif);
    return insertTab("dok");
  }
  
  public boolean brisanje()
  {
    dodajUslov("VRSTAD", this.sifra);
    return deleteTab("dok");
  }
  
  public void posleUspeleAkcije()
  {
    // Clearing slogPronadjen before naEkran blanks name, short name and kind, while leaving the
    // code field as it was.
    this.mdlSpisak.requery();
    this.slogPronadjen = false;
    naEkran();
    SwingUtil.setFocusTo(this.txtSifra, true);
  }
  
  public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
  {
    // Column 0 of the list is Sifra. Edit mode only focuses the code field, while a plain
    // selection runs the name field's listener for that code.
    this.txtSifra.setText(this.mdlSpisak.getValueAt(aRow, 0).toString());
    if (aEditMode)
    {
      SwingUtil.setFocusTo(this.txtSifra, true);
    }
    else
    {
      SviPodaciZaSifruListener.odreagujZa(this.txtNaziv);
    }
  }
}
