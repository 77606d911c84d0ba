package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Entry form for a cash document: header with warehouse, cash or invoice, number, time, due date,
 * client, doctor and patient, then item lines and totals.
 */
public class PrometKasaApotekaFisk extends PrometFrame {

    /**
     * "IZ" or "GR", chosen from g_r in saEkrana and passed to the list query.
     */
    private String izlaz_kasa = "";
    private int godina = 0;
    private int sifran = 0;
    private String bar = "";
    private String ozn2 = "";
    private Date rok_trajanja;
    private String serija = "";
    private double rabvel = 0;
    private double iznosrab = 0;
    private double ukupno = 0;
    private int sklaid = 0;
    private int komtid = 0;
    private String taksa = "";
    private double participacija = 0;
    private double razlika = 0;

    boolean fisk_galeb = false;
    String opcFiskalPutanja = "";
    int sifra_part_grupe = 0;
    int sifralj = 0;
    int sifrapac = 0;

    private JTextField txtLjekar;
    private JTextField txtLjekarNatpis;
    private JTextField txtPacijent;
    private JTextField txtPacijentNatpis;
    private int sbroj = 0;
    private int sbrojO = 0;
    private boolean vezaKasaRecepti = false;
    private boolean vezaKasaOrtopedija = false;

    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtG_r;
    private JTextField txtBrojDokumenta;
    private JTextField txtKasa_sat;
    private JTextField txtKasa_min;
    private JTextField txtBr_dana;
    private JTextField txtValuta;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtIznosrab;
    private JTextField txtPdv;
    private JTextField txtIzpdv;
    private JTextField txtRbr;
    private JTextField txtBar;
    private JTextField txtSerija;
    private JTextField txtRokTrajanja;
    private JTextField txtSifran;
    private JTextField txtSifranNatpis;
    private JTextField txtNomenOpis;
    private JTextField txtSifranJedMj;
    private JTextField txtSifranKompak;
    private JTextField txtKol;
    private JTextField txtCena;
    private JTextField txtTaksa;
    private JTextField txtParticipacija;
    private JTextField txtSifraPartGrupe;
    private JTextField txtSifraPartGrupeNaziv;
    private JTextField txtRabvel;
    private JTextField txtUkupno;
    private JTextField txtRazlika;
    private JTextField txtRadiFokusa;
    private JTextField txtSaldo;
    private JTextField txtRabat;
    private JTextField txtSaldoIznos;//Iznos-Rabat
    private JTextField txtSaldoParticipacija;
    private JTextField txtSaldoRazlika;
    private JTextField txtZalihe;
    private JLabelShadow txtSaldo1;
    private JLabel lblZaOpis;
    private JLabel lblZaRecept;
    private JLabel lblZaOrtopediju;
    private JLabel lblZaSifraPartGrupe;
    private JLabel labelSerijski;
    private JLabel labelRok;
    private JTextField txtSbroj;
    private JTextField txtSbrojO;
    private JButton btnDeleteDok;

    private int dok = 0;
    private DBTableModel mdlSpisak;
    protected double malcen = 0;
    private Date valuta = null;
    private int sifrak = 0;
    private int kasa_sat = 0;
    private int kasa_min = 0;
    protected int sifras = 0;
    protected String vrsta_skla = "";
    protected String g_r = "";
    protected double kol = 0;
    protected int rbr = 0;

