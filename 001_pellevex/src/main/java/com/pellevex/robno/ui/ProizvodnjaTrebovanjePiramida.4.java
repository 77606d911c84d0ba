package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import javax.swing.JTextField;

/**
 * Validates the production requisition screen field by field. The header comes first: storage,
 * kind of change, second storage, document number, date, ERP flag and work order. Then come the
 * products grid (`zbir_treb`) and, last, the material items.
 */
public class ProizvodnjaTrebovanjePiramida extends PrometFrame {

    /**
     * This reads one external work order by its composite key from the MSSQL connection.
     */
    private String SQL_MALALISTA = "SELECT *  FROM dbo.ErpExpRadniNalog  WHERE Id = ? ";
    /**
     * This sums the produced quantity per item of one work order, skipping items with nothing
     * produced.
     */
    private String SQL_MALALISTA1 = "SELECT RM.SKLAID,RM.GODINA,RM.NALOG,RM.NOMENID,SUM(RM.PROIZVEDENO)PROIZVEDENO  FROM radnalmaterijal RM WHERE SKLAID = ? AND GODINA=? AND NALOG=? and PROIZVEDENO<>0 group by NOMENID";

    private int godina = 0;
    private int sifras = 0;
    private int sklaid = 0;
    private int prsid = 0;
    private int vrprom = 0;
    private int prs = 0;
    private int dok = 0;
    private Date dpo = null;
    private int radnal = 0;
    private int proizvod = 0;
    private String proizvodNaziv = "";
    private String oznakaArtikla = "";
    private int proizvodid = 0;
    private int proizvod_aid = 0;
    private String proiz = "";
    private String erp = "";
    private int faza = 0;
    private int fazaid = 0;
    private String fazaNatpis = "";
    private double kol = 0.00;
    private double cijena = 0.00;
    private double vred = 0.00;
    private String vrsta_skla = "";
    private boolean prva, druga, treca;
    private boolean postoji;
    private double saldoKolicina = 0.00;

    private int rbr = 0;
    private int sifran = 0;
    private String sifranNatpis = "";
    private int nomenid = 0;
    private String jedinicaMjere = "";

    private int proizvod_a = 0;
    private int faza_a = 0;
    private int faza_aid = 0;
    private String prsVrsta = "";

    private double norKol = 0.00;
    private double zalihe = 0.00;
    private double malcen = 0.00;
    private double vrijednost = 0.00;
    private boolean dodajUGrid, bioNaRbr;

    private int nomen_sifra = 0;
    private String nomen_naziv = "";
    private boolean pronasaoFazu;
    private boolean brisanje;

    private int porezid = 0;

    private JTextField txtSifras;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtPrs;
    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtERP;
    private JTextField txtRadNal;
    private JTextField txtProizvod;
    private JTextField txtFaza;
    private JTextField txtKol;
    private JTextField txtCijena;
    private JTextField txtVRed;
    private JTextField txtFazaNatpis;

    private JTextField txtRbr;
    private JTextField txtSifran;
    private JTextField txtProizvod_a;
    private JTextField txtFaza_a;
    private JTextField txtNorKol;
    private JTextField txtZalihe;
    private JTextField txtVredLager;
    private JTextField txtMalcen;
    private JTextField txtIznmald;

    private double procenatIskoristenja = 0.0;
    private JTextField txtProcenatIskoristenja;

    CursorTableModel zbir_treb;
    CursorTableModel pom_radnal;
    CursorTableModel treb_pro;

