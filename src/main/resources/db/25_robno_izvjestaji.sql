-- Columns Robno's reports read that the schema lacked.
-- Vehicle service report (ServisIzvVozila) over turnover: the mechanic of the document.
ALTER TABLE `promet` ADD COLUMN IF NOT EXISTS `MEHANICARID` int(11) NOT NULL DEFAULT 0;
