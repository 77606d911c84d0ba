package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

/**
 * Report frame for turnover by region. saEkrana reads the filter fields and unosIspravanDo checks
 * them in form order.
 */
public class IzvjestajPrometPoRegijamaPiramida extends IzvjestajMrezaFrame {

    //Tekst polja sa filterom
    private JTextField txtSifras;
    private JTextField txtSifrasLager;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtSifrak2;
    private JTextField txtSifrak2Natpis;
    private JTextField txtKanal;
    private JTextField txtZemlja;
    private JTextField txtKupac;
    private JTextField txtDobavljac;
    private JTextField txtKategorijap;
    private JTextField txtPodkategorijap;
    private JTextField txtGrupap;
    private JTextField txtPodgrupap;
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
    private JTextField txtGratis;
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
    private JTextField txtVozilo;
    private JTextField txtVoziloNatpis;
    private JTextField txtVrednostOd;
    private JTextField txtVrednostDo;
    private JTextField txtKanalProdaje;
    private JTextField txtKolicine;
    private JTextField txtFaza;
    private JTextField txtGrupaOd;
    private JTextField txtGrupaDo;
    private JTextField txtGrupe;
    private JTextField txtPodgrupaOd;
    private JTextField txtPodgrupaDo;
    private String podgrupaOd = "";
    private String podgrupaDo = "";
    private JTextField txtMesec;
    private JTextField txtBrend;
    private JTextField txtOpisn;
    private String brend = "";
    private String opisn = "";
    private String sifras;
    private String sifrasLager = "";
    private int sifrak = 0;
    private int sifrak2 = 0;
    private String kanali = "";
    private String zemlje = "";
    private String kupci = "";
    private String dobavljaci = "";
    private String kategorijep = "";
    private String podkategorijep = "";
    private String grupep = "";
    private String podgrupep = "";
    private String mesec = "";
    private int grupaOd = 0;
    private int grupaDo = 0;
    private String grupe = "";
    private String barOd = "";
    private String barDo = "";
    private int sifranOd = 0;
    private int sifranDo = 0;
    private String artikli = "";
    private String vrprom = "";
    private String porez1 = "";
    private Date datumOd = null;
    private Date datumDo = null;
    private String proizvod = "";
    private String gratis = "";
    private String kanalProdaje = "";
    private String maloprodaja = "";
    private int faza = 0;
    private int regija = 0;
    private int mesto = 0;
    private int putnikOd = 0;
    private int putnikDo = 0;
    private int poslovna = 0;
    private int kategorija = 0;
    private int vozilo = 0;
    private double vrednostOd = 0.0d;
    private double vrednostDo = 0.0d;
    private int godina = 0;
    private int sklaid = 0;
    /**
     * Set only when unosIspravanDo runs for txtPoslovna. The business-unit check relies on the
     * value left from that call and uses 0 if it never ran.
     */
    private int komtid = 0;
    /**
     * Last barcode entries that were looked up, so the nomen lookup runs again only when the text
     * changes.
     */
    private String barOdStari = "";
    private String barDoStari = "";

