/*
 * A label-printing screen that queues articles from one warehouse and prints declarations or price
 * labels for them. The user enters a warehouse code, and unosIspravanDo checks it and loads that
 * warehouse's priced articles into the upper list. An article is then chosen by barcode (saEkrana
 * loads its data and prices, upis queues it) or by an edit-mode click in the list (onItemSelect
 * copies that row). printPressed expands the queue into a report model, adds declaration data per
 * article and blank lead-in rows, then runs the layout picked in a dialog. The column orders of
 * the list query, the queue and the report model must stay aligned, because rows are copied by
 * index.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableColumn;

public class DeklaracijePoNomenklaturi extends PrometFrame {

	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * Built once, when the class is initialised, so the option and Dodatak checks inside it are
	 * read only then. Result columns are Naziv, Sifra, JM, Pak, an optional PAKJM, Porez, NabCena,
	 * ProdCena, an optional ProdCenaMP, and Bar_Kod, and onItemSelect reads them by these
	 * positions. Its placeholders are the warehouse id, the year when Opcije.viseGodina is set,
	 * then the warehouse id again. Because the WHERE clause tests C.SKLAID, articles with no
	 * cenovnik row for the warehouse do not appear.
	 */
	public static final String SQL_LIST = 
			"select N.NAZIV as 'Naziv',N.SIFRA as 'Sifra',N.JM, N.PAK AS Pak, "+(Dodatak.siki() ? "N.PAKJM," : "")+" PO.PROCENAT AS Porez," +
			"(ROUND(C.NABCENA,3)) as 'NabCena',(ROUND(C.PRODCENA,3)) as 'ProdCena', "+
			(Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) || Dodatak.hermes() ? "ROUND(C.PRODCENA*(1+PO.PROCENAT/100),2) ProdCenaMP, " : " ")+ 
			(Dodatak.trend() ? "N.KATBROJ as 'Bar_Kod' " : "N.BAR_KOD as 'Bar_Kod' ")+
			"FROM nomen as N " +		      
			"LEFT OUTER JOIN cenovnik as C on N.ID=C.NOMENID and C.SKLAID=? "+(Opcije.viseGodina ? " AND C.GODINA=? " : "")+
			"LEFT OUTER JOIN porez as PO on N.POREZID=PO.ID "+
			"WHERE C.SKLAID=? ";
	
	public static final String SQL_LIST_OPIS = " ";

	//polja za unos
	private int sifras = 0;
	/**
	 * Article code taken from the read-only txtSifran, which unosIspravanDo or onItemSelect fills;
	 * saEkrana looks up the article by this value.
	 */
	private int sifran = 0;
	private int nomenid = 0;
	private String naziv = "";
	private String jm = "";
	private String pakovanje = "";
	/**
	 * nabcena, prodcena and cenaSaPdv are set by saEkrana from the price that Procedure.cenaNomen
	 * computes, and upis copies them into each queued row.
	 */
	private double nabcena = 0;
	private double prodcena = 0;
	private double cenaSaPdv = 0;
	private double porezProcenat = 0;
	/**
	 * Warehouse id resolved from the warehouse code in unosIspravanDo; both the list query and the
	 * last-document lookup in printPressed use it.
	 */
	private int sklaid = 0;
	/**
	 * Repeat count from txtBroj: upis queues this many copies, and an edit-mode click adds this
	 * many, or one when it is zero or less.
	 */
	private int broj = 0;
	/**
	 * 1-based label position where printing starts; printPressed puts brojod-1 blank rows before
	 * the first article.
	 */
	private int brojod = 0;
	private String barkod = "";
	private int porezId = 0;
	private int godina = 0;
	/**
	 * Last barcode text that was resolved to an article; the article lookup in unosIspravanDo runs
	 * again only when the field's trimmed text differs from this, ignoring case.
	 */
	private String barStari = "";	
	
	/*UI*/
	private JTextField txtSifras;
	/**
	 * Shows the warehouse name that NazivPoKljucuListener fills in; unosIspravanDo treats an empty
	 * name as an invalid warehouse code.
	 */
	private JTextField txtSifrasNatpis;
	private JTextField txtSifran;
	private JTextField txtBroj;

	private JTextField txtBrojOd;
	private JTextField txtBrojDo;
	private JTextField txtBrojac;
	private JTextField txtSifranNatpis;
	private JTextField txtBar;
	
	/**
	 * Upper list of the warehouse's articles, filled from SQL_LIST when focus leaves the barcode
	 * field.
	 */
	private DBTableModel mdlSpisak;
	private JTable tblSpisakUsluga;
	
	/**
	 * Label queue shown in the lower table, in the column order set in onShow; naljepnicerpt is
	 * rebuilt from it on every print with the wider report columns.
	 */
	CursorTableModel naljepnice;
	CursorTableModel naljepnicerpt;


	
	//konstruktori
	public DeklaracijePoNomenklaturi(Application aApp) {
		// txtSifras must already exist by the time the focus call below runs.
		super(aApp,310);
		this.setTitle("Deklaracije po artiklima");
		// Set before any list query, because SQL_LIST and Procedure.cenaNomen take the company
		// year as a parameter.
		this.godina = Procedure.godina_preduzeca;
		
		mdlSpisak = new DBTableModel();
		this.getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtSifras, true);
	}
	
	protected void initComponents(){
		//unos tab
		txtSifras = SwingUtil.createSelectAllTextField(35,true,4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);		
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, this.application));
		
		txtBar = SwingUtil.createSelectAllTextField(75,true);
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		// In a fresh object sklaid is still 0 at this point; unosIspravanDo binds the article
		// browser again once the warehouse id is known.
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);

		txtSifran = SwingUtil.createReadOnlyTextField(40);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(250);
		
		txtBroj = SwingUtil.createSelectAllTextField(35,true,4);
		txtBroj.addFocusListener(new ProveraUnosaListener(this));
		txtBroj.setDocument(new NumberDocument(3));
		// Tab from the repeat count goes straight to the first button of the button panel.
		txtBroj.setNextFocusableComponent(pnlButtons.getComponent(0));
		
		//saldo tab
		txtBrojOd = SwingUtil.createSelectAllTextField(35,true,4);
		txtBrojOd.setDocument(new NumberDocument(3));
		txtBrojDo = SwingUtil.createSelectAllTextField(35,true,4);
		txtBrojDo.setDocument(new NumberDocument(3));
		txtBrojac = SwingUtil.createSelectAllTextField(35,true,4);
		txtBrojac.setDocument(new NumberDocument(3));

	}
	
	/**
	 * Created lazily, so the layout and configureTableDonja share one table whichever runs first.
	 */
	public final JTable getTableUsluga() {
			if (this.tblSpisakUsluga== null)
				tblSpisakUsluga = createTableUsluga();
	    	SystemOut.println("tblSpisakUsluga");
			return tblSpisakUsluga;
	}	
	protected JTable createTableUsluga() {
		JTable table = new JTable();
		// Sizes scale by the screen factors Procedure.fw and Procedure.fh.
		table.setPreferredScrollableViewportSize(new Dimension((int)(Procedure.fw*850),(int)(Procedure.fh*150)));
		// With fh 1.25 the header font is (int)13.75 = 13 and the row height is 25; with fh 0.75
		// the font would be 8, so Math.max raises it to 9 and the row height is left unchanged.
		if(Procedure.fh<1) table.getTableHeader().setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max((int)(Procedure.fh*11),9)));
		else {
			table.getTableHeader().setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max((int)(Procedure.fh*11),9)));
			table.setRowHeight((int)(20*Procedure.fh));
		}
		
		table.setFont(fontPolja);
		table.addMouseListener(new MouseInputAdapter(){
			public void mouseClicked(MouseEvent aEvent) {
				JTable jTable = (JTable)aEvent.getComponent();
				jTable.getSelectedRow();
				jTable.getSelectedColumn();
			}
		});
		
		table.setBackground(Color.YELLOW);
		// Not focusable, so clicks in the queue table do not pull focus away from the input
		// fields.
		table.setFocusable(false);
		return table;
	}
	//layout
	protected void layoutComponentsUnos(Container aContainer) {
		
		JPanel content1 = createGridPane(1,1);
		JPanel content = createFlowPane();
		content.add(SwingUtil.createJLabel("Skladi\u0161te:", 46));
		content.add(txtSifras);
		content.add(txtSifrasNatpis);
		content.add(SwingUtil.createJLabel("Artikal:", 50));
		content.add(txtBar);
		content.add(txtSifran);
		content.add(txtSifranNatpis);
		content.add(SwingUtil.createJLabel("Broj ponavljanja:", 110));
		content.add(txtBroj);
		content1.add(content);
		aContainer.add(content1);
	}
	
	/**
	 * Second tab: the label queue on top and the print start position below it.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		
		JPanel tp1rubrika = createBorderPane();
		JPanel content1 = createGridPane(1,1);
		JPanel content = createFlowPane();
		content = createFlowPane();
		content.add(SwingUtil.wrapInScrollPane(getTableUsluga(),true, false));
		tp1rubrika.add(content,BorderLayout.NORTH);
		
		content = createFlowPane();
		content.add(SwingUtil.createJLabel("Od pozicije:", 50));
		content.add(txtBrojOd);
		content.add(SwingUtil.createJLabel("Do:", 30));
		content.add(txtBrojDo);

		content.add(SwingUtil.createJLabel("Broj uzastopnog ponavljanja artikla:", 50));		
		content.add(txtBrojac);
		content1.add(content);
		tp1rubrika.add(content1,BorderLayout.SOUTH);
		
		aContainer.add(tp1rubrika);
	}	

	/**
	 * These column orders must match the rows that onItemSelect and upis build: Rbr, Sifra, Naziv,
	 * JM, NabCena, ProdCena, the optional ProdCenaMP, Pak, Porez, Bar_Kod.
	 */
	public void onShow(){
		Vector<String> kolone = new Vector<String>();
		kolone.add("Rbr");
		kolone.add("Sifra");
		kolone.add("Naziv");
		kolone.add("JM");
		kolone.add("NabCena");
		kolone.add("ProdCena");
		// The same option test also adds ProdCenaMP to SQL_LIST, onItemSelect, upis and
		// printPressed, so every place has to agree.
		if(Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) || Dodatak.hermes()) kolone.add("ProdCenaMP");
		kolone.add("Pak");
		kolone.add("Porez");
		kolone.add("Bar_Kod");
	
		naljepnice = new CursorTableModel(kolone);
		naljepnicerpt = new CursorTableModel(kolone);
	}
	
	/**
	 * Called after each row is added, so it sets the model again, applies the base widths, scrolls
	 * to the newest row and then scales the widths.
	 */
	protected void configureTableDonja() {
		// Does nothing until onShow has given the queue its columns.
		if(naljepnice.getColumnCount()==0) return;
		this.getTableUsluga().setModel(naljepnice);
		SwingUtil.setColumn(tblSpisakUsluga,"Rbr",	40,	50,	55);
		SwingUtil.setColumn(tblSpisakUsluga,"Naziv", 400, 450, 600);
		SwingUtil.setColumn(tblSpisakUsluga,"Sifra", 40, 55, 65);
		SwingUtil.setColumn(tblSpisakUsluga,"JM", 30, 45, 55);
		SwingUtil.setColumn(tblSpisakUsluga,"NabCena", 70, 85, 95);
		SwingUtil.setColumn(tblSpisakUsluga,"ProdCena", 70, 85, 95);
		if(Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) || Dodatak.hermes()) SwingUtil.setColumn(tblSpisakUsluga,"ProdCenaMP", 80, 105, 135);
		SwingUtil.setColumn(tblSpisakUsluga,"Pak", 30, 45, 55);
		SwingUtil.setColumn(tblSpisakUsluga,"Porez", 30, 45, 55);
		SwingUtil.setColumn(tblSpisakUsluga,"Bar_Kod", 80, 105, 135);

		makeRowVisible(tblSpisakUsluga, tblSpisakUsluga.getRowCount()-1);
		
		// Scales the widths that setColumn has just set; with fw 1.2 the Naziv column goes from
		// 400/450/600 to 480/540/720.
		for (int i=0;i<this.getTableUsluga().getColumnCount();i++){
	    	TableColumn col = this.getTableUsluga().getColumnModel().getColumn(i);
	    	col.setMinWidth((int)(col.getMinWidth()*Procedure.fw));
	    	col.setPreferredWidth((int)(col.getPreferredWidth()*Procedure.fw));
	    	col.setMaxWidth((int)(col.getMaxWidth()*Procedure.fw));
	    	col.setWidth((int)(col.getWidth()*Procedure.fw));
	    }	
	}
	
	
	/**
	 * Nothing to size until a query has returned columns into mdlSpisak.
	 */
	protected void configureTable(){
		if(mdlSpisak.getColumnCount()==0) return;
		SwingUtil.setColumn(tblSpisak,"Naziv", 400, 450, 600);
		SwingUtil.setColumn(tblSpisak,"Sifra", "\u0160ifra", 30, 45, 55);
		SwingUtil.setColumn(tblSpisak,"JM", 30, 45, 55);
		SwingUtil.setColumn(tblSpisak,"Pak", 50, 75, 85);
		SwingUtil.setColumn(tblSpisak,"Porez", 50, 75, 85);
		SwingUtil.setColumn(tblSpisak,"NabCena", 50, 75, 85);
		SwingUtil.setColumn(tblSpisak,"ProdCena", 50, 75, 85);
		if(Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) || Dodatak.hermes()) SwingUtil.setColumn(tblSpisak,"ProdCenaMP", 80, 105, 135);
		SwingUtil.setColumn(tblSpisak,"Bar_Kod", 80, 105, 135);
		
		super.configureTable();
	}


	/**
	 * Loads the article and its prices into the fields. It uses the code in txtSifran, not the
	 * barcode text, and the sklaid left by the last unosIspravanDo.
	 */
	public void saEkrana(){
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
		// Only a fallback; the article lookup below sets barkod again, to the stored barcode or to
		// an empty string when no article is found.
		barkod = txtBar.getText().trim().length()>0 ? txtBar.getText().trim() : "0";
		broj = NumberUtil.strToIntDef(txtBroj.getText().trim(), 0);
		brojod = NumberUtil.strToIntDef(txtBrojOd.getText().trim(), 0);

		// When Opcije.nomenpred is set, articles are also filtered by company code.
		if(Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", this.sifran);
		
		// Each readTab here is preceded by the dodajUslov conditions meant for it.
		CursorTableModel rs = readTab("nomen");
		this.spoljnaPronadjena = !rs.isEmpty();
		this.jm = this.spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
		this.pakovanje = this.spoljnaPronadjena ? rs.getStringAtCol("PAK") : "";
		this.naziv = this.spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
		this.nomenid = this.spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
		this.barkod = this.spoljnaPronadjena ? rs.getStringAtCol("BAR_KOD") : "";
		this.porezId = this.spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
		
		// When the article is not found, porezId is 0 and the tax lookup usually comes back empty,
		// giving a rate of 0.
		dodajUslov("ID", this.porezId);
		rs = readTab("porez");
		this.porezProcenat = !rs.isEmpty() ? rs.getDoubleAtCol("PROCENAT") : 0;

		// Fills the Procedure.pom_* price fields that are read below.
		Procedure.cenaNomen(nomenid, sklaid, godina,"V");
		
		this.nabcena = Dodatak.trend() ? Procedure.pom_prodajna_cena : Procedure.pom_nabavna_cena;
		// Under this Dodatak branch an explicit retail price wins; otherwise the selling price is
		// marked up 35% and rounded up, so 10.00 becomes ceil(13.5) = 14.
		this.prodcena = Dodatak.trend() ? (Procedure.pom_prodajna_cenamp!=0 ? Procedure.pom_prodajna_cenamp : Math.ceil((Procedure.pom_prodajna_cena*1.35))) : Procedure.pom_prodajna_cena;
		if(Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) || Dodatak.hermes()) {
			// Selling price plus tax at two decimals; for example 10.00 at 17% gives 11.70.
			this.cenaSaPdv = NumberUtil.round(Procedure.pom_prodajna_cena*(1+porezProcenat/100),2);
			// Under this Dodatak branch the taxed price is doubled, rounded with NumberUtil.round
			// at one place and halved again.
			if(Dodatak.falcon()) this.cenaSaPdv = NumberUtil.round(this.cenaSaPdv*2,1)/2;
		}
	}

	/**
	 * Validation on leaving a field. Leaving the warehouse field is always accepted; for any other
	 * field the warehouse code must be non-zero and must have produced a name.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl==txtSifras) return true;
		// Runs first so the article fields match the current screen before anything is checked.
		saEkrana();
		
		ArrayList<Object> paramsUpdate = new ArrayList<Object>();
    	paramsUpdate.add(Procedure.sifra_preduzeca);
    	
    	if (this.sifras==0) {
    		SwingUtil.prikaziNeispravanUnos(this,"Unesite \u0161ifru skladi\u0161ta!");
    		SwingUtil.setFocusTo(txtSifras, true);
    		return false;
    	}

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		this.dodajUslov("SIFRA",sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		// sklaid is set here for the later steps, even when no row matches; the name check below
		// then rejects the input.
		this.sklaid = result ? rs.getIntAtCol("ID") : 0;
	
		if (txtSifrasNatpis.getText().length()==0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu sifru skladista."); 
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// Leaving the barcode field binds the article browser to the now-known warehouse and
		// reloads the article list; the barcode lookup below is skipped on this path.
		if (aControl == txtBar) {
			KeyListeners.poveziBrowseArtikal(txtBar, application, this.sklaid, this.godina, potvrda);
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			rs = readTab("skla");
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			
			// Order must match the placeholders in SQL_LIST: warehouse id, the year when
			// multi-year is on, then the warehouse id again.
			ArrayList<Object> params = new ArrayList<>();
			params.add(sklaid);
			if(Opcije.viseGodina) params.add(godina);
			params.add(sklaid);
			
			this.mdlSpisak.setQuery(SQL_LIST, params);
			this.configureTable();

			return true;
    	}
		// The lookup runs only when the barcode text changed. It copies the article code and name
		// into the read-only fields, so the next saEkrana works on that article.
		if ((txtBar.getText().length()>0) && (!txtBar.getText().trim().equalsIgnoreCase(barStari))) {
			barStari = txtBar.getText().trim();
			SystemOut.println("barkod="+barkod);
		
			// Procedure.nadjiNomenId turns the typed text into an article id before nomen is read.
			this.dodajUslov("ID",Procedure.nadjiNomenId(txtBar.getText().trim()));
			rs = readTab("nomen");
			result = !rs.isEmpty();
			
			if(!result)  {
				SwingUtil.prikaziNeispravanUnos(this,"Neispravna \u0161ifra artikla !");
				SwingUtil.setFocusTo(txtBar,true);
				return false;
			}
			else{
				sifran = result ? rs.getIntAtCol("SIFRA") : 0;
				txtSifran.setText(result ? rs.getStringAtCol("SIFRA") : "");
				txtSifranNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
			}			
			
		}
		if (aControl == txtBroj) {
			return true;
		}
		return true;
	}	
	
		
	/**
	 * The delete key has no effect on this screen.
	 */
	public void deletePressed(Component aControl) {
	}	
	
	/**
	 * Builds the report model from the queue and runs the layout the user picks. Each queue row
	 * becomes one label, enriched with importer, producer, country, description lines and, under
	 * some Dodatak checks, the last document number.
	 */
	public void printPressed(Component aControl){
		// Refreshes brojod and the other fields from the screen before the blank rows are counted.
		saEkrana();
		Vector<String> kolone = new Vector<String>();
		kolone.add("Rbr");
		kolone.add("Sifra");
		// Some report columns change name under one Dodatak check so that they match that
		// installation's report fields.
		kolone.add(Dodatak.trend() ? "ARTIKAL" : "Naziv");
		kolone.add("JM");
		kolone.add(Dodatak.trend() ? "NABCEN" : "NabCena");
		kolone.add(Dodatak.trend() ? "MALCEN" : "ProdCena");
		if(Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) || Dodatak.hermes()) kolone.add("ProdCenaMP");
		kolone.add("Pak");
		kolone.add("Porez");
		kolone.add("Uvoznik");
		kolone.add(Dodatak.trend() ? "PR_NAZIV" : "Proiz");
		kolone.add("Zemlja");
		kolone.add("ISPORUCILAC");
		kolone.add("OPIS1");
		kolone.add("OPIS2");
		kolone.add("OPIS3");
		kolone.add("PROIZ_ADRESA");
		kolone.add("Mesto");
		kolone.add(Dodatak.trend() ? "KATBROJ" : "Katbroj");
		kolone.add("UV_ADRESA");
		kolone.add("UV_TEL");
		kolone.add("UV_MESTO");
		kolone.add("Bar_Kod");
		if(Dodatak.jovanovic()) kolone.add("Kompak");
		if (Opcije.verzija.equalsIgnoreCase("B") && Opcija.ukljuceno(Opcija.TRIGEMA)) {
			kolone.add("Adresap");
			kolone.add("SifraMestaP");
			kolone.add("MestoP");
		}
		if(Dodatak.trend()) {
			kolone.add("VRPROM");
			kolone.add("DOK");
			kolone.add("PR_ADRESA");
			kolone.add("PR_MESTO_NAZIV");
			kolone.add("PR_TELEFON");
			kolone.add("PR_SITE");
			kolone.add("PR_DRZAVA");
			kolone.add("UV_ADRESA");
			kolone.add("UV_NAZIV");
			kolone.add("UV_TEL");
			kolone.add("UV_EMAIL");
			kolone.add("UV_SITE");
			kolone.add("UV_MESTO");
		}
		kolone.add("DOK");
		if(Dodatak.siki() || Dodatak.trend()) {
			kolone.add("VRPROM");
			kolone.add("PAK");
			kolone.add("PAKJM");
		}

		// Rebuilt on every print, so earlier runs leave no rows behind.
		naljepnicerpt = new CursorTableModel(kolone);
		
		
		// A row of nulls that prints as an empty label and skips the label positions already used
		// on a sheet.
		Vector<Object> red = new Vector<Object>();
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		if(Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) || Dodatak.hermes()) red.add(null); 
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);		
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);		
		red.add(null);
		red.add(null);
		red.add(null);		
		red.add(null);
		red.add(null);
		red.add(null);
		if(Dodatak.jovanovic()) red.add(null);
		red.add(null);
		if(Dodatak.trend()) {
			red.add(null);
			red.add(null);
			red.add(null);
			red.add(null);
			red.add(null);
			red.add(null);
			red.add(null);
			red.add(null);
			red.add(null);
			red.add(null);
			red.add(null);
			red.add(null);
			red.add(null);
		}	
		red.add(null);
		if(Dodatak.siki() || Dodatak.trend()) {
			red.add(null);
			red.add(null);
		}
		
		// Adds brojod-1 blank rows: brojod 4 adds 3, so the first article prints on position 4;
		// brojod 0 or 1 adds none.
		for (int i=0;i+1<brojod;i++){
			naljepnicerpt.addRow(red);

		}
		
		for (int i=0;i<naljepnice.getRowCount();i++){
			if(Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			// Looks up the article id again from the code in queue column 1.
			dodajUslov("SIFRA", naljepnice.getValueAt(i,1));
			CursorTableModel rs = readTab("nomen");
			nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(nomenid);
			// One declaration row per article. COALESCE fills gaps with a fixed text or a dash,
			// and the supplier field joins the company's name, address, place and phone with
			// commas.
			String sql = "select U.NAZIV as 'UVOZNIK',COALESCE(P.NAZIV,'Otisnuto na ambala\u017ei')  AS 'PROIZ',CONCAT(PRED.NAZIV"+",',',"+"PRED.ADRESA"+",',',"+"PRED.MJESTO"+", ',', "+"PRED.TELEFON)"+" as ISPORUCILAC"+",NOP.OPIS1, NOP.OPIS2,NOP.OPIS3,P.ADRESA AS PROIZ_ADRESA,"+
				((Dodatak.trigma() || Dodatak.msprom()) ? "COALESCE(COALESCE( DR.NAZIV, D.NAZIV"+",'Otisnuto na ambala\u017ei'))" : "COALESCE( D.NAZIV"+",'Otisnuto na ambala\u017ei')")+" AS 'ZEMLJA',BAR_KOD,"+
				(Dodatak.trend() ? "COALESCE(P.ADRESA,'') AS PR_ADRESA, COALESCE( M.NAZIV,'') AS PR_MESTO_NAZIV, COALESCE(P.TEL,'') AS PR_TELEFON, COALESCE(P.EMAIL,'') AS PR_SITE, COALESCE(D.NAZIV,'') AS PR_DRZAVA," + 
								 "COALESCE(U.ADRESA,'') AS UV_ADRESA, COALESCE(U.NAZIV,'') AS UV_NAZIV, COALESCE(U.TEL,'') AS UV_TEL,  COALESCE(U.EMAIL,'') AS UV_EMAIL, COALESCE( U.OPIS5,'') AS UV_SITE, COALESCE( M2.NAZIV,'') AS UV_MESTO," : "")+
				"KATBROJ"+",COALESCE(U.ADRESA,'-') AS UV_ADRESA, COALESCE(U.TEL,'-') AS UV_TEL, COALESCE( M2.NAZIV,'-') AS UV_MESTO"+
				",M2.NAZIV MESTO,N.KOMPAK "+
				(Dodatak.trigma() ? (",P.ADRESA AS ADRESAP" + ", M.SIFRA AS SIFRAMESTAP" + ", M.NAZIV AS MESTOP ") : "")+
				(Dodatak.siki() || Dodatak.trend() ? ",N.PAKJM,N.PAK " : " ")+
				"from nomen as N " +		      
				"LEFT OUTER JOIN komt as U on N.UVOZNIKID=U.ID "+
				"LEFT OUTER JOIN komt as P on N.SIFRAPRID=P.ID "+
				"LEFT OUTER JOIN mesto as M on P.MESTO=M.SIFRA "+
				"LEFT OUTER JOIN mesto as M2 on U.MESTO=M2.SIFRA "+
				"LEFT OUTER JOIN drzava as D on M.DRZAVA=D.SIFRA "+
				"LEFT OUTER JOIN pred AS PRED ON PRED.SIFRA = N.SIFRAP " +
				"LEFT OUTER JOIN nomenopis AS NOP ON NOP.NOMENID=N.ID "+
				(Dodatak.trigma() || Dodatak.msprom() ? "LEFT OUTER JOIN drzava as DR on N.DRZAVA=DR.SIFRA " : "")+ 
				"WHERE N.ID = ? "+(Dodatak.trend() ? " ORDER BY N.NAZIV" : "");
			// The pom_dekl values below are read from the result without an emptiness check.
			CursorTableModel pom_dekl = DataCollector.vratiKursorZa(sql, params);

			String pak = "";
			String pakjm = "";
			String uvoznik = pom_dekl.getStringAtCol("UVOZNIK");
			String proiz = pom_dekl.getStringAtCol("PROIZ");
			String zemlja = pom_dekl.getStringAtCol("ZEMLJA");
			String katbroj = pom_dekl.getStringAtCol("KATBROJ");
			String uv_adresa = pom_dekl.getStringAtCol("UV_ADRESA");
			String uv_tel = pom_dekl.getStringAtCol("UV_TEL");
			String uv_mesto = pom_dekl.getStringAtCol("UV_MESTO");
			String mesto = pom_dekl.getStringAtCol("MESTO");
			Double kompak = pom_dekl.getDoubleAtCol("KOMPAK");
			String isporucilac = pom_dekl.getStringAtCol("ISPORUCILAC");
			String opis1 = pom_dekl.getStringAtCol("OPIS1");
			String opis2 = pom_dekl.getStringAtCol("OPIS2");
			String opis3 = pom_dekl.getStringAtCol("OPIS3");
			String proiz_adresa = pom_dekl.getStringAtCol("PROIZ_ADRESA");
			if (Dodatak.siki() || Dodatak.trend()) {
				pak = pom_dekl.getStringAtCol("PAK");
				pakjm = pom_dekl.getStringAtCol("PAKJM");
			}
			
			int poslednjiDok = 0;
			String poslednjiDokFormat = "";
			String vrprom = "";
			
			// Only under these Dodatak checks is the last receipt-type document ('UL', 'PU' or
			// 'IN') for this warehouse and article looked up, newest by p.dpo.
			if (Dodatak.falcon() || Dodatak.siki() || Dodatak.trend()) {
				String sqlPoslednjiDok ="select p.dok as DOK, p.vrprom as VRPROM from promets as ps " + 
	       										"left join promet as p on p.id=ps.prometid " + 
	       										"where "+(Opcije.viseGodina ? "p.godina=? and" : "")+"  sklaid=? and ps.nomenid=? and p.vrprom in ('UL','PU','IN') order by p.dpo desc limit 1";
				ArrayList<Object> paramsPoslednjiDok = new ArrayList<Object>();
				if(Opcije.viseGodina) paramsPoslednjiDok.add(Procedure.godina_preduzeca);
				paramsPoslednjiDok.add(sklaid);
				paramsPoslednjiDok.add(nomenid);
				CursorTableModel rsPoslednjaProdajna = DataCollector.vratiKursorZa(sqlPoslednjiDok, paramsPoslednjiDok);
				poslednjiDok = rsPoslednjaProdajna.isEmpty() ? 0 : rsPoslednjaProdajna.getIntAtCol("DOK");
				// Formats document 57 as "KALK: 57/" followed by the company year without its
				// first two digits; a missing document gives an empty string.
				poslednjiDokFormat = poslednjiDok == 0 ? "" : "KALK: "+poslednjiDok+"/"+String.valueOf(Procedure.godina_preduzeca).substring(2);
				vrprom = rsPoslednjaProdajna.isEmpty() ? "" : rsPoslednjaProdajna.getStringAtCol("VRPROM");
			}
			
			// The queue has the ProdCenaMP column (after index 5) only with these options.
			int pomakMp = (Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) || Dodatak.hermes()) ? 1 : 0;
			red = new Vector<Object>();
			// Numbering continues after the blank rows, so it matches the label position on the
			// sheet.
			red.add(naljepnicerpt.getRowCount()+1);
			red.add(naljepnice.getValueAt(i,1));
			red.add(naljepnice.getValueAt(i,2));
			red.add(naljepnice.getValueAt(i,3));
			red.add(naljepnice.getValueAt(i,4));
			red.add(naljepnice.getValueAt(i,5));
			if(Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) || Dodatak.hermes()) red.add(naljepnice.getValueAt(i,6));
			// pomakMp moves Pak, Porez and Bar_Kod one place right when ProdCenaMP is present, so
			// with the option on, Bar_Kod is read from index 9 instead of 8.
			red.add(naljepnice.getValueAt(i,6 + pomakMp));
			red.add(naljepnice.getValueAt(i,7 + pomakMp));
			red.add(uvoznik);
			red.add(proiz);
			red.add(zemlja);
			red.add(isporucilac);
			red.add(opis1);
			red.add(opis2);
			red.add(opis3);
			red.add(proiz_adresa);
			red.add(mesto);
			red.add(katbroj);
			red.add(uv_adresa);
			red.add(uv_tel);
			red.add(uv_mesto);
			red.add(naljepnice.getValueAt(i,8 + pomakMp));
			if(Dodatak.jovanovic()) red.add(kompak);
			if (Opcije.verzija.equalsIgnoreCase("B") && Opcija.ukljuceno(Opcija.TRIGEMA)) {
				String adresap = pom_dekl.getStringAtCol("ADRESAP");
				String sifraMestaP = pom_dekl.getStringAtCol("SIFRAMESTAP");
				String MestoP = pom_dekl.getStringAtCol("MESTOP");
				red.add(adresap);
				red.add(sifraMestaP);
				red.add(MestoP);
			}
			if(Dodatak.trend()) {
				// Fixed placeholders for the VRPROM and DOK columns that the same Dodatak check
				// adds to the report header.
				red.add("");
				red.add(0);
				red.add(pom_dekl.getStringAtCol("PR_ADRESA"));
				red.add(pom_dekl.getStringAtCol("PR_MESTO_NAZIV"));
				red.add(pom_dekl.getStringAtCol("PR_TELEFON"));
				red.add(pom_dekl.getStringAtCol("PR_SITE"));
				red.add(pom_dekl.getStringAtCol("PR_DRZAVA"));
				red.add(pom_dekl.getStringAtCol("UV_ADRESA"));
				red.add(pom_dekl.getStringAtCol("UV_NAZIV"));
				red.add(pom_dekl.getStringAtCol("UV_TEL"));
				red.add(pom_dekl.getStringAtCol("UV_EMAIL"));
				red.add(pom_dekl.getStringAtCol("UV_SITE"));
				red.add(pom_dekl.getStringAtCol("UV_MESTO"));
			}
			// One group of Dodatak checks stores the raw document number, all others the formatted
			// text.
			red.add(Dodatak.siki()|| Dodatak.trend() ? poslednjiDok : poslednjiDokFormat);
			if(Dodatak.siki() || Dodatak.trend()) {
				red.add(vrprom);
				red.add(pak);
				red.add(pakjm);
			}

			naljepnicerpt.addRow(red);
		}
		
	    String izbor = " ";
	    String report = " ";
	    // Read once here so the dialog can offer the rounded-price layouts.
	    boolean opcija_cijena_zaokruzenje = Opcija.ukljuceno(Opcija.CENA_ZAOKRUZENJE);
	    
	    // The first matching Dodatak check or option decides which set of layouts the dialog
	    // offers; returning when execute() is false cancels printing.
	    if(Dodatak.bost()){
		    IzborDialog id = new IzborDialog(this.application.getMainFrame(),"\u0160tampa "+ Nazivi.cijena(false), "30 x 40 mm - \u0160tampa bez " + Nazivi.cijena(false));
		    if (!id.execute()) return;
		    izbor = id.izabranaOpcija();            
	    }
	    else if(Dodatak.trend()){
	    	IzborDialog id = new IzborDialog(this.application.getMainFrame(),"\u0160tampa deklaracija - 13 redova x5 kolona","\u0160tampa deklaracija 2 - 13 redova x5 kolona","30 x 40 mm - \u0160tampa "+Nazivi.cjenovnika(false)+" na nalepnicama");
		    if (!id.execute()) return;
		    izbor = id.izabranaOpcija(); 	    	
	    }
	    else if(Dodatak.alfi()){
		    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			String telefon_skladista = !rs.isEmpty() ? rs.getStringAtCol("TEL") : "";
			String adresa_skladista = !rs.isEmpty() ? rs.getStringAtCol("ADRESA") : "";
			SystemOut.println("SKLADISTE TEL "+telefon_skladista+" "+adresa_skladista);
			Map<String, Object> paramsMap = new HashMap<>();
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
			paramsMap.put("telefon_skladista", telefon_skladista);
			paramsMap.put("adresa_skladista", adresa_skladista);

			IzborDialog id = new IzborDialog(application.getMainFrame(), "\u0160tampa deklaracija - 8 redova x 3 kolone", "\u0160tampa deklaracija - 13 redova x5 kolona", "70 x 29 mm - \u0160tampa "+Nazivi.cjenovnika(false)+" na nalepnicama","70 x 29 mm - \u0160tampa "+Nazivi.cjenovnika(false)+" na nalepnicama2","30 x 40 mm - \u0160tampa "+Nazivi.cjenovnika(false)+" na nalepnicama","30 x 40 mm - \u0160tampa "+Nazivi.cjenovnika(false)+" na nalepnicama 1","30 x 40 mm - \u0160tampa bez " + Nazivi.cijena(false), "\u0160tampa deklaracija - 3x2" , "\u0160tampa deklaracija - 2 reda x 2 kolone", "5 x 13 mm - \u0160tampa "+Nazivi.cjenovnika(false)+ " na nalepnicama","5 x 13 mm - \u0160tampa "+Nazivi.cjenovnika(false)+ " MP - VP");
			if (!id.execute()) return;
			izbor = id.izabranaOpcija();
	    }
		else if(Dodatak.jovanovic()) {
			IzborDialog id = new IzborDialog(application.getMainFrame(), "\u0160tampa deklaracija - 8 redova x 3 kolone", "\u0160tampa deklaracija - 13 redova x5 kolona", "70 x 29 mm - \u0160tampa "+Nazivi.cjenovnika(false)+" na nalepnicama","70 x 29 mm - \u0160tampa "+Nazivi.cjenovnika(false)+" na nalepnicama2","30 x 40 mm - \u0160tampa "+Nazivi.cjenovnika(false)+" na nalepnicama","30 x 40 mm - \u0160tampa "+Nazivi.cjenovnika(false)+" na nalepnicama 1","30 x 40 mm - \u0160tampa bez " + Nazivi.cijena(false), "\u0160tampa deklaracija - 2 reda x 1 kolona", "\u0160tampa deklaracija - 2 reda x 2 kolone", "5 x 13 mm - \u0160tampa "+Nazivi.cjenovnika(false)+ " na nalepnicama","5 x 13 mm - \u0160tampa "+Nazivi.cjenovnika(false)+ " MP - VP");
			if (!id.execute()) return;
			izbor = id.izabranaOpcija();
		}
	    else if (Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) || Dodatak.hermes()) {
			IzborDialog id = new IzborDialog(application.getMainFrame(), "\u0160tampa deklaracija - 8 redova x 3 kolone", "\u0160tampa deklaracija - 13 redova x5 kolona", "70 x 29 mm - \u0160tampa "+Nazivi.cjenovnika(false)+" na nalepnicama","70 x 29 mm - \u0160tampa "+Nazivi.cjenovnika(false)+" na nalepnicama2","30 x 40 mm - \u0160tampa "+Nazivi.cjenovnika(false)+" na nalepnicama","30 x 40 mm - \u0160tampa "+Nazivi.cjenovnika(false)+" na nalepnicama 1","30 x 40 mm - \u0160tampa bez " + Nazivi.cijena(false), "\u0160tampa deklaracija - 2 reda x 1 kolona", "\u0160tampa deklaracija - 2 reda x 2 kolone","\u0160tampa "+Nazivi.cjenovnika(false)+ " MP i VP");
			if (!id.execute()) return;
			izbor = id.izabranaOpcija();
		}
	    else if(opcija_cijena_zaokruzenje){
	    	IzborDialog id = new IzborDialog(application.getMainFrame(), "\u0160tampa deklaracija - 8 redova x 3 kolone", "\u0160tampa deklaracija - 13 redova x5 kolona","\u0160tampa "+Nazivi.cjenovnika(false)+" sa vel."+Nazivi.cijenama(false),"\u0160tampa "+Nazivi.cjenovnika(false)+" sa Mal."+Nazivi.cijenama(false),"\u0160tampa "+Nazivi.cjenovnika(false)+" sa Vecim "+Nazivi.cijenama(false),"70 x 29 mm - \u0160tampa "+Nazivi.cjenovnika(false)+" na nalepnicama","30 x 40 mm - \u0160tampa "+Nazivi.cjenovnika(false)+" na nalepnicama","30 x 40 mm - \u0160tampa bez " + Nazivi.cijena(false));
			if (!id.execute()) return;
			izbor = id.izabranaOpcija();    
	    }
	    else{
			IzborDialog id = new IzborDialog(application.getMainFrame(), "\u0160tampa deklaracija - 8 redova x 3 kolone", "\u0160tampa deklaracija - 13 redova x5 kolona", "\u0160tampa deklaracija - 13 redova x5 kolona sa uvoznikom","\u0160tampa deklaracija - 13 redova x5 kolona-isporucilac","\u0160tampa "+Nazivi.cijena(false) + " - 8 redova x 6 kolone", "\u0160tampa deklaracija - 13 redova x5-" + Nazivi.cijena(false), "70 x 29 mm - \u0160tampa "+Nazivi.cjenovnika(false)+" na nalepnicama","70 x 29 mm - \u0160tampa "+Nazivi.cjenovnika(false)+" na nalepnicama2", "30 x 40 mm - \u0160tampa "+Nazivi.cjenovnika(false)+" na nalepnicama","30 x 40 mm - \u0160tampa "+Nazivi.cjenovnika(false)+" na nalepnicama 1",
							   			     	 Dodatak.siki() ? "Deklaracije A4" : "30 x 40 mm - \u0160tampa bez " + Nazivi.cijena(false), "\u0160tampa deklaracija - 2 reda x 1 kolona", "\u0160tampa deklaracija - 2 reda x 2 kolone", "70 x 48 mm - \u0160tampa deklaracija" );
			if (!id.execute()) return;
			izbor = id.izabranaOpcija();    
	    }
	    // The chosen text is compared, ignoring case, with each label below, so a label offered in
	    // a dialog must match its string here exactly. The labels differ from each other, so at
	    // most one report runs.
	    if(izbor.equalsIgnoreCase("\u0160tampa deklaracija - 8 redova x 3 kolone")){
	    	report = "DeklaracijeUvoznik8x3";
			new PokreniReport(report,naljepnicerpt,null,this.application);
	    }
	    if(izbor.equalsIgnoreCase("\u0160tampa deklaracija - 13 redova x5 kolona") || izbor.equalsIgnoreCase("\u0160tampa deklaracija 2 - 13 redova x5 kolona")){
	    	Map<String, Object> paramsMap = new HashMap<>();
			paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
			paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);

			// The report name depends on the Dodatak check, on which 13x5 text was picked, and on
			// the B version with its extra option.
			new PokreniReport(Dodatak.trend() ? (izbor.equalsIgnoreCase("\u0160tampa deklaracija 2 - 13 redova x5 kolona") ? "DeklaracijeUvoznik10x4Trend" : "DeklaracijeUvoznik13x5Trend") : (Opcije.verzija.equalsIgnoreCase("B") && Opcija.ukljuceno(Opcija.TRIGEMA) ? "DeklaracijeUvoznik13x5Trigema" : "DeklaracijeUvoznik13x5"),naljepnicerpt,paramsMap,this.application);
	    }
	    if(izbor.equalsIgnoreCase("\u0160tampa "+Nazivi.cijena(false) + " - 8 redova x 6 kolone")){
	    	Map<String, Object> paramsMap = new HashMap<>();
	    	
			// Currency label by Opcije.verzija: "S" gives Din, "H" picks by company year, "C"
			// gives EUR, and any other value gives KM.
			paramsMap.put("ime_valute",Opcije.verzija.equalsIgnoreCase("S") ? "Din" : (Opcije.verzija.equalsIgnoreCase("H") ? (Procedure.godina_preduzeca<2023 ? " HRK" : "EUR") : (Opcije.verzija.equalsIgnoreCase("C") ? "EUR" : "KM")));
			new PokreniReport("Deklaracije3x4",naljepnicerpt,paramsMap,this.application);
	    }
	    if(izbor.equalsIgnoreCase("70 x 29 mm - \u0160tampa "+Nazivi.cjenovnika(false)+" na nalepnicama")){
			report = Dodatak.siki() ? "DeklaracijeSiki" : "Deklaracije8x3";
			new PokreniReport(report,naljepnicerpt,null,this.application);
	    }
	    if(izbor.equalsIgnoreCase("70 x 29 mm - \u0160tampa "+Nazivi.cjenovnika(false)+" na nalepnicama2")){
			report = "CijeneNomen";
			new PokreniReport(report,naljepnicerpt,null,this.application);
	    }
	    if(izbor.equalsIgnoreCase("30 x 40 mm - \u0160tampa "+Nazivi.cjenovnika(false)+" na nalepnicama")){
			report = Dodatak.trend() ? "CijeneMale13x5KatbrojTrend" : "Deklaracije13x5";
			new PokreniReport(report,naljepnicerpt,null,this.application);
	    }
	    if(izbor.equalsIgnoreCase("30 x 40 mm - \u0160tampa bez " + Nazivi.cijena(false))){
			report = "Deklaracije13x5BezCijena";
			new PokreniReport(report,naljepnicerpt,null,this.application);
	    }
	    if(izbor.equalsIgnoreCase("30 x 40 mm - \u0160tampa "+Nazivi.cjenovnika(false)+" na nalepnicama 1")){
			report = "Deklaracije5x4";
			new PokreniReport(report,naljepnicerpt,null,this.application);
	    }
	    if(izbor.equalsIgnoreCase("Deklaracije A4")){
			report = "DeklaracijeSikiA4";
			new PokreniReport(report,naljepnicerpt,null,this.application);
	    }
	    if(izbor.equalsIgnoreCase("70 x 29 mm - \u0160tampa cenovnika - BARKOD")){
			report = "Deklaracije8x3Barkod";
			new PokreniReport(report,naljepnicerpt,null,this.application);
	    }
	    if(izbor.equalsIgnoreCase("\u0160tampa deklaracija - 13 redova x5 kolona sa uvoznikom")){
			report = "DeklaracijeUvoznik13x5NomenSaUvoznikom";
			new PokreniReport(report,naljepnicerpt,null,this.application);
	    }
	    if(izbor.equalsIgnoreCase("\u0160tampa deklaracija - 13 redova x5 kolona-isporucilac")){
			report = "DeklaracijeUvoznik13x5SaUvoznikom2";
			new PokreniReport(report,naljepnicerpt,null,this.application);
	    }
	    if(izbor.equalsIgnoreCase("\u0160tampa deklaracija - 13 redova x5-" + Nazivi.cijena(false))){
	    	Map<String, Object> paramsMap = new HashMap<>();
	    	
			paramsMap.put("ime_valute",Opcije.verzija.equalsIgnoreCase("S") ? "Din" : (Opcije.verzija.equalsIgnoreCase("H") ? (Procedure.godina_preduzeca<2023 ? " HRK" : "EUR") : (Opcije.verzija.equalsIgnoreCase("C") ? "EUR" : "KM")));
			report = "DeklaracijeUvoznik13x5cijena";
			new PokreniReport(report,naljepnicerpt,paramsMap,this.application);
	    }
	    if(izbor.equalsIgnoreCase("\u0160tampa "+Nazivi.cjenovnika(false)+" sa Mal."+Nazivi.cijenama(false))){
			report = "CijeneNomenManje";
			new PokreniReport(report,naljepnicerpt,null,this.application);
	    }
	    if(izbor.equalsIgnoreCase("\u0160tampa "+Nazivi.cjenovnika(false)+" sa Vecim "+Nazivi.cijenama(false))){
			report = "CijeneNomenVece";
			new PokreniReport(report,naljepnicerpt,null,this.application);
	    }
	    if(izbor.equalsIgnoreCase("\u0160tampa "+Nazivi.cjenovnika(false)+" sa vel."+Nazivi.cijenama(false))){
	    	if(Dodatak.medaljon()) report = "Cijene2zaokruzenjeMedaljon";
			else report = "Cijene2zaokruzenje";
			new PokreniReport(report,naljepnicerpt,null,this.application);
	    }
	    if(izbor.equalsIgnoreCase("\u0160tampa deklaracija - 2 reda x 1 kolona")){
			report = Dodatak.siki() ? "Deklaracije2x1_Siki" : "Deklaracije2x1";
			new PokreniReport(report,naljepnicerpt,null,this.application);
	    }
	    if(izbor.equalsIgnoreCase("\u0160tampa deklaracija - 3x2")){
			report = "Deklaracije3x2";
			new PokreniReport(report,naljepnicerpt,null,this.application);
	    }

	    if(izbor.equalsIgnoreCase("\u0160tampa deklaracija - 2 reda x 2 kolone")){
			report = Dodatak.siki() ? "Deklaracije4x4_Siki" : "Deklaracije4x4";
			new PokreniReport(report,naljepnicerpt,null,this.application);
	    }
	    
	    if(izbor.equalsIgnoreCase("70 x 48 mm - \u0160tampa deklaracija")) {
	    	// This layout also passes the company name and the warehouse's phone and address as
	    	// report parameters.
	    	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			String telefon_skladista = !rs.isEmpty() ? rs.getStringAtCol("TEL") : "";
			String adresa_skladista = !rs.isEmpty() ? rs.getStringAtCol("ADRESA") : "";
			SystemOut.println("SKLADISTE TEL "+telefon_skladista+" "+adresa_skladista);
			Map<String, Object> paramsMap = new HashMap<>();
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
			paramsMap.put("telefon_skladista", telefon_skladista);
			paramsMap.put("adresa_skladista", adresa_skladista);
			report = "Deklaracije8x3Skorpion";
			new PokreniReport(report,naljepnicerpt,paramsMap,this.application);
	    }
	    if(izbor.equalsIgnoreCase("\u0160tampa "+Nazivi.cijena(false))){
			report = "CijeneBost1";
			new PokreniReport(report,naljepnicerpt,null,this.application);
	    }
	    if(izbor.equalsIgnoreCase("\u0160tampa "+Nazivi.cjenovnika(false)+" MP i VP")){
	    	report = Dodatak.hermes() ? "CijeneNomenVPMPHermes" : "CijeneNomenVPMP";
			new PokreniReport(report,naljepnicerpt,null,this.application);
	    } 
	    if(izbor.equalsIgnoreCase("5 x 13 mm - \u0160tampa "+Nazivi.cjenovnika(false)+ " na nalepnicama")){ 
	    	Map<String, Object> paramsMap = new HashMap<>();
	    	
			paramsMap.put("ime_valute",Opcije.verzija.equalsIgnoreCase("S") ? "Din" : "KM");
			report = "DeklaracijeCijene13x5poNomenklaturi";
			new PokreniReport(report,naljepnicerpt,paramsMap,this.application);
	    }
	    if(izbor.equalsIgnoreCase("5 x 13 mm - \u0160tampa "+Nazivi.cjenovnika(false)+ " MP - VP")){
	    	Map<String, Object> paramsMap = new HashMap<>();
	    	
			paramsMap.put("ime_valute",Opcije.verzija.equalsIgnoreCase("S") ? "Din" : "KM");
			report = "CijeneVpMpIzborX4";
			new PokreniReport(report,naljepnicerpt,paramsMap,this.application);
	    }
	}

	
	
	
	/**
	 * Edit mode appends the clicked list row to the queue, broj times or once when broj is zero or
	 * less. Otherwise it only copies the article code to txtSifran and moves focus to the repeat
	 * count.
	 */
	public void onItemSelect(final int aRow, int aColumn, boolean aEditMode) {
    	SystemOut.println(mdlSpisak.getValueAt(aRow, 0));
    	// pomak moves the columns after Pak one place right when SQL_LIST includes N.PAKJM. With
    	// both shifts on, the list is Naziv, Sifra, JM, Pak, PAKJM, Porez, NabCena, ProdCena,
    	// ProdCenaMP, Bar_Kod, so Bar_Kod is index 9.
    	int pomak = Dodatak.siki() ? 1 : 0;
    	int pomakMp = (Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) || Dodatak.hermes()) ? 1 : 0;
    	
    	
		if (aEditMode) {
			
			if(broj>0){
				for (int i=0;i<broj;i++){
					Vector<Object> red = new Vector<Object>();
					// Rbr is the next position in the queue; these rows are not sorted by code as
					// upis sorts them.
					red.add(naljepnice.getRowCount()+1);
					red.add(mdlSpisak.getValueAt(aRow, 1));
					red.add(mdlSpisak.getValueAt(aRow, 0));
					red.add(mdlSpisak.getValueAt(aRow, 2));
					red.add(mdlSpisak.getValueAt(aRow, 5+pomak));
					red.add(mdlSpisak.getValueAt(aRow, 6+pomak));
					// ProdCenaMP is taken from the clicked list row.
					if(Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) || Dodatak.hermes()) red.add(mdlSpisak.getValueAt(aRow, 7+pomak));
					red.add(mdlSpisak.getValueAt(aRow, 3));
					red.add(mdlSpisak.getValueAt(aRow, 4+pomak));
					red.add(mdlSpisak.getValueAt(aRow, 7+pomak+pomakMp));
					naljepnice.addRow(red);
					configureTableDonja();
				}
			}
			else{
				Vector<Object> red = new Vector<Object>();
				red.add(naljepnice.getRowCount()+1);
				red.add(mdlSpisak.getValueAt(aRow, 1));
				red.add(mdlSpisak.getValueAt(aRow, 0));
				red.add(mdlSpisak.getValueAt(aRow, 2));
				red.add(mdlSpisak.getValueAt(aRow, 5+pomak));
				red.add(mdlSpisak.getValueAt(aRow, 6+pomak));
				if(Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) || Dodatak.hermes()) red.add(mdlSpisak.getValueAt(aRow, 7+pomak));
				red.add(mdlSpisak.getValueAt(aRow, 3));
				red.add(mdlSpisak.getValueAt(aRow, 4+pomak));
				red.add(mdlSpisak.getValueAt(aRow, 7+pomak+pomakMp));
				naljepnice.addRow(red);
				configureTableDonja();
				
			}
			
				
		} else {

			txtSifran.setText(mdlSpisak.getValueAt(aRow, 1).toString());
			SwingUtil.setFocusTo(txtBroj,true);
			
		}
		
	}

	/**
	 * Adds broj copies of the article loaded by saEkrana, so a count of 0 adds nothing.
	 */
	public boolean upis() {
		saEkrana();
		for (int i=0;i<broj;i++){
			Vector<Object> red = new Vector<Object>();
			// Outside this Dodatak check the queue stays ordered by Sifra. With codes [3,7,9] and
			// sifran 5, j=1 is the first larger code, so the row goes in at index 1, and rows 1..3
			// get Rbr 2,3,4. An equal code also inserts in front, so copies of one article stay
			// together.
			if(!Dodatak.trend()){
				// red se umece ispred prvog reda sa vecom ili istom sifrom, ostali se prenumerisu
				boolean imasifra = false;
				boolean imaManja = false;
				for (int j=0;j<naljepnice.getRowCount();j++){
					if(!imasifra && !imaManja && sifran < naljepnice.getIntAtCol(j, "Sifra")){
						red.add(j+1);
						red.add(sifran);
						red.add(naziv);
						red.add(jm);
						red.add(nabcena);
						red.add(prodcena);
						if(Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) || Dodatak.hermes()) red.add(cenaSaPdv);
						red.add(pakovanje);
						red.add(porezProcenat);
						red.add(barkod);
						imaManja = true;
						naljepnice.insertRow(j, red);
					}
					else if(!imasifra && !imaManja && sifran == naljepnice.getIntAtCol(j, "Sifra")){
						red.add(j+1);
						red.add(sifran);
						red.add(naziv);
						red.add(jm);
						red.add(nabcena);
						red.add(prodcena);
						if(Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) || Dodatak.hermes()) red.add(cenaSaPdv);
						red.add(pakovanje);
						red.add(porezProcenat);
						red.add(barkod);
						imasifra = true;
						naljepnice.insertRow(j, red);
					}
					// After an insert, every row from j to the end is renumbered; insertRow makes
					// the loop run over the moved rows too.
					if(imasifra || imaManja) naljepnice.setValueAt(j+1, j, "Rbr");
				}
				// No larger or equal code was found, so the row goes at the end.
				if(!imasifra && !imaManja){
					red.add(naljepnice.getRowCount()+1);
					red.add(sifran);
					red.add(naziv);
					red.add(jm);
					red.add(nabcena);
					red.add(prodcena);
					if(Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) || Dodatak.hermes()) red.add(cenaSaPdv);
					red.add(pakovanje);
					red.add(porezProcenat);
					red.add(barkod);
					naljepnice.addRow(red);
				}
			}
			else{
				red.add(naljepnice.getRowCount()+1);
				red.add(sifran);
				red.add(naziv);
				red.add(jm);
				red.add(nabcena);
				red.add(prodcena);
				if(Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) || Dodatak.hermes()) red.add(cenaSaPdv);
				red.add(pakovanje);
				red.add(porezProcenat);
				red.add(barkod);
				naljepnice.addRow(red);
			}
			configureTableDonja();
			// Clears the barcode field and focuses it after each copy, ready for the next scan.
			txtBar.setText("");
			SwingUtil.setFocusTo(txtBar,true);
		}
		return true;
	}
	
	 /**
	  * The screen keeps no stored record, so these overrides read nothing, show nothing and delete
	  * nothing.
	  */
	 public boolean citanjeStavke() {
			return false;
	    }

	    public boolean citanjeTab2() {
	        return false;
	    }
	    
	    public void naEkranStavku() {
	    }
	    public void naEkranTab2() {
	    }

	    public boolean brisanje() {
			return false;
	    }
	    public boolean citanje() {
	        return false;
	    }
	    
	    public void naEkran() {
	    }

	
}
