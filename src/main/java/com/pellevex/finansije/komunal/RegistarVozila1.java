/*
 * Maintains the vozila table through a form with code, name, registration and driver fields, a
 * list of codes and names, and a printed report. saEkrana copies the text fields into the instance
 * fields, and naEkran writes them back. citanje, upis and brisanje set SIFRA conditions and column
 * values with dodajUslov and dodajUpis before calling the table helpers. The slogPronadjen flag
 * set by citanje decides what naEkran shows and whether deletePressed goes on. After a successful
 * action the list is re-queried and the form is cleared.
 */
package com.pellevex.finansije.komunal;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarVozila1 extends RegistarFrame {
	
	private static final long serialVersionUID = -4255821557716224068L;
	
	/**
	 * The aliases Sifra and Naziv are the column names configureTable sizes, and Sifra being first
	 * is what onItemSelect reads as column 0.
	 */
	public static final String SQL_LIST =
			"select SIFRA as 'Sifra',"
	        +"NAZIV as 'Naziv' from vozila order by SIFRA";
	
	/**
	 * Working copy of the current record, filled from the form by saEkrana or from the database by
	 * citanje; vozac is stored in column BROJ and regbroj in REGBR.
	 */
	private int sifra=0;
    private String naziv = "";
    private String regbroj = "";
    private String vozac = "";
    private JTextField txtSifra;
    private JTextField txtSlobodnaSifra;
    private JTextField txtNaziv;
    private JTextField txtRegBroj;
    private JTextField txtVozac;
    private DBTableModel mdlSpisak;
       
	
	public RegistarVozila1(Application aApp) {
		super(aApp);
		setTitle("Registar vozila");
		// The model gets its query only in onShow, so the table starts empty.
		mdlSpisak=new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		}
		
	    protected void initComponents() {
	    	//Sifra text field:
	    	txtSifra=SwingUtil.createSelectAllTextField(70,true,SwingConstants.RIGHT);
	    	txtSifra.addFocusListener(new ProveraUnosaListener(this));
	    	txtSifra.setDocument(new StringDocument(8));
	    	//Slobodna Sifra:
	    	txtSlobodnaSifra=SwingUtil.createReadOnlyTextField(209);
	    	// txtSifra carries two focus listeners, one for validation and one that fills the
	    	// read-only txtSlobodnaSifra from the VOZILA SIFRA column.
	    	txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra,txtSlobodnaSifra,"VOZILA","SIFRA"));
	    	//Naziv text field:
	    	txtNaziv = SwingUtil.createSelectAllTextField(280,true);
	    	txtNaziv.addFocusListener(new ProveraUnosaListener(this));
	    	txtNaziv.setDocument(new StringDocument(40));
	    	txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
	    	//Reg. Broj text field:
	    	txtRegBroj=SwingUtil.createSelectAllTextField(280,true);
	    	txtRegBroj.setDocument(new StringDocument(50));
	    	txtRegBroj.addFocusListener(new ProveraUnosaListener(this));
	    	//Vozac text field:
	    	txtVozac=SwingUtil.createSelectAllTextField(280,true);
	    	txtVozac.setDocument(new StringDocument(50));
	    	txtVozac.addFocusListener(new ProveraUnosaListener(this));
	    	// Tabbing out of the last field moves focus to the first button of pnlButtons.
	    	txtVozac.setNextFocusableComponent(pnlButtons.getComponent(0));
	        }//initComponents()
	    
	        protected void layoutComponents(Container aContainer) {
	        JPanel pnlGridMain = createGridPane(4,1);
	        JPanel pnlFlow = createFlowPane();
			pnlFlow.add(SwingUtil.createJLabel("Šifra: ",60));
			pnlFlow.add(txtSifra);
			pnlFlow.add(txtSlobodnaSifra);
			pnlGridMain.add(pnlFlow);
			
			pnlFlow=createFlowPane();
			pnlFlow.add(SwingUtil.createJLabel("Naziv: ",60));
			pnlFlow.add(txtNaziv);
			pnlGridMain.add(pnlFlow);
			
			pnlFlow=createFlowPane();
			pnlFlow.add(SwingUtil.createJLabel("Reg. Broj: ",60));
			pnlFlow.add(txtRegBroj);
			pnlGridMain.add(pnlFlow);
			
			pnlFlow=createFlowPane();
			pnlFlow.add(SwingUtil.createJLabel("Vozač: ",60));
			pnlFlow.add(txtVozac);
			pnlGridMain.add(pnlFlow);
		
			aContainer.add(pnlGridMain);
	        }
	        
	        @Override
		    public void onShow() {
		    	mdlSpisak.setQuery(SQL_LIST);
		    	configureTable();
		    }
	        
	        @Override
			protected void configureTable() {
				// Nothing is configured until the query has produced columns, since the column
				// setup looks them up by name.
				if (mdlSpisak.getColumnCount()==0) return;
				tblSpisak.setModel(mdlSpisak);
				SwingUtil.setColumn(tblSpisak, "Sifra", 60, 80, 100);
				SwingUtil.setColumn(tblSpisak, "Naziv", 60, 80, 600);
					super.configureTable();
				}
	        
			public void saEkrana() {
				// Empty or non-numeric text becomes 0, for example "12a" gives 0, which
				// unosIspravanDo treats as a missing code.
				sifra=NumberUtil.strToIntDef(txtSifra.getText().trim(),0);
				naziv=txtNaziv.getText().trim();
				regbroj=txtRegBroj.getText().trim();
				vozac=txtVozac.getText().trim();
			    }
				
			public void naEkran() {
				// The code field is only overwritten when a record was found, so after a miss the
				// typed code stays for entering a new vehicle.
				if (slogPronadjen==true){
					txtSifra.setText(String.valueOf(sifra));
				}
				txtNaziv.setText(slogPronadjen==true?naziv:"");
				txtRegBroj.setText(slogPronadjen==true?regbroj:"");
				txtVozac.setText(slogPronadjen==true?vozac:"");
			}//naEkran()
			
			/**
			 * Validates the fields in form order up to aControl: leaving txtSifra always passes,
			 * leaving txtNaziv only needs a non-zero code, and any later control also needs a
			 * name. For example, with code 5 and an empty name, txtRegBroj fails and focus returns
			 * to txtNaziv.
			 */
			public boolean unosIspravanDo(Component aControl) {
				if (aControl==txtSifra) return true;
				saEkrana();
				if (sifra==0){
					SwingUtil.prikaziNeispravanUnos(this, "Šifru je neophodno unijeti.");
					SwingUtil.setFocusTo(txtSifra,true);
					return false;
				}
				if (aControl==txtNaziv) return true;
				if (naziv.length()==0){
					SwingUtil.prikaziNeispravanUnos(this, "Naziv je neophodno unijeti.");
					SwingUtil.setFocusTo(txtNaziv,true);
					return false;
				}
				// Registration and driver are never required, so every path past the name check
				// returns true.
				if (aControl==txtRegBroj)return true;
				
				if (aControl==txtVozac) return true;
				return true;
			}
			
			@Override
			public void deletePressed(Component aControl) {
				// Re-reads the record for the code on screen, so the confirmation shows its
				// current name and nothing happens for an unknown code.
				citanje();
				if (slogPronadjen==false) return;
				boolean potvrda;
				potvrda=SwingUtil.brisanjePotvrdjeno(this, "Vozilo \""+naziv+"\"");
				if (potvrda==false) return;
				super.deletePressed(aControl);
			}
			
			public void printPressed(Component aControl) {
				Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
                // The report reads BROJ, which holds the driver, next to REGBR.
                final String SQL_REPORT = "select SIFRA, NAZIV, BROJ,REGBR from vozila order by SIFRA";
                StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarVozila", getTitle());
                // A cancelled print dialog ends here without starting the report.
                if (sd.execute() == false) {
                    return;
                }
                paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
                new PokreniReport("komunal/RegistarVozila",SQL_REPORT, null, paramsMap, application, sd.naStampac, sd.stampacOpciono);
 			}
			
		    public boolean citanje() {
		        saEkrana();
		        dodajUslov("SIFRA", sifra);
		        // The lookup is keyed on the SIFRA condition added just above.
		        CursorTableModel rs = readTab("vozila");
		        slogPronadjen = !rs.isEmpty();
		        naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		        regbroj = slogPronadjen ? rs.getStringAtCol("REGBR") : "";
		        vozac = slogPronadjen ? rs.getStringAtCol("BROJ") : "";
		        return slogPronadjen;
		    }//citanje()
	        
		    public boolean upis() {
		        // upis uses the instance fields as they stand and does not call saEkrana first.
		        dodajUslov("SIFRA", sifra);
		        dodajUpis("NAZIV", naziv);
		        dodajUpis("REGBR", regbroj);
		        dodajUpis("BROJ", vozac);
		        return insertTab("vozila");
		    }//upis()
		    
			public boolean brisanje() {
		        boolean result=false;
		        saEkrana();
		        dodajUslov("SIFRA", sifra);
		        CursorTableModel rs = findCol("vozila", "sifra");
		        boolean resultUlica = !rs.isEmpty();
		        // When findCol finds no row, sifra becomes 0 before the schedule check.
		        sifra = resultUlica ? rs.getIntAtCol("SIFRA") : 0;
		        // The row is deleted only when provjera returns false for this code in raspored;
		        // otherwise a message is shown and false is returned. The SIFRA condition is added
		        // again before deleteTab.
		        if (!provjera("raspored", "SIFRA", sifra)){
		            dodajUslov("SIFRA", sifra);
		    		result = deleteTab("vozila");
		   		} else {
		   			SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati vozilo kome je upisan raspored!");
		   		}
		        return result;
		    }//brisanje()
			
		    public void posleUspeleAkcije() {
		    	mdlSpisak.requery();
		    	slogPronadjen = false;
		        // With slogPronadjen cleared, naEkran blanks name, registration and driver but
		        // leaves the code field as it was.
		        naEkran();
		    	SwingUtil.setFocusTo(txtSifra, true);
		    }//posleUspeleAkcije()
			
		    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		    	// Column 0 is the Sifra column of SQL_LIST.
		    	txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		    	if (aEditMode) {
		    		SwingUtil.setFocusTo(txtNaziv,true);
		    	} else {
		    		// In browse mode txtNaziv is passed to the static handler of the same listener
		    		// type that is attached to that field's focus events.
		    		SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		    	}
		    }//onItemSelect()
	    
}
