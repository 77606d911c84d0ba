-- Tables of invoicing (Fakturisanje): services, invoices and their lines, credit notes, services
-- and contracts per customer, payments, cost-centre posting shares. Names and columns as the
-- fakturisanje code's SQL uses them. komt, skla, porez, nal, mjesto_troska: 02_osnova.sql;
-- kif, mesec: 05_kufkif.sql.

-- Services: SIFRA is the code the invoice lines carry (fakt.USLUGA); POREZID points at porez.ID.
CREATE TABLE IF NOT EXISTS `usluga` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(100) NOT NULL DEFAULT '',
  `JM` varchar(10) NOT NULL DEFAULT '',
  `CENA` decimal(15,4) NOT NULL DEFAULT 0.0000,
  `POREZID` int(11) NOT NULL DEFAULT 0,
  `KONTID` int(11) NOT NULL DEFAULT 0,
  `KONTBID` int(11) NOT NULL DEFAULT 0,
  `KONTFID` int(11) NOT NULL DEFAULT 0,
  `MJESTOTROSKAID` int(11) NOT NULL DEFAULT 0,
  `AUTORABAT` varchar(1) NOT NULL DEFAULT 'N',
  `BRCRTEZA` varchar(50) NOT NULL DEFAULT '',
  `BRNALOGA` varchar(50) NOT NULL DEFAULT '',
  `BRPOZICIJE` varchar(50) NOT NULL DEFAULT '',
  `TERMIN` varchar(50) NOT NULL DEFAULT '',
  PRIMARY KEY (`ID`),
  KEY `SIFRA` (`SIFRA`)
);

-- The same for the Radi variant of the services register.
CREATE TABLE IF NOT EXISTS `usluga_radi` LIKE `usluga`;

