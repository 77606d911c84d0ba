/*
 * Names the robno module's action commands as string constants and routes each command to a form.
 * handleActionCommand(String) records the command in LAST_COMMAND, then tests it against string
 * literals in one long chain. The first block that matches builds a new form and passes it to
 * application.showFrame, and settings from Opcija, Opcije, Dodatak and Procedure choose between
 * variants of a form. The two-argument overload takes three commands that carry arguments.
 * Anything neither overload consumes goes to the parent handler. Most blocks compare literals
 * rather than these constants, so each constant and its literal have to be kept equal by hand.
 */
package com.pellevex.robno;

import com.pellevex.basetools.Application;
import com.pellevex.robno.ui.PregledGresaka;
import com.pellevex.robno.ui.RegistarKomtRabatUsloviKupaca;
import com.pellevex.robno.ui.RegistarKomtValutaBrend;
import com.pellevex.util.Nazivi;
import java.util.ArrayList;
import java.util.Date;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.KorisnikIzmjena;
import com.pellevex.basetools.ui.PozadinaInfo;
import com.pellevex.osnova.registri.Knjizenje;
import com.pellevex.osnova.registri.KnjizenjeAvansaUfinansije;
import com.pellevex.osnova.registri.KnjizenjeDragstes;
import com.pellevex.osnova.registri.KnjizenjeKifDragstes;
import com.pellevex.osnova.registri.KnjizenjeKifKuf;
import com.pellevex.osnova.registri.KontrolaDokumenata;
import com.pellevex.osnova.registri.PregledEFaktura;
import com.pellevex.osnova.registri.PregledExportaMpm;
import com.pellevex.osnova.registri.RegistarKarton;
import com.pellevex.osnova.registri.RegistarKartonICM;
import com.pellevex.osnova.registri.RegistarKomtKategorija;
import com.pellevex.osnova.registri.RegistarKontaktOsoba;
import com.pellevex.osnova.registri.RegistarPoreza;
import com.pellevex.osnova.registri.RegistarVozila;
import com.pellevex.osnova.registri.RegistarZiroracunaZaKomitenta;
import com.pellevex.osnova.registri.ServisFiskalnaKasa;
import com.pellevex.osnova.registri.UnosServerHost;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.ui.AnalizaGibanjaArtikala;
import com.pellevex.robno.ui.ArtikliKonsolidacija;
import com.pellevex.robno.ui.ArtikliNaKatalogu;
import com.pellevex.robno.ui.ArtikliProvjeraBrojZnakova;
import com.pellevex.robno.ui.ArtikliProvjeraDupli;
import com.pellevex.robno.ui.ArtikliProvjeraPraznine;
import com.pellevex.robno.ui.ArtikliProvjeraZnakovi;
import com.pellevex.robno.ui.AzuriranjeKasa;
import com.pellevex.robno.ui.DatumNedelja;
import com.pellevex.robno.ui.DeklaracijeOpis;
import com.pellevex.robno.ui.DeklaracijePoGrupi;
import com.pellevex.robno.ui.DeklaracijePoKalkulaciji;
import com.pellevex.robno.ui.DeklaracijePoNomenklaturi;
import com.pellevex.robno.ui.DeklaracijePoNomenklaturiBarkod;
import com.pellevex.robno.ui.DeklaracijePosta;
import com.pellevex.robno.ui.DnevneAkcije;
import com.pellevex.robno.ui.DnevneAkcije1;
import com.pellevex.robno.ui.DokumentacijaZaArtikle;
import com.pellevex.robno.ui.DopunaPrometa;
import com.pellevex.robno.ui.EFaktureRacunOtpremnica;
import com.pellevex.robno.ui.EfaktureIzbor;
import com.pellevex.robno.ui.EreceptIzvjestajUnijetihRecepata;
import com.pellevex.robno.ui.EreceptKnjizenjeRecepata;
import com.pellevex.robno.ui.EreceptPrijemLijekova;
import com.pellevex.robno.ui.PrijemLijekova;
import com.pellevex.robno.ui.EreceptRealizacijaRecepata;
import com.pellevex.robno.ui.EreceptRegistarLijek;
import com.pellevex.robno.ui.EvidencijaArtikala;
import com.pellevex.robno.ui.EvidencijaHladnogLanca;
import com.pellevex.robno.ui.EvidencijaKomitenata;
import com.pellevex.robno.ui.EvidencijaRazvoza;
import com.pellevex.robno.ui.EvidencijaRazvozaRacuna;
import com.pellevex.robno.ui.ExportESENSEICMMreza;
import com.pellevex.robno.ui.ExportICM_Apoteka_Sarajevo;
import com.pellevex.robno.ui.ExportIcmJuasSifra;
import com.pellevex.robno.ui.ExportPazaraPrepisTotal;
import com.pellevex.robno.ui.ExportPodatakaIcmGalenika;
import com.pellevex.robno.ui.ExportPodatakaIcmPliva;
import com.pellevex.robno.ui.ExportPodatakaMpm;
import com.pellevex.robno.ui.ExportTXTICM;
import com.pellevex.robno.ui.ExportXLSMediaGroup;
import com.pellevex.robno.ui.GrafIzvjPrometPoMjes;
import com.pellevex.robno.ui.ImportArtikalaExel;
import com.pellevex.robno.ui.ImportArtikalaXlsx;
import com.pellevex.robno.ui.ImportArtikalaXlsxCity;
import com.pellevex.robno.ui.ImportArtikalaXlsxTrigema;
import com.pellevex.robno.ui.ImportFakturaPSXlsx;
import com.pellevex.robno.ui.ImportHigra;
import com.pellevex.robno.ui.ImportMpm;
import com.pellevex.robno.ui.ImportMpmUplate;
import com.pellevex.robno.ui.ImportNivelacijaCenovnik;
import com.pellevex.robno.ui.ImportNivelacijaPlanskePass;
import com.pellevex.robno.ui.ImportNivelacije;
import com.pellevex.robno.ui.ImportPazaraCsv;
import com.pellevex.robno.ui.ImportPopisPass;
import com.pellevex.robno.ui.ImportRacunPass;
import com.pellevex.robno.ui.ImportTrebovanjeCsv;
import com.pellevex.robno.ui.ImportUgovorenaCena;
import com.pellevex.robno.ui.ImportUgovorenihUslova;
import com.pellevex.robno.ui.IspravkaNabavnihCijena;
import com.pellevex.robno.ui.IspravkaNabavnihNeprosjecnihCijena;
import com.pellevex.robno.ui.IstorijaArtikla;
import com.pellevex.robno.ui.IstorijaCijena;
import com.pellevex.robno.ui.IstorijaCijenaZaKomitente;
import com.pellevex.robno.ui.IstorijaKatbrojBarkod;
import com.pellevex.robno.ui.IstorijaNormativaRada;
import com.pellevex.robno.ui.IstorijaSastavnice;
import com.pellevex.robno.ui.IzmjenaKorisnikaNaDok;
import com.pellevex.robno.ui.IzmjenaNomenDodatna;
import com.pellevex.robno.ui.IzmjenaNomena;
import com.pellevex.robno.ui.IzmjenaRazmjeneDokumenta;
import com.pellevex.robno.ui.IzmjenaTestDokumenata;
import com.pellevex.robno.ui.IzvAmbalazaPromet;
import com.pellevex.robno.ui.IzvDnevniPromet;
import com.pellevex.robno.ui.IzvDnevniPrometUgostitelja;
import com.pellevex.robno.ui.IzvExportMinistarstvoDragstes;
import com.pellevex.robno.ui.IzvExportNabavkaProdaja;
import com.pellevex.robno.ui.IzvIzmjeneNomena;
import com.pellevex.robno.ui.IzvIzmjeneNomenaDod;
import com.pellevex.robno.ui.IzvKO;
import com.pellevex.robno.ui.IzvKomitent_dokument_prikaz_poslovna;
import com.pellevex.robno.ui.IzvKomtUgovoriCena;
import com.pellevex.robno.ui.IzvKontrolaExporta;
import com.pellevex.robno.ui.IzvKontrolaKnjizenja;
import com.pellevex.robno.ui.IzvKontrolaUlazaKupca;
import com.pellevex.robno.ui.IzvKontrolePakovanja;
import com.pellevex.robno.ui.IzvKrediti;
import com.pellevex.robno.ui.IzvMonsolAleksic;
import com.pellevex.robno.ui.IzvNaftnihDerivata;
import com.pellevex.robno.ui.IzvPoDobavljacIProizvodjac;
import com.pellevex.robno.ui.IzvPoKategorijamaIProizvodjac;
import com.pellevex.robno.ui.IzvProizvodnjaRadniNalogDatum;
import com.pellevex.robno.ui.IzvPrometPoProizvodjaca;
import com.pellevex.robno.ui.IzvPrometPoTarifnimBrojevima;
import com.pellevex.robno.ui.IzvPrometPoVelicinama;
import com.pellevex.robno.ui.IzvStatusKomitentaTrigma;
import com.pellevex.robno.ui.IzvjestajDnevnica;
import com.pellevex.robno.ui.IzvjestajEvidencijaProdajePoGrupi;
import com.pellevex.robno.ui.IzvjestajExport;
import com.pellevex.robno.ui.IzvjestajFinansijskeRazlike;
import com.pellevex.robno.ui.IzvjestajFiskPromTotalDokument;
import com.pellevex.robno.ui.IzvjestajInterniIzlaz;
import com.pellevex.robno.ui.IzvjestajIsteklihUgovora;
import com.pellevex.robno.ui.IzvjestajIstorijaRada;
import com.pellevex.robno.ui.IzvjestajIstovara;
import com.pellevex.robno.ui.IzvjestajKPO;
import com.pellevex.robno.ui.IzvjestajKalkulacije;
import com.pellevex.robno.ui.IzvjestajKalkulacije2Trupci;
import com.pellevex.robno.ui.IzvjestajKasaPos;
import com.pellevex.robno.ui.IzvjestajKasaVelStampApoteka;
import com.pellevex.robno.ui.IzvjestajKasaVelikiStampac;
import com.pellevex.robno.ui.IzvjestajKase;
import com.pellevex.robno.ui.IzvjestajKolicinePoPeriodima;
import com.pellevex.robno.ui.IzvjestajKontrolaPrepisa;
import com.pellevex.robno.ui.IzvjestajKupacaBonusObracun;
import com.pellevex.robno.ui.IzvjestajKupacaObracun;
import com.pellevex.robno.ui.IzvjestajKupacaPoDokumentu;
import com.pellevex.robno.ui.IzvjestajKupacaPoDokumentuBonus;
import com.pellevex.robno.ui.IzvjestajKupacaPoDokumentuIznos;
import com.pellevex.robno.ui.IzvjestajKupacaPoSkladistuBonusPromet;
import com.pellevex.robno.ui.IzvjestajKupacaSaldoPosjete;
import com.pellevex.robno.ui.IzvjestajKupacaSaldoRabatDatumOdDo;
import com.pellevex.robno.ui.IzvjestajLag_kolicini_vred;
import com.pellevex.robno.ui.IzvjestajLager;
import com.pellevex.robno.ui.IzvjestajLagerApoteka;
import com.pellevex.robno.ui.IzvjestajLagerCjenovnik;
import com.pellevex.robno.ui.IzvjestajLagerCjenovnikPoGrupiPodgrupi;
import com.pellevex.robno.ui.IzvjestajLagerCjenovnikValuta;
import com.pellevex.robno.ui.IzvjestajLagerKomitent;
import com.pellevex.robno.ui.IzvjestajLagerNarudbaPeriod;
import com.pellevex.robno.ui.IzvjestajLagerNarudzba;
import com.pellevex.robno.ui.IzvjestajLagerNarudzbaDobavljaci;
import com.pellevex.robno.ui.IzvjestajLagerNarudzbaKrajina;
import com.pellevex.robno.ui.IzvjestajLagerPoArtiklimaSerija;
import com.pellevex.robno.ui.IzvjestajLagerPoGrupi;
import com.pellevex.robno.ui.IzvjestajLagerPoGrupiNeprodavani;
import com.pellevex.robno.ui.IzvjestajLagerPoGrupiOpisuBrend;
import com.pellevex.robno.ui.IzvjestajLagerPoGrupiPiramida;
import com.pellevex.robno.ui.IzvjestajLagerPolica;
import com.pellevex.robno.ui.IzvjestajLagerPopis;
import com.pellevex.robno.ui.IzvjestajLagerPozicija;
import com.pellevex.robno.ui.IzvjestajLagerSvaSkladista;
import com.pellevex.robno.ui.IzvjestajLagerVelicine;
import com.pellevex.robno.ui.IzvjestajMarzaProdaja;
import com.pellevex.robno.ui.IzvjestajNarudzbeCity;
import com.pellevex.robno.ui.IzvjestajNomen;
import com.pellevex.robno.ui.IzvjestajNomenBezCena;
import com.pellevex.robno.ui.IzvjestajNomenKasaSkonto;
import com.pellevex.robno.ui.IzvjestajNomenPoGrupiPiramida;
import com.pellevex.robno.ui.IzvjestajNomenPoGrupiPodgrupi;
import com.pellevex.robno.ui.IzvjestajOdobrenihLimitaM;
import com.pellevex.robno.ui.IzvjestajOpasnihLijekova;
import com.pellevex.robno.ui.IzvjestajPonuda;
import com.pellevex.robno.ui.IzvjestajPopisnaLista;
import com.pellevex.robno.ui.IzvjestajPorudzbenica;
import com.pellevex.robno.ui.IzvjestajPorudzbenica0;
import com.pellevex.robno.ui.IzvjestajPredracuniKnjizeno;
import com.pellevex.robno.ui.IzvjestajPregledRazvoza;
import com.pellevex.robno.ui.IzvjestajPregledRazvozaRacuna;
import com.pellevex.robno.ui.IzvjestajPregledRokova;
import com.pellevex.robno.ui.IzvjestajPregledaIstovara;
import com.pellevex.robno.ui.IzvjestajPrijemnaPorudzbenica;
import com.pellevex.robno.ui.IzvjestajPrikazDokPoKomt;
import com.pellevex.robno.ui.IzvjestajPrikazKalkulacija;
import com.pellevex.robno.ui.IzvjestajPrikazPdvPovrata;
import com.pellevex.robno.ui.IzvjestajPrikazZbirnihDokPoKomt;
import com.pellevex.robno.ui.IzvjestajProdajaDvaPerioda;
import com.pellevex.robno.ui.IzvjestajProdajnaPorudzbenica;
import com.pellevex.robno.ui.IzvjestajPromTotalDokument;
import com.pellevex.robno.ui.IzvjestajPromTotalPoKomtVred;
import com.pellevex.robno.ui.IzvjestajPrometKarticaArtikla;
import com.pellevex.robno.ui.IzvjestajPrometKarticaArtiklaFalcon;
import com.pellevex.robno.ui.IzvjestajPrometKarticaArtiklaTrupci;
import com.pellevex.robno.ui.IzvjestajPrometNacinPlacanjaPumpaBos;
import com.pellevex.robno.ui.IzvjestajPrometNacinPlacanjaPumpaBosNovi;
import com.pellevex.robno.ui.IzvjestajPrometNeisporucenaRoba;
import com.pellevex.robno.ui.IzvjestajPrometPoDobavljacima;
import com.pellevex.robno.ui.IzvjestajPrometPoFondCijenama;
import com.pellevex.robno.ui.IzvjestajPrometPoGrupama;
import com.pellevex.robno.ui.IzvjestajPrometPoGrupamaDobavljaci;
import com.pellevex.robno.ui.IzvjestajPrometPoKomitIArtiklima;
import com.pellevex.robno.ui.IzvjestajPrometPoKomitIArtiklimaScanPal;
import com.pellevex.robno.ui.IzvjestajPrometPoKomitIArtiklimaSerijama;
import com.pellevex.robno.ui.IzvjestajPrometPoKupcimaIArtiklima;
import com.pellevex.robno.ui.IzvjestajPrometPoNabavnim;
import com.pellevex.robno.ui.IzvjestajPrometPoRacunimaCarina;
import com.pellevex.robno.ui.IzvjestajPrometPoRegijama;
import com.pellevex.robno.ui.IzvjestajPrometPoRegijamaBrend;
import com.pellevex.robno.ui.IzvjestajPrometPoRegijamaPiramida;
import com.pellevex.robno.ui.IzvjestajPrometPoSaradnicima;
import com.pellevex.robno.ui.IzvjestajPrometPoUgovorima;
import com.pellevex.robno.ui.IzvjestajPrometRezervacija;
import com.pellevex.robno.ui.IzvjestajPrometSvaSkladista;
import com.pellevex.robno.ui.IzvjestajPrometZaduzenjePumpaBos;
import com.pellevex.robno.ui.IzvjestajPrometaArtikalaSiki;
import com.pellevex.robno.ui.IzvjestajPrometaHermes;
import com.pellevex.robno.ui.IzvjestajPrometaTrend;
import com.pellevex.robno.ui.IzvjestajPumpa;
import com.pellevex.robno.ui.IzvjestajRacuni;
import com.pellevex.robno.ui.IzvjestajRacuniStari;
import com.pellevex.robno.ui.IzvjestajRadniNalogServis;
import com.pellevex.robno.ui.IzvjestajRadnogNalogaServis;
import com.pellevex.robno.ui.IzvjestajRadnogNalogaServisTriomax;
import com.pellevex.robno.ui.IzvjestajRazduzenjaPoUgovoru;
import com.pellevex.robno.ui.IzvjestajReklamacijaDobavljacaPiramida;
import com.pellevex.robno.ui.IzvjestajReklamacijaPiramida;
import com.pellevex.robno.ui.IzvjestajRezervacije;
import com.pellevex.robno.ui.IzvjestajRezervacijePregled;
import com.pellevex.robno.ui.IzvjestajStampaSvihRacuna;
import com.pellevex.robno.ui.IzvjestajTotalPoDokUlPdv;
import com.pellevex.robno.ui.IzvjestajTotalPoVozilima;
import com.pellevex.robno.ui.IzvjestajTotaliPoArtiklima;
import com.pellevex.robno.ui.IzvjestajTotaliPoArtiklimaIEntitetima;
import com.pellevex.robno.ui.IzvjestajTotaliPoArtiklimaSerija;
import com.pellevex.robno.ui.IzvjestajTrebovanje;
import com.pellevex.robno.ui.IzvjestajUradjenihNarudzbi;
import com.pellevex.robno.ui.IzvjestajZalihePoSkladistima;
import com.pellevex.robno.ui.IzvjestajZapisnikaOReklamaciji;
import com.pellevex.robno.ui.IzvjestajiPrometProslaLager;
import com.pellevex.robno.ui.KasaPopust;
import com.pellevex.robno.ui.KasaPosTekstRacuna;
import com.pellevex.robno.ui.Kloniranje;
import com.pellevex.robno.ui.KnjizenjeKO;
import com.pellevex.robno.ui.KnjizenjePazaraPumpa;
import com.pellevex.robno.ui.KnjizenjePazaraPumpaMonako;
import com.pellevex.robno.ui.KnjizenjePazaraWeb;
import com.pellevex.robno.ui.KontrolaPodatakaDragstes;
import com.pellevex.robno.ui.KontrolaPrometa;
import com.pellevex.robno.ui.KupciUpisPenzionera;
import com.pellevex.robno.ui.Lager;
import com.pellevex.robno.ui.LagerLista;
import com.pellevex.robno.ui.LagerSkraceni;
import com.pellevex.robno.ui.LagerSkraceni1;
import com.pellevex.robno.ui.LagerSkraceniButik;
import com.pellevex.robno.ui.LagerSkraceniTecdoc;
import com.pellevex.robno.ui.LagerSkraceniVelicine;
import com.pellevex.robno.ui.ListaPoKorisniku;
import com.pellevex.robno.ui.LogistikaLinijaRuta;
import com.pellevex.robno.ui.LogistikaTura;
import com.pellevex.robno.ui.NarudzbePoPutniku;
import com.pellevex.robno.ui.OdobravanjeLimita;
import com.pellevex.robno.ui.PdvOslobodjenje;
import com.pellevex.robno.ui.PiramidaMerkatorB2bRazmena;
import com.pellevex.robno.ui.PiramidaPorudzbeExcel;
import com.pellevex.robno.ui.PlanKomercijalista;
import com.pellevex.robno.ui.PocetnaStranaZaServis;
import com.pellevex.robno.ui.PodsjetnikSlanjeMaila;
import com.pellevex.robno.ui.PodsjetnikSlanjeMailaDan;
import com.pellevex.robno.ui.Ponuda;
import com.pellevex.robno.ui.PosebneAkcije;
import com.pellevex.robno.ui.PovezivanjeArtikala;
import com.pellevex.robno.ui.PregledPoKorisniku;
import com.pellevex.robno.ui.PregledPoKorisnikuObrisaneStavke;
import com.pellevex.robno.ui.PregledPoSkladistima;
import com.pellevex.robno.ui.PregledPoSkladistima1;
import com.pellevex.robno.ui.PregledPoSkladistimaPuPetric;
import com.pellevex.robno.ui.PregledPoVozacimaPuPetric;
import com.pellevex.robno.ui.PregledRNalog;
import com.pellevex.robno.ui.PrenosArtikala;
import com.pellevex.robno.ui.PrenosArtikalaUVagu;
import com.pellevex.robno.ui.PrenosCenovnik;
import com.pellevex.robno.ui.PrenosKupacObracun;
import com.pellevex.robno.ui.PrenosNaMobilneUredjaje;
import com.pellevex.robno.ui.PrenosNaSajtMedico;
import com.pellevex.robno.ui.PrenosNabcijeneNarudzba;
import com.pellevex.robno.ui.PrenosPodataka;
import com.pellevex.robno.ui.PrenosPodatakaSajt;
import com.pellevex.robno.ui.PrenosPodatakaSajtDotNet;
import com.pellevex.robno.ui.PrenosPodatakaUtxt;
import com.pellevex.robno.ui.PrenosPodataka_kontoprom;
import com.pellevex.robno.ui.PrenosPodatakauBarKodCitac;
import com.pellevex.robno.ui.PrenosPopisa;
import com.pellevex.robno.ui.PrenosUskladjivanja;
import com.pellevex.robno.ui.PrepisUTxt;
import com.pellevex.robno.ui.PrepisUTxtKnjigovodstvo;
import com.pellevex.robno.ui.PrepisUTxtZP;
import com.pellevex.robno.ui.PrijemArtikala;
import com.pellevex.robno.ui.PrijemArtikalaBonati;
import com.pellevex.robno.ui.PrijemButik;
import com.pellevex.robno.ui.PrijemButikSabac;
import com.pellevex.robno.ui.PrijemCenovnik;
import com.pellevex.robno.ui.PrijemIzTxt;
import com.pellevex.robno.ui.PrijemIzTxt1;
import com.pellevex.robno.ui.PrijemIzTxt3;
import com.pellevex.robno.ui.PrijemIzTxtKnjigovodstvo;
import com.pellevex.robno.ui.PrijemIzTxtSalas;
import com.pellevex.robno.ui.PrijemIzTxtZP;
import com.pellevex.robno.ui.PrijemKupacObracun;
import com.pellevex.robno.ui.PrijemNabcijeneNarudzba;
import com.pellevex.robno.ui.PrijemPodatakaPetCom;
import com.pellevex.robno.ui.PrijemPodatakaSajt;
import com.pellevex.robno.ui.PrijemPodatakaSajtNovi;
import com.pellevex.robno.ui.PrijemPodatakaVerzije;
import com.pellevex.robno.ui.PrijemPopisa;
import com.pellevex.robno.ui.PrijemPorudzbeXLS;
import com.pellevex.robno.ui.PrijemRegresiranogGorivaXLS;
import com.pellevex.robno.ui.ProizvodFaza;
import com.pellevex.robno.ui.ProizvodnjaTrebovanje;
import com.pellevex.robno.ui.ProizvodnjaTrebovanjePiramida;
import com.pellevex.robno.ui.ProizvodnjaTrebovanjeST;
import com.pellevex.robno.ui.ProizvodnjaTrebovanjeSaPoluproizvodima;
import com.pellevex.robno.ui.ProizvodnjaTrebovanjeSaPoluproizvodimaLeon;
import com.pellevex.robno.ui.ProizvodnjaTrebovanjeSaPoluproizvodimaSerije;
import com.pellevex.robno.ui.PromKontrolaPakovanja;
import com.pellevex.robno.ui.PrometAutomatskaNivelacija;
import com.pellevex.robno.ui.PrometAutomatskaNivelacijaProcenat;
import com.pellevex.robno.ui.PrometAutomatskaPrenosnica;
import com.pellevex.robno.ui.PrometAutomatskaPrenosnica1;
import com.pellevex.robno.ui.PrometAutomatskaPrenosnicaTrimix;
import com.pellevex.robno.ui.PrometAutomatskiAvansi;
import com.pellevex.robno.ui.PrometAutomatskiUpisOtpremnicaGlobus;
import com.pellevex.robno.ui.PrometAutomatskiZbirniRacuni;
import com.pellevex.robno.ui.PrometAutomatskiZbirniRacuniEmail;
import com.pellevex.robno.ui.PrometIzlaz;
import com.pellevex.robno.ui.PrometIzlazEuro;
import com.pellevex.robno.ui.PrometIzlazEuro2;
import com.pellevex.robno.ui.PrometIzlazTrend;
import com.pellevex.robno.ui.PrometIzlazTrupci;
import com.pellevex.robno.ui.PrometIzmjenaKontrolnogBroja;
import com.pellevex.robno.ui.PrometIzmjenaSerija;
import com.pellevex.robno.ui.PrometKasaUlaz;
import com.pellevex.robno.ui.PrometKasaUlaz1;
import com.pellevex.robno.ui.PrometKasaUlazTouch;
import com.pellevex.robno.ui.PrometKnjizenjeAvansa;
import com.pellevex.robno.ui.PrometKnjizenjeRezervacija;
import com.pellevex.robno.ui.PrometKnjizenjeRezervacijaPekara;
import com.pellevex.robno.ui.PrometKnjiznaObavijest;
import com.pellevex.robno.ui.PrometKnjiznaObavjestEmail;
import com.pellevex.robno.ui.PrometMolbiKupaca;
import com.pellevex.robno.ui.PrometNivelacija;
import com.pellevex.robno.ui.PrometPorudzbenica;
import com.pellevex.robno.ui.PrometPozicija;
import com.pellevex.robno.ui.PrometPredUlaz;
import com.pellevex.robno.ui.PrometPredatnica;
import com.pellevex.robno.ui.PrometPredracun;
import com.pellevex.robno.ui.PrometPredracun1;
import com.pellevex.robno.ui.PrometPreradniList;
import com.pellevex.robno.ui.PrometPrijemRobe;
import com.pellevex.robno.ui.PrometPrijemniList;
import com.pellevex.robno.ui.PrometRadniNalogRezervacija;
import com.pellevex.robno.ui.PrometRadniNalogTouch2;
import com.pellevex.robno.ui.PrometRadniNalogUlazTouch;
import com.pellevex.robno.ui.PrometRazduzenjeMaterijala;
import com.pellevex.robno.ui.PrometUlaz;
import com.pellevex.robno.ui.PrometUlazScanPal;
import com.pellevex.robno.ui.PrometUlazTrupci;
import com.pellevex.robno.ui.PrometZahtjevZaNabavku;
import com.pellevex.robno.ui.RabatPoDatumu;
import com.pellevex.robno.ui.RadniNalogIzdavanjeMaterijala;
import com.pellevex.robno.ui.RadniNalogServis;
import com.pellevex.robno.ui.RadniNalogServisTriomax;
import com.pellevex.robno.ui.RegistarAkcija;
import com.pellevex.robno.ui.RegistarAkcijePoFormatu;
import com.pellevex.robno.ui.RegistarAkcijePoKomitentu;
import com.pellevex.robno.ui.RegistarAmbalaze;
import com.pellevex.robno.ui.RegistarAuta;
import com.pellevex.robno.ui.RegistarBoja;
import com.pellevex.robno.ui.RegistarDobRabatProizvodjac;
import com.pellevex.robno.ui.RegistarKapacitetMasine;
import com.pellevex.robno.ui.RegistarKatRabat;
import com.pellevex.robno.ui.RegistarKatRabatProizvodjac;
import com.pellevex.robno.ui.RegistarKomtGrupa;
import com.pellevex.robno.ui.RegistarKomtRabat;
import com.pellevex.robno.ui.RegistarKomtRabatArtikal;
import com.pellevex.robno.ui.RegistarKomtRabatBrend;
import com.pellevex.robno.ui.RegistarKomtRabatBrendAkcije;
import com.pellevex.robno.ui.RegistarKomtRabatBrendGrupa;
import com.pellevex.robno.ui.RegistarKomtRabatBrendUsloviKupcaAkcije;
import com.pellevex.robno.ui.RegistarKomtRabatCena;
import com.pellevex.robno.ui.RegistarKomtUgovoriCena;
import com.pellevex.robno.ui.RegistarKupacRabatArtikal;
import com.pellevex.robno.ui.RegistarKupaca;
import com.pellevex.robno.ui.RegistarKupacaPDVPovrata;
import com.pellevex.robno.ui.RegistarLijekova;
import com.pellevex.robno.ui.RegistarLjekara;
import com.pellevex.robno.ui.RegistarNadgrupa;
import com.pellevex.robno.ui.RegistarNadgrupaSajtAdminCity;
import com.pellevex.robno.ui.RegistarNomenOpis;
import com.pellevex.robno.ui.RegistarNomenOpisPiramida;
import com.pellevex.robno.ui.RegistarNomenTipSkladista;
import com.pellevex.robno.ui.RegistarNomenklature;
import com.pellevex.robno.ui.RegistarNomenklatureBrziUnos;
import com.pellevex.robno.ui.RegistarNomenklatureSlika;
import com.pellevex.robno.ui.RegistarNomenklatureTecdoc;
import com.pellevex.robno.ui.RegistarNomenklatureViseSlika;
import com.pellevex.robno.ui.RegistarObrazaca;
import com.pellevex.robno.ui.RegistarOperacija;
import com.pellevex.robno.ui.RegistarPacijenata;
import com.pellevex.robno.ui.RegistarPodgrupa;
import com.pellevex.robno.ui.RegistarPosiljka;
import com.pellevex.robno.ui.RegistarPosiljka2;
import com.pellevex.robno.ui.RegistarPozicije;
import com.pellevex.robno.ui.RegistarPumpe;
import com.pellevex.robno.ui.RegistarPutnikEmail;
import com.pellevex.robno.ui.RegistarRabataKupac;
import com.pellevex.robno.ui.RegistarRabataKupacIznos;
import com.pellevex.robno.ui.RegistarRabataPoKatIArtiklu;
import com.pellevex.robno.ui.RegistarRabataPoKatIGrupi;
import com.pellevex.robno.ui.RegistarRabataPoKomtIArtiklu;
import com.pellevex.robno.ui.RegistarRampiPoSkla;
import com.pellevex.robno.ui.RegistarReklamacija;
import com.pellevex.robno.ui.RegistarResenja;
import com.pellevex.robno.ui.RegistarRuta;
import com.pellevex.robno.ui.RegistarSala;
import com.pellevex.robno.ui.RegistarSkladistaVozaciPetric;
import com.pellevex.robno.ui.RegistarSmjena;
import com.pellevex.robno.ui.RegistarSpecifikacijeArtikla;
import com.pellevex.robno.ui.RegistarStolova;
import com.pellevex.robno.ui.RegistarTrgovina;
import com.pellevex.robno.ui.RegistarTrosak;
import com.pellevex.robno.ui.RegistarUgovoraZaKomt;
import com.pellevex.robno.ui.RegistarUsluge;
import com.pellevex.robno.ui.RegistarVarijantiArtikla;
import com.pellevex.robno.ui.RegistarVelicina;
import com.pellevex.robno.ui.RegistarVlasnikaBijeleTehnike;
import com.pellevex.robno.ui.RegistarVozaca;
import com.pellevex.robno.ui.RegistarVozacaSaKomitentom;
import com.pellevex.robno.ui.RegistarVozilaSaKomitentom;
import com.pellevex.robno.ui.RegistarZalbi;
import com.pellevex.robno.ui.RegistarZaposlenihProizvodnja;
import com.pellevex.robno.ui.ReklamacijaFormiranjaTimaKK;
import com.pellevex.robno.ui.ReklamacijaPredlogResenja;
import com.pellevex.robno.ui.ReklamacijaResavanjeKontroleKvaliteta;
import com.pellevex.robno.ui.ReklamacijeIzvLokacija;
import com.pellevex.robno.ui.ReklamacijeIzvPoNomenIKomt;
import com.pellevex.robno.ui.ReklamacijeIzvestajZapisnik;
import com.pellevex.robno.ui.ReklamacijePodgrupa;
import com.pellevex.robno.ui.ReklamacijeZaArtikle;
import com.pellevex.robno.ui.ReklamacijeZahtjev;
import com.pellevex.robno.ui.ServisEsirPodesavanje;
import com.pellevex.robno.ui.ServisFiskalnaKasaSrb;
import com.pellevex.robno.ui.ServisIzvVozila;
import com.pellevex.robno.ui.ServisObracunKupaca;
import com.pellevex.robno.ui.ServisRadniNalog;
import com.pellevex.robno.ui.ServisRegistarMehanicara;
import com.pellevex.robno.ui.ServisRegistarVozila;
import com.pellevex.robno.ui.UnosAmbalaze;
import com.pellevex.robno.ui.UnosAndroidPrivilegija;
import com.pellevex.robno.ui.UnosAndroidUredjaja;
import com.pellevex.robno.ui.UnosDatumaPovrataPDVa;
import com.pellevex.robno.ui.UnosGajbica;
import com.pellevex.robno.ui.UnosGajbicaBarkodVracene;
import com.pellevex.robno.ui.UnosKontaZaKnjizenje;
import com.pellevex.robno.ui.UnosNarudzba;
import com.pellevex.robno.ui.UnosNomenVeza;
import com.pellevex.robno.ui.UnosNormativaRada;
import com.pellevex.robno.ui.UnosPlanaProizvodnje;
import com.pellevex.robno.ui.UnosPopisa;
import com.pellevex.robno.ui.UnosPopisaLeon;
import com.pellevex.robno.ui.UnosPopisaMedico;
import com.pellevex.robno.ui.UnosProizvodaZaRadniNalog;
import com.pellevex.robno.ui.UnosRNaloga;
import com.pellevex.robno.ui.UnosRabataZaKomitenteGrupe;
import com.pellevex.robno.ui.UnosRabataZaKomitentePodgrupe;
import com.pellevex.robno.ui.UnosRadnihMasinaProizvodnja;
import com.pellevex.robno.ui.UnosRadnihMesta;
import com.pellevex.robno.ui.UnosRadnogNaloga;
import com.pellevex.robno.ui.UnosRadnogNalogaKomt;
import com.pellevex.robno.ui.UnosRadnogNalogaPiramida;
import com.pellevex.robno.ui.UnosRadnogNalogaST;
import com.pellevex.robno.ui.UnosRampe;
import com.pellevex.robno.ui.UnosReklamacijeDobavljac;
import com.pellevex.robno.ui.UnosReklamacijeKupca;
import com.pellevex.robno.ui.UnosSastavniceNormativa;
import com.pellevex.robno.ui.UnosSirovina;
import com.pellevex.robno.ui.UnosTKRazlika;
import com.pellevex.robno.ui.UnosZaduzenjaKonobara;
import com.pellevex.robno.ui.UpdateZbirnihRacuna;
import com.pellevex.robno.ui.VozaciLinije;
import com.pellevex.robno.ui.ZapisnikOReklamacijiKupca;
import com.pellevex.robno.ui.ZapisnikOReklamacijiNovi;
import com.pellevex.robno.ui.ZapisnikOReklamacijiNoviTriomax;
import com.pellevex.robno.ui.ZbirniRacuniKODragstes;
import com.pellevex.robno.ui.ZbirniRacuniOtpremnice;
import com.pellevex.robno.ui.ZbirniRacuniOtpremniceDragstes;
import com.pellevex.util.SwingUtil;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import nove.IzborMenija;
import nove.IzborOpcija;

