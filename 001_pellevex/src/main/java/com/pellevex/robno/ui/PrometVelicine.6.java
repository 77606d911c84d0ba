package com.pellevex.robno.ui;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.Util;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

/**
 * Frame that moves header and item values between its fields and the screen, with up to 20 size
 * slots per item, each made of a size name, a quantity and a stock field.
 */
public class PrometVelicine extends PrometFrame {
  private int sifraSkladista = 0;
  private int sifraPrenosnogSkladista = 0;
  private String vrstaSkladista;
  private String vrstaPromjene;
  private int dokument;
  private Date datumKnjizenja;
  private Date datumRacuna;
  private Date datumValuta;
  private int daniZaValutu;
  private String vrstaPrenosnogSkladista;
  private String racun;
  private String jci;
  private double kurs;
  private String opis;
  private int sifraKomitenta;
  private String pdvDodatak;
  //izlaz
  private int sifraPoslovnaJedinica = 0;
  private int sifraVozila = 0;
  private double uplataAvans = 0;
  private boolean pdvDN = false;
  
  //ulaz
  private int redniBrojStavke;
  private int sifraArtikla;
  private double kolicina;
  private String barKod ="";
  private String jedinicaMjere = "";
  private String nazivArtikla ="";
  private double cijenaFakturna;
  private double iznosFakturni;
  private double rabatProcenat;
  private double iznosRabata;
  private String trosak;
  private double trosakPosto1;
  private double trosakIznos1;
  private double trosakPosto2;
  private double trosakIznos2;
  private double marza;
  private double iznosMarze;
  private double cijenaProdajna;
  private double iznosProdajni;
  private double akcRabatProcenat = 0;
  private double redovanRabatProcenat = 0;
  private double rabatZaKomitenta = 0;
  boolean opcijaAkcijskiRabat = false;
  private double zalihe = 0; 

  
  private JTextField txtSifraSkladista;
  private JTextField txtSkladisteVrsta;
  private JTextField txtVrstaPromjene;
  private JTextField txtDokument;
  private JTextField txtDatumKnjizenja;
  private JTextField txtDatumRacuna;
  private JTextField txtDaniZaValutu;
  private JTextField txtDatumValuta;
  private JTextField txtSifraKomitenta;
  private JTextField txtPrenosnoSkladiste;
  private JTextField txtPrenosnoSkladisteVrsta;
  private JTextField txtRacun;
  private JTextField txtJci;
  private JTextField txtKurs;
  private JTextField txtOpis;
  private JTextField txtPdvDodatak;
  private JTextField txtPdvDodatak1;
  private JTextField txtSifraPoslovneJedinice;
  private JTextField txtVozilo;
  private JTextField txtAvans;
  private JTextField txtPdvDN;
  private JTextField txtRedniBrojStavke;
  private JTextField txtArtikal;
  private JTextField txtArtikalSifraRO;
  private JTextField txtArtikalNazivRO;
  private JTextField txtArtikalJMRO;
  private JTextField txtZaliheIzlaz;
  
  private JTextField txtVelicinaZalihe1;
  private JTextField txtVelicinaZalihe2;
  private JTextField txtVelicinaZalihe3;
  private JTextField txtVelicinaZalihe4;
  private JTextField txtVelicinaZalihe5;
  private JTextField txtVelicinaZalihe6;
  private JTextField txtVelicinaZalihe7;
  private JTextField txtVelicinaZalihe8;
  private JTextField txtVelicinaZalihe9;
  private JTextField txtVelicinaZalihe10;
  private JTextField txtVelicinaZalihe11;
  private JTextField txtVelicinaZalihe12;
  private JTextField txtVelicinaZalihe13;
  private JTextField txtVelicinaZalihe14;
  private JTextField txtVelicinaZalihe15;
  private JTextField txtVelicinaZalihe16;
  private JTextField txtVelicinaZalihe17;
  private JTextField txtVelicinaZalihe18;
  private JTextField txtVelicinaZalihe19;
  private JTextField txtVelicinaZalihe20;
  
  
  /**
   * Parallel lists indexed by size slot: entry i of each belongs to vel(i+1).
   */
  private ArrayList<JTextField> listTxtKolicina; 
  private ArrayList<JTextField> listTxtVelicina;
  private ArrayList<JTextField> listTxtZalihe;
  
  
  
