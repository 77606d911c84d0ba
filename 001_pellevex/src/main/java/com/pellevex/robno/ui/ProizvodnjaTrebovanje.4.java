package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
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
 * Entry screen for production requisitions. unosIspravanDo checks the header and items in a fixed
 * field order, and keeps per-product totals in zbir_treb.
 */
public class ProizvodnjaTrebovanje extends PrometFrame {

    private int godina = 0;
    private int sifras = 0, sklaid = 0, prsid = 0, vrprom = 0,
            prs = 0, dok = 0;
    private Date dpo = null;
    private int radnal = 0, proizvod = 0;
    private String proizvodNaziv = "", oznakaArtikla = "";
    private int proizvodid = 0, proizvod_aid = 0;
    private String proiz = "";
    private int faza = 0, fazaid = 0;
    private String fazaNatpis = "";
    private double kol = 0, cijena = 0, vred = 0;
    private String vrsta_skla = "";
    private boolean prva, druga, treca, postoji;
    private double saldoKolicina = 0.0;
    private int rbr = 0, sifran = 0;
    private String sifranNatpis = "";
    private int nomenid = 0;
    private String jedinicaMjere = "";
    private int proizvod_a = 0, faza_a = 0, faza_aid = 0;
    private String prsVrsta = "";
    private double norKol = 0, zalihe = 0, malcen = 0, vrijednost = 0;
    private boolean dodajUGrid, bioNaRbr;
    private int nomen_sifra = 0;
    private String nomen_naziv = "";
    private boolean pronasaoFazu, brisanje;
    private int porezid = 0;
    private JTextField txtSifras, txtVrprom, txtVrpromNatpis,
            txtPrs, txtDok, txtDpo, txtRadNal, txtProizvod,
            txtFaza, txtKol, txtCijena, txtVRed, txtFazaNatpis,
            txtRbr, txtSifran, txtProizvod_a, txtFaza_a,
            txtNorKol, txtZalihe, txtVredLager, txtMalcen, txtIznmald;
    private double procenatIskoristenja = 0;
    private JTextField txtProcenatIskoristenja;
    CursorTableModel zbir_treb, pom_radnal, treb_pro;

    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Every check below reads the instance fields, not the text fields.
        saEkrana();

        iskoristenjeVidljivo();
        // Leaving any header field resets the found flags and rebuilds the work cursors and saldo
        // before the checks below run.
        if (aControl == txtSifras || aControl == txtVrprom || aControl == txtPrs
                || aControl == txtDok || aControl == txtDpo) {
            slogPronadjen = false;
            naEkran();
            stavkaPronadjena = false;
            naEkranStavku();
            konstruisiZbir_treb();
            konstruisiTreb_pro();
            podesiSaldo();
            sumiranje();

        }

        if (aControl == txtSifras) {
            return true;
        }

        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite skladište !");

            SwingUtil.setFocusTo(txtSifras, true);

