-- Colour codes are three characters (the registry's field takes "AAA"; the boutique imports
-- write codes such as "008" or "RED" and cut them out of a line's series); the totals by colour
-- and size join and strip them as text.
ALTER TABLE `boja` MODIFY COLUMN `SIFRA` varchar(3) NOT NULL DEFAULT '';