-- Invoice lines: one row per line (warehouse SKLAID, year, invoice BRDOK, line RBR); the header
-- values repeat on each line. VRED is the line value without tax, IZNOSPOR its tax.
CREATE TABLE IF NOT EXISTS `fakt` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `SKLAID` int(11) NOT NULL DEFAULT 0,
  `GODINA` int(11) NOT NULL DEFAULT 0,
  `BRDOK` int(11) NOT NULL DEFAULT 0,
  `RBR` int(11) NOT NULL DEFAULT 0,
  `KOMTID` int(11) NOT NULL DEFAULT 0,
  `DATUM` date NOT NULL DEFAULT '0001-01-01',
  `VALUTA` date NOT NULL DEFAULT '0001-01-01',
  `DATISP_OD` date NOT NULL DEFAULT '0001-01-01',
  `DATISP_DO` date NOT NULL DEFAULT '0001-01-01',
  `DATSTORNO` date NOT NULL DEFAULT '0001-01-01',
  `STORNO` varchar(1) NOT NULL DEFAULT 'N',
  `USLUGA` int(11) NOT NULL DEFAULT 0,
  `OPIS` varchar(500) NOT NULL DEFAULT '',
  `OPISID` int(11) NOT NULL DEFAULT 0,
  `JM` varchar(10) NOT NULL DEFAULT '',
  `KOL` decimal(15,4) NOT NULL DEFAULT 0.0000,
  `CENA` decimal(15,4) NOT NULL DEFAULT 0.0000,
  `CENA_POR` decimal(15,4) NOT NULL DEFAULT 0.0000,
  `BEZRABATA` decimal(15,4) NOT NULL DEFAULT 0.0000,
  `VRED` decimal(15,4) NOT NULL DEFAULT 0.0000,
  `VRED_POR` decimal(15,4) NOT NULL DEFAULT 0.0000,
  `POREZID` int(11) NOT NULL DEFAULT 0,
  `SIFPOR` int(11) NOT NULL DEFAULT 0,
  `IZNOSPOR` decimal(15,4) NOT NULL DEFAULT 0.0000,
  `POR_U_CENI` varchar(1) NOT NULL DEFAULT 'N',
  `RABVEL` decimal(15,4) NOT NULL DEFAULT 0.0000,
  `RABVEL1` decimal(15,4) NOT NULL DEFAULT 0.0000,
  `RABVEL2` decimal(15,4) NOT NULL DEFAULT 0.0000,
  `RABVEL3` decimal(15,4) NOT NULL DEFAULT 0.0000,
  `IZNOSRAB` decimal(15,4) NOT NULL DEFAULT 0.0000,
  `IZNOSRAB1` decimal(15,4) NOT NULL DEFAULT 0.0000,
  `IZNOSRAB2` decimal(15,4) NOT NULL DEFAULT 0.0000,
  `IZNOSRAB3` decimal(15,4) NOT NULL DEFAULT 0.0000,
  `KAMATA` decimal(15,4) NOT NULL DEFAULT 0.0000,
  `PROVIZIJA` decimal(15,4) NOT NULL DEFAULT 0.0000,
  `PR_SALDO` decimal(15,4) NOT NULL DEFAULT 0.0000,
  `ODNOS` decimal(15,6) NOT NULL DEFAULT 0.000000,
  `KONTO` varchar(20) NOT NULL DEFAULT '',
  `MJESTOTROSKAID` int(11) NOT NULL DEFAULT 0,
  `PLACANJE` varchar(20) NOT NULL DEFAULT '',
  `GOTOVINA` varchar(1) NOT NULL DEFAULT 'N',
  `OTPREM` varchar(50) NOT NULL DEFAULT '',
  `OTPIZV` varchar(50) NOT NULL DEFAULT '',
  `PDV_DOD` varchar(10) NOT NULL DEFAULT '',
  `PDV_KATEGORIJA` varchar(10) NOT NULL DEFAULT '',
  `PDV_KLJUC` varchar(10) NOT NULL DEFAULT '',
  `KLJUCPDVOSLOBODJENJA` varchar(20) NOT NULL DEFAULT '',
  `BROJPDVOSLOBODJENJA` varchar(50) NOT NULL DEFAULT '',
  `R_Z` varchar(1) NOT NULL DEFAULT '',
  `NAPOMENA` varchar(500) NOT NULL DEFAULT '',
  `GODINAAVANSA` int(11) NOT NULL DEFAULT 0,
  `KONACAN` int(11) NOT NULL DEFAULT 0,
  `GRUPA_KOMT` int(11) NOT NULL DEFAULT 0,
  `KUPAC_TIP` int(11) NOT NULL DEFAULT 0,
  `KUPACID` varchar(50) NOT NULL DEFAULT '',
  `KUPAC_OPCTIP` int(11) NOT NULL DEFAULT 0,
  `KUPAC_OPCID` varchar(50) NOT NULL DEFAULT '',
  `REFID` varchar(100) NOT NULL DEFAULT '',
  `VREME_REF` varchar(50) NOT NULL DEFAULT '',
  `BRFISK` int(11) NOT NULL DEFAULT 0,
  `BRFISKESIR` varchar(100) NOT NULL DEFAULT '',
  `VREMEFISKESIR` varchar(50) NOT NULL DEFAULT '',
  `SALESINVOICEID` varchar(50) NOT NULL DEFAULT '',
  `INDIVIDUALVATID` varchar(50) NOT NULL DEFAULT '',
  `OZNAKA` varchar(10) NOT NULL DEFAULT '',
  `OZNAKAST` varchar(10) NOT NULL DEFAULT '',
  `PRSID` int(11) NOT NULL DEFAULT 0,
  `STAMPANO` varchar(1) NOT NULL DEFAULT 'N',
  `KNJIZENO` varchar(1) NOT NULL DEFAULT 'N',
  `SIFKOR` int(11) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`),
  KEY `DOK` (`SKLAID`,`GODINA`,`BRDOK`,`RBR`),
  KEY `KOMTID` (`KOMTID`)
);

-- Credit notes (knjižna obavijest): lines keyed like fakt; OTPREM is the invoice referred to.
CREATE TABLE IF NOT EXISTS `knjizna_fakt` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `SKLAID` int(11) NOT NULL DEFAULT 0,
  `GODINA` int(11) NOT NULL DEFAULT 0,
  `BRDOK` int(11) NOT NULL DEFAULT 0,
  `RBR` int(11) NOT NULL DEFAULT 0,
  `KOMTID` int(11) NOT NULL DEFAULT 0,
  `DATUM` date NOT NULL DEFAULT '0001-01-01',
  `DATUM_FAKTURE` date NOT NULL DEFAULT '0001-01-01',
  `OPIS` varchar(500) NOT NULL DEFAULT '',
  `JM` varchar(10) NOT NULL DEFAULT '',
  `KOL` decimal(15,4) NOT NULL DEFAULT 0.0000,
  `CENA` decimal(15,4) NOT NULL DEFAULT 0.0000,
  `PDV` decimal(8,2) NOT NULL DEFAULT 0.00,
  `VRED` decimal(15,4) NOT NULL DEFAULT 0.0000,
  `IZNOSPOR` decimal(15,4) NOT NULL DEFAULT 0.0000,
  `IZNOSRAB` decimal(15,4) NOT NULL DEFAULT 0.0000,
  `KAMATA` decimal(15,4) NOT NULL DEFAULT 0.0000,
  `OTPREM` varchar(50) NOT NULL DEFAULT '',
  `KONTO` varchar(20) NOT NULL DEFAULT '',
  `R_Z` varchar(1) NOT NULL DEFAULT '',
  `SALESINVOICEID` varchar(50) NOT NULL DEFAULT '',
  `SIFKOR` int(11) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`),
  KEY `DOK` (`SKLAID`,`GODINA`,`BRDOK`,`RBR`)
);

