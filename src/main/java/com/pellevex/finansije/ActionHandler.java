/*
 * Maps the finance module's action-command strings to the frames that serve them.
 * handleActionCommand records the incoming command and then tests it against a chain of string
 * constants and literals. On the first match it builds a new frame bound to the shared application
 * and passes it to application.showFrame. A few commands choose between frame classes at call time
 * from configuration flags or the configured version code, and one command puts a background panel
 * on the desktop instead. Commands with no match are passed on to the inherited base handler, so
 * any command matched here never reaches the base handler's own branch for it.
 */
package com.pellevex.finansije;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.PozadinaInfo;
import com.pellevex.finansije.komunal.IzvNalogPoGrupama;
import com.pellevex.finansije.komunal.IzvPregledKomitenata;
import com.pellevex.finansije.komunal.IzvPregledVrstaKategorija;
import com.pellevex.finansije.komunal.IzvPrihodiPoGrupama;
import com.pellevex.finansije.komunal.IzvRasporedVoznje;
import com.pellevex.finansije.komunal.IzvjestajZaduzenja;
import com.pellevex.finansije.komunal.KarticaKomitentaKomunal;
import com.pellevex.finansije.komunal.ObracunZaduzenja;
import com.pellevex.finansije.komunal.Obracun_Stampa;
import com.pellevex.finansije.komunal.Obracun_StampaEmail;
import com.pellevex.finansije.komunal.PrometSalter;
import com.pellevex.finansije.komunal.RegistarCijena;
import com.pellevex.finansije.komunal.RegistarKategorija;
import com.pellevex.finansije.komunal.RegistarKomitentKomunal;
import com.pellevex.finansije.komunal.RegistarRasporedaVoznje;
import com.pellevex.finansije.komunal.RegistarSporazum;
import com.pellevex.finansije.komunal.RegistarVozila1;
import com.pellevex.finansije.komunal.RegistarVrstaPosla;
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
import com.pellevex.finansije.ui.ImportDragstesPrenosPDV;
import com.pellevex.finansije.ui.ImportDragstesRealizacija;
import com.pellevex.finansije.ui.ImportNalogFarmalogist;
import com.pellevex.finansije.ui.IzvAnalitickaPoKomitentimaIKontimaIOS;
import com.pellevex.finansije.ui.IzvAnalitickaPoKomitentimaIKontimaPred;
import com.pellevex.finansije.ui.IzvAnalitickaPoMjestuTroska;
import com.pellevex.finansije.ui.IzvAnalitickaPoOrgRjVozila;
import com.pellevex.finansije.ui.IzvDuznikaPellevex;
import com.pellevex.finansije.ui.IzvKamataPoKomitentu;
import com.pellevex.finansije.ui.IzvKamateSvi;
import com.pellevex.finansije.ui.IzvKamateTotali;
import com.pellevex.finansije.ui.IzvKomercijala;
import com.pellevex.finansije.ui.IzvKompenzacije;
import com.pellevex.finansije.ui.IzvKupacaDobavljaca;
import com.pellevex.finansije.ui.IzvOpomene;
import com.pellevex.finansije.ui.IzvPregledUplata;
import com.pellevex.finansije.ui.IzvRacuni;
import com.pellevex.finansije.ui.IzvTenderi;
import com.pellevex.finansije.ui.IzvTenderiKomunalac;
import com.pellevex.finansije.ui.IzvZatvaranja;
import com.pellevex.finansije.ui.IzvjestajAop;
import com.pellevex.finansije.ui.IzvodiSlobomir;
import com.pellevex.finansije.ui.KamateStope;
import com.pellevex.finansije.ui.KnjizenjeLD;
import com.pellevex.finansije.ui.KnjizenjeOS;
import com.pellevex.finansije.ui.Knjizenje_FinKufKif;
import com.pellevex.finansije.ui.Knjizenje_FinKufKifCG;
import com.pellevex.finansije.ui.Knjizenje_FinKufKifHr;
import com.pellevex.finansije.ui.Knjizenje_FinKufKifSrb;
import com.pellevex.finansije.ui.Knjizenje_FinKufKif_Excel;
import com.pellevex.finansije.ui.KontrolaDeviza;
import com.pellevex.finansije.ui.KontrolaZatvaranja;
import com.pellevex.finansije.ui.Kumulativ;
import com.pellevex.finansije.ui.ObracunRUCPoOrg;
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
import com.pellevex.finansije.ui.RegistarIzvodiSvrha;
import com.pellevex.finansije.ui.RegistarJRJN;
import com.pellevex.finansije.ui.RegistarMenica;
import com.pellevex.finansije.ui.RegistarTenderStavka;
import com.pellevex.finansije.ui.RegistarTenderi;
import com.pellevex.finansije.ui.RegistarUgovorPreduzeca;
import com.pellevex.finansije.ui.ServisIzmjenaKonta;
import com.pellevex.finansije.ui.ServisIzmjenaNalogaOrgZaKonta;
import com.pellevex.finansije.ui.ServisIzmjenaPred;
import com.pellevex.finansije.ui.ServisVezaRabat;
import com.pellevex.finansije.ui.StampaMenice;
import com.pellevex.finansije.ui.UnosIzvoda;
import com.pellevex.finansije.ui.VezaKepu;
import com.pellevex.finansije.ui.ZatvaranjeKlasa5i6;
import com.pellevex.osnova.registri.IzvAnalitickaPoKomitentimaIKontima;
import com.pellevex.osnova.registri.PrenosPiramidaEsteh;
import com.pellevex.osnova.registri.RegistarKonto;
import com.pellevex.osnova.registri.RegistarPreduzeca;
import com.pellevex.osnova.registri.RegistarVozila;
import com.pellevex.osnova.registri.StampaKomitentpred;
import com.pellevex.util.SwingUtil;

