/*
 * Maps command strings to finance windows. handleActionCommand first stores the incoming command
 * in LAST_COMMAND. It then tests the command against the string constants below, plus two inline
 * literals, in one if/else chain. The first equal key builds its form with the shared application,
 * shows it, and returns true. A few branches pick between form variants from configuration flags
 * read at the moment the command arrives. Any command that matches no branch goes to the base
 * handler, so a key handled here takes precedence over the same key in the base class.
 */
package com.pellevex.finansije;

import com.pellevex.basetools.ui.PozadinaInfo;
import com.pellevex.finansije.ui.AnalitikaGlavneKnjige;
import com.pellevex.finansije.ui.AnalitikaPoKontima;
import com.pellevex.finansije.ui.AnalitikaPoKontimaPred;
import com.pellevex.finansije.ui.AnalitikaPoPredKontima;
import com.pellevex.finansije.ui.AnalitikaPoRegijama;
import com.pellevex.finansije.ui.Bilans;
import com.pellevex.finansije.ui.BilansPoOrg;
import com.pellevex.finansije.ui.BilansPoOrgVozilaTrigma;
import com.pellevex.finansije.ui.BilansStanjaUspeha;
import com.pellevex.finansije.ui.DnevnikKnjizenja;
import com.pellevex.finansije.ui.ExportNovaBh;
import com.pellevex.finansije.ui.ImportAksXmlUplate;
import com.pellevex.finansije.ui.ImportDragstesPrenosPDV;
import com.pellevex.finansije.ui.ImportDragstesRealizacija;
import com.pellevex.finansije.ui.ImportNalogFarmalogist;
import com.pellevex.finansije.ui.IzvAnalitickaPoKomitentimaIKontimaIOS;
import com.pellevex.finansije.ui.IzvAnalitickaPoKomitentimaIKontimaPred;
import com.pellevex.finansije.ui.IzvAnalitickaPoMjestuTroska;
import com.pellevex.finansije.ui.IzvAnalitickaPoOrgRjVozila;
import com.pellevex.finansije.ui.IzvKamataPoKomitentu;
import com.pellevex.finansije.ui.IzvKamateSvi;
import com.pellevex.finansije.ui.IzvKamateTotali;
import com.pellevex.finansije.ui.IzvKomercijala;
import com.pellevex.finansije.ui.IzvKompenzacije;
import com.pellevex.finansije.ui.IzvKupacaDobavljaca;
import com.pellevex.finansije.ui.IzvOpomene;
import com.pellevex.finansije.ui.IzvPregledUplata;
import com.pellevex.finansije.ui.IzvRacuni;
import com.pellevex.finansije.ui.IzvjestajAop;
import com.pellevex.finansije.ui.IzvodiSlobomir;
import com.pellevex.finansije.ui.KamateStope;
import com.pellevex.finansije.ui.Knjizenje_FinKufKif;
import com.pellevex.finansije.ui.Knjizenje_FinKufKifCG;
import com.pellevex.finansije.ui.Knjizenje_FinKufKifHr;
import com.pellevex.finansije.ui.Knjizenje_FinKufKifSrb;
import com.pellevex.finansije.ui.Knjizenje_FinKufKif_Excel;
import com.pellevex.finansije.ui.KontrolaZatvaranja;
import com.pellevex.finansije.ui.Kumulativ;
import com.pellevex.finansije.ui.PregledPoKorisniku;
import com.pellevex.finansije.ui.PrenosKonta;
import com.pellevex.finansije.ui.PrenosPodataka;
import com.pellevex.finansije.ui.PrenosUgovora;
import com.pellevex.finansije.ui.PrijemIzvoda;
import com.pellevex.finansije.ui.PrijemKonta;
import com.pellevex.finansije.ui.PrijemPodataka;
import com.pellevex.finansije.ui.PrijemPodatakaRacuni;
import com.pellevex.finansije.ui.PrijemPodatakaUlaz;
import com.pellevex.finansije.ui.PrijemUgovora;
import com.pellevex.finansije.ui.PrikazPoVrstiKnjizenja;
import com.pellevex.finansije.ui.PrometNalog;
import com.pellevex.finansije.ui.PrometNalogVK;
import com.pellevex.finansije.ui.PrometNalogVK1;
import com.pellevex.finansije.ui.RealizovanUgovor;
import com.pellevex.finansije.ui.RegistarAop;
import com.pellevex.finansije.ui.RegistarMenica;
import com.pellevex.finansije.ui.RegistarUgovorPreduzeca;
import com.pellevex.finansije.ui.ServisIzmjenaKonta;
import com.pellevex.finansije.ui.ServisIzmjenaPred;
import com.pellevex.finansije.ui.ServisVezaRabat;
import com.pellevex.finansije.ui.StampaMenice;
import com.pellevex.finansije.ui.UnosIzvoda;
import com.pellevex.finansije.ui.VezaKepu;
import com.pellevex.finansije.ui.ZatvaranjeKlasa5i6;
import com.pellevex.osnova.registri.IzvAnalitickaPoKomitentimaIKontima;
import com.pellevex.osnova.registri.RegistarKonto;
import com.pellevex.osnova.registri.RegistarPreduzeca;
import com.pellevex.osnova.registri.RegistarVozila;
import com.pellevex.osnova.registri.StampaKomitentpred;