-- Services billed to a customer (per warehouse, customer and line RBR).
CREATE TABLE IF NOT EXISTS `komtusluga` (
  `SKLAID` int(11) NOT NULL DEFAULT 0,
  `KOMTID` int(11) NOT NULL DEFAULT 0,
  `RBR` int(11) NOT NULL DEFAULT 0,
  `USLUGA` int(11) NOT NULL DEFAULT 0,
  `KOL` decimal(15,4) NOT NULL DEFAULT 0.0000,
  `OPIS` varchar(100) NOT NULL DEFAULT '',
  KEY `KOMT` (`SKLAID`,`KOMTID`,`RBR`)
);

-- Contracts: document DOK of a warehouse, lines RBR with a service and a validity period.
CREATE TABLE IF NOT EXISTS `ugovor` (
  `SKLAID` int(11) NOT NULL DEFAULT 0,
  `DOK` int(11) NOT NULL DEFAULT 0,
  `RBR` int(11) NOT NULL DEFAULT 0,
  `KOMTID` int(11) NOT NULL DEFAULT 0,
  `USLUGA` int(11) NOT NULL DEFAULT 0,
  `UGOVOR` varchar(50) NOT NULL DEFAULT '',
  `DATUMOD` date NOT NULL DEFAULT '0001-01-01',
  `DATUMDO` date NOT NULL DEFAULT '0001-01-01',
  KEY `DOK` (`SKLAID`,`DOK`,`RBR`)
);

-- Payments (Medija variant): like the cash journal, per company, year, order and row.
CREATE TABLE IF NOT EXISTS `uplate_bntv` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `GODINA` int(11) NOT NULL DEFAULT 0,
  `SKLAID` int(11) NOT NULL DEFAULT 0,
  `NALOG` int(11) NOT NULL DEFAULT 0,
  `RED` int(11) NOT NULL DEFAULT 0,
  `DATN` date NOT NULL DEFAULT '0001-01-01',
  `DATD` date NOT NULL DEFAULT '0001-01-01',
  `DATUM_K` datetime NOT NULL DEFAULT '0001-01-01 00:00:00',
  `KOMTID` int(11) NOT NULL DEFAULT 0,
  `OPIS` varchar(100) NOT NULL DEFAULT '',
  `DUGUJE` decimal(15,2) NOT NULL DEFAULT 0.00,
  `POTRAZ` decimal(15,2) NOT NULL DEFAULT 0.00,
  `KNJIZENO` varchar(1) NOT NULL DEFAULT 'N',
  `SIFKOR` int(11) NOT NULL DEFAULT 0,
  `SIFKOR_B` int(11) NOT NULL DEFAULT 0,
  KEY `NALOG` (`SIFRA`,`GODINA`,`NALOG`,`RED`)
);

