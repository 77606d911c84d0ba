-- Base tables of the framework: users, companies, options and the tables that the start
-- (Procedure.proveraKorisnika, citajKorisnika, citajPreduzece, Opcije/Opcija) reads or checks.
-- Column names and types follow the code that reads them; the tables proveraKorisnika would
-- create or alter itself are defined here already as the code defines them, so the start
-- changes nothing.

-- korisnik: user (NAZIV = login name, SIFRA = password as typed, compared as is).
-- OVL<APLIKACIJA> holds the user's rights per program (OVL + Opcije.aplikacija).
CREATE TABLE IF NOT EXISTS `korisnik` (
  `JAVNA` int(11) NOT NULL AUTO_INCREMENT,
  `NAZIV` varchar(100) NOT NULL DEFAULT ' ',
  `SIFRA` varchar(50) NOT NULL DEFAULT ' ',
  `IME` varchar(100) NOT NULL DEFAULT ' ',
  `RODITELJ` varchar(50) NOT NULL DEFAULT ' ',
  `JMB` varchar(13) NOT NULL DEFAULT ' ',
  `OVLASCENJE` int(11) NOT NULL DEFAULT '0',
  `OVLASCENJ1` int(11) NOT NULL DEFAULT '0',
  `OVLROBNO` int(11) NOT NULL DEFAULT '0',
  `OVLFIK` int(11) NOT NULL DEFAULT '0',
  `OVLFAKT` int(11) NOT NULL DEFAULT '0',
  `OVLBLAGAJNA` int(11) NOT NULL DEFAULT '0',
  `OVLKUFKIF` int(11) NOT NULL DEFAULT '0',
  `OVLDOKUMENTI` int(11) NOT NULL DEFAULT '0',
  `OVLPROMET` int(11) NOT NULL DEFAULT '0',
  `SKLADISTA` varchar(100) NOT NULL DEFAULT ' ',
  `VRPROM` varchar(100) NOT NULL DEFAULT ' ',
  `PUTNIKOD` int(11) NOT NULL DEFAULT '0',
  `PUTNIKDO` int(11) NOT NULL DEFAULT '0',
  `PERSONALNI_BROJ` int(11) NOT NULL DEFAULT '0',
  `DOK_OD` int(11) NOT NULL DEFAULT '0',
  `DOK_DO` int(11) NOT NULL DEFAULT '0',
  `RACUNAR` varchar(100) NOT NULL DEFAULT ' ',
  `SIFRAP` int(11) NOT NULL DEFAULT '0',
  `PAMNAZIV` int(11) NOT NULL DEFAULT '0',
  `PAMSIFRA` int(11) NOT NULL DEFAULT '0',
  `PAMSIFRAP` int(11) NOT NULL DEFAULT '0',
  `ZABRANA` tinyint(1) NOT NULL DEFAULT '0',
  `SLIKA` longblob,
  `OPIS` varchar(100) NOT NULL DEFAULT ' ',
  `EMAIL` varchar(255) NOT NULL DEFAULT ' ',
  PRIMARY KEY (`JAVNA`),
  KEY `NAZIV` (`NAZIV`),
  KEY `RACUNAR` (`RACUNAR`)
);

