package com.pellevex.robno.db;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.util.ArrayList;
import java.util.Date;

public class Procedure extends com.pellevex.osnova.db.Procedure {
    public static int nadjiNomenId(String aSifra){ return nadjiNomenId(aSifra,""); }
    public static int nadjiNomenId(String aSifra, String aFabBroj){
        int result = 0;
        boolean nadjen = false;
        // An empty code returns 0, which means not found. aSifra must not be null, and aFabBroj
        // must not be null for "B" or "K" lookups.
        if ( aSifra.length() == 0 ) return result;
        String index = "S";
        if ( Dodatak.trend() ) index = "K";
        else if  ( aSifra.length() > 6 ) index = "B";
        if ( aSifra.startsWith("+") ) index = "K";
        if ( aSifra.startsWith("-") ) index = "F";
        // A code for which strToIntDef gives 0 (non-numeric or zero) is looked up by factory
        // number.
        if ( Opcija.ukljuceno(Opcija.TRIGEMA) && (index.equalsIgnoreCase("S") || index.equalsIgnoreCase("B")) && NumberUtil.strToIntDef(aSifra,0) == 0 ) index = "F";
        if (Dodatak.mibos()) index = "F";
        ArrayList<Object> params;
        CursorTableModel rs;
        if ( Opcija.ukljuceno(Opcija.TRIGEMA) && (index.equalsIgnoreCase("S") || index.equalsIgnoreCase("B")) ){
            params = new ArrayList<>();
            if ( Opcije.nomenpred ) params.add(sifra_preduzeca);
            params.add(aSifra);params.add(aSifra);
            rs = com.pellevex.basetools.db.DataCollector.vratiKursorZa("SELECT ID FROM nomen WHERE " + (Opcije.nomenpred?" SIFRAP = ? AND ":"") + " ( SIFRA = ? OR FAB_BROJ = ? ) ",params,true);
            // The first row is the default, and it stays if the dialog below is cancelled.
            result = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
            //ak postoji drugi nomenda sa istim kodom
            if ( rs.getRowCount() > 1 ) {
                final BrowseDialog bd = KeyListeners.poveziBrowseNomenSifraFab_broj(SwingUtil.createTransparentSelectAllTextField(20),UnosFrame.application,aSifra,null);
                if ( bd.execute() ){
                    result = NumberUtil.strToIntDef(bd.vratiIzbor(),0);
                    SystemOut.println("sssssssssss " + bd.vratiIzbor());
                }
            }
            index = "Z";
        }
        // This check runs after the TRIGEMA lookup and can turn index "Z" back into "F", so a long
        // code may be looked up again by factory number, and that later result is the one
        // returned.
        if ( (Dodatak.pass() || Opcija.vrednostDouble(Opcija.FABRICKI_BROJ) == 7) &&  aSifra.length() > 6 && !aSifra.startsWith("+")){
            index = "F"; //uzmi fabrcki broj
        }
        if ( index.equalsIgnoreCase("B") || index.equalsIgnoreCase("K") ) {
            params = new ArrayList<>();
            // A "K" code given with "+" loses that first character. Under trend the code is sent
            // whole, including any leading "+".
            params.add(index.equalsIgnoreCase("K") && !Dodatak.trend() ? aSifra.substring(1) : aSifra);params.add(index);
            // Parameter order must follow the placeholders. Here the company code comes last
            // because its subquery ends the statement, while at the TRIGEMA lookup it comes first.
            if ( Opcije.nomenpred ) params.add(sifra_preduzeca);
            rs = com.pellevex.basetools.db.DataCollector.vratiKursorZa("SELECT NOMENID FROM bar_kod WHERE KOD = ? AND VRSTA = ? " + (Opcije.nomenpred?" AND NOMENID IN (SELECT ID FROM nomen WHERE SIFRAP = ?)":""),params);
            result = rs.isEmpty() ? 0 : rs.getIntAtCol("NOMENID");
            //ako je zadat fabricki broj, nomen se trazi po njemu
            if ( aFabBroj.length() != 0 ) {
                params = new ArrayList<>();
                params.add(aFabBroj);
                rs = com.pellevex.basetools.db.DataCollector.vratiKursorZa("SELECT ID FROM nomen WHERE FAB_BROJ = ?",params);
                result = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
            }
            //ak postoji drugi nomenda sa istim kodom
            if ( Dodatak.trend() && rs.getRowCount() > 1 && aFabBroj.length() == 0 ) {
                final BrowseDialog bd = KeyListeners.poveziBrowseKatBrojTrend(SwingUtil.createTransparentSelectAllTextField(20),UnosFrame.application,Opcija.vrednostInt(Opcija.TECDOC),godina_preduzeca,aSifra,null);
                if ( bd.execute() ){
                    result = NumberUtil.strToIntDef(bd.vratiIzbor(),0);
                    SystemOut.println("sssssssssss " + bd.vratiIzbor());
                }
            }
        }
        if ( index.equalsIgnoreCase("F") && Dodatak.hit_auto() ) {
            params = new ArrayList<>();
            if ( Opcije.nomenpred ) params.add(sifra_preduzeca);
            // This always drops the first character, whether or not the code starts with "-". The
            // "%" makes it a prefix match.
            params.add(aSifra.substring(1) + "%");
            rs = com.pellevex.basetools.db.DataCollector.vratiKursorZa("SELECT ID FROM nomen WHERE " + (Opcije.nomenpred?" SIFRAP = ? AND ":"") + " ( FAB_BROJ like ? ) ",params,true);
            result = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
            if ( rs.getRowCount() > 1 ) {
                final BrowseDialog bd = KeyListeners.poveziBrowseNomenSifraFab_broj1(SwingUtil.createTransparentSelectAllTextField(20),UnosFrame.application,aSifra.substring(1) + "%",null);
                if ( bd.execute() ){
                    result = NumberUtil.strToIntDef(bd.vratiIzbor(),0);
                    SystemOut.println("sssssssssss " + bd.vratiIzbor());
                }
            }
            // "Z" stops the plain factory-number lookup below from running again and overwriting
            // this result.
            index = "Z";
        }
        if ( index.equalsIgnoreCase("F") ) {
            if ( Opcije.nomenpred ) UnosFrame.dodajUslov("SIFRAP", sifra_preduzeca);
            if (aSifra.startsWith("-") ) UnosFrame.dodajUslov("FAB_BROJ", aSifra.substring(1));
            else UnosFrame.dodajUslov("FAB_BROJ", aSifra);
            rs = UnosFrame.findCol("nomen", "ID");
            nadjen = !rs.isEmpty();
            result = nadjen ? rs.getIntAtCol("ID") : 0;
        }
        if (index.equalsIgnoreCase("S")) {
          if (Opcije.nomenpred) UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
          UnosFrame.dodajUslov("SIFRA", aSifra);
          rs = UnosFrame.findCol("nomen", "ID");
          nadjen = !rs.isEmpty();
          result = nadjen ? rs.getIntAtCol("ID") : 0;
        }
        return result;
    }

