-- Tables of the cash book (Blagajna): the cash journal, its document kinds and descriptions, and
-- the posting scheme per org. unit. Names and columns as the blagajna code's SQL uses them.
-- Company/users/options: 01_base.sql; komt, kont, org, skla, kupac, dok and the finance journal
-- nal that the posting writes: 02_osnova.sql.

-- Cash journal: one row per item of a cash order (company SIFRA, year, org. unit, kind VRSTA,
-- order NALOG, row RED). VRSTA 1 posts the amount to DUGUJE, the others to POTRAZ; the other side
-- is 0. The *V columns hold the foreign amount, VAL its rate, VALUTA_NAZIV the currency.
CREATE TABLE IF NOT EXISTS `blagajna` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `GODINA` int(11) NOT NULL DEFAULT 0,
  `ORGJEDID` int(11) NOT NULL DEFAULT 0,
  `VRSTA` int(11) NOT NULL DEFAULT 0,
  `NALOG` int(11) NOT NULL DEFAULT 0,
  `RED` int(11) NOT NULL DEFAULT 0,
  `DATN` date NOT NULL DEFAULT '0001-01-01',
  `VALUTA_NAZIV` varchar(10) NOT NULL DEFAULT '',
  `SIFRAO` int(11) NOT NULL DEFAULT 0,
  `OPIS` varchar(70) NOT NULL DEFAULT '',
  `KONTID` int(11) NOT NULL DEFAULT 0,
  `KOMTID` int(11) NOT NULL DEFAULT 0,
  `KUPACID` int(11) NOT NULL DEFAULT 0,
  `MJESTOTROSKAID` int(11) NOT NULL DEFAULT 0,
  `RACUN` varchar(15) NOT NULL DEFAULT '',
  `VAL` decimal(15,6) NOT NULL DEFAULT 0.000000,
  `DUGUJE` decimal(15,2) NOT NULL DEFAULT 0.00,
  `POTRAZ` decimal(15,2) NOT NULL DEFAULT 0.00,
  `DUGUJEV` decimal(15,2) NOT NULL DEFAULT 0.00,
  `POTRAZV` decimal(15,2) NOT NULL DEFAULT 0.00,
  KEY `NALOG` (`SIFRA`,`GODINA`,`ORGJEDID`,`VRSTA`,`NALOG`,`RED`),
  KEY `DATN` (`SIFRA`,`DATN`)
);

-- Kinds of cash documents (blagajna.VRSTA).
CREATE TABLE IF NOT EXISTS `blagdok` (
  `VRSTAD` int(11) NOT NULL DEFAULT 0,
  `OPISD` varchar(30) NOT NULL DEFAULT '',
  PRIMARY KEY (`VRSTAD`)
);

-- Descriptions of cash items (blagajna.SIFRAO) with their account, cost centre and komitent;
-- KONTID1/KONTID5, ORG and RJ feed the extra posting rows, VEZA the grouping of the views.
CREATE TABLE IF NOT EXISTS `opisb` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(30) NOT NULL DEFAULT '',
  `KONTID` int(11) NOT NULL DEFAULT 0,
  `KOMTID` int(11) NOT NULL DEFAULT 0,
  `MJESTOTROSKAID` int(11) NOT NULL DEFAULT 0,
  `VEZA` int(11) NOT NULL DEFAULT 0,
  `KONTID1` int(11) NOT NULL DEFAULT 0,
  `KONTID5` int(11) NOT NULL DEFAULT 0,
  `ORG` int(11) NOT NULL DEFAULT 0,
  `RJ` int(11) NOT NULL DEFAULT 0,
  PRIMARY KEY (`SIFRA`)
);

-- Posting scheme of the cash book per company and org. unit (ORGID 0 = general scheme): the cash
-- account KONTOID and the finance kind VRSTA; DUGUJE/POTRAZ hold the expressions of the sides.
-- KOMT and SVEGRUPE are 'D' or 'N'.
CREATE TABLE IF NOT EXISTS `vezabl` (
  `SIFRAP` int(11) NOT NULL DEFAULT 0,
  `TIP` int(11) NOT NULL DEFAULT 0,
  `ORGID` int(11) NOT NULL DEFAULT 0,
  `RBR` int(11) NOT NULL DEFAULT 0,
  `RJID` int(11) NOT NULL DEFAULT 0,
  `VRSTA` int(11) NOT NULL DEFAULT 0,
  `KONTOID` int(11) NOT NULL DEFAULT 0,
  `OPIS` varchar(20) NOT NULL DEFAULT '',
  `KOMT` char(1) NOT NULL DEFAULT 'N',
  `SVEGRUPE` char(1) NOT NULL DEFAULT 'N',
  `DUGUJE` varchar(250) NOT NULL DEFAULT '',
  `POTRAZ` varchar(250) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRAP`,`TIP`,`ORGID`,`RBR`)
);

-- Lookups the blagajna jobs read that no other schema part defines (yet); IF NOT EXISTS keeps an
-- earlier definition of the same table.
-- Posting types (vezabl.TIP), shown by the posting scheme screen and its report.
CREATE TABLE IF NOT EXISTS `tip` (
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(50) NOT NULL DEFAULT '',
  PRIMARY KEY (`SIFRA`)
);

-- Work units of an org. unit (ORGID = org.ID).
CREATE TABLE IF NOT EXISTS `rj` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `ORGID` int(11) NOT NULL DEFAULT 0,
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `NAZIV` varchar(50) NOT NULL DEFAULT '',
  PRIMARY KEY (`ID`),
  KEY `SIFRA` (`ORGID`,`SIFRA`)
);

-- Posting scheme per warehouse and kind of movement (VRPROM 'BL' = cash book).
CREATE TABLE IF NOT EXISTS `veza1` (
  `SKLAID` int(11) NOT NULL DEFAULT 0,
  `VRPROM` varchar(3) NOT NULL DEFAULT '',
  `KONTOID` int(11) NOT NULL DEFAULT 0,
  `VRSTA` int(11) NOT NULL DEFAULT 0,
  KEY `SKLAID` (`SKLAID`,`VRPROM`)
);