-- pred: company (Procedure.citajPreduzece reads it by SIFRA).
CREATE TABLE IF NOT EXISTS `pred` (
  `SIFRA` int(11) NOT NULL DEFAULT '0',
  `NAZIV` varchar(100) NOT NULL DEFAULT ' ',
  `MJESTO` varchar(50) NOT NULL DEFAULT ' ',
  `ADRESA` varchar(100) NOT NULL DEFAULT ' ',
  `ZIRORAC` varchar(50) NOT NULL DEFAULT ' ',
  `ZIRORACKM` varchar(50) NOT NULL DEFAULT ' ',
  `ZIRORACDM` varchar(50) NOT NULL DEFAULT ' ',
  `ZIRORAC3` varchar(50) NOT NULL DEFAULT ' ',
  `ZIRORAC4` varchar(50) NOT NULL DEFAULT ' ',
  `TELEFON` varchar(50) NOT NULL DEFAULT ' ',
  `EMAIL` varchar(100) NOT NULL DEFAULT ' ',
  `IDENTBROJ` varchar(20) NOT NULL DEFAULT ' ',
  `MATICNI` varchar(20) NOT NULL DEFAULT ' ',
  `KAPITAL` double(18,2) NOT NULL DEFAULT '0.00',
  `ODNOS` double(18,4) NOT NULL DEFAULT '0.0000',
  `OPSTINA` varchar(50) NOT NULL DEFAULT ' ',
  `GODINA` int(11) NOT NULL DEFAULT '0',
  `BOJA` int(11) NOT NULL DEFAULT '0',
  `PDV` enum('D','N') NOT NULL DEFAULT 'N',
  `PDVBROJ` varchar(20) NOT NULL DEFAULT ' ',
  `ENTITET` varchar(20) NOT NULL DEFAULT ' ',
  `OPIS1` varchar(200) NOT NULL DEFAULT ' ',
  `OPIS2` varchar(200) NOT NULL DEFAULT ' ',
  `OPIS3` varchar(200) NOT NULL DEFAULT ' ',
  `OPIS4` varchar(200) NOT NULL DEFAULT ' ',
  `OPIS5` varchar(200) NOT NULL DEFAULT ' ',
  `VLASNIK` varchar(100) NOT NULL DEFAULT ' ',
  `SERIJA` varchar(50) NOT NULL DEFAULT ' ',
  `WEBADRESA` varchar(200) NOT NULL DEFAULT ' ',
  `APIKEY` varchar(200) NOT NULL DEFAULT ' ',
  `GLNBROJ` varchar(13) NOT NULL DEFAULT ' ',
  `GFS` int(11) NOT NULL DEFAULT '0',
  `INDIKATOR_DJELATNOSTI` int(11) NOT NULL DEFAULT '0',
  PRIMARY KEY (`SIFRA`)
);

-- opcije: one row of general settings; Opcije.citajOpcije reads each column into the Opcije
-- field of the same name (D/N columns are the boolean fields).
CREATE TABLE IF NOT EXISTS `opcije` (
  `VERZIJA` varchar(5) NOT NULL DEFAULT 'S',
  `VERZIJA_DATUM` varchar(20) NOT NULL DEFAULT ' ',
  `STARAGOD` varchar(255) NOT NULL DEFAULT ' ',
  `ARHIVA` varchar(255) NOT NULL DEFAULT ' ',
  `LPRENOS` varchar(255) NOT NULL DEFAULT ' ',
  `LPRIJEM` varchar(255) NOT NULL DEFAULT ' ',
  `ZOOM` double NOT NULL DEFAULT '0',
  `IZGLED` double NOT NULL DEFAULT '0',
  `REPLIKACIJA` enum('D','N') NOT NULL DEFAULT 'N',
  `MAILSAIZVJESTAJA` enum('D','N') NOT NULL DEFAULT 'N',
  `VISEGODINA` enum('D','N') NOT NULL DEFAULT 'N',
  `KNJIZENJE` enum('D','N') NOT NULL DEFAULT 'N',
  `KOMTPRED` enum('D','N') NOT NULL DEFAULT 'N',
  `KONTPRED` enum('D','N') NOT NULL DEFAULT 'N',
  `ORGPRED` enum('D','N') NOT NULL DEFAULT 'N',
  `RJPRED` enum('D','N') NOT NULL DEFAULT 'N',
  `MESECPRED` enum('D','N') NOT NULL DEFAULT 'N',
  `PREVOZPRED` enum('D','N') NOT NULL DEFAULT 'N',
  `NOMENPRED` enum('D','N') NOT NULL DEFAULT 'N',
  `GRUPAPRED` enum('D','N') NOT NULL DEFAULT 'N',
  `PODGRUPAPRED` enum('D','N') NOT NULL DEFAULT 'N',
  `TROSAKPRED` enum('D','N') NOT NULL DEFAULT 'N',
  `LJEKARIPRED` enum('D','N') NOT NULL DEFAULT 'N',
  `PACIJENTIPRED` enum('D','N') NOT NULL DEFAULT 'N',
  `DEPPRED` enum('D','N') NOT NULL DEFAULT 'N',
  `FIN_VK` enum('D','N') NOT NULL DEFAULT 'N',
  `FINKUF` enum('D','N') NOT NULL DEFAULT 'N',
  `ROBNOMAT` enum('D','N') NOT NULL DEFAULT 'N',
  `RABAT_CENA` enum('D','N') NOT NULL DEFAULT 'N',
  `KASA_RABAT` enum('D','N') NOT NULL DEFAULT 'N',
  `KASA` enum('D','N') NOT NULL DEFAULT 'N',
  `KASA_STO` enum('D','N') NOT NULL DEFAULT 'N',
  `KASAIZMENA` enum('D','N') NOT NULL DEFAULT 'N',
  `APOTEKA` enum('D','N') NOT NULL DEFAULT 'N',
  `CEN_UPDATE` enum('D','N') NOT NULL DEFAULT 'N',
  `CENAKOST` enum('D','N') NOT NULL DEFAULT 'N',
  `CENOVNIK` enum('D','N') NOT NULL DEFAULT 'N',
  `DEKLARAC` enum('D','N') NOT NULL DEFAULT 'N',
  `DUPLINOMEN` enum('D','N') NOT NULL DEFAULT 'N',
  `DZS` enum('D','N') NOT NULL DEFAULT 'N',
  `NI_IZLAZ` enum('D','N') NOT NULL DEFAULT 'N',
  `NIVELACIJA` enum('D','N') NOT NULL DEFAULT 'N',
  `PRENOS` enum('D','N') NOT NULL DEFAULT 'N',
  `PROIZVOD` enum('D','N') NOT NULL DEFAULT 'N',
  `PU_NABCEN` enum('D','N') NOT NULL DEFAULT 'N',
  `SCANPAL` enum('D','N') NOT NULL DEFAULT 'N',
  `SERIJA` enum('D','N') NOT NULL DEFAULT 'N',
  `STAMPA1RED` enum('D','N') NOT NULL DEFAULT 'N',
  `ZAL_PLUS` enum('D','N') NOT NULL DEFAULT 'N'
);

