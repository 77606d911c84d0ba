/*
 * Runs a Swing entry screen for purchase requests: a header row in predrac, keyed by store ID,
 * year (when Opcije.viseGodina is on), vrprom fixed to ZN, document number and prsid, and item
 * rows in predracs linked through PREDRACID and numbered by RBR. Every operation first copies the
 * fields into private variables with saEkrana, works on those variables, and shows results again
 * with naEkran, naEkranStavku or naEkranTab2. unosIspravanDo checks the fields in screen order and
 * fills derived values along the way: the store ID, the first free document and item numbers, and
 * the due date. citanje loads the header, citanjeStavke loads one item, and citanjeTab2 loads the
 * article, its tax rate, stock and prices. upis writes the header and the current item, while the
 * brisanje methods check stock before removing items. printPressed opens a receipt list, imports
 * items from a comma-separated file through the same read and write path, or prints the request as
 * a report.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SelectAllOnEntryListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/******************************************************************************
*	Klasa PrometZahtjevZaNabavku - unos zahtjeva za nabavku					  *
*******************************************************************************/
public class PrometZahtjevZaNabavku extends PrometFrame {

  private static final long serialVersionUID = -1032483831831651198L;
  
	/*****************************************************************
	* Varijable								 *
	******************************************************************/
	/** sifras */
	private int 	sifras 		= 0;
	/** vrprom */
	private String	vrprom		= "";

	/**
	 * Days between document date and due date, read from txtBrDana; when non-zero, unosIspravanDo
	 * derives valuta from it.
	 */
	private int		brojDana	= 0;
	/** dok */
	private int		dok			= 0;
	/** kompak */
	private double	kompak		= 0.0;
	/** dpo */
	private Date	dpo		    = null;
	/** valuta */
	private Date	valuta		= null;
	/** jm */
	private String		jm			= "";
	/** sifrak */
	private int		sifrak		= 0;
	/**
	 * Tax percentage taken from the porez row of the current article and stored with each item.
	 */
	private double pdv = 0;
	/**
	 * Item number inside the document; together with predracid it selects one predracs row.
	 */
	private int rbr = 0;
	/**
	 * Article code from nomen; 0 after a read means the typed article key matched no article,
	 * which unosIspravanDo rejects.
	 */
	private int sifran = 0;
	/**
	 * Article key as typed; saEkrana stores "0" when the field is empty, and citanjeTab2 passes it
	 * to Procedure.nadjiNomenId.
	 */
	private String bar = "";
	private String barKod ="";
	private String nomenNaziv = "";
	private String nomenProizvod = "";
	private double  zalihe = 0;
	private double  kol = 0;
	private String napomena = "";
	/**
	 * Selling price from Procedure.pom_prodajna_cena, rounded to 2 decimals only when the fiscal
	 * register option is on; IZNMALD is derived from it.
	 */
	private double malcen = 0; 
	/**
	 * Tax code of the current article; an empty value makes unosIspravanDo refuse the item with a
	 * missing tax rate message.
	 */
	private String sifpor = "";
	private String vrsta_skla ="";
	/**
	 * Purchase price from Procedure.pom_nabavna_cena, written to both FAKTCEN and NABCEN of the
	 * item.
	 */
	private double  nabcena = 0;
	/**
	 * Company year; it joins the document key only when Opcije.viseGodina is on, and the parameter
	 * lists add it in that case alone.
	 */
	private int godina = 0;
	/**
	 * Store ID from skla, looked up when focus reaches the document number; all document, stock
	 * and list queries filter on it.
	 */
	private int sklaid = 0;
	/**
	 * Second store ID; when non-zero, citanjeTab2 adds that store's stock to zalihe.
	 */
	private int veznoid = 0;
	/**
	 * Part of the document key in every header query, list query and report query.
	 */
	private int prsid = 0;
	/**
	 * ID of the header row in predrac, set by citanje or upis; every item read, write and delete
	 * filters predracs on it.
	 */
	private int predracid  = 0;
	/**
	 * ID of the client row in komt, found by code in upis and used in reverse by citanje to
	 * recover the client code.
	 */
	private int komtid  = 0;
	private int nomenid = 0 ;
	private int porezid = 0 ;
	/**
	 * Urgent and closed flags, written as 1 or 0 to the AKCIZA and TAKSA columns of the items, and
	 * read back by comparing those columns with 1.0.
	 */
	private boolean hitno = false;
	private boolean zatvoren = false;
	/**
	 * Path used for the csv import; saEkrana fills it through TextUtil.nullIfEmpty, and
	 * printPressed tests it for null and for a .csv ending.
	 */
	private String lokacija = "";
	//***************************komponente**************************/
	/** Tekstualno polje sifras*/
	private JTextField 	txtSifras;
	/**
	 * Read-only store name, filled from SKLA.NAZIV when the store code field loses focus.
	 */
	private JTextField 	txtSifrasNatpis; 
	/**
	 * Read-only store type from SKLA.VRSTA_SKLADISTA; saEkrana copies it to vrsta_skla for the
	 * price lookup.
	 */
	private JTextField 	txtSifrasVrsta; 
	/** Tekstualno polje vrprom*/
	private JTextField 	txtVrprom;
	/** Tekstualno polje vrpromnatpis*/
	private JTextField 	txtVrpromNatpis;
	/** Tekstualno polje dok*/
	private JTextField 	txtDok;
	/** Tekstualno polje dpo*/
	private JTextField 	txtDpo;

	/**
	 * Number of days to the due date; a non-zero value overrides txtValuta during validation.
	 */
	private JTextField 	txtBrDana;
	/** Tekstualno polje valuta*/
	private JTextField 	txtValuta;
	/**
	 * Client code; its name appears in txtSifrakNatpis, and an empty name means the code was not
	 * found.
	 */
	private JTextField 	txtSifrak;
	private JTextField 	txtSifrakNatpis;
	/**
	 * Checkboxes whose clicks reach actionPerformed and update every item of the current document
	 * at once.
	 */
	private JCheckBox btnHitno;
	private JCheckBox btnZatvoren;
	/**
	 * Field whose only listener is ProveraUnosaListener, so focusing it runs the validation up to
	 * this control.
	 */
	private JTextField txtRadiFokusa;
	
	/**
	 * Item number field; on entry unosIspravanDo proposes the first free number for the document.
	 */
	private JTextField txtRbr;
	private JTextField txtSifran;
	private JTextField txtBarKod;
	private JTextField txtSerija;
	private JTextField txtSifranNatpis;
	private JTextField txtSifranJedMj;
	private JTextField txtSifranKompak;
	private JTextField txtKol;
	private JTextField txtZalihe;
	private JTextField txtNapomena;
	private JTextField txtBar;
	private JTextField txtLokacija;
	private JButton		btnDeleteDok;
	private JLabel labelPrazan;
	private JLabel labelPrazan1;
	private JLabel labelPrazan2;
//********************podaci za tabelu*******************************************/
	private DBTableModel mdlSpisak;
	
	/**
	 * Rows read from the import file, with columns ARTIKAL, KOL and NAPOMENA in file order.
	 */
	private CursorTableModel pom_karticaPodaci;
//********** konstante ***************************************/
	
	boolean opcAkcRabat = false;
	boolean opcKasaFiskal = false;
	boolean opcKasaFiskalInit = false;
	boolean fab_broj = false;

