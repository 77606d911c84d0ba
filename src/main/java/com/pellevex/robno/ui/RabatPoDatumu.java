/*
 * Maintains periodic discount (rabat) records for the current company: a grid lists the stored
 * rows, and a form edits one record identified by a composite key. Opcije.verzija chooses between
 * two shapes of that key. "B" keys a record by type, customer and document number, while any other
 * value also uses manufacturer, drug flag, agency program, brand, group, subgroup, description and
 * item. Entered codes are resolved to row IDs during field validation, citanje and upis, and those
 * IDs form the key for reading, writing and deleting. Saving document N also closes document N-1
 * of the same key by writing the new start date as its end date, and a record that already has
 * rows in promets can be neither changed nor deleted.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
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

/**
 * Klasa RabatPoDatumu za unos periodicnog rabata
 */

public class RabatPoDatumu extends RegistarFrame {
	
	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * Grid query chosen once, when the class loads, from Opcije.verzija. The "B" form yields 11
	 * columns, from Tip at 0 through K_SIFRA at 10. The other form yields 28, ending with the code
	 * and ID columns from K_SIFRA at 18 through NOMENID at 27. onItemSelect reads these columns by
	 * position, so reordering the select list breaks row selection. Both forms have a single ? for
	 * SIFRAP, which onShow binds to the company code.
	 */
	public static final String SQL_LIST = Opcije.verzija.equalsIgnoreCase("B") ? new StringBuilder(
			"select R.TIP as 'Tip',CONCAT_WS(' - ',K.SIFRA,K.NAZIV) as 'Komitent',").
			append(!Opcije.verzija.equalsIgnoreCase("B") ? "CONCAT_WS(' - ',N.SIFRA,N.NAZIV) as 'Artikal'," : "").
		    append("R.DOK as 'Dok',R.DATUMOD as 'Datum',").
			append("R.DAN1 as 'Dan1',R.PROCENAT1 as 'Proc1 %',").
			append("R.DAN2 as 'Dan2',R.PROCENAT2 as 'Proc2 %',").
			append("R.DAN3 as 'Dan3',R.PROCENAT3 as 'Proc3 %',coalesce(K.SIFRA,0) as 'K_SIFRA'").
			append(" from rabat as R ").
			append(" left outer join komt as K on R.KOMTID=K.ID ").
		    append(" left outer join nomen as N on R.NOMENID=N.ID ").
			append(" where R.SIFRAP=?   order by 1,2,R.DOK desc ").toString() : "select KP.NAZIV AS 'Proizv',R.OZNLEKNELEK as 'Lek',R.ZASTUPNICKI_PROGRAM as 'ZP',B.NAZIV AS 'Brend',G.NAZIV AS 'Grupa',P.NAZIV AS 'Podgrupa',OP.NAZIV AS 'Opis',N.SIFRA Sifra,N.NAZIV Artikal,KOMT.NAZIV AS 'Komitent',R.DOK as 'Dok',R.DATUMOD as 'Datum',R.DAN1 as 'Dan1',R.PROCENAT1 as 'Proc1 %',R.DAN2 as 'Dan2',R.PROCENAT2 as 'Proc2 %',R.DAN3 as 'Dan3',R.PROCENAT3 as 'Proc3 %',coalesce(KOMT.SIFRA,0) AS 'K_SIFRA',coalesce(B.SIFRA,0) AS 'B_SIFRA',coalesce(G.SIFRA,0) AS 'G_SIFRA',coalesce(P.SIFRA,' ') AS 'P_SIFRA',R.OPISN,coalesce(KP.SIFRA,0) AS 'PR_SIFRA',coalesce(N.SIFRA,0) AS 'N_SIFRA',R.PODGRUPAID,R.GRUPAID,R.NOMENID from rabat as R  LEFT OUTER JOIN brend as B ON R.BREND = B.SIFRA  LEFT OUTER JOIN opisn as OP ON R.OPISN = OP.SIFRA  LEFT OUTER JOIN grupa as G ON R.GRUPAID = G.ID  LEFT OUTER JOIN komt as KOMT ON R.KOMTID = KOMT.ID  LEFT OUTER JOIN komt as KP ON R.PROIZVODJACID =KP.ID  LEFT OUTER JOIN podgrupa as P ON R.PODGRUPAID = P.ID  LEFT OUTER JOIN nomen as N ON R.NOMENID = N.ID  WHERE  R.SIFRAP=?  order by 1,2,3,4,5,6,7,8";
	
	/**
	 * Values of the edited record: document number, start and end dates, and three day/percent
	 * pairs. saEkrana fills them from the screen, citanje fills them from the database, and
	 * naEkran shows them.
	 */
	private int dok = 0;
	private int dan1 = 0;
	private double procenat1 = 0d;
	private int dan2 = 0;
	private double procenat2 = 0d;
	private int dan3 = 0;
	private double procenat3 = 0d;
	/**
	 * datumod is null when the date field is empty or unparsable, and validation rejects that.
	 * datumdo is never typed by the user: it comes from the database, or stays empty until a later
	 * document closes this one.
	 */
	private Date datumod = null;
	private Date datumdo = null;

	/**
	 * The *id fields hold database row IDs resolved from codes and are used as key columns of
	 * rabat. sifrak, proizvodjac, grupa and sifran hold the codes typed on screen. brend and opisn
	 * are used as codes directly, matching the joins on SIFRA in SQL_LIST.
	 */
	private int komtid =0;
	private int proizvodjacid =0;
	private int brend = 0;
	private int grupa = 0;
	private int grupaid = 0;
	/**
	 * Subgroup code kept as text, because its field accepts a string and the lookup matches
	 * PODGRUPA.SIFRA as a string. An empty string means no subgroup.
	 */
	private String podgrupa = "";
	private int podgrupaid = 0;
	private int opisn = 0;
	private int sifrak = 0;
	private int proizvodjac;
	/**
	 * Manufacturer name from the last komt lookup in unosIspravanDo; an empty result leaves the
	 * name field blank and fails validation.
	 */
	private String nazivProizvodjaca;
	
