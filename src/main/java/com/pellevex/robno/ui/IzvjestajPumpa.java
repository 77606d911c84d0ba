/*
 * Builds five fuel-station exports from stock movements: current prices, old versus new price,
 * margin, stock on hand and monthly fuel sales. Each export is written to an .xlsx file and shown
 * in the inherited table. The form collects warehouse codes, a product group and a date range.
 * saEkrana copies these into fields, and unosIspravanDo validates them, resolving the group code
 * to its database ID along the way. printPressed then turns the fields into positional SQL
 * parameters, fills one or two scratch tables, queries them and hands the cursor to the Excel
 * writer and the report preparer. The Maloprodaja/Veleprodaja choice filters warehouses by type
 * and picks the workbook number and the margin formula.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajPumpa extends IzvjestajMrezaFrame {

  private static final long serialVersionUID = -400687753347865172L;
  private JTextField txtSifras;
  private JTextField txtSifrasNatpis;
  private JTextField txtGrupa;
  private JTextField txtGrupaNatpis;
  private JTextField txtDatumOd;
  private JTextField txtDatumDo;
  private JRadioButton radioMP;
  private JRadioButton radioVP;

  /**
   * Raw warehouse text, which may hold several comma-separated codes with optional single quotes;
   * null after saEkrana when the field is blank.
   */
  private String sifras = "";
  /**
   * Group code as typed; 0 when the field is blank or not a number.
   */
  private int grupa = 0;
  /**
   * Database ID of the group, set in unosIspravanDo; stays 0 when no row matches, and is bound to
   * every G.ID or N.GRUPAID placeholder.
   */
  private int grupaid = 0;
  private Date datumOd = null;
  private Date datumDo = null;
  /**
   * Path of the workbook written by the last export; each report branch sets it before
   * XlsxWrite.Write.
   */
  String prilog="";

  public IzvjestajPumpa(Application aApp) {
    super(aApp, 800, 380);
    setTitle("Export za ministarstvo");
    pack();
  }

  @Override
  protected void initComponents() {
    // Maloprodaja starts selected, so vrstaMpVp filters on VRSTA_SKLADISTA='M' until the user
    // switches.
    radioVP=SwingUtil.createJRadioButton("Veleprodaja", false);
    radioMP=SwingUtil.createJRadioButton("Maloprodaja", true);
    this.radioMP.addActionListener(this);
    this.radioVP.addActionListener(this);

    txtSifras = SwingUtil.createSelectAllTextField(324, true);
    txtSifras.addFocusListener(new com.pellevex.basetools.event.ProveraUnosaListener(this));
    // Replacing the document caps input at 150 characters, which leaves room for a comma-separated
    // list of codes that dodajSifre later splits.
    txtSifras.setDocument(new com.pellevex.basetools.util.StringDocument(150));
    txtSifrasNatpis = SwingUtil.createReadOnlyTextField(322);
    txtSifras.addFocusListener(new com.pellevex.basetools.event.NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
    txtSifras.addKeyListener(com.pellevex.robno.event.KeyListeners.browseSkla(txtSifras, application, true));

    txtGrupa = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
    txtGrupa.addFocusListener(new com.pellevex.basetools.event.ProveraUnosaListener(this));
    txtGrupa.setDocument(new com.pellevex.basetools.util.NumberDocument(10));
    txtGrupaNatpis = SwingUtil.createReadOnlyTextField(280);
    // The NAZIV looked up here into txtGrupaNatpis is what unosIspravanDo tests to reject an
    // unknown group code; it is also passed to the report as grupa_naziv.
    txtGrupa.addFocusListener(new com.pellevex.basetools.event.NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
    txtGrupa.addKeyListener(com.pellevex.robno.event.KeyListeners.browseGrupa(txtGrupa, application));

    txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
    txtDatumOd.setDocument(new com.pellevex.basetools.util.DateDocument());
    txtDatumOd.addFocusListener(new com.pellevex.basetools.event.ProveraUnosaListener(this));
    txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
    txtDatumDo.setDocument(new com.pellevex.basetools.util.DateDocument());
    txtDatumDo.addFocusListener(new com.pellevex.basetools.event.ProveraUnosaListener(this));
  }

  @Override
  protected void layoutComponentsWest(Container aContainer) {
    JPanel panelOpcije=createGridPane(1, 1);
    ArrayList<JRadioButton> nizOpcija=new ArrayList();
    nizOpcija.add(radioMP);
    nizOpcija.add(radioVP); 
    panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 2, 1));
    
    aContainer.add(panelOpcije);
  }
  
  @Override
  protected void layoutComponentsCenter(Container aContainer) {
    javax.swing.JPanel content = createGridPane(0, 1);
    javax.swing.JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("Skladišta:", 65));
    row.add(txtSifras);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Grupa:", 65));
    row.add(txtGrupa);
    row.add(txtGrupaNatpis);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Datum od:", 65));
    row.add(txtDatumOd);
    row.add(SwingUtil.createJLabel("do:", 45));
    row.add(txtDatumDo);
    content.add(row);
    aContainer.add(content);
  }

  @Override
  protected void layoutComponentsEast(Container aContainer) {
    JPanel panelDugmad=createGridPane(0, 1);
    // Each button carries a display name and a report key. printPressed branches on the name for
    // the export and on the key for the VRPROM filter and column setup, so the two must stay
    // paired as written.
    panelDugmad.add(createButton(new DoActionMreza(this, "Cijene", "IzvPumpaCijena")));
    panelDugmad.add(createButton(new DoActionMreza(this, "Cijena stara-nova", "IzvPumpaCijenaPromjena")));
    panelDugmad.add(createButton(new DoActionMreza(this, "Marža", "IzvPumpaMarzaPromjena")));
    panelDugmad.add(createButton(new DoActionMreza(this, "Lager", "IzvPumpaLager")));
    panelDugmad.add(createButton(new DoActionMreza(this, "Prodaja goriva", "IzvPumpaProdajaGoriva")));
    aContainer.add(panelDugmad);    
  }

  @Override
  protected void layoutComponentsSaldo(Container aContainer) {
    javax.swing.JPanel content = createGridPane(0, 1);
    javax.swing.JPanel row = createFlowPane();
    row.add(createButton(new com.pellevex.basetools.actions.StampacAction(this, "Štampač", txtSifras)));
    row.add(SwingUtil.createJLabel("", 10));
    content.add(row);
    aContainer.add(content);
  }
  
  /**
   * Copies the form into fields, trimming each text first; unosIspravanDo then treats a null date
   * as missing.
   */
  public void saEkrana() {
    sifras = com.pellevex.basetools.util.TextUtil.nullIfEmpty(txtSifras.getText().trim());
    grupa = com.pellevex.util.NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
    datumOd = com.pellevex.util.Util.strToDate(txtDatumOd.getText().trim());
    datumDo = com.pellevex.util.Util.strToDate(txtDatumDo.getText().trim());
  }

  @Override
  public void printPressed(Component aControl, String aName, String aReport) {
    // The button is none of the fields, so every check in unosIspravanDo runs before any query.
    if (!unosIspravanDo(aControl)) {
      return;
    }
    // The fuel-sales export uses neither the group nor the scratch tables, and it returns before
    // the report preparer runs.
    if(aName.equalsIgnoreCase("Prodaja goriva")) {
      prilog="./ProdajaGoriva.xlsx";
      ArrayList<Object> params = new ArrayList<Object>();
      params.add(Procedure.sifra_preduzeca);
      // Codes go right after the company code, at index params.size(), which is 1 here, so binding
      // order matches SIFRAP, then the IN list, then the two dates.
      String sklaIn = sifras != null ? dodajSifre(sifras, params, params.size()) : "";
      params.add(datumOd);
      params.add(datumDo);
      // Sums items with SIFRA below 10 on GR and IZ documents per warehouse, month, item and
      // retail price; the 1, 3 and 5 in GROUP BY and ORDER BY are SIFRAS, MJESEC and DATUM.
      String sql = "SELECT S.SIFRA SIFRAS,S.NAZIV,MONTH(P.DPO)MJESEC,N.SIFRA,MAX(P.DPO)DATUM,N.NAZIV NAZIV_ARTIKLA,"
              + "SUM(PS.KOL) KOLICINA,PS.MALCEN CIJENA,SUM(PS.IZNMALD) IZNOS "
              + " FROM promet P  "
              + "LEFT OUTER JOIN promets PS ON PS.PROMETID=P.ID  "
              + "LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID  "
              + "LEFT OUTER JOIN skla S ON P.SKLAID=S.ID  "
              + "WHERE S.SIFRAP=? "
              + (sifras != null ? (" and S.SIFRA IN (  "  + sklaIn   +   "  )  ") : "")
              + " AND P.VRPROM IN ('GR','IZ') AND N.SIFRA<10 "
              + " AND P.DPO BETWEEN ? AND ? "
              + " GROUP BY 1,N.SIFRA,3,PS.MALCEN ORDER BY 1,3,N.SIFRA,5";
                
      pom_kartica = com.pellevex.basetools.db.DataCollector.vratiKursorZa(sql,params);
      report=aReport;
      // report must be set first, because configureTable picks column headings by it.
      configureTable();
      com.pellevex.basetools.ui.XlsxWrite.Write(pom_kartica,prilog,true,0,"prodaja-goriva");
      return;
    }
    
    // Both conditions are set just before readTab, which reads skla with them to fill
    // naziv_skladista; an empty result gives an empty name.
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifras);
    com.pellevex.basetools.table.CursorTableModel rs = readTab("skla");
    boolean result = !rs.isEmpty();
    String naziv_skladista = result ? rs.getStringAtCol("NAZIV") : "";
    // paramsMap is rebuilt on every press and later receives izv_naslov before PripremiReport.
    paramsMap = new HashMap<String, Object>();
    paramsMap.put("naziv_skladista", naziv_skladista);
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    paramsMap.put("datumdo", com.pellevex.util.Util.formatDate(datumDo));
    paramsMap.put("datumod", com.pellevex.util.Util.formatDate(datumOd));
    paramsMap.put("grupa_sifra", grupa);
    paramsMap.put("grupa_naziv", txtGrupaNatpis.getText());
    paramsMap.put("skladiste_sifra", sifras);
    // Base order is company code, group ID, then the date pair, and dodajSifre inserts the
    // warehouse codes at index 1. Example: codes "01,02" give [company, "01", "02", grupaid,
    // datumOd, datumDo], matching PR.SIFRA, the IN list, G.ID and the two DPO bounds in the CREATE
    // TABLE statement.
    ArrayList<Object> params = new ArrayList<Object>();
    params.add(Procedure.sifra_preduzeca);
    params.add(grupaid);
    if (datumDo != null) {
      params.add(datumOd);
      params.add(datumDo);
    }
    String sklaIn = sifras != null ? dodajSifre(sifras, params, 1) : "";
    // The filter follows the report key. IzvPumpaCijena leaves it empty, so no VRPROM condition is
    // added; the others restrict to NI, to NI plus UL, or to UL. The literals are inlined rather
    // than bound, so they add no parameters.
    String vrprom="";
    if(aReport.equalsIgnoreCase("IzvPumpaCijena")) {
        vrprom="";
    }
    if(aReport.equalsIgnoreCase("IzvPumpaCijenaPromjena")) {
        vrprom="'NI'"; 
    }
    if(aReport.equalsIgnoreCase("IzvPumpaMarzaPromjena")) {
        vrprom="'NI', 'UL'"; 
    }
    if(aReport.equalsIgnoreCase("IzvPumpaLager")) {
        vrprom="'UL'"; 
    }
    
    // With neither button selected, no warehouse-type condition is added. After WHERE this text
    // follows the IN list, which is always present here because unosIspravanDo rejects an empty
    // warehouse field.
    String vrstaMpVp=radioMP.isSelected() ? " AND S.VRSTA_SKLADISTA='M'" : (radioVP.isSelected() ? " AND S.VRSTA_SKLADISTA='V'" : "");
    //PRAVIMO TMP TABELU 
    String sql="";
    // The scratch table is dropped and recreated on each press, so each export reads only rows for
    // the current inputs. The Cijene, Cijena stara-nova and Marža queries all share it by name.
    DataDoCode.izvrsiKod("DROP TABLE IF EXISTS tmp_poslednja_cijena", null);
    // Holds one row per document line in range, ordered by warehouse, item and date. KOL is the
    // current lager stock, KOLUL minus KOLIZ. The company name and seat come from pred, joined on
    // the bound company code.
    sql="CREATE TABLE tmp_poslednja_cijena AS "
            + "SELECT PR.NAZIV AS POSLOVNO_IME_TRGOVCA,PR.MJESTO AS SJEDISTE_TRGOVCA, P.SKLAID, S.SIFRA AS SIFRA_SKLA,S.MJESTO AS SJEDISTE_POSLOVNE_JEDINICE, PS.NOMENID, N.SIFRA, N.NAZIV,P.DPO , PS.STARA, PS.NABCEN,PS.MALCEN AS CIJENA, (L.KOLUL-KOLIZ) AS KOL "
            + "FROM promets AS PS "
            + "LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "
            + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
            + "LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
            + "LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
            + "LEFT OUTER JOIN pred AS PR ON PR.SIFRA = ? "
            + "LEFT OUTER JOIN lager AS L ON P.SKLAID = L.SKLAID AND PS.NOMENID = L.NOMENID "
            + "WHERE " 
            + (sifras != null ? ("  S.SIFRA IN (  "  + sklaIn   +   "  )  ") : "") 
            + vrstaMpVp
            + (vrprom != "" ? (" AND P.VRPROM IN (" + vrprom + ")") : "") 
            + " AND G.ID= ? AND P.DPO>= ?  AND P.DPO<= ?  " 
            + "ORDER BY P.SKLAID, PS.NOMENID, P.DPO ";
    DataDoCode.izvrsiKod(sql, params);
    // The index on SKLAID, NOMENID serves the correlated MAX(dpo) subqueries that run against this
    // table.
    DataDoCode.izvrsiKod("ALTER TABLE tmp_poslednja_cijena ADD INDEX SKLAID (SKLAID, NOMENID); ", null);
            
    if(aName.equalsIgnoreCase("Cijene")) {
        prilog = radioVP.isSelected() ? "./PRILOG 5.xlsx" : "./PRILOG 6.xlsx";
        // Keeps only lines dated on the latest DPO per warehouse and item, then GROUP BY collapses
        // them to one row per pair. Example: prices on the 3rd and the 10th for the same pump and
        // fuel keep only the 10th.
        String sqlCijena="SELECT POSLOVNO_IME_TRGOVCA,SJEDISTE_TRGOVCA,SJEDISTE_POSLOVNE_JEDINICE,NAZIV AS VRSTA_NAFTNOG_DERIVATA, CIJENA as CIJENA_NAFTNIH_DERIVATA "
                + "FROM tmp_poslednja_cijena AS p "
                + "WHERE dpo=(SELECT MAX(dpo) FROM tmp_poslednja_cijena WHERE sklaid=p.sklaid AND nomenid=p.nomenid) "
                + "GROUP BY SKLAID,NOMENID";
        
        pom_kartica =DataCollector.vratiKursorZa(sqlCijena,null);
        com.pellevex.basetools.ui.XlsxWrite.Write(pom_kartica,prilog,true,0,"Cijene");
    }
    if(aName.equalsIgnoreCase("Cijena stara-nova")) {
        prilog = radioVP.isSelected() ? "./PRILOG 7.xlsx" : "./PRILOG 8.xlsx";
        // Uses the same latest-date filter but has no GROUP BY, so several lines on that latest
        // date for one pair all appear.
        String sqlNivelacija="SELECT POSLOVNO_IME_TRGOVCA,SJEDISTE_TRGOVCA,SJEDISTE_POSLOVNE_JEDINICE,NAZIV AS VRSTA_NAFTNOG_DERIVATA,STARA AS RANIJA_CIJENA_NAFTNIH_DERIVATA,NABCEN AS NOVA_CIJENA, "
                + "DPO AS DATUM_POCETKA_PRIMJENE_NOVE_CIJENE "
                + "FROM tmp_poslednja_cijena AS p "
                + "WHERE dpo=(SELECT MAX(dpo) FROM tmp_poslednja_cijena WHERE sklaid=p.sklaid AND nomenid=p.nomenid)";
        
        pom_kartica =DataCollector.vratiKursorZa(sqlNivelacija,null);
        com.pellevex.basetools.ui.XlsxWrite.Write(pom_kartica,prilog,true,0,"stara-nova");
    }
    if(aName.equalsIgnoreCase("Marža")) {
        prilog = radioVP.isSelected() ? "./PRILOG 9.xlsx" : "./PRILOG 10.xlsx";
        DataDoCode.izvrsiKod("DROP TABLE IF EXISTS tmp_poslednja_marza", null);
        // Uses the same joins and parameters as tmp_poslednja_cijena, adding IZNRAZD, PDV and the
        // line quantity KOL_DOK for the margin formulas.
        sql="CREATE TABLE tmp_poslednja_marza AS "
            + "SELECT PR.NAZIV AS POSLOVNO_IME_TRGOVCA,PR.MJESTO AS SJEDISTE_TRGOVCA, P.SKLAID, S.SIFRA AS SIFRA_SKLA,S.MJESTO AS SJEDISTE_POSLOVNE_JEDINICE, "
            + "PS.IZNRAZD, PS.PDV, PS.NOMENID, N.SIFRA, N.NAZIV, P.DPO, PS.STARA, PS.NABCEN, PS.MALCEN AS CIJENA, PS.KOL AS KOL_DOK, (L.KOLUL-KOLIZ) AS KOL "
            + "FROM promets AS PS "
            + "LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "
            + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
            + "LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
            + "LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
            + "LEFT OUTER JOIN pred AS PR ON PR.SIFRA = ? "
            + "LEFT OUTER JOIN lager AS L ON P.SKLAID = L.SKLAID AND PS.NOMENID = L.NOMENID "
            + "WHERE " 
            + (sifras != null ? ("  S.SIFRA IN (  "  + sklaIn   +   "  )  ") : "") 
            + vrstaMpVp
            + (vrprom != "" ? (" AND P.VRPROM IN (" + vrprom + ")") : "") 
            + " AND G.ID= ? AND P.DPO>= ?  AND P.DPO<= ?  " 
            + "ORDER BY P.SKLAID, PS.NOMENID, P.DPO ";
        DataDoCode.izvrsiKod(sql, params);
        DataDoCode.izvrsiKod("ALTER TABLE tmp_poslednja_marza ADD INDEX SKLAID (SKLAID, NOMENID); ", null);
        // Correlated subquery giving the NABCEN of the latest UL or IN document strictly before
        // the row's date, for the same warehouse and item; it serves as the earlier purchase
        // price.
        String nabavna=" (SELECT NABCEN FROM promet P "
                + "LEFT OUTER JOIN promets PS ON P.ID=PS.PROMETID "
                + "WHERE P.SKLAID=PC.SKLAID AND P.VRPROM IN ('UL','IN') AND P.DPO<PC.DPO AND PS.NOMENID=PC.NOMENID "
                + "ORDER BY P.DPO DESC LIMIT 1) ";
        // For Maloprodaja, prices are divided by 1 + PDV/100 before the purchase price is
        // subtracted; for Veleprodaja they are used as they are. Example: CIJENA 2.40, PDV 20 and
        // NABCEN 1.70 with STARA 0 give 2.40/1.2 - 1.70 = 0.30 as NOVA_MARZA. When STARA is
        // nonzero, the earlier margin uses STARA and the new one uses NABCEN, each minus the
        // earlier purchase price.
        String sqlMarza="SELECT PC.POSLOVNO_IME_TRGOVCA,PC.SJEDISTE_TRGOVCA,PC.SJEDISTE_POSLOVNE_JEDINICE,PC.NAZIV AS VRSTA_NAFTNOG_DERIVATA, "
                + (radioMP.isSelected() ? ("ROUND((IF(PC.STARA=0, (PC.CIJENA/(1+PC.PDV/100)), (PC.STARA/(1+PC.PDV/100)))-"+nabavna+"),2) RANIJA_MARZA_NAFTNIH_DERIVATA, ") : ("ROUND((IF(PC.STARA=0, PC.CIJENA, PC.STARA)-"+nabavna+"),2) RANIJA_MARZA_NAFTNIH_DERIVATA, ")) 
                + (radioMP.isSelected() ? ("ROUND((IF(PC.STARA=0, (PC.CIJENA/(1+PC.PDV/100))-PC.NABCEN,(PC.NABCEN/(1+PC.PDV/100))-"+nabavna+")),2) NOVA_MARZA, ") : ("ROUND((IF(PC.STARA=0, PC.CIJENA-PC.NABCEN,PC.NABCEN-"+nabavna+")),2) NOVA_MARZA, ")) 
                + "PC.DPO AS DATUM_POCETKA_PRIMJENE_NOVE_MARZE "
                + "FROM tmp_poslednja_marza AS PC " 
                + "WHERE DPO=(SELECT MAX(DPO) FROM tmp_poslednja_cijena WHERE SKLAID=PC.SKLAID AND NOMENID=PC.NOMENID);";
        
        pom_kartica =DataCollector.vratiKursorZa(sqlMarza,null);
        com.pellevex.basetools.ui.XlsxWrite.Write(pom_kartica,prilog,true,0,"Marža");
    }
    if(aName.equalsIgnoreCase("Lager")) {
        prilog = radioVP.isSelected() ? "./PRILOG 11.xlsx" : "./PRILOG 12.xlsx";
        DataDoCode.izvrsiKod("DROP TABLE IF EXISTS tmp_poslednji_ulaz", null);
        // Lager binds a single end date, so params is rebuilt as company code, codes at index 1,
        // group ID, datumDo. The same list serves both statements below, since both bind SIFRAP,
        // the IN list, GRUPAID and DPO in that order.
        params = new ArrayList<Object>();
        params.add(Procedure.sifra_preduzeca);
        params.add(grupaid);
        if (datumDo != null) {
          params.add(datumDo);
        }
        sklaIn = sifras != null ? dodajSifre(sifras, params, 1) : "";
        
        // Per warehouse and item, stores as DATUM_UL the latest DPO, up to the end date, on
        // documents whose vrsta side is U or F.
        String poslednjiUlaz="CREATE TABLE tmp_poslednji_ulaz as "
                + "SELECT PR.NAZIV AS POSLOVNO_IME_TRGOVCA, PR.MJESTO AS SJEDISTE_TRGOVCA, S.SIFRA AS SIFRA_SKLA, S.ID AS SKLAID, S.NAZIV, "
                + "MAX(P.DPO) DATUM_UL, PS.NOMENID, N.SIFRA AS SIFRA_NOM "
                + "FROM promet AS P "
                + "LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                + "LEFT OUTER JOIN nomen AS N ON N.ID=PS.NOMENID "
                + "LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID "
                + "LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA  "
                + "LEFT OUTER JOIN pred AS PR ON PR.SIFRA = S.SIFRAP "
                + "WHERE S.SIFRAP=?"
                + (sifras != null ? (" AND S.SIFRA IN (  "  + sklaIn   +   "  )  ") : "")
                + vrstaMpVp
                + " AND (V.STRANA='U' OR V.STRANA='F')  AND N.GRUPAID=? AND P.DPO <=?"
                + "GROUP BY P.SKLAID, PS.NOMENID ORDER BY S.SIFRA, N.SIFRA";
          DataDoCode.izvrsiKod(poslednjiUlaz, params);
          
          String sqlLager="SELECT T.POSLOVNO_IME_TRGOVCA, T.SJEDISTE_TRGOVCA, T.SJEDISTE_POSLOVNE_JEDINICE,T.NAZIV AS VRSTA_NAFTNOG_DERIVATA,"
                  + "T.KOL AS KOLICINA_ZALIHA_NAFTNIH_DERIVATA_U_LITRAMA, T.DATUM_UL AS DATUM_POSLEDNJE_NABAVKE_ZALIHA_PO_VRSTAMA_NAFTNOG_DERIVATA "
                  + "FROM (SELECT @b:=0)b, "
                  + "(SELECT TMP.POSLOVNO_IME_TRGOVCA, TMP.SJEDISTE_TRGOVCA,S.MJESTO AS SJEDISTE_POSLOVNE_JEDINICE, S.SIFRA SIFRAS, "
                  + "N.SIFRA SIFRA, N.NAZIV NAZIV, N.JM, TMP.DATUM_UL, "
                  + "SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) - "
                  + "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL))))  KOL, "
                  + "SUM(IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))- "
                  + "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,"
                  + "(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD )))) VRIJEDNOST "
                  + "FROM promet  AS P "
                  + "LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID  "
                  + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  "
                  + "LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA  "
                  + "LEFT OUTER JOIN brend AS B ON N.BREND=B.SIFRA  "
                  + "LEFT OUTER JOIN opisn AS O ON N.OPISN=O.SIFRA  "
                  + "LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  "
                  + "LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID  "
                  + "LEFT OUTER JOIN pred AS PR ON PR.SIFRA = S.SIFRAP "
                  + "LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID=PG.ID  "
                  + "LEFT OUTER JOIN cenovnik AS C ON P.SKLAID=C.SKLAID "
                  + "  AND PS.NOMENID=C.NOMENID  "
                  + "LEFT OUTER JOIN tmp_poslednji_ulaz AS TMP ON TMP.SKLAID=P.SKLAID AND TMP.NOMENID=PS.NOMENID "
                  + "WHERE S.SIFRAP=? "
                  + (sifras != null ? (" AND S.SIFRA IN (  "  + sklaIn   +   "  )  ") : "")
                  + vrstaMpVp
                  + " AND N.PROIZVOD<>'U' AND N.GRUPAID=?  AND P.DPO<=? " 
                  + " "
                  + "GROUP BY B.SIFRA, G.SIFRA, PG.SIFRA, O.SIFRA, S.SIFRA, N.SIFRA  HAVING kol<>0"
                  + ")T";
          pom_kartica =DataCollector.vratiKursorZa(sqlLager,params);
          com.pellevex.basetools.ui.XlsxWrite.Write(pom_kartica,prilog,true,0,"Lager");
    }
    
    // Reached by the four non-fuel buttons after their export; the title is looked up from the
    // report key and button name, then added to paramsMap.
    report = aReport;
    naslov = Procedure.vratiNaslovReporta(report, aName);
    paramsMap.put("izv_naslov", naslov);

    // configureTable needs report set first. PripremiReport then receives the last cursor, the map
    // and the application before the superclass handles the press.
    configureTable();
    com.pellevex.basetools.commands.PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
    super.printPressed(aControl, aName, aReport);
  }

  @Override
  public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        if (aControl == txtSifras) {
            return true;
        }
        if (sifras == null || sifras.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta!");
                SwingUtil.setFocusTo(txtSifras);
                return false;
        }
        if (aControl == txtGrupa) {
            return true;
        }
        // grupaid is looked up whenever a group code is entered, whatever control is being
        // checked.
        if (grupa != 0) {
            grupaid = 0;
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", grupa);
            com.pellevex.basetools.table.CursorTableModel rs = readTab("grupa");
            // An unmatched code leaves 0; the name check below decides whether the code is
            // rejected.
            grupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
          SystemOut.println(grupaid+"asdddddd");
        }
        if (grupa == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru grupe!");
            SwingUtil.setFocusTo(txtGrupa);
            return false;
        }
        // The looked-up name, not grupaid, decides whether the group code exists.
        if (grupa != 0 && txtGrupaNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru grupe!");
            SwingUtil.setFocusTo(txtGrupa);
            return false;
        }
        if(aControl == txtDatumOd) {
            return true;
        }
        if(datumOd==null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (aControl == txtDatumDo) {
            return true;
        }
        if(datumDo==null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        // Equal dates pass, giving a one-day range.
        if(datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od ne može biti veći od datuma do!");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        return true;
  }
  
  /**
   * Splits aSifre on commas, trims each part, strips one pair of surrounding single quotes and
   * skips empty parts. Each remaining code is inserted into aParams at consecutive positions from
   * aIndex, shifting later entries right, and one ? is emitted per code. Example: "'01', 02,,"
   * with aIndex 1 on [P, G] leaves [P, "01", "02", G] and returns "?,?". With no codes it returns
   * NULL, which keeps IN ( NULL ) valid SQL that matches no row.
   */
  private static String dodajSifre(String aSifre, ArrayList<Object> aParams, int aIndex) {
    StringBuilder znaci = new StringBuilder();
    int index = aIndex;
    for (String dio : aSifre.split(",")) {
      String sifra = dio.trim();
      // The length test guards a lone quote, for which substring(1, 0) would throw.
      if (sifra.length() >= 2 && sifra.startsWith("'") && sifra.endsWith("'")) {
        sifra = sifra.substring(1, sifra.length() - 1);
      }
      if (sifra.isEmpty()) {
        continue;
      }
      aParams.add(index++, sifra);
      znaci.append(znaci.length() == 0 ? "?" : ",?");
    }
    return znaci.length() == 0 ? "NULL" : znaci.toString();
  }

  @Override
  protected void configureTable() {
    // A cursor with no columns leaves the table model unchanged.
    if (pom_kartica.getColumnCount() == 0) {return;}
    tblSpisak.setModel(pom_kartica);
    // Headings and min, preferred and max widths are chosen by report key; the
    // IzvPumpaProdajaGoriva names match the aliases in the fuel-sales SELECT.
    if(report.equalsIgnoreCase("IzvPumpaCijena")) {
        SwingUtil.setColumn(tblSpisak,"POSLOVNO_IME_TRGOVCA", "POSLOVN TRGOVCA", 100, 250, 600);
        SwingUtil.setColumn(tblSpisak,"SJEDISTE_TRGOVCA", "SJEDIŠTE TRGOVCA", 100, 250, 400);
        SwingUtil.setColumn(tblSpisak,"SJEDISTE_POSLOVNE_JEDINICE", "SJEDIŠTE POSLOVNE", 150, 200, 250);
        SwingUtil.setColumn(tblSpisak,"VRSTA_NAFTNOG_DERIVATA", "NAZIV DERIVATA", 100, 150, 180);
        SwingUtil.setColumn(tblSpisak,"CIJENA_NAFTNIH_DERIVATA", "CIJENA", 60, 80, 100);
    }
    if(report.equalsIgnoreCase("IzvPumpaProdajaGoriva")) {
        SwingUtil.setColumn(tblSpisak,"SIFRAS", "PUMPA", 60, 80, 100);
        SwingUtil.setColumn(tblSpisak,"NAZIV", "NAZIV", 100, 200, 280);
        SwingUtil.setColumn(tblSpisak,"SIFRA", "ŠIFRA", 60, 80, 100);
        SwingUtil.setColumn(tblSpisak,"NAZIV_ARTIKLA", "NAZIV ARTIKLA", 100, 200, 280);
        SwingUtil.setColumn(tblSpisak,"DATUM", "DATUM", 60, 80, 100);
        SwingUtil.setColumn(tblSpisak,"MJESEC", "MJESEC", 20, 40, 60);
        SwingUtil.setColumn(tblSpisak,"KOLICINA", "KOLICINA", 60, 80, 120);
        SwingUtil.setColumn(tblSpisak,"CIJENA", "CIJENA", 60, 80, 100);
        SwingUtil.setColumn(tblSpisak,"IZNOS", "IZNOS", 60, 80, 120);
    }
    if(report.equalsIgnoreCase("IzvPumpaCijenaPromjena")) {
        SwingUtil.setColumn(tblSpisak,"POSLOVNO_IME_TRGOVCA", "NAZIV TRGOVCA", 100, 200, 600);
        SwingUtil.setColumn(tblSpisak,"SJEDISTE_TRGOVCA", "SJEDIŠTE TRGOVCA", 100, 200, 250);
        SwingUtil.setColumn(tblSpisak,"SJEDISTE_POSLOVNE_JEDINICE", "SJEDIŠTE POSLOVNE", 150, 200, 250);
        SwingUtil.setColumn(tblSpisak,"VRSTA_NAFTNOG_DERIVATA", "NAZIV DERIVATA", 100, 150, 180);
        SwingUtil.setColumn(tblSpisak,"RANIJA_CIJENA_NAFTNIH_DERIVATA", "STARA CIJENA", 60, 100, 120);
        SwingUtil.setColumn(tblSpisak,"NOVA_CIJENA", "NOVA CIJENA", 60, 100, 120);
        SwingUtil.setColumn(tblSpisak,"DATUM_POCETKA_PRIMJENE_NOVE_CIJENE", "DATUM", 60, 80, 100);
    }
    if(report.equalsIgnoreCase("IzvPumpaMarzaPromjena")) {
        SwingUtil.setColumn(tblSpisak,"POSLOVNO_IME_TRGOVCA", "NAZIV TRGOVCA", 100, 200, 600);
        SwingUtil.setColumn(tblSpisak,"SJEDISTE_TRGOVCA", "SJEDIŠTE TRGOVCA", 100, 200, 300);
        SwingUtil.setColumn(tblSpisak,"SJEDISTE_POSLOVNE_JEDINICE", "SJEDIŠTE POSLOVNE", 150, 200, 250);
        SwingUtil.setColumn(tblSpisak,"VRSTA_NAFTNOG_DERIVATA", "NAZIV DERIVATA", 100, 150, 180);
        SwingUtil.setColumn(tblSpisak,"RANIJA_MARZA_NAFTNIH_DERIVATA", "STARA MARŽA", 60, 80, 100);
        SwingUtil.setColumn(tblSpisak,"NOVA_MARZA", "NOVA MARŽA", 60, 80, 100);
        SwingUtil.setColumn(tblSpisak,"DATUM_POCETKA_PRIMJENE_NOVE_MARZE", "DATUM", 60, 80, 100);
    }
    if(report.equalsIgnoreCase("IzvPumpaLager")) {
        SwingUtil.setColumn(tblSpisak,"POSLOVNO_IME_TRGOVCA", "NAZIV TRGOVCA", 100, 200, 600);
        SwingUtil.setColumn(tblSpisak,"SJEDISTE_TRGOVCA", "SJEDIŠTE TRGOVCA", 100, 200, 250);
        SwingUtil.setColumn(tblSpisak,"SJEDISTE_POSLOVNE_JEDINICE", "SJEDIŠTE POSLOVNE", 150, 200, 250);
        SwingUtil.setColumn(tblSpisak,"VRSTA_NAFTNOG_DERIVATA", "NAZIV DERIVATA", 100, 150, 180);
        SwingUtil.setColumn(tblSpisak,"KOLICINA_ZALIHA_NAFTNIH_DERIVATA_U_LITRAMA", "KOLIČINA", 60, 100, 120);
        SwingUtil.setColumn(tblSpisak,"DATUM_POSLEDNJE_NABAVKE_ZALIHA_PO_VRSTAMA_NAFTNOG_DERIVATA", "DATUM POSL NABAVKE", 120, 120, 120);
    }
    
  }
}
