/*
 * Maintains per-warehouse discount rates (PROCENAT) in komt_rabat rows whose KOMTID is 0, each
 * keyed by brand, group, subgroup, description and article. The warehouse code is validated first
 * and gives sklaid, which filters the list query and is part of every row key. saEkrana turns
 * screen codes into the grupaid, podgrupaid and nomenid values used by citanje, upis and brisanje.
 * unosIspravanDo checks the codes field by field as focus moves. It requires a brand → group →
 * subgroup → description chain, or an article on its own.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarKomtRabatBrendAkcije extends RegistarFrame {
  private static final long serialVersionUID = -4255821557716224068L;
  /**
   * podgrupaid, grupaid and nomenid hold database IDs resolved from the codes typed on screen,
   * while grupa, podgrupa and brend hold the codes themselves; the key uses the IDs for group,
   * subgroup and article but the code for brand and description.
   */
  private int podgrupaid = 0;
  private int sifrak = 0;
  private String bar = "";
  private String podgrupa = "";
  private int grupa = 0;
  private double procenat = 0;
  private int nomenid = 0;
  private int brend = 0;
  private int opisn = 0;
  /**
   * Set only in unosIspravanDo from the skla row matching the warehouse code; onShow and the
   * komt_rabat key both read it, so it stays 0 until the warehouse code has been validated.
   */
  private int sklaid = 0;

  /**
   * Result columns by index: 0–6 are the visible ones (Brend to Akcije), 7 B_SIFRA, 8 G_SIFRA, 9
   * P_SIFRA, 10 OPISN, 11 N_SIFRA, 12 PODGRUPAID, 13 GRUPAID, 14 NOMENID; onItemSelect reads 7–11
   * by position, so reordering this select list shifts those reads. KR.KOMTID=0 matches the value
   * written by upis.
   */
  public static final String SQL_LIST = "select B.NAZIV AS 'Brend',G.NAZIV AS 'Grupa',P.NAZIV AS 'Podgrupa',OP.NAZIV AS 'Opis',N.FAB_BROJ Sifra,N.NAZIV Artikal, " +
      "KR.PROCENAT as 'Akcije', coalesce(B.SIFRA,0) AS 'B_SIFRA',coalesce(G.SIFRA,0) AS 'G_SIFRA'," +
    "coalesce(P.SIFRA,' ') AS 'P_SIFRA',KR.OPISN,coalesce(N.SIFRA,0) AS 'N_SIFRA',KR.PODGRUPAID,KR.GRUPAID,KR.NOMENID from komt_rabat as KR LEFT OUTER JOIN skla as S ON KR.SKLAID = S.ID " +
      " LEFT OUTER JOIN brend as B ON KR.BREND = B.SIFRA " +
      " LEFT OUTER JOIN opisn as OP ON KR.OPISN = OP.SIFRA " +
      " LEFT OUTER JOIN grupa as G ON KR.GRUPAID = G.ID " +
      " LEFT OUTER JOIN komt as KOMT ON KR.KOMTID = KOMT.ID " +
      " LEFT OUTER JOIN podgrupa as P ON KR.PODGRUPAID = P.ID " +
      " LEFT OUTER JOIN nomen as N ON KR.NOMENID = N.ID " +
      " WHERE KR.SKLAID=? and KR.KOMTID=0 " +
      " order by 1,2,3,4,5";
  private int sifras = 0;
  private int grupaid = 0;
  private int sifran = 0;
  private int godina = 0;
  private JTextField txtSifras;
  private JTextField txtSifrasNatpis;
  private JTextField txtSifrak;
  private JTextField txtKomtNatpis;
  private JTextField txtPodgrupa;
  private JTextField txtPodklNatpis;
  private JTextField txtProcenat;
  private JTextField txtBar;
  private JTextField txtSifran;
  private JTextField txtSifranNatpis;
  private JTextField txtGrupa;
  private JTextField txtGrupaNatpis;
  private JTextField txtOpisn;
  private JTextField txtOpisnNatpis;
  private JTextField txtBrend;
  private JTextField txtBrendNatpis;
  private DBTableModel mdlSpisak;

  public RegistarKomtRabatBrendAkcije(Application aApp) {
    super(aApp);
    setTitle("Akcije");
    // Company year is taken once at construction and passed to the article browse.
    godina = Procedure.godina_preduzeca;
    this.mdlSpisak = new DBTableModel();
    getTable().setModel(mdlSpisak);
    pack();
    // Focus starts on the warehouse code because every other check in unosIspravanDo needs a valid
    // warehouse first.
    SwingUtil.setFocusTo(txtSifras, true);
  }
  
  protected void initComponents() {
    txtSifras=SwingUtil.createSelectAllTextField(80,true, SwingConstants.RIGHT);
    txtSifras.addFocusListener(new ProveraUnosaListener(this));
    txtSifras.setDocument(new NumberDocument(3));
    txtSifrasNatpis = SwingUtil.createReadOnlyTextField(350);
    // The read-only field next to each code shows the matching NAZIV from the named table;
    // unosIspravanDo treats an empty name field as an unknown code.
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, 
        txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
    txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
    
    txtSifrak=SwingUtil.createSelectAllTextField(80,true,SwingConstants.RIGHT);
    txtSifrak.setDocument(new NumberDocument(11));
    txtSifrak.addFocusListener(new ProveraUnosaListener(this));
    txtKomtNatpis = SwingUtil.createReadOnlyTextField(350);
    txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, 
        txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
    txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,application));
    
    txtBrend = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
    txtBrend.setDocument(new NumberDocument(6));
    txtBrend.addFocusListener(new ProveraUnosaListener(this));
    txtBrendNatpis=SwingUtil.createReadOnlyTextField(350);
    txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, 
      txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
     txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));
    
    txtGrupa = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
    txtGrupa.setDocument(new StringDocument(6));
    txtGrupa.addFocusListener(new ProveraUnosaListener(this));
    txtGrupaNatpis = SwingUtil.createReadOnlyTextField(350);
    txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, 
      txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
    txtGrupa.addKeyListener(new BrowseListener(
      txtGrupa,  "GRUPA", "SIFRA", 
      new String[]{"NAZIV"},
      Opcije.grupapred? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca} : null,
      application, "registar.grupe"
    ));
    
    txtPodgrupa = SwingUtil.createSelectAllTextField(80, true);
    txtPodgrupa.setDocument(new StringDocument(11));
    txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
    txtPodklNatpis =
      SwingUtil.createReadOnlyTextField(350);
    txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa,
      txtPodklNatpis, "PODGRUPA",       "SIFRA", "NAZIV"));
    txtPodgrupa.addKeyListener(new BrowseListener(txtPodgrupa, "PODGRUPA", "SIFRA", new String[]{"NAZIV"},
	Opcije.podgrupapred ? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca} : null, application, "registar.podgrupa"));   
    
    txtOpisn = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
    txtOpisn.setDocument(new NumberDocument(6));
    txtOpisn.addFocusListener(new ProveraUnosaListener(this));
    txtOpisnNatpis= SwingUtil.createReadOnlyTextField(350);
    txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, 
      txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
    txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application));
    
    txtBar = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
    txtBar.setDocument(new StringDocument(16));
    txtBar.addFocusListener(new ProveraUnosaListener(this));
    // The browse is bound here with sklaid still at its initial value; unosIspravanDo binds it
    // again once a warehouse has been resolved.
    KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina,potvrda);
    
    // The article code and name are filled from the nomen lookup, not typed; the user enters the
    // article in txtBar.
    txtSifran= SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
    txtSifranNatpis= SwingUtil.createReadOnlyTextField(300);
    txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, 
      txtSifranNatpis, "NOMEN", "SIFRA", "NAZIV"));
    
    txtProcenat = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
    txtProcenat.setDocument(new NumberDocument(6,2));
    txtProcenat.addFocusListener(new ProveraUnosaListener(this));
    // Leaving the percentage field completes the key, so this listener runs the all-data step for
    // the record.
    txtProcenat.addFocusListener(new SviPodaciZaSifruListener(this));
    // Tab from the percentage jumps straight to the first button of the button panel.
    txtProcenat.setNextFocusableComponent(pnlButtons.getComponent(0));
  }

  protected void layoutComponents(Container aContainer) {
    // One-column grid, so each flow row below is stacked in the order added.
    JPanel panel = createGridPane(0, 1);
    JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("Skladište: ", 65));
    row.add(txtSifras);
    row.add(txtSifrasNatpis);
    panel.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Brend: ", 65));
    row.add(txtBrend);
    row.add(txtBrendNatpis);
    panel.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Grupa: ", 65));
    row.add(txtGrupa);
    row.add(txtGrupaNatpis);
    panel.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Podgrupa: ", 65));
    row.add(txtPodgrupa);
    row.add(txtPodklNatpis);
    panel.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Opis: ", 65));
    row.add(txtOpisn);
    row.add(txtOpisnNatpis);
    panel.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Artikal: ", 65));
    row.add(txtBar);
    row.add(txtSifran);
    row.add(txtSifranNatpis);
    panel.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Akcije: ", 65));
    row.add(txtProcenat);
    panel.add(row);
    
    aContainer.add(panel);
  }

  @Override
  public void onShow() {
    ArrayList<Object> params=new ArrayList<>();
    // The warehouse ID fills the single ? in SQL_LIST.
    params.add(Integer.valueOf(sklaid));
    mdlSpisak.setQuery(SQL_LIST, params);
    configureTable();
  }

  @Override
  protected void configureTable() {
    // Before any query has run the model has no columns and there is nothing to size.
    if (mdlSpisak.getColumnCount() == 0) return;
    tblSpisak.setModel(mdlSpisak);
    SwingUtil.setColumn(tblSpisak, "Brend", 30, 50, 100);
    SwingUtil.setColumn(tblSpisak, "Grupa", 30, 50, 100);
    SwingUtil.setColumn(tblSpisak, "Podgrupa", 50, 70, 100);
    SwingUtil.setColumn(tblSpisak, "Opis", 50, 110, 150);
    SwingUtil.setColumn(tblSpisak, "Sifra", 50, 70, 100);
    SwingUtil.setColumn(tblSpisak, "Artikal", 150, 200, 400);
    SwingUtil.setColumn(tblSpisak, "Akcije", 50, 70, 100);
    // The code and ID columns are kept at width 0 rather than removed, so they stay in the model
    // for onItemSelect to read by index.
    SwingUtil.setColumn(tblSpisak, "B_SIFRA", 0, 0, 0);//SKRIVENA KOLONA
    SwingUtil.setColumn(tblSpisak, "G_SIFRA", 0, 0, 0);//SKRIVENA KOLONA
    SwingUtil.setColumn(tblSpisak, "P_SIFRA", 0, 0, 0);//SKRIVENA KOLONA
    SwingUtil.setColumn(tblSpisak, "OPISN", 0, 0, 0);//SKRIVENA KOLONA
    SwingUtil.setColumn(tblSpisak, "N_SIFRA", 0, 0, 0);//SKRIVENA KOLONA
    SwingUtil.setColumn(tblSpisak, "PODGRUPAID", 0, 0, 0);//SKRIVENA KOLONA
    SwingUtil.setColumn(tblSpisak, "GRUPAID", 0, 0, 0);//SKRIVENA KOLONA
    SwingUtil.setColumn(tblSpisak, "NOMENID", 0, 0, 0);//SKRIVENA KOLONA
    super.configureTable();
  }

  @Override
  public void saEkrana() {
    // Blank or unparseable numeric input becomes 0, which the rest of the class reads as "not
    // given"; the group code is parsed as a number here even though its field accepts text.
    sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
    sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
    grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
    brend = NumberUtil.strToIntDef(txtBrend.getText().trim(), 0);
    opisn = NumberUtil.strToIntDef(txtOpisn.getText().trim(), 0);
    // The subgroup code is kept as text and resolved to podgrupaid further down.
    podgrupa = txtPodgrupa.getText().trim();
    bar = txtBar.getText().trim();
    // sifran set here is replaced a few lines below by the SIFRA of the nomen row found for the
    // bar code.
    sifran = (bar.length() <= 6 ? NumberUtil.strToIntDef(txtBar.getText().trim(), 0) : 0);
    procenat = NumberUtil.strToDoubleDef(txtProcenat.getText().trim(), 0.0D);
    CursorTableModel rs;
    if (Opcije.komtpred) {
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    }
    dodajUslov("SIFRA", sifrak);
    rs = readTab("komt");
    
    // nomenid comes from the bar code; when no article matches, the nomen lookup is empty and
    // sifran falls back to 0.
    nomenid = Procedure.nadjiNomenId(bar);
    dodajUslov("ID", nomenid);
    rs = findCol("nomen", "SIFRA");
    sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
    
    if (Opcije.grupapred) {
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    }
    dodajUslov("SIFRA", grupa);
    rs = readTab("grupa");
    // A group code with no matching row leaves grupaid at 0, the same as no group.
    grupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

    if (Opcije.podgrupapred) {
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    }
    dodajUslov("SIFRA", podgrupa);
    rs = readTab("podgrupa");
    podgrupaid= !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    
  }

    public void naEkran() {
        if (slogPronadjen) {
            txtSifras.setText(String.valueOf(sifras));
            
        }
        txtSifrak.setText(String.valueOf(sifrak));
        txtBrend.setText(String.valueOf(brend));
        txtOpisn.setText(String.valueOf(opisn));
        txtGrupa.setText(String.valueOf(grupa));
        txtPodgrupa.setText(podgrupa);
        txtSifran.setText(String.valueOf(sifran));
        txtProcenat.setText(slogPronadjen ? procenat + "" : "");
        txtProcenat.selectAll();
        
        NazivPoKljucuListener.odreagujZa(txtSifras);
        NazivPoKljucuListener.odreagujZa(txtSifrak);
        NazivPoKljucuListener.odreagujZa(txtBrend);
        NazivPoKljucuListener.odreagujZa(txtOpisn);
        NazivPoKljucuListener.odreagujZa(txtGrupa);
        NazivPoKljucuListener.odreagujZa(txtPodgrupa);
        NazivPoKljucuListener.odreagujZa(txtSifran);
    }

  public boolean unosIspravanDo(Component aControl) {
    // Leaving the warehouse field is always accepted; the warehouse is checked when focus leaves
    // any later field.
    if (aControl==txtSifras) return true; 
    saEkrana();
    String oznaka="";
    if (sifras==0) {
      SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno "
        + "unijeti.");
      SwingUtil.setFocusTo(txtSifras, true);
      return false; 
    } else {
      // The warehouse is looked up by company and code; its OZNAKA and ID are read from the same
      // row.
      dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", sifras);
      CursorTableModel rs = readTab("skla");
      boolean result = !rs.isEmpty();
      oznaka=!rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
      sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
      // A warehouse marked "C" is accepted only when Procedure.ovlascenje is 4; otherwise control
      // falls to the final else and focus returns to the warehouse field.
      if (result && (Procedure.ovlascenje==4 || (!oznaka.equalsIgnoreCase("C")))){
        // Each "aControl ==" test accepts that field as soon as every check above it has passed,
        // so checks lower down run only for fields later in the form; leaving the brand field also
        // reloads the list now that sklaid is known.
        if (aControl==txtBrend) {
          onShow();
          return true;
        }
        // brend non-zero with no name shown means the brand code does not exist.
        if (brend != 0 && txtBrendNatpis.getText().length() == 0) {
          SwingUtil.prikaziNeispravanUnos(this,
            "Ne postoji brend pod tom šifrom!");
          SwingUtil.setFocusTo(txtBrend, true);
          return false;
        }
        if (aControl==txtGrupa) {
            if (Opcije.grupapred) {
              dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", grupa);
            // Resolving grupaid here lets the following fields be checked against a group ID that
            // matches the code just entered.
            CursorTableModel rs1 = findCol("grupa", "ID");
            grupaid=!rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
            
            return true;
        }
        if (grupa != 0 && txtGrupaNatpis.getText().length() == 0) {
          SwingUtil.prikaziNeispravanUnos(this,
            "Unijeli ste pogrešnu šifru grupe!");
          SwingUtil.setFocusTo(txtGrupa, true);
          return false;
        }
        // A group needs a brand above it; for example brend 0 with grupa 12 stops here and returns
        // focus to the brand field.
        if ((brend == 0) && (grupa != 0)) {
          SwingUtil.prikaziNeispravanUnos(this, "Unesite Brend !");
          SwingUtil.setFocusTo(txtBrend, true);
          return false;
        }
        if (aControl==txtPodgrupa) {
            return true;
        }
        if (Opcije.podgrupapred) {
	  dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	}
	dodajUslov("SIFRA", podgrupa);
	// The subgroup ID is resolved here, before the checks that compare it with the group and
	// description.
	CursorTableModel rs1 = findCol("podgrupa", "ID");
	podgrupaid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
        
        if (podgrupa.length() != 0 && txtPodklNatpis.getText().length() == 0) {
          SwingUtil.prikaziNeispravanUnos(this,
            "Unijeli ste pogrešnu šifru podgrupe!");
          SwingUtil.setFocusTo(txtPodgrupa, true);
          return false;
        }
        // A subgroup needs a group: with grupa 0 and a subgroup code that resolves to an ID, the
        // user is sent back to the group field.
        if ((grupa == 0) && (podgrupaid != 0)) {
          SwingUtil.prikaziNeispravanUnos(this, "Unesite Grupu !");
          SwingUtil.setFocusTo(txtGrupa, true);
          return false;
        }
        if (aControl==txtOpisn) {
            return true;
        }
        // A description needs a resolved subgroup above it.
        if ((podgrupaid == 0) && (opisn != 0)) {
          SwingUtil.prikaziNeispravanUnos(this, "Unesite Podgrupu !");
          SwingUtil.setFocusTo(txtPodgrupa, true);
          return false;
        }
        if (aControl==txtBar) {
          // The article browse is bound again now that sklaid is known, so browsing uses the
          // selected warehouse.
          KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina,potvrda);
            return true;
        }
        // An empty bar code or "0" means no article, and nomenid keeps the value set by saEkrana.
        if (bar.length() > 0&&!bar.trim().equalsIgnoreCase("0")) {
             dodajUslov("ID", Procedure.nadjiNomenId(bar));
            CursorTableModel nomen = readTab("nomen");
            boolean result1 = !nomen.isEmpty();
            if (!result1) {
              SwingUtil.prikaziNeispravanUnos(this,
                "Neispravna šifra artikla !");
              SwingUtil.setFocusTo(txtBar, true);
              return false;
            } else {
              nomenid = result1 ? nomen.getIntAtCol("ID") : 0;
              sifran = result1 ? nomen.getIntAtCol("SIFRA") : 0;
              txtSifran.setText(result1 ? nomen.getStringAtCol("SIFRA") : "");
              txtSifranNatpis.setText(result1 ? nomen.getStringAtCol("NAZIV") : "");
            }
          
        }
        // An article key must stand alone: with an article found and any of brand, group, subgroup
        // or description also set, the entry is rejected.
        if ((nomenid != 0)&&(brend != 0 || grupa != 0 || podgrupaid != 0 || opisn != 0)) {
          SwingUtil.prikaziNeispravanUnos(this, "Neispravan unos !");
          SwingUtil.setFocusTo(txtBar, true);
          return false;
        }
        if (aControl==txtProcenat) {
          return true;
        }
       
        return true;
      } else {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru "
          + "skladišta.");
        SwingUtil.setFocusTo(txtSifras, true);
        return false;
      }
    }
  }

  @Override
  public void deletePressed(Component aKontrola) {
    // Reading first confirms that a record with the current key exists before the user is asked to
    // confirm deletion; with no record nothing happens.
    citanje();
    if (!slogPronadjen) return;
    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Komt pred "+
      "\"" + sifras + "\"");
    if (!potvrda) return;
    super.deletePressed(aKontrola);
  }

  public void printPressed(Component aKontrola) {
    // The report receives the current codes, not the resolved IDs.
    application.showFrame(new IzvjestajKomtRabatAkcije(application, brend, grupa, podgrupa, opisn, bar));
  }

  @Override
  public boolean citanje() {
    // Codes are read and the list is refreshed before the key lookup; the key conditions below
    // match those in upis and brisanje.
    saEkrana();
    onShow();
    dodajUslov("SKLAID", sklaid);
    dodajUslov("KOMTID", 0);
    dodajUslov("BREND", brend);
    dodajUslov("GRUPAID", grupaid);
    dodajUslov("PODGRUPAID", podgrupaid);
    dodajUslov("OPISN", opisn);
    dodajUslov("NOMENID", nomenid);
   
     CursorTableModel rs = readTab("komt_rabat");
    this.slogPronadjen = !rs.isEmpty() ; 
    // The stored rate is loaded only when the row exists, otherwise 0.
    procenat=slogPronadjen ? rs.getDoubleAtCol("PROCENAT"):0;
    return slogPronadjen;
  }

  /**
   * Writes a row with the same seven-column key that citanje reads and brisanje removes, with
   * PROCENAT as the only value column.
   */
  public boolean upis() {
    dodajUslov("SKLAID", sklaid);
    dodajUslov("KOMTID", 0);
    dodajUslov("BREND", brend);
    dodajUslov("GRUPAID", grupaid);
    dodajUslov("PODGRUPAID", podgrupaid);
    dodajUslov("OPISN", opisn);
    dodajUslov("NOMENID", nomenid);
    dodajUpis("PROCENAT", procenat);
    return insertTab("komt_rabat");
  }

  public boolean brisanje() {
    dodajUslov("SKLAID", sklaid);
    dodajUslov("KOMTID", 0);
    dodajUslov("BREND", brend);
    dodajUslov("GRUPAID", grupaid);
    dodajUslov("PODGRUPAID", podgrupaid);
    dodajUslov("OPISN", opisn);
    dodajUslov("NOMENID", nomenid);
    return deleteTab("komt_rabat");
  }

  @Override
  public void posleUspeleAkcije() {
    // Clearing slogPronadjen makes naEkran keep the codes but blank the percentage, ready for the
    // next entry.
    mdlSpisak.requery();
    slogPronadjen = false;
    naEkran();
    SwingUtil.setFocusTo(txtSifrak, true);
  }

  @Override
  public void onItemSelect(int red, int kolona, boolean aEditMode) {
    // Hidden columns 7–11 give the brand, group, subgroup code, description and article code; the
    // article code is put into both the article code field and the bar-code field, and saEkrana
    // then resolves IDs from them.
    txtBrend.setText(mdlSpisak.getValueAt(red, 7).toString());
    txtGrupa.setText(mdlSpisak.getValueAt(red, 8).toString());
    txtPodgrupa.setText(mdlSpisak.getValueAt(red, 9).toString());
    txtOpisn.setText(mdlSpisak.getValueAt(red, 10).toString());
    txtSifran.setText(mdlSpisak.getValueAt(red, 11).toString());
    txtBar.setText(mdlSpisak.getValueAt(red, 11).toString());
    saEkrana();
    if (aEditMode) {
      SwingUtil.setFocusTo(txtProcenat, true);
    } else SviPodaciZaSifruListener.odreagujZa(txtProcenat);
  }
}
