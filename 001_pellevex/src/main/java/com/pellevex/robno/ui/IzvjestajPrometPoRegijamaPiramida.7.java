package com.pellevex.robno.ui;

import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This frame lays out the report's filter rows and the saldo strip. The layout methods add the
 * fields directly, and Container.add throws NullPointerException on null, so every field must be
 * assigned before either layout method runs.
 */
public class IzvjestajPrometPoRegijamaPiramida extends IzvjestajMrezaFrame
{
    private JTextField txtSifras;
    private JTextField txtSifrasLager;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtSifrak2;
    private JTextField txtSifrak2Natpis;
    private JTextField txtKanal;
    private JTextField txtKanalNatpis;
    private JTextField txtZemlja;
    private JTextField txtZemljaNatpis;
    private JTextField txtKupac;
    private JTextField txtKupacNatpis;
    private JTextField txtDobavljac;
    private JTextField txtDobavljacNatpis;
    private JTextField txtKategorijap;
    private JTextField txtKategorijapNatpis;
    private JTextField txtPodkategorijap;
    private JTextField txtPodkategorijapNatpis;
    private JTextField txtGrupap;
    private JTextField txtGrupapNatpis;
    private JTextField txtPodgrupap;
    private JTextField txtPodgrupapNatpis;
    private JTextField txtBarOd;
    private JTextField txtBarDo;
    private JTextField txtSifranOd;
    private JTextField txtSifranDo;
    private JTextField txtSifranOdNatpis;
    private JTextField txtSifranDoNatpis;
    private JTextField txtArtikli;
    private JTextField txtVrprom;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtPorez1;
    private JTextField txtPorez1Natpis;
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
    private JTextField txtPodgrupaNatpis;
    private JTextField txtMesec;
    private JTextField txtBrend;
    private JTextField txtBrendNatpis;
    private JTextField txtOpisn;
    private JTextField txtOpisnNatpis;

    private JTextField txtSaldoVrednost1;
    private JTextField txtSaldoVrednost2;
    private JTextField txtSaldoVrednost3;
    private JTextField txtSaldoVrednost4;
    private JTextField txtSaldoVrednost5;
    private JTextField txtSaldoVrednost6;
    private JTextField txtSaldoVrednost7;
    private JTextField txtSaldoVrednost8;
    private JTextField txtSaldoVrednost9;
    private JTextField txtSaldoVrednost10;
    private JTextField txtSaldoVrednost11;
    private JTextField txtSaldoVrednost12;
    private JTextField txtSaldoVrednost13;
    private JTextField txtSaldoVrednostKol1;
    private JTextField txtSaldoVrednostKol2;
    private JTextField txtSaldoVrednostKol3;

    JLabel lblDvaReda;
    JLabel lblTriReda;
    JLabel lblMaliZaSedamSalda;
    JLabel lblTrinaestRedova;

    JLabel lblJan;
    JLabel lblFeb;
    JLabel lblMart;
    JLabel lblApril;
    JLabel lblMaj;
    JLabel lblJun;
    JLabel lblJul;
    JLabel lblAvg;
    JLabel lblSept;
    JLabel lblOkt;
    JLabel lblNov;
    JLabel lblDec;
    JLabel lblUkupno;

