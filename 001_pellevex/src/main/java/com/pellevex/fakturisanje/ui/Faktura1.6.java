package com.pellevex.fakturisanje.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.fakturisanje.db.DataCollector;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.fakturisanje.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class Faktura1 extends PrometFrame {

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
    private Date stari_dpor, stari_valuta, stari_datod, stari_datdo;
    private double stari_odnos = 0;
    private int stari_brAvanspor = 0;
    private String stari_otp, stari_rz, stari_pdv_dod, stari_nap;
    private String placanje = "", stari_placanje = "", stari_ugovor = "";
    private String otprem = "";
    private String pdv_dod = "";
    private int brAvansPor = 0;
    private String otpizv = "";
    private String sifpor = "";
    private String konto = "";
    private int mjestoTroskaid = 0;
    private String mjestoTroska = "";
    private JTextField txtMjestoTroska;
    private String napomena = "";
    private String jm = "";
    private String opis = "";
    private int sifrak = 0;
    private int usluga = 0;
    private String r_z = "";
    private String kljucPdvOslobodjenja = "";
    private String kljucPdvOslobodjenjaStari = "";
    private String brojPdvOslobodjenja = "";
    private String brojPdvOslobodjenjaStari = "";
    private boolean por_u_ceni = true;
    private double iznosrab = 0;   //iznos rabata
    private double pdv = 0;
    private double odnos = 0;
    private double iznospor = 0;   //iznos poreza
    private double rabvel = 0;     //rabat velicina
    private int rbr = 0;
    private double kol = 0;        //kolicina
    private double cena = 0;
    private double bezRabata = 0;  //cijena bez rabata
    private double vred = 0;       //vrijednost
    private int sklaid = 0;
    String sklaOznaka = "";
    private int komtid = 0;
    private int komt_valuta = 0;
    private int porezid = 0;
    private int godinaAvansa = 0;
    private int stara_godinaAvansa = 0;
    private int konacanRacun = 0;
    private int stara_konacanRacun = 0;
    //privatne varijable za fiskal
    String opcFiskalPutanja = "";
    boolean fisk_ESIR = false;
    boolean fisk_galeb = false;
    private JTextField txtGotovina;
    private JTextField txtProvizija;
    private JTextField txtR_Z;
    private JTextField txtKljucPdvOslobodjenja;
    private JTextField txtBrojPdvOslobodjenja;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtBrdok, txtPdv_dod, txtPdv_dodNatpis, txtGodina, txtStorno, txtDatumStorno, txtRbr;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis, txtDatum, txtDatisp_od, txtDatisp_do;
    private JTextField txtOdnos, txtPlacanje, txtOtprem, txtBrAvansPor, txtGodinaAvansa, txtKonacanRacun, txtOtpizv;
    private JTextField txtNapomena, txtUsluga, txtOpis;
    private JTextArea txtOpisArea;
    private JTextField txtKonto, txtJm, txtCena, txtBezRabata;
    private JTextField txtSifpor, txtVred, txtUkupanporez, txtIznosporeza;
    private JLabel labelValuta, labelDatAvans, labelGodinaAvansa, labelAvansa, labelKonacanRacun;
    private JTextField txtValuta, txtKol, txtPdvDN, txtSaldouk, txtRabvel, txtIznosrab;
    boolean opcKasaFiskal = false;  //opcija za koricenje fiskalne kase
    boolean opcKasaFiskalInit = false;  //opcija za koricenje fiskalne kase
    boolean sklaMaloprodaja = false; //da li je vrsta skladista maloprodaja
    boolean opcija_provizija = false;  //opcija za koricenje provizije
    boolean opcijaFaktRabat = false;  //opcija za koricenje rabata 
    boolean stampano = false;
    private int stari_komitent;
    //PODACI ZA KUPCA:: ESIR 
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
    // TEXTFIELDOVI
    private JTextField txtKupacID;
    private JTextField txtKupacOpcID;
    private JTextField txtKupac_tip;
    private JTextField txtKupac_tipNaziv;
    private JTextField txtKupac_opctip, txtKupac_opctipNaziv;
    private JTextField txtRefID, txtVreme_ref;

    //******************************************************************************************************************************
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // The key values are boxed at this point. sklaid only changes in the txtGodina branch,
        // which returns before any update uses this list, so the list always matches the current
        // document.
        ArrayList<Object> paramsUpdate = new ArrayList<>();
        paramsUpdate.add(sklaid);
        paramsUpdate.add(godina);
        paramsUpdate.add(brdok);

        // The warehouse is the first field, so nothing before it needs checking.
        if (aControl == txtSifras) {
            return true;
        }

        SystemOut.println("*******unosIspravanDo1>>>>>>opcKasaFiskal>>>>>>" + opcKasaFiskal);
        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // When Dodatak.ciklonizacija() is true, warehouses 7 and 8 are refused here.
        if (Dodatak.ciklonizacija() && (sifras == 7 || sifras == 8)) {
            SwingUtil.prikaziNeispravanUnos(this, "Skladišta su za knjižena pisma!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // Advance and final-invoice fields are shown only for warehouse 10 when
        // Dodatak.ciklonizacija() is true.
        if (Dodatak.ciklonizacija()) {
            if (sifras != 10) {
                txtGodinaAvansa.setVisible(false);
                txtBrAvansPor.setVisible(false);
                txtKonacanRacun.setVisible(false);
                labelGodinaAvansa.setVisible(false);
                labelAvansa.setVisible(false);
                labelKonacanRacun.setVisible(false);
            } else {
                txtGodinaAvansa.setVisible(true);
                txtBrAvansPor.setVisible(true);
                txtKonacanRacun.setVisible(true);
                labelGodinaAvansa.setVisible(true);
                labelAvansa.setVisible(true);
                labelKonacanRacun.setVisible(true);
            }
        }

        // An empty name means the code did not match a warehouse.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        //===================================
        if (aControl == txtGodina) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);

            // Warehouse lookup by company and code. No row leaves sklaid 0 and oznaka empty, which
            // also keeps the fiscal option for that warehouse.
            CursorTableModel rs = readTab("skla");
            boolean result = !rs.isEmpty();
            sklaid = result ? rs.getIntAtCol("ID") : 0;
            sklaOznaka = result ? rs.getStringAtCol("OZNAKA") : "";

            if (sklaOznaka.equalsIgnoreCase("F") || sklaOznaka.equalsIgnoreCase("")
                    || sklaOznaka.equalsIgnoreCase("O") || sklaOznaka.equalsIgnoreCase("P")) {
                opcKasaFiskal = opcKasaFiskalInit;
            } else {
                opcKasaFiskal = false;
            }
            if (result) {
                sklaMaloprodaja = rs.getStringAtCol("VRSTA_SKLADISTA").equalsIgnoreCase("M") ? true : false;
            } else {
                sklaMaloprodaja = false;
            }

            // Retail warehouses (VRSTA_SKLADISTA "M") treat prices as tax-inclusive. This flag
            // selects the p/(100+p) tax formula in every calculation below.
            por_u_ceni = sklaMaloprodaja;
            // The year is always reset to the company's working year once the warehouse is known.
            txtGodina.setText(Procedure.godina_preduzeca + "");
            // This test decides the value that holds after the warehouse lookup. Only oznaka "F"
            // or an empty oznaka keeps opcKasaFiskalInit; every other oznaka turns the fiscal
            // register off.
            if (sklaOznaka.equalsIgnoreCase("F") || sklaOznaka.equalsIgnoreCase("")) {
                opcKasaFiskal = opcKasaFiskalInit;
            } else {
                opcKasaFiskal = false;
            }
            //Provjerim gdje se cuvaju izvjestaji od stampaca
            if (opcKasaFiskal) {
                // ESIR is only possible for a retail warehouse. It is assumed for version "S", or
                // when the fiscal option name starts or ends with "ES".
                fisk_ESIR = sklaMaloprodaja && (Opcije.verzija.equalsIgnoreCase("S") || Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("ES") || Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("ES")) ? true : false;
                fisk_galeb = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("GA") ? true : false;
                dodajUslov("SKLAID", sklaid);
                dodajUslov("RACUNAR", Procedure.computername);
                CursorTableModel fis_lok = readTab("fis_lok");
                // A fis_lok row for this warehouse and this computer overrides the option-based
                // printer choice. Under version "S" the ESIR choice is never overridden by that
                // row, but the Galeb choice still is.
                if (!Opcije.verzija.equalsIgnoreCase("S") && sklaMaloprodaja) {
                    fisk_ESIR = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("ES") : fisk_ESIR;
                }

                fisk_galeb = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb;
                // Fiscal file location is taken in order: the computer's LOKACIJA, then the option
                // description, then a fixed default that depends on ESIR and version "S".
                opcFiskalPutanja = !fis_lok.isEmpty()
                        ? fis_lok.getStringAtCol("LOKACIJA")
                        : (!Opcija.opis(Opcija.FISKALNA_KASA).isEmpty() && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0
                                ? Opcija.opis(Opcija.FISKALNA_KASA)
                                : (fisk_ESIR ? (Opcije.verzija.equalsIgnoreCase("S") ? "C:/POS/IN/" : "C:\\ESIR\\") : "c:\\temp\\"));
            }
            // When Dodatak.bn_televizija() is true, txtPdvDN is always "N". Otherwise it is "D"
            // only for a retail warehouse.
            if (Dodatak.bn_televizija()) {
                txtPdvDN.setText("N");
            } else {
                txtPdvDN.setText(sklaMaloprodaja ? "D" : "N");
            }
            return true;
        } else {
            // Keeps "N" forced for every later control too, not only right after the year.
            if (Dodatak.bn_televizija()) {
                txtPdvDN.setText("N");
            }
        }
        SystemOut.println("*******unosIspravanDo2>>>>>>opcKasaFiskal>>>>>>" + opcKasaFiskal);
        if (godina == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite godinu!");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        }
        //===================================
        if (aControl == txtBrdok) {
            if (Dodatak.ciklonizacija()) {
                if (txtSifrasNatpis.getText().contains("AVANS")) {
                    labelValuta.setVisible(false);
                    labelDatAvans.setVisible(true);
                } else {
                    labelValuta.setVisible(true);
                    labelDatAvans.setVisible(false);
                }
            }

            ArrayList<Object> paramsDok = new ArrayList<>();
            paramsDok.add(sklaid);
            paramsDok.add(godina);
            // Suggests the first free BRDOK within this warehouse and year.
            PrviSlobodanBrojListener.pronadji(txtBrdok, "FAKT", "BRDOK", " where  SKLAID=? AND GODINA=?", paramsDok);
            KeyListeners.poveziBrowseDokument(txtBrdok, application, sklaid, godina, potvrda);
            return true;
        } else if (brdok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtBrdok, true);
            return false;
        }
        //===================================
        if (aControl == txtStorno) {
            txtDatumStorno.setFocusable(true);
            return true;
        } else if (txtStorno.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite N ili D!");
            SwingUtil.setFocusTo(txtStorno, true);
            return false;
        }
        //===================================
        if (aControl == txtDatumStorno) {
            // Reopening a document already printed on the fiscal register needs confirmation.
            // Declining reloads an empty screen and moves to the document number. It returns true
            // so the refocus is not undone by a failed check.
            if (opcKasaFiskal && slogPronadjen && stampano) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Dokument \"" + brdok + "\" je već odštampan, da li ste sigurni da želite ponovo da ga otvorite?");
                if (!potvrda) {
                    slogPronadjen = false;
                    onShow();
                    podesiSaldo();
                    txtSaldouk.setText("0.0");
                    SwingUtil.setFocusTo(txtBrdok, true);
                    return true;
                }
            }

            //====STORNIRANJE DOKUMENTA=======        
            if (!storno) {
                SwingUtil.setFocusTo(txtSifrak, true);
                txtDatumStorno.setFocusable(false);
                txtDatumStorno.setText("");
            }
            // For an ESIR cancellation, the reference is prefilled from the document's own fiscal
            // number and time.
            if (fisk_ESIR && storno) {
                txtRefID.setText(brfiskESIR);
                txtVreme_ref.setText(vremefiskESIR);
            }
            return true;
        }
        //===================================
        if (aControl == txtSifrak) {

            // Same confirmation as on the storno date, repeated here for a customer field reached
            // directly.
            if (opcKasaFiskal && slogPronadjen && stampano) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Dokument \"" + brdok + "\" je već odštampan, da li ste sigurni da želite ponovo da ga otvorite?");
                if (!potvrda) {
                    slogPronadjen = false;
                    onShow();
                    podesiSaldo();
                    txtSaldouk.setText("0.0");
                    SwingUtil.setFocusTo(txtBrdok, true);
                    return true;
                }
            }

            KeyListeners.poveziBrowseKomt(txtSifrak, application, potvrda);
            //*****storniranje dokumenta*promjena storno datuma*****
            if (!stari_storno && storno != stari_storno) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite stornirati   dokument\""
                        + brdok + " \"  ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    SwingUtil.setFocusTo(txtStorno, true);
                    return false;
                }
                if (datstorno == null) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite datum storniranja!");
                    SwingUtil.setFocusTo(txtDatumStorno, true);
                }
                IzmjenaPoljaZaDokument.izmjeniPolje("D", "FAKT", "STORNO", " where SKLAID=? AND "
                        + " GODINA=? AND "
                        + " BRDOK=?  ", paramsUpdate);

                IzmjenaPoljaZaDokument.izmjeniPolje(datstorno, "FAKT", "DATSTORNO", " where SKLAID=? AND "
                        + " GODINA=? AND "
                        + " BRDOK=?  ", paramsUpdate);
                IzmjenaPoljaZaDokument.izmjeniPolje(refid, "FAKT", "REFID", " where SKLAID=? AND "
                        + " GODINA=? AND "
                        + " BRDOK=?  ", paramsUpdate);
                IzmjenaPoljaZaDokument.izmjeniPolje(vreme_ref, "FAKT", "VREME_REF", " where SKLAID=? AND "
                        + " GODINA=? AND "
                        + " BRDOK=?  ", paramsUpdate);

                stari_storno = storno;
            }
            //************************************************************************
            if (stari_datstorno != null && (stari_datstorno.compareTo(datstorno) != 0)) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "  datuma storno\""
                        + Util.formatDate(stari_datstorno) + " \"  na\"" + Util.formatDate(datstorno) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtDatumStorno.setText(Util.formatDate(stari_datstorno));
                    txtDatumStorno.requestFocus();
                    return false;
                }
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(new com.pellevex.basetools.ui.Date(datstorno.getTime()), "FAKT", "DATSTORNO", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                stari_datstorno = datstorno;
            }
            return true;
        }
        //===================================       
        if (getFocusTraversalPolicy().getComponentAfter(this, txtSifrak) == aControl) {
            if (Opcije.komtpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", sifrak);

            CursorTableModel komt = readTab("komt");

            boolean result = !komt.isEmpty();
            komtid = result ? komt.getIntAtCol("ID") : 0;
            komt_valuta = result ? komt.getIntAtCol("VALUTA") : 0;
            // stari_komitent holds the customer code (sifrak), but the FAKT column written is the
            // customer id KOMTID.
            if (slogPronadjen && stari_komitent != sifrak) {

                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " komitenta \""
                        + stari_komitent + " \"  na\"" + sifrak + " \" za " + Nazivi.cijeli(false) + " dokument ?");

                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtSifrak.setText(stari_komitent + "");
                    txtSifrak.requestFocus();
                    return false;
                }
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(new Integer(komtid), "FAKT", "KOMTID", " where SKLAID=? AND  GODINA=? AND  BRDOK=?   ", paramsUpdate);
                stari_komitent = sifrak;
            }
        }
        //***********************
        if (sifrak == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        // The rest of the checks need a resolved customer. An empty customer name or komtid 0
        // falls through to the error at the end.
        if (txtSifrakNatpis.getText().length() != 0 && komtid != 0) {
            if (fisk_ESIR) {

                if (aControl == txtKupac_tip) {
                    if (sifrak != 0) {
                        //Ovo bi trebalo uzeti iz potrebnih podataka kasi
                        txtKupac_tip.setText("10");
                        if (Opcije.komtpred) {
                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                        }
                        dodajUslov("SIFRA", sifrak);

                        CursorTableModel rs = readTab("komt");

                        txtKupacID.setText(!rs.isEmpty() ? rs.getStringAtCol("IDENTBROJ") : "");
                    }
                    return true;
                }

                // A buyer type that was entered must resolve to a name.
                if (kupac_tip > 0 && txtKupac_tipNaziv.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan tip dokumenta kupca");
                    SwingUtil.setFocusTo(txtKupac_tip, true);
                    return false;
                }

                if (slogPronadjen && stari_kupac_tip != kupac_tip) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " komitenta \""
                            + stari_kupac_tip + " \"  na\"" + kupac_tip + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtSifrak.setText(stari_kupac_tip + "");
                        txtSifrak.requestFocus();
                        return false;
                    }
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(kupac_tip, "FAKT", "KUPAC_TIP", " where SKLAID=? AND  GODINA=? AND  BRDOK=?   ", paramsUpdate);
                    stari_kupac_tip = kupac_tip;
                }
                // =========================KupacID           
                if (aControl == txtKupacID) {
                    return true;
                }
                // Buyer type and buyer id must be given together or both left empty.
                if (kupac_tip == 0 && kupacid.length() > 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan tip dokumenta kupca");
                    SwingUtil.setFocusTo(txtKupac_tip, true);
                    return false;
                }
                if (kupac_tip > 0 && kupacid.length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ID kupca");
                    SwingUtil.setFocusTo(txtKupacID, true);
                    return false;
                }
                if (slogPronadjen && stari_kupacid.compareTo(kupacid) != 0) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " pdv dodatka \""
                            + stari_kupacid + " \"  na\"" + kupacid + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtPdv_dod.setText(stari_kupacid);
                        txtPdv_dod.requestFocus();
                        return false;
                    }
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(kupacid, "FAKT", "KUPACID", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                    stari_kupacid = kupacid;
                }
                //*******************************
                if (aControl == txtKupac_opctip) {
                    return true;
                }
                if (kupac_opctip > 0 && txtKupac_opctipNaziv.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan opc. tip dokumenta kupca");
                    SwingUtil.setFocusTo(txtKupac_opctip, true);
                    return false;
                }

                if (aControl == txtKupacOpcID) {
                    return true;
                }
                // The optional buyer document type and its number follow the same both-or-neither
                // rule.
                if (kupac_opctip == 0 && kupac_opcid.length() > 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan tip dokumenta");
                    SwingUtil.setFocusTo(txtKupac_opctip, true);
                    return false;
                }
                if (kupac_opctip > 0 && kupac_opcid.length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite oznaku dokumenta");
                    SwingUtil.setFocusTo(txtKupacOpcID, true);
                    return false;
                }
                //*******************************   
                if (aControl == txtRefID) {
                    KeyListeners.poveziBrowseDokumentEsir(txtRefID, application, sklaid, godina, potvrda);
                    return true;
                }
                //************************************************************************
                if (aControl == txtVreme_ref) {
                    // The reference time is copied from the FAKT row whose BRFISKESIR equals the
                    // entered reference number. If there is no such row, it becomes empty.
                    if (refid.length() != 0) {
                        dodajUslov("BRFISKESIR", refid);
                        CursorTableModel rs = findCol("fakt", "VREMEFISKESIR");
                        vreme_ref = rs.isEmpty() ? "" : rs.getStringAtCol("VREMEFISKESIR");

                        txtVreme_ref.setText(vreme_ref);
                        txtVreme_ref.selectAll();
                    }
                    return true;
                }

                // The refund warning is skipped on the first pass, which only arms
                // vracanjeNovcaPotvrda. After that, it is shown only while a reference exists
                // without a buyer type and vracanjeNovca is still true. A "no" is kept in
                // vracanjeNovca, so the question is not repeated. Either answer lets validation
                // continue.
                if (vracanjeNovcaPotvrda) {
                    if (refid.length() != 0 && kupac_tip == 0 && vracanjeNovca) {
                        vracanjeNovca = SwingUtil.upozorenjePotvrdjeno(this, "Za refundaciju u slučaju povrata novca kupcu potrebno je "
                                + Nazivi.unijeti(false) + " identifikaciju kupca \n"
                                + "(" + Nazivi.JIB(false) + " za pravno lice ili preduzetnika, odnosno broj lične karte ili neki drugi identifikacioni dokument za fizičko lice)!\n\n "
                                + "Da li se kupcu vraća novac?");
                        //Ovdje provjeri da li je uspjesna potvrda 
                        //Ako Da otvori karticu ako Ne samo nastavi sa kontrolom
                        if (vracanjeNovca) {
                            SwingUtil.setFocusTo(txtKupac_tip, true);
                        } else {
                            SwingUtil.setFocusTo(aControl, true);
                        }
                        SystemOut.println("vracanjeNovca dodatnaKontrola =" + vracanjeNovca);
                        SystemOut.println("vracanjeNovcaPotvrda dodatnaKontrola =" + vracanjeNovcaPotvrda);
                    }
                } else {
                    vracanjeNovcaPotvrda = true;
                }

            }
            //============================================================================
            if (aControl == txtDatum)
            {
                return true;
            } else if (datum == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum fakturisanja.");
                SwingUtil.setFocusTo(txtDatum, true);
                return false;
            }
            //============================================================================
            if (aControl == txtValuta)
            {
                if (stari_dpor != null && (stari_dpor.compareTo(datum) != 0)) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "  datuma računa\""
                            + Util.formatDate(stari_dpor) + " \"  na\"" + Util.formatDate(datum) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtDatum.setText(Util.formatDate(stari_dpor));
                        txtDatum.requestFocus();
                        return false;
                    }
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(new com.pellevex.basetools.ui.Date(datum.getTime()), "FAKT", "DATUM", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                    stari_dpor = datum;
                }

                // Only a positive number of payment days fills the due date automatically.
                if (komt_valuta > 0) {
                    // Due date is the invoice date plus the customer's payment days. 24L keeps the
                    // product in long: 30 days is 2,592,000,000 ms, which is beyond int's
                    // 2,147,483,647 limit. A customer with 0 days keeps whatever valuta already
                    // holds.
                    valuta = new Date(datum.getTime() + (komt_valuta * 24L * 3600L * 1000L));
                    txtValuta.setText(Util.formatDate(valuta));
                }
                return true;
            } else if (valuta == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum fakturisanja.");
                SwingUtil.setFocusTo(txtValuta, true);
                return false;
            }
            //*****************************************************************************
            if (aControl == txtDatisp_od)
            {
                if (stari_valuta != null && (stari_valuta.compareTo(valuta) != 0)) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "  valutu računa\""
                            + Util.formatDate(stari_valuta) + " \"  na\"" + Util.formatDate(valuta) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtValuta.setText(Util.formatDate(stari_valuta));
                        txtValuta.requestFocus();
                        return false;
                    }
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(new com.pellevex.basetools.ui.Date(valuta.getTime()), "FAKT", "VALUTA", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                    stari_valuta = valuta;
                }
                return true;
            } else if (datisp_od == null && !Dodatak.bn_televizija()) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum isporuke od.");
                SwingUtil.setFocusTo(txtDatisp_od, true);
                return false;
            }
            //***********************************************************************************
            if (aControl == txtDatisp_do)
            {
                if (stari_datod != null && (stari_datod.compareTo(datisp_od) != 0)) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "  datum isporuke računa\""
                            + Util.formatDate(stari_datod) + " \"  na\"" + Util.formatDate(datisp_od) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtDatisp_od.setText(Util.formatDate(stari_datod));
                        txtDatisp_od.requestFocus();
                        return false;
                    }
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(new com.pellevex.basetools.ui.Date(datisp_od.getTime()), "FAKT", "DATISP_OD", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                    stari_datod = datisp_od;
                }
                return true;
            }//************************************************************************
            if (datisp_do == null && !Dodatak.bn_televizija()) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum isporuke.");
                SwingUtil.setFocusTo(txtDatisp_do, true);
                return false;
            }
            // Unlike the other header changes, this check is not tied to one control, and it ends
            // validation with true once the change is written.
            if (slogPronadjen && !Dodatak.bn_televizija() && (stari_datdo.compareTo(datisp_do) != 0)) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "  datum isporuke računa\""
                        + Util.formatDate(stari_datdo) + " \"  na\"" + Util.formatDate(datisp_do) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtDatisp_do.setText(Util.formatDate(stari_datdo));
                    txtDatisp_do.requestFocus();
                    return false;
                }
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(new com.pellevex.basetools.ui.Date(datisp_do.getTime()), "FAKT", "DATISP_DO", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                stari_datdo = datisp_do;
                return true;
                //POPDV pozicija
            }//***********************
            if (aControl == txtPdv_dod) {
                // For a new document under version "S", the POPDV position is prefilled: 3.9 for
                // oznaka "A", 3.2 otherwise.
                if (Opcije.verzija.equalsIgnoreCase("S") && !slogPronadjen) {
                    txtPdv_dod.setText((sklaOznaka.equalsIgnoreCase("A") ? "3.9" : "3.2"));
                }
                // When Dodatak.vodovod_bijeljina() is true, focus skips straight to txtOtpizv.
                if (Dodatak.vodovod_bijeljina()) {
                    SwingUtil.setFocusTo(txtOtpizv, true);
                }
                return true;
            }
            if (slogPronadjen && stari_pdv_dod.compareTo(pdv_dod) != 0) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " pdv dodatka \""
                        + stari_pdv_dod + " \"  na\"" + pdv_dod + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtPdv_dod.setText(stari_pdv_dod);
                    txtPdv_dod.requestFocus();
                    return false;
                }
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(new String(pdv_dod), "FAKT", "PDV_DOD", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                stari_pdv_dod = pdv_dod;
                //***********************
            }
            if (aControl == txtOdnos) {
                // Under version "S", a POPDV position is required and must resolve to a name.
                if (Opcije.verzija.equalsIgnoreCase("S")) {
                    if (pdv_dod.length() == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite POPDV poziciju.");
                        SwingUtil.setFocusTo(txtPdv_dod, true);
                        return false;
                    }
                    if (pdv_dod.length() != 0 && txtPdv_dodNatpis.getText().length() == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu POPDV poziciju.");
                        SwingUtil.setFocusTo(txtPdv_dod, true);
                        return false;
                    }
                }
                return true;
                //*****************************POPDV kljuc oslobodjenja
            }
            if (aControl == txtKljucPdvOslobodjenja) {
                //************************************************************************
                return true;
            }
            //*************************************************** POPDV broj oslobodjenja
            if (aControl == txtBrojPdvOslobodjenja) {
                // Item-level fields are keyed by RBR as well as the document key, so only the
                // current line is updated.
                ArrayList<Object> paramsUpdateKljuc = new ArrayList<>();
                paramsUpdateKljuc.add(sklaid);
                paramsUpdateKljuc.add(godina);
                paramsUpdateKljuc.add(brdok);
                paramsUpdateKljuc.add(rbr);
                //***********************    
                if (stavkaPronadjena && (kljucPdvOslobodjenjaStari.compareTo(kljucPdvOslobodjenja) != 0)) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "   ključa\""
                            + kljucPdvOslobodjenjaStari + " \"  na\"" + kljucPdvOslobodjenja + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        txtKljucPdvOslobodjenja.setText(kljucPdvOslobodjenjaStari);
                        SwingUtil.setFocusTo(txtKljucPdvOslobodjenja, true);
                        return false;
                    }

                    IzmjenaPoljaZaDokument.izmjeniPolje(kljucPdvOslobodjenja, "FAKT", "KLJUCPDVOSLOBODJENJA"
                            , " where SKLAID=? AND  GODINA=? AND  BRDOK=? AND RBR=?"
                            , paramsUpdateKljuc);
                    kljucPdvOslobodjenjaStari = kljucPdvOslobodjenja;
                }
                return true;
            }
            //*********************************************** TRECI OTVOREN SEGMENT za sve ostale    
            if (Dodatak.bn_televizija()) {
                // When Dodatak.bn_televizija() is true, odnos is saved on reaching txtPlacanje and
                // the payment method is saved on reaching txtR_Z. Otherwise odnos is saved on
                // reaching txtR_Z. A stored odnos of 0 is never confirmed or rewritten.
                if (aControl == txtPlacanje) {
                    if (stari_odnos != 0 && (stari_odnos != odnos)) {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "  odnosa\""
                                + stari_odnos + " \"  na\"" + odnos + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                        if (!potvrda) {
                            SystemOut.println("Izmjena NE>>>");
                            txtOdnos.setText(stari_odnos + "");
                            SwingUtil.setFocusTo(txtOdnos, true);
                            return false;
                        }
                        SystemOut.println("Izmjena DA>>>");
                        IzmjenaPoljaZaDokument.izmjeniPolje(odnos, "FAKT", "ODNOS", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                        stari_odnos = odnos;
                    }
                    return true;
                }
                if (aControl == txtR_Z) {
                    // Short codes are expanded in either case: Ž or Z, AŽ or AZ, D and AD become
                    // the full payment names. Any other text is saved as typed.
                    if (placanje.equalsIgnoreCase("Ž") || placanje.equalsIgnoreCase("Z")) {
                        placanje = "ŽIRALNO";
                    }
                    if (placanje.equalsIgnoreCase("AŽ") || placanje.equalsIgnoreCase("AZ")) {
                        placanje = "AVANSNO-ŽIRALNO";
                    }
                    if (placanje.equalsIgnoreCase("D")) {
                        placanje = "DEVIZNO";
                    }
                    if (placanje.equalsIgnoreCase("AD")) {
                        placanje = "AVANSNO-DEVIZNO";
                    }
                    txtPlacanje.setText(placanje);
                    if (slogPronadjen && (stari_placanje.compareTo(placanje) != 0)) {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "   načina plaćanja\""
                                + stari_placanje + " \"  na\"" + placanje + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                        if (!potvrda) {
                            SystemOut.println("Izmjena NE>>>");
                            txtPlacanje.setText(stari_placanje);
                            SwingUtil.setFocusTo(txtPlacanje, true);
                            return false;
                        }
                        SystemOut.println("Izmjena DA>>>");
                        IzmjenaPoljaZaDokument.izmjeniPolje(placanje, "FAKT", "PLACANJE", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                        stari_placanje = placanje;
                    }
                    return true;
                }
            } else {
                if (aControl == txtR_Z) {
                    if (stari_odnos != 0 && (stari_odnos != odnos)) {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "  odnosa\""
                                + stari_odnos + " \"  na\"" + odnos + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                        if (!potvrda) {
                            SystemOut.println("Izmjena NE>>>");
                            txtOdnos.setText(stari_odnos + "");
                            SwingUtil.setFocusTo(txtOdnos, true);
                            return false;
                        }
                        SystemOut.println("Izmjena DA>>>");
                        IzmjenaPoljaZaDokument.izmjeniPolje(odnos, "FAKT", "ODNOS", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                        stari_odnos = odnos;
                    }
                    return true;
                }
            }
            //======================================================        
            if (aControl == txtOtprem) {
                if (slogPronadjen && (stari_rz.compareTo(r_z) != 0)) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "   načina plaćanja\""
                            + stari_rz + " \"  na\"" + r_z + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtR_Z.setText(stari_rz);
                        SwingUtil.setFocusTo(txtR_Z, true);
                        return false;
                    }
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(r_z, "FAKT", "R_Z", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                    stari_rz = r_z;
                }
                return true;
                //===========AVANSNI POREZI=============================================
            }
            if (aControl == txtGodinaAvansa) {
                return true;
            }
            if (aControl == txtBrAvansPor) {
                if (Dodatak.ciklonizacija() && (txtSifrasNatpis.getText().equalsIgnoreCase("AVANS") || txtSifrasNatpis.getText().equalsIgnoreCase("USLUGE")) && godinaAvansa != 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Polja su obavezna na unosu storno avansa!");
                    SwingUtil.setFocusTo(txtGodinaAvansa, true);
                    return false;
                }

                if (slogPronadjen && (stara_godinaAvansa != godinaAvansa)) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "   godine\""
                            + stara_godinaAvansa + " \"  na\"" + godinaAvansa + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        txtGodinaAvansa.setText(stara_godinaAvansa + "");
                        SwingUtil.setFocusTo(txtGodinaAvansa, true);
                        return false;
                    }
                    IzmjenaPoljaZaDokument.izmjeniPolje(godinaAvansa, "FAKT", "GODINAAVANSA", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                    stara_godinaAvansa = godinaAvansa;
                }

                if (slogPronadjen && stari_otp.compareTo(otprem) != 0) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "   otpremnice\""
                            + stari_otp + " \"  na\"" + otprem + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtOtprem.setText(stari_otp);
                        SwingUtil.setFocusTo(txtOtprem, true);
                        return false;
                    }
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(otprem, "FAKT", "OTPREM", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                    stari_otp = otprem;
                }
                return true;
            }

            //===========================================================
            if (aControl == txtKonacanRacun) {
                if (Dodatak.ciklonizacija() && (txtSifrasNatpis.getText().equalsIgnoreCase("AVANS") || txtSifrasNatpis.getText().equalsIgnoreCase("USLUGE")) && brAvansPor != 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Polja su obavezna na unosu storno avansa!");
                    SwingUtil.setFocusTo(txtBrAvansPor, true);
                    return false;
                }

                if (slogPronadjen && (stari_brAvanspor != brAvansPor)) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "   avansa br.\""
                            + stari_brAvanspor + " \"  na\"" + brAvansPor + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtBrAvansPor.setText(stari_brAvanspor + "");
                        SwingUtil.setFocusTo(txtBrAvansPor, true);
                        return false;
                    }
                    SystemOut.println("Izmjena DA>>>");
                    // The advance number is stored in the SIFPOR column of FAKT.
                    IzmjenaPoljaZaDokument.izmjeniPolje(brAvansPor, "FAKT", "SIFPOR", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                    stari_brAvanspor = brAvansPor;
                }
                return true;
            }
            //================================     
            if (aControl == txtOtpizv) {

                //****************************BROJ PDV OSLOBODJENJA ZA STAVKU
                //***********************   
                if (stavkaPronadjena && (brojPdvOslobodjenjaStari.compareTo(brojPdvOslobodjenja) != 0)) {
                    ArrayList<Object> paramsUpdateKljuc = new ArrayList<>();
                    paramsUpdateKljuc.add(sklaid);
                    paramsUpdateKljuc.add(godina);
                    paramsUpdateKljuc.add(brdok);
                    paramsUpdateKljuc.add(rbr);
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "   broj\""
                            + brojPdvOslobodjenjaStari + " \"  na\"" + brojPdvOslobodjenja + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        txtBrojPdvOslobodjenja.setText(brojPdvOslobodjenjaStari);
                        SwingUtil.setFocusTo(txtBrojPdvOslobodjenja, true);
                        return false;
                    }
                    IzmjenaPoljaZaDokument.izmjeniPolje(brojPdvOslobodjenja, "FAKT", "BROJPDVOSLOBODJENJA"
                            , " where SKLAID=? AND  GODINA=? AND  BRDOK=? AND RBR=?"
                            , paramsUpdateKljuc);
                    brojPdvOslobodjenjaStari = brojPdvOslobodjenja;
                }
                //********************************************************************************

                //*****************KONACAN OLTPIZV*********************************************** 
                if (Dodatak.ciklonizacija() && (txtSifrasNatpis.getText().equalsIgnoreCase("AVANS") || txtSifrasNatpis.getText().equalsIgnoreCase("USLUGE")) && konacanRacun != 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Polja su obavezna na unosu storno avansa!");
                    SwingUtil.setFocusTo(txtKonacanRacun, true);
                    return false;
                }

                // A final invoice number is looked up in the same year, in the warehouse whose
                // code is 1. Its delivery dates are copied onto this document.
                if (Dodatak.ciklonizacija() && konacanRacun != 0) {
                    ArrayList<Object> paramsDatumKonacnog = new ArrayList<>();
                    paramsDatumKonacnog.add(godina);
                    paramsDatumKonacnog.add(konacanRacun);
                    paramsDatumKonacnog.add(1);
                    String sqldatumKonacnog = "SELECT * FROM fakt WHERE godina=? AND brdok=? AND sklaid IN (SELECT id FROM skla WHERE sifra=?)";
                    CursorTableModel ctmDatumKonacnog = DataCollector.vratiKursorZa(sqldatumKonacnog, paramsDatumKonacnog);

                    if (!ctmDatumKonacnog.isEmpty()) {
                        Date datumod = !ctmDatumKonacnog.isEmpty() ? ctmDatumKonacnog.getDateAtCol("DATISP_OD") : null;
                        Date datumdo = !ctmDatumKonacnog.isEmpty() ? ctmDatumKonacnog.getDateAtCol("DATISP_DO") : null;
                        txtDatisp_od.setText(Util.formatDate(datumod));
                        txtDatisp_do.setText(Util.formatDate(datumdo));
                    }
                }

                if (slogPronadjen && (stara_konacanRacun != konacanRacun)) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "   broja avansa\""
                            + stara_konacanRacun + " \"  na\"" + konacanRacun + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        txtBrAvansPor.setText(stara_konacanRacun + "");
                        SwingUtil.setFocusTo(txtBrAvansPor, true);
                        return false;
                    }
                    IzmjenaPoljaZaDokument.izmjeniPolje(konacanRacun, "FAKT", "KONACAN", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                    stara_konacanRacun = konacanRacun;
                }
                return true;
            }
            //================================     
            if (aControl == txtNapomena) {
                if (slogPronadjen && (stari_ugovor.compareTo(otpizv) != 0)) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "   ugovora\""
                            + stari_ugovor + " \"  na\"" + otpizv + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        txtOtpizv.setText(stari_ugovor);
                        SwingUtil.setFocusTo(txtOtpizv, true);
                        return false;
                    }
                    IzmjenaPoljaZaDokument.izmjeniPolje(otpizv, "FAKT", "OTPIZV", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                    stari_ugovor = otpizv;
                }
                return true;
            }
            //******************************************************************
            if (aControl == txtPdvDN) {
                if (slogPronadjen && (stari_nap.compareTo(napomena) != 0)) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "   napomene\""
                            + stari_nap + " \"  na\"" + napomena + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtNapomena.setText(stari_nap);
                        SwingUtil.setFocusTo(txtNapomena, true);
                        return false;
                    }
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(napomena, "FAKT", "NAPOMENA", " where SKLAID=? AND  GODINA=? AND  BRDOK=?", paramsUpdate);
                    stari_nap = napomena;
                }
                return true;
            }
            if (aControl == txtGotovina) {

                return true;
            }
            if (aControl == txtRbr) {
                //******************************************************************
                ArrayList<Object> paramsRbr = new ArrayList<>();
                paramsRbr.add(new Integer(sklaid));
                paramsRbr.add(new Integer(godina));
                paramsRbr.add(new Integer(brdok));
                PrviSlobodanBrojListener.pronadji(txtRbr, "FAKT", "RBR", " where SKLAID=? AND GODINA=? AND BRDOK=? ", paramsRbr);

                //Pronadji komitenta i uporedi da li je isti
                if (Dodatak.bn_televizija()) {
                    if (Opcije.komtpred) {
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    }
                    dodajUslov("SIFRA", sifrak);

                    CursorTableModel rs = readTab("komt");

                    komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

                    //*****************************************************************************
                    if (stari_komitent != 0 && (stari_komitent != sifrak)) {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " komitenta \""
                                + stari_komitent + " \"  na\"" + sifrak + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                        if (!potvrda) {
                            SystemOut.println("Izmjena NE>>>");
                            txtSifrak.setText(stari_komitent + "");
                            txtSifrak.requestFocus();
                            return false;
                        }
                        SystemOut.println("Izmjena DA>>>");
                        IzmjenaPoljaZaDokument.izmjeniPolje(new Integer(komtid), "FAKT", "KOMTID", " where SKLAID=? AND  GODINA=? AND  BRDOK=?   ", paramsUpdate);
                        stari_komitent = sifrak;
                    }
                }
                return true;
            }
            if (rbr == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
                SwingUtil.setFocusTo(txtRbr, true);
                return false;
            }
            //**********************************************
            if (aControl == txtUsluga) {
                // When an ESIR refund refers to a real fiscal document, the service browse is
                // limited to that document's services. A refid starting with "XXXXXXXX-" uses the
                // normal service browse.
                if (fisk_ESIR && refid.length() > 0 && !refid.startsWith("XXXXXXXX-")) {
                    KeyListeners.poveziBrowseRefundacijaUsluga(txtUsluga, application, sklaid, godina, refid, potvrda);
                } else {
                    KeyListeners.poveziBrowseUsluga(txtUsluga, application, potvrda);
                }
                return true;
            }

            //************************************************* 
            if (aControl == txtOpis) {
                // Service defaults are loaded only for a new item, so opening a stored item never
                // overwrites its saved name, price or tax.
                if (usluga != 0 && !stavkaPronadjena) {
                    dodajUslov("SIFRA", usluga);

                    CursorTableModel rs = readTab("usluga");

                    boolean result = !rs.isEmpty();
                    opis = result ? rs.getStringAtCol("NAZIV") : "";
                    porezid = result ? rs.getIntAtCol("POREZID") : 0;
                    jm = result ? rs.getStringAtCol("JM") : "";
                    if (!Dodatak.bn_televizija() && !Dodatak.ciklonizacija()) {
                        // With a fiscal register, the price is kept to 2 decimals.
                        cena = result ? (opcKasaFiskal ? NumberUtil.round(rs.getDoubleAtCol("CENA"), 2) : rs.getDoubleAtCol("CENA")) : 0.0;
                    }
                    int kontid = result ? rs.getIntAtCol("KONTID") : 0;
                    // When Dodatak.standardAgencija() is true, the service's cost centre code is
                    // shown with it.
                    if (Dodatak.standardAgencija()) {
                        mjestoTroskaid = (!rs.isEmpty() ? rs.getIntAtCol("MJESTOTROSKAID") : 0);
                        dodajUslov("ID", mjestoTroskaid);
                        rs = findCol("mjesto_troska", "SIFRA");
                        mjestoTroska = (!rs.isEmpty() ? rs.getStringAtCol("SIFRA") : "");
                        txtMjestoTroska.setText(mjestoTroska);
                    }
                    dodajUslov("ID", porezid);

                    rs = readTab("porez");

                    result = !rs.isEmpty();
                    // When Dodatak.bn_televizija() is true, a missing tax row gives tariff "0"
                    // instead of empty, so the tariff check at txtRabvel still has a code to test.
                    if (Dodatak.bn_televizija()) {
                        sifpor = result ? rs.getStringAtCol("SIFRA") : "0";
                    } else {
                        sifpor = result ? rs.getStringAtCol("SIFRA") : "";
                    }

                    dodajUslov("ID", kontid);

                    rs = readTab("kont");

                    result = !rs.isEmpty();
                    konto = result ? rs.getStringAtCol("KONTO") : "";

                    txtOpis.setText(opis);
                    txtSifpor.setText(sifpor);
                    txtCena.setText(cena + "");
                    txtJm.setText(jm);
                    txtKonto.setText(konto);
                    NazivPoKljucuListener.odreagujZa(txtSifpor);
                }
                return true;
            }

            //bn_televizija
            if (Dodatak.bn_televizija() && opis.trim().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv usluge!");
                SwingUtil.setFocusTo(txtOpis, true);
                return false;
            }
            //******************************************
            if (aControl == txtKonto) {
                return true;
            }
            //******************************************
            if (aControl == txtJm) {

                // When Dodatak.ciklonizacija() is true, service defaults are loaded here instead
                // of at txtOpis, and the name goes into txtOpisArea. The price is not loaded on
                // this path.
                if (Dodatak.ciklonizacija() && usluga != 0 && !stavkaPronadjena) {
                    dodajUslov("SIFRA", usluga);

                    CursorTableModel rs = readTab("usluga");

                    boolean result = !rs.isEmpty();
                    opis = result ? rs.getStringAtCol("NAZIV") : "";
                    porezid = result ? rs.getIntAtCol("POREZID") : 0;
                    jm = result ? rs.getStringAtCol("JM") : "";
                    if (!Dodatak.bn_televizija() && !Dodatak.ciklonizacija()) {
                        cena = result ? (opcKasaFiskal ? NumberUtil.round(rs.getDoubleAtCol("CENA"), 2) : rs.getDoubleAtCol("CENA")) : 0.0;
                    }
                    int kontid = result ? rs.getIntAtCol("KONTID") : 0;
                    dodajUslov("ID", porezid);

                    rs = readTab("porez");

                    result = !rs.isEmpty();
                    sifpor = result ? rs.getStringAtCol("SIFRA") : "";

                    dodajUslov("ID", kontid);

                    rs = readTab("kont");

                    result = !rs.isEmpty();
                    konto = result ? rs.getStringAtCol("KONTO") : "";

                    txtOpisArea.setText(opis);
                    txtSifpor.setText(sifpor);
                    txtCena.setText(cena + "");
                    txtJm.setText(jm);
                    txtKonto.setText(konto);
                    NazivPoKljucuListener.odreagujZa(txtSifpor);
                }
                return true;
            }
            //******************************************
            if ((fisk_ESIR) && usluga != 0 && jm.length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite jedinicu " + Nazivi.mjere(false) + "!");
                SwingUtil.setFocusTo(txtJm, true);
                return false;
            }
            //******************************************
            if (aControl == txtKol) {
                return true;
            }
            //**********************
            if (!Dodatak.bn_televizija()) {
                // With a fiscal register, a service line needs a quantity. When
                // Dodatak.bn_televizija() is true, this check is skipped.
                if (kol == 0 && usluga != 0 && (opcKasaFiskal)) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
                    SwingUtil.setFocusTo(txtKol, true);
                    return false;
                }
            }

            //**********************************************
            if (aControl == txtCena) {
                return true;
            }
            /*
             * ako je 0 i usluga upisana preutna varijabla * opcija
             */

            if (!Dodatak.bn_televizija()) {
                // With a fiscal register, a service line needs a price, except when
                // Dodatak.bn_televizija() is true.
                if (cena == 0 && usluga != 0 && opcKasaFiskal) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.cijenu(false) + ".");
                    SwingUtil.setFocusTo(txtCena, true);
                    return false;
                }
            }

            //bn_televizija
            if (Dodatak.bn_televizija()) {
                SystemOut.println("Cena " + cena);
                SystemOut.println("Kol " + kol);
                //******************************************
                if (aControl == txtBezRabata) {
                    // The gross amount is filled from kol * cena only when both are non-zero, so a
                    // typed amount is kept otherwise.
                    if ((cena * kol) != 0) {
                        txtBezRabata.setText(NumberUtil.round(kol * cena, 2) + "");
                        bezRabata = NumberUtil.round(kol * cena, 2);
                        txtBezRabata.selectAll();
                    }
                    return true;
                } else if (usluga != 0 && bezRabata == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite iznos.");
                    SwingUtil.setFocusTo(txtBezRabata, true);
                    return false;
                }
            }

            //**********************************************************************

            if (opcija_provizija && aControl == txtProvizija) {
                return true;
            }
            //**********************************************************************
            if (aControl == txtSifpor) {
                return true;
            }

            //bn_televizija
            if (Dodatak.bn_televizija() && sifpor.trim().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru poreske tarife!");
                SwingUtil.setFocusTo(txtSifpor, true);
                return false;
            }
            
            //**********************************************************************
            if (aControl == txtRabvel) {                
                if (Dodatak.bn_televizija()) {
                    if (usluga != 0) {
                        // When Dodatak.bn_televizija() is true, service codes below 200 must use
                        // tariff "2" and codes from 200 up must use tariff "0".
                        if ((usluga < 200 && !sifpor.equals("2")) || (usluga > 199 && !sifpor.equals("0"))) {
                            SwingUtil.prikaziNeispravanUnos(this, "Pogresna poreska tarifa!");
                            SwingUtil.setFocusTo(txtSifpor, true);
                            return false;
                        }
                    }                    
                    //RABAT
                    dodajUslov("SIFRA", sifpor);

                    CursorTableModel rs = readTab("porez");
                    boolean result = !rs.isEmpty();

                    porezid = result ? rs.getIntAtCol("ID") : 0;
                    double procenat = result ? rs.getDoubleAtCol("PROCENAT") : 0;
                    // Tax on the net amount (bezRabata - iznosrab). When por_u_ceni is true, the
                    // tax is already inside the amount and is extracted: 120 at 20% gives 120 * 20
                    // / 120 = 20. Otherwise it is added on top: 100 at 20% gives 100 * 20 / 100 =
                    // 20. The tiny 0.00000001 lifts a half-cent that the double holds slightly
                    // low, such as 1.005, above the half before rounding.
                    iznospor = NumberUtil.round((por_u_ceni ? ((bezRabata - iznosrab) * procenat / (100.0 + procenat)) : ((bezRabata - iznosrab) * procenat / 100.0)) + 0.00000001, 2);
                    txtVred.setText(NumberUtil.round((bezRabata - iznosrab + iznospor), 2) + "");
                    vred = NumberUtil.round((bezRabata - iznosrab + iznospor), 2);
                } else {
                    // The field shows kol * cena rounded to 2 decimals, while vred keeps kol *
                    // cena - iznosrab unrounded for the tax below.
                    txtVred.setText(NumberUtil.round(kol * cena, 2) + "");
                    vred = (kol * cena - iznosrab);
                    dodajUslov("SIFRA", sifpor);
                    CursorTableModel rs = readTab("porez");
                    boolean result = !rs.isEmpty();

                    porezid = result ? rs.getIntAtCol("ID") : 0;
                    double procenat = result ? rs.getDoubleAtCol("PROCENAT") : 0;
                    iznospor = NumberUtil.round((por_u_ceni ? (vred * procenat / (100.0 + procenat)) : (vred * procenat / 100.0)) + 0.00000001, 2);
                }
                txtUkupanporez.setText(pdv + "");
                txtIznosporeza.setText(iznospor + "");

                return true;
            }
            
            //**********************************************************************
            if (aControl == txtIznosrab) {
                // A percentage of 0 leaves the discount amount as entered.
                if (rabvel != 0) {
                    if (Dodatak.bn_televizija()) {

                        // Discount amount from a percentage of the gross amount: 200 at 10% gives
                        // 20. Tax and value are then recomputed on 180.
                        iznosrab = NumberUtil.round((bezRabata * rabvel / 100.0), 2);
                        txtIznosrab.setText(iznosrab + "");

                        dodajUslov("SIFRA", sifpor);
                        CursorTableModel rs = readTab("porez");
                        boolean result = !rs.isEmpty();

                        porezid = result ? rs.getIntAtCol("ID") : 0;
                        double procenat = result ? rs.getDoubleAtCol("PROCENAT") : 0;
                        iznospor = NumberUtil.round((por_u_ceni ? ((bezRabata - iznosrab) * procenat / (100.0 + procenat)) : ((bezRabata - iznosrab) * procenat / 100.0)) + 0.00000001, 2);
                        txtIznosporeza.setText(iznospor + "");
                        txtVred.setText(NumberUtil.round((bezRabata - iznosrab + iznospor), 2) + "");
                        vred = (NumberUtil.round((bezRabata - iznosrab + iznospor), 2));
                        txtIznosrab.selectAll();
                    } else {
                        // Outside Dodatak.bn_televizija(), the discount percentage is applied to
                        // vred rather than to bezRabata.
                        iznosrab = NumberUtil.round((vred * rabvel / 100.0), 2);
                        txtIznosrab.setText(iznosrab + "");
                        txtIznosrab.selectAll();
                    }
                }
                return true;
            }
            
            //**********************************************************************
            if (aControl == txtVred) {
                if (opcijaFaktRabat) {
                    SystemOut.println("POREZ U CIJENI: " + por_u_ceni);
                    if (iznosrab != 0) {
                        if (Dodatak.bn_televizija()) {
                            SystemOut.println("RACUNAM VRIJEDNOST !!!");

                            // The percentage is derived back from the discount amount: 20 off 200
                            // gives 10.00. Tax and value follow from the net 180.
                            rabvel = NumberUtil.round(((iznosrab * 100.0) / bezRabata), 2);
                            txtRabvel.setText(rabvel + "");
                            txtRabvel.selectAll();
                            dodajUslov("SIFRA", sifpor);
                            CursorTableModel rs = readTab("porez");
                            porezid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                            double procenat = !rs.isEmpty() ? rs.getDoubleAtCol("PROCENAT") : 0;

                            iznospor = NumberUtil.round((por_u_ceni ? ((bezRabata - iznosrab) * procenat / (100.0 + procenat)) : ((bezRabata - iznosrab) * procenat / 100.0)) + 0.00000001, 2);
                            txtUkupanporez.setText(procenat + "");
                            txtIznosporeza.setText(iznospor + "");
                            txtVred.setText(NumberUtil.round((bezRabata - iznosrab + iznospor), 2) + "");
                            vred = (NumberUtil.round((bezRabata - iznosrab + iznospor), 2));
                            SystemOut.println("PRIKAZUJEM VRIJEDNOST !!! " + vred);
                            SystemOut.println("PRIKAZUJEM iznospor !!! " + iznospor);

                        } else {
                            // Outside Dodatak.bn_televizija(), the percentage is taken against
                            // vred: 15 off 150 gives 10.00.
                            rabvel = NumberUtil.round(((iznosrab * 100.0) / vred), 2);

                            txtRabvel.setText(rabvel + "");
                            txtRabvel.selectAll();
                            dodajUslov("SIFRA", sifpor);
                            CursorTableModel rs = readTab("porez");
                            porezid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                            double procenat = !rs.isEmpty() ? rs.getDoubleAtCol("PROCENAT") : 0;

                            iznospor = NumberUtil.round((por_u_ceni ? ((vred - iznosrab) * procenat / (100.0 + procenat)) : ((vred - iznosrab) * procenat / 100.0)) + 0.00000001, 2);
                            txtUkupanporez.setText(procenat + "");
                            txtIznosporeza.setText(iznospor + "");
                        }
                    } else if (Dodatak.bn_televizija()) {
                        rabvel = NumberUtil.round(((iznosrab * 100.0) / bezRabata), 2);
                        txtRabvel.setText(rabvel + "");
                        txtRabvel.selectAll();
                        dodajUslov("SIFRA", sifpor);
                        CursorTableModel rs = readTab("porez");
                        porezid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                        double procenat = !rs.isEmpty() ? rs.getDoubleAtCol("PROCENAT") : 0;
                        iznospor = NumberUtil.round((por_u_ceni ? ((bezRabata - iznosrab) * procenat / (100.0 + procenat)) : ((bezRabata - iznosrab) * procenat / 100.0)) + 0.00000001, 2);
                        txtUkupanporez.setText(procenat + "");
                        txtIznosporeza.setText(iznospor + "");
                        txtVred.setText(NumberUtil.round((bezRabata - iznosrab + iznospor), 2) + "");
                        vred = (NumberUtil.round((bezRabata - iznosrab + iznospor), 2));
                    }
                } else {
                    // Without the discount option, the value is simply kol * cena rounded to 2
                    // decimals: 3 x 12.345 gives 37.04.
                    txtVred.setText(NumberUtil.round(kol * cena, 2) + "");
                    vred = NumberUtil.round(kol * cena, 2);
                    dodajUslov("SIFRA", sifpor);
                    CursorTableModel rs = readTab("porez");
                    boolean result = !rs.isEmpty();
                    porezid = result ? rs.getIntAtCol("ID") : 0;
                    double procenat = result ? rs.getDoubleAtCol("PROCENAT") : 0;
                    // Same tax split as elsewhere, applied to vred. A fiscal-register warehouse
                    // keeps 4 decimals of tax instead of 2. When por_u_ceni is true, the nudge is
                    // added twice.
                    iznospor = NumberUtil.round((por_u_ceni ? (vred * procenat / (100.0 + procenat) + 0.00000001) : (vred * procenat / 100.0)) + 0.00000001, (opcKasaFiskal ? 4 : 2));
                    txtUkupanporez.setText(procenat + "");
                    txtIznosporeza.setText(iznospor + "");
                }
                return true;
            }
            
            //bn_televizija
            //**********************************************************************   
            if (Dodatak.bn_televizija()) {
                double saldoUkupno = NumberUtil.strToDoubleDef(txtSaldouk.getText().trim(), 0.0);
                // When Dodatak.bn_televizija() is true, a service and a value must come together.
                // A value's sign must also match the running document total, so one document never
                // mixes positive and negative lines.
                if ((usluga == 0 && vred != 0) || (usluga != 0 && vred == 0)) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ako unesete vrijednost morate unijeti uslugu i obrnuto!");
                    SwingUtil.setFocusTo(txtIznosrab, true);
                    return false;
                } else if ((vred < 0 && saldoUkupno > 0)
                        || (vred > 0 && saldoUkupno < 0)) {
                    SwingUtil.prikaziNeispravanUnos(this, "Sve vrijednost moraju biti pozitivne ili sve negativne!");
                    SwingUtil.setFocusTo(txtIznosrab, true);
                    return false;
                }
                if (sifpor.trim().length() > 0) {
                    dodajUslov("SIFRA", sifpor);
                    CursorTableModel rs = readTab("porez");
                    boolean result = !rs.isEmpty();
                    porezid = result ? rs.getIntAtCol("ID") : 0;

                    double procenat = result ? rs.getDoubleAtCol("PROCENAT") : 0;
                    // Tax is recomputed from bezRabata, less the discount when there is one, so it
                    // agrees with the final amounts before the item is accepted.
                    if (iznosrab != 0) {
                        iznospor = NumberUtil.round((por_u_ceni ? ((bezRabata - iznosrab) * procenat / (100.0 + procenat)) : ((bezRabata - iznosrab) * procenat / 100.0)) + 0.00000001, 2);
                    } else {
                        iznospor = NumberUtil.round((por_u_ceni ? (bezRabata * procenat / (100.0 + procenat)) : (bezRabata * procenat / 100.0)) + 0.00000001, 2);
                    }
                    SystemOut.println("OPCIJA BN2 vred: " + vred);
                    SystemOut.println("OPCIJA BN2 iznosrab: " + iznosrab);
                    SystemOut.println("OPCIJA BN2 iznospor: " + iznospor);
                }
            }
            //******************************************
            if (!opcijaFaktRabat && kol != 0) {
                cena = NumberUtil.round((vred / kol), (opcKasaFiskal ? 2 : (Dodatak.ciklonizacija() ? 5 : 3)));
                txtCena.setText(cena + "");
            }
            return true;
        }
        // Reached only when the customer code did not resolve to a name and an id.
        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
        SwingUtil.setFocusTo(txtSifrak, true);
        return false;
    }
}
