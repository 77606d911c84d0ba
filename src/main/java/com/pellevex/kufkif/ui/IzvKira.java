/*
 * Drives a filter window for KIR reports over the kif table. The window has code fields for
 * warehouse, client, month, document kind and change kind, each with a read-only name field beside
 * it, plus an order number and a date range. Each of the four buttons calls printPressed, which
 * first runs unosIspravanDo. That method reads the screen into the int, String and Date fields
 * through saEkrana. printPressed then turns the codes into row IDs, builds parameterized SQL whose
 * optional filters follow the same fields, and hands the resulting cursor to a print dialog and
 * the report runner.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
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
import javax.swing.SwingConstants;

public class IzvKira extends IzvjestajFrame {
    private static final long serialVersionUID = 6247611319750472914L;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtSifram;  //Mesec
    private JTextField txtSiframNatpis;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtNalog;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtVrsta;
    private JTextField txtVrstaNatpis;

    /**
     * Codes read from the screen, where 0 means the field was blank or not numeric and that filter
     * is left out of the query. The *id fields hold the matching row IDs that printPressed binds
     * in place of the codes.
     */
    private int sklaid=0;
    private int sifras=0;
    private int sifram=0;
    private int mesecid=0;
    private int sifrak=0;
    private int komtid=0;
    private int vrsta=0;
    private int nalog=0;
    /**
     * After saEkrana a blank change-kind field becomes null, and null drops the KI.VRSTA condition
     * from the query.
     */
    private String vrprom="";
    /**
     * Both dates stay null until saEkrana parses them, and printPressed dereferences them without
     * a check, so it relies on validation having rejected null.
     */
    private Date datumOd=null;
    private Date datumDo=null;

    public IzvKira(Application aApp)
    {
	super(aApp);
	setTitle("Izvjestaji KIR-a");
	pack();
    }

    /**
     * Presets the change-kind filter, which expects txtVrprom to exist once super(aApp) returns.
     */
    public IzvKira(Application aApp,String aVrsta){
	super(aApp);
	setTitle("Izve\u0161taji KIR-a");
	vrprom=aVrsta;
	txtVrprom.setText(vrprom);
	pack();
    }

    protected void initComponents()
    {
	txtSifras = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
	txtSifras.addFocusListener(new ProveraUnosaListener(this));
	txtSifras.setDocument(new NumberDocument(3));
	txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);

	// On focus events the code is looked up in skla by SIFRA, and NAZIV is put in the read-only
	// field. unosIspravanDo treats an empty name field next to a non-zero code as an unknown code.
	txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"skla","SIFRA","NAZIV"));
	txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));

	txtSifrak = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
	txtSifrak.setDocument(new NumberDocument(11));
	txtSifrak.addFocusListener(new ProveraUnosaListener(this));
	txtSifrakNatpis = SwingUtil.createReadOnlyTextField(200);

	txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,txtSifrakNatpis,"komt","SIFRA","NAZIV"));
	txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,application));

      	txtNalog = SwingUtil.createSelectAllTextField(72,true,SwingConstants.RIGHT);
	txtNalog.setDocument(new NumberDocument(10));
	txtNalog.addFocusListener(new ProveraUnosaListener(this));


	txtSifram = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
	txtSifram.setDocument(new NumberDocument(6));
	txtSifram.addFocusListener(new ProveraUnosaListener(this));

	txtSiframNatpis = SwingUtil.createReadOnlyTextField(200);

	txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram,txtSiframNatpis,"mesec","SIFRA","NAZIV"));
	txtSifram.addKeyListener(KeyListeners.browseMesec(txtSifram,application));

	txtVrsta = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
	txtVrsta.setDocument(new NumberDocument(6));
	txtVrsta.addFocusListener(new ProveraUnosaListener(this));

	txtVrstaNatpis = SwingUtil.createReadOnlyTextField(200);

	// Document kinds are looked up in dok by VRSTAD and shown from OPISD. unlike warehouse, client
	// and month, unosIspravanDo never checks this name field.
	txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta,txtVrstaNatpis,"dok","VRSTAD","OPISD"));
	txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta,application));

	// The change kind is text rather than a number, so it uses StringDocument(2) and is
	// left-aligned.
	txtVrprom = SwingUtil.createSelectAllTextField(25,true);
	txtVrprom.setDocument(new StringDocument(2));
	txtVrprom.addFocusListener(new ProveraUnosaListener(this));

	txtVrpromNatpis = SwingUtil.createReadOnlyTextField(210);


	txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,txtVrpromNatpis,"vrsta","VRSTA","NAZIV"));
	txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom,application));

	// Date fields are parsed by Util.strToDate in saEkrana, and text it cannot parse shows up as a
	// null date in validation.
	txtDatumOd = SwingUtil.createSelectAllTextField(72,true);
	txtDatumOd.setDocument(new DateDocument());
	txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

	txtDatumDo = SwingUtil.createSelectAllTextField(72,true);
	txtDatumDo.setDocument(new DateDocument());
	txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    }

    /**
     * Builds a one-column grid with one flow row per filter, in the same top-to-bottom order in
     * which unosIspravanDo checks them. The labels are 92 wide so the fields line up.
     */
    protected void layoutComponentsWest(Container aContainer) {
	JPanel content   = createGridPane(0, 1);
	JPanel row;
	
	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Skladi\u0161te:",92));
	row.add(txtSifras);
	row.add(txtSifrasNatpis);
	content.add(row);

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Komitent:",92));
	row.add(txtSifrak);
	row.add(txtSifrakNatpis);
	content.add(row);

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Mesec:",92));
	row.add(txtSifram);
	row.add(txtSiframNatpis);
	content.add(row);

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Vrsta naloga:",92));
	row.add(txtVrsta);
	row.add(txtVrstaNatpis);
	content.add(row);

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Vrsta promene:",92));
	row.add(txtVrprom);
	row.add(txtVrpromNatpis);
	content.add(row);

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Nalog:",92));
	row.add(txtNalog);
	content.add(row);

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Datum od:",92));
	row.add(txtDatumOd);
	row.add(SwingUtil.createJLabel("do :"));
	row.add(txtDatumDo);
	content.add(row);

	aContainer.add(content);
    }

    protected void layoutComponentsEast(Container aContainer) {
	JPanel content = createGridPane(0, 1);

	// The report name given to each action comes back as aReport in printPressed, where it picks
	// the ordering and whether the query is grouped.
	content.add(createButton(new IzvStampaPodatakaAction(this,"Knjiga KIR-a","Kir1")));
	content.add(createButton(new IzvStampaPodatakaAction(this,"Total KIR-a po vrsti","Kir1_total_vrsta")));
	content.add(createButton(new IzvStampaPodatakaAction(this,"Total KIR-a po datumu","Kir1_total_datum")));
	content.add(createButton(new IzvStampaPodatakaAction(this,"Izvjestaj KIR-a","IzvKir")));
	
	aContainer.add(content);
    }

    protected void layoutComponentsNorth(Container aContainer) { }

    protected void layoutComponentsSouth(Container aContainer) { }

    public void printPressed(Component aControl,String aName,String aReport)
    {
	// Returns without printing if any filter fails validation, so no query runs on bad input.
	SystemOut.println("PRINT !");
	if(!unosIspravanDo(aControl))
	    return;

	SystemOut.println("PRINT OK");	
	CursorTableModel rs;

	String orderBy=" ";
	
	// Resolves the month code to its row ID, adding the company key only when Opcije.mesecpred is
	// set. No match gives 0.
	if (Opcije.mesecpred){
	    dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
	}
	dodajUslov("SIFRA",sifram);
	rs = findCol("mesec","ID");
	mesecid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

	// The warehouse is always looked up with the company key, and an unknown code leaves sklaid at
	// 0.
	dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
	dodajUslov("SIFRA",sifras);
	rs = readTab("skla");
	boolean result_skla=(!rs.isEmpty() ? true : false);
	sklaid=(result_skla ? rs.getIntAtCol("ID") : 0);
	
	Map<String, Object> paramsMap = new HashMap<String, Object>();

	paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

	// Client lookup follows the same pattern as the month lookup, with the company key depending
	// on Opcije.komtpred.
	if (Opcije.komtpred){
	    dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
	}
	dodajUslov("SIFRA",sifrak);
	rs = findCol("komt","ID");
	komtid = (!rs.isEmpty()? rs.getIntAtCol("ID") : 0);

	// Parameters must be added in the same order, and under the same conditions, as the ?
	// placeholders in the SQL. For example, with only sifras=5 and vrprom null the list is
	// [company, sklaid, datumOd, datumDo], against SIFRAP, S.ID and the two BETWEEN bounds.
	ArrayList<Object> params = new ArrayList<Object>();
	
	params.add(Procedure.sifra_preduzeca);
	if(sifras != 0)
	    params.add(new Integer(sklaid));
	if(sifrak != 0)
	    params.add(new Integer(komtid));
	if(sifram != 0)
	    params.add(new Integer(mesecid));
	if(vrsta != 0)
	    params.add(vrsta);
	if(nalog != 0)
	    params.add(nalog);
	if ( vrprom != null)
	    params.add(vrprom);
	// java.sql.Date is built from the millisecond value and bound to KI.DATUM BETWEEN, which
	// includes both ends.
	params.add(new java.sql.Date(datumOd.getTime()));
	params.add(new java.sql.Date(datumDo.getTime()));

	// Chooses the column list per report: Kir1 and IzvKir sort by month then ABS(KI.REDBROJ),
	// while the two total reports use month plus order kind or date. Any other name leaves a
	// single space.
	if (aReport.equalsIgnoreCase("Kir1") || aReport.equalsIgnoreCase("IzvKir")) {orderBy="ME.SIFRA,ABS(KI.REDBROJ) ";}
	if (aReport.equalsIgnoreCase("Kir1_total_vrsta")) {orderBy="ME.SIFRA,KI.NALVRSTA ";}
	if (aReport.equalsIgnoreCase("Kir1_total_datum")) {orderBy="ME.SIFRA,KI.DATUM ";}

	String sql="";
	// Detail reports use the ungrouped query with ORDER BY. Both total reports use the second
	// query, where orderBy becomes the GROUP BY list and the amount columns are summed.
	if (!aReport.equalsIgnoreCase("Kir1_total_vrsta") && !aReport.equalsIgnoreCase("Kir1_total_datum")){
	    // The LEFT OUTER JOINs keep kif rows that have no matching client, warehouse, place, month
	    // or document. The place joins on COALESCE(K.MESTO,0), and its name falls back to a single
	    // space.
	    sql = "select KI.REDBROJ,KI.RACUN,KI.DATUM,K.SIFRA SIFRAK,K.NAZIV KOMT_NAZ, "  
			+"K.IDENTBROJ JIBKUPCA,KI.PROMET,KI.IZPDV,KI.IZ_INTERNA,KI.IZ_IZVOZ,KI.IZPDV_NE,KI.OSNOVICA,KI.PDV, "
			+"KI.OSNOVICANE,KI.PDV_NE,KI.DATUMKNJIZ,KI.OSNOVICA8,KI.GOTOVINA,K.PDV PDVDANE,S.SIFRA SIFRAS,S.NAZIV, "
			+"(COALESCE(M.NAZIV,' '))MESTO,KI.ODBITAKPDV,KI.PDV8,K.PDVBROJ,ME.SIFRA MESEC,KI.NALVRSTA,D.OPISD from kif as KI "
			+" LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID "
			+"LEFT OUTER JOIN mesto AS M  ON COALESCE(K.MESTO,0) = M.SIFRA "
			+" LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID "
			+"LEFT OUTER JOIN dok AS D ON KI.NALVRSTA=D.VRSTAD "
			+"where KI.SIFRAP = ? "
			+ ((sifras!=0) ?" and S.ID = ? " : "")
			+ ((sifrak!=0) ?" and KI.KOMTID = ? " : "")
			+ ((sifram!=0) ?" and KI.MESECID = ? " : "")
			+ ((vrsta!=0) ?" and KI.NALVRSTA = ? " : "")
			+ ((nalog!=0) ?" and KI.NALNALOG = ? " : "")
			+ ((vrprom != null) ?" AND KI.VRSTA = ? " : "")
			+" AND KI.DATUM between ? and ? "
			+" order by  "+orderBy;

	}else{
	    sql= "select KI.REDBROJ,KI.RACUN,KI.DATUM,K.SIFRA SIFRAK,K.NAZIV KOMT_NAZ, "  
			+"K.IDENTBROJ JIBKUPCA,KI.PROMET,sum(KI.IZPDV)IZPDV,sum(KI.IZ_INTERNA)IZ_INTERNA,sum(KI.IZ_IZVOZ)IZ_IZVOZ,sum(KI.IZPDV_NE)IZPDV_NE,sum(KI.OSNOVICA)OSNOVICA,sum(KI.PDV)PDV, "
			+"SUM(KI.OSNOVICANE)OSNOVICANE,sum(KI.PDV_NE)PDV_NE,KI.DATUMKNJIZ,sum(KI.OSNOVICA8)OSNOVICA8,KI.GOTOVINA,K.PDV PDVDANE,S.SIFRA SIFRAS,S.NAZIV, "
			+"(COALESCE(M.NAZIV,' '))MESTO," 
			+"sum(KI.ODBITAKPDV)ODBITAKPDV,sum(KI.PDV8)PDV8,K.PDVBROJ,ME.SIFRA MESEC,KI.NALVRSTA,D.OPISD from kif as KI "
			+" LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID "
			+"LEFT OUTER JOIN mesto AS M  ON COALESCE(K.MESTO,0) = M.SIFRA "
			+" LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID "
			+"LEFT OUTER JOIN dok AS D ON KI.NALVRSTA=D.VRSTAD "
			+"where KI.SIFRAP = ? "
			+ ((sifras!=0) ?" and S.ID = ? " : "")
			+ ((sifrak!=0) ?" and KI.KOMTID = ? " : "")
			+ ((sifram!=0) ?" and KI.MESECID = ? " : "")
			+ ((vrsta!=0) ?" and KI.NALVRSTA = ? " : "")
			+ ((nalog!=0) ?" and KI.NALNALOG = ? " : "")
			+ ((vrprom != null) ?" AND KI.VRSTA = ? " : "")
			+" AND KI.DATUM between ? and ? "
			+" group by  "+orderBy;
	}
	// Passes a statement that sets the session variable @brojac to 0, together with the query and
	// its parameters, to build the report cursor.
	CursorTableModel pom_kartica = DataCollector.vratiKursorZa("SET @brojac=0 ", sql,params);
	StampaDialog sd = new StampaDialog(application.getMainFrame(),aReport,aName,pom_kartica);
        // The title and report run only when the dialog is confirmed. naStampac and stampacOpciono
        // carry the printer choice from the dialog.
        if (sd.execute())
        {
	    paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
	    new PokreniReport(aReport, pom_kartica,paramsMap,application,sd.naStampac,sd.stampacOpciono);
        }
    }


    /**
     * Copies all filter fields from the screen. strToIntDef turns blank or non-numeric text into
     * 0, so "" and "abc" both switch the filter off.
     */
    public void saEkrana() {
	sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
	sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(),0);
	sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(),0);
	vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(),0);
	nalog = NumberUtil.strToIntDef(txtNalog.getText().trim(),0);
	vrprom=TextUtil.nullIfEmpty(txtVrprom.getText().trim());
	datumOd = Util.strToDate(txtDatumOd.getText().trim());
	datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }
    
    /**
     * Vraca true ako je unos ispravan, u protivnom false.
     */
    public boolean unosIspravanDo(Component aControl) {
	// Checks fields in screen order and returns true as soon as it reaches aControl, so leaving a
	// field validates only the fields above it. For example, leaving txtSifram checks warehouse
	// and client, while a button press checks every field. Leaving the first field returns before
	// saEkrana runs.
	if (aControl == txtSifras)
	    return true;
	saEkrana();
	// A non-zero code with an empty name means the name lookup found no row.
	if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
	    SwingUtil.prikaziNeispravanUnos(this,"Unesite \u0161ifru skladi\u0161ta.");
	    SwingUtil.setFocusTo(txtSifras, true);
	    return false;
	}
	// Also resolves sklaid on every check beyond the first field, with 0 when the warehouse is not
	// found.
	dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
	dodajUslov("SIFRA",sifras);
	CursorTableModel rs = readTab("skla");
	boolean result=(!rs.isEmpty() ? true : false);
	sklaid=(result ? rs.getIntAtCol("ID") : 0);

	if (aControl == txtSifrak)
	    return true;
	if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
	    SwingUtil.prikaziNeispravanUnos(this,"Neispravna \u0161ifra komitenta !");
	    SwingUtil.setFocusTo(txtSifrak, true);
	    return false;
	}

	if (aControl == txtSifram)
	    return true;
	if (sifram != 0 && txtSiframNatpis.getText().length() == 0) {
	    SwingUtil.prikaziNeispravanUnos(this, "Neispravna \u0161ifra mjeseca !");
	    SwingUtil.setFocusTo(txtSifram, true);
	    return false;
	}
	
	// Document kind, order number and change kind are never rejected here.
	if (aControl == txtVrsta)
	    return true;

	if (aControl == txtNalog)
	    return true;

	if (aControl == txtVrprom)
	    return true;

	if (aControl == txtDatumOd)
	    return true;
	if (datumOd == null) {
	    SwingUtil.prikaziNeispravanUnos(this,"Unesite datum od.");
	    SwingUtil.setFocusTo(txtDatumOd, true);
	    return false;
	}

	if (aControl == txtDatumDo)
	    return true;
	if (datumDo == null) {
	    SwingUtil.prikaziNeispravanUnos(this,"Unesite datum do.");
	    SwingUtil.setFocusTo(txtDatumDo, true);
	    return false;	
	}
	// Equal dates pass, since only a start date strictly after the end date is refused.
	if (datumOd.after(datumDo)) {
	    SwingUtil.prikaziNeispravanUnos(this,"Po\u010detni datum mora biti manji od krajnjeg datuma.");
	    SwingUtil.setFocusTo(txtDatumOd, true);
	    return false;	
	}

	return true;
    }

}
