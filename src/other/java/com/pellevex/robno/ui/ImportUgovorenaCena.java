/*
 * Imports agreed customer discounts and prices from a spreadsheet into the komt_rabat table for
 * one warehouse. The user picks a file and enters a warehouse code. When focus reaches the hidden
 * focus field, unosIspravanDo checks the code against skla and loads the file into pom_kartica,
 * which the grid then displays. The "upis" action walks pom_kartica row by row, turns each nonzero
 * code into a row ID, and inserts one komt_rabat row. Under one option combination it also copies
 * that row to a fixed list of other warehouses. The instance fields lokacija, sifras and the
 * resolved IDs are shared state refreshed by saEkrana and by each loop pass.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.XlsRead;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import nove.pomocne.ProgresDijalog;

/**
 * A frame built on IzvjestajMrezaFrame whose grid, tblSpisak, shows the rows loaded from the
 * spreadsheet before they are written.
 */
public class ImportUgovorenaCena extends IzvjestajMrezaFrame 
{
	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * Holds the spreadsheet path. Its text is copied into lokacija by saEkrana.
	 */
	private JTextField txtLokacija;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	/**
	 * A transparent field whose focus listener triggers the file load. Only unosIspravanDo called
	 * with this control reads the spreadsheet.
	 */
	private JTextField txtRadiFokusa;
	
	/**
	 * lokacija and sifras mirror the screen fields and are refreshed by each saEkrana call. The ID
	 * fields below are overwritten for every imported row.
	 */
	private String lokacija = "";
	private int sifras = 0;
	private int sklaid = 0;
	private int komtid = 0;
	private int nomenid = 0;
	private int brend = 0;
	private int grupaid = 0;
	private int podgrupaid = 0;
	private int opisn = 0;
	
	/**
	 * Shared by loading, display and writing. unosIspravanDo replaces the instance, configureTable
	 * binds it to the grid, and the upis loop reads it.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();
	
	JLabel lblNaziv;
	JLabel lblArtikal;


	/**
	 * Builds the frame and binds an empty model, so the grid has a model before any file is
	 * loaded.
	 */
	public ImportUgovorenaCena(Application aApp)
	{
		super(aApp);
		
		setTitle("Import ugovorene cene iz XLS");
		// Passing txtSifras only runs saEkrana and returns true, so this copies the initial screen
		// values into the fields without showing any validation message.
		unosIspravanDo(txtSifras);
		
		pom_kartica = new CursorTableModel();
		
		tblSpisak.setModel(pom_kartica);

		pack();
	}
	
	/**
	 * The warehouse field takes at most 3 digits. On focus loss it is validated and its name is
	 * looked up in SKLA by SIFRA into txtSifrasNatpis, and a key listener opens a warehouse
	 * browser.
	 */
	protected void initComponents()
	{
		txtLokacija = SwingUtil.createSelectAllTextField(250, true);
		txtLokacija.setDocument(new StringDocument(200));
		
		txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(400);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		txtRadiFokusa = SwingUtil.createTransparentSelectAllTextField(-1);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
	}
	
	/**
	 * Handles both buttons. "izbor" only fills in the file path. Any other report first passes
	 * full validation, and the "upis" report then writes every loaded row.
	 */
	public void printPressed(Component aControl, String aName, String aReport)
	{
		if (aReport.equalsIgnoreCase("izbor"))
		{
			// The dialog starts from the last path held in lokacija. On confirmation, backslashes
			// become forward slashes, so C:\imp\cene.xls is stored as C:/imp/cene.xls.
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, false);
			if (ifd.execute())
			{
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
				SwingUtil.setFocusTo(txtSifras, true);
			}
			
			return;
		}
	
		// Validation rereads the screen, so sifras is current before the warehouse lookup below.
		if (!unosIspravanDo(aControl))
			return;
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		// A missing warehouse yields sklaid 0, which the conditions below pass on unchanged.
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		ProgresDijalog dijalog = new ProgresDijalog("Upis podataka", 
				"Upis podataka", 
				"Upis podataka", 450, 45);
		
		// Holds only the return of the most recent main insert, so the closing message depends on
		// the last row. It stays false when pom_kartica has no rows.
		boolean result = false;
		