    @Override
    public boolean unosIspravanDo(Component aControl) {
        // This runs before any check; all checks below read the member fields, not the text
        // fields.
        saEkrana();
        iskoristenjeVidljivo();

        /*
         * Dokument moze biti sa vise stavki
         * 1-razduzuju se sirovine i zaduzuje gotov proizvod
         * 2-razduzuju se sirovine i zaduzuju se sirovine
         * 3-razduzuje se gotov proizvod i zaduzuju se sirovine
         * i ima zaglavlje i stavke
         */
        if (aControl == txtSifras || aControl == txtVrprom || aControl == txtPrs || aControl == txtDok || aControl == txtDpo) {
            slogPronadjen = false;
            naEkran();
            stavkaPronadjena = false;
            naEkranStavku();
            konstruisiZbir_treb();
            konstruisiTreb_pro();
            podesiSaldo();
            sumiranje();
        }

        // Each field returns right after its own check. A later field re-runs every earlier check
        // in order, so validation always covers the header from the top down to `aControl`.
        if (aControl == txtSifras) {
            return true;
        }
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite skladi\u0161te !");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        // A storage code with no `skla` row leaves the ID at 0, and that is what the next check
        // rejects.
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        vrsta_skla = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";

        if (sklaid == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladi\u0161te pod tom \u0161ifrom!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

//	 VrProm

        if (aControl == txtVrprom) {
            return true;
        }

        // Only kinds 1, 2 and 3 are accepted; the label set below depends on the kind.
        if (vrprom != 1 && vrprom != 2 && vrprom != 3) {
            SwingUtil.prikaziNeispravanUnos(this, "Vrsta promjene moze biti 1(razduzuju se sirovine i zaduzuje gotov proizvod), 2(razduzuju se sirovine i zaduzuju se sirovine) ili 3(razduzuje se gotov proizvod i zaduzuju se sirovine) !");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        if (vrprom == 1) {
            txtVrpromNatpis.setText("G.PROIZVOD IZ SIROVINA");
        }
        if (vrprom == 2) {
            txtVrpromNatpis.setText("SIROVINE IZ SIROVINA");
        }
        if (vrprom == 3) {
            txtVrpromNatpis.setText("RASTAVNICA");
            iskoristenjeVidljivo();
        }
//	 Drugo skladiste

        if (aControl == txtPrs) {
            return true;
        }
        if (prs == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite skladiste !");
            SwingUtil.setFocusTo(txtPrs, true);
            return false;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", prs);
        CursorTableModel rs1 = readTab("skla");
        // The second storage is rejected on an empty result, not on a zero ID.
        prsid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
        prsVrsta = !rs1.isEmpty() ? rs1.getStringAtCol("VRSTA_SKLADISTA") : "";
        if (rs1.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladi\u0161te pod tom \u0161ifrom !");
            SwingUtil.setFocusTo(txtPrs, true);
            return false;
        }

//	 broj.dokumenta
        if (aControl == txtDok) {

            ArrayList<Object> paramsDok = new ArrayList<>();
            paramsDok.add(sklaid);
            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            // The parameters must follow the placeholder order of the WHERE clause: `SKLAID`, then
            // `GODINA` only when `Opcije.viseGodina`, then `VRPROM`, then `PRSID`. Kind 2 pairs
            // `PU` with the second storage; the other kinds use `TU` with `PRSID` 0.
            paramsDok.add((vrprom == 2) ? "PU" : "TU");
            paramsDok.add((vrprom == 2) ? prsid : 0);

            // trazi se prvi broj koji nije zauzet ni na jednom od dva povezana dokumenta
            boolean nemaDok = false;
            Integer minDok = 0;
            // This loop works as a do-while: it runs until `nemaDok` is true. That happens only
            // when the number found for the issuing document is also unused on the paired
            // receiving document. Each pass restarts the free-number search from the current
            // `minDok`, so it can end only once both sides agree on one number.
            for (int i = 0; i < 1; i = nemaDok ? 1 : 0) {
                minDok = PrviSlobodanBrojListener.pronadji(minDok, txtDok, "PROMET", "DOK", " where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=?  AND  PRSID=? ", paramsDok, "DOK");

                // The paired document is the mirror of the issuing one: it is stored on `prsid`,
                // with `PI` or `TI` instead of `PU` or `TU`, and with `PRSID` pointing back at
                // `sklaid` when `vrprom` is 2 (0 otherwise).
                dodajUslov("SKLAID", prsid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", (vrprom == 2) ? "PI" : "TI");
                dodajUslov("DOK", minDok);
                dodajUslov("PRSID", (vrprom == 2) ? sklaid : 0);
                CursorTableModel rs2 = readTab("promet");
                nemaDok = rs2.isEmpty();
                if (!nemaDok) {
                    // Here the number is taken on the paired side, so the search switches to that
                    // side's storage and kinds. The parameter list is then rebuilt for the issuing
                    // side, ready for the next pass.
                    paramsDok.clear();
                    paramsDok.add(prsid);
                    if (Opcije.viseGodina) {
                        paramsDok.add(godina);
                    }
                    paramsDok.add((vrprom == 2) ? "PI" : "TI");
                    paramsDok.add((vrprom == 2) ? sklaid : 0);

                    minDok = PrviSlobodanBrojListener.pronadji(minDok, txtDok, "PROMET", "DOK", " where  SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND VRPROM=?  AND  PRSID=?  ", paramsDok) - 1;

                    paramsDok.clear();
                    paramsDok.add(sklaid);
                    if (Opcije.viseGodina) {
                        paramsDok.add(godina);
                    }
                    paramsDok.add((vrprom == 2) ? "PU" : "TU");
                    paramsDok.add((vrprom == 2) ? prsid : 0);
                }
            }
            return true;
        } else {
            if (dok == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta !");
                SwingUtil.setFocusTo(txtDok, true);
                return false;
            }
        }

        prva = false;
        druga = false;
        treca = false;

//	 Datum prometa

        if (aControl == txtDpo) {
            return true;
        }

        if (dpo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum trebovanja !");
            SwingUtil.setFocusTo(txtDpo, true);
            return false;
        }

        // The date must be within 7 days of today in either direction, so a date 10 days back is
        // rejected. This check applies unless `kor_javna` is 45.
        if (Procedure.kor_javna != 45
                && (Procedure.brojDanaOdDo(dpo, new Date()) > 7 || Procedure.brojDanaOdDo(new Date(), dpo) > 7)) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum.");
            SwingUtil.setFocusTo(txtDpo, true);
            return false;
        }

        if (aControl == txtERP) {
            return true;
        }

        if (aControl == txtRadNal) {
            prva = false;
            druga = false;
            treca = false;
            brisanje = false;
            return true;
        }
        if (radnal == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj radnog naloga !");
            SwingUtil.setFocusTo(txtRadNal, true);
            return false;
        }

//	 Proizvod za proizvodnju

        if (aControl == txtProizvod) {
            bioNaRbr = false;
            if (!brisanje) {
                // Products are loaded from the work order only while the grid is still empty and
                // no deletion is in progress, so a revisit of this field does not add them twice.
                // With `erp` "D" they come from the local material table; otherwise they come from
                // the external order on MSSQL.
                if (zbir_treb.isEmpty()) {
                    if (erp.equalsIgnoreCase("D")) {
                        ArrayList<Object> paramsMala = new ArrayList<>();
                        paramsMala.add(sklaid);
                        // `GODINA` is always passed here, whatever `Opcije.viseGodina` says,
                        // because `SQL_MALALISTA1` has an unconditional `GODINA` placeholder.
                        paramsMala.add(godina);
                        paramsMala.add(radnal);
                        pom_radnal = DataCollector.vratiKursorZa(SQL_MALALISTA1, paramsMala);

                        for (int l = 0; l < pom_radnal.getRowCount(); l++) { //provjerimo da li ima za razduziti
                            dodajUslov("ID", pom_radnal.getIntAtCol(l, "NOMENID"));
                            CursorTableModel rs2 = readTab("nomen");
                            proizvodid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
                            nomen_sifra = !rs2.isEmpty() ? rs2.getIntAtCol("SIFRA") : 0;
                            nomen_naziv = !rs2.isEmpty() ? rs2.getStringAtCol("NAZIV") : "";

                            dodajUslov("PROIZVODID", proizvodid);

                            dodajUslov("SIFRA", 1);
                            rs2 = readTab("faza");
                            fazaid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
                            // The price is read afterwards from `Procedure.pom_prodajna_cena`, so
                            // this call must come before the row is built.
                            Procedure.cenaNomen(proizvodid, sklaid, godina, vrsta_skla);

                            ArrayList<Object> params = new ArrayList<>();
                            params.add(sklaid);
                            params.add(godina);
                            params.add(radnal);
                            params.add(proizvodid);
                            // This is the quantity already posted on `TU` documents marked `MES`
                            // for this work order and item. It is subtracted from the produced
                            // quantity, so only the remainder is offered. Example: 10 produced and
                            // 4 posted leaves 6; 12 posted leaves 0, and a zero row is not added.
                            String sql = "select sum(PS.KOL)KOL from promet P left outer join promets PS ON P.ID=PS.PROMETID  WHERE P.SKLAID=? AND P.GODINA=? AND P.VRPROM='TU' AND P.BR_NAL=? AND P.OPIS='MES' AND PS.NOMENID=? ";
                            CursorTableModel pom_zaduzeno = DataCollector.vratiKursorZa(sql, params);
                            if (!pom_zaduzeno.isEmpty()) {
                                if (pom_zaduzeno.getDoubleAtCol("KOL") > pom_radnal.getDoubleAtCol(l, "PROIZVEDENO")) {
                                    pom_radnal.setValueAt(0, l, "PROIZVEDENO");
                                } else {
                                    pom_radnal.setValueAt(pom_radnal.getDoubleAtCol(l, "PROIZVEDENO") - pom_zaduzeno.getDoubleAtCol("KOL"), l, "PROIZVEDENO");
                                }
                            }

                            if (pom_radnal.getDoubleAtCol(l, "PROIZVEDENO") > 0) {
                                // Values are added in the grid's column order: code, name, phase
                                // code, `Kol`, `Cijena`, `Vrijednost`, `Proizvodid`, `Fazaid`. The
                                // phase code 1 matches the phase looked up with `SIFRA` 1 above.
                                Vector<Object> red = new Vector<>();
                                red.add(nomen_sifra);
                                red.add(nomen_naziv);
                                red.add(1);
                                red.add(pom_radnal.getDoubleAtCol(l, "PROIZVEDENO"));
                                red.add(Procedure.pom_prodajna_cena);
                                red.add(pom_radnal.getDoubleAtCol(l, "PROIZVEDENO") * Procedure.pom_prodajna_cena);
                                red.add(proizvodid);
                                red.add(fazaid);

                                SystemOut.println("punjenje_kursora_zbir_treb");
                                zbir_treb.addRow(red);
                            }
                        }
                    } else {
                        // The external order key is the year, then `sifras` padded to two digits,
                        // then `radnal`. With `sifras` 5 and `radnal` 123, the part after the year
                        // is "05123".
                        String idw = godina + TextUtil.padLeft(sifras + "", 2, "0") + radnal;
                        ArrayList<Object> paramsMala = new ArrayList<>();
                        paramsMala.add(idw);
                        pom_radnal = DataCollector.vratiKursorZa(SQL_MALALISTA, paramsMala, "MSSQL");

                        for (int l = 0; l < pom_radnal.getRowCount(); l++) { //provjerimo da li ima za razduziti
                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                            dodajUslov("SIFRA", pom_radnal.getIntAtCol(l, "Proizvod"));
                            CursorTableModel rs2 = readTab("nomen");
                            proizvodid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
                            nomen_sifra = !rs2.isEmpty() ? rs2.getIntAtCol("SIFRA") : 0;
                            nomen_naziv = !rs2.isEmpty() ? rs2.getStringAtCol("NAZIV") : "";

                            dodajUslov("PROIZVODID", proizvodid);
                            dodajUslov("SIFRA", 1);
                            rs2 = readTab("faza");
                            fazaid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;

                            Procedure.cenaNomen(proizvodid, sklaid, godina, vrsta_skla);

                            ArrayList<Object> params = new ArrayList<>();
                            params.add(sklaid);
                            params.add(godina);
                            params.add(radnal);
                            params.add(proizvodid);
                            // This is the same posted-quantity subtraction as in the local branch,
                            // applied to `KolicinaDobrih` from the external order.
                            String sql = "select sum(PS.KOL)KOL from promet P left outer join promets PS ON P.ID=PS.PROMETID  WHERE P.SKLAID=? AND P.GODINA=? AND P.VRPROM='TU' AND P.BR_NAL=? AND P.OPIS='MES' AND PS.NOMENID=? ";
                            CursorTableModel pom_zaduzeno = DataCollector.vratiKursorZa(sql, params);
                            if (!pom_zaduzeno.isEmpty()) {
                                if (pom_zaduzeno.getDoubleAtCol("KOL") > pom_radnal.getDoubleAtCol(l, "KolicinaDobrih")) {
                                    pom_radnal.setValueAt(0, l, "KolicinaDobrih");
                                } else {
                                    pom_radnal.setValueAt(pom_radnal.getDoubleAtCol(l, "KolicinaDobrih") - pom_zaduzeno.getDoubleAtCol("KOL"), l, "KolicinaDobrih");
                                }
                            }
                            if (pom_radnal.getDoubleAtCol(l, "KolicinaDobrih") > 0) {
                                Vector<Object> red = new Vector<>();
                                red.add(nomen_sifra);
                                red.add(nomen_naziv);
                                red.add(1);
                                red.add(pom_radnal.getDoubleAtCol(l, "KolicinaDobrih"));
                                red.add(Procedure.pom_prodajna_cena);
                                red.add(pom_radnal.getDoubleAtCol(l, "KolicinaDobrih") * Procedure.pom_prodajna_cena);
                                red.add(proizvodid);
                                red.add(fazaid);

                                SystemOut.println("punjenje_kursora_zbir_treb");
                                zbir_treb.addRow(red);
                            }
                        }
                    }
                }

                // Kinds 1 and 2 are repriced at cost price in the second storage, but only when
                // the cost-price option is on or both storages are the same. Kind 3 takes the item
                // price in the second storage instead. Only the cost-price branch rounds the value
                // to 2 decimals.
                if (vrprom != 3) {
                    if (Opcije.cenakost || prsid == sklaid) {
                        for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                            // Price decimals come from the option when it is enabled; otherwise
                            // they default to 6.
                            int decimaleCijena = Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA) ? Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA) : 6;

                            double cena_kost = Procedure.cenaKostanjaProizvoda(zbir_treb.getIntAtCol(i, "Proizvodid"), zbir_treb.getIntAtCol(i, "Fazaid"), prsid, godina, prsVrsta, decimaleCijena);
                            zbir_treb.setValueAt(cena_kost, i, "Cijena");
                            zbir_treb.setValueAt(NumberUtil.round(zbir_treb.getDoubleAtCol(i, "Kol") * cena_kost, 2), i, "Vrijednost");
                        }
                    }
                } else {
                    for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                        SystemOut.println("cenaa-");
                        Procedure.cenaNomen(zbir_treb.getIntAtCol(i, "Proizvodid"), prsid, godina, prsVrsta);
                        zbir_treb.setValueAt(Procedure.pom_prodajna_cena, i, "Cijena");
                        zbir_treb.setValueAt(zbir_treb.getDoubleAtCol(i, "Kol") * Procedure.pom_prodajna_cena, i, "Vrijednost");
                    }
                }
                podesiSaldo();
            }
            return true;
        }
        // The products part needs either a product just entered or at least one row already in the
        // grid.
        if (proizvod == 0 && zbir_treb.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite bar jedan proizvod za proizvodnju !");
            SwingUtil.setFocusTo(txtProizvod, true);
            return false;
        }