import nove.IzborMenija;

/**
 * Subclass of the base ActionHandler from the osnova package, which has the same simple name. The
 * parent is written with its full name because Java does not allow importing a type whose simple
 * name matches a type declared in the same file.
 */
public class ActionHandler extends com.pellevex.osnova.ActionHandler {
    /**
     * Each constant is compared with String.equals, so matching is exact and case-sensitive:
     * "Registar.Preduzeca" or a trailing space opens nothing here and goes to the base handler. If
     * a value changes here, whatever sends the command has to send the new string, or the entry
     * silently falls through.
     */
    public static final String REGISTAR_PREDUZECA = "registar.preduzeca";
    public static final String REGISTAR_KOMITENT1 = "registar.komitent1";
    public static final String REGISTAR_AOP = "registar.aop";
    /**
     * The name says REGISTAR, but the value uses the izv. prefix, and only the value is compared.
     * A sender must therefore send izv.menica to reach RegistarMenica.
     */
    public static final String REGISTAR_MENICA = "izv.menica";
    public static final String REGISTAR_VOZILA = "registar.vozila";
    /**
     * This opens RegistarUgovorPreduzeca. The value obrazacaugovora does not match the constant
     * name, so a search by value and a search by name give different words.
     */
    public static final String REGISTAR_UGOVOR_PREDUZECA = "registar.obrazacaugovora";
    /**
     * This opens RealizovanUgovor, not a class named after the constant. The mapping is defined
     * only by the branch in handleActionCommand.
     */
    public static final String REGISTAR_EVIDENCIJE_UGOVORA = "registar.evidencijeugovora";
    public static final String PROMET_NAL = "promet.nalog";
    public static final String PROMET_NAL_VK = "promet.nalog_vk";
    /**
     * This value, and the LD, OS, export, rabat-service and KEPU-service values, contain the
     * non-ASCII letter ž. The source must be compiled with the encoding it was saved in, and the
     * sender must produce the same characters, or equals will not match these commands.
     */
    public static final String PROMET_NAL_FINKUF = "promet.knjiženje_kufkif";
    public static final String PROMET_NAL_LD = "promet.knjiženje_LD";
    public static final String PROMET_NAL_OS = "promet.knjiženje_OS";
    public static final String PROMET_NAL_FINKUF_EXPORT = "promet.knjiženje_kufkif_export";
    /**
     * This opens PrijemIzvoda, while PROMET_PODESI_IZVOD on the next line opens UnosIzvoda. The
     * constant names alone do not show which form each one reaches.
     */
    public static final String PROMET_PRENOS_IZVOD = "promet.prenos_izvod";
    public static final String PROMET_PODESI_IZVOD = "promet.podesi_izvod";
    public static final String PROMET_IMPORT_DRAGSTES = "promet.import_dragstes";
    public static final String IMPORT_NALOG_FARMALOGIST = "import.nalog_farmalogist";
    public static final String PROMET_IMPORT_DRAGSTES_REALIZACIJA = "promet.import_dragstes_realizacija";
    public static final String PROMET_ZATVARANJE_KLASA = "promet.zatvaranje_klasa";
    public static final String PROMET_OBRACUN_RUC = "promet.obracun_ruc";
    /**
     * This opens PrenosPiramidaEsteh, which is imported from osnova.registri rather than
     * finansije.ui.
     */
    public static final String PROMET_PRENOS_PIRAMIDA_ESTEH = "promet.prenos_piramida_esteh";
    public static final String IZV_ANALITIKA = "izv.analitika";
    public static final String IZV_KOMERCIJALA = "izv.komercijala";
    public static final String IZV_ANALITIKA_GLAVNE = "izv.analitika_glavne";
    public static final String IZV_ANALITIKA_VOZILA = "izv.analitika_vozila";
    public static final String IZV_REGIJA = "izv.analitika_regija";
    public static final String IZV_ANALITIKA_MJESTO_TROSKA = "izv.analitika_mjesto_troska";
    /**
     * This opens IzvAnalitickaPoKomitentimaIKontima from osnova.registri. IZV_IOS on the next line
     * opens the finansije.ui variant of that report, whose class name ends in IOS.
     */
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
    public static final String IZV_PREGLED_ZATVARANJA = "izv.zatvaranje_pregled";
    public static final String IZV_STAMPA_MENICE = "izv.stampa_menice";
    public static final String IZV_DUZNICI_PELLEVEX = "izv.duznici_pellevex";
    /**
     * KAMATE_STOPE opens the KamateStope form. The three IZV_KAMATE constants that follow open
     * three separate report classes: one per komitent, one for all, and one for totals.
     */
    public static final String KAMATE_STOPE = "kamate.stope";
    public static final String IZV_KAMATE_KOMT = "izv.kamate_komt";
    public static final String IZV_KAMATE_KOMT_SVI = "izv.kamate_komt_svi";
    public static final String IZV_KAMATE_TOTAL = "izv.kamate_total";
    public static final String IZV_AOP = "izv.aop";
    /**
     * The values izv.analitikakk_pred and izv.pred_analitikakk (two lines down) differ only in
     * word order. The first opens IzvAnalitickaPoKomitentimaIKontimaPred and the second opens
     * AnalitikaPoPredKontima, so a swapped string opens the other report without any error.
     */
    public static final String IZV_ANALITIKAKK_PRED = "izv.analitikakk_pred";
    public static final String IZV_ANALITIKA_PRED = "izv.analitika_pred";
    public static final String IZV_PRED_ANALITIKAKK = "izv.pred_analitikakk";
    public static final String IZV_KOMITENTI_PRED = "izv.pred_komitenti";
    public static final String SERVIS_IZMJENA_PRED = "servis.izmjena_pred";
    public static final String IZV_OPOMENE = "izv.opomene";
    public static final String IZV_KOMPENZACIJE = "izv.kompenzacije";
    public static final String IZV_KONTROLA_ZATVARANJA = "izv.kontrola_zatvaranja";
    public static final String IZV_KONTROLA_DEVIZA = "izv.kontrola_deviza";
    public static final String IZV_KONTROLA_PREGLEDPOKORISNIKU = "izv.kontrola_pregledpokorisniku";
    public static final String SERVIS_IZMJENA_KONTA = "servis.izmjena_konta";
    public static final String SERVIS_IZMJENA_ORG = "servis.izmjena_org";
    public static final String SERVIS_VEZA_RABAT = "servis.bonus_knjiženje";
    public static final String SERVIS_KEPU_KNJIZENJE = "servis.kepu_knjiženje";
    /**
     * This opens IzborMenija, the only form here imported from the nove package rather than from
     * the module's own packages.
     */
    public static final String SERVIS_MENI = "servis.meni";
    public static final String PRENOS_PODATAKA = "prenos.prenos_podataka";
    public static final String PRIJEM_PODATAKA = "prenos.prijem_podataka";
    public static final String PRIJEM_PODATAKA_RACUNI = "prenos.prijem_podataka_rac";
    public static final String PRIJEM_PODATAKA_ULAZ = "prenos.prijem_podataka_ulaz";
    public static final String PRENOS_KONTA = "prenos.prenos_konta";
    public static final String PRENOS_UGOVORA = "prenos.prenos_ugovora";
    /**
     * This value shares its tail with PRENOS_UGOVORA and differs only in the prefix:
     * prijem.prenos_ugovora opens PrijemUgovora, and prenos.prenos_ugovora opens PrenosUgovora.
     */
    public static final String PRIJEM_UGOVORA = "prijem.prenos_ugovora";
    public static final String PRIJEM_KONTA = "prenos.prijem_konta";
    public static final String EXPORT_NOVA_BH = "export.nova.bh";
    /**
     * The value izvodi.studenti is what gets matched; it opens IzvodiSlobomir.
     */
    public static final String IZVODI_SLOBOMIR_S = "izvodi.studenti";
    /**
     * This opens RegistarIzvodiSvrha, even though the constant name begins with PROMET and its
     * value begins with izvodi.
     */
    public static final String PROMET_PODESI_IZVOD_SVRHA = "izvodi.izvodi_svrha";
    public static final String JRJN = "tenderi.jrjn";
    public static final String TENDERI = "tenderi.tenderi";
    public static final String IZV_TENDERI = "tenderi.izv_tenderi";
    /**
     * This opens IzvRasporedVoznje from the komunal package, while REGISTAR_RASPORED_VOZILA opens
     * the register RegistarRasporedaVoznje.
     */
    public static final String IZV_VOZILA = "izv.vozila";
    public static final String REGISTAR_VRSTE_POSLA = "registar.vrste_posla";
    public static final String PROMET_SALTER = "promet.salter";
    public static final String REGISTAR_CENE = "registar.cene";
    public static final String PROMET_OBR_ZAD = "promet.obr_zad";
    public static final String IZV_KARTICA_KOMITENTA = "izv.kartica_komitenta";
    public static final String IZV_PRIHODI_GRUPE = "izv.prihodi_grupe";
    public static final String IZV_NALOG_GRUPE = "izv.nalog_grupe";
    public static final String IZV_STAMPA_RACUNA = "izv.stampa_racuna";
    public static final String IZV_ZADUZENJE = "izv.zaduzenje";
    /**
     * This opens IzvPregledKomitenata from the komunal package, not a class named after korisnik.
     */
    public static final String IZV_PREGLED_KORISNIKA = "izv.pregled.korisnika";
    public static final String IZV_PREGLED_VRSTA_KATEGORIJA = "izv.pregled.vrsta.kategorija";
    public static final String REGISTAR_SPORAZUM = "registar.sporazum";
    public static final String REGISTAR_RASPORED_VOZILA = "registar.raspored_vozila";
    /**
     * This opens RegistarVozila1 from the komunal package, while REGISTAR_VOZILA opens
     * RegistarVozila from osnova.registri.
     */
    public static final String REGISTAR_VOZILA1 = "registar.vozila1";
    public static final String REGISTAR_TENDERSTAVKA = "registar.tenderstavka";
    /**
     * This opens Obracun_StampaEmail, while IZV_STAMPA_RACUNA opens Obracun_Stampa. Both classes
     * come from the komunal package.
     */
    public static final String IZV_OBRACUN = "izv.izv_obracun";

