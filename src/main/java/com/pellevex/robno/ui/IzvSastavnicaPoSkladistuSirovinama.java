/*
 * A Swing report window that selects bill-of-materials rows (table sastav) either by a range of
 * product codes or by a product name, optionally narrowed to one phase, and prints them through a
 * report dialog. initComponents builds the inputs and the layout methods place them. Before each
 * print, unosIspravanDo calls saEkrana to copy the screen into fields, then checks the input and
 * resolves the product id. printPressed reads that shared state (sifra_od, sifra_do, nomen, faza,
 * sirovinaid) to build a parameterised query, and it can also export the rows to an xlsx file.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsxWrite;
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

public class IzvSastavnicaPoSkladistuSirovinama extends IzvjestajFrame{
	JTextField txtSifraod, txtSifrado, txtNomenklatura, txtFaza;
	JTextField txtFazaNatpis;
	JLabel					lblNomen, lblSifod, lblSifdo;	
	JRadioButton			radioSifra, radioNaziv;
	JButton 				cmd_nastavi;
	/**
	 * A code of 0 means that bound was not entered; sifra_do of 0 turns the code range filter off.
	 * fazaid is only resolved inside printPressed.
	 */
	int sklaid, sifra_od=0, sifra_do=0, faza=0, fazaid=0;
	String nomen;
	/**
	 * Id of the nomen row whose SIFRA equals sifra_od, set in unosIspravanDo, or 0 when no row
	 * matches; the phase lookups depend on it.
	 */
	int sirovinaid;
 
	private static final long serialVersionUID = 1L;
 
  /**
   * The text fields are used right after super(aApp), so they must already exist by the time it
   * returns.
   */
  public IzvSastavnicaPoSkladistuSirovinama(Application aApp) {
    super(aApp);
    this.setTitle("Izvještaj sirovina");
    txtSifraod.setText(""+sifra_od);
    txtSifrado.setText(""+sifra_do);
    
    pack();
  }
 
  @Override
  protected void initComponents() {
        
    txtSifraod = SwingUtil.createSelectAllTextField(65, true, 4);
    txtSifraod.addFocusListener(new ProveraUnosaListener(this));
    txtSifraod.setDocument(new NumberDocument(6));
    
    txtSifrado = SwingUtil.createSelectAllTextField(65, true, 4);
    txtSifrado.addFocusListener(new ProveraUnosaListener(this));
    txtSifrado.setDocument(new NumberDocument(6));
    
    txtNomenklatura = SwingUtil.createSelectAllTextField(321, true);
    txtNomenklatura.addFocusListener(new ProveraUnosaListener(this));
    txtNomenklatura.setDocument(new StringDocument(40));
    
    txtFaza = SwingUtil.createSelectAllTextField(35,true,4); 
    txtFaza.addFocusListener(new ProveraUnosaListener(this));
    txtFaza.setDocument(new NumberDocument(3));
    
    txtFazaNatpis = SwingUtil.createReadOnlyTextField(285);
        
    // Phase browsing starts unfiltered; unosIspravanDo later rebinds it so it only offers phases
    // for the current company and product.
    txtFaza.addKeyListener(new BrowseListener(txtFaza, "FAZA", "SIFRA", "OPIS", application,"proizvodnja.proiz_faza"));

    radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
    radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
    
    // Both radio buttons route to actionPerformed, so switching the mode updates which inputs are
    // visible.
    radioSifra.addActionListener(this);
    radioNaziv.addActionListener(this);
    
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    SystemOut.println("aaaaaaa**************");
    // Passing txtSifraod makes unosIspravanDo return right after reading the screen and toggling
    // visibility, so no input check runs here.
    unosIspravanDo(txtSifraod);
    if(radioSifra.isSelected())
    	SwingUtil.setFocusTo(txtSifraod, true);
    if(radioNaziv.isSelected())
    	SwingUtil.setFocusTo(txtNomenklatura, true);
  }

  @Override
  protected void layoutComponentsWest(Container aContainer) {

  }
  @Override
  protected void layoutComponentsEast(Container aContainer) {
  }

  @Override
  protected void layoutComponentsSouth(Container aContainer) {
	JPanel content=createGridPane(2,1);   
	cmd_nastavi = createButton(new IzvStampaPodatakaAction(this, "Nastavi", "IzvSastavnicaBezCijena2"));
    content.add(cmd_nastavi);
    aContainer.add(content);
  }

  @Override
  protected void layoutComponentsNorth(Container aContainer) {
    JPanel content = createGridPane(3, 1);
    JPanel content1=createBorderPane();
    JPanel row = createFlowPane();
    ArrayList<JRadioButton>rBtns = new ArrayList<JRadioButton>();
    	  rBtns.add(radioSifra);
    	  rBtns.add(radioNaziv);
    
    	  row.add(SwingUtil.createJLabel(" ", 60));
          row.add(SwingUtil.createRadioGroupPane(rBtns));
    
    	  content1.add(row, BorderLayout.NORTH);
    row = createFlowPane();
    
    lblSifod = SwingUtil.createJLabel("Šifra od:", 60);
    lblSifdo = SwingUtil.createJLabel(" do: ");
    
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
    
    content1.add(content, BorderLayout.SOUTH);
    
    aContainer.add(content1);

 }

  
  @Override
  public void saEkrana() {
    // The code bounds are read only in code mode and are 0 otherwise; text that cannot be parsed
    // also falls back to 0.
    sifra_od=radioSifra.isSelected()? NumberUtil.strToIntDef(txtSifraod.getText().trim(),0):0;
    sifra_do=radioSifra.isSelected()? NumberUtil.strToIntDef(txtSifrado.getText().trim(),0):0;
    // nomen is null when name mode is off or the field is blank, which drops the name filter from
    // the query.
    nomen=radioNaziv.isSelected()? TextUtil.nullIfEmpty(txtNomenklatura.getText().trim()):null;
    faza=NumberUtil.strToIntDef(txtFaza.getText().trim(),0);
  }
  
  public void printPressed(Component aControl, String aName, String aReport) {
	  // A failed check aborts printing; a passed one has already refreshed every shared field used
	  // below.
	  if (!unosIspravanDo(aControl))
			return;
      String orderby = "";
      if(radioSifra.isSelected()) orderby=" order by N.SIFRA";
      String izbor="";
	  // izbor is bound to the LIKE parameter exactly as typed, so it only matches a pattern if the
	  // user typed wildcards.
	  if(radioNaziv.isSelected()) {orderby=" order by PR.NAZIV";izbor=nomen;}
	  Map<String, Object> paramsMap = new HashMap<String, Object>();
	  paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
	  // Looks up the phase row for the current product id and the typed phase code. fazaid becomes
	  // 0 when none is found, which removes the phase filter.
	  dodajUslov("PROIZVODID", sirovinaid); dodajUslov("SIFRA", faza);
	  CursorTableModel rs			= findCol("faza","ID");
	  boolean result		= !rs.isEmpty();
	  fazaid 		= result ? rs.getIntAtCol("ID") : 0;
		// Parameters must follow the order the placeholders are appended: company, code range,
		// name, phase. For example, codes 100..200 with fazaid 7 give [sifra_preduzeca, 100, 200,
		// 7].
		ArrayList<java.lang.Object> params = new ArrayList<java.lang.Object>();
			params.add(Procedure.sifra_preduzeca);
			
		// The range is applied only when the upper bound is non-zero; a lower bound on its own is
		// ignored.
		if ( sifra_do != 0 ) {
			params.add(sifra_od);
			params.add(sifra_do);
		}
		  if ( nomen != null)
				params.add(izbor);
		  if ( fazaid != 0)
				params.add(fazaid);
	  // When Dodatak.leon() is true, NAZIV is built from the product, size and description names,
	  // which needs the two extra joins added below.
	  String sql= new StringBuilder(
			  "SELECT S.*,PR.BAR_KOD,")
			  .append(Dodatak.leon()?"CONCAT(PR.NAZIV, ' ', V.NAZIV, ' ', OP.NAZIV)":"(PR.NAZIV)")
			  .append(" NAZIV,PR.JM,(N.NAZIV)PROIZNAZ,(N.JM)PROIZJM,")
			  .append(" (F.OPIS)FAZANAZIV,(N.SIFRA)PROIZVOD,(F.SIFRA)FAZA,(PR.SIFRA)SIFRAN ")
			  .append(" FROM sastav AS S ")
			  .append(" LEFT OUTER JOIN faza AS F ON S.FAZAID = F.ID ")
			  .append(" LEFT OUTER JOIN nomen AS N ON S.NOMENID = N.ID ")
			  .append(" LEFT OUTER JOIN nomen AS PR ON S.PROIZVODID = PR.ID ")
			  .append(Dodatak.leon() ?
					  " LEFT OUTER JOIN velicina as V ON V.SIFRA=PR.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=PR.OPISN ":"")
			  .append(" where S.SIFRAP= ? ")
	  .append((sifra_do != 0) ? " and PR.SIFRA BETWEEN ? AND ? ":"")
	  .append((nomen != null) ? " and PR.NAZIV LIKE ? ":"")
	  .append((fazaid != 0) ? " and S.FAZAID = ? ":"")
	  .append(orderby).toString();			
	  CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);
	  StampaDialog sd=new StampaDialog(application.getMainFrame(), aReport, "Sirovine", ctm);
		// Cancelling the dialog ends here, so neither the report nor the xlsx export runs.
		if(!sd.execute())return;
		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
		new PokreniReport(aReport, ctm, paramsMap, application,sd.naStampac,sd.stampacOpciono);
		// The export query reuses the same params list, so its filter clauses must keep the same
		// order. It sorts by product code and then row number, and writes the file relative to the
		// working directory.
		if(Dodatak.piramida()) {
			 sql= new StringBuilder(
				  "SELECT  S.SIFRAP,(PR.SIFRA)PROIZVOD,(PR.NAZIV)PROIZNAZ,(PR.JM)PROIZJM,"
				  + "(F.SIFRA)VARIJANTA, S.RBR,(N.SIFRA)SIFRAM,N.NAZIV MATERIJAL,N.JM,S.KOL FROM sastav AS S "
				  + " LEFT OUTER JOIN faza AS F ON S.FAZAID = F.ID "
				  + " LEFT OUTER JOIN nomen AS N ON S.NOMENID = N.ID "
				  + " LEFT OUTER JOIN nomen AS PR ON S.PROIZVODID = PR.ID "
				  + " where S.SIFRAP= ? ")
		  .append((sifra_do != 0) ? " and PR.SIFRA BETWEEN ? AND ? ":"")
		  .append((nomen != null) ? " and PR.NAZIV LIKE ? ":"")
		  .append((fazaid != 0) ? " and S.FAZAID = ? ":"")
		  .append(" order by PR.SIFRA,S.RBR ").toString();			
		  ctm = DataCollector.vratiKursorZa(sql, params);
			XlsxWrite.Write(ctm, "./sastavnica.xlsx");
		}
}
@Override
  public boolean unosIspravanDo(Component aControl) {
    // Reads the screen first, so every branch below works on the current values.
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
	   
	      // Leaving either code field is always accepted; the range is checked when focus leaves
	      // another control.
	      if (aControl == txtSifraod ) {
	      return true;
	    } 
	      if (aControl == txtSifrado) {
	      return true;
	    } 
	      // In name mode no further check runs and the input is accepted.
	      if (radioNaziv.isSelected()) {
	    	  if (aControl == txtNomenklatura) {
		      return true;
		    } return true;
	      }
	    // With equal codes (a single product, or both 0), leaving the phase field rebinds phase
	    // browsing to the company and the current sirovinaid. It then accepts without the lookups
	    // below.
	    if (sifra_od == sifra_do && aControl == txtFaza)
	    {
	    	BrowseListener.razvezi(txtFaza);
	    	 BrowseListener.povezi(txtFaza, "FAZA", "SIFRA", new String[]{"OPIS"}, new Object[]{"WHERE SIFRAP=",String.valueOf(Procedure.sifra_preduzeca)+" AND PROIZVODID="+sirovinaid}, application,"registar.artikli");
		    if(radioSifra.isSelected()){
		    	if (sifra_od > 0 && sifra_do == 0) {SwingUtil.prikaziNeispravanUnos(this, 
		          "Unesite krajnju šifru artikla SIFRA SELEKTOVANA !");SwingUtil.setFocusTo(txtSifrado,
		          true);return false;}return true;
		    	} return true;
	    } 
	    
		    // An inverted range such as 300..200 is rejected, and focus returns to the first code.
		    if (sifra_od > sifra_do) 
		    {
		      SwingUtil.prikaziNeispravanUnos(this, "Prva sifra ne moze biti veca od druge !");
		      SwingUtil.setFocusTo(txtSifraod, true); return false;
		    } 
		    // Finds the product by sifra_od, also filtered by company when Opcije.nomenpred is
		    // set. sirovinaid becomes 0 if nothing matches.
		    if(Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		    dodajUslov("SIFRA", sifra_od); 
		    CursorTableModel rs	= readTab("nomen");
		    	boolean result			= !rs.isEmpty();
		    sirovinaid 		= result ? rs.getIntAtCol("ID") : 0;
		    SystemOut.println("Sirovinaid: " + sirovinaid);
		    // A range covering several products cannot use a per-product phase, so the phase is
		    // cleared and focus moves to the continue button.
		    if(sifra_od != sifra_do) {
		    	faza=0;txtFaza.setText("");
		    	SwingUtil.setFocusTo(cmd_nastavi,true);
		    	return true;
		    }
		    // For a single product with a phase code, shows that phase's OPIS, or clears the label
		    // when no row matches.
		    if (faza != 0)
		    {
		      dodajUslov("PROIZVODID", sirovinaid); dodajUslov("SIFRA", faza);
		      rs = findCol("faza","OPIS");
		      result = !rs.isEmpty();
		      txtFazaNatpis.setText(result ? rs.getStringAtCol("OPIS") : ""); 
		      return true;
		    }
		      return true;
	}
}
