/*
 * Swing form for entering an order header (warehouse, order number, shift, order and delivery date
 * and time, customer, places) and its item rows (line number, article, quantity, price, amount,
 * advance), stored in the narudzba and narudzbas tables. Focus listeners call unosIspravanDo,
 * which checks fields in screen order and resolves sklaid, the warehouse ID that every later query
 * filters on. citanje, citanjeStavke and citanjeTab2 fill the private fields from the database,
 * naEkran, naEkranStavku and naEkranTab2 copy them to the screen, and saEkrana copies the screen
 * back. upis writes the header and then one item, and posleUspeleAkcije refreshes the list and
 * totals. The option NARUDZBE_U_KASI switches the customer between a code looked up in KOMT and a
 * free-text name, and it also changes the layout and the receipt that stampaPos sends to a text
 * printer.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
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
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.PropertyResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UnosNarudzba extends PrometFrame {

	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * Lists the items of one order, found by warehouse ID and order number, with the highest Rbr
	 * first. configureTable uses the column aliases to set widths, and onItemSelect reads column 0
	 * as the line number, so the first column must stay Rbr.
	 */
	public static final String SQL_LIST = "select NS.Rbr as Rbr, N.SIFRA AS Artikal, N.NAZIV  as Naziv_Artikla, NS.KOL as Kol, NS.CIJENA as Cijena, NS.IZNOS as Iznos, NS.AVANS as Avans "
			+ " from narudzbas as NS "
			+ " left outer join narudzba as NA on NS.PROMETID=NA.ID "
			+ " left outer join nomen as N on NS.NOMENID=N.ID "
			+ " where NA.SKLAID=? "
			+ " and NA.DOK=? "
			+ " order by NS.RBR desc";
	/**
	 * Gives one totals row for the order: OSTATAK is the sum of amounts minus the sum of advances.
	 * For example, items with amounts 10 and 20 and advances 5 and 0 give IZNOS 30, AVANS 5 and
	 * OSTATAK 25.
	 */
	public static final String SQL_SALDO = "select  (SUM(NS.IZNOS)-SUM(NS.AVANS)) as OSTATAK, SUM(NS.IZNOS) as IZNOS, SUM(NS.AVANS) as AVANS "
			+ "from narudzbas as NS "
			+ " left outer join narudzba as NA on NS.PROMETID=NA.ID "
			+ " where NA.SKLAID=? and NA.DOK=? ";
		
	/**
	 * sifras is the warehouse code the user types. sklaid is the ID of that warehouse's skla row,
	 * and it is set only when unosIspravanDo or stampaPos looks the code up.
	 */
	private int sifras = 0, sklaid=0;
	private String vrsta_skla="";
	/**
	 * dok is the order number, which together with sklaid identifies one narudzba row. godina is
	 * the company year and is passed to article browsing and price lookup.
	 */
	private int dok = 0, godina=0, smjena = 0;
	private Date datum_narudzba = null;
	private int narudzba_sat = 0, narudzba_min = 0;
	private Date datum_isporuka = null;
	private int isporuka_sat = 0, isporuka_min = 0;
	/**
	 * komitent is the customer code and komtid is its KOMT row ID. These two are used only when
	 * NARUDZBE_U_KASI is 1. komt holds the customer name shown next to them.
	 */
	private int komitent = 0, komtid=0;
	private String komt = "";
	private String mjesto = "";
	private String vrstaisporuke = "";
	private String mjestoisporuke = "";
	
	/**
	 * prometid is the ID of the narudzba row and links every narudzbas item to its order. rbr is
	 * the item's line number within that order.
	 */
	private int prometid=0, rbr = 0, nomenid=0, sifran=0;
	private String nomenNaziv="";
	private String jm="";
	private String bar="";
	private String opis="";
	/**
	 * Item values: iznos is entered or computed as price times quantity, and avans is the advance
	 * on that item.
	 */
	private double kol, cijena=0,iznos=0, avans=0;
	
	private JButton btnDeleteDok;

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtBrojNarudzbe;
	private JTextField txtSmjena;
	private JTextField txtSmjenaNatpis; 
	private JTextField txtDatumNarudzbe;
	private JTextField txtNarudzba_sat;
	private JTextField txtNarudzba_min;
	private JTextField txtDatumIsporuka;
	private JTextField txtIsporuka_sat;
	private JTextField txtIsporuka_min;
	private JTextField txtKomitent;
	private JTextField txtKomitentNatpis;
	private JTextField txtMjesto;
	private JTextField txtPreuzimanje;
	private JTextField txtMjestoPreuzimanja;

	private JTextField txtRbr;
	private JTextField txtBar;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtJedMereArtikla;
	private JTextField txtOpis;
	private JTextField txtKol;
	private JTextField txtCena;
	private JTextField txtIznos;
	private JTextField txtAvans;

	private JTextField txtSaldoostatak;
	private JTextField txtSaldoIznos;
	private JTextField txtSaldoAvans;

	/**
	 * Table model for the item list. onShow gives it SQL_LIST, and posleUspeleAkcije re-runs the
	 * query.
	 */
	private DBTableModel mdlSpisak;	

	/**
	 * Takes the company year from Procedure before the model is created. It attaches the empty
	 * list model to the table and starts focus on the warehouse code, the first field that
	 * unosIspravanDo checks.
	 */
	public UnosNarudzba(Application aApp) {
		super(aApp);
		setTitle("Unos narudžbe");
				godina=Procedure.godina_preduzeca;
				mdlSpisak = new DBTableModel();
				getTable().setModel(mdlSpisak);
				pack();
				SwingUtil.setFocusTo(txtSifras, true); 
	}
	
	@Override
	protected void initComponents() {
		// --- NARUDZBA
		txtSifras = SwingUtil.createSelectAllTextField(35,true,JTextField.RIGHT);
		// The warehouse code has three focus listeners: input validation, and two name lookups
		// that fill the skla NAZIV and VRSTA_SKLADISTA columns. saEkrana later reads that
		// warehouse kind from txtSifrasVrsta.
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(206);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		// Browsing the warehouse register is limited to rows whose SIFRAP equals the current
		// company code.
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca}, application, "registar.skla"));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(25);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		
		txtBrojNarudzbe = SwingUtil.createSelectAllTextField(76,true,JTextField.RIGHT);
		txtBrojNarudzbe.setDocument(new NumberDocument(9));
		txtBrojNarudzbe.addFocusListener(new ProveraUnosaListener(this));
		
		txtSmjena = SwingUtil.createSelectAllTextField(35,true,JTextField.RIGHT);
		txtSmjena.setDocument(new NumberDocument(1));
		// Leaving the shift field triggers SviPodaciZaSifruListener as well as validation. The
		// shift name field must end up non-empty, because unosIspravanDo rejects a shift whose
		// name is blank.
		txtSmjena.addFocusListener(new SviPodaciZaSifruListener(this));
		txtSmjena.addFocusListener(new ProveraUnosaListener(this));
		txtSmjenaNatpis = SwingUtil.createReadOnlyTextField(131);
		txtSmjena.addFocusListener(new NazivPoKljucuListener(txtSmjena,txtSmjenaNatpis, "SMJENA", "SIFRA", "NAZIV"));
		txtSmjena.addKeyListener(new BrowseListener(txtSmjena, "SMJENA", "SIFRA", "NAZIV", application, null));
		
		txtDatumNarudzbe = SwingUtil.createSelectAllTextField(75,true);
		txtDatumNarudzbe.setDocument(new DateDocument());
		txtDatumNarudzbe.addFocusListener(new ProveraUnosaListener(this));
		txtNarudzba_sat = SwingUtil.createSelectAllTextField(30,true);
		txtNarudzba_sat.setDocument(new NumberDocument(2));
		txtNarudzba_sat.addFocusListener(new ProveraUnosaListener(this));
		txtNarudzba_min = SwingUtil.createSelectAllTextField(30,true);
		txtNarudzba_min.setDocument(new NumberDocument(2));
		txtNarudzba_min.addFocusListener(new ProveraUnosaListener(this));

		txtDatumIsporuka = SwingUtil.createSelectAllTextField(75,true);
		txtDatumIsporuka.setDocument(new DateDocument());
		txtDatumIsporuka.addFocusListener(new ProveraUnosaListener(this));
		txtIsporuka_sat = SwingUtil.createSelectAllTextField(30,true);
		txtIsporuka_sat.setDocument(new NumberDocument(2));
		txtIsporuka_sat.addFocusListener(new ProveraUnosaListener(this));
		txtIsporuka_min = SwingUtil.createSelectAllTextField(30,true);
		txtIsporuka_min.setDocument(new NumberDocument(2));
		txtIsporuka_min.addFocusListener(new ProveraUnosaListener(this));

		txtKomitent = SwingUtil.createSelectAllTextField(40,true,JTextField.RIGHT);
		txtKomitent.setDocument(new NumberDocument(6));
		txtKomitent.addFocusListener(new ProveraUnosaListener(this));
		// When the option is 1, the customer name is read-only and filled from KOMT by the code
		// field, which also gets a customer browser. Otherwise the name field is editable free
		// text with its own validation, and layoutComponentsUnos leaves the code field off the
		// screen.
		if(Opcija.vrednostDouble(Opcija.NARUDZBE_U_KASI)==1){  // Narudzbe u Kasi
		txtKomitentNatpis = SwingUtil.createReadOnlyTextField(305);
		txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent,txtKomitentNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, application));
		} else{
		txtKomitentNatpis = SwingUtil.createSelectAllTextField(305,true);
		txtKomitentNatpis.setDocument(new StringDocument(50));
		txtKomitentNatpis.addFocusListener(new ProveraUnosaListener(this));
		}
		
		txtMjesto = SwingUtil.createSelectAllTextField(166,true);
		txtMjesto.setDocument(new StringDocument(50));
		txtMjesto.addFocusListener(new ProveraUnosaListener(this));
		
		txtPreuzimanje = SwingUtil.createSelectAllTextField(305,true);
		txtPreuzimanje.setDocument(new StringDocument(500));
		txtPreuzimanje.addFocusListener(new ProveraUnosaListener(this));
		txtPreuzimanje.addKeyListener(KeyListeners.browseNapomenaOpis1(txtPreuzimanje, application));
		
		txtMjestoPreuzimanja = SwingUtil.createSelectAllTextField(166,true);
		txtMjestoPreuzimanja.setDocument(new StringDocument(50));
		txtMjestoPreuzimanja.addFocusListener(new ProveraUnosaListener(this));

		//--- STAVKE NARUDZBE
		
		txtRbr = SwingUtil.createSelectAllTextField(40,true,JTextField.RIGHT);
		txtRbr.setDocument(new NumberDocument(3));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		
		txtBar = SwingUtil.createSelectAllTextField(130,true,JTextField.RIGHT);
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		// Leaving the article field loads the item by line number through CitanjaPoRbrListener.
		// The browser is also bound again in unosIspravanDo with the current sklaid.
		txtBar.addFocusListener(new CitanjaPoRbrListener(this));
		
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
		
		
		txtSifran = SwingUtil.createReadOnlyTextField(50,JTextField.RIGHT);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(298);
		txtJedMereArtikla = SwingUtil.createReadOnlyTextField(40);
		// The unit of measure is looked up by the article code shown in the read-only txtSifran.
		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran,txtJedMereArtikla, "NOMEN", "SIFRA", "JM"));
	
		txtKol = SwingUtil.createSelectAllTextField(95,true,JTextField.RIGHT);
		txtKol.setDocument(new NumberDocument(12,3));
		// Leaving the quantity field triggers CitanjaPoTab2Listener. naEkranStavku fires the same
		// listener on purpose.
		txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
		txtKol.addFocusListener(new ProveraUnosaListener(this));

		txtCena = SwingUtil.createSelectAllTextField(95,true,JTextField.RIGHT);
		txtCena.setDocument(new NumberDocument(8,3));
		txtCena.addFocusListener(new ProveraUnosaListener(this));
		

		txtIznos = SwingUtil.createSelectAllTextField(95,true,JTextField.RIGHT);
		txtIznos.setDocument(new NumberDocument(8,3));
		txtIznos.addFocusListener(new ProveraUnosaListener(this));

		txtAvans = SwingUtil.createSelectAllTextField(95,true,JTextField.RIGHT);
		txtAvans.setDocument(new NumberDocument(8,3));
		txtAvans.addFocusListener(new ProveraUnosaListener(this));
		
		txtOpis = SwingUtil.createSelectAllTextField(906,true);
		// The argument to StringDocument is 120 when NARUDZBE_U_KASI is 1 and 50 otherwise.
		txtOpis.setDocument(new StringDocument((Opcija.vrednostDouble(Opcija.NARUDZBE_U_KASI)==1)?120:50));
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		// Tab from the description field moves to the first component of the button panel, which
		// ends the item row.
		txtOpis.setNextFocusableComponent(pnlButtons.getComponent(0));
		
		//--SALDO--
		txtSaldoostatak = SwingUtil.createReadOnlyTextField(92,JTextField.RIGHT);
		txtSaldoIznos = SwingUtil.createReadOnlyTextField(92,JTextField.RIGHT);
		txtSaldoAvans = SwingUtil.createReadOnlyTextField(92,JTextField.RIGHT);
		// The button for deleting the whole document is shown in the totals row by
		// layoutComponentsSaldo.
		btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
		btnDeleteDok.setBackground(new Color(97,168,255));	
	}
	
	
	@Override
	protected void layoutComponentsUnos(Container aContainer) {
		
		// Six rows of the grid: three header rows, the item labels, the item fields and the
		// description.
		JPanel content = createGridPane(6,1); // 6 redova, 1 kolona
		
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 90));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		row.add(SwingUtil.createJLabel("Br nar.:", 268));
		row.add(txtBrojNarudzbe);
		row.add(SwingUtil.createJLabel("Smjena:", 90));
		row.add(txtSmjena);
		row.add(txtSmjenaNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum N:", 90));
		row.add(txtDatumNarudzbe);
		 row.add(txtNarudzba_sat);
		row.add(txtNarudzba_min);
		 // Label width is 129 when the 40-wide customer code field follows it, and 170 when it
		 // does not. Both give roughly the same offset for the name field.
		 row.add(SwingUtil.createJLabel("Komitent:", (Opcija.vrednostDouble(Opcija.NARUDZBE_U_KASI)==1)?129:170));
		 if(Opcija.vrednostDouble(Opcija.NARUDZBE_U_KASI)==1)  // Narudzbe u Kasi
		 row.add(txtKomitent);
		 row.add(txtKomitentNatpis);
		 row.add(SwingUtil.createJLabel("Mjesto:", 90));
		 row.add(txtMjesto);
		 content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dat isp:", 90));
		row.add(txtDatumIsporuka);
		 row.add(txtIsporuka_sat);
		row.add(txtIsporuka_min);
		 row.add(SwingUtil.createJLabel("Preuzimanje:", 170));
		 row.add(txtPreuzimanje);
		 row.add(SwingUtil.createJLabel("Mjesto ispor:", 90));
		 row.add(txtMjestoPreuzimanja);
		content.add(row);
		
		row = createFlowPane();
		// Each label row is placed above its field row and uses the same 15-wide spacer, so item
		// labels line up with their fields.
		row.add(SwingUtil.createJLabel(" ", 15));
		row.add(SwingUtil.createJLabel("Rbr", txtRbr));
		row.add(SwingUtil.createJLabel("Artikal", txtBar));
		row.add(SwingUtil.createJLabel(" ", txtSifran));
		row.add(SwingUtil.createJLabel(" ", txtSifranNatpis));
		row.add(SwingUtil.createJLabel(" ", txtJedMereArtikla));
		row.add(SwingUtil.createJLabel("Količina", txtKol));
		row.add(SwingUtil.createJLabel("Cijena", txtCena));
		row.add(SwingUtil.createJLabel("Iznos", txtIznos));
		row.add(SwingUtil.createJLabel("Avans", txtAvans));
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" ", 15));
		row.add(txtRbr);
		row.add(txtBar);
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		row.add(txtJedMereArtikla);
		row.add(txtKol);
		row.add(txtCena);
		row.add(txtIznos);
		row.add(txtAvans);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis:",55));
		 row.add(txtOpis);
		content.add(row);
		
		aContainer.add(content);
		
	}
	

	/**
	 * Binds sklaid and then dok to the two placeholders of SQL_LIST, in that order. configureTable
	 * follows so that the new columns get their widths. Both values must already be set, or the
	 * list shows nothing for warehouse 0 or order 0.
	 */
	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		params.add(dok);
		
		mdlSpisak.setQuery(SQL_LIST, params);
		
		configureTable();
		
	}
	
	

	/**
	 * Parses every header and item field into the private fields. An empty or non-numeric number
	 * parses to 0 and an empty date gives what Util.strToDate returns. sklaid is not set here.
	 */
	@Override
	public void saEkrana() {
		sifras=NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrsta_skla = txtSifrasVrsta.getText().trim();
		dok=NumberUtil.strToIntDef(txtBrojNarudzbe.getText().trim(),0); 
		smjena=NumberUtil.strToIntDef(txtSmjena.getText().trim(),0);
		datum_narudzba=Util.strToDate(txtDatumNarudzbe.getText().trim());	
		narudzba_sat=NumberUtil.strToIntDef(txtNarudzba_sat.getText().trim(), 0);
		narudzba_min=NumberUtil.strToIntDef(txtNarudzba_min.getText().trim(), 0);
		datum_isporuka=Util.strToDate(txtDatumIsporuka.getText().trim());
		SystemOut.println("txtDatumIsporuka.getText().trim().length() > 0 +"+ (txtDatumIsporuka.getText().trim().length() > 0));
		SystemOut.println("txtDatumIsporuka.getText() > 0 +"+ (txtDatumIsporuka.getText().trim()));
		SystemOut.println("datum_isporuka+" + datum_isporuka);
		isporuka_sat=NumberUtil.strToIntDef(txtIsporuka_sat.getText().trim(), 0);
		isporuka_min=NumberUtil.strToIntDef(txtIsporuka_min.getText().trim(), 0);
		komitent=NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
		komt = txtKomitentNatpis.getText().trim();
		mjesto = txtMjesto.getText().trim();
		vrstaisporuke = txtPreuzimanje.getText().trim();
		mjestoisporuke = txtMjestoPreuzimanja.getText().trim();
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(),0);
		bar = txtBar.getText().trim();
		opis = txtOpis.getText().trim();
		// An article entry of at most 6 characters is taken as a numeric article code. Longer
		// entries give 0. For example "1234" gives 1234, while a 13-character barcode gives 0 and
		// is resolved later through Procedure.nadjiNomenId.
		sifran = (bar.length()<=6)?NumberUtil.strToIntDef(txtBar.getText().trim(), 0):0;
		kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(),0);
		cijena = NumberUtil.strToDoubleDef(txtCena.getText().trim(),0);
		iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(),0);
		avans = NumberUtil.strToDoubleDef(txtAvans.getText().trim(),0);
	}
	
	/**
	 * When no record was found, the form shows defaults: shift 1, today for both dates, and blanks
	 * elsewhere. The warehouse code is written back only for a found record, so the user's entry
	 * stays as typed.
	 */
	public void naEkran() {
			if(slogPronadjen)txtSifras.setText(String.valueOf(sifras));
			txtBrojNarudzbe.setText(String.valueOf(dok));
			txtSmjena.setText(slogPronadjen?""+smjena:"1");
			txtDatumNarudzbe.setText(slogPronadjen?Util.formatDate(datum_narudzba):Util.formatDate(new Date()));
			txtNarudzba_sat.setText(slogPronadjen?""+narudzba_sat:"");
			txtNarudzba_min.setText(slogPronadjen?""+narudzba_min:"");
			txtDatumIsporuka.setText(slogPronadjen?Util.formatDate(datum_isporuka):Util.formatDate(new Date()));
			txtIsporuka_sat.setText(slogPronadjen?""+isporuka_sat:"");
			txtIsporuka_min.setText(slogPronadjen?""+isporuka_min:"");
			txtKomitent.setText(slogPronadjen?""+komitent:"");
			txtKomitentNatpis.setText(slogPronadjen?komt:"");
			txtMjesto.setText(slogPronadjen?mjesto:"");
			txtPreuzimanje.setText(slogPronadjen?vrstaisporuke:"");
			txtMjestoPreuzimanja.setText(slogPronadjen?mjestoisporuke:"");		
			// Refreshes the shift name, and in option mode the customer name, because setText
			// alone does not fire the focus listeners that fill those fields.
			NazivPoKljucuListener.odreagujZa(txtSmjena);	
			if(Opcija.vrednostDouble(Opcija.NARUDZBE_U_KASI)==1)
			 NazivPoKljucuListener.odreagujZa(txtKomitent);
	}
	
	
	/**
	 * Validates fields in screen order and returns true as soon as it reaches aControl, so only
	 * the fields before the one being left are checked. On the first failing check it shows a
	 * message, moves focus and returns false. Some steps also fill values: sklaid, the current
	 * time, the next free number and the computed amount.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		String oznaka;
		boolean result;
		CursorTableModel rs;
		Date sada=new Date(); 
		
		// The warehouse code is not checked when it is left itself. It is checked when any later
		// field is left.
		if (aControl == txtSifras)
		return true;
		
		//--NARUDZBA	
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		// Looks up the warehouse by company and code, and takes its ID and OZNAKA. Every later
		// query depends on sklaid, so it is set here before any other check.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		rs = readTab("skla");	
		result = !rs.isEmpty();
		oznaka = (!rs.isEmpty())?rs.getStringAtCol("OZNAKA"):"";
		sklaid=(!rs.isEmpty())?rs.getIntAtCol("ID"):0;
		// A warehouse marked "C" is accepted only when Procedure.ovlascenje equals 4.
		if (!result || ( Procedure.ovlascenje!=4 && oznaka.equalsIgnoreCase("C") )) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		// Leaving the order number refreshes the list and calls PrviSlobodanBrojListener.pronadji
		// on NARUDZBA.DOK, filtered by the sklaid resolved above.
		if (aControl == txtBrojNarudzbe) {
			onShow();
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			paramsDok.add(sklaid);
			PrviSlobodanBrojListener.pronadji(txtBrojNarudzbe, "NARUDZBA", "DOK", " where SKLAID=? ", paramsDok);
			return true;
		}
		if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtBrojNarudzbe, true);
			return false;
		}
		if (aControl == txtSmjena)
			return true;
		if (smjena == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite smjenU.");
			SwingUtil.setFocusTo(txtBrojNarudzbe, true);
			return false;
		}
		if(smjena!=0&&txtSmjenaNatpis.getText().length()==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru smjene.");
			SwingUtil.setFocusTo(txtSmjena, true);
			return false;
		}
		if (aControl == txtDatumNarudzbe)
			return true;
		if (datum_narudzba == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum narudžbe je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumNarudzbe, true);
			return false;
		}
		// The year is the text from index 6 on. In the dd.mm.yyyy layout used by the literal in
		// upis, that is the four-digit year, and it must equal the company year.
		if(NumberUtil.strToIntDef(txtDatumNarudzbe.getText().trim().substring(6),0)!=Procedure.godina_preduzeca) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na tekuću godinu !");
			SwingUtil.setFocusTo(txtDatumNarudzbe, true);
			return false;
		}
		if (aControl == txtNarudzba_sat)
			return true;
		// An hour of 0, which includes an empty field, is replaced by the current hour. Minutes
		// get the same treatment below.
		if(narudzba_sat == 0){
			 narudzba_sat = sada.getHours();
			txtNarudzba_sat.setText(String.valueOf(narudzba_sat));
		}
		if (aControl == txtNarudzba_min)
			return true;	
		if(narudzba_min == 0){
		 narudzba_min = sada.getMinutes();
		  txtNarudzba_min.setText(String.valueOf(narudzba_min));
		}
		if (aControl == txtDatumIsporuka)
			return true;
		if (datum_isporuka == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum isporuke je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumIsporuka, true);
			return false;	
		}
		// The delivery date may equal the order date, because after is strict. It may not be
		// earlier.
		if(datum_narudzba.after(datum_isporuka)){
			SwingUtil.prikaziNeispravanUnos(this, "Datum Isporuke mora biti veci od datuma narudzbe.");
			SwingUtil.setFocusTo(txtDatumNarudzbe, true);
			return false;
		}
		if (aControl == txtIsporuka_sat)
			return true;
		if (isporuka_sat>24) {
			SwingUtil.prikaziNeispravanUnos(this, "Broj sati ne može biti veći od 24.");
			SwingUtil.setFocusTo(txtIsporuka_sat, true);
			return false;
		}
		if (aControl == txtIsporuka_min)
			return true;
		if (isporuka_min>60) {
			SwingUtil.prikaziNeispravanUnos(this, "Broj minuta ne može biti veći od 60.");
			SwingUtil.setFocusTo(txtIsporuka_min, true);
			return false;
		}
		if (aControl == txtKomitent)
			return true;
		// The customer code is required only when NARUDZBE_U_KASI is 1.
		if (Opcija.vrednostDouble(Opcija.NARUDZBE_U_KASI)==1&&komitent == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
			SwingUtil.setFocusTo(txtKomitent, true);
			return false;
		}
		if (aControl == txtKomitentNatpis)
			return true;
		// In option mode an empty name means the code matched no customer, so focus goes back to
		// the code field. Otherwise the free-text name itself is missing.
		if (txtKomitentNatpis.getText().length()==0) {
			SwingUtil.prikaziNeispravanUnos(this, (Opcija.vrednostDouble(Opcija.NARUDZBE_U_KASI)==1)?"Unesite ispravnu šifru komitenta.":"Unesite  naziv komitenta.");
			SwingUtil.setFocusTo((Opcija.vrednostDouble(Opcija.NARUDZBE_U_KASI)==1)?txtKomitent:txtKomitentNatpis, true);
			return false;
		}
		if (aControl == txtMjesto)
			return true;
		if (aControl == txtPreuzimanje)
			return true;
		if (aControl == txtMjestoPreuzimanja)
			return true;
		
		//--STAVKE NARUDZBE--
		if (aControl == txtRbr) {
			ArrayList<Object> paramsRbr = new ArrayList<Object>();
			paramsRbr.add(prometid);
			PrviSlobodanBrojListener.pronadji(txtRbr, "NARUDZBAS", "RBR", " where PROMETID=?  ", paramsRbr);
			return true;
		}
		if (aControl == txtBar){
			KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, UnosNarudzba.potvrda);
			return true;
		}
		// Item checks run only when an article was entered. An empty article falls through to the
		// invalid-article message at the end.
		if (bar.length()>0) {
			// Resolves the entry through Procedure.nadjiNomenId and reads that nomen row. It
			// stores the ID, code, name and unit, and shows them in the read-only fields.
			dodajUslov("ID", Procedure.nadjiNomenId(bar));
			rs = readTab("nomen");
			result = !rs.isEmpty();
			if (result) {	
				nomenid=(result)?rs.getIntAtCol("ID"):0;
				sifran = (result)?rs.getIntAtCol("SIFRA"):0;
				nomenNaziv=(result)?rs.getStringAtCol("NAZIV"):"";
				jm=(result)?rs.getStringAtCol("JM"):"";
				txtSifran.setText((result)?rs.getStringAtCol("SIFRA"):"");
				txtSifranNatpis.setText((result)?rs.getStringAtCol("NAZIV"):"");
				txtJedMereArtikla.setText((result)?rs.getStringAtCol("JM"):"");
			}
			// An article entry of "0" asks whether to print the receipt and then calls stampaPos.
			// The local potvrda is the dialog answer and hides the inherited potvrda for this
			// block. Declining returns focus to the article field and rejects it.
			if(bar.trim().equalsIgnoreCase("0")){ boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li zelite štampu računa?"); 
				if (!potvrda) {
					SwingUtil.setFocusTo(txtBar, true);
					return false;
				}
				stampaPos(false);
			}
			if (aControl == txtKol)
				return true;
			if (kol == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
				SwingUtil.setFocusTo(txtKol, true);	
				return false;
			}
			if (aControl == txtCena)
				return true;
			// When the amount field is left, the amount is recomputed from price times quantity,
			// rounded to 2 decimals, and replaces any typed value. For example, price 2.5 and
			// quantity 3 give 7.5.
			if (aControl == txtIznos) {
				iznos = NumberUtil.round((cijena*kol),2);
				txtIznos.setText(String.valueOf(iznos));
				return true;
			}
			if (iznos == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite vrijednost.");
				SwingUtil.setFocusTo(txtIznos, true);
				return false;
			}
			if (aControl == txtAvans)
				return true;	
			if (aControl == txtOpis)
				return true;	
			return true;		
		}
		SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra artikla !");
		SwingUtil.setFocusTo(txtBar, true);
		return false;
	}
		
		/**
		 * Reads the order again first so that prometid and rbr match the screen. Nothing is
		 * deleted unless the order exists and the user confirms the row. Afterwards focus returns
		 * to the order number.
		 */
		@Override
		public void deletePressed(Component aControl) {
			citanje();
			if (!slogPronadjen)return;
			boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Red \"" + rbr +"\"");
			if (!potvrda)return;
			super.deletePressed(aControl);
			SwingUtil.setFocusTo(txtBrojNarudzbe, true);

		}
		/**
		 * Same guard as deletePressed, but the confirmation names the document number before the
		 * superclass deletes the whole document.
		 */
		@Override
		public void deleteDokPressed(Component control) {
			citanje();
			if (!slogPronadjen)return;
			boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + dok +"\""); 
			if (!potvrda)return;
			super.deleteDokPressed(control);
			SwingUtil.setFocusTo(txtBrojNarudzbe, true);
		}
		/**
		 * Reads all items of the order and deletes each one by PROMETID and its RBR. It returns
		 * false when the order has no items. Otherwise it returns the result of the last delete.
		 */
		@Override
		public boolean brisanjeDok() {
			CursorTableModel rs;
			boolean result=true;
			
			 dodajUslov("PROMETID", prometid);
			 rs = readTab("narudzbas");
			 result= !rs.isEmpty();
			 if(!result) return false;
			 
			 for (int i=0;i<rs.getRowCount();i++) {
			 dodajUslov("PROMETID", prometid);
			 dodajUslov("RBR", rs.getIntAtCol(i, "RBR"));
			 result = deleteTab("narudzbas");
			 }
			
			return result;
		}
		
		/**
		 * Without a report name, opens the IzvNarudzba form.
		 */
		@Override
		public void printPressed(Component aControl){
				IzvNarudzba form = new IzvNarudzba(application);
				application.showFrame(form);
		}
				

		/**
		 * Only the "Štampa narudžbe" action, which layoutComponentsSaldo adds in option mode,
		 * opens the receipt form for the current warehouse code, order number and customer code.
		 */
		@Override
		public void printPressed(Component aControl, String aName, String aReport) {
			if (aName.equalsIgnoreCase("Štampa narudžbe")) { 
				application.showFrame(new IzvPriznanicaNarudzbe(application,sifras, dok, komitent));
			}
		}
		
		/**
		 * Takes the screen values and refreshes the list and totals, then reads the header by
		 * sklaid and dok into the fields and sets slogPronadjen. Because it relies on sklaid, the
		 * warehouse must already have been resolved by unosIspravanDo.
		 */
		@Override
		public boolean citanje() {
			CursorTableModel rs;
				
			saEkrana();
			onShow();
			podesiSaldo();
			
			// TRAZI NARUDZBU
			dodajUslov("SKLAID", sklaid);
			dodajUslov("DOK", dok);
				rs=readTab("narudzba");
				slogPronadjen=!rs.isEmpty();
				prometid=(slogPronadjen)?rs.getIntAtCol("ID"):0;
				datum_narudzba=(slogPronadjen)?rs.getDateAtCol("DATNARUDZBA"):null;
				narudzba_sat=(slogPronadjen)?rs.getIntAtCol("NARUDZBA_SAT"):0;
				narudzba_min=(slogPronadjen)?rs.getIntAtCol("NARUDZBA_MIN"):0;
				datum_isporuka=(slogPronadjen)?rs.getDateAtCol("DATISPORUKE"):null;
				isporuka_sat=(slogPronadjen)?rs.getIntAtCol("ISPORUKA_SAT"):0;
				isporuka_min=(slogPronadjen)?rs.getIntAtCol("ISPORUKA_MIN"):0;
				smjena=(slogPronadjen)?rs.getIntAtCol("SMJENA"):0;
				// komtid is refreshed only in option mode, and komitent is then derived from it
				// below.
				if(Opcija.vrednostDouble(Opcija.NARUDZBE_U_KASI)==1)komtid=(slogPronadjen)?rs.getIntAtCol("KOMTID"):0;
				 komt=(slogPronadjen)?rs.getStringAtCol("KOMT"):"";
				 mjesto=(slogPronadjen)?rs.getStringAtCol("MJESTO"):"";
				 vrstaisporuke=(slogPronadjen)?rs.getStringAtCol("VRSTAISPORUKE"):"";
				 mjestoisporuke=(slogPronadjen)?rs.getStringAtCol("MJESTOISPORUKE"):"";
			
			// Recovers the warehouse code and, in option mode, the customer code from the stored
			// IDs, so that naEkran can show codes rather than IDs.
			dodajUslov("ID", sklaid);
			rs=findCol("skla","SIFRA");
			sifras = (!rs.isEmpty())?rs.getIntAtCol("SIFRA"):0;	
			if(Opcija.vrednostDouble(Opcija.NARUDZBE_U_KASI)==1){  // Narudzbe u Kasi
			dodajUslov("ID", komtid);
			rs=findCol("komt","SIFRA"); 
			komitent = (!rs.isEmpty())?rs.getIntAtCol("SIFRA"):0;	
			}

			return slogPronadjen;
	}
		
	/**
	 * Writes the header through insertTab on narudzba, reads its ID back by sklaid and dok into
	 * prometid, then inserts the item under that prometid and rbr. It refuses to write without a
	 * resolved article (nomenid 0) and stops at the first failed header step.
	 */
	public boolean upis() {
		 boolean result = false;
		CursorTableModel rs;
		
		//*** UPIS STAVKE NARUDZBE ***
		if(nomenid==0){SwingUtil.setFocusTo(txtBar, true);return false;}
		SystemOut.println("*************upis*******cijena***************" + cijena);
	    // In option mode the customer code is turned into a KOMT ID. The lookup is limited to the
	    // current company only when Opcije.komtpred is set. An unknown code gives komtid 0.
	    if(Opcija.vrednostDouble(Opcija.NARUDZBE_U_KASI)==1){  // Narudzbe u Kasi
	    if(Opcije.komtpred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", komitent);
		rs=readTab("komt");
		komtid=(!rs.isEmpty())?rs.getIntAtCol("ID"):0;
	    }
		dodajUslov("SKLAID", sklaid);
		dodajUslov("DOK", dok);
		// A missing date is stored as the fixed date parsed from the literal, not as null.
		dodajUpis("DATNARUDZBA", (datum_narudzba == null)?Util.strToDate("01.01.0001"):datum_narudzba);
		dodajUpis("NARUDZBA_SAT", narudzba_sat);
		dodajUpis("NARUDZBA_MIN", narudzba_min);
		dodajUpis("DATISPORUKE", (datum_isporuka == null)?Util.strToDate("01.01.0001"):datum_isporuka);
		dodajUpis("ISPORUKA_SAT", isporuka_sat);
		dodajUpis("ISPORUKA_MIN", isporuka_min);
		dodajUpis("SMJENA", smjena);
		if(Opcija.vrednostDouble(Opcija.NARUDZBE_U_KASI)==1)	dodajUpis("KOMTID", komtid);
		dodajUpis("KOMT", komt);
		dodajUpis("MJESTO", mjesto);
		dodajUpis("VRSTAISPORUKE", vrstaisporuke);
		dodajUpis("MJESTOISPORUKE", mjestoisporuke);			
		result=insertTab("narudzba");
		if(!result)return false;
		
		//*** PROMETID UPISANE NARUDZBE ***
		   dodajUslov("SKLAID", sklaid);
		   dodajUslov("DOK", dok);
		   rs=findCol("narudzba","ID");
		   result=!rs.isEmpty();
		   if(!result)return false;
		   prometid = (result)?rs.getIntAtCol("ID"):0;
			   
			   dodajUslov("PROMETID", prometid);
		       dodajUslov("RBR", rbr);
		       rs=findCol("narudzbas","RBR");
		       result = !rs.isEmpty();
		   		
				dodajUslov("PROMETID", prometid);
				dodajUslov("RBR", rbr);
				dodajUpis("NOMENID", nomenid);
				dodajUpis("KOL", kol);
				dodajUpis("CIJENA", cijena);
				dodajUpis("AVANS", avans);
				dodajUpis("OPIS", opis);
				dodajUpis("IZNOS", iznos);
				// Each item row records the user code of whoever wrote it.
				dodajUpis("SIFKOR", Procedure.sifra_korisnika);
				result = insertTab("narudzbas");
				return result;
	}
		/**
		 * Deletes only the current item, found by order ID and line number.
		 */
		public boolean brisanje() {
			dodajUslov("PROMETID", prometid);
			dodajUslov("RBR", rbr);
			return deleteTab("narudzbas");
		}

		/**
		 * After a successful action the list and totals are reloaded. Clearing spoljnaPronadjena
		 * makes naEkranTab2 blank the article fields. Validating up to txtRbr runs the header
		 * checks and gets the next free line number. Focus then ends on the article field.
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
		 * Copies the clicked row's Rbr (column 0 of SQL_LIST) into the line-number field. In edit
		 * mode it moves to the article field. Otherwise it fires the CitanjaPoRbrListener attached
		 * to that field, which loads the row.
		 */
		@Override
		public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
			txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
			if(aEditMode) {
				SwingUtil.setFocusTo(txtBar, true);
			} else {
				CitanjaPoRbrListener.odreagujZa(txtBar);
			}
			super.onItemSelect(aRow, aColumn, aEditMode);
		}
		
		

		@Override
		protected void configureTable() {
			// Column widths are applied only after a query has given the model columns. The names
			// must match the SQL_LIST aliases. The row height scales with Procedure.fh, so 1.2
			// gives 30.
			if(mdlSpisak.getColumnCount()!=0){
			getTable().setModel(mdlSpisak);
			tblSpisak.setRowHeight((int)(25*Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "Rbr",30,50,85);
			SwingUtil.setColumn(tblSpisak, "Artikal",50,70,150);
			SwingUtil.setColumn(tblSpisak, "Naziv_Artikla",110,230,430);
			SwingUtil.setColumn(tblSpisak, "Kol",55,75,105);
			SwingUtil.setColumn(tblSpisak, "Cijena",55,75,105);
			SwingUtil.setColumn(tblSpisak, "Iznos",55,85,105);
			SwingUtil.setColumn(tblSpisak, "Avans",55,85,105);
			}
			super.configureTable();
		}
		
	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(btnDeleteDok);
		// The print action exists only in option mode. Otherwise a 140-wide blank label keeps the
		// totals at the same position.
		if (Opcija.vrednostDouble(Opcija.NARUDZBE_U_KASI)==1)
		row.add(createButton(new IzvStampaPodatakaAction(this,"Štampa narudžbe","")));
		else
		row.add(SwingUtil.createJLabel(" ", 140));
		// The spacer grows with Procedure.fw. For example, fw 1 gives 223 + 120 = 343.
		row.add(SwingUtil.createJLabel(" ", 223+(int)(120*Procedure.fw)));
		row.add(createGridLabTxt(SwingUtil.createJLabel("Ostatak"),txtSaldoostatak));
		row.add(createGridLabTxt(SwingUtil.createJLabel("Ukupno"),txtSaldoIznos));
		row.add(createGridLabTxt(SwingUtil.createJLabel("Avans"),txtSaldoAvans));
		aContainer.add(row);
	}


		/**
		 * Reads one item by prometid and rbr and sets stavkaPronadjena. It then reads nomen by the
		 * item's nomenid to get the article code. When no item is found, nomenid is 0 and the code
		 * becomes 0 unless a nomen row has ID 0.
		 */
		public boolean citanjeStavke() {
			CursorTableModel rs;
			saEkrana();
				dodajUslov("PROMETID", prometid);
				dodajUslov("RBR", rbr);
				rs = readTab("narudzbas");
				stavkaPronadjena = !rs.isEmpty();
				nomenid=(stavkaPronadjena)?rs.getIntAtCol("NOMENID"):0;
				kol=(stavkaPronadjena)?rs.getDoubleAtCol("KOL"):0;
				cijena=(stavkaPronadjena)?rs.getDoubleAtCol("CIJENA"):0;
				iznos=(stavkaPronadjena)?rs.getDoubleAtCol("IZNOS"):0;
				avans=(stavkaPronadjena)?rs.getDoubleAtCol("AVANS"):0;
				opis=(stavkaPronadjena)?rs.getStringAtCol("OPIS"):"";
				
				dodajUslov("ID", nomenid);
				rs=readTab("nomen");
				sifran = (!rs.isEmpty())?rs.getIntAtCol("SIFRA"):0;				
			return stavkaPronadjena;
		}
	
		/**
		 * Resolves the typed article through Procedure.nadjiNomenId and reads its name, unit, code
		 * and ID. cenaNomen must run before pom_prodajna_cena is read, because the price is taken
		 * from that Procedure field. The method sets spoljnaPronadjena to true and returns true
		 * even when no nomen row was found.
		 */
		public boolean citanjeTab2() {
			CursorTableModel rs;
			saEkrana();
			dodajUslov("ID", Procedure.nadjiNomenId(bar));
			rs=readTab("nomen");
			spoljnaPronadjena=!rs.isEmpty();
			jm=(spoljnaPronadjena)?rs.getStringAtCol("JM"):"";
			nomenNaziv = (spoljnaPronadjena)?rs.getStringAtCol("NAZIV"):"";
			sifran=(spoljnaPronadjena)?rs.getIntAtCol("SIFRA"):0;	
			nomenid = (spoljnaPronadjena)?rs.getIntAtCol("ID"):0;
			 Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
			 cijena = Procedure.pom_prodajna_cena;
			spoljnaPronadjena=true;
			SystemOut.println("cijena " + cijena);

			return spoljnaPronadjena;
		}
		
		/**
		 * When potvrda.odreaguj is false, the article field keeps its text once and the flag is
		 * set back to true. When it is true, the field is overwritten with the stored article
		 * code. Firing the quantity listener at the end runs the same handling as leaving that
		 * field.
		 */
		public void naEkranStavku() {
			SystemOut.println("naEkran + rbr " + rbr);
			txtSifran.setText(stavkaPronadjena?""+sifran:"");
			if(potvrda.odreaguj){
			txtBar.setText(stavkaPronadjena?""+sifran:"");
			}else{
			potvrda.odreaguj=true;
			}
			txtKol.setText(stavkaPronadjena?""+kol:"");
			txtCena.setText(stavkaPronadjena?""+cijena:"");
			txtAvans.setText(stavkaPronadjena?""+avans:"");
			txtIznos.setText(stavkaPronadjena?""+iznos:"");
			txtOpis.setText(stavkaPronadjena?""+opis:"");
			CitanjaPoTab2Listener.odreagujZa(txtKol);
		}
		
		/**
		 * Shows the price and article details found by citanjeTab2, or blanks them when
		 * spoljnaPronadjena is false.
		 */
		public void naEkranTab2() {
			txtCena.setText(spoljnaPronadjena?""+cijena:"");	
			txtSifran.setText(spoljnaPronadjena?""+sifran:"");
			txtSifranNatpis.setText(spoljnaPronadjena?""+nomenNaziv:"");
			txtJedMereArtikla.setText(spoljnaPronadjena?""+jm:"");
			SystemOut.println("cijena11111111111 " + cijena);
		}
		
		/**
		 * Fills the three totals fields from SQL_SALDO for the current warehouse and order. An
		 * aggregate without GROUP BY returns one row even when the order has no items, so the
		 * blank branch applies only when the cursor itself is empty.
		 */
		@Override
		public void podesiSaldo() {
			CursorTableModel rs;
			boolean result;
			//*** PODESI SALDO ***				
			ArrayList<Object> paramssaldo = new ArrayList<Object>();
			paramssaldo.add(sklaid);
			paramssaldo.add(dok);
			rs = DataCollector.vratiKursorZa(SQL_SALDO, paramssaldo);
			result = !rs.isEmpty();
			txtSaldoostatak.setText(result?""+rs.getDoubleAtCol("OSTATAK"):"");
			txtSaldoIznos.setText(result?""+rs.getDoubleAtCol("IZNOS"):"");
			txtSaldoAvans.setText(result?""+rs.getDoubleAtCol("AVANS"):"");
		}
		
				
