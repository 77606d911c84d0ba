package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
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
 * Report screen for turnover by region. Reads the values typed into the filter
 * fields and checks them before the report runs.
 */
public class IzvjestajPrometPoRegijama extends IzvjestajMrezaFrame {

    private JTextField txtSifras;
    private JTextField txtSifrasLager;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtSifrak2;
    private JTextField txtSifrak2Natpis;
    private JTextField txtBrend;
    private JTextField txtGrupaOd;
    private JTextField txtGrupaDo;
    private JTextField txtGrupe;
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
    private JTextField txtFaza;
    private JTextField txtKolicine;
    private JTextField txtPutnik1Od;
    private JTextField txtPutnik1Do;
    private JTextField txtNatpisPutnik1Do;
    private JTextField txtVelicina;
    private JTextField txtVelicinaNatpis;

    private String sifras;
    private String sifrasLager = "";
    private int sifrak = 0;
    private int sifrak2 = 0;
    private String brend = "";
    private int grupaOd = 0;
    private int grupaDo = 0;
    private String grupe = "";
    private String podgrupaOd = "";
    private String podgrupaDo = "";
    private String opisn = "";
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
    private int faza = 0;
    private String maloprodaja = "";
    private int regija = 0;
    private int mesto = 0;
    private int putnikOd = 0;
    private int putnikDo = 0;
    private int putnik1Od = 0;
    private int putnik1Do = 0;
    private int poslovna = 0;
    private int kategorija = 0;
    private int vozilo = 0;
    private double vrednostOd = 0d;
    private double vrednostDo = 0d;
    private int godina = 0;
    private int sklaid = 0;
    private int komtid = 0;
    private int poslovnaid = 0;
    private String barOdStari = "";
    private String barDoStari = "";
    private int vel = 0;


    /**
     * Copies every filter field into its matching member. Numeric fields fall back to a default
     * when blank or unparsable. Called at the start of each validation pass.
     */
    @Override
    public void saEkrana() {
        sifras = TextUtil.nullIfEmpty(txtSifras.getText().trim());
        sifrasLager = TextUtil.nullIfEmpty(txtSifrasLager.getText().trim());
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        sifrak2 = NumberUtil.strToIntDef(txtSifrak2.getText().trim(), 0);
        poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
        kategorija = NumberUtil.strToIntDef(txtKategorija.getText().trim(), 0);
        vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
        brend = TextUtil.nullIfEmpty(txtBrend.getText().trim());
        grupaOd = NumberUtil.strToIntDef(txtGrupaOd.getText().trim(), 0);
        grupaDo = NumberUtil.strToIntDef(txtGrupaDo.getText().trim(), 0);
        grupe = TextUtil.nullIfEmpty(txtGrupe.getText().trim());
        podgrupaOd = TextUtil.nullIfEmpty(txtPodgrupaOd.getText().trim());
        podgrupaDo = TextUtil.nullIfEmpty(txtPodgrupaDo.getText().trim());
        opisn = TextUtil.nullIfEmpty(txtOpisn.getText().trim());
        // A blank field becomes "0" rather than null, so the equalsIgnoreCase calls and the
        // integer parsing in unosIspravanDo always receive a string.
        barOd = (txtBarOd.getText().trim().length() > 0) ? txtBarOd.getText().trim() : "0";
        barDo = (txtBarDo.getText().trim().length() > 0) ? txtBarDo.getText().trim() : "0";
        artikli = TextUtil.nullIfEmpty(txtArtikli.getText().trim());
        sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
        sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
        porez1 = TextUtil.nullIfEmpty(txtPorez1.getText().trim());
        vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        proizvod = txtProizvod.getText().trim();
        gratis = txtGratis.getText().trim();
        kanalProdaje = TextUtil.nullIfEmpty(txtKanalProdaje.getText().trim());
        maloprodaja = txtMaloprodaja.getText().trim();
        regija = NumberUtil.strToIntDef(txtRegija.getText().trim(), 0);
        mesto = NumberUtil.strToIntDef(txtMesto.getText().trim(), 0);
        // faza defaults to 1 when blank or unparsable. The other numeric filters default to 0,
        // which later checks treat as "not set".
        faza = NumberUtil.strToIntDef(txtFaza.getText().trim(), 1);
        putnikOd = NumberUtil.strToIntDef(txtPutnikOd.getText().trim(), 0);
        putnikDo = NumberUtil.strToIntDef(txtPutnikDo.getText().trim(), 0);
        // These fields are read only when Dodatak.partner() holds. Otherwise putnik1Od and
        // putnik1Do keep their earlier values, which start at 0.
        if (Dodatak.partner()) {
            putnik1Od = NumberUtil.strToIntDef(txtPutnik1Od.getText().trim(), 0);
            putnik1Do = NumberUtil.strToIntDef(txtPutnik1Do.getText().trim(), 0);
        }
        // These go through the integer parser and are then widened to double, so both bounds hold
        // whole numbers.
        vrednostOd = NumberUtil.strToIntDef(txtVrednostOd.getText().trim(), 0);
        vrednostDo = NumberUtil.strToIntDef(txtVrednostDo.getText().trim(), 0);
        // Size is read only when Dodatak.leon() holds. Otherwise vel keeps its earlier value,
        // which starts at 0.
        if (Dodatak.leon()) {
            vel = NumberUtil.strToIntDef(txtVelicina.getText().trim(), 0);
        }
    }

