-- Return of crates by bar code (izv.gajbice2) writes the date of return beside the returning user.
ALTER TABLE `gajbice_bar_kod` ADD COLUMN IF NOT EXISTS `DATUM_VRACANJA` datetime NOT NULL DEFAULT '0000-00-00 00:00:00';
