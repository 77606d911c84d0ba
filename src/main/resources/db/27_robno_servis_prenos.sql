-- Columns the Robno service and transfer screens write that the schema lacked.

-- Export pazara za dan (ExportPazaraPrepisTotal) clears the items' transfer mark before sending again.
ALTER TABLE promets ADD COLUMN IF NOT EXISTS PREPIS VARCHAR(1) NOT NULL DEFAULT '';
