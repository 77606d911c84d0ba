/*
 * Exports one warehouse's data for a date range as three pipe-delimited UTF-8 text files and then
 * packs them into a zip. The P file lists products priced for the warehouse, the C file lists
 * customers with their business units, and the T file lists sales. saEkrana copies the form fields
 * into instance state, and unosIspravanDo validates that state. printPressed then builds a date
 * suffix, resolves the warehouse ID, runs three queries, and writes, zips and deletes the files.
 * Each text file shares one name pattern, letter + W/M + "ICM" + yyyyMMdd.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class ExportTXTICM extends ServisFrame
{
  private static final long serialVersionUID = -8585390440933027808L;
  /**
   * Warehouse code as typed by the user; 0 when the field is blank or not a number.
   */
  private int sifras = 0;
  /**
   * Database ID of the warehouse row found for sifras; it is the parameter for the P and T
   * queries.
   */
  private int sklaid = 0;
  private Date datumOd = null;
  private Date datumDo = null;
  private String lokacija = "";
  /**
   * Period letter, "W" or "M", set in printPressed and placed after the P/C/T prefix in every
   * output name.
   */
  private String nazivFajla = "";
  
  private JTextField txtSkladiste;
  private JTextField txtSkladisteNaziv;
  private JTextField txtSkladisteVrsta;
  private JTextField txtDatumOd;
  private JTextField txtDatumDo;
  private JTextField txtLokacija;
  private JRadioButton rdbWeekly;
  private JRadioButton rdbMonthly;

  public ExportTXTICM(Application aApp)
  {
    super(aApp);
    setTitle("Export podataka");
    pack();
  }
  
  protected void initComponents()
  {
    txtLokacija = SwingUtil.createSelectAllTextField(234, true);
    txtLokacija.setDocument(new StringDocument(100));
    
    // Warehouse code field, limited to 3 digits by NumberDocument. Its focus listeners fill the
    // read-only name and kind fields from the SKLA table. The validation below relies on the name
    // field being non-empty.
    txtSkladiste = SwingUtil.createSelectAllTextField(35, true, 4);
    txtSkladiste.setDocument(new NumberDocument(3));
    txtSkladiste.addFocusListener(new ProveraUnosaListener(this));

    txtSkladisteNaziv = SwingUtil.createReadOnlyTextField(205);
    txtSkladiste.addFocusListener(new NazivPoKljucuListener(txtSkladiste, txtSkladisteNaziv, "SKLA", "SIFRA", "NAZIV"));
    txtSkladiste.addKeyListener(KeyListeners.browseSkla(txtSkladiste, application));

    txtSkladisteVrsta = SwingUtil.createReadOnlyTextField(30);
    txtSkladiste.addFocusListener(new NazivPoKljucuListener(txtSkladiste, txtSkladisteVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
    
    txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
    txtDatumOd.setDocument(new DateDocument());
    txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
    
    txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
    txtDatumDo.setDocument(new DateDocument());
    txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    
    // Weekly is preselected; the choice only changes the file letter and how the date suffix is
    // computed.
    rdbMonthly = SwingUtil.createJRadioButton("Mjesečni", false);
    rdbWeekly = SwingUtil.createJRadioButton("Sedmični", true);
  }
  
  protected void layoutComponentsEast(Container container)
  {
  }
  
  protected void layoutComponentsNorth(Container container)
  {
    JPanel content = createGridPane(0, 1);
    JPanel row = createFlowPane();
    
    ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
    rBtns.add(rdbWeekly);
    rBtns.add(rdbMonthly);
    
    row.add(SwingUtil.createJLabel(" ", 80));
    // Both buttons go into one group built from the list, so only one period can be selected.
    row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
    content.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Lokacija:", 80));
    row.add(txtLokacija);
    // The export folder starts from the stored option Opcije.lprenos each time the north panel is
    // laid out.
    txtLokacija.setText(Opcije.lprenos);
    // Its "izbor" key is what printPressed matches to open the folder chooser instead of
    // exporting.
    row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Skladište:", 80));
    row.add(txtSkladiste);
    row.add(txtSkladisteNaziv);
    row.add(txtSkladisteVrsta);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Datum od:", 80));
    row.add(txtDatumOd);
    row.add(SwingUtil.createJLabel("do:", 25));
    row.add(txtDatumDo);
    content.add(row);

    container.add(content);
  }
  
  protected void layoutComponentsSouth(Container container)
  {
    JPanel content = createGridPane(1, 2);
    // Export button; any key other than "izbor" reaching printPressed runs the full export path.
    content.add(createButton(new DoActionMreza(this, "Export podataka", "txt")));
    container.add(content);
  }
  
  @Override
  public void printPressed(Component aControl, String aName, String aReport)
  {
    if (aReport.equalsIgnoreCase("izbor")) 
    {
      // The chooser opens at the location last read by saEkrana, so it starts empty until the
      // first validation. The chosen path has backslashes turned into forward slashes to match the
      // "/" separators used for the file names.
      IzborFajlaDialog ifd = new IzborFajlaDialog(this.application.getMainFrame(), this.lokacija, true);
      if (ifd.execute()) 
      {
        this.txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
        SwingUtil.setFocusTo(this.txtSkladiste, true);
      } 
      return;
    } 
    
    // Provera data
    if (!this.unosIspravanDo(aControl))
      return;
    
    // Podesavanje datuma
    Calendar cal = Calendar.getInstance();
    // Moves datumDo to the Saturday of its week: getDay is 0 for Sunday through 6 for Saturday,
    // and 6 minus that is added. For example, a Wednesday (3) gets +3 days, a Sunday (0) gets +6,
    // and a Saturday gets +0.
    cal.setTime(datumDo);
    cal.add(Calendar.DATE, 7-cal.getTime().getDay()-1);
    String datum = "";
    if(rdbWeekly.isSelected()) 
    {
      // Weekly suffix is yyyyMMdd of that Saturday. The year adds 1900 and the month adds 1
      // because Date counts years from 1900 and months from 0. Single-digit month and day get a
      // leading zero, so month 3 becomes "03".
      datum = String.valueOf(cal.getTime().getYear()+1900)
              + ( (cal.getTime().getMonth()+1)<10 ? "0"+(cal.getTime().getMonth()+1) : (cal.getTime().getMonth()+1) )
              + ( cal.getTime().getDate()<10 ? "0"+cal.getTime().getDate() : cal.getTime().getDate() );
      nazivFajla = "W";
    }
    else 
    {
      // Monthly suffix uses datumDo unshifted. It reads year, month and day from positions 6-10,
      // 3-5 and 0-2 of Util.formatDate's text, giving yyyyMMdd.
      datum = Util.formatDate(datumDo).substring(6, 10) + Util.formatDate(datumDo).substring(3, 5) + Util.formatDate(datumDo).substring(0, 2);
      nazivFajla = "M";
    }
    
    // Izvlacenje i formiranje skladiste
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifras);
    CursorTableModel rs = findCol("skla", "ID");
    sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID"):0);
    
    // Podaci za P ICM 
    ArrayList<Object> params = new ArrayList<Object>();
    params.add(sklaid);
    // One row per product code for the warehouse's price list. The bar_kod code is preferred over
    // the product's own bar code. The manufacturer comes from the supplier, or from the medicine
    // table. PRICE_NET_MAN is the FAKTCEN of the newest UL/IN/PU movement of that product in the
    // same warehouse, ordered by DPO, falling back to the price list's NABCENA.
    String sql = "SELECT N.SIFRA AS PRODUCT_CODE, COALESCE(B.KOD, N.BAR_KOD) AS EAN_CODE, 0 AS MEDICINE_CODE,  " +
                    "N.FAB_BROJ AS REGISTRATION_CODE, N.NAZIV AS NAME, N.JM AS PACKAGING,  " +
                    "COALESCE(K.NAZIV, L.PROIZ) AS MANUFACTURER, COALESCE(L.ATC, '') AS ATC_CODE, " +
                    "COALESCE((SELECT PS.FAKTCEN FROM promet AS P "+
                    "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID  " +
                    "WHERE P.SKLAID = C.SKLAID AND P.VRPROM IN('UL', 'IN', 'PU') AND PS.NOMENID = N.ID " +
                    "ORDER BY P.DPO DESC LIMIT 1), C.NABCENA) AS PRICE_NET_MAN,  " +
                    "C.PRODCENA AS PRICE_NET_DIS, "+
                    "'' AS PRICE_NET_RET, 'BAM' AS CURRENCY, P.PROCENAT AS VAT  " +
                    "FROM nomen AS N  " +
                    "LEFT OUTER JOIN porez AS P ON N.POREZID = P.ID  " +
                    "LEFT OUTER JOIN lijekovi AS L ON N.FAB_BROJ = L.SIFRA  " +
                    "LEFT OUTER JOIN cenovnik AS C ON N.ID = C.NOMENID  " +
                    "LEFT OUTER JOIN komt AS K ON N.SIFRAPRID = K.ID  " +
                    "LEFT OUTER JOIN bar_kod AS B ON N.ID = B.NOMENID  " +
                    "WHERE C.SKLAID = ? GROUP BY N.SIFRA ORDER BY N.SIFRA";
    CursorTableModel result = DataCollector.vratiKursorZa(sql, params);
    try
    {
      // Output is lokacija + "/P" + W/M + "ICM" + suffix + ".txt", for example PWICM followed by
      // eight digits.
      PrintWriter out = TextPrinter.createPrintWriter(new File(lokacija + "/P"+nazivFajla+"ICM" + datum + ".txt").getAbsolutePath(), "UTF-8");
      for ( int i = 0; i < result.getRowCount() ; i++)
      {
        // Text fields have "|" replaced by "_" so the separator stays unambiguous. Numeric fields
        // are written as returned, doubles in Java's default format.
        out.println(result.getIntAtCol(i, "PRODUCT_CODE") + "|" + result.getStringAtCol(i, "EAN_CODE").replace("|", "_") + "|" + result.getIntAtCol(i, "MEDICINE_CODE") + "|"
                  +result.getStringAtCol(i, "REGISTRATION_CODE").replace("|", "_") + "|"+result.getStringAtCol(i, "NAME").replace("|", "_") + "|"+result.getStringAtCol(i, "PACKAGING").replace("|", "_") + "|"
                  +result.getStringAtCol(i, "MANUFACTURER").replace("|", "_") + "|"+result.getStringAtCol(i, "ATC_CODE").replace("|", "_") + "|"+result.getDoubleAtCol(i, "PRICE_NET_MAN") + "|"
                  +result.getDoubleAtCol(i, "PRICE_NET_DIS") + "|"+result.getStringAtCol(i, "PRICE_NET_RET") + "|"+result.getStringAtCol(i, "CURRENCY").replace("|", "_") + "|"
                  +result.getDoubleAtCol(i, "VAT"));
      }
      out.flush();
      out.close();
    } catch (Exception e)
    {
      System.err.println(e.getMessage());
      SwingUtil.prikaziInformaciju(this, "Desila se greška prilikom generisanja P fajla!(Greška #1)");
      return;
    }
    
    
    // Podaci za C ICM
    params.clear();
    // The company code is added twice, once per placeholder: each branch of the UNION filters
    // customers by K.SIFRAP.
    params.add(Procedure.sifra_preduzeca);
    params.add(Procedure.sifra_preduzeca);
    // The first branch lists each customer as its own end customer. The second branch adds one row
    // per business unit, with END_CUSTOMER_CODE as customer code, a dash and the unit code. CITY
    // and ZIP_CODE apply only to place names ending in a digit: CITY drops the last 6 characters
    // and ZIP is the last 5. So a 12-character name gives a 6-character city and a 5-character
    // zip. ORDER BY 1,13 sorts by customer code, then by column 13 (the customer code again, or
    // the unit code). UNION also drops identical rows.
    sql = "SELECT K.SIFRA AS CUSTOMER_CODE, K.NAZIV AS NAME, COALESCE(D.NAZIV, '') AS COUNTRY,  "+ 
                  "COALESCE((SELECT SUBSTRING(ME.NAZIV, 1, LENGTH(ME.NAZIV) - 6) FROM mesto AS ME  "+ 
                  "WHERE ME.SIFRA = M.SIFRA AND ME.NAZIV REGEXP '[0-9]$'), '') AS CITY,  "+
                  "K.ADRESA AS ADDRESS, K.IDENTBROJ AS ID_NUMBER,  "+ 
                  "COALESCE((SELECT SUBSTR(ME.NAZIV FROM -5 FOR 5) AS PTT FROM mesto AS ME WHERE ME.SIFRA = M.SIFRA AND ME.NAZIV REGEXP '[0-9]$'), '') AS ZIP_CODE,  "+ 
                  "K.CHANNEL AS CHANNEL_CODE,  " +
                  "K.SIFRA AS END_CUSTOMER_CODE,  " +
                  "K.NAZIV AS END_CUSTOMER_NAME,  " +
                  "K.ADRESA AS END_CUSTOMER_ADDRESS_1,  " +
                  "COALESCE((SELECT SUBSTR(ME.NAZIV FROM - 5 FOR 5) AS PTT FROM  "+ 
                  "mesto AS ME WHERE ME.SIFRA = M.SIFRA AND ME.NAZIV REGEXP '[0-9]$'),'') AS END_CUSTOMER_ZIP_CODE_1,K.SIFRA,M.NAZIV AS MJESTO  " +
                  "FROM komt AS K  " +
                  "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA  "+ 
                  "LEFT OUTER JOIN drzava AS D ON M.DRZAVA = D.SIFRA  "+
                  "WHERE K.SIFRAP = ?  "+
                  "UNION  "+
                  "SELECT K.SIFRA AS CUSTOMER_CODE, K.NAZIV AS NAME, COALESCE(D.NAZIV, '') AS COUNTRY,  "+ 
                  "COALESCE((SELECT SUBSTRING(ME.NAZIV, 1, LENGTH(ME.NAZIV) - 6) FROM mesto AS ME  "+ 
                  "WHERE ME.SIFRA = M.SIFRA AND ME.NAZIV REGEXP '[0-9]$'), '') AS CITY,  "+
                  "K.ADRESA AS ADDRESS, K.IDENTBROJ AS ID_NUMBER,  "+ 
                  "COALESCE((SELECT SUBSTR(ME.NAZIV FROM -5 FOR 5) AS PTT FROM mesto AS ME WHERE ME.SIFRA = M.SIFRA AND ME.NAZIV REGEXP '[0-9]$'), '') AS ZIP_CODE,  "+ 
                  "K.CHANNEL AS CHANNEL_CODE,  " +
                  "CONCAT(K.SIFRA,'-',P.SIFRA) AS END_CUSTOMER_CODE,  " +
                  "P.NAZIV AS END_CUSTOMER_NAME,  " +
                  "P.ADRESA AS END_CUSTOMER_ADDRESS_1,  " +
                  "P.MESTO AS END_CUSTOMER_ZIP_CODE_1,P.SIFRA,M.NAZIV AS MJESTO  " +
                  "FROM komt AS K  " +
                  "INNER JOIN poslovna AS P ON K.ID=P.KOMTID "+
                  "LEFT OUTER JOIN mesto AS M ON P.MESTO = M.SIFRA  "+ 
                  "LEFT OUTER JOIN drzava AS D ON M.DRZAVA = D.SIFRA  "+
                  "WHERE K.SIFRAP = ? "+
                  "ORDER BY 1,13";
    result = DataCollector.vratiKursorZa(sql, params);
    try
    {
      PrintWriter out = TextPrinter.createPrintWriter(new File(lokacija + "/C"+nazivFajla+"ICM" + datum + ".txt").getAbsolutePath(), "UTF-8");
      for ( int i = 0; i < result.getRowCount() ; i++)
      {
        // Same escaping rule as the P file; CUSTOMER_CODE and CHANNEL_CODE are read as integers.
        out.println(result.getIntAtCol(i, "CUSTOMER_CODE") + "|"+result.getStringAtCol(i, "NAME").replace("|", "_") + "|"+result.getStringAtCol(i, "COUNTRY").replace("|", "_") + "|"
                  +result.getStringAtCol(i, "CITY").replace("|", "_") + "|"+result.getStringAtCol(i, "ADDRESS").replace("|", "_") + "|"+result.getStringAtCol(i, "ID_NUMBER").replace("|", "_") + "|"
                  +result.getStringAtCol(i, "ZIP_CODE").replace("|", "_") + "|"+result.getIntAtCol(i, "CHANNEL_CODE") + "|"+result.getStringAtCol(i, "END_CUSTOMER_CODE").replace("|", "_") + "|"
                  +result.getStringAtCol(i, "END_CUSTOMER_NAME").replace("|", "_") + "|"+result.getStringAtCol(i, "END_CUSTOMER_ADDRESS_1").replace("|", "_") + "|"+result.getStringAtCol(i, "END_CUSTOMER_ZIP_CODE_1").replace("|", "_") + "|"
                  +result.getStringAtCol(i, "MJESTO").replace("|", "_"));
      }
    
      out.flush();
      out.close();
    } catch (Exception e)
    {
      System.err.println(e.getMessage());
      SwingUtil.prikaziInformaciju(this, "Desila se greška prilikom generisanja C fajla!(Greška #2)");
      return;
    }
    
    // Podaci za T ICM
    params.clear();
    // Parameter order must match the placeholders: warehouse ID, then the From and To dates of the
    // BETWEEN.
    params.add(sklaid);
    params.add(datumOd);
    params.add(datumDo);
    // Sums quantity and IZNMALD for 'IZ' documents per day, product, customer and business unit.
    // CUSTOMER_CODE is built as in the C file's second branch, with "-unit" appended only when the
    // unit code is not 0. With no unit the IF condition is NULL, so the plain customer code
    // remains and matches the first branch. ZIP comes from the unit's MESTO when POSLOVNAID is not
    // 0, otherwise from the customer's place name.
    sql = "SELECT N.SIFRA AS PRODUCT_CODE, (IF (P.POSLOVNAID != 0,PJ.MESTO, COALESCE((SELECT SUBSTR(ME.NAZIV FROM -5 FOR 5) AS PTT FROM mesto AS ME WHERE ME.SIFRA = K.MESTO AND ME.NAZIV REGEXP '[0-9]$'), ''))) AS ZIP_CODE,  " +
                    "CONCAT( K.SIFRA,IF(PJ.SIFRA != 0,CONCAT('-',PJ.SIFRA),'')) AS CUSTOMER_CODE, K.CHANNEL AS CHANNEL_CODE, P.DPO AS DATE, SUM(PS.KOL) AS QUANTITY, SUM(PS.IZNMALD) AS NET_TURNOVER  " +
                    "FROM promet AS P  " +
                    "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID  " +
                    "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID  " +
                    "LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID  "+
                    "LEFT OUTER JOIN poslovna AS PJ ON P.POSLOVNAID=PJ.ID  "+
                    "WHERE P.SKLAID = ? AND P.VRPROM = 'IZ' AND  P.DPO BETWEEN ? AND ? "+
                    "GROUP BY P.DPO, N.SIFRA, K.SIFRA, P.POSLOVNAID "+
                    "ORDER BY P.DPO, N.SIFRA, K.SIFRA";
    result = DataCollector.vratiKursorZa(sql, params);
    try
    {
      PrintWriter out = TextPrinter.createPrintWriter(new File(lokacija + "/T"+nazivFajla+"ICM" + datum + ".txt").getAbsolutePath(), "UTF-8");
      for ( int i = 0; i < result.getRowCount() ; i++)
      {
        // The DATE column is written through Util.formatDate, the same formatter used for the
        // monthly suffix.
        out.println(result.getIntAtCol(i, "PRODUCT_CODE") + "|"+result.getStringAtCol(i, "ZIP_CODE").replace("|", "_") + "|"
                  +result.getStringAtCol(i, "CUSTOMER_CODE").replace("|", "_") + "|"+result.getIntAtCol(i, "CHANNEL_CODE") + "|"+Util.formatDate(result.getDateAtCol(i, "DATE")) + "|"+result.getDoubleAtCol(i, "QUANTITY") + "|"
                  +result.getDoubleAtCol(i, "NET_TURNOVER"));
      }
    
      out.flush();
      out.close();
    } catch (Exception e)
    {
      System.err.println(e.getMessage());
      SwingUtil.prikaziInformaciju(this, "Desila se greška prilikom generisanja T fajla!(Greška #3)");
      return;
    }
    
    // Zipovanje podataka
    String [] srcFiles = { lokacija + "/T"+nazivFajla+"ICM" + datum + ".txt",lokacija + "/C"+nazivFajla+"ICM" + datum + ".txt",lokacija +"/P"+nazivFajla+"ICM" + datum + ".txt"};
    try 
    {
      
      byte[] buffer = new byte[1024];
      ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(lokacija + "/"+nazivFajla+"ICM" + datum + ".zip"));
      for (int i=0; i < srcFiles.length; i++) 
      {
        File srcFile = new File(srcFiles[i]);
        FileInputStream fis = new FileInputStream(srcFile);
        zos.putNextEntry(new ZipEntry(srcFile.getName()));
        
        int length;
        // Copies each file through a 1024-byte buffer until read returns no more bytes; each file
        // becomes one zip entry.
        while ((length = fis.read(buffer)) > 0) 
          zos.write(buffer, 0, length);
   
        zos.closeEntry();
        fis.close();
      }
      zos.close();
    }
    catch (IOException ioe) 
    {
      System.err.println(ioe.getMessage());
      SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom zipovanja podatka!");
    }
    finally 
    {
      // The finally block removes the text files whether or not zipping succeeded, leaving only
      // the zip when it was written.
      new File(lokacija + "/T"+nazivFajla+"ICM" + datum + ".txt").delete();
      new File(lokacija + "/C"+nazivFajla+"ICM" + datum + ".txt").delete();
      new File(lokacija + "/P"+nazivFajla+"ICM" + datum + ".txt").delete();
    }
    SwingUtil.prikaziInformaciju(this, "Export podataka je završen, možete podatke naći na predhodno izabranoj lokaciji!");
  }
  
  protected void layoutComponentsWest(Container container) 
  {
  }

  @Override
  public boolean unosIspravanDo(Component aControl)
  {
    // Returns before saEkrana, so leaving the warehouse field refreshes no state.
    if (aControl == this.txtSkladiste)
      return true;
    
    saEkrana();
    if (this.sifras == 0)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta!");
      SwingUtil.setFocusTo(this.txtSkladiste, true);
      return false;
    }
    // A non-zero code with an empty name means the SKLA lookup found no warehouse for that code.
    if ((this.sifras != 0) && (this.txtSkladisteNaziv.getText().trim().length() == 0))
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta!");
      SwingUtil.setFocusTo(this.txtSkladiste, true);
      return false;
    }
    
    if (aControl == this.txtDatumOd)
      return true;
    
    if (this.datumOd == null)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
      SwingUtil.setFocusTo(this.txtDatumOd, true);
      return false;
    }
    
    if (aControl == this.txtDatumDo)
      return true;
    
    if (this.datumDo == null)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
      SwingUtil.setFocusTo(this.txtDatumDo, true);
      return false;
    }
    
    // Equal dates pass; only a From date later than the To date is rejected.
    if (datumOd.after(datumDo))
    {
      SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
      SwingUtil.setFocusTo(this.txtDatumOd, true);
      return false;
    }
    return true;
  }

  public void naEkran()
  {
  }
  
  @Override
  public void saEkrana()
  {
    // Reads every field into state. An unparsable warehouse code becomes 0, and a blank location
    // becomes null through nullIfEmpty. The date checks in unosIspravanDo treat a null date as not
    // entered.
    this.sifras = NumberUtil.strToIntDef(this.txtSkladiste.getText(), 0);
    this.datumOd = Util.strToDate(this.txtDatumOd.getText());
    this.datumDo = Util.strToDate(this.txtDatumDo.getText());
    this.lokacija = TextUtil.nullIfEmpty(this.txtLokacija.getText().trim());
  }
  
  /**
   * brisanje, citanje and upis perform no action and return false.
   */
  public boolean brisanje()
  {
    return false;
  }
  
  @Override
  public boolean citanje()
  {
    return false;
  }
  
  public boolean upis()
  {
    return false;
  }
}
