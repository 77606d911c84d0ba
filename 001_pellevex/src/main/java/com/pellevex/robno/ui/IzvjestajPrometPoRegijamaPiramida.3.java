package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import java.awt.BorderLayout;

// Report of sales by region (pyramid variant). The layout methods place the option checkboxes
// and radio groups on the west side and the summary buttons on the east side.
public class IzvjestajPrometPoRegijamaPiramida extends IzvjestajMrezaFrame {

    private javax.swing.JCheckBox checkBrend;
    private javax.swing.JCheckBox checkOpisn;
    private javax.swing.JRadioButton radioKomt;
    private javax.swing.JRadioButton radioPoslovna;
    private javax.swing.JRadioButton radioSifra;
    private javax.swing.JRadioButton radioIznosOpadajuci;
    private javax.swing.JRadioButton radioKolOpadajuci;
    private javax.swing.JRadioButton radioMarzaOpadajuci;
    private javax.swing.JRadioButton radioNaziv;
    private javax.swing.JRadioButton radioPutnikKomitent;
    private javax.swing.JRadioButton radioPutnikPromet;
    private javax.swing.JRadioButton radioPromet;
    private javax.swing.JRadioButton radioPredrac;
    private javax.swing.JRadioButton radioDpo;
    private javax.swing.JRadioButton radioDpor;

    private javax.swing.JCheckBox checkSkla;
    private javax.swing.JCheckBox checkRegija;
    private javax.swing.JCheckBox checkMjesto;
    private javax.swing.JCheckBox checkTrgPutnik;
    private javax.swing.JCheckBox checkKomitent;
    private javax.swing.JCheckBox checkPoslovna;
    private javax.swing.JCheckBox checkKanal;
    private javax.swing.JCheckBox checkZemlja;
    private javax.swing.JCheckBox checkKupac;
    private javax.swing.JCheckBox checkDobavljac;
    private javax.swing.JCheckBox checkArtikal;
    private javax.swing.JCheckBox checkKategorijap;
    private javax.swing.JCheckBox checkPodkategorijap;
    private javax.swing.JCheckBox checkGrupap;
    private javax.swing.JCheckBox checkGrupa;
    private javax.swing.JCheckBox checkPodgrupap;
    private javax.swing.JCheckBox checkPodgrupa;
    private javax.swing.JCheckBox checkDokument;
    private javax.swing.JCheckBox checkGodina;
    private javax.swing.JCheckBox checkMesec;
    private javax.swing.JCheckBox checkKanalProdaje;
    private javax.swing.JCheckBox checkKasa;
    private java.awt.List listIzbor;

    private javax.swing.JCheckBox checkExportExcel;
    private javax.swing.JCheckBox checkKonsolidacija;

    private javax.swing.JCheckBox checkINO;
    private javax.swing.JCheckBox checkNivo;

    @Override
    protected void layoutComponentsWest(java.awt.Container aContainer) {

        javax.swing.JPanel glavnipanel = createBorderPane();

        // Two-column grid filled row by row, so the add order pairs the checkboxes left and right.
        // Each checkbox that is added conditionally moves every later one into the other column.
        javax.swing.JPanel dugmadPrviRed = createGridPane(0, 2);

        javax.swing.JPanel glavnipanelOpcije = createBorderPane();
        javax.swing.JPanel panelopcije = createGridPane(0, 1);

        // Options are read once, when the layout is built. A later change to them has no effect
        // until the panel is laid out again.
        boolean opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
        boolean opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);

