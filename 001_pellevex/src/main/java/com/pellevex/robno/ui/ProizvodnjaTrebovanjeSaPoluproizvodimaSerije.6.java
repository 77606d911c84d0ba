package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import javax.swing.JTextField;

// Input validation for the production requisition form, checking each field in turn and
// filling the related grids and balances. It uses these members declared elsewhere in the class:
//   private String SQL_MALALISTA
//   public void saEkrana()
//   public void naEkran()
//   public void naEkranStavku()
//   public void konstruisiZbir_treb()
//   public void konstruisiTreb_pro()
//   public void osvjeziGrid()
//   public void podesiSaldo()
//   public void sumiranjeIzSastavnice()
//   public void sumiranje()
//   public void popuniSaldo()
//   private void iskoristenjeVidljivo()
public class ProizvodnjaTrebovanjeSaPoluproizvodimaSerije extends PrometFrame {
	private int godina = 0;
	private int sifras = 0;
	private int sklaid = 0;
	private int prs = 0;
	private int prsid = 0;
	private int prs_pp = 0;
	private int prsid_pp = 0;
	private int vrprom = 0;
	private int dok = 0;
	private Date dpo = null;
	private int radnal = 0;
	private int rbr_zbir_treb = 0;	
	private int proizvod = 0;
	private String proizvodNaziv="";
	private String oznakaArtikla="";
	private int proizvodid = 0;
	private int proizvod_aid = 0;
	private String proiz = "";
	private int faza = 0;
	private int fazaid = 0;
	private String fazaNatpis ="";
	private String serijaP ="";
	private Date rok_trajanjaP;
	private double kol = 0.0;
	private double cijena = 0.0;
	private double vred = 0.0;
	private String vrsta_skla="";
	private boolean postoji;
	private double saldoKolicina = 0.0;	
	private int rbr = 0;
	private int prs_treb_pro = 0;
	private int prsid_treb_pro = 0;
	private String prsTrebProVrsta = "";
	private int sifran = 0;
	private String sifranNatpis = "";	
	private int nomenid = 0;	
	private String jedinicaMjere = "";	
	private int proizvod_a = 0;
	private int faza_a = 0;
	private int faza_aid = 0;
	private String prsVrsta = "";	
	private String prsPPVrsta = "";	
	private double norKol = 0.0;	
	private double zalihe = 0.0;	
	private double malcen = 0.0;
	private double vrijednost = 0.0;	
	private boolean dodajUGrid;
	private boolean bioNaRbr;
	private double zalihew = 0.0;
	private int nomen_sifra = 0;
	private String nomen_naziv = "";
	private boolean pronasaoFazu;
	private boolean brisanje;
	private int porezid= 0;
	
	private JTextField txtSifras; 

	private JTextField txtVrprom; 
	private JTextField txtVrpromNatpis; 

	private JTextField txtPrs; 
	
	private JTextField txtPrsPP; 
	private JTextField txtPrsPPNatpis; 
	
	private JTextField txtPrsTrebPro; 

	private JTextField txtDok; 	
	
	private JTextField txtDpo; 
	
	private JTextField txtRadNal; 

	private JTextField txtRbr_zbirtreb; 

	private JTextField txtProizvod; 
	
	private JTextField txtFaza; 
	private JTextField txtSerijaP; 
	private JTextField txtRokTrajanjaP; 
	private JTextField txtKol; 
	private JTextField txtCijena; 
	private JTextField txtVRed; 
	private JTextField txtFazaNatpis; 

	private JTextField txtRbr; 
	private JTextField txtSifran; 
	private JTextField txtSerija; 
	private JTextField txtRokTrajanja; 
	private JTextField txtProizvod_a; 
	private JTextField txtFaza_a; 
	private JTextField txtNorKol; 
	private JTextField txtVredLager; 
	private JTextField txtMalcen; 
	private JTextField txtIznmald; 
	
	private double procenatIskoristenja = 0.0;
	private JTextField txtProcenatIskoristenja;
	
