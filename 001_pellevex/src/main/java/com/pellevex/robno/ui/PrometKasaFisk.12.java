package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.ui.kasa.BaznaKasa;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.util.ArrayList;
import javax.swing.JTextField;

/**
 * Fiscal cash register sale. It reads an article by barcode, scale code or serial number, prices
 * it by the active options, and keeps document totals.
 */
public class PrometKasaFisk extends BaznaKasa {

    //NOMEN I PREDHODNE SPOLJNE VEZE
    private int sifran = 0;
    private String nomenNaziv = "";
    private String bar = "";
    private double rabvel = 0;
    private double iznosrab = 0;
    private double ukupno = 0;
    private double popust = 0;
    private String preporucena = "";
    double nomenRabat = 0;
    
    private double pdv = 0;
    private double izpdv = 0;
    private double zalihe = 0;
    private String sifpor = "";
    private double kompak = 0;
    private String jm = "";
    private String proizvod = "";
    private double minzal = 0;
    private double bod = 0;
    
    protected int idSkladista = 0;    
    private int idVeznogSkladista = 0;
    protected int nomenid;
    private int porezid;
    private double tezina;
    private boolean oznakciza = true;
    private double nabcen = 0;
    
    private String serija = "";
    private double merenje_kol = 0;
    private double ukSaldo = 0;
    private double nomencen = 0;
    private String oznakaArtikla = "";
    private int kupacId = 0;
    
    private boolean opcijaKasaKupac = false;
    private boolean opcijaKasaKupacObracun = false;
    private boolean opcijaLalaILaco = false;
    private boolean opcijaMultilevel = false;
    
        private boolean artikalStampan = false; // oznaka da li je stampan

    private JTextField txtIznosrab,  txtPdv, txtIzpdv;
    protected JTextField txtBar, txtSifran, txtSifranNatpis, txtSifranJedMj, txtSifranKompak;
    protected JTextField  txtKolicina;
    private JTextField txtCena, txtRabvel, txtUkupno, txtZalihe, txtSerija, txtSaldo, txtSaldoBodova, txtSaldoTezine, txtRabat;
    private JLabelShadow txtSaldo1;
    private JTextField txtBod;

    private boolean opcijaFiskalnaKasa = false;
    private double ukalkmarza = 0;
    private double prodCena;
    private String lokacijaArtikla;
    private boolean ambalaza;

    private JTextField txtNabcena;
    private JTextField txtProdCena;
    private JTextField txtProcRabat;
    private JTextField txtLokacijaArtikla;
    private JTextField txtAmbalaza;
    private boolean opcPrenosArtikalaUVage = false;

