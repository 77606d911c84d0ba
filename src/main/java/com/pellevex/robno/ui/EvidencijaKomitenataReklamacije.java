/*
 * A Swing form that records files attached to a customer complaint, keyed by customer code,
 * complaint number and an ordinal. Field values flow from the screen through saEkrana into the
 * instance fields, which the validation, the row read, the insert and the delete all share. The
 * "izbor" action lets the user pick a file and stores it in the shared field file. upis then moves
 * that file into a per-company, per-customer server directory and inserts a row whose LOKACIJA
 * column holds the new path. Deleting a row also deletes the file at that stored path. Selecting a
 * row in the list opens its file with the desktop's default application.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.DataCollector;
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
import com.pellevex.osnova.browse.BrowseListener;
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

public class EvidencijaKomitenataReklamacije extends RegistarFrame 

{
private static final long serialVersionUID = 1L;

public static final String SQL_REPORT = "select SIFRA, NAZIV from evidencija_artikala order by SIFRA";

/**
 * 
 *  Šifra dokumenta. 
 *
 */
 private int sifra = 0;
 
/**
 * 
 *  Šifra komintenta. 
 *
 */
 private int komt = 0;
 
/**
 * 
 *  ID komintenta. 
 *
 */
private int komtid = 0; 

 /**
  * 
  *  Šifra reklamacije. 
  *
  */
 private int sifrar = 0;

 
	/**
	 * 
	 *  Naziv datoteke.
	 *
	 */
	 private String naziv = "";
	 
	 /**
		 * 
		 * Lokacija na serveru.
		 *
		 */
		 String lokacijaNaServeru = "";
		
		 /**
			 * 
			 * Lokacija za  datoteku u bazi..
			 *
			 */
	String lokacijaDatoteke = "";
	
private JTextField txtKomt;
private JTextField txtKomtNatpis;
private JTextField txtRbr;
private JTextField txtRbrNatpis;
private JTextField txtNaziv;
private JTextField txtReklamacija;

/**
 * File chosen in the "izbor" dialog. It is kept here between printPressed and upis.
 */
File file = null;

private DBTableModel mdlSpisak;
        

public EvidencijaKomitenataReklamacije(Application aApp)
{
	
	super(aApp);
	setTitle("Evidencija dokumenata");
	mdlSpisak = new DBTableModel();
	tblSpisak.setModel(mdlSpisak);
	// Početna lokacija na serveru
	lokacijaNaServeru=(Dodatak.piramida()?Opcija.opis(Opcija.DODATAKPOPREDUZECU)+(this.getClass().getName().equals("com.pellevex.robno.ui.EvidencijaKomitenataReklamacije")?"KOMITENTI_REKLAMACIJE/":"")+Procedure.sifra_preduzeca+"_"+komt+"/":"");
	pack();
	
}

public EvidencijaKomitenataReklamacije(Application aApp, int aKomt, int aReklamacija)
{
	super(aApp);
	setTitle("Evidencija dokumenata");
	mdlSpisak = new DBTableModel();
	tblSpisak.setModel(mdlSpisak);
	 // Shows the passed codes in their fields. With both codes zero, focus goes to the customer
	 // field. With both nonzero, it goes to the ordinal field. A mixed pair leaves focus where it
	 // is.
	 komt = aKomt;
	 txtKomt.setText(new StringBuilder().append(komt).toString());
	 sifrar = aReklamacija;
	 txtReklamacija.setText(new StringBuilder().append(sifrar).toString());
	 if (aKomt == 0 && aReklamacija == 0)
			SwingUtil.setFocusTo(txtKomt, true);
		if (aKomt != 0 && aReklamacija != 0)
			SwingUtil.setFocusTo(txtRbr, true);
	// Početna lokacija na serveru
	lokacijaNaServeru=(Dodatak.piramida()?Opcija.opis(Opcija.DODATAKPOPREDUZECU)+(this.getClass().getName().equals("com.pellevex.robno.ui.EvidencijaKomitenataReklamacije")?"KOMITENTI_REKLAMACIJE/":"")+Procedure.sifra_preduzeca+"_"+komt+"/":"");		
	pack();
	
}

