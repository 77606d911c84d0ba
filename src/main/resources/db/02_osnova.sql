-- Tables of the shared (osnova) registers and screens: places, regions, countries, komitenti and
-- their business units, organizational units, warehouses, chart of accounts, the finance journal
-- (nal) with its closing links (nal_ios), and the small code lists the registers use.
-- Names and columns as the osnova code's SQL uses them. Company, users and options: 01_base.sql.

CREATE TABLE IF NOT EXISTS `drzava` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(50) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

CREATE TABLE IF NOT EXISTS `regija` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(50) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

CREATE TABLE IF NOT EXISTS `regijamenadzer` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(50) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

CREATE TABLE IF NOT EXISTS `mesto` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(45) NOT NULL DEFAULT '',
  `POSTANSKIBROJ` int(11) NOT NULL DEFAULT 0,
  `REGIJA` int(11) NOT NULL DEFAULT 0,
  `DRZAVA` int(11) NOT NULL DEFAULT 0,
  `DNEVNICA` decimal(14,2) NOT NULL DEFAULT 0.00,
  PRIMARY KEY (`SIFRA`)
);

CREATE TABLE IF NOT EXISTS `ulica` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `MESTO` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`ID`),
  KEY `SIFRA` (`SIFRA`)
);

CREATE TABLE IF NOT EXISTS `putnik` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  `REGIJAMENADZER` int(11) NOT NULL DEFAULT 0,
  `RADNI_DAN` int(11) NOT NULL DEFAULT 0,
  `SUBOTA` int(11) NOT NULL DEFAULT 0,
  `NEDELJA` int(11) NOT NULL DEFAULT 0,
  PRIMARY KEY (`SIFRA`)
);

CREATE TABLE IF NOT EXISTS `kategorija` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(50) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

CREATE TABLE IF NOT EXISTS `kategorija2` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(50) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

CREATE TABLE IF NOT EXISTS `formati` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(50) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Komitenti: SIFRA is the code users type (per company with Opcije.komtpred), ID the key the
-- documents refer to (KOMTID).
CREATE TABLE IF NOT EXISTS `komt` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `SIFRAP` int(11) NOT NULL DEFAULT 0,
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  `MESTO` int(11) NOT NULL DEFAULT 0,
  `ADRESA` varchar(100) NOT NULL DEFAULT '',
  `ULICAID` int(11) NOT NULL DEFAULT 0,
  `KUCNIBR` varchar(10) NOT NULL DEFAULT '',
  `BROJILO` varchar(30) NOT NULL DEFAULT '',
  `TEL` varchar(50) NOT NULL DEFAULT '',
  `EMAIL` varchar(100) NOT NULL DEFAULT '',
  `ZIRORAC` varchar(50) NOT NULL DEFAULT '',
  `IDENTBROJ` varchar(20) NOT NULL DEFAULT '',
  `PDVBROJ` varchar(20) NOT NULL DEFAULT '',
  `MATICNI` varchar(20) NOT NULL DEFAULT '',
  `JBKJS` varchar(20) NOT NULL DEFAULT '',
  `ENTITET` varchar(3) NOT NULL DEFAULT '',
  `PDV` char(1) NOT NULL DEFAULT 'D',
  `INDIKATOR` varchar(5) NOT NULL DEFAULT '',
  `KATEGORIJA` int(11) NOT NULL DEFAULT 0,
  `PUTNIK` int(11) NOT NULL DEFAULT 0,
  `PROCENAT_PUTNIKA` decimal(8,2) NOT NULL DEFAULT 0.00,
  `KONTO` varchar(10) NOT NULL DEFAULT '',
  `SEF` char(1) NOT NULL DEFAULT '',
  `APR` char(1) NOT NULL DEFAULT '',
  `M1` int(11) NOT NULL DEFAULT 0,
  `M2` int(11) NOT NULL DEFAULT 0,
  `UG` int(11) NOT NULL DEFAULT 0,
  `MO` int(11) NOT NULL DEFAULT 0,
  `OPIS1` varchar(100) NOT NULL DEFAULT '',
  `OPIS2` varchar(100) NOT NULL DEFAULT '',
  `OPIS3` varchar(100) NOT NULL DEFAULT '',
  `OPIS4` varchar(100) NOT NULL DEFAULT '',
  `OPIS5` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`ID`),
  KEY `SIFRA` (`SIFRAP`,`SIFRA`)
);