        if (proizvod != 0) {
            if (Opcije.nomenpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", proizvod);
            CursorTableModel rs2 = readTab("nomen");
            proizvodid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
            proiz = !rs2.isEmpty() ? rs2.getStringAtCol("PROIZVOD") : "";
            proizvodNaziv = !rs2.isEmpty() ? rs2.getStringAtCol("NAZIV") : "";
            oznakaArtikla = !rs2.isEmpty() ? rs2.getStringAtCol("OZNAKA") : "";

            if (rs2.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");
                SwingUtil.setFocusTo(txtProizvod, true);
                return false;
            } else {
                // Only items whose `PROIZVOD` flag is "P" are accepted as products.
                if (!proiz.equalsIgnoreCase("P")) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ovaj artikal nije oznacen kao proizvod !");
                    SwingUtil.setFocusTo(txtProizvod, true);
                    return false;
                }

            }
        }
//	 Faza

        if (aControl == txtFaza) {
            // An empty product at the phase field ends product entry. The items are summed from
            // the composition and entry moves on to the item number.
            if (proizvod == 0) {
                sumiranjeIzSastavnice();
                txtRbr.setText("");
                SwingUtil.setFocusTo(txtRbr, true);
            }
            return true;
        }
        if (aControl == txtKol) {
            if (faza != 0) {
                dodajUslov("PROIZVODID", proizvodid);
                dodajUslov("SIFRA", faza);
                CursorTableModel rs2 = readTab("faza");
                fazaid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
                fazaNatpis = !rs2.isEmpty() ? rs2.getStringAtCol("OPIS") : "";
                txtFazaNatpis.setText(fazaNatpis);
            }
            // Both the phase code and its looked-up ID must be nonzero.
            if (this.faza == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
                SwingUtil.setFocusTo(txtFaza, true);
                return false;
            }
            if (fazaid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
                SwingUtil.setFocusTo(txtFaza, true);
                return false;
            }

            kol = 0.00;
            cijena = 0.00;
            vred = 0.00;
            // This shows the stored values of the matching product and phase, or zeros for a new
            // pair; the last match wins.
            for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                if (proizvodid == zbir_treb.getIntAtCol(i, "Proizvodid")) {
                    if (fazaid == zbir_treb.getIntAtCol(i, "Fazaid")) {
                        kol = zbir_treb.getDoubleAtCol(i, "Kol");
                        cijena = zbir_treb.getDoubleAtCol(i, "Cijena");
                        vred = zbir_treb.getDoubleAtCol(i, "Vrijednost");
                    }
                }
            }
            txtKol.setText(kol + "");
            txtCijena.setText(cijena + "");
            txtVRed.setText(vred + "");
            txtKol.selectAll();
            return true;
        }

