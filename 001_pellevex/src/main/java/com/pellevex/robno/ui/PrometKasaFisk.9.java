package com.pellevex.robno.ui;

import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.ui.IzborDokumentaKasaDialog;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.ui.kasa.BaznaKasa;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import javax.swing.JTextField;

public class PrometKasaFisk extends BaznaKasa {

	protected int idSkladista = 0;
	private int prsid = 0;
	private int prometid = 0;
	private int komtid = 0;
	private double ukSaldo = 0.0;
	private int sifraKupac = 0;
	private boolean opcijaKasaKupac = false;
	private boolean opcijaLalaILaco = false;
	private boolean opcijaMultilevel = false;
	private Date DatumPovratPdv;
	private JTextField txtNazivSkladista;
	private JTextField txtVrstaSkladista;
	private JTextField txtGotovinaIliRacun;
	private JTextField txtBrojRacuna;
	private JTextField txtSto;
	private JTextField txtKasa_sat;
	private JTextField txtKasa_min;
	private JTextField txtSifraKomitenta;
	private JTextField txtSifraKomitentaNatpis;
	private JTextField txtSaradnik;
	private JTextField txtRedniBroj;
	protected JTextField txtBar;
	private boolean opcijaFiskalnaKasa = false;
	private String kartica = "";
	private JTextField txtKartica;
	private String slipBroj = "";
	private boolean opcijaFondSolidarnosti = false;
	private boolean opcAkcRabat = false;
	private boolean novoform = false;

	// stampa poreske fakture ili racuna za izabrani dokument kase
	@Override
	public void printPressed(Component aControl) {
		
		
		if (!unosIspravanDo(txtKasa_sat)) return;
		
		txtSifraKomitenta.setFocusable(true);
		
		// IDENTBROJ, TEL, MJESTO, ADRESA, NAZIV, SIFRA
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraSkladista);
		CursorTableModel upitSkladista = readTab("skla");
        boolean result = !upitSkladista.isEmpty();
        // When the warehouse is not found, idSkladista is 0. Every document lookup below then
        // filters on SKLAID 0.
        idSkladista = result ? upitSkladista.getIntAtCol("ID") : 0;
        
        // Currency by version: S is Din, C is EUR, H is HRK for company years before 2023 and EUR
        // from then on, any other is KM.
        String imeValute = Opcije.verzija.equalsIgnoreCase("S") ? "Din" :
			Opcije.verzija.equalsIgnoreCase("H") ? (Procedure.godina_preduzeca < 2023 ? " HRK" : "EUR") :
				Opcije.verzija.equalsIgnoreCase("C") ? "EUR" : "KM"; 

        // In multilevel mode a non-blank VALUTA on the warehouse replaces the version currency.
        if(opcijaMultilevel)
        	if (upitSkladista.getStringAtCol("VALUTA").trim().length()>0)
        		imeValute = upitSkladista.getStringAtCol("VALUTA");

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("identbroj_skladista", (result ? upitSkladista.getStringAtCol("IDENTBROJ") : null));
		paramsMap.put("telefon_skladista", (result ? upitSkladista.getStringAtCol("TEL") : null));
		paramsMap.put("mjesto_skladista", (result ? upitSkladista.getStringAtCol("MJESTO") : null));
		paramsMap.put("adresa_skladista", (result ? upitSkladista.getStringAtCol("ADRESA") : null));
		paramsMap.put("ime_valute", imeValute);
		paramsMap.put("izv_naslov", opcijaMultilevel && !opcijaFiskalnaKasa ? "Račun" : "Poreska faktura");
		paramsMap.put("sifra_skladista", (result?upitSkladista.getIntAtCol("SIFRA") : null));
		paramsMap.put("naziv_skladista", (result ? upitSkladista.getStringAtCol("NAZIV") : null));
		paramsMap.put("sifra_prs", 0);
		
		// uzeti podatke za komitenta
		int brojRacuna=brojDokumenta;
		int brojRacunaFisk=1;
		int sifraKomitenta=sifrak;
		int sifraVozila=0;
		String nazivKomitenta=txtSifraKomitentaNatpis.getText().trim();
        String adresaKomitenta="";
        String mestoKomitenta="";
        String idKomitenta="";
        
        int idRacuna=prometid;
        int idkomitenta = komtid; 
        
