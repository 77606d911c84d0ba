/*
 * Provides a Swing window that loads an Excel sheet into a table model and then posts its rows
 * into the stock and invoice tables. The text of the chosen path decides the kind of sheet: a path
 * containing "Ulazi" holds receipts, one containing "IZLAZ" holds outgoing invoices, and one
 * containing "TK" plus the warehouse code holds a stock card. Pressing Prikaži reads and prepares
 * the rows into pom_kartica and records the path in lokacijaUcitana. Knjiženje then walks those
 * rows, skips documents that already exist, and inserts header and line records. A failed insert
 * or a finished run writes an audit row through upisKontrola.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsRead;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class ImportHigra extends IzvjestajMrezaFrame 
{  
  private static final long serialVersionUID = 3461800109820739575L;
  
  /**
   * Warehouse code as typed, parsed by saEkrana; 0 when the field is empty or not a number.
   */
  private int    skla    = 0;
  /**
   * Database ID of the warehouse whose code is skla, looked up again on every button press.
   */
  private int sklaid     = 0;
  /**
   * Document number of the row being posted, shared by the lookups and inserts for that row.
   */
  private double dok     = 0;
  /**
   * Rows in the loaded sheet at the start of posting; forms the "n od m" text in the audit row.
   */
  private int brojDokumenata  = 0;
  /**
   * Documents actually inserted in this posting run; rows that are skipped or already exist are
   * not counted.
   */
  private int brojProknjizenihDokumenata = 0;
  /**
   * Current text of the location field, or null when blank; during posting it is replaced by
   * lokacijaUcitana.
   */
  private String lokacija = "C:/";
  /**
   * Path of the sheet currently held in pom_kartica, so posting follows the branch of the loaded
   * file even if the field was edited after loading.
   */
  private String lokacijaUcitana = null;
  /**
   * Earliest and latest posting dates seen in a run, written to the audit row; they start inverted
   * so the first date replaces both.
   */
  private Date datumOd = null;
  private Date datumDo = null;

  private JTextField txtSifras;
  private JTextField txtSifrasNatpis;
  private JTextField txtSifrasVrsta;

  private JTextField txtLokacija;  
  
  /**
   * Rows read from the sheet plus derived columns. Loading replaces this model, and posting only
   * reads it, so Knjiženje always works on the last loaded file.
   */
  private CursorTableModel pom_kartica;
  
  public ImportHigra(Application aApp) 
  {
    super(aApp, 380, 240+(int)(130*Procedure.fh));
    setTitle("Import podataka");

    pack();
  }
  
  protected void initComponents() 
  {
    // Starts as an empty model so posting before any load finds it empty and asks the user to
    // import first.
    pom_kartica = new CursorTableModel();
    
    txtSifras = SwingUtil.createSelectAllTextField(35, true,4);
    // The warehouse code accepts numbers only, up to six digits.
    txtSifras.setDocument(new NumberDocument(6));
    txtSifras.addFocusListener(new ProveraUnosaListener(this));
    
    txtSifrasNatpis = SwingUtil.createReadOnlyTextField(209);;
    // On focus loss this fills the name field from SKLA by SIFRA. unosIspravanDo later treats an
    // empty name as an unknown warehouse code.
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
    
    txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

    txtSifrasVrsta = SwingUtil.createReadOnlyTextField(25);

    // A second lookup on the same focus event fills the warehouse kind from the same SKLA row.
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
    
    txtLokacija = SwingUtil.createSelectAllTextField(271, true);
    txtLokacija.setDocument(new StringDocument(400));
    txtLokacija.addFocusListener(new ProveraUnosaListener(this));
  }
  
  protected void layoutComponentsEast(Container aContainer) 
  {
    JPanel pan = createGridPane(0, 1);
    pan.add(createButton(new DoActionMreza(this, "Prikaži", "prikazi")));
    aContainer.add(pan);
  }
  
  protected void layoutComponentsSaldo(Container aContainer) 
  {
    JPanel pan = createFlowPane();
    pan.add(createButton(new DoActionMreza(this, "Knjiženje", "knjizenje")));
    pan.add(SwingUtil.createJLabel(" ", 870));
    aContainer.add(pan);
  }

  protected void layoutComponentsWest(Container aContainer) 
  {
  }
  
  protected void layoutComponentsCenter(Container aContainer) 
  {
    JPanel pan = createGridPane(0, 1);

    JPanel pan1 = createFlowPane();
    pan1.add(SwingUtil.createJLabel("Skladište:", 130));
    pan1.add(txtSifras);
    pan1.add(txtSifrasNatpis);
    pan1.add(txtSifrasVrsta);
    pan.add(pan1);

    pan1 = createFlowPane();
    pan1.add(SwingUtil.createJLabel("Lokacija:",  130));
    pan1.add(txtLokacija);
    // The location starts from the configured default path in Opcije.lprijem.
    txtLokacija.setText(Opcije.lprijem);
    
    // This icon button raises the "izbor" request, which printPressed handles by opening the file
    // chooser instead of loading or posting.
    pan1.add(createButton(new IconDoAction(this,"", "izbor", "osnova/open16.png")));
    pan.add(pan1);

    aContainer. add(pan);
  }
  
  @Override
  public boolean unosIspravanDo(Component aControl)
  {
    // Refreshes skla and lokacija from the fields first, so the checks below see the current
    // input.
    saEkrana();
    // Leaving the code field itself passes without checks, so the user is not trapped there before
    // the name lookup runs. Any other control, or null from printPressed, gets the full check.
    if(aControl == txtSifras) 
    {
      return true;
    }
    if(skla == 0)   
    {
      SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite šifru skladišta!");
      SwingUtil.setFocusTo(txtSifras, true);
      return false;
    }
    // A nonzero code with an empty name means the SKLA lookup found no row for that code.
    if(skla != 0 && txtSifrasNatpis.getText().trim().length() == 0)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite ispravnu šifru skladišta!");
      SwingUtil.setFocusTo(txtSifras, true);
      return false;
    }

    if(aControl == txtLokacija) 
    {
      return true;
    }

    return true;
  }
  
  @Override
  public void saEkrana()
  {
    // Text that is not a number becomes 0, which the validation above rejects.
    skla    = NumberUtil.strToIntDef(txtSifras.getText(),0);
    // A blank location becomes null. The load path tests for null before calling endsWith.
    lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
  }

  public void naEkran()
  {
  }
  
  @Override
  public boolean citanje()
  {
    return false;
  }
  
  @Override
  public boolean upis()
  {
    return false;
  }
  
  public boolean brisanje()
  {
    return false;
  }
  
  @Override
  public void printPressed(Component aControl, String aName, String aReport)
  {
    // Every request, including the file chooser, first needs a valid warehouse, because sklaid is
    // resolved right after.
    if(!unosIspravanDo(null)) 
    {
      return;
    }
    
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", skla);
    CursorTableModel rs = readTab("skla");
    // sklaid stays 0 if no SKLA row of this company has the entered code.
    sklaid = ! rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

    if(aReport.equalsIgnoreCase("izbor"))
    {
      IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, "xls");
      if(ifd.execute()) 
      {
        // Backslashes become forward slashes, so the stored path matches the default "C:/" style.
        txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
      }
      return;
    }
    
    // Any request other than Prikaži (and other than izbor, handled above) is posting. This block
    // runs to its own return and never reaches the load code below.
    if(!aName.equalsIgnoreCase("Prikaži"))
    {
      if(pom_kartica.isEmpty()) 
      {
        SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, prvo importujte fajl!");
        SwingUtil.setFocusTo(txtLokacija, true);
        return;
      } 
      if(!unosIspravanDo(aControl)) 
      {
        return;
      }
      // Posting follows the file that was actually loaded, not whatever is now in the field.
      lokacija = lokacijaUcitana;

      // Inverted bounds: the first posted date, e.g. 15.03, is before 31.12.9999 and after
      // 01.01.0001, so it becomes both datumOd and datumDo.
      datumOd = Util.strToDate("31.12.9999");
      datumDo = Util.strToDate("01.01.0001");
      brojDokumenata = pom_kartica.getRowCount();
      brojProknjizenihDokumenata = 0;
      
      // Conditions are re-added before every read or insert in this file. Here the IDs of
      // warehouse codes 1 and 2 are fetched once for all rows.
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", 1);
      rs = readTab("skla");
      int sklaid1 = ! rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", 2);
      rs = readTab("skla");
      int sklaid2 = ! rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", 9000);
      // Every stock line posted below uses this one item, code 9000, and its tax ID; both are 0 if
      // it is missing.
      rs = readTab("nomen");
      int nomenid = ! rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
      int porezid = ! rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;
      for(int i = 0; i < pom_kartica.getRowCount(); i++) 
      {
        String vrprom = "";
        
        // Receipt rows: VRSTA selects the movement type. A VRSTA outside the four listed keeps
        // vrprom empty and the row is skipped.
        if(lokacija.contains("Ulazi")) 
        {
          if(pom_kartica.getStringAtCol(i, "VRSTA").equalsIgnoreCase("ulaz"))
          {
            vrprom = "UL";
          }
          if(pom_kartica.getStringAtCol(i, "VRSTA").equalsIgnoreCase("ulaz_nr"))
          {
            vrprom = "U1";
          }  
          if(pom_kartica.getStringAtCol(i, "VRSTA").equalsIgnoreCase("knjizno_kuf"))
          {
            vrprom = "U2";
          }  
          if(pom_kartica.getStringAtCol(i, "VRSTA").equalsIgnoreCase("povrat_robe"))
          {
            vrprom = "PD";
          } 
          // Rows whose supplier name matched no komt row during loading have SIFRAK 0 and are not
          // posted.
          if(pom_kartica.getIntAtCol(i, "SIFRAK") == 0 || vrprom.length() == 0)
          {
            continue;
          }

          int prometid = 0;
          
          dok = pom_kartica.getDoubleAtCol(i, "DOK");  
          // Rows marked SKLA 1 at load time, and every U2 row, go to warehouse code 1; all others
          // go to code 2. Example: RACUN "a1-17" gave SKLA 1, so its document posts under sklaid1.
          dodajUslov("SKLAID", pom_kartica.getIntAtCol(i, "SKLA")==1 || vrprom.equalsIgnoreCase("U2") ? sklaid1 : sklaid2);
          dodajUslov("VRPROM", vrprom);
          dodajUslov("PRSID",  0);
          dodajUslov("DOK",    dok);
          rs = readTab("promet");
          
          // A promet header with the same warehouse, type and number already exists, so the row is
          // skipped. This lets the same file be posted again without duplicates.
          if(!rs.isEmpty()) 
          {
            continue;
          }
          
          // dpo only sets the date range once the document is known to be new, so skipped
          // duplicates do not widen datumOd and datumDo.
          Date dpo  = Util.strToDate(pom_kartica.getStringAtCol(i,"DPO"));
          Date dpor = Util.strToDate(pom_kartica.getStringAtCol(i,"DPOR")); 
          
          if(dpo.before(datumOd)) 
          {
            datumOd = dpo;
          }
          if(dpo.after(datumDo)) 
          {
            datumDo = dpo;
          }
          // With komtpred set, partners are per company, so the company code joins the partner
          // lookup.
          if(Opcije.komtpred)
          {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
          }
          dodajUslov("SIFRA", pom_kartica.getIntAtCol(i, "SIFRAK"));
          rs = findCol("komt", "ID");
          int komtid = ! rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
          
          if(komtid == 0)
          {
            continue;
          }
          
          int koef = 1;
          
          // Returns of goods (PD) are stored with negated amounts. Example: IZNFAKT 100 becomes
          // nabiznos and nabcen of -100.
          if(vrprom.equalsIgnoreCase("PD"))
          { 
            koef = -1;
          }

          double nabiznos = pom_kartica.getDoubleAtCol(i, "IZNFAKT")*koef;
          // Quantity is always 1 here, so unit price and amount are the same value.
          double nabcen   = pom_kartica.getDoubleAtCol(i, "IZNFAKT")*koef;
          double malcen   = pom_kartica.getDoubleAtCol(i, "IZNMALD")*koef;
          double pdv      = 17;
          double prodiznos= pom_kartica.getDoubleAtCol(i, "IZNMALD")*koef;
          double izpdv    = pom_kartica.getDoubleAtCol(i, "IZPDV")*koef;  
          double ulpdv    = pom_kartica.getDoubleAtCol(i, "ULPDV")*koef; 
          double iznmarze = pom_kartica.getDoubleAtCol(i, "MARZA")*koef; 
          // The margin percentage is written as 0; only the margin amount is taken from the
          // sheet's recomputed MARZA.
          double procmarze= 0;
    
          dodajUslov("SKLAID",pom_kartica.getIntAtCol(i, "SKLA")==1 || vrprom.equalsIgnoreCase("U2") ? sklaid1 : sklaid2);;
          dodajUslov("VRPROM", vrprom);
          dodajUslov("DOK", dok);
          dodajUslov("PRSID",  0);
        
          dodajUpis("DPO", dpo);
          dodajUpis("DPOR", dpor);
          dodajUpis("VALUTA", dpo);
          dodajUpis("KOMTID", komtid);
          dodajUpis("RACUN", pom_kartica.getStringAtCol(i, "RACUN"));
        
          // The header holds dates, partner and invoice number. Its key is the same four
          // conditions used for the duplicate check above.
          boolean result = insertTab("promet");
          if(!result) 
          {
            SwingUtil.prikaziNeispravanUnos(this, "Nije završeno knjiženje! Provjerite podatke u fajlu!");
            SwingUtil.setFocusTo(txtSifras, true);
            upisKontrola(false); 
            return;
          }
          
          dodajUslov("SKLAID",pom_kartica.getIntAtCol(i, "SKLA")==1 || vrprom.equalsIgnoreCase("U2") ? sklaid1 : sklaid2);
          dodajUslov("VRPROM", vrprom);
          dodajUslov("DOK",    dok);
          dodajUslov("PRSID", 0);
          
          // The new header is read back by its key to get the ID that links the line record.
          rs = findCol("promet", "ID");
          boolean result1 = !rs.isEmpty();
          
          // When the read-back finds nothing, the method returns here without an audit row or a
          // message.
          if(!result1) 
          {
            return;
          }
          
          prometid = result1 ? rs.getIntAtCol("ID") : 0;
          
          dodajUslov("PROMETID", prometid);
          dodajUslov("RBR", 1);
          
          // One promets line per document, RBR 1, carrying all the amounts on the single item
          // 9000.
          dodajUpis("NOMENID", nomenid);
          dodajUpis("KOL", 1);
          dodajUpis("FAKTCEN", nabcen);
          dodajUpis("IZNFAKT", nabiznos);
          dodajUpis("RABVEL", 0);
          dodajUpis("AKC_RABAT", 0);
          dodajUpis("REDRABAT", 0);
          dodajUpis("IZNOSRAB", 0);
          dodajUpis("RAZCEN", procmarze);
          dodajUpis("IZNRAZD", iznmarze);
          dodajUpis("MALCEN", malcen);
          dodajUpis("IZNMALD", prodiznos);
          dodajUpis("NABCEN", nabcen);
          dodajUpis("IZND", nabiznos);
          dodajUpis("POREZID", porezid);
          dodajUpis("PDV", pdv);
          dodajUpis("IZPDV", izpdv);
          dodajUpis("ULPDV", ulpdv);
          dodajUpis("SIFKOR", Procedure.sifra_korisnika);
          
          result = insertTab("promets");
          if(!result) 
          {
            SwingUtil.prikaziNeispravanUnos(this, "Nije završeno knjiženje! Provjerite podatke u fajlu!");
            SwingUtil.setFocusTo(txtSifras, true);
            upisKontrola(false); 
            return;
          }
          // Counted only after both header and line were inserted.
          brojProknjizenihDokumenata++;
        }
      
        // Invoice rows: each sheet row becomes three fakt lines under one document number. The
        // lines are goods from warehouse 1, services, and goods from warehouse 2.
        if(lokacija.contains("IZLAZ")) 
        { 
          dok = pom_kartica.getDoubleAtCol(i, "DOK");      
          Date dpo = Util.strToDate(pom_kartica.getStringAtCol(i,"DPO"));
          // Due date is 60 days after the posting date.
          Date valuta = Util.dateAddDays(dpo, 60);
          
          String pomdok =  Util.formatDateYMD(dpo);
          pomdok = pomdok + (int)dok;
          // BRDOK ends up as the string form of the double, so document 15 is stored as "15.0".
          pomdok = dok+"";
          
          if(dpo.before(datumOd)) 
          {
            datumOd = dpo;
          }
          if(dpo.after(datumDo)) 
          {
            datumDo = dpo;
          }
          if(Opcije.komtpred)
          {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
          }
          // Every invoice goes to the partner with code 3; rows are skipped if that partner is
          // missing.
          dodajUslov("SIFRA", 3);
          rs = findCol("komt", "ID");
          int komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

          if(komtid == 0) 
          {          
            continue;
          }
          
          dodajUslov("SKLAID",sklaid1);
          // Date.getYear counts from 1900, so 123 plus 1900 gives the year 2023.
          dodajUslov("GODINA", dpo.getYear()+1900);
          dodajUslov("BRDOK", pomdok);
          dodajUslov("RBR", 1);
          
          dodajUpis("DATUM", dpo);
          dodajUpis("VALUTA", valuta);
          dodajUpis("KOMTID", komtid);
          dodajUpis("USLUGA", 1);
          dodajUpis("OPIS", "ROBA SKL 1");
          dodajUpis("KOL", 1);
          // Net price is gross minus its VAT. Example: IZNMALD1 117 and PDV1R 17 give CENA 100 and
          // CENA_POR 117.
          dodajUpis("CENA", pom_kartica.getDoubleAtCol(i, "IZNMALD1")-pom_kartica.getDoubleAtCol(i, "PDV1R"));
          dodajUpis("VRED", pom_kartica.getDoubleAtCol(i, "IZNMALD1")-pom_kartica.getDoubleAtCol(i, "PDV1R"));
          dodajUpis("CENA_POR", pom_kartica.getDoubleAtCol(i, "IZNMALD1"));
          dodajUpis("VRED_POR", pom_kartica.getDoubleAtCol(i, "IZNMALD1"));
          dodajUpis("POREZID", 4);
          dodajUpis("IZNOSPOR", pom_kartica.getDoubleAtCol(i, "PDV1R"));
          
          boolean result = insertTab("fakt");
          dodajUslov("SKLAID",sklaid1);
          dodajUslov("GODINA", dpo.getYear()+1900);
          dodajUslov("BRDOK", pomdok);
          dodajUslov("RBR", 2);
          
          dodajUpis("DATUM", dpo);
          dodajUpis("VALUTA", valuta);
          dodajUpis("KOMTID", komtid);
          dodajUpis("USLUGA", 2);
          dodajUpis("OPIS", "USLUGA 1");
          dodajUpis("KOL", 1);
          // The service line combines both service amounts. Example: USL1 80 and USL2 37 with
          // PDV1U 17 give a net of 100.
          dodajUpis("CENA", pom_kartica.getDoubleAtCol(i, "USL1")+pom_kartica.getDoubleAtCol(i, "USL2")-pom_kartica.getDoubleAtCol(i, "PDV1U"));
          dodajUpis("VRED", pom_kartica.getDoubleAtCol(i, "USL1")+pom_kartica.getDoubleAtCol(i, "USL2")-pom_kartica.getDoubleAtCol(i, "PDV1U"));
          dodajUpis("CENA_POR", pom_kartica.getDoubleAtCol(i, "USL1")+pom_kartica.getDoubleAtCol(i, "USL2"));
          dodajUpis("VRED_POR", pom_kartica.getDoubleAtCol(i, "USL1")+pom_kartica.getDoubleAtCol(i, "USL2"));
          dodajUpis("POREZID", 5);
          dodajUpis("IZNOSPOR", pom_kartica.getDoubleAtCol(i, "PDV1U"));
          
          // The insert is written before && result, so all three lines are still attempted after
          // an earlier failure; result is false if any of them failed.
          result = insertTab("fakt") && result;
          dodajUslov("SKLAID",sklaid1);
          dodajUslov("GODINA", dpo.getYear()+1900);
          dodajUslov("BRDOK", pomdok);
          dodajUslov("RBR", 3);
          
          dodajUpis("DATUM", dpo);
          dodajUpis("VALUTA", valuta);
          dodajUpis("KOMTID", komtid);
          dodajUpis("USLUGA", 3);
          dodajUpis("OPIS", "ROBA SKL 2");
          dodajUpis("KOL", 1);
          dodajUpis("CENA", pom_kartica.getDoubleAtCol(i, "IZNMALD2")-pom_kartica.getDoubleAtCol(i, "PDV2"));
          dodajUpis("VRED", pom_kartica.getDoubleAtCol(i, "IZNMALD2")-pom_kartica.getDoubleAtCol(i, "PDV2"));
          dodajUpis("CENA_POR", pom_kartica.getDoubleAtCol(i, "IZNMALD2"));
          dodajUpis("VRED_POR", pom_kartica.getDoubleAtCol(i, "IZNMALD2"));
          dodajUpis("POREZID", 6);
          dodajUpis("IZNOSPOR", pom_kartica.getDoubleAtCol(i, "PDV2"));
          
          result = insertTab("fakt") && result;
          
          if(!result) 
          {
            SwingUtil.prikaziNeispravanUnos(this, "Nije završeno knjiženje! Provjerite podatke u fajlu!");
            SwingUtil.setFocusTo(txtSifras, true);
            upisKontrola(false); 
            return;
          }
          
          brojProknjizenihDokumenata++;
        }
        
        // Stock card rows: the path must contain TK followed by the entered code, e.g. "TK3" for
        // warehouse 3.
        if(lokacija.contains("TK"+skla)) 
        {          
          vrprom = "NI";
          String kartica = " ";
          Date dpo = Util.strToDate(pom_kartica.getStringAtCol(i,"DPO"));
          // Both dates come from the DPO column.
          Date dpor = Util.strToDate(pom_kartica.getStringAtCol(i,"DPO"));
          dok = pom_kartica.getIntAtCol(i, "DOK");
          
          // Rows without a positive document number, such as totals or blank lines, are skipped.
          if(dok <1)
          {
            continue;
          }
          else
          {
            vrprom = pom_kartica.getStringAtCol(i, "VRPROM");
            if(pom_kartica.getStringAtCol(i, "VRSTA").trim().equalsIgnoreCase("PAZAR KARTICA") || 
               pom_kartica.getStringAtCol(i, "VRSTA").trim().equalsIgnoreCase("izl fond"))
            {
              // Card payments and fund issues are shifted by 10000. They share type GR or IZ with
              // cash takings and invoice issues, so document 25 becomes 10025 and does not
              // collide.
              dok = dok+10000;
            }
            if(pom_kartica.getStringAtCol(i, "VRSTA").trim().equalsIgnoreCase("PAZAR KARTICA"))
            {
              kartica = "K";
            }
            int prsid = 0;
            // Transfers record the partner warehouse. Entered code 1 gets warehouse 2's ID, and
            // any other code gets warehouse 1's ID.
            if(vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI"))
            {
              prsid = skla == 1 ? sklaid2 : sklaid1;
            }
            int prometid = 0;
            dodajUslov("SKLAID", sklaid);
            dodajUslov("VRPROM", vrprom);
            dodajUslov("PRSID",  prsid);
            dodajUslov("DOK",    dok);
            rs = readTab("promet");
          
            // Only documents not yet in promet are posted; existing ones are passed over silently.
            if(rs.isEmpty()) 
            {
              if(dpo.before(datumOd)) 
              {
                datumOd = dpo;
              }
              if(dpo.after(datumDo)) 
              {
                datumDo = dpo;
              }
              // Unlike receipts, a missing or unknown partner does not skip the row; the header is
              // written with KOMTID 0.
              int komtid = 0;
              if(pom_kartica.getIntAtCol(i, "SIFRAK") != 0 )
              {
                if(Opcije.komtpred)
                {
                  dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", pom_kartica.getIntAtCol(i, "SIFRAK"));
                rs = findCol("komt", "ID");
                komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
              }
              double nabiznos = 0;
              double nabcen   = 0;
              // Charge and discharge are added into one retail amount, negated for outgoing
              // transfers (PI). Example: RAZDUZENJE 50 on a PI row gives -50.
              double malcen   = (pom_kartica.getDoubleAtCol(i, "ZADUZENJE")+pom_kartica.getDoubleAtCol(i, "RAZDUZENJE"))*(vrprom.equalsIgnoreCase("PI") ? -1 : 1);
              double pdv      = 17;
              double prodiznos= (pom_kartica.getDoubleAtCol(i, "ZADUZENJE")+pom_kartica.getDoubleAtCol(i, "RAZDUZENJE"))*(vrprom.equalsIgnoreCase("PI") ? -1 : 1);
              // VAT is taken out of the gross amount at 17 percent: 117 × 17 / 117 gives 17.00,
              // rounded to two decimals.
              double izpdv    = NumberUtil.round((pom_kartica.getDoubleAtCol(i, "ZADUZENJE")+pom_kartica.getDoubleAtCol(i, "RAZDUZENJE"))*((vrprom.equalsIgnoreCase("PI")) ? -1 : 1)*pdv/(100+pdv),2);  
              double ulpdv    = 0; 
              double iznmarze = 0; 
              double procmarze= 0;
              
              dodajUslov("SKLAID", sklaid);
              dodajUslov("VRPROM", vrprom);
              dodajUslov("DOK", dok);
              dodajUslov("PRSID",  prsid);
            
              dodajUpis("DPO", dpo);
              dodajUpis("DPOR", dpor);
              dodajUpis("VALUTA", dpo);
              dodajUpis("KOMTID", komtid);
              dodajUpis("KARTICA", kartica);
            
              boolean result = insertTab("promet");
              if(!result) 
              {
                SwingUtil.prikaziNeispravanUnos(this, "Nije završeno knjiženje! Provjerite podatke u fajlu!");
                SwingUtil.setFocusTo(txtSifras, true);
                upisKontrola(false); 
                return;
              }
              
              dodajUslov("SKLAID", sklaid);
              dodajUslov("VRPROM", vrprom);
              dodajUslov("DOK",    dok);
              dodajUslov("PRSID", prsid);
              
              rs = findCol("promet", "ID");
              boolean result1 = !rs.isEmpty();
              
              if(!result1) 
              {
                return;
              }
              
              prometid = result1 ? rs.getIntAtCol("ID") : 0;
              
              dodajUslov("PROMETID", prometid);
              dodajUslov("RBR", 1);
              
              dodajUpis("NOMENID", nomenid);
              dodajUpis("KOL", 1);
              dodajUpis("FAKTCEN", nabcen);
              dodajUpis("IZNFAKT", nabiznos);
              dodajUpis("RABVEL", 0);
              dodajUpis("AKC_RABAT", 0);
              dodajUpis("REDRABAT", 0);
              dodajUpis("IZNOSRAB", 0);
              dodajUpis("RAZCEN", procmarze);
              dodajUpis("IZNRAZD", iznmarze);
              dodajUpis("MALCEN", malcen);
              dodajUpis("IZNMALD", prodiznos);
              dodajUpis("NABCEN", nabcen);
              dodajUpis("IZND", nabiznos);
              dodajUpis("POREZID", porezid);
              dodajUpis("PDV", pdv);
              dodajUpis("IZPDV", izpdv);
              dodajUpis("ULPDV", ulpdv);
              dodajUpis("SIFKOR", Procedure.sifra_korisnika);
              
              result = insertTab("promets");
              if(!result) 
              {
                SwingUtil.prikaziNeispravanUnos(this, "Nije završeno knjiženje! Provjerite podatke u fajlu!");
                SwingUtil.setFocusTo(txtSifras, true);
                upisKontrola(false); 
                return;
              }
              brojProknjizenihDokumenata++;
            }
          }
        }
      }
      
      SystemOut.println("brojProknjizenihDokumenata="+brojProknjizenihDokumenata);   
      SystemOut.println("brojProknjizenihDokumenata="+brojProknjizenihDokumenata);   
      // The run counts as successful once the loop ends, even if some rows were skipped. The skips
      // show up in the "n od m" count.
      upisKontrola(true); 
      SwingUtil.prikaziObavjestenje(this, "Prijem je uspješno završen!");     
      return;
    }
    
    if(!unosIspravanDo(aControl)) 
    {
      return;
    }

    saEkrana();

    // Only .xls paths are loaded. A missing or empty file in any branch below returns without a
    // message.
    if(lokacija== null || !lokacija.endsWith(".xls"))
    {
      SwingUtil.prikaziNeispravanUnos(this, "Molimo vas izaberite fajl za import!");
      SwingUtil.setFocusTo(txtLokacija, true);
      return;
    }
    
    if(lokacija.contains("Ulazi")) 
    {
      File fileIzvod = new File(lokacija);
      if(!fileIzvod.exists() || fileIzvod.length()<=0) return;
      
      Vector<String> kolone = new Vector<String>();
      kolone.add("VRSTA");
      kolone.add("DOBAVLJAC");
      kolone.add("RACUN");
      kolone.add("DPOR");
      kolone.add("DPO");
      kolone.add("DOK");
      kolone.add("IZNFAKT");
      kolone.add("ULPDV");
      kolone.add("SAPDV");
      kolone.add("RABAT");
      kolone.add("TROSAK");
      kolone.add("MARZA");
      kolone.add("IZPDV");
      kolone.add("IZNMALD");

      pom_kartica = new CursorTableModel(kolone);
      
      // Receipt sheets are read into the 14 listed columns in this order, so the column order must
      // match the sheet layout.
      new XlsRead(lokacija, pom_kartica, 0, 1, -1,0,14);
      // Columns computed below: the partner code, a check flag, and the target warehouse.
      pom_kartica.addColumn("SIFRAK");
      pom_kartica.addColumn("KONTROLA");
      pom_kartica.addColumn("SKLA");
      
      for(int i = 0; i < pom_kartica.getRowCount(); i++) 
      {
        pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "IZNMALD"),2),i, "IZNMALD");
        pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "IZNFAKT"),2),i, "IZNFAKT");
        pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "ULPDV"),2),i, "ULPDV");
        pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "IZPDV"),2),i, "IZPDV");
        pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "RABAT"),2),i, "RABAT");
        pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "TROSAK"),2),i, "TROSAK");
        // Margin is recomputed rather than taken from the sheet. Example: IZNMALD 234, IZPDV 34
        // and IZNFAKT 150 give MARZA 50.
        pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "IZNMALD")- pom_kartica.getDoubleAtCol(i, "IZPDV")- pom_kartica.getDoubleAtCol(i, "IZNFAKT"),2),i, "MARZA");
        pom_kartica.setValueAt(1,i,"KONTROLA");
        // Invoices whose RACUN contains "A1", in any case, go to warehouse code 1; all others go
        // to code 2.
        pom_kartica.setValueAt(pom_kartica.getStringAtCol(i,"RACUN").toUpperCase().contains("A1") ? 1 : 2,i,"SKLA");
        
        int sifrak = 0;
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        // The supplier is matched by its exact name in komt. If there is no match, SIFRAK is 0,
        // which makes posting skip the row.
        dodajUslov("NAZIV", pom_kartica.getStringAtCol(i, "DOBAVLJAC"));
        rs = readTab("komt");
        
        sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;  
        pom_kartica.setValueAt(sifrak,i,"SIFRAK");
      }
      
      configureTable();
      // The path is recorded only after a successful read, which lets posting use this branch.
      lokacijaUcitana = lokacija;
    }
    
    if(lokacija.contains("IZLAZ")) 
    {
      File fileIzvod = new File(lokacija);
      if(!fileIzvod.exists() || fileIzvod.length()<=0) return;
      
      Vector<String> kolone = new Vector<String>();
      kolone.add("RBR");
      kolone.add("DOK");
      kolone.add("DPO");
      kolone.add("KOL");
      kolone.add("IZN1");
      kolone.add("IZN2");
      kolone.add("USL1");
      kolone.add("USL2");
      kolone.add("OSNOVICA");
      kolone.add("PDV");
      kolone.add("SAPDV");
      kolone.add("IZNMALD2");
      
      pom_kartica = new CursorTableModel(kolone);
      
      // Invoice sheets are read into the 12 listed columns.
      new XlsRead(lokacija, pom_kartica, 0, 2, -1,0,12);
      
      pom_kartica.addColumn("PDV2");
      pom_kartica.addColumn("IZNMALD1");
      pom_kartica.addColumn("PDV1R");
      pom_kartica.addColumn("PDV1U");
      
      for(int i = 0; i < pom_kartica.getRowCount(); i++) 
      {
        pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "IZN1"),2),i, "IZN1");
        pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "IZN2"),2),i, "IZN2");
        pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "USL1"),2),i, "USL1");
        pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "USL2"),2),i, "USL2");
        pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "OSNOVICA"),2),i, "OSNOVICA");
        pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "PDV"),2),i, "PDV");
        pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "SAPDV"),2),i, "SAPDV");
        pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "IZNMALD2"),2),i, "IZNMALD2");
        
        // VAT on the warehouse 2 goods, taken out of the gross at 17 percent. Example: IZNMALD2
        // 234 gives PDV2 34.
        pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "IZNMALD2")*17/117,2),i, "PDV2");
        pom_kartica.setValueAt(NumberUtil.round((pom_kartica.getDoubleAtCol(i, "USL1")+pom_kartica.getDoubleAtCol(i, "USL2"))*17/117,2),i, "PDV1U");
        // The rest of the total VAT belongs to the warehouse 1 goods. Example: PDV 85, PDV2 34 and
        // PDV1U 17 give PDV1R 34.
        pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "PDV")-pom_kartica.getDoubleAtCol(i, "PDV2")-pom_kartica.getDoubleAtCol(i, "PDV1U"),2),i, "PDV1R");
        // The gross of the warehouse 1 goods is the total minus warehouse 2 goods and services.
        // Example: SAPDV 585 minus 234, 80 and 37 gives IZNMALD1 234.
        pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "SAPDV")- pom_kartica.getDoubleAtCol(i, "IZNMALD2")- pom_kartica.getDoubleAtCol(i, "USL1")- pom_kartica.getDoubleAtCol(i, "USL2"),2),i, "IZNMALD1");
      }
      
      configureTableIZ();
      lokacijaUcitana = lokacija;
    }
    
    if(lokacija.contains("TK"+skla))
    {
      File fileIzvod = new File(lokacija);
      if(!fileIzvod.exists() || fileIzvod.length()<=0) return;
      
      Vector<String> kolone = new Vector<String>();
      kolone.add("RBR");
      kolone.add("APOTEKA");
      kolone.add("DPO");
      kolone.add("VRSTA");
      kolone.add("DOK");
      kolone.add("OZNAKA");
      kolone.add("KOMITENT");
      kolone.add("ZADUZENJE");
      kolone.add("RAZDUZENJE");
      
      pom_kartica = new CursorTableModel(kolone);
      
      new XlsRead(lokacija, pom_kartica, 0, 2, 0,0,9);
      
      pom_kartica.addColumn("VRPROM");
      pom_kartica.addColumn("SIFRAK");
    
      // backwards, since rows may be removed inside the loop
      for(int i = pom_kartica.getRowCount()-1; i >= 0; i--) 
      {
        pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "ZADUZENJE"),2),i, "ZADUZENJE");
        pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "RAZDUZENJE"),2),i, "RAZDUZENJE");
        
        int sifrak = 0;
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("NAZIV", pom_kartica.getStringAtCol(i, "KOMITENT"));
        rs = readTab("komt");
        
        sifrak = ! rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;  
        pom_kartica.setValueAt(sifrak,i,"SIFRAK");
        
        String vrprom = "UL";
        
        // These checks run in sequence, and any VRSTA not listed keeps the default "UL".
        if(pom_kartica.getStringAtCol(i, "VRSTA").trim().equalsIgnoreCase("POCETNO"))
        {
          vrprom = "IN"; 
        }
        // A transfer whose OZNAKA says it left this warehouse ("iz: " plus the code) is outgoing
        // (PI); every other transfer is incoming (PU).
        if(pom_kartica.getStringAtCol(i, "VRSTA").trim().equalsIgnoreCase("medjuskladisnica") && pom_kartica.getStringAtCol(i, "OZNAKA").contains("iz: "+skla))
        {
          vrprom = "PI";
        }
        if(pom_kartica.getStringAtCol(i, "VRSTA").trim().equalsIgnoreCase("medjuskladisnica") && !pom_kartica.getStringAtCol(i, "OZNAKA").contains("iz: "+skla))
        {
          vrprom = "PU";
        }
        if(pom_kartica.getStringAtCol(i, "VRSTA").trim().equalsIgnoreCase("nivelacija"))
        {
          vrprom = "NI";
        }
        if(pom_kartica.getStringAtCol(i, "VRSTA").trim().equalsIgnoreCase("pazar gotovina"))
        {
          vrprom = "GR";
        }
        if(pom_kartica.getStringAtCol(i, "VRSTA").trim().equalsIgnoreCase("PAZAR KARTICA"))
        {
          vrprom = "GR";
        }
        if(pom_kartica.getStringAtCol(i, "VRSTA").trim().equalsIgnoreCase("izl fond"))
        {
          vrprom = "IZ";
        } 
        if(pom_kartica.getStringAtCol(i, "VRSTA").trim().equalsIgnoreCase("izl fakt"))
        {
          vrprom = "IZ";
        } 
        if(pom_kartica.getStringAtCol(i, "VRSTA").trim().equalsIgnoreCase("otpis"))
        {
          vrprom = "OT";
        } 
        pom_kartica.setValueAt(vrprom,i,"VRPROM");
        // Rows left as UL, meaning unrecognised types, are dropped from the model, so they are
        // neither shown nor posted.
        if(vrprom.equalsIgnoreCase("UL")) 
        {
          pom_kartica.removeRow(i);
        }
      }
      configureTableTK();
      lokacijaUcitana = lokacija;
      // The stock card branch is the last one, so this return only ends the method early.
      return;
    }
  }
  
  @Override
  protected void configureTable() 
  { 
    // Column setup needs a loaded model; otherwise only the inherited configuration runs.
    if(pom_kartica.getColumnCount() != 0) 
    {
      getTable().setModel(pom_kartica);
      getTable(14,15,1).setModel(pom_kartica);
      
      ColRowRender render = (ColRowRender) tblSpisak.getDefaultRenderer(Double.class);
      render.postaviKoloneZaUporedivanjeZbogCrvenogReda(14,15,1);
      
      SwingUtil.setColumn(tblSpisak, "VRSTA",25,45,75);
      SwingUtil.setColumn(tblSpisak, "DOBAVLJAC",25,75,175);
      SwingUtil.setColumn(tblSpisak, "RACUN",25,75,125);
      SwingUtil.setColumn(tblSpisak, "DPOR",45,75,95);
      SwingUtil.setColumn(tblSpisak, "DPO",45,75,95);
      SwingUtil.setColumn(tblSpisak, "DOK",25,55,75);
      SwingUtil.setColumn(tblSpisak, "IZNFAKT",35,75,105);
      SwingUtil.setColumn(tblSpisak, "ULPDV",35,75,105);
      SwingUtil.setColumn(tblSpisak, "SAPDV",35,75,105);
      SwingUtil.setColumn(tblSpisak, "RABAT",35,75,105);
      SwingUtil.setColumn(tblSpisak, "TROSAK",35,75,105);
      SwingUtil.setColumn(tblSpisak, "MARZA",35,75,105);
      SwingUtil.setColumn(tblSpisak, "IZPDV",35,75,105);
      SwingUtil.setColumn(tblSpisak, "IZNMALD",35,75,105);
      SwingUtil.setColumn(tblSpisak, "SIFRAK",35,75,105);
      // A width of zero hides the check flag column.
      SwingUtil.setColumn(tblSpisak, "KONTROLA",0,0,0);
    }
    super.configureTable();     
  }
  
  protected void configureTableTK() 
  { 
    if(pom_kartica.getColumnCount() != 0) 
    {
      getTable().setModel(pom_kartica);  
      // Column widths for the stock card layout; columns added during loading keep their default
      // widths.
      SwingUtil.setColumn(tblSpisak, "RBR",25,45,75);
      SwingUtil.setColumn(tblSpisak, "APOTEKA",25,75,175);
      SwingUtil.setColumn(tblSpisak, "DPO",45,75,95);
      SwingUtil.setColumn(tblSpisak, "VRSTA",35,75,105);
      SwingUtil.setColumn(tblSpisak, "DOK",35,75,105);
      SwingUtil.setColumn(tblSpisak, "OZNAKA",35,75,105);
      SwingUtil.setColumn(tblSpisak, "KOMITENT",75,175,275);
      SwingUtil.setColumn(tblSpisak, "ZADUZENJE",35,75,105);
      SwingUtil.setColumn(tblSpisak, "RAZDUZENJE",35,75,105);
  }
    super.configureTable();     
  }
  
  protected void configureTableIZ() 
  { 
    if(pom_kartica.getColumnCount() != 0) 
    {
      getTable().setModel(pom_kartica);
      // Invoice sheets set only the first column width; the rest keep their defaults.
      SwingUtil.setColumn(tblSpisak, "RBR",25,45,75);
    }
    super.configureTable();
  }
  
  @Override
  public void onItemSelect(int row, int column, boolean editMode) 
  {
    // In edit mode, the ARTIKLI cell of the chosen row is copied to the system clipboard as text.
    if(editMode) 
    { 
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      Clipboard clipboard = toolkit.getSystemClipboard();
     
      StringSelection strSel = new StringSelection(pom_kartica.getStringAtCol(row, "ARTIKLI"));
      clipboard.setContents(strSel, null);
    }
  }
  
  /**
   * Writes one audit record into kontrola_prenos for a posting run. It records the user, machine,
   * time, warehouse, file, date range and outcome.
   */
  private void upisKontrola(boolean aStatus) 
  {
    dodajUpis("OZNAKA", "IMPORT");
    dodajUpis("APLIKACIJA", "ROBNO");
    dodajUpis("KORISNIK", Procedure.kor_javna);
    dodajUpis("RACUNAR", Procedure.computername);
    dodajUpis("VREME", new Date());
    dodajUpis("SKLAID", sklaid);
    dodajUpis("LOKACIJA", lokacija);
    // The movement type is recorded as UL for every kind of file.
    dodajUpis("VRPROM", "UL");
    dodajUpis("DATUMOD", datumOd);
    dodajUpis("DATUMDO", datumDo);
    // D marks a completed run and N marks one stopped by a failed insert.
    dodajUpis("USPELO", aStatus ? "D" : "N"); 
    // Example: 5 documents posted from 8 rows gives "5 od 8".
    dodajUpis("BROJDOK", brojProknjizenihDokumenata+" od "+brojDokumenata);
    insertTab("kontrola_prenos", false);
  }
  
  @Override
  public void onClose()
  {
  
  }
  
}