/**
 * Extends the base module handler and adds finance commands on top of it, falling back to the
 * parent for everything else.
 */
public class ActionHandler extends com.pellevex.osnova.ActionHandler {
	/**
	 * Each constant is a command key compared with equals in handleActionCommand, so the value,
	 * not the constant name, decides which form opens. Changing a value means whatever issues the
	 * command must send the new text too.
	 */
	public static final String REGISTAR_PREDUZECA = "registar.preduzeca";
	public static final String REGISTAR_AOP = "registar.aop";
	/**
	 * The key is matched by its value, which starts with izv. although the constant name starts
	 * with REGISTAR. This key opens the RegistarMenica window.
	 */
	public static final String REGISTAR_MENICA = "izv.menica";
	public static final String REGISTAR_VOZILA = "registar.vozila";
	public static final String REGISTAR_UGOVOR_PREDUZECA = "registar.obrazacaugovora";
	/**
	 * Despite its name, this key opens RealizovanUgovor, not a second contract registry form.
	 */
	public static final String REGISTAR_EVIDENCIJE_UGOVORA = "registar.evidencijeugovora";

	/**
	 * Keys for posting and booking windows. PROMET_NAL_VK and PROMET_NAL_FINKUF each resolve to
	 * one of several form classes at run time.
	 */
	public static final String PROMET_NAL = "promet.nalog";
	public static final String PROMET_NAL_VK = "promet.nalog_vk";
	/**
	 * This value and PROMET_NAL_FINKUF_EXPORT contain the character ž, and matching is an exact
	 * equals. A command spelled with a plain z therefore matches neither key and falls through to
	 * the base handler.
	 */
	public static final String PROMET_NAL_FINKUF = "promet.knjiženje_kufkif";
	public static final String PROMET_NAL_FINKUF_EXPORT = "promet.knjiženje_kufkif_export";
	public static final String PROMET_PRENOS_IZVOD = "promet.prenos_izvod";
	public static final String PROMET_PODESI_IZVOD = "promet.podesi_izvod";
	public static final String PROMET_IMPORT_DRAGSTES = "promet.import_dragstes";
	/**
	 * This key has the import. prefix rather than promet., yet it is listed with the posting keys.
	 * Only the string value matters for dispatch.
	 */
	public static final String IMPORT_NALOG_FARMALOGIST = "import.nalog_farmalogist";
	public static final String PROMET_IMPORT_DRAGSTES_REALIZACIJA = "promet.import_dragstes_realizacija";
	public static final String PROMET_ZATVARANJE_KLASA = "promet.zatvaranje_klasa";

