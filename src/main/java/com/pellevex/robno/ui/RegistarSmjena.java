/*
 * Maintains the smjena table of shifts, each with a number, a name and start and end hours, and
 * lists every shift. sifra, naziv, od and Do mirror the four text fields: saEkrana copies the
 * screen into them, citanje fills them from the row keyed by SIFRA, naEkran copies them back, and
 * upis and brisanje write or delete that row. Reads, writes, the list and the report use no
 * company condition, so every company sees the same shifts.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarSmjena extends RegistarFrame {
  private static final long serialVersionUID = -4255821557716224068L;
  /**
   * Has no ? placeholder, so printPressed passes null parameters.
   */
  public static final String SQL_REPORT = "select SIFRA,NAZIV, OD, DO from smjena order by SIFRA";

  private int sifra = 0;
  private String naziv = "";
  private int od = 0;
  /**
   * Named Do because do is a Java keyword.
   */
  private int Do = 0;

  private JTextField txtSifra;
  private JTextField txtNaziv;
  private JTextField txtOd;
  private JTextField txtDo;

  private DBTableModel mdlSpisak;


  public RegistarSmjena(Application aApp) {
    super(aApp);
    this.setTitle("Registar " + Nazivi.smjena(false));

    mdlSpisak = new DBTableModel();
    getTable().setModel(mdlSpisak);
    pack();
    SwingUtil.setFocusTo(txtSifra, true);
  }

  protected void initComponents() {
    txtSifra = SwingUtil.createSelectAllTextField(40, true, JTextField.RIGHT);
    txtSifra.setDocument(new NumberDocument(3));
    // Validation is attached to the code field too, but unosIspravanDo accepts txtSifra without
    // any check.
    txtSifra.addFocusListener(new ProveraUnosaListener(this));    
    
    txtNaziv = SwingUtil.createSelectAllTextField(150, true);
    txtNaziv.addFocusListener(new ProveraUnosaListener(this));
    txtNaziv.setDocument(new StringDocument(100));
    // onItemSelect triggers this same listener directly when a row is picked outside edit mode.
    txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
    
    txtOd = SwingUtil.createSelectAllTextField(40, true, JTextField.RIGHT);
    txtOd.setDocument(new NumberDocument(11));
    txtOd.addFocusListener(new ProveraUnosaListener(this));
    
    txtDo = SwingUtil.createSelectAllTextField(40, true, JTextField.RIGHT);
    txtDo.setDocument(new NumberDocument(11));
    txtDo.addFocusListener(new ProveraUnosaListener(this));

    // pnlButtons must already hold a component here, otherwise getComponent(0) throws.
    txtDo.setNextFocusableComponent(pnlButtons.getComponent(0));
  }
  
  protected void layoutComponents(Container aContainer) {
    JPanel vPnl = createGridPane(0, 1);
    JPanel hPnl = createFlowPane();
    hPnl.add(SwingUtil.createJLabel("Broj " + Nazivi.smjene(false) + ": ", 100));
    hPnl.add(txtSifra);
    hPnl.add(SwingUtil.createJLabel(" ", 90));
    vPnl.add(hPnl);   
    hPnl = createFlowPane();
    hPnl.add(SwingUtil.createJLabel("Naziv: ", 100));
    hPnl.add(txtNaziv);
    vPnl.add(hPnl);
    hPnl = createFlowPane();
    hPnl.add(SwingUtil.createJLabel("Početak rada (h): ", 100));
    hPnl.add(txtOd);
    vPnl.add(hPnl);
    
    hPnl = createFlowPane();
    hPnl.add(SwingUtil.createJLabel("Kraj rada (h): ", 100));
    hPnl.add(txtDo);
    vPnl.add(hPnl);
    aContainer.add(vPnl);
  }

  public void onShow() {
	String SQL_LIST = "select SIFRA,NAZIV, OD, DO from smjena order by SIFRA";
    ArrayList<Object> params = new ArrayList<Object>();
    params.add(new Integer(Procedure.sifra_preduzeca));
    // The query has no ? placeholder, so no parameters are bound.
    mdlSpisak.setQuery(SQL_LIST, null);
    configureTable();
  }

  protected void configureTable() {
    // Skips column setup until the query has produced columns.
    if (mdlSpisak.getColumnCount() == 0) return;
    tblSpisak.setModel(mdlSpisak);
    SwingUtil.setColumn(tblSpisak, "SIFRA", "Broj "+Nazivi.smjene(false), 100, 150, 300);
    SwingUtil.setColumn(tblSpisak, "NAZIV", "Naziv", 150, 300, 600);
    SwingUtil.setColumn(tblSpisak, "OD", "Početak rada (h)", 100, 150, 300);
    SwingUtil.setColumn(tblSpisak, "DO", "Kraj rada (h)", 100, 150, 300);
    
    super.configureTable();
  }
  public void saEkrana() {
    sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
    naziv = txtNaziv.getText().trim();
    // Empty or non-numeric hour text becomes 0, as with the code field.
    od = NumberUtil.strToIntDef(txtOd.getText().trim(), 0);
    Do= NumberUtil.strToIntDef(txtDo.getText().trim(), 0);
  }

  public void naEkran() {
    // When no record was found, the typed number stays in txtSifra and the other fields are
    // cleared.
    if (slogPronadjen)  txtSifra.setText(String.valueOf(sifra));
    txtNaziv.setText(slogPronadjen ? naziv : "");
    // An hour of 0 is shown as "0", since only the not-found case blanks these fields.
    txtOd.setText(slogPronadjen ? od+"" : "");
    txtDo.setText(slogPronadjen ? Do+"" : "");
  }

  public boolean unosIspravanDo(Component aControl) {
    if (aControl == txtSifra) return true;
    saEkrana();
    // The shift number is the only required value; every later branch returns true, so the name
    // may be empty and the hours 0.
    if ((sifra == 0)) {
    	SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru");
    	SwingUtil.setFocusTo(txtSifra, true);
    	return false;
    }
    if (aControl == txtNaziv) return true;

    if (aControl == txtOd) return true;
    
    if (aControl == txtDo) return true;
    
    return true;
  }

  public void deletePressed(Component aControl) {
    // Re-reads the stored row, so the confirmation shows the stored name and the delete is skipped
    // for an unknown number.
    citanje();
    if (!slogPronadjen) return;
    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Smjena \"" + naziv + "\"");
    if (!potvrda) return;
    super.deletePressed(aControl);
  }

  public void printPressed(Component aControl) {
	  Map<String,Object> paramsMap = new HashMap<String, Object>();
	  paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

	  StampaDialog sd = new StampaDialog(application.getMainFrame(),
				       "RegistarSmjena", getTitle());

	    if (sd.execute()) {
	    	paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
	    	new PokreniReport("RegistarSmjena", SQL_REPORT,
	    			  null, paramsMap, application,
	    			  sd.naStampac, sd.stampacOpciono);
	    }
	  
  }

  //////////////////////////////////////////////////////////////////////////////
  //  Standardne metode za dalji rad ovog registra                        //////
  //////////////////////////////////////////////////////////////////////////////

  public boolean citanje() {
    // saEkrana runs first, so sifra holds the typed number; the other fields are then overwritten
    // from the row, or reset when no row exists.
    saEkrana();
    dodajUslov("SIFRA", sifra);
    CursorTableModel rs = readTab("smjena");
    slogPronadjen = !rs.isEmpty();
    naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
    od = slogPronadjen ? rs.getIntAtCol("OD") : 0;
    Do= slogPronadjen ? rs.getIntAtCol("DO") : 0;
    return slogPronadjen;
  }
  
  /**
   * The row is keyed by SIFRA alone; name and hours come from the fields as they stand.
   */
  public boolean upis() {
    dodajUslov("SIFRA", sifra);
    dodajUpis("NAZIV", naziv);
    dodajUpis("OD", od);
    dodajUpis("DO", Do);
    return insertTab("smjena");
  }
  
  public boolean brisanje() {
    boolean result = false;
    dodajUslov("SIFRA", sifra);
    // Removes the shift row itself through deleteTab, not through insertTab as upis does.
    result = deleteTab("smjena");
    return result;
  }
  
  public void posleUspeleAkcije() {
    // The typed number stays in txtSifra, because naEkran sets it only for a found record.
    mdlSpisak.requery();
    slogPronadjen = false;
    naEkran();
    SwingUtil.setFocusTo(txtSifra, true);
  }

  /**
   * Odreagovati na promenu selektovanog reda u JTable listi.
   *
   * @param aRow selektovani red
   * @param aColumn selektovana kolona
   * @param aEditMode ukazuje na mode rada forme
   */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is SIFRA, the first column of the list query. Outside edit mode, the name
		// field's record listener is triggered to show the chosen shift.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtNaziv, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}
}
