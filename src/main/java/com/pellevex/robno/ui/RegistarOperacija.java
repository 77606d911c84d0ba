/*
 * Maintains a register of operations: a form with a numeric code and a description, above a table
 * that lists the SIFRA and OPIS columns of operacija. saEkrana copies the fields into sifra and
 * opis, and naEkran copies them back. citanje, upis and brisanje build their conditions from those
 * two fields and then call the inherited table helpers. After a successful action,
 * posleUspeleAkcije requeries the list, clears the form and returns focus to the code field.
 */
package com.pellevex.robno.ui;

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

public class RegistarOperacija extends RegistarFrame
{
  
  /**
   * Has no WHERE clause, so the list and the report both cover every row of operacija.
   */
  public static final String SQL = "SELECT SIFRA,OPIS FROM operacija ";
  
  private int sifra = 0;
  private String opis = "";
  
  private JTextField txtSifra;
  private JTextField txtSlobodnaSifra;
  private JTextField txtOpis;
  
  private DBTableModel mdlSpisak;
  
  public RegistarOperacija(Application aApp)
  {
    super(aApp);
    setTitle("Registar operacija");
    
    mdlSpisak = new DBTableModel();
    getTable().setModel(mdlSpisak);
    pack();
  }

  protected void initComponents()
  {
    txtSifra = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
    txtSifra.setDocument(new NumberDocument(9));
    txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(200);
    // The listener is given the read-only field beside the code and the SIFRA column of operacija.
    txtSifra.addFocusListener(
      new PrviSlobodanBrojListener(txtSifra,txtSlobodnaSifra,"operacija","SIFRA"));

    txtOpis = SwingUtil.createSelectAllTextField(236, true);
    txtOpis.addFocusListener(new ProveraUnosaListener(this));
    txtOpis.setDocument(new StringDocument(40));
    
    txtOpis.addFocusListener(new SviPodaciZaSifruListener(this));
    // After the description, Tab moves focus to the first component of the button panel.
    txtOpis.setNextFocusableComponent(pnlButtons.getComponent(0));
  }

  protected void layoutComponents(Container aContainer)
  {
    JPanel content = createGridPane(2,1);  // 2 reda, 1 kolona
    
    // 1. red
    JPanel red = createFlowPane();
    red.add(SwingUtil.createJLabel("Šifra:", 35));
    red.add(txtSifra);
    red.add(txtSlobodnaSifra);
    content.add(red);
    
    // 2. red
    red = createFlowPane();
    red.add(SwingUtil.createJLabel("Opis:", 35));
    red.add(txtOpis);
    content.add(red);
    aContainer.add(content);
  }

  @Override
  public void onShow()
  {
    // The query runs on every show, so the columns already exist when configureTable formats them.
    mdlSpisak.setQuery(SQL);
    configureTable();
  }
  
  @Override
  protected void configureTable()
  {
    // No columns means the query has not produced a result yet, so there is nothing for setColumn
    // to format.
    if (mdlSpisak.getColumnCount() == 0)
      return;
    
    SwingUtil.setColumn(getTable(),"SIFRA", "Šifra", 40, 60, 150);
    SwingUtil.setColumn(getTable(),"OPIS", 200, 250, 400);

    super.configureTable();
  }

  @Override
  public void saEkrana()
  {
    // Uses 0 as the fallback, and unosIspravanDo treats 0 as a missing code.
    sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
    opis = txtOpis.getText().trim();
  }
  
  public void naEkran()
  {
    // When no record is found the typed code is left as it is, and only the description is
    // cleared.
    if (slogPronadjen)
      txtSifra.setText(String.valueOf(sifra));
    txtOpis.setText(slogPronadjen ? opis : "");
  }

  /**
   * Checks run in field order. Moving to txtSifra needs nothing, and any later control needs a
   * nonzero code. Controls after txtOpis also need a non-empty description. For example, code 0
   * shows a message, refocuses the code field and returns false.
   */
  public boolean unosIspravanDo(Component aControl)
  {
    if (aControl == txtSifra)
      return true;

    saEkrana();
    
    if (sifra == 0)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Šifru opisa je neophodno unijeti.");
      SwingUtil.setFocusTo(txtSifra, true);
      return false;
    }
    
    if (aControl == txtOpis)
      return true;

    if (opis.length() == 0)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Naziv opisa je neophodno unijeti.");
      SwingUtil.setFocusTo(txtOpis, true);
      return false;
    }
  
    return true;
  }
  
  @Override
  public void deletePressed(Component aControl)
  {
    // Reads the record again by the current code, so the confirmation shows the stored description
    // and nothing is deleted if no record exists.
    citanje();
    if (!slogPronadjen)
      return;
    
    boolean potvrda = SwingUtil.brisanjePotvrdjeno(
        this,
        "Operaciju \"" + opis + "\""
        );
    
    if (!potvrda)
      return;

    super.deletePressed(aControl);
  }
  
  public void printPressed(Component aControl)
  {
    Map<String, Object> paramsMap = new HashMap<String, Object>();
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    // An empty positional parameter list; only the map carries values.
    ArrayList<Object> params = new ArrayList<Object>();
          
    StampaDialog sd = new StampaDialog(
        application.getMainFrame(),
        "registar-vrsta_troska",
        getTitle()
      );

    if (sd.execute())
    {
      paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
      new PokreniReport(
          "registarOperacija",
          SQL,
          params,
          paramsMap,
          application,
          sd.naStampac,
          sd.stampacOpciono);
    }
  }

  @Override
  public boolean citanje()
  {
    saEkrana();
    // Filters only by SIFRA. upis also writes SIFRAP, but reads and deletes never filter on it.
    dodajUslov("SIFRA", sifra);
    
    CursorTableModel rs = readTab("operacija");
    // An empty result marks the record as not found, and opis is reset to empty.
    slogPronadjen = !rs.isEmpty();
    
    opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";

    return slogPronadjen;
  }

  public boolean upis()
  {
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifra);
    dodajUpis("OPIS", opis);
    
    return insertTab("operacija");
  }

  public boolean brisanje()
  {
    dodajUslov("SIFRA", sifra);
    
    return deleteTab("operacija");
  }

  @Override
  public void posleUspeleAkcije()
  {
    mdlSpisak.requery();
    // Cleared before naEkran so that it empties the description while leaving the code text
    // unchanged.
    slogPronadjen = false;
    naEkran();
    SwingUtil.setFocusTo(txtSifra, true);
  }
  
  @Override
  public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
  {
    // Column 0 is SIFRA because the SQL selects it first.
    txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
    if (aEditMode)
      SwingUtil.setFocusTo(txtOpis, true);
    else
      SviPodaciZaSifruListener.odreagujZa(txtOpis);
  }
  
  private static final long serialVersionUID = 1L;
}
