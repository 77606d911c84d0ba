/*
 * Builds the controls of a report window that extends IzvjestajMrezaFrame. The west side holds
 * grouping check boxes, a selection list and radio groups, and several of these appear only when
 * certain options are on. The east side holds two columns of report buttons, each a DoActionMreza
 * bound to this frame with a caption and a report key. Both layout methods add the check box,
 * radio and list fields directly, so those fields must already hold components when either method
 * runs.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.List;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class IzvjestajPrometPoRegijama extends IzvjestajMrezaFrame {

    /**
     * Thirteen boxes are always shown; checkDobavljac, checkGodina and checkKasa depend on options
     * read during layout.
     */
    private JCheckBox checkSkla, checkRegija, checkMjesto, checkTrgPutnik,
            checkKomitent, checkUvoznik, checkProizvodjac, checkDobavljac,
            checkArtikal, checkBrend, checkGrupa,
            checkPodgrupa, checkOpisn, checkDokument,
            checkGodina, checkKasa;
    
    /**
     * The radio buttons are split into three groups: source (radioKomt/radioPoslovna), ordering,
     * and one of two option-dependent pairs.
     */
    private JRadioButton radioKomt, radioPoslovna,
            radioSifra, radioIznosOpadajuci, radioKolOpadajuci, radioMarzaOpadajuci, radioNaziv,
            radioPutnikKomitent, radioPutnikPromet, radioPromet, radioPredrac;

    private List listIzbor;
    
    protected void layoutComponentsWest(Container aContainer) {
        JPanel glavnipanel = createBorderPane();
        // The boxes fill this two-column grid in add order, so the sequence below decides which
        // two boxes share a row.
        JPanel dugmadPrviRed = createGridPane(0, 2);
        JPanel glavnipanelOpcije = createBorderPane();
        JPanel panelopcije = createGridPane(0, 1);

        // The option is read once per layout, so a later change to it only shows up when the panel
        // is laid out again.
        boolean dobavljac_komitent = Opcija.ukljuceno(Opcija.DOBAVLJAC_U_ARTIKLU);

        dugmadPrviRed.add(checkSkla);
        dugmadPrviRed.add(checkRegija);

        dugmadPrviRed.add(checkArtikal);
        dugmadPrviRed.add(checkMjesto);

        dugmadPrviRed.add(checkBrend);
        dugmadPrviRed.add(checkTrgPutnik);

        dugmadPrviRed.add(checkGrupa);
        dugmadPrviRed.add(checkKomitent);

        dugmadPrviRed.add(checkPodgrupa);
        dugmadPrviRed.add(checkUvoznik);

        dugmadPrviRed.add(checkOpisn);

        // The supplier box is shown only when the supplier-in-article option is on.
        if (dobavljac_komitent) {
            dugmadPrviRed.add(checkDobavljac);
        }

        dugmadPrviRed.add(checkProizvodjac);
        dugmadPrviRed.add(checkDokument);

        // The year box appears only when the static multi-year flag is set.
        if (Opcije.viseGodina) {
            dugmadPrviRed.add(checkGodina);
        }

        glavnipanel.add(dugmadPrviRed, "North");
        glavnipanel.add(listIzbor, "Center");

        // Each group gets a fresh list, so every radio pane receives only its own buttons.
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioKomt);
        rBtns.add(radioPoslovna);

        glavnipanelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2), "North");

        rBtns = new ArrayList<JRadioButton>();

        rBtns.add(radioSifra);
        rBtns.add(radioIznosOpadajuci);
        rBtns.add(radioKolOpadajuci);
        rBtns.add(radioNaziv);
        rBtns.add(radioMarzaOpadajuci);

        // The five ordering buttons go in a 2 by 2 pane, so the fifth needs a further cell.
        glavnipanelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, 2, 2), "Center");

        boolean opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
        boolean opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);

        // Exactly one pair is shown: the travelling-salesman pair if either option is on,
        // otherwise the turnover/pro-forma pair.
        if (opcija_trigma || opcija_putnik) {
            rBtns = new ArrayList<JRadioButton>();
            rBtns.add(radioPutnikKomitent);
            rBtns.add(radioPutnikPromet);
            panelopcije.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2), "Center");
        } else {
            rBtns = new ArrayList<JRadioButton>();
            rBtns.add(radioPromet);
            rBtns.add(radioPredrac);
            panelopcije.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2), "Center");
        }

        boolean opc_tabela_kasa = Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET);

        // The till check box is added only when the option that uses till tables in place of
        // turnover is on.
        if (opc_tabela_kasa) {
            panelopcije.add(checkKasa);
        }

        glavnipanelOpcije.add(panelopcije, "South");

        glavnipanel.add(glavnipanelOpcije, "South");

        aContainer.add(glavnipanel);
    }

    protected void layoutComponentsEast(Container aContainer) {
        JPanel dugmad = createBorderPane();
        JPanel dugmadPrviRed = createGridPane(0, 1);
        JPanel dugmadDrugiRed = createGridPane(0, 1);

        dugmadPrviRed.add(
                SwingUtil.createJLabel("Pregled totala", 60, 2,
                        fontLabela.getSize(), bojaLabela));

        // This button and the Iznos-Rabat, Iznos-Rabat+PDV, RUC and Nabavni Iznos buttons share
        // the key "PrometPoRegijama" and differ only by caption.
        dugmadPrviRed.add(
                createButton(new DoActionMreza(
                        this, "Prodajni Iznos", "PrometPoRegijama")));

        // margin-related reports are hidden for user authorization levels 6 and 7
        if (!(Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7)) {
            dugmadPrviRed.add(createButton(new DoActionMreza(this, "Pregled sa Maržom",
                    "PrometPoRegijamaMarza")));
        }

        dugmadPrviRed.add(
                createButton(new DoActionMreza(
                        this, "Iznos-Rabat", "PrometPoRegijama")));

        dugmadPrviRed.add(
                createButton(new DoActionMreza(
                        this, "Iznos-Rabat+PDV", "PrometPoRegijama")));
        
        // Like the margin button, RUC is left out for authorization levels 6 and 7.
        if (!(Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7)) {
            dugmadPrviRed.add(
                    createButton(new DoActionMreza(
                            this, "RUC", "PrometPoRegijama")));
        }

        dugmadPrviRed.add(
                createButton(new DoActionMreza(
                        this, "Nabavni Iznos", "PrometPoRegijama")));

        // A blank label works as a spacer row at the end of the first column.
        dugmadPrviRed.add(SwingUtil.createJLabel(" ", 60));
        
        dugmadDrugiRed.add(
                SwingUtil.createJLabel("Totali po mjesecima", 60, 2,
                        fontLabela.getSize(), bojaLabela));

        // The monthly column passes "PrometPoMjesecima" for its amount buttons, with separate keys
        // for quantities and purchase amount.
        dugmadDrugiRed.add(
                createButton(new DoActionMreza(
                        this, "(Prodajni Iznos)", "PrometPoMjesecima")));

        dugmadDrugiRed.add(
                createButton(new DoActionMreza(
                        this, "(Iznos-Rabat)", "PrometPoMjesecima")));

        dugmadDrugiRed.add(
                createButton(new DoActionMreza(
                        this, "(Iznos-Rabat+PDV)", "PrometPoMjesecima")));

        if (!(Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7)) {
            dugmadDrugiRed.add(
                    createButton(new DoActionMreza(
                            this, "(RUC)", "PrometPoMjesecima")));
        }

        dugmadDrugiRed.add(
                createButton(new DoActionMreza(
                        this, "(Količine)", "PrometPoMjesecimaKol")));

        // The purchase-amount monthly button uses the same level 6 and 7 rule as the other
        // cost-related buttons.
        if (!(Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7)) {
            dugmadDrugiRed.add(
                    createButton(new DoActionMreza(
                            this, "(Nabavni iznos)", "PrometPoMjesecimaNabavniIznos")));
        }

        // give both columns the same number of rows so the buttons line up
        int max_comp_count = Math.max(dugmadPrviRed.getComponentCount(),
                dugmadDrugiRed.getComponentCount());

        // Worked count: with full rights the first column has 8 components (label, 6 buttons,
        // spacer) and the second 7, giving 8 rows each; at level 6 or 7 it is 6 against 5, giving
        // 6.
        dugmadPrviRed.setLayout(new GridLayout(max_comp_count, 1));
        dugmadDrugiRed.setLayout(new GridLayout(max_comp_count, 1));

        // The two columns sit side by side at the west and east edges of one border pane.
        dugmad.add(dugmadPrviRed, "West");
        dugmad.add(dugmadDrugiRed, "East");

        aContainer.add(dugmad);
    }
}