    public boolean citanjeTab2() {
        //=====================================================================================

        saEkrana();
        // Reset on every read so a weight from the previous barcode is not carried over.
        merenje_kol = 0;
        if (bar.trim().length() == 0) {
            spoljnaPronadjena = false;
            return spoljnaPronadjena;
        }

        // With the customer option on, codes longer than 13 characters are rejected before any
        // lookup, and spoljnaPronadjena is left as it was.
        if (opcijaKasaKupac && bar.length() > 13) {
            return false;
        }

        int nomen_id = Procedure.nadjiNomenId(bar);

        if (nomen_id == 0 && bar.length() > 12) {
            // Scale barcode with no direct match: the article is looked up by a prefix. With
            // transfer to scales on, the prefix is characters 2 to 6; otherwise it is characters 0
            // to 6.
            nomen_id = Procedure.nadjiNomenId(bar.substring(opcPrenosArtikalaUVage?2:0, 7));
            if (nomen_id != 0) {

                dodajUslov("ID", nomen_id);
                CursorTableModel rs = findCol("nomen", "MERENJE");
                spoljnaPronadjena = rs.isEmpty() ? false : true;
                boolean merenje = spoljnaPronadjena ? rs.getBoolEunAtCol("MERENJE") : false;
                if (merenje) {
                    // Characters 7 to 11 hold the weight in thousandths. For example, "01250"
                    // gives 1.25.
                    merenje_kol = NumberUtil.strToDoubleDef(bar.substring(7, 12), 0) / 1000;
                } else {
                    // A prefix match on an article not flagged MERENJE is discarded, so the nomen
                    // read below finds no row.
                    nomen_id = 0;
                }
            }
        }

//======================================================================================
        dodajUslov("ID", nomen_id);
        CursorTableModel rs = readTab("nomen");
        spoljnaPronadjena = rs.isEmpty() ? false : true;
        jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
        proizvod = spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "";
        porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
        nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
        sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
        nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
        kompak = spoljnaPronadjena ? rs.getDoubleAtCol("KOMPAK") : 0;
        tezina = spoljnaPronadjena ? rs.getDoubleAtCol("TEZINA") : 0;
        if (opcijaMultilevel) {
            bod = spoljnaPronadjena ? rs.getDoubleAtCol("BOD") : 0;
        }

        ukalkmarza = spoljnaPronadjena ? rs.getDoubleAtCol("UKALKMARZA") : 0;
        nomenRabat = spoljnaPronadjena ? rs.getDoubleAtCol("RABAT") : 0;
        oznakciza = spoljnaPronadjena ? rs.getBoolEunAtCol("OZNAKCIZA") : false;
        oznakaArtikla = spoljnaPronadjena ? rs.getStringAtCol("OZNAKA") : "";
        artikalStampan = spoljnaPronadjena ? rs.getBoolEunAtCol("STAMPANO") : false;

        citanjeTab2VelicinaIzNomenklature(rs);
        boolean result = rs.isEmpty() ? false : true;

        // The serial number lookup runs only when a serial number was entered and the serial
        // option is on.
        if (serija.length() != 0 && Opcije.serija) {

            ArrayList<Object> params = new ArrayList<Object>();

            // Parameter order must follow the placeholders: SKLAID, then GODINA only with
            // viseGodina, then SERIJA, then NOMENID only when an article is already known.
            params.add(new Integer(idSkladista));

            if (Opcije.viseGodina) {
                params.add(godina);
            }

            params.add(serija);

            if (nomenid != 0) {
                params.add(new Integer(nomenid));
            }

            String sql_serija = "SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,N.POREZID,N.JM,N.NAZIV,N.ID,N.KOMPAK  FROM "
                    + TABELA_PROMET + " AS P "
                    + "LEFT OUTER JOIN " + TABELA_STAVKA_PROMETA + " AS PS ON P.ID=PS.PROMETID "
                    + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + "WHERE P.SKLAID = ?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND PS.SERIJA = ? "
                    + (nomenid != 0 ? " AND NOMENID=? " : "") + "GROUP BY NOMENID ";

            CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);

            result = t.isEmpty() ? false : true;

            // More than one article for the serial number: the field is cleared, and true is
            // returned so the user can pick the article.
            if (result && t.getRowCount() > 1) {
                SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste serijski broj koji odgovara većem broju artikala! "
                        + "Izaberite artikal!");
                txtSerija.setText("");
                SwingUtil.setFocusTo(txtSerija, true);
                return true;

            } else if (!result || t.getRowCount() != 1) {
                SwingUtil.prikaziNeispravanUnos(this, "Unešen je nepostojeći serijski broj!");
                txtSerija.setText("");
                SwingUtil.setFocusTo(txtSerija, true);
                return false;
            }

            // The article found by serial number replaces the data read from nomen.
            jm = result ? t.getStringAtCol("JM") : "";
            porezid = result ? t.getIntAtCol("POREZID") : 0;
            nomenNaziv = result ? t.getStringAtCol("NAZIV") : "";
            sifran = result ? t.getIntAtCol("SIFRA") : 0;
            nomenid = result ? t.getIntAtCol("ID") : 0;
            kompak = result ? t.getDoubleAtCol("KOMPAK") : 0;

