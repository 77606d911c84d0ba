/*
 * Runs a Swing entry form for vehicle offers kept in the ponuda table, one row per item, keyed by
 * warehouse ID, transaction type, document number and item number. Screen text is copied into
 * fields by saEkrana. unosIspravanDo then checks the fields in screen order up to a given control,
 * turning warehouse, customer and tax codes into the IDs sklaid, komtid and porezid, and computing
 * value and tax. citanje and citanjeStavke read the header and the item back into the same fields,
 * and naEkran and naEkranStavku show them. upis inserts the item with its amounts taken net of
 * tax, and posleUspeleAkcije reloads the item list and totals. printPressed gathers company,
 * warehouse and customer data for the offer report.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.commands.PokreniReport;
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
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class Ponuda extends PrometFrame {

 	/**
 	 * Lists the items of the current document, newest item number first. The three placeholders
 	 * are bound by onShow in the order sklaid, vrprom, dok. RBR must stay the first column because
 	 * onItemSelect reads column 0 as the item number. The SALDO* aliases are the columns that
 	 * podesiSaldo totals.
 	 */
 	String SQL_LIST = "SELECT P.RBR,P.VOZILO, P.JM,P.CENA,P.CENA_POR,(P.KOL)KOL,P.VRED,P.VRED_POR,(P.VRED) as SALDOVRED, (P.IZNOSPOR) as SALDOPOREZ,(P.VRED+P.IZNOSPOR) as SALDOUK, P.MOTOR, P.MJENJAC, P.SNAGA, P.POG_GORIVO, P.BOJA, P.SASIJA, P.OPREMA, P.BR_VRATA, P.GOD_PROIZ " +
 			"FROM ponuda as P " +
      		"WHERE P.SKLAID = ? AND P.VRPROM=? AND P.DOK = ? ORDER BY P.RBR DESC";

    // m a s t e r
	private int sifras=0;
	/**
	 * Document number; saEkrana reads it from txtdok, and text that is empty or not a number
	 * becomes 0, which unosIspravanDo rejects.
	 */
	private int dok = 0;
	/**
	 * Offer date; a null value is treated as missing by unosIspravanDo, and upis writes a fixed
	 * fallback date in its place.
	 */
	private Date datum = null;
	private String opis = "";
	private String napomena = "";
	private String motor = "";
	private String mjenjac ="";
	private String snaga = "";
	private String pog_gorivo = "";
	private String boja ="";
	private String sasija = "";
	private String oprema = "";
	private String vrata = "";
	private String god_proiz = "";

  //d e t a i l
	private String vozilo = "";
	/**
	 * Not read or written by any method shown here.
	 */
	double cena_pror = 0;
    private String jm = "";
    private int sifrak = 0;
    /**
     * Tax percentage (porez.PROCENAT) for the item's tariff. upis divides the screen amounts by
     * (100 + pdv) to remove tax.
     */
    private double pdv = 0;
    /**
     * Tax amount on the item's value, computed in unosIspravanDo as round(vred * percent / 100, 2)
     * when txtVred or txtSaldouk is validated.
     */
    private double iznospor = 0;
    private int rbr = 0;
    private double kol = 0;
    private double cena = 0;
    private double vred = 0;
	private String datisp_od = "";
	private String sifpor = "";
	
	/**
	 * Transaction type code taken from txtVrprom; it is used as-is in every key, unlike the
	 * warehouse and customer codes.
	 */
	private String vrprom = "";
	/**
	 * Database ID of the warehouse. It is not read from the screen but resolved from sifras in
	 * unosIspravanDo, so it is only current after a validation has run.
	 */
	private int sklaid = 0;
	/**
	 * Customer ID resolved from the code sifrak; upis stores it in KOMTID and citanje maps it back
	 * to a code.
	 */
	private int komtid = 0;
	/**
	 * Tax ID resolved from the tariff code sifpor in unosIspravanDo, or read from the stored item
	 * in citanjeStavke; upis uses it to find pdv.
	 */
	private int porezid = 0;

    // k o m p o n e n t e

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtdok;
	private JTextField txtRbr;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtDatum;
	private JTextArea txtOpis;
	private JTextField txtSifpor;
	private JTextField txtVozilo;
	private JTextField txtJm;
	private JTextField txtCena;
	private JTextField txtVred;
	private JTextField txtPoreznaziv;
	private JTextField txtUkupanporez;
	private JTextField txtIznosporeza;
	private JTextField txtSaldovred;
	private JTextField txtSaldoporez;
	private JTextField txtDatisp_od;
	private JTextField txtNapomena;
	private JTextField txtKol;
	private JTextField txtSaldouk;
	private JTextField txtMotor;
	private JTextField txtMjenjac;
	private JTextField txtSnaga;
	private JTextField txtPogGorivo;
	private JTextField txtBoja;
	private JTextField txtBrSasije;
	private JTextField txtOprema;
	private JTextField txtBrVrata;
	private JTextField txtGodPoizvodnje;

	/**
	 * Backs the item list; its query is replaced in onShow and refreshed with requery in
	 * posleUspeleAkcije.
	 */
	private DBTableModel mdlSpisak;

	private JButton btnDeleteDok;

   
    private static final long serialVersionUID = 5790791558467179283L;

   
    // c o n s t r u c t o r s
    
    public Ponuda(Application aApp) {
        super(aApp);

        setTitle("Ponuda");

        // The list model is created after the superclass constructor and set on the table before
        // pack, so the table has a model before the frame is sized.
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        pack();
        
        // Entry starts at the warehouse code, the first field that unosIspravanDo checks.
        SwingUtil.setFocusTo(txtSifras, true);
    }

    // i n i t
    protected void initComponents() {
    	// Each entry field gets a ProveraUnosaListener on this frame. unosIspravanDo takes the
    	// control being left and checks everything before it.
    	txtSifras = SwingUtil.createSelectAllTextField(50,true,SwingConstants.RIGHT,15);
    	txtSifras.setDocument(new NumberDocument(3));
    	txtSifras.addFocusListener(new ProveraUnosaListener(this));
	    txtSifrasNatpis = SwingUtil.createReadOnlyTextField(260, Color.BLACK, 15);
		// The read-only label passed here is what unosIspravanDo tests for emptiness to reject a
		// warehouse code that has no matching name.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA","SIFRA","NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtVrprom = SwingUtil.createSelectAllTextField(35,true);
    	txtVrprom.setDocument(new StringDocument(2));
    	txtVrprom.addFocusListener(new ProveraUnosaListener(this));
	    txtVrpromNatpis = SwingUtil.createReadOnlyTextField(210);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA",
				"VRSTA", "NAZIV", application, "servis.vrste_prom"));

		txtdok = SwingUtil.createSelectAllTextField(85,true,SwingConstants.RIGHT,15);
		txtdok.addFocusListener(new ProveraUnosaListener(this));
    	txtdok.setDocument(new NumberDocument(9));
    	// sklaid is still 0 when this binding is made. unosIspravanDo binds the browse again with
    	// the resolved warehouse ID when txtdok is validated.
    	KeyListeners.poveziBrowsePonudaDokument(txtdok, application, sklaid, potvrda);
 		
    	txtSifrak = SwingUtil.createSelectAllTextField(50,true,SwingConstants.RIGHT,15);
    	txtSifrak.setDocument(new NumberDocument(6));
    	txtSifrak.addFocusListener(new ProveraUnosaListener(this));
	    txtSifrakNatpis = SwingUtil.createReadOnlyTextField(260, Color.BLACK, 15);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(
				txtSifrak, application, potvrda));
		// The customer field carries three focus listeners: input check, name lookup into
		// txtSifrakNatpis, and one that receives the whole frame.
		txtSifrak.addFocusListener(new SviPodaciZaSifruListener(this));
		
		txtDatum = SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT,15);
        txtDatum.setDocument(new DateDocument());
        txtDatum.addFocusListener(new ProveraUnosaListener(this));
        
        txtDatisp_od = SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT,15);
        txtDatisp_od.setDocument(new StringDocument(45));
        txtDatisp_od.addFocusListener(new ProveraUnosaListener(this));
        
        txtNapomena = SwingUtil.createSelectAllTextField(85,true,SwingConstants.RIGHT,15);
        txtNapomena.setDocument(new StringDocument(45));
        txtNapomena.addFocusListener(new ProveraUnosaListener(this));

        txtRbr = SwingUtil.createSelectAllTextField(27,true,SwingConstants.RIGHT,15);
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        txtRbr.setDocument(new NumberDocument(3));
        
        txtVozilo= SwingUtil.createSelectAllTextField(407,true,SwingConstants.LEFT,15);
        txtVozilo.setDocument(new StringDocument(200));
        txtVozilo.addFocusListener(new ProveraUnosaListener(this));
        // onItemSelect triggers this listener directly through
        // CitanjaPoRbrListener.odreagujZa(txtVozilo) when a list row is picked outside edit mode.
        txtVozilo.addFocusListener(new CitanjaPoRbrListener(this));
        
        txtJm = SwingUtil.createSelectAllTextField(45,true,SwingConstants.LEFT,15);
        txtJm.setDocument(new StringDocument(3));
        txtJm.addFocusListener(new ProveraUnosaListener(this));
        
       
        txtKol = SwingUtil.createSelectAllTextField(87,true,SwingConstants.RIGHT,15);
        txtKol.addFocusListener(new ProveraUnosaListener(this));
        txtKol.setDocument(new NumberDocument(9,3));
        
        txtCena = SwingUtil.createSelectAllTextField(112,true,SwingConstants.RIGHT,15);
        // Price entered here includes tax; upis removes tax from it before storing CENA.
        txtCena.setDocument(new NumberDocument(8,3));
        txtCena.addFocusListener(new ProveraUnosaListener(this));  
        
        txtSifpor = SwingUtil.createSelectAllTextField(83,true,SwingConstants.RIGHT,15);
        txtSifpor.setDocument(new NumberDocument(3));
        txtSifpor.addFocusListener(new ProveraUnosaListener(this));
        txtPoreznaziv = SwingUtil.createReadOnlyTextField(150);
        // The tax label filled from POREZ is informational; the percentage actually used comes
        // from the porez lookup by SIFRA in unosIspravanDo.
        txtSifpor.addFocusListener(new NazivPoKljucuListener(txtSifpor, txtPoreznaziv, "POREZ", "SIFRA", "NAZIV"));
        txtSifpor.addKeyListener(KeyListeners.browsePorez(
 				txtSifpor, application));    
        
      
        txtVred = SwingUtil.createSelectAllTextField(106,true,SwingConstants.RIGHT,15);
        // This field is overwritten with round(kol * cena, 2) whenever it is validated, so any
        // value typed into it is replaced.
        txtVred.setDocument(new NumberDocument(8,3));
        txtVred.addFocusListener(new ProveraUnosaListener(this));
        
        txtMotor = SwingUtil.createSelectAllTextField(120,true,SwingConstants.LEFT,15);
        txtMotor.setDocument(new StringDocument(45));
        txtMotor.addFocusListener(new ProveraUnosaListener(this));
       
        txtMjenjac = SwingUtil.createSelectAllTextField(120,true,SwingConstants.LEFT,15);
        txtMjenjac.setDocument(new StringDocument(45));
        txtMjenjac.addFocusListener(new ProveraUnosaListener(this));
     
        txtSnaga = SwingUtil.createSelectAllTextField(120,true,SwingConstants.LEFT,15);
        txtSnaga.setDocument(new StringDocument(45));
        txtSnaga.addFocusListener(new ProveraUnosaListener(this));
       
        txtPogGorivo = SwingUtil.createSelectAllTextField(120,true,SwingConstants.LEFT,15);
        txtPogGorivo.setDocument(new StringDocument(45));
        txtPogGorivo.addFocusListener(new ProveraUnosaListener(this));
        
        txtBoja = SwingUtil.createSelectAllTextField(80,true,SwingConstants.LEFT,15);
        txtBoja.setDocument(new StringDocument(45));
        txtBoja.addFocusListener(new ProveraUnosaListener(this));
        
        txtBrSasije = SwingUtil.createSelectAllTextField(80,true,SwingConstants.LEFT,15);
        txtBrSasije.setDocument(new StringDocument(45));
        txtBrSasije.addFocusListener(new ProveraUnosaListener(this));
        
        txtOprema = SwingUtil.createSelectAllTextField(100,true,SwingConstants.LEFT,15);
        txtOprema.setDocument(new StringDocument(45));
        txtOprema.addFocusListener(new ProveraUnosaListener(this));
        
        txtBrVrata = SwingUtil.createSelectAllTextField(57,true,SwingConstants.LEFT,15);
        txtBrVrata.setDocument(new StringDocument(45));
        txtBrVrata.addFocusListener(new ProveraUnosaListener(this));
        
        txtGodPoizvodnje = SwingUtil.createSelectAllTextField(65,true,SwingConstants.LEFT,15);
        txtGodPoizvodnje.setDocument(new StringDocument(4));
        txtGodPoizvodnje.addFocusListener(new ProveraUnosaListener(this));
        
        // The description is a multi-line area. Tab inside it does not move on, so the layout
        // label tells the user to use CTRL+TAB, and focus then goes to the first button.
        txtOpis = SwingUtil.createTextArea(fontPolja.deriveFont(16f));
        txtOpis.addFocusListener(new ProveraUnosaListener(this));
        txtOpis.setNextFocusableComponent(pnlButtons.getComponent(0));
        
        
        // Read-only displays for the tax percentage and the tax amount, filled by unosIspravanDo
        // and by naEkranStavku.
        txtUkupanporez = SwingUtil.createReadOnlyTextField(116,SwingConstants.RIGHT,Color.black,15);
        txtIznosporeza = SwingUtil.createReadOnlyTextField(110,SwingConstants.RIGHT,Color.black,15);

        // Document totals, filled only by podesiSaldo from the list rows.
        txtSaldouk = SwingUtil.createReadOnlyTextField(200, SwingConstants.RIGHT,
				Color.black, 20, false);

        txtSaldovred = SwingUtil.createReadOnlyTextField(200, SwingConstants.RIGHT,
				Color.black, 20,false);
        
        txtSaldoporez = SwingUtil.createReadOnlyTextField(200, SwingConstants.RIGHT,
				Color.black, 20, false);

		// The delete-document button is placed by layoutComponentsSaldo, not in the entry area.
		btnDeleteDok = createButton(new BrisanjeDokAction(this,
				"Brisanje dokumenta"));
    }

    /**
     * Always reports no match, so this frame does no second-table read of its own. The item fields
     * are cleared through naEkranTab2 once posleUspeleAkcije sets spoljnaPronadjena to false.
     */
    public boolean citanjeTab2() {
    	return false;
    }
    
  
