-- Finansije, account columns the reports read: the English name (gross balance and general ledger
-- of add-on 1669) and the account's description (the merchant book KEPU of add-on 1172).
ALTER TABLE kont ADD COLUMN IF NOT EXISTS NAZIV1 varchar(100) NOT NULL DEFAULT '';
ALTER TABLE kont ADD COLUMN IF NOT EXISTS OPIS varchar(100) NOT NULL DEFAULT '';
