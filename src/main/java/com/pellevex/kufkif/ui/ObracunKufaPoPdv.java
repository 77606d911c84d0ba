/*
 * Builds the input-purchase counterpart of the kif report: a window that takes an optional
 * warehouse code and a date range, checks them, and runs a VAT summary over kuf rows. saEkrana
 * copies the field text into the form's fields, and unosIspravanDo validates them in screen order
 * and resolves the warehouse code to the skla ID in sklaid. printPressed validates, confirms
 * through StampaDialog and passes the SQL, its positional values and the report parameters to
 * PokreniReport. The placeholders and the values list both depend on whether sifras is zero, so
 * they must change together.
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
 * Izvjestaj "Obracun PDV-a po KUF-u".
 */
public class ObracunKufaPoPdv extends IzvjestajFrame
{	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifras, txtSifrasNatpis, txtDatumOd, txtDatumDo;

	/**
	 * ID of the matching skla row, or 0 when none matched; it is used as the S.ID value.
	 */
	private int sklaid = 0;
	/**
	 * 0, which is also the strToIntDef fallback, means no warehouse filter and no S.ID parameter.
	 */
	private int sifras = 0;
	/**
	 * Parsed by saEkrana; null means the date is treated as missing.
	 */
	private Date datumOd = null;
	private Date datumDo = null;

	public ObracunKufaPoPdv(Application aApp)
	{
		super(aApp);
		setTitle("Izvjestaji KIF-a");
		pack();
	}


	public ObracunKufaPoPdv(Application aApp, String aVrsta)
	{
		super(aApp);
		setTitle("Obracun KUF-a");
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
    	// unosIspravanDo relies on the name field this listener manages: a nonzero code with an
    	// empty name is rejected.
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
    	// "ObracunKuf1" here is the aReport value that printPressed checks to group by KU.SIFRAP.
    	content.add(createButton(new IzvStampaPodatakaAction(this, "Obra\u010dun PDV-a po KUF-u", "ObracunKuf1")));
    	aContainer.add(content);
    }  

    public void printPressed(Component aControl, String aName, String aReport)
    {	SystemOut.println("PRINT !");
    	// The triggering control decides how many fields are checked, and saEkrana refreshes the
    	// fields as part of it.
    	if(!unosIspravanDo(aControl))
    		return;
    	SystemOut.println("PRINT OK");
   
       	String orderBy = " ";
    	// Looks up the warehouse ID from the company code and the current code again, so sklaid is
    	// current for the query.
    	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    	dodajUslov("SIFRA", sifras);
    	CursorTableModel rs = readTab("skla");
    	boolean result = !rs.isEmpty();
    	sklaid  = result? //prosledjuje se u select
    					 rs.getIntAtCol("ID")
    					: 0;
    	
    	Map<String, Object> paramsMap = new HashMap<String, Object>();
    	paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

    	// The query runs only if the dialog is confirmed.
    	StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
    	if(sd.execute())
    	{ paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
    	  ArrayList<Object> params = new ArrayList<Object>();
          params.add(Procedure.sifra_preduzeca);      
          // The order must match the placeholders: company code, then the optional warehouse ID,
          // then the start and end dates.
          if (sifras != 0)
          {
    		 params.add(new Integer(sklaid));//sifra skladista
    	  }  
          
    	  // The dates are converted to java.sql.Date for the between placeholders, and neither may
    	  // be null here.
    	  params.add(new java.sql.Date(datumOd.getTime()));//datum
    	  params.add(new java.sql.Date(datumDo.getTime()));//datum
    	  
    	  // Any other report name leaves orderBy as a single space.
    	  if (aReport.equalsIgnoreCase("ObracunKuf1"))
    		 orderBy = "KU.SIFRAP ";  

    	  // sum(IF(c, x, x-x)) adds x only where c holds, because x-x is zero for a non-null x. UF
    	  // and KA rows are split by whether the partner's ENTITET is 'INO'. A row with no
    	  // matching komt has NULL ENTITET, so it counts in neither group, but IZND_POLJ and
    	  // IZND_OS are summed for every UF row. For example, a UF row from an INO partner with
    	  // IZND 200 and ULPDV 34 adds to IZNDUFST and PDVUFST only.
    	  String sql = "select KU.VRSTA," +
    	  "sum(IF(KU.VRSTA='UF' AND K.ENTITET='INO',KU.IZND,KU.IZND-KU.IZND))IZNDUFST, " +
    	  "sum(IF(KU.VRSTA='UF' AND K.ENTITET='INO',KU.ULPDV,KU.ULPDV-KU.ULPDV))PDVUFST, " +
    	  "sum(IF(KU.VRSTA='KA' AND K.ENTITET='INO',KU.IZND,KU.IZND-KU.IZND))IZNDKAST," +
    	  "sum(IF(KU.VRSTA='KA' AND K.ENTITET='INO',KU.ULPDV,KU.ULPDV-KU.ULPDV))PDVKAST," +
    	  "sum(IF(KU.VRSTA='UF' ,KU.IZND_POLJ,KU.IZND_POLJ-KU.IZND_POLJ))IZNDUFPO," +
    	  "sum(IF(KU.VRSTA='UF' ,KU.IZND_OS,KU.IZND_OS-KU.IZND_OS))IZNDOSUFPO," +
    	  "sum(IF(KU.VRSTA='UF' AND K.ENTITET<>'INO',KU.IZND,KU.IZND-KU.IZND))IZNDUF," +
    	  "sum(IF(KU.VRSTA='UF' AND K.ENTITET<>'INO' ,KU.ULPDV,KU.ULPDV-KU.ULPDV))PDVUF," +
    	  "sum(IF(KU.VRSTA='KA' AND K.ENTITET<>'INO' ,KU.IZND,KU.IZND-KU.IZND))IZNDKA," +
    	  "sum(IF(KU.VRSTA='KA' AND K.ENTITET<>'INO' ,KU.ULPDV,KU.ULPDV-KU.ULPDV))PDVKA " +
    	  "from kuf as KU " +
    	  " LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID " +
    	  "where KU.SIFRAP = ? " + (sifras != 0 ? " and S.ID = ? " : "") +
    	  " AND KU.DATUM between ? and ? " + " group by  " + orderBy;

          // The print target and its option are taken from the confirmed dialog.
          new PokreniReport(aReport, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
    	}	
    }
    
    /**
     * Every check and the query read the values set here, not the text fields.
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
    	saEkrana();
    	// An unknown nonzero code leaves the name empty; the user is told and focus returns to the
    	// code.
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

    	// The checks stop at the field being left, so leaving the start date checks only the
    	// warehouse.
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

    	// The start must not be later than the end; equal dates are accepted because after is
    	// strict.
    	if (datumOd.after(datumDo))
    	{	SwingUtil.prikaziNeispravanUnos(this, "Po\u010detni datum mora biti manji od krajnjeg datuma.");
    		SwingUtil.setFocusTo(txtDatumOd, true);
    		return false;
    	}
    	return true;
    }
}
