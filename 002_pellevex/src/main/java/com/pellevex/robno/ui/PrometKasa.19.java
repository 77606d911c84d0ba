package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.util.ArrayList;
import java.util.Date;

public class PrometKasa extends PrometFrame {

    private String TABELAS;
    
    private String vrsta_skla = "";   
    private String izlaz_kasa="";
    private int dok=0;
    private Date datum_kasa = null;
    
    
    private double kol = 0;
    private double malcen = 0;
    private double velcen = 0;
    private double rabvel = 0;
    private double iznosrab = 0;
    private double ukupno = 0;
    private double pdv = 0;
    private double izpdv = 0;
    private String proizvod = "";

    
    private int sklaid= 0;
    private int prsid = 0;
    private int prometid = 0;

    private int porezid = 0;
   
    private double nabcen = 0;
    private double nabiznos = 0;
    private double razcen = 0;
    private double iznrazd = 0;
    private int kupacId=0;
    double trenutniSaldoKupac = 0;
    
    boolean kasaKupac = false;
    
    double kasaKupacKredit = 0;
    
    private boolean opcijaKasaKupacObracun = false;
    
    boolean posebneAkcije = false;
	
    boolean opcKasaFiskal = false;
	
	private double ukalkmarza = 0;
    
    boolean opcijaKasaNivelacija = false;
	
	private boolean opcijaProsjecnaNabavna5Decimala = false;
	
