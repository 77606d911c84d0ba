-- Seed: one company, one user who can log in, the general settings row and the option rows
-- the start reads.
--
-- Login:  user name  admin   password  admin
-- (korisnik.NAZIV / korisnik.SIFRA; Procedure.proveraKorisnika compares both as typed.)
-- The company's year is the current year, so documents dated today fall into it.

INSERT INTO `pred` (`SIFRA`, `NAZIV`, `MJESTO`, `ADRESA`, `ZIRORAC`, `TELEFON`, `EMAIL`,
  `IDENTBROJ`, `MATICNI`, `OPSTINA`, `GODINA`, `PDV`, `PDVBROJ`, `VLASNIK`, `SERIJA`)
VALUES (1, 'Primjer d.o.o.', 'Grad', 'Glavna 1', '000-0000000000000-00', '000 000 000',
  'info@primjer.example', '100000001', '10000001', 'Grad', YEAR(CURDATE()), 'D', '100000001',
  'Vlasnik Primjer', ' ');

-- SKLADISTA empty: the user may work in every organisational unit.
INSERT INTO `korisnik` (`JAVNA`, `NAZIV`, `SIFRA`, `IME`, `OVLASCENJE`, `OVLASCENJ1`, `SIFRAP`, `SKLADISTA`)
VALUES (1, 'admin', 'admin', 'Administrator', 1, 0, 1, '');

INSERT INTO `opcije` (`VERZIJA`, `STARAGOD`, `ARHIVA`, `LPRENOS`, `LPRIJEM`, `KNJIZENJE`)
VALUES ('S', './', './', './', './', 'D');

-- Options read at the start (Procedure.proveraKorisnika, Dodatak); all off.
INSERT INTO `opcijepom` (`SIFRA`, `NAZIV`, `OPCIJA`, `OPIS`, `IZNOS`) VALUES
  (10,  'FISKALNA KASA', 'N', '', 0),
  (200, 'AGENCIJA', 'N', '', 0),
  (352, 'TRIGEMA', 'N', '', 0),
  (225, 'DODATAK PO PREDUZECU', 'N', '', 0);

-- Mail goes to an SMTP server on this machine.
INSERT INTO `mailservis` (`SIFRAP`, `SIFKOR`, `HOST`, `PORT`, `TLS`, `AUTH`, `KORISNIK`, `SIFRA`, `VREME`)
VALUES (1, 0, 'localhost', '25', 'N', 'N', 'blagajna@localhost', '', NOW());
