/*
 * Lays out the entry screen of a stock-movement document. The header rows cover warehouse,
 * movement type, document, dates, invoice, partner and tax, and the item line below them covers
 * article, quantity, invoice price, discount, margin and sale amounts. layoutComponentsUnos places
 * fields that have no initializer here, so they must already be constructed when it runs. Which
 * rows and fields appear is decided during the call from the numeric company option
 * DODATAKPOPREDUZECU, the version letter in Opcije.verzija, Opcije.serija, the ICM and BUTIK
 * options and the flag fields below. Some parts, such as the cost row and the Svojstvo slot, are
 * added but start hidden.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import java.awt.Container;
import java.awt.event.ActionListener;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Form whose text fields and labels are arranged into rows by layoutComponentsUnos; the caption
 * labels kept as fields are the ones whose visibility is switched.
 */
public class PrometUlaz extends PrometFrame implements ActionListener
{
    /**
     * Placed in the form only in the extra checkbox row that needs option value 335 and
     * description "1".
     */
    private JCheckBox checkProizvod;
    /**
     * Static and public, so one value is shared by every instance; when true the item line gets a
     * Kvalitet column and the Kolobroj and dimension row is built.
     */
    public static boolean opcija_trupci = false;
    private JLabel lblKolobroj;
    private JLabel lblBrojKomada;
    private JLabel lblDuzina;
    private JLabel lblPrecnik;
    private JLabel lblSirina;
    private JLabel lblDebljina;
    /**
     * Placeholder pane that is replaced by a freshly built row when opcija_trupci is on, so only
     * that new pane ends up in the form.
     */
    private JPanel rowTrupci = new JPanel();
    private JTextField txtKolobroj;
    private JTextField txtRedniKoloBroj;
    private JTextField txtKvalitet;
    private JTextField txtBrojKomada;
    private JTextField txtDuzina;
    private JTextField txtPrecnik;
    private JTextField txtSirina;
    private JTextField txtDebljina;
    private JTextField txtSifras;
    private JTextField txtPdv_dod;
    private JTextField txtPdv_dodNatpis;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtPrs;
    private JTextField txtPrsNatpis;
    private JTextField txtPrsVrsta;
    private JTextField txtJci;
    private JTextField txtTrosak;
    private JTextField txtOdnos;
    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtDpor;
    private JTextField txtValuta;
    private JTextField txtBrojDana;
    private JTextField txtRacun;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtKomtPdv;
    private JTextField txtPutnik;
    private JTextField txtPutnikNatpis;
    private JTextField txtZemlja;
    private JTextField txtUskladjenost;
    private JTextField txtKompenzacija;
    private JTextField txtOrgNaziv;
    private JTextField txtKuf;
    private JTextField txtRbr;
    private JTextField txtBar;
    private JTextField txtSifran;
    private JTextField txtSifranNatpis;
    private JTextField txtSifranJedMj;
    private JTextField txtSifranUkMarza;
    private JTextField txtSifranAkcija;
    private JTextField txtSifranKompak;
    private JTextField txtZalihe;
    private JTextField txtZalihePrs;
    private JTextField txtKol;
    private JTextField txtKol1;
    private JTextField txtKol2;
    private JTextField txtKol3;
    private JTextField txtKol4;
    private JTextField txtKol5;
    private JTextField txtKol6;
    private JTextField txtKol7;
    private JTextField txtKol8;
    private JTextField txtKol9;
    private JTextField txtKol10;
    private JTextField txtKol11;
    private JTextField txtKol12;
    private JTextField txtKol13;
    private JTextField txtKol14;
    private JTextField txtKol15;
    private JTextField txtKol16;
    private JTextField txtKol17;
    private JTextField txtKol18;
    private JTextField txtKol19;
    private JTextField txtKol20;
    private JTextField txtVel1;
    private JTextField txtVel2;
    private JTextField txtVel3;
    private JTextField txtVel4;
    private JTextField txtVel5;
    private JTextField txtVel6;
    private JTextField txtVel7;
    private JTextField txtVel8;
    private JTextField txtVel9;
    private JTextField txtVel10;
    private JTextField txtVel11;
    private JTextField txtVel12;
    private JTextField txtVel13;
    private JTextField txtVel14;
    private JTextField txtVel15;
    private JTextField txtVel16;
    private JTextField txtVel17;
    private JTextField txtVel18;
    private JTextField txtVel19;
    private JTextField txtVel20;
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
    private JTextField txtOpis;
    private JTextField txtFaktcenr;
    private JTextField txtIznfaktr;
    private JTextField txtNabcen;
    private JTextField txtIznd;
    private JTextField txtPorezProcenat;
    private JTextField txtPorezIznos;
    private JTextField txtCijenaDrugogSkladista;
    private JTextField txtSerijskiBroj;
    private JTextField txtRokTrajanja;
    private JTextField txtSvojstvoKupca;
    private JLabel lblTrosak;
    private JLabel lblTrosakIznos;
    private JLabel lblTrosak1;
    private JLabel lblTrosakIznos1;
    private JLabel lblCijenaDrugogSkladista;
    private JLabel lblPrs;
    private JLabel lblSvojstvo;
    private JLabel lblSvojstvoPrazno;
    /**
     * Layout flags read by layoutComponentsUnos; of these only opcija_dragstes is assigned in that
     * method, and the others keep whatever value they hold when it is called.
     */
    boolean opcija_putnik = false;
    private boolean nafta = false;
    private boolean opcija_velicina = false;
    private boolean opcija_dragstes = false;