    private void traziGresku() {
        // When fisk_galeb is set, error files are read from the "FROM_FP/" subfolder of the fiscal
        // path, otherwise from the fiscal path itself.
        File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : ""));
        if (file.exists() && file.isDirectory()) {
            File[] fList = file.listFiles();
            for (int i = 0; i < fList.length; i++) {
                if (fList[i].getAbsolutePath().endsWith(".err")) {
                    SwingUtil.prikaziObavjestenje(application.getMainFrame(), FileRead.readFile(fList[i].getAbsolutePath()));
                    Date datumw = new Date();
                    // The name is built from the current time with one added to the minutes and
                    // seconds, so 14:05:09 gives "Greska140610.err" in the "greske" subfolder of
                    // the scanned folder.
                    String uhvatiFajl = opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : "") + "greske/Greska" + NumberUtil.formatNumber(datumw.getHours(), "00") + NumberUtil.formatNumber(datumw.getMinutes() + 1, "00") + NumberUtil.formatNumber(datumw.getSeconds() + 1, "00") + ".err";
                    // The original is deleted only when the copy succeeds, so an error file that
                    // could not be copied is shown again on the next scan.
                    if (CopyFile.copyFile(fList[i].getAbsolutePath(), uhvatiFajl)) {
                        fList[i].delete();
                    }
                }
            }
        }
    }

    protected void layoutComponentsUnos(final Container aContainer) {
        // One column with any number of rows, each row a flow panel.
        JPanel rows = createGridPane(0, 1);

        JPanel row = createFlowPane(3, 3);

        row = createFlowPane(3, 3);
        row.add(SwingUtil.createJLabel("Skladište:", 80, 16));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        row.add(SwingUtil.createJLabel("Got/Rač:", 90, 16));
        row.add(txtG_r);
        row.add(SwingUtil.createJLabel("Račun:", 76, 16));
        row.add(txtBrojDokumenta);
        row.add(SwingUtil.createJLabel(Nazivi.Vrijeme(true), 80, 16));
        row.add(txtKasa_sat);
        row.add(txtKasa_min);
        row.add(SwingUtil.createJLabel("Valuta:", 70, 16));
        row.add(txtBr_dana);
        row.add(txtValuta);
        rows.add(row);

        row = createFlowPane(3, 3);
        row.add(SwingUtil.createJLabel("Komitent:", 80, 16));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        row.add(SwingUtil.createJLabel("Ljekar:", 60, 16));
        row.add(txtLjekar);
        row.add(txtLjekarNatpis);
        row.add(SwingUtil.createJLabel("Pacijent:", 80, 16));
        row.add(txtPacijent);
        row.add(txtPacijentNatpis);
        rows.add(row);

        // Created before its row so the visibility rules below can reach it.
        lblZaSifraPartGrupe = SwingUtil.createJLabel("PG", txtSifraPartGrupe, 4, 16);

        row = createFlowPane(3, 3);
        row.add(SwingUtil.createJLabel("", 55, 16));
        row.add(this.txtNomenOpis);
        row.add(lblZaOpis);
        row.add(this.txtSifraPartGrupeNaziv);
        row.add(SwingUtil.createJLabel("Pdv:", 80, 16));
        row.add(this.txtPdv);
        row.add(SwingUtil.createJLabel(" % ", 25, 16));
        row.add(this.txtIzpdv);
        rows.add(row);

        // This label row and the input row below must add their parts in the same order and under
        // the same flags, or the captions no longer sit over their fields.
        row = createFlowPane(3, 3);
        row.add(SwingUtil.createJLabel("", 15, 16));
        row.add(SwingUtil.createJLabel("Rbr", txtRbr, 4, 16));
        row.add(SwingUtil.createJLabel("Artikal", txtBar, 4, 16));
        labelSerijski = SwingUtil.createJLabel("Serijski broj", txtSerija, 4, 16);
        row.add(labelSerijski);
        labelRok = SwingUtil.createJLabel("Rok", txtRokTrajanja, 2, 16);
        row.add(labelRok);
        row.add(SwingUtil.createJLabel("Količina", txtKol, 4, 16));
        row.add(SwingUtil.createJLabel("Cijena", txtCena, 4, 16));
        row.add(SwingUtil.createJLabel("T/R", txtTaksa, 4, 16));
        lblZaRecept = SwingUtil.createJLabel("Recept", txtSbroj, 4, 16);
        lblZaOrtopediju = SwingUtil.createJLabel("Zahtjev", txtSbrojO, 4, 16);
        // The part group label and fields are always hidden here; the recipe branch below hides
        // them again and also hides the orthopedics label.
        lblZaSifraPartGrupe.setVisible(false);
        txtSifraPartGrupe.setVisible(false);
        txtSifraPartGrupeNaziv.setVisible(false);
        if (vezaKasaRecepti) {
            lblZaOrtopediju.setVisible(false);
            txtSifraPartGrupe.setVisible(false);
            txtSifraPartGrupeNaziv.setVisible(false);
            lblZaSifraPartGrupe.setVisible(false);
        }
        if (vezaKasaRecepti) {
            row.add(lblZaRecept);
        }
        // The request number label is added only with the orthopedics link, matching txtSbrojO in
        // the input row.
        if (vezaKasaOrtopedija) {
            row.add(lblZaOrtopediju);
        }
        row.add(lblZaSifraPartGrupe);
        row.add(SwingUtil.createJLabel("Rabat %", txtRabvel, 4, 16));
        row.add(SwingUtil.createJLabel("Rabat", txtIznosrab, 4, 16));
        row.add(SwingUtil.createJLabel("P", txtRadiFokusa, 2, 16));
        row.add(SwingUtil.createJLabel("Zalihe", txtZalihe, 4, 16));
        row.add(SwingUtil.createJLabel("Prodajni iznos", txtUkupno, 4, 16));
        rows.add(row);

        row = createFlowPane(3, 3);
        row.add(SwingUtil.createJLabel("", 15, 16));
        row.add(txtRbr);
        row.add(txtBar);
        row.add(txtSerija);
        row.add(txtRokTrajanja);
        row.add(txtKol);
        row.add(txtCena);
        row.add(txtTaksa);
        if (vezaKasaRecepti) {
            row.add(txtSbroj);
        }
        if (vezaKasaOrtopedija) {
            row.add(txtSbrojO);
        }
        if (vezaKasaRecepti) {
            txtSbrojO.setVisible(false);
            txtSifraPartGrupe.setVisible(false);
            txtSifraPartGrupeNaziv.setVisible(false);
        }

        if (vezaKasaRecepti) {
            txtSbrojO.setFocusable(false);
            txtSifraPartGrupe.setFocusable(false);
            txtSifraPartGrupeNaziv.setFocusable(false);
        }
        // The part group field is always added, even though it is hidden, so it keeps its place in
        // the row.
        row.add(txtSifraPartGrupe);
        row.add(txtRabvel);
        row.add(txtIznosrab);
        row.add(txtRadiFokusa);
        row.add(txtZalihe);
        row.add(txtUkupno);
        rows.add(row);

        row = createFlowPane(3, 3);
        row.add(SwingUtil.createJLabel("Šifra:", 56, 16));
        row.add(txtSifran);
        row.add(txtSifranNatpis);
        row.add(SwingUtil.createJLabel("JM:", 35, 16));
        row.add(this.txtSifranJedMj);
        row.add(SwingUtil.createJLabel("Pak:", 51, 16));
        row.add(this.txtSifranKompak);
        row.add(SwingUtil.createJLabel("Participacija:", 100, 16));
        row.add(this.txtParticipacija);
        row.add(SwingUtil.createJLabel("Razlika:", 70, 16));
        row.add(this.txtRazlika);
        rows.add(row);

        aContainer.add(rows);

    }

    /**
     * Builds the totals row: delete button, sums of amount, discount, amount less discount,
     * copayment and difference.
     */
    protected void layoutComponentsSaldo(final Container aContainer) {
        JPanel row = createFlowPane(3, 3);
        row.add(btnDeleteDok);
        row.add(SwingUtil.createJLabel(" ", 120));
        row.add(createGridLabTxt(SwingUtil.createJLabel("Iznos:", 60, 16), txtSaldo));
        row.add(createGridLabTxt(SwingUtil.createJLabel("Rabat:", 60, 16), txtRabat));
        row.add(createGridLabTxt(SwingUtil.createJLabel("Iznos-Rabat:", 60, 16), txtSaldoIznos));
        row.add(createGridLabTxt(SwingUtil.createJLabel("Participacija:", 60, 16), txtSaldoParticipacija));
        row.add(createGridLabTxt(SwingUtil.createJLabel("Razlika:", 60, 16), txtSaldoRazlika));
        row.add(txtSaldo1);
        aContainer.add(row);
    }

    @Override
    public void onShow() {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(new Integer(sklaid));
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(new String(izlaz_kasa));
        params.add(new Integer(dok));
        // Parameters are added in the order of the placeholders in SQL_LIST: sklaid, then godina
        // only when several years are kept, then izlaz_kasa and dok.
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    @Override
    protected void configureTable() {
        // A model with no columns yet has nothing to size, so the column setup is skipped.
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }
        SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 50);
        SwingUtil.setColumn(tblSpisak, "ARTIKAL", 50, 60, 70);
        // The series and expiry columns are sized only when the serija option is on.
        if (Opcije.serija) {
            SwingUtil.setColumn(tblSpisak, "SERIJA", 45, 55, 85);
            SwingUtil.setColumn(tblSpisak, "ROK", 45, 70, 80);
        }
        SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 210, 300, 350);
        SwingUtil.setColumn(tblSpisak, "KOL", 50, 75, 85);
        SwingUtil.setColumn(tblSpisak, "CENA", 85, 90, 100);
        SwingUtil.setColumn(tblSpisak, "RABAT", 50, 75, 85);
        SwingUtil.setColumn(tblSpisak, "UKUPNO", 85, 90, 100);
        SwingUtil.setColumn(tblSpisak, "PARTICIPACIJA", "PARTIC.", 85, 90, 100);
        SwingUtil.setColumn(tblSpisak, "RAZLIKA", 85, 90, 100);
        super.configureTable();
    }


    @Override
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        vrsta_skla = txtSifrasVrsta.getText().trim();
        dok = NumberUtil.strToIntDef(txtBrojDokumenta.getText().trim(), 0);
        g_r = txtG_r.getText().trim();
        // Only "R", in any case, selects "IZ"; every other value, empty included, selects "GR",
        // which the list query uses.
        izlaz_kasa = g_r.equalsIgnoreCase("R") ? "IZ" : "GR";
        // An empty due date field means today.
        valuta = (txtValuta.getText().trim().length() != 0) ? Util.strToDate(txtValuta.getText().trim()) : new Date();
        kasa_sat = NumberUtil.strToIntDef(txtKasa_sat.getText().trim(), 0);
        kasa_min = NumberUtil.strToIntDef(txtKasa_min.getText().trim(), 0);
        //--------- redni broj
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        //-- artikal sifra ili bar
        bar = txtBar.getText().trim();
        // Input of up to 6 characters is read as an article code, and anything longer as a barcode
        // with sifran 0; a short input that is not a number also gives 0.
        sifran = bar.length() <= 6 ? NumberUtil.strToIntDef(txtBar.getText().trim(), 0) : 0;
        //----- komitent
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        //-------- Kolicina
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
        //--------Serija
        if (Opcije.serija) {
            // With the serija option off, serija and rok_trajanja keep their earlier values
            // instead of being cleared.
            serija = txtSerija.getText().trim();
        }
        // ----Rok trajanja
        if (Opcije.serija) {
            rok_trajanja = Util.strToDate(txtRokTrajanja.getText().trim());
        }
        //----- cijena
        malcen = NumberUtil.round(NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0), 2);
        //----- rabat % (postotak)
        rabvel = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0);
        //----- rabat iznos
        iznosrab = NumberUtil.strToDoubleDef(txtIznosrab.getText().trim(), 0);
        //----- ukupno
        ukupno = NumberUtil.strToDoubleDef(txtUkupno.getText().trim(), 0);
        //------- Ljekar
        sifralj = NumberUtil.strToIntDef(txtLjekar.getText().trim(), 0);
        //------- Pacijent
        sifrapac = NumberUtil.strToIntDef(txtPacijent.getText().trim(), 0);
        taksa = txtTaksa.getText().trim();
        //------- Broj recepta
        if (vezaKasaRecepti) {
            // The recipe and request numbers are read only when their link option is on, otherwise
            // they keep their earlier values.
            sbroj = NumberUtil.strToIntDef(txtSbroj.getText().trim(), 0);
        }   //------- Broj zahtjeva
        if (vezaKasaOrtopedija) {
            sbrojO = NumberUtil.strToIntDef(txtSbrojO.getText().trim(), 0);
        }   //-------- Sifra partgrupe
        // Read on every call, even when the part group field is hidden.
        sifra_part_grupe = NumberUtil.strToIntDef(txtSifraPartGrupe.getText().trim(), 0);
        participacija = NumberUtil.strToDoubleDef(txtParticipacija.getText().trim(), 0);
        razlika = NumberUtil.strToDoubleDef(txtRazlika.getText().trim(), 0);

        ozn2 = txtRadiFokusa.getText().trim();

        // The company condition is added only when clients are kept per company.
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }

        dodajUslov("SIFRA", sifrak);
        CursorTableModel rs = readTab("komt");
        // When no client row matches, komtid is 0; an unparsed client code searches for code 0.
        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    }

    public void naEkran() {
        // The warehouse field is overwritten only for a found record, so a new document keeps the
        // warehouse typed in.
        if (slogPronadjen) {
            txtSifras.setText(String.valueOf(sifras));
        }
        txtG_r.setText(String.valueOf(g_r));
        txtBrojDokumenta.setText(String.valueOf(dok));
        SystemOut.println("naEkran + dok " + dok);
        // When no record was found these fields are cleared, while g_r and dok are always written
        // back.
        txtValuta.setText(slogPronadjen ? "" + Util.formatDate(valuta) : "");
        txtSifrak.setText(slogPronadjen ? "" + String.valueOf(sifrak) : "");
        txtKasa_sat.setText(slogPronadjen ? "" + String.valueOf(kasa_sat) : "");
        txtKasa_min.setText(slogPronadjen ? "" + String.valueOf(kasa_min) : "");
        txtLjekar.setText(slogPronadjen ? "" + String.valueOf(sifralj) : "");
        txtPacijent.setText(slogPronadjen ? "" + String.valueOf(sifrapac) : "");

        // Re-runs the key listener for these fields, since their text was set in code rather than
        // typed.
        NazivPoKljucuListener.odreagujZa(txtSifrak);
        NazivPoKljucuListener.odreagujZa(txtLjekar);
        NazivPoKljucuListener.odreagujZa(txtPacijent);

        // With ovlascenje 4 this block is skipped and the delete buttons keep whatever visibility
        // they had.
        if (Procedure.ovlascenje != 4) {
            boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
            if (opcijaBezBrisanja && this.slogPronadjen) {
                // Component 2 of pnlButtons is hidden together with btnDeleteDok, so this depends
                // on the order of buttons in that panel.
                this.pnlButtons.getComponent(2).setVisible(false);
                this.btnDeleteDok.setVisible(false);
            } else {
                this.pnlButtons.getComponent(2).setVisible(true);
                this.btnDeleteDok.setVisible(true);
            }
        }
    }

}