	/**
	 * Report keys. IZV_ANALITIKA and IZV_ANALITIKA1 are distinct strings, so each opens its own
	 * report: AnalitikaPoKontima and IzvAnalitickaPoKomitentimaIKontima.
	 */
	public static final String IZV_ANALITIKA = "izv.analitika";
	public static final String IZV_KOMERCIJALA = "izv.komercijala";
	public static final String IZV_ANALITIKA_GLAVNE = "izv.analitika_glavne";
	public static final String IZV_ANALITIKA_VOZILA = "izv.analitika_vozila";
	public static final String IZV_REGIJA = "izv.analitika_regija";
	public static final String IZV_ANALITIKA_MJESTO_TROSKA = "izv.analitika_mjesto_troska";
	public static final String IZV_ANALITIKA1 = "izv.analitika1";
	public static final String IZV_IOS = "izv.ios";
	public static final String IZV_NALOGA = "izv.izv_naloga";
	public static final String IZV_VRSTA_KNJIZ = "izv.izv_vrsta_knjizenja";
	public static final String IZV_KUMULATIVI = "izv.kumulativi";
	public static final String IZV_BILANS = "izv.bilans";
	public static final String IZV_BILANSSTANJA = "izv.bilans_stanja";
	public static final String IZV_BILANS_ORG = "izv.bilansorg";
	public static final String IZV_PREGLED_KOMITENTI = "izv.pregled_komitenti";
	public static final String IZV_PREGLED_RACUNA = "izv.racuni_pregled";
	public static final String IZV_PREGLED_UPLATA = "izv.uplate_pregled";
	public static final String IZV_STAMPA_MENICE = "izv.stampa_menice";
	
	/**
	 * Interest keys. KAMATE_STOPE opens the rate table, and the three izv.kamate keys open the
	 * per-client, all-client and totals reports.
	 */
	public static final String KAMATE_STOPE = "kamate.stope";
	public static final String IZV_KAMATE_KOMT = "izv.kamate_komt";
	public static final String IZV_KAMATE_KOMT_SVI = "izv.kamate_komt_svi";
	public static final String IZV_KAMATE_TOTAL = "izv.kamate_total";
	
	
	
	
	
  
	/**
	 * Report counterpart of REGISTAR_AOP. One opens IzvjestajAop and the other opens the
	 * RegistarAop registry.
	 */
	public static final String IZV_AOP = "izv.aop";

	/**
	 * Keys whose forms carry a Pred suffix. IZV_KOMITENTI_PRED opens StampaKomitentpred, which
	 * comes from the osnova.registri package rather than finansije.ui.
	 */
	public static final String IZV_ANALITIKAKK_PRED = "izv.analitikakk_pred";
	public static final String IZV_ANALITIKA_PRED = "izv.analitika_pred";
	public static final String IZV_PRED_ANALITIKAKK = "izv.pred_analitikakk";
	public static final String IZV_KOMITENTI_PRED = "izv.pred_komitenti";

	public static final String SERVIS_IZMJENA_PRED = "servis.izmjena_pred";
	
	/**
	 * Opens IzvOpomene.
	 */
	public static final String IZV_OPOMENE = "izv.opomene";
	
	public static final String IZV_KOMPENZACIJE = "izv.kompenzacije";
	public static final String IZV_KONTROLA_ZATVARANJA = "izv.kontrola_zatvaranja";
	public static final String IZV_KONTROLA_PREGLEDPOKORISNIKU = "izv.kontrola_pregledpokorisniku";
	
	/**
	 * Service keys open maintenance forms. SERVIS_VEZA_RABAT and SERVIS_KEPU_KNJIZENJE carry the
	 * letter ž in their values, so exact spelling matters for them as well.
	 */
	public static final String SERVIS_IZMJENA_KONTA = "servis.izmjena_konta";
	
	public static final String SERVIS_VEZA_RABAT = "servis.bonus_knjiženje";
	public static final String SERVIS_KEPU_KNJIZENJE = "servis.kepu_knjiženje";
	
	/**
	 * Despite the generic name, this key opens ImportAksXmlUplate.
	 */
	public static final String SERVIS_IMPORT = "servis.importe";
	
	/**
	 * Keys for sending data out (prenos) and taking it in (prijem). Each opens its own form class.
	 */
	public static final String PRENOS_PODATAKA = "prenos.prenos_podataka";
	public static final String PRIJEM_PODATAKA = "prenos.prijem_podataka";
	
