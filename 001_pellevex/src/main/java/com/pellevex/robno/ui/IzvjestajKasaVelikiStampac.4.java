package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.Date;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvjestajKasaVelikiStampac extends IzvjestajMrezaFrame {

    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtSmjena;
    private JTextField txtSmjenaNatpis;
    private JTextField txtBar;
    private JTextField txtSifran;
    private JTextField txtSifranNatpis;
    private JTextField txtDok;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtGotRac;
    private JTextField txtKartKred;
    private JTextField txtProizvod;
    private JTextField txtObveznik;
    private JTextField txtStampano;
    private JTextField txtPrikazKorisnika;
    private JTextField txtGrupaOd;
    private JTextField txtGrupaDo;
    private JTextField txtKorisnik;
    private JTextField txtKorisnikNatpis;

    private int sifras = 0;
    private int smjena = 0;
    private int dok = 0;
    private int korisnik = 0;
    private int grupaOd = 0;
    private int grupaDo = 0;
    private int opisOd = 0;
    private int opisDo = 0;
    private int sifran = 0;
    private int godina = 0;
    private String bar = "";
    private Date datumOd = null;
    private Date datumDo = null;
    private String gotRac = "";
    private String kartKred = "";
    private String proizvod = "";
    private String obveznik = "";
    private String stampano = "";
    private boolean prikazKorisnika = false;

    private int sklaid = 0;
    private int nomenid = 0;
    private boolean sklaVrstaM = false;

    private String barStari = "";

    private JTextField txtSaldoOsnovica;
    private JTextField txtSaldoGotovina;
    private JTextField txtSaldoVirman;
    private JTextField txtSaldoBonus;
    private JTextField txtSaldoVirmanOstatak;
    private JTextField txtSaldoKartica;
    private JTextField txtSaldoCek;
    private JTextField txtSaldoPdv;
    private JTextField txtSaldoBezPdv;
    private JTextField txtSaldoPopust;
    private JTextField txtSaldoVrednost;

    private JTextField txtIznosMjesecni;
    private JTextField txtIznos;
    private JTextField txtIznosRabata;
    private JTextField txtIznosBezPdv;
    private JTextField txtIznosPdv;
    private JTextField txtIznosSaPdv;
    private JTextField txtIznosBonus;
    private JTextField txtIznosNaplaceno;

    private JTextField txtSto;

    private JTextField txtVrijemeSatOd;
    private JTextField txtVrijemeMinOd;
    private JTextField txtVrijemeSatDo;
    private JTextField txtVrijemeMinDo;

    private JTextField txtOpisDo;
    private JTextField txtOpisOd;

    private String vrijemeSatOd = "";
    private String vrijemeMinOd = "";
    private String vrijemeSatDo = "";
    private String vrijemeMinDo = "";
    private int sto = 0;

    JLabel lblBezPdv, lblPopust, lblOsnovica, lblPdv;
    JLabel lblZaNaplatu, lblUkupno, lblUkupnoDnevni;

    @Override
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        // Warehouse types M and Q are treated alike.
        sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText());
        smjena = NumberUtil.strToIntDef(txtSmjena.getText().trim(), 0);
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        korisnik = NumberUtil.strToIntDef(txtKorisnik.getText().trim(), 0);
        grupaOd = NumberUtil.strToIntDef(txtGrupaOd.getText().trim(), 0);
        grupaDo = NumberUtil.strToIntDef(txtGrupaDo.getText().trim(), 0);

        // The description range is read only with a pump option on. Otherwise opisOd and opisDo
        // keep their earlier values, initially 0.
        if (Opcija.ukljuceno(Opcija.PUMPA_BOSS) || Opcija.ukljuceno(Opcija.PUMPA_PETROLSOFT)) {
            opisOd = NumberUtil.strToIntDef(txtOpisOd.getText().trim(), 0);
            opisDo = NumberUtil.strToIntDef(txtOpisDo.getText().trim(), 0);
        }

        // An empty barcode is stored as "0", so bar is never empty.
        bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
        sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);

        sto = NumberUtil.strToIntDef(txtSto.getText().trim(), 0);

        // hours and minutes below 10 get a leading zero, empty fields become "00"
        vrijemeSatOd = txtVrijemeSatOd.getText().trim().equalsIgnoreCase("") ? "00"
                : Integer.valueOf(txtVrijemeSatOd.getText().trim()) < 10 ? "0" + txtVrijemeSatOd.getText().trim()
                : txtVrijemeSatOd.getText().trim();
        vrijemeMinOd = txtVrijemeMinOd.getText().trim().equalsIgnoreCase("") ? "00"
                : Integer.valueOf(txtVrijemeMinOd.getText().trim()) < 10 ? "0" + txtVrijemeMinOd.getText().trim()
                : txtVrijemeMinOd.getText().trim();
        vrijemeSatDo = txtVrijemeSatDo.getText().trim().equalsIgnoreCase("") ? "00"
                : Integer.valueOf(txtVrijemeSatDo.getText().trim()) < 10 ? "0" + txtVrijemeSatDo.getText().trim()
                : txtVrijemeSatDo.getText().trim();
        vrijemeMinDo = txtVrijemeMinDo.getText().trim().equalsIgnoreCase("") ? "00"
                : Integer.valueOf(txtVrijemeMinDo.getText().trim()) < 10 ? "0" + txtVrijemeMinDo.getText().trim()
                : txtVrijemeMinDo.getText().trim();

        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());

        gotRac = txtGotRac.getText().trim();

        kartKred = txtKartKred.getText().trim();
        proizvod = txtProizvod.getText().trim();
        obveznik = txtObveznik.getText().trim();

        stampano = txtStampano.getText().trim();
        // Only "D", in either case, turns the user display on. Anything else, including empty,
        // turns it off.
        prikazKorisnika = txtPrikazKorisnika.getText().trim().equalsIgnoreCase("D");
    }

    /**
     * Checks every field that comes before aControl on the form and returns true as soon as
     * aControl is reached. The blocks below follow the form's entry order, so moving one changes
     * which fields must be valid before it. Each failure shows a message, puts focus back on the
     * offending field and returns false.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {

        // The warehouse is the first field, so nothing before it needs checking and the screen is
        // not read yet.
        if (aControl == txtSifras) {
            return true;
        }

        // Fields are re-read on every call, so each check below sees the current text rather than
        // values from an earlier pass.
        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // An empty caption means the non-zero code did not resolve to a warehouse.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladista.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // On reaching the shift field, the warehouse row for the current company is looked up to
        // get sklaid, which the article browse below needs. An unknown code leaves sklaid at 0 but
        // does not block input here.
        if (aControl == txtSmjena) {

            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");

            boolean result = !rs.isEmpty();
            sklaid = result ? rs.getIntAtCol("ID") : 0;
            return true;

        }
        // Shift 0 means no shift filter. Any other value must have resolved to a caption.
        if (smjena != 0 && txtSmjenaNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru " + Nazivi.smjene(false) + ".");
            SwingUtil.setFocusTo(txtSmjena, true);
            return false;
        }
        if (aControl == txtKorisnik) {
            return true;
        }
        // User 0 means no user filter. Any other value must have resolved to a caption.
        if (korisnik != 0 && txtKorisnikNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru korisnika.");
            SwingUtil.setFocusTo(txtKorisnik, true);
            return false;
        }
        if (aControl == txtGrupaOd) {
            return true;
        }
        // An empty or zero upper group bound is copied from the lower one, so 12 and blank give
        // the range 12..12. With no lower bound it stays empty.
        if (aControl == txtGrupaDo) {
            if (grupaDo == 0) {
                txtGrupaDo.setText(txtGrupaOd.getText().length() > 0 ? grupaOd + "" : "");
            }
            return true;
        }

        // Entering the article field attaches the article browse for the current warehouse. It
        // relies on sklaid having been set when the shift field was reached.
        if (aControl == txtBar) {
            KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
            return true;

        }
        if (txtBar.getText().length() > 0) {

            // The article is looked up only when the code differs from the last one looked up, so
            // repeated passes don't re-read nomen for an unchanged code.
            if (!bar.equalsIgnoreCase(barStari)) {
                barStari = bar;
                // The typed code is first turned into a nomen ID. The row found then overwrites
                // the article code and caption on screen.
                dodajUslov("ID", Procedure.nadjiNomenId(bar));
                CursorTableModel rs = readTab("nomen");

                boolean result = !rs.isEmpty();
                sifran = result ? rs.getIntAtCol("SIFRA") : 0;
                txtSifran.setText(result ? rs.getStringAtCol("SIFRA") : "");
                txtSifranNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");

                String sifranNazivOd = (!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");

                // With this add-on the caption also carries the colour and size names, joined by
                // two spaces. A missing name leaves an empty slot.
                if (Dodatak.leon()) {
                    dodajUslov("SIFRA", rs.getIntAtCol("VELICINA"));
                    CursorTableModel rs_velicina = readTab("velicina");
                    String velicina = !rs_velicina.isEmpty() ? rs_velicina.getStringAtCol("NAZIV") : "";

                    dodajUslov("SIFRA", rs.getIntAtCol("OPISN"));
                    CursorTableModel rs_opisn = readTab("opisn");
                    
                    String boja = !rs_opisn.isEmpty() ? rs_opisn.getStringAtCol("NAZIV") : "";
                    txtSifranNatpis.setText(sifranNazivOd+"  "+boja+"  "+velicina);
                }

                nomenid = result ? rs.getIntAtCol("ID") : 0;

                if (rs.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra artikla !");
                    SwingUtil.setFocusTo(txtBar, true);
                    return false;
                }
            }
        } else {
            // With no article code the article filter is cleared.
            txtSifran.setText("");
            txtSifranNatpis.setText("");
            nomenid = 0;

        }

        // Time fields are not checked here. In saEkrana an empty one becomes "00", "7" becomes
        // "07" and "15" stays "15".
        if (aControl == txtVrijemeSatOd) {
            return true;
        }
        if (aControl == txtVrijemeMinOd) {
            return true;
        }
        if (aControl == txtVrijemeSatDo) {
            return true;
        }
        if (aControl == txtVrijemeMinDo) {
            return true;
        }

        if (aControl == txtDatumOd) {
            return true;
        }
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

        // Both dates are required. Equal dates pass, so a single day can be reported.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        // The remaining fields are free input and are accepted as typed.
        if (aControl == txtProizvod) {
            return true;
        }

        if (aControl == txtDok) {
            return true;
        }

        if (aControl == txtGotRac) {
            return true;
        }

        if (aControl == txtKartKred) {
            return true;
        }

        if (aControl == txtObveznik) {
            return true;
        }

        if (aControl == txtStampano) {
            return true;
        }
        if (aControl == txtPrikazKorisnika) {
            return true;
        }

        return true;
    }

    /**
     * Builds the totals row: the printer button, then every label and total field in a fixed
     * order. Every total field and label is added, and visibility alone decides what shows. Here
     * that is the daily Ukupno label and the amount, discount, without-VAT, VAT and with-VAT
     * totals. The total fields must already exist, since adding a null component throws.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();

        // The printer action is bound to the warehouse field.
        row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));

        lblBezPdv = SwingUtil.createJLabel("Bez Pdv-a:", 90, 12, Color.red);
        lblPopust = SwingUtil.createJLabel("Popust:", 60, 12, Color.red);
        lblOsnovica = SwingUtil.createJLabel("Osnovica:", 70, 12, Color.red);
        lblPdv = SwingUtil.createJLabel("Pdv:", 40, 12, Color.red);
        lblZaNaplatu = SwingUtil.createJLabel("Za naplatu:", 75, 12, Color.red);

        lblUkupno = SwingUtil.createJLabel("Ukupno:", 652, 12, Color.red);

        lblUkupnoDnevni = SwingUtil.createJLabel("Ukupno:", 90, 12, Color.red);

        row.add(lblBezPdv);
        row.add(txtSaldoBezPdv);
        row.add(lblPopust);
        row.add(txtSaldoPopust);
        row.add(lblOsnovica);
        row.add(txtSaldoOsnovica);
        row.add(lblPdv);
        row.add(txtSaldoPdv);
        row.add(lblZaNaplatu);
        row.add(lblUkupno);
        row.add(lblUkupnoDnevni);        

        row.add(txtSaldoVrednost);

        row.add(txtIznosMjesecni);
        row.add(txtIznos);
        row.add(txtIznosRabata);
        row.add(txtIznosBezPdv);
        row.add(txtIznosPdv);
        row.add(txtIznosSaPdv);
        row.add(txtIznosBonus);
        row.add(txtIznosNaplaceno);

        row.add(txtSaldoGotovina);

        row.add(txtSaldoVirman);
        row.add(txtSaldoBonus);
        row.add(txtSaldoVirmanOstatak);
        row.add(txtSaldoKartica);
        row.add(txtSaldoCek);

        txtIznosMjesecni.setVisible(false);
        txtIznos.setVisible(true);
        txtIznosRabata.setVisible(true);
        txtIznosBezPdv.setVisible(true);
        txtIznosPdv.setVisible(true);
        txtIznosSaPdv.setVisible(true);
        txtIznosBonus.setVisible(false);
        txtIznosNaplaceno.setVisible(false);

        lblBezPdv.setVisible(false);
        txtSaldoBezPdv.setVisible(false);
        lblPopust.setVisible(false);
        txtSaldoPopust.setVisible(false);
        lblOsnovica.setVisible(false);
        txtSaldoOsnovica.setVisible(false);
        lblPdv.setVisible(false);
        txtSaldoPdv.setVisible(false);

        lblZaNaplatu.setVisible(false);
        lblUkupno.setVisible(false);        
        lblUkupnoDnevni.setVisible(true);

        txtSaldoVrednost.setVisible(false);
        txtSaldoGotovina.setVisible(false);
        txtSaldoVirman.setVisible(false);
        txtSaldoBonus.setVisible(false);
        txtSaldoVirmanOstatak.setVisible(false);
        txtSaldoKartica.setVisible(false);
        txtSaldoCek.setVisible(false);
        aContainer.add(row);
    }
}
