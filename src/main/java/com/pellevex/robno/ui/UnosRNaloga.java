/*
 * Maintains service work orders stored in table rnalog, where each row is one item (RBR) of an
 * order (BROJ) within the current company (SIFRAP). Every item row also carries a copy of the
 * order's header: date, client ID, car, mechanic, mileage, equipment and the yes/no flags.
 * saEkrana copies the screen into the private fields. citanje and citanjeStavke fill those fields
 * from the database, and naEkran and naEkranStavku push them back to the screen. upis, brisanje
 * and brisanjeDok write or delete rows from the same fields. Each database call is preceded by the
 * dodajUslov and dodajUpis calls that set its key and values, so those calls must come first.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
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
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Entry frame for one work order and its item list; the PrometFrame base class drives reading,
 * writing, deleting and printing through the overridden hooks below.
 */
public class UnosRNaloga extends PrometFrame {
   
	  /**
	   * Order number (BROJ); 0 means not entered, and unosIspravanDo blocks every field after
	   * txtBroj while it stays 0.
	   */
	  private int broj = 0;
	  private Date datum = null;
	  /**
	   * Client code as typed and shown on screen; the row itself stores the client's ID in komtid,
	   * and the code is translated through table komt in both directions.
	   */
	  private int sifrak = 0;
	  private String sifraa = "";
	  private int stanjekm = 0;
	  private int sifram = 0;
	  private String oprema = "";
	  private String pozicija="";
	  /**
	   * Item number (RBR) within the order; 0 means not entered and blocks every field after
	   * txtRbr.
	   */
	  private int rbr=0;
	  /**
	   * Parsed from txtVj, whose NumberDocument(8,2) is the only field here that takes decimals.
	   */
	  private double  vj=0;
	  private String  popravka="";
	  
    /**
     * Client ID written to column KOMTID; upis looks it up from sifrak, while citanje reads it
     * from the row and converts it back to a code.
     */
    private int komtid;
  
	  /**
	   * Header flags; each is saved as 1 or 0 and read back with getBoolIntAtCol.
	   */
	  private boolean garancija = false;
	  private boolean redservis = false;
	  private boolean leasing = false;
	  private boolean havarija = false;
	  private boolean reklam = false;
	  
	  private boolean cuvanje = false;
	  
	  /**
	   * Fuel-level boxes, each an independent boolean, so nothing here prevents more than one
	   * being ticked.
	   */
	  private boolean gorivo11 = false;
	  private boolean gorivo12 = false;
	  private boolean gorivo34 = false;
	  /**
	   * Ticked through the box labelled "1/4" and saved in column GORIVO14; both upis and citanje
	   * use that same column.
	   */
	  private boolean gorivo44 = false;
	  private boolean gorivo0 = false;
	  
      private JCheckBox checkgarancija;
	  private JCheckBox checkredservis;
	  private JCheckBox checkleasing;
	  private JCheckBox checkhavarija;
	  private JCheckBox checkreklam;
	  private JCheckBox checkcuvanje;
	  private JCheckBox checkgorivo11;
	  private JCheckBox checkgorivo12;
	  private JCheckBox checkgorivo34;
	  private JCheckBox checkgorivo44;
	  private JCheckBox checkgorivo0;
	  private JTextField txtBroj;
	  private JTextField txtDatum;
	  private JTextField txtSifrak;
	  private JTextField txtSifrakNatpis;
	  private JTextField txtSifraa;
	  private JTextField txtSifraaNatpis;
	  private JTextField txtSifram;
	  private JTextField txtSiframNatpis;
	  private JTextField txtStanjekm;
	  private JTextField txtOprema;
	  private JTextField txtRbr;
      private JTextField txtPozicija;
      private JTextField txtVj;
      private JTextField txtPopravka;

	  private JButton btnDeleteDok;
	  private JButton btnNalog;
	  /**
	   * Item list of the current order, filled from SQL_LIST by onShow and requeried after each
	   * successful insert or delete.
	   */
	  private DBTableModel mdlSpisak;

	  private static final long serialVersionUID = 1L;

	/**
	 * The two placeholders take BROJ first and SIFRAP second, the same order onShow and
	 * printPressed add their parameters.
	 */
	public static final String SQL_LIST = "select R.RBR AS 'Rbr',R.Pozicija AS 'Radne Pozicije', " +
          " R.VJ AS 'VJ',R.POPRAVKA as 'Popravka' FROM rnalog AS R  WHERE R.BROJ = ? AND R.SIFRAP = ? "+
	  "  ORDER BY R.RBR";
	
	/**
	 * Creates UnosRNaloga.
	 * @param application the application
	 */
	public UnosRNaloga(Application application) {
		super(application,300);
		setTitle("Unos radnog naloga");
		
		mdlSpisak=new DBTableModel();
		
		// The model starts with no query and no columns; configureTable skips setup until onShow
		// gives it one.
		getTable().setModel(mdlSpisak);
		
		pack();
		
		SwingUtil.setFocusTo(txtBroj,true);
		
		// Passing txtBroj makes unosIspravanDo fill in the first free order number for the company
		// when the frame opens.
		unosIspravanDo(txtBroj);
	}
	
