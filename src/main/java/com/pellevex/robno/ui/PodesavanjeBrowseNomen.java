/*
 * Lets the user choose which fields the article search browser offers, stored as rows of the
 * browse table with BROWSER set to 'nomen'. onShow loads the saved rows ordered by RBR and builds
 * the candidate list with konstruisiListu. It then cross-matches the two lists by expression, so
 * each candidate gets its saved RBR and an O flag, and each saved row gets its display name. A
 * click on a candidate in the second table either removes its saved row through the inherited
 * delete action or inserts it under the first free number read from txtRbr. The fields rbr and
 * polje carry the chosen number and expression from onItemSelectPolja into upis and brisanje.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.HeaderTableRender;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class PodesavanjeBrowseNomen extends PrometFrame {

	private static final long serialVersionUID = -4255821557716224068L;	

	/**
	 * Number of the browse row that the next insert or delete targets; saEkrana sets it from
	 * txtRbr, and a click on an already chosen field sets it from that row.
	 */
	private int rbr = 0;
	
	/**
	 * SQL expression written into POLJE by upis; onShow and citanje also overwrite it, so it must
	 * be set right before upis.
	 */
	private String polje = "";

	private JTextField txtRbr;

	/**
	 * Candidate fields; konstruisiListu replaces this model on every onShow.
	 */
	private CursorTableModel cursorPolja;
	
	/**
	 * Saved rows of the nomen browser, reloaded on every onShow.
	 */
	CursorTableModel kursorZaListu;

	// mouse listener na tabeli sa poljima dodaje se samo jednom
	private boolean poljaListenerDodat = false;
		
	
	public PodesavanjeBrowseNomen(Application aApp) {
		super(aApp,440, 2);
		setTitle("Podešavanje pretrage za artikle");
		kursorZaListu = new CursorTableModel();
		tblSpisak.setModel(kursorZaListu);
		cursorPolja = new CursorTableModel();
	    tblSpisak1.setModel(cursorPolja);
	    // Removes the first three inherited buttons, so pnlButtons.getComponent(0) later refers to
	    // the button that was fourth.
	    pnlButtons.remove(0);
	    pnlButtons.remove(0);
	    pnlButtons.remove(0);
		pack();  // postavlja prozor
		// vazno je napomenuti da tek nakon packa objekti 
		// u okviru prozora dobijaju sirinu i visinu
		if(Procedure.fh < 1) {
            tblSpisak.setFont(new Font("SansSerif", Font.PLAIN,
            		Math.max((int) ((15 * Procedure.fh)), 9)));
            tblSpisak.getTableHeader().setFont(new Font("SansSerif",
                Font.PLAIN, Math.max((int) ((14 * Procedure.fh)), 9)));
            
            tblSpisak1.setFont(new Font("SansSerif", Font.PLAIN,
            		Math.max((int) ((15 * Procedure.fh)), 9)));
            tblSpisak1.getTableHeader().setFont(new Font("SansSerif",
                Font.PLAIN, Math.max((int) ((14 * Procedure.fh)), 9)));
            
		} else {
            tblSpisak.setFont(new Font("SansSerif", Font.BOLD,
            		Math.max((int) ((15 * Procedure.fh)), 9)));
            tblSpisak.getTableHeader().setFont(new Font("SansSerif",
                Font.BOLD, Math.max((int) ((14 * Procedure.fh)), 9)));
            tblSpisak.setRowHeight((int)(25*Procedure.fh));
            
            tblSpisak1.setFont(new Font("SansSerif", Font.BOLD,
            		Math.max((int) ((15 * Procedure.fh)), 9)));
            tblSpisak1.getTableHeader().setFont(new Font("SansSerif",
                Font.BOLD, Math.max((int) ((14 * Procedure.fh)), 9)));
            tblSpisak1.setRowHeight((int)(25*Procedure.fh));
		}		
	}	
	
	protected void initComponents() {
		txtRbr = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);		
		txtRbr.addFocusListener(new ProveraUnosaListener(this));		
		txtRbr.setDocument(new NumberDocument(6));

		// obezbedjuje najmanji slobodan broj kao novi RBR
		ArrayList<Object> paramsRbr = new ArrayList<Object>();
		// Fills the ? in the where clause, so the first free RBR is sought only among nomen rows.
		paramsRbr.add("nomen");
		txtRbr.addFocusListener(new PrviSlobodanBrojListener(txtRbr, "browse", "RBR", " where BROWSER=?", paramsRbr));

	}
	
	/**
	 * Builds a fresh model with columns RBR, POLJE and PRETRAGA; every row starts with RBR 0, and
	 * onShow fills in saved numbers afterwards. The rows present depend on the options checked
	 * here.
	 */
	public CursorTableModel konstruisiListu() {
		boolean kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
		int kataloski_verzija = Opcija.vrednostInt(Opcija.KATALOSKI_PRIKAZ);
		
		// kada postoji kataloški prikaz sa duplima onda treba omoguciti oba broja 
		// kataloga da se nadju u browseu sa razlicitom konstantom
		boolean kataloski_prikaz_duplikati = kataloski_prikaz && kataloski_verzija == 1;
		Vector<String> kolone = new Vector<String>();
		kolone.add("RBR");
		kolone.add("POLJE");
		kolone.add("PRETRAGA");
		cursorPolja = new CursorTableModel(kolone);

		Vector<Object> red = new Vector<Object>();
		// POLJE je izraz iz upita, PRETRAGA je naziv koji se prikazuje
		red.add(0);  red.add("N.NAZIV");  red.add("NAZIV");
		cursorPolja.addRow(red);		
		red = new Vector<Object>();
		red.add(0);  red.add("N.BAR_KOD");  red.add("BAR_KOD");
		cursorPolja.addRow(red);		
		red = new Vector<Object>();
		red.add(0);  red.add("N.KATBROJ");  red.add("KATBROJ");
		cursorPolja.addRow(red);		
		if(kataloski_prikaz_duplikati)
		{
			red = new Vector<Object>();
			red.add(0);
			red.add("(select BKK.KOD from bar_kod BKK WHERE BKK.VRSTA='K' AND BKK.NOMENID = N.ID ł AND KOD like Ł limit 1 ) AS KAT_BROJ");			
			red.add("KATBROJ_SVI");
			cursorPolja.addRow(red);		
		}
		red = new Vector<Object>();
		red.add(0);  red.add("N.FAB_BROJ");  red.add("FAB_BROJ");
		cursorPolja.addRow(red);		
		red = new Vector<Object>();
		red.add(0);  red.add("N.JM");  red.add("JM");
		cursorPolja.addRow(red);		
		red = new Vector<Object>();
		red.add(0);  red.add("N.SIFRA AS _SIFRA");  red.add("ŠIFRA");
		cursorPolja.addRow(red);		
		red = new Vector<Object>();
		red.add(0);  red.add("(PR.NAZIV) AS PROIZVODAC");  red.add("PROIZVODAC");
		cursorPolja.addRow(red);		
		red = new Vector<Object>();
		red.add(0);  red.add("DO.NAZIV AS DOBAVLJAC");  red.add("DOBAVLJAC");
		cursorPolja.addRow(red);		
		red = new Vector<Object>();
		red.add(0);  red.add("B.NAZIV AS BREND");  red.add("BREND");
		cursorPolja.addRow(red);		
		red = new Vector<Object>();
		red.add(0);  red.add("G.NAZIV AS GRUPA");  red.add("GRUPA");
		cursorPolja.addRow(red);		
		red = new Vector<Object>();
		red.add(0);  red.add("PG.NAZIV AS PODGRUPA");  red.add("PODGRUPA");
		cursorPolja.addRow(red);		
		red = new Vector<Object>();
		red.add(0);  red.add("PO.PROCENAT AS POREZ");  red.add("POREZ");
		cursorPolja.addRow(red);		
		red = new Vector<Object>();
		// Stock is summed over two sources, L and L1, each as KOLUL minus KOLIZ minus KOLREZ with
		// nulls counted as 0; onShow rewrites old saved rows to this exact text so they still
		// match.
		red.add(0);  red.add("(COALESCE(L.KOLUL,0)-COALESCE(L.KOLIZ,0)-COALESCE(L.KOLREZ,0)+COALESCE(L1.KOLUL,0)-COALESCE(L1.KOLIZ,0)-COALESCE(L1.KOLREZ,0)) AS ZALIHE");  red.add("ZALIHE");
		cursorPolja.addRow(red);		
		red = new Vector<Object>();
		red.add(0);  red.add("C.NABCENA");  red.add("NABCENA");
		cursorPolja.addRow(red);		
		red = new Vector<Object>();
		red.add(0);  red.add("C.PRODCENA");  red.add("PRODCENA");
		cursorPolja.addRow(red);		
		// dodatna polja za apoteku
		if(Opcije.apoteka)
		{
			red = new Vector<Object>();
			red.add(0);  red.add("LI.CENA AS FOND_CENA");  red.add("FOND_CENA");
			cursorPolja.addRow(red);		
			red = new Vector<Object>();
			red.add(0);  red.add("LI.OZNAKA AS OZN");  red.add("OZN");
			cursorPolja.addRow(red);		
			red = new Vector<Object>();
			red.add(0);  red.add("COALESCE(LI.REF,0) AS REF");  red.add("REF");
			cursorPolja.addRow(red);		
		}				
// Size and colour fields are offered only when Dodatak.leon() is true.
if(Dodatak.leon()) {		

			red = new Vector<Object>();  // samo za Leon
			red.add(0);  red.add("VE.NAZIV AS VELICINA ");  red.add("VEL");
			cursorPolja.addRow(red);		
			red = new Vector<Object>();  // samo za Leon
			red.add(0);  red.add("NO.NAZIV AS BOJA");  red.add("BOJA");
			cursorPolja.addRow(red);		
}
		return cursorPolja;
	}
	
	@Override
	public void onShow() {
    	
    	String SQL_LIST = "SELECT RBR,POLJE FROM  browse"
            +" WHERE BROWSER='nomen' "
            +" ORDER BY RBR ";

		// No parameters are needed because the browser name is written into the query text.
		kursorZaListu = DataCollector.vratiKursorZa(SQL_LIST, null);
		cursorPolja = konstruisiListu();

		// kolona O oznacava da je polje izabrano
		cursorPolja.addColumn("O");
		
		// PRETRAGA stays empty for saved rows whose expression matches no current candidate.
		kursorZaListu.addColumn("PRETRAGA");
		for (int i = 0; i < cursorPolja.getRowCount(); i++) {
			for (int j = 0; j < kursorZaListu.getRowCount(); j++) {
				// A saved row with the older stock expression is written back through insertTab,
				// keyed by BROWSER and RBR, and updated in memory. Because the in-memory value
				// changes, this fires once per such row even though it sits inside the candidate
				// loop.
				if(kursorZaListu.getStringAtCol(j, "POLJE").equalsIgnoreCase("(L.KOLUL-L.KOLIZ-L.KOLREZ) AS ZALIHE")) {
					polje = "(COALESCE(L.KOLUL,0)-COALESCE(L.KOLIZ,0)-COALESCE(L.KOLREZ,0)+COALESCE(L1.KOLUL,0)-COALESCE(L1.KOLIZ,0)-COALESCE(L1.KOLREZ,0)) AS ZALIHE";
					dodajUslov("BROWSER",  "nomen");					
					dodajUslov("RBR",  kursorZaListu.getIntAtCol(j, "RBR"));					
					dodajUpis("POLJE",  polje);
					insertTab("browse");
					kursorZaListu.setValueAt(polje, j, "POLJE");
				}
				
				// Matching is by the stored expression, ignoring case, not by the display name.
				if(kursorZaListu.getStringAtCol(j, "POLJE").equalsIgnoreCase(cursorPolja.getStringAtCol(i, "POLJE"))) {
					
					cursorPolja.setValueAt(kursorZaListu.getIntAtCol(j, "RBR"), i, "RBR");
					kursorZaListu.setValueAt(cursorPolja.getStringAtCol(i, "PRETRAGA"), j, "PRETRAGA");
				}
				// This runs for every saved row, but only its last value counts, which is true
				// when the candidate got a saved RBR. With no saved rows the inner loop never runs
				// and O keeps whatever addColumn gave it.
				cursorPolja.setValueAt(cursorPolja.getIntAtCol(i, "RBR") > 0,i, "O" );
			}	
		}
		
		
		configureTable();
		configureTablePolja();
	}
	
	@Override
	protected void configureTable() {
		// Skips setup when the query produced a model without columns.
		if(kursorZaListu.getColumnCount() == 0) return; 
		tblSpisak.setModel(kursorZaListu);		
//      broj kolona u tabeli mora biti isti kao broj kolona CursorTableModela sa kojim radim
		SwingUtil.setColumn(tblSpisak, "RBR",40, 100,200);  
		// Zero widths hide the raw SQL expression and leave only the display name visible.
		SwingUtil.setColumn(tblSpisak, "POLJE",0, 0,0);  
		SwingUtil.setColumn(tblSpisak, "PRETRAGA",50, 350,550);
		
		super.configureTable();
	}
	
	/** Konfiguracija tabele sa podacima. */
	protected void configureTablePolja() {

		if(cursorPolja.getColumnCount() == 0) return; 
		tblSpisak1.setModel(cursorPolja);
//      broj kolona u tabeli mora biti isti kao broj kolona CursorTableModela sa kojim radim
		SwingUtil.setColumn(tblSpisak1, "O",10, 20,30);  
		SwingUtil.setColumn(tblSpisak1, "RBR",40, 100,200);  
		SwingUtil.setColumn(tblSpisak1, "POLJE",0, 0,0);  
		SwingUtil.setColumn(tblSpisak1, "PRETRAGA",40, 350,550);
		
	    // skaliram sirinu kolona prema velicini ekrana
	    for (int i = 0; i < tblSpisak1.getColumnCount(); i++) {
	      TableColumn col = tblSpisak1.getColumnModel().getColumn(i);
	      col.setMinWidth((int) (col.getMinWidth() * Procedure.fw));
	      col.setPreferredWidth((int) (col.getPreferredWidth() * Procedure.fw));
	      col.setMaxWidth((int) (col.getMaxWidth() * Procedure.fw));
	      col.setWidth((int) (col.getWidth() * Procedure.fw));
	      tblSpisak1.repaint();
	    }
	    		    
	    // mouse listener koji se pokrece prilikom selekcije 
		if(!poljaListenerDodat) {
			tblSpisak1.addMouseListener(new MouseInputAdapter() {
	    		@Override
	    		public void mouseClicked(MouseEvent aEvent) {
	    			JTable jTable = (JTable)aEvent.getComponent();
	        		// Uses the table's current selection rather than the click point; a click that
	        		// leaves no cell selected does nothing.
	        		int row = jTable.getSelectedRow();
	        		int col = jTable.getSelectedColumn();
	        		if(row > -1 && col > -1) {  
	        			onItemSelectPolja(row, col, aEvent.getClickCount() > 1);
	        		} 
	            }
			});
			poljaListenerDodat = true;
		}

		if(tblSpisak1.getRowCount() > 0) {
			// postavlja renderer zaglavlja ako vec nije postavljen
			JTableHeader header = tblSpisak1.getTableHeader();
			// Wraps the current renderer only once; repeated calls see HeaderTableRender already
			// installed.
			if (!header.getDefaultRenderer().getClass().equals(HeaderTableRender.class)) {
				header.setDefaultRenderer(new HeaderTableRender(header.getDefaultRenderer()));
			}
		}
		
	}

	/**
	 * Akcija selekcije u tabeli sa poljima. 
 	 * Izabrano polje se brise iz pretrage, a neizabrano se upisuje
 	 * pod prvim slobodnim rednim brojem. 
	 * @param aRow - int - index selektovanog reda
	 * @param aColumn - int - index selektovane kolone
	 * @param aEditMode - boolean - kazuje da li je potrebno ući u edit režim
	 */
	public void onItemSelectPolja(int aRow, int aColumn, boolean aEditMode) {
		// Debug output of the clicked row and its RBR and POLJE values.
		SystemOut.println("aRow="+aRow);	
		SystemOut.println("aColumn="+aColumn);	
		SystemOut.println("cursorPolja.getIntAtCol(aRow, 'RBR')="+cursorPolja.getIntAtCol(aRow, "RBR"));	
		SystemOut.println("cursorPolja.getStringAtCol(aRow, 'POLJE')="+cursorPolja.getStringAtCol(aRow, "POLJE"));	
			
		// RBR above 0 means the field is already chosen, so the click removes it; otherwise it is
		// added.
		if(cursorPolja.getIntAtCol(aRow, "RBR") > 0) {
			rbr = cursorPolja.getIntAtCol(aRow, "RBR");
			// rbr is set from the row before focus passes through txtRbr to the first remaining
			// button and the inherited delete action runs.
			SwingUtil.setFocusTo(txtRbr, true);
			SwingUtil.setFocusTo(pnlButtons.getComponent(0), true);
			deletePressed(null);
		} else {
			// Lets PrviSlobodanBrojListener act on txtRbr; saEkrana then reads the resulting
			// number into rbr.
			PrviSlobodanBrojListener.odreagujZa(txtRbr);
			SwingUtil.setFocusTo(pnlButtons.getComponent(0), true);
			saEkrana();
			// polje is taken after saEkrana because that call runs onShow, which can overwrite
			// polje during its stock rewrite.
			polje = cursorPolja.getStringAtCol(aRow, "POLJE");
			upis();
			// Reloads both tables so the new field shows its RBR and a set O flag.
			onShow();
			
		}
    	
	}

	/** NE RADI NISTA
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
	}
	
	@Override
	public void saEkrana() {
		// Empty or non-numeric text gives 0, e.g. "" becomes rbr 0.
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		// Every read from the screen also reloads both tables from the database.
		onShow();
	}

	public void naEkran() {
	}
	
	@Override
	public boolean citanje() {
		
		saEkrana();

		dodajUslov("BROWSER", "nomen");
		dodajUslov("RBR", rbr);
		CursorTableModel rs = readTab("browse");

		// With no matching row, polje is cleared and slogPronadjen is false.
		if(!rs.isEmpty()) {
			slogPronadjen = true;
			polje = rs.getStringAtCol("PRETRAGA");
		} else {
			slogPronadjen = false;
			polje = "";
		}
		
		return slogPronadjen;
	}

	public void naEkranStavku() {	}
	
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Both branches do the same work and return true, so validation never blocks upis.
		saEkrana();
		if( (aControl == txtRbr)) {
			onShow();
			podesiSaldo();
			return true;
		}
		onShow();
		podesiSaldo();
		return true;
	}

	/**
	 * Deletes only the nomen row whose RBR equals the current rbr.
	 */
	public boolean brisanje() {
		dodajUslov("BROWSER", "nomen");
		dodajUslov("RBR", rbr);
		return deleteTab("browse");
	}
	
	public void naEkranTab2() {
	}	
	
	public boolean citanjeTab2() {
		return spoljnaPronadjena;
	}

	public boolean citanjeStavke() {
		return stavkaPronadjena;
	}
	
	/**
	 * unosIspravanDo first rereads rbr from txtRbr, so the insert uses the number shown in the
	 * field.
	 */
	public boolean upis() {
		if(!unosIspravanDo(null)) return false;
		dodajUslov("BROWSER", "nomen");
		dodajUslov("RBR", rbr);
		dodajUpis("POLJE", polje);
		return insertTab("browse");
	}
	
	@Override
	public void deletePressed(Component aControl) {
		super.deletePressed(aControl);				
	}
	
	/**
	 * Reloads both tables after any successful inherited action.
	 */
	@Override
	public void posleUspeleAkcije() {
		onShow();
	}

	@Override
	public void printPressed(Component aControl) {
		
		saEkrana();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
	}
	
	@Override
	public void podesiSaldo() {
	}
	
	
	protected void layoutComponentsSaldo(Container aContainer) {
	}	

	
	protected void layoutComponentsUnos(Container aContainer) {
	}

	
	@Override
	public void onClose() {
	}


}
