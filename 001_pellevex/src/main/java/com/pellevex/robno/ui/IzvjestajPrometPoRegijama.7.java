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
 * Builds the filter form and the monthly saldo strip for the regional turnover report. Both layout
 * methods add the text fields as they stand, so every field must be assigned before layout runs,
 * or the add fails.
 */
public class IzvjestajPrometPoRegijama extends IzvjestajMrezaFrame {
  private JTextField txtSifras;
  private JTextField txtSifrasLager;
  private JTextField txtSifrak;
  private JTextField txtSifrakNatpis;
  private JTextField txtSifrak2;
  private JTextField txtSifrak2Natpis;
  private JTextField txtBrend;
  private JTextField txtBrendNatpis;
  private JTextField txtGrupaOd;
  private JTextField txtGrupaDo;
  private JTextField txtGrupe;
  private JTextField txtPodgrupaOd;
  private JTextField txtPodgrupaDo;
  private JTextField txtPodgrupaNatpis;
  private JTextField txtOpisn;
  private JTextField txtOpisnNatpis;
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
  
  private JTextField txtMaloprodaja; private JTextField txtRegija; private JTextField txtRegijaNatpis; private JTextField txtMesto;
  private JTextField txtMestoNatpis; private JTextField txtPutnikOd; private JTextField txtNatpisPutnikOd; private JTextField txtPutnikDo;
  private JTextField txtNatpisPutnikDo;  private JTextField txtPoslovna; private JTextField txtPoslovnaNatpis;  private JTextField txtKategorija;
  private JTextField txtKategorijaNatpis;  private JTextField txtVozilo;  private JTextField txtVoziloNatpis;  private JTextField txtVrednostOd;
  private JTextField txtVrednostDo;  private JTextField txtKanalProdaje;  private JTextField txtFaza;  private JTextField txtKolicine;
  
  //PARTNER
  private JTextField txtPutnik1Od; private JTextField txtNatpisPutnik1Od; private JTextField txtPutnik1Do;
  private JTextField txtNatpisPutnik1Do;
  
  private JTextField txtVelicina;  private JTextField txtVelicinaNatpis;
  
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
  
  //promjenjive labele
  JLabel lblDvaReda;
  JLabel lblTriReda;
  JLabel lblMaliZaSedamSalda;
  JLabel lblTrinaestRedova;
  JLabel lblJan; JLabel lblFeb; JLabel lblMart; JLabel lblApril; JLabel lblMaj; JLabel lblJun;
  JLabel lblJul; JLabel lblAvg; JLabel lblSept; JLabel lblOkt; JLabel lblNov; JLabel lblDec; JLabel lblUkupno;