		if (aReport.equalsIgnoreCase("upis"))
		{
			for (int i = 0; i < pom_kartica.getRowCount(); i++) 
			{
				// Codes are stored as numbers, and the int cast drops any fraction. A zero code
				// means the dimension is not set, and its ID is written as 0 with no lookup.
				if ((int)pom_kartica.getDoubleAtCol(i, "SIFRAK") != 0)
				{
					// The customer lookup is limited to the current company only when
					// Opcije.komtpred is on. The group, subgroup and item lookups always add
					// SIFRAP.
					if (Opcije.komtpred)
						dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", (int)pom_kartica.getDoubleAtCol(i, "SIFRAK"));
					rs = readTab("komt");
					komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
				}
				else
					komtid = 0;
				
				// Brand and description codes go into komt_rabat as read, with no ID lookup.
				brend = (int)pom_kartica.getDoubleAtCol(i, "SIFBREND"); 
				
				if ((int)pom_kartica.getDoubleAtCol(i, "SIFGRUPA") != 0)
				{
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", (int)pom_kartica.getDoubleAtCol(i, "SIFGRUPA"));
					rs = readTab("grupa");
					grupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
				}
				else 
					grupaid = 0;
				
				if ((int)pom_kartica.getDoubleAtCol(i, "PODGRUPA") != 0)
				{
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", (int)pom_kartica.getDoubleAtCol(i, "PODGRUPA"));
					rs = readTab("podgrupa");
					podgrupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
				}
				else
					podgrupaid = 0;
				
				opisn = (int)pom_kartica.getDoubleAtCol(i, "SIFOPISA");
				
				if ((int)pom_kartica.getDoubleAtCol(i, "SIFRAN") != 0)
				{
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", (int)pom_kartica.getDoubleAtCol(i, "SIFRAN"));
					rs = readTab("nomen");
					nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
				}
				else
					nomenid = 0;
						
				// The seven dimension values act as conditions for the insert, while PROCENAT and
				// CIJENA are the written values.
				dodajUslov("SKLAID", sklaid);
				dodajUslov("KOMTID", komtid);
				dodajUslov("BREND", brend);
				dodajUslov("GRUPAID", grupaid);
				dodajUslov("PODGRUPAID", podgrupaid);
				dodajUslov("OPISN", opisn);
				dodajUslov("NOMENID", nomenid);
				dodajUpis("PROCENAT" , pom_kartica.getDoubleAtCol(i, "PROCENAT"));
				dodajUpis("CIJENA" , pom_kartica.getDoubleAtCol(i, "CIJENA"));
				
				result = insertTab("komt_rabat");
				
				dijalog.postaviPoruku("Stavka: " + (i+1) + " od " + pom_kartica.getRowCount());
				// Above 99 rows, progress divides the row number by the integer rowCount/99. For
				// example, with 198 rows the divisor is 2, so row 198 reports 99. Up to 99 rows,
				// the row number itself is used.
				if (pom_kartica.getRowCount() > 99)
					dijalog.postaviProcenat((i + 1) / (pom_kartica.getRowCount() / 99));
				else
					dijalog.postaviProcenat((i + 1));
				
				// copy the same row to the other warehouses
				if (result && Opcija.ukljuceno(Opcija.TRIGEMA) && Opcije.verzija
						.equalsIgnoreCase("S") && sklaid == 1)
				{
					dodajUslov("SKLAID", 3);
					dodajUslov("KOMTID", komtid);
					dodajUslov("BREND", brend);
					dodajUslov("GRUPAID", grupaid);
					dodajUslov("PODGRUPAID", podgrupaid);
					dodajUslov("OPISN", opisn);
					dodajUslov("NOMENID", nomenid);
					dodajUpis("PROCENAT" , pom_kartica.getDoubleAtCol(i, "PROCENAT"));
					dodajUpis("CIJENA" , pom_kartica.getDoubleAtCol(i, "CIJENA"));
					insertTab("komt_rabat");
					
					dodajUslov("SKLAID", 2);
					dodajUslov("KOMTID", komtid);
					dodajUslov("BREND", brend);
					dodajUslov("GRUPAID", grupaid);
					dodajUslov("PODGRUPAID", podgrupaid);
					dodajUslov("OPISN", opisn);
					dodajUslov("NOMENID", nomenid);
					dodajUpis("PROCENAT" , pom_kartica.getDoubleAtCol(i, "PROCENAT"));
					dodajUpis("CIJENA" , pom_kartica.getDoubleAtCol(i, "CIJENA"));
					insertTab("komt_rabat");
					
					dodajUslov("SKLAID", 11);
					dodajUslov("KOMTID", komtid);
					dodajUslov("BREND", brend);
					dodajUslov("GRUPAID", grupaid);
					dodajUslov("PODGRUPAID", podgrupaid);
					dodajUslov("OPISN", opisn);
					dodajUslov("NOMENID", nomenid);
					dodajUpis("PROCENAT" , pom_kartica.getDoubleAtCol(i, "PROCENAT"));
					dodajUpis("CIJENA" , pom_kartica.getDoubleAtCol(i, "CIJENA"));
					insertTab("komt_rabat");
					
					dodajUslov("SKLAID", 12);
					dodajUslov("KOMTID", komtid);
					dodajUslov("BREND", brend);
					dodajUslov("GRUPAID", grupaid);
					dodajUslov("PODGRUPAID", podgrupaid);
					dodajUslov("OPISN", opisn);
					dodajUslov("NOMENID", nomenid);
					dodajUpis("PROCENAT" , pom_kartica.getDoubleAtCol(i, "PROCENAT"));
					dodajUpis("CIJENA" , pom_kartica.getDoubleAtCol(i, "CIJENA"));
					insertTab("komt_rabat");
					
					dodajUslov("SKLAID", 13);
					dodajUslov("KOMTID", komtid);
					dodajUslov("BREND", brend);
					dodajUslov("GRUPAID", grupaid);
					dodajUslov("PODGRUPAID", podgrupaid);
					dodajUslov("OPISN", opisn);
					dodajUslov("NOMENID", nomenid);
					dodajUpis("PROCENAT" , pom_kartica.getDoubleAtCol(i, "PROCENAT"));
					dodajUpis("CIJENA" , pom_kartica.getDoubleAtCol(i, "CIJENA"));
					insertTab("komt_rabat");
					
					dodajUslov("SKLAID", 14);
					dodajUslov("KOMTID", komtid);
					dodajUslov("BREND", brend);
					dodajUslov("GRUPAID", grupaid);
					dodajUslov("PODGRUPAID", podgrupaid);
					dodajUslov("OPISN", opisn);
					dodajUslov("NOMENID", nomenid);
					dodajUpis("PROCENAT" , pom_kartica.getDoubleAtCol(i, "PROCENAT"));
					dodajUpis("CIJENA" , pom_kartica.getDoubleAtCol(i, "CIJENA"));
					insertTab("komt_rabat");
					
					dodajUslov("SKLAID", 15);
					dodajUslov("KOMTID", komtid);
					dodajUslov("BREND", brend);
					dodajUslov("GRUPAID", grupaid);
					dodajUslov("PODGRUPAID", podgrupaid);
					dodajUslov("OPISN", opisn);
					dodajUslov("NOMENID", nomenid);
					dodajUpis("PROCENAT" , pom_kartica.getDoubleAtCol(i, "PROCENAT"));
					dodajUpis("CIJENA" , pom_kartica.getDoubleAtCol(i, "CIJENA"));
					insertTab("komt_rabat");
					
					dodajUslov("SKLAID", 16);
					dodajUslov("KOMTID", komtid);
					dodajUslov("BREND", brend);
					dodajUslov("GRUPAID", grupaid);
					dodajUslov("PODGRUPAID", podgrupaid);
					dodajUslov("OPISN", opisn);
					dodajUslov("NOMENID", nomenid);
					dodajUpis("PROCENAT" , pom_kartica.getDoubleAtCol(i, "PROCENAT"));
					dodajUpis("CIJENA" , pom_kartica.getDoubleAtCol(i, "CIJENA"));
					insertTab("komt_rabat");
					
					dodajUslov("SKLAID", 17);
					dodajUslov("KOMTID", komtid);
					dodajUslov("BREND", brend);
					dodajUslov("GRUPAID", grupaid);
					dodajUslov("PODGRUPAID", podgrupaid);
					dodajUslov("OPISN", opisn);
					dodajUslov("NOMENID", nomenid);
					dodajUpis("PROCENAT" , pom_kartica.getDoubleAtCol(i, "PROCENAT"));
					dodajUpis("CIJENA" , pom_kartica.getDoubleAtCol(i, "CIJENA"));
					insertTab("komt_rabat");
					
					dodajUslov("SKLAID", 18);
					dodajUslov("KOMTID", komtid);
					dodajUslov("BREND", brend);
					dodajUslov("GRUPAID", grupaid);
					dodajUslov("PODGRUPAID", podgrupaid);
					dodajUslov("OPISN", opisn);
					dodajUslov("NOMENID", nomenid);
					dodajUpis("PROCENAT" , pom_kartica.getDoubleAtCol(i, "PROCENAT"));
					dodajUpis("CIJENA" , pom_kartica.getDoubleAtCol(i, "CIJENA"));
					insertTab("komt_rabat");
					
					dodajUslov("SKLAID", 19);
					dodajUslov("KOMTID", komtid);
					dodajUslov("BREND", brend);
					dodajUslov("GRUPAID", grupaid);
					dodajUslov("PODGRUPAID", podgrupaid);
					dodajUslov("OPISN", opisn);
					dodajUslov("NOMENID", nomenid);
					dodajUpis("PROCENAT" , pom_kartica.getDoubleAtCol(i, "PROCENAT"));
					dodajUpis("CIJENA" , pom_kartica.getDoubleAtCol(i, "CIJENA"));
					insertTab("komt_rabat");
				}
			}
			
			// The progress dialog is closed before the message, so the message is not shown behind
			// it.
			dijalog.zatvori();
			
			if (result)
			{
				SwingUtil.prikaziObavjestenje(this, "Upis je završen.");
				SwingUtil.setFocusTo(txtSifras, true);
			}
			else
			{
				SwingUtil.prikaziObavjestenje(this, "Nema podataka za upis.");
				SwingUtil.setFocusTo(txtSifras, true);
			}
			
			return;
		}
	}
	
	
	
	
	@Override
	protected void configureTable() 
	{
		// Column setup runs only once a model with columns exists. The empty model from the
		// constructor has none, so only the base configuration runs then.
		if (pom_kartica.getColumnCount() != 0)
		{
			tblSpisak.setModel(pom_kartica);
			// Row height scales with Procedure.fh. For example, 1.2 gives 30 pixels.
			tblSpisak.setRowHeight((int)(25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "RBR", 40, 50, 55);
			SwingUtil.setColumn(tblSpisak, "SKLADISTE", 40, 50, 55);
			SwingUtil.setColumn(tblSpisak, "SIFRAK", 40, 50, 55);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KOMT", "KUPAC", 
					80, 85, 95);
			// Code columns get zero widths so they stay in the model for the upis loop but take no
			// space. The named columns beside them are what the user sees.
			SwingUtil.setColumn(tblSpisak, "SIFBREND", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "BREND", 
					80, 85, 95);
			SwingUtil.setColumn(tblSpisak, "SIFGRUPA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "GRUPA", 
					80, 85, 95);
			SwingUtil.setColumn(tblSpisak, "SIFOPISA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PODGRUPA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "P_NAZIV", "PODGRUPA", 
					80, 85, 95);
			SwingUtil.setColumn(tblSpisak, "OPIS", 
					80, 85, 95);
			SwingUtil.setColumn(tblSpisak, "SIFRAN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRA", "FAB. BROJ", 
					80, 85, 95);
			SwingUtil.setColumn(tblSpisak, "ARTIKAL", 
					80, 85, 95);
			SwingUtil.setColumn(tblSpisak, "PROCENAT", 
					80, 85, 95);
			SwingUtil.setColumn(tblSpisak, "CIJENA", 
					80, 85, 95);
		}
		
		super.configureTable();
	}
	
	
	
	/**
	 * Copies the screen into fields. A blank or non-numeric warehouse code becomes 0, which
	 * unosIspravanDo rejects.
	 */
	public void saEkrana()
	{
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		lokacija = txtLokacija.getText().trim();
	}
	
	/**
	 * Passing txtSifras only refreshes the fields from the screen and performs no checks.
	 */
	public void actionPerformed(ActionEvent e)
	{
		unosIspravanDo(txtSifras);
	}

	/**
	 * Validates the form up to aControl and returns false after showing a message and moving focus
	 * back to the warehouse field. For aControl txtSifras it stops after reading the screen.
	 * Otherwise it requires a nonzero code that exists in skla, and it loads the spreadsheet only
	 * when aControl is txtRadiFokusa.
	 */
	public boolean unosIspravanDo(Component aControl) 
	{
		saEkrana();
		
		if (aControl == txtSifras)
			return true;

		if (sifras == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		// Also stores the warehouse ID. printPressed reads it again before writing.
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		if (!result)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Skladište sa unijetom šifrom ne postoji.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		if (aControl == txtRadiFokusa)
		{
			File fileIzvod = new File(lokacija);
			
			// These column names are the ones every later lookup by name uses, in the load loop,
			// configureTable and the upis loop, so renaming one means changing all of them.
			Vector<String> kolone = new Vector<String>();
			kolone.add("RBR");
			kolone.add("SKLADISTE");
			kolone.add("SIFRAK");
			kolone.add("NAZIV_KOMT");
			kolone.add("SIFBREND");
			kolone.add("BREND");
			kolone.add("SIFGRUPA");
			kolone.add("GRUPA");
			kolone.add("SIFOPISA");
			kolone.add("PODGRUPA");
			kolone.add("P_NAZIV");
			kolone.add("OPIS");
			kolone.add("SIFRAN");
			kolone.add("SIFRA");
			kolone.add("ARTIKAL");
			kolone.add("PROCENAT");
			kolone.add("CIJENA");
			
			// A fresh model replaces the previous load. If the file is missing or empty it stays
			// empty, so the grid is cleared and upis writes nothing.
			pom_kartica = new CursorTableModel(kolone);
			
			if (fileIzvod.exists() && fileIzvod.length() > 0)
			{
				fileIzvod.setExecutable(true);
				fileIzvod.setWritable(true);
				
				// fills pom_kartica from the XLS file
				new XlsRead(lokacija, pom_kartica, 1, -1, 0, 17);
				
				// Rewrites each cell in place. Code columns are stored back as whole numbers, so a
				// cell read as 12.0 becomes 12. Text columns are stored back as strings, and
				// PROCENAT and CIJENA as doubles.
				for (int i = 0; i < pom_kartica.getRowCount(); i++)
				{
					pom_kartica.setValueAt(
							(int)pom_kartica.getDoubleAtCol(i, "RBR"), i, "RBR");
					pom_kartica.setValueAt(
							(int)pom_kartica.getDoubleAtCol(i, "SKLADISTE"), i, "SKLADISTE");
					pom_kartica.setValueAt(
							(int)pom_kartica.getDoubleAtCol(i, "SIFRAK"), i, "SIFRAK");
					pom_kartica.setValueAt(
							pom_kartica.getStringAtCol(i, "NAZIV_KOMT"), i, "NAZIV_KOMT");
					pom_kartica.setValueAt(
							(int)pom_kartica.getDoubleAtCol(i, "SIFBREND"), i, "SIFBREND");
					pom_kartica.setValueAt(
							pom_kartica.getStringAtCol(i, "BREND"), i, "BREND");
					pom_kartica.setValueAt(
							(int)pom_kartica.getDoubleAtCol(i, "SIFGRUPA"), i, "SIFGRUPA");
					pom_kartica.setValueAt(
							pom_kartica.getStringAtCol(i, "GRUPA"), i, "GRUPA");
					pom_kartica.setValueAt(
							(int)pom_kartica.getDoubleAtCol(i, "SIFOPISA"), i, "SIFOPISA");
					pom_kartica.setValueAt(
							pom_kartica.getStringAtCol(i, "P_NAZIV"), i, "P_NAZIV");
					pom_kartica.setValueAt(
							pom_kartica.getStringAtCol(i, "OPIS"), i, "OPIS");
					pom_kartica.setValueAt(
							(int)pom_kartica.getDoubleAtCol(i, "SIFRAN"), i, "SIFRAN");
					pom_kartica.setValueAt(
							pom_kartica.getStringAtCol(i, "SIFRA"), i, "SIFRA");
					pom_kartica.setValueAt(
							pom_kartica.getStringAtCol(i, "ARTIKAL"), i, "ARTIKAL");
					pom_kartica.setValueAt(
							pom_kartica.getDoubleAtCol(i, "PROCENAT"), i, "PROCENAT");
					pom_kartica.setValueAt(
							pom_kartica.getDoubleAtCol(i, "CIJENA"), i, "CIJENA");
				}
			}
			
			// Rebinds the grid to the new model and reapplies the column widths.
			configureTable();
			
			return true;
		}
		
		return true;
	}
	
	
	
	
	
	

	
	/**
	 * Two rows: the file path with a browse button that raises "izbor", and the warehouse code
	 * with its name and the hidden focus field.
	 */
	protected void layoutComponentsCenter(Container container) 
	{
		JPanel panelPolja = createGridPane(2, 1);		

		JPanel red = createFlowPane();
		red.add(SwingUtil.createJLabel("Lokacija:" , 57));
		red.add(txtLokacija);
		// The path field starts from the stored Opcije.lprenos setting.
		txtLokacija.setText(Opcije.lprenos);
		red.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
		panelPolja.add(red);
		
		red = createFlowPane();	
		red.add(SwingUtil.createJLabel("Skladiste:" , 57));
		red.add(txtSifras);
		red.add(txtSifrasNatpis);
		red.add(txtRadiFokusa);
		panelPolja.add(red);
		

		container.add(panelPolja);
	}

	
	/**
	 * The button raises the "upis" report handled in printPressed. The red label starts empty.
	 */
	protected void layoutComponentsSaldo(Container container) 
	{
		JPanel red = createFlowPane();
		red.add(createButton(new DoAction(this, "Izvrši upis" , "upis")));
		red.add(SwingUtil.createJLabel("", 750, 22, Color.red));
		container.add(red);
	}



	/**
	 * No side panels are laid out.
	 */
	protected void layoutComponentsWest(Container aContainer) {}
	protected void layoutComponentsEast(Container aContainer) {}

	

}
