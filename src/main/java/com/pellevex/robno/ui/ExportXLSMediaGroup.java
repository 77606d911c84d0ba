/*
 * Exports the lines of one sales-warehouse invoice to an XLS file, with the target folder,
 * warehouse code and invoice number taken from the form. saEkrana copies the fields into sifras,
 * dok and lokacija, and unosIspravanDo runs it before checking them. printPressed resolves the
 * warehouse code to its id with a lookup, then runs a grouped query over promet, promets and nomen
 * and writes the result. The file name is fixed, so every export into one folder targets the same
 * path. The delete, read and write hooks do nothing and return false.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.XlsWrite;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 
 * export stavki racuna prodajnog skladista u XLS fajl
 * 
 */

public class ExportXLSMediaGroup extends ServisFrame{
	private static final long serialVersionUID = -8585390440933027808L;
	
	private int sifras = 0; // sifra prodajnog skladista
	private int sklaid = 0; // id prodajnog skladista
	private int dok = 0; // broj dokumenta (racuna)
	private String lokacija = ""; // lokacija snimanja fajla
	
	private JTextField txtSkladiste;
	private JTextField txtSkladisteNaziv;
	private JTextField txtSkladisteVrsta;
	private JTextField txtDok;
	private JTextField txtLokacija;

	public ExportXLSMediaGroup(Application aApp) {
		super(aApp);
		setTitle("Export podataka");
		pack();
	}
	
	@Override
	protected void initComponents() {
		// KOMPONENTA ZA LOKACIJU FAJLA		
		txtLokacija = SwingUtil.createSelectAllTextField(234, true);
		txtLokacija.setDocument(new StringDocument(100));
		
		// KOMPONENTA ZA SIFRU SKLADISTA
		txtSkladiste = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSkladiste.setDocument(new NumberDocument(3));
		txtSkladiste.addFocusListener(new ProveraUnosaListener(this));
		// KOMPONENTA ZA NAZIV SKLADISTA
		txtSkladisteNaziv = SwingUtil.createReadOnlyTextField(205);
		// Two lookup listeners on the same code field fill the name here and the type below;
		// validation treats an empty name as an unknown code.
		txtSkladiste.addFocusListener(new NazivPoKljucuListener(txtSkladiste, txtSkladisteNaziv,"SKLA","SIFRA","NAZIV"));
		txtSkladiste.addKeyListener(KeyListeners.browseSkla(txtSkladiste, application));
		// KOMPONENTA ZA VRSTU SKLADISTA
		txtSkladisteVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSkladiste.addFocusListener(new NazivPoKljucuListener(txtSkladiste, txtSkladisteVrsta,"SKLA","SIFRA","VRSTA_SKLADISTA"));
		
		// KOMPONENTA ZA BROJ DOKUMENTA
		txtDok = SwingUtil.createSelectAllTextField(35, true, 4);
		txtDok.setDocument(new NumberDocument(6));
		txtDok.addFocusListener(new ProveraUnosaListener(this));
	}