  @Override
  protected void layoutComponentsCenter(Container aContainer) {
    // Rows appear top to bottom in the order they are added to panelpolja, so moving an add moves
    // that row on screen.
    JPanel panelpolja = createGridPane(0, 1);
    JPanel row = createFlowPane();
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Skla.:", 60));
    row.add(txtSifras);
    // The Lager field is placed only for piramida, so elsewhere txtSifrasLager stays off screen.
    if (Dodatak.piramida()) {
      row.add(SwingUtil.createJLabel("Lager:", 45));
      row.add(txtSifrasLager);
    }
    panelpolja.add(row);
    
    //panel za regiju
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Regija:", 60));
    row.add(txtRegija);
    row.add(txtRegijaNatpis);  
    row.add(SwingUtil.createJLabel(Nazivi.Mjesto(true), 45));
    row.add(txtMesto);
    row.add(txtMestoNatpis);    
    panelpolja.add(row);
    //panel za putnike
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Put. od:", 60));
    row.add(txtPutnikOd);
    row.add(txtNatpisPutnikOd);
    row.add(SwingUtil.createJLabel("Do:", 45));
    row.add(txtPutnikDo);
    row.add(txtNatpisPutnikDo);
    panelpolja.add(row);
    // The second traveller range row exists only when partner is on. Without it, the Put1 fields
    // are never placed.
    if (Dodatak.partner()) {
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Put1. od:", 60));      
      row.add(txtPutnik1Od);
      row.add(txtNatpisPutnik1Od);
      row.add(SwingUtil.createJLabel("Do:", 45));
      row.add(txtPutnik1Do);
      row.add(txtNatpisPutnik1Do);
      panelpolja.add(row);    
    }
    //panel komitent i poslovna jedinica
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Komitent:", 60));
    row.add(txtSifrak);
    row.add(txtSifrakNatpis);  
    row.add(SwingUtil.createJLabel("P.J.:", 45));
    row.add(txtPoslovna);
    row.add(txtPoslovnaNatpis);  
    panelpolja.add(row);
    //panel komitent2 i kategorija
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Komitent2:", 60));
    row.add(txtSifrak2);
    row.add(txtSifrak2Natpis);  
    row.add(SwingUtil.createJLabel("Kat.:", 45));
    row.add(txtKategorija);
    row.add(txtKategorijaNatpis);  
    panelpolja.add(row);
    //panel za vozilo i gratis
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Vozilo:", 60));
    row.add(txtVozilo);
    row.add(txtVoziloNatpis);  
    row.add(SwingUtil.createJLabel("Gratis:", 74));
    row.add(txtGratis);
    panelpolja.add(row);
    //panel brend
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Brend:", 60));
    row.add(txtBrend);
    row.add(txtBrendNatpis);
    panelpolja.add(row);    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Grupa od:", 60));
    row.add(txtGrupaOd);
    row.add(SwingUtil.createJLabel("Do:", 48));
    row.add(txtGrupaDo);
    row.add(SwingUtil.createJLabel("Grupe:", 67));
    row.add(txtGrupe);
    
    panelpolja.add(row);    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Podgr.:", 60));
    row.add(txtPodgrupaOd);
    row.add(SwingUtil.createJLabel("Do:", 48));
    row.add(txtPodgrupaDo);
    row.add(txtPodgrupaNatpis);
    panelpolja.add(row);
    
    row = createFlowPane();
    // Under leon the same txtOpisn field is captioned as colour. Only the caption changes, not the
    // field.
    row.add(SwingUtil.createJLabel(Dodatak.leon()?"Boja:":"Opis:", 60));
    row.add(txtOpisn);
    row.add(txtOpisnNatpis);
    panelpolja.add(row);

    // The size filter row is shown only with leon, directly under the colour row.
    if (Dodatak.leon()) {
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Veličina:", 60));
      row.add(txtVelicina);
      row.add(txtVelicinaNatpis);
      panelpolja.add(row);
    }    
    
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

    //artikli i porez
    row = createFlowPane();
    // Under piramida the same txtArtikli field is captioned as raw materials.
    row.add(SwingUtil.createJLabel(Dodatak.piramida()?"Sirovine:":"Artikli:", 60));
    row.add(txtArtikli);
    row.add(SwingUtil.createJLabel("Porez:", 45));
    row.add(txtPorez1);
    row.add(txtPorez1Natpis);    
    panelpolja.add(row);
    //vrsta prometa, maloprodaja i datumi
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Vr. Prom.:", 60));
    row.add(txtVrprom);
    row.add(SwingUtil.createJLabel("MP:", 24));
    row.add(txtMaloprodaja);
    row.add(SwingUtil.createJLabel("Dat od:", 44));
    row.add(txtDatumOd);
    row.add(SwingUtil.createJLabel("Do:", 20));
    row.add(txtDatumDo);
    panelpolja.add(row);
    //vrijednost od do i usluge
    row = createFlowPane();
    row.add(SwingUtil.createJLabel(Nazivi.Vrijed(false)+" od:", 60));
    row.add(txtVrednostOd);
    row.add(SwingUtil.createJLabel("Do:", 19));
    row.add(txtVrednostDo);
    row.add(SwingUtil.createJLabel("Usluge:", 44));
    row.add(txtProizvod);
    // With piramida the value row is added here and a new row holding only Faza is started;
    // otherwise the U/A hint is appended to the same row. Either way the add after the branch
    // attaches whichever row is current, so every row is added exactly once.
    if (Dodatak.piramida()) {
      row.add(SwingUtil.createJLabel("Kanal:", 30));
      row.add(txtKanalProdaje);
      row.add(SwingUtil.createJLabel("Kol(+,-,*):", 30));
      row.add(txtKolicine);
      panelpolja.add(row);      
      
      row = createFlowPane();      
      row.add(SwingUtil.createJLabel("Faza:", 60));
      row.add(txtFaza);
    } else {
      row.add(SwingUtil.createJLabel("U-Usluge,A-Artikli", 105));
    }
    panelpolja.add(row);
    
    aContainer.add(panelpolja);
  }

