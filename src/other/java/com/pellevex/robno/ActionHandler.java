/*
 * Turns menu command strings into open screens for the robno module. handleActionCommand stores
 * the command in the inherited LAST_COMMAND, tests it against the key constants declared here from
 * top to bottom, and for the first match builds a form around the shared application object and
 * passes it to application.showFrame. Some keys choose between forms by option flags, a value held
 * in Procedure or a database lookup. Three keys do other work: one starts an external program, one
 * opens a bundled help PDF, and one places a background frame. Unmatched commands go to the base
 * class handler, whose answer is returned.
 */
package com.pellevex.robno;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.KorisnikIzmjena;
import com.pellevex.basetools.ui.PozadinaInfo;
import com.pellevex.osnova.registri.Knjizenje;
import com.pellevex.osnova.registri.KnjizenjeAvansaUfinansije;
import com.pellevex.osnova.registri.KnjizenjeDragstes;
import com.pellevex.osnova.registri.KnjizenjeKifKuf;
import com.pellevex.osnova.registri.KontrolaDokumenata;
import com.pellevex.osnova.registri.PregledExportaMpm;
import com.pellevex.osnova.registri.RegistarKarton;
import com.pellevex.osnova.registri.RegistarKartonICM;
import com.pellevex.osnova.registri.RegistarKomtKategorija;
import com.pellevex.osnova.registri.RegistarKontaktOsoba;
import com.pellevex.osnova.registri.RegistarPoreza;
import com.pellevex.osnova.registri.RegistarSkladista;
import com.pellevex.osnova.registri.RegistarVozila;
import com.pellevex.osnova.registri.RegistarZiroracunaZaKomitenta;
import com.pellevex.osnova.registri.ServisFiskalnaKasa;
import com.pellevex.osnova.registri.UnosServerHost;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.ui.ArtikliProvjeraBrojZnakova;
import com.pellevex.robno.ui.ArtikliProvjeraDupli;
import com.pellevex.robno.ui.ArtikliProvjeraPraznine;
import com.pellevex.robno.ui.ArtikliProvjeraZnakovi;
import com.pellevex.robno.ui.AzuriranjeKasa;
import com.pellevex.robno.ui.CjenovnikZaKomitenteAks;
import com.pellevex.robno.ui.DeklaracijeOpis;
import com.pellevex.robno.ui.DeklaracijePoGrupi;
import com.pellevex.robno.ui.DeklaracijePoKalkulaciji;
import com.pellevex.robno.ui.DeklaracijePoNomenklaturi;
import com.pellevex.robno.ui.DeklaracijePoNomenklaturiBarkod;
import com.pellevex.robno.ui.DnevneAkcije;
import com.pellevex.robno.ui.DopunaPrometa;
import com.pellevex.robno.ui.EreceptIzvjestajUnijetihRecepata;
import com.pellevex.robno.ui.EreceptKnjizenjeRecepata;
import com.pellevex.robno.ui.EreceptPrijemLijekova;
import com.pellevex.robno.ui.EreceptRealizacijaRecepata;
import com.pellevex.robno.ui.EreceptRegistarLijek;
import com.pellevex.robno.ui.EvidencijaHladnogLanca;
import com.pellevex.robno.ui.EvidencijaRazvoza;
import com.pellevex.robno.ui.EvidencijaRazvozaRacuna;
import com.pellevex.robno.ui.ExportCjenovnika2XML;
import com.pellevex.robno.ui.ExportCjenovnikaXML;
import com.pellevex.robno.ui.ExportESENSEICMMreza;
import com.pellevex.robno.ui.ExportICM_Apoteka_Sarajevo;
import com.pellevex.robno.ui.ExportKomt1XML;
import com.pellevex.robno.ui.ExportPodatakaIcmGalenika;
import com.pellevex.robno.ui.ExportPodatakaIcmPliva;
import com.pellevex.robno.ui.ExportPodatakaMpm;
import com.pellevex.robno.ui.ExportTXTICM;
import com.pellevex.robno.ui.ExportXLSMediaGroup;
import com.pellevex.robno.ui.GrafIzvjPrometPoMjes;
import com.pellevex.robno.ui.ImportMpm;
import com.pellevex.robno.ui.ImportMpmUplate;
import com.pellevex.robno.ui.ImportNivelacijaCenovnik;
import com.pellevex.robno.ui.ImportTrebovanjeCsv;
import com.pellevex.robno.ui.ImportUgovorenaCena;
import com.pellevex.robno.ui.IspravkaNabavnihCijena;
import com.pellevex.robno.ui.IzmjenaKorisnika;
import com.pellevex.robno.ui.IzmjenaNomenDodatna;
import com.pellevex.robno.ui.IzmjenaNomena;
import com.pellevex.robno.ui.IzvAmbalazaPromet;
import com.pellevex.robno.ui.IzvDnevniPromet;
import com.pellevex.robno.ui.IzvDnevniPrometUgostitelja;
import com.pellevex.robno.ui.IzvExportMinistarstvoDragstes;
import com.pellevex.robno.ui.IzvIzmjeneNomena;
import com.pellevex.robno.ui.IzvIzmjeneNomenaDod;
import com.pellevex.robno.ui.IzvKO;
import com.pellevex.robno.ui.IzvKomitent_dokument_prikaz_poslovna;
import com.pellevex.robno.ui.IzvKontrolaExporta;
import com.pellevex.robno.ui.IzvKontrolaKnjizenja;
import com.pellevex.robno.ui.IzvKontrolaUlazaKupca;
import com.pellevex.robno.ui.IzvKontrolePakovanja;
import com.pellevex.robno.ui.IzvKrediti;
import com.pellevex.robno.ui.IzvNaftnihDerivata;
import com.pellevex.robno.ui.IzvPoKategorijamaIProizvodjac;
import com.pellevex.robno.ui.IzvPrometPoProizvodjaca;
import com.pellevex.robno.ui.IzvjestajEvidencijaProdajePoGrupi;
import com.pellevex.robno.ui.IzvjestajExport;
import com.pellevex.robno.ui.IzvjestajFinansijskeRazlike;
import com.pellevex.robno.ui.IzvjestajFiskPromTotalDokument;
import com.pellevex.robno.ui.IzvjestajKPO;
import com.pellevex.robno.ui.IzvjestajKalkulacije;
import com.pellevex.robno.ui.IzvjestajKalkulacije2Trupci;
import com.pellevex.robno.ui.IzvjestajKasaPos;
import com.pellevex.robno.ui.IzvjestajKasaVelStampApoteka;
import com.pellevex.robno.ui.IzvjestajKasaVelikiStampac;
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
import com.pellevex.robno.ui.IzvjestajLagerPoGrupi;
import com.pellevex.robno.ui.IzvjestajLagerPoGrupiNeprodavani;
import com.pellevex.robno.ui.IzvjestajLagerPoGrupiOpisuBrend;
import com.pellevex.robno.ui.IzvjestajLagerPolica;
import com.pellevex.robno.ui.IzvjestajLagerPopis;
import com.pellevex.robno.ui.IzvjestajLagerSvaSkladista;
import com.pellevex.robno.ui.IzvjestajLagerVelicine;
import com.pellevex.robno.ui.IzvjestajMarzaProdaja;
import com.pellevex.robno.ui.IzvjestajNomen;
import com.pellevex.robno.ui.IzvjestajNomenBezCena;
import com.pellevex.robno.ui.IzvjestajNomenKasaSkonto;
import com.pellevex.robno.ui.IzvjestajNomenPoGrupiPodgrupi;
import com.pellevex.robno.ui.IzvjestajOpasnihLijekova;
import com.pellevex.robno.ui.IzvjestajPonuda;
import com.pellevex.robno.ui.IzvjestajPopisnaLista;
import com.pellevex.robno.ui.IzvjestajPredracuniKnjizeno;
import com.pellevex.robno.ui.IzvjestajPregledRazvoza;
import com.pellevex.robno.ui.IzvjestajPregledRazvozaRacuna;
import com.pellevex.robno.ui.IzvjestajPregledRokova;
import com.pellevex.robno.ui.IzvjestajPrikazDokPoKomt;
import com.pellevex.robno.ui.IzvjestajPrikazPdvPovrata;
import com.pellevex.robno.ui.IzvjestajProdajaDvaPerioda;
import com.pellevex.robno.ui.IzvjestajPromTotalDokument;
import com.pellevex.robno.ui.IzvjestajPromTotalPoKomtVred;
import com.pellevex.robno.ui.IzvjestajPrometKarticaArtikla;
import com.pellevex.robno.ui.IzvjestajPrometKarticaArtiklaTrupci;
import com.pellevex.robno.ui.IzvjestajPrometNacinPlacanjaPumpaBos;
import com.pellevex.robno.ui.IzvjestajPrometNacinPlacanjaPumpaBosNovi;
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
import com.pellevex.robno.ui.IzvjestajPrometPoSaradnicima;
import com.pellevex.robno.ui.IzvjestajPrometSvaSkladista;
import com.pellevex.robno.ui.IzvjestajPrometZaduzenjePumpaBos;
import com.pellevex.robno.ui.IzvjestajPrometaHermes;
import com.pellevex.robno.ui.IzvjestajRacuni;
import com.pellevex.robno.ui.IzvjestajRadniNalogServis;
import com.pellevex.robno.ui.IzvjestajRadnogNalogaServis;
import com.pellevex.robno.ui.IzvjestajStampaSvihRacuna;
import com.pellevex.robno.ui.IzvjestajTotalDokPoKomt;
import com.pellevex.robno.ui.IzvjestajTotalPoDokUlPdv;
import com.pellevex.robno.ui.IzvjestajTotalPoVozilima;
import com.pellevex.robno.ui.IzvjestajTotaliPoArtiklima;
import com.pellevex.robno.ui.IzvjestajTotaliPoArtiklimaIEntitetima;
import com.pellevex.robno.ui.IzvjestajTotaliPoArtiklimaSerija;
import com.pellevex.robno.ui.IzvjestajTrebovanje;
import com.pellevex.robno.ui.IzvjestajZalihePoSkladistima;
import com.pellevex.robno.ui.IzvjestajZapisnikaOReklamaciji;
import com.pellevex.robno.ui.IzvjestajiPrometProslaLager;
import com.pellevex.robno.ui.KasaPopust;
import com.pellevex.robno.ui.KasaPosTekstRacuna;
import com.pellevex.robno.ui.Kloniranje;
import com.pellevex.robno.ui.KnjizenjeKO;
import com.pellevex.robno.ui.KnjizenjePazaraPumpa;
import com.pellevex.robno.ui.KnjizenjePazaraPumpaMonako;
import com.pellevex.robno.ui.KontrolaPodatakaDragstes;
import com.pellevex.robno.ui.KontrolaPrometa;
import com.pellevex.robno.ui.KupciUpisPenzionera;
import com.pellevex.robno.ui.Lager;
import com.pellevex.robno.ui.LagerLista;
import com.pellevex.robno.ui.LagerSkraceni;
import com.pellevex.robno.ui.ListaPoKorisniku;
import com.pellevex.robno.ui.NarudzbePoPutniku;
import com.pellevex.robno.ui.PlanKomercijalista;
import com.pellevex.robno.ui.PocetnaStranaZaServis;
import com.pellevex.robno.ui.Ponuda;
import com.pellevex.robno.ui.PosebneAkcije;
import com.pellevex.robno.ui.PovezivanjeArtikala;
import com.pellevex.robno.ui.PregledPoKorisniku;
import com.pellevex.robno.ui.PregledPoKorisnikuObrisaneStavke;
import com.pellevex.robno.ui.PregledPoSkladistima;
import com.pellevex.robno.ui.PregledPoSkladistima1;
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
import com.pellevex.robno.ui.PrepisUTxtZP;
import com.pellevex.robno.ui.PrijemArtikala;
import com.pellevex.robno.ui.PrijemArtikalaBonati;
import com.pellevex.robno.ui.PrijemButik;
import com.pellevex.robno.ui.PrijemCenovnik;
import com.pellevex.robno.ui.PrijemIzTxt;
import com.pellevex.robno.ui.PrijemIzTxt1;
import com.pellevex.robno.ui.PrijemIzTxt3;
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
import com.pellevex.robno.ui.ProizvodnjaTrebovanjeST;
import com.pellevex.robno.ui.PromKontrolaPakovanja;
import com.pellevex.robno.ui.PrometAutomatskaNivelacija;
import com.pellevex.robno.ui.PrometAutomatskaNivelacijaProcenat;
import com.pellevex.robno.ui.PrometAutomatskaPrenosnica;
import com.pellevex.robno.ui.PrometAutomatskaPrenosnica1;
import com.pellevex.robno.ui.PrometIzlaz;
import com.pellevex.robno.ui.PrometIzlazEuro;
import com.pellevex.robno.ui.PrometIzlazTrend;
import com.pellevex.robno.ui.PrometIzmjenaKontrolnogBroja;
import com.pellevex.robno.ui.PrometIzmjenaSerija;
import com.pellevex.robno.ui.PrometKasaUlaz;
import com.pellevex.robno.ui.PrometKasaUlaz1;
import com.pellevex.robno.ui.PrometKasaUlazTouch;
import com.pellevex.robno.ui.PrometKnjizenjeAvansa;
import com.pellevex.robno.ui.PrometKnjizenjeRezervacija;
import com.pellevex.robno.ui.PrometKnjiznaObavijest;
import com.pellevex.robno.ui.PrometMolbiKupaca;
import com.pellevex.robno.ui.PrometNivelacija;
import com.pellevex.robno.ui.PrometPredUlaz;
import com.pellevex.robno.ui.PrometPredatnica;
import com.pellevex.robno.ui.PrometPredracun;
import com.pellevex.robno.ui.PrometPreradniList;
import com.pellevex.robno.ui.PrometPrijemRobe;
import com.pellevex.robno.ui.PrometPrijemniList;
import com.pellevex.robno.ui.PrometRadniNalogRezervacija;
import com.pellevex.robno.ui.PrometRazduzenjeMaterijala;
import com.pellevex.robno.ui.PrometUlaz;
import com.pellevex.robno.ui.PrometUlazScanPal;
import com.pellevex.robno.ui.PrometZahtjevZaNabavku;
import com.pellevex.robno.ui.RabatPoDatumu;
import com.pellevex.robno.ui.RadniNalogServis;
import com.pellevex.robno.ui.RegistarAkcija;
import com.pellevex.robno.ui.RegistarAkcijePoFormatu;
import com.pellevex.robno.ui.RegistarAkcijePoKomitentu;
import com.pellevex.robno.ui.RegistarAmbalaze;
import com.pellevex.robno.ui.RegistarBoja;
import com.pellevex.robno.ui.RegistarKapacitetMasine;
import com.pellevex.robno.ui.RegistarKatRabat;
import com.pellevex.robno.ui.RegistarKatRabatProizvodjac;
import com.pellevex.robno.ui.RegistarKomtRabat;
import com.pellevex.robno.ui.RegistarKomtRabatArtikal;
import com.pellevex.robno.ui.RegistarKomtRabatBrend;
import com.pellevex.robno.ui.RegistarKomtRabatBrendAkcije;
import com.pellevex.robno.ui.RegistarKupacRabatArtikal;
import com.pellevex.robno.ui.RegistarKupaca;
import com.pellevex.robno.ui.RegistarLijekova;
import com.pellevex.robno.ui.RegistarLjekara;
import com.pellevex.robno.ui.RegistarNadgrupa;
import com.pellevex.robno.ui.RegistarNefaExport;
import com.pellevex.robno.ui.RegistarNomenOpis;
import com.pellevex.robno.ui.RegistarNomenklature;
import com.pellevex.robno.ui.RegistarNomenklatureBrziUnos;
import com.pellevex.robno.ui.RegistarNomenklatureSlika;
import com.pellevex.robno.ui.RegistarNomenklatureTecdoc;
import com.pellevex.robno.ui.RegistarNomenklatureViseSlika;
import com.pellevex.robno.ui.RegistarObrazaca;
import com.pellevex.robno.ui.RegistarPacijenata;
import com.pellevex.robno.ui.RegistarPodgrupa;
import com.pellevex.robno.ui.RegistarPosiljka;
import com.pellevex.robno.ui.RegistarPumpe;
import com.pellevex.robno.ui.RegistarRabataKupac;
import com.pellevex.robno.ui.RegistarRabataKupacIznos;
import com.pellevex.robno.ui.RegistarRabataPoKatIGrupi;
import com.pellevex.robno.ui.RegistarReklamacija;
import com.pellevex.robno.ui.RegistarSala;
import com.pellevex.robno.ui.RegistarSmjena;
import com.pellevex.robno.ui.RegistarSpecifikacijeArtikla;
import com.pellevex.robno.ui.RegistarStolova;
import com.pellevex.robno.ui.RegistarTrgovina;
import com.pellevex.robno.ui.RegistarTrosak;
import com.pellevex.robno.ui.RegistarUsluge;
import com.pellevex.robno.ui.RegistarVelicina;
import com.pellevex.robno.ui.RegistarVozacaSaKomitentom;
import com.pellevex.robno.ui.RegistarVozilaSaKomitentom;
import com.pellevex.robno.ui.RegistarZalbi;
import com.pellevex.robno.ui.RegistarZaposlenihProizvodnja;
import com.pellevex.robno.ui.ServisFiskalnaKasaSrb;
import com.pellevex.robno.ui.ServisIzvVozila;
import com.pellevex.robno.ui.ServisObracunKupaca;
import com.pellevex.robno.ui.ServisRadniNalog;
import com.pellevex.robno.ui.ServisRegistarMehanicara;
import com.pellevex.robno.ui.ServisRegistarVozila;
import com.pellevex.robno.ui.UnosAmbalaze;
import com.pellevex.robno.ui.UnosAndroidPrivilegija;
import com.pellevex.robno.ui.UnosAndroidUredjaja;
import com.pellevex.robno.ui.UnosGajbica;
import com.pellevex.robno.ui.UnosGajbicaBarkodVracene;
import com.pellevex.robno.ui.UnosKontaZaKnjizenje;
import com.pellevex.robno.ui.UnosNarudzba;
import com.pellevex.robno.ui.UnosNomenVeza;
import com.pellevex.robno.ui.UnosPopisa;
import com.pellevex.robno.ui.UnosPopisaMedico;
import com.pellevex.robno.ui.UnosRadnihMasinaProizvodnja;
import com.pellevex.robno.ui.UnosRadnogNaloga;
import com.pellevex.robno.ui.UnosRadnogNalogaST;
import com.pellevex.robno.ui.UnosSastavniceNormativa;
import com.pellevex.robno.ui.UnosSirovina;
import com.pellevex.robno.ui.UnosTKRazlika;
import com.pellevex.robno.ui.UnosZaduzenjaKonobara;
import com.pellevex.robno.ui.VozaciLinije;
import com.pellevex.robno.ui.ZapisnikOReklamacijiKupca;
import com.pellevex.robno.ui.ZapisnikOReklamacijiNovi;
import com.pellevex.robno.ui.ZbirniRacuniOtpremnice;
import com.pellevex.robno.ui.ZbirniRacuniOtpremniceDragstes;
import com.pellevex.util.SwingUtil;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import nove.IzborMenija;
import nove.IzborOpcija;

