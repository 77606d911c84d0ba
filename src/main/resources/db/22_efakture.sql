-- E-invoices: the credit notice keeps the id the e-invoice service gave it (E_FaktureXml writes it).
ALTER TABLE `knjizna_obavijest` ADD COLUMN IF NOT EXISTS `SALESINVOICEID` varchar(50) NOT NULL DEFAULT '';
-- The imported VAT record file is kept on the first line of its invoice (ImportEfakuraJson).
ALTER TABLE `fakt` ADD COLUMN IF NOT EXISTS `XML` longtext NOT NULL DEFAULT '';