// Public string constants that name registers, reports, exports, imports and other actions in the robno module.
public class ActionHandler extends com.pellevex.osnova.ActionHandler {

   //Registri
   public static final String REGISTAR_STOLOVI = "registar.stolovi";
   /**
    * Each value is a compile-time constant, so javac copies the string into every class that reads
    * it. After changing a value, recompile those classes too, or they keep matching the old text.
    */
   public static final String REGISTAR_KUPACA_PDV = "registar.kupaca.pdv";
   /**
    * The handler block for "registar.sala" opens RegistarSala. That block compares the literal,
    * not this field.
    */
   public static final String REGISTAR_SALA = "registar.sala";
   /**
    * The stored text, not the constant name, is what a comparison sees. This constant and the next
    * carry "artikli" in their values while their names say NOMENKLATURE.
    */
   public static final String REGISTAR_NOMENKLATURE = "registar.artikli";
   /**
    * This command opens RegistarNomenklatureBrziUnos without any option test. The plain
    * "registar.artikli" command instead chooses among four register forms.
    */
   public static final String REGISTAR_NOMENKLATURE_BRZI = "registar.artikli_brzi";
   /**
    * The value opens RegistarNadgrupa. It is also the leading part of the next value, so only an
    * exact comparison keeps the two commands apart.
    */
   public static final String REGISTAR_NADGRUPA = "registar.nadgrupa";
   /**
    * The value opens RegistarNadgrupaSajtAdminCity.
    */
   public static final String REGISTAR_NADGRUPA_SAJT_REGISTROVANI = "registar.nadgrupa_sajt_registrovani";
   public static final String REGISTAR_PODGRUPA = "registar.podgrupa";
   /**
    * The value opens RegistarPoreza, a class imported from the osnova registri package rather than
    * from robno.ui.
    */
   public static final String REGISTAR_POREZA = "registar.porez";
   /**
    * This value holds non-ASCII letters, as do several others below. The file must be compiled
    * with the encoding it was saved in, or the literal comes out as different characters and no
    * longer equals the same word typed elsewhere.
    */
   public static final String REGISTAR_VELICINA = "registar.veličine";
   /**
    * The value opens PrijemArtikalaBonati. PRIJEM_ARTIKALA ("prenos.prijem_artikala") is a
    * separate command that opens PrijemArtikala.
    */
   public static final String REGISTAR_PRIJEMARTIKALA = "registar.prijemartikala";
   /**
    * The value carries "ž" and opens RegistarAmbalaze. The handler's literal has to spell it the
    * same way.
    */
   public static final String REGISTAR_AMBALAZE = "registar.ambalaža";
   /**
    * The value opens RegistarVozilaSaKomitentom. REGISTAR_VOZILA opens RegistarVozila and
    * REGISTAR_AUTOMOBILA opens ServisRegistarVozila, so these are three separate vehicle commands.
    */
   public static final String REGISTAR_KOMTVOZILA = "registar.komtvozila";
   public static final String REGISTAR_PUTNIK_EMAIL = "registar.putnikemail";
   /**
    * The value opens RegistarVozacaSaKomitentom. REGISTAR_VOZACA, with the value "razvoz.vozači",
    * opens RegistarVozaca.
    */
   public static final String REGISTAR_KOMTVOZACI = "registar.komtvozaci";
   /**
    * Declared among the registers, but its value uses the "promet." prefix.
    */
   public static final String PROMET_KNJIZ_KO = "promet.ko_knjiženje";
   /**
    * This value and the next three open RegistarLijekova, RegistarUsluge, RegistarLjekara and
    * RegistarPacijenata. None of them is gated by an option.
    */
   public static final String REGISTAR_LIJEKOVA = "registar.lijekovi";
   public static final String REGISTAR_USLUGA = "registar.usluga";
   public static final String REGISTAR_LJEKARA = "registar.ljekari";
   public static final String REGISTAR_PACIJENATA = "registar.pacijenti";
   /**
    * The value carries "š" and opens RegistarTrosak.
    */
   public static final String REGISTAR_TROSKA = "registar.trošak";
   public static final String REGISTAR_VOZILA = "registar.vozila";
   /**
    * The value opens RegistarKatRabatProizvodjac. The rebate register values share the
    * "registar.rab_" prefix and differ only in their suffix, so each suffix must stay unique.
    */
   public static final String REGISTAR_RAB_KAT_PROIZ = "registar.rab_kat_proiz";
   /**
    * The value opens RegistarRabataPoKatIArtiklu.
    */
   public static final String REGISTAR_RAB_KAT_ARTIKAL = "registar.rab_kat_artikal";
   /**
    * The value opens RegistarRabataPoKomtIArtiklu. Despite the similar constant name,
    * REGISTAR_RAB_KOMT_ARTIKAL opens RegistarKomtRabatArtikal.
    */
   public static final String REGISTAR_RAB_KOMT_ARTIKAL1 = "registar.rab_komt_artikal1";
   /**
    * The value opens RegistarDobRabatProizvodjac.
    */
   public static final String REGISTAR_RAB_DOB_PROIZ = "registar.rab_dob_proiz";
   /**
    * The value opens RegistarKatRabat. It is the leading part of the three "registar.rab_kat_"
    * values above and below.
    */
   public static final String REGISTAR_RAB_KAT = "registar.rab_kat";
   /**
    * The capital B is part of the value; String equality is case-sensitive, so "rab_komtbrend" is
    * a different string.
    */
   public static final String REGISTAR_RAB_KOMT_BREND = "registar.rab_komtBrend";
   /**
    * The value opens RegistarKomtGrupa.
    */
   public static final String REGISTAR_KOMT_GRUPA = "registar.komt_grupa";
   /**
    * This value also carries the capital B and opens RegistarKomtRabatBrendGrupa.
    */
   public static final String REGISTAR_RAB_KOMT_BREND_GRUPA = "registar.rab_komtBrend_grupa";
   /**
    * The value ends in "rab_komt_komt", not "artikal". REGISTAR_RAB_KOMT_ARTIKAL1 carries
    * "rab_komt_artikal1", so the two names point at different strings.
    */
   public static final String REGISTAR_RAB_KOMT_ARTIKAL = "registar.rab_komt_komt";
   /**
    * The value opens RegistarKomtRabat. It is the leading part of every "registar.rab_komt…"
    * value.
    */
   public static final String REGISTAR_RAB_KOMT = "registar.rab_komt";
   /**
    * The handler picks RegistarNomenOpisPiramida or RegistarNomenOpis for this value, depending on
    * Dodatak.piramida().
    */
   public static final String REGISTAR_NOMENOPIS = "registar.nomenopis";
   /**
    * The value opens RegistarBoja.
    */
   public static final String REGISTAR_BOJA = "registar.boja";
   /**
    * The value opens RegistarKontaktOsoba, from the osnova registri package.
    */
   public static final String REGISTAR_KONTAKT_OSOBA = "registar.kontakt_osobe";
   /**
    * "registar.komt" is the leading part of "registar.komt_grupa", so a test with startsWith
    * rather than equals would match both. The same holds for "izv.računi" and "izv.računi_dan",
    * and for "izv.lager" and the many "izv.lager…" values.
    */
   public static final String REGISTAR_KOMT_KAT = "registar.komt";
   /**
    * The value opens ServisRegistarVozila, not a class named after automobiles. REGISTAR_AUTA
    * ("registar.auta") opens RegistarAuta.
    */
   public static final String REGISTAR_AUTOMOBILA = "registar.automobila";
   /**
    * The value opens ServisRegistarMehanicara.
    */
   public static final String REGISTAR_MEHANICARA = "registar.mehanicara";
   /**
    * The value opens RegistarKomtRabatBrendAkcije. REGISTAR_AKCIJA_KUPCI ("registar.akcija_kupci")
    * is the command that opens the class named RegistarAkcija.
    */
   public static final String REGISTAR_AKCIJA = "registar.akcija";
   /**
    * The value opens RegistarKomtRabatBrendUsloviKupcaAkcije.
    */
   public static final String REGISTAR_USLOVI_KUPCA_AKCIJA = "registar.uslovi_kupca_akcija";
   /**
    * This value and the next two carry a second dot after "registar.". They open
    * RegistarSpecifikacijeArtikla, ArtikliKonsolidacija and RegistarVarijantiArtikla.
    */
   public static final String REGISTAR_SPECIFIKACIJE_ARTIKLA = "registar.specifikacije.artikla";
   public static final String REGISTAR_KONSOLIDACIJA_ARTIKLA = "registar.konsolidacija.artikla";
   public static final String REGISTAR_VARIJANTE_ARTIKLA = "registar.varijante.artikla";
   /**
    * This value and the next open RegistarAkcijePoKomitentu and RegistarAkcijePoFormatu.
    */
   public static final String REGISTAR_AKCIJE_PO_KOMITENTU = "registar.akcije.po.komitentu";
   public static final String REGISTAR_AKCIJE_PO_FORMATU = "registar.akcije.po.formatu";
   /**
    * The value opens RegistarRabataPoKatIGrupi.
    */
   public static final String REGISTAR_RAB_KAT_GRUPA = "registar.rab_kat_grupa";
   /**
    * The value opens RegistarVlasnikaBijeleTehnike.
    */
   public static final String REGISTAR_VLBIJELETEHNIKE = "registar.vlbijeletehnike";
   /**
    * The value is "registar.cena" with no "komt" part. Likewise REGISTAR_KOMT_UGOVORA below holds
    * only "registar.ugovora".
    */
   public static final String REGISTAR_KOMT_CENA = "registar.cena";
   /**
    * The value opens RegistarOperacija.
    */
   public static final String REGISTAR_OPERACIJA = "registar.operacija";
   /**
    * The value opens RegistarUgovoraZaKomt. REGISTAR_KOMT_UGOVORI_CENA ("registar.ugovori_kupaca")
    * opens RegistarKomtUgovoriCena instead.
    */
   public static final String REGISTAR_KOMT_UGOVORA = "registar.ugovora";
   /**
    * The value opens PdvOslobodjenje, an input class rather than a Registar class.
    */
   public static final String REGISTAR_PDVOSLOBODJENJE = "registar.pdv_oslobodjenje";
   /**
    * The value opens RegistarPozicije. PROMET_POZICIJE opens PrometPozicija.
    */
   public static final String REGISTAR_POZICIJE = "registar.pozicije";
   /**
    * The value opens RegistarRampiPoSkla. UNOS_RAMPE ("unos.rampe") opens UnosRampe.
    */
   public static final String REGISTAR_RAMPE_SKLA = "registar.rampe_skla";
   /**
    * The value opens RegistarAuta.
    */
   public static final String REGISTAR_AUTA = "registar.auta";




   //Unos
   public static final String UNOS_RAMPE = "unos.rampe";

   //Planovi
   public static final String PLAN_KOMERCIJALISTA = "plan.komercijalista";

   //Dokumenti
   public static final String PROMET_PREDATNICA = "promet.predatnica";
   /**
    * The value opens PrometPozicija.
    */
   public static final String PROMET_POZICIJE = "promet.pozicije";

   //Servisi
   public static final String SERVIS_PRENOS_POTAKAUVAGE = "servis.prenos_u_vagu";
   /**
    * The value carries "č" and opens ServisObracunKupaca.
    */
   public static final String SERVIS_OBRACUN_BONUSA = "servis.obračun_bonusa";
   /**
    * The value is spelled "medciopharm". The handler literal uses the same spelling and opens
    * PrenosNaSajtMedico.
    */
   public static final String SERVIS_PRENOS_SAJT_MEDICIPHARM = "servis.prenos_sajt_medciopharm";

   //Eksporti
   public static final String EXPORT_PODATAKA_XLS = "export.podataka_u_xls";
   /**
    * The name starts IZV_, but the value sits in the "export." group. It opens
    * IzvExportNabavkaProdaja.
    */
   public static final String IZV_EXCEL_NABAVKA_PRODAJA = "export.izv_excel_nabavka_prodaja";
   /**
    * The value opens ExportICM_Apoteka_Sarajevo. It begins with the whole EXPORT_PODATAKA_XLS
    * value, so only exact equality separates them.
    */
   public static final String EXPORT_PODATAKA_XLS_AP_SARAJEVO = "export.podataka_u_xls_ap_sarajevo";
   /**
    * The value opens ExportESENSEICMMreza.
    */
   public static final String EXPORT_PODATAKA_ESENSA ="export.podataka_esensa";
   /**
    * This value and the next open ExportPodatakaIcmPliva and ExportPodatakaIcmGalenika.
    */
   public static final String EXPORT_PODATAKA_ICM_PLIVA = "export.podataka_icm_pliva";
   public static final String EXPORT_PODATAKA_ICM_GALENIKA = "export.podataka_icm_galenika";
   /**
    * The value opens ExportPodatakaMpm. PREGLED_PO_EXPORTU opens PregledExportaMpm.
    */
   public static final String EXPORT_PODATAKA_MPM = "export.podataka_mpm";
   /**
    * The value opens ExportXLSMediaGroup.
    */
   public static final String EXPORT_PODATAKA_MEDIAGROUP = "export.podataka_u_xls_mediagroup";
   /**
    * The value opens PrenosPodatakaUtxt. EXPORT_PODATAKA_XLS ("export.podataka_u_xls") opens
    * ExportTXTICM, so the class names and the command suffixes do not line up.
    */
   public static final String EXPORT_PODATAKA_TXT = "export.podataka_u_txt";

   /**
    * These values use "prenos." and "prijem." prefixes, outside the groups named by the
    * surrounding headings.
    */
   public static final String PRENOS_NABCIJENE_NARUDZBE = "prenos.nabcijenanarudzbe";
   /**
    * The "prenos." and "prijem." values for nabcijenanarudzbe open PrenosNabcijeneNarudzba and
    * PrijemNabcijeneNarudzba respectively.
    */
   public static final String PRIJEM_NABCIJENE_NARUDZBE = "prijem.nabcijenanarudzbe";
   /**
    * The value opens PrijemPodatakaPetCom.
    */
   public static final String PRIJEM_PETCOM = "prijem.petcom";



   /**
    * Placed after the imports with no heading of its own; its value belongs to the "registar."
    * group.
    */
   public static final String REGISTAR_RACUNA = "registar.racuna";
   /**
    * The value opens RegistarKapacitetMasine.
    */
   public static final String REGISTAR_KAPACITET_MASINE = "registar.kapacitet.masine";
   /**
    * The value opens ServisRadniNalog.
    */
   public static final String PROMET_SERVIS_RADNINALOG = "promet.servisradninalog";
   //izvještaji
   public static final String IZVJESTAJ_SERVIS_VOZILA = "izvjestaj.vozila";
   /**
    * The handler chooses between IzvjestajRacuniStari and IzvjestajRacuni for this value, by
    * STARA_VERZIJA.
    */
   public static final String IZV_RACUNI = "izv.računi";
   /**
    * The name says PO_PUTNIKU, but the value is "izv.rez_knjiženje". It opens one of the
    * reservation-posting forms through two blocks in turn.
    */
   public static final String IZV_PO_PUTNIKU = "izv.rez_knjiženje";
   /**
    * The value opens PrometKnjizenjeRezervacija in its "web" mode.
    */
   public static final String IZV_PO_PUTNIKU_WEB = "izv.rez_knjiženje_web";
   /**
    * Its value starts with "izv." although the name begins PRIJEM.
    */
   public static final String PRIJEM_IZ_XLSA = "izv.prijem_iz_xlsa";
   /**
    * The value launches an external executable instead of opening a frame.
    */
   public static final String PROGRAM_TRIGMA = "program.trigma";
   /**
    * The value opens ZbirniRacuniOtpremniceDragstes or ZbirniRacuniOtpremnice, depending on
    * PUMPA_BOSS.
    */
   public static final String ZBIRNI_RACUNI_OTPREMNICE = "izv.otpremnice.zbirni_računi";
   /**
    * The value opens ZbirniRacuniKODragstes with no option test.
    */
   public static final String ZBIRNI_RACUNI_KO = "izv.zbirni_racuni_ko";
   /**
    * The value opens IzvjestajStampaSvihRacuna.
    */
   public static final String IZV_RACUNI_SVI = "izv.računi_dan";
   /**
    * The value opens IzvjestajLager.
    */
   public static final String IZV_LAGER = "izv.lager";
   public static final String IZV_LAGER_POZICIJE = "izv.lager_pozicije";
   /**
    * The name says ART_SERIJA; the value is "izv.lager_serija". It opens
    * IzvjestajLagerPoArtiklimaSerija.
    */
   public static final String IZV_LAGER_ART_SERIJA = "izv.lager_serija";
   public static final String IZV_LAGER_APOTEKA = "izv.lager_apoteka";
   public static final String IZV_LAGER_POPIS = "izv.lager_popis";
   public static final String IZV_LAGER_CJENOVNIK = "izv.lager_cjenovnik";
   public static final String IZV_LAGER_CJENOVNIK_VALUTA = "izv.lager_cjenovnik_valuta";
   public static final String IZV_LAGER_CJENOVNIK_GRUPA_PODGRUPA = "izv.lager_cjenovnik_grupa_podgrupa";
   /**
    * The value opens IzvjestajLagerKomitent.
    */
   public static final String IZV_LAGER_KOMT = "izv.lager_komt";
   /**
    * The value opens IzvjestajPrometPoKomitIArtiklimaSerijama.
    */
   public static final String IZV_PROMET_PO_SERIJAMA = "izv.promet_po_serijama";
   public static final String IZV_PRODAJNA_PORUDZBENICA = "izv.prodajna_porudzbenica";
   public static final String IZV_PRIJEMNA_PORUDZBENICA = "izv.prijemna_porudzbenica";
   public static final String IZV_INTERNI_IZLAZ = "izv.interni_izlaz";
   public static final String IZV_PRIKAZ_KALKULACIJA = "izv.prikaz_kalkulacija";
   public static final String IZV_LAGER_GRUPA = "izv.lager_grupa";
   public static final String IZV_LAGER_GRUPA_PIRAMIDA = "izv.lager_grupa_piramida";
   /**
    * The value opens IzvjestajLagerPoGrupiOpisuBrend.
    */
   public static final String IZV_LAGER_BREND = "izv.lager_brend";
   /**
    * The word order in the value is "neprodavani_grupa", the reverse of the name.
    */
   public static final String IZV_LAGER_GRUPA_NEPRODAVANI = "izv.lager_neprodavani_grupa";
   /**
    * The value opens IzvjestajLag_kolicini_vred.
    */
   public static final String IZV_LAGER_KOL = "izv.lager_kol";
   public static final String IZV_LAGER_POLICA = "izv.lager_polica";
   /**
    * The value "izv.zalihe" has no "lager" part although the name has one. It opens
    * IzvjestajZalihePoSkladistima.
    */
   public static final String IZV_LAGER_ZALIHE = "izv.zalihe";
   /**
    * These three use a dot after "lager", unlike the "izv.lager_…" values above. The PORUDBA
    * constant's value says "narudžba_period".
    */
   public static final String IZV_LAGER_NARUDBA = "izv.lager.narudžba";
   /**
    * This value carries "ž" and "č". It opens IzvjestajLagerNarudzbaDobavljaci without the Dodatak
    * test used for plain "izv.lager.narudžba".
    */
   public static final String IZV_LAGER_NARUDBA_DOBAVLJACI = "izv.lager.narudžba_dobavljači";
   public static final String IZV_LAGER_PORUDBA = "izv.lager.narudžba_period";
   /**
    * The value opens IzvjestajPrometKarticaArtikla. TRUPCI_PROMET_KARTICA opens
    * IzvjestajPrometKarticaArtiklaTrupci.
    */
   public static final String IZV_PROMET_KARTICA = "izv.kartica";
   public static final String IZV_PROMET_KARTICA_FALCON = "izv.kartica_falcon";
   public static final String IZV_EXPORT = "izv.export";
   public static final String IZV_ISTORIJA_RADA = "izv.istorija_rada";
   /**
    * The value opens IzvjestajPrometaArtikalaSiki.
    */
   public static final String IZV_PROMETA_ARTIKALA = "izv.prometa_artikala";
   public static final String IZV_KONTROLA_PREPISA = "izv.kontrola_prepisa";
   /**
    * Every value in this class must stay distinct from the others. Two constants with the same
    * text compare equal and cannot be told apart.
    */
   public static final String IZV_PROMET_ART = "izv.totali_art" ;
   public static final String IZV_PROMET_ART_ENTITETU = "izv.totali_art_entitetu" ;
   public static final String IZV_PROMET_ART_SERIJA = "izv.totali_art_serija" ;
   /**
    * The value opens IzvPrometPoVelicinama.
    */
   public static final String IZV_PROMET_PO_VELICINI = "izv.totali_po_velicini" ;
   public static final String IZV_KOLICINE_PO_PERIODIMA = "izv.kol_periodi" ;
   /**
    * The value opens IzvjestajPrometPoSaradnicima.
    */
   public static final String IZV_PROMET_SARADNICI = "izv.promet_saradnici" ;
   public static final String IZV_PROMET_GRUPA = "izv.promet_grupa" ;
   public static final String IZV_PROMET_NEISPORUCENA_ROBA = "izv.promet_neisporucena_roba";
   public static final String IZV_PROMET_NACIN_PLACANJA = "izv.promet_nacin_placanja";
   /**
    * The value carries "ž" and opens IzvjestajPrometZaduzenjePumpaBos.
    */
   public static final String IZV_PROMET_ZADUZENJE_OBJEKATA = "izv.zaduženje_objekata";
   public static final String IZV_PROMET_NACIN_PLACANJA_NOVI = "izv.promet_nacin_placanja_novi";
   public static final String IZV_KONTROLA_PODATAKA_DRAGSTES = "izv.kontrola_podataka_dragstes";
   /**
    * The value opens IzvjestajPrometPoGrupamaDobavljaci, while IZV_PROMET_GRUPA opens
    * IzvjestajPrometPoGrupama.
    */
   public static final String IZV_PROMET_GRUPA1 = "izv.promet_grupa1" ;
   public static final String IZV_NOMEN = "izv.nomen" ;
   /**
    * Its value uses the "dokumentacija." prefix although it sits among reports. It opens
    * DokumentacijaZaArtikle.
    */
   public static final String DOKUMENTACIJA_ARTIKLA = "dokumentacija.artikla" ;
   public static final String IZV_NOMEN_BEZCENA = "izv.nomen_bez_cena" ;
   public static final String IZV_NOMEN_GRUPA_PODGRUPA = "izv.nomen_grupa_podgrupa" ;
   public static final String IZV_NOMEN_GRUPA_PIRAMIDA = "izv.nomen_grupa_piramida" ;
   /**
    * The name says NOMEN_KASA_SKONTO; the value is "izv.artikli_rabat". It opens
    * IzvjestajNomenKasaSkonto.
    */
   public static final String IZV_NOMEN_KASA_SKONTO = "izv.artikli_rabat" ;
   public static final String IZV_PROM_KOMT_ART = "izv.prom_komt_art" ;
   public static final String IZV_PROM_PROIZ_ART = "izv.prom_proiz_art" ;
   public static final String IZV_ANALIZA_GIBANJA = "izv.analiza_gibanja" ;
   /**
    * The value spells "excceldragstes" with a double c. It opens IzvExportMinistarstvoDragstes.
    */
   public static final String IZV_EXCCELDRAGSTES = "izv.excceldragstes" ;
   public static final String IZV_UL_POTARIFNIM_BROJEVIMA = "izv.ulazpotarifnimbrojevima" ;
   public static final String IZV_PROMET_REZERVACIJA = "izv.prometrezervacija";
   public static final String IZV_PROMETA_TREND = "izv.promettrend";
   public static final String IZV_PROMETHERMES = "izv.promethermes";
   public static final String IZV_PROMET_PO_KORISNIKU = "izv.prometpokorisniku" ;
   /**
    * The value "izv.ko_pregled" reverses the name's word order. It opens IzvKO.
    */
   public static final String IZV_PREGLEDKO = "izv.ko_pregled";
   public static final String IZV_DOK_KOMT = "izv.prom_dok_komt";
   public static final String IZV_TOT_KOMT_VRED = "izv.tot_komt_vred";
   public static final String IZV_TOT_DOK_IZNOS = "izv.tot_dok_iznos";
   public static final String IZV_PROM_DOB_FOND = "izv.prom_dob_fond";
   public static final String IZV_PO_KATEGORIJAMA_I_PROIZ = "izv.po_kat_i_proiz";
   public static final String IZV_PROM_KOMT_POSL = "izv.prom_komt_posl";
   public static final String IZV_PO_DOBAVLJAC_I_PROIZ= "izv.po_dob_i_proiz";
   /**
    * IZV_DNEVNI_PROMET opens IzvDnevniPromet and IZV_PROM_DNEVNI opens IzvDnevniPrometUgostitelja,
    * so these are two separate commands.
    */
   public static final String IZV_DNEVNI_PROMET = "izv.dnevni_promet";
   public static final String IZV_PROM_DNEVNI = "izv.prom_dnevni" ;
   /**
    * The value opens IzvjestajOpasnihLijekova.
    */
   public static final String IZV_PROMET_APOTEKA = "izv.prom_apoteka" ;
   public static final String IZV_PDV_POVRAT = "izv.pdv_povrat" ;
   /**
    * The value is "izv.kontrola.pakovanje_izv", while PROMET_PAKOVANJE is
    * "promet.kontrola.pakovanje". They open IzvKontrolePakovanja and PromKontrolaPakovanja.
    */
   public static final String IZV_KONTROLE = "izv.kontrola.pakovanje_izv" ;
   public static final String IZV_UGOVOR = "izv.ugovor" ;
   /**
    * Its value uses an "evidencija." prefix. It opens EvidencijaHladnogLanca.
    */
   public static final String EVIDENCIJA_HLADNOG_LANCA = "evidencija.hladnog.lanca" ;
   /**
    * The value opens UnosGajbica, an input form, although it carries the "izv." prefix.
    */
   public static final String IZV_GAJBICE = "izv.gajbice" ;
   /**
    * Differs from the IZV_GAJBICE value only by the trailing 2, although the constant names share
    * no word.
    */
   public static final String VRACANJE_GAJBICA = "izv.gajbice2" ;
   /**
    * The value opens IzvjestajPregledRokova.
    */
   public static final String PREGLED_ROKOVA = "pregled.rokova" ;
   /**
    * The value carries "ž" and opens IzvAmbalazaPromet.
    */
   public static final String IZV_PROM_AMB = "izv.prom_ambalaže" ;
   /**
    * Named as a PROMET action, but its value starts with "izv.", grouping it with the reports.
    */
   public static final String PROMET_VOZILA = "izv.promet_vozila" ;
   public static final String IZV_PROMET_DOK = "izv.total_dok" ;
   /**
    * The value opens IzvjestajKalkulacije. TRUPCI_KALKULACIJA_ opens IzvjestajKalkulacije2Trupci.
    */
   public static final String IZV_KALKULACIJE = "izv.kalkulacije" ;
   public static final String IZV_ZBIRNI_DOK_KOMT = "izv.prom_zbirni_dok_komt" ;
   public static final String IZV_PRENOSNICE_VOZACI = "izv.prenosnice_vozaci" ;
   /**
    * The value opens IzvjestajFinansijskeRazlike.
    */
   public static final String IZV_FINRAZ = "izv.finraz" ;
   /**
    * The value opens PiramidaMerkatorB2bRazmena.
    */
   public static final String IZV_MERKATOR_B2B = "izv.merkatorb2b" ;
   public static final String IZV_PORUZBE_EXCEL_PIRMIDA = "izv.piramida_porudzbe_excel" ;
   /**
    * The name says REGIJA; the value says "analiza_prometa". It opens IzvjestajPrometPoRegijama.
    */
   public static final String IZV_PROMET_REGIJA = "izv.analiza_prometa" ;
   public static final String IZV_PROMET_REGIJA_PIRAMIDA = "izv.analiza_prometa_piramida" ;
   public static final String IZV_PROMET_REGIJA_BREND = "izv.analiza_prometa_brend" ;
   /**
    * The value opens GrafIzvjPrometPoMjes.
    */
   public static final String IZV_GRAFIKA = "izv.grafika" ;
   public static final String IZV_PRODAJA_MARZA = "izv.prodaja_marza" ;
   public static final String IZV_POPIS_LISTA = "izv.popis_lista" ;
   /**
    * This is the only value here with no dot; "izv" and "naslov" are joined by an underscore. Any
    * code that splits a value at its first dot would find no group part in it.
    */
   public static final String IZV_KPO = "izv_naslov" ;
   /**
    * A register value declared among the reports.
    */
   public static final String REGISTAR_KARTON = "registar.karton" ;
   /**
    * The value carries "č" and "ž". It opens IzvjestajPredracuniKnjizeno.
    */
   public static final String IZV_PREDRACUNI_KNJIZENO = "izv.predračuni_knjiženo" ;
   public static final String IZV_LAGER_SVA_SKLADISTA = "izv.lager_sva_skladista" ;
   /**
    * The value carries "š" and opens IzvjestajiPrometProslaLager.
    */
   public static final String IZV_PROMET_PROSLA = "izv.promet_prošla_god" ;
   /**
    * The value carries "č" and opens IzvjestajPrometPoDobavljacima.
    */
   public static final String IZV_PROMET_DOBAVLJAC = "izv.promet_dobavljač" ;
   public static final String IZV_PROMET_SVA_SKLADISTA = "izv.promet_sva_skladista" ;
   /**
    * The value opens IzvjestajProdajaDvaPerioda.
    */
   public static final String IZV_PRODAJA_PERIOD = "izv.prodaja_period" ;

