/*
 * Swing screen that keeps a numbered list of files attached to one business partner of the current
 * company. The user enters a partner code, a sequence number (Rbr) and a name, and picks a file
 * through the "izbor" button. On save, the file is renamed into a per-company, per-partner folder
 * and a row with its new path is inserted into evidencija_komt. The list shows that partner's
 * rows: selecting one fills the fields and opens the file, and deleting removes the row and then
 * the file. saEkrana resolves the partner's database ID (komtid), which citanje, upis and brisanje
 * use as their key.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EvidencijaKomitenata extends RegistarFrame {
	private static final long serialVersionUID = 1L;
	public static final String SQL_REPORT = "select SIFRA, NAZIV from evidencija_artikala order by SIFRA";
	
	private int sifra = 0;
	private int komt = 0;
	/**
	 * Database ID of the komt row matching komt, set by saEkrana; it is zero when no row matches,
	 * and unosIspravanDo rejects that case.
	 */
	private int komtid = 0;
	private String naziv = "";
	
	/**
	 * Target folder for moved files; it stays empty unless Dodatak.piramida() is true, and then
	 * files land relative to the working directory.
	 */
	String lokacijaNaServeru="";
	/**
	 * Stored LOKACIJA of the record last read by citanje; brisanje deletes the file at this path.
	 */
	String lokacijaDatoteke = "";
	
	private JTextField txtKomt;
	private JTextField txtKomtNatpis;

	private JTextField txtRbr;
	private JTextField txtRbrNatpis;

	private JTextField txtNaziv;
	/**
	 * File picked in printPressed and moved by upis; it stays null until a file is chosen.
	 */
	File file = null;
	private DBTableModel mdlSpisak;

	public EvidencijaKomitenata(Application aApp) {
		super(aApp);
		setTitle("Evidencija dokumenata");
		mdlSpisak = new DBTableModel();
		tblSpisak.setModel(mdlSpisak);
		// komt is still 0 here, so the folder ends in "_0/"; printPressed rebuilds it with the
		// real partner code. With option text "D:/X/", company 5 and partner 12, the result is
		// "D:/X/KOMITENTI/5_12/". A subclass fails the class-name check and gets no "KOMITENTI/"
		// segment.
		lokacijaNaServeru=Dodatak.piramida()?Opcija.opis(Opcija.DODATAKPOPREDUZECU)+(getClass().getName().equals("com.pellevex.robno.ui.EvidencijaKomitenata")?"KOMITENTI/":"")+Procedure.sifra_preduzeca+"_"+komt+"/":"";
		pack();
	}
	public EvidencijaKomitenata(Application aApp,int aKomt) {
		super(aApp);
		setTitle("Evidencija dokumenata");
		mdlSpisak = new DBTableModel();
		tblSpisak.setModel(mdlSpisak);
		komt=aKomt;
		txtKomt.setText(""+komt);
		// Unlike the other constructor, the folder here already uses the given partner code.
		lokacijaNaServeru=Dodatak.piramida()?Opcija.opis(Opcija.DODATAKPOPREDUZECU)+(getClass().getName().equals("com.pellevex.robno.ui.EvidencijaKomitenata")?"KOMITENTI/":"")+Procedure.sifra_preduzeca+"_"+komt+"/":"";

		pack();
	}

	protected void initComponents() {
		txtKomt = SwingUtil.createSelectAllTextField(40, true, 4);
		txtKomt.setDocument(new NumberDocument(6));
		txtKomt.addFocusListener(new ProveraUnosaListener(this));
		txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(180);
		// Fills the read-only label with the partner name looked up in KOMT by SIFRA;
		// unosIspravanDo treats an empty label as an unknown code.
		txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));

		txtRbr = SwingUtil.createSelectAllTextField(50, true, 4);
		txtRbr.setDocument(new NumberDocument(9));
		txtRbrNatpis = SwingUtil.createReadOnlyTextField(190);
		KeyListeners.poveziBrowseEvidencijaKomt(txtRbr, application, potvrda);
		txtRbr.addFocusListener(new ProveraUnosaListener(this));		
				
		txtNaziv = SwingUtil.createSelectAllTextField(240, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(200));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		// Tab from the name field jumps to the first button in the button panel.
		txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
		
	}

	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		// Uses komt as it is now: the constructor value on first show, or the value read by
		// saEkrana during validation.
		params.add(komt);
		
		// onItemSelect reads this result by column index (0 partner code, 2 Rbr, 4 path), so the
		// select order must not change.
		String SQL_LIST="select K.SIFRA as 'Sifra',K.NAZIV AS 'Komitent',E.SIFRA AS 'Rbr', E.NAZIV as 'Naziv', E.LOKACIJA as 'NazivDatoteke' from evidencija_komt AS E"
						+" LEFT OUTER JOIN komt AS K on K.ID=E.KOMTID"						
						+" WHERE K.SIFRAP=? AND  K.SIFRA=?"
						+" order by E.SIFRA desc"; 
		mdlSpisak.setQuery(SQL_LIST, params);
		
		configureTable();
	}
	
	protected void configureTable() {
		// The model has no columns until a query has run, so the layout is skipped.
		if (mdlSpisak.getColumnCount() == 0) return;
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Sifra","Šifra", 40, 50, 80);
		SwingUtil.setColumn(tblSpisak, "Komitent", 100, 200, 400);
		SwingUtil.setColumn(tblSpisak, "Rbr", 40, 50, 80);
		SwingUtil.setColumn(tblSpisak, "Naziv", 100, 200, 400);
		
		// Width 0 hides the file path while keeping it in the model for onItemSelect.
		SwingUtil.setColumn(tblSpisak, "NazivDatoteke", 0, 0, 0);
		
		super.configureTable();
	}

	public void saEkrana() {
		// Empty or non-numeric input becomes 0, which unosIspravanDo reports as missing.
		komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
		sifra = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		
		// These conditions filter the readTab on komt below to the partner in the current company.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",komt);
		CursorTableModel rs = readTab("komt");
		boolean result=!rs.isEmpty();
		komtid=result?rs.getIntAtCol("ID"):0;

	}

	public void naEkran() {
		// When no record was found, the typed partner code and Rbr stay as they are; only the name
		// is cleared.
		if (slogPronadjen){
			txtKomt.setText(String.valueOf(komt));
			txtRbr.setText(slogPronadjen ? sifra+"" : "");
		}
		txtNaziv.setText(slogPronadjen ? naziv : "");
	}

	public boolean unosIspravanDo(Component aControl) {
		// Leaving the partner field always passes and resets komtid, so the next check looks up
		// the ID again.
		if (aControl == txtKomt) {komtid=0;return true;}
		saEkrana();
		if (komt == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
			SwingUtil.setFocusTo(txtKomt, true);
			return false;
			}
		// An empty label means NazivPoKljucuListener found no partner for the code.
		if (komt != 0 && txtKomtNatpis.getText().length()== 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta.");
			SwingUtil.setFocusTo(txtKomt, true);
			return false;
			}
		if (komt != 0 && komtid==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
			SwingUtil.setFocusTo(txtKomt, true);
			return false;
			}
		// Refreshes the list for the partner that was just validated before any later field is
		// checked.
		onShow();
		if (aControl == txtRbr){
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(komtid);
			// Proposes the first free SIFRA among this partner's rows in evidencija_komt.
			PrviSlobodanBrojListener.pronadji(txtRbr, txtRbrNatpis, "evidencija_komt", "SIFRA"," where KOMTID=? ",params);
			return true;
			}
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Šifru je neophodno " + Nazivi.unijeti(false) + ".");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}
		// The name is required only when focus leaves a control after it, such as on save.
		if (aControl == txtNaziv){
			return true;
		}
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Naziv opisa je neophodno " + Nazivi.unijeti(false) + ".");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		
		return true;
	}

	public void deletePressed(Component aControl) {
		// Reading first gives the confirmation its name and sets lokacijaDatoteke for brisanje.
		citanje();
		if (!slogPronadjen) return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + naziv+ "\"");
		if (!potvrda) return;
		super.deletePressed(aControl);
	}
	
	public void printPressed(Component aControl) {
	}
	/**
	 * Also handles the "izbor" action of the file button built in layoutComponents.
	 */
	public void printPressed(Component aControl, String aName,
            String aReport) {
		
		
		// Rebuilds the folder with the current partner code so that upis moves files into the
		// right place.
		lokacijaNaServeru=Dodatak.piramida()?Opcija.opis(Opcija.DODATAKPOPREDUZECU)+(getClass().getName().equals("com.pellevex.robno.ui.EvidencijaKomitenata")?"KOMITENTI/":"")+Procedure.sifra_preduzeca+"_"+komt+"/":"";

        File fileDok=new File(lokacijaNaServeru);
        if(!fileDok.exists())
        {
        	// mkdirs also creates any missing parent folders.
        	new File(fileDok.getAbsolutePath()).mkdirs();
        }
		
		if(aReport.equalsIgnoreCase("izbor"))
		{	
			saEkrana();
			JFileChooser jFileChooser = new JFileChooser();
	        int option = jFileChooser.showOpenDialog(new JFrame());
	        if (option == JFileChooser.APPROVE_OPTION) {
	            // Only the chosen file is remembered here; nothing is moved until upis runs.
	            this.file = jFileChooser.getSelectedFile();
	            if(file.exists())
	            	SystemOut.println("Datoteka je ucitana!");
	            else
	            {
	            	SwingUtil.prikaziNeispravanUnos(this, "Izaberite odgovarajuću datoteku!" );
	    			SwingUtil.setFocusTo(txtNaziv, true);            	
	            }
	            
	        }			
		}
		
		
	}
	public boolean citanje() {
		saEkrana();
		dodajUslov("KOMTID", komtid);
		dodajUslov("SIFRA",sifra);
		CursorTableModel rs = readTab("evidencija_komt");
		slogPronadjen = !rs.isEmpty();
		// Both values fall back to empty strings when no record matches komtid and sifra.
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV"): "";
		lokacijaDatoteke = slogPronadjen ? rs.getStringAtCol("LOKACIJA"): "";
		
		return slogPronadjen;
	}
	
	public boolean brisanje() {
		dodajUslov("KOMTID", komtid);
		dodajUslov("SIFRA", sifra);
		boolean result = deleteTab("evidencija_komt");
		
		// The file is removed only after its row is deleted; a failed file delete is only logged,
		// and the row stays gone.
		if(result)
		{
			File myObj = new File(lokacijaDatoteke);
		    if (myObj.delete()) {
		    	SystemOut.println("Deleted the file: " + myObj.getName());
			} else {
				SystemOut.println("Failed to delete the file.");
			} 
			
		}
		
		return result;
	}

	public void posleUspeleAkcije() {
		// Re-runs the last list query, then clears the form down to Rbr for the next entry.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtRbr, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtKomt.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		txtRbr.setText(mdlSpisak.getValueAt(aRow, 2).toString());
		
		if (aEditMode) {
			SwingUtil.setFocusTo(txtNaziv, true);
			}
		else SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		
		// Column 4 holds the stored path; Desktop opens it with the system's default application,
		// and an IOException shows a message instead.
		File file = new File(mdlSpisak.getValueAt(aRow, 4).toString());
		try {
			Desktop.getDesktop().open(file);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, "Datoteka ne postoji! \n Provjerite ponovo!");
			e.printStackTrace();
		}
	}
	
	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Komitent:", 100));
		row.add(txtKomt);
		row.add(txtKomtNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rbr:", 100));
		row.add(txtRbr);
		row.add(txtRbrNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv datoteke:", 100));
		row.add(txtNaziv);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Izaberite datoteku:", 100));
		row.add(createButton(new IconDoAction(this,"", "izbor", "osnova/open16.png")));
		content.add(row);
		aContainer.add(content);
	}
	
	public boolean upis() {
		
		if(file!=null && file.exists()) {
			
			try {
	            // The new path is folder + name + "-" + original file name; for example,
	            // ".../5_12/" with "Ugovor" and "a.pdf" gives ".../5_12/Ugovor-a.pdf". If renameTo
	            // returns false, no row is written.
	            if (file.renameTo(new File(lokacijaNaServeru+naziv+"-"+file.getName()))) {
	            	SystemOut.println("File is moved successful!");
	            } else {
	            	SystemOut.println("File is failed to move!");
	                JOptionPane.showMessageDialog(this, "Datoteka nije premjestena! \n Provjerite ponovo!");
					return false;
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
			
			// The row is keyed by partner ID and Rbr, and LOKACIJA must be the same path the file
			// was moved to.
			dodajUslov("KOMTID", komtid);
			dodajUslov("SIFRA", sifra);
			
			dodajUpis("NAZIV", naziv);
			dodajUpis("LOKACIJA", lokacijaNaServeru+naziv+"-"+file.getName());
			boolean result = insertTab("evidencija_komt");
			if (result)
				SwingUtil.prikaziObavjestenje(this, "Upis stavke je završen!");
			else
				new File(lokacijaNaServeru+naziv+"-"+file.getName()).renameTo(file);
			return result;
		}
		else {JOptionPane.showMessageDialog(this, "Izaberite datoteku!");
			return false;
		}
	}
}
