/*
 * Maintains the vezakepu table, whose rows are keyed by account, booking kind and warehouse and
 * each hold three description strings. The user types keys into text fields, and focus listeners
 * fill the read-only caption fields with names looked up by those keys. unosIspravanDo checks the
 * fields in screen order up to the focused control and resolves the account and warehouse codes to
 * the database ids kontid and sklaid. citanje, upis and brisanje all use kontid, vrsta and sklaid
 * as conditions, so these depend on validation having run first. A list model shows all rows from
 * SQL_LIST, and selecting a row copies its keys back into the fields.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.finansije.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class VezaKepu extends RegistarFrame {

  private static final long serialVersionUID = -4255821557716224068L;
  /**
   * The column aliases are the header names configureTable sizes, and onItemSelect reads columns 0
   * to 2 as account, kind and warehouse code. Left outer joins keep rows whose account or
   * warehouse row is missing.
   */
  public static final String SQL_LIST = "SELECT K.KONTO AS 'Konto',VK.VRSTA AS 'Vrsta',S.SIFRA AS 'Skla',VK.OPIS1 AS 'Opis_1',VK.OPIS2 AS 'Opis_2',VK.OPIS3 AS 'Opis_3' FROM vezakepu AS VK  LEFT OUTER JOIN kont AS K ON VK.KONTID=K.ID LEFT OUTER JOIN skla AS S ON VK.SKLAID=S.ID ORDER BY K.KONTO, VK.VRSTA, S.SIFRA ";
  /**
   * Same joins as the list query, plus the warehouse name for the printed report.
   */
  public static final String SQL_REPORT = "SELECT K.KONTO,VK.VRSTA ,S.SIFRA AS SIFRAS,S.NAZIV AS NAZIVSKLA,VK.OPIS1,VK.OPIS2,VK.OPIS3  FROM vezakepu AS VK  LEFT OUTER JOIN kont AS K ON VK.KONTID=K.ID LEFT OUTER JOIN skla AS S ON VK.SKLAID=S.ID ORDER BY K.KONTO, VK.VRSTA, S.SIFRA ";
  // data members
  private int kontid = 0;
  /**
   * The typed account code; the matching kont id is stored in kontid by unosIspravanDo.
   */
  private String konto= "";
  private int vrsta = 0;
  /**
   * The typed warehouse code; its skla id is stored in sklaid.
   */
  private int sifras = 0;
  private int sklaid = 0;
  private String opis1 = "";
  private String opis2 = "";
  private String opis3 = "";
  // ui controls
  private JTextField txtKonto;
  /**
   * Caption fields filled by name lookup; validation treats an empty caption as a key with no
   * matching row.
   */
  private JTextField txtKontoNatpis;
  private JTextField txtVrsta;
  private JTextField txtVrstaNatpis;
  private JTextField txtSifras;
  private JTextField txtSifrasNatpis;
  private JTextField txtOpis1;
  private JTextField txtOpis2;
  private JTextField txtOpis3;
  // model
  private DBTableModel mdlSpisak;

  /**
   * The model is attached before pack so the table is sized with it, then focus starts on the
   * account field.
   */
  public VezaKepu(Application aApp) {
    super(aApp);
    setTitle("Podešavanje konta za knjiženje u kepu");
    mdlSpisak = new DBTableModel();
    getTable().setModel(mdlSpisak);
    pack();
    SwingUtil.setFocusTo(txtKonto,true);
  }

  protected void initComponents() {
    txtKonto = SwingUtil.createSelectAllTextField(75,true);
    txtKonto.addFocusListener(new ProveraUnosaListener(this));
    txtKonto.setDocument(new StringDocument(8));
    txtKontoNatpis = SwingUtil.createReadOnlyTextField(345);
    // Looks the account up in KONT by column KONTO and shows NAZ in the caption.
    txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto,txtKontoNatpis,"KONT","KONTO","NAZ"));
    txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));

    txtVrsta = SwingUtil.createSelectAllTextField(30,true,SwingConstants.RIGHT);
    txtVrsta.addFocusListener(new ProveraUnosaListener(this));
    txtVrsta.setDocument(new NumberDocument(3));
    txtVrstaNatpis = SwingUtil.createReadOnlyTextField(390);
    txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta,txtVrstaNatpis,"DOK","VRSTAD","OPISD"));
    txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta, application));
    
    txtSifras = SwingUtil.createSelectAllTextField(50,true,SwingConstants.RIGHT);
    txtSifras.setDocument(new NumberDocument(3));
    txtSifras.addFocusListener(new ProveraUnosaListener(this));
    txtSifrasNatpis = SwingUtil.createReadOnlyTextField(370);
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
    txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

    txtOpis1 = SwingUtil.createSelectAllTextField(421, true);
    txtOpis1.addFocusListener(new ProveraUnosaListener(this));
    txtOpis1.setDocument(new StringDocument(20));
    // This listener is attached only to the first description field, the first field reached once
    // all three keys are filled.
    txtOpis1.addFocusListener(new SviPodaciZaSifruListener(this));
    
    txtOpis2 = SwingUtil.createSelectAllTextField(421, true);
    txtOpis2.addFocusListener(new ProveraUnosaListener(this));
    txtOpis2.setDocument(new StringDocument(20));
    
    txtOpis3 = SwingUtil.createSelectAllTextField(421, true);
    txtOpis3.addFocusListener(new ProveraUnosaListener(this));
    txtOpis3.setDocument(new StringDocument(20));
    
    // Tab from the last description moves to the first button in pnlButtons.
    txtOpis3.setNextFocusableComponent(pnlButtons.getComponent(0));
  }

  protected void layoutComponents(Container aContainer) {
    // One-column grid; each row is a flow pane holding a 60-wide label, the field and, for key
    // fields, its caption.
    JPanel content = createGridPane(0, 1);
    JPanel row = createFlowPane();

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Konto:", 60));
    
    row.add(txtKonto);
    row.add(txtKontoNatpis);
    content.add(row);

    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Vrsta:", 60));
    row.add(txtVrsta);
    row.add(txtVrstaNatpis);
    content.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Skladište:", 60));
    row.add(txtSifras);
    row.add(txtSifrasNatpis);
    content.add(row);
    
  
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Opis 1:", 60));
    row.add(txtOpis1);
    content.add(row);
    

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Opis 2:", 60));
    row.add(txtOpis2);
    content.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Opis 3:", 60));
    row.add(txtOpis3);
    content.add(row);
    
    aContainer.add(content);
  }


  /**
   * Uses the ids from the last validation, not values re-read from the screen.
   */
  public boolean brisanje() {
    dodajUslov("KONTID",kontid);
    dodajUslov("VRSTA",vrsta);
    dodajUslov("SKLAID",sklaid);
    return deleteTab("vezakepu");
  }

  public boolean citanje() {
    // saEkrana refreshes konto, vrsta, sifras and the descriptions, but kontid and sklaid keep
    // whatever unosIspravanDo last set.
    saEkrana();
    dodajUslov("KONTID",kontid);
    dodajUslov("VRSTA",vrsta);
    dodajUslov("SKLAID",sklaid);
    CursorTableModel rs = readTab("vezakepu");
    // slogPronadjen is shared with naEkran and deletePressed to decide whether stored values
    // apply.
    slogPronadjen = !rs.isEmpty();        
    opis1 = slogPronadjen ? rs.getStringAtCol("OPIS1") : "";
    opis2 = slogPronadjen ? rs.getStringAtCol("OPIS2") : "";
    opis3 = slogPronadjen ? rs.getStringAtCol("OPIS3") : "";
    return slogPronadjen;
  }
  

  public void naEkran() {
    // When no row was found the descriptions are cleared rather than left from an earlier record.
    txtOpis1.setText(slogPronadjen ? opis1 : "");
    txtOpis2.setText(slogPronadjen ? opis2 : "");
    txtOpis3.setText(slogPronadjen ? opis3 : "");
  }

 
  public void saEkrana() {
    konto = txtKonto.getText().trim();
    // Empty or non-numeric text becomes 0, which validation then rejects as a missing kind.
    vrsta = (NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0));
    sifras = (NumberUtil.strToIntDef(txtSifras.getText().trim(), 0));
    opis1 = txtOpis1.getText().trim();
    opis2 = txtOpis2.getText().trim();
    opis3 = txtOpis3.getText().trim();
  }

  @Override
  public void onShow() {
    mdlSpisak.setQuery(SQL_LIST);
    configureTable();
  }


  /**
   * Each check returns true as soon as it reaches aControl, so leaving txtVrsta validates only the
   * account. Validation also sets kontid and sklaid as side effects.
   */
  public boolean unosIspravanDo(Component aControl) {
    saEkrana();

    // konto
    if (aControl == txtKonto) return true;
    // An empty account passes here; if no kont row matches, kontid becomes 0.
    if ((konto.length() != 0) && (txtKontoNatpis.getText().length() == 0)) {
      JOptionPane.showMessageDialog(this, "Unesite ispravnu šifru konta.", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
      SwingUtil.setFocusTo(txtKonto,true);
      return false;
    }
    // Account codes are filtered by company only when Opcije.kontpred is set.
    if (Opcije.kontpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    dodajUslov("KONTO",konto);
    CursorTableModel rs = findCol("kont", "ID");
    kontid = ( !rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

    // Vrsta
    if (aControl == txtVrsta) return true;
    if (vrsta == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu knjiženja!");
      SwingUtil.setFocusTo(txtVrsta,true);
      return false;
    }

    // A nonzero kind with an empty caption means the lookup found no document kind with that code.
    if (txtVrstaNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Ne postoji vrsta pod tom sifrom!");
      SwingUtil.setFocusTo(txtVrsta,true);
      return false;
    }

    // Skladište
    if (aControl == txtSifras) return true;
    if (sifras == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
      SwingUtil.setFocusTo(txtSifras,true);
      return false;
    }

    if (txtSifrasNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladiste pod tom sifrom!");
      SwingUtil.setFocusTo(txtSifras,true);
      return false;
    }

    // Warehouses, unlike accounts, are always filtered by the current company.
    dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    dodajUslov("SIFRA",sifras);
    rs = findCol("skla", "ID");
    boolean result = !rs.isEmpty();
    sklaid =  result ? rs.getIntAtCol("ID") : 0;

    // Opis 1
    if (aControl == txtOpis1) return true;
    if (opis1.length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite opis knjiženja!");
      SwingUtil.setFocusTo(txtOpis1,true);
      return false;
    }
    
    // The second and third descriptions are optional.
    if (aControl == txtOpis2) return true;
    
    if (aControl == txtOpis3) return true;
    
    return true;
  }

 
  /**
   * Writes the three descriptions under the three key conditions through insertTab.
   */
  public boolean upis() {
    dodajUslov("KONTID",kontid);
    dodajUslov("VRSTA",vrsta);
    dodajUslov("SKLAID",sklaid);
    dodajUpis("OPIS1", opis1);
    dodajUpis("OPIS2", opis2);
    dodajUpis("OPIS3", opis3);
    return insertTab("vezakepu"); 
  }

  @Override
  protected void configureTable() {
    // Before the first query the model has no columns, so there is nothing to size.
    if (mdlSpisak.getColumnCount()==0) return;
    SwingUtil.setColumn(getTable(), "Konto", 40, 80, 140);
    SwingUtil.setColumn(getTable(), "Vrsta", 30, 50, 120);
    SwingUtil.setColumn(getTable(), "Skla", 30, 50, 120);
    SwingUtil.setColumn(getTable(), "Opis_1", 100, 250, 450);
    SwingUtil.setColumn(getTable(), "Opis_2", 100, 250, 450);
    SwingUtil.setColumn(getTable(), "Opis_3", 100, 250, 450);
    super.configureTable();
  }

  /**
   * After a successful action, refreshes the list, clears the descriptions and returns focus to
   * the account field.
   */
  public void posleUspeleAkcije() {
    mdlSpisak.requery();
    slogPronadjen = false;
    naEkran();
    SwingUtil.setFocusTo(txtKonto,true);
  }

  @Override
  public void deletePressed(Component aControl) {
    // Re-reads the row so the confirmation shows the stored first description, and does nothing
    // when no row matches the keys.
    citanje();
    if (!slogPronadjen) return;
    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Uslugu \"" + opis1 + "\"");
    if (!potvrda) return;
    super.deletePressed(aControl);
  }

  /**
   * Copies the row's keys into the fields and calls the lookup listener for each key field so its
   * caption is filled. It then calls the input check for txtOpis1. In edit mode focus goes to the
   * first description; otherwise the listener attached to txtOpis1 is called for the full key.
   */
  public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    txtKonto.setText(mdlSpisak.getValueAt(aRow, 0).toString());
    txtVrsta.setText(mdlSpisak.getValueAt(aRow, 1).toString());
    txtSifras.setText(mdlSpisak.getValueAt(aRow, 2).toString());
    
    NazivPoKljucuListener.odreagujZa(txtKonto);
    NazivPoKljucuListener.odreagujZa(txtVrsta);
    NazivPoKljucuListener.odreagujZa(txtSifras);
    
    ProveraUnosaListener.odreagujZa(txtOpis1);
    if (aEditMode)
      SwingUtil.setFocusTo(txtOpis1, true);
    else {
      SviPodaciZaSifruListener.odreagujZa(txtOpis1);
    }      
  }

  public void printPressed(Component aControl) {      
    // Report parameters hold the company name and, once the dialog is confirmed, the title entered
    // there.
    Map<String, Object> paramsMap = new HashMap<String, Object>();
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    StampaDialog sd = new StampaDialog(application.getMainFrame(), "finansije/Vezakepu", getTitle());
    // The report runs only when the print dialog is confirmed, using its printer choices.
    if (sd.execute()) {
      paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
      ArrayList<Object> params = new ArrayList<Object>();      
      params.add(Procedure.sifra_preduzeca);
      new PokreniReport(
          "finansije/Vezakepu", 
          SQL_REPORT,
          null,
          paramsMap, 
          application, 
          sd.naStampac,
          sd.stampacOpciono
      );
    }
  }
}