    /*
     * Builds the rows of the entry form and adds them to the container,
     * showing optional fields depending on the active options.
     */
    @Override
    protected void layoutComponentsUnos(Container aContainer)
    {
        // Recomputed on every layout, true only when the company option value is 335; it is set
        // first because the Komitent row, the spacer test and the checkbox row below all read it.
        opcija_dragstes=Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==335;
        // content collects one pane per form line in the order they are added, so the order of the
        // content.add calls is the on-screen order.
        JPanel content = createGridPane(0, 1, true);
        JPanel row = createFlowPane();
        // First-column captions (Skladište, Dokument, Račun, Komitent) all use width 73 so the
        // fields after them start at the same position.
        row.add(SwingUtil.createJLabel("Skladište:", 73));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        row.add(SwingUtil.createJLabel("Vr.prom:", 64));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);

        lblPrs=SwingUtil.createJLabel("Pr.skl:", 45);
        row.add(lblPrs);
        row.add(txtPrs);
        row.add(txtPrsNatpis);
        row.add(txtPrsVrsta);
        content.add(row);
        // Only the caption is hidden here; txtPrs and its two companion fields are added without
        // any visibility change.
        lblPrs.setVisible(false);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Dokument:", 73));
        row.add(txtDok);

        row.add(SwingUtil.createJLabel("Datum K:", 62));
        row.add(txtDpo);

        row.add(SwingUtil.createJLabel("Datum R.:", 64));
        row.add(txtDpor);
        row.add(SwingUtil.createJLabel("Valuta:", 45));

        row.add(txtBrojDana);
        row.add(txtValuta);
        // Caption width is 82 for version S with the putnik flag and 76 in every other case; the
        // Nab. caption below uses the same rule so the two price columns line up.
        row.add(SwingUtil.createJLabel("F-R "+Nazivi.cijena(false), Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik ? 82 : 76));
        row.add(txtFaktcenr);

        row.add(SwingUtil.createJLabel("Iznos:", 50));
        row.add(txtIznfaktr);

        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Račun:", 73));
        row.add(txtRacun);