	/**
	 * Overriden to read item record:
	 * @return boolean variable.
	 */
	public boolean citanjeStavke() {
		// saEkrana runs first so that broj and rbr match the text currently in txtBroj and txtRbr.
		saEkrana();
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("BROJ",broj);
		dodajUslov("RBR",rbr);
		
		CursorTableModel rs = readTab("rnalog");
		// stavkaPronadjena decides whether naEkranStavku shows these values or blanks the item
		// fields.
		stavkaPronadjena=!rs.isEmpty();
		vj=stavkaPronadjena ? rs.getDoubleAtCol("VJ") : 0;
		pozicija=stavkaPronadjena ? rs.getStringAtCol("POZICIJA") : "";
		popravka=stavkaPronadjena ? rs.getStringAtCol("POPRAVKA") : "";
		return stavkaPronadjena;
	}

	/**
	 * Performs no lookup and just returns the flag inherited from PrometFrame.
	 */
	public boolean citanjeTab2() {
		return spoljnaPronadjena;
	}

	/**
	 * Initialize Swing components.
	 */
	protected void initComponents() {
		// Every editable field gets a ProveraUnosaListener bound to this frame; the field-by-field
		// rules live in unosIspravanDo.
		txtBroj = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtBroj.setDocument(new NumberDocument(6));
		txtBroj.addFocusListener(new ProveraUnosaListener(this));
		txtDatum = SwingUtil.createSelectAllTextField(80, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		txtDatum.addFocusListener(new SviPodaciZaSifruListener(this));
		
		txtSifrak = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(420);
		// The caption field filled here from komt is what unosIspravanDo tests: an empty caption
		// means the client code is rejected.
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,txtSifrakNatpis, "komt", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

		txtSifraa = SwingUtil.createSelectAllTextField(150, true);
		txtSifraa.setDocument(new StringDocument(50));
		txtSifraa.addFocusListener(new ProveraUnosaListener(this));
		txtSifraaNatpis = SwingUtil.createReadOnlyTextField(416);
		txtSifraa.addFocusListener(
			new NazivPoKljucuListener(txtSifraa, txtSifraaNatpis, "auto", "SIFRA", "TIP"));
		// The car browser is limited to cars of the current company through the SIFRAP condition.
		txtSifraa.addKeyListener(
			new BrowseListener(txtSifraa, "auto", "SIFRA",  new String[]{"REGBROJ"}, new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)},application,"registar.auta"));
			
		txtStanjekm = SwingUtil.createSelectAllTextField(85, true, JTextField.RIGHT);
		txtStanjekm.addFocusListener(new ProveraUnosaListener(this));
		txtStanjekm.setDocument(new NumberDocument(8));