    /**
     * Only hands the application to the base constructor. The application field read by every
     * branch below is inherited, and this class keeps no state of its own.
     */
    public ActionHandler(Application aApplication) {
        super(aApplication);
    }

    /**
     * Returns true when a branch here has opened a frame or placed the background panel; otherwise
     * it returns whatever the base handler returns. Branches are tested top to bottom, and the
     * first equals match ends the search. Each call builds a new frame instance, and nothing here
     * looks for an already open frame. For example, choosing an entry twice hands two separate
     * frames to application.showFrame.
     */
    @Override
    public boolean handleActionCommand(String aCommand) {
        // Recorded before any matching, so it holds the latest command even when the command is
        // handed to the base handler.
        LAST_COMMAND = aCommand;
        // The constant is on the left of equals, so a null command matches no branch here and
        // reaches the base handler without throwing a NullPointerException in this method.
        if (REGISTAR_VOZILA.equals(aCommand)) {
            // The form gets the same application object that this handler holds, and showFrame is
            // called only after the constructor has finished.
            RegistarVozila form = new RegistarVozila(application);
            application.showFrame(form);
            return true;
        } else if (REGISTAR_VOZILA1.equals(aCommand)) {
            RegistarVozila1 form = new RegistarVozila1(application);
            application.showFrame(form);
            return true;
        } else if (REGISTAR_TENDERSTAVKA.equals(aCommand)) {
            RegistarTenderStavka form = new RegistarTenderStavka(application);
            application.showFrame(form);
            return true;
        } else if (IZV_OBRACUN.equals(aCommand)) {
            // This command opens the e-mail variant of the calculation printout; the plain
            // printout is reached through IZV_STAMPA_RACUNA further down.
            Obracun_StampaEmail form = new Obracun_StampaEmail(application);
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
            // RegistarPreduzeca, like RegistarVozila and RegistarKonto, is imported from
            // osnova.registri, so its behaviour is defined outside the finance packages.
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
        } else if (JRJN.equals(aCommand)) {
            RegistarJRJN form = new RegistarJRJN(application);
            application.showFrame(form);
            return true;
        } else if (TENDERI.equals(aCommand)) {
            RegistarTenderi form = new RegistarTenderi(application);
            application.showFrame(form);
            return true;
        } else if (IZV_TENDERI.equals(aCommand)) {

            // Dodatak.komunalac_bn() is called each time this command arrives, so its current
            // value decides the form. True opens IzvTenderiKomunalac from finansije.ui; false
            // opens IzvTenderi. Either way the method returns true.
            if (Dodatak.komunalac_bn()) {
                IzvTenderiKomunalac form = new IzvTenderiKomunalac(application);
                application.showFrame(form);
            } else {
                // Chosen whenever the komunalac check returns false, so this is the form used when
                // that check is off.
                IzvTenderi form = new IzvTenderi(application);
                application.showFrame(form);
            }
            return true;
        } else if (IZV_VOZILA.equals(aCommand)) {
            IzvRasporedVoznje form = new IzvRasporedVoznje(application);
            application.showFrame(form);
            return true;
        } else if (REGISTAR_VRSTE_POSLA.equals(aCommand)) {
            RegistarVrstaPosla form = new RegistarVrstaPosla(application);
            application.showFrame(form);
            return true;
        } else if ("registar.kategorije".equals(aCommand)) {
            RegistarKategorija form = new RegistarKategorija(application);
            application.showFrame(form);
            return true;
        } else if (REGISTAR_CENE.equals(aCommand)) {
            RegistarCijena form = new RegistarCijena(application);
            application.showFrame(form);
            return true;
        } else if (PROMET_SALTER.equals(aCommand)) {
            // PrometSalter is one of the komunal-package forms reached from this handler, together
            // with the price, category, calculation and card forms around it.
            PrometSalter form = new PrometSalter(application);
            application.showFrame(form);
            return true;
        } else if (IZV_KARTICA_KOMITENTA.equals(aCommand)) {
            KarticaKomitentaKomunal form = new KarticaKomitentaKomunal(application);
            application.showFrame(form);
            return true;
        } else if (IZV_ZADUZENJE.equals(aCommand)) {
            IzvjestajZaduzenja form = new IzvjestajZaduzenja(application);
            application.showFrame(form);
            return true;
        } else if (IZV_PREGLED_VRSTA_KATEGORIJA.equals(aCommand)) {
            IzvPregledVrstaKategorija form = new IzvPregledVrstaKategorija(application);
            application.showFrame(form);
            return true;
        } else if (IZV_STAMPA_RACUNA.equals(aCommand)) {
            // IZV_STAMPA_RACUNA opens Obracun_Stampa, the printout without the e-mail option that
            // IZV_OBRACUN opens.
            Obracun_Stampa form = new Obracun_Stampa(application);
            application.showFrame(form);
            return true;
        } else if (PROMET_OBR_ZAD.equals(aCommand)) {
            ObracunZaduzenja form = new ObracunZaduzenja(application);
            application.showFrame(form);
            return true;
        } else if (REGISTAR_RASPORED_VOZILA.equals(aCommand)) {
            RegistarRasporedaVoznje form = new RegistarRasporedaVoznje(application);
            application.showFrame(form);
            return true;
        } else if (REGISTAR_KOMITENT1.equals(aCommand)) {
            // REGISTAR_KOMITENT1 opens RegistarKomitentKomunal, the komunal-package register, not
            // a class in finansije.ui.
            RegistarKomitentKomunal form = new RegistarKomitentKomunal(application);
            application.showFrame(form);
            return true;

        } else if (IZV_PRIHODI_GRUPE.equals(aCommand)) {
            IzvPrihodiPoGrupama form = new IzvPrihodiPoGrupama(application);
            application.showFrame(form);
            return true;
        } else if (IZV_NALOG_GRUPE.equals(aCommand)) {
            IzvNalogPoGrupama form = new IzvNalogPoGrupama(application);
            application.showFrame(form);
            return true;
        } else if (IZV_PREGLED_KORISNIKA.equals(aCommand)) {
            IzvPregledKomitenata form = new IzvPregledKomitenata(application);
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
        } else if (REGISTAR_SPORAZUM.equals(aCommand)) {
            RegistarSporazum form = new RegistarSporazum(application);
            application.showFrame(form);
            return true;
        } else if (IZV_ANALITIKA_VOZILA.equals(aCommand)) {
            // IZV_ANALITIKA_VOZILA opens IzvAnalitickaPoOrgRjVozila. The class name suggests
            // grouping by org unit and vehicle, but the constant name mentions only vehicles.
            IzvAnalitickaPoOrgRjVozila form = new IzvAnalitickaPoOrgRjVozila(application);
            application.showFrame(form);
            return true;
        } else if (IZV_ANALITIKA_MJESTO_TROSKA.equals(aCommand)) {
            IzvAnalitickaPoMjestuTroska form = new IzvAnalitickaPoMjestuTroska(application);
            application.showFrame(form);
            return true;
        } else if (PROMET_NAL.equals(aCommand)) {
            // The frame is built inline instead of in a local variable; the effect is the same as
            // in the branches that name a form variable first.
            application.showFrame(new PrometNalog(application));
            return true;
        } else if (PROMET_NAL_FINKUF_EXPORT.equals(aCommand)) {
            // The export command opens Knjizenje_FinKufKif_Excel directly. No version check is
            // made here, unlike the PROMET_NAL_FINKUF branch below.
            application.showFrame(new Knjizenje_FinKufKif_Excel(application));
            return true;
        } else if (PROMET_NAL_VK.equals(aCommand)) {
            // Opcija.ukljuceno(Opcija.FIN_VK1) is evaluated on each call. When it returns true,
            // PrometNalogVK1 replaces PrometNalogVK for this command, so only one of the two forms
            // can be reached from this menu entry at any time.
            if (Opcija.ukljuceno(Opcija.FIN_VK1)) {
                PrometNalogVK1 form = new PrometNalogVK1(application);
                application.showFrame(form);
            } else {
                PrometNalogVK form = new PrometNalogVK(application);
                application.showFrame(form);
            }
            return true;
        } else if (PROMET_NAL_LD.equals(aCommand)) {
            KnjizenjeLD form = new com.pellevex.finansije.ui.KnjizenjeLD(application);
            application.showFrame(form);
        } else if (PROMET_NAL_OS.equals(aCommand)) {
            KnjizenjeOS form = new com.pellevex.finansije.ui.KnjizenjeOS(application);
            application.showFrame(form);
        } else if (PROMET_NAL_FINKUF.equals(aCommand)) {
            // Opcije.verzija is compared without regard to case, so "s" and "S" both open
            // Knjizenje_FinKufKifSrb. Because equalsIgnoreCase is called on the field itself, it
            // must not be null here, or a NullPointerException is thrown before any form opens.
            if (Opcije.verzija.equalsIgnoreCase("S")) {
                Knjizenje_FinKufKifSrb form = new Knjizenje_FinKufKifSrb(application);
                application.showFrame(form);
            } else if (Opcije.verzija.equalsIgnoreCase("C")) {
                application.showFrame(new Knjizenje_FinKufKifCG(application));
            } else if (Opcije.verzija.equalsIgnoreCase("H")) {
                application.showFrame(new Knjizenje_FinKufKifHr(application));
            } else {
                // Reached for any version code other than S, C or H, whatever its case. For
                // example, "X" opens the general Knjizenje_FinKufKif form.
                Knjizenje_FinKufKif form = new Knjizenje_FinKufKif(application);
                application.showFrame(form);
            }
            return true;
        } else if (PROMET_PRENOS_IZVOD.equals(aCommand)) {
            // PROMET_PRENOS_IZVOD opens PrijemIzvoda, the receiving form, while the next branch
            // opens UnosIzvoda for PROMET_PODESI_IZVOD.
            PrijemIzvoda form = new PrijemIzvoda(application);
            application.showFrame(form);
            return true;
        } else if (PROMET_PODESI_IZVOD.equals(aCommand)) {
            UnosIzvoda form = new UnosIzvoda(application);
            application.showFrame(form);
            return true;
        } else if (PROMET_IMPORT_DRAGSTES.equals(aCommand)) {
            // PROMET_IMPORT_DRAGSTES opens ImportDragstesPrenosPDV, and
            // PROMET_IMPORT_DRAGSTES_REALIZACIJA in the next branch opens the separate
            // ImportDragstesRealizacija form.
            ImportDragstesPrenosPDV form = new ImportDragstesPrenosPDV(application);
            application.showFrame(form);
            return true;
        } else if (PROMET_IMPORT_DRAGSTES_REALIZACIJA.equals(aCommand)) {
            ImportDragstesRealizacija form = new ImportDragstesRealizacija(application);
            application.showFrame(form);
            return true;
        } else if (PROMET_ZATVARANJE_KLASA.equals(aCommand)) {
            // ZatvaranjeKlasa5i6 is opened with no option check; the form decides what it does
            // once shown.
            ZatvaranjeKlasa5i6 form = new ZatvaranjeKlasa5i6(application);
            application.showFrame(form);
            return true;
        } else if (PROMET_OBRACUN_RUC.equals(aCommand)) {
            application.showFrame(new ObracunRUCPoOrg(application));
            return true;
        } else if (PROMET_PRENOS_PIRAMIDA_ESTEH.equals(aCommand)) {
            // PrenosPiramidaEsteh comes from osnova.registri, although it is reached from a PROMET
            // command in this handler.
            PrenosPiramidaEsteh form = new PrenosPiramidaEsteh(application);
            application.showFrame(form);
            return true;
        } else if (IMPORT_NALOG_FARMALOGIST.equals(aCommand)) {
            application.showFrame(new ImportNalogFarmalogist(application));
            return true;
        } else if (IZVODI_SLOBOMIR_S.equals(aCommand)) {
            // Matched through the constant whose value is izvodi.studenti.
            IzvodiSlobomir form = new IzvodiSlobomir(application);
            application.showFrame(form);
            return true;
        } else if (PROMET_PODESI_IZVOD_SVRHA.equals(aCommand)) {
            // PROMET_PODESI_IZVOD_SVRHA opens RegistarIzvodiSvrha, a register form, not the
            // statement entry form opened by PROMET_PODESI_IZVOD.
            RegistarIzvodiSvrha form = new RegistarIzvodiSvrha(application);
            application.showFrame(form);
            return true;
        } else if (IZV_ANALITIKA1.equals(aCommand)) {
            // The osnova.registri report is opened for izv.analitika1, and the IOS variant from
            // finansije.ui is opened for izv.ios in the next branch.
            application.showFrame(new IzvAnalitickaPoKomitentimaIKontima(application));
            return true;
        } else if (IZV_IOS.equals(aCommand)) {
            application.showFrame(new IzvAnalitickaPoKomitentimaIKontimaIOS(application));
            return true;
        } else if (IZV_ANALITIKA.equals(aCommand)) {
            // izv.analitika opens AnalitikaPoKontima; izv.analitika_pred opens
            // AnalitikaPoKontimaPred further down.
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
            // IZV_NALOGA, value izv.izv_naloga, opens DnevnikKnjizenja rather than a class named
            // after nalog.
            application.showFrame(new DnevnikKnjizenja(application));
            return true;
        } else if (IZV_VRSTA_KNJIZ.equals(aCommand)) {
            // IZV_VRSTA_KNJIZ opens PrikazPoVrstiKnjizenja.
            application.showFrame(new PrikazPoVrstiKnjizenja(application));
            return true;
        } else if (IZV_KUMULATIVI.equals(aCommand)) {
            Kumulativ form = new Kumulativ(application);
            application.showFrame(form);
            return true;
        } else if (IZV_BILANS.equals(aCommand)) {
            // izv.bilans opens Bilans, and izv.bilans_stanja opens BilansStanjaUspeha in the next
            // branch; the two values differ only by the _stanja suffix.
            Bilans form = new Bilans(application);
            application.showFrame(form);
            return true;
        } else if (IZV_BILANSSTANJA.equals(aCommand)) {
            BilansStanjaUspeha form = new BilansStanjaUspeha(application);
            application.showFrame(form);
            return true;
        } else if (IZV_BILANS_ORG.equals(aCommand)) {
            // The option flag is read on each call. When it is on, BilansPoOrgVozilaTrigma
            // replaces BilansPoOrg for izv.bilansorg; when it is off, BilansPoOrg opens.
            if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
                application.showFrame(new BilansPoOrgVozilaTrigma(application));
            } else {
                application.showFrame(new BilansPoOrg(application));
            }
            return true;
        } else if (IZV_PREGLED_KOMITENTI.equals(aCommand)) {
            // IZV_PREGLED_KOMITENTI opens IzvKupacaDobavljaca, not a class whose name contains
            // komitent.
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
        } else if (IZV_PREGLED_ZATVARANJA.equals(aCommand)) {
            // IZV_PREGLED_ZATVARANJA opens IzvZatvaranja, while izv.kontrola_zatvaranja further
            // down opens KontrolaZatvaranja.
            application.showFrame(new IzvZatvaranja(application));
            return true;
        } else if (IZV_STAMPA_MENICE.equals(aCommand)) {
            StampaMenice form = new StampaMenice(application);
            application.showFrame(form);
            return true;
        } else if (IZV_DUZNICI_PELLEVEX.equals(aCommand)) {
            IzvDuznikaPellevex form = new IzvDuznikaPellevex(application);
            application.showFrame(form);
            return true;
        } else if (KAMATE_STOPE.equals(aCommand)) {
            // The rates form and the three interest reports after it are separate classes, each
            // built fresh per command.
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
            // IZV_KAMATE_TOTAL opens IzvKamateTotali.
            application.showFrame(new IzvKamateTotali(application));
            return true;
        } else if (IZV_AOP.equals(aCommand)) {
            // IZV_AOP opens IzvjestajAop, while REGISTAR_AOP above opens RegistarAop; the two
            // values differ only in prefix, izv. against registar.
            IzvjestajAop form = new IzvjestajAop(application);
            application.showFrame(form);
            return true;
        } else if (IZV_ANALITIKAKK_PRED.equals(aCommand)) {
            // izv.analitikakk_pred opens IzvAnalitickaPoKomitentimaIKontimaPred.
            application.showFrame(new IzvAnalitickaPoKomitentimaIKontimaPred(application));
            return true;
        } else if (IZV_ANALITIKA_PRED.equals(aCommand)) {
            AnalitikaPoKontimaPred form = new AnalitikaPoKontimaPred(application);
            application.showFrame(form);
            return true;
        } else if (IZV_PRED_ANALITIKAKK.equals(aCommand)) {
            // izv.pred_analitikakk opens AnalitikaPoPredKontima; compare the similar value two
            // branches above.
            AnalitikaPoPredKontima form = new AnalitikaPoPredKontima(application);
            application.showFrame(form);
            return true;
        } else if (IZV_KOMITENTI_PRED.equals(aCommand)) {
            // IZV_KOMITENTI_PRED opens StampaKomitentpred from osnova.registri.
            StampaKomitentpred form = new StampaKomitentpred(application);
            application.showFrame(form);
            return true;
        } else if (SERVIS_IZMJENA_PRED.equals(aCommand)) {
            ServisIzmjenaPred form = new ServisIzmjenaPred(application);
            application.showFrame(form);
            return true;
        } else if (EXPORT_NOVA_BH.equals(aCommand)) {
            ExportNovaBh form = new ExportNovaBh(application);
            application.showFrame(form);
            return true;
        } else if (IZV_OPOMENE.equals(aCommand)) {
            IzvOpomene form = new IzvOpomene(application);
            application.showFrame(form);
            return true;
        } else if (IZV_KOMPENZACIJE.equals(aCommand)) {
            IzvKompenzacije form = new IzvKompenzacije(application);
            application.showFrame(form);
            return true;
        } else if (IZV_KONTROLA_ZATVARANJA.equals(aCommand)) {
            // KontrolaZatvaranja, KontrolaDeviza and PregledPoKorisniku are all reached from
            // izv.kontrola_ commands, which share one prefix and differ only after it.
            KontrolaZatvaranja form = new KontrolaZatvaranja(application);
            application.showFrame(form);
            return true;
        } else if (IZV_KONTROLA_DEVIZA.equals(aCommand)) {
            application.showFrame(new KontrolaDeviza(application));
            return true;
        } else if (IZV_KONTROLA_PREGLEDPOKORISNIKU.equals(aCommand)) {
            PregledPoKorisniku form = new PregledPoKorisniku(application);
            application.showFrame(form);
            return true;
        } else if (SERVIS_IZMJENA_KONTA.equals(aCommand)) {
            application.showFrame(new ServisIzmjenaKonta(application));
            return true;
        } else if (SERVIS_IZMJENA_ORG.equals(aCommand)) {
            // SERVIS_IZMJENA_ORG opens ServisIzmjenaNalogaOrgZaKonta.
            application.showFrame(new ServisIzmjenaNalogaOrgZaKonta(application));
            return true;
        } else if (SERVIS_VEZA_RABAT.equals(aCommand)) {
            // Matched through the value servis.bonus_knjiženje, which contains a non-ASCII letter;
            // it opens ServisVezaRabat.
            application.showFrame(new ServisVezaRabat(application));
            return true;
        } else if (SERVIS_KEPU_KNJIZENJE.equals(aCommand)) {
            // Matched through servis.kepu_knjiženje; it opens VezaKepu.
            application.showFrame(new VezaKepu(application));
            return true;
        } else if (SERVIS_MENI.equals(aCommand)) {
            // IzborMenija is built like the other forms, with the application object, and shown
            // through showFrame.
            application.showFrame(new IzborMenija(application));
            return true;
        } else if (PRENOS_PODATAKA.equals(aCommand)) {
            // PRENOS_PODATAKA and PRIJEM_PODATAKA both use the prenos. prefix and open
            // PrenosPodataka and PrijemPodataka respectively.
            application.showFrame(new PrenosPodataka(application));
            return true;
        } else if (PRENOS_KONTA.equals(aCommand)) {
            PrenosKonta form = new PrenosKonta(application);
            application.showFrame(form);
            return true;
        } else if (PRENOS_UGOVORA.equals(aCommand)) {
            PrenosUgovora form = new PrenosUgovora(application);
            application.showFrame(form);
            return true;
        } else if (PRIJEM_UGOVORA.equals(aCommand)) {
            // PRIJEM_UGOVORA uses the prefix prijem. instead of prenos.; only that prefix
            // separates it from PRENOS_UGOVORA.
            PrijemUgovora form = new PrijemUgovora(application);
            application.showFrame(form);
            return true;
        } else if (PRIJEM_KONTA.equals(aCommand)) {
            PrijemKonta form = new PrijemKonta(application);
            application.showFrame(form);
            return true;
        } else if (PRIJEM_PODATAKA.equals(aCommand)) {
            // PRIJEM_PODATAKA opens PrijemPodataka, and the _rac and _ulaz values in the next two
            // branches open PrijemPodatakaRacuni and PrijemPodatakaUlaz.
            application.showFrame(new PrijemPodataka(application));
            return true;
        } else if (PRIJEM_PODATAKA_RACUNI.equals(aCommand)) {
            PrijemPodatakaRacuni form = new PrijemPodatakaRacuni(application);
            application.showFrame(form);
            return true;
        } else if (PRIJEM_PODATAKA_ULAZ.equals(aCommand)) {
            PrijemPodatakaUlaz form = new PrijemPodatakaUlaz(application);
            application.showFrame(form);
            return true;
        } else if ("osnova.pozadina".equals(aCommand)) {

            // The image path is passed to PozadinaInfo as it stands, together with the application
            // object.
            PozadinaInfo formInfo = new PozadinaInfo(application, "osnova/tema1/back_finansije.jpg");
            // The position values and the boolean flag are handed to SwingUtil.addToContainer
            // unchanged, with the application desktop as the container.
            SwingUtil.addToContainer(formInfo, application.getDesktop(), 0, -5, true);
            // Runs after addToContainer on the same desktop, so it works on a panel already added
            // there.
            SwingUtil.addFrameToDesktopBack(formInfo, application.getDesktop());
            return true;
        }

        // Reached by every command that no branch above matched, a null command included. The base
        // handler's boolean becomes this method's result, so whether an unknown command counts as
        // handled is decided there.
        return super.handleActionCommand(aCommand);
    }

}
/*
 * Odgovoran za obradu dogadjaja koji se odvijaju pri pritisku nekog od
 * dugmica u izborniku (ActionCommand-a).
 */