-- Business units of a komitent (KOMTID, SIFRA).
CREATE TABLE IF NOT EXISTS `poslovna` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `KOMTID` int(11) NOT NULL DEFAULT 0,
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  `DUGINAZIV` varchar(100) NOT NULL DEFAULT '',
  `ADRESA` varchar(100) NOT NULL DEFAULT '',
  `MESTO` int(11) NOT NULL DEFAULT 0,
  `TEL` varchar(150) NOT NULL DEFAULT '',
  `EMAIL` varchar(100) NOT NULL DEFAULT '',
  `ZIRORAC` varchar(100) NOT NULL DEFAULT '',
  `IDENTBROJ` varchar(20) NOT NULL DEFAULT '',
  `GLNBROJ` varchar(20) NOT NULL DEFAULT '',
  `ENTITET` varchar(3) NOT NULL DEFAULT '',
  `PUTNIK` int(11) NOT NULL DEFAULT 0,
  `VALUTA` int(11) NOT NULL DEFAULT 0,
  `OPIS1` varchar(100) NOT NULL DEFAULT '',
  `OPIS2` varchar(100) NOT NULL DEFAULT '',
  `FORMATI` int(11) NOT NULL DEFAULT 0,
  `KATEGORIJA` int(11) NOT NULL DEFAULT 0,
  `KATEGORIJA2` int(11) NOT NULL DEFAULT 0,
  `REGIJAMENADZER` int(11) NOT NULL DEFAULT 0,
  `PON` int(11) NOT NULL DEFAULT 0,
  `UTO` int(11) NOT NULL DEFAULT 0,
  `SRE` int(11) NOT NULL DEFAULT 0,
  `CET` int(11) NOT NULL DEFAULT 0,
  `PET` int(11) NOT NULL DEFAULT 0,
  `SUB` int(11) NOT NULL DEFAULT 0,
  `NED` int(11) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`),
  KEY `KOMTID` (`KOMTID`,`SIFRA`)
);

CREATE TABLE IF NOT EXISTS `kupac` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `SIFRAP` int(11) NOT NULL DEFAULT 0,
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  `BARKOD` varchar(30) NOT NULL DEFAULT '',
  PRIMARY KEY (`ID`),
  KEY `SIFRA` (`SIFRAP`,`SIFRA`)
);

-- Organizational units of a company (SIFRAP, SIFRA); ID is what documents keep (ORGJEDID/ORGID).
CREATE TABLE IF NOT EXISTS `org` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `SIFRAP` int(11) NOT NULL DEFAULT 0,
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(50) NOT NULL DEFAULT '',
  PRIMARY KEY (`ID`),
  KEY `SIFRA` (`SIFRAP`,`SIFRA`)
);

-- Warehouses of a company; VRSTA_SKLADISTA M maloprodaja, V veleprodaja, P/Q proizvodnja;
-- OZNAKA 'C' hides the warehouse from the lists.
CREATE TABLE IF NOT EXISTS `skla` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `SIFRAP` int(11) NOT NULL DEFAULT 0,
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(50) NOT NULL DEFAULT '',
  `VRSTA_SKLADISTA` char(1) NOT NULL DEFAULT 'V',
  `OZNAKA` char(1) NOT NULL DEFAULT '',
  PRIMARY KEY (`ID`),
  KEY `SIFRA` (`SIFRAP`,`SIFRA`)
);

-- Currencies with their rate (VALUTA is the currency mark, e.g. EUR).
CREATE TABLE IF NOT EXISTS `valuta` (
  `VALUTA` varchar(10) NOT NULL DEFAULT '',
  `NAZIV` varchar(50) NOT NULL DEFAULT '',
  `KURS` decimal(15,6) NOT NULL DEFAULT 0.000000,
  PRIMARY KEY (`VALUTA`)
);

-- Cost centres of a company; SIFRA is text, ID is what documents keep (MJESTOTROSKAID).
CREATE TABLE IF NOT EXISTS `mjesto_troska` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `SIFRAP` int(11) NOT NULL DEFAULT 0,
  `SIFRA` varchar(20) NOT NULL DEFAULT '',
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`ID`),
  KEY `SIFRA` (`SIFRAP`,`SIFRA`)
);

-- Chart of accounts; ID is nal.KONTID.
CREATE TABLE IF NOT EXISTS `kont` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `SIFRAP` int(11) NOT NULL DEFAULT 0,
  `KONTO` varchar(10) NOT NULL DEFAULT '',
  `NAZ` varchar(100) NOT NULL DEFAULT '',
  `AOP` int(11) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`),
  KEY `KONTO` (`KONTO`)
);