  @Override
	protected void layoutComponentsSaldo(Container aContainer) {		
		JPanel panelGlavni = createBorderPane();
		JPanel panelDugme = createBorderPane();
		// Two rows: month headers on top, values and captions underneath.
		JPanel panelSalda = createGridPane(2, 1);
    JPanel row = createFlowPane();
    
    //labele mjeseci
    lblJan = SwingUtil.createJLabel("Jan", txtSaldoVrednost1, 12, Color.red); row.add(lblJan);
    lblFeb = SwingUtil.createJLabel("Feb", txtSaldoVrednost2, 12, Color.red); row.add(lblFeb);
    lblMart = SwingUtil.createJLabel("Mart", txtSaldoVrednost3, 12, Color.red); row.add(lblMart);
    lblApril = SwingUtil.createJLabel("April", txtSaldoVrednost4, 12, Color.red);  row.add(lblApril);
    lblMaj = SwingUtil.createJLabel("Maj", txtSaldoVrednost5, 12, Color.red);  row.add(lblMaj);
    lblJun = SwingUtil.createJLabel("Jun", txtSaldoVrednost6, 12, Color.red);  row.add(lblJun);
    lblJul = SwingUtil.createJLabel("Jul", txtSaldoVrednost7, 12, Color.red);  row.add(lblJul);
    lblAvg = SwingUtil.createJLabel("Avg", txtSaldoVrednost8, 12, Color.red);  row.add(lblAvg);
    lblSept = SwingUtil.createJLabel("Sept", txtSaldoVrednost9, 12, Color.red);  row.add(lblSept);
    lblOkt = SwingUtil.createJLabel("Okt", txtSaldoVrednost10, 12, Color.red);  row.add(lblOkt);
    lblNov = SwingUtil.createJLabel("Nov", txtSaldoVrednost11, 12, Color.red);  row.add(lblNov);
    lblDec = SwingUtil.createJLabel("Dec", txtSaldoVrednost12, 12, Color.red);  row.add(lblDec);
    lblUkupno = SwingUtil.createJLabel("Ukupno", txtSaldoVrednost13, 12, Color.red);  row.add(lblUkupno);
    
    lblJan.setVisible(false); lblFeb.setVisible(false); lblMart.setVisible(false); lblApril.setVisible(false); lblMaj.setVisible(false); lblJun.setVisible(false);
    lblJul.setVisible(false); lblAvg.setVisible(false); lblSept.setVisible(false); lblOkt.setVisible(false); lblNov.setVisible(false); lblDec.setVisible(false);
    lblUkupno.setVisible(false);
    
    panelSalda.add(row);
    
    //text fieldovi    
    row = createFlowPane();
    // Four alternative "Ukupno" captions of different widths share this row. Only lblDvaReda
    // starts visible; the other three are hidden below. Whoever shows one of them has to hide the
    // others, or the row overflows.
    lblDvaReda = SwingUtil.createJLabel("Ukupno:", 645, 12, Color.red);
    row.add(lblDvaReda);
    
    lblTriReda = SwingUtil.createJLabel("Ukupno:", 545, 12, Color.red);
    row.add(lblTriReda);
    
    lblMaliZaSedamSalda = SwingUtil.createJLabel("Ukupno:", 380, 10, Color.red);
    row.add(lblMaliZaSedamSalda);
    
    lblTrinaestRedova = SwingUtil.createJLabel("", 1, 12, Color.red);
    row.add(lblTrinaestRedova);
    // Hidden immediately after being added, so it keeps its place in the row without showing.
    lblTrinaestRedova.setVisible(false);
    lblTriReda.setVisible(false);
    lblMaliZaSedamSalda.setVisible(false);
    
    // The add order must match the header row above (months 1–12, then the total) so each caption
    // stays over its own field. The Kol fields come last.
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
    
    // All thirteen month and total fields, plus Kol3, start hidden. Kol1 and Kol2 stay visible, so
    // the initial strip is the lblDvaReda caption followed by those two fields.
    txtSaldoVrednost1.setVisible(false); txtSaldoVrednost2.setVisible(false); txtSaldoVrednost3.setVisible(false); 
    txtSaldoVrednost4.setVisible(false); txtSaldoVrednost5.setVisible(false); txtSaldoVrednost6.setVisible(false); 
    txtSaldoVrednost7.setVisible(false); txtSaldoVrednost8.setVisible(false); txtSaldoVrednost9.setVisible(false); 
    txtSaldoVrednost10.setVisible(false); txtSaldoVrednost11.setVisible(false); txtSaldoVrednost12.setVisible(false); 
    txtSaldoVrednost13.setVisible(false); txtSaldoVrednostKol3.setVisible(false);
    
		panelSalda.add(row);				
		
    // A 1-wide empty label fills the north slot, so the print button sits in the south slot,
    // toward the value row.
    panelDugme.add(SwingUtil.createJLabel("", 1), BorderLayout.NORTH);
    // The print action is handed the warehouse field txtSifras.
    panelDugme.add(createButton(new StampacAction(this, "Štampač", txtSifras)), BorderLayout.SOUTH);
    panelGlavni.add(panelDugme, BorderLayout.WEST);
    panelGlavni.add(panelSalda, BorderLayout.EAST);
    aContainer.add(panelGlavni);
		
	}
	
  }
