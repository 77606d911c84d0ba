-- Columns the Robno service and transfer screens write that the schema lacked.

-- Export pazara za dan (ExportPazaraPrepisTotal) clears the items' transfer mark before sending again.
ALTER TABLE promets ADD COLUMN IF NOT EXISTS PREPIS VARCHAR(1) NOT NULL DEFAULT '';

-- Istorija cijena za komitenta reads the changed and deleted customer prices beside komt_cena.
CREATE TABLE IF NOT EXISTS komt_cena_istorija LIKE komt_cena;
