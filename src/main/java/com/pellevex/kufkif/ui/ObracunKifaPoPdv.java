/*
 * Builds a report window that takes an optional warehouse code and a date range, checks them, and
 * runs a VAT summary query over kif rows. initComponents and the layoutComponents methods build
 * the form. saEkrana copies the field text into sifras, datumOd and datumDo, and unosIspravanDo
 * checks those values in screen order and resolves sifras to the skla ID kept in sklaid.
 * printPressed runs that check, shows StampaDialog and, if it is confirmed, hands a parameterised
 * SQL string, its positional values and the report parameters to PokreniReport.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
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
 * Izvjestaj "Obracun PDV-a po KIF-u".
 */
public class ObracunKifaPoPdv extends IzvjestajFrame
{	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifras, txtSifrasNatpis, txtDatumOd, txtDatumDo;

	/**
	 * Database ID of the warehouse found in skla for the entered code, bound to the S.ID
	 * placeholder; it is 0 when no row matched.
	 */
	private int sklaid = 0;
	/**
	 * Warehouse code as typed, with 0 as the fallback given to strToIntDef; 0 means no warehouse
	 * filter, so the S.ID condition and its parameter are both left out.
	 */
	private int sifras = 0;
	/**
	 * Both dates are filled by saEkrana, and null is treated as not entered.
	 */
	private Date datumOd = null;
	private Date datumDo = null;

	public ObracunKifaPoPdv(Application aApp)
	{
		super(aApp);
		setTitle("Izvjestaji KIF-a");
		pack();
	}


	public ObracunKifaPoPdv(Application aApp, String aVrsta)
	{
		super(aApp);
		setTitle("Obracun KIF-a");
		pack();
	}

