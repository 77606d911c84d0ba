/*
 * Swing form that compares book stock with counted inventory stock per article for one warehouse
 * on an inventory date. It either lists the differences in a report or books them as excess and
 * shortage movements. saEkrana copies the filter fields into members and unosIspravanDo validates
 * them before printPressed does the work. For warehouses not of type P, printPressed first checks
 * for articles without a price. It then loads the article list, runs per-article quantity queries,
 * and fills pom_kartica or inserts promet/promets records. The report name it stores in report is
 * shared with configureTable, which uses it to decide which columns show.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import nove.pomocne.ProgresDijalog;

/**
 * Frame on IzvjestajMrezaFrame that fills in the superclass hooks (initComponents, the layout
 * methods, configureTable, printPressed); results go into the inherited pom_kartica model shown in
 * tblSpisak.
 */
public class ObracunRazlika extends IzvjestajMrezaFrame
{
  private static final long serialVersionUID = 6247611319750472914L;

//##### KONSTANTE FORME - END #####
  private int godina = 0;
  /**
   * Comma-separated movement types read from txtVrProm, but only under falcon; null when the field
   * is blank, which removes the type filter from the pro-forma query.
   */
  private String vrprom = "";

  //##### KONTROLE FORME - BEGIN #####
  private JTextField txtSifras;
  private JTextField txtSifrasNatpis;
  private JTextField txtSifrak;
  private JTextField txtSifrakNatpis;
  private JTextField txtGrupa;
  private JTextField txtGrupaNatpis;
  private JTextField txtPodgrupa;
  private JTextField txtPodgrupaNatpis;
  /**
   * Group code from txtGrupa; 0, also produced by non-numeric input, means no group filter and no
   * G.SIFRA parameter.
   */
  private int grupa = 0;
  /**
   * Subgroup code, null when blank; when non-null every article query emits a PG.SIFRA filter and
   * gets one more parameter.
   */
  private String podgrupa = "";
  private JTextField txtDatum;
  private JTextField txtVrProm;
  private JRadioButton radioSve;
  private JRadioButton radioRazlike;
  JLabel lblObracun;       

  //##### KONTROLE FORME - END #####

//##### PROMENLJIVE FORME - BEGIN #####

  private int sifras = 0;
  /**
   * Inventory date: book quantities count movements dated up to and including it, while inventory
   * lines must carry exactly this date.
   */
  private Date datum = null;
  /**
   * Database ID of the warehouse, looked up from sifras at the start of printPressed; 0 when no
   * SKLA row matches.
   */
  private int sklaid = 0;
  /**
   * Producer code typed by the user; printPressed turns it into komtid.
   */
  private int sifrak = 0;
  /**
   * Producer ID resolved from sifrak; 0 drops the SIFRAPRID filter and its parameter from every
   * article query.
   */
  private int komtid = 0;

  /**
   * Read-only total shown in red in the saldo row after a report run.
   */
  private JTextField txtSaldoVrednost;

  /**
   * Sum of signed difference values over all articles whose counted and book quantities differ;
   * reset to 0 at each run.
   */
  private double saldoVrijednost = 0;

//##### PROMENLJIVE FORME- END #####
CursorTableModel pom_karticaPozicije;
//##### KONSTRUKTORI FORME - BEGIN #####
  public ObracunRazlika(Application aApp, int aSkla, int aGodina, Date aDatum)
  {
    // The text fields are used right after super returns, so they are created during that call;
    // they have no initializers because Java runs field initializers only after the super
    // constructor and would reset them to null.
    super(aApp, 340, 340);
    setTitle("Obračun razlika knjigovodstvenog i popisnog stanja");
    sifras = aSkla;
    datum = aDatum;
    godina = aGodina;
    // Prefills the warehouse code and inventory date passed by the caller; the group, subgroup,
    // producer and type filters start blank.
    txtSifras.setText(sifras + "");
    txtDatum.setText(Util.formatDate(datum));
    
    // Both models start with no columns, and configureTable skips all column setup until
    // printPressed gives pom_kartica its column list.
    pom_kartica = new CursorTableModel();
    pom_karticaPozicije = new CursorTableModel();
    tblSpisak.setModel(pom_kartica);
    pack();
  }

//##### KONSTRUKTORI FORME - END #####

//##### KOMPONENTE FORME - BEGIN #####
  protected void initComponents()
  {
	
    txtSifras = SwingUtil.createSelectAllTextField(44, true,SwingConstants.RIGHT);
    txtSifras.addFocusListener(new ProveraUnosaListener(this));
    txtSifras.setDocument(new NumberDocument(3));
    txtSifrasNatpis = SwingUtil.createReadOnlyTextField(300);
    // The looked-up name in txtSifrasNatpis is what unosIspravanDo checks: an empty name after
    // focus loss means the code matched no SKLA row.
    NazivPoKljucuListener nl = new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV");
    txtSifras.addFocusListener(nl);
    // The browse on the warehouse field is always limited to the current company.
    txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]{"NAZIV"},new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca}, application,"registar.skla"));
    
    //Grupa
	txtGrupa = SwingUtil.createSelectAllTextField(44, true,SwingConstants.RIGHT);
	txtGrupa.setDocument(new StringDocument(6));
	txtGrupa.addFocusListener(new ProveraUnosaListener(this));
	
	txtGrupaNatpis = SwingUtil.createReadOnlyTextField(300);
	NazivPoKljucuListener nlGrupa = new NazivPoKljucuListener(txtGrupa,txtGrupaNatpis,"GRUPA","SIFRA","NAZIV");
	txtGrupa.addFocusListener(nlGrupa);
	// The group browse is limited to the current company only when Opcije.grupapred is set;
	// otherwise null is passed and no condition is added.
	txtGrupa.addKeyListener(new BrowseListener(txtGrupa, "GRUPA", "SIFRA",
                                new String[]{"NAZIV"},
                                Opcije.grupapred?new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca}:null,

                                application, "registar.grupe"));
    //Podgrupa
				txtPodgrupa = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
				txtPodgrupa.setDocument(new StringDocument(6));
				txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
				txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(300);
				NazivPoKljucuListener npPodgrupa = new NazivPoKljucuListener(txtPodgrupa,txtPodgrupaNatpis,"PODGRUPA","SIFRA","NAZIV");
				txtPodgrupa.addFocusListener(npPodgrupa);
		// Same as the group browse: the company condition is applied only when Opcije.podgrupapred
		// is set.
		txtPodgrupa.addKeyListener(new BrowseListener(txtPodgrupa, "PODGRUPA", "SIFRA",
						        new String[]{"NAZIV"},
						        Opcije.podgrupapred?new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca}:null,
						        application, "registar.podgrupa"));
		
		txtSifrak = SwingUtil.createSelectAllTextField(44, true,SwingConstants.RIGHT);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(300);
		NazivPoKljucuListener nk = new NazivPoKljucuListener(txtSifrak,txtSifrakNatpis,"KOMT","SIFRA","NAZIV");
		txtSifrak.addFocusListener(nk);
		// The producer browse comes from KeyListeners; its name lookup reads KOMT without a
		// company condition, while printPressed adds one under Opcije.komtpred.
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,application));
		    
				// Vrsta prometa
				txtVrProm = SwingUtil.createSelectAllTextField(170, true);
				txtVrProm.addFocusListener(new ProveraUnosaListener(this));
				txtVrProm.setDocument(new StringDocument(520));
				// The movement-type field is built in every case, but it is laid out and read only
				// under falcon.
				txtVrProm.addKeyListener(KeyListeners.browseVrprom(txtVrProm,application, true));
				    
    txtDatum = SwingUtil.createSelectAllTextField(68, true);
    // DateDocument governs the date entry; saEkrana later parses the text with Util.strToDate, and
    // a null result makes validation fail.
    txtDatum.setDocument(new DateDocument());
    txtDatum.addFocusListener(new ProveraUnosaListener(this));
    
    //radio dugmici
    radioSve = SwingUtil.createJRadioButton("Sve", true);
    radioRazlike = SwingUtil.createJRadioButton("Razlike", false);
    // Total field for the saldo row, filled only after report actions.
    txtSaldoVrednost = SwingUtil.createReadOnlyTextField(160,25,18,SwingConstants.RIGHT,Color.red,Color.white);
  }