            if (opcijaMultilevel) {
                bod = result ? t.getDoubleAtCol("BOD") : 0;
            }
        }

        citanjeTab2Velicine();

        // iz tabele poreza citamo poreske informacije
        dodajUslov("ID", porezid);
        rs = readTab("porez");
        spoljnaPronadjena = rs.isEmpty() ? false : true;
        pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0;
        sifpor = spoljnaPronadjena ? rs.getStringAtCol("SIFRA") : "";

        // Uses nomenid, which may come from the serial number lookup.
        dodajUslov("SKLAID", idSkladista);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("NOMENID", nomenid);
        rs = readTab("lager");
        spoljnaPronadjena = rs.isEmpty() ? false : true;
        // Available stock is received minus issued minus reserved, rounded to 3 decimals. For
        // example, 10 - 3.5 - 1.25 gives 5.25.
        zalihe = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;

        citanjeTab2Zalihe();

        // ako postoji vezno skladiste onda se dodaje kolicina od njega na postojeci lager
        if (idVeznogSkladista != 0) {
            dodajUslov("SKLAID", idVeznogSkladista);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("NOMENID", nomenid);
            rs = readTab("lager");
            spoljnaPronadjena = rs.isEmpty() ? false : true;
            // Stock of the linked warehouse is added to this warehouse's stock.
            zalihe = NumberUtil.round(zalihe + (spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") - rs.getDoubleAtCol("KOLREZ"), 3) : 0), 3);
        }

        Procedure.cenaNomen(nomenid, idSkladista, godina, vrstaSkladista);
        nabcen = Procedure.pom_nabavna_cena;
        // With the fiscal register option on, the price is rounded to 2 decimals.
        malcen = opcijaFiskalnaKasa ? NumberUtil.round(Procedure.pom_prodajna_cena, 2) : Procedure.pom_prodajna_cena;
        velcen = (oznakciza && tezina != 0) ? tezina : 0;
        minzal = Procedure.pom_minzal;
        nomencen = Procedure.pom_prodajna_cena;
        malcen = opcijaFiskalnaKasa ? NumberUtil.round(Procedure.pom_prodajna_cena, 2) : Procedure.pom_prodajna_cena;

        //// ProdajnaCena iz drugog skladista ako postoji opcija
        boolean prodcenIz_drugo_skla = Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
        int pom_sklaid = Opcija.vrednostInt(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);

        if (prodcenIz_drugo_skla && vrstaSkladista.equalsIgnoreCase("M")) {
            if (idVeznogSkladista != 0) {
                // This overwrites Procedure.pom_prodajna_cena with the price from the warehouse
                // given in the option value. The nomenclature rebate below then starts from that
                // price.
                Procedure.cenaNomen(nomenid, pom_sklaid, godina, vrstaSkladista);

                String kasaDiskontnaCijenaDrugogSkladista = Opcija.opis(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
                if (kasaDiskontnaCijenaDrugogSkladista.equals("5")) {
                    // Option description "5" rounds the gross price to the nearest 0.05. For
                    // example, 10.37 with 20% PDV gives 12.444; times 2 is 24.888, rounded to
                    // 24.9, halved to 12.45. Otherwise the result is 12.44.
                    malcen = NumberUtil.round((Procedure.pom_prodajna_cena * (1 + (pdv / 100))) * 2, 1) / 2;
                } else {
                    malcen = NumberUtil.round((Procedure.pom_prodajna_cena * (1 + (pdv / 100))), 2);
                }

            }
        }
       //// ProdajnaCena iz drugog skladista ako postoji opcija END

       //// RABAT U NOMENKLATURI

        if (Opcija.ukljuceno(Opcija.RABAT_U_NOMENKLATURI) && nomenRabat != 0) {
            // Replaces every earlier price, including the other warehouse's gross price. For
            // example, 200 with RABAT 15 gives 170.00.
            malcen = NumberUtil.round(Procedure.pom_prodajna_cena - (Procedure.pom_prodajna_cena * nomenRabat / 100), 2);
        }

       //// RABAT U NOMENKLATURI END

        //// RABAT ZA KUPCA
        if (opcijaKasaKupac && !opcijaKasaKupacObracun) {
            ArrayList<Object> paramsRabat = new ArrayList();
            paramsRabat.add(new Integer(kupacId));
            // The rebate row is chosen by the customer's SALDO falling between IZNOSOD and
            // IZNOSDO.
            final String SQL_RABAT = "select K.NAZIV as KUPAC, R.RABAT as RABAT "
                    + "  FROM kupac as K "
                    + " LEFT OUTER JOIN rabat as R ON K.SALDO BETWEEN R.IZNOSOD AND R.IZNOSDO "
                    + "  where K.ID=? "
                    + " order by K.NAZIV";
            CursorTableModel rsRAB = DataCollector.vratiKursorZa(SQL_RABAT, paramsRabat);
            boolean resultRAB = rsRAB.isEmpty() ? false : true;
            txtRabvel.setText(resultRAB ? rsRAB.getDoubleAtCol("RABAT") + "" : "");

        }
        //// RABAT ZA KUPCA END

        //// MULTI-LEVEL
        if (opcijaMultilevel) {

            if (preporucena.equalsIgnoreCase("D")) {
                dodajUslov("SKLAID", idSkladista);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("NOMENID", nomenid);
                rs = UnosFrame.findCol("cenovnik", "PREPORUCENO");
                // The recommended price replaces the computed one, and becomes 0 when cenovnik has
                // no row.
                malcen = !rs.isEmpty() ? rs.getDoubleAtCol("PREPORUCENO") : 0;

            }

            if (!oznakaArtikla.equalsIgnoreCase("N")) {
                // The percentage popust is applied unless OZNAKA is "N". For example, 50 with
                // popust 10 gives 45.00.
                malcen = NumberUtil.round(malcen - ((malcen * popust) / 100), 2);
            }

        }
        //// MULTI-LEVEL END
        spoljnaPronadjena = true;
        return spoljnaPronadjena;
    }

    /**
     * Hook called right after the nomen row is read; empty here.
     */
    protected void citanjeTab2VelicinaIzNomenklature(CursorTableModel rs) {
    }

    /**
     * Hook called after the optional serial number lookup; empty here.
     */
    protected void citanjeTab2Velicine() {
    }

    /**
     * Hook called after stock of this warehouse is read, before the linked warehouse is added.
     */
    protected void citanjeTab2Zalihe() {
    }

//=========================================================================

    public void naEkranStavku() {
        //========================================

        boolean cistiBar = txtKolicina.getText().trim().length() <= 6;
        txtSifran.setText(stavkaPronadjena ? (sifran + "") : "");
        if (opcijaMultilevel) {
            txtBod.setText(stavkaPronadjena ? (bod + "") : "");
        }
        // When odreaguj is false, the barcode field is left untouched once and the flag is set
        // again.
        if (potvrda.odreaguj) {
            txtBar.setText(stavkaPronadjena ? (sifran + "")
                    : !cistiBar ? txtBar.getText().trim() : "");
        } else {
            potvrda.odreaguj = true;
        }

        if (Opcije.serija) {
            txtSerija.setText(stavkaPronadjena ? (serija + "") : "");
        }

        if (opcijaLalaILaco) {
            txtAmbalaza.setText(stavkaPronadjena ? (ambalaza ? "D" : "N") : "N");
            txtNabcena.setText(stavkaPronadjena ? (nabcen + "") : "");
            txtProdCena.setText(stavkaPronadjena ? (prodCena + "") : "");
            txtProcRabat.setText(stavkaPronadjena ? (prodCena + "") : "");
            txtLokacijaArtikla.setText(stavkaPronadjena ? (lokacijaArtikla + "") : "");
        }

        txtKolicina.setText(stavkaPronadjena ? (kolicina + "") : !cistiBar ? txtKolicina.getText().trim() : "");
        txtCena.setText(stavkaPronadjena ? (malcen + "") : "");
        txtPdv.setText(stavkaPronadjena ? (pdv + "") : "");
        txtIzpdv.setText(stavkaPronadjena ? (izpdv + "") : "");
        txtRabvel.setText(stavkaPronadjena ? (rabvel + "") : "");
        txtIznosrab.setText(stavkaPronadjena ? (iznosrab + "") : "");
        txtUkupno.setText(stavkaPronadjena ? (ukupno + "") : "");

        // Length is checked again after the quantity text was replaced above.
        if (txtKolicina.getText().trim().length() <= 6) {
            CitanjaPoTab2Listener.odreagujZa(txtKolicina);
        }

    }

    public void naEkranTab2() {
        if (serija.length() != 0 && Opcije.serija) {
            txtBar.setText(sifran != 0 ? (sifran + "") : "");
        }

        txtCena.setText(spoljnaPronadjena ? (malcen + "") : "");
        txtSifranNatpis.setText(spoljnaPronadjena ? (nomenNaziv + "") : "");
        txtSifranKompak.setText(spoljnaPronadjena ? (kompak + "") : "");
        if (opcijaMultilevel) {
            txtBod.setText(spoljnaPronadjena ? (bod + "") : "");
        }
        txtSifranJedMj.setText(spoljnaPronadjena ? (jm + "") : "");
        txtPdv.setText(spoljnaPronadjena ? (pdv + "") : "");
        txtZalihe.setText(spoljnaPronadjena ? (zalihe + "") : "");
        txtSifran.setText(spoljnaPronadjena ? (sifran + "") : "");
        //=========================================
        // Omogucava kasi da podesi cenu
        txtCena.setEditable(proizvod.equalsIgnoreCase("U"));
        txtCena.setFocusable(proizvod.equalsIgnoreCase("U"));
        //========================================
        // Omogucava podesavanje cene u zavisnosti od skladista...
        boolean kasacena;
        if (!Opcija.opis(Opcija.KASA_CENA).isEmpty()) {
            // A non-empty KASA_CENA description lists warehouse ids between dots, e.g. ".3.7."
            // enables warehouses 3 and 7. Otherwise the plain on/off state applies.
            kasacena = Opcija.opis(Opcija.KASA_CENA).contains("." + idSkladista + ".");
        } else {
            kasacena = Opcija.ukljuceno(Opcija.KASA_CENA);
        }
        // This can only enable price editing, never take it away.
        if (kasacena) {
            txtCena.setEditable(true);
            txtCena.setFocusable(true);
        }
        //========================================
        txtCena.selectAll();
    }

    @Override
    public void podesiSaldo() {
        if (opcijaMultilevel) {
            final String SQL_SALDO = "select  SUM(PS.IZNMALD) as SALDO, SUM(PS.IZNOSRAB) as RABAT, "
                    + "ROUND(SUM(PS.IZNMALD)-SUM(PS.IZNOSRAB),2) as SALDO1"
                    + (opcijaMultilevel ? ",sum(ROUND((PS.KOL*PS.BOD),2)) as SALDO_BODOVA,(ROUND(sum(PS.KOL*N.TEZINA),2)) as SALDO_TEZINE " : "") + " FROM "
                    + TABELA_PROMET + " as P "
                    + " LEFT OUTER JOIN " + TABELA_STAVKA_PROMETA + " AS PS on P.ID=PS.PROMETID "
                    + (opcijaMultilevel ? "LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID" : "")
                    + " where P.SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "")
                    + "  and P.VRPROM=? and P.DOK=?  order by PS.RBR";

            ArrayList<Object> parametarSaldo = new ArrayList<Object>();

            // Parameter order must follow the placeholders: SKLAID, GODINA only with viseGodina,
            // VRPROM, DOK.
            parametarSaldo.add(new Integer(idSkladista));

            if (Opcije.viseGodina) {
                parametarSaldo.add(godina);
            }

            parametarSaldo.add(new String(izlaz_kasa));
            parametarSaldo.add(new Integer(brojDokumenta));

            CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO, parametarSaldo);
            boolean result = rs.isEmpty() ? false : true;
            //=======================================
            txtSaldo.setText(result ? (rs.getDoubleAtCol("SALDO") + "") : "");
            txtRabat.setText(result ? (rs.getDoubleAtCol("RABAT") + "") : "");
            ukSaldo = result ? rs.getDoubleAtCol("SALDO1") : 0;
            //========================================
            if (opcijaMultilevel) {
                txtSaldoBodova.setText(result ? (rs.getDoubleAtCol("SALDO_BODOVA") + "") : "");
                txtSaldoTezine.setText(result ? (rs.getDoubleAtCol("SALDO_TEZINE") + "") : "");
            }
            // Replaces the value set above: with rabat_cena the gross SALDO is used, otherwise
            // SALDO minus rebate.
            ukSaldo = result ? (Opcije.rabat_cena ? rs.getDoubleAtCol("SALDO") : rs.getDoubleAtCol("SALDO1")) : 0;

            if (result) {
                // SUM gives null when no item matches, and then the label keeps its previous text.
                if (rs.getValueAt("SALDO1") != null) {
                    txtSaldo1.setText(result
                            ? (NumberUtil.formatNumber(rs.getDoubleAtCol("SALDO1")) + "") : "");
                }
            }

        } else {
            txtSaldo.setText("");
            txtRabat.setText("");

            ukSaldo = 0;
            double iznosrabW = 0;     // bice iznos rabata za stavku
            double iznmaldW = 0;      // bice iznos sa popustom a u okviru njega je i ukupno 
            if (modelMreze.getRowCount() > 0) {
                for (int i = 0; i < modelMreze.getRowCount(); i++) {
                    // Rebate and amount columns move one place right when the serial column is
                    // shown. Cells must hold Double, or the cast fails.
                    iznosrabW += (Double) modelMreze.getValueAt(i, (Opcije.serija ? 5 + 1 : 5));
                    iznmaldW += (Double) modelMreze.getValueAt(i, (Opcije.serija ? 6 + 1 : 6));

                }
                txtSaldo.setText(NumberUtil.round(iznmaldW, 2) + "");
                txtRabat.setText(NumberUtil.round(iznosrabW, 2) + "");
                txtSaldo1.setText(NumberUtil.round(iznmaldW - iznosrabW, 2) + "");
                // For example, amounts 120.50 and rebates 10.25 give SALDO1 110.25. With
                // rabat_cena, 120.50 is used instead.
                ukSaldo = Opcije.rabat_cena ? NumberUtil.round(iznmaldW, 2) : NumberUtil.round(iznmaldW - iznosrabW, 2);
            }

        }
    }
//===============================================================================================================

}