/**
 * Extends the base handler with robno keys. Besides its own constants it uses four members it does
 * not declare: application, LAST_COMMAND, REGISTAR_SKLA and POZADINA all reach this class through
 * its supertype. Renaming any of them there breaks this file. Because the branches here are tested
 * before the call to super, a key handled here, such as POZADINA, never reaches the base class
 * handler.
 */
public class ActionHandler extends com.pellevex.osnova.ActionHandler
{
    /**
     * Each constant in this block is a command key. handleActionCommand compares the incoming
     * string with it through String.equals, so a key matches only when every character is the
     * same, case and letters such as š, ž and č included. REGISTAR_STOLOVI opens RegistarStolova
     * and REGISTAR_SALA opens RegistarSala. Within this class the part before the first dot is
     * never parsed; only the whole string is compared.
     */
    public static final String REGISTAR_STOLOVI = "registar.stolovi";
    public static final String REGISTAR_SALA = "registar.sala";
    /**
     * The value is "registar.artikli", although the name speaks of nomenklatura; a menu entry must
     * carry the value to reach this branch. The key has no single form: three option flags are
     * tried in turn, and plain RegistarNomenklature opens only when all three are off.
     * REGISTAR_NOMENKLATURE_BRZI has no option check and opens RegistarNomenklatureBrziUnos.
     */
    public static final String REGISTAR_NOMENKLATURE = "registar.artikli";
    public static final String REGISTAR_NOMENKLATURE_BRZI = "registar.artikli_brzi";
    /**
     * REGISTAR_NADGRUPA opens RegistarNadgrupa and REGISTAR_PODGRUPA opens RegistarPodgrupa, both
     * from the robno ui package. REGISTAR_POREZA opens RegistarPoreza, which is imported from the
     * osnova registri package instead.
     */
    public static final String REGISTAR_NADGRUPA = "registar.nadgrupa";
    public static final String REGISTAR_PODGRUPA = "registar.podgrupa";
    public static final String REGISTAR_POREZA = "registar.porez";
    /**
     * This value and REGISTAR_AMBALAZE below contain non-ASCII letters. Whatever sends these
     * commands must use the same characters in the same Unicode form, because equals compares char
     * by char and a decomposed "č" is two chars, not one. The key opens RegistarVelicina.
     */
    public static final String REGISTAR_VELICINA = "registar.veličine";
    /**
     * Despite its registar prefix this key opens a receiving form, and that form is not the
     * PrijemArtikala screen, which is reached only through PRIJEM_ARTIKALA.
     */
    public static final String REGISTAR_PRIJEMARTIKALA = "registar.prijemartikala";
    public static final String REGISTAR_AMBALAZE = "registar.ambalaža";
    /**
     * REGISTAR_KOMTVOZILA opens RegistarVozilaSaKomitentom and REGISTAR_KOMTVOZACI opens
     * RegistarVozacaSaKomitentom; both forms are built inline in the showFrame call.
     */
    public static final String REGISTAR_KOMTVOZILA = "registar.komtvozila";
    public static final String REGISTAR_KOMTVOZACI = "registar.komtvozaci";
    /**
     * Declared among registar keys, but its value starts with "promet." and contains ž. It opens
     * KnjizenjeKO, while the related IZV_PREGLEDKO key opens the IzvKO report.
     */
    public static final String PROMET_KNJIZ_KO = "promet.ko_knjiženje";
    /**
     * REGISTAR_LIJEKOVA, REGISTAR_USLUGA, REGISTAR_LJEKARA and REGISTAR_PACIJENATA each open one
     * register form, RegistarLijekova, RegistarUsluge, RegistarLjekara and RegistarPacijenata,
     * with no option checks.
     */
    public static final String REGISTAR_LIJEKOVA = "registar.lijekovi";
    public static final String REGISTAR_USLUGA = "registar.usluga";
    public static final String REGISTAR_LJEKARA = "registar.ljekari";
    public static final String REGISTAR_PACIJENATA = "registar.pacijenti";
    /**
     * REGISTAR_TROSKA holds a value with š and opens RegistarTrosak. REGISTAR_VOZILA opens
     * RegistarVozila from the osnova registri package; that is a different screen from
     * ServisRegistarVozila, which REGISTAR_AUTOMOBILA opens.
     */
    public static final String REGISTAR_TROSKA = "registar.trošak";
    public static final String REGISTAR_VOZILA = "registar.vozila";
    /**
     * The rabat keys map as follows: REGISTAR_RAB_KAT_PROIZ to RegistarKatRabatProizvodjac,
     * REGISTAR_RAB_KAT to RegistarKatRabat, REGISTAR_RAB_KOMT_BREND to RegistarKomtRabatBrend,
     * REGISTAR_RAB_KOMT_ARTIKAL to RegistarKomtRabatArtikal and REGISTAR_RAB_KOMT to
     * RegistarKomtRabat. The artikal key's value ends in "rab_komt_komt", so a menu must send that
     * text, not one ending in artikal.
     */
    public static final String REGISTAR_RAB_KAT_PROIZ = "registar.rab_kat_proiz";
    public static final String REGISTAR_RAB_KAT = "registar.rab_kat";
    public static final String REGISTAR_RAB_KOMT_BREND = "registar.rab_komtBrend";
    public static final String REGISTAR_RAB_KOMT_ARTIKAL = "registar.rab_komt_komt";
    public static final String REGISTAR_RAB_KOMT = "registar.rab_komt";
    /**
     * REGISTAR_NOMENOPIS opens RegistarNomenOpis and REGISTAR_BOJA opens RegistarBoja.
     * REGISTAR_KONTAKT_OSOBA opens RegistarKontaktOsoba, which comes from the osnova registri
     * package.
     */
    public static final String REGISTAR_NOMENOPIS = "registar.nomenopis";
    public static final String REGISTAR_BOJA = "registar.boja";
    public static final String REGISTAR_KONTAKT_OSOBA = "registar.kontakt_osobe";
    /**
     * The short value "registar.komt" opens RegistarKomtKategorija. A new key must not reuse this
     * exact string, because the first equal branch in the chain wins and later branches with the
     * same text would never run.
     */
    public static final String REGISTAR_KOMT_KAT = "registar.komt";
    /**
     * REGISTAR_AUTOMOBILA and REGISTAR_MEHANICARA open the servis screens ServisRegistarVozila and
     * ServisRegistarMehanicara.
     */
    public static final String REGISTAR_AUTOMOBILA = "registar.automobila";
    public static final String REGISTAR_MEHANICARA = "registar.mehanicara";
    /**
     * REGISTAR_AKCIJA opens RegistarKomtRabatBrendAkcije. The similar REGISTAR_AKCIJA_KUPCI,
     * declared further down, is the key that opens RegistarAkcija.
     */
    public static final String REGISTAR_AKCIJA = "registar.akcija";
    /**
     * These keys open RegistarSpecifikacijeArtikla, RegistarAkcijePoKomitentu and
     * RegistarAkcijePoFormatu. Their values carry extra dots, which change nothing, since the
     * whole string is compared.
     */
    public static final String REGISTAR_SPECIFIKACIJE_ARTIKLA = "registar.specifikacije.artikla";
    public static final String REGISTAR_AKCIJE_PO_KOMITENTU = "registar.akcije.po.komitentu";
    public static final String REGISTAR_AKCIJE_PO_FORMATU = "registar.akcije.po.formatu";
    /**
     * Opens RegistarRabataPoKatIGrupi. In the dispatcher its test has a space before .equals,
     * which Java treats the same as none.
     */
    public static final String REGISTAR_RAB_KAT_GRUPA = "registar.rab_kat_grupa";
    
    //plan komercijalista
    public static final String PLAN_KOMERCIJALISTA = "plan.komercijalista";
    
    /**
     * Opens PrometPredatnica; PLAN_KOMERCIJALISTA just above opens PlanKomercijalista.
     */
    public static final String PROMET_PREDATNICA = "promet.predatnica";
    
    
    // SERVIS
    public static final String SERVIS_PRENOS_POTAKAUVAGE = "servis.prenos_u_vagu";
    /**
     * Opens ServisObracunKupaca. The key above it opens PrenosArtikalaUVagu, and the key below
     * opens a transfer form of its own.
     */
    public static final String SERVIS_OBRACUN_BONUSA = "servis.obračun_bonusa";
    public static final String SERVIS_PRENOS_SAJT_MEDICIPHARM = "servis.prenos_sajt_medciopharm";
   
    
    //EXPORT
    public static final String EXPORT_PODATAKA_XLS = "export.podataka_u_xls";
    /**
     * Each export key in this block opens one export form with no option check.
     * EXPORT_PODATAKA_XLS, despite xls in its name and value, opens a txt-named export form.
     * EXPORT_PODATAKA_TXT opens PrenosPodatakaUtxt. The branches for these keys sit in the upper
     * part of the chain, apart from one near the end after the trupci keys.
     */
    public static final String EXPORT_PODATAKA_XLS_AP_SARAJEVO = "export.podataka_u_xls_ap_sarajevo";
    public static final String EXPORT_PODATAKA_ESENSA = "export.podataka_esensa";
    public static final String EXPORT_PODATAKA_ICM_PLIVA = "export.podataka_icm_pliva";
    public static final String EXPORT_PODATAKA_ICM_GALENIKA = "export.podataka_icm_galenika";
    public static final String EXPORT_PODATAKA_MPM = "export.podataka_mpm";
    public static final String EXPORT_PODATAKA_MEDIAGROUP = "export.podataka_u_xls_mediagroup";
    public static final String EXPORT_PODATAKA_TXT = "export.podataka_u_txt";
    
    //prenos narudžbi
    public static final String PRENOS_NABCIJENE_NARUDZBE = "prenos.nabcijenanarudzbe";
    /**
     * PRENOS_NABCIJENE_NARUDZBE opens PrenosNabcijeneNarudzba and this key opens
     * PrijemNabcijeneNarudzba. Sending and receiving are separate commands with separate forms.
     */
    public static final String PRIJEM_NABCIJENE_NARUDZBE = "prijem.nabcijenanarudzbe";
    
    //prijem petcom
    public static final String PRIJEM_PETCOM = "prijem.petcom";
    
    //registar racuna
    public static final String REGISTAR_RACUNA = "registar.racuna";
    
    //Registar kapaciteta mašine
    public static final String REGISTAR_KAPACITET_MASINE = "registar.kapacitet.masine";
    
    /**
     * Opens ServisRadniNalog. NALOG_ZAISPRAVKU, further down, opens the different RadniNalogServis
     * form, so the two similar names do not lead to the same screen.
     */
    public static final String PROMET_SERVIS_RADNINALOG = "promet.servisradninalog";
    
    /**
     * Opens ServisIzvVozila. Its value "izvjestaj.vozila" differs from "izv.promet_vozila", the
     * value of PROMET_VOZILA, which opens IzvjestajTotalPoVozilima.
     */
    public static final String IZVJESTAJ_SERVIS_VOZILA = "izvjestaj.vozila";
    
    /**
     * IZV_RACUNI opens IzvjestajRacuni. IZV_PO_PUTNIKU, despite izv in its name and
     * "rez_knjiženje" in its value, opens the PrometKnjizenjeRezervacija entry form.
     */
    public static final String IZV_RACUNI = "izv.računi";
    public static final String IZV_PO_PUTNIKU = "izv.rez_knjiženje";    
    /**
     * PRIJEM_IZ_XLSA opens PrijemPorudzbeXLS. The key after it is the only one in this class that
     * starts a separate process rather than showing a form.
     */
    public static final String PRIJEM_IZ_XLSA = "izv.prijem_iz_xlsa";
    public static final String PROGRAM_TRIGMA = "program.trigma";
     
    /**
     * Opens one of two ZbirniRacuniOtpremnice forms; the dispatcher chooses by an option flag
     * together with that option's integer value.
     */
    public static final String ZBIRNI_RACUNI_OTPREMNICE = "izv.otpremnice.zbirni_računi";
    
    /**
     * Opens IzvjestajStampaSvihRacuna. It is a separate key from IZV_RACUNI, though both values
     * begin "izv.računi"; the longer value only matches when "_dan" follows.
     */
    public static final String IZV_RACUNI_SVI = "izv.računi_dan"; 

    /**
     * Lager report keys. IZV_LAGER opens IzvjestajLager, IZV_LAGER_APOTEKA opens
     * IzvjestajLagerApoteka and IZV_LAGER_POPIS opens IzvjestajLagerPopis, each without option
     * checks.
     */
    public static final String IZV_LAGER = "izv.lager";
    public static final String IZV_LAGER_APOTEKA = "izv.lager_apoteka";
    public static final String IZV_LAGER_POPIS = "izv.lager_popis";
    /**
     * The three cjenovnik keys open IzvjestajLagerCjenovnik, IzvjestajLagerCjenovnikValuta and
     * IzvjestajLagerCjenovnikPoGrupiPodgrupi.
     */
    public static final String IZV_LAGER_CJENOVNIK = "izv.lager_cjenovnik";
    public static final String IZV_LAGER_CJENOVNIK_VALUTA = "izv.lager_cjenovnik_valuta";
    public static final String IZV_LAGER_CJENOVNIK_GRUPA_PODGRUPA = "izv.lager_cjenovnik_grupa_podgrupa";
    /**
     * IZV_LAGER_KOMT opens IzvjestajLagerKomitent. IZV_PROMET_PO_SERIJAMA opens
     * IzvjestajPrometPoKomitIArtiklimaSerijama; its branch sits among the promet branches, not
     * with the lager ones.
     */
    public static final String IZV_LAGER_KOMT = "izv.lager_komt";
    public static final String IZV_PROMET_PO_SERIJAMA = "izv.promet_po_serijama";  
    /**
     * IZV_LAGER_GRUPA opens IzvjestajLagerPoGrupi, IZV_LAGER_BREND opens
     * IzvjestajLagerPoGrupiOpisuBrend and IZV_LAGER_GRUPA_NEPRODAVANI opens
     * IzvjestajLagerPoGrupiNeprodavani.
     */
    public static final String IZV_LAGER_GRUPA = "izv.lager_grupa";
    public static final String IZV_LAGER_BREND = "izv.lager_brend";
    public static final String IZV_LAGER_GRUPA_NEPRODAVANI = "izv.lager_neprodavani_grupa";
    /**
     * IZV_LAGER_KOL opens IzvjestajLag_kolicini_vred and IZV_LAGER_POLICA opens
     * IzvjestajLagerPolica. IZV_LAGER_ZALIHE, whose value is just "izv.zalihe", opens
     * IzvjestajZalihePoSkladistima.
     */
    public static final String IZV_LAGER_KOL = "izv.lager_kol";
    public static final String IZV_LAGER_POLICA = "izv.lager_polica";
    public static final String IZV_LAGER_ZALIHE = "izv.zalihe";
    /**
     * Both narudžba values contain ž, and the dobavljači one also č. They open
     * IzvjestajLagerNarudzba and IzvjestajLagerNarudzbaDobavljaci.
     */
    public static final String IZV_LAGER_NARUDBA = "izv.lager.narudžba";
    public static final String IZV_LAGER_NARUDBA_DOBAVLJACI = "izv.lager.narudžba_dobavljači";
    
    /**
     * Opens IzvjestajLagerNarudbaPeriod; the value ends in "narudžba_period".
     */
    public static final String IZV_LAGER_PORUDBA = "izv.lager.narudžba_period";
    
    /**
     * IZV_PROMET_KARTICA opens IzvjestajPrometKarticaArtikla and IZV_EXPORT opens IzvjestajExport.
     * The three totali keys open IzvjestajTotaliPoArtiklima, IzvjestajTotaliPoArtiklimaIEntitetima
     * and IzvjestajTotaliPoArtiklimaSerija.
     */
    public static final String IZV_PROMET_KARTICA = "izv.kartica";
    public static final String IZV_EXPORT= "izv.export";
    public static final String IZV_PROMET_ART= "izv.totali_art";
    public static final String IZV_PROMET_ART_ENTITETU= "izv.totali_art_entitetu";
    public static final String IZV_PROMET_ART_SERIJA= "izv.totali_art_serija"; 

    /**
     * Opens IzvjestajPrometPoSaradnicima; IZV_PROMET_GRUPA below opens IzvjestajPrometPoGrupama.
     */
    public static final String IZV_PROMET_SARADNICI = "izv.promet_saradnici";    
    public static final String IZV_PROMET_GRUPA= "izv.promet_grupa";
    /**
     * The nacin placanja keys and the zaduženje key each open their own payment or charge report;
     * the old and novi variants are separate forms under separate values. The kontrola key opens a
     * data check form.
     */
    public static final String IZV_PROMET_NACIN_PLACANJA= "izv.promet_nacin_placanja";
    public static final String IZV_PROMET_ZADUZENJE_OBJEKATA= "izv.zaduženje_objekata";
    public static final String IZV_PROMET_NACIN_PLACANJA_NOVI= "izv.promet_nacin_placanja_novi";
    public static final String IZV_KONTROLA_PODATAKA_DRAGSTES= "izv.kontrola_podataka_dragstes";
    