	/*****************************************************************
	* Konstruktor PrometZahtjevZaNabavku					 *
	******************************************************************/
	/**
	* Konstruktor PrometZahtjevZaNabavku klase
	* Primljeni argumenti:	<BR> aApp:	referenca na aplikaciju
	*/
	public PrometZahtjevZaNabavku(Application aApp) {
		// The table model is set before the option flags are read, so onShow and configureTable
		// find mdlSpisak ready.
		super(aApp,340);
		setTitle(" Zahtev za nabavku ");
		godina = Procedure.godina_preduzeca;
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
		// With the scanpal option, a SCANPAL button goes at index 1 of the button panel: an icon
		// with a hover icon from the colour theme folder when izgled is 1, otherwise a text
		// button.
		if (Opcije.scanpal) {
			pnlButtons.add(
					Opcije.izgled == 1 ?
					createButton(
					new IzvStampaPodatakaAction(this, "", "scanpal", ImageCache
							.getIcon("osnova/"
									+ Opcija.opis(Opcija.BOJA_POZADINE,
											"tema1")
									+ "/btn_scan_pal.png"), "SCANPAL"),
					ImageCache.getIcon("osnova/"
							+ Opcija.opis(Opcija.BOJA_POZADINE, "tema1")
							+ "/btn_scan_pal_over.png"))
							:
				createButton(
						new IzvStampaPodatakaAction(this, "SCANPAL", "scanpal")), 1);
		}
		// The fiscal flags are read here as well as in initComponents, so the values kept after
		// construction come from this point.
		opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
		// The transaction type is fixed to ZN in a read-only field; odreagujZa then fills its name
		// from the VRSTA table without waiting for focus to leave.
		txtVrprom.setText("ZN");
		NazivPoKljucuListener.odreagujZa(txtVrprom);
		pack();
		// Focus starts on the store code, the first field that unosIspravanDo checks.
		SwingUtil.setFocusTo(txtSifras,true);
	}

	
	/*****************************************************************
	* initComponents								 *
	******************************************************************/
	/**
	* Kreiraju se komponente i dodaju se listener na komponente.
	*/
	protected void initComponents() {
		// The fiscal flag decides in citanjeTab2 whether the selling price is rounded.
		opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);	
	
		/** Tekstualno polje sifras*/
		txtSifras 	= 
			SwingUtil.createSelectAllTextField(
			35, true, 4);
		txtSifras.setDocument(
				new NumberDocument(3));
		// Leaving the store code runs the validation chain for this field, which passes without
		// checks.
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		
		/** Tekstualno polje sifrasnatpis*/
		txtSifrasNatpis 	= 
			SwingUtil.createReadOnlyTextField(220);
		
		// Two name listeners on the same field fill both the store name and the store type from
		// one code; the name field is the one that unosIspravanDo tests to see whether the code
		// exists.
		txtSifras.addFocusListener(
				new NazivPoKljucuListener(
						txtSifras,
						txtSifrasNatpis,
						"SKLA",
						"SIFRA",
						"NAZIV"));
		
		
		
