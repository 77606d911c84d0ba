-- Columns the Robno service and transfer screens write that the schema lacked.

-- Export pazara za dan (ExportPazaraPrepisTotal) clears the items' transfer mark before sending again.
ALTER TABLE promets ADD COLUMN IF NOT EXISTS PREPIS VARCHAR(1) NOT NULL DEFAULT '';

-- Istorija cijena za komitenta reads the changed and deleted customer prices beside komt_cena.
CREATE TABLE IF NOT EXISTS komt_cena_istorija LIKE komt_cena;

-- Pregled grešaka reads the error log ('G') that the separate SOAP connector program writes in its
-- own database.
CREATE DATABASE IF NOT EXISTS povezivanje_soap CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE TABLE IF NOT EXISTS povezivanje_soap.povezivanje_log (
  `ID` INT NOT NULL AUTO_INCREMENT,
  `LOG_TIP` VARCHAR(1) NOT NULL DEFAULT '',
  `PRENOS` VARCHAR(100) NOT NULL DEFAULT '',
  `PORUKA` TEXT NULL,
  `DATUM_U` DATETIME NULL,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
