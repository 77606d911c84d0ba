-- Stock (lager) follows the documents: every change of a document line (promets) or of its
-- header (promet: warehouse, year, kind, date; a deleted document) computes again the lager row of
-- that warehouse (and year, when several years are kept: opcije.VISEGODINA) and article, as
-- Servis -> Kontrola prometa rebuilds it: KOLUL/KOLIZ from KOL x KOEF by the kind's STRANA U/I
-- (sizes KOL1..KOL20 with the option VELICINE), DATUL/DATIZ, VREDNABUL/VREDNABIZ from IZND,
-- VREDPRODUL (STRANA U, N, F)/VREDPRODIZ from IZNMALD. KOLREZ stays as the programs write it; a
-- row left with no lines and no reservation is deleted.
DROP PROCEDURE IF EXISTS lager_obracun;
DROP PROCEDURE IF EXISTS lager_dokument;
DELIMITER //
CREATE PROCEDURE lager_obracun(IN aSkla INT, IN aGodina INT, IN aNomen INT)
BEGIN
  DECLARE lVise BOOLEAN DEFAULT FALSE;
  DECLARE lVelicine BOOLEAN DEFAULT FALSE;
  DECLARE lGodina INT;
  SELECT VISEGODINA = 'D' INTO lVise FROM opcije LIMIT 1;
  SET lVelicine = EXISTS (SELECT 1 FROM opcijepom WHERE SIFRA = 357 AND OPCIJA = 'D');
  SET lGodina = IF(lVise, aGodina, 0);
  IF EXISTS (SELECT 1 FROM promet AS P JOIN promets AS PS ON P.ID = PS.PROMETID
             WHERE P.SKLAID = aSkla AND PS.NOMENID = aNomen AND (NOT lVise OR P.GODINA = aGodina)) THEN
    INSERT INTO lager (SKLAID, GODINA, NOMENID,
      KOLUL,
      KOLIZ,
      KOLUL1,
      KOLUL2,
      KOLUL3,
      KOLUL4,
      KOLUL5,
      KOLUL6,
      KOLUL7,
      KOLUL8,
      KOLUL9,
      KOLUL10,
      KOLUL11,
      KOLUL12,
      KOLUL13,
      KOLUL14,
      KOLUL15,
      KOLUL16,
      KOLUL17,
      KOLUL18,
      KOLUL19,
      KOLUL20,
      KOLIZ1,
      KOLIZ2,
      KOLIZ3,
      KOLIZ4,
      KOLIZ5,
      KOLIZ6,
      KOLIZ7,
      KOLIZ8,
      KOLIZ9,
      KOLIZ10,
      KOLIZ11,
      KOLIZ12,
      KOLIZ13,
      KOLIZ14,
      KOLIZ15,
      KOLIZ16,
      KOLIZ17,
      KOLIZ18,
      KOLIZ19,
      KOLIZ20,
      DATUL,
      DATIZ,
      VREDNABUL,
      VREDNABIZ,
      VREDPRODUL,
      VREDPRODIZ)
    SELECT aSkla, lGodina, aNomen,
      SUM(IF(V.STRANA = 'U', PS.KOL * V.KOEF, 0)),
      SUM(IF(V.STRANA = 'I', PS.KOL * V.KOEF, 0)),
      IF(lVelicine, SUM(IF(V.STRANA = 'U', PS.KOL1 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'U', PS.KOL2 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'U', PS.KOL3 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'U', PS.KOL4 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'U', PS.KOL5 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'U', PS.KOL6 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'U', PS.KOL7 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'U', PS.KOL8 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'U', PS.KOL9 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'U', PS.KOL10 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'U', PS.KOL11 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'U', PS.KOL12 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'U', PS.KOL13 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'U', PS.KOL14 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'U', PS.KOL15 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'U', PS.KOL16 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'U', PS.KOL17 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'U', PS.KOL18 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'U', PS.KOL19 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'U', PS.KOL20 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'I', PS.KOL1 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'I', PS.KOL2 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'I', PS.KOL3 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'I', PS.KOL4 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'I', PS.KOL5 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'I', PS.KOL6 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'I', PS.KOL7 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'I', PS.KOL8 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'I', PS.KOL9 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'I', PS.KOL10 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'I', PS.KOL11 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'I', PS.KOL12 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'I', PS.KOL13 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'I', PS.KOL14 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'I', PS.KOL15 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'I', PS.KOL16 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'I', PS.KOL17 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'I', PS.KOL18 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'I', PS.KOL19 * V.KOEF, 0)), 0),
      IF(lVelicine, SUM(IF(V.STRANA = 'I', PS.KOL20 * V.KOEF, 0)), 0),
      CAST(MAX(IF(V.STRANA = 'U', P.DPO, '0001-01-01')) AS DATE),
      CAST(MAX(IF(V.STRANA = 'I', P.DPO, '0001-01-01')) AS DATE),
      ROUND(SUM(IF(V.STRANA = 'U', PS.IZND * V.KOEF, 0)), 2),
      ROUND(SUM(IF(V.STRANA = 'I', PS.IZND * V.KOEF, 0)), 2),
      ROUND(SUM(IF(V.STRANA IN ('U', 'N', 'F'), PS.IZNMALD * V.KOEF, 0)), 2),
      ROUND(SUM(IF(V.STRANA = 'I', PS.IZNMALD * V.KOEF, 0)), 2)
    FROM promet AS P
    JOIN promets AS PS ON P.ID = PS.PROMETID
    LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA
    WHERE P.SKLAID = aSkla AND PS.NOMENID = aNomen AND (NOT lVise OR P.GODINA = aGodina)
    ON DUPLICATE KEY UPDATE
      KOLUL = VALUES(KOLUL),
      KOLIZ = VALUES(KOLIZ),
      KOLUL1 = VALUES(KOLUL1),
      KOLUL2 = VALUES(KOLUL2),
      KOLUL3 = VALUES(KOLUL3),
      KOLUL4 = VALUES(KOLUL4),
      KOLUL5 = VALUES(KOLUL5),
      KOLUL6 = VALUES(KOLUL6),
      KOLUL7 = VALUES(KOLUL7),
      KOLUL8 = VALUES(KOLUL8),
      KOLUL9 = VALUES(KOLUL9),
      KOLUL10 = VALUES(KOLUL10),
      KOLUL11 = VALUES(KOLUL11),
      KOLUL12 = VALUES(KOLUL12),
      KOLUL13 = VALUES(KOLUL13),
      KOLUL14 = VALUES(KOLUL14),
      KOLUL15 = VALUES(KOLUL15),
      KOLUL16 = VALUES(KOLUL16),
      KOLUL17 = VALUES(KOLUL17),
      KOLUL18 = VALUES(KOLUL18),
      KOLUL19 = VALUES(KOLUL19),
      KOLUL20 = VALUES(KOLUL20),
      KOLIZ1 = VALUES(KOLIZ1),
      KOLIZ2 = VALUES(KOLIZ2),
      KOLIZ3 = VALUES(KOLIZ3),
      KOLIZ4 = VALUES(KOLIZ4),
      KOLIZ5 = VALUES(KOLIZ5),
      KOLIZ6 = VALUES(KOLIZ6),
      KOLIZ7 = VALUES(KOLIZ7),
      KOLIZ8 = VALUES(KOLIZ8),
      KOLIZ9 = VALUES(KOLIZ9),
      KOLIZ10 = VALUES(KOLIZ10),
      KOLIZ11 = VALUES(KOLIZ11),
      KOLIZ12 = VALUES(KOLIZ12),
      KOLIZ13 = VALUES(KOLIZ13),
      KOLIZ14 = VALUES(KOLIZ14),
      KOLIZ15 = VALUES(KOLIZ15),
      KOLIZ16 = VALUES(KOLIZ16),
      KOLIZ17 = VALUES(KOLIZ17),
      KOLIZ18 = VALUES(KOLIZ18),
      KOLIZ19 = VALUES(KOLIZ19),
      KOLIZ20 = VALUES(KOLIZ20),
      DATUL = VALUES(DATUL),
      DATIZ = VALUES(DATIZ),
      VREDNABUL = VALUES(VREDNABUL),
      VREDNABIZ = VALUES(VREDNABIZ),
      VREDPRODUL = VALUES(VREDPRODUL),
      VREDPRODIZ = VALUES(VREDPRODIZ);
  ELSE
    DELETE FROM lager WHERE SKLAID = aSkla AND GODINA = lGodina AND NOMENID = aNomen AND KOLREZ = 0;
    UPDATE lager SET
      KOLUL = DEFAULT,
      KOLIZ = DEFAULT,
      KOLUL1 = DEFAULT,
      KOLUL2 = DEFAULT,
      KOLUL3 = DEFAULT,
      KOLUL4 = DEFAULT,
      KOLUL5 = DEFAULT,
      KOLUL6 = DEFAULT,
      KOLUL7 = DEFAULT,
      KOLUL8 = DEFAULT,
      KOLUL9 = DEFAULT,
      KOLUL10 = DEFAULT,
      KOLUL11 = DEFAULT,
      KOLUL12 = DEFAULT,
      KOLUL13 = DEFAULT,
      KOLUL14 = DEFAULT,
      KOLUL15 = DEFAULT,
      KOLUL16 = DEFAULT,
      KOLUL17 = DEFAULT,
      KOLUL18 = DEFAULT,
      KOLUL19 = DEFAULT,
      KOLUL20 = DEFAULT,
      KOLIZ1 = DEFAULT,
      KOLIZ2 = DEFAULT,
      KOLIZ3 = DEFAULT,
      KOLIZ4 = DEFAULT,
      KOLIZ5 = DEFAULT,
      KOLIZ6 = DEFAULT,
      KOLIZ7 = DEFAULT,
      KOLIZ8 = DEFAULT,
      KOLIZ9 = DEFAULT,
      KOLIZ10 = DEFAULT,
      KOLIZ11 = DEFAULT,
      KOLIZ12 = DEFAULT,
      KOLIZ13 = DEFAULT,
      KOLIZ14 = DEFAULT,
      KOLIZ15 = DEFAULT,
      KOLIZ16 = DEFAULT,
      KOLIZ17 = DEFAULT,
      KOLIZ18 = DEFAULT,
      KOLIZ19 = DEFAULT,
      KOLIZ20 = DEFAULT,
      DATUL = DEFAULT,
      DATIZ = DEFAULT,
      VREDNABUL = DEFAULT,
      VREDNABIZ = DEFAULT,
      VREDPRODUL = DEFAULT,
      VREDPRODIZ = DEFAULT
    WHERE SKLAID = aSkla AND GODINA = lGodina AND NOMENID = aNomen;
  END IF;
