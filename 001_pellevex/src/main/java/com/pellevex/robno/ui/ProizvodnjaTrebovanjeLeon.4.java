package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.util.ArrayList;
import java.util.Vector;

public class ProizvodnjaTrebovanjeLeon  extends PrometFrame { 

	private int godina = 0;

	private int sifras = 0;
	private int sklaid = 0;  
	private int prsid = 0;
	private int vrprom = 0;
	private int prs = 0;
	private int dok = 0;
	private java.util.Date dpo = null;
	private int radnal = 0;
	private int proizvod = 0;
	private String proizvodNaziv = "";
	private String oznakaArtikla = "";
	private int proizvodid = 0;
	private int proizvod_aid = 0;
	private String proiz = "";
	private int faza = 0;
	private int fazaid = 0;
	private String fazaNatpis = "";
	private double kol = 0;
	private double cijena = 0;
	private double vred = 0;	
	private String vrsta_skla = "";
	private boolean prva;
	private boolean druga;
	private boolean treca;
	private boolean postoji;
	private double saldoKolicina = 0;
	private int rbr  = 0;
	private int sifran  = 0;
	private String sifranNatpis  = "";
	private int nomenid = 0;  
	private String jedinicaMjere = "";
	private int proizvod_a = 0;
	private int faza_a = 0;
	private int faza_aid = 0;
	private String prsVrsta = "";
	private double norKol = 0;
	private double zalihe = 0;
	private double malcen = 0;
	private double vrijednost = 0;
	private boolean dodajUGrid;
	private boolean bioNaRbr;
	private int nomen_sifra = 0;
	private String nomen_naziv = "";
	private boolean pronasaoFazu;

	private boolean brisanje;

	private int porezid = 0;

	private javax.swing.JTextField txtSifras;
	private javax.swing.JTextField txtVrprom;
	private javax.swing.JTextField txtVrpromNatpis;
	private javax.swing.JTextField txtPrs;
	private javax.swing.JTextField txtDok;
	private javax.swing.JTextField txtDpo;
	private javax.swing.JTextField txtRadNal; 
	private javax.swing.JTextField txtProizvod;
	private javax.swing.JTextField txtFaza;
	private javax.swing.JTextField txtKol;
	private javax.swing.JTextField txtCijena;
	private javax.swing.JTextField txtVRed;
	private javax.swing.JTextField txtFazaNatpis;
	private javax.swing.JTextField txtRbr;
	private javax.swing.JTextField txtSifran;
	private javax.swing.JTextField txtProizvod_a;
	private javax.swing.JTextField txtFaza_a;
	private javax.swing.JTextField txtNorKol;
	private javax.swing.JTextField txtZalihe;
	private javax.swing.JTextField txtVredLager;
	private javax.swing.JTextField txtMalcen;
	private javax.swing.JTextField txtIznmald;
	private double procenatIskoristenja = 0;
	private javax.swing.JTextField txtProcenatIskoristenja;
	CursorTableModel zbir_treb;
	CursorTableModel pom_radnal;
	CursorTableModel treb_pro;