protected void initComponents() {
	
	
	//Polje za unos Komitenta
	txtKomt = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
	txtKomt.setDocument(new NumberDocument(6));
	txtKomt.addFocusListener(new ProveraUnosaListener(this));
	
	
	txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));
	
	txtKomtNatpis = SwingUtil.createReadOnlyTextField(190);// prikaz vrednosti komitenta 
	
	// Fills the read-only label beside the code with the customer's NAZIV. unosIspravanDo treats
	// an empty label as an invalid code.
	txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt,
			txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
	
	// polje za unos Redni broja evidencije
	txtRbr = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
	txtRbr.setDocument(new NumberDocument(9));
	txtRbrNatpis = SwingUtil.createReadOnlyTextField(190);

	// Ties the ordinal field to a browse of existing entries, with potvrda passed along.
	KeyListeners.poveziBrowseEvidencijaKomt(txtRbr, application,
			potvrda);

	txtRbr.addFocusListener(new ProveraUnosaListener(this));
	 	 	

	
	// polje za unos naziva datoteke
	txtNaziv = SwingUtil.createSelectAllTextField(240, true);
	txtNaziv.addFocusListener(new ProveraUnosaListener(this));
	txtNaziv.setDocument(new StringDocument(200));
    txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
	

	// After the name field, focus jumps straight to the first button in the button panel.
	txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
	
	
	// polje za sifru Reklamacije
	txtReklamacija = SwingUtil.createSelectAllTextField(50, true,
			JTextField.RIGHT);
	txtReklamacija.setDocument(new NumberDocument(6));
	txtReklamacija.addFocusListener(new ProveraUnosaListener(this));
	// komtid is passed by value, so this listener gets whatever komtid holds at creation.
	// unosIspravanDo rebinds the complaint browse once the customer ID is known.
	txtReklamacija.addKeyListener(KeyListeners.browseReklamacije(txtReklamacija, application,komtid, potvrda));


}

/**
 * Metoda prikazuje u tabeli stavke koje ispunjavaju zadate uslove.
 */
@Override
public void onShow()
{
	
	// The parameters must follow the order of the ? placeholders: company, customer code,
	// complaint number. The list is sorted by descending ordinal, so the highest ordinal comes
	// first.
	ArrayList<Object> params = new ArrayList<Object>();
	params.add(Procedure.sifra_preduzeca);
	params.add(komt);
	params.add(sifrar);
	
final String SQL_LIST = "select K.SIFRA as 'Sifra',K.NAZIV AS 'Komitent',R.SIFRA AS 'Broj reklamacije',"
                   + " E.SIFRA AS 'Rbr', E.NAZIV as 'Naziv', E.LOKACIJA as 'NazivDatoteke' "
                   + "FROM evidencija_komt_reklamacije AS E "
                   +	"LEFT OUTER JOIN komt AS K ON K.ID=E.KOMTID "
                   
                   + "LEFT OUTER JOIN reklamacija AS R ON   R.SIFRA  =  E.BROJ_REKLAMACIJE AND R.KOMTID = E.KOMTID"
			+ " WHERE K.SIFRAP=? AND  K.SIFRA=?  AND R.SIFRA = ?"
		+ " order by E.SIFRA desc";
	
	
	mdlSpisak.setQuery(SQL_LIST, params);
	configureTable();
	
}

@Override
protected void configureTable()
{
	// Skipped while the model has no columns yet, since setColumn looks columns up by name.
	if (mdlSpisak.getColumnCount() == 0)
		return;
	
	
	
	tblSpisak.setModel(mdlSpisak);
	//Polja koja setujemo za Tabelu
	SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 40, 50, 80);
	SwingUtil.setColumn(tblSpisak, "Komitent", 100, 200, 400);	
		SwingUtil.setColumn(tblSpisak, "Broj reklamacije",40, 50, 80);
	SwingUtil.setColumn(tblSpisak, "Rbr", 40, 50, 80);	
	SwingUtil.setColumn(tblSpisak, "Naziv", 100, 200, 400);
	// A width of 0 hides the file path while keeping it at model index 5, where onItemSelect reads
	// it.
	SwingUtil.setColumn(tblSpisak, "NazivDatoteke", 0, 0, 0);
	
	 
	super.configureTable();
}