CREATE TABLE IF NOT EXISTS `firma` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(40) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

CREATE TABLE IF NOT EXISTS `porez` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `SIFRA` varchar(10) NOT NULL DEFAULT '',
  `NAZIV` varchar(50) NOT NULL DEFAULT '',
  `PROCENAT` decimal(8,2) NOT NULL DEFAULT 0.00,
  `KONTO` varchar(10) NOT NULL DEFAULT '',
  `KATEGORIJA` varchar(10) NOT NULL DEFAULT '',
  PRIMARY KEY (`ID`)
);

-- Kinds of finance documents (nal.VRSTA).
CREATE TABLE IF NOT EXISTS `dok` (
  `VRSTAD` int(11) NOT NULL DEFAULT 0,
  `OPISD` varchar(50) NOT NULL DEFAULT '',
  `SKRNAZ` varchar(10) NOT NULL DEFAULT '',
  `UFIF` varchar(2) NOT NULL DEFAULT '',
  PRIMARY KEY (`VRSTAD`)
);

-- Finance journal: one row per item (company SIFRA, year, order NALOG, row RED).
CREATE TABLE IF NOT EXISTS `nal` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `GODINA` int(11) NOT NULL DEFAULT 0,
  `VRSTA` int(11) NOT NULL DEFAULT 0,
  `NALOG` int(11) NOT NULL DEFAULT 0,
  `RED` int(11) NOT NULL DEFAULT 0,
  `DATN` date NOT NULL DEFAULT '0001-01-01',
  `DATD` date NOT NULL DEFAULT '0001-01-01',
  `VALUTA` date NOT NULL DEFAULT '0001-01-01',
  `DATUM_RACUNA` date NOT NULL DEFAULT '0001-01-01',
  `DATUM_K` datetime NOT NULL DEFAULT '0001-01-01 00:00:00',
  `RACUN` varchar(50) NOT NULL DEFAULT '',
  `OPIS` varchar(200) NOT NULL DEFAULT '',
  `KONTID` int(11) NOT NULL DEFAULT 0,
  `KOMTID` int(11) NOT NULL DEFAULT 0,
  `KUPACID` int(11) NOT NULL DEFAULT 0,
  `PUTNIK` int(11) NOT NULL DEFAULT 0,
  `ORGID` int(11) NOT NULL DEFAULT 0,
  `RJID` int(11) NOT NULL DEFAULT 0,
  `MJESTOTROSKAID` int(11) NOT NULL DEFAULT 0,
  `SKLAID` int(11) NOT NULL DEFAULT 0,
  `PROMETID` int(11) NOT NULL DEFAULT 0,
  `UGOVORID` int(11) NOT NULL DEFAULT 0,
  `MESECID` int(11) NOT NULL DEFAULT 0,
  `DUGUJE` decimal(15,2) NOT NULL DEFAULT 0.00,
  `POTRAZ` decimal(15,2) NOT NULL DEFAULT 0.00,
  `VAL` decimal(15,6) NOT NULL DEFAULT 0.000000,
  `DUGUJEV` decimal(15,2) NOT NULL DEFAULT 0.00,
  `POTRAZV` decimal(15,2) NOT NULL DEFAULT 0.00,
  `VALUTA_NAZIV` varchar(10) NOT NULL DEFAULT '',
  `KNJIZENO` char(1) NOT NULL DEFAULT 'D',
  `KNJIGA` varchar(2) NOT NULL DEFAULT '',
  `UFIF` varchar(2) NOT NULL DEFAULT '',
  `PDV_DOD` varchar(10) NOT NULL DEFAULT '',
  `ULPDV_NE` varchar(2) NOT NULL DEFAULT '',
  `KOMPENZACIJA` varchar(2) NOT NULL DEFAULT '',
  `NABAVKA` int(11) NOT NULL DEFAULT 0,
  `LOKACIJA_FAKTURE` varchar(200) NOT NULL DEFAULT '',
  `LOKACIJA_UGOVORA` varchar(200) NOT NULL DEFAULT '',
  `SIFKOR` int(11) NOT NULL DEFAULT 0,
  `SIFKOR_B` int(11) NOT NULL DEFAULT 0,
  KEY `NALOG` (`SIFRA`,`GODINA`,`NALOG`,`RED`),
  KEY `KOMTID` (`KOMTID`),
  KEY `KONTID` (`KONTID`)
);