   /**
    * The value opens one of four LagerSkraceni variants, chosen by VELICINE, BUTIK and
    * Dodatak.hit_auto().
    */
   public static final String IZV_LAGER_SKRACENI = "izv.lager_skraceni" ;
   /**
    * The value opens IzvKontrolaExporta.
    */
   public static final String IZV_KONTROLA_EXPORTA = "izv.kontrola_exporta" ;

   /**
    * This value and the next open IzvjestajPumpa and IzvMonsolAleksic.
    */
   public static final String IZV_PUMPE = "izv.pumpe" ;
   public static final String IZV_MONSOL = "izv.monsol" ;

   /**
    * The value opens IzvjestajOdobrenihLimitaM. SERVIS_ODOBRAVANJE_LIMITA opens OdobravanjeLimita.
    */
   public static final String IZV_ODOBRENIH_LIMITA = "izv.odobrenih_limita" ;

   /**
    * This value and the one two lines below open IzvjestajReklamacijaPiramida and
    * IzvjestajReklamacijaDobavljacaPiramida.
    */
   public static final String IZV_REKLAMACIJE_PIRAMIDA = "izv.reklamacija_piramida" ;

   public static final String IZV_REKLAMACIJE_DOBAVLJAC_PIRAMIDA = "izv.reklamacija_dobavljac_piramida" ;

   /**
    * The value opens IzvjestajIstovara. IZVJESTAJ_PLANIRANIH_ISTOVARA opens
    * IzvjestajPregledaIstovara.
    */
   public static final String IZV_ISTOVARA = "izv.istovara" ;
   public static final String IZV_DNEVNICA = "izv.dnevnica" ;
   /**
    * The value opens IzvjestajRezervacijePregled. IZVJESTAJ_REZERVACIJE opens
    * IzvjestajRezervacije.
    */
   public static final String IZV_REZERVACIJE_PREGLED = "izv.rezervacije_pregled" ;

   /**
    * Word order is reversed from the name: the value reads "izmjena.korisnik".
    */
   public static final String KORISNIK_IZMJENA = "izmjena.korisnik" ;
   /**
    * The value is consumed by this class only when Dodatak.trend() is true. Otherwise the parent
    * handler receives it.
    */
   public static final String TECDOC_PRETRAGA = "tecdoc.pretraga" ;









   //Dokumenti
   public static final String REGISTAR_SMJENA = "registar.smjena";
   /**
    * Literals are interned, so two of these constants compare equal with ==. A string built at run
    * time, such as one read from a menu or a file, must be compared with equals() to match them.
    */
   public static final String PROMET_ROBNO = "promet.izlaz";
   /**
    * The value opens PregledEFaktura. E_FAKTURE_IZBOR ("efakture.izbor") opens EfaktureIzbor.
    */
   public static final String PROMET_EFAKTURE = "promet.efakture";
   public static final String PROMET_EFAKTUREPIRAMIDA = "promet.efakture_piramida";
   /**
    * Mixed case: the capital T is part of the value. The command opens PrometIzlazTrupci without
    * the TRUPCI option test.
    */
   public static final String PROMET_ROBNO_TRUPCI = "promet.izlazTrupci";
   /**
    * The value carries "č". It opens PrometPredracun1 or PrometPredracun, depending on
    * NOVI_PREDRACUN.
    */
   public static final String PROMET_PREDRACUN = "promet.predračun";
   public static final String PROMET_POSILJKA = "promet.posiljka";
   /**
    * Differs from PROMET_POSILJKA only by the trailing 2; both values must stay distinct.
    */
   public static final String PROMET_POSILJKA2 = "promet.posiljka2";
   /**
    * The name says PREDKALKULACIJA, and the value opens PrometPredUlaz.
    */
   public static final String PROMET_PREDKALKULACIJA = "promet.predkalkulacija";
   public static final String PROMET_NIVELACIJA = "promet.nivelacija";
   public static final String PROMET_ULAZ = "promet.ulaz";
   /**
    * The capital T is part of the value. It opens PrometUlazTrupci directly.
    */
   public static final String PROMET_ULAZ_TRUPCI = "promet.ulazTrupci";
   /**
    * The value opens one of three inventory forms, chosen by MEDIKOFARM and Dodatak.leon().
    */
   public static final String PROMET_POPIS = "promet.popis";
   /**
    * The "promet.import_" values open ImportTrebovanjeCsv, ImportHigra, ImportPopisPass,
    * ImportRacunPass and ImportPazaraCsv.
    */
   public static final String PROMET_IMPORT_TREBOVANJE_CSV = "promet.import_trebovanje_csv";
   public static final String PROMET_IMPORT_HIGRA = "promet.import_higra";
   public static final String PROMET_IMPORT_POPIS = "promet.import_popis_pass";
   public static final String PROMET_IMPORT_RACUNA = "promet.import_racuna_pass";
   public static final String PROMET_IMPORT_PAZARA = "promet.import_pazaracsv";
   /**
    * "promet.ko" is the leading part of "promet.ko_knjiženje" and of nothing else here. Only exact
    * equality separates them.
    */
   public static final String PROMET_KO = "promet.ko";
   public static final String PROMET_IZMJENA_SERIJA = "promet.izmjena_serija";
   public static final String PROMET_SERIJA_KONTROLNI = "promet.kontrolni_broj_serija";
   /**
    * The value opens one of three automatic transfer forms, chosen by Dodatak.interio() and
    * Dodatak.trimix().
    */
   public static final String PROMET_AUT_PREN = "promet.aut_pren";
   public static final String PROMET_AUT_AVANSI = "promet.aut_avansi";
   public static final String PROMET_AUT_ZBIRNIRACUNI = "promet.aut_zbirniracuni";
   public static final String PROMET_AUT_ZBIRNIRACUNI_EMAIL = "promet.aut_zbirniracuniemail";
   /**
    * The value opens PrometAutomatskiUpisOtpremnicaGlobus.
    */
   public static final String PROMET_AUT_UPIS_OTPREMNICA = "promet.aut_upis_otpremnica";
   /**
    * The value opens UnosAmbalaze.
    */
   public static final String PROMET_AMBPROMET = "promet.ambpromet";
   public static final String PROMET_TKRAZLIKA = "promet.tkrazlika";
   public static final String PROMET_SIROVINA = "promet.sirovina";
   /**
    * "promet.knjiz_fik" is the leading part of the next two values. Each opens a different posting
    * form.
    */
   public static final String PROMET_KNJIZ_FIK = "promet.knjiz_fik";
   public static final String PROMET_KNJIZ_FIK_PAZAR = "promet.knjiz_fik_pazar";
   public static final String PROMET_KNJIZ_AV_FIK = "promet.knjiz_av_fik";
   public static final String PROMET_AUT_NIV = "promet.aut_niv";
   public static final String PROMET_AUT_NIV_PROC = "promet.aut_niv_proc";
   /**
    * PROMET_SCAN_PAL opens PrometUlazScanPal, SERVIS_SCAN_PAL opens PrenosPodatakauBarKodCitac,
    * and IZV_SCAN_PAL opens a report. These are three separate commands.
    */
   public static final String PROMET_SCAN_PAL = "promet.scan_pal";
   public static final String PROMET_PRIJEMROBE = "promet.prijem_robe";
   public static final String PROMET_PAKOVANJE = "promet.kontrola.pakovanje";
   /**
    * The value carries "ž" and opens PrometRazduzenjeMaterijala.
    */
   public static final String PROMET_RAZDUZENJE = "promet.razduženje";
   /**
    * The value opens RabatPoDatumu.
    */
   public static final String PROMET_KASA_SKONTO = "promet.kasa_skonto";
   /**
    * The value opens KnjizenjeKifDragstes or KnjizenjeKifKuf.
    */
   public static final String PROMET_ROBNO_KUFKIF = "promet.robno_kufkif";
   public static final String PROMET_KNJIZENJE_AVANSA = "promet.knjizenje_avansa";
   public static final String PROMET_RADNAL_REZERVACIJA = "promet.radnal_rezervacija";
   public static final String PROMET_PRIJEMNI_LIST = "promet.prijemni_list";
   /**
    * The name says NALOG, while the value says "zahtjev".
    */
   public static final String PROMET_NALOG_ZA_NABAVKU = "promet.zahtjev_za_nabavku";
   public static final String PROMET_PORUDZBENICA = "promet.porudzbenica";
   /**
    * Sits with the documents, but its value carries the "izv." prefix. It differs from
    * PROMET_PORUDZBENICA only in that prefix.
    */
   public static final String IZV_PORUDZBENICA = "izv.porudzbenica";
   /**
    * The value opens NarudzbePoPutniku.
    */
   public static final String PROMET_NARUDZBE_PUTNIK = "promet.narudzbe_putnik";
   public static final String PROMET_IZLAZEURO = "promet.izlazeuro";
   public static final String PROMET_IZLAZEURO2 = "promet.izlazeuro2";
   /**
    * The value opens ImportFakturaPSXlsx.
    */
   public static final String PROMET_IMPORT_FAKTURA_XLSX = "promet.import_faktura_xlsx";







   /**
    * The value opens PrometKnjiznaObavjestEmail.
    */
   public static final String PROMET_SLANJE_KO_EMAIL = "promet.slanje_ko_email";
   /**
    * The value's prefix is "unos.", not a prefix taken from the name.
    */
   public static final String PROIZVODI_RN = "unos.proizvodi_rn";

   /**
    * Its value starts with "promet." although the name begins IZV.
    */
   public static final String IZV_PROMET_TREBOVANJE ="promet.trebovanje";

   /**
    * The digit in the name does not appear in the value "kasa.kasa_ulaz".
    */
   public static final String KASA_ULAZ1 ="kasa.kasa_ulaz";




	/* -------------------------================ ROBNO =================-------------------- */

	// Kasa.
	public static final String KASA_ULAZ_TS = "kasa.kasa_ulaz_ts";
	/**
	 * Non-ASCII characters in these literals (ž, š, č) become part of the command string. A
	 * command matches only if the caller sends exactly the same characters. Because these are
	 * written directly, the value depends on the source file being compiled with the right
	 * encoding.
	 */
	public static final String KASA_NARUDZBA = "kasa.kasa_narudžba";
	/**
	 * The value carries "ž" and opens UnosZaduzenjaKonobara.
	 */
	public static final String KASA_RAZDUZENJE = "kasa.kasa_razduženje";
	/**
	 * The value opens KupciUpisPenzionera. REGISTAR_KUPACA ("registar.kupci") is its leading part.
	 */
	public static final String REGISTAR_KUPACA1 = "registar.kupci1";
	public static final String KASA_STAMPA = "kasa.kasa_\u0161tampa";
	/**
	 * The value opens IzvjestajKasaVelStampApoteka.
	 */
	public static final String KASA_STAMPA_VIRMGOT = "kasa.kasa_virmgot_stampa";
	/**
	 * The value opens IzvjestajKasaPos.
	 */
	public static final String KASA_STAMPA_POS = "kasa.kasa_pos_stampa";
	/**
	 * The value opens KasaPosTekstRacuna.
	 */
	public static final String KASA_TEKST_POS = "kasa.tekst_pos";
	// Proizvodnja.
	public static final String PROIZVODNJA_PLAN = "proizvodnja.plan";
	/**
	 * The "proizvodnja." values open the production forms: UnosRadnihMesta, UnosNormativaRada,
	 * ProizvodFaza and UnosSastavniceNormativa.
	 */
	public static final String PROIZVODNJA_RADNA_MESTA = "proizvodnja.proiz_radna_mesta";
	public static final String PROIZVODNJA_NORMATIV_RADA = "proizvodnja.proiz_normativ_rada";
	public static final String PROIZVODNJA_FAZA = "proizvodnja.proiz_faza";
	public static final String PROIZVODNJA_SASTAV = "proizvodnja.proiz_sastav";
	/**
	 * The value opens one of three work-order forms. STARA_PROIZVODNJA takes precedence.
	 */
	public static final String PROIZVODNJA_RADNAL = "proizvodnja.proiz_radnal";
	/**
	 * The value opens RadniNalogIzdavanjeMaterijala.
	 */
	public static final String PROIZVODNJA_IZDAVANJE_MATERIJALA = "proizvodnja.izdavanje_materijala";
	/**
	 * The value opens PrometRadniNalogUlazTouch. PROIZVODI_RN, which extends this value, opens
	 * UnosProizvodaZaRadniNalog.
	 */
	public static final String UNOS_PROIZVODA = "unos.proizvodi";
	/**
	 * The value opens PrometRadniNalogTouch2 with the current date.
	 */
	public static final String UNOS_VOZACA_TOUCH = "unos.vozaca_touch";

	/**
	 * The value opens UnosRadnogNalogaPiramida without any option test.
	 */
	public static final String PROIZVODNJA_RADNAL1 = "proizvodnja.proiz_radnal1";
	/**
	 * The value opens one of five requisition forms.
	 */
	public static final String PROIZVODNJA_TREBOVANJE = "proizvodnja.proiz_trebovanje";
	/**
	 * The value is spelled "trebovanj_piramidae". The handler literal repeats that spelling
	 * exactly.
	 */
	public static final String PROIZVODNJA_TREBOVANJE_PIRAMIDA = "proizvodnja.proiz_trebovanj_piramidae";
	/**
	 * Its "proizvodnja." prefix puts this report with the production commands. It opens
	 * IzvProizvodnjaRadniNalogDatum.
	 */
	public static final String IZV_PROIZVODNJA_RADNAL_PIRAMIDA = "proizvodnja.izv_proizvodnja_radnal_piramida";
	// Deklaracije.
	public static final String DEKLARACIJE_KALK = "deklaracije.dekl_kalk";
	/**
	 * The "deklaracije." values each open one Deklaracije form, with no option test.
	 */
	public static final String DEKLARACIJE_NOMEN = "deklaracije.dekl_nomen";
	/**
	 * This is the only "deklaracije." value without a "dekl_" part.
	 */
	public static final String DEKLARACIJE_POSTA = "deklaracije.posta";
	public static final String DEKLARACIJE_NOMEN_BARKOD = "deklaracije.dekl_nomen_barkod";
	public static final String DEKLARACIJE_GRUPA = "deklaracije.dekl_grupa";
	public static final String DEKLARACIJE_OPIS = "deklaracije.dekl_opis";
	// Razvoz
	public static final String RAZVOZ_RUTE = "razvoz.rute";
	/**
	 * The value opens LogistikaTura and the next opens LogistikaLinijaRuta. RAZVOZ_RUTE opens
	 * RegistarRuta.
	 */
	public static final String RAZVOZ_TURE = "razvoz.ture";
	public static final String RAZVOZ_LINIJA_RUTA = "razvoz.linija_rute";
	/**
	 * The value opens DatumNedelja.
	 */
	public static final String RAZVOZ_DATUMI = "razvoz.datumi";
	/**
	 * The name says REGISTAR_, but the value is in the "razvoz." group and carries "č". It opens
	 * RegistarVozaca.
	 */
	public static final String REGISTAR_VOZACA = "razvoz.vozači";
	// Ponuda
	public static final String PONUDA = "ponuda.ponuda";
	/**
	 * The value opens IzvjestajPonuda. PONUDA opens Ponuda.
	 */
	public static final String PONUDA_IZVJESTAJ = "ponuda.izvjestaj";
	// unos dokumenta
	public static final String UNOS_RABATA_KOMT_GR = "unos.rabata.komt.gr";
	/**
	 * This value and the one above use dots inside the name part, "rabata.komt.gr" and
	 * "rabata.komt.podgr".
	 */
	public static final String UNOS_RABATA_KOMT_PODGR = "unos.rabata.komt.podgr";
	/**
	 * The value opens UnosReklamacijeKupca and the next opens UnosReklamacijeDobavljac.
	 */
	public static final String UNOS_REKLAMACIJA = "unos.reklamacija";
	public static final String UNOS_REKLAMACIJA_DOBAVLJAC = "unos.reklamacija_dobavljac";

	// Servis
	public static final String SERVIS_POVEZIVANJE_ARTIKALA = "servis.povezivanje_artikala";
	/**
	 * The value opens IzborOpcija. SERVIS_IZBOR_OPCIJA ("servis.izbor_opcija") opens the same
	 * form.
	 */
	public static final String SERVIS_OPCIJE = "servis.opcije";
	/**
	 * The value opens IzborMenija.
	 */
	public static final String SERVIS_MENI = "servis.meni";
	/**
	 * The value opens UnosServerHost.
	 */
	public static final String SERVIS_SERVER_HOST = "servis.server_host";
	public static final String SERVIS_KONTA_KNJIZENJE = "servis.konta_knjizenje";
	public static final String SERVIS_LAGER_LISTA = "servis.lager_lista";
	public static final String SERVIS_DOPUNA_PROMETA = "servis.dopuna_prometa";
	/**
	 * The name says AZURIRANJE_DOK, and the value opens AzuriranjeKasa.
	 */
	public static final String SERVIS_AZURIRANJE_DOK = "servis.azuriranje_dok";
	/**
	 * The value opens DnevneAkcije1 only when DNEVNA_AKCIJA_KASA is exactly 7, and DnevneAkcije
	 * otherwise.
	 */
	public static final String SERVIS_DNEVNE_AKCIJE = "servis.dnevne_akcije";
	public static final String SERVIS_POSEBNE_AKCIJE = "servis.posebne_akcije";
	/**
	 * The value opens Kloniranje, and SERVIS_KLONIRANJE_IZLAZA opens the same class with a true
	 * flag.
	 */
	public static final String SERVIS_KLONIRANJE = "servis.kloniranje";
	/**
	 * This value and the next open IspravkaNabavnihCijena and IspravkaNabavnihNeprosjecnihCijena.
	 */
	public static final String SERVIS_ISPRAVKA_NABCEN = "servis.ispravka_nab_c";
	public static final String SERVIS_ISPRAVKA_NEPROSJECNO_NABCEN = "servis.ispravka_neprosjecno_nab_c";
	public static final String SERVIS_KLONIRANJE_IZLAZA = "servis.kloniranje_izlaza";
	/**
	 * The value opens Lager.
	 */
	public static final String SERVIS_LAGER = "servis.lager";
	public static final String SERVIS_KONTROLA_PROM = "servis.kontrola_prom";
	/**
	 * The value opens KontrolaDokumenata, from the osnova registri package.
	 */
	public static final String SERVIS_DOKUMENATA = "servis.kontrola_dokumenata";
	/**
	 * The name says IZMJENA_KORISNIKA, but the block for this value opens UnosDatumaPovrataPDVa.
	 * KORISNIK_IZMJENA opens KorisnikIzmjena.
	 */
	public static final String SERVIS_IZMJENA_KORISNIKA = "servis.izmjena_korisnika";
	/**
	 * The value opens ExportPazaraPrepisTotal.
	 */
	public static final String SERVIS_DATUM_PAZARA = "servis.datum_pazara";
	/**
	 * This value and the next open UnosAndroidUredjaja and UnosAndroidPrivilegija.
	 */
	public static final String SERVIS_ANDROID_UREDJAJI = "servis.android_uredjaji";
	public static final String SERVIS_ANDROID_PRIVILEGIJA = "servis.android_privilegija";

	/**
	 * The name says PRENOS; the value uses the "registar." prefix. It opens
	 * PrenosNaMobilneUredjaje.
	 */
	public static final String PRENOS_NA_MOBILNE = "registar.prenos_namobilne";

	/**
	 * The value opens PrenosUskladjivanja.
	 */
	public static final String SERVIS_PRENOS_SAJT_MOBILNI = "servis.prenos_sajt_mobilni";

	/**
	 * The value opens PrenosPodatakaSajtDotNet or PrenosPodatakaSajt, depending on the WEB_SHOP
	 * description.
	 */
	public static final String SERVIS_PRENOS_SAJT = "servis.prenos_sajt";
	/**
	 * The value opens PrijemPodatakaSajtNovi or PrijemPodatakaSajt, depending on whether
	 * prenos_sajt has rows for the company.
	 */
	public static final String SERVIS_PRIJEM_SAJT = "servis.prijem_sajt";
	public static final String SERVIS_PRIJEM_BUTIK = "servis.prijem_butik";
	/**
	 * The value opens PrijemButikSabac, while SERVIS_PRIJEM_BUTIK opens PrijemButik.
	 */
	public static final String SERVIS_PRIJEM_BUTIK2 = "servis.prijem_butik2";
	/**
	 * The value opens PrenosPodataka_kontoprom.
	 */
	public static final String SERVIS_PRENOS_KONTOPROM = "servis.prenos_kontoprom";
	/**
	 * This value and the next three open the ArtikliProvjera checks: Dupli, BrojZnakova, Znakovi
	 * and Praznine.
	 */
	public static final String SERVIS_DUPLI_ARTIKLI = "servis.dupli_artikli";
	public static final String SERVIS_NAZIV_PREKO = "servis.artikli_naziv_preko";
	public static final String SERVIS_ARTIKLI_SPEC = "servis.artikli_spec";
	public static final String SERVIS_ARTIKLI_PRAZNINE = "servis.artikli_praznine";
	/**
	 * The value carries "š". It opens ServisFiskalnaKasaSrb or ServisFiskalnaKasa, depending on
	 * Opcije.verzija.
	 */
	public static final String SERVIS_FISKALNI_STAMPAC = "servis.fiskalni_štampac";
	/**
	 * The value opens IzvjestajFiskPromTotalDokument.
	 */
	public static final String SERVIS_FISKALNI_TOTALI = "servis.fiskalni_totali";
	/**
	 * The value opens PregledPoKorisniku. IZV_PROMET_PO_KORISNIKU opens ListaPoKorisniku.
	 */
	public static final String SERVIS_IZV_KORISNIK = "servis.izv_korisnik";
	/**
	 * The value opens IzmjenaKorisnikaNaDok.
	 */
	public static final String SERVIS_UPDATE_KORISNIKA = "servis.update_korisnik";
	/**
	 * This value and the next open IzmjenaRazmjeneDokumenta and IzmjenaTestDokumenata.
	 */
	public static final String SERVIS_UPDATE_IZMJENA_DOKUMENTA = "servis.update_izmjena_dokumenta";
	public static final String SERVIS_PROVJERA_DOKUMENATA = "servis.provjera_dokumenta";
	/**
	 * The value opens PregledPoKorisnikuObrisaneStavke.
	 */
	public static final String SERVIS_IZV_OBRISANE = "servis.izv_obrisano";
	/**
	 * The one-argument handler opens PregledGresaka without dates for this value. The two-argument
	 * handler passes two Date bounds.
	 */
	public static final String PREGLED_GRESAKA = "servis.pregled_gresaka";
	/**
	 * The value opens IstorijaArtikla.
	 */
	public static final String SERVIS_ISTORIJA_ARTIKLA = "servis.istorija_artikla";
	/**
	 * This value and the next are built by calling Nazivi.cijena(false) once, when the class is
	 * initialised. They are not compile-time constants, so other classes read them at run time and
	 * they cannot be used as switch case labels. Any later change in what Nazivi.cijena returns
	 * will not reach these fields.
	 */
	public static final String SERVIS_ISTORIJA_CIJENA = "servis.istorija_" + Nazivi.cijena(false);
	/**
	 * The value opens IstorijaCijenaZaKomitente. The handler compares through this field, so it
	 * follows whatever the field held at class initialisation.
	 */
	public static final String SERVIS_ISTORIJA_CIJENA_KOMT = "servis.istorija_komt_" + Nazivi.cijena(false);
	/**
	 * This value and the next two open IstorijaKatbrojBarkod, IstorijaSastavnice and
	 * IstorijaNormativaRada.
	 */
	public static final String SERVIS_ISTORIJA_KATBROJ_BARKOD = "servis.istorija_katbroj_barkod";
	public static final String SERVIS_ISTORIJA_SASTAVNICE = "servis.istorija_sastavnice";
	public static final String SERVIS_ISTORIJA_NORMATIVA_RADA = "servis.istorija_normativa_rada";

	/**
	 * The value opens PrenosPodatakauBarKodCitac.
	 */
	public static final String SERVIS_SCAN_PAL = "servis.scan_pal";

	// Nomenklature
	public static final String SERVIS_NOMENKLATURE_IZMJENA = "registar.artikli_izmjena";
	/**
	 * This value, with the "servis." prefix, opens IzmjenaNomenDodatna. The one above, with
	 * "registar.", opens IzmjenaNomena.
	 */
	public static final String SERVIS_NOMENKLATURE_IZMJENA_DOD = "servis.artikli_izmjena_dod";

	// Nomenklature Work
	public static final String SERVIS_NOMEN_IZMJENA = "izv.artikli_izmjena_izv";
	/**
	 * The "izv.artikli_izmjena…" values open IzvIzmjeneNomena and IzvIzmjeneNomenaDod.
	 */
	public static final String SERVIS_NOMEN_IZMJENA_DOD = "izv.artikli_izmjena_dod";

	// Šifarski servis
	public static final String SERVIS_IZBOR_OPCIJA = "servis.izbor_opcija";
	/**
	 * The value opens ImportNivelacije or ImportNivelacijaCenovnik, chosen by Dodatak.trend().
	 */
	public static final String SERVIS_IMPORT_CJENOVNIKA = "servis.import_cjenovnika";
	public static final String SERVIS_IMPORT_PLANSKE_PASS = "servis.import_planske_pass";
	/**
	 * The value is consumed only under Dodatak.dekor() or Dodatak.city(). Otherwise the parent
	 * handler receives it.
	 */
	public static final String SERVIS_IMPORT_ARTIKALA_EXEL = "servis.import_artikala_exel";
	public static final String SERVIS_IMPORT_ARTIKALA_XLSX = "servis.import_artikala_xlsx";
	public static final String SERVIS_IMPORT_ARTIKALA_XLSX_TRIGEMA = "servis.import_artikala_xlsx_trigema";
	/**
	 * This value and the next open ImportUgovorenaCena and ImportUgovorenihUslova.
	 */
	public static final String SERVIS_IMPORT_UGOVORENACENA = "servis.import_ugovorenacena";
	public static final String SERVIS_IMPORT_UGOVORENUSLOV = "servis.import_ugovorenuslov";
	/**
	 * The value opens UpdateZbirnihRacuna.
	 */
	public static final String SERVIS_UPDATE_ZBIRNIH = "servis.update_zbirnih";
	public static final String SERVIS_ODOBRAVANJE_LIMITA = "servis.limit";
	/**
	 * This value and the next open PodsjetnikSlanjeMaila and PodsjetnikSlanjeMailaDan.
	 */
	public static final String SERVIS_MAIL_PODSJETNIK = "servis.podsjetnik";
	public static final String SERVIS_MAIL_PODSJETNIK_DAN = "servis.podsjetnik_dan";
	// eSIR Podesavanje
	public static final String SERVIS_ESIR_PODESAVANJE = "servis.esir_podesavanje";
	// katalog artikala
	public static final String ARTIKLI_NA_KATALOGU = "artikli.katalog";
	// Registar pumpi
	public static final String REGISTAR_PUMPE = "registar.pumpe";
	// prijenis u txt fajl
	public static final String PREPIS_U_TXT = "prepis.u.txt_prepis";