    @Override
    public void saEkrana() {
        // Blank text filters go through nullIfEmpty, and the null checks below such as sifrasLager
        // != null read that as no filter.
        sifras = TextUtil.nullIfEmpty(txtSifras.getText().trim());
        sifrasLager = TextUtil.nullIfEmpty(txtSifrasLager.getText().trim());
        mesec = TextUtil.nullIfEmpty(txtMesec.getText().trim());
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        sifrak2 = NumberUtil.strToIntDef(txtSifrak2.getText().trim(), 0);
        poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
        kategorija = NumberUtil.strToIntDef(txtKategorija.getText().trim(), 0);
        vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
        kanali = TextUtil.nullIfEmpty(txtKanal.getText().trim());
        zemlje = TextUtil.nullIfEmpty(txtZemlja.getText().trim());
        kupci = TextUtil.nullIfEmpty(txtKupac.getText().trim());
        dobavljaci = TextUtil.nullIfEmpty(txtDobavljac.getText().trim());
        kategorijep = TextUtil.nullIfEmpty(txtKategorijap.getText().trim());
        podkategorijep = TextUtil.nullIfEmpty(txtPodkategorijap.getText().trim());
        grupep = TextUtil.nullIfEmpty(txtGrupap.getText().trim());
        podgrupep = TextUtil.nullIfEmpty(txtPodgrupap.getText().trim());
        grupaOd = NumberUtil.strToIntDef(txtGrupaOd.getText().trim(), 0);
        grupaDo = NumberUtil.strToIntDef(txtGrupaDo.getText().trim(), 0);
        podgrupaOd = TextUtil.nullIfEmpty(txtPodgrupaOd.getText().trim());
        podgrupaDo = TextUtil.nullIfEmpty(txtPodgrupaDo.getText().trim());
        grupe = TextUtil.nullIfEmpty(txtGrupe.getText().trim());
        brend = TextUtil.nullIfEmpty(txtBrend.getText().trim());
        opisn = TextUtil.nullIfEmpty(txtOpisn.getText().trim());
        // Blank barcode bounds become "0", not null, so equalsIgnoreCase and strToIntDef below
        // always get a string and a blank bound resolves to article code 0.
        barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
        barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";
        artikli = TextUtil.nullIfEmpty(txtArtikli.getText().trim());
        sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
        sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
        porez1 = TextUtil.nullIfEmpty(txtPorez1.getText().trim());
        vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        // These three stay trimmed strings and may be empty, never null.
        proizvod = txtProizvod.getText().trim();
        gratis= txtGratis.getText().trim();
        kanalProdaje = TextUtil.nullIfEmpty(txtKanalProdaje.getText().trim());
        maloprodaja = txtMaloprodaja.getText().trim();
        regija = NumberUtil.strToIntDef(txtRegija.getText().trim(),0);
        // Unlike the other numeric filters, a blank or unparsable phase defaults to 1.
        faza = NumberUtil.strToIntDef(txtFaza.getText().trim(),1);
        mesto = NumberUtil.strToIntDef(txtMesto.getText().trim(),0);
        putnikOd = NumberUtil.strToIntDef(txtPutnikOd.getText().trim(),0);
        putnikDo = NumberUtil.strToIntDef(txtPutnikDo.getText().trim(),0);
        vrednostOd = NumberUtil.strToIntDef(txtVrednostOd.getText().trim(),0);
        vrednostDo = NumberUtil.strToIntDef(txtVrednostDo.getText().trim(),0);

    }