-- Closing links: the debit item (NALOGD, REDD) closed by the credit item (NALOGP, REDP).
CREATE TABLE IF NOT EXISTS `nal_ios` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `GODINA` int(11) NOT NULL DEFAULT 0,
  `VRSTAD` int(11) NOT NULL DEFAULT 0,
  `NALOGD` int(11) NOT NULL DEFAULT 0,
  `REDD` int(11) NOT NULL DEFAULT 0,
  `VRSTAP` int(11) NOT NULL DEFAULT 0,
  `NALOGP` int(11) NOT NULL DEFAULT 0,
  `REDP` int(11) NOT NULL DEFAULT 0,
  `IZNOS` decimal(15,2) NOT NULL DEFAULT 0.00,
  `DPOR` date NOT NULL DEFAULT '0001-01-01',
  PRIMARY KEY (`ID`),
  KEY `D` (`SIFRA`,`NALOGD`,`REDD`),
  KEY `P` (`SIFRA`,`NALOGP`,`REDP`)
);

-- Log of the closing control (KontrolaZatvaranja): the archive of nal_ios made before each
-- "Zatvaranje" / "Otvori označeno", by whom, where and when.
CREATE TABLE IF NOT EXISTS `arhiva_nal_ios` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `SIFKOR` int(11) NOT NULL DEFAULT 0,
  `RACUNAR` varchar(100) NOT NULL DEFAULT ' ',
  `PUTANJA` varchar(250) NOT NULL DEFAULT '',
  `VRIJEME` datetime DEFAULT NULL,
  `KONTROLA` varchar(100) NOT NULL DEFAULT '',
  `AKCIJA` varchar(20) NOT NULL DEFAULT '',
  PRIMARY KEY (`ID`)
);

-- A partner's bank accounts, as the bank statements name them (PrijemIzvoda finds the partner
-- by the account and learns the account of a line booked to a partner).
CREATE TABLE IF NOT EXISTS `zr` (
  `SIFRAP` int(11) NOT NULL DEFAULT 0,
  `ZIRORAC` varchar(50) NOT NULL DEFAULT '',
  `KOMTID` int(11) NOT NULL DEFAULT 0,
  KEY `ZIRORAC` (`SIFRAP`,`ZIRORAC`)
);

-- Buildings and their rooms (SIFRA per building ZGRADA; ID is what bookings keep).
CREATE TABLE IF NOT EXISTS `zgrade` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(50) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

CREATE TABLE IF NOT EXISTS `prostorije` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `ZGRADA` int(11) NOT NULL DEFAULT 0,
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(50) NOT NULL DEFAULT '',
  PRIMARY KEY (`ID`),
  KEY `SIFRA` (`ZGRADA`,`SIFRA`)
);

-- Guest announcements (year, RBR) for a room at a time, and the guests who came (gost.NAJAVA).
CREATE TABLE IF NOT EXISTS `najava_gosta` (
  `GODINA` int(11) NOT NULL DEFAULT 0,
  `RBR` int(11) NOT NULL DEFAULT 0,
  `DATUM` date NOT NULL DEFAULT '0001-01-01',
  `SAT` int(11) NOT NULL DEFAULT 0,
  `MIN` int(11) NOT NULL DEFAULT 0,
  `TRAJANJE_OD_SAT` int(11) NOT NULL DEFAULT 0,
  `TRAJANJE_OD_MIN` int(11) NOT NULL DEFAULT 0,
  `TRAJANJE_DO_SAT` int(11) NOT NULL DEFAULT 0,
  `TRAJANJE_DO_MIN` int(11) NOT NULL DEFAULT 0,
  `TRAJANJE_SAT` int(11) NOT NULL DEFAULT 0,
  `TRAJANJE_MIN` int(11) NOT NULL DEFAULT 0,
  `KORISNIK` int(11) NOT NULL DEFAULT 0,
  `ZGRADA` int(11) NOT NULL DEFAULT 0,
  `PROSID` int(11) NOT NULL DEFAULT 0,
  `KOMTID` int(11) NOT NULL DEFAULT 0,
  `GOST` varchar(100) NOT NULL DEFAULT '',
  `NAPOMENA` varchar(200) NOT NULL DEFAULT '',
  PRIMARY KEY (`GODINA`,`RBR`)
);