	/**
	 * The value opens PrepisUTxtZP. PREPIS_U_TXT opens PrepisUTxt.
	 */
	public static final String PREPIS_U_TXT_ZP = "prepis.u.txt.zp_txt_prepis";
	// Prijem ga txt fajla
	public static final String PRIJEM_IZ_TXT = "prijem.iz.txt_prijem";
	/**
	 * Each "prijem.iz.txt…" value opens its own PrijemIzTxt variant. Here it is PrijemIzTxtSalas.
	 */
	public static final String PRIJEM_IZ_TXT_SALAS = "prijem.iz.txt_prijem_salas";
	public static final String PRIJEM_IZ_TXT_ZP = "prijem.iz.txt.zp_txt_prijem";
	/**
	 * The value opens PrijemIzTxt1 and the next opens PrijemIzTxt3.
	 */
	public static final String PRIJEM_IZ_TXT1 = "prijem.iz.txt1.txt_prijem";
	public static final String PRIJEM_IZ_TXT3 = "prijem.iz.txt3.txt_prijem";
	// Prenos podataka
	public static final String PRENOS_PODATAKA = "prenos.prenos_podataka";
	/**
	 * The name ends FOX, but the value "prenos.prijem_podataka" opens PrijemPodatakaVerzije.
	 */
	public static final String PRIJEM_PODATAKAFOX = "prenos.prijem_podataka";
	/**
	 * The "prenos." values in this group come in send and receive pairs, each with its own form
	 * class.
	 */
	public static final String PRENOS_ARTIKALA = "prenos.prenos_artikala";
	public static final String PRIJEM_ARTIKALA = "prenos.prijem_artikala";
	public static final String PRENOS_KUPACOBRACUN = "prenos.prenos_kupacobracuna";
	public static final String PRIJEM_KUPACOBRACUN = "prenos.prijem_kupacobracuna";
	public static final String PRENOS_POPISA = "prenos.prenos_popisa";
	public static final String PRIJEM_POPISA = "prenos.prijem_popisa";
	public static final String PRENOS_CENOVNIK = "prenos.prenos_cenovnik";
	public static final String PRIJEM_CENOVNIK = "prenos.prijem_cenovnik";
	/**
	 * The value opens PrijemRegresiranogGorivaXLS.
	 */
	public static final String PRIJEM_REGRESKUPACA = "prenos.prijem_regreskupaca";
	/**
	 * The name says PREGLED_PO_EXPORTU; the value is "prenos.prenos_export". It opens
	 * PregledExportaMpm.
	 */
	public static final String PREGLED_PO_EXPORTU = "prenos.prenos_export";
	/**
	 * The value opens ImportMpm and the next opens ImportMpmUplate.
	 */
	public static final String IMPORT_PODATAKA_MPM = "prenos.import_mpm";
	public static final String IMPORT_MPM_UPLATE = "prenos.import_mpm_uplate";

	// E-Fakture
	public static final String E_FAKTURE_IZBOR = "efakture.izbor";
	// e-Recept menij

	public static final String ERECEPT_REGISTAR_ELIJEKOVA = "erecept.registar_elijekova.elijekovi";
	/**
	 * This value has three dot-separated parts, like ERECEPT_REGISTAR_ELIJEKOVA. It opens
	 * EreceptIzvjestajUnijetihRecepata.
	 */
	public static final String ERECEPT_IZVJESTAJ_ERECEPATA = "erecept.izvjestaj_erecepata.izv_erecepti";
	/**
	 * The value opens EreceptRealizacijaRecepata.
	 */
	public static final String ERECEPT_REALIZACIJA_ERECEPATA = "erecept.realizacija_erecepata";

	/**
	 * The value opens EreceptPrijemLijekova. The separate literal "prenos.prijem_lijekova" in the
	 * handler opens PrijemLijekova.
	 */
	public static final String ERECEPT_PRIJEM_ELIJEKOVA = "erecept.prijem_elijekova";
	/**
	 * The value opens EreceptKnjizenjeRecepata.
	 */
	public static final String ERECEPT_KNJIZENJE_ERECEPATA = "erecept.knjizenje_erecepata";

	// Izvještaji.
	public static final String IZV_SKLADISTE = "izv.skladiste";
	/**
	 * The name says SKLADISTE1, but the value is "izv.total_skla". It opens PregledPoSkladistima1,
	 * and IZV_SKLADISTE opens PregledPoSkladistima.
	 */
	public static final String IZV_SKLADISTE1 = "izv.total_skla";
	/**
	 * The value opens IzvjestajPrometPoNabavnim.
	 */
	public static final String IZV_PROMET_PO_NABAVNIM = "izv.promet_nab";
	/**
	 * The value opens IzvjestajPrometPoRacunimaCarina.
	 */
	public static final String IZV_SKLADISTE_CARINA = "izv.carina_skla";
	/**
	 * The value opens IzvjestajLagerVelicine.
	 */
	public static final String IZV_LAGER_VELICINA = "izv.lager.velicina";
	/**
	 * The value opens IzvNaftnihDerivata.
	 */
	public static final String IZV_PROMET_NAFTA = "izv.promet.nafta";
	/**
	 * The value opens IzvjestajPrometPoKomitIArtiklimaScanPal.
	 */
	public static final String IZV_SCAN_PAL = "izv.scan_pal_izv";
	/**
	 * The value is "pocetnastrana.servi" and opens PocetnaStranaZaServis.
	 */
	public static final String POCETNASTRANA_SERVIS = "pocetnastrana.servi";
	/**
	 * The value opens ZapisnikOReklamacijiNovi.
	 */
	public static final String PRIJEM_REKLAMACIJA = "prijem.reklamacije";
	/**
	 * The value opens RadniNalogServis. The next value, spelled "ispravktriomax", opens
	 * RadniNalogServisTriomax.
	 */
	public static final String NALOG_ZAISPRAVKU = "nalog.ispravke";
	public static final String NALOG_ZAISPRAVKUTRIOMAX = "nalog.ispravktriomax";
	/**
	 * The value opens PrometKnjizenjeRezervacija with its plain constructor only.
	 */
	public static final String KNJIZENJE_REZERVACIJA = "knjizenje.rezervacija";
	// rezervacije
	public static final String PRENOSNICE_REZERVACIJE = "prenosnice.rezervacije";
	/**
	 * The value is spelled "skladistacozaci" and opens RegistarSkladistaVozaciPetric.
	 */
	public static final String REGISTAR_SKLADISTA_VOZACI = "prenosnice.skladistacozaci";
	/**
	 * The value opens EvidencijaRazvoza.
	 */
	public static final String EVIDENCIJA_RAZVOZA = "evidencija.razvoza";
	/**
	 * The value opens IzvjestajPregledRazvoza. PREGLED_RAZVOZA opens the same class.
	 */
	public static final String IZVJESTAJ_RAZVOZA = "izvjestaj.razvoza";
	/**
	 * The name says IZMJENJENIHDOKUMENATA, and the value opens IzvjestajPregledRazvozaRacuna.
	 */
	public static final String IZVJESTAJ_IZMJENJENIHDOKUMENATA = "izvjestaj.izmjenjenihdokumenata";
	/**
	 * The value opens EvidencijaRazvozaRacuna.
	 */
	public static final String EVIDENCIJA_RAZVOZA_RACUNA = "evidencija.razvoza.racuna";
	public static final String PREGLED_RAZVOZA = "pregled.razvoza";
	// Registar reklamacija
	public static final String REGISTAR_REKLAMACIJA = "registar.reklamacije";
	/**
	 * The value opens ZapisnikOReklamacijiNoviTriomax. REGISTAR_REKLAMACIJA opens
	 * RegistarReklamacija.
	 */
	public static final String REGISTAR_REKLAMACIJATRIOMAX = "registar.reklamacijetriomax";
	// Kasa trgovina
	public static final String REGISTAR_TRGOVINA = "registar.trgovine";
	// Registar zalbi
	public static final String REGISTAR_ZALBI = "registar.žalbe";
	/**
	 * The value is spelled "tipskaldsitanomen" and opens RegistarNomenTipSkladista.
	 */
	public static final String REGISTAR_TIP_SKLADISTA_NOMEN = "registar.tipskaldsitanomen";
	// unos veze nomenklature za servis
	public static final String UNOS_NOMEN_VEZA = "unos.nomen_veza";

	/**
	 * The value opens IzvjestajRadniNalogServis.
	 */
	public static final String IZV_RADNINALOG = "izv.radninalog";
	/**
	 * The value opens one of two work-order report classes, chosen by Dodatak.triomax().
	 */
	public static final String IZV_REKLAMACIJA = "izv.reklamacija";
	public static final String IZV_ZAPISNIKA = "izv.zapisnika";
	/**
	 * The value opens IzvStatusKomitentaTrigma.
	 */
	public static final String IZV_STATUSA = "izv.statusa";
	/**
	 * The value opens IzvjestajNarudzbeCity.
	 */
	public static final String IZV_NARUDZBE = "izv.narudzbe";
	public static final String IZV_URADJENIH_NARUDZBI = "izv.uradjenih_narudzbi";
	/**
	 * The value opens UnosRNaloga and IZV_RNALOG opens PregledRNalog.
	 */
	public static final String PROMET_RNALOG_AUTO = "promet.rnalog_auto";
	public static final String IZV_RNALOG = "izv.rnalog";
	// registar reklamacije za krupan potrosni materijal
	public static final String REGISTAR_REKLAMACIJE_PODGRUPA = "registar.reklamacije.podgrupa";
	public static final String REGISTAR_RESENJA = "registar.resenja";
	/**
	 * The name starts REKLAMACIJA, but the value starts "registar.". It opens
	 * ReklamacijeZaArtikle.
	 */
	public static final String REKLAMACIJA_ZA_ARTIKLE = "registar.reklamacija.za.artikle";
	public static final String REKLAMACIJA_ZAHTJEV = "reklamacija.zahtjev";
	/**
	 * The value opens ReklamacijaFormiranjaTimaKK.
	 */
	public static final String REKLAMACIJA_FORMIRANJE_TIMA_KK = "reklamacija.formiranje.tim";
	public static final String REKLAMACIJA_PREDLOG_RESENJA = "reklamacija.predlog.resenja";

	// novi meni reklamacija-kt
	public static final String REKLAMACIJA_ZAHTJEV_KONTROLE_KVALITETA = "registar.reklamacija.zahtjev.kk";
	/**
	 * This value and the next start "izc.", not "izv.". The handler literals use "izc." too, and
	 * open ReklamacijeIzvPoNomenIKomt and ReklamacijeIzvestajZapisnik.
	 */
	public static final String IZV_REKLAMACIJA_ARTIKLA = "izc.reklamacija.artikla";
	public static final String IZV_REKLAMACIJA_ZAPISNIK = "izc.reklamacija.artikla.test";
	/**
	 * The value opens RegistarKupaca. It is the leading part of REGISTAR_KUPACA1.
	 */
	public static final String REGISTAR_KUPACA = "registar.kupci";
	/**
	 * The capital E in "molbe_Evidencija" is part of the value. It opens PrometMolbiKupaca.
	 */
	public static final String PROMET_MOLBI = "registar.molbe_Evidencija";
	/**
	 * The value opens RegistarObrazaca.
	 */
	public static final String REGISTAR_OBRAZACA = "registar.obrasci";
	/**
	 * No block in this class compares this value, so it is left to the parent handler.
	 */
	public static final String PROMET_KREDIT = "promet.kredit";
	/**
	 * Like IZV_KPO, this value has no dot. "izv" and "krediti" are joined by an underscore. It
	 * opens IzvKrediti.
	 */
	public static final String IZV_KREDITI = "izv_krediti";
	/**
	 * The value opens RegistarKupacRabatArtikal.
	 */
	public static final String RABAT_ZA_KUPCA = "rabat.zakupca";
	/**
	 * The value opens KasaPopust.
	 */
	public static final String KASA_POPUST = "kasa.popust";
	/**
	 * The value opens RegistarRabataKupacIznos, while REGISTAR_RABATA_KUPAC opens
	 * RegistarRabataKupac.
	 */
	public static final String REGISTAR_RABATA_KUPAC_IZNOS = "registar.rabata.kupac_rab_iznos";
	/**
	 * The value opens RegistarAkcija.
	 */
	public static final String REGISTAR_AKCIJA_KUPCI = "registar.akcija_kupci";
	/**
	 * The value opens IzvjestajKupacaPoDokumentuIznos.
	 */
	public static final String IZVJESTAJ_KUPACA_PO_DOKUMENTU_IZNOS = "izvjestaj.kupac.po.dokumentu.kupac_dok_iznos";
	public static final String REGISTAR_RABATA_KUPAC = "registar.rabata.kupac_rab";
	/**
	 * The value opens RegistarZaposlenihProizvodnja.
	 */
	public static final String REGISTAR_ZAPOSLENIH = "registar.zaposlenih";
	public static final String REGISTAR_KOMT_UGOVORI_CENA = "registar.ugovori_kupaca";
	public static final String IZV_KOMT_UGOVORI_CENA = "izv.ugovori_kupaca";
	/**
	 * The value opens IzvjestajRazduzenjaPoUgovoru.
	 */
	public static final String IZV_RAZ_PO_UGOVORIMA = "izv.razduzenje.po.ugovorima";

	/**
	 * The value opens EvidencijaArtikala and the next opens EvidencijaKomitenata.
	 */
	public static final String EVIDENCIJA_ARTIKALA = "evidencija.artikala";

	public static final String EVIDENCIJA_KOMITENATA = "evidencija.komitenata";
	// izvjestaj saldo posjete
	public static final String IZVJESTAJ_KUPACA_SALDO_POSJETE = "izvjestaj.kupac.saldo.posjete_izv";
	/**
	 * The value opens IzvjestajKupacaSaldoRabatDatumOdDo.
	 */
	public static final String IZVJESTAJ_KUPACA_SALDO_RABAT = "izvjestaj.kupac.saldo.kupac_rabat_izv";
	public static final String IZVJESTAJ_KUPACA_PO_DOKUMENTU = "izvjestaj.kupac.po.dokumentu.kupac_dok";
	/**
	 * The value opens IzvjestajKupacaPoDokumentuBonus.
	 */
	public static final String IZVJESTAJ_KUPACA_PO_DOKUMENTU1 = "izvjestaj.kupac.po.dokumentu.kupac_dok1";
	/**
	 * The name says PO_SKLADISTU_PROMET, but the value ends "kupac_dok2". It opens
	 * IzvjestajKupacaPoSkladistuBonusPromet.
	 */
	public static final String IZVJESTAJ_KUPACA_PO_SKLADISTU_PROMET = "izvjestaj.kupac.po.dokumentu.kupac_dok2";
	// izvod po dokumentima
	public static final String IZVJESTAJ_KUPACA_OBRACUN = "izvjestaj.kupac.izv_obracun";
	// izvod obračuna bonusa
	public static final String IZVJESTAJ_KUPACA_OBRACUN_BONUSA = "izvjestaj.kupac.izv_obracun_bonusa";
	/**
	 * The value opens IzvjestajEvidencijaProdajePoGrupi.
	 */
	public static final String IZVJESTAJ_KUPACA_EVIDENCIJA = "izvjestaj.kupac.evidencija";
	// Promet po kupcima
	public static final String IZVJESTAJ_KUPACA_PROMET = "izvjestaj.promet.po.kupcima.i.artiklima.kupac_promet";
	/**
	 * The value opens IzvKontrolaKnjizenja and the next opens IzvKontrolaUlazaKupca.
	 */
	public static final String IZVJESTAJ_KONTROLA_KNJIZENJA = "izvjestaj.kontrola.knjizenja";
	public static final String IZVJESTAJ_KONTROLA_ULAZA_OD_KUPCA = "izvjestaj.kontrola_uk";
	// izvjestaj
	public static final String IZVJESTAJ_UGOVORI_KOMT = "izvjestaj.ugovori_komt";
	/**
	 * The value opens IzvjestajPregledaIstovara.
	 */
	public static final String IZVJESTAJ_PLANIRANIH_ISTOVARA = "izvjestaj.planiranih_istovara";
	// izvjestaj porucenica
	public static final String IZVJESTAJ_PORUDZBENICA = "izvjestaj.porudzenica";
	// izvjestaj rezervacije
	public static final String IZVJESTAJ_REZERVACIJE = "izvjestaj.rezervacije";
	// Izvjestaj reklamacija po statusima i lokaciji.
	public static final String IZV_REKLAMACIJA_LOKACIJA = "izv.reklamacija.lokacija";
	// Knjiga trupaca podmeni
	public static final String TRUPCI_PROMET_KARTICA = "trupci.trupci_prome_kartica";
	/**
	 * The value opens PrometPreradniList.
	 */
	public static final String TRUPCI_PRERADNI_LIST = "trupci.trupci_preradni_list";
	/**
	 * The trailing underscore is part of both the constant name and the value. The handler literal
	 * keeps it.
	 */
	public static final String TRUPCI_KALKULACIJA_ = "trupci.trupci_kalkulacija_";
	// pomoc uvod
	public static final String POMOC_UVOD = "pomoc.uvod";
	// Promet radnih masina
	public static final String PROMET_RADNIH_MASINA = "registar.promet_radnih_masina";
	// vozači Linije i Voznje
	public static final String VOZACI_LINIJE = "vozaci.linije";
	// Zapisnik o reklamaciji kupca
	public static final String ZAPISNIK_O_REKLAMACIJI_KUPCA = "zapisnik.o.raklamaciji.kupca";
	// Export Juas.
	public static final String EXPORT_JUAS_SIFRA = "stampa.juassifra";
	// Prenos u knjigovodstvo txt.fajl
	public static final String PRENOS_KNJIGOVODSTVO_TXT = "prenos.prenos_knjigovodstvo_txt";
	// Prijem iz knjigovodstvo txt.fajl
	public static final String PRIJEM_KNJIGOVODSTVO_TXT = "prenos.prijem_knjigovodstvo_txt";

	/**
	 * The Application is passed straight to the parent constructor. The frames opened in
	 * handleActionCommand are shown through the application field that the parent holds.
	 */
	public ActionHandler(Application aApplication) {
		super(aApplication);
	}

	/**
	 * Returns true only when this class opened a frame for the command. Any other command goes to
	 * the parent handler. A command listed here is never seen by the parent, even if the parent
	 * handles the same string. The three checks compare distinct strings, so at most one can match
	 * and their order does not change the result.
	 */
	@Override
	public boolean handleActionCommand(String aCommand, ArrayList<Object> paramsVrijednosti) {

		// This command string is written inline rather than as a constant, so other classes cannot
		// refer to it through this class. The caller must put the Integer argument at index 0 of
		// the list.
		if ("izv.uslovi_kupaca".equals(aCommand)) {
			// Needs at least one element. The first is cast to Integer, and a list that is null or
			// empty throws before any frame is shown. A null first element is passed to the
			// constructor as null, while a value of another type throws ClassCastException.
			application.showFrame(new RegistarKomtRabatUsloviKupaca(application, (Integer) paramsVrijednosti.get(0)));
			// Returning true keeps the command from the parent's two-argument handler. The list is
			// only read here, never stored.
			return true;
		}
		// Written inline like the one above, with the same argument rule: an Integer at index 0,
		// passed to RegistarKomtValutaBrend.
		if ("izv.valute_placanja".equals(aCommand)) {
			// The one-argument overload also handles this string, but with the application alone.
			// Which constructor runs depends on which overload the caller invokes.
			application.showFrame(new RegistarKomtValutaBrend(application, (Integer) paramsVrijednosti.get(0)));
			return true;
		}
		// Compared through the constant, so a caller that sends PREGLED_GRESAKA reaches this
		// branch only while the constant's value and the sent string stay the same.
		if (PREGLED_GRESAKA.equals(aCommand)) {
			// Needs at least two elements, read as the two Date bounds in this order. The list
			// must not be null. An element that is not a Date throws ClassCastException before any
			// frame is built. A null element is passed on as null.
			application.showFrame(new PregledGresaka(application, (Date)paramsVrijednosti.get(0), (Date)paramsVrijednosti.get(1)));
			// The one-argument overload opens PregledGresaka for "servis.pregled_gresaka" without
			// any dates.
			return true;
		}
	
		// Unmatched commands, and those that do not belong to this module, are handled by the
		// parent class. Its result is returned unchanged.
		return super.handleActionCommand(aCommand, paramsVrijednosti);
	}