    /**
     * IZV_PROMET_GRUPA1 opens IzvjestajPrometPoGrupamaDobavljaci. Of the nomen keys, IZV_NOMEN
     * opens IzvjestajNomen, IZV_NOMEN_BEZCENA opens IzvjestajNomenBezCena and
     * IZV_NOMEN_GRUPA_PODGRUPA opens IzvjestajNomenPoGrupiPodgrupi.
     */
    public static final String IZV_PROMET_GRUPA1= "izv.promet_grupa1";
    public static final String IZV_NOMEN= "izv.nomen";
    public static final String IZV_NOMEN_BEZCENA= "izv.nomen_bez_cena";
    public static final String IZV_NOMEN_GRUPA_PODGRUPA= "izv.nomen_grupa_podgrupa";  
    /**
     * The value is "izv.artikli_rabat", though the name says kasa skonto; it opens
     * IzvjestajNomenKasaSkonto.
     */
    public static final String IZV_NOMEN_KASA_SKONTO= "izv.artikli_rabat";  
    /**
     * IZV_PROM_KOMT_ART opens IzvjestajPrometPoKomitIArtiklima and IZV_PROM_PROIZ_ART opens
     * IzvPrometPoProizvodjaca.
     */
    public static final String IZV_PROM_KOMT_ART = "izv.prom_komt_art";
    public static final String IZV_PROM_PROIZ_ART = "izv.prom_proiz_art";
    public static final String IZV_EXCCELDRAGSTES = "izv.excceldragstes";     

    public static final String IZV_PROMETNEFA = "izv.prometnefa";
    public static final String IZV_PROMETHERMES = "izv.promethermes";
    /**
     * Opens ListaPoKorisniku. That is not PregledPoKorisniku, which SERVIS_IZV_KORISNIK opens.
     */
    public static final String IZV_PROMET_PO_KORISNIKU = "izv.prometpokorisniku";

    /**
     * IZV_PREGLEDKO opens the IzvKO report.
     */
    public static final String IZV_PREGLEDKO = "izv.ko_pregled";
    /**
     * IZV_DOK_KOMT opens IzvjestajPrikazDokPoKomt and IZV_TOT_KOMT_VRED opens
     * IzvjestajPromTotalPoKomtVred. IZV_TOT_DOK_IZNOS opens IzvjestajTotalPoDokUlPdv and
     * IZV_TOT_DOK_KOMT opens IzvjestajTotalDokPoKomt.
     */
    public static final String IZV_DOK_KOMT = "izv.prom_dok_komt"; 
    public static final String IZV_TOT_KOMT_VRED = "izv.tot_komt_vred";
    public static final String IZV_TOT_DOK_IZNOS = "izv.tot_dok_iznos";
    public static final String IZV_TOT_DOK_KOMT = "izv.tot_dok_komt"; 
    /**
     * IZV_PROM_DOB_FOND opens IzvjestajPrometPoFondCijenama and IZV_PO_KATEGORIJAMA_I_PROIZ opens
     * IzvPoKategorijamaIProizvodjac. IZV_PROM_KOMT_POSL opens
     * IzvKomitent_dokument_prikaz_poslovna.
     */
    public static final String IZV_PROM_DOB_FOND = "izv.prom_dob_fond"; 
    public static final String IZV_PO_KATEGORIJAMA_I_PROIZ = "izv.po_kat_i_proiz";
    public static final String IZV_PROM_KOMT_POSL = "izv.prom_komt_posl";
    /**
     * Two close values: "izv.dnevni_promet" opens IzvDnevniPromet, while IZV_PROM_DNEVNI,
     * "izv.prom_dnevni", opens IzvDnevniPrometUgostitelja.
     */
    public static final String IZV_DNEVNI_PROMET="izv.dnevni_promet";
    public static final String IZV_PROM_DNEVNI="izv.prom_dnevni";
    /**
     * Despite apoteka in its name, this key opens IzvjestajOpasnihLijekova.
     */
    public static final String IZV_PROMET_APOTEKA="izv.prom_apoteka";
    
    /**
     * IZV_PDV_POVRAT opens IzvjestajPrikazPdvPovrata. IZV_KONTROLE opens the IzvKontrolePakovanja
     * report; the entry form PromKontrolaPakovanja has its own key, PROMET_PAKOVANJE.
     */
    public static final String IZV_PDV_POVRAT="izv.pdv_povrat";
    public static final String IZV_KONTROLE="izv.kontrola.pakovanje_izv";
    public static final String EVIDENCIJA_HLADNOG_LANCA="evidencija.hladnog.lanca";
    
    /**
     * Both gajbice keys open entry forms, not reports: IZV_GAJBICE opens UnosGajbica and
     * VRACANJE_GAJBICA, value "izv.gajbice2", opens UnosGajbicaBarkodVracene.
     */
    public static final String IZV_GAJBICE="izv.gajbice";
    public static final String VRACANJE_GAJBICA="izv.gajbice2";
    
    /**
     * Opens IzvjestajPregledRokova.
     */
    public static final String PREGLED_ROKOVA="pregled.rokova";
    
    /**
     * IZV_PROM_AMB, with ž in its value, opens the IzvAmbalazaPromet report. PROMET_AMBPROMET
     * opens the UnosAmbalaze entry form instead.
     */
    public static final String IZV_PROM_AMB = "izv.prom_ambalaže";
    public static final String PROMET_VOZILA = "izv.promet_vozila";
    /**
     * IZV_PROMET_DOK opens IzvjestajPromTotalDokument. Its fiscal twin,
     * IzvjestajFiskPromTotalDokument, is reached only through SERVIS_FISKALNI_TOTALI.
     */
    public static final String IZV_PROMET_DOK = "izv.total_dok";
    public static final String IZV_KALKULACIJE = "izv.kalkulacije";
    public static final String IZV_FINRAZ = "izv.finraz";    
    /**
     * IZV_PROMET_REGIJA, value "izv.analiza_prometa", opens IzvjestajPrometPoRegijama; the brend
     * key opens IzvjestajPrometPoRegijamaBrend.
     */
    public static final String IZV_PROMET_REGIJA = "izv.analiza_prometa";
    public static final String IZV_PROMET_REGIJA_BREND = "izv.analiza_prometa_brend";
    
    /**
     * IZV_GRAFIKA opens GrafIzvjPrometPoMjes, IZV_PRODAJA_MARZA opens IzvjestajMarzaProdaja and
     * IZV_POPIS_LISTA opens IzvjestajPopisnaLista.
     */
    public static final String IZV_GRAFIKA = "izv.grafika"; 
    public static final String IZV_PRODAJA_MARZA = "izv.prodaja_marza";
    public static final String IZV_POPIS_LISTA = "izv.popis_lista";
    
    /**
     * This value is "izv_naslov", with an underscore rather than a dot after izv, and it opens
     * IzvjestajKPO.
     */
    public static final String IZV_KPO = "izv_naslov";
    
    /**
     * Which karton register opens is decided in the dispatcher by one option flag: RegistarKarton
     * when it is off, the other karton register when it is on.
     */
    public static final String REGISTAR_KARTON = "registar.karton";
    
    /**
     * IZV_PREDRACUNI_KNJIZENO, with č and ž in its value, opens IzvjestajPredracuniKnjizeno;
     * IZV_LAGER_SVA_SKLADISTA opens IzvjestajLagerSvaSkladista.
     */
    public static final String IZV_PREDRACUNI_KNJIZENO = "izv.predračuni_knjiženo";
    public static final String IZV_LAGER_SVA_SKLADISTA = "izv.lager_sva_skladista";
    
    /**
     * The value contains š and opens IzvjestajiPrometProslaLager.
     */
    public static final String IZV_PROMET_PROSLA = "izv.promet_prošla_god";   
    
    /**
     * The value ends in "dobavljač" and opens IzvjestajPrometPoDobavljacima. The keys below open
     * IzvjestajPrometSvaSkladista, IzvjestajProdajaDvaPerioda, LagerSkraceni and
     * IzvKontrolaExporta.
     */
    public static final String IZV_PROMET_DOBAVLJAC= "izv.promet_dobavljač";
    
    public static final String IZV_PROMET_SVA_SKLADISTA = "izv.promet_sva_skladista";
    
    public static final String IZV_PRODAJA_PERIOD = "izv.prodaja_period";
    
    public static final String IZV_LAGER_SKRACENI = "izv.lager_skraceni";
    
    public static final String IZV_KONTROLA_EXPORTA = "izv.kontrola_exporta";
//=============================================================================
    
    public static final String KORISNIK_IZMJENA = "izmjena.korisnik";
    /**
     * Opens RegistarSmjena. KORISNIK_IZMJENA above opens KorisnikIzmjena, the only form here shown
     * through the two-argument showFrame.
     */
    public static final String REGISTAR_SMJENA = "registar.smjena";    
    
    /**
     * The value is "promet.izlaz". Which izlaz form opens depends on an integer option, tested in
     * the dispatcher.
     */
    public static final String PROMET_ROBNO = "promet.izlaz";
    /**
     * PROMET_PREDRACUN, with č, opens PrometPredracun. PROMET_POSILJKA opens the RegistarPosiljka
     * register, and PROMET_PREDKALKULACIJA opens PrometPredUlaz.
     */
    public static final String PROMET_PREDRACUN = "promet.predračun";
    public static final String PROMET_POSILJKA = "promet.posiljka";
    public static final String PROMET_PREDKALKULACIJA = "promet.predkalkulacija";
    /**
     * PROMET_NIVELACIJA opens PrometNivelacija and PROMET_ULAZ opens PrometUlaz. PROMET_POPIS
     * picks between two popis entry forms by an option flag. PROMET_IMPORT_TREBOVANJE_CSV opens
     * ImportTrebovanjeCsv.
     */
    public static final String PROMET_NIVELACIJA = "promet.nivelacija";
    public static final String PROMET_ULAZ = "promet.ulaz";
    public static final String PROMET_POPIS = "promet.popis";
    public static final String PROMET_IMPORT_TREBOVANJE_CSV = "promet.import_trebovanje_csv";
    /**
     * PROMET_KO opens PrometKnjiznaObavijest and PROMET_IZMJENA_SERIJA opens PrometIzmjenaSerija.
     */
    public static final String PROMET_KO = "promet.ko";
    public static final String PROMET_IZMJENA_SERIJA = "promet.izmjena_serija";
    
    /**
     * PROMET_SERIJA_KONTROLNI opens PrometIzmjenaKontrolnogBroja. PROMET_AUT_PREN picks one of two
     * PrometAutomatskaPrenosnica forms by an integer option.
     */
    public static final String PROMET_SERIJA_KONTROLNI = "promet.kontrolni_broj_serija";    
    public static final String PROMET_AUT_PREN = "promet.aut_pren";
    /**
     * PROMET_AMBPROMET opens UnosAmbalaze, PROMET_TKRAZLIKA opens UnosTKRazlika and
     * PROMET_SIROVINA opens UnosSirovina.
     */
    public static final String PROMET_AMBPROMET = "promet.ambpromet";
    public static final String PROMET_TKRAZLIKA = "promet.tkrazlika"; 
    public static final String PROMET_SIROVINA = "promet.sirovina";
    /**
     * PROMET_KNJIZ_FIK and PROMET_KNJIZ_FIK_PAZAR each choose their form by the same integer
     * option, compared with different numbers. PROMET_KNJIZ_AV_FIK opens KnjizenjeAvansaUfinansije
     * and is the first key the dispatcher tests.
     */
    public static final String PROMET_KNJIZ_FIK = "promet.knjiz_fik"; 
    public static final String PROMET_KNJIZ_FIK_PAZAR = "promet.knjiz_fik_pazar";
    public static final String PROMET_KNJIZ_AV_FIK = "promet.knjiz_av_fik";
       
    /**
     * PROMET_AUT_NIV opens PrometAutomatskaNivelacija and PROMET_AUT_NIV_PROC opens
     * PrometAutomatskaNivelacijaProcenat.
     */
    public static final String PROMET_AUT_NIV = "promet.aut_niv";
    public static final String PROMET_AUT_NIV_PROC = "promet.aut_niv_proc";
    public static final String PROMET_SCAN_PAL = "promet.scan_pal";
    /**
     * PROMET_PRIJEMROBE opens PrometPrijemRobe and PROMET_PAKOVANJE opens PromKontrolaPakovanja.
     * PROMET_RAZDUZENJE, with ž, opens PrometRazduzenjeMaterijala.
     */
    public static final String PROMET_PRIJEMROBE = "promet.prijem_robe"; 
    public static final String PROMET_PAKOVANJE = "promet.kontrola.pakovanje";
    public static final String PROMET_RAZDUZENJE = "promet.razduženje";
    
    /**
     * PROMET_KASA_SKONTO opens RabatPoDatumu and PROMET_ROBNO_KUFKIF opens KnjizenjeKifKuf.
     * PROMET_KNJIZENJE_AVANSA opens PrometKnjizenjeAvansa and is the second key tested.
     */
    public static final String PROMET_KASA_SKONTO = "promet.kasa_skonto";
    public static final String PROMET_ROBNO_KUFKIF = "promet.robno_kufkif";
    public static final String PROMET_KNJIZENJE_AVANSA = "promet.knjizenje_avansa";
    /**
     * PROMET_RADNAL_REZERVACIJA opens PrometRadniNalogRezervacija, PROMET_PRIJEMNI_LIST opens
     * PrometPrijemniList, PROMET_ZAHTJEV_ZA_NABAVKU opens PrometZahtjevZaNabavku and
     * PROMET_NARUDZBE_PUTNIK opens NarudzbePoPutniku.
     */
    public static final String PROMET_RADNAL_REZERVACIJA = "promet.radnal_rezervacija";
    public static final String PROMET_PRIJEMNI_LIST = "promet.prijemni_list";
    public static final String PROMET_ZAHTJEV_ZA_NABAVKU="promet.zahtjev_za_nabavku";
    public static final String PROMET_NARUDZBE_PUTNIK =  "promet.narudzbe_putnik";
    
    /**
     * PROMET_IZLAZEURO opens PrometIzlazEuro. IZV_PROMET_TREBOVANJE, value "promet.trebovanje",
     * opens the IzvjestajTrebovanje report. That is not PROIZVODNJA_TREBOVANJE, which opens a
     * production form.
     */
    public static final String PROMET_IZLAZEURO = "promet.izlazeuro";
    public static final String IZV_PROMET_TREBOVANJE = "promet.trebovanje";
    
    /**
     * KASA_ULAZ1 picks its form from two flags and a value in Procedure, as the dispatcher shows.
     * KASA_ULAZ_TS opens PrometKasaUlazTouch, KASA_NARUDZBA opens UnosNarudzba and KASA_RAZDUZENJE
     * opens UnosZaduzenjaKonobara; the last two values contain ž.
     */
    public static final String KASA_ULAZ1 = "kasa.kasa_ulaz";     
    public static final String KASA_ULAZ_TS = "kasa.kasa_ulaz_ts";
    public static final String KASA_NARUDZBA = "kasa.kasa_narudžba";
    public static final String KASA_RAZDUZENJE = "kasa.kasa_razduženje";    
    /**
     * Value "registar.kupci1"; it opens KupciUpisPenzionera, not RegistarKupaca.
     */
    public static final String REGISTAR_KUPACA1 = "registar.kupci1";
    /**
     * KASA_STAMPA opens IzvjestajKasaVelikiStampac, KASA_STAMPA_VIRMGOT opens
     * IzvjestajKasaVelStampApoteka, KASA_STAMPA_POS opens IzvjestajKasaPos and KASA_TEKST_POS
     * opens KasaPosTekstRacuna.
     */
    public static final String KASA_STAMPA = "kasa.kasa_štampa";    
    public static final String KASA_STAMPA_VIRMGOT = "kasa.kasa_virmgot_stampa";
    public static final String KASA_STAMPA_POS = "kasa.kasa_pos_stampa";
    public static final String KASA_TEKST_POS = "kasa.tekst_pos";
    
    /**
     * PROIZVODNJA_FAZA opens ProizvodFaza and PROIZVODNJA_SASTAV opens UnosSastavniceNormativa.
     * The radnal and trebovanje keys each pick an ST form or a plain form by the same option flag.
     */
    public static final String PROIZVODNJA_FAZA = "proizvodnja.proiz_faza";
    public static final String PROIZVODNJA_SASTAV = "proizvodnja.proiz_sastav";
    public static final String PROIZVODNJA_RADNAL = "proizvodnja.proiz_radnal";
    public static final String PROIZVODNJA_TREBOVANJE = "proizvodnja.proiz_trebovanje";
    
    /**
     * Each deklaracije key opens one form: DeklaracijePoKalkulaciji, DeklaracijePoNomenklaturi,
     * DeklaracijePoNomenklaturiBarkod, DeklaracijePoGrupi and DeklaracijeOpis.
     */
    public static final String DEKLARACIJE_KALK = "deklaracije.dekl_kalk";
    public static final String DEKLARACIJE_NOMEN = "deklaracije.dekl_nomen";
    public static final String DEKLARACIJE_NOMEN_BARKOD = "deklaracije.dekl_nomen_barkod";
    public static final String DEKLARACIJE_GRUPA = "deklaracije.dekl_grupa";
    public static final String DEKLARACIJE_OPIS = "deklaracije.dekl_opis";
    
    /**
     * PONUDA opens Ponuda and PONUDA_IZVJESTAJ opens IzvjestajPonuda.
     */
    public static final String PONUDA = "ponuda.ponuda";
    public static final String PONUDA_IZVJESTAJ = "ponuda.izvjestaj";
    
    /**
     * SERVIS_POVEZIVANJE_ARTIKALA opens PovezivanjeArtikala. SERVIS_OPCIJE opens IzborOpcija, the
     * same form as SERVIS_IZBOR_OPCIJA. SERVIS_MENI opens IzborMenija, SERVIS_SERVER_HOST opens
     * UnosServerHost, and SERVIS_KONTA_KNJIZENJE opens UnosKontaZaKnjizenje. SERVIS_LAGER_LISTA
     * opens LagerLista and SERVIS_DOPUNA_PROMETA opens DopunaPrometa.
     */
    public static final String SERVIS_POVEZIVANJE_ARTIKALA = "servis.povezivanje_artikala";
    public static final String SERVIS_OPCIJE = "servis.opcije";
    public static final String SERVIS_MENI = "servis.meni";
    public static final String SERVIS_SERVER_HOST = "servis.server_host";
    public static final String SERVIS_KONTA_KNJIZENJE = "servis.konta_knjizenje";
    public static final String SERVIS_LAGER_LISTA = "servis.lager_lista";
    public static final String SERVIS_DOPUNA_PROMETA = "servis.dopuna_prometa";
    
