-- The prescription book that "Knjiženje realizovanih eRecepata" posts realised eRecepts into:
-- <ereceptBazaRecepti>.prirec (JSet.properties key ereceptBazaRecepti names the database; it may
-- be this one). Columns as EreceptKnjizenjeRecepata writes and reads them.
CREATE TABLE IF NOT EXISTS `prirec` (
  `SKLAID` int(11) NOT NULL DEFAULT 0,
  `OZNAKA` varchar(1) NOT NULL DEFAULT '',
  `DOK` int(11) NOT NULL DEFAULT 0,
  `RBR` int(11) NOT NULL DEFAULT 0,
  `SBROJ` int(11) NOT NULL DEFAULT 0,
  `MP` int(11) NOT NULL DEFAULT 0,
  `UZROK` varchar(10) NOT NULL DEFAULT '',
  `JMBG` varchar(50) NOT NULL DEFAULT '',
  `IME` varchar(100) NOT NULL DEFAULT '',
  `OBVEZNIK` varchar(100) NOT NULL DEFAULT '',
  `SIFRAD` int(11) NOT NULL DEFAULT 0,
  `KATOS` int(11) NOT NULL DEFAULT 0,
  `LJEKARI` int(11) NOT NULL DEFAULT 0,
  `USTANOVA` int(11) NOT NULL DEFAULT 0,
  `OPSTINA` int(11) NOT NULL DEFAULT 0,
  `DIJAGNOZA` varchar(100) NOT NULL DEFAULT '',
  `VID` varchar(10) NOT NULL DEFAULT '',
  `LIJEKOVI` int(11) NOT NULL DEFAULT 0,
  `INDIKACIJE` varchar(100) NOT NULL DEFAULT '',
  `KOL` decimal(18,3) NOT NULL DEFAULT 0.000,
  `OZNAKAI` varchar(100) NOT NULL DEFAULT '',
  `CENA` decimal(18,4) NOT NULL DEFAULT 0.0000,
  `PART` decimal(18,4) NOT NULL DEFAULT 0.0000,
  `OTAPANJA` varchar(10) NOT NULL DEFAULT '',
  `IZNOS` decimal(18,2) NOT NULL DEFAULT 0.00,
  `DATREC` date NOT NULL DEFAULT '0000-00-00',
  `DATLEK` date NOT NULL DEFAULT '0000-00-00',
  KEY `SKLAID` (`SKLAID`, `OZNAKA`, `DOK`, `RBR`),
  KEY `SBROJ` (`SBROJ`)
);