END//

CREATE PROCEDURE lager_dokument(IN aPrometId INT, IN aSkla INT, IN aGodina INT)
BEGIN
  DECLARE lGotovo BOOLEAN DEFAULT FALSE;
  DECLARE lNomen INT;
  DECLARE c CURSOR FOR SELECT DISTINCT NOMENID FROM promets WHERE PROMETID = aPrometId;
  DECLARE CONTINUE HANDLER FOR NOT FOUND SET lGotovo = TRUE;
  OPEN c;
  petlja: LOOP
    FETCH c INTO lNomen;
    IF lGotovo THEN LEAVE petlja; END IF;
    CALL lager_obracun(aSkla, aGodina, lNomen);
  END LOOP;
  CLOSE c;
END//

CREATE OR REPLACE TRIGGER promets_lager_upis AFTER INSERT ON promets FOR EACH ROW
BEGIN
  DECLARE lSkla, lGodina INT;
  SELECT SKLAID, GODINA INTO lSkla, lGodina FROM promet WHERE ID = NEW.PROMETID;
  IF lSkla IS NOT NULL THEN CALL lager_obracun(lSkla, lGodina, NEW.NOMENID); END IF;
END//

CREATE OR REPLACE TRIGGER promets_lager_izmjena AFTER UPDATE ON promets FOR EACH ROW
BEGIN
  DECLARE lSkla, lGodina INT;
  SELECT SKLAID, GODINA INTO lSkla, lGodina FROM promet WHERE ID = OLD.PROMETID;
  IF lSkla IS NOT NULL THEN CALL lager_obracun(lSkla, lGodina, OLD.NOMENID); END IF;
  SET lSkla = NULL;
  SELECT SKLAID, GODINA INTO lSkla, lGodina FROM promet WHERE ID = NEW.PROMETID;
  IF lSkla IS NOT NULL THEN CALL lager_obracun(lSkla, lGodina, NEW.NOMENID); END IF;
