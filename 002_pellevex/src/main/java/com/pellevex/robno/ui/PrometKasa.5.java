package com.pellevex.robno.ui;

import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This is the cash-register document screen built on PrometFrame. Which rows and columns appear
 * depends on the option flags and Opcija values read while laying it out.
 */
public class PrometKasa extends PrometFrame{

    private JLabelShadow lblKusur;
    private JLabelShadow lblSaldo1;

    private JTextField txtRbr;
    private JTextField txtDok;
    private JTextField txtKartica;

    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtSifrakSaldo;
    private JTextField txtValuta ;

    private JTextField txtKupacPenzioner;
    private boolean krusik_kasa=false;
    boolean kasaKupac = false;
    double kasaKupacKredit = 0;
    private boolean opcijaKasaKupacObracun = false;
    private boolean monaco = false;

    boolean popustKasa = false;

    boolean opcija_multilevel = false;

    
    private JTextField txtVozilo;
    private JTextField txtVoziloNatpis;
    private JTextField txtLbZ;
    private JTextField txtGbZ;
    private JTextField txtLbO;
    private JTextField txtGbO;

    private JTextField txtSifran;
    private JTextField txtSifranNatpis;
    private JTextField txtSifranJedMj;
    private JTextField txtSifranKompak;
    private JTextField txtKol;
    private JTextField txtCena;
    private JTextField txtRabvel;
    private JTextField txtUkupno;

    private JTextField txtKasa_sat;
    private JTextField txtKasa_min;

    private JTextField txtPutnik;
    private JTextField txtPutnikNaziv;
    private JTextField txtTipVozila;
    private JTextField txtRegBroj;

     private JTextField txtSaradnik;
     private JTextField txtSaradnikNatpis;
     private JTextField txtNacinplacanja;
     private JTextField txtPopust;
     private JTextField txtPreporucena;
     private JTextField txtOstatak;
     private JTextField txtZalihePrs;

    private JTextField txtV1_Zal;
    private JTextField txtV2_Zal;
    private JTextField txtV3_Zal;
    private JTextField txtV4_Zal;
    private JTextField txtV5_Zal;
    private JTextField txtV6_Zal;
    private JTextField txtV7_Zal;
    private JTextField txtV8_Zal;
    private JTextField txtV9_Zal;
    private JTextField txtV10_Zal;
    private JTextField txtV11_Zal;
    private JTextField txtV12_Zal;
    private JTextField txtV13_Zal;
    private JTextField txtV14_Zal;
    private JTextField txtV15_Zal;
    private JTextField txtV16_Zal;
    private JTextField txtV17_Zal;
    private JTextField txtV18_Zal;
    private JTextField txtV19_Zal;
    private JTextField txtV20_Zal;
    
    private JTextField txtG_r;

    private JTextField txtSto;

     private JTextField txtBr_dana;
    
     private JTextField txtIznosrab;
     private JTextField txtBar;
    
    private JTextField txtZalihe;

     private JTextField txtSerija;


    private JTextField txtRadiFokusa;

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

     private JTextField txtSaldo;
     private JTextField txtSaldoBodova;
     private JTextField txtSaldoTezine;
     private JTextField txtRabat;

    private JLabel labelSerijski;
    private JLabel labelPrazan;
    private JLabel labelPrazan1;
    private JTextField txtSifraKupac;
    private JTextField txtSifraKupacNatpis;
    private JTextField txtKupacSaldo;
    private JTextField txtBarKod;
    private JTextField txtBod;

    private JButton btnDeleteDok;
    private JButton btnKredit;

    boolean kasa_veresija = false;
    boolean opcija_velicina = false;

     private JTextField txtNabcena;
     private JTextField txtProdCena;
     private JTextField txtProcRabat;
     private JTextField txtLokacijaArtikla;
     private JTextField txtAmbalaza;
     private JTextField txtPoslovna;
     private JTextField txtPoslovnaNaziv;

