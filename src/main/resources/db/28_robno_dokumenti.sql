-- Robno documents and records: columns the screens write that the schema lacked.
-- The order of a traveller (porudzbenica.X1) goes with the goods issue it is posted to.
ALTER TABLE promet ADD COLUMN IF NOT EXISTS `X1` varchar(100) NOT NULL DEFAULT '';
