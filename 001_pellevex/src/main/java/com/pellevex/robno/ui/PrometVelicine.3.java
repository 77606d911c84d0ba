package com.pellevex.robno.ui;

import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.SwingUtil;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Lays out the entry screen and the totals area. Each row is its own flow panel added in order to
 * a grid pane. Many controls are added hidden so that showing them later keeps their place in the
 * row without re-adding them.
 */
public class PrometVelicine extends PrometFrame
{
    private JTextField txtSifraSkladista, txtSkladisteNaziv, txtSkladisteVrsta, txtVrstaPromjene,txtVrstaPromjeneNaziv, txtDokument, txtDatumKnjizenja, txtDatumRacuna, txtDaniZaValutu, txtDatumValuta;
    private JTextField txtSifraKomitenta, txtSifraKomitentaNaziv, txtKomitentPDV, txtPrenosnoSkladiste, txtPrenosnoSkladisteNatpis, txtPrenosnoSkladisteVrsta;
    private JLabel lblPrs;
   
    private JTextField txtRacun, txtJci, txtKurs, txtOpis;
    
    private JTextField txtPdvDodatak,txtPdvDodatak1,txtPorezVrijednost;
    
    private JTextField txtSaldo1,txtSaldo2;
    private JTextField txtSifraPoslovneJedinice, txtNazivPoslovneJedinice,txtPoslednjaCijena,txtPoslednjiRabat,txtVozilo,txtVoziloNaziv,txtVoziloReg,txtAvans,txtPdvDN;
    
    private JTextField txtRedniBrojStavke,txtArtikal, txtArtikalSifraRO, txtArtikalNazivRO, txtArtikalJMRO, txtArtikalKompak, txtKolicina, txtFRCijena, txtIznosFR, txtNabavnaCijena, txtIznosNabavni;
    private JTextField txtPorez,txtPorez1,  txtIzIznosPorez, txtCijenaFakturna, txtIznosFakturni, txtRabat, txtIznosRabata;
    private JTextField txtTrosak;
    private JTextField txtTrosakPosto1, txtTrosakIznos1, txtTrosakPosto2, txtTrosakIznos2;
  
    private JTextField txtMarza, txtIznosMarza, txtCijenaProdajna, txtIznosProdajni, txtZalihe,txtZalihePrenosnogSkladista;
    private JTextField txtZaliheIzlaz,txtMarzaOstatak,txtMarzaOstatakProc,txtRabatOstatakProc;
    private JLabel lbnMarzaOstatak,lbnMarzaOstatakProc,lbnRabatOstatakProc;
    private JTextField txtAkcijskiRabat;
    private JLabel lblTrosakPosto1, lblTrosakIznos1, lblTrosakPosto2, lblTrosakIznos2;
    
    /**
     * These three lists become three stacked rows (sizes, quantities, stock). Keeping them in the
     * same order keeps one index in the same position across the rows.
     */
    private ArrayList<JTextField> listTxtKolicina;
    private ArrayList<JTextField> listTxtVelicina;
    private ArrayList<JTextField> listTxtZalihe ;
    
    private JButton btnRabat;
    private JLabel lbnRFCijena, lbnRFCIznos, lbnPorezProcenat, lbnPorezVrijednost, lbnNabavnaCijena, lbnNabavnaCijenaIznos,lbnSaldo,
            lbnPorez1,lbnPorez1Iznos,lbnPDVDod;    
    private JLabel lbnVozilo,lbnAvans,lbnPDVDN,lbnPDVDod1,lbnRedniBrojStavke, lbnArtikla, lbnKolicina, lbnFakturnaCijena,
            lbnFakturniIznos, lbnRabatProcenat, lbnRabatIznos, lbnTrosak, lbnMarzaProcenat, lbnMarzaIznos, 
            lbnProdajnaCijena, lbnProdajniIznos, lbnJCI, lbnKurs, lbnOpis;
    private JLabel lbnZaliheIzlaz,lbnZaliheIzlazPrenosno;
    /**
     * Kept as a field, unlike the size and stock row panels, so the quantity row stays reachable
     * after layout.
     */
    private JPanel redKolicina;
    
