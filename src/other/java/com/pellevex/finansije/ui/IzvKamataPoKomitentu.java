/*
 * Builds an interest report for one client account: the form collects a client code, one or more
 * account codes and a cutoff date, and checks them in order. printPressed runs one UNION query
 * that merges the client's postings with interest-rate rows. It then walks the rows in date order,
 * keeping a running balance and carrying the latest rate forward. For each row it counts the days
 * to the next row and computes interest before handing the table to the report. saEkrana fills
 * komt, konto and datum, and unosIspravanDo looks up komtid; printPressed calls unosIspravanDo
 * first, so all four are current when the query parameters are built.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.Procedure;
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
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvKamataPoKomitentu extends IzvjestajFrame {  

  /**
   * Client code as typed; 0 means empty or not numeric, and validation rejects that.
   */
  private int komt = 0;
  private Date datum = null;
  /**
   * Database ID of the client, looked up from komt during validation; stays 0 when no row matches,
   * and it is the value bound to KOMTID in the query.
   */
  private int komtid = 0;
  private String konto = "";
  /**
   * Taken once at construction and bound only when Opcije.viseGodina adds the GODINA conditions.
   */
  private int godina = 0;

  private JTextField txtKomt;
  private JTextField txtKomtNatpis;
  private JTextField txtKonto;
  private JTextField txtKontoNatpis;
  private JTextField txtDatum;

  private JRadioButton radioKnjizeno;
  private JRadioButton radioNeknjizeno;
  private JRadioButton radioSve;

  /**
   * Re-read on every print: when the option is on and its value is non-zero, this fixed rate
   * replaces the table rates and switches the report to its coefficient variant.
   */
  private boolean kamateOpcija = false;
  private double kamateIznos = 0;

  private static final long serialVersionUID = 1L;

  /**
   * Standardni konstruktor.
   * 
   * @param app
   */
  public IzvKamataPoKomitentu(Application app) {

    super(app);

    setTitle("Kamata za komitente");
    godina = Procedure.godina_preduzeca;

    pack();
    
  }

  /**
   * Inicijalizacija komponenata.
   */
  @Override protected void initComponents() {

    txtKomt = SwingUtil.createSelectAllTextField(55, true, 4);
    txtKomt.addFocusListener(new ProveraUnosaListener(this));
    txtKomt.setDocument(new NumberDocument(11));
    txtKomtNatpis = SwingUtil.createReadOnlyTextField(330);
    // Fills the read-only caption with the client name; validation treats an empty caption as an
    // unknown client code.
    txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
    txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));

    txtKonto = SwingUtil.createSelectAllTextField(155, true);
    txtKonto.addFocusListener(new ProveraUnosaListener(this));
    txtKonto.setDocument(new StringDocument(30));
    txtKontoNatpis = SwingUtil.createReadOnlyTextField(230);
    txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));
    txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application, true));

    txtDatum = SwingUtil.createSelectAllTextField(100, true);
    txtDatum.addFocusListener(new ProveraUnosaListener(this));
    txtDatum.setDocument(new DateDocument());
    
    // The option's numeric value picks the default filter: 3 preselects Sve, any other value
    // preselects Knjiženo, so exactly one button starts selected.
    double opcijaBezBrisanjaIznos=Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
        
    radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", opcijaBezBrisanjaIznos!=3);
    radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
    radioSve = SwingUtil.createJRadioButton("Sve", opcijaBezBrisanjaIznos==3);

  }

  @Override protected void layoutComponentsEast(Container container) {

    JPanel pane = createGridPane(0, 1);

    StringBuilder aReport = new StringBuilder();
    // Default report path; printPressed may replace it with the coefficient report before
    // launching.
    aReport.append("finansije").append("/KamateZaKomitentaStopa");
      
    pane.add(createButton(new IzvStampaPodatakaAction(this, "Kamate na dug ", aReport.toString())));
      
    container.add(pane);

  }

  @Override protected void layoutComponentsNorth(Container container) {
      
    // When the option is off, the buttons are never added to the form, so the user cannot change
    // the filter.
    boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);  
      
    ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();

    rBtns.add(radioKnjizeno);
    rBtns.add(radioNeknjizeno);
    rBtns.add(radioSve);

    if(opcijaBezBrisanja) {
        container.add(SwingUtil.createRadioGroupPane(rBtns, 1, 3));
    } else {
        
        // Bez opcije zabranjenog brisanja izvestaj podrazumevano obuhvata sve podatke, a ne samo knjizene
        radioKnjizeno.setSelected(false);
        radioSve.setSelected(true);
    }
      
  }

  @Override protected void layoutComponentsSouth(Container container) {

  }

  @Override protected void layoutComponentsWest(Container container) {

    JPanel pane = createGridPane(0, 1);
    JPanel subPane = createFlowPane();

    subPane.add(SwingUtil.createJLabel("Komitent:", 75));
    subPane.add(txtKomt);
    subPane.add(txtKomtNatpis);

    pane.add(subPane);

    subPane = createFlowPane();

    subPane.add(SwingUtil.createJLabel("Konto:", 75));
    subPane.add(txtKonto);
    subPane.add(txtKontoNatpis);

    pane.add(subPane);

    subPane = createFlowPane();

    subPane.add(SwingUtil.createJLabel("Datum:", 75));
    subPane.add(txtDatum);

    pane.add(subPane);

    container.add(pane);

  }

  @Override public void saEkrana() {

    // Empty or non-numeric text parses to 0 rather than throwing.
    komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
    // konta odvojena zarezom postaju lista parametara za SQL IN
    konto = txtKonto.getText();
    // A null date is reported as missing by unosIspravanDo.
    datum =  Util.strToDate(txtDatum.getText().trim());

  }

  @Override public boolean unosIspravanDo(Component control) {

    // Re-reads every field so the checks below see the current text, not values from an earlier
    // call.
    saEkrana();

    // Checks run field by field in form order and stop with success once the field being left is
    // reached, so leaving a field only checks the fields above it; passing any other component
    // checks them all.
    if ((control == txtKomt)) {
      return true;
    }

    if (komt == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta!");
      SwingUtil.setFocusTo(txtKomt, true);
      return false;
    }

    if (txtKomtNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta!");
      SwingUtil.setFocusTo(txtKomt, true);
      return false;
    }
      
    // Conditions added with dodajUslov are applied by the readTab call below, so they must be
    // added first.
    if (Opcije.komtpred) {
        dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    }
      
    dodajUslov("SIFRA", komt);

    CursorTableModel rs = readTab("komt");

    boolean result = !rs.isEmpty();

    // An empty result leaves komtid at 0, so the query finds no postings for the client.
    komtid = result ? rs.getIntAtCol("ID"):0;
      
    if (control == txtKonto) {
      return true;
    }
      
    // A comma-separated list is accepted without a caption, because the name lookup cannot resolve
    // several codes at once.
    if(txtKontoNatpis.getText().length() == 0 && !txtKonto.getText().contains(",")) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru konta.");
      SwingUtil.setFocusTo(txtKonto, true);
      return false;
    }      
      

    if (control == txtDatum) {
      return true;
    }

    if (datum == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
      SwingUtil.setFocusTo(txtDatum, true);
      return false;
    }

    return true;

  }

  @Override public void printPressed(Component control, String name, String aReport) {

    // The print button is not one of the checked fields, so every check runs here.
    if (!unosIspravanDo(control)) {
      return;
    }


    kamateOpcija = (Opcija.ukljuceno(Opcija.KAMATE)); 
    kamateIznos = (Opcija.vrednostDouble(Opcija.KAMATE));         

    Map<String, Object> paramsMap = new HashMap<String, Object>();

    // If the dialog is cancelled, nothing is queried or printed.
    StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, name, komt);

    if (sd.execute()) {
        
      paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

      // Adds a suffix such as " (KNJIŽENO)" to the date parameter so the report title shows which
      // filter was applied; Sve adds nothing.
      String chek = (radioKnjizeno.isSelected()) ? " (KNJIŽENO)" : (radioNeknjizeno.isSelected()) ? " (NEKNJIŽENO)" : "";

      paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
      paramsMap.put("datumDo", Util.formatDate(datum)+chek);
        
        
      String dodatniUslovi = "";

      if (radioKnjizeno.isSelected()) {
        dodatniUslovi += " and N.KNJIZENO = 'D'";
      }

      if (radioNeknjizeno.isSelected()) {
        dodatniUslovi += " and N.KNJIZENO = 'N'";
      }

        
      // Parameter order must match the placeholders: SIFRA, optional GODINA, KOMTID, the account
      // list and the cutoff date for the postings branch, then the client ID in the join, optional
      // GODINA and the cutoff date for the rates branch.
      ArrayList<Object> params0 = new ArrayList<Object>();
      
      params0.add(Procedure.sifra_preduzeca) ;
      if (Opcije.viseGodina) {params0. add(godina) ; } 
      params0.add(komtid) ;
      StringBuilder kontoMesta = new StringBuilder();
      // One placeholder per comma-separated code; for example "2040, 2041" gives "?,?" bound to
      // "2040" and "2041". The -1 limit keeps trailing empty entries, so "2040," binds "2040" and
      // an empty string.
      for (String k : konto.split(",", -1)) {
        if (kontoMesta.length() > 0) {
          kontoMesta.append(",");
        }
        kontoMesta.append("?");
        params0.add(k.trim());
      }
      params0.add(Util.dateToSQLDate(datum));
      
      params0.add(komtid) ;
      if (Opcije.viseGodina) {params0. add(godina) ; } 
      params0.add(Util.dateToSQLDate(datum));

      String opisw =(Opcije.verzija.equalsIgnoreCase("B"))? "'DNEVNA KAMATNA STOPA'":"'GODIŠNJA KAMATNA STOPA'" ;
      // Posting rows get INDIKATOR 1 and a value date that falls back to DATD when VALUTA is the
      // zero date, or when VRSTA is 1 and VALUTA is earlier. Rows with KNJIGA 'K' add nothing to
      // the balance; when their VRSTA is not 1, their DUGUJE appears as KAMATA. Rate rows get
      // INDIKATOR 0, their STOPA and zeros elsewhere. Ordering by client, date and indicator puts
      // a rate change ahead of postings on the same day.
      String sql_kartica="SELECT KOMTID,DATE(IF(N.VRSTA=1 AND N.VALUTA<N.DATD,N.DATD,IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA)))VALUTA,1 INDIKATOR,N.OPIS,DATD DATUM,NALOG,IF(KNJIGA<>'K',DUGUJE,DUGUJE-DUGUJE) DUGUJE," 
              + "IF(KNJIGA<>'K',POTRAZ,POTRAZ-POTRAZ)POTRAZ,IF(KNJIGA='K' AND N.VRSTA<>1,DUGUJE,DUGUJE-DUGUJE)KAMATA," 
              +"(DUGUJE-DUGUJE) NKAMATA,(DUGUJE-DUGUJE) STOPA,(DUGUJE-DUGUJE) KOEFICIJENT,"
              + "IF(KNJIGA<>'K',DUGUJE-POTRAZ,DUGUJE-DUGUJE) as SALDO,(KOMTID-KOMTID) as BR_DANA  "
              +",K.MESTO AS 'MESTO',TRIM(M.NAZIV) AS 'MESTO_NAZIV',U.SIFRA AS 'ULICA',TRIM(U.NAZIV) AS 'ULICA_NAZIV',K.BROJILO,K.SIFRA KOMT,"
              + "TRIM(K.NAZIV) AS 'KOMT_NAZIV',TRIM(K.KUCNIBR)KUCNIBR "
              +"FROM nal AS N "
              + "left outer join komt K on N.KOMTID=K.ID  "
              + "left outer join kont as KO on N.KONTID=KO.ID  "
              +"left outer join mesto M on K.MESTO=M.SIFRA  "
              +"left outer join ulica U on K.ULICAID=U.ID  "
              +"WHERE N.SIFRA=? AND " + (Opcije.viseGodina?" N.GODINA=? AND ":"") 
              +" KOMTID=? "
              +dodatniUslovi + " AND KO.KONTO IN (" +kontoMesta+")"
              +" AND DATE(IF(N.VRSTA=1 AND N.VALUTA<N.DATD,N.DATD,IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA)))<=? "
              + " UNION ALL SELECT K.ID KOMTID,DATUMOD VALUTA,0 INDIKATOR,("+opisw+") OPIS,DATUMOD DATUM,(RBR-RBR)NALOG,(STOPA-STOPA) DUGUJE,(STOPA-STOPA)POTRAZ," +
              "(STOPA-STOPA)KAMATA,(STOPA-STOPA) NKAMATA,STOPA,(STOPA-STOPA) KOEFICIJENT,(STOPA-STOPA) as SALDO,(RBR-RBR) as BR_DANA  " +
              ",K.MESTO AS 'MESTO',TRIM(M.NAZIV) AS 'MESTO_NAZIV',U.SIFRA AS 'ULICA',TRIM(U.NAZIV) AS 'ULICA_NAZIV',K.BROJILO,K.SIFRA KOMT," +
              "TRIM(K.NAZIV) AS 'KOMT_NAZIV',TRIM(K.KUCNIBR)KUCNIBR "
              +"FROM kamatne_stope AS N "
              +"left outer join komt K on ?=K.ID  "
              +"left outer join mesto M on K.MESTO=M.SIFRA "
              +"left outer join ulica U on K.ULICAID=U.ID  "
              +"WHERE  " + (Opcije.viseGodina?" N.GODINA=? AND ":"")
              + "N.DATUMOD<=? "
              + "order by 1,2,3 ";
      CursorTableModel ctm_kartica=DataCollector.vratiKursorZa(sql_kartica,params0);
      double saldo_kartica=0;
      double stopaw=0;
      // First pass, row by row: SALDO is turned into a running total, and STOPA takes the last
      // positive rate seen, so rows with rate 0 reuse the previous rate.
      for (int k=0;k<ctm_kartica.getRowCount();k++){
       saldo_kartica+=  ctm_kartica.getDoubleAtCol(k, "SALDO");
       ctm_kartica.setValueAt(saldo_kartica,k, "SALDO");
       if ( ctm_kartica.getDoubleAtCol(k, "STOPA")>0)
       stopaw=ctm_kartica.getDoubleAtCol(k, "STOPA");
        ctm_kartica.setValueAt(stopaw,k, "STOPA");
       // Days run to the next row's value date, and for the last row to the cutoff date.
       if (k<ctm_kartica.getRowCount()-1)
       ctm_kartica.setValueAt(Procedure.brojDanaOdDo(ctm_kartica.getDateAtCol(k, "VALUTA"),ctm_kartica.getDateAtCol(k+1, "VALUTA")) ,k, "BR_DANA");
       else 
       ctm_kartica.setValueAt(Procedure.brojDanaOdDo(ctm_kartica.getDateAtCol(k, "VALUTA"),datum) ,k, "BR_DANA");  
        // Interest is computed only while the running balance is positive, unless the report name
        // is "Kamate na sve".
        if (ctm_kartica.getDoubleAtCol(k, "SALDO")>0 || name.equalsIgnoreCase("Kamate na sve")) {
            if(kamateOpcija && kamateIznos != 0) {
                // Fixed-rate example: balance 1000, 30 days and rate 12 give 1000*30*12/36000 =
                // 10.00 interest, and the coefficient is 30*12/360 = 1.000.
                ctm_kartica.setValueAt(NumberUtil.round((ctm_kartica.getDoubleAtCol(k, "SALDO")*ctm_kartica.getIntAtCol(k,"BR_DANA")*kamateIznos/36000),2), k, "NKAMATA");
                ctm_kartica.setValueAt(NumberUtil.round((ctm_kartica.getIntAtCol(k,"BR_DANA")*kamateIznos/360),3),k,"KOEFICIJENT");
            } else {
            // Under version B the rate is a daily percentage, divided by 100; otherwise it is
            // annual over a 360-day year, so 1000 over 40 days at 9 gives 1000*40*9/36000 = 10.00.
            if (Opcije.verzija.equalsIgnoreCase("B"))
            ctm_kartica.setValueAt(NumberUtil.round((ctm_kartica.getDoubleAtCol(k, "SALDO")*ctm_kartica.getIntAtCol(k,"BR_DANA")*stopaw/100),2),k, "NKAMATA");
            else
            ctm_kartica.setValueAt(NumberUtil.round((ctm_kartica.getDoubleAtCol(k, "SALDO")*ctm_kartica.getIntAtCol(k,"BR_DANA")*stopaw/36000),2),k, "NKAMATA");    
            } 
        }  
       // Console trace of each row's date, debit, credit, running balance and day count.
       SystemOut.println("AVALUTA:"+ctm_kartica.getDateAtCol(k, "VALUTA")+" D: "+ ctm_kartica.getDoubleAtCol(k, "DUGUJE")+" P: "+ ctm_kartica.getDoubleAtCol(k, "POTRAZ")+" S: "+ ctm_kartica.getDoubleAtCol(k, "SALDO")+" bd: "+ ctm_kartica.getIntAtCol(k, "BR_DANA")); 
      } 
        
      if(kamateOpcija && kamateIznos !=0)
      {
        // Second pass runs backwards so removeRow does not shift rows that have not been visited
        // yet; rows with zero days until the next date are dropped.
        for(int k = ctm_kartica.getRowCount()-1; k >= 0; k--)
        {
            // Set inside the loop, so the coefficient report is used only when the query returned
            // at least one row.
            aReport = "finansije/KamateZaKomitentaKoeficijent";
            
            int brojDana = 0;
            
            // provera da li ima broja dana ako ima ubaci ga a ako ne onda red obrisati
            if(k < ctm_kartica.getRowCount()-1)
            {
                brojDana = Procedure.brojDanaOdDo(ctm_kartica.getDateAtCol(k,"VALUTA"), ctm_kartica.getDateAtCol(k+1, "VALUTA"));
            }
            else 
            {
                brojDana = Procedure.brojDanaOdDo(ctm_kartica.getDateAtCol(k,"VALUTA"), datum);
            }
            
            if(brojDana != 0)
            {
                if(k < ctm_kartica.getRowCount()-1) {
                    // The day count is recomputed against the current next row, which may be a
                    // different row after later rows were removed.
                    ctm_kartica.setValueAt(Procedure.brojDanaOdDo(ctm_kartica.getDateAtCol(k,"VALUTA"), ctm_kartica.getDateAtCol(k+1, "VALUTA")),k,"BR_DANA");
                } else {
                    ctm_kartica.setValueAt(Procedure.brojDanaOdDo(ctm_kartica.getDateAtCol(k,"VALUTA"), datum),k,"BR_DANA");
                }
            } else {
                ctm_kartica.removeRow(k);
            }
            
        }
      }
      // Starts the chosen report with the computed table, the title parameters and the printer
      // choices from the dialog.
      new PokreniReport(aReport, ctm_kartica, paramsMap, application, sd.naStampac, sd.stampacOpciono);

    }
  }

}
