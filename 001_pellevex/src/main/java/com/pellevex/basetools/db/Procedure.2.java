package com.pellevex.basetools.db;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import java.util.Date;

public class Procedure {
  /**
   * Schema name used in every information_schema filter in this class. It must be set before
   * proveraKorisnika is called.
   */
  public static String baza;
  /**
   * Set by proveraKorisnika: true when findCol on prviod/BROJ_OD returns at least one row.
   */
  public static boolean provjeriPrviOd = false;

  /**
   * Brings the schema of baza up to what the running app expects, then returns the korisnik rows
   * for aRacunar. Every step checks information_schema before it runs DDL, so a repeat call
   * changes nothing already in place. baza must be set before the call.
   */
  public static CursorTableModel proveraKorisnika(String aRacunar){
    String sql = "select * from information_schema.SCHEMATA where SCHEMA_NAME='" + baza + "'";
    CursorTableModel c_tabela = DataCollector.vratiKursorZa(sql, null);
    String encoding = "cp1250";
    // Falls back to cp1250 when the schema row is not found. The value is later joined into
    // collation names such as cp1250_general_ci and into DEFAULT CHARSET, so it must name a
    // charset that has a _general_ci collation.
    if (!c_tabela.isEmpty()) encoding = c_tabela.getStringAtCol("DEFAULT_CHARACTER_SET_NAME");
    //prijava
    sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + baza + "' and TABLE_NAME='prijava'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    if (c_tabela.isEmpty()){
      // The table is created with VERZIJA already present, so the VERZIJA check further down only
      // affects older prijava tables.
      DataDoCode.izvrsiKod("create table `prijava` "
                          + " (  `SIFKOR` int(11) NOT NULL DEFAULT '0',"
                          + "`APLIKACIJA` varchar(20) NOT NULL DEFAULT ' ',"
                          + "`RACUNAR` varchar(100) NOT NULL DEFAULT ' ',"
                          + "`VERZIJA` varchar(20) NOT NULL DEFAULT ' ',"
                          + "`VRIJEME` datetime NOT NULL DEFAULT '0001-01-01 00:00:00',"
                          + "KEY `PRIJAVA` (`SIFKOR`,`APLIKACIJA`,`RACUNAR`) "
                          + ") ");
    }
    //arhiva_baze
    sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + baza + "' and TABLE_NAME='arhiva_baze'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    if (c_tabela.isEmpty()){
      DataDoCode.izvrsiKod("create table `arhiva_baze` "
                          + " (  `SIFKOR` int(11) NOT NULL DEFAULT '0',"
                          + "`RACUNAR` varchar(100) NOT NULL DEFAULT ' ',"
                          + "`PUTANJA` varchar(5000) NOT NULL DEFAULT ' ',"
                          + "`VRIJEME` datetime NOT NULL DEFAULT '0001-01-01 00:00:00',"
                          + "`A_R` enum ('A','R') NOT NULL DEFAULT 'R',"
                          + "KEY `PRIJAVA` (`SIFKOR`,`RACUNAR`) "
                          + ") ");
    }
    // The prefix E_FISK here is shorter than the E_FISKAL prefix used below, so any app whose name
    // starts with E_FISK qualifies. The block runs only while staragod is empty or still equals
    // this exact default path; once the UPDATE changes it to anything else, later runs skip it.
    if ((Opcije.aplikacija.startsWith("E_FISK")) && (Opcije.staragod.length() == 0 || Opcije.staragod.equals("C:/PellevexJava/MySQL/Data/"))){
      DataDoCode.izvrsiKod("DROP TABLE IF EXISTS arhiva_tabele");
      // Writes the server data directory into STARAGOD with backslashes turned into forward
      // slashes, so a value like C:\Data\ becomes C:/Data/. The Java literal '\\\\' reaches MySQL
      // as '\\', which it reads as one backslash. When datadir is NULL, the literal picked by app
      // name is used instead.
      DataDoCode.izvrsiKod("UPDATE opcije SET STARAGOD = REPLACE(IFNULL((SELECT (@@GLOBAL.datadir)AS PUTANJA),"
                            +  (Opcije.aplikacija.equals("E_FISKAL_IS_ESIR")? "'C:/PellevexEfiskal/MySQL57e/Data/'" : "'C:/EfiskalS/MySQL57e/Data/'")
                            +"),'\\\\','/')");
      // Reloads the options so that Opcije.staragod holds the value just written for the rest of
      // this run.
      Opcije.citajOpcije();
    }
    //alarm
    sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + baza + "' and TABLE_NAME='alarm'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    if (c_tabela.isEmpty()){
      DataDoCode.izvrsiKod("create table `alarm` "
                          + " (  `SIFRAP` int(11) NOT NULL DEFAULT '0',"
                          + "`VRSTA` varchar(20) NOT NULL DEFAULT ' ',"
                          + "`SIFKOR` int(11) NOT NULL DEFAULT '0',"
                          + "`RACUNAR` varchar(100) NOT NULL DEFAULT ' ',"
                          + "`PERIOD_DANI` int(11) NOT NULL DEFAULT '0',"
                          + "`PERIOD_SATI` int(11) NOT NULL DEFAULT '0',"
                          + "`PERIOD_MINUTE` int(11) NOT NULL DEFAULT '0',"
                          + "`ALARM_SATI` int(11) NOT NULL DEFAULT '0',"
                          + "`ALARM_MINUTE` int(11) NOT NULL DEFAULT '0',"
                          + "`ALARM_SEKUNDE` int(11) NOT NULL DEFAULT '0',"
                          + "KEY `ALARM` (`SIFRAP`,`VRSTA`,`SIFKOR`) "
                          + ") ");
    }
    //favoriti
    sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + baza + "' and TABLE_NAME='favoriti'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    if (c_tabela.isEmpty()){
      DataDoCode.izvrsiKod("create table `favoriti` "
                          + " ( `SIFKOR` int(11) NOT NULL DEFAULT '0',"
                          + "`APLIKACIJA` varchar(20) NOT NULL DEFAULT ' ', "
                          + "`RBR` int(11) NOT NULL DEFAULT '0',"
                          + "`FORM` varchar(200) NOT NULL DEFAULT ' ',"
                          + "`COMMAND` varchar(100) NOT NULL DEFAULT ' ',"
                          + "`NAZIV` varchar(100) NOT NULL DEFAULT ' ',"
                          + "`ICON` varchar(100) NOT NULL DEFAULT ' ',"
                          + "`ICON_ROLL` varchar(100) NOT NULL DEFAULT ' ',"
                          + "KEY `SIFKOR` (`SIFKOR`),"
                          + "KEY `APLIKACIJA` (`APLIKACIJA`),"
                          + "KEY `FORM` (`FORM`),"
                          + "KEY `FAVORITI` (`SIFKOR`,`APLIKACIJA`,`FORM`),"
                          + "KEY `RBR` (`RBR`) "
                          + ") ");
    }
    //korisnik pellevex
    sql = "SELECT * FROM korisnik WHERE NAZIV='pellevex'";
    CursorTableModel korisnik = DataCollector.vratiKursorZa(sql, null);
    // Adds the fixed user row only when no row with that NAZIV exists, so repeat runs do not
    // duplicate it.
    if (korisnik.isEmpty()) DataDoCode.izvrsiKod("insert into korisnik (JAVNA, NAZIV, SIFRA, OVLASCENJE) values (1000000, 'pellevex', 'PASSWORD_PLACEHOLDER', 99)");
    if (Opcija.ukljuceno(Opcija.AGENCIJA)){
      sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + baza + "' and TABLE_NAME='pom_komt'";
      c_tabela = DataCollector.vratiKursorZa(sql, null);
      if (c_tabela.isEmpty()) DataDoCode.izvrsiKod("create table IF NOT EXISTS `pom_komt` "
                                                   + "( `SIFRA` int(11) NOT NULL DEFAULT '0',"
                                                   + "`NAZIV` varchar(100) NOT NULL DEFAULT ' ', KEY `SIFRA` (`SIFRA`)"
                                                   + ") ENGINE=InnoDB  ");
    }
    //dodajem kolone u preduzece
    if (Opcije.verzija.equalsIgnoreCase("S")){
      String sqlPreduzece = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='pred'";
      CursorTableModel c_kolonePreduzece = DataCollector.vratiKursorZa(sqlPreduzece, null);
      boolean imaWebAdres = false, imaApiKey = false, imaGlnBroj = false;
      for (int i = 0; i < c_kolonePreduzece.getRowCount(); i++) {
        if (c_kolonePreduzece.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("WEBADRESA")) imaWebAdres = true;
        if (c_kolonePreduzece.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("APIKEY")) imaApiKey = true;
        if (c_kolonePreduzece.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("GLNBROJ")) imaGlnBroj = true;
      }
      if (!imaWebAdres) DataDoCode.izvrsiKod("alter table pred add column `WEBADRESA` varchar (200) DEFAULT ' ' NOT NULL");
      if (!imaApiKey) DataDoCode.izvrsiKod("alter table pred add column `APIKEY` varchar (200) DEFAULT ' ' NOT NULL");
      if (!imaGlnBroj) DataDoCode.izvrsiKod("alter table pred add column `GLNBROJ` varchar (13) DEFAULT ' ' NOT NULL");
    }
    //dodajem kolone u korisnik
    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='korisnik'";
    CursorTableModel c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaOvlblagajnaKorisnik = false;
    boolean imaOvldokumentiKorisnik = false;
    boolean imaOvlprometKorisnik = false;
    boolean imaRacunarKorisnik = false;
    boolean imaSifrapKorisnik = false;
    boolean imaPamnazivKorisnik = false;
    boolean imaPamsifraKorisnik = false;
    boolean imaPamsifrapKorisnik = false;
    boolean imaSkladistaKorisnik = false;
    boolean imaZabranaKorisnik = false;
    boolean imaOvlAplikacijaKorisnik = false;
    boolean imaSlikaKorisnik = false;
    boolean imaOpisKorisnik = false;
    boolean imaMenadzment = false;
    boolean imaEmail = false;
    // Column names are compared case-insensitively, so a column that exists under different casing
    // is not added again.
    for (int i = 0; i < c_kolone.getRowCount(); i++) {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OVLBLAGAJNA")) imaOvlblagajnaKorisnik = true;
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OVLDOKUMENTI")) imaOvldokumentiKorisnik = true;
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OVLPROMET")) imaOvlprometKorisnik = true;
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OVL" + Opcije.aplikacija.toUpperCase())) imaOvlAplikacijaKorisnik = true;
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("RACUNAR")) imaRacunarKorisnik = true;
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFRAP")) imaSifrapKorisnik = true;
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("PAMNAZIV")) imaPamnazivKorisnik = true;
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("PAMSIFRA")) imaPamsifraKorisnik = true;
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("PAMSIFRAP")) imaPamsifrapKorisnik = true;
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SKLADISTA")) imaSkladistaKorisnik = true;
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("ZABRANA")) imaZabranaKorisnik = true;
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SLIKA")) imaSlikaKorisnik = true;
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OPIS")) imaOpisKorisnik = true;
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("MENADZMENT")) imaMenadzment = true;
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("EMAIL")) imaEmail = true;
    }
    //za ove aplikacije dodajem kolone OVLBLAGAJNA, OVLPROMET, OVLDOKUMENTI
    if (Opcije.aplikacija.equalsIgnoreCase("ROBNO")
            || Opcije.aplikacija.equalsIgnoreCase("FIK")
            || Opcije.aplikacija.equalsIgnoreCase("KUFKIF")
            || Opcije.aplikacija.equalsIgnoreCase("VODA")
            || Opcije.aplikacija.equalsIgnoreCase("FAKT")
            || Opcije.aplikacija.equalsIgnoreCase("BLAGAJNA")
            || Opcije.aplikacija.equalsIgnoreCase("DOKUMENTI")
            || Opcije.aplikacija.equalsIgnoreCase("PROMET")) {
      if (!imaOvlblagajnaKorisnik) DataDoCode.izvrsiKod("alter table `korisnik` add column `OVLBLAGAJNA` int (11) DEFAULT '0' NOT NULL");
      if (!imaOvldokumentiKorisnik) DataDoCode.izvrsiKod("alter table `korisnik` add column `OVLDOKUMENTI` int (11) DEFAULT '0' NOT NULL");
      if (!imaOvlprometKorisnik) DataDoCode.izvrsiKod("alter table `korisnik` add column `OVLPROMET` int (11) DEFAULT '0' NOT NULL");
    }
    if (!imaOvlAplikacijaKorisnik && !Opcije.aplikacija.equals("SPAJANJE_GODINA"))
      DataDoCode.izvrsiKod("alter table `korisnik` add column `OVL" + Opcije.aplikacija.toUpperCase() + "` int (11) DEFAULT '0' NOT NULL");
    // The collation follows the schema charset read above, so this column matches the table's text
    // columns.
    if (!imaRacunarKorisnik) DataDoCode.izvrsiKod("alter table `korisnik` add column `RACUNAR` varchar (100) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
    if (!imaSifrapKorisnik) DataDoCode.izvrsiKod("alter table `korisnik` add column `SIFRAP` int (11) DEFAULT '0' NOT NULL");
    if (!imaPamnazivKorisnik) DataDoCode.izvrsiKod("alter table `korisnik` add column `PAMNAZIV` int (11) DEFAULT '0' NOT NULL");
    if (!imaPamsifraKorisnik) DataDoCode.izvrsiKod("alter table `korisnik` add column `PAMSIFRA` int (11) DEFAULT '0' NOT NULL");
    if (!imaPamsifrapKorisnik) DataDoCode.izvrsiKod("alter table `korisnik` add column `PAMSIFRAP` int (11) DEFAULT '0' NOT NULL");
    if (!imaSkladistaKorisnik) DataDoCode.izvrsiKod("alter table `korisnik` add column `SKLADISTA` varchar (100) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
    if (!imaZabranaKorisnik) DataDoCode.izvrsiKod("alter table `korisnik` add column `ZABRANA` tinyint(1) NOT NULL DEFAULT '0'");
    if (!imaSlikaKorisnik) DataDoCode.izvrsiKod("alter table `korisnik` add column `SLIKA` longblob");
    if (!imaOpisKorisnik) DataDoCode.izvrsiKod("alter table `korisnik` add column `OPIS` varchar(100) NOT NULL DEFAULT ' '");
    // MENADZMENT is added only while the TRIGEMA option is on. With it off, the column may be
    // absent, and code reading it cannot rely on it.
    if (!imaMenadzment && Opcija.ukljuceno(Opcija.TRIGEMA)) DataDoCode.izvrsiKod("alter table `korisnik` add column `MENADZMENT` enum ('D','N') DEFAULT 'N' NOT NULL");
    if (!imaEmail) DataDoCode.izvrsiKod("alter table `korisnik` add column `EMAIL` VARCHAR(255) DEFAULT ' ' NOT NULL");
    sql = "select * from information_schema.STATISTICS where TABLE_SCHEMA='" + baza + "' and TABLE_NAME='korisnik' AND INDEX_NAME='RACUNAR'";
    CursorTableModel c_indeks = DataCollector.vratiKursorZa(sql, null);
    if (c_indeks.isEmpty()){
      DataDoCode.izvrsiKod("alter table `korisnik` add index `RACUNAR` (`RACUNAR`)");
    }
    //dodajem u tabelu naslov kolonu GLAVNI
    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='naslov'";
    c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaGlavniNaslov = false;
    for (int i = 0; i < c_kolone.getRowCount(); i++) {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("GLAVNI")) {
        imaGlavniNaslov = true;
        break;
      }
    }
    if (!imaGlavniNaslov) {
      DataDoCode.izvrsiKod("alter table `naslov` add column `GLAVNI` enum ('D','N') DEFAULT 'N' NOT NULL");
    }
    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='greske'";
    c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaRacunarGreske = false;
    boolean imaSifkorGreske = false;
    for(int i = 0; i < c_kolone.getRowCount(); i++) {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("RACUNAR")) imaRacunarGreske = true;
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR")) imaSifkorGreske = true;
    }
    if (!imaRacunarGreske) DataDoCode.izvrsiKod("alter table `greske` add column `RACUNAR` varchar (100) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
    if (!imaSifkorGreske){
      DataDoCode.izvrsiKod("alter table `greske` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");
      DataDoCode.izvrsiKod("alter table `greske` change `BR_GRESKE` `BR_GRESKE` int(11) NOT NULL AUTO_INCREMENT");
      DataDoCode.izvrsiKod("alter table `greske` add KEY `DATUM` (`DATUM`)");
      DataDoCode.izvrsiKod("alter table `greske` add KEY `PORUKA` (`PORUKA`)");
      DataDoCode.izvrsiKod("alter table `greske` add KEY `PROGRAM` (`PROGRAM`)");
      DataDoCode.izvrsiKod("alter table `greske` add KEY `KOD` (`KOD`)");
      DataDoCode.izvrsiKod("alter table `greske` add KEY `RACUNAR` (`RACUNAR`)");
      DataDoCode.izvrsiKod("alter table `greske` add KEY `SIFKOR` (`SIFKOR`)");
    }
    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='prijava'";
    c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaVerzijaPrijava = false;
    for(int i = 0; i < c_kolone.getRowCount(); i++) {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("VERZIJA")) {
        imaVerzijaPrijava = true;
        break;
      }
    }
    // Adds VERZIJA only to prijava tables created before it was part of the definition.
    if (!imaVerzijaPrijava) DataDoCode.izvrsiKod("alter table `prijava` add column `VERZIJA`  varchar (20) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");

    //E fiskal
    if (Opcije.aplikacija.startsWith("E_FISKAL")) {
      // An empty result leaves the flag false, so the type change is still issued. The three
      // ARTIKAL/SIFRA conversions all target varchar(20) and should stay the same length.
      sql = "select CAST(DATA_TYPE AS CHAR(50)) AS DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='artikal' AND COLUMN_NAME = 'SIFRA'";
      CursorTableModel c_kolone_tip = DataCollector.vratiKursorZa(sql, null);
      boolean artikalSifraVarchar = false;
      if (! c_kolone_tip.isEmpty()) artikalSifraVarchar = c_kolone_tip.getStringAtCol("DATA_TYPE").equalsIgnoreCase("varchar");
      if (!artikalSifraVarchar) DataDoCode.izvrsiKod("alter table `artikal`  change `SIFRA` `SIFRA` varchar (20) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
      
      sql = "select CAST(DATA_TYPE AS CHAR(50)) AS DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='kasas' AND COLUMN_NAME = 'ARTIKAL'";
      c_kolone_tip = DataCollector.vratiKursorZa(sql, null);
      boolean kasasArtikalVarchar = false;
      if (! c_kolone_tip.isEmpty()) kasasArtikalVarchar = c_kolone_tip.getStringAtCol("DATA_TYPE").equalsIgnoreCase("varchar");
      if (!kasasArtikalVarchar) DataDoCode.izvrsiKod("alter table `kasas`  change `ARTIKAL` `ARTIKAL` varchar (20) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");

      sql = "select CAST(DATA_TYPE AS CHAR(50)) AS DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='kasab' AND COLUMN_NAME = 'ARTIKAL'";
      c_kolone_tip = DataCollector.vratiKursorZa(sql, null);
      boolean kasabArtikalVarchar = false;
      if (! c_kolone_tip.isEmpty()) kasabArtikalVarchar = c_kolone_tip.getStringAtCol("DATA_TYPE").equalsIgnoreCase("varchar");
      if (!kasabArtikalVarchar) DataDoCode.izvrsiKod("alter table `kasab`  change `ARTIKAL` `ARTIKAL` varchar (20) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");

      sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='artikal'";
      c_kolone = DataCollector.vratiKursorZa(sql, null);
      boolean imaMerenjeArtikal = false;
      for(int i = 0; i < c_kolone.getRowCount(); i++) {
        if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("MERENJE")) {
          imaMerenjeArtikal = true;
          break;
        }
      }
      // AFTER `JM` requires artikal to already have a JM column.
      if (!imaMerenjeArtikal) DataDoCode.izvrsiKod("alter table `artikal` add column `MERENJE` enum ('D','N') DEFAULT 'N' NOT NULL AFTER `JM`");
                
      sql = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='pred' AND COLUMN_NAME = 'SERIJA'";
      c_kolone = DataCollector.vratiKursorZa(sql, null);
      boolean pred_serija_50 = false;
      // Any length other than exactly 50, larger or smaller, is reset to varchar(50). For example,
      // a varchar(60) column would shrink to 50. An empty result also counts as a mismatch.
      if (! c_kolone.isEmpty()) pred_serija_50 = c_kolone.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 50;
      if (!pred_serija_50) DataDoCode.izvrsiKod("alter table `pred`  change `SERIJA` `SERIJA` varchar (50) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
      
      sql = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='korisnik' AND COLUMN_NAME = 'NAZIV'";
      c_kolone = DataCollector.vratiKursorZa(sql, null);
      boolean korisnik_naziv_100 = false;
      // Same rule as SERIJA: anything but a length of 100 is changed to varchar(100).
      if (! c_kolone.isEmpty()) korisnik_naziv_100 = c_kolone.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 100;
      if (!korisnik_naziv_100) DataDoCode.izvrsiKod("alter table `korisnik`  change `NAZIV` `NAZIV` varchar (100) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");

      sql = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='korisnik' AND COLUMN_NAME = 'IME'";
      c_kolone = DataCollector.vratiKursorZa(sql, null);
      boolean korisnik_ime_100 = false;
      if (! c_kolone.isEmpty()) korisnik_ime_100 = c_kolone.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 100;
      if (!korisnik_ime_100) DataDoCode.izvrsiKod("alter table `korisnik`  change `IME` `IME` varchar (100) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");

      if (Opcije.aplikacija.equals("E_FISKAL_IS_ESIR")) {
        sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='kasas'";
        c_kolone = DataCollector.vratiKursorZa(sql, null);
        boolean imaPopustKasas = false;
        boolean imaPopustCijenaKasas = false;
        boolean imaPopustIznosKasas = false;
        for(int i = 0; i < c_kolone.getRowCount(); i++) {
          if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("POPUST")) {
            imaPopustKasas = true;
          }
          if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("POPUST_CIJENA")) {
            imaPopustCijenaKasas = true;
          }
          if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("POPUST_IZNOS")) {
            imaPopustIznosKasas = true;
          }
        }
        if (!imaPopustKasas) DataDoCode.izvrsiKod("alter table `kasas` add column `POPUST` double (8,2) DEFAULT '0.00' NOT NULL");
        if (!imaPopustCijenaKasas) DataDoCode.izvrsiKod("alter table `kasas` add column `POPUST_CIJENA` double (18,3) DEFAULT '0.000' NOT NULL");
        if (!imaPopustIznosKasas) DataDoCode.izvrsiKod("alter table `kasas` add column `POPUST_IZNOS` double (18,2) DEFAULT '0.00' NOT NULL");

        sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='fis_lok'";
        c_kolone = DataCollector.vratiKursorZa(sql, null);
        boolean imaDatumPovezivanjaFis_lok = false;
        for(int i = 0; i < c_kolone.getRowCount(); i++) {
          if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_POVEZIVANJA")) {
            imaDatumPovezivanjaFis_lok = true;
            break;
          }
        }
        if (!imaDatumPovezivanjaFis_lok) {
          DataDoCode.izvrsiKod("alter table `fis_lok` add column `DATUM_POVEZIVANJA` date DEFAULT '0001-01-01' NOT NULL");
          //trigger serija promena
          //kad se promeni serija, podesimo samo lokal broj 0
          DataDoCode.izvrsiKod("DROP TRIGGER IF EXISTS `pred_izmjena`");
          // The trigger refers to DATUM_POVEZIVANJA, so it is created only in the same pass that
          // adds that column. Dropping it first lets the CREATE run even when a trigger with that
          // name already exists. When pred.SERIJA changes, only the fis_lok row with SKLAID 0 gets
          // its connection date reset.
          DataDoCode.izvrsiKod("CREATE  /*!50017 DEFINER = 'root'@'localhost' */   TRIGGER `pred_izmjena` BEFORE UPDATE  ON `pred`   FOR EACH ROW BEGIN  IF NEW.SERIJA <> OLD.SERIJA THEN  UPDATE fis_lok SET DATUM_POVEZIVANJA = '0001-01-01' WHERE SKLAID = 0;  END IF;  END;  ;");
        }

        //upisujem podrazumijevani mail servis ako tabela nema redova
        sql = "SELECT * FROM mailservis";
        CursorTableModel rs = DataCollector.vratiKursorZa(sql, null);
        // The default mail row is written only when mailservis has no rows at all, so any existing
        // row, whatever its SIFRAP, prevents it.
        if (rs.isEmpty()){
          DataLink.dodajUslov("SIFRAP", 1);
          DataLink.dodajUslov("SIFKOR", 0);
          DataLink.dodajUpis("HOST", "smtp.gmail.com");
          DataLink.dodajUpis("PORT", "587");
          DataLink.dodajUpis("TLS", "D");
          DataLink.dodajUpis("AUTH", "D");
          DataLink.dodajUpis("KORISNIK", "mail.korisnik@mail.example");
          DataLink.dodajUpis("SIFRA", "MAIL_PASSWORD_PLACEHOLDER");
          DataLink.dodajUpis("VREME", new Date());
          DataLink.insertTab("mailservis");
        }
      }
      
    }
    // && binds tighter than ||, so this runs for any app starting with E_FISKAL, or when
    // FISKALNA_KASA is on and also verzija is S or that option's name starts or ends with ES. For
    // example, a non-E_FISKAL app with FISKALNA_KASA on, verzija not S and an option name without
    // ES at either end skips the block.
    if (Opcije.aplikacija.startsWith("E_FISKAL") || Opcija.ukljuceno(Opcija.FISKALNA_KASA) && (Opcije.verzija.equalsIgnoreCase("S")
                                                    || Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("ES") 
                                                    || Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("ES"))) {
      sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + baza + "' and TABLE_NAME='kupac_opctip'";
      c_tabela = DataCollector.vratiKursorZa(sql, null);
      if (c_tabela.isEmpty()) DataDoCode.izvrsiKod("CREATE TABLE `kupac_opctip` ("
                                  + "  `SIFRA` INT(3) NOT NULL DEFAULT '0',"
                                  + "  `NAZIV` VARCHAR(50) NOT NULL DEFAULT '',"
                                  + "  PRIMARY KEY (`SIFRA`)"
                                  + ") ENGINE=MYISAM DEFAULT CHARSET=" + encoding);
      sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + baza + "' and TABLE_NAME='kupac_tip'";
      c_tabela = DataCollector.vratiKursorZa(sql, null);
      if (c_tabela.isEmpty()) DataDoCode.izvrsiKod("CREATE TABLE `kupac_tip` ("
                                  + "  `SIFRA` INT(3) NOT NULL DEFAULT '0',"
                                  + "  `NAZIV` VARCHAR(50) NOT NULL DEFAULT '',"
                                  + "  PRIMARY KEY (`SIFRA`)"
                                  + ") ENGINE=MYISAM DEFAULT CHARSET=" + encoding);
      sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + baza + "' and TABLE_NAME='preuzimanje_tabela'";
      c_tabela = DataCollector.vratiKursorZa(sql, null);
      // The two seed rows are written only in the run that creates the table. They use the column
      // default for DATUM_POVEZIVANJA.
      if (c_tabela.isEmpty()) {
        DataDoCode.izvrsiKod("create table `preuzimanje_tabela` "
                            + " ( `TABELA` VARCHAR(30) NOT NULL DEFAULT ' ', "
                            + " `DATUM_PREUZIMANJA` DATE NOT NULL DEFAULT '0001-01-01',"
                            + "PRIMARY KEY (`TABELA`)) ENGINE=MYISAM DEFAULT CHARSET=utf8");
        
        DataLink.dodajUslov("TABELA", "kupac_tip");
        DataLink.insertTab("preuzimanje_tabela", false);
        DataLink.dodajUslov("TABELA", "kupac_opctip");
        DataLink.insertTab("preuzimanje_tabela", false);
      }
    }
    // Recomputed on every call from whether findCol returns any rows.
    CursorTableModel rs = UnosFrame.findCol("prviod", "BROJ_OD");
    provjeriPrviOd = !rs.isEmpty();
    // This condition applies to the readTab call that follows.
    UnosFrame.dodajUslov("RACUNAR", aRacunar);
    return UnosFrame.readTab("korisnik");
  }
}
