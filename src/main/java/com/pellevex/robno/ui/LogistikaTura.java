/*
 * Swing frame for planning delivery tours for one warehouse and one date, shown as three linked
 * tables: outgoing documents not yet placed on a tour (left), the tours for the date (upper
 * right), and the unloading stops of the selected tour (lower right). The user enters a warehouse
 * code and a date, and unosIspravanDo validates them, resolves sklaid and triggers loading. onShow
 * then reruns the document and tour queries, and osvjeziListu loads the stops of one tour ID.
 * Every change is staged with dodajUslov/dodajUpis before an insertTab, deleteTab, readTab or
 * findCol call, and is followed by a reload. The screen values sifras, sklaid and datum are shared
 * by all handlers and are refreshed by saEkrana.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosStringaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class LogistikaTura extends ServisFrame
{
	private static final long serialVersionUID = 1L;
	/**
	 * Warehouse code as typed; 0 when the field is empty or not numeric.
	 */
	private int sifras = 0;
	/**
	 * Database ID of the warehouse found for sifras. Only unosIspravanDo and the "Lista prometa"
	 * handler set it, and onShow, "Generiši" and "Dodaj turu" rely on that value.
	 */
	private int sklaid = 0;
	/**
	 * Tour date read from txtDatum; it keys every tura row together with RUTAID and RBR.
	 */
	private java.util.Date datum = null;
	/**
	 * Read only by citanje; nothing in this class assigns it, so it keeps its initial 0.
	 */
	private int rutaid = 0;
	/**
	 * Week and day for datum, taken from datum_nedelja during "Generiši" and used to pick the
	 * matching routes.
	 */
	private int nedelja = 0;
	private int dan = 0;
	/**
	 * The five filter values below come from the filter fields above the document table. onShow
	 * turns each non-empty one into a HAVING condition.
	 */
	private Date dpo = null;
	private String putnik = "";
	private String mesto = "";
	private String adresa = "";
	private String komt = "";
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtDatum;
	private JTextField txtPutnik;
	private JTextField txtMesto;
	private JTextField txtAdresa;
	private JTextField txtKomt;
	private JTextField txtDpo;
	/**
	 * One-column-wide field placed next to the date; unosIspravanDo loads both lists when this
	 * field is validated.
	 */
	private JTextField txtRadiFokusa;

	public LogistikaTura(Application aApp)
	{
		// pack() has to run before the focus call so that the components initComponents created
		// are laid out in the frame.
		super(aApp);
		setTitle("Ture");
		pack();

		SwingUtil.setFocusTo(txtSifras, true);	
		// Tour ID 0 is passed so the stops model gets its columns before any tour is chosen, which
		// lets configureTable2 set up tblSpisak2.
		osvjeziListu(0);
	}

	/**
	 * One model per table: pom_kartica_racun for tblSpisak, pom_kartica1 for tblSpisak1,
	 * pom_kartica2 for tblSpisak2. Each reload assigns a fresh model from DataCollector, so row
	 * indexes taken before a reload refer to the old data.
	 */
	CursorTableModel pom_kartica_racun = new CursorTableModel();
	CursorTableModel pom_kartica1 = new CursorTableModel();
	CursorTableModel pom_kartica2 = new CursorTableModel();

	protected void initComponents()
	{
		// Shared by the filter fields: every key release reruns onShow, so the document list is
		// refiltered as the user types, and the tour list is reloaded with it.
		KeyListener havingListener = new KeyListener()
		{
			public void keyTyped(KeyEvent e)
			{
			}

			public void keyReleased(KeyEvent e)
			{
				onShow();
			}

			public void keyPressed(KeyEvent e)
			{
			}
		};

		txtSifras = SwingUtil.createSelectAllTextField(80, true,SwingConstants.RIGHT);
		// NumberDocument(3) controls what txtSifras accepts; sifras is parsed from this text in
		// saEkrana.
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(180);
		// Prikaz naziva skladišta po unesenoj šifri
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		// The lookup for the warehouse code is limited to warehouses of the current company
		// (SIFRAP).
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]{"NAZIV"}, 
								 new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca},
								 application, "registar.skla"));

		txtDatum = SwingUtil.createSelectAllTextField(80, true);
		txtDatum.setDocument(new DateDocument());
		// Provjera unosa
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		// Učitavanje svih podataka za uneseni datum
		txtDatum.addFocusListener(new SviPodaciZaSifruListener(this));

		txtPutnik = SwingUtil.createSelectAllTextField(78, true, SwingConstants.LEFT);
		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		txtPutnik.setDocument(new StringDocument(50));
		txtPutnik.addKeyListener(havingListener);
		
		txtMesto = SwingUtil.createSelectAllTextField(61, true, SwingConstants.LEFT);
		txtMesto.addFocusListener(new ProveraUnosaListener(this));
		txtMesto.setDocument(new StringDocument(50));
		txtMesto.addKeyListener(havingListener);
		
		txtAdresa = SwingUtil.createSelectAllTextField(145, true, SwingConstants.LEFT);
		txtAdresa.addFocusListener(new ProveraUnosaListener(this));
		txtAdresa.setDocument(new StringDocument(50));
		txtAdresa.addKeyListener(havingListener);
		
		txtKomt = SwingUtil.createSelectAllTextField(129, true, SwingConstants.LEFT);
		txtKomt.addFocusListener(new ProveraUnosaListener(this));
		txtKomt.setDocument(new StringDocument(50));
		txtKomt.addKeyListener(havingListener);
		
		txtDpo = SwingUtil.createSelectAllTextField(61, true);
		txtDpo.setDocument(new DateDocument());
		txtDpo.addFocusListener(new ProveraUnosaListener(this));
		txtDpo.addKeyListener(havingListener);
		
		// Width 1 keeps this field almost invisible, yet it can still take focus, and that is what
		// triggers the load.
		txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
	}
	
	@Override
	protected void configureTable()
	{
		// The model has no columns until onShow has run a query, so the first call from the base
		// frame only reaches super.configureTable().
		if(pom_kartica_racun.getColumnCount() != 0)
		{
			// The old sorter is removed first because it is bound to the previous model; sorting
			// is switched back on only when there are at least two rows.
			tblSpisak.setRowSorter(null);
			tblSpisak.setModel(pom_kartica_racun);
			tblSpisak.setName("tblSpisak");
			
			tblSpisak.setAutoCreateRowSorter(pom_kartica_racun.getRowCount() > 1);
			tblSpisak.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			
			// Assumes the default Double renderer of this table is a ColRowRender. The renderer
			// gets the indexes of KONTROLA1 and KONTROLA2 and the value 2.0; onShow raises
			// KONTROLA1 per document.
			ColRowRender render = (ColRowRender)tblSpisak.getDefaultRenderer(Double.class);
			render.postaviKoloneZaUporedivanjeZbogCrvenogReda(pom_kartica_racun.findColumn("KONTROLA1"),pom_kartica_racun.findColumn("KONTROLA2") , 2.0);
			
			// The three numbers are minimum, preferred and maximum width. 0,0,0 hides a column but
			// keeps it in the model, because onItemSelect and printPressed still read
			// PUTNIK_SIFRA, PROMETID, KOMTID and POSLOVNAID from it.
			SwingUtil.setColumn(tblSpisak, "DPO", 40, 90, 100);
			SwingUtil.setColumn(tblSpisak, "PUTNIK", 80, 130, 160);
			SwingUtil.setColumn(tblSpisak, "PUTNIK_SIFRA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PROMETID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "OTPREMNICA", 20, 55, 56);
			SwingUtil.setColumn(tblSpisak, "SIFRA_KOMT", "ŠIFRA KOMT", 20, 90, 120);
			SwingUtil.setColumn(tblSpisak, "KOMTID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "POSLOVNAID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOMITENT", 100, 140, 300);
			SwingUtil.setColumn(tblSpisak, "MESTO", Nazivi.MJESTO(false), 60, 80, 300);
			SwingUtil.setColumn(tblSpisak, "ADRESA", 150, 220, 300);
			SwingUtil.setColumn(tblSpisak, "ZAPREMINA", 20, 40, 80);
			SwingUtil.setColumn(tblSpisak, "TEZINA", "TEŽINA", 20, 80, 90);
			SwingUtil.setColumn(tblSpisak, "VREDNOST", Nazivi.VRIJEDNOST(false), 20, 80, 100);

			SwingUtil.setColumn(tblSpisak, ">", 16, 18, 20);
			
			SwingUtil.setColumn(tblSpisak, "KONTROLA1", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KONTROLA2", 0, 0, 0);
		}
		super.configureTable();
	}
	
	@Override
	protected void configureTable1()
	{
		// Same setup as configureTable for the tour table, except that no row sorter is set here.
		// ID, RUTAID, KATEGORIJA and ZAKLJUCANO stay in the model for the handlers even where they
		// are hidden.
		if(pom_kartica1.getColumnCount() != 0)
		{
			tblSpisak1.setModel(pom_kartica1);
			tblSpisak1.setName("tblSpisak1");
			tblSpisak1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			
			ColRowRender render1 = (ColRowRender)tblSpisak1.getDefaultRenderer(Double.class);
			// For tours, onShow adds one to KONTROLA1 for each failed capacity, vehicle or driver
			// check, so it ranges from 0 to 4.
			render1.postaviKoloneZaUporedivanjeZbogCrvenogReda(pom_kartica1.findColumn("KONTROLA1"),pom_kartica1.findColumn("KONTROLA2"), 2.0);

			SwingUtil.setColumn(tblSpisak1, "<", 16, 18, 20);
			SwingUtil.setColumn(tblSpisak1, "O", 10, 20, 30);
			SwingUtil.setColumn(tblSpisak1, "ZAKLJUCANO", "Z", 10, 20, 30);
			SwingUtil.setColumn(tblSpisak1, "SIFRA_RUTE", "ŠIFRA RUTE", 20, 80, 100);	
			SwingUtil.setColumn(tblSpisak1, "RBR", 10, 30, 70);
			SwingUtil.setColumn(tblSpisak1, "NAZIV_RUTE", "NAZIV RUTE", 40, 150, 180);
			SwingUtil.setColumn(tblSpisak1, "VOZILO", 20, 70, 120);
			SwingUtil.setColumn(tblSpisak1, "VOZAC", "VOZAČ 1", 90, 130, 160);
			SwingUtil.setColumn(tblSpisak1, "VOZAC2", "VOZAČ 2", 90, 130, 160);
			SwingUtil.setColumn(tblSpisak1, "RUTAID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak1, "ID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak1, "SIFRA_PUTNIK", "ŠIFRA PUTNIKA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak1, "PUTNIK", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak1, "BROJ_OTP", "BR. OTP.", 20, 50, 80);
			SwingUtil.setColumn(tblSpisak1, "VRED_BEZ_PDV", "VRED. BEZ PDV", 40, 80, 140);		
			SwingUtil.setColumn(tblSpisak1, "ZAPREMINA", 20, 65, 110);
			SwingUtil.setColumn(tblSpisak1, "ZAPREMINA_VOZILA", "ZAPR. VOZILA", 10, 70, 110);
			SwingUtil.setColumn(tblSpisak1, "TEZINA", "TEŽINA", 20, 50, 110);
			SwingUtil.setColumn(tblSpisak1, "SKLA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak1, "NOSIVOST", 10, 60, 110);
			SwingUtil.setColumn(tblSpisak1, "KATEGORIJA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak1, "BROJ_IST_MESTA", "BR. IST. "+Nazivi.MJESTA(false), 20, 80, 100);
			SwingUtil.setColumn(tblSpisak1, "NAPOMENAU", "NAPOMENA", 40, 105, 300);
			
			SwingUtil.setColumn(tblSpisak1, "KONTROLA1", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak1, "KONTROLA2", 0, 0, 0);
			
		}
		super.configureTable1();
	}
	
	@Override
	protected void configureTable2()
	{
		// Stops table: RBR_NOVI shows the pending order from the arrow buttons, and RBR is the
		// stored order. TURAID and PROMETID stay hidden but are the keys of every turas write.
		if(pom_kartica2.getColumnCount() != 0)
		{
			tblSpisak2.setModel(pom_kartica2);
			tblSpisak2.setName("tblSpisak2");
			tblSpisak2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			SwingUtil.setColumn(tblSpisak2, "O", 10, 20, 30);
			SwingUtil.setColumn(tblSpisak2, "RBR_NOVI", 10, 25, 70);
			SwingUtil.setColumn(tblSpisak2, "RBR", 10, 30, 70);
			SwingUtil.setColumn(tblSpisak2, "TURAID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "OTPREMNICA", 30, 35, 70);
			SwingUtil.setColumn(tblSpisak2, "SIFRA_KOMT", "ŠIFRA KOMT", 20, 90, 120);
			SwingUtil.setColumn(tblSpisak2, "KOMITENT", 40, 160,300);
			SwingUtil.setColumn(tblSpisak2, "ADRESA", 100, 300, 400);
			SwingUtil.setColumn(tblSpisak2, "MESTO", Nazivi.MJESTO(false), 40, 70, 300);
			SwingUtil.setColumn(tblSpisak2, "ZAPREMINA", 40, 65, 85);
			SwingUtil.setColumn(tblSpisak2, "TEZINA", "TEŽINA", 20, 45, 85);
			SwingUtil.setColumn(tblSpisak2, "<", 16, 18, 20);
			SwingUtil.setColumn(tblSpisak2, "NAPOMENA", 40, 105, 300);
			SwingUtil.setColumn(tblSpisak2, "NAZIV_RUTE", "NAZIV RUTE", 40, 150, 180);
			SwingUtil.setColumn(tblSpisak2, "RADNO_VREME", "RADNO "+Nazivi.VRIJEME(false), 50, 120, 150);
			SwingUtil.setColumn(tblSpisak2, "VREME_ISPORUKE", Nazivi.VRIJEME(false)+" ISPORUKE", 50, 120, 150);
			SwingUtil.setColumn(tblSpisak2, "TIP", "TIP NARUDŽBE", 20, 80, 110);
			SwingUtil.setColumn(tblSpisak2, "VRACENO", "VRAĆENO", 20, 70, 90);
			SwingUtil.setColumn(tblSpisak2, "PROMETID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "VOZILO", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "VOZAC", "VOZAČ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "VOZAC2", "VOZAČ 2", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "SIFRA_RUTE", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "NAPOMENAU", 0, 0, 0);
		}
		super.configureTable2();
	}
	
	@Override
	public void onItemSelect(int aRow, String aColumnName, String aTablename, boolean aEditMode)
	{
		// aRow is a view index; each table's index is converted to the model row so model reads
		// stay right when a table is sorted.
		int red = aRow;
		if(aTablename.equals("tblSpisak")) red = tblSpisak.convertRowIndexToModel(aRow);
		if(aTablename.equals("tblSpisak1")) red = tblSpisak1.convertRowIndexToModel(aRow);
		if(aTablename.equals("tblSpisak2")) red = tblSpisak2.convertRowIndexToModel(aRow);
		if(aTablename.equals("tblSpisak1"))
		{
			// Any click on a tour row loads that tour's stops first, so the lower table always
			// follows the tour that was clicked.
			osvjeziListu(pom_kartica1.getIntAtCol(red,"ID"));
			if(aEditMode)
			{
			// Vehicle and drivers can be changed only on tours not locked (ZAKLJUCANO false) and
			// only in edit mode.
			if(aColumnName.equals("VOZILO") && (!pom_kartica1.getBooleanAtCol(red, "ZAKLJUCANO")))
			{
				JTextField txtBrowse = SwingUtil.createSelectAllTextField(100, true);	
				// A hidden text field acts as the target of the vehicle lookup. After odreagujZa
				// its text holds the chosen code, and an empty or cancelled choice parses to 0, in
				// which case nothing is written.
				BrowseListener.povezi(txtBrowse, "VOZILA", "SIFRA", new String[]{"NAZIV","KATEGORIJA","BROJ", "NOSIVOST", "ZAPREMINA"},
						 			  null, application, "registar.vozila");
				
				BrowseListener.odreagujZa(txtBrowse);
				
				int pom_browse = NumberUtil.strToIntDef(txtBrowse.getText().trim(), 0);
				if(pom_browse!=0)
				{
					// DATUM, RUTAID and RBR together identify the tour row; the chosen vehicle is
					// the only value written besides SIFKOR.
					dodajUslov("DATUM", datum);
					dodajUslov("RUTAID", pom_kartica1.getIntAtCol(red, "RUTAID"));
					dodajUslov("RBR", pom_kartica1.getIntAtCol(red, "RBR"));
					dodajUpis("VOZILA", pom_browse);
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					insertTab("tura");					
					onShow();
					osvjeziListu(pom_kartica1.getIntAtCol(red, "ID"));
				}	
			}
			if(aColumnName.equals("VOZAC") && (!pom_kartica1.getBooleanAtCol(red, "ZAKLJUCANO")))
			{
				JTextField txtBrowse = SwingUtil.createSelectAllTextField(100, true);	
				// Drivers are filtered by the vehicle's category: both sides are wrapped in
				// commas, so with KATEGORIJA "B,C" a vehicle of category C matches (",B,C,"
				// contains ",C,") while category CE does not. sqlTekst escapes the category, which
				// is placed into the SQL text.
				BrowseListener.povezi(txtBrowse, "VOZACI", "SIFRA", new String[]{"NAZIV","KATEGORIJA"}, 
				 		              new Object[]{"WHERE INSTR(CONCAT(',',KATEGORIJA,',') , CONCAT(',','"+sqlTekst(pom_kartica1.getStringAtCol(red,"KATEGORIJA"))+"',','))   > 0"},
						 			  application, "razvoz.vozači");

				BrowseListener.odreagujZa(txtBrowse);

				int pom_browse = NumberUtil.strToIntDef(txtBrowse.getText().trim(), 0);
				if(pom_browse!=0)
				{
					dodajUslov("DATUM", datum);
					dodajUslov("RUTAID", pom_kartica1.getIntAtCol(red, "RUTAID"));
					dodajUslov("RBR", pom_kartica1.getIntAtCol(red, "RBR"));
					dodajUpis("VOZAC", pom_browse);
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					insertTab("tura");					
					onShow();
					osvjeziListu(pom_kartica1.getIntAtCol(red, "ID"));
				}	
			}
			if(aColumnName.equals("VOZAC2") && (!pom_kartica1.getBooleanAtCol(red, "ZAKLJUCANO")))
			{
				JTextField txtBrowse2 = SwingUtil.createSelectAllTextField(100, true);	
				BrowseListener.povezi(txtBrowse2, "VOZACI", "SIFRA", new String[]{"NAZIV","KATEGORIJA"}, 
				 		              new Object[]{"WHERE INSTR(CONCAT(',',KATEGORIJA,',') , CONCAT(',','"+sqlTekst(pom_kartica1.getStringAtCol(red,"KATEGORIJA"))+"',','))   > 0"},
						 			  application, "razvoz.vozači");
				
				BrowseListener.odreagujZa(txtBrowse2);
				int pom_browse2 = NumberUtil.strToIntDef(txtBrowse2.getText().trim(), 0);
				if(pom_browse2!=0)
				{
					dodajUslov("DATUM", datum);
					dodajUslov("RUTAID", pom_kartica1.getIntAtCol(red, "RUTAID"));
					dodajUslov("RBR", pom_kartica1.getIntAtCol(red, "RBR"));
					dodajUpis("VOZAC2", pom_browse2);
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					insertTab("tura");					
					onShow();
					osvjeziListu(pom_kartica1.getIntAtCol(red, "ID"));
				}
			}
			}
		}
		
		// Moves a document from the left list into the tour whose stops are shown. That tour's ID
		// is read from stop row 0, so at least one stop must be loaded, and the tour selected in
		// tblSpisak1 must not be locked.
		if(aColumnName.equals(">") && pom_kartica2.getRowCount()>0 &&  (!pom_kartica1.getBooleanAtCol(tblSpisak1.getSelectedRow(), "ZAKLJUCANO")))
		{
			dodajUslov("TURAID",  pom_kartica2.getIntAtCol(0, "TURAID"));
			dodajUslov("PROMETID", pom_kartica_racun.getIntAtCol(red, "PROMETID"));
			// The new stop goes to the end: with stops numbered 1, 2 and 5 it gets RBR 6.
			dodajUpis("RBR", Procedure.vratimaksimalnuVrijednostiZaKolonu(pom_kartica2, "RBR")+1);
			dodajUpis("SIFKOR", Procedure.sifra_korisnika);
			insertTab("turas");		

			// Looks up the tour's route, then checks whether that route already has a line for
			// this document's customer and business unit (KOMTID, POSLOVNAID).
			dodajUslov("ID", pom_kartica2.getIntAtCol(0, "TURAID"));
			CursorTableModel ctm = findCol("tura", "RUTAID");	
			int rutaid= (!ctm.isEmpty())? ctm.getIntAtCol("RUTAID"): 0;
			dodajUslov("RUTAID", rutaid);
			dodajUslov("KOMTID", pom_kartica_racun.getIntAtCol(red, "KOMTID"));
			dodajUslov("POSLOVNAID", pom_kartica_racun.getIntAtCol(red, "POSLOVNAID"));
			CursorTableModel rs = readTab("linijaruta");
			dodajUslov("ID", rutaid);
			ctm = readTab("ruta");			
			int putnik_ruta= (!ctm.isEmpty())? ctm.getIntAtCol("PUTNIK"): 0;
			int nedelja_ruta= (!ctm.isEmpty())? ctm.getIntAtCol("NEDELJA"): 0;
			int dan_ruta= (!ctm.isEmpty())? ctm.getIntAtCol("DAN"): 0;
			// The offer to extend the route appears only when no route line exists and the
			// document's salesperson matches the route's PUTNIK.
			if(rs.isEmpty() && pom_kartica_racun.getIntAtCol(red, "PUTNIK_SIFRA")==putnik_ruta )
			{
				boolean potvrda = SwingUtil.izmjenaPotvrdjena_No_Yes(this, "Da li želite dodati ovog komitenta i u liniju rute?");
				if(potvrda)
				{
					int rbr_novi = 0;
					
					dodajUslov("RUTAID", rutaid);
					// The route line gets the next free number: with a highest RBR of 7 it becomes
					// 8, and with no lines it becomes 1.
					CursorTableModel c_maxrbr = findCol("linijaruta", "MAX(RBR)AS REDBROJ");
					rbr_novi = (!c_maxrbr.isEmpty()) ? c_maxrbr.getIntAtCol("REDBROJ") : 0;
					rbr_novi++;
					
					dodajUslov("RUTAID", rutaid);
					dodajUslov("KOMTID", pom_kartica_racun.getIntAtCol(red, "KOMTID"));
					dodajUslov("POSLOVNAID", pom_kartica_racun.getIntAtCol(red, "POSLOVNAID"));
					dodajUpis("RBR", rbr_novi);
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					insertTab("linijaruta");
					// Opens the route line editor for this route's warehouse, salesperson, week
					// and day, together with the new line number.
					LogistikaLinijaRuta form = new LogistikaLinijaRuta(application, sifras, putnik_ruta, nedelja_ruta, dan_ruta, rbr_novi);
					application.showFrame(form);
				}
			}
			// The selected tour row is saved before the reload because onShow replaces the model,
			// and the same row is selected again afterwards. The stops table scrolls to its last
			// row, where the new stop was added.
			int selektovaniRed = tblSpisak1.getSelectedRow();
					onShow();
					osvjeziListu(pom_kartica2.getIntAtCol(0, "TURAID"));
				    makeRowVisible(tblSpisak1,selektovaniRed);	
				    tblSpisak1.changeSelection(selektovaniRed, pom_kartica1.findColum("RBR"), false, false);
				    makeRowVisible(tblSpisak2, tblSpisak2.getRowCount() - 1);			
		}	
		
		
		
		if(aTablename.equals("tblSpisak2"))
		{
		// The "O" check box is toggled in the model only; nothing is written until a delete or
		// split action reads the checked rows.
		if(aColumnName.equals("O") && (!pom_kartica1.getBooleanAtCol(tblSpisak1.getSelectedRow(), "ZAKLJUCANO")))
		{
			SystemOut.println("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA"+!pom_kartica2.getBooleanAtCol(red, "O"));
			pom_kartica2.setValueAt(!pom_kartica2.getBooleanAtCol(red, "O"), red, "O");	
			SystemOut.println("bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb"+!pom_kartica2.getBooleanAtCol(red, "O"));
		}
		
		// Deletes the clicked stop and then every other checked stop of the shown tour. Each turas
		// row is removed by TURAID and RBR.
		if(aColumnName.equals("<") && (!pom_kartica1.getBooleanAtCol(tblSpisak1.getSelectedRow(), "ZAKLJUCANO")))
		{
			dodajUslov("TURAID", pom_kartica2.getIntAtCol(red, "TURAID"));
			dodajUslov("RBR", pom_kartica2.getIntAtCol(red, "RBR"));
			deleteTab("turas");
			
			for(int i=0;i<pom_kartica2.getRowCount();i++)
			{
				SystemOut.println("PRVOJERA!!!!!!!!!!!!!!!!!!!!!"+pom_kartica2.getBooleanAtCol(i, "O"));
			if(pom_kartica2.getBooleanAtCol(i, "O") && i!=red)
			{
				dodajUslov("TURAID", pom_kartica2.getIntAtCol(i, "TURAID"));
				dodajUslov("RBR", pom_kartica2.getIntAtCol(i, "RBR"));
				deleteTab("turas");		
			}
			}

			int selektovaniRed = tblSpisak1.getSelectedRow();
			onShow();
			osvjeziListu(pom_kartica2.getIntAtCol(red, "TURAID"));
		    makeRowVisible(tblSpisak1,selektovaniRed);	
		    tblSpisak1.changeSelection(selektovaniRed, pom_kartica1.findColum("RBR"), false, false);		
		}
		
		// Stores the VRACENO check box value that the table has already set as D or N. onShow
		// leaves out only documents whose stops have VRACENO 'N', so marking a stop D brings its
		// document back into the left list.
		if(aColumnName.equals("VRACENO"))
		{
			dodajUslov("TURAID", pom_kartica2.getIntAtCol(red, "TURAID"));
			dodajUslov("RBR", pom_kartica2.getIntAtCol(red, "RBR"));
			dodajUpis("VRACENO", (pom_kartica2.getBooleanAtCol(red, "VRACENO")? "D" : "N"));
			dodajUpis("SIFKOR", Procedure.sifra_korisnika);
			insertTab("turas");
			int selektovaniRed = tblSpisak1.getSelectedRow();
			onShow();
			osvjeziListu(pom_kartica2.getIntAtCol(red, "TURAID"));
		    makeRowVisible(tblSpisak1,selektovaniRed);	
		    tblSpisak1.changeSelection(selektovaniRed, pom_kartica1.findColum("RBR"), false, false);		
		}
		}
		
		if(aTablename.equals("tblSpisak1"))
		{
			if(aColumnName.equals("O") && (!pom_kartica1.getBooleanAtCol(red, "ZAKLJUCANO")))
			{
				// Toggles only the model, the same way as the stop check boxes.
				pom_kartica1.setValueAt(!pom_kartica1.getBooleanAtCol(red, "O"), red, "O");	
			}
			
			// Deletes the clicked tour and all of its stops, then every other checked tour that is
			// not locked, together with its stops. Both lists are reloaded and the stops list is
			// emptied.
			if(aColumnName.equals("<") && (!pom_kartica1.getBooleanAtCol(red, "ZAKLJUCANO")))
			{
				dodajUslov("ID", pom_kartica1.getIntAtCol(red, "ID"));
				deleteTab("tura");
				dodajUslov("TURAID", pom_kartica1.getIntAtCol(red, "ID"));
				deleteTab("turas");
				for(int j=0;j<pom_kartica1.getRowCount();j++)
				{
				if(pom_kartica1.getBooleanAtCol(j, "O") && j!=red  && (!pom_kartica1.getBooleanAtCol(j, "ZAKLJUCANO")))
				{
					dodajUslov("ID", pom_kartica1.getIntAtCol(j, "ID"));
					deleteTab("tura");
					dodajUslov("TURAID", pom_kartica1.getIntAtCol(j, "ID"));
					deleteTab("turas");		
				}
				}
				onShow();
				osvjeziListu(0);
			}
			
			if (aColumnName.equalsIgnoreCase("NAZIV_RUTE") && aEditMode && (!pom_kartica1.getBooleanAtCol(red, "ZAKLJUCANO")))
			{
					// The route is read by the tour's RUTAID so that the route line editor opens
					// for that route's salesperson, week and day.
					dodajUslov("ID", pom_kartica1.getIntAtCol(red, "RUTAID"));
					CursorTableModel ctm = readTab("ruta");			
					int putnik_ruta = (!ctm.isEmpty()) ? ctm.getIntAtCol("PUTNIK") : 0;
					int nedelja_ruta = (!ctm.isEmpty()) ? ctm.getIntAtCol("NEDELJA") : 0;
					int dan_ruta = (!ctm.isEmpty()) ? ctm.getIntAtCol("DAN") : 0;
					
					LogistikaLinijaRuta form = new LogistikaLinijaRuta(application,sifras,putnik_ruta,nedelja_ruta,dan_ruta);
					application.showFrame(form);
			}
			
			// Writes the lock flag as D or N for the tour row identified by DATUM, RUTAID and RBR.
			// There is no lock check here, so the same click can unlock a tour again.
			if(aColumnName.equals("ZAKLJUCANO"))
			{
				dodajUslov("DATUM", datum);
				dodajUslov("RUTAID", pom_kartica1.getIntAtCol(red, "RUTAID"));
				dodajUslov("RBR", pom_kartica1.getIntAtCol(red, "RBR"));
				dodajUpis("ZAKLJUCANO", (pom_kartica1.getBooleanAtCol(red, "ZAKLJUCANO")? "D" : "N"));
				dodajUpis("SIFKOR", Procedure.sifra_korisnika);
				insertTab("tura");	
			}
		}
		
		// The free-text edits below each write one column to turas (keyed by TURAID and RBR) or to
		// tura (keyed by DATUM, RUTAID and RBR). The two note edits return before
		// super.onItemSelect runs, while the other edits fall through to it.
		if(aColumnName.equalsIgnoreCase("NAPOMENA") && aEditMode && (!pom_kartica1.getBooleanAtCol(tblSpisak1.getSelectedRow(), "ZAKLJUCANO")))
		{
			UnosStringaDialog unosStringa = new UnosStringaDialog(application.getMainFrame()
					,pom_kartica2.getStringAtCol(red,aColumnName), 300);
			
			if(unosStringa.execute())
			{						
				// The model is updated before the write so the table shows the new text without a
				// reload.
				pom_kartica2.setValueAt(unosStringa.vratiString(),red,aColumnName);
				dodajUslov("TURAID", pom_kartica2.getIntAtCol(red, "TURAID"));
				dodajUslov("RBR", pom_kartica2.getIntAtCol(red, "RBR"));
				dodajUpis("NAPOMENA", unosStringa.vratiString());
				dodajUpis("SIFKOR", Procedure.sifra_korisnika);
				insertTab("turas");
			}
			return;
		}
		else
			if(aColumnName.equalsIgnoreCase("NAPOMENAU") && aEditMode && (!pom_kartica1.getBooleanAtCol(red, "ZAKLJUCANO")))
			{
				UnosStringaDialog unosStringa = new UnosStringaDialog(application.getMainFrame()
						,pom_kartica1.getStringAtCol(red,aColumnName), 300);
				
				if(unosStringa.execute())
				{						
					pom_kartica1.setValueAt(unosStringa.vratiString(),red,aColumnName);
					dodajUslov("DATUM", datum);
					dodajUslov("RUTAID", pom_kartica1.getIntAtCol(red, "RUTAID"));
					dodajUslov("RBR", pom_kartica1.getIntAtCol(red, "RBR"));
					dodajUpis("NAPOMENAU", unosStringa.vratiString());
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					insertTab("tura");			
					// The stop list is reloaded because its rows also show the tour's NAPOMENAU.
					osvjeziListu(pom_kartica1.getIntAtCol(red, "ID"));
				}
				return;
			}
			else
				if(aColumnName.equalsIgnoreCase("RADNO_VREME") && aEditMode && (!pom_kartica1.getBooleanAtCol(tblSpisak1.getSelectedRow(), "ZAKLJUCANO")))
				{
					UnosStringaDialog unosStringa = new UnosStringaDialog(application.getMainFrame()
							,pom_kartica2.getStringAtCol(red,aColumnName), 200);
					
					if(unosStringa.execute())
					{						
						pom_kartica2.setValueAt(unosStringa.vratiString(),red,aColumnName);
						dodajUslov("TURAID", pom_kartica2.getIntAtCol(red, "TURAID"));
						dodajUslov("RBR", pom_kartica2.getIntAtCol(red, "RBR"));
						dodajUpis("RADNO_VREME", unosStringa.vratiString());
						dodajUpis("SIFKOR", Procedure.sifra_korisnika);
						insertTab("turas");
					}
					
				}
				else
					if(aColumnName.equalsIgnoreCase("VREME_ISPORUKE") && aEditMode && (!pom_kartica1.getBooleanAtCol(tblSpisak1.getSelectedRow(), "ZAKLJUCANO")))
					{
						UnosStringaDialog unosStringa = new UnosStringaDialog(application.getMainFrame()
								,pom_kartica2.getStringAtCol(red,aColumnName), 200);
						
						if(unosStringa.execute())
						{						
							pom_kartica2.setValueAt(unosStringa.vratiString(),red,aColumnName);
							dodajUslov("TURAID", pom_kartica2.getIntAtCol(red, "TURAID"));
							dodajUslov("RBR", pom_kartica2.getIntAtCol(red, "RBR"));
							dodajUpis("VREME_ISPORUKE", unosStringa.vratiString());
							dodajUpis("SIFKOR", Procedure.sifra_korisnika);
							insertTab("turas");
						}
						
					}
					else
						if(aColumnName.equalsIgnoreCase("TIP") && aEditMode && (!pom_kartica1.getBooleanAtCol(tblSpisak1.getSelectedRow(), "ZAKLJUCANO")))
						{
							UnosStringaDialog unosStringa = new UnosStringaDialog(application.getMainFrame()
									,pom_kartica2.getStringAtCol(red,aColumnName), 100);
							
							if(unosStringa.execute())
							{						
								pom_kartica2.setValueAt(unosStringa.vratiString(),red,aColumnName);
								dodajUslov("TURAID", pom_kartica2.getIntAtCol(red, "TURAID"));
								dodajUslov("RBR", pom_kartica2.getIntAtCol(red, "RBR"));
								dodajUpis("TIP", unosStringa.vratiString());
								dodajUpis("SIFKOR", Procedure.sifra_korisnika);
								insertTab("turas");
							}
							
						}
		
		// The converted model row is passed on, not the view row the caller sent.
		super.onItemSelect(red, aColumnName, aTablename, aEditMode);
	}

	protected void layoutComponentsEast(Container aContainer)
	{
		// Right side of the frame: tours with their action buttons at the top, and the unloading
		// order with the stop buttons at the bottom.
		JPanel istok = createBorderPane();

		JPanel tura = createBorderPane();
		SwingUtil.addTitledBorder(tura, " Ture ");

		JPanel row1 = createFlowPane();
		row1.add(SwingUtil.createJLabel(" ", 260));
		
		JPanel dugmad1 = createGridPane(0, 2);
		// DoActionMreza and IzvStampaPodatakaAction buttons both end up in printPressed, which
		// tells the actions apart by the name given here.
		dugmad1.add(createButton(new DoActionMreza(this, "Dodaj turu", "")));
		dugmad1.add(createButton(new IzvStampaPodatakaAction(this, "Linija tura", "LinijaTura")));
		
		row1.add(dugmad1);
		tura.add(row1, BorderLayout.NORTH);
		
		tura.add(SwingUtil.wrapInScrollPane(getTable1(350, 130), true, true), BorderLayout.CENTER);
		istok.add(tura, BorderLayout.CENTER);

		JPanel jug = createBorderPane();
		SwingUtil.addTitledBorder(jug, " "+Nazivi.Redoslijed(false)+" istovara ");

		JPanel row2 = createFlowPane();
		
		// The four arrow buttons have an empty name, so printPressed identifies them by the report
		// argument "Gore", "Dole", "Vrati" and "Snimi".
		row2.add(createButton(new IzvStampaPodatakaAction(this, "", "Gore", ImageCache.getIcon("osnova/dugme_strelica_gore.png"), "Gore")));
		row2.add(createButton(new IzvStampaPodatakaAction(this, "", "Dole", ImageCache.getIcon("osnova/dugme_strelica_dole.png"), "Dole")));
		// Spacer and table sizes are scaled by Procedure.fw and Procedure.fh.
		row2.add(SwingUtil.createJLabel(" ", (int)(5.0*Procedure.fw)));
		row2.add(createButton(new IzvStampaPodatakaAction(this, "", "Vrati", ImageCache.getIcon("osnova/dugme_strelica_nazad.png"), "Vrati")));
		row2.add(createButton(new IzvStampaPodatakaAction(this, "", "Snimi", ImageCache.getIcon("osnova/dugme_snimi_izmjeni.png"), "Snimi")));
		row2.add(SwingUtil.createJLabel(" ", (int)(22.0*Procedure.fw)));

		JPanel dugmad2 = createGridPane(0, 2);
		dugmad2.add(createButton(new DoActionMreza(this, Nazivi.Podjeli(false)+" turu", "")));
		dugmad2.add(createButton(new IzvStampaPodatakaAction(this, "Lista istovara", "LogistikaTura")));
		
		row2.add(dugmad2);
		jug.add(row2, BorderLayout.NORTH);

		jug.add(SwingUtil.wrapInScrollPane(getTable2(470, 26+(int)(180.0*Procedure.fh)), true, true), BorderLayout.CENTER);
		istok.add(jug, BorderLayout.SOUTH);

		aContainer.add(istok);
	}

	public void onShow()
	{
		// Rereads all screen fields so the filters, warehouse and date used below match what is
		// currently shown.
		saEkrana();
		
		String having = "";	
		ArrayList<Object> havingParams = new ArrayList<>();
		// HAVING is used because the filters refer to aliases computed after GROUP BY. For
		// example, PUTNIK "Mar" plus MESTO "Bel" gives "HAVING PUTNIK like ? AND MESTO like ?"
		// with the parameters "%Mar%" and "%Bel%". The DPO filter is written into the text as an
		// SQL date, not passed as a parameter.
		if(dpo != null) having+=" HAVING DPO like '%"+Util.dateToSQLDate(dpo)+"%' ";	
		if(putnik.length() != 0)
		{
			having+=((having.length()>0) ? "AND" : "HAVING")+"  PUTNIK like ? ";
			havingParams.add("%"+putnik+"%");
		}
		if(adresa.length() != 0)
		{
			having+=((having.length()>0) ? "AND" : "HAVING")+"  ADRESA like ? ";
			havingParams.add("%"+adresa+"%");
		}
		if(mesto.length() != 0)
		{
			having+=((having.length()>0) ? "AND" : "HAVING")+"  MESTO like ? ";
			havingParams.add("%"+mesto+"%");
		}
		if(komt.length() != 0)
		{
			having+=((having.length()>0) ? "AND" : "HAVING")+"  KOMITENT like ? ";
			havingParams.add("%"+komt+"%");
		}
		
		// Selects outgoing documents (VRPROM IZ or IT) of the warehouse dated on or before the
		// tour date that are not in any stop with VRACENO 'N', one row per document. Volume,
		// weight and value are summed over its items, and place, address and salesperson come from
		// the business unit when it has them, otherwise from the customer. KONTROLA1 and KONTROLA2
		// start at 0.
		String sql = "select P.DPO, PU.NAZIV AS PUTNIK, PU.SIFRA AS PUTNIK_SIFRA, PROMETID, P.DOK AS OTPREMNICA,  "+
					 " CONCAT_ws (' - ',K.SIFRA,IFNULL(PO.SIFRA,0))SIFRA_KOMT, P.KOMTID, P.POSLOVNAID, K.NAZIV AS KOMITENT, IFNULL(ME.NAZIV,MEK.NAZIV) AS MESTO, IFNULL(PO.ADRESA, K.ADRESA) AS ADRESA, "+
					 " ROUND(SUM(N.ZAPREMINA * PS.KOL),2) AS ZAPREMINA, "+
					 "ROUND(SUM(N.TEZINA * PS.KOL),2) AS TEZINA, "+
					 "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2) as VREDNOST, "+
					 "(PS.KOL-PS.KOL) KONTROLA1, (PS.KOL-PS.KOL) KONTROLA2 "+ 
					 " FROM promet as P "+
					 " LEFT OUTER JOIN komt as K on P.KOMTID=K.ID "+
					 " LEFT OUTER JOIN promets as PS ON PS.PROMETID = P.ID "+
					 " LEFT OUTER JOIN poslovna as PO on P.POSLOVNAID=PO.ID "+
					 " LEFT OUTER JOIN putnik as PU ON IF(PO.PUTNIK<>0,PO.PUTNIK,K.PUTNIK) = PU.SIFRA "+
					 " LEFT OUTER JOIN mesto AS ME on PO.MESTO = ME.SIFRA "+
					 " LEFT OUTER JOIN mesto AS MEK on K.MESTO = MEK.SIFRA "+
					 " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "+
					 " where P.SKLAID = ? and P.VRPROM IN( 'IZ', 'IT') "+
					 " and P.DPO <= ? and P.DPO>'2023-05-22' AND P.ID NOT IN (SELECT PROMETID FROM turas WHERE VRACENO='N') "+
					 " GROUP BY P.DOK,P.ID "+
					 having+" order by P.DPO, P.DOK, PU.NAZIV";
		ArrayList<Object> params = new ArrayList<>();
		params.add(sklaid);
		params.add(datum);
		// Parameter order follows the placeholders: warehouse ID, date, then the HAVING values in
		// the order they were appended. The unchanged params list is reused for the tour query.
		ArrayList<Object> paramsRacun = new ArrayList<>(params);
		paramsRacun.addAll(havingParams);
		pom_kartica_racun = DataCollector.vratiKursorZa(sql, paramsRacun);
		
		// Adds a button column; clicking a cell in it is handled as ">" in onItemSelect.
		pom_kartica_racun.addColumn(">");	
		for (int i = 0; i < pom_kartica_racun.getRowCount(); i++)
		{			
			pom_kartica_racun.setValueAt(createButton(Nazivi.izmjena(false), ImageCache.getIcon("osnova/dugme_strelica_desno.png"),
					ImageCache.getIcon("osnova/dugme_strelica_desno.png")), i, ">");		
		}
		for (int j = 0; j < pom_kartica_racun.getRowCount(); j++)
		{		
			// Documents dated before the tour date get KONTROLA1 = 1, while documents of the tour
			// date keep 0.
			if(pom_kartica_racun.getDateAtCol(j, "DPO").before(datum))
			pom_kartica_racun.setValueAt(pom_kartica_racun.getDoubleAtCol(j,"KONTROLA1")+1.00, j, "KONTROLA1");
		}
		configureTable();

		// One row per tour, grouped by route code and tour number. The route code is '0' +
		// warehouse code + '_' + salesperson padded to three digits + '_' + week + '_' + day, so
		// warehouse 5, salesperson 7, week 2, day 3 gives "05_007_2_3". Count of documents, value,
		// volume, weight and the number of distinct customer/unit pairs are taken over the tour's
		// stops.
		String sql_tura = "select 0 AS '<', 1 O, IF(T.ZAKLJUCANO='D', 1, 0) ZAKLJUCANO,"+ 
						  " CONCAT('0',S.SIFRA,'_',IF(R.PUTNIK<10, '00', IF(R.PUTNIK<100, '0', '')),R.PUTNIK,'_',R.NEDELJA,'_',R.DAN)SIFRA_RUTE, "+
						  "T.RBR as RBR, R.NAZIV AS NAZIV_RUTE, IFNULL(V.BROJ,'') VOZILO,"+
						  "IFNULL(VO.NAZIV,'') VOZAC , IFNULL(VO2.NAZIV,'') VOZAC2 ,"+
						  "T.RUTAID, T.ID AS 'ID', PU.SIFRA AS 'SIFRA_PUTNIK', PU.NAZIV AS 'PUTNIK', "+
					      "COUNT(DISTINCT TS.PROMETID) AS BROJ_OTP, ROUND(SUM(PS.IZNMALD),2) AS VRED_BEZ_PDV, "+
					      "IFNULL(ROUND(SUM(N.ZAPREMINA * PS.KOL),2),0.00) AS ZAPREMINA, "+
					      "IFNULL(V.ZAPREMINA, 0.00) AS ZAPREMINA_VOZILA, "+
					      "IFNULL(ROUND(SUM(N.TEZINA * PS.KOL),2), 0.00) AS TEZINA, S.SIFRA AS 'SKLA', IFNULL(V.NOSIVOST, 0.00) AS NOSIVOST, "+
					      "IFNULL(V.KATEGORIJA,'') KATEGORIJA, COUNT(DISTINCT CONCAT(P.KOMTID,'_',P.POSLOVNAID)) AS BROJ_IST_MESTA, "+
					      "T.NAPOMENAU, (T.RBR-T.RBR) KONTROLA1, (T.RBR-T.RBR) KONTROLA2 "+
						  "  from tura as T "+
						  " LEFT OUTER JOIN ruta as R ON T.RUTAID = R.ID "+
						  " LEFT OUTER JOIN vozila as V ON T.VOZILA = V.SIFRA "+
						  " LEFT OUTER JOIN vozaci as VO ON T.VOZAC = VO.SIFRA "+
						  " LEFT OUTER JOIN vozaci as VO2 ON T.VOZAC2 = VO2.SIFRA "+
						  " LEFT OUTER JOIN putnik as PU ON R.PUTNIK = PU.SIFRA "+
						  " LEFT OUTER JOIN skla as S ON R.SKLAID = S.ID "+
						  " LEFT OUTER JOIN turas AS TS ON T.ID = TS.TURAID"+
						  " LEFT OUTER JOIN promets AS PS ON TS.PROMETID = PS.PROMETID"+
						  " LEFT OUTER JOIN promet AS P ON TS.PROMETID = P.ID "+
						  " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "+
						  " WHERE R.SKLAID=? AND T.DATUM=? "+
					      " group by SIFRA_RUTE, T.RBR ";

		pom_kartica1 = DataCollector.vratiKursorZa(sql_tura, params,new Integer[]{1,2});
		// Each tour row gets a delete button in "<", an unchecked "O", and one added to KONTROLA1
		// for each failed check: volume above the vehicle volume, weight above the vehicle
		// capacity, no vehicle, no driver. ZAKLJUCANO is then turned from 1/0 into a boolean for
		// the check box.
		for(int i=0;i<pom_kartica1.getRowCount();i++){
			pom_kartica1.setValueAt(createButton("obriši turu", ImageCache.getIcon("osnova/dugme_strelica_lijevo.png"),
					ImageCache.getIcon("osnova/dugme_strelica_lijevo.png")), i, "<");
			pom_kartica1.setValueAt(false, i, "O");
		if(pom_kartica1.getDoubleAtCol(i, "ZAPREMINA")>pom_kartica1.getDoubleAtCol(i, "ZAPREMINA_VOZILA"))
			pom_kartica1.setValueAt(pom_kartica1.getDoubleAtCol(i, "KONTROLA1")+1.00, i, "KONTROLA1");
		if(pom_kartica1.getDoubleAtCol(i, "TEZINA")>pom_kartica1.getDoubleAtCol(i, "NOSIVOST"))
			pom_kartica1.setValueAt(pom_kartica1.getDoubleAtCol(i, "KONTROLA1")+1.00, i, "KONTROLA1");
		if(pom_kartica1.getStringAtCol(i, "VOZILO").length()==0)
			pom_kartica1.setValueAt(pom_kartica1.getDoubleAtCol(i, "KONTROLA1")+1.00, i, "KONTROLA1");
		if(pom_kartica1.getStringAtCol(i, "VOZAC").length()==0)
			pom_kartica1.setValueAt(pom_kartica1.getDoubleAtCol(i, "KONTROLA1")+1.00, i, "KONTROLA1");
		pom_kartica1.setValueAt(pom_kartica1.getIntAtCol(i, "ZAKLJUCANO")==1, i, "ZAKLJUCANO");
		}
		
		 configureTable1();	
	}
	
	void osvjeziListu(int aTuraid)
	{
		ArrayList<Object> params = new ArrayList<>();
		params.add(aTuraid);
		// RBR_NOVI starts equal to RBR; the arrow buttons change only RBR_NOVI, and "Snimi" stores
		// it. Working and delivery times are built from the route line as HH:MM - HH:MM with zero
		// padding (8,5,16,0 gives "08:05 - 16:00"). When there is no route line, the CONCAT result
		// is null and COALESCE falls back to the text saved in turas. TIP works the same way with
		// the order type name.
		String sql = "select 0 AS '<', 1 O, TS.RBR AS RBR_NOVI, TS.RBR AS RBR, TS.TURAID, P.DOK AS OTPREMNICA, "+
					 "CONCAT_ws (' - ',K.SIFRA,IFNULL(PO.SIFRA,0))SIFRA_KOMT, K.NAZIV AS KOMITENT, IFNULL(ME.NAZIV,MEK.NAZIV) AS MESTO,"+
					 "IFNULL(PO.ADRESA, K.ADRESA) AS ADRESA, "+
					 "ROUND(SUM(N.ZAPREMINA * PS.KOL),2) AS ZAPREMINA, "+
					 " ROUND(SUM(N.TEZINA * PS.KOL),2) AS TEZINA, TS.NAPOMENA, "+
					 "R.NAZIV AS NAZIV_RUTE,IFNULL(V.BROJ,'') VOZILO,IFNULL(VO.NAZIV,'') VOZAC, IFNULL(VO2.NAZIV,'') VOZAC2,  COALESCE(CONCAT(IF(LR.RVSATOD<10, '0', ''),LR.RVSATOD, ':', "+
					 "IF(LR.RVMINUTOD<10, '0', ''),LR.RVMINUTOD,' - ', IF(LR.RVSATDO<10, '0', ''),LR.RVSATDO, ':', IF(LR.RVMINUTDO<10, '0', ''),LR.RVMINUTDO), TS.RADNO_VREME)RADNO_VREME, COALESCE(CONCAT(IF(LR.VISATOD<10, '0',''),"+
					 "LR.VISATOD,':',IF(LR.VIMINUTOD<10, '0',''),LR.VIMINUTOD,' - ', IF(LR.VISATDO<10, '0',''),LR.VISATDO,':', "+
					 "IF(LR.VIMINUTDO<10, '0',''),LR.VIMINUTDO), TS.VREME_ISPORUKE)VREME_ISPORUKE, "+
					 " CONCAT('0',S.SIFRA,'_',IF(R.PUTNIK<10, '00', IF(R.PUTNIK<100, '0', '')),R.PUTNIK,'_',R.NEDELJA,'_',R.DAN)SIFRA_RUTE, "+
					 " COALESCE(TN.NAZIV, TS.TIP)TIP, TS.PROMETID, IF(VRACENO='D', 1, 0) VRACENO, T.NAPOMENAU "+ 
					 " from turas as TS "+
				     " LEFT OUTER JOIN promet as P ON TS.PROMETID = P.ID "+				 
					 " LEFT OUTER JOIN promets AS PS ON TS.PROMETID = PS.PROMETID"+
					 "  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "+
					 " LEFT OUTER JOIN tura AS T ON TS.TURAID=T.ID"+
					 " LEFT OUTER JOIN vozila as V ON T.VOZILA = V.SIFRA "+
					 " LEFT OUTER JOIN vozaci as VO ON T.VOZAC = VO.SIFRA "+
					 " LEFT OUTER JOIN vozaci as VO2 ON T.VOZAC2 = VO2.SIFRA "+
					 " LEFT OUTER JOIN linijaruta AS LR ON T.RUTAID=LR.RUTAID AND P.KOMTID=LR.KOMTID AND P.POSLOVNAID=LR.POSLOVNAID "+
					 " LEFT OUTER JOIN ruta as R ON T.RUTAID = R.ID "+
					 " LEFT OUTER JOIN skla as S ON R.SKLAID = S.ID "+
					 " LEFT OUTER JOIN tip_narudzbe AS TN ON LR.TIP=TN.SIFRA "+
					 " LEFT OUTER JOIN komt as K on P.KOMTID=K.ID "+
					 "\tLEFT OUTER JOIN poslovna as PO on P.POSLOVNAID=PO.ID "+
					 " LEFT OUTER JOIN mesto AS ME on PO.MESTO = ME.SIFRA "+
					 " LEFT OUTER JOIN mesto AS MEK on K.MESTO = MEK.SIFRA "+
					 " WHERE TURAID=? "+
					 " group by TS.PROMETID order by RBR ";
		pom_kartica2 = DataCollector.vratiKursorZa(sql,params,new Integer[]{1,22});
		for(int i=0;i<pom_kartica2.getRowCount();i++){
			pom_kartica2.setValueAt(createButton(Nazivi.izmjena(false), ImageCache.getIcon("osnova/dugme_strelica_lijevo.png"),
					ImageCache.getIcon("osnova/dugme_strelica_lijevo.png")), i, "<");
		}
		// VRACENO is turned from 1/0 into a boolean, and every "O" starts unchecked after each
		// reload.
		for(int i=0;i<pom_kartica2.getRowCount();i++)
		{
			pom_kartica2.setValueAt(false, i, "O");
			pom_kartica2.setValueAt(pom_kartica2.getIntAtCol(i, "VRACENO")==1, i, "VRACENO");
		}
		 configureTable2();	
	}
		
		@Override
		public void printPressed(Component aControl, String aName, String aReport)		
		{
			// Every action first needs a valid warehouse and date, which also sets sklaid and
			// datum.
			if(!unosIspravanDo(aControl))
			{
				return;
			}
	           SystemOut.print(dan+"nestoooo");
	    if(aName.equalsIgnoreCase("Generiši"))
		{
	    	// Regenerating first deletes the stops and then the tours of every unlocked tour.
	    	// Locked tours and their stops stay, and onShow returns the freed documents to the
	    	// left list.
	    	if(!pom_kartica1.isEmpty())
	    	{
	    		boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"Već postoje generisane Ture!\nDa li želite ponovo da generišete Ture i "+Nazivi.Redoslijed(false)+" istovara?"
	    				+"\nUkoliko potvrdite postojeći podaci iz tura koje nisu zaključane će biti izbrisani "+Nazivi.prije(false)+" novog generisanja!");
	    		if (!potvrda)
	    			return;
	    		for(int i=0;i<pom_kartica1.getRowCount();i++)
	    			{
	    				if(!pom_kartica1.getBooleanAtCol(i, "ZAKLJUCANO"))
	    				{
	    				dodajUslov("TURAID", pom_kartica1.getIntAtCol(i, "ID"));
	    				deleteTab("turas");
	    				dodajUslov("ID", pom_kartica1.getIntAtCol(i, "ID"));
	    				deleteTab("tura");
	    				}
	    			}
	    		onShow();
	    		osvjeziListu(0);
	    	} 
	    	dodajUslov("DATUM", datum);
	    	// Week and day for the date come from datum_nedelja. A placeholder and its parameter
	    	// are added only when the value is not 0, so the parameters stay in the same order as
	    	// the placeholders.
	    	CursorTableModel rs = readTab("datum_nedelja");
	    	nedelja=rs.getIntAtCol("NEDELJA");
	    	dan=rs.getIntAtCol("DAN");
	    	SystemOut.print(nedelja+"nestooo");
	        SystemOut.print(dan+"nestooo");
	    	ArrayList<Object> params = new ArrayList<>();
	    	if(sklaid!=0) params.add(sklaid);
	    	if(nedelja!=0) params.add(nedelja);
	    	if(dan!=0) params.add(dan);
	    	params.add(datum);
	    	String sql = "select R.ID "+
	    			     " from ruta as R "+
						 " WHERE "+((sklaid!=0) ? " R.SKLAID=? " : "")+
			             ((nedelja!=0) ? " AND R.NEDELJA=? " : "")+
			             ((dan!=0) ? " AND R.DAN=? " : "")+
			             " AND R.ID NOT IN (SELECT RUTAID FROM tura WHERE DATUM=?) "+
						 " order by R.ID ";
	    	
	     SystemOut.print(dan+"nestooo");
			rs = DataCollector.vratiKursorZa(sql,params);
			// Creates one tour with RBR 1 for each matching route that has no tour on this date
			// yet.
			for(int i=0;i<rs.getRowCount();i++)
			{
				int rbr = 1;
				dodajUslov("DATUM", datum);
				dodajUslov("RUTAID", rs.getIntAtCol(i, "ID"));
				dodajUslov("RBR", rbr);
				dodajUpis("SIFKOR", Procedure.sifra_korisnika);
				insertTab("tura");		
			}
				// The reload makes the new tours appear in pom_kartica1, which the next loop
				// reads.
				onShow();
				
			 // For every unlocked tour, its route lines are walked in RBR order, and each document
			 // in the left list with the same KOMTID and POSLOVNAID becomes a stop. Stops are
			 // numbered 1, 2, 3 in that order, so two documents for one customer get consecutive
			 // numbers, and each stop takes the note of its route line.
			 for(int i=0;i<pom_kartica1.getRowCount();i++)
				{
				    if(!pom_kartica1.getBooleanAtCol(i, "ZAKLJUCANO"))
				    {
					int rbr = 0;
					 
					params = new ArrayList<>();
					params.add(pom_kartica1.getIntAtCol(i, "RUTAID")); 
					String sql_linija = "select * from linijaruta WHERE RUTAID=? order by RBR";
					CursorTableModel ctm_linija = DataCollector.vratiKursorZa(sql_linija, params);
					for(int j=0;j<ctm_linija.getRowCount();j++)
				    {
					for(int k=0;k<pom_kartica_racun.getRowCount();k++)
					{
						if(ctm_linija.getIntAtCol(j, "KOMTID")==pom_kartica_racun.getIntAtCol(k, "KOMTID") && 
							 ctm_linija.getIntAtCol(j, "POSLOVNAID")==pom_kartica_racun.getIntAtCol(k, "POSLOVNAID"))
						    {
							rbr++;		
							dodajUslov("TURAID", pom_kartica1.getIntAtCol(i, "ID"));
							dodajUslov("PROMETID", pom_kartica_racun.getIntAtCol(k, "PROMETID"));
							dodajUpis("RBR", rbr);
							SystemOut.println("pronadji"+rbr);
							dodajUpis("NAPOMENA", ctm_linija.getStringAtCol(j, "NAPOMENA"));
							dodajUpis("SIFKOR", Procedure.sifra_korisnika);
							insertTab("turas");		
						    }
					    }
					}
				    }
				}
				
				onShow();
		}
	
	    if(aReport.equalsIgnoreCase("Vrati") || aReport.equalsIgnoreCase("Snimi")
	    								    || aReport.equalsIgnoreCase("Gore")|| aReport.equalsIgnoreCase("Dole"))
		{
	    	// The stop buttons act only when the selected tour is not locked and a stop row is
	    	// selected.
	    	if(!pom_kartica1.getBooleanAtCol(tblSpisak1.getSelectedRow(), "ZAKLJUCANO"))
	    	{
	    	int row = tblSpisak2.getSelectedRow();
	    	int rowNew = row;
	    	
	    	if (row<0)
	    		return;
			
	    	// "Gore" swaps RBR_NOVI with the row above and then moves the row up. With RBR_NOVI 1,
	    	// 2, 3 and the third row selected, that record ends up second with RBR_NOVI 2, and the
	    	// record that was second becomes third with 3. "Dole" does the same with the row
	    	// below.
	    	if(aReport.equalsIgnoreCase("Gore") && row>0)
	    	{
	    		rowNew = row - 1;
			    int red=pom_kartica2.getIntAtCol(row, "RBR_NOVI");
			    int redNovi=pom_kartica2.getIntAtCol(rowNew, "RBR_NOVI");
			    pom_kartica2.setValueAt(red, rowNew, "RBR_NOVI");
			    pom_kartica2.setValueAt(redNovi, row, "RBR_NOVI");
			    pom_kartica2.moveRow(row, row, rowNew);
			}
			
	    	if(aReport.equalsIgnoreCase("Dole") && row<pom_kartica2.getRowCount()-1)
			{
				rowNew = row + 1;
			    int red=pom_kartica2.getIntAtCol(row, "RBR_NOVI");
			    int redNovi=pom_kartica2.getIntAtCol(rowNew, "RBR_NOVI");
			    pom_kartica2.setValueAt(red, rowNew, "RBR_NOVI");
			    pom_kartica2.setValueAt(redNovi, row, "RBR_NOVI");
			    pom_kartica2.moveRow(row, row, rowNew);
			}
			
			// Reloading from the database drops unsaved reordering.
			if(aReport.equalsIgnoreCase("Vrati"))
			{
				 osvjeziListu(pom_kartica2.getIntAtCol(row, "TURAID"));				
			}
			
			// Example of the two passes: swapping stops 2 and 3 first gives 100002 and 100003,
			// then 100002 becomes 3 and 100003 becomes 2. Only rows whose RBR_NOVI differs are
			// touched, and the tour ID comes from the selected row because all rows belong to one
			// tour.
			if(aReport.equalsIgnoreCase("Snimi"))
			{
				// Prvo se redni brojevi pomjeraju za 100000 da se izbjegnu duplikati pri prenumeraciji
				for(int i=0;i<pom_kartica2.getRowCount();i++)
				{
					int rbr = pom_kartica2.getIntAtCol(i, "RBR");
					int red = pom_kartica2.getIntAtCol(i, "RBR_NOVI");
					
					if(rbr!=red)
					 {
						
						ArrayList<Object> paramsUpdate = new ArrayList<>();
						paramsUpdate.add(pom_kartica2.getIntAtCol(row, "TURAID"));
						paramsUpdate.add(rbr);
						 
						IzmjenaPoljaZaDokument.izmjeniPolje(rbr+100000, "turas", "RBR", "where TURAID=? and RBR=? ", paramsUpdate);
					 }
				 }
				for(int i=0;i<pom_kartica2.getRowCount();i++)
				{
					int rbr = pom_kartica2.getIntAtCol(i, "RBR");
					int red = pom_kartica2.getIntAtCol(i, "RBR_NOVI");
					
					if(rbr!=red)
					 {
						ArrayList<Object> paramsUpdate1 = new ArrayList<>();
						paramsUpdate1.add(pom_kartica2.getIntAtCol(row, "TURAID"));
						paramsUpdate1.add(rbr+100000);						
						
						IzmjenaPoljaZaDokument.izmjeniPolje(red, "turas", "RBR", " where TURAID=? AND RBR=?", paramsUpdate1); 
					}
				}
				osvjeziListu(pom_kartica2.getIntAtCol(row, "TURAID"));	
			}
			// The moved row stays selected across the whole width and is scrolled into view. After
			// "Vrati" or "Snimi", rowNew is still the selected row.
			tblSpisak2.clearSelection();
			tblSpisak2.addRowSelectionInterval(rowNew, rowNew);
			tblSpisak2.addColumnSelectionInterval(0, pom_kartica2.getColumnCount()-1);
			SwingUtil.setFocusTo(tblSpisak2,true);
			 makeRowVisible(tblSpisak2,rowNew);	
	    	}
		}
	    

	    
	    // Moves the checked stops of the shown tour into a new tour on the same route. Nothing
	    // happens when no stop is checked or when the tour's route cannot be read.
	    if(aName.equalsIgnoreCase("Podeli turu"))
		{
	    	if(!pom_kartica1.getBooleanAtCol(tblSpisak1.getSelectedRow(), "ZAKLJUCANO"))
	    	{
	    	int cekirani=0;
	    	int turaid=0;
	    	for(int i=0;i<pom_kartica2.getRowCount();i++)
	    	{
	    		if(pom_kartica2.getBooleanAtCol(i, "O")) 
	    			cekirani++;
	    		// All loaded stops share one TURAID, so keeping the last row's value is enough.
	    		turaid = pom_kartica2.getIntAtCol(i, "TURAID");
	    	}
	    	if(cekirani==0)
	    		return;
	    	
	    	dodajUslov("ID", turaid);
	    	CursorTableModel rs = readTab("tura");
	    	int rutaid= (!rs.isEmpty())? rs.getIntAtCol("RUTAID"): 0;
	    	if (rutaid==0)
	    		return;
	    	int rbr =0;
	    	// The new tour takes the next number among the loaded tours of that route: with tours
	    	// 1 and 2 it becomes 3.
	    	for(int i=0;i<pom_kartica1.getRowCount();i++)
	    	if(pom_kartica1.getIntAtCol(i, "RUTAID")==rutaid)
	    	{
	    		if(pom_kartica1.getIntAtCol(i, "RBR")>rbr)
	    		rbr = pom_kartica1.getIntAtCol(i, "RBR");
	    	}
	    	if(rbr==0)
	    		return;
	    	rbr++;
	    	dodajUslov("DATUM", datum);
	    	dodajUslov("RUTAID", rutaid);
	    	dodajUslov("RBR", rbr);
	    	dodajUpis("SIFKOR", Procedure.sifra_korisnika);
	    	insertTab("tura");
	    	
	    	// The new tour is read back by DATUM, RUTAID and RBR to get its ID, which the checked
	    	// stops are then written to.
	    	dodajUslov("DATUM", datum);
	    	dodajUslov("RUTAID", rutaid);
	    	dodajUslov("RBR", rbr);
	    	rs = readTab("tura");
	    	int turaid_novi=(!rs.isEmpty())? rs.getIntAtCol("ID"): 0;
	    	if(turaid_novi==0)
	    		return;
	    	for(int i=0;i<pom_kartica2.getRowCount();i++)
	    	{
	    		if(pom_kartica2.getBooleanAtCol(i, "O")) 
	    		{
	    			// Each checked stop is keyed by its PROMETID with TURAID as the written value.
	    			dodajUslov("PROMETID", pom_kartica2.getIntAtCol(i, "PROMETID"));
	    			dodajUpis("TURAID", turaid_novi);
	    			dodajUpis("SIFKOR", Procedure.sifra_korisnika);
	    			insertTab("turas");
	    		}
	    	}
	    	onShow();
	    	osvjeziListu(turaid);
	    	}
		}
	    
	    	// Lets the user choose a route of this warehouse that has no tour on the date and
	    	// creates tour 1 for it. id_komitenta holds the chosen route ID (R.ID), or 0 when
	    	// nothing was chosen.
	    	if (aName.equalsIgnoreCase("Dodaj turu"))
			{				
	    		JTextField txtBrowse = SwingUtil.createSelectAllTextField(100, true);	
				BrowseListener.povezi(txtBrowse, "RUTA as R", "R.ID", new String[]{"R.NAZIV","CONCAT('0',S.SIFRA,'_',IF(R.PUTNIK<10,'00',IF(R.PUTNIK<100,'0',''"+
				              ")),R.PUTNIK,'_',R.NEDELJA,'_',R.DAN) AS SIFRA_RUTE"}, 
				      new Object[]{"LEFT OUTER JOIN skla AS S ON R.SKLAID = S.ID WHERE R.SKLAID=",sklaid," AND R.ID NOT IN (SELECT RUTAID FROM"+
					              " tura WHERE DATUM='",Util.dateToSQLDate(datum),"')"}, application, "razvoz.rute");
				
				BrowseListener.odreagujZa(txtBrowse);
				
				int id_komitenta = NumberUtil.strToIntDef(txtBrowse.getText().trim(), 0);
				
				if(id_komitenta!=0)
				{
					int rbr = 1;
					dodajUslov("DATUM", datum);
					dodajUslov("RUTAID", id_komitenta);
					dodajUslov("RBR", rbr);
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					insertTab("tura");		
					onShow();
				}
				// Documents become stops of the new tour only when their salesperson matches the
				// tour's and the route has a line for their customer and business unit. Stops are
				// numbered in the order of the document list (DPO, document, salesperson), not in
				// route line order as in "Generiši".
				int rbr_turas = 0;
				for(int i=0;i<pom_kartica_racun.getRowCount();i++)
				{
					int putnik = pom_kartica_racun.getIntAtCol(i, "PUTNIK_SIFRA");
	    			
					for(int j=0;j<pom_kartica1.getRowCount();j++)
					{
						if(id_komitenta == pom_kartica1.getIntAtCol(j, "RUTAID") && putnik == pom_kartica1.getIntAtCol(j, "SIFRA_PUTNIK"))
						{
							dodajUslov("RUTAID", pom_kartica1.getIntAtCol(j, "RUTAID"));
							dodajUslov("KOMTID", pom_kartica_racun.getIntAtCol(i, "KOMTID"));
							dodajUslov("POSLOVNAID", pom_kartica_racun.getIntAtCol(i, "POSLOVNAID"));
							CursorTableModel rs = readTab("linijaruta");
							if(!rs.isEmpty())
							{
								rbr_turas++;
								dodajUslov("TURAID", pom_kartica1.getIntAtCol(j, "ID"));
								dodajUslov("PROMETID", pom_kartica_racun.getIntAtCol(i, "PROMETID"));
								dodajUpis("RBR", rbr_turas);
								dodajUpis("NAPOMENA", rs.getStringAtCol("NAPOMENA"));
								dodajUpis("SIFKOR", Procedure.sifra_korisnika);
								insertTab("turas");
							}	    				    				
						}
					}

				}
				// The tour row being edited is selected again after the reload.
				int noviRed = tblSpisak1.getEditingRow();
				onShow();
				osvjeziListu(0);
				makeRowVisible(tblSpisak1,noviRed);	
			    tblSpisak1.changeSelection(noviRed, pom_kartica1.findColum("RBR"), false, false);
			}
	    	
	    	if (aName.equalsIgnoreCase("Lista prometa"))
			{
	    		// sklaid is resolved again from sifras, and the same row supplies the warehouse
	    		// code and name for the report.
	    		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	    		dodajUslov("SIFRA", sifras);
	    		CursorTableModel rs = readTab("skla");
	    		sklaid=(!rs.isEmpty())? rs.getIntAtCol("ID"): 0; 
	    		
				HashMap<String, Object> paramsMap = new HashMap<String, Object>();
				paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
				paramsMap.put("datum", Util.formatDate(datum));
				paramsMap.put("sifra_skladista",(!rs.isEmpty())? rs.getIntAtCol("SIFRA"): 0); 
				paramsMap.put("naziv_skladista",(!rs.isEmpty())? rs.getStringAtCol("NAZIV"): ""); 
				
				// The report works on a copy of the model with the button and internal ID columns
				// removed, so the table on screen keeps its columns.
				CursorTableModel ctm = new CursorTableModel(pom_kartica_racun);
				ctm.removeColumn(ctm.findColum(">"));
				ctm.removeColumn(ctm.findColum("PUTNIK_SIFRA"));
				ctm.removeColumn(ctm.findColum("PROMETID"));
				ctm.removeColumn(ctm.findColum("KOMTID"));
				ctm.removeColumn(ctm.findColum("POSLOVNAID"));
				ctm.removeColumn(ctm.findColum("KONTROLA1"));
				ctm.removeColumn(ctm.findColum("KONTROLA2"));

				StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, ctm);
				if (!sd.execute())				
					return;
				
				paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
				new PokreniReport(aReport, ctm, paramsMap, application, sd.naStampac, sd.stampacOpciono);
			}  
	    	
	    	if (aName.equalsIgnoreCase("Linija tura"))
			{				
				HashMap<String, Object> paramsMap = new HashMap<String, Object>();
				paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
				paramsMap.put("datum", Util.formatDate(datum));
				
				CursorTableModel ctm = new CursorTableModel(pom_kartica1);
				ctm.removeColumn(ctm.findColum("<"));
				ctm.removeColumn(ctm.findColum("O"));
				ctm.removeColumn(ctm.findColum("RUTAID"));
				ctm.removeColumn(ctm.findColum("ID"));
				ctm.removeColumn(ctm.findColum("SIFRA_PUTNIK"));
				ctm.removeColumn(ctm.findColum("PUTNIK"));
				ctm.removeColumn(ctm.findColum("SKLA"));
				ctm.removeColumn(ctm.findColum("KATEGORIJA"));
				ctm.removeColumn(ctm.findColum("ZAKLJUCANO"));
				ctm.removeColumn(ctm.findColum("KONTROLA1"));
				ctm.removeColumn(ctm.findColum("KONTROLA2"));

				StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, ctm);
				if (!sd.execute())				
					return;
				
				paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
				new PokreniReport(aReport, ctm, paramsMap, application, sd.naStampac, sd.stampacOpciono);
			}  
	    	
	    	if (aName.equalsIgnoreCase("Lista istovara"))
			{				
				HashMap<String, Object> paramsMap = new HashMap<String, Object>();
				paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
				paramsMap.put("datum", Util.formatDate(datum));
				
				CursorTableModel ctm = new CursorTableModel(pom_kartica2);
				ctm.removeColumn(ctm.findColum("RBR_NOVI"));
				ctm.removeColumn(ctm.findColum("<"));
				ctm.removeColumn(ctm.findColum("O"));
				ctm.removeColumn(ctm.findColum("TURAID"));
				ctm.removeColumn(ctm.findColum("PROMETID"));
				ctm.removeColumn(ctm.findColum("VRACENO"));

				StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, ctm);
				if (!sd.execute())				
					return;
				
				paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
				String izbor=" ";
				// For the descending choice, a new model with the same columns is filled from the
				// last row to the first, so the report lists stops from the highest RBR down.
				IzborDialog id = new IzborDialog(application.getMainFrame(), "Lista istovara po rastućem rbr", "Lista istovara po opadajućem rbr");
				if (!id.execute())				
					return;
				izbor=id.izabranaOpcija();
				
				if(izbor.equalsIgnoreCase("Lista istovara po opadajućem rbr"))
				{
					CursorTableModel pom_kartica2_opadajuca = new CursorTableModel(ctm.getColumnNames());
					for (int i = ctm.getRowCount( ) - 1; i >= 0 ; i--)
					{
						Vector<Object> red = new Vector<>();
						red = ctm.getRow(i);
						pom_kartica2_opadajuca.addRow(red);
					}
					
					new PokreniReport(aReport, pom_kartica2_opadajuca, paramsMap, application, sd.naStampac, sd.stampacOpciono);	
				}
				else new PokreniReport(aReport, ctm, paramsMap, application, sd.naStampac, sd.stampacOpciono);
			}
		}	

	@Override
	public boolean unosIspravanDo(Component aControl)
	{
		// Checks run in field order and stop at the control being validated. The warehouse field
		// itself always passes so the user can type; any later field first needs a valid
		// warehouse, and anything after the date needs a date.
		if (aControl == txtSifras)
			return true;
		
		saEkrana();
		
		if (sifras == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		// sklaid is set here as a side effect; the queries in onShow and printPressed depend on
		// it.
		sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		// Skladište s oznakom C dozvoljeno je samo uz ovlašćenje 4
		if (result && Procedure.ovlascenje != 4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		// An empty warehouse name means the lookup listener found no warehouse for the code.
		if (txtSifrasNatpis.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		if (aControl == txtDatum)
			return true;
		
		if (datum == null)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum.");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		
		// Validating the hidden focus field is the point where both lists load, with the stops
		// list left empty.
		if (aControl == txtRadiFokusa)
		{
			onShow();
			osvjeziListu(0);
			return true;
		}
		return true;
	}

	/**
	 * Prepares text for a single-quoted SQL literal by doubling backslashes and single quotes, so
	 * O'B becomes O''B. null gives an empty string.
	 */
	private static String sqlTekst(String aTekst)
	{
		if (aTekst == null)
			return "";
		return aTekst.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Records are written through the table handlers, so the generic write and delete return
	 * false.
	 */
	public boolean upis()
	{
		return false;
	}

	public boolean brisanje()
	{
		return false;
	}

	/**
	 * Sets slogPronadjen when a tour exists for datum and rutaid, and always returns false.
	 */
	public boolean citanje()
	{
		saEkrana();
		dodajUslov("DATUM", datum);
		dodajUslov("RUTAID", rutaid);
		CursorTableModel rs = readTab("tura");
		slogPronadjen = !rs.isEmpty();
		if (rutaid != 0)
		{
			dodajUslov("ID", rutaid);
			rs = findCol("ruta", "PUTNIK");
		}
		return false;
	}

	public void naEkran()
	{
	}

	/**
	 * Copies every input field into its member. The warehouse code falls back to 0 when it cannot
	 * be parsed, and the text filters are trimmed, so spaces alone count as no filter in onShow.
	 */
	public void saEkrana()
	{
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);

		datum = Util.strToDate(txtDatum.getText().trim());
		
		dpo = Util.strToDate(txtDpo.getText().trim());
		
		putnik = txtPutnik.getText().trim();
		
		mesto = txtMesto.getText().trim();
		
		adresa = txtAdresa.getText().trim();
		
		komt = txtKomt.getText().trim();
	}

	protected void layoutComponentsNorth(Container aContainer)
	{
	}

	protected void layoutComponentsSouth(Container aContainer)
	{
	}

	protected void layoutComponentsWest(Container aContainer)
	{
		// Left side of the frame: warehouse and date inputs with the "Generiši" and "Lista
		// prometa" buttons at the top, and below them the filter fields above the document table.
		JPanel zapad = createBorderPane();

		JPanel sever = createBorderPane();

		JPanel poljaUpis = createGridPane(0, 1);
		
		JPanel upis = createFlowPane();
		upis.add(SwingUtil.createJLabel("Skladište:", 65));
		upis.add(txtSifras);
		upis.add(txtSifrasNatpis);
		poljaUpis.add(upis);
		
		upis = createFlowPane();
		upis.add(SwingUtil.createJLabel("Datum:", 65));
		upis.add(txtDatum);
		upis.add(txtRadiFokusa);
		poljaUpis.add(upis);

		sever.add(poljaUpis, BorderLayout.WEST);
		
		JPanel dugmad = createGridPane(0, 1);
		// DoActionMreza buttons are matched in printPressed by the name given here.
		dugmad.add(createButton(new DoActionMreza(this, "Generiši", "")));
		dugmad.add(createButton(new IzvStampaPodatakaAction(this, "Lista prometa", "PrometTura")));
		
		sever.add(dugmad, BorderLayout.EAST);
		

		zapad.add(sever, BorderLayout.NORTH);

		JPanel jug = createBorderPane();
		
		JPanel poljaUnos = createGridPane(0, 1);
		
		JPanel row = createFlowPane();
		// Each label is tied to its filter field, and the fields follow in the next row in the
		// same order.
		row.add(SwingUtil.createJLabel("Dpo", txtDpo, SwingConstants.LEFT));
		row.add(SwingUtil.createJLabel("Putnik", txtPutnik, SwingConstants.LEFT));
		row.add(SwingUtil.createJLabel("Komitent", txtKomt, SwingConstants.LEFT));
		row.add(SwingUtil.createJLabel(Nazivi.Mjesto(false), txtMesto, SwingConstants.LEFT));
		row.add(SwingUtil.createJLabel("Adresa", txtAdresa, SwingConstants.LEFT));
		poljaUnos.add(row);
		
		row = createFlowPane();
		row.add(txtDpo);
		row.add(txtPutnik);
		row.add(txtKomt);
		row.add(txtMesto);
		row.add(txtAdresa);
		poljaUnos.add(row);
		
		jug.add(poljaUnos, BorderLayout.NORTH);
		
		SwingUtil.addTitledBorder(jug, " Promet ");
		jug.add(SwingUtil.wrapInScrollPane(getTable(285, 213+(int)(150.0*Procedure.fh)), true, true), BorderLayout.CENTER);

		zapad.add(jug, BorderLayout.SOUTH);
		SwingUtil.addEmptyBorder(zapad, 0, 0, 14, 0, true);
		aContainer.add(zapad);
	}
}
