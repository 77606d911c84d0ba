/*
 * Imports partners, articles and restaurant and reception document lines from dated,
 * semicolon-separated CSV files into staging tables, shows the staged rows not yet in the main
 * tables, and on the posting button copies them into komt, nomen, or promet and promets. Each
 * display button empties its staging table, refills it row by row through dodajUslov, dodajUpis
 * and insertTab, then queries it into one of four table models and replaces the other three with
 * empty ones. configureTable therefore shows one set, and Knjiženje posts the set that holds rows.
 * The warehouse code and date must pass unosIspravanDo first: the date picks the file name and the
 * warehouse filters restaurant documents. Posting checks every row of a set before it writes any
 * of them, then writes the records one row at a time.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CsvReader;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import nove.pomocne.ProgresDijalog;

/**
 * Depends on inherited helpers (dodajUslov, dodajUpis, insertTab, readTab, findCol, getTable,
 * tblSpisak, onShow). The pairs added by dodajUslov and dodajUpis are used by the next insertTab,
 * readTab or findCol call. That is why every lookup below adds SIFRAP again, even right after
 * another lookup.
 */
public class PrijemPodatakaPetCom extends IzvjestajMrezaFrame
{
	private static final long serialVersionUID = 3461800109820739575L;
	/**
	 * Warehouse code read from txtSifras by saEkrana. It is 0 when the field is blank or not a
	 * number, and unosIspravanDo rejects that.
	 */
	private int skla;
	/**
	 * Database ID of a warehouse. Both posting loops overwrite this field on each row from their
	 * skla lookup.
	 */
	private int sklaid;
	/**
	 * Parsed from txtDatum by saEkrana, and null when the text is not a date, which unosIspravanDo
	 * rejects. Its year, month and day form the suffix of every CSV file name.
	 */
	private Date datum;
	/**
	 * Folder whose existence each display action tests before it reads. It starts as C:/ and is
	 * replaced by Opcije.lprijem inside the first import that gets past that test, so later tests
	 * check the configured folder.
	 */
	private String lokacija = "C:/";
	/**
	 * Label of the last display action, which configureTable uses to pick column widths. The
	 * reception-services action stores the article label so its rows get the article layout. Both
	 * document actions store one shared label.
	 */
	private String report = "";
	/**
	 * Warehouse code input. Its focus listeners fill the name and type fields next to it.
	 */
	private JTextField txtSifras;
	/**
	 * Shows the warehouse name looked up from the code. unosIspravanDo treats a blank name as an
	 * unknown code.
	 */
	private JTextField txtSifrak;
	/**
	 * Shows the VRSTA_SKLADISTA column of the chosen warehouse.
	 */
	private JTextField txtDok;
	private JTextField txtDatum;
	/**
	 * These four models hold what the last display action queried. Each display action fills one
	 * and replaces the other three with new empty models, so at most one comes from a query.
	 * Knjiženje and configureTable both choose their branch by which model is filled.
	 */
	private CursorTableModel pom_karticaKomt;
	private CursorTableModel pom_karticaArtikal;
	private CursorTableModel pom_karticaRestoran;
	private CursorTableModel pom_karticaRecepcija;
	
	/**
	 * Starts with four empty models, so configureTable and Knjiženje find no data until a display
	 * action runs. The date field is filled with today's date.
	 */
	public PrijemPodatakaPetCom(Application aApp)
	{
		super(aApp);
		setTitle("Prijem podataka iz CSV - a");
		pom_karticaKomt = new CursorTableModel();
		pom_karticaArtikal = new CursorTableModel();
		pom_karticaRestoran = new CursorTableModel();
		pom_karticaRecepcija = new CursorTableModel();
        // txtDatum is created in initComponents, so that method must already have run inside
        // super(aApp) before this line executes.
        txtDatum.setText(Util.formatDate(new Date()));
        pack();
	}
	
	/**
	 * Builds the warehouse and date fields. txtSifrak and txtDok are read-only and are filled only
	 * by the lookups registered on txtSifras.
	 */
	protected void initComponents()
	{
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.setDocument(new NumberDocument(6));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        
        txtSifrak = SwingUtil.createReadOnlyTextField(210);
        // When focus changes, the code is looked up in SKLA by SIFRA and NAZIV is shown in
        // txtSifrak. unosIspravanDo depends on this name to decide whether the code is valid.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrak, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        
        txtDok = SwingUtil.createReadOnlyTextField(25);
        // A second lookup on the same key fills txtDok with the warehouse's VRSTA_SKLADISTA.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtDok, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        
        txtDatum = SwingUtil.createSelectAllTextField(75, true);
        // The date text is parsed later by Util.strToDate in saEkrana.
        txtDatum.setDocument(new DateDocument());   
        txtDatum.addFocusListener(new ProveraUnosaListener(this));
    }
	
	/**
	 * All five display buttons share the action name prikazi. printPressed tells them apart only
	 * by these exact label texts, so any label change must also be made there.
	 */
	protected void layoutComponentsEast(Container aContainer)
	{	
		JPanel content = createGridPane(0,1);
		content.add(createButton(new DoActionMreza(this, "Prikaži komitente", "prikazi")));	
		content.add(createButton(new DoActionMreza(this, "Prikaži artikle", "prikazi")));	
		content.add(createButton(new DoActionMreza(this, "Prikaži dokumente restorana", "prikazi")));	
		content.add(createButton(new DoActionMreza(this, "Prikaži usluge recepcije", "prikazi")));	
		content.add(createButton(new DoActionMreza(this, "Prikaži dokumente recepcije", "prikazi")));
        aContainer.add(content);
	}

