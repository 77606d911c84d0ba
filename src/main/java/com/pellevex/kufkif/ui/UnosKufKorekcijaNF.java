/*
 * Swing entry form for the KUF book: it edits one row at a time, keyed by company code, document
 * type (VRSTA) and ordinal number (REDBROJ). Entered values are read into fields by saEkrana and
 * checked step by step by unosIspravanDo. upis writes them with insertTab, citanje reads them back
 * with readTab, and naEkran shows them again. onShow fills two lists for the current company and
 * type: all rows, and corrections summed per month. podesiSaldo fills the total fields. Deleting a
 * row, or inserting a blank row through the three-argument printPressed, shifts the REDBROJ of
 * every later row so the numbering stays continuous.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.kufkif.db.DataCollector;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableColumn;

/**
 * Form that enters, reads and deletes KUF rows and shows their list, per-month corrections and
 * column totals.
 */
public class UnosKufKorekcijaNF extends PrometFrame
{

    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * Main list query. Parameters are the company code and the type. Rows come newest first by
     * REDBROJ, so column 0 holds the number that onItemSelect reads back. The LEFT JOIN keeps a
     * row even when its partner ID matches no komt row.
     */
    public static final String SQL_LIST =         
        "select KUF.REDBROJ as 'Red_br', KUF.RACUN as 'Racun', "+ // 1-2
        "KUF.DATUM as 'Datum',  KOMT.SIFRA as 'Komit',"+ // 3-4
        "KUF.IZNDOB AS 'Iznd_dob',KUF.OSNE as 'Osn_neoporeziv',KUF.OSOPO as 'Osn_oporeziv',"+
        "KUF.IZND as 'Iznd',KUF.IZNDPDV as 'IzndPDV',KUF.PAUSAL as 'Pausal',KUF.ULPDV 'Ulpdv',"+
        "KUF.ULPDV_DA 'Ulpdv_da', KUF.ULPDV_NE 'Ulpdv_ne', KUF.IZND_POLJ 'Iznd_polj',"+
        "KUF.IZND_OS 'Iznd_os' "+       
        "from kuf AS KUF  LEFT OUTER JOIN komt as KOMT ON KOMT.ID=KUF.KOMTID  where KUF.SIFRAP= ? AND KUF.VRSTA= ? "+
        " ORDER BY KUF.REDBROJ desc";
    
    /* korekcija po mjesecima*/
    public static final String SQL_LIST_KOREKCIJA =
        "select M.SIFRA as 'Mjesec',"+
         "sum(KUF.KOREKCIJA)'Korekcija' from kuf as KUF "+
        " LEFT OUTER JOIN mesec AS M ON  KUF.MESECID=M.ID WHERE KUF.SIFRAP= ? AND KUF.VRSTA= ? "+
        "GROUP BY M.SIFRA ";
    
    /**
     * One row of column totals for the company and type. podesiSaldo reads it by alias and rounds
     * each total to 2 decimals.
     */
    public static final String SQL_SALDO =
        "select sum(IZNDOB) AS SumIzndob,"+
        "sum(OSOPO) AS SumOsopo,sum(OSNE) AS SumOsne,"+
        "sum(IZND) AS Sumiznd,sum(IZNDPDV) AS Sump,"+
        "sum(PAUSAL) AS Sumpaus,sum(ULPDV) AS Sumulpdv,"+
        "sum(ULPDV_DA)AS Sumulpdv_da,sum(ULPDV_NE)AS Sumulpdv_ne,"+
        "sum(IZND_POLJ)AS Sumiznd_polj,sum(IZND_OS)AS Sumiznd_os,"+
        "sum(KOREKCIJA)as SaldoKorekcija "+
        "from kuf  where SIFRAP= ? AND VRSTA= ?";
   

    /** Current values. */
    private String vrsta = "";
    /**
     * Ordinal number of the row within company and type. Zero means not entered, and validation
     * rejects it.
     */
    private int redbroj = 0;
    private String racun = "";
    /**
     * Month code as typed. upis and the month checks turn it into mesecid.
     */
    private int mesec = 0;
    /**
     * Warehouse code. Zero is allowed and means no warehouse.
     */
    private int sifras = 0;
    private Date datum = null;
    /**
     * Partner code. citanje fills it from KOMTID, and upis turns it back into komtid.
     */
    private int komi = 0;

    /**
     * Amounts of the current row. saEkrana or citanje fill them, and upis writes them. Text that
     * does not parse becomes 0.0.
     */
    private double iznd = 0.0;
    private double izndpdv = 0.0;
    private double pausal = 0.0;
    private double ulpdv = 0.0;
    private double ulpdv_da = 0.0;
    private double ulpdv_ne = 0.0;
    private double iznd_ne = 0.0;
    private double iznd_os = 0.0;
    private double iznd_polj = 0.0;
    private double izndob = 0.0;   
    private double osne = 0.0;
    private double osopo = 0.0;
    /**
     * Difference between the supplier amount and the amount with VAT. It is proposed when
     * validation reaches txtKorekcija.
     */
    private double korekcija = 0.0;
    
    /**
     * Column totals from SQL_SALDO, shown rounded in the read-only total fields.
     */
    private double SumIzndob = 0.0;   
    private double SumOsopo = 0.0;
    private double SumOsne = 0.0;
    private double Sumiznd = 0.0;
    private double Sump = 0.0;
    private double Sumpaus = 0.0;
    private double Sumulpdv = 0.0;
    private double Sumulpdv_da = 0.0;    
    private double Sumulpdv_ne = 0.0;
    private double Sumiznd_polj = 0.0;
    private double Sumiznd_os = 0.0;
    private double SaldoKorekcija = 0.0;

    /**
     * One of "1" to "9" or "X", as limited by the SelectOneDocument on txtPdv_dod. Validation
     * rejects it when empty.
     */
    private String pdv_dod = "";
    private JTextField txtPdv_dod;

    /**
     * Database IDs that upis and citanje resolve from, and back to, the typed codes.
     */
    private int komtid = 0;
    private int sklaid = 0;
    private int mesecid = 0;
    /**
     * STATUS of the typed month. A value of "D" makes validation reject the month.
     */
    private String status="";

    
	/** Controls. */
	private JTextField txtVrsta;
	private JTextField txtRedBroj;
	private JTextField txtRacun;
	private JTextField txtMesec;
	private JTextField txtMesecNatpis;	
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtDatum;
	private JTextField txtKomi;
	private JTextField txtKomiNatpis;
	private JTextField txtIzndpdv;
	private JTextField txtIznd_ne;
	private JTextField txtIznd_polj;
	private JTextField txtIznd;
	private JTextField txtPausal;
	private JTextField txtVrstaNaziv;
	private JTextField txtUlPdv;
	private JTextField txtUlPdv_ne;
	private JTextField txtUlPdv_da;
	private JTextField txtIznd_os;
	/**
	 * Read-only copy of the partner's PDV column, filled by a listener on txtKomi. "D" switches
	 * the highlight colours when txtIznd is reached.
	 */
	private JTextField txtPdvDaNe;
	/**
	 * Read-only copy of the partner's ENTITET column, filled the same way.
	 */
	private JTextField txtEntitet;
	
	private JTextField txtIzndob;
	private JTextField txtOsne;
	private JTextField txtOsopo;
	private JTextField txtKorekcija;
	
