/*
 * Keeps special-offer entries (posebne_akcije rows) for the current company. Each entry ties a
 * warehouse and a date range, plus an optional group, subgroup and item, to an offer type and a
 * rounding mode. saEkrana reads the form fields, and unosIspravanDo checks them stage by stage as
 * focus moves. citanje, upis and brisanje turn the entered codes into database IDs, then use the
 * warehouse ID, both dates, group ID, subgroup ID and item ID as the row's key. onShow fills the
 * list with the company code as its single parameter, and onItemSelect copies a picked row back
 * into the fields; brisanje reuses IDs left in shared fields by the citanje that deletePressed
 * runs first.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PosebneAkcije extends RegistarFrame
{
  private static final long serialVersionUID = -4255821557716224068L;

  /**
   * Report query that printPressed runs with the company code as its single parameter. Missing
   * group, subgroup and item names become a space. SIFRA falls back to the stored NOMENID, cast to
   * an integer, when no nomen row matches. ORDER BY 3,1,4,5,6 sorts by start date, warehouse code,
   * end date, group name and subgroup name.
   */
  public static final String SQL_REPORT = "SELECT S.SIFRA AS SIFRAS,S.NAZIV AS NAZIVS, PA.DATUM_OD, PA.DATUM_DO,"
  		+ "coalesce(G.NAZIV, ' ') AS GRUPA,coalesce(P.NAZIV, ' ') AS PODGRUPA,CAST(IFNULL(N.SIFRA,PA.NOMENID) AS SIGNED INTEGER)SIFRA,coalesce(N.NAZIV, ' ') ARTIKAL, PA.VRSTA,"
  		  + "coalesce(G.SIFRA,0) AS 'G_SIFRA', coalesce(P.SIFRA,' ') AS 'P_SIFRA',coalesce(N.SIFRA,0) AS 'N_SIFRA' "
  		  + " FROM posebne_akcije AS PA "
  		  + " LEFT OUTER JOIN skla AS S ON PA.SKLAID = S.ID "
  		  + " LEFT OUTER JOIN grupa as G ON PA.GRUPAID = G.ID "
  		  + " LEFT OUTER JOIN podgrupa as P ON PA.PODGRUPAID = P.ID "
  		  + " LEFT OUTER JOIN nomen as N ON PA.NOMENID = N.ID "
  		  + " WHERE S.SIFRAP=? " 
  		  + " ORDER BY 3,1,4,5,6";

  /**
   * saEkrana fills the codes taken from the screen (FIELD members). citanje, upis and brisanje
   * resolve the matching database IDs (TABLE members) from them. Those IDs and the two dates
   * together form the key of a posebne_akcije row.
   */
  private int sifras = 0; //FIELD
  private int sklaid = 0; //TABLE
  private Date datumOd = null; //FIELD
  private Date datumDo = null; //FIELD
  private int grupa = 0; //FIELD
  private int grupaid = 0; //TABLE
  private String podgrupa = ""; //FIELD
  private int podgrupaid = 0; //TABLE
  private String bar = ""; //FIELD
  private int nomenid = 0; //TABLE
  /**
   * Company year, set in the constructor and passed to the item browse binding.
   */
  private int godina = 0;
  
  private JTextField txtSifras; 
  private JTextField txtSifrasNatpis;
  private JTextField txtDatumOd;
  private JTextField txtDatumDo;
  private JTextField txtGrupa;
  private JTextField txtGrupaNatpis;
  private JTextField txtPodgrupa;
  private JTextField txtPodklNatpis;
  private JTextField txtBar;
  private JTextField txtSifran;
  private JTextField txtSifranNatpis;
  
  private JRadioButton radioZaokruzivanjeNulaPet;
  private JRadioButton radioZaokruzivanjeSve;
  
  private JRadioButton radioVrsta2plus1Za1;
  private JRadioButton radioVrsta1plus1Za50Posto;

  /**
   * List of existing entries; onItemSelect reads its columns by index, so the column order of the
   * list query matters.
   */
  private DBTableModel mdlSpisak;
  
  /**
   * The table model is attached here but only gets its query in onShow. Focus starts on the
   * warehouse code because every check in unosIspravanDo past that field fails while the code is
   * 0.
   */
  public PosebneAkcije(Application aApp)
  {
    super(aApp);
    this.setTitle("Posebne akcije");

    godina = Procedure.godina_preduzeca;
    //spisak
    mdlSpisak = new DBTableModel();
    getTable().setModel(mdlSpisak);

    pack();
    SwingUtil.setFocusTo(txtSifras, true);
  }


  /**
   * Each code field gets a read-only companion that NazivPoKljucuListener fills with a name from
   * the given table, plus a key listener for browsing. unosIspravanDo later treats an empty
   * companion next to a nonzero code as an unknown code.
   */
  protected void initComponents()
  {
    //tekstovi
    txtSifras = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
    txtSifras.addFocusListener(new ProveraUnosaListener(this));
    txtSifras.setDocument(new NumberDocument(3));
    txtSifrasNatpis = SwingUtil.createReadOnlyTextField(350);
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
    txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

    txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
    txtDatumOd.setDocument(new DateDocument());
    txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
    txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
    txtDatumDo.setDocument(new DateDocument());
    txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    
    txtGrupa = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
    txtGrupa.setDocument(new StringDocument(6));
    txtGrupa.addFocusListener(new ProveraUnosaListener(this));
    txtGrupaNatpis = SwingUtil.createReadOnlyTextField(350);
    txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
    // When Opcije.grupapred is set, the group browse gets a WHERE SIFRAP fragment carrying the
    // company code; otherwise it gets null and no such filter.
    txtGrupa.addKeyListener(new BrowseListener(txtGrupa, "GRUPA", "SIFRA", new String[] {"NAZIV"},
    	    Opcije.grupapred ? new Object[] {"WHERE SIFRAP=", Procedure.sifra_preduzeca} : null,  
            application, "registar.grupe"));
    txtPodgrupa = SwingUtil.createSelectAllTextField(80, true);
    txtPodgrupa.setDocument(new StringDocument(11));
    txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
    txtPodklNatpis = SwingUtil.createReadOnlyTextField(350);
    txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa, txtPodklNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
    // Same company filter as for groups, controlled by Opcije.podgrupapred.
    txtPodgrupa.addKeyListener(new BrowseListener(txtPodgrupa, "PODGRUPA", "SIFRA", new String[] {"NAZIV"},
            Opcije.podgrupapred ? new Object[] {"WHERE SIFRAP=", Procedure.sifra_preduzeca} : null,  
            application, "registar.podgrupa"));
    //Artikal
    txtBar = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
    txtBar.setDocument(new StringDocument(16));
    txtBar.addFocusListener(new ProveraUnosaListener(this));
    // Bound here with the sklaid value current at this point. unosIspravanDo binds it again once a
    // warehouse code is known, so the item browse follows the chosen warehouse.
    KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
    // Item code and name are read-only; unosIspravanDo fills them from the nomen row found for the
    // barcode.
    txtSifran = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
    txtSifranNatpis = SwingUtil.createReadOnlyTextField(300);
    txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifranNatpis, "NOMEN", "SIFRA", "NAZIV"));
    //radio dugmad
    radioVrsta1plus1Za50Posto = SwingUtil.createJRadioButton("1 + 1 ZA 50%", true, true);
    radioVrsta2plus1Za1 = SwingUtil.createJRadioButton("2 + 1 ZA 1.00", false, true);
    radioVrsta1plus1Za50Posto.addFocusListener(new SviPodaciZaSifruListener(this));
    // Both type buttons report to actionPerformed, which enables the rounding buttons only while 1
    // + 1 ZA 50% is selected.
    radioVrsta1plus1Za50Posto.addActionListener(this);
    radioVrsta2plus1Za1.addActionListener(this);
    // Entering any of these radio buttons runs unosIspravanDo for the controls before it.
    radioVrsta1plus1Za50Posto.addFocusListener(pozoviUnosIspravanDo(radioVrsta1plus1Za50Posto));
    radioVrsta2plus1Za1.addFocusListener(pozoviUnosIspravanDo(radioVrsta2plus1Za1));
    
    radioZaokruzivanjeNulaPet = SwingUtil.createJRadioButton("###.#5", true, true);
    radioZaokruzivanjeSve = SwingUtil.createJRadioButton("###.##", false, true);
    // Tab from the last rounding button goes to the first component of the button panel.
    radioZaokruzivanjeSve.setNextFocusableComponent(pnlButtons.getComponent(0));
    radioZaokruzivanjeNulaPet.addFocusListener(pozoviUnosIspravanDo(radioZaokruzivanjeNulaPet));
    radioZaokruzivanjeSve.addFocusListener(pozoviUnosIspravanDo(radioZaokruzivanjeSve));
  }

  /**
   * Puts one flow row per field into a single-column grid at the top, the type choice in the
   * centre and the rounding choice at the bottom, each button pair in its own group pane.
   */
  protected void layoutComponents(Container aContainer)
  {
    JPanel panelGlavni = createBorderPane();
    JPanel panelPolja = createGridPane(0, 1);
    
    JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("Skladište:", 200)); 
    row.add(txtSifras);
    row.add(txtSifrasNatpis);
    row.add(SwingUtil.createJLabel(" ", 200)); 
    panelPolja.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Datum od:", 200)); 
    row.add(txtDatumOd);
    row.add(SwingUtil.createJLabel("do:", 40));
    row.add(txtDatumDo);
    panelPolja.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Grupa:", 200)); 
    row.add(txtGrupa);
    row.add(txtGrupaNatpis);
    panelPolja.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Podgrupa:", 200)); 
    row.add(txtPodgrupa);
    row.add(txtPodklNatpis);
    panelPolja.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Artikal:", 200)); 
    row.add(txtBar);
    row.add(txtSifran);
    row.add(txtSifranNatpis);
    panelPolja.add(row);

    panelGlavni.add(panelPolja, BorderLayout.NORTH);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Vrsta:", 200)); 
    ArrayList<JRadioButton> rBtns = new ArrayList<>();
    rBtns.add(radioVrsta1plus1Za50Posto);
    rBtns.add(radioVrsta2plus1Za1);
    row.add(SwingUtil.createRadioGroupPane(rBtns,1,2));
    panelGlavni.add(row, BorderLayout.CENTER);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Zaokruživanje:", 200)); 
    rBtns = new ArrayList<>();
    rBtns.add(radioZaokruzivanjeNulaPet);
    rBtns.add(radioZaokruzivanjeSve);
    row.add(SwingUtil.createRadioGroupPane(rBtns,1,2));
    panelGlavni.add(row, BorderLayout.SOUTH);

    aContainer.add(panelGlavni);
  }

  public void onShow()
  {
    ArrayList<Object> params = new ArrayList<>();
    params.add(Procedure.sifra_preduzeca);
    // Same joins, filter and order as SQL_REPORT, but the group, subgroup and item names and SIFRA
    // are not coalesced. The trailing G_SIFRA, P_SIFRA and N_SIFRA columns give onItemSelect codes
    // it can put back into the fields even when a join found nothing.
    String SQL_LIST = "SELECT S.SIFRA AS SIFRAS,S.NAZIV AS NAZIVS, PA.DATUM_OD, PA.DATUM_DO,"
    		+ "G.NAZIV AS GRUPA,P.NAZIV AS PODGRUPA,N.SIFRA,N.NAZIV ARTIKAL, PA.VRSTA,"
    		  + "coalesce(G.SIFRA,0) AS 'G_SIFRA',coalesce(P.SIFRA,' ') AS 'P_SIFRA',coalesce(N.SIFRA,0) AS 'N_SIFRA'"
    		  + " FROM posebne_akcije AS PA"
    		  + " LEFT OUTER JOIN skla AS S ON PA.SKLAID = S.ID " 
    		  + " LEFT OUTER JOIN grupa as G ON PA.GRUPAID = G.ID "
    		  + " LEFT OUTER JOIN podgrupa as P ON PA.PODGRUPAID = P.ID "
    		  + " LEFT OUTER JOIN nomen as N ON PA.NOMENID = N.ID "
    		  + " WHERE S.SIFRAP=? "
    		  + " ORDER BY 3,1,4,5,6";   
    mdlSpisak.setQuery(SQL_LIST, params);
    configureTable();
  }

  protected void configureTable()
  {
    // Before a query has been set the model has no columns, so there is nothing to configure yet.
    if (mdlSpisak.getColumnCount() == 0)
      return;
    tblSpisak.setModel(mdlSpisak);
    SwingUtil.setColumn(tblSpisak, "SIFRAS", "Šifras", 30, 50, 80);
    SwingUtil.setColumn(tblSpisak, "NAZIVS", "Naziv skladišta", 100, 250, 500);
    SwingUtil.setColumn(tblSpisak, "DATUM_OD", "Datum od", 60, 90, 120);
    SwingUtil.setColumn(tblSpisak, "DATUM_DO", "Datum do", 60, 90, 120);
    SwingUtil.setColumn(tblSpisak, "GRUPA", "Grupa", 50, 150, 400);
    SwingUtil.setColumn(tblSpisak, "PODGRUPA", "Podgrupa", 50, 150, 400);
    SwingUtil.setColumn(tblSpisak, "SIFRA", "Šifra", 50, 70, 100);
    SwingUtil.setColumn(tblSpisak, "ARTIKAL", "Artikal", 150, 200, 400);
    SwingUtil.setColumn(tblSpisak, "VRSTA", "Vrsta", 60, 120, 500);
    
    // Zero widths hide the three code columns; they stay in the model so onItemSelect can read
    // them at indexes 9, 10 and 11.
    SwingUtil.setColumn(tblSpisak, "G_SIFRA", 0,0,0);
    SwingUtil.setColumn(tblSpisak, "P_SIFRA", 0,0,0);
    SwingUtil.setColumn(tblSpisak, "N_SIFRA", 0,0,0);
    
    super.configureTable();
  }

  public void saEkrana()
  {
	// An empty or unparsable warehouse or group code becomes 0, which unosIspravanDo reads as not
	// given. Dates keep whatever Util.strToDate returns, and null is treated as not entered.
	sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
	datumOd = Util.strToDate(txtDatumOd.getText().trim());
	datumDo = Util.strToDate(txtDatumDo.getText().trim());
	grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
	podgrupa = txtPodgrupa.getText().trim();
	bar = txtBar.getText().trim();
  }

  public void naEkran()
  {
  }
  /**
   * Provera ispravnosti unosa do zadate kontrole.
   *
   * @param aControl - kontrola od koje je krenulo
   * @return boolean da li je ekran ispravan i dalje
   */
  public boolean unosIspravanDo(Component aControl)
  {
    // Checks run in field order, and each stage returns true as soon as aControl is reached, so
    // focusing a control validates only the controls before it. For example, entering txtDatumDo
    // checks the warehouse code and the start date but not the end date.
    if (aControl == txtSifras) return true;
    saEkrana();
    if (sifras == 0)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
      SwingUtil.setFocusTo(txtSifras, true);
      return false;
    }
    if (aControl == txtDatumOd) return true;
    if (datumOd == null)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite datum!");
      SwingUtil.setFocusTo(txtDatumOd, true);
      return false;
    }
    if (aControl == txtDatumDo) return true;
    if (datumDo == null)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite datum!");
      SwingUtil.setFocusTo(txtDatumDo, true);
      return false;
    }
    // Equal dates pass; only a start date strictly after the end date is rejected.
    if (datumOd.after(datumDo))
    {
      SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma!");
      SwingUtil.setFocusTo(txtDatumOd, true);
      return false;
    }
    if (aControl == txtGrupa) return true;
    // A nonzero group code with an empty name field means the name lookup found no group; code 0
    // means no group was given.
    if(grupa !=0 && txtGrupaNatpis.getText().length()==0)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru grupe!");
      SwingUtil.setFocusTo(txtGrupa, true);
      return false;
    }
    if (aControl == txtPodgrupa) return true;
    if (podgrupa.length() != 0 && txtPodklNatpis.getText().length() == 0) 
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru podgrupe!");
      SwingUtil.setFocusTo(txtPodgrupa, true);
      return false;
    }
    // A subgroup is accepted only together with a group.
    if (grupa == 0 && podgrupa.length() != 0)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite grupu!");
      SwingUtil.setFocusTo(txtGrupa, true);
      return false;
    }    
    
    // On reaching the barcode field, the warehouse ID is looked up from the company and warehouse
    // codes (0 when no row matches). The item browse is then bound to that ID before any item is
    // checked.
    if(aControl == txtBar)
    {
    	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    	KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
        return true;
    }
    
    // An empty barcode or the text 0 means no item. onItemSelect writes 0 here when the listed row
    // has no item, because N_SIFRA is coalesced to 0.
    if (bar.length() > 0 && !bar.trim().equalsIgnoreCase("0"))
    {
      // Procedure.nadjiNomenId turns the barcode into a nomen ID, and the nomen row is read by
      // that ID. On success its ID, code and name go to nomenid and the two read-only item fields.
      dodajUslov("ID", Procedure.nadjiNomenId(bar));
      CursorTableModel nomen = readTab("nomen");
      boolean result = !nomen.isEmpty();
      if (!result)
      {
        SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra artikla !");
        SwingUtil.setFocusTo(txtBar, true);
        return false;
      }
      else
      {
        nomenid = result ? nomen.getIntAtCol("ID") : 0;
        txtSifran.setText(result ? nomen.getStringAtCol("SIFRA") : "");
        txtSifranNatpis.setText(result ? nomen.getStringAtCol("NAZIV") : "");
      }
    }

    if (bar.length() != 0 && txtSifranNatpis.getText().length() == 0 && !bar.trim().equalsIgnoreCase("0")) 
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla!");
      SwingUtil.setFocusTo(txtPodgrupa, true);
      return false;
    }    
    
    // Entering a type button stops before the overlap check, so the type can still be changed
    // there; the rounding buttons and a null or other control do reach the check.
    if(aControl == radioVrsta1plus1Za50Posto) return true;
    if(aControl == radioVrsta2plus1Za1) return true;
    
    // Looks for an entry of the same warehouse whose period overlaps the entered one and whose
    // type differs from the selected one. The tests cover an existing start or end inside the new
    // range, and either new date inside an existing range. Example: new days 10 to 20 as 1 + 1 ZA
    // 50% against an existing 15 to 25 as 2 + 1 ZA 1.00 matches the first test and is rejected.
    String sql = "SELECT VRSTA FROM posebne_akcije "
    		+ " WHERE SKLAID=? AND ((DATUM_OD BETWEEN ? AND ?) OR (DATUM_DO BETWEEN ? AND ?) "
    		+ " OR (? BETWEEN DATUM_OD AND DATUM_DO) "
    		+ " OR (? BETWEEN DATUM_OD AND DATUM_DO))"
    		+ " AND VRSTA <> ?";
    ArrayList<Object> params = new ArrayList<>();
    params.add(sklaid);
    params.add(datumOd);
    params.add(datumDo);
    params.add(datumOd);
    params.add(datumDo);
    params.add(datumOd);
    params.add(datumDo);
    params.add(radioVrsta1plus1Za50Posto.isSelected() ? "1 + 1 ZA 50%" : "2 + 1 ZA 1.00");
    CursorTableModel rs_provjere = DataCollector.vratiKursorZa(sql, params);
    // Entries of the selected type are excluded by the VRSTA condition, so they never trigger this
    // message.
    if(!rs_provjere.isEmpty())
    {
      SwingUtil.prikaziNeispravanUnos(this, "U ovom periodu postoji akcija za vrstu " + rs_provjere.getStringAtCol("VRSTA") + "!");
      SwingUtil.setFocusTo(radioVrsta1plus1Za50Posto, true);
      return false; 
    }
    
    if(aControl == radioZaokruzivanjeNulaPet) return true;
    if(aControl == radioZaokruzivanjeSve) return true;
    
    return true;
  }

  public void deletePressed(Component aControl)
  {
    // citanje reloads the screen values and every key ID and sets slogPronadjen. Nothing happens
    // when no row matches or the user declines; otherwise super.deletePressed takes over with
    // those IDs in place.
    citanje();
    if (!slogPronadjen) return;
    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Skladište \"" + sifras + "\"");
    if (!potvrda) return;
    super.deletePressed(aControl);
  }

  public void printPressed(Component aControl)
  {
    // Report parameters are the company name and, once the print dialog is confirmed, the title
    // entered there. The SQL parameter is the company code for SQL_REPORT's SIFRAP filter, and
    // cancelling the dialog prints nothing.
    Map<String, Object> paramsMap = new HashMap<>();
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    ArrayList<Object> params = new ArrayList<>();
    params.add(Procedure.sifra_preduzeca);
    StampaDialog sd = new StampaDialog(application.getMainFrame(), "PosebneAkcije", getTitle());
    if (sd.execute())
    {
      paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
      new PokreniReport("PosebneAkcije", SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
    }
  }
  
  /**
   * Resolves each code to its ID in turn: warehouse by company and code, then group and subgroup
   * by code. The company is added to the group and subgroup lookups only when Opcije.grupapred or
   * Opcije.podgrupapred is set, and the item is resolved through Procedure.nadjiNomenId. A lookup
   * with no match gives ID 0.
   */
  public boolean citanje()
  {
    saEkrana();
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifras);
    CursorTableModel rs = readTab("skla");
    sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    
    if (Opcije.grupapred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", grupa);
    rs = findCol("grupa", "ID");
    grupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    
    if (Opcije.podgrupapred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", podgrupa);
    rs = findCol("podgrupa", "ID");
    podgrupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;   
    
    nomenid = Procedure.nadjiNomenId(bar);
    
    dodajUslov("SKLAID",sklaid);
    // A missing date is replaced by a fixed date parsed by Util.strToDate, so the key condition
    // always gets a value; upis and brisanje do the same.
    dodajUslov("DATUM_OD", datumOd==null ? Util.strToDate("01.01.0001") : datumOd);
    dodajUslov("DATUM_DO", datumDo==null ? Util.strToDate("01.01.0001") : datumDo);
    dodajUslov("GRUPAID", grupaid);
    dodajUslov("PODGRUPAID", podgrupaid);
    dodajUslov("NOMENID", nomenid);
    
    rs = readTab("posebne_akcije");
    slogPronadjen = !rs.isEmpty();
    
    // With no matching row the buttons fall back to 1 + 1 ZA 50% and ###.#5. actionPerformed(null)
    // then updates which rounding buttons are enabled.
    radioVrsta1plus1Za50Posto.setSelected(slogPronadjen ? rs.getStringAtCol("VRSTA").equals("1 + 1 ZA 50%") : true);
    radioVrsta2plus1Za1.setSelected(slogPronadjen ? rs.getStringAtCol("VRSTA").equals("2 + 1 ZA 1.00") : false);
    
    radioZaokruzivanjeNulaPet.setSelected(slogPronadjen ? rs.getStringAtCol("ZAOKRUZIVANJE").equals("###.#5") : true);
    radioZaokruzivanjeSve.setSelected(slogPronadjen ? rs.getStringAtCol("ZAOKRUZIVANJE").equals("###.##"):false);
    actionPerformed(null);
    return slogPronadjen;
  }

  /**
   * Does not call saEkrana, so it uses the codes and dates last read from the screen, for example
   * by unosIspravanDo. It repeats citanje's ID resolution, then adds type, rounding and the user
   * code, and inserts a new row.
   */
  public boolean upis()
  {
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifras);
    CursorTableModel rs = readTab("skla");
    sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    
    if (Opcije.grupapred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", grupa);
    rs = findCol("grupa", "ID");
    grupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    
    if (Opcije.podgrupapred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", podgrupa);
    rs = findCol("podgrupa", "ID");
    podgrupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    
    nomenid = Procedure.nadjiNomenId(bar);
    
    dodajUslov("SKLAID",sklaid);
    dodajUslov("DATUM_OD", datumOd==null ? Util.strToDate("01.01.0001") : datumOd);
    dodajUslov("DATUM_DO", datumDo==null ? Util.strToDate("01.01.0001") : datumDo);
    dodajUslov("GRUPAID", grupaid);
    dodajUslov("PODGRUPAID", podgrupaid);
    dodajUslov("NOMENID", nomenid);
    dodajUpis("VRSTA", radioVrsta1plus1Za50Posto.isSelected() ? "1 + 1 ZA 50%" : "2 + 1 ZA 1.00");
    // The rounding value is written for either type; with 2 + 1 ZA 1.00 the buttons are disabled
    // but keep their last selection.
    dodajUpis("ZAOKRUZIVANJE", radioZaokruzivanjeNulaPet.isSelected() ? "###.#5" : "###.##");
    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
    return insertTab("posebne_akcije");
  }

  /**
   * Only the warehouse ID is looked up again. grupaid, podgrupaid and nomenid keep the values from
   * the last citanje or upis, which is why deletePressed runs citanje first.
   */
  public boolean brisanje()
  {
    boolean result = false;
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifras);
    CursorTableModel rs = readTab("skla");
    sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    
    dodajUslov("SKLAID",sklaid);
    dodajUslov("DATUM_OD", datumOd==null ? Util.strToDate("01.01.0001") : datumOd);
    dodajUslov("DATUM_DO", datumDo==null ? Util.strToDate("01.01.0001") : datumDo);
    dodajUslov("GRUPAID", grupaid);
    dodajUslov("PODGRUPAID", podgrupaid);
    dodajUslov("NOMENID", nomenid);
    
    result = deleteTab("posebne_akcije");
    return result;
  }

  public void posleUspeleAkcije()
  {
    // After a successful action the list is reloaded, no row is marked as found, and focus returns
    // to the warehouse code for the next entry.
    mdlSpisak.requery();
    slogPronadjen = false;
    naEkran();
    SwingUtil.setFocusTo(txtSifras, true);
  }
  
  public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
  {
    // Copies the selected row into the fields by column index: 0 is the warehouse code, 2 and 3
    // the dates, and 9 to 11 the hidden codes. Dates are parsed from the cell text into an SQL
    // date and formatted again for the date fields. P_SIFRA is a single space for a row without a
    // subgroup, which saEkrana trims to empty, and a G_SIFRA of 0 means no group.
    txtSifras.setText(mdlSpisak.getValueAt(aRow, 0).toString());
    txtDatumOd.setText(Util.formatDate(Util.sqlDateToDate(Util.strToSQLDate(mdlSpisak.getValueAt(aRow, 2).toString()))));
    txtDatumDo.setText(Util.formatDate(Util.sqlDateToDate(Util.strToSQLDate(mdlSpisak.getValueAt(aRow, 3).toString()))));
    txtGrupa.setText(mdlSpisak.getValueAt(aRow, 9).toString());
    txtPodgrupa.setText(mdlSpisak.getValueAt(aRow, 10).toString());
    txtSifran.setText(mdlSpisak.getValueAt(aRow, 11).toString());
    txtBar.setText(mdlSpisak.getValueAt(aRow, 11).toString());
    
    // Runs the NazivPoKljucuListener handling for each code field just set, so the name fields can
    // follow the new codes.
    NazivPoKljucuListener.odreagujZa(txtSifras);
    NazivPoKljucuListener.odreagujZa(txtGrupa);
    NazivPoKljucuListener.odreagujZa(txtPodgrupa);
    NazivPoKljucuListener.odreagujZa(txtSifran);
    // Prints the start date's raw cell text and its formatted form.
    SystemOut.println(mdlSpisak.getValueAt(aRow, 2).toString());
    SystemOut.println(Util.formatDate(Util.sqlDateToDate(Util.strToSQLDate(mdlSpisak.getValueAt(aRow, 2).toString()))));
    // In edit mode focus moves to the first type button, whose focus listener runs unosIspravanDo
    // for the controls before it; otherwise SviPodaciZaSifruListener handles that button directly.
    if (aEditMode)
      SwingUtil.setFocusTo(radioVrsta1plus1Za50Posto, true);
    else
      SviPodaciZaSifruListener.odreagujZa(radioVrsta1plus1Za50Posto);
  }
  
  public void actionPerformed(ActionEvent e)
  {
	  // Called by both type buttons and by citanje with a null event. Rounding only applies to 1 +
	  // 1 ZA 50%, so both rounding buttons are disabled for the other type, and tabbing from 2 + 1
	  // ZA 1.00 then skips them to the first button-panel component.
	  radioZaokruzivanjeNulaPet.setEnabled(radioVrsta1plus1Za50Posto.isSelected());
	  radioZaokruzivanjeSve.setEnabled(radioVrsta1plus1Za50Posto.isSelected());
	  
	  
	  radioVrsta2plus1Za1.setNextFocusableComponent(radioVrsta2plus1Za1.isSelected() ? pnlButtons.getComponent(0) : radioZaokruzivanjeNulaPet);
	  super.actionPerformed(e);
  }
  
  /**
   * Runs unosIspravanDo whenever aObject gains focus. Its boolean result is dropped because a
   * failing check already shows its message and moves focus itself.
   */
  private FocusListener pozoviUnosIspravanDo(final Component aObject)
  {
    FocusListener fl = new FocusListener()
    {
      public void focusGained(FocusEvent e)
      {
        unosIspravanDo(aObject);
      }
      public void focusLost(FocusEvent e)
      {
      }
    };
    return fl;
  }


}
