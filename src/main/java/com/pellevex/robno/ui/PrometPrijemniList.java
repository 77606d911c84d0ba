/*
 * Swing data-entry frame for a receiving document: a header row in predrac and numbered item rows
 * in predracs, keyed by warehouse id, optional year, movement type, document number and PRSID.
 * Fields are filled in order, and unosIspravanDo checks every earlier field before focus may enter
 * a later one; it also resolves the warehouse id and offers the first free document and item
 * numbers. Lookup methods (citanje, citanjeStavke, citanjeTab2) load values into the private
 * fields, and the naEkran methods copy them to the screen. saEkrana always pulls the screen back
 * into the fields before any read, write or check. For company codes 1 and 3, Export Trace writes
 * the document to an external MSSQL table, and printing pulls received quantities back from it.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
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
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PrometPrijemniList extends PrometFrame {

	private static final long serialVersionUID = -1032483831831651198L;
	/**
	 * Sums the amount, discount and VAT columns over all items of one document. Placeholders bind
	 * in this order: SKLAID, GODINA only when viseGodina is on, VRPROM, DOK, PRSID.
	 * Opcije.viseGodina is read once, when the class is initialised, so later changes to that
	 * option do not alter this text.
	 */
	public static final String SQL_SALDO = new StringBuilder("select ")
	.append(" SUM(PS.IZNMALD) as SALDO, SUM(PS.IZNOSRAB) as RABAT,sum(PS.IZPDV) as PDV ")
	.append(" from predracs as PS ")
	.append(" left outer join predrac as P on PS.PREDRACID=P.ID ")
	.append(" where P.SKLAID=? ")
	.append((Opcije.viseGodina ? " AND P.GODINA=? " : ""))
	.append("  and P.VRPROM=? and P.DOK=?  and P.PRSID=? ")
	.toString();

	/**
	 * Parsed screen values and lookup results shared by the read, write and display methods;
	 * saEkrana refreshes most of them from the text fields before each use.
	 */
	private int sifras = 0;
	private String vrprom = "";
	private int brojDana = 0;	
	private int dok = 0;
	private double kompak = 0;
	private Date dpo = null;	
	private Date valuta = null;
	private String jm = "";
	private int brNal=0;
	private int sifrak = 0;
	private double pdv = 0;
	private int rbr = 0;
	private int sifran = 0;
	private String bar = "";//artikal
	private String barKod = "";
	private String nomenNaziv = "";
	private String nomenProizvod = "";
	private double zalihe = 0;
	private double kol = 0;
	private double kolPrijem = 0;
	private String napomena = "";
	private double malcen = 0;
	private String sifpor = "";
	private String vrsta_skla = "";
	private double nabcena = 0;
	private double rabat = 0;
	private int godina=0;
	/**
	 * Database id of the warehouse, resolved from the code in sifras when the document-number
	 * field is validated; every header query filters on it.
	 */
	private int sklaid = 0;
	/**
	 * When non-zero, citanjeTab2 adds this warehouse's stock to the stock shown for the article.
	 */
	private int veznoid = 0;
	/**
	 * Bound as the PRSID value in every header key and in the first-free-number search.
	 */
	private int prsid = 0;
	/**
	 * Id of the header row; set by citanje, upis and printPressed and used as the key for all item
	 * rows.
	 */
	private int predracid = 0;
	private int komtid = 0;
	private int nomenid = 0;
	private int porezid = 0;
	/**
	 * Urgent flag, stored as 1 or 0 in the AKCIZA column of the items.
	 */
	private boolean hitno = false;
	private double kursNaDan = 0;
	private double cijenaStranaValuta = 0;
	private int brojPorudzbenice = 0;

	/**
	 * Sector of the logged-in user, read when the document field is validated; it decides which
	 * item fields stay editable.
	 */
	private String korisnik_sektor = "";


	private JTextField txtSifras; // sifra skladista
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDok;
	private JTextField txtDpo;
	private JTextField txtBrDana;
	private JTextField txtValuta;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JCheckBox btnHitno;
	private JTextField txtRadiFokusa;
	private JTextField txtRbr;
	private JTextField txtBrNal;
	private JTextField txtSifran;
	private JTextField txtBarKod;
	private JTextField txtSerija;
	private JTextField txtSifranNatpis;
	private JTextField txtSifranJedMj;
	private JTextField txtSifranKompak;
	private JTextField txtKol;
	private JTextField txtKolPrijem;
	private JTextField txtZalihe;
	private JTextField txtNapomena;
	private JTextField txtBar;	
	private JTextField txtKursNaDan;
	private JTextField txtCijenaStranaValuta;
	private JTextField txtCijenaDin;
	private JTextField txtRabat;
	private JTextField txtBrojPorudzbenice;



	private JButton btnDeleteDok;

	private JLabel labelPrazan;
	private JLabel labelPrazan1;
	private JLabel labelPrazan2;
	private DBTableModel mdlSpisak;	

	/**
	 * Option flags read from configuration; opcKasaFiskal makes citanjeTab2 round the selling
	 * price to two decimals.
	 */
	boolean opcAkcRabat = false;

	boolean opcKasaFiskal = false;	
	boolean opcKasaFiskalInit = false;

	/**
	 * Adds the FAB_BROJ column to the item list when the option is on.
	 */
	boolean fab_broj = false;



	/**
	 * txtVrprom and txtSifras are created in initComponents yet are used here without being
	 * created, so the superclass constructor must already have run initComponents. Field
	 * initializers then run after that call, so opcKasaFiskal and opcKasaFiskalInit are reset to
	 * false and have to be read again below.
	 */
	public PrometPrijemniList(Application aApp) {
		super(aApp, 340);
		this.setTitle(" Prijemni list ");
		// godina is only set here, after initComponents has passed its value (still 0) to the
		// article and serial browse listeners.
		godina = Procedure.godina_preduzeca;

		mdlSpisak = new DBTableModel();
		this.getTable().setModel(mdlSpisak);

		opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);

		// The optional SCANPAL button goes at position 1 of the button panel; the icon version is
		// used only for layout 1, with hover images taken from the theme folder.
		if (Opcije.scanpal) {


			super.pnlButtons.add(
					Opcije.izgled == 1 
					? createButton(new IzvStampaPodatakaAction(this, "", "scanpal", 
							ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_scan_pal.png"), 
							"SCANPAL"),
							ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_scan_pal_over.png"))
							: createButton(new IzvStampaPodatakaAction(this, "SCANPAL", "scanpal")), 
							1);

		}

		opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
		
		// The movement type is fixed to "PL" and the field is read-only. Firing the name listener
		// fills its caption straight away.
		txtVrprom.setText("PL");
		NazivPoKljucuListener.odreagujZa(txtVrprom);
		
		pack();
		// The cursor starts in the warehouse-code field, the first field in the validation chain.
		SwingUtil.setFocusTo(txtSifras,true);
	}

	protected void initComponents() {

		opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);

		// Warehouse code: up to three digits. Two name listeners fill the name and the warehouse
		// type from SKLA, and the key listener offers a SKLA browse limited to the current
		// company.
		txtSifras= SwingUtil.createSelectAllTextField(35,true,JTextField.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(220);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
		txtSifras.addKeyListener(new BrowseListener(txtSifras,"SKLA","SIFRA",new String[]{"NAZIV"}, new Object[] {"WHERE SIFRAP=",Procedure.sifra_preduzeca},application,"registar.skla"));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasVrsta,"SKLA","SIFRA","VRSTA_SKLADISTA"));
		
		txtVrprom = SwingUtil.createReadOnlyTextField(25);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(180);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,txtVrpromNatpis,"VRSTA","VRSTA","NAZIV"));

		txtDok= SwingUtil.createSelectAllTextField(70,true,JTextField.RIGHT);
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.setDocument(new NumberDocument(9));

		// Leaving the date field also fires SviPodaciZaSifruListener, which is the point where the
		// document header gets loaded.
		txtDpo= SwingUtil.createSelectAllTextField(100,true);
		txtDpo.setDocument(new DateDocument());
		txtDpo.addFocusListener(new ProveraUnosaListener(this));
		txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));

		// Number of payment days. unosIspravanDo turns a non-zero value into the due date.
		txtBrDana= SwingUtil.createSelectAllTextField(30,true,JTextField.RIGHT);
		txtBrDana.setDocument(new NumberDocument(3));
		txtBrDana.addFocusListener(new ProveraUnosaListener(this));

		txtValuta= SwingUtil.createSelectAllTextField(68,true);
		txtValuta.setDocument(new DateDocument());
		txtValuta.addFocusListener(new ProveraUnosaListener(this));

		txtSifrak= SwingUtil.createSelectAllTextField(50,true,JTextField.RIGHT);
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(275);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,txtSifrakNatpis,"KOMT","SIFRA","NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,application));

		// Read-only display of the header's BR_NAL value, set by naEkran.
		txtBrNal = SwingUtil.createReadOnlyTextField(68);
		// The urgent check box reports to actionPerformed, which writes the flag to the stored
		// items at once.
		btnHitno = SwingUtil.createJCheckBox("Hitno");
		btnHitno.addActionListener(this);
		

		txtKursNaDan = SwingUtil.createSelectAllTextField(50,true,JTextField.RIGHT);
		txtKursNaDan.setDocument(new NumberDocument(3,2));
		txtKursNaDan.addFocusListener(new ProveraUnosaListener(this));
		// A zero-width field that only takes focus so ProveraUnosaListener can run a check.
		txtRadiFokusa = SwingUtil.createSelectAllTextField(0,true);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));

		txtRbr= SwingUtil.createSelectAllTextField(35,true,JTextField.RIGHT);
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtRbr.setDocument(new NumberDocument(3));

		// Article entry, up to 16 characters. CitanjaPoRbrListener loads the item for the current
		// item number, and the browse is bound here with sklaid and godina still 0; unosIspravanDo
		// binds it again with the resolved values when this field is reached.
		txtBar= SwingUtil.createSelectAllTextField(98,true,JTextField.RIGHT);
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new CitanjaPoRbrListener(this));
		txtBar.addFocusListener(SelectAllOnEntryListener.getInstance());
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid,godina, potvrda);		
		
		txtSifran = SwingUtil.createReadOnlyTextField(55);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(333);
		txtBarKod = SwingUtil.createReadOnlyTextField(100);
		txtSifranJedMj = SwingUtil.createReadOnlyTextField(40);
		txtSifranKompak = SwingUtil.createReadOnlyTextField(67,JTextField.RIGHT);
		txtZalihe = SwingUtil.createReadOnlyTextField(90,JTextField.RIGHT);
		

		// Order number, quantity, received quantity and serial share CitanjaPoTab2Listener, which
		// runs the article lookup in citanjeTab2 when they take focus.
		txtBrojPorudzbenice= SwingUtil.createSelectAllTextField(60,true,JTextField.RIGHT);
		txtBrojPorudzbenice.addFocusListener(new CitanjaPoTab2Listener(this));
		txtBrojPorudzbenice.addFocusListener(new ProveraUnosaListener(this));
		txtBrojPorudzbenice.setDocument(new NumberDocument(9));


		txtCijenaStranaValuta= SwingUtil.createSelectAllTextField(70,true,JTextField.RIGHT);
		txtCijenaStranaValuta.addFocusListener(new ProveraUnosaListener(this));
		// Foreign-currency price, with six decimals; the dinar price and the discount allow three.
		txtCijenaStranaValuta.setDocument(new NumberDocument(7,6));

		txtRabat= SwingUtil.createSelectAllTextField(50,true,JTextField.RIGHT);
		txtRabat.addFocusListener(new ProveraUnosaListener(this));
		txtRabat.setDocument(new NumberDocument(7,3));

		txtCijenaDin= SwingUtil.createSelectAllTextField(70,true,JTextField.RIGHT);
		txtCijenaDin.addFocusListener(new ProveraUnosaListener(this));
		txtCijenaDin.setDocument(new NumberDocument(7,3));

		txtKol= SwingUtil.createSelectAllTextField(105,true,JTextField.RIGHT);
		txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
		txtKol.addFocusListener(new ProveraUnosaListener(this));
		txtKol.setDocument(new NumberDocument(9,3));

		txtKolPrijem= SwingUtil.createSelectAllTextField(95,true,JTextField.RIGHT);
		txtKolPrijem.addFocusListener(new CitanjaPoTab2Listener(this));
		txtKolPrijem.addFocusListener(new ProveraUnosaListener(this));
		txtKolPrijem.setDocument(new NumberDocument(9,3));

		txtNapomena= SwingUtil.createSelectAllTextField(210,true,JTextField.LEFT);
		txtNapomena.setDocument(new StringDocument(150));
		txtNapomena.addFocusListener(new ProveraUnosaListener(this));
		// Tabbing out of the note jumps to the first button in the button panel.
		txtNapomena.setNextFocusableComponent(pnlButtons.getComponent(0));

		
		txtSerija = SwingUtil.createSelectAllTextField(100,true);
		txtSerija.setDocument(new StringDocument(20));
		txtSerija.addFocusListener(new CitanjaPoTab2Listener(this));
		txtSerija.addFocusListener(new ProveraUnosaListener(this));
		// The serial browse is bound with the values sklaid, godina and nomenid hold at this
		// moment; ints are passed by value, so later changes to those fields do not reach it.
		KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid,godina,nomenid,potvrda);
	

		btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
		btnDeleteDok.setBackground(new Color(97, 168, 255));

	}
	/**
	 * Only btnHitno registers this frame as its listener in the shown code. When the document
	 * exists, the new urgent state is written to AKCIZA on every item of the document at once, so
	 * all items share the same flag.
	 */
	@Override
	public void actionPerformed(ActionEvent e){

		saEkrana();

		ArrayList<Object> params = new ArrayList<Object>();
		params.add(predracid);
		// A predracid of 0 means no document has been read or saved yet, so there is nothing to
		// update.
		if(predracid !=0){
			DataDoCode.izvrsiKod("UPDATE predracs SET AKCIZA = "+((hitno? 1 : 0))+" WHERE PREDRACID=?" ,params);
		}
		
		
		
	}

	/**
	 * Six rows in a one-column grid: header fields, dates and partner, order-number and
	 * exchange-rate line, then item captions over their fields, and article details. The empty
	 * 20-pixel labels start the three item rows so they line up.
	 */
	protected void layoutComponentsUnos(Container aContainer) {
		JPanel row;		
		JPanel gridUnos = createGridPane(0, 1);

		row = createFlowPane();		
		row.add(SwingUtil.createJLabel("Skladište: ", 75));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);

		row.add(SwingUtil.createJLabel("Vrprom:", 72));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);

		row.add(SwingUtil.createJLabel("Dok:", 50));
		row.add(txtDok);

		gridUnos.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum:", 75));
		row.add(txtDpo);
		row.add(SwingUtil.createJLabel("Valuta:", 87));
		row.add(txtBrDana);
		row.add(txtValuta);
		row.add(SwingUtil.createJLabel("Komitent:", 72));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		gridUnos.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj "+Nazivi.zahtjeva(true), 72));
		row.add(txtBrNal);
		row.add(btnHitno);
		row.add(SwingUtil.createJLabel("Kurs na dan:", 110));
		row.add(txtKursNaDan);
		gridUnos.add(row);
		row = createFlowPane();
		labelPrazan = SwingUtil.createJLabel("", 20);
		row.add(labelPrazan);
		// createJLabel with a field as its second argument gives a caption for that field; the
		// fields themselves sit in the next row, in the same order.
		row.add(SwingUtil.createJLabel("Rbr", txtRbr));
		row.add(SwingUtil.createJLabel("Artikal", txtBar));
		row.add(SwingUtil.createJLabel("Zalihe", txtZalihe));
		row.add(SwingUtil.createJLabel("Br. porudž.", txtBrojPorudzbenice));
		row.add(SwingUtil.createJLabel("Količina", txtKol));
		row.add(SwingUtil.createJLabel("Kol.Prijema", txtKolPrijem));
		row.add(SwingUtil.createJLabel("Cena INO", txtCijenaStranaValuta));
		row.add(SwingUtil.createJLabel("Cena", txtCijenaDin));
		row.add(SwingUtil.createJLabel("Rabat", txtRabat));
		row.add(SwingUtil.createJLabel("Napomena", txtNapomena));
		gridUnos.add(row);
		row = createFlowPane();
		labelPrazan1 = SwingUtil.createJLabel("", 20);
		row.add(labelPrazan1);
		row.add(txtRbr);
		row.add(txtBar);
		row.add(txtZalihe);
		row.add(txtBrojPorudzbenice);
		row.add(txtKol);
		row.add(txtKolPrijem);
		row.add(txtCijenaStranaValuta);
		row.add(txtCijenaDin);
		row.add(txtRabat);
		row.add(txtNapomena);
		gridUnos.add(row);
		row = createFlowPane();
		labelPrazan2 = SwingUtil.createJLabel("", 20);
		row.add(labelPrazan2);
		row.add(SwingUtil.createJLabel("Šifra:", 35));
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		row.add(txtSifranJedMj);
		row.add(txtSifranKompak);
		
		gridUnos.add(row);
		aContainer.add(gridUnos);
	}

	/**
	 * The lower strip holds document deletion and two actions whose captions, "Export Trace" and
	 * "Ulazna kalkulacija", are matched by printPressed(Component, String, String).
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row;
		row = createFlowPane();
		row.add(btnDeleteDok);
		row.add(SwingUtil.createJLabel(" ", 35));
		row.add(createButton(new IconDoAction(this, "Export Trace", "exportTrace", "osnova/return_arrow_16.png")));
		row.add(SwingUtil.createJLabel(" ", 35));
		row.add(createButton(new IconDoAction(this, "Ulazna kalkulacija", "ulaznakalkulacija", "osnova/return_arrow_16.png")));
		aContainer.add(row);
	}
	/**
	 * Reloads the item list of the current document. FAB_BROJ and SERIJA columns appear only when
	 * their options are on. RBR must stay the first column, because onItemSelect reads column 0 as
	 * the item number, and the descending order shows the newest item first.
	 */
	@Override
	public void onShow() {

		String SQL_LIST = new StringBuilder("select PS.RBR as RBR, "
				+" N.SIFRA AS ARTIKAL,"
				+(fab_broj? "N.FAB_BROJ, " : "")
				+( Opcije.serija ? "PS.SERIJA as SERIJA, " : "")
				+ " N.NAZIV  AS NAZIV_ARTIKLA, "
				+" N.BAR_KOD AS BAR_KOD,"
				+" PS.BROJ_PORUDZBENICE, PS.KOL AS KOL, PS.KOLPRIJEM,PS.VALUTA_PRODCENA, PS.MALCEN,PS.RABAT, N.CARINSKA_STOPA, PS.OPIS AS NAPOMENA  "
				+ " from predracs as PS "
				+ " left outer join predrac as P on PS.PREDRACID=P.ID "
				+ " left outer join nomen as N on PS.NOMENID=N.ID "
				+ " where P.SKLAID=? "
				+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")
				+"  and P.VRPROM=? and P.DOK=?  and P.PRSID=?  "
				+ "order by PS.RBR desc")
		.toString();


		// Parameter order must match the placeholders: SKLAID, GODINA only with viseGodina,
		// VRPROM, DOK, PRSID.
		ArrayList<Object> params = new ArrayList<Object>();		
		params.add(sklaid);
		if(Opcije.viseGodina){
			params.add(godina);
		}		
		params.add(vrprom);
		params.add(dok);
		params.add(prsid);

		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();	


	}
	@Override
	protected void configureTable() {
		// With no columns the query has not produced a result, so there is nothing to size yet.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}

		// Each column gets a caption and minimum, preferred and maximum widths; FAB_BROJ keeps its
		// database name as caption and is set only when the column was selected.
		SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 30, 40, 50);
		if(fab_broj)SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 70, 75, 110);
		SwingUtil.setColumn(tblSpisak, "ARTIKAL", "Artikal" , 45,65, 85);				
		SwingUtil.setColumn(tblSpisak, "BAR_KOD", "Barkod",100,150,200 );
		SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", "Naziv artikla" , 150, 200, 250);
		SwingUtil.setColumn(tblSpisak, "KOL", "Količina" , 45,65, 85);
		SwingUtil.setColumn(tblSpisak, "KOLPRIJEM", "Kol.Prijem" , 45,65, 85);
		SwingUtil.setColumn(tblSpisak, "BROJ_PORUDZBENICE", "Br. porudž." , 45,65, 85);
		SwingUtil.setColumn(tblSpisak, "VALUTA_PRODCENA", "Cena strana valuta" , 70,100, 150);
		SwingUtil.setColumn(tblSpisak, "MALCEN", "Cena dinari" , 70,100, 150);
		SwingUtil.setColumn(tblSpisak, "CARINSKA_STOPA", "Carinska stopa" , 70,100, 150);
		SwingUtil.setColumn(tblSpisak, "RABAT", "Rabat" , 50, 60, 750);		
		SwingUtil.setColumn(tblSpisak, "NAPOMENA", "Napomena" , 150, 200, 250);
		super.configureTable();
	}
	/**
	 * Copies the screen into the fields. Empty or unparsable numbers become 0 and empty dates come
	 * back from Util.strToDate, which the checks treat as missing when null.
	 */
	@Override
	public void saEkrana() {

		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);		
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		valuta = Util.strToDate(txtValuta.getText().trim());
		dpo = Util.strToDate(txtDpo.getText().trim());	
		napomena = txtNapomena.getText().trim();

		// An empty article field is stored as "0", so the article lookup in citanjeTab2 always
		// gets a non-empty key.
		bar = (txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0");		

		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		kursNaDan = NumberUtil.strToDoubleDef(txtKursNaDan.getText().trim(), 0);
		vrprom = txtVrprom.getText().trim();		
		brojPorudzbenice = NumberUtil.strToIntDef(txtBrojPorudzbenice.getText().trim(), 0);
		kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
		kolPrijem = NumberUtil.strToDoubleDef(txtKolPrijem.getText().trim(), 0);		
		cijenaStranaValuta = NumberUtil.strToDoubleDef(txtCijenaStranaValuta.getText().trim(), 0);
		malcen = NumberUtil.strToDoubleDef(txtCijenaDin.getText().trim(),0);		
		rabat = NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0);		
		vrsta_skla=txtSifrasVrsta.getText().trim();
		hitno = btnHitno.isSelected();
	}

	/**
	 * Shows the header. Without a found record the date fields default to today and the partner,
	 * rate, days and order-number fields are cleared.
	 */
	public void naEkran() {

		if (slogPronadjen) {
			txtSifras.setText(String.valueOf(sifras));
			txtSifras.setText(String.valueOf(sifras));
			txtVrprom.setText(vrprom);
			txtDok.setText(String.valueOf(dok));
		}

		SystemOut.println("naEkran + dok "+dok);
		SystemOut.println("naEkran + nomenpred: "+Opcije.nomenpred);

		txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : Util.formatDate(new Date()));
		txtValuta.setText(slogPronadjen ? Util.formatDate(valuta) : Util.formatDate(new Date()));
		txtSifrak.setText(slogPronadjen ? String.valueOf(sifrak) : "");
		txtKursNaDan.setText(slogPronadjen ? String.valueOf(this.kursNaDan) : "");			
		// Days between the dates are the millisecond difference rounded to whole days. For example,
		// dpo 01.03 and valuta 31.03 give 30. Both dates must be non-null when slogPronadjen is set.
		txtBrDana.setText(slogPronadjen ? String.valueOf(Math.round((valuta.getTime()-dpo.getTime())/(1000.0*3600*24))) : "");
		txtBrNal.setText(slogPronadjen ? String.valueOf(this.brNal) : "");
		btnHitno.setSelected(hitno);
		NazivPoKljucuListener.odreagujZa(txtSifrak);
	}

	/**
	 * Checks every field that comes before aControl in the entry order and returns true as soon as
	 * aControl is reached. So entering a field means all earlier fields are valid. Each failure
	 * shows a message, moves focus to the faulty field and returns false. Entering the document
	 * and item-number fields also runs lookups and offers the first free number.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {



		// The warehouse code is first in the chain, so nothing has to be valid before it.
		if (aControl == txtSifras) return true;

		saEkrana();

		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras,true);
			return false;
		}else if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras,true);
			return false;
		}

		if(aControl == txtVrprom)return true;

		// Entering the document number sets up the session. Users of the NABAVKA sector cannot
		// change the received quantity; everyone else cannot change prices or the discount. Then
		// the warehouse id is resolved and the first free DOK for this warehouse, year, type and
		// PRSID is put in the field.
		if(aControl == txtDok){
			dodajUslov("JAVNA",Procedure.kor_javna);
			CursorTableModel rs=readTab("korisnik");
			korisnik_sektor=(!rs.isEmpty()? rs.getStringAtCol("SEKTOR") : "");	

			if(korisnik_sektor.equalsIgnoreCase("NABAVKA")){
				txtKolPrijem.setEditable(false);}
			else{
				txtCijenaStranaValuta.setEditable(false);
				txtCijenaDin.setEditable(false);
				txtRabat.setEditable(false);
			}	

			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",sifras);
			rs=readTab("skla");
			sklaid = (!rs.isEmpty()? rs.getIntAtCol("ID") : 0);

			ArrayList<Object> paramsDok = new ArrayList<Object>();
			paramsDok.add(sklaid);
			if (Opcije.viseGodina) {
				paramsDok.add(godina);
			} 
			paramsDok.add(txtVrprom.getText().trim());
			paramsDok.add(prsid);		
			PrviSlobodanBrojListener.pronadji(txtDok,"PREDRAC","DOK",
					(new StringBuilder(" where ")
							.append(" SKLAID=? ")
							.append((Opcije.viseGodina ? " AND GODINA=? " : "")))
							.append(" "
									+ " AND  VRPROM=? "
									+ " AND  PRSID=? ")
									.toString(), paramsDok);
			return true;
		}
		if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtDok,true);
			return false;
		}	 

		if (aControl == txtDpo) return true;
		if(dpo == null){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum fakt.");
			SwingUtil.setFocusTo(txtDpo, true);
			return false;
		}	
		// A non-zero number of days overrides the typed due date. The long arithmetic is needed:
		// 30 days is 2,592,000,000 ms, which is above the int maximum of 2,147,483,647.
		if (aControl == txtBrDana) return true;
		brojDana = NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
		if (brojDana != 0) {			
			valuta = new Date(dpo.getTime() + (brojDana * 24L * 3600L * 1000L));
			txtValuta.setText(Util.formatDate(valuta));		
		}
		if(valuta == null){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum valute.");
			SwingUtil.setFocusTo(txtValuta, true);
			return false;
		}	
		if(aControl == txtValuta) return true;
		if(aControl == txtSifrak) return true;

		if(sifrak == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}else if (txtSifrakNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Ne postoji komitent pod ovim imenom");
			SwingUtil.setFocusTo(txtSifrak,true);
			return false;
		}
		if (aControl == txtKursNaDan) return true;


		// Entering the item number fills in the first free RBR of the current header, found by
		// PREDRACID.
		if(aControl == txtRbr){
			ArrayList<Object> paramsRbr = new ArrayList<Object>();
			paramsRbr.add(predracid);
			PrviSlobodanBrojListener.pronadji(txtRbr, "PREDRACS", "RBR",
					" where PREDRACID=? ", paramsRbr);
			return true;	
		}

		if( rbr ==  0 ) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}	
		// The browse is bound again here because sklaid and godina were still 0 when
		// initComponents first bound it.
		if (aControl == txtBar){	
			KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid,godina, potvrda);
			return true;}

		// && binds tighter than ||, so this reads: without serials an empty article always fails;
		// with serials it fails unless the serial field is the one being entered.
		if ( (!Opcije.serija && (txtBar.getText().length() == 0))
				|| (Opcije.serija && (txtBar.getText().length() == 0)) && (aControl != txtSerija )) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla.");
			SwingUtil.setFocusTo(txtBar, true);
			return false;

		}else if( ((txtBar.getText().length() > 0) && ( sifran == 0) )){
			SystemOut.println("---------------------------------------TREĆE   SIFPOR="+sifpor);
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}
		getFocusTraversalPolicy().getComponentAfter(this, txtBar);
		// A missing tax tariff fails, except when serials are on and the serial field is entered
		// with an empty article.
		if ( (!Opcije.serija  &&  (sifpor.length() == 0))
				|| ( Opcije.serija  &&  (aControl == txtSerija
						? (txtBar.getText().length() != 0 && (sifpor.length() == 0 ))
						: (sifpor.length() == 0)) ) )  {
			SystemOut.println("---------------------------------------DRUGO");
			SwingUtil.prikaziNeispravanUnos(this, "Nemate poresku tarifu za ovaj artikal!");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}
		
		
		
		if ( aControl == txtBrojPorudzbenice) return true;
		
		if (aControl == txtKol) {
			boolean duplinomen = Opcije.duplinomen;

			return true;
		}
		// A zero quantity is refused for every field after the quantity; the price, discount and
		// note fields need nothing further.
		if(kol == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
			SwingUtil.setFocusTo(txtKol, true);
			return false;
		}			
		if (aControl == txtCijenaStranaValuta) return true;
		if (aControl == txtKolPrijem) return true;
		getFocusTraversalPolicy().getComponentAfter(this, txtCijenaStranaValuta);
		if (aControl == txtCijenaDin) return true;		
		if (aControl == txtRabat) return true;

		if(aControl == txtNapomena) return true;	
		return true;
	}

	/**
	 * Loads the item under the current RBR first, so nothing is deleted for an empty slot. The
	 * local potvrda is the user's answer and hides the inherited potvrda field that the browse
	 * listeners use.
	 */
	@Override
	public void deletePressed(Component aControl) {
		citanjeStavke();

		if (!stavkaPronadjena) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + this.rbr + "\"");
		if (!potvrda) {
			return;
		}

		super.deletePressed(aControl);
	}

	@Override
	public void printPressed(Component aControl) {
		//Externa logika

		if (Procedure.sifra_preduzeca==1||Procedure.sifra_preduzeca==3) {

			// For company codes 1 and 3, received quantities are first pulled from the external
			// MSSQL list. Rows are matched by year, warehouse code and document number, only with
			// ChangeType 'O' and a non-zero received quantity. These keys match the header that
			// Export Trace writes.
			ArrayList<Object> params = new ArrayList<Object>();


			params.add(godina);
			params.add(sifras);
			params.add(dok);

			String sql = "SELECT p.Id,p.Skladiste,p.Broj,ps.rbr,ps.Artikal,ps.kolprijem,ps.ChangeType FROM "
					+"dbo.ErpExpPrList p "
					+" left outer join dbo.ErpExpPrListStavka ps on p.id=ps.id  "
					+" where p.godina=? and p.ChangeType='O' and p.Skladiste=? and p.Broj=? and ps.kolprijem<>0 "
					;

			CursorTableModel c_racun = DataCollector.vratiKursorZa(sql, params, "MSSQL");


			//integracija prenos

			dodajUslov("SKLAID", sklaid);
			if(Opcije.viseGodina){
				dodajUslov("GODINA", godina);
			}
			dodajUslov("VRPROM", vrprom);
			dodajUslov("DOK", dok);
			dodajUslov("PRSID", prsid);

			// The header id is resolved again because printing may run before any read or save in
			// this session.
			CursorTableModel rs = findCol("predrac", "ID");
			predracid = !rs.isEmpty()? rs.getIntAtCol("ID") : 0;


			params = new ArrayList<Object>();
			params.add(predracid);

			// Each external row overwrites KOLPRIJEM of the local item with the same RBR. The RBR
			// is put into the condition text, and the predracid list is reused for every row.
			for (int i = 0; i < c_racun.getRowCount(); i++) {	
				IzmjenaPoljaZaDokument.izmjeniPolje(c_racun.getDoubleAtCol(i, "KolPrijem"), "predracs", "KOLPRIJEM", 
						new StringBuilder(" where PREDRACID=? AND  RBR=").append(
								(c_racun.getIntAtCol(i, "rbr")	)).toString(), params);
			}

		}


		Map<String,Object> paramsMap = new HashMap<String , Object>();

		// The logo path is built from the staragod directory, with forward slashes turned into
		// backslashes.
		paramsMap.put("logo",(Opcije.staragod.replace('/', '\\'))+"gif\\logo.gif");

		ArrayList<Object> params = new ArrayList<Object>();

		params.add(sklaid);

		if (Opcije.viseGodina) {
			params.add(godina);
		}
		params.add(vrprom);
		params.add(dok);
		params.add(prsid);


		// The report query uses the same placeholder order as the item list and sorts items by
		// ascending RBR. Outer joins keep the header row even when it has no items.
		String sql = (new StringBuilder("SELECT S.SIFRA SIFRAS, S.NAZIV AS SKLADISTE, P.VRPROM, P.DOK, K.SIFRA SIFRAK, K.NAZIV NAZIV_KOMT, "
				+" PS.RBR, N.SIFRA SIFRAN, N.NAZIV ARTIKAL, N.JM, N.FAB_BROJ, PS.KOLPRIJEM AS PRIJEM, PS.KOL, P.DPO, PS.OPIS, PS.AKCIZA "
				+" FROM predrac as P "
				+" LEFT OUTER JOIN predracs AS  PS ON PS.PREDRACID =P.ID "
				+" LEFT OUTER JOIN nomen AS N ON N.ID= PS.NOMENID "
				+" LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID "
				+" LEFT OUTER JOIN komt AS K ON K.ID= P.KOMTID  "	
				+" LEFT OUTER JOIN poslovna AS PO ON PO.ID= P.POSLOVNAID "
				+" LEFT OUTER JOIN porez AS POR ON POR.ID= PS.POREZID "
				+" LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.SIFRA "
				+" LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID "
				+" where P.SKLAID=? "
				+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")
				+"	and P.VRPROM=? and P.DOK=?  and P.PRSID=? "
				+ "order by PS.RBR ")).toString();

		CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);

		StampaDialog sd = new StampaDialog(application.getMainFrame(),"PrometPrijemniList", "Prijemni list",ctm);
		// The report is produced only when the user confirms the dialog, and the dialog's title is
		// passed on.
		if (sd.execute()) {
			paramsMap.put("izv_naslov",sd.naslovIzvjestaja());

			new PokreniReport ("PrometPrijemniList", ctm, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}

	/**
	 * Refreshes the list and reads the header by its full key. When found, it loads dates, partner
	 * id, exchange rate, header id and BR_NAL, then the partner code. The urgent flag is read from
	 * the items, where actionPerformed stores the same value on all of them.
	 */
	@Override
	public boolean citanje() {
		saEkrana();

		onShow();
		podesiSaldo();

		dodajUslov("SKLAID", sklaid);
		if(Opcije.viseGodina){
			dodajUslov("GODINA", godina);
		}
		dodajUslov("VRPROM", vrprom);
		dodajUslov("DOK", dok);
		dodajUslov("PRSID", prsid);

		CursorTableModel rs = readTab("predrac");	
		slogPronadjen = !rs.isEmpty();
		if(!slogPronadjen){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan broj dokumenta.");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}

		valuta = (slogPronadjen? rs.getDateAtCol("VALUTA"): null);
		dpo  = (slogPronadjen? rs.getDateAtCol("DPO") : null);
		komtid = ( slogPronadjen ? rs.getIntAtCol("KOMTID") : 0);
		kursNaDan= (slogPronadjen? rs.getDoubleAtCol("ODNOS") : 0);
		predracid= (slogPronadjen? rs.getIntAtCol("ID") : 0);
		brNal= (slogPronadjen? rs.getIntAtCol("BR_NAL") : 0);

		dodajUslov("ID", komtid);
		// The header stores the partner's id, but the screen shows its code, so the code is looked
		// up by id.
		rs = findCol("komt", "SIFRA");
		sifrak = (!rs.isEmpty()? rs.getIntAtCol("SIFRA") : 0);


		dodajUslov("PREDRACID", predracid);
		rs =readTab("predracs");
		hitno = (!rs.isEmpty()? rs.getDoubleAtCol("AKCIZA")==1: false);
		return slogPronadjen;
	}	
	/**
	 * Saves the header and one item. The partner code is turned into an id first, scoped by
	 * company when komtpred is on. The header is written with insertTab and its id is read back by
	 * the same key, and that id keys the item row. It returns false if the header write fails or
	 * its id cannot be found.
	 */
	public boolean upis(){
		
		if(Opcije.komtpred){dodajUslov("SIFRAP", Procedure.sifra_preduzeca);};
		dodajUslov("SIFRA",sifrak);
		CursorTableModel rs=readTab("komt");
		komtid = (!rs.isEmpty()? rs.getIntAtCol("ID") : 0);

		// For one fixed company name, saving stops once promets has 500 or more rows; at 499 a
		// save still goes through.
		if(Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")){

			CursorTableModel slogovi = DataCollector.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM promets",null);		 	

			int br_slogova = (!slogovi.isEmpty()? slogovi.getIntAtCol("SLOGOVI") : 0) ;

			if(br_slogova >= 500){
				SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
				return false;
			}
		}
		boolean result = false;

		dodajUslov("SKLAID", sklaid);
		if(Opcije.viseGodina){
			dodajUslov("GODINA", godina);
		}
		dodajUslov("VRPROM", vrprom);
		dodajUslov("DOK", dok);
		dodajUslov("PRSID", prsid);

		// Missing dates are written as a fixed placeholder date parsed from a string; DPOR gets
		// the same value as DPO.
		dodajUpis("DPO", (dpo == null ? Util.strToDate("01.01.0001") : dpo));
		dodajUpis("DPOR", (dpo == null ? Util.strToDate("01.01.0001") : dpo));
		dodajUpis("VALUTA", (valuta == null ? Util.strToDate("01.01.0001") : valuta));
		dodajUpis("KOMTID", komtid);
		dodajUpis("ODNOS", kursNaDan);


		result = insertTab("predrac");


		if(!result){return false;}
		

		dodajUslov("SKLAID", sklaid);
		if(Opcije.viseGodina){
			dodajUslov("GODINA", godina);
		}
		dodajUslov("VRPROM", vrprom);
		dodajUslov("DOK", dok);
		dodajUslov("PRSID", prsid);

		rs = findCol("predrac","ID");
		result = !rs.isEmpty();
		if(!result){return false;}
		predracid = (result? rs.getIntAtCol("ID") : 0);

		dodajUslov("PREDRACID",predracid);
		dodajUslov("RBR", rbr );

		dodajUpis("NOMENID", nomenid);
		dodajUpis("BROJ_PORUDZBENICE", brojPorudzbenice);

		dodajUpis("KOL", kol);
		dodajUpis("KOLPRIJEM", kolPrijem);
		dodajUpis("FAKTCEN", nabcena);

		dodajUpis("VALUTA_PRODCENA", cijenaStranaValuta);
		// Line amounts are price times quantity rounded to two decimals; for example, 1.2345 × 4 =
		// 4.938 is stored as 4.94. FAKTCEN and NABCEN both take the purchase price found by
		// citanjeTab2.
		dodajUpis("VALUTA_PRODIZNOS", NumberUtil.round(cijenaStranaValuta*kol,2));
		dodajUpis("MALCEN", malcen);
		dodajUpis("IZNMALD", NumberUtil.round(malcen * kol,2));
		dodajUpis("NABCEN", nabcena);
		dodajUpis("RABAT", rabat);

		dodajUpis("POREZID", porezid);
		dodajUpis("PDV", pdv);

		dodajUpis("OPIS", napomena);

		dodajUpis("SIFKOR", Procedure.sifra_korisnika);

		dodajUpis("AKCIZA", (hitno? 1 : 0 ) );	

		result = insertTab("predracs");




		return result;

	}

	/**
	 * Deletes the current item only after the stock check for a removal ("B") passes. The check
	 * gets the quantity, the dinar price and their rounded product. The key is added again before
	 * each table call, as every read and write here is preceded by its own conditions.
	 */
	public boolean brisanje(){
		boolean result = false;	
		
		result = Procedure.lagerKontrola(this, sklaid, godina, 0, nomenid , vrprom, kol ,malcen ,NumberUtil.round(malcen* kol ,2),"B");		
		
		if(!result){
			SwingUtil.setFocusTo(txtRbr, true);
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}		

		dodajUslov("PREDRACID", predracid);
		dodajUslov("RBR", rbr);
		dodajUpis("SIFKOR", Procedure.kor_javna);
		result = insertTab("predracs");
		
		dodajUslov("PREDRACID", predracid);		
		dodajUslov("RBR", rbr);
		result =deleteTab("predracs");
		

		return result;
	}

	/**
	 * After a save or delete: the list is requeried and the article fields are cleared by
	 * naEkranTab2. Calling unosIspravanDo on the item-number field then offers the next free RBR.
	 * Focus ends on the article field.
	 */
	@Override
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		podesiSaldo();
		spoljnaPronadjena = false;
		naEkranTab2();	
		unosIspravanDo(txtRbr);
		SwingUtil.setFocusTo(txtRbr, true);		
		SwingUtil.setFocusTo(txtBar, true);
	
	}

	/**
	 * Column 0 is RBR, as set by the order of columns in onShow. In edit mode focus just moves to
	 * the article; otherwise the item is loaded through the article field's listener, and the
	 * article lookup is then run for the quantity field.
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());

		if(aEditMode){
			SwingUtil.setFocusTo(txtBar,true);
		}else{
			CitanjaPoRbrListener.odreagujZa(txtBar);
		}
		CitanjaPoTab2Listener.odreagujZa(txtKol);
	}

	/**
	 * Loads one item by header id and RBR, then the article's code and bar code by its id. When
	 * the item is missing, the fields reset to zero or empty and the article lookup runs with id
	 * 0.
	 */
	public boolean citanjeStavke(){
		saEkrana();
		dodajUslov("PREDRACID", predracid);
		dodajUslov("RBR", rbr);
		CursorTableModel rs =readTab("predracs");
		stavkaPronadjena = !rs.isEmpty();
		nomenid = (stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0);
		napomena = (stavkaPronadjena? rs.getStringAtCol("OPIS") : "");
		brojPorudzbenice = (stavkaPronadjena ? rs.getIntAtCol("BROJ_PORUDZBENICE") : 0);
		kol= (stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0);		
		kolPrijem= (stavkaPronadjena ? rs.getDoubleAtCol("KOLPRIJEM") : 0);
		pdv= (stavkaPronadjena ? rs.getDoubleAtCol("PDV") : 0);

		malcen = (stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0);
		cijenaStranaValuta= (stavkaPronadjena ? rs.getDoubleAtCol("VALUTA_PRODCENA") : 0);
		rabat= (stavkaPronadjena ? rs.getDoubleAtCol("RABAT") : 0);		
		hitno= (stavkaPronadjena ? rs.getDoubleAtCol("AKCIZA")==1 : false);

		dodajUslov("ID", nomenid);
		rs =readTab("nomen");
		sifran = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);		
		barKod = (!rs.isEmpty() ? rs.getStringAtCol("BAR_KOD") : "");
		return stavkaPronadjena;
	}

	/**
	 * Looks up the article typed in txtBar. It loads its data, the tax rate and code of its
	 * tariff, and its stock, and gets prices from Procedure.cenaNomen. It always returns true and
	 * leaves spoljnaPronadjena true, so callers tell a failed lookup by sifran being 0.
	 */
	public boolean citanjeTab2(){
		saEkrana();

		dodajUslov("ID", (Procedure.nadjiNomenId(bar)));
		CursorTableModel rs=readTab("nomen");
		spoljnaPronadjena = !rs.isEmpty();
		jm= (spoljnaPronadjena?rs.getStringAtCol("JM") : "");
		barKod = (spoljnaPronadjena? rs.getStringAtCol("BAR_KOD") : "");
		porezid=(spoljnaPronadjena?rs.getIntAtCol("POREZID"):0);
		nomenNaziv=(spoljnaPronadjena?rs.getStringAtCol("NAZIV"):"");
		sifran = (spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0);
		nomenid = (spoljnaPronadjena ? rs.getIntAtCol("ID") : 0);
		kompak = (spoljnaPronadjena? rs.getDoubleAtCol("KOMPAK") : 0);
		nomenProizvod = (spoljnaPronadjena? rs.getStringAtCol("PROIZVOD") : "");

		dodajUslov("ID", porezid);
		rs=readTab("porez");
		spoljnaPronadjena = !rs.isEmpty();
		pdv = (spoljnaPronadjena?rs.getDoubleAtCol("PROCENAT") : 0);
		sifpor = (spoljnaPronadjena?rs.getStringAtCol("SIFRA") : "");

		dodajUslov("SKLAID", sklaid);
		if(Opcije.viseGodina){
			dodajUslov("GODINA", godina);
		}
		dodajUslov("NOMENID", nomenid);
		rs=readTab("lager");
		spoljnaPronadjena=!rs.isEmpty();
		// Stock is incoming minus outgoing, rounded to three decimals; for example, KOLUL 10.5 and
		// KOLIZ 2.25 give 8.25.
		zalihe=(spoljnaPronadjena?NumberUtil.round((rs.getDoubleAtCol("KOLUL")-rs.getDoubleAtCol("KOLIZ")),3) : 0);

		if(veznoid!=0){
			dodajUslov("SKLAID", veznoid);
			if(Opcije.viseGodina){
				dodajUslov("GODINA", godina);
			}
			dodajUslov("NOMENID", nomenid);
			rs=readTab("lager");
			spoljnaPronadjena=!rs.isEmpty();
			SystemOut.println ("---------------------------------------zalihe="+zalihe);
			SystemOut.println ("---------------------------------------nomenid="+nomenid);
			SystemOut.println ("---------------------------------------sklaid="+sklaid);
			zalihe += (spoljnaPronadjena?NumberUtil.round((rs.getDoubleAtCol("KOLUL")-rs.getDoubleAtCol("KOLIZ")),3) : 0);
		}

		// cenaNomen leaves its results in Procedure's static pom_ fields, so they are read
		// straight after the call, before any other lookup can change them.
		Procedure.cenaNomen(nomenid,
				sklaid,
				godina,
				vrsta_skla);

		nabcena=Procedure.pom_nabavna_cena;
		malcen=opcKasaFiskal?NumberUtil.round(Procedure.pom_prodajna_cena,2):Procedure.pom_prodajna_cena;

		spoljnaPronadjena = true;
		return spoljnaPronadjena;
	}



	/**
	 * Shows the loaded item. When potvrda.odreaguj is false, the article field is left alone once
	 * and the flag is set back to true.
	 */
	public void naEkranStavku(){
		txtSifran.setText(stavkaPronadjena?String.valueOf(sifran):"");
		if(potvrda.odreaguj){txtBar.setText(stavkaPronadjena?String.valueOf(sifran):"");}else{potvrda.odreaguj=true;}

		txtBrojPorudzbenice.setText(stavkaPronadjena?String.valueOf(brojPorudzbenice):"");
		txtKol.setText(stavkaPronadjena?String.valueOf(kol):"");
		txtKolPrijem.setText(stavkaPronadjena?String.valueOf(kolPrijem):"");

		txtCijenaDin.setText(stavkaPronadjena?String.valueOf(malcen):"");
		txtCijenaStranaValuta.setText(stavkaPronadjena?String.valueOf(cijenaStranaValuta):"");
		txtRabat.setText(stavkaPronadjena?String.valueOf(rabat):"");

		txtNapomena.setText(stavkaPronadjena?String.valueOf(napomena):"");

		btnHitno.setSelected(hitno);
		CitanjaPoTab2Listener.odreagujZa(txtKol);
	}

	/**
	 * Shows the article data and then refreshes the item list; with spoljnaPronadjena false it
	 * clears the article fields.
	 */
	public void naEkranTab2(){

		txtBar.setText(spoljnaPronadjena? String.valueOf(bar):"");
		txtSifranNatpis.setText(spoljnaPronadjena? String.valueOf(this.nomenNaziv):"");
		txtSifranJedMj.setText(spoljnaPronadjena? String.valueOf(jm):"");
		txtBarKod.setText(spoljnaPronadjena? String.valueOf(barKod):"");
		txtSifranKompak.setText(spoljnaPronadjena? String.valueOf(kompak):"");
		txtZalihe.setText(spoljnaPronadjena ? String.valueOf(this.zalihe):"");
		txtSifran.setText(spoljnaPronadjena? String.valueOf(sifran):"");

		onShow();
		podesiSaldo();

	}

	/**
	 * Deletes every item of the current header that passes the stock check for a removal. An item
	 * that fails is kept, and the loop goes on. The returned value is the result of the last row
	 * handled; an empty document returns false.
	 */
	@Override
	public boolean brisanjeDok(){
		int rbrW=0;

		dodajUslov("PREDRACID", predracid);		
		CursorTableModel rs=readTab("predracs");
		boolean result = !rs.isEmpty();

		if(!result){return false;}

		Vector<String> kolone = new Vector<String>();
		kolone.add("RBR");
		kolone.add("NABCEN");
		CursorTableModel pom_brisi=new CursorTableModel(kolone);

		for(int i=0;i<rs.getRowCount();i++){

			rbrW = (result ? rs.getIntAtCol(i, "RBR") : 0);
			int sifranW = (result ? rs.getIntAtCol(i, "NOMENID") : 0);
			double kolW = (result ? rs.getDoubleAtCol(i, "KOL") : 0);
			double nabcenW = (result ? rs.getDoubleAtCol(i, "NABCEN") : 0);
			double izndW = (result ? rs.getDoubleAtCol(i, "IZND") : 0);
			double iznmaldW = (result ? rs.getDoubleAtCol(i, "IZNMALD") : 0);
			

			result = Procedure.lagerKontrola(this,sklaid,godina,prsid,sifranW,vrprom,kolW,izndW,iznmaldW,"B");

			if(result){
				Vector<Object> red = new Vector<Object>();
				red.add(rbrW);
				red.add(nabcenW);
				pom_brisi.addRow(red);

				dodajUslov("PREDRACID", predracid);
				dodajUslov("RBR", rbrW);
				dodajUpis("SIFKOR", Procedure.kor_javna);
				result = insertTab("predracs");

				dodajUslov("PREDRACID", predracid);		
				dodajUslov("RBR", rbrW);

				result =deleteTab("predracs");
			}
		}

		return result;
	}
	/**
	 * Reads the header first, so only an existing document is offered for deletion, and asks for
	 * confirmation before the inherited deletion runs.
	 */
	@Override
	public void deleteDokPressed(Component aControl) {

		citanje();

		if (!slogPronadjen) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + dok + "\"");
		if (!potvrda) {
			return;
		}

		super.deleteDokPressed(aControl);
		SwingUtil.setFocusTo(txtDok, true);
	}

	/**
	 * Has no body, so the calls from citanje and naEkranTab2 do nothing in this frame.
	 */
	@Override
	public void podesiSaldo(){}	

	/**
	 * Handles the two buttons of the lower strip by their caption in aName.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (aName.equalsIgnoreCase("Ulazna kalkulacija")) {

			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sklaid);
			params.add(godina);
			params.add(vrprom);
			params.add(dok);

			// Refuses the calculation while any item has no price in either currency: MALCEN 0
			// plus VALUTA_PRODCENA 0 sums to 0 and is reported, while 12.5 plus 0 passes. This
			// query always binds GODINA, whatever viseGodina is set to.
			String sql ="SELECT * FROM predrac P"
					+" LEFT OUTER JOIN predracs PS ON PS.PREDRACID=P.ID"
					+" LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID "
					+" WHERE"
					+" P.SKLAID=? AND P.GODINA=? AND P.VRPROM=? AND P.DOK=? and (PS.MALCEN+PS.VALUTA_PRODCENA)=0";

			CursorTableModel kontrola = DataCollector.vratiKursorZa(sql, params);
			if (!kontrola.isEmpty()) {				
				SwingUtil.prikaziNeispravanUnos(this, "Stavka "+kontrola.getIntAtCol("RBR")+" artikal "+kontrola.getStringAtCol("NAZIV")+" nema cenu!");
				SwingUtil.setFocusTo(txtDok, true);
				return;
			}
			// Opens the calculation frame with this document's warehouse id, number, date, partner
			// id and header id, then refreshes the list.
			KnjizenjeUlazneKalkulacijeIzPrijema frame = new KnjizenjeUlazneKalkulacijeIzPrijema(application,sklaid,dok,dpo,komtid,predracid);
			application.showFrame(frame);
	
			onShow();
		}


		// Export runs only for company codes 1 and 3 and only when the document has a non-zero
		// DOK.
		if (aName.equalsIgnoreCase("Export Trace") && (Procedure.sifra_preduzeca==1||Procedure.sifra_preduzeca==3)) {

			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sklaid);
			params.add(godina);
			params.add(vrprom);
			params.add(dok);

			String sql ="SELECT * FROM predrac P"
					+" LEFT OUTER JOIN predracs PS ON PS.PREDRACID=P.ID"
					+" LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID "
					+" WHERE"
					+" SKLAID=? AND GODINA=? AND VRPROM=? AND DOK=?";

			CursorTableModel c_racun = DataCollector.vratiKursorZa(sql, params);


			if (!c_racun.isEmpty() && c_racun.getIntAtCol("DOK")!=0) {



				// The external id joins year, two-character warehouse code and document number as
				// text; for example, godina 7, a padded code "05" and dok 130 give "705130".
				String idw = godina+TextUtil.padLeft(String.valueOf(sifras), 2, "0")+dok;			

				dodajUslov("Id", idw);  
				boolean resultMSSQL = !(readTab("ErpExpPrList", "MSSQL").isEmpty());


				// The header and items are written only when no external row with this id exists,
				// so a document is exported once. Items go out with KolPrijem 0 and the ordered
				// KOL as KolOtpremnica, both marked ChangeType "I". printPressed later reads the
				// 'O' rows of the same tables back.
				if (!resultMSSQL) {
					//integracija

					dodajUslov("Id", idw);  
					dodajUpis("Godina",godina);
					dodajUpis("Skladiste", sifras);
					dodajUpis("Broj", dok);
					dodajUpis("Datum", dpo);
					dodajUpis("Komitent", sifrak);
					dodajUpis("ChangeType", "I");

					insertTab("ErpExpPrList",resultMSSQL,"MSSQL");


					for (int i = 0; i < c_racun.getRowCount(); i++) {
						dodajUslov("Id", idw);  
						dodajUslov("RBr",  c_racun.getIntAtCol(i, "RBR"));
						dodajUpis("Artikal",  c_racun.getIntAtCol(i, "SIFRA"));
						dodajUpis("KolPrijem",0);
						dodajUpis("KolOtpremnica", c_racun.getDoubleAtCol(i, "KOL"));
						dodajUpis("ChangeType", "I");

						insertTab("ErpExpPrListStavka",resultMSSQL,"MSSQL");


					}


				}

			}
		}

	}


}