/**
 * 
 *  Uzimanje sa ekrana/sa forme
 *  
 *
 */
@Override
public void saEkrana()
{
	// Blank or non-numeric input becomes 0, which the validation then reports as missing.
	komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
	sifra = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
	naziv = txtNaziv.getText().trim();
	sifrar = NumberUtil.strToIntDef(txtReklamacija.getText().trim(), 0); 
	
	// The customer row is matched by company and customer code only to get its ID. The ID is what
	// the entry and complaint tables reference.
	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	dodajUslov("SIFRA", komt);
	
	CursorTableModel rs = readTab("komt");
	boolean result = !rs.isEmpty();
	komtid = result  ? rs.getIntAtCol("ID") : 0;
}


@Override
public void naEkran()
{
	// Fields are overwritten only when a row was found. Otherwise only the name field is cleared.
	if (slogPronadjen)
	{
		txtKomt.setText(String.valueOf(komt)); // postavlja vrednost u txtKomt
		txtReklamacija.setText(String.valueOf(sifrar)); // postavlja vrednost u txtReklamacija 
		txtRbr.setText(slogPronadjen ? sifra + "" : "");
	}
	
	 
	txtNaziv.setText(slogPronadjen ? naziv : "");

		
}


/**
 *  Provera unosa 
 *  
 *
 */

@Override
public boolean unosIspravanDo(Component aControl)
{
	
	 
		// Validation runs field by field. Leaving a field returns true at that field's own check,
		// so only the fields before it are enforced. Leaving the customer field resets komtid so
		// that saEkrana resolves it again.
		if (aControl == txtKomt)
		{
			komtid = 0;
			return true;
			}
	
		saEkrana();
		

		
		if (komt == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
			SwingUtil.setFocusTo(txtKomt, true);
			return false;
			
		}else
		{if (komt != 0 && txtKomtNatpis.getText().length() == 0)
			{
				SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta.");
				SwingUtil.setFocusTo(txtKomt, true);
				return false;
			}
			
			if (komt != 0 && komtid == 0)
			{
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
				SwingUtil.setFocusTo(txtKomt, true);
				return false;
			}
		
		
		}
		
	// The complaint browse is rebuilt here so its filter uses the customer ID just resolved.
	BrowseListener.razvezi(txtReklamacija);
		BrowseListener.povezi(txtReklamacija, "REKLAMACIJA AS R",
				"R.SIFRA AS RBR_REKLAMACIJE",
				new String[] { "R.KONTAKT_OSOBA", "R.TEL", "R.EMAIL",
						"N.NAZIV AS PROIZVOD", "R.DATUM_ISPORUKE" },
				new Object[] { "LEFT OUTER JOIN nomen AS N ON R.NOMENID = N.ID WHERE R.KOMTID =",
					 komtid }, application,
				"unos.reklamacija");
		
		
	    if (aControl == txtReklamacija)
		{
		BrowseListener.razvezi(txtReklamacija);
			BrowseListener.povezi(txtReklamacija, "REKLAMACIJA AS R",
					"R.SIFRA AS RBR_REKLAMACIJE",
					new String[] { "R.KONTAKT_OSOBA", "R.TEL", "R.EMAIL",
							"N.NAZIV AS PROIZVOD", "R.DATUM_ISPORUKE" },
					new Object[] { "LEFT OUTER JOIN nomen AS N ON R.NOMENID = N.ID WHERE R.KOMTID =",
						 komtid }, application,
					"unos.reklamacija");
			return true;
		}
	    
		if (sifrar == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite  šifru reklamacije.");
			SwingUtil.setFocusTo(txtReklamacija, true);
			return false;
		} else
		{
			
			
			ArrayList<Object> paramsProvjera = new ArrayList<Object>();
			paramsProvjera.add(komtid);
			paramsProvjera.add(sifrar);
			
			
			String provjera = "SELECT * FROM reklamacija WHERE KOMTID = ? AND SIFRA = ? ";
			
		
			// The complaint must belong to this customer. If it does, the list is reloaded for the
			// new customer and complaint pair.
			CursorTableModel result = DataCollector.vratiKursorZa(provjera, paramsProvjera);
					
			if (result.isEmpty())
			{
				SwingUtil.prikaziNeispravanUnos(this, "Reklamacija ne postoji za datog komitenta.");
				SwingUtil.setFocusTo(txtKomt, true);
				return false;
			}else
			
			onShow();

		}

		if (aControl == txtRbr)
		{
			
			// Predlaže prvi slobodan redni broj za komitenta i reklamaciju
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(komtid);
			params.add(sifrar);
			// Proposes the first free ordinal among entries with the same customer ID and
			// complaint number.
			PrviSlobodanBrojListener.pronadji(txtRbr,txtRbrNatpis, "evidencija_komt_reklamacije", "SIFRA"," where KOMTID=? AND BROJ_REKLAMACIJE = ?", params);
		
			
			return true;
		}
		
		if (sifra == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Šifru je neophodno " + Nazivi.unijeti(false) + ".");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}
			
		

		if (aControl == txtNaziv)
		{
			
			return true;
		}
		
		if (naziv.length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Naziv opisa je neophodno "
					+ Nazivi.unijeti(false) + ".");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		
	
	
	
return true;
}
@Override
public void deletePressed( Component aControl)
	{
		// citanje loads naziv for the confirmation text and lokacijaDatoteke for brisanje.
		citanje();

		if (!slogPronadjen)
			return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, new StringBuilder().append("Stavku \"").append(naziv).append("\"").toString());
		if (!(potvrda))
			return;

		super.deletePressed(aControl);
	}