        // With option value 1320 the JCI caption shrinks from 100 to 25 so the extra Trošak%
        // caption (44) and txtTrosak fit in the same row.
        row.add(SwingUtil.createJLabel("JCI:",(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320) ? 25 : 100));
        row.add(txtJci);
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320)
        {
            row.add(SwingUtil.createJLabel("Trošak%:", 44));
            row.add(txtTrosak);
        }
        row.add(SwingUtil.createJLabel("Kurs:", 64));
        row.add(txtOdnos);

        row.add(SwingUtil.createJLabel("Opis:", 45));
        row.add(txtOpis);

        row.add(SwingUtil.createJLabel("Nab. "+Nazivi.cijena(false), Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik ? 82 : 76));
        row.add(txtNabcen);

        row.add(SwingUtil.createJLabel("Iznos:", 50));
        row.add(txtIznd);

        content.add(row);

        row = createFlowPane();

        row.add(SwingUtil.createJLabel("Komitent:", 73));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        row.add(txtKomtPdv);
        if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
            // Caption text is POPDV: for version S and P DOD: for B; width is picked in order: S
            // with putnik 66, S 99, nafta 64, otherwise 119. For example version B without nafta
            // gives "P DOD:" at 119.
            row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S") ? "POPDV:":"P DOD:", (Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik) ? 66: Opcije.verzija.equalsIgnoreCase("S") ? 99 : nafta ? 64 :119));
            row.add(txtPdv_dod);
        }
        // Option value 6 reserves the Svojstvo slot: the caption and txtSvojstvoKupca are added
        // hidden and unfocusable while a blank 158-wide label stays visible, so the row keeps its
        // width.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 6) {
            lblSvojstvo = SwingUtil.createJLabel("Svojstvo (P/D/K):", 132);
            lblSvojstvoPrazno = SwingUtil.createJLabel(" ", 158);
            txtSvojstvoKupca.setFocusable(false);
            txtSvojstvoKupca.setVisible(false);
            lblSvojstvo.setVisible(false);
            lblSvojstvoPrazno.setVisible(true);
            row.add(lblSvojstvoPrazno);
            row.add(lblSvojstvo);
            row.add(txtSvojstvoKupca);
        }

        // The KUF caption and field appear only for option value 34.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==34)
        {
            row.add(SwingUtil.createJLabel("KUF:", 46));
            row.add(txtKuf);
        }
        if (Opcija.ukljuceno(Opcija.ICM)) {
            row.add(SwingUtil.createJLabel("Kompenzacija:", 131));
            row.add(txtKompenzacija);
        }

        // A blank 46-wide caption precedes txtOrgNaziv, only when opcija_dragstes is on.
        if (opcija_dragstes) {
            row.add(SwingUtil.createJLabel(" ", 46));
            row.add(txtOrgNaziv);
        }

        if (nafta) {
            row.add(SwingUtil.createJLabel("Zemlja:", 46));
            row.add(txtZemlja);
            row.add(SwingUtil.createJLabel("Uskl.kvalit.:", 68));
            row.add(txtUskladjenost);
        }
        if (opcija_putnik) {
            // The Putnik caption is 55 wide in version S and 61 otherwise.
            row.add(SwingUtil.createJLabel("Putnik:", (Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik) ? 55:61));
            row.add(txtPutnik);
            row.add(txtPutnikNatpis);
        } else {
            // Spacers are added only when this row got none of the optional fields above (no
            // putnik, dragstes, nafta, Svojstvo, ICM or KUF); outside version S their widths are
            // 20, 30, 10 and 95.
            if (!opcija_dragstes && !nafta && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 6 && !Opcija.ukljuceno(Opcija.ICM) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)!=34) {
                // spacer labels keep the tax fields aligned with the rows above
                row.add(SwingUtil.createJLabel(" ",Opcije.verzija.equalsIgnoreCase("S")?15:20));
                row.add(SwingUtil.createJLabel(" ", Opcije.verzija.equalsIgnoreCase("S")?15:30));
                row.add(SwingUtil.createJLabel(" ", (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==34)?12:10));
                if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)!=34)
                    row.add(SwingUtil.createJLabel(" ", 95));
            }
        }
        // Porez caption width is 50 for S with putnik, 95 for S alone and 75 otherwise, matching
        // how much the optional fields before it took.
        row.add(SwingUtil.createJLabel("Porez(%):", (Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik) ? 50: Opcije.verzija.equalsIgnoreCase("S") ? 95 :75));
        row.add(txtPorezProcenat);
        row.add(SwingUtil.createJLabel("Iznos:", Opcije.verzija.equalsIgnoreCase("S") ? 50 : 51));
        row.add(txtPorezIznos);

        content.add(row);
        row = createFlowPane();
        // The cost row is always built and added, but its four captions and four fields are hidden
        // below; only the leading 10-wide blank label stays visible.
        lblTrosak=SwingUtil.createJLabel("Trošak od PDV obveznika(%):", 240);
        lblTrosakIznos=SwingUtil.createJLabel("Iznos:", 58);
        lblTrosak1=SwingUtil.createJLabel("Trošak1(%):", 73);
        lblTrosakIznos1=SwingUtil.createJLabel("Iznos:", 70);
        lblCijenaDrugogSkladista=SwingUtil.createJLabel("Prodajna cijena skladišta 5: ", 788);

        row.add(SwingUtil.createJLabel(" ", 10));

        row.add(lblTrosak);
        row.add(txtTrosmal);
        row.add(lblTrosakIznos);
        row.add(txtIznred);

        row.add(lblTrosak1);
        row.add(txtTrosmal1);
        row.add(lblTrosakIznos1);
        row.add(txtIznred1);

        content.add(row);

        lblTrosak.setVisible(false);
        lblTrosakIznos.setVisible(false);
        lblTrosak1.setVisible(false);
        lblTrosakIznos1.setVisible(false);
        txtTrosmal.setVisible(false);
        txtIznred.setVisible(false);
        txtTrosmal1.setVisible(false);
        txtIznred1.setVisible(false);

        // The checkbox row appears only when the option value is 335 and the option's text
        // description equals "1", compared ignoring case.
        if(opcija_dragstes)
        {
            if(Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("1"))
            {
                row = createFlowPane();
                row.add(checkProizvod);
                content.add(row);
            }
        }

        // row still points at the cost row, so for option value 4 the price label and field are
        // appended to it; adding the same pane to content again keeps a single copy, and since
        // value 4 excludes 335 no checkbox row follows it.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==4)
        {
            row.add(lblCijenaDrugogSkladista);
            row.add(txtCijenaDrugogSkladista);
            content.add(row);
        }

        // Version S gets an extra line holding only txtPdv_dodNatpis, below the POPDV code entered
        // in the Komitent row.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            row = createFlowPane();
            row.add(txtPdv_dodNatpis);
            content.add(row);
        }

        // Caption row and field row test the same conditions in the same order (trupci, serija or
        // BUTIK, serija), so each caption stays above its field; changing one without the other
        // shifts every later column.
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("RBR ", txtRbr));
        row.add(SwingUtil.createJLabel("Artikal", txtBar, 2));
        if( opcija_trupci)
            row.add(SwingUtil.createJLabel("Kvalitet: ",txtKvalitet,2));
        // The serial number column shows with serija or the BUTIK option, the expiry date column
        // only with serija.
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
            row.add(SwingUtil.createJLabel("Ser.br.", txtSerijskiBroj));
        }
        if (Opcije.serija) {
            row.add(SwingUtil.createJLabel("Rok.", txtRokTrajanja));
        }
        row.add(SwingUtil.createJLabel("Količina", txtKol));
        row.add(SwingUtil.createJLabel("F."+Nazivi.cijena(false), txtFaktcen));
        row.add(SwingUtil.createJLabel("F. iznos", txtIznFakt));
        row.add(SwingUtil.createJLabel("Rabat %", txtRabat));
        row.add(SwingUtil.createJLabel("R. Iznos", txtIznRabat));
        row.add(SwingUtil.createJLabel("(T)", txtOzn2));
        row.add(SwingUtil.createJLabel("Marža %", txtRazcen));
        row.add(SwingUtil.createJLabel("M. Iznos", txtIznRazd));
        row.add(SwingUtil.createJLabel("Prod. "+Nazivi.cijena(false), txtMalcen));
        row.add(SwingUtil.createJLabel("Prodajni iznos", txtIznmald));

        content.add(row);

        row = createFlowPane();
        row.add(txtRbr);
        row.add(txtBar);
        if( opcija_trupci)
            row.add(txtKvalitet);
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
            row.add(txtSerijskiBroj);
        }
        if (Opcije.serija) {
            row.add(txtRokTrajanja);
        }
        row.add(txtKol);
        row.add(txtFaktcen);
        row.add(txtIznFakt);
        row.add(txtRabat);
        row.add(txtIznRabat);
        row.add(txtOzn2);
        row.add(txtRazcen);
        row.add(txtIznRazd);
        row.add(txtMalcen);
        row.add(txtIznmald);

        content.add(row);

        // With opcija_velicina the article is shown with its stock on one line, then twenty txtVel
        // fields and twenty txtKol fields in two rows, so txtVelN sits directly above txtKolN.
        if(opcija_velicina){
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Šifra i naziv artikla",20));
            row.add(txtSifran);
            row.add(txtSifranNatpis);
            row.add(txtSifranJedMj);
            row.add(txtSifranKompak);
            row.add(SwingUtil.createJLabel("Zalihe",50));
            row.add(txtZalihe);
            row.add(SwingUtil.createJLabel("Zal. pr. skl.",70));
            row.add(txtZalihePrs);

            content.add(row);

            row = createFlowPane();
            row.add(txtVel1);
            row.add(txtVel2);
            row.add(txtVel3);
            row.add(txtVel4);
            row.add(txtVel5);
            row.add(txtVel6);
            row.add(txtVel7);
            row.add(txtVel8);
            row.add(txtVel9);
            row.add(txtVel10);
            row.add(txtVel11);
            row.add(txtVel12);
            row.add(txtVel13);
            row.add(txtVel14);
            row.add(txtVel15);
            row.add(txtVel16);
            row.add(txtVel17);
            row.add(txtVel18);
            row.add(txtVel19);
            row.add(txtVel20);

            content.add(row);

            row= createFlowPane();
            row.add(txtKol1);
            row.add(txtKol2);
            row.add(txtKol3);
            row.add(txtKol4);
            row.add(txtKol5);
            row.add(txtKol6);
            row.add(txtKol7);
            row.add(txtKol8);
            row.add(txtKol9);
            row.add(txtKol10);
            row.add(txtKol11);
            row.add(txtKol12);
            row.add(txtKol13);
            row.add(txtKol14);
            row.add(txtKol15);
            row.add(txtKol16);
            row.add(txtKol17);
            row.add(txtKol18);
            row.add(txtKol19);
            row.add(txtKol20);

            content.add(row);
        }

        // These labels are created only in this branch and stay null when opcija_trupci is off;
        // trupciRedSetUnvisible is called after the row is complete and added.
        if( opcija_trupci) {
            rowTrupci = createFlowPane();
            lblKolobroj=SwingUtil.createJLabel("Kolobroj:", 67);
            rowTrupci.add(lblKolobroj);
            rowTrupci.add(txtKolobroj);
            rowTrupci.add(txtRedniKoloBroj);
            lblBrojKomada=SwingUtil.createJLabel("Broj kom:", 67);
            rowTrupci.add(lblBrojKomada);
            rowTrupci.add(txtBrojKomada);
            lblDuzina=SwingUtil.createJLabel("Dužina(m):", 70);
            rowTrupci.add(lblDuzina);
            rowTrupci.add(txtDuzina);
            lblPrecnik=SwingUtil.createJLabel("Prečnik(cm):", 78);
            rowTrupci.add(lblPrecnik);
            rowTrupci.add(txtPrecnik);
            lblSirina=SwingUtil.createJLabel("Širina(cm):", 70);
            rowTrupci.add(lblSirina);
            rowTrupci.add(txtSirina);
            lblDebljina=SwingUtil.createJLabel("Debljina(cm):", 80);
            rowTrupci.add(lblDebljina);
            rowTrupci.add(txtDebljina);
            content.add(rowTrupci);
            trupciRedSetUnvisible();
        }
        // Without opcija_velicina the article details share one line; with option 1320 the stock
        // fields come right after txtSifran, and for every other value they follow the name, unit
        // and margin fields.
        if (!opcija_velicina) {
            row = createFlowPane();
            row.add(txtSifran);
            if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320)
            {
                row.add(SwingUtil.createJLabel("Zalihe:", Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 356 ? 40 : 50));
                row.add(txtZalihe);
                row.add(SwingUtil.createJLabel("Zal. pr. skl.", 78));
                row.add(txtZalihePrs);
            }
            row.add(txtSifranNatpis);
            row.add(txtSifranJedMj);
            row.add(txtSifranKompak);
            row.add(txtSifranUkMarza);
            // Only option value 356 adds txtSifranAkcija, and it also narrows the following Zalihe
            // caption from 50 to 40.
            if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 356) {
                row.add(txtSifranAkcija);
            }
            if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)!=1320) {
                row.add(SwingUtil.createJLabel("Zalihe:", Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 356 ? 40 : 50));
                row.add(txtZalihe);
                row.add(SwingUtil.createJLabel("Zal. pr. skl.", 78));
                row.add(txtZalihePrs);
            }
            content.add(row);
        }

        // The whole grid goes into the container as one component, after every conditional row has
        // been decided.
        aContainer.add(content);
    }

}
