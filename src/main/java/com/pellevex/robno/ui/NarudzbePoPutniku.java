/*
 * Lists order headers (porudzbenica) for one warehouse, with a per-order item count and amount,
 * filtered by optional traveller and customer codes and a date range. The constructor first copies
 * staged rows from the hend1 tables into porudzbenica and porudzbenicastavka, then sets an empty
 * table model. printPressed branches on the action name: it validates the whole form through
 * unosIspravanDo, which calls saEkrana to parse the fields into instance state. osvjeziListu then
 * builds its query from that state, and configureTable lays out the result. Posting works on the
 * row last recorded by onItemSelect.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class NarudzbePoPutniku extends IzvjestajMrezaFrame
{
   private static final long serialVersionUID = 6247611319750472914L;


   /**
    * The warehouse code field; the name and type fields next to it are filled from SKLA by the
    * lookup listeners when focus leaves the code.
    */
   private JTextField txtSifras;
   private JTextField txtSifrasNatpis;
   private JTextField txtSifrasVrsta;

   
   private JTextField txtSifrak;
   private JTextField txtSifrakNatpis;
   
   private JTextField txtPutnik;
   private JTextField txtPutnikNatpis;
   
   private JTextField txtDatumOd;
   private JTextField txtDatumDo;
   
   /**
    * Taken from Procedure.pred_godina before citanjeHend runs, because the copied headers are
    * written with this GODINA; the list binds it only when Opcije.viseGodina is set.
    */
   private int godina = 0;
   /**
    * Index into pom_kartica set by onItemSelect and reset to 0 after each refresh, so posting
    * right after Pregled uses the first row.
    */
   private int selektovanRed = 0;
   

   
   /**
    * Parsed by saEkrana, where empty or non-numeric text gives 0; for putnik and sifrak, 0 means
    * the filter is left out of the query, while a zero sifras is rejected.
    */
   private int sifras = 0;
   private int sifrak = 0;
   /**
    * ID of the SKLA row found for sifras, or 0 when none; it is the first bound parameter of the
    * list query.
    */
   private int sklaid;
   private int putnik = 0;
   
   /**
    * Null when the date text does not parse; unosIspravanDo reports null as missing input.
    */
   private Date datumOd = null;   
   private Date datumDo = null;   
   
   private JTextField txtSaldoNeto;
   private JTextField txtSaldoRabat;
   private JTextField txtSaldoBruto;
   
   /**
    * Copied from the check box by saEkrana; picks which column the date range filters.
    */
   private boolean vremeSlanja = false;
   private JCheckBox chVremeSlanja;
   
   public NarudzbePoPutniku(Application aApp)
   {
      super(aApp);
      setTitle("Narudzbe po putniku");
         
      godina = Procedure.pred_godina;

      
      unosIspravanDo(txtSifras);
      
      // The new model has no columns, so configureTable skips its column setup until the first
      // Pregled supplies a result.
      pom_kartica = new CursorTableModel();
      this.tblSpisak.setModel(pom_kartica);
      
      citanjeHend();
      
      pack();
   }
   
   protected void initComponents()
   {
      this.txtSifras = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
      txtSifras.addFocusListener(new ProveraUnosaListener(this));
      // Two NazivPoKljucuListener instances read the same SKLA row, one for NAZIV and one for
      // VRSTA_SKLADISTA; an empty name later counts as an unknown warehouse.
      this.txtSifras.setDocument(new NumberDocument(3));
      this.txtSifrasNatpis = SwingUtil.createReadOnlyTextField(250);
      this.txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));      
      this.txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));    
      
      this.txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
      this.txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));     
      
      
      this.chVremeSlanja = SwingUtil.createJCheckBox("Vreme slanja");
      

      this.txtSifrak = SwingUtil.createSelectAllTextField(50,true,SwingConstants.RIGHT);
      this.txtSifrak.setDocument(new NumberDocument(6));
      this.txtSifrak.addFocusListener(new ProveraUnosaListener(this));
      this.txtSifrakNatpis = SwingUtil.createReadOnlyTextField(265);      
      this.txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));   
      this.txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
      

      this.txtPutnik = SwingUtil.createSelectAllTextField(25,true);
      // Typed as a two-character string, but saEkrana parses it as an integer, so a non-numeric
      // entry becomes 0 and drops the traveller filter.
      txtPutnik.setDocument(new StringDocument(2));
      txtPutnik.addFocusListener(new ProveraUnosaListener(this));
      txtPutnikNatpis = SwingUtil.createReadOnlyTextField(200);
      txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik,txtPutnikNatpis,"PUTNIK","SIFRA","NAZIV"));
      txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik,application));
      
      
      // Both date fields stay empty until the customer field is validated, which fills them with
      // today's date.
      this.txtDatumOd = SwingUtil.createSelectAllTextField(80,true);
      this.txtDatumOd.setDocument(new DateDocument());
      this.txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
      
      this.txtDatumDo = SwingUtil.createSelectAllTextField(80,true);    
      this.txtDatumDo.setDocument(new DateDocument());
      this.txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
      
      this.txtSaldoNeto = SwingUtil.createReadOnlyTextField(150,26,18,SwingConstants.RIGHT,Color.red,Color.white);
      this.txtSaldoRabat= SwingUtil.createReadOnlyTextField(150,26,18,SwingConstants.RIGHT,Color.red,Color.white);
      this.txtSaldoBruto = SwingUtil.createReadOnlyTextField(150,26,18,SwingConstants.RIGHT,Color.red,Color.white);      
      
   }
   
   protected void layoutComponentsWest(Container aContainer)
   {
      // The west side holds only the check box that switches the date column.
      JPanel panelOpcije = createGridPane(1, 1);
      panelOpcije.add(chVremeSlanja);
      aContainer.add(panelOpcije);
   }
   
    
    protected void layoutComponentsEast(Container aContainer)
    {     
       JPanel panelDugmad = createGridPane(0,1);       
       // The first arguments match, ignoring case, the action names printPressed compares against.
       panelDugmad.add(createButton(new DoActionMreza(this, "Pregled","Pregled")));       
       panelDugmad.add(createButton(new DoActionMreza(this, "Izveštaj","Izvestaj")));  
       aContainer.add(panelDugmad);
    }
    
   /*
    * SLOZI KOLONE TABELE SA NAZIVIMA
    */
   protected void configureTable()
   {
         // Only a loaded result has columns; the empty model from the constructor leaves the table
         // untouched.
         if (pom_kartica.getColumnCount() != 0)
         {
         // Namestanje kolona
         this.tblSpisak.setModel(pom_kartica);

         // Row height scales with Procedure.fh, e.g. a factor of 1.2 gives 25 * 1.2 = 30 pixels.
         this.tblSpisak.setRowHeight((int) (25 * Procedure.fh));

         SwingUtil.setColumn(tblSpisak, "RBR", 30, 45, 60);
         SwingUtil.setColumn(tblSpisak, "PUTNIK", 30, 55, 85);
         SwingUtil.setColumn(tblSpisak, "KOMITENT", 30, 55, 85);
         SwingUtil.setColumn(tblSpisak, "KOMTNAZIV", 80, 250, 450);
         SwingUtil.setColumn(tblSpisak, "POSLOVNA", 30, 55, 85);
         SwingUtil.setColumn(tblSpisak, "DATUM", 40, 60, 120);
         SwingUtil.setColumn(tblSpisak, "VALUTA", 30, 45, 65);
         SwingUtil.setColumn(tblSpisak, "TIP", 30, 55, 85);
         SwingUtil.setColumn(tblSpisak, "BRSTAVKI", 30, 55, 85);
         SwingUtil.setColumn(tblSpisak, "DOK", 30, 55, 85);
         
         
         SwingUtil.setColumn(tblSpisak, "IZNOS", 55, 85, 150);
         
         // Width 0 hides these columns, but they stay in the model because the posting branch
         // reads ID, X1, POSLOVNAID and BROJ from the selected row.
         SwingUtil.setColumn(tblSpisak, "ID", 0, 0, 0); //id porudzbenice
         SwingUtil.setColumn(tblSpisak, "X1", 0, 0, 0);
         SwingUtil.setColumn(tblSpisak, "KOMTID", 0, 0, 0);
         SwingUtil.setColumn(tblSpisak, "POSLOVNAID", 0, 0, 0);
         SwingUtil.setColumn(tblSpisak, "BROJ", 0, 0, 0);
         }
      
      super.configureTable();
   }
   
   public void printPressed(Component aControl, String aName,String aReport)
   {
      // A button is never one of the fields, so every check in unosIspravanDo runs and saEkrana
      // refreshes the parsed state.
      if (!unosIspravanDo(aControl))
      {
         return;
      }
      // A new map on each press keeps values from an earlier press out of this one.
      paramsMap = new HashMap<String, Object>();
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", sifras);
      // Reads the same SKLA row as the validation; missing data falls back to 0 and an empty name.
      CursorTableModel rs = readTab("skla");
      boolean result = (!rs.isEmpty());
      sklaid = (result)? rs.getIntAtCol("ID") : 0;
      paramsMap.put("sifra_skladista", (result)? rs.getIntAtCol("SIFRA") : 0);
      paramsMap.put("naziv_skladista", (result)? rs.getStringAtCol("NAZIV") : "");   
      paramsMap.put("datum_od", Util.formatDate(datumOd));
      paramsMap.put("datum_do", Util.formatDate(datumDo));
      paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
      
      komtZaStampu=sifrak;

      if (aName.equalsIgnoreCase("PREGLED"))
      {
         osvjeziListu();
      }
      
      if (aName.equalsIgnoreCase("KNJIŽENJE"))
      {
          // With no rows there is nothing to post, and reading selektovanRed would fail.
          if (pom_kartica.getRowCount() == 0)
          {
             return;
          }
          String id = pom_kartica.getStringAtCol(selektovanRed, "ID");
          String x1 = pom_kartica.getStringAtCol(selektovanRed, "X1");
          String napomena = pom_kartica.getStringAtCol(selektovanRed, "NAPOMENA");
          
          int brojDana =  pom_kartica.getIntAtCol(selektovanRed, "VALUTA");
          Date dpo = pom_kartica.getDateAtCol(selektovanRed, "DATUM");

          // The due date adds VALUTA days in milliseconds; the long literals keep the product from
          // overflowing int, e.g. 30 days is 2,592,000,000 ms, above the int maximum of
          // 2,147,483,647.
          Date valuta = new Date(dpo.getTime() + brojDana*24L*3600L*1000L);
          
          // These locals shadow the fields of the same names, so posting leaves the list's filter
          // state unchanged.
          int sifrak = pom_kartica.getIntAtCol(selektovanRed, "KOMITENT");
          int putnik = pom_kartica.getIntAtCol(selektovanRed, "PUTNIK");
          int poslovnaid = pom_kartica.getIntAtCol(selektovanRed, "POSLOVNAID");
          int broj = pom_kartica.getIntAtCol(selektovanRed, "BROJ");
          
          PromNarudzbaKnjizenje form = new PromNarudzbaKnjizenje(application, sifras, godina, "IZ", 
                                                   id, 0, dpo, valuta, napomena, 
                                                   sifrak, poslovnaid, putnik, brojDana, broj,
                                                   pom_kartica.getIntAtCol(selektovanRed,"TIP"),x1,this);
          application.showFrame(form);
      }
      
      if (aName.equalsIgnoreCase("IZVEŠTAJ"))
      {
          // The report frame gets the trimmed field texts, not the parsed values, so it sees
          // exactly what was typed.
          IzvNarudzbePoPutniku form = new IzvNarudzbePoPutniku(application,
                  txtSifras.getText().trim(), 
                  txtSifrak.getText().trim(), 
                  txtPutnik.getText().trim(), 
                  txtDatumOd.getText().trim(), 
                  txtDatumDo.getText().trim());
          application.showFrame(form);    
      }
      
   }
  
   public void saEkrana()
   {
      vremeSlanja = this.chVremeSlanja.isSelected();
      
      // strToIntDef with default 0 maps empty or unparsable text to 0, the no-filter value.
      sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
      sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
      putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
      
      datumOd = Util.strToDate(txtDatumOd.getText().trim());
      datumDo = Util.strToDate(txtDatumDo.getText().trim());

   }
   
   /**
    * Checks fields in screen order (warehouse, traveller, customer, date from, date to, then the
    * range) and stops with true on reaching aControl. Leaving a field therefore validates only the
    * fields above it, and a button press validates all of them.
    */
   public boolean unosIspravanDo(Component aControl)
   {
      if (aControl == txtSifras)
      {
         return true;
      }
      // Provera nad formom
      saEkrana();

      // A warehouse is required; 0 also covers empty or non-numeric input.
      if (sifras == 0)   
      {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
         SwingUtil.setFocusTo(txtSifras, true);
         return false;
      }
     
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", sifras);
      CursorTableModel rs = readTab("skla");
      boolean result = (!rs.isEmpty());
      sklaid = (!rs.isEmpty())? rs.getIntAtCol("ID") : 0;
      String oznaka = (!rs.isEmpty())? rs.getStringAtCol("OZNAKA") : "";
      // Rejected when no SKLA row matches, or when the row's OZNAKA is "C" and
      // Procedure.ovlascenje is not 4.
      if (!result  || ((result)&&Procedure.ovlascenje!=4&&oznaka.equalsIgnoreCase("C")))
      {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
      }
      
      // An empty name means the lookup listener found no warehouse for the entered code.
      if (txtSifrasNatpis.getText().length() == 0)
      {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
         return false;
      }
      
      if (aControl == txtPutnik) 
      {
        return true;
      }
      
      // A nonzero traveller code must have resolved to a name; 0 skips the check.
      if (putnik !=  0 && txtPutnikNatpis.getText().length() == 0)
      {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu "  + Nazivi.promjene(false) + " !");
         SwingUtil.setFocusTo(txtPutnik, true);
           return false;
      }
      
      if (aControl == txtSifrak) 
      {
         // Each time validation stops at the customer field, both dates are reset to today,
         // overwriting any dates typed earlier.
         txtDatumOd.setText(Util.formatDate(new Date()));
         txtDatumDo.setText(Util.formatDate(new Date()));
         return true;
      }
      
      // As with the traveller, only a nonzero customer code needs a resolved name.
      if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0)
      {
         SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta !");
         SwingUtil.setFocusTo(txtSifrak, true);
           return false;
      }
      
      if (aControl == txtDatumOd) 
      {
        return true;
      }
      
      if(datumOd == null)
      {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
         SwingUtil.setFocusTo(txtDatumOd, true);
           return false;           
      }
      
      if (aControl == txtDatumDo) 
      {
        return true;
      }
      
      if (datumDo == null)
      {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
         SwingUtil.setFocusTo(txtDatumDo, true);
           return false;              
      }

      // Only a start after the end is rejected, so a single-day range with equal dates passes.
      if (datumOd.after(datumDo))
      {
         SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
         SwingUtil.setFocusTo(txtDatumOd, true);
           return false;
      }
      return true;
   } 
   
   protected void layoutComponentsCenter(Container container)
   {
      JPanel red;

      // The four rows go into one grid pane, in the same order unosIspravanDo checks them.
      JPanel panelPolja = createGridPane(0, 2);
      {
         // red Šifra skladišta
         red = createFlowPane();
         red.add(SwingUtil.createJLabel("Skladište:", 95));
         red.add(txtSifras);
         red.add(txtSifrasNatpis);
         red.add(txtSifrasVrsta);
         panelPolja.add(red);
         
         
         // red putnik
         red = createFlowPane();
         red.add(SwingUtil.createJLabel("Putnik:", 95));
         red.add(txtPutnik);
         red.add(txtPutnikNatpis);
         panelPolja.add(red);
         
                  
         // red Komitent
         red = createFlowPane();
         red.add(SwingUtil.createJLabel("Komitent:", 95));
         red.add(txtSifrak);
         red.add(txtSifrakNatpis);
         panelPolja.add(red);
         
         // red Datum od - Datum do
         red = createFlowPane();
         red.add(SwingUtil.createJLabel("Datum od:", 95));
         red.add(txtDatumOd);
         red.add(SwingUtil.createJLabel("do :"));
         red.add(txtDatumDo);
         panelPolja.add(red);
      }
      
      container.add(panelPolja);
         
      
   }
   
   protected void layoutComponentsSaldo(Container container)
   {
      JPanel red;
      // red saldo
      red = createFlowPane();
      // The posting button sits on the totals row; its action name matches the "KNJIŽENJE" branch
      // of printPressed.
      red.add(createButton(new DoActionMreza(this, "Knjiženje","Knjizenje")));
      red.add(SwingUtil.createJLabel("Ukupno:", 250, 18, Color.red));
      red.add(txtSaldoNeto);
      red.add(txtSaldoRabat);
      red.add(txtSaldoBruto);
      container.add(red);
   }
   
   public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
   {
      // Only the row is kept; the column and edit mode do not matter here.
      selektovanRed = aRow;
   }
   
   private void citanjeHend() {
         // Header source: m_data rows joined to an m_batch row with a1=1 and a3=2 on matching a1
         // and a2.
         String sql = "SELECT m_data.* FROM hend1.m_batch,hend1.m_data "
                    + " WHERE m_batch.a1=m_data.a1 and m_batch.a2=m_data.a2 and m_batch.a1=1 "
                    + "and m_batch.a3=2 ";

      CursorTableModel c_zaglavlje = DataCollector.vratiKursorZa(sql,null);
     
      // Item source: m_data rows with a1=2 whose a2 matches such a batch, so items share the
      // header's a2, which becomes PORUDZBENICAID.
      sql = "SELECT m_data.* FROM hend1.m_batch,hend1.m_data "
                    + " WHERE 2=m_data.a1 and m_batch.a2=m_data.a2 and m_batch.a1=1 "
                    + "and m_batch.a3=2 ";

      CursorTableModel c_stavka = DataCollector.vratiKursorZa(sql, null);

      // Items are inserted before headers. Each item resolves article code x15 to a nomen ID,
      // using 0 when none is found, and divides x17, x18 and x20 by 100, e.g. x20 of 12550 is
      // stored as CENA 125.5.
      for(int i=0;i<c_stavka.getRowCount();i++){
          dodajUslov("SIFRAP", 1);
          dodajUslov("SIFRA", c_stavka.getStringAtCol(i, "x15"));
          CursorTableModel c_artikal = findCol("nomen", "ID");
          int nomenid=(!c_artikal.isEmpty())?c_artikal.getIntAtCol("ID"):0;
          dodajUslov("PORUDZBENICAID",c_stavka.getStringAtCol(i, "a2"));
          dodajUslov("ARTIKALID",nomenid);
          dodajUpis("KOLICINA",c_stavka.getDoubleAtCol(i, "x16"));
          dodajUpis("RABAT",c_stavka.getDoubleAtCol(i, "x17")/100);
          dodajUpis("ARABAT",c_stavka.getDoubleAtCol(i, "x18")/100);
          dodajUpis("CENA",c_stavka.getDoubleAtCol(i, "x20")/100);
          dodajUpis("RB",c_stavka.getStringAtCol(i, "x21"));
          insertTab("porudzbenicastavka");
      }
      for(int i=0;i<c_zaglavlje.getRowCount();i++){
          dodajUslov("SIFRAP", 1);
          // Customer code x7 resolves to a komt ID, and business unit code x6 resolves to a
          // poslovna ID; each falls back to 0 when not found.
          dodajUslov("SIFRA",c_zaglavlje.getStringAtCol(i, "x7"));
          CursorTableModel c_komt = findCol("komt", "ID");
          int komtid=(!c_komt.isEmpty())?c_komt.getIntAtCol("ID"):0;
          dodajUslov("KOMTID",komtid);
          dodajUslov("SIFRA",c_zaglavlje.getStringAtCol(i, "x6"));
          CursorTableModel c_poslovna = findCol("poslovna", "ID");
          int poslovnaid=(!c_poslovna.isEmpty())?c_poslovna.getIntAtCol("ID"):0;
          
          // The header keeps the staging a2 as its ID, which matches the PORUDZBENICAID given to
          // its items above.
          dodajUslov("ID",c_zaglavlje.getStringAtCol(i, "a2"));
          dodajUpis("DATUM",c_zaglavlje.getStringAtCol(i, "x2"));
          dodajUpis("KUPACID",komtid);
          dodajUpis("POSLOVNAID",poslovnaid);
          dodajUpis("GODINA",godina);
          // Warehouse code x15 selects MAGACINID: "15" gives 34, "8" gives 25, and anything else
          // gives 1; the list filters on this value through sklaid.
          dodajUpis("MAGACINID",(c_zaglavlje.getStringAtCol(i, "x15").equalsIgnoreCase("15"))?34:((c_zaglavlje.getStringAtCol(i, "x15").equalsIgnoreCase("8"))?25:1 ));
          dodajUpis("PUTNIKID",c_zaglavlje.getStringAtCol(i, "x5"));
          dodajUpis("VALUTA",c_zaglavlje.getStringAtCol(i, "x10"));
          dodajUpis("TIP",c_zaglavlje.getStringAtCol(i, "x18"));
          dodajUpis("X1",c_zaglavlje.getStringAtCol(i, "x1"));
          dodajUpis("NAPOMENA",c_zaglavlje.getStringAtCol(i, "x13"));          
          insertTab("porudzbenica");

          // After each header, a row with the same a1 and a2 and a3 set to 3 is inserted into
          // hend1.m_batch.
          dodajUslov("a1",c_zaglavlje.getStringAtCol(i, "a1"));
          dodajUslov("a2",c_zaglavlje.getStringAtCol(i, "a2"));
          dodajUpis("a3", 3);
          insertTab("hend1.m_batch");
      }
  }
   
  public void osvjeziListu()
  {     
    // Parameters are added in the same order as the placeholders appended below: sklaid, godina if
    // viseGodina, putnik if nonzero, sifrak if nonzero, then both dates. For example, putnik 5
    // with no customer and one year gives [sklaid, 5, datumOd, datumDo] against four placeholders.
    ArrayList<Object> params = new ArrayList<Object>();    
    params.add(sklaid); 
    if (Opcije.viseGodina)
    {
        params.add(godina);
    }
    if (putnik != 0)
    {
        params.add(putnik);
    }
    if (sifrak != 0)
    {
        params.add(sifrak);
    }
    // Both date values are bound to whichever column the check box picks: DATE(P.VREMESLANJA) when
    // "Vreme slanja" is ticked, otherwise DATE(P.DATUM).
    params.add(datumOd);
    params.add(datumDo);
    
    // GROUP BY P.ID gives one row per order. The left join keeps orders with no items, with
    // BRSTAVKI 0, and IZNOS sums each line's quantity times price rounded to 2 decimals. The
    // customer filter compares the entered code with K.SIFRA, not with the stored ID.
    String sql = 
    "SELECT @brojac:=@brojac+1 as RBR,"
    + "P.PUTNIKID PUTNIK,"
    + "K.SIFRA KOMITENT,"
    + "K.NAZIV KOMTNAZIV, "
    + " POS.SIFRA POSLOVNA,"
    + "DATE(P.DATUM)DATUM,P.VALUTA,P.TIP,"
    + " COUNT(PS.PORUDZBENICAID)BRSTAVKI,"
    + "SUM(ROUND((PS.KOLICINA*PS.CENA),2))IZNOS,P.DOK,"
    + "P.ID,P.X1,P.NAPOMENA,"
    + "(K.ID)KOMTID,P.POSLOVNAID,P.BROJ "
    + " from porudzbenica as P "
    + " left outer join komt as K on P.KUPACID=K.ID "
    + " left outer join poslovna POS on P.POSLOVNAID=POS.ID "
    + " left outer join porudzbenicastavka as PS on P.ID=PS.PORUDZBENICAID "
    + " where P.MAGACINID = ? " + ((Opcije.viseGodina)?" AND GODINA=? ":"")
    + ((putnik !=  0) ? " and P.PUTNIKID=? " : "")     
    + ((sifrak != 0) ? " and K.SIFRA = ? " : "")
    + ((vremeSlanja) ? " AND DATE(P.VREMESLANJA) between ? and ? " : " AND DATE(P.DATUM) between ? and ? ")
    + " GROUP BY P.ID ORDER BY P.ID DESC,P.VREMEKREIRANJA ";  
    // RBR numbers rows through the @brojac user variable, which the statement passed ahead of the
    // query resets to 0 on each refresh.
    pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ",sql, params);
    selektovanRed = 0;
    // The new result replaces the model, so configureTable must run again to attach it and reapply
    // the column widths.
    configureTable();
    
  }
}