	private JTextField txtSumIzndob;
	private JTextField txtSumOsopo;
	private JTextField txtSumiznd;
	private JTextField txtSumOsne;
	private JTextField txtSump;
	
	private JTextField txtSumpaus;
	private JTextField txtSumulpdv;
	private JTextField txtSumulpdv_da;
	private JTextField txtSumulpdv_ne;
	private JTextField txtSumiznd_polj;
	private JTextField txtSumiznd_os;
	private JTextField txtSaldoKorekcija;
	
	/**
	 * Model for the per-month correction list. It lives in its own table, separate from the main
	 * list.
	 */
	private DBTableModel mdlSpisakKorekcija; 
	private JTable tblSpisakKorekcija;
	/**
	 * Model for the main row list behind getTable().
	 */
	private DBTableModel mdlSpisak;
/**
	 * Creates a new <code>UnosKufKorekcijaNF</code> instance.
	 *
	 * @param aApp an <code>Application</code> value
	 */
	public UnosKufKorekcijaNF (Application aApp)
	{
		// txtVrsta is used right after this call, so the superclass constructor must already have
		// built the controls through initComponents.
		super(aApp);
		setTitle("Knjiga KUF-a");
		// UF is the starting type. Validation also resets the field to UF whenever it reaches
		// txtVrsta.
		txtVrsta.setText("UF");
		mdlSpisak = new DBTableModel();
		// This fresh model replaces the one made in initComponents, before any table uses it.
		mdlSpisakKorekcija = new DBTableModel();
		
		getTable().setModel(mdlSpisak);
		
		// pack runs after the models are set, so the layout sizes come from the finished
		// components.
		pack();
                boolean opcijaBezBrisanja =
                    Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);                
                if(opcijaBezBrisanja)                
                pnlButtons.getComponent(2).setVisible(false); // hide the delete button
	}

	// <editor-fold defaultstate="collapsed" desc=" initComponents ">
	protected void initComponents ()
	{
// header		
		txtVrsta = SwingUtil.createSelectAllTextField(25, true);
		// Each input gets a ProveraUnosaListener on this form. On focus changes it drives the
		// stepwise checks in unosIspravanDo for the field concerned.
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		txtVrsta.setDocument(new StringDocument(2));
		txtVrstaNaziv = SwingUtil.createReadOnlyTextField(120);
		// When focus leaves, the listener looks up NAZIV in the vrsta table by the typed VRSTA.
		// The name field stays empty for an unknown code, which validation then rejects.
		txtVrsta.addFocusListener(
			new NazivPoKljucuListener(txtVrsta, txtVrstaNaziv, "vrsta", "VRSTA", "NAZIV"));
		txtVrsta.addKeyListener(KeyListeners.browseVrprom(txtVrsta,application));

		txtRedBroj = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtRedBroj.addFocusListener(new ProveraUnosaListener(this));
		txtRedBroj.setDocument(new NumberDocument(9));

		txtRacun = SwingUtil.createSelectAllTextField(123, true, SwingConstants.RIGHT);
		txtRacun.addFocusListener(new ProveraUnosaListener(this));
		txtRacun.setDocument(new StringDocument(20));
		// When focus leaves the invoice field, the SviPodaciZaSifruListener on this form handles
		// loading the row data for it.
		txtRacun.addFocusListener(new SviPodaciZaSifruListener(this));

		txtMesec = SwingUtil.createSelectAllTextField(38, true, SwingConstants.RIGHT);
		txtMesec.addFocusListener(new ProveraUnosaListener(this));
		txtMesec.setDocument(new NumberDocument(2));
		txtMesecNatpis = SwingUtil.createReadOnlyTextField(85);
		// The month name shown next to the code also works as a validity flag. An empty name makes
		// the month check report the month as locked.
		txtMesec.addFocusListener(
			new NazivPoKljucuListener(txtMesec, txtMesecNatpis, "mesec", "SIFRA", "NAZIV"));
		txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec,application));


		txtSifras = SwingUtil.createSelectAllTextField(38, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(130);
		txtSifras.addFocusListener(
		new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "skla", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));
		
      txtPdv_dod = SwingUtil.createSelectAllTextField(30, true, SwingConstants.LEFT);
      // The document only accepts the listed single values, so pdv_dod is never anything else.
      txtPdv_dod.setDocument(new SelectOneDocument(new String[]
                  {"1", "2", "3", "4", "5", "6", "7", "8", "9","X"}, true));
      txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));

		txtDatum = SwingUtil.createSelectAllTextField(78, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));

		txtKomi = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtKomi.addFocusListener(new ProveraUnosaListener(this));
		// Up to 11 digits are allowed for the partner code. NumberUtil.strToIntDef still turns
		// unparsable text into 0.
		txtKomi.setDocument(new NumberDocument(11));
		txtKomiNatpis = SwingUtil.createReadOnlyTextField(250);
		txtKomi.addFocusListener(
			new NazivPoKljucuListener(txtKomi, txtKomiNatpis, "komt", "SIFRA", "NAZIV"));
		txtKomi.addKeyListener(KeyListeners.browseKomt(txtKomi,application));
		
		txtIzndob = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		// Amount fields accept numbers of up to 9 digits with 2 decimals.
		txtIzndob.setDocument(new NumberDocument(9, 2));
	txtIzndob.addFocusListener(new ProveraUnosaListener(this));
		
		txtOsne = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtOsne.setDocument(new NumberDocument(9, 2));
		txtOsne.addFocusListener(new ProveraUnosaListener(this));
		
		txtOsopo = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
        txtOsopo.setDocument(new NumberDocument(9, 2));
		txtOsopo.addFocusListener(new ProveraUnosaListener(this));
		
		txtKorekcija = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
        txtKorekcija.setDocument(new NumberDocument(9, 2));
		txtKorekcija.addFocusListener(new ProveraUnosaListener(this));

		txtIznd = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtIznd.addFocusListener(new ProveraUnosaListener(this));
		txtIznd.setDocument(new NumberDocument(9, 2));
		
		txtIzndpdv = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtIzndpdv.addFocusListener(new ProveraUnosaListener(this));
        txtIzndpdv.setDocument(new NumberDocument(9, 2));

		txtPausal = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtPausal.addFocusListener(new ProveraUnosaListener(this));
		txtPausal.setDocument(new NumberDocument(9, 2));
			
		txtUlPdv = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtUlPdv.setDocument(new NumberDocument(9, 2));
		txtUlPdv.addFocusListener(new ProveraUnosaListener(this));
		
		txtUlPdv_da = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtUlPdv_da.setDocument(new NumberDocument(9, 2));
		txtUlPdv_da.addFocusListener(new ProveraUnosaListener(this));
		
		txtUlPdv_ne = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
        txtUlPdv_ne.setDocument(new NumberDocument(9, 2));
		txtUlPdv_ne.addFocusListener(new ProveraUnosaListener(this));
		
		txtIznd_ne = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtIznd_ne.setDocument(new NumberDocument(9, 2));
		txtIznd_ne.addFocusListener(new ProveraUnosaListener(this));
		
		txtIznd_polj = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtIznd_polj.setDocument(new NumberDocument(9, 2));
		txtIznd_polj.addFocusListener(new ProveraUnosaListener(this));
		
		txtIznd_os = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtIznd_os.setDocument(new NumberDocument(9, 2));
		txtIznd_os.addFocusListener(new ProveraUnosaListener(this));
		// Tab from the last amount moves to the first button in pnlButtons.
		txtIznd_os.setNextFocusableComponent(pnlButtons.getComponent(0));
		
		txtPdvDaNe = SwingUtil.createReadOnlyTextField(35);
		txtPdvDaNe.addFocusListener(new ProveraUnosaListener(this));
		txtPdvDaNe.setDocument(new StringDocument(2));
		// txtKomi carries three lookup listeners against komt. They fill the name, the PDV flag
		// and the entity from the same partner code.
		txtKomi.addFocusListener(
				new NazivPoKljucuListener(txtKomi, txtPdvDaNe, "komt", "SIFRA", "PDV"));
		
		txtEntitet = SwingUtil.createReadOnlyTextField(35);
		txtEntitet.addFocusListener(new ProveraUnosaListener(this));
		txtEntitet.setDocument(new StringDocument(2));
		txtKomi.addFocusListener(
				new NazivPoKljucuListener(txtKomi, txtEntitet, "komt", "SIFRA", "ENTITET"));