    private boolean opcijaLalaILaco=false;

    
    /**
     * This builds the document header rows and the item entry rows. Option flags are read once
     * while building, so they must be set before this runs. Every field must already exist,
     * because adding null to a Swing container throws.
     */
    protected void layoutComponentsUnos(Container glavniPanel) {
    	JPanel content, panelGlavni, panelDok;
    	JPanel row;

    	panelGlavni = createBorderPane(1,1,false);
    	panelDok = createGridPane(0,1,false);
    	content = createGridPane(0,1,new Color(220, 244, 255,150), true);
    	row=createFlowPane();
    	panelPoljaZaNaslov.add(SwingUtil.createJLabelShadow(" | ", 20, Color.WHITE, 1, Color.black));
    	panelPoljaZaNaslov.add(txtG_r);
    	panelPoljaZaNaslov.add(SwingUtil.createJLabelShadow(" | ", 20, Color.WHITE, 1, Color.black));
    	// The caption font is 12 when Procedure.fh is below 1. Otherwise it is 22 for opcijaBoja 2
    	// or 3, and 17 for everything else.
    	panelPoljaZaNaslov.add(SwingUtil.createJLabelShadow("RAČUN:",(Procedure.fh<1)?12:((opcijaBoja==2||opcijaBoja==3)?22:17), Color.WHITE, 1, Color.black));
    	panelPoljaZaNaslov.add(txtDok);
    	// The card field appears in the title bar only for kasa_veresija.
    	if (kasa_veresija) {panelPoljaZaNaslov.add(txtKartica);}
    	panelPoljaZaNaslov.add(txtKasa_sat);
    	panelPoljaZaNaslov.add(txtKasa_min);
    	row.add(SwingUtil.createJLabel("Komitent:",80,16));
    	row.add(txtSifrak);row.add(txtSifrakNatpis);
        row.add(SwingUtil.createJLabel("Saldo:",(opcija_multilevel)?85:135,16));
        row.add(txtSifrakSaldo);

        row.add(SwingUtil.createJLabel("Valuta:",(opcija_multilevel)?226:177,16));
        row.add(txtBr_dana);
        row.add(txtValuta);
        // Each row is added to panelDok and then replaced with a fresh pane. A row left empty by
        // the optional sections is simply dropped when row is reassigned.
        panelDok.add(row);
        row=createFlowPane();

        if (opcija_multilevel) {
            row.add(SwingUtil.createJLabel("Saradnik:",80,16));
            row.add(txtSaradnik);
            row.add(txtSaradnikNatpis);

            row.add(SwingUtil.createJLabel("Vozilo:",85,16));
            row.add(txtVozilo);
            row.add(txtVoziloNatpis);
            row.add(SwingUtil.createJLabel("Preporučena:",125,16));
            row.add(txtPreporucena);

            row.add(SwingUtil.createJLabel("Plaćanja (G/A/V/P):",180,16));
            row.add(txtNacinplacanja);

            panelDok.add(row);
            row=createFlowPane();
        }
        if (opcijaLalaILaco) {
            row.add(SwingUtil.createJLabel("Poslovna:",80,16));
            row.add(txtPoslovna);
            row.add(txtPoslovnaNaziv);
            
            row.add(SwingUtil.createJLabel("Lokacija:",135,16));
            row.add(txtLokacijaArtikla);

            panelDok.add(row);
            row=createFlowPane();
            row.add(SwingUtil.createJLabel("Nab."+Nazivi.cijena(true),131, 16));
            row.add(txtNabcena);
            
            row.add(SwingUtil.createJLabel("Prod."+Nazivi.cijena(true),123, 16));
            row.add(txtProdCena);
            row.add(SwingUtil.createJLabel("Proc.rabata:",135,16));
            row.add(txtProcRabat);

            panelDok.add(row);
        }        
        
        
        


        // The else branch runs when krusik_kasa or monaco is set. Only krusik_kasa adds Putnik
        // there, and monaco changes only the label widths. Other setups show Putnik only when
        // DODATAKPOPREDUZECU equals 1161.
        if (!(krusik_kasa) && !monaco) {
            if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1161) {
        		row.add(SwingUtil.createJLabel("Putnik:",80,16));
        		row.add(txtPutnik);
        		row.add(txtPutnikNaziv);
        		panelDok.add(row);
        		row=createFlowPane();
            }
        }
        else {  
        	if (krusik_kasa) {
        		row.add(SwingUtil.createJLabel("Putnik:",80,16));
        		row.add(txtPutnik);
        		row.add(txtPutnikNaziv);
        	}
        	row.add(SwingUtil.createJLabel("Tip.vozila:",(monaco)?80:90,16));
        	row.add(txtTipVozila);
        	row.add(SwingUtil.createJLabel("Reg.br.:",(monaco)?135:213,16));
        	row.add(txtRegBroj);
        	panelDok.add(row);
        	row=createFlowPane();
        }