    /**
     * SERVIS_AZURIRANJE_DOK opens AzuriranjeKasa. SERVIS_DNEVNE_AKCIJE opens DnevneAkcije and
     * SERVIS_POSEBNE_AKCIJE opens PosebneAkcije.
     */
    public static final String SERVIS_AZURIRANJE_DOK = "servis.azuriranje_dok";
    public static final String SERVIS_DNEVNE_AKCIJE = "servis.dnevne_akcije";
    public static final String SERVIS_POSEBNE_AKCIJE = "servis.posebne_akcije";
    
    /**
     * SERVIS_KLONIRANJE and SERVIS_KLONIRANJE_IZLAZA both build Kloniranje, the second through its
     * constructor with an extra true argument. SERVIS_ISPRAVKA_NABCEN opens IspravkaNabavnihCijena
     * and SERVIS_LAGER opens Lager.
     */
    public static final String SERVIS_KLONIRANJE = "servis.kloniranje";
    public static final String SERVIS_ISPRAVKA_NABCEN = "servis.ispravka_nab_c";
    public static final String SERVIS_KLONIRANJE_IZLAZA = "servis.kloniranje_izlaza";
    public static final String SERVIS_LAGER = "servis.lager";
    /**
     * SERVIS_KONTROLA_PROM opens KontrolaPrometa, SERVIS_DOKUMENATA opens KontrolaDokumenata from
     * the osnova registri package, and SERVIS_IZMJENA_KORISNIKA opens IzmjenaKorisnika.
     */
    public static final String SERVIS_KONTROLA_PROM = "servis.kontrola_prom";
    public static final String SERVIS_DOKUMENATA = "servis.kontrola_dokumenata";
    public static final String SERVIS_IZMJENA_KORISNIKA = "servis.izmjena_korisnika";
    
    /**
     * The android keys open UnosAndroidUredjaja and UnosAndroidPrivilegija.
     */
    public static final String SERVIS_ANDROID_UREDJAJI = "servis.android_uredjaji";
    public static final String SERVIS_ANDROID_PRIVILEGIJA = "servis.android_privilegija";
    
    /**
     * Value starts with "registar." although the form it opens, PrenosNaMobilneUredjaje, is a
     * transfer screen.
     */
    public static final String PRENOS_NA_MOBILNE = "registar.prenos_namobilne";
    
    /**
     * SERVIS_PRENOS_SAJT_MOBILNI opens PrenosUskladjivanja. SERVIS_PRENOS_SAJT picks between two
     * site transfer forms by an option's text, and SERVIS_PRIJEM_SAJT picks between two receiving
     * forms by a database lookup. SERVIS_PRIJEM_BUTIK opens PrijemButik.
     */
    public static final String SERVIS_PRENOS_SAJT_MOBILNI = "servis.prenos_sajt_mobilni";
    public static final String SERVIS_PRENOS_SAJT = "servis.prenos_sajt";
    public static final String SERVIS_PRIJEM_SAJT = "servis.prijem_sajt";
    public static final String SERVIS_PRIJEM_BUTIK = "servis.prijem_butik";
    
    /**
     * SERVIS_PRENOS_KONTOPROM opens PrenosPodataka_kontoprom. The four artikli checks open
     * ArtikliProvjeraDupli, ArtikliProvjeraBrojZnakova for the naziv key, ArtikliProvjeraZnakovi
     * for the spec key and ArtikliProvjeraPraznine. The fiskalni štampac key, with š, picks its
     * form by a version letter.
     */
    public static final String SERVIS_PRENOS_KONTOPROM = "servis.prenos_kontoprom";
    public static final String SERVIS_DUPLI_ARTIKLI = "servis.dupli_artikli"; 
    public static final String SERVIS_NAZIV_PREKO = "servis.artikli_naziv_preko";
    public static final String SERVIS_ARTIKLI_SPEC = "servis.artikli_spec";
    public static final String SERVIS_ARTIKLI_PRAZNINE = "servis.artikli_praznine";
    public static final String SERVIS_FISKALNI_STAMPAC = "servis.fiskalni_štampac";
    
    /**
     * SERVIS_FISKALNI_TOTALI opens IzvjestajFiskPromTotalDokument. SERVIS_IZV_KORISNIK opens
     * PregledPoKorisniku and SERVIS_IZV_OBRISANE opens PregledPoKorisnikuObrisaneStavke.
     * SERVIS_SCAN_PAL opens PrenosPodatakauBarKodCitac.
     */
    public static final String SERVIS_FISKALNI_TOTALI = "servis.fiskalni_totali";
    public static final String SERVIS_IZV_KORISNIK = "servis.izv_korisnik";
    public static final String SERVIS_IZV_OBRISANE = "servis.izv_obrisano";
    public static final String SERVIS_SCAN_PAL = "servis.scan_pal";
    
    /**
     * Two nearly identical name pairs lead to different kinds of screen.
     * SERVIS_NOMENKLATURE_IZMJENA, value "registar.artikli_izmjena", opens the IzmjenaNomena edit
     * form, and its _DOD partner opens IzmjenaNomenDodatna. SERVIS_NOMEN_IZMJENA and its _DOD
     * partner, both with izv values, open the IzvIzmjeneNomena and IzvIzmjeneNomenaDod reports.
     */
    public static final String SERVIS_NOMENKLATURE_IZMJENA = "registar.artikli_izmjena";
    public static final String SERVIS_NOMENKLATURE_IZMJENA_DOD = "servis.artikli_izmjena_dod";
    
    public static final String SERVIS_NOMEN_IZMJENA = "izv.artikli_izmjena_izv";
    public static final String SERVIS_NOMEN_IZMJENA_DOD =  "izv.artikli_izmjena_dod";
                
    /**
     * SERVIS_IZBOR_OPCIJA opens IzborOpcija. SERVIS_IMPORT_CJENOVNIKA opens
     * ImportNivelacijaCenovnik and SERVIS_IMPORT_UGOVORENACENA opens ImportUgovorenaCena.
     */
    public static final String SERVIS_IZBOR_OPCIJA = "servis.izbor_opcija";
    public static final String SERVIS_IMPORT_CJENOVNIKA = "servis.import_cjenovnika";
    public static final String SERVIS_IMPORT_UGOVORENACENA = "servis.import_ugovorenacena";    
   
    /**
     * REGISTAR_PUMPE opens RegistarPumpe. The prepis and prijem txt keys map one to one:
     * PrepisUTxt, PrepisUTxtZP, PrijemIzTxt, PrijemIzTxtZP, PrijemIzTxt1 and PrijemIzTxt3. Their
     * values share long prefixes, so each must be matched in full.
     */
    public static final String REGISTAR_PUMPE = "registar.pumpe";    
    public static final String PREPIS_U_TXT = "prepis.u.txt_prepis";
    public static final String PREPIS_U_TXT_ZP = "prepis.u.txt.zp_txt_prepis";
    public static final String PRIJEM_IZ_TXT = "prijem.iz.txt_prijem";
    public static final String PRIJEM_IZ_TXT_ZP = "prijem.iz.txt.zp_txt_prijem";
    public static final String PRIJEM_IZ_TXT1 = "prijem.iz.txt1.txt_prijem";
    public static final String PRIJEM_IZ_TXT3 = "prijem.iz.txt3.txt_prijem";
    
    /**
     * PRENOS_PODATAKA opens PrenosPodataka. PRIJEM_PODATAKAFOX opens PrijemPodatakaVerzije. The
     * artikli and kupacobracun keys open PrenosArtikala, PrijemArtikala, PrenosKupacObracun and
     * PrijemKupacObracun.
     */
    public static final String PRENOS_PODATAKA = "prenos.prenos_podataka";
    public static final String PRIJEM_PODATAKAFOX = "prenos.prijem_podataka";
    public static final String PRENOS_ARTIKALA = "prenos.prenos_artikala";
    public static final String PRIJEM_ARTIKALA = "prenos.prijem_artikala";
    public static final String PRENOS_KUPACOBRACUN = "prenos.prenos_kupacobracuna";
    public static final String PRIJEM_KUPACOBRACUN = "prenos.prijem_kupacobracuna";
    
    /**
     * The popis and cenovnik keys open PrenosPopisa, PrijemPopisa, PrenosCenovnik and
     * PrijemCenovnik.
     */
    public static final String PRENOS_POPISA = "prenos.prenos_popisa";
    public static final String PRIJEM_POPISA = "prenos.prijem_popisa";
    
    public static final String PRENOS_CENOVNIK = "prenos.prenos_cenovnik";
    public static final String PRIJEM_CENOVNIK = "prenos.prijem_cenovnik";
    
    /**
     * Opens PrijemRegresiranogGorivaXLS.
     */
    public static final String PRIJEM_REGRESKUPACA = "prenos.prijem_regreskupaca";
    
    /**
     * PREGLED_PO_EXPORTU opens a review form from the osnova registri package. The import and XML
     * export keys below each open one form.
     */
    public static final String PREGLED_PO_EXPORTU = "prenos.prenos_export";

    public static final String IMPORT_PODATAKA_MPM = "prenos.import_mpm";
    public static final String IMPORT_MPM_UPLATE = "prenos.import_mpm_uplate";
    public static final String EXPORT_KOMT_XML = "prenos.export_komt_xml";
    public static final String EXPORT_CENOVNIK_XML = "prenos.export_cjenovnik_xml";
    public static final String EXPORT_CENOVNIK_XML2 = "prenos.export_cjenovnik_xml2";
    
    // E RECEPTI
    public static final String ERECEPT_REGISTAR_ELIJEKOVA = "erecept.registar_elijekova.elijekovi";
    /**
     * Each erecept key opens one form: EreceptRegistarLijek, EreceptIzvjestajUnijetihRecepata,
     * EreceptRealizacijaRecepata, EreceptPrijemLijekova and EreceptKnjizenjeRecepata.
     */
    public static final String ERECEPT_IZVJESTAJ_ERECEPATA = "erecept.izvjestaj_erecepata.izv_erecepti";
    public static final String ERECEPT_REALIZACIJA_ERECEPATA = "erecept.realizacija_erecepata";
    public static final String ERECEPT_PRIJEM_ELIJEKOVA = "erecept.prijem_elijekova";
    public static final String ERECEPT_KNJIZENJE_ERECEPATA = "erecept.knjizenje_erecepata";
    
    /**
     * IZV_SKLADISTE opens PregledPoSkladistima and IZV_SKLADISTE1, value "izv.total_skla", opens
     * PregledPoSkladistima1. IZV_PROMET_PO_NABAVNIM opens IzvjestajPrometPoNabavnim and
     * IZV_SKLADISTE_CARINA opens IzvjestajPrometPoRacunimaCarina.
     */
    public static final String IZV_SKLADISTE = "izv.skladiste";
    public static final String IZV_SKLADISTE1 = "izv.total_skla";    
    public static final String IZV_PROMET_PO_NABAVNIM = "izv.promet_nab";
    public static final String IZV_SKLADISTE_CARINA = "izv.carina_skla";
    /**
     * IZV_LAGER_VELICINA opens IzvjestajLagerVelicine and IZV_PROMET_NAFTA opens
     * IzvNaftnihDerivata.
     */
    public static final String IZV_LAGER_VELICINA = "izv.lager.velicina";    
    public static final String IZV_PROMET_NAFTA = "izv.promet.nafta";   
    public static final String IZV_SCAN_PAL = "izv.scan_pal_izv";
    
    /**
     * POCETNASTRANA_SERVIS opens PocetnaStranaZaServis. PRIJEM_REKLAMACIJA opens
     * ZapisnikOReklamacijiNovi and NALOG_ZAISPRAVKU opens RadniNalogServis.
     */
    public static final String POCETNASTRANA_SERVIS = "pocetnastrana.servi";
    
    public static final String PRIJEM_REKLAMACIJA = "prijem.reklamacije";
    public static final String NALOG_ZAISPRAVKU = "nalog.ispravke";
    
    /**
     * EVIDENCIJA_RAZVOZA opens EvidencijaRazvoza. IZVJESTAJ_RAZVOZA and PREGLED_RAZVOZA both open
     * IzvjestajPregledRazvoza. IZVJESTAJ_IZMJENJENIHDOKUMENATA opens
     * IzvjestajPregledRazvozaRacuna, and EVIDENCIJA_RAZVOZA_RACUNA opens EvidencijaRazvozaRacuna.
     */
    public static final String EVIDENCIJA_RAZVOZA = "evidencija.razvoza";
    public static final String IZVJESTAJ_RAZVOZA = "izvjestaj.razvoza";
    public static final String IZVJESTAJ_IZMJENJENIHDOKUMENATA = "izvjestaj.izmjenjenihdokumenata";    
    
    public static final String EVIDENCIJA_RAZVOZA_RACUNA = "evidencija.razvoza.racuna";
    public static final String PREGLED_RAZVOZA = "pregled.razvoza";
    
    /**
     * REGISTAR_REKLAMACIJA opens RegistarReklamacija and REGISTAR_TRGOVINA opens RegistarTrgovina.
     * REGISTAR_ZALBI, with ž in its value, opens RegistarZalbi.
     */
    public static final String REGISTAR_REKLAMACIJA = "registar.reklamacije";
    public static final String REGISTAR_TRGOVINA = "registar.trgovine";
    public static final String REGISTAR_ZALBI = "registar.žalbe";
    
    /**
     * Opens UnosNomenVeza.
     */
    public static final String UNOS_NOMEN_VEZA = "unos.nomen_veza";
    
    /**
     * IZV_RADNINALOG opens IzvjestajRadniNalogServis. IZV_REKLAMACIJA opens
     * IzvjestajRadnogNalogaServis, and IZV_ZAPISNIKA opens IzvjestajZapisnikaOReklamaciji.
     */
    public static final String IZV_RADNINALOG = "izv.radninalog";
    public static final String IZV_REKLAMACIJA = "izv.reklamacija";
    public static final String IZV_ZAPISNIKA = "izv.zapisnika";
    
    /**
     * Value "registar.kupci"; it opens RegistarKupaca. The close value "registar.kupci1" belongs
     * to REGISTAR_KUPACA1.
     */
    public static final String REGISTAR_KUPACA = "registar.kupci";
    
    /**
     * Its value begins "registar." and has a capital E, yet the key opens the PrometMolbiKupaca
     * form.
     */
    public static final String PROMET_MOLBI = "registar.molbe_Evidencija";
    
    
    /**
     * REGISTAR_OBRAZACA opens RegistarObrazaca. REGISTAR_EKSPORTA opens an export register form.
     */
    public static final String REGISTAR_OBRAZACA = "registar.obrasci"; 
    public static final String REGISTAR_EKSPORTA = "registar.eksport";
    
    //krediti
    public static final String PROMET_KREDIT = "promet.kredit";
    /**
     * Value "izv_krediti", with no dot; it opens IzvKrediti.
     */
    public static final String IZV_KREDITI = "izv_krediti"; 
    
    /**
     * RABAT_ZA_KUPCA opens RegistarKupacRabatArtikal and KASA_POPUST opens KasaPopust.
     * REGISTAR_RABATA_KUPAC_IZNOS opens RegistarRabataKupacIznos, REGISTAR_AKCIJA_KUPCI opens
     * RegistarAkcija, and the iznos report key opens IzvjestajKupacaPoDokumentuIznos.
     */
    public static final String RABAT_ZA_KUPCA = "rabat.zakupca";
    public static final String KASA_POPUST = "kasa.popust";
    public static final String REGISTAR_RABATA_KUPAC_IZNOS = "registar.rabata.kupac_rab_iznos";
    public static final String REGISTAR_AKCIJA_KUPCI = "registar.akcija_kupci";
    public static final String IZVJESTAJ_KUPACA_PO_DOKUMENTU_IZNOS = "izvjestaj.kupac.po.dokumentu.kupac_dok_iznos";
    
    /**
     * REGISTAR_RABATA_KUPAC opens RegistarRabataKupac and REGISTAR_ZAPOSLENIH opens
     * RegistarZaposlenihProizvodnja. The two saldo keys open IzvjestajKupacaSaldoPosjete and
     * IzvjestajKupacaSaldoRabatDatumOdDo.
     */
    public static final String REGISTAR_RABATA_KUPAC = "registar.rabata.kupac_rab";
    public static final String REGISTAR_ZAPOSLENIH = "registar.zaposlenih"; 
    public static final String IZVJESTAJ_KUPACA_SALDO_POSJETE = "izvjestaj.kupac.saldo.posjete_izv";
    public static final String IZVJESTAJ_KUPACA_SALDO_RABAT = "izvjestaj.kupac.saldo.kupac_rabat_izv";
    
    /**
     * Kupac report keys and their forms: PO_DOKUMENTU to IzvjestajKupacaPoDokumentu, PO_DOKUMENTU1
     * to IzvjestajKupacaPoDokumentuBonus, PO_SKLADISTU_PROMET to
     * IzvjestajKupacaPoSkladistuBonusPromet, OBRACUN to IzvjestajKupacaObracun, OBRACUN_BONUSA to
     * IzvjestajKupacaBonusObracun, EVIDENCIJA to IzvjestajEvidencijaProdajePoGrupi and PROMET to
     * IzvjestajPrometPoKupcimaIArtiklima. The kontrola keys open IzvKontrolaKnjizenja and
     * IzvKontrolaUlazaKupca.
     */
    public static final String IZVJESTAJ_KUPACA_PO_DOKUMENTU = "izvjestaj.kupac.po.dokumentu.kupac_dok";
    public static final String IZVJESTAJ_KUPACA_PO_DOKUMENTU1= "izvjestaj.kupac.po.dokumentu.kupac_dok1";
    public static final String IZVJESTAJ_KUPACA_PO_SKLADISTU_PROMET= "izvjestaj.kupac.po.dokumentu.kupac_dok2";
    public static final String IZVJESTAJ_KUPACA_OBRACUN= "izvjestaj.kupac.izv_obracun";
    public static final String IZVJESTAJ_KUPACA_OBRACUN_BONUSA = "izvjestaj.kupac.izv_obracun_bonusa";
    public static final String IZVJESTAJ_KUPACA_EVIDENCIJA = "izvjestaj.kupac.evidencija";
    public static final String IZVJESTAJ_KUPACA_PROMET = "izvjestaj.promet.po.kupcima.i.artiklima.kupac_promet";
    public static final String IZVJESTAJ_KONTROLA_KNJIZENJA = "izvjestaj.kontrola.knjizenja";
    public static final String IZVJESTAJ_KONTROLA_ULAZA_OD_KUPCA = "izvjestaj.kontrola_uk";        
           