//	 Cijena

        if (aControl == txtCijena) {
            // A quantity of 0 is read as a delete request for this product and phase. After
            // confirmation, the first matching row is removed and focus goes back to the product
            // field. When no row matches, an error is shown instead.
            if (kol == 0) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA \u017dELITE BRISANJE ?");
                if (!potvrda) {
                    SwingUtil.setFocusTo(txtKol, true);
                    return false;
                }
                brisanje = false;
                for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                    if (zbir_treb.getIntAtCol(i, "Proizvodid") == proizvodid) {
                        if (zbir_treb.getIntAtCol(i, "Fazaid") == fazaid) {
                            brisanje = true;
                            zbir_treb.removeRow(i);
                            podesiSaldo();
                            SwingUtil.setFocusTo(txtProizvod, true);
                            return false;
                        }
                    }
                }
                if (!brisanje) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoje podaci za brisanje !");
                    SwingUtil.setFocusTo(txtKol, true);
                    return false;
                }
                return true;
            }
            Procedure.cenaNomen(proizvodid, sklaid, godina, vrsta_skla);
            cijena = Procedure.pom_prodajna_cena;
            txtCijena.setText(cijena + "");
            txtCijena.selectAll();
            return true;
        }
        // The value is recomputed whenever there is a price: 3 times 1.333 gives 3.999, shown as
        // 4.00.
        if (cijena != 0) {
            vred = NumberUtil.round(this.kol * this.cijena, 2);
            txtVRed.setText(vred + "");
        }