	/* Raspored komponenti sa severne strane
	 */
	protected void layoutComponentsNorth(Container container) {
		JPanel content = createGridPane(0, 1); 
		JPanel row = createFlowPane();
		// LOKACIJA ZA SNIMANJE
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 80));
		row.add(txtLokacija);
		// The default folder comes from the options each time the north area is laid out.
		txtLokacija.setText(Opcije.lprenos);
		row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
		content.add(row);
		// SIFRA PRODAJNOG SKLADISTA
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 80));
		row.add(txtSkladiste);
		row.add(txtSkladisteNaziv); 	
		row.add(txtSkladisteVrsta);		
		content.add(row);
		// BROJ RACUNA
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Račun:", 80));
		row.add(txtDok);
		content.add(row);
		
		container.add(content);
	}
	
	@Override
	protected void layoutComponentsWest(Container container) {
		
	}
	
	@Override
	protected void layoutComponentsEast(Container container) {
		
	}

	@Override
	protected void layoutComponentsSouth(Container container) {
		JPanel content = createGridPane(1, 2);
		content.add(createButton(new DoActionMreza(this, "Export podataka", "xls")));
		container.add(content);
	}
	
	@Override
	public void printPressed(Component aControl, final String aName, final String aReport) {
		if (aReport.equalsIgnoreCase("izbor")) {
			// The dialog starts from lokacija, which holds the folder read at the last validation,
			// not the field's current text.
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, true);
			if (ifd.execute()) {
				// Backslashes become forward slashes so that "/excel_java.xls" joins cleanly, e.g.
				// C:\out becomes C:/out.
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
				SwingUtil.setFocusTo(txtSkladiste, true);
			}
			return;
		}				
		
		// The export button's control is neither input field, so the full check runs: warehouse
		// code, its name, then invoice number.
		if (!unosIspravanDo(aControl)) return;
	
		// KORISNA KOLONA ZA ZAJEDNICKI DEO WHERE USLOVA
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// SIFRA PRODAJNOG SKLADISTA
		dodajUslov("SIFRA", sifras);
		
		// NADJI ID PROSLEDJENE SIFRE SKLADISTA
		CursorTableModel rs = findCol("skla", "ID");
		// An unmatched code leaves sklaid at 0, and the query then matches no invoice.
		sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		
		/* IZVLACENJE PODATAKA I UPIS U XLS FAJL */
		ArrayList<Object> params_xls = new ArrayList<Object>();
		// The parameters are added in the order of the placeholders: warehouse id first, invoice
		// number second.
		params_xls.add(sklaid);
		params_xls.add(dok);		
		// Only outgoing (IZ) documents count. Quantities are summed per article and per price
		// rounded to 3 decimals, so an article sold at 10.0004 and at 10.0001 gives one row, while
		// 10.5 and 11 give two. Rows are ordered by article id, then by the article's first line
		// number.
		String sql = 
			"SELECT " +
			"N.SIFRA, N.BAR_KOD, N.NAZIV, SUM(PS.KOL) AS KOL, N.JM, N.FAB_BROJ, ROUND(PS.MALCEN, 3) AS CENA " +
			" FROM promet AS P " +
			"LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID " +
			"LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID " +
			"WHERE P.SKLAID = ? AND P.VRPROM = 'IZ' AND P.DOK = ? " +
			"GROUP BY PS.NOMENID, N.SIFRA, N.BAR_KOD, N.NAZIV, N.JM, N.FAB_BROJ, ROUND(PS.MALCEN, 3) " +
			"ORDER BY PS.NOMENID, MIN(PS.RBR)";	
		
		XlsWrite.Write(DataCollector.vratiKursorZa(sql, params_xls), lokacija + "/excel_java.xls", false, 0, "EXPORT");
		SwingUtil.prikaziInformaciju(this, "Export podataka je završen!");
		SwingUtil.setFocusTo(txtSkladiste, true);
	}
	
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Leaving the code field skips all checks, so the name lookups can run first.
		if ( aControl == txtSkladiste )		return true;
		
		saEkrana();
		
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta!");			
			SwingUtil.setFocusTo(txtSkladiste, true);
			return false;
		} else if (sifras != 0 && txtSkladisteNaziv.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta!");
			SwingUtil.setFocusTo(txtSkladiste, true);
			return false;			
		}
		
		// Leaving the invoice field checks only the warehouse. For example, code 12 with a valid
		// name and a blank invoice passes there, but the export button then shows "Unesite broj
		// računa!".
		if ( aControl == txtDok )		return true;
		
		if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj računa!");			
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}	

		return true;
	}
	
	@Override
	public boolean brisanje() {
		return false;
	}

	@Override
	public boolean citanje() {
		return false;
	}

	@Override
	public void naEkran() {

	}

	@Override
	public void saEkrana() {
		// Text that cannot be parsed becomes 0, just like empty text, so validation reports it as
		// missing.
		sifras = NumberUtil.strToIntDef(txtSkladiste.getText(), 0);
		dok =  NumberUtil.strToIntDef(txtDok.getText(), 0);
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}

	@Override
	public boolean upis() {
		return false;
	}

}