// totals
		txtSumIzndob = SwingUtil.createReadOnlyTextField(56, 18, 11, SwingConstants.RIGHT, Color.black, pozadina);
		txtSumOsopo = SwingUtil.createReadOnlyTextField(56, 18, 11, SwingConstants.RIGHT, Color.black, pozadina);
		txtSumOsne = SwingUtil.createReadOnlyTextField(56, 18, 11, SwingConstants.RIGHT, Color.black, pozadina);
		txtSumiznd = SwingUtil.createReadOnlyTextField(56, 18, 11, SwingConstants.RIGHT, Color.black, pozadina);
		txtSump = SwingUtil.createReadOnlyTextField(56, 18, 11, SwingConstants.RIGHT, Color.black, pozadina);
		txtSumpaus = SwingUtil.createReadOnlyTextField(56, 18, 11, SwingConstants.RIGHT, Color.black, pozadina);
		txtSumulpdv = SwingUtil.createReadOnlyTextField(56, 18, 11, SwingConstants.RIGHT, Color.black, pozadina);
		txtSumulpdv_da = SwingUtil.createReadOnlyTextField(56, 18, 11, SwingConstants.RIGHT, Color.black, pozadina);		
		txtSumulpdv_ne = SwingUtil.createReadOnlyTextField(56, 18, 11, SwingConstants.RIGHT, Color.black, pozadina);
		txtSumiznd_polj = SwingUtil.createReadOnlyTextField(56, 18, 11, SwingConstants.RIGHT, Color.black, pozadina);
		txtSumiznd_os = SwingUtil.createReadOnlyTextField(56, 18, 11, SwingConstants.RIGHT, Color.black, pozadina);
		txtSaldoKorekcija = SwingUtil.createReadOnlyTextField(75, 18, 12, SwingConstants.RIGHT, Color.black, pozadina);
		
		// The constructor creates this model again and uses that one.
		mdlSpisakKorekcija = new DBTableModel();

	}
	// </editor-fold>


        public void onShow()
         {
           // The list queries run for the company code and for vrsta as last read by saEkrana or
           // citanje. Before the first read vrsta is still the empty string.
           ArrayList<Object>params=new ArrayList<Object>();
           params.add(new Integer(Procedure.sifra_preduzeca));
           params.add(new String(vrsta));

           // setQuery reruns the main list, and configureTable then applies the column layout to
           // the new columns.
           mdlSpisak.setQuery(SQL_LIST,params);
           configureTable();

//           klizni deo

           ArrayList<Object>paramsKorekcija=new ArrayList<Object>();
           paramsKorekcija.add(Integer.valueOf(Procedure.sifra_preduzeca));
           paramsKorekcija.add(vrsta);
           // The correction table is given its model before the query runs, so
           // configureTableKorekcija works on the columns of the new result.
           this.getTableKorekcija().setModel(mdlSpisakKorekcija);
           mdlSpisakKorekcija.setQuery(SQL_LIST_KOREKCIJA,paramsKorekcija);
           configureTableKorekcija();

         }

  /**
   * Formats the correction table after a query. It does nothing while the model has no columns
   * yet, for example before the first onShow.
   */
  protected void configureTableKorekcija()
  {
    if (mdlSpisakKorekcija.getColumnCount() == 0)
	 return;
		// Set column properties
    this.getTableKorekcija().setModel(mdlSpisakKorekcija);
    SwingUtil.setColumn(getTableKorekcija(), "Mjesec", 10, 35, 150);
    SwingUtil.setColumn(getTableKorekcija(), "Korekcija", 10, 35, 150);
		// Scale column widths


 int i, cols = tblSpisakKorekcija.getColumnCount();
  TableColumn col;
  for (i = 0; i < cols; i++)
  {
	  col = tblSpisakKorekcija.getColumnModel().getColumn(i);
	  col.setMinWidth((int) (Procedure.fw * col.getMinWidth()));
	  col.setPreferredWidth((int) (Procedure.fw * col.getPreferredWidth()));
	  col.setMaxWidth((int) (Procedure.fw * col.getMaxWidth()));
	  col.setWidth((int) (Procedure.fw * col.getWidth()));
	  tblSpisakKorekcija.repaint();
  }
  }
  /**
   * Creates the correction table lazily, so layoutComponentsUnos and onShow get the same instance
   * whichever one runs first.
   */
  public final JTable getTableKorekcija()
  {
    if (tblSpisakKorekcija == null)
	 tblSpisakKorekcija = createTableKorekcija();
    SystemOut.println("tblSpisakKorekcija");
    return tblSpisakKorekcija;
  }

     /**
      * Builds the correction table with fonts scaled by Procedure.fh. With fh = 0.8 the header is
      * plain at max(8, 9) = 9 and the default row height stays. With fh = 1.5 the header is bold
      * at 15 and rows are 30 high.
      */
     protected JTable createTableKorekcija()
  {
    JTable korekcija = new JTable();
  	korekcija.setPreferredScrollableViewportSize(new
  				Dimension((int) (150 * Procedure.fw), (int) (150 * Procedure.fh)));
    if (Procedure.fh < 1)
    {
  	  korekcija.getTableHeader().setFont(
          new java.awt.Font("SansSerif", Font.PLAIN, Math.max((int) (10 * Procedure.fh), 9)));
    }
    else
    {
      korekcija.getTableHeader().setFont(
          new java.awt.Font("SansSerif", Font.BOLD, Math.max((int) (10 * Procedure.fh), 9)));
          korekcija.setRowHeight((int) (20* Procedure.fh));
    }
    // The body font never drops below 10. With fh = 0.8, (int) 8.8 = 8 is raised to 10.
    korekcija.setFont(new java.awt.Font("SansSerif", Font.BOLD, Math.max((int) (11 * Procedure.fh), 10)));

    korekcija.addMouseListener(new MouseInputAdapter()
    {
     @Override
     public void mouseClicked(MouseEvent aEvent)
      {
          JTable scTable = (JTable) aEvent.getComponent();
          int rsel = scTable.getSelectedRow();
          int csel = scTable.getSelectedColumn();
          String name = "CEN";
    }


      });


    korekcija.setBackground(new java.awt.Color(150, 238, 221));
    // The table cannot take focus, so tabbing through the entry fields skips it.
    korekcija.setFocusable(false);
    return korekcija;
  }



    @Override
    protected void configureTable()
{
	// Same guard as configureTableKorekcija. Nothing is formatted until the main query has
	// produced columns.
	if (mdlSpisak.getColumnCount() == 0)
	 return;
		// Set column properties
                this.getTable().setModel(mdlSpisak);
		// Each setColumn call gives a column alias from SQL_LIST its minimum, preferred and
		// maximum width. Some calls also give a display title.
		SwingUtil.setColumn(getTable(), "Red_br", "Rbr", 20, 30, 150);
                SwingUtil.setColumn(getTable(), "Racun", "Ra\u010dun", 50, 80, 250);
                SwingUtil.setColumn(getTable(), "Datum", 40, 80, 250);
                SwingUtil.setColumn(getTable(), "Komit", 40, 80, 250);     
                SwingUtil.setColumn(getTable(), "Iznd_dob", 40, 80, 250);
                SwingUtil.setColumn(getTable(), "Osn_neoporeziv", 40, 80, 250);
                SwingUtil.setColumn(getTable(), "Osn_oporeziv", 40, 80, 250);                                
                SwingUtil.setColumn(getTable(), "Iznd", 40, 80, 250);
                SwingUtil.setColumn(getTable(), "IzndPDV", 40, 80, 250);
                SwingUtil.setColumn(getTable(), "Pausal", "Pau\u0161al", 40, 80, 250);
                SwingUtil.setColumn(getTable(), "Ulpdv", 40, 80, 250);
                SwingUtil.setColumn(getTable(), "Ulpdv_da", 40, 80, 250);     
                SwingUtil.setColumn(getTable(), "Ulpdv_ne", 40, 80, 250);
                SwingUtil.setColumn(getTable(), "Iznd_polj", 40, 80, 250);
                SwingUtil.setColumn(getTable(), "Iznd_os", 40, 80, 250);

		// Scale font and row height

 tblSpisak.setFont(new java.awt.Font("SansSerif", Font.BOLD, Math.max((int) (11 * Procedure.fh), 10)));

    if (Procedure.fh < 1)
    {
  	tblSpisak.getTableHeader().setFont(
		  new java.awt.Font("SansSerif", Font.PLAIN, Math.max((int) (10 * Procedure.fh), 9)));
  }
  else
  {
    tblSpisak.getTableHeader().setFont(
		  new java.awt.Font("SansSerif", Font.BOLD, Math.max((int) (10 * Procedure.fh), 9)));
    tblSpisak.setRowHeight((int) (20* Procedure.fh));
  }

  tblSpisak.repaint();
          // Runs after the local font and height settings so the superclass can finish its own
          // table setup.
          super.configureTable();
}

	/**
	 * Copies every input into the fields. Numbers that are empty or do not parse become 0, and a
	 * date that does not parse is left to Util.strToDate. unosIspravanDo calls this first, so its
	 * checks always see the current screen.
	 */
	public void saEkrana ()
	{
		vrsta = txtVrsta.getText().trim();
        redbroj = NumberUtil.strToIntDef(txtRedBroj.getText().trim(), 0);
        racun = txtRacun.getText().trim();
        mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);

		pdv_dod = txtPdv_dod.getText().trim();
		
		datum = Util.strToDate(txtDatum.getText().trim());
		komi = NumberUtil.strToIntDef(txtKomi.getText().trim(), 0);
		izndob = NumberUtil.strToDoubleDef(txtIzndob.getText().trim(), 0.);
		osne = NumberUtil.strToDoubleDef(txtOsne.getText().trim(), 0.);
		osopo = NumberUtil.strToDoubleDef(txtOsopo.getText().trim(), 0.);
		korekcija = NumberUtil.strToDoubleDef(txtKorekcija.getText().trim(), 0.);

		iznd = NumberUtil.strToDoubleDef(txtIznd.getText().trim(), 0.);
		izndpdv = NumberUtil.strToDoubleDef(txtIzndpdv.getText().trim(), 0.);
		pausal = NumberUtil.strToDoubleDef(txtPausal.getText().trim(), 0.);
		ulpdv = NumberUtil.strToDoubleDef(txtUlPdv.getText().trim(), 0.);
		ulpdv_da = NumberUtil.strToDoubleDef(txtUlPdv_da.getText().trim(), 0.);
		ulpdv_ne = NumberUtil.strToDoubleDef(txtUlPdv_ne.getText().trim(), 0.);
		iznd_ne = NumberUtil.strToDoubleDef(txtIznd_ne.getText().trim(), 0.);
		iznd_polj = NumberUtil.strToDoubleDef(txtIznd_polj.getText().trim(), 0.);
		iznd_os = NumberUtil.strToDoubleDef(txtIznd_os.getText().trim(), 0.);
	}

	/**
	 * With no row found, every field except type, number and month is cleared, and those three
	 * keep what the user typed. This is how upis clears the form for the next entry.
	 */
	public void naEkran ()
	{
		if (slogPronadjen)
		{
			txtVrsta.setText(String.valueOf(vrsta));
			txtRedBroj.setText(String.valueOf(redbroj));
			txtMesec.setText(slogPronadjen ? "" + mesec : "");
		}		
		txtRacun.setText(slogPronadjen ? racun : "");
		txtSifras.setText(slogPronadjen ? "" + sifras : "");	
		txtPdv_dod.setText(slogPronadjen ? pdv_dod : "");
		
		txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : "");
		txtKomi.setText(slogPronadjen ? "" + komi : "");
		txtIzndob.setText(slogPronadjen ? "" + izndob : "");
		txtOsne.setText(slogPronadjen ? "" + osne : "");
		txtOsopo.setText(slogPronadjen ? "" + osopo : "");
		txtKorekcija.setText(slogPronadjen ? "" + korekcija : "");
		
		txtIznd.setText(slogPronadjen ? "" + iznd : "");
		txtIzndpdv.setText(slogPronadjen ? "" + izndpdv : "");
		txtPausal.setText(slogPronadjen ? "" + pausal : "");
		txtUlPdv.setText(slogPronadjen ? "" + ulpdv : "");
		txtUlPdv_da.setText(slogPronadjen ? "" + ulpdv_da : "");
		txtUlPdv_ne.setText(slogPronadjen ? "" + ulpdv_ne : "");
		txtIznd_ne.setText(slogPronadjen ? "" + iznd_ne : "");		
		txtIznd_polj.setText(slogPronadjen ? "" + iznd_polj : "");
		txtIznd_os.setText(slogPronadjen ? "" + iznd_os : "");
		
		// Name lookups are run again, because setText alone does not fire the focus listeners that
		// fill the name fields.
		NazivPoKljucuListener.odreagujZa(txtMesec);
		NazivPoKljucuListener.odreagujZa(txtSifras);
		NazivPoKljucuListener.odreagujZa(txtKomi);
	}

	/**
	 * Checks the fields in screen order and stops with true as soon as the check reaches aControl.
	 * Every field before that point must be valid, so the outcome depends on which control called
	 * it. On a failure it shows a message, focuses the bad field and returns false.
	 */
	public boolean unosIspravanDo (Component aControl)
	{
		saEkrana();

		if (aControl == txtVrsta)
		{
			txtVrsta.setText("UF");
			return true;
		}
		if (vrsta.length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this,
				"Unesite vrstu promjene.");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}
		if (txtVrstaNaziv.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this,
				"Unesite ispravnu vrstu promjene UF,KI,KA,KZ,KB,KT!");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}
                // Only these six codes pass. A code with a name in the vrsta table but not in this
                // list is still rejected.
                if(!("UF".equalsIgnoreCase(vrsta)||"KI".equalsIgnoreCase(vrsta)||
                "KA".equalsIgnoreCase(vrsta)||"KZ".equalsIgnoreCase(vrsta)||
                "KB".equalsIgnoreCase(vrsta)||"KT".equalsIgnoreCase(vrsta)))//ulazne vrste promjene
		{
			SwingUtil.prikaziNeispravanUnos(this,
				"Unesite ulazne vrste promjene!");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}

		// Reaching the number field proposes the first free REDBROJ for company and type. It also
		// refreshes both lists and the totals and clears every amount highlight back to white.
		if (aControl == txtRedBroj)
		{
                    ArrayList<Object>paramsDok=new ArrayList<Object>();
                    paramsDok.add(Integer.valueOf(Procedure.sifra_preduzeca));
                    paramsDok.add(new String(vrsta));
                    SystemOut.println("Vrsta*********"+vrsta);
                    PrviSlobodanBrojListener.pronadji(txtRedBroj,
                    "kuf", "REDBROJ", 
                    " where SIFRAP=? and VRSTA=? ",
                    paramsDok);
                        onShow();
                        this.podesiSaldo();
			  txtIznd.setBackground(new java.awt.Color(255, 255, 255));
			  txtIzndpdv.setBackground(new java.awt.Color(255, 255, 255));
			  txtPausal.setBackground(new java.awt.Color(255, 255, 255));
			  txtUlPdv.setBackground(new java.awt.Color(255, 255, 255));
			  txtUlPdv_da.setBackground(new java.awt.Color(255, 255, 255));
			  txtUlPdv_ne.setBackground(new java.awt.Color(255, 255, 255));
			  txtIznd_ne.setBackground(new java.awt.Color(255, 255, 255));
			  txtIznd_polj.setBackground(new java.awt.Color(255, 255, 255));
			  txtIznd_os.setBackground(new java.awt.Color(255, 255, 255));
			return true;
		}
		if (redbroj == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this,
				"Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtRedBroj, true);
			return false;
		}

		if (aControl == txtRacun)
		return true;
		if (racun.length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this,
				"Unesite broj ra\u010duna.");
			SwingUtil.setFocusTo(txtRacun, true);
			return false;
		}

        if (aControl == txtMesec)
		return true;
		if (mesec == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this,
				"Unesite ispravnu šifru mjeseca.");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		// The month lookup by SIFRA adds the company condition only when Opcije.mesecpred is set.
		// The month is rejected when its name is unknown or its STATUS is "D".
		if (mesec != 0)
                {
                  if (Opcije.mesecpred)
                    dodajUslov("SIFRAP",  Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA",  mesec);
                    CursorTableModel rs = findCol("mesec","STATUS");
                    status = !rs.isEmpty() ? rs.getStringAtCol("STATUS") : "";
                  SystemOut.println("status22222***********************"+status);
                    if ((txtMesecNatpis.getText().length() == 0 )||status.equalsIgnoreCase("D"))
                    {
                      SystemOut.println("status***********************"+status);
			    SwingUtil.prikaziNeispravanUnos(this,
				"Mjesec je zaklju\u010dan.");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
                    }
                }
                if (aControl == txtSifras)
		return true;

        // The warehouse is optional. A code of 0 skips the name check, and any other code must
        // resolve to a name.
        if (sifras != 0)
                    if (txtSifrasNatpis.getText().length() == 0)
                    {
			SwingUtil.prikaziNeispravanUnos(this,
				"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
                    }

        if (aControl == txtPdv_dod)
		return true;
		if (pdv_dod.length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this,
				"Unesite broj od 1 do 9 za ulazne fakture ili X ako nije dodatak na pdv prijavi!");
			SwingUtil.setFocusTo(txtPdv_dod , true);
			return false;
		}

        if (aControl == txtDatum)
		return true;
		if (datum == null)
		{
			SwingUtil.prikaziNeispravanUnos(this,
				"Datum je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
        // Takes the text from index 6 onward, which is the year part of dd.mm.yyyy, and compares
        // it with the company's working year. A date from another year is rejected.
        if (NumberUtil.strToIntDef(txtDatum.getText().trim().substring(6),0) != Procedure.godina_preduzeca)
		{
			SwingUtil.prikaziNeispravanUnos(this,
				"Unesite ispravan datum u odnosu na teku\u0107u godinu!");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}

		if (aControl == txtKomi)
		return true;
		if (komi == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this,
				"Unesite šifru komitenta.");
			SwingUtil.setFocusTo(txtKomi, true);
			return false;
		}

		if (txtKomiNatpis.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this,
				"Unesite ispravnu šifru komitenta.");
			SwingUtil.setFocusTo(txtKomi, true);
			return false;
		}
		
		if (aControl == txtOsne)
		return true;
		
		if (aControl == txtOsopo)
		return true;
		
		if (aControl == txtIzndob)
			return true;

		if (aControl == txtIznd)
		{
			// For partners flagged "D", the VAT fields txtIznd, txtIzndpdv, txtUlPdv and
			// txtUlPdv_da are highlighted. Otherwise only txtIznd_ne is highlighted, and the other
			// amount fields go back to white.
			if(txtPdvDaNe.getText().trim().equalsIgnoreCase("D"))
			{
			  txtIznd.setBackground(new java.awt.Color(255, 167, 79));
			  txtIzndpdv.setBackground(new java.awt.Color(255, 167, 79));
			  txtPausal.setBackground(new java.awt.Color(255, 255, 255));
			  txtUlPdv.setBackground(new java.awt.Color(255, 167, 79));
			  txtUlPdv_da.setBackground(new java.awt.Color(255, 167, 79));
			  txtUlPdv_ne.setBackground(new java.awt.Color(255, 255, 255));
			  txtIznd_ne.setBackground(new java.awt.Color(255, 255, 255));
			  txtIznd_polj.setBackground(new java.awt.Color(255, 255, 255));
			  txtIznd_os.setBackground(new java.awt.Color(255, 255, 255));
			}else
			{
			  txtIznd.setBackground(new java.awt.Color(255, 255, 255));
			  txtIzndpdv.setBackground(new java.awt.Color(255, 255, 255));
			  txtPausal.setBackground(new java.awt.Color(255, 255, 255));
			  txtUlPdv.setBackground(new java.awt.Color(255, 255, 255));
			  txtUlPdv_da.setBackground(new java.awt.Color(255, 255, 255));
			  txtUlPdv_ne.setBackground(new java.awt.Color(255, 255, 255));
			  txtIznd_ne.setBackground(new java.awt.Color(255, 167, 79));
			  txtIznd_polj.setBackground(new java.awt.Color(255, 255, 255));
			  txtIznd_os.setBackground(new java.awt.Color(255, 255, 255));
			}
			return true;
		}

		if (aControl == txtIzndpdv)
		return true;
		
		if (aControl == txtPausal)
		return true;

		if (aControl == txtUlPdv)
                {
                  // Input tax is proposed as amount with VAT minus amount without. For example,
                  // 120.00 - 100.00 = 20.00, rounded to 2 decimals.
                  txtUlPdv.setText(""+ NumberUtil.round(izndpdv-iznd,2) );
                  SystemOut.println("(izndpdv - iznd)***********************"+(izndpdv - iznd));
                  return true;
                }
        if (aControl == txtUlPdv_da)
                {
                  // The deductible tax starts as the whole input tax read by saEkrana. The user
                  // can lower it, and the non-deductible part then takes up the rest.
                  txtUlPdv_da.setText(""+ulpdv);
                  return true;
                }

		if (aControl == txtUlPdv_ne)
		{
                  // The non-deductible tax is what remains after the deductible part. For example,
                  // 20.00 - 15.00 = 5.00.
                  txtUlPdv_ne.setText(""+NumberUtil.round(ulpdv -  ulpdv_da,2));
      return true;
    }

    if (aControl == txtKorekcija)
    {
      // The correction is proposed as supplier amount minus amount with VAT. For example, 121.50 -
      // 120.00 = 1.50.
      txtKorekcija.setText(""+NumberUtil.round(izndob-izndpdv,2));
      SystemOut.println("(izndob - izndpdv)***********************"+(izndob - izndpdv));
      return true;
    }
    
    if (aControl == txtIznd_ne)
        return true;
              
    if (aControl == txtIznd_polj)
        return true;
	
    if (aControl == txtIznd_os)
    {
        // A non-zero farm amount sets txtIznd_ne to 0 and moves the highlight onto the two farm
        // fields.
        if (iznd_polj != 0)
        {
            this.txtIznd_ne.setText("0");
			txtIznd_ne.setBackground(new java.awt.Color(255, 255, 255));
			txtIznd_polj.setBackground(new java.awt.Color(255, 167, 79));
			txtIznd_os.setBackground(new java.awt.Color(255, 167, 79));
        }
        return true;
    }
     

    return true;
}