    CursorTableModel zbir_treb;
    CursorTableModel pom_radnal;
    CursorTableModel treb_pro;
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// The screen must be read into the fields first, because every check below tests the
		// fields, not the text boxes.
		saEkrana();
		iskoristenjeVidljivo();
	    // Changing any header key field drops the loaded record and item and rebuilds both grids.
	    // This keeps rows from a previous document from mixing with the new one.
	    if(aControl == txtSifras || aControl == txtVrprom || aControl == txtPrs || aControl == txtPrsPP || aControl == txtDok  || aControl == txtRadNal) {
			slogPronadjen = false;
			naEkran();
			stavkaPronadjena = false;
			naEkranStavku();
			konstruisiZbir_treb();
			konstruisiTreb_pro();
			podesiSaldo();
			sumiranje();
		}	
	    //OBAVEZNO ZA TITULNU
	    if(aControl == txtSifras) {
	       return true;
	    }
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite skladište !");	
			SwingUtil.setFocusTo(txtSifras, true);			
			return false;
		}
	
	     dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		 dodajUslov("SIFRA",sifras);
	     CursorTableModel rs = readTab("skla");
	     
	     // A missing storage leaves sklaid 0, which the next check reports.
	     sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0; 
	     vrsta_skla = (!rs.isEmpty()) ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
	      
	 
	    if (sklaid== 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");			
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
	    if (aControl == txtVrprom) {
			return true;
		}	
	    if (vrprom != 1 && vrprom != 2 && vrprom != 3) {
			SwingUtil.prikaziNeispravanUnos(this, "Vrsta promjene moze biti 1(razduzuju se sirovine i zaduzuje gotov proizvod), 2(razduzuju se sirovine i zaduzuju se sirovine) ili 3(razduzuje se gotov proizvod i zaduzuju se sirovine) !");			
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}	
	    if (vrprom == 1) {
	    	txtVrpromNatpis.setText("G.PROIZVOD IZ SIROVINA");
		}
	    if (vrprom == 2) {
	    	txtVrpromNatpis.setText("SIROVINE IZ SIROVINA");
		}
	    if (vrprom == 3) {
	    	txtVrpromNatpis.setText("RASTAVNICA");
	    	iskoristenjeVidljivo();
		}
		if (aControl == txtPrs) {
			return true;
		}
		if (prs == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite skladište!");			
			SwingUtil.setFocusTo(txtPrs, true);
			return false;
		}
	    
	    //ucitaj skladiste pod unesenom sifrom
	     dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		 dodajUslov("SIFRA",prs);
	     CursorTableModel rs1 = readTab("skla");
	     
	     prsid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
	     prsVrsta = !rs1.isEmpty() ? rs1.getStringAtCol("VRSTA_SKLADISTA") : "";
	     
		 if (rs1.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");				
				SwingUtil.setFocusTo(txtPrs, true);
				return false;
			}
		 if (aControl == txtPrsPP) {
				return true;
			}
		 //ako je šifra razlicita od nule zato jer default vrijednost šifre je 0
		 if (prs_pp != 0 && txtPrsPPNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");				
				SwingUtil.setFocusTo(txtPrsPP, true);
				return false;
			}
		 	if (aControl == txtDok) {
		 		
		 		KeyListeners.poveziBrowseRadniNalog(txtDok,application ,sklaid, godina, potvrda);
		 		txtRadNal.setText("");
		 		// With no semi-product storage its id and kind are cleared, so later lookups use
		 		// id 0.
		 		if (prs_pp == 0) {
		 			prsid_pp = 0;
		 			prsPPVrsta = "";
				}else{
				 dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			     dodajUslov("SIFRA",prs_pp);
			     CursorTableModel rs2 = readTab("skla");
			     prsid_pp = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
			     prsPPVrsta = !rs2.isEmpty() ? rs2.getStringAtCol("VRSTA_SKLADISTA") : "";			     
			     if (rs2.isEmpty()) {
						SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");				
						SwingUtil.setFocusTo(txtPrsPP, true);
						return false;
					}
				}
		 		
		 		//za pronalazenje minimalnog slobodnog dokumenta 
				ArrayList<Object> paramsDok = new ArrayList<Object>();
				paramsDok.add(sklaid);
		 		if (Opcije.viseGodina) {
					paramsDok.add(godina);
				}
				// vrprom 2 searches documents with kind PU and the receiving storage in PRSID.
				// vrprom 1 and 3 search with kind TU and PRSID 0. The same choice picks PI or TI
				// for the counterpart checks below.
				paramsDok.add(vrprom == 2?"PU":"TU");
				paramsDok.add(vrprom == 2?prsid:0);
				boolean nemaDok = false;
				Integer minDok = 0;
				//ponavlja se dok se ne nadje broj koji nije zauzet
				for(int i = 0; i < 1 ; i = nemaDok ? 1 : 0){
				minDok = PrviSlobodanBrojListener.pronadji(
						minDok,
						txtDok, 
						"PROMET",
						"DOK", 
					   " where  SKLAID=?  " +
					   (Opcije.viseGodina ? " AND GODINA=? " : "") +
						" AND  VRPROM=?  AND  PRSID=? ",
						paramsDok); 
				
	     		// Checks whether the counterpart document (PI/TI under prsid, pointing back to
	     		// sklaid for vrprom 2) already uses minDok. If it does, the number cannot be used
	     		// even though the issuing side is free.
	     		dodajUslov("SKLAID",prsid);
	     		if (Opcije.viseGodina) {
					dodajUslov("GODINA",godina);
				}				
				dodajUslov("VRPROM",vrprom == 2?"PI":"TI");
				dodajUslov("DOK",minDok);
				dodajUslov("PRSID",vrprom == 2?sklaid:0);
				CursorTableModel rs2 = readTab("promet");
				nemaDok = rs2.isEmpty();
				if(!nemaDok){ 
					paramsDok.clear();
					paramsDok.add(prsid);
			 		if (Opcije.viseGodina) { 
						paramsDok.add(godina);
					}
					paramsDok.add(vrprom == 2?"PI":"TI");
					paramsDok.add(vrprom == 2?sklaid:0);				
					minDok = PrviSlobodanBrojListener.pronadji(
							minDok,
							txtDok, 
							"PROMET",
							"DOK", 
						   " where  SKLAID=? " +
						   (Opcije.viseGodina ? " AND GODINA=? " : "") +
							" AND VRPROM=?  AND  PRSID=?  ",
							paramsDok) - 1;
					paramsDok.clear();
					paramsDok.add(sklaid);
			 		if (Opcije.viseGodina) { 
						paramsDok.add(godina);
					}
					paramsDok.add(vrprom == 2?"PU":"TU");
					paramsDok.add(vrprom == 2?prsid:0);
				}else{
		     		// Reached only when the prsid side is free. The same check is then made on the
		     		// semi-product storage. When prs_pp is 0, prsid_pp is 0 here.
		     		dodajUslov("SKLAID",prsid_pp);
		     		if (Opcije.viseGodina) {
						dodajUslov("GODINA",godina);
					}				
					dodajUslov("VRPROM",vrprom == 2?"PI":"TI");
					dodajUslov("DOK",minDok);
					dodajUslov("PRSID",vrprom == 2?sklaid:0);
					rs2 = readTab("promet");
					nemaDok = rs2.isEmpty();
					if(!nemaDok){				
						
						paramsDok.clear();
						paramsDok.add(prsid_pp);
				 		if (Opcije.viseGodina) { 
							paramsDok.add(godina);
						}
						paramsDok.add(vrprom == 2?"PI":"TI");
						paramsDok.add(vrprom == 2?sklaid:0);				
						minDok = PrviSlobodanBrojListener.pronadji(
								minDok,
								txtDok, 
								"PROMET",
								"DOK", 
							   " where  SKLAID=? " +
							   (Opcije.viseGodina ? " AND GODINA=? " : "") +
								" AND VRPROM=?  AND  PRSID=?  ",
								paramsDok) - 1;	
						paramsDok.clear();
						paramsDok.add(sklaid);
				 		if (Opcije.viseGodina) { 
							paramsDok.add(godina);
						}
						paramsDok.add(vrprom == 2?"PU":"TU");
						paramsDok.add(vrprom == 2?prsid_pp:0);
					}

				}
			}  
				return true;
			}
		
		 if (dok == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta !");				
				SwingUtil.setFocusTo(txtDok, true);
				return false;
			}	
		 	if (aControl == txtRadNal) {
		 		brisanje = false;
		 		KeyListeners.poveziBrowseRadniNalog(txtRadNal,application ,sklaid, godina, potvrda);
		 		// The work order number is prefilled with the document number.
		 		txtRadNal.setText(dok + "");
		 		txtRadNal.selectAll();
				return true;
			}
		 	
		 	if (radnal == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite broj radnog naloga !");				
				SwingUtil.setFocusTo(txtRadNal, true);
				return false;
			}
		 	
		 	/** PUNJENJE HEADERA NA OSNOVU MALE LISTE SA POLUPROIZVODIMA */
		 	
		 	if (aControl == txtDpo) {
		 		// brisanje is set after a header row is deleted and cleared again on txtRadNal.
		 		// While it is set, leaving the date does not reload the small list and the prices
		 		// are not recomputed.
		 		if (!brisanje) {
		 			
		 		
					// The small list is loaded only into an empty grid, so returning to the date
					// field does not add its rows twice.
					if (zbir_treb.isEmpty()) {
				 	//ucitaj cursor sa podacima
				 		 ArrayList<Object> paramsMala = new ArrayList<Object>();
				 		 paramsMala.add(sklaid);
				 		 if (Opcije.viseGodina) {
				 			paramsMala.add(godina);
				 		 }
				 		 paramsMala.add(radnal);
				 		 pom_radnal = DataCollector.vratiKursorZa(SQL_MALALISTA, paramsMala);
				 		 txtDpo.setText(!pom_radnal.isEmpty() ?  Util.formatDate(pom_radnal.getDateAtCol("DATUM")) : "");
				 		 
				 		for (int l = 0; l < pom_radnal.getRowCount(); l++) {
				 			//nadji proizvod u nomenklaturi
				 			dodajUslov("ID",pom_radnal.getIntAtCol(l, "Proizvodid"));
		  	    			CursorTableModel rs2 = readTab("nomen");
		  	    			nomen_sifra = !rs2.isEmpty() ? rs2.getIntAtCol("SIFRA") : 0;
		  	    			nomen_naziv = !rs2.isEmpty() ? rs2.getStringAtCol("NAZIV") : "";	
		  	    			
				 			boolean Nasao1 = false;	 	
				 			//ponese se Rbr Reda iz male liste i provjeri da li u zbirnoj postoji taj red
				 			for (int i = 0; i < zbir_treb.getRowCount(); i++) {
				 		    	// Rows with the same Rbr are merged. Descriptive fields take the
				 		    	// last row's values, while Kol and Vrijednost accumulate. For
				 		    	// example, Kol 2 and then Kol 3 for Rbr 4 give one row with Kol 5.
				 		    	if (zbir_treb.getIntAtCol(i, "Rbr") == pom_radnal.getIntAtCol(l, "Rbr")) {
				 			    	  Nasao1 = true;
				 			    	  zbir_treb.setValueAt(pom_radnal.getIntAtCol(l, "Rbr"), i, "Rbr");
				 			    	  zbir_treb.setValueAt(nomen_sifra, i, "Proizvod");
				 			    	  zbir_treb.setValueAt(nomen_naziv, i, "Naziv");
				 			    	  zbir_treb.setValueAt(pom_radnal.getIntAtCol(l, "Faza"), i, "Faza");
				 			    	  zbir_treb.setValueAt(pom_radnal.getStringAtCol(l, "Serija"), i, "Serija");
				 			    	  zbir_treb.setValueAt(Util.dateToSQLDate(pom_radnal.getDateAtCol(l, "Rok")), i, "Rok");
				 			    	  //ovo je ubacivanje osnovnog proizvoda
				 			    	  zbir_treb.setValueAt(zbir_treb.getDoubleAtCol(i, "Kol") + pom_radnal.getDoubleAtCol(l, "Kol"), i, "Kol");
				 			    	  zbir_treb.setValueAt(pom_radnal.getDoubleAtCol(l, "Cijena"), i, "Cijena");
				 			    	  zbir_treb.setValueAt(NumberUtil.round(zbir_treb.getDoubleAtCol(i, "Vrijednost") + pom_radnal.getDoubleAtCol(l, "Vrijednost"), 2), i, "Vrijednost");
				 		    		  zbir_treb.setValueAt(pom_radnal.getIntAtCol(l, "Proizvodid"), i, "Proizvodid");				 			    	  
				 			    	  zbir_treb.setValueAt(pom_radnal.getIntAtCol(l, "Fazaid"), i, "Fazaid");
				 			    	  zbir_treb.setValueAt(pom_radnal.getDoubleAtCol(l, "IZND"), i, "IZND");	
				 			    	  zbir_treb.setValueAt(pom_radnal.getStringAtCol(l, "OZNAKA"), i, "OZNAKA");
				 			    	  zbir_treb.setValueAt(pom_radnal.getIntAtCol(l, "Porezid"), i, "Porezid");
				 		    	}		    	
				 		    }if (!Nasao1) {
				 			   // Values are added by position, so their order must match the
				 			   // column order of zbir_treb.
				 			   Vector<Object> red = new Vector<Object>();
				 		       red.add(pom_radnal.getIntAtCol(l, "Rbr"));
				 	    	   red.add(nomen_sifra);//proizvod_sifra
				 	    	   red.add(nomen_naziv);//proizvod_naziv
				 	    	   red.add(pom_radnal.getIntAtCol(l, "Faza"));//faza
				 	    	   red.add(pom_radnal.getStringAtCol(l, "Serija"));//serija
				 	    	   red.add(Util.dateToSQLDate(pom_radnal.getDateAtCol(l, "Rok")));//rok trajanja
				 	    	   red.add(pom_radnal.getDoubleAtCol(l, "Kol"));//kol
				 	    	   red.add(pom_radnal.getDoubleAtCol(l, "Cijena"));//cijena
				 	    	   red.add(pom_radnal.getDoubleAtCol(l, "Vrijednost"));//vrijednost
				 	    	   red.add(pom_radnal.getIntAtCol(l, "Proizvodid"));//proizvodid
				 	    	   red.add(pom_radnal.getIntAtCol(l, "Fazaid"));//fazaid 
				 	    	   red.add(pom_radnal.getDoubleAtCol(l, "IZND"));//IZND
				 	    	   red.add(pom_radnal.getStringAtCol(l, "OZNAKA"));//OZNAKA
				 	    	   red.add(pom_radnal.getIntAtCol(l, "Porezid"));//porezid
				 	    	   SystemOut.println("punjenje_kursora_zbir_treb");
				 	    	   zbir_treb.addRow(red);
				 		    }
				 	    }
				 	}
					  
					// With cost pricing on (and never for vrprom 3), every header price is
					// replaced by the cost price. The value is rounded to 2 places, e.g. Kol 3 ×
					// 1.2345 gives 3.70. Price decimals default to 6 when the option is off.
					if (vrprom != 3 && Opcije.cenakost) {
						for (int i = 0; i < zbir_treb.getRowCount(); i++) {
							int decimaleCijena = (Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA)) ?
				 					Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA) : 6;
							double cena_kost = Procedure.cenaKostanjaProizvoda(zbir_treb.getIntAtCol(i, "Proizvodid"), zbir_treb.getIntAtCol(i, "Fazaid"), prsid, godina, prsVrsta, decimaleCijena);
							zbir_treb.setValueAt(cena_kost, i, "Cijena");
							zbir_treb.setValueAt(NumberUtil.round((zbir_treb.getDoubleAtCol(i, "Kol") * cena_kost), 2), i, "Vrijednost");
						}
					}	
					podesiSaldo();
					
		 		}
		 		return true;
			}
		 	
		 	if (dpo == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite datum trebovanja !");				
				SwingUtil.setFocusTo(txtDpo, true);
				return false;
			}
	
		 	if (aControl == txtRbr_zbirtreb) {	  
		 		/**izracunaj rbr sljedeceg reda*/   
		 		if (zbir_treb.getRowCount() != 0) {
		 			// The next Rbr is the first column of the last row plus one, e.g. last row 4
		 			// gives 5. Column 0 must hold integer text and the last row must hold the
		 			// highest Rbr, otherwise numbers repeat. Gaps are never reused.
		 			txtRbr_zbirtreb.setText(""+(Integer.valueOf(zbir_treb.getValueAt(zbir_treb.getRowCount()-1,0).toString()) + 1));	
		 		}else{
		 			txtRbr_zbirtreb.setText("1");
		 		}		 	
		 		rbr_zbir_treb = NumberUtil.strToIntDef(txtRbr_zbirtreb.getText().trim(), 0);  
		 		txtRbr_zbirtreb.selectAll();
		 		bioNaRbr = false;
		 		return true;
			} 
	
		 	if (aControl == txtProizvod) {
		 		KeyListeners.poveziBrowseArtikalProizvodi(txtProizvod,application ,prsid, godina, potvrda);
		 		// A header row needs a nonzero Rbr before a product can be entered.
		 		if (rbr_zbir_treb == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");				
					SwingUtil.setFocusTo(txtRbr_zbirtreb, true);
					return false;
				}
		 		proizvod = 0;
		 		faza = 0;
		 		serijaP = "";
		 		kol = 0d;
		 		cijena = 0d;
		 		vred = 0d;
		 		// Fields are cleared first so a new Rbr shows zeros. If several rows share the
		 		// Rbr, the last one wins.
		 		for (int i = 0; i < zbir_treb.getRowCount(); i++) {
		 	    	if (rbr_zbir_treb == zbir_treb.getIntAtCol(i, "Rbr")) {
		 	    		proizvod = zbir_treb.getIntAtCol(i, "Proizvod");
		 		    	faza = zbir_treb.getIntAtCol(i, "Faza");
		 		    	serijaP = zbir_treb.getStringAtCol(i, "Serija");
		 		    	rok_trajanjaP = zbir_treb.getDateAtCol(i, "Rok");
		 		    	kol = zbir_treb.getDoubleAtCol(i, "Kol");
		 		    	cijena = zbir_treb.getDoubleAtCol(i, "Cijena");
		 		    	vred = zbir_treb.getDoubleAtCol(i, "Vrijednost");
		 	    	}		    	
		 	    }		 		 
		 		txtProizvod.setText(proizvod + "");
		 		txtFaza.setText(faza + "");
		 		txtSerijaP.setText(serijaP);
		 		txtRokTrajanjaP.setText(Util.formatDate(rok_trajanjaP));
		 		txtKol.setText(kol + "");
		 		txtCijena.setText(cijena + "");
		 		txtVRed.setText(vred + "");	
		 		txtKol.selectAll();
				return true;
			}

		 	// proizvod 0 is accepted only when the grid already has rows. It signals that header
		 	// entry is finished.
		 	if (proizvod == 0 && zbir_treb.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite bar jedan proizvod za proizvodnju !");				
				SwingUtil.setFocusTo(txtProizvod, true);
				return false;
			}
		 	
		 	if (proizvod!=0 ) {
		 	/** pronadji proizvod u nomenklaturi po sifri upisanoj u text box i popuni dodatne informacije */
		 		if (Opcije.nomenpred) {
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				}
		    	dodajUslov("SIFRA",proizvod);
				CursorTableModel rs2 = readTab("nomen");
	  	    	proizvodid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
	  	    	proiz = !rs2.isEmpty() ? rs2.getStringAtCol("PROIZVOD") : "";
	  	    	proizvodNaziv = !rs2.isEmpty() ? rs2.getStringAtCol("NAZIV") : "";
	  	    	oznakaArtikla = !rs2.isEmpty() ? rs2.getStringAtCol("OZNAKA") : "";
	  		    if (rs2.isEmpty()) {
					SwingUtil.prikaziNeispravanUnos(this, "Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");					
					SwingUtil.setFocusTo(txtProizvod, true);
					return false;
				}
	  		    // Only items whose PROIZVOD flag is P, in either case, may be produced.
	  		    if (!proiz.equalsIgnoreCase("P")) {
					SwingUtil.prikaziNeispravanUnos(this, "Ovaj artikal nije oznacen kao proizvod !");	
					SwingUtil.setFocusTo(txtProizvod, true);
					return false;
				}
			} 
		 	
		    if (aControl == txtFaza) {
		    	// An empty product on the phase field ends header entry and jumps to the materials
		    	// built from the bill of materials.
		    	if (proizvod==0) {
					sumiranjeIzSastavnice();
					txtRbr.setText("");
					SwingUtil.setFocusTo(txtRbr, true);
				}
				return true;
			}
		   if (aControl == txtSerijaP) {
		    	if (faza!=0) {
					dodajUslov("PROIZVODID",proizvodid);
					dodajUslov("SIFRA", faza);
				    CursorTableModel rs2 = readTab("faza");
					fazaid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
					fazaNatpis = !rs2.isEmpty() ? rs2.getStringAtCol("OPIS") : "";
					txtFazaNatpis.setText(fazaNatpis);
				}
				// Two separate checks: phase 0 was never entered, while fazaid 0 means no phase
				// with that code exists for this product.
				if (faza == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");				
					SwingUtil.setFocusTo(txtFaza, true);
					return false;
				}
				if (fazaid == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");			
					SwingUtil.setFocusTo(txtFaza, true);
					return false;
				}
				return true;
			}

			if (aControl == txtRokTrajanjaP) {
				return true;
			}

		    if (aControl == txtKol) {
				return true;
			}

		    if (aControl == txtCijena) {
		    	// A zero quantity on leaving the price field means "delete this Rbr". After
		    	// confirmation, the first matching row is removed and focus goes back to the
		    	// product. False is returned so the cursor does not advance.
		    	if (kol == 0) {
		    		boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE BRISANJE ?");					
					if (!potvrda) {
						SwingUtil.setFocusTo(txtKol, true);
						return false;
					}
					brisanje = false;
					for (int i = 0; i < zbir_treb.getRowCount(); i++) {
			 	    	if (rbr_zbir_treb == zbir_treb.getIntAtCol(i, "Rbr")) {
			 	    		brisanje = true;
			 		    	  zbir_treb.removeRow(i);
			 		    	  podesiSaldo();
			 		    	  SwingUtil.setFocusTo(txtProizvod, true);
			 		    	  return false;
			 	    	}		    	
			 	    }
					if (!brisanje) {
						SwingUtil.prikaziNeispravanUnos(this, "Ne postoje podaci za brisanje !");					
						SwingUtil.setFocusTo(txtKol, true);
						return false;
					}
					return true;
				}
		    	// cenaNomen leaves its result in Procedure.pom_prodajna_cena. Keep the read
		    	// directly after the call so no other price lookup runs in between.
		    	Procedure.cenaNomen(proizvodid, sklaid, godina, vrsta_skla);
				cijena = Procedure.pom_prodajna_cena;
				txtCijena.setText(cijena + "");
				txtCijena.selectAll();
				return true;
			}
		    
		    // Recomputed on every pass past this point while a price exists, e.g. Kol 4 × 1.237
		    // gives 4.95.
		    if (cijena != 0) {
				vred = NumberUtil.round(kol * cijena, 2);
				txtVRed.setText(vred + "");
			}
		    
		    if (aControl == txtVRed) {
		    	// bioNaRbr is set when the material Rbr field is reached. Coming back here
		    	// afterwards only resets rbr and returns to the product, without touching the
		    	// grid.
		    	if (bioNaRbr) {
		    		rbr = 0;
		    		bioNaRbr = false;
		    		SwingUtil.setFocusTo(txtProizvod, true);
		    		return false;
				}else{
					dodajUGrid = true;
		    		// An existing Rbr is updated in place. Only a new Rbr goes through
		    		// osvjeziGrid.
		    		for (int i = 0; i < zbir_treb.getRowCount(); i++) {
		    	    	if (rbr_zbir_treb == zbir_treb.getIntAtCol(i, "Rbr")) {
		    		    	  dodajUGrid = false;
		    		    	  zbir_treb.setValueAt(kol, i, "Kol");
		    		    	  zbir_treb.setValueAt(cijena, i, "Cijena");
		    		    	  zbir_treb.setValueAt(vred, i, "Vrijednost");
		    	    	}		    	
		    	    }
		    	    if (dodajUGrid) {
		    	    	osvjeziGrid();
					}
		    	    podesiSaldo();
		    	      
					// Yes returns to the next header row. No builds the material list from the
					// bill of materials and moves to the material Rbr.
					boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI ZELITE DA UNESETE JOS PROIZVODA ZA TREBOVANJE REPROMATERIJALA ?");
					if(potvrda){
						SwingUtil.setFocusTo(txtRbr_zbirtreb, true);
						return false;
					} 
					txtRbr.setText("");
					sumiranjeIzSastavnice();
					SwingUtil.setFocusTo(txtRbr, true);
					return true;
				}
			}
		    
		    // Materials can be entered only after at least one header product exists.
		    if (zbir_treb.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite bar jedan proizvod za proizvodnju !");				
				SwingUtil.setFocusTo(txtProizvod, true);
				return false;
			}
		    
			if (aControl == txtRbr) {
				bioNaRbr = true;
		 		// Same next-number rule as the header grid, applied to treb_pro.
		 		if (treb_pro.getRowCount() != 0) {
		 			txtRbr.setText(""+(Integer.valueOf(treb_pro.getValueAt(treb_pro.getRowCount()-1,0).toString()) + 1));	
		 		}else{
		 			txtRbr.setText("1");
		 		}		 	
		 		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);  
		 		txtRbr.selectAll();
				sumiranje();
				popuniSaldo();
				podesiSaldo();
				stavkaPronadjena = false;	
				naEkranStavku();
				return true;
			}

			if (aControl == txtPrsTrebPro) {
				if (rbr == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");				
					SwingUtil.setFocusTo(txtRbr, true);
					return false;
				}
				return true;
			}
				   
			if (aControl == txtSifran) {
				// The material storage must be either the main storage or the semi-product
				// storage. When both codes are equal, the main storage's id and kind are used.
				if (prs_treb_pro == 0 || (!(prs_treb_pro == prs) && !(prs_treb_pro == prs_pp) )) {
					SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra skladišta!");				
					SwingUtil.setFocusTo(txtPrsTrebPro, true);
					return false;
				}
				prsid_treb_pro = (prs_treb_pro == prs) ? prsid : prsid_pp;
				prsTrebProVrsta = (prs_treb_pro == prs) ? prsVrsta : prsPPVrsta;
				//sifran - nomenklatura u gridu koji se sabira
				KeyListeners.poveziBrowseArtikal(txtSifran,application ,prsid_treb_pro, godina, potvrda);				
				return true;
			}
				
			if (aControl == txtSerija) {
				if (sifran==0) {
					SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra nomenklature !");				
					SwingUtil.setFocusTo(txtSifran, true);
					return false;
				}
				if (Opcije.nomenpred) {
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				}
				dodajUslov("SIFRA", sifran);
				
				CursorTableModel rs2 = readTab("nomen");
				nomenid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
				sifranNatpis = !rs2.isEmpty() ? rs2.getStringAtCol("NAZIV") : "";
				jedinicaMjere = !rs2.isEmpty() ? rs2.getStringAtCol("JM") : "";	
				porezid = !rs2.isEmpty() ? rs2.getIntAtCol("POREZID") : 0;	
	  	    	

				if (rs2.isEmpty()) {
					SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra nomenklature !");					
					SwingUtil.setFocusTo(txtSifran, true);
					return false;
				}
				
	         	// For disassembly (vrprom 3) the series is looked up in the document's own storage
	         	// rather than the material storage.
	         	KeyListeners.poveziBrowseSerija(txtSerija,application ,vrprom == 3?sklaid:prsid_treb_pro, godina, nomenid, potvrda);
				return true;
			}

	        if (aControl == txtRokTrajanja) {
				return true;
			}
	        
	        if (aControl == txtProizvod_a) {
				KeyListeners.poveziBrowseArtikalProizvodi(txtProizvod_a,application ,sklaid, godina, potvrda);
				return true;
			}
	        
	        if (aControl == txtFaza_a) {
	        	if (proizvod_a!=0) {
		        	if (Opcije.nomenpred) {
						dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					}
					dodajUslov("SIFRA",proizvod_a);
				    CursorTableModel rs2 = readTab("nomen");
					postoji = !rs2.isEmpty();
		  	    	proizvod_aid = postoji ? rs2.getIntAtCol("ID") : 0;
		  	    	proiz = postoji ? rs2.getStringAtCol("PROIZVOD") : "";
		  		    if (!postoji) {
						SwingUtil.prikaziNeispravanUnos(this, "Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");					
						SwingUtil.setFocusTo(txtProizvod_a, true);
						return false;
					}
		  		    if (!proiz.equalsIgnoreCase("P")) {
						SwingUtil.prikaziNeispravanUnos(this, "Ovaj artikal nije oznacen kao proizvod !");	
						SwingUtil.setFocusTo(txtProizvod_a, true);
						return false;
					}
		  		    // postoji is cleared after a successful check, so it is true only while this
		  		    // lookup is running.
		  		    postoji = false;
		  		    return true;
				}
	  		    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");	
		  	    SwingUtil.setFocusTo(txtProizvod_a, true);
				return false;
	        }
	        
	        if (aControl == txtProcenatIskoristenja) {
	        	if (faza_a!=0) {
					dodajUslov("PROIZVODID",proizvod_aid);
					dodajUslov("SIFRA", faza_a);
				    CursorTableModel rs2 = readTab("faza");
					faza_aid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
		  		    if (rs2.isEmpty()) {
						SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");					
						SwingUtil.setFocusTo(txtFaza_a, true);
						return false;
					}
		  		    //provjeri da li je proizvod sa tom fazom u zbirnom trebovanju
		  		    pronasaoFazu = false;
		  		    // The product and phase pair must already be present in the header grid. A
		  		    // valid phase of some other product is rejected.
		  		    for (int i = 0; i < zbir_treb.getRowCount(); i++) {
					 		   if (zbir_treb.getIntAtCol(i, "Proizvodid") == proizvod_aid && zbir_treb.getIntAtCol(i, "Fazaid") == faza_aid) {
					 		   		pronasaoFazu = true;
					 		   }
					}
		  		    if (!pronasaoFazu) {
	  		    		SwingUtil.prikaziNeispravanUnos(this, "Uneli ste pogresan proizvod ili fazu !");					
	  		    		SwingUtil.setFocusTo(txtProizvod_a, true);
	  		    		return false;
		  		    }
		  		    dodajUslov("SKLAID", prsid_treb_pro);		  			 
					if (Opcije.viseGodina) {
					  dodajUslov("GODINA", godina);
					}
					dodajUslov("NOMENID", nomenid);							 
					CursorTableModel rs3 = readTab("lager");
					spoljnaPronadjena = !rs3.isEmpty();
					// Stock is incoming minus outgoing quantity rounded to 3 places, e.g. 10.5 −
					// 3.25 gives 7.25. It is 0 when the storage has no lager row for the item.
					zalihew = spoljnaPronadjena ? NumberUtil.round((rs3.getDoubleAtCol("KOLUL") - rs3.getDoubleAtCol("KOLIZ")), 3) : 0.0; 
					Procedure.cenaNomen(nomenid, prsid_treb_pro, godina, prsTrebProVrsta);
	   			  	malcen = Procedure.pom_prodajna_cena;
					txtMalcen.setText(malcen + "");
					// For storage kind P the stock value comes from the lager value columns.
					// Otherwise it is the price times zalihe.
					txtVredLager.setText(prsVrsta.equalsIgnoreCase("P") ? ((spoljnaPronadjena ? NumberUtil.round(rs3.getDoubleAtCol("VREDPRODUL") - rs3.getDoubleAtCol("VREDPRODIZ"),2) : 0.0) + "") : ((NumberUtil.round((malcen * zalihe), 3)) + ""));
					txtIznmald.setText((NumberUtil.round((malcen * norKol), 3)) + "");
		  		    
					return true;
				}
				SwingUtil.prikaziNeispravanUnos(this,"Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");					

				SwingUtil.setFocusTo(txtFaza_a, true);
				return false;
			}  

	        if (aControl == txtNorKol) {
	        	// Only production and material-to-material changes check the phase. Disassembly
	        	// skips the check and derives the quantity from the yield percentage instead.
	        	if (vrprom != 3) {
					if (faza_a!=0) {
						dodajUslov("PROIZVODID",proizvod_aid);
						dodajUslov("SIFRA", faza_a);
					    CursorTableModel rs2 = readTab("faza");
						faza_aid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
			  		    if (rs2.isEmpty()) {
							SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");					
							SwingUtil.setFocusTo(txtFaza_a, true);
							return false;
						}
			  		    pronasaoFazu = false;
			  		    for (int i = 0; i < zbir_treb.getRowCount(); i++) {
						 		if(zbir_treb.getIntAtCol(i, "Proizvodid") == proizvod_aid && zbir_treb.getIntAtCol(i, "Fazaid") == faza_aid) {
						 			pronasaoFazu = true;
					 		   }
						}
			  		    if (!pronasaoFazu) {
		  		    		SwingUtil.prikaziNeispravanUnos(this, "Uneli ste pogresan proizvod ili fazu !");					
		  		    		SwingUtil.setFocusTo(txtProizvod_a, true);
		  		    		return false;
			  		    }
			  		    dodajUslov("SKLAID", prsid_treb_pro);		  			 
						if (Opcije.viseGodina) {
						  dodajUslov("GODINA", godina);
						}
						dodajUslov("NOMENID", nomenid);							 
						CursorTableModel rs3 = readTab("lager");
						spoljnaPronadjena = !rs3.isEmpty();
						zalihew = spoljnaPronadjena ? NumberUtil.round((rs3.getDoubleAtCol("KOLUL") - rs3.getDoubleAtCol("KOLIZ")), 3) : 0.0; 
						// Price decimals default to 5 here, while the header cost price defaults
						// to 6.
						int decimaleCijena = (Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA)) ?
			 					Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA) : 5;
						Procedure.cenaNomen(nomenid, prsid_treb_pro, godina, prsTrebProVrsta, decimaleCijena);
		   			  	malcen = Procedure.pom_prodajna_cena;
						txtMalcen.setText(malcen + "");
						txtVredLager.setText(prsTrebProVrsta.equalsIgnoreCase("P") ? ((spoljnaPronadjena ? NumberUtil.round(rs3.getDoubleAtCol("VREDPRODUL") - rs3.getDoubleAtCol("VREDPRODIZ"),2) : 0.0) + "") : ((NumberUtil.round((malcen * zalihe), 3)) + ""));
						txtIznmald.setText((NumberUtil.round((malcen * norKol), 3)) + "");
						return true;
					}
					SwingUtil.prikaziNeispravanUnos(this,"Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");					

					SwingUtil.setFocusTo(txtFaza_a, true);
					return false;
				}
	        	// The quantity is the yield percentage of the balance, e.g. 12.5 % of 80 gives
	        	// 10.0. A zero percentage keeps the typed quantity.
	        	if (procenatIskoristenja != 0.0) {
	        		txtNorKol.setText(NumberUtil.round(procenatIskoristenja * saldoKolicina / 100, 3) + "");
	        		txtNorKol.selectAll();
					
				}
				return true;
			}  

	        if (aControl == txtIznmald) {
	        	if (vrprom == 3) {
	        		Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
					malcen = Procedure.pom_prodajna_cena;
					txtMalcen.setText(malcen + "");
					// The inverse of the quantity rule above, e.g. quantity 10 out of balance 80
					// gives 12.5.
					txtProcenatIskoristenja.setText(NumberUtil.round(norKol / saldoKolicina * 100, 3) + "");
				}
	    		vrijednost = NumberUtil.round(norKol * malcen, 2);
       		    txtIznmald.setText(vrijednost + "");
       		    txtIznmald.selectAll();
       		    vred = NumberUtil.round(kol * cijena, 2);
		    	return true;
			} 
		    // Every control not handled above ends here. The unit price is derived back from the
		    // typed value, e.g. 10 / 3 gives 3.33333 with 5 decimals.
		    vrijednost = NumberUtil.strToDoubleDef(txtIznmald.getText().trim(), 0.0);
		    int decimaleCijena = (Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA)) ?
				 					Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA) : 5;	
		    malcen = NumberUtil.round(vrijednost / norKol, decimaleCijena);
		    txtMalcen.setText(malcen + "");
		    SystemOut.println("***********norKol********"+norKol);
		    SystemOut.println("***********vrijednost********"+vrijednost);
		    SystemOut.println("***********malcen********"+malcen);
		    return true;
	}
	
}
