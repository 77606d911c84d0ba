/*
 * Builds a report window that filters rows of the kuf table by store, partner, month, document
 * type, change type and a date range, then prints one of four reports over those rows.
 * initComponents creates each code field with a read-only caption beside it. The layout methods
 * place the fields and four report buttons. printPressed first runs unosIspravanDo, which reads
 * the screen into fields through saEkrana, then turns the entered codes into row ids and builds a
 * parameterised SQL query whose optional filters and parameter list are kept in step. It hands the
 * resulting cursor to a print dialog and a report runner, and the screen values and resolved ids
 * are instance state shared between these steps.
 */
package com.pellevex.kufkif.ui;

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

public class IzvKpra extends IzvjestajFrame
{

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtSifram;		
    private JTextField txtSiframNatpis;		
    private JTextField txtVrprom;
    private JTextField vrpromNatpis;
    private JTextField txtDatumOd;		
    private JTextField txtDatumDo;		

	private JTextField txtVrsta;		
	private JTextField txtVrstaNatpis;		
    
	/**
	 * Resolved row ids (sklaid, mesecid, komtid) sit beside the values read from the screen
	 * (sifras, sifram, sifrak, vrsta, vrprom and the dates); 0 means not entered or not found.
	 */
	private int sklaid=0;
	private int sifras=0;
	private int sifram=0;
	private int mesecid=0;
	private int sifrak=0;
	private int komtid=0;
	private int vrsta=0;
	private String vrprom="";
	private Date datumOd=null;
	private Date datumDo=null;


	public IzvKpra(Application aApp)
    {
        super(aApp);
        setTitle("Izvjestaji KPR-a");
        pack();
    }

	/**
	 * Presets the change-type filter to aVrsta. Writing it into txtVrprom needs that field to
	 * exist already, so initComponents must have run before this line; saEkrana reads the text
	 * back into vrprom at print time.
	 */
	public IzvKpra(Application aApp, String aVrsta)
    {
        super(aApp);
        setTitle("Izveštaji KPR-a");
        this.vrprom=aVrsta;
    	
        txtVrprom.setText(this.vrprom);
        pack();
    }

