/*
 * Reads the report's filter form into typed fields and validates it section by section in a fixed
 * order. unosIspravanDo walks the sections in form order and returns true as soon as it reaches
 * the control passed in, so each call checks only the inputs that come before that control.
 * Reaching some controls also prepares them: it binds a browse lookup, prefills text or resolves a
 * row ID. saEkrana copies every text field into the typed fields, and the validator calls it once,
 * right after the warehouse section, so later checks see parsed values. Some values, such as
 * komtid and the last resolved barcodes, persist between calls and are set only when validation
 * passes a given control.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

/**
 * Report window for turnover by region: form fields, the values read from them,
 * and the input validation.
 */
public class IzvjestajPrometPoRegijama extends IzvjestajMrezaFrame {

    //<editor-fold defaultstate="collapsed" desc="DEKLARACIJE">
    private String sifras = "", brend = "", podgrupaOd = "", podgrupaDo = "", barOd = "", barDo = "",
            opisn = "", artikli = "", vrprom = "", porez1 = "", proizvod = "", maloprodaja = "", barOdStari = "", barDoStari = "";
    /**
     * Integer filters use 0 for "not given": saEkrana turns an empty field into 0, and the
     * validator checks a code's label only when the code is non-zero. saEkrana does not set
     * komtid, poslovnaid, sklaid or godina; the validator sets komtid and poslovnaid.
     */
    private int regija = 0, putnikOd = 0, putnikDo = 0, grupaOd = 0, grupaDo = 0, mesto = 0, sifrak = 0, sifranOd = 0, sifranDo = 0,
            godina = 0, sklaid = 0, komtid = 0, sifrak2 = 0, poslovna = 0, kategorija = 0, poslovnaid = 0;
    /**
     * Range bounds where 0 means unset; the validator requires an upper bound whenever the lower
     * one is positive.
     */
    private double vrednostOd = 0, vrednostDo = 0;
    /**
     * These are null when saEkrana could not read a date from the field, and the validator rejects
     * null for both.
     */
    private Date datumOd = null, datumDo = null;

    private JTextField txtSifras;
    private JTextField txtSifrak;
    /**
     * Each code field with a Natpis partner is validated through that partner: a non-empty label
     * counts as proof that the code was resolved. The validator does not itself look up region,
     * place, traveller, customer or category codes.
     */
    private JTextField txtSifrakNatpis;
    private JTextField txtSifrak2;
    private JTextField txtSifrak2Natpis;
    private JTextField txtBrend;
    private JTextField txtGrupaOd;
    private JTextField txtGrupaDo;
    private JTextField txtPodgrupaOd;
    private JTextField txtPodgrupaDo;
    private JTextField txtOpisn;
    private JTextField txtBarOd;
    private JTextField txtBarDo;
    private JTextField txtSifranOd;
    private JTextField txtSifranDo;
    private JTextField txtSifranOdNatpis;
    private JTextField txtSifranDoNatpis;
    private JTextField txtArtikli;
    private JTextField txtVrprom;
    private JTextField txtNatpisVrprom;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtPorez;
    private JTextField txtPorez1;
    private JTextField txtProizvod;
    private JTextField txtMaloprodaja;
    private JTextField txtRegija;
    private JTextField txtRegijaNatpis;
    private JTextField txtMesto;
    private JTextField txtMestoNatpis;
    private JTextField txtPutnikOd;
    private JTextField txtNatpisPutnikOd;
    private JTextField txtPutnikDo;
    private JTextField txtNatpisPutnikDo;
    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNatpis;
    private JTextField txtKategorija;
    private JTextField txtKategorijaNatpis;
    private JTextField txtVrednostOd;
    private JTextField txtVrednostDo;

    //</editor-fold>

