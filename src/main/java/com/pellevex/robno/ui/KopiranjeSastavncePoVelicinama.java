/*
 * Builds a grid that copies one product's bill of materials to every size variant sharing a
 * production number, scaling each component quantity by size. The constructor stores the
 * production number and source product id, and onShow uses them to query the database and fill the
 * table model pom_kartica. The grid, the button handler printPressed and the double-click editor
 * onItemSelectTable all work on that one model. A double-click on the normative code column lets
 * the user pick a different article for a row. The Upis button then writes every row into the
 * sastav table, and the Excel button exports the grid.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.XlsWrite;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;

public class KopiranjeSastavncePoVelicinama extends IzvjestajMrezaFrame 
{	
	private JTextField txtRbr;
	private JTextField txtRbrStavke;
	private JTextField txtKolicina;
	private JTextField txtSifran;
	private JTextField txtSifraNaziv;
	private JTextField txtProizvod;
	private JTextField txtProizvodNaziv;
	private JTextField txtVelicina;
	private JTextField txtProcenat;
	/**
	 * Running quantity while a row is scaled one size step at a time; kolw holds the value carried
	 * between steps.
	 */
	private double kolicina = 0.0;
	private int proizvodid = 0;
	private double kolw = 0.0;
	private String fab_broj = "";
	/**
	 * Grid model shared by onShow, configureTable, onItemSelectTable (through the table) and
	 * printPressed; its column order must match the order values are added in onShow.
	 */
	CursorTableModel pom_kartica = null;
	private static final long serialVersionUID = 1L;
	
	public KopiranjeSastavncePoVelicinama(Application aApp,String aFabbroj,int aProizvodid) 
	{
		super(aApp);
		setTitle("Kopiranje sastavnice");
		// Both fields are set before onShow because its query reads them.
		fab_broj = aFabbroj;
		proizvodid = aProizvodid;
		onShow();
		pack();
	}
	
	@Override
	protected void initComponents() 
	{		
		tblSpisak = getTable(1000,400);
	    // Hands the clicked cell to onItemSelectTable only when a row and column are selected; a
	    // click count above one marks a double-click, the only case that edits.
	    tblSpisak.addMouseListener(new MouseInputAdapter() 
	    {
			@Override
			public void mouseClicked(MouseEvent aEvent) 
			{
				JTable tabela = (JTable) aEvent.getComponent();
				int red = tabela.getSelectedRow();
		        int kolona = tabela.getSelectedColumn();
		        if (red > -1 && kolona > -1) 
		        {
		        	onItemSelectTable(red,kolona,(aEvent.getClickCount()>1));
		        }
			}
	    });
		
	    txtRbr = SwingUtil.createSelectAllTextField(50, true);
	    txtRbr.setDocument(new NumberDocument(10));
	    txtRbr.addFocusListener(new ProveraUnosaListener(this));
	    
	    txtRbrStavke = SwingUtil.createSelectAllTextField(50, true);
	    txtRbrStavke.setDocument(new NumberDocument(10));
	    txtRbrStavke.addFocusListener(new ProveraUnosaListener(this));
	    
	    txtProizvod = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtProizvod.setDocument(new StringDocument(20));
    	txtProizvod.addFocusListener(new ProveraUnosaListener(this));
        
    	txtProizvodNaziv = SwingUtil.createReadOnlyTextField(220);
        txtProizvod.addFocusListener(new NazivPoKljucuListener(txtProizvod, txtProizvodNaziv, "NOMEN", "SIFRA", "NAZIV"));
        
        txtSifran = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtSifran.setDocument(new NumberDocument(11));
        txtSifran.addFocusListener(new ProveraUnosaListener(this));
        
        // Ties an article browse to the normative code field; onItemSelectTable binds it again
        // before opening the browse.
        KeyListeners.poveziBrowseArtikal(txtSifran, application, 0,Procedure.godina_preduzeca, potvrda);
        
        txtSifraNaziv = SwingUtil.createReadOnlyTextField(220);
        txtSifraNaziv.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifraNaziv, "NOMEN", "SIFRA", "NAZIV"));
        txtSifraNaziv.addKeyListener(KeyListeners.browseNomen(txtSifran, application, potvrda));
        
        txtKolicina = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtKolicina.setDocument(new NumberDocument(9,8));
        txtKolicina.addFocusListener(new ProveraUnosaListener(this));
        
        
        txtVelicina = SwingUtil.createReadOnlyTextField(50);
        
        txtProcenat = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtProcenat.setDocument(new NumberDocument(9,8));
        txtProcenat.addFocusListener(new ProveraUnosaListener(this));
        
	}

	@Override
	public void saEkrana() 
	{
				
	}

	@Override
	public void onShow() 
	{
		// Model column indexes are used directly elsewhere: SIFRA_NORMATIVA is 3,
		// FAB_BROJ_NORMATIVA 4, NORMATIV 5 and KONTROLA 12, so reordering this list breaks
		// onItemSelectTable.
		Vector<String> kolone = new Vector<String>();
		kolone.add("RBR");
		kolone.add("KOL");
		kolone.add("OPIS");
		kolone.add("SIFRA_NORMATIVA");
		kolone.add("FAB_BROJ_NORMATIVA");
		kolone.add("NORMATIV");
		kolone.add("SIFRA_PROIZVODA");
		kolone.add("PROIZVOD");
		kolone.add("FAB_BROJ");
		kolone.add("PROIZVODID");
		kolone.add("NORMATIVID");
		kolone.add("FAZAID");
		kolone.add("KONTROLA");
		kolone.add("KONTROLA1");
		
		pom_kartica = new CursorTableModel(kolone);
		// The sastav join is tied to the source product id, not to N, so every product with this
		// production number gets a copy of each component row of that one product, ordered by
		// product code and then row number. KONTROLA and KONTROLA1 start at 0 for every row.
		String sql = new StringBuilder("SELECT S.RBR, V.NAZIV AS VELICINA, S.OPIS,SK.PROCENAT, N1.ID AS NORMATIVID,N1.SIFRA AS SIFRA_NORMATIVA,0 KONTROLA,0 KONTROLA1,N1.FAB_BROJ AS FAB_BROJ_NORMATIVA,N1.NAZIV AS NORMATIV,N.ID AS PROIZVODID, N.SIFRA AS SIFRA_PROIZVODA, CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ',IFNULL(V.NAZIV,'')) AS PROIZVOD, N.FAB_BROJ, S.KOL, SK.TIP_ARTIKLA,F.ID AS FAZAID, SK.SREDNJI_BROJ, SK.NAJVECI_BROJ, SK.NAJMANJI_BROJ FROM nomen as N " +
 							 " LEFT OUTER JOIN sastav as S ON S.PROIZVODID= ").append(proizvodid).append(
							 " LEFT OUTER JOIN skale as SK ON SK.TIP_ARTIKLA=N.TIP_ARTIKLA "+
							 " LEFT OUTER JOIN velicina AS V ON V.SIFRA=N.VELICINA " +
							 " LEFT OUTER JOIN nomen as N1 ON N1.ID=S.NOMENID " +
							 " LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " +
							 " LEFT OUTER JOIN faza AS F ON F.PROIZVODID = N.ID " +
							 " WHERE N.PROIZVOD='P' AND N.FAB_BROJ='").append(sqlLiteral(fab_broj)).append("' order by N.SIFRA, S.RBR  ").toString();
		CursorTableModel rs_proizvodSaSastavnicom = DataCollector.vratiKursorZa(sql, null);
		
		for (int y = 0; y < rs_proizvodSaSastavnicom.getRowCount(); y++) 
		{
			// Each row restarts from its stored quantity, so scaling never carries from one row to
			// the next.
			kolw = !rs_proizvodSaSastavnicom.isEmpty() ? rs_proizvodSaSastavnicom.getDoubleAtCol(y, "KOL") : 0;
			// VELICINA must be numeric text; any other value makes parseInt throw and the grid is
			// not filled.
			int velicinaw = Integer.parseInt(rs_proizvodSaSastavnicom.getStringAtCol(y,"VELICINA"));
			
			//ako je povecavanje
			for (int z = rs_proizvodSaSastavnicom.getIntAtCol(y, "SREDNJI_BROJ"); (z < velicinaw) && (rs_proizvodSaSastavnicom.getStringAtCol(y, "OPIS").equalsIgnoreCase("K")); z++) {
				kolicina = kolw + ((kolw * rs_proizvodSaSastavnicom.getDoubleAtCol(y, "PROCENAT")) / 100);
				kolw = kolicina;
			}
			
			//ako je smanjivanje
			for (int z = rs_proizvodSaSastavnicom.getIntAtCol(y, "SREDNJI_BROJ"); (z > velicinaw) && rs_proizvodSaSastavnicom.getStringAtCol(y, "OPIS").equalsIgnoreCase("K"); z--) 
			{
				kolicina = kolw - ((kolw * rs_proizvodSaSastavnicom.getDoubleAtCol(y, "PROCENAT")) / 100);
				kolw = kolicina;
			}
       		 	  Vector<Object> red = new Vector<Object>();
   	    		  red.add(rs_proizvodSaSastavnicom.getIntAtCol(y,"RBR"));
   	    		  red.add(kolw);
   	    		  red.add(rs_proizvodSaSastavnicom.getStringAtCol(y,"OPIS"));
   	    		  red.add(rs_proizvodSaSastavnicom.getIntAtCol(y,"SIFRA_NORMATIVA"));
   	    		  red.add(rs_proizvodSaSastavnicom.getStringAtCol(y,"FAB_BROJ_NORMATIVA"));
   	    		  red.add(rs_proizvodSaSastavnicom.getStringAtCol(y,"NORMATIV"));
   	    		  red.add(rs_proizvodSaSastavnicom.getIntAtCol(y,"SIFRA_PROIZVODA"));
   	    		  red.add(rs_proizvodSaSastavnicom.getStringAtCol(y,"PROIZVOD"));
   	    		  red.add(fab_broj);
   	    		  red.add(rs_proizvodSaSastavnicom.getIntAtCol(y,"PROIZVODID"));
   	    		  red.add(rs_proizvodSaSastavnicom.getIntAtCol(y,"NORMATIVID"));
   	    		  red.add(rs_proizvodSaSastavnicom.getIntAtCol(y,"FAZAID"));
   	    		  red.add(rs_proizvodSaSastavnicom.getIntAtCol(y,"KONTROLA"));
				  red.add(rs_proizvodSaSastavnicom.getIntAtCol(y,"KONTROLA1"));
				  pom_kartica.addRow(red);    
		}
			tblSpisak.setModel(pom_kartica);
			configureTable();
		
	}
	
	/**
	 * Doubles backslashes and single quotes so the value fits inside the quoted literal in the
	 * onShow query; null becomes an empty string.
	 */
	private static String sqlLiteral(String aValue)
	{
		if (aValue == null)
			return "";
		return aValue.replace("\\", "\\\\").replace("'", "''");
	}
	
	@Override
	protected void configureTable() 
	{
		// Skipped when the model has no columns; the base configuration still runs.
		if(pom_kartica.getColumnCount()!= 0)
		{
			getTable().setModel(pom_kartica);
			// The renderer gets the KONTROLA and KONTROLA1 column indexes and 2.0 as its
			// comparison setting; onItemSelectTable sets KONTROLA to 1 on changed rows, so the two
			// columns then differ.
			getTable(pom_kartica.findColum("KONTROLA"), pom_kartica.findColum("KONTROLA1"),2.0).setModel(pom_kartica);
			ColRowRender render = (ColRowRender) tblSpisak.getDefaultRenderer(Double.class);
			render.postaviKoloneZaUporedivanjeZbogCrvenogReda(pom_kartica.findColum("KONTROLA"),pom_kartica.findColum("KONTROLA1"),2.0);
			SwingUtil.setColumn(tblSpisak, "RBR", 40, 50, 85);
			SwingUtil.setColumn(tblSpisak, "OPIS", 40, 50, 85);
			SwingUtil.setColumn(tblSpisak, "SIFRA_NORMATIVA", 80, 120, 150);
			SwingUtil.setColumn(tblSpisak, "NORMATIV", 120, 350, 450);
			SwingUtil.setColumn(tblSpisak, "SIFRA_PROIZVODA", 80, 120, 150);
			SwingUtil.setColumn(tblSpisak, "PROIZVOD", 120, 300, 350);
			SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "KOL", 120, 150, 200);
			// Zero widths hide the id and control columns while keeping them in the model for
			// printPressed and the renderer.
			SwingUtil.setColumn(tblSpisak, "PROIZVODID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NORMATIVID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "FAZAID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "FAB_BROJ_NORMATIVA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KONTROLA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KONTROLA1", 0, 0, 0);
			
		}
		super.configureTable();
	}
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport) 
	{
		saEkrana();
		
		if(aName.equalsIgnoreCase("Upis"))
		{
		// Starts false when there are no rows, so an empty grid reports failure.
		boolean pom_potpis = pom_kartica.getRowCount() > 0;
		for(int i = 0;i<pom_kartica.getRowCount();i++)
		{
			// The component id is looked up again by code because onItemSelectTable can change
			// SIFRA_NORMATIVA without touching NORMATIVID. A code that is not found gives id 0.
			if(Opcije.nomenpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			
			dodajUslov("SIFRA", pom_kartica.getIntAtCol(i, "SIFRA_NORMATIVA"));
			CursorTableModel rs = findCol("nomen", "ID");
			
			int nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			
			// The conditions and values collected below feed the next insertTab call, one sastav
			// row per grid row; KOLICINA is always 1.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("PROIZVODID", pom_kartica.getIntAtCol(i,"PROIZVODID"));
			dodajUslov("FAZAID", pom_kartica.getIntAtCol(i,"FAZAID")); 
			dodajUslov("KOLICINA",1);
			dodajUslov("RBR", pom_kartica.getIntAtCol(i,"RBR"));
			dodajUpis("NOMENID", nomenid);
			dodajUpis("OPIS", pom_kartica.getStringAtCol(i,"OPIS"));
			dodajUpis("KOL", pom_kartica.getDoubleAtCol(i,"KOL"));
			dodajUpis("SIFKOR", Procedure.sifra_korisnika);
			// One failed row makes the result false. With no rows the failure message is shown.
			pom_potpis &= insertTab("sastav");
		}
		if(pom_potpis)
		{
			SwingUtil.prikaziInformaciju(this, "Upis sastavnice je uspešno obavljen!");		
		}
		else
		{
			SwingUtil.prikaziObavjestenje(this, "Nije obavljen upis sastavnice!");
		}
		}
		if(aName.equalsIgnoreCase("Excel"))
		{
			// Writes the whole grid, hidden columns included, to a file in the working directory,
			// using the production number in the sheet name.
			XlsWrite.Write(pom_kartica, "./excel_sastavnice.xls", true, 0, ("NORMATIV_ZA_"+fab_broj));
		}
	} 
	
	/**
	 * Only a double-click on column 3 (SIFRA_NORMATIVA) edits the row; all other clicks are
	 * ignored.
	 */
	public void onItemSelectTable(int aRow, int aColumn,boolean aEditMode) 
	{
		
		if (aEditMode) 
	    {
	    	if (aColumn == 3) 
	    	{
	    		KeyListeners.poveziBrowseArtikal(txtSifran, application, 0,Procedure.godina_preduzeca, potvrda);
		    	
		    	// Opens the article browse; the chosen code is read back from txtSifran
		    	// afterwards.
		    	BrowseListener.odreagujZa(txtSifran);
		    	int pom_artikal = NumberUtil.strToIntDef(txtSifran.getText().trim(),0);
		    	// A blank or non-numeric code gives 0, and the row is left as it was.
		    	if(pom_artikal!= 0)
		    	{
		    		tblSpisak.setValueAt(pom_artikal, aRow, 3);
		    		// Sets KONTROLA to 1 to mark the row as changed.
		    		tblSpisak.setValueAt(1, aRow, 12);
		    		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		    		dodajUslov("SIFRA", pom_artikal);
		    		CursorTableModel rs = readTab("nomen");
		    		
		    		// A code not found in nomen leaves an empty name and production number in the
		    		// row.
		    		String nazivArtikla = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
		    		String fabBroj = !rs.isEmpty() ? rs.getStringAtCol("FAB_BROJ") : "";
		    		tblSpisak.setValueAt(nazivArtikla, aRow, 5);
		    		tblSpisak.setValueAt(fabBroj, aRow, 4);
		    	}
	    	}
	    }
	}
	
	@Override
	protected void layoutComponentsWest(Container aContainer) 
	{
		
	}

	@Override
	protected void layoutComponentsCenter(Container aContainer) 
	{
		JPanel panel = createGridPane(0, 1);
				
		JPanel gornji_deoCentra = createFlowPane();
        gornji_deoCentra.add(SwingUtil.createJLabel("Rbr normativa:", 55));
        gornji_deoCentra.add(txtRbrStavke);
        gornji_deoCentra.add(SwingUtil.createJLabel("Količina:", 57));
        gornji_deoCentra.add(txtKolicina);
        gornji_deoCentra.add(SwingUtil.createJLabel("Normativ:", 57));
        gornji_deoCentra.add(txtSifran);
        gornji_deoCentra.add(txtSifraNaziv);
        gornji_deoCentra.add(SwingUtil.createJLabel("Proizvod:", 57));
        gornji_deoCentra.add(txtProizvod);
        gornji_deoCentra.add(txtProizvodNaziv);
        panel.add(gornji_deoCentra);
        
        JPanel pomocni_deoCentra = createFlowPane();
        pomocni_deoCentra.add(SwingUtil.createJLabel("Veličina:", 57));
        pomocni_deoCentra.add(txtVelicina);
        pomocni_deoCentra.add(SwingUtil.createJLabel("Procenat:", 57));
        pomocni_deoCentra.add(txtProcenat);
        
        panel.add(pomocni_deoCentra);
        
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) 
	{
		
	}
	
	@Override
	protected void layoutComponentsSaldo(Container aContainer) 
	{
		JPanel panel = createGridPane(0, 1);
		JPanel donji_deoSalda = createFlowPane();
		
		donji_deoSalda.add(createButton(new DoActionMreza(this, "Excel","")));	
		// The action names Excel and Upis are the names printPressed matches.
		donji_deoSalda.add(createButton(new IzvStampaPodatakaAction(this, "Upis", "upis")));
		panel.add(donji_deoSalda);
		aContainer.add(panel);
	}	
	
	
	
}