	public static final String PRIJEM_PODATAKA_RACUNI = "prenos.prijem_podataka_rac";
	public static final String PRIJEM_PODATAKA_ULAZ = "prenos.prijem_podataka_ulaz";
	
	public static final String PRENOS_KONTA = "prenos.prenos_konta";
	public static final String PRENOS_UGOVORA = "prenos.prenos_ugovora";
	/**
	 * This value starts with prijem. while the constant just above it starts with prenos. The two
	 * are different strings and open PrijemUgovora and PrenosUgovora respectively.
	 */
	public static final String PRIJEM_UGOVORA = "prijem.prenos_ugovora";
	public static final String PRIJEM_KONTA = "prenos.prijem_konta";
	
	
	
	/**
	 * Opens ExportNovaBh.
	 */
	public static final String EXPORT_NOVA_BH = "export.nova.bh";
	
	/**
	 * The value izvodi.studenti is what the command must carry. The constant name does not appear
	 * in it.
	 */
	public static final String IZVODI_SLOBOMIR_S = "izvodi.studenti";

	/**
	 * Passes the application to the base handler. Every branch below reads the inherited
	 * application field both to construct a form and to show it.
	 */
	public ActionHandler(com.pellevex.basetools.Application aApplication) {
		super(aApplication);
	}