    public void saEkrana() {
        // Text filters go through nullIfEmpty, so an empty field becomes null rather than "",
        // which the vrprom check later relies on.
        sifras = TextUtil.nullIfEmpty(txtSifras.getText().trim());
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        sifrak2 = NumberUtil.strToIntDef(txtSifrak2.getText().trim(), 0);
        poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
        kategorija = NumberUtil.strToIntDef(txtKategorija.getText().trim(), 0);
        brend = TextUtil.nullIfEmpty(txtBrend.getText().trim());
        grupaOd = NumberUtil.strToIntDef(txtGrupaOd.getText().trim(), 0);
        grupaDo = NumberUtil.strToIntDef(txtGrupaDo.getText().trim(), 0);
        podgrupaOd = TextUtil.nullIfEmpty(txtPodgrupaOd.getText().trim());
        podgrupaDo = TextUtil.nullIfEmpty(txtPodgrupaDo.getText().trim());
        opisn = TextUtil.nullIfEmpty(txtOpisn.getText().trim());
        // Empty barcode fields become "0" instead of null, so the later strToIntDef calls yield 0
        // and equalsIgnoreCase is never called on null.
        barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
        barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";
        artikli = TextUtil.nullIfEmpty(txtArtikli.getText().trim());
        sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
        sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
        porez1 = TextUtil.nullIfEmpty(txtPorez1.getText().trim());
        vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
        // Dates are parsed without a default, so datumOd and datumDo may end up null, which the
        // DATUM sections treat as missing.
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        // Unlike the other text filters, these keep an empty string rather than null.
        proizvod = txtProizvod.getText().trim();
        maloprodaja = txtMaloprodaja.getText().trim();
        regija = NumberUtil.strToIntDef(txtRegija.getText().trim(), 0);
        mesto = NumberUtil.strToIntDef(txtMesto.getText().trim(), 0);
        putnikOd = NumberUtil.strToIntDef(txtPutnikOd.getText().trim(), 0);
        putnikDo = NumberUtil.strToIntDef(txtPutnikDo.getText().trim(), 0);
        // Read as decimal numbers, default 0.
        vrednostOd = NumberUtil.strToDoubleDef(txtVrednostOd.getText().trim(), 0);
        vrednostDo = NumberUtil.strToDoubleDef(txtVrednostDo.getText().trim(), 0);
    }