    public static String vratiSeriju(String aBarKod){
      String serija = "";
      if ( Opcija.ukljuceno(Opcija.BUTIK) ){
        UnosFrame.dodajUslov("KOD", aBarKod);
        CursorTableModel rs = UnosFrame.readTab("bar_kod");
        serija = rs.isEmpty() ? "" : rs.getStringAtCol("SERIJA");
      }
      return serija;
    }

    public static String vratiBarkod(String aSerija){
      String barkod = "";
      if ( Opcija.ukljuceno(Opcija.BUTIK) ){
        UnosFrame.dodajUslov("SERIJA", aSerija);
        CursorTableModel rs = UnosFrame.readTab("bar_kod");
        barkod = rs.isEmpty() ? "" : rs.getStringAtCol("KOD");
      }
      return barkod;
    }

    public static boolean zabranaDatuma(Date aDatum){
      // Returns true when brojDanaOdDo counts more than 60 days from aDatum to now.
      if ( brojDanaOdDo(aDatum,new Date()) > 60 ) return true;
      return false;
    }

    //globalne promenljive

    public static double pom_nabavna_cena = 0;
    public static double pom_nabavna_cena1 = 0;
    public static double pom_prodajna_cena = 0;
    public static double pom_prodajna_cenamp = 0;
    public static double pom_prodajna_obrisana_cena = 0;
    public static double pom_minzal = 0;
    public static double pom_maxzal = 0;
    public static String lager_poruka;