@Override
public void deletePressed (Component aControl){
	// The return value is not used. Whether the delete goes on depends on slogPronadjen as the
	// last citanje left it.
	citanjeStavke();
	if (!slogPronadjen)
	 return;

    // The full check runs up to the pressed control before the confirmation dialog, so a locked
    // month or a bad key stops the delete first.
    if (!unosIspravanDo(aControl))
    return;

	boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
						 "Stavku \"" + redbroj + "\"");

	if (!potvrda)
	return;

     super.deletePressed(aControl);
}

public void printPressed (Component aControl){
	 
 // Opens the KUF report for the current type in its own frame.
 IzvKufa form = new IzvKufa(application, vrsta);
 application.showFrame(form);

 }

public boolean citanjeStavke(){

    return false;
}

/**
 * Turns the month, warehouse and partner codes into their IDs. The row is then inserted under the
 * key company, type and number. A code with no match is stored as ID 0.
 */
public boolean upis()
{
    // Only the company condition depends on the option. The SIFRA condition for the month lookup
    // is added either way.
    if (Opcije.mesecpred)
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", mesec);
      CursorTableModel rs = findCol("mesec","ID");
      mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

       dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
       dodajUslov("SIFRA", sifras);
       rs = findCol("skla","ID");
       sklaid =  !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

          if (Opcije.komtpred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", komi);
            rs = findCol("komt","ID");
            komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
         dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
         dodajUslov("VRSTA", vrsta);
         dodajUslov("REDBROJ", redbroj);

         dodajUpis("RACUN", racun);
         dodajUpis("MESECID",  mesecid);
         dodajUpis("SKLAID", sklaid);
         dodajUpis("PDV_DOD", pdv_dod);
         // A null date is written as a fixed constant date, so DATUM always gets a value.
         dodajUpis("DATUM",  datum == null ?
            Util.strToDate("01.01.0001") : datum);
         dodajUpis("KOMTID", komtid);
         dodajUpis("IZNDOB", izndob);
         dodajUpis("OSNE", osne);
         dodajUpis("OSOPO", osopo);
         dodajUpis("KOREKCIJA", korekcija);
         dodajUpis("IZND", iznd);
         dodajUpis("IZNDPDV", izndpdv);
         dodajUpis("PAUSAL", pausal);
         dodajUpis("ULPDV", ulpdv);
         dodajUpis("ULPDV_DA", ulpdv_da);
         dodajUpis("ULPDV_NE", ulpdv_ne);
         dodajUpis("IZND_NE", iznd_ne);
         dodajUpis("IZND_POLJ", iznd_polj);
         dodajUpis("IZND_OS", iznd_os);
         dodajUpis("SIFKOR",  Procedure.sifra_korisnika);    
    boolean result = insertTab("kuf");

        // Clearing slogPronadjen makes naEkran empty the amount fields while keeping type, number
        // and month for the next entry.
        slogPronadjen = false;
        naEkran();
        return result;
}

/**
 * Deletes the row with this company, type and number. Only if the delete succeeded, later rows are
 * renumbered.
 */
public boolean brisanje()
{
  boolean brisanje_update = Opcija.ukljuceno(
    Opcija.KUFKIF_BRISANJE_NE_RADI_UPDATE);
          dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
          dodajUslov("VRSTA", vrsta);
          dodajUslov("REDBROJ", redbroj);
	boolean result = deleteTab("kuf");
                   //renumber the following entries
        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
        paramsUpdate.add(Integer.valueOf(Procedure.sifra_preduzeca));
        paramsUpdate.add(vrsta);
        paramsUpdate.add(Integer.valueOf(redbroj));
        
        // By default every later row moves down one. For example, deleting 5 of 1..8 turns 6, 7
        // and 8 into 5, 6 and 7. With KUFKIF_BRISANJE_NE_RADI_UPDATE on, the expression is plain
        // REDBROJ, so numbers stay as they were.
        if (result)
        IzmjenaPoljaZaDokument.izmjeniPolje(brisanje_update ? 
            "REDBROJ" : "REDBROJ-1", "kuf", "REDBROJ",
                    " WHERE SIFRAP = ? and VRSTA = ? and REDBROJ >? ",
                    paramsUpdate,true);


	return result;

}

/**
 * Runs after a successful action. It reloads both lists and the totals, then calls
 * unosIspravanDo(txtRedBroj), which proposes the next free number before focus returns there.
 */
public void posleUspeleAkcije ()
{	
	mdlSpisak.requery();
	mdlSpisakKorekcija.requery();
	this.podesiSaldo();
	
	spoljnaPronadjena = false;
	naEkranTab2();
	unosIspravanDo(txtRedBroj);
	SwingUtil.setFocusTo(txtRedBroj, true);
}

public void onItemSelect (int aRow, int aColumn, boolean aEditMode)
{
	// Column 0 is Red_br in SQL_LIST. In edit mode focus goes to the number field. Otherwise
	// CitanjaPoRbrListener is triggered on it.
	txtRedBroj.setText(mdlSpisak.getValueAt(aRow, 0).toString());
	if (aEditMode)
	 SwingUtil.setFocusTo(txtRedBroj, true);
	else
		CitanjaPoRbrListener.odreagujZa(txtRedBroj);
}

public boolean citanjeTab2 (){

    return false;
}

// Panel components layout
 protected void layoutComponentsSaldo(Container aContainer)
 {
     // Bottom bar: a button for adding a row, followed by the total fields in the same order as
     // the amount columns.
     JPanel row = createFlowPane();
     row.add(createButton(
                        new IzvStampaPodatakaAction(this,"Dodati red","")
                         ));         
         row.add(SwingUtil.createJLabel("SALDO:", 95));
         row.add(txtSumIzndob);
         row.add(txtSumOsne);
         row.add(txtSumOsopo);
         row.add(txtSumiznd);
         row.add(txtSump);
         row.add(txtSumpaus);
         row.add(txtSumulpdv);
         row.add(txtSumulpdv_da);
         row.add(txtSumulpdv_ne);          
         row.add(txtSumiznd_polj);
         row.add(txtSumiznd_os);
         aContainer.add(row);
 }

 

 /**
  * Nine-row grid where each label row sits above its field row. The correction list with its own
  * total is placed to the east.
  */
 protected void layoutComponentsUnos(Container aContainer)
 {
     JPanel content = createGridPane(9, 1);
     
     JPanel row = createFlowPane();
         row.add(SwingUtil.createJLabel("KUF:",40));
         row.add(txtVrsta);
         row.add(txtVrstaNaziv);
         row.add(SwingUtil.createJLabel("Redni br.:", 58));
         row.add(txtRedBroj);
         row.add(SwingUtil.createJLabel("Ra\u010dun:", 45));
         row.add(txtRacun);
         row.add(SwingUtil.createJLabel("Mjesec:", 50));
         row.add(txtMesec);
         row.add(txtMesecNatpis);
     content.add(row);


     row = createFlowPane();
         row.add(SwingUtil.createJLabel("Skladište", txtSifras));
         row.add(SwingUtil.createJLabel(" ", 110));		 
		 row.add(SwingUtil.createJLabel("D PDV", txtPdv_dod));
         row.add(SwingUtil.createJLabel("Datum", txtDatum, SwingConstants.LEFT));
         row.add(SwingUtil.createJLabel("Komitent", txtKomi));
         row.add(SwingUtil.createJLabel("", txtKomiNatpis));
     content.add(row);


     row = createFlowPane();
         row.add(txtSifras);
         row.add(txtSifrasNatpis);
         row.add(txtPdv_dod);		  
         row.add(txtDatum);
         row.add(txtKomi);
         row.add(txtKomiNatpis);		   
         row.add(txtPdvDaNe);
         row.add(txtEntitet);
     content.add(row);
         
     row = createFlowPane();
         row.add(SwingUtil.createJLabel("Izn. dobavlja\u010da:", 95));         
         row.add(txtIzndob);
		 row.add(SwingUtil.createJLabel("Osn. neoporeziva:", 137));
		 row.add(txtOsne);
		 row.add(SwingUtil.createJLabel("Osn. oporeziva:", 130));
		 row.add(txtOsopo);
     content.add(row);
     
         row = createFlowPane();
         row.add(SwingUtil.createJLabel("Iznos bez PDV:", 95));
		 row.add(txtIznd);         
         row.add(SwingUtil.createJLabel("Iznos sa PDV:", 137));
         row.add(txtIzndpdv);
         row.add(SwingUtil.createJLabel("Pau\u0161al:", 130));
         row.add(txtPausal);
     content.add(row);
         
     row = createFlowPane();
         row.add(SwingUtil.createJLabel("Ulazni porez:", 95));
         row.add(txtUlPdv);
         row.add(SwingUtil.createJLabel("Por.za odbitak:", 137));
         row.add(txtUlPdv_da);
         row.add(SwingUtil.createJLabel("Por.ne odbitak:", 130));
         row.add(txtUlPdv_ne);
     content.add(row);

     row = createFlowPane();
     	 row.add(SwingUtil.createJLabel("Korekcija:", 95));
         row.add(txtKorekcija);
         row.add(SwingUtil.createJLabel("NAKNADA POLjOPRIVREDNIKU", 370));         
     content.add(row);
     
     row = createFlowPane();
         row.add(SwingUtil.createJLabel("Nabavka od lica koji nisu obveznici pdv-a", txtIznd_ne));
         row.add(SwingUtil.createJLabel(" ", 145));
         row.add(SwingUtil.createJLabel("Dobra i usluge", txtIznd_polj));
         row.add(SwingUtil.createJLabel("Naknada od 5%", txtIznd_os));
     content.add(row);
     
         
         
     row = createFlowPane();
         row.add(SwingUtil.createJLabel(" ", 95));
         row.add(txtIznd_ne);
         row.add(SwingUtil.createJLabel(" ", 185));
         row.add(txtIznd_polj);
         row.add(txtIznd_os);
     content.add(row);
     aContainer.add(content);
// klizni deo
JPanel istok = createBorderPane();
 // getTableKorekcija is called here at layout time. The lazy getter then hands onShow this same
 // instance to fill.
 istok.add(SwingUtil.wrapInScrollPane(getTableKorekcija(), true, false),BorderLayout.CENTER);
 row = createFlowPane();
          row.add(SwingUtil.createJLabel("Saldo:", 75));
          row.add(txtSaldoKorekcija);
 istok.add(row,BorderLayout.SOUTH);
 aContainer.add(istok,BorderLayout.EAST);
 }

 public void naEkranStavku(){}
 public void naEkranTab2 (){}
 
 /**
  * Reads the screen first so the key and type are current. It then refreshes the lists and totals
  * and loads the row with company, type and number. Fields are reset to empty or 0 when no row is
  * found.
  */
 public boolean citanje(){
    saEkrana();
    this.onShow();
    this.podesiSaldo();
     
          dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
          dodajUslov("VRSTA", vrsta);
          dodajUslov("REDBROJ", redbroj);
    
      CursorTableModel rs = readTab("kuf");

	slogPronadjen = !rs.isEmpty();
    racun = slogPronadjen ? rs.getStringAtCol("RACUN") : "";
    mesecid = slogPronadjen ? rs.getIntAtCol("MESECID") : 0;
    sklaid = slogPronadjen ? rs.getIntAtCol("SKLAID") : 0;
    pdv_dod = slogPronadjen ? rs.getStringAtCol("PDV_DOD") : "";
    datum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
    komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
    izndob = slogPronadjen ? rs.getDoubleAtCol("IZNDOB") : 0.;
    osne=slogPronadjen ? rs.getDoubleAtCol("OSNE") : 0.;
    osopo=slogPronadjen ? rs.getDoubleAtCol("OSOPO") : 0.;
    korekcija=slogPronadjen ? rs.getDoubleAtCol("KOREKCIJA") : 0.;
    
    iznd = slogPronadjen ? rs.getDoubleAtCol("IZND") : 0.;
    izndpdv = slogPronadjen ? rs.getDoubleAtCol("IZNDPDV") : 0.;
    pausal = slogPronadjen ? rs.getDoubleAtCol("PAUSAL") : 0.;
    ulpdv = slogPronadjen ? rs.getDoubleAtCol("ULPDV") : 0.;
    ulpdv_da = slogPronadjen ? rs.getDoubleAtCol("ULPDV_DA") : 0.;
    ulpdv_ne = slogPronadjen ? rs.getDoubleAtCol("ULPDV_NE") : 0.;
    iznd_ne = slogPronadjen ? rs.getDoubleAtCol("IZND_NE") : 0.;
    iznd_polj = slogPronadjen ? rs.getDoubleAtCol("IZND_POLJ") : 0.;
    iznd_os = slogPronadjen ? rs.getDoubleAtCol("IZND_OS") : 0.;

          // The stored IDs are turned back into the codes the user types. An ID with no match,
          // including 0, gives code 0.
          dodajUslov("ID",  komtid);
          rs = findCol("komt","SIFRA");
          komi = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;	

          dodajUslov("ID",  sklaid);
          rs = findCol("skla","SIFRA");
          sifras = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;	
		  
          dodajUslov("ID",  mesecid);
          rs = findCol("mesec","SIFRA");
          mesec = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;	   
		  
		// The result is also kept in slogPronadjen, which naEkran and deletePressed depend on.
		return slogPronadjen;	  
 }


 /**
  * Fills the total fields from SQL_SALDO for the company and current type, rounding each sum to 2
  * decimals. An empty result shows 0.0 everywhere. super.podesiSaldo is called last, after the
  * fields are set.
  */
 @Override
 public void podesiSaldo(){
     ArrayList<Object >paramssaldo= new ArrayList<Object>();
     paramssaldo.add(new Integer(Procedure.sifra_preduzeca));
     paramssaldo.add(vrsta);

     CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO,paramssaldo);
    SystemOut.println("RS-RowCount" + rs.getRowCount()+rs.getValueAt(0, 0));
	
      boolean result = !rs.isEmpty();
      SumIzndob = result ? rs.getDoubleAtCol("SUMIZNDOB") : 0.0;
      SumOsopo = result ? rs.getDoubleAtCol("SUMOSOPO") : 0.0;
      SumOsne = result ? rs.getDoubleAtCol("SUMOSNE") : 0.0;
      Sumiznd = result ? rs.getDoubleAtCol("SUMIZND") : 0.0;
      Sump = result ? rs.getDoubleAtCol("SUMP") : 0.0;
      Sumpaus = result ? rs.getDoubleAtCol("SUMPAUS") : 0.0;
      Sumulpdv = result ? rs.getDoubleAtCol("SUMULPDV") : 0.0;
      Sumulpdv_da =  result ? rs.getDoubleAtCol("SUMULPDV_DA") : 0.0;
      Sumulpdv_ne = result ? rs.getDoubleAtCol("SUMULPDV_NE") : 0.0;
      Sumiznd_polj = result ? rs.getDoubleAtCol("SUMIZND_POLJ") : 0.0;
      Sumiznd_os= result ? rs.getDoubleAtCol("SUMIZND_OS") : 0.0;
      SaldoKorekcija= result ? rs.getDoubleAtCol("SALDOKOREKCIJA") : 0.0;

      txtSumIzndob.setText(""+NumberUtil.round(SumIzndob,2));
      txtSumOsopo.setText(""+NumberUtil.round(SumOsopo,2));
      txtSumOsne.setText(""+NumberUtil.round(SumOsne,2));
      txtSumiznd.setText(""+NumberUtil.round(Sumiznd,2));
      txtSump.setText(""+NumberUtil.round(Sump,2));
      txtSumpaus.setText(""+NumberUtil.round(Sumpaus,2));
      txtSumulpdv.setText(""+NumberUtil.round(Sumulpdv,2));
      txtSumulpdv_da.setText(""+NumberUtil.round(Sumulpdv_da,2));
      txtSumulpdv_ne.setText(""+NumberUtil.round(Sumulpdv_ne,2));
      txtSumiznd_polj.setText(""+NumberUtil.round(Sumiznd_polj,2));
      txtSumiznd_os.setText(""+NumberUtil.round(Sumiznd_os,2));
      txtSaldoKorekcija.setText(""+NumberUtil.round(SaldoKorekcija,2));
      super.podesiSaldo();
 }

   /**
    * Inserts an empty row just after REDBROJ. All later rows first move up by one, and the new row
    * takes redbroj + 1. For example, with number 4 and rows 1..7, rows 5..7 become 6..8 and the
    * new row is 5.
    */
   public void printPressed (Component aControl, String aName, String aReport)
 {
 saEkrana();
 if (redbroj == 0)
{ 
}
 if (sifras == 0)
{ 
}

  dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
  dodajUslov("SIFRA", sifras);
  CursorTableModel rs = findCol("skla","ID");
  sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

  
//  shift the numbers of the following entries up by one
        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
        paramsUpdate.add(Integer.valueOf(Procedure.sifra_preduzeca));
        paramsUpdate.add(vrsta);
        paramsUpdate.add(Integer.valueOf(redbroj));
        
  
          // Only the company condition depends on Opcije.mesecpred. This month lookup uses readTab
          // rather than findCol.
          if (Opcije.mesecpred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", mesec);
            rs = readTab("mesec");
            mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            rs = findCol("skla","ID");
            sklaid =  !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

          if (Opcije.komtpred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", komi);
            rs = findCol("komt","ID");
            komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

          dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
          dodajUslov("VRSTA", vrsta);
          dodajUslov("REDBROJ", redbroj);
          // Reads the month ID of the row being inserted after. When that month's status reads as
          // true, the insert is refused before any renumbering.
          rs = findCol("kuf","mesecid");
          int pom_mesecid = !rs.isEmpty() ? rs.getIntAtCol("mesecid") : 0;

          if(pom_mesecid!=0){
// proverava status mesec u kome se ne upisuje ako je status zakljucan 
            dodajUslov("ID",pom_mesecid);
            rs = findCol("mesec","status");
            boolean status = !rs.isEmpty() ? rs.getBoolEunAtCol("status") : false;
            SystemOut.println("Citanje statusa********************"+status);
            if(status){
            SwingUtil.prikaziNeispravanUnos(this , "Mjesec je zaklju\u010dan.");
            return;}
          }
        // Later rows move before the insert, so the number redbroj + 1 is free for the new row.
        IzmjenaPoljaZaDokument.izmjeniPolje("REDBROJ+1", "kuf", "REDBROJ",
                    " WHERE SIFRAP = ? and VRSTA = ? and REDBROJ >? ",
                    paramsUpdate,true);
  dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
  dodajUslov("VRSTA", vrsta);
  dodajUslov("REDBROJ", redbroj+1);
  dodajUpis("RACUN", "");
  dodajUpis("MESECID",  0);
  dodajUpis("SKLAID",sklaid);
  dodajUpis("PDV_DOD",pdv_dod);
  dodajUpis("DATUM", Util.strToDate("01.01.0001"));
  dodajUpis("KOMTID", 0);
  dodajUpis("IZND", 0);
  dodajUpis("IZNDPDV", 0);
  dodajUpis("PAUSAL", 0);
  dodajUpis("ULPDV", 0);
  dodajUpis("ULPDV_DA", 0);
  dodajUpis("ULPDV_NE", 0);
  dodajUpis("IZND_NE", 0);
  dodajUpis("IZND_POLJ", 0);
  dodajUpis("IZND_OS", 0);

  // If the insert fails, the earlier shift is reversed so the numbering returns to what it was.
  if (!insertTab("kuf"))
    IzmjenaPoljaZaDokument.izmjeniPolje("REDBROJ-1", "kuf", "REDBROJ",
                    " WHERE SIFRAP = ? and VRSTA = ? and REDBROJ >? ",
                    paramsUpdate,true);
  
            mdlSpisak.requery();
            this.podesiSaldo();
            SwingUtil.setFocusTo(txtRedBroj, true);           
          // Shows the new row's number, then moves focus to the invoice field so its data can be
          // entered.
          txtRedBroj.setText(""+(redbroj+1));
          SwingUtil.setFocusTo(txtRacun, true);
 }  

  } // kraj klase
