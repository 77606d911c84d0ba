-- Finansije (komunal), Registar -> Raspored vozila (RegistarRasporedaVoznje): the days, places and
-- streets of a vehicle (SIFRA = vozila.SIFRA); SIFKOR is korisnik.JAVNA of the author.
CREATE TABLE IF NOT EXISTS `raspored` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `SIFRAP` int(11) NOT NULL DEFAULT 0,
  `SIFRA` int(11) NOT NULL DEFAULT 0,
  `DAN` int(11) NOT NULL DEFAULT 0,
  `MESTO` int(11) NOT NULL DEFAULT 0,
  `ULICAID` int(11) NOT NULL DEFAULT 0,
  `SIFKOR` int(11) NOT NULL DEFAULT 0,
  `DATUM_U` datetime DEFAULT NULL,
  PRIMARY KEY (`ID`),
  KEY `SIFRA` (`SIFRA`,`DAN`)
);
