package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

public class PrometKasa extends PrometFrame {

    private String TABELA;
    private String TABELAS;
    private String kupacPenzioner = "";
    double kasaPopustProcenat = 0;
    String kasaPopustZaokruzivanje = "";
    private String vrsta_skla = "";
    private String izlaz_kasa = "";
    private Date datum_kasa = null;
    private int sifran = 0;
    private String nomenNaziv = "";
    private String bar = "";
    private double malcen = 0;
    private double velcen = 0;
    private double popust = 0;
    private String preporucena = "";
    private double pdv = 0;
    private double zalihe = 0;
    private double zalihe_prenosnog = 0;
    private String sifpor = "";
    private double kompak = 0;
    private String jm = "";
    private String proizvod = "";
    private double minzal = 0;
    private double bod = 0;
    private int sklaid = 0;
    private int veznoid = 0;
    private int nomenid = 0;
    private int porezid = 0;
    private double tezina = 0.0;
    private boolean oznakciza = true;
    private double nabcen = 0;
    private String serija = "";
    private double merenje_kol = 0;
    private double nomencen = 0;
    private int godina = 0;
    private String oznakaArtikla = "";
    ///Kupac////////////////    
    private int kupacId = 0;
    boolean kasaKupac = false;
    private boolean opcijaKasaKupacObracun = false;
    private boolean opcijaKasaKupacEvidencija = false;
    ///DNEVNA AKCIJA
    boolean dnevnaAkcija = false;
    double dnevnaAkcijaProcenat = 0;
    String dnevnaAkcijaZaokruzivanje = "";
    ///POPUST KASA
    boolean popustKasa = false;
    private int velicina = 0;
    private String vel1 = "";
    private String vel2 = "";
    private String vel3 = "";
    private String vel4 = "";
    private String vel5 = "";
    private String vel6 = "";
    private String vel7 = "";
    private String vel8 = "";
    private String vel9 = "";
    private String vel10 = "";
    private String vel11 = "";
    private String vel12 = "";
    private String vel13 = "";
    private String vel14 = "";
    private String vel15 = "";
    private String vel16 = "";
    private String vel17 = "";
    private String vel18 = "";
    private String vel19 = "";
    private String vel20 = "";
    private double v1_zal = 0.0;
    private double v2_zal = 0.0;
    private double v3_zal = 0.0;
    private double v4_zal = 0.0;
    private double v5_zal = 0.0;
    private double v6_zal = 0.0;
    private double v7_zal = 0.0;
    private double v8_zal = 0.0;
    private double v9_zal = 0.0;
    private double v10_zal = 0.0;
    private double v11_zal = 0.0;
    private double v12_zal = 0.0;
    private double v13_zal = 0.0;
    private double v14_zal = 0.0;
    private double v15_zal = 0.0;
    private double v16_zal = 0.0;
    private double v17_zal = 0.0;
    private double v18_zal = 0.0;
    private double v19_zal = 0.0;
    private double v20_zal = 0.0;
    boolean opcija_multilevel = false;
    private boolean artikalStampan = false;
    private boolean serijaProvjera = true;

    private JTextField txtKol;
    private JTextField txtRabvel;
    private JTextField txtSerija;

    boolean opcKasaFiskal = false;

    private double ukalkmarza = 0;

    boolean opcija_velicina = false;

