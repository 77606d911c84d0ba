package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.opcije.Velicine;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Date;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PrometIzlaz extends PrometFrame {  

	private int sifras=0; 	
	private boolean komision = true;
	private int sklaid=0;
	boolean fisk_galeb=false;
	boolean fisk_kimtek=false;
	String opcFiskalPutanja="";

	
	private JTextField txtRokTrajanja;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDok;
	private JTextField txtZbirni;
	private JTextField txtDpo;
	private JTextField txtDpor;
	private JTextField txtDnarudzbe;
	private JTextField txtDpoZbirni;
	private JTextField txtBrDana;
	private JTextField txtValuta;
	private JTextField txtRacun;
	private JTextField txtSifrak;
	private JTextField txtSaradnik;
	private JTextField txtSifrakNatpis;
	private JTextField txtSifrakVrsta;
	private JTextField txtSaradnikNatpis;
	private JTextField txtPutnik;
	private JTextField txtPutnikNatpis;
	private JTextField txtVoziloReg;
	private JTextField txtPutnik1;
	private JTextField txtPutnik1Natpis;
	private JTextField txtBod;
	private JTextField txtKasa;
	private JTextField txtSifrakSaldo;
	private JTextField txtSifrakSaldoUkupno;
	private JTextField txtPoslovna;
	private JTextField txtPoslovnaNatpis;
	private JTextField txtPdvDN;
	private JTextField txtOdobrioFakturisanje;
	private JTextField txtPdv_dod;
	private JTextField txtPdv_dodNatpis;
	private JTextField txtValutaNaziv;
	private JTextField txtOdnos;
	private JTextField txtIspravka;
	private JTextField txtVozilo;
	private JTextField txtVoziloNatpis;
	private JTextField txtIznosrab;
	private JTextField txtPdv;
	private JTextField txtIzPdv;
	private JTextField txtPsOpis;
	private JTextField txtOpis;
	private JTextField txtRbr;
    private JTextField txtSifran;
    private JTextField txtSerija;
    private JTextField txtSifranNatpis;
    private JTextField txtSifranJedMj;
    private JTextField txtSifranKompak;
    private JTextField txtVarijante;
    private JTextField txtVarijanteBarkod;
    private JTextField txtKol;
    private JTextField txtMalcen;
    private JTextField txtNabavnaCijena;
    private JTextField txtBrojUgovora;
    private JTextField txtKljucPdvOslobodjenja;
    private JTextField txtBrojPdvOslobodjenja;
    private JTextField txtAvRabat; 
    private JTextField txtAkcRabat;
    private JTextField txtRabvel;
    private JTextField txtProdcena;
    private JTextField txtProdiznos; 
    private JTextField txtZalihe;
    private JTextField txtBar;
    private JTextField txtAvans;
    private JTextField txtMarzaOstatak;
    private JTextField txtMarzaOstatakProc;
    private JTextField txtRabatOstatakProc;
    private JTextField txtPoslCena;
    private JTextField txtPoslRabat;
    private JTextField txtRadiFokusa;
    private JTextField txtKompenzacija;
    private JTextField txtPakovanje;
    private JTextField txtTransportnoPakovanje;
    private JTextField txtSvojstvoKupca;
    private JTextField txtSifranAkcija;
    private JTextField txtNarudzba;
    private JTextField txtTipUlaza;
    private JTextField txtTipUlazaNatpis;
    
    private Velicine velicine;
    
	private JLabel labelRezervacija;
	private JLabel labelPrijemnica;
	private JLabel labelRacun;

	boolean opcKasaFiskal = false;
	boolean opcKasaFiskalCarina = false;
	boolean opcija_psopis = false;
	boolean opcija_multilevel = false;
	boolean opcija_medikofarm = false;
	boolean opcija_putnik = false;
	boolean opcija_lala_i_laco = false;
	boolean opcija_trigma = false;
	private JCheckBox checkBrziUnos;
	private JCheckBox checkFondCena;
	
	private JTextField txtAmbalaza;
	private JTextField txtLokacijaArtikla;
	private JTextField txtStara_Nabavna_Cena;
	private JTextField txtStara_Prodajna_Cena;
	private JTextField txtStari_Procenat_Rabata;
	
	boolean opcija_velicina=false;

	@Override
	public void actionPerformed(ActionEvent e) {
		// With fast entry checked, every action returns focus to the warehouse field so the next
		// document can start straight away.
		if (checkBrziUnos.isSelected())
			SwingUtil.setFocusTo(txtSifras,true);
	}

	// Shows fiscal printer error files and moves them into the "greske" folder
	private void traziGresku(){
    	
    	// Error files are read from opcFiskalPutanja, or from its FROM_FP/ subfolder when
    	// fisk_galeb or fisk_kimtek is set, so the configured path has to end with a separator.
    	File file = new File(opcFiskalPutanja+ (!fisk_galeb && !fisk_kimtek ?"":"FROM_FP/"));
    	if(file.exists() && file.isDirectory()){
        	File[] fList = file.listFiles();
        	for(int i=0; i<fList.length;i++){
				// Only the .err and .ERR spellings match; other case mixes are not picked up.
				if(fList[i].getAbsolutePath().endsWith(".err") ||
				   fList[i].getAbsolutePath().endsWith(".ERR")){
					String greska=FileRead.readFile(fList[i].getAbsolutePath());						
					// The "Cannot open file" error (#132) is not shown to the user, but its file
					// is still moved to greske like any other.
					if(!greska.contains("(Greška #132): Cannot open file"))
						SwingUtil.prikaziObavjestenje(application.getMainFrame(), FileRead.readFile(fList[i].getAbsolutePath()));
	    			Date datumw=new Date();
	    	        // The target name takes the hour, minute+1 and second+1, each padded to two
	    	        // digits. At 14:05:09 this gives Greska140610.err. Error files handled within
	    	        // the same second get the same name.
	    	        String uhvatiFajl=opcFiskalPutanja+ (!fisk_galeb && !fisk_kimtek ?"":"FROM_FP/")+
						"greske/Greska"+
						NumberUtil.formatNumber(datumw.getHours(),"00")+
						NumberUtil.formatNumber(datumw.getMinutes()+1,"00")+
						NumberUtil.formatNumber(datumw.getSeconds()+1,"00")+
						".err";						
	    			
					
	    	        // mkdir creates a single level, which is enough here because the parent is the
	    	        // folder already being listed.
	    	        File fileGreske = new File(opcFiskalPutanja + (!fisk_galeb && !fisk_kimtek ?"":"FROM_FP/")+ "greske");
	    	        if(!fileGreske.exists())
	    		    	fileGreske.mkdir();
	    			// The source is deleted only after a successful copy, so an error that fails
	    			// to copy stays in place and is shown again on the next call.
	    			if(CopyFile.copyFile(fList[i].getAbsolutePath(),uhvatiFajl))
	    				fList[i].delete();
				}
        	}
    	}
	}
	   
	/**
	 * The option flags must be read before any row is built, because most of the rows below test
	 * them. opcija_trigma, opcija_multilevel, opcija_psopis and opcija_lala_i_laco are not set
	 * here and keep whatever value they already hold.
	 */
	protected void layoutComponentsUnos(Container container) {
		opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
		opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
		opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
		// Looks up the skla row for the current company and sifras. With no match, sklaid becomes
		// 0 and komision false. Without trigma, komision keeps its initial value of true.
		if (opcija_trigma) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs=readTab("skla");		
			sklaid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
			komision = !rs.isEmpty() ?rs.getBoolEunAtCol("KOMISION"):false;
		}
		
		// The result is a single column with one flow pane per row. Rows are added to content in
		// the order they appear on screen.
		JPanel content=createGridPane(0,1);
		JPanel content1=createBorderPane();
		JPanel row=createFlowPane();

		row.add(SwingUtil.createJLabel("Skladište:", 75));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		row.add(SwingUtil.createJLabel("Vrprom:", 90));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		row.add(SwingUtil.createJLabel("Dok:",47));
		row.add(txtDok);
		row.add(SwingUtil.createJLabel("Porez:",73));
		row.add(txtPdv);
		row.add(SwingUtil.createJLabel("%:",49));
		row.add(txtIzPdv);
		content.add(row);
		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Datum fakt.:", 75));
		row.add(txtDpo);
		row.add(SwingUtil.createJLabel("Datum "+(Dodatak.piramida()?"pakovanja:":"isporuke:"), 110));
		row.add(txtDpor);
		row.add(SwingUtil.createJLabel("Valuta:",90));
		row.add(txtBrDana);
		row.add(txtValuta);
		if (opcija_trigma) {
			labelRezervacija=SwingUtil.createJLabel("Rezervacija:", 97);
			row.add(labelRezervacija);
			labelPrijemnica=SwingUtil.createJLabel("Prijemnica:", 97);
			row.add(labelPrijemnica);
		} else {
			labelRacun=SwingUtil.createJLabel("Račun:", Dodatak.spektar()?41:97);
			row.add(labelRacun);
		}			
		row.add(txtRacun);
		if(Dodatak.spektar()){
			row.add(SwingUtil.createJLabel("Dat.nar:",47));
			row.add(txtDnarudzbe);
		}
		row.add(SwingUtil.createJLabel("Saldo:",73));
		row.add(txtSifrakSaldo);
		row.add(txtSifrakSaldoUkupno);
		content.add(row);
		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 75));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		row.add(txtSifrakVrsta);
		row.add(SwingUtil.createJLabel("Poslovna jed.:",90));
		row.add(txtPoslovna);
		row.add(txtPoslovnaNatpis);
		row.add(SwingUtil.createJLabel("Posl."+Nazivi.Cijena(true),73));
		row.add(txtPoslCena);
		row.add(SwingUtil.createJLabel("Rab%:",54));
		row.add(txtPoslRabat);
		content.add(row);
		
		row=createFlowPane();
		if (opcija_multilevel) {
			row.add(SwingUtil.createJLabel("Saradnik:", 75));
			row.add(txtSaradnik);
			row.add(txtSaradnikNatpis);
			content.add(row);
			row=createFlowPane();
		}
		row.add(SwingUtil.createJLabel("Vozilo:",75));
		row.add(txtVozilo);
		row.add(txtVoziloNatpis);
		row.add(txtVoziloReg);

		// smanjiPolje is 8 under milojevic, hermes or ICM, which also hide the advance field. pass
		// then forces it to 45. The Pdv(D/N) label is therefore 100, 92 or 55 wide.
		int smanjiPolje=0;
		if(Dodatak.milojevic() || Dodatak.hermes() || Opcija.ukljuceno(Opcija.ICM))
			smanjiPolje=8; 
		else{
			row.add(SwingUtil.createJLabel("Upl. Avans:",90));
			row.add(txtAvans);
		}
		if(Dodatak.pass()) smanjiPolje=45;
		if(Dodatak.pass()) {
			row.add(SwingUtil.createJLabel("Nar.:", 34));
			row.add(txtNarudzba);
		}
		row.add(SwingUtil.createJLabel("Pdv(D/N):",100-smanjiPolje));
		row.add(txtPdvDN);
		// smanjiPolje is reset here, so this label is 67 wide, or 47 under pass, whatever happened
		// above.
		if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")){
			smanjiPolje=0;
			if(Dodatak.pass()) smanjiPolje=20;
	 
			row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S")?"POPDV:":"P DOD:",67-smanjiPolje));
			row.add(txtPdv_dod);
		}
		// The currency label starts at 124, loses 20 under pass, and gains 94 when the P DOD/POPDV
		// field is absent. For example, pass without versions B or S gives 198.
		int sirinalabelaValute=124;
		if(Dodatak.pass()) sirinalabelaValute-=20;
		if (!Opcije.verzija.equalsIgnoreCase("B") && !Opcije.verzija.equalsIgnoreCase("S")) sirinalabelaValute+=94;
		row.add(SwingUtil.createJLabel("Valuta/kurs:",sirinalabelaValute));
		row.add(txtValutaNaziv);
		row.add(txtOdnos);
		if (Dodatak.hermes()){
			row.add(SwingUtil.createJLabel("Odobrio f.:",73));
			row.add(txtOdobrioFakturisanje);
		}
		if (Opcija.ukljuceno(Opcija.ICM)){
			row.add(SwingUtil.createJLabel("Kompenz.:", 153));
			row.add(txtKompenzacija);
		}
		if(Dodatak.milojevic()){
			row.add(SwingUtil.createJLabel("Svojstvo (P/D/K):", 153));
			row.add(txtSvojstvoKupca);
		}
		content.add(row);
		
		row=createFlowPane();
		if (opcija_trigma || opcija_putnik) {
			row.add(SwingUtil.createJLabel("Putnik:", 75));
			row.add(txtPutnik);
			row.add(txtPutnikNatpis);
			content.add(row);
			if(Dodatak.piramida()){
				row.add(SwingUtil.createJLabel("Ispravka:",90));
				row.add(txtIspravka);
			}
			
			if (opcija_trigma || Dodatak.partner()) {
				row.add(SwingUtil.createJLabel("Putnik 1:", 90));
				row.add(txtPutnik1);
				row.add(txtPutnik1Natpis);
				content.add(row);
			}
			if (Opcija.ukljuceno(Opcija.MEDIKOFARM) && !Opcije.verzija.equalsIgnoreCase("B")) {
				row.add(SwingUtil.createJLabel("Kasa:", 216));
				row.add(txtKasa);				
			}			
			row=createFlowPane();
		}
		row=createFlowPane();

		
		if (opcija_psopis || Dodatak.dekor()) {
			if(Dodatak.dekor()){
				row=createFlowPane();
				row.add(SwingUtil.createJLabel("Opis:", 75));
				row.add(txtOpis);
				
			}else{
				row.add(SwingUtil.createJLabel("Opis:", 75));
				row.add(txtPsOpis);
			}
		} else {
			if (!opcija_trigma)
				row.add(checkBrziUnos);			
			if (Opcije.apoteka)
				row.add(checkFondCena);			
		}
		if (Opcija.ukljuceno(Opcija.TENDER) && !Opcije.verzija.equalsIgnoreCase("S")){
			row.add(SwingUtil.createJLabel("Broj ugovora:", 79));
			row.add(txtBrojUgovora);
		}
		if (Opcije.verzija.equalsIgnoreCase("S")){
			if(Dodatak.dekor())
				row=createFlowPane();
			row.add(SwingUtil.createJLabel("Ključ PDV oslobođenja:", 140));
			row.add(txtKljucPdvOslobodjenja);
			row.add(SwingUtil.createJLabel("Broj PDV oslobođenja:", 140));
			row.add(txtBrojPdvOslobodjenja);
			row.add(SwingUtil.createJLabel("Broj ugovora za JBKJS:", 150));
			row.add(txtBrojUgovora);
			if (Opcija.ukljuceno(Opcija.RACUN_OTPREMNICA)){
				row.add(txtZbirni);
				row.add(txtDpoZbirni);
			}
		}
		if(opcija_lala_i_laco){
			row.add(SwingUtil.createJLabel("Nab.Cijena:", 90));
			row.add(txtStara_Nabavna_Cena);
			row.add(SwingUtil.createJLabel("Cijena:", 90));
			row.add(txtStara_Prodajna_Cena);
			row.add(SwingUtil.createJLabel("Proc.rabata:", 90));
			row.add(txtStari_Procenat_Rabata);
			row.add(SwingUtil.createJLabel("Lokacija:", 90));
			row.add(txtLokacijaArtikla);
		}
		content.add(row);

		if (Opcije.verzija.equalsIgnoreCase("S")){
			row=createFlowPane();
			row.add(txtPdv_dodNatpis);
			content.add(row);
			row.add(SwingUtil.createJLabel("Tip:",43));
			row.add(txtTipUlaza);
			row.add(txtTipUlazaNatpis);
		}

		row=createFlowPane();
		// This header row and the field row below must add items in exactly the same order and
		// under the same conditions. Otherwise the captions no longer sit above their fields.
		// Change both rows together.
		row.add(SwingUtil.createJLabel("Rbr",txtRbr));
        row.add(SwingUtil.createJLabel("Artikal",txtBar));
        if(Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) || opcija_trigma || Dodatak.spektar()) row.add(SwingUtil.createJLabel("Serijski broj",txtSerija));
        if(Opcije.serija) row.add(SwingUtil.createJLabel("Rok",txtRokTrajanja));
        if(Dodatak.pass()) row.add(SwingUtil.createJLabel("Varijante",txtVarijante));
        if(opcija_lala_i_laco) row.add(SwingUtil.createJLabel("Amb.",txtAmbalaza));
        row.add(SwingUtil.createJLabel("Zalihe",txtZalihe));
        if(Dodatak.hermes() || Dodatak.piramida()) row.add(SwingUtil.createJLabel("Pak",txtPakovanje));
        row.add(SwingUtil.createJLabel("Količina",txtKol));
        row.add(SwingUtil.createJLabel("Nom. "+Nazivi.Cijena(false),txtMalcen));
        // Under piramida the order is rabat, action discount, then advance discount. Otherwise the
        // action discount comes before rabat and there is no advance discount.
        if(Dodatak.piramida()){
	        row.add(SwingUtil.createJLabel("Rab. %",txtRabvel));
	        row.add(SwingUtil.createJLabel("Akc R.%",txtAkcRabat));
	        row.add(SwingUtil.createJLabel("Av R.%",txtAvRabat));
        }else{
	        row.add(SwingUtil.createJLabel("Akc Rab%",txtAkcRabat));
	        row.add(SwingUtil.createJLabel("Rabat %",txtRabvel));
        }
        row.add(SwingUtil.createJLabel("Rabat",txtIznosrab));
		// txtRadiFokusa sits before the selling price normally, and after the selling amount when
		// any of these three conditions holds. The two conditions are exact complements, so the
		// field appears exactly once.
		if(!opcKasaFiskalCarina && !Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE) && !Dodatak.blagojevic())
			row.add(SwingUtil.createJLabel("",txtRadiFokusa));
        row.add(SwingUtil.createJLabel("Prod. "+Nazivi.Cijena(false),txtProdcena));
        row.add(SwingUtil.createJLabel("Prodajni iznos",txtProdiznos));
		if(opcKasaFiskalCarina || Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE) || Dodatak.blagojevic())
			row.add(SwingUtil.createJLabel("",txtRadiFokusa));
		
		content.add(row);
		
		row=createFlowPane();
		row.add(txtRbr);
		row.add(txtBar);
		if(Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) || opcija_trigma || Dodatak.spektar()) row.add(txtSerija);
		if(Opcije.serija) row.add(txtRokTrajanja);
		if(Dodatak.pass()) row.add(txtVarijante);
		if(opcija_lala_i_laco) row.add(txtAmbalaza);
		row.add(txtZalihe);
		if(Dodatak.hermes() || Dodatak.piramida()) row.add(txtPakovanje);
		row.add(txtKol);
		row.add(txtMalcen);
		if(Dodatak.piramida()){
			row.add(txtRabvel);
			row.add(txtAkcRabat);
			row.add(txtAvRabat);
		}else{
			row.add(txtAkcRabat);
			row.add(txtRabvel);
		}		
		row.add(txtIznosrab);
		// This condition mirrors the one in the header row and must stay identical to it.
		if(!opcKasaFiskalCarina && !Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE) && !Dodatak.blagojevic())
			row.add(txtRadiFokusa);
		row.add(txtProdcena);
		row.add(txtProdiznos);
		// This condition mirrors its complement in the header row, so this field appears exactly
		// once in the row.
		if(opcKasaFiskalCarina || Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE) || Dodatak.blagojevic())
			row.add(txtRadiFokusa);
		content.add(row);
		

		// With sizes enabled, the article row has no purchase price, margin or bonus fields.
		// velicine then appends its own rows to content.
		if(opcija_velicina){
	    	row=createFlowPane();
	    	row.add(SwingUtil.createJLabel("Šifra i naziv artikla"));
	    	row.add(txtSifran);
	    	row.add(txtSifranNatpis);
	    	row.add(txtSifranJedMj);  
	    	row.add(txtSifranKompak);
	    	content.add(row);
	    	velicine.redoviZaLayout(content);
		}

		if(!opcija_velicina){
			row=createFlowPane();
			row.add(SwingUtil.createJLabel("Šifra:",35));
	    	row.add(txtSifran);
	    	row.add(txtSifranNatpis);
	    	row.add(txtSifranJedMj);    
	    	// The purchase price is shown only at authorisation level 4 or under falcon.
	    	if(Procedure.ovlascenje==4 || Dodatak.falcon()) row.add(txtNabavnaCijena);
	    	row.add(txtSifranKompak); 
	    	if(Dodatak.msprom())
		    	row.add(txtTransportnoPakovanje); 
	    	if(Dodatak.bost())
		    	row.add(txtSifranAkcija);
	    	if(Dodatak.pass()) {
	    		row.add(SwingUtil.createJLabel("Var.BAR:",52));
	    		row.add(txtVarijanteBarkod);
	    	}
	    	row.add(SwingUtil.createJLabel("RUC ost:",60));
	    	row.add(txtMarzaOstatak);
	    	row.add(SwingUtil.createJLabel("%",20));
	    	row.add(txtMarzaOstatakProc);
	    	row.add(SwingUtil.createJLabel("Rab.ost.%",60));
	    	row.add(txtRabatOstatakProc);
			if (opcija_multilevel) {
				row.add(SwingUtil.createJLabel("Bod:",39));
				row.add(txtBod);
			}
			content.add(row);
		}
		// With the fiscal cash option, the whole form is placed at the bottom of a border pane,
		// leaving the rest of that pane free. Otherwise the grid is added directly.
		if (opcKasaFiskal)
			content1.add(content,BorderLayout.SOUTH);
		container.add(opcKasaFiskal?content1:content);
				
	}

}
