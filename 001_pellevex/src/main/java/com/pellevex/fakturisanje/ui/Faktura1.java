package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.util.SwingUtil;
import java.awt.Font;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Invoice entry frame built on PrometFrame. Options are read once in the constructor, so a later
 * change to an option does not reach a frame that is already open.
 */
public class Faktura1 extends PrometFrame{

  private int sifras = 0;
  private int brdok = 0;
  private int godina = 0;
  private boolean storno = false;
  private boolean stari_storno = false;
  private Date valuta = null, datum = null, datstorno = null, stari_datstorno= null;
  private Date datisp_od = null, datisp_do = null;
  private Date stari_dpor, stari_valuta, stari_datod, stari_datdo;
  private double stari_odnos = 0;
  private int stari_brAvanspor=0;
  private String stari_otp, stari_rz, stari_pdv_dod, stari_nap;

  private String placanje = "", stari_placanje   = "";
  private String stari_ugovor = "";
  private String otprem="";
  private String pdv_dod ="";
  private int brAvansPor = 0;
  private String otpizv="";
  private String sifpor="";
  private String konto="";
  private int mjestoTroskaid = 0;
  private String mjestoTroska = "";
  private JTextField txtMjestoTroska;
  private String napomena="";

  private String jm = "", opis="";
  private int sifrak = 0;
  private int usluga = 0;
  private String r_z = "";

  private String kljucPdvOslobodjenja = "";
  private String kljucPdvOslobodjenjaStari = "";

  private String brojPdvOslobodjenja = "";
  private String brojPdvOslobodjenjaStari = "";

  private boolean por_u_ceni = true;
  private double iznosrab = 0.0;
  private double pdv = 0.0;
  private double odnos = 0;
  private double iznospor = 0.0;
  private double rabvel =0.0 ;

  private int rbr = 0;
  private double kol = 0.0, cena = 0.0, bezRabata  =0, vred = 0.0;
  private int sklaid = 0;
  String sklaOznaka = "";

  private int komtid = 0;
  private int komt_valuta = 0;

  private int porezid = 0;

  private int godinaAvansa = 0;
  private int stara_godinaAvansa = 0;

  private int konacanRacun = 0;
  private int stara_konacanRacun = 0;

  String opcFiskalPutanja = "";
  boolean fisk_ESIR = false;
  boolean fisk_ESIRInit = false;
  boolean fisk_galeb = false;

  private boolean gotovina = true;
  private double provizija = 0.0;

  private JTextField txtGotovina, txtProvizija;
  private boolean opcija_trifuncevic = false;

  private JTextField txtR_Z,txtKljucPdvOslobodjenja, txtBrojPdvOslobodjenja;

  private JTextField txtSifras, txtSifrasNatpis,
                     txtBrdok, txtPdv_dod, txtPdv_dodNatpis, txtGodina,
                     txtStorno, txtDatumStorno;

  private JTextField txtRbr, txtSifrak, txtSifrakNatpis,
                     txtKomtPdv, txtDatum;
  private JTextField txtDatisp_od,txtDatisp_do, txtOdnos,
                     txtPlacanje, txtOtprem, txtBrAvansPor,
                     txtGodinaAvansa, txtKonacanRacun, txtOtpizv,
                     txtNapomena;
                    
  private JTextField txtUsluga, txtOpis;
  private JTextArea txtOpisArea;
  private JTextField txtKonto,
                     txtJm, txtCena, txtBezRabata,
                     txtSifpor, txtVred,
                     txtPoreznaziv, txtUkupanporez;
                    
  private JTextField txtIznosporeza, txtSaldovred, txtSaldoporez;
  private JLabel labelValuta, labelDatAvans, labelGodinaAvansa, labelAvansa, labelKonacanRacun;
  private JTextField txtValuta;

  private JTextField txtKol, txtPdvDN, txtSaldouk,
                     txtRabvel, txtIznosrab;

  boolean opcKasaFiskal = false;
  boolean opcKasaFiskalInit = false;
  boolean sklaMaloprodaja = false;
  boolean opcija_uplate = false;
  boolean opcija_provizija = false;
  boolean opcijaFaktRabat = false;
  private boolean elvaco = false;
  boolean radi = false;
  boolean opcija_aviotravel = false;
  boolean opcija_kamate = false;

  boolean stampano = false;

  Timer timer;

  private DBTableModel mdlSpisak;
  private int stari_komitent;
  
  private JButton btnDeleteDok;
  