-- opcijepom: one row per option (Opcija.<NAME> is its SIFRA); OPCIJA 'D' = on.
CREATE TABLE IF NOT EXISTS `opcijepom` (
  `SIFRA` int(11) NOT NULL DEFAULT '0',
  `NAZIV` varchar(100) NOT NULL DEFAULT ' ',
  `OPCIJA` enum('D','N') NOT NULL DEFAULT 'N',
  `OPIS` varchar(255) NOT NULL DEFAULT '',
  `IZNOS` double NOT NULL DEFAULT '0',
  PRIMARY KEY (`SIFRA`)
);

-- opckor: per-user print options (Procedure.citajOpckor/upisiOpckor).
CREATE TABLE IF NOT EXISTS `opckor` (
  `ZIRSTAMPA1` int(11) NOT NULL DEFAULT '0',
  `ZIRSTAMPA2` int(11) NOT NULL DEFAULT '0',
  `ZIRSTAMPA3` int(11) NOT NULL DEFAULT '0',
  `ZIRSTAMPA4` int(11) NOT NULL DEFAULT '0',
  `ZIRSTAMPA5` int(11) NOT NULL DEFAULT '0'
);

-- prviod: first document number per store, year, kind and table (any row sets
-- Procedure.provjeriPrviOd).
CREATE TABLE IF NOT EXISTS `prviod` (
  `SKLAID` int(11) NOT NULL DEFAULT '0',
  `GODINA` int(11) NOT NULL DEFAULT '0',
  `VRPROM` varchar(2) NOT NULL DEFAULT ' ',
  `TABELA` varchar(30) NOT NULL DEFAULT ' ',
  `BROJ_OD` int(11) NOT NULL DEFAULT '0',
  KEY `PRVIOD` (`SKLAID`,`GODINA`,`VRPROM`,`TABELA`)
);

-- naslov: report titles per form (Procedure.vratiNaslovReporta).
CREATE TABLE IF NOT EXISTS `naslov` (
  `FORM` varchar(200) NOT NULL DEFAULT ' ',
  `BROJ` int(11) NOT NULL DEFAULT '0',
  `OPIS` varchar(255) NOT NULL DEFAULT ' ',
  `GLAVNI` enum('D','N') NOT NULL DEFAULT 'N',
  KEY `FORM` (`FORM`)
);

-- greske: error log.
CREATE TABLE IF NOT EXISTS `greske` (
  `BR_GRESKE` int(11) NOT NULL AUTO_INCREMENT,
  `DATUM` datetime NOT NULL DEFAULT '0001-01-01 00:00:00',
  `PORUKA` varchar(255) NOT NULL DEFAULT ' ',
  `PROGRAM` varchar(100) NOT NULL DEFAULT ' ',
  `KOD` varchar(50) NOT NULL DEFAULT ' ',
  `RACUNAR` varchar(100) NOT NULL DEFAULT ' ',
  `SIFKOR` int(11) NOT NULL DEFAULT '0',
  PRIMARY KEY (`BR_GRESKE`),
  KEY `DATUM` (`DATUM`),
  KEY `PORUKA` (`PORUKA`),
  KEY `PROGRAM` (`PROGRAM`),
  KEY `KOD` (`KOD`),
  KEY `RACUNAR` (`RACUNAR`),
  KEY `SIFKOR` (`SIFKOR`)
);

