package com.pellevex.fakturisanje.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class Faktura1 extends PrometFrame 
{
    private int sifras = 0;
    private int brdok = 0; 
    private int godina = 0;
    private boolean storno = false;
    private boolean stari_storno = false;
    private Date valuta = null;
    private Date datum = null;
    private Date datstorno = null;
    private Date stari_datstorno = null;
    private Date datisp_od = null;
    private Date datisp_do = null;
    private Date stari_dpor;
    private Date stari_valuta;
    private Date stari_datod;
    private Date stari_datdo;
    private double stari_odnos = 0;
    private int stari_brAvanspor = 0;
    private String stari_otp;
    private String stari_rz;
    private String stari_pdv_dod;
    private String stari_nap;
    private String placanje = "";
    private String stari_placanje = "";
    private String stari_ugovor = "";
    private String otprem = "";
    private String pdv_dod = "";
    private int brAvansPor = 0;
    private String otpizv = "";
    private String sifpor = "";
    private String konto = "";
    private String mjestoTroska = "";
    private JTextField txtMjestoTroska;
    private String napomena = "";
    private String jm = ""; 
    private String opis = ""; 
    private int sifrak = 0;
    private int usluga = 0;
    private String r_z = "";
    private String kljucPdvOslobodjenja = "";
    private String brojPdvOslobodjenja = "";
    
    private boolean por_u_ceni = true;
    private double iznosrab = 0;
    private double pdv = 0;  
    private double odnos = 0;
    private double iznospor = 0;
    private double rabvel = 0;
    private int rbr = 0;
    private double kol=0;
    private double cena=0;
    private double bezRabata=0;
    private double vred=0;
    private int sklaid = 0;
    private int komtid = 0;
    private int godinaAvansa = 0;
    private int stara_godinaAvansa = 0;
    private int konacanRacun = 0;
    private int stara_konacanRacun = 0; 
    boolean fisk_ESIR = false;
    private boolean gotovina = true;
    private double provizija = 0;
    private JTextField txtGotovina;
    private JTextField txtProvizija;
    private JTextField txtR_Z;
    private JTextField txtKljucPdvOslobodjenja;
    private JTextField txtBrojPdvOslobodjenja;
    private JTextField txtSifras;
    private JTextField txtBrdok;
    private JTextField txtPdv_dod;
    private JTextField txtPdv_dodNatpis;
    private JTextField txtGodina;
    private JTextField txtStorno;
    private JTextField txtDatumStorno;
    private JTextField txtRbr;
    private JTextField txtSifrak;
    private JTextField txtDatum;
    private JTextField txtDatisp_od;
    private JTextField txtDatisp_do;
    private JTextField txtOdnos;
    private JTextField txtPlacanje;
    private JTextField txtOtprem;
    private JTextField txtBrAvansPor;
    private JTextField txtGodinaAvansa;
    private JTextField txtKonacanRacun;
    private JTextField txtOtpizv;
    private JTextField txtNapomena;
    private JTextField txtUsluga;
    private JTextField txtOpis;
    private JTextArea txtOpisArea;
    private JTextField txtKonto;
    private JTextField txtJm;
    private JTextField txtCena;
    private JTextField txtBezRabata;
    private JTextField txtSifpor;
    private JTextField txtVred;
    private JTextField txtUkupanporez;
    private JTextField txtIznosporeza;
    private JTextField txtValuta;
    private JTextField txtKol;
    private JTextField txtPdvDN;
    private JTextField txtRabvel;
    private JTextField txtIznosrab;
    boolean opcKasaFiskal = false;
    boolean sklaMaloprodaja = false;
    boolean opcija_uplate = false;
    boolean opcija_provizija = false;
    boolean stampano = false;
    private int stari_komitent;
    private JButton btnDeleteDok;
    private int kupac_tip = 0;
    private int stari_kupac_tip = 0;
    private int kupac_opctip = 0;
    private String kupacid = "";
    private String stari_kupacid = "";
    private String kupac_opcid = "";
    private String refid = "";
    private String vreme_ref = "";
    private String brfiskESIR = "";
    private String vremefiskESIR = "";
    private JTextField txtKupacID;
    private JTextField txtKupacOpcID;
    private JTextField txtKupac_tip;
    private JTextField txtKupac_opctip;
    private JTextField txtRefID;
    private JTextField txtVreme_ref;
    boolean vracanjeNovca = true;
    
    
        public void naEkranStavku(){
        // When no item is found the service field is left unchanged, while the other item fields
        // are cleared.
        if (stavkaPronadjena)txtUsluga.setText(String.valueOf(usluga));
        txtOpis.setText( stavkaPronadjena? opis+"" : "");
        txtOpisArea.setText( stavkaPronadjena? opis+"" : "");
        txtKonto.setText(stavkaPronadjena ? konto+"" : "");
        txtJm.setText(stavkaPronadjena ? jm+"" : "");
        txtKol.setText(stavkaPronadjena ? kol+"" : "");
        txtCena.setText(stavkaPronadjena ? cena+"" : "");
        if (opcija_provizija) txtProvizija.setText(stavkaPronadjena ? provizija+"" : "");
        if (Dodatak.bn_televizija()) txtBezRabata.setText(stavkaPronadjena ? bezRabata+"" : "");
        txtUkupanporez.setText(stavkaPronadjena ? pdv+"" : "");        
        txtIznosporeza.setText(stavkaPronadjena ? iznospor+"" : "");
        txtRabvel.setText(stavkaPronadjena ? rabvel+"" : "");
        txtIznosrab.setText(stavkaPronadjena ? iznosrab+"" : "");
        txtVred.setText(stavkaPronadjena ? vred+"" : "");
        // The PDV exemption fields follow slogPronadjen (the header record), not stavkaPronadjena.
        txtKljucPdvOslobodjenja.setText(slogPronadjen ? kljucPdvOslobodjenja+"" : "");
        txtBrojPdvOslobodjenja.setText(slogPronadjen ? brojPdvOslobodjenja+"" : "");
        // Under bn_televizija a missing item shows tax code "0" instead of an empty field.
        if (Dodatak.bn_televizija()) txtSifpor.setText(stavkaPronadjena ? sifpor+"" : "0");
            else txtSifpor.setText(stavkaPronadjena ? sifpor+"" : "");
        NazivPoKljucuListener.odreagujZa(txtSifpor);
        if (Dodatak.standardAgencija())txtMjestoTroska.setText(mjestoTroska);
    }
    
    public void naEkranTab2(){
        // The screen is read into the fields first, and then the item fields are overwritten from
        // the looked-up values.
        saEkrana();
        txtUsluga.setText(spoljnaPronadjena ? usluga+"" : "");
        txtOpis.setText( spoljnaPronadjena? opis+"" : "");
        txtOpisArea.setText( spoljnaPronadjena? opis+"" : "");
        txtKonto.setText(spoljnaPronadjena ? konto+"" : "");
        txtJm.setText(spoljnaPronadjena ? jm+"" : "");
	txtKol.setText(spoljnaPronadjena ? kol+"" : "");
	txtCena.setText(spoljnaPronadjena ? cena+"" : "");
        if (Dodatak.bn_televizija()) txtBezRabata.setText(stavkaPronadjena ? bezRabata+"" : "");
        if (opcija_provizija) txtProvizija.setText(spoljnaPronadjena ? provizija+"" : "");
	txtSifpor.setText(spoljnaPronadjena ? sifpor+"" : "");
	txtRabvel.setText(spoljnaPronadjena ? rabvel+"" : "");
	txtIznosrab.setText(spoljnaPronadjena ? iznosrab+"" : "");
	txtVred.setText(spoljnaPronadjena ? vred+"" : "");
	txtUkupanporez.setText(spoljnaPronadjena ? pdv+"" : "");        
	txtIznosporeza.setText(spoljnaPronadjena ? iznospor+"" : "");
    }
    
    /**
     * The key is sklaid, godina and brdok as they stand. The screen is not re-read here, so they
     * hold the values from the last saEkrana or citanje.
     */
    public boolean brisanjeDok(){
        dodajUslov("SKLAID", sklaid);
        dodajUslov("GODINA", godina);
        dodajUslov("BRDOK", brdok);
        boolean result = deleteTab("fakt");
        return result;
    }
    
    public boolean citanje() {
        // saEkrana must run first so that godina and brdok, which form the lookup key with sklaid,
        // come from the text fields. saEkrana does not set sklaid.
        saEkrana();
        onShow();
        dodajUslov("SKLAID", sklaid);
        dodajUslov("GODINA", godina);
        dodajUslov("BRDOK", brdok);
        SystemOut.println("citanje + ******1 " + komtid);
        CursorTableModel rs = readTab("fakt");
        // Every field below falls back to a default (0, "", null or false) when the key matches no
        // row.
        slogPronadjen = rs.isEmpty()? false : true;
        stampano = slogPronadjen ? rs.getBoolEunAtCol("STAMPANO") : false;
         komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
        // The ESIR buyer and fiscal fields are read only when fisk_ESIR is set. Otherwise they
        // keep whatever they held before.
        if (fisk_ESIR){
            kupacid = slogPronadjen ? rs.getStringAtCol("KUPACID") : "";
            stari_kupacid = slogPronadjen ? rs.getStringAtCol("KUPACID") : "";
            kupac_tip = slogPronadjen ? rs.getIntAtCol("KUPAC_TIP") : 0;
            stari_kupac_tip = slogPronadjen ? rs.getIntAtCol("KUPAC_TIP") : 0;
            kupac_opcid = slogPronadjen ? rs.getStringAtCol("KUPAC_OPCID") : "";
            kupac_opctip = slogPronadjen ? rs.getIntAtCol("KUPAC_OPCTIP") : 0;
            refid = slogPronadjen ? rs.getStringAtCol("REFID") : "";
            vreme_ref = slogPronadjen ? rs.getStringAtCol("VREME_REF") : "";
            brfiskESIR = slogPronadjen ? rs.getStringAtCol("BRFISKESIR") : "";
            vremefiskESIR = slogPronadjen ? rs.getStringAtCol("VREMEFISKESIR") : "";
        }
        datum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
        stari_dpor = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
        storno = slogPronadjen ? rs.getBoolEunAtCol("STORNO") : false;
        datstorno = slogPronadjen ? rs.getDateAtCol("DATSTORNO") : null;
        stari_datstorno = slogPronadjen ? rs.getDateAtCol("DATSTORNO") : null;
        valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;
        stari_valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;
        datisp_od = slogPronadjen ? rs.getDateAtCol("DATISP_OD") : null;
        stari_datod = slogPronadjen ? rs.getDateAtCol("DATISP_OD") : null;
        datisp_do = slogPronadjen ? rs.getDateAtCol("DATISP_DO") : null;
        stari_datdo = slogPronadjen ? rs.getDateAtCol("DATISP_DO") : null;
        pdv_dod = slogPronadjen ? rs.getStringAtCol("PDV_DOD") : "";
        stari_pdv_dod = slogPronadjen ? rs.getStringAtCol("PDV_DOD") : "";
        r_z = slogPronadjen ? rs.getStringAtCol("R_Z") : "";
        stari_rz = slogPronadjen ? rs.getStringAtCol("R_Z") : "";
        odnos = slogPronadjen ? rs.getDoubleAtCol("ODNOS") : 0;
            if(Opcije.verzija.equalsIgnoreCase("S")) {
                stari_odnos = slogPronadjen ? rs.getDoubleAtCol("ODNOS") : 0;
            }
            else stari_odnos = slogPronadjen ? odnos!=0 ? rs.getDoubleAtCol("ODNOS") :-999.99 : 0;
        if (Dodatak.bn_televizija()){
                placanje = slogPronadjen ? rs.getStringAtCol("PLACANJE") : "";
                stari_placanje = slogPronadjen ? rs.getStringAtCol("PLACANJE") : "";
            }
        otprem = slogPronadjen ? rs.getStringAtCol("OTPREM") : "";
        stari_otp = slogPronadjen ? rs.getStringAtCol("OTPREM") : "";
        otprem = slogPronadjen ? rs.getStringAtCol("OTPREM") : "";
        // The advance tax number is read from column SIFPOR, not from a column of its own.
        // stari_brAvanspor is copied from it on the next line.
        brAvansPor = slogPronadjen ? rs.getIntAtCol("SIFPOR") : 0;
        stari_brAvanspor = brAvansPor;
        otpizv = slogPronadjen ? rs.getStringAtCol("OTPIZV") : "";
        stari_ugovor = slogPronadjen ? rs.getStringAtCol("OTPIZV") : "";
        napomena = slogPronadjen ? rs.getStringAtCol("NAPOMENA") : "";
        stari_nap = slogPronadjen ? rs.getStringAtCol("NAPOMENA") : "";
        // For a new document the tax-in-price flag defaults to sklaMaloprodaja rather than to
        // false.
        por_u_ceni = slogPronadjen ? rs.getBoolEunAtCol("POR_U_CENI") : sklaMaloprodaja;
        // gotovina is read only when one of the two options is on. It is false when no record is
        // found.
        if (opcija_provizija || opcija_uplate) gotovina = slogPronadjen ? rs.getBoolEunAtCol("GOTOVINA") : false;
            // Advance year and final-invoice fields come from the row only in version "S".
            // Otherwise they keep the values saEkrana took from the screen.
            if (Opcije.verzija.equalsIgnoreCase("S")){                
                godinaAvansa = slogPronadjen ? rs.getIntAtCol("GODINAAVANSA") :0;
                stara_godinaAvansa = slogPronadjen ? rs.getIntAtCol("GODINAAVANSA") :0;
                konacanRacun = slogPronadjen ? rs.getIntAtCol("KONACAN") :0;
                stara_konacanRacun = slogPronadjen ? rs.getIntAtCol("KONACAN") :0;
        }
        // The old storno flag is taken after storno is read from the row, so both start equal.
        stari_storno = storno;
        // The client lookup is keyed by KOMTID from the document row. If the document is missing
        // this is ID 0, and an empty result gives sifrak 0.
        dodajUslov("ID", komtid);
        SystemOut.println("citanje + komtid " + komtid);
        rs = readTab("komt");
        sifrak = rs.isEmpty() ? 0 : rs.getIntAtCol("SIFRA");
        stari_komitent = sifrak;
        podesiSaldo();        
        // vracanjeNovca is reset to true on every read, whether or not a row was found.
        vracanjeNovca = true;
        return slogPronadjen;
    }


public void naEkran(){
    if (slogPronadjen){
       txtSifras.setText(String.valueOf(sifras));
       txtGodina.setText(String.valueOf(godina));       
       txtBrdok.setText(String.valueOf(brdok));        
       }
    txtSifrak.setText(slogPronadjen ? sifrak+"" : "");
    if (fisk_ESIR){
        txtKupacID.setText(slogPronadjen? kupacid : "");
        txtKupac_tip.setText(slogPronadjen? kupac_tip+"" : "");
        txtKupacOpcID.setText(slogPronadjen ? kupac_opcid : "");
        txtKupac_opctip.setText(slogPronadjen? kupac_opctip+"" : "");
        txtRefID.setText(slogPronadjen ? refid : "");
        txtVreme_ref.setText(slogPronadjen ? vreme_ref : "");
        NazivPoKljucuListener.odreagujZa(txtKupac_tip);
        NazivPoKljucuListener.odreagujZa(txtKupac_opctip);
     }
    // The storno date is shown whether or not a record was found.
    txtDatumStorno.setText(String.valueOf(Util.formatDate(datstorno)));
    // A new document shows today's date for the date, service period and due date fields.
    txtDatum.setText(slogPronadjen ? Util.formatDate(datum) :  Util.formatDate(new Date()));
    txtDatisp_od.setText(slogPronadjen ? Util.formatDate(datisp_od) : Util.formatDate(new Date()));
    txtDatisp_do.setText(slogPronadjen ? Util.formatDate(datisp_do) : Util.formatDate(new Date()));
    txtPdv_dod.setText(slogPronadjen ? pdv_dod : "");
    txtValuta.setText(slogPronadjen ? Util.formatDate(valuta) : Util.formatDate(new Date()));
    txtOdnos.setText(slogPronadjen ? odnos+"" : "");        
    txtBrAvansPor.setText(slogPronadjen ? brAvansPor+"" : "");
    txtGodinaAvansa.setText(slogPronadjen ? godinaAvansa+"" : "");
    txtKonacanRacun.setText(slogPronadjen ? konacanRacun+"" : "");
    txtOtpizv.setText(slogPronadjen ? otpizv+"" : "");
    txtR_Z.setText(slogPronadjen ? r_z+"" : "");
    if (Dodatak.bn_televizija()) txtPlacanje.setText(slogPronadjen ? placanje : "");
    txtOtprem.setText(slogPronadjen ? otprem : "");
    txtNapomena.setText(slogPronadjen ? napomena : "");
    txtPdvDN.setText(slogPronadjen ? (por_u_ceni ? "D" : "N") : "N"); 
    txtStorno.setText(slogPronadjen ? (storno ? "D" : "N") : "N");  
    // The shown D/N values follow por_u_ceni and storno directly. citanje sets these to defaults
    // when no row exists.
    txtPdvDN.setText(por_u_ceni ? "D" : "N"); 
    txtStorno.setText(storno ? "D" : "N");
    if (opcija_provizija || opcija_uplate) txtGotovina.setText(gotovina? "D" : "N");
    txtStorno.selectAll();
    NazivPoKljucuListener.odreagujZa(txtSifrak);
    // The pdv_dod name lookup runs only for a non-blank code. Otherwise its label is cleared.
    if (Opcije.verzija.equalsIgnoreCase("S")){ 
        if (pdv_dod.trim().length()!=0){
        NazivPoKljucuListener.odreagujZa(txtPdv_dod);
    }else txtPdv_dodNatpis.setText("");
    }
    // When ovlascenje is 4, the delete controls keep whatever visibility they already had.
    if (Procedure.ovlascenje==4)return;
    
    // The delete controls are hidden only for an existing document while the delete ban is on. A
    // new document always shows them.
    if (Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE) && slogPronadjen)
    {
        pnlButtons.getComponent(3).setVisible(false);
        btnDeleteDok.setVisible(false);
    }
    else 
    {
        pnlButtons.getComponent(3).setVisible(true);
        btnDeleteDok.setVisible(true);
    }
    
    }