    private JLabel lbnNomenklaturnaCijena, lbnAkcijskiRabat;
    
    /**
     * Every field and label used here must be created before this runs. Adding a null component,
     * or looping over a null list, throws NullPointerException.
     */
    @Override
    protected void layoutComponentsUnos(Container aContainer) {
        JPanel paneMain = createGridPane(0,1,true);
        JPanel pand2;
        
// red1 skladiste, vrsta prometa, prenosno skladiste, dokument, porez
        pand2 = createFlowPane();
        // "Skladište:", "Datum K:" and "Komitent:" are all 73 wide, so the first field starts at
        // the same x in those rows.
        pand2.add(SwingUtil.createJLabel("Skladište:", 73));
        pand2.add( txtSifraSkladista );
        pand2.add( txtSkladisteNaziv );
        pand2.add( txtSkladisteVrsta );
        
        pand2.add(SwingUtil.createJLabel("Vr.prom:", 63));
        pand2.add( txtVrstaPromjene );
        pand2.add( txtVrstaPromjeneNaziv );
        
        pand2.add( lblPrs );
        pand2.add( txtPrenosnoSkladiste);
        pand2.add( txtPrenosnoSkladisteNatpis);        
        pand2.add(txtPrenosnoSkladisteVrsta);

        // uza natpis za vrstu prometa PU
        int dokSize = txtVrstaPromjene.getText().trim().equalsIgnoreCase("PU") ? 35 : 45;
        // The width is taken once from the field's text while the layout is built. Nothing here
        // resizes the label if the promet type changes later.
        pand2.add(SwingUtil.createJLabel("Dok.:", dokSize));
        pand2.add( txtDokument );
        // The transfer-warehouse controls sit between the promet type and "Dok.:" but start
        // hidden.
        lblPrs.setVisible(false);
        txtPrenosnoSkladiste.setVisible(false);
        txtPrenosnoSkladisteNatpis.setVisible(false);
        txtPrenosnoSkladisteVrsta.setVisible(false);    

        pand2.add( lbnPorezProcenat );
        pand2.add( txtPorez );
        pand2.add( lbnPorezVrijednost );
        pand2.add( txtPorezVrijednost );
        // The tax percent and amount sit at the end of the first row, hidden until needed.
        lbnPorezProcenat.setVisible(false);
        txtPorez.setVisible(false);
        lbnPorezVrijednost.setVisible(false);
        txtPorezVrijednost.setVisible(false);
        paneMain.add( pand2 );        
        
// red2 datum knj. datum rac. dani za valutu datum valute racun
        pand2 = createFlowPane();
        
        pand2.add(SwingUtil.createJLabel("Datum K:", 73));        
        pand2.add( txtDatumKnjizenja);
     
        pand2.add(SwingUtil.createJLabel("Datum R:", 72));
        pand2.add( txtDatumRacuna );
        
        pand2.add(SwingUtil.createJLabel("Valuta:", 64));
        pand2.add( txtDaniZaValutu);
        pand2.add( txtDatumValuta );
        
        pand2.add(SwingUtil.createJLabel("Račun:", 45));
        pand2.add(txtRacun);
        pand2.add(lbnRFCijena);
        pand2.add(txtFRCijena);
        pand2.add(lbnRFCIznos);
        pand2.add(txtIznosFR);
        pand2.add(lbnSaldo);
        pand2.add(txtSaldo1);
        pand2.add(txtSaldo2);
        // The saldo label and both saldo fields start hidden at the end of the second row.
        lbnSaldo.setVisible(false);
        txtSaldo1.setVisible(false);
        txtSaldo2.setVisible(false);
        paneMain.add( pand2 );
        
// red3 jci kurs opis nabavna cijena
        pand2 = createFlowPane();        
          
        pand2.add(lbnJCI);
        pand2.add( txtJci );
        
        pand2.add(lbnKurs);
        
        pand2.add( txtKurs);
        pand2.add(lbnOpis);
        pand2.add(txtOpis);     
        pand2.add(lbnNabavnaCijena);
        pand2.add( txtNabavnaCijena );
        pand2.add(lbnNabavnaCijenaIznos);
        pand2.add( txtIznosNabavni );
        paneMain.add( pand2 );
        
// red4 komitent PDV komitenta 
        pand2 = createFlowPane();
        pand2.add(SwingUtil.createJLabel("Komitent:", 73));
        pand2.add( txtSifraKomitenta );
        pand2.add( txtSifraKomitentaNaziv );
        pand2.add( txtKomitentPDV );
        pand2.add(lbnPoslovnaJedinica);
        pand2.add(txtSifraPoslovneJedinice);
        pand2.add( txtNazivPoslovneJedinice);
        pand2.add( lbnPoslednjaCijena );
        pand2.add( txtPoslednjaCijena);
        pand2.add( lbnProcenatRabata );
        pand2.add(txtPoslednjiRabat);
        
        pand2.add(lbnPDVDod);
        pand2.add(txtPdvDodatak1);
        pand2.add(lbnPorez1);
        pand2.add(txtPorez1);
        pand2.add(lbnPorez1Iznos);
        pand2.add(txtIzIznosPorez);
        // The business unit, last price and last discount controls start hidden. The PDV controls
        // in the same row stay visible.
        lbnPoslovnaJedinica.setVisible(false);
        txtSifraPoslovneJedinice.setVisible(false);
        txtNazivPoslovneJedinice.setVisible(false);
        lbnPoslednjaCijena.setVisible(false);
        txtPoslednjaCijena.setVisible(false);
        lbnProcenatRabata.setVisible(false);
        txtPoslednjiRabat.setVisible(false);
        paneMain.add( pand2 );
        
// red5 vozilo registracja  
        pand2 = createFlowPane();        
        pand2.add(lbnVozilo);
        pand2.add(txtVozilo);
        pand2.add(txtVoziloNaziv);
        pand2.add(txtVoziloReg);        
        
        pand2.add(lbnAvans);
        pand2.add(txtAvans);
        pand2.add(lbnPDVDN);
        pand2.add(txtPdvDN);
        pand2.add(lbnPDVDod1);
        pand2.add(txtPdvDodatak);
   
        paneMain.add(pand2);
        // All of the vehicle, advance and PDV DN controls in this row start hidden, so the row can
        // be empty on screen.
        lbnVozilo.setVisible(false);
        txtVozilo.setVisible(false);
        txtVoziloNaziv.setVisible(false);
        txtVoziloReg.setVisible(false);
        
        lbnAvans.setVisible(false);
        txtAvans.setVisible(false);
        lbnPDVDN.setVisible(false);
        
        txtPdvDN.setVisible(false);  
        lbnPDVDod1.setVisible(false);
        txtPdvDodatak.setVisible(false);    
                
// red6 trosak
        lblTrosakPosto1 = SwingUtil.createJLabel( "Trosak od PDV obveznika: ", 100 );
        lblTrosakIznos1 = SwingUtil.createJLabel( "Iznos: ", 50 );
        lblTrosakPosto2 = SwingUtil.createJLabel( "Trosak 2: ", 100 );
        lblTrosakIznos2 = SwingUtil.createJLabel( "Iznos 2: ", 50 );
        
        pand2 = createFlowPane();
        pand2.add(lblTrosakPosto1);
        pand2.add(txtTrosakPosto1);
        pand2.add(lblTrosakIznos1);
        pand2.add(txtTrosakIznos1);
        pand2.add(lblTrosakPosto2);
        pand2.add(txtTrosakPosto2);
        pand2.add(lblTrosakIznos2);
        pand2.add(txtTrosakIznos2);
         
        paneMain.add( pand2 );
        // Called only after the four cost labels are created and added, so anything it toggles
        // already exists in the row.
        vidljivostTrosakPolja(false);

// natpisi stavke
        JPanel pand4 = createFlowPane();
        // These headers follow the order of the field row below, one header above each field.
        // lbnZalihe pairs with txtZaliheIzlaz and lbnAkcijskiRabat with txtAkcijskiRabat, and both
        // pairs start hidden. lbnNomenklaturnaCijena has no field in that row. Reordering one row
        // without the other misplaces headers.
        pand4.add( lbnRedniBrojStavke );
        pand4.add( lbnArtikla );       
        pand4.add( lbnZalihe );
        pand4.add( lbnKolicina );
        pand4.add( lbnNomenklaturnaCijena);
        pand4.add( lbnFakturnaCijena );
        pand4.add( lbnFakturniIznos );

        pand4.add( lbnAkcijskiRabat );
        pand4.add( lbnRabatProcenat );
        pand4.add( lbnRabatIznos );
         
        pand4.add( lbnTrosak );
      
        pand4.add( lbnMarzaProcenat );
        pand4.add( lbnMarzaIznos );
        
        pand4.add( lbnProdajnaCijena ); 
        pand4.add( lbnProdajniIznos );

        lbnNomenklaturnaCijena.setVisible(false);        
        lbnAkcijskiRabat.setVisible(false);
        lbnZalihe.setVisible(false);
        paneMain.add( pand4 );
            
// polja stavke
        pand4 = createFlowPane();           
        
        pand4.add( txtRedniBrojStavke );
        pand4.add( txtArtikal );
        pand4.add( txtZaliheIzlaz);      
        pand4.add( txtKolicina );     
       
        pand4.add( txtCijenaFakturna );
        pand4.add( txtIznosFakturni );

        pand4.add( txtAkcijskiRabat );

        pand4.add( txtRabat );
        pand4.add( txtIznosRabata );

        pand4.add( txtTrosak );
        
        pand4.add( txtMarza );
        pand4.add( txtIznosMarza );

        pand4.add( txtCijenaProdajna );
        pand4.add( txtIznosProdajni );

        // These two are hidden to match their hidden headers above.
        txtAkcijskiRabat.setVisible(false);      
        txtZaliheIzlaz.setVisible(false);    
     
        paneMain.add( pand4 );
        
// konkretan artikal   
        {
        pand4 = createFlowPane();
        pand4.add( txtArtikalSifraRO );
        pand4.add( txtArtikalNazivRO );
        pand4.add( txtArtikalJMRO );
        
        pand4.add( txtArtikalKompak );

        pand4.add(lbnZaliheIzlaz);
        pand4.add(txtZalihe );
        pand4.add(lbnZaliheIzlazPrenosno);
        pand4.add(txtZalihePrenosnogSkladista );
        
        pand4.add(lbnMarzaOstatak);
        pand4.add(txtMarzaOstatak);
        pand4.add(lbnMarzaOstatakProc);
        pand4.add(txtMarzaOstatakProc);
        pand4.add(lbnRabatOstatakProc);
        pand4.add(txtRabatOstatakProc);
        
        // The margin and discount remainder fields and their labels start hidden.
        txtMarzaOstatak.setVisible(false);
        txtMarzaOstatakProc.setVisible(false);
        txtRabatOstatakProc.setVisible(false);
        
        lbnMarzaOstatak.setVisible(false);
        lbnMarzaOstatakProc.setVisible(false);
        lbnRabatOstatakProc.setVisible(false);
        
        paneMain.add( pand4 );
        }
        
// velicine 
        JPanel redVelicine = createFlowPane();
        // An empty list adds an empty row, which still takes a row in the grid.
        for(JTextField tf : listTxtVelicina ){
            redVelicine.add(tf);
        }
        
        paneMain.add(redVelicine);
        
//kolicine
        redKolicina = createFlowPane();
        for(JTextField tf : listTxtKolicina ){
            redKolicina.add(tf);
        }
        
        paneMain.add(redKolicina);
        
 //zalihe       
        
        JPanel redZalihe = createFlowPane();
        for(JTextField tf : listTxtZalihe  ){
            redZalihe.add(tf);
        }
  
        paneMain.add(redZalihe);
        
        aContainer.add(paneMain);
    }
    