/**
 * Builds a receipt for the current order in ./javapos.txt and passes it to TextPrinter.printFile.
 * It starts with printer control bytes and the company details, then prints in a 32-column or
 * 40-column layout. Nothing is written when the order has no rows. Any exception inside the
 * printing block, such as a non-numeric option description, is caught and the receipt is
 * abandoned.
 */
public void stampaPos(boolean sDugmeta){
			
			CursorTableModel rs;
			boolean result=true;
			String sql;
				
				// sklaid is looked up again from the warehouse code, so the query uses the
				// warehouse on screen.
				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifras);
				rs = readTab("skla");
					result=(!rs.isEmpty());
					sklaid=(result)?rs.getIntAtCol("ID"):0;
			
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sklaid);
			params.add(dok);
			
			// In option mode the customer name, address and phone come from KOMT through KOMTID.
			// Otherwise the name is the free-text KOMT column of the header.
			sql = (Opcija.vrednostDouble(Opcija.NARUDZBE_U_KASI)==1)?
					"select NS.RBR as RBR, N.SIFRA AS ARTIKAL, N.NAZIV  NAZIV_ARTIKLA, NS.KOL,NS.CIJENA,NS.IZNOS,NS.AVANS,NA.MJESTOISPORUKE,NA.VRSTAISPORUKE,NA.MJESTO,K.NAZIV AS KOMT,K.ADRESA AS ADRESA,K.TEL AS TELEFON,NA.DATNARUDZBA,NA.NARUDZBA_SAT,NA.NARUDZBA_MIN,NA.DOK,NS.OPIS "
					+" from narudzbas as NS "
					+" left outer join narudzba as NA on NS.PROMETID=NA.ID "
					+" left outer join komt as K on NA.KOMTID=K.ID "
					+" left outer join nomen as N on NS.NOMENID=N.ID "
					+" where NA.SKLAID=? "
					+" and NA.DOK=? "
					+" order by NS.RBR desc"
					:
					"select NS.RBR as RBR, N.SIFRA AS ARTIKAL, N.NAZIV  NAZIV_ARTIKLA, NS.KOL,NS.CIJENA,NS.IZNOS,NS.AVANS,NA.MJESTOISPORUKE,NA.VRSTAISPORUKE,NA.MJESTO,NA.KOMT,NA.DATNARUDZBA,NA.NARUDZBA_SAT,NA.NARUDZBA_MIN,NA.DOK,NS.OPIS "
			        +" from narudzbas as NS "
			        +" left outer join narudzba as NA on NS.PROMETID=NA.ID "
			        +" left outer join nomen as N on NS.NOMENID=N.ID "
			        +" where NA.SKLAID=? "
			        +" and NA.DOK=? "
			        +" order by NS.RBR desc";
			CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
			if(data.getRowCount()>0){
		double sum_vred=0,sum_avans=0;
		try{
		String filename = (new File ("./javapos.txt")).getAbsolutePath();
        PrintWriter out = TextPrinter.createPrintWriter(filename);
         SystemOut.println("--------stampaPos1----" );
         // ESC @ inicijalizacija stampaca, ESC p impuls za ladicu
         char a=27;
	     char b=64; 
	     out.write(a);
	     out.write(b);
	     a=0x1b;
		 b=112;
		 char c=0x00;
		 char d=0x64;		
		 out.print(a);
		 out.print("p");
		 out.print(c);
		 out.print(d);			
		 d=0x00FA;			
		 out.println(d);
		 // ESC t izbor kodne strane iz opisa opcije
		 if(Opcija.opis(Opcija.NARUDZBE_U_KASI).length()>0 && Integer.valueOf(Opcija.opis(Opcija.NARUDZBE_U_KASI))>0){
		 a=0x1b;
		 b=0x1d;
		 c=0x74;
		 d=(char)(Integer.valueOf(Opcija.opis(Opcija.NARUDZBE_U_KASI)).intValue());
		 out.print(a);
		 out.print(c);			
		 out.println(d);
		 }	 
		 out.println(Procedure.naziv_preduzeca) ;
 	     out.println(Procedure.adresa_preduzeca) ;
	     out.println(Procedure.mjesto_preduzeca) ;
	     out.println(Procedure.telefon_preduzeca ); 
      	 out.println(" ");
      	 
	     // The 32-column layout is chosen only when ./JSet.properties exists and its uskiPos value
	     // equals "D", ignoring case. A missing file, a missing key or a read error leaves the
	     // 40-column layout.
	     boolean uskiPos=false;
	     if(new File ("./JSet.properties").exists())
	     {
	     	try {
	     		PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream ("./JSet.properties"));
	     		if(rb.containsKey("uskiPos"))uskiPos=rb.getString("uskiPos").equalsIgnoreCase("D")?true:false;
	     	}catch(Exception e){e.printStackTrace(); }
	     }
           if(uskiPos){
        	 // Hours and minutes are formatted with two digits, so 9 and 5 print as 09:05.
        	 out.println("ZA DAN:    "+ Util.formatDate(datum_isporuka,true) + "    SAT:" + NumberUtil.formatNumber(isporuka_sat,"00")+":"+NumberUtil.formatNumber(isporuka_min,"00"));
		 out.println("________________________________");
		 out.println("Artikal      Kol.  Cijena  Iznos");
		 out.println("================================");
		 for(int i=0;i<data.getRowCount();i++) {
		 sum_vred=sum_vred+ data.getDoubleAtCol(i, "IZNOS"); 
		 sum_avans=sum_avans+data.getDoubleAtCol(i, "AVANS"); 
     	 // The name is padded to 16 and cut to 15 characters. The next line right-aligns quantity
     	 // (16), price (8) and amount (8) into the 32 columns.
     	 out.println(TextUtil.padRight(data.getStringAtCol(i, "NAZIV_ARTIKLA").trim(), 16," ").substring(0, 15));
	 	 out.println(TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "KOL"),"##0.00").toString(),16," ") + TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "CIJENA"),"##0.00").toString(),8," ")+ TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "IZNOS"),"#,##0.00").toString(),8," ") );
	  	 // The description is padded to 32 and cut to 31 characters, so a short one prints as a
	  	 // padded line and never overflows the substring.
	  	 out.println(TextUtil.padRight(data.getStringAtCol(i, "OPIS").trim(), 32," ").substring(0, 31));
     	 // Descriptions longer than 31 characters get a further line starting at index 31.
     	 if(data.getStringAtCol(i, "OPIS").trim().length()>31){
     	 out.println(data.getStringAtCol(i, "OPIS").trim().subSequence(31, data.getStringAtCol(i, "OPIS").trim().length()));
     	 }
		 } 
		 out.println("________________________________");
  	     // Customer and place come from the first row with no index. Every row joins the same
  	     // narudzba header, so any row would give the same values.
  	     out.println(TextUtil.padLeft("Na ime: ",1," ") + TextUtil.padLeft(data.getStringAtCol("KOMT").toString(),7," ")) ;
  	     out.println(TextUtil.padLeft("Mjesto: ",1," ") + TextUtil.padLeft(data.getStringAtCol("MJESTO").toString(),7," ")) ;
		 out.println("________________________________");
 	     out.println(TextUtil.padLeft("Preuzimanje: ",1," ") + TextUtil.padLeft(data.getStringAtCol("VRSTAISPORUKE").toString(),7," ")) ;
	     out.println(TextUtil.padLeft("Mjesto dostave: ",1," ") + TextUtil.padLeft(data.getStringAtCol("MJESTOISPORUKE").toString(),7," ")) ;
	     out.println("________________________________");
	     out.println("Datum :"+ Util.formatDate(datum_narudzba,true) + " sat " + narudzba_sat+ ":" + narudzba_min);
	     out.println("Konobar : "+ Procedure.naziv_korisnika + "    "+"Narudzba : "+ dok);
	     out.println("________________________________");
  	     // Order value and advance lines appear only when some advance was taken. The amount due
  	     // is always printed as value minus advance, so 120 and 20 give 100.00.
  	     if(sum_avans!=0){
  	     out.println(TextUtil.padLeft("Vrednost narudzbe: ",21," ") + TextUtil.padLeft(NumberUtil.formatNumber(sum_vred,"####,##0.00").toString(),11," "));
  	     out.println(TextUtil.padLeft("Avans: ",21," ") + TextUtil.padLeft(NumberUtil.formatNumber(sum_avans,"####,##0.00").toString(),11," "));
  	     }
	     out.println("________________________________");
  	     out.println(TextUtil.padLeft("Doplata: ",21," ") + TextUtil.padLeft(NumberUtil.formatNumber(sum_vred-sum_avans,"####,##0.00").toString(),11," ")) ;
  	     // The second total divides the amount due by Procedure.pred_odnos, and it is skipped when
  	     // that value is 0 to avoid dividing by zero. For example, 200 and 2 give 100.00.
  	     if(Procedure.pred_odnos!=0){
  	     out.println(TextUtil.padLeft("Ukupno EUR: ",21," ") + TextUtil.padLeft(NumberUtil.formatNumber((sum_vred-sum_avans)/Procedure.pred_odnos,"####,##0.00").toString(),11," ")) ;
  	     }
		}else{
			out.println("ZA DAN:    "+ Util.formatDate(datum_isporuka,true) + "    SAT:" + NumberUtil.formatNumber(isporuka_sat,"00")+":"+NumberUtil.formatNumber(isporuka_min,"00"));
			out.println("________________________________________");
			out.println("Artikal             Kol.  Cijena   Iznos");
			out.println("========================================");
			for(int i=0;i<data.getRowCount();i++) {
				sum_vred=sum_vred+ data.getDoubleAtCol(i, "IZNOS"); 
				sum_avans=sum_avans+data.getDoubleAtCol(i, "AVANS"); 
				// With Opcije.stampa1red set, name (15), a space and three 8-wide numbers fill
				// exactly 40 columns. Otherwise the name gets its own 39-character line and the
				// numbers are right-aligned under it in 23 + 8 + 8 columns.
				if(Opcije.stampa1red){
					out.println(TextUtil.padRight(data.getStringAtCol(i, "NAZIV_ARTIKLA").trim(), 16," ").substring(0, 15) + " " + TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "KOL"),"##0.00").toString(),8," ") + TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "CIJENA"),"##0.00").toString(),8," ")+ TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "IZNOS"),"#,##0.00").toString(),8," ") );
				}else{
					out.println(TextUtil.padRight(data.getStringAtCol(i, "NAZIV_ARTIKLA").trim(), 40," ").substring(0, 39));
					out.println(TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "KOL"),"##0.00").toString(),23," ") + TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "CIJENA"),"##0.00").toString(),8," ")+ TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "IZNOS"),"#,##0.00").toString(),8," ") );
				} 
				// Descriptions wrap at 39 characters. For example, a 50-character description
				// prints as 39 characters and then the remaining 11.
				out.println(TextUtil.padRight(data.getStringAtCol(i, "OPIS").trim(), 40," ").substring(0, 39));
				if(data.getStringAtCol(i, "OPIS").trim().length()>39){
					out.println(data.getStringAtCol(i, "OPIS").trim().subSequence(39, data.getStringAtCol(i, "OPIS").trim().length()));
				}
				// In option mode a dotted separator goes between items, but not after the last
				// one.
				if(Opcija.vrednostDouble(Opcija.NARUDZBE_U_KASI)==1)
					if(i<data.getRowCount() - 1)
				out.println(".........................................");
			} 
			out.println("________________________________________");
			out.println(TextUtil.padLeft("Na ime: ",1," ") + TextUtil.padLeft(data.getStringAtCol("KOMT").toString(),7," ")) ;
			if(Opcija.vrednostDouble(Opcija.NARUDZBE_U_KASI)==1){
			out.println(TextUtil.padLeft("Adresa: ",1," ") + TextUtil.padLeft(data.getStringAtCol("ADRESA").toString(),7," ")) ;
			out.println(TextUtil.padLeft("Telefon: ",1," ") + TextUtil.padLeft(data.getStringAtCol("TELEFON").toString(),7," ")) ;
			}
			out.println(TextUtil.padLeft("Mjesto: ",1," ") + TextUtil.padLeft(data.getStringAtCol("MJESTO").toString(),7," ")) ;
			out.println("________________________________________");
			// The pickup text prints in up to three pieces: characters 0 to 26 after the label,
			// then 27 to 66, then everything from 67 on. For example, 80 characters print as 27,
			// 40 and 13.
			out.println("Preuzimanje: "+TextUtil.padRight(data.getStringAtCol("VRSTAISPORUKE").toString(),27," ").substring(0, 27)) ;
			if(data.getStringAtCol("VRSTAISPORUKE").length()>27){
				out.println(TextUtil.padRight(data.getStringAtCol("VRSTAISPORUKE").toString(),67," ").substring(27, 67));
				if(data.getStringAtCol("VRSTAISPORUKE").length()>67){
					out.println(data.getStringAtCol("VRSTAISPORUKE").trim().substring(67));
				}
			}
			out.println(TextUtil.padLeft("Mjesto dostave: ",1," ") + TextUtil.padLeft(data.getStringAtCol("MJESTOISPORUKE").toString(),7," ")) ;
			out.println("________________________________________");
			out.println("Datum :"+ Util.formatDate(datum_narudzba,true) + " sat " + narudzba_sat+ ":" + narudzba_min);
			out.println("Konobar : "+ Procedure.naziv_korisnika + "    "+"Narudzba : "+ dok);
			out.println("________________________________________");
			if(sum_avans!=0){
				out.println(TextUtil.padLeft("Vrednost narudzbe: ",29," ") + TextUtil.padLeft(NumberUtil.formatNumber(sum_vred,"####,##0.00").toString(),11," "));
				out.println(TextUtil.padLeft("Avans: ",29," ") + TextUtil.padLeft(NumberUtil.formatNumber(sum_avans,"####,##0.00").toString(),11," "));
			}
			out.println("________________________________________");
			out.println(TextUtil.padLeft("Doplata: ",29," ") + TextUtil.padLeft(NumberUtil.formatNumber(sum_vred-sum_avans,"####,##0.00").toString(),11," ")) ;
			if(Procedure.pred_odnos!=0){
				out.println(TextUtil.padLeft("Ukupno EUR: ",29," ") + TextUtil.padLeft(NumberUtil.formatNumber((sum_vred-sum_avans)/Procedure.pred_odnos,"####,##0.00").toString(),11," ")) ;
			}
		}
	     out.println(" ") ;
     	 out.println(" ");
	     out.println(" ");	     
   	        // Together with the three lines above, eleven blank lines are fed before the final
   	        // escape sequence.
   	        for(int i=0;i<8;i++){
   	      out.println(" ");
   	        } 
   	        // ESC i secenje papira
   	        a=27;
   	        b=105; 
   	        out.print(a);
   	        out.println(b);  
    // The writer is flushed and closed before printFile, so the printer receives the whole file.
    out.flush();
    out.close();
    TextPrinter.printFile(filename);
	       } catch (Exception x) {SystemOut.println(x);}
}
}

}
