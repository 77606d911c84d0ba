/*
 * Fills an Excel (.xls) list of items with delivered quantities and prices, then writes those two
 * values back into the same file. The "izbor" action picks the file, "ucitaj" reads the sheet into
 * pom_kartica and fills each row from the database, and "snimi" writes columns 4 and 5 of that
 * model back to the sheet. Every action first passes unosIspravanDo, which also copies the screen
 * fields into sifras, vrprom, dok and lokacija through saEkrana. Saving treats model row i as
 * sheet row i+1, so it needs the model loaded from the same file.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.XlsRead;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExportICM_Apoteka_Sarajevo extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 1L;

	private JTextField txtSifras, txtSifrasNatpis, txtLokacija;
	
	private String lokacija = "";
	/**
	 * Holds the loaded sheet rows between "ucitaj" and "snimi"; each load replaces it with a new
	 * model.
	 */
	private CursorTableModel pom_kartica;
	private JTextField txtVrprom, txtVrpromNatpis;
	private JTextField txtDok;
	
	/**
	 * Set only by saEkrana; 0 for a blank or non-numeric number and null for a blank text.
	 */
	private int sifras = 0;
	private String vrprom = "";
	private int dok = 0;
	
	public ExportICM_Apoteka_Sarajevo(Application aApp) {
		super(aApp);
		setTitle("Export podataka");
		// Starts with no columns, so configureTable does nothing and "snimi" finds no rows until a
		// file is loaded.
		pom_kartica = new CursorTableModel();
		pack();
	}

	@Override
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(250);

		// Fills txtSifrasNatpis with the SKLA name for the typed code; unosIspravanDo treats an
		// empty name as an unknown warehouse.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA","SIFRA","NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		txtLokacija = SwingUtil.createSelectAllTextField(234, true);
		txtLokacija.setDocument(new StringDocument(100)) ;
		txtLokacija.addFocusListener(new ProveraUnosaListener(this));

		txtVrprom = SwingUtil.createSelectAllTextField(50, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(250);
		
		// Same lookup for the movement type in VRSTA; an empty txtVrpromNatpis fails validation.
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
		
		txtDok = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtDok.setDocument(new NumberDocument(9));
		txtDok.addFocusListener(new ProveraUnosaListener(this));
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {

	}

	@Override
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 92));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta promjene:", 92));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Zbirni dok:", 92));
		row.add(txtDok);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija: ", 92));
		row.add(txtLokacija);
		// The "izbor" report name is handled in printPressed, which opens the file chooser.
		row.add(createButton(new IconDoAction(this, "", "izbor","osnova/open16.png")));
		content.add(row);
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		aContainer.add(createButton(new DoActionMreza(this, "Učitaj", "ucitaj")));
	}

	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row = createFlowPane();
		// "snimi" writes the loaded quantities and prices back into the chosen file.
		row.add(createButton(new DoActionMreza(this, "Obradi podatke", "snimi")));
		row.add(SwingUtil.createJLabel(" ", 750));
		content.add(row);
		aContainer.add(content);
	}

	@Override
	public void saEkrana() {
		// A blank or non-numeric warehouse code becomes 0, which unosIspravanDo rejects; a blank
		// location becomes null.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);

	}

	public void onItemInput(int row, int column, char znak) {

	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if(aReport.equalsIgnoreCase("izbor")){
			// Starts the chooser from the current location and offers only xls files; cancelling
			// ends the action.
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, "xls");
			if(!ifd.execute())
				return;
			txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
			SwingUtil.setFocusTo(txtLokacija, true);
		}
		// Runs for every action, including "izbor", so a chosen file still passes the field checks
		// before anything else happens.
		if (!unosIspravanDo(aControl))
			return;
		
		if(aReport.equalsIgnoreCase("ucitaj")){
			File fileIzvod= new File(lokacija);
			// A missing or empty file ends the load with no message.
			if (!(fileIzvod.exists() && fileIzvod.length() > 0)) {
				return;
			}
			
			// Later steps use positions, not names: 0 is the item code, 4 KOL_ISPORUKE, 5 CIJENA
			// and 8 NOMENID.
			Vector <String> kolone = new Vector<String>();
			kolone.add("SIFRA");
			kolone.add("PREPARAT");
			kolone.add("PROIZVODJAC");
			kolone.add("KOL");
			kolone.add("KOL_ISPORUKE");
			kolone.add("CIJENA");
			kolone.add("REF.CIJENA");
			kolone.add("NAPOMENA");
			kolone.add("NOMENID");
			
			pom_kartica = new CursorTableModel(kolone, new Integer[] { 4 });
			
			new XlsRead (lokacija, pom_kartica,1, -1, 0, 7);
			
			ArrayList<Object> params = new ArrayList<Object>();
			// the documents' SKLAID is the warehouse's ID, not its code
			dodajUslov("SIFRAP", com.pellevex.robno.db.Procedure.sifra_preduzeca);
			// These conditions select the SKLA row for the company and the typed warehouse code;
			// its ID fills the first query parameter.
			dodajUslov("SIFRA", sifras);
			params.add(findCol("skla", "ID").getIntAtCol("ID"));
			params.add(vrprom);
			params.add(dok);
			
			// Sums the movement quantities per item for one warehouse, movement type and
			// collective document; the parameters follow the order SKLAID, VRPROM, ZBIRNI.
			String upit = "SELECT N.ID, N.SIFRA_AP, SUM(PS.KOL) AS KOL " +
						"FROM promet AS P " +
						"LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID " +
						"LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID " +
						"LEFT OUTER JOIN nomen_juas AS NJ ON PS.NOMENID = NJ.NOMENID " +
						"WHERE SKLAID = ? AND VRPROM = ? AND ZBIRNI = ? " +
						"GROUP BY N.SIFRA";
			CursorTableModel result = DataCollector.vratiKursorZa(upit, params);

			// For each row the sheet code in column 0 is matched to an item through
			// nomen_juas.SIFRA_AP, giving nomenid 0 when nothing is found. KOL_ISPORUKE is first
			// set to 0 and then replaced by the matching sum. For example, a code that maps to
			// item 57, with a result row ID 57 and KOL 12, gets 12 in column 4.
			for (int i=0; i< pom_kartica.getRowCount(); i++){
				dodajUslov("SIFRA_AP", pom_kartica.getStringAtCol(i, 0));
				CursorTableModel rs = findCol("nomen_juas", "NOMENID");
				int nomenid = !rs.isEmpty() ? rs.getIntAtCol("NOMENID") : 0;
				pom_kartica.setValueAt(nomenid, i, 8);
				pom_kartica.setValueAt(0d, i, 4);
				for(int j=0; j< result.getRowCount(); j++){
					if(pom_kartica.getIntAtCol(i, "NOMENID") == result.getIntAtCol(j, "ID")){
						pom_kartica.setValueAt(result.getDoubleAtCol(j, "KOL"), i, 4);
					}
				}
				// Only matched items get a price from cenovnik; unmatched items and items without
				// a price get 0.
				if(nomenid != 0){
				
					// cijena se uzima sa skladista 1
					this.dodajUslov("SKLAID", 1);
					this.dodajUslov("NOMENID", nomenid);
					rs = findCol("cenovnik", "PRODCENA");
					pom_kartica.setValueAt(rs.isEmpty() ? 0d : rs.getDoubleAtCol("PRODCENA"), i, 5);
				}else
					pom_kartica.setValueAt(0d, i, 5);
			}
			configureTable();
		
		}
		if(aReport.equalsIgnoreCase("snimi")){
			try{
				// Only rows with a nonzero delivered quantity are written; all other rows keep
				// their original cells. Each written row opens, changes and saves the whole file
				// again, so earlier rows stay changed.
				for (int i=0;i<pom_kartica.getRowCount();i++){
					if(pom_kartica.getDoubleAtCol(i, 4) != 0d){
						FileInputStream file = new FileInputStream(new File(lokacija));
						HSSFWorkbook yourworkbook = new HSSFWorkbook(file);
						HSSFSheet sheet1 = yourworkbook.getSheetAt(0);
						// The +1 skips the sheet's header row, so model row 0 goes to sheet row 1.
						HSSFRow row = sheet1.getRow(i+1);
						HSSFCell column = row.getCell(4);
						if (column == null)
							column = row.createCell(4);
						double updatename = column.getNumericCellValue();
						updatename = pom_kartica.getDoubleAtCol(i, 4);
						column.setCellValue(updatename);

						file.close();
						// The input stream is closed before the file is opened for writing,
						// because both use the same path.
						FileOutputStream out = new FileOutputStream(new File(lokacija));
						yourworkbook.write(out);
						out.close();
					
						row = sheet1.getRow(i+1);
						column = row.getCell(5);
						if (column == null)
							column = row.createCell(5);
						updatename = column.getNumericCellValue();
						updatename = pom_kartica.getDoubleAtCol(i, 5);
						column.setCellValue(updatename);

						file.close();
						out = new FileOutputStream(new File(lokacija));
						yourworkbook.write(out);
						out.close();

						yourworkbook.close();
					}
				}
				SwingUtil.prikaziInformaciju(this, "Završena obrada podataka!");
			}catch(Exception e){
				 System.err.println(e.getMessage());
				SwingUtil.prikaziNeispravanUnos(this, "Desila se greska prilikom snimanja!");
			}
		}
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Checks run in screen order and stop at the field being left. Leaving txtVrprom, for
		// example, checks only the warehouse, so fields further down do not block entry.
		if (aControl == txtSifras)
			return true;

		saEkrana();

		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if (aControl == txtVrprom)
			return true;

		if (txtVrpromNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu vrstu.");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		
		if (aControl == txtDok)
			return true;

		if (aControl == txtLokacija)
			return true;

		// lokacija is null only when the location field is blank; nullIfEmpty in saEkrana sets it.
		if (lokacija == null) {
		SwingUtil.prikaziNeispravanUnos(this,"Molimo vas unesite ispravnu šifru lokaciju!");
			SwingUtil.setFocusTo(txtLokacija, true);
			return false;
		}

		return super.unosIspravanDo(aControl);
	}
	
	@Override
	protected void configureTable() {
		// The model has no columns until the first "ucitaj", so the table keeps its old model
		// before that.
		if (pom_kartica.getColumnCount() != 0) {
			getTable().setModel(pom_kartica);

			SwingUtil.setColumn(getTable(), "SIFRA",			40, 65, 100);
			// NOMENID and NAPOMENA get zero widths, so they stay in the model but are not shown.
			SwingUtil.setColumn(getTable(), "NOMENID",			0, 0, 0);
			SwingUtil.setColumn(getTable(), "PREPARAT",			40, 200, 450);
			SwingUtil.setColumn(getTable(), "PROIZVODJAC",		40, 200, 450);
			SwingUtil.setColumn(getTable(), "KOL",				40, 75, 100);
			SwingUtil.setColumn(getTable(), "KOL_ISPORUKE",		40, 75, 100);
			SwingUtil.setColumn(getTable(), "CIJENA",			40, 75, 100);
			SwingUtil.setColumn(getTable(), "REF.CIJENA",		40, 75, 100);
			SwingUtil.setColumn(getTable(), "NAPOMENA",			0, 0, 0);
		}
	}
}