    public static boolean cenaKostanjaPass(int aNomenid){
      CursorTableModel rs = null;
      // result never changes, so this always returns false. The cost is passed back in
      // pom_prodajna_cena and pom_nabavna_cena.
      boolean result = false;
        ArrayList<Object> params = new ArrayList<>();
        params.add(aNomenid);
        // This sums labour cost over up to four levels of sastav, for company 1 only.
        String sql ="SELECT T.PROIZVODID,T.FAZAID,T.IZNOS+SUM(COALESCE(T.IZNOS1,0)+COALESCE(T.IZNOS2,0)+COALESCE(T.IZNOS3,0))IZNOS FROM " +
                    " (SELECT S.PROIZVODID AS Proizvodid,S.FAZAID AS Fazaid,S1.PROIZVODID AS Proizvodid1,S1.FAZAID AS Fazaid1,S2.PROIZVODID AS Proizvodid2,S2.FAZAID AS Fazaid2, "+
                    "(SELECT SUM(VREME*R.CENA) FROM normrada NR LEFT OUTER JOIN radnomesto R ON R.ID=NR.RADNOMESTOID WHERE NR.PROIZVODID=S.PROIZVODID AND NR.FAZAID=S.FAZAID)IZNOS, "+
                    "(SELECT SUM(VREME*R1.CENA) FROM normrada NR1 LEFT OUTER JOIN radnomesto R1 ON R1.ID=NR1.RADNOMESTOID WHERE NR1.PROIZVODID=S1.PROIZVODID AND NR1.FAZAID=S1.FAZAID)IZNOS1, "+
                    "(SELECT SUM(VREME*R2.CENA) FROM normrada NR2 LEFT OUTER JOIN radnomesto R2 ON R2.ID=NR2.RADNOMESTOID WHERE NR2.PROIZVODID=S2.PROIZVODID AND NR2.FAZAID=S2.FAZAID)IZNOS2, "+
                    "(SELECT SUM(VREME*R3.CENA) FROM normrada NR3 LEFT OUTER JOIN radnomesto R3 ON R3.ID=NR3.RADNOMESTOID WHERE NR3.PROIZVODID=S3.PROIZVODID AND NR3.FAZAID=S3.FAZAID)IZNOS3 "+
                    "FROM sastav S LEFT OUTER JOIN sastav S1 ON S.NOMENID=S1.PROIZVODID LEFT OUTER JOIN sastav S2 ON S1.NOMENID=S2.PROIZVODID "+
                    "LEFT OUTER JOIN sastav S3 ON S2.NOMENID=S3.PROIZVODID LEFT OUTER JOIN sastav S4 ON S3.NOMENID=S4.PROIZVODID "+
                    "WHERE S.SIFRAP=1 AND S.PROIZVODID=?)T ";
        rs = com.pellevex.basetools.db.DataCollector.vratiKursorZa(sql,params);
        pom_prodajna_cena = rs.isEmpty() ? 0 : rs.getDoubleAtCol("IZNOS");
        // The quantity is multiplied down the tree to the deepest level present. For example, 2 of
        // S1 each needing 3 of S2 gives a KOL of 6 for the S2 item, priced at its latest 'UL'
        // IZND/KOL.
        sql ="SELECT T.NOMENID,SUM(T.KOL*coalesce((SELECT IZND/KOL FROM promet,promets where promet.id=promets.prometid and vrprom='UL' and promets.NOMENID=T.NOMENID order by dpo desc limit 1),0))CENAMAT from (SELECT COALESCE(S4.NOMENID,COALESCE(S3.NOMENID,COALESCE(S2.NOMENID,COALESCE(S1.NOMENID,S.NOMENID))))NOMENID,COALESCE(S4.KOL*S3.KOL*S2.KOL*S1.KOL*S.KOL,COALESCE(S3.KOL*S2.KOL*S1.KOL*S.KOL,COALESCE(S2.KOL*S1.KOL*S.KOL,COALESCE(S1.KOL*S.KOL,S.KOL))))KOL FROM sastav S  LEFT OUTER JOIN sastav S1 ON S1.PROIZVODID=S.NOMENID  LEFT OUTER JOIN sastav S2 ON S2.PROIZVODID=S1.NOMENID  LEFT OUTER JOIN sastav S3 ON S3.PROIZVODID=S2.NOMENID LEFT OUTER JOIN sastav S4 ON S4.PROIZVODID=S3.NOMENID  LEFT OUTER JOIN faza AS F ON S.FAZAID=F.ID LEFT OUTER JOIN nomen AS PR ON S.PROIZVODID=PR.ID WHERE S.SIFRAP=1 AND S.PROIZVODID=?)T ";
        rs = com.pellevex.basetools.db.DataCollector.vratiKursorZa(sql,params);
        pom_prodajna_cena += rs.isEmpty() ? 0 : rs.getDoubleAtCol("CENAMAT");
        pom_nabavna_cena = pom_prodajna_cena;
      return result;
    }