        // This row appears only when opcijaKasaKupacObracun is false. layoutComponentsSaldo adds
        // the same customer fields only when it is true, so each field ends up in just one panel.
        // Here the flag is false, so the label always reads "Saldo:".
        if (kasaKupac && !opcijaKasaKupacObracun) {
            row.add(SwingUtil.createJLabel("Kupac:",80,16));
            row.add(txtBarKod);
            row.add(txtSifraKupac);
            row.add(txtSifraKupacNatpis);
            // This is a case-sensitive substring test on the option's description, not on its
            // value.
            if (Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI")) {
                row.add(txtKupacPenzioner);
            }
            row.add(SwingUtil.createJLabel((opcijaKasaKupacObracun)?"Neiskorišteni bonus:":"Saldo:",175,16));
            row.add(txtKupacSaldo);
            panelDok.add(row);
            row=createFlowPane();
        }

        if (opcija_multilevel) {
        	row.add(SwingUtil.createJLabel("Lb_Z:",80,16));
        	row.add(txtLbZ);
        	row.add(SwingUtil.createJLabel("Gb_Z:",113,16));
        	row.add(txtGbZ);
        	row.add(SwingUtil.createJLabel("Lb_O:",85,16));
        	row.add(txtLbO);
        	row.add(SwingUtil.createJLabel("Gb_O:",161,16));
        	row.add(txtGbO);
        	row.add(SwingUtil.createJLabel("Popust(%):", 135,16));
        	// A Swing component can sit in only one container. When popustKasa is also on, adding
        	// txtPopust to the input row below moves it out of this row.
        	row.add(txtPopust);
        	
        	panelDok.add(row);
        	row=createFlowPane();
        }
       // panelDok sits NORTH and the item rows sit CENTER, so the header keeps its height and the
       // item area takes the rest.
       panelGlavni.add(panelDok, BorderLayout.NORTH);

        row=createFlowPane();
        // The same 29-pixel spacer starts both the caption row and the field row, so the two rows
        // stay shifted by the same amount.
        labelPrazan =SwingUtil.createJLabel("", 29, 16);
        row.add(labelPrazan);  
        
        // This row holds only the captions. The next row adds the fields in the same order under
        // the same conditions (kasa_sto, popustKasa, opcijaLalaILaco), so any change here needs
        // the matching change there.
        row.add(SwingUtil.createJLabel("Rbr", txtRbr, 4, 16));
        if (Opcije.kasa_sto) {
        	row.add(SwingUtil.createJLabel("Sto", txtSto, 4, 16));
        }
        // Popust% goes before Artikal unless POPUST_KASA equals 1, and then after Količina.
        // Exactly one of the two places applies. The same two conditions are repeated in the field
        // row below and must stay identical, or labels and fields stop lining up.
        if (popustKasa && Opcija.vrednostDouble(Opcija.POPUST_KASA) != 1) {
        	row.add(SwingUtil.createJLabel("Popust%", txtPopust, 4, 16));
        }
        row.add(SwingUtil.createJLabel("Artikal", txtBar, 4, 16));
        labelSerijski = SwingUtil.createJLabel("Serijski broj", txtSerija, 4, 16);
        row.add(labelSerijski);
        if (opcijaLalaILaco) {
        	row.add(SwingUtil.createJLabel("Amb.", txtAmbalaza, 4, 16));
        }
        row.add(SwingUtil.createJLabel("Količina", txtKol, 4, 16));
        if (popustKasa && Opcija.vrednostDouble(Opcija.POPUST_KASA)==1) {
        	row.add(SwingUtil.createJLabel("Popust%", txtPopust, 4, 16));
        }
        row.add(SwingUtil.createJLabel("Cijena", txtCena, 4, 16));
        
        row.add(SwingUtil.createJLabel("Rabat %", txtRabvel, 4, 16));
        row.add(SwingUtil.createJLabel("Rabat", txtIznosrab, 4, 16));
        row.add(SwingUtil.createJLabel("", txtRadiFokusa, 4, 16));
        row.add(SwingUtil.createJLabel("Zalihe", txtZalihe, 4, 16));
        row.add(SwingUtil.createJLabel("Prodajni iznos", txtUkupno, 4, 16));
        content.add(row);
        row=createFlowPane();
        labelPrazan1 =SwingUtil.createJLabel("", 29, 16);
        row.add(labelPrazan1);
       
        row.add(txtRbr);
        if (Opcije.kasa_sto) {
        	row.add(txtSto);
        }
        if (popustKasa && Opcija.vrednostDouble(Opcija.POPUST_KASA) != 1) {
        	row.add(txtPopust);
        }
        row.add(txtBar);
        row.add(txtSerija);
        if (opcijaLalaILaco) {
        	row.add(txtAmbalaza);
        }
        
        row.add(txtKol);
        if (popustKasa && Opcija.vrednostDouble(Opcija.POPUST_KASA) == 1) {
        	row.add(txtPopust);
        }
        row.add(txtCena);       
        