	/**
	 * Two rows: the warehouse code with its name and type, then the date. The blank labels are
	 * fixed-width spacers that keep the rows aligned.
	 */
	protected void layoutComponentsCenter(Container aContainer)
	{
		JPanel content = createGridPane(5,1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 150));
		row.add(txtSifras);
		row.add(txtSifrak);
		row.add(txtDok);
		row.add(SwingUtil.createJLabel("", 150));
		content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum:", 150));
        row.add(txtDatum);
        row.add(SwingUtil.createJLabel("", 447));
        content.add(row);
        aContainer.add(content);
	}

	/**
	 * Left empty, so nothing is placed on the west side.
	 */
	protected void layoutComponentsWest(Container aContainer)
	{
	
	}
	
	/**
	 * Holds the posting button. printPressed matches its label Knjiženje.
	 */
	protected void layoutComponentsSaldo(Container aContainer)
	{
		JPanel content = createGridPane(0,1);
		content.add(createButton(new DoActionMreza(this, "Knjiženje", "knjizenje")));	
        aContainer.add(content);
	}
	
	@Override
	public boolean unosIspravanDo(Component aControl)
	{
		saEkrana();
		
		// Leaving the warehouse field itself is never blocked. Its value is checked when any later
		// control is validated.
		if(aControl == txtSifras)
		{
			return true;
		}	
		
		if(skla == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite šifru skladišta!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		// A non-zero code with a blank name means the lookup found no warehouse for it.
		if(skla != 0 && txtSifrak.getText().trim().length()  == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite ispravnu šifru skladišta!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}		

		// Leaving the date field only requires a valid warehouse. The date itself is checked when
		// any other control is validated, such as a display button.
		if (aControl == txtDatum)
		{
			return true;
		}
	
		// A null date comes from text that Util.strToDate could not parse.
		if(datum == null)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite datum!");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}	
		
		return true;
	}
	
	@Override
	public void saEkrana()
	{
		skla = NumberUtil.strToIntDef(txtSifras.getText(), 0);
		datum = Util.strToDate(txtDatum.getText());		
	}

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
    {
    	upis(aRow);
    	super.onItemSelect(aRow, aColumn, aEditMode);
    }
    
    /**
     * Reads pom_karticaKomt at the given row index. When SIFRA there is 0 nothing is written.
     * onShow runs either way, and the method always returns true.
     */
    public boolean upis(int arow)
	{		 
		if(pom_karticaKomt.getIntAtCol(arow, "SIFRA") != 0)
		{
			// Writes the row's ENTITET back to import_komt, keyed by SIFRA. Knjiženje later
			// validates that column.
			dodajUslov("SIFRA", pom_karticaKomt.getIntAtCol(arow, "SIFRA"));
			dodajUpis("ENTITET", pom_karticaKomt.getStringAtCol(arow, "ENTITET"));
			insertTab("import_komt");
		}
		onShow();
		return true;
	}
    
	@Override
	public void printPressed(Component aControl, String aName, String aReport)
	{
		if(aName.equalsIgnoreCase("Prikaži komitente"))
		{
			// Set before validation, so configureTable applies the partner column widths once the
			// query is done.
			report = "Prikaži komitente";  
	   		if (!unosIspravanDo(aControl))
		    {
	   			return;
		    }
		    saEkrana();

		    // The existence test uses lokacija as it stands before this import reassigns it. If
		    // the folder is missing, the action does nothing and shows no message.
		    File fileIzvod = new File(lokacija);
		    int brojKomitenataBezSifri = 0;
			SystemOut.println("lokacija "+lokacija);
			if(fileIzvod.exists())
			{
				try
				{
					// The staging table is emptied before the file is opened, so it holds only
					// this file's rows. If the file cannot be found, the table stays empty.
					DataDoCode.izvrsiKod("TRUNCATE TABLE import_komt");
					lokacija = Opcije.lprijem;
					SystemOut.println("lokacija "+lokacija);
					// The file name is the folder, then KOMIT_, then year, month and day, then
					// .csv. getYear counts from 1900 and getMonth from 0, hence the +1900 and +1.
					// The 00 pattern pads to two digits, so month index 2 becomes 03.
					CsvReader products = new CsvReader(lokacija + "KOMIT_" + NumberUtil.formatNumber((datum.getYear() + 1900), "00") + NumberUtil.formatNumber((datum.getMonth() + 1), "00") + NumberUtil.formatNumber(datum.getDate(), "00") + ".csv");
					// The first line is consumed as the header before the delimiter is set to a
					// semicolon. The data rows after it are split on ';'.
					products.readHeaders();
					products.setDelimiter(';');
					// Columns are taken by position, so the file must keep this eleven-column
					// order; the header names are never used.
					while (products.readRecord())
					{
						String sifra = products.get(0);
						String naziv = products.get(1);
						String mesto = products.get(2);
						String zirorac = products.get(3);
						String tel = products.get(4);
						String adresa = products.get(5);
						String komercijalista = products.get(6);
						String identbroj = products.get(7);
						String pdvbroj = products.get(8);
						String entitet = products.get(9);
						String pdv = products.get(10);
						
						// Rows with a blank code are counted and skipped. Every other code must
						// parse as an integer after trimming.
						if(sifra.trim().length()  == 0)
						{
							brojKomitenataBezSifri++;
							continue;
						}
						
						dodajUslov("SIFRA", Integer.parseInt(sifra.trim()));
						dodajUpis("NAZIV", naziv.trim());
						dodajUpis("MESTO", mesto.trim());
						dodajUpis("ZIRORAC", zirorac.trim());
						dodajUpis("TEL", tel.trim());
						dodajUpis("ADRESA", adresa.trim());
						// A blank sales-rep column becomes 0; otherwise it must be an integer.
						dodajUpis("PUTNIK", komercijalista.trim().equalsIgnoreCase("") ? 0 : Integer.parseInt(komercijalista.trim()));
						dodajUpis("IDENTBROJ", identbroj.trim());
						dodajUpis("PDVBROJ", pdvbroj.trim());
						dodajUpis("ENTITET", entitet.trim());
						// Only the text 1 becomes D. Anything else, including a blank, becomes N.
						dodajUpis("PDV", pdv.trim().equalsIgnoreCase("1") ? "D" : "N");
						insertTab("import_komt");
					}
					// Reached only when reading completes. A read error jumps to the catch blocks
					// instead.
					products.close();
				}
				catch (FileNotFoundException e)
				{
					SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite tačan datum!");
					SwingUtil.setFocusTo(txtDatum, true);
					return;
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				
				// One message reports how many rows were skipped for a blank code.
				if(brojKomitenataBezSifri != 0)
				{
					SwingUtil.prikaziNeispravanUnos(this, "Postoji "+ brojKomitenataBezSifri +" komitenata bez šifre!");
				}
				
				// Shows only staged partners whose SIFRA is not yet in komt, so Knjiženje inserts
				// only new partners.
				String SQL = "SELECT SIFRA,NAZIV,MESTO,ZIRORAC,TEL,ADRESA,PUTNIK,IDENTBROJ,PDVBROJ,ENTITET,PDV FROM import_komt WHERE SIFRA NOT IN (SELECT SIFRA FROM komt)";
				pom_karticaKomt = DataCollector.vratiKursorZa(SQL, null, new Integer[]{9});
				// Emptying the other three models makes configureTable and Knjiženje act on
				// partners only.
				pom_karticaArtikal = new CursorTableModel();
				pom_karticaRestoran = new CursorTableModel();
				pom_karticaRecepcija = new CursorTableModel();
				configureTable();
			}
		}
		if(aName.equalsIgnoreCase("Prikaži artikle"))
		{
			// Stored before validation so configureTable uses the article column widths.
			report = "Prikaži artikle";  
	   		if (!unosIspravanDo(aControl))
		    {
	   			return;
		    }
		    saEkrana();

		    File fileIzvod = new File(lokacija);
		    int brojArtikalaBezSifri = 0;
			
			if(fileIzvod.exists())
			{
				try
				{
					// Empties the article staging table, which the reception-services action also
					// uses.
					DataDoCode.izvrsiKod("TRUNCATE TABLE import_artikal");
					lokacija = Opcije.lprijem;
					// Same naming scheme as the partner file, with the ARTIKLI_ prefix.
					CsvReader products = new CsvReader(lokacija + "ARTIKLI_" + NumberUtil.formatNumber((datum.getYear() + 1900), "00") + NumberUtil.formatNumber((datum.getMonth() + 1), "00") + NumberUtil.formatNumber(datum.getDate(), "00") + ".csv");
					products.readHeaders();
					products.setDelimiter(';');
					while (products.readRecord())
					{
						String sifra = products.get(0);
						String naziv = products.get(1);
						String pakovanje = products.get(2);
						String porez = products.get(3); 
						String jm = products.get(4);
						String podgrupa = products.get(5);
						String grupa = products.get(6);
						String brend = products.get(7);
						String bar_kod = products.get(8); 
						String katbroj = products.get(9);
						String fab_broj = products.get(10);
						// Twelve columns are read by position.
						String oznaka	= products.get(11);
						
						// Rows without a code are counted and skipped; the rest need an integer
						// code.
						if(sifra.trim().length()  == 0)
						{
							brojArtikalaBezSifri++;
							continue;
						}
						
						dodajUslov("SIFRA", Integer.parseInt(sifra.trim()));
						dodajUpis("NAZIV", naziv.trim());
						// Packaging and tax accept a decimal comma, so 12,5 becomes 12.5.
						// Double.parseDouble ignores surrounding spaces, so the untrimmed text
						// parses. Blanks become 0.
						dodajUpis("KOMPAK", pakovanje.trim().equalsIgnoreCase("") ? 0 : Double.parseDouble(pakovanje.replace(",",".")));
						dodajUpis("POREZ", porez.trim().equalsIgnoreCase("") ? 0 : Double.parseDouble(porez.replace(",",".")));
						dodajUpis("JM", jm.trim());
						// Subgroup, group and brand must be integers, and a blank becomes 0.
						dodajUpis("PODGRUPA", podgrupa.trim().equalsIgnoreCase("") ? 0 : Integer.parseInt(podgrupa.trim()));
						dodajUpis("GRUPA", grupa.trim().equalsIgnoreCase("") ? 0 : Integer.parseInt(grupa.trim()));
						dodajUpis("BREND", brend.trim().equalsIgnoreCase("") ? 0 : Integer.parseInt(brend.trim()));
						dodajUpis("BAR_KOD", bar_kod.trim());
						dodajUpis("KATBROJ", katbroj.trim());
						dodajUpis("FAB_BROJ", fab_broj.trim());
						dodajUpis("OZNAKA", oznaka.trim());
						insertTab("import_artikal");
					}
					products.close();
				}
				catch (FileNotFoundException e)
				{
					SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite tačan datum!");
					SwingUtil.setFocusTo(txtDatum, true);
					return;
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				
				if(brojArtikalaBezSifri != 0)
				{
					SwingUtil.prikaziNeispravanUnos(this, "Postoji "+ brojArtikalaBezSifri +" artikala bez šifre!");
				}
				
				// Shows only staged articles whose SIFRA is absent from nomen.
				pom_karticaArtikal = DataCollector.vratiKursorZa("SELECT SIFRA,NAZIV,KOMPAK,POREZ,JM,GRUPA,PODGRUPA,BREND,BAR_KOD,KATBROJ,FAB_BROJ,OZNAKA FROM import_artikal WHERE SIFRA NOT IN (SELECT SIFRA FROM nomen)", null);
				pom_karticaKomt = new CursorTableModel();
				pom_karticaRestoran = new CursorTableModel();
				pom_karticaRecepcija = new CursorTableModel();
				configureTable();
			}
		}
		if(aName.equalsIgnoreCase("Prikaži usluge recepcije"))
		{
			// Reception services reuse the article label, staging table and query, so they are
			// displayed and posted exactly like articles.
			report = "Prikaži artikle";  
	   		if (!unosIspravanDo(aControl))
		    {
	   			return;
		    }
		    saEkrana();

		    File fileIzvod = new File(lokacija);
		    int brojArtikalaBezSifri = 0;
			
			if(fileIzvod.exists())
			{
				try
				{
					// Shares import_artikal with the article action, so each of the two imports
					// replaces the other's staged rows.
					DataDoCode.izvrsiKod("TRUNCATE TABLE import_artikal");
					lokacija = Opcije.lprijem;
					// RECART_ prefix. The file has the same column layout as the article file.
					CsvReader products = new CsvReader(lokacija + "RECART_" + NumberUtil.formatNumber((datum.getYear() + 1900), "00") + NumberUtil.formatNumber((datum.getMonth() + 1), "00") + NumberUtil.formatNumber(datum.getDate(), "00") + ".csv");
					products.readHeaders();
					products.setDelimiter(';');
					while (products.readRecord())
					{
						String sifra = products.get(0);
						String naziv = products.get(1);
						String pakovanje = products.get(2);
						String porez = products.get(3); 
						String jm = products.get(4);
						String podgrupa = products.get(5);
						String grupa = products.get(6);
						String brend = products.get(7);
						String bar_kod = products.get(8); 
						String katbroj = products.get(9);
						String fab_broj = products.get(10);
						String oznaka	= products.get(11);
						
						// Same rule as for articles: a blank code is counted and skipped, and any
						// other code must be an integer.
						if(sifra.trim().length()  == 0)
						{
							brojArtikalaBezSifri++;
							continue;
						}
						
						dodajUslov("SIFRA", Integer.parseInt(sifra.trim()));
						dodajUpis("NAZIV", naziv.trim());
						// Same decimal-comma handling as in the article import.
						dodajUpis("KOMPAK", pakovanje.trim().equalsIgnoreCase("") ? 0 : Double.parseDouble(pakovanje.replace(",",".")));
						dodajUpis("POREZ", porez.trim().equalsIgnoreCase("") ? 0 : Double.parseDouble(porez.replace(",",".")));
						dodajUpis("JM", jm.trim());
						dodajUpis("PODGRUPA", podgrupa.trim().equalsIgnoreCase("") ? 0 : Integer.parseInt(podgrupa.trim()));
						dodajUpis("GRUPA", grupa.trim().equalsIgnoreCase("") ? 0 : Integer.parseInt(grupa.trim()));
						dodajUpis("BREND", brend.trim().equalsIgnoreCase("") ? 0 : Integer.parseInt(brend.trim()));
						dodajUpis("BAR_KOD", bar_kod.trim());
						dodajUpis("KATBROJ", katbroj.trim());
						dodajUpis("FAB_BROJ", fab_broj.trim());
						dodajUpis("OZNAKA", oznaka.trim());
						insertTab("import_artikal");
					}
					products.close();
				}
				catch (FileNotFoundException e)
				{
					SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite tačan datum!");
					SwingUtil.setFocusTo(txtDatum, true);
					return;
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				
				if(brojArtikalaBezSifri != 0)
				{
					SwingUtil.prikaziNeispravanUnos(this, "Postoji "+ brojArtikalaBezSifri +" artikala bez šifre!");
				}
				
				// Same query as for articles, so services already in nomen are left out.
				pom_karticaArtikal = DataCollector.vratiKursorZa("SELECT SIFRA,NAZIV,KOMPAK,POREZ,JM,GRUPA,PODGRUPA,BREND,BAR_KOD,KATBROJ,FAB_BROJ,OZNAKA FROM import_artikal WHERE SIFRA NOT IN (SELECT SIFRA FROM nomen)", null);
				pom_karticaKomt = new CursorTableModel();
				pom_karticaRestoran = new CursorTableModel();
				pom_karticaRecepcija = new CursorTableModel();
				configureTable();
			}
		}
		if(aName.equalsIgnoreCase("Prikaži dokumente restorana"))
		{
			// Restaurant and reception documents share this label, so both get one document
			// layout.
			report = "Prikaži dokumente";  
	   		if (!unosIspravanDo(aControl))
		    {
	   			return;
		    }
		    saEkrana();

		    File fileIzvod = new File(lokacija);
			if(fileIzvod.exists())
			{
				try
				{
					// Emptied before reading, so IDs restart cleanly.
					DataDoCode.izvrsiKod("TRUNCATE TABLE import_dokumenata");
					lokacija = Opcije.lprijem;
					// REST_ prefix, with the same date suffix as the other files.
					CsvReader products = new CsvReader(lokacija + "REST_" + NumberUtil.formatNumber((datum.getYear() + 1900), "00") + NumberUtil.formatNumber((datum.getMonth() + 1), "00") + NumberUtil.formatNumber(datum.getDate(), "00") + ".csv");
					products.readHeaders();
					products.setDelimiter(';');
					// The ID of each staged line counts from 1 within this file, in reading order.
					int i=1;
					while (products.readRecord())
					{
						String sifras = products.get(0);
						String sifrak = products.get(1);
						String dokument = products.get(2); 
						String vrsta = products.get(3);
						String rbr = products.get(4);
						// This local datum shadows the field, so DPO below receives the file's
						// date text, not the screen date.
						String datum = products.get(5);
						String sifran = products.get(6);
						String kol = products.get(7);
						String nabcen = products.get(8);
						String nabizn = products.get(9);
						String faktcen = products.get(10);
						String iznfakt = products.get(11);
						String malcen = products.get(12);
						String iznmald = products.get(13);
						String iznpdv = products.get(14);
						String pdv = products.get(15);	
						String valuta = products.get(16);
						String rabat = products.get(17);	
						String iznrabat = products.get(18);
						String smjena = products.get(19);
						// Twenty-one columns are read by position. No row is skipped here, and a
						// blank code becomes 0.
						String kartica = products.get(20);
						
						dodajUslov("ID", i++);
						dodajUpis("SIFRAS", sifras.trim().equalsIgnoreCase("") ? 0 : Integer.parseInt(sifras.trim()));
						dodajUpis("VRPROM", vrsta.trim());
						dodajUpis("DOK", dokument.trim().equalsIgnoreCase("") ? 0 : Integer.parseInt(dokument.trim()));
						dodajUpis("RBR", rbr.trim().equalsIgnoreCase("") ? 0 : Integer.parseInt(rbr.trim()));
						dodajUpis("SIFRAK", sifrak.trim().equalsIgnoreCase("") ? 0 : Integer.parseInt(sifrak.trim()));
						// DPO is staged as text. Posting reads it back with getDateAtCol.
						dodajUpis("DPO", datum.trim());
						dodajUpis("SIFRAN", sifran.trim().equalsIgnoreCase("") ? 0 : Integer.parseInt(sifran.trim()));
						dodajUpis("KOL", kol.trim().equalsIgnoreCase("") ? 0 : Double.parseDouble(kol.replace(",",".")));
						dodajUpis("NABCEN", nabcen.trim().equalsIgnoreCase("") ? 0 : Double.parseDouble(nabcen.replace(",",".")));
						dodajUpis("IZND", nabizn.trim().equalsIgnoreCase("") ? 0 : Double.parseDouble(nabizn.replace(",",".")));
						dodajUpis("FAKTCEN", faktcen.trim().equalsIgnoreCase("") ? 0 : Double.parseDouble(faktcen.replace(",",".")));
						dodajUpis("IZNFAKT", iznfakt.trim().equalsIgnoreCase("") ? 0 : Double.parseDouble(iznfakt.replace(",",".")));
						dodajUpis("MALCEN", malcen.trim().equalsIgnoreCase("") ? 0 : Double.parseDouble(malcen.replace(",",".")));
						dodajUpis("IZNMALD", iznmald.trim().equalsIgnoreCase("") ? 0 : Double.parseDouble(iznmald.replace(",",".")));
						// IZPDV is the per-unit tax amount multiplied by the quantity, so 1,70 and
						// 3 give 5.1. Only the tax text is checked for blank, so a row with a tax
						// amount also needs a numeric quantity.
						dodajUpis("IZPDV", iznpdv.trim().equalsIgnoreCase("") ? 0 : Double.parseDouble(iznpdv.replace(",",".")) * Double.parseDouble(kol.replace(",",".")));
						dodajUpis("PDV", pdv.trim().equalsIgnoreCase("") ? 0 : Integer.parseInt(pdv.trim()));
						dodajUpis("VALUTA", valuta.trim());
						dodajUpis("RABAT", rabat.trim().equalsIgnoreCase("") ? 0 : Double.parseDouble(rabat.replace(",",".")));
						dodajUpis("IZNRABAT", iznrabat.trim().equalsIgnoreCase("") ? 0 : Double.parseDouble(iznrabat.replace(",",".")));
						dodajUpis("SMJENA", smjena.trim().equalsIgnoreCase("") ? 0 : Integer.parseInt(smjena.trim()));
						dodajUpis("KARTICA", kartica.trim());
						insertTab("import_dokumenata");
					}
					products.close();
				}
				catch (FileNotFoundException e)
				{
					SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite tačan datum!");
					SwingUtil.setFocusTo(txtDatum, true);
					return;
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				// Shows staged lines of the screen warehouse (SIFRAS equal to skla) whose DOK has
				// no promet record yet in that warehouse of the current company. skla and
				// Procedure.sifra_preduzeca are concatenated into the SQL as numbers. ORDER BY DOK
				// keeps a document's lines together.
				pom_karticaRestoran = DataCollector.vratiKursorZa("SELECT   `SIFRAS`, `SIFRAK`, `DOK`, `VRPROM`, `RBR`, `DPO`, `SIFRAN`, `KOL`, `NABCEN`, `IZND`, `FAKTCEN`, `IZNFAKT`, `MALCEN`, `IZNMALD`, `IZPDV`, `PDV`, `VALUTA`, `RABAT`, `IZNRABAT`, `SMJENA`, `KARTICA` FROM  `import_dokumenata` WHERE DOK NOT IN (SELECT DOK FROM promet WHERE SKLAID in (SELECT ID FROM skla where SIFRAP="+Procedure.sifra_preduzeca+" AND SIFRA="+skla+")) AND SIFRAS="+skla+" ORDER BY DOK", null);
				pom_karticaKomt = new CursorTableModel();
				pom_karticaArtikal = new CursorTableModel();
				pom_karticaRecepcija = new CursorTableModel();
				configureTable();
			}
		}
		if(aName.equalsIgnoreCase("Prikaži dokumente recepcije"))
		{
			report = "Prikaži dokumente";  
	   		if (!unosIspravanDo(aControl))
		    {
	   			return;
		    }
		    saEkrana();

		    File fileIzvod = new File(lokacija);
			if(fileIzvod.exists())
			{
				try
				{
					// Reception lines have their own staging table and their own model.
					DataDoCode.izvrsiKod("TRUNCATE TABLE import_recepcije");
					lokacija = Opcije.lprijem;
					// REC_ prefix with the usual date suffix.
					CsvReader products = new CsvReader(lokacija + "REC_" + NumberUtil.formatNumber((datum.getYear() + 1900), "00") + NumberUtil.formatNumber((datum.getMonth() + 1), "00") + NumberUtil.formatNumber(datum.getDate(), "00") + ".csv");
					products.readHeaders();
					products.setDelimiter(';');
					int i = 1;
					while (products.readRecord())
					{
						// Column 0 is never read. Every staged reception line gets SIFRAS written
						// as the fixed value 5 below.
						String sifrak = products.get(1);
						String dokument = products.get(2); 
						String vrsta    = products.get(3);
						String rbr 	  = products.get(4);
						String datum    = products.get(5);
						String sifran 	  = products.get(6);
						String kol 		  = products.get(7);
						String nabcen = products.get(8);
						String nabizn 	  = products.get(9);
						String faktcen = products.get(10);
						String iznfakt 	  = products.get(11);
						String malcen = products.get(12);
						String iznmald 	  = products.get(13);
						String iznpdv = products.get(14);
						String pdv = products.get(15);	
						String valuta = products.get(16);
						String rabat = products.get(17);	
						String iznrabat = products.get(18);
						String smjena = products.get(19);
						String kartica = products.get(20);
						
						dodajUslov("ID", i++);
						dodajUpis("SIFRAS", 5);
						dodajUpis("VRPROM", vrsta.trim());
						dodajUpis("DOK", dokument.trim().equalsIgnoreCase("") ? 0 : Integer.parseInt(dokument.trim()));
						dodajUpis("RBR", rbr.trim().equalsIgnoreCase("") ? 0 : Integer.parseInt(rbr.trim()));
						dodajUpis("SIFRAK", sifrak.trim().equalsIgnoreCase("") ? 0 : Integer.parseInt(sifrak.trim()));
						dodajUpis("DPO", datum.trim());	
						dodajUpis("SIFRAN", sifran.trim().equalsIgnoreCase("") ? 0 : Integer.parseInt(sifran.trim()));
						dodajUpis("KOL", kol.trim().equalsIgnoreCase("") ? 0 : Double.parseDouble(kol.replace(",",".")));
						dodajUpis("NABCEN", nabcen.trim().equalsIgnoreCase("") ? 0 : Double.parseDouble(nabcen.replace(",",".")));
						dodajUpis("IZND", nabizn.trim().equalsIgnoreCase("") ? 0 : Double.parseDouble(nabizn.replace(",",".")));
						dodajUpis("FAKTCEN", faktcen.trim().equalsIgnoreCase("") ? 0 : Double.parseDouble(faktcen.replace(",",".")));
						dodajUpis("IZNFAKT", iznfakt.trim().equalsIgnoreCase("") ? 0 : Double.parseDouble(iznfakt.replace(",",".")));
						dodajUpis("MALCEN", malcen.trim().equalsIgnoreCase("") ? 0 : Double.parseDouble(malcen.replace(",",".")));
						dodajUpis("IZNMALD", iznmald.trim().equalsIgnoreCase("") ? 0 : Double.parseDouble(iznmald.replace(",",".")));
						// Same rule as for restaurant lines: tax per unit times quantity, so a tax
						// amount needs a quantity.
						dodajUpis("IZPDV", iznpdv.trim().equalsIgnoreCase("") ? 0 : Double.parseDouble(iznpdv.replace(",",".")) * Double.parseDouble(kol.replace(",",".")));
						dodajUpis("PDV", pdv.trim().equalsIgnoreCase("") ? 0 : Integer.parseInt(pdv.trim()));
						dodajUpis("VALUTA", valuta.trim());
						dodajUpis("RABAT", rabat.trim().equalsIgnoreCase("") ? 0 : Double.parseDouble(rabat.replace(",",".")));
						dodajUpis("IZNRABAT", iznrabat.trim().equalsIgnoreCase("") ? 0 : Double.parseDouble(iznrabat.replace(",",".")));
						dodajUpis("SMJENA", smjena.trim().equalsIgnoreCase("") ? 0 : Integer.parseInt(smjena.trim()));
						dodajUpis("KARTICA", kartica.trim());
						insertTab("import_recepcije");
					}
					products.close();
				}
				catch (FileNotFoundException e)
				{
					SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite tačan datum!");
					SwingUtil.setFocusTo(txtDatum, true);
					return;
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				// This query filters neither by the screen warehouse nor by company. It leaves out
				// DOK values already present in promet for SKLAID 8.
				pom_karticaRecepcija = DataCollector.vratiKursorZa("SELECT   `SIFRAS`, `SIFRAK`, `DOK`, `VRPROM`, `RBR`, `DPO`, `SIFRAN`, `KOL`, `NABCEN`, `IZND`, `FAKTCEN`, `IZNFAKT`, `MALCEN`, `IZNMALD`, `IZPDV`, `PDV`, `VALUTA`, `RABAT`, `IZNRABAT`, `SMJENA`, `KARTICA` FROM  `import_recepcije` WHERE DOK NOT IN (SELECT DOK FROM promet WHERE SKLAID=8) ORDER BY DOK", null);
				pom_karticaKomt = new CursorTableModel();
				pom_karticaArtikal = new CursorTableModel();
				pom_karticaRestoran = new CursorTableModel();
				configureTable();
			}
		}
		// Posts one set in this order: partners, then articles, each ending in a return.
		// Restaurant and reception blocks do not return when they finish, so both are checked in
		// turn.
		if (aName.equalsIgnoreCase("Knjiženje"))
		{
			// Every ENTITET must be RS, FBH, INO, BD or blank, with case ignored, before any
			// partner is written. The first other value stops posting with nothing inserted.
			if(!pom_karticaKomt.isEmpty())
			{							
				for(int i=0;i<pom_karticaKomt.getRowCount();i++)
				{
					if(pom_karticaKomt.getStringAtCol(i,"ENTITET").equalsIgnoreCase("RS") || pom_karticaKomt.getStringAtCol(i,"ENTITET").equalsIgnoreCase("FBH") || pom_karticaKomt.getStringAtCol(i,"ENTITET").equalsIgnoreCase("INO") || pom_karticaKomt.getStringAtCol(i,"ENTITET").equalsIgnoreCase("BD") || pom_karticaKomt.getStringAtCol(i,"ENTITET").equalsIgnoreCase(""))
					{
						continue;
					}
					else
					{	
						SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite ispravan entitet!");
	   			 		SwingUtil.setFocusTo(txtDatum, true);
	   			 		return;
					}
				}
				// Each partner goes into komt under the current company (SIFRAP), keyed by its
				// staged code.
				for(int i=0;i<pom_karticaKomt.getRowCount();i++)
				{										
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", pom_karticaKomt.getIntAtCol(i,"SIFRA"));
					dodajUpis("NAZIV", pom_karticaKomt.getStringAtCol(i,"NAZIV"));
					dodajUpis("ZIRORAC", pom_karticaKomt.getStringAtCol(i,"ZIRORAC"));
					dodajUpis("TEL", pom_karticaKomt.getStringAtCol(i,"TEL"));
					dodajUpis("ADRESA", pom_karticaKomt.getStringAtCol(i,"ADRESA"));
					dodajUpis("PUTNIK", pom_karticaKomt.getIntAtCol(i,"PUTNIK"));
					dodajUpis("IDENTBROJ", pom_karticaKomt.getStringAtCol(i,"IDENTBROJ"));
					dodajUpis("PDVBROJ", pom_karticaKomt.getStringAtCol(i,"PDVBROJ"));
					dodajUpis("ENTITET", pom_karticaKomt.getStringAtCol(i,"ENTITET"));
					dodajUpis("PDV", pom_karticaKomt.getStringAtCol(i,"PDV"));
					insertTab("komt");
				}
				// The model keeps its rows after posting. Only a new display action replaces them.
				SwingUtil.prikaziObavjestenje(this, "Unos komitenata završen.");
	   			SwingUtil.setFocusTo(txtDatum, true);
	   			return;
			}
			// A first pass over all articles requires each non-zero GRUPA to exist in grupa for
			// this company. Otherwise posting stops with nothing written. GRUPA 0 passes.
			if(!(pom_karticaArtikal.isEmpty()))
			{				
				for (int i = 0; i < pom_karticaArtikal.getRowCount(); i++)
				{				
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA",pom_karticaArtikal.getIntAtCol(i,"GRUPA"));
					CursorTableModel rs = readTab("grupa");
					int grupaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
					if(grupaid == 0 && pom_karticaArtikal.getIntAtCol(i,"GRUPA") != 0)
					{
						SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite nove grupe!");
					 	SwingUtil.setFocusTo(txtDatum, true);
					 	return;
					}
				}
				// The second pass turns codes into database IDs. Tax is matched by PROCENAT
				// against the article's POREZ, and group and subgroup are both looked up in grupa
				// by SIFRA. A missing match gives 0.
				for (int i = 0; i < pom_karticaArtikal.getRowCount(); i++)
				{	
					// Tax rates are looked up by PROCENAT alone, without a company condition.
					dodajUslov("PROCENAT", pom_karticaArtikal.getDoubleAtCol(i, "POREZ"));
					CursorTableModel rs = readTab("porez");
					int porezid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
					
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA",pom_karticaArtikal.getIntAtCol(i,"GRUPA"));
					rs = readTab("grupa");
					int grupaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
					
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA",pom_karticaArtikal.getIntAtCol(i,"PODGRUPA"));
					rs = readTab("grupa");
					int podgrupaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
					
					// Inserts the article into nomen under the current company and its staged
					// code, with the resolved IDs.
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", pom_karticaArtikal.getIntAtCol(i,"SIFRA"));
					dodajUpis("NAZIV", pom_karticaArtikal.getStringAtCol(i,"NAZIV"));
					dodajUpis("KOMPAK", pom_karticaArtikal.getIntAtCol(i,"KOMPAK"));
					dodajUpis("POREZID", porezid);
					dodajUpis("JM", pom_karticaArtikal.getStringAtCol(i,"JM"));
					dodajUpis("GRUPAID", grupaid);	
					dodajUpis("PODGRUPAID", podgrupaid);	
					dodajUpis("BREND", pom_karticaArtikal.getIntAtCol(i,"BREND"));
					dodajUpis("BAR_KOD", pom_karticaArtikal.getStringAtCol(i,"BAR_KOD"));
					dodajUpis("KATBROJ", pom_karticaArtikal.getStringAtCol(i,"KATBROJ"));	
					dodajUpis("FAB_BROJ", pom_karticaArtikal.getStringAtCol(i,"FAB_BROJ"));
					dodajUpis("OZNAKA", pom_karticaArtikal.getStringAtCol(i,"OZNAKA"));
					insertTab("nomen");
				}
				SwingUtil.prikaziObavjestenje(this, "Unos artikala završen.");
	   			SwingUtil.setFocusTo(txtDatum, true);
	   			return;
			}
			// A first pass checks every line before any posting. The row's warehouse must exist, a
			// non-zero partner code and a non-zero article code must exist, and no promet record
			// may already have that SKLAID and DOK. Any failure stops posting with nothing
			// written.
			if(!pom_karticaRestoran.isEmpty())
			{							
				for (int i = 0; i < pom_karticaRestoran.getRowCount(); i++)
				{						
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", pom_karticaRestoran.getIntAtCol(i,"SIFRAS"));
					CursorTableModel rs = readTab("skla");
					int sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
					if(sklaid == 0)
					{
						SwingUtil.prikaziNeispravanUnos(this, "Šifra učitanog skladišta ne postoji!");
					 	SwingUtil.setFocusTo(txtDatum, true);
					 	return;
					}
					
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA",pom_karticaRestoran.getIntAtCol(i,"SIFRAK"));
					rs = readTab("komt");
					int komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
					if(komtid == 0 && pom_karticaRestoran.getIntAtCol(i,"SIFRAK") != 0)
					{
						SwingUtil.prikaziNeispravanUnos(this, "Komitent sa učitanom šifrom " + pom_karticaRestoran.getIntAtCol(i,"SIFRAK") + " ne postoji!");
					 	SwingUtil.setFocusTo(txtDatum, true);
					 	return;
					}
					
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA",pom_karticaRestoran.getIntAtCol(i,"SIFRAN"));
					rs = readTab("nomen");
					int nomenid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
					if(nomenid == 0 && pom_karticaRestoran.getIntAtCol(i,"SIFRAN") != 0)
					{
						SwingUtil.prikaziNeispravanUnos(this, "Artikal sa učitanom šifrom " + pom_karticaRestoran.getIntAtCol(i,"SIFRAN") + " ne postoji!");
					 	SwingUtil.setFocusTo(txtDatum, true);
					 	return;
					}
					
					dodajUslov("SKLAID", sklaid);
					dodajUslov("DOK", pom_karticaRestoran.getIntAtCol(i,"DOK"));
					rs = readTab("promet");
					if(!rs.isEmpty())
					{
						// The message names GR for lines without a partner and IZ otherwise,
						// matching the VRPROM used when posting.
						SwingUtil.prikaziNeispravanUnos(this, "Broj dokumenta " + pom_karticaRestoran.getIntAtCol(i,"DOK") + " na skladištu " + pom_karticaRestoran.getIntAtCol(i,"SIFRAS") + " sa vrstom " + (pom_karticaRestoran.getIntAtCol(i,"SIFRAK") == 0 ? "GR" : "IZ") + " već postoji!");
					 	SwingUtil.setFocusTo(txtDatum, true);
					 	return;
					}
				}
				// A progress dialog stays open while the lines are posted.
				ProgresDijalog oznaka = new ProgresDijalog("Knjiženje", "Automatsko knjiženje", "Knjiženje je završeno", 450, 45);
				for (int i = 0; i < pom_karticaRestoran.getRowCount(); i++)
				{	
					oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + pom_karticaRestoran.getRowCount());
	    			// Above 99 rows the percentage is (i+1) divided by rowCount/99, both in
	    			// integer arithmetic. With 198 rows the divisor is 2 and the last row gives
	    			// 99. Up to 99 rows, the row number itself is used.
	    			if (pom_karticaRestoran.getRowCount() > 99)
	    			{
	    				oznaka.postaviProcenat((i + 1) / (pom_karticaRestoran.getRowCount() / 99));
	    			}
	    			else
	    			{
	    				oznaka.postaviProcenat(i + 1);
	    			}
					
					// The warehouse comes from the screen code skla, not the row's SIFRAS. The
					// display query kept only rows with SIFRAS equal to skla. The result
					// overwrites the sklaid field.
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", skla);
					CursorTableModel rs = readTab("skla");
					sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
					// The warehouse type is passed to cenaNomen below.
					String skla_oznaka = (!rs.isEmpty()) ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
					
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA",pom_karticaRestoran.getIntAtCol(i,"SIFRAK"));
					rs = readTab("komt");
					int komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
					
					// The tax record is matched by the line's rate.
					dodajUslov("PROCENAT", pom_karticaRestoran.getDoubleAtCol(i,"PDV"));
					rs = readTab("porez");
					int porezid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
					
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", pom_karticaRestoran.getIntAtCol(i,"SIFRAN"));
					rs = readTab("nomen");
					int nomenid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
					
					// Must run before the NOMENCEN value is written, because that value is read
					// from Procedure.pom_nabavna_cena.
					Procedure.cenaNomen(nomenid, sklaid, Procedure.godina_preduzeca, skla_oznaka);
					double pdv = NumberUtil.round(pom_karticaRestoran.getDoubleAtCol(i,"PDV"), 2);
					double kol = NumberUtil.round(pom_karticaRestoran.getDoubleAtCol(i,"KOL"), 2);
					// iznmald is IZNMALD rounded to 2 places and ukupno is the same column rounded
					// to 3. ukupno is stored as IZNMALD, while iznmald feeds the margin.
					double iznmald = NumberUtil.round(pom_karticaRestoran.getDoubleAtCol(i,"IZNMALD"), 2);
					double izpdv = NumberUtil.round(pom_karticaRestoran.getDoubleAtCol(i,"IZPDV"), 3);
					double rabvel = NumberUtil.round(pom_karticaRestoran.getDoubleAtCol(i,"RABAT"), 3);
					double iznosrab = NumberUtil.round(pom_karticaRestoran.getDoubleAtCol(i,"IZNRABAT"), 3);
					double nabcen = NumberUtil.round(pom_karticaRestoran.getDoubleAtCol(i,"NABCEN"), 3);
					double malcen = NumberUtil.round(pom_karticaRestoran.getDoubleAtCol(i,"MALCEN"), 3);
					double ukupno = NumberUtil.round(pom_karticaRestoran.getDoubleAtCol(i,"IZNMALD"), 3);
					
					// A zero purchase price is derived as (total minus tax) per unit: total 11.70,
					// tax 1.70 and quantity 2 give 5.000. The division is done in doubles, so a
					// zero quantity gives an infinite or NaN price rather than an exception.
					if(nabcen == 0)
					{
						nabcen = NumberUtil.round((ukupno - izpdv)/ kol, 3);
					}
					
					// Margin example: price 4.000 and quantity 2 give nabiznos 8.00. With total
					// 11.70 and tax 1.70, iznrazd is 2.00 and razcen is 2.00*100/8.00 = 25.000. A
					// zero purchase amount leaves razcen at 0.
					double nabiznos = NumberUtil.round(nabcen * kol, 2);
					double iznrazd = NumberUtil.round(iznmald - nabiznos - izpdv, 2);
					double razcen = nabiznos != 0 ? NumberUtil.round(iznrazd * 100 / nabiznos, 3) : 0;
					
					// The header key is the warehouse, the year (only when Opcije.viseGodina is
					// set), GR without a partner or IZ with one, the document number and PRSID 0.
					dodajUslov("SKLAID", sklaid);
					if (Opcije.viseGodina)
						dodajUslov("GODINA", Procedure.godina_preduzeca);
					if(pom_karticaRestoran.getIntAtCol(i,"SIFRAK") == 0)
					{
						dodajUslov("VRPROM", "GR");	
					}
					else
					{
						dodajUslov("VRPROM", "IZ");	
					}
					dodajUslov("DOK", pom_karticaRestoran.getIntAtCol(i,"DOK"));
					dodajUslov("PRSID", 0);
					// The CSV date is used as both the posting date and the document date.
					dodajUpis("DPO", pom_karticaRestoran.getDateAtCol(i,"DPO"));
					dodajUpis("DPOR", pom_karticaRestoran.getDateAtCol(i,"DPO"));
					dodajUpis("VALUTA", pom_karticaRestoran.getDateAtCol(i,"VALUTA"));
					dodajUpis("KOMTID", komtid);
					dodajUpis("SMJENA", pom_karticaRestoran.getIntAtCol(i,"SMJENA"));
					dodajUpis("KARTICA", pom_karticaRestoran.getStringAtCol(i,"KARTICA"));
					
					// G_R follows the same rule as VRPROM: G without a partner, R with one.
					if(pom_karticaRestoran.getIntAtCol(i,"SIFRAK") == 0)
					{
						dodajUpis("G_R", "G");
					}
					else
					{
						dodajUpis("G_R", "R");
					}
					
					// A failed header insert ends posting at once. Lines posted earlier in this
					// loop stay in place.
					if(insertTab("promet") == false)
					{
						return;
					}
					
					// The same key is rebuilt to find the header's ID, because insertTab returns
					// only a boolean.
					dodajUslov("SKLAID", sklaid);
					if (Opcije.viseGodina)
						dodajUslov("GODINA", Procedure.godina_preduzeca);
					if(pom_karticaRestoran.getIntAtCol(i,"SIFRAK") == 0)
					{
						dodajUslov("VRPROM", "GR");	
					}
					else
					{
						dodajUslov("VRPROM", "IZ");	
					}
					dodajUslov("DOK", pom_karticaRestoran.getIntAtCol(i,"DOK"));
					dodajUslov("PRSID", 0);
					rs = findCol("promet", "ID");
					boolean result = !rs.isEmpty();
					int prometid = (result ? rs.getIntAtCol("ID") : 0);
					
					// The line is written only when its header is found. It is keyed by PROMETID
					// and the staged RBR.
					if(prometid != 0)
					{
						dodajUslov("PROMETID", prometid);
						dodajUslov("RBR", pom_karticaRestoran.getIntAtCol(i,"RBR"));
						dodajUpis("NOMENID", nomenid);
						dodajUpis("KOL", kol);
						dodajUpis("MALCEN", malcen);
						// The article price left by cenaNomen, rounded to 2 places.
						dodajUpis("NOMENCEN", NumberUtil.round(Procedure.pom_nabavna_cena, 2));
						dodajUpis("PDV", pdv);
						dodajUpis("IZPDV", izpdv);
						dodajUpis("RABVEL", rabvel);
						dodajUpis("IZNOSRAB", iznosrab);
						dodajUpis("IZNMALD", ukupno);
						dodajUpis("RAZCEN", razcen);
						dodajUpis("IZNRAZD", iznrazd);
						dodajUpis("IZND", nabiznos);
						dodajUpis("NABCEN", nabcen);
						dodajUpis("SIFKOR", Procedure.sifra_korisnika);
						dodajUpis("POREZID", porezid);
						// Posting continues with the next row whatever this insert returns.
						result = insertTab("promets", false);
					}	
				}	
				// Closed only after the loop finishes every row.
				oznaka.zatvori();
			}
			
			// Checked even after restaurant posting. Since at most one model came from a query,
			// normally only one of the two blocks has rows.
			if(!pom_karticaRecepcija.isEmpty())
			{							
				// The first pass checks the row's warehouse and any non-zero partner, and looks
				// for an existing promet record with the same SKLAID, VRPROM and DOK. Articles are
				// not checked in this pass.
				for (int i = 0; i < pom_karticaRecepcija.getRowCount(); i++)
				{						
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", pom_karticaRecepcija.getIntAtCol(i,"SIFRAS"));
					CursorTableModel rs = readTab("skla");
					int sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
					if(sklaid == 0)
					{
						SwingUtil.prikaziNeispravanUnos(this, "Šifra učitanog skladišta ne postoji!");
					 	SwingUtil.setFocusTo(txtDatum, true);
					 	return;
					}
					
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA",pom_karticaRecepcija.getIntAtCol(i,"SIFRAK"));
					rs = readTab("komt");
					int komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
					if(komtid == 0 && pom_karticaRecepcija.getIntAtCol(i,"SIFRAK") != 0)
					{
						SwingUtil.prikaziNeispravanUnos(this, "Komitent sa učitanom šifrom " + pom_karticaRecepcija.getIntAtCol(i,"SIFRAK") + " ne postoji!");
					 	SwingUtil.setFocusTo(txtDatum, true);
					 	return;
					}
					
					dodajUslov("SKLAID", sklaid);
					dodajUslov("VRPROM",  pom_karticaRecepcija.getIntAtCol(i,"SIFRAK") == 0 ? "GR" : "IZ");
					dodajUslov("DOK", pom_karticaRecepcija.getIntAtCol(i,"DOK"));
					rs = readTab("promet");	
					if(!rs.isEmpty())
					{
						SwingUtil.prikaziNeispravanUnos(this, "Broj dokumenta " + pom_karticaRecepcija.getIntAtCol(i,"DOK") + " na skladištu " + pom_karticaRecepcija.getIntAtCol(i,"SIFRAS") + " sa vrstom " + (pom_karticaRecepcija.getIntAtCol(i,"SIFRAK") == 0 ? "GR" : "IZ") + " već postoji!");
					 	SwingUtil.setFocusTo(txtDatum, true);
					 	return;
					}
				}
				// For posting, the warehouse comes from each row's SIFRAS, which the import set to
				// 5, and the result overwrites the sklaid field.
				for (int i = 0; i < pom_karticaRecepcija.getRowCount(); i++)
				{	
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", pom_karticaRecepcija.getIntAtCol(i,"SIFRAS"));
					CursorTableModel rs = readTab("skla");
					sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
					String skla_oznaka = (!rs.isEmpty()) ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
					
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA",pom_karticaRecepcija.getIntAtCol(i,"SIFRAK"));
					rs = readTab("komt");
					int komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
					
					// Tax ID by rate, as in the restaurant posting.
					dodajUslov("PROCENAT", pom_karticaRecepcija.getDoubleAtCol(i, "PDV"));
					rs = readTab("porez");
					int porezid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
					
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", pom_karticaRecepcija.getIntAtCol(i,"SIFRAN"));
					rs = readTab("nomen");
					int nomenid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
					
					// Must stay before the NOMENCEN value is written, which reads
					// Procedure.pom_nabavna_cena.
					Procedure.cenaNomen(nomenid, sklaid, Procedure.godina_preduzeca, skla_oznaka);
					double pdv = NumberUtil.round(pom_karticaRecepcija.getDoubleAtCol(i,"PDV"), 2);
					double kol = NumberUtil.round(pom_karticaRecepcija.getDoubleAtCol(i,"KOL"), 2);
					double iznmald = NumberUtil.round(pom_karticaRecepcija.getDoubleAtCol(i,"IZNMALD"), 2);
					double izpdv = NumberUtil.round(pom_karticaRecepcija.getDoubleAtCol(i,"IZPDV"), 3);
					double rabvel = NumberUtil.round(pom_karticaRecepcija.getDoubleAtCol(i,"RABAT"), 3);
					double iznosrab = NumberUtil.round(pom_karticaRecepcija.getDoubleAtCol(i,"IZNRABAT"), 3);
					double nabcen = NumberUtil.round(pom_karticaRecepcija.getDoubleAtCol(i,"NABCEN"), 3);
					double malcen = NumberUtil.round(pom_karticaRecepcija.getDoubleAtCol(i,"MALCEN"), 3);
					double ukupno = NumberUtil.round(pom_karticaRecepcija.getDoubleAtCol(i,"IZNMALD"), 3);
					
					// Same fallback and zero-quantity behaviour as in the restaurant posting.
					if(nabcen == 0)
					{
						nabcen = NumberUtil.round((ukupno - izpdv)/ kol, 3);
					}
					// Same margin formula: purchase amount, difference and percentage.
					double nabiznos = NumberUtil.round(nabcen * kol, 2);
					double iznrazd = NumberUtil.round(iznmald - nabiznos - izpdv, 2);
					double razcen = nabiznos != 0 ? NumberUtil.round(iznrazd * 100 / nabiznos, 3) : 0;
					
					// Header key built as in the restaurant posting.
					dodajUslov("SKLAID", sklaid);
					if (Opcije.viseGodina)
						dodajUslov("GODINA", Procedure.godina_preduzeca);
					if(pom_karticaRecepcija.getIntAtCol(i,"SIFRAK") == 0)
					{
						dodajUslov("VRPROM", "GR");	
					}
					else
					{
						dodajUslov("VRPROM", "IZ");	
					}
					dodajUslov("DOK", pom_karticaRecepcija.getIntAtCol(i,"DOK"));
					dodajUslov("PRSID", 0);
					dodajUpis("DPO", pom_karticaRecepcija.getDateAtCol(i,"DPO"));
					dodajUpis("DPOR", pom_karticaRecepcija.getDateAtCol(i,"DPO"));
					dodajUpis("VALUTA", pom_karticaRecepcija.getDateAtCol(i,"VALUTA"));
					dodajUpis("KOMTID", komtid);
					dodajUpis("SMJENA", pom_karticaRecepcija.getIntAtCol(i,"SMJENA"));
					dodajUpis("KARTICA", pom_karticaRecepcija.getStringAtCol(i,"KARTICA"));
					
					if(pom_karticaRecepcija.getIntAtCol(i,"SIFRAK") == 0)
					{
						dodajUpis("G_R", "G");
					}
					else
					{
						dodajUpis("G_R", "R");
					}
					
					// A failed header insert stops the whole posting.
					if(insertTab("promet") == false)
					{
						return;
					}
					
					dodajUslov("SKLAID", sklaid);
					if (Opcije.viseGodina)
						dodajUslov("GODINA", Procedure.godina_preduzeca);
					if(pom_karticaRecepcija.getIntAtCol(i,"SIFRAK") == 0)
					{
						dodajUslov("VRPROM", "GR");	
					}
					else
					{
						dodajUslov("VRPROM", "IZ");	
					}
					dodajUslov("DOK", pom_karticaRecepcija.getIntAtCol(i,"DOK"));
					dodajUslov("PRSID", 0);
					// Finds the header's ID by the same key to attach the line.
					rs = findCol("promet", "ID");
					boolean result = !rs.isEmpty();
					int prometid = (result ? rs.getIntAtCol("ID") : 0);
					
					if(prometid != 0)
					{
						dodajUslov("PROMETID", prometid);
						dodajUslov("RBR", pom_karticaRecepcija.getIntAtCol(i,"RBR"));
						dodajUpis("NOMENID", nomenid);
						dodajUpis("KOL", kol);
						dodajUpis("MALCEN", malcen);
						dodajUpis("NOMENCEN", NumberUtil.round(Procedure.pom_nabavna_cena, 2));
						dodajUpis("PDV", pdv);
						dodajUpis("IZPDV", izpdv);
						dodajUpis("RABVEL", rabvel);
						dodajUpis("IZNOSRAB", iznosrab);
						dodajUpis("IZNMALD", ukupno);
						dodajUpis("RAZCEN", razcen);
						dodajUpis("IZNRAZD", iznrazd);
						dodajUpis("IZND", nabiznos);
						dodajUpis("NABCEN", nabcen);
						dodajUpis("SIFKOR", Procedure.sifra_korisnika);
						dodajUpis("POREZID", porezid);
						// The loop moves on whatever this insert returns.
						result = insertTab("promets", false);
					}	
				}	
			}
		}		
	}
	
	@Override
	protected void configureTable()
	{
		if (pom_karticaKomt.getColumnCount() != 0)
		{
			getTable().setModel(pom_karticaKomt);
        	if(report.equalsIgnoreCase("Prikaži komitente"))
        	{
        		SwingUtil.setColumn(tblSpisak, "SIFRA", 25, 45, 75);
        		SwingUtil.setColumn(tblSpisak, "NAZIV", 75, 250, 500);
        		SwingUtil.setColumn(tblSpisak, "MESTO", 75, 75, 75);
        		SwingUtil.setColumn(tblSpisak, "ZIRORAC", 25, 100, 110);
        		// TEL and PUTNIK are given widths of 0, as are several amount columns in the
        		// document layouts.
        		SwingUtil.setColumn(tblSpisak, "TEL", 0, 0, 0);
        		SwingUtil.setColumn(tblSpisak, "ADRESA", 75, 250, 500);
        		SwingUtil.setColumn(tblSpisak, "PUTNIK", 0, 0, 0);
        		SwingUtil.setColumn(tblSpisak, "IDENTBROJ", 25, 150, 150);
        		SwingUtil.setColumn(tblSpisak, "PDVBROJ", 25, 150, 150);
        		SwingUtil.setColumn(tblSpisak, "ENTITET", 25, 70, 75);
        		SwingUtil.setColumn(tblSpisak, "PDV", 25, 30, 75);
        	}
		}
		if (pom_karticaArtikal.getColumnCount() != 0)
		{
			getTable().setModel(pom_karticaArtikal);
        	// Only SIFRA and NAZIV are sized for articles. The other columns keep their default
        	// widths.
        	if(report.equalsIgnoreCase("Prikaži artikle"))
        	{
        		SwingUtil.setColumn(tblSpisak, "SIFRA", 25, 45, 75);
        		SwingUtil.setColumn(tblSpisak, "NAZIV", 75, 250, 500);
        	}
		}
		if (pom_karticaRestoran.getColumnCount() != 0)
		{
			getTable().setModel(pom_karticaRestoran);
        	if(report.equalsIgnoreCase("Prikaži dokumente"))
        	{
        		SwingUtil.setColumn(tblSpisak, "SIFRAS", 25, 45, 75);
        		SwingUtil.setColumn(tblSpisak, "SIFRAK", 25, 45, 75);
        		SwingUtil.setColumn(tblSpisak, "DOK", 25, 100, 120);
        		SwingUtil.setColumn(tblSpisak, "VRPROM", 25, 45, 75);
        		SwingUtil.setColumn(tblSpisak, "RBR", 25, 45, 75);
        		SwingUtil.setColumn(tblSpisak, "DPO", 25, 80, 80);
        		SwingUtil.setColumn(tblSpisak, "SIFRAN", 25, 45, 75);
        		SwingUtil.setColumn(tblSpisak, "KOL", 25, 45, 75);
        		SwingUtil.setColumn(tblSpisak, "NABCEN", 0, 0, 0);
        		SwingUtil.setColumn(tblSpisak, "IZND", 0, 0, 0);
        		SwingUtil.setColumn(tblSpisak, "FAKTCEN", 0, 0, 0);
        		SwingUtil.setColumn(tblSpisak, "IZNFAKT", 0, 0, 0);
        		SwingUtil.setColumn(tblSpisak, "MALCEN", 25, 45, 75);
        		SwingUtil.setColumn(tblSpisak, "IZNMALD", 25, 45, 75);
        		SwingUtil.setColumn(tblSpisak, "IZPDV", 25, 45, 75);
        		SwingUtil.setColumn(tblSpisak, "PDV", 25, 45, 75);
        		SwingUtil.setColumn(tblSpisak, "VALUTA", 25, 80, 80);
        		SwingUtil.setColumn(tblSpisak, "RABAT", 25, 45, 75);
        		SwingUtil.setColumn(tblSpisak, "IZNRABAT", 0, 0, 0);
        		SwingUtil.setColumn(tblSpisak, "SMJENA", 25, 45, 75);
        		SwingUtil.setColumn(tblSpisak, "KARTICA", 25, 45, 75);
        	}
		}
		if (pom_karticaRecepcija.getColumnCount() != 0)
		{
			getTable().setModel(pom_karticaRecepcija);
        	if(report.equalsIgnoreCase("Prikaži dokumente"))
        	{
        		SwingUtil.setColumn(tblSpisak, "SIFRAS", 25, 45, 75);
        		SwingUtil.setColumn(tblSpisak, "SIFRAK", 25, 45, 75);
        		SwingUtil.setColumn(tblSpisak, "DOK", 25, 100, 120);
        		SwingUtil.setColumn(tblSpisak, "VRPROM", 25, 45, 75);
        		SwingUtil.setColumn(tblSpisak, "RBR", 25, 45, 75);
        		SwingUtil.setColumn(tblSpisak, "DPO", 25, 80, 80);
        		SwingUtil.setColumn(tblSpisak, "SIFRAN", 25, 45, 75);
        		SwingUtil.setColumn(tblSpisak, "KOL", 25, 45, 75);
        		SwingUtil.setColumn(tblSpisak, "NABCEN", 0, 0, 0);
        		SwingUtil.setColumn(tblSpisak, "IZND", 0, 0, 0);
        		SwingUtil.setColumn(tblSpisak, "FAKTCEN", 0, 0, 0);
        		SwingUtil.setColumn(tblSpisak, "IZNFAKT", 0, 0, 0);
        		SwingUtil.setColumn(tblSpisak, "MALCEN", 25, 45, 75);
        		SwingUtil.setColumn(tblSpisak, "IZNMALD", 25, 45, 75);
        		SwingUtil.setColumn(tblSpisak, "IZPDV", 25, 45, 75);
        		SwingUtil.setColumn(tblSpisak, "PDV", 25, 45, 75);
        		SwingUtil.setColumn(tblSpisak, "VALUTA", 25, 80, 80);
        		SwingUtil.setColumn(tblSpisak, "RABAT", 25, 45, 75);
        		SwingUtil.setColumn(tblSpisak, "IZNRABAT", 0, 0, 0);
        		SwingUtil.setColumn(tblSpisak, "SMJENA", 25, 45, 75);
        		SwingUtil.setColumn(tblSpisak, "KARTICA", 25, 45, 75);
        	}
		}
        // Base handling runs after the model and widths are set.
        super.configureTable(); 
    }
}