	private int nomenid =0;
	private int sifran = 0;	
	
	private String oznakaleknelek = "";
	private String zastupnicki_program = "";

	/**
	 * Record type, entered only in version "B". In other versions txtTip is never laid out, so its
	 * blank text parses to 0 and 0 is stored as TIP.
	 */
	private int tip = 0;


	private JTextField txtTip;
	private JTextField txtDok;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtBrend;
	private JTextField txtBrendNatpis;
	private JTextField txtGrupa;
	private JTextField txtGrupaNatpis;
	private JTextField txtPodgrupa;
	private JTextField txtPodklNatpis;
	private JTextField txtOpisn;
	private JTextField txtOpisnNatpis;
	private JTextField txtProizvodjac;
	private JTextField txtProizvodjacNaziv;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtOznakaLekNelek;
	private JTextField txtZastupnickiProgram;

    private JTextField txtDatumod;    
    private JTextField txtDatumdo;    
    private JTextField txtDan1;
    private JTextField txtProcenat1;
    private JTextField txtDan2;
    private JTextField txtProcenat2;
    private JTextField txtDan3;
    private JTextField txtProcenat3;


	
	/**
	 * Grid model, filled by onShow with SQL_LIST and read by position in onItemSelect.
	 */
	private DBTableModel mdlSpisak;

	
    /**
     * The model is created and attached to the table before pack, so the grid exists before onShow
     * first fills it.
     */
    public RabatPoDatumu(Application aApp) {
		super(aApp, 640, 260);
		setTitle("Unos periodičnog rabata");
		
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);		
		