		// A zero balance means the current document is already closed, so the previous one is
		// offered (brojDokumenta 15 gives 14). Its customer code is read through KOMTID and then
		// komt.SIFRA, and is 0 when either lookup finds nothing.
		if (ukSaldo==0) {				
			brojRacuna=brojDokumenta-1;
			dodajUslov("SKLAID",idSkladista);
			if(Opcije.viseGodina)
				dodajUslov("GODINA",godina);
			dodajUslov("VRPROM",izlaz_kasa);
			dodajUslov("DOK",brojRacuna);
			dodajUslov("PRSID",prsid);
			CursorTableModel upitZaIdKomitenta = findCol(TABELA_PROMET, "KOMTID");                                
        	idkomitenta=(!upitZaIdKomitenta.isEmpty()?upitZaIdKomitenta.getIntAtCol("KOMTID") : 0);
        	dodajUslov("ID",idkomitenta);
        	CursorTableModel upitZaSifruKomitenta = findCol("komt", "SIFRA");                                
        	sifraKomitenta=(!upitZaSifruKomitenta.isEmpty()?upitZaSifruKomitenta.getIntAtCol("SIFRA") : 0);
		}
		
		boolean faktura_preuzeo = Opcija.ukljuceno(Opcija.FAKTURA_PREUZEO);
		
