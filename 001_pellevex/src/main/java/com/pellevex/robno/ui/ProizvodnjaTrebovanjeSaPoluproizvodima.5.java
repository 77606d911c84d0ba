package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import javax.swing.JTextField;

/**
 * Entry frame for a production requisition: a header (warehouse, change kind 1 to 3, source
 * warehouses, document, work order, date), then product lines kept in zbir_treb, then material
 * lines kept in treb_pro.
 */
public class ProizvodnjaTrebovanjeSaPoluproizvodima extends PrometFrame {

    private int godina = 0;
    /**
     * sifra skladista
     */
    private int sifras = 0;
    /**
     * id skladista
     */
    private int sklaid = 0;
    /**
     * sifra skladista sa kog se zaduzuje proizvod
     */
    private int prs = 0;
    /**
     * id skladista sa kog se zaduzuje proizvod
     */
    private int prsid = 0;
    /**
     * sifra skladista sa kog se zaduzuju poluproizvodi
     */
    private int prs_pp = 0;
    /**
     * id skladista sa kog se zaduzuju poluproizvodi
     */
    private int prsid_pp = 0;
    /**
     * vrsta promjene
     */
    private int vrprom = 0;
    /**
     * broj dokumenta
     */
    private int dok = 0;
    /**
     * datum
     */
    private Date dpo = null;
    /**
     * broj radnog naloga
     */
    private int radnal = 0;
    /**
     * redni broj u zbirnom trebovanju
     */
    private int rbr_zbir_treb = 0;
    /**
     * sifra proizvoda
     */
    private int proizvod = 0;
    /**
     * naziv proizvoda
     */
    private String proizvodNaziv = "";
    /**
     * oznaka artikla
     */
    private String oznakaArtikla = "";
    /**
     * id proizvoda
     */
    private int proizvodid = 0;
    /**
     * id proizvoda a
     */
    private int proizvod_aid = 0;
    /**
     * string proizvod (u nomen je P)
     */
    private String proiz = "";
    /**
     * sifra faze
     */
    private int faza = 0;
    /**
     * id faze
     */
    private int fazaid = 0;
    /**
     * naslov za fazu(naziv faze proiz.)
     */
    private String fazaNatpis = "";
    /**
     * serija (zbir_treb)
     */
    private String serija = "";
    /**
     * kolicina za zbir_treb
     */
    private double kol = 0.0;
    /**
     * cijena za zbir_treb
     */
    private double cijena = 0.0;
    /**
     * vrijednost za zbir_treb
     */
    private double vred = 0.0;
    /**
     * vrsta skladista (P ili M)
     */
    private String vrsta_skla = "";
    private boolean prva;
    private boolean druga;
    private boolean treca;
    private boolean postoji;
    /**
     * ovo se koristi za procenat iskoristenja
     */
    private double saldoKolicina = 0.0;
    /**
     * redni broj u treb_pro
     */
    private int rbr = 0;
    /**
     * sifra skladista (treb_pro)
     */
    private int prs_treb_pro = 0;
    /**
     * id skladista (treb_pro)
     */
    private int prsid_treb_pro = 0;
    /**
     * vrsta skladista (M ili P) (treb_pro)
     */
    private String prsTrebProVrsta = "";
    /**
     * sifra nomenklature (treb_pro)
     */
    private int sifran = 0;
    /**
     * naziv nomenklature (treb_pro)
     */
    private String sifranNatpis = "";
    /**
     * id nomenklature (treb_pro)
     */
    private int nomenid = 0;
    /**
     * jedinica mjere (treb_pro)
     */
    private String jedinicaMjere = "";
    /**
     * sifra proizvoda (treb_pro)
     */
    private int proizvod_a = 0;
    /**
     * sifra faze proizvoda (treb_pro)
     */
    private int faza_a = 0;
    /**
     * id faze (treb_pro)
     */
    private int faza_aid = 0;
    private String prsVrsta = "";
    private String prsPPVrsta = "";
    /**
     * normativna kolicina u trebovanju poluproizvoda
     */
    private double norKol = 0.0;
    /**
     * Stock on hand of the material line, KOLUL minus KOLIZ rounded to 3 decimals, or 0 when there
     * is no lager row.
     */
    private double zalihe = 0.0;
    /**
     * maloprodajna cijena za poluproizvod
     */
    private double malcen = 0.0;
    /**
     * Value of the material line: norKol times malcen rounded to 2 decimals, or the amount typed
     * into txtIznmald.
     */
    private double vrijednost = 0.0;
    /**
     * Set when the entered Rbr has no row in zbir_treb, so osvjeziGrid appends one instead of
     * updating.
     */
    private boolean dodajUGrid;
    /**
     * Set on entering txtRbr, so a later return to txtVRed sends focus back to product entry
     * instead of saving the product row again.
     */
    private boolean bioNaRbr;
    private int nomen_sifra = 0;
    private String nomen_naziv = "";
    private boolean pronasaoFazu;
    /**
     * Set when a product row was deleted. While it is true, txtDpo neither reloads nor reprices
     * zbir_treb. It is cleared at txtRadNal.
     */
    private boolean brisanje;
    private int porezid = 0;
    private JTextField txtSifras;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtPrs;
    private JTextField txtPrsPP;
    private JTextField txtPrsPPNatpis;
    private JTextField txtPrsTrebPro;
    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtRadNal;
    private JTextField txtRbr_zbirtreb;
    private JTextField txtProizvod;
    private JTextField txtFaza;
    private JTextField txtSerija;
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
    /**
     * Percentage of saldoKolicina taken as the normative quantity when the change kind is 3.
     */
    private double procenatIskoristenja = 0;
    private JTextField txtProcenatIskoristenja;
    CursorTableModel zbir_treb;
    CursorTableModel pom_radnal;
    CursorTableModel treb_pro;