	@Override
	public boolean unosIspravanDo(java.awt.Component aControl){  
		saEkrana();
		iskoristenjeVidljivo();
		// Changing any header field discards the shown record and item and rebuilds both cursors,
		// the balance and the totals. Stale rows from the previous header cannot stay in the grid.
		if (aControl == this.txtSifras ||
				aControl == this.txtVrprom || 
				aControl == this.txtPrs ||
				aControl == this.txtDok || 
				aControl == this.txtDpo ){
			this.slogPronadjen = false;
			this.naEkran();
			this.stavkaPronadjena = false;
			this.naEkranStavku();  
			konstruisiZbir_treb();  
			konstruisiTreb_pro();
			podesiSaldo();
			sumiranje();
		}
		if (aControl == this.txtSifras) {
			return true;
		}
		if( this.sifras == 0){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite skladište !");
			SwingUtil.setFocusTo(this.txtSifras,true); 
			return false;
		}
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", this.sifras);
		CursorTableModel rs = readTab("skla"); 
		// An ID of 0 means no warehouse with that code exists within the current company.
		this.sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		this.vrsta_skla = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : ""; 
		if( sklaid == 0 ){
			SwingUtil.prikaziNeispravanUnos(this,"Ne postoji skladište pod tom šifrom!");
			SwingUtil.setFocusTo(this.txtSifras,true); 
			return false;
		}  

		if (aControl == this.txtVrprom) {
			return true;
		}
		// Only kinds 1, 2 and 3 are accepted. Anything else keeps focus on the kind field.
		if( this.vrprom != 1 && this.vrprom != 2 ){
			if( this.vrprom != 3 ){
				SwingUtil.prikaziNeispravanUnos(this,"Vrsta promjene moze biti 1(razduzuju se sirovine i zaduzuje gotov proizvod), 2(razduzuju se sirovine i zaduzuju se sirovine) ili 3(razduzuje se gotov proizvod i zaduzuju se sirovine) !");
				SwingUtil.setFocusTo(this.txtVrprom,true); 
				return false;
			}
		}
		if( this.vrprom == 1  ){
			txtVrpromNatpis.setText("G.PROIZVOD IZ SIROVINA");
		}
		if( this.vrprom == 2  ){
			txtVrpromNatpis.setText("SIROVINE IZ SIROVINA");
		}
		if( this.vrprom == 3  ){
			txtVrpromNatpis.setText("RASTAVNICA");
			iskoristenjeVidljivo();
		}
		if (aControl == this.txtPrs) {
			return true;
		}
		if( this.prs == 0){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite skladiste !");
			SwingUtil.setFocusTo(this.txtPrs,true); 
			return false;
		}
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", this.prs);
		CursorTableModel rs1 = readTab("skla"); 
		this.prsid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
		this.prsVrsta = !rs1.isEmpty() ? rs1.getStringAtCol("VRSTA_SKLADISTA") : ""; 
		// Unlike the issuing warehouse, this check tests for an empty result rather than an ID of
		// 0.
		if( rs1.isEmpty()){
			SwingUtil.prikaziNeispravanUnos(this,"Ne postoji skladište pod tom šifrom !");
			SwingUtil.setFocusTo(this.txtPrs,true); 
			return false;
		}
		if (aControl == this.txtDok) {
			// The issuing side is searched with its own warehouse and a "PU" or "TU" kind. PRSID
			// is the receiving warehouse only for kind 2, and 0 for kinds 1 and 3.
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			paramsDok.add(sklaid);
			if ( Opcije.viseGodina ) paramsDok.add(godina);
			paramsDok.add( ( this.vrprom == 2 ) ? "PU" : "TU" );
			paramsDok.add( ( this.vrprom != 2 ) ? 0 : this.prsid);

			// search for a document number that is free on both the issuing and the receiving side
			boolean nemaDok = false;
			Integer minDok = 0;
			// The loop repeats until the chosen number is also free on the receiving side: nemaDok
			// becomes true only when that lookup finds no row, and only then does i become 1 and
			// end the loop.
			for (int i = 0; i < 1; i = nemaDok ? 1 : 0) {
				if ( minDok == 0 ) {
					minDok = PrviSlobodanBrojListener.pronadji(this.txtDok,"PROMET","DOK"," where  SKLAID=?  "+ ( Opcije.viseGodina ? " AND GODINA=? " : "" ) +" AND  VRPROM=?  AND  PRSID=? ",paramsDok);
				} else {
					minDok = PrviSlobodanBrojListener.pronadji(
							minDok,
							this.txtDok,
							"PROMET",
							"DOK",
							" where  SKLAID=?  "+ ( Opcije.viseGodina ? " AND GODINA=? " : "" ) +
							" AND  VRPROM=?  AND  PRSID=? ",
							paramsDok );
				}
				// Checks the counterpart document: the receiving warehouse as SKLAID, "PI" or "TI"
				// as the kind, and the issuing warehouse as PRSID only for kind 2. This mirrors
				// the issuing-side parameters.
				dodajUslov("SKLAID", prsid);
				if (Opcije.viseGodina) dodajUslov("GODINA", godina);
				dodajUslov("VRPROM",  (this.vrprom==2)? "PI":"TI");
				dodajUslov("DOK", minDok);
				dodajUslov("PRSID", (this.vrprom==2)? sklaid : 0 );

				CursorTableModel rs2 = readTab("promet");
				nemaDok = rs2.isEmpty();
				if (!nemaDok) {
					// When the number is taken on the receiving side, the search continues there
					// from minDok. The result minus one feeds the next issuing-side search, which
					// starts from minDok. The parameters are then put back to the issuing side for
					// the next loop pass.
					paramsDok.clear();
					paramsDok.add(prsid);
					if ( Opcije.viseGodina ) paramsDok.add(godina);
					paramsDok.add( ( this.vrprom == 2 ) ? "PI" : "TI" );
					paramsDok.add(( this.vrprom == 2 ) ? sklaid : 0);
					minDok = PrviSlobodanBrojListener.pronadji(minDok,this.txtDok,"PROMET","DOK"," where  SKLAID=? "+ ( Opcije.viseGodina ? " AND GODINA=? " : "" ) +" AND VRPROM=?  AND  PRSID=?  ", paramsDok ) - 1;
					paramsDok.clear();
					paramsDok.add(sklaid);
					if ( Opcije.viseGodina ) paramsDok.add(godina);
					paramsDok.add( ( this.vrprom == 2 ) ? "PU" : "TU" );
					paramsDok.add( ( this.vrprom == 2 ) ? prsid : 0);
				}
			}
			return true;
		}
		if( this.dok == 0 ){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite broj dokumenta !");
			SwingUtil.setFocusTo(this.txtDok,true); 
			return false;
		}
		prva = false;
		druga = false;
		treca = false;
		if (aControl == this.txtDpo) {
			return true;
		}
		if( this.dpo == null ){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite datum trebovanja !");
			SwingUtil.setFocusTo(this.txtDpo,true); 
			return false;
		} 
		if (aControl == this.txtRadNal) {
			prva = false;
			druga = false;
			treca = false;
			brisanje = false;
			return true;
		}
		if( radnal == 0 ){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite broj radnog naloga !");
			SwingUtil.setFocusTo(this.txtRadNal,true); 
			return false;
		}
		if (aControl == this.txtProizvod) {
			bioNaRbr = false;
			// The grid is loaded from the work order only when it is empty and no row was just
			// deleted. This keeps a deletion from being undone by a reload.
			if( !brisanje ){ 
				if( zbir_treb.isEmpty() ){

					ArrayList<Object> paramsMala = new ArrayList<Object>();
					paramsMala.add(sklaid);
					if ( Opcije.viseGodina ) paramsMala.add(godina);
					paramsMala.add(radnal);
					paramsMala.add(dpo); 
					pom_radnal = DataCollector.vratiKursorZa( SQL_MALALISTA,paramsMala ); 
					for(int l = 0; l < pom_radnal.getRowCount(); l++ ){ 
						dodajUslov("ID",pom_radnal.getIntAtCol(l,"Proizvodid"));
						CursorTableModel rs2 = readTab("nomen");
						nomen_sifra = !rs2.isEmpty() ? rs2.getIntAtCol("SIFRA") : 0;
						nomen_naziv = !rs2.isEmpty() ? rs2.getStringAtCol("NAZIV") : "";
						// With Dodatak.leon() the name becomes "name - colour - size". A missing
						// colour or size leaves an empty part between the separators.
						if ( Dodatak.leon() ) {
							dodajUslov("SIFRA",rs2.getIntAtCol("VELICINA"));
							CursorTableModel rs_velicina = readTab("velicina");
							String velicina = !rs_velicina.isEmpty() ? rs_velicina.getStringAtCol("NAZIV") : "";
							dodajUslov("SIFRA",rs2.getIntAtCol("OPISN"));
							CursorTableModel rs_opisn = readTab("opisn");
							String boja = !rs_opisn.isEmpty()? rs_opisn.getStringAtCol("NAZIV") : "";
							nomen_naziv += " - " + boja + " - " + velicina;
						}

						boolean Nasao1 = false;
						// Rows with the same Proizvodid and Fazaid are merged. Kol and Vrijednost
						// are summed and Cijena takes the last row's value. For example, Kol 2 and
						// 3 with values 10.00 and 15.00 give one row with Kol 5 and value 25.00.
						for(int i = 0; i < zbir_treb.getRowCount(); i++){ 
							if( zbir_treb.getIntAtCol(i,"Proizvodid") == pom_radnal.getIntAtCol(l,"Proizvodid"))  { 
								if( zbir_treb.getIntAtCol(i,"Fazaid") == pom_radnal.getIntAtCol(l,"Fazaid"))  {
									Nasao1 = true;
									zbir_treb.setValueAt(nomen_sifra,i,"Proizvod");
									zbir_treb.setValueAt(nomen_naziv,i,"Naziv");
									zbir_treb.setValueAt(pom_radnal.getIntAtCol(l,"Faza"),i,"Faza");
									zbir_treb.setValueAt(zbir_treb.getDoubleAtCol(i,"Kol") + pom_radnal.getDoubleAtCol(l,"Kol"),i,"Kol");
									zbir_treb.setValueAt(pom_radnal.getDoubleAtCol(l,"Cijena"),i,"Cijena");
									zbir_treb.setValueAt(NumberUtil.round(zbir_treb.getDoubleAtCol(i,"Vrijednost") + pom_radnal.getDoubleAtCol(l,"Vrijednost") ,2),i,"Vrijednost"); 
									zbir_treb.setValueAt(pom_radnal.getIntAtCol(l,"Proizvodid"),i,"Proizvodid");
									zbir_treb.setValueAt(pom_radnal.getIntAtCol(l,"Fazaid"),i,"Fazaid");
								}
							}
						}
						if( !Nasao1  ){ 
							// The element order must match the zbir_treb columns: Proizvod, Naziv,
							// Faza, Kol, Cijena, Vrijednost, Proizvodid, Fazaid.
							Vector<Object> red = new Vector<Object>();
							red.add(  nomen_sifra); 
							red.add(  nomen_naziv ); 
							red.add(  pom_radnal.getIntAtCol(l,"Faza") ); 
							red.add(  pom_radnal.getDoubleAtCol(l,"Kol") );
							red.add(  pom_radnal.getDoubleAtCol(l,"Cijena") ); 
							red.add(  pom_radnal.getDoubleAtCol(l,"Vrijednost") ); 
							red.add(  pom_radnal.getIntAtCol(l,"Proizvodid") ); 
							red.add(  pom_radnal.getIntAtCol(l,"Fazaid"));
							SystemOut.println("punjenje_kursora_zbir_treb");
							zbir_treb.addRow(red);
						}
					}
				}
				if( vrprom != 3 ){
					// For kinds 1 and 2, prices are replaced by the cost price only when
					// Opcije.cenakost is set or both warehouses are the same. Decimals default to
					// 6 unless the option sets them. Example: Kol 4 at 2.125 gives a value of
					// 8.50.
					if ( Opcije.cenakost || sklaid == prsid ) {
						for(int i = 0; i < zbir_treb.getRowCount(); i++){
							int decimaleCijena = Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA) ? Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA) : 6;
							double cena_kost = Procedure.cenaKostanjaProizvoda(zbir_treb.getIntAtCol(i,"Proizvodid"),zbir_treb.getIntAtCol(i,"Fazaid"),prsid,godina,prsVrsta,decimaleCijena);
							zbir_treb.setValueAt(cena_kost,i,"Cijena");
							zbir_treb.setValueAt(NumberUtil.round(zbir_treb.getDoubleAtCol(i,"Kol") * cena_kost,2),i,"Vrijednost");
						} 
					}
				} 
				if( vrprom == 3 ){
					for(int i = 0; i < zbir_treb.getRowCount(); i++){
						SystemOut.println("cenaa-");
						// cenaNomen returns its price through the static
						// Procedure.pom_prodajna_cena, so that field must be read right after the
						// call.
						Procedure.cenaNomen(zbir_treb.getIntAtCol(i,"Proizvodid"),prsid, godina, prsVrsta);
						zbir_treb.setValueAt(Procedure.pom_prodajna_cena,i,"Cijena");
						zbir_treb.setValueAt(zbir_treb.getDoubleAtCol(i,"Kol") * Procedure.pom_prodajna_cena,i,"Vrijednost");
					}  
				}
				podesiSaldo(); 
			}
			return true;
		}

		// The header passes only when a product is entered or the grid already holds at least one
		// row.
		if( proizvod == 0  && zbir_treb.isEmpty() ){ 
			SwingUtil.prikaziNeispravanUnos(this,"Unesite bar jedan proizvod za proizvodnju !");
			SwingUtil.setFocusTo(this.txtProizvod,true); 
			return false;
		}
		if( proizvod != 0 ){ 
			if( Opcije.nomenpred ){
				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			}
			dodajUslov("SIFRA",proizvod);
			CursorTableModel rs2 = readTab("nomen");
			proizvodid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
			proiz = !rs2.isEmpty() ? rs2.getStringAtCol("PROIZVOD") : "";
			proizvodNaziv = !rs2.isEmpty() ? rs2.getStringAtCol("NAZIV") : "";
			oznakaArtikla = !rs2.isEmpty() ? rs2.getStringAtCol("OZNAKA") : "";

			if ( Dodatak.leon() ) {
				dodajUslov("SIFRA",rs2.getIntAtCol("VELICINA"));
				CursorTableModel rs_velicina = readTab("velicina");
				String velicina = !rs_velicina.isEmpty() ? rs_velicina.getStringAtCol("NAZIV") : "";				
				dodajUslov("SIFRA",rs2.getIntAtCol("OPISN"));
				CursorTableModel rs_opisn = readTab("opisn");
				String boja = !rs_opisn.isEmpty()? rs_opisn.getStringAtCol("NAZIV") : "";
				proizvodNaziv += " - " + boja + " - " + velicina;
			}

			if( rs2.isEmpty() ){
				SwingUtil.prikaziNeispravanUnos(this,"Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");
				SwingUtil.setFocusTo(this.txtProizvod,true); 
				return false;
			} 
			// Only nomenclature items with PROIZVOD equal to "P", in either case, may be produced.
			if( !proiz.equalsIgnoreCase("P")) {
				SwingUtil.prikaziNeispravanUnos(this,"Ovaj artikal nije oznacen kao proizvod !");
				SwingUtil.setFocusTo(this.txtProizvod,true); 
				return false;
			}

		}




		if (aControl == this.txtFaza) {
			// With no product entered, the rows are summed from the bill of materials and focus
			// moves straight to the ordinal.
			if (proizvod == 0) {
				sumiranjeIzSastavnice();
				txtRbr.setText("");
				SwingUtil.setFocusTo(this.txtRbr,true);
			}
			dodajUslov("ID",proizvodid);
			CursorTableModel rs2 = readTab("nomen");
			String nazivArtikla = !rs2.isEmpty() ? rs2.getStringAtCol("NAZIV") : ""; 

			if ( Dodatak.leon() ) {
				int velicina = !rs2.isEmpty() ? rs2.getIntAtCol("VELICINA") : 0;
				int boja = !rs2.isEmpty() ? rs2.getIntAtCol("OPISN") : 0;
				dodajUslov("SIFRA",velicina);
				CursorTableModel rs_velicina = readTab("velicina");
				String velicinaNaziv = !rs_velicina.isEmpty() ? rs_velicina.getStringAtCol("NAZIV") : "";				
				dodajUslov("SIFRA",boja);
				CursorTableModel rs_opisn = readTab("opisn");
				String bojaNaziv = !rs_opisn.isEmpty()? rs_opisn.getStringAtCol("NAZIV") : "";
				nazivArtikla += " - " + bojaNaziv + " - " + velicinaNaziv;
			} 
			return true;
		}


		if (aControl == this.txtKol) {
			if( faza != 0 ){
				dodajUslov("PROIZVODID",proizvodid);
				dodajUslov("SIFRA",faza);
				CursorTableModel rs2 = readTab("faza"); 
				fazaid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
				fazaNatpis = !rs2.isEmpty() ? rs2.getStringAtCol("OPIS") : "";
				txtFazaNatpis.setText(fazaNatpis);
			}
			// Both a nonzero phase code and a phase found for this product are required.
			if( faza == 0 ){
				SwingUtil.prikaziNeispravanUnos(this,"Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
				SwingUtil.setFocusTo(this.txtFaza,true); 
				return false; 
			}
			if( fazaid == 0 ){
				SwingUtil.prikaziNeispravanUnos(this,"Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
				SwingUtil.setFocusTo(this.txtFaza,true); 
				return false;
			} 
			kol = 0; 
			cijena = 0;
			vred = 0; 
			// Fields are prefilled from the existing grid row for this product and phase, or left
			// at 0 when there is none.
			for(int i = 0; i < zbir_treb.getRowCount(); i++){
				if( proizvodid == zbir_treb.getIntAtCol(i,"Proizvodid")){
					if( fazaid == zbir_treb.getIntAtCol(i,"Fazaid")){
						kol = zbir_treb.getDoubleAtCol(i,"Kol");
						cijena = zbir_treb.getDoubleAtCol(i,"Cijena");  
						vred = zbir_treb.getDoubleAtCol(i,"Vrijednost");
					}
				}
			}  
			txtKol.setText(kol + "");
			txtCijena.setText(cijena + "");
			txtVRed.setText(vred + ""); 
			txtKol.selectAll();
			return true;
		}
		if (aControl == this.txtCijena) {
			if( kol == 0 ){
				boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"DA LI STE SIGURNI DA ŽELITE BRISANJE ?");
				if (!potvrda) {
					SwingUtil.setFocusTo(this.txtKol,true); 
					return false;
				}
				brisanje = false;
				// A quantity of 0 means delete. Only the first row matching product and phase is
				// removed. brisanje is then set, which stops the next product entry from reloading
				// the grid. Returning false keeps the user on the product field.
				for(int i = 0; i < zbir_treb.getRowCount(); i++){
					if( zbir_treb.getIntAtCol(i,"Proizvodid") == proizvodid ){  
						if( zbir_treb.getIntAtCol(i,"Fazaid") == fazaid ){ 
							brisanje = true;
							zbir_treb.removeRow(i); 
							podesiSaldo();
							SwingUtil.setFocusTo(this.txtProizvod,true);
							return false;
						}
					}
				} 	 
				if( !brisanje ){
					SwingUtil.prikaziNeispravanUnos(this,"Ne postoje podaci za brisanje !");
					SwingUtil.setFocusTo(this.txtKol,true);
					return false;
				}
				return true;
			}
			// For a nonzero quantity the default price comes from the issuing warehouse.
			Procedure.cenaNomen(proizvodid,sklaid, godina, vrsta_skla);
			cijena = Procedure.pom_prodajna_cena;  
			txtCijena.setText(cijena+""); 
			txtCijena.selectAll();
			return true;
		}
		// Every control past the price recomputes the value, rounded to 2 decimals. Example: 4 ×
		// 2.125 = 8.50. A price of 0 leaves the previous value in place.
		if( cijena != 0 ){            
			vred = NumberUtil.round(kol * cijena,2);
			txtVRed.setText( vred+"" );
		}

		if (aControl == this.txtVRed) {
			// bioNaRbr marks a return from the item section. It resets rbr and sends the user back
			// to the product instead of saving the row again.
			if( bioNaRbr ){
				rbr = 0;    
				bioNaRbr = false;
				SwingUtil.setFocusTo(this.txtProizvod,true);
				return false;
			}
			dodajUGrid = true;
			// An existing product and phase row is updated in place. Only a new pair goes to
			// osvjeziGrid.
			for(int i = 0; i < zbir_treb.getRowCount(); i++){
				if( proizvodid == zbir_treb.getIntAtCol(i,"Proizvodid")){
					if( fazaid == zbir_treb.getIntAtCol(i,"Fazaid")){
						dodajUGrid = false;
						zbir_treb.setValueAt(kol,i, "Kol");
						zbir_treb.setValueAt(cijena,i,"Cijena");
						zbir_treb.setValueAt(vred,i,"Vrijednost"); 
					}
				} 
			}   
			if( dodajUGrid ){
				osvjeziGrid();
			}
			podesiSaldo(); 
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"DA LI ZELITE DA UNESETE JOS PROIZVODA ZA TREBOVANJE REPROMATERIJALA ?");
			if (potvrda) { 
				SwingUtil.setFocusTo(this.txtProizvod,true);  
				return false;
			}   
			txtRbr.setText(""); 
			sumiranjeIzSastavnice();
			SwingUtil.setFocusTo(this.txtRbr,true); 
			return true;
		}
		if( zbir_treb.isEmpty() ){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite bar jedan proizvod za proizvodnju !");
			SwingUtil.setFocusTo(this.txtProizvod,true); 
			return false;
		}

		if (aControl == this.txtRbr) {
			bioNaRbr = true;
			if( treb_pro.getRowCount() != 0  ) {
				// The next ordinal is the last treb_pro row's first column plus 1, so that column
				// must hold an integer string. Example: last 7 gives 8, and an empty list gives 1.
				txtRbr.setText(( Integer.valueOf(treb_pro.getValueAt(treb_pro.getRowCount()-1, 0).toString())+1 )+"" );
			}else{
				txtRbr.setText("1");
			}
			rbr = NumberUtil.strToIntDef(this.txtRbr.getText().trim(), 0);
			txtRbr.selectAll();
			sumiranje();
			popuniSaldo();
			podesiSaldo();
			stavkaPronadjena = false;
			naEkranStavku();
			return true;
		}

		if (aControl == this.txtSifran) {
			// An item code is accepted only after an ordinal has been set.
			if( this.rbr == 0 ){
				SwingUtil.prikaziNeispravanUnos(this,"Unesite redni broj!");
				SwingUtil.setFocusTo(this.txtRbr,true); 
				return false;
			}
			return true;
		}

		if (aControl == this.txtProizvod_a) { 
			// A code of 0 and a code missing from the nomenclature are both rejected. porezid and
			// the unit come from the same row.
			if( this.sifran != 0 ){   
				if( Opcije.nomenpred ){
					dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
				}
				dodajUslov("SIFRA",sifran);
				CursorTableModel rs2 = readTab("nomen");
				nomenid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
				sifranNatpis = !rs2.isEmpty() ? rs2.getStringAtCol("NAZIV") : "";
				jedinicaMjere = !rs2.isEmpty() ? rs2.getStringAtCol("JM") : "";
				porezid = !rs2.isEmpty() ? rs2.getIntAtCol("POREZID") : 0;
				if ( Dodatak.leon() ) {
					dodajUslov("SIFRA",rs2.getIntAtCol("VELICINA"));
					CursorTableModel rs_velicina = readTab("velicina");
					String velicina = !rs_velicina.isEmpty() ? rs_velicina.getStringAtCol("NAZIV") : "";				
					dodajUslov("SIFRA",rs2.getIntAtCol("OPISN"));
					CursorTableModel rs_opisn = readTab("opisn");
					String boja = !rs_opisn.isEmpty()? rs_opisn.getStringAtCol("NAZIV") : "";
					sifranNatpis += " - " + boja + " - " + velicina;
				}
				if( rs2.isEmpty() ){
					SwingUtil.prikaziNeispravanUnos(this,"Neispravna sifra nomenklature !");
					SwingUtil.setFocusTo(this.txtSifran,true); 
					return false;
				} 
				return true;

			} 
			SwingUtil.prikaziNeispravanUnos(this,"Neispravna sifra nomenklature !");
			SwingUtil.setFocusTo(this.txtSifran,true); 
			return false;

		}     


		if (aControl == this.txtFaza_a) { 
			// A component product must exist and be marked "P". postoji is cleared again on
			// success.
			if( proizvod_a != 0 ) {
				if( Opcije.nomenpred ){
					dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
				}
				dodajUslov("SIFRA",proizvod_a);
				CursorTableModel rs2 = readTab("nomen");
				postoji = !rs2.isEmpty(); 
				proizvod_aid = postoji ? rs2.getIntAtCol("ID") : 0;
				proiz = postoji ? rs2.getStringAtCol("PROIZVOD") : "";
				if( !postoji ){
					SwingUtil.prikaziNeispravanUnos(this,"Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");
					SwingUtil.setFocusTo(this.txtProizvod_a,true); 
					return false;
				} 
				if( !proiz.equalsIgnoreCase("P")) {
					SwingUtil.prikaziNeispravanUnos(this,"Ovaj artikal nije oznacen kao proizvod !");
					SwingUtil.setFocusTo(this.txtProizvod_a,true); 
					return false;
				} 
				postoji = false;
				return true;
			}
			SwingUtil.prikaziNeispravanUnos(this,"Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");
			SwingUtil.setFocusTo(this.txtProizvod_a,true); 
			return false;

		}    

		if (aControl == this.txtProcenatIskoristenja) {
			if( faza_a != 0 ){
				dodajUslov("PROIZVODID",proizvod_aid);
				dodajUslov("SIFRA",faza_a);
				CursorTableModel rs2 = readTab("faza");
				faza_aid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
				if( rs2.isEmpty() ){
					SwingUtil.prikaziNeispravanUnos(this,"Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
					SwingUtil.setFocusTo(this.txtFaza_a,true); 
					return false;
				}
				pronasaoFazu = false;
				// The material may be entered only for a product and phase pair already in the
				// grid.
				for(int i = 0; i < zbir_treb.getRowCount(); i++){
					if( zbir_treb.getIntAtCol(i,"Proizvodid") == proizvod_aid ){  
						if( zbir_treb.getIntAtCol(i,"Fazaid") == faza_aid ){ 
							pronasaoFazu = true;
						}
					}
				} 	 
				if( !pronasaoFazu ){
					SwingUtil.prikaziNeispravanUnos(this,"Uneli ste pogresan proizvod ili fazu !");
					SwingUtil.setFocusTo(this.txtProizvod_a,true); 
					return false; 
				} 
				dodajUslov("SKLAID",prsid);
				if ( Opcije.viseGodina ) dodajUslov("GODINA", godina);                  
				dodajUslov("NOMENID",nomenid);                  
				CursorTableModel rs3 = readTab("lager");
				spoljnaPronadjena = !rs3.isEmpty();
				// Stock is taken from lager for the receiving warehouse as KOLUL − KOLIZ, rounded
				// to 3 decimals, or 0 when there is no row. Example: 10 − 3.5 = 6.5.
				zalihe = spoljnaPronadjena ? NumberUtil.round((rs3.getDoubleAtCol("KOLUL")) - rs3.getDoubleAtCol("KOLIZ"),3) : 0;
				txtZalihe.setText(zalihe+"");
				Procedure.cenaNomen(nomenid, prsid, godina, prsVrsta);
				malcen = Procedure.pom_prodajna_cena;
				txtMalcen.setText(malcen+"");
				// A "P" warehouse shows its stored sales value, rounded to 2 decimals. Any other
				// kind shows price × stock rounded to 3. Example: 2 × 6.5 = 13.0.
				txtVredLager.setText(prsVrsta.equalsIgnoreCase("P") ? 
						(spoljnaPronadjena ? NumberUtil.round(rs3.getDoubleAtCol("VREDPRODUL") - rs3.getDoubleAtCol("VREDPRODIZ"),2) : 0 ) + "" : NumberUtil.round(malcen * zalihe,3)+"" );
				txtIznmald.setText(NumberUtil.round(malcen * norKol,3)+""); 
				return true;
			}
			SwingUtil.prikaziNeispravanUnos(this,"Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
			SwingUtil.setFocusTo(this.txtFaza_a,true); 
			return false; 
		}  
		if (aControl == this.txtNorKol) {
			// This block repeats the check under txtProcenatIskoristenja, and both copies must
			// change together. For kind 3 it is skipped.
			if( vrprom != 3 ){
				if( faza_a != 0 ){
					dodajUslov("PROIZVODID",proizvod_aid);
					dodajUslov("SIFRA",faza_a);
					CursorTableModel rs2 = readTab("faza");
					faza_aid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
					if( rs2.isEmpty() ){
						SwingUtil.prikaziNeispravanUnos(this,"Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
						SwingUtil.setFocusTo(this.txtFaza_a,true); 
						return false;
					}
					pronasaoFazu = false;
					for(int i = 0; i < zbir_treb.getRowCount(); i++){
						if( zbir_treb.getIntAtCol(i,"Proizvodid") == proizvod_aid ){  
							if( zbir_treb.getIntAtCol(i,"Fazaid") == faza_aid ){ 
								pronasaoFazu = true;
							}
						}
					} 	 
					if( !pronasaoFazu ){
						SwingUtil.prikaziNeispravanUnos(this,"Uneli ste pogresan proizvod ili fazu !");
						SwingUtil.setFocusTo(this.txtProizvod_a,true); 
						return false; 
					} 
					dodajUslov("SKLAID",prsid);
					if ( Opcije.viseGodina ) dodajUslov("GODINA", godina);                  
					dodajUslov("NOMENID",nomenid);                  
					CursorTableModel rs3 = readTab("lager");
					spoljnaPronadjena = !rs3.isEmpty();
					zalihe = spoljnaPronadjena ? NumberUtil.round((rs3.getDoubleAtCol("KOLUL")) - rs3.getDoubleAtCol("KOLIZ"),3) : 0;
					txtZalihe.setText(zalihe+"");
					Procedure.cenaNomen(nomenid, prsid, godina, prsVrsta);
					malcen = Procedure.pom_prodajna_cena;
					txtMalcen.setText(malcen+"");
					txtVredLager.setText(prsVrsta.equalsIgnoreCase("P") ? 
							(spoljnaPronadjena ? NumberUtil.round(rs3.getDoubleAtCol("VREDPRODUL") - rs3.getDoubleAtCol("VREDPRODIZ"),2) : 0 ) + "" : NumberUtil.round(malcen * zalihe,3)+"" );
					txtIznmald.setText(NumberUtil.round(malcen * norKol,3)+""); 
					return true;
				}
				SwingUtil.prikaziNeispravanUnos(this,"Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
				SwingUtil.setFocusTo(this.txtFaza_a,true); 
				return false;
			}
			if( procenatIskoristenja != 0 ){

				// For kind 3, the norm quantity is derived from the percentage of the balance
				// quantity. Example: 25 % of 8 gives 2.0.
				txtNorKol.setText(NumberUtil.round((((procenatIskoristenja * saldoKolicina)/100)),3) + "");
				txtNorKol.selectAll(); 
			}
			return true;
		}
		if (aControl == this.txtIznmald) {
			if( vrprom==3 ){
				// For kind 3, the material price comes from the issuing warehouse, not the
				// receiving one.
				Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
				malcen = Procedure.pom_prodajna_cena;
				txtMalcen.setText(malcen+"");
				// This is the reverse of the percentage above: 2 / 8 × 100 = 25.0. A balance of 0
				// gives Infinity or NaN in double arithmetic, not an exception.
				txtProcenatIskoristenja.setText( NumberUtil.round(((norKol/saldoKolicina) * 100),3)+"" ); 
			}
			// The value is norm quantity × price, rounded to 2 decimals. Example: 2 × 1.5 = 3.00.
			vrijednost = NumberUtil.round(norKol * malcen,2);
			txtIznmald.setText(vrijednost+""); 
			txtIznmald.selectAll(); 
			vred = NumberUtil.round(kol * cijena, 2);
			return true;
		}
		// Past the last control, the unit price is derived back from the entered value. Example:
		// 10 / 4 = 2.5. A norm quantity of 0 gives Infinity or NaN.
		vrijednost = NumberUtil.strToDoubleDef(txtIznmald.getText().trim(),0);
		malcen = NumberUtil.round((vrijednost / norKol),3); 
		txtMalcen.setText(malcen+"");
		SystemOut.println("***********norKol********"+norKol);
		SystemOut.println("***********vrijednost********"+vrijednost);
		SystemOut.println("***********malcen********"+malcen);
		return true;

	}


}
