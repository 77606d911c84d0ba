/*
 * A Swing registry screen for the jrjn table: it edits one row keyed by SIFRA with three name
 * columns (NAZIV, NAZIVCIR, NAZIVEN), lists every row in a table and prints a report. saEkrana
 * copies the text fields into the private strings, and naEkran writes those strings back to the
 * fields. citanje, upis and brisanje build their conditions and values from the same strings and
 * pass them to the inherited table helpers. The constructor installs an empty DBTableModel, and
 * onShow fills it with SQL_LIST before sizing the columns. After a successful action,
 * posleUspeleAkcije requeries the list, clears the form and puts focus back on the code field.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.finansije.event.KeyListeners;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

public class RegistarJRJN extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * The aliases must match the identifiers that configureTable looks up, and the code column
	 * must stay first because onItemSelect reads column 0.
	 */
	public static final String SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv', NAZIVCIR as 'Naziv CIR',NAZIVEN as 'Naziv EN'   from jrjn order by SIFRA";
	public static final String SQL_REPORT = "select SIFRA, NAZIV,NAZIVCIR,NAZIVEN  from jrjn order by SIFRA";

	/**
	 * saEkrana fills these from the fields and citanje fills them from the database; upis,
	 * brisanje and the delete confirmation read them.
	 */
	private String sifra = "";
	private String naziv ="";
	private String nazivcir="";
	private String naziven="";

	private JTextField txtSifra;
	private JTextField txtNaziv;
	private JTextField txtNazivCir;
	private JTextField txtNazivEn;
	private DBTableModel mdlSpisak;

	public RegistarJRJN(Application aApp){
		super(aApp);
		setTitle("Registar JRJN");
		// The model has no columns until onShow runs the query, and configureTable checks for
		// exactly that.
		mdlSpisak= new DBTableModel();

		getTable().setModel(mdlSpisak);
		pack();
	}
	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(85, true);
		txtSifra .addFocusListener(new ProveraUnosaListener(this));
		txtSifra.setDocument(new StringDocument(15));
		txtSifra.addKeyListener(KeyListeners.browseJRJN(txtSifra, application));
		
		txtNaziv = SwingUtil.createSelectAllTextField(455, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(300));
		// Only txtNaziv gets SviPodaciZaSifruListener, the same class whose odreagujZa
		// onItemSelect calls on this field outside edit mode.
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		
		txtNazivCir = SwingUtil.createSelectAllTextField(455, true);
		txtNazivCir.addFocusListener(new ProveraUnosaListener(this));
		txtNazivCir.setDocument(new StringDocument(300));
				
		txtNazivEn = SwingUtil.createSelectAllTextField(455, true);
		txtNazivEn.addFocusListener(new ProveraUnosaListener(this));
		txtNazivEn.setDocument(new StringDocument(300));
		// Tabbing out of the last name field moves focus to the first component of pnlButtons.
		txtNazivEn.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		// The grid has four rows and one column, one labelled row per field, in the same order as
		// the tab sequence.
		JPanel content = createGridPane(4, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra: ", 60));
		row.add(txtSifra);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv: ", 60));
		row.add(txtNaziv);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv Ćir.: ", 60));
		row.add(txtNazivCir);
		content.add(row);		
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv En.: ", 60));
		row.add(txtNazivEn);
		content.add(row);
		
		aContainer.add(content);
	}

	public void onShow() {
		mdlSpisak.setQuery(SQL_LIST,null);
		configureTable();
	}
	
	  protected void configureTable() {
		  // JTable.getColumn throws IllegalArgumentException for an unknown identifier, so sizing
		  // is skipped while the model has no columns.
		  if (mdlSpisak.getColumnCount() == 0) {
			  return;
		  }
		  TableColumn col = getTable().getColumn("Sifra");
		  col.setMinWidth(55);
		  col.setPreferredWidth(80);
		  col.setMaxWidth(150);
		  col.setWidth(80);
		  
		   col = getTable().getColumn("Naziv");
		  col.setMinWidth(150);
		  col.setPreferredWidth(200);
		  col.setMaxWidth(300);
		  col.setWidth(200);

		   col = getTable().getColumn("Naziv CIR");
		  col.setMinWidth(150);
		  col.setPreferredWidth(200);
		  col.setMaxWidth(300);
		  col.setWidth(200);

		   
		   col = getTable().getColumn("Naziv EN");
		  col.setMinWidth(150);
		  col.setPreferredWidth(200);
		  col.setMaxWidth(300);
		  col.setWidth(200);
     super.configureTable();
   }
	  
	public void saEkrana() {
		// Trimming turns a code made only of spaces into an empty string, which unosIspravanDo
		// then rejects.
		sifra = txtSifra.getText().trim();
		naziv = txtNaziv.getText().trim();
		nazivcir = txtNazivCir.getText().trim();
		naziven = txtNazivEn.getText().trim();
	}

	public void naEkran() {
		if (slogPronadjen) {
		txtSifra.setText(slogPronadjen ? ""+sifra : "");
		}
		txtNaziv.setText(slogPronadjen ? naziv: "");
		txtNazivCir.setText(slogPronadjen ? nazivcir: "");
		txtNazivEn.setText(slogPronadjen ? naziven: "");
	}
	
	public boolean unosIspravanDo(Component aControl) {
		// The code field itself is always accepted. Any other control needs a non-empty code: with
		// "  " typed and focus moving to Naziv, sifra becomes "", so a message is shown, focus
		// returns and false comes back.
		if (aControl == txtSifra) return true;
		saEkrana();
		if (sifra.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru ");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aControl == txtNaziv) return true;
		if (aControl == txtNazivCir) return true;
		if (aControl == txtNazivEn) return true;
		return true;
	}
	
	public void deletePressed(Component aControl) {
		// Reading first confirms the row exists and loads its stored name for the prompt; without
		// a match nothing is deleted.
		citanje();
		if (!slogPronadjen) {
				return;
			}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "JRJN " + "\"" + naziv + "\"");
		if (!potvrda) {
			return;
		}
		super.deletePressed(aControl);
	}
	
	public void printPressed(Component aControl) {
		HashMap<String, Object> rptParams = new HashMap<String, Object>();
		rptParams.put("APP_VERSION", "PelleVex Finansije 1.0.Java");
		rptParams.put("REG_INFO", "PelleVex - 000/000-000");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		// The logo path takes Opcije.staragod with slashes turned into backslashes: "C:/app/"
		// gives "C:\app\gif\logo.gif".
		paramsMap.put("logo", Opcije.staragod.replace('/', '\\') + "gif\\" + "logo" + ".gif");

		StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarJRJN", getTitle());
		// The report runs only when the dialog is confirmed, and its title comes from the dialog.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport("finansije/RegistarJRJN", SQL_REPORT, null,
					paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}
	
	public boolean citanje() {
		saEkrana();
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("jrjn");
		// An empty result clears all three names, so a later naEkran blanks those fields.
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		nazivcir = slogPronadjen ? rs.getStringAtCol("NAZIVCIR") : "";
		naziven = slogPronadjen ? rs.getStringAtCol("NAZIVEN") : "";
		return slogPronadjen;

	}
	public boolean upis() {
		// The code goes in as the condition and the names as values for insertTab.
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		dodajUpis("NAZIVCIR", nazivcir);
		dodajUpis("NAZIVEN", naziven);
		return insertTab("jrjn");
	}
	
	public boolean brisanje() {
		dodajUslov("SIFRA", sifra);
		return deleteTab("jrjn");
	}

	
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		// Resetting the flag before naEkran makes it blank the name fields after the list refresh.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}
	
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 holds the 'Sifra' alias from SQL_LIST.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtNaziv, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
	}
	
}