//	 VRed

        if (aControl == txtVRed) {
//			  Stavka se upisuje u grid

            if (bioNaRbr) {
                rbr = 0;
                bioNaRbr = false;
                SwingUtil.setFocusTo(txtProizvod, true);
                return false;
            }
            dodajUGrid = true;
            boolean potvrda;
            // A row with the same product and phase is overwritten in place; only a new pair is
            // added through `osvjeziGrid`. So each product and phase appears at most once.
            for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                if (proizvodid == zbir_treb.getIntAtCol(i, "Proizvodid")) {
                    if (fazaid == zbir_treb.getIntAtCol(i, "Fazaid")) {
                        dodajUGrid = false;
                        zbir_treb.setValueAt(kol, i, "Kol");
                        zbir_treb.setValueAt(cijena, i, "Cijena");
                        zbir_treb.setValueAt(vred, i, "Vrijednost");
                    }
                }
            }

            if (dodajUGrid) {
                osvjeziGrid();
            }

            podesiSaldo();

            // Confirming goes back to product entry; otherwise the products part is closed and
            // material entry starts.
            potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI ZELITE DA UNESETE JOS PROIZVODA ZA TREBOVANJE REPROMATERIJALA ?");
            if (potvrda) {
                SwingUtil.setFocusTo(txtProizvod, true);
                return false;
            }
            txtRbr.setText("");
            sumiranjeIzSastavnice();

            SwingUtil.setFocusTo(txtRbr, true);
            return true;
        }
        if (this.zbir_treb.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite bar jedan proizvod za proizvodnju !");
            SwingUtil.setFocusTo(txtProizvod, true);
            return false;
        }