		txtSifram = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtSifram.addFocusListener(new ProveraUnosaListener(this));
		txtSifram.setDocument(new NumberDocument(6));
		txtSiframNatpis = SwingUtil.createReadOnlyTextField(245);
		txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram, txtSiframNatpis, "majstor", "SIFRA", "NAZIV"));
		txtSifram.addKeyListener(new BrowseListener(txtSifram, "majstor", "SIFRA", "NAZIV",application,"registarun"));
		
		txtOprema = SwingUtil.createSelectAllTextField(328, true);
		txtOprema.setDocument(new StringDocument(100));
		txtOprema.addFocusListener(new ProveraUnosaListener(this));
		
		checkgarancija =  SwingUtil.createJCheckBox("Garancija");
		checkredservis =  SwingUtil.createJCheckBox("Redovan servis");
		checkleasing =  SwingUtil.createJCheckBox("Leasing");
		checkhavarija =  SwingUtil.createJCheckBox("Havarija");
		checkreklam =  SwingUtil.createJCheckBox("Reklamacija");
		checkcuvanje =  SwingUtil.createJCheckBox("Zamijenjene dijelove sa\u010duvati");
		
        checkgorivo11 =  SwingUtil.createJCheckBox("1/1");
		checkgorivo12 =  SwingUtil.createJCheckBox("1/2");
	    checkgorivo34 =  SwingUtil.createJCheckBox("3/4");
		checkgorivo44 =  SwingUtil.createJCheckBox("1/4");
		checkgorivo0 =  SwingUtil.createJCheckBox("0");
		
		btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
		btnNalog = createButton(new IzvStampaPodatakaAction(this, "Pregled Naloga","PregledNaloga",ImageCache.getIcon("osnova/revalor16.gif")));
		btnNalog.setFocusable(false);
		
		txtRbr = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtRbr.setDocument(new NumberDocument(3));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		
		txtPozicija = SwingUtil.createSelectAllTextField(240, true);
		// Leaving the item number toward the position field goes through CitanjaPoRbrListener, the
		// same listener onItemSelect triggers to load an item.
		txtPozicija.addFocusListener(new CitanjaPoRbrListener(this));
		txtPozicija .setDocument(new StringDocument(30));
		txtPozicija .addFocusListener(new ProveraUnosaListener(this));
		
		txtVj = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtVj. setDocument(new NumberDocument(8,2));
		txtVj. addFocusListener(new ProveraUnosaListener(this));
		
		txtPopravka = SwingUtil.createSelectAllTextField(440, true);
		txtPopravka.setDocument(new StringDocument(100));
		txtPopravka.addFocusListener(new ProveraUnosaListener(this));
		// Pressing Tab in the last item field moves focus to the first button in pnlButtons
		// instead of leaving the item row.
		txtPopravka.setNextFocusableComponent(pnlButtons.getComponent(0)); 

	}

	/**
	 * Layout of saldo component:
	 * @param aContainer Container.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		// Adds the document-delete button and the order-preview button beside the item list.
		JPanel temp = createFlowPane();
		temp.add(btnDeleteDok);
		temp.add(
			createButton(new IzvStampaPodatakaAction(this, "Pregled Naloga", "",ImageCache.getIcon("osnova/kartica_16.gif")),
			btnNalog));
		aContainer.add(temp);
	}


    /**
     * Places the header block at the top, the additional-data flags in the middle and the item
     * entry row at the bottom.
     */
    protected void layoutComponentsUnos(Container container) {
    	JPanel pnlTemp = createBorderPane();
        JPanel temp = createFlowPane();
		JPanel pnlSouth = createBorderPane();
		temp=createFlowPane();
	    temp.add(buildGeneralPanel());
	    pnlSouth.add(temp,BorderLayout.CENTER);
	    pnlTemp.add(pnlSouth,BorderLayout.NORTH);
		pnlTemp.add(buildDodatniPanel(),BorderLayout.CENTER);
		pnlTemp.add(buildRbrPanel(),BorderLayout.SOUTH);
		
		container.add(pnlTemp);
	}

    /**
     * Layout of general component:
     * @return JPanel
     */
    private JPanel buildGeneralPanel() {
    	// Three rows: number, date and client; then car and mileage; then mechanic and equipment.
    	JPanel pnlTemp = createGridPane(3, 1);
		JPanel temp = createFlowPane();
		temp.add(SwingUtil.createJLabel("Broj:", 50));
		temp.add(txtBroj);
		temp.add(SwingUtil.createJLabel("Datum:", 65));
		temp.add(txtDatum);
		temp.add(SwingUtil.createJLabel("Komitent:", 75));
		temp.add(txtSifrak);
		temp.add(txtSifrakNatpis);
		pnlTemp.add(temp);
		
        temp = createFlowPane();
		temp.add(SwingUtil.createJLabel("Auto:", 50));
		temp.add(txtSifraa);
		temp.add(txtSifraaNatpis);
		temp.add(SwingUtil.createJLabel("Stanje KM:", 90));
		temp.add(txtStanjekm);
		pnlTemp.add(temp);

		temp = createFlowPane();
		temp.add(SwingUtil.createJLabel("Majstor:", 50));
		temp.add(txtSifram);
		temp.add(txtSiframNatpis);
		temp.add(SwingUtil.createJLabel("Oprema:", 119));
		temp.add(txtOprema);
		pnlTemp.add(temp);
		
		return pnlTemp;
    }


	/**
	 * Layout of additional data component:
	 * @return JPanel
	 */
	private JPanel buildDodatniPanel(){
		// The fuel boxes are split over two rows, with the "Količina" and "goriva" labels placed
		// before each row's boxes.
		JPanel pnlTemp = createGridPane(2, 1);
	    SwingUtil.addEmptyBorder(pnlTemp, 2, 4, 4, 20, true);
		SwingUtil.addTitledBorder(pnlTemp, " Dodatni podaci ");

		JPanel temp = createFlowPane();
		temp = createFlowPane();
		temp.add(checkgarancija);
		temp.add(SwingUtil.createJLabel(" ",33));
		temp.add(checkleasing);
		temp.add(checkreklam);
		temp.add(SwingUtil.createJLabel(" ",50));
		temp.add(checkcuvanje);
		temp.add(SwingUtil.createJLabel("Koli\u010dina",100));
		temp.add(checkgorivo11);
		temp.add(checkgorivo34);
		temp.add(checkgorivo0);
		pnlTemp.add(temp);
		
		temp = createFlowPane();
	    temp.add(checkredservis);
		temp.add(checkhavarija);
		temp.add(SwingUtil.createJLabel("goriva",429));
		temp.add(checkgorivo12);
		temp.add(checkgorivo44);
		pnlTemp.add(temp);
		
		return pnlTemp;
	}
	
	
	/**
	 * The first row holds captions built for each item field, and the second row holds the fields
	 * themselves in the same order.
	 */
	private JPanel buildRbrPanel(){
		JPanel pnlTemp = createGridPane(0, 1);
		JPanel temp = createFlowPane();
	    
	    temp = createFlowPane();
		temp.add(SwingUtil.createJLabel("Rbr",txtRbr));
		temp.add(SwingUtil.createJLabel("Radne Pozicije",txtPozicija));
		temp.add(SwingUtil.createJLabel("VJ",txtVj));
		temp.add(SwingUtil.createJLabel("Uputstvo o popravkama/Zamjerka kupaca",txtPopravka));
		pnlTemp.add(temp);
		
		temp = createFlowPane();
		temp.add(txtRbr);
		temp.add(txtPozicija);
		temp.add(txtVj);
		temp.add(txtPopravka);
		
		pnlTemp.add(temp);
		
		return pnlTemp;
	}


	/**
	 * On card2 refresh.
	 * Shows the current item on screen.
	 */
	public void naEkranStavku(){
		// A double is turned into text with Java's default formatting, so 12.5 shows as "12.5" and
		// 12 shows as "12.0".
		txtVj.setText(stavkaPronadjena ? vj+"" : "");
		txtPozicija.setText(stavkaPronadjena ? pozicija : "");
		txtPopravka.setText(stavkaPronadjena ? popravka : "");
		SystemOut.println("***********pozicija"+pozicija);
		SystemOut.println("***********vj"+vj);
 	}


	/**
	 * On card3 refresh.
	 */
	public void naEkranTab2() {
	}	
	
	@Override
	public void deletePressed(Component aControl) {
		// Reads the item under the current BROJ and RBR first, so nothing is asked or deleted when
		// the item does not exist.
		citanjeStavke();
		if(!stavkaPronadjena) return;

		SystemOut.println("deletePressed");	
		
		boolean potvrda= SwingUtil.brisanjePotvrdjeno(this, "Nalog \"\"");
		if(!potvrda) return;
		// Only after the user confirms does control pass to PrometFrame.deletePressed.
		super.deletePressed(aControl);
		
	}
	
	
	/**
	 * Deletes the current item.
	 */
	public boolean brisanje() {
		// Does not read the screen itself, so broj and rbr must already be set, as citanjeStavke
		// in deletePressed does. Only the row of that one item is removed.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("BROJ",broj);
		dodajUslov("RBR",rbr);
		
		SystemOut.println("brisanje****");
		
		return deleteTab("rnalog");
    }
	

	/**
	 * Die Datenbankd abfrage, um zu herausfinden ob Item auf Datenbank existiert.
	 * true = existiert und gefunden (und weiter gebracht) - false = Nicht gefunden
	 * @return boolean
	 */
	@Override
	public boolean citanje() {
		// Refreshes the item list for the typed number before reading the header, so the list and
		// the header refer to the same order.
		saEkrana();	            
		onShow();
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("BROJ",broj);
		
		// The order can have several rows, one per item; the header values are taken with the
		// column getters that take no row index.
		CursorTableModel rs = readTab("rnalog");
		slogPronadjen = !rs.isEmpty();
	
		// When no row is found, every header field is reset to its empty value, so naEkran blanks
		// the screen.
		datum = slogPronadjen ? rs.getDateAtCol("DATUM")  : null;
		sifraa = slogPronadjen ? rs.getStringAtCol("SIFRAA") : "";
		sifram = slogPronadjen ? rs.getIntAtCol("SIFRAM")  : 0;
	    stanjekm = slogPronadjen ? rs.getIntAtCol("STANJEKM")  : 0;						  		            
		oprema = slogPronadjen ? rs.getStringAtCol("OPREMA") : "";
	    komtid = slogPronadjen ? rs.getIntAtCol("KOMTID"): 0;
	    garancija = slogPronadjen ? rs.getBoolIntAtCol("GARANCIJA") : false;
	    redservis = slogPronadjen ? rs.getBoolIntAtCol("REDSERVIS") : false;
	    leasing = slogPronadjen ? rs.getBoolIntAtCol("LEASING") : false;
	    havarija = slogPronadjen ? rs.getBoolIntAtCol("HAVARIJA") : false;
	    reklam = slogPronadjen ? rs.getBoolIntAtCol("REKLAM") : false;	
	    cuvanje = slogPronadjen ? rs.getBoolIntAtCol("CUVANJE") : false;
	    
	    gorivo11 = slogPronadjen ? rs.getBoolIntAtCol("GORIVO11") : false;
	    gorivo12 = slogPronadjen ? rs.getBoolIntAtCol("GORIVO12") : false;
	    gorivo34 = slogPronadjen ? rs.getBoolIntAtCol("GORIVO34") : false;
	    gorivo44 = slogPronadjen ? rs.getBoolIntAtCol("GORIVO14") : false;
	    gorivo0 = slogPronadjen ? rs.getBoolIntAtCol("GORIVO0") : false;
	   
	    SystemOut.println("komtid*********************"+komtid);
	    SystemOut.println("sifram*********************"+sifram);
	    
	    // the record stores the client's ID; the screen shows the client's code
	    dodajUslov("ID",komtid);
	    // If no client has that ID, sifrak becomes 0, and naEkran shows "0" in the client code
	    // field.
	    rs = findCol("komt","SIFRA");
        sifrak  = !rs.isEmpty() ? rs.getIntAtCol("SIFRA")  : 0;
     
        // Clears the item fields after every header read, so an item from the previous order is
        // never left on screen.
        stavkaPronadjena=false;
        naEkranStavku();
	    
		return slogPronadjen;
	}


	/** 
	 * On card1 Auffrischen.
	 */
	public void naEkran() {
		if (slogPronadjen) {
			// The number is rewritten only when found; otherwise the number the user typed stays
			// in place for a new order.
			txtBroj.setText(String.valueOf(broj));
		} 
		
		txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : "");
		txtSifrak.setText(slogPronadjen ? Integer.toString(sifrak) : "");
		txtSifram.setText(slogPronadjen ? String.valueOf(sifram) : "");
		txtSifraa.setText(slogPronadjen ? sifraa : "");
		txtStanjekm.setText(slogPronadjen ? String.valueOf(stanjekm) : "");
		txtOprema.setText(slogPronadjen ? oprema : "");
		 	
        // Setting the text does not trigger the caption lookups, so they are refreshed here for
        // client, car and mechanic.
        NazivPoKljucuListener.odreagujZa(txtSifrak);
        NazivPoKljucuListener.odreagujZa(txtSifraa);
        NazivPoKljucuListener.odreagujZa(txtSifram);
      
	    // The checkboxes are set from the fields with no slogPronadjen test, because citanje
	    // already reset them to false when nothing was found.
	    checkgarancija.setSelected(garancija);
	    checkredservis.setSelected(redservis);
	    checkleasing.setSelected(leasing);
	    checkhavarija.setSelected(havarija);
	    checkreklam.setSelected(reklam);
		checkcuvanje.setSelected(cuvanje);
		
		checkgorivo11.setSelected(gorivo11);
		checkgorivo12.setSelected(gorivo12);
		checkgorivo34.setSelected(gorivo34);
		checkgorivo44.setSelected(gorivo44);
		checkgorivo0.setSelected(gorivo0);
	}


	/** 
	 * On card1 einlesen.
	 */
	@Override
	public void saEkrana() {
		// Text that cannot be parsed as a number becomes 0, the same value unosIspravanDo treats
		// as not entered.
		broj = NumberUtil.strToIntDef(txtBroj.getText().trim(), 0);
		// unosIspravanDo treats a null datum as a missing date.
		datum = Util.strToDate(txtDatum.getText().trim());
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
		sifraa = txtSifraa.getText().trim();
		stanjekm = NumberUtil.strToIntDef(txtStanjekm.getText().trim(), 0);
		oprema = txtOprema.getText().trim();
		pozicija=txtPozicija.getText().trim();
		popravka=txtPopravka.getText().trim();
		vj=NumberUtil.strToDoubleDef(txtVj.getText().trim(),0);
		
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		
		garancija = checkgarancija.isSelected();
		redservis = checkredservis.isSelected();
		leasing = checkleasing.isSelected();
		havarija = checkhavarija.isSelected();
		reklam = checkreklam.isSelected();
		cuvanje = checkcuvanje.isSelected();
		
		gorivo11 = checkgorivo11.isSelected();
		gorivo12 = checkgorivo12.isSelected();
		gorivo34 = checkgorivo34.isSelected();
		gorivo44 = checkgorivo44.isSelected();
		gorivo0 = checkgorivo0.isSelected();
	}

	
	/**
	 * Writes one row holding the full header together with the current item, so saving the second
	 * item repeats the header values in that row.
	 */
	public boolean upis() {
		saEkrana();
		
		// With Opcije.komtpred set, client codes belong to a company, so the lookup is also
		// limited to the current company.
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		    	
		dodajUslov("SIFRA", sifrak);
		
		CursorTableModel rs = readTab("komt");
		// An unknown client code gives komtid 0, and the row is still written.
		komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		
		// These conditions are added after the komt read, so they form the key of the rnalog row
		// only.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("BROJ", broj);
		dodajUslov("RBR", rbr);
		
		// A missing date is replaced by a fixed date parsed through Util.strToDate, so the DATUM
		// column always gets a value.
		dodajUpis("DATUM", (datum == null) ? Util.strToDate("01.01.0001") : datum);
		dodajUpis("KOMTID", komtid);
		dodajUpis("SIFRAA", sifraa);
		dodajUpis("STANJEKM", stanjekm);
		dodajUpis("SIFRAM", sifram);
		dodajUpis("OPREMA", oprema);
		
		// Booleans are stored as 1 or 0, matching getBoolIntAtCol in citanje.
		dodajUpis("GARANCIJA", garancija  ? 1 : 0);
		dodajUpis("REDSERVIS", redservis  ? 1 : 0);
		dodajUpis("LEASING", leasing  ? 1 : 0);
		dodajUpis("HAVARIJA", havarija  ? 1 : 0);
		dodajUpis("REKLAM", reklam  ? 1 : 0);
		dodajUpis("CUVANJE", cuvanje  ? 1 : 0);
		
		dodajUpis("GORIVO11", gorivo11  ? 1 : 0);
		dodajUpis("GORIVO12", gorivo12  ? 1 : 0);
		dodajUpis("GORIVO34", gorivo34  ? 1 : 0);
		dodajUpis("GORIVO14", gorivo44  ? 1 : 0);
		dodajUpis("GORIVO0", gorivo0  ? 1 : 0);
		
		dodajUpis("VJ", vj);
		dodajUpis("POZICIJA", pozicija);
		dodajUpis("POPRAVKA", popravka);

		return insertTab("rnalog");
	}

	  
	/**
	   * Menge von unten auffrischen wenn card3 wurde gezeigt
	   *
	   * Activate call.
	   */
	  @Override
	public void onShow() {
		  // Parameters go in placeholder order: order number, then company code. For example, broj
		  // 15 lists only the rows of order 15 for the current company.
		  ArrayList<Object> params = new ArrayList<Object>();
		  params.add(broj);
		  params.add(Procedure.sifra_preduzeca);
		  mdlSpisak.setQuery(SQL_LIST, params);
		  // Column widths can only be set after the query has given the model its columns.
		  configureTable();
	}


	  /**
	   * Overriden to check whether the input is valid up to the given control.
	   * @param aControl Component
	   * @return boolean argument.
	   */
	@Override
	public boolean unosIspravanDo(Component aControl) {
	    // Fields are checked in screen order. Each branch returns as soon as aControl matches,
	    // after checking only the fields laid out before it. For example, aControl txtOprema with
	    // sifram 0 shows a message and puts focus back on txtSifram.
	    if (aControl == txtBroj) {
	    	ArrayList<Object> paramsNal = new ArrayList<Object>();
	    	paramsNal.add(Procedure.sifra_preduzeca);
	    	// Fills txtBroj with the first free BROJ among the current company's rows.
	    	PrviSlobodanBrojListener.pronadji(txtBroj,"RNALOG","BROJ"," where SIFRAP=? ",paramsNal);
			return true;
		}
		saEkrana();

		// Every control after txtBroj needs an order number.
		if (broj==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Broj naloga je neophodno unijeti.");
		    SwingUtil.setFocusTo(txtBroj, true);
		    return false;
		}

		if (aControl == txtDatum) {
			return true;
		}
		
		if (datum == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum naloga je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}

		if (aControl == txtSifrak) {
			return true;
		}

		// The client code must be non-zero and must have a caption, meaning the komt lookup found
		// it.
		if (aControl == txtSifraa) {
			if (sifrak==0) {
				SwingUtil.prikaziNeispravanUnos(
					this,
					"Unesite šifru komitenta.");
				SwingUtil.setFocusTo(txtSifrak, true);
				return false;
			}
			if (txtSifrakNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(
					this,
					"Unesite ispravnu šifru komitenta.");
				SwingUtil.setFocusTo(txtSifrak, true);
				return false;
			}
			return true;
		}
		
		// Applies the same two checks to the car code, using its caption from table auto.
		if (aControl == txtStanjekm) {
			if (sifraa==null || sifraa.length() == 0) {
				SwingUtil.prikaziNeispravanUnos(
					this,
					"Unesite šifru auta.");
				SwingUtil.setFocusTo(txtSifraa, true);
				return false;
			}
			
			if (txtSifraaNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(
					this,
					"Unesite ispravnu šifru auta.");
				SwingUtil.setFocusTo(txtSifraa, true);
				return false;
			}
			return true;
		}
	
		if (aControl == txtSifram) {
			return true;
		}
		
		// Applies the same two checks to the mechanic code before the equipment field.
		if (aControl == txtOprema) {
			if(sifram == 0) {
				SwingUtil.prikaziNeispravanUnos(
					this,
					"Unesite šifru majstora.");
				SwingUtil.setFocusTo(txtSifram, true);
				return false;
			}
			
			if (txtSiframNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(
					this,
					"Unesite ispravnu šifru majstora.");
				SwingUtil.setFocusTo(txtSifram, true);
				return false;
			}
			return true;
		}

		if (aControl == txtRbr) {
	    	ArrayList<Object> paramsRbr = new ArrayList<Object>();
	    	paramsRbr.add(broj);
	    	SystemOut.println("rbr***********************pid"+broj);
	    	// Fills txtRbr with the first free RBR among rows that have this BROJ.
	    	PrviSlobodanBrojListener.pronadji(txtRbr,"RNALOG","RBR"," where BROJ=?  ",paramsRbr);
			
			return true;
		}
		// Every control after txtRbr needs an item number.
		if (rbr==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Redni broj dokumenta.");
		    SwingUtil.setFocusTo(txtRbr, true);
		    return false;
		}

		if (aControl == txtPozicija) {
			return true;
		}

		if (aControl == txtVj) {
			return true;
		}
		
		if (aControl == txtPopravka) {
			return true;
		}

		// Controls not named above pass without checks.
		return true;

}

	@Override
	public void podesiSaldo() { }
	
	/**
	 * Sets table column attributes.
	 */
	@Override
	protected void configureTable() {
		// The column count is 0 until onShow has set a query, and then nothing is configured.
		if (!(mdlSpisak.getColumnCount() == 0)) {
			getTable().setModel(mdlSpisak);
			SwingUtil.setColumn(getTable(), "Rbr", 25, 60, 80);	
			SwingUtil.setColumn(getTable(), "Radne Pozicije", 100, 250, 350);
			SwingUtil.setColumn(getTable(), "VJ", 25, 60, 80);	
			SwingUtil.setColumn(getTable(), "Popravka", 80, 400, 600);
			super.configureTable();
		}
	}
	
	/**
	 * After successful insert/delete refreshes the list, clears the item and moves focus to Rbr.
	 */
	@Override
	public void posleUspeleAkcije() {
		// Refreshes the list, blanks the item fields and proposes the next free item number, so
		// the next item can be typed straight away.
		mdlSpisak.requery();
		stavkaPronadjena=false;
		naEkranStavku();
		unosIspravanDo(txtRbr);
		SwingUtil.setFocusTo(txtRbr, true);
	}
	
	/**
	 * Overriden to set focus to selected row.
	 * 
	 * @param aRow int
	 * @param aColumn int
	 * @param aEditMode boolean
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 of SQL_LIST is Rbr, so the selected row's item number goes into txtRbr.
		txtRbr.setText((mdlSpisak.getValueAt(aRow, 0)).toString());
		
		// In edit mode focus moves to the position field for editing. Otherwise the item is loaded
		// through CitanjaPoRbrListener and the whole row stays selected in the table.
		if (aEditMode) {
			SwingUtil.setFocusTo(txtPozicija, true);
		} else {
			CitanjaPoRbrListener.odreagujZa(txtPozicija);
			tblSpisak.addRowSelectionInterval(aRow, aRow);
			tblSpisak.addColumnSelectionInterval(0, tblSpisak.getColumnCount() - 1);
			SwingUtil.setFocusTo(tblSpisak, true);
		}
	}
	
	   @Override
	public void printPressed(Component aControl) {
		// Gathers company details and options as report parameters before the print dialog opens.
		boolean opcija_logo =
			Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
		String opcija_logoFile =
			Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI, "logo");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
		paramsMap.put("mjesto_preduzeca",Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca",Procedure.adresa_preduzeca);
		paramsMap.put("maticni_preduzeca",Procedure.maticni_preduzeca);
		paramsMap.put("zirorac_preduzeca",Procedure.zirorac_preduzeca);
		paramsMap.put("zirorackm_preduzeca",Procedure.zirorackm_preduzeca);
		paramsMap.put("ziroracdm_preduzeca",Procedure.ziroracdm_preduzeca);
		paramsMap.put("zirorac3_preduzeca",Procedure.zirorac3_preduzeca);
		paramsMap.put("zirorac4_preduzeca",Procedure.zirorac4_preduzeca);
		paramsMap.put("pdv_broj_preduzeca",Procedure.pdv_broj_preduzeca);
		paramsMap.put("identbroj_preduzeca",Procedure.identbroj_preduzeca);
		paramsMap.put("telefon_preduzeca",Procedure.telefon_preduzeca);
		paramsMap.put("opis1_preduzeca",Procedure.opis1_preduzeca);
		paramsMap.put("opis2_preduzeca",Procedure.opis2_preduzeca);
		paramsMap.put("softver","Software: Example Soft Sampletown 000/000-000");
		paramsMap.put("rpt_dok",broj);

	     // The logo path is built from Opcije.staragod with '/' turned into '\\', then the "gif"
	     // folder, then the option's file name plus ".gif".
	     if (opcija_logo) {
		      paramsMap.put("logo", new String(Opcije.staragod.replace('/','\\')
					+ "gif\\" + opcija_logoFile + ".gif"));
			}
		  	// The currency name follows Opcije.verzija, ignoring case: "S" gives Din, "H" gives
		  	// HRK, "C" gives EUR, and any other value gives KM. For example, "h" gives HRK.
		  	paramsMap.put("ime_valute",Opcije.verzija.equalsIgnoreCase("S") ? "Din" :
		  		                     Opcije.verzija.equalsIgnoreCase("H") ? "HRK" :
		  		                   	 Opcije.verzija.equalsIgnoreCase("C") ? "EUR" :"KM");

		    StampaDialog sd = new StampaDialog(application.getMainFrame(), "IzvRNalog", "Radni Nalog Br:");
		    
			// The report is produced only when the print dialog is confirmed; cancelling does
			// nothing.
			if (sd.execute()) {
				paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
				dodajUslov("ID",komtid);
			    // Converts the stored client ID back into the code shown on screen, the same way
			    // citanje does.
			    CursorTableModel rs = findCol("komt","SIFRA");
		        sifrak  = !rs.isEmpty() ? rs.getIntAtCol("SIFRA")  : 0;

			    ArrayList<Object> params1 = new ArrayList<Object>();
			    params1.add(broj);
			    params1.add(Procedure.sifra_preduzeca);
			    // Left outer joins keep each item row even when its car, client, mechanic or place
			    // has no match. The report gets one row per item, ordered by RBR.
			    String sql = "SELECT R.BROJ, R.DATUM,K.SIFRA SIFRAK, R.SIFRAA,R.STANJEKM,R.GARANCIJA, R.REDSERVIS,R.LEASING,R.HAVARIJA,R.REKLAM,R.GORIVO11,R.GORIVO12,R.GORIVO34,R.GORIVO14,R.GORIVO0,R.CUVANJE,R.OPREMA,R.RBR,R.POZICIJA,R.POPRAVKA,R.VJ,R.SIFRAM,A.TIP,A.MOTOR,A.REGBROJ,A.MARKA,A.MJENJAC,A.GODINA,M.NAZIV MAJSTOR,K.NAZIV KOMTNAZIV,K.ADRESA,ME.NAZIV KOMTMESTO,A.SIFRA,A.BROJMOTORA,K.TEL KOMTTEL,A.IME,R.KOMTID,A.DATREG "+
			    "FROM rnalog as R LEFT OUTER JOIN auto AS A ON R.SIFRAA =A.SIFRA "+
			    "LEFT OUTER JOIN komt AS K ON R.KOMTID=K.ID "+
			    " LEFT OUTER JOIN majstor AS M ON R.SIFRAM= M.SIFRA "+
			    "LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.SIFRA "+
			    " where R.BROJ = ? AND R.SIFRAP = ?  order BY R.RBR "; 
			    
					new PokreniReport(
						  	   "IzvRNalog",sql,params1,
		                       paramsMap,
							   application, sd.naStampac, sd.stampacOpciono);
			}
	    }		


	  /**
	   * Deletes all items of the document.
	   * @return boolean
	   */
      @Override
      public boolean brisanjeDok() {
	     		// Reads every row of the order first and returns false when there are none, so an
	     		// unknown number deletes nothing.
	     		int rbrW = 0;
		 
		    	dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		        dodajUslov("BROJ",broj);
			     
 			    CursorTableModel rs = readTab("rnalog");	
 			  	 
				boolean result=!rs.isEmpty();
			
			if (!result) return false;
			
        	Vector<String> kolone=new Vector<String>();
			     kolone.add("RBR");
			     kolone.add("POZICIJA");
			     kolone.add("VJ");
			     kolone.add("POPRAVKA");
				 CursorTableModel pom_brisi = new CursorTableModel(kolone);
			
				// Deletes the items one at a time, keyed by company, order number and each row's
				// RBR.
				for (int i=0; i < rs.getRowCount(); i++) {	
						 
				rbrW = result ? rs.getIntAtCol(i,"RBR"):0;			
				String pozicijaw=result ? rs.getStringAtCol(i,"POZICIJA"):"";			
				double vjW=result ? rs.getDoubleAtCol(i,"VJ"):0;			
				String popravkaw=result ? rs.getStringAtCol(i,"POPRAVKA"):"";			
			    Vector<Object> red = new Vector<Object>();
	            red.add(rbrW);
	            red.add(pozicijaw);
	            red.add(vjW);
	            red.add(popravkaw);
	            pom_brisi.addRow(red);

				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
	            dodajUslov("BROJ",broj);
	            dodajUslov("RBR",rbrW);
				
                result=deleteTab("rnalog");
				}
				
				// Blanks the item fields once all of the order's rows are gone.
				stavkaPronadjena=false;
				naEkranStavku();
			
			     return result;
    	}
       
      /**
       * When delete document is pressed.
       * 
       * @param control Component
       */
      @Override
	public void deleteDokPressed(Component control) {
    	// Loads the header for the typed number, so the confirmation only appears for an existing
    	// order.
    	citanje();
		if (!slogPronadjen)
			return;
		boolean potvrda= SwingUtil.brisanjePotvrdjeno(this,"Dokument \""+broj+"\"");
		if(!potvrda) return;
		// After PrometFrame has done the deletion, focus returns to the order number.
		super.deleteDokPressed(control);
		SwingUtil.setFocusTo(txtBroj, true);
	}
      
      @Override
      public void printPressed(Component aControl, String aName, String aReport) {
  		saEkrana();
		if (aName.equalsIgnoreCase("Pregled Naloga")) {
		     application.showFrame(new PregledRNalog(application));
		}
	}

}
