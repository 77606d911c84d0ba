-- Finansije, utility (komunal) screens: the collectors' groups of streets (RegistarGrupaVod,
-- the reports by collector).
CREATE TABLE IF NOT EXISTS grupa_vod (
  SIFRA int(11) NOT NULL DEFAULT 0,
  NAZIV varchar(100) NOT NULL DEFAULT '',
  INKASANT varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (SIFRA)
);
-- The date of a user's last charge, stamped by the automatic charge (ObracunZaduzenja).
ALTER TABLE komt ADD COLUMN IF NOT EXISTS DATPOSZAD date DEFAULT NULL;
-- An agreement (RegistarSporazum) may be saved without the signer's birth date.
ALTER TABLE sporazum MODIFY DATUMRODJENJA date NULL DEFAULT NULL;
-- Opening balances per customer that the sales representatives' account (IzvKomercijala) reads
-- for a period starting in January.
CREATE TABLE IF NOT EXISTS izvkomercijala (
  ID int(11) NOT NULL AUTO_INCREMENT,
  KOMTID int(11) NOT NULL DEFAULT 0,
  DUGUJEDO decimal(15,2) NOT NULL DEFAULT 0.00,
  POTRAZDO decimal(15,2) NOT NULL DEFAULT 0.00,
  DUGUJE decimal(15,2) NOT NULL DEFAULT 0.00,
  PRIMARY KEY (ID),
  KEY KOMTID (KOMTID)
);
-- The utility bill (Obracun_Stampa): the user's price rows for water, two extras, sewerage and
-- the water unit, the meter readings by date, and the unit prices.
ALTER TABLE komt ADD COLUMN IF NOT EXISTS CVODA int(11) NOT NULL DEFAULT 0;
ALTER TABLE komt ADD COLUMN IF NOT EXISTS CDOP1 int(11) NOT NULL DEFAULT 0;
ALTER TABLE komt ADD COLUMN IF NOT EXISTS CDOP2 int(11) NOT NULL DEFAULT 0;
ALTER TABLE komt ADD COLUMN IF NOT EXISTS CKAN int(11) NOT NULL DEFAULT 0;
ALTER TABLE komt ADD COLUMN IF NOT EXISTS CVODJED int(11) NOT NULL DEFAULT 0;
CREATE TABLE IF NOT EXISTS korstanj (
  ID int(11) NOT NULL AUTO_INCREMENT,
  KOMTID int(11) NOT NULL DEFAULT 0,
  DATUM date DEFAULT NULL,
  PRIMARY KEY (ID),
  KEY KOMTID (KOMTID, DATUM)
);
CREATE TABLE IF NOT EXISTS cene (
  SIFRA int(11) NOT NULL DEFAULT 0,
  NAZIV varchar(100) NOT NULL DEFAULT '',
  JM varchar(20) NOT NULL DEFAULT '',
  PRIMARY KEY (SIFRA)
);