//	 Rbr

        if (aControl == txtRbr) {
            bioNaRbr = true;
            if (treb_pro.getRowCount() != 0) {
                // The next item number is one more than the first column of the last row, so a
                // last value of 4 gives 5; an empty table gives 1. The first column must hold
                // integer text.
                txtRbr.setText((Integer.valueOf(treb_pro.getValueAt(treb_pro.getRowCount() - 1, 0).toString()) + 1) + "");
            } else {
                txtRbr.setText("1");
            }
            rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
            txtRbr.selectAll();

            sumiranje();
            popuniSaldo();
            podesiSaldo();
            stavkaPronadjena = false;
            naEkranStavku();
            return true;
        }
        if (aControl == txtSifran) {
            if (this.rbr == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");
                SwingUtil.setFocusTo(txtRbr, true);
                return false;
            }
            return true;
        }

//	 Nomen

        if (aControl == txtProizvod_a) {
            // A material code of 0 is rejected like an unknown code.
            if (sifran != 0) {
                if (Opcije.nomenpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", sifran);
                CursorTableModel rs2 = readTab("nomen");

                nomenid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
                sifranNatpis = !rs2.isEmpty() ? rs2.getStringAtCol("NAZIV") : "";
                jedinicaMjere = !rs2.isEmpty() ? rs2.getStringAtCol("JM") : "";
                porezid = !rs2.isEmpty() ? rs2.getIntAtCol("POREZID") : 0;

                if (rs2.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravna sifra nomenklature !");
                    SwingUtil.setFocusTo(txtSifran, true);
                    return false;
                }
                return true;
            }
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna sifra nomenklature !");
            SwingUtil.setFocusTo(txtSifran, true);
            return false;
        }
//	 ProizvodPrivremeno

        if (aControl == txtFaza_a) {
            if (proizvod_a != 0) {
                if (Opcije.nomenpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", proizvod_a);
                CursorTableModel rs2 = readTab("nomen");
                postoji = !rs2.isEmpty();
                proizvod_aid = postoji ? rs2.getIntAtCol("ID") : 0;
                proiz = postoji ? rs2.getStringAtCol("PROIZVOD") : "";
                if (!postoji) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");
                    SwingUtil.setFocusTo(txtProizvod_a, true);
                    return false;
                }
                if (!proiz.equalsIgnoreCase("P")) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ovaj artikal nije oznacen kao proizvod !");
                    SwingUtil.setFocusTo(txtProizvod_a, true);
                    return false;
                }
                // `postoji` is cleared after a successful check, so it holds true only between the
                // lookup and this point.
                postoji = false;
                return true;
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");
                SwingUtil.setFocusTo(txtProizvod_a, true);
                return false;
            }
        }

