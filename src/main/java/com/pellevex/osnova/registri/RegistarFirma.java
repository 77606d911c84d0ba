/*
 * Maintains the "firma" table (SIFRA code, NAZIV name) through the same RegistarFrame hooks.
 * saEkrana reads the two text fields, citanje loads the name for the entered code, and naEkran
 * shows it. upis and brisanje build their statements from the current code and name. The list is
 * ordered by code and the printed report by name. Each successful action re-queries the list and
 * clears the name.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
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

public class RegistarFirma
  extends RegistarFrame
{
  /**
   * The list is ordered by code, while SQL_REPORT below orders the same two columns by name.
   */
  public static final String SQL_LIST = "select SIFRA, NAZIV from firma order by sifra";
  public static final String SQL_REPORT = "select SIFRA, NAZIV from firma order by NAZIV";
  private int sifra = 0;
  private String naziv = "";
  private JTextField txtSifra;
  private JTextField txtNaziv;
  private JTextField txtSlobodnaSifra;
  private DBTableModel mdlSpisak;
  private static final long serialVersionUID = 1L;
  
  public RegistarFirma(Application aApp)
  {
    super(aApp);
    setTitle("Registar Firma");
    
    this.mdlSpisak = new DBTableModel();
    
    pack();
    SwingUtil.setFocusTo(this.txtSifra, true);
    // txtPomoc is the hint line. unosIspravanDo changes it to the name hint when focus leaves
    // txtNaziv.
    this.txtPomoc.setText("NAPOMENA: Unesite šifru firme.");
  }
  
  protected void initComponents()
  {
    this.txtSifra = SwingUtil.createSelectAllTextField(40, true, SwingConstants.CENTER);
    this.txtSifra.setDocument(new NumberDocument(3));
    
    this.txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(259);
    // Given table FIRMA and column SIFRA, this listener writes into the read-only field beside the
    // code. The code field has no ProveraUnosaListener of its own.
    this.txtSifra.addFocusListener(new PrviSlobodanBrojListener(this.txtSifra, this.txtSlobodnaSifra, "FIRMA", "SIFRA"));
    
    this.txtNaziv = SwingUtil.createSelectAllTextField(300, true, SwingConstants.LEFT);
    this.txtNaziv.setDocument(new StringDocument(40));
    this.txtNaziv.addFocusListener(new ProveraUnosaListener(this));
    this.txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
    // Tab from the name goes to the first component of pnlButtons, which must already exist at
    // this point.
    this.txtNaziv.setNextFocusableComponent(this.pnlButtons.getComponent(0));
  }
  
  protected void layoutComponents(Container aContainer)
  {
    JPanel content = createGridPane(2, 1);
    
    JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("Šifra: ", 53));
    row.add(this.txtSifra);
    row.add(this.txtSlobodnaSifra);
    content.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Naziv: ", 53));
    row.add(this.txtNaziv);
    content.add(row);
    
    aContainer.add(content);
  }
  
  public boolean brisanje()
  {
    // The code is taken fresh from the screen, so the row deleted is the one whose code is
    // currently typed.
    saEkrana();
    
    dodajUslov("SIFRA", this.sifra);
    
    return deleteTab("firma");
  }
  
  public boolean citanje()
  {
    saEkrana();
    
    dodajUslov("SIFRA", this.sifra);
    CursorTableModel rs = readTab("firma");
    
    // A missing row yields an empty name and false, which deletePressed uses to do nothing.
    this.slogPronadjen = (!rs.isEmpty());
    this.naziv = (this.slogPronadjen ? rs.getStringAtCol("NAZIV") : "");
    
    return this.slogPronadjen;
  }
  
  public void naEkran()
  {
    // Only the name is refreshed; the code field is left as typed.
    this.txtNaziv.setText(this.slogPronadjen ? this.naziv : "");
  }
  
  public void saEkrana()
  {
    // Empty or non-numeric input becomes 0, which validation rejects as a missing code.
    this.sifra = NumberUtil.strToIntDef(this.txtSifra.getText().trim(), 0);
    this.naziv = this.txtNaziv.getText().trim();
  }
  
  public boolean upis()
  {
    saEkrana();
    // Passing pnlButtons, which matches none of the fields, makes validation check both the code
    // and the name before the insert.
    if (!unosIspravanDo(this.pnlButtons)) {
      return false;
    }
    dodajUslov("SIFRA", this.sifra);
    dodajUpis("NAZIV", this.naziv);
    return insertTab("firma");
  }
  
  public void onShow()
  {
    this.mdlSpisak.setQuery("select SIFRA, NAZIV from firma order by sifra");
    configureTable();
  }
  
  protected void configureTable()
  {
    // Until the query has produced columns the model is not attached, but the base configuration
    // still runs.
    if (this.mdlSpisak.getColumnCount() != 0)
    {
      getTable().setModel(this.mdlSpisak);
      // The SQL column names are given display titles here, for example SIFRA shown as "Šifra".
      SwingUtil.setColumn(getTable(), "NAZIV", "Naziv", 100, 800, 970);
      SwingUtil.setColumn(getTable(), "SIFRA", "Šifra", 100, 300, 970);
    }
    super.configureTable();
  }
  
  public void posleUspeleAkcije()
  {
    this.mdlSpisak.requery();
    this.slogPronadjen = false;
    naEkran();
    SwingUtil.setFocusTo(this.txtSifra, true);
  }
  
  public boolean unosIspravanDo(Component aControl)
  {
    // Fields are checked in screen order up to aControl. Leaving the name checks only the code,
    // and any other control checks both.
    if (aControl == this.txtSifra) {
      return true;
    }
    saEkrana();
    if (this.sifra == 0)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru.");
      SwingUtil.setFocusTo(this.txtSifra, true);
      return false;
    }
    if (aControl == this.txtNaziv)
    {
      this.txtPomoc.setText("NAPOMENA: Unesite naziv firme.");
      return true;
    }
    if (this.naziv.length() == 0)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv.");
      SwingUtil.setFocusTo(this.txtNaziv, true);
      return false;
    }
    return true;
  }
  
  public void printPressed(Component control)
  {
    Map<String, Object> parMap = new HashMap<>();
    parMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    StampaDialog sd = new StampaDialog(this.application.getMainFrame(), "RegistarFirma", getTitle());
    if (sd.execute())
    {
      parMap.put("izv_naslov", sd.naslovIzvjestaja());
      ArrayList<Object> param = new ArrayList<>();
      new PokreniReport("RegistarFirma", "select SIFRA, NAZIV from firma order by NAZIV", param, parMap, this.application, sd.naStampac, sd.stampacOpciono);
    }
  }
  
  public void deletePressed(Component aControl)
  {
    citanje();
    if (!this.slogPronadjen) {
      return;
    }
    // The record is re-read first so the confirmation names the stored firm. A missing code or a
    // declined prompt ends without deleting.
    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "FIRMA \"" + this.naziv + "\"");
    if (!potvrda) {
      return;
    }
    super.deletePressed(aControl);
  }
  
  public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
  {
    // Column 0 of the list is SIFRA. Edit mode moves focus to the name for editing; otherwise the
    // name field's listener runs for the chosen code.
    this.txtSifra.setText(this.mdlSpisak.getValueAt(aRow, 0).toString());
    if (aEditMode)
    {
      SwingUtil.setFocusTo(this.txtNaziv, true);
    }
    else
    {
      SviPodaciZaSifruListener.odreagujZa(this.txtNaziv);
    }
  }
}
