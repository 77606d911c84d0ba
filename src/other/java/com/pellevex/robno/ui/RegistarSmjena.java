/*
 * Maintains shifts in table smjena, keyed by a numeric SIFRA alone, each with a name and start and
 * end hours (OD, DO). saEkrana copies the four form fields into sifra, naziv, od and Do. citanje
 * loads them by SIFRA and naEkran writes them back, while upis and brisanje act on the same key.
 * The list shows every shift ordered by code, and printPressed runs a report over the same
 * columns. The title, labels and messages take their shift wording from Nazivi.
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
	 * Unfiltered query passed to the report; onShow lists the same columns using its own copy of
	 * this text.
	 */
	public static final String SQL_REPORT = 
      "select SIFRA,NAZIV, OD, DO from smjena order by SIFRA";
   
	private int sifra = 0;
    private String naziv = ""; 
	/**
	 * Start and end hour as typed, where an empty or non-numeric field becomes 0.
	 */
	private int od = 0;
	private int Do = 0;	

    private JTextField txtSifra;
    private JTextField txtNaziv;
    private JTextField txtOd;
    private JTextField txtDo;

   private DBTableModel mdlSpisak;

  public RegistarSmjena(Application aApp) {
      super(aApp);
      setTitle("Registar " + Nazivi.smjena(false));
      mdlSpisak = new DBTableModel();
      getTable().setModel(mdlSpisak); 
      pack();
	  SwingUtil.setFocusTo(txtSifra,true);
  }

   protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(40, true, 4);
		txtSifra.setDocument(new NumberDocument(3));
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		
		txtNaziv = SwingUtil.createSelectAllTextField(150, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));		
		txtNaziv.setDocument(new StringDocument(100));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		
		txtOd = SwingUtil.createSelectAllTextField(40, true, 4);
       	txtOd.setDocument(new NumberDocument(11));
		txtOd.addFocusListener(new ProveraUnosaListener(this));

		txtDo = SwingUtil.createSelectAllTextField(40, true, 4);
	   	txtDo.setDocument(new NumberDocument(11));
		txtDo.addFocusListener(new ProveraUnosaListener(this));
		// Tab from the end hour moves to the first component of the button panel.
		txtDo.setNextFocusableComponent(pnlButtons.getComponent(0));			
   }
	
   protected void layoutComponents(Container aContainer) {
	  JPanel content = createGridPane(0,1);
      JPanel row = createFlowPane();
      row.add(SwingUtil.createJLabel("Broj " + Nazivi.smjene(false) + ": ",100));
      row.add(txtSifra);
	  row.add(SwingUtil.createJLabel(" ",90));
      content.add(row);
	  
      row = createFlowPane();
	  row.add(SwingUtil.createJLabel("Naziv: ",100));
      row.add(txtNaziv);
      content.add(row);	  
	  
	  row = createFlowPane();
	  row.add(SwingUtil.createJLabel("Početak rada (h): ", 100));
      row.add(txtOd);
      content.add(row);
	  
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Kraj rada (h): ", 100));
      row.add(txtDo);
      content.add(row);

      aContainer.add(content);
   }   

   public void onShow() {
      ArrayList<Object> params = new ArrayList<Object>();
      params.add(new Integer(Procedure.sifra_preduzeca));
      String SQL_LIST = "select SIFRA,NAZIV, OD, DO from smjena order by SIFRA";
	  // The query has no placeholders, so no parameters are bound.
	  mdlSpisak.setQuery(SQL_LIST,null);	  
      configureTable();
   }

   protected void configureTable() {				
	  // When the query yielded no columns, the widths and the base setup are skipped.
	  if(mdlSpisak.getColumnCount() == 0) return;
      tblSpisak.setModel(mdlSpisak);
      // Columns are matched by their database names and given display titles and widths here.
      SwingUtil.setColumn(tblSpisak, "SIFRA", "Broj " + Nazivi.smjene(false), 100, 150, 300);
	  SwingUtil.setColumn(tblSpisak, "NAZIV", "Naziv", 150, 300, 600);	  
	  SwingUtil.setColumn(tblSpisak, "OD", "Početak rada (h)", 100, 150, 300);
	  SwingUtil.setColumn(tblSpisak, "DO", "Kraj rada (h)", 100, 150, 300);
      super.configureTable();
   }

   public void saEkrana() {
      sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
      naziv = txtNaziv.getText().trim();
	  od = NumberUtil.strToIntDef(txtOd.getText().trim(), 0);
      Do = NumberUtil.strToIntDef(txtDo.getText().trim(), 0);
   }

   public void naEkran() {
      // The code is written back only on a hit, so a code typed for a new shift stays while the
      // other fields are cleared.
      if (slogPronadjen) txtSifra.setText(String.valueOf(sifra));
      txtNaziv.setText(slogPronadjen ?  naziv : "");
	  txtOd.setText(slogPronadjen ? od + "" : "");
      txtDo.setText(slogPronadjen ? Do + "" : "");
   }

   public boolean unosIspravanDo(java.awt.Component aControl) {
	   // Only the code is validated. Any control past txtSifra needs a nonzero code, while the
	   // name and hours are accepted as they are, including 0 hours.
	   if (aControl == txtSifra) return true;
	   saEkrana();
       if (sifra == 0){
		   SwingUtil.prikaziNeispravanUnos(this, "Šifru je neophodno " + Nazivi.unijeti(false) + " .");
           SwingUtil.setFocusTo(txtSifra, true);
	       return false;
       }
	   if (aControl == txtNaziv) return true;
	   if (aControl == txtOd) return true;       
	   if (aControl == txtDo) return true;              
      return true;
   }

   public void deletePressed(java.awt.Component aControl) {
	   // Reading first fills naziv for the confirmation text, and it returns without deleting when
	   // the code matches no shift.
	   citanje();
       if (!slogPronadjen) return;
	   boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Smjena \"" + naziv + "\"");
	   if (!potvrda) return;
	   super.deletePressed(aControl);
   }

   public void printPressed(java.awt.Component aControl) {
       Map<String, Object> paramsMap = new HashMap<String, Object>();
       paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
       StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarSmjena", getTitle());                     
       // The report runs only when the print dialog is confirmed. Its title and printer choice
       // come from the dialog, and the company name is passed as naziv_preduzeca.
       if (sd.execute()){
          paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
          new PokreniReport("RegistarSmjena", RegistarSmjena.SQL_REPORT, null, paramsMap, application, sd.naStampac, sd.stampacOpciono); // Ako nema parametara zadajte null 
          return;
       }
   }

   public boolean citanje() {   
	  saEkrana();
      dodajUslov("SIFRA", sifra);
      CursorTableModel rs = readTab("smjena");
      // On a miss naziv becomes empty and both hours become 0.
      slogPronadjen = !rs.isEmpty();  
	  naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
      od = slogPronadjen ? rs.getIntAtCol("OD") : 0;
	  Do = slogPronadjen ? rs.getIntAtCol("DO") : 0;
      return slogPronadjen;
   }

   public boolean upis() {	
      // SIFRA is the condition, and NAZIV, OD and DO are the written values for insertTab.
      dodajUslov("SIFRA", sifra);
	  dodajUpis("NAZIV", naziv);
	  dodajUpis("OD", od);
	  dodajUpis("DO", Do);
      
      boolean result = insertTab("smjena");
      return result;
   }

   public boolean brisanje() {
      boolean result = false;
      // Deletes by code only, with no check against other tables.
      dodajUslov("SIFRA", sifra);
      result = deleteTab("smjena");
      return result;
   }

   public void posleUspeleAkcije() {	  
	  // After a save or delete the list is refreshed, naEkran clears the name and hours, and focus
	  // returns to the code.
	  mdlSpisak.requery();
      slogPronadjen = false;
      naEkran();
	  SwingUtil.setFocusTo(txtSifra,true);
   }

   public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
      // Column 0 is SIFRA. In edit mode focus moves to the name field, which carries the
      // validation and loading listeners. Otherwise the record is loaded directly through
      // SviPodaciZaSifruListener.
      txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
      if (aEditMode) SwingUtil.setFocusTo(txtNaziv, true);
	  else SviPodaciZaSifruListener.odreagujZa(txtNaziv);
   }

}