  /**
   * vel1 to vel10 start as null, while vel11 to vel20 start empty. naEkranTab2 calls length() on
   * every one, so the first ten must be assigned before it runs.
   */
  private String vel1;
  private String vel2;
  private String vel3;
  private String vel4;
  private String vel5;
  private String vel6;
  private String vel7;
  private String vel8;
  private String vel9;
  private String vel10;
  private String vel11 = "";
  private String vel12 = "";
  private String vel13 = "";
  private String vel14 = "";
  private String vel15 = "";
  private String vel16 = "";
  private String vel17 = "";
  private String vel18 = "";
  private String vel19 = "";
  private String vel20= "";
  
  private double v1_zal = 0;
  private double v2_zal = 0;
  private double v3_zal = 0;
  private double v4_zal = 0;
  private double v5_zal = 0;
  private double v6_zal = 0;
  private double v7_zal = 0;
  private double v8_zal = 0;
  private double v9_zal = 0;
  private double v10_zal = 0;
  private double v11_zal = 0;
  private double v12_zal = 0;
  private double v13_zal = 0;
  private double v14_zal = 0;
  private double v15_zal = 0;
  private double v16_zal = 0;
  private double v17_zal = 0;
  private double v18_zal = 0;
  private double v19_zal = 0;
  private double v20_zal = 0;
  
  

  
  

  /**
   * Prenese velicine, zalihe i podatke o artiklu u GUI i podesi vidljivost polja velicina
   */
  public void naEkranTab2() {
    ArrayList<String> listVelicina = new ArrayList<String>();
    listVelicina.add(vel1);
    listVelicina.add(vel2);
    listVelicina.add(vel3);
    listVelicina.add(vel4);
    listVelicina.add(vel5);
    listVelicina.add(vel6);
    listVelicina.add(vel7);
    listVelicina.add(vel8);
    listVelicina.add(vel9);
    listVelicina.add(vel10);
    listVelicina.add(vel11);
    listVelicina.add(vel12);
    listVelicina.add(vel13);
    listVelicina.add(vel14);
    listVelicina.add(vel15);
    listVelicina.add(vel16);
    listVelicina.add(vel17);
    listVelicina.add(vel18);
    listVelicina.add(vel19);
    listVelicina.add(vel20);
    // Fixed bound of 20. listTxtVelicina needs at least 20 fields here, in the same order as vel1
    // to vel20.
    for (int i = 0; i < 20; i++) {
      listTxtVelicina.get(i).setText(
        spoljnaPronadjena ? listVelicina.get(i) : ""); 
    }
    // Concatenating a double always shows a decimal part, so a stock of 5 appears as "5.0".
    txtZaliheIzlaz.setText(spoljnaPronadjena ? "" + zalihe : "");
    txtArtikalSifraRO.setText(spoljnaPronadjena ? "" + sifraArtikla : "");
    txtArtikalNazivRO.setText(spoljnaPronadjena ? "" + nazivArtikla : "");
    txtArtikalJMRO.setText(spoljnaPronadjena ? "" + jedinicaMjere : "");
    if (uslovIzlaz() || uslovUlaz()) {  
      // Per-size stock uses the same formatting, so 12 shows as "12.0". These fields are set only
      // in this branch and are blanked when spoljnaPronadjena is false.
      txtVelicinaZalihe1.setText(spoljnaPronadjena ? "" + v1_zal : "");
      txtVelicinaZalihe2.setText(spoljnaPronadjena ? "" + v2_zal : "");
      txtVelicinaZalihe3.setText(spoljnaPronadjena ? "" + v3_zal : "");
      txtVelicinaZalihe4.setText(spoljnaPronadjena ? "" + v4_zal : "");
      txtVelicinaZalihe5.setText(spoljnaPronadjena ? "" + v5_zal : "");
      txtVelicinaZalihe6.setText(spoljnaPronadjena ? "" + v6_zal : "");
      txtVelicinaZalihe7.setText(spoljnaPronadjena ? "" + v7_zal : "");
      txtVelicinaZalihe8.setText(spoljnaPronadjena ? "" + v8_zal : "");
      txtVelicinaZalihe9.setText(spoljnaPronadjena ? "" + v9_zal : "");
      txtVelicinaZalihe10.setText(spoljnaPronadjena ? "" + v10_zal : "");
      txtVelicinaZalihe11.setText(spoljnaPronadjena ? "" + v11_zal : "");
      txtVelicinaZalihe12.setText(spoljnaPronadjena ? "" + v12_zal : "");
      txtVelicinaZalihe13.setText(spoljnaPronadjena ? "" + v13_zal : "");
      txtVelicinaZalihe14.setText(spoljnaPronadjena ? "" + v14_zal : "");
      txtVelicinaZalihe15.setText(spoljnaPronadjena ? "" + v15_zal : "");
      txtVelicinaZalihe16.setText(spoljnaPronadjena ? "" + v16_zal : "");
      txtVelicinaZalihe17.setText(spoljnaPronadjena ? "" + v17_zal : "");
      txtVelicinaZalihe18.setText(spoljnaPronadjena ? "" + v18_zal : "");
      txtVelicinaZalihe19.setText(spoljnaPronadjena ? "" + v19_zal : "");
      txtVelicinaZalihe20.setText(spoljnaPronadjena ? "" + v20_zal : "");
      
      // Index i reads listVelicina (always 20 entries) and all three field lists. So
      // listTxtVelicina, listTxtKolicina and listTxtZalihe must be the same size and no longer
      // than 20.
      for (int i = 0; i < listTxtVelicina.size(); i++) {
        // Visibility follows the size names, not spoljnaPronadjena. A slot with an empty name
        // hides its size, quantity and stock fields. When no article is found, the texts are
        // blanked, but slots stay visible as long as their vel fields still hold names.
        if (listVelicina.get(i).length() == 0) {
          listTxtVelicina.get(i).setVisible(false);
          listTxtKolicina.get(i).setVisible(false);
          listTxtZalihe.get(i).setVisible(false);
        }
        else {
          listTxtVelicina.get(i).setVisible(true);
          listTxtKolicina.get(i).setVisible(true);
          listTxtZalihe.get(i).setVisible(true);
        }
          
      }
      
      onShow();
      podesiSaldo();
    }
    
    else if (uslovUlaz()) {
      for (int i = 0; i < listTxtVelicina.size(); i++) {
        if (listVelicina.get(i).length() == 0) {
          listTxtVelicina.get(i).setVisible(false);
          listTxtKolicina.get(i).setVisible(false);
        }
        else {
          listTxtVelicina.get(i).setVisible(true);
          listTxtKolicina.get(i).setVisible(true);
        }
          
      }
      
    }
  }
  
