-- Finansije reports: account columns they read, the English name (gross balance and general ledger
-- of add-on 1669) and the account's description (the merchant book KEPU of add-on 1172); the till
-- bonus shares per ledger item that the customer analytics (KASA) reads.
ALTER TABLE kont ADD COLUMN IF NOT EXISTS NAZIV1 varchar(100) NOT NULL DEFAULT '';
ALTER TABLE kont ADD COLUMN IF NOT EXISTS OPIS varchar(100) NOT NULL DEFAULT '';
CREATE TABLE IF NOT EXISTS rabat_ps (
  ID int(11) NOT NULL AUTO_INCREMENT,
  SIFRA int(11) NOT NULL DEFAULT 0,
  VRSTA int(11) NOT NULL DEFAULT 0,
  NALOG int(11) NOT NULL DEFAULT 0,
  RED int(11) NOT NULL DEFAULT 0,
  KASA1 decimal(15,2) NOT NULL DEFAULT 0.00,
  KASA2 decimal(15,2) NOT NULL DEFAULT 0.00,
  KASA3 decimal(15,2) NOT NULL DEFAULT 0.00,
  DPOR date NOT NULL DEFAULT '0001-01-01',
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