    /**
     * Checks every field that comes before aControl and returns true once aControl is reached, so
     * that control's own value is not yet checked. Several stops also prepare data for the field
     * being entered. Returning false after setFocusTo keeps the cascade from moving on.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        iskoristenjeVidljivo();
        // Changing any header field makes the loaded document and line stale, so the screen and
        // both cursors are rebuilt before any check runs.
        if (aControl == txtSifras || aControl == txtVrprom || aControl == txtPrs || aControl == txtPrsPP || aControl == txtDok || aControl == txtRadNal) {
            slogPronadjen = false;
            this.naEkran();
            stavkaPronadjena = false;
            this.naEkranStavku();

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
        // A missing warehouse yields sklaid 0, which is rejected below.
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
        if (vrprom != 1 && vrprom != 2 && vrprom != 3) { // 1 = TU & TI
            SwingUtil.prikaziNeispravanUnos(this, "Vrsta promjene moze biti 1(razduzuju se sirovine i zaduzuje gotov proizvod), 2(razduzuju se " + "sirovine i zaduzuju se sirovine) ili 3(razduzuje se gotov proizvod i zaduzuju se sirovine) !");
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
            SwingUtil.prikaziNeispravanUnos(this, "Unesite skladište!");
            SwingUtil.setFocusTo(txtPrs, true);
            return false;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", prs);
        CursorTableModel rs1 = readTab("skla");
        prsid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
        prsVrsta = !rs1.isEmpty() ? rs1.getStringAtCol("VRSTA_SKLADISTA") : "";
        if (rs1.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
            SwingUtil.setFocusTo(txtPrs, true);
            return false;
        }
        if (aControl == txtPrsPP) {
            return true;
        }
        // The semi-product warehouse is optional: 0 means none. A nonzero code is accepted only if
        // its label was filled in, and no database lookup is made here.
        if (prs_pp != 0 && txtPrsPPNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
            SwingUtil.setFocusTo(txtPrsPP, true);
            return false;
        }
        // On the document field, a work-order browse is attached, the work order is cleared, the
        // semi-product warehouse is resolved and a first free document number is proposed.
        if (aControl == txtDok) {
            KeyListeners.poveziBrowseRadniNalog(txtDok, this.application,
                    sklaid, godina, ProizvodnjaTrebovanjeSaPoluproizvodima.potvrda);
            txtRadNal.setText("");
            // With no semi-product warehouse, its id and kind are reset, so the later clash check
            // runs against SKLAID 0.
            if (prs_pp == 0) {
                prsid_pp = 0;
                prsPPVrsta = "";
            } else {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", prs_pp);
                CursorTableModel rs2 = readTab("skla");
                prsid_pp = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
                prsPPVrsta = !rs2.isEmpty() ? rs2.getStringAtCol("VRSTA_SKLADISTA") : "";
                if (rs2.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
                    SwingUtil.setFocusTo(txtPrsPP, true);
                    return false;
                }
            }
            // Parameter order must match the placeholders of the where clause: SKLAID, GODINA only
            // when several years are kept, VRPROM, PRSID.
            ArrayList<Object> paramsDok = new ArrayList<Object>();
            paramsDok.add(sklaid);
            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            // Kind 2 searches PU documents linked to the product warehouse. Other kinds search TU
            // documents with PRSID 0.
            paramsDok.add(vrprom == 2 ? "PU" : "TU");
            paramsDok.add(vrprom == 2 ? prsid : 0);// PU && PI

            //prikazi broj dokumenta
            boolean nemaDok = false;
            Integer minDok = 0;
            // The counter advances only when nemaDok is true, so the loop repeats until the
            // proposed number is free in the issuing warehouse and also unused by the matching
            // incoming document in the product warehouse and in the semi-product warehouse.
            for (int i = 0; i < 1; i += (nemaDok ? 1 : 0)) {
                minDok = PrviSlobodanBrojListener.pronadji(minDok, txtDok, "PROMET", "DOK", " where  SKLAID=?  "
                        + (Opcije.viseGodina ? " AND GODINA=? " : "")
                        + " AND  VRPROM=? "
                        + " AND  PRSID=? ", paramsDok);

                // Checks whether the candidate number is already used on the incoming side (PI or
                // TI) of the product warehouse.
                dodajUslov("SKLAID", prsid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", vrprom == 2 ? "PI" : "TI");
                dodajUslov("DOK", minDok);
                dodajUslov("PRSID", vrprom == 2 ? sklaid : 0);// PU && PI
                CursorTableModel rs2 = readTab("promet");
                nemaDok = rs2.isEmpty();
                if (!nemaDok) {
                    // On a clash, the next free incoming number is found. One is subtracted from
                    // it and the result is passed back as the start value, so an incoming result
                    // of 7 makes the next pass start from 6. The parameters are then restored for
                    // the issuing side.
                    paramsDok.clear();
                    paramsDok.add(prsid);
                    if (Opcije.viseGodina) {
                        paramsDok.add(godina);
                    }
                    paramsDok.add(vrprom == 2 ? "PI" : "TI");
                    paramsDok.add(vrprom == 2 ? sklaid : 0);// PU && PI
                    minDok = PrviSlobodanBrojListener.pronadji(minDok, txtDok, "PROMET", "DOK", " where  SKLAID=? "
                            + (Opcije.viseGodina ? " AND GODINA=? " : "")
                            + " AND VRPROM=?  AND  PRSID=?  ", paramsDok) - 1;
                    paramsDok.clear();
                    paramsDok.add(sklaid);
                    if (Opcije.viseGodina) {
                        paramsDok.add(godina);
                    }
                    paramsDok.add(vrprom == 2 ? "PU" : "TU");
                    paramsDok.add(vrprom == 2 ? prsid : 0);// PU && PI
                } else {
                    // With no clash in the product warehouse, the same number is checked against
                    // the semi-product warehouse. The loop ends only when both are free.
                    dodajUslov("SKLAID", prsid_pp);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", vrprom == 2 ? "PI" : "TI");
                    dodajUslov("DOK", minDok);
                    dodajUslov("PRSID", vrprom == 2 ? sklaid : 0);// PU && PI
                    rs2 = readTab("promet");
                    nemaDok = rs2.isEmpty();
                    if (!nemaDok) {
                        paramsDok.clear();
                        paramsDok.add(prsid_pp);
                        if (Opcije.viseGodina) {
                            paramsDok.add(godina);
                        }
                        paramsDok.add(vrprom == 2 ? "PI" : "TI");
                        paramsDok.add(vrprom == 2 ? sklaid : 0);// PU && PI
                        minDok = PrviSlobodanBrojListener.pronadji(minDok, txtDok, "PROMET", "DOK", " where  SKLAID=? "
                                + (Opcije.viseGodina ? " AND GODINA=? " : "")
                                + " AND VRPROM=?  AND  PRSID=?  ", paramsDok) - 1;
                        paramsDok.clear();
                        paramsDok.add(sklaid);
                        if (Opcije.viseGodina) {
                            paramsDok.add(godina);
                        }
                        paramsDok.add(vrprom == 2 ? "PU" : "TU");
                        paramsDok.add(vrprom == 2 ? prsid_pp : 0);// PU && PI
                    }
                }
            }
            // Returns before the dok check below, because this stop only proposes the number.
            return true;
        }
        if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta !");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }

        prva = false;
        druga = false;
        treca = false;

        if (aControl == txtRadNal) {
            prva = false;
            druga = false;
            treca = false;
            brisanje = false;
            KeyListeners.poveziBrowseRadniNalog(txtRadNal, this.application,
                    sklaid, godina, ProizvodnjaTrebovanjeSaPoluproizvodima.potvrda);
            // The work order defaults to the document number.
            txtRadNal.setText(String.valueOf(dok));
            txtRadNal.selectAll();
            return true;
        }
        if (radnal == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj radnog naloga !");
            SwingUtil.setFocusTo(txtRadNal, true);
            return false;
        }
        if (aControl == txtDpo) {
            if (!brisanje) {
                // Lines are loaded only into an empty table. Loading merges by summing Kol and
                // Vrijednost, so loading into a filled table would double the quantities.
                if (zbir_treb.isEmpty()) {
                    ArrayList<Object> paramsMala = new ArrayList<Object>();
                    paramsMala.add(sklaid);
                    if (Opcije.viseGodina) {
                        paramsMala.add(godina);
                    }
                    paramsMala.add(radnal);
                    pom_radnal = DataCollector.vratiKursorZa(SQL_MALALISTA, paramsMala);
                    // The date comes from the first row of the list, or stays empty when the work
                    // order has no rows.
                    txtDpo.setText((!pom_radnal.isEmpty()) ? Util.formatDate(pom_radnal.getDateAtCol("DATUM")) : "");
                    for (int l = 0; l < pom_radnal.getRowCount(); l++) {
                        dodajUslov("ID", pom_radnal.getIntAtCol(l, "Proizvodid"));
                        CursorTableModel rs2 = readTab("nomen");
                        // A product id missing from nomen gives code 0 and an empty name on the
                        // line.
                        nomen_sifra = (!rs2.isEmpty()) ? rs2.getIntAtCol("SIFRA") : 0;
                        nomen_naziv = (!rs2.isEmpty()) ? rs2.getStringAtCol("NAZIV") : "";
                        boolean Nasao1 = false;
                        for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                            // The table starts empty, so a match only happens when the list
                            // repeats an Rbr. Kol and Vrijednost are then summed, and the other
                            // columns take the later row's values.
                            if (zbir_treb.getIntAtCol(i, "Rbr") == pom_radnal.getIntAtCol(l, "Rbr")) {
                                Nasao1 = true;
                                zbir_treb.setValueAt(pom_radnal.getIntAtCol(l, "Rbr"), i, "Rbr");
                                zbir_treb.setValueAt(nomen_sifra, i, "Proizvod");
                                zbir_treb.setValueAt(nomen_naziv, i, "Naziv");
                                zbir_treb.setValueAt(pom_radnal.getIntAtCol(l, "Faza"), i, "Faza");
                                zbir_treb.setValueAt(pom_radnal.getStringAtCol(l, "Serija"), i, "Serija");
                                zbir_treb.setValueAt(zbir_treb.getDoubleAtCol(i, "Kol") + pom_radnal.getDoubleAtCol(l, "Kol"), i, "Kol");
                                zbir_treb.setValueAt(pom_radnal.getDoubleAtCol(l, "Cijena"), i, "Cijena");
                                zbir_treb.setValueAt(NumberUtil.round(zbir_treb.getDoubleAtCol(i, "Vrijednost") + pom_radnal.getDoubleAtCol(l, "Vrijednost"), 2), i, "Vrijednost");
                                zbir_treb.setValueAt(pom_radnal.getIntAtCol(l, "Proizvodid"), i, "Proizvodid");
                                zbir_treb.setValueAt(pom_radnal.getIntAtCol(l, "Fazaid"), i, "Fazaid");
                                zbir_treb.setValueAt(pom_radnal.getDoubleAtCol(l, "IZND"), i, "IZND");
                                zbir_treb.setValueAt(pom_radnal.getStringAtCol(l, "OZNAKA"), i, "OZNAKA");
                                zbir_treb.setValueAt(pom_radnal.getIntAtCol(l, "Porezid"), i, "Porezid");
                            }
                        }
                        if (!Nasao1) {
                            // Values are added in the column order of zbir_treb: Rbr, Proizvod,
                            // Naziv, Faza, Serija, Kol, Cijena, Vrijednost, Proizvodid, Fazaid,
                            // IZND, OZNAKA, Porezid.
                            Vector<Object> red = new Vector<Object>();
                            red.add(pom_radnal.getIntAtCol(l, "Rbr"));
                            red.add(nomen_sifra);
                            red.add(nomen_naziv);
                            red.add(pom_radnal.getIntAtCol(l, "Faza"));
                            red.add(pom_radnal.getStringAtCol(l, "Serija"));
                            red.add(pom_radnal.getDoubleAtCol(l, "Kol"));
                            red.add(pom_radnal.getDoubleAtCol(l, "Cijena"));
                            red.add(pom_radnal.getDoubleAtCol(l, "Vrijednost"));
                            red.add(pom_radnal.getIntAtCol(l, "Proizvodid"));
                            red.add(pom_radnal.getIntAtCol(l, "Fazaid"));
                            red.add(pom_radnal.getDoubleAtCol(l, "IZND"));
                            red.add(pom_radnal.getStringAtCol(l, "OZNAKA"));
                            red.add(pom_radnal.getIntAtCol(l, "Porezid"));
                            SystemOut.println("punjenje_kursora_zbir_treb");
                            zbir_treb.addRow(red);
                        }
                    }
                }

                // cijena kostanja proizvoda za svaku stavku zbirnog trebovanja
                if (vrprom != 3 && Opcije.cenakost) {
                    int decimaleCijena;
                    for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                        // Defaults to 6 decimals when the option is off.
                        decimaleCijena = Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA)
                                ? Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA)
                                : 6;
                        //vraca ovo cena_kost
                        double cena_kost = Procedure.cenaKostanjaProizvoda(zbir_treb.getIntAtCol(i, "Proizvodid"),
                                zbir_treb.getIntAtCol(i, "Fazaid"),
                                treb_pro.getIntAtCol(i, "SKLAID_PRS"), godina,
                                treb_pro.getStringAtCol(i, "VRSTA_PRS"),
                                decimaleCijena);
                        // The cost price replaces the price loaded from the work order. Value is
                        // Kol times cost rounded to 2, so 3 times 1.234567 gives 3.70.
                        zbir_treb.setValueAt(cena_kost, i, "Cijena");
                        zbir_treb.setValueAt(NumberUtil.round((zbir_treb.getDoubleAtCol(i, "Kol") * cena_kost), 2), i, "Vrijednost");
                    }
                }
                // For a breakdown (change kind 3), the line price is the selling price that
                // cenaNomen leaves in Procedure.pom_prodajna_cena, read right after the call.
                if (vrprom == 3) {
                    for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                        SystemOut.println("cenaa-");
                        Procedure.cenaNomen(zbir_treb.getIntAtCol(i, "Proizvodid"),
                                treb_pro.getIntAtCol(i, "SKLAID_PRS"),
                                godina,
                                prsVrsta);
                        zbir_treb.setValueAt(Procedure.pom_prodajna_cena, i, "Cijena");
                        zbir_treb.setValueAt((zbir_treb.getDoubleAtCol(i, "Kol") * Procedure.pom_prodajna_cena), i, "Vrijednost");
                    }
                }
                podesiSaldo();
            }
            return true;
        }
        if (dpo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum trebovanja !");
            SwingUtil.setFocusTo(txtDpo, true);
            return false;
        }

        //***Tabele u koje se unosi
        if (aControl == txtRbr_zbirtreb) {
            // The next Rbr is the last row's first column plus one, not the maximum, so a last Rbr
            // of 4 proposes 5.
            if (zbir_treb.getRowCount() != 0) {
                txtRbr_zbirtreb.setText(String.valueOf(Integer.valueOf(zbir_treb.
                        getValueAt(zbir_treb.getRowCount() - 1, 0).toString()) + 1));
            } else {
                txtRbr_zbirtreb.setText("1");
            }
            rbr_zbir_treb = NumberUtil.strToIntDef(txtRbr_zbirtreb.getText().
                    trim(), 0);
            txtRbr_zbirtreb.selectAll();
            bioNaRbr = false;
            return true;
        }
        if (aControl == txtProizvod) {
            // Re-entering an existing Rbr loads that row for editing. A new Rbr starts with all
            // fields at zero.
            if (rbr_zbir_treb == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");
                SwingUtil.setFocusTo(txtRbr_zbirtreb, true);
                return false;
            }
            proizvod = 0;
            faza = 0;
            serija = "";
            kol = 0;
            cijena = 0;
            vred = 0;

            for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                // If several rows share the Rbr, the last one wins.
                if (rbr_zbir_treb == zbir_treb.getIntAtCol(i, "Rbr")) {
                    proizvod = zbir_treb.getIntAtCol(i, "Proizvod");
                    faza = zbir_treb.getIntAtCol(i, "Faza");
                    serija = zbir_treb.getStringAtCol(i, "Serija");
                    kol = zbir_treb.getDoubleAtCol(i, "Kol");
                    cijena = zbir_treb.getDoubleAtCol(i, "Cijena");
                    vred = zbir_treb.getDoubleAtCol(i, "Vrijednost");
                }
            }
            txtProizvod.setText(String.valueOf(proizvod));
            txtFaza.setText(String.valueOf(faza));
            txtSerija.setText(serija);
            txtKol.setText(String.valueOf(kol));
            txtCijena.setText(String.valueOf(cijena));
            txtVRed.setText(String.valueOf(vred));

            txtKol.selectAll();
            return true;
        }
        // A product code of 0 is allowed only once at least one product line exists. It means
        // product entry is finished.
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
            // The nomen PROIZVOD column must be P, compared case-insensitively.
            if (!proiz.equalsIgnoreCase("P")) {
                SwingUtil.prikaziNeispravanUnos(this, "Ovaj artikal nije oznacen kao proizvod !");
                SwingUtil.setFocusTo(txtProizvod, true);
                return false;
            }
        }

        if (aControl == txtFaza) {
            // Product 0 skips to the material part: lines are built from the bill of materials and
            // focus moves to txtRbr.
            if (proizvod == 0) {
                sumiranjeIzSastavnice();
                txtRbr.setText("");
                SwingUtil.setFocusTo(txtRbr, true);
            }
            return true;
        }
        if (aControl == txtSerija) {
            // Phases are looked up per product id, so the same phase code may exist under other
            // products.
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
            return true;
        }
        if (aControl == txtKol) {
            return true;
        }
        if (aControl == txtCijena) {
            // A quantity of 0 requests deletion of the row with this Rbr, after confirmation.
            if (kol == 0) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE BRISANJE ?");
                if (!potvrda) {
                    SwingUtil.setFocusTo(txtKol, true);
                    return false;
                } else {
                    brisanje = false;
                    for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                        if (rbr_zbir_treb == zbir_treb.getIntAtCol(i, "Rbr")) {
                            brisanje = true;
                            // Only the first matching row is removed. Returning false with focus
                            // on txtProizvod stops the cascade there.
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
                    } else {
                        return true;
                    }
                }
            } else {
                // The price comes from the header warehouse and its kind.
                Procedure.cenaNomen(proizvodid, sklaid, godina, vrsta_skla);
                cijena = Procedure.pom_prodajna_cena;
                txtCijena.setText(String.valueOf(cijena));
                txtCijena.selectAll();
                return true;
            }
        }
        if (cijena != 0) {
            // Value is recomputed on every pass while a price is set: 2.5 times 4.1 gives 10.25.
            vred = NumberUtil.round((kol * cijena), 2);
            txtVRed.setText(String.valueOf(vred));
        }
        if (aControl == txtVRed) {
            // Coming back from the material part only resets rbr and returns to product entry.
            if (bioNaRbr) {
                rbr = 0;
                bioNaRbr = false;
                SwingUtil.setFocusTo(txtProizvod, true);
                return false;
            }
            dodajUGrid = true;
            // Every row with this Rbr is updated. A new Rbr is appended through osvjeziGrid.
            for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                if (rbr_zbir_treb == zbir_treb.getIntAtCol(i, "Rbr")) {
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
            // Yes returns to product entry. No builds the material lines from the bill of
            // materials and moves to txtRbr.
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI ZELITE DA UNESETE JOS PROIZVODA ZA TREBOVANJE REPROMATERIJALA ?");
            if (potvrda) {
                SwingUtil.setFocusTo(txtProizvod, true);
                return false;
            }
            txtRbr.setText("");
            sumiranjeIzSastavnice();
            SwingUtil.setFocusTo(txtRbr, true);
            return true;
        }

        // The material part needs at least one product line.
        if (zbir_treb.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite bar jedan proizvod za proizvodnju !");
            SwingUtil.setFocusTo(txtProizvod, true);
            return false;
        }
        if (aControl == txtRbr) {
            bioNaRbr = true;
            if (treb_pro.getRowCount() != 0) {
                // The next material Rbr is the last row's first column plus one.
                txtRbr.setText(String.valueOf(Integer.valueOf(treb_pro.
                        getValueAt(treb_pro.getRowCount() - 1, 0).toString()) + 1));
            } else {
                txtRbr.setText("1");
            }
            rbr = NumberUtil.strToIntDef(txtRbr.getText().
                    trim(), 0);
            txtRbr.selectAll();
            sumiranje();
            popuniSaldo();
            podesiSaldo();
            stavkaPronadjena = false;
            naEkranStavku();
            return true;
        }

        if (aControl == txtPrsTrebPro) {
            if (rbr == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");
                SwingUtil.setFocusTo(txtRbr, true);
                return false;
            }
            return true;
        }
        if (aControl == txtSifran) {
            // The material warehouse must be the product warehouse or the semi-product warehouse.
            if (prs_treb_pro == 0 || !(prs_treb_pro == prs || prs_treb_pro == prs_pp)) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra skladišta!");
                SwingUtil.setFocusTo(txtPrsTrebPro, true);
                return false;
            }
            // prs is compared first, so when both warehouse codes are equal the product warehouse
            // id and kind are used.
            prsid_treb_pro = prs_treb_pro == prs ? prsid : prsid_pp;
            prsTrebProVrsta = prs_treb_pro == prs ? prsVrsta : prsPPVrsta;
            return true;
        }
        if (aControl == txtProizvod_a) {
            // Code 0 is rejected just like an unknown code.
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
                } else if (!proiz.equalsIgnoreCase("P")) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ovaj artikal nije oznacen kao proizvod !");
                    SwingUtil.setFocusTo(txtProizvod_a, true);
                    return false;
                } else {
                    // postoji is reset on success, so it stays true only after a failed lookup.
                    postoji = false;
                    return true;
                }
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");
                SwingUtil.setFocusTo(txtProizvod_a, true);
                return false;
            }
        }
        if (aControl == txtProcenatIskoristenja) {
            if (faza_a != 0) {
                dodajUslov("PROIZVODID", proizvod_aid);
                dodajUslov("SIFRA", faza_a);
                CursorTableModel rs2 = readTab("faza");
                faza_aid = (!rs2.isEmpty()) ? rs2.getIntAtCol("ID") : 0;
                if (rs2.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
                    SwingUtil.setFocusTo(txtFaza_a, true);
                    return false;
                }
                pronasaoFazu = false;
                // The chosen product and phase must match a line already in zbir_treb.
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
                dodajUslov("SKLAID", prsid_treb_pro);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("NOMENID", nomenid);
                CursorTableModel rs3 = readTab("lager");
                // A missing lager row means zero stock and zero stored value.
                spoljnaPronadjena = (!rs3.isEmpty()) ? true : false;
                // 10 received and 3.25 issued gives 6.75.
                zalihe = spoljnaPronadjena ? NumberUtil.round(rs3.getDoubleAtCol("KOLUL") - rs3.getDoubleAtCol("KOLIZ"), 3) : 0;
                txtZalihe.setText(String.valueOf(zalihe));
                Procedure.cenaNomen(nomenid, prsid_treb_pro, godina, prsTrebProVrsta);
                malcen = Procedure.pom_prodajna_cena;
                txtMalcen.setText(String.valueOf(malcen));
                // For a P warehouse, the stored selling value is the difference of the lager
                // columns. Otherwise it is price times stock, rounded to 3.
                txtVredLager.setText(prsVrsta.equalsIgnoreCase("P") ? String.valueOf(spoljnaPronadjena ? NumberUtil.round(rs3.getDoubleAtCol("VREDPRODUL") - rs3.getDoubleAtCol("VREDPRODIZ"), 2) : 0) : String.valueOf(NumberUtil.round(malcen * zalihe, 3)));
                txtIznmald.setText(String.valueOf(NumberUtil.round(malcen * norKol, 3)));
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
                SwingUtil.setFocusTo(txtFaza_a, true);
                return false;
            }
            return true;
        }
        if (aControl == txtNorKol) {
            // For a breakdown, a nonzero percentage proposes the normative quantity: 80 percent of
            // 12.5 gives 10.0.
            if (vrprom == 3) {
                //RASTAVNICA
                if (procenatIskoristenja != 0) {
                    txtNorKol.setText(String.valueOf(NumberUtil.round(procenatIskoristenja * saldoKolicina / 100, 3)));
                    txtNorKol.selectAll();
                }
            } else if (faza_a != 0) {
                dodajUslov("PROIZVODID", proizvod_aid);
                dodajUslov("SIFRA", faza_a);
                CursorTableModel rs2 = readTab("faza");
                faza_aid = (!rs2.isEmpty()) ? rs2.getIntAtCol("ID") : 0;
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
                dodajUslov("SKLAID", prsid_treb_pro);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("NOMENID", nomenid);
                CursorTableModel rs3 = readTab("lager");
                spoljnaPronadjena = (!rs3.isEmpty()) ? true : false;
                zalihe = spoljnaPronadjena ? NumberUtil.round(rs3.getDoubleAtCol("KOLUL") - rs3.getDoubleAtCol("KOLIZ"), 3) : 0;
                txtZalihe.setText(String.valueOf(zalihe));
                Procedure.cenaNomen(nomenid, prsid_treb_pro, godina, prsTrebProVrsta);
                malcen = Procedure.pom_prodajna_cena;
                txtMalcen.setText(String.valueOf(malcen));
                txtVredLager.setText(prsTrebProVrsta.equalsIgnoreCase("P") ? String.valueOf(spoljnaPronadjena ? NumberUtil.round(rs3.getDoubleAtCol("VREDPRODUL") - rs3.getDoubleAtCol("VREDPRODIZ"), 2) : 0) : String.valueOf(NumberUtil.round(malcen * zalihe, 3)));
                txtIznmald.setText(String.valueOf(NumberUtil.round(malcen * norKol, 3)));
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
                SwingUtil.setFocusTo(txtFaza_a, true);
                return false;
            }
            return true;
        }
        if (aControl == txtIznmald) {
            // For a breakdown, the price comes from the header warehouse, and the percentage is
            // norKol over saldoKolicina: 10 over 12.5 gives 80. A saldoKolicina of 0 gives
            // infinity or NaN in double arithmetic, not an exception.
            if (vrprom == 3) {
                Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
                malcen = Procedure.pom_prodajna_cena;
                txtMalcen.setText(String.valueOf(malcen));
                txtProcenatIskoristenja.setText(String.valueOf(NumberUtil.round(norKol / saldoKolicina * 100, 3)));
            }
            // The proposed amount is norKol times malcen rounded to 2, so 8 times 3.125 gives
            // 25.0.
            vrijednost = NumberUtil.round(norKol * malcen, 2);
            txtIznmald.setText(String.valueOf(vrijednost));
            txtIznmald.selectAll();
            vred = NumberUtil.round(kol * cijena, 2);
            return true;
        } else {
            // Past the amount field, the unit price is derived back from the typed amount: 25 over
            // 8 gives 3.125. A norKol of 0 gives infinity or NaN.
            vrijednost = NumberUtil.strToDoubleDef(txtIznmald.getText().
                    trim(), 0);
            malcen = NumberUtil.round(vrijednost / norKol, 3);
            txtMalcen.setText(String.valueOf(malcen));
            SystemOut.println("***********norKol********" + norKol);
            SystemOut.println("***********vrijednost********" + vrijednost);
            SystemOut.println("***********malcen********" + malcen);
        }
        return true;
    }
}
