-- Finansije, utility (komunal) screens: the collectors' groups of streets (RegistarGrupaVod,
-- the reports by collector).
CREATE TABLE IF NOT EXISTS grupa_vod (
  SIFRA int(11) NOT NULL DEFAULT 0,
  NAZIV varchar(100) NOT NULL DEFAULT '',
  INKASANT varchar(100) NOT NULL DEFAULT '',
  PRIMARY KEY (SIFRA)
);