		// Option value 4 sets four signature labels and value 3 sets three. Otherwise only the
		// on/off state of the option picks label1 and label2.
		if (Opcija.vrednostDouble(Opcija.FAKTURA_PREUZEO) == 4.0){
			paramsMap.put("label1", "Fakturisao :");
        	paramsMap.put("label3", "Robu izdao :");
        	paramsMap.put("label4", "Robu prevozio :");
        	paramsMap.put("label2", "Robu preuzeo :");
		}else if (Opcija.vrednostDouble(Opcija.FAKTURA_PREUZEO) == 3.0){
			paramsMap.put("label1", "Fakturisao:");
        	paramsMap.put("label3", "Odg. lice:");
        	paramsMap.put("label2", "Robu preuzeo:");
		}else{			
			paramsMap.put("label1", (faktura_preuzeo ? "Fakturisao:" : "Robu izdao:"));			
			// In multilevel mode a sale without a customer is signed as "Račun izdao".
			paramsMap.put("label2", (faktura_preuzeo ? "Odg. lice:" : (opcijaMultilevel && idkomitenta==0? "Račun izdao:" : "Robu preuzeo:")));
		}
		// Positional parameters: SKLAID, GODINA only when Opcije.viseGodina, VRPROM, then 0. This
		// matches the optional GODINA in the where clauses used below.
		ArrayList paramsF = new ArrayList();
		paramsF.add(new Integer(idSkladista));
		if(Opcije.viseGodina)
			paramsF.add(godina);
		paramsF.add(izlaz_kasa);
		paramsF.add(new Integer(0));
		// za fond solidarnosti procitati SLIPBROJ dokumenta
		if (opcijaFondSolidarnosti) {
			
			dodajUslov("SKLAID", idSkladista);
			if(Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", izlaz_kasa);
			dodajUslov("DOK", brojRacuna);
			dodajUslov("PRSID", prsid);
			CursorTableModel upitZaBrojSlipa = readTab("promet");
			slipBroj = (!upitZaBrojSlipa.isEmpty()?upitZaBrojSlipa.getStringAtCol("SLIPBROJ") : "");
			
		}
		
		// otvoriti dialog za izbor dokumenta i komitenta
		
		IzborDokumentaKasaDialog idk = new IzborDokumentaKasaDialog(application.getMainFrame(),sifraSkladista,txtNazivSkladista.getText(),
				txtVrstaSkladista.getText(),txtGotovinaIliRacun.getText(),brpdv_p,DatumPovratPdv,slipBroj,brojRacuna,
				sifraKomitenta,sifraVozila,ukSaldo,paramsF, application);
		
		if (idk.execute()) {

			// posebno se bira broj dokumenta (vrprom, dok) i posebno broj fiskalnog racuna (brfisk)
			brojRacuna = idk.izabraniRacuni(1) != 0 ? idk.izabraniRacuni(1) : brojDokumenta;
			brojRacunaFisk = idk.izabraniRacuni(2) != 0 ? idk.izabraniRacuni(2) : 1;
			DatumPovratPdv = idk.datumPovrata();
			sifraKomitenta = idk.izabraniKomitent();
			sifraVozila = idk.izabranoVozilo();
			nazivKomitenta = idk.izabraniKomitentPodaci(1);
            adresaKomitenta=idk.izabraniKomitentPodaci(2);
            mestoKomitenta=idk.izabraniKomitentPodaci(3);
            idKomitenta=idk.izabraniKomitentPodaci(4);
			SystemOut.println("1 DatumPovratPdv" + DatumPovratPdv);
			// The slip number typed in the dialog replaces the one read earlier and is written to
			// promet for the chosen document.
			if (opcijaFondSolidarnosti) {
				slipBroj = idk.izabraniKomitentPodaci(5);
				dodajUslov("SKLAID", idSkladista);
				if(Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", izlaz_kasa);
				dodajUslov("DOK", brojRacuna);
				dodajUslov("PRSID", 0);
				dodajUpis("SLIPBROJ", slipBroj);
				insertTab("promet");
			}			
            if(Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",sifraKomitenta);
            // komitentId is 0 when the chosen customer code is not found. That 0 is still written
            // to KOMTID below.
            CursorTableModel upitZaIdKomitenta = findCol("komt", "ID");                                
        	int komitentId=(!upitZaIdKomitenta.isEmpty()?upitZaIdKomitenta.getIntAtCol("ID") : 0);
			paramsMap.put("rpt_dok", brojRacuna);																			
            
            // Warehouse types M and Q are both handled as retail when choosing reports and price
            // columns.
            boolean sklaVrstaM=("M".equals(txtVrstaSkladista.getText())||"Q".equals(txtVrstaSkladista.getText()));
            
            paramsMap.put("naziv_komitenta", nazivKomitenta);
            paramsMap.put("adresa_komitenta", adresaKomitenta);
            paramsMap.put("mesto_komitenta", mestoKomitenta);
            paramsMap.put("id_komitenta", idKomitenta);
            
            if (Dodatak.city() && sifraKupac != 0){
            	if(Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            	dodajUslov("SIFRA",sifraKupac);
            	CursorTableModel rs_kupac = readTab("kupac");
            	String ime_prezime_kupca = (!rs_kupac.isEmpty()? rs_kupac.getStringAtCol("NAZIV") : "");
            	String adresa_kupca = (!rs_kupac.isEmpty()? rs_kupac.getStringAtCol("ADRESA") : "");
            	paramsMap.put("ime_prezime_kupca", ime_prezime_kupca);
            	paramsMap.put("adresa_kupca", adresa_kupca);
            }
                	
            boolean opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
            paramsMap.put("opc_akc_rabat", opcAkcRabat);
            
            boolean opcija_napomena = Opcija.ukljuceno(Opcija.NAPOMENA);
            int opcija_kasa_kupac = Opcija.vrednostInt(Opcija.KASA_KUPAC);
            boolean opcija_dva_loga = Opcija.ukljuceno(Opcija.DVA_LOGOA);
            String opcija_logoFileFooter = Opcija.opis(Opcija.DVA_LOGOA, "logoFooter");
            boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI); 
        	boolean cena_minus_rabat = Opcija.ukljuceno(Opcija.CENE_UMANJENE_ZA_RABAT);
            String opcija_logoFile = Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI, "logo");
            int pomSifraPreduzeca = Opcija.vrednostInt(Opcija.LOGO_NA_PORESKOJ_FAKTURI );
            // The logo option value is a company code. When it is set and differs from the current
            // company, the logo is dropped. For example, value 5 with company 3 gives no logo.
            if (pomSifraPreduzeca != 0 && pomSifraPreduzeca != Procedure.sifra_preduzeca )
				opcija_logo = false;
					
			novoform = Opcija.ukljuceno(Opcija.NOVOFORM);
			
			
            // This is only the default report. Later assignments override it in this order:
            // barcode button, PDV refund button, opis row, credit, version S, multilevel,
            // LalaILaco. The last one that applies wins.
            String aReport = (novoform ? ("IzvRacuniRacunMaloprodajaNF") : ( sklaVrstaM && !cena_minus_rabat ? (Dodatak.city() ? "IzvRacuniRacunMaloprodajaCityMobil" : "IzvRacuniRacunMaloprodaja") : (opcija_logo ? "IzvRacuniPoreskaFakturaLogo" : "IzvRacuniPoreskaFaktura") ));			
	   		
	   		if(idk.buttonNamePressed.equalsIgnoreCase("Poreska faktura Barkod")){
	   			aReport = (sklaVrstaM && !cena_minus_rabat) ? "IzvRacuniRacunMPBarKod" : (opcija_logo ? "IzvRacuniPoreskaFakturaBarKodLogo" : "IzvRacuniPoreskaFakturaBarKod");			
	   		}
	   		if(idk.buttonNamePressed.equalsIgnoreCase("PDV povrat-obrazac"))
				aReport = "IzvPdvPovratObrazac";
	   		
	   		if(opcija_napomena){
	   			String napomenaOpc = null;
	   			dodajUslov("SIFRA", 1);
	   			CursorTableModel napom = readTab("napomena");
	   			if (!napom.isEmpty()){
	   				napomenaOpc = ""; 
	   				// OPIS1 to OPIS20 are joined one per line, skipping blank ones. The note stays
	   				// null when there is no napomena row with SIFRA 1.
	   				for (int i = 1; i < 21; i++) {
	   					napomenaOpc += (napom.getStringAtCol("OPIS"+i).trim().length()>0 ? napom.getStringAtCol("OPIS"+i)+"\n" : "");
					}
	   			}
				paramsMap.put("napomena_opc", napomenaOpc);
			}

	   		if (opcija_logo || opcija_dva_loga) {
	   			// The path is Opcije.staragod with '/' turned into '\' plus "gif\<name>.gif". For
	   			// example, "C:/data/" and "firma" give "C:\data\gif\firma.gif".
	   			paramsMap.put("logo", new String(Opcije.staragod.replace('/',
	   					'\\')+"gif\\" + opcija_logoFile + ".gif"));
	   			paramsMap.put("logo_footer", new String(Opcije.staragod.replace('/',
	   					'\\')+"gif\\" + opcija_logoFileFooter + ".gif"));
	   		}
			
	   		
	   		// The order must match the placeholders in the where clauses below: SKLAID, optional
	   		// GODINA, VRPROM, DOK, PRSID.
	   		ArrayList paramsUpdate = new ArrayList();
			paramsUpdate.add(new Integer(idSkladista));
			if(Opcije.viseGodina)
				paramsUpdate.add(godina);
			paramsUpdate.add(izlaz_kasa);
			paramsUpdate.add(new Integer(brojRacuna));
			paramsUpdate.add(prsid);
        	
			// The customer id, vehicle and fiscal number picked in the dialog are stored on the
			// chosen document before its items are read.
			IzmjenaPoljaZaDokument.izmjeniPolje(komitentId, TABELA_PROMET, "KOMTID", " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "")+"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
        	IzmjenaPoljaZaDokument.izmjeniPolje(sifraVozila, TABELA_PROMET, "VOZILO", " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "")+"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
        	IzmjenaPoljaZaDokument.izmjeniPolje(brojRacunaFisk, TABELA_PROMET, "BRFISK", " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "")+"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
        		        	
			// The PDV refund number and date are stored only when the PDV refund form was chosen.
			if (brpdv_p != idk.izabraniRacuni(3)) {
				if(idk.buttonNamePressed.equalsIgnoreCase("PDV povrat-obrazac")){		
					brpdv_p = idk.izabraniRacuni(3);
					IzmjenaPoljaZaDokument.izmjeniPolje(brpdv_p, TABELA_PROMET, "BRPDV_P", " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "")+"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
				}
			}
			if (DatumPovratPdv != idk.datumPovrata()) {
				if(idk.buttonNamePressed.equalsIgnoreCase("PDV povrat-obrazac")){
					DatumPovratPdv = idk.datumPovrata();
					IzmjenaPoljaZaDokument.izmjeniPolje(DatumPovratPdv, TABELA_PROMET, "DATUM_POVRATA_PDV", " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "")+"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
				}
			}			
			dodajUslov("SKLAID", idSkladista);
			if(Opcije.viseGodina)
				dodajUslov("GODINA",godina);
			dodajUslov("VRPROM",izlaz_kasa);
			dodajUslov("DOK",brojRacuna);
			dodajUslov("PRSID",prsid);
			
			// The chosen document is read again for its ID and KARTICA. With no match idRacuna is
			// 0 and the item query returns no rows.
			CursorTableModel rezultatUpita =  readTab(TABELA_PROMET);
        	idRacuna =(!rezultatUpita.isEmpty()? rezultatUpita.getIntAtCol("ID") : 0);
        	String kartica= (!rezultatUpita.isEmpty()?  rezultatUpita.getStringAtCol("KARTICA"): "");
        	
			String placanje_naz = null;
			
			// Payment codes V, G, A and P get a printed name. Any other code leaves placanje_naz
			// null.
			if (kartica.equalsIgnoreCase("V"))
				placanje_naz = "VIRMAN";
			
			if (kartica.equalsIgnoreCase("G"))
				placanje_naz = "GOTOVINA";
			
			if (kartica.equalsIgnoreCase("A"))
				placanje_naz = "AVANS";
			
			if (kartica.equalsIgnoreCase("P"))
				placanje_naz = "POUZEĆE";
			paramsMap.put("placanje_naz", placanje_naz);
			
			
			// podaci iz tabele opis za OPIS1...OPIS15
			dodajUslov("PROMETID", idRacuna);
			CursorTableModel upitZaOpis = readTab("opis");
			// An opis row for the document switches to the Opis variant of the selected report.
			if(!upitZaOpis.isEmpty()){

                paramsMap.put("opis1w", upitZaOpis.getStringAtCol("OPIS1"));
                paramsMap.put("opis2w", upitZaOpis.getStringAtCol("OPIS2"));
                paramsMap.put("opis3w", upitZaOpis.getStringAtCol("OPIS3"));
                paramsMap.put("opis4w", upitZaOpis.getStringAtCol("OPIS4"));
                paramsMap.put("opis5w", upitZaOpis.getStringAtCol("OPIS5"));
                paramsMap.put("opis6w", upitZaOpis.getStringAtCol("OPIS6"));
                paramsMap.put("opis7w", upitZaOpis.getStringAtCol("OPIS7"));
                paramsMap.put("opis8w", upitZaOpis.getStringAtCol("OPIS8"));
                paramsMap.put("opis9w", upitZaOpis.getStringAtCol("OPIS9"));
                paramsMap.put("opis10w", upitZaOpis.getStringAtCol("OPIS10"));
                paramsMap.put("opis11w", upitZaOpis.getStringAtCol("OPIS11"));
                paramsMap.put("opis12w", upitZaOpis.getStringAtCol("OPIS12"));
                paramsMap.put("opis13w", upitZaOpis.getStringAtCol("OPIS13"));
                paramsMap.put("opis14w", upitZaOpis.getStringAtCol("OPIS14"));
                paramsMap.put("opis15w", upitZaOpis.getStringAtCol("OPIS15"));
                
                aReport = (novoform ? ("IzvRacuniRacunMaloprodajaNF") : (sklaVrstaM && !cena_minus_rabat ? "IzvRacuniRacunMPOpis" : (opcija_logo ? "IzvRacuniPoreskaFakturaOpisLogo" : "IzvRacuniPoreskaFakturaOpis")));
	    	}
			
			// KASA_KUPAC value 1 or Dodatak.im_computers() always selects a credit report. This
			// happens even when no kasakredit rows exist, in which case the note stays null.
			if(opcija_kasa_kupac == 1 || Dodatak.im_computers()){			
				aReport = Dodatak.im_computers() ? "IzvRacuniRacunMaloprodajaKreditIM" : "IzvRacuniRacunMaloprodajaKredit";  				
				String napomenaOpc = null;
				dodajUslov("PROMETID", idRacuna);
				CursorTableModel kasakredit = readTab("kasakredit");
				if (!kasakredit.isEmpty()){
				
					dodajUslov("PROMETID", idRacuna);
                    CursorTableModel kupac = findCol("kupacpromet", "KUPACID");                                
		           	int kupacidw=(!kupac.isEmpty()?kupac.getIntAtCol("KUPACID") : 0);
	        		
		           	// With no customer linked to the credit sale the method returns here. Nothing
		           	// is printed, and the screen and focus are not reset.
		           	if (kupacidw == 0)
	        			return;
		    		dodajUslov("ID",kupacidw);
	                CursorTableModel rsk = readTab("kupac");
	            	int sifraKupacw=(!rsk.isEmpty()?rsk.getIntAtCol("SIFRA") : 0);
	        	   	String kupacJMB=(!rsk.isEmpty()?rsk.getStringAtCol("JMB") : "");
	        		String kupacNaziv = (!rsk.isEmpty()?rsk.getStringAtCol("NAZIV") : "");
	        		String kupacAdresa = (!rsk.isEmpty()?rsk.getStringAtCol("ADRESA") : "");
			        paramsMap.put("kupac", sifraKupacw);
		        	paramsMap.put("kupac_naziv", kupacNaziv);
		        	paramsMap.put("kupac_jmbg", kupacJMB);
		        	paramsMap.put("kupac_adresa", kupacAdresa);
	        				
					// Unless Dodatak.im_computers(), the first instalment is listed as paid in
					// cash and the loop starts at row 1. With 4 rows that gives "NA 4 RATA", one
					// cash line and 3 lines with due dates. With im_computers all 4 rows get due
					// dates.
					napomenaOpc = "PROGRAM OTPLATE KREDITA NA "+ kasakredit.getRowCount() + " RATA:" + "\n"; 
					napomenaOpc += (Dodatak.im_computers() ? "" : 
						   		kasakredit.getIntAtCol("RBR")+". RATA  UPLAĆENA  GOTOVINOM  ODMAH  I  IZNOSI "+kasakredit.getDoubleAtCol("RATA")+" KM"+"\n");
 
					int pocetna_tacka = (Dodatak.im_computers() ? 0 : 1);
			    	for (int i = pocetna_tacka; i < kasakredit.getRowCount(); i++) 
			    				napomenaOpc += kasakredit.getIntAtCol(i, "RBR")+". RATA  OD  "+kasakredit.getDoubleAtCol(i, "RATA")+" KM"+
			    							" DOSPIJEVA  "+Util.formatDate(kasakredit.getDateAtCol(i, "DATUM"))+"\n";				  								  			
				}
				paramsMap.put("napomena_opc", napomenaOpc);
			}
			paramsMap.put("softver", "Software: Demo Soft +000 00/000-000");
		
			if(Opcije.verzija.equalsIgnoreCase("S"))
				aReport = "IzvRacuniPoreskaFaktura_srb";
						
			if(opcijaMultilevel){
				aReport = (idkomitenta == 0 ? (!opcijaFiskalnaKasa ?"IzvRacuniRacunMaloprodajaMultilevelBezPdv":"IzvRacuniRacunMaloprodajaMultilevel"):
					"IzvRacuniRacunMaloprodaja");
			}
			if(opcijaLalaILaco){
				aReport = idk.buttonNamePressed.equalsIgnoreCase("Poreska faktura") ? "IzvRacuniPoreskaFakturaLalaILaco" : "IzvRacuniPoreskaFakturaLalaILacoBarkod";  				
			}
					    
		    // Division by 1 only feeds ROUND. Prices for M and Q are taken net of VAT, and also
		    // net of discount when prices are shown reduced by discount.
		    String sqlMalcen = sklaVrstaM ? "(ROUND(((PS.IZNMALD-PS.IZPDV)/PS.KOL)/1,3))" :
				"(ROUND((PS.IZNMALD/PS.KOL/1),3))";
			String sqlIznmald = sklaVrstaM ? "(ROUND((PS.IZNMALD-PS.IZPDV)/1,3))" : "(ROUND(PS.IZNMALD/1,2))";
						
				if(cena_minus_rabat){
					sqlMalcen = sklaVrstaM ? "(ROUND(((PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)/PS.KOL)/1,3))" : "(ROUND((PS.IZNMALD/PS.KOL/1),3))";
					sqlIznmald = sklaVrstaM ? "(ROUND((PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)/1,2))" : "(ROUND(PS.IZNMALD/1,2))" ;
				}
				
				// Retail outside version S, without discount-reduced prices, uses the stored
				// MALCEN instead: 2 decimals for a fiscal register, 3 otherwise.
				if(sklaVrstaM && !Opcije.verzija.equalsIgnoreCase("S") && !cena_minus_rabat){
					sqlMalcen = opcijaFiskalnaKasa ? "(ROUND(PS.MALCEN,2))" : "(ROUND(PS.MALCEN,3))";			
					sqlIznmald = "(ROUND(PS.IZNMALD,2))";
				}
				String opcFiskRacun=opcijaFiskalnaKasa? ",P.BRFISK " : ",P.BRFISK  ";
				
				// The item query must keep INDIKATOR as its last column, with value 1 for item
				// rows. Packaging rows (INDIKATOR 2) are padded with nulls up to that column and
				// then filled from it onwards, in the packaging query's column order.
				String opc_lala_i_laco = opcijaLalaILaco ? ", TRIM(N.SERIJA1) AS SERIJA1, "
						+ "TRIM(N.SERIJA2) AS SERIJA2, COALESCE(C.LOKACIJA, '') AS LOKACIJA, "
						+ "COALESCE(PO.ADRESA, '') AS POS_ADRESA, "
						+ "COALESCE(PO.IDENTBROJ, '') AS POS_JIB, "
						+ "1 AS INDIKATOR " : "";
				   				 
				
				ArrayList params = new ArrayList();
			    params.add(new Integer(idRacuna));

			    String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,(' ')ISTADRESA,(' ')ISTOVARNAZIV,N.SIFRA SIFRAN,P.DPO,PS.KOL," + 
			    		sqlMalcen + " MALCEN," + sqlIznmald + "IZNMALD,P.VALUTA,"
			    				+ ""+ (cena_minus_rabat && sklaVrstaM ? "(PS.RABVEL-PS.RABVEL)RABVEL," : "PS.RABVEL,") + " ("+
			    				(cena_minus_rabat && sklaVrstaM ? "PS.IZNOSRAB-PS.IZNOSRAB" : "(ROUND(PS.IZNOSRAB/1,2))") + ") IZNOSRAB,POR.SIFRA  SIFPOR," +
			    				"PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,4)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,PS.REDRABAT," +
			    				"P.OPIS,PS.UKALKMARZA, " + 
			    				"P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,PS.AKC_RABAT,PO.NAZIV NAZIV_POS," +
			    				"K.SIFRA SIFRAK,(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.BRPDV_P " +
			    				",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, " +
			    				"P.RACUN,N.KOMPAK,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS" + (opcijaMultilevel ? ",VO.NAZIV AS VOZILO,P.KARTICA,CONCAT(SA.IME,' ',SA.PREZIME)SARADNIK,SA.SIFRA SARADNIK_SIFRA, SA.ADRESA SARADNIK_ADRESA, MS.NAZIV SARADNIK_MESTO, SA.TELEFON SARADNIK_TEL,PS.BOD" : "") + opcFiskRacun + opc_lala_i_laco ;

			    sql += " FROM "+TABELA_PROMET+" as P "+
			    			
			                " LEFT OUTER JOIN "+TABELA_STAVKA_PROMETA+" AS PS ON P.ID = PS.PROMETID"+
			    			" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "+ 
                            (opcijaMultilevel?" LEFT OUTER JOIN saradnici AS SA ON P.SARADNIKID=SA.ID " +
                            		" LEFT OUTER JOIN mesto MS ON SA.MJESTO=MS.SIFRA " : "")+
			    			" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"+
			    			" LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"+
			    			" LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "+			    			
			                 " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID" +
							" LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"+
							(opcijaLalaILaco ? " LEFT OUTER JOIN cenovnik AS C ON N.ID = C.NOMENID AND S.ID = C.SKLAID" : "")+
							(opcijaMultilevel?" LEFT OUTER JOIN vozila AS VO ON P.VOZILO=VO.SIFRA":"")+
			    			" where P.ID = ? " + (Dodatak.city() ? " order by PS.NOMENID, PS.RBR" : " order by PS.RBR");   

			    CursorTableModel cursor = DataCollector.vratiKursorZa(sql, params);
				
				
				if(opcijaLalaILaco){
					 cursor.addColumn("AMB_SIFRA");
					 cursor.addColumn("AMB_NAZIV");
					 cursor.addColumn("AMB_STANJE");
					 cursor.addColumn("AMB_IZLAZ");
					 
					 
					 ArrayList params_ambalaza = new ArrayList();
					 params_ambalaza.add(new Integer(sifraSkladista));
					 params_ambalaza.add(new Integer(brojDokumenta));
					 params_ambalaza.add(new Integer(komtid));
					    
					    // The packaging document number is encoded as warehouse code * 200000 +
					    // document number. For example, warehouse 3 and document 45 give DOK
					    // 600045. Bind order is sifraSkladista, brojDokumenta, komtid.
					    String dodatni_sql_za_ambalazu = "SELECT 2 AS INDIKATOR, AP.AMBALAZA AS AMB_SIFRA, A.NAZIV AS AMB_NAZIV," + 
					    							"SUM(AP.KOLIZ - AP.KOLUL) AS AMB_STANJE, " + 
					    							"SUM(IF((AP.VRPROM = 'IZ' AND AP.DOK = ? * 200000 + ?), AP.KOLIZ, 0)) AS AMB_IZLAZ FROM ambpromet AS AP " + 																									
					    							"LEFT OUTER JOIN ambalaza AS A ON AP.AMBALAZA = A.SIFRA " +
					    							"WHERE AP.KOMTID = ? " +					    							
					    							"GROUP BY AP.AMBALAZA " + 
					    							"HAVING AMB_STANJE <> 0";
					    CursorTableModel cursor_za_ambalazu = DataCollector.vratiKursorZa(dodatni_sql_za_ambalazu, params_ambalaza);
					    
					    // redovi ambalaze se dodaju iza stavki, prazni do kolone INDIKATOR
					    int j_do = cursor.findColum("INDIKATOR");
						for (int i = 0; i < cursor_za_ambalazu.getRowCount(); i++) {
							Vector<Object> newRow = new Vector <Object>();
							for (int j = 0; j < j_do; j++) {
								newRow.addElement(null);
		                    }
							for (int j = 0; j < cursor_za_ambalazu.getColumnCount(); j++) {
								newRow.addElement (cursor_za_ambalazu.getValueAt(i, j));
		                    }
							cursor.addRow(newRow);
							// DPO, SIFRAS and DOK are filled on packaging rows so they carry the
							// same header values as the item rows.
							cursor.setValueAt(datum, cursor.getRowCount()-1, "DPO");
							cursor.setValueAt(sifraSkladista, cursor.getRowCount()-1, "SIFRAS");
							cursor.setValueAt(brojDokumenta, cursor.getRowCount()-1, "DOK"); 			
						}	
					
				}
			    
			    // Cash documents outside version S go straight to the report. Anything else opens
			    // IzvRacIzborZiroracuna, which gets prometid only when TABELA_PROMET is "promet".
			    if (gotovinaIliRacun.equalsIgnoreCase("G") && !Opcije.verzija.equalsIgnoreCase("S") ){
					new PokreniReport(aReport, cursor, paramsMap, application);
				}else {
					IzvRacIzborZiroracuna form = new IzvRacIzborZiroracuna(application,                                  
							aReport, "Račun", cursor, paramsMap, idk.buttonNamePressed.equalsIgnoreCase("PDV povrat-obrazac") ?
	        				"" : ("Po fiskalnom računu broj:"+brojRacunaFisk), true, (TABELA_PROMET.trim().equalsIgnoreCase("promet") ? prometid : 0));
	   				application.showFrame(form);
				}
				
    			// After printing an invoice (R) the form is cleared and the balance recalculated.
    			if(gotovinaIliRacun.equalsIgnoreCase("R")){
        			slogPronadjen = false; 
                    naEkran();
        			stavkaPronadjena = false;
        			naEkranStavku();
        			spoljnaPronadjena=false;
        			naEkranTab2();
        			txtBrojRacuna.setText("");
        			saEkrana();
        			onShow();
        			podesiSaldo();
        		}
			
			// The focus walk runs only when the printed document is the current one. The last
			// setFocusTo decides where entry of the next item starts.
			if(brojRacuna==brojDokumenta)
			if(gotovinaIliRacun.equalsIgnoreCase("G")){
				SwingUtil.setFocusTo(txtGotovinaIliRacun, true);
				SwingUtil.setFocusTo(txtBrojRacuna, true);
				if(Opcija.ukljuceno(Opcija.VERESIJA))
					SwingUtil.setFocusTo(txtKartica, true);
				SwingUtil.setFocusTo(txtKasa_sat, true);
				SwingUtil.setFocusTo(txtKasa_min, true);
				SwingUtil.setFocusTo(opcijaKasaKupac ? txtBar : (opcijaMultilevel ? txtSaradnik : txtRedniBroj), true);
				if(!opcijaKasaKupac && !opcijaMultilevel)
					SwingUtil.setFocusTo(Opcije.kasa_sto ? txtSto : txtBar, true);
			}else{
				SwingUtil.setFocusTo(txtGotovinaIliRacun, true);
			}

		}
	}
}