    // trupci
    public static final String TRUPCI_PROMET_KARTICA = "trupci.trupci_prome_kartica";
    /**
     * The trupci keys open IzvjestajPrometKarticaArtiklaTrupci, PrometPreradniList and
     * IzvjestajKalkulacije2Trupci. The kalkulacija name ends in an underscore, and its value does
     * too.
     */
    public static final String TRUPCI_PRERADNI_LIST = "trupci.trupci_preradni_list";
    public static final String TRUPCI_KALKULACIJA_ = "trupci.trupci_kalkulacija_";
    
    /**
     * Does not open a form; it extracts the bundled help PDF and hands it to the desktop viewer.
     */
    public static final String POMOC_UVOD = "pomoc.uvod";

    //CJENOVNIK - relacija artikala
    public static final String REGISTAR_UGOVORENIHCIJENA = "registar.ugovorenihcijena";
    
    /**
     * Opens a komitent price list form.
     */
    public static final String REGISTAR_CJENOVNIKKOMT = "registar.cjenovnik.komitenata";
    
    /**
     * Despite the registar prefix in its value, it opens the UnosRadnihMasinaProizvodnja entry
     * form.
     */
    public static final String PROMET_RADNIH_MASINA = "registar.promet_radnih_masina";
    
    /**
     * VOZACI_LINIJE opens VozaciLinije, and the zapisnik key below opens
     * ZapisnikOReklamacijiKupca.
     */
    public static final String VOZACI_LINIJE = "vozaci.linije";
    
    public static final String ZAPISNIK_O_REKLAMACIJI_KUPCA = "zapisnik.o.raklamaciji.kupca";
    
    /**
     * Only forwards the Application to the base class. The forms built later receive application,
     * a member this class reads but never assigns, so any state they share comes from there.
     */
    public ActionHandler(Application aApplication)
    {
        super(aApplication);
    }
    