CREATE TABLE IF NOT EXISTS `gost` (
  `NAJAVA` int(11) NOT NULL DEFAULT 0,
  `BR_LICNE` varchar(30) NOT NULL DEFAULT '',
  `BR_KARTICE` varchar(30) NOT NULL DEFAULT '',
  `DATUM_ODL` date NOT NULL DEFAULT '0001-01-01',
  `VREME_SAT` int(11) NOT NULL DEFAULT 0,
  `VREME_MIN` int(11) NOT NULL DEFAULT 0,
  KEY `NAJAVA` (`NAJAVA`)
);

-- Vehicles (RegistarVozila: BROJ is the registration number; the komunal copy keeps the driver
-- in BROJ and the number in REGBR).
CREATE TABLE IF NOT EXISTS `vozila` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(50) NOT NULL DEFAULT '',
  `BROJ` varchar(50) NOT NULL DEFAULT '',
  `REGBR` varchar(50) NOT NULL DEFAULT '',
  `REGBROJ` varchar(50) NOT NULL DEFAULT '',
  `KOMTID` int(11) NOT NULL DEFAULT 0,
  PRIMARY KEY (`SIFRA`)
);

-- Description lines of a document (PromIzlOpis), keyed by PROMETID (negative keys for pro-formas
-- and invoices); PRSID/DOK/GODINA/VRPROM/BRFISK are filled by the cash screens.
CREATE TABLE IF NOT EXISTS `opis` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `PROMETID` int(11) NOT NULL DEFAULT 0,
  `PRSID` int(11) NOT NULL DEFAULT 0,
  `DOK` int(11) NOT NULL DEFAULT 0,
  `GODINA` int(11) NOT NULL DEFAULT 0,
  `VRPROM` int(11) NOT NULL DEFAULT 0,
  `BRFISK` varchar(50) NOT NULL DEFAULT '',
  `OPIS` varchar(500) NOT NULL DEFAULT '',
  `OPIS1` varchar(100) NOT NULL DEFAULT '',
  `OPIS2` varchar(100) NOT NULL DEFAULT '',
  `OPIS3` varchar(100) NOT NULL DEFAULT '',
  `OPIS4` varchar(100) NOT NULL DEFAULT '',
  `OPIS5` varchar(100) NOT NULL DEFAULT '',
  `OPIS6` varchar(100) NOT NULL DEFAULT '',
  `OPIS7` varchar(100) NOT NULL DEFAULT '',
  `OPIS8` varchar(100) NOT NULL DEFAULT '',
  `OPIS9` varchar(100) NOT NULL DEFAULT '',
  `OPIS10` varchar(100) NOT NULL DEFAULT '',
  `OPIS11` varchar(100) NOT NULL DEFAULT '',
  `OPIS12` varchar(100) NOT NULL DEFAULT '',
  `OPIS13` varchar(100) NOT NULL DEFAULT '',
  `OPIS14` varchar(100) NOT NULL DEFAULT '',
  `OPIS15` varchar(100) NOT NULL DEFAULT '',
  `SIFKOR` int(11) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`),
  KEY `PROMETID` (`PROMETID`)
);

-- Notes printed on documents (registar.napomene): code, name, and the note's text lines.
CREATE TABLE IF NOT EXISTS `napomena` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  `OPIS` varchar(1000) NOT NULL DEFAULT '',
  `OPIS1` varchar(200) NOT NULL DEFAULT '',
  `OPIS2` varchar(200) NOT NULL DEFAULT '',
  `OPIS3` varchar(200) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Log of data transfers and receipts (imports, exports, uploads); PregledPrenosaIPrijema shows it.
CREATE TABLE IF NOT EXISTS `kontrola_prenos` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `SIFRAP` int(11) NOT NULL DEFAULT 0,
  `OZNAKA` varchar(50) NOT NULL DEFAULT '',
  `APLIKACIJA` varchar(50) NOT NULL DEFAULT '',
  `KORISNIK` varchar(50) NOT NULL DEFAULT '',
  `RACUNAR` varchar(100) NOT NULL DEFAULT '',
  `SERVER` varchar(200) NOT NULL DEFAULT '',
  `VREME` datetime NOT NULL DEFAULT '0001-01-01 00:00:00',
  `SKLAID` int(11) NOT NULL DEFAULT 0,
  `LOKACIJA` varchar(300) NOT NULL DEFAULT '',
  `VRPROM` varchar(10) NOT NULL DEFAULT '',
  `DATUMOD` date NOT NULL DEFAULT '0001-01-01',
  `DATUMDO` date NOT NULL DEFAULT '0001-01-01',
  `USPELO` char(1) NOT NULL DEFAULT 'N',
  `BROJDOK` varchar(200) NOT NULL DEFAULT '',
  PRIMARY KEY (`ID`),
  KEY `VREME` (`VREME`)
);

-- Clients' payments and sales on credit by warehouse (PrometUplate, IzvjestajUplata, the tills):
-- DUGUJE is money received, POTRAZ the client's debt.
CREATE TABLE IF NOT EXISTS `uplate` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `SKLAID` int(11) NOT NULL DEFAULT 0,
  `KOMTID` int(11) NOT NULL DEFAULT 0,
  `VRPROM` varchar(3) NOT NULL DEFAULT '',
  `DOK` int(11) NOT NULL DEFAULT 0,
  `GODINA` int(11) NOT NULL DEFAULT 0,
  `DATUM` date NOT NULL DEFAULT '0001-01-01',
  `VALUTA` date NOT NULL DEFAULT '0001-01-01',
  `DUGUJE` decimal(15,2) NOT NULL DEFAULT 0.00,
  `POTRAZ` decimal(15,2) NOT NULL DEFAULT 0.00,
  `OPIS` varchar(200) NOT NULL DEFAULT '',
  `SMJENA` int(11) NOT NULL DEFAULT 0,
  `KONTID` int(11) NOT NULL DEFAULT 0,
  `DOKFAKT` varchar(50) NOT NULL DEFAULT '',
  `SIFKOR` int(11) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`),
  KEY `DOK` (`SKLAID`,`VRPROM`,`DOK`),
  KEY `KOMTID` (`KOMTID`)
);

