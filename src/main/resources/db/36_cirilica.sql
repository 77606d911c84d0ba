-- prevodcir(text): Latin text in Cyrillic, as com.pellevex.util.PrevodCirilica.prevedi does it
-- (lj, nj and dž become one letter; what is no Latin letter stays), for the bills printed in
-- Cyrillic (Obracun_Stampa, "Štampa računa A4 Ćir").
DELIMITER //
CREATE OR REPLACE FUNCTION prevodcir(t TEXT CHARSET utf8mb4) RETURNS TEXT CHARSET utf8mb4 DETERMINISTIC
BEGIN
  DECLARE r TEXT CHARSET utf8mb4 DEFAULT '';
  DECLARE i INT DEFAULT 1;
  DECLARE idx INT;
  DECLARE c, mc, ms, d VARCHAR(1) CHARSET utf8mb4 COLLATE utf8mb4_bin;
  IF t IS NULL THEN
    RETURN NULL;
  END IF;
  WHILE i <= CHAR_LENGTH(t) DO
    SET c = SUBSTRING(t, i, 1);
    SET mc = LOWER(c);
    SET ms = LOWER(SUBSTRING(t, i + 1, 1));
    SET d = CASE WHEN mc = 'l' AND ms = 'j' THEN 'љ' WHEN mc = 'n' AND ms = 'j' THEN 'њ'
                 WHEN mc = 'd' AND ms = 'ž' THEN 'џ' ELSE NULL END;
    IF d IS NOT NULL THEN
      SET r = CONCAT(r, IF(c <> mc, UPPER(d), d));
      SET i = i + 2;
    ELSE
      SET idx = LOCATE(mc, _utf8mb4'abvgdđežzijklmnoprstćufhcčš' COLLATE utf8mb4_bin);
      IF idx > 0 THEN
        SET d = SUBSTRING(_utf8mb4'абвгдђежзијклмнопрстћуфхцчш' COLLATE utf8mb4_bin, idx, 1);
        SET r = CONCAT(r, IF(c <> mc, UPPER(d), d));
      ELSE
        SET r = CONCAT(r, c);
      END IF;
      SET i = i + 1;
    END IF;
  END WHILE;
  RETURN r;
END//
DELIMITER ;

-- zovi_slova(): the names of the regres customers' import (import_regreskupaca: IME, OPSTINA,
-- NASELJE) in Cyrillic, called by Robno's "Prijem regresiranih kupaca" before it writes the new
-- ones to komt.
CREATE OR REPLACE PROCEDURE zovi_slova()
  UPDATE import_regreskupaca SET IME = prevodcir(IME), OPSTINA = prevodcir(OPSTINA), NASELJE = prevodcir(NASELJE);