//	 FazaPrivremeno

        if (aControl == txtProcenatIskoristenja) {
            if (faza_a != 0) {
                dodajUslov("PROIZVODID", proizvod_aid);
                dodajUslov("SIFRA", faza_a);
                CursorTableModel rs2 = readTab("faza");
                faza_aid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
                if (rs2.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
                    SwingUtil.setFocusTo(txtFaza_a, true);
                    return false;
                }
                pronasaoFazu = false;
                // The product and phase chosen for a material must already be listed in the
                // products grid.
                for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                    if (zbir_treb.getIntAtCol(i, "Proizvodid") == proizvod_aid) {
                        if (zbir_treb.getIntAtCol(i, "Fazaid") == faza_aid) {
                            pronasaoFazu = true;
                        }
                    }
                }
                if (!pronasaoFazu) {
                    SwingUtil.prikaziNeispravanUnos(this, "Uneli ste pogresan proizvod ili fazu !");
                    SwingUtil.setFocusTo(txtProizvod_a, true);
                    return false;
                }

                dodajUslov("SKLAID", prsid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("NOMENID", nomenid);
                CursorTableModel rs3 = readTab("lager");
                spoljnaPronadjena = !rs3.isEmpty();
                // Stock is the quantity in minus the quantity out in the second storage, rounded
                // to 3 decimals: 12.5 in and 4.25 out give 8.25. It is 0 when there is no `lager`
                // row.
                zalihe = spoljnaPronadjena ? NumberUtil.round(rs3.getDoubleAtCol("KOLUL") - rs3.getDoubleAtCol("KOLIZ"), 3) : 0.00;
                txtZalihe.setText(zalihe + "");

                Procedure.cenaNomen(nomenid, prsid, godina, prsVrsta);
                malcen = Procedure.pom_prodajna_cena;
                txtMalcen.setText(malcen + "");

                // For storage kind "P", the stock value is the sales value in minus the sales
                // value out, rounded to 2 decimals. For other kinds it is price times stock,
                // rounded to 3.
                txtVredLager.setText(prsVrsta.equalsIgnoreCase("P") ? (spoljnaPronadjena ? NumberUtil.round(rs3.getDoubleAtCol("VREDPRODUL") - rs3.getDoubleAtCol("VREDPRODIZ"), 2) : 0.00) + "" : NumberUtil.round(malcen * zalihe, 3) + "");
                txtIznmald.setText(NumberUtil.round(malcen * norKol, 3) + "");

                return true;
            }
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
            SwingUtil.setFocusTo(txtFaza_a, true);
            return false;
        }