-- Contact persons of the clients (RegistarKontaktOsoba; the mail screens offer their addresses).
CREATE TABLE IF NOT EXISTS `kontakt_osobe` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `KOMTID` int(11) NOT NULL DEFAULT 0,
  `KO_IME` varchar(50) NOT NULL DEFAULT '',
  `KO_PREZIME` varchar(50) NOT NULL DEFAULT '',
  `KO_TELEFON` varchar(50) NOT NULL DEFAULT '',
  `KO_EMAIL` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`ID`),
  KEY `KOMTID` (`KOMTID`)
);

-- Payments (deposits of the takings) of a shop for its KEPU book: typed in (UnosUplataUKepu) or
-- posted from the finance journal (KnjizenjeUplataUKepu); the KEPU report sums POTRAZ by day.
CREATE TABLE IF NOT EXISTS `izvod` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `SIFRAP` int(11) NOT NULL DEFAULT 0,
  `SKLAID` int(11) NOT NULL DEFAULT 0,
  `RBR` int(11) NOT NULL DEFAULT 0,
  `DATD` date NOT NULL DEFAULT '0001-01-01',
  `DATRAC` date NOT NULL DEFAULT '0001-01-01',
  `POTRAZ` decimal(15,2) NOT NULL DEFAULT 0.00,
  `OPIS` varchar(200) NOT NULL DEFAULT '',
  PRIMARY KEY (`ID`),
  KEY `SKLA` (`SIFRAP`,`SKLAID`,`RBR`)
);

-- Code lists of Robno opened as one-table registers (registarun <table>): SIFRA, NAZIV.

