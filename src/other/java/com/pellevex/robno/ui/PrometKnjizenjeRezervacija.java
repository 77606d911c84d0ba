/*
 * Lists predrac documents of one kind (RZ by default) for one store and date range, shows the
 * items and totals of a selected document, and opens a form for it. saEkrana reads the filter
 * fields, and unosIspravanDo checks them and resolves the store id sklaid. onShow builds the
 * parameterised queries that fill pom_kartica for the upper table and pom_kartica1 for the lower
 * one, and configureTable and configureTableDonja set up their columns. onItemSelect either opens
 * one of two forms, chosen by a checkbox, or reloads the lower table and the total fields for the
 * clicked document. printPressed dispatches the buttons, including Brisanje on the selected
 * document and saving the checkbox state to PomSet.properties. With the TRIGEMA option on at value
 * 2012, onShow(String) is used with a kind taken from the buttons, and extra columns and filters
 * appear.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.HeaderTableRender;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.ui.PrikazOpisaDialog;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;
import java.util.PropertyResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import nove.Validiraj;

public class PrometKnjizenjeRezervacija extends IzvjestajMrezaFrame
{

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtSifrak;
	private JTextField txtKorisnik;
	private JTextField txtSifrakNatpis;
	private JTextField txtKorisnikNatpis;	
	private JTextField txtPutnik;
	private JTextField txtPutnikNatpis;
	private JTextField txtPutnik1;
	private JTextField txtPutnik1Natpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JRadioButton radioIzlaz;
	private JRadioButton radioVrstaPromjene;
	
	/**
	 * Kind of document. saEkrana reads it from txtVrprom, and with TRIGEMA onItemSelect overwrites
	 * it with the clicked row's VRPROM. Brisanje and the forms opened from onItemSelect then use
	 * that value.
	 */
	private String vrprom = "";
	/**
	 * Number of the last clicked document, set in onItemSelect and used as the DOK condition by
	 * Brisanje.
	 */
	private int dok = 0;
	private int sifras = 0;
	private int godina = 0;
	private int putnik;
	private int putnik1;
	private int sifra = 0;
	private int korisnik = 0;
	/**
	 * Store id found in skla from SIFRAP and SIFRA by unosIspravanDo and onShow; it is 0 when no
	 * store matches.
	 */
	private int sklaid;
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * Fields with initializers are reset once the superclass constructor returns, which wipes any
	 * value initComponents gave them there. That is why each constructor reads MULTILEVEL, TRIGEMA
	 * and the opis_rez check again.
	 */
	boolean opcija_multilevel = false;
	/**
	 * Model of the upper document list in tblSpisak2. onShow replaces it on each query, and
	 * onItemSelect reads DOK, G_R, VRPROM, DPO, VALUTA, SIFRA and OPIS from it by row.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();
	/**
	 * Model of the lower item list in tblSpisak1, replaced by onShow and onItemSelect.
	 */
	CursorTableModel pom_kartica1 = new CursorTableModel();
	/**
	 * Totals of the clicked document, computed in onItemSelect and copied into the read-only
	 * fields declared below.
	 */
	private double saldovrednost = 0.00d;
	private double saldorabat = 0.00d;
	private double saldopdv = 0.00d;
	private double saldoosnovica = 0.00d;
	private double zaplacanje = 0.00d;
	
	private boolean opcija_trigma = false;
	private JTextField txtSaldovrednost;
	private JTextField txtSaldorabat;
	private JTextField txtSaldopdv;
	private JTextField txtSaldoosnovica;
	private JTextField txtZaplacanje;
	/**
	 * Decides which form onItemSelect opens. It has no initializer, so the state loaded from
	 * PomSet.properties in initComponents survives construction.
	 */
	private JCheckBox checkKnjizenjeUPrenosnice;
	/**
	 * True when table opis_rez exists in the current schema. Only then are NAPOMENA columns
	 * queried and shown.
	 */
	boolean ideOpisRezervacije = false;

	public PrometKnjizenjeRezervacija(Application aApp)
	{
		// The superclass constructor must create the text fields through initComponents, the only
		// place they are assigned, because txtVrprom is used right below.
		super(aApp, 3);
		this.setTitle("Knjiženje rezervacija");
		godina = Procedure.godina_preduzeca;
		txtVrprom.setText("RZ");
		NazivPoKljucuListener.odreagujZa(txtVrprom);
		// The default range is the whole company year, from 01.01. to 31.12. of
		// Procedure.godina_preduzeca.
		this.txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
		this.txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
		// TRIGEMA counts only when it is switched on and its integer value is 2012.
		opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
		// Asks information_schema whether table opis_rez exists in schema Procedure.baza; any
		// returned row means it does.
		CursorTableModel c_tabela = DataCollector.vratiKursorZa("select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='opis_rez'",null);
		this.ideOpisRezervacije = !c_tabela.isEmpty();
		
		if(opcija_trigma){

			// With TRIGEMA the store is fixed to code 1, both in the field and in sifras.
			this.sifras = 1;
			txtSifras.setText("1");
			
		}
		
		this.opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
		this.unosIspravanDo(this.txtSifras);
		this.pom_kartica = new CursorTableModel();
		tblSpisak2.setModel(pom_kartica);		
		this.pom_kartica1 = new CursorTableModel();
		tblSpisak1.setModel(pom_kartica1);
		pack();
		// With TRIGEMA the list opens through onShow(String) with kind RZ; onShow() would route
		// there as well.
		if(opcija_trigma){
			this.onShow("RZ");
		}
		else
			this.onShow();
	}
	
	/**
	 * Opens for a given store. naDan set limits both dates to today instead of the whole company
	 * year.
	 */
	public PrometKnjizenjeRezervacija(Application aApp, int aSifras, boolean naDan)
	{
		super(aApp, 3);
		this.setTitle("Knjiženje rezervacija");
		this.godina = Procedure.godina_preduzeca;
		sifras = aSifras;
		txtSifras.setText(""+aSifras);
		this.txtDatumOd.setText(naDan
				?Util.formatDate(new Date())
				:"01.01."+Procedure.godina_preduzeca);
		this.txtDatumDo.setText(naDan
				?Util.formatDate(new Date())
				:"31.12."+Procedure.godina_preduzeca);
		opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
		this.opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
		CursorTableModel c_tabela = DataCollector.vratiKursorZa("select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='opis_rez'",null);
		this.ideOpisRezervacije = !c_tabela.isEmpty();

		if(opcija_trigma){
			this.sifras = 1;
			txtSifras.setText("1");
		}
		this.unosIspravanDo(this.txtSifras);
		this.pom_kartica = new CursorTableModel();
		tblSpisak2.setModel(pom_kartica);		
		this.pom_kartica1 = new CursorTableModel();
		tblSpisak1.setModel(pom_kartica1);
		SwingUtil.setFocusTo(txtSifras, true);
		SwingUtil.setFocusTo(txtPutnik, true);
		SwingUtil.setFocusTo(txtPutnik1, true);
		SwingUtil.setFocusTo(txtDatumOd, true);
		SwingUtil.setFocusTo(txtDatumDo, true);
		// Loads the list through the button handler. With TRIGEMA off this also writes the
		// checkbox state to PomSet.properties, and the name is then passed on to the superclass
		// printPressed.
		this.printPressed(null, "Prikaz neproknjiženih dokumenata","");
		pack();
		if(opcija_trigma){
			this.onShow("RZ");
		}
		else
			this.onShow();
	}
		
		
	/**
	 * Same as the naDan variant with naDan false, so the range is the whole company year.
	 */
	public PrometKnjizenjeRezervacija(Application aApp, int aSifras)
	{
		super(aApp, 3);
		this.setTitle("Knjiženje rezervacija");
		this.godina = Procedure.godina_preduzeca;
		sifras = aSifras;
		txtSifras.setText(""+aSifras);
		this.txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
		this.txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
		opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
		this.opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
		CursorTableModel c_tabela = DataCollector.vratiKursorZa("select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='opis_rez'",null);
		this.ideOpisRezervacije = !c_tabela.isEmpty();

		if(opcija_trigma){
			this.sifras = 1;
			txtSifras.setText("1");
		}
		this.unosIspravanDo(this.txtSifras);
		this.pom_kartica = new CursorTableModel();
		tblSpisak2.setModel(pom_kartica);		
		this.pom_kartica1 = new CursorTableModel();
		tblSpisak1.setModel(pom_kartica1);
		SwingUtil.setFocusTo(txtSifras, true);
		SwingUtil.setFocusTo(txtPutnik, true);
		SwingUtil.setFocusTo(txtPutnik1, true);
		SwingUtil.setFocusTo(txtDatumOd, true);
		SwingUtil.setFocusTo(txtDatumDo, true);
		this.printPressed(null, "Prikaz neproknjiženih dokumenata","");
		pack();
		if(opcija_trigma){
			this.onShow("RZ");
		}
		else
			this.onShow();
	}
	
	/**
	 * Creates the filter fields, the total fields and the controls. Each code field is paired with
	 * a read-only field that NazivPoKljucuListener fills from the given table and key column.
	 */
	protected void initComponents()
	{
		// The flags are computed here as well, because this method runs inside the superclass
		// constructor, before the constructors of this class can set them.
		this.opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
		CursorTableModel c_tabela = DataCollector.vratiKursorZa("select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='opis_rez'",null);
		this.ideOpisRezervacije = !c_tabela.isEmpty();
		opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
		txtSifras = SwingUtil.createSelectAllTextField(35, true,4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument( 3 ));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(260);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		// A second lookup on the store code puts the store's VRSTA_SKLADISTA into txtSifrasVrsta.
		// onItemSelect compares that text with M, and with Q for the totals.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		
		txtVrprom = SwingUtil.createSelectAllTextField(35, true);
		txtVrprom.setDocument(new StringDocument( 2 ));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(228);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis,"VRSTA","VRSTA","NAZIV"));
		// Kinds are looked up in table VRSTA, and the browse list for them comes from
		// servis.vrste_prom.
		txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application,"servis.vrste_prom"));
		
		txtPutnik = SwingUtil.createSelectAllTextField(50, true,4);
		txtPutnik.setDocument(new NumberDocument( 6 ));
		txtPutnik.addFocusListener( new ProveraUnosaListener(this));
		txtPutnikNatpis = SwingUtil.createReadOnlyTextField(275);
		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

		txtPutnik1 = SwingUtil.createSelectAllTextField(50, true,4);
		txtPutnik1.setDocument(new NumberDocument( 6 ));
		txtPutnik1.addFocusListener( new ProveraUnosaListener(this));
		txtPutnik1Natpis = SwingUtil.createReadOnlyTextField(275);
		txtPutnik1.addFocusListener(new NazivPoKljucuListener(txtPutnik1, txtPutnik1Natpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnik1.addKeyListener(KeyListeners.browsePutnik(txtPutnik1, application));

		txtKorisnik = SwingUtil.createSelectAllTextField(50, true,4);
		txtKorisnik.addFocusListener( new ProveraUnosaListener(this));
		txtKorisnik.setDocument(new NumberDocument( 6 ));
		txtKorisnikNatpis = SwingUtil.createReadOnlyTextField(275);
		// Korisnik codes are looked up by the JAVNA column, the same value the list filter matches
		// against PS.SIFKOR.
		txtKorisnik.addFocusListener(new NazivPoKljucuListener(txtKorisnik, txtKorisnikNatpis, "KORISNIK", "JAVNA", "NAZIV"));
		txtKorisnik.addKeyListener(KeyListeners.browseKorisnik(txtKorisnik, application));
		
		txtSifrak = SwingUtil.createSelectAllTextField(50, true,4);
		txtSifrak.setDocument(new NumberDocument( 6 ));
		txtSifrak.addFocusListener( new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(275);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
				
		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtSaldovrednost = SwingUtil.createReadOnlyTextField(92, 4);
		txtSaldorabat = SwingUtil.createReadOnlyTextField(92, 4);
		txtSaldoosnovica = SwingUtil.createReadOnlyTextField(92, 4);
		txtSaldopdv = SwingUtil.createReadOnlyTextField(92, 4);
		txtZaplacanje = SwingUtil.createReadOnlyTextField(92, 4);
		checkKnjizenjeUPrenosnice = SwingUtil.createJCheckBox("Knjizenje u prenosnice");
		checkKnjizenjeUPrenosnice.setSelected(false);
		// The checkbox is preset from the knjizenjeUPrenostnice key only for DODATAKPOPREDUZECU
		// 356 or 401, and only when PomSet.properties exists. D selects it and any other value
		// leaves it unselected. A read error is printed and the checkbox stays unselected.
		if((Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 356.00d || 
				Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401.00d) && 
				new File("./PomSet.properties").exists()){
			try {
			PropertyResourceBundle rb = new PropertyResourceBundle(
					new FileInputStream("./PomSet.properties"));  
			if(rb.containsKey("knjizenjeUPrenostnice")){
				checkKnjizenjeUPrenosnice.setSelected(rb.getString("knjizenjeUPrenostnice").equalsIgnoreCase("D"));
			}
			}
			 catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		// The radio buttons decide the target kind handed to the form: IZ when radioIzlaz is
		// selected, otherwise the document's own kind. unosIspravanDo switches them for kinds RZ
		// and PK.
		radioIzlaz = SwingUtil.createJRadioButton("Knjiženje na izlaz",true);
		radioVrstaPromjene = SwingUtil.createJRadioButton(
				"Knjiženje po vrsti "+Nazivi.promjene(false),false);
	}	

	/**
	 * The checkbox is shown only for DODATAKPOPREDUZECU 356 or 401, the same values for which
	 * initComponents loads its saved state.
	 */
	protected void layoutComponentsWest(Container aContainer)
	{	
		JPanel content = createBorderPane();
		JPanel content1 = createBorderPane();
		JPanel row = createFlowPane();
		if(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 356.00d || 
				Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401.00d){
		row.add(checkKnjizenjeUPrenosnice);
		}
		content.add(row);
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioIzlaz);
		rBtns.add(radioVrstaPromjene);
		content1.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
		content.add(content1,BorderLayout.SOUTH);
		aContainer.add(content);
	}	
		
		
	/**
	 * Button captions here must match the names printPressed compares, ignoring case, or no query
	 * is mapped to them. The two archive buttons exist only with TRIGEMA and map to kinds IT and
	 * DI.
	 */
	protected void layoutComponentsEast(Container aContainer)
	{
		JPanel panelDugmad = createGridPane( 0, 1 );
		panelDugmad.add(createButton(new DoActionMreza(this, "Prikaz neproknjiženih dokumenata","")));
		if(opcija_trigma){
		panelDugmad.add(createButton(new DoActionMreza(this, "Prikaz arhive rezervacija","")));
		panelDugmad.add(createButton(new DoActionMreza(this, "Prikaz arhive "+Nazivi.djelimičnih(false)+" rezervacija","")));
		}
		aContainer.add( panelDugmad);
	}

	
	@Override
	protected void configureTable()
	{	
		// An empty model, as before the first query, has no columns to set up, so nothing is
		// configured.
		if (pom_kartica.getColumnCount() == 0){
			return;
		} 
		tblSpisak2.setModel(pom_kartica);
		// Row height here, and column widths below, are scaled by Procedure.fh and Procedure.fw.
		tblSpisak2.setRowHeight((int) (25 * Procedure.fh));
		// Only for DODATAKPOPREDUZECU 1320, the table's Double renderer is given columns 2 and 3
		// and the value 2.00. The cast requires that renderer to be a ColRowRender.
		if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320){
		ColRowRender render2 = (ColRowRender) tblSpisak2.getDefaultRenderer(Double.class);
		render2.postaviKoloneZaUporedivanjeZbogCrvenogReda(2,3,2.00d);
		}
		SwingUtil.setColumn(tblSpisak2, "RBR", "Rbr", 30, 40, 85);
		SwingUtil.setColumn(tblSpisak2, "DOK", "Dok", 50, 60, 80);
		if(opcija_trigma){
		SwingUtil.setColumn(tblSpisak2, "UNEO", Nazivi.Unio(false), 40, 50, 60);
		}
		//Kolone grupisanja
		SwingUtil.setColumn(tblSpisak2, "G_R", 0, 0, 0);
		// Widths of 0, 0, 0 hide a column while keeping it in the model. With MULTILEVEL the
		// customer columns are hidden and the SARADNIK columns are shown instead.
		if(opcija_multilevel){
		SwingUtil.setColumn(tblSpisak2, "PUTNIK", "Putnik", 0, 0, 0);
		}
		else{
			SwingUtil.setColumn(tblSpisak2, "PUTNIK", "Putnik", 50, 60, 80);
		}
		if(opcija_trigma){
		SwingUtil.setColumn(tblSpisak2, "PUTNIK1", "Putnik 1", 50, 60, 80);
		}
		if(opcija_multilevel){
			SwingUtil.setColumn(tblSpisak2, "SIFRA", "Šifra", 0, 0, 0);
		}
		else{
			SwingUtil.setColumn(tblSpisak2, "SIFRA", "Šifra", 50, 60, 80);
		}
		if(opcija_multilevel){
			SwingUtil.setColumn(tblSpisak2, "NAZIV", "Naziv komitenta", 0,0,0);
		}
		else{
			SwingUtil.setColumn(tblSpisak2, "NAZIV", "Naziv komitenta", 100,450,750);
		}
		if(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401.00d){
			SwingUtil.setColumn(tblSpisak2, "KUPAC_SIFRA", "Šifra", 50, 60, 80);
			SwingUtil.setColumn(tblSpisak2, "KUPAC_NAZIV", "Naziv kupca", 120,450,750);
		}
		SwingUtil.setColumn(tblSpisak2, "POSLOVNA", 0, 0, 0);
		if(opcija_multilevel){
			SwingUtil.setColumn(tblSpisak2, "SARADNIK_S", "Šifra", 70, 100, 200);
			SwingUtil.setColumn(tblSpisak2, "SARADNIK_N", "Saradnik",  120,550,700);
		}
		SwingUtil.setColumn(tblSpisak2, "DPO", "Datum", 80, 110, 130);
		SwingUtil.setColumn(tblSpisak2, "VALUTA", "Valuta", 80, 110, 130);
		SwingUtil.setColumn(tblSpisak2, "STAVKA", "Br. stavki", 50, 80, 90);
		SwingUtil.setColumn(tblSpisak2, "IZNMALD", "Iznos", 90, 110, 150);
		SwingUtil.setColumn(tblSpisak2, "RACUN", "Račun", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak2, "PDV_DOD", "PDV_DOD", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak2, "VOZILO", "Vozilo", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak2, "VOZILO1", "Vozilo1", 0, 0, 0);
		// The condition reduces to TRIGEMA on and Opcije.verzija not equal to B, and then Način
		// plaćanja is hidden. Without TRIGEMA, or with version B, it is shown at 150 to 250.
		if(opcija_trigma && (!opcija_trigma || !Opcije.verzija.equalsIgnoreCase("B"))){
			SwingUtil.setColumn(tblSpisak2, "OPIS", "Način plaćanja", 0, 0, 0);
		}else{ 
			SwingUtil.setColumn(tblSpisak2, "OPIS", "Način plaćanja", 150, 200, 250);
		}
		if(ideOpisRezervacije)
			SwingUtil.setColumn(tblSpisak2, "NAPOMENA", "Napomena", 150, 200, 250);
		// With TRIGEMA the VRPROM column is shown, which onItemSelect also reads; otherwise the
		// KORISNIK column is shown.
		if(opcija_trigma){
		SwingUtil.setColumn(tblSpisak2, "VRPROM", "Vrsta", 40, 80, 120);
		}else{
		SwingUtil.setColumn(tblSpisak2, "KORISNIK", "Korisnik", 90, 110, 150);
		}
		
	  	// The widths of every column, including ones not named above, are multiplied by
	  	// Procedure.fw. For example, with fw 1.25 a preferred width of 60 becomes 75.
	  	for (int i = 0; i < tblSpisak2.getColumnCount(); i++) {
		TableColumn col = tblSpisak2.getColumnModel().getColumn(i);
		col.setMinWidth((int) (Procedure.fw * col.getMinWidth()));
		col.setPreferredWidth((int) (Procedure.fw * col.getPreferredWidth()));
		col.setMaxWidth((int) (Procedure.fw * col.getMaxWidth()));
		col.setWidth((int) (Procedure.fw * col.getWidth()));
		tblSpisak2.repaint();
		}
	  	// The header renderer is wrapped in HeaderTableRender only once. The class check stops a
	  	// second wrap when the table is set up again after a later query.
	  	if (tblSpisak2.getRowCount() > 0) {
		JTableHeader header = tblSpisak2.getTableHeader();
		if (!header.getDefaultRenderer().getClass().equals(HeaderTableRender.class)) {
			header.setDefaultRenderer( new HeaderTableRender(
					header.getDefaultRenderer()));
		}} 
	}
		
	/**
	 * Dispatches by button name: the list buttons reload the upper table, and Brisanje acts on the
	 * selected document. Without TRIGEMA, the list button also saves the checkbox. Every call ends
	 * in the superclass handler.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport)
	{
		// With TRIGEMA the three list buttons map to kinds RZ, IT and DI for onShow(String).
		if(opcija_trigma){
			if (aName.equalsIgnoreCase("Prikaz neproknjiženih dokumenata")) {
				this.onShow("RZ");
			} 
			if (aName.equalsIgnoreCase("Prikaz arhive rezervacija")) {
				this.onShow("IT");
			} 
			if (aName.equalsIgnoreCase("Prikaz arhive "+Nazivi.djelimičnih(false)+" rezervacija")) {
				this.onShow("DI");
			} 
		}else{
			if (aName.equalsIgnoreCase("Prikaz neproknjiženih dokumenata")) {
				this.onShow();
			} 
		}
		if(opcija_trigma){
			// Brisanje acts only when the selected document's kind is RZ. vrprom and dok come from
			// the last row clicked in onItemSelect.
			if (aName.equalsIgnoreCase("Brisanje") && vrprom.equalsIgnoreCase("RZ")) {
				// The dodajUslov conditions pick the predrac row by store, kind, number and PRSID
				// 0, plus GODINA when Opcije.viseGodina is set. findCol returns its ID; when
				// nothing matches the ID is 0 and nothing further happens.
				this.dodajUslov("SKLAID", sklaid);
				if(Opcije.viseGodina)
					this.dodajUslov("GODINA", godina);
				this.dodajUslov("VRPROM", vrprom);	
				this.dodajUslov("DOK", dok);
				this.dodajUslov("PRSID", 0);
				CursorTableModel rs = this.findCol ("predrac","ID");
				int predracid =  !rs.isEmpty()?rs.getIntAtCol("ID"):0;
				if (predracid != 0){
					// After the user confirms, predracs is passed to insertTab, with SIFKOR
					// written as Procedure.kor_javna, and then to deleteTab. Both calls are keyed
					// by PREDRACID, which is given again before deleteTab. The list is reloaded
					// afterwards.
					boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,"Dokument \""+vrprom+" - "+dok+"\"");
					if (potvrda) {
						this.dodajUslov("PREDRACID", predracid);
						this.dodajUpis("SIFKOR", Procedure.kor_javna);
						this.insertTab("predracs");
						this.dodajUslov("PREDRACID", predracid);
						this.deleteTab("predracs");
						this.onShow("RZ");
					}
				}
			}
		}else{
			// Without TRIGEMA the same steps run for any kind held in vrprom, and the list is
			// reloaded through onShow().
			if (aName.equalsIgnoreCase("Brisanje")) {
				this.dodajUslov("SKLAID", sklaid);
				if(Opcije.viseGodina)
					this.dodajUslov("GODINA", godina);
				this.dodajUslov("VRPROM", vrprom);	
				this.dodajUslov("DOK", dok);
				this.dodajUslov("PRSID", 0);
				CursorTableModel rs = this.findCol ("predrac","ID");
				int predracid =  !rs.isEmpty()?rs.getIntAtCol("ID"):0;
				if (predracid != 0){
					boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,"Dokument \""+vrprom+" - "+dok+"\"");
					if (potvrda) {
						this.dodajUslov("PREDRACID", predracid);
						this.dodajUpis("SIFKOR", Procedure.kor_javna);
						this.insertTab("predracs");
						this.dodajUslov("PREDRACID", predracid);
						this.deleteTab("predracs");
						this.onShow();
					}
				}
			}
		}
		// Without TRIGEMA, the list button stores the checkbox as knjizenjeUPrenostnice=D or N in
		// PomSet.properties. Keys already in the file are loaded first, so they are kept.
		if(aName.equalsIgnoreCase("Prikaz neproknjiženih dokumenata") && !opcija_trigma){
			Properties properties = new Properties();
			File file = new File("./PomSet.properties");
			String comments = "Java settings";
			if(file.exists()){
					try {
						properties.load(new FileInputStream(file));
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					// The file's first line, stripped of #, is reused as the header comment for
					// store, so that header survives each rewrite.
					comments =FileRead.readLine(file.getAbsolutePath()).replaceAll("#", "");
							
			}
			// The key is written even for DODATAKPOPREDUZECU values whose window shows no
			// checkbox. It is read back only for 356 and 401.
			properties.setProperty("knjizenjeUPrenostnice", checkKnjizenjeUPrenosnice.isSelected()?"D":"N");
			try { 
				OutputStream out = new FileOutputStream(file);
				properties.store(out, comments);
				out.flush();
				out.close();
			} catch(Exception x) {
				System.err.println( x );
			}
		}
		super.printPressed(aControl, aName, aReport);
	}
		
	/**
	 * Copies the filter fields into the instance fields. Empty or non-numeric codes become 0,
	 * which the queries treat as no filter. Dates come from Util.strToDate, and unosIspravanDo
	 * rejects a null result.
	 */
	public void saEkrana() 
	{	
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrprom = txtVrprom.getText().trim();
		putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
		putnik1 = NumberUtil.strToIntDef(txtPutnik1.getText().trim(), 0);
		sifra = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		korisnik = NumberUtil.strToIntDef(txtKorisnik.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}
	
	/**
	 * Validates the filter fields in screen order and returns true at the step for the field given
	 * as aControl, so leaving a field checks only the fields above it. Any failure shows a
	 * message, focuses the field and returns false. For example, leaving txtPutnik checks the
	 * store and the kind, sets the radio buttons, and returns before putnik itself is checked.
	 */
	@Override
	public boolean unosIspravanDo( Component aControl )
	{	
		// Leaving the store field checks nothing here; its check runs when a later field is left.
		if (aControl == txtSifras)
			return true;	
		this.saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}	
		// Looks the store up in skla by company and code. sklaid is kept as a side effect and is 0
		// when the store is not found.
		this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		this.dodajUslov("SIFRA", sifras);
		CursorTableModel rs = this.readTab ("skla");
		boolean result = !rs.isEmpty();
		sklaid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
		String oznaka = !rs.isEmpty()?rs.getStringAtCol("OZNAKA"):"";
		// A code is rejected when no store matches, or when the store's OZNAKA is C and
		// Procedure.ovlascenje is not 4. && binds tighter than ||, so ovlascenje 4 may pick a C
		// store.
		if (!result || Procedure.ovlascenje != 4 && oznaka.equalsIgnoreCase("C") ){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}	
		// An empty name field also counts as an invalid store code.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		} else {
			if (aControl == txtVrprom) {
				return true;
			}	
			if (vrprom.length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,"Unesite vrstu "+Nazivi.promjene(false)+".");
				SwingUtil.setFocusTo(txtVrprom, true);
				return false;
			}	
			if (txtVrpromNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu vrstu "+Nazivi.promjene(false)+" !");
				SwingUtil.setFocusTo(txtVrprom, true);
				return false;
			}	
			// Kind RZ selects radioIzlaz and PK selects radioVrstaPromjene; other kinds leave the
			// radio buttons as they are.
			if (vrprom.equalsIgnoreCase("RZ")) {
				radioIzlaz.setSelected(true);
			}	
			if (vrprom.equalsIgnoreCase("PK")) {
				radioVrstaPromjene.setSelected(true);
			}	
			if(aControl == txtPutnik)
				return true;
			// Both Putnik codes are optional. Validiraj.ispravnaNeobaveznaSifra checks each
			// against its name field.
			if(!Validiraj.ispravnaNeobaveznaSifra(this,txtPutnik, "putnik", txtPutnikNatpis))
				return false;
			if(aControl == txtPutnik1)
				return true;
			if(!Validiraj.ispravnaNeobaveznaSifra(this,txtPutnik1, "putnik 1", txtPutnik1Natpis))
				return false;
			if(aControl == txtSifrak)
				return true;
			// A customer code is optional, but a non-zero code whose name field stayed empty is
			// rejected.
			if (sifra != 0 && txtSifrakNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,"Neispravna šifra komitenta!");
				SwingUtil.setFocusTo(txtSifrak, true);
				return false;
			}
			if (aControl == txtDatumOd) {
				return true;
			}
			if (datumOd == null) {
				SwingUtil.prikaziNeispravanUnos(this,"Datum od je neophodno unijeti.");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return false;
			}
			if (aControl == txtDatumDo) {
				return true;
			}
			if (datumDo == null) {
				SwingUtil.prikaziNeispravanUnos(this,"Datum do je neophodno unijeti.");
				SwingUtil.setFocusTo(txtDatumDo, true);
				return false;
			}
			// Equal dates pass; only a start date after the end date is rejected.
			if (datumOd.after(datumDo)) {
				SwingUtil.prikaziNeispravanUnos(this,"Početni datum mora biti manji od krajnjeg datuma.");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return false;
			}
		}
		return true;
	}	
		
	/**
	 * The Putnik 1 row appears only with TRIGEMA. Without it the field stays empty, so putnik1 is
	 * 0 and adds no filter.
	 */
	protected void layoutComponentsCenter(Container container)
	{	
		JPanel panelPolja = createGridPane( 0, 1 );	
		JPanel red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladište:", 95));
		red.add(txtSifras);
		red.add(txtSifrasNatpis);
		red.add(txtSifrasVrsta);
		panelPolja.add(red);	
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Vrprom:", 95));
		red.add(txtVrprom);
		red.add(txtVrpromNatpis);
		panelPolja.add(red);	
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Putnik:", 95));
		red.add(txtPutnik);
		red.add(txtPutnikNatpis);
		panelPolja.add(red);
		if(opcija_trigma){
			red = createFlowPane();
			red.add(SwingUtil.createJLabel("Putnik 1:", 95));
			red.add(txtPutnik1);
			red.add(txtPutnik1Natpis);
			panelPolja.add(red);
		}
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Korisnik:", 95));
		red.add(txtKorisnik);
		red.add(txtKorisnikNatpis);
		panelPolja.add(red);
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Komitent:", 95));
		red.add(txtSifrak);
		red.add(txtSifrakNatpis);
		panelPolja.add(red);	
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Datum od:", 95));
		red.add(txtDatumOd);
		red.add(SwingUtil.createJLabel("do :"));
		red.add(txtDatumDo);
		panelPolja.add(red);	
		container.add(panelPolja);
	}	
	
	/**
	 * The bottom row holds the Brisanje button, two blank spacer labels, and the five total fields
	 * that onItemSelect fills.
	 */
	protected void layoutComponentsSaldo(Container aContainer)
	{
		JPanel row = createFlowPane();
		row.add(createButton(new DoActionMreza(this, "Brisanje","")));
		row.add(createGridLabTxt(SwingUtil.createJLabel("",420), 
				SwingUtil.createJLabel("",300)));
		row.add(createGridLabTxt(SwingUtil.createJLabel(Nazivi.Vrijednost(true)), txtSaldovrednost));
		row.add(createGridLabTxt(SwingUtil.createJLabel("Rabat:"), 			txtSaldorabat));
		row.add(createGridLabTxt(SwingUtil.createJLabel("Osnovica:"), 		txtSaldoosnovica));
		row.add(createGridLabTxt(SwingUtil.createJLabel("PDV:"), 			txtSaldopdv));
		row.add(createGridLabTxt(SwingUtil.createJLabel("Za plaćanje:"), 	txtZaplacanje));
		aContainer.add(row);
	}
	
	/**
	 * Builds and runs the document list query when TRIGEMA is off, then loads the lower item list.
	 * With TRIGEMA it hands over to onShow(String) with kind RZ.
	 */
	@Override
	public void onShow() 
	{
		if(opcija_trigma){
			this.onShow("RZ");
			return;
		}
		// saEkrana re-reads the filters and the store id is looked up again, so the list follows
		// what is on screen when a button is pressed.
		this.saEkrana();
		this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		this.dodajUslov("SIFRA", sifras);
		CursorTableModel rs = this.readTab ("skla");
		boolean result = !rs.isEmpty();
		sklaid = result?rs.getIntAtCol("ID"):0;

		// Parameters are added in placeholder order: SKLAID, GODINA when Opcije.viseGodina is set,
		// VRPROM, then SIFRA, PUTNIK and SIFKOR when each is non-zero, then the two dates. For
		// example, sifra 15 and putnik 0 give sklaid, vrprom, 15, from date, to date.
		final ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(sklaid));
		if(Opcije.viseGodina)
			params.add(godina);
		params.add(new String(vrprom));
		if(sifra != 0)
			params.add(new Integer(sifra));
		if(putnik != 0)
			params.add(putnik);
		if(korisnik != 0)
			params.add(korisnik);
		// The dates become java.sql.Date values for BETWEEN, which includes both ends.
		params.add(new java.sql.Date(datumOd.getTime()));
		params.add(new java.sql.Date(datumDo.getTime()));
		
		// These fragments add NAPOMENA, read from opis_rez where PROMETID is the negated document
		// id, and the TRIGEMA columns. Each fragment is empty when its condition is off, which
		// keeps the selected columns in step with configureTable.
		String sqlOpisRezervacijeT = this.ideOpisRezervacije?",T.NAPOMENA ":"";
		String sqlOpcijaTrigmaTVr = opcija_trigma?",T.VRPROM ":"";
		String sqlOpisRezervacije = this.ideOpisRezervacije?",(SELECT OPIS FROM opis_rez WHERE PROMETID=-P.ID)AS NAPOMENA ":"";
		String sqlOpcijaTrigmaSql = opcija_trigma?",P.KORISNIKUNEO as UNEO ":"";
		String sqlOpcijaTrigmaTUnio = opcija_trigma?"T.UNEO, ":"";
		// The inner query groups predrac with its items by DOK, so each document is one row:
		// STAVKA counts joined item rows and IZNMALD sums them. A document without items still
		// yields one joined row, so STAVKA is 1. Kinds other than RZ add P.BRFISK=0. The outer
		// query numbers the rows through @b, which derived table b sets to 0.
		String sql = "SELECT "+" CAST(@b:=@b+1 AS SIGNED INTEGER) as  RBR,T.DOK,T.VOZILO,T.VOZILO1,T.G_R,"+sqlOpcijaTrigmaTUnio+
		"T.PUTNIK,"+(opcija_trigma?"T.PUTNIK1, ":"")+"T.SIFRA,T.NAZIV,"+
			(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401.00d? 
					"T.KUPAC_SIFRA, T.KUPAC_NAZIV, ":""
			)+
			"T.POSLOVNA,"+(opcija_multilevel?"T.SARADNIK_S,T.SARADNIK_N,":"")+
			"T.DPO,T.VALUTA,T.STAVKA,T.IZNMALD,T.RACUN,T.OPIS,T.PDV_DOD, T.KORISNIK "+
			sqlOpisRezervacijeT+sqlOpcijaTrigmaTVr+
		"FROM (SELECT @b:=0)b,"+ 
				"(SELECT P.DOK,P.G_R,if(P.VOZILO=100,1,0)VOZILO,0 VOZILO1,K.PUTNIK,K.SIFRA, "+(opcija_multilevel?"SA.SIFRA SARADNIK_S,concat(SA.IME,' ',SA.PREZIME)SARADNIK_N,":"")+" K.NAZIV,"+
							(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401.00d? 
									"KU.SIFRA AS KUPAC_SIFRA, KU.NAZIV AS KUPAC_NAZIV,":""
							)+
							"PO.SIFRA AS POSLOVNA,P.DPO,P.VALUTA,P.VRPROM,COUNT(*) STAVKA,"+
					"SUM(PS.IZNMALD)IZNMALD,P.RACUN,P.OPIS,P.PDV_DOD, KOR.IME AS KORISNIK "+sqlOpisRezervacije+sqlOpcijaTrigmaSql+" from predrac as P "+
					" LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID"+
					" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"+
					(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401.00d?" LEFT OUTER JOIN kupac AS KU ON P.KUPACID=KU.ID":"")+
					(opcija_multilevel?" LEFT OUTER JOIN saradnici AS SA ON P.SARADNIKID=SA.ID":"")+
					" LEFT OUTER JOIN poslovna AS PO ON P.POSLOVNAID=PO.ID"+
					" LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA"+
						" where P.SKLAID = ? "
				+ (Opcije.viseGodina?" AND P.GODINA=? ":"")
				+ (vrprom.equalsIgnoreCase("RZ") ? "":" AND P.BRFISK=0 ")
				+ " and P.VRPROM = ? "
				+ (sifra != 0 ? " and K.SIFRA = ? ":"")
				+ (putnik != 0 ? " AND K.PUTNIK = ?":"")
				+ (korisnik != 0 ? " AND PS.SIFKOR = ?":"")
				+ " AND P.DPO between ? and ? "
				+ "GROUP by P.DOK"+")T ";
			
		// configureTable runs right after, so the new model gets its column setup.
		pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql,params); 	
		configureTable();
	
		/*****************KARTICA ARTIKALA*****************/
		final ArrayList<Object> paramsRbr = new ArrayList<Object>();
		// The lower list gets 0 as its only parameter, so it matches only items of documents whose
		// SKLAID is 0 until onItemSelect reloads it for a clicked document.
		paramsRbr.add(new Integer(0));	
		String ukupno = "";
		String mp_cena = "";
		String rabat ="";
		// The line total is IZNMALD minus IZNOSRAB, plus IZPDV with TRIGEMA, and MPCENA divides
		// that total by KOL. For example, IZNMALD 100, IZNOSRAB 10, IZPDV 15.30 and KOL 2 give
		// UKUPNO 105.30 and MPCENA 52.65 with TRIGEMA, and 90 and 45 without.
		ukupno = opcija_trigma ? 
				"(round((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2)) as UKUPNO" 
				:"(round((PS.IZNMALD-PS.IZNOSRAB),2)) as UKUPNO";
		mp_cena = opcija_trigma ? 
				"(ROUND((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)/PS.KOL,2))as MPCENA," 
				:"(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2))as MPCENA,";
		// Without TRIGEMA, RABVEL is aliased as REDRABAT so that configureTableDonja finds the
		// same column name.
		rabat =  opcija_trigma ?  
				 "PS.REDRABAT," 
				:"PS.RABVEL REDRABAT,"; 
		// ZALIHE is KOLUL minus KOLIZ from lager for the same store and item, and also the same
		// year when Opcije.viseGodina is set.
		final String SQL_LIST = 
				"SELECT P.DOK,N.SIFRA AS ARTIKAL,N.FAB_BROJ,N.KATBROJ,"+
				(Opcije.serija? 
						"PS.SERIJA as SERIJA,PS.ROK_TRAJANJA ROK, " :
							""
				)+
				 "N.NAZIV AS NAZIV_ARTIKLA,PS.KOL as KOL,(L.KOLUL-L.KOLIZ)"+
				 " ZALIHE, PS.MALCEN as VPCENA, "+
				 rabat+
				 "PS.AKC_RABAT,(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,3)) as CENA,"+
				 mp_cena+
				 ukupno+
				" from predracs as PS"+
					" left outer join predrac as P on PS.PREDRACID=P.ID "+
					" left outer join nomen as N on PS.NOMENID=N.ID "+
					" left outer join lager as L on P.SKLAID =L.SKLAID"+
					(Opcije.viseGodina? 
							" AND P.GODINA=L.GODINA ":
								""
					)+ " AND PS.NOMENID=L.NOMENID "+
					" where P.SKLAID = ? "
				+" ORDER by P.DOK ";
				pom_kartica1 = DataCollector.vratiKursorZa(SQL_LIST, paramsRbr);
		 this.configureTableDonja();
	}
	
	/**
	 * Builds the same list as onShow(), but for the kind passed in rather than the kind field.
	 * Here PUTNIK and PUTNIK1 are filtered on predrac itself, and neither KORISNIK nor the
	 * SARADNIK and kupac columns are selected.
	 */
	public void onShow(final String aVrprom) 
	{
		this.saEkrana();
		this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		this.dodajUslov("SIFRA", sifras);
		CursorTableModel rs = this.readTab ("skla");
		boolean result = !rs.isEmpty();
		sklaid = result?rs.getIntAtCol("ID"):0;

		// The parameter order differs from onShow(): the dates follow SIFRA, because BETWEEN comes
		// before the PUTNIK, PUTNIK1 and SIFKOR placeholders here. For example, putnik 7 and
		// korisnik 3 give sklaid, kind, from date, to date, 7, 3.
		final ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(sklaid));
		if(Opcije.viseGodina)
			params.add(godina);
		params.add(new String(aVrprom));
		if(sifra != 0)
			params.add(new Integer(sifra));
		params.add(new java.sql.Date(datumOd.getTime()));
		params.add(new java.sql.Date(datumDo.getTime()));
		if(putnik != 0)
			params.add(putnik);
		if(putnik1 != 0)
			params.add(putnik1);
		if(korisnik != 0)
			params.add(korisnik);
		
		String sqlOpisRezervacije = this.ideOpisRezervacije?",(SELECT OPIS FROM opis_rez WHERE PROMETID=-P.ID)AS NAPOMENA ":"";
		// @brojac numbers the rows, and the first argument handed to vratiKursorZa below is SET
		// @brojac=0.
		String sql = "SELECT @brojac:=@brojac+1 as RBR,P.DOK,if(P.VOZILO=100,1,0)VOZILO,0 VOZILO1,P.G_R,P.KORISNIKUNEO UNEO,P.PUTNIK,"
		+(opcija_trigma?"P.PUTNIK1, ":"")+
		"K.SIFRA, "+
		" K.NAZIV,PO.SIFRA AS POSLOVNA,P.DPO,P.VALUTA,COUNT(*) STAVKA,"+
					"SUM(PS.IZNMALD)IZNMALD,P.RACUN,P.OPIS,P.PDV_DOD,P.VRPROM "+sqlOpisRezervacije+" from predrac as P "+
					" LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID"+
					" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"+
					" LEFT OUTER JOIN poslovna AS PO ON P.POSLOVNAID=PO.ID"+
					" where P.SKLAID = ? "
				+ (Opcije.viseGodina?" AND P.GODINA=? ":"")
				+ " and P.VRPROM = ? "
				+ (aVrprom.equalsIgnoreCase("RZ") ? "":" AND P.BRFISK=0 ")
				+ (sifra != 0 ? " and K.SIFRA = ? ":"")
				+ " AND P.DPO between ? and ? "
				+ (putnik != 0 ? " AND P.PUTNIK = ?": "")
				+ (putnik1 != 0 ? " AND P.PUTNIK1 = ?": "")
				+ (korisnik != 0 ? " AND PS.SIFKOR = ?": "")
				+ " GROUP by P.DOK "; 
				pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", 
						sql, 
						params); 	
		configureTable();
	
		/*****************KARTICA ARTIKALA*****************/
		final ArrayList<Object> paramsRbr = new ArrayList<Object>();
		paramsRbr.add(new Integer(0));	
		String ukupno = "";
		String mp_cena = "";
		// These use the same formulas as in onShow(), but here the rabat column is always
		// PS.REDRABAT.
		ukupno = opcija_trigma ? "(round((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2)) as UKUPNO" :"(round((PS.IZNMALD-PS.IZNOSRAB),2)) as UKUPNO";
		mp_cena = opcija_trigma ? "(ROUND((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)/PS.KOL,2))as MPCENA," :"(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2))as MPCENA,";
		final String SQL_LIST = 
				"SELECT P.DOK,N.SIFRA AS ARTIKAL,N.FAB_BROJ,N.KATBROJ,N.NAZIV AS NAZIV_ARTIKLA,"+
				 "PS.KOL as KOL,(L.KOLUL-L.KOLIZ) ZALIHE,  PS.MALCEN as VPCENA, "+
				 "PS.REDRABAT,PS.AKC_RABAT,(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,3)) as CENA,"+mp_cena+ukupno+
				" from predracs as PS"+
					" left outer join predrac as P on PS.PREDRACID=P.ID "+
					" left outer join nomen as N on PS.NOMENID=N.ID "+
					" left outer join lager as L on P.SKLAID =L.SKLAID"+
					(Opcije.viseGodina? " AND P.GODINA=L.GODINA ":"")+
					" AND PS.NOMENID=L.NOMENID "+
					" where P.SKLAID = ? "
				+" ORDER by P.DOK ";
				pom_kartica1 = DataCollector.vratiKursorZa(SQL_LIST, paramsRbr);
		 this.configureTableDonja();
	}

	/**
	 * Sets up the lower item table for the current pom_kartica1, and does nothing while that model
	 * has no columns.
	 */
	protected void configureTableDonja()
	{	
		if (pom_kartica1.getColumnCount() == 0){
			return;
		} 
		tblSpisak1.setModel(pom_kartica1);
		tblSpisak1.setRowHeight((int) (25 * Procedure.fh));
		// Every mouse listener on tblSpisak1 is removed, walking the array from its last entry.
		MouseListener[] list = tblSpisak1.getMouseListeners();
		for (int i = list.length - 1; i >= 0; i--)
			tblSpisak1.removeMouseListener(list[i]);
		ColRowRender render2 = (ColRowRender) tblSpisak1.getDefaultRenderer(Double.class);	
		// Indexes 5 and 6 hold KOL and ZALIHE, after DOK, ARTIKAL, FAB_BROJ, KATBROJ and
		// NAZIV_ARTIKLA. When SERIJA and ROK are selected they sit before NAZIV_ARTIKLA and push
		// those two columns to 7 and 8.
		render2.postaviKoloneZaUporedivanjeZbogCrvenogReda((Opcije.serija?7:5), (Opcije.serija?8:6)); 
		SwingUtil.setColumn(tblSpisak1, "DOK", "Dok", 20, 30, 50);
		SwingUtil.setColumn(tblSpisak1, "ARTIKAL", "Artikal", 20, 50, 60);
		// FAB_BROJ is shown only with Opcije.apoteka or TRIGEMA, KATBROJ only for
		// DODATAKPOPREDUZECU 1320, and MPCENA only with TRIGEMA.
		if (!Opcije.apoteka&&!opcija_trigma) {
		SwingUtil.setColumn(tblSpisak1, "FAB_BROJ", "Fab. broj", 0, 0, 0);} else {
		SwingUtil.setColumn(tblSpisak1, "FAB_BROJ", "Fab. broj", 70, 100, 180); }
		if(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==1320.00d){
		SwingUtil.setColumn(tblSpisak1, "KATBROJ", "Kat. broj", 70, 100, 180);} else{
		SwingUtil.setColumn(tblSpisak1, "KATBROJ", "Kat. broj", 0, 0, 0);}
		if(Opcije.serija){
			SwingUtil.setColumn(tblSpisak1, "SERIJA", "Serija", 45, 55, 85);
			SwingUtil.setColumn(tblSpisak1, "ROK", "Rok", 45, 70, 80);
		}
		SwingUtil.setColumn(tblSpisak1, "NAZIV_ARTIKLA", "Naziv artikla", 170, 180, 350);
		SwingUtil.setColumn(tblSpisak1, "KOL", "Količina", 40, 60, 80);
		SwingUtil.setColumn(tblSpisak1, "ZALIHE", "Zalihe", 40, 60, 80);		
		SwingUtil.setColumn(tblSpisak1, "VPCENA", Nazivi.Cijena(false), 40, 60, 80);
		SwingUtil.setColumn(tblSpisak1, "REDRABAT", "% Rabat", 40, 60, 80);
		SwingUtil.setColumn(tblSpisak1, "AKC_RABAT", "% Akc.Rabat", 40, 60, 80);
		SwingUtil.setColumn(tblSpisak1, "CENA", Nazivi.Cijena(false), 40, 60, 80);
		if (opcija_trigma) {
		SwingUtil.setColumn(tblSpisak1, "MPCENA", "MP "+Nazivi.Cijena(false), 40, 60, 80);
		} else {
			SwingUtil.setColumn(tblSpisak1, "MPCENA", "MP "+Nazivi.Cijena(false), 0, 0, 0);
		}
		SwingUtil.setColumn(tblSpisak1, "UKUPNO", "Ukupno", 40, 60, 80);
		// Widths are scaled by Procedure.fw, and the header is wrapped once, as in configureTable.
		for (int i = 0; i < tblSpisak1.getColumnCount(); i++) {
		TableColumn col = tblSpisak1.getColumnModel().getColumn(i);
		col.setMinWidth((int) (Procedure.fw * col.getMinWidth()));
		col.setPreferredWidth((int) (Procedure.fw * col.getPreferredWidth()));
		col.setMaxWidth((int) (Procedure.fw * col.getMaxWidth()));
		col.setWidth((int) (Procedure.fw * col.getWidth()));
			tblSpisak1.repaint();
		}
	  	if (tblSpisak1.getRowCount() > 0) 
		{
		JTableHeader header = tblSpisak1.getTableHeader();
		if (!header.getDefaultRenderer().getClass().equals(HeaderTableRender.class))
		{
			header.setDefaultRenderer( new HeaderTableRender(
					header.getDefaultRenderer()));
		}} 
	}

	/**
	 * Handles a click on the upper list. It records the document and, in edit mode, opens a form;
	 * otherwise it loads that document's items and totals and may show its note.
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
	{	
		// dok, and with TRIGEMA also vrprom, are kept for Brisanje in printPressed.
		dok = pom_kartica.getIntAtCol(aRow, "DOK");
		String g_r = pom_kartica.getStringAtCol(aRow, "G_R");
		if(opcija_trigma)
			vrprom = pom_kartica.getStringAtCol(aRow, "VRPROM");
		if (aEditMode) {
			// An unchecked knjizenjeUPrenosnice opens PromPredracKnjizenjeRezervacije, and a
			// checked one opens PromPredracKnjizenjePrenosnice.
			if(!checkKnjizenjeUPrenosnice.isSelected())
			{
				// The second kind argument is IZ when radioIzlaz is selected, else the document's
				// kind. The final flag depends on the setup. Without TRIGEMA and with
				// DODATAKPOPREDUZECU other than 4, it is true for 1320 and otherwise true when the
				// store kind is M. With TRIGEMA or value 4, it is true when the row's OPIS starts
				// with MALOPRODAJA.
				PromPredracKnjizenjeRezervacije form = new PromPredracKnjizenjeRezervacije(application, sifras, godina, vrprom , 
						radioIzlaz.isSelected() ? "IZ" : vrprom, g_r, 
								pom_kartica.getIntAtCol(aRow, "DOK"), 0,
						pom_kartica.getDateAtCol(aRow, "DPO"),
						pom_kartica.getDateAtCol(aRow, "VALUTA"), " ",
						pom_kartica.getIntAtCol(aRow, "SIFRA"), 0,!opcija_trigma && Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) != 4.00d? 
								(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320? true : 
								txtSifrasVrsta.getText().trim().equalsIgnoreCase("M")):
									(pom_kartica.getStringAtCol(aRow, "OPIS").startsWith("MALOPRODAJA")));
				application.showFrame(form);
			}
			else
			{
				// This form takes no target kind and no G_R, and its final flag is true only when
				// the store kind is M.
				PromPredracKnjizenjePrenosnice form = new PromPredracKnjizenjePrenosnice(application, sifras, godina, vrprom ,  
						pom_kartica.getIntAtCol(aRow, "DOK"), 0,
						pom_kartica.getDateAtCol(aRow, "DPO"),
						pom_kartica.getDateAtCol(aRow, "VALUTA"), " ",
						pom_kartica.getIntAtCol(aRow, "SIFRA"), 0,txtSifrasVrsta.getText().trim().equalsIgnoreCase("M"));
				application.showFrame(form);
			}
		} else {
			/*****************KARTICA ARTIKALA*****************/
			final ArrayList<Object> paramsRbr = new ArrayList<Object>();
			// The parameters match the placeholders shared by the item and total queries: SKLAID,
			// GODINA when Opcije.viseGodina is set, VRPROM with TRIGEMA (otherwise the SQL fixes
			// RZ), and DOK. The same list is reused for SQL_SALDO.
			paramsRbr.add(new Integer(sklaid));
			if(Opcije.viseGodina)
				paramsRbr.add(godina);
			if(opcija_trigma)
				paramsRbr.add(vrprom);
			paramsRbr.add(pom_kartica.getIntAtCol(aRow, "DOK"));
			String ukupno = "";
			String mp_cena = "";
			String rabat ="";
			ukupno = opcija_trigma ? "(round((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2)) as UKUPNO" :"(round((PS.IZNMALD-PS.IZNOSRAB),2)) as UKUPNO";
			mp_cena = opcija_trigma ? "(ROUND((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)/PS.KOL,2))as MPCENA," :"(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2))as MPCENA,";
			rabat = opcija_trigma ?  "PS.REDRABAT," : "PS.RABVEL REDRABAT,"; 
			// Lists the items of one document ordered by PS.RBR. COALESCE shows 0 ZALIHE for items
			// with no lager row, and CENA is rounded to 2 decimals here.
			final String SQL_LIST = 
					"SELECT P.DOK,N.SIFRA AS ARTIKAL,N.FAB_BROJ,N.KATBROJ,"+
			(Opcije.serija? 
					"PS.SERIJA as SERIJA,PS.ROK_TRAJANJA ROK, " :
						""
			)+
			 "N.NAZIV AS NAZIV_ARTIKLA,PS.KOL as KOL,"+
			 "COALESCE(L.KOLUL-L.KOLIZ,0.00) ZALIHE, "+
			 " PS.MALCEN as VPCENA,"+
			 rabat+
			 "PS.AKC_RABAT,(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2)) as CENA,"+mp_cena+ukupno+
			" from predracs as PS"+
				" left outer join predrac as P on PS.PREDRACID=P.ID "+
				" left outer join nomen as N on PS.NOMENID=N.ID "+
				" left outer join lager as L on P.SKLAID =L.SKLAID"+
				(Opcije.viseGodina? " AND P.GODINA=L.GODINA ":"")+
				" AND PS.NOMENID=L.NOMENID "+
				" where P.SKLAID = ? "
			+(Opcije.viseGodina ? 
					" AND P.GODINA=? " :
						""
			)+(opcija_trigma?" AND P.VRPROM=? ":"and P.VRPROM = 'RZ'")+
			" and P.DOK = ? "
			+" ORDER by PS.RBR ";
			pom_kartica1 = DataCollector.vratiKursorZa(SQL_LIST, paramsRbr);
			this.configureTableDonja();
			/*****************KARTICA ARTIKALA-GORNJI DEO*****************/
			String SQL_SALDO = "SELECT sum(IZNMALD)SALDO,sum(IZNOSRAB)RABAT,sum(IZPDV)PDV "+
			" from predracs as PS"+
			" left outer join predrac as P on PS.PREDRACID=P.ID "+
			" left outer join nomen as N on PS.NOMENID=N.ID "+
			" where P.SKLAID = ? "
			+(Opcije.viseGodina ? 
					" AND P.GODINA=? " :
						""
			)+(opcija_trigma?" AND P.VRPROM=? ":"and P.VRPROM = 'RZ'")+
			" and P.DOK = ? ";
			// Sums the document's IZNMALD, IZNOSRAB and IZPDV. The query has no GROUP BY, so it
			// returns a single row.
			CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO, paramsRbr);
			SystemOut.println("RS-RowCount"+rs.getRowCount());
			boolean result = !rs.isEmpty();
			saldovrednost 		= result?	rs.getDoubleAtCol("SALDO"):0.00d;
			saldorabat 			= result?	rs.getDoubleAtCol("RABAT"):0.00d;
			saldopdv 			= result? NumberUtil.round(rs.getDoubleAtCol("PDV"),2):0.00d;
			// For store kinds M and Q the summed value includes PDV, so PDV is taken out before
			// the base is computed. For example, SALDO 100, RABAT 10 and PDV 17 give value 83,
			// base 73 and total 90 for M. Other kinds give value 100, base 90 and total 107.
			if("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText()))
				saldovrednost = NumberUtil.round((double)saldovrednost - (double)saldopdv,2);
			saldoosnovica 		= NumberUtil.round((double)saldovrednost - (double)saldorabat,2);
			zaplacanje 			= NumberUtil.round((double)saldoosnovica + (double)saldopdv,2);
			txtSaldovrednost.setText(""+			saldovrednost);
			txtSaldorabat.setText(""+				saldorabat);
			txtSaldopdv.setText(""+					saldopdv);
			txtSaldoosnovica.setText(""+			saldoosnovica);
			txtZaplacanje.setText(""+				zaplacanje);
			
			// Clicking a NAPOMENA cell opens its text in PrikazOpisaDialog, unless the cell text
			// is the string null.
			if(pom_kartica.getColumnName(aColumn).equalsIgnoreCase("NAPOMENA")
				&& !pom_kartica.getStringAtCol(aRow, aColumn).equalsIgnoreCase("null")){
				PrikazOpisaDialog prikazOpisa=new PrikazOpisaDialog(application.getMainFrame(),pom_kartica.getStringAtCol(aRow, aColumn));
				prikazOpisa.execute();
			}
		} 
	}
		
}