    @Override        
    protected void layoutComponentsSaldo(Container aContainer){
        // Unlike the entry pane, this grid is created with the two-argument form.
        JPanel paneMain = createGridPane(0,1);
        JPanel pand2;
//////////////////////////////////red1
        pand2 = createFlowPane();
        pand2.add( lbnFakturniIznosSaldo );
        pand2.add( txtSaldoIznosFakturni );
        pand2.add( lbnRabatSaldo );
        pand2.add( txtSaldoIznosRabata );
        pand2.add( lbnFRSaldo );
        pand2.add( txtSaldoIznosFakturniRabat );
        pand2.add( lbnZTrosakSaldo );
        pand2.add( txtSaldoIznosT );
        pand2.add( lbnUPdvSaldo );
        pand2.add( txtSaldoIznosULPDV );
        pand2.add( lbnMarzaSaldo );
        pand2.add( txtSaldoIznosMarze );
        pand2.add( lbnSaldoS );
        pand2.add( txtSaldoIznosProdajni );
        
        // The description and renumbering buttons are added hidden so they keep their place after
        // the totals.
        pand2.add(btnOpis);
        pand2.add(btnRbrIzmjena);
        
        btnOpis.setVisible(false);
        btnRbrIzmjena.setVisible(false);         
       
        pand2.add( lbnRazmak );
        
        // These headers are in the same order as the value fields in the next row: value,
        // discount, RUC, base, PDV, payment. They start hidden along with those fields.
        pand2.add( lbnVrijednost );
        pand2.add( lbnRabat );
        pand2.add( lbnRUC );
        pand2.add( lbnOsnovica );
        pand2.add( lbnPdv );
        pand2.add( lbnPlacanje );
        
         lbnRazmak.setVisible(false);
       
        lbnVrijednost.setVisible(false);
        lbnRabat.setVisible(false);
        lbnRUC.setVisible(false);
        lbnOsnovica.setVisible(false);
        lbnPdv.setVisible(false);
        lbnPlacanje.setVisible(false);
        
        paneMain.add(pand2);
///////////////////////////////////red2
        // red dugmeta i value polja 2
        pand2 = createFlowPane();
        
        pand2.add( btnTrosak );
        pand2.add( btnRabatUpis );
        pand2.add( btnDeleteDok );
        // btnRabat is the only button in this row that is declared in this class.
        pand2.add( btnRabat );
        pand2.add( btnBrisanjeDok );
       
        // A Swing component has only one parent, so this add moves lbnRazmak out of the first row
        // into this one. Both setVisible calls on it act on this same label.
        pand2.add( lbnRazmak );
        pand2.add( txtVrijednost );
        pand2.add( txtRabatSaldo );
        pand2.add( txtRUC );
        pand2.add( txtOsnovica );
        pand2.add( txtPdv );
        pand2.add( txtPlacanje );
        
        btnRabat.setVisible(false);
        btnBrisanjeDok.setVisible(false);
        
        lbnRazmak.setVisible(false);
        txtVrijednost.setVisible(false);
        txtRabatSaldo.setVisible(false);
        txtRUC.setVisible(false);
        txtOsnovica.setVisible(false);
        txtPdv.setVisible(false);
        txtPlacanje.setVisible(false);
        
        paneMain.add(pand2);
     //////////////////////////////////red3       

        pand2 = createFlowPane();
      
        
        // The whole third row of buttons starts hidden, so it is empty until one of them is shown.
        pand2.add( btnIstorija );
        pand2.add( btnArtikalZaKupca );
        pand2.add( btnKartica );
        pand2.add( btnZalihe );
        pand2.add( btnPrometKupca );
        
        btnIstorija.setVisible(false);
        btnArtikalZaKupca.setVisible(false);
        btnKartica.setVisible(false);
        btnZalihe.setVisible(false);
        btnPrometKupca.setVisible(false);        

        paneMain.add(pand2);
       
        aContainer.add( paneMain );
    }
    }