    /**
     * Validates the filters in screen order up to the control given, showing a message and moving
     * focus to the offending field on the first failure.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Every check below reads the fields loaded by saEkrana, so this reload is what makes them
        // see the current text. Checks are ordered by field. The method returns true as soon as it
        // reaches the control passed in, so only the checks placed before that control run. Moving
        // a block changes which fields are checked when focus reaches a given control.
        saEkrana();
        if (aControl == txtSifras) {
            return true;
        }
        ArrayList<Object> params;
        String sqlKorisnik;
        String sqlKorisnikSkla;
        CursorTableModel pom_karticaKorisnika;

        // Finds the current user's row whose SKLADISTA contains the typed text anywhere, as a LIKE
        // '%text%' match.
        params = new ArrayList<Object>();
        params.add(Procedure.sifra_korisnika);
        params.add("%" + sifras + "%");
        sqlKorisnik = "SELECT * FROM korisnik WHERE JAVNA=? AND SKLADISTA LIKE ?";
        pom_karticaKorisnika = DataCollector.vratiKursorZa(sqlKorisnik, params);

        dodajUslov("JAVNA", Procedure.sifra_korisnika);
        CursorTableModel rsKorisnik = this.readTab("korisnik");
        String dozoveljnaSkladista = rsKorisnik.getStringAtCol("SKLADISTA");
        // Rejects only when the user has a restricted list, something was typed, and that text is
        // not a substring of the user's SKLADISTA value. An empty SKLADISTA means no restriction.
        if (dozoveljnaSkladista.length() != 0 && pom_karticaKorisnika.isEmpty() && !txtSifras.getText().equalsIgnoreCase("")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Vama dozvoljena skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // A blank field gets the user's whole allowed list. The sifras variable keeps its old
        // value until the next saEkrana call.
        if (txtSifras.getText().length() == 0) {
            txtSifras.setText(rsKorisnik.getStringAtCol("SKLADISTA"));
        }

        if (aControl == txtSifrasLager) {
            return true;
        }
        // Splits a comma-separated list into one placeholder per code. For example, "1, 2,3"
        // becomes "?,?,?" with parameters "1", "2" and "3". The input is rejected only when none
        // of the codes match, so one allowed code among unknown ones passes.
        if (sifrasLager != null) {
            ArrayList<Object> paramsSkla = new ArrayList<Object>();
            StringBuilder oznake = new StringBuilder();
            for (String sifraSkla : sifrasLager.split(",")) {
                if (oznake.length() > 0) {
                    oznake.append(",");
                }
                oznake.append("?");
                paramsSkla.add(sifraSkla.trim());
            }
            // Procedure.kor_skladista is concatenated straight in front of "SIFRA IN", so it must
            // form a valid start of the WHERE clause on its own.
            sqlKorisnikSkla = "SELECT * FROM skla WHERE " + Procedure.kor_skladista + " SIFRA IN (" + oznake + ")";
            CursorTableModel pom_karticaKorisnikaSkla = DataCollector.vratiKursorZa(sqlKorisnikSkla, paramsSkla);
            if (pom_karticaKorisnikaSkla.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite Vama dozvoljena skladišta.");
                SwingUtil.setFocusTo(txtSifrasLager, true);
                return false;
            }
        }

        if (aControl == txtRegija) {
            return true;
        }
        // A non-zero code with an empty caption means the code was not found. The caption field is
        // filled outside this method.
        if (regija != 0 && txtRegijaNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru regije.");
            SwingUtil.setFocusTo(txtRegija, true);
            return false;
        }
        if (aControl == txtMesto) {
            return true;
        }
        if (mesto != 0 && txtMestoNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru " + Nazivi.mjesta(false) + ".");
            SwingUtil.setFocusTo(txtMesto, true);
            return false;
        }

        if (aControl == txtPutnikOd) {
            return true;
        }
        if (putnikOd != 0 && txtNatpisPutnikOd.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru putnika.");
            SwingUtil.setFocusTo(txtPutnikOd, true);
            return false;
        }
        if (aControl == txtPutnikDo) {
            return true;
        }
        if (putnikDo != 0 && txtNatpisPutnikDo.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru putnika.");
            SwingUtil.setFocusTo(txtPutnikDo, true);
            return false;
        }
        // An empty "Do" field counts as 0. For example, Od 5 with Do left blank fails this check,
        // so entering a start means entering an end too.
        if (putnikOd > putnikDo) {
            SwingUtil.prikaziNeispravanUnos(this, "Putnik Od nemože biti veći od putnik Do !");
            SwingUtil.setFocusTo(txtPutnikOd, true);
            return false;
        }
        if (Dodatak.partner()) {
            if (aControl == txtPutnik1Do) {
                return true;
            }
            if (putnik1Do != 0 && txtNatpisPutnik1Do.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru putnika.");
                SwingUtil.setFocusTo(txtPutnik1Do, true);
                return false;
            }
            // Only the "Do" field of this second range has a caption check. putnik1Od is checked
            // only through this ordering.
            if (putnik1Od > putnik1Do) {
                SwingUtil.prikaziNeispravanUnos(this, "Putnik Od nemože biti veći od putnik Do !");
                SwingUtil.setFocusTo(txtPutnik1Od, true);
                return false;
            }
        }

        if (aControl == txtSifrak) {
            return true;
        }
        if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        // A zero customer code is written back as "0" with the caption "SVI KOMITENTI".
        if (sifrak == 0) {
            txtSifrak.setText(String.valueOf(0));
            txtSifrakNatpis.setText("SVI KOMITENTI");
        }

        // Resolves the internal komt ID for sifrak when focus reaches the business-unit field.
        // komtid changes only here, so the poslovna lookups below use the value from the last time
        // focus passed txtPoslovna, which starts at 0.
        if (aControl == txtPoslovna) {
            if (Opcije.komtpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", sifrak);
            CursorTableModel rs = this.findCol("komt", "ID");
            komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
            KeyListeners.poveziBrowsePoslovna(txtPoslovna, application, komtid);
            return true;
        }
        // Looks up the business unit again on every pass and refreshes its caption. An unknown
        // code leaves the caption empty and is rejected.
        if (poslovna != 0) {
            dodajUslov("KOMTID", komtid);
            dodajUslov("SIFRA", poslovna);
            CursorTableModel rs = this.readTab("poslovna");
            boolean result = !rs.isEmpty();
            txtPoslovnaNatpis.setText((result) ? rs.getStringAtCol("NAZIV") : "");
            if (txtPoslovnaNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jed..");
                SwingUtil.setFocusTo(txtPoslovnaNatpis, true);
                return false;
            }
        }

        if (aControl == txtSifrak2) {
            return true;
        }
        if (sifrak2 != 0 && txtSifrak2Natpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
            SwingUtil.setFocusTo(txtSifrak2, true);
            return false;
        }
        if (sifrak2 == 0) {
            txtSifrak2.setText(String.valueOf(0));
            txtSifrak2Natpis.setText("SVI KOMITENTI");
        }

        if (aControl == txtKategorija) {
            return true;
        }
        if (kategorija != 0 && txtKategorijaNatpis.getText().trim().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji kategorija pod tom šifrom!");
            SwingUtil.setFocusTo(txtKategorija, true);
            return false;
        }
        if (aControl == txtVozilo) {
            return true;
        }
        if (vozilo != 0 && txtVoziloNatpis.getText().trim().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozila!");
            SwingUtil.setFocusTo(txtVozilo, true);
            return false;
        }

        if (aControl == txtGratis) {
            return true;
        }

        if (aControl == txtBrend) {
            return true;
        }

        // Stores the ID of the business unit for the current komtid and poslovna when focus
        // reaches txtGrupaOd.
        if (aControl == txtGrupaOd) {
            dodajUslov("KOMTID", komtid);
            dodajUslov("SIFRA", poslovna);
            CursorTableModel rs = this.readTab("poslovna");
            poslovnaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
            return true;
        }
        if (poslovna != 0 && txtPoslovnaNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru Poslovne.");
            SwingUtil.setFocusTo(txtPoslovna, true);
            return false;
        }

        if (aControl == txtGrupaDo) {
            return true;
        }
        // As with the other ranges, a blank GrupaDo is 0, so any GrupaOd above 0 needs a GrupaDo.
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

        if (aControl == txtOpisn) {
            return true;
        }

        if (Dodatak.leon()) {
            if (aControl == txtVelicina) {
                return true;
            }
            if (vel != 0 && txtVelicinaNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Upisali ste pogrešnu šifru veličine!");
                SwingUtil.setFocusTo(txtVelicina, true);
                return false;
            }
        }

        if (aControl == txtBarOd) {
            KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
            return true;
        }
        CursorTableModel rs;
        // barOdStari caches the last code looked up, so the nomen lookup and field rewrite happen
        // only when the text changes. If no article matches, the text itself is taken as the
        // article code. For example, "123" gives 123, and non-numeric text gives 0.
        if (txtBarOd.getText().length() > 0) {
            if (!barOd.equalsIgnoreCase(barOdStari)) {
                barOdStari = barOd;
                dodajUslov("ID", Procedure.nadjiNomenId(barOd));
                rs = this.readTab("nomen");
                boolean result = !rs.isEmpty();
                sifranOd = (result) ? rs.getIntAtCol("SIFRA") : 0;
                txtSifranOd.setText((result) ? rs.getStringAtCol("SIFRA") : "");

                txtSifranOdNatpis.setText((result) ? rs.getStringAtCol("NAZIV") : "");
                if (rs.isEmpty()) {
                    sifranOd = NumberUtil.strToIntDef(barOd, 0);
                    txtSifranOd.setText(sifranOd + "");
                    txtSifranOdNatpis.setText("");
                }
            }
        } else {
            sifranOd = NumberUtil.strToIntDef(barOd, 0);
            txtSifranOd.setText(sifranOd + "");
        }

        if (aControl == txtBarDo) {
            // Each time focus arrives here, txtBarDo is overwritten with the start code, or
            // cleared when there is none.
            txtBarDo.setText((txtBarOd.getText().length() > 0) ? barOd : "");
            txtBarDo.selectAll();
            KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
            return true;
        }
        if (txtBarDo.getText().length() > 0) {
            if (!barDo.equalsIgnoreCase(barDoStari)) {
                barDoStari = barDo;
                dodajUslov("ID", Procedure.nadjiNomenId(barDo));
                rs = this.readTab("nomen");
                boolean result = !rs.isEmpty();
                if (result) {
                    sifranDo = (result) ? rs.getIntAtCol("SIFRA") : 0;
                    txtSifranDo.setText((result) ? rs.getStringAtCol("SIFRA") : "");

                    txtSifranDoNatpis.setText((result) ? rs.getStringAtCol("NAZIV") : "");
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

        // A start code without an end code is rejected, and the next check rejects a start above
        // the end. Equal codes are allowed.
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
            // Reaching the type field sets the tax field to "N".
            txtPorez.setText("N");
            return true;
        }
        // The caption is checked only for a single code. A comma-separated list passes without
        // validation.
        if (vrprom != null && !vrprom.contains(",") && txtNatpisVrprom.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + "!");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }

        if (aControl == txtMaloprodaja) {
            return true;
        }

        if (aControl == txtDatumOd) {
            return true;
        }
        // Both dates are required. Equal dates pass because only a start strictly after the end is
        // rejected.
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

        // As with article codes, a start bound without an end bound is rejected, and a start above
        // the end is rejected.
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

        return true;
    }

}