        row.add(txtRabvel);
        row.add(txtIznosrab);
        row.add(txtRadiFokusa);
        row.add(txtZalihe);
        row.add(txtUkupno);
        content.add(row);

        // This builds a 20-column grid. Column i is txtVel i, over txtKol i, over txtVi_Zal, so
        // the three rows must keep the same field order.
        if (opcija_velicina) {
        	row = createFlowPane();
	    	row.add(SwingUtil.createJLabel("Šifra i naziv artikla:", 185, 16, new Color(0,0,157)));
	    	row.add(txtSifran);
	        row.add(txtSifranNatpis);
	        row.add(txtSifranJedMj);
	        row.add(txtSifranKompak);
	    	content.add(row);
	        
	    	row = createFlowPane(1,1);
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

	    	row = createFlowPane(1,1);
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

	    	row = createFlowPane(1,1);
	        row.add(txtV1_Zal);
	        row.add(txtV2_Zal);
	        row.add(txtV3_Zal);
	        row.add(txtV4_Zal);
	        row.add(txtV5_Zal);
	        row.add(txtV6_Zal);
	        row.add(txtV7_Zal);
	        row.add(txtV8_Zal);
	        row.add(txtV9_Zal);
	        row.add(txtV10_Zal);
	        row.add(txtV11_Zal);
	        row.add(txtV12_Zal);
	        row.add(txtV13_Zal);
	        row.add(txtV14_Zal);
	        row.add(txtV15_Zal);
	        row.add(txtV16_Zal);
	        row.add(txtV17_Zal);
	        row.add(txtV18_Zal);
	        row.add(txtV19_Zal);
	        row.add(txtV20_Zal);
	    	content.add(row);

        } else {
        	row = createFlowPane();
	    	row.add(SwingUtil.createJLabel("Šifra:",80,16));
	    	row.add(txtSifran);
	        row.add(txtSifranNatpis);
	        if (Opcija.ukljuceno(Opcija.KASA_CENA)) {
	        	row.add(SwingUtil.createJLabel("Ostatak: ",80,16));
	        	row.add(txtOstatak);
	        }
	
	        // The wholesale stock field is shown only for DODATAKPOPREDUZECU equal to 122.
	        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==122) {
	        	row.add(SwingUtil.createJLabel("Zalihe Vele:",85,16));
	            row.add(txtZalihePrs);
	        }
	        
