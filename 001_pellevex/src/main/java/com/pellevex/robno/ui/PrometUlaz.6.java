package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.opcije.Velicine;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Entry (UL) document form: header and item fields, with many fields shown or defaulted only under
 * specific options.
 */
public class PrometUlaz extends PrometFrame implements ActionListener {

    private int sifras = 0;
    private int prs = 0;
    private String vrprom = "";
    private String jci = "";
    private String zemlja = "";
    private boolean uskladjenost = true;
    private String kompenzacija = "";
    private int vozilo = 0;
    private int poslovna = 0;
    private int sklaid = 0;

    private double trosak;
    private String valutaNaziv = "";
    private double odnos;

    private int dok = 0;
    private Date dpo;
    private Date dpor;
    private Date valuta;
    private String racun;
    private int sifrak;
    //stavka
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
    private String svojstvo_kupca = "";
    private double rabat1;
    private double iznos_rabat1;
    private double rabat2;
    private double iznos_rabat2;
    private String pdv_dod = "";
    private double faktcenr;
    private double iznfaktr;
    private String serija = "";
    private Date rok_trajanja;

    private String opis = "";
    private int kuf = 0;

    /* ENTITETI */
    private JTextField txtSifras;
    private JTextField txtPdv_dod;
    private JTextField txtVozilo;
    private JTextField txtVrprom;
    private JTextField txtPrs;
    private JTextField txtJci;
    private JTextField txtTrosak;
    private JTextField txtValutaNaziv;
    private JTextField txtOdnos;
    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtDpor;
    private JTextField txtValuta;
    private JTextField txtBrojDana;
    private JTextField txtRacun;
    private JTextField txtSifrak;
    private JTextField txtPutnik;
    private JTextField txtZemlja;
    private JTextField txtUskladjenost;
    private JTextField txtKompenzacija;
    private JTextField txtOrgNaziv;
    private JTextField txtKuf;
    private JTextField txtPoslovna;
    private JTextField txtRbr;
    private JTextField txtBar;
    private JTextField txtSifran;
    private JTextField txtSifranUkMarza;
    private JTextField txtSifranAkcija;
    private JTextField txtKol;
    private JTextField txtFaktcen;
    private JTextField txtIznFakt;
    private JTextField txtRabat;
    private JTextField txtIznRabat;
    private JTextField txtRazcen;
    private JTextField txtIznRazd;
    private JTextField txtMalcen;
    private JTextField txtIznmald;
    private JTextField txtOzn2;
    private JTextField txtTrosmal;
    private JTextField txtIznred;
    private JTextField txtTrosmal1;
    private JTextField txtIznred1;
    private JTextField txtAkciza;
    private JTextField txtTaksa;
    private JTextField txtOpis;
    private JTextField txtFaktcenr;
    private JTextField txtIznfaktr;
    private JTextField txtDvaRabata;
    private JTextField txtRabat1;
    private JTextField txtIznosRabat1;
    private JTextField txtRabat2;
    private JTextField txtIznosRabat2;
    private JTextField txtTipUlaza;
    private JTextField txtNabcen;
    private JTextField txtIznd;
    private JTextField txtPorezProcenat;
    private JTextField txtPorezIznos;
    private JTextField txtSerijskiBroj;
    private JTextField txtRokTrajanja;
    private JTextField txtSvojstvoKupca;
    private JLabel lblRabat1;
    private JLabel lblIznosRabat1;
    private JLabel lblRabat2;
    private JLabel lblIznosRabat2;
    private JButton btnDeleteDok;

    /* OPCIJE */
    boolean opcija_putnik = false;
    private int putnik = 0;
    private int godina = 0;
    private boolean nafta = false;
    private boolean opcija_velicina = false;
    private boolean opcija_trigma = false;
    private int tipUlaza = 0;

    boolean opcijaBolnica = false;

    // broj ugovora
    private JTextField txtBrojUgovora;
    private String brojUgovora;
    // dva rabata
    private boolean opcijaDvaRabata = false;
    private JTextField txtMaloprodajnaCijena;

    private Velicine velicine;