    /**
     * Resolves the scanned code in bar into article, serial, size, tax, stock and final retail
     * price, left in the fields. It returns false when nothing was scanned, when a buyer-card
     * entry is longer than 15 characters, or when a serial is not found. It returns true after
     * asking the user to pick among several articles sharing a serial, and true at the end.
     */
    public boolean citanjeTab2() {
        saEkrana();
        // This is reset on every scan so a weight from the previous scale barcode is not carried
        // over.
        merenje_kol = 0;
        if (bar.trim().length() == 0) {
            spoljnaPronadjena = false;
            return spoljnaPronadjena;
        }
        if (kasaKupac && bar.length() > 15) {
            return false;
        }
        int nomen_id = Procedure.nadjiNomenId(bar);
        // The serial comes from the barcode when BUTIK is on and the code is longer than 6,
        // otherwise from the quantity field when that holds more than 6 characters. Focus moves
        // past the serial field only when a serial was found and the field was still empty.
        if ((Opcija.ukljuceno(Opcija.BUTIK) && bar.length() > 6) || txtKol.getText().trim().length() > 6) {          
            serija = Procedure.vratiSeriju(bar.length() > 6 ? bar : txtKol.getText().trim());
            if(serija.length() > 0 && txtSerija.getText().trim().length()==0) txtSerija.transferFocus();
            txtSerija.setText(serija);
        }
        // A weighed-article barcode is tried only when the direct lookup failed and the code has
        // at least 12 characters. The article code starts at index 2 when PRENOS_ARTIKALA_U_VAGE
        // is on and its value is not 2 or the code starts with "20", otherwise at index 0. It ends
        // at index 6 when the value is 1, otherwise at index 7.
        if (nomen_id == 0 && bar.length() >= 12) {
            nomen_id = Procedure.nadjiNomenId(bar.substring((Opcija.ukljuceno(Opcija.PRENOS_ARTIKALA_U_VAGE) && (Opcija.vrednostInt(Opcija.PRENOS_ARTIKALA_U_VAGE)!=2 || bar.startsWith("20"))) ? 2 : 0, Opcija.vrednostInt(Opcija.PRENOS_ARTIKALA_U_VAGE) == 1 ? 6 : 7));
            if (nomen_id != 0) {
                dodajUslov("ID", nomen_id);
                CursorTableModel rs = findCol("nomen", "MERENJE");
                spoljnaPronadjena = !rs.isEmpty();
                boolean merenje = spoljnaPronadjena ? rs.getBoolEunAtCol("MERENJE") : false;
                if (merenje) {
                    // The weight is five digits read in thousandths, at index 6..10 when the value
                    // is 1 and 7..11 otherwise, so "01250" gives 1.25. Digits that do not parse
                    // give 0.
                    merenje_kol = NumberUtil.strToDoubleDef(Opcija.vrednostInt(Opcija.PRENOS_ARTIKALA_U_VAGE) == 1 ? bar.substring(6, 11) : bar.substring(7,12), 0) / 1000.0;
                } else {
                    // An article not marked MERENJE must not match through the scale layout, so
                    // the id is cleared and the normal lookup below finds nothing.
                    nomen_id = 0;
                }
            }
        }
        dodajUslov("ID", nomen_id);
        CursorTableModel rs = readTab("nomen");
        spoljnaPronadjena = !rs.isEmpty();
        jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
        proizvod = spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "";
        porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
        nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
        sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
        nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
        kompak = spoljnaPronadjena ? rs.getDoubleAtCol("KOMPAK") : 0;
        tezina = spoljnaPronadjena ? rs.getDoubleAtCol("TEZINA") : 0;
        if (opcija_multilevel) {
            bod = spoljnaPronadjena ? rs.getDoubleAtCol("BOD") : 0;
        }
        ukalkmarza = spoljnaPronadjena ? rs.getDoubleAtCol("UKALKMARZA") : 0;
        double nomenRabat = spoljnaPronadjena ? rs.getDoubleAtCol("RABAT") : 0;
        oznakciza = spoljnaPronadjena ? rs.getBoolEunAtCol("OZNAKCIZA") : false;
        oznakaArtikla = spoljnaPronadjena ? rs.getStringAtCol("OZNAKA") : "";
        artikalStampan = spoljnaPronadjena ? rs.getBoolEunAtCol("STAMPANO") : false;
        int grupaid = spoljnaPronadjena ? rs.getIntAtCol("GRUPAID") : 0;
        int podgrupaid = spoljnaPronadjena ? rs.getIntAtCol("PODGRUPAID") : 0;
        if (opcija_velicina) {
            velicina = spoljnaPronadjena ? rs.getIntAtCol("VELICINA") : 0;
        }
        // Whether the article row existed is kept here, because the serial lookup below reuses
        // result.
        boolean result = !rs.isEmpty();
        //pronadji serijski broj               
        if ((serija.length() != 0) && (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))) {
            ArrayList params = new ArrayList();
            params.add(sklaid);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            params.add(serija);
            if (nomenid != 0) {
                params.add(nomenid);
            }
            // The parameters above must follow the placeholder order here: SKLAID, GODINA only
            // with viseGodina, SERIJA, NOMENID only when an article is already known.
            String sql_serija =
                    "SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,N.POREZID,N.JM,N.NAZIV,N.ID,N.KOMPAK  FROM "
                    + TABELA + " AS P "
                    + "LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                    + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + "WHERE P.SKLAID = ?  "
                    + (Opcije.viseGodina ? " AND GODINA=? " : "")
                    + " AND PS.SERIJA = ? "
                    + (nomenid != 0 ? " AND NOMENID=? " : "")
                    + "GROUP BY NOMENID ";
            CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
            result = !t.isEmpty();
            // A serial shared by several articles is not resolved here. The field is cleared and
            // refocused so the user can choose.
            if (result && t.getRowCount() > 1) {
                SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste serijski broj koji odgovara većem broju artikala! Izaberite artikal!");
                txtSerija.setText("");
                SwingUtil.setFocusTo(txtSerija, true);
                return true;
            } else if (result && t.getRowCount() == 1) {
                jm = result ? t.getStringAtCol("JM") : "";
                porezid = result ? t.getIntAtCol("POREZID") : 0;
                nomenNaziv = result ? t.getStringAtCol("NAZIV") : "";
                sifran = result ? t.getIntAtCol("SIFRA") : 0;
                nomenid = result ? t.getIntAtCol("ID") : 0;
                kompak = result ? t.getDoubleAtCol("KOMPAK") : 0;
                if (opcija_multilevel) {
                    bod = result ? t.getDoubleAtCol("BOD") : 0;
                }
            } else {
                // With serijaProvjera off, one miss passes silently and the flag is set back on,
                // so only the next miss is quiet.
                if (serijaProvjera) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unešen je nepostojeći serijski broj!");                    
                    txtSerija.setText("");
                    SwingUtil.setFocusTo(txtSerija, true);                    
                } else {
                    serijaProvjera = true;
                }
                return false;
            }
        }
        if (opcija_velicina) {
            dodajUslov("SIFRA", velicina);
            rs = readTab("velicina");
            spoljnaPronadjena = !rs.isEmpty();
            vel1 = spoljnaPronadjena ? rs.getStringAtCol("V1") : "";
            vel2 = spoljnaPronadjena ? rs.getStringAtCol("V2") : "";
            vel3 = spoljnaPronadjena ? rs.getStringAtCol("V3") : "";
            vel4 = spoljnaPronadjena ? rs.getStringAtCol("V4") : "";
            vel5 = spoljnaPronadjena ? rs.getStringAtCol("V5") : "";
            vel6 = spoljnaPronadjena ? rs.getStringAtCol("V6") : "";
            vel7 = spoljnaPronadjena ? rs.getStringAtCol("V7") : "";
            vel8 = spoljnaPronadjena ? rs.getStringAtCol("V8") : "";
            vel9 = spoljnaPronadjena ? rs.getStringAtCol("V9") : "";
            vel10 = spoljnaPronadjena ? rs.getStringAtCol("V10") : "";
            vel11 = spoljnaPronadjena ? rs.getStringAtCol("V11") : "";
            vel12 = spoljnaPronadjena ? rs.getStringAtCol("V12") : "";
            vel13 = spoljnaPronadjena ? rs.getStringAtCol("V13") : "";
            vel14 = spoljnaPronadjena ? rs.getStringAtCol("V14") : "";
            vel15 = spoljnaPronadjena ? rs.getStringAtCol("V15") : "";
            vel16 = spoljnaPronadjena ? rs.getStringAtCol("V16") : "";
            vel17 = spoljnaPronadjena ? rs.getStringAtCol("V17") : "";
            vel18 = spoljnaPronadjena ? rs.getStringAtCol("V18") : "";
            vel19 = spoljnaPronadjena ? rs.getStringAtCol("V19") : "";
            vel20 = spoljnaPronadjena ? rs.getStringAtCol("V20") : "";
        }
        dodajUslov("ID", porezid);
        rs = readTab("porez");
        spoljnaPronadjena = !rs.isEmpty();
        pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0;
        sifpor = spoljnaPronadjena ? rs.getStringAtCol("SIFRA") : "";
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("NOMENID", nomenid);
        rs = readTab("lager");
        spoljnaPronadjena = !rs.isEmpty();
        // Stock is received minus issued minus reserved, rounded to 3 decimals. For example, 10 -
        // 3.5 - 1.25 gives 5.25. Without a lager row it is 0.
        zalihe = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
        if (opcija_velicina) {
            v1_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL1") - rs.getDoubleAtCol("KOLIZ1")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v2_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL2") - rs.getDoubleAtCol("KOLIZ2")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v3_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL3") - rs.getDoubleAtCol("KOLIZ3")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v4_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL4") - rs.getDoubleAtCol("KOLIZ4")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v5_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL5") - rs.getDoubleAtCol("KOLIZ5")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v6_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL6") - rs.getDoubleAtCol("KOLIZ6")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v7_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL7") - rs.getDoubleAtCol("KOLIZ7")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v8_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL8") - rs.getDoubleAtCol("KOLIZ8")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v9_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL9") - rs.getDoubleAtCol("KOLIZ9")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v10_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL10") - rs.getDoubleAtCol("KOLIZ10")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v11_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL11") - rs.getDoubleAtCol("KOLIZ11")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v12_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL12") - rs.getDoubleAtCol("KOLIZ12")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v13_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL13") - rs.getDoubleAtCol("KOLIZ13")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v14_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL14") - rs.getDoubleAtCol("KOLIZ14")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v15_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL15") - rs.getDoubleAtCol("KOLIZ15")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v16_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL16") - rs.getDoubleAtCol("KOLIZ16")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v17_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL17") - rs.getDoubleAtCol("KOLIZ17")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v18_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL18") - rs.getDoubleAtCol("KOLIZ18")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v19_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL19") - rs.getDoubleAtCol("KOLIZ19")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v20_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL20") - rs.getDoubleAtCol("KOLIZ20")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
        }
        // Stock in the linked warehouse is added to zalihe. zalihe_prenosnog keeps that linked
        // part on its own.
        if (veznoid != 0) {
            dodajUslov("SKLAID", veznoid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("NOMENID", nomenid);
            rs = readTab("lager");
            spoljnaPronadjena = !rs.isEmpty();
            zalihe = NumberUtil.round(zalihe + (spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0), 3);
            zalihe_prenosnog = NumberUtil.round((spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0), 3);
        }
        // cenaNomen leaves its results in Procedure's static pom_ fields. They are read right
        // away, because the second call below overwrites them.
        Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
        nabcen = Procedure.pom_nabavna_cena; // u pomocnu promjenjivu cuva se nabavna cena
        malcen = opcKasaFiskal ? NumberUtil.round(Procedure.pom_prodajna_cena,2) : Procedure.pom_prodajna_cena; // u pomocnu promjenjivu cuva se prodajna cena MP-POPUSTom.           
        // velcen carries the article weight, and only for articles marked OZNAKCIZA.
        velcen = (oznakciza && tezina != 0.0) ? tezina : 0.0;
        minzal = Procedure.pom_minzal;
        nomencen = Procedure.pom_prodajna_cena; // u pomocnu promjenjivu cuva se prodajna cena MP
        malcen = opcKasaFiskal ? NumberUtil.round(Procedure.pom_prodajna_cena,2) : Procedure.pom_prodajna_cena;
        
        boolean prodcenIz_drugo_skla = Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
        int pom_sklaid = Opcija.vrednostInt(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
        // The price from another warehouse applies only to a retail "M" warehouse with a linked
        // warehouse. It is skipped for "+" articles when DODATAKPOPREDUZECU is 890. The option
        // value picks the warehouse, and 0 falls back to veznoid.
        if (prodcenIz_drugo_skla && 
                (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)!=890 || !oznakaArtikla.equalsIgnoreCase("+")) &&
                vrsta_skla.equalsIgnoreCase("M") && veznoid != 0) {
                    Procedure.cenaNomen(nomenid, (pom_sklaid != 0) ? pom_sklaid : veznoid, godina, vrsta_skla);
                    String kasaDiskontnaCijenaDrugogSkladista = Opcija.opis(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
                    if (kasaDiskontnaCijenaDrugogSkladista.equals("5")) {
                        // Adds VAT and rounds to the nearest 0.05. For example, 9.36 with 20% is
                        // 11.232, doubled to 22.464, rounded to 22.5 and halved to 11.25.
                        malcen = NumberUtil.round(Procedure.pom_prodajna_cena * (1.0+pdv/100) * 2.0, 1) / 2.0;
                    } else if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320) {
                        malcen =  Procedure.pom_prodajna_cenamp != 0 ? Procedure.pom_prodajna_cenamp : Math.ceil(Procedure.pom_prodajna_cena * 1.35);
                    } else {
                        malcen = NumberUtil.round(Procedure.pom_prodajna_cena * (1.0+pdv/100), 2);
                    }
                    // Option description "10" overrides the branch above with one-decimal
                    // rounding.
                    if (kasaDiskontnaCijenaDrugogSkladista.equals("10")) {
                        malcen = NumberUtil.round(Procedure.pom_prodajna_cena * (1.0+pdv/100), 1);
                    }
            }
        
        //RABAT u NOMENKLATURI
        if (Opcija.ukljuceno(Opcija.RABAT_U_NOMENKLATURI) && nomenRabat != 0) {
            malcen = NumberUtil.round(Procedure.pom_prodajna_cena - Procedure.pom_prodajna_cena * nomenRabat / 100.0, 2);
        }
        ////Penzioneri kupci//////////POPUST OD OPCIJA                
        if (Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI") && kasaPopustProcenat > 0 && kupacPenzioner.equalsIgnoreCase("D")) {
            dodajUslov("ID", grupaid);
            rs = findCol("grupa", "BEZPOPUSTA");
            String bezPopusta = !rs.isEmpty() ? rs.getStringAtCol("BEZPOPUSTA") : "N";
            if (!bezPopusta.equalsIgnoreCase("D")) {
                dodajUslov("ID", podgrupaid);
                rs = findCol("podgrupa", "BEZPOPUSTA");
                bezPopusta = !rs.isEmpty() ? rs.getStringAtCol("BEZPOPUSTA") : "N";
                if (!bezPopusta.equalsIgnoreCase("D")) {
                    // "###.#5" rounds to the nearest 0.05. For example, 9.99 less 10% is 8.991,
                    // doubled to 17.982, rounded to 18.0 and halved to 9.0. Otherwise the result
                    // keeps 2 decimals for fiscal printing and 3 without it.
                    malcen = kasaPopustZaokruzivanje.equals("###.#5") ?
                            NumberUtil.round((malcen - malcen * kasaPopustProcenat / 100.0)*2, 1)/2.0 :
                            NumberUtil.round(malcen - malcen * kasaPopustProcenat / 100.0, opcKasaFiskal?2:3);
                }
            }
        }
        //TABELA RABAT
        if (kasaKupac && !opcijaKasaKupacObracun && !opcijaKasaKupacEvidencija) {
            ArrayList<Object> paramsRabat = new ArrayList<>();
            paramsRabat.add(new Integer(kupacId));
            String SQL_RABAT = "select K.NAZIV as KUPAC, R.RABAT as RABAT   "
                    + "FROM kupac as K  "
                    + "LEFT OUTER JOIN rabat as R ON K.SALDO BETWEEN R.IZNOSOD AND R.IZNOSDO   "
                    + "where K.ID=? "
                    + " order by K.NAZIV";
            CursorTableModel rsRAB = DataCollector.vratiKursorZa(SQL_RABAT, paramsRabat);
            boolean resultRAB = !rsRAB.isEmpty();
            txtRabvel.setText(resultRAB ? rsRAB.getDoubleAtCol("RABAT") + "" : "");
        }
        if (opcija_multilevel) {
            // With preporucena "D" the price becomes the recommended price from cenovnik, or 0
            // when the article has no cenovnik row.
            if (preporucena.equalsIgnoreCase("D")) {
                UnosFrame.dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    UnosFrame.dodajUslov("GODINA", godina);
                }
                UnosFrame.dodajUslov("NOMENID", nomenid);
                rs = UnosFrame.findCol("cenovnik", "PREPORUCENO");
                malcen = !rs.isEmpty() ? rs.getDoubleAtCol("PREPORUCENO") : 0;
            }
            //O - uovlašćena prodajna cijena
            //P-preporučena prodajna cijena
            //N-ne odobrava popust
            if (!oznakaArtikla.equalsIgnoreCase("N")) {
                malcen = NumberUtil.round(malcen - malcen * popust / 100.0, 2);
            }
        }
        //Popust kupcima
        if (popustKasa && popust > 0) {
            malcen = Opcija.vrednostInt(Opcija.POPUST_KASA) == 5 ? NumberUtil.round((malcen - malcen * popust / 100.0)*2, 1)/2.0 : NumberUtil.round(malcen - malcen * popust / 100.0, opcKasaFiskal?2:3);
        }
        //DNEVNA AKCIJA - rade se samo sa konacnom prodajnom cenom
        if (Opcija.ukljuceno(Opcija.DNEVNA_AKCIJA_KASA) && dnevnaAkcija && (Opcija.opis(Opcija.DNEVNA_AKCIJA_KASA).trim().length() <= 0 || izlaz_kasa.equalsIgnoreCase(Opcija.opis(Opcija.DNEVNA_AKCIJA_KASA).trim()))) {
            // A fixed percentage set for the register takes precedence over the per-article lookup
            // below.
            if (dnevnaAkcijaProcenat > 0) {
                malcen = dnevnaAkcijaZaokruzivanje.equals("###.#5") ?
                            NumberUtil.round((malcen - malcen * dnevnaAkcijaProcenat / 100.0)*2, 1)/2.0 :
                            NumberUtil.round(malcen - malcen * dnevnaAkcijaProcenat / 100.0, opcKasaFiskal?2:3);
            } else { 
                // One date is needed for each of the four dnevna_akcija joins, in join order, then
                // SKLAID, then GODINA only with viseGodina, then NOMENID.
                ArrayList params = new ArrayList();                
                params.add(datum_kasa);
                params.add(datum_kasa);
                params.add(datum_kasa);
                params.add(datum_kasa);
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(nomenid);
                // The first match wins, from most specific to least: the article, then group plus
                // subgroup, then group alone, then the whole warehouse. Without any match the
                // percentage is 0 and the price stays unchanged.
                String sql_uslovi = "SELECT COALESCE(DAA.PROCENAT,COALESCE(DAGP.PROCENAT,COALESCE(DAG.PROCENAT,COALESCE(DAS.PROCENAT,0))))PROCENAT,"
                    + "COALESCE(DAA.ZAOKRUZIVANJE,COALESCE(DAGP.ZAOKRUZIVANJE,COALESCE(DAG.ZAOKRUZIVANJE,COALESCE(DAS.ZAOKRUZIVANJE,'###.##'))))ZAOKRUZIVANJE "
                    + " FROM cenovnik C "
                    + " LEFT OUTER JOIN nomen N ON C.NOMENID=N.ID "
                    + " LEFT OUTER JOIN dnevna_akcija DAA ON "
                    + " DAA.SKLAID=C.SKLAID AND DAA.DATUM=? "
                    + " AND DAA.NOMENID= N.ID"
                    + " LEFT OUTER JOIN dnevna_akcija DAGP ON "
                    + " DAGP.SKLAID=C.SKLAID AND DAGP.DATUM=?"
                    + " AND  DAGP.GRUPAID=N.GRUPAID AND DAGP.PODGRUPAID=N.PODGRUPAID AND DAGP.NOMENID=0"
                    + " LEFT OUTER JOIN dnevna_akcija DAG ON "
                    + " DAG.SKLAID=C.SKLAID AND DAG.DATUM=? "
                    + " AND  DAG.GRUPAID=N.GRUPAID AND DAG.PODGRUPAID=0 "
                    + " AND DAG.NOMENID=0"
                    + " LEFT OUTER JOIN dnevna_akcija DAS ON "
                    + " DAS.SKLAID=C.SKLAID AND DAS.DATUM=?"
                    + " AND DAS.GRUPAID=0 AND DAS.PODGRUPAID=0 AND DAS.NOMENID=0"
                    + " WHERE C.SKLAID=? "
                    + (Opcije.viseGodina ? " and C.GODINA=? " : "")
                    + " and N.ID=?";
                CursorTableModel rs_akcija = DataCollector.vratiKursorZa(sql_uslovi, params);
                if (!rs_akcija.isEmpty()) {
                    String dnevnaAkcijaZaokruzivanjeArtikal = rs_akcija.getStringAtCol("ZAOKRUZIVANJE");
                    double dnevnaAkcijaProcenatArtikal = rs_akcija.getDoubleAtCol("PROCENAT");
                    if (dnevnaAkcijaProcenatArtikal > 0) {
                        malcen = dnevnaAkcijaZaokruzivanjeArtikal.equals("###.#5") ?
                                NumberUtil.round((malcen - malcen * dnevnaAkcijaProcenatArtikal / 100.0)*2, 1)/2.0 :
                                NumberUtil.round(malcen - malcen * dnevnaAkcijaProcenatArtikal / 100.0, opcKasaFiskal?2:3);
                    }
                }
            }
        }
        spoljnaPronadjena = true;
        return spoljnaPronadjena;
    }

}
