-- Till documents with the option TABELE_KASA_UMESTO_PROMET: the tills write their GR receipts into
-- kasa/kasas in place of promet/promets, with the same columns; with the option's value 1 each
-- warehouse keeps its own pair, kasa<id>/kasas<id> (id = skla.ID), made like these:
-- CREATE TABLE kasa<id> LIKE kasa; CREATE TABLE kasas<id> LIKE kasas;
CREATE TABLE IF NOT EXISTS `kasa` LIKE `promet`;
CREATE TABLE IF NOT EXISTS `kasas` LIKE `promets`;