	/**
	 * Returns true when this class opened something, otherwise whatever the base handler returns.
	 * Each key is compared by calling equals on the key, so a null command matches no branch and
	 * is passed to super unchanged. No two keys share a value, so branch order does not change
	 * which form a command opens.
	 */
	public boolean handleActionCommand(String aCommand) {
		
		// LAST_COMMAND is set before any matching. It therefore holds the command even when no
		// branch matches and super takes over, and also when a form constructor below throws.
		LAST_COMMAND = aCommand;
		
		// Each branch constructs a new form instance on every call. Sending the same command twice
		// builds and shows two separate instances from this method.
		if (REGISTAR_VOZILA.equals(aCommand)) {
			RegistarVozila form = new RegistarVozila(application);
			application.showFrame(form);
			return true;
		} else if (REGISTAR_UGOVOR_PREDUZECA.equals(aCommand)) {
			RegistarUgovorPreduzeca form = new RegistarUgovorPreduzeca(application);
			application.showFrame(form);
			return true;			
		} else if (REGISTAR_EVIDENCIJE_UGOVORA.equals(aCommand)) {
			RealizovanUgovor form = new RealizovanUgovor(application);
			application.showFrame(form);
			return true;			
		} else if (REGISTAR_PREDUZECA.equals(aCommand)) {
			RegistarPreduzeca form = new RegistarPreduzeca(application);
			application.showFrame(form);
			return true;
		} else if (REGISTAR_AOP.equals(aCommand)) {
			RegistarAop form = new RegistarAop(application);
			application.showFrame(form);
			return true;
		} else if (REGISTAR_MENICA.equals(aCommand)) {
			RegistarMenica form = new RegistarMenica(application);
			application.showFrame(form);
			return true;
		} else if ("registar.konta".equals(aCommand)) {
			RegistarKonto form = new RegistarKonto(application);
			application.showFrame(form);
			return true;
		} else if (IZV_ANALITIKA_VOZILA.equals(aCommand)) {
			IzvAnalitickaPoOrgRjVozila form = new IzvAnalitickaPoOrgRjVozila(application);
			application.showFrame(form);
			return true;
		} else if (IZV_ANALITIKA_MJESTO_TROSKA.equals(aCommand)) {
			IzvAnalitickaPoMjestuTroska form = new IzvAnalitickaPoMjestuTroska(application);
			application.showFrame(form);
			return true;			
		} else if (PROMET_ZATVARANJE_KLASA.equals(aCommand)) {
			ZatvaranjeKlasa5i6 form = new ZatvaranjeKlasa5i6(application);
			application.showFrame(form);
			return true;			
		} else if (PROMET_NAL.equals(aCommand)) {
			application.showFrame(new PrometNalog(application));
			return true;
		} else if (PROMET_NAL_FINKUF_EXPORT.equals(aCommand)) {
			application.showFrame(new Knjizenje_FinKufKif_Excel(application));
			return true;			
		} else if (PROMET_NAL_VK.equals(aCommand)) {
			
			// The FIN_VK1 option is checked on every command. Turning it on or off affects the
			// next opening without restarting the handler: on opens PrometNalogVK1, off opens
			// PrometNalogVK.
			if (com.pellevex.basetools.db.Opcija.ukljuceno(com.pellevex.basetools.db.Opcija.FIN_VK1)) {
				PrometNalogVK1 form = new PrometNalogVK1(application);
				application.showFrame(form);
			} else {
				PrometNalogVK form = new PrometNalogVK(application);
				application.showFrame(form);
			}
			
			return true;
		}
			else if (PROMET_NAL_FINKUF.equals(aCommand)) {
				// Opcije.verzija selects the regional form without regard to case. For example,
				// "s" or "S" opens Knjizenje_FinKufKifSrb, "c" opens the CG form, and "h" opens
				// the Hr form. Any other value, such as "B", falls to the general
				// Knjizenje_FinKufKif.
				if(com.pellevex.basetools.db.Opcije.verzija.equalsIgnoreCase("S")){
					Knjizenje_FinKufKifSrb form = new Knjizenje_FinKufKifSrb(application);
					application.showFrame(form);
				} else if(com.pellevex.basetools.db.Opcije.verzija.equalsIgnoreCase("C")){
					application.showFrame(new Knjizenje_FinKufKifCG(application));
				} else if(com.pellevex.basetools.db.Opcije.verzija.equalsIgnoreCase("H")){
					application.showFrame(new Knjizenje_FinKufKifHr(application));
				}else{
					Knjizenje_FinKufKif form = new Knjizenje_FinKufKif(application);
					application.showFrame(form);
				}
				
			
			
			
			
					// Reached after any of the four variants, so this command always reports
					// handled regardless of verzija.
					return true;
		} else if (PROMET_PRENOS_IZVOD.equals(aCommand)) {
			PrijemIzvoda form = new PrijemIzvoda(application);
			application.showFrame(form);

			return true;
		} else if (PROMET_PODESI_IZVOD.equals(aCommand)) {
			UnosIzvoda form = new UnosIzvoda(application);
			application.showFrame(form);
			return true;
		} else if (PROMET_IMPORT_DRAGSTES.equals(aCommand)) {
			// The fully qualified name resolves to the same class as the import. The declared type
			// and the constructed type are identical.
			ImportDragstesPrenosPDV form = new com.pellevex.finansije.ui.ImportDragstesPrenosPDV(application);
			application.showFrame(form);
			return true;
		} else if(PROMET_IMPORT_DRAGSTES_REALIZACIJA.equals(aCommand)){
			ImportDragstesRealizacija form = new com.pellevex.finansije.ui.ImportDragstesRealizacija(application);
			application.showFrame(form);
			return true;				
		} else if (IMPORT_NALOG_FARMALOGIST.equals(aCommand)) {
			application.showFrame(new ImportNalogFarmalogist(application));
			return true;
		} else if (IZVODI_SLOBOMIR_S.equals(aCommand)) {
			IzvodiSlobomir form = new IzvodiSlobomir(application);
			application.showFrame(form);
			return true;
		} else if (IZV_ANALITIKA1.equals(aCommand)) {

			// This form comes from the osnova.registri package, while the IOS variant opened by
			// IZV_IOS comes from finansije.ui.
			application.showFrame(new IzvAnalitickaPoKomitentimaIKontima(
					application));
			return true;
		} else if (SERVIS_IMPORT.equals(aCommand)) {
			application.showFrame(new ImportAksXmlUplate(application));
			return true;
		} else if (IZV_IOS.equals(aCommand)) {

			application.showFrame(new IzvAnalitickaPoKomitentimaIKontimaIOS(
					application));
			return true;
		}

		else if (IZV_ANALITIKA.equals(aCommand)) {
			AnalitikaPoKontima form = new AnalitikaPoKontima(application);
			application.showFrame(form);

			return true;
		} else if (IZV_ANALITIKA_GLAVNE.equals(aCommand)) {
			AnalitikaGlavneKnjige form = new AnalitikaGlavneKnjige(application);
			application.showFrame(form);

			return true;
		} else if (IZV_KOMERCIJALA.equals(aCommand)) {
			IzvKomercijala form = new IzvKomercijala(application);
			application.showFrame(form);

			return true;

		} else if (IZV_REGIJA.equals(aCommand)) {
			AnalitikaPoRegijama form = new AnalitikaPoRegijama(application);
			application.showFrame(form);

			return true;
		} else if (IZV_NALOGA.equals(aCommand)) {
			// Opens DnevnikKnjizenja for IZV_NALOGA. The constant name and the class name differ,
			// but the value decides.
			application.showFrame(new DnevnikKnjizenja(application));
			return true;
		} else if (IZV_VRSTA_KNJIZ.equals(aCommand)) {

			application.showFrame(new PrikazPoVrstiKnjizenja(application));

			return true;
		} else if (IZV_KUMULATIVI.equals(aCommand)) {
			Kumulativ form = new Kumulativ(application);
			application.showFrame(form);
			return true;
		} else if (IZV_BILANS.equals(aCommand)) {
			Bilans form = new Bilans(application);
			application.showFrame(form);
			return true;
		} else if (IZV_BILANSSTANJA.equals(aCommand)) {
			BilansStanjaUspeha form = new BilansStanjaUspeha(application);
			application.showFrame(form);
			return true;
		} else if (IZV_BILANS_ORG.equals(aCommand)) {

			// With the TRIGEMA option enabled, BilansPoOrgVozilaTrigma opens in place of
			// BilansPoOrg. Both paths return true.
			if (com.pellevex.basetools.db.Opcija
					.ukljuceno(com.pellevex.basetools.db.Opcija.TRIGEMA))
				application.showFrame(new BilansPoOrgVozilaTrigma(application));
			else
				application.showFrame(new BilansPoOrg(application));

			return true;
		} else if (IZV_PREGLED_KOMITENTI.equals(aCommand)) {
			IzvKupacaDobavljaca form = new IzvKupacaDobavljaca(application);
			application.showFrame(form);

			return true;
		} else if (IZV_PREGLED_RACUNA.equals(aCommand)) {
			IzvRacuni form = new IzvRacuni(application);
			application.showFrame(form);

			return true;
		} else if (IZV_PREGLED_UPLATA.equals(aCommand)) {
			IzvPregledUplata form = new IzvPregledUplata(application);
			application.showFrame(form);

			return true;
		} else if (IZV_STAMPA_MENICE.equals(aCommand)) {
			StampaMenice form = new StampaMenice(application);
			application.showFrame(form);

			return true;
		} else if (KAMATE_STOPE.equals(aCommand)) {
			KamateStope form = new KamateStope(application);
			application.showFrame(form);

			return true;
		} else if (IZV_KAMATE_KOMT.equals(aCommand)) {
			IzvKamataPoKomitentu form = new IzvKamataPoKomitentu(application);
			application.showFrame(form);

			return true;
		} else if (IZV_KAMATE_KOMT_SVI.equals(aCommand)) {
			IzvKamateSvi form = new IzvKamateSvi(application);
			application.showFrame(form);

			return true;
		} else if (IZV_KAMATE_TOTAL.equals(aCommand)) {

			application.showFrame(new IzvKamateTotali(application));

			return true;
		} else if (IZV_AOP.equals(aCommand)) {
			IzvjestajAop form = new IzvjestajAop(application);
			application.showFrame(form);
			return true;
		} else if (IZV_ANALITIKAKK_PRED.equals(aCommand)) {

			// The constructor argument continues on the next line, so both lines together are one
			// showFrame call.
			application.showFrame(new IzvAnalitickaPoKomitentimaIKontimaPred(
					application));
			return true;
		} else if (IZV_ANALITIKA_PRED.equals(aCommand)) {
			AnalitikaPoKontimaPred form = new AnalitikaPoKontimaPred(
					application);
			application.showFrame(form);

			return true;
		} else if (IZV_PRED_ANALITIKAKK.equals(aCommand)) {
			AnalitikaPoPredKontima form = new AnalitikaPoPredKontima(application);
			application.showFrame(form);

			return true;
		} else if (IZV_KOMITENTI_PRED.equals(aCommand)) {
			StampaKomitentpred form = new StampaKomitentpred(application);
			application.showFrame(form);

			return true;
		} else if (SERVIS_IZMJENA_PRED.equals(aCommand)) {
			ServisIzmjenaPred form = new ServisIzmjenaPred(application);
			application.showFrame(form);

			return true;
		} 
		else if(EXPORT_NOVA_BH.equals(aCommand)) {
			ExportNovaBh form = new ExportNovaBh(application);
			application.showFrame(form);

			return true;			
		}
		else if (IZV_OPOMENE.equals(aCommand)) {
			IzvOpomene form = new IzvOpomene(application);
			application.showFrame(form);

			return true;
		}  else if (IZV_KOMPENZACIJE.equals(aCommand)) {
			IzvKompenzacije form = new IzvKompenzacije(application);
			application.showFrame(form);

			return true;
		} 
		
		else if (IZV_KONTROLA_ZATVARANJA.equals(aCommand)) {
			// Some branches pass a new form straight to showFrame without a local variable. The
			// effect is the same as the named-variable branches.
			application.showFrame(new KontrolaZatvaranja(application));

			return true;
		} 
		else if (IZV_KONTROLA_PREGLEDPOKORISNIKU.equals(aCommand)) {
			application.showFrame(new PregledPoKorisniku(application));

			return true;
		}
		else if (SERVIS_IZMJENA_KONTA.equals(aCommand)) {
			application.showFrame(new ServisIzmjenaKonta(application));
			return true;
		}
		else if (SERVIS_VEZA_RABAT.equals(aCommand)) {
			// SERVIS_VEZA_RABAT opens ServisVezaRabat and SERVIS_KEPU_KNJIZENJE opens VezaKepu.
			// The class names do not follow the key names.
			application.showFrame(new ServisVezaRabat(application));

			return true;
		} else if (SERVIS_KEPU_KNJIZENJE.equals(aCommand)) {
			application.showFrame(new VezaKepu(application));

			return true;
		}
		
		else if(PRENOS_PODATAKA.equals(aCommand)){
			application.showFrame(new PrenosPodataka(application));
			return true;
		}
		else if(PRENOS_KONTA.equals(aCommand)){
			application.showFrame(new PrenosKonta(application));
			return true;
		}
		else if(PRENOS_UGOVORA.equals(aCommand)){
			application.showFrame(new PrenosUgovora(application));
			return true;
		}
		else if(PRIJEM_UGOVORA.equals(aCommand)){
			application.showFrame(new PrijemUgovora(application));
			return true;
		}
		else if(PRIJEM_KONTA.equals(aCommand)){
			application.showFrame(new PrijemKonta(application));
			return true;
		}
		else if(PRIJEM_PODATAKA.equals(aCommand)){
			application.showFrame(new PrijemPodataka(application));
			return true;
		} else if(PRIJEM_PODATAKA_RACUNI.equals(aCommand)){
			application.showFrame(new PrijemPodatakaRacuni(application));
			return true;
		}else if(PRIJEM_PODATAKA_ULAZ.equals(aCommand)){
			application.showFrame(new PrijemPodatakaUlaz(application));
			return true;
		}
		else if ("osnova.pozadina".equals(aCommand)) {
			PozadinaInfo formInfo = new PozadinaInfo(application,
					"osnova/tema1/back_finansije.jpg");
			// Adds the frame to the desktop at offset 0, -5 before the next call moves it. Both
			// calls work on the same desktop container.
			com.pellevex.util.SwingUtil.addToContainer(formInfo,
					application.getDesktop(), 0, -5, true);

			// Runs after the add, so it acts on a frame that is already part of the desktop.
			// Placing it at the back keeps forms opened later above it.
			com.pellevex.util.SwingUtil.addFrameToDesktopBack(formInfo,
					application.getDesktop());

			return true;
		}
		
		
		

		// Reached only when no branch above matched. The base handler's result is returned
		// unchanged, so callers cannot tell which level handled the command.
		return super.handleActionCommand(aCommand);
	}
}