    /**
     * Validates the form in its visual order up to aControl and returns false at the first broken
     * rule, after showing a message and moving focus. The warehouse section reads raw field text
     * because saEkrana runs only after it; every later section uses the parsed fields. Besides
     * checking, it writes to the form: default texts, looked-up codes and names, and default
     * dates.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {

//<editor-fold defaultstate="collapsed" desc="SKLADISTA">
        if (aControl == txtSifras) {
            // The warehouse check is skipped while the warehouse field itself is the target, so it
            // runs only once validation moves past it.
            return true;
        }

        // The pattern uses the field's current text, since the screen is re-read only after this
        // block. The LIKE pattern is a substring match, so any stored list that contains the
        // typed text counts.
        ArrayList<Object> params = new ArrayList<Object>();
        // Procedure.sifra_korisnika selects the current user's row; with an empty field the
        // pattern is "%%", which matches any non-null list.
        params.add(Procedure.sifra_korisnika);
        params.add("%" + txtSifras.getText().trim() + "%");
        String sqlKorisnik = "SELECT * FROM korisnik WHERE JAVNA=? AND SKLADISTA LIKE ?";
        CursorTableModel pom_karticaKorisnika = DataCollector.vratiKursorZa(sqlKorisnik, params);

        // Reads the current user's row without the LIKE filter, to get the full allowed list for
        // the comparison and for the default below.
        dodajUslov("JAVNA", Procedure.sifra_korisnika);
        CursorTableModel rsKorisnik = readTab("korisnik");
        String dozoveljnaSkladista = rsKorisnik.getStringAtCol("SKLADISTA");
        // Rejected only when the user has a non-empty allowed list, the typed text is non-empty
        // and the lookup above found no row or a typed code is not in the list.
        if (dozoveljnaSkladista.length() != 0 && (pom_karticaKorisnika.isEmpty() || !IzvjestajPrometPoRegijamaBrend.svaSkladistaDozvoljena(txtSifras.getText(), dozoveljnaSkladista)) && !txtSifras.getText().equalsIgnoreCase("")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Vama dozvoljena skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // An empty warehouse field is filled with the user's whole allowed list before saEkrana
        // runs, so sifras then holds that list instead of null.
        if (txtSifras.getText().length() == 0) {
            txtSifras.setText(rsKorisnik.getStringAtCol("SKLADISTA"));
        }
//</editor-fold>

        saEkrana();

//<editor-fold defaultstate="collapsed" desc="REGIJA">
        if (aControl == txtRegija) {
            return true;
        }

        // Only a non-zero code is checked; 0 means all regions and needs no label.
        if (regija != 0) {
            if (txtRegijaNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru regije.");
                SwingUtil.setFocusTo(txtRegija, true);
                return false;
            }
        }

//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="MJESTO">
        if (aControl == txtMesto) {
            return true;
        }

        if (mesto != 0) {
            if (txtMestoNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru mjesta.");
                SwingUtil.setFocusTo(txtMesto, true);
                return false;
            }
        }

//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="PUTNIK">
        if (aControl == txtPutnikOd) {
            return true;
        }

        if (putnikOd != 0) {
            if (txtNatpisPutnikOd.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru putnika.");
                SwingUtil.setFocusTo(txtPutnikOd, true);
                return false;
            }
        }

        if (aControl == txtPutnikDo) {
            return true;
        }

        if (putnikDo != 0) {
            if (txtNatpisPutnikDo.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru putnika.");
                SwingUtil.setFocusTo(txtPutnikDo, true);
                return false;
            }
        }
        // An empty Do field reads as 0, so any positive lower bound without an upper bound fails
        // here, e.g. Od 5 and an empty Do gives 5 > 0.
        if (putnikOd > putnikDo) {
            SwingUtil.prikaziNeispravanUnos(this, "PutnikOd nemože biti veći od putnikDo !");
            SwingUtil.setFocusTo(txtPutnikOd, true);
            return false;
        }
//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="KOMITENT 1">
        if (aControl == txtSifrak) {
            return true;
        }

        if (sifrak != 0) {
            if (txtSifrakNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            }
        }

        // A missing customer is written back as "0" with the label "SVI KOMITENTI", so the form
        // shows the all-customers choice and the label is not empty on the next pass.
        if (sifrak == 0) {
            txtSifrak.setText(String.valueOf(0));
            txtSifrakNatpis.setText("SVI KOMITENTI");
        }

//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="POSLOVNA JEDINICA">
        if (aControl == txtPoslovna) {

            if (Opcije.komtpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", sifrak);
            CursorTableModel rs = findCol("komt", "ID");
            komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            KeyListeners.poveziBrowsePoslovna(txtPoslovna, application, komtid);
            return true;
        }

        if (poslovna != 0) {
            // The unit is looked up by customer ID and unit code together. The label is
            // overwritten with the found name or cleared, and an empty label rejects the input.
            dodajUslov("KOMTID", komtid);
            dodajUslov("SIFRA", poslovna);
            CursorTableModel rs = readTab("poslovna");
            boolean result = !rs.isEmpty();
            txtPoslovnaNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
            if (txtPoslovnaNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jed..");
                SwingUtil.setFocusTo(txtPoslovnaNatpis, true);
                return false;
            }
        }

//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="KOMITENT 2">
        if (aControl == txtSifrak2) {
            return true;
        }

        if (sifrak2 != 0) {
            if (txtSifrak2Natpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru komitenta.");
                SwingUtil.setFocusTo(txtSifrak2, true);
                return false;
            }
        }

        // Same all-customers default as for the first customer.
        if (sifrak2 == 0) {
            txtSifrak2.setText(String.valueOf(0));
            txtSifrak2Natpis.setText("SVI KOMITENTI");
        }

//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="KATEGORIJA">
        if (aControl == txtKategorija) {
            return true;
        }

        if (kategorija != 0) {
            // Unlike the other label checks, this one trims, so a label of only spaces also fails.
            if (txtKategorijaNatpis.getText().trim().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji kategorija pod tom šifrom!");
                SwingUtil.setFocusTo(txtKategorija, true);
                return false;
            }
        }
//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="BREND">
        if (aControl == txtBrend) {
            return true;
        }

//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="GRUPA">
        if (aControl == txtGrupaOd) {
            // Reaching the first group field stores the business unit's row ID in poslovnaid, or 0
            // when no unit matches komtid and the code.
            dodajUslov("KOMTID", komtid);
            dodajUslov("SIFRA", poslovna);
            CursorTableModel rs = readTab("poslovna");
            poslovnaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            return true;
        }
        
        if (poslovna != 0) {
            if (txtPoslovnaNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru Poslovne.");
                SwingUtil.setFocusTo(txtPoslovna, true);
                return false;
            }
        }

        if (aControl == txtGrupaDo) {
            return true;
        }

        // As with travellers, a positive GrupaOd with an empty GrupaDo fails, because the empty
        // field reads as 0.
        if (grupaOd > grupaDo) {
            SwingUtil.prikaziNeispravanUnos(this, "GrupaOd nemože biti veći od GrupaDo !");
            SwingUtil.setFocusTo(txtGrupaOd, true);
            return false;
        }
//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="PODGRUPA">
        if (aControl == txtPodgrupaOd) {
            return true;
        }

        if (aControl == txtPodgrupaDo) {
            return true;
        }
//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="OPISNI">
        if (aControl == txtOpisn) {
            return true;
        }
//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="ARTIKAL1">
        if (aControl == txtBarOd) {
            KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
            return true;
        }

        // The lookup runs only when the barcode differs from the one resolved last time. Otherwise
        // sifranOd keeps the value saEkrana just re-read from txtSifranOd, which the earlier
        // lookup filled.
        if (txtBarOd.getText().length() > 0) {
            if (!barOd.equalsIgnoreCase(barOdStari)) {
                barOdStari = barOd;
                dodajUslov("ID", Procedure.nadjiNomenId(barOd));
                CursorTableModel rs = readTab("nomen");
                boolean result = !rs.isEmpty();
                sifranOd = result ? rs.getIntAtCol("SIFRA") : 0;
                txtSifranOd.setText(result ? rs.getStringAtCol("SIFRA") : "");
                txtSifranOdNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");

                // If no article matches, the barcode text itself is taken as the article code and
                // the name is cleared, e.g. "123" gives 123 while "ABC" gives 0.
                if (rs.isEmpty()) {
                    sifranOd = NumberUtil.strToIntDef(barOd, 0);
                    txtSifranOd.setText(sifranOd + "");
                    txtSifranOdNatpis.setText("");
                }
            }
        } else {
            // With the barcode field empty, barOd is "0", so the start code becomes 0 and the
            // field shows "0".
            sifranOd = NumberUtil.strToIntDef(barOd, 0);
            txtSifranOd.setText(sifranOd + "");
        }

//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="ARTIKAL2">
        if (aControl == txtBarDo) {
            // Entering the end barcode field prefills it with the start barcode, replacing what it
            // held, and selects the text so typing replaces it; with no start barcode the field is
            // cleared.
            txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
            txtBarDo.selectAll();
            KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
            return true;
        }

        if (txtBarDo.getText().length() > 0) {
            if (!barDo.equalsIgnoreCase(barDoStari)) {
                barDoStari = barDo;
                dodajUslov("ID", Procedure.nadjiNomenId(barDo));
                CursorTableModel rs = readTab("nomen");
                boolean result = !rs.isEmpty();

                // Same resolution as for the start barcode: a found article gives its code and
                // name, otherwise the barcode is parsed as a number and the name is left blank.
                if (result) {
                    sifranDo = result ? rs.getIntAtCol("SIFRA") : 0;
                    txtSifranDo.setText(result ? rs.getStringAtCol("SIFRA") : "");
                    txtSifranDoNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
                } else {
                    sifranDo = NumberUtil.strToIntDef(barDo, 0);
                    txtSifranDo.setText(sifranDo + "");
                    txtSifranDoNatpis.setText("");
                }
            }
        } else {
            sifranDo = NumberUtil.strToIntDef(barDo, 0);
            txtSifranDo.setText(sifranDo + "");
        }

        // A start code with no end code gets its own message before the order check, which would
        // also fail because any positive start exceeds 0.
        if (sifranOd > 0 && sifranDo == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju šifru artikla !");
            SwingUtil.setFocusTo(txtBarDo, true);
            return false;
        }

        if (sifranOd > sifranDo) {
            SwingUtil.prikaziNeispravanUnos(this, "Prva sifra ne moze biti veca od druge !");
            SwingUtil.setFocusTo(txtBarOd, true);
            return false;
        }

//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="ARTIKLI">
        if (aControl == txtArtikli) {
            return true;
        }
//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="POREZ2">
        if (aControl == txtPorez1) {
            return true;
        }
//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="PROMJENA">
        if (aControl == txtVrprom) {
            // Entering the change-type field resets the date range to the whole company year, from
            // 01.01.<year> to 31.12.<year>, and sets the tax flag to "N"; saEkrana reads these on
            // the next call.
            txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
            txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
            txtPorez.setText("N");
            return true;
        }

        // vrprom is null when the field is empty, so only a typed change type needs a label.
        if (vrprom != null) {
            if (txtNatpisVrprom.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene !");
                SwingUtil.setFocusTo(txtVrprom, true);
                return false;
            }
        }

//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="MALOPRODAJA">
        if (aControl == txtMaloprodaja) {
            return true;
        }
//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="DATUM OD">
        if (aControl == txtDatumOd) {
            return true;
        }

        // Both dates are required; a field that saEkrana could not read into a date leaves null
        // here.
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="DATUM DO">
        if (aControl == txtDatumDo) {
            return true;
        }

        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }

        // Equal dates pass; only a start strictly after the end is rejected.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="VRIJEDNOST">
        if (aControl == txtVrednostOd) {
            return true;
        }
        if (aControl == txtVrednostDo) {
            return true;
        }
        // Same pattern as for the article codes: a positive start with 0 as the end first asks for
        // the end value, and then the order is checked.
        if (vrednostOd > 0 && vrednostDo == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju količinu !");
            SwingUtil.setFocusTo(txtVrednostDo, true);
            return false;
        }
        if (vrednostOd > vrednostDo) {
            SwingUtil.prikaziNeispravanUnos(this, "Početna vrijednost nemože biti veća od krajnje !");
            SwingUtil.setFocusTo(txtVrednostOd, true);
            return false;
        }
//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="POREZ">
        if (aControl == txtPorez) {
            return true;
        }
//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="PROIZVOD">
        if (aControl == txtProizvod) {
            return true;
        }
//</editor-fold>

        return true;

    }
}
