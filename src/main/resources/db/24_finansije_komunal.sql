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
