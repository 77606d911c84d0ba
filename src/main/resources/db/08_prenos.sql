-- Data transfer jobs (KUF/KIF and Fakturisanje "Prenos podataka"/"Prijem podataka"): their FTP
-- settings. Fakturisanje reads the remote folders from the ftp row (LPRENOS for sending,
-- LPRIJEM for receiving); KUF/KIF take them from opcije. The row of company 1 points at an FTP
-- server on this machine (account prenos/prenos, remote folder its home '.').
-- Their staging tables are in database prenos (db/prenos/, loaded by db.sh).
ALTER TABLE `ftp` ADD COLUMN IF NOT EXISTS `LPRENOS` VARCHAR(255) NOT NULL DEFAULT '';
ALTER TABLE `ftp` ADD COLUMN IF NOT EXISTS `LPRIJEM` VARCHAR(255) NOT NULL DEFAULT '';

INSERT IGNORE INTO `ftp` (`SIFRAP`, `SERVER`, `USERNAME`, `PASSWORD`, `LPRENOS`, `LPRIJEM`)
VALUES (1, 'localhost', 'prenos', 'prenos', '.', '.');