    public static double cenaKostanjaProizvodaSaNormativomRada(int aNomenid){
      double cena = 0;
      SystemOut.println("cenaKostanjaProizvodaSaNormativomRada aNomenid --- " + aNomenid);
      ArrayList<Object> params = new ArrayList<>();
      params.add(sifra_preduzeca);
      params.add(aNomenid);
      String sql ="SELECT S.NOMENID  FROM sastav S WHERE S.SIFRAP=? AND S.PROIZVODID=? ";
      CursorTableModel rs = com.pellevex.basetools.db.DataCollector.vratiKursorZa(sql,params);
      // A product with no sastav rows costs 0 here, even if it has normrada labour, because this
      // returns before the labour query runs.
      if ( rs.isEmpty() ) return cena;
      for ( int i = 0 ; i < rs.getRowCount() ; i++ ){
        // sastav must have no cycle, because each component is costed by recursion with no depth
        // limit. The recursive cost is added once per component row and is not multiplied by
        // S.KOL.
        cena += Procedure.cenaKostanjaProizvodaSaNormativomRada(rs.getIntAtCol(i,"NOMENID"));
        SystemOut.println(" cena " + aNomenid + " " + i + " += " + cena);
      }
      sql ="SELECT SUM(NR.VREME*R.CENA) IZNOS  FROM normrada NR  LEFT OUTER JOIN radnomesto R ON R.ID=NR.RADNOMESTOID  WHERE NR.SIFRAP=? AND NR.PROIZVODID=? ";
      rs = com.pellevex.basetools.db.DataCollector.vratiKursorZa(sql,params);
      cena += rs.isEmpty() ? 0 : rs.getDoubleAtCol("IZNOS");
      SystemOut.println(" cena norma " + aNomenid + "  += " + (rs.isEmpty() ? 0 : rs.getDoubleAtCol("IZNOS")));
      // Components marked PROIZVOD 'P' are left out because the recursion above already costs
      // them. For the others, the unit price is the latest 'UL' IZND/KOL, then the latest 'IN'
      // one, and 0 if neither exists.
      sql = "SELECT SUM(CENAMAT)CENAMAT from (SELECT S.NOMENID,S.KOL,(S.KOL*coalesce((SELECT IZND/KOL FROM promet,promets where promet.id=promets.prometid and vrprom='UL' and promets.NOMENID=S.NOMENID order by dpo desc limit 1),coalesce((SELECT IZND/KOL FROM promet,promets where promet.id=promets.prometid and vrprom='IN' and promets.NOMENID=S.NOMENID order by dpo desc limit 1),0)))CENAMAT FROM sastav S  LEFT OUTER JOIN nomen AS PR ON S.PROIZVODID=PR.ID LEFT OUTER JOIN nomen AS N ON S.NOMENID=N.ID WHERE N.PROIZVOD <> 'P' AND S.SIFRAP=? AND S.PROIZVODID=?)T ";
      rs = com.pellevex.basetools.db.DataCollector.vratiKursorZa(sql,params);
      cena += rs.isEmpty() ? 0 : rs.getDoubleAtCol("CENAMAT");
      SystemOut.println(" cena promet " + aNomenid + "  = " + (rs.isEmpty() ? 0 : rs.getDoubleAtCol("CENAMAT")));

      SystemOut.println(" cena " + aNomenid + " = " + cena );
      return cena;
    }

