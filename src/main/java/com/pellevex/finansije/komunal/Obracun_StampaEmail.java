/*
 * Lets the user choose a charge date and, optionally, a place, street group, street or street
 * list, customer and amount bounds. It then previews, prints or e-mails utility bills, or lists
 * the bills already e-mailed. saEkrana copies the screen into fields. unosIspravanDo checks them
 * in stages and resolves the street and customer codes to row IDs, and printPressed must run it
 * before it builds any query. printPressed branches on the button label, builds parameter lists
 * whose order must match each query's ? placeholders, and hands the resulting cursors to reports,
 * to the two tables, or to a per-customer PDF and mail loop. Each mailed bill is recorded in
 * poslatiemail, and later runs read that table to skip customers already sent.
 */
package com.pellevex.finansije.komunal;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.Mail;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Bill print and e-mail form on the report grid frame. The four east-side buttons all end in
 * printPressed, and a preview fills tblSpisak2 with unsent bills and tblSpisak1 with sent-mail
 * records.
 */
public class Obracun_StampaEmail
  extends IzvjestajMrezaFrame
{
  public String SQL_REPORT = "";
  
  
  private static final long serialVersionUID = 6247611319750472914L;
  
  /**
   * Street group code from txtVrsta. When it is non-zero, every query gets AND U.GRUPA=? and the
   * code is added as a parameter in the matching position; when it is 0, neither is added.
   */
  private int vrsta = 0;
  /**
   * Place code; 0 means no place filter. validation requires it whenever a single street code is
   * given, and a chosen customer must live in it.
   */
  private int mesto = 0;
  /**
   * Single street code as typed. unosIspravanDo resolves it to ulicaOdid, and the queries use that
   * ID only when no street list is given.
   */
  private int ulicaOd = 0;
  
  /**
   * Customer code from txtKomt. Only its resolved row ID, komtid, reaches the queries.
   */
  private int komt = 0;
  /**
   * ID of the komt row matching komt, or 0 when none matches. A non-zero value adds AND K.ID=? and
   * removes the already-sent exclusion from the preview and PDF candidate queries.
   */
  private int komtid = 0;
  /**
   * ID of the ulica row for mesto and ulicaOd, or 0. It is used as U.ID=? only while ulice is
   * null.
   */
  private int ulicaOdid = 0;
  /**
   * Charge date. It is matched against N.DATD and P.DATUM, and printPressed derives the month
   * start and the 15-day due date from it.
   */
  private Date datzaduzenja = null;
  /**
   * True only after the parameter constructor, until the first unosIspravanDo call clears it.
   */
  private boolean poziv = false;
  /**
   * Read from txtOpomenaOd and passed unchanged to every report as za_opomenu.
   */
  private double opomenaOd = 0.0D;
  /**
   * Lower bound on a bill's computed total; 0 disables it, and bills whose total is at or below it
   * are dropped before printing or mailing.
   */
  private double sumaOd = 0.0D;
  /**
   * Upper bound on the same total; 0 disables it, and bills whose total is at or above it are
   * dropped.
   */
  private double sumaDo = 0.0D;
  
  // street codes separated by '.'
  private String ulice="";
  /**
   * Code fields are paired with read-only ...Natpis name fields. Validation treats a non-zero code
   * next to an empty name field as an unknown code.
   */
  private JTextField txtDatumZaduzenja;
  private JTextField txtMesto;
  private JTextField txtMestoNatpis;
  private JTextField txtVrsta;
  private JTextField txtVrstaNatpis;
  private JTextField txtUlicaOd;
  private JTextField txtUlicaOdNatpis;
  private JTextField txtUlice;
  private JTextField txtKomt;
  private JTextField txtKomtNatpis;
  private JTextField txtOpomenaOd;
  private JTextField txtSumaOd;
  private JTextField txtSumaDo;
  /**
   * Read-only progress line. The PDF loop writes the sequence number and name of the customer
   * being processed into it.
   */
  private JTextField txtOpis;
  
  /**
   * Model of the upper table, tblSpisak2, holding the unsent bills found by a preview. Each
   * preview replaces it with a new cursor, so configureTable has to bind it to the table again.
   */
  CursorTableModel pom_kartica = new CursorTableModel();
  /**
   * Model of the lower table, tblSpisak1, holding the poslatiemail rows for the charge date found
   * by a preview.
   */
  CursorTableModel pom_kartica1 = new CursorTableModel();
  
  /**
   * Opens the form empty. poziv stays false, so validation does no initial focus walk.
   */
  public Obracun_StampaEmail(Application aApp)
  {
    super(aApp, 3);
    
    // Copies the company name, address and phone from their pred_ values into the statics that
    // printPressed puts into every report's parameters. They are static, so the change is visible
    // to any other code that reads them.
    Procedure.naziv_preduzeca = Procedure.pred_naziv;
    Procedure.adresa_preduzeca = Procedure.pred_adresa;
    Procedure.telefon_preduzeca = Procedure.pred_telefon;
    setTitle("Štampa računa");
    // Gives both tables their initial empty models before any preview replaces them.
    tblSpisak2.setModel(this.pom_kartica);
    tblSpisak1.setModel(this.pom_kartica1);            
    
    this.poziv = false;
    
    pack();
  }
  
  /**
   * Opens the form pre-filled with a charge date, place and street. It marks the form as called,
   * so the first validation walks focus over the pre-filled fields.
   */
  public Obracun_StampaEmail(Application aApp, Date aDat, int aKat, int aPodKat, int aMesto, int aUlica)
  {
    super(aApp, 3);
    
    Procedure.naziv_preduzeca = Procedure.pred_naziv;
    Procedure.adresa_preduzeca = Procedure.pred_adresa;
    Procedure.telefon_preduzeca = Procedure.pred_telefon;
    setTitle("Štampa računa");
    tblSpisak2.setModel(this.pom_kartica);
    tblSpisak1.setModel(this.pom_kartica1);            
    
    // Fields and screen text are set together. saEkrana later re-reads the text, so the text is
    // what the queries finally use.
    this.datzaduzenja = aDat;
    this.mesto = aMesto;
    this.ulicaOd = aUlica;
    
    // The text fields are used right after super(...), so they must already have been created
    // during the base-class constructor.
    this.txtDatumZaduzenja.setText(Util.formatDate(this.datzaduzenja));
    
    this.txtMesto.setText("" + this.mesto);
    this.txtUlicaOd.setText("" + this.ulicaOd);

    // Runs the place lookup listener for txtMesto. Validation rejects a non-zero place while
    // txtMestoNatpis is empty.
    NazivPoKljucuListener.odreagujZa(this.txtMesto);

    // Looks up the street name for this place and street code in ulica. An empty result leaves the
    // name field blank, and validation would then report the street as unknown.
    dodajUslov("MESTO", mesto);
    dodajUslov("SIFRA", ulicaOd);
    CursorTableModel rs = findCol("ulica", "NAZIV");
    this.txtUlicaOdNatpis.setText(!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");

    dodajUslov("MESTO", mesto);
    rs = findCol("ulica", "NAZIV");
    
    // Set only after the fields are filled, so the first unosIspravanDo call does its one-time
    // focus walk over them.
    this.poziv = true;
      
    pack();

    // Starts the user on the place field.
    this.txtMesto.requestFocusInWindow();     
  }
  
  /**
   * Builds every entry field with its document, lookup listener, validation listener and browse
   * key. The constructors use these fields right after super(...), so this runs before mesto is
   * assigned, and the street listener below is built with mesto at 0.
   */
  protected void initComponents()
  {
    this.txtDatumZaduzenja = SwingUtil.createSelectAllTextField(75, true);
    this.txtDatumZaduzenja.setDocument(new DateDocument());
    this.txtDatumZaduzenja.addFocusListener(new ProveraUnosaListener(this));
    
    this.txtMesto = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
    this.txtMesto.setDocument(new NumberDocument(6));
    this.txtMestoNatpis = SwingUtil.createReadOnlyTextField(270);
    // Pairs the place code with its name field, looking up MESTO by SIFRA and showing NAZIV. The
    // name field's content is what validation later checks to accept the code.
    this.txtMesto.addFocusListener(new NazivPoKljucuListener(this.txtMesto, this.txtMestoNatpis, "MESTO", "SIFRA", "NAZIV"));
    this.txtMesto.addFocusListener(new ProveraUnosaListener(this));
    this.txtMesto.addKeyListener(KeyListeners.browseMesto(this.txtMesto, this.application));
    
    this.txtVrsta = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
    this.txtVrsta.setDocument(new NumberDocument(6));
    this.txtVrstaNatpis = SwingUtil.createReadOnlyTextField(260);
    // Street group codes are looked up in DOK by VRSTAD, and OPISD is shown beside the code.
    this.txtVrsta.addFocusListener(new NazivPoKljucuListener(this.txtVrsta, this.txtVrstaNatpis, "DOK", "VRSTAD", "OPISD"));
    this.txtVrsta.addFocusListener(new ProveraUnosaListener(this));
    this.txtVrsta.addKeyListener(KeyListeners.browseDok(this.txtVrsta, this.application));
    
    this.txtUlicaOd = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
    this.txtUlicaOd.setDocument(new NumberDocument(6));
    this.txtUlicaOdNatpis = SwingUtil.createReadOnlyTextField(270);
    // The extra MESTO argument ties the street lookup to a place, taken as the value mesto has at
    // creation. unosIspravanDo adds a listener with the current place when the street field is
    // left.
    this.txtUlicaOd.addFocusListener(new NazivPoKljucuListener(this.txtUlicaOd, this.txtUlicaOdNatpis, "ulica", "SIFRA", "NAZIV", "MESTO", Integer.valueOf(this.mesto)));
    this.txtUlicaOd.addFocusListener(new ProveraUnosaListener(this));
    this.txtUlicaOd.addKeyListener(KeyListeners.browseUlica(this.txtUlicaOd, this.application));
    
    // Free-text list of street codes, for example 12.15.20. It has no document restricting input,
    // and when it is non-empty it overrides the single street code in every query.
    this.txtUlice = SwingUtil.createSelectAllTextField(320, true);
    this.txtUlice.addFocusListener(new ProveraUnosaListener(this));
    
    this.txtKomt = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
    this.txtKomt.setDocument(new NumberDocument(6));
    this.txtKomtNatpis = SwingUtil.createReadOnlyTextField(270);
    this.txtKomt.addFocusListener(new ProveraUnosaListener(this));
    this.txtKomt.addFocusListener(new NazivPoKljucuListener(this.txtKomt, this.txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
    this.txtKomt.addKeyListener(KeyListeners.browseKomt(this.txtKomt, this.application));
    
    this.txtOpomenaOd = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
    this.txtOpomenaOd.addFocusListener(new ProveraUnosaListener(this));
    this.txtOpomenaOd.setDocument(new NumberDocument(9, 3));
    
    this.txtSumaOd = SwingUtil.createSelectAllTextField(120, true, SwingConstants.RIGHT);
    this.txtSumaOd.addFocusListener(new ProveraUnosaListener(this));
    this.txtSumaOd.setDocument(new NumberDocument(9, 3));
    this.txtSumaDo = SwingUtil.createSelectAllTextField(120, true, SwingConstants.RIGHT);
    this.txtSumaDo.addFocusListener(new ProveraUnosaListener(this));
    this.txtSumaDo.setDocument(new NumberDocument(9, 3));
    
    this.txtOpis = SwingUtil.createReadOnlyTextField(320);
  }
  
  protected void layoutComponentsWest(Container aContainer) {}
  
  /**
   * Places the four action buttons. printPressed branches on these exact labels and receives the
   * third argument as aReport, so renaming a label changes which branch runs.
   */
  protected void layoutComponentsEast(Container aContainer)
  {
    JPanel content = createGridPane(4, 1);
      content.add(createButton(new DoActionMreza(this, "Prikaz računa", "RacunA4")));
      // This label matches none of the names printPressed tests, so it takes the final branch: one
      // printed report over all matching bills.
      content.add(createButton(new DoActionMreza(this, "Štampa računa A4", "komunal/RacunA4")));
      content.add(createButton(new DoActionMreza(this, "Štampa računa A4 PDF", "komunal/RacunA4")));
      content.add(createButton(new DoActionMreza(this, "Pregled poslatih računa", "komunal/IzvPregledFA")));
      
    aContainer.add(content);
  }
  
  /**
   * Runs the action chosen by button label aName with report aReport. The choices are the
   * sent-mail listing, a preview that fills both tables, the per-customer PDF and e-mail loop, and
   * otherwise a single printed report. Nothing runs unless the form passes unosIspravanDo.
   */
  public void printPressed(Component aControl, String aName, String aReport)
  {
    String SQL_LIST = "";
    CursorTableModel spisak;
    CursorTableModel c_uplate;
    CursorTableModel list;
    
    // Reads and checks the screen. When aControl is none of the entry fields, every check stage
    // runs and komtid and ulicaOdid are refreshed.
    if (!unosIspravanDo(aControl)) {
      return;
    }
    // First day of the charge date's month, built as the string 01.MM.yyyy. getMonth is 0-based
    // and getYear counts from 1900, hence the +1 and +1900, and padLeft turns month index 2 into
    // 03. Payment windows and opening balances start from this date.
    Date datum = Util.strToDate("01." + TextUtil.padLeft(datzaduzenja.getMonth()+1 +"", 2, "0") + "." + (datzaduzenja.getYear() + 1900) );  

    // Report parameters shared by every branch: company details from the Procedure statics, fixed
    // footer texts, and the dates below.
    Map<String, Object> paramsMap = new HashMap();
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
    paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
    paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
    paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
    paramsMap.put("zirorackm_preduzeca", Procedure.zirorackm_preduzeca);
    paramsMap.put("ziroracdm_preduzeca", Procedure.ziroracdm_preduzeca);
    paramsMap.put("zirorac3_preduzeca", Procedure.zirorac3_preduzeca);
    paramsMap.put("zirorac4_preduzeca", Procedure.zirorac4_preduzeca);
    paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
    paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
    paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
    paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
    paramsMap.put("opis2_preduzeca", Procedure.opis2_preduzeca);
    // Logo path under Opcije.staragod, with forward slashes turned into backslashes before
    // gif\logo.gif is appended.
    paramsMap.put("logo", new String(Opcije.staragod.replace('/', '\\') + "gif\\logo.gif"));
    paramsMap.put("kompjuter", "KOMPJUTERSKI IZRAĐEN RAČUN VAŽI BEZ POTPISA I PEČATA.");
    paramsMap.put("dug", "Ovaj račun Vam je i OPOMENA pred utuženje! ");
    paramsMap.put("softver", "Softver: Primjer Soft Grad 000/000-000");
    paramsMap.put("datum", this.datzaduzenja);
    // datum_naloga is the month start computed above, and datum is the charge date itself.
    paramsMap.put("datum_naloga", datum);
      
      paramsMap.put("za_komitenta", "N");
    
    paramsMap.put("za_opomenu", Double.valueOf(this.opomenaOd));
    
    // Due date 15 days after the charge date, counted in milliseconds at 86400000 per day. A
    // charge on the 10th gives the 25th of the same month, unless a daylight-saving change shifts
    // the hour.
    paramsMap.put("valuta", new Date(this.datzaduzenja.getTime() + 86400000L * 15L));
    
    // Sent-mail listing. Parameters follow the placeholder order: P.DATUM, then place, street
    // group, street list or street ID, and customer ID.
    if (aName.equalsIgnoreCase("Pregled poslatih računa"))
    {
      ArrayList<Object> params = new ArrayList();
      params.add(Util.dateToSQLDate(this.datzaduzenja));
      if (this.mesto != 0) {
        params.add(Integer.valueOf(this.mesto));
      }
      if (this.vrsta != 0) {
        params.add(Integer.valueOf(this.vrsta));
      }      
      String where = "";
      // Splits ulice on dots into one String parameter and one placeholder per code. Tracing
      // 12.15.20: pozicija2 starts at 2, giving 12, then 15 from positions 3 to 5. Next, pozicija1
      // is 6, just after the last dot, so the rest, 20, is taken with a bare ? instead of ?,. The
      // result is IN(?,?,?). A single code with no dot, such as 7, meets the last-dot test at once
      // and gives IN(?).
      if (this.ulice != null) {
        int i;
        where = where + (where.length() == 0 ? " AND U.SIFRA IN(" : " AND U.SIFRA IN(");
        int pozicija1 = 0;
        int pozicija2 = this.ulice.indexOf(".") < 0 ? this.ulice.length() - 1 : this.ulice.indexOf(".");
        for (i = 0; i < this.ulice.length(); i++)
        {
          System.out.println("---pozicija1--" + pozicija1);
          System.out.println("---pozicija2--" + pozicija2);
          System.out.println("---ulice.substring(pozicija1, pozicija2)--" + (pozicija1 - 1 == this.ulice.lastIndexOf(".") ? this.ulice.substring(pozicija1) : this.ulice.substring(pozicija1, pozicija2)));
          // Takes the rest of the string once pozicija1 sits just after the last dot; otherwise it
          // takes the slice up to the next dot.
          params.add(pozicija1 - 1 == this.ulice.lastIndexOf(".") ? this.ulice.substring(pozicija1) : this.ulice.substring(pozicija1, pozicija2));
          where = where + (pozicija1 - 1 == this.ulice.lastIndexOf(".") ? "?" : new StringBuilder().append("?,").toString());
          pozicija1 = pozicija2 + 1;
          // Just after the last dot the end bound becomes length-1. It is not used there, because
          // that slice is taken with substring(pozicija1).
          pozicija2 = pozicija1 == this.ulice.lastIndexOf(".") + 1 ? this.ulice.length() - 1 : this.ulice.indexOf(".", pozicija1 + 1);
          System.out.println("---ulice.lastIndexOf(',')--" + this.ulice.lastIndexOf("."));
          System.out.println("--ulice.indexOf(',', pozicija1+1---" + this.ulice.indexOf(".", pozicija1 + 1));
          System.out.println("-----" + where);
          // i counts characters, not codes, so the loop is forced to end once the final code has
          // been taken.
          if (pozicija1 > this.ulice.lastIndexOf(".") + 1) {
            i = this.ulice.length();
          }
        }
        where = where + ")";
      } else if (this.ulicaOdid != 0) {
        // The single street ID applies only when no street list was typed; the two filters never
        // both apply.
        params.add(Integer.valueOf(this.ulicaOdid));
        where = where + (where.length() == 0 ? " AND U.ID=?" : " AND U.ID=?");
      }     
      
      if (this.komtid != 0) {
        params.add(Integer.valueOf(this.komtid));
      }
      
      paramsMap.put("izv_naslov", "PREGLED POSLATIH RAČUNA");
      
      // Lists only poslatiemail rows with SKLAID 0 for the charge date, for customers whose EMAIL
      // differs from ' '. Rows are ordered by date, time and bill number, and 0+P.RACUN makes that
      // order numeric.
      String sql1 = "select P.DATUM,K.SIFRA,K.NAZIV,P.KOMTID,P.RACUN,P.EMAIL,P.POSLATO,P.VREME from poslatiemail as P " + 
              " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID " +
              " LEFT OUTER JOIN kategorija AS KAT ON K.KATEGORIJA=KAT.SIFRA " +
              " LEFT OUTER JOIN ulica AS U ON K.ULICAID=U.ID " +
              " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA " +
              " where P.DATUM=? AND P.SKLAID=0 " +
              (this.mesto != 0 ? " AND K.MESTO=? " : "") + (this.vrsta != 0 ? " AND U.GRUPA=? " : "") + 
              where +
              (this.komtid != 0 ? " AND K.ID=? " : "")+              
              " AND K.EMAIL<>' ' " +            
              " ORDER by P.DATUM,P.VREME,(0+P.RACUN)";

      // The report runs directly over this SQL and its parameters, and the branch ends.
      new PokreniReport(aReport, sql1, params, paramsMap, this.application, false, false);
      
     return;
    }
    // Preview branch: it loads both tables instead of printing anything.
    if (aName.equalsIgnoreCase("Prikaz računa"))
    {
      ArrayList<Object> params = new ArrayList();
      // Placeholder order: PR_SALDO's DATD<? and DATD=? take the month start, the optional
      // YEAR(N1.DATD)=? takes its year, and ZBIRU's DATD>=? takes the month start again. SALDOR's
      // and SALDOS's DATD<=? and the main N.DATD=? take the charge date. Place, group, streets and
      // customer follow.
      params.add(Util.dateToSQLDate(datum));
      params.add(Util.dateToSQLDate(datum));
      // Must test the same condition that adds the YEAR clause to the SQL, or every later
      // parameter shifts by one. getMonth()+1 is always 1 to 12, so the test reduces to the year
      // being before 2010.
      if ((datum.getMonth()+1 > 18) || (datum.getYear()+1900 < 2010)) 
              params.add(datum.getYear() + 1900);
      params.add(Util.dateToSQLDate(datum));
      params.add(Util.dateToSQLDate(this.datzaduzenja));
      params.add(Util.dateToSQLDate(this.datzaduzenja));
      params.add(Util.dateToSQLDate(this.datzaduzenja));
        
      if (this.mesto != 0) {
        params.add(Integer.valueOf(this.mesto));
      }
      if (this.vrsta != 0) {
        params.add(Integer.valueOf(this.vrsta));
      }      
      String where = "";
      if (this.ulice != null) {
        int i;
        where = where + (where.length() == 0 ? " AND U.SIFRA IN(" : " AND U.SIFRA IN(");
        int pozicija1 = 0;
        int pozicija2 = this.ulice.indexOf(".") < 0 ? this.ulice.length() - 1 : this.ulice.indexOf(".");
        for (i = 0; i < this.ulice.length(); i++)
        {
          System.out.println("---pozicija1--" + pozicija1);
          System.out.println("---pozicija2--" + pozicija2);
          System.out.println("---ulice.substring(pozicija1, pozicija2)--" + (pozicija1 - 1 == this.ulice.lastIndexOf(".") ? this.ulice.substring(pozicija1) : this.ulice.substring(pozicija1, pozicija2)));
          params.add(pozicija1 - 1 == this.ulice.lastIndexOf(".") ? this.ulice.substring(pozicija1) : this.ulice.substring(pozicija1, pozicija2));
          where = where + (pozicija1 - 1 == this.ulice.lastIndexOf(".") ? "?" : new StringBuilder().append("?,").toString());
          pozicija1 = pozicija2 + 1;
          pozicija2 = pozicija1 == this.ulice.lastIndexOf(".") + 1 ? this.ulice.length() - 1 : this.ulice.indexOf(".", pozicija1 + 1);
          System.out.println("---ulice.lastIndexOf(',')--" + this.ulice.lastIndexOf("."));
          System.out.println("--ulice.indexOf(',', pozicija1+1---" + this.ulice.indexOf(".", pozicija1 + 1));
          System.out.println("-----" + where);
          if (pozicija1 > this.ulice.lastIndexOf(".") + 1) {
            i = this.ulice.length();
          }
        }
        where = where + ")";
      } else if (this.ulicaOdid != 0) {
        params.add(Integer.valueOf(this.ulicaOdid));
        where = where + (where.length() == 0 ? " AND U.ID=?" : " AND U.ID=?");
      }     
      
      if (this.komtid != 0) {
        params.add(Integer.valueOf(this.komtid));
      }
      
      // One row per bill: VRSTA 99 on the charge date, grouped by numeric bill number. PR_SALDO is
      // the account 158 balance before the month start, plus VRSTA 0 or 100 entries on that day.
      // ZBIRU takes entries from the month start to the bill date with VRSTA below 30, except 14,
      // or equal to 55, and sums their POTRAZ, except for VRSTA 100, minus the DUGUJE of those
      // with VRSTA 1 to 98. SALDOR and SALDOS are balances up to the charge date on account 158
      // and on all other accounts.
      String sql = "select K.SIFRA,K.NAZIV,N.KOMTID,N.RACUN,K.EMAIL, " + 
              " (select COALESCE(sum(N1.DUGUJE-N1.POTRAZ),0.00) from nal AS N1 where N1.KONTID=158 AND  N1.KOMTID=K.ID and (N1.DATD<? OR (N1.DATD=? AND (N1.VRSTA=0 OR N1.VRSTA=100)))" +
              (datum.getMonth()+1 <= 18 && datum.getYear()+1900 >= 2010 ? "" : " and YEAR(N1.DATD)=?") +                  
              " ) as PR_SALDO," +
              "(select COALESCE(sum(IF(N2.VRSTA<>100,N2.POTRAZ,0.00)-IF(N2.VRSTA<99 AND N2.VRSTA>0,N2.DUGUJE,0.00)),0.00)from nal AS N2 where (N2.VRSTA<30 or N2.VRSTA=55) and N2.VRSTA<>14 and N2.KOMTID=N.KOMTID AND N2.KONTID=158 and N2.DATD>=? and N2.DATD<=N.DATD ) as ZBIRU," +                        
              " (select COALESCE(sum(N3.DUGUJE-N3.POTRAZ),0.00) from nal AS N3 where N3.KONTID=158 AND  N3.KOMTID=K.ID and N3.DATD<=?  ) as SALDOR," +
              " (select COALESCE(sum(N3.DUGUJE-N3.POTRAZ),0.00) from nal AS N3 where N3.KONTID<>158 AND  N3.KOMTID=K.ID and N3.DATD<=?  ) as SALDOS" +
              " from nal as N " +             
              " LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID " +
              " LEFT OUTER JOIN kategorija AS KAT ON N.KATEGORIJA=KAT.SIFRA "+ 
              " LEFT OUTER JOIN korstanj KS ON N.KOMTID=KS.KOMTID AND N.DATD=KS.DATUM "+ 
              " LEFT OUTER JOIN cjenovni AS CV ON K.CVODA=CV.ID" + 
              " LEFT OUTER JOIN cjenovni AS CD1 ON K.CDOP1=CD1.ID" + 
              " LEFT OUTER JOIN cjenovni AS CD2 ON K.CDOP2=CD2.ID" + 
              " LEFT OUTER JOIN cjenovni AS CK ON K.CKAN=CK.ID" + 
              " LEFT OUTER JOIN cene AS CVJ ON K.CVODJED=CVJ.SIFRA " + 
              " LEFT OUTER JOIN ulica AS U ON K.ULICAID=U.ID "+             
              " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+              
              " where N.DATD=? AND N.VRSTA=99 " +
              
              (this.mesto != 0 ? " AND K.MESTO=? " : "") + (this.vrsta != 0 ? " AND U.GRUPA=? " : "") + where +
              (this.komtid != 0?" AND K.ID=? ": " AND K.ID NOT IN (SELECT KOMTID FROM poslatiemail as P where P.DATUM=N.DATD and P.SKLAID=0 and P.POSLATO='D') ")+
              " AND K.EMAIL<>' ' " +
              " GROUP by (0+N.RACUN) ORDER BY K.MESTO,U.SIFRA,0+K.KUCNIBR,LEFT(K.KUCNIBR,INSTR(K.KUCNIBR,' - ')),0+SUBSTR(K.KUCNIBR,INSTR(K.KUCNIBR,' - ')+3),K.KUCNIBR,K.SIFRA ";                      
      
      // Replaces the upper table's model; configureTable then binds it and sets its column widths.
      this.pom_kartica = DataCollector.vratiKursorZa(sql, params);
      configureTable();
      
       // Sent-mail rows for the lower table. The five (?) columns consume leading date parameters
       // so the shared params list lines up. With no year parameter, DATUM1 to DATUM5 take the
       // month start three times and the charge date twice, and the sixth value, the charge date,
       // lands on P.DATUM.
       String sql1 = "select K.SIFRA,K.NAZIV,P.KOMTID,P.RACUN,P.EMAIL,P.POSLATO,P.VREME,  (?) as DATUM1, (?) as DATUM2, (?) as DATUM3, (?) as DATUM4,(?) as DATUM5  from poslatiemail as P " + 
              " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID " +
              " LEFT OUTER JOIN kategorija AS KAT ON K.KATEGORIJA=KAT.SIFRA " +
              " LEFT OUTER JOIN ulica AS U ON K.ULICAID=U.ID " +
              " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA " +
              " where P.DATUM=? AND P.SKLAID=0 " +
              (this.mesto != 0 ? " AND K.MESTO=? " : "") + (this.vrsta != 0 ? " AND U.GRUPA=? " : "") + 
              where +
              (this.komtid != 0 ? " AND K.ID=? " : "")+              
              " AND K.EMAIL<>' ' " +            
              " ORDER by (0+P.RACUN)";

      
      // Reuses the preview's params list, so its order must stay in step with the column trick
      // above.
      this.pom_kartica1 = DataCollector.vratiKursorZa(sql1, params);
      configureTable1();
      
      
      return;
    }
    // Mailing branch: each customer with an unsent bill gets a PDF, an e-mail and a poslatiemail
    // record.
    if (aName.equalsIgnoreCase("Štampa računa A4 PDF"))
    {
      ArrayList<Object> params = new ArrayList();
      
      // Same placeholder order as the preview. The KAMATA subquery has no placeholder, so adding
      // it shifts nothing.
      params.add(Util.dateToSQLDate(datum));
      params.add(Util.dateToSQLDate(datum));
      // Must match the YEAR clause condition in both queries of this branch, which reuse this
      // list.
      if ((datum.getMonth()+1 > 18) || (datum.getYear()+1900 < 2010)) 
              params.add(datum.getYear() + 1900);
      params.add(Util.dateToSQLDate(datum));
      params.add(Util.dateToSQLDate(this.datzaduzenja));
      params.add(Util.dateToSQLDate(this.datzaduzenja));
      params.add(Util.dateToSQLDate(this.datzaduzenja));
        
      if (this.mesto != 0) {
        params.add(Integer.valueOf(this.mesto));
      }
      if (this.vrsta != 0) {
        params.add(Integer.valueOf(this.vrsta));
      }      
      String where = "";
      if (this.ulice != null) {
        int i;
        where = where + (where.length() == 0 ? " AND U.SIFRA IN(" : " AND U.SIFRA IN(");
        int pozicija1 = 0;
        int pozicija2 = this.ulice.indexOf(".") < 0 ? this.ulice.length() - 1 : this.ulice.indexOf(".");
        for (i = 0; i < this.ulice.length(); i++)
        {
          System.out.println("---pozicija1--" + pozicija1);
          System.out.println("---pozicija2--" + pozicija2);
          System.out.println("---ulice.substring(pozicija1, pozicija2)--" + (pozicija1 - 1 == this.ulice.lastIndexOf(".") ? this.ulice.substring(pozicija1) : this.ulice.substring(pozicija1, pozicija2)));
          params.add(pozicija1 - 1 == this.ulice.lastIndexOf(".") ? this.ulice.substring(pozicija1) : this.ulice.substring(pozicija1, pozicija2));
          where = where + (pozicija1 - 1 == this.ulice.lastIndexOf(".") ? "?" : new StringBuilder().append("?,").toString());
          pozicija1 = pozicija2 + 1;
          pozicija2 = pozicija1 == this.ulice.lastIndexOf(".") + 1 ? this.ulice.length() - 1 : this.ulice.indexOf(".", pozicija1 + 1);
          System.out.println("---ulice.lastIndexOf(',')--" + this.ulice.lastIndexOf("."));
          System.out.println("--ulice.indexOf(',', pozicija1+1---" + this.ulice.indexOf(".", pozicija1 + 1));
          System.out.println("-----" + where);
          if (pozicija1 > this.ulice.lastIndexOf(".") + 1) {
            i = this.ulice.length();
          }
        }
        where = where + ")";
      } else if (this.ulicaOdid != 0) {
        params.add(Integer.valueOf(this.ulicaOdid));
        where = where + (where.length() == 0 ? " AND U.ID=?" : " AND U.ID=?");
      }     
      
      if (this.komtid != 0) {
        params.add(Integer.valueOf(this.komtid));
      }
      
      
      // Candidate list with one row per bill and its e-mail. When no customer is chosen, anyone
      // with a POSLATO='D' record for this date and SKLAID 0 is skipped, so a rerun continues with
      // the customers not yet sent. aName here is the PDF label, so the storno test gives VRSTA
      // 99.
      String sql = "select N.KOMTID,N.RACUN,K.EMAIL,K.NAZIV, " + 
              " (select COALESCE(sum(N1.DUGUJE-N1.POTRAZ),0.00) from nal AS N1 where N1.KONTID=158 AND  N1.KOMTID=K.ID and (N1.DATD<? OR (N1.DATD=? AND (N1.VRSTA=0 OR N1.VRSTA=100)))" +
              (datum.getMonth()+1 <= 18 && datum.getYear()+1900 >= 2010 ? "" : " and YEAR(N1.DATD)=?") +                  
              " ) as PR_SALDO," +
              "(select COALESCE(sum(IF(N2.VRSTA<>100,N2.POTRAZ,0.00)-IF(N2.VRSTA<99 AND N2.VRSTA>0,N2.DUGUJE,0.00)),0.00)from nal AS N2 where (N2.VRSTA<30 or N2.VRSTA=55) and N2.VRSTA<>14 and N2.KOMTID=N.KOMTID AND N2.KONTID=158 and N2.DATD>=? and N2.DATD<=N.DATD ) as ZBIRU," +                        
              " (select COALESCE(sum(N3.DUGUJE-N3.POTRAZ),0.00) from nal AS N3 where N3.KONTID=158 AND  N3.KOMTID=K.ID and N3.DATD<=?  ) as SALDOR," +
              " (select COALESCE(sum(N3.DUGUJE-N3.POTRAZ),0.00) from nal AS N3 where N3.KONTID<>158 AND  N3.KOMTID=K.ID and N3.DATD<=?  ) as SALDOS," +              
              " (select COALESCE(sum(N4.DUGUJE),0.00) from nal AS N4 where N4.KONTID=158 AND  N4.KOMTID=K.ID and N4.VRSTA=88 AND  N4.DATD=N.DATD  ) as KAMATA," +
              " '' AS 'UPLATE',N.KOMTID-N.KOMTID KOMT_BRCL,N.KOMTID-N.KOMTID ZGRADA_BRCL,('0001-01-01')VALUTA,(N.VALUTA)VALUTA1, ''+LPAD(K.SIFRA,6,'0') AS 'POZIVNABROJ' " + 
              " from nal as N " +             
              " LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID " +
              " LEFT OUTER JOIN kategorija AS KAT ON N.KATEGORIJA=KAT.SIFRA "+ 
              " LEFT OUTER JOIN korstanj KS ON N.KOMTID=KS.KOMTID AND N.DATD=KS.DATUM "+ 
              " LEFT OUTER JOIN cjenovni AS CV ON K.CVODA=CV.ID" + 
              " LEFT OUTER JOIN cjenovni AS CD1 ON K.CDOP1=CD1.ID" + 
              " LEFT OUTER JOIN cjenovni AS CD2 ON K.CDOP2=CD2.ID" + 
              " LEFT OUTER JOIN cjenovni AS CK ON K.CKAN=CK.ID" + 
              " LEFT OUTER JOIN cene AS CVJ ON K.CVODJED=CVJ.SIFRA " + 
              " LEFT OUTER JOIN ulica AS U ON K.ULICAID=U.ID "+             
              " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+              
              " where N.DATD=? AND N.VRSTA=" + (aName.equalsIgnoreCase("Štampa storno računa") ? 59 : 99) +
              (this.mesto != 0 ? " AND K.MESTO=? " : "") + (this.vrsta != 0 ? " AND U.GRUPA=? " : "") + where +
              (this.komtid != 0?" AND K.ID=? ": " AND K.ID NOT IN (SELECT KOMTID FROM poslatiemail as P where P.DATUM=N.DATD and P.SKLAID=0 and P.POSLATO='D') ")+
              " AND K.EMAIL<>' ' " +
              " GROUP by (0+N.RACUN) ORDER BY K.MESTO,U.SIFRA,0+K.KUCNIBR,LEFT(K.KUCNIBR,INSTR(K.KUCNIBR,' - ')),0+SUBSTR(K.KUCNIBR,INSTR(K.KUCNIBR,' - ')+3),K.KUCNIBR,K.SIFRA ";                      
      
      // Each row of spisak with a bill left after the amount bounds produces one PDF, one mail and
      // one poslatiemail row.
      spisak = DataCollector.vratiKursorZa(sql, params);
      
      // Works through the candidates one by one, so each customer gets a separate list, report
      // output, mail and record.
      for (int j = 0; j < spisak.getRowCount(); j++) {  
      
      // Same bill listing as the final branch, narrowed by a literal K.ID to the candidate in row
      // j. It drops the e-mail and already-sent filters, because the candidate query applied them,
      // and it uses the same params.
      SQL_LIST = "select N.KOMTID,N.KATEGORIJA as 'KAT',N.KONTID as 'PK',K.MESTO AS 'MJESTO',TRIM(M.NAZIV) AS 'MJESTO_NAZIV',U.SIFRA AS 'ULICA',TRIM(U.NAZIV) AS 'ULICA_NAZIV',N.RACUN,K.SIFRA AS 'KOMIT',IF(K.PDVBROJ<>'',K.PDVBROJ,K.IDENTBROJ)IDENTBROJ," +
              "CONCAT(TRIM(U.NAZIV),' ',K.KUCNIBR) ADRESA,ROUND(N.SALDO,0) AS 'KOL',1 BRMESECI,N.IZNVODA 'VODA',N.SALDO-N.SALDO AS 'KANAL',N.SALDO-N.SALDO as 'DOP1',K.NAZIV as KOMTNAZIV,N.SALDO-N.SALDO SSTANJE,N.SALDO-N.SALDO NSTANJE,N.SALDO-N.SALDO ODBITNA_POTROSNJA," +
              "N.DATD,K.MATICNI,K.BROJILO,N.SALDO-N.SALDO as 'DOP2',N.SALDO-N.SALDO AS 'V_JED',N.DUGUJE AS 'UKUPNO',N.CVODA CENAVODA,N.SALDO-N.SALDO CENADOP1,N.SALDO-N.SALDO CENADOP2,N.SALDO-N.SALDO CENAKAN,N.SALDO-N.SALDO CENAVODJED, CV.JM JMVODA," +
              "CD1.JM JMDOP1,CD2.JM JMDOP2,CK.JM JMKAN,CVJ.JM JMVODJED,KAT.NAZIV KATEGORIJA, N.DATN,N.DATD,N.PDVVODA ,N.SALDO-N.SALDO PDVDOP1,N.SALDO-N.SALDO PDVDOP2,N.SALDO-N.SALDO PDVKAN,N.SALDO-N.SALDO PDVVODJED,N.IZPDV AS 'PDV'," + 
              " (select COALESCE(sum(N1.DUGUJE-N1.POTRAZ),0.00) from nal AS N1 where N1.KONTID=158 AND  N1.KOMTID=K.ID and (N1.DATD<? OR (N1.DATD=? AND (N1.VRSTA=0 OR N1.VRSTA=100)))" +
                (datum.getMonth()+1 <= 18 && datum.getYear()+1900 >= 2010 ? "" : " and YEAR(N1.DATD)=?") +                  
                " ) as PR_SALDO," +
               "(select COALESCE(sum(IF(N2.VRSTA<>100,N2.POTRAZ,0.00)-IF(N2.VRSTA<99 AND N2.VRSTA>0,N2.DUGUJE,0.00)),0.00)from nal AS N2 where (N2.VRSTA<30 or N2.VRSTA=55) and N2.VRSTA<>14 and N2.KOMTID=N.KOMTID AND N2.KONTID=158 and N2.DATD>=? and N2.DATD<=N.DATD ) as ZBIRU," +                        
               " (select COALESCE(sum(N3.DUGUJE-N3.POTRAZ),0.00) from nal AS N3 where N3.KONTID=158 AND  N3.KOMTID=K.ID and N3.DATD<=?  ) as SALDOR," +
               " (select COALESCE(sum(N3.DUGUJE-N3.POTRAZ),0.00) from nal AS N3 where N3.KONTID<>158 AND  N3.KOMTID=K.ID and N3.DATD<=?  ) as SALDOS," +              
               " (select COALESCE(sum(N4.DUGUJE),0.00) from nal AS N4 where N4.KONTID=158 AND  N4.KOMTID=K.ID and N4.VRSTA=88 AND  N4.DATD=N.DATD  ) as KAMATA," +
              " '' AS 'UPLATE',N.KOMTID-N.KOMTID KOMT_BRCL,N.KOMTID-N.KOMTID ZGRADA_BRCL,('0001-01-01')VALUTA,(N.VALUTA)VALUTA1, CAST(LPAD(K.SIFRA,6,'0') AS CHAR) AS 'POZIVNABROJ' " + 
              " from nal as N " +             
              " LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID " +
              " LEFT OUTER JOIN kategorija AS KAT ON N.KATEGORIJA=KAT.SIFRA "+ 
              " LEFT OUTER JOIN korstanj KS ON N.KOMTID=KS.KOMTID AND N.DATD=KS.DATUM "+ 
              " LEFT OUTER JOIN cjenovni AS CV ON K.CVODA=CV.ID" + 
              " LEFT OUTER JOIN cjenovni AS CD1 ON K.CDOP1=CD1.ID" + 
              " LEFT OUTER JOIN cjenovni AS CD2 ON K.CDOP2=CD2.ID" + 
              " LEFT OUTER JOIN cjenovni AS CK ON K.CKAN=CK.ID" + 
              " LEFT OUTER JOIN cene AS CVJ ON K.CVODJED=CVJ.SIFRA " + 
              " LEFT OUTER JOIN ulica AS U ON K.ULICAID=U.ID "+             
              " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+              
              " where N.DATD=? AND N.VRSTA=" + (aName.equalsIgnoreCase("Štampa storno računa") ? 59 : 99) +
              
              (this.mesto != 0 ? " AND K.MESTO=? " : "") + (this.vrsta != 0 ? " AND U.GRUPA=? " : "") + where+
              (this.komtid != 0 ? " AND K.ID=? " : "")+
              " AND K.ID= "+spisak.getIntAtCol(j, "KOMTID")+
              " GROUP by (0+N.RACUN) ORDER BY K.MESTO,U.SIFRA,0+K.KUCNIBR,LEFT(K.KUCNIBR,INSTR(K.KUCNIBR,' - ')),0+SUBSTR(K.KUCNIBR,INSTR(K.KUCNIBR,' - ')+3),K.KUCNIBR,K.SIFRA ";                      
      
      list = DataCollector.vratiKursorZa(SQL_LIST, params);
      
      // Runs backwards so that removeRow(i) does not shift rows still to be visited.
      for (int i = list.getRowCount() - 1; i >= 0; i--)
      {
        ArrayList<Object> params1 = new ArrayList();
  
        System.out.println("-----------------------" + datum + "--------------------" + datum);

        // Payment window for this row's customer on account 158, from the month start to the
        // charge date.
        params1.add(Util.dateToSQLDate(datum));
        params1.add(Util.dateToSQLDate(datzaduzenja));
        params1.add(Integer.valueOf(list.getIntAtCol(i, "KOMTID")));
  
        // POTRAZ is zero for VRSTA 99, 88 and 100 entries and is otherwise credit minus debit,
        // rounded to 2 places. KO marks rows that have a debit and are neither VRSTA 99 nor 88.
        String uplate = "SELECT N.DATD,ROUND(IF(VRSTA=99 OR VRSTA=88 OR VRSTA=100,N.POTRAZ-N.POTRAZ,N.POTRAZ-DUGUJE),2)POTRAZ,CONCAT('',IF(DUGUJE<>0 AND VRSTA<>99 AND VRSTA<>88,'KO',''))KO  FROM nal AS N where N.DATD>=? AND N.DATD<=? AND N.KONTID=158 AND N.KOMTID=?";
        
        c_uplate = DataCollector.vratiKursorZa(uplate, params1);
        
        // Starts with three spaces. Each listed payment is appended as KO mark, date, amount and a
        // semicolon.
        String s_uplata = "   ";
        double uplata = 0.0D;
        
        for (int k = 0; k < c_uplate.getRowCount(); k++) {
        
          // The first five rows are listed one by one. Those with a zero amount are skipped but
          // still count toward the five, and every later non-zero amount is added to uplata.
          if (k < 5)
          {
            if (c_uplate.getDoubleAtCol(k, "POTRAZ") != 0.0D) {
              // The date's dots become slashes. The extra 0 pads amounts with one decimal: 12.5
              // gives 1250 % 10 = 0 and prints 12.50, 12.0 prints 12.00, and 12.35 gives 5 and is
              // left as is.
              s_uplata = s_uplata + c_uplate.getStringAtCol(k, "KO") + " " + Util.formatDate(c_uplate.getDateAtCol(k, "DATD")).replace(".", "/") + "  " + c_uplate.getDoubleAtCol(k, "POTRAZ") + (c_uplate.getDoubleAtCol(k, "POTRAZ") * 100.0D % 10.0D != 0.0D ? "" : "0") + ";   ";
            }
            System.out.println("--------------------------------" + NumberUtil.round(c_uplate.getDoubleAtCol(k, "POTRAZ"), 2));
          }
            
          else if (c_uplate.getDoubleAtCol(k, "POTRAZ") != 0.0D) {
            // Payments past the fifth row are not listed one by one; they go into one running
            // total.
            uplata += c_uplate.getDoubleAtCol(k, "POTRAZ");
          }  
         }
        
        // The later payments appear as one total, dated with the last fetched row's date.
        if (uplata != 0.0D) {
          s_uplata = s_uplata + Util.formatDate(c_uplate.getDateAtCol(c_uplate.getRowCount() - 1, "DATD")).replace(".", "/") + "  " + uplata + (uplata * 100.0D % 10.0D != 0.0D ? "" : "0") + ";";
        }
        // Fills the UPLATE column, which the query selects as an empty string.
        list.setValueAt(s_uplata, i, "UPLATE");
        // Total is PR_SALDO plus the charge and VAT columns minus ZBIRU. Several of those columns
        // are selected as N.SALDO-N.SALDO, which is zero. With Iznos Od 10 and Do 100, totals of
        // 10 and 100 are dropped and 50 is kept; a bound of zero is not applied.
        if ((this.sumaOd != 0.0D) && (this.sumaOd >= list.getDoubleAtCol(i, "PR_SALDO") + list.getDoubleAtCol(i, "VODA") + list.getDoubleAtCol(i, "KANAL") + list.getDoubleAtCol(i, "DOP1") + list.getDoubleAtCol(i, "DOP2") + list.getDoubleAtCol(i, "V_JED") + list.getDoubleAtCol(i, "PDVVODA") + list.getDoubleAtCol(i, "PDVDOP1") + list.getDoubleAtCol(i, "PDVDOP2") + list.getDoubleAtCol(i, "PDVKAN") + list.getDoubleAtCol(i, "PDVVODJED") - list.getDoubleAtCol(i, "ZBIRU"))) {
          list.removeRow(i);
        }
        else if ((this.sumaDo != 0.0D) && (this.sumaDo <= list.getDoubleAtCol(i, "PR_SALDO") + list.getDoubleAtCol(i, "VODA") + list.getDoubleAtCol(i, "KANAL") + list.getDoubleAtCol(i, "DOP1") + list.getDoubleAtCol(i, "DOP2") + list.getDoubleAtCol(i, "V_JED") + list.getDoubleAtCol(i, "PDVVODA") + list.getDoubleAtCol(i, "PDVDOP1") + list.getDoubleAtCol(i, "PDVDOP2") + list.getDoubleAtCol(i, "PDVKAN") + list.getDoubleAtCol(i, "PDVVODJED") - list.getDoubleAtCol(i, "ZBIRU"))) {
          list.removeRow(i);
        }
      }
        // A customer whose rows were all dropped gets no output, mail or record.
        if (list.getRowCount() == 0) {
          continue;
        }
        // Shows progress as the 1-based candidate number and the customer name. configureTable1 is
        // then called on the unchanged lower-table model.
        this.txtOpis.setText((j + 1) + ". " + list.getStringAtCol(0, "KOMTNAZIV"));
        configureTable1();
        // Runs the report over this customer's rows with the path C:/RACUNI/RACUN_ followed by
        // spisak's RACUN and .pdf. The same path is given to the mail as its attachment and stored
        // in PRILOG.
        new PokreniReport(aReport, list, paramsMap, this.application, false, false, "C:/RACUNI/RACUN_" +spisak.getStringAtCol(j, "RACUN") + ".pdf");
        
       // Sends to spisak's EMAIL. The boolean result becomes POSLATO D or N in the record below.
       boolean poslato = Mail.sendMail(null, 0, spisak.getStringAtCol(j, "EMAIL"), "Preduzece Primjer - Racun", "Racun za odvoz komunalnog otpada", "C:/RACUNI/RACUN_" +spisak.getStringAtCol(j, "RACUN") + ".pdf");
       
       // Key and data fields for the new poslatiemail row are collected before insertTab, with
       // DATUM taken from the first remaining row's bill date. A row written with N does not match
       // the POSLATO='D' exclusion, so that customer is offered again on the next run.
       dodajUslov("KOMTID",spisak.getIntAtCol(j, "KOMTID"));
       dodajUslov("DATUM",list.getDateAtCol(0, "DATD"));
       dodajUslov("SKLAID",0);
       dodajUslov("RACUN",spisak.getStringAtCol(j, "RACUN"));
       dodajUpis("EMAIL",spisak.getStringAtCol(j, "EMAIL"));
       dodajUpis("PRILOG","C:/RACUNI/RACUN_" +spisak.getStringAtCol(j, "RACUN") + ".pdf");
       dodajUpis("VREME",new Date());
       dodajUpis("POSLATO",(poslato?"D":"N"));
       insertTab("poslatiemail");
       
       try {
            // Waits four seconds between customers; an interrupt only cuts the wait short.
            Thread.sleep(4000);
        } catch (InterruptedException ie) {
            
        } // Milliseconds
      }
      
      return;
    }
    // Any other label, the A4 print button included, takes this branch: it lists bills for all
    // matching customers, filters them by amount and prints one report. It has neither the e-mail
    // filter nor the already-sent filter.
    ArrayList<Object> params = new ArrayList();
    params.add(Util.dateToSQLDate(datum));
    params.add(Util.dateToSQLDate(datum));
    // Same condition as the YEAR clause in SQL_LIST below. Only the year being before 2010 can
    // make it true.
    if ((datum.getMonth()+1 > 18) || (datum.getYear()+1900 < 2010)) 
    params.add(datum.getYear() + 1900);
    params.add(Util.dateToSQLDate(datum));
    params.add(Util.dateToSQLDate(this.datzaduzenja));    
    params.add(Util.dateToSQLDate(this.datzaduzenja));
    params.add(Util.dateToSQLDate(this.datzaduzenja));   
    
    if (this.mesto != 0) {
      params.add(Integer.valueOf(this.mesto));
    }
    if (this.vrsta != 0) {
      params.add(Integer.valueOf(this.vrsta));
    }
    
    String where = "";
    // Same dot-separated street list handling as in the other branches. Codes are bound as String
    // parameters in the order typed.
    if (this.ulice != null) {
      int i;
      where = where + (where.length() == 0 ? " AND U.SIFRA IN(" : " AND U.SIFRA IN(");
      int pozicija1 = 0;
      int pozicija2 = this.ulice.indexOf(".") < 0 ? this.ulice.length() - 1 : this.ulice.indexOf(".");
      for (i = 0; i < this.ulice.length(); i++)
      {     
        System.out.println("---pozicija1--" + pozicija1);
        System.out.println("---pozicija2--" + pozicija2);
        System.out.println("---ulice.substring(pozicija1, pozicija2)--" + (pozicija1 - 1 == this.ulice.lastIndexOf(".") ? this.ulice.substring(pozicija1) : this.ulice.substring(pozicija1, pozicija2)));
        params.add(pozicija1 - 1 == this.ulice.lastIndexOf(".") ? this.ulice.substring(pozicija1) : this.ulice.substring(pozicija1, pozicija2));
        where = where + (pozicija1 - 1 == this.ulice.lastIndexOf(".") ? "?" : new StringBuilder().append("?,").toString());
        pozicija1 = pozicija2 + 1;
        pozicija2 = pozicija1 == this.ulice.lastIndexOf(".") + 1 ? this.ulice.length() - 1 : this.ulice.indexOf(".", pozicija1 + 1);
        System.out.println("---ulice.lastIndexOf(',')--" + this.ulice.lastIndexOf("."));
        System.out.println("--ulice.indexOf(',', pozicija1+1---" + this.ulice.indexOf(".", pozicija1 + 1));
        System.out.println("-----" + where);
        if (pozicija1 > this.ulice.lastIndexOf(".") + 1) {
          i = this.ulice.length();
        }
      }
      where = where + ")";
    } else if (this.ulicaOdid != 0) {
      // The street ID is bound only when no street list was entered.
      params.add(Integer.valueOf(this.ulicaOdid));
      where = where + (where.length() == 0 ? " AND U.ID=?" : " AND U.ID=?");
    }     
    
    if (this.komtid != 0) {
      params.add(Integer.valueOf(this.komtid));
    }
    
    // The bill listing the printed report is built from. Its placeholder order is month start
    // twice, the optional year, month start, the charge date three times, then the optional
    // filters.
    SQL_LIST = "select N.KOMTID,N.KATEGORIJA as 'KAT',N.KONTID as 'PK',K.MESTO AS 'MJESTO',TRIM(M.NAZIV) AS 'MJESTO_NAZIV',U.SIFRA AS 'ULICA',TRIM(U.NAZIV) AS 'ULICA_NAZIV',N.RACUN,K.SIFRA AS 'KOMIT',IF(K.PDVBROJ<>'',K.PDVBROJ,K.IDENTBROJ)IDENTBROJ," +
            "CONCAT(TRIM(U.NAZIV),' ',K.KUCNIBR) ADRESA,ROUND(N.SALDO,0) AS 'KOL',1 BRMESECI,N.IZNVODA 'VODA',N.SALDO-N.SALDO AS 'KANAL',N.SALDO-N.SALDO as 'DOP1',K.NAZIV as KOMTNAZIV,N.SALDO-N.SALDO SSTANJE,N.SALDO-N.SALDO NSTANJE,N.SALDO-N.SALDO ODBITNA_POTROSNJA," +
            "N.DATD,K.MATICNI,K.BROJILO,N.SALDO-N.SALDO as 'DOP2',N.SALDO-N.SALDO AS 'V_JED',N.DUGUJE AS 'UKUPNO',N.CVODA CENAVODA,N.SALDO-N.SALDO CENADOP1,N.SALDO-N.SALDO CENADOP2,N.SALDO-N.SALDO CENAKAN,N.SALDO-N.SALDO CENAVODJED, CV.JM JMVODA," +
            "CD1.JM JMDOP1,CD2.JM JMDOP2,CK.JM JMKAN,CVJ.JM JMVODJED,KAT.NAZIV KATEGORIJA, N.DATN,N.DATD,N.PDVVODA ,N.SALDO-N.SALDO PDVDOP1,N.SALDO-N.SALDO PDVDOP2,N.SALDO-N.SALDO PDVKAN,N.SALDO-N.SALDO PDVVODJED,N.IZPDV AS 'PDV'," + 
            " (select COALESCE(sum(N1.DUGUJE-N1.POTRAZ),0.00) from nal AS N1 where N1.KONTID=158 AND  N1.KOMTID=K.ID and (N1.DATD<? OR (N1.DATD=? AND (N1.VRSTA=0 OR N1.VRSTA=100)))" +
              (datum.getMonth()+1 <= 18 && datum.getYear()+1900 >= 2010 ? "" : " and YEAR(N1.DATD)=?") +                  
              " ) as PR_SALDO," +
             "(select COALESCE(sum(IF(N2.VRSTA<>100,N2.POTRAZ,0.00)-IF(N2.VRSTA<99 AND N2.VRSTA>0,N2.DUGUJE,0.00)),0.00)from nal AS N2 where (N2.VRSTA<30 or N2.VRSTA=55) and N2.VRSTA<>14 and N2.KOMTID=N.KOMTID AND N2.KONTID=158 and N2.DATD>=? and N2.DATD<=N.DATD ) as ZBIRU," +          
             " (select COALESCE(sum(N3.DUGUJE-N3.POTRAZ),0.00) from nal AS N3 where N3.KONTID=158 AND  N3.KOMTID=K.ID and N3.DATD<=?  ) as SALDOR," +
             " (select COALESCE(sum(N3.DUGUJE-N3.POTRAZ),0.00) from nal AS N3 where N3.KONTID<>158 AND  N3.KOMTID=K.ID and N3.DATD<=?  ) as SALDOS," +              
             " (select COALESCE(sum(N4.DUGUJE),0.00) from nal AS N4 where N4.KONTID=158 AND  N4.KOMTID=K.ID and N4.VRSTA=88 AND  N4.DATD=N.DATD  ) as KAMATA," +
            " '' AS 'UPLATE',N.KOMTID-N.KOMTID KOMT_BRCL,N.KOMTID-N.KOMTID ZGRADA_BRCL,('0001-01-01')VALUTA,(N.VALUTA)VALUTA1,CAST(LPAD(K.SIFRA,6,'0') AS CHAR) AS 'POZIVNABROJ' " +           
            " from nal as N " +          
            " LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID " +
            " LEFT OUTER JOIN kategorija AS KAT ON N.KATEGORIJA=KAT.SIFRA "+            
            " LEFT OUTER JOIN korstanj KS ON N.KOMTID=KS.KOMTID AND N.DATD=KS.DATUM "+ 
            " LEFT OUTER JOIN cjenovni AS CV ON K.CVODA=CV.ID" + 
            " LEFT OUTER JOIN cjenovni AS CD1 ON K.CDOP1=CD1.ID" + 
            " LEFT OUTER JOIN cjenovni AS CD2 ON K.CDOP2=CD2.ID" + 
            " LEFT OUTER JOIN cjenovni AS CK ON K.CKAN=CK.ID" + 
            " LEFT OUTER JOIN cene AS CVJ ON K.CVODJED=CVJ.SIFRA " + 
            " LEFT OUTER JOIN ulica AS U ON K.ULICAID=U.ID "+             
            " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+              
            " where N.DATD=? AND N.VRSTA=" + (aName.equalsIgnoreCase("Štampa storno računa") ? 59 : 99) +
            (this.mesto != 0 ? " AND K.MESTO=? " : "") + (this.vrsta != 0 ? " AND U.GRUPA=? " : "") + where + 
            (this.komtid != 0 ? " AND K.ID=? " : "")+
            " GROUP by (0+N.RACUN) ORDER BY K.MESTO,U.SIFRA,0+K.KUCNIBR,LEFT(K.KUCNIBR,INSTR(K.KUCNIBR,' - ')),0+SUBSTR(K.KUCNIBR,INSTR(K.KUCNIBR,' - ')+3),K.KUCNIBR,K.SIFRA ";                      
            
            // One cursor over every bill that passes the filters; the loop below edits it in
            // place.
            list = DataCollector.vratiKursorZa(SQL_LIST, params);
      
      // Runs backwards so removed rows do not shift those still ahead.
      for (int i = list.getRowCount() - 1; i >= 0; i--)
      {
        ArrayList<Object> params1 = new ArrayList();
  
        System.out.println("-----------------------" + datum + "--------------------" + datum);

        params1.add(Util.dateToSQLDate(datum));
        params1.add(Util.dateToSQLDate(this.datzaduzenja));
        params1.add(Integer.valueOf(list.getIntAtCol(i, "KOMTID")));
  
        // Same payment window and columns as in the mailing branch, here for each customer in the
        // full list.
        String uplate = "SELECT N.DATD,ROUND(IF(VRSTA=99 OR VRSTA=88 OR VRSTA=100,N.POTRAZ-N.POTRAZ,N.POTRAZ-DUGUJE),2)POTRAZ,CONCAT('',IF(DUGUJE<>0 AND VRSTA<>99 AND VRSTA<>88,'KO',''))KO  FROM nal AS N where N.DATD>=? AND N.DATD<=? AND N.KONTID=158 AND N.KOMTID=?";
        
        c_uplate = DataCollector.vratiKursorZa(uplate, params1);
        
        String s_uplata = "   ";
        double uplata = 0.0D;
        
        for (int k = 0; k < c_uplate.getRowCount(); k++) {
        
        // The first five payment rows are written out one by one, and later non-zero ones are
        // summed.
        if (k < 5)
        {
          if (c_uplate.getDoubleAtCol(k, "POTRAZ") != 0.0D) {
            s_uplata = s_uplata + c_uplate.getStringAtCol(k, "KO") + " " + Util.formatDate(c_uplate.getDateAtCol(k, "DATD")).replace(".", "/") + "  " + c_uplate.getDoubleAtCol(k, "POTRAZ") + (c_uplate.getDoubleAtCol(k, "POTRAZ") * 100.0D % 10.0D != 0.0D ? "" : "0") + ";   ";
          }
          System.out.println("--------------------------------" + NumberUtil.round(c_uplate.getDoubleAtCol(k, "POTRAZ"), 2));
        }
            
        else if (c_uplate.getDoubleAtCol(k, "POTRAZ") != 0.0D) {
            uplata += c_uplate.getDoubleAtCol(k, "POTRAZ");
        }  
         }
        
        if (uplata != 0.0D) {
          s_uplata = s_uplata + Util.formatDate(c_uplate.getDateAtCol(c_uplate.getRowCount() - 1, "DATD")).replace(".", "/") + "  " + uplata + (uplata * 100.0D % 10.0D != 0.0D ? "" : "0") + ";";
        }
        list.setValueAt(s_uplata, i, "UPLATE");
        // Same amount bounds as in the mailing branch; a bound of zero is ignored.
        if ((this.sumaOd != 0.0D) && (this.sumaOd >= list.getDoubleAtCol(i, "PR_SALDO") + list.getDoubleAtCol(i, "VODA") + list.getDoubleAtCol(i, "KANAL") + list.getDoubleAtCol(i, "DOP1") + list.getDoubleAtCol(i, "DOP2") + list.getDoubleAtCol(i, "V_JED") + list.getDoubleAtCol(i, "PDVVODA") + list.getDoubleAtCol(i, "PDVDOP1") + list.getDoubleAtCol(i, "PDVDOP2") + list.getDoubleAtCol(i, "PDVKAN") + list.getDoubleAtCol(i, "PDVVODJED") - list.getDoubleAtCol(i, "ZBIRU"))) {
          list.removeRow(i);
        }
        else if ((this.sumaDo != 0.0D) && (this.sumaDo <= list.getDoubleAtCol(i, "PR_SALDO") + list.getDoubleAtCol(i, "VODA") + list.getDoubleAtCol(i, "KANAL") + list.getDoubleAtCol(i, "DOP1") + list.getDoubleAtCol(i, "DOP2") + list.getDoubleAtCol(i, "V_JED") + list.getDoubleAtCol(i, "PDVVODA") + list.getDoubleAtCol(i, "PDVDOP1") + list.getDoubleAtCol(i, "PDVDOP2") + list.getDoubleAtCol(i, "PDVKAN") + list.getDoubleAtCol(i, "PDVVODJED") - list.getDoubleAtCol(i, "ZBIRU"))) {
          list.removeRow(i);
        }
      }
    
    
    
    
    // A single report over every row left after the amount filter.
    new PokreniReport(aReport, list, paramsMap, this.application, false, false);
  }
  
  /**
   * Copies every entry field into its field. Numbers use 0 as the default, which the queries read
   * as no filter.
   */
  public void saEkrana()
  {
    this.datzaduzenja = Util.strToDate(this.txtDatumZaduzenja.getText().trim());
    this.mesto = NumberUtil.strToIntDef(this.txtMesto.getText().trim(), 0);
    this.vrsta = NumberUtil.strToIntDef(this.txtVrsta.getText().trim(), 0);
    this.ulicaOd = NumberUtil.strToIntDef(this.txtUlicaOd.getText().trim(), 0);
    // ulice must be null, not empty, for printPressed to fall back to the single-street filter.
    this.ulice = TextUtil.nullIfEmpty(this.txtUlice.getText().trim());
    this.komt = NumberUtil.strToIntDef(this.txtKomt.getText().trim(), 0);
    this.opomenaOd = NumberUtil.strToDoubleDef(this.txtOpomenaOd.getText().trim(), 0.0D);
    this.sumaOd = NumberUtil.strToDoubleDef(this.txtSumaOd.getText().trim(), 0.0D);
    this.sumaDo = NumberUtil.strToDoubleDef(this.txtSumaDo.getText().trim(), 0.0D);    
    this.vrsta = NumberUtil.strToIntDef(this.txtVrsta.getText().trim(), 0);
    
  }
  
  /**
   * Checks the form in field order and returns true as soon as it reaches aControl, so leaving a
   * field checks only the fields above it. A call with any other control runs every stage. Along
   * the way it resolves ulicaOdid and komtid, which printPressed's queries need.
   */
  public boolean unosIspravanDo(Component aControl)
  {
    // One-time focus walk after the parameter constructor, moving focus across place, street and
    // customer so their focus listeners get to run.
    if (this.poziv) {
      System.out.println("***********mesto" + this.mesto);
      System.out.println("***********ulica" + this.ulicaOd);
      this.txtMesto.requestFocusInWindow(); 
      this.txtUlicaOd.requestFocusInWindow(); 
      this.txtKomt.requestFocusInWindow(); 
      this.poziv = false;
    } 
    // Leaving the date needs no checks, and returns before saEkrana is called.
    if (aControl == this.txtDatumZaduzenja) {
      return true;
    }
    saEkrana();
    if (this.datzaduzenja == null)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite datum zaduženja.");
      SwingUtil.setFocusTo(this.txtDatumZaduzenja, true);
      return false;
    }
    if (aControl == this.txtMesto) {
      return true;
    }
    // A non-zero code with an empty name field means the lookup found no place with that code.
    if ((this.mesto != 0) && (this.txtMestoNatpis.getText().length() == 0))
    {
      SwingUtil.prikaziNeispravanUnos(this, "Ne postoji mjesto pod tom šifrom!");
      SwingUtil.setFocusTo(this.txtMesto, true);
      return false;
    }
    if (aControl == this.txtVrsta) {
      return true;
    }
    if ((this.vrsta != 0) && (this.txtVrstaNatpis.getText().length() == 0))
    {
      SwingUtil.prikaziNeispravanUnos(this, "Ne postoji vrsta pod tom šifrom!");
      SwingUtil.setFocusTo(this.txtVrsta, true);
      return false;
    }
    // Leaving the street field ties its lookup listener and browse key to the place entered now,
    // instead of the place at creation.
    if (aControl == this.txtUlicaOd)
    {
      this.txtUlicaOd.addFocusListener(new NazivPoKljucuListener(this.txtUlicaOd, this.txtUlicaOdNatpis, "ulica", "SIFRA", "NAZIV", "MESTO", Integer.valueOf(this.mesto)));
      KeyListeners.poveziBrowseUlica(this.txtUlicaOd, this.application, this.mesto);
      return true;
    }
    // A street code only makes sense inside a place, so it needs a place.
    if ((this.ulicaOd != 0) && (this.mesto == 0)) {
      SwingUtil.prikaziNeispravanUnos(this, "Mjesto je neophodno unijeti!");
      SwingUtil.setFocusTo(this.txtMesto, true);
      return false;
    }
    // Resolves the street row ID from place and code. When nothing matches, ulicaOdid becomes 0
    // and no single-street filter applies.
    dodajUslov("MESTO", mesto);
    dodajUslov("SIFRA", ulicaOd);
    CursorTableModel rs = findCol("ulica", "ID");
    boolean result = !rs.isEmpty();
    this.ulicaOdid = (result ? rs.getIntAtCol("ID") : 0);
    if ((this.ulicaOd != 0) && (this.txtUlicaOdNatpis.getText().length() == 0))
    {
      SwingUtil.prikaziNeispravanUnos(this, "Ne postoji ulica pod tom šifrom!");
      SwingUtil.setFocusTo(this.txtUlicaOd, true);
      return false;
    }  
    
    // Leaving the street list or the customer field skips the customer checks below.
    if (aControl == this.txtUlice) {
        return true;
    }
    
    if (aControl == this.txtKomt) {
        return true;
    }
    if ((this.komt != 0) && (this.txtKomtNatpis.getText().length() == 0))
    {
      SwingUtil.prikaziNeispravanUnos(this, "Ne postoji korisnik pod tom šifrom!");
      SwingUtil.setFocusTo(this.txtKomt, true);
      return false;
    }
    // With the komtpred option, the customer is also matched on the company code.
    if (Opcije.komtpred) {
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    }
    // Looks the customer up by code. komtid becomes its ID, or 0 when no row matches.
    dodajUslov("SIFRA", this.komt);
    rs = readTab("komt");
    result = !rs.isEmpty();
    this.komtid = (result ? rs.getIntAtCol("ID") : 0);
    // A found customer must belong to the chosen place and street, where those are set.
    if ((result) && (this.mesto != 0) && (this.mesto != rs.getIntAtCol("MESTO")))
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unijeti korisnik nije iz mjesta " + this.mesto + "!");
      SwingUtil.setFocusTo(this.txtKomt, true);
      return false;
    }
    if ((result) && (this.ulicaOdid != 0) && (this.ulicaOdid != rs.getIntAtCol("ULICAID")))
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste korisnika koji nije iz ulice " + this.ulicaOd + "!");
      SwingUtil.setFocusTo(this.txtKomt, true);
      return false;
    }
    // The remaining fields need no checks of their own, so every path from here returns true.
    if (aControl == this.txtOpomenaOd) {
      return true;
    }
    if (aControl == this.txtSumaOd) {
      return true;
    }
    if (aControl == this.txtSumaDo) {
      return true;
    }
    
    return true;
  }
  
  /**
   * Deleting is not offered from this form.
   */
  public boolean brisanje()
  {
    return false;
  }
  
  /**
   * Reloads the fields from the screen, lets the base frame refresh through onShow, and returns
   * slogPronadjen as the base frame set it.
   */
  public boolean citanje()
  {
    saEkrana();
    onShow();
    return this.slogPronadjen;
  }
  
  /**
   * Runs the name lookups again for place, street group and street, so the name fields match the
   * codes shown.
   */
  public void naEkran()
  {
    NazivPoKljucuListener.odreagujZa(this.txtMesto);
    NazivPoKljucuListener.odreagujZa(this.txtVrsta);
    NazivPoKljucuListener.odreagujZa(this.txtUlicaOd);
    
  }
  
  /**
   * Saving is not offered; the form only reads data, reports and records mails.
   */
  public boolean upis()
  {
    return false;
  }
  
  /**
   * Nine labelled rows in a two-column grid, in the same top-to-bottom order in which
   * unosIspravanDo checks the fields.
   */
  protected void layoutComponentsCenter(Container aContainer)
  {
    JPanel content = createGridPane(5, 2);
    JPanel row = createFlowPane();
      row.add(SwingUtil.createJLabel("Datum:", 74));
      row.add(this.txtDatumZaduzenja);
    content.add(row);  
   
    row = createFlowPane();
      row.add(SwingUtil.createJLabel("Mjesto:", 74));
      row.add(this.txtMesto);
      row.add(this.txtMestoNatpis);
    content.add(row);
    
    row = createFlowPane();
      row.add(SwingUtil.createJLabel("Vrsta:", 74));
      row.add(this.txtVrsta);
      row.add(this.txtVrstaNatpis);
    content.add(row);    
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Ulica:", 74));
    row.add(this.txtUlicaOd);
    row.add(this.txtUlicaOdNatpis);
    content.add(row);
     row = createFlowPane();
    row.add(SwingUtil.createJLabel("Ulice:", 74));
    row.add(this.txtUlice);
    content.add(row);
    
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Korisnik:", 74));
      row.add(this.txtKomt);
      row.add(this.txtKomtNatpis);
    content.add(row);
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Opomena od:", 74));
      row.add(this.txtOpomenaOd);
    content.add(row);
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Iznos Od:", 74));
      row.add(this.txtSumaOd);
      row.add(SwingUtil.createJLabel("Iznos Do:", 68));
      row.add(this.txtSumaDo);
    content.add(row);
    row = createFlowPane();  
    row.add(SwingUtil.createJLabel("Opis:", 74));
    row.add(this.txtOpis);
      
    content.add(row); 
    aContainer.add(content);
  }
  
  protected void layoutComponentsSaldo(Container aContainer) {}
  
  /**
   * Once the preview cursor has columns, binds it to tblSpisak2 and sets column widths, with width
   * 0 for KOMTID, PR_SALDO and ZBIRU. The base configureTable runs in either case.
   */
  protected void configureTable()
  {
    if (this.pom_kartica.getColumnCount() != 0)
    {
      this.tblSpisak2.setModel(this.pom_kartica);
      this.tblSpisak2.setRowHeight(25);
      SwingUtil.setColumn(this.tblSpisak, "SIFRA", 60, 75, 85);
      SwingUtil.setColumn(this.tblSpisak, "NAZIV", 100, 400, 600);
      SwingUtil.setColumn(this.tblSpisak, "RACUN", 50, 100, 150);
      SwingUtil.setColumn(this.tblSpisak, "EMAIL", 100, 400, 600);
      SwingUtil.setColumn(this.tblSpisak, "KOMTID", 0, 0, 0);
      SwingUtil.setColumn(this.tblSpisak, "PR_SALDO", 0, 0, 0);
      SwingUtil.setColumn(this.tblSpisak, "ZBIRU", 0, 0, 0);
    }
    super.configureTable();
  }
    
 /**
  * Same for tblSpisak1 and the sent-mail cursor. DATUM1 to DATUM5 exist only to take up query
  * parameters and get width 0, and a model with no columns yet is left alone.
  */
 protected void configureTable1()
  {
    
    if (this.pom_kartica1.getColumnCount() != 0)
    {
      this.tblSpisak1.setModel(this.pom_kartica1);
      this.tblSpisak1.setRowHeight(25);
      SwingUtil.setColumn(this.tblSpisak1, "SIFRA", 60, 75, 85);
      SwingUtil.setColumn(this.tblSpisak1, "NAZIV", 100, 400, 600);
      SwingUtil.setColumn(this.tblSpisak1, "RACUN", 50, 100, 150);
      SwingUtil.setColumn(this.tblSpisak1, "EMAIL", 100, 400, 600);
      SwingUtil.setColumn(this.tblSpisak1, "DATUM1", 0, 0, 0);
      SwingUtil.setColumn(this.tblSpisak1, "DATUM2", 0, 0, 0);
      SwingUtil.setColumn(this.tblSpisak1, "DATUM3", 0, 0, 0);
      SwingUtil.setColumn(this.tblSpisak1, "DATUM4", 0, 0, 0);
      SwingUtil.setColumn(this.tblSpisak1, "DATUM5", 0, 0, 0);
    }
  }
}