		pack();
	}
    
    
	/**
	 * Builds the entry fields. Most code fields are paired with a read-only name field that
	 * NazivPoKljucuListener fills from the named table by SIFRA when focus leaves the code.
	 * Validation treats a blank name next to a non-zero code as an unknown code, so these pairs
	 * must stay wired together.
	 */
	protected void initComponents() {
		
		txtTip = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
		txtTip.setDocument(new NumberDocument(2));
		txtTip.addFocusListener(new ProveraUnosaListener(this));
		
		txtOznakaLekNelek = SwingUtil.createSelectAllTextField(20, true);
		txtOznakaLekNelek.setDocument(new StringDocument(20));
		txtOznakaLekNelek.addFocusListener(new ProveraUnosaListener(this));
		
		txtZastupnickiProgram = SwingUtil.createSelectAllTextField(20, true);
		txtZastupnickiProgram.setDocument(new StringDocument(20));
		txtZastupnickiProgram.addFocusListener(new ProveraUnosaListener(this));
		
		txtSifrak = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(359);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, 
				"KOMT", "SIFRA", "NAZIV"));
		// Key handler that opens a customer browser for this field; the manufacturer field reuses
		// the same komt browser.
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
		
		txtBrend = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
		txtBrend.setDocument(new NumberDocument(6));
		txtBrend.addFocusListener(new ProveraUnosaListener(this));
		txtBrendNatpis = SwingUtil.createReadOnlyTextField(359);
		txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
		txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));
		
		txtGrupa = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
		txtGrupa.setDocument(new StringDocument(6));
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(359);
		txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		// The group browser is limited to the current company only when Opcije.grupapred is set;
		// otherwise null means no filter. The same switch also decides whether group lookups in
		// this class add SIFRAP.
		txtGrupa.addKeyListener(new BrowseListener(txtGrupa, "GRUPA", "SIFRA",
				new String[] { "NAZIV" }, (Opcije.grupapred ?
						new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca } : null), application,
						"registar.grupe"));
		
		txtPodgrupa = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
		// Subgroup codes use a StringDocument, unlike the numeric code fields, so they may contain
		// non-digits.
		txtPodgrupa.setDocument(new StringDocument(11));
		txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
		txtPodklNatpis = SwingUtil.createReadOnlyTextField(359);
		txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa, txtPodklNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
		txtPodgrupa.addKeyListener(new BrowseListener(txtPodgrupa, "PODGRUPA", "SIFRA",
				new String[] { "NAZIV" }, (Opcije.podgrupapred ?
						new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca } : null), application,
						"registar.podgrupa"));
		
		txtOpisn = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
		txtOpisn.setDocument(new NumberDocument(6));
		txtOpisn.addFocusListener(new ProveraUnosaListener(this));
		txtOpisnNatpis = SwingUtil.createReadOnlyTextField(359);
		txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
		txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application));
		
		txtProizvodjac = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
		// The manufacturer name field gets no NazivPoKljucuListener. unosIspravanDo sets its text
		// after its own komt lookup, and the manufacturer check depends on that text.
		txtProizvodjacNaziv = SwingUtil.createReadOnlyTextField(359);
		txtProizvodjac.setDocument(new NumberDocument(11));
		txtProizvodjac.addFocusListener(new ProveraUnosaListener(this));
		txtProizvodjac.addKeyListener(KeyListeners.browseKomt(txtProizvodjac, application));
		
		txtSifran = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
		txtSifran.setDocument(new NumberDocument(6));
		txtSifran.addFocusListener(new ProveraUnosaListener(this));
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(359);
		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifranNatpis, "NOMEN", "SIFRA", "NAZIV"));
		txtSifran.addKeyListener(KeyListeners.browseNomen(txtSifran, application, potvrda));
		
		txtDok = SwingUtil.createSelectAllTextField(50,true,JTextField.RIGHT);
		txtDok.setDocument(new NumberDocument(6));
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumod = SwingUtil.createSelectAllTextField(80,true);
		txtDatumod.setDocument(new DateDocument());
		txtDatumod.addFocusListener(new ProveraUnosaListener(this));
		// Besides validation, leaving the start date triggers SviPodaciZaSifruListener.
		// onItemSelect also fires this listener directly when a row is selected outside edit mode.
		txtDatumod.addFocusListener(new SviPodaciZaSifruListener(this));
		
		// Read-only: the end date is shown only as loaded by citanje. upis fills it for the
		// previous document of the same key.
		txtDatumdo = SwingUtil.createReadOnlyTextField(80);		
		
		txtDan1 = SwingUtil.createSelectAllTextField(35,true,JTextField.RIGHT);
		txtDan1.setDocument(new NumberDocument(3));
		txtDan1.addFocusListener(new ProveraUnosaListener(this));
		
		txtProcenat1 = SwingUtil.createSelectAllTextField(35,true,JTextField.RIGHT);
		txtProcenat1.setDocument(new NumberDocument(2,2));
		txtProcenat1.addFocusListener(new ProveraUnosaListener(this));
		
		txtDan2 = SwingUtil.createSelectAllTextField(35,true,JTextField.RIGHT);
		txtDan2.setDocument(new NumberDocument(3));
		txtDan2.addFocusListener(new ProveraUnosaListener(this));
		
		txtProcenat2 = SwingUtil.createSelectAllTextField(35,true,JTextField.RIGHT);
		txtProcenat2.setDocument(new NumberDocument(2,2));
		txtProcenat2.addFocusListener(new ProveraUnosaListener(this));
		
		txtDan3 = SwingUtil.createSelectAllTextField(35,true,JTextField.RIGHT);
		txtDan3.setDocument(new NumberDocument(3));
		txtDan3.addFocusListener(new ProveraUnosaListener(this));
		
		txtProcenat3 = SwingUtil.createSelectAllTextField(35,true,JTextField.RIGHT);
		txtProcenat3.setDocument(new NumberDocument(2,2));
		txtProcenat3.addFocusListener(new ProveraUnosaListener(this));
		// After the last percentage, Tab moves focus to the first button of pnlButtons.
		txtProcenat3.setNextFocusableComponent(this.pnlButtons.getComponent(0));
		
		
	}//initComponents()

	/**
	 * One-column grid of flow rows. Version "B" adds only the type row. Other versions add the
	 * manufacturer, drug flag, program, brand, group, subgroup, description and item rows instead.
	 * Both then share the customer, document/date and day/percent rows.
	 */
	protected void layoutComponents(Container aContainer) {
    
    	JPanel content = createGridPane(0, 1), row;
    	
    	row = createFlowPane();
    	if(Opcije.verzija.equalsIgnoreCase("B")) {
    		row.add(SwingUtil.createJLabel("Tip:", 150));
    		row.add(txtTip);
    		row.add(SwingUtil.createJLabel("(Tip: 1- Uvoz i domaci 'nelek', 2-Domaci lekovi) ", 46));
    		content.add(row);	
    	}
    
    	if(!Opcije.verzija.equalsIgnoreCase("B")) {
    		row = createFlowPane();
    		row.add(SwingUtil.createJLabel("Proizvođač: ", 150));
    		row.add(txtProizvodjac);
    		row.add(txtProizvodjacNaziv);
    		content.add(row);
    		
    		row = createFlowPane();
    		row.add(SwingUtil.createJLabel("Lek(L/N):", 150));
    		row.add(txtOznakaLekNelek);
    		content.add(row);
    		
    		row = createFlowPane();
    		row.add(SwingUtil.createJLabel("Zast. prg (D/N):", 150));
    		row.add(txtZastupnickiProgram);
    		content.add(row);
    		
    		row = createFlowPane();
    		row.add(SwingUtil.createJLabel("Brend: ", 150));
    		row.add(txtBrend);
    		row.add(txtBrendNatpis);
    		content.add(row);
  		
    		row = createFlowPane();
    		row.add(SwingUtil.createJLabel("Grupa: ", 150));
    		row.add(txtGrupa);
    		row.add(txtGrupaNatpis);
    		content.add(row);
    		
    		row = createFlowPane();
    		row.add(SwingUtil.createJLabel("Podgrupa: ", 150));
    		row.add(txtPodgrupa);
    		row.add(txtPodklNatpis);
    		content.add(row);
    		
    		row = createFlowPane();
    		row.add(SwingUtil.createJLabel("Opis: ", 150));
    		row.add(txtOpisn);
    		row.add(txtOpisnNatpis);
    		content.add(row);
      		
    		row = createFlowPane();
    		row.add(SwingUtil.createJLabel("Artikal:", 150));
    		row.add(txtSifran);
    		row.add(txtSifranNatpis);
    		content.add(row);
    		
    	}
    	
    	row = createFlowPane();
    	row.add(SwingUtil.createJLabel("Komitent:", 150));
    	row.add(txtSifrak);
    	row.add(txtSifrakNatpis);
    	content.add(row);
    	
    	row = createFlowPane();
    	row.add(SwingUtil.createJLabel("Dok:", 150));
    	row.add(txtDok);
    	row.add(SwingUtil.createJLabel("Datum početka rabata:", 195)); 
    	row.add(txtDatumod);
    	row.add(SwingUtil.createJLabel("Datum završetka rabata:", 165));
    	row.add(txtDatumdo);
    	content.add(row);
    	
    	row = createFlowPane();
    	row.add(SwingUtil.createJLabel("Dan1:", 150));
    	row.add(txtDan1);
    	row.add(SwingUtil.createJLabel("Procenat rabata1:", 120));
    	row.add(txtProcenat1);
    	row.add(SwingUtil.createJLabel("Dan2:", 55)); 
    	row.add(txtDan2);
    	row.add(SwingUtil.createJLabel("Procenat rabata2:", 120));
    	row.add(txtProcenat2);
    	row.add(SwingUtil.createJLabel("Dan3:", 55));
    	row.add(txtDan3);
    	row.add(SwingUtil.createJLabel("Procenat rabata3:", 120));
    	row.add(txtProcenat3);
    	row.add(SwingUtil.createJLabel(" ", 100));
    	content.add(row);
    		
    	aContainer.add(content);
	}//layoutComponents(Container aContainer)

	
	/**
	 * Reloads the grid for the current company and reapplies the column setup. Validating the
	 * brand field and citanje both call this, so the grid is refreshed as the user works.
	 */
	@Override
    public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
	
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}//onShow()
	
	
	/**
	 * Returns early when the query produced no columns, so no width is set on a missing column.
	 * Width triples of 0 hide the helper code and ID columns, which stay in the model for
	 * onItemSelect.
	 */
	@Override
    protected void configureTable() {
		if (mdlSpisak.getColumnCount() == 0)
			return;
		
		tblSpisak.setModel(mdlSpisak);
		
		SwingUtil.setColumn(tblSpisak, "Komitent", 50, 80, 150);
		
		if(!Opcije.verzija.equalsIgnoreCase("B")) {
			SwingUtil.setColumn(tblSpisak, "Lek", 25, 30, 80);
			// In non-"B" versions, Komitent is configured a second time with wider bounds than the
			// shared call above it.
			SwingUtil.setColumn(tblSpisak, "Komitent", 70, 145, 350);
			SwingUtil.setColumn(tblSpisak, "Brend", 50, 80, 150);		
			SwingUtil.setColumn(tblSpisak, "Grupa", 50, 80, 150);		
			SwingUtil.setColumn(tblSpisak, "Podgrupa", 50, 80, 150);		
			SwingUtil.setColumn(tblSpisak, "Opis", 50, 80, 150);			
			SwingUtil.setColumn(tblSpisak, "Proizv", 70, 145, 350);	
			SwingUtil.setColumn(tblSpisak, "Sifra", 0 , 0, 0);
			SwingUtil.setColumn(tblSpisak, "Artikal", 70, 145, 350);	
			
			SwingUtil.setColumn(tblSpisak, "K_SIFRA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "B_SIFRA", 0, 0, 0);		
			SwingUtil.setColumn(tblSpisak, "G_SIFRA", 0, 0, 0);		
			SwingUtil.setColumn(tblSpisak, "P_SIFRA", 0, 0, 0);		
			SwingUtil.setColumn(tblSpisak, "OPISN", 0, 0, 0);			
			SwingUtil.setColumn(tblSpisak, "N_SIFRA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PR_SIFRA", 0 , 0, 0);
			SwingUtil.setColumn(tblSpisak, "PODGRUPAID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "GRUPAID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NOMENID", 0, 0, 0);
		}
		
		SwingUtil.setColumn(tblSpisak, "Dok", 25, 30, 80);			
		SwingUtil.setColumn(tblSpisak, "Datum", 50, 60, 100);
		
		if(Opcije.verzija.equalsIgnoreCase("B")) {
			SwingUtil.setColumn(tblSpisak, "Tip", 20, 30, 50);
			SwingUtil.setColumn(tblSpisak, "K_SIFRA", 0, 0, 0);
		}
		
		SwingUtil.setColumn(tblSpisak, "Dan1", 30, 50, 100);			
		SwingUtil.setColumn(tblSpisak, "Proc1 %", 30, 60, 100);
		SwingUtil.setColumn(tblSpisak, "Dan2", 30, 50, 100);			
		SwingUtil.setColumn(tblSpisak, "Proc2 %", 30, 60, 100);
		SwingUtil.setColumn(tblSpisak, "Dan3", 30, 50, 100);			
		SwingUtil.setColumn(tblSpisak, "Proc3 %", 30, 60, 100);
		
		super.configureTable();
	}//configureTable()

	/**
	 * Copies every field into state. Blank or unparsable numbers become 0, and blank or unparsable
	 * dates become null. Text fields that are not laid out in the current version are blank, so
	 * they yield 0 or "".
	 */
	@Override
	public void saEkrana(){
		tip = NumberUtil.strToIntDef(txtTip.getText().trim(), 0);
		
		proizvodjac = NumberUtil.strToIntDef(txtProizvodjac.getText().trim(),0);
        oznakaleknelek = txtOznakaLekNelek.getText().trim();
        zastupnicki_program = txtZastupnickiProgram.getText().trim();
        brend = NumberUtil.strToIntDef(txtBrend.getText().trim(), 0);
		grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
        podgrupa = txtPodgrupa.getText().trim();
        opisn = NumberUtil.strToIntDef(txtOpisn.getText().trim(), 0);
		sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        datumod = Util.strToDate(txtDatumod.getText().trim());
        datumdo = Util.strToDate(txtDatumdo.getText().trim());
        dan1 = NumberUtil.strToIntDef(txtDan1.getText().trim(),0);
        procenat1 = NumberUtil.strToDoubleDef(txtProcenat1.getText().trim(),0d);
        dan2 = NumberUtil.strToIntDef(txtDan2.getText().trim(),0);
        procenat2 = NumberUtil.strToDoubleDef(txtProcenat2.getText().trim(),0d);
        dan3 = NumberUtil.strToIntDef(txtDan3.getText().trim(),0);
        procenat3 = NumberUtil.strToDoubleDef(txtProcenat3.getText().trim(),0d);
    }//saEkrana()
	
	/**
	 * When slogPronadjen is false, the code fields keep what the user typed and only the dates,
	 * days and percentages are cleared. This lets the same key be entered as a new record.
	 * Manufacturer, drug flag and program fields are not written in either case.
	 */
	public void naEkran(){
		if (slogPronadjen){
			txtBrend.setText(String.valueOf(brend));
			txtGrupa.setText(String.valueOf(grupa));
			txtPodgrupa.setText(podgrupa);
			txtOpisn.setText(String.valueOf(opisn));
			txtSifran.setText(String.valueOf(sifran));
			txtSifrak.setText(String.valueOf(sifrak));
			txtDok.setText(String.valueOf(dok));
			txtTip.setText(String.valueOf(tip));
		}
		// Dates and numbers are formatted only for a found record; otherwise each field becomes
		// empty rather than showing 0.
		txtDatumod.setText(slogPronadjen ? Util.formatDate(datumod) : "");
		txtDatumdo.setText(slogPronadjen ? Util.formatDate(datumdo) : "");
		txtDan1.setText(slogPronadjen ? "" + dan1 : "");
		txtProcenat1.setText(slogPronadjen ? ""+procenat1 : "");
		txtDan2.setText(slogPronadjen ? "" + dan2 : "");
		txtProcenat2.setText(slogPronadjen ? ""+procenat2 : "");
		txtDan3.setText(slogPronadjen ? "" + dan3 : "");
		txtProcenat3.setText(slogPronadjen ? ""+procenat3 : "");

	}//naEkran()
	
	/**
	 * Checks the form in screen order and stops with true at aControl, so a field is validated
	 * together with every field before it. Along the way it resolves the row IDs that citanje,
	 * upis and brisanje use as keys. On a failed check it shows a message, focuses the offending
	 * field and returns false. saEkrana runs first so every check sees the current screen text.
	 */
	public boolean unosIspravanDo(Component aControl) {
		
		saEkrana();
		
		if (aControl == txtTip)
			return true;
		
		// Only version "B" requires a type. In other versions tip stays 0 and passes.
		if(Opcije.verzija.equalsIgnoreCase("B"))
			if (tip == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite tip.");
				SwingUtil.setFocusTo(txtTip,true);
				return false;
			}
		
		if (aControl == txtProizvodjac)
			return true;
		
		// Looks up the manufacturer in komt, limited to the company when Opcije.komtpred is set.
		// It sets both the ID and the displayed name, and a missing row leaves ID 0 and an empty
		// name. Code 0 clears the ID without a lookup.
		if (proizvodjac !=0) {
			if (Opcije.komtpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", proizvodjac);
			CursorTableModel rs = readTab("komt");
			proizvodjacid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			nazivProizvodjaca = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
			txtProizvodjacNaziv.setText(nazivProizvodjaca);
		} else {
			proizvodjacid = 0;
		}
		
		// A non-zero code whose lookup left the name blank means the manufacturer does not exist.
		if (proizvodjac != 0 && txtProizvodjacNaziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru proizvođača!");
			SwingUtil.setFocusTo(txtProizvodjac,true);
			return false;
		}

		
		if (aControl == txtOznakaLekNelek)
			return true;
		
		if (aControl == txtZastupnickiProgram)
			return true;
		
		// Reaching the brand field also refreshes the grid through onShow.
		if (aControl == txtBrend) {
			onShow();
			return true;
		}
		if (brend != 0 && txtBrendNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji brend pod tom šifrom!");
			SwingUtil.setFocusTo(txtBrend,true);
			return false;
		}
		
		// grupaid is resolved here, in citanje and in upis, not on calls for later fields.
		if (aControl == txtGrupa) {
			if (Opcije.grupapred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", grupa);
			CursorTableModel rs = findCol("grupa", "ID");
			grupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			return true;
		}
		if (grupa !=0 && txtGrupaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru grupe!");
			SwingUtil.setFocusTo(txtGrupa,true);
			return false;
		}
		
		if (aControl == txtPodgrupa)
			return true;
		// Past the subgroup field, the subgroup ID is looked up again on every call. An empty code
		// searches for SIFRA "" and usually leaves ID 0.
		if (Opcije.podgrupapred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", podgrupa);
		CursorTableModel rs = findCol("podgrupa", "ID");
		podgrupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		// As with the other codes, a blank name next to a non-empty code marks an unknown
		// subgroup.
		if (podgrupa.length() !=0 && txtPodklNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru podgrupe!");
			SwingUtil.setFocusTo(txtPodgrupa,true);
			return false;
		}
		
		if (aControl == txtOpisn)
			return true;
		
		if (opisn !=0 && txtOpisnNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji opis pod tom šifrom!");
			SwingUtil.setFocusTo(txtOpisn,true);
			return false;
		}
		
		if (aControl == txtSifran)
			return true;
		
		if (sifran !=0 && txtSifranNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla!");
			SwingUtil.setFocusTo(txtSifran,true);
			return false;
		}
		
		// The item ID is resolved only after the item code has passed its name check, so nomenid
		// never comes from a code that was just rejected.
		if (Opcije.nomenpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifran);
		rs = readTab("nomen");
		nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	
		if (aControl == txtSifrak)
			return true;
		
		if (sifrak !=0 && txtSifrakNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
			SwingUtil.setFocusTo(txtSifrak,true);
			return false;
		}
		
		// Resolves the customer ID, which is a key column in both versions.
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrak);
		rs = readTab("komt");
		komtid = !rs.isEmpty() ? rs.getIntAtCol("ID"): 0;
		
		// On the document field, the field is filled with the first free DOK among rabat rows that
		// share the rest of the key. Parameters are added in the same order as the ? marks: 3 for
		// "B" (SIFRAP, TIP, KOMTID) and 11 otherwise. Adding a key column to one list means adding
		// it to the other at the same position.
		if (aControl == txtDok){
			ArrayList<Object> paramsDok = new ArrayList<>();
			paramsDok.add(Procedure.sifra_preduzeca);
			paramsDok.add(tip);
			if(!Opcije.verzija.equalsIgnoreCase("B")) {
				paramsDok.add(proizvodjacid);
				paramsDok.add(oznakaleknelek);
				paramsDok.add(zastupnicki_program);
				paramsDok.add(brend);
				paramsDok.add(grupaid);
				paramsDok.add(podgrupaid);
				paramsDok.add(opisn);
				paramsDok.add(nomenid);
			}
			
			paramsDok.add(komtid);
			
			PrviSlobodanBrojListener.pronadji(txtDok, "rabat", "DOK", (Opcije.verzija.equalsIgnoreCase("B") ? " where SIFRAP=?"+
					" AND TIP=? "+
					" AND  KOMTID=?   " : " where SIFRAP=?" +				
					" AND TIP=? "+
					" AND PROIZVODJACID=?"
					+" AND OZNLEKNELEK=?"
					+" AND ZASTUPNICKI_PROGRAM=?"
					+" AND BREND=?"
					+" AND GRUPAID=?"
					+" AND PODGRUPAID=?"
					+" AND OPISN=?"
					+" AND  NOMENID=? "
					+" AND  KOMTID=? "), paramsDok);
			return true;
		}

		// Document number 0 is rejected, so every stored record has a non-zero DOK; upis relies on
		// this when it closes DOK-1.
		if (dok == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtDok,true);
			return false;
		}
		
		if (aControl == txtDatumod)
			return true;
		
		if (datumod == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum .");
			SwingUtil.setFocusTo(txtDatumod,true);
			return false;
		}
		
		// The read-only end date has no check of its own.
		if (aControl == txtDatumdo)
			return true;
		
		if (aControl == txtDan1)
			return true;
		
		// All three day counts must be non-zero in every version.
		if (dan1 == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dana  za rabat.");
			SwingUtil.setFocusTo(txtDan1,true);
			return false;
		}
		
		if (aControl == txtProcenat1)
			return true;
		
		// Percentages may be 0 in version "B"; other versions require each of the three.
		if (procenat1 == 0 &&
				!Opcije.verzija.equalsIgnoreCase("B")) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite procenat rabata.");
			SwingUtil.setFocusTo(txtProcenat1,true);
			return false;
		}
		
		if (aControl == txtDan2)
			return true;
		
		if (dan2 == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dana  za rabat.");
			SwingUtil.setFocusTo(txtDan2,true);
			return false;
		}
		
		if (aControl == txtProcenat2)
			return true;
		
		if (procenat2 == 0 &&
				!Opcije.verzija.equalsIgnoreCase("B")){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite procenat rabata.");
			SwingUtil.setFocusTo(txtProcenat2,true);
			return false;
		}
		
		if (aControl == txtDan3)
			return true;
		
		if (dan3 == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dana  za rabat.");
			SwingUtil.setFocusTo(txtDan3,true);
			return false;
		}
		
		if (aControl == txtProcenat3)
			return true;
		
		if (procenat3 == 0 &&
				!Opcije.verzija.equalsIgnoreCase("B")) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite procenat rabata.");
			SwingUtil.setFocusTo(txtProcenat3,true);
			return false;
		}
		return true;
	}//unosIspravanDo(Component aControl)
	
	/**
	 * citanje first reloads the record by the full key on screen. Nothing happens if no record
	 * matches or the user declines. Only after both pass does the base delete handling run.
	 */
	@Override
	public void deletePressed(Component aControl){
        citanje();
        if (!slogPronadjen) 
        	return;
        
        boolean potvrda = SwingUtil.brisanjePotvrdjeno (this, "Dokument \"" + dok + "\"");
        if (!potvrda) 
        	return;
        super.deletePressed(aControl);
	}//deletePressed(Component aControl)
	
	/**
	 * Versions other than "B" open a separate report window with the current codes and return.
	 * Version "B" prints through a dialog and a report query.
	 */
	public void printPressed(Component aControl){
		
		if(!Opcije.verzija.equalsIgnoreCase("B")) {
			application.showFrame(new IzvjestajRabatKasaSkonto(application, sifrak
					, proizvodjac, oznakaleknelek, zastupnicki_program, brend, grupa
					,podgrupa,opisn,String.valueOf(sifran)));
			return;
		}
		
		Map<String, Object> paramsMap = new HashMap<>();
  		
  		StampaDialog sd = new StampaDialog(application.getMainFrame(), "IzvRabat", getTitle());
  		
  		if (sd.execute()) {
  			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
  			
			// Parameters are added in the same order as the optional AND clauses below. For
			// example, tip 2, komtid 0 and dok 5 give [company, 2, 5] with the TIP and DOK clauses
			// only. The filters use the last values taken from the screen, and a 0 drops that
			// filter.
			ArrayList<Object> params = new ArrayList<>();
			params.add(Procedure.sifra_preduzeca);
			
			if (tip != 0)
				params.add(tip);
			
			if (komtid != 0)
				params.add(komtid);
			
			if (dok != 0)
				params.add(dok);
			
			String SQL_REPORT = new StringBuilder("SELECT R.TIP,"+
					"CONCAT_WS(' - ',K.SIFRA,K.NAZIV)KOMITENT,"+
					"R.DAN1,R.PROCENAT1,R.DAN2,R.PROCENAT2,"+
					"R.DAN3,R.PROCENAT3,R.DATUMOD,R.DATUMDO,R.DOK "+
					" from rabat as R "+
					" left outer join komt as K on R.KOMTID=K.ID "+
					" where R.SIFRAP=? ")
					.append(tip != 0 ? " AND (R.TIP = ? )" : "")
					.append(komtid != 0 ? " AND (R.KOMTID = ? )" : "")
					.append(dok != 0 ? " AND (R.DOK = ? )" : "")
					.append("  order by 1,2,3 ").toString();
			
			new PokreniReport("IzvRabat", SQL_REPORT, params, paramsMap, application ,
					sd.naStampac, sd.stampacOpciono);
  		}
	}
	
	/**
	 * Loads the record whose key matches the screen and returns whether it exists. It also
	 * refreshes the grid and re-resolves grupaid, because validation resolves that ID only on the
	 * group field. The other IDs come from the last unosIspravanDo run. The condition list must
	 * name the same columns as upis and brisanje, or a saved record could not be found again.
	 */
	@Override
	public boolean citanje() {
        
		saEkrana();
		
		onShow();
		
		if (Opcije.grupapred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", grupa);
		CursorTableModel rsGrupa = findCol("grupa", "ID");
		grupaid = !rsGrupa.isEmpty() ? rsGrupa.getIntAtCol("ID") : 0;
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("TIP", tip);
		dodajUslov("KOMTID", komtid);
		dodajUslov("PROIZVODJACID", proizvodjacid);
		dodajUslov("OZNLEKNELEK", oznakaleknelek);
		dodajUslov("ZASTUPNICKI_PROGRAM", zastupnicki_program);
		dodajUslov("BREND", brend);
		dodajUslov("GRUPAID", grupaid);
		dodajUslov("PODGRUPAID", podgrupaid);
		dodajUslov("OPISN", opisn);
		dodajUslov("NOMENID", nomenid);
		dodajUslov("DOK", dok);
		
		CursorTableModel rs = readTab(("rabat"));
		
		
		// For a missing record the value fields are reset to null or 0, so naEkran then clears
		// them on screen.
		slogPronadjen = !rs.isEmpty();
		
		datumod = slogPronadjen ? rs.getDateAtCol("DATUMOD") : null;
		datumdo = slogPronadjen ? rs.getDateAtCol("DATUMDO") : null;
		dan1 = slogPronadjen ? rs.getIntAtCol("DAN1"): 0;
		procenat1 = slogPronadjen ? rs.getDoubleAtCol("PROCENAT1") : 0;
		dan2 = slogPronadjen ? rs.getIntAtCol("DAN2"): 0;
		procenat2 = slogPronadjen ? rs.getDoubleAtCol("PROCENAT2") : 0;
		dan3 = slogPronadjen ? rs.getIntAtCol("DAN3"): 0;
		procenat3 = slogPronadjen ? rs.getDoubleAtCol("PROCENAT3") : 0;

		
        return slogPronadjen;
	}//citanje()
	
	
	/**
	 * This form has no second tab, so nothing is ever read for one.
	 */
	public boolean citanjeTab2(){
		return false;
  	}

	/**
	 * Saves the record in three steps. First it refuses if the record with this key already has
	 * movements. Then it sets DATUMDO of document dok-1 with the same key to the new start date.
	 * Finally it re-resolves the IDs from codes and inserts with the key as conditions. For
	 * example, saving DOK 4 starting 01.03 sets DATUMDO of DOK 3 to 01.03.
	 */
	public boolean upis() {
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		
		dodajUslov("TIP", tip);
		dodajUslov("PROIZVODJACID", proizvodjacid);
		dodajUslov("OZNLEKNELEK", oznakaleknelek);
		dodajUslov("ZASTUPNICKI_PROGRAM", zastupnicki_program);
		dodajUslov("BREND", brend);
		dodajUslov("GRUPAID", grupaid);
		dodajUslov("PODGRUPAID", podgrupaid);
		dodajUslov("OPISN", opisn);
		dodajUslov("NOMENID", nomenid);
		dodajUslov("KOMTID", komtid);
		dodajUslov("DOK", dok);
		CursorTableModel rs_provjera = findCol("rabat", "ID");
        int rabatid = !rs_provjera.isEmpty() ? rs_provjera.getIntAtCol("ID"): 0;
		// rabatid is 0 when no record matches the key, meaning a new record, and then the movement
		// check does not block.
		if (provjera("promets", "RABATID", rabatid) && rabatid != 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne možete mjenjati rabat na kojem postoji promet!"+
					((char) 10) + "Ako želite da uradite "+Nazivi.izmjene(false)+" napravite novi rabat pod novim dokumentom!");
			SwingUtil.setFocusTo(txtDok, true);

			return false;
		}
		
		ArrayList<Object> paramsUpdate = new ArrayList<>();
		
		paramsUpdate.add(Procedure.sifra_preduzeca);
		paramsUpdate.add(tip);
		
		// This list must line up with the ? marks of the matching WHERE form below: 4 for "B"
		// (SIFRAP, TIP, KOMTID, DOK) and 12 otherwise. dok-1 is always last.
		if(!Opcije.verzija.equalsIgnoreCase("B")) {
			paramsUpdate.add(proizvodjacid);
			paramsUpdate.add(oznakaleknelek);
			paramsUpdate.add(zastupnicki_program);
			paramsUpdate.add(brend);
			paramsUpdate.add(grupaid);
			paramsUpdate.add(podgrupaid);
			paramsUpdate.add(opisn);
			paramsUpdate.add(nomenid);
		}
	
		paramsUpdate.add(komtid);
		paramsUpdate.add(dok - 1);

		// prethodnom dokumentu se kao datum zavrsetka upisuje datum pocetka novog
		IzmjenaPoljaZaDokument.izmjeniPolje(datumod, "rabat", "DATUMDO",  (Opcije.verzija.equalsIgnoreCase("B") ? " where SIFRAP=?"+
				" AND TIP=? "+
				" AND  KOMTID=? "+ 
				" AND  DOK=?  " : " where SIFRAP=?" +
				" AND TIP=? "+
				" AND PROIZVODJACID=?" 
				+" AND OZNLEKNELEK=?"+
				" AND ZASTUPNICKI_PROGRAM=?"+
				" AND BREND=?"+
				" AND GRUPAID=?"+
				" AND PODGRUPAID=?"+
				" AND OPISN=?"+
				" AND  NOMENID=?" +
				" AND  KOMTID=?" +
				" AND DOK=?  "),paramsUpdate);


		// The IDs are resolved again from the codes only after the previous document was closed.
		// The update above used the IDs held from earlier validation.
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrak);
		CursorTableModel rs = findCol("komt", "ID");
		komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		if (Opcije.grupapred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", grupa);
		rs = findCol("grupa", "ID");
		grupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	
		if (Opcije.podgrupapred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", podgrupa);
		rs = findCol("podgrupa", "ID");
		podgrupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", proizvodjac);
		rs = findCol("komt", "ID");
		proizvodjacid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		if (Opcije.nomenpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifran);
		rs = findCol("nomen", "ID");
		nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);	
		
		dodajUslov("TIP", tip);
		dodajUslov("PROIZVODJACID", proizvodjacid);
		dodajUslov("OZNLEKNELEK", oznakaleknelek);
		dodajUslov("ZASTUPNICKI_PROGRAM", zastupnicki_program);
		dodajUslov("BREND", brend);
		dodajUslov("GRUPAID", grupaid);
		dodajUslov("PODGRUPAID", podgrupaid);
		dodajUslov("OPISN", opisn);
		dodajUslov("NOMENID", nomenid);
		dodajUslov("KOMTID", komtid);
		dodajUslov("DOK", dok);
		dodajUpis("DATUMOD", datumod);
		// When no end date is known, the fixed date from the literal is written rather than null.
		dodajUpis("DATUMDO", datumdo == null ? Util.strToDate("01.01.0001") : datumdo);
		dodajUpis("PROCENAT1", procenat1);
		dodajUpis("DAN1", dan1);
		dodajUpis("DAN2", dan2);
		dodajUpis("DAN3", dan3);
		dodajUpis("PROCENAT2", procenat2);
		dodajUpis("PROCENAT3", procenat3);
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);

		// insertTab receives both the key conditions and the values queued above.
		return insertTab("rabat");
	}
	
	/**
	 * Deletes the record matching the key only when it has no movements in promets. Otherwise it
	 * shows the same message as upis and returns false. The key conditions are queued twice: once
	 * for the ID lookup and again for deleteTab.
	 */
	public boolean brisanje(){
		boolean result = false;
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("TIP", tip);
		dodajUslov("PROIZVODJACID", proizvodjacid);
		dodajUslov("OZNLEKNELEK", oznakaleknelek);
		dodajUslov("ZASTUPNICKI_PROGRAM", zastupnicki_program);
		dodajUslov("BREND", brend);
		dodajUslov("GRUPAID", grupaid);
		dodajUslov("PODGRUPAID", podgrupaid);
		dodajUslov("OPISN", opisn);
		dodajUslov("NOMENID", nomenid);
		dodajUslov("KOMTID", komtid);
		dodajUslov("DOK", dok);
		CursorTableModel rs = findCol("rabat", "ID");
        int rabatid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        if (!provjera("promets", "RABATID", rabatid)) {
        	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    		dodajUslov("TIP", tip);
    		dodajUslov("PROIZVODJACID", proizvodjacid);
    		dodajUslov("OZNLEKNELEK", oznakaleknelek);
    		dodajUslov("ZASTUPNICKI_PROGRAM", zastupnicki_program);
    		dodajUslov("BREND", brend);
    		dodajUslov("GRUPAID", grupaid);
    		dodajUslov("PODGRUPAID", podgrupaid);
    		dodajUslov("OPISN", opisn);
    		dodajUslov("NOMENID", nomenid);
    		dodajUslov("KOMTID", komtid);
    		dodajUslov("DOK", dok);
        	result = deleteTab("rabat");
        } else {
        	SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati rabat na kojem postoji promet!"+
				((char) 10) + "Ako želite da uradite "+Nazivi.izmjene(false)+" napravite novi rabat pod novim dokumentom!");    
        }
		return result; 
	}

	/**
	 * After a successful action the grid is requeried and slogPronadjen is cleared. naEkran then
	 * empties only the dates, days and percentages, so the key codes stay for the next entry, and
	 * focus returns to the customer code.
	 */
	@Override
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen=false;
		naEkran();
		SwingUtil.setFocusTo(txtSifrak, true);
	}

	/**
	 * Copies the selected row's codes into the form by column position in SQL_LIST. For "B" these
	 * are Tip at 0, K_SIFRA at 10 and Dok at 2. Otherwise they are Lek 1, ZP 2, Dok 10, K_SIFRA 18
	 * through OPISN 22, PR_SIFRA 23 and N_SIFRA 24. The listeners then refresh the name fields,
	 * and validation resolves the IDs. In edit mode focus goes to the start date; otherwise the
	 * start date's record loading is triggered directly.
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		
		if(Opcije.verzija.equalsIgnoreCase("B")) {
			txtTip.setText(mdlSpisak.getValueAt(aRow, 0).toString());
			txtSifrak.setText(mdlSpisak.getValueAt(aRow, 10).toString());
		}
		
		if(!Opcije.verzija.equalsIgnoreCase("B")) {
			txtProizvodjac.setText(mdlSpisak.getValueAt(aRow, 23).toString());
			txtOznakaLekNelek.setText(mdlSpisak.getValueAt(aRow, 1).toString());
			txtZastupnickiProgram.setText(mdlSpisak.getValueAt(aRow, 2).toString());
			txtBrend.setText(mdlSpisak.getValueAt(aRow, 19).toString());
			txtGrupa.setText(mdlSpisak.getValueAt(aRow, 20).toString());
			txtPodgrupa.setText(mdlSpisak.getValueAt(aRow, 21).toString());
			txtOpisn.setText(mdlSpisak.getValueAt(aRow, 22).toString());
			txtSifran.setText(mdlSpisak.getValueAt(aRow, 24).toString());
			txtSifrak.setText(mdlSpisak.getValueAt(aRow, 18).toString());
		}
		
		txtDok.setText(mdlSpisak.getValueAt(aRow, (Opcije.verzija.equalsIgnoreCase("B") ? 2 : 10)).toString());
		
		// Names must be filled before validation, since unosIspravanDo treats an empty name next
		// to a non-zero code as an error.
		NazivPoKljucuListener.odreagujZa(txtBrend);
		NazivPoKljucuListener.odreagujZa(txtGrupa);
		NazivPoKljucuListener.odreagujZa(txtPodgrupa);
		NazivPoKljucuListener.odreagujZa(txtOpisn);
		NazivPoKljucuListener.odreagujZa(txtProizvodjac);
		NazivPoKljucuListener.odreagujZa(txtSifran);
		NazivPoKljucuListener.odreagujZa(txtSifrak);
		
		// Validating up to txtDatumod resolves proizvodjacid, podgrupaid, nomenid and komtid from
		// the new codes. grupaid is left to citanje, because validation resolves it only when
		// txtGrupa itself is checked.
		unosIspravanDo(txtDatumod);
		
		if (aEditMode)
			SwingUtil.setFocusTo(txtDatumod, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtDatumod);
		
	}


	/**
	 * Intentionally empty: this form has no line items to show.
	 */
	@Override
	public void naEkranStavku() {
	}

	/**
	 * Intentionally empty: this form has no second tab.
	 */
	public void naEkranTab2() {
	}

}//class