-- Share (PROCENAT) of a service's income per cost centre and month, for posting to finance.
CREATE TABLE IF NOT EXISTS `veza_fakt_mjtros` (
  `MESECID` int(11) NOT NULL DEFAULT 0,
  `USLUGA` int(11) NOT NULL DEFAULT 0,
  `RBR` int(11) NOT NULL DEFAULT 0,
  `MJESTOTROSKAID` int(11) NOT NULL DEFAULT 0,
  `PROCENAT` decimal(8,2) NOT NULL DEFAULT 0.00,
  KEY `USLUGA` (`MESECID`,`USLUGA`,`RBR`)
);

-- Book of income (KPO) rows posted from invoices.
CREATE TABLE IF NOT EXISTS `kp` (
  `SIFRAP` int(11) NOT NULL DEFAULT 0,
  `VRSTA` varchar(5) NOT NULL DEFAULT '',
  `REDBROJ` int(11) NOT NULL DEFAULT 0,
  `SKLAID` int(11) NOT NULL DEFAULT 0,
  `MESECID` int(11) NOT NULL DEFAULT 0,
  `KOMTID` int(11) NOT NULL DEFAULT 0,
  `DATUM` date NOT NULL DEFAULT '0001-01-01',
  `RACUN` varchar(30) NOT NULL DEFAULT '',
  `OPIS` varchar(100) NOT NULL DEFAULT '',
  `GOTOVINA` decimal(15,2) NOT NULL DEFAULT 0.00,
  `ZIRALA` decimal(15,2) NOT NULL DEFAULT 0.00,
  `UKUPNO` decimal(15,2) NOT NULL DEFAULT 0.00,
  KEY `RED` (`SIFRAP`,`VRSTA`,`REDBROJ`)
);

-- Which of the company's five bank accounts (1 = shown) print on a customer's invoices; a customer
-- without a row gets all five.
CREATE TABLE IF NOT EXISTS `pred_racun` (
  `KOMTID` int(11) NOT NULL DEFAULT 0,
  `ZIRORACUN1` int(11) NOT NULL DEFAULT 1,
  `ZIRORACUN2` int(11) NOT NULL DEFAULT 1,
  `ZIRORACUN3` int(11) NOT NULL DEFAULT 1,
  `ZIRORACUN4` int(11) NOT NULL DEFAULT 1,
  `ZIRORACUN5` int(11) NOT NULL DEFAULT 1,
  PRIMARY KEY (`KOMTID`)
);