    @Override
    public void naEkran() {
        if (slogPronadjen) {
            txtSifras.setText(String.valueOf(sifras));
            txtVrprom.setText(vrprom);
            txtPrs.setText(String.valueOf(prs));
            txtDok.setText(String.valueOf(dok));
        }
        // A new document defaults posting and due dates to today.
        txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : Util.formatDate(new Date()));
        // With robnomat on, a new document keeps dpor and racun from the previous one.
        txtDpor.setText(slogPronadjen ? Util.formatDate(dpor) : Opcije.robnomat ? Util.formatDate(dpor) : "");
        txtValuta.setText(slogPronadjen ? Util.formatDate(valuta) : Util.formatDate(new Date()));
        txtRacun.setText(slogPronadjen ? racun : Opcije.robnomat ? racun : "");
        txtPdv_dod.setText(slogPronadjen ? pdv_dod : "");
        // For komunalac_bn a new document fills jci from racun.
        txtJci.setText(slogPronadjen ? jci : (Dodatak.komunalac_bn() ? racun : ""));
        txtSifrak.setText(slogPronadjen ? String.valueOf(sifrak) : "");
        txtPoslovna.setText(slogPronadjen ? "" + poslovna : "");
        if (Dodatak.milojevic()) {
            txtSvojstvoKupca.setText(slogPronadjen ? svojstvo_kupca : "");
        }

        // The number of days runs from dpor to valuta and is shown only for an existing document.
        txtBrojDana.setText(slogPronadjen ? "" + Procedure.brojDanaOdDo(dpor, valuta) : "");
        txtOpis.setText(slogPronadjen ? opis : "");
        if (Dodatak.vodovod_bijeljina()) {
            txtKuf.setText(slogPronadjen ? String.valueOf(kuf) : "");
        }