    /**
     * Resolves a command by a linear chain of equals tests, and the first equal key wins. For
     * example, "promet.ulaz" fails every earlier test, matches PROMET_ULAZ, opens PrometUlaz and
     * returns true. An unknown "abc" fails every test and its result comes from super. Every
     * branch that matches here returns true, so false can only come from the base class.
     */
    @Override
    public boolean handleActionCommand(String aCommand)
    {
        // Stored before any test, so the value is set even for commands that end up in the base
        // class. Only the POMOC_UVOD branch changes it again.
        LAST_COMMAND = aCommand;

        // Each test calls equals on the constant, not on aCommand, so a null command makes every
        // comparison false and ends in the call to super rather than throwing here.
        if(PROMET_KNJIZ_AV_FIK.equals(aCommand)){
            // Each matching branch builds a new form object on every call; this class keeps no
            // reference to it after passing it to showFrame.
            KnjizenjeAvansaUfinansije form = new KnjizenjeAvansaUfinansije(application);
            application.showFrame(form);
            return true;
        }if(PROMET_KNJIZENJE_AVANSA.equals(aCommand)){
            PrometKnjizenjeAvansa form = new PrometKnjizenjeAvansa(application);
            application.showFrame(form);
            return true;
        }else if(REGISTAR_RACUNA.equals(aCommand)){
            RegistarZiroracunaZaKomitenta form = new RegistarZiroracunaZaKomitenta(application);
            application.showFrame(form);
            return true;
        }else if(IZV_PROM_PROIZ_ART.equals(aCommand)){
            IzvPrometPoProizvodjaca form = new IzvPrometPoProizvodjaca(application);
            application.showFrame(form);
            return true;            
        }else if(UNOS_NOMEN_VEZA.equals(aCommand)){
            UnosNomenVeza form = new UnosNomenVeza(application);
            application.showFrame(form);
            return true;
        }else if(PROMET_RADNIH_MASINA.equals(aCommand)){
            UnosRadnihMasinaProizvodnja form = new UnosRadnihMasinaProizvodnja(application);
            application.showFrame(form);
            return true;            
        }else if(VOZACI_LINIJE.equals(aCommand)){
            VozaciLinije form = new VozaciLinije(application);
            application.showFrame(form);
            return true;             
        }else if(ZAPISNIK_O_REKLAMACIJI_KUPCA.equals(aCommand)){
            ZapisnikOReklamacijiKupca form = new ZapisnikOReklamacijiKupca(application);
            application.showFrame(form);
            return true;    
        }else if(IMPORT_PODATAKA_MPM.equals(aCommand)){
            ImportMpm form = new ImportMpm(application);
            application.showFrame(form);
            return true;
            
        }else if(IZV_EXCCELDRAGSTES.equals(aCommand)){
            IzvExportMinistarstvoDragstes form = new IzvExportMinistarstvoDragstes(application);
            application.showFrame(form);
            return true;
            
        }else if(IZV_PROMETHERMES.equals(aCommand)){
            IzvjestajPrometaHermes form = new IzvjestajPrometaHermes(application);
            application.showFrame(form);
            return true;
            
        }else if(IZV_PROMET_PO_KORISNIKU.equals(aCommand)){
            ListaPoKorisniku form = new ListaPoKorisniku(application);
            application.showFrame(form);
            return true;
            
        }else if(IZVJESTAJ_KONTROLA_KNJIZENJA.equals(aCommand)){
            IzvKontrolaKnjizenja form = new IzvKontrolaKnjizenja(application);
            application.showFrame(form);
            return true;  
            
        }else if(IZVJESTAJ_KONTROLA_ULAZA_OD_KUPCA.equals(aCommand)){
            IzvKontrolaUlazaKupca form = new IzvKontrolaUlazaKupca(application);
            application.showFrame(form);
            return true;             
            
        }else if(REGISTAR_KOMT_KAT.equals(aCommand)){
            RegistarKomtKategorija form = new RegistarKomtKategorija(application);
            application.showFrame(form);
            return true;
        
          }else if(REGISTAR_KAPACITET_MASINE.equals(aCommand)){
            // The forms from here on are often built inline inside the showFrame call. This is
            // only a shorter spelling of the same construct-and-show step.
            application.showFrame(new RegistarKapacitetMasine(application));
            return true;            
            
        }else if(REGISTAR_AKCIJA.equals(aCommand)){
            application.showFrame(new RegistarKomtRabatBrendAkcije(application));
    return true;
        
        }else if(REGISTAR_SPECIFIKACIJE_ARTIKLA.equals(aCommand)){
            application.showFrame(new RegistarSpecifikacijeArtikla(application));
    return true;
    
        }else if(REGISTAR_AKCIJE_PO_KOMITENTU.equals(aCommand)){
            application.showFrame(new RegistarAkcijePoKomitentu(application));
    return true;
    
        }else if(REGISTAR_AKCIJE_PO_FORMATU.equals(aCommand)){
            application.showFrame(new RegistarAkcijePoFormatu(application));
    return true;
            
        }else if(REGISTAR_RAB_KAT_GRUPA .equals(aCommand)){
            RegistarRabataPoKatIGrupi form = new RegistarRabataPoKatIGrupi(application);
            application.showFrame(form);
    return true;
            
        }else if(PLAN_KOMERCIJALISTA .equals(aCommand)){
            PlanKomercijalista form = new PlanKomercijalista(application);
            application.showFrame(form);
    return true;
        }else if(SERVIS_PRENOS_POTAKAUVAGE.equals(aCommand))
        {
            application.showFrame(new PrenosArtikalaUVagu(application));
            return true;
        }else if(SERVIS_OBRACUN_BONUSA.equals(aCommand))
        {
            application.showFrame(new ServisObracunKupaca(application));
            return true;
        }else if(SERVIS_PRENOS_SAJT_MEDICIPHARM.equals(aCommand))
        {
            application.showFrame(new PrenosNaSajtMedico(application));
            return true;
        }else if(EXPORT_PODATAKA_XLS.equals(aCommand))
        {
            application.showFrame(new ExportTXTICM(application));                 
            return true;
        }else if(EXPORT_PODATAKA_XLS_AP_SARAJEVO.equals(aCommand))
        {
            application.showFrame(new ExportICM_Apoteka_Sarajevo(application));
            return true;
        }else if(EXPORT_PODATAKA_ESENSA.equals(aCommand))
        {
            application.showFrame(new ExportESENSEICMMreza(application));
            return true;
        }else if(EXPORT_PODATAKA_ICM_PLIVA.equals(aCommand))
        {
            application.showFrame(new ExportPodatakaIcmPliva(application));
            return true;
        }else if(EXPORT_PODATAKA_ICM_GALENIKA.equals(aCommand))
        {
            application.showFrame(new ExportPodatakaIcmGalenika(application));
            return true;
        }else if(EXPORT_PODATAKA_MEDIAGROUP.equals(aCommand))
        {
            application.showFrame(new ExportXLSMediaGroup(application));
            return true;
        }else if(IMPORT_MPM_UPLATE.equals(aCommand)){
            ImportMpmUplate form = new ImportMpmUplate(application);
            application.showFrame(form);
            return true;
        }
        else if(EXPORT_KOMT_XML.equals(aCommand)){
            ExportKomt1XML form = new ExportKomt1XML(application);
            application.showFrame(form);
            return true;
        }
        else if(EXPORT_CENOVNIK_XML.equals(aCommand)){
            ExportCjenovnikaXML form = new ExportCjenovnikaXML(application);
            application.showFrame(form);
            return true;
        }
        else if(EXPORT_CENOVNIK_XML2.equals(aCommand)){
            ExportCjenovnika2XML form = new ExportCjenovnika2XML(application);
            application.showFrame(form);
            return true;
        }
        else if(EXPORT_PODATAKA_TXT.equals(aCommand))
        {
            application.showFrame(new PrenosPodatakaUtxt(application));
            return true;
        }else if(PREGLED_PO_EXPORTU.equals(aCommand))
        {
            application.showFrame(new PregledExportaMpm(application));
            return true;
        }else if(PRENOS_NABCIJENE_NARUDZBE.equals(aCommand))
        {
            application.showFrame(new PrenosNabcijeneNarudzba(application));
            return true;
        }else if(PRIJEM_NABCIJENE_NARUDZBE.equals(aCommand))
        {
            application.showFrame(new PrijemNabcijeneNarudzba(application));
            return true;
        }else if(PRIJEM_PETCOM.equals(aCommand))
        {
            application.showFrame(new PrijemPodatakaPetCom(application));
            return true;
        }else if(REGISTAR_AUTOMOBILA.equals(aCommand)){
            ServisRegistarVozila form = new ServisRegistarVozila(application);
            application.showFrame(form);
            return true;
        }else if(REGISTAR_MEHANICARA.equals(aCommand)){
            ServisRegistarMehanicara form = new ServisRegistarMehanicara(application);
            application.showFrame(form);
            return true;
        }else if(REGISTAR_ZAPOSLENIH.equals(aCommand)){
            RegistarZaposlenihProizvodnja form = new RegistarZaposlenihProizvodnja(application);
            application.showFrame(form);
            return true;
        }else if(PROMET_SERVIS_RADNINALOG.equals(aCommand)){
            ServisRadniNalog form = new ServisRadniNalog(application);
            application.showFrame(form);
            return true;
        }else if(IZVJESTAJ_SERVIS_VOZILA.equals(aCommand)){
            ServisIzvVozila form = new ServisIzvVozila(application);
            application.showFrame(form);
            return true;  
        }else if(IZV_PROMET_NAFTA.equals(aCommand)){  
            IzvNaftnihDerivata form = new IzvNaftnihDerivata(application);
            application.showFrame(form);
            return true; 
        }else if(SERVIS_IMPORT_CJENOVNIKA.equals(aCommand)){
            ImportNivelacijaCenovnik form = new ImportNivelacijaCenovnik(application);
            application.showFrame(form);
            return true; 
        }else if(SERVIS_IMPORT_UGOVORENACENA.equals(aCommand)){
            ImportUgovorenaCena form = new ImportUgovorenaCena(application);
            application.showFrame(form);
            return true; 
        }else if(REGISTAR_NADGRUPA.equals(aCommand)){
            application.showFrame(new RegistarNadgrupa(application));
    return true;
        }else if(REGISTAR_PODGRUPA.equals(aCommand)){
            RegistarPodgrupa form = new RegistarPodgrupa(application);
            application.showFrame(form);
    return true;
        }else if(REGISTAR_POREZA.equals(aCommand)){
            RegistarPoreza form = new RegistarPoreza(application);
            application.showFrame(form);
    return true;  
        }else if(REGISTAR_VELICINA.equals(aCommand)){
            RegistarVelicina form = new RegistarVelicina(application);
            application.showFrame(form);
    return true; 
        }else if(REGISTAR_PRIJEMARTIKALA.equals(aCommand)){
            PrijemArtikalaBonati form = new PrijemArtikalaBonati(application);            
            application.showFrame(form);
    return true; 
        }else if(REGISTAR_AMBALAZE.equals(aCommand)){
            RegistarAmbalaze form = new RegistarAmbalaze(application);
            application.showFrame(form);
    return true; 
        }else if(REGISTAR_KOMTVOZILA.equals(aCommand)){
            application.showFrame(new RegistarVozilaSaKomitentom(application));
    return true;
        }else if(REGISTAR_KOMTVOZACI.equals(aCommand)){
            application.showFrame(new RegistarVozacaSaKomitentom(application));
    return true;
        }else if(REGISTAR_LIJEKOVA.equals(aCommand)){
            RegistarLijekova form = new RegistarLijekova(application);
            application.showFrame(form);
    return true; 
        }else if(REGISTAR_USLUGA.equals(aCommand)){
            RegistarUsluge form = new RegistarUsluge(application);
            application.showFrame(form);
    return true;
        }else if(REGISTAR_LJEKARA.equals(aCommand)){
            RegistarLjekara form = new RegistarLjekara(application);
            application.showFrame(form);
    return true;            
        }else if(REGISTAR_PACIJENATA.equals(aCommand)){
            RegistarPacijenata form = new RegistarPacijenata(application);
            application.showFrame(form);
    return true;
        }else if(REGISTAR_TROSKA.equals(aCommand)){
            RegistarTrosak form = new RegistarTrosak(application);
            application.showFrame(form);
    return true;
        }else if(REGISTAR_VOZILA.equals(aCommand)){
            RegistarVozila form = new RegistarVozila(application);
            application.showFrame(form);
    return true;
        }else if(REGISTAR_NOMENOPIS.equals(aCommand)){
            RegistarNomenOpis form = new RegistarNomenOpis(application);
            application.showFrame(form);
            return true;
        }else if(REGISTAR_BOJA.equals(aCommand)){
            RegistarBoja form = new RegistarBoja(application);
            application.showFrame(form);
            return true;
        }else if(REGISTAR_KONTAKT_OSOBA.equals(aCommand)){
            RegistarKontaktOsoba form = new RegistarKontaktOsoba(application);
            application.showFrame(form);
            return true;
        }else if(REGISTAR_KARTON.equals(aCommand)){
            // The ternary is evaluated on every call, so turning the option flag on or off takes
            // effect on the next use of the key without a restart of this handler.
            application.showFrame(Opcija.ukljuceno(Opcija.ICM) ? new RegistarKartonICM(application) : new RegistarKarton(application));
            return true;
        }else if(REGISTAR_RAB_KAT.equals(aCommand)){
            application.showFrame(new RegistarKatRabat(application));
            return true;
        }else if(REGISTAR_RAB_KOMT_BREND.equals(aCommand)){
            application.showFrame(new RegistarKomtRabatBrend(application));
              return true;                
        }else if(REGISTAR_SMJENA.equals(aCommand)){
            RegistarSmjena form = new RegistarSmjena(application);
            application.showFrame(form);
              return true;   
        }else if(REGISTAR_RAB_KOMT_ARTIKAL.equals(aCommand)){
            application.showFrame(new RegistarKomtRabatArtikal(application));
              return true;    
        }else if(REGISTAR_RAB_KAT_PROIZ.equals(aCommand)){
            RegistarKatRabatProizvodjac form = new RegistarKatRabatProizvodjac(application);
            application.showFrame(form);
              return true;    
        }else if(REGISTAR_RAB_KOMT.equals(aCommand)){
            RegistarKomtRabat form = new RegistarKomtRabat(application);
            application.showFrame(form);
              return true;
        }else if(REGISTAR_SKLA.equals(aCommand)){
            RegistarSkladista form = new RegistarSkladista(application);
            application.showFrame(form);
              return true;
        }else if(REGISTAR_NOMENKLATURE.equals(aCommand)){
            // The three flags are tested in a fixed order and the first one that is on decides.
            // For example, with the first and third both on, RegistarNomenklatureSlika opens and
            // the third flag is never read. Only when all three are off does RegistarNomenklature
            // open.
            if(Opcija.ukljuceno(Opcija.SLIKE_U_NOMENKLATURI))
                application.showFrame(new RegistarNomenklatureSlika(application));
            else if(Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI))
                application.showFrame(new RegistarNomenklatureViseSlika(application));
            else if(Opcija.ukljuceno(Opcija.TECDOC))
                application.showFrame(new RegistarNomenklatureTecdoc(application));
            else
                application.showFrame(new RegistarNomenklature(application));
              return true;     
        }else if(REGISTAR_NOMENKLATURE_BRZI.equals(aCommand)){
            application.showFrame(new RegistarNomenklatureBrziUnos(application));
              return true;                
        }else if(REGISTAR_SALA.equals(aCommand)){
            application.showFrame(new RegistarSala(application));
              return true;  
        }else if(REGISTAR_STOLOVI.equals(aCommand)){
            application.showFrame(new RegistarStolova(application));
            return true;   
        }else if(PROMET_PREDATNICA.equals(aCommand)){
            PrometPredatnica form = new PrometPredatnica(application);
            application.showFrame(form);
              return true;   
        }else if(IZV_PO_PUTNIKU.equals(aCommand)){
            application.showFrame(new PrometKnjizenjeRezervacija(application));
            return true;
            
        }else if(PRIJEM_IZ_XLSA.equals(aCommand)){
            application.showFrame(new PrijemPorudzbeXLS(application));
            return true;
        }else if(PROGRAM_TRIGMA.equals(aCommand)){

            // Starts an external executable at a fixed absolute path instead of showing a form.
            // Runtime.exec returns as soon as the process starts; the Process object is discarded,
            // so the program runs on its own and its output is never read here.
            try {
                Runtime rt = Runtime.getRuntime();
                String magicexe = new File("C:/Program Files/Magic/9.40/mgrntw.exe").getAbsolutePath();
                File dir = new File("C:/Program Files/Magic/9.40");

                // The null environment array makes the child inherit this process's environment,
                // and dir becomes its working directory.
                rt.exec(magicexe + " -startapplication=1 -user="+Procedure.kor_naziv+" -password="+Procedure.kor_sifra, null, dir);

            } catch (IOException e) {
                // A failure to start is only printed to standard error; the branch still returns
                // true, so the base class is not asked to handle the command.
                e.printStackTrace();
            }            
              return true;   
        }else if(IZV_RACUNI.equals(aCommand)){
            application.showFrame(new IzvjestajRacuni(application));
              return true;
              
         }else if(ZBIRNI_RACUNI_OTPREMNICE.equals(aCommand)){
             // Both parts must hold: the flag must be on, and only then is its integer value read,
             // thanks to short-circuit &&. For example, a flag that is on with value 2 opens plain
             // ZbirniRacuniOtpremnice, and so does a flag that is off.
             if(Opcija.ukljuceno(Opcija.PUMPA_BOSS)&&Opcija.vrednostInt(Opcija.PUMPA_BOSS)==1)
             {
                application.showFrame(new ZbirniRacuniOtpremniceDragstes(application));                 
             }
             else
              application.showFrame(new ZbirniRacuniOtpremnice(application));
              return true;             
            
        }else if(IZV_RACUNI_SVI.equals(aCommand)){
            IzvjestajStampaSvihRacuna form = new IzvjestajStampaSvihRacuna(application);
            application.showFrame(form);
              return true;
        }else if(IZV_LAGER.equals(aCommand)){
            IzvjestajLager form = new IzvjestajLager(application);
            application.showFrame(form);
              return true;   
        }else if(IZV_LAGER_APOTEKA.equals(aCommand)){
            IzvjestajLagerApoteka form = new IzvjestajLagerApoteka(application);
            application.showFrame(form);
            return true;   
        }else if(IZV_LAGER_POPIS.equals(aCommand)){
            IzvjestajLagerPopis form = new IzvjestajLagerPopis(application);
            application.showFrame(form);
              return true;  
        }else if(IZV_LAGER_CJENOVNIK.equals(aCommand)){
            IzvjestajLagerCjenovnik form = new IzvjestajLagerCjenovnik(application);
            application.showFrame(form);
              return true;    
        }else if(IZV_LAGER_CJENOVNIK_VALUTA.equals(aCommand)){
            application.showFrame(new IzvjestajLagerCjenovnikValuta(application));
              return true;  
        }else if(IZV_LAGER_CJENOVNIK_GRUPA_PODGRUPA.equals(aCommand)){
            IzvjestajLagerCjenovnikPoGrupiPodgrupi form = new IzvjestajLagerCjenovnikPoGrupiPodgrupi(application);
            application.showFrame(form);
              return true;                 
        }else if(IZV_LAGER_GRUPA.equals(aCommand)){
            IzvjestajLagerPoGrupi form = new IzvjestajLagerPoGrupi(application);
            application.showFrame(form);
              return true;  
        }else if(IZV_LAGER_BREND.equals(aCommand)){
            IzvjestajLagerPoGrupiOpisuBrend form = new IzvjestajLagerPoGrupiOpisuBrend(application);
            application.showFrame(form);
              return true;               
        }else if(IZV_LAGER_GRUPA_NEPRODAVANI.equals(aCommand)){
            IzvjestajLagerPoGrupiNeprodavani form = new IzvjestajLagerPoGrupiNeprodavani(application);
            application.showFrame(form);
              return true;                 
        }else if(IZV_LAGER_KOL.equals(aCommand)){
            IzvjestajLag_kolicini_vred form = new IzvjestajLag_kolicini_vred(application);
            application.showFrame(form);
              return true;  
        }else if(IZV_LAGER_KOMT.equals(aCommand)){
            IzvjestajLagerKomitent form = new IzvjestajLagerKomitent(application);
            application.showFrame(form);
              return true;  
        }else if(IZV_LAGER_POLICA.equals(aCommand)){
            application.showFrame(new IzvjestajLagerPolica(application));
              return true;
        }else if(IZV_LAGER_ZALIHE.equals(aCommand)){
            application.showFrame(new IzvjestajZalihePoSkladistima(application));
              return true;  
        }else if(IZV_LAGER_NARUDBA.equals(aCommand)){
            application.showFrame(new IzvjestajLagerNarudzba(application));
              return true;
        }else if(IZV_LAGER_NARUDBA_DOBAVLJACI.equals(aCommand)){
            application.showFrame(new IzvjestajLagerNarudzbaDobavljaci(application));
              return true;
        }else if(IZV_LAGER_PORUDBA.equals(aCommand)){
            IzvjestajLagerNarudbaPeriod form = new IzvjestajLagerNarudbaPeriod(application);
            application.showFrame(form);
              return true;  
        }else if(IZV_PROMET_KARTICA.equals(aCommand)){
            IzvjestajPrometKarticaArtikla form = new IzvjestajPrometKarticaArtikla(application);
            application.showFrame(form);
              return true;     
        }else if(IZV_EXPORT.equals(aCommand)){
            IzvjestajExport form = new IzvjestajExport(application);
            application.showFrame(form);
              return true;              
        }else if(IZV_PROMET_ART.equals(aCommand)){
            IzvjestajTotaliPoArtiklima form = new IzvjestajTotaliPoArtiklima(application);
            application.showFrame(form);
              return true;   
        }else if(IZV_PROMET_ART_ENTITETU.equals(aCommand)){
            IzvjestajTotaliPoArtiklimaIEntitetima form = new IzvjestajTotaliPoArtiklimaIEntitetima(application);
            application.showFrame(form);
              return true;   
        }else if(IZV_PROMET_ART_SERIJA.equals(aCommand)){
            IzvjestajTotaliPoArtiklimaSerija form = new IzvjestajTotaliPoArtiklimaSerija(application);
            application.showFrame(form);
              return true;    
        }else if(IZV_PROMET_GRUPA.equals(aCommand)){
            IzvjestajPrometPoGrupama form = new IzvjestajPrometPoGrupama(application);
            application.showFrame(form);
              return true;              
        }else if(IZV_PROMET_ZADUZENJE_OBJEKATA.equals(aCommand)){
            application.showFrame(new IzvjestajPrometZaduzenjePumpaBos(application));
            return true;
              
        }else if(IZV_PROMET_NACIN_PLACANJA.equals(aCommand)){
            application.showFrame(new IzvjestajPrometNacinPlacanjaPumpaBos(application));
            return true;
        
       }else if(IZV_PROMET_NACIN_PLACANJA_NOVI.equals(aCommand)){
             application.showFrame(new IzvjestajPrometNacinPlacanjaPumpaBosNovi(application));
            return true;
        }else if(IZV_KONTROLA_PODATAKA_DRAGSTES.equals(aCommand)){
             application.showFrame(new KontrolaPodatakaDragstes(application));
            return true;
        }else if(IZV_PROMET_GRUPA1.equals(aCommand)){
            IzvjestajPrometPoGrupamaDobavljaci form = new IzvjestajPrometPoGrupamaDobavljaci(application);
            application.showFrame(form);
              return true;   
        }else if(IZV_PROMET_SARADNICI.equals(aCommand)){
            IzvjestajPrometPoSaradnicima form = new IzvjestajPrometPoSaradnicima(application);
            application.showFrame(form);
            return true;             
        }else if(IZV_NOMEN_BEZCENA.equals(aCommand)){
            IzvjestajNomenBezCena form = new IzvjestajNomenBezCena(application);
            application.showFrame(form);
              return true;     
        }else if(IZV_NOMEN_GRUPA_PODGRUPA.equals(aCommand)){
            IzvjestajNomenPoGrupiPodgrupi form = new IzvjestajNomenPoGrupiPodgrupi(application);
            application.showFrame(form);
              return true;  
        }else if(IZV_NOMEN_KASA_SKONTO.equals(aCommand)){
            application.showFrame(new IzvjestajNomenKasaSkonto(application));
              return true;           
        }else if(IZV_NOMEN.equals(aCommand)){
            IzvjestajNomen form = new IzvjestajNomen(application);
            application.showFrame(form);
              return true;    
        }else if(IZV_PROM_KOMT_ART.equals(aCommand)){
            IzvjestajPrometPoKomitIArtiklima form = new IzvjestajPrometPoKomitIArtiklima(application);
            application.showFrame(form);
              return true;       
        }else if(IZV_PROM_PROIZ_ART.equals(aCommand)){
            IzvPrometPoProizvodjaca form = new IzvPrometPoProizvodjaca(application);
            application.showFrame(form);
              return true;           
        }else if(IZV_PREGLEDKO.equals(aCommand)){
            IzvKO form = new IzvKO(application);
            application.showFrame(form);
              return true;
        }else if(PROMET_KNJIZ_KO.equals(aCommand)){
            KnjizenjeKO form = new KnjizenjeKO(application);
            application.showFrame(form);
              return true;           
        }else if(IZV_DOK_KOMT.equals(aCommand)){
            application.showFrame(new IzvjestajPrikazDokPoKomt(application));
              return true;         
        }else if(IZV_TOT_DOK_IZNOS.equals(aCommand)){
            IzvjestajTotalPoDokUlPdv form = new IzvjestajTotalPoDokUlPdv(application);
            application.showFrame(form);
              return true;        
        }else if(IZV_TOT_DOK_KOMT.equals(aCommand)){
            IzvjestajTotalDokPoKomt form = new IzvjestajTotalDokPoKomt(application);
            application.showFrame(form);
              return true;  
        }else if(IZV_PROM_DOB_FOND.equals(aCommand)){
            IzvjestajPrometPoFondCijenama form = new IzvjestajPrometPoFondCijenama(application);
            application.showFrame(form);
              return true;
        }else if(IZV_PO_KATEGORIJAMA_I_PROIZ.equals(aCommand)){
            IzvPoKategorijamaIProizvodjac form = new IzvPoKategorijamaIProizvodjac(application);
            application.showFrame(form);
              return true;      
        }else if(IZV_TOT_KOMT_VRED.equals(aCommand)){
            IzvjestajPromTotalPoKomtVred form = new IzvjestajPromTotalPoKomtVred(application);
            application.showFrame(form);
              return true;        
        }else if(IZV_PROM_KOMT_POSL.equals(aCommand)){
            IzvKomitent_dokument_prikaz_poslovna form = new IzvKomitent_dokument_prikaz_poslovna(application);
            application.showFrame(form);
              return true;   
        }else if(IZV_DNEVNI_PROMET.equals(aCommand)){
            IzvDnevniPromet form = new IzvDnevniPromet(application);
            application.showFrame(form);
              return true;                          
        }else if(IZV_PROM_DNEVNI.equals(aCommand)){
            IzvDnevniPrometUgostitelja form = new IzvDnevniPrometUgostitelja(application);
            application.showFrame(form);
            return true;
        }else if(IZV_PROMET_APOTEKA.equals(aCommand)){
            IzvjestajOpasnihLijekova form = new IzvjestajOpasnihLijekova(application);
            application.showFrame(form);
            return true;
        }else if(IZV_PDV_POVRAT.equals(aCommand)){
            IzvjestajPrikazPdvPovrata form = new IzvjestajPrikazPdvPovrata(application);
            application.showFrame(form);
            return true;    
        }else if(IZV_KONTROLE.equals(aCommand)){
            IzvKontrolePakovanja form = new IzvKontrolePakovanja(application);
            application.showFrame(form);
            return true;               
        }else if(EVIDENCIJA_HLADNOG_LANCA.equals(aCommand)){
            EvidencijaHladnogLanca form = new EvidencijaHladnogLanca(application);
            application.showFrame(form);
            return true;             
        }else if(IZV_GAJBICE.equals(aCommand)){
              application.showFrame(new UnosGajbica(application));
            return true;
        }else if(VRACANJE_GAJBICA.equals(aCommand)){
              application.showFrame(new UnosGajbicaBarkodVracene(application));
            return true;  
        }else if(PREGLED_ROKOVA.equals(aCommand)){
              application.showFrame(new IzvjestajPregledRokova(application));
            return true;              
        }else if(IZV_PROM_AMB.equals(aCommand)){
            IzvAmbalazaPromet form = new IzvAmbalazaPromet(application);
            application.showFrame(form);
              return true;    
        }else if(PROMET_VOZILA.equals(aCommand)){
            IzvjestajTotalPoVozilima form = new IzvjestajTotalPoVozilima(application);
            application.showFrame(form);
              return true;             
        }else if(IZV_PROMET_DOK.equals(aCommand)){
            IzvjestajPromTotalDokument form = new IzvjestajPromTotalDokument(application);
            application.showFrame(form);
              return true;                               
        }else if(IZV_KALKULACIJE.equals(aCommand)){
            IzvjestajKalkulacije form = new IzvjestajKalkulacije(application);
            application.showFrame(form);
              return true;          
        }else if(IZV_FINRAZ.equals(aCommand)){
            IzvjestajFinansijskeRazlike form = new IzvjestajFinansijskeRazlike(application);
            application.showFrame(form);
            return true; 
        }else if(IZV_PROMET_TREBOVANJE.equals(aCommand)){
            IzvjestajTrebovanje form = new IzvjestajTrebovanje(application);
            application.showFrame(form);
            return true;
        }else if(IZV_SKLADISTE1.equals(aCommand)){
            PregledPoSkladistima1 form = new PregledPoSkladistima1(application);
            application.showFrame(form);
            return true;            
        }else if(IZV_SKLADISTE.equals(aCommand)){
            PregledPoSkladistima form = new PregledPoSkladistima(application);
            application.showFrame(form);
            return true;         
        }else if(IZV_PROMET_PO_NABAVNIM.equals(aCommand)){          
            application.showFrame(new IzvjestajPrometPoNabavnim(application));
            return true;              
        }else if(IZV_SKLADISTE_CARINA.equals(aCommand)){
            IzvjestajPrometPoRacunimaCarina form = new IzvjestajPrometPoRacunimaCarina(application);
            application.showFrame(form);
            return true;  
        }else if(IZV_LAGER_VELICINA.equals(aCommand)){
            IzvjestajLagerVelicine form = new IzvjestajLagerVelicine(application);
            application.showFrame(form);
            return true;   
        }else if(IZV_SCAN_PAL.equals(aCommand)){
            IzvjestajPrometPoKomitIArtiklimaScanPal form = new IzvjestajPrometPoKomitIArtiklimaScanPal(application);
            application.showFrame(form);
            return true;
        }else if(KASA_ULAZ1.equals(aCommand)){
            // Java binds && tighter than ||, so this reads as (kasa_sto and kor_ovlascenje1 not 4)
            // or apoteka. Example: apoteka true opens PrometKasaUlaz1 whatever the other two hold,
            // and kasa_sto true with kor_ovlascenje1 equal to 4 and apoteka false does not. Every
            // case that misses the first condition opens PrometKasaUlaz.
            if ((Opcije.kasa_sto) && (Procedure.kor_ovlascenje1 != 4)|| Opcije.apoteka)
            {
                 application.showFrame(new PrometKasaUlaz1(application));  
            }
            else if ( Opcija.ukljuceno(Opcija.VELICINE))
              {
                application.showFrame(new PrometKasaUlaz(application));
              }
            else
            {
                application.showFrame(new PrometKasaUlaz(application));
            }
              return true; 
        }else if(KASA_ULAZ_TS.equals(aCommand)){
            PrometKasaUlazTouch form = new PrometKasaUlazTouch(application);
            application.showFrame(form);
              return true;   
        }else if(KASA_NARUDZBA.equals(aCommand)){
            UnosNarudzba form = new UnosNarudzba(application);
            application.showFrame(form);
              return true; 
        }else if(KASA_RAZDUZENJE.equals(aCommand)){
            application.showFrame(new UnosZaduzenjaKonobara(application));
              return true;          
        }else if(REGISTAR_KUPACA1.equals(aCommand)){
            KupciUpisPenzionera form = new KupciUpisPenzionera(application);
            application.showFrame(form);
              return true;  
        }else if(KASA_STAMPA.equals(aCommand)){
            application.showFrame(new IzvjestajKasaVelikiStampac(application));
              return true;     
        }else if(KASA_STAMPA_VIRMGOT.equals(aCommand)){
            IzvjestajKasaVelStampApoteka form = new IzvjestajKasaVelStampApoteka(application);
            application.showFrame(form);
              return true;       
        }else if(KASA_STAMPA_POS.equals(aCommand)){
            application.showFrame(new IzvjestajKasaPos(application));
              return true;         
        }else if(KASA_TEKST_POS.equals(aCommand)){
            application.showFrame(new KasaPosTekstRacuna(application));
            return true;                        
        }else if(PROIZVODNJA_FAZA.equals(aCommand)){
            ProizvodFaza form = new ProizvodFaza(application);
            application.showFrame(form);
              return true;   
        }else if(PROIZVODNJA_SASTAV.equals(aCommand)){
            UnosSastavniceNormativa form = new UnosSastavniceNormativa(application);
            application.showFrame(form);
              return true;           
        }else if(PROIZVODNJA_RADNAL.equals(aCommand)){
            // The same flag also steers PROIZVODNJA_TREBOVANJE below, so both production keys
            // switch together between the ST forms and the plain ones.
            if(Opcija.ukljuceno(Opcija.STARA_PROIZVODNJA))
            {
                UnosRadnogNalogaST form = new UnosRadnogNalogaST(application);
                application.showFrame(form);
            }
            else
            {
                UnosRadnogNaloga form = new UnosRadnogNaloga(application);
                application.showFrame(form);
            }
              return true;      
        }else if(PROIZVODNJA_TREBOVANJE.equals(aCommand)){
            if(Opcija.ukljuceno(Opcija.STARA_PROIZVODNJA))
            {
                ProizvodnjaTrebovanjeST form = new ProizvodnjaTrebovanjeST(application);                
                application.showFrame(form);
            }
            else
            {
                ProizvodnjaTrebovanje form = new ProizvodnjaTrebovanje(application);
                application.showFrame(form);
            }
              return true; 
        }else if(DEKLARACIJE_KALK.equals(aCommand)){
            DeklaracijePoKalkulaciji form = new DeklaracijePoKalkulaciji(application);
            application.showFrame(form);
              return true;  
        }else if(DEKLARACIJE_NOMEN.equals(aCommand)){
            DeklaracijePoNomenklaturi form = new DeklaracijePoNomenklaturi(application);
            application.showFrame(form);
              return true;
        }else if(DEKLARACIJE_NOMEN_BARKOD.equals(aCommand)){
            DeklaracijePoNomenklaturiBarkod form = new DeklaracijePoNomenklaturiBarkod(application);
            application.showFrame(form);
              return true;           
        }else if(DEKLARACIJE_GRUPA.equals(aCommand)){
            DeklaracijePoGrupi form = new DeklaracijePoGrupi(application);
            application.showFrame(form);
              return true;   
        }else if(DEKLARACIJE_OPIS.equals(aCommand)){
            DeklaracijeOpis form = new DeklaracijeOpis(application);
            application.showFrame(form);
              return true;                     
        }else if(IZV_PROMET_REGIJA.equals(aCommand)){
            IzvjestajPrometPoRegijama form = new IzvjestajPrometPoRegijama(application);
            application.showFrame(form);
              return true; 
        }else if(IZV_PROMET_REGIJA_BREND.equals(aCommand)){
            application.showFrame(new IzvjestajPrometPoRegijamaBrend(application));
            return true; 
        }else if(IZV_GRAFIKA.equals(aCommand)){
            GrafIzvjPrometPoMjes form = new GrafIzvjPrometPoMjes(application);
            application.showFrame(form);
              return true;
        }else if(IZV_PRODAJA_MARZA.equals(aCommand)){
            IzvjestajMarzaProdaja form = new IzvjestajMarzaProdaja(application);
            application.showFrame(form);
              return true;   
        }else if(IZV_POPIS_LISTA.equals(aCommand)){
            IzvjestajPopisnaLista form = new IzvjestajPopisnaLista(application);
            application.showFrame(form);
            return true;            
        }else if(IZV_KPO.equals(aCommand)){
            IzvjestajKPO form = new IzvjestajKPO(application);
            application.showFrame(form);
            return true;            
        }else if(IZV_PREDRACUNI_KNJIZENO.equals(aCommand)){
            IzvjestajPredracuniKnjizeno form = new IzvjestajPredracuniKnjizeno(application);
            application.showFrame(form);
            return true;
        }else if(IZV_LAGER_SVA_SKLADISTA.equals(aCommand)){
            IzvjestajLagerSvaSkladista form = new IzvjestajLagerSvaSkladista(application);
            application.showFrame(form);
            return true;            
        }else if(IZV_PROMET_PROSLA.equals(aCommand)){
            IzvjestajiPrometProslaLager form = new IzvjestajiPrometProslaLager(application);
            application.showFrame(form);
            return true;   
        }
        else if(IZV_KONTROLA_EXPORTA.equals(aCommand)){
            IzvKontrolaExporta form = new IzvKontrolaExporta(application);
            application.showFrame(form);
            return true;   
        }else if(IZV_PROMET_DOBAVLJAC.equals(aCommand)){
            IzvjestajPrometPoDobavljacima form = new IzvjestajPrometPoDobavljacima(application);
            application.showFrame(form);
            return true;
        }else if(IZV_PROMET_SVA_SKLADISTA.equals(aCommand)){
            IzvjestajPrometSvaSkladista form = new IzvjestajPrometSvaSkladista(application);
            application.showFrame(form);
            return true;
        }else if(IZV_PRODAJA_PERIOD.equals(aCommand)){
            IzvjestajProdajaDvaPerioda form = new IzvjestajProdajaDvaPerioda(application);
            application.showFrame(form);
            return true;
        }else if(IZV_LAGER_SKRACENI.equals(aCommand)){
            LagerSkraceni form = new LagerSkraceni(application);
            application.showFrame(form);
            return true;
        }else if(KORISNIK_IZMJENA.equals(aCommand)){
            // Shown through the two-argument showFrame with true, the only branch in this class
            // that passes that extra argument.
            application.showFrame(new KorisnikIzmjena(application),true);
            return true;            
        }else if(PROMET_ROBNO.equals(aCommand)){   
            // Exact integer comparison: the alternative izlaz form opens only when the option's
            // value is exactly 1320; 1321 or any other value opens PrometIzlaz.
            application.showFrame(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320?new PrometIzlazTrend(application):new PrometIzlaz(application));            
            return true;
        }else if(PROMET_IZLAZEURO.equals(aCommand)){
            PrometIzlazEuro form = new PrometIzlazEuro(application);
            application.showFrame(form);
            return true;              
        }else if(PROMET_PREDRACUN.equals(aCommand)){
            application.showFrame(new PrometPredracun(application));
            return true;
        }else if(PROMET_POSILJKA.equals(aCommand)){
            application.showFrame(new RegistarPosiljka(application));
            return true;
        }else if(PROMET_PREDKALKULACIJA.equals(aCommand)){
            application.showFrame(new PrometPredUlaz(application));
            return true;
        }else if(PROMET_PRIJEMROBE.equals(aCommand)){
            PrometPrijemRobe form = new PrometPrijemRobe(application);
            application.showFrame(form);
            return true; 
        }else if(IZV_PROMET_PO_SERIJAMA.equals(aCommand)){
            IzvjestajPrometPoKomitIArtiklimaSerijama form = new IzvjestajPrometPoKomitIArtiklimaSerijama(application);
            application.showFrame(form);
            return true;
        }else if(PROMET_PAKOVANJE.equals(aCommand)){
            PromKontrolaPakovanja form = new PromKontrolaPakovanja(application);
            application.showFrame(form);
            return true;             
        }else if(PROMET_ULAZ.equals(aCommand)){
            application.showFrame(new PrometUlaz(application));
            return true;
        }else if(PROMET_NIVELACIJA.equals(aCommand)){
            PrometNivelacija form = new PrometNivelacija(application);
            application.showFrame(form);
            return true;
        }else if(PROMET_IMPORT_TREBOVANJE_CSV.equals(aCommand)){
            ImportTrebovanjeCsv form = new ImportTrebovanjeCsv(application);
            application.showFrame(form);
            return true;          
        }else if(PROMET_POPIS.equals(aCommand)){
            // With the option flag on, the alternative popis entry form opens; otherwise
            // UnosPopisa does.
            if(Opcija.ukljuceno(Opcija.MEDIKOFARM))
                application.showFrame(new UnosPopisaMedico(application));
            else
            application.showFrame(new UnosPopisa(application));
            return true;            
        }else if(PROMET_KO.equals(aCommand)){
            application.showFrame(new PrometKnjiznaObavijest(application));
            return true;
        }else if(PROMET_IZMJENA_SERIJA.equals(aCommand)){
            PrometIzmjenaSerija form = new PrometIzmjenaSerija(application);
            application.showFrame(form);
            return true;             
        }else if(PROMET_SERIJA_KONTROLNI.equals(aCommand)){
            PrometIzmjenaKontrolnogBroja form = new PrometIzmjenaKontrolnogBroja(application);
            application.showFrame(form);
            return true;           
        }else if(PROMET_AUT_PREN.equals(aCommand)){
            // Same pattern as the izlaz key, with the comparison value 864: exactly 864 opens
            // PrometAutomatskaPrenosnica1, anything else the plain form.
            application.showFrame(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==864 ? new PrometAutomatskaPrenosnica1(application) : new PrometAutomatskaPrenosnica(application));
            return true;
        }else if(PROMET_AMBPROMET.equals(aCommand)){
            application.showFrame(new UnosAmbalaze(application));
            return true;             
        }else if(PROMET_TKRAZLIKA.equals(aCommand)){
            UnosTKRazlika form = new UnosTKRazlika(application);
            application.showFrame(form);
            return true;              
        }else if(PROMET_SIROVINA.equals(aCommand)){
            UnosSirovina form = new UnosSirovina(application);
            application.showFrame(form);
            return true;               
        }else if(PROMET_KNJIZ_FIK.equals(aCommand)){
            // The option's value is compared with 335; equal opens the alternative knjiženje form,
            // any other value opens Knjizenje from the osnova registri package.
            application.showFrame(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==335 ? new KnjizenjeDragstes(application) : new Knjizenje(application));
            return true;
        }else if(PROMET_KNJIZ_FIK_PAZAR.equals(aCommand)){
            // Same option as the keys above, compared here with 112; equal opens the alternative
            // pazar form, anything else KnjizenjePazaraPumpa.
            if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==112){
                KnjizenjePazaraPumpaMonako form = new KnjizenjePazaraPumpaMonako(application);
                application.showFrame(form);
            }
            else{
                KnjizenjePazaraPumpa form = new KnjizenjePazaraPumpa(application);
                application.showFrame(form);
            }
               return true;            
        }else if(PROMET_AUT_NIV.equals(aCommand)){
            PrometAutomatskaNivelacija form = new PrometAutomatskaNivelacija(application);
            application.showFrame(form);
            return true;   
        }else if(PROMET_AUT_NIV_PROC.equals(aCommand)){
            PrometAutomatskaNivelacijaProcenat form = new PrometAutomatskaNivelacijaProcenat(application);
            application.showFrame(form);
            return true;             
        }else if(PROMET_RAZDUZENJE.equals(aCommand)){
            PrometRazduzenjeMaterijala form = new PrometRazduzenjeMaterijala(application);
            application.showFrame(form);
            return true;        
        }else if(PROMET_KASA_SKONTO.equals(aCommand)){
            RabatPoDatumu form = new RabatPoDatumu(application);
            application.showFrame(form);
            return true;        
        }else if(PROMET_ROBNO_KUFKIF.equals(aCommand)){
            KnjizenjeKifKuf form = new KnjizenjeKifKuf(application);
            application.showFrame(form);
            return true;
        }else if(PROMET_RADNAL_REZERVACIJA.equals(aCommand)){            
            PrometRadniNalogRezervacija form = new PrometRadniNalogRezervacija(application);
            application.showFrame(form);
            return true;
        }else if(PROMET_NARUDZBE_PUTNIK.equals(aCommand)){
            NarudzbePoPutniku form = new NarudzbePoPutniku(application);
            application.showFrame(form);            
            return true;            
        }else if(PROMET_PRIJEMNI_LIST.equals(aCommand)){
            PrometPrijemniList form = new PrometPrijemniList(application);
            application.showFrame(form);            
            return true;
        }else if(PROMET_ZAHTJEV_ZA_NABAVKU.equals(aCommand)){
            PrometZahtjevZaNabavku form = new PrometZahtjevZaNabavku(application);
            application.showFrame(form);            
            return true;
        }
        else if(PROMET_SCAN_PAL.equals(aCommand)){
            PrometUlazScanPal form = new PrometUlazScanPal(application);
            application.showFrame(form);
            return true;         
        }else if(SERVIS_KONTA_KNJIZENJE.equals(aCommand)){
            UnosKontaZaKnjizenje form = new UnosKontaZaKnjizenje(application);
            application.showFrame(form);
            return true;        
        }else if(SERVIS_LAGER_LISTA.equals(aCommand)){
            LagerLista form = new LagerLista(application);
            application.showFrame(form);
            return true;       
        }else if(SERVIS_DOPUNA_PROMETA.equals(aCommand)){
            DopunaPrometa form = new DopunaPrometa(application);
            application.showFrame(form);
            return true;        
        }else if(SERVIS_AZURIRANJE_DOK.equals(aCommand)){
            AzuriranjeKasa form = new AzuriranjeKasa(application);
            application.showFrame(form);
            return true;  
        }else if(SERVIS_DNEVNE_AKCIJE.equals(aCommand)){
            application.showFrame(new DnevneAkcije(application));
            return true;     
        }else if(SERVIS_POSEBNE_AKCIJE.equals(aCommand)){
            application.showFrame(new PosebneAkcije(application));
            return true;         
        }else if(SERVIS_KLONIRANJE.equals(aCommand)){
            Kloniranje form = new Kloniranje(application);
            application.showFrame(form);
            return true;
        }else if(SERVIS_ISPRAVKA_NABCEN.equals(aCommand)){
            application.showFrame(new IspravkaNabavnihCijena(application));
            return true;            
        }else if(SERVIS_KLONIRANJE_IZLAZA.equals(aCommand)){
            // The same Kloniranje class as SERVIS_KLONIRANJE, built through its second constructor
            // with true; the izlaz behavior is decided inside that class.
            Kloniranje form = new Kloniranje(application,true);
            application.showFrame(form);
            return true;       
        }else if(SERVIS_LAGER.equals(aCommand)){
            Lager form = new Lager(application);
            application.showFrame(form);
            return true;
        }else if(PONUDA.equals(aCommand)){
            application.showFrame(new Ponuda(application));
            return true;
        }else if(PONUDA_IZVJESTAJ.equals(aCommand)){
            application.showFrame(new IzvjestajPonuda(application));
            return true;        
        }else if(SERVIS_POVEZIVANJE_ARTIKALA.equals(aCommand)){
            application.showFrame(new PovezivanjeArtikala(application));
            return true;
        }else if(SERVIS_OPCIJE.equals(aCommand)){        
            // SERVIS_OPCIJE and SERVIS_IZBOR_OPCIJA both open IzborOpcija, so two menu values can
            // lead to this one screen.
            application.showFrame(new IzborOpcija(application));
            return true;
        }else if(SERVIS_MENI.equals(aCommand)){        
            application.showFrame(new IzborMenija(application));
            return true;         
        }else if(SERVIS_SERVER_HOST.equals(aCommand)){
            application.showFrame(new UnosServerHost(application));
            return true;
        }else if(SERVIS_KONTROLA_PROM.equals(aCommand)){
            KontrolaPrometa form = new KontrolaPrometa(application);
            application.showFrame(form);
            return true;
        }else if(SERVIS_DOKUMENATA.equals(aCommand)){
            KontrolaDokumenata form = new KontrolaDokumenata(application);
            application.showFrame(form);
            return true;  
        }else if(SERVIS_IZMJENA_KORISNIKA.equals(aCommand)){
            IzmjenaKorisnika form = new IzmjenaKorisnika(application);
            application.showFrame(form);
            return true;            
        }else if(SERVIS_ANDROID_UREDJAJI.equals(aCommand)){
            UnosAndroidUredjaja form = new UnosAndroidUredjaja(application);
            application.showFrame(form);
            return true;            
        }else if(SERVIS_ANDROID_PRIVILEGIJA.equals(aCommand)){
            UnosAndroidPrivilegija form = new UnosAndroidPrivilegija(application);
            application.showFrame(form);
            return true;             
        }else if(PRENOS_NA_MOBILNE.equals(aCommand)){
            PrenosNaMobilneUredjaje form = new PrenosNaMobilneUredjaje(application);
            application.showFrame(form);
            return true;
        }else if(SERVIS_PRENOS_SAJT_MOBILNI.equals(aCommand)){
            PrenosUskladjivanja form = new PrenosUskladjivanja(application);
            application.showFrame(form);
            return true;
        }else if(SERVIS_PRENOS_SAJT.equals(aCommand)){
            // The option's text must be exactly "net" by String.equals, so "NET" or "net " selects
            // PrenosPodatakaSajt instead of PrenosPodatakaSajtDotNet.
            if(Opcija.opis(Opcija.WEB_SHOP).equals("net"))
            {application.showFrame(new PrenosPodatakaSajtDotNet(application));}
            else
            {application.showFrame(new PrenosPodatakaSajt(application));}
            return true;
            
        }else if(SERVIS_PRIJEM_SAJT.equals(aCommand)){
            // The single value in this list is the one bound to the ? placeholder in the query
            // below; the company code is passed as a parameter, not joined into the SQL text.
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(Procedure.sifra_preduzeca);
            // Runs a query on every selection of this key, before any form appears. Only whether
            // rows exist is used; the columns that SELECT * returns are never read here.
            CursorTableModel rs_prenos_sajt = DataCollector.vratiKursorZa(
            "SELECT * FROM prenos_sajt WHERE SIFRAP = ?", params);
            
            // No row for this company opens PrijemPodatakaSajt; one or more rows open
            // PrijemPodatakaSajtNovi.
            if(rs_prenos_sajt.isEmpty())
                application.showFrame(new PrijemPodatakaSajt(application));
            else
                application.showFrame(new PrijemPodatakaSajtNovi(application));
            
            return true;
        }else if(SERVIS_PRIJEM_BUTIK.equals(aCommand)){
            application.showFrame(new PrijemButik(application));
            return true;
        }else if(SERVIS_PRENOS_KONTOPROM.equals(aCommand)){
            PrenosPodataka_kontoprom form = new PrenosPodataka_kontoprom(application);
            application.showFrame(form);
            return true;
        }else if(SERVIS_IZV_KORISNIK.equals(aCommand)){
            PregledPoKorisniku form = new PregledPoKorisniku(application);
            application.showFrame(form);
            return true;            
        }else if(SERVIS_IZV_OBRISANE.equals(aCommand)){
            PregledPoKorisnikuObrisaneStavke form = new PregledPoKorisnikuObrisaneStavke(application);
            application.showFrame(form);
            return true;  
        }else if(SERVIS_DUPLI_ARTIKLI.equals(aCommand)){
            ArtikliProvjeraDupli form = new ArtikliProvjeraDupli(application);
            application.showFrame(form);
            return true;               
        }else if(SERVIS_NAZIV_PREKO.equals(aCommand)){
            ArtikliProvjeraBrojZnakova form = new ArtikliProvjeraBrojZnakova(application);
            application.showFrame(form);
            return true;               
        }else if(SERVIS_ARTIKLI_PRAZNINE.equals(aCommand)){
            ArtikliProvjeraPraznine form = new ArtikliProvjeraPraznine(application);
            application.showFrame(form);
            return true;              
        }else if(SERVIS_ARTIKLI_SPEC.equals(aCommand)){
            ArtikliProvjeraZnakovi form = new ArtikliProvjeraZnakovi(application);
            application.showFrame(form);
            return true;  
        }else if(SERVIS_FISKALNI_STAMPAC.equals(aCommand)){
            // equalsIgnoreCase means "S" and "s" both pick ServisFiskalnaKasaSrb; any other text
            // opens ServisFiskalnaKasa from the osnova registri package.
            if (Opcije.verzija.equalsIgnoreCase("S")){
                ServisFiskalnaKasaSrb form = new ServisFiskalnaKasaSrb(application);
                application.showFrame(form);
            }else{
                ServisFiskalnaKasa form = new ServisFiskalnaKasa(application);
                application.showFrame(form);
            }
            return true;
        }else if(SERVIS_FISKALNI_TOTALI.equals(aCommand)){
            IzvjestajFiskPromTotalDokument form = new IzvjestajFiskPromTotalDokument(application);
            application.showFrame(form);
            return true;
        }else if(SERVIS_SCAN_PAL.equals(aCommand)){
            PrenosPodatakauBarKodCitac form = new PrenosPodatakauBarKodCitac(application);
            application.showFrame(form);
            return true;
        }else if(SERVIS_NOMENKLATURE_IZMJENA.equals(aCommand)){
            IzmjenaNomena form = new IzmjenaNomena(application);
            application.showFrame(form);
            return true;            
        }else if(SERVIS_NOMENKLATURE_IZMJENA_DOD.equals(aCommand)){
            IzmjenaNomenDodatna form = new IzmjenaNomenDodatna(application);
            application.showFrame(form);
            return true;            
        }else if(SERVIS_NOMEN_IZMJENA.equals(aCommand)){
            IzvIzmjeneNomena form = new IzvIzmjeneNomena(application);
            application.showFrame(form);
            return true;            
        }else if(SERVIS_NOMEN_IZMJENA_DOD.equals(aCommand)){
            IzvIzmjeneNomenaDod form = new IzvIzmjeneNomenaDod(application);
            application.showFrame(form);
            return true;            
        }else if(SERVIS_IZBOR_OPCIJA.equals(aCommand)){
            application.showFrame(new IzborOpcija(application));
            return true;              
        }else if(REGISTAR_PUMPE.equals(aCommand)){
            RegistarPumpe form = new RegistarPumpe(application);
            application.showFrame(form);
              return true;   
        }else if(PREPIS_U_TXT.equals(aCommand)){
            PrepisUTxt form = new PrepisUTxt(application);
            application.showFrame(form);
            return true;
        }else if(PREPIS_U_TXT_ZP.equals(aCommand)){
            PrepisUTxtZP form = new PrepisUTxtZP(application);
            application.showFrame(form);
            return true;          
        }else if(PRIJEM_IZ_TXT.equals(aCommand)){
            PrijemIzTxt form = new PrijemIzTxt(application);
            application.showFrame(form);
            return true;  
        }else if(PRIJEM_IZ_TXT_ZP.equals(aCommand)){
            PrijemIzTxtZP form = new PrijemIzTxtZP(application);
            application.showFrame(form);
            return true;          
        }else if(PRIJEM_IZ_TXT1.equals(aCommand)){
            PrijemIzTxt1 form = new PrijemIzTxt1(application);
            application.showFrame(form);
            return true;            
        }else if(PRIJEM_IZ_TXT3.equals(aCommand)){
            PrijemIzTxt3 form = new PrijemIzTxt3(application);
            application.showFrame(form);
            return true;             
        }else if(PRENOS_PODATAKA.equals(aCommand)){
            application.showFrame(new PrenosPodataka(application));
            return true;            
        }else if(PRENOS_ARTIKALA.equals(aCommand)){
            PrenosArtikala form = new PrenosArtikala(application);
            application.showFrame(form);
            return true; 
        }else if(PRENOS_KUPACOBRACUN.equals(aCommand)){
            application.showFrame(new PrenosKupacObracun(application));
            return true;            
        }else if(PRIJEM_KUPACOBRACUN.equals(aCommand)){
            application.showFrame(new PrijemKupacObracun(application));
            return true;             
        }else if(PRIJEM_ARTIKALA.equals(aCommand)){
            PrijemArtikala form = new PrijemArtikala(application);
            application.showFrame(form);
            return true;           
        }else if(PRENOS_POPISA.equals(aCommand)){
            PrenosPopisa form = new PrenosPopisa(application);
            application.showFrame(form);
            return true;        
        }else if(PRIJEM_POPISA.equals(aCommand)){
            PrijemPopisa form = new PrijemPopisa(application);
            application.showFrame(form);
            return true;            
            
        }else if(PRENOS_CENOVNIK.equals(aCommand)){
            PrenosCenovnik form = new PrenosCenovnik(application);
            application.showFrame(form);
            return true;               
        }else if(PRIJEM_CENOVNIK.equals(aCommand)){
            PrijemCenovnik form = new PrijemCenovnik(application);
            application.showFrame(form);
            return true;   
        }else if(PRIJEM_REGRESKUPACA.equals(aCommand)){ 
            PrijemRegresiranogGorivaXLS form = new PrijemRegresiranogGorivaXLS(application);
            application.showFrame(form);
            return true;
        }else if(ERECEPT_REGISTAR_ELIJEKOVA.equals(aCommand)){
            EreceptRegistarLijek form = new EreceptRegistarLijek(application);
            application.showFrame(form);
            return true;
        }else if(ERECEPT_IZVJESTAJ_ERECEPATA.equals(aCommand)){
            EreceptIzvjestajUnijetihRecepata form = new EreceptIzvjestajUnijetihRecepata(application);
            application.showFrame(form);
            return true;
        }else if(ERECEPT_REALIZACIJA_ERECEPATA.equals(aCommand)){
            EreceptRealizacijaRecepata form = new EreceptRealizacijaRecepata(application);
            application.showFrame(form);
            return true;
        }else if(ERECEPT_PRIJEM_ELIJEKOVA.equals(aCommand)){
            EreceptPrijemLijekova form = new EreceptPrijemLijekova(application);
            application.showFrame(form);
            return true;
        }else if(ERECEPT_KNJIZENJE_ERECEPATA.equals(aCommand)){
            EreceptKnjizenjeRecepata form = new EreceptKnjizenjeRecepata(application);
            application.showFrame(form);
            return true;             
        }else if(PRIJEM_PODATAKAFOX.equals(aCommand)){
            PrijemPodatakaVerzije form = new PrijemPodatakaVerzije(application);
            application.showFrame(form);
            return true;   
        } else if (POCETNASTRANA_SERVIS.equals(aCommand)){
            PocetnaStranaZaServis form = new PocetnaStranaZaServis(application);
            application.showFrame(form);
            return true;            
        }else if(PRIJEM_REKLAMACIJA.equals(aCommand)){
            ZapisnikOReklamacijiNovi form = new ZapisnikOReklamacijiNovi(application);
            application.showFrame(form);
            return true;      
        }else if(EVIDENCIJA_RAZVOZA.equals(aCommand)){
            EvidencijaRazvoza form = new EvidencijaRazvoza(application);
            application.showFrame(form);
            return true;  
       }else if(IZVJESTAJ_RAZVOZA.equals(aCommand)){
            IzvjestajPregledRazvoza form = new IzvjestajPregledRazvoza(application);
            application.showFrame(form);
            return true;           
        }else if(IZVJESTAJ_IZMJENJENIHDOKUMENATA.equals(aCommand)){
            IzvjestajPregledRazvozaRacuna form = new IzvjestajPregledRazvozaRacuna(application);
            application.showFrame(form);
            return true;
        }else if(EVIDENCIJA_RAZVOZA_RACUNA.equals(aCommand)){
            EvidencijaRazvozaRacuna form = new EvidencijaRazvozaRacuna(application);
            application.showFrame(form);
            return true;            
        }else if(PREGLED_RAZVOZA.equals(aCommand)){
            IzvjestajPregledRazvoza form = new IzvjestajPregledRazvoza(application);
            application.showFrame(form);
            return true;
        }else if(NALOG_ZAISPRAVKU.equals(aCommand)){
            RadniNalogServis form = new RadniNalogServis(application);
            application.showFrame(form);
            return true;
            
        }else if(REGISTAR_TRGOVINA.equals(aCommand)){
            RegistarTrgovina form = new RegistarTrgovina(application);
            application.showFrame(form);
            return true;
        }else if(REGISTAR_REKLAMACIJA.equals(aCommand)){
            RegistarReklamacija form = new RegistarReklamacija(application);
            application.showFrame(form);
            return true;
        }else if(REGISTAR_ZALBI.equals(aCommand)){
            RegistarZalbi form = new RegistarZalbi(application);
            application.showFrame(form);
            return true;

        }else if(IZV_RADNINALOG.equals(aCommand)){
            IzvjestajRadniNalogServis form = new IzvjestajRadniNalogServis(application);
            application.showFrame(form);
            return true;
        }else if(IZV_REKLAMACIJA.equals(aCommand)){
            IzvjestajRadnogNalogaServis form = new IzvjestajRadnogNalogaServis(application);
            application.showFrame(form);
            return true;
        }else if(IZV_ZAPISNIKA.equals(aCommand)){
            IzvjestajZapisnikaOReklamaciji form = new IzvjestajZapisnikaOReklamaciji(application);
            application.showFrame(form);
            return true;

        // Registar
        }else if(REGISTAR_KUPACA.equals(aCommand)){
            RegistarKupaca form = new RegistarKupaca(application);
            application.showFrame(form);
            return true;
        }else if(PROMET_MOLBI.equals(aCommand)){
            PrometMolbiKupaca form = new PrometMolbiKupaca(application);
            application.showFrame(form);
            return true;
        }else if(REGISTAR_OBRAZACA.equals(aCommand)){
            RegistarObrazaca form = new RegistarObrazaca(application);
            application.showFrame(form);
            return true;         
        }else if(REGISTAR_EKSPORTA.equals(aCommand)){
            RegistarNefaExport form = new RegistarNefaExport(application);
            application.showFrame(form);
            return true ;
            
        }else if(IZV_KREDITI.equals(aCommand)){
            IzvKrediti form = new IzvKrediti(application);
            application.showFrame(form);
            return true;
            
        } else if(RABAT_ZA_KUPCA.equals(aCommand)){
            RegistarKupacRabatArtikal form = new RegistarKupacRabatArtikal(application);
            application.showFrame(form);
            return true;
        } else if(KASA_POPUST.equals(aCommand)){
            KasaPopust form = new KasaPopust(application);
            application.showFrame(form);
            return true;
        } else if(REGISTAR_KUPACA.equals(aCommand)){
            RegistarKupaca form = new RegistarKupaca(application);
            application.showFrame(form);
            return true;
        } else if(REGISTAR_RABATA_KUPAC.equals(aCommand)){
            RegistarRabataKupac form = new RegistarRabataKupac(application);
            application.showFrame(form);
            return true;
        } else if(REGISTAR_RABATA_KUPAC_IZNOS.equals(aCommand)){
            RegistarRabataKupacIznos form = new RegistarRabataKupacIznos(application);
            application.showFrame(form);
            return true;
        } else if(REGISTAR_AKCIJA_KUPCI.equals(aCommand)){
            RegistarAkcija form = new RegistarAkcija(application);
            application.showFrame(form);
            return true;
        } else if(IZVJESTAJ_KUPACA_PO_DOKUMENTU_IZNOS.equals(aCommand)){
            application.showFrame(new IzvjestajKupacaPoDokumentuIznos(application));            
            return true;            
        } else if(IZVJESTAJ_KUPACA_SALDO_POSJETE.equals(aCommand)){
            IzvjestajKupacaSaldoPosjete form = new IzvjestajKupacaSaldoPosjete(application);
            application.showFrame(form);
            return true;
        } else if(IZVJESTAJ_KUPACA_SALDO_RABAT.equals(aCommand)){
            IzvjestajKupacaSaldoRabatDatumOdDo form = new IzvjestajKupacaSaldoRabatDatumOdDo(application);
            application.showFrame(form);
            return true;
        } else if(IZVJESTAJ_KUPACA_PO_DOKUMENTU.equals(aCommand)){
            IzvjestajKupacaPoDokumentu form = new IzvjestajKupacaPoDokumentu(application);
            application.showFrame(form);
            return true;
        } else if(IZVJESTAJ_KUPACA_PO_DOKUMENTU1.equals(aCommand)){
            IzvjestajKupacaPoDokumentuBonus form = new IzvjestajKupacaPoDokumentuBonus(application);
            application.showFrame(form);
            return true;
        } else if(IZVJESTAJ_KUPACA_PO_SKLADISTU_PROMET.equals(aCommand)){
            IzvjestajKupacaPoSkladistuBonusPromet form = new IzvjestajKupacaPoSkladistuBonusPromet(application);
            application.showFrame(form);
            return true;
        } else if(IZVJESTAJ_KUPACA_OBRACUN.equals(aCommand)){
            IzvjestajKupacaObracun form = new IzvjestajKupacaObracun(application);
            application.showFrame(form);
            return true;
        } else if(IZVJESTAJ_KUPACA_OBRACUN_BONUSA.equals(aCommand)){
            application.showFrame(new IzvjestajKupacaBonusObracun(application));
            return true;          
            
        } else if(IZVJESTAJ_KUPACA_EVIDENCIJA.equals(aCommand)){
            application.showFrame(new IzvjestajEvidencijaProdajePoGrupi(application));            
            return true;            
        } else if(IZVJESTAJ_KUPACA_PROMET.equals(aCommand)){
            IzvjestajPrometPoKupcimaIArtiklima form = new IzvjestajPrometPoKupcimaIArtiklima(application);
            application.showFrame(form);
            return true;               
            
        } else if(TRUPCI_PROMET_KARTICA.equals(aCommand)){
            IzvjestajPrometKarticaArtiklaTrupci form = new IzvjestajPrometKarticaArtiklaTrupci(application);
            application.showFrame(form);
            return true;
        } else if(TRUPCI_PRERADNI_LIST.equals(aCommand)){
            PrometPreradniList form = new PrometPreradniList(application);
            application.showFrame(form);
            return true;
        } else if(TRUPCI_KALKULACIJA_.equals(aCommand)){    
            IzvjestajKalkulacije2Trupci form = new IzvjestajKalkulacije2Trupci(application);
            application.showFrame(form);
            return true;          
        }else if(EXPORT_PODATAKA_MPM.equals(aCommand))
        {
            ExportPodatakaMpm form = new ExportPodatakaMpm(application);
            application.showFrame(form);
            return true;
        }else if(REGISTAR_CJENOVNIKKOMT.equals(aCommand))
        {
            CjenovnikZaKomitenteAks form = new CjenovnikZaKomitenteAks(application);
            application.showFrame(form);
            return true;
        }else if(POMOC_UVOD.equals(aCommand))
        {
            // Clears the command stored at the top of the method, so after this key LAST_COMMAND
            // holds null rather than the help key. This happens before the desktop check, so it
            // holds even when no viewer can be opened.
            LAST_COMMAND = null;
            // On a platform without Desktop support nothing is shown and no error is reported; the
            // branch still returns true.
            if (Desktop.isDesktopSupported()){
                Desktop desktop = Desktop.getDesktop();
                try {
                    // The PDF is read from the classpath through the thread's context class
                    // loader, so it has to ship inside the application jar or another classpath
                    // entry at this path.
                    InputStream resource = Thread.currentThread().getContextClassLoader().getResource("com/pellevex/help/1_pellevex_uvod.pdf").openStream();

                    // The user code prefixes the file name, so users sharing one temp directory
                    // get separate files. For example, code 7 gives a name like
                    // "7_1_pellevex_uvod" plus random digits and ".pdf". The literal part keeps
                    // the prefix above the three-character minimum of createTempFile. The suffix
                    // lets the desktop pick a PDF viewer.
                    File file = File.createTempFile(Procedure.sifra_korisnika+"_1_pellevex_uvod", ".pdf");
                    // The temp copy is removed when the JVM shuts down normally; until then each
                    // use of this key leaves another file, since createTempFile makes a new name
                    // every time.
                    file.deleteOnExit();
                    // The bytes are copied before the viewer is launched, so the viewer gets a
                    // complete file. The stream is then closed by the next line.
                    CopyFile.copyFile(resource, file);
                    resource.close();
                    // Desktop.open hands the file to the platform's default application for .pdf
                    // and throws IOException when none is associated; that lands in the catch
                    // below.
                    desktop.open(file);

                } catch (IOException e) {
                    // Any IOException from reading, copying or opening is only printed; the help
                    // simply does not appear.
                    e.printStackTrace();
                }
            }return true;
        } else if(POZADINA.equals(aCommand)) {
            // POZADINA comes from the supertype. Handling it here means the base class never sees
            // it for this module. Unlike the other branches it does not use showFrame; the info
            // frame is built around a fixed image path and placed by SwingUtil.
            PozadinaInfo formInfo = new PozadinaInfo(application,"osnova/tema1/back_robno.jpg");
            // Both SwingUtil calls take the same desktop from application.getDesktop(); the frame
            // is added first and only then handed to addFrameToDesktopBack.
            SwingUtil.addToContainer(formInfo, application.getDesktop(), 0, -5, true);
            SwingUtil.addFrameToDesktopBack(formInfo, application.getDesktop());
            return true;
        } else
        {
            // Commands not listed in this class fall through to the base handler, and its result
            // is returned unchanged. A caller therefore gets false only when the base class also
            // does not know the command.
            return super.handleActionCommand(aCommand);
        }
    }
}
