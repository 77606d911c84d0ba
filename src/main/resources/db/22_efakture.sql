-- E-invoices: the credit notice keeps the id the e-invoice service gave it (E_FaktureXml writes it).
ALTER TABLE `knjizna_obavijest` ADD COLUMN IF NOT EXISTS `SALESINVOICEID` int(11) NOT NULL DEFAULT 0;
-- The imported VAT record file is kept on the first line of its invoice (ImportEfakuraJson).
ALTER TABLE `fakt` ADD COLUMN IF NOT EXISTS `XML` longtext NOT NULL DEFAULT '';