  /**
   * Prenese vrijednosti sa ekrana u promjenljive klase
   */
  @Override
  public void saEkrana() {
    // Throughout saEkrana, empty or unparsable numeric input becomes 0.
    sifraSkladista = NumberUtil.strToIntDef(txtSifraSkladista.getText().trim(), 0);
    vrstaSkladista = txtSkladisteVrsta.getText().trim();
    vrstaPromjene = txtVrstaPromjene.getText().trim();
    dokument = NumberUtil.strToIntDef(txtDokument.getText().trim(), 0);
    datumKnjizenja = Util.strToDate(txtDatumKnjizenja.getText().trim());
    datumRacuna = Util.strToDate(txtDatumRacuna.getText().trim());
    datumValuta = Util.strToDate(txtDatumValuta.getText().trim());
    racun = txtRacun.getText().trim();
    sifraKomitenta = NumberUtil.strToIntDef(txtSifraKomitenta.getText().trim(), 0);
    
    //ul-iz
    redniBrojStavke = NumberUtil.strToIntDef(txtRedniBrojStavke.getText().trim(), 0);
    // An empty bar code is stored as "0", never as an empty string.
    barKod = txtArtikal.getText().trim().length()>0? txtArtikal.getText().trim():"0";
    kolicina = NumberUtil.strToDoubleDef(txtKolicina.getText().trim(), 0);
    
    
    // Fields outside the active branch are not read and keep whatever they held before.
    if (uslovUlaz()) {
      sifraPrenosnogSkladista = NumberUtil.strToIntDef(txtPrenosnoSkladiste.getText().trim(), 0);
      vrstaPrenosnogSkladista = txtPrenosnoSkladisteVrsta.getText().trim();
      daniZaValutu = NumberUtil.strToIntDef(txtDaniZaValutu.getText().trim(), 0);
      jci = txtJci.getText().trim();
      kurs = NumberUtil.strToDoubleDef(txtKurs.getText().trim(), 0);
      opis = txtOpis.getText().trim();
      pdvDodatak = txtPdvDodatak1.getText().trim();
      cijenaFakturna = NumberUtil.strToDoubleDef(txtCijenaFakturna.getText().trim(), 0);
      iznosFakturni = NumberUtil.strToDoubleDef(txtIznosFakturni.getText().trim(), 0);
      rabatProcenat = NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0);
      iznosRabata = NumberUtil.strToDoubleDef(txtIznosRabata.getText().trim(), 0);
      trosak = txtTrosak.getText().trim();
      // Any value other than "T" (in any case) zeroes all four cost fields, so costs from an
      // earlier item are not kept.
      if (trosak.equalsIgnoreCase("T")) {
        trosakPosto1 = NumberUtil.strToDoubleDef(txtTrosakPosto1.getText().trim(), 0);
        trosakIznos1 = NumberUtil.strToDoubleDef(txtTrosakIznos1.getText().trim(), 0);
        trosakPosto2 = NumberUtil.strToDoubleDef(txtTrosakPosto2.getText().trim(), 0);
        trosakIznos2 = NumberUtil.strToDoubleDef(txtTrosakIznos2.getText().trim(), 0);
      }
      else {
        
        trosakPosto1 = 0;
        trosakIznos1 = 0;
        trosakPosto2 = 0;
        trosakIznos2 = 0;
      }
      
      marza = NumberUtil.strToDoubleDef(txtMarza.getText().trim(), 0);
      iznosMarze = NumberUtil.strToDoubleDef(txtIznosMarza.getText().trim(), 0);
      cijenaProdajna = NumberUtil.strToDoubleDef(txtCijenaProdajna.getText().trim(), 0);
      iznosProdajni = NumberUtil.strToDoubleDef(txtIznosProdajni.getText().trim(), 0);
    
    }
      