	/**
     * Kreira komponente.
     */
    protected void initComponents()
    {	// Sifra skladista.
    	txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
    	txtSifras.addFocusListener(new ProveraUnosaListener(this));
    	txtSifras.setDocument(new NumberDocument(3));
    	txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
    	// unosIspravanDo treats a nonzero code with an empty txtSifrasNatpis as an unknown
    	// warehouse, so validation depends on this listener looking up NAZIV by SIFRA in skla.
    	txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "skla", "SIFRA", "NAZIV"));
    	txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
    
    	// Datum od.
    	txtDatumOd = SwingUtil.createSelectAllTextField(72, true);
    	txtDatumOd.setDocument(new DateDocument());
    	txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

    	// Datum do.
    	txtDatumDo = SwingUtil.createSelectAllTextField(72, true);
    	txtDatumDo.setDocument(new DateDocument());
    	txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    }

    /**
     * Smjesta komponente u panel na zadatoj poziciji.
     */
    protected void layoutComponentsWest(Container aContainer)
    {	JPanel content = createGridPane(2, 1);
    	JPanel row = createFlowPane();
    	row.add(SwingUtil.createJLabel("Skladi\u0161te:", 92));
    	row.add(txtSifras);
    	row.add(txtSifrasNatpis);
    	content.add(row);

    	row = createFlowPane();
    	row.add(SwingUtil.createJLabel("Datum od:", 92));
    	row.add(txtDatumOd);
    	row.add(SwingUtil.createJLabel("do :"));
    	row.add(txtDatumDo);
    	content.add(row);
    	
    	aContainer.add(content);
    }

    /**
     * Ne prikazuje nista.
     */
    protected void layoutComponentsNorth(Container aContainer) { }

    /**
     * Ne prikazuje nista.
     */
    protected void layoutComponentsSouth(Container aContainer) { }

    /**
     * Smjesta dugmice u panel na zadatoj poziciji.
     */
    protected void layoutComponentsEast(Container aContainer)
    {	JPanel content = createGridPane(1, 1);
    	// The report name given here is the aReport that printPressed compares with "ObracunKif1"
    	// to choose the group by column.
    	content.add(createButton(new IzvStampaPodatakaAction(this, "Obra\u010dun PDV-a po KIF-u", "ObracunKif1")));
    	aContainer.add(content);
    }  

    public void printPressed(Component aControl, String aName, String aReport)
    {	SystemOut.println("PRINT !");
    	// Validation reads the screen through saEkrana, so the fields used below hold current
    	// values only if this runs first.
    	if(!unosIspravanDo(aControl))
    		return;
    	SystemOut.println("PRINT OK");
   
       	String orderBy = " ";
    	// sklaid is resolved again just before the query, from the company code and the warehouse
    	// code, so it matches what is on screen now.
    	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    	dodajUslov("SIFRA", sifras);
    	CursorTableModel rs = readTab("skla");
    	boolean result = !rs.isEmpty();
    	sklaid  = result? //prosledjuje se u select
    					 rs.getIntAtCol("ID")
    					: 0;
    	
    	Map<String, Object> paramsMap = new HashMap<String, Object>();
    	paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

    	// If execute returns false, nothing runs, and the title chosen in the dialog is only read
    	// after confirmation.
    	StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
    	if(sd.execute())
    	{ paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
    	  ArrayList<Object> params = new ArrayList<Object>();
          params.add(Procedure.sifra_preduzeca);      
          // Values are positional and must match the placeholders in order: company code, then
          // S.ID only when sifras is nonzero, then the two dates.
          if (sifras != 0)
          {
    		 params.add(new Integer(sklaid));//sifra skladista
    	  }  
          
    	  // The dates are converted to java.sql.Date for binding to the between clause; this
    	  // dereferences both fields, so they must be non-null here.
    	  params.add(new java.sql.Date(datumOd.getTime()));//datum
    	  params.add(new java.sql.Date(datumDo.getTime()));//datum
    	  
    	  // For "ObracunKif1" the rows are grouped by company code; otherwise orderBy stays a
    	  // single space.
    	  if (aReport.equalsIgnoreCase("ObracunKif1"))
    		 orderBy = "KI.SIFRAP ";  

    	  // Each column is sum(IF(condition, x, x-x)); for a non-null x, x-x is zero, so a row
    	  // adds to a column only when its condition holds. For example, a row with VRSTA 'IF',
    	  // GOTOVINA blank, IZ_INTERNA 0, OSNOVICA 100 and PDV 17 adds 100 to OSNOVICAIF and 17 to
    	  // PDVIF, and 0 to the IN columns. The left joins keep kif rows that have no partner or
    	  // warehouse. For those rows ENTITET is NULL, so the RF columns also accept KOMTID=0.
    	  String sql = "select KI.VRSTA,KI.GOTOVINA," +
    	  "sum(IF(KI.VRSTA='IF' AND KI.GOTOVINA=' ' AND KI.IZ_INTERNA=0,KI.OSNOVICA,KI.OSNOVICA-KI.OSNOVICA))OSNOVICAIF," +
    	  "sum(IF(KI.VRSTA='IF' AND KI.GOTOVINA=' ' AND KI.IZ_INTERNA=0,KI.PDV,KI.PDV-KI.PDV))PDVIF," +
    	  "sum(IF(KI.VRSTA='IF' AND KI.GOTOVINA=' ' AND KI.IZ_INTERNA<>0,KI.OSNOVICA,KI.OSNOVICA-KI.OSNOVICA))OSNOVICAIN," +
    	  "sum(IF(KI.VRSTA='IF' AND KI.GOTOVINA=' ' AND KI.IZ_INTERNA<>0,KI.PDV,KI.PDV-KI.PDV))PDVIN," +
    	  "sum(IF(KI.VRSTA='IF' AND KI.GOTOVINA='G',KI.OSNOVICANE,KI.OSNOVICANE-KI.OSNOVICANE))OSNOVICAG," +
    	  "sum(IF(KI.VRSTA='IF' AND KI.GOTOVINA='G',KI.PDV_NE,KI.PDV_NE-KI.PDV_NE))PDVG," +
    	  "sum(IF(KI.VRSTA='KA',KI.OSNOVICA,KI.OSNOVICA-KI.OSNOVICA))OSNOVICAKA,sum(IF(KI.VRSTA='KA',KI.PDV,KI.PDV-KI.PDV))PDVKA," +
    	  "sum(IF(K.ENTITET<>'INO' OR KI.KOMTID=0,KI.OSNOVICA,KI.OSNOVICA-KI.OSNOVICA))OSNOVICARF,sum(IF(K.ENTITET<>'INO' OR KI.KOMTID=0,KI.PDV,KI.PDV-KI.PDV))PDVRF," +
    	  "sum(IF(K.ENTITET='INO',KI.OSNOVICA,KI.OSNOVICA-KI.OSNOVICA))OSNOVICAST,sum(IF(K.ENTITET='INO',KI.PDV,KI.PDV-KI.PDV))PDVST," +
    	  "sum(IF(K.ENTITET='FBH',KI.OSNOVICANE,KI.OSNOVICANE-KI.OSNOVICANE))OSNOVNEFB,sum(IF(K.ENTITET='FBH',KI.PDV_NE,KI.PDV_NE-KI.PDV_NE))PDV_NEFB," +
    	  "sum(IF(K.ENTITET='RS',KI.OSNOVICANE,KI.OSNOVICANE-KI.OSNOVICANE))OSNOVNERS,sum(IF(K.ENTITET='RS',KI.PDV_NE,KI.PDV_NE-KI.PDV_NE))PDV_NERS," +
    	  "sum(IF(K.ENTITET='BD',KI.OSNOVICANE,KI.OSNOVICANE-KI.OSNOVICANE))OSNOVNEBD,sum(IF(K.ENTITET='BD',KI.PDV_NE,KI.PDV_NE-KI.PDV_NE))PDV_NEBD " +
    	  "from kif as KI " +
    	  " LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID " +
    	  "where KI.SIFRAP = ? " + (sifras != 0 ? " and S.ID = ? " : "") +
    	  " AND KI.DATUM between ? and ? " + " group by  " + orderBy;

          // The printer choice and its option come from the confirmed dialog.
          new PokreniReport(aReport, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
    	}	
    }
    
    
    /**
     * This must run before any check or query reads sifras, datumOd or datumDo.
     */
    public void saEkrana()//upisani podaci iz komponenti u attribute forme
    {   sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
    	datumOd = Util.strToDate(txtDatumOd.getText().trim());
    	datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

	/**
     * Vraca true ako je korisnik spreman da preda fokus neposredno
     * prethodnoj komponenti sa zadatom, a false ako je ostao unos.
     */
    public boolean unosIspravanDo(Component aControl)
    {	if (aControl == txtSifras)
   		return true;
    	// Leaving the warehouse field returns early above, because no field comes before it.
    	saEkrana();
    	// A nonzero code whose name field is still empty was not found, so the user must correct
    	// it before going on.
    	if (sifras != 0 && txtSifrasNatpis.getText().length() == 0)
    	{	SwingUtil.prikaziNeispravanUnos(this, "\u0160ifru skladi\u0161ta je neophodno unijeti.");
    		SwingUtil.setFocusTo(txtSifras, true);
    		return false;
    	}
    		
    	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    	dodajUslov("SIFRA", sifras);
    	CursorTableModel rs = readTab("skla");
    	boolean result = !rs.isEmpty();
    	sklaid  = result? //prosledjuje se u select
    	                  rs.getIntAtCol("ID")
    		             : 0;

    	// When focus leaves the start date, only the warehouse has to be valid, so the date checks
    	// are skipped.
    	if (aControl == txtDatumOd)
    	   	return true;
    	if (datumOd == null)
    	{	SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
    		SwingUtil.setFocusTo(txtDatumOd, true);
    		return false;
    	}

    	if (aControl == txtDatumDo)
        	return true;
    	if (datumDo == null)
    	{	SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
    		SwingUtil.setFocusTo(txtDatumDo, true);
    		return false;
    	}

    	// after is strict, so equal dates pass. For example, a start on the 10th and an end on the
    	// 5th fail, and focus returns to the start date.
    	if (datumOd.after(datumDo))
    	{	SwingUtil.prikaziNeispravanUnos(this, "Po\u010detni datum mora biti manji od krajnjeg datuma.");
    		SwingUtil.setFocusTo(txtDatumOd, true);
    		return false;
    	}
    	
    	return true;
    }
        
}