  /**
   * Tries each known command in turn and opens the matching form. Returns true when a block here
   * consumes the command. Anything not matched falls through to the superclass at the end. A few
   * blocks return true without opening anything, and two blocks can leave their command
   * unconsumed. The first matching block wins, so when the same command string appears twice, only
   * the earlier block ever runs.
   */
  @Override
  public boolean handleActionCommand(String aCommand) {
    // Recorded before any matching, so commands passed on to the superclass are recorded too. Only
    // "pomoc.uvod" clears it again.
    LAST_COMMAND=aCommand;
    // Blocks compare string literals, not the constants above, so a changed constant value no
    // longer reaches its block. This literal equals PROMET_KNJIZ_AV_FIK.
    if ("promet.knjiz_av_fik".equals(aCommand)) {
      // Each block creates a new form instance on every command. Whether an already open frame is
      // reused is up to showFrame.
      KnjizenjeAvansaUfinansije ddd = new KnjizenjeAvansaUfinansije(application);
      application.showFrame(ddd);
      return true;
    }
    // This literal differs from the one above; that block opens KnjizenjeAvansaUfinansije from the
    // osnova registri package.
    if ("promet.knjizenje_avansa".equals(aCommand)) {
      PrometKnjizenjeAvansa ddd = new PrometKnjizenjeAvansa(application);
      application.showFrame(ddd);
      return true;
    }
    // This is the command of REGISTAR_RACUNA. It opens RegistarZiroracunaZaKomitenta, a class from
    // the osnova registri package.
    if ("registar.racuna".equals(aCommand)) {
      RegistarZiroracunaZaKomitenta ddd = new RegistarZiroracunaZaKomitenta(application);
      application.showFrame(ddd);
      return true;
    }
    if ("izv.prom_proiz_art".equals(aCommand)) {
      application.showFrame(new IzvPrometPoProizvodjaca(application));
      return true;
    }
    if ("unos.nomen_veza".equals(aCommand)) {
      application.showFrame(new UnosNomenVeza(application));
      return true;
    }
    // The command has a "registar." prefix, yet it opens the input form
    // UnosRadnihMasinaProizvodnja.
    if ("registar.promet_radnih_masina".equals(aCommand)) {
      application.showFrame(new UnosRadnihMasinaProizvodnja(application));
      return true;
    }
    if ("vozaci.linije".equals(aCommand)) {
      application.showFrame(new VozaciLinije(application));
      return true;
    }
    // The literal spells "raklamaciji". A menu entry spelled "reklamaciji" matches no block here
    // and goes to the parent handler.
    if ("zapisnik.o.raklamaciji.kupca".equals(aCommand)) {
      application.showFrame(new ZapisnikOReklamacijiKupca(application));
      return true;
    }
    // "prenos.import_mpm_uplate" is a separate command, handled further down by ImportMpmUplate.
    if ("prenos.import_mpm".equals(aCommand)) {
      application.showFrame(new ImportMpm(application));
      return true;
	}
    if ("promet.import_faktura_xlsx".equals(aCommand)) {
      application.showFrame(new ImportFakturaPSXlsx(application));
      return true;
	}
    // The plain "promet.ko" command opens PrometKnjiznaObavijest, without the e-mail form.
    if ("promet.slanje_ko_email".equals(aCommand)) {
      application.showFrame(new PrometKnjiznaObavjestEmail(application));
      return true;
    }
    // "unos.proizvodi" is the leading part of this literal and opens PrometRadniNalogUlazTouch
    // further down. Exact comparison keeps the two commands apart.
    if ("unos.proizvodi_rn".equals(aCommand)) {
      application.showFrame(new UnosProizvodaZaRadniNalog(application));
      return true;
    }
    // The double c in "excceldragstes" has to match the menu's command exactly.
    if ("izv.excceldragstes".equals(aCommand)) {
      application.showFrame(new IzvExportMinistarstvoDragstes(application));
      return true;
    }
    // The literal is in the "export." group, although its constant is named
    // IZV_EXCEL_NABAVKA_PRODAJA.
    if ("export.izv_excel_nabavka_prodaja".equals(aCommand)) {
      application.showFrame(new IzvExportNabavkaProdaja(application));
      return true;
    }
    if ("izv.ulazpotarifnimbrojevima".equals(aCommand)) {
      application.showFrame(new IzvPrometPoTarifnimBrojevima(application));
      return true;
    }
    if ("izv.prometrezervacija".equals(aCommand)) {
      application.showFrame(new IzvjestajPrometRezervacija(application));
      return true;
    }
    if ("izv.promettrend".equals(aCommand)) {
      application.showFrame(new IzvjestajPrometaTrend(application));
      return true;
    }
    if ("izv.promethermes".equals(aCommand)) {
      application.showFrame(new IzvjestajPrometaHermes(application));
      return true;
    }
    // "servis.izv_korisnik" opens PregledPoKorisniku, a different class from the one opened here.
    if ("izv.prometpokorisniku".equals(aCommand)) {
    	application.showFrame(new ListaPoKorisniku(application));
    	return true;
    }
	// The "izvjestaj." literals in this run are a separate prefix from "izv.". For example,
	// "izvjestaj.rezervacije" and "izv.rezervacije_pregled" open different classes.
	if ("izvjestaj.kontrola.knjizenja".equals(aCommand)) {
		application.showFrame(new IzvKontrolaKnjizenja(application));
		return true;
	}
	if ("izvjestaj.kontrola_uk".equals(aCommand)) {
	      application.showFrame(new IzvKontrolaUlazaKupca(application));
	      return true;
	}
	if ("izvjestaj.ugovori_komt".equals(aCommand)) {
		application.showFrame(new IzvjestajIsteklihUgovora(application));
		return true;
	}
	if ("izvjestaj.planiranih_istovara".equals(aCommand)) {
		application.showFrame(new IzvjestajPregledaIstovara(application));
		return true;
	}
	// The literal is spelled "porudzenica" and opens IzvjestajPorudzbenica0. "izv.porudzbenica"
	// opens IzvjestajPorudzbenica.
	if ("izvjestaj.porudzenica".equals(aCommand)) {
		application.showFrame(new IzvjestajPorudzbenica0(application));
		return true;
	}
	if ("izvjestaj.rezervacije".equals(aCommand)) {
		application.showFrame(new IzvjestajRezervacije(application));
		return true;
	}
    // The literal is the REGISTAR_KOMT_KAT value. It opens RegistarKomtKategorija from the osnova
    // registri package.
    if ("registar.komt".equals(aCommand)) {
      RegistarKomtKategorija ddd = new RegistarKomtKategorija(application);
      application.showFrame(ddd);
      return true;
    }
	if ("registar.kapacitet.masine".equals(aCommand)) {
		application.showFrame(new RegistarKapacitetMasine(application));
		return true;
	}
	// "registar.akcija_kupci", further down, is the command that opens the class named
	// RegistarAkcija.
	if ("registar.akcija".equals(aCommand)) {
		application.showFrame(new RegistarKomtRabatBrendAkcije(application));
		return true;
	}
	if ("registar.uslovi_kupca_akcija".equals(aCommand)) {
		application.showFrame(new RegistarKomtRabatBrendUsloviKupcaAkcije(application));
		return true;
	}
	if ("registar.specifikacije.artikla".equals(aCommand)) {
		application.showFrame(new RegistarSpecifikacijeArtikla(application));
		return true;
	}
	// The command is in the "registar." group, but it opens ArtikliKonsolidacija.
	if ("registar.konsolidacija.artikla".equals(aCommand)) {
		application.showFrame(new ArtikliKonsolidacija(application));
		return true;
	}
	if ("registar.akcije.po.komitentu".equals(aCommand)) {
		application.showFrame(new RegistarAkcijePoKomitentu(application));
		return true;
	}
	if ("registar.akcije.po.formatu".equals(aCommand)) {
		application.showFrame(new RegistarAkcijePoFormatu(application));
		return true;
	}
    if ("registar.rab_kat_grupa".equals(aCommand)) {
      RegistarRabataPoKatIGrupi ddd = new RegistarRabataPoKatIGrupi(application);
      application.showFrame(ddd);
      return true;
    }
    if ("registar.vlbijeletehnike".equals(aCommand)) {
      RegistarVlasnikaBijeleTehnike ddd = new RegistarVlasnikaBijeleTehnike(application);
      application.showFrame(ddd);
      return true;
    }
    if ("plan.komercijalista".equals(aCommand)) {
      PlanKomercijalista ddd = new PlanKomercijalista(application);
      application.showFrame(ddd);
      return true;
    }
    // Matches SERVIS_PRENOS_POTAKAUVAGE. The form class is PrenosArtikalaUVagu.
    if ("servis.prenos_u_vagu".equals(aCommand)) {
      application.showFrame(new PrenosArtikalaUVagu(application));
      return true;
      }
    // Several command strings here contain non-ASCII letters such as č, š, ž and ć. They must
    // match the menu definitions character for character, so the source encoding has to stay
    // consistent with the one that produces the menu strings.
    if ("servis.obračun_bonusa".equals(aCommand)) {
      // ServisObracunKupaca opens for this literal with no option test.
      application.showFrame(new ServisObracunKupaca(application));
      return true;
    }
    // The literal is spelled "medciopharm", the same as SERVIS_PRENOS_SAJT_MEDICIPHARM's value.
    if ("servis.prenos_sajt_medciopharm".equals(aCommand)) {
      application.showFrame(new PrenosNaSajtMedico(application));
	  return true;
    }
	
    // The command names xls, while the class opened is ExportTXTICM. "export.podataka_u_txt" opens
    // PrenosPodatakaUtxt.
    if ("export.podataka_u_xls".equals(aCommand)){
      application.showFrame(new ExportTXTICM(application));
	  return true;
    }
    // This literal begins with the whole literal above. Only exact equality stops
    // "export.podataka_u_xls" from reaching this block.
    if ("export.podataka_u_xls_ap_sarajevo".equals(aCommand)){
        application.showFrame(new ExportICM_Apoteka_Sarajevo(application));
  	  return true;
      }

    // The literal spells "esensa", and the class is ExportESENSEICMMreza.
    if ("export.podataka_esensa".equals(aCommand)){
        application.showFrame(new ExportESENSEICMMreza(application));
  	  return true;
    }
    if ("export.podataka_icm_pliva".equals(aCommand)){
      application.showFrame(new ExportPodatakaIcmPliva(application));
	  return true;
    }
    if ("export.podataka_icm_galenika".equals(aCommand)){
        application.showFrame(new ExportPodatakaIcmGalenika(application));
  	  return true;
    }
    if ("export.podataka_u_xls_mediagroup".equals(aCommand)){
        application.showFrame(new ExportXLSMediaGroup(application));
  	  return true;
      }
    if ("prenos.import_mpm_uplate".equals(aCommand)) {
        application.showFrame(new ImportMpmUplate(application));
        return true;
   	}
    // EfaktureIzbor opens here. "promet.efakture" opens PregledEFaktura, a separate command.
    if ("efakture.izbor".equals(aCommand)) {
        application.showFrame(new EfaktureIzbor(application));
        return true;
   	}
    if ("export.podataka_u_txt".equals(aCommand)){
      application.showFrame(new PrenosPodatakaUtxt(application));
	  return true;
    }
    // The literal is PREGLED_PO_EXPORTU's value. It opens PregledExportaMpm from the osnova
    // registri package.
    if ("prenos.prenos_export".equals(aCommand)){
      application.showFrame(new PregledExportaMpm(application));
	  return true;
    }
    // This block and the next form a send and receive pair over the same "nabcijenanarudzbe"
    // suffix.
    if ("prenos.nabcijenanarudzbe".equals(aCommand)) {
      application.showFrame(new PrenosNabcijeneNarudzba(application));
      return true;
    }
    if ("prijem.nabcijenanarudzbe".equals(aCommand)){
      application.showFrame(new PrijemNabcijeneNarudzba(application));
	  return true;
    }
    if ("prijem.petcom".equals(aCommand)){
      application.showFrame(new PrijemPodatakaPetCom(application));
	  return true;
    }
    // The command opens ServisRegistarVozila. "registar.vozila" and "registar.auta" each open a
    // different register.
    if ("registar.automobila".equals(aCommand)) {
      ServisRegistarVozila ddd = new ServisRegistarVozila(application);
      application.showFrame(ddd);
      return true;
    }

    if ("registar.mehanicara".equals(aCommand)) {
      ServisRegistarMehanicara ddd = new ServisRegistarMehanicara(application);
      application.showFrame(ddd);
      return true;
    }
    if ("registar.zaposlenih".equals(aCommand)) {
        RegistarZaposlenihProizvodnja ddd = new RegistarZaposlenihProizvodnja(application);
        application.showFrame(ddd);
        return true;
      }
    // This block opens the contract-price register, and "izv.ugovori_kupaca" two blocks down opens
    // its report, IzvKomtUgovoriCena.
    if ("registar.ugovori_kupaca".equals(aCommand)) {
      	application.showFrame(new RegistarKomtUgovoriCena(application));
      return true;
    }
	// IzvjestajRazduzenjaPoUgovoru opens with no option test.
	if ("izv.razduzenje.po.ugovorima".equals(aCommand)) {
	      application.showFrame(new IzvjestajRazduzenjaPoUgovoru(application));
	      return true;
	}
    if ("izv.ugovori_kupaca".equals(aCommand)) {
      application.showFrame(new IzvKomtUgovoriCena(application));
      return true;
    }

    if ("evidencija.artikala".equals(aCommand)) {
      EvidencijaArtikala ddd = new EvidencijaArtikala(application);
      application.showFrame(ddd);
      return true;
    }
    if ("evidencija.komitenata".equals(aCommand)) {
      EvidencijaKomitenata ddd = new EvidencijaKomitenata(application);
      application.showFrame(ddd);
      return true;
    }

    // The command has the "promet." prefix and opens ServisRadniNalog.
    if ("promet.servisradninalog".equals(aCommand)) {
      ServisRadniNalog ddd = new ServisRadniNalog(application);
      application.showFrame(ddd);
      return true;
    }
    // The "izvjestaj." prefix here opens ServisIzvVozila, while "izv.promet_vozila" opens
    // IzvjestajTotalPoVozilima.
    if ("izvjestaj.vozila".equals(aCommand)) {
      ServisIzvVozila ddd = new ServisIzvVozila(application);
      application.showFrame(ddd);
      return true;
    }
    if ("izv.promet.nafta".equals(aCommand)) {
      IzvNaftnihDerivata ddd = new IzvNaftnihDerivata(application);
      application.showFrame(ddd);
      return true;
    }
    if ("servis.import_cjenovnika".equals(aCommand)) {
			// Dodatak.trend() decides which import opens. Both branches return true, so this
			// command never reaches the superclass.
			if (Dodatak.trend()) {
		      ImportNivelacije ddd = new ImportNivelacije(application);
		      application.showFrame(ddd);return true;				
			}else{
		      ImportNivelacijaCenovnik ddd = new ImportNivelacijaCenovnik(application);
		      application.showFrame(ddd);return true;				
			}
    }
    // Unlike the price-list import just above, no Dodatak test applies here, and
    // ImportNivelacijaPlanskePass always opens.
    if ("servis.import_planske_pass".equals(aCommand)) {
	      ImportNivelacijaPlanskePass ddd = new ImportNivelacijaPlanskePass(application);
	      application.showFrame(ddd);return true;				
  }
    if ("servis.import_artikala_exel".equals(aCommand)) {
		// When neither Dodatak.dekor() nor Dodatak.city() is true, this block does not return. No
		// later test matches "servis.import_artikala_exel", so the command ends up at
		// super.handleActionCommand.
		if(Dodatak.dekor()) {
			// Dodatak.dekor() is tested first. With it and Dodatak.city() both true,
			// ImportArtikalaExel opens.
			ImportArtikalaExel ddd = new ImportArtikalaExel(application);
		    application.showFrame(ddd);return true;	
		}else if(Dodatak.city()) {
			ImportArtikalaXlsxCity ddd = new ImportArtikalaXlsxCity(application);
		    application.showFrame(ddd);return true;	
		}
    }
    // The extra braces only open a nested block. The form opens with no condition.
    if ("servis.import_artikala_xlsx".equals(aCommand)) {
		{
			ImportArtikalaXlsx ddd = new ImportArtikalaXlsx(application);
		    application.showFrame(ddd);return true;	
		}
    }
    // The command opens OdobravanjeLimita. The report of approved limits is the separate
    // "izv.odobrenih_limita".
    if ("servis.limit".equals(aCommand)) {
    	OdobravanjeLimita ddd = new OdobravanjeLimita(application);
        application.showFrame(ddd);return true;	
     }
 
    // This block and the next differ only in the "_dan" suffix of the literal and in the form
    // class.
    if ("servis.podsjetnik".equals(aCommand)) {
    	PodsjetnikSlanjeMaila ddd = new PodsjetnikSlanjeMaila(application);
        application.showFrame(ddd);return true;	
     }
    if ("servis.podsjetnik_dan".equals(aCommand)) {
    	PodsjetnikSlanjeMailaDan ddd = new PodsjetnikSlanjeMailaDan(application);
        application.showFrame(ddd);return true;	
     }
    if ("servis.import_artikala_xlsx_trigema".equals(aCommand)) {
  		{
  			// The nested braces scope ddd and nothing more. ImportArtikalaXlsxTrigema always opens
  			// for this command.
  			ImportArtikalaXlsxTrigema ddd = new ImportArtikalaXlsxTrigema(application);
  		    application.showFrame(ddd);return true;	
  		}
      }
    if ("servis.import_ugovorenacena".equals(aCommand)) {
  		{
  			ImportUgovorenaCena ddd = new ImportUgovorenaCena(application);
  		    application.showFrame(ddd);return true;	
  		}
      }
    if ("servis.import_ugovorenuslov".equals(aCommand)) {
  		{
  			ImportUgovorenihUslova ddd = new ImportUgovorenihUslova(application);
  		    application.showFrame(ddd);return true;	
  		}
      }
		// ServisEsirPodesavanje opens with no option test.
		if ("servis.esir_podesavanje".equals(aCommand)) {
			ServisEsirPodesavanje ddd = new ServisEsirPodesavanje(application);
			application.showFrame(ddd);return true;
		}
        if ("artikli.katalog".equals(aCommand)) {
            ArtikliNaKatalogu ddd = new ArtikliNaKatalogu(application);
            application.showFrame(ddd);return true;
        }
        // The literal contains a second dot, "varijante.artikla". The match is still exact.
        if ("registar.varijante.artikla".equals(aCommand)) {
        	RegistarVarijantiArtikla ddd = new RegistarVarijantiArtikla(application);
            application.showFrame(ddd);return true;
          }
	    if ("registar.nadgrupa".equals(aCommand)) {
	      application.showFrame(new RegistarNadgrupa(application));
	      return true;
	    }
        // This literal extends "registar.nadgrupa" with a suffix. The shorter literal is tested
        // first, but equals keeps them apart.
        if ("registar.nadgrupa_sajt_registrovani".equals(aCommand)) {
          application.showFrame(new RegistarNadgrupaSajtAdminCity(application));
          return true;
        }
	    if ("registar.podgrupa".equals(aCommand)) {
	      RegistarPodgrupa ddd = new RegistarPodgrupa(application);
	      application.showFrame(ddd);
	      return true;
	    }
	    // RegistarPoreza comes from the osnova registri package, not from robno.ui.
	    if ("registar.porez".equals(aCommand)) {
	      RegistarPoreza ddd = new RegistarPoreza(application);
	      application.showFrame(ddd);
	      return true;
	    }
        // Non-ASCII command string. The comparison is exact, so a menu entry spelled "velicine"
        // would not match.
        if ("registar.veličine".equals(aCommand)) {
          RegistarVelicina ddd = new RegistarVelicina(application);
          application.showFrame(ddd);
          return true;
        }
        // The command "registar.prijemartikala" opens PrijemArtikalaBonati.
        // "prenos.prijem_artikala" opens PrijemArtikala.
        if ("registar.prijemartikala".equals(aCommand)) {
          
            PrijemArtikalaBonati ddd = new PrijemArtikalaBonati(application);
            application.showFrame(ddd);
            return true;
          }
	    // The literal carries "ž", and the comparison is exact.
	    if ("registar.ambalaža".equals(aCommand)) {
	          RegistarAmbalaze ddd = new RegistarAmbalaze(application);
	          application.showFrame(ddd);
	          return true;
	    }
	    if ("registar.komtvozila".equals(aCommand)) {
          	application.showFrame(new RegistarVozilaSaKomitentom(application));
	      return true;
	    }
      // RegistarPutnikEmail opens with no option test.
      if ("registar.putnikemail".equals(aCommand)) {
        application.showFrame(new RegistarPutnikEmail(application));
        return true;
      }
	    if ("registar.komtvozaci".equals(aCommand)) {
          	application.showFrame(new RegistarVozacaSaKomitentom(application));
	      return true;
	    }
	    if ("registar.lijekovi".equals(aCommand)) {
	    	RegistarLijekova ddd = new RegistarLijekova(application);
		    application.showFrame(ddd);
		    return true;
		}
	    if ("registar.usluga".equals(aCommand)) {
	    	RegistarUsluge ddd = new RegistarUsluge(application);
		    application.showFrame(ddd);
		    return true;
		}
      if ("registar.ljekari".equals(aCommand)) {
        RegistarLjekara ddd = new RegistarLjekara(application);
        application.showFrame(ddd);
        return true;
      }
      if ("registar.pacijenti".equals(aCommand)) {
        RegistarPacijenata ddd = new RegistarPacijenata(application);
        application.showFrame(ddd);
        return true;
      }
      // The literal carries "š".
      if ("registar.trošak".equals(aCommand)) {
        RegistarTrosak ddd = new RegistarTrosak(application);
        application.showFrame(ddd);
        return true;
      }
      // The command opens RegistarVozila from the osnova registri package, unlike the two vehicle
      // registers with a client link.
      if ("registar.vozila".equals(aCommand)) {
        RegistarVozila ddd = new RegistarVozila(application);
        application.showFrame(ddd);
        return true;
      }

      
	if ("registar.nomenopis".equals(aCommand)) {
		// Dodatak.piramida() selects the Piramida variant of the description register.
		application.showFrame(Dodatak.piramida() ? new RegistarNomenOpisPiramida(application) : new RegistarNomenOpis(application));
      return true;
    }
	    if ("registar.boja".equals(aCommand)) {
			    RegistarBoja ddd = new RegistarBoja(application);
			    application.showFrame(ddd);
			    return true;
			  }

	    // RegistarKontaktOsoba also comes from the osnova registri package.
	    if ("registar.kontakt_osobe".equals(aCommand)) {
			    RegistarKontaktOsoba ddd = new RegistarKontaktOsoba(application);
			    application.showFrame(ddd);
			    return true;
			  }

		if ("registar.karton".equals(aCommand)) {
			// The ICM option chooses between the two card registers. No other check applies.
			application.showFrame(Opcija.ukljuceno(Opcija.ICM) ? new RegistarKartonICM(application) : new RegistarKarton(application));
		      return true;
		}

		if ("registar.rab_kat".equals(aCommand)) {
			application.showFrame(new RegistarKatRabat(application));
			return true;
		}
		
		// The capital B is part of the literal, so "registar.rab_komtbrend" would miss this block.
		if ("registar.rab_komtBrend".equals(aCommand)) {
			application.showFrame(new RegistarKomtRabatBrend(application));
			return true;
		}
		
		if ("registar.rab_komtBrend_grupa".equals(aCommand)) {
			application.showFrame(new RegistarKomtRabatBrendGrupa(application));
			return true;
		}
		
		if ("registar.komt_grupa".equals(aCommand)) {
			application.showFrame(new RegistarKomtGrupa(application));
			return true;
		}

		// RegistarSmjena opens for the REGISTAR_SMJENA value, although the constant sits under the
		// documents heading.
		if ("registar.smjena".equals(aCommand)) {
            RegistarSmjena ddd = new RegistarSmjena(application);
            application.showFrame(ddd);
            return true;
          }
		
	      // The REGISTAR_RAB_KOMT_ARTIKAL value. It opens RegistarKomtRabatArtikal, not the
	      // RegistarRabataPoKomtIArtiklu opened by "registar.rab_komt_artikal1".
	      if ("registar.rab_komt_komt".equals(aCommand)) {
				application.showFrame(new RegistarKomtRabatArtikal(application));
				return true;
			}
	      
		    if ("registar.rab_kat_proiz".equals(aCommand)) {
				    RegistarKatRabatProizvodjac ddd = new RegistarKatRabatProizvodjac(application);
				    application.showFrame(ddd);
				    return true;
				  }
	   	if ("registar.rab_kat_artikal".equals(aCommand)) {
				    RegistarRabataPoKatIArtiklu ddd = new RegistarRabataPoKatIArtiklu(application);
				    application.showFrame(ddd);
				    return true;
		 }
	   	if ("registar.rab_komt_artikal1".equals(aCommand)) {
		    RegistarRabataPoKomtIArtiklu ddd = new RegistarRabataPoKomtIArtiklu(application);
		    application.showFrame(ddd);
		    return true;
		}
	    if ("registar.rab_dob_proiz".equals(aCommand)) {
			    RegistarDobRabatProizvodjac ddd = new RegistarDobRabatProizvodjac(application);
			    application.showFrame(ddd);
			    return true;
			  }
	    // "registar.rab_komt" is the leading part of several rebate literals above. It is tested
	    // last, but equals prevents any overlap.
	    if ("registar.rab_komt".equals(aCommand)) {
		    RegistarKomtRabat ddd = new RegistarKomtRabat(application);
		    application.showFrame(ddd);
		    return true;
		  }
		// Option precedence: SLIKE_U_NOMENKLATURI, then VISE_SLIKA_U_NOMENKLATURI, then TECDOC,
		// then the plain register. A TECDOC setting is ignored while either image option is on.
		if ("registar.artikli".equals(aCommand)) {
          // Worked case: SLIKE_U_NOMENKLATURI off, VISE_SLIKA_U_NOMENKLATURI on with value 2, and
          // TECDOC on. RegistarNomenklatureViseSlika opens, and TECDOC is never read.
          if(Opcija.ukljuceno(Opcija.SLIKE_U_NOMENKLATURI)){
			application.showFrame(new RegistarNomenklatureSlika(application));
		  }else if(Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI)) {
			  // VISE_SLIKA_U_NOMENKLATURI switched on with the value exactly 1 opens the plain
			  // register, the same one used when no option is set. Any other value, such as 2,
			  // opens the multi-image register.
			  if (Opcija.vrednostDouble(Opcija.VISE_SLIKA_U_NOMENKLATURI) == 1) {
				  application.showFrame(new RegistarNomenklature(application));
			  }else {
				  application.showFrame(new RegistarNomenklatureViseSlika(application));
			  }
        }else if(Opcija.ukljuceno(Opcija.TECDOC)){
			application.showFrame(new RegistarNomenklatureTecdoc(application));
		  }else{
			application.showFrame(new RegistarNomenklature(application));
		  }
		  // Every branch above opens a frame, so this command never reaches the parent.
		  return true;
		}
		// The quick-entry register opens with none of the option tests of "registar.artikli".
		if ("registar.artikli_brzi".equals(aCommand)) {
			application.showFrame(new RegistarNomenklatureBrziUnos(application));
			return true;
		}
		if ("registar.sala".equals(aCommand)) {
			application.showFrame(new RegistarSala(application));
			return true;
		}

		if ("registar.kupaca.pdv".equals(aCommand)) {
			application.showFrame(new RegistarKupacaPDVPovrata(application));
			return true;
		}
		
		if ("registar.stolovi".equals(aCommand)) {
			application.showFrame(new RegistarStolova(application));
			return true;
		}
		
		// RegistarAuta is separate from the vehicle registers under "registar.automobila" and
		// "registar.vozila".
		if ("registar.auta".equals(aCommand)) {
			RegistarAuta ddd = new RegistarAuta(application);
		    application.showFrame(ddd);
		    return true;
		}
		
		// The automatic work-order input, UnosRNaloga, opens for this command. Its overview,
		// PregledRNalog, opens for "izv.rnalog".
		if ("promet.rnalog_auto".equals(aCommand)) {
            UnosRNaloga ddd = new UnosRNaloga(application);
            application.showFrame(ddd);
            return true;
          }
        if ("izv.rnalog".equals(aCommand)) {
            PregledRNalog ddd = new PregledRNalog(application);
            application.showFrame(ddd);
            return true;
        }
        // PrometPredatnica opens with no option test.
        if ("promet.predatnica".equals(aCommand)) {
          PrometPredatnica ddd = new PrometPredatnica(application);
          application.showFrame(ddd);
          return true;
        }
      	 // This block must stay above the general "izv.rez_knjiženje" block further down, which
      	 // matches the same command unconditionally. The bakery form opens only when
      	 // Procedure.programPokrenut and Dodatak.bracaLazic() are both true. Otherwise the command
      	 // falls to the next block.
      	 if (Procedure.programPokrenut && Dodatak.bracaLazic() && "izv.rez_knjiženje".equals(aCommand)) {
         	PrometKnjizenjeRezervacijaPekara ddd = new PrometKnjizenjeRezervacijaPekara(application);
		      application.showFrame(ddd);
		      return true;
          }
  	   
        // Reached for every "izv.rez_knjiženje" that the block above did not take. A non-zero
        // KNJIZENJE_REZERVACIJE_U_GR value is handed to the form's int constructor, and zero
        // selects the plain constructor. For example, a value of 3 opens
        // PrometKnjizenjeRezervacija(application, 3).
        if ("izv.rez_knjiženje".equals(aCommand)) {
	 				// The option is read twice, once for the test and once for the argument. Both
	 				// reads are expected to return the same value within one call.
	 				if(Opcija.vrednostInt(Opcija.KNJIZENJE_REZERVACIJE_U_GR) != 0){
	 					application.showFrame(new PrometKnjizenjeRezervacija(application, Opcija.vrednostInt(Opcija.KNJIZENJE_REZERVACIJE_U_GR)));
				      return true;
	         	}else{
	         		PrometKnjizenjeRezervacija ddd = new PrometKnjizenjeRezervacija(application);
	    		      application.showFrame(ddd);
	    		      return true;
	         	}
        }
	    if ("izv.rez_knjiženje_web".equals(aCommand)) {
 	         	// The string argument "web" selects the web-reservation mode of the same form that
 	         	// "izv.rez_knjiženje" opens.
 	         	PrometKnjizenjeRezervacija ddd = new PrometKnjizenjeRezervacija(application,"web");
 		      application.showFrame(ddd);
 		      return true;
          }
	    // The command has the "izv." prefix, yet it opens the import form PrijemPorudzbeXLS.
	    if ("izv.prijem_iz_xlsa".equals(aCommand)) {
	            PrijemPorudzbeXLS ddd = new PrijemPorudzbeXLS(application);
	            application.showFrame(ddd);
	          return true;
	    }	 		
	    	    
	    // Starts an external executable from a fixed install folder rather than opening a form.
	    // The logged-in user's name and password from Procedure are passed as command-line
	    // arguments.
	    if ("program.trigma".equals(aCommand)) {
	    	    // Runtime.exec starts the process and returns without waiting for it to finish.
	    	    // The handler then returns true at once.
	    	    try {
	    	        Runtime rt = Runtime.getRuntime();
	    	        String magicexe = new File("C:/Program Files/Magic/9.40/mgrntw.exe").getAbsolutePath();
	    	        File dir = new File("C:/Program Files/Magic/9.40");
	    	        // A null environment array makes the child inherit this process's environment.
	    	        // The third argument sets the working directory to the install folder.
	    	        rt.exec(magicexe + " -startapplication=1"
	    	                + " -user="+Procedure.kor_naziv
	    	                + " -password="+Procedure.kor_sifra, null, dir);
	    	      } catch (IOException e) {
	    	        // A failed launch is only printed. The block still returns true, so the user
	    	        // gets no dialog and the superclass never sees the command.
	    	        e.printStackTrace();
	    	      }	
	        return true;
	    }
	
	    if ("izv.računi".equals(aCommand)) {
	    	
    	 // STARA_VERZIJA switched on opens the older invoice report. Off, it opens the current
    	 // one.
    	 if(Opcija.ukljuceno(Opcija.STARA_VERZIJA))
			{
		      application.showFrame(new IzvjestajRacuniStari(application));	
			}
    	 else
	    	{
		      application.showFrame(new IzvjestajRacuni(application));
	    	}
    	 // Both branches open a frame, so "izv.računi" never reaches the parent.
    	 return true;
		}
	    if ("izv.otpremnice.zbirni_računi".equals(aCommand)) {
	    	// Needs PUMPA_BOSS both switched on and set to 1. Switched on with any other value, it
	    	// opens the general collective-invoice form.
	    	if (Opcija.ukljuceno(Opcija.PUMPA_BOSS) && Opcija.vrednostInt(Opcija.PUMPA_BOSS) == 1) {
	    		// Worked case: PUMPA_BOSS switched on with value 2 fails the second test, so
	    		// ZbirniRacuniOtpremnice opens.
	    		application.showFrame(new ZbirniRacuniOtpremniceDragstes(application));
	    	}else {
	    		application.showFrame(new ZbirniRacuniOtpremnice(application));
	    	}
	        return true;
	      }
	    // ZbirniRacuniKODragstes opens here with no option test, unlike the otpremnice block
	    // above.
	    if ("izv.zbirni_racuni_ko".equals(aCommand)) {
	    	application.showFrame(new ZbirniRacuniKODragstes(application));
	        return true;
    }
	    // "izv.računi" is the leading part of this literal. The earlier block compares with
	    // equals, so this one still gets "izv.računi_dan".
	    if ("izv.računi_dan".equals(aCommand)) {
		      IzvjestajStampaSvihRacuna ddd = new IzvjestajStampaSvihRacuna(application);
		      application.showFrame(ddd); 
		      return true;
		}
	    // Exact equality gives "izv.lager" only to this block. Each "izv.lager_…" and
	    // "izv.lager.…" command has its own block below.
	    if ("izv.lager".equals(aCommand)) {
		    IzvjestajLager ddd = new IzvjestajLager(application);
		    application.showFrame(ddd);
		    return true;
		}

	    if ("izv.lager_pozicije".equals(aCommand)) {
		    IzvjestajLagerPozicija ddd = new IzvjestajLagerPozicija(application);
		    application.showFrame(ddd);
		    return true;
		}

	    // IzvjestajLagerPoArtiklimaSerija opens; the literal ends "lager_serija", without "art".
	    if ("izv.lager_serija".equals(aCommand)) {
				application.showFrame(new IzvjestajLagerPoArtiklimaSerija(application));
				return true;
		}

	    
	    // IzvjestajLagerApoteka opens with no test of Opcije.apoteka.
	    if ("izv.lager_apoteka".equals(aCommand)) {
		    IzvjestajLagerApoteka ddd = new IzvjestajLagerApoteka(application);
		    application.showFrame(ddd);
		    return true;
		  }
	    if ("izv.lager_popis".equals(aCommand)) {
      		IzvjestajLagerPopis ddd = new IzvjestajLagerPopis(application);
            application.showFrame(ddd);
            return true;
          }
	    if ("izv.lager_cjenovnik".equals(aCommand)) {
      		IzvjestajLagerCjenovnik ddd = new IzvjestajLagerCjenovnik(application);
            application.showFrame(ddd);
            return true;
          }
	    // The "_valuta" and "_grupa_podgrupa" literals both extend "izv.lager_cjenovnik". Each
	    // gets its own block.
	    if ("izv.lager_cjenovnik_valuta".equals(aCommand)) {
			application.showFrame(new IzvjestajLagerCjenovnikValuta(application));
          return true;
        }
	    if ("izv.lager_cjenovnik_grupa_podgrupa".equals(aCommand)) {
      		IzvjestajLagerCjenovnikPoGrupiPodgrupi ddd = new IzvjestajLagerCjenovnikPoGrupiPodgrupi(application);
            application.showFrame(ddd);
            return true;
          }
	    if ("izv.lager_grupa".equals(aCommand)) {
      		IzvjestajLagerPoGrupi ddd = new IzvjestajLagerPoGrupi(application);
            application.showFrame(ddd);
            return true;
          }

	    // The Piramida lager report has its own command here, rather than being chosen by
	    // Dodatak.piramida() as the description register is.
	    if ("izv.lager_grupa_piramida".equals(aCommand)) {
      		IzvjestajLagerPoGrupiPiramida ddd = new IzvjestajLagerPoGrupiPiramida(application);
            application.showFrame(ddd);
            return true;
          }

	    if ("izv.lager_brend".equals(aCommand)) { 
    		IzvjestajLagerPoGrupiOpisuBrend ddd = new IzvjestajLagerPoGrupiOpisuBrend(application);
            application.showFrame(ddd); 
            return true; 
          }

	    // The literal reads "lager_neprodavani_grupa", the reverse of the constant name's word
	    // order.
	    if ("izv.lager_neprodavani_grupa".equals(aCommand)) {
	    	IzvjestajLagerPoGrupiNeprodavani ddd = new IzvjestajLagerPoGrupiNeprodavani(application);
            application.showFrame(ddd);
            return true;
          }

	    // The command opens IzvjestajLag_kolicini_vred.
	    if ("izv.lager_kol".equals(aCommand)) {
      		IzvjestajLag_kolicini_vred ddd = new IzvjestajLag_kolicini_vred(application);
            application.showFrame(ddd);
            return true;
          }
	    if ("izv.lager_komt".equals(aCommand)) {
      		IzvjestajLagerKomitent ddd = new IzvjestajLagerKomitent(application);
            application.showFrame(ddd);
            return true;
          }
	    if ("izv.lager_polica".equals(aCommand)) {
        	application.showFrame(new IzvjestajLagerPolica(application));
            return true;
          }
	    // The literal "izv.zalihe" is IZV_LAGER_ZALIHE's value and opens
	    // IzvjestajZalihePoSkladistima.
	    if ("izv.zalihe".equals(aCommand)) {
        	application.showFrame(new IzvjestajZalihePoSkladistima(application));
            return true;
          }
	    // Non-ASCII command string. "narudžba" must match the menu spelling exactly.
	    if ("izv.lager.narudžba".equals(aCommand)) {
	    	// Dodatak.krajinass() selects the Krajina variant of the order report.
	    	if(Dodatak.krajinass()) {
		    	application.showFrame(new IzvjestajLagerNarudzbaKrajina(application));
		    }else {
				application.showFrame(new IzvjestajLagerNarudzba(application));
		    }
			return true;
        }
	    // Unlike plain "izv.lager.narudžba", this literal opens a single class with no Dodatak
	    // test.
	    if ("izv.lager.narudžba_dobavljači".equals(aCommand)) {
			application.showFrame(new IzvjestajLagerNarudzbaDobavljaci(application));
			return true;
      }
	    // The literal is IZV_LAGER_PORUDBA's value. The class opened is
	    // IzvjestajLagerNarudbaPeriod.
	    if ("izv.lager.narudžba_period".equals(aCommand)) {
      		IzvjestajLagerNarudbaPeriod ddd = new IzvjestajLagerNarudbaPeriod(application);
            application.showFrame(ddd);
            return true;
          }
	    if ("izv.kartica".equals(aCommand)) {
		    IzvjestajPrometKarticaArtikla ddd = new IzvjestajPrometKarticaArtikla(application);
		    application.showFrame(ddd);
            return true;
          }	

	    // The "_falcon" literal extends "izv.kartica". The equals test above keeps the plain card
	    // from taking it.
	    if ("izv.kartica_falcon".equals(aCommand)) {
		    IzvjestajPrometKarticaArtiklaFalcon ddd = new IzvjestajPrometKarticaArtiklaFalcon(application);
		    application.showFrame(ddd);
            return true;
          }	