//	 NormKol

        if (aControl == txtNorKol) {
            // For kind 3 the phase and stock lookups are skipped. The quantity is proposed from
            // the yield percentage: 25 percent of a balance of 8 gives 2.000. A percentage of 0
            // leaves the entered quantity unchanged.
            if (vrprom != 3) {
                if (faza_a != 0) {
                    dodajUslov("PROIZVODID", proizvod_aid);
                    dodajUslov("SIFRA", faza_a);
                    CursorTableModel rs2 = readTab("faza");
                    faza_aid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
                    if (rs2.isEmpty()) {
                        SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
                        SwingUtil.setFocusTo(txtFaza_a, true);
                        return false;
                    }
                    pronasaoFazu = false;
                    for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                        if (zbir_treb.getIntAtCol(i, "Proizvodid") == proizvod_aid) {
                            if (zbir_treb.getIntAtCol(i, "Fazaid") == faza_aid) {
                                pronasaoFazu = true;
                            }
                        }
                    }
                    if (!pronasaoFazu) {
                        SwingUtil.prikaziNeispravanUnos(this, "Uneli ste pogresan proizvod ili fazu !");
                        SwingUtil.setFocusTo(txtProizvod_a, true);
                        return false;
                    }

                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("NOMENID", nomenid);
                    CursorTableModel rs3 = readTab("lager");
                    spoljnaPronadjena = !rs3.isEmpty();
                    zalihe = spoljnaPronadjena ? NumberUtil.round(rs3.getDoubleAtCol("KOLUL") - rs3.getDoubleAtCol("KOLIZ"), 3) : 0.00;
                    txtZalihe.setText(zalihe + "");

                    Procedure.cenaNomen(nomenid, prsid, godina, prsVrsta);
                    malcen = Procedure.pom_prodajna_cena;
                    txtMalcen.setText(malcen + "");

                    txtVredLager.setText(prsVrsta.equalsIgnoreCase("P") ? (spoljnaPronadjena ? NumberUtil.round(rs3.getDoubleAtCol("VREDPRODUL") - rs3.getDoubleAtCol("VREDPRODIZ"), 2) : 0.00) + "" : NumberUtil.round(malcen * zalihe, 3) + "");
                    txtIznmald.setText(NumberUtil.round(malcen * norKol, 3) + "");
                } else {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
                    SwingUtil.setFocusTo(txtFaza_a, true);
                    return false;
                }
            } else {
                // This stays silent when the percentage is 0, so a quantity typed by hand is kept.
                if (procenatIskoristenja != 0) {
                    txtNorKol.setText(NumberUtil.round(procenatIskoristenja * saldoKolicina / 100.0, 3) + "");
                    txtNorKol.selectAll();
                }
            }
            return true;
        }

        if (aControl == txtIznmald) {
            // For kind 3 the price is taken in the first storage, and the percentage is recomputed
            // from the quantity: 2 of a balance of 8 gives 25.000. With a balance of 0 the double
            // division gives Infinity, or NaN when the quantity is also 0.
            if (vrprom == 3) {
                Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
                malcen = Procedure.pom_prodajna_cena;
                txtMalcen.setText(malcen + "");
                txtProcenatIskoristenja.setText(NumberUtil.round(norKol / saldoKolicina * 100.0, 3) + "");
            }
            vrijednost = NumberUtil.round(norKol * malcen, 2);
            txtIznmald.setText(vrijednost + "");
            txtIznmald.selectAll();
            vred = NumberUtil.round(kol * cijena, 2);

            return true;
        }

//	 Iznred

        vrijednost = NumberUtil.strToDoubleDef(txtIznmald.getText().trim(), 0.00);
        malcen = NumberUtil.round(vrijednost / norKol, 3);
        txtMalcen.setText(malcen + "");
        SystemOut.println("***********norKol********" + norKol);
        SystemOut.println("***********vrijednost********" + vrijednost);
        SystemOut.println("***********malcen********" + malcen);
        return true;
    }
}