-- Brands of the articles (nomen.BREND).
CREATE TABLE IF NOT EXISTS `brend` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Sales channels of the clients (komt.CHANNEL).
CREATE TABLE IF NOT EXISTS `channel` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Days of a route (rute by week and day).
CREATE TABLE IF NOT EXISTS `dan` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Suppliers as a code list of the articles (nomen.DOBAVLJAC).
CREATE TABLE IF NOT EXISTS `dobavljac` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Groups of clients.
CREATE TABLE IF NOT EXISTS `grupa_komt` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Groups of articles by the client's grouping (nomen.GRUPAP).
CREATE TABLE IF NOT EXISTS `grupap` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Channels of the articles (nomen.KANAL).
CREATE TABLE IF NOT EXISTS `kanal` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Categories of articles (nomen.KATEGORIJAP).
CREATE TABLE IF NOT EXISTS `kategorijap` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Ways of contact on the client's card.
CREATE TABLE IF NOT EXISTS `kontakt` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Mechanics of the work orders (SIFRAM).
CREATE TABLE IF NOT EXISTS `majstor` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Weeks of a route.
CREATE TABLE IF NOT EXISTS `nedelja` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Descriptions (colours) of the articles (nomen.OPISN).
CREATE TABLE IF NOT EXISTS `opisn` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Descriptions of the VAT records.
CREATE TABLE IF NOT EXISTS `pdv_evidencija` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Subgroups of articles (nomen.PODGRUPAP).
CREATE TABLE IF NOT EXISTS `podgrupap` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Subcategories of articles (nomen.PODKATEGORIJAP).
CREATE TABLE IF NOT EXISTS `podkategorijap` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Reasons of a visit on the client's card.
CREATE TABLE IF NOT EXISTS `posjeta` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Mail addresses of the ministry that price changes go to (NAZIV is the address).
CREATE TABLE IF NOT EXISTS `pumpa_email_ministarstvo` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Makes of the vehicles in service (vozila MARKA).
CREATE TABLE IF NOT EXISTS `reg_markavozila` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Groups of complaints (GRUPAREKL).
CREATE TABLE IF NOT EXISTS `reklamacije_grupa` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Service technicians of the work orders (SERVISER).
CREATE TABLE IF NOT EXISTS `serviseri` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Kinds of orders (TIP).
CREATE TABLE IF NOT EXISTS `tip_narudzbe` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Kinds of reservations (predrac.TIP_REZERVACIJE).
CREATE TABLE IF NOT EXISTS `tip_rezervacije` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Kinds of warehouses (skla.TIP_SKLADISTA).
CREATE TABLE IF NOT EXISTS `tip_skladista` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Kinds of receipts (promet.TIP_ULAZA).
CREATE TABLE IF NOT EXISTS `tip_ulaza` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Drivers of the loading (promet.VOZAC_UTOVAR).
CREATE TABLE IF NOT EXISTS `vozaci_utovar` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Countries of origin of the articles (nomen.ZEMLJA).
CREATE TABLE IF NOT EXISTS `zemlja` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Production groups; the employees keep the ID (GRUPAID_PROIZ).
CREATE TABLE IF NOT EXISTS `proizv_grupa` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`ID`),
  KEY `SIFRA` (`SIFRA`)
);

-- Production machines; the work records keep the ID (MASINAID).
CREATE TABLE IF NOT EXISTS `proiz_masine` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`ID`),
  KEY `SIFRA` (`SIFRA`)
);

-- Kinds of technical scrap; the records keep the ID (TEH_SKART_ID).
CREATE TABLE IF NOT EXISTS `proiz_tehskart` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`ID`),
  KEY `SIFRA` (`SIFRA`)
);

-- Kinds of production scrap; the records keep the ID (PROIZ_SKART_ID).
CREATE TABLE IF NOT EXISTS `proiz_pskart` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`ID`),
  KEY `SIFRA` (`SIFRA`)
);

-- Kinds of absence in production.
CREATE TABLE IF NOT EXISTS `proiz_odsutnost` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`ID`),
  KEY `SIFRA` (`SIFRA`)
);

-- Machine lines of production.
CREATE TABLE IF NOT EXISTS `proiz_linija` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`ID`),
  KEY `SIFRA` (`SIFRA`)
);

-- Fuel pumps and the two warehouses (skla SIFRA) each feeds; LOKACIJA the pump's data folder.
CREATE TABLE IF NOT EXISTS `pumpa` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  `SIFRAS1` int(11) NOT NULL DEFAULT 0,
  `SIFRAS2` int(11) NOT NULL DEFAULT 0,
  `LOKACIJA` varchar(200) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Drivers (KATEGORIJA the licence category; SIFKOR the company that entered the row).
CREATE TABLE IF NOT EXISTS `vozaci` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  `KATEGORIJA` varchar(20) NOT NULL DEFAULT '',
  `SIFKOR` int(11) NOT NULL DEFAULT 0,
  PRIMARY KEY (`SIFRA`)
);