        if (Opcija.ukljuceno(Opcija.ICM)) {
            txtKompenzacija.setText(slogPronadjen ? kompenzacija : "N");
        }
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            NazivPoKljucuListener.odreagujZa(txtPdv_dod);
        }
        if (nafta) {
            txtZemlja.setText(slogPronadjen ? zemlja : "");
            // Shown for both new and existing documents; uskladjenost starts true, so a new
            // document shows "D".
            txtUskladjenost.setText(uskladjenost ? "D" : "N");
        }
        txtTipUlaza.setText(slogPronadjen ? tipUlaza + "" : "");
        NazivPoKljucuListener.odreagujZa(txtTipUlaza);
        if (Dodatak.trend()) {
            txtTrosak.setText(slogPronadjen ? String.valueOf(trosak) : "");
        }
        txtValutaNaziv.setText(slogPronadjen ? valutaNaziv : "");
        txtOdnos.setText(slogPronadjen ? String.valueOf(odnos) : "");
        if (opcija_putnik) {
            txtPutnik.setText(slogPronadjen ? String.valueOf(putnik) : "");
        }
        if (Dodatak.bp_petric()) {
            txtVozilo.setText(slogPronadjen ? String.valueOf(vozilo) : "");
            NazivPoKljucuListener.odreagujZa(txtVozilo);
        }

        // Run after the key fields are filled so the listeners work on the values just set.
        NazivPoKljucuListener.odreagujZa(txtSifras);
        NazivPoKljucuListener.odreagujZa(txtVrprom);
        NazivPoKljucuListener.odreagujZa(txtPrs);
        NazivPoKljucuListener.odreagujZa(txtSifrak);
        NazivPoKljucuListener.odreagujZa(txtPoslovna);
        if (opcija_putnik) {
            NazivPoKljucuListener.odreagujZa(txtPutnik);
        }

        // Selecting the whole date lets typing replace it.
        txtDpo.selectAll();

        // For ovlascenje values 4 and 99 the delete buttons keep whatever visibility they already
        // have.
        if (Procedure.ovlascenje != 4 && Procedure.ovlascenje != 99) {

            // With ZABRANJENO_BRISANJE on, deleting is hidden only for an existing document; a new
            // one keeps the buttons.
            if (Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE) && slogPronadjen) {
                pnlButtons.getComponent(2).setVisible(false);
                btnDeleteDok.setVisible(false);
            } else {
                pnlButtons.getComponent(2).setVisible(true);
                btnDeleteDok.setVisible(true);
            }
        }
        if (Dodatak.dragstes()) {
            if (Opcije.orgpred) {
                // With orgpred on, the org lookup is limited to the current company.
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            // opis doubles as the org code here; a non-numeric opis looks up code 0.
            dodajUslov("SIFRA", NumberUtil.strToIntDef(opis, 0));
            CursorTableModel rs_org = findCol("org", "NAZIV");
            txtOrgNaziv.setText(!rs_org.isEmpty() ? rs_org.getStringAtCol("NAZIV") : "");
        }
    }

    @Override
    public void naEkranStavku() {

        if (stavkaPronadjena) {
            txtRbr.setText(String.valueOf(rbr));
            // With RABAT_NE_CISTI on, rabat is written only for an existing item, so the rabat
            // typed for a new item stays in the field.
            if (Opcija.ukljuceno(Opcija.RABAT_NE_CISTI)) {
                txtRabat.setText(stavkaPronadjena ? "" + rabat : "");
            }
        }
        if (Opcije.serija) {
            if (potvrda.odreaguj) {
                txtRokTrajanja.setText(stavkaPronadjena ? Util.formatDate(rok_trajanja) : "");
            }
        }
        if (Opcije.serija || Dodatak.spektar() || Opcija.ukljuceno(Opcija.BUTIK)) {
            if (potvrda.odreaguj) {
                txtSerijskiBroj.setText(stavkaPronadjena ? serija : "");
            }
        }
        if (potvrda.odreaguj) {
            txtKol.setText(stavkaPronadjena ? "" + kol : "");
        }
        // Background colors are reset on every item display.
        txtSifranUkMarza.setBackground(pozadina);
        txtSifranAkcija.setBackground(pozadina);
        if (Dodatak.trend()) {

            // Under trend the barcode is touched only for a new item, and a false odreaguj flag is
            // reset here, so the check below sees true again.
            if (!stavkaPronadjena) {
                if (potvrda.odreaguj) {
                    txtBar.setText(stavkaPronadjena ? "" + sifran : "");
                } else {
                    potvrda.odreaguj = true;
                }
            }
        } else if (potvrda.odreaguj) {
            txtBar.setText(stavkaPronadjena ? "" + sifran : "");
        } else {
            // A false odreaguj skips overwriting the fields once and is then reset to true for the
            // next call.
            potvrda.odreaguj = true;
        }
        txtSifran.setText(stavkaPronadjena ? "" + sifran : "");
        if (opcija_velicina) {
            velicine.naEkranStavku(stavkaPronadjena);
        }
        txtFaktcen.setText(stavkaPronadjena ? "" + faktcen : "");
        txtIznFakt.setText(stavkaPronadjena ? "" + iznfakt : "");
        txtFaktcenr.setText(stavkaPronadjena ? "" + faktcenr : "");
        txtIznfaktr.setText(stavkaPronadjena ? "" + iznfaktr : "");
        txtNabcen.setText(stavkaPronadjena ? "" + nabcen : "");
        txtIznd.setText(stavkaPronadjena ? "" + nabavniIznos : "");
        txtOzn2.setText(stavkaPronadjena ? "" + ozn2 : "");
        txtMalcen.setText(stavkaPronadjena ? "" + malcen : "");
        if (Dodatak.medaljon() || Dodatak.tdi_autodijelovi()) {
            txtMaloprodajnaCijena.setText(stavkaPronadjena ? "" + maloprodajnaCijena : "");
        }
        txtIznmald.setText(stavkaPronadjena ? "" + iznmald : "");
        // Without RABAT_NE_CISTI, rabat is cleared for a new item.
        if (!Opcija.ukljuceno(Opcija.RABAT_NE_CISTI)) {
            txtRabat.setText(stavkaPronadjena ? "" + rabat : "");
        }
        txtIznRabat.setText(stavkaPronadjena ? "" + iznrabat : "");
        txtAkciza.setText(stavkaPronadjena ? "" + akciza : "");
        txtTaksa.setText(stavkaPronadjena ? "" + taksa : "");
        txtTrosmal.setText(stavkaPronadjena ? "" + trosmal : "");
        txtIznred.setText(stavkaPronadjena ? "" + iznred : "");
        txtTrosmal1.setText(stavkaPronadjena ? "" + trosmal1 : "");
        txtIznred1.setText(stavkaPronadjena ? "" + iznred1 : "");
        // broj ugovora
        if (opcijaBolnica) {
            txtBrojUgovora.setText(stavkaPronadjena ? "" + brojUgovora : "");
        }
        // dva rabata
        if (opcijaDvaRabata || Dodatak.siki()) {
            if (!Dodatak.siki()) {
                txtDvaRabata.setText(stavkaPronadjena ? "" + dva_rabata : "");
            }
            txtRabat1.setText(stavkaPronadjena ? "" + rabat1 : "");
            txtIznosRabat1.setText(stavkaPronadjena ? "" + iznos_rabat1 : "");
            txtRabat2.setText(stavkaPronadjena ? "" + rabat2 : "");
            txtIznosRabat2.setText(stavkaPronadjena ? "" + iznos_rabat2 : "");

            if (!Dodatak.siki()) {
                // Only "R" shows the second pair of discounts; any other value empties and hides
                // them, overwriting the values just written above.
                if (dva_rabata.equalsIgnoreCase("R")) {
                    lblRabat1.setVisible(true);
                    lblIznosRabat1.setVisible(true);
                    lblRabat2.setVisible(true);
                    lblIznosRabat2.setVisible(true);
                    txtRabat1.setVisible(true);
                    txtIznosRabat1.setVisible(true);
                    txtRabat2.setVisible(true);
                    txtIznosRabat2.setVisible(true);
                    txtRabat1.setFocusable(true);
                    txtIznosRabat1.setFocusable(true);
                    txtRabat2.setFocusable(true);
                    txtIznosRabat2.setFocusable(true);
                } else {
                    txtRabat1.setText("");
                    txtRabat2.setText("");
                    txtIznosRabat1.setText("");
                    txtIznosRabat2.setText("");
                    txtRabat1.setFocusable(false);
                    txtRabat2.setFocusable(false);
                    txtIznosRabat2.setFocusable(false);
                    txtIznosRabat1.setFocusable(false);
                    lblRabat1.setVisible(false);
                    txtRabat1.setVisible(false);
                    lblIznosRabat1.setVisible(false);
                    txtIznosRabat1.setVisible(false);
                    lblRabat2.setVisible(false);
                    txtRabat2.setVisible(false);
                    lblIznosRabat2.setVisible(false);
                    txtIznosRabat2.setVisible(false);
                }
            }

        }
        double opc_razcenw = 0.00;
        // The default price difference applies only to UL movements and only to a new item; vrprom
        // starts as an empty string, so this never matches before a document is loaded.
        if (vrprom.equalsIgnoreCase("UL")) {
            opc_razcenw = Opcija.ukljuceno(Opcija.RAZLIKA_U_CENI) ? Opcija.vrednostDouble(Opcija.RAZLIKA_U_CENI) : 0.00;
        }
        txtRazcen.setText(stavkaPronadjena ? "" + razcen : "" + (opc_razcenw));
        txtIznRazd.setText(stavkaPronadjena ? "" + iznrazd : "");
        txtPorezProcenat.setText(stavkaPronadjena ? "" + pdv : "");
        txtPorezIznos.setText(stavkaPronadjena ? "" + izpdv : "");

        // maloprodajna cijena sa PDV-om
        if ((Dodatak.medaljon() || Dodatak.tdi_autodijelovi())
                && vrprom.equalsIgnoreCase("UL")) {
            boolean opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
            // Retail price with VAT is malcen increased by pdv percent, rounded to 2 decimals when
            // FISKALNA_KASA is on and to 3 otherwise; for example malcen 10.00 and pdv 17 give
            // 11.70.
            maloprodajnaCijena = NumberUtil.round(malcen + ((malcen * pdv) / 100), opcKasaFiskal ? 2 : 3);
            txtMaloprodajnaCijena.setText("" + maloprodajnaCijena);
        }

        // opis nosi broj dokumenta iz kojeg se preuzima nova stavka
        if (!stavkaPronadjena && (NumberUtil.strToIntDef(opis, 0) > 0)) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "UL");
            dodajUslov("DOK", NumberUtil.strToIntDef(opis, 0));
            dodajUslov("PRSID", 0);
            CursorTableModel rs = findCol("predrac", "ID");
            // When no matching predrac row exists the id stays 0, so the predracs lookup then runs
            // with PREDRACID 0.
            int predracid_pr = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            dodajUslov("PREDRACID", predracid_pr);
            // The source item is matched by the same rbr as the item being entered.
            dodajUslov("RBR", rbr);
            rs = readTab("predracs");
            if (!rs.isEmpty()) {
                txtKol.setText("" + rs.getDoubleAtCol("KOL"));
                dodajUslov("ID", rs.getIntAtCol("NOMENID"));
                rs = readTab("nomen");
                if (opcija_trigma) {
                    // With opcija_trigma the barcode field takes FAB_BROJ instead of SIFRA.
                    txtBar.setText("" + rs.getStringAtCol("FAB_BROJ"));
                } else {
                    txtBar.setText("" + rs.getStringAtCol("SIFRA"));
                }
                txtSifran.setText("" + rs.getIntAtCol("SIFRA"));
            }
        }
        if (Dodatak.trend()) {
            // Only reached with odreaguj false when the trend branch above did not reset it, that
            // is for an existing item.
            if (potvrda.odreaguj) {
                CitanjaPoTab2Listener.odreagujZa(txtKol);
            } else {
                potvrda.odreaguj = true;
            }
        } else {
            CitanjaPoTab2Listener.odreagujZa(txtKol);
        }

        // Selecting the barcode lets the next scan or entry replace it.
        txtBar.selectAll();
    }

}