        dugmadPrviRed.add(checkSkla);
        dugmadPrviRed.add(checkKanal);
        dugmadPrviRed.add(checkTrgPutnik);
        dugmadPrviRed.add(checkZemlja);
        dugmadPrviRed.add(checkRegija);
        dugmadPrviRed.add(checkKupac);
        dugmadPrviRed.add(checkMjesto);
        dugmadPrviRed.add(checkDobavljac);
        dugmadPrviRed.add(checkKomitent);
        dugmadPrviRed.add(checkKategorijap);
        dugmadPrviRed.add(checkPoslovna);
        dugmadPrviRed.add(checkPodkategorijap);
        // When this option is off, checkGodina is skipped and all following checkboxes change
        // column.
        if (com.pellevex.basetools.db.Opcije.viseGodina) {
            dugmadPrviRed.add(checkGodina);
        }
        dugmadPrviRed.add(checkGrupap);
        if (Dodatak.piramida()) {
            dugmadPrviRed.add(checkKanalProdaje);
        }

        dugmadPrviRed.add(checkPodgrupap);
        dugmadPrviRed.add(checkDokument);
        dugmadPrviRed.add(checkArtikal);
        dugmadPrviRed.add(checkGrupa);
        dugmadPrviRed.add(checkMesec);
        dugmadPrviRed.add(checkPodgrupa);
        dugmadPrviRed.add(checkBrend);
        dugmadPrviRed.add(checkOpisn);

        // The checkbox grid sits on top, the selection list takes the centre, and the option
        // panels go to the bottom.
        glavnipanel.add(dugmadPrviRed, BorderLayout.NORTH);

        glavnipanel.add(listIzbor, BorderLayout.CENTER);

        // Each group gets a new list, so buttons from an earlier group are not carried into the
        // next one.
        java.util.ArrayList<javax.swing.JRadioButton> rBtns = new java.util.ArrayList<>();
        rBtns.add(radioKomt);
        rBtns.add(radioPoslovna);
        glavnipanelOpcije.add(com.pellevex.util.SwingUtil.createRadioGroupPane(rBtns, 1, 2), BorderLayout.NORTH);

        rBtns = new java.util.ArrayList<>();
        rBtns.add(radioSifra);
        rBtns.add(radioIznosOpadajuci);
        rBtns.add(radioKolOpadajuci);
        rBtns.add(radioNaziv);
        rBtns.add(radioMarzaOpadajuci);
        glavnipanelOpcije.add(com.pellevex.util.SwingUtil.createRadioGroupPane(rBtns, 2, 2), BorderLayout.CENTER);

        // The traveller radio pair appears only when at least one of the two options is on. The
        // pairs below it are always shown.
        if (opcija_trigma || opcija_putnik) {
            rBtns = new java.util.ArrayList<>();
            rBtns.add(radioPutnikKomitent);
            rBtns.add(radioPutnikPromet);
            panelopcije.add(com.pellevex.util.SwingUtil.createRadioGroupPane(rBtns, 1, 2), BorderLayout.CENTER);
        }
        rBtns = new java.util.ArrayList<>();
        rBtns.add(radioPromet);
        rBtns.add(radioPredrac);
        panelopcije.add(com.pellevex.util.SwingUtil.createRadioGroupPane(rBtns, 1, 2), BorderLayout.CENTER);

        rBtns = new java.util.ArrayList<>();
        rBtns.add(radioDpo);
        rBtns.add(radioDpor);
        panelopcije.add(com.pellevex.util.SwingUtil.createRadioGroupPane(rBtns, 1, 2), BorderLayout.CENTER);