	        row.add(SwingUtil.createJLabel("JM:",(opcija_multilevel)?11:58,16));
	        row.add(txtSifranJedMj);
	        if (opcija_multilevel) {
	        	row.add(SwingUtil.createJLabel("Bod:",88,16));
	        	row.add(txtBod);
	        }
	        row.add(SwingUtil.createJLabel("Pak:",(opcija_multilevel)?101:101,16));
	        row.add(txtSifranKompak);
	    	content.add(row);
        }
    	panelGlavni.add(content, BorderLayout.CENTER);
    	glavniPanel.add(panelGlavni);
    }    	

    /**
     * This builds the totals area: the customer row when bonus accounting is on, the Kartica, Opis
     * and credit buttons, the change label and the balance.
     */
    protected void layoutComponentsSaldo(Container glavniPanel) {
    	JPanel panelGlavni;
    	JPanel row, rowDugmad;
    	
    	panelGlavni = createBorderPane(false);

    	// A KASA_KUPAC value of 1 or 2 shows btnKredit. Any other value puts an empty 5-pixel
    	// label in its slot.
    	kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
    	row = createFlowPane();
    	// This is the counterpart of the customer row in layoutComponentsUnos. It appears only
    	// when opcijaKasaKupacObracun is true, so the label always reads "Neiskorišteni bonus:".
    	if (Opcija.ukljuceno(Opcija.KASA_KUPAC) && opcijaKasaKupacObracun) {
    		row.add(SwingUtil.createJLabel("Kupac:",99,16));
    		row.add(txtBarKod);
    		row.add(txtSifraKupac);
    		row.add(txtSifraKupacNatpis);
    		if (Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI")) {
            	row.add(txtKupacPenzioner);
            }
    		row.add(SwingUtil.createJLabel((opcijaKasaKupacObracun)?"Neiskorišteni bonus:":"Saldo:",206,16));
            row.add(txtKupacSaldo);
            panelGlavni.add(row, BorderLayout.NORTH);
            row = createFlowPane();
    	}
    	rowDugmad = createFlowPane(3,3);
    	rowDugmad.add(createGridPaneRows(btnDeleteDok, createButton(new IzvStampaPodatakaAction(this, "Kartica", "", ImageCache.getIcon("osnova/credit-cards_16.png")), bojaNatpisaDugmeta, 15)
    			, 6, 6));
    	rowDugmad.add(createGridPaneRows((kasaKupacKredit==1||kasaKupacKredit==2)?btnKredit:SwingUtil.createJLabel("",5,16),createButton(new IzvStampaPodatakaAction(this, "Opis", "", ImageCache.getIcon("osnova/teka16.gif")), bojaNatpisaDugmeta, 15), 6, 6));
		row.add(SwingUtil.createJLabel(SwingUtil.createJLabel(ImageCache.getIcon("osnova/brisanje_ikonica3.jpg"))
				, rowDugmad, (kasaKupacKredit==1||kasaKupacKredit==2)?2:6, (kasaKupacKredit==1||kasaKupacKredit==2)?10:10));	
		// The spacer width is 3w(fw-1)/fw + 18, with w the preferred width of lblKusur. For
		// example, w=100 and fw=1.5 give (450-300)/1.5 + 18 = 118. When fw is 1 only the 18-pixel
		// gap remains. lblKusur must already exist when this runs.
		row.add(SwingUtil.createJLabel(" ",(int)((lblKusur.getPreferredSize().width*3*Procedure.fw-lblKusur.getPreferredSize().width*3)/Procedure.fw)+18,16));
    	// lblKusur is shown together with points and weight under multilevel, with amount and
    	// rabat under kasa_rabat, and on its own otherwise.
    	if (opcija_multilevel) {
    		JPanel rowMultilevel = createFlowPane();
    		rowMultilevel.add(createGridLabTxt(
    				SwingUtil.createJLabel("Bodovi:",60,16, false)
    				, SwingUtil.createJLabel("Težina:",60,16, false)));
    		rowMultilevel.add(
    				createGridLabTxt(txtSaldoBodova,txtSaldoTezine));
    		row.add(SwingUtil.createJLabel(lblKusur,  rowMultilevel, 95, 50));
    	} else if(Opcije.kasa_rabat) {
    		JPanel rowRabat = createFlowPane();
    		rowRabat.add(createGridLabTxt(
    				SwingUtil.createJLabel("Iznos:",60,16, false, new Color(100,100,100))
    				, SwingUtil.createJLabel("Rabat:",60,16, false, new Color(100,100,100))));
    		rowRabat.add(
    				createGridLabTxt(txtSaldo,txtRabat));
    		row.add(SwingUtil.createJLabel(lblKusur, rowRabat, 95, 50));    		
		} else {row.add(lblKusur);}
    	row.add(SwingUtil.createJLabel(" ",18));
    	row.add(lblSaldo1);
    	panelGlavni.add(row, BorderLayout.CENTER);
    	glavniPanel.add(panelGlavni);
    }
    
    /**
     * This reloads the item list for the current document (sklaid, year, izlaz_kasa, dok) and then
     * reconfigures the table for the resulting columns.
     */
    public void onShow() {
    		// The SERIJA column appears only when serija or BUTIK is on, so the table's column
    		// count and positions change with those options. ORDER BY RBR DESC puts the newest
    		// line first. Because of the LEFT OUTER JOIN, a document with no lines still returns
    		// one row, with null line columns.
    		String SQL_LIST = "select PS.RBR,N.SIFRA as ARTIKAL,"
    				+(Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)?"PS.SERIJA as SERIJA, ":"")
    				+" N.NAZIV as NAZIV_ARTIKLA,PS.KOL,PS.MALCEN as CENA,"
    				+" PS.RABVEL as RABAT,PS.IZNOSRAB, PS.IZNMALD as UKUPNO "
    				+" FROM " + TABELA + " as P "
    				+" LEFT OUTER JOIN "+TABELAS+ " AS PS on P.ID=PS.PROMETID "
    				+" LEFT OUTER JOIN nomen AS N on PS.NOMENID=N.ID "
    				+" WHERE  P.SKLAID=? "+((Opcije.viseGodina)?" AND P.GODINA=? ":"")+"  and P.VRPROM=? and P.DOK=?  ORDER BY PS.RBR DESC";     
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(new Integer(sklaid));
			if (Opcije.viseGodina) {params.add(new Integer(godina));}
			params.add(new String(izlaz_kasa));
			params.add(new Integer(dok));
	    	// Parameters must follow the placeholder order exactly: sklaid, then godina only when
	    	// viseGodina adds "P.GODINA=?", then izlaz_kasa, then dok. Adding or moving a
	    	// condition in the WHERE clause means moving its parameter here too.
	    	mdlSpisak.setQuery(SQL_LIST,params);
	    	configureTable();            
    }
}