END//

CREATE OR REPLACE TRIGGER promets_lager_brisanje AFTER DELETE ON promets FOR EACH ROW
BEGIN
  DECLARE lSkla, lGodina INT;
  SELECT SKLAID, GODINA INTO lSkla, lGodina FROM promet WHERE ID = OLD.PROMETID;
  IF lSkla IS NOT NULL THEN CALL lager_obracun(lSkla, lGodina, OLD.NOMENID); END IF;
END//

CREATE OR REPLACE TRIGGER promet_lager_upis AFTER INSERT ON promet FOR EACH ROW
  CALL lager_dokument(NEW.ID, NEW.SKLAID, NEW.GODINA)//

CREATE OR REPLACE TRIGGER promet_lager_izmjena AFTER UPDATE ON promet FOR EACH ROW
BEGIN
  IF NOT (OLD.ID <=> NEW.ID AND OLD.SKLAID <=> NEW.SKLAID AND OLD.GODINA <=> NEW.GODINA
          AND OLD.VRPROM <=> NEW.VRPROM AND OLD.DPO <=> NEW.DPO) THEN
    CALL lager_dokument(OLD.ID, OLD.SKLAID, OLD.GODINA);
    CALL lager_dokument(NEW.ID, NEW.SKLAID, NEW.GODINA);
  END IF;
END//

CREATE OR REPLACE TRIGGER promet_lager_brisanje AFTER DELETE ON promet FOR EACH ROW
  CALL lager_dokument(OLD.ID, OLD.SKLAID, OLD.GODINA)//
DELIMITER ;
