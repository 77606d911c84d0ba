-- Database prenos: staging tables of Finansije's transfers of accounts (PrenosKonta/PrijemKonta:
-- the chart of accounts and the AOP codes) and of contracts by company (PrenosUgovora/
-- PrijemUgovora), each with the columns of its SELECT in that order (version other than "B").

CREATE TABLE IF NOT EXISTS `pr_kont_reg` (
  `SIFRAP` INT NOT NULL DEFAULT 0,
  `KONTO` VARCHAR(10) NOT NULL DEFAULT '',
  `NAZ` VARCHAR(100) NOT NULL DEFAULT '',
  `OZNAKA` VARCHAR(100) NOT NULL DEFAULT '',
  `BROJKUF` INT NOT NULL DEFAULT 0,
  `KUFKIF` VARCHAR(100) NOT NULL DEFAULT '',
  `AOP` INT NOT NULL DEFAULT 0,
  `ISPRAVKA` VARCHAR(100) NOT NULL DEFAULT '',
  `POMNULA` INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS `pr_aop` (
  `SIFRA` INT NOT NULL DEFAULT 0,
  `NAZIV` VARCHAR(100) NOT NULL DEFAULT '',
  `POMNULA` INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS `pr_ugovora_po_preduzecima` (
  `PREDUZECE` INT NOT NULL DEFAULT 0,
  `KOMITENTID` INT NOT NULL DEFAULT 0,
  `DATUMOD` DATE NULL,
  `DATUMDO` DATE NULL,
  `IZNOS` DOUBLE NOT NULL DEFAULT 0,
  `RBR` INT NOT NULL DEFAULT 0
);

-- Finansije, Prijem računa (PrijemPodatakaRacuni): the invoice heads (FL*.TXT) and their account
-- lines (RF*.TXT) read from the invoicing program's files.
CREATE TABLE IF NOT EXISTS `pr_nal_rac` (
  `RACUN` VARCHAR(20) NOT NULL DEFAULT '',
  `SIFRAK` INT NOT NULL DEFAULT 0,
  `JIB` VARCHAR(20) NOT NULL DEFAULT '',
  `DATD` DATE NULL,
  `VALUTA` DATE NULL
);

CREATE TABLE IF NOT EXISTS `pr_nal_racs` (
  `RACUN` VARCHAR(20) NOT NULL DEFAULT '',
  `DATD` DATE NULL,
  `KONTO` VARCHAR(10) NOT NULL DEFAULT '',
  `DUGUJE` DOUBLE NOT NULL DEFAULT 0,
  `POTRAZ` DOUBLE NOT NULL DEFAULT 0,
  `SIFRAR` INT NOT NULL DEFAULT 0
);

-- Finansije, Prijem ulaza (PrijemPodatakaUlaz): the lines of the input documents (INV/TRA/COS/POS/USG
-- files of the stock program).
CREATE TABLE IF NOT EXISTS `pr_nal_ul` (
  `RACUN` VARCHAR(20) NOT NULL DEFAULT '',
  `OPIS` VARCHAR(4) NOT NULL DEFAULT '',
  `SIFRAK` INT NOT NULL DEFAULT 0,
  `DATD` DATE NULL,
  `VALUTA` DATE NULL,
  `SIFRAR` INT NOT NULL DEFAULT 0,
  `KONTO` VARCHAR(10) NOT NULL DEFAULT '',
  `DUGUJE` DOUBLE NOT NULL DEFAULT 0,
  `POTRAZ` DOUBLE NOT NULL DEFAULT 0
);