    public static double cenaManjeRabati(double aCena,double aKol,double aRedRabat,double aAkcRabat,int aZaokruziNa){
      double cena = aCena;
      double iznosrab,prodiznos,iznosRedRabat,iznosAkcRabat;
      double rabvel = aRedRabat + aAkcRabat;
      if ( rabvel != 0 ) {
        // With AKCIJSKI_RABAT off, the discounts simply add up. For example, price 100, quantity
        // 2, 10% + 5% gives a discount of 30, a net of 170 and a unit price of 85.
        iznosrab = NumberUtil.round(aCena*aKol*rabvel/100,2);
        if (Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT)) {
          // With AKCIJSKI_RABAT on, the action discount applies after the regular one. For
          // example, 20 off 200, then 5% of 180 = 9, gives 29, a net of 171 and a unit price of
          // 85.5.
          iznosRedRabat = NumberUtil.round(aCena*aKol*aRedRabat/100,2);
          iznosAkcRabat = NumberUtil.round((aCena*aKol - iznosRedRabat)*aAkcRabat/100,2);
          iznosrab = NumberUtil.round(iznosRedRabat + iznosAkcRabat,2);
        }
        prodiznos = NumberUtil.round(aCena*aKol - iznosrab,2);
        // aKol must be nonzero whenever a discount is given, since the net amount is divided by
        // it. With no discount, aCena is returned unrounded.
        cena = NumberUtil.round(prodiznos/aKol,aZaokruziNa);
      }
      return cena;
    }

    public static boolean cenaNomen(int aNomenid,int aSklaid,int aGodina,String aVrstaSkla){
        return cenaNomen(aNomenid,aSklaid,aGodina,aVrstaSkla,
                Dodatak.pass() ? 6 : (Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 3));
    }

    public static boolean cenaNomen(int aNomenid,int aSklaid,int aGodina,String aVrstaSkla,int aProsRound){
        // The PROSJECNA_NABAVNA_5_DECIMALA option takes precedence over pass and the rounding
        // option. Otherwise the default is 3 decimals.
        int opcijaProsjecnaNabavnaDecimale = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA) ? 5 :  Dodatak.pass() ? 6 : (Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 3);
      return cenaNomen(aNomenid,aSklaid,aGodina,aVrstaSkla,aProsRound,opcijaProsjecnaNabavnaDecimale);
    }

    public static boolean cenaNomen(int aNomenid, int aSklaid, int aGodina, String aVrstaSkla, int aProsRound, int prosjecnaNabavnaRound){
        boolean prosNabcenaSvaSkladista = false;

        // prosNabcenaSvaSkladista is true only for version "S" with TRIGEMA on and its opis equal
        // to "1".
        if ( Opcije.verzija.equalsIgnoreCase("S") )  prosNabcenaSvaSkladista = Opcija.ukljuceno(Opcija.TRIGEMA) ? Opcija.opis(Opcija.TRIGEMA).equalsIgnoreCase("1") : false;
        return cenaNomen(aNomenid, aSklaid, aGodina, aVrstaSkla, aProsRound, prosjecnaNabavnaRound, prosNabcenaSvaSkladista);
    }


}