public void saEkrana(){
    // Blank or unparsable numbers become 0 here rather than raising an error.
    sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
    godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
    godinaAvansa = NumberUtil.strToIntDef(txtGodinaAvansa.getText().trim(), 0);
    konacanRacun = NumberUtil.strToIntDef(txtKonacanRacun.getText().trim(), 0);
    brdok = NumberUtil.strToIntDef(txtBrdok.getText().trim(), 0);
    // Only an exact upper-case "D" after trimming counts as true. Any other text, including "d",
    // gives false.
    storno = "D".equals(txtStorno.getText().trim()) ? true : false;
    sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
    kupac_tip = NumberUtil.strToIntDef(txtKupac_tip.getText().trim(), 0);
    kupac_opctip = NumberUtil.strToIntDef(txtKupac_opctip.getText().trim(), 0);
    kupacid = txtKupacID.getText().trim();
    kupac_opcid = txtKupacOpcID.getText().trim();
    refid = txtRefID.getText().trim();
    vreme_ref = txtVreme_ref.getText().trim();
    datstorno = Util.strToDate(txtDatumStorno.getText().trim());
    datum = Util.strToDate(txtDatum.getText().trim());
    valuta = Util.strToDate(txtValuta.getText().trim());
    datisp_od = Util.strToDate(txtDatisp_od.getText().trim());
    datisp_do = Util.strToDate(txtDatisp_do.getText().trim());
    odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 0d);
    pdv_dod = txtPdv_dod.getText().trim();
    r_z = txtR_Z.getText().trim();
    kljucPdvOslobodjenja = txtKljucPdvOslobodjenja.getText().trim();
    brojPdvOslobodjenja = txtBrojPdvOslobodjenja.getText().trim();
    if (Dodatak.bn_televizija()) placanje = txtPlacanje.getText().trim();
    otprem = txtOtprem.getText().trim();
    brAvansPor = NumberUtil.strToIntDef(txtBrAvansPor.getText().trim(), 0);
    otpizv = txtOtpizv.getText().trim();
    napomena = txtNapomena.getText().trim();
    rbr =  NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
    usluga = NumberUtil.strToIntDef(txtUsluga.getText().trim(), 0);
    // Under ciklonizacija the description comes from the multi-line area, otherwise from the
    // single-line field.
    if (Dodatak.ciklonizacija()) opis = txtOpisArea.getText().trim();
    else opis = txtOpis.getText().trim();
    konto = txtKonto.getText().trim();
    jm = txtJm.getText().trim(); 
    if (opcija_provizija || opcija_uplate) gotovina = "D".equals(txtGotovina.getText().trim()) ? true : false;
    if (opcija_provizija) provizija = NumberUtil.strToDoubleDef(txtProvizija.getText().trim(), 0d);
    por_u_ceni = "D".equals(txtPdvDN.getText().trim()) ? true : false;
    kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0d);
    
    // The price is rounded to two decimals only for a fiscal cash register that is neither
    // bn_televizija nor ciklonizacija. For example, 12.3456 becomes 12.35.
    cena = (opcKasaFiskal && !Dodatak.bn_televizija() && !Dodatak.ciklonizacija())? NumberUtil.round(NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0d),2) : 
			NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0d);
    
    if (Dodatak.bn_televizija()) bezRabata = NumberUtil.strToDoubleDef(txtBezRabata.getText().trim(), 0d);
    sifpor = txtSifpor.getText().trim();
    vred = NumberUtil.strToDoubleDef(txtVred.getText().trim(), 0d); 
    rabvel = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0d); 
    iznosrab = NumberUtil.strToDoubleDef(txtIznosrab.getText().trim(), 0d); 
}
 
}