-- The next four are defined exactly as Procedure.proveraKorisnika creates them when absent.
CREATE TABLE IF NOT EXISTS `prijava` (
  `SIFKOR` int(11) NOT NULL DEFAULT '0',
  `APLIKACIJA` varchar(20) NOT NULL DEFAULT ' ',
  `RACUNAR` varchar(100) NOT NULL DEFAULT ' ',
  `VERZIJA` varchar(20) NOT NULL DEFAULT ' ',
  `VRIJEME` datetime NOT NULL DEFAULT '0001-01-01 00:00:00',
  KEY `PRIJAVA` (`SIFKOR`,`APLIKACIJA`,`RACUNAR`)
);

CREATE TABLE IF NOT EXISTS `arhiva_baze` (
  `SIFKOR` int(11) NOT NULL DEFAULT '0',
  `RACUNAR` varchar(100) NOT NULL DEFAULT ' ',
  `PUTANJA` varchar(5000) NOT NULL DEFAULT ' ',
  `VRIJEME` datetime NOT NULL DEFAULT '0001-01-01 00:00:00',
  `A_R` enum('A','R') NOT NULL DEFAULT 'R',
  KEY `PRIJAVA` (`SIFKOR`,`RACUNAR`)
);

CREATE TABLE IF NOT EXISTS `alarm` (
  `SIFRAP` int(11) NOT NULL DEFAULT '0',
  `VRSTA` varchar(20) NOT NULL DEFAULT ' ',
  `SIFKOR` int(11) NOT NULL DEFAULT '0',
  `RACUNAR` varchar(100) NOT NULL DEFAULT ' ',
  `PERIOD_DANI` int(11) NOT NULL DEFAULT '0',
  `PERIOD_SATI` int(11) NOT NULL DEFAULT '0',
  `PERIOD_MINUTE` int(11) NOT NULL DEFAULT '0',
  `ALARM_SATI` int(11) NOT NULL DEFAULT '0',
  `ALARM_MINUTE` int(11) NOT NULL DEFAULT '0',
  `ALARM_SEKUNDE` int(11) NOT NULL DEFAULT '0',
  KEY `ALARM` (`SIFRAP`,`VRSTA`,`SIFKOR`)
);

CREATE TABLE IF NOT EXISTS `favoriti` (
  `SIFKOR` int(11) NOT NULL DEFAULT '0',
  `APLIKACIJA` varchar(20) NOT NULL DEFAULT ' ',
  `RBR` int(11) NOT NULL DEFAULT '0',
  `FORM` varchar(200) NOT NULL DEFAULT ' ',
  `COMMAND` varchar(100) NOT NULL DEFAULT ' ',
  `NAZIV` varchar(100) NOT NULL DEFAULT ' ',
  `ICON` varchar(100) NOT NULL DEFAULT ' ',
  `ICON_ROLL` varchar(100) NOT NULL DEFAULT ' ',
  KEY `SIFKOR` (`SIFKOR`),
  KEY `APLIKACIJA` (`APLIKACIJA`),
  KEY `FORM` (`FORM`),
  KEY `FAVORITI` (`SIFKOR`,`APLIKACIJA`,`FORM`),
  KEY `RBR` (`RBR`)
);

-- SMTP settings of the mail sending (basetools.prenos.Mail), per company and user (SIFKOR 0 = all).
CREATE TABLE IF NOT EXISTS `mailservis` (
  `SIFRAP` int(11) NOT NULL DEFAULT '0',
  `SIFKOR` int(11) NOT NULL DEFAULT '0',
  `HOST` varchar(100) NOT NULL DEFAULT ' ',
  `PORT` varchar(10) NOT NULL DEFAULT ' ',
  `TLS` char(1) NOT NULL DEFAULT 'N',
  `AUTH` char(1) NOT NULL DEFAULT 'N',
  `KORISNIK` varchar(100) NOT NULL DEFAULT ' ',
  `SIFRA` varchar(100) NOT NULL DEFAULT ' ',
  `VREME` datetime DEFAULT NULL,
  `PORUKA` text,
  KEY `MAILSERVIS` (`SIFRAP`,`SIFKOR`)
);