	    if ("izv.export".equals(aCommand)) {
		    IzvjestajExport ddd = new IzvjestajExport(application);
		    application.showFrame(ddd);
            return true;
          }
	    if ("izv.istorija_rada".equals(aCommand)) {
			    IzvjestajIstorijaRada ddd = new IzvjestajIstorijaRada(application);
			    application.showFrame(ddd);
	            return true;
	    }
	    // The command opens IzvjestajPrometaArtikalaSiki.
	    if ("izv.prometa_artikala".equals(aCommand)) {
		    IzvjestajPrometaArtikalaSiki ddd = new IzvjestajPrometaArtikalaSiki(application);
		    application.showFrame(ddd);
		    return true;
		}
	    if ("izv.kontrola_prepisa".equals(aCommand)) {
		    IzvjestajKontrolaPrepisa ddd = new IzvjestajKontrolaPrepisa(application);
		    application.showFrame(ddd);
		    return true;
		  }
	    if ("izv.analiza_gibanja".equals(aCommand)) {
			    AnalizaGibanjaArtikala ddd = new AnalizaGibanjaArtikala(application);
			    application.showFrame(ddd);
			    return true;
		  }
	    // The three "izv.totali_art…" literals each open their own totals report. Only the suffix
	    // separates them.
	    if ("izv.totali_art".equals(aCommand)) {
		    IzvjestajTotaliPoArtiklima ddd = new IzvjestajTotaliPoArtiklima(application);
		    application.showFrame(ddd); 
            return true;
          }
	    if ("izv.totali_art_entitetu".equals(aCommand)) {
		    IzvjestajTotaliPoArtiklimaIEntitetima ddd = new IzvjestajTotaliPoArtiklimaIEntitetima(application);
		    application.showFrame(ddd); 
            return true;
          }
	    if ("izv.totali_art_serija".equals(aCommand)) {
		    IzvjestajTotaliPoArtiklimaSerija ddd = new IzvjestajTotaliPoArtiklimaSerija(application);
		    application.showFrame(ddd); 
            return true;
          }
	    // The command opens IzvPrometPoVelicinama. The lager report by size is the separate
	    // "izv.lager.velicina".
	    if ("izv.totali_po_velicini".equals(aCommand)) {
		    IzvPrometPoVelicinama ddd = new IzvPrometPoVelicinama(application);
		    application.showFrame(ddd); 
            return true;
          }

	    
        // IzvjestajKolicinePoPeriodima opens for "izv.kol_periodi".
        if ("izv.kol_periodi".equals(aCommand)) {
    		application.showFrame(new IzvjestajKolicinePoPeriodima(application));
            return true;
          }
        if ("izv.promet_neisporucena_roba".equals(aCommand)) {
		    IzvjestajPrometNeisporucenaRoba ddd = new IzvjestajPrometNeisporucenaRoba(application);
		    application.showFrame(ddd);
            return true;
          }	
	    if ("izv.promet_grupa".equals(aCommand)) {
			IzvjestajPrometPoGrupama ddd = new IzvjestajPrometPoGrupama(application);
			application.showFrame(ddd); 
          return true;
        }
	    // The literal carries "ž" and opens IzvjestajPrometZaduzenjePumpaBos.
	    if ("izv.zaduženje_objekata".equals(aCommand)) {
			application.showFrame(new IzvjestajPrometZaduzenjePumpaBos(application));
	          return true;
	    }
	    if ("izv.promet_nacin_placanja".equals(aCommand)) {
			application.showFrame(new IzvjestajPrometNacinPlacanjaPumpaBos(application));
	          return true;
	    }

	    // The "_novi" literal opens a second class, IzvjestajPrometNacinPlacanjaPumpaBosNovi. The
	    // older form stays under the plain literal.
	    if ("izv.promet_nacin_placanja_novi".equals(aCommand)) {
			application.showFrame(new IzvjestajPrometNacinPlacanjaPumpaBosNovi(application));
	          return true;
	    }
	    
	    // The command opens KontrolaPodatakaDragstes, a check form despite its "izv." prefix.
	    if ("izv.kontrola_podataka_dragstes".equals(aCommand)) {
			application.showFrame(new KontrolaPodatakaDragstes(application));
	          return true;
	    }

	    
	    // The trailing 1 in the literal selects the suppliers variant of the group turnover
	    // report.
	    if ("izv.promet_grupa1".equals(aCommand)) {
			IzvjestajPrometPoGrupamaDobavljaci ddd = new IzvjestajPrometPoGrupamaDobavljaci(application);
			application.showFrame(ddd); 
          return true;
      }
	    if ("izv.promet_saradnici".equals(aCommand)) {
		    IzvjestajPrometPoSaradnicima ddd = new IzvjestajPrometPoSaradnicima(application);
		    application.showFrame(ddd); 
            return true;
          }
	    // The "izv.nomen…" literals each open their own list of articles.
	    if ("izv.nomen_bez_cena".equals(aCommand)) {
		    IzvjestajNomenBezCena ddd = new IzvjestajNomenBezCena(application);
		    application.showFrame(ddd); 
            return true;
          }
	    if ("izv.nomen_grupa_podgrupa".equals(aCommand)) {
  		    IzvjestajNomenPoGrupiPodgrupi ddd = new IzvjestajNomenPoGrupiPodgrupi(application);
  		    application.showFrame(ddd); 
  	        return true;
          }

	    if ("izv.nomen_grupa_piramida".equals(aCommand)) {
		    IzvjestajNomenPoGrupiPiramida ddd = new IzvjestajNomenPoGrupiPiramida(application);
		    application.showFrame(ddd); 
	        return true;
        }
	    // The literal is "izv.artikli_rabat". The form opened is IzvjestajNomenKasaSkonto.
	    if ("izv.artikli_rabat".equals(aCommand)) {
			application.showFrame(new IzvjestajNomenKasaSkonto(application));
	        return true;
	  }
	    if ("izv.nomen".equals(aCommand)) {
		    IzvjestajNomen ddd = new IzvjestajNomen(application);
		    application.showFrame(ddd); 
            return true;
          }
	    // The command has the "dokumentacija." prefix and opens DokumentacijaZaArtikle.
	    if ("dokumentacija.artikla".equals(aCommand)) {
		    DokumentacijaZaArtikle ddd = new DokumentacijaZaArtikle(application);
		    application.showFrame(ddd); 
            return true;
          }
	    if ("izv.prom_komt_art".equals(aCommand)) {
			IzvjestajPrometPoKomitIArtiklima ddd = new IzvjestajPrometPoKomitIArtiklima(application);
			application.showFrame(ddd); 
	        return true;
      }
	    if ("izv.prom_proiz_art".equals(aCommand)) {
			application.showFrame(new IzvPrometPoProizvodjaca(application));
	        return true;
	  }
	    // IzvKO opens for "izv.ko_pregled". Posting is the separate "promet.ko_knjiženje".
	    if ("izv.ko_pregled".equals(aCommand)) {
		    IzvKO ddd = new IzvKO(application);
		    application.showFrame(ddd); 
            return true;
          }
	    // The literal carries "ž" and opens KnjizenjeKO.
	    if ("promet.ko_knjiženje".equals(aCommand)) {
			    KnjizenjeKO ddd = new KnjizenjeKO(application);
			    application.showFrame(ddd); 
		        return true;
		  }
	    if ("izv.prom_dok_komt".equals(aCommand)) {
	      application.showFrame(new IzvjestajPrikazDokPoKomt(application));
          return true;
        }
	    if ("izv.tot_dok_iznos".equals(aCommand)) {
		    IzvjestajTotalPoDokUlPdv ddd = new IzvjestajTotalPoDokUlPdv(application);
		    application.showFrame(ddd); 
            return true;
          }
	    // IzvjestajPrometPoFondCijenama opens for the "prom_dob_fond" suffix.
	    if ("izv.prom_dob_fond".equals(aCommand)) {
		    IzvjestajPrometPoFondCijenama ddd = new IzvjestajPrometPoFondCijenama(application);
		    application.showFrame(ddd); 
            return true;
          }
	    if ("izv.po_kat_i_proiz".equals(aCommand)) {
		    IzvPoKategorijamaIProizvodjac ddd = new IzvPoKategorijamaIProizvodjac(application);
		    application.showFrame(ddd); 
            return true;
          }
	    if ("izv.po_dob_i_proiz".equals(aCommand)) {
		    IzvPoDobavljacIProizvodjac ddd = new IzvPoDobavljacIProizvodjac(application);
		    application.showFrame(ddd); 
            return true;
          }
	    if ("izv.tot_komt_vred".equals(aCommand)) {
		    IzvjestajPromTotalPoKomtVred ddd = new IzvjestajPromTotalPoKomtVred(application);
		    application.showFrame(ddd); 
            return true;
          }
	    // The command opens IzvKomitent_dokument_prikaz_poslovna.
	    if ("izv.prom_komt_posl".equals(aCommand)) {
		    IzvKomitent_dokument_prikaz_poslovna ddd = new IzvKomitent_dokument_prikaz_poslovna(application);
		    application.showFrame(ddd); 
            return true;
          }
	    if ("izv.dnevni_promet".equals(aCommand)) {
    	    IzvDnevniPromet ddd = new IzvDnevniPromet(application);
		    application.showFrame(ddd); 
		    return true;
		  }
	    // "izv.prom_dnevni" opens IzvDnevniPrometUgostitelja, while "izv.dnevni_promet" above
	    // opens IzvDnevniPromet.
	    if ("izv.prom_dnevni".equals(aCommand)) {
      		IzvDnevniPrometUgostitelja ddd = new IzvDnevniPrometUgostitelja(application);
            application.showFrame(ddd);
            return true;
          }
	    // The literal is IZV_PROMET_APOTEKA's value. It opens IzvjestajOpasnihLijekova.
	    if ("izv.prom_apoteka".equals(aCommand)) {
			IzvjestajOpasnihLijekova ddd = new IzvjestajOpasnihLijekova(application);
	        application.showFrame(ddd);
	          return true;
	    }
	    if ("izv.pdv_povrat".equals(aCommand)) {
			IzvjestajPrikazPdvPovrata ddd = new IzvjestajPrikazPdvPovrata(application);
	        application.showFrame(ddd);
	          return true;
	  }
	    // The literal contains a dot inside, "kontrola.pakovanje_izv". "promet.kontrola.pakovanje"
	    // further down opens PromKontrolaPakovanja.
	    if ("izv.kontrola.pakovanje_izv".equals(aCommand)) {
			    IzvKontrolePakovanja ddd = new IzvKontrolePakovanja(application);
			    application.showFrame(ddd);
			    return true;
		  }
	    if ("evidencija.hladnog.lanca".equals(aCommand)) {
			    EvidencijaHladnogLanca ddd = new EvidencijaHladnogLanca(application);
			    application.showFrame(ddd);
			    return true;
		  }
	    // UnosGajbica opens for "izv.gajbice". The "2" literal below opens
	    // UnosGajbicaBarkodVracene.
	    if ("izv.gajbice".equals(aCommand)) {
		    application.showFrame(new UnosGajbica(application));
	        return true;
	  }
	    if ("izv.gajbice2".equals(aCommand)) {
	        application.showFrame(new UnosGajbicaBarkodVracene(application));
	          return true;
	    }
	    if ("pregled.rokova".equals(aCommand)) {
		    application.showFrame(new IzvjestajPregledRokova(application));
            return true;
          }
	    // The literal carries "ž" and opens IzvAmbalazaPromet.
	    if ("izv.prom_ambalaže".equals(aCommand)) {
	    	IzvAmbalazaPromet ddd = new IzvAmbalazaPromet(application);
		    application.showFrame(ddd); 
		    return true;
		  }
	    // The literal "izv.promet_vozila" opens IzvjestajTotalPoVozilima.
	    if ("izv.promet_vozila".equals(aCommand)) {
			IzvjestajTotalPoVozilima ddd = new IzvjestajTotalPoVozilima(application);
			application.showFrame(ddd);
	        return true;
      }
	    if ("izv.total_dok".equals(aCommand)) {
		    IzvjestajPromTotalDokument ddd = new IzvjestajPromTotalDokument(application);
		    application.showFrame(ddd);
            return true;
          }
	    if ("izv.kalkulacije".equals(aCommand)) {
		    IzvjestajKalkulacije ddd = new IzvjestajKalkulacije(application);
		    application.showFrame(ddd);
            return true;
          }
	    if ("izv.prom_zbirni_dok_komt".equals(aCommand)) {
			application.showFrame(new IzvjestajPrikazZbirnihDokPoKomt(application));
	    	return true;
	    }    
	    // IzvjestajFinansijskeRazlike opens with no option test.
	    if ("izv.finraz".equals(aCommand)) {
		    IzvjestajFinansijskeRazlike ddd = new IzvjestajFinansijskeRazlike(application);
		    application.showFrame(ddd);
            return true;
          }
	    if ("izv.merkatorb2b".equals(aCommand)) {
		    PiramidaMerkatorB2bRazmena ddd = new PiramidaMerkatorB2bRazmena(application);
		    application.showFrame(ddd);
            return true;
          }
	    
	    // PiramidaPorudzbeExcel opens for "izv.piramida_porudzbe_excel".
	    if ("izv.piramida_porudzbe_excel".equals(aCommand)) {
		    PiramidaPorudzbeExcel ddd = new PiramidaPorudzbeExcel(application);
		    application.showFrame(ddd);
            return true;
          }
	    // The "promet." literal opens the report IzvjestajTrebovanje, which is
	    // IZV_PROMET_TREBOVANJE's value.
	    if ("promet.trebovanje".equals(aCommand)) {
	    	IzvjestajTrebovanje ddd = new IzvjestajTrebovanje(application);
		    application.showFrame(ddd);
		    return true;
		}
	    // "izv.total_skla" opens PregledPoSkladistima1, and "izv.skladiste" further down opens
	    // PregledPoSkladistima.
	    if ("izv.total_skla".equals(aCommand)) {
		    PregledPoSkladistima1 ddd = new PregledPoSkladistima1(application);
		    application.showFrame(ddd);
            return true;
          }
	    if ("izv.ugovor".equals(aCommand)) {
			application.showFrame(new IzvjestajPrometPoUgovorima(application));
            return true;
          }
	    if ("izv.narudzbe".equals(aCommand)) {
  		    IzvjestajNarudzbeCity ddd = new IzvjestajNarudzbeCity(application);
  		    application.showFrame(ddd);
              return true;
            }
	    if ("izv.uradjenih_narudzbi".equals(aCommand)) {
  		    IzvjestajUradjenihNarudzbi ddd = new IzvjestajUradjenihNarudzbi(application);
  		    application.showFrame(ddd);
              return true;
            }
	    if ("izv.skladiste".equals(aCommand)) {
		    PregledPoSkladistima ddd = new PregledPoSkladistima(application);
		    application.showFrame(ddd);
            return true;
          }
	    if ("izv.promet_nab".equals(aCommand)) {
			application.showFrame(new IzvjestajPrometPoNabavnim(application));
            return true;
          }
	    // The literal "izv.carina_skla" opens IzvjestajPrometPoRacunimaCarina.
	    if ("izv.carina_skla".equals(aCommand)) {
		    IzvjestajPrometPoRacunimaCarina ddd = new IzvjestajPrometPoRacunimaCarina(application);
		    application.showFrame(ddd);
            return true;
          }
	    if ("izv.lager.velicina".equals(aCommand)) {
		    IzvjestajLagerVelicine ddd = new IzvjestajLagerVelicine(application);
		    application.showFrame(ddd);
		    return true;
	    }
	    // The literal ends "_izv", which keeps it apart from the other two "scan_pal" commands.
	    if ("izv.scan_pal_izv".equals(aCommand)) {
	    	IzvjestajPrometPoKomitIArtiklimaScanPal ddd = new IzvjestajPrometPoKomitIArtiklimaScanPal(application);
		    application.showFrame(ddd);
            return true;
          }
	    // Worked case: apoteka false, kasa_sto true and kor_ovlascenje1 equal to 4 make the first
	    // test false, so the VELICINE branch decides. With apoteka true and the description
	    // "NOVA", PrometKasaUlaz1 opens.
	    if ("kasa.kasa_ulaz".equals(aCommand)) {
	    	// && binds tighter than ||, so this reads as apoteka OR (kasa_sto AND kor_ovlascenje1
	    	// != 4). The result is then ANDed with "TOUCH_SCREEN description is not STARA". With
	    	// apoteka set, the touch form opens for any authorisation level unless the description
	    	// is exactly "STARA" (case-sensitive).
	    	if ((Opcije.apoteka || Opcije.kasa_sto && Procedure.kor_ovlascenje1 != 4) && !Opcija.opis(Opcija.TOUCH_SCREEN).equals("STARA")) {
	    		application.showFrame(new PrometKasaUlaz1(application));
	    	}else{
	    		// With VELICINE on, PrometKasaUlaz opens without the Dodatak.milojevic() checks
	    		// below.
	    		if (Opcija.ukljuceno(Opcija.VELICINE)) {
	    			application.showFrame(new PrometKasaUlaz(application));
	    		}else {
	    			if(Dodatak.milojevic()) {
	    				// The description is compared to "10000" ignoring case. Only this value
	    				// brings the authorisation check into play.
	    				if(Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("10000")) {
	    					// With authorisation level 3 under this setting, no form opens, yet
	    					// the block still returns true. The command is therefore consumed and
	    					// never reaches the superclass.
	    					if(Procedure.ovlascenje==3) {
	    						
	    					}else {
	    						application.showFrame(new PrometKasaUlaz(application));
	    					}
	    				}
	    				else {
		    				application.showFrame(new PrometKasaUlaz(application));
		    			}			
	    			}else {
	    				application.showFrame(new PrometKasaUlaz(application));
	    			}
	    		}
		    }
			// Reached on every path of the "kasa.kasa_ulaz" block, including the one that opens
			// nothing.
			return true;
		}
      // The touch-screen till opens directly, with none of the tests of "kasa.kasa_ulaz".
      if ("kasa.kasa_ulaz_ts".equals(aCommand)) {
          PrometKasaUlazTouch ddd = new PrometKasaUlazTouch(application);
          application.showFrame(ddd);
          return true;
        }
	    // The literal carries "ž" and opens UnosNarudzba.
	    if ("kasa.kasa_narudžba".equals(aCommand)) {
	        UnosNarudzba ddd = new UnosNarudzba(application);
	        application.showFrame(ddd);
	        return true;
	      }
	    if ("kasa.kasa_razduženje".equals(aCommand)) {
			application.showFrame(new UnosZaduzenjaKonobara(application));
	        return true;
	  }
	    // "registar.kupci" is the leading part of this literal. The two reach different blocks,
	    // and this one opens KupciUpisPenzionera.
	    if ("registar.kupci1".equals(aCommand)) {
	        KupciUpisPenzionera ddd = new KupciUpisPenzionera(application);
	        application.showFrame(ddd);
	        return true;
	      } 
	    if ("unos.rabata.komt.gr".equals(aCommand)) {
			application.showFrame(new UnosRabataZaKomitenteGrupe(application));
	        return true;
	  }
	    if ("unos.rabata.komt.podgr".equals(aCommand)) {
			application.showFrame(new UnosRabataZaKomitentePodgrupe(application));
	        return true;
	  }
	    if ("unos.reklamacija".equals(aCommand)) {
			application.showFrame(new UnosReklamacijeKupca(application));
	        return true;
	  }
	    if ("unos.reklamacija_dobavljac".equals(aCommand)) {
			application.showFrame(new UnosReklamacijeDobavljac(application));
	        return true;
	  }
	    if ("kasa.kasa_štampa".equals(aCommand)) {
			if(Dodatak.milojevic()) {
				// Same "10000" description test as in "kasa.kasa_ulaz". Here it switches the print
				// report instead of restricting access. Without Dodatak.milojevic(), the
				// description is never read.
				if(Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("10000")) {
					// Worked case: under the Dodatak test with the description "10000",
					// IzvjestajKase opens. With "20000", the large-printer report opens.
					application.showFrame(new IzvjestajKase(application));
				}
				else {
					application.showFrame(new IzvjestajKasaVelikiStampac(application));
				}
			}else {
				application.showFrame(new IzvjestajKasaVelikiStampac(application));
			}
	        return true;
	  }
	    // IzvjestajKasaVelStampApoteka opens for this command with no test of Opcije.apoteka.
	    if ("kasa.kasa_virmgot_stampa".equals(aCommand)) {
		    IzvjestajKasaVelStampApoteka ddd = new IzvjestajKasaVelStampApoteka(application);
		    application.showFrame(ddd);
            return true;
          }
	    
	    if ("kasa.kasa_pos_stampa".equals(aCommand)) {
	    	application.showFrame(new IzvjestajKasaPos(application));
            return true;
          }
	    
	    if ("kasa.tekst_pos".equals(aCommand)) {
	    	application.showFrame(new KasaPosTekstRacuna(application));
            return true;
          }

		    // UnosPlanaProizvodnje opens with no option test.
		    if ("proizvodnja.plan".equals(aCommand)) {
			    application.showFrame(new UnosPlanaProizvodnje(application));
		        return true;
		  }
	    if ("proizvodnja.proiz_radna_mesta".equals(aCommand)) {
		    UnosRadnihMesta ddd = new UnosRadnihMesta(application);
		    application.showFrame(ddd);
            return true;
          }
	    if ("proizvodnja.proiz_normativ_rada".equals(aCommand)) {
		    UnosNormativaRada ddd = new UnosNormativaRada(application);
		    application.showFrame(ddd);
            return true;
          }
	    if ("proizvodnja.proiz_faza".equals(aCommand)) {
		    ProizvodFaza ddd = new ProizvodFaza(application);
		    application.showFrame(ddd);
            return true;
          }
	    if ("proizvodnja.proiz_sastav".equals(aCommand)) {
			    UnosSastavniceNormativa ddd = new UnosSastavniceNormativa(application);
			    application.showFrame(ddd);
				return true;
		}
	    if ("proizvodnja.proiz_radnal".equals(aCommand)) {
	    	// STARA_PROIZVODNJA takes precedence over Dodatak.ferostilmont(). With the old
	    	// production option on, the customer-linked work order form never opens.
	    	if (Opcija.ukljuceno(Opcija.STARA_PROIZVODNJA)) {
	    		UnosRadnogNalogaST ddd = new UnosRadnogNalogaST(application);
	    		application.showFrame(ddd);
	    	}else if (Dodatak.ferostilmont()) {
	    		UnosRadnogNalogaKomt ddd = new UnosRadnogNalogaKomt(application);
			    application.showFrame(ddd);
	    	}else {
	    		UnosRadnogNaloga ddd = new UnosRadnogNaloga(application);
          	    application.showFrame(ddd);
	    	}
			return true;
		}
		
	    // The trailing 1 selects UnosRadnogNalogaPiramida, with no option test, unlike
	    // "proizvodnja.proiz_radnal".
	    if ("proizvodnja.proiz_radnal1".equals(aCommand)) {
	    		application.showFrame(new UnosRadnogNalogaPiramida(application));
              return true;
            }

	    if ("proizvodnja.izdavanje_materijala".equals(aCommand)) {
  			    application.showFrame(new RadniNalogIzdavanjeMaterijala(application));
  	            return true;
          }

	    // "unos.proizvodi" opens the touch-screen receipt form PrometRadniNalogUlazTouch.
	    if ("unos.proizvodi".equals(aCommand)) {
		  		  application.showFrame(new PrometRadniNalogUlazTouch(application));
		            return true;
		  }
	    
	    if ("unos.vozaca_touch".equals(aCommand)) {
  		  // The current date and time are taken when the command runs and passed to the form.
  		  application.showFrame(new PrometRadniNalogTouch2(application,new Date()));
	        return true;
      }
	    if ("proizvodnja.proiz_trebovanje".equals(aCommand)) {	
	    	// STARA_PROIZVODNJA overrides every variant chosen in the else branch.
	    	if (Opcija.ukljuceno(Opcija.STARA_PROIZVODNJA)) {
	    		ProizvodnjaTrebovanjeST ddd = new ProizvodnjaTrebovanjeST(application);
	    		application.showFrame(ddd);
	    	}else{
	    			// The first true condition wins: Opcije.serija, then Dodatak.spektar(), then
	    			// Dodatak.leon(), then the plain form. A company with both serija and spektar
	    			// gets the serial-number variant.
	    			application.showFrame(Opcije.serija ? new ProizvodnjaTrebovanjeSaPoluproizvodimaSerije(application) :
	    					Dodatak.spektar() ? new ProizvodnjaTrebovanjeSaPoluproizvodima(application) : 
	    						Dodatak.leon() ? new ProizvodnjaTrebovanjeSaPoluproizvodimaLeon(application) : 
	    							new ProizvodnjaTrebovanje(application));
     		}
	    	
	        return true;
	      }
	    // The literal spells "trebovanj_piramidae". The Piramida requisition opens with no
	    // STARA_PROIZVODNJA test.
	    if ("proizvodnja.proiz_trebovanj_piramidae".equals(aCommand)) {
		    ProizvodnjaTrebovanjePiramida ddd = new ProizvodnjaTrebovanjePiramida(application);
		    application.showFrame(ddd);
            return true;
          }
	    // This report has the "proizvodnja." prefix and opens IzvProizvodnjaRadniNalogDatum.
	    if ("proizvodnja.izv_proizvodnja_radnal_piramida".equals(aCommand)) {
		    IzvProizvodnjaRadniNalogDatum ddd = new IzvProizvodnjaRadniNalogDatum(application);
		    application.showFrame(ddd);
            return true;
          }
	    if ("deklaracije.dekl_kalk".equals(aCommand)) {
		    DeklaracijePoKalkulaciji ddd = new DeklaracijePoKalkulaciji(application);
		    application.showFrame(ddd);
            return true;
          }

	    if ("deklaracije.dekl_nomen".equals(aCommand)) {
		    DeklaracijePoNomenklaturi ddd = new DeklaracijePoNomenklaturi(application);
		    application.showFrame(ddd);
            return true;
          }

	    // "deklaracije.posta" is the only declaration literal without "dekl_". It opens
	    // DeklaracijePosta.
	    if ("deklaracije.posta".equals(aCommand)) {
		    DeklaracijePosta ddd = new DeklaracijePosta(application);
		    application.showFrame(ddd);
            return true;
          }
	    if ("deklaracije.dekl_nomen_barkod".equals(aCommand)) {
		    DeklaracijePoNomenklaturiBarkod ddd = new DeklaracijePoNomenklaturiBarkod(application);
		    application.showFrame(ddd);
            return true;
          }
	    if ("deklaracije.dekl_grupa".equals(aCommand)) {
		    DeklaracijePoGrupi ddd = new DeklaracijePoGrupi(application);
		    application.showFrame(ddd);
            return true;
          }
	    if ("deklaracije.dekl_opis".equals(aCommand)) {
		    DeklaracijeOpis ddd = new DeklaracijeOpis(application);
		    application.showFrame(ddd);
            return true;
          }
	    // LogistikaTura and LogistikaLinijaRuta open for the "razvoz." tour and line commands. The
	    // route register is "razvoz.rute".
	    if ("razvoz.ture".equals(aCommand)) {
          	application.showFrame(new LogistikaTura(application));
            return true;
          }
	    if ("razvoz.linija_rute".equals(aCommand)) {
        	application.showFrame(new LogistikaLinijaRuta(application));
            return true;
          }
	    if ("razvoz.rute".equals(aCommand)) {
  		    RegistarRuta ddd = new RegistarRuta(application);
  		    application.showFrame(ddd);
              return true;
            }
	    // DatumNedelja opens for "razvoz.datumi".
	    if ("razvoz.datumi".equals(aCommand)) {
  		    application.showFrame(new DatumNedelja(application));
            return true;
          }
	    // The literal carries "č" and opens RegistarVozaca.
	    if ("razvoz.vozači".equals(aCommand)) {
	    	application.showFrame(new RegistarVozaca(application));
	    	return true;
	    }
	    // "izv.analiza_prometa" is the leading part of the Piramida and brend literals that
	    // follow. Each of those has its own block.
	    if ("izv.analiza_prometa".equals(aCommand)) {
  		    IzvjestajPrometPoRegijama ddd = new IzvjestajPrometPoRegijama(application);
  		    application.showFrame(ddd);
              return true;
            }
	    if ("izv.analiza_prometa_piramida".equals(aCommand)) {
  		    IzvjestajPrometPoRegijamaPiramida ddd = new IzvjestajPrometPoRegijamaPiramida(application);
  		    application.showFrame(ddd);
              return true;
            }

	    if ("izv.analiza_prometa_brend".equals(aCommand)) {
			application.showFrame(new IzvjestajPrometPoRegijamaBrend(application));
            return true;
          }

	    // GrafIzvjPrometPoMjes opens for "izv.grafika".
	    if ("izv.grafika".equals(aCommand)) {
  		    GrafIzvjPrometPoMjes ddd = new GrafIzvjPrometPoMjes(application);
  		    application.showFrame(ddd);
              return true;
            }

	    if ("izv.prodaja_marza".equals(aCommand)) {
  		    IzvjestajMarzaProdaja ddd = new IzvjestajMarzaProdaja(application);
  		    application.showFrame(ddd);
              return true;
            }

	    
	    if ("izv.popis_lista".equals(aCommand)) {
  		    IzvjestajPopisnaLista ddd = new IzvjestajPopisnaLista(application);
  		    application.showFrame(ddd);
              return true;
            }
	    // The literal "izv_naslov" has no dot. It opens IzvjestajKPO.
	    if ("izv_naslov".equals(aCommand)) {
  		    IzvjestajKPO ddd = new IzvjestajKPO(application);
  		    application.showFrame(ddd);
              return true;
            }
	    // The literal carries "č" and "ž". It opens IzvjestajPredracuniKnjizeno.
	    if ("izv.predračuni_knjiženo".equals(aCommand)) {
  		    IzvjestajPredracuniKnjizeno ddd = new IzvjestajPredracuniKnjizeno(application);
  		    application.showFrame(ddd);
              return true;
            }

	    if ("izv.lager_sva_skladista".equals(aCommand)) {
  		    IzvjestajLagerSvaSkladista ddd = new IzvjestajLagerSvaSkladista(application);
  		    application.showFrame(ddd);
              return true;
            }

	    // The literal carries "š" and opens IzvjestajiPrometProslaLager.
	    if ("izv.promet_prošla_god".equals(aCommand)) {
  		    IzvjestajiPrometProslaLager ddd = new IzvjestajiPrometProslaLager(application);
  		    application.showFrame(ddd);
              return true;
            }