	private boolean sklaProsNabCena = false;
    
    
    // Applies special promotions ("1 + 1 ZA 50%", "2 + 1 ZA 1.00") to the rows of the current transaction:
    // the cheapest items on promotion get a new price and their amounts, tax and margins are recalculated and saved.
    private void posebneAkcije() {
        // The order must match the placeholders: one SKLAID/date pair for each of the four joins,
        // then PROMETID for the WHERE.
        ArrayList<Object> params =new ArrayList<>();
        params.add(sklaid);
        params.add(this.datum_kasa);
        params.add(sklaid);
        params.add(this.datum_kasa);
        params.add(sklaid);
        params.add(this.datum_kasa);
        params.add(sklaid);
        params.add(this.datum_kasa);
        params.add(new Integer(this.prometid));
        // VRSTA and ZAOKRUZIVANJE are taken from the most specific promotion that matches: the
        // item itself, then its group and subgroup, then the whole group, then the whole store.
        // '0' means no promotion, and HAVING drops those rows. Sorting by MALCEN DESC leaves the
        // cheapest rows at the end.
        String sql_uslovi = "SELECT DISTINCT PS.RBR,PS.IZNMALD,PS.IZNOSRAB,PS.NABCEN,PS.IZND,PS.MALCEN,PS.KOL,PS.PDV,PS.POREZID,COALESCE(PAA.VRSTA,COALESCE(PAGP.VRSTA,COALESCE(PAG.VRSTA,COALESCE(PAS.VRSTA,'0'))))VRSTA,"
                +"COALESCE(PAA.ZAOKRUZIVANJE,COALESCE(PAGP.ZAOKRUZIVANJE,COALESCE(PAG.ZAOKRUZIVANJE,COALESCE(PAS.ZAOKRUZIVANJE,'###.##'))))ZAOKRUZIVANJE "
                +" FROM " + TABELAS + " PS "
                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                + " LEFT OUTER JOIN posebne_akcije PAA ON  PAA.SKLAID=? AND ( ? BETWEEN PAA.DATUM_OD AND PAA.DATUM_DO )  AND PAA.NOMENID= N.ID"
                + " LEFT OUTER JOIN posebne_akcije PAGP ON  PAGP.SKLAID=? AND ( ? BETWEEN PAGP.DATUM_OD AND PAGP.DATUM_DO ) AND  PAGP.GRUPAID=N.GRUPAID AND PAGP.PODGRUPAID=N.PODGRUPAID AND PAGP.NOMENID=0"
                + " LEFT OUTER JOIN posebne_akcije PAG ON  PAG.SKLAID=? AND ( ? BETWEEN PAG.DATUM_OD AND PAG.DATUM_DO )  AND  PAG.GRUPAID=N.GRUPAID AND PAG.PODGRUPAID=0  AND PAG.NOMENID=0"
                + " LEFT OUTER JOIN posebne_akcije PAS ON  PAS.SKLAID=? AND ( ? BETWEEN PAS.DATUM_OD AND PAS.DATUM_DO ) AND PAS.GRUPAID=0 AND PAS.PODGRUPAID=0 AND PAS.NOMENID=0 "
	        
                + " WHERE PS.PROMETID=? "
                
                + " HAVING VRSTA <> '0' "
                + "ORDER BY PS.MALCEN DESC,RBR";
        CursorTableModel rs_akcija = DataCollector.vratiKursorZa(sql_uslovi,params);
        if (!rs_akcija.isEmpty() && rs_akcija.getRowCount() > 1) {
            // The promotion type is read from the first row, the most expensive one, and then
            // applied to every row on promotion.
            String dnevnaAkcijaVrsta = rs_akcija.getStringAtCol("VRSTA");
            // every n-th item is on promotion
            int kojiJeNaAkciji = dnevnaAkcijaVrsta.equalsIgnoreCase("1 + 1 ZA 50%") ? 2 : dnevnaAkcijaVrsta.equalsIgnoreCase("2 + 1 ZA 1.00") ? 3 : 0;
            if (kojiJeNaAkciji == 0) {
                return;
            }
            // Integer division, so leftover items get nothing. With 5 rows and "1 + 1" 2 rows are
            // discounted. With 7 rows and "2 + 1" 2 rows are discounted.
            int kolikoJeNaAkciji = rs_akcija.getRowCount() / kojiJeNaAkciji;
            
            SystemOut.println("kojiJeNaAkciji? " + kojiJeNaAkciji);
            SystemOut.println("kolikoJeNaAkciji? " + kolikoJeNaAkciji);
            
            // Walks backwards from the cheapest row. With 5 rows and 2 on promotion, i takes the
            // values 4 and 3.
            for (int i = rs_akcija.getRowCount() - 1;i > rs_akcija.getRowCount() -1 - kolikoJeNaAkciji; i--) {
                SystemOut.println("i? " + i);
                kol = rs_akcija.getDoubleAtCol(i,"KOL");
                pdv = rs_akcija.getDoubleAtCol(i,"PDV");
                porezid = rs_akcija.getIntAtCol(i,"POREZID");
                malcen = rs_akcija.getDoubleAtCol(i,"MALCEN");
                // "1 + 1" halves the price. With "###.#5" it rounds to the nearest 0.05: 3.47 / 2
                // = 1.735 gives 1.75. Otherwise it rounds to 2 decimals when fiscal, else 3. "2 +
                // 1" sets the price to 1.
                malcen = dnevnaAkcijaVrsta.equalsIgnoreCase("1 + 1 ZA 50%") ? (rs_akcija.getStringAtCol(i,"ZAOKRUZIVANJE").equals("###.#5") ? (NumberUtil.round((malcen -((malcen * 50)/100d))*2d,1))/2d :
                                                                                                                                    NumberUtil.round(malcen -((malcen * 50)/100d),opcKasaFiskal ? 2 : 3)) : 1;
                

                ukupno = NumberUtil.round(malcen * kol, 2);
                if (Procedure.pred_pdv) {
                    if ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla)) {
                        izpdv = NumberUtil.round((ukupno * pdv) / (pdv + 100d), 4);
                    } else {
                        izpdv = NumberUtil.round((ukupno * pdv) / 100d, 4);
                    }
                }


                nabcen = rs_akcija.getDoubleAtCol(i,"NABCEN");
                nabiznos = rs_akcija.getDoubleAtCol(i,"IZND");

                iznosrab = NumberUtil.round(iznosrab, 2);
                ukupno = NumberUtil.round(kol * malcen + 0.00000001d, 2);
		
		
                // For M/Q the discount is adjusted so the discounted unit price has 2 decimals.
                // With ukupno 10, iznosrab 0.50 and kol 3: 9.50 / 3 = 3.17, times 3 = 9.51, so
                // iznosrab becomes 0.49.
                if (iznosrab != 0 && ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla))) {
                    iznosrab = ukupno -  NumberUtil.round(kol * NumberUtil.round((ukupno -iznosrab)/kol,2) +0.00000001d,2);
                }
		
		if (Procedure.pred_pdv) {
                    // For M/Q the price already includes tax, so tax is taken out of the gross
                    // amount: 121 at 21% gives 21. Otherwise it is added on top: 100 at 21% gives
                    // 21.
                    if ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla)) {
                        if (Opcije.rabat_cena) {
                            izpdv = NumberUtil.round((ukupno * pdv) / (pdv + 100d), 4);
			} else {
                            izpdv = NumberUtil.round(((ukupno - iznosrab) * pdv) / (pdv + 100d), 4);
			}
                    } else {
                        izpdv = NumberUtil.round(((ukupno - iznosrab) * pdv) / 100d, 4);
			}
                } else {
                    izpdv = 0;
                    pdv = 0;
                }

                // izracunaj novo razrpodjelne cene
                if ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla)) {
                    // With no purchase price, one is derived from the sale amount without tax.
                    // This leaves the margin at about zero. 5 decimals are used only when both
                    // options are on.
                    if (nabcen == 0) {
                        nabcen = NumberUtil.round((ukupno - izpdv)/kol,opcijaProsjecnaNabavna5Decimala && sklaProsNabCena  ? 5 : 3); // salje se bez pdv
                    }
                    nabiznos = NumberUtil.round(nabcen * kol, 2);
                    iznrazd = malcen != 0 ? NumberUtil.round(ukupno - nabiznos - (izpdv), 2) : 0;
                    razcen = malcen != 0 ? NumberUtil.round(iznrazd * 100d / ukupno, 2) : 0;
                } else {
                    if (nabcen == 0) {
                       nabcen = NumberUtil.round(ukupno/kol,opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
                    }

                    nabiznos = NumberUtil.round(nabcen * kol, 2);
                    iznrazd = malcen != 0 ? NumberUtil.round(ukupno - nabiznos, 2) : 0;
                    razcen = malcen != 0 ? NumberUtil.round(iznrazd * 100d / ukupno, 2) : 0;
                }

                // The row to rewrite is chosen by PROMETID together with RBR.
                dodajUslov("PROMETID", prometid);
                dodajUslov("RBR", rs_akcija.getIntAtCol(i,"RBR"));
		 
                dodajUpis("VELCEN", velcen);
                dodajUpis("MALCEN", malcen);

                dodajUpis("PDV", pdv);
                dodajUpis("IZPDV", izpdv);

                dodajUpis("RABVEL", rabvel);
                
                if(Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT))
                    dodajUpis("REDRABAT", rabvel);
                
                dodajUpis("IZNOSRAB", iznosrab);

                dodajUpis("IZNMALD", ukupno);

                dodajUpis("RAZCEN", razcen);
                dodajUpis("IZNRAZD", iznrazd);

                dodajUpis("IZND", nabiznos);
                dodajUpis("NABCEN", nabcen);
                
                dodajUpis("UKALKMARZA", ukalkmarza);

                dodajUpis("SIFKOR",Procedure.sifra_korisnika);                
                dodajUpis("POREZID",porezid);
                
                insertTab(TABELAS, true);
                
                // The customer balance is rewritten only when a customer is set and per-customer
                // calculation is off.
                if(kasaKupac && !opcijaKasaKupacObracun && kasaKupacKredit != 5 && kupacId != 0) {
                    dodajUslov("PROMETID", prometid);
                    CursorTableModel rsk = findCol("kupacpromet","SALDO");
                    // With no existing balance row, the balance starts from 0.
                    trenutniSaldoKupac = !rsk.isEmpty() ? rsk.getDoubleAtCol("SALDO")  : 0d;
                    
                    dodajUslov("SKLAID", sklaid);
                    dodajUslov("VRPROM", izlaz_kasa);
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", prsid);

                    dodajUpis("KUPACID", kupacId);
                    dodajUpis("PROMETID", prometid);
                    // A null date is written as 01.01.0001.
                    dodajUpis("DPO",datum_kasa == null ? Util.strToDate("01.01.0001") : datum_kasa);
                    // replace the old row amount in the customer balance with the promotional one
                    dodajUpis("SALDO",NumberUtil.round(trenutniSaldoKupac - (rs_akcija.getDoubleAtCol(i,"IZNMALD") - rs_akcija.getDoubleAtCol(i,"IZNOSRAB")) + (ukupno - iznosrab),2));
                    insertTab("kupacpromet");
                    
                }
                
                // Automatic price levelling runs only when the new price differs from
                // Procedure.pom_prodajna_cena. It is skipped for store type P and product type U.
                if(opcijaKasaNivelacija &&  !vrsta_skla.equalsIgnoreCase("P") && malcen != Procedure.pom_prodajna_cena 
                        && !proizvod.equalsIgnoreCase("U"))
                    automatskaNivelacija();
                SystemOut.println("malcen? " + malcen);
                posleUspeleAkcije();
                
            }
            
        }
    }
}