public void printPressed(Component aControl)
{
}

/**
 *  Formira putanju na serveru i, za akciju "izbor", nudi izbor datoteke.
 *  
 *
 */
@Override
public void printPressed( Component aControl,  String aName,  String aReport)
{
	
	// Za formiranje putanje na serveru
		lokacijaNaServeru = Dodatak.piramida() ? Opcija.opis(Opcija.DODATAKPOPREDUZECU)
						+ (this.getClass().getName().equals("com.pellevex.robno.ui.EvidencijaKomitenataReklamacije") ? "KOMITENTI_REKLAMACIJE/"
										: "")
						+ Procedure.sifra_preduzeca + "_" + komt + "/" : "";	
		
		// direktorijum na serveru
				File fileDok = new File(lokacijaNaServeru);
				// ako direktorijum ne postoji, kreira se
				if(!fileDok.exists()) {
					
					// Creates any missing parent directories as well.
					new File(fileDok.getAbsolutePath()).mkdirs();
					
					
				}
	
			// "izbor" is the action name of the file-choice button made in layoutComponents.
			if (aReport.equalsIgnoreCase("izbor")) {
				
				
				//	upisuje vrednosti ocitane sa ekrana u polja klase
				saEkrana();
				JFileChooser jFileChooser = new JFileChooser();
			
				 int option = jFileChooser.showOpenDialog(new JFrame());
				 if(option == JFileChooser.APPROVE_OPTION){
				
				
				  //Selektovana/Ucitana datoteka
				  file = jFileChooser.getSelectedFile();
				  // Only an existing file is kept for upis. Otherwise the user is asked to choose
				  // again.
				  if(file.exists() == true) {
				  
				      SystemOut.println("Datoteka je ucitana!");
				  }
				  else {
						SwingUtil.prikaziNeispravanUnos(this, "Izaberite odgovarajuću datoteku!");
						SwingUtil.setFocusTo(txtNaziv, true);

						return;
				  }
				 
				 }
			}

}

