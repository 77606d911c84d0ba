package com.pellevex.robno.ui;

import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.List;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Report window for sales totals by region.
 * Holds the option controls and lays out the west and east button panels.
 */
public class IzvjestajPrometPoRegijama extends IzvjestajMrezaFrame {

    private JRadioButton radioKomt, radioPoslovna, radioSifra, radioIznosOpadajuci,
            radioKolOpadajuci, radioMarzaOpadajuci, radioNaziv, radioPutnikKomitent, radioPutnikPromet,
            radioPromet, radioPredrac, radioDpo, radioDpor;
    private JCheckBox checkSkla, checkRegija, checkMjesto, checkTrgPutnik, checkKomitent, checkPoslovna, checkUvoznik,
            checkProizvodjac, checkDobavljac, checkArtikal, checkBrend, checkGrupa, checkPodgrupa, checkOpisn,
            checkDokument, checkGodina, checkKanalProdaje, checkKasa;
    private List listIzbor;
    private JCheckBox checkExportExcel;
    private JCheckBox checkKonsolidacija;
    private JCheckBox checkINO;

    /**
     * Builds the west side. The grouping checkboxes and the selection list sit above the sort,
     * traveler, document-type and export options. Which controls appear depends on the options
     * read here and on the pyramid add-on.
     */
    protected void layoutComponentsWest(Container aContainer) {

        JPanel glavnipanel = createBorderPane();

        JPanel dugmadPrviRed = createGridPane(0, 2);
        JPanel glavnipanelOpcije = createBorderPane();
        JPanel panelopcije = createGridPane(0, 1);

        //opcije
        boolean dobavljac_komitent = Opcija.ukljuceno(Opcija.DOBAVLJAC_U_ARTIKLU);
        boolean opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
        boolean opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);


        dugmadPrviRed.add(checkSkla);
        dugmadPrviRed.add(checkRegija);
        dugmadPrviRed.add(checkArtikal);

        dugmadPrviRed.add(checkMjesto);
        dugmadPrviRed.add(checkBrend);
        dugmadPrviRed.add(checkTrgPutnik);
        dugmadPrviRed.add(checkGrupa);
        dugmadPrviRed.add(checkKomitent);
        dugmadPrviRed.add(checkPodgrupa);

        dugmadPrviRed.add(checkPoslovna);
        dugmadPrviRed.add(checkOpisn);
        dugmadPrviRed.add(checkUvoznik);
        // The supplier box appears only when the supplier-in-article option is on. When it
        // appears, every later box in this two-column grid moves one cell.
        if (dobavljac_komitent) {
            dugmadPrviRed.add(checkDobavljac);
        }

        dugmadPrviRed.add(checkDokument);
        dugmadPrviRed.add(checkProizvodjac);


        if (Opcije.viseGodina) {
            dugmadPrviRed.add(checkGodina);
        }

        if (Dodatak.piramida()) {
            dugmadPrviRed.add(checkKanalProdaje);

        }


        glavnipanel.add(dugmadPrviRed, BorderLayout.NORTH);

        glavnipanel.add(listIzbor, BorderLayout.CENTER);
        //------------------------------------------------------------------------------
        ArrayList<JRadioButton> rBtns;
        rBtns = new ArrayList<>();
        rBtns.add(radioKomt);
        rBtns.add(radioPoslovna);

        glavnipanelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2), BorderLayout.NORTH);

        // A fresh list is made before each group so buttons from the previous group are not added
        // to the next one.
        rBtns = new ArrayList<>();
        rBtns.add(radioSifra);

        rBtns.add(radioIznosOpadajuci);
        rBtns.add(radioKolOpadajuci);
        rBtns.add(radioNaziv);
        rBtns.add(radioMarzaOpadajuci);

        glavnipanelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, 2, 2), BorderLayout.CENTER);


        // The traveler pair is shown when either the TRIGEMA or the PUTNIK option is on.
        if (opcija_trigma || opcija_putnik) {
            rBtns = new ArrayList<>();
            rBtns.add(radioPutnikKomitent);
            rBtns.add(radioPutnikPromet);

            // Each group added to panelopcije takes the next row in add order.
            panelopcije.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2), BorderLayout.CENTER);
        }

        rBtns = new ArrayList<>();
        rBtns.add(radioPromet);
        rBtns.add(radioPredrac);

        panelopcije.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2), BorderLayout.CENTER);


        rBtns = new ArrayList<>();
        rBtns.add(radioDpo);
        rBtns.add(radioDpor);



         panelopcije.add(SwingUtil.createRadioGroupPane(rBtns,  1, 2), BorderLayout.CENTER);


         boolean opc_tabela_kasa = Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET);

         // The cash-register checkbox appears only when the option to use cash tables instead of
         // sales is on.
         if (opc_tabela_kasa) {
         panelopcije.add(checkKasa);
         }

         panelopcije.add(checkExportExcel);

        // Consolidation is offered only with the pyramid add-on, the same condition that shows the
        // sales-channel box.
        if (Dodatak.piramida()) {
            panelopcije.add(checkKonsolidacija);
        }
        
        panelopcije.add(checkINO);
         
        glavnipanelOpcije.add(panelopcije, BorderLayout.SOUTH);
        glavnipanel.add(glavnipanelOpcije, BorderLayout.SOUTH);
        aContainer.add(glavnipanel);
    }


    protected void layoutComponentsEast(Container aContainer) {

        JPanel dugmad = createBorderPane();


        JPanel dugmadPrviRed = createGridPane(0, 1);
        JPanel dugmadDrugiRed = createGridPane(0, 1);
        dugmadPrviRed.add(SwingUtil.createJLabel("Pregled totala", 60, JLabel.LEFT, fontLabela.getSize(), bojaLabela));
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Prodajni Iznos", "PrometPoRegijama")));
        // Users with access level 6 or 7 get no margin, RUC or purchase-amount buttons in either
        // column. The same test is repeated at each of those buttons.
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7)
            dugmadPrviRed.add(createButton(new DoActionMreza(this, "Pregled sa Maržom", "PrometPoRegijamaMarza")));
        // Several buttons share the action key "PrometPoRegijama". In these calls they differ only
        // by their label text.
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Iznos-Rabat", "PrometPoRegijama")));
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Iznos-Rabat+PDV", "PrometPoRegijama")));
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7)
            dugmadPrviRed.add(createButton(new DoActionMreza(this, "RUC", "PrometPoRegijama")));
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Nabavni Iznos", "PrometPoRegijama")));
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Kol * Težina", "PrometPoRegijama")));
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Frekvencija", "PrometPoRegijama")));
        if (Dodatak.piramida()) dugmadPrviRed.add(createButton(new DoActionMreza(this, "Rabat rekapitulacija", "PrometPoRegijamaRabat")));
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Superanaliza", "PrometPoRegijamaSuperanaliza")));
        // This blank label is a spacer and counts toward the row total below.
        dugmadPrviRed.add(SwingUtil.createJLabel(" ", 60));


        dugmadDrugiRed.add(SwingUtil.createJLabel("Totali po "+ Nazivi.mjesecima(false),
                60, JLabel.LEFT, fontLabela.getSize(), bojaLabela));
        dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Prodajni Iznos)", "PrometPoMjesecima")));
        dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Iznos-Rabat)", "PrometPoMjesecima")));
        dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Iznos-Rabat+PDV)", "PrometPoMjesecima")));
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7)
            dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(RUC)", "PrometPoMjesecima")));
        dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Količine)", "PrometPoMjesecimaKol")));
        if (Dodatak.piramida()) dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Kol*Kom)", "PrometPoMjesecimaKol")));
        if (Dodatak.piramida()) dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Količine - Sirovine)", "PrometPoMjesecimaKol")));
        if (Dodatak.piramida()) dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Količine, iznos)", "PrometPoMjesecimaKol")));
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7)
            dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Nabavni iznos)", "PrometPoMjesecimaNabavniIznos")));


        // Both columns are rebuilt with the same row count so their buttons line up row for row.
        // The shorter column gets empty rows at the bottom. For example, a user with level 6 and
        // no pyramid add-on has 9 entries on the left and 6 on the right, so both columns get 9
        // rows.
        int max_comp_count = Math.max(dugmadPrviRed.getComponentCount(), dugmadDrugiRed.getComponentCount());
        dugmadPrviRed.setLayout(new GridLayout(max_comp_count, 1));
        dugmadDrugiRed.setLayout(new GridLayout(max_comp_count, 1));


        dugmad.add(dugmadPrviRed, BorderLayout.WEST);
        dugmad.add(dugmadDrugiRed, BorderLayout.EAST);


        aContainer.add(dugmad);
    }


}