    /**
     * Each lookup field follows one pattern: a code field with an input-check listener bound to
     * this frame, a read-only caption field, a NazivPoKljucuListener naming the table with its key
     * and name columns, and a key listener for browsing that table. The date fields get only the
     * input check.
     */
    protected void initComponents() 
    {
        txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "skla", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtSifrak = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
        txtSifrak.setDocument(new NumberDocument(11));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(200);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "komt", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        txtSifram = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
        txtSifram.setDocument(new NumberDocument(6));
        txtSifram.addFocusListener(new ProveraUnosaListener(this));
        txtSiframNatpis = SwingUtil.createReadOnlyTextField(200);
        txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram, txtSiframNatpis, "mesec", "SIFRA", "NAZIV"));
        txtSifram.addKeyListener(KeyListeners.browseMesec(txtSifram, application));
  
        txtVrsta = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
        txtVrsta.setDocument(new NumberDocument(6));
        txtVrsta.addFocusListener(new ProveraUnosaListener(this));
        txtVrstaNatpis = SwingUtil.createReadOnlyTextField(200);
        txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "dok", "VRSTAD", "OPISD"));
        txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta, application));

        // The change-type field uses StringDocument rather than NumberDocument, so its value
        // reaches the query as a string, or as null when blank.
        txtVrprom = SwingUtil.createSelectAllTextField(35, true);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        vrpromNatpis = SwingUtil.createReadOnlyTextField(200);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, vrpromNatpis, "vrsta", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
        
        txtDatumOd = SwingUtil.createSelectAllTextField(72, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(72, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    }

    protected void layoutComponentsWest(Container aContainer) 
    {
        // Six rows fit the full set of filter lines, including the optional change-type row.
        JPanel panel = createGridPane(6, 1);
        JPanel tmpPnl = createFlowPane();

        tmpPnl.add(SwingUtil.createJLabel("Skladište:", 100));
        tmpPnl.add(txtSifras);
        tmpPnl.add(txtSifrasNatpis);
        panel.add(tmpPnl);

        tmpPnl = createFlowPane();
        tmpPnl.add(SwingUtil.createJLabel("Komitent:", 100));
        tmpPnl.add(txtSifrak);
        tmpPnl.add(txtSifrakNatpis);
        panel.add(tmpPnl);

        
        tmpPnl = createFlowPane();
        tmpPnl.add(SwingUtil.createJLabel("Mesec:", 100));
        tmpPnl.add(txtSifram);
        tmpPnl.add(txtSiframNatpis);
        panel.add(tmpPnl);

        tmpPnl = createFlowPane();
        tmpPnl.add(SwingUtil.createJLabel("Vrsta naloga:", 100));
        tmpPnl.add(txtVrsta);
        tmpPnl.add(txtVrstaNatpis);
        panel.add(tmpPnl);
        
        // The change-type row appears only with the TRIGEMA option on. When it is hidden,
        // txtVrprom still exists, and its text, such as a value preset by the second constructor,
        // still feeds the query.
        if (Opcija.ukljuceno(Opcija.TRIGEMA))
        {
	        tmpPnl = createFlowPane();
	        tmpPnl.add(SwingUtil.createJLabel("Vrsta promene:", 100));
	        tmpPnl.add(txtVrprom);
	        tmpPnl.add(vrpromNatpis);
	        panel.add(tmpPnl);
        }

        tmpPnl = createFlowPane();
        tmpPnl.add(SwingUtil.createJLabel("Datum od:", 100));
        tmpPnl.add(txtDatumOd);
        tmpPnl.add(SwingUtil.createJLabel("do :"));
        tmpPnl.add(txtDatumDo);
        panel.add(tmpPnl);

        aContainer.add(panel);
    }

    protected void layoutComponentsEast(Container aContainer) 
    {
        JPanel panel = createGridPane(4, 1);
        
        // The report names passed here are the same names that printPressed tests to pick the sort
        // columns and to choose between the detail query and the totals query.
        panel.add(createButton(new IzvStampaPodatakaAction(this, "Knjiga KPR-a", "Kpr1")));
        panel.add(createButton(new IzvStampaPodatakaAction(this, "Total KPR-a po vrsti", "Kpr1_total_vrsta")));
        panel.add(createButton(new IzvStampaPodatakaAction(this, "Total KPR-a po datumu", "Kpr1_total_datum")));

        panel.add(createButton(new IzvStampaPodatakaAction(this, "Knjiga KPR-a(Poljopriv.)", "Kpr1P")));

        aContainer.add(panel);
    }

    /**
     * No controls go in the north or south areas.
     */
    protected void layoutComponentsNorth(Container aContainer) 
    {}

    protected void layoutComponentsSouth(Container aContainer) 
    {}

    /**
     * Validates the whole form, resolves codes into ids, then builds and runs the query for
     * aReport before showing the print dialog and launching the report. It returns early without
     * printing if validation fails or the dialog is cancelled.
     */
    public void printPressed(Component aControl, String aName, String aReport)
    {
    	ArrayList params = null;
    	CursorTableModel rs = null;
    	CursorTableModel pom_kartica = null; 

        Map paramsMap = new HashMap(); 
        SystemOut.println("PRINT !");
        // Besides validating, this call runs saEkrana, unless aControl is txtSifras, so the codes
        // and dates used below match the screen.
        if (!unosIspravanDo(aControl)) return;
        SystemOut.println("PRINT OK");        

    	String orderby=" ";

    	// Each lookup is preceded by the conditions it filters on. The month lookup adds the
    	// company code only when the mesecpred option is set.
    	if (Opcije.mesecpred)
    		this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);    	
    	
    	this.dodajUslov("SIFRA", sifram);
    	rs = this.findCol("mesec", "ID");
        // A blank or unknown month code returns no row and leaves mesecid at 0. The id enters the
        // parameters only when sifram is nonzero.
        mesecid=!rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    	
    	
    	// Unlike the month and partner lookups, the store lookup always filters by company. It
    	// repeats the store lookup done in unosIspravanDo.
    	this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    	this.dodajUslov("SIFRA", sifras);
        rs = this.readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;	    	

    	// The company name is set here; the report title is added only after the dialog is
    	// confirmed.
    	paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    	
    	if (Opcije.komtpred)
    		this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);    	
        
    	this.dodajUslov("SIFRA", sifrak);
    	rs = this.findCol("komt", "ID");
        komtid=!rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        params = new ArrayList();

        // Parameters are added in the same order as the placeholders in the WHERE clause: company
        // first, then each optional filter under the same condition that adds its clause, then the
        // two dates. Example: store 5 entered and everything else blank gives company, sklaid,
        // datumOd and datumDo for four placeholders.
        params.add(Integer.valueOf(Procedure.sifra_preduzeca));
        
        if (sifras!=0) params.add(new Integer(sklaid));
        if (sifrak!=0) params.add(new Integer(komtid));
        if (sifram!=0) params.add(new Integer(mesecid));
        if (vrsta!=0) params.add(Integer.valueOf(vrsta));
        if (vrprom!=null) params.add(vrprom);

        // Both dates are converted to java.sql.Date for the two placeholders of the between
        // clause.
        params.add(new java.sql.Date(datumOd.getTime()));
        params.add(new java.sql.Date(datumDo.getTime()));

        // The detail books sort by month and then by sequence number. The totals sort and group by
        // month plus either document type or booking date.
        if (aReport.equalsIgnoreCase("Kpr1"))
        	orderby="ME.SIFRA,KU.REDBROJ ";
        
        if (aReport.equalsIgnoreCase("Kpr1P"))
        	orderby="ME.SIFRA,KU.REDBROJ ";        

        if (aReport.equalsIgnoreCase("Kpr1_total_vrsta"))
        	orderby="ME.SIFRA,KU.NALVRSTA ";        

        if (aReport.equalsIgnoreCase("Kpr1_total_datum"))
        	orderby="ME.SIFRA,KU.DATKNJIZENJA ";        

        // Both query variants share the same joins and filters. The totals variant sums the
        // amounts and groups by the sort columns, while the detail variant lists single rows. In
        // the sums, IF(K.ENTITET='INO', X-X, X) yields 0 for foreign partners and X otherwise.
        // PDV_ODBITNI adds ULPDV and ULPDV1 and subtracts ULPDV_NE only when that sum is nonzero:
        // values 17, 0 and 5 give 12, while 0, 0 and 5 give 0. ULPDV_INO keeps ULPDV+ULPDV1 only
        // for foreign partners. Version S filters on booking date; other versions filter on
        // document date.
        String sql="";
        
        // total reports use the sort columns as grouping columns
        if (aReport.equalsIgnoreCase("Kpr1_total_vrsta") || aReport.equalsIgnoreCase("Kpr1_total_datum"))
        	
        sql="select KU.REDBROJ,KU.RACUN,KU.DATUM,K.SIFRA SIFRAK,K.NAZIV KOMT_NAZ, "+
			"K.IDENTBROJ JIBKUPCA,"+
        	"SUM(KU.IZND)IZND,"+
        	"SUM(KU.IZNDPDV)IZNDPDV,"+
        	"SUM(KU.PAUSAL)PAUSAL,"+
        	"SUM(IF(K.ENTITET='INO',KU.ULPDV-KU.ULPDV,KU.ULPDV))ULPDV,"+
        	"SUM(KU.ULPDV_DA)ULPDV_DA,"+
        	"SUM(KU.ULPDV_NE)ULPDV_NE, "+
        	"SUM(KU.IZND_NE)IZND_NE,"+
        	"SUM(KU.OSLOBNABAVKE)OSLOBNABAVKE,"+
        	"SUM(IF(K.ENTITET='INO',KU.ULPDV1-KU.ULPDV1,KU.ULPDV1))ULPDV1,"+
        	"KU.DATKNJIZENJA,"+
        	"SUM(KU.OSNOVINO18)OSNOVINO18,"+
        	"SUM(KU.OSNOVINO8)OSNOVINO8, "+
        	"SUM(KU.IZND_POLJ)IZND_POLJ, "+
        	"SUM(KU.IZND_OS)IZND_OS, "+
			"K.PDV PDVDANE,"+
			"S.SIFRA SIFRAS,"+
			"S.NAZIV, "+
			"KU.NAKNADAPDVDANE,"+
			"(COALESCE(M.NAZIV,' '))MESTO,"+
			"K.ENTITET,"+
			"K.PDVBROJ,"+
			"ME.SIFRA MESEC,"+
			"KU.NALVRSTA,"+
			"D.OPISD,"+
        	"SUM(IF(K.ENTITET='INO',KU.ULPDV-KU.ULPDV,KU.ULPDV+KU.ULPDV1 - IF(KU.ULPDV+KU.ULPDV1<>0,KU.ULPDV_NE,0.00))) PDV_ODBITNI, "+
        	"SUM(IF(K.ENTITET='INO',KU.ULPDV+KU.ULPDV1,KU.ULPDV-KU.ULPDV))ULPDV_INO "+
            " from kuf as KU "+
            " LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID"+
            " LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID"+
            " LEFT OUTER JOIN mesto AS M "+
            " ON K.MESTO = M.SIFRA "+                        
            " LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID"+
        	" LEFT OUTER JOIN dok AS D ON KU.NALVRSTA=D.VRSTAD"+
            " where KU.SIFRAP = ? "+
            (sifras==0 ? "" : " and S.ID = ? ")+
            (sifrak==0 ? "" : " and KU.KOMTID = ? ")+
            (sifram==0 ? "" : " and KU.MESECID = ? ")+
			(vrsta==0 ? "" : " and KU.NALVRSTA = ? ")+
            (vrprom==null ? "" : " AND KU.VRSTA = ? ")+        
            (Opcije.verzija.equalsIgnoreCase("S") ? " AND KU.DATKNJIZENJA between ? and ? "
                    : " AND KU.DATUM between ? and ? ")+
        	" group by  "+orderby;
        else
            sql="select KU.REDBROJ,KU.RACUN,KU.DATUM,K.SIFRA SIFRAK,K.NAZIV KOMT_NAZ, "+
    			"K.IDENTBROJ JIBKUPCA,"+
            	"KU.IZND,"+
            	"KU.IZNDPDV,"+
            	"KU.PAUSAL,"+
            	"KU.ULPDV,"+
            	"KU.ULPDV_DA,"+
            	"KU.ULPDV_NE, "+
            	"KU.IZND_NE,"+
            	"KU.OSLOBNABAVKE,"+
            	"KU.ULPDV1,"+
            	"KU.DATKNJIZENJA,"+
            	"KU.OSNOVINO18,"+
            	"KU.OSNOVINO8, "+
            	"KU.IZND_POLJ, "+
            	"KU.IZND_OS, "+
    			"K.PDV PDVDANE,"+
    			"S.SIFRA SIFRAS,"+
    			"S.NAZIV, "+
    			"KU.NAKNADAPDVDANE,"+
    			"(COALESCE(M.NAZIV,' '))MESTO,"+
    			"K.ENTITET,"+
    			"K.PDVBROJ,"+
    			"ME.SIFRA MESEC,"+
    			"KU.NALVRSTA,"+
    			"D.OPISD "+
                " from kuf as KU "+
                " LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID"+
                " LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID"+
                " LEFT OUTER JOIN mesto AS M "+
                " ON K.MESTO = M.SIFRA "+                        
                " LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID"+
            	" LEFT OUTER JOIN dok AS D ON KU.NALVRSTA=D.VRSTAD"+
                " where KU.SIFRAP = ? "+
                (sifras==0 ? "" : " and S.ID = ? ")+
                (sifrak==0 ? "" : " and KU.KOMTID = ? ")+
                (sifram==0 ? "" : " and KU.MESECID = ? ")+
    			(vrsta==0 ? "" : " and KU.NALVRSTA = ? ")+
                (vrprom==null ? "" : " AND KU.VRSTA = ? ")+        
                (Opcije.verzija.equalsIgnoreCase("S") ? " AND KU.DATKNJIZENJA between ? and ? "
                        : " AND KU.DATUM between ? and ? ")+
            	" order by  "+orderby;

        
        // The SET statement for the @brojac session variable is passed together with the query and
        // its parameters. The returned cursor is read by both the dialog and the report.
        pom_kartica=DataCollector.vratiKursorZa("SET @brojac=0 ",sql,params);

        StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport,aName, pom_kartica);
        // A false result from the dialog ends printing with nothing sent.
        if (!sd.execute()) return;

        paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
        
        // The printer choice and its options come from the confirmed dialog.
        new PokreniReport(aReport, pom_kartica, paramsMap, application, sd.naStampac, sd.stampacOpciono);
    }

    /**
     * Copies the screen into the filter fields. Blank or non-numeric codes become 0, which drops
     * that filter from the query. A blank change type becomes null, which also drops its filter.
     * The dates come from Util.strToDate and are checked for null in unosIspravanDo.
     */
    public void saEkrana()
    {
        sifras=NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        sifrak=NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        sifram=NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
        vrsta=NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
        vrprom=TextUtil.nullIfEmpty(txtVrprom.getText().trim());
        datumOd=Util.strToDate(txtDatumOd.getText().trim());
        datumDo=Util.strToDate(txtDatumDo.getText().trim());
    }

    /**
     * Checks the form in screen order and returns true on reaching aControl, so leaving a field
     * checks only the fields above it. Example: leaving txtSifram checks the store and the partner
     * but not the month itself. When aControl is none of the fields, every check runs. On a
     * failure it shows a message, moves focus to the field and returns false.
     */
    public boolean unosIspravanDo(Component aControl)
    {
    	CursorTableModel rs = null;
    	
    	//Sklad
    	if (aControl==txtSifras) return true;
        
        // For the store field this point is never reached, so the screen is not re-read; every
        // other call refreshes the values first.
        saEkrana();
        // An empty caption beside a nonzero code is taken to mean the code was not recognised. A
        // blank code passes and means no filter.
        if (sifras!=0 && (txtSifrasNatpis.getText().length()==0))
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
   	

        
    	// The store id is resolved here as well, even when sifras is 0.
    	this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    	this.dodajUslov("SIFRA", sifras);
        rs = this.readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;	        
        
    	// Komtent
        if (aControl==txtSifrak) return true;
        if (sifrak!=0 && txtSifrakNatpis.getText().length()==0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta !");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        
        if (aControl==txtSifram) return true;
        if (sifram != 0 && txtSiframNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra mjeseca !");
            SwingUtil.setFocusTo(txtSifram, true);
            return false;
        }
        
        // Document type and change type have no checks of their own.
        if (aControl==txtVrsta) return true;

        if (aControl==txtVrprom) return true;

        if (aControl==txtDatumOd) return true;
        // Unlike the codes, both dates are required.
        if (datumOd==null)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        if (aControl==txtDatumDo) return true;
        if (datumDo==null)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }

        // Equal dates pass. Only a start date after the end date is rejected, and focus goes back
        // to the start date.
        if (datumOd.after(datumDo))
        {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        
        return true;
    }
}