public boolean citanje()
	{
		saEkrana();

		// The entry is keyed by customer ID, complaint number and ordinal together.
		dodajUslov("KOMTID", komtid);
		dodajUslov("BROJ_REKLAMACIJE", sifrar);
	
		
		dodajUslov("SIFRA", sifra);
		
		
			CursorTableModel rs = readTab("evidencija_komt_reklamacije");
		
		slogPronadjen = !rs.isEmpty();
		
		// On a miss, both name and path are cleared, so a later delete has no stale path.
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		lokacijaDatoteke = slogPronadjen ? rs.getStringAtCol("LOKACIJA") : ""; 
		

		return slogPronadjen;
	}
    
	// metoda za brisanje
	public boolean brisanje() {
		
		

		dodajUslov("KOMTID", komtid);
		dodajUslov("BROJ_REKLAMACIJE", sifrar);
		dodajUslov("SIFRA", sifra);
		// The file is deleted only after the row is gone. A failed file delete is just logged and
		// does not change the result.
		boolean result = deleteTab("evidencija_komt_reklamacije");
		if (result) {// ako je slog uspesno obrisan, brise se i datoteka
				
			File myObj = new File(lokacijaDatoteke); 
		    if (myObj.delete()) { 
		      SystemOut.println("Deleted the file: " + myObj.getName());
		    } else {
		    	SystemOut.println("Failed to delete the file.");
		    } 
		}
		return result;
	}

	// Metoda koja se poziva nakon uspešne akcije
	public void posleUspeleAkcije() {
		
		mdlSpisak.requery();
		// Clearing the flag makes naEkran blank the name field for the next entry.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtRbr, true);
	}

@Override
public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
{
	// Column 0 is the customer code and column 3 the ordinal, as ordered in the SELECT of onShow.
	txtKomt.setText(mdlSpisak.getValueAt(aRow, 0).toString());   // prikazuje u txtKomt vrednost iz kolone 0
	txtRbr.setText(mdlSpisak.getValueAt(aRow, 3).toString());    // prikazuje u txtRbr vrednost iz kolone 3
		
	if (aEditMode == true)
	{
		SwingUtil.setFocusTo(txtNaziv, true);
	} else
	{
		// In view mode, the other fields are filled for the selected code.
		SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}
	
	// Pravljenje putanje ka datoteci
			File file = new File(mdlSpisak.getValueAt(aRow, 5).toString());
		// Otvaranje filea/datoteke
	    try {

	    	// A missing path raises IOException or IllegalArgumentException, which shows a message
	    	// instead of opening the file.
	    	Desktop.getDesktop().open(file);
		} catch (IOException | IllegalArgumentException e) {
			
			JOptionPane.showMessageDialog(this, "Datoteka ne postoji! \n Provjerite ponovo!");
			e.printStackTrace();
		}
}

protected void layoutComponents(Container aContainer)
{
	JPanel content = createGridPane(0, 1);
	JPanel row;
	//layout forme
	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Komitent:", 100));
	row.add(txtKomt);
	row.add(txtKomtNatpis);	
	content.add(row);
	
	
	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Reklamacija:", 100));
	row.add(txtReklamacija);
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
	row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
	content.add(row);
	
	

	aContainer.add(content);
}

/**
 * The chosen file is moved before the row is written. For example, with name "Racun" and file
 * "a.pdf" the stored path is lokacijaNaServeru + "Racun-a.pdf".
 */
public boolean upis()
{
	
	if(file!=null && file.exists()) {
	        
		try
        {
            // renameTo returns false instead of throwing, for example when the target directory is
            // missing or on another file system. In that case nothing is inserted.
            if(file.renameTo(new File(lokacijaNaServeru + naziv + "-" + file.getName())))
            {
                
                SystemOut.println("File is moved successful!");
            }
            else
            {
                SystemOut.println("File is failed to move!");
    			JOptionPane.showMessageDialog(this, "Datoteka nije premjestena! \n Provjerite ponovo!");

                return false;
            }
             
        }catch(Exception e)
        {
            e.printStackTrace();
        }
		
		
	dodajUslov("KOMTID", komtid);
	dodajUslov("BROJ_REKLAMACIJE", sifrar);
	dodajUslov("SIFRA", sifra);
	dodajUpis("NAZIV", naziv);
	dodajUpis("LOKACIJA", lokacijaNaServeru + naziv + "-" + file.getName());
		
	boolean result = insertTab("evidencija_komt_reklamacije");
	if (result)
		SwingUtil.prikaziObavjestenje(this, "Upis stavke je završen!");
	else
		new File(lokacijaNaServeru + naziv + "-" + file.getName()).renameTo(file);
	return result;

	}else {
		
		JOptionPane.showMessageDialog(this, "Izaberite datoteku!");
		
		return false;
	}

}

}
