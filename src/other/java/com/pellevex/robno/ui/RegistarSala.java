/*
 * Maintains halls (table sala) that belong to a warehouse (table skla). The user types a warehouse
 * code, then a hall code, a name and one of six background images. saEkrana copies the form into
 * sifras, sifra, naziv and pozadina. unosIspravanDo resolves the typed warehouse code to its row
 * ID in sklaid, and citanje, upis and brisanje then use sklaid with sifra as the key for reads,
 * inserts and deletes. The list shows only halls whose SKLAID equals sklaid, so it stays filtered
 * on 0 until a warehouse code has been accepted.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class RegistarSala extends RegistarFrame {
	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * The columns come back as Naziv, Sifra and Sifras, the last being the warehouse code taken
	 * through the outer join. Sifra is therefore column index 1, which onItemSelect reads, and the
	 * single ? is bound to sklaid by onShow.
	 */
	public static final String SQL_LIST = "select SALA.NAZIV as 'Naziv',SALA.SIFRA as 'Sifra',S.SIFRA AS 'Sifras' FROM sala as SALA " +
                                          " LEFT OUTER JOIN skla as S ON SALA.SKLAID = S.ID " +
                                          "WHERE SALA.SKLAID=? order by SIFRA";

	/**
	 * Row ID of the chosen warehouse, as distinct from sifras, the code the user types. It is set
	 * in unosIspravanDo and used as SKLAID in every hall read, insert and delete.
	 */
	private int sklaid = 0;
	private int sifras = 0;
	private int sifra = 0;
	private String naziv = "";
	/**
	 * Image path of the chosen background, one of osnova/sala1.jpg to osnova/sala6.jpg. It is
	 * stored in column POZADINA and mapped back onto the radio buttons by naEkran.
	 */
	private String pozadina = "";

	private JRadioButton radioGraf1;
	private JRadioButton radioGraf2;
	private JRadioButton radioGraf3;
	private JRadioButton radioGraf4;
	private JRadioButton radioGraf5;
	private JRadioButton radioGraf6;

	private JTextField txtSifras;
	private JTextField txtSklaNatpis;

	private JTextField txtSifra;
	private JTextField txtNatpis;
   
	private JTextField txtNaziv;

   private DBTableModel mdlSpisak;

  public RegistarSala(Application aApp) {
      super(aApp);
      setTitle("Registar Sala");
      mdlSpisak = new DBTableModel();
      getTable().setModel(mdlSpisak); 
      pack();
	  SwingUtil.setFocusTo(txtSifras,true);
  }

   protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(59, true, 4);
		txtSifras.setDocument(new NumberDocument(6));
		// Leaving the warehouse code runs validation and fills txtSklaNatpis with NAZIV from SKLA
		// matched on SIFRA, and the key listener opens the warehouse browser.
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSklaNatpis = SwingUtil.createReadOnlyTextField(271);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSklaNatpis, "SKLA", "SIFRA", "NAZIV"));	
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtSifra = SwingUtil.createSelectAllTextField(59, true, 4);
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		txtSifra.setDocument(new NumberDocument(6));
		txtNatpis = SwingUtil.createReadOnlyTextField(271);

		txtNaziv = SwingUtil.createSelectAllTextField(330, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));		
		txtNaziv.setDocument(new StringDocument(80));
		// Besides validation, the name field carries SviPodaciZaSifruListener, which onItemSelect
		// also invokes directly.
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		// Tab from the name moves to the first component of the button panel.
		txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));			
	  
		// Each button shows its image at 65x65 and at 75x75 while selected, and all six send their
		// action events to actionPerformed.
		radioGraf1 = SwingUtil.createJRadioButton(ImageCache.getIconScaled("osnova/sala1.jpg", 65, 65, true), false);
		radioGraf1.addActionListener(this);
		radioGraf1.setSelectedIcon(ImageCache.getIconScaled("osnova/sala1.jpg", 75, 75, true));
		radioGraf2 = SwingUtil.createJRadioButton(ImageCache.getIconScaled("osnova/sala2.jpg", 65, 65, true), false);
		radioGraf2.setSelectedIcon(ImageCache.getIconScaled("osnova/sala2.jpg", 75, 75, true));
		radioGraf2.addActionListener(this);
		radioGraf3 = SwingUtil.createJRadioButton(ImageCache.getIconScaled("osnova/sala3.jpg", 65, 65, true), false);
		radioGraf3.setSelectedIcon(ImageCache.getIconScaled("osnova/sala3.jpg", 75, 75, true));
		radioGraf3.addActionListener(this);
		radioGraf4 = SwingUtil.createJRadioButton(ImageCache.getIconScaled("osnova/sala4.jpg", 65, 65, true), false);
		radioGraf4.setSelectedIcon(ImageCache.getIconScaled("osnova/sala4.jpg", 75, 75, true));
		radioGraf4.addActionListener(this);
		// The fifth image is the only one created selected, so a new hall defaults to
		// osnova/sala5.jpg.
		radioGraf5 = SwingUtil.createJRadioButton(ImageCache.getIconScaled("osnova/sala5.jpg", 65, 65, true), true);
		radioGraf5.setSelectedIcon(ImageCache.getIconScaled("osnova/sala5.jpg", 75, 75, true));
		radioGraf5.addActionListener(this);
		radioGraf6 = SwingUtil.createJRadioButton(ImageCache.getIconScaled("osnova/sala6.jpg", 65, 65, true), false);
		radioGraf6.setSelectedIcon(ImageCache.getIconScaled("osnova/sala6.jpg", 75, 75, true));
		radioGraf6.addActionListener(this);
   }
	
   protected void layoutComponents(Container aContainer) {
	  // Text rows are stacked in a one-column grid placed at NORTH, and the image choice sits at
	  // SOUTH of a border pane.
	  JPanel content = createGridPane(0,1);
	  JPanel content1 = createBorderPane();
      JPanel row = createFlowPane();
      row.add(SwingUtil.createJLabel("Skladište:",65));
      row.add(txtSifras);
      row.add(txtSklaNatpis);
      content.add(row);
      
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Šifra:",65));
		row.add(txtSifra);
		row.add(txtNatpis);
		content.add(row);

      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Naziv:",65));
      row.add(txtNaziv);
      content.add(row);
	 
	  row = createFlowPane();
	  ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
      rBtns.add(radioGraf1);
      rBtns.add(radioGraf2);
      rBtns.add(radioGraf3);
      rBtns.add(radioGraf4); 
      rBtns.add(radioGraf5);
      rBtns.add(radioGraf6);
      row.add(SwingUtil.createRadioGroupPane(rBtns, "Izbor vrste pozadine"));

	  content1.add(row,BorderLayout.SOUTH);
	  content1.add(content,BorderLayout.NORTH);
      aContainer.add(content1);
   }   

   public void onShow() {
      ArrayList<Object> params = new ArrayList<Object>();
      // Binds sklaid to the list query, and sklaid stays 0 until a warehouse is resolved.
      params.add(new Integer(sklaid));
	  mdlSpisak.setQuery(SQL_LIST,params);	  
      configureTable();
   }

   protected void configureTable() {				
	  // When the query produced no columns, the width setup is skipped, and so is the base
	  // configureTable.
	  if(mdlSpisak.getColumnCount() == 0) return;
      tblSpisak.setModel(mdlSpisak);		
      SwingUtil.setColumn(tblSpisak, "Sifra", 60, 80, 100);
      SwingUtil.setColumn(tblSpisak, "Naziv", 200, 500, 800);
	  SwingUtil.setColumn(tblSpisak, "Sifras", 60, 80, 100);
      super.configureTable();
   }

   public void saEkrana() {
	  // Empty or non-numeric codes become 0, which unosIspravanDo treats as missing.
	  sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
	  sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
      naziv = txtNaziv.getText().trim();
      // Falls through to sala6 when none of the first five buttons is selected. For example, with
      // radioGraf3 selected the path is osnova/sala3.jpg.
      pozadina = radioGraf1.isSelected() ? "osnova/sala1.jpg" :  
		         radioGraf2.isSelected() ? "osnova/sala2.jpg" :
		         radioGraf3.isSelected() ? "osnova/sala3.jpg" :
				 radioGraf4.isSelected() ? "osnova/sala4.jpg" :
		         radioGraf5.isSelected() ? "osnova/sala5.jpg" : 
                 "osnova/sala6.jpg"; 
      // Also reloads the hall list, so every validation and every citanje requeries it.
      onShow();
   }

   public void naEkran() {	 
      // The name is cleared when no hall matched, while the typed codes stay.
      txtNaziv.setText(slogPronadjen ?  naziv : "");
      txtNaziv.selectAll();
      // Each button is set from an exact path match, so an empty pozadina after a failed read
      // matches none of them.
      radioGraf1.setSelected(pozadina.equals("osnova/sala1.jpg"));
      radioGraf2.setSelected(pozadina.equals("osnova/sala2.jpg"));
      radioGraf3.setSelected(pozadina.equals("osnova/sala3.jpg"));
	  radioGraf4.setSelected(pozadina.equals("osnova/sala4.jpg"));
      radioGraf5.setSelected(pozadina.equals("osnova/sala5.jpg"));
      radioGraf6.setSelected(pozadina.equals("osnova/sala6.jpg"));
	  // Refreshes the warehouse name label from the code in txtSifras.
	  NazivPoKljucuListener.odreagujZa(txtSifras);
   }

   public boolean unosIspravanDo(java.awt.Component aControl) {	   
	   // The warehouse code is not checked when leaving its own field; it is checked when
	   // validation reaches txtSifra.
	   if (aControl == txtSifras) return true;
	   saEkrana();
	   if (aControl == txtSifra) {
		  if (sifras == 0){
			 SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			 SwingUtil.setFocusTo(txtSifras, true);
			 return false;
		  }		  
		  // The warehouse is looked up by company code and the typed code, and its ID is taken
		  // from the first row. A result of 0 means no such warehouse.
		  dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		  dodajUslov("SIFRA", sifras);
		  CursorTableModel rs = readTab("skla");
		  sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		  if (sklaid == 0){
			 SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
			 SwingUtil.setFocusTo(txtSifras, true);
			 return false;
		  }
		  // With sklaid now set, the list shows this warehouse's halls. The next free SIFRA among
		  // halls with SKLAID = sklaid is then looked up for txtSifra and txtNatpis.
		  onShow();
		  ArrayList<Object> paramsPrva = new ArrayList<Object>();
		  paramsPrva.add(Integer.valueOf(sklaid));
		  PrviSlobodanBrojListener.pronadji(txtSifra, txtNatpis, "SALA","SIFRA", " where SKLAID=?  ", paramsPrva);
		  return true;
	   }

	   // The checks below run for controls past txtSifra: a nonzero hall code is needed from
	   // txtNaziv on, and a name only for controls beyond txtNaziv.
	   if (sifra == 0){
		   SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru SALE.");
           SwingUtil.setFocusTo(txtSifra, true);
		   return false;
	   }
	   
	   if (aControl == txtNaziv) return true;
      
       if (naziv.length() == 0){
		   SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv SALE.");
           SwingUtil.setFocusTo(txtNaziv, true);
	       return false;
       }
      return true;
   }

   public void deletePressed(java.awt.Component aControl) {
	   // Reading first fills naziv for the confirmation text, and it stops here when no hall has
	   // this warehouse and code.
	   citanje();
       if (!slogPronadjen) return;
	   boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Salu \"" + naziv + "\"");
	   if (!potvrda) return;
	   super.deletePressed(aControl);
   }
   
   public void printPressed(java.awt.Component aControl) {
   }

   public boolean citanje() {   
	  saEkrana();
      onShow();
	  // The hall is read by SKLAID and SIFRA, and on a miss naziv and pozadina are cleared.
	  dodajUslov("SKLAID", sklaid);
	  dodajUslov("SIFRA", sifra);
      CursorTableModel rs = readTab("sala");
      slogPronadjen = !rs.isEmpty();  
	  naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
	  pozadina = slogPronadjen ? rs.getStringAtCol("POZADINA") : "";
	  // The warehouse row is reread by ID to set sifras, which becomes 0 when sklaid matches no
	  // warehouse.
	  dodajUslov("ID", sklaid);
	  rs = readTab("skla");
	  sifras = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
      return slogPronadjen;
   }

   public boolean upis() {	
	  // SKLAID and SIFRA go in as conditions, and NAZIV and POZADINA as the written values for
	  // insertTab.
	  dodajUslov("SKLAID", sklaid);
      dodajUslov("SIFRA", sifra);		
      dodajUpis("NAZIV", naziv);
	  dodajUpis("POZADINA", pozadina);
      boolean result = insertTab("sala");
      return result;
   }

   public boolean brisanje() {
      boolean result = false;
	  dodajUslov("SKLAID", sklaid);
      dodajUslov("SIFRA", sifra);
	  // The hall's ID is looked up first, because turnover and pro forma rows refer to it as
	  // POSLOVNAID. It is 0 when no hall matches.
	  CursorTableModel rs = findCol("sala","ID");
	  int salaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	  // a hall that already has turnover or pro forma invoices must not be deleted
	  if (provjera("promet", "POSLOVNAID", salaid) || provjera("predrac", "POSLOVNAID", salaid)){
		  SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati salu na kojoj postoji promet!");
          SwingUtil.setFocusTo(txtSifra, true);		  
		  return result;
	  }
	  // The delete targets the single row ID found above.
	  dodajUslov("ID", salaid);
      result = deleteTab("sala");
      return result;
   }
  
   public void actionPerformed(ActionEvent e) {
	  // Keeps pozadina in step with the radio buttons as soon as one is clicked, using the same
	  // fallback to sala6 as saEkrana.
	  pozadina = radioGraf1.isSelected() ? "osnova/sala1.jpg" :  
		         radioGraf2.isSelected() ? "osnova/sala2.jpg" :
		         radioGraf3.isSelected() ? "osnova/sala3.jpg" :
				 radioGraf4.isSelected() ? "osnova/sala4.jpg" :
		         radioGraf5.isSelected() ? "osnova/sala5.jpg" :  
                 "osnova/sala6.jpg"; 
   }

   public void posleUspeleAkcije() {	  
	  // After a save or delete the list is refreshed. With slogPronadjen false, naEkran clears the
	  // name, and focus returns to the warehouse code.
	  mdlSpisak.requery();
      slogPronadjen = false;
      naEkran();
	  SwingUtil.setFocusTo(txtSifras,true);
   }

   public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
      // Column 1 of the list is SALA.SIFRA. In edit mode focus goes to the code field so its
      // validation runs. Otherwise the record is loaded through SviPodaciZaSifruListener for
      // txtNaziv.
      txtSifra.setText(mdlSpisak.getValueAt(aRow, 1).toString());
      if (aEditMode) SwingUtil.setFocusTo(txtSifra, true);
	  else SviPodaciZaSifruListener.odreagujZa(txtNaziv);
   }

}