	    if ("izv.promet_sva_skladista".equals(aCommand)) {
  		    IzvjestajPrometSvaSkladista ddd = new IzvjestajPrometSvaSkladista(application);
  		    application.showFrame(ddd);
              return true;
            }
	    if ("izv.prodaja_period".equals(aCommand)) {
  		    IzvjestajProdajaDvaPerioda ddd = new IzvjestajProdajaDvaPerioda(application);
  		    application.showFrame(ddd);
              return true;
            }
	    if ("izv.lager_skraceni".equals(aCommand)) {
	    	// VELICINE is tested before BUTIK, so with both on the sizes variant opens.
	    	// Dodatak.hit_auto() is consulted only when neither option is on.
	    	if (Opcija.ukljuceno(Opcija.VELICINE)) {
	    		// Worked case: VELICINE off, BUTIK off and Dodatak.hit_auto() true open
	    		// LagerSkraceni1. With all three off, LagerSkraceni opens.
	    		LagerSkraceniVelicine ddd = new LagerSkraceniVelicine(application);
			    application.showFrame(ddd);
			} else if (Opcija.ukljuceno(Opcija.BUTIK)) {
				LagerSkraceniButik ddd = new LagerSkraceniButik(application);
			    application.showFrame(ddd);
			} else {
				if(Dodatak.hit_auto()) {
					LagerSkraceni1 ddd = new LagerSkraceni1(application);
				    application.showFrame(ddd);
				}else {
					LagerSkraceni ddd = new LagerSkraceni(application);
					application.showFrame(ddd);
				}
			}
  		    return true;
            }
	    if ("izmjena.korisnik".equals(aCommand)) {
	    	// Uses the two-argument showFrame, passing true, unlike every other command here.
	    	application.showFrame(new KorisnikIzmjena(application),true);
  		    return true;
      }
	    if ("tecdoc.pretraga".equals(aCommand))  {
	    	// Only with Dodatak.trend() is the command consumed here. Otherwise nothing later
	    	// matches "tecdoc.pretraga", and the superclass receives it.
	    	if (Dodatak.trend())  {
	    		application.showFrame(new LagerSkraceniTecdoc(application));
	    		return true;
	    	}
	    }
	    // The literal carries "č" and opens IzvjestajPrometPoDobavljacima.
	    if ("izv.promet_dobavljač".equals(aCommand)) {
	    	IzvjestajPrometPoDobavljacima ddd = new IzvjestajPrometPoDobavljacima(application);
		    application.showFrame(ddd);
		    return true;
		  }
	    if ("izv.rezervacije_pregled".equals(aCommand)) {
		    IzvjestajRezervacijePregled ddd = new IzvjestajRezervacijePregled(application);
		    application.showFrame(ddd);
		    return true;
		  }
	    if ("promet.izlaz".equals(aCommand)) {
        	// TRUPCI matters only when it is switched on with a value other than 1. A value of 1
        	// behaves as if the option were off and falls through to the VELICINE check.
        	if (Opcija.ukljuceno(Opcija.TRUPCI) && Opcija.vrednostInt(Opcija.TRUPCI)!=1) {
        		application.showFrame(new PrometIzlazTrupci(application));
        	}else if (Opcija.ukljuceno(Opcija.VELICINE)) {
    			application.showFrame(new PrometIzlaz(application));
    		}else {
        		// Worked case: TRUPCI off, VELICINE off and Dodatak.trend() true open
        		// PrometIzlazTrend. With trend false, the plain PrometIzlaz opens.
        		application.showFrame(Dodatak.trend()?new PrometIzlazTrend(application):new PrometIzlaz(application));
        	}
          // Every branch opens a frame, so "promet.izlaz" is always consumed here.
          return true;
        }
	    if ("promet.efakture".equals(aCommand)) {
			application.showFrame(new PregledEFaktura(application));
	        return true;
	    }
	    // EFaktureRacunOtpremnica opens for the Piramida e-invoice command, separate from
	    // "promet.efakture".
	    if ("promet.efakture_piramida".equals(aCommand)) {
	    		application.showFrame(new EFaktureRacunOtpremnica(application));
	    		return true;
	    }
	    // Opens the log variant directly, with no option check, unlike "promet.izlaz".
	    if ("promet.izlazTrupci".equals(aCommand)) {
        		application.showFrame(new PrometIzlazTrupci(application));
          return true;
        }
	    if ("promet.izlazeuro".equals(aCommand)) {
 		    PrometIzlazEuro ddd = new PrometIzlazEuro(application);
 		    application.showFrame(ddd);
 		    return true;
 		}
	    if ("promet.izlazeuro2".equals(aCommand)) {
 		    PrometIzlazEuro2 ddd = new PrometIzlazEuro2(application);
 		    application.showFrame(ddd);
 		    return true;
 		}
	    if ("promet.predračun".equals(aCommand)) {
	    	// NOVI_PREDRACUN selects PrometPredracun1. Without it, the older PrometPredracun
	    	// opens.
	    	if (Opcija.ukljuceno(Opcija.NOVI_PREDRACUN)) {
	    		application.showFrame(new PrometPredracun1(application));
	    	}else{
				application.showFrame(new PrometPredracun(application));
			}
	        return true;
	    }
	    
	    // RegistarPosiljka opens here and RegistarPosiljka2 for the "2" literal. Only the digit
	    // separates them.
	    if ("promet.posiljka".equals(aCommand)) {
	        application.showFrame(new RegistarPosiljka(application));
	          return true;
	    }
	    if ("promet.posiljka2".equals(aCommand)) {
	        application.showFrame(new RegistarPosiljka2(application));
	          return true;
	    }
		    // The command "promet.predkalkulacija" opens PrometPredUlaz.
		    if ("promet.predkalkulacija".equals(aCommand)) {
	          application.showFrame(new PrometPredUlaz(application));
	          return true;
	        }
	    if ("promet.prijem_robe".equals(aCommand)) {
			    PrometPrijemRobe ddd = new PrometPrijemRobe(application);
			    application.showFrame(ddd);
			    return true;
			  }

	    
	    // The serials turnover report opens for "izv.promet_po_serijama".
	    if ("izv.promet_po_serijama".equals(aCommand)) {
  		    IzvjestajPrometPoKomitIArtiklimaSerijama ddd = new IzvjestajPrometPoKomitIArtiklimaSerijama(application);
  		    application.showFrame(ddd);
            return true;
          }
	    
	    if ("promet.kontrola.pakovanje".equals(aCommand)) {
			    PromKontrolaPakovanja ddd = new PromKontrolaPakovanja(application);
			    application.showFrame(ddd);
			    return true;
			  }
	    if ("promet.ulaz".equals(aCommand)) {
        	// Same TRUPCI rule as "promet.izlaz": switched on with value 1 still opens the
        	// ordinary PrometUlaz.
        	if (Opcija.ukljuceno(Opcija.TRUPCI) && Opcija.vrednostInt(Opcija.TRUPCI)!=1) {
        		// Worked case: TRUPCI switched on with value 2 opens PrometUlazTrupci. Switched on
        		// with value 1, it opens PrometUlaz.
        		application.showFrame(new PrometUlazTrupci(application));
        	}else {
        		application.showFrame(new PrometUlaz(application));
        	}
          return true;
        }
	    
	    // Opens the log variant directly, bypassing the TRUPCI test used by "promet.ulaz".
	    if ("promet.ulazTrupci".equals(aCommand)) {
      		application.showFrame(new PrometUlazTrupci(application));
        return true;
      }
	    if ("promet.nivelacija".equals(aCommand)) {
			    PrometNivelacija ddd = new PrometNivelacija(application);
			    application.showFrame(ddd);
			    return true;
			  }

	    
	    // The "promet.import_" blocks each open one import form, with no option test.
	    if ("promet.import_trebovanje_csv".equals(aCommand)) {
	    		ImportTrebovanjeCsv ddd = new ImportTrebovanjeCsv(application);
			    application.showFrame(ddd);
			    return true;
			  }

	    if ("promet.import_higra".equals(aCommand)) {
  		    ImportHigra ddd = new ImportHigra(application);
  		    application.showFrame(ddd);
  		    return true;
  		  }
	    
	    if ("promet.import_popis_pass".equals(aCommand)) {
	    		ImportPopisPass ddd = new ImportPopisPass(application);
			    application.showFrame(ddd);
			    return true;
			  }
	    
	    if ("promet.import_racuna_pass".equals(aCommand)) {
    		ImportRacunPass ddd = new ImportRacunPass(application);
		    application.showFrame(ddd);
		    return true;
		  }
	    
	    if ("promet.import_pazaracsv".equals(aCommand)) {
	    		ImportPazaraCsv ddd = new ImportPazaraCsv(application);
			    application.showFrame(ddd);
			    return true;
			  }
	    
	    if ("promet.popis".equals(aCommand)) {
	    	// The MEDIKOFARM option is tested before Dodatak.leon(). An installation with both
	    	// gets the Medico inventory form.
	    	if( Opcija.ukljuceno(Opcija.MEDIKOFARM)){
	    			application.showFrame(new UnosPopisaMedico(application));
	    	}else if(Dodatak.leon()) {
			    	application.showFrame(new UnosPopisaLeon(application));
		    }else {
			        application.showFrame(new UnosPopisa(application));
		    }
 	   	    return true;
	    }
	    // PrometKnjiznaObavijest opens for "promet.ko". The e-mail variant is
	    // "promet.slanje_ko_email".
	    if ("promet.ko".equals(aCommand)) {
      		application.showFrame(new PrometKnjiznaObavijest(application));
        return true;
      }
	    if ("promet.izmjena_serija".equals(aCommand)) {
		    PrometIzmjenaSerija ddd = new PrometIzmjenaSerija(application);
		    application.showFrame(ddd);
            return true;
          }
	    // The literal says "kontrolni_broj_serija" and opens PrometIzmjenaKontrolnogBroja.
	    if ("promet.kontrolni_broj_serija".equals(aCommand)) {
			    PrometIzmjenaKontrolnogBroja ddd = new PrometIzmjenaKontrolnogBroja(application);
			    application.showFrame(ddd);
			    return true;
			  }
	    if ("promet.aut_pren".equals(aCommand)) {

           	// Dodatak.interio() is tested before Dodatak.trimix(). If both are true,
           	// PrometAutomatskaPrenosnica1 opens.
           	application.showFrame(Dodatak.interio() ? new PrometAutomatskaPrenosnica1(application) :
           		Dodatak.trimix() ? new PrometAutomatskaPrenosnicaTrimix(application) :
           			new PrometAutomatskaPrenosnica(application));
       
            // Each branch of the conditional expression opens a frame, so this command is always
            // consumed.
            return true;
          }
	    if ("promet.aut_avansi".equals(aCommand)) {
           	application.showFrame(new PrometAutomatskiAvansi(application));
            return true;
          }
	    if ("promet.aut_zbirniracuni".equals(aCommand)) {
        	application.showFrame(new PrometAutomatskiZbirniRacuni(application));
            return true;
          }
	    if ("promet.aut_zbirniracuniemail".equals(aCommand)) {
        	application.showFrame(new PrometAutomatskiZbirniRacuniEmail(application));
            return true;
          }

	    
	    // PrometAutomatskiUpisOtpremnicaGlobus opens with no option test.
	    if ("promet.aut_upis_otpremnica".equals(aCommand)) {
           	application.showFrame(new PrometAutomatskiUpisOtpremnicaGlobus(application));

    	    return true;
          }
	    
	    // The "promet.ambpromet" command opens UnosAmbalaze, an input form.
	    if ("promet.ambpromet".equals(aCommand)) {
          	application.showFrame(new UnosAmbalaze(application));
    	    return true;
          }
	    
	    if ("promet.tkrazlika".equals(aCommand)) {
			    UnosTKRazlika ddd = new UnosTKRazlika(application);
			    application.showFrame(ddd);
			    return true;
			  }
	    
	    if ("promet.sirovina".equals(aCommand)) {
			    UnosSirovina ddd = new UnosSirovina(application);
			    application.showFrame(ddd);
			    return true;
			  }
	    
	    if ("promet.knjiz_fik".equals(aCommand)) {
           	// Dodatak.dragstes() selects the Dragstes posting form. Otherwise the general
           	// Knjizenje opens.
           	application.showFrame(Dodatak.dragstes() ? new KnjizenjeDragstes(application) : new Knjizenje(application));
	    	// Worked case: with Dodatak.dragstes() false, the general Knjizenje from the osnova
	    	// registri package opens.
	    	return true;
      }
	    if ("promet.knjiz_fik_pazar".equals(aCommand)) {
	    	// Dodatak.monaco() is checked before Dodatak.hermes(), and the pump form is the
	    	// default when neither is set.
	    	if(Dodatak.monaco()) {
	    		KnjizenjePazaraPumpaMonako ddd = new KnjizenjePazaraPumpaMonako(application);
			    application.showFrame(ddd);
	    	}else if(Dodatak.hermes()) {
          		KnjizenjePazaraWeb ddd = new KnjizenjePazaraWeb(application);
      		    application.showFrame(ddd);
    		}else {
    			KnjizenjePazaraPumpa ddd = new KnjizenjePazaraPumpa(application);
			    application.showFrame(ddd);
    		}
	    	// Every branch opens a frame, so the pazar posting command always returns true.
	    	return true;
      }
	    
	    if ("promet.aut_niv".equals(aCommand)) {
	    	PrometAutomatskaNivelacija ddd = new PrometAutomatskaNivelacija(application);
		    application.showFrame(ddd);
		    return true;
		}
	    if ("promet.aut_niv_proc".equals(aCommand)) {
 	    	PrometAutomatskaNivelacijaProcenat ddd = new PrometAutomatskaNivelacijaProcenat(application);
 		    application.showFrame(ddd);
 		    return true;
 		}
	    // The literal carries "ž" and opens PrometRazduzenjeMaterijala.
	    if ("promet.razduženje".equals(aCommand)) {
			    PrometRazduzenjeMaterijala ddd = new PrometRazduzenjeMaterijala(application);
			    application.showFrame(ddd);
			    return true;
			  }
	    // The literal "promet.kasa_skonto" opens RabatPoDatumu.
	    if ("promet.kasa_skonto".equals(aCommand)) {
			    RabatPoDatumu ddd = new RabatPoDatumu(application);
			    application.showFrame(ddd);
			    return true;
			  }
                                                                            
	    if ("promet.robno_kufkif".equals(aCommand)) {
	    	// Same Dodatak.dragstes() switch as "promet.knjiz_fik", here for the KIF/KUF posting.
	    	if (Dodatak.dragstes()) {
	    		KnjizenjeKifDragstes ddd = new KnjizenjeKifDragstes(application);
			    application.showFrame(ddd);
	    		    } else {
		    		    KnjizenjeKifKuf ddd = new KnjizenjeKifKuf(application);
		    			application.showFrame(ddd);
	    			}

	    	// Both branches open a frame before this return.
	    	return true;
	    }
	    
	    if ("promet.radnal_rezervacija".equals(aCommand)) {
	       	PrometRadniNalogRezervacija ddd = new PrometRadniNalogRezervacija(application);
		    application.showFrame(ddd);
		    return true;
	    }
	 
	    if ("promet.narudzbe_putnik".equals(aCommand)) {
	     	NarudzbePoPutniku ddd = new NarudzbePoPutniku(application);
	     	application.showFrame(ddd);
	     	return true;
	    }
	    
      if ("promet.prijemni_list".equals(aCommand)) {
        PrometPrijemniList ddd = new PrometPrijemniList(application);
        application.showFrame(ddd);
        return true;
      }
      
	    // The literal says "zahtjev_za_nabavku". It opens PrometZahtjevZaNabavku.
	    if ("promet.zahtjev_za_nabavku".equals(aCommand)) {
  	     	PrometZahtjevZaNabavku ddd = new PrometZahtjevZaNabavku(application);
  	     	application.showFrame(ddd);
  	     	return true;
  	    }
	    if ("promet.porudzbenica".equals(aCommand)) {
	    	PrometPorudzbenica ddd = new PrometPorudzbenica(application);
	     	application.showFrame(ddd);
	     	return true;
	    }
	    // IzvjestajPorudzbenica opens for "izv.porudzbenica". The "izvjestaj.porudzenica" literal
	    // opens IzvjestajPorudzbenica0.
	    if ("izv.porudzbenica".equals(aCommand)) {
    	    IzvjestajPorudzbenica ddd = new IzvjestajPorudzbenica(application);
    	    application.showFrame(ddd);
    	    return true;
    	}
	    // PrometUlazScanPal opens for "promet.scan_pal", separate from "servis.scan_pal".
	    if ("promet.scan_pal".equals(aCommand)) {
	    	PrometUlazScanPal ddd = new PrometUlazScanPal(application);
	     	application.showFrame(ddd);
	     	return true;
	    }
	    
	    if ("servis.konta_knjizenje".equals(aCommand)) {
	    	UnosKontaZaKnjizenje ddd = new UnosKontaZaKnjizenje(application);
	     	application.showFrame(ddd);
	     	return  true;
	    }
	    
	    if ("servis.lager_lista".equals(aCommand)) {
	    	LagerLista ddd = new LagerLista(application);
	     	application.showFrame(ddd);
	     	return  true;
	    }
	    
	    // DopunaPrometa opens with no option test.
	    if ("servis.dopuna_prometa".equals(aCommand)) {
    		DopunaPrometa ddd = new DopunaPrometa(application);
    		application.showFrame(ddd);
     	    return true;
     	  }
	    
	    // The literal says "azuriranje_dok", and the form is AzuriranjeKasa.
	    if ("servis.azuriranje_dok".equals(aCommand)) {
    		AzuriranjeKasa ddd = new AzuriranjeKasa(application);
    		application.showFrame(ddd);
     	    return true;
     	  }
	    if ("servis.dnevne_akcije".equals(aCommand)) {
	    	// Exact double comparison against 7.0. Only a stored value of exactly 7 selects
	    	// DnevneAkcije1, and any other value, such as 7.5, opens DnevneAkcije.
	    	if(Opcija.vrednostDouble(Opcija.DNEVNA_AKCIJA_KASA) == 7.0){
	    		DnevneAkcije1 ddd = new DnevneAkcije1(application);
	    		application.showFrame(ddd);
	    	}else{
	    		DnevneAkcije ddd = new DnevneAkcije(application);
	    		application.showFrame(ddd);
	    	}
	         
     	    // Both branches open a frame, so this command is always consumed.
     	    return true;
     	  }
	    
	    if ("servis.posebne_akcije".equals(aCommand)) {
 		  application.showFrame(new PosebneAkcije(application));
 	    return true;
 	  }
	    // Kloniranje opens here with the one-argument constructor. The "kloniranje_izlaza" block
	    // below passes true.
	    if ("servis.kloniranje".equals(aCommand)) {
    		Kloniranje ddd = new Kloniranje(application);
    		application.showFrame(ddd);
     	    return true;
     	  }
	    
	    if ("servis.ispravka_nab_c".equals(aCommand)) {
    		application.showFrame(new IspravkaNabavnihCijena(application));
     	    return true;
     	  }
	    
	    if ("servis.ispravka_neprosjecno_nab_c".equals(aCommand)) {
			application.showFrame(new IspravkaNabavnihNeprosjecnihCijena(application));
    	    return true;
    	  }
	    
	    if ("servis.kloniranje_izlaza".equals(aCommand)) {
	    	// Same Kloniranje form as "servis.kloniranje", with the flag set to true to select the
	    	// outgoing-document mode.
	    	Kloniranje ddd = new Kloniranje(application,true);
			application.showFrame(ddd);
			return true;
		}
	    // "servis.lager" opens Lager, separate from the many "izv.lager" reports.
	    if ("servis.lager".equals(aCommand)) {
	    	Lager ddd = new Lager(application);
			application.showFrame(ddd);
			return true;
		}
	    
	    // Ponuda opens here and IzvjestajPonuda for "ponuda.izvjestaj".
	    if ("ponuda.ponuda".equals(aCommand)) {
    		application.showFrame(new Ponuda(application));
     	    return true;
     	  }
	    if ("ponuda.izvjestaj".equals(aCommand)) {
     		application.showFrame(new IzvjestajPonuda(application));
      	    return true;
      }
	    // PovezivanjeArtikala opens with no option test.
	    if ("servis.povezivanje_artikala".equals(aCommand)) {
			application.showFrame(new PovezivanjeArtikala(application));
   	    return true;
   	  }
      // "servis.opcije" and "servis.izbor_opcija" both open IzborOpcija. Either command string may
      // appear in menus.
      if ("servis.opcije".equals(aCommand)) {
        application.showFrame(new IzborOpcija(application));
        return true;
      }
    // IzborMenija opens with no option test.
    if ("servis.meni".equals(aCommand)) {
        application.showFrame(new IzborMenija(application));
        return true;
    }

	    
	    // UnosServerHost comes from the osnova registri package.
	    if ("servis.server_host".equals(aCommand)) {
    		application.showFrame(new UnosServerHost(application));
     	    return true;
     	  }
	    if ("servis.kontrola_prom".equals(aCommand)) {
    		KontrolaPrometa ddd = new KontrolaPrometa(application);
    		application.showFrame(ddd);
     	    return true;
     	  }
	    if ("servis.kontrola_dokumenata".equals(aCommand)) {
    		KontrolaDokumenata ddd = new KontrolaDokumenata(application);
    		application.showFrame(ddd);
     	    return true;
     	  }
	    // The literal "servis.izmjena_korisnika" opens UnosDatumaPovrataPDVa. "izmjena.korisnik"
	    // opens KorisnikIzmjena.
	    if ("servis.izmjena_korisnika".equals(aCommand)) {
    		UnosDatumaPovrataPDVa ddd = new UnosDatumaPovrataPDVa(application);
    		application.showFrame(ddd);
     	    return true;
     	  }
	    // The literal "servis.datum_pazara" opens ExportPazaraPrepisTotal.
	    if ("servis.datum_pazara".equals(aCommand)) {
    		ExportPazaraPrepisTotal ddd = new ExportPazaraPrepisTotal(application);
    		application.showFrame(ddd);
     	    return true;
     	  }	
	    if ("servis.android_uredjaji".equals(aCommand)) {
    		UnosAndroidUredjaja ddd = new UnosAndroidUredjaja(application);
    		application.showFrame(ddd);
     	    return true;
     	  }

	    if ("servis.android_privilegija".equals(aCommand)) {
    		UnosAndroidPrivilegija ddd = new UnosAndroidPrivilegija(application);
    		application.showFrame(ddd);
     	    return true;
     	  }

	    // The parentheses around the literal do not change the comparison. The command with the
	    // "registar." prefix opens PrenosNaMobilneUredjaje.
	    if (("registar.prenos_namobilne").equals(aCommand)) {
    		PrenosNaMobilneUredjaje ddd = new PrenosNaMobilneUredjaje(application);
    		application.showFrame(ddd);
     	    return true;
     	  }
	    
	    // The literal "servis.prenos_sajt_mobilni" opens PrenosUskladjivanja.
	    if (("servis.prenos_sajt_mobilni").equals(aCommand)) {
    		PrenosUskladjivanja ddd = new PrenosUskladjivanja(application);
    		application.showFrame(ddd);
     	    return true;
     	  }
	    
	    if ("servis.prenos_sajt".equals(aCommand)) {
	    	// Case-sensitive match on the WEB_SHOP description. Only "net" selects the .NET
	    	// variant, while "NET" or "Net" open PrenosPodatakaSajt.
	    	if (Opcija.opis(Opcija.WEB_SHOP).equals("net")) {
	    		application.showFrame(new PrenosPodatakaSajtDotNet(application));
	    	}else {
	    		application.showFrame(new PrenosPodatakaSajt(application));
	    	}
	        return true;
	    }

	    if ("servis.prijem_sajt".equals(aCommand)) {
	    	// The company code is bound as a parameter of the query rather than concatenated into
	    	// the SQL text.
	    	ArrayList<Object> params = new ArrayList<Object>();
	    	params.add(Procedure.sifra_preduzeca);
	    	// SELECT * fetches whole rows, though only whether the cursor is empty is used below.
	    	CursorTableModel rs_prenos_sajt = DataCollector.vratiKursorZa("SELECT * FROM prenos_sajt WHERE SIFRAP = ?", params);
	    		// Any row in prenos_sajt for the current company selects the newer form. The row
	    		// contents are not inspected. With no rows, the older form opens.
	    		if (!rs_prenos_sajt.isEmpty()) {
	    			application.showFrame(new PrijemPodatakaSajtNovi(application));
	    		} else {
	    			application.showFrame(new PrijemPodatakaSajt(application));
	    		}
	    	// Both branches open a frame, so this command always stops here.
	    	return true;
	    	}

	    if ("servis.prijem_butik".equals(aCommand)) {
    		application.showFrame(new PrijemButik(application));
    	    return true;
    	  }

	    // The "2" literal opens PrijemButikSabac, while "servis.prijem_butik" opens PrijemButik.
	    if ("servis.prijem_butik2".equals(aCommand)) {
    		application.showFrame(new PrijemButikSabac(application));
    	    return true;
    	  }
	    
	    if ("servis.prenos_kontoprom".equals(aCommand)) {
    		PrenosPodataka_kontoprom ddd = new PrenosPodataka_kontoprom(application);
    		application.showFrame(ddd);
     	    return true;
     	  }	
	    
	    if ("servis.izv_korisnik".equals(aCommand)) {
    		PregledPoKorisniku ddd = new PregledPoKorisniku(application);
    		application.showFrame(ddd);
     	    return true;
     	  }
	    
	    // IzmjenaKorisnikaNaDok opens for "servis.update_korisnik".
	    if ("servis.update_korisnik".equals(aCommand)) {
			IzmjenaKorisnikaNaDok ddd = new IzmjenaKorisnikaNaDok(application);
    	    application.showFrame(ddd);
     	    return true;
    	  }
	    
	    if ("servis.update_izmjena_dokumenta".equals(aCommand)) {
    		IzmjenaRazmjeneDokumenta ddd = new IzmjenaRazmjeneDokumenta(application);
    	    application.showFrame(ddd);
     	    return true;
     	  }
	    if ("servis.provjera_dokumenta".equals(aCommand)) {
    		IzmjenaTestDokumenata ddd = new IzmjenaTestDokumenata(application);
    	    application.showFrame(ddd);
     	    return true;
     	  }
	    
	    // UpdateZbirnihRacuna opens with no option test.
	    if ("servis.update_zbirnih".equals(aCommand)) {
			UpdateZbirnihRacuna ddd = new UpdateZbirnihRacuna(application);
	    	application.showFrame(ddd);
	     	return true;
	    }
	    
	    if ("servis.izv_obrisano".equals(aCommand)) {
    		PregledPoKorisnikuObrisaneStavke ddd = new PregledPoKorisnikuObrisaneStavke(application);
    		application.showFrame(ddd);
     	    return true;
     	  }
	    
	    // Only the one-argument constructor is used here. A caller that needs date bounds goes
	    // through the two-argument overload instead.
	    if ("servis.pregled_gresaka".equals(aCommand)) {
	    	PregledGresaka ddd = new PregledGresaka(application);
     		application.showFrame(ddd);
      	    return true;
      }
	    if ("servis.istorija_artikla".equals(aCommand)) {
			application.showFrame(new IstorijaArtikla(application));
	 	    return true;
	    }
	    // This block and the next compare through fields rather than literals. They match whatever
	    // Nazivi.cijena(false) produced when the class was initialised.
	    if (SERVIS_ISTORIJA_CIJENA.equals(aCommand)) {
			application.showFrame(new IstorijaCijena(application));
	 	    return true;
	    }
	    if (SERVIS_ISTORIJA_CIJENA_KOMT.equals(aCommand)) {
			application.showFrame(new IstorijaCijenaZaKomitente(application));
	 	    return true;
	    }
    if ("servis.istorija_katbroj_barkod".equals(aCommand)) {
			application.showFrame(new IstorijaKatbrojBarkod(application));
 	    return true;
 	  }
	    if ("servis.istorija_sastavnice".equals(aCommand)) {
			application.showFrame(new IstorijaSastavnice(application));
 	    return true;
 	  }

	    if ("servis.istorija_normativa_rada".equals(aCommand)) {
			application.showFrame(new IstorijaNormativaRada(application));
 	    return true;
 	  }
	    
	    // The four "servis.artikli…" and "servis.dupli_artikli" checks each open one
	    // ArtikliProvjera form.
	    if ("servis.dupli_artikli".equals(aCommand)) {
    		ArtikliProvjeraDupli ddd = new ArtikliProvjeraDupli(application);
    		application.showFrame(ddd);
     	    return true;
     	  }
	    
	    if ("servis.artikli_naziv_preko".equals(aCommand)) {
    		ArtikliProvjeraBrojZnakova ddd = new ArtikliProvjeraBrojZnakova(application);
    		application.showFrame(ddd);
     	    return true;
     	  }
	    
	    if ("servis.artikli_praznine".equals(aCommand)) {
    		ArtikliProvjeraPraznine ddd = new ArtikliProvjeraPraznine(application);
    		application.showFrame(ddd);
     	    return true;
     	  }
	    
	    if ("servis.artikli_spec".equals(aCommand)) {
    		ArtikliProvjeraZnakovi ddd = new ArtikliProvjeraZnakovi(application);
    		application.showFrame(ddd);
     	    return true;
     	  }

	    if ("servis.fiskalni_štampac".equals(aCommand)) {
	    	// Opcije.verzija "S" in either case selects the variant for Srb. Every other value
	    	// opens the general fiscal form.
	    	if (Opcije.verzija.equalsIgnoreCase("S")) {
	    		// Worked case: Opcije.verzija "s" or "S" opens ServisFiskalnaKasaSrb. Any other
	    		// text opens ServisFiskalnaKasa from the osnova registri package.
	    		ServisFiskalnaKasaSrb ddd = new ServisFiskalnaKasaSrb(application);
	    		application.showFrame(ddd);
	    	} else {
	    		ServisFiskalnaKasa ddd = new ServisFiskalnaKasa(application);
	    		application.showFrame(ddd);
	    	}
	     	    return true;
	     	  }

	    // IzvjestajFiskPromTotalDokument opens with no test of Opcije.verzija.
	    if ("servis.fiskalni_totali".equals(aCommand)) {
    		IzvjestajFiskPromTotalDokument ddd = new IzvjestajFiskPromTotalDokument(application);
    		application.showFrame(ddd);
     	    return true;
     	  }
	    if ("servis.scan_pal".equals(aCommand)) {
    		PrenosPodatakauBarKodCitac ddd = new PrenosPodatakauBarKodCitac(application);
    		application.showFrame(ddd);
     	    return true;
     	  }  
	    
        // The "registar." literal opens IzmjenaNomena, and "servis.artikli_izmjena_dod" opens
        // IzmjenaNomenDodatna.
        if ("registar.artikli_izmjena".equals(aCommand)) {
			    IzmjenaNomena ddd = new IzmjenaNomena(application);
			    application.showFrame(ddd);
			    return true;
		}
        
        if ("servis.artikli_izmjena_dod".equals(aCommand)) {
		    IzmjenaNomenDodatna ddd = new IzmjenaNomenDodatna(application);
		    application.showFrame(ddd);
		    return true;
	      }

	    // The "izv.artikli_izmjena…" reports open IzvIzmjeneNomena and IzvIzmjeneNomenaDod.
	    if ("izv.artikli_izmjena_izv".equals(aCommand)) {
		    IzvIzmjeneNomena ddd = new IzvIzmjeneNomena(application);
		    application.showFrame(ddd);
		    return true;
	      }

	    if ("izv.artikli_izmjena_dod".equals(aCommand)) {
		    IzvIzmjeneNomenaDod ddd = new IzvIzmjeneNomenaDod(application);
		    application.showFrame(ddd);
		    return true;
	      }

 	    // This is the second command that opens IzborOpcija.
 	    if ("servis.izbor_opcija".equals(aCommand)) {
			application.showFrame(new IzborOpcija(application));
			return true;
		}
	    
	    // RegistarPumpe opens with no option test.
	    if ("registar.pumpe".equals(aCommand)) {
 		    RegistarPumpe ddd = new RegistarPumpe(application);
		    application.showFrame(ddd);
		    return true;
		}
	    
	    if ("prepis.u.txt_prepis".equals(aCommand)) {
	    	PrepisUTxt ddd = new PrepisUTxt(application);
		    application.showFrame(ddd);
		    return true;
		}
	    