//	L A Y O U T

	protected void layoutComponentsUnos(Container aContainer) {
    	// One-column grid whose rows are, in order: the key row, the customer and date row, item
    	// captions, item fields, vehicle captions and vehicle fields.
    	JPanel pnlMaster = createGridPane(0,1);

    	JPanel pnlDio = createBorderPane();
    	Color blue = new Color(26, 79, 173);
    	pnlMaster.setBackground(blue);
    	
    	JPanel panel = createFlowPane(3, 1);
        panel.add(SwingUtil.createJLabel("Skla: ", 80,	15));
    	panel.add(txtSifras);
    	panel.add(txtSifrasNatpis);
    	panel.add(SwingUtil.createJLabel("Vrprom:", 80));
    	panel.add(txtVrprom);
    	panel.add(txtVrpromNatpis);
        panel.add(SwingUtil.createJLabel("Dok:", 70,15));
    	panel.add(txtdok);    	
        pnlMaster.add(panel);
    	
    	panel = createFlowPane(3, 0);
    	panel.add(SwingUtil.createJLabel("Komitent:", 80,15));
    	panel.add(txtSifrak);
    	panel.add(txtSifrakNatpis);
    	panel.add(SwingUtil.createJLabel("Datum:", 80,15));
    	panel.add(txtDatum);
    	panel.add(SwingUtil.createJLabel("Rok. isporuke:", 80,15));
    	panel.add(txtDatisp_od);
    	panel.add(SwingUtil.createJLabel("Rok. Nap.:", 70,15));
    	panel.add(txtNapomena);
        pnlMaster.add(panel);
        
        panel = createFlowPane(3, 0);
        // Captions and fields are in separate rows. Each caption is built with its field passed
        // in, so the rows line up under each other.
        panel.add(SwingUtil.createJLabel("Rbr", txtRbr,SwingConstants.RIGHT,15));
        panel.add(SwingUtil.createJLabel("Vozilo", txtVozilo, SwingConstants.RIGHT,15));
        panel.add(SwingUtil.createJLabel("JM", txtJm,SwingConstants.RIGHT,15));
        panel.add(SwingUtil.createJLabel("Količina", txtKol,SwingConstants.RIGHT,15));
        panel.add(SwingUtil.createJLabel(Nazivi.Cijena(false), txtCena,SwingConstants.RIGHT,15));
        panel.add(SwingUtil.createJLabel("Tarifa", txtSifpor,SwingConstants.RIGHT,15));
        panel.add(SwingUtil.createJLabel(Nazivi.Vrijednost(false), txtVred,SwingConstants.RIGHT,15));
        pnlMaster.add(panel);
        panel=createFlowPane(3, 3);
        panel.add(txtRbr);
        panel.add(txtVozilo);
        panel.add(txtJm);
        panel.add(txtKol);
        panel.add(txtCena);        
        panel.add(txtSifpor);
        panel.add(txtVred);        
        pnlMaster.add(panel);
        
        
        panel = createFlowPane(3, 0);
        panel.add(SwingUtil.createJLabel("Motor", txtMotor,SwingConstants.RIGHT,15));
        panel.add(SwingUtil.createJLabel("Mjenjač", txtMjenjac,SwingConstants.RIGHT,15));
        panel.add(SwingUtil.createJLabel("Snaga", txtSnaga,SwingConstants.RIGHT,15));
        panel.add(SwingUtil.createJLabel("Pog. Gorivo", txtPogGorivo,SwingConstants.RIGHT,15));
        panel.add(SwingUtil.createJLabel("Boja", txtBoja,SwingConstants.RIGHT,15));
        panel.add(SwingUtil.createJLabel("Br. Šasije", txtBrSasije,SwingConstants.RIGHT,15));
        panel.add(SwingUtil.createJLabel("Oprema", txtOprema,SwingConstants.RIGHT,15));
        panel.add(SwingUtil.createJLabel("Br. Vrata", txtBrVrata,SwingConstants.RIGHT,15));
        panel.add(SwingUtil.createJLabel("God. proiz.", txtGodPoizvodnje,SwingConstants.RIGHT,15));
        pnlMaster.add(panel);
        
        panel=createFlowPane(3, 0);
        panel.add(txtMotor);
        panel.add(txtMjenjac);
        panel.add(txtSnaga);
        panel.add(txtPogGorivo);
        panel.add(txtBoja);
        panel.add(txtBrSasije);
        panel.add(txtOprema);
        panel.add(txtBrVrata);
        panel.add(txtGodPoizvodnje);
        pnlMaster.add(panel);	  
     
        // The master grid sits at the top, the description caption fills the centre, and the
        // description area is at the bottom.
        pnlDio.add(pnlMaster,BorderLayout.NORTH);

        panel = createFlowPane(3, 0);
        panel.add(SwingUtil.createJLabel("Opis: (CTRL+TAB za dalje)", 133));
        pnlDio.add(panel);
        panel = createFlowPane(3, 0);
        panel.add(SwingUtil.areaInScrollPane(txtOpis, 890, 50));
        pnlDio.add(panel,BorderLayout.SOUTH);
        aContainer.add(pnlDio);
    }
	
	
	/**
	 * Binds the list query to the key values in the fields. sklaid is the resolved ID, so the list
	 * is only correct after unosIspravanDo has run for the warehouse.
	 */
	public void onShow(){
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(this.sklaid);
		params.add(this.vrprom);
		params.add(this.dok);
		
		SystemOut.println(SQL_LIST+"--------------------------------------------");
		mdlSpisak.setQuery(SQL_LIST, params);
		// configureTable does nothing until setQuery has produced columns.
		configureTable();
  	}
	
	protected void layoutComponentsSaldo(Container aContainer) {
		// Builds the totals strip: the delete-document button on the left, three captions in the
		// middle and the three total fields on the right. Captions and values are added in the
		// same order, so each caption sits beside its value.
		JPanel wrpMain = createGridPane(0, 1);

		JPanel pnlDio = createBorderPane();
		wrpMain.setOpaque(false);
		// L E F T
		wrpMain = createGridPane(3, 1);
		wrpMain.add(this.btnDeleteDok);
		pnlDio.add(wrpMain, BorderLayout.WEST);

		// M I D D L E
		wrpMain = createGridPane(3, 1);
		wrpMain.add(SwingUtil.createJLabel("Saldo bez PDV-a:", 450, 16));
		wrpMain.add(SwingUtil.createJLabel("PDV:", 500, 16));
		wrpMain.add(SwingUtil.createJLabel("Ukupno:", 500, 16));
		pnlDio.add(wrpMain, BorderLayout.CENTER);

		// E A S T
		wrpMain = createGridPane(3, 1);
		wrpMain.setOpaque(false);
		wrpMain.add(txtSaldovred);
		wrpMain.add(txtSaldoporez);
		wrpMain.add(txtSaldouk);
		pnlDio.add(wrpMain, BorderLayout.EAST);

		aContainer.add(pnlDio);
	}

	// c r u d

    public boolean citanjeStavke() {
        // Reads one item by the full four-part key. saEkrana refreshes vrprom, dok and rbr from
        // the screen, while sklaid keeps the value from the last validation.
        saEkrana();
    	
        dodajUslov("SKLAID",sklaid);
        dodajUslov("VRPROM",vrprom);
        dodajUslov("DOK",dok);
        dodajUslov("RBR",rbr);

        CursorTableModel rs = readTab("ponuda");
        stavkaPronadjena = !rs.isEmpty();
        
        vozilo = stavkaPronadjena ? rs.getStringAtCol("VOZILO"):"";
        jm = stavkaPronadjena ? rs.getStringAtCol("JM"):"";
        kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL"):0;
        // The with-tax columns CENA_POR and VRED_POR are loaded into cena and vred. The screen
        // therefore shows gross amounts again, which upis expects when it divides by (100 + pdv).
        // For example, a stored CENA_POR of 50.00 and VRED_POR of 100.00 come back as the same
        // price and value that were entered.
        cena =  stavkaPronadjena ? rs.getDoubleAtCol("CENA_POR"):0;
        porezid = stavkaPronadjena ? rs.getIntAtCol("POREZID"):0;
        vred = stavkaPronadjena ? rs.getDoubleAtCol("VRED_POR"):0;
        motor = stavkaPronadjena ? rs.getStringAtCol("MOTOR"):"";
        mjenjac = stavkaPronadjena ? rs.getStringAtCol("MJENJAC"):"";
        snaga = stavkaPronadjena ? rs.getStringAtCol("SNAGA"):"";
        pog_gorivo = stavkaPronadjena ? rs.getStringAtCol("POG_GORIVO"):"";
        boja = stavkaPronadjena ? rs.getStringAtCol("BOJA"):"";
        sasija = stavkaPronadjena ? rs.getStringAtCol("SASIJA"):"";
        oprema = stavkaPronadjena ? rs.getStringAtCol("OPREMA"):"";
        vrata = stavkaPronadjena ? rs.getStringAtCol("BR_VRATA"):"";
        god_proiz = stavkaPronadjena ? rs.getStringAtCol("GOD_PROIZ"):"";
        opis = stavkaPronadjena ? rs.getStringAtCol("OPIS"):"";

        // Second lookup, by the item's tax ID, to show the tax code and percentage. When no item
        // was found, porezid is 0 and pdv and sifpor fall back to 0 and empty.
        dodajUslov("ID",porezid);
        rs = readTab("porez");
        boolean result = !rs.isEmpty();
        pdv = result ? rs.getDoubleAtCol("PROCENAT"):0;
        sifpor = result ? rs.getStringAtCol("SIFRA") : "";
                     
        return stavkaPronadjena;
    }
     
    
    /**
     * After a successful save or delete, the list is requeried, the totals are recomputed and the
     * item fields are cleared. unosIspravanDo(txtRbr) puts the first free item number into txtRbr.
     * naEkranStavku does not touch txtRbr, so the suggested number survives the clearing that
     * follows.
     */
    public void posleUspeleAkcije() {
        mdlSpisak.requery();
        podesiSaldo();
        
        this.spoljnaPronadjena = false;
        // naEkranTab2 calls saEkrana first, so the header keys on screen are copied into fields
        // before the item fields are blanked.
        naEkranTab2();
        unosIspravanDo(txtRbr);

        stavkaPronadjena = false;
        naEkranStavku();
        SwingUtil.setFocusTo(txtRbr, true);
        
        SwingUtil.setFocusTo(txtVozilo,true);
    }

    /**
     * Shows the item read by citanjeStavke, or blanks every item and vehicle field when
     * stavkaPronadjena is false. txtRbr is left as it is.
     */
    public void naEkranStavku() {
    		if (stavkaPronadjena ) {
    			txtVozilo.setText(stavkaPronadjena ?""+vozilo:"");
    		}
    	        
    		txtVozilo.setText(stavkaPronadjena ? ""+vozilo:"");
    		txtJm.setText(stavkaPronadjena ?""+jm:"");
    		txtKol.setText(stavkaPronadjena ?""+kol:"");
    		txtCena.setText(stavkaPronadjena ?""+cena:"");
    		txtSifpor.setText(stavkaPronadjena ?""+sifpor:"");
    		txtVred.setText(stavkaPronadjena ?""+vred:"");
    		// txtUkupanporez shows the tax percentage pdv, not an amount.
    		txtUkupanporez.setText(stavkaPronadjena ?""+pdv:"");
    		txtIznosporeza.setText(stavkaPronadjena ?""+iznospor:"");
    		txtMotor.setText(stavkaPronadjena ?""+motor:"");
    		txtMjenjac.setText(stavkaPronadjena ?""+mjenjac:"");
    		txtSnaga.setText(stavkaPronadjena ?""+snaga:"");
    		txtPogGorivo.setText(stavkaPronadjena ? ""+pog_gorivo:"");
    	    txtBoja.setText(stavkaPronadjena ? ""+boja:"");
    	    txtBrSasije.setText(stavkaPronadjena ?""+sasija:"");
    	    txtOprema.setText(stavkaPronadjena ?""+oprema:"");
    	    txtBrVrata.setText(stavkaPronadjena ?""+vrata:"");
    	    txtGodPoizvodnje.setText(stavkaPronadjena ?""+god_proiz:"");
    	    txtOpis.setText(stavkaPronadjena ? ""+opis:"");
    }
    
    
    /**
     * Writes the item fields from the current field values when spoljnaPronadjena is set, and
     * blanks them otherwise. Only the fields up to txtMotor are covered; the other vehicle fields
     * are left to naEkranStavku.
     */
    public void naEkranTab2() {
    	saEkrana();
    	txtVozilo.setText(spoljnaPronadjena ? ""+vozilo:"");
		txtJm.setText(spoljnaPronadjena ? ""+jm:"");
		txtKol.setText(spoljnaPronadjena ? ""+kol:"");
		txtCena.setText(spoljnaPronadjena ? ""+cena:"");
		txtSifpor.setText(spoljnaPronadjena ? ""+sifpor:"");
		txtVred.setText(spoljnaPronadjena ? ""+vred:"");
		txtUkupanporez.setText(spoljnaPronadjena ? ""+pdv:"");
		txtIznosporeza.setText(spoljnaPronadjena ? ""+iznospor:"");
		txtMotor.setText(spoljnaPronadjena ? ""+motor:"");
    }

    public void saEkrana() {
        // Empty or non-numeric text becomes 0 here. The zero checks in unosIspravanDo for sifras,
        // dok, sifrak, rbr, kol and cena then report it as missing input.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        vrprom = txtVrprom.getText().trim();
        dok = NumberUtil.strToIntDef(txtdok.getText().trim(), 0);
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        	
        // The IDs sklaid, komtid and porezid are not set here; they are derived from codes in
        // unosIspravanDo, upis and citanje.
        datum = Util.strToDate(txtDatum.getText().trim());
        datisp_od = txtDatisp_od.getText().trim();
        napomena = txtNapomena.getText().trim();
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        
        vozilo = txtVozilo.getText().trim();
        jm = txtJm.getText().trim();
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(),0);
        cena = NumberUtil.strToDoubleDef(txtCena.getText().trim(),0);
        sifpor = txtSifpor.getText().trim();
        vred = NumberUtil.strToDoubleDef(txtVred.getText().trim(),0);
        
        motor = txtMotor.getText().trim();
		mjenjac = txtMjenjac.getText().trim();
		snaga = txtSnaga.getText().trim();
		pog_gorivo = txtPogGorivo.getText().trim();
	    boja = txtBoja.getText().trim();
	    sasija = txtBrSasije.getText().trim();
	    oprema = txtOprema.getText().trim();
	    vrata = txtBrVrata.getText().trim();
	    god_proiz = txtGodPoizvodnje.getText().trim();
	    opis = txtOpis.getText().trim();
     }

    public void naEkran() {
    	// The key fields are rewritten only for a found document, so a key typed for a new
    	// document stays on screen.
    	if (slogPronadjen) {
    		txtSifras.setText(""+sifras);
    		txtVrprom.setText(vrprom);
    		txtdok.setText(""+dok);
    		SystemOut.println(";;;;;;;;;;;;;;;;");
    	}
    	SystemOut.println("ffffffffffffffffffffffffffffffff");
        txtSifrak.setText(slogPronadjen ? ""+sifrak:"");
        // A document that was not found gets today's date as its default.
        txtDatum.setText(slogPronadjen ? Util.formatDate(datum):Util.formatDate(new Date()));
        txtDatisp_od.setText(slogPronadjen ? ""+datisp_od:"");
        txtNapomena.setText(slogPronadjen ? ""+napomena:"");
       
        txtOpis.setText(slogPronadjen ? ""+opis:"");
       
       // Refreshes the customer name label after sifrak was put on screen, so the name check in
       // unosIspravanDo sees it.
       NazivPoKljucuListener.odreagujZa(txtSifrak);
    }

    /**
     * Reads the header of a document. onShow runs first so the list shows the document's items.
     * The header values come from the ponuda row returned for the key without RBR, because the
     * header columns are stored with every item row.
     */
    public boolean citanje() {
    	saEkrana();
    	this.onShow();
        dodajUslov("SKLAID",sklaid);
		dodajUslov("VRPROM",vrprom);
		dodajUslov("DOK",dok);
		
		SystemOut.println("citanje + ******1 "+sklaid);
        CursorTableModel rs = readTab("ponuda");
        slogPronadjen = !rs.isEmpty();
        komtid = slogPronadjen ? rs.getIntAtCol("KOMTID"):0;
        datum = slogPronadjen ? rs.getDateAtCol("DATUM"):null;
        datisp_od = slogPronadjen ? rs.getStringAtCol("DATISP_OD"):"";
        napomena = slogPronadjen ? rs.getStringAtCol("ROK_NAPOMENA"):"";
        opis = slogPronadjen ? rs.getStringAtCol("OPIS"):"";

        // Maps the stored customer ID back to its code for the screen; a missing customer gives
        // code 0.
        dodajUslov("ID",komtid);
       
        SystemOut.println("citanje + komtid "+komtid);
        rs = readTab("komt");
        sifrak = !rs.isEmpty() ?rs.getIntAtCol("SIFRA"):0;
        // Totals are computed after onShow has loaded the list, because podesiSaldo reads the list
        // model.
        podesiSaldo();
        return slogPronadjen;
    }
    
    
    public boolean upis () {
        boolean result = false;
    	// Validating up to txtSaldouk runs every check, including the block that recomputes vred,
    	// porezid and iznospor. A stored item therefore always has non-zero quantity and price.
    	if ((!unosIspravanDo(txtSaldouk))) {
            return false;
        }
    	
    	// The customer lookup is limited to the current company only when the Opcije.komtpred
    	// option is on.
    	if(Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA",sifrak);
        CursorTableModel rs = readTab("komt");
        result = !rs.isEmpty();
        komtid = result ? rs.getIntAtCol("ID"):0;
    
 		// pdv is read for the porezid that the validation just resolved, so the net amounts below
 		// use the tariff now on screen.
 		dodajUslov("ID", porezid);
		rs = readTab("porez");
		result = !rs.isEmpty();
		pdv = result ? rs.getDoubleAtCol("PROCENAT") : 0;
        
        dodajUslov("SKLAID",sklaid);
        dodajUslov("VRPROM",vrprom);
        dodajUslov("DOK",dok);
        dodajUslov("RBR",rbr);
        
        dodajUpis("KOMTID", komtid);
        
        // A missing date is replaced by the date parsed from "01.01.0001".
        dodajUpis("DATUM",datum == null ? Util.strToDate("01.01.0001"):datum);
        dodajUpis("DATISP_OD", datisp_od == null ? Util.strToDate("01.01.0001"):datisp_od);
        dodajUpis("ROK_NAPOMENA",napomena );
        dodajUpis("VOZILO",vozilo );
        dodajUpis("JM", jm);
        dodajUpis("KOL",kol );
        // iznosi sa ekrana sadrze PDV, upisuju se bez njega
        dodajUpis("VRED", NumberUtil.round(vred*100/(100 + pdv),2) );
        dodajUpis("CENA", NumberUtil.round((cena*100/(100 + pdv)),2) );
        // The kol != 0 guard avoids division by zero; after the validation above, kol is never 0
        // here.
        dodajUpis("CENA_POR", kol != 0 ? NumberUtil.roundHalfUp((vred*100/(100 + pdv)+iznospor*100/(100 + pdv))/ kol, 2):0);
        dodajUpis("POREZID", porezid);
        dodajUpis("IZNOSPOR", NumberUtil.round(iznospor*100/(100 + pdv),2));
        dodajUpis("VRED_POR", NumberUtil.roundHalfUp(vred*100/(100 + pdv)+iznospor*100/(100 + pdv),2) );
        dodajUpis("MOTOR", motor);
    	dodajUpis("MJENJAC", mjenjac);
    	dodajUpis("SNAGA", snaga);
    	dodajUpis("POG_GORIVO", pog_gorivo);
        dodajUpis("BOJA", boja);
        dodajUpis("SASIJA", sasija);
        dodajUpis("OPREMA", oprema);
        dodajUpis("BR_VRATA", vrata);
        dodajUpis("GOD_PROIZ", god_proiz);
        dodajUpis("OPIS",opis );

        // Inserts a new row with the conditions and values collected above.
        result = insertTab("ponuda");
       
        return result;
    }
    

    /**
     * Deletes a single item, matched by all four key parts.
     */
    public boolean brisanje() {
    	dodajUslov("SKLAID",sklaid);
        dodajUslov("VRPROM",vrprom);
        dodajUslov("DOK",dok);
        dodajUslov("RBR",rbr);
        
        SystemOut.println("----------------"+sklaid+"-------------------");
        SystemOut.println("----------------"+vrprom+"-------------------");
        SystemOut.println("----------------"+dok+"-------------------");
        return deleteTab("ponuda");
    }
    
    /**
     * Deletes the whole document: with no RBR condition, items of every number under this
     * warehouse, type and document match.
     */
    public boolean brisanjeDok() {
    	dodajUslov("SKLAID", sklaid);
		dodajUslov("VRPROM", vrprom);
		dodajUslov("DOK", dok);
		boolean result = deleteTab("ponuda");

 		return result;
 	}

     // v a l i d a t o r

    public boolean unosIspravanDo(Component aControl) {
        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
 		paramsUpdate.add(sklaid);
 		paramsUpdate.add(dok);
        
        // The warehouse code is the first field, so nothing needs to be valid before it.
        if (aControl == txtSifras) {
            return true;
        }
        saEkrana();
       if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

       // Looks up the warehouse by company and code. An unknown code leaves sklaid at 0, and the
       // empty name label then stops the validation.
       dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
       dodajUslov("SIFRA",sifras);
       CursorTableModel rs = readTab("skla");
       boolean result = !rs.isEmpty();
       sklaid = result ? rs.getIntAtCol("ID"):0;

        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (aControl == txtVrprom) {
            return true;
        }
        if (vrprom.length() == 0 ) {
        	SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " +Nazivi.promjene(false)+".");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        if (txtVrpromNatpis.getText().length() == 0 ) {
        	SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu "+Nazivi.promjene(false)+" RZ,PO !");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
       
        // When the document number is entered, txtdok is given the first free number among
        // documents of the same warehouse and type. The browse is then bound again with the real
        // warehouse ID.
        if (aControl == txtdok) {
        	ArrayList<Object> paramsDok = new ArrayList<Object>();
     		paramsDok.add(sklaid);
     		paramsDok.add(vrprom);
     		
         	PrviSlobodanBrojListener.pronadji(txtdok, "PONUDA", "DOK", " where  SKLAID=? AND VRPROM=?", paramsDok);
    	 	KeyListeners.poveziBrowsePonudaDokument(txtdok, application, sklaid, potvrda);
            return true;
        }

        
        if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtdok, true);
            return false;
        }
        if (aControl == txtSifrak) {
            KeyListeners.poveziBrowseKomt(txtSifrak, application, potvrda);
            return true;
        }

        if (sifrak == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        // Resolves the customer ID by code so upis and later checks have komtid.
        dodajUslov("SIFRA",sifrak);
        CursorTableModel komt = readTab("komt");
        boolean result1 = !komt.isEmpty();
        komtid = result1 ? komt.getIntAtCol("ID"):0;

        if (txtSifrakNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        // The offer date is checked only for fields after txtDatum.
        if (aControl == txtDatum) {
            return true;
        }
        if (datum == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum ponude.");
            SwingUtil.setFocusTo(txtDatum, true);
            return false;
        }
        if (aControl == txtDatisp_od) {
            return true;
        }
        if (datisp_od == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum isporuke.");
            SwingUtil.setFocusTo(txtDatisp_od, true);
            return false;
        }
      
        // On entering the item number, txtRbr gets the first free number among items of the same
        // warehouse and document.
        if (aControl == txtRbr) {
        	ArrayList<Object> paramsRbr = new ArrayList<Object>();
     		paramsRbr.add(sklaid);
     		paramsRbr.add(dok);
     		
         	PrviSlobodanBrojListener.pronadji(txtRbr, "PONUDA", "RBR", " where SKLAID=? AND DOK=? ", paramsRbr);
    	 	
            return true;
        }
        // The delivery note field returns before the item number is checked, so it can be filled
        // while rbr is still empty.
        if (aControl == txtNapomena) {
            return true;
        }
        // Every field from the vehicle onward needs a non-zero item number.
        if (rbr == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }
        // Vehicle, unit and quantity have no checks of their own beyond the item number.
        if (aControl == txtVozilo) {
            return true;
        }
        
        if (aControl == txtJm) {
            return true;
        }
        if (aControl == txtKol) {
            return true;
        }
        
        // Fields after the quantity, including the price and the upis check, require a non-zero
        // quantity.
        if (kol == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
            SwingUtil.setFocusTo(txtKol, true);
           
            return false;
        }
        if (aControl == txtCena) {
            return true;
        }
        // A zero price is rejected for every field after txtCena, including the tariff and value
        // fields.
        if (cena == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite " +Nazivi.cijenu(false)+".");
            SwingUtil.setFocusTo(txtCena, true);
            return false;
        }
        if (aControl == txtSifpor) {
            return true;
        }
        // Leaving txtVred, or validating up to txtSaldouk as upis does, recomputes vred, porezid
        // and iznospor, so upis saves the tax computed from the current screen values.
        if (aControl == txtVred || aControl == txtSaldouk) {
        	// vrijednost i porez se racunaju iz kolicine, cijene i tarife
        	txtVred.setText(""+NumberUtil.round((kol*cena),2));
        	// The field keeps the unrounded product while the screen shows it rounded to 2 places.
        	// With kol 2 and cena 50 both are 100.
        	vred = kol*cena;
        	// The tariff is looked up by code. An unknown code gives porezid 0 and percent 0, so
        	// the tax amount becomes 0.
        	dodajUslov("SIFRA",sifpor);
            CursorTableModel rs1 = readTab("porez");
            boolean result2 = !rs1.isEmpty();
            porezid = result2 ? rs1.getIntAtCol("ID"):0;
            double procenat = result2 ? rs1.getDoubleAtCol("PROCENAT"):0;
        	
            // Example: vred 100 at 17 percent gives round(1700 / 100, 2) = 17.00.
            iznospor = ((NumberUtil.round((vred*procenat)/100,2)));
            
        	txtUkupanporez.setText(""+procenat);
        	txtIznosporeza.setText(""+iznospor);
        }

        // The vehicle detail fields and the description are free text with no checks.
        if (aControl == txtMotor) {
            return true;
        }
        if (aControl == txtMjenjac) {
            return true;
        }
        if (aControl == txtSnaga) {
            return true;
        }
        if (aControl == txtPogGorivo) {
            return true;
        }
        if (aControl == txtBoja) {
            return true;
        }
        if (aControl == txtBrSasije) {
            return true;
        }
        if (aControl == txtOprema) {
            return true;
        }
        if (aControl == txtBrVrata) {
            return true;
        }
        if (aControl == txtGodPoizvodnje) {
            return true;
        }
     
        if (aControl == txtOpis) {
            return true;
        }
        
        // Reaching this point means every check before aControl passed.
        return true;
    }

  //T A B L E

    protected void configureTable() {
    	// Runs only once the list query has returned its columns. The names used here must match
    	// the aliases in SQL_LIST.
    	if (mdlSpisak.getColumnCount() != 0) {
    		getTable().setModel(mdlSpisak);
    		SwingUtil.setColumn(tblSpisak, "RBR",20, 25, 50);
       	SwingUtil.setColumn(tblSpisak, "VOZILO", 100, 150, 500);
       	SwingUtil.setColumn(tblSpisak, "JM","JM",20, 25, 50);
    	SwingUtil.setColumn(tblSpisak, "KOL","KOLIČINA",80, 100,110);
    	// Net and total columns are given zero widths. They are still fetched because podesiSaldo
    	// sums the SALDO* columns from the model.
    	SwingUtil.setColumn(tblSpisak, "CENA", 0, 0,0);
    	SwingUtil.setColumn(tblSpisak, "CENA_POR","CIJENA", 80, 100, 110);
    	SwingUtil.setColumn(tblSpisak, "VRED", Nazivi.VRIJED(false), 0, 0,0);
    	SwingUtil.setColumn(tblSpisak, "VRED_POR", "VRIJED", 100, 120, 200);
    	SwingUtil.setColumn(tblSpisak, "SALDOVRED", 0,0, 0);
    	SwingUtil.setColumn(tblSpisak, "SALDOPOREZ", 0, 0,0);
    	SwingUtil.setColumn(tblSpisak, "SALDOUK", 0,0, 0);
    	SwingUtil.setColumn(tblSpisak, "MOTOR", 0,0, 0);
    	SwingUtil.setColumn(tblSpisak, "MJENJAC", 0,0, 0);
    	SwingUtil.setColumn(tblSpisak, "SNAGA", 0,0, 0);
    	SwingUtil.setColumn(tblSpisak, "POG_GORIVO", 0,0, 0);
    	SwingUtil.setColumn(tblSpisak, "BOJA", 0,0, 0);
    	SwingUtil.setColumn(tblSpisak, "SASIJA", 0,0, 0);
    	SwingUtil.setColumn(tblSpisak, "OPREMA", 0,0, 0);
    	SwingUtil.setColumn(tblSpisak, "BR_VRATA", 0,0, 0);
    	SwingUtil.setColumn(tblSpisak, "GOD_PROIZ", 0,0, 0);
    	super.configureTable();
    	}
    	
    }

    // a c t i o n s
    public void deletePressed(Component aControl) {
    	// Reads the item by the current key first. An item number with no stored row is ignored
    	// instead of being confirmed and deleted.
    	citanjeStavke();
        if (!stavkaPronadjena) {
			return;
		}
		// The confirmation names the item number; declining leaves everything unchanged.
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,"Stavku \"" + rbr + "\"");
    	if(!potvrda) {
    		return;
        }
    	
		super.deletePressed(aControl);
		
	}

    /**
     * Podesiti saldo iz kolona spiska.
     */
    public void podesiSaldo() {
    	// Totals the three SALDO* columns of the list. Net value and tax are rounded with round,
    	// the grand total with roundHalfUp, and each is shown formatted.
    	Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(
					this.mdlSpisak, new String[] { 
					"SALDOVRED",
					"SALDOPOREZ", 
					"SALDOUK" });
    	txtSaldovred.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona
				.get("SALDOVRED"), 2)));
		txtSaldoporez.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona
				.get("SALDOPOREZ"), 2)));
		txtSaldouk.setText(NumberUtil.formatNumber(NumberUtil
				.roundHalfUp(saldaKolona.get("SALDOUK"), 2)));
    	super.podesiSaldo();
    }

    // h o o k s
    
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Column 0 is RBR in SQL_LIST, so picking a row loads its item number.
        txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if(aEditMode) {
            // In edit mode, focus moves to the vehicle field. Otherwise the item is read at once
            // through the vehicle field's CitanjaPoRbrListener.
            SwingUtil.setFocusTo(txtVozilo, true);
        } else {
            CitanjaPoRbrListener.odreagujZa(txtVozilo);
        }
        
    }

    @Override
	public void deleteDokPressed(Component control) {
    	// citanje confirms the document exists and refreshes the list before the user is asked to
    	// confirm deleting it.
    	citanje();
		if (!slogPronadjen) {
			return;
		}

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \""
				+ dok + "\"");
		if (!potvrda) {
			return;
		}

		super.deleteDokPressed(control);
		// After the delete, focus returns to the document number so the next document can be
		// entered.
		SwingUtil.setFocusTo(txtdok, true);
	}
    
    
    public void printPressed(Component aControl) {
		// Validating up to txtSifrak ensures the warehouse, type and document number are valid
		// before the report is built.
		if(!unosIspravanDo(txtSifrak)) {
    		return;
    	}

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        
        // The logo path is built from Opcije.staragod with forward slashes turned into
        // backslashes, followed by gif\logo.gif.
        paramsMap.put("logo", Opcije.staragod.replace('/', '\\') + "gif\\"
				+ "logo" + ".gif");

    	// skladiste
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel skla = readTab("skla");
		boolean result = !skla.isEmpty();
		// A local warehouse ID from a fresh lookup; it is the value bound to the report query
		// below.
		int sklaid = result ? skla.getIntAtCol("ID") : 0;

		paramsMap.put("identbroj_skladista",
				result ? skla.getStringAtCol("IDENTBROJ") : "");
		paramsMap.put("telefon_skladista",
				result ? skla.getStringAtCol("TEL") : "");
		paramsMap.put("sifra_skladista", sifras);

    	// preduzece

		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
		paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
		paramsMap.put("zirorackm_preduzeca", Procedure.zirorackm_preduzeca);
		paramsMap.put("ziroracdm_preduzeca", Procedure.ziroracdm_preduzeca);
		paramsMap.put("zirorac3_preduzeca", Procedure.zirorac3_preduzeca);
		paramsMap.put("zirorac4_preduzeca", Procedure.zirorac4_preduzeca);
		paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
		paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
		paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
        paramsMap.put("softver", "Software: Primjer Soft 000/000-000");
        paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
        paramsMap.put("opis2_preduzeca", Procedure.opis2_preduzeca);
        
        // Currency name by Opcije.verzija: S gives Din, and C gives EUR. H gives " HRK" when
        // godina_preduzeca is before the cutoff year in the code, and EUR otherwise. Any other
        // value gives KM.
        paramsMap.put(
				"ime_valute",
				Opcije.verzija.equalsIgnoreCase("S") ? "Din"
						: Opcije.verzija.equalsIgnoreCase("H") ? Procedure.godina_preduzeca < 2023 ? " HRK"
								: "EUR"
								: Opcije.verzija.equalsIgnoreCase("C") ? "EUR"
										: "KM");

        
        // The print dialog supplies the report title and printer choices. Cancelling it ends
        // printing before any report runs.
        StampaDialog sd = new StampaDialog(application.getMainFrame(), "Ponuda", getTitle());
		if (!sd.execute()) {
			return;
		}
		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
        ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid );
		params.add(vrprom);
		params.add(dok);
		// Unlike the list, this query orders items by ascending RBR and joins customer, tax and
		// place. The outer joins keep items even when the customer, tariff or place is missing;
		// PDV is then 0 through COALESCE. OBVEZNIK is text chosen from the customer's PDV flag D.
		String sql = "SELECT P.RBR,P.VOZILO, P.JM,P.CENA,(P.KOL)KOL,P.IZNOSPOR,P.VRED,P.DOK,P.VRPROM,(P.VRED) as SALDOVRED, (P.IZNOSPOR) as " +
    			"SALDOPOREZ,(P.VRED+P.IZNOSPOR) as SALDOUK, P.MOTOR, P.MJENJAC, P.SNAGA, COALESCE(POR.PROCENAT, 0) PDV,P.POG_GORIVO, P.BOJA, P.SASIJA, P.OPREMA, P.BR_VRATA, P.GOD_PROIZ," +
    			"P.DATUM, P.DATISP_OD, P.OPIS, P.ROK_NAPOMENA, ((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK, ME.NAZIV MJESTO, K.MATICNI MATICNI," +
    			"K.ADRESA ADRESA,(K.IDENTBROJ) IDENTBROJ, K.SIFRA SIFRAK, K.NAZIV NAZIV_KOMT, K.PDVBROJ " +
    			"FROM ponuda as P " +
    			"LEFT OUTER JOIN komt as K ON P.KOMTID = K.ID " +
    			" LEFT OUTER JOIN porez as POR ON P.POREZID = POR.ID " +
    			" LEFT OUTER JOIN mesto as ME ON K.MESTO = ME.SIFRA " +
         		" WHERE P.SKLAID = ? AND P.VRPROM=? AND P.DOK = ? ORDER BY P.RBR";

		// Runs the report with the query, its three bound key values, the parameter map and the
		// dialog's printer options.
		new PokreniReport(
				"Ponuda",
							sql, 
							params, 
							paramsMap, 
		                    application, 
							sd.naStampac, 
							sd.stampacOpciono);
	}
}