//##### KOMPONENTE FORME - END #####

//##### DOGADJAJI FORME - BEGIN #####

  public void actionPerformed(ActionEvent e)
  {
    // Passing txtDatum makes validation stop after the warehouse checks, so an empty date is not
    // rejected here; both radio branches then move focus to the date field.
    unosIspravanDo(txtDatum);
    if (radioSve.isSelected())
	    SwingUtil.setFocusTo(txtDatum, true);
    if (radioRazlike.isSelected())
    	SwingUtil.setFocusTo(txtDatum, true);
  }
  
  //##### DOGADJAJI FORME - END #####

//##### RASPOREDI FORME - BEGIN #####
  protected void layoutComponentsCenter(Container aContainer)
  {
    //##### JPanel.addControlSet - BEGIN #####
    JPanel content = createGridPane(0,1);
    JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("Skladište:", 95));
    row.add(txtSifras);
    row.add(txtSifrasNatpis);
    content.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Grupa:", 95));
    row.add(txtGrupa);
    row.add(txtGrupaNatpis);
    content.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Podgrupa:", 95));
    row.add(txtPodgrupa);
    row.add(txtPodgrupaNatpis);
    content.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Proizvođač:", 95));
    row.add(txtSifrak);
    row.add(txtSifrakNatpis);
    content.add(row);
    
    // The movement-type row appears only under falcon, which matches saEkrana reading txtVrProm
    // only then.
    if(Dodatak.falcon())
    {
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Vrste " + Nazivi.promjene(true), 95));
    row.add(txtVrProm);
    content.add(row);
    }
    
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Datum popisa:", 95));
    row.add(txtDatum);
    content.add(row);
    
    aContainer.add(content);
    
    //##### .JPanel.addControlSet #####
  }  
  

  protected void layoutComponentsWest(Container aContainer)
  {
      //##### JPanel.addControlSet - BEGIN #####
      JPanel row = createFlowPane();
      java.util.ArrayList<JRadioButton> rBtns = new java.util.ArrayList<>();
      rBtns.add(radioSve);
      rBtns.add(radioRazlike);      
      
      // The two radio buttons are laid out together in one group pane with the given row and
      // column counts.
      row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
      aContainer.add(row);

      //##### .JPanel.addControlSet #####

  }


  protected void layoutComponentsEast(Container aContainer)
  {
    //##### JPanel.addControlSet - BEGIN #####
    JPanel okvirIzvjestaja = createGridPane(0,1);
    // The button text becomes aName in printPressed and selects the branch taken there. Every
    // button passes IzvNomenBezCena as aReport, which is used only for the report of articles
    // missing a price.
    okvirIzvjestaja.add(createButton(new DoActionMreza(this, "Obračun razlika", "IzvNomenBezCena")));
    okvirIzvjestaja.add(createButton(new DoActionMreza(this, "Obračun razlika po grupi", "IzvNomenBezCena")));
    // The RZ variants, which add pro-forma issues to counted stock, exist only under falcon.
    if(Dodatak.falcon())
    okvirIzvjestaja.add(createButton(new DoActionMreza(this, "Obračun razlika po grupi sa RZ", "IzvNomenBezCena")));
    okvirIzvjestaja.add(createButton(new DoActionMreza(this, "Knjiženje", "IzvNomenBezCena")));
    if(Dodatak.falcon())
    okvirIzvjestaja.add(createButton(new DoActionMreza(this, "Knjiženje sa RZ", "IzvNomenBezCena")));
    aContainer.add(okvirIzvjestaja);
  }

  
  //##### RASPOREDI FORME - END #####

  protected void configureTable()
       {
      	// Skipped until a run has given pom_kartica its columns; the empty model from the
      	// constructor has none.
      	if(pom_kartica.getColumnCount() != 0)
      	{
      		tblSpisak.setModel(pom_kartica);
      		// Row height scales with Procedure.fh.
      		tblSpisak.setRowHeight((int) (Procedure.fh * 25));
     
      		// All-zero widths keep key and helper columns out of view while they stay in the model
      		// for the reports.
      		SwingUtil.setColumn(tblSpisak,"SIFRAP",0, 0, 0);
      		SwingUtil.setColumn(tblSpisak,"SIFRAS",0, 0, 0);   
      		// GRUPA is visible only for the group reports, which is why printPressed sets report
      		// before calling this method.
      		if(report.equalsIgnoreCase("IzvObracunRazlikaGrupa") || report.equalsIgnoreCase("IzvObracunRazlikaSaVrprom"))
      			SwingUtil.setColumn(tblSpisak,"GRUPA",40, 55, 65);
      		else
      			SwingUtil.setColumn(tblSpisak,"GRUPA",0, 0, 0);  
      		SwingUtil.setColumn(tblSpisak,"NAZIVG",0, 0, 0);
      		
      		
      		
      		
      		SwingUtil.setColumn(tblSpisak,"SIFRAN",40, 55, 65);
      		SwingUtil.setColumn(tblSpisak,"CENA",65, 80, 90);
      		SwingUtil.setColumn(tblSpisak,"NAZIV",150, 250, 300);
      		      		
      		SwingUtil.setColumn(tblSpisak,"JM",20, 30, 40);     
      		
      		SwingUtil.setColumn(tblSpisak,"VISVRED",0, 0, 0);    
      		SwingUtil.setColumn(tblSpisak,"MANJVRED",0, 0, 0);      		
      		SwingUtil.setColumn(tblSpisak,"RAZLIKAKOL",0, 0, 0);      		
      		// Same condition under which printPressed adds POZICIJA and NOMENID to the columns, so
      		// these calls only happen when those columns exist.
      		if(Dodatak.city() && 
  				Opcija.naziv(Opcija.POZICIJE_U_MAGACINU).startsWith("Pozicije"))
      		{
      		SwingUtil.setColumn(tblSpisak,"POZICIJA",0, 0, 0);   
      		SwingUtil.setColumn(tblSpisak,"NOMENID",0, 0, 0); 
      		}
      		
      	}
      	// The superclass setup runs in every case, including when the column adjustments above
      	// were skipped.
      	super.configureTable();
      }

  /**
   * Runs one action named by aName: a report of differences, or booking them as IN and SHORTAGE
   * documents. aReport names only the missing-price report.
   */
  public void printPressed(Component aControl, String aName,String aReport)
      {
        // An invalid warehouse or date stops the run before any query.
        if (!unosIspravanDo(aControl))
          return;
    
        // A fresh map per run, passed to every report started here.
        paramsMap = new HashMap();
        // Conditions added with dodajUslov feed the next readTab; company and warehouse code
        // together select the warehouse row.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        //vrati sklaid
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        // With no matching row, sklaid stays 0 and vrsta_skladista stays empty, which sends the
        // run down the non-P branches.
        sklaid = ! rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        String vrsta_skladista = ! rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista",
                      ! rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
        paramsMap.put("naziv_skladista",
                      ! rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
        paramsMap.put("DATUM",datum);
        
        // The company condition for the producer lookup is added only under Opcije.komtpred.
        if(Opcije.komtpred)
        {
        	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }

        // If no KOMT row matches this code, komtid becomes 0 and every producer filter is dropped.
        dodajUslov("SIFRA", sifrak);
         CursorTableModel rs1 = readTab("komt");
          komtid = ! rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;	
	        

       
	        // Rows are positional Vectors, so this column order must match the order in which the
	        // loop below appends values to each row.
	        Vector<String> kolone = new Vector<String>();   
	        kolone.add("SIFRAP");
	        kolone.add("SIFRAS");  
	        kolone.add("GRUPA");
	        kolone.add("NAZIVG");
	        kolone.add("SIFRAN");
	        kolone.add("NAZIV");
	        kolone.add("JM");
	         kolone.add("CENA"); 
	        kolone.add("POPKOL");     
	        kolone.add("KNJIGKOL");
	        // The pro-forma issue column and the book-minus-pro-forma column are added only for
	        // the falcon RZ actions, matching the extra values added in the loop.
	        if((Dodatak.falcon() && 
	        		(aName.equalsIgnoreCase("Obračun razlika po grupi sa RZ") || aName.equalsIgnoreCase("Knjiženje sa RZ"))))
	        {
	        	kolone.add("KOLRZ");     
	        	kolone.add("LAGER-RZ");
	        }
	        kolone.add("VISKOL");    
	        kolone.add("MANJKOL");	        
	        kolone.add("POPVRED");   
	        kolone.add("KNJIGVRED");
	        kolone.add("RAZLIKAVRE");    
	        kolone.add("VISVRED");    
	        kolone.add("MANJVRED");    
	        kolone.add("RAZLIKAKOL");
	        // Catalogue and factory numbers are added under pass, again mirrored in the row built
	        // below.
	        if(Dodatak.pass())
	        {
	        	kolone.add("KATBROJ");
	        	kolone.add("FAB_BROJ");
	        }
	        // Position and article-ID columns are added only when positions are enabled; their
	        // values are filled in later.
	        if(Dodatak.city() && 
	        		Opcija.naziv(Opcija.POZICIJE_U_MAGACINU).startsWith("Pozicije"))
	        {
	              kolone.add("POZICIJA");  
	              kolone.add("NOMENID");  
	            }
	        // Both models are rebuilt each run with the same columns, which discards results from
	        // the previous run.
	        pom_kartica = new CursorTableModel(kolone);        
	        pom_karticaPozicije = new CursorTableModel(kolone);        

    
    // Values follow placeholder order in the union below. The first branch takes warehouse, year,
    // subgroup, group, producer, date, then warehouse and year for the price-list subquery. The
    // inventory branch repeats the same set. Each optional value is added only when its SQL
    // fragment is emitted.
    ArrayList<Object> params = new ArrayList<Object>();
    params.add(sklaid);
    if(Opcije.viseGodina)
    	params.add(godina);
    if(podgrupa != null)
      params.add(podgrupa);      
    if(grupa != 0)
      params.add(grupa);
    if(komtid != 0)
      params.add(komtid);    
    params.add(datum);
    //uslov
    params.add(sklaid);
    if(Opcije.viseGodina)
    	params.add(godina);    
    params.add(sklaid);
    if(Opcije.viseGodina)
    	params.add(godina);
    if(podgrupa != null)
      params.add(podgrupa);      
    if(grupa != 0)
      params.add(grupa);
    if(komtid != 0)
      params.add(komtid);  
    params.add(datum);        
    //uslov
    params.add(sklaid);
    if(Opcije.viseGodina)
    	params.add(godina);
    
    String sql = "";
    // For warehouses not of type P, lists articles in movements or inventory up to the date that
    // have no price-list row with a nonzero sale price. Under Opcije.apoteka, articles marked
    // OZNAKA 'I' are left out.
    if(!vrsta_skladista.equalsIgnoreCase("P"))
    {
	    sql = "SELECT DISTINCT PS.NOMENID,N.SIFRA,N.NAZIV,N.BAR_KOD,N.JM,(PS.MALCEN-PS.MALCEN)MALCEN" + (Dodatak.pass()?",N.KATBROJ,"
	    		+ "N.FAB_BROJ ":"") + " FROM promets as PS"
	    		+ " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "
	    		+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
	    		+" LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
	    				    	+" LEFT OUTER JOIN podgrupa AS PODG on N.PODGRUPAID=PODG.ID "
	    		+ " WHERE  P.SKLAID = ? "
	    		+ (Opcije.viseGodina?" AND P.GODINA=? ":"")
	    		+ (podgrupa != null ? " and PODG.SIFRA= ? "
	                 : "")
	    		+ (grupa != 0 ? " and G.SIFRA= ? "
	                    : "")
	    		+ (komtid != 0 ? " and N.SIFRAPRID= ? "
	                    : "")
	    		+(Opcije.apoteka?(" and N.OZNAKA <>'I' "):"")
	    		+ "AND P.DPO <= ? "
	    		+" AND  PS.NOMENID NOT IN(SELECT NOMENID FROM cenovnik AS C WHERE C.SKLAID=? "
	    		+ (Opcije.viseGodina?" AND C.GODINA=? ":"")
	    		+" AND C.PRODCENA <> 0)"
	    		+ " UNION"

	    		+ " SELECT DISTINCT POPISS.NOMENID,NOMEN.SIFRA,NOMEN.NAZIV,NOMEN.BAR_KOD,NOMEN.JM,(POPISS.MALCEN-POPISS.MALCEN)MALCEN" + (Dodatak.pass()?",NOMEN.KATBROJ,"
	    		+ "NOMEN.FAB_BROJ ":"") + " FROM popiss as POPISS"
	    		+ " LEFT OUTER JOIN popis as POPIS ON POPISS.PROMETID=POPIS.ID "
	    		+ " LEFT OUTER JOIN nomen as NOMEN ON POPISS.NOMENID=NOMEN.ID "
	    		+ " LEFT OUTER JOIN grupa AS GR on NOMEN.GRUPAID=GR.ID "
    	    		+ " LEFT OUTER JOIN podgrupa AS PG on NOMEN.PODGRUPAID=PG.ID "
	    		+ " WHERE  POPIS.SKLAID = ? "
	    		+ (Opcije.viseGodina?" AND POPIS.GODINA=? ":"")
	    		+ (podgrupa != null ? " and PG.SIFRA= ? "
	                 : "")
	    		
	    		+ (grupa != 0 ? " and GR.SIFRA= ? "
	                    : "")
	    		
	    		+ (komtid != 0 ? " and NOMEN.SIFRAPRID= ? "
	                    : "")
	    		+(Opcije.apoteka?(" and NOMEN.OZNAKA <>'I' "):"")
	    		+ "AND POPIS.DPO <= ?"
	    		+" AND  POPISS.NOMENID NOT IN(SELECT NOMENID FROM cenovnik AS C "
	    		+" WHERE C.SKLAID=? "
	    		+ (Opcije.viseGodina?" AND C.GODINA=? ":"")
	    		+"  AND C.PRODCENA <> 0)";    	    
	
	    // If any such article exists, that list goes to report aReport and the method returns, so
	    // differences are not calculated while an article lacks a price.
	    CursorTableModel tm = DataCollector.vratiKursorZa(sql, params);	   
	    if (!tm.isEmpty())
			{
		new PokreniReport(aReport, tm, paramsMap, application);
		return;
			}
    }
    // Next document and line numbers for excess (IN) and shortage (MN) postings; only booking
    // actions use them.
    int dok_v = 0;
    int rbr_v = 0;
    int dok_m = 0;
    int rbr_m = 0;
    // Reset so the total covers only this run.
    saldoVrijednost = 0;
   //=======================================================================
    if(aName.equalsIgnoreCase("Knjiženje") || aName.equalsIgnoreCase("Knjiženje sa RZ"))
    {
    	//viskolicina
      	//dobavi najveci dok
        params = new ArrayList<Object>();
        // Excess documents start one past the highest IN document of this warehouse and year; for
        // example, a maximum of 41 gives 42. If no row comes back, dok_v stays 0.
        params.add(sklaid);
        if(Opcije.viseGodina)
        	params.add(godina);
        params.add("IN");
        sql = "SELECT MAX(PROMET.DOK)MAX_DOK FROM promet as PROMET "+
        			 " WHERE SKLAID = ? "
        			 +(Opcije.viseGodina?
 	  					" AND GODINA=? ":"")
        			 + " AND VRPROM = ? ";
        CursorTableModel c_pom_promdok = DataCollector.vratiKursorZa(sql, params);
        boolean result = (! c_pom_promdok.isEmpty()) ? true : false;
        dok_v = (result ? 
                        c_pom_promdok.getIntAtCol("MAX_DOK") + 1 : 
                        0);
        rbr_v = 0;
        //manjkol
         params = new ArrayList<Object>();
        params.add(sklaid);
        if(Opcije.viseGodina)
        	params.add(godina);
        // Same lookup for shortage documents of type MN.
        params.add("MN");
        sql = "SELECT MAX(PROMET.DOK)MAX_DOK FROM promet as PROMET "+
        			 " WHERE SKLAID = ? "
        			+(Opcije.viseGodina?
	  					" AND GODINA=? ":"")
        			 + " AND VRPROM = ? ";
        c_pom_promdok = DataCollector.vratiKursorZa(sql, params);
        result = (! c_pom_promdok.isEmpty()) ? true : false;
        dok_m = (result ? 
                        c_pom_promdok.getIntAtCol("MAX_DOK") + 1 : 
                        0);
        rbr_m = 0;
       }
  //=======================================================================     
    params = new ArrayList<Object>();
    if(Opcije.cenovnik || vrsta_skladista.equalsIgnoreCase("P"))
    {
    params.add(sklaid);
    if(Opcije.viseGodina)
    	params.add(godina);
    }
    if(Opcije.nomenpred)
      params.add(Procedure.sifra_preduzeca);
    if(podgrupa != null)
      params.add(podgrupa);
    if(grupa != 0)
      params.add(grupa);
    if(komtid != 0)
      params.add(komtid);
    
    String orderBy = "ORDER BY NOMEN.SIFRA";
    
    // The group reports sort by group and then article code so that rows of one group come
    // together.
    if(aName.equalsIgnoreCase("Obračun razlika po grupi") || aName.equalsIgnoreCase("Obračun razlika po grupi sa RZ"))
    	orderBy = "ORDER BY G.SIFRA, NOMEN.SIFRA";
    
    
    if(!vrsta_skladista.equalsIgnoreCase("P"))
    {
    	if(Opcije.cenovnik)
        {
        	// LAGCENA is this warehouse's price-list sale price, 0 when there is none. The first
        	// emitted filter opens WHERE and later ones use and; for example, with no company
        	// option and no subgroup, group 5 gives WHERE G.SIFRA=?. Only articles seen in promets
        	// or popiss are listed.
        	sql = "SELECT NOMEN.*,G.SIFRA AS GRUPA, G.NAZIV AS NAZIVG,IF(ISNULL(CENOVNIK.PRODCENA),0,CENOVNIK.PRODCENA)LAGCENA,CENOVNIK.NABCENA  FROM nomen AS NOMEN LEFT OUTER JOIN cenovnik AS CENOVNIK ON ? =CENOVNIK.SKLAID "
        			+(Opcije.viseGodina?
 	  					" AND CENOVNIK.GODINA=? ":"")
        			+"  AND NOMEN.ID=CENOVNIK.NOMENID "
        			+" LEFT OUTER JOIN grupa AS G on NOMEN.GRUPAID=G.ID "
    					+" LEFT OUTER JOIN podgrupa AS PG on NOMEN.PODGRUPAID=PG.ID "
    					+(Opcije.nomenpred ? " WHERE NOMEN.SIFRAP = ? and NOMEN.PROIZVOD<>'U'"
                                        : "")
        			+(podgrupa != null ? (Opcije.nomenpred?" and PG.SIFRA= ? ":" WHERE PG.SIFRA=? ")
                                                : "")
        			+(grupa != 0 ? ((Opcije.nomenpred || podgrupa != null)?" and G.SIFRA= ? ":" WHERE G.SIFRA=? ")
                                              : "")
                    + (komtid != 0 ? ((Opcije.nomenpred || podgrupa != null || grupa != 0)?" and NOMEN.SIFRAPRID= ? ":" WHERE NOMEN.SIFRAPRID= ? ")
                                                : "")
                    + " AND (NOMEN.ID IN (SELECT NOMENID FROM promets)  OR  NOMEN.ID IN (SELECT NOMENID FROM popiss)) "
                   
    				+orderBy;
        }
    	else
    	{
    		// Without the price list the article's price column by warehouse type, as cenaNomen reads it.
    		String opc_polje = vrsta_skladista.matches("[VvDd]") ? "CENAM" : vrsta_skladista.matches("[Mm]") ? "MALCEN"
    				: vrsta_skladista.matches("[Qq]") ? "MALCEN2" : vrsta_skladista.matches("[Ww]") ? "VELEP2" : "CENA";
    		// The price comes straight from the article column chosen above. This query has no
    		// warehouse placeholder, which is why sklaid is not in params on this path.
    		sql = "SELECT NOMEN.*,G.SIFRA AS GRUPA, G.NAZIV AS NAZIVG,(NOMEN." + opc_polje + ")LAGCENA  FROM nomen AS NOMEN LEFT OUTER JOIN grupa AS G on NOMEN.GRUPAID=G.ID "
    				+" LEFT OUTER JOIN podgrupa AS PG on NOMEN.PODGRUPAID=PG.ID "
        			+(Opcije.nomenpred?" where  NOMEN.SIFRAP = ? ":"")
        			+(podgrupa != null ? (Opcije.nomenpred?" and PG.SIFRA= ? ":" WHERE PG.SIFRA=? ")
                                                : "")
        			+(grupa != 0 ? ((Opcije.nomenpred || podgrupa != null)?" and G.SIFRA= ? ":" WHERE G.SIFRA=? ")
                                              : "")
                    + (komtid != 0 ? ((Opcije.nomenpred || podgrupa != null || grupa != 0)?" and NOMEN.SIFRAPRID= ? ":" WHERE NOMEN.SIFRAPRID= ? ")
                                                : "")
        			+orderBy;
    	}
   }
   else
   {
    // For type P, LAGCENA is the average sale value per unit of remaining lager stock, rounded to
    // 6 decimals under pass and to 5 otherwise. For example, value 1000 in and 400 out over 50 in
    // and 20 out gives 600/30 = 20. Stock of 0 or less gives 0.
    sql = "SELECT NOMEN.*,G.SIFRA AS GRUPA, G.NAZIV AS NAZIVG,(IF((LAGER.KOLUL-LAGER.KOLIZ>0),ROUND((LAGER.VREDPRODUL-LAGER.VREDPRODIZ)/(LAGER.KOLUL-LAGER.KOLIZ),"+(Dodatak.pass()?"6":"5")+"),LAGER.KOLUL-LAGER.KOLUL))LAGCENA "+
          " FROM nomen AS NOMEN" + 
          " LEFT OUTER JOIN lager AS LAGER ON ? =LAGER.SKLAID  "+
          ((Opcije.viseGodina?" AND LAGER.GODINA=? ":""))+
          " AND NOMEN.ID=LAGER.NOMENID "+
          " LEFT OUTER JOIN grupa AS G on NOMEN.GRUPAID=G.ID "+
          " LEFT OUTER JOIN podgrupa AS PG on NOMEN.PODGRUPAID=PG.ID "+
          (Opcije.nomenpred ?
           " WHERE NOMEN.SIFRAP = ?  " :
           "") +
               (podgrupa != null ? (Opcije.nomenpred?" and PG.SIFRA= ? ":" WHERE PG.SIFRA=? ")
                                                : "")
        			+(grupa != 0 ? ((Opcije.nomenpred || podgrupa != null)?" and G.SIFRA= ? ":" WHERE G.SIFRA=? ")
                                              : "")
                    + (komtid != 0 ? ((Opcije.nomenpred || podgrupa != null || grupa != 0)?" and NOMEN.SIFRAPRID= ? ":" WHERE NOMEN.SIFRAPRID= ? ")
                                                : "")
                  + " AND (NOMEN.ID IN (SELECT NOMENID FROM promets)  OR  NOMEN.ID IN (SELECT NOMENID FROM popiss)) "
                    +orderBy;
    }
   
    // One row per candidate article; each row drives its own quantity queries and, for booking
    // actions, its own inserts.
    CursorTableModel c_nomen = DataCollector.vratiKursorZa(sql, params);
    int sifrapw = Procedure.sifra_preduzeca;
    int sifrasw = sifras;
	int grupaw = 0;
	String grupaNazivw = "";
	int sifranw = 0;
	int sifranw1 = 0;
	double nabcenw = 0;
	double malcenw = 0;
    double kolulw = 0;
    double kolizw = 0;
    String nazivw = "";
    String jmw = "";

    // The progress dialog runs for the whole loop and is closed after it, except when a failed
    // booking insert returns early.
    ProgresDijalog dijalog = new ProgresDijalog(aName,"Molimo sačekajte",
			                                "Uspješno završeno.");
	int procenat = 1;
	
	
	
    for (int i = 0; i < c_nomen.getRowCount(); i++)
    {
    	// With more than 99 rows, the percentage uses integer steps; for example, 500 rows gives a
    	// step of 5, so row 250 shows 50. Smaller lists advance one per row.
    	if (c_nomen.getRowCount() > 99)
    		dijalog.postaviProcenat((i + 1) /
                        (c_nomen.getRowCount() / 99));
                else
                   dijalog.postaviProcenat(i + 1);
    	// All per-article quantities and values start at zero for each article.
    	double lagkolw = 0;
    	double ukpopkolw = 0;
    	double ukpopvredw = 0;
    	double knjigvredw = 0;
    	double viskolw = 0;
    	double visvredw = 0;
    	double visnabvredw = 0;
    	double manjkolw = 0;
    	double manjvredw = 0;
    	double manjnabvredw = 0;
    	double razlikakolw = 0;
    	double razlikavredw = 0;
    	double kolulukw = 0;
        double kolizukw = 0; 
        double kolizuRz = 0; 
        
	    grupaw = c_nomen.getIntAtCol(i,"GRUPA");
	    grupaNazivw = c_nomen.getStringAtCol(i, "NAZIVG");
	    sifranw = c_nomen.getIntAtCol(i, "ID"); 
	    sifranw1 = c_nomen.getIntAtCol(i, "SIFRA");
	    // A non-empty factory number is put before the name as "number - name".
	    nazivw = (c_nomen.getStringAtCol(i, "FAB_BROJ").length() > 0 ? (c_nomen.getStringAtCol(i, "FAB_BROJ")+ " - "):"") + c_nomen.getStringAtCol(i, "NAZIV");
	    jmw = c_nomen.getStringAtCol(i, "JM");
    	// The sale price used to value every quantity of this article; it may be replaced below
    	// from the inventory line.
    	malcenw = c_nomen.getDoubleAtCol(i,"LAGCENA");
    	if (Dodatak.falcon())
    	{
    		// Procedure.cenaNomen leaves the purchase price in Procedure.pom_nabavna_cena, which
    		// is read right after the call.
    		Procedure.cenaNomen(sifranw, sklaid, godina, vrsta_skladista);
    		nabcenw =  Procedure.pom_nabavna_cena;
    	}
    		   
    			   	
    	String sqlPredrac = "";
    	
    	// For RZ actions, adds up the issued quantity (STRANA 'R', quantity times KOEF) on
    	// pro-forma documents up to the date for this article; the result is later added to the
    	// counted quantity.
    	if (aName.equalsIgnoreCase("Obračun razlika po grupi sa RZ") || aName.equalsIgnoreCase("Knjiženje sa RZ"))
    	{
	    	  //Predracuni
	         	params = new ArrayList<Object>();
	            params.add(sklaid);
	        if(Opcije.viseGodina)
	        	params.add(godina);
	        // vrste prometa se prosljedjuju kao parametri upita
	        StringBuilder mjesta = new StringBuilder();
	        // Builds one placeholder per type, so "A,B" gives "?,?" with parameters A and B. The
	        // split keeps trailing empty entries, so "A," gives two placeholders, the second bound
	        // to an empty value.
	        if (vrprom != null)
	        {
	        	for (String vrsta : vrprom.split(",", -1))
	        	{
	        		mjesta.append(mjesta.length() > 0 ? ",?" : "?");
	        		params.add(vrsta);
	        	}
	        }
	            // Date and article come after the types to match the DPO and NOMENID placeholders
	            // that follow the IN list.
	            params.add(datum);
	            //uslov
	            params.add(sifranw);
	
	
	         sqlPredrac = "SELECT PROMET.SKLAID,PROMETS.NOMENID, 0 KOLUL, "+
	         " (SUM(IF(VRSTA.STRANA = 'R',PROMETS.KOL*VRSTA.KOEF,0)))KOLIZ "+
	         " FROM predrac as PROMET"+ 
	         " LEFT OUTER JOIN predracs AS PROMETS ON PROMET.ID=PROMETS.PREDRACID "+
	         " LEFT OUTER JOIN nomen AS N ON PROMETS.NOMENID=N.ID "+
	         " LEFT OUTER JOIN vrsta AS VRSTA ON PROMET.VRPROM = VRSTA.VRSTA "+
	         " WHERE  PROMET.SKLAID=? "+
	         (Opcije.viseGodina?" AND PROMET.GODINA=? ":"")+
	         (vrprom != null ?
	                          "  AND VRSTA.VRSTA IN (" +
	                          mjesta + ")  " : "") +
	         "AND PROMET.DPO <= ? " +
	         "AND PROMETS.NOMENID = ? "+
	         " GROUP BY PROMET.SKLAID,PROMETS.NOMENID";
	         
	         CursorTableModel pom_lagerRz =  DataCollector.vratiKursorZa(sqlPredrac, params);
	         boolean result = (!pom_lagerRz.isEmpty()) ? true : false;
	         // No pro-forma row means no pro-forma issues for this article.
	         kolizuRz = (result ? pom_lagerRz.getDoubleAtCol("KOLIZ") : 0);
			
    	}
 	    
    	    //ulazna i izlazna kolicina
        	params = new ArrayList<Object>();
        // Parameters for the book-quantity query, in the same order as its placeholders:
        // warehouse, optional year, date, article.
        params.add(sklaid);
        if(Opcije.viseGodina)
        	params.add(godina);
        params.add(datum);
        //uslov
        params.add(sifranw);
        
        
        // Book quantity: receipts (STRANA 'U') and issues ('I'), each quantity times KOEF, over
        // movements up to the date.
        sql = "SELECT PROMET.SKLAID,PROMETS.NOMENID, (SUM(IF(VRSTA.STRANA = 'U',PROMETS.KOL*VRSTA.KOEF,0)))KOLUL, "+
         " (SUM(IF(VRSTA.STRANA = 'I',PROMETS.KOL*VRSTA.KOEF,0)))KOLIZ "+
         " FROM promet as PROMET"+ 
         " LEFT OUTER JOIN promets AS PROMETS ON PROMET.ID=PROMETS.PROMETID "+
         " LEFT OUTER JOIN nomen AS N ON PROMETS.NOMENID=N.ID "+
         " LEFT OUTER JOIN vrsta AS VRSTA ON PROMET.VRPROM = VRSTA.VRSTA "+
         " WHERE  PROMET.SKLAID=? "+
         (Opcije.viseGodina?" AND PROMET.GODINA=? ":"")+
         "AND PROMET.DPO <= ? " +
         "AND PROMETS.NOMENID = ? "+
         " GROUP BY PROMET.SKLAID,PROMETS.NOMENID";

        CursorTableModel pom_lager1 =  DataCollector.vratiKursorZa(sql, params);
        boolean result = (!pom_lager1.isEmpty()) ? true : false;
        kolulw = (result ? pom_lager1.getDoubleAtCol("KOLUL") : 0);
        kolizw = (result ? pom_lager1.getDoubleAtCol("KOLIZ") : 0);
        

				  // The accumulators restart per article, so they hold only this article's sums.
				  // For example, 10 in and 3.5 out gives 6.5, and a price of 4 gives a book value
				  // of 26.00.
				  kolulukw += kolulw;
				  kolizukw += kolizw; 
			   lagkolw = NumberUtil.round(kolulukw-kolizukw, 3);

			   knjigvredw = NumberUtil.round(lagkolw*malcenw, 2);
			   
			   

				// Popis
				  
				  sql = "SELECT SUM(POPISS.KOL)KOL,POPISS.MALCEN FROM popis AS POPIS "+
				        " LEFT OUTER JOIN popiss AS POPISS ON POPIS.ID=POPISS.PROMETID "+
				        " LEFT OUTER JOIN nomen AS N ON POPISS.NOMENID=N.ID "+
				        " WHERE POPIS.SKLAID= ? "+
				        (Opcije.viseGodina?" AND POPIS.GODINA=? ":"")+
				        "AND POPIS.DPO = ? "+
				        " AND POPISS.NOMENID = ?"+
				        " GROUP BY POPIS.SKLAID,POPISS.NOMENID";
				    
				    // Reuses the params from the movement query, whose placeholders come in the
				    // same order (warehouse, year, date, article). Here the date is compared with
				    // =, so only the inventory of that exact date counts.
				    CursorTableModel pom_popis1 = DataCollector.vratiKursorZa(sql, params);
				    result = (!pom_popis1.isEmpty()) ? true : false;
				    ukpopkolw = (result ? pom_popis1.getDoubleAtCol("KOL") : 0);
				    // For RZ actions, pro-forma issues count as if they were still on hand in the
				    // inventory.
				    if(Dodatak.falcon() && (aName.equalsIgnoreCase("Obračun razlika po grupi sa RZ") || aName.equalsIgnoreCase("Knjiženje sa RZ")))
				    	ukpopkolw += kolizuRz;
				    // With no sale price found, falls back to the price stored on the inventory
				    // line, when there is one.
				    if(malcenw == 0 && result)
				    	malcenw = pom_popis1.getDoubleAtCol("MALCEN");
				    // Kept unrounded here and rounded to 2 decimals only when the row is built.
				    ukpopvredw += (ukpopkolw*malcenw);
				    // Console trace of each article's book and inventory figures.
				    SystemOut.println("Knjigovodstvo ul " + kolulw);
					SystemOut.println("Knjigovodstvo iz " + kolizw);
					SystemOut.println("Knjigovodstvo ul2 " + kolulukw);
					SystemOut.println("Knjigovodstvo iz2 " + kolizukw);
					SystemOut.println("Knjigovodstvo kol " + lagkolw);
					SystemOut.println("Knjigovodstvo vred " + knjigvredw);
					SystemOut.println("Popis kol " + ukpopkolw);
					SystemOut.println("Popis vred " + ukpopvredw);
					
			   // Articles with both quantities zero get no row and no posting.
			   if ((lagkolw != 0) || (ukpopkolw != 0))
				   {
				    // Excess: with book 6.5 and counted 8, the excess is 1.5, valued at sale price
				    // and, under falcon, also at purchase price.
				    if (ukpopkolw > lagkolw)
				    {
				      // Višak
				    	viskolw = ukpopkolw - lagkolw;
				    	visvredw =NumberUtil.round(viskolw*malcenw,2);
				    	if(Dodatak.falcon())
				    	{
				    		visnabvredw = viskolw*nabcenw;
				    	}
				    }
				    // Shortage mirrors excess: with book 6.5 and counted 5, the shortage is 1.5.
				    if (ukpopkolw < lagkolw)
				    {
				      // Manjak
				    	manjkolw = lagkolw - ukpopkolw;
				    	manjvredw =NumberUtil.round(manjkolw*malcenw,2);
				    	if(Dodatak.falcon())
				    	{
				    		manjnabvredw = manjkolw*nabcenw;
				    	}
				    }
				    // The signed difference is counted minus book, so a shortage of 1.5 at price 4
				    // gives -6.00. Only this value feeds saldoVrijednost, so the total equals the
				    // sum of the RAZLIKAVRE cells of the listed rows.
				    if (ukpopkolw != lagkolw)
				    {
				    		razlikakolw = ukpopkolw - lagkolw;
				    		razlikavredw = NumberUtil.round(razlikakolw*malcenw, 2);
				    		saldoVrijednost+=razlikavredw;
				    }
					// Under Razlike, rows with equal quantities are skipped. Booking actions build
					// no rows.
					if(((radioRazlike.isSelected() && (lagkolw != ukpopkolw)) || 
				    		(!radioRazlike.isSelected())) && (!aName.equalsIgnoreCase("Knjiženje")) && (!aName.equalsIgnoreCase("Knjiženje sa RZ")))
		      	{
						
			    Vector<Object>red = new Vector<Object>();
			    red.add(sifrapw);
			    red.add(sifrasw);
			    red.add(grupaw);
			    red.add(grupaNazivw);
			    red.add(sifranw1);
			    red.add(nazivw);
			    red.add(jmw);
			    // The CENA cell holds the sale price used for valuation, which may be the
			    // inventory-line fallback.
			    red.add(malcenw);	
			    red.add(ukpopkolw);			    
			    red.add(lagkolw);	
			    if(Dodatak.falcon() && (aName.equalsIgnoreCase("Obračun razlika po grupi sa RZ") || aName.equalsIgnoreCase("Knjiženje sa RZ")))
			    {
			    	red.add(kolizuRz);			    
			    	// The book quantity minus pro-forma issues, rounded to 3 decimals.
			    	red.add(NumberUtil.round(kolulukw-kolizukw-kolizuRz, 3));	
			    }
			    red.add(viskolw);	
			    red.add(manjkolw);			    			    		    
			    red.add(NumberUtil.round(ukpopvredw,2));			    		    
			    red.add(knjigvredw);
			    red.add(razlikavredw);
			    red.add(visvredw);
			    red.add(manjvredw);
			    red.add(razlikakolw);
			    if(Dodatak.pass())
			    {
			    	red.add(c_nomen.getStringAtCol(i, "KATBROJ"));
			    	red.add(c_nomen.getStringAtCol(i, "FAB_BROJ"));
			    }
			    //======================POZICIJE======================================
			    if(Dodatak.city() && 
		  				Opcija.naziv(Opcija.POZICIJE_U_MAGACINU).startsWith("Pozicije"))
			    {
			    	  red.add("");				    
			          // POZICIJA starts blank and NOMENID holds the article ID; the position pass
			          // after the loop fills positions in its own model.
			          red.add(c_nomen.getStringAtCol(i, "ID"));
			    }
			    
			    //===========================================================
			    pom_kartica.addRow(red);
		      	}
			    // Booking writes one header and one line per posting into promet/promets, for
			    // excess and for shortage separately.
			    if ((aName.equalsIgnoreCase("Knjiženje")) ||  (aName.equalsIgnoreCase("Knjiženje sa RZ")))
			    {
			    	if (viskolw > 0)
			        {
			      //Knjizi višak
					rbr_v++;
					if (rbr_v > 999)
					{
					   dok_v++;
					   rbr_v = 1;
					}

					// The header is keyed by warehouse, year, type IN, document number and PRSID
					// 0, and dated with the inventory date. A failed insert returns at once, so
					// later articles are not processed.
					dodajUslov("SKLAID", sklaid);
					if(Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", "IN");
					dodajUslov("DOK", dok_v);
					dodajUslov("PRSID", 0);
					dodajUpis("DPO", datum);
					result = insertTab("promet");
					if(!result)
		        		return;
					// The same key is set again to read back the header ID that the line needs as
					// PROMETID.
					dodajUslov("SKLAID", sklaid);
					if(Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", "IN");
					dodajUslov("DOK", dok_v);
					dodajUslov("PRSID", 0);
					CursorTableModel rs2 = findCol("promet", "ID");
					result = !rs2.isEmpty();
					if(!result)
		        		return;
					int prometid = result?rs2.getIntAtCol("ID"):0;
					dodajUslov("PROMETID", prometid);
					dodajUslov("RBR", rbr_v);
					dodajUpis("NOMENID", sifranw);
		            dodajUpis("KOL", viskolw);
		            // Under falcon the line is valued at purchase price; otherwise the sale price
		            // also serves as the purchase price.
		            if(Dodatak.falcon())
		            {
		            	dodajUpis("FAKTCEN",nabcenw);
		            	dodajUpis("NABCEN",nabcenw);
			            dodajUpis("IZNFAKT",visnabvredw);
			            dodajUpis("IZND",visnabvredw);
		            }
		            else
		            {
		            	dodajUpis("NABCEN",malcenw);
		            	dodajUpis("IZND",visvredw);
		            }

		            dodajUpis("MALCEN",malcenw);

		            dodajUpis("IZNMALD",visvredw);
		            
		            // The tax comes from the article row and the user code from
		            // Procedure.kor_javna.
		            dodajUpis("POREZID", c_nomen.getIntAtCol(i, "POREZID"));
		            dodajUpis("SIFKOR", Procedure.kor_javna);
		            insertTab("promets");
			     }
			    // Shortage booking mirrors excess booking with type MN and its own document and
			    // line counters.
			    if (manjkolw > 0)
			     {
			      //Knjizi manjak
			      rbr_m++;
					if (rbr_m > 999)
					{
					   dok_m++;
					   rbr_m = 1;
					}
					//PROMET
					
					dodajUslov("SKLAID", sklaid);
					if(Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", "MN");
					dodajUslov("DOK", dok_m);
					dodajUslov("PRSID", 0);
					dodajUpis("DPO", datum);
					result = insertTab("promet");
					if(!result)
		        		return;
					dodajUslov("SKLAID", sklaid);
					if(Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", "MN");
					dodajUslov("DOK", dok_m);
					dodajUslov("PRSID", 0);
					CursorTableModel rs2 = findCol("promet", "ID");
					result = !rs2.isEmpty();
					if(!result)
		        		return;
					int prometid  = result?rs2.getIntAtCol("ID"):0;

					
					//PROMETS
					dodajUslov("PROMETID", prometid);
					dodajUslov("RBR", rbr_m);
					dodajUpis("NOMENID", sifranw);
		            dodajUpis("KOL", manjkolw);
		            
		            if(Dodatak.falcon())
		            {
		            	dodajUpis("FAKTCEN",nabcenw);
		            	dodajUpis("NABCEN",nabcenw);
			            dodajUpis("IZNFAKT",manjnabvredw);
			            dodajUpis("IZND",manjnabvredw);
		            }
		            else
		            {
		            	dodajUpis("NABCEN",malcenw);
		            	dodajUpis("IZND",manjvredw);
		            }
		            dodajUpis("MALCEN",malcenw);
		            dodajUpis("IZNMALD",manjvredw);
		            
		            dodajUpis("POREZID", c_nomen.getIntAtCol(i, "POREZID"));
		            dodajUpis("SIFKOR", Procedure.kor_javna);
		            insertTab("promets");
			    }
			 }
			    
		   }
	    
    }
    
    // Sets the dialog to the current value of procenat before closing it.
    dijalog.postaviProcenat(procenat++);
	dijalog.zavrsi();
	
    //report
    if(aName.equalsIgnoreCase("Obračun razlika") || aName.equalsIgnoreCase("Obračun razlika po grupi") || aName.equalsIgnoreCase("Obračun razlika po grupi sa RZ"))
    {
    	//===========================POZICIJE KOD1======================================
    	if(Dodatak.city() && 
		   				Opcija.naziv(Opcija.POZICIJE_U_MAGACINU).startsWith("Pozicije"))
		{
	        // Stock per position and article, labelled by joining POLICA, SPRAT and KUTIJA and
	        // ordered by article.
	        sql = "SELECT CONCAT(POLICA,' ',SPRAT,' ',KUTIJA) pozicija, nomenid, SUM(KOLUL) STANJE FROM pozicija_prom AS pp "
	        		+ "LEFT OUTER JOIN pozicija AS p ON p.ID=pp.POZICIJAID "
	        		+ " GROUP BY pp.POZICIJAID, pp.NOMENID ORDER BY nomenid";
	        CursorTableModel prom_pozicija =  DataCollector.vratiKursorZa(sql, null);
	             int i =0;
	  	       // Expands each report row into one row per position holding that article. A row
	  	       // with no position is copied once with a zero-stock label.
	  	       while(i<pom_kartica.getRowCount())
	       	{
	  	    	   boolean pronasao = true;
	        	    Vector<Object>red = new Vector<Object>();
	  				red.add(pom_kartica.getIntAtCol(i, "SIFRAP"));
	  				red.add(pom_kartica.getIntAtCol(i, "SIFRAS"));
	  				red.add(pom_kartica.getIntAtCol(i, "GRUPA"));
	  				red.add(pom_kartica.getStringAtCol(i, "NAZIVG"));
	  				red.add(pom_kartica.getIntAtCol(i, "SIFRAN"));
	  				red.add(pom_kartica.getStringAtCol(i, "NAZIV"));
	  				red.add(pom_kartica.getStringAtCol(i, "JM"));
	  				red.add(pom_kartica.getDoubleAtCol(i, "CENA"));
	        	    red.add(pom_kartica.getDoubleAtCol(i, "POPKOL"));
	        	    red.add(pom_kartica.getDoubleAtCol(i, "KNJIGKOL"));
	        	    red.add(pom_kartica.getDoubleAtCol(i, "VISKOL"));
	        	    red.add(pom_kartica.getDoubleAtCol(i, "MANJKOL"));	        	    
	        	    red.add(pom_kartica.getDoubleAtCol(i, "POPVRED"));	        	    
	        	    red.add(pom_kartica.getDoubleAtCol(i, "KNJIGVRED"));
	        	    red.add(pom_kartica.getDoubleAtCol(i, "RAZLIKAVRE"));   
	        	    red.add(pom_kartica.getDoubleAtCol(i, "VISVRED"));    
	        	    red.add(pom_kartica.getDoubleAtCol(i, "MANJVRED"));    
	        	    red.add(pom_kartica.getDoubleAtCol(i, "RAZLIKAKOL"));
	        	    red.add(" Stanje pozicije nula ");    
			        red.add(pom_kartica.getIntAtCol(i, "NOMENID"));
	        	    
			    // Scans every position row for each report row and matches on article ID.
			    for(int z=0;z<prom_pozicija.getRowCount();z++)
			    {
			    	if(pom_kartica.getIntAtCol(i, "NOMENID") == prom_pozicija.getIntAtCol(z, "nomenid"))
			    	{
			    		pronasao = false;
			    	    Vector<Object>redPozicije = new Vector<Object>();
			    		redPozicije.add(pom_kartica.getIntAtCol(i, "SIFRAP"));
			    		redPozicije.add(pom_kartica.getIntAtCol(i, "SIFRAS"));
			    		redPozicije.add(pom_kartica.getIntAtCol(i, "GRUPA"));
			    		redPozicije.add(pom_kartica.getStringAtCol(i, "NAZIVG"));
			    		redPozicije.add(pom_kartica.getIntAtCol(i, "SIFRAN"));
			    		redPozicije.add(pom_kartica.getStringAtCol(i, "NAZIV"));
			    		redPozicije.add(pom_kartica.getStringAtCol(i, "JM"));
			    		redPozicije.add(pom_kartica.getDoubleAtCol(i, "CENA"));
			    	    redPozicije.add(pom_kartica.getDoubleAtCol(i, "POPKOL"));
			    	    redPozicije.add(pom_kartica.getDoubleAtCol(i, "KNJIGKOL"));
			    	    redPozicije.add(pom_kartica.getDoubleAtCol(i, "VISKOL"));
			    	    redPozicije.add(pom_kartica.getDoubleAtCol(i, "MANJKOL"));	        	    
			    	    redPozicije.add(pom_kartica.getDoubleAtCol(i, "POPVRED"));	        	    
			    	    redPozicije.add(pom_kartica.getDoubleAtCol(i, "KNJIGVRED"));
			    	    redPozicije.add(pom_kartica.getDoubleAtCol(i, "RAZLIKAVRE"));   
			    	    redPozicije.add(pom_kartica.getDoubleAtCol(i, "VISVRED"));    
			    	    redPozicije.add(pom_kartica.getDoubleAtCol(i, "MANJVRED"));    
			    	    redPozicije.add(pom_kartica.getDoubleAtCol(i, "RAZLIKAKOL"));
			    	    redPozicije.add(prom_pozicija.getStringAtCol(z, "pozicija")+" Stanje: "+ prom_pozicija.getDoubleAtCol(z, "STANJE"));
			        	redPozicije.add(pom_kartica.getIntAtCol(i, "NOMENID"));
			    	    pom_karticaPozicije.addRow(redPozicije);
			    	}
			    	
			    }
			    // A row is added only when no position matched, so a row never appears both with
			    // and without a position.
			    if(pronasao)
			   	  	pom_karticaPozicije.addRow(red);
			    i++;
	       	}

        }
    	//===========================POZICIJE KOD1======================================
    	
    	naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov" , naslov); 
    	// Each report flavour chooses its layout; the group report has falcon and city variants.
    	if(aName.equalsIgnoreCase("Obračun razlika po grupi"))
    	{
    		if(Dodatak.falcon())
    			report = "IzvObracunRazlikaGrupaFalcon";
    		else if(Dodatak.city())
    			report = "IzvObracunRazlikaGrupaCity";
    		else
    		report = "IzvObracunRazlikaGrupa";
    	}
    	else if(aName.equalsIgnoreCase("Obračun razlika po grupi sa RZ"))
    	{
    		report = "IzvObracunRazlikaSaVrprom";
    		// The RZ flavour starts the pro-forma report directly from pom_kartica and also
    		// prepares IzvObracunRazlikaSaVrprom.
    		new PokreniReport("IzvObracunRazlikaGrupaVrprom", pom_kartica, paramsMap, application);
    	}
    	else
    		report = "IzvObracunRazlika";
    	// When positions are enabled, the report receives the expanded position model instead of
    	// the plain one.
    	PripremiReport.Pripremi(report, (Dodatak.city() && 
   				Opcija.naziv(Opcija.POZICIJE_U_MAGACINU).startsWith("Pozicije")
   				?pom_karticaPozicije:pom_kartica), paramsMap, application);
    	// Called after report is set, so configureTable sees the new name when deciding whether
    	// GRUPA is visible.
    	configureTable();
    	// Shows the signed total of difference values rounded to 2 decimals; a negative total
    	// means shortages outweigh excess.
    	txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldoVrijednost, 2)));
    }
    // The superclass step runs for every action that gets this far, booking actions included.
    super.printPressed(aControl,aName, aReport);
  }
  
  /**
   * Copies screen fields into members. Non-numeric codes become 0 and a blank subgroup or type
   * list becomes null. vrprom is read only under falcon, so otherwise it keeps its earlier value.
   */
  public void saEkrana()
  {
    sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
    datum = Util.strToDate(txtDatum.getText().trim());
    //grupa
    
    grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(),0);
    //proizvodjac
    sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(),0);
    if(Dodatak.falcon())
    vrprom = TextUtil.nullIfEmpty(txtVrProm.getText().trim());
    podgrupa = TextUtil.nullIfEmpty(txtPodgrupa.getText().trim());

  }
  
  /**
   * Checks in stages: leaving a field validates only what comes before it on the form, and the
   * buttons validate everything.
   */
  public boolean unosIspravanDo(Component aControl)
  {
    // Leaving the warehouse field passes without reading the screen.
    if (aControl == txtSifras)
      return true;
    
    saEkrana();
    
    if (sifras == 0)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladista!");
      SwingUtil.setFocusTo(txtSifras, true);
      return false;
    }

    // A code that produced no looked-up name is rejected even when it is nonzero.
    if (txtSifrasNatpis.getText().length() == 0)
    {
      JOptionPane.showMessageDialog(this, "Unesite ispravnu sifru skladista!","Neispravan unos", JOptionPane.
                            WARNING_MESSAGE);
      SwingUtil.setFocusTo(txtSifras, true);
      return false;
    }
    
    // Leaving any filter field or the date passes once the warehouse is valid; the missing-date
    // check applies only to other controls such as the action buttons.
    if (aControl == txtGrupa)
        return true;
    
    if (aControl == txtPodgrupa)
        return true;

    if (aControl == txtSifrak)
        return true;
    if(Dodatak.falcon())
    {
    	if (aControl == txtVrProm)
            return true;
        
    }
    if (aControl == txtDatum)
        return true;
    
    // A date that Util.strToDate cannot parse also leaves datum null and is rejected here.
    if (datum == null)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite datum!");
      SwingUtil.setFocusTo(txtDatum, true);
      return false;
    }

    return true;
  }

  /**
   * The bottom row holds the printer button, the total label and the total field filled after
   * report runs.
   */
  protected void layoutComponentsSaldo(Container aContainer)
  {
	  JPanel row = createFlowPane();
	  // The printer action is bound to this form with txtSifras as its control.
	  row.add(createButton(new StampacAction(this,"Štampač",txtSifras)));
	  row.add(SwingUtil.createJLabel("Ukupno:", 680, 22,
                                 Color.red));
	  
	  row.add(txtSaldoVrednost);
	  aContainer.add(row);
  }

  
}