    @Override
    public boolean unosIspravanDo(Component aControl) { //Provjera parametra
        // Each check returns true on reaching the control being left, so only the fields above it
        // in this order are validated. Moving a block changes which fields are checked when a
        // given control is left.
        saEkrana();

        if (aControl == txtSifras) {
            return true;
        }
        // Looks for the current user's row whose SKLADISTA list contains the typed text as a
        // substring, so any text that occurs inside the stored list passes.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Procedure.sifra_korisnika);
        String sqlKorisnik = "SELECT * FROM korisnik WHERE JAVNA=? AND SKLADISTA LIKE (?)";
        params.add("%" + sifras + "%");
        CursorTableModel pom_karticaKorisnika = DataCollector.vratiKursorZa(sqlKorisnik, params);

        dodajUslov("JAVNA", Procedure.sifra_korisnika);
        CursorTableModel rsKorisnik = readTab("korisnik");
        String dozoveljnaSkladista = rsKorisnik.getStringAtCol("SKLADISTA");

        // Rejects only when the user has a warehouse restriction, the substring match found
        // nothing, and the field is not blank.
        if (dozoveljnaSkladista.length() != 0 && pom_karticaKorisnika.isEmpty() && !"".equalsIgnoreCase(txtSifras.getText())) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Vama dozvoljena skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // prazno polje popunjava se skladištima korisnika
        if (txtSifras.getText().length() == 0) {
            // A blank field is filled with the user's whole list. sifras was read before this, so
            // it stays null for the rest of this pass.
            txtSifras.setText(rsKorisnik.getStringAtCol("SKLADISTA"));
        }

        // The rules below apply only to fields that come after this one.
        if (aControl == txtSifrasLager) {
            return true;
        }
        // The comma list becomes bound parameters. The check passes if at least one listed code is
        // among the user's warehouses.
        if (sifrasLager != null) {
            ArrayList<Object> paramsSkla = new ArrayList<Object>();
            String sqlKorisnikSkla = "SELECT * FROM skla WHERE "
                    + Procedure.kor_skladista
                    + " SIFRA IN (" + placeholderiZaListu(sifrasLager, paramsSkla) + ")";
            CursorTableModel pom_karticaKorisnikaSkla = DataCollector.vratiKursorZa(sqlKorisnikSkla, paramsSkla);
            if (pom_karticaKorisnikaSkla.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite Vama dozvoljena skladišta.");
                SwingUtil.setFocusTo(txtSifrasLager, true);
                return false;
            }
        }
        if (aControl == txtMesec) {
            return true;
        }


        if (aControl == txtRegija) {
            return true;
        }
        // A non-zero code counts as valid only when its label field is filled, and an empty label
        // is taken as an unknown code. The same rule holds for the checks below.
        if (regija != 0) {
            if (txtRegijaNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru regije.");
                SwingUtil.setFocusTo(txtRegija, true);
                return false;
            }
        }
        if (aControl == txtMesto) {
            return true;
        }
        if (mesto != 0) {
            if (txtMestoNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru " + Nazivi.mjesta(false) + ".");
                SwingUtil.setFocusTo(txtMesto, true);
                return false;
            }
        }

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
        // A blank bound is 0, so a start with no end fails. For example, Od 5 and Do 0 is
        // rejected.
        if (putnikOd > putnikDo) {
            SwingUtil.prikaziNeispravanUnos(this, "Putnik Od nemože biti veći od putnik Do !");
            SwingUtil.setFocusTo(txtPutnikOd, true);
            return false;
        }

        if (aControl == txtSifrak) {
            return true;
        }
        if (sifrak != 0) {
            if (txtSifrakNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            }
        }
        // Code 0 is shown explicitly and means all clients.
        if (sifrak == 0) {
            txtSifrak.setText(String.valueOf(0));
            txtSifrakNatpis.setText("SVI KOMITENTI");
        }

        // Resolves the client's internal ID, scoped to the company when Opcije.komtpred is set, so
        // the business-unit browse lists only that client's units.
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
        // Looks the unit up under komtid and refreshes its label from the result, so a stale label
        // cannot pass.
        if (poslovna != 0) {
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

        if (aControl == txtSifrak2) {
            return true;
        }
        if (sifrak2 != 0) {
            if (txtSifrak2Natpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
                SwingUtil.setFocusTo(txtSifrak2, true);
                return false;
            }
        }
        if (sifrak2 == 0) {
            txtSifrak2.setText(String.valueOf(0));
            txtSifrak2Natpis.setText("SVI KOMITENTI");
        }
        if (aControl == txtKategorija) {
            return true;
        }
        if (kategorija != 0) {
            if (txtKategorijaNatpis.getText().trim().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji kategorija pod tom šifrom!");
                SwingUtil.setFocusTo(txtKategorija, true);
                return false;
            }
        }

        if (aControl == txtVozilo) {
            return true;
        }
        if (vozilo != 0) {
            if (txtVoziloNatpis.getText().trim().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozila!");
                SwingUtil.setFocusTo(txtVozilo, true);
                return false;
            }
        }

        if (aControl == txtGratis) {
            return true;
        }

        if (aControl == txtFaza) {
            return true;
        }
        if (aControl == txtKanal) {
            return true;
        }
        if (aControl == txtZemlja) {
            return true;
        }
        if (aControl == txtKupac) {
            return true;
        }
        if (aControl == txtDobavljac) {
            return true;
        }
        if (aControl == txtKategorijap) {
            return true;
        }
        if (aControl == txtPodkategorijap) {
            return true;
        }
        if (aControl == txtGrupap) {
            return true;
        }
        if (aControl == txtPodgrupap) {
            return true;
        }
        if (aControl == txtGrupaOd) {
            return true;
        }
        if (aControl == txtGrupaDo) {
            return true;
        }
        // A start group with a blank end group fails, because the end is then 0.
        if (grupaOd > grupaDo) {
            SwingUtil.prikaziNeispravanUnos(this, "GrupaOd ne može biti veći od GrupaDo !");
            SwingUtil.setFocusTo(txtGrupaOd, true);
            return false;
        }
        if (aControl == txtGrupe) {
            return true;
        }
        if (aControl == txtPodgrupaOd) {
            return true;
        }
        if (aControl == txtPodgrupaDo) {
            return true;
        }
        if (aControl == txtBrend) {
            return true;
        }
        if (aControl == txtOpisn) {
            return true;
        }
        // Binds the article browse to sklaid and godina, which this class leaves at 0.
        if (aControl == txtBarOd) {
            KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
            return true;
        }

        // Turns the barcode entry into an article code. If no nomen row matches, the text itself
        // is parsed as the code. For example, "12345" with no match gives sifranOd 12345 and an
        // empty name.
        if (txtBarOd.getText().length() > 0) {
            if (!barOd.equalsIgnoreCase(barOdStari)) {
                barOdStari = barOd;

                dodajUslov("ID", Procedure.nadjiNomenId(barOd));
                CursorTableModel rs = readTab("nomen");
                boolean result = !rs.isEmpty();
                sifranOd = result ? rs.getIntAtCol("SIFRA") : 0;
                txtSifranOd.setText(result ? rs.getStringAtCol("SIFRA") : "");
                txtSifranOdNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");

                if (rs.isEmpty()) {
                    sifranOd = NumberUtil.strToIntDef(barOd, 0);
                    txtSifranOd.setText("" + sifranOd);
                    txtSifranOdNatpis.setText("");
                }
            }
        } else {
            sifranOd = NumberUtil.strToIntDef(barOd, 0);
            txtSifranOd.setText("" + sifranOd);
        }

        if (aControl == txtBarDo) {
            // Entering the end bound pre-fills it with the start entry, so a single-article range
            // needs one entry.
            txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
            txtBarDo.selectAll();
            KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
            return true;
        }

        // Same resolution as the start bound, cached through barDoStari.
        if (txtBarDo.getText().length() > 0) {
            if (!barDo.equalsIgnoreCase(barDoStari)) {
                barDoStari = barDo;

                dodajUslov("ID", Procedure.nadjiNomenId(barDo));
                CursorTableModel rs = readTab("nomen");
                boolean result = !rs.isEmpty();
                if (result) {
                    sifranDo = result ? rs.getIntAtCol("SIFRA") : 0;
                    txtSifranDo.setText(result ? rs.getStringAtCol("SIFRA") : "");
                    txtSifranDoNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
                } else {
                    sifranDo = NumberUtil.strToIntDef(barDo, 0);
                    txtSifranDo.setText("" + sifranDo);
                    txtSifranDoNatpis.setText("");
                }
            }
        } else {
            sifranDo = NumberUtil.strToIntDef(barDo, 0);
            txtSifranDo.setText("" + sifranDo);
        }

        // A start code with no end code is refused instead of being read as an open range.
        if (sifranOd > 0 && sifranDo == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju šifru artikla !");
            SwingUtil.setFocusTo(txtBarDo, true);
            return false;
        }

        if (sifranOd > sifranDo) {
            SwingUtil.prikaziNeispravanUnos(this, "Prva šifra ne može biti veća od druge !");
            SwingUtil.setFocusTo(txtBarOd, true);
            return false;
        }
        if (aControl == txtArtikli) {
            return true;
        }
        if (aControl == txtPorez1) {
            return true;
        }
        if (aControl == txtVrprom) {
            // Entering the movement type sets the tax field to "N".
            txtPorez.setText("N");
            return true;
        }
        // Only a single code is checked against its label. A comma-separated list skips the check.
        if ((vrprom != null)&&(!vrprom.contains(","))) {
            if (txtNatpisVrprom.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + "!");
                SwingUtil.setFocusTo(txtVrprom, true);
                return false;
            }
        }
        if (aControl == txtMaloprodaja) {
            return true;
        }
        if (aControl == txtDatumOd) {
            return true;
        }
        // Both dates are required.
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (aControl == txtDatumDo) {
            return true;
        }
        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }

        // Equal dates pass, because after() is strict.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (aControl == txtVrednostOd) {
            return true;
        }
        if (aControl == txtVrednostDo) {
            return true;
        }
        // The value range follows the same rule as the article range: a start with no end, or a
        // start above the end, is refused.
        if (vrednostOd > 0 && vrednostDo == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju količinu !");
            SwingUtil.setFocusTo(txtVrednostDo, true);
            return false;
        }
        if (vrednostOd > vrednostDo) {
            SwingUtil.prikaziNeispravanUnos(this, "Početna vrijednost ne može biti veća od krajnje !");
            SwingUtil.setFocusTo(txtVrednostOd, true);
            return false;
        }

        if (aControl == txtPorez) {
            return true;
        }
        if (aControl == txtProizvod) {
            return true;
        }
        if (aControl == txtKanalProdaje) {
            return true;
        }
        if (aControl == txtKolicine) {
            return true;
        }
        // Every check above passed.
        return true;
    }

    /**
     * Builds one "?" per non-empty comma item and appends its value to params in the same order.
     * Numeric items are bound as Integer and the rest as String. For example, "3, 7,,A" gives
     * "?,?,?" with 3, 7 and "A".
     */
    private static String placeholderiZaListu(String lista, ArrayList<Object> params) {
        StringBuilder sb = new StringBuilder();
        for (String dio : lista.split(",")) {
            String vrijednost = dio.trim();
            if (vrijednost.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("?");
            try {
                params.add(Integer.valueOf(vrijednost));
            } catch (NumberFormatException e) {
                params.add(vrijednost);
            }
        }
        // With no usable item the text is "NULL", and SIFRA IN (NULL) matches no row under SQL
        // rules, so the caller sees an empty result.
        return sb.length() > 0 ? sb.toString() : "NULL";
    }
}