            return false;
        }

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        // A missing row leaves sklaid at 0, and the check below treats that as "no such
        // warehouse". A row whose ID is 0 is rejected the same way.
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        vrsta_skla = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";

        if (sklaid == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");

            SwingUtil.setFocusTo(txtSifras, true);

            return false;
        }

        if (aControl == txtVrprom) {
            return true;
        }

        // Only change types 1, 2 and 3 exist, as spelled out in the message. The caption and later
        // pricing branch on this value.
        if (vrprom != 1 && vrprom != 2 && vrprom != 3) {
            SwingUtil.prikaziNeispravanUnos(this, "Vrsta promjene moze biti 1"
                    + "(razduzuju se sirovine i zaduzuje gotov proizvod), 2"
                    + "(razduzuju se sirovine i zaduzuju se sirovine) ili 3"
                    + "(razduzuje se gotov proizvod i zaduzuju se sirovine) !");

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
        prsid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
        prsVrsta = !rs1.isEmpty() ? rs1.getStringAtCol("VRSTA_SKLADISTA") : "";

        if (rs1.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom !");

            SwingUtil.setFocusTo(txtPrs, true);

            return false;
        }

        // Document number search for the issuing side. The parameters must follow the placeholder
        // order SKLAID, GODINA (only when Opcije.viseGodina, in both the list and the SQL),
        // VRPROM, PRSID. With viseGodina off and vrprom 1 the list is [sklaid, "TU", 0].
        if (aControl == txtDok) {
            ArrayList<Object> paramsDok = new ArrayList<>();
            paramsDok.add(sklaid);
            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            paramsDok.add(vrprom == 2 ? "PU" : "TU");
            paramsDok.add(vrprom == 2 ? prsid : 0);
            boolean nemaDok = false;
            Integer minDok = 0;
            // Works as a do-while: i goes back to 0 while nemaDok is false, so the loop repeats
            // until the receiving side has no PROMET row for minDok.
            for (int i = 0; i < 1; i = nemaDok ? 1 : 0) { // kao do-while
                // The first pass searches with no starting value. Later passes pass the previous
                // minDok to pronadji.
                if (minDok == 0) {
                    minDok = PrviSlobodanBrojListener.pronadji(txtDok, "PROMET", "DOK", " where  SKLAID=?  "
                            + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=?  AND  PRSID=? ", paramsDok);
                } else {
                    minDok = PrviSlobodanBrojListener.pronadji(minDok, txtDok, "PROMET", "DOK", " where  SKLAID=?  "
                            + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=?  AND  PRSID=? ", paramsDok);
                }

                // Receiving side of the same document: the warehouses swap roles and the type
                // becomes PI/TI. For vrprom 2, PRSID points back to sklaid.
                dodajUslov("SKLAID", prsid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", vrprom == 2 ? "PI" : "TI");
                dodajUslov("DOK", minDok);
                dodajUslov("PRSID", vrprom == 2 ? sklaid : 0);
                CursorTableModel rs2 = readTab("promet");
                nemaDok = rs2.isEmpty();
                // The receiving side already uses minDok. pronadji is asked again on the receiving
                // side, and its result minus 1 becomes minDok for the next pass.
                if (!nemaDok) {
                    paramsDok.clear();
                    paramsDok.add(prsid);
                    if (Opcije.viseGodina) {
                        paramsDok.add(godina);
                    }
                    paramsDok.add(vrprom == 2 ? "PI" : "TI");
                    paramsDok.add(vrprom == 2 ? sklaid : 0);
                    minDok = PrviSlobodanBrojListener.pronadji(minDok, txtDok, "PROMET", "DOK", " where  SKLAID=? "
                            + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND VRPROM=?  AND  PRSID=?  ", paramsDok) - 1;

                    // Restores the issuing-side parameters, because the next pass's pronadji uses
                    // paramsDok in that order.
                    paramsDok.clear();
                    paramsDok.add(sklaid);
                    if (Opcije.viseGodina) {
                        paramsDok.add(godina);
                    }
                    paramsDok.add(vrprom == 2 ? "PU" : "TU");
                    paramsDok.add(vrprom == 2 ? prsid : 0);
                }
            }

            // Only txtDok is handed to pronadji. minDok is never copied into dok here.
            return true;
        }

        if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta !");

            SwingUtil.setFocusTo(txtDok, true);

            return false;
        }

        // Cleared on every check that gets past the document number.
        prva = false;
        druga = false;
        treca = false;

        if (aControl == txtDpo) {
            return true;
        }

        if (dpo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum trebovanja !");

            SwingUtil.setFocusTo(txtDpo, true);

            return false;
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

        // First visit to the product field for this order: zbir_treb is filled once from the
        // work-order list, and only while it is still empty.
        if (aControl == txtProizvod) {
            bioNaRbr = false;
            if (!brisanje) {
                if (zbir_treb.isEmpty()) {
                    // Same parameter pattern: sklaid, GODINA only with Opcije.viseGodina, then
                    // radnal.
                    ArrayList<Object> paramsMala = new ArrayList<>();
                    paramsMala.add(sklaid);
                    if (Opcije.viseGodina) {
                        paramsMala.add(godina);
                    }
                    paramsMala.add(radnal);
                    pom_radnal = DataCollector.vratiKursorZa(SQL_MALALISTA, paramsMala);

                    for (int l = 0; l < pom_radnal.getRowCount(); l++) {

                        // Product code and name come from nomen by ID. If no row is found, the row
                        // gets code 0 and an empty name.
                        dodajUslov("ID", pom_radnal.getIntAtCol(l, "Proizvodid"));
                        CursorTableModel rs2 = readTab("nomen");
                        nomen_sifra = !rs2.isEmpty() ? rs2.getIntAtCol("SIFRA") : 0;
                        nomen_naziv = !rs2.isEmpty() ? rs2.getStringAtCol("NAZIV") : "";
                        boolean Nasao1 = false;
                        // Rows with the same Proizvodid and Fazaid merge. Kol and Vrijednost add
                        // up, and Cijena takes the last row's value. For example, Kol 2 and 3 with
                        // values 10.00 and 15.50 give one row with Kol 5 and value 25.50.
                        for (int i = 0; i < zbir_treb.getRowCount(); i++) {

                            if (zbir_treb.getIntAtCol(i, "Proizvodid") == pom_radnal.getIntAtCol(l, "Proizvodid")
                                    && zbir_treb.getIntAtCol(i, "Fazaid") == pom_radnal.getIntAtCol(l, "Fazaid")) {

                                Nasao1 = true;

                                zbir_treb.setValueAt(nomen_sifra, i, "Proizvod");
                                zbir_treb.setValueAt(nomen_naziv, i, "Naziv");
                                zbir_treb.setValueAt(pom_radnal.getIntAtCol(l, "Faza"), i, "Faza");
                                zbir_treb.setValueAt(zbir_treb.getDoubleAtCol(i, "Kol")
                                        + pom_radnal.getDoubleAtCol(l, "Kol"), i, "Kol");
                                zbir_treb.setValueAt(pom_radnal.getDoubleAtCol(l, "Cijena"), i, "Cijena");
                                zbir_treb.setValueAt(NumberUtil.round(zbir_treb.getDoubleAtCol(i, "Vrijednost")
                                        + pom_radnal.getDoubleAtCol(l, "Vrijednost"), 2), i, "Vrijednost");
                                zbir_treb.setValueAt(pom_radnal.getIntAtCol(l, "Proizvodid"), i, "Proizvodid");
                                zbir_treb.setValueAt(pom_radnal.getIntAtCol(l, "Fazaid"), i, "Fazaid");

                            }
                        }

                        if (!Nasao1) {

                            // Element order must match the zbir_treb columns: Proizvod, Naziv,
                            // Faza, Kol, Cijena, Vrijednost, Proizvodid, Fazaid.
                            Vector<Object> red = new Vector<>();

                            red.add(nomen_sifra); // PROIZVOD
                            red.add(nomen_naziv); // Naziv
                            red.add(pom_radnal.getIntAtCol(l, "Faza")); // Faza
                            red.add(pom_radnal.getDoubleAtCol(l, "Kol")); // Kol
                            red.add(pom_radnal.getDoubleAtCol(l, "Cijena")); // Cijena
                            red.add(pom_radnal.getDoubleAtCol(l, "Vrijednost")); // Vrijed
                            red.add(pom_radnal.getIntAtCol(l, "Proizvodid")); // Proizvodid
                            red.add(pom_radnal.getIntAtCol(l, "Fazaid")); // Fazaid

                            SystemOut.println("punjenje_kursora_zbir_treb");
                            zbir_treb.addRow(red);
                        }

                    }

                }

                // For types 1 and 2, and only with Opcije.cenakost, prices are replaced by the
                // production cost from the receiving warehouse. The value is rounded to 2
                // decimals.
                if (vrprom != 3) {
                    if (Opcije.cenakost) {
                        for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                            // Price decimals fall back to 6 when the option is off.
                            int decimaleCijena = Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA) ? Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA) : 6;
                            double cena_kost = Procedure.cenaKostanjaProizvoda(zbir_treb.getIntAtCol(i, "Proizvodid"),
                                    zbir_treb.getIntAtCol(i, "Fazaid"), prsid, godina, prsVrsta, decimaleCijena);
                            zbir_treb.setValueAt(cena_kost, i, "Cijena");
                            zbir_treb.setValueAt(NumberUtil.round(zbir_treb.getDoubleAtCol(i, "Kol")
                                    * cena_kost, 2), i, "Vrijednost");
                        }
                    }
                }
                // For type 3 the price is read from Procedure.pom_prodajna_cena, so cenaNomen must
                // run right before each read. The value here is not rounded.
                if (vrprom == 3) {
                    for (int i = 0; i < zbir_treb.getRowCount(); i++) {

                        SystemOut.println("cenaa-");
                        Procedure.cenaNomen(zbir_treb.getIntAtCol(i, "Proizvodid"), prsid, godina, prsVrsta);
                        zbir_treb.setValueAt(Procedure.pom_prodajna_cena, i, "Cijena");
                        zbir_treb.setValueAt(zbir_treb.getDoubleAtCol(i, "Kol")
                                * Procedure.pom_prodajna_cena, i, "Vrijednost");

                    }

                }
                podesiSaldo();
            }
            return true;
        }

        // An empty product is accepted only once zbir_treb has at least one row. It means "go on
        // to the items".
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
            }

            if (!proiz.equalsIgnoreCase("P")) {
                SwingUtil.prikaziNeispravanUnos(this, "Ovaj artikal nije oznacen kao proizvod !");

                SwingUtil.setFocusTo(txtProizvod, true);
                return false;
            }
        }

        // With no product, the phase field is skipped. Items are summed from the bill of materials
        // and focus jumps to the item number.
        if (aControl == txtFaza) {
            if (proizvod == 0) {
                sumiranjeIzSastavnice();
                txtRbr.setText("");
                SwingUtil.setFocusTo(txtRbr, true);
            }
            return true;
        }

        // Phase codes are looked up per product. fazaid stays 0 when no phase matches, which the
        // second check catches.
        if (aControl == txtKol) {
            if (faza != 0) {
                dodajUslov("PROIZVODID", proizvodid);
                dodajUslov("SIFRA", faza);
                CursorTableModel rs2 = readTab("faza");
                fazaid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
                fazaNatpis = !rs2.isEmpty() ? rs2.getStringAtCol("OPIS") : "";
                txtFazaNatpis.setText(fazaNatpis);
            }
            if (faza == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");

                SwingUtil.setFocusTo(txtFaza, true);
                return false;
            }

            if (fazaid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");

                SwingUtil.setFocusTo(txtFaza, true);
                return false;
            }
            // Loads the existing totals for this product and phase, or zeros for a new pair. Rows
            // are merged per pair, so at most one match is expected.
            kol = 0;
            cijena = 0;
            vred = 0;
            for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                if (proizvodid == zbir_treb.getIntAtCol(i, "Proizvodid")
                        && fazaid == zbir_treb.getIntAtCol(i, "Fazaid")) {
                    kol = zbir_treb.getDoubleAtCol(i, "Kol");
                    cijena = zbir_treb.getDoubleAtCol(i, "Cijena");
                    vred = zbir_treb.getDoubleAtCol(i, "Vrijednost");

                }
            }

            txtKol.setText(new StringBuilder().append(kol).toString());
            txtCijena.setText(new StringBuilder().append(cijena).toString());
            txtVRed.setText(new StringBuilder().append(vred).toString());
            txtKol.selectAll();
            return true;
        }

        // Quantity 0 means delete. After confirmation, the row for this product and phase is
        // removed. Returning false sends focus back to the product field.
        if (aControl == txtCijena) {
            if (kol == 0) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE BRISANJE ?");

                if (!potvrda) {
                    SwingUtil.setFocusTo(txtKol, true);
                    return false;
                }
                brisanje = false;
                for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                    if (zbir_treb.getIntAtCol(i, "Proizvodid") == proizvodid
                            && zbir_treb.getIntAtCol(i, "Fazaid") == fazaid) {

                        brisanje = true;
                        zbir_treb.removeRow(i);
                        podesiSaldo();
                        SwingUtil.setFocusTo(txtProizvod, true);
                        return false;
                    }
                }
                if (!brisanje) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoje podaci za brisanje !");

                    SwingUtil.setFocusTo(txtKol, true);

                    return false;
                }

                return true;
            }
            // Otherwise the price comes from the issuing warehouse.
            Procedure.cenaNomen(proizvodid, sklaid, godina, vrsta_skla);
            cijena = Procedure.pom_prodajna_cena;
            txtCijena.setText(new StringBuilder().append(cijena).toString());
            txtCijena.selectAll();
            return true;

        }
        // Applies to every field past this point. For example, kol 2.5 and cijena 3.333 give 8.33.
        if (cijena != 0) {
            vred = NumberUtil.round(kol * cijena, 2);
            txtVRed.setText(new StringBuilder().append(vred).toString());

        }
        if (aControl == txtVRed) {
            // If item numbering has already started, leaving the value field drops the line: rbr
            // is reset and focus returns to the product.
            if (bioNaRbr) {
                rbr = 0;
                bioNaRbr = false;
                SwingUtil.setFocusTo(txtProizvod, true);
                return false;
            }
            // Updates an existing row for the pair, otherwise adds a new one through osvjeziGrid.
            dodajUGrid = true;
            for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                if (proizvodid == zbir_treb.getIntAtCol(i, "Proizvodid")
                        && fazaid == zbir_treb.getIntAtCol(i, "Fazaid")) {

                    dodajUGrid = false;
                    zbir_treb.setValueAt(kol, i, "Kol");
                    zbir_treb.setValueAt(cijena, i, "Cijena");
                    zbir_treb.setValueAt(vred, i, "Vrijednost");

                }
            }

            if (dodajUGrid) {
                osvjeziGrid();
            }

            podesiSaldo();

            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI ZELITE DA UNESETE JOS PROIZVODA"
                    + " ZA TREBOVANJE REPROMATERIJALA ?");

            if (potvrda) {
                SwingUtil.setFocusTo(txtProizvod, true);
                return false;
            } else {
                txtRbr.setText("");
                sumiranjeIzSastavnice();
                SwingUtil.setFocusTo(txtRbr, true);
                return true;
            }
        }

        if (zbir_treb.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite bar jedan proizvod za proizvodnju !");

            SwingUtil.setFocusTo(txtProizvod, true);
            return false;
        }

        // Next item number is the last treb_pro row's first column plus 1, for example 7 gives 8,
        // or 1 when empty. That column must hold integer text, or Integer.valueOf throws
        // NumberFormatException.
        if (aControl == txtRbr) {
            bioNaRbr = true;
            if (treb_pro.getRowCount() != 0) {
                txtRbr.setText(new StringBuilder().append(Integer.valueOf(treb_pro.getValueAt(treb_pro.getRowCount() - 1, 0).toString()) + 1).toString());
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
            if (rbr == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");

                SwingUtil.setFocusTo(txtRbr, true);

                return false;
            }
            return true;
        }

        // nomenid, JM and POREZID set here feed the stock and price lookups further on.
        if (aControl == txtProizvod_a) {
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
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna sifra nomenklature !");

                SwingUtil.setFocusTo(txtSifran, true);
                return false;
            }
        }

        // The item's product must exist and be flagged "P", like the header product.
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
                postoji = false;
                return true;
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");

                SwingUtil.setFocusTo(txtProizvod_a, true);
                return false;
            }
        }

        // The phase must belong to a product and phase pair already present in zbir_treb.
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
                for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                    if (zbir_treb.getIntAtCol(i, "Proizvodid") == proizvod_aid
                            && zbir_treb.getIntAtCol(i, "Fazaid") == faza_aid) {
                        pronasaoFazu = true;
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
                // Stock is in minus out on the receiving warehouse, rounded to 3. For example,
                // KOLUL 120.5 and KOLIZ 20.25 give 100.25. With no lager row it is 0.
                CursorTableModel rs3 = readTab("lager");
                spoljnaPronadjena = !rs3.isEmpty();
                zalihe = spoljnaPronadjena
                        ? NumberUtil.round(rs3.getDoubleAtCol("KOLUL") - rs3.getDoubleAtCol("KOLIZ"), 3) : 0;
                txtZalihe.setText(new StringBuilder().append(zalihe).toString());

                Procedure.cenaNomen(nomenid, prsid, godina, prsVrsta);
                malcen = Procedure.pom_prodajna_cena;
                txtMalcen.setText(new StringBuilder().append(malcen).toString());

                // For warehouse type "P" the stock value comes from the lager value columns,
                // rounded to 2. Otherwise it is price × stock, rounded to 3.
                txtVredLager.setText(prsVrsta.equalsIgnoreCase("P") ? new StringBuilder().append(spoljnaPronadjena
                        ? NumberUtil.round(rs3.getDoubleAtCol("VREDPRODUL")
                        - rs3.getDoubleAtCol("VREDPRODIZ"), 2) : 0.0).toString()
                        : new StringBuilder().append(NumberUtil.round(malcen * zalihe, 3)).toString());

                txtIznmald.setText(new StringBuilder().append(NumberUtil.round(malcen * norKol, 3)).toString());

                return true;
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");

                SwingUtil.setFocusTo(txtFaza_a, true);
                return false;
            }
        }

        // For types 1 and 2 this repeats the stock and price lookup from the percentage field.
        if (aControl == txtNorKol) {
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
                        if (zbir_treb.getIntAtCol(i, "Proizvodid") == proizvod_aid
                                && zbir_treb.getIntAtCol(i, "Fazaid") == faza_aid) {
                            pronasaoFazu = true;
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
                    zalihe = spoljnaPronadjena
                            ? NumberUtil.round(rs3.getDoubleAtCol("KOLUL") - rs3.getDoubleAtCol("KOLIZ"), 3) : 0;
                    txtZalihe.setText(new StringBuilder().append(zalihe).toString());

                    Procedure.cenaNomen(nomenid, prsid, godina, prsVrsta);
                    malcen = Procedure.pom_prodajna_cena;
                    txtMalcen.setText(new StringBuilder().append(malcen).toString());
                    txtVredLager.setText(prsVrsta.equalsIgnoreCase("P") ? new StringBuilder().append(spoljnaPronadjena
                            ? NumberUtil.round(rs3.getDoubleAtCol("VREDPRODUL")
                            - rs3.getDoubleAtCol("VREDPRODIZ"), 2) : 0.0).toString()
                            : new StringBuilder().append(NumberUtil.round(malcen * zalihe, 3)).toString());

                    txtIznmald.setText(new StringBuilder().append(NumberUtil.round(malcen * norKol, 3)).toString());
                    return true;
                } else {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");

                    SwingUtil.setFocusTo(txtFaza_a, true);
                    return false;
                }
            } else {
                // For type 3 the norm quantity comes from the usage percentage: 80% of saldo 250
                // gives 200. A zero percentage leaves the field as typed.
                if (procenatIskoristenja != 0) {
                    txtNorKol.setText(String.valueOf(NumberUtil.round(procenatIskoristenja * saldoKolicina / 100, 3)));
                    txtNorKol.selectAll();
                }
                return true;
            }
        }

        if (aControl == txtIznmald) {
            // For type 3 the price is taken from the issuing warehouse, and the percentage is
            // worked back: 200 / 250 × 100 = 80. A zero saldoKolicina gives Infinity or NaN in
            // double arithmetic.
            if (vrprom == 3) {
                Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
                malcen = Procedure.pom_prodajna_cena;
                txtMalcen.setText(new StringBuilder().append(malcen).toString());
                txtProcenatIskoristenja.setText(String.valueOf(NumberUtil.round((norKol / saldoKolicina) * 100, 3)));
            }
            // Value is norm quantity × price, rounded to 2. For example, 4 × 6.255 gives 25.02.
            vrijednost = NumberUtil.round(norKol * malcen, 2);
            txtIznmald.setText(new StringBuilder().append(vrijednost).toString());
            txtIznmald.selectAll();
            vred = NumberUtil.round(kol * cijena, 2);
        } else {
            // For any other field, the price is worked back from the typed value: 25.00 / 4 gives
            // 6.25. A zero norKol gives Infinity or NaN.
            vrijednost = NumberUtil.strToDoubleDef(txtIznmald.getText().trim(), 0);
            malcen = NumberUtil.round(vrijednost / norKol, 3);
            txtMalcen.setText(new StringBuilder().append(malcen).toString());
            SystemOut.println("***********norKol********" + norKol);
            SystemOut.println("***********vrijednost********" + vrijednost);
            SystemOut.println("***********malcen********" + malcen);
        }
        return true;
    }

}
