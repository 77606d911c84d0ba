-- Finansije, compensations (IzvKompenzacije): the booked compensation documents that the
-- "Knjiženje" button writes (one row per line, DOK numbered per company), the booked preview
-- prints and the browse of the Dok field lists; VER/DATUM_VER are set by its verification.
CREATE TABLE IF NOT EXISTS kompenzacija_dokumenti (
  GODINA int(11) NOT NULL DEFAULT 0,
  SIFRAP int(11) NOT NULL DEFAULT 0,
  DOK int(11) NOT NULL DEFAULT 0,
  RBR int(11) NOT NULL DEFAULT 0,
  DATUM date DEFAULT NULL,
  VER char(1) NOT NULL DEFAULT 'N',
  DATUM_VER date DEFAULT NULL,
  VRSTA int(11) NOT NULL DEFAULT 0,
  NALOG int(11) NOT NULL DEFAULT 0,
  RED int(11) NOT NULL DEFAULT 0,
  DATD date DEFAULT NULL,
  VALUTA date DEFAULT NULL,
  RACUN varchar(50) NOT NULL DEFAULT '',
  OZNAKA varchar(15) NOT NULL DEFAULT '',
  IZNOS decimal(15,2) NOT NULL DEFAULT 0.00,
  VRSTA1 int(11) NOT NULL DEFAULT 0,
  NALOG1 int(11) NOT NULL DEFAULT 0,
  RED1 int(11) NOT NULL DEFAULT 0,
  DATD1 date DEFAULT NULL,
  VALUTA1 date DEFAULT NULL,
  RACUN1 varchar(50) NOT NULL DEFAULT '',
  OZNAKA1 varchar(15) NOT NULL DEFAULT '',
  IZNOS1 decimal(15,2) NOT NULL DEFAULT 0.00,
  KOMTID int(11) NOT NULL DEFAULT 0,
  SIFKOR int(11) NOT NULL DEFAULT 0,
  KEY DOK (SIFRAP,DOK,RBR)
);