    @Override
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel panelpolja = createGridPane(0,1);
        JPanel row = createFlowPane();

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skla.:", 60));
        row.add(txtSifras);
        // The Lager and Mesec fields are added only when Dodatak.piramida() is true. Otherwise
        // txtSifrasLager and txtMesec never join any container and never appear on screen, so code
        // that reads them must not assume the user could edit them.
        if(Dodatak.piramida()) {
            row.add(SwingUtil.createJLabel("Lager:", 45));
            row.add(txtSifrasLager);
            row.add(SwingUtil.createJLabel("Mesec:", 30));
            row.add(txtMesec);
        }
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Regija:",60));
        row.add(txtRegija);
        row.add(txtRegijaNatpis);
        row.add(SwingUtil.createJLabel(Nazivi.Mjesto(true),45));
        row.add(txtMesto);
        row.add(txtMestoNatpis);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Put. od:",60));
        row.add(txtPutnikOd);
        row.add(txtNatpisPutnikOd);
        row.add(SwingUtil.createJLabel("Do:",45));
        row.add(txtPutnikDo);
        row.add(txtNatpisPutnikDo);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 60));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        row.add(SwingUtil.createJLabel("P.J.:", 45));
        row.add(txtPoslovna);
        row.add(txtPoslovnaNatpis);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent2:", 60));
        row.add(txtSifrak2);
        row.add(txtSifrak2Natpis);
        row.add(SwingUtil.createJLabel("Kat.:", 45));
        row.add(txtKategorija);
        row.add(txtKategorijaNatpis);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vozilo:", 60));
        row.add(txtVozilo);
        row.add(txtVoziloNatpis);
        row.add(SwingUtil.createJLabel("Faza:", 45));
        row.add(txtFaza);
        row.add(SwingUtil.createJLabel("Gratis:", 74));
        row.add(txtGratis);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Kanal:", 60));
        row.add(txtKanal);
        row.add(txtKanalNatpis);
        row.add(SwingUtil.createJLabel("Zemlja:", 45));
        row.add(txtZemlja);
        row.add(txtZemljaNatpis);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Kupac:", 60));
        row.add(txtKupac);
        row.add(txtKupacNatpis);
        row.add(SwingUtil.createJLabel("Dobav.:", 45));
        row.add(txtDobavljac);
        row.add(txtDobavljacNatpis);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Kategorija:", 60));
        row.add(txtKategorijap);
        row.add(txtKategorijapNatpis);
        row.add(SwingUtil.createJLabel("Podkat.:", 45));
        row.add(txtPodkategorijap);
        row.add(txtPodkategorijapNatpis);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Grupa:", 60));
        row.add(txtGrupap);
        row.add(txtGrupapNatpis);
        row.add(SwingUtil.createJLabel("Podgr.:", 45));
        row.add(txtPodgrupap);
        row.add(txtPodgrupapNatpis);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Klasa od:",60));
        row.add(txtGrupaOd);
        row.add(SwingUtil.createJLabel("Do:",48));
        row.add(txtGrupaDo);
        row.add(SwingUtil.createJLabel("Klase:",67));
        row.add(txtGrupe);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Podklasa:",60));
        row.add(txtPodgrupaOd);
        row.add(SwingUtil.createJLabel("Do:",48));
        row.add(txtPodgrupaDo);
        row.add(txtPodgrupaNatpis);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Brend:", 60));
        row.add(txtBrend);
        row.add(txtBrendNatpis);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Opis:", 60));
        row.add(txtOpisn);
        row.add(txtOpisnNatpis);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal od:", 60));
        row.add(txtBarOd);
        row.add(txtSifranOd);
        row.add(txtSifranOdNatpis);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal do:", 60));
        row.add(txtBarDo);
        row.add(txtSifranDo);
        row.add(txtSifranDoNatpis);
        panelpolja.add(row);

        row = createFlowPane();
        // The caption switches on the same piramida flag, while txtArtikli is used in both modes.
        row.add(SwingUtil.createJLabel(Dodatak.piramida() ? "Sirovine:" : "Artikli:",60));
        row.add(txtArtikli);
        row.add(SwingUtil.createJLabel("Porez:",45));
        row.add(txtPorez1);
        row.add(txtPorez1Natpis);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vr. Prom.:",60));
        row.add(txtVrprom);
        row.add(SwingUtil.createJLabel("MP:",24));
        row.add(txtMaloprodaja);
        row.add(SwingUtil.createJLabel("Dat od:", 44));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("Do:", 20));
        row.add(txtDatumDo);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel(Nazivi.Vrijed(false) + " od:",60));
        row.add(txtVrednostOd);
        row.add(SwingUtil.createJLabel("Do:",19));
        row.add(txtVrednostDo);
        row.add(SwingUtil.createJLabel("Usluge:",44));
        row.add(txtProizvod);
        // This is the same piramida switch as the first row. With it on, the row gains the Kanal
        // and Kol(+,-,*) fields; with it off, txtKanalProdaje and txtKolicine stay off screen and
        // a fixed hint label takes their place.
        if(Dodatak.piramida()) {
            row.add(SwingUtil.createJLabel("Kanal:", 30));
            row.add(txtKanalProdaje);

            row.add(SwingUtil.createJLabel("Kol(+,-,*):", 30));
            row.add(txtKolicine);
        }else
            row.add(SwingUtil.createJLabel("U-Usluge,A-Artikli",105));
        panelpolja.add(row);
        aContainer.add(panelpolja);
    }

    @Override
    protected void layoutComponentsSaldo(Container aContainer){
        // pravi panele
        JPanel panelGlavni = createBorderPane();
        JPanel panelDugme = createBorderPane();
        // Two grid rows hold the captions above the values. panelSalda receives exactly two rows,
        // the month captions and then the value row.
        JPanel panelSalda = createGridPane(2,1);

        //pravi JPanel
        JPanel row = createFlowPane();

        // Each month label is created together with its saldo field. txtSaldoVrednost1 to 12 pair
        // with Jan to Dec, and 13 pairs with Ukupno, so renumbering the fields breaks the pairing.
        lblJan = SwingUtil.createJLabel("Jan",txtSaldoVrednost1, 12, Color.red);
        row.add(lblJan);

        lblFeb = SwingUtil.createJLabel("Feb", txtSaldoVrednost2, 12, Color.red);
        row.add(lblFeb);

        lblMart = SwingUtil.createJLabel("Mart", txtSaldoVrednost3, 12, Color.red);
        row.add(lblMart);

        lblApril = SwingUtil.createJLabel("April", txtSaldoVrednost4, 12, Color.red);
        row.add(lblApril);

        lblMaj = SwingUtil.createJLabel("Maj", txtSaldoVrednost5, 12, Color.red);
        row.add(lblMaj);

        lblJun = SwingUtil.createJLabel("Jun", txtSaldoVrednost6, 12, Color.red);
        row.add(lblJun);

        lblJul = SwingUtil.createJLabel("Jul", txtSaldoVrednost7, 12, Color.red);
        row.add(lblJul);

        lblAvg = SwingUtil.createJLabel("Avg", txtSaldoVrednost8, 12, Color.red);
        row.add(lblAvg);

        lblSept = SwingUtil.createJLabel("Sept", txtSaldoVrednost9, 12, Color.red);
        row.add(lblSept);

        lblOkt = SwingUtil.createJLabel("Okt", txtSaldoVrednost10, 12, Color.red);
        row.add(lblOkt);

        lblNov = SwingUtil.createJLabel("Nov", txtSaldoVrednost11, 12, Color.red);
        row.add(lblNov);

        lblDec = SwingUtil.createJLabel("Dec", txtSaldoVrednost12, 12, Color.red);
        row.add(lblDec);

        lblUkupno = SwingUtil.createJLabel("Ukupno",txtSaldoVrednost13, 12, Color.red);
        row.add(lblUkupno);

        // All month labels start hidden. A month label and its field are meant to be shown
        // together, so showing one without the other misaligns the two rows.
        lblJan.setVisible(false);
        lblFeb.setVisible(false);
        lblMart.setVisible(false);
        lblApril.setVisible(false);
        lblMaj.setVisible(false);
        lblJun.setVisible(false);
        lblJul.setVisible(false);
        lblAvg.setVisible(false);
        lblSept.setVisible(false);
        lblOkt.setVisible(false);
        lblNov.setVisible(false);
        lblDec.setVisible(false);
        lblUkupno.setVisible(false);

        panelSalda.add(row);

        row = createFlowPane();


        // These are three alternative "Ukupno:" captions with widths 645, 545 and 380, and the
        // last uses font size 10. Only lblDvaReda starts visible. Showing more than one at once
        // pushes the value fields further right.
        lblDvaReda = SwingUtil.createJLabel("Ukupno:", 645, 12, Color.red);
        row.add(lblDvaReda);

        lblTriReda = SwingUtil.createJLabel("Ukupno:", 545, 12, Color.red);
        row.add(lblTriReda);


        lblMaliZaSedamSalda = SwingUtil.createJLabel("Ukupno:", 380, 10, Color.red);
        row.add(lblMaliZaSedamSalda);

        // This empty, one-pixel label also starts hidden, so when it alone is shown the value
        // fields begin almost at the left edge.
        lblTrinaestRedova = SwingUtil.createJLabel("", 1, 12, Color.red);
        row.add(lblTrinaestRedova);
        lblTrinaestRedova.setVisible(false);
        lblTriReda.setVisible(false);
        lblMaliZaSedamSalda.setVisible(false);

        // The add order fixes the on-screen order, left to right: months 1 to 12, then the total,
        // then the three Kol fields.
        row.add(txtSaldoVrednost1);
        row.add(txtSaldoVrednost2);
        row.add(txtSaldoVrednost3);
        row.add(txtSaldoVrednost4);
        row.add(txtSaldoVrednost5);
        row.add(txtSaldoVrednost6);
        row.add(txtSaldoVrednost7);
        row.add(txtSaldoVrednost8);
        row.add(txtSaldoVrednost9);
        row.add(txtSaldoVrednost10);
        row.add(txtSaldoVrednost11);
        row.add(txtSaldoVrednost12);
        row.add(txtSaldoVrednost13);
        row.add(txtSaldoVrednostKol1);
        row.add(txtSaldoVrednostKol2);
        row.add(txtSaldoVrednostKol3);


        // Of the sixteen value fields, only txtSaldoVrednostKol1 and Kol2 start visible. The
        // twelve monthly fields, the total and Kol3 must be made visible before they show
        // anything.
        txtSaldoVrednost1.setVisible(false);
        txtSaldoVrednost2.setVisible(false);
        txtSaldoVrednost3.setVisible(false);
        txtSaldoVrednost4.setVisible(false);
        txtSaldoVrednost5.setVisible(false);
        txtSaldoVrednost6.setVisible(false);
        txtSaldoVrednost7.setVisible(false);
        txtSaldoVrednost8.setVisible(false);
        txtSaldoVrednost9.setVisible(false);
        txtSaldoVrednost10.setVisible(false);
        txtSaldoVrednost11.setVisible(false);
        txtSaldoVrednost12.setVisible(false);
        txtSaldoVrednost13.setVisible(false);
        txtSaldoVrednostKol3.setVisible(false);

        panelSalda.add(row);

        //spreman da se doda u panel zajednički
        panelDugme.add(SwingUtil.createJLabel("",1), BorderLayout.NORTH);
        // The print action is built once, at layout time, from this frame and txtSifras.
        panelDugme.add(createButton(new StampacAction(this, "Štampač", txtSifras)),BorderLayout.SOUTH);

        //spoji
        panelGlavni.add(panelDugme,BorderLayout.WEST);
        // The saldo block is pinned to the east edge and the button to the west, so extra width
        // opens space between them.
        panelGlavni.add(panelSalda,BorderLayout.EAST);
        aContainer.add(panelGlavni);

    }
}