        // checkKasa is added only when this option is on, so the option rows below shift up when
        // it is off.
        boolean opc_tabela_kasa = Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET);
        if (opc_tabela_kasa) {
            panelopcije.add(checkKasa);
        }
        panelopcije.add(checkExportExcel);
        panelopcije.add(checkKonsolidacija);

        javax.swing.JPanel row = createFlowPane();
        row = createFlowPane();
        row.add(checkINO);
        row.add(checkNivo);
        panelopcije.add(row);

        glavnipanelOpcije.add(panelopcije, BorderLayout.SOUTH);

        glavnipanel.add(glavnipanelOpcije, BorderLayout.SOUTH);

        aContainer.add(glavnipanel);

    }

    @Override
    protected void layoutComponentsEast(java.awt.Container aContainer) {

        javax.swing.JPanel dugmad = createBorderPane();

        javax.swing.JPanel dugmadPrviRed = createGridPane(0, 1);
        javax.swing.JPanel dugmadDrugiRed = createGridPane(0, 1);

        dugmadPrviRed.add(com.pellevex.util.SwingUtil.createJLabel("Pregled totala", 60, javax.swing.JLabel.LEFT, fontLabela.getSize(), bojaLabela));
        // Several buttons pass the same second argument and differ only in their caption. Renaming
        // a caption changes the only value that tells them apart here.
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Prodajni Iznos", "PrometPoRegijama")));
        // Users with kor_ovl_apl 6 or 7 do not get this button. The same test gates the RUC and
        // "(Nabavni iznos)" buttons, so all of them must be changed together.
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            dugmadPrviRed.add(createButton(new DoActionMreza(this, "Pregled sa Maržom", "PrometPoRegijamaMarza")));
        }
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Iznos-Rabat", "PrometPoRegijama")));
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Iznos-Rabat+PDV", "PrometPoRegijama")));
        if(Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            dugmadPrviRed.add(createButton(new DoActionMreza(this, "RUC", "PrometPoRegijama")));
        }
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Nabavni Iznos", "PrometPoRegijama")));
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Kol * Težina", "PrometPoRegijama")));
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Frekvencija", "PrometPoRegijama")));
        if (Dodatak.piramida()) {
            dugmadPrviRed.add(createButton(new DoActionMreza(this, "Rabat rekapitulacija", "PrometPoRegijamaRabat")));
        }
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Superanaliza", "PrometPoRegijamaSuperanaliza")));
        // A blank label used as a spacer before the monthly column starts.
        dugmadPrviRed.add(com.pellevex.util.SwingUtil.createJLabel(" ", 60));

        // The heading text is built from Nazivi.mjesecima(false) rather than being fixed.
        dugmadDrugiRed.add(com.pellevex.util.SwingUtil.createJLabel("Totali po " + Nazivi.mjesecima(false), 60, javax.swing.JLabel.LEFT, fontLabela.getSize(), bojaLabela));
        dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Prodajni Iznos)", "PrometPoMjesecima")));
        dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Iznos-Rabat)", "PrometPoMjesecima")));
        dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Iznos-Rabat+PDV)", "PrometPoMjesecima")));
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(RUC)", "PrometPoMjesecima")));
        }
        dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Količine)", "PrometPoMjesecimaKol")));
        if (Dodatak.piramida()) {
            dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Kol*Kom)", "PrometPoMjesecimaKol")));
        }
        if (Dodatak.piramida()) {
            dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Količine - Sirovine)", "PrometPoMjesecimaKol")));
        }
        if (Dodatak.piramida()) {
            dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Količine, iznos)", "PrometPoMjesecimaKol")));
        }
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Nabavni iznos)", "PrometPoMjesecimaNabavniIznos")));
        }
        // Both button columns get the same row count so they line up
        int max_comp_count = Math.max(dugmadPrviRed.getComponentCount(), dugmadDrugiRed.getComponentCount());

        // GridLayout(0, 1) sizes each column by its own count, so the shorter column would get
        // taller cells. Fixing both to the larger count keeps rows aligned, and the shorter column
        // gets empty cells at the bottom. For example, with 12 components on the left and 10 on
        // the right, both columns get 12 rows and the right one ends with 2 blank rows. This must
        // run after the last add, because the count is taken at that moment.
        dugmadPrviRed.setLayout(new java.awt.GridLayout(max_comp_count, 1));
        dugmadDrugiRed.setLayout(new java.awt.GridLayout(max_comp_count, 1));

        dugmad.add(dugmadPrviRed, BorderLayout.WEST);
        dugmad.add(dugmadDrugiRed, BorderLayout.EAST);

        aContainer.add(dugmad);
    }

}