    // When both conditions hold, this runs after the ulaz block. cijenaFakturna, pdvDodatak and
    // iznosRabata then end up with the izlaz values, and so does rabatProcenat when the
    // promotional option is off.
    if (uslovIzlaz()) {
      
      sifraPoslovnaJedinica = NumberUtil.strToIntDef(txtSifraPoslovneJedinice.getText().trim(), 0);
      sifraVozila = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
      uplataAvans = NumberUtil.strToDoubleDef(txtAvans.getText().trim(), 0);
      // Unlike the trosak check, this text is untrimmed and case-sensitive. Only exactly "D" gives
      // true; " D" or "d" gives false.
      pdvDN = "D".equals(txtPdvDN.getText());
      pdvDodatak = txtPdvDodatak.getText().trim();
      cijenaFakturna = NumberUtil.strToDoubleDef(txtCijenaFakturna.getText().trim(), 0);
      akcRabatProcenat = NumberUtil.strToDoubleDef(txtAkcijskiRabat.getText().trim(), 0);
      // With the promotional option on, txtRabat goes to redovanRabatProcenat and rabatProcenat
      // keeps its earlier value. Otherwise txtRabat goes to rabatProcenat. Either way
      // rabatZaKomitenta receives the typed value.
      if (opcijaAkcijskiRabat) {
        redovanRabatProcenat = NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0);
        rabatZaKomitenta = redovanRabatProcenat;
      }
      else {
        rabatProcenat = NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0);
        rabatZaKomitenta = rabatProcenat;
      }
      iznosRabata = NumberUtil.strToDoubleDef(txtIznosRabata.getText().trim(), 0);
      
    }
    
    // All twenty quantities are read, regardless of how many size slots are visible. An empty
    // field counts as 0.
    kol1 = NumberUtil.strToDoubleDef(txtKol1.getText().trim(), 0);
    kol2 = NumberUtil.strToDoubleDef(txtKol2.getText().trim(), 0);
    kol3 = NumberUtil.strToDoubleDef(txtKol3.getText().trim(), 0);
    kol4 = NumberUtil.strToDoubleDef(txtKol4.getText().trim(), 0);
    kol5 = NumberUtil.strToDoubleDef(txtKol5.getText().trim(), 0);
    kol6 = NumberUtil.strToDoubleDef(txtKol6.getText().trim(), 0);
    kol7 = NumberUtil.strToDoubleDef(txtKol7.getText().trim(), 0);
    kol8 = NumberUtil.strToDoubleDef(txtKol8.getText().trim(), 0);
    kol9 = NumberUtil.strToDoubleDef(txtKol9.getText().trim(), 0);
    kol10 = NumberUtil.strToDoubleDef(txtKol10.getText().trim(), 0);
    kol11 = NumberUtil.strToDoubleDef(txtKol11.getText().trim(), 0);
    kol12 = NumberUtil.strToDoubleDef(txtKol12.getText().trim(), 0);
    kol13 = NumberUtil.strToDoubleDef(txtKol13.getText().trim(), 0);
    kol14 = NumberUtil.strToDoubleDef(txtKol14.getText().trim(), 0);
    kol15 = NumberUtil.strToDoubleDef(txtKol15.getText().trim(), 0);
    kol16 = NumberUtil.strToDoubleDef(txtKol16.getText().trim(), 0);
    kol17 = NumberUtil.strToDoubleDef(txtKol17.getText().trim(), 0);
    kol18 = NumberUtil.strToDoubleDef(txtKol18.getText().trim(), 0);
    kol19 = NumberUtil.strToDoubleDef(txtKol19.getText().trim(), 0);
    kol20 = NumberUtil.strToDoubleDef(txtKol20.getText().trim(), 0);
    
  }
  
  /**
   * Prenese vrijednosti sa promjenljivih u GUI
   */
  public void naEkran() {
    
    // Without a found record, these key fields are not touched and keep their current text.
    if (slogPronadjen) {
      txtSifraSkladista.setText(String.valueOf(sifraSkladista));
      txtVrstaPromjene.setText(vrstaPromjene);
      txtPrenosnoSkladiste.setText(String.valueOf(sifraPrenosnogSkladista));
      txtDokument.setText(String.valueOf(dokument));
    }
    
    // With no record found, the three dates default to today.
    txtDatumKnjizenja.setText(slogPronadjen ? Util.formatDate(datumKnjizenja) : Util.formatDate(new Date()));
    txtDatumRacuna.setText(slogPronadjen ? Util.formatDate(datumRacuna) : Util.formatDate(new Date()));
    txtDatumValuta.setText(slogPronadjen ? Util.formatDate(datumValuta) : Util.formatDate(new Date()));
    txtRacun.setText(slogPronadjen ? racun : "");
    txtSifraKomitenta.setText(slogPronadjen ? String.valueOf(sifraKomitenta) : "");
    

    if (uslovUlaz()) {
      txtJci.setText(slogPronadjen ? jci : "");
      txtKurs.setText(slogPronadjen ? String.valueOf(kurs) : "");
      txtOpis.setText(slogPronadjen ? opis : "");
      // ulaz shows pdvDodatak in txtPdvDodatak1, while izlaz uses txtPdvDodatak. Both map to the
      // same field, matching the reads in saEkrana.
      txtPdvDodatak1.setText(slogPronadjen ? pdvDodatak : "");
      
      // The item number is cleared even when a record was found.
      txtRedniBrojStavke.setText("");
      clear();
      vidljivostTrosakPolja(false);
      onShow();
    }
      
    if (uslovIzlaz()) {
      txtDaniZaValutu.setText(slogPronadjen ? "" + daniZaValutu : "");
      txtSifraPoslovneJedinice.setText(slogPronadjen ? "" + sifraPoslovnaJedinica : "");
      txtVozilo.setText(slogPronadjen ? "" + sifraVozila : "");
      txtAvans.setText(slogPronadjen ? "" + uplataAvans : "");
      // Always "D", whatever pdvDN held. saEkrana reads this back as true unless the user changes
      // it.
      txtPdvDN.setText("D");
      txtPdvDodatak.setText(slogPronadjen ? pdvDodatak : "");
      clear();
      onShow();
      // Runs last, after txtSifraKomitenta holds either the loaded code or an empty string.
      NazivPoKljucuListener.odreagujZa(txtSifraKomitenta);
    }
    
    
  }
  
  
  
  

}
