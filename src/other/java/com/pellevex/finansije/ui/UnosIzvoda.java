/*
 * Edits per-company settings that tie a bank statement code to a posting kind, three accounts,
 * optional organizational and work units and an optional warehouse, stored in the izvodi table.
 * initComponents builds the fields and their name lookups, layoutComponents stacks them in eight
 * rows beside a legend of bank codes, and onShow fills the list of saved settings. saEkrana copies
 * screen text into the code fields. unosIspravanDo checks those codes in screen order and turns
 * them into row IDs, which upis then writes keyed by company and bank code. citanje works the
 * other way: it reads a row and turns its IDs back into codes that naEkran shows.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class UnosIzvoda extends RegistarFrame {
  
  /**
   * These fields hold values as the user sees them: the warehouse code, the posting kind, the
   * three account numbers and the bank name. saEkrana fills them from the screen, and citanje
   * fills them from the database.
   */
  private int sifras = 0;
  private int vrsta = 0;
  private String kontoZ = "";
  private String kontoD = "";
  private String kontoP = "";
  private String sifraNatpis = "";
  
  /**
   * org, rj and sifra are user-facing codes, while the fields ending in id are database row IDs.
   * Only the IDs are written by upis, so they must be resolved by unosIspravanDo or loaded by
   * citanje before a save.
   */
  private int org = 0;
  private int rj = 0;
  private int sklaid = 0;
  private int kontidP = 0;
  private int kontidD = 0;
  private int kontidZ = 0;
  private int sifra = 0;
  private int orgid = 0;
  private int rjid = 0;

  /**
   * Text fields
   */
  private JTextField
  txtSifras,
  txtSifrasNatpis,
  txtVrsta,
  txtVrstaNatpis,
  txtKontoD,
  txtKontoDNatpis,
  txtKontoP,
  txtKontoPNatpis,
  txtKontoZ,
  txtKontoZNatpis,
  txtSifra,
  txtSifraNatpis,
  txtOrg,
  txtOrgNatpis,
  txtRj,
  txtRjNatpis;

  private DBTableModel mdlSpisak;
  private static final long serialVersionUID = 1L;

  /**
   * Constructor
   */
  public UnosIzvoda(Application app) {
    super(app);
    setTitle("Podešavanje izvoda za knjiženje");
    //
    // Create table model and set this model as table model
    // for the table.
    //
    mdlSpisak = new DBTableModel();
    // The list table shows this model, which onShow fills with the query and posleUspeleAkcije
    // refreshes.
    getTable().setModel(mdlSpisak);
    //
    // Remove the second button from the button panel.
    //
    super.pnlButtons.remove(1);
    // Packing after the button is removed sizes the frame to the buttons that remain.
    pack();
  }

  /**
   * Initialize text fields and their listeners.
   */
  protected void initComponents() {
    // The bank code is the record key together with the company code. Its name is not looked up in
    // a table; the key listener below fills it from a fixed switch.
    txtSifra = SwingUtil.createSelectAllTextField(50, true, 4);
    txtSifra.setDocument(new NumberDocument(6));
    txtSifra.addFocusListener(new ProveraUnosaListener(this));
    txtSifraNatpis = SwingUtil.createReadOnlyTextField(280);
    txtSifra.addKeyListener(new KeyListener() {
      @Override
      public void keyPressed(KeyEvent e) {
      }
      @Override
      public void keyReleased(KeyEvent e) {
        // Codes missing from the switch leave the name field empty, so validation rejects them.
        txtSifraNatpis.setText("");
        switch (NumberUtil.strToIntDef(txtSifra.getText().trim(), 0)) {
          case 1: txtSifraNatpis.setText("AIK"); break;
          case 2: txtSifraNatpis.setText("EFG"); break;
          case 3: txtSifraNatpis.setText("HIPO"); break;
          case 4: txtSifraNatpis.setText("INTESA"); break;
          case 5: txtSifraNatpis.setText("NOVA"); break;
          case 6: txtSifraNatpis.setText("PIREUS"); break;
          case 7: txtSifraNatpis.setText("RFB"); break;
          case 8: txtSifraNatpis.setText("VOLKS"); break;
          case 9: txtSifraNatpis.setText("PAVLOVIĆ"); break;
          case 10: txtSifraNatpis.setText("ERSTE"); break;
          case 11: txtSifraNatpis.setText("ČAČANSKA"); break;
          case 12: txtSifraNatpis.setText("SOCIETE"); break;
          case 13: txtSifraNatpis.setText("VOJVODJANSKA"); break;
          // Codes 101 through 110 all map to the same name. upis treats this range differently and
          // stores the kind description instead of this name.
          case 101: txtSifraNatpis.setText("HALCOM"); break;
          case 102: txtSifraNatpis.setText("HALCOM"); break;
          case 103: txtSifraNatpis.setText("HALCOM"); break;
          case 104: txtSifraNatpis.setText("HALCOM"); break;
          case 105: txtSifraNatpis.setText("HALCOM"); break;
          case 106: txtSifraNatpis.setText("HALCOM"); break;
          case 107: txtSifraNatpis.setText("HALCOM"); break;
          case 108: txtSifraNatpis.setText("HALCOM"); break;
          case 109: txtSifraNatpis.setText("HALCOM"); break;
          case 110: txtSifraNatpis.setText("HALCOM"); break;
        }
      }
      @Override
      public void keyTyped(KeyEvent e) {
      }
    });
    txtVrsta = SwingUtil.createSelectAllTextField(30, true, 4);
    txtVrsta.addFocusListener(new ProveraUnosaListener(this));
    txtVrsta.setDocument(new NumberDocument(2));
    txtVrsta.addFocusListener(new SviPodaciZaSifruListener(this));
    txtVrstaNatpis = SwingUtil.createReadOnlyTextField(300);
    // The kind field has two focus listeners. One loads all data for the entered code, and one
    // fills the read-only name from DOK, matching VRSTAD and showing OPISD.
    txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "DOK", "VRSTAD", "OPISD"));
    txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta, application));
    
    txtKontoD = SwingUtil.createSelectAllTextField(80, true);
    txtKontoD.setDocument(new StringDocument(8));
    txtKontoD.addFocusListener(new ProveraUnosaListener(this));
    txtKontoDNatpis = SwingUtil.createReadOnlyTextField(250);
    // The three account fields share the same lookup: KONT by KONTO, showing NAZ. An empty name
    // field after focus is what unosIspravanDo treats as an invalid account.
    txtKontoD.addFocusListener(new NazivPoKljucuListener(txtKontoD, txtKontoDNatpis, "KONT", "KONTO", "NAZ"));
    txtKontoD.addKeyListener(KeyListeners.browseKont(txtKontoD, application));
    
    txtKontoP = SwingUtil.createSelectAllTextField(80, true);
    txtKontoP.setDocument(new StringDocument(8));
    txtKontoP.addFocusListener(new ProveraUnosaListener(this));
    txtKontoPNatpis = SwingUtil.createReadOnlyTextField(250);
    txtKontoP.addFocusListener(new NazivPoKljucuListener(txtKontoP, txtKontoPNatpis, "KONT", "KONTO", "NAZ"));
    txtKontoP.addKeyListener(KeyListeners.browseKont(txtKontoP, application));
    
    txtKontoZ = SwingUtil.createSelectAllTextField(80, true);
    txtKontoZ.setDocument(new StringDocument(8));
    txtKontoZ.addFocusListener(new ProveraUnosaListener(this));
    txtKontoZNatpis = SwingUtil.createReadOnlyTextField(250);
    txtKontoZ.addFocusListener(new NazivPoKljucuListener(txtKontoZ, txtKontoZNatpis, "KONT", "KONTO", "NAZ"));
    txtKontoZ.addKeyListener(KeyListeners.browseKont(txtKontoZ, application));
    
    txtOrg = SwingUtil.createSelectAllTextField(50, true, 4);
    txtOrg.setDocument(new NumberDocument(6));
    txtOrg.addFocusListener(new ProveraUnosaListener(this));
    txtOrgNatpis = SwingUtil.createReadOnlyTextField(280);
    txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));
    txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrgNatpis, "ORG", "SIFRA", "NAZIV"));
    txtRj = SwingUtil.createSelectAllTextField(50, true, 4);
    txtRj.setDocument(new NumberDocument(3));
    txtRj.addFocusListener(new ProveraUnosaListener(this));
    txtRjNatpis = SwingUtil.createReadOnlyTextField(280);
    txtRj.addKeyListener(KeyListeners.browseRj(txtRj, application));
    // At this point orgid is still 0, so the initial work unit lookup is filtered by ORGID 0.
    // unosIspravanDo rebinds it with the real organizational unit ID when the work unit field is
    // checked.
    txtRj.addFocusListener(new NazivPoKljucuListener(txtRj, txtRjNatpis, "RJ", "SIFRA", "NAZIV", "ORGID", orgid));
    txtSifras = SwingUtil.createSelectAllTextField(50, true, 4);
    txtSifras.setDocument(new NumberDocument(3));
    txtSifras.addFocusListener(new ProveraUnosaListener(this));
    txtSifrasNatpis = SwingUtil.createReadOnlyTextField(280);
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
    txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
    //
    //  Set the first button as next focusable form component in tab order.
    //
    txtSifras.setNextFocusableComponent(pnlButtons.getComponent(0));
  }

  /**
   * Setup component positions
   * @param container Placeholder for the components
   */
  protected void layoutComponents(Container container) {
    // The grid has one column and eight rows, one row for each input field.
    int sYosn = 8;
    final JPanel content = createGridPane(sYosn, 1);
    JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("Šifra:", 74));
    row.add(txtSifra);
    row.add(txtSifraNatpis);
    // The two labels on the right of each row, with an empty spacer between them, form a legend of
    // the valid bank codes. They are spread across the rows and end with the 101–110 range on the
    // work unit row.
    row.add(SwingUtil.createJLabel("AIK - 1", 90));
    row.add(SwingUtil.createJLabel("", 30));
    row.add(SwingUtil.createJLabel("EFG  - 2", 130));
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Vrsta:", 74));
    row.add(txtVrsta);
    row.add(txtVrstaNatpis);
    row.add(SwingUtil.createJLabel("HIPO - 3", 90));
    row.add(SwingUtil.createJLabel("", 30));
    row.add(SwingUtil.createJLabel("INTESA  - 4", 130));
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Konto Dug:", 74));
    row.add(txtKontoD);
    row.add(txtKontoDNatpis);
    row.add(SwingUtil.createJLabel("NOVA - 5", 90));
    row.add(SwingUtil.createJLabel("", 30));
    row.add(SwingUtil.createJLabel("PIREUS  - 6", 130));
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Konto Pot:", 74));
    row.add(txtKontoP);
    row.add(txtKontoPNatpis);
    row.add(SwingUtil.createJLabel("RFB - 7", 90));
    row.add(SwingUtil.createJLabel("", 30));
    row.add(SwingUtil.createJLabel("VOLKS  - 8", 130));
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Konto zatv.:", 74));
    row.add(txtKontoZ);
    row.add(txtKontoZNatpis);
    row.add(SwingUtil.createJLabel("PAVLOVIĆ - 9", 90));
    row.add(SwingUtil.createJLabel("", 30));
    row.add(SwingUtil.createJLabel("ERSTE - 10", 130));
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Org. jedinica:", 74));
    row.add(txtOrg);
    row.add(txtOrgNatpis);
    row.add(SwingUtil.createJLabel("ČAČANSKA - 11", 90));
    row.add(SwingUtil.createJLabel("", 30));
    row.add(SwingUtil.createJLabel("SOCIETE GENERALE - 12", 130));
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("R. jedinica:", 74));
    row.add(txtRj);
    row.add(txtRjNatpis);
    row.add(SwingUtil.createJLabel("VOJVODJANSKA - 13", 90));
    row.add(SwingUtil.createJLabel("", 30));
    row.add(SwingUtil.createJLabel("HALCOM (101-110)", 130));
    content.add(row);

    // The warehouse row has no legend labels, which is why the grid needs exactly eight rows.
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Skladište:", 74));
    row.add(txtSifras);
    row.add(txtSifrasNatpis);
    content.add(row);

    container.add(content);
  }

  /**
   * Deletes the statement setting for the entered code.
   */
  public boolean brisanje() {
    // The row is selected by company code plus bank code, the same key used by citanje and upis.
    // sifra must already have been taken from the screen.
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifra);
    final boolean result = deleteTab("izvodi");
    return result;
  }

  public boolean citanje() {
    // saEkrana is called first so that sifra reflects the code currently typed.
    saEkrana();
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifra);
    CursorTableModel rs = readTab("izvodi");
    // When no row is found, every ID is set to 0. The later lookups then fall back to 0 or an
    // empty string whenever they return nothing.
    slogPronadjen = !rs.isEmpty();
    vrsta = slogPronadjen ? rs.getIntAtCol("VRSTA") : 0;
    kontidD = slogPronadjen ? rs.getIntAtCol("KONTOIDD") : 0;
    kontidP = slogPronadjen ? rs.getIntAtCol("KONTOIDP") : 0;
    kontidZ = slogPronadjen ? rs.getIntAtCol("KONTOIDZ") : 0;
    orgid = slogPronadjen ? rs.getIntAtCol("ORGID") : 0;
    rjid = slogPronadjen ? rs.getIntAtCol("RJID") : 0;
    sklaid = slogPronadjen ? rs.getIntAtCol("SKLAID") : 0;

    // Each of the six lookups below sets its own ID condition just before its call, turning a
    // stored ID back into the code the user types. For example, ORGID 17 becomes the
    // organizational unit's SIFRA.
    dodajUslov("ID", orgid);
    rs = findCol("org", "SIFRA");
    boolean result = !rs.isEmpty();
    org = result ? rs.getIntAtCol("SIFRA") : 0;

    dodajUslov("ID", rjid);
    rs = findCol("rj", "SIFRA");
    result = !rs.isEmpty();
    rj = result ? rs.getIntAtCol("SIFRA") : 0;

    dodajUslov("ID", sklaid);
    rs = findCol("skla", "SIFRA");
    result = !rs.isEmpty();
    sifras = result ? rs.getIntAtCol("SIFRA") : 0;

    // Accounts are read with readTab on kont rather than findCol, and the KONTO column is taken
    // from the row.
    dodajUslov("ID", kontidP);
    rs = readTab("kont");
    result = !rs.isEmpty();
    kontoP = result ? rs.getStringAtCol("KONTO") : "";

    dodajUslov("ID", kontidD);
    rs = readTab("kont");
    result = !rs.isEmpty();
    kontoD = result ? rs.getStringAtCol("KONTO") : "";

    dodajUslov("ID", kontidZ);
    rs = readTab("kont");
    result = !rs.isEmpty();
    kontoZ = result ? rs.getStringAtCol("KONTO") : "";

    return slogPronadjen;
  }

  public void naEkran() {
    // When slogPronadjen is false, every field is cleared, so this method also serves to reset the
    // form after a save or delete.
    txtVrsta.setText(slogPronadjen ? vrsta + "" : "");
    txtKontoP.setText(slogPronadjen ? kontoP : "");
    txtKontoD.setText(slogPronadjen ? kontoD : "");
    txtKontoZ.setText(slogPronadjen ? kontoZ : "");
    txtOrg.setText(slogPronadjen ? org + "" : "");
    txtRj.setText(slogPronadjen ? rj + "" : "");
    txtSifras.setText(slogPronadjen ? sifras + "" : "");

    // The name lookup is re-run for each field whose text was just set programmatically, so the
    // read-only names match the new codes. The bank code field is left out because its name comes
    // from the switch.
    NazivPoKljucuListener.odreagujZa(txtVrsta);
    NazivPoKljucuListener.odreagujZa(txtKontoD);
    NazivPoKljucuListener.odreagujZa(txtKontoP);
    NazivPoKljucuListener.odreagujZa(txtKontoZ);
    NazivPoKljucuListener.odreagujZa(txtOrg);
    NazivPoKljucuListener.odreagujZa(txtRj);
    NazivPoKljucuListener.odreagujZa(txtSifras);
  }

  /**
   * Takes values from its graphical components.
   */
  public void saEkrana() {
    // strToIntDef turns a blank or non-numeric entry into 0, and unosIspravanDo treats 0 as not
    // entered. For example, an empty organizational unit field gives org = 0, which is allowed.
    sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
    sifraNatpis = txtSifraNatpis.getText().trim();
    vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
    kontoD = txtKontoD.getText().trim();
    kontoP = txtKontoP.getText().trim();
    kontoZ = txtKontoZ.getText().trim();
    org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
    rj = NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
    sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
  }

  /**
   * Post data to database table.
   */
  public boolean upis() {
    // Check if all data entered is ok.
    if (!unosIspravanDo(pnlButtons.getComponent(0))) {
      // The first button is the last stop in unosIspravanDo, so every check runs, and the account
      // and warehouse IDs are resolved as side effects before they are written.
      return false;
    }
    // Take values from its graphical components.
    saEkrana();

    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifra);
    // Add data to be posted to database.
    if(sifra > 100){
      dodajUpis("NAZIV", txtVrstaNatpis.getText());
    } else {
      dodajUpis("NAZIV", sifraNatpis);
    }
    dodajUpis("VRSTA", vrsta);
    dodajUpis("KONTOIDD", kontidD);
    dodajUpis("KONTOIDP", kontidP);
    dodajUpis("KONTOIDZ", kontidZ);
    dodajUpis("ORGID", orgid);
    dodajUpis("RJID", rjid);
    dodajUpis("SKLAID", sklaid);
    // Call (superclass) method which does physical upis operation.
    final boolean result = insertTab("izvodi");
    return result;
  }

  /**
   * Validates the entered data up to the given component and resolves
   * the IDs of the entered accounts, units and warehouse.
   */
  public boolean unosIspravanDo(Component aControl) {
    // The checks run in screen order and stop with true once aControl is reached, so fields after
    // it are neither checked nor resolved. For example, with aControl equal to txtKontoP, the
    // code, the kind and the debit account are checked and kontidD is resolved, but the credit
    // account is not yet checked.
    if (aControl == txtSifra)
      return true;
    saEkrana();
    if (sifra == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Šifru banke je neophodno unijeti.");
      SwingUtil.setFocusTo(txtSifra, true);
      return false;
    }
    // Codes with no bank name leave this field empty.
    if (txtSifraNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Ne postoji banka pod tom šifrom, pogledajte šifre desno!");
      SwingUtil.setFocusTo(txtSifra, true);
      return false;
    }
    if (aControl == txtVrsta)
      return true;
    if (vrsta == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu knjiženja!");
      SwingUtil.setFocusTo(txtVrsta, true);
      return false;
    }
    if (txtVrstaNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Ne postoji vrsta pod tom šifrom!");
      SwingUtil.setFocusTo(txtVrsta, true);
      return false;
    }
    if (aControl == txtKontoD)
      return true;
    if (kontoD.length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite konto za knjiženje!");
      SwingUtil.setFocusTo(txtKontoD, true);
      return false;
    }
    if (txtKontoDNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravno konto za knjiženje!");
      SwingUtil.setFocusTo(txtKontoD, true);
      return false;
    }

    // When the kontpred option is set, the account lookup is also restricted to the current
    // company. The same rule is repeated for each of the three accounts.
    if(Opcije.kontpred){
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    }
    dodajUslov("KONTO", kontoD);
    CursorTableModel rs = readTab("kont");
    // If no account row matches, the ID falls back to 0. The earlier name check normally prevents
    // this case.
    kontidD = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    if (aControl == txtKontoP)
      return true;
    if (kontoP.length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite konto za knjiženje!");
      SwingUtil.setFocusTo(txtKontoP, true);
      return false;
    }
    if (txtKontoPNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan konto za knjiženje!");
      SwingUtil.setFocusTo(txtKontoP, true);
      return false;
    }

    if(Opcije.kontpred){
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    }
    dodajUslov("KONTO", kontoP);
    rs = readTab("kont");
    kontidP = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    if (aControl == txtKontoZ)
      return true;
    if (kontoZ.length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite konto za knjiženje!");
      SwingUtil.setFocusTo(txtKontoZ, true);
      return false;
    }
    if (txtKontoZNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan konto za knjiženje!");
      SwingUtil.setFocusTo(txtKontoZ, true);
      return false;
    }

    if(Opcije.kontpred){
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    }
    dodajUslov("KONTO", kontoZ);
    rs = readTab("kont");
    kontidZ = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

    if (aControl == txtOrg)
      return true;
    // The organizational unit is optional: 0 passes, but a nonzero code must have shown a name.
    if (org != 0 && txtOrgNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru organizacione.");
      SwingUtil.setFocusTo(txtOrg, true);
      return false;
    }

    // Reaching the work unit field resolves orgid from the organizational unit code. The browse
    // and name lookups for work units are then bound to that ID, so only units of the chosen
    // organization are offered and named. orgid is set only in this branch, so later checks use
    // the value left by this pass or by citanje.
    if (aControl == txtRj) {
      // Rebind the work unit lookup to the selected organizational unit.
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", org);
      rs = findCol("org", "ID");
      orgid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
      KeyListeners.poveziBrowseRj(txtRj, application, orgid);
      NazivPoKljucuListener.razvezi(txtRj);
      NazivPoKljucuListener.povezi(txtRj, txtRjNatpis, "RJ", "SIFRA", "NAZIV", "ORGID", orgid);
      NazivPoKljucuListener.odreagujZa(txtRj);
      return true;
    }
    if (rj != 0 && txtRjNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru radne.");
      SwingUtil.setFocusTo(txtRj, true);
      return false;
    }
    // The work unit code is looked up within orgid, so the same work unit code under a different
    // organization gives a different rjid.
    dodajUslov("ORGID", orgid);
    dodajUslov("SIFRA", rj);
    rs = findCol("rj", "ID");
    rjid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

    // This runs after the work unit lookup: an orgid of 0 with a nonzero org means the
    // organizational unit code matched no row.
    if (orgid == 0 && org != 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru organizacione jedinice!");
      SwingUtil.setFocusTo(txtOrg, true);
      return false;
    }
    if (rjid == 0 && rj != 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru radne jedinice!");
      SwingUtil.setFocusTo(txtRj, true);
      return false;
    }
    if (aControl == txtSifras)
      return true;
    // The warehouse is optional like the units: 0 passes, and it then resolves to sklaid 0 when
    // the lookup finds nothing.
    if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
      SwingUtil.setFocusTo(txtSifras, true);
      return false;
    }
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifras);
    rs = findCol("skla", "ID");
    final boolean result = !rs.isEmpty();
    sklaid = result ? rs.getIntAtCol("ID") : 0;
    return true;
  }

  /**
   * Loads the list of statement settings for the current company.
   */
  @Override
  public void onShow() {
    final ArrayList<Object> params = new ArrayList<>();
    // The single parameter fills the placeholder in the WHERE clause, so only the current
    // company's settings are listed.
    params.add(new Integer(Procedure.sifra_preduzeca));
    // Outer joins keep a setting in the list even when its accounts, units or warehouse are
    // missing, with those columns left null. The column aliases are the names configureTable looks
    // for.
    final String SQL_LIST = " SELECT I.SIFRA AS 'Sifra',I.NAZIV AS 'Naziv',I.VRSTA AS 'Vrsta',K1.KONTO AS 'KontoD',K2.KONTO AS 'KontoP',K3.KONTO AS 'KontoZ',O.SIFRA AS 'Org',RJ.SIFRA AS 'Rj',S.SIFRA AS 'Skla' FROM izvodi AS I "
        + " LEFT OUTER JOIN kont AS K1 ON I.KONTOIDD=K1.ID"
        + " LEFT OUTER JOIN kont AS K2 ON I.KONTOIDP=K2.ID"
        + " LEFT OUTER JOIN kont AS K3 ON I.KONTOIDZ=K3.ID"
        + " LEFT OUTER JOIN org AS O ON I.ORGID=O.ID"
        + " LEFT OUTER JOIN rj AS RJ ON I.RJID=RJ.ID"
        + " LEFT OUTER JOIN skla AS S ON I.SKLAID=S.ID"
        + " WHERE I.SIFRAP=? "
        + " ORDER BY I.SIFRA ";
    mdlSpisak.setQuery(SQL_LIST, params);
    configureTable();
  }

  /**
   * Fills the bank code and its name from the selected row.
   * @param aRow selected row/item
   * @param aColumn currently selected column
   * @param aEditMode If true the focus moves to the kind field, otherwise
   * all data for the code is loaded.
   */
  public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    // Column 0 holds the bank code, which is the first alias in the list query.
    txtSifra.setText(mdlSpisak.getValueAt(aRow, 0) + "");
    txtSifraNatpis.setText("");
    // Codes missing from the switch leave the name empty, as in initComponents.
    switch (NumberUtil.strToIntDef(txtSifra.getText().trim(), 0)) {
      case 1: txtSifraNatpis.setText("AIK"); break;
      case 2: txtSifraNatpis.setText("EFG"); break;
      case 3: txtSifraNatpis.setText("HIPO"); break;
      case 4: txtSifraNatpis.setText("INTESA"); break;
      case 5: txtSifraNatpis.setText("NOVA"); break;
      case 6: txtSifraNatpis.setText("PIREUS"); break;
      case 7: txtSifraNatpis.setText("RFB"); break;
      case 8: txtSifraNatpis.setText("VOLKS"); break;
      case 9: txtSifraNatpis.setText("PAVLOVIĆ"); break;
      case 10: txtSifraNatpis.setText("ERSTE"); break;
      case 11: txtSifraNatpis.setText("ČAČANSKA"); break;
      case 12: txtSifraNatpis.setText("SOCIETE"); break;
      case 13: txtSifraNatpis.setText("VOJVODJANSKA"); break;
      case 101: case 102: case 103: case 104: case 105: case 106: case 107: case 108: case 109: case 110: txtSifraNatpis.setText("HALCOM"); break;
    }
    // In edit mode only the focus moves. Otherwise the kind field's all-data listener is triggered
    // to load the rest of the setting.
    if (aEditMode) {
      SwingUtil.setFocusTo(txtVrsta, true);
    } else {
      SviPodaciZaSifruListener.odreagujZa(txtVrsta);
    }
  }

  @Override
  protected void configureTable() {
    // Before onShow has run a query, the model has no columns, so there is nothing to size.
    if (mdlSpisak.getColumnCount() == 0) {
      return;
    }
    SwingUtil.setColumn(getTable(), "Sifra", "Šifra", 35, 50, 150);
    SwingUtil.setColumn(getTable(), "Naziv", 50, 100, 150);
    SwingUtil.setColumn(getTable(), "Vrsta", 30, 50, 100);
    SwingUtil.setColumn(getTable(), "KontoD", 50, 80, 200);
    SwingUtil.setColumn(getTable(), "KontoP", 50, 80, 200);
    SwingUtil.setColumn(getTable(), "KontoZ", 50, 80, 200);
    SwingUtil.setColumn(getTable(), "Org", 50, 150, 300);
    SwingUtil.setColumn(getTable(), "Rj", 50, 150, 200);
    SwingUtil.setColumn(getTable(), "Skla", 50, 70, 120);
    super.configureTable();
  }

  @Override
  public void deletePressed(Component control) {
    // The record is re-read first so that the confirmation appears only when a row exists for the
    // typed code.
    citanje();
    if (!slogPronadjen) {
      return;
    }
    final boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE BRISANJE ?");
    if (!potvrda) {
      return;
    }
    super.deletePressed(control);
  }

  public void posleUspeleAkcije() {
    // The list is re-queried so it reflects the change. Resetting slogPronadjen then makes naEkran
    // clear every field before focus returns to the bank code.
    mdlSpisak.requery();
    slogPronadjen = false;
    naEkran();
    SwingUtil.setFocusTo(txtSifra, true);
  }
}
