/*
 * Builds a bill-of-materials report for products in a code range or with a name prefix, and can
 * narrow it to one production phase. saEkrana reads the screen into fields, and unosIspravanDo
 * calls it first on every check. That check also shows the inputs for the chosen mode, resolves
 * the product ID and fills in the phase description. printPressed validates again, turns the phase
 * code into a phase ID and builds a query that walks components up to five levels deep. It
 * previews the result in a print dialog and, if the user confirms, runs the report from a second
 * cursor.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvSastavnicaPoSkladistuPoluproizvod extends IzvjestajFrame{

  private static final long serialVersionUID = 1L;
  
  JTextField txtSifraod;
  JTextField txtSifrado;
  JTextField txtNomenklatura;
  JTextField txtFaza;
  JTextField txtFazaNatpis;
  JLabel              lblNomen;
  JLabel              lblSifod;
  JLabel              lblSifdo;
  
  JRadioButton        radioSifra;
  JRadioButton        radioNaziv;
  
  JButton cmd_nastavi;
  
  int sklaid;

  /**
   * Filters read from the screen by saEkrana; a sifra_do of 0 or a null nomen leaves that filter
   * out of the query.
   */
  int sifra_od;
  int sifra_do;
  /**
   * Phase code as typed; printPressed maps it to fazaid.
   */
  int faza;
  /**
   * ID of the matching faza row, resolved in printPressed; 0 leaves the phase condition out of the
   * query.
   */
  int fazaid;
  String nomen;
  /**
   * ID of the nomen row found by sifra_od, or 0 when none is found; set in unosIspravanDo and used
   * to narrow the phase lookups.
   */
  int proizvodid; 
  
  /**
   * Opens the form preset to one product code and phase. The unosIspravanDo call reads inputs, so
   * super must already have built them. Given txtSifraod, it only reads the screen, shows the
   * code-range inputs and returns. proizvodid is not resolved here and stays 0 until a later check
   * reaches the nomen lookup.
   */
  public IzvSastavnicaPoSkladistuPoluproizvod(Application application, int proizvod, int faza) {
    super(application);
    setTitle("Normativ repromaterijala sa cijenama/SASTAVNICA");
    unosIspravanDo(txtSifraod);
    
    // The fields are set directly as well as written to the text boxes, because the screen was
    // read while it was still empty.
    this.sifra_od=proizvod;
    this.sifra_do=proizvod;
    this.faza=faza;
    
    txtSifraod.setText( sifra_od+"" );
    txtSifrado.setText( sifra_do+"" );
    txtFaza.setText( faza+"" );

    pack();
  }

  
  @Override
  protected void initComponents() {
    // The code fields take up to 6 digits, the phase field 3 and the name field 40 characters, and
    // each has a ProveraUnosaListener as its focus listener.
    txtSifraod=SwingUtil.createSelectAllTextField(65, true, 4);
    txtSifraod.addFocusListener(new ProveraUnosaListener(this));
    txtSifraod.setDocument(new NumberDocument(6));
    
    txtSifrado=SwingUtil.createSelectAllTextField(65, true, 4);
    txtSifrado.addFocusListener(new ProveraUnosaListener(this));
    txtSifrado.setDocument(new NumberDocument(6));
    
    txtNomenklatura=SwingUtil.createSelectAllTextField(333-12, true);
    txtNomenklatura.addFocusListener(new ProveraUnosaListener(this));
    txtNomenklatura.setDocument(new StringDocument(40));
    
   txtFaza=SwingUtil.createSelectAllTextField(35, true,4);
   txtFaza.addFocusListener(new ProveraUnosaListener(this));
   txtFaza.setDocument(new NumberDocument(3));
   // Read-only box that unosIspravanDo fills with the description of the entered phase.
   txtFazaNatpis=SwingUtil.createReadOnlyTextField(312-27);
   // Phase lookup on key press; unosIspravanDo later detaches it and binds it again with a company
   // and product filter.
   txtFaza.addKeyListener(new BrowseListener(txtFaza, "FAZA", "SIFRA", "OPIS", application, "proizvodnja.proiz_faza"));
   
    radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
    radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
    
    // Both radio buttons route to actionPerformed, so switching mode updates visibility and focus.
    radioSifra.addActionListener(this);
    radioNaziv.addActionListener(this);
  }
  
  /**
   * Passing txtSifraod makes unosIspravanDo only read the screen and swap the visible inputs,
   * since that control returns before any lookup. Focus then moves to the first input of the
   * selected mode.
   */
  public void actionPerformed(ActionEvent e) {
    SystemOut.println("aaaaaaa**************");
   unosIspravanDo(txtSifraod);
   
    if (radioSifra.isSelected()) {
   
      SwingUtil.setFocusTo(txtSifraod,true);
    }

    if (radioNaziv.isSelected()) {

      SwingUtil.setFocusTo(txtNomenklatura,true);
    }
  }

  @Override
  protected void layoutComponentsEast(Container container) {
  }

  @Override
  protected void layoutComponentsNorth(Container container) {
    JPanel content, row;
    // The radio row sits on top and the three input rows (code range, name, phase) are stacked in
    // a grid below it. Only one of the first two rows is visible at a time, as set by
    // unosIspravanDo.
    content=createGridPane(3, 1);
    JPanel content1=createBorderPane();
    ArrayList<JRadioButton> rBtns =new ArrayList<JRadioButton>();
    row=createFlowPane();
    
    rBtns.add(radioSifra);
    rBtns.add(radioNaziv); 
    row.add(SwingUtil.createJLabel(" ", 60));
    row.add(SwingUtil.createRadioGroupPane(rBtns));
    content1.add(row,BorderLayout.NORTH);
    
    row=createFlowPane();
    lblSifod=SwingUtil.createJLabel("Šifra od:",60);
    lblSifdo=SwingUtil.createJLabel(" do: ");
    row.add(lblSifod);
    row.add(txtSifraod);
    row.add(lblSifdo);
    row.add(txtSifrado);
    content.add(row);
    
    row=createFlowPane();
    lblNomen = SwingUtil.createJLabel("Naziv:", 60);
    row.add(lblNomen);
    row.add(txtNomenklatura);
    content.add(row);
    
    row=createFlowPane();
    row.add(SwingUtil.createJLabel("Faza:", 60));
    row.add(txtFaza);
    row.add(txtFazaNatpis);
    content.add(row);
    
    content1.add(content,BorderLayout.SOUTH);
    container.add(content1);
  }
  
  @Override
  protected void layoutComponentsSouth(Container container) {
    JPanel content;
    
    content=createGridPane(1,1);
    cmd_nastavi=createButton(new IzvStampaPodatakaAction(this, "Nastavi", "IzvSastavnicaSaPodsirovinamaPASS"));
    content.add(cmd_nastavi);
    container.add(content);
    
  }

  @Override
  protected void layoutComponentsWest(Container container) {
  }

  @Override
  public void saEkrana() {
    // Empty or non-numeric text becomes 0. A 0 in sifra_do means no code range in the report; the
    // range is kept only in "Po šifri" mode.
    sifra_od=radioSifra.isSelected()? NumberUtil.strToIntDef( txtSifraod.getText().trim(), 0 ):0;
    sifra_do=radioSifra.isSelected()? NumberUtil.strToIntDef( txtSifrado.getText().trim(), 0 ):0;
    // nomen is null outside "Po nazivu" mode, and printPressed drops the LIKE condition when it is
    // null.
    nomen=radioNaziv.isSelected() ? TextUtil.nullIfEmpty( txtNomenklatura.getText().trim() ) : null;
    // The phase code is read in both modes.
    faza=NumberUtil.strToIntDef( txtFaza.getText().trim(), 0 );
  }

  public void printPressed(Component control, String name, String report){
    
    // Stops before any query when the check of the triggering control fails, for example a start
    // code above the end code when the control is txtFaza.
    if (!unosIspravanDo(control))
      return;
    
    String orderby="";     
    // The sort keys follow the mode: codes or names of the product, the component and the
    // sub-component.
    if (radioSifra.isSelected()) {
      orderby=" order by N.SIFRA, NP.SIFRA, NP1.SIFRA";
    }
    if (radioNaziv.isSelected()) {
      orderby=" order by N.NAZIV, NP.NAZIV, NP1.NAZIV";
    }
    
    Map<String, Object> paramsMap=new HashMap<String, Object>();
    paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
    
    // Looks up the phase row for the current proizvodid and the typed phase code. When nothing
    // matches, fazaid is 0 and the phase condition is left out, so an unmatched phase prints every
    // phase rather than none.
    dodajUslov("PROIZVODID",proizvodid);
    dodajUslov("SIFRA",faza);
    CursorTableModel rs=findCol("faza", "ID");
    boolean result=!rs.isEmpty();
    fazaid=result? rs.getIntAtCol("ID"):0;   
        
    ArrayList<Object> params=new ArrayList<Object>();
    params.add(Procedure.sifra_preduzeca);
    // Parameters must follow the placeholder order: company, then the code range, then the name,
    // then the phase.
    // Each is added under the same test that adds its placeholder to sql below, so the counts
    // always match.
    if (sifra_do!=0) {
    	params.add(sifra_od);
    	params.add(sifra_do);
    }
    if (nomen!=null)
    	params.add(nomen+"%");
    if (fazaid!=0)
    	params.add(fazaid);
    
    // Example: codes 100 to 200, no name and fazaid 7 give params [company, 100, 200, 7] against
    // S.SIFRAP=? AND N.SIFRA BETWEEN ? AND ? AND S.FAZAID = ?. Each sastav/nomen join pair steps
    // one level down the composition, to five levels. Because the joins are LEFT OUTER, items
    // without components still yield rows with null deeper columns, and COALESCE turns missing
    // names and units into empty strings.
    String sql="SELECT S.RBR, N.SIFRA AS PROIZVOD, N.NAZIV AS PROIZVOD_NAZIV, N.KATBROJ AS KAT, N.FAB_BROJ AS FAB," +
               "NP.KATBROJ AS KATALOSKI,NP.FAB_BROJ AS FABRICKI,S.KALO AS KALO_PROIZ, SP.KALO AS KALO_SIROVINA, N.JM AS PROIZJM, " +
               "F.SIFRA AS FAZA_SIFRA, F.OPIS AS FAZA, "+
               "NP.SIFRA AS SIROVINA, NP.NAZIV AS SIROVINA_NAZIV, NP.JM AS SIROVINA_JM, " +
               "NP1.KATBROJ AS KATALOSKI_SIROVINA,NP1.FAB_BROJ AS FABRICKI_SIROVINA, S.KOL AS SIROVINA_KOL, S.OPIS AS SIROVINA_OPIS, " +
               "NP1.SIFRA AS PODSIROVINA, COALESCE(NP1.NAZIV,'') AS PODSIROVINA_NAZIV, COALESCE(NP1.JM,'') JPODSIROVINA_JM, SP.KOL AS PODSIROVINA_KOM," +
               "NP2.SIFRA AS PODSIROVINA2,SP1.KALO AS KALO2,NP2.FAB_BROJ AS FAB_BR2, NP2.KATBROJ AS KATBROJ2,COALESCE(NP2.NAZIV, '') AS PODSIROVINA_NAZIV2, COALESCE(NP2.JM, '') JPODSIROVINA_JM2,SP1.KOL AS PODSIROVINA_KOM2, " +
               "NP3.SIFRA AS PODSIROVINA3,SP2.KALO AS KALO3,NP3.FAB_BROJ AS FAB_BR3, NP3.KATBROJ AS KATBROJ3,COALESCE(NP3.NAZIV, '') AS PODSIROVINA_NAZIV3, COALESCE(NP3.JM, '') JPODSIROVINA_JM3,SP2.KOL AS PODSIROVINA_KOM3, " +
               "NP4.SIFRA AS PODSIROVINA4,SP3.KALO AS KALO4,NP4.FAB_BROJ AS FAB_BR4, NP4.KATBROJ AS KATBROJ4,COALESCE(NP4.NAZIV, '') AS PODSIROVINA_NAZIV4," +
               "COALESCE(NP4.JM, '') JPODSIROVINA_JM4,SP3.KOL AS PODSIROVINA_KOM4,  " +
               "NP5.SIFRA AS PODSIROVINA5,SP4.KALO AS KALO5,NP5.FAB_BROJ AS FAB_BR5, NP5.KATBROJ AS KATBROJ5,COALESCE(NP5.NAZIV, '') AS PODSIROVINA_NAZIV5,COALESCE(NP5.JM, '') JPODSIROVINA_JM5,SP4.KOL AS PODSIROVINA_KOM5 "+
               "FROM nomen AS N LEFT OUTER JOIN sastav AS S ON N.ID=S.PROIZVODID " +
               "LEFT OUTER JOIN faza AS F ON F.ID=S.FAZAID "+
               "LEFT OUTER JOIN nomen AS NP ON NP.ID=S.NOMENID " +
               "LEFT OUTER JOIN sastav AS SP ON NP.ID=SP.PROIZVODID "+
               "LEFT OUTER JOIN nomen AS NP1 ON NP1.ID=SP.NOMENID "+
               "LEFT OUTER JOIN sastav AS SP1 ON NP1.ID = SP1.PROIZVODID "+
               "LEFT OUTER JOIN nomen AS NP2 ON NP2.ID = SP1.NOMENID "+
               "LEFT OUTER JOIN sastav AS SP2 ON NP2.ID = SP2.PROIZVODID  "+ 
               "LEFT OUTER JOIN nomen AS NP3 ON NP3.ID = SP2.NOMENID  "+ 
               "LEFT OUTER JOIN sastav AS SP3 ON NP3.ID = SP3.PROIZVODID "+
               "LEFT OUTER JOIN nomen AS NP4 ON NP4.ID = SP3.NOMENID  "+ 
               "LEFT OUTER JOIN sastav AS SP4 ON NP4.ID = SP4.PROIZVODID "+
               "LEFT OUTER JOIN nomen AS NP5 ON NP5.ID = SP4.NOMENID "+
               "where S.SIFRAP= ?  "+
                (sifra_do!=0 ? "AND  N.SIFRA BETWEEN ? AND ? " : "")+
                (nomen!=null ? "AND N.NAZIV LIKE ? " : "")+
                (fazaid!=0 ? " AND S.FAZAID = ? " : "")+
               "group by N.ID, NP.ID, NP1.ID "+orderby;
    
    // This cursor only feeds the preview in the dialog.
    CursorTableModel ctm=DataCollector.vratiKursorZa(sql,  params);
    
    StampaDialog sd=new StampaDialog(application.getMainFrame(), report, "Sastavnica", ctm);
    // Printing happens only when the dialog is confirmed; its title goes into the report
    // parameters next to the company name.
    if (sd.execute()) {
      paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
      // The report gets a second cursor from the same sql and params rather than ctm.
      new PokreniReport(report, DataCollector.vratiKursorZa(sql,  params), paramsMap, application, sd.naStampac, sd.stampacOpciono);
    }
  }
  
  /**
   * Returns false only for the phase field when the code range is incomplete or reversed. Every
   * call first reads the screen and sets visibility by mode. The two code fields then return at
   * once, and any other control goes on to resolve proizvodid and the phase text.
   */
  public boolean unosIspravanDo(Component control) {
    
	saEkrana();
	
    if(radioSifra.isSelected()){
    	txtNomenklatura.setVisible(false);  
        lblNomen.setVisible(false);
        txtSifraod.setVisible(true);  
        txtSifrado.setVisible(true);
        lblSifod.setVisible(true); 
        lblSifdo.setVisible(true);
    } else {
    	txtSifraod.setVisible(false);  
        txtSifrado.setVisible(false);
        lblSifod.setVisible(false); 
        lblSifdo.setVisible(false);
    	txtNomenklatura.setVisible(true);  
        lblNomen.setVisible(true);	
    }
    
    
    
    if (control==txtSifraod) {
      return true;
    }
    if (control==txtSifrado) {
    	return true;
      
    }
    if (control==txtFaza) {
      
     // The phase lookup is detached and bound again with a filter on company and proizvodid, so
     // its list follows the product found most recently.
     BrowseListener.razvezi(txtFaza);
     BrowseListener.povezi(txtFaza, "FAZA", "SIFRA", new String [] {"OPIS"}, new Object[] {"WHERE SIFRAP=", Procedure.sifra_preduzeca+" AND PROIZVODID="+proizvodid}, application, "registar.artikli");
     
     // Example: from 150 to 0 asks for the end code, and from 200 to 100 reports a reversed range.
     // In name mode both codes are 0 and pass.
     if(sifra_od>0 && sifra_do==0) {
          SwingUtil.prikaziNeispravanUnos(this,"Unesite krajnju šifru artikla !");
          SwingUtil.setFocusTo(txtSifrado,true);
          return false;
        }
        if(sifra_od>sifra_do) {
          
          SwingUtil.prikaziNeispravanUnos(this,"Prva sifra ne moze biti veca od druge !");
          SwingUtil.setFocusTo(txtSifraod,true);
          return false;
          }
      return true;
    }
    
    // The product is looked up by the start code, within the current company only when
    // Opcije.nomenpred is set; no row gives proizvodid 0.
    if (Opcije.nomenpred)
      dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    dodajUslov("SIFRA",sifra_od); 
    CursorTableModel rs=readTab("nomen");
    boolean result=!rs.isEmpty();
    proizvodid=result? rs.getIntAtCol("ID"):0;
    
        
   SystemOut.println("Proizvodid: "+proizvodid);
   
   // A range of several products has no single phase, so the phase is cleared and focus goes to
   // the Nastavi button. In name mode both codes are 0, so this branch is skipped and the phase
   // stays.
   if (sifra_od!=sifra_do) {
    faza=0;
    txtFaza.setText("");
    
    SwingUtil.setFocusTo(cmd_nastavi, true);
    return true;
   }
   
   
   
   // For a single product, shows the description of its typed phase, or clears the box when no
   // phase matches.
   if(faza!=0) {
   dodajUslov("PROIZVODID",proizvodid);
   dodajUslov("SIFRA",faza);
   rs=findCol("faza", "OPIS");	// ne bi bilo lose da je i sifra faze u vezi
   result=!rs.isEmpty();
   txtFazaNatpis.setText(result? rs.getStringAtCol("OPIS"):"");  
   }

    
    return true;
  }
}