	    // IzvStatusKomitentaTrigma opens for "izv.statusa".
	    if ("izv.statusa".equals(aCommand)) {
	    	application.showFrame(new IzvStatusKomitentaTrigma(application));
		    return true;
		}
	    
	    if ("prepis.u.txt.zp_txt_prepis".equals(aCommand)) {
	    	PrepisUTxtZP ddd = new PrepisUTxtZP(application);
		    application.showFrame(ddd);
		    return true;
		}
	    
	    // The send and receive pair for the bookkeeping text file opens PrepisUTxtKnjigovodstvo
	    // and PrijemIzTxtKnjigovodstvo.
	    if ("prenos.prenos_knjigovodstvo_txt".equals(aCommand)) {
	    	PrepisUTxtKnjigovodstvo ddd = new PrepisUTxtKnjigovodstvo(application);
		    application.showFrame(ddd);
		    return true;
		}
	    
	    if ("prenos.prijem_knjigovodstvo_txt".equals(aCommand)) {
	    	PrijemIzTxtKnjigovodstvo ddd = new PrijemIzTxtKnjigovodstvo(application);
		    application.showFrame(ddd);
		    return true;
		}
	    
        // Each "prijem.iz.txt…" literal opens its own PrijemIzTxt class. Only the suffix separates
        // them.
        if ("prijem.iz.txt_prijem".equals(aCommand)) {
		    PrijemIzTxt ddd = new PrijemIzTxt(application);
		    application.showFrame(ddd);
		    return true;
		}
        if ("prijem.iz.txt_prijem_salas".equals(aCommand)) {
		    PrijemIzTxtSalas ddd = new PrijemIzTxtSalas(application);
		    application.showFrame(ddd);
		    return true;
		}
        if ("prijem.iz.txt.zp_txt_prijem".equals(aCommand)) {
		    PrijemIzTxtZP ddd = new PrijemIzTxtZP(application);
		    application.showFrame(ddd);
		    return true;
		}
	    if ("prijem.iz.txt1.txt_prijem".equals(aCommand)) {
	    	PrijemIzTxt1 ddd = new PrijemIzTxt1(application);
			application.showFrame(ddd);
			return true;
		}
	    if ("prijem.iz.txt3.txt_prijem".equals(aCommand)) {
	    	PrijemIzTxt3 ddd = new PrijemIzTxt3(application);
			application.showFrame(ddd);
			return true;
		}
	    // PrenosPodataka opens for "prenos.prenos_podataka".
	    if ("prenos.prenos_podataka".equals(aCommand)) {
	    	application.showFrame(new PrenosPodataka(application));
			return true;
		}
	    
	    if ("prenos.prenos_artikala".equals(aCommand)) {
		    PrenosArtikala ddd = new PrenosArtikala(application);
  		    application.showFrame(ddd);
  		    return true;
  		}
	    
	    // PrenosKupacObracun and PrijemKupacObracun form a send and receive pair.
	    if ("prenos.prenos_kupacobracuna".equals(aCommand)) {
		    application.showFrame(new PrenosKupacObracun(application));
  		    return true;
  		}

	    if ("prenos.prijem_kupacobracuna".equals(aCommand)) {
		    application.showFrame(new PrijemKupacObracun(application));
  		    return true;
  		}

	    if ("prenos.prijem_artikala".equals(aCommand)) {
		    PrijemArtikala ddd = new PrijemArtikala(application);
  		    application.showFrame(ddd);
  		    return true;
  		}
	    
	    // The inventory send and receive commands open PrenosPopisa and PrijemPopisa.
	    if ("prenos.prenos_popisa".equals(aCommand)) {
		    PrenosPopisa ddd = new PrenosPopisa(application);
  		    application.showFrame(ddd);
  		    return true;
  		}
	    
	    if ("prenos.prijem_popisa".equals(aCommand)) {
		    PrijemPopisa ddd = new PrijemPopisa(application);
  		    application.showFrame(ddd);
  		    return true;
  		}
	    
	    // The price-list send and receive commands open PrenosCenovnik and PrijemCenovnik.
	    if ("prenos.prenos_cenovnik".equals(aCommand)) {
		    PrenosCenovnik ddd = new PrenosCenovnik(application);
  		    application.showFrame(ddd);
  		    return true;
  		}
	    
	    if ("prenos.prijem_cenovnik".equals(aCommand)) {
		    PrijemCenovnik ddd = new PrijemCenovnik(application);
  		    application.showFrame(ddd);
  		    return true;
  		}
	    
	    // PrijemRegresiranogGorivaXLS opens for "prenos.prijem_regreskupaca".
	    if ("prenos.prijem_regreskupaca".equals(aCommand)) {
	    	PrijemRegresiranogGorivaXLS ddd = new PrijemRegresiranogGorivaXLS(application);
  		    application.showFrame(ddd);
  		    return true;
  		}
	    
		

	    // The literal's three parts, "erecept", "registar_elijekova" and "elijekovi", are compared
	    // as one exact string.
	    if ("erecept.registar_elijekova.elijekovi".equals(aCommand)) {
    		EreceptRegistarLijek ddd = new EreceptRegistarLijek(application);
    		application.showFrame(ddd);
     	    return true;
     	  }
	    
	    
	    if ("erecept.izvjestaj_erecepata.izv_erecepti".equals(aCommand)) {
	    	EreceptIzvjestajUnijetihRecepata ddd = new EreceptIzvjestajUnijetihRecepata(application);
    		application.showFrame(ddd);
     	    return true;
     	  }

	    if ("erecept.realizacija_erecepata".equals(aCommand)) {
    		EreceptRealizacijaRecepata ddd = new EreceptRealizacijaRecepata(application);
    		application.showFrame(ddd);
     	    return true;
     	  }
	    
	    // No constant holds this literal. It opens PrijemLijekova, while
	    // "erecept.prijem_elijekova" opens EreceptPrijemLijekova.
	    if ("prenos.prijem_lijekova".equals(aCommand)) {
    		application.showFrame(new PrijemLijekova(application));
     	    return true;
     	  }
	    
	    if ("erecept.prijem_elijekova".equals(aCommand)) {
    		EreceptPrijemLijekova ddd = new EreceptPrijemLijekova(application);
    		application.showFrame(ddd);
     	    return true;
     	  }
	    
	    if ("erecept.knjizenje_erecepata".equals(aCommand)) {
    		EreceptKnjizenjeRecepata ddd = new EreceptKnjizenjeRecepata(application);
    		application.showFrame(ddd);
     	    return true;
     	  }
	    
	    // The literal "prenos.prijem_podataka" opens PrijemPodatakaVerzije.
	    if ("prenos.prijem_podataka".equals(aCommand)) {
	    	PrijemPodatakaVerzije ddd = new PrijemPodatakaVerzije(application);
		    application.showFrame(ddd);
		    return true;
		}
	    
	    // The literal "pocetnastrana.servi" opens PocetnaStranaZaServis.
	    if ("pocetnastrana.servi".equals(aCommand)) {
	    	PocetnaStranaZaServis ddd = new PocetnaStranaZaServis(application);
    		application.showFrame(ddd);
     	    return true;
     	  }
	    
	   
	    // The literal "prijem.reklamacije" opens ZapisnikOReklamacijiNovi.
	    if ("prijem.reklamacije".equals(aCommand)) {
	    	ZapisnikOReklamacijiNovi ddd = new ZapisnikOReklamacijiNovi(application);
		    application.showFrame(ddd);
		    return true;
		}
	    
	    
	    if ("evidencija.razvoza".equals(aCommand)) {
	    	EvidencijaRazvoza ddd = new EvidencijaRazvoza(application);
    		application.showFrame(ddd);
     	    return true;
     	  }
	    // Opens PrometKnjizenjeRezervacija with the plain constructor, ignoring
	    // KNJIZENJE_REZERVACIJE_U_GR and the bakery variant that "izv.rez_knjiženje" takes into
	    // account.
	    if ("knjizenje.rezervacija".equals(aCommand)) {
    		PrometKnjizenjeRezervacija ddd = new PrometKnjizenjeRezervacija(application);
    		application.showFrame(ddd);
     	    return true;
     	  }
	    // PregledPoSkladistimaPuPetric opens for "prenosnice.rezervacije".
	    if ("prenosnice.rezervacije".equals(aCommand)) {
    		PregledPoSkladistimaPuPetric ddd = new PregledPoSkladistimaPuPetric(application);
    		application.showFrame(ddd);
     	    return true;
     	  }
	    if ("izv.prenosnice_vozaci".equals(aCommand)) {
    		PregledPoVozacimaPuPetric ddd = new PregledPoVozacimaPuPetric(application);
    		application.showFrame(ddd);
     	    return true;
     	  }

	    // The literal "prenosnice.skladistacozaci" opens RegistarSkladistaVozaciPetric.
	    if ("prenosnice.skladistacozaci".equals(aCommand)) {
    		RegistarSkladistaVozaciPetric ddd = new RegistarSkladistaVozaciPetric(application);
    		application.showFrame(ddd);
     	    return true;
     	  }
	    if ("izvjestaj.razvoza".equals(aCommand)) {
    		IzvjestajPregledRazvoza ddd = new IzvjestajPregledRazvoza(application);
    		application.showFrame(ddd);
     	    return true;
     	  }
	    
	    // The literal says "izmjenjenihdokumenata", and the form is IzvjestajPregledRazvozaRacuna.
	    if ("izvjestaj.izmjenjenihdokumenata".equals(aCommand)) {
	    	IzvjestajPregledRazvozaRacuna ddd = new IzvjestajPregledRazvozaRacuna(application);
	     	application.showFrame(ddd);
	      	return true;
	      }
	    
	    if ("evidencija.razvoza.racuna".equals(aCommand)) {
	    	EvidencijaRazvozaRacuna ddd = new EvidencijaRazvozaRacuna(application);
	     	application.showFrame(ddd);
	      	return true;
	      }
	    // Opens the same report class as "izvjestaj.razvoza". Both command strings lead to one
	    // form.
	    if ("pregled.razvoza".equals(aCommand)) {
	    	IzvjestajPregledRazvoza ddd = new IzvjestajPregledRazvoza(application);
	     	application.showFrame(ddd);
	      	return true;
	      }

	    // RadniNalogServis opens for "nalog.ispravke". The Triomax variant has its own literal,
	    // "nalog.ispravktriomax".
	    if ("nalog.ispravke".equals(aCommand)) {
	    	RadniNalogServis ddd = new RadniNalogServis(application);
	     	application.showFrame(ddd);
	     	return true;
	    }
	    
	    if ("nalog.ispravktriomax".equals(aCommand)) {
	    	RadniNalogServisTriomax ddd = new RadniNalogServisTriomax(application);
	     	application.showFrame(ddd);
	     	return true;
	    }
	    
	    if ("registar.trgovine".equals(aCommand)) {
	    	RegistarTrgovina ddd = new RegistarTrgovina(application);
	     	application.showFrame(ddd);
	      	return true;
	      }
	    
	    if ("registar.reklamacije".equals(aCommand)) {
	    	RegistarReklamacija ddd = new RegistarReklamacija(application);
	     	application.showFrame(ddd);
	      	return true;
	      }
	    
	    // The literal "registar.reklamacijetriomax" opens ZapisnikOReklamacijiNoviTriomax.
	    if ("registar.reklamacijetriomax".equals(aCommand)) {
	    	ZapisnikOReklamacijiNoviTriomax ddd = new ZapisnikOReklamacijiNoviTriomax(application);
	     	application.showFrame(ddd);
	      	return true;
	      }
	    
	    
	    // The literal carries "ž" and opens RegistarZalbi.
	    if ("registar.žalbe".equals(aCommand)) {
	    	RegistarZalbi ddd = new RegistarZalbi(application);
	     	application.showFrame(ddd);
	      	return true;
	      }
	    // The literal is spelled "tipskaldsitanomen". It opens RegistarNomenTipSkladista.
	    if ("registar.tipskaldsitanomen".equals(aCommand)) {
	    	RegistarNomenTipSkladista ddd = new RegistarNomenTipSkladista(application);
	     	application.showFrame(ddd);
	      	return true;
	      }
	    
	    if ("izv.radninalog".equals(aCommand)) {
	    	IzvjestajRadniNalogServis ddd = new IzvjestajRadniNalogServis(application);
	     	application.showFrame(ddd);
	      	return true;
	      }
	    
	    if ("izv.reklamacija".equals(aCommand)) {
	    	// With Dodatak.triomax() set, the Triomax variant of the work-order report opens.
	    	if(Dodatak.triomax()) {
	    		IzvjestajRadnogNalogaServisTriomax ddd = new IzvjestajRadnogNalogaServisTriomax(application);
		     	application.showFrame(ddd);
	    	}else {
	    		IzvjestajRadnogNalogaServis ddd = new IzvjestajRadnogNalogaServis(application);
		     	application.showFrame(ddd);
	    	}
	      	// Both branches open a frame before this return.
	      	return true;
      }
	    
	    if ("izv.zapisnika".equals(aCommand)) {
	    	IzvjestajZapisnikaOReklamaciji ddd = new IzvjestajZapisnikaOReklamaciji(application);
	     	application.showFrame(ddd);
	      	return true;
	      }
	    // The literal "registar.cena" opens RegistarKomtRabatCena.
	    if ("registar.cena".equals(aCommand)) {
			application.showFrame(new RegistarKomtRabatCena(application));
			return true;
		}
	    
	    if ("registar.operacija".equals(aCommand)) {
			application.showFrame(new RegistarOperacija(application));
			return true;
		}
	    
	    // "registar.ugovora" opens RegistarUgovoraZaKomt. "registar.ugovori_kupaca" opens
	    // RegistarKomtUgovoriCena.
	    if ("registar.ugovora".equals(aCommand)) {
			application.showFrame(new RegistarUgovoraZaKomt(application));
			return true;
		}
	    // PdvOslobodjenje opens with no option test.
	    if ("registar.pdv_oslobodjenje".equals(aCommand)) {
      		application.showFrame(new PdvOslobodjenje(application));
      	    return true;
          }
	    
	    if ("registar.pozicije".equals(aCommand)) {
			application.showFrame(new RegistarPozicije(application));
			return true;
		}
	    
	    if ("registar.rampe_skla".equals(aCommand)) {
			application.showFrame(new RegistarRampiPoSkla(application));
			return true;
		}

	    // PrometPozicija opens for "promet.pozicije", and "registar.pozicije" opens
	    // RegistarPozicije.
	    if ("promet.pozicije".equals(aCommand)) {
			application.showFrame(new PrometPozicija(application));
			return true;
		}
	    // This literal extends "registar.reklamacije" with ".podgrupa". The two open different
	    // forms.
	    if ("registar.reklamacije.podgrupa".equals(aCommand)) {
	    	ReklamacijePodgrupa ddd = new ReklamacijePodgrupa(application);
	     	application.showFrame(ddd);
	      	return true;
	      }
	    
	    if ("registar.resenja".equals(aCommand)) {
	    	RegistarResenja ddd = new RegistarResenja(application);
	     	application.showFrame(ddd);
	      	return true;
	      }
	    
	    // The "registar." literal opens ReklamacijeZaArtikle.
	    if ("registar.reklamacija.za.artikle".equals(aCommand)) {
	    	ReklamacijeZaArtikle ddd = new ReklamacijeZaArtikle(application);
	     	application.showFrame(ddd);
	      	return true;
	      }
	    
	    if ("reklamacija.zahtjev".equals(aCommand)) {
	    	ReklamacijeZahtjev ddd = new ReklamacijeZahtjev(application);
	     	application.showFrame(ddd);
	      	return true;
	      }
	    if ("reklamacija.predlog.resenja".equals(aCommand)) {
	    	ReklamacijaPredlogResenja ddd = new ReklamacijaPredlogResenja(application);
	     	application.showFrame(ddd);
	      	return true;
	      }
	    // This literal extends "registar.reklamacija.za.artikle"'s stem with "zahtjev.kk". It
	    // opens ReklamacijaResavanjeKontroleKvaliteta.
	    if ("registar.reklamacija.zahtjev.kk".equals(aCommand)) {
	    	ReklamacijaResavanjeKontroleKvaliteta ddd = new ReklamacijaResavanjeKontroleKvaliteta(application);
	     	application.showFrame(ddd);
	      	return true;
	      }
	    
	    if ("reklamacija.formiranje.tim".equals(aCommand)) {
	    	ReklamacijaFormiranjaTimaKK ddd = new ReklamacijaFormiranjaTimaKK(application);
	     	application.showFrame(ddd);
	      	return true;
     }
	    // The literal starts "izc.", so a menu entry with "izv." does not reach it.
	    if ("izc.reklamacija.artikla".equals(aCommand)) {
	    	ReklamacijeIzvPoNomenIKomt ddd = new ReklamacijeIzvPoNomenIKomt(application);
	     	application.showFrame(ddd);
	      	return true;
	      }
	    if ("izc.reklamacija.artikla.test".equals(aCommand)) {
	    	ReklamacijeIzvestajZapisnik ddd = new ReklamacijeIzvestajZapisnik(application);
	     	application.showFrame(ddd);
	      	return true;
	      }
	    // The "izv." literal here opens ReklamacijeIzvLokacija.
	    if ("izv.reklamacija.lokacija".equals(aCommand)) {
	    	ReklamacijeIzvLokacija ddd = new ReklamacijeIzvLokacija(application);
	     	application.showFrame(ddd);
	      	return true;
	      }
	    
	    // RegistarKupaca opens for "registar.kupci". "registar.kupci1" opens KupciUpisPenzionera.
	    if ("registar.kupci".equals(aCommand)) {
	    	RegistarKupaca ddd = new RegistarKupaca(application);
	     	application.showFrame(ddd);
	      	return true;
	      }  
	    // The capital E in "molbe_Evidencija" must match exactly.
	    if ("registar.molbe_Evidencija".equals(aCommand)) {
	    	PrometMolbiKupaca ddd = new PrometMolbiKupaca(application);
	     	application.showFrame(ddd);
	      	return true;
	      }  
	    
	    // UnosRampe opens for "unos.rampe".
	    if ("unos.rampe".equals(aCommand)) {
	    	UnosRampe ddd = new UnosRampe(application);
	     	application.showFrame(ddd);
	      	return true;
	      }
	    
	    if ("registar.obrasci".equals(aCommand)) {
	    	RegistarObrazaca ddd = new RegistarObrazaca(application);
	     	application.showFrame(ddd);
	      	return true;
	      }
	    
	    // The literal "izv_krediti" has no dot. It opens IzvKrediti.
	    if ("izv_krediti".equals(aCommand)) {
	    	IzvKrediti ddd = new IzvKrediti(application);
	     	application.showFrame(ddd);
	      	return true;
	      } 
	    // The literal "rabat.zakupca" opens RegistarKupacRabatArtikal.
	    if ("rabat.zakupca".equals(aCommand)) {
      		application.showFrame(new RegistarKupacRabatArtikal(application));
      	    return true;
          } 
	    // KasaPopust opens with no option test.
	    if ("kasa.popust".equals(aCommand)) {
      		application.showFrame(new KasaPopust(application));
      	    return true;
          } 
	    
	    if ("registar.kupci".equals(aCommand)) {
	    	RegistarKupaca ddd = new RegistarKupaca(application);
	     	application.showFrame(ddd);
	      	return true;
	      }  
	    // "registar.rabata.kupac_rab" is the leading part of the "_iznos" literal below. Each has
	    // its own block.
	    if ("registar.rabata.kupac_rab".equals(aCommand)) {
	    	RegistarRabataKupac ddd = new RegistarRabataKupac(application);
	     	application.showFrame(ddd);
	      	return true;
	      }
	    if ("registar.rabata.kupac_rab_iznos".equals(aCommand)) {
	    	RegistarRabataKupacIznos ddd = new RegistarRabataKupacIznos(application);
	     	application.showFrame(ddd);
	      	return true;
	      }
	    // The literal "registar.akcija_kupci" opens RegistarAkcija.
	    if ("registar.akcija_kupci".equals(aCommand)) {
	    	RegistarAkcija ddd = new RegistarAkcija(application);
	     	application.showFrame(ddd);
	      	return true;
	    } 
	     	
	    // The "izvjestaj.kupac." literals each open one customer report, and several share long
	    // common stems.
	    if ("izvjestaj.kupac.po.dokumentu.kupac_dok_iznos".equals(aCommand)) {
			application.showFrame(new IzvjestajKupacaPoDokumentuIznos(application));
		      return true;
		}
	    if ("izvjestaj.kupac.saldo.posjete_izv".equals(aCommand)) {
	    	IzvjestajKupacaSaldoPosjete ddd = new IzvjestajKupacaSaldoPosjete(application);
	     	application.showFrame(ddd);
	      	return true;
		}
	    if ("izvjestaj.kupac.saldo.kupac_rabat_izv".equals(aCommand)) {
	    	IzvjestajKupacaSaldoRabatDatumOdDo ddd = new IzvjestajKupacaSaldoRabatDatumOdDo(application);
	     	application.showFrame(ddd);
	      	return true;
		}
	    if ("izvjestaj.kupac.po.dokumentu.kupac_dok".equals(aCommand)) {
	    	IzvjestajKupacaPoDokumentu ddd = new IzvjestajKupacaPoDokumentu(application);
	     	application.showFrame(ddd);
	      	return true;
		}

	    // The "kupac_dok1" literal opens IzvjestajKupacaPoDokumentuBonus.
	    if ("izvjestaj.kupac.po.dokumentu.kupac_dok1".equals(aCommand)) {
	    	IzvjestajKupacaPoDokumentuBonus ddd = new IzvjestajKupacaPoDokumentuBonus(application);
	     	application.showFrame(ddd);
	      	return true;
		}
	    // The "kupac_dok2" literal opens IzvjestajKupacaPoSkladistuBonusPromet.
	    if ("izvjestaj.kupac.po.dokumentu.kupac_dok2".equals(aCommand)) {
			application.showFrame(new IzvjestajKupacaPoSkladistuBonusPromet(application));
		      return true;
		}
	    
	    if ("izvjestaj.kupac.izv_obracun".equals(aCommand)) {
	    	IzvjestajKupacaObracun ddd = new IzvjestajKupacaObracun(application);
	     	application.showFrame(ddd);
	      	return true;
	      }
	    // IzvjestajKupacaBonusObracun opens for the "_bonusa" suffix. The plain "izv_obracun"
	    // literal above opens IzvjestajKupacaObracun.
	    if ("izvjestaj.kupac.izv_obracun_bonusa".equals(aCommand)) {
			application.showFrame(new IzvjestajKupacaBonusObracun(application));
		      return true;
		}
	    if ("izvjestaj.kupac.evidencija".equals(aCommand)) {
	    	application.showFrame(new IzvjestajEvidencijaProdajePoGrupi(application));
		      return true;
		}
	    // The literal "izvjestaj.promet.po.kupcima.i.artiklima.kupac_promet" opens
	    // IzvjestajPrometPoKupcimaIArtiklima.
	    if ("izvjestaj.promet.po.kupcima.i.artiklima.kupac_promet".equals(aCommand)) {
			application.showFrame(new IzvjestajPrometPoKupcimaIArtiklima(application));
		      return true;
		}
	    // The sales and receipt order reports open for "izv.prodajna_porudzbenica" and
	    // "izv.prijemna_porudzbenica".
	    if ("izv.prodajna_porudzbenica".equals(aCommand)) {
	    	IzvjestajProdajnaPorudzbenica ddd = new IzvjestajProdajnaPorudzbenica(application);
	     	application.showFrame(ddd);
	      	return true;
		}
	    if ("izv.prijemna_porudzbenica".equals(aCommand)) {
	    	IzvjestajPrijemnaPorudzbenica ddd = new IzvjestajPrijemnaPorudzbenica(application);
	     	application.showFrame(ddd);
	      	return true;
		}
	    if ("izv.interni_izlaz".equals(aCommand)) {
	    	IzvjestajInterniIzlaz ddd = new IzvjestajInterniIzlaz(application);
	     	application.showFrame(ddd);
	      	return true;
		}
	    if ("izv.prikaz_kalkulacija".equals(aCommand)) {
	    	IzvjestajPrikazKalkulacija ddd = new IzvjestajPrikazKalkulacija(application);
	     	application.showFrame(ddd);
	      	return true;
		}
	    // IzvKontrolaExporta opens with no option test.
	    if ("izv.kontrola_exporta".equals(aCommand)) {
	    	IzvKontrolaExporta ddd = new IzvKontrolaExporta(application);
	     	application.showFrame(ddd);
	      	return true;
		}
	    // This path opens RegistarKomtValutaBrend with the application alone. The two-argument
	    // overload also passes an Integer for the same string.
	    if ("izv.valute_placanja".equals(aCommand)) {
	    	RegistarKomtValutaBrend ddd = new RegistarKomtValutaBrend(application);
	     	application.showFrame(ddd);
	      	return true;
		}
	    // The argument-free constructor is used here. The two-argument overload supplies an
	    // Integer for this command.
	    if ("izv.uslovi_kupaca".equals(aCommand)) {
	    	RegistarKomtRabatUsloviKupaca ddd = new RegistarKomtRabatUsloviKupaca(application);
	     	application.showFrame(ddd);
	      	return true;
		}
	    // IzvjestajPumpa opens for "izv.pumpe".
	    if ("izv.pumpe".equals(aCommand)) {
	    	IzvjestajPumpa ddd = new IzvjestajPumpa(application);
	     	application.showFrame(ddd);
	      	return true;
		}
	    
	    if ("izv.monsol".equals(aCommand)) {
	    	IzvMonsolAleksic ddd = new IzvMonsolAleksic(application);
	     	application.showFrame(ddd);
	      	return true;
		}
	    
	    // The literal "izv.odobrenih_limita" opens IzvjestajOdobrenihLimitaM.
	    if ("izv.odobrenih_limita".equals(aCommand)) {
	    	IzvjestajOdobrenihLimitaM ddd = new IzvjestajOdobrenihLimitaM(application);
	     	application.showFrame(ddd);
	      	return true;
		}
	      
	      
	    if ("izv.reklamacija_piramida".equals(aCommand)) {
	    	IzvjestajReklamacijaPiramida ddd = new IzvjestajReklamacijaPiramida(application);
	     	application.showFrame(ddd);
	      	return true;
		}
	    if ("izv.reklamacija_dobavljac_piramida".equals(aCommand)) {
	    	IzvjestajReklamacijaDobavljacaPiramida ddd = new IzvjestajReklamacijaDobavljacaPiramida(application);
	     	application.showFrame(ddd);
	      	return true;
		}
	    
	    if ("izv.istovara".equals(aCommand)) {
	    	IzvjestajIstovara ddd = new IzvjestajIstovara(application);
	     	application.showFrame(ddd);
	      	return true;
		}
	    
	    if ("izv.dnevnica".equals(aCommand)) {
	    	IzvjestajDnevnica ddd = new IzvjestajDnevnica(application);
	     	application.showFrame(ddd);
	      	return true;
		}
	    
	    // The literal "trupci.trupci_prome_kartica" opens IzvjestajPrometKarticaArtiklaTrupci.
	    if ("trupci.trupci_prome_kartica".equals(aCommand)) {
	    	IzvjestajPrometKarticaArtiklaTrupci ddd = new IzvjestajPrometKarticaArtiklaTrupci(application);
	     	application.showFrame(ddd);
	      	return true;
		}
	    
	    // PrometPreradniList opens for "trupci.trupci_preradni_list".
	    if ("trupci.trupci_preradni_list".equals(aCommand)) {
	    	PrometPreradniList ddd = new PrometPreradniList(application);
	     	application.showFrame(ddd);
	      	return true;
		}
	    
	    
	    // The trailing underscore is part of the literal.
	    if ("trupci.trupci_kalkulacija_".equals(aCommand)) {
	    	IzvjestajKalkulacije2Trupci ddd = new IzvjestajKalkulacije2Trupci(application);
	     	application.showFrame(ddd);
	      	return true;
		}
	    

	    // ExportPodatakaMpm opens for "export.podataka_mpm".
	    if ("export.podataka_mpm".equals(aCommand)){
	        ExportPodatakaMpm ddd = new ExportPodatakaMpm(application);
	   	    application.showFrame(ddd);
	  	    return true;
	      }
	    // The literal has the "stampa." prefix, and the form opened is ExportIcmJuasSifra.
	    if ("stampa.juassifra".equals(aCommand)){
	        ExportIcmJuasSifra ddd = new ExportIcmJuasSifra(application);
	   	    application.showFrame(ddd);
	  	    return true;
	      }
        if ("pomoc.uvod".equals(aCommand)) {
            // not kept as the last command
            LAST_COMMAND=null;
            // On platforms without Desktop support nothing happens, and the command is still
            // consumed.
            if (Desktop.isDesktopSupported()) {
                // getDesktop returns the shared Desktop instance, and it is only called after
                // isDesktopSupported has confirmed support.
                Desktop desktop = Desktop.getDesktop();

                try {
                    // The context class loader of the current thread resolves the help resource
                    // path.
                    ClassLoader loader = Thread.currentThread().getContextClassLoader();
                    // The help PDF lives on the classpath, possibly inside a jar. Desktop.open
                    // needs a real file, so the stream is copied to a temporary file first.
                    InputStream resource = loader.getResource("com/pellevex/help/1_pellevex_uvod.pdf").openStream();

                    // The prefix starts with the user's code. createTempFile still appends a
                    // unique part, so repeated opens create separate files rather than overwriting
                    // one.
                    File file = File.createTempFile( Procedure.sifra_korisnika+"_1_pellevex_uvod", ".pdf" );
                    // The copy is removed only when the JVM exits normally. Every help request
                    // during a session leaves its own file until then.
                    file.deleteOnExit();
                    CopyFile.copyFile(resource, file);
                    resource.close();
                    // Desktop.open hands the file to the platform's default application for PDF
                    // files and returns without waiting for that application to close.
                    desktop.open(file);
                } catch ( IOException e ) {
                    // An I/O failure while copying or opening is only printed. The block returns
                    // true either way.
                    e.printStackTrace();
                }
            }
            return true;
        }
        if ("osnova.pozadina".equals(aCommand)){
            // The image path is relative and is resolved by PozadinaInfo. The frame is added to
            // the desktop first and then placed behind the other frames. The second call needs the
            // frame already inside the desktop container.
            PozadinaInfo formInfo = new PozadinaInfo(application,"osnova/tema1/back_robno.jpg");
            // The frame goes onto the application's desktop pane before it is moved to the back.
            SwingUtil.addToContainer(formInfo, application.getDesktop(), 0, -5, true);
            SwingUtil.addFrameToDesktopBack(formInfo, application.getDesktop());
    	    return true;
	    }
	// Reached only when no block above consumed the command. The superclass gets the chance to
	// handle the shared commands, and its return value is passed back unchanged.
	return super.handleActionCommand(aCommand);
	}
}
