package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.prenos.Mail;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.ZatvaranjeUlazaOdKupca;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.opcije.Velicine;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

/**
 * promet
 *
 */
public class PrometUlaz extends PrometFrame implements ActionListener {

    private int sifras = 0;
    private String vrstaSkladista = "";
    private boolean sklaMaloprodaja = false;
    private String vrprom = "";
    private String jci = "";
    private String zemlja = "";
    private boolean uskladjenost = true;
    private String kompenzacija = "";
    private int poslovnaid = 0;
    private int vozilo = 0;
    private int sklaid = 0;
    private int prsid = 0;
    private int prometid = 0;//ID iz tabele promet, ne iz tabele promet zaglavlje
    private int komtid = 0;
    private int nomenid = 0;
    private int porezid = 0;
    private int brojnaloga = 0;
    private double trosak;
    private String valutaNaziv = "";
    private double odnos;
    private int dok = 0;
    private Date dpo;
    private Date dpor;
    private Date valuta;
    private String racun;
    private int sifrak;
    private int rbr;
    private int sifran;
    private double kol;
    private double faktcen;
    private double iznfakt;
    private double rabat;
    private double iznrabat;
    private double razcen;
    private double iznrazd;
    private double malcen;
    private double iznmald;
    private double maloprodajnaCijena;
    private double akciza;
    private double taksa;
    private double trosmal;
    private double iznred;
    private double trosmal1;
    private double iznred1;
    private double nabcen;
    private double nabavniIznos;
    private double pdv;
    private String ozn2;
    private double izpdv;
    private String dva_rabata;
    private double ulpdv;
    private double ulpdvtros;
    private String svojstvo_kupca = "";
    //PROMETS
    private double rabat1;
    private double iznos_rabat1;
    private double rabat2;
    private double iznos_rabat2;
    private String vrsta_skla = "";
    private String vrsta_skla_prs = "";
    private String pdv_dod = "";
    double lager;
    private String serija = "";
    private Date rok_trajanja;
    private String opis = "";
    boolean opcija_pu_nabcen_mm = false;
  /*za export*/
    //NOMEN
    String barkod = "";
    private int sklaid1 = 0;
    private int kuf = 0;
    private boolean nivelacijaKalkulacije = false;
    private int zaokruzivanje_cijene = 0;
    private JTextField txtSifrakNatpis;
    private JTextField txtSifranNatpis;
    private JTextField txtKol;
    private JTextField txtDvaRabata;
    boolean opcija_putnik = false;
    private int putnik = 0;
    private int godina = 0;
    private boolean nafta = false;
    private boolean opcija_velicina = false;
    private boolean opcija_trigma = false;
    private boolean opcijaCijenaSvaSkladista = false;
    private int tipUlaza = 0;
    boolean opcijaBolnica = false;
    private String brojUgovora;
    private boolean opcijaDvaRabata = false;
    private Velicine velicine;