-- Descriptions (OPIS1..20) and amounts (IZNOS1..20) kept for a customer and printed on its
-- invoices (registar.komt_opis).
CREATE TABLE IF NOT EXISTS `komtopis` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `KOMTID` int(11) NOT NULL DEFAULT 0,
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
  `OPIS16` varchar(100) NOT NULL DEFAULT '',
  `OPIS17` varchar(100) NOT NULL DEFAULT '',
  `OPIS18` varchar(100) NOT NULL DEFAULT '',
  `OPIS19` varchar(100) NOT NULL DEFAULT '',
  `OPIS20` varchar(100) NOT NULL DEFAULT '',
  `IZNOS1` decimal(15,2) NOT NULL DEFAULT 0.00,
  `IZNOS2` decimal(15,2) NOT NULL DEFAULT 0.00,
  `IZNOS3` decimal(15,2) NOT NULL DEFAULT 0.00,
  `IZNOS4` decimal(15,2) NOT NULL DEFAULT 0.00,
  `IZNOS5` decimal(15,2) NOT NULL DEFAULT 0.00,
  `IZNOS6` decimal(15,2) NOT NULL DEFAULT 0.00,
  `IZNOS7` decimal(15,2) NOT NULL DEFAULT 0.00,
  `IZNOS8` decimal(15,2) NOT NULL DEFAULT 0.00,
  `IZNOS9` decimal(15,2) NOT NULL DEFAULT 0.00,
  `IZNOS10` decimal(15,2) NOT NULL DEFAULT 0.00,
  `IZNOS11` decimal(15,2) NOT NULL DEFAULT 0.00,
  `IZNOS12` decimal(15,2) NOT NULL DEFAULT 0.00,
  `IZNOS13` decimal(15,2) NOT NULL DEFAULT 0.00,
  `IZNOS14` decimal(15,2) NOT NULL DEFAULT 0.00,
  `IZNOS15` decimal(15,2) NOT NULL DEFAULT 0.00,
  `IZNOS16` decimal(15,2) NOT NULL DEFAULT 0.00,
  `IZNOS17` decimal(15,2) NOT NULL DEFAULT 0.00,
  `IZNOS18` decimal(15,2) NOT NULL DEFAULT 0.00,
  `IZNOS19` decimal(15,2) NOT NULL DEFAULT 0.00,
  `IZNOS20` decimal(15,2) NOT NULL DEFAULT 0.00,
  PRIMARY KEY (`ID`),
  KEY `KOMTID` (`KOMTID`)
);

-- Fiscal printer kind (STAMPAC: ES, DI...) per computer (RACUNAR) and warehouse; overrides the
-- option for that computer.
CREATE TABLE IF NOT EXISTS `fis_lok` (
  `RACUNAR` varchar(100) NOT NULL DEFAULT '',
  `SKLAID` int(11) NOT NULL DEFAULT 0,
  `STAMPAC` varchar(10) NOT NULL DEFAULT '',
  KEY `RACUNAR` (`RACUNAR`,`SKLAID`)
);

-- Posting of invoices into the finance journal (fakt.knjiž_fik): a veza1 row may be limited to
-- one customer (GRUPAID = komt.ID) or one tax (POREZID), and carries the item description and the
-- cost centre of its postings.
ALTER TABLE `veza1` ADD COLUMN IF NOT EXISTS `GRUPAID` INT NOT NULL DEFAULT 0;
ALTER TABLE `veza1` ADD COLUMN IF NOT EXISTS `POREZID` INT NOT NULL DEFAULT 0;
ALTER TABLE `veza1` ADD COLUMN IF NOT EXISTS `OPIS` VARCHAR(100) NOT NULL DEFAULT '';
ALTER TABLE `veza1` ADD COLUMN IF NOT EXISTS `MJESTOTROSKAID` INT NOT NULL DEFAULT 0;

-- Printing several invoices (faktura.izv_računi): a customer's O_PDV flag (1 = left out of the
-- note print "1/1 Opis" when no customer is chosen).
ALTER TABLE `komt` ADD COLUMN IF NOT EXISTS `O_PDV` INT NOT NULL DEFAULT 0;

-- Invoices sent by e-mail (stampa.racuna_privreda): one row per attempt, keyed by customer,
-- invoice date, warehouse and invoice number, with the address, attached file, time and result.
CREATE TABLE IF NOT EXISTS `poslatiemail` (
  `KOMTID` int(11) NOT NULL DEFAULT 0,
  `DATUM` date DEFAULT NULL,
  `SKLAID` int(11) NOT NULL DEFAULT 0,
  `RACUN` varchar(20) NOT NULL DEFAULT '',
  `EMAIL` varchar(100) NOT NULL DEFAULT '',
  `PRILOG` varchar(255) NOT NULL DEFAULT '',
  `VREME` datetime DEFAULT NULL,
  `POSLATO` char(1) NOT NULL DEFAULT 'N',
  KEY `KOMTID` (`KOMTID`,`DATUM`,`SKLAID`,`RACUN`)
);