		// The store browse is limited to stores of the current company through the WHERE SIFRAP
		// filter.
		txtSifras.addKeyListener(
				new BrowseListener(
						txtSifras,
						"SKLA",
						"SIFRA",
						new String[]{"NAZIV"},
						new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)},
						application,
						"registar.skla"));

		
		
		
		
        /** Tekstualno polje vrste skladista*/
		txtSifrasVrsta 	= 
			SwingUtil.createReadOnlyTextField(30);
		
		txtSifras.addFocusListener(
				new NazivPoKljucuListener(
						txtSifras,
						txtSifrasVrsta,
						"SKLA",
						"SIFRA",
						"VRSTA_SKLADISTA"));
		/** Tekstualno polje vrprom*/
		txtVrprom 	= 
			SwingUtil.createReadOnlyTextField(25);
		
		txtVrprom.setDocument(
				new StringDocument(2));
		// The type field is read-only, yet it keeps the validation listener so focus can still
		// move through it.
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		/** Tekstualno polje vrpromnatpis*/
		txtVrpromNatpis 	= 
			SwingUtil.createReadOnlyTextField(180);
		txtVrprom.addFocusListener(
				new NazivPoKljucuListener(
						txtVrprom,
						txtVrpromNatpis,
						"VRSTA",
						"VRSTA",
						"NAZIV"));
		
		/** Tekstualno polje dok*/
		txtDok 	= 
			SwingUtil.createSelectAllTextField(
			70, true, 4);
		// Leaving the document number field runs unosIspravanDo, which requires a store that
		// exists.
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.setDocument(
				new NumberDocument(9));
		/** Tekstualno polje dpo*/
		txtDpo 	= 
			SwingUtil.createSelectAllTextField(
			100, true);
		txtDpo.setDocument(
				new DateDocument());
		txtDpo.addFocusListener(new ProveraUnosaListener(this));
		// The date field also carries SviPodaciZaSifruListener, in addition to the validation
		// listener.
		txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));

		txtBrDana 	= 
			SwingUtil.createSelectAllTextField(30, true, 4);
		txtBrDana.setDocument(
				new NumberDocument(3));
		// The days field is validated like the dates; while validating later fields,
		// unosIspravanDo turns its value into a due date.
		txtBrDana.addFocusListener(new ProveraUnosaListener(this));

		txtValuta 	= 
			SwingUtil.createSelectAllTextField(
			68, true);
		txtValuta.setDocument(
				new DateDocument());
		txtValuta.addFocusListener(new ProveraUnosaListener(this));
		/** Tekstualno polje sifrak*/
		txtSifrak 	= 
			SwingUtil.createSelectAllTextField(
			50, true, 4);
		txtSifrak.setDocument(
				new NumberDocument(6));
		// The client code has a name listener and a client browse key listener; upis resolves the
		// code to komtid.
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));		
		
		txtSifrakNatpis 	= 
			SwingUtil.createReadOnlyTextField(275);
		
		txtSifrak.addFocusListener(
				new NazivPoKljucuListener(
						txtSifrak,
						txtSifrakNatpis,
						"KOMT",
						"SIFRA",
						"NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
		
		
		// Both checkboxes use this frame as action listener, so each click runs actionPerformed
		// and rewrites the flags of all items.
		btnHitno = SwingUtil.createJCheckBox("Hitno");
		btnHitno.addActionListener(this);
		btnZatvoren = SwingUtil.createJCheckBox("Zatvoren");
		btnZatvoren.addActionListener(this);		
	    
		// Zero-width field used only to trigger validation when it gains or loses focus.
		txtRadiFokusa = SwingUtil.createSelectAllTextField(
				0, true);
		
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));	
		
		txtRbr = SwingUtil.createSelectAllTextField(
				35, true, 4);
		// Entering the item number runs unosIspravanDo, which fills it with the first free RBR of
		// the document.
		txtRbr.addFocusListener(new ProveraUnosaListener(this));	
		txtRbr.setDocument(new NumberDocument(3));
		
        txtBar = SwingUtil.createSelectAllTextField(
				98, true, 4);
		txtBar.addFocusListener(new ProveraUnosaListener(this));	
		txtBar.setDocument(new StringDocument(16));

		// Leaving the article field runs the read by item number and selects the text when the
		// field is entered again.
		txtBar.addFocusListener(new CitanjaPoRbrListener(this));
		txtBar.addFocusListener(SelectAllOnEntryListener.getInstance());
		
		// The article browse is bound here with the values of sklaid and godina at creation;
		// unosIspravanDo binds it again when the article field is reached, after sklaid is known.
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
	
		txtSifran = SwingUtil.createReadOnlyTextField(55);
		
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(333);
		
		txtBarKod = SwingUtil.createReadOnlyTextField(200);
		
		txtSifranJedMj = SwingUtil.createReadOnlyTextField(40);
		
		// Read-only article details that naEkranTab2 fills: code, name, barcode, unit, KOMPAK
		// value and stock.
		txtSifranKompak = SwingUtil.createReadOnlyTextField(67,4);
		txtZalihe = SwingUtil.createReadOnlyTextField(90,4);
		
        txtKol = SwingUtil.createSelectAllTextField(
				105, true, 4);
        
        // Leaving the quantity field runs the article read (citanjeTab2) before the validation
        // listener.
        txtKol.addFocusListener(
				new CitanjaPoTab2Listener(this));
        txtKol.addFocusListener(new ProveraUnosaListener(this));	
        txtKol.setDocument(new NumberDocument(9, 3));
        
        txtNapomena = SwingUtil.createSelectAllTextField(
				210, true, 2);
		txtNapomena.setDocument(new StringDocument(40));
		txtNapomena.addFocusListener(new ProveraUnosaListener(this));
		
		// Tab from the note field goes to the first button of the button panel, which leads to
		// saving the item.
		txtNapomena.setNextFocusableComponent(
				pnlButtons.getComponent(0));

		txtSerija = SwingUtil.createSelectAllTextField(
				100, true);
		txtSerija.setDocument(new StringDocument(20));
		txtSerija.addFocusListener(new CitanjaPoTab2Listener(this));	
		txtSerija.addFocusListener(new ProveraUnosaListener(this));	
	
		// The batch browse is bound with the nomenid current at creation.
		KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, nomenid, potvrda);
		
		// Button that deletes the whole document through BrisanjeDokAction, which reaches
		// deleteDokPressed.
		btnDeleteDok = createButton(
	             new BrisanjeDokAction(this, "Brisanje dokumenta"));
		btnDeleteDok.setBackground(new Color(97,168,255));
		
		
		// Path of the file to import; printPressed fills it from the file chooser.
		txtLokacija = 
			SwingUtil.createSelectAllTextField(
			237, true);
		txtLokacija.setDocument(
				new StringDocument(100));
	}
	
	
	/*****************************************************************
	* actionPerformed						 *
	******************************************************************/
	/**
	* Stanje polja Hitno i Zatvoren se upisuje u sve stavke dokumenta.<BR>
	* Primljeni argumenti:	<BR> ae: dogadjaj akcije
	*/
	public void actionPerformed(ActionEvent ae) {
		// The flags are read from the checkboxes through saEkrana; predracid comes from the last
		// citanje or upis, not from the screen.
		saEkrana();
		// One parameter list holds predracid for the PREDRACID placeholder of both updates; the
		// flag values are put into the SQL text as 1 or 0.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(predracid));
		if(predracid != 0){
			
			DataDoCode.izvrsiKod(new StringBuilder("UPDATE predracs SET AKCIZA = ").
				append(hitno ? 1 : 0).append(" WHERE PREDRACID=?").toString(), params);
		}
		
		DataDoCode.izvrsiKod(new StringBuilder("UPDATE predracs SET TAKSA = ").
				append(zatvoren ? 1 : 0).append(" WHERE PREDRACID=?").toString(), params);
	}
	
	
	/*****************************************************************
	* layoutComponentsUnos					 *
	******************************************************************/
	/**
	* Komponente se najpre posloze u pomocnim pojedinacnim panelima<BR>
	* a zatim se dodaju u prosledjeni glavni panel.<BR>
	* Primljeni argumenti:	<BR> aContainer: referenca na glavni panel
	*/
	protected void layoutComponentsUnos(Container aContainer) {
		JPanel panel = null;
		
		// A grid with one column stacks the flow rows from top to bottom: header fields, flags,
		// item labels, item fields and article details.
		panel = createGridPane(0, 1);
		
		JPanel flowPanel = createFlowPane();
		flowPanel.add(SwingUtil.createJLabel(
				"Skladi\u0161te: ",75));
		flowPanel.add(txtSifras);
		flowPanel.add(txtSifrasNatpis);
		flowPanel.add(txtSifrasVrsta);
		flowPanel.add(SwingUtil.createJLabel(
				"Vrprom:",72));
		flowPanel.add(txtVrprom);
		flowPanel.add(txtVrpromNatpis);
		flowPanel.add(SwingUtil.createJLabel(
				"Dok:",50));
		flowPanel.add(txtDok);
		panel.add(flowPanel);
		
		flowPanel = createFlowPane();
		flowPanel.add(SwingUtil.createJLabel(
				"Datum:",75));
		flowPanel.add(txtDpo);
		flowPanel.add(SwingUtil.createJLabel(
				"Valuta:",87));
		flowPanel.add(txtBrDana);
		flowPanel.add(txtValuta);
		flowPanel.add(SwingUtil.createJLabel(
				"Komitent:", 72));
		flowPanel.add(txtSifrak);
		flowPanel.add(txtSifrakNatpis);
		panel.add(flowPanel);
		
		flowPanel = createFlowPane();
		flowPanel.add(SwingUtil.createJLabel(
				"",71));
		flowPanel.add(btnHitno);
		flowPanel.add(btnZatvoren);
		
		panel.add(flowPanel);
		

		
		// Item labels sit in one row and the matching fields in the next, each label built from
		// its field, with an empty 20-pixel label keeping both rows aligned.
		flowPanel = createFlowPane();
		labelPrazan = SwingUtil.createJLabel(
				"",20);
		flowPanel.add(labelPrazan);
		flowPanel.add(SwingUtil.createJLabel(
				"Rbr",txtRbr));
		flowPanel.add(SwingUtil.createJLabel(
				"Artikal",txtBar));
		flowPanel.add(SwingUtil.createJLabel(
				"Bar kod",txtBarKod));
		flowPanel.add(SwingUtil.createJLabel(
				"Zalihe",txtZalihe));
		flowPanel.add(SwingUtil.createJLabel(
				"Koli\u010dina",txtKol));
		flowPanel.add(SwingUtil.createJLabel(
				"Napomena",txtNapomena));
		
		panel.add(flowPanel);
			
		flowPanel = createFlowPane();
		labelPrazan1 = SwingUtil.createJLabel(
				"",20);
		flowPanel.add(labelPrazan1);
		flowPanel.add(txtRbr);
		flowPanel.add(txtBar);
		flowPanel.add(txtBarKod);
		flowPanel.add(txtZalihe);
		flowPanel.add(txtKol);
		flowPanel.add(txtNapomena);
		panel.add(flowPanel);
	
		// Read-only article code, name, unit and KOMPAK value of the article read by citanjeTab2.
		flowPanel = createFlowPane();
		labelPrazan2 = SwingUtil.createJLabel(
				"",20);
		flowPanel.add(labelPrazan2);	
		flowPanel.add(SwingUtil.createJLabel(
				"\u0160ifra:",35));
		flowPanel.add(txtSifran);
		flowPanel.add(txtSifranNatpis);

		flowPanel.add(txtSifranJedMj);
		flowPanel.add(txtSifranKompak);
		panel.add(flowPanel);
		
		aContainer.add(panel);
		
	
	}

	
	/*****************************************************************
	* layoutComponentsSaldo					 *
	******************************************************************/
	/**
	* Komponente se najpre posloze u pomocnim pojedinacnim panelima<BR>
	* a zatim se dodaju u prosledjeni glavni panel.<BR>
	* Primljeni argumenti:	<BR> aContainer: referenca na glavni panel
	*/
	protected void layoutComponentsSaldo(Container aContainer) {
		// Second panel with document deletion, the receipt list button, the import path and the
		// csv import button; the names prijemniList and prijemcsv are what printPressed checks.
		JPanel flowPanel = createFlowPane();
		flowPanel.add(btnDeleteDok);
		flowPanel.add(SwingUtil.createJLabel("",30));
		flowPanel.add(
				createButton(
						new IzvStampaPodatakaAction(
								this,
								"Prijemni List",
								"prijemniList",ImageCache.getIcon("osnova/teka16.gif"))));
		flowPanel.add(SwingUtil.createJLabel("",50));
		flowPanel.add(SwingUtil.createJLabel(
				"Lokacija:",72));
		flowPanel.add(txtLokacija);
		flowPanel.add(
				createButton(
						new DoAction(
								this,
								"Prijem csv",
								"prijemcsv")));
		aContainer.add(flowPanel);
	}

	
	/*****************************************************************
	* onShow								 *
	******************************************************************/
	/**
	* Puni se spisak stavki tekuceg dokumenta.
	*/
	public void onShow() {
		
		// ARTIKAL must stay at index 1 and RBR at index 0, since onItemSelect reads column 0 and
		// the duplicate check in unosIspravanDo reads column 1; the optional FAB_BROJ and SERIJA
		// columns come after ARTIKAL.
		String SQL_LIST = new StringBuilder(	
				"select PS.RBR as RBR, N.SIFRA AS ARTIKAL,").
				append(fab_broj ? "N.FAB_BROJ, " : "").
				append(Opcije.serija ? "PS.SERIJA as SERIJA, " : "").
						append("N.NAZIV  AS NAZIV_ARTIKLA, " +
						"N.BAR_KOD AS BAR_KOD, PS.KOL AS KOL, PS.OPIS AS NAPOMENA  ").
            append(" from predracs as PS ").
						append(" left outer join predrac as P on PS.PREDRACID=P.ID ").
						append(" left outer join nomen as N on PS.NOMENID=N.ID ").
						append(" where P.SKLAID=? ").
				append(Opcije.viseGodina ? " AND P.GODINA=? " : "").
						append("  and P.VRPROM=? and P.DOK=?  and P.PRSID=? order by PS.RBR desc").toString();
		
		
		// Parameters follow the placeholder order: store ID, year only with viseGodina, vrprom,
		// document number and prsid; adding the year in one place and not the other would shift
		// every later value.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(sklaid));
		if (Opcije.viseGodina) {
			params.add(godina);
		}
		params.add(new String(vrprom));
		params.add(new Integer(dok));
		params.add(new Integer(prsid));
		
		
		
		// Sorting by RBR descending shows the newest item first; configureTable then sets the
		// headers for the columns returned.
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();

	}

	
	/*****************************************************************
	* configureTable
	******************************************************************/
	/**
	* Podesavaju se naslovi i sirine kolona u tabeli.
	*/
	protected void configureTable() {
		// Headers and widths are set only when the query returned columns; the FAB_BROJ width is
		// set only when that column was selected.
		if(mdlSpisak.getColumnCount()!=0){
			SwingUtil.setColumn(tblSpisak,"RBR","Rbr",		    	30,   40, 50);
    		 if (fab_broj)
    		SwingUtil.setColumn(tblSpisak,
    				"FAB_BROJ",	70,   75, 110);
    		SwingUtil.setColumn(tblSpisak,"ARTIKAL","Artikal",  	45,   65, 85);
    		SwingUtil.setColumn(tblSpisak,"BAR_KOD","Barkod",  	100, 150, 200);
    		SwingUtil.setColumn(tblSpisak,"NAZIV_ARTIKLA","Naziv artikla",  	150, 200, 250);
    	SwingUtil.setColumn(tblSpisak,"KOL","Koli\u010dina",  45, 	65, 85);
    	SwingUtil.setColumn(tblSpisak,"NAPOMENA","Napomena",  		150, 200, 250);
    	    	
		}
		super.configureTable();
	}
	
	/*****************************************************************
	* saEkrana								 *
	******************************************************************/
	/**
	* Prebacuju se sa ekrana u privatne varijable za dalju obradu.
	*/
	public void saEkrana() {
		// Number fields fall back to 0 when empty or not numeric, and later checks treat 0 as a
		// missing value.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(),0);
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(),0);
		// Dates are parsed with Util.strToDate, and unosIspravanDo treats a null dpo or valuta as
		// a missing date.
		valuta = Util.strToDate(
				txtValuta.getText().trim());
		dpo = Util.strToDate(
				txtDpo.getText().trim());
		napomena = 
			txtNapomena.getText().trim();
		
		// An empty article field is stored as "0", so bar is never empty when passed to
		// Procedure.nadjiNomenId.
		bar = (txtBar.getText().trim()).length()>0 ? txtBar.getText().trim() : "0";
		sifrak =  NumberUtil.strToIntDef(
				txtSifrak.getText().trim(), 0);
		vrprom =
			txtVrprom.getText().trim();
		// Quantity may have decimals; 0 is treated as not entered.
		kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
		vrsta_skla = txtSifrasVrsta.getText().trim();
		hitno = btnHitno.isSelected();
		zatvoren = btnZatvoren.isSelected();
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}
	
	
	/*****************************************************************
	* naEkran								 *
	******************************************************************/
	/**
	* Prebacuju se iz privatnih varijabli na ekran.
	*/
	public void naEkran() {
		// Key fields are written back only when the document was found, so a new document keeps
		// what the user typed.
		if(slogPronadjen){
			txtSifras.setText(String.valueOf(sifras));
			txtSifras.setText(String.valueOf(sifras));
			txtVrprom.setText(String.valueOf(vrprom));
			txtDok.setText(String.valueOf(dok));				
		}
		SystemOut.println("naEkran + dok "+ dok);
		SystemOut.println("naEkran + nomenpred: "+Opcije.nomenpred);

		// For a new document both dates default to today.
		txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : Util.formatDate(new  java.util.Date()));

		txtValuta.setText(
				slogPronadjen ? Util.formatDate(valuta) : Util.formatDate(new  java.util.Date()));
		
		txtSifrak.setText(
				slogPronadjen ? String.valueOf(sifrak) : "");
		
		
		// Whole days between the due date and the document date, rounded to the nearest day, e.g.
		// 10 days apart gives 864,000,000 ms / 86,400,000 = 10. This assumes citanje set both dates
		// whenever slogPronadjen is true.
		txtBrDana.setText(slogPronadjen ? String.valueOf(Math.round((valuta.getTime()-dpo.getTime())/(1000.0*3600*24))):"");
		
		btnHitno.setSelected(hitno);
		btnZatvoren.setSelected(zatvoren);
		
		// Fills the client name from the client code just placed in the field.
		NazivPoKljucuListener.odreagujZa(txtSifrak);
	}

	
	/**
	* Provjerava se ispravnost unosa do zadate komponente.<BR>
	* U slucaju neispravne vrijednosti prikazuje se poruka i vraca false, a ako je ispravna true.
	*/
	public boolean unosIspravanDo(Component aControl) {
		// Each field returns true as soon as it is the control being validated, so only the fields
		// before it in screen order are checked; for example, reaching txtDpo checks the store and
		// the document number only.
		if(aControl==txtSifras) {
			return true;
		}
		saEkrana();
		
		if (sifras==0) {
			SwingUtil.prikaziNeispravanUnos(
					this,"Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
	   // An empty store name means the typed code has no SKLA row.
	   if(txtSifrasNatpis.getText().length() == 0){
			SwingUtil.prikaziNeispravanUnos(
					this,"Unesite ispravnu sifru skladista.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
	   if (aControl==txtVrprom) {
			return true;
		}
	
	    // When the document number is reached, the store ID is looked up by company and code, and
	    // the first free DOK for this store, year, type and prsid is proposed; paramsDok follows
	    // the order of the placeholders in the where clause.
	    if (aControl==txtDok) {
	    	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",sifras);
			CursorTableModel rs = readTab("skla");
			sklaid =
				!rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			paramsDok.add(new Integer(sklaid));
			if (Opcije.viseGodina)
			paramsDok.add(godina);
			paramsDok.add(txtVrprom.getText().trim());
			paramsDok.add(new Integer(prsid));
			
			PrviSlobodanBrojListener.pronadji(
					txtDok,
					"PREDRAC",
					"DOK",
					new StringBuilder(" where  SKLAID=? ").
                append(Opcije.viseGodina ? " AND GODINA=? " : "").
					 append("  AND  VRPROM=?  AND  PRSID=? ").toString(),
				paramsDok
					);
			
			
			
			
			
			return true;
		}

	    if(dok==0){
			SwingUtil.prikaziNeispravanUnos(
					this,"Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}

	    if(aControl==txtDpo) {
						return true;
		}

	    if(dpo==null){
			SwingUtil.prikaziNeispravanUnos(
					this,"Unesite datum fakt.");
			SwingUtil.setFocusTo(txtDpo, true);
			return false;
		}

	    // For later fields a non-zero day count replaces the due date: 30 days from 01.03. gives
	    // 30*24*3600 = 2,592,000 s, times 1000L gives ms, and the result is 31.03.; the int
	    // product before the long factor stays small, at most 999*86400 = 86,313,600.
	    if(aControl==txtBrDana) {
			return true;
		}else{
			brojDana = NumberUtil.strToIntDef(txtBrDana.getText().trim(),0);
			if(brojDana!=0){
				valuta = new Date(dpo.getTime()+brojDana*24*3600*1000L);
				txtValuta.setText(Util.formatDate(valuta));	
			}
		}
	    
	    // The due date is checked after the day count is applied, so it passes when the user gave
	    // days instead of a date.
	    if(valuta==null){
			SwingUtil.prikaziNeispravanUnos(
					this,"Unesite datum valute.");
			SwingUtil.setFocusTo(txtValuta, true);
			return false;
		}
	    
		if(aControl==txtValuta) {
			return true;
		}

		if(aControl==txtSifrak) {
			return true;
		}
	    if(sifrak==0){
			SwingUtil.prikaziNeispravanUnos(
					this,"Unesite šifru komitenta.");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}

	    // An empty client name means the client code matched no komt row.
	    if(txtSifrakNatpis.getText().length()==0){
			SwingUtil.prikaziNeispravanUnos(
					this,"Ne postoji komitent pod ovim imenom");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}    

	    // On the item number field, the first free RBR for the current predracid is filled in.
	    if (aControl==txtRbr) {
	    	ArrayList<Object> paramsRbr = new ArrayList<Object>();
			paramsRbr.add(new Integer(predracid));
			PrviSlobodanBrojListener.pronadji(
					txtRbr,
					"PREDRACS",
					"RBR",
					" where PREDRACID=?  ",
				paramsRbr
					);
			return true;
		}
		if (rbr==0) {
			SwingUtil.prikaziNeispravanUnos(
					this,"Unesite redni broj.");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}
	    
		// The article browse is bound again so it uses the sklaid found for the document number.
		if(aControl==txtBar) {
			KeyListeners.poveziBrowseArtikal(
					txtBar, application, sklaid, godina, potvrda);
			return true;
		}		
		// Without the batch option an empty article always fails; with it, an empty article fails
		// unless the batch field is being validated.
		if ((!Opcije.serija && txtBar.getText().length() == 0)||
				(Opcije.serija && txtBar.getText().length() == 0 && aControl != txtSerija)) {
			SwingUtil.prikaziNeispravanUnos(this,
			"Unesite šifru artikla.");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}	
		
		// Text in the article field with sifran 0 means citanjeTab2 found no matching article.
		if(txtBar.getText().length() > 0 && sifran == 0) {
			SystemOut
				.println("---------------------------------------TREĆE   SIFPOR="+sifpor);
			
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru artikla.");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}

		// A missing tax code blocks the item; with the batch option and the batch field under
		// check, an empty article field skips this test.
		if (( !Opcije.serija && sifpor.length() == 0 )||
				(Opcije.serija &&	
						(aControl == txtSerija ? 
								(txtBar.getText().length() == 0 ? false : sifpor.length() == 0) : 
									sifpor.length() == 0))) {
			SystemOut
				.println("---------------------------------------DRUGO");
			SwingUtil.prikaziNeispravanUnos(this,
			"Nemate poresku tarifu za ovaj artikal!");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}
    
	    // With the duplinomen option, the list is scanned for the same article code in column 1;
	    // at the first match the user may confirm to keep it or go back to the article field.
	    if (aControl==txtKol) {
	    	if (Opcije.duplinomen) {
		for(int i = 0; i < mdlSpisak.getRowCount(); i++) {
			if (sifran == 
				((Integer)mdlSpisak.getValueAt(i, 1)).intValue()) {
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, 
				"Artikal " + " " + '"' + sifran + " " + '"' +  
				" " + " ve\u0107 postoji u dokumentu !");
				if (!potvrda) {
				SwingUtil.setFocusTo(txtBar, true);
				return false;
				}
			return true;
			}
		}
        return true;	}else return true;	
	    }
	    
	    // Quantity 0 is refused for every field after the quantity field.
	    if(kol==0){
			SwingUtil.prikaziNeispravanUnos(
					this,"Unesite količinu.");
			SwingUtil.setFocusTo(txtKol, true);
			return false;
		}
    
		if(aControl==txtNapomena) {
			return true;
		}
       return true;
	}     
    

	
	/*****************************************************************
	* deletePressed							 *
	******************************************************************/
	/**
	* Brise se stavka.
	* Najprije se korisnik pita za potvrdu, a zatim se brisanje<BR>
	* prepusta superklasi.
	*/
	public void  deletePressed(Component aControl) {
		// The item is read again by its number so nomenid, kol and malcen are current for the
		// stock check in brisanje; nothing happens when the item does not exist.
		citanjeStavke();
		if (!stavkaPronadjena) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(
				this,"Stavku " + '"' +   rbr + '"');
		if (!potvrda) {
			return;
			}
		super.deletePressed(aControl);

	}

	
	/*****************************************************************
	* printPressed							 *
	******************************************************************/
	/**
	* Nema posebne akcije.
	*/
	public void  printPressed(Component aControl) {
	}
	
	
	/*****************************************************************
	* citanje								 *
	******************************************************************/
	/**
	* Cita se zaglavlje dokumenta, sifra komitenta i oznake Hitno i Zatvoren.<BR>
	* Vraca da li je dokument pronadjen.
	*/
	
	public boolean citanje() {
		// Reads the screen and refreshes the list before looking up the header with the same key
		// that onShow uses.
		saEkrana();
		onShow();
		podesiSaldo();
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina)
		dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", vrprom);
		dodajUslov("DOK", dok);
		dodajUslov("PRSID", prsid);
		CursorTableModel rs = readTab("predrac");
		slogPronadjen =
			!rs.isEmpty();
			// When the header is missing, the dates are null and komtid and predracid are 0, so
			// naEkran leaves the fields for a new document.
			valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;
		dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
		komtid = slogPronadjen ? rs.getIntAtCol("KOMTID"): 0;
		predracid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
	
		
		// Client code is recovered from komt by the stored komtid.
		dodajUslov("ID",komtid);
		rs = findCol("komt", "SIFRA");
		
		sifrak =
			!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
	
		// Urgent and closed flags are read from the items of the document; with no items both are
		// false.
		dodajUslov("PREDRACID",predracid);
		rs = readTab("predracs");
		
		hitno = !rs.isEmpty() ? rs.getDoubleAtCol("AKCIZA") == 1.0 : false;
		zatvoren = !rs.isEmpty() ? rs.getDoubleAtCol("TAKSA") == 1.0 : false;

		return slogPronadjen;
	}
	
	/*****************************************************************
	* upis									 *
	******************************************************************/
	/**
	* Upisuje se zaglavlje dokumenta i tekuca stavka.
	* @return result
	*/
	public boolean upis() {


		// With komtpred the client is searched inside the current company; the code alone is used
		// otherwise.
		if (Opcije.komtpred){
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
			dodajUslov("SIFRA",sifrak);
			CursorTableModel rs =
				readTab("komt");
		
			komtid =
				!rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		

		// When the company name equals the demo name, saving stops once the promets table holds
		// 500 or more rows, for example 500 rows refuses and 499 allows.
		if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
			CursorTableModel slogovi = 
				DataCollector.vratiKursorZa(
						"SELECT COUNT(*) SLOGOVI FROM promets",null);
			int br_slogova = !slogovi.isEmpty() ? slogovi.getIntAtCol("SLOGOVI"): 0;
			if(br_slogova >= 500){
				SwingUtil.prikaziNeispravanUnos(
						this,
						"Pre\u0161li ste limit za demo verziju!");
				return false;
			}

		}

		boolean result = false;
	
	        // The header is written on each save with the full document key; a null date is
	        // written as 01.01.0001, and DPOR takes the same value as DPO.
	        dodajUslov("SKLAID",sklaid);
	    	if (Opcije.viseGodina)
	    	dodajUslov("GODINA", godina);
	        dodajUslov("VRPROM",vrprom);
	        dodajUslov("DOK",dok);
	        dodajUslov("PRSID",prsid);
			dodajUpis("DPO",dpo == null ? 
					Util.strToDate("01.01.0001") : dpo);
	        dodajUpis("DPOR",dpo == null ? 
					Util.strToDate("01.01.0001") : dpo);
	        dodajUpis("VALUTA",valuta == null ? 
					Util.strToDate("01.01.0001") : valuta);
	        dodajUpis("KOMTID",komtid);
	        result =
	        	insertTab("predrac");
	        
	        if (!result) return false;

			// The header ID is read back with the same key and becomes predracid; saving stops if
			// no header row is found.
			dodajUslov("SKLAID",sklaid);
			if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
			dodajUslov("VRPROM",vrprom);
			dodajUslov("DOK",dok);
			dodajUslov("PRSID",prsid);
	        rs =
	        	findCol("predrac","ID");

			result = !rs.isEmpty();
			if (!result) return false;
			
			predracid = result ?
					rs.getIntAtCol("ID") : 0;

			// The item is keyed by predracid and rbr; IZNMALD is selling price times quantity
			// rounded to 2 decimals, for example 1.333 * 3 = 3.999 gives 4.00.
			dodajUslov("PREDRACID",predracid);
	        dodajUslov("RBR",rbr);
	        
	        dodajUpis("NOMENID",nomenid);
	        dodajUpis("KOL",kol);
	        dodajUpis("FAKTCEN",nabcena);
	        dodajUpis("MALCEN", malcen);
	        dodajUpis("IZNMALD", NumberUtil.round(malcen * kol, 2));
	        dodajUpis("NABCEN",nabcena);
	        dodajUpis("POREZID",porezid);
	        dodajUpis("PDV",pdv);
	        dodajUpis("OPIS",napomena);
	        dodajUpis("SIFKOR",Procedure.sifra_korisnika);
	        // Each new item carries the current urgent and closed flags as 1 or 0.
	        dodajUpis("AKCIZA",hitno ? 1 : 0);
	        dodajUpis("TAKSA",zatvoren ? 1 : 0);
	        
	        result =
	        	insertTab("predracs");
	       
	        return result;
	

	}
	
	/*****************************************************************
	* brisanje							 *
	******************************************************************/
	/**
	* Nakon kontrole lagera brise se tekuca stavka dokumenta.
	*/
	public boolean brisanje() {
		boolean result = false;

		// Stock control runs with operation code B for the current item's article, quantity and
		// values; on refusal nothing is deleted and focus ends on the article field.
		result =
			Procedure.lagerKontrola(
					this,
					sklaid,          //sklaid
					godina,          //godina
					0,
					nomenid,         //nomenid
					vrprom,          //vrprom
					kol,            //kol
					malcen,
					NumberUtil.round(malcen * kol, 2),
					"B");
				if (!result) {
					SwingUtil.setFocusTo(txtRbr,true);
					SwingUtil.setFocusTo(txtBar,true);
					return false;
				}else{

				// SIFKOR is written as Procedure.kor_javna under the item key through insertTab,
				// and then the item row is deleted; the delete result is returned.
				dodajUslov("PREDRACID",predracid);
				dodajUslov("RBR",rbr);
				dodajUpis("SIFKOR",Procedure.kor_javna);
				result =
					insertTab("predracs");
				dodajUslov("PREDRACID",predracid);
				dodajUslov("RBR",rbr);
				result =
					deleteTab("predracs");
				return result;}	
	}
	
	/*****************************************************************
	* posleUspeleAkcije						 *
	******************************************************************/
	/**
	* Nakon uspjelog upisa ili brisanja spisak i polja stavke se osvjezavaju.<BR>
	*/
	public void posleUspeleAkcije() {
		// After a save or delete the list is reloaded, the article fields are cleared by showing
		// with spoljnaPronadjena false, and the next free item number is proposed through
		// unosIspravanDo(txtRbr).
		mdlSpisak.requery();
		podesiSaldo();
		spoljnaPronadjena = false;
		naEkranTab2();
		unosIspravanDo(txtRbr);
		SwingUtil.setFocusTo(txtRbr,true);
		SwingUtil.setFocusTo(txtBar,true);
	}
	
	
	/*****************************************************************
	* onItemSelect							 *
	******************************************************************/
	/**
	* Na izbor reda u tabeli ucitava se odabrana stavka.<BR>
	*/
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 of the list is RBR; edit mode only moves focus to the article, otherwise the
		// item is read by number at once.
		txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtBar,true);
		}else{
			CitanjaPoRbrListener.odreagujZa(txtBar);
		}
		// The article read is also triggered, so stock, prices and tax match the selected item.
		CitanjaPoTab2Listener.odreagujZa(
				txtKol);
	}
	
	/*****************************************************************
	* citanjeStavke							 *
	******************************************************************/
	/**
	* Cita se stavka dokumenta po rednom broju i podaci o artiklu.<BR>
	*/
	public boolean citanjeStavke() {

		// Item fields come from predracs by document ID and item number; the article code and
		// barcode then come from nomen by the item's nomenid.
		saEkrana();
        dodajUslov("PREDRACID",predracid);
        dodajUslov("RBR",rbr);
        CursorTableModel rs = readTab("predracs");
		stavkaPronadjena =
			!rs.isEmpty();
        nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
        napomena = stavkaPronadjena ? rs.getStringAtCol("OPIS") : "";
        kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
        pdv = stavkaPronadjena ? rs.getDoubleAtCol("PDV") : 0;
        malcen = stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0;
    	hitno = stavkaPronadjena ? rs.getDoubleAtCol("AKCIZA") == 1.0 : false ;			
    	zatvoren = stavkaPronadjena ? rs.getDoubleAtCol("TAKSA") == 1.0 : false;
    	
        dodajUslov("ID",nomenid);
        rs = readTab("nomen");
        sifran =
			!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;	
        barKod =
			!rs.isEmpty() ? rs.getStringAtCol("BAR_KOD") : "";
		return stavkaPronadjena;
	}

	
	
	/*****************************************************************
	* citanjeTab2							 *
	******************************************************************/
	/**
	* Citaju se podaci o artiklu, poreskoj tarifi, zalihama i cijenama.<BR>
	*/

	
	public boolean citanjeTab2() {
		saEkrana();

		// The typed key is turned into a nomen ID by Procedure.nadjiNomenId; the article read then
		// supplies nomenid and porezid for the tax and stock queries below.
		dodajUslov("ID",Procedure.nadjiNomenId(bar));	
		CursorTableModel rs = readTab("nomen");
		spoljnaPronadjena =
			!rs.isEmpty();	
		
		jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";	
		barKod = spoljnaPronadjena ? rs.getStringAtCol("BAR_KOD") : "";	
		porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;	
		nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
		sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
		nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
		kompak = spoljnaPronadjena ? rs.getDoubleAtCol("KOMPAK") : 0;
		nomenProizvod = spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "";

		// Tax percentage and code come from porez; an empty sifpor later blocks saving the item.
		dodajUslov("ID",porezid);	
		rs = readTab("porez");
		spoljnaPronadjena =
			!rs.isEmpty();	
		
		pdv = spoljnaPronadjena? rs.getDoubleAtCol("PROCENAT") : 0;
		sifpor = spoljnaPronadjena ? rs.getStringAtCol("SIFRA") : "";
		
		// Stock is received minus issued quantity rounded to 3 decimals, for example 120.5 - 20.25
		// = 100.25; it is 0 when no lager row exists.
		dodajUslov("SKLAID",sklaid);
		if (Opcije.viseGodina)
		dodajUslov("GODINA", godina);
		dodajUslov("NOMENID",nomenid);
		rs = readTab("lager");
		spoljnaPronadjena =
				!rs.isEmpty()
				;	
		
		zalihe = spoljnaPronadjena? 
				NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"),3) : 0;
		
			// With a linked store, that store's stock for the same article and year is added to
			// zalihe.
			if(veznoid!=0){
			
			    dodajUslov("SKLAID",veznoid);
				if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
				dodajUslov("NOMENID",nomenid);
				rs = readTab("lager");
				spoljnaPronadjena =
						!rs.isEmpty();		

			SystemOut
			.println("---------------------------------------zalihe="+zalihe);
			SystemOut
			.println("---------------------------------------nomenid="+nomenid);
			SystemOut
			.println("---------------------------------------sklaid="+sklaid);

				
				zalihe += spoljnaPronadjena ? 
						NumberUtil.round((rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")),3) : 0;
			}
		
		// Procedure.cenaNomen leaves its prices in the static fields Procedure.pom_nabavna_cena
		// and pom_prodajna_cena, so they must be read right after this call.
		Procedure.cenaNomen(
				nomenid,
				sklaid,
				godina,
				vrsta_skla);

		nabcena= Procedure.pom_nabavna_cena;
		malcen = opcKasaFiskal ? 
				NumberUtil.round(Procedure.pom_prodajna_cena, 2) : 
				Procedure.pom_prodajna_cena;
		
		
		// The method returns true in every case, so naEkranTab2 always shows the values read,
		// which are blank or zero when the article was not found.
		spoljnaPronadjena =	true;
		return spoljnaPronadjena;
	}
	
	
	/*****************************************************************
	* naEkranStavku							 *
	******************************************************************/
	/**
	* Varijable dobijene nakon citanja se prebacuju na ekran.
	*/
	public void naEkranStavku() {
		txtSifran.setText(
				stavkaPronadjena ? String.valueOf(sifran) : "");
		// potvrda.odreaguj works as a one-time skip: when false, the article field keeps its text
		// and the flag is set back to true.
		if(potvrda.odreaguj){
			txtBar.setText(
					stavkaPronadjena ? String.valueOf(sifran) : "");
		}else{
			potvrda.odreaguj=true;
		}
		txtKol.setText(
				stavkaPronadjena ? String.valueOf(kol) : "");
		txtNapomena.setText(
				stavkaPronadjena ? String.valueOf(napomena) : "");
		btnHitno.setSelected(hitno);
		btnZatvoren.setSelected(zatvoren);

		// Showing the item also runs the article read, which fills stock, prices and tax for it.
		CitanjaPoTab2Listener.odreagujZa(
				txtKol);
	}
	
	
	/*****************************************************************
	* naEkranTab2							 *
	******************************************************************/
	/**
	* Varijable dobijene nakon citanja artikla se prebacuju na ekran.<BR>
	*/
	public void naEkranTab2() {
		// Article details are shown only when spoljnaPronadjena is true, and then the list is
		// refreshed.
		txtBar.setText(spoljnaPronadjena ? String.valueOf(bar) : "");
		txtSifranNatpis.setText(spoljnaPronadjena ? String.valueOf(nomenNaziv) : "");
		txtSifranJedMj.setText(spoljnaPronadjena ? String.valueOf(jm) : "");
		txtBarKod.setText(spoljnaPronadjena ? String.valueOf(barKod) : "");
		txtSifranKompak.setText(spoljnaPronadjena ? String.valueOf(kompak) : "");
		txtZalihe.setText(spoljnaPronadjena ? String.valueOf(zalihe) : "");
		txtSifran.setText(spoljnaPronadjena ? String.valueOf(sifran) : "");
		onShow();
		podesiSaldo();
	}
	
	
	/*****************************************************************
	* brisanjeDok							 *
	******************************************************************/
	/**
	* Nakon kontrole lagera brisu se sve stavke dokumenta.<BR>
	*/
	public boolean brisanjeDok() {
		// Every item of the document is read; a document without items returns false without
		// deleting anything.
		int rbrW = 0;
		dodajUslov("PREDRACID",predracid);
		CursorTableModel rs =
			readTab("predracs");
	    boolean result = !rs.isEmpty();
        if (!result) return false;
             // pom_brisi collects RBR and NABCEN of each item that passes the stock control.
             Vector<String> kolone = new Vector<String>();
             kolone.add("RBR");
             kolone.add("NABCEN");
           CursorTableModel pom_brisi = new CursorTableModel(kolone);	
          
        for (int i = 0; i < rs.getRowCount(); i++) {
        	rbrW = result ? rs.getIntAtCol(i, "RBR") :0 ;
        	int sifranW = result? rs.getIntAtCol(i, "NOMENID"): 0;
        	double kolW = result? rs.getDoubleAtCol(i, "KOL"): 0;
        	double nabcenW = result? rs.getDoubleAtCol(i, "NABCEN"): 0;
        	double izndW = result? rs.getDoubleAtCol(i, "IZND"): 0;
        	double iznmaldW = result ? rs.getDoubleAtCol(i, "IZNMALD"): 0;    
  			// Each item is checked with operation code B using its stored amounts IZND and
  			// IZNMALD, and with prsid as the third argument.
  			result =
  			Procedure.lagerKontrola(
  					this,
  					sklaid,          //sklaid
  					godina,          //godina
  					prsid,
  					sifranW,           //sifran
  					vrprom,          //vrprom
  					kolW,            //kol
  					izndW,
  					iznmaldW,
  					"B");
  		  // An item that passes is recorded, gets SIFKOR written as Procedure.kor_javna, and is
  		  // then deleted by predracid and its own RBR.
  		  if (result) {
  	        Vector<Object> red = new Vector<Object>();
            red.add(new Integer(rbrW));
            red.add(new Double(nabcenW));
            pom_brisi.addRow(red);
          
  				dodajUslov("PREDRACID",predracid);
  			    dodajUslov("RBR", rbrW);
  			    dodajUpis("SIFKOR",Procedure.kor_javna);
  				result =
  					insertTab("predracs");
  				dodajUslov("PREDRACID",predracid);
  			    dodajUslov("RBR", rbrW);
  				result =
  					deleteTab("predracs");}
        }
		// The value returned is the outcome for the last item processed.
		return result;
	}
	
	
	/*****************************************************************
	* deleteDokPressed							 *
	******************************************************************/
	/**
	* Brise se dokument.
	* Najprije se korisnik pita za potvrdu, a zatim se brisanje<BR>
	* prepusta superklasi.
	*/
	public void  deleteDokPressed(Component aControl) {
		// The header is read first to get predracid; nothing happens when the document does not
		// exist or the user does not confirm.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(
				this,"Dokument " + '"' +   dok + '"');
		if (!potvrda) {
			return;
			}
		super.deleteDokPressed(aControl);
		// After the superclass deletes the document, focus returns to the document number for the
		// next entry.
		SwingUtil.setFocusTo(txtDok, true);
	}
	
	
	/*****************************************************************
	* podesiSaldo							 *
	******************************************************************/
	/**
	* Saldo se na ovom ekranu ne prikazuje.<BR>
	*/
	public void podesiSaldo() {
	}

	
	/*****************************************************************
	* printPressed							 *
	******************************************************************/
	/**
	* Otvara se prijemni list, izbor i uvoz csv fajla sa stavkama<BR>
	* ili stampa zahtjeva za nabavku.
	*/
	public void printPressed(Component aControl, String aName, String aReport) {
		// The receipt list form receives the store code, document, client, due date, type and
		// header ID from the last screen read or citanje.
		if (aReport.equalsIgnoreCase("prijemniList")) {
			UnosPrijemnogLista form = new UnosPrijemnogLista(
					application, 
					sifras,
					dok,
					sifrak,
					valuta,
					vrprom,
					predracid);
			application.showFrame(form);
			return;
		}
		// The file chooser starts at the current location; the chosen path gets forward slashes
		// before it goes into the location field.
		if (aReport.equalsIgnoreCase("prijemcsv")) {
			IzborFajlaDialog  ifd = new 
				IzborFajlaDialog (
						application.getMainFrame(),
						lokacija,
						"txt");
			if(ifd.execute()){
				txtLokacija.setText(
						ifd.izabraniFajl().
						replace("\\", "/"));
			}
		}
		// The location is read again, so a path just chosen in the dialog is used by the import
		// below.
		saEkrana();
    // The csv import below runs only when the location holds a path ending in .csv. Otherwise
    // the user is asked to choose an import file. The report print does not need a location.
    if (!aReport.equalsIgnoreCase("prijemcsv") || (lokacija != null && lokacija.endsWith(".csv"))) {

		// An empty location for the import shows a warning and returns focus to the location
		// field.
		if (lokacija == null && aReport.equalsIgnoreCase("prijemcsv")) {
			JOptionPane.showMessageDialog(
					this,
					"Unesite lokaciju.",
					"Neispravan unos", 
					JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtLokacija, true);
			return;
		}
		if (aReport.equalsIgnoreCase("prijemcsv")) {
			// Fields in the file are separated by commas; a missing or empty file ends the import
			// with no message.
			String podaci = lokacija;
			String zaprPoljaPodaci = ",";
			File filePodaci = new File(podaci);
			if(!filePodaci.exists() ||
					!(filePodaci.length() > 0 )) return;			
			Vector<String>kolone = new Vector<String>();
			kolone.add("ARTIKAL");
			kolone.add("KOL");
			kolone.add("NAPOMENA");
				// The file is read into three columns in order: article key, quantity and note.
				pom_karticaPodaci = new CursorTableModel(kolone);	
				filePodaci.setExecutable(true);
				filePodaci.setWritable(true);
				FileRead.readFile(pom_karticaPodaci,podaci,zaprPoljaPodaci);
			// Each row is written as if typed: item number, article, quantity and note are filled,
			// the screen is read, the article read runs through the quantity field listener, and
			// upis saves the item with its header; the validation chain is not run.
			for(int i = 0; i < pom_karticaPodaci.getRowCount(); i++) {
				SystemOut.println(" pom_kartica.getRowCount() = " + pom_karticaPodaci.getRowCount());
				// Each row takes the first free item number in the current document.
				ArrayList<Object> paramsRbr = new ArrayList<Object>();
				paramsRbr.add(new Integer(predracid));
				PrviSlobodanBrojListener.pronadji(txtRbr, "PREDRACS", "RBR", " where PREDRACID=?  ", paramsRbr);
				txtBar.setText(String.valueOf(pom_karticaPodaci.getStringAtCol(i, "ARTIKAL")));
				txtKol.setText(String.valueOf(pom_karticaPodaci.getDoubleAtCol(i, "KOL")));
				txtNapomena.setText(pom_karticaPodaci.getStringAtCol(i, "NAPOMENA"));
				saEkrana();
				SystemOut.println("bar--------"+bar);
				CitanjaPoTab2Listener.odreagujZa(txtKol);
				SystemOut.println("bar2--------"+bar);
				SystemOut.println(i+1 +"");
				SystemOut.println(pom_karticaPodaci.getIntAtCol(i,"ARTIKAL")+"");
				SystemOut.println(pom_karticaPodaci.getDoubleAtCol(i,"KOL")+"");
				SystemOut.println(pom_karticaPodaci.getStringAtCol(i,"NAPOMENA")+"");
				upis();
			}
			// The list and item fields are refreshed once, after all rows are written.
			posleUspeleAkcije();	
			return;
		}
		// The logo path is built from Opcije.staragod with forward slashes turned into backslashes
		// and gif\logo.gif appended.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put(
				"logo",
				new String(
						new StringBuilder(Opcije.staragod.
						replace('/', '\\')).append("gif\\logo.gif").toString()));

		// The report runs only when the print dialog is confirmed; the title from the dialog goes
		// to the izv_naslov parameter.
		StampaDialog sd = new StampaDialog(
				application.getMainFrame(),
				"PrometZahtjevZaNabavku",
				" Zahtjev za nabavku");
		if (sd.execute()) {
				paramsMap.put("izv_naslov",sd.naslovIzvjestaja());	
				// Parameters follow the placeholder order of the report query: store ID, year only
				// with viseGodina, type, document number and prsid.
				ArrayList<Object> params1 = new ArrayList<Object>();
				params1.add(new Integer(sklaid));
				if (Opcije.viseGodina)
				params1.add(new Integer(godina));
				params1.add(vrprom);
				params1.add(new Integer(dok));
				params1.add(new Integer(prsid));
				// The report selects the same document as the list, adding store, client and
				// article data, the received quantity KOLPRIJEM, and the AKCIZA and TAKSA flags.
				String sql = new StringBuilder(

					"SELECT S.SIFRA SIFRAS, S.NAZIV AS SKLADISTE, P.VRPROM, P.DOK, K.SIFRA SIFRAK, K.NAZIV NAZIV_KOMT,  " +
					"PS.RBR, N.SIFRA SIFRAN, N.NAZIV ARTIKAL, N.JM, " + 
					"N.FAB_BROJ, N.BAR_KOD, PS.KOLPRIJEM AS PRIJEM, PS.KOL, " +
					"P.DPO, P.VALUTA, PS.OPIS, PS.AKCIZA, PS.TAKSA " +
						"FROM predrac as P " +
						"LEFT OUTER JOIN predracs AS  PS" +
							" ON PS.PREDRACID =P.ID " +
								"LEFT OUTER JOIN nomen AS N" +
									" ON N.ID= PS.NOMENID " +
								        "LEFT OUTER JOIN nomenopis AS NO" +
					                        " ON N.ID=NO.NOMENID " +
									"LEFT OUTER JOIN komt AS K" +
										" ON K.ID= P.KOMTID " +
										"LEFT OUTER JOIN poslovna AS PO " +
										"	ON PO.ID= P.POSLOVNAID " +
										"LEFT OUTER JOIN porez AS POR " +
										"	ON POR.ID= PS.POREZID " +
										"LEFT OUTER JOIN mesto AS ME" +
											" on K.MESTO = ME.SIFRA" +
											" LEFT OUTER JOIN skla AS S" +
				" ON S.ID=P.SKLAID" +
						" where P.SKLAID=?  ").
						append(Opcije.viseGodina ? " AND P.GODINA=? " : "").
                append("  and P.VRPROM=? and P.DOK=?  and P.PRSID=? order by PS.RBR desc").toString();
				
				new PokreniReport(
						"PrometZahtjevZaNabavku",
						sql,params1,
						paramsMap, 
						application,
						sd.naStampac,
						sd.stampacOpciono);
		}
		}else{
		// Reached only for the import when the location does not end in .csv; the user is asked to
		// choose an import file.
		SwingUtil.prikaziNeispravanUnos(
				this,"Izaberite fajl za import!");
			SwingUtil.setFocusTo(txtLokacija, true);	}
		}
}