  private int kupac_tip = 0;
  private int stari_kupac_tip = 0;
  private int kupac_opctip = 0;
  private String kupacid = "", stari_kupacid = "", kupac_opcid = "";
  private String refid = "", vreme_ref = "";
  private String brfiskESIR = "";
  private String vremefiskESIR = "";
  
  private JTextField txtKupacID, txtKupacOpcID, txtKupac_tip, txtKupac_tipNaziv,
                   txtKupac_opctip, txtKupac_opctipNaziv,
                   txtRefID, txtVreme_ref;
  
  boolean vracanjeNovcaPotvrda = false;
  boolean vracanjeNovca = true;
  
  private static final long serialVersionUID = -1032483831831651198L;

  public Faktura1(Application aApp) {
    // The int passed up is 150 when ciklonizacija holds. Otherwise it is 210 unless the
    // FISKALNA_KASA name starts or ends with "ES", ignoring case, which gives 160. For example,
    // "esXX" gives 160 and "Kasa" gives 210.
    super(aApp, Dodatak.ciklonizacija() ? 150 : (!Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("ES") && !Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("ES"))? 210: 160
    );

    opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
    // Keeps the value read at construction apart from opcKasaFiskal.
    opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
    SystemOut.println("*******Faktura1>>>>>>opcKasaFiskal>>>>>>" + opcKasaFiskal);
    setTitle("Unos faktura");


    // ------ inicijalizacija java swing tabele
    mdlSpisak = new DBTableModel();
    getTable().setModel(mdlSpisak);

    opcija_provizija = Opcija.ukljuceno(Opcija.MEDIKOFARM);
    radi = Opcija.ukljuceno(Opcija.RADI);
    opcija_uplate = Opcija.ukljuceno(Opcija.CENA_ZAOKRUZENJE);
    opcijaFaktRabat = Opcija.ukljuceno(Opcija.FAKT_RABAT);


    // ------ dugmad
    if (opcKasaFiskal && !Dodatak.bn_televizija() && !(Opcije.verzija.equalsIgnoreCase("S"))){
      // Exact comparison: only izgled of exactly 1.0 gets the icon button, and any other value
      // gets a text-only button. Both go in at position 1 of pnlButtons.
      if (Opcije.izgled==1.0)
         pnlButtons.add(createButton(new IzvStampaPodatakaAction(this, "", "fiskalni",
             ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_kasa.png"),"Fiskalni račun")
             ,ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_kasa_over.png")),1);
      else
         pnlButtons.add(createButton(new IzvStampaPodatakaAction(this,
              "Fiskalni račun" , "fiskalni")),1);
    }
    
    // The font scale is floored at 9 points, so fh = 0.5 gives 14*0.5 = 7, which is raised to 9.
    // Below a scale of 1 the fonts are plain and the row height is left unchanged.
    if (Procedure.fh < 1) {
     getTable().setFont(new Font("SansSerif",Font.PLAIN,Math.max((int)(14*Procedure.fh),9)));
     getTable().getTableHeader().setFont(new Font ("SansSerif",Font.PLAIN,Math.max((int)(13*Procedure.fh),9)));
    } else {
     getTable().setFont(new Font("SansSerif",Font.BOLD,Math.max((int)(14*Procedure.fh),9)));
     getTable().getTableHeader().setFont(new Font ("SansSerif",Font.BOLD,Math.max((int)(13*Procedure.fh),9)));
     // With fh = 1.5 rows become 30 pixels high, fractions truncated.
     getTable().setRowHeight((int)(20*Procedure.fh));
    }

    if (Opcije.verzija.equalsIgnoreCase("S")){
      pnlButtons.add(createButton(new IzvStampaPodatakaAction(this, "", "efaktura",
             ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_specifik.png"),"E-faktura")
             ,ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_specifik_over.png")),1);
    }
    labelValuta.setVisible(true);
    labelDatAvans.setVisible(false); 
    // Called after all buttons and visibility changes, so the frame is sized with them included.
    pack();
    
    SwingUtil.setFocusTo(txtSifras, true);

    // Field initializers run after the superclass constructor returns, so sifras is still 0 here.
    // The advance and final-invoice fields are therefore hidden whenever ciklonizacija holds.
    if(Dodatak.ciklonizacija() && sifras!=10){
      
       txtGodinaAvansa.setVisible(false);
       txtBrAvansPor.setVisible(false);
       txtKonacanRacun.setVisible(false);
       labelGodinaAvansa.setVisible(false);
       labelAvansa.setVisible(false);
       labelKonacanRacun.setVisible(false);
    }
  }

  public boolean citanjeTab2(){
    return false;
  }

}