-- Article groups (registar.grupe); per company (SIFRAP) when Opcije.grupapred; ID is what the
-- articles keep.
CREATE TABLE IF NOT EXISTS `grupa` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `SIFRAP` int(11) NOT NULL DEFAULT 0,
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  `SAJTNE` char(1) NOT NULL DEFAULT 'N',
  `REDOSLEDTOUCH` int(11) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`),
  KEY `SIFRA` (`SIFRAP`,`SIFRA`)
);

-- Associates of the multilevel sales (registar.saradnici); SPONZORID is the ID of the associate
-- who brought them in; documents keep the ID (SARADNIKID).
CREATE TABLE IF NOT EXISTS `saradnici` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `IME` varchar(50) NOT NULL DEFAULT '',
  `PREZIME` varchar(50) NOT NULL DEFAULT '',
  `ADRESA` varchar(100) NOT NULL DEFAULT '',
  `MJESTO` int(11) NOT NULL DEFAULT 0,
  `TELEFON` varchar(50) NOT NULL DEFAULT '',
  `SPONZORID` int(11) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`),
  KEY `SIFRA` (`SIFRA`)
);

-- Forms of documents (contracts) that realized documents are made from (registar.ugovor).
CREATE TABLE IF NOT EXISTS `ugovordopis` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Exchange rates by day (registar.valuta_datum): the rate KURS of currency VALUTA on DATUM.
CREATE TABLE IF NOT EXISTS `valuta_datum` (
  `VALUTA` varchar(10) NOT NULL DEFAULT '',
  `DATUM` date NOT NULL DEFAULT '0001-01-01',
  `KURS` decimal(15,6) NOT NULL DEFAULT 0.000000,
  PRIMARY KEY (`VALUTA`,`DATUM`)
);

-- POPDV position proposed for a new document (registar.obrpopdv_veza): by form OBRAZAC (IZLAZ,
-- ULAZ, PREDRACUN, KO), kind of document VRPROM and the partner's ENTITET; PDV_DOD is an
-- obr_popdv SIFRA.
CREATE TABLE IF NOT EXISTS `obr_popdv_veza` (
  `OBRAZAC` varchar(20) NOT NULL DEFAULT '',
  `VRPROM` varchar(4) NOT NULL DEFAULT '',
  `ENTITET` varchar(3) NOT NULL DEFAULT '',
  `PDV_DOD` varchar(10) NOT NULL DEFAULT '',
  PRIMARY KEY (`OBRAZAC`,`VRPROM`,`ENTITET`)
);

-- Record of documents (evidencija.dokumenata): code, name and the file's location.
CREATE TABLE IF NOT EXISTS `evidencijadokumenata` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  `LOKACIJA` varchar(300) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Realized documents (promet.realizovaniugovori) of a company: number DOK, client KOMTID (komt.ID),
-- the form UGOVOR (ugovordopis.SIFRA) and two texts.
CREATE TABLE IF NOT EXISTS `realizovanugovor` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `SIFRAP` int(11) NOT NULL DEFAULT 0,
  `DOK` int(11) NOT NULL DEFAULT 0,
  `KOMTID` int(11) NOT NULL DEFAULT 0,
  `UGOVOR` int(11) NOT NULL DEFAULT 0,
  `TEKST1` varchar(200) NOT NULL DEFAULT '',
  `TEKST2` varchar(200) NOT NULL DEFAULT '',
  PRIMARY KEY (`ID`),
  KEY `DOK` (`SIFRAP`,`DOK`)
);

-- Web shop database server of a company (servis.server_host): the web shop transfers and reports
-- connect to HOST:PORT/BAZA with USERNAME/PASSWORD (pointed at this machine).
CREATE TABLE IF NOT EXISTS `sajt_host` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `SIFRAP` int(11) NOT NULL DEFAULT 0,
  `HOST` varchar(100) NOT NULL DEFAULT '',
  `PORT` varchar(10) NOT NULL DEFAULT '',
  `BAZA` varchar(100) NOT NULL DEFAULT '',
  `USERNAME` varchar(50) NOT NULL DEFAULT '',
  `PASSWORD` varchar(50) NOT NULL DEFAULT '',
  PRIMARY KEY (`ID`),
  KEY `SIFRAP` (`SIFRAP`)
);

-- Client cards (registar.karton): card number per company, the client, date opened and a note.
CREATE TABLE IF NOT EXISTS `karton` (
  `SIFRAP` int(11) NOT NULL DEFAULT 0,
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `KOMTID` int(11) NOT NULL DEFAULT 0,
  `DATUM` date DEFAULT NULL,
  `OPIS` varchar(200) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRAP`,`SIFRA`)
);
