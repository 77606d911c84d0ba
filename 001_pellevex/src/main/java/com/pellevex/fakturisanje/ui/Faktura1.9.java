package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JTextField;
import javax.swing.Timer;

public class Faktura1 extends PrometFrame {  
	
	
	private int sifras = 0;
    private int brdok = 0;
    private int godina = 0;
    private int sifrak = 0;
	private int sklaid = 0;
	private int komtid = 0;
	
	boolean fisk_ESIR = false;

	private JTextField txtRbr;
	private JTextField txtSifrak;
    private JTextField txtUsluga;
    	

	boolean opcKasaFiskal = false;
	boolean opcijaFaktRabat = false;
    private boolean elvaco = false;
    boolean radi = false;
    boolean opcija_aviotravel = false;

    Timer timer;		
    
	private DBTableModel mdlSpisak;
	
	
	
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 holds the row number. Edit mode moves focus to the service field. Otherwise the
		// read-by-row listener fires for it.
		txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
   	    if (aEditMode) {
			SwingUtil.setFocusTo(txtUsluga,true);
   	    }
		else {
			CitanjaPoRbrListener.odreagujZa(txtUsluga);		
	    }   	
	}
	
	
	@Override	
    public void printPressed(Component aControl) {

      // The ESIR response is sent before any of the early returns below, so every print path sends
      // it.
      if (fisk_ESIR)
			Procedure.odgovorESIR("fakt","",sifras,sklaid);

      // Both special clients leave here. One opens its own report frame, and the other prints
      // nothing.
      if (Dodatak.bn_televizija()) {
			IzvjestajRacuniBnTelevizija form1 = new IzvjestajRacuniBnTelevizija(application, sifras, brdok, godina);
			application.showFrame(form1);
      	return;
      }

    	if (Dodatak.komunalac_bn())
    		return;

			if ( opcija_aviotravel) {
				IzvjestajRacuniFakt form = new IzvjestajRacuniFakt(application, sifras, brdok, godina);
				application.showFrame(form);
			} else {

				// Input is checked only on the tax-invoice path. The aviotravel report skips the
				// check.
				if (!unosIspravanDo(txtSifrak)) {
	                return;
	            }
	
				int brojRacuna = brdok;

	    		Map<String, Object> paramsMap = new HashMap<>();
	
	    		paramsMap.put("napomena1", "");
	
	    		// This local radi shadows the field. Only this option value chooses the Radi
	    		// report and the Radi column list below.
	    		boolean radi = Opcija.ukljuceno(Opcija.RADI);

			
					boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
					int pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
					// A nonzero option value limits the logo to that company code. A value of 0
					// applies it to every company. The same rule is used for the two options
					// below.
					if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca)
						opcija_logo = false;
	    		String opcija_logoFile = Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI, "logo");
	    		
					boolean opcija_dva_loga = Opcija.ukljuceno(Opcija.DVA_LOGOA);
					pom_sklaid = Opcija.vrednostInt(Opcija.DVA_LOGOA);
					if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca)
						opcija_dva_loga = false;
					String opcija_logoFileFooter = Opcija.opis(Opcija.DVA_LOGOA, "logoFooter");
	
					boolean opcija_logo_v = Opcija.ukljuceno(Opcija.LOGO_VELIKI);
					pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_VELIKI);
					if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca)
						opcija_logo_v = false;
					// The large-logo description overrides the file name. It falls back to the
					// name read from the logo option.
					opcija_logoFile = Opcija.opis(Opcija.LOGO_VELIKI, opcija_logoFile);
	
					if (opcija_logo || opcija_logo_v || opcija_dva_loga)
	    			paramsMap.put("logo", new String((Opcije.staragod.replace('/','\\')) + "gif\\" + opcija_logoFile + ".gif"));

					if (opcija_dva_loga) {
						// ".gif" is appended only when the name has no dot. "footer" becomes
						// footer.gif, while "footer.png" is kept as is.
						paramsMap.put("logo_footer", new String((Opcije.staragod.replace('/','\\')) + "gif\\" + opcija_logoFileFooter + (!opcija_logoFileFooter.contains(".") ? ".gif" : "")));
					}
					SystemOut.println("logo_footer--" + paramsMap.get("logo_footer"));

	    		elvaco = Opcija.ukljuceno(Opcija.ELVACO);
	
	    		boolean opcija_napomena = Opcija.ukljuceno(Opcija.NAPOMENA);
	    		if (opcija_napomena) {
	    			String napomenaOpc = null;
	
	    			dodajUslov("SIFRA", 1);
	    			CursorTableModel napom = readTab("napomena");
	    			if (!napom.isEmpty()) {
	    				napomenaOpc = "";
	    				// This joins OPIS1 to OPIS20, each non-blank entry followed by a space.
	    				// With no row, null is stored for napomena_opc.
	    				for (int i = 1; i < 21; i++) {
	    					napomenaOpc += napom.getStringAtCol("OPIS" + i).trim().length() > 0 ? napom.getStringAtCol("OPIS" + i) + " " : "";	    				
	    				}
	    			}
	    			paramsMap.put("napomena_opc", napomenaOpc);
	    		}

	    		if (Dodatak.trifuncevic()) {
	    			String napomenaOpc = null;
		
	    			napomenaOpc = "";
	    			// The key is the negated sklaid * 10000 + brdok. For example, sklaid 3 and
	    			// brdok 125 give -30125. Distinct keys need brdok below 10000.
	    			dodajUslov("PROMETID", (sklaid * 10000 + brdok) * (-1) );
	    			CursorTableModel c_opis = readTab("opis");
	    			if (!c_opis.isEmpty())
	    			{
		    			// This joins OPIS1 to OPIS15, trimmed and each ended by a newline. With no
		    			// row, an empty string is stored.
		    			napomenaOpc = c_opis.getStringAtCol("OPIS1").trim().length() > 0 ? c_opis.getStringAtCol("OPIS1").trim() + "\n" : "";	    				
		    			napomenaOpc += c_opis.getStringAtCol("OPIS2").trim().length() > 0 ? c_opis.getStringAtCol("OPIS2").trim() + "\n" : "";	    				
		    			napomenaOpc += c_opis.getStringAtCol("OPIS3").trim().length() > 0 ? c_opis.getStringAtCol("OPIS3").trim() + "\n" : "";	    				
		    			napomenaOpc += c_opis.getStringAtCol("OPIS4").trim().length() > 0 ? c_opis.getStringAtCol("OPIS4").trim() + "\n" : "";	    				
		    			napomenaOpc += c_opis.getStringAtCol("OPIS5").trim().length() > 0 ? c_opis.getStringAtCol("OPIS5").trim() + "\n" : "";	    				
		    			napomenaOpc += c_opis.getStringAtCol("OPIS6").trim().length() > 0 ? c_opis.getStringAtCol("OPIS6").trim() + "\n" : "";	    				
		    			napomenaOpc += c_opis.getStringAtCol("OPIS7").trim().length() > 0 ? c_opis.getStringAtCol("OPIS7").trim() + "\n" : "";	    				
		    			napomenaOpc += c_opis.getStringAtCol("OPIS8").trim().length() > 0 ? c_opis.getStringAtCol("OPIS8").trim() + "\n" : "";	    				
		    			napomenaOpc += c_opis.getStringAtCol("OPIS9").trim().length() > 0 ? c_opis.getStringAtCol("OPIS9").trim() + "\n" : "";	    				
		    			napomenaOpc += c_opis.getStringAtCol("OPIS10").trim().length() > 0 ? c_opis.getStringAtCol("OPIS10").trim() + "\n" : "";	    				
		    			napomenaOpc += c_opis.getStringAtCol("OPIS11").trim().length() > 0 ? c_opis.getStringAtCol("OPIS11").trim() + "\n" : "";	    				
		    			napomenaOpc += c_opis.getStringAtCol("OPIS12").trim().length() > 0 ? c_opis.getStringAtCol("OPIS12").trim() + "\n" : "";	    				
		    			napomenaOpc += c_opis.getStringAtCol("OPIS13").trim().length() > 0 ? c_opis.getStringAtCol("OPIS13").trim() + "\n" : "";	    				
		    			napomenaOpc += c_opis.getStringAtCol("OPIS14").trim().length() > 0 ? c_opis.getStringAtCol("OPIS14").trim() + "\n" : "";	    				
		    			napomenaOpc += c_opis.getStringAtCol("OPIS15").trim().length() > 0 ? c_opis.getStringAtCol("OPIS15").trim() + "\n" : "";
	    			}
    				paramsMap.put("napomena_opc", napomenaOpc);
	    		}

          dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
          dodajUslov("SIFRA", sifras);
          CursorTableModel rs = readTab("skla");    	
          boolean result = !rs.isEmpty();    	
          // This local sklaid shadows the field. From here on, the skla ID is the one found by
          // company and sifras, or 0 when no row matches. The earlier PROMETID key on line 144
          // still uses the field.
          int sklaid = (result ? rs.getIntAtCol("ID") : 0);
          String naziv_skladista = (result ? rs.getStringAtCol("NAZIV") : "");

          paramsMap.put("identbroj_skladista", (result ? rs.getStringAtCol("IDENTBROJ") : ""));
          paramsMap.put("telefon_skladista", (result ? rs.getStringAtCol("TEL") : ""));
          paramsMap.put("sifra_skladista", sifras);
          paramsMap.put("naziv_skladista", naziv_skladista);
          paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
          paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
          paramsMap.put("mjesto_skladista", (result ? rs.getStringAtCol("MJESTO") : ""));
          paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
          paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
          paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
					
	    		paramsMap.put("zirorackm_preduzeca", Procedure.zirorackm_preduzeca);
	    		paramsMap.put("ziroracdm_preduzeca", Procedure.ziroracdm_preduzeca);
	    		paramsMap.put("zirorac3_preduzeca", Procedure.zirorac3_preduzeca);
	    		paramsMap.put("zirorac4_preduzeca", Procedure.zirorac4_preduzeca);

	    		paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
          paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
          paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
          paramsMap.put("softver", "Software: Primjer Soft 000/000-000");
          // S gives Din. H gives HRK before 2023 and EUR from then on. C gives EUR. Anything else
          // gives KM.
          paramsMap.put("ime_valute", Opcije.verzija.equalsIgnoreCase("S") ? "Din" : (Opcije.verzija.equalsIgnoreCase("H") ? Procedure.godina_preduzeca < 2023 ? "HRK" : "EUR" : (Opcije.verzija.equalsIgnoreCase("C")) ? "EUR" : "KM"));
	    		paramsMap.put("ugovor", Dodatak.vodovod_bijeljina() ? "Radni nalog br:" : "Ugovor br:");

					paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
					paramsMap.put("opis2_preduzeca", Procedure.opis2_preduzeca);
	    		paramsMap.put("skla_broj_rac", Opcija.ukljuceno(Opcija.SKLADISTE_NA_BROJ_RAC) ? sifras + "-" : "");

	    		// All five accounts print unless the partner has a pred_racun row. In that case
	    		// the row's flags decide.
	    		boolean rac1 = true;
	    		boolean rac2 = true;
	    		boolean rac3 = true;
	    		boolean rac4 = true;
	    		boolean rac5 = true;
	    		
	    		dodajUslov("KOMTID", komtid);
	    		rs = readTab("pred_racun");
          result = !rs.isEmpty();
          if (result)
          {
        		rac1 = result ? rs.getBoolIntAtCol("ZIRORACUN1") : false;
        		rac2 = result ? rs.getBoolIntAtCol("ZIRORACUN2") : false;
        		rac3 = result ? rs.getBoolIntAtCol("ZIRORACUN3") : false;
        		rac4 = result ? rs.getBoolIntAtCol("ZIRORACUN4") : false;
        		rac5 = result ? rs.getBoolIntAtCol("ZIRORACUN5") : false;
          }
	    		paramsMap.put("rac1", rac1);				
	    		paramsMap.put("rac2", rac2);				
	    		paramsMap.put("rac3", rac3);				
	    		paramsMap.put("rac4", rac4);				
	    		paramsMap.put("rac5", rac5);				
	    		// The header logo uses the file name after the large-logo override. It is set
	    		// whether or not a logo option is on.
	    		if (Dodatak.bozic())
	    		{
					paramsMap.put("logo_header", new String((Opcije.staragod.replace('/','\\')) + "gif\\" + opcija_logoFile + ".gif"));
	    		}
	

          // The warehouse is read again by ID. A type of "M" picks the retail rabat report. With
          // no row the type is empty.
          dodajUslov("ID", sklaid);
          rs = readTab("skla");    	
          String oznakaSkladista = (!rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "");

          boolean opcija_fin_vk1 = Opcija.ukljuceno(Opcija.FIN_VK1);

          // The first matching branch wins, so the order of the checks is the priority. Radi beats
          // ELVACO, which beats the rabat variants, and so on down to the plain report.
          String aReport = (radi) ? "IzvRacuniPoreskaFakturaRadi" :
          	(elvaco) ? "IzvRacuniPoreskaFakturaELVACO" :
          		(opcijaFaktRabat && !opcija_logo_v && !opcija_dva_loga) ?
		            (Dodatak.stamparija_bijeljina() ? 
		            		"IzvRacuniPoreskaFakturaSaRabatomLogoStamparija" :
		            			(oznakaSkladista.equalsIgnoreCase("M") ? 
		            		    		"IzvRacuniPoreskaFakturaSaRabatomMP" :
		            			"IzvRacuniPoreskaFakturaSaRabatom")) :
		            (Dodatak.pellevex()) ? "IzvRacuniPoreskaFaktura2logaInfosistem" :
		            (Dodatak.bobar_radio()) ? "IzvRacuniPoreskaFakturaLogoBobarRadio2Loga" :
			          	(opcija_dva_loga && !opcijaFaktRabat) ? "IzvRacuniPoreskaFaktura2loga" :
				            (Dodatak.mk_sistemi()) ? "IzvRacuniPoreskaFakturaMK" :
						        (Dodatak.petros()) ? "IzvRacuniPoreskaFakturaLogoPotpis" :
						        	(opcija_logo) ? (Dodatak.prizma() ? "IzvRacuniPoreskaFakturaLogoPrizma" : "IzvRacuniPoreskaFakturaLogo") :
					          	(opcija_logo_v && !opcijaFaktRabat && !Dodatak.galax()) ? "IzvRacuniPoreskaFakturaLogoV" :
							        (opcija_logo_v && opcijaFaktRabat) ? "IzvRacuniPoreskaFakturaSaRabatomLogo" :
							        (opcija_dva_loga && opcijaFaktRabat) ? "IzvRacuniPoreskaFaktura2logaRabat":
							          (Dodatak.krstan_knezevo()) ? 
							        		"IzvRacuniPoreskaFakturaSkladiste" :
						 		        (!Procedure.pdv_preduzeca) ? "IzvRacuniPoreskaFakturaBezPDV" :
						 		        (Dodatak.galax()) ? "IzvRacuniPoreskaFakturaLogoVGalax" : "IzvRacuniPoreskaFaktura";

					// These two overrides run after the chain and replace its result.
					// Ciklonizacija is checked last, so it beats Bozic when both are on.
					if (Dodatak.bozic())
						aReport = "IzvRacuniPoreskaFakturaBozic";
	
					if (Dodatak.ciklonizacija())
						aReport = "IzvRacuniPoreskaFaktura_srb";

          // Cancelling the dialog ends printing before any report starts. Its title becomes
          // izv_naslov.
          StampaDialog sd = new StampaDialog(application.getMainFrame(), (aReport), "Poreska faktura",sifrak);
          if (!sd.execute())
              return;

          paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
	    		boolean faktura_preuzeo = Opcija.ukljuceno(Opcija.FAKTURA_PREUZEO);
	    		int faktura_preuzeo_iznos = Opcija.vrednostInt(Opcija.FAKTURA_PREUZEO);
	        if (Dodatak.intergaj()) {
	    			paramsMap.put("label1", "Fakturisao:");
	    			paramsMap.put("label3", null);
	    			paramsMap.put("label2", "Kupac:");
	        }
	    		else if (faktura_preuzeo_iznos == 2) {
	    			paramsMap.put("label1", "Fakturisao:");
	    			paramsMap.put("label3", null);
	    			paramsMap.put("label2", "Direktor:");
	        }
	    		else if (faktura_preuzeo_iznos == 3) {
	    			paramsMap.put("label1", "Fakturisao:");
	    			paramsMap.put("label3", "Kontrolisao:");
	    			paramsMap.put("label2", "Direktor:");
	        }
	    		else if (faktura_preuzeo_iznos == 4) {
	    			paramsMap.put("label1", "Fakturisao:");
	    			paramsMap.put("label3", null);
	    			paramsMap.put("label2", "Odg. lice:");
	        }
	    		else if (faktura_preuzeo_iznos == 5) {
	    			paramsMap.put("label1", "Fakturisao:");
	    			paramsMap.put("label3", "Kontrolisao:");
	    			paramsMap.put("label2", "Primio:");
	        }
	    		else if (faktura_preuzeo_iznos == 6) {
	    			paramsMap.put("label1", "Fakturisao");
	    			paramsMap.put("label3", null);
	    			paramsMap.put("label2", "Kupac");
	        }
	    		else if (faktura_preuzeo_iznos == 16) { 
	    			paramsMap.put("label1", "Primio:");
	    			paramsMap.put("label3", null);
	    			paramsMap.put("label2", "Fakturisao:");
	        }
	        else { 
	    			paramsMap.put("label1", (faktura_preuzeo) ? "Fakturisao:" : "Fakturisao:");
	    			paramsMap.put("label3", (faktura_preuzeo) ? null : "Kontrolisao:");
	    			paramsMap.put("label2", (faktura_preuzeo) ? "Primio:" : "Rukovodilac:");
	        }
	
	        

     		// Prizma is checked before Radi. The default prefixes a nonzero service code: USLUGA
     		// 15 with OPIS "X" gives " 15 X", and USLUGA 0 gives " X".
     		String za_radi = (Dodatak.prizma()) ? " (F.OPIS)OPIS," : (radi) ? " (F.OPIS)OPIS,U.BRCRTEZA,(POR.NAZIV)POREZ_RADI, " : "CONCAT(' ',(IF(F.USLUGA<>0,''+F.USLUGA,'')),(IF(F.USLUGA<>0,' ','')),F.OPIS)OPIS,";

	        // The order must match the three placeholders in the WHERE clause: SKLAID, then
	        // GODINA, then BRDOK.
	        ArrayList<Object> params = new ArrayList<>();
	        params.add(sklaid);
	        params.add(new Integer(godina));
	        params.add(new Integer(brojRacuna));
	        
	
	        // BRFISKESIR is always selected so the report always finds the column. It is an empty
	        // string unless ESIR is on.
	        String opcPFRRacun = fisk_ESIR ? ", F.BRFISKESIR " : ", ('') BRFISKESIR ";

			String opcFiskRacun = ", F.BRFISK FISKRAC " + opcPFRRacun;
	
			// Under ESIR, the tiny addend lifts a halfway amount stored just under the midpoint
			// before rounding. For example, 2.345 held as 2.3449999 becomes 2.35.
			String sql = "SELECT F.VALUTA,F.OTPREM,F.KONTO,F.VRED_POR VREDPOR,COALESCE(POR.PROCENAT,0)  PROCPDV, COALESCE(POR.PROCENAT, 0) PDV," + (fisk_ESIR ? " ROUND(F.IZNOSPOR + 0.00000001,2)IZNOSPOR," : " F.IZNOSPOR,") + "F.IZNOSPOR AS IZPDV," +	"F.BRDOK,F.BRDOK AS DOK,S.SIFRA SIFRAS,K.SIFRA SIFRAK,F.DATISP_OD,F.DATISP_DO," +	" F.DATUM DPO,F.VRED,F.VRED AS IZNMALD,F.RBR,F.GODINA,F.JM," + za_radi +
						" F.KOL,F.CENA,K.NAZIV NAZIV,F.NAPOMENA,F.KNJIZENO," +
			        	" K.MATICNI MATICKOMT," +
			        	"K.ADRESA ADRESA,(K.IDENTBROJ) IDENTKOMT,K.PDVBROJ,F.IZNOSRAB,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK" +	
			        	",ME.NAZIV MJESTO,F.ODNOS,(null)SALDO,F.KAMATA,F.PR_SALDO,F.OZNAKA,F.RABVEL," + 
			        	(opcija_fin_vk1 ? "('')OTPIZV " : "F.OTPIZV ") + opcFiskRacun + 
			        	" FROM fakt AS F " + 
			        	" LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID " +
			        	" LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID " +	        
			        	" LEFT OUTER JOIN porez as POR ON F.porezid = POR.id " +
			    		" LEFT OUTER JOIN mesto as ME ON K.MESTO = ME.SIFRA " +
			    		" LEFT OUTER JOIN usluga as U ON F.USLUGA = U.SIFRA " +
			        	" where F.SKLAID = ? " +
			        	" AND (F.GODINA = ? ) " +
			        	" AND (F.BRDOK = ? ) " +
			        	" ORDER BY F.RBR";

	        new PokreniReport(aReport, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
			}
    }
    
	@Override
	public void onClose() {
		// The timer is stopped only for the cash-register option, the only case in which this
		// class expects it to be running.
		if (opcKasaFiskal) {
			timer.stop();
		}
      	// The ESIR response is also sent on close, the same as before printing.
      	if (fisk_ESIR)
      		Procedure.odgovorESIR("fakt","",sifras, sklaid);
	}

}