    /**
     * Writes one document line. The header goes into promet first, then its ID is looked up, then
     * the line goes into promets keyed by PROMETID and RBR. The method returns false early on the
     * demo limit, on the trend check, or when the header insert or lookup fails. Otherwise it
     * returns the promets insert result, or the prenosnice() result for PU and PI.
     */
    public boolean upis() {
        if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
            // With Opcije.demo set, only lines of this company's warehouses are counted. An empty
            // cursor counts as 0. From 500 lines on, nothing more is written.
            CursorTableModel slogovi = DataCollector.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM promets"+(Opcije.demo?" INNER JOIN promet ON promets.PROMETID=promet.ID INNER JOIN skla ON promet.SKLAID=skla.ID WHERE skla.SIFRAP="+Procedure.sifra_preduzeca:""), null);
            int br_slogova = !slogovi.isEmpty()?slogovi.getIntAtCol("SLOGOVI"):0;
            if (br_slogova >= 500) {
                SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
                return false;
            }
        }
        if (Dodatak.trend()) {
            // Equal amounts reject the line and send focus back to the quantity field.
            if (this.iznmald == this.faktcen) {
                SwingUtil.setFocusTo(txtKol, true);
                return false;
            }
        }
        if (opcijaDvaRabata) {
            if (txtDvaRabata.getText().trim().equalsIgnoreCase("R")) {
                // A percentage is derived only when the summed discount amounts are non-zero and
                // no percentage was typed. For example, 10 + 5 = 15 on iznfakt 300 gives rabat
                // 5.00.
                if ((iznos_rabat1 + iznos_rabat2) != 0 && rabat == 0) {
                    this.iznrabat = NumberUtil.round(iznos_rabat1 + iznos_rabat2, 2);
                    this.rabat = NumberUtil.round((iznrabat * 100) / iznfakt, 2);
                }
            }
        }
        boolean result = false;
        boolean krusik_kasa = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
        // Prices are written to the price list before any document row, for these entry types
        // only. They are skipped when a retail source feeds a non-retail target, unless pu_nabcen
        // is set.
        if ((vrprom.equalsIgnoreCase("UL") 
                || (vrprom.equalsIgnoreCase("IN") && !krusik_kasa) || (vrprom.equalsIgnoreCase("TU") && Dodatak.pass())
                || vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("U1") || vrprom.equalsIgnoreCase("PA")) && (vrsta_skla_prs.equalsIgnoreCase("M") == false || vrsta_skla.equalsIgnoreCase("M") || Opcije.pu_nabcen)) {
            Procedure.upisCena(nomenid, sklaid, godina, vrstaSkladista, lager, malcen, nabcen);
            //ako je setovana opcija, cijene se upisuju i za ostala veleprodajna skladista
            if (opcijaCijenaSvaSkladista) {
                ArrayList<Object> params = new ArrayList<Object>();
                params.add(Procedure.sifra_preduzeca);
                if(Opcije.viseGodina)
                    params.add(godina);
                params.add(nomenid);
                // Placeholder order must match params: SIFRAP, then GODINA only when viseGodina,
                // then NOMENID.
                String sql = "SELECT SKLAID,ROUND(SUM(KOLUL-KOLIZ))ZALIHE  FROM lager  WHERE SKLAID IN(SELECT ID FROM skla WHERE SIFRAP=? AND VRSTA_SKLADISTA='V' AND PROSCENA='D')"
                        + (Opcije.viseGodina ? " AND GODINA=?" : " ")
                        + " AND NOMENID=? GROUP BY SKLAID";
                CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);
                for (int i = 0; i < rs.getRowCount(); i++) {
                    // The current warehouse already got its price above. Every other warehouse
                    // gets the same prices but its own stock quantity.
                    if (rs.getIntAtCol(i, "SKLAID") != sklaid) {
                        Procedure.upisCena(nomenid, rs.getIntAtCol(i, "SKLAID"), godina, vrstaSkladista, rs.getDoubleAtCol(i, "ZALIHE"), malcen, nabcen);
                    }
                }
            }
        }

        //za fakture ne koristiti cijene
        if (vrprom.equalsIgnoreCase("FR")) {
            // Invoice lines are stored with zero cost and margin values. These types never reach
            // the price write above.
            nabcen = 0;
            nabavniIznos = 0;
            iznrazd = 0;
            razcen = 0;
            ulpdv = 0;
            ulpdvtros = 0;
        }


        String vrpromw = vrprom;
        int sklaidw = sklaid;
        int prsidw = prsid;

        // When the source warehouse is retail ("M") and the target is not, and neither pu_nabcen
        // nor the same-type exception applies, the header is stored as "PI" with warehouse and
        // counterpart swapped. Only the working copies change; sklaid and prsid keep their values
        // for the price logic further down.
        if ((vrsta_skla_prs.equalsIgnoreCase("M") == true && vrsta_skla.equalsIgnoreCase("M") == false) 
                && !Opcije.pu_nabcen
                && !(opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs))){
            vrpromw = "PI";//sa maloprodajnog na veleprodajno skladiste samo zaduzenje
            sklaidw = prsid; /*prsid za prenosnice!!!*/
            prsidw = sklaid;
        }
        dodajUslov("SKLAID", sklaidw);
        if(Opcije.viseGodina)
            dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", vrpromw);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsidw);
        //PROMET
        dodajUpis("DPO", dpo == null?Util.strToDate("01.01.0001"):dpo);
        dodajUpis("DPOR", dpor);
        dodajUpis("VALUTA", valuta == null?Util.strToDate("01.01.0001"):valuta);
        dodajUpis("KOMTID", komtid);
        if(opcijaBolnica || Dodatak.spektar()){
            dodajUpis("POSLOVNAID", poslovnaid);
        }
        dodajUpis("PDV_DOD", pdv_dod);
        if(Dodatak.bp_petric())
            dodajUpis("VOZILO", vozilo);
        if(Opcije.verzija.equalsIgnoreCase("S"))
            dodajUpis("TIP_ULAZA", tipUlaza);
        if (Dodatak.milojevic() && (this.vrprom.equalsIgnoreCase(
                "PU") || this.vrprom.equalsIgnoreCase("PI"))) {
            dodajUpis("SVOJSTVO_KUPCA", svojstvo_kupca);
        }
        dodajUpis("RACUN", racun);
        dodajUpis("OPIS", opis);
        if (Dodatak.trend()) {
            dodajUpis("TROSAK", trosak);
        }
        dodajUpis("VALUTA_NAZIV", valutaNaziv);
        dodajUpis("ODNOS", odnos);

        if (Dodatak.hermes() || Dodatak.bost()) {
            dodajUpis("RAZMENA", "");
        }

        if (Dodatak.vodovod_bijeljina()) {
            dodajUpis("KUF", kuf);
        }
        if (Opcija.ukljuceno(Opcija.ICM)) {
            dodajUpis("KOMPENZACIJA", kompenzacija);
        }
        if (nafta) {
            dodajUpis("ZEMLJA", zemlja);
            dodajUpis("USKLADJENOST", uskladjenost ? "D" : "N");
        }
        if (Dodatak.lm_comerce()
                && vrprom.equalsIgnoreCase("UL")) {
            ArrayList<Object> paramsUpdate = new ArrayList<Object>();
            paramsUpdate.add(nomenid);
            // The article's UVOZNIKID is set to this partner before the header is inserted, so it
            // stays changed even if the insert fails.
            IzmjenaPoljaZaDokument.izmjeniPolje(komtid, "nomen", "UVOZNIKID", " where ID=? ", paramsUpdate);
        }

        dodajUpis("JCIBROJ", jci);
        if (opcija_putnik) {
            dodajUpis("PUTNIK", putnik);
        }
        // A failed header insert stops before any line or price levelling is written.
        result = insertTab("promet");

        if (result==false) {
            return false;
        }

        // The header key is set again with the same working values so this lookup finds the row
        // that was just inserted. Any change to the key above must be repeated here.
        dodajUslov("SKLAID", sklaidw);
        if(Opcije.viseGodina)
            dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", vrpromw);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsidw);
        CursorTableModel rs = findCol("promet", "ID");
        result = !rs.isEmpty();
        if (result==false) {
            return false;
        }
        // result is always true here, so the ID is always read from the cursor.
        prometid = result == true?rs.getIntAtCol("ID"):0;
        SystemOut.println("******upis**********malcen*******" + malcen);
        
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        if(Opcije.serija == true || Opcija.ukljuceno(Opcija.BUTIK) || Dodatak.spektar()){
            if(Opcije.serija){
                dodajUpis("ROK_TRAJANJA", rok_trajanja == null?Util.strToDate("01.01.0001"):rok_trajanja);
            }
            // When opcijaBolnica is set, SERIJA is given again below with the contract number.
            dodajUpis("SERIJA", serija);
        }
        dodajUpis("NOMENID", nomenid);
        dodajUpis("KOL", kol);
        if (opcija_velicina) {
            velicine.zaUpis();
        }
        // With a non-zero currency ratio, the entered faktcen is stored as the currency price,
        // with currency amount faktcen*kol. faktcen is then recomputed from the local amount,
        // rounded to zaokruzivanje_cijene decimals. For example, iznfakt 117.30 and kol 10 give
        // 11.73 with 2 decimals. When iznfakt is 0, faktcen becomes 0.
        if(Dodatak.pass() && this.odnos != 0){
            this.dodajUpis("VALUTA_PRODCENA", faktcen);
            this.dodajUpis("VALUTA_PRODIZNOS", NumberUtil.round(faktcen * kol, 2));
            faktcen = iznfakt != 0?NumberUtil.round(iznfakt / kol, zaokruzivanje_cijene):0;
        }
        dodajUpis("FAKTCEN", faktcen);
        dodajUpis("IZNFAKT", iznfakt);
        dodajUpis("RABAT", rabat);
        dodajUpis("IZNRABAT", iznrabat);
        dodajUpis("RAZCEN", razcen);
        dodajUpis("IZNRAZD", iznrazd);
        dodajUpis("MALCEN", malcen);
        dodajUpis("IZNMALD", iznmald);
        dodajUpis("NABCEN", nabcen);
        dodajUpis("IZND", nabavniIznos);
        dodajUpis("AKCIZA", akciza);
        dodajUpis("TAKSA", taksa);
        dodajUpis("TROSMAL", trosmal);
        dodajUpis("IZNRED", iznred);
        dodajUpis("TROSMAL1", trosmal1);
        dodajUpis("IZNRED1", iznred1);
        dodajUpis("POREZID", porezid);
        dodajUpis("PDV", pdv);
        dodajUpis("OZN2", ozn2);
        dodajUpis("ULPDV", ulpdv);
        dodajUpis("ULPDVTROS", ulpdvtros);
        dodajUpis("IZPDV", izpdv);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        // With siki, both discount pairs are written but DVA_RABATA is not.
        if (opcijaDvaRabata || Dodatak.siki()) {
            if (!Dodatak.siki()) {
                dodajUpis("DVA_RABATA", this.dva_rabata);
            }
            dodajUpis("RABAT1", rabat1);
            dodajUpis("IZNOS_RABAT1", iznos_rabat1);
            dodajUpis("RABAT2", rabat2);
            dodajUpis("IZNOS_RABAT2", iznos_rabat2);
        }
        if (opcijaBolnica) {
            dodajUpis("SERIJA", this.brojUgovora);
        }
        if (Dodatak.pass()) {
            dodajUpis("RADNI_NALOG", this.brojnaloga);
        }

        result = insertTab("promets");

       /*za export*/
        if (Opcije.scanpal && Opcije.serija) {
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(serija);
            IzmjenaPoljaZaDokument.izmjeniPolje("D", "SCANPAL", "KNJIZENO", " where  SERIJA=? ", params);
            dodajUslov("ID", nomenid);
            CursorTableModel nomenimabarkod = findCol("nomen", "BAR_KOD");
            String bar_kod = !nomenimabarkod.isEmpty() ? nomenimabarkod.getStringAtCol("BAR_KOD") : "";
            if (bar_kod.length() == 0) {
                dodajUslov("SERIJA", serija);
                CursorTableModel serijabarkod = findCol("scanpal", "KOD");
                barkod = !serijabarkod.isEmpty() ? serijabarkod.getStringAtCol("KOD") : "";
                ArrayList<Object> paramsnomen = new ArrayList<Object>();
                paramsnomen.add(nomenid);
                IzmjenaPoljaZaDokument.izmjeniPolje(barkod, "NOMEN", "BAR_KOD", " where  ID=? ", paramsnomen);
                dodajUslov("VRSTA", "B");
                dodajUslov("KOD", barkod);
                dodajUpis("NOMENID", nomenid);
                insertTab("bar_kod");
            }

        }

        // For PU and PI, result is replaced by the outcome of prenosnice().
        if (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI")) {
            result = this.prenosnice();
        }
        if (vrsta_skla_prs.equalsIgnoreCase("M") == false || vrsta_skla.equalsIgnoreCase("M") || Opcije.pu_nabcen) {
            /*ako je setovana opcija nivelacije to nazivi da se desi za vse skladista*/
            if (Opcije.nivelacija
                    && ((!vrstaSkladista.equalsIgnoreCase("P")&&(vrprom.equalsIgnoreCase("UL")||vrprom.equalsIgnoreCase("PU")||vrprom.equalsIgnoreCase("U1")))||(Opcija.ukljuceno(Opcija.MEDIKOFARM)&&vrprom.equalsIgnoreCase("KA")))) {
                
                // Read before automatskaNivelacija runs, so the other warehouses are handled
                // according to the flag's value on entry.
                boolean nivelacijaOstalihSkladista = !nivelacijaKalkulacije;
                automatskaNivelacija(sklaid, lager);
                if (opcijaCijenaSvaSkladista && nivelacijaOstalihSkladista) {
                    ArrayList<Object> params = new ArrayList<Object>();
                    params.add(Procedure.sifra_preduzeca);
                    if(Opcije.viseGodina)
                        params.add(godina);
                    params.add(nomenid);
                    String sql = "SELECT L.SKLAID,C.PRODCENA,ROUND(SUM(L.KOLUL-L.KOLIZ))ZALIHE  FROM lager L  LEFT OUTER JOIN cenovnik AS C ON L.SKLAID = C.SKLAID " + (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "") + " AND L.NOMENID = C.NOMENID "
                            + " WHERE L.SKLAID IN(SELECT ID FROM skla WHERE SIFRAP=? AND VRSTA_SKLADISTA='V' AND PROSCENA='D')"
                            + (Opcije.viseGodina ? " AND L.GODINA=?":" ")
                            + " AND L.NOMENID=? GROUP BY L.SKLAID";

                    
                    String listaSkaldistaLager ="";
                    String listaSkaldistaCjenovnik = "";
                    
                    // This query starts from cenovnik, so warehouses that have a price but no
                    // lager row still appear, with ZALIHE 0. Rows come ordered by SIFRA for the
                    // message lists.
                    if(opcija_trigma){
                        sql = "SELECT C.SKLAID, C.PRODCENA, COALESCE(ROUND((L.KOLUL-L.KOLIZ)),0) ZALIHE, S.SIFRA FROM cenovnik AS C "
                                + "LEFT OUTER JOIN skla AS S ON  C.SKLAID=S.ID "
                                + "LEFT OUTER JOIN lager AS L ON L.SKLAID=C.SKLAID AND L.GODINA=C.GODINA AND L.NOMENID=C.NOMENID "
                                + "WHERE S.SIFRAP=? AND S.VRSTA_SKLADISTA='V' AND S.PROSCENA='D' " + (Opcije.viseGodina ? " AND C.GODINA=? " : " ") + " AND C.NOMENID = ? "
                                + "ORDER BY S.SIFRA";
                    }
                    rs = DataCollector.vratiKursorZa(sql, params);
                    for (int i = 0; i < rs.getRowCount(); i++) {
                        // Other warehouses with positive stock get a levelling. The current
                        // warehouse, and warehouses with zero or negative stock, only get PRODCENA
                        // overwritten with malcen.
                        if ((rs.getIntAtCol(i, "SKLAID") != sklaid) && (rs.getDoubleAtCol(i, "ZALIHE") > 0)) {
                            automatskaNivelacija(rs.getIntAtCol(i, "SKLAID"), rs.getDoubleAtCol(i, "ZALIHE"));
                            if(opcija_trigma){
                                listaSkaldistaLager = listaSkaldistaLager + rs.getStringAtCol(i, "SIFRA") +"; ";
                            }
                        } else {
                            ArrayList<Object> paramsUpdate = new ArrayList<Object>();
                            paramsUpdate.add(rs.getIntAtCol(i, "SKLAID"));
                            paramsUpdate.add(nomenid);
                            IzmjenaPoljaZaDokument.izmjeniPolje(malcen,"cenovnik", "PRODCENA", " where SKLAID=? AND NOMENID=? ", paramsUpdate);
                             if(opcija_trigma){
                                listaSkaldistaCjenovnik = listaSkaldistaCjenovnik + rs.getStringAtCol(i, "SIFRA") +"; ";
                            }                            
                        }
                    }
                    if(opcija_trigma){
                        SwingUtil.prikaziObavjestenje(this, "VP magacin sa nivelaciom: "+listaSkaldistaLager+"\n"+"VP magacin sa izmenom cene: "+listaSkaldistaCjenovnik);
                    }
                }
                //hermes
                if (Dodatak.hermes()
                        && sklaid == 1/*sifra centralnog skladista*/) {
                    ArrayList<Object> paramsUpdate = new ArrayList<Object>();
                    paramsUpdate.add(nomenid);
                    IzmjenaPoljaZaDokument.izmjeniPolje(NumberUtil.round(malcen * (1 + pdv / 100), 2), "cenovnik", "PRODCENA", " where SKLAID=2 AND NOMENID=? ", paramsUpdate);
                    IzmjenaPoljaZaDokument.izmjeniPolje(NumberUtil.round(malcen * (1 + pdv / 100), 2), "cenovnik", "PRODCENA", " where SKLAID=3 AND NOMENID=? ", paramsUpdate);
                    IzmjenaPoljaZaDokument.izmjeniPolje(NumberUtil.round(malcen * (1 + pdv / 100), 2), "cenovnik", "PRODCENA", " where SKLAID=4 AND NOMENID=? ", paramsUpdate);
                }
            }
            // Rewrites the retail price with lager 0 after any levelling above.
            if (Opcije.cen_update && sklaMaloprodaja && (vrprom.equalsIgnoreCase("UL") || vrprom.equalsIgnoreCase("IN") || vrprom.equalsIgnoreCase("PU"))) {
                Procedure.upisCena(nomenid, sklaid, godina, vrstaSkladista, 0, malcen, nabcen);
            }
        }
        if (Dodatak.bost() && vrprom.equalsIgnoreCase("UL")) {
            if (Opcije.cen_update && Dodatak.bost()) {
                if (sifras == 16) {
                    ArrayList<Object> paramsUpdate = new ArrayList<Object>();
                    paramsUpdate.add(Procedure.sifra_preduzeca);
                    paramsUpdate.add(nomenid);
                    IzmjenaPoljaZaDokument.izmjeniPolje(nabcen, "cenovnik", "NABCENA", " where SKLAID IN(SELECT ID FROM skla WHERE SIFRAP=? AND SIFRA in (1,2)) AND NOMENID=? ", paramsUpdate);
                }
            }
        }
        // The closing dialog opens only after the line was written.
        if (result && vrprom.equalsIgnoreCase("UK") && Opcije.verzija.equalsIgnoreCase("S") && Opcija.ukljuceno(Opcija.TRIGEMA)) {
            ZatvaranjeUlazaOdKupca form1 = new ZatvaranjeUlazaOdKupca(application.getMainFrame(), sklaid, komtid, sifrak, txtSifrakNatpis.getText(), prometid, rbr, nomenid, sifran, txtSifranNatpis.getText(), kol);
            if (form1.execute()) {
                SystemOut.println(" dddd ");
            }

        }
        if ((vrsta_skla_prs.equalsIgnoreCase("M") == false || vrsta_skla.equalsIgnoreCase("M") || Opcije.pu_nabcen 
                || (opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs))) && Opcije.nivelacija
                && !vrstaSkladista.equalsIgnoreCase("P") && vrprom.equalsIgnoreCase("UK")) {
            // For UK, the levelling quantity is the line quantity, not the stock.
            automatskaNivelacija(sklaid, kol);
        }
        if (Dodatak.medaljon() && sklaid == 9 && vrprom.equalsIgnoreCase("UL")) {
            ArrayList<Object> paramsUpdate = new ArrayList<Object>();
            paramsUpdate.add(nomenid);
            // First creates zero price rows for type-1 retail warehouses that lack one, so the two
            // updates below reach every such warehouse.
            String sql = "SELECT ID FROM skla WHERE VRSTA_SKLADISTA='M' AND TIP_SKLADISTA=1 AND ID NOT IN(SELECT SKLAID FROM cenovnik WHERE NOMENID=?)";
            rs = DataCollector.vratiKursorZa(sql, paramsUpdate);
            for (int i = 0; i < rs.getRowCount(); i++) {
                int sklaid1 = rs.getIntAtCol(i, "ID");
                
                paramsUpdate = new ArrayList<Object>();
                paramsUpdate.add(sklaid1);
                paramsUpdate.add(nomenid);
                DataDoCode.izvrsiKod("insert into cenovnik(SKLAID,NOMENID,NABCENA,PRODCENA) VALUES (" + sklaid1 + "," + nomenid + ",0,0)");
            }

            paramsUpdate = new ArrayList<Object>();
            paramsUpdate.add(nomenid);
            IzmjenaPoljaZaDokument.izmjeniPolje(malcen, "cenovnik", "NABCENA", " where SKLAID IN(SELECT ID FROM skla WHERE VRSTA_SKLADISTA='M' AND TIP_SKLADISTA=1) AND NOMENID=? ", paramsUpdate);
            IzmjenaPoljaZaDokument.izmjeniPolje(maloprodajnaCijena, "cenovnik", "PRODCENA", " where SKLAID IN(SELECT ID FROM skla WHERE VRSTA_SKLADISTA='M' AND TIP_SKLADISTA=1) AND NOMENID=? ", paramsUpdate);
        }
        // The query matches every UL header whose description looks like this, not only the
        // current one. Null addresses are skipped, and the list keeps a trailing comma.
        if(Dodatak.piramida() && result && vrprom.equalsIgnoreCase("UL") && opis.toUpperCase().contains("NPR-")){//Ažuriranje povrata robe
            String sluzbaNabake = "SELECT K.EMAIL, RDS.RBRNAJAVE from korisnik as K " +
            " LEFT OUTER JOIN reklamacija_dob AS RD ON K.JAVNA=RD.SIFKORRES "+
            " LEFT OUTER JOIN reklamacija_dobs AS RDS ON RDS.REKLAMACIJAID=RD.ID "+
            " LEFT OUTER JOIN reklamacija_predlog_res AS RPR ON RDS.REKLAMACIJAID=RPR.REKLAMACIJAID AND RDS.RBR=RPR.RBR_REKL "+
            " WHERE CONCAT('NPR-',RPR.BR_NAJAVE) IN (SELECT OPIS FROM promet P WHERE P.VRPROM='UL') HAVING EMAIL LIKE'%@%'";
            CursorTableModel c_nabavke = DataCollector.vratiKursorZa(sluzbaNabake, null);
            String email = "";
            for (int i = 0; i < c_nabavke.getRowCount(); i++) {
                if(c_nabavke.getValueAt(i, "EMAIL")!=null)
                email = email + c_nabavke.getValueAt(i, "EMAIL") + ",";
            }
            Mail.sendMail(null, 0, email, "Reklamacija povrata robe dobavljaču", "Izvršen je povrat robe prema dobavljaču, broj povratnice "+opis+"! Možete nastaviti sa rešavanje forma Reklamacija predlog rešenja! \n\n", "", false); 
        }
        if(Dodatak.piramida() && result && vrprom.equalsIgnoreCase("IK") && opis.toUpperCase().contains("NZR-")){//Ažuriranje zadržavanja robe
            String sluzbaNabake = "SELECT K.EMAIL, RPR.BR_NAJAVE from korisnik as K  " +
            " LEFT OUTER JOIN reklamacija_dob AS RD ON K.JAVNA=RD.SIFKORRES "+
            " LEFT OUTER JOIN reklamacija_dobs AS RDS ON RDS.REKLAMACIJAID=RD.ID "+
            " LEFT OUTER JOIN reklamacija_predlog_res AS RPR ON RDS.REKLAMACIJAID=RPR.REKLAMACIJAID AND RDS.RBR=RPR.RBR_REKL "+
            " WHERE CONCAT('NZR-',RPR.BR_NAJAVE) IN (SELECT OPIS FROM promet P WHERE P.VRPROM='IK') "+
            " HAVING EMAIL LIKE'%@%' "+
            " UNION "+
            " SELECT K.EMAIL from korisnik as K WHERE K.OPIS='KONTROLA KVALITETA' "+
            " HAVING EMAIL LIKE'%@%'";
            CursorTableModel c_nabavke = DataCollector.vratiKursorZa(sluzbaNabake, null);
            String email = "";
            for (int i = 0; i < c_nabavke.getRowCount(); i++) {
                if(c_nabavke.getValueAt(i, "EMAIL")!=null)
                email = email + c_nabavke.getValueAt(i, "EMAIL") + ",";
            }
            Mail.sendMail(null, 0, email, "Reklamacija zadržavanja robe", "Reklamacija zadržavanja robe - prebacivanje sa magacina na magacin na rbr najave "+opis+" je izvršena! \n\n", "", false);
        }
        // Runs whether or not the line was written, and returns the same result as the
        // fall-through below.
        if(Dodatak.piramida() && opis.toUpperCase().startsWith("NRR") && vrprom.equalsIgnoreCase("IK")){//Slanje maila nabavci, da je odradjen interni prenos po broju najave
            String KontrolaKvaliteta = "SELECT K.EMAIL from korisnik as K WHERE OPIS='NABAVKA'";
             CursorTableModel c_kontrola = DataCollector.vratiKursorZa(KontrolaKvaliteta, null);
            String email = "";
            for (int i = 0; i < c_kontrola.getRowCount(); i++) {
                if(c_kontrola.getValueAt(i, "EMAIL")!=null)
                email = email + c_kontrola.getValueAt(i, "EMAIL") + ",";
            }
            Mail.sendMail(null, 0, email, "Reklamacija dobavljača", "Izvršen je interni prenos po broju najave "+opis+" iz zapisnika reklamacije.", "", false);
            return result;
        }
        return result;
    }
}
