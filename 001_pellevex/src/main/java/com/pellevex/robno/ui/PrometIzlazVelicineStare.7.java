package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborSifreDialog;
import com.pellevex.basetools.ui.IzborTekstaDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.registri.RegistarKomitentTrigma;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.PropertyResourceBundle;
import javax.swing.JTextField;

import nove.Validiraj;

/**
 * Entry form for outgoing PROMET documents: types with STRANA "I", plus PK and KA. The header
 * fields come first, then the PROMETS items with up to twenty size quantities. All checking and
 * saving of header values runs through unosIspravanDo.
 */
public class PrometIzlazVelicineStare extends PrometFrame {

    /**
     * Set to false when the entered batch and expiry are not found in PROMETS.
     */
    private boolean serijaProvjera = true;
    private int sifras = 0;
    private String vrprom = "";
    private String opis = "";
    private String entitet = "";
    private int dok = 0;
    private double kompak = 0.0;
    private int putnik = 0;
    private int putnik1 = 0;
    private Date dpo = null;
    private Date dpor = null;
    private Date valuta = null;
    private String racun = "";
    private String odobrioFakturisnje = "";  //JCIBROJ
    private double minzal = 0.0;
    private int sifrak = 0;
    private int poslovna = 0;
    private int stara_poslovna = 0;
    private int stari_putnik;
    private int stari_putnik1;
    private boolean pdvDN = true;
    private boolean pdvkomt = true;
    private boolean komision = true;
    private String pdv_dod = "";
    private double odnos = 0.0;
    private double valutaProdcena = 0.0;
    private double valutaProdiznos = 0.0;
    private double iznosrab = 0.0;
    private double pdv = 0.0;
    private double izpdv = 0.0;
    private int rbr = 0;
    private double pakovanje = 0.0;
    private int sifran = 0;
    private String bar = "";
    private String serija = "";
    private String stara_serija = "";
    private String nomenNaziv = "";
    private String nomenProizvod = "";
    private double kol1;
    private double kol2;
    private double kol3;
    private double kol4;
    private double kol5;
    private double kol6;
    private double kol7;
    private double kol8;
    private double kol9;
    private double kol10;
    private double kol11 = 0.0;
    private double kol12 = 0.0;
    private double kol13 = 0.0;
    private double kol14 = 0.0;
    private double kol15 = 0.0;
    private double kol16 = 0.0;
    private double kol17 = 0.0;
    private double kol18 = 0.0;
    private double kol19 = 0.0;
    private double kol20 = 0.0;
    private double zalihe = 0.0;
    private double kol = 0.0;
    private double malcen = 0.0;
    private double velcen = 0.0;
    private double avRabat = 0.0;
    double iznosAvRabat = 0.0;
    private double akcRabat = 0.0;
    private double redRabat = 0.0;
    private double rabvel = 0.0;
    private double prodiznos = 0.0;
    private double prodcena = 0.0;
    private String sifpor = "";
    private String vrsta_skla = "";
    private double nabcen = 0.0;
    private double nabiznos = 0.0;
    private double razcen = 0.0;
    private double iznrazd = 0.0;
    double stari_iznosrab = 0.0;
    double novi_prodiznos = 0.0;
    private int vozilo = 0;
    private double avans = 0.0;
    private int stari_komitent;
    /**
     * Customer whose balances are on screen; compared with sifrak before the balances are
     * recomputed.
     */
    private int stari_komitentSaldo;
    private int stari_saradnik;
    private int sklaid = 0;
    private int veznoid = 0;
    private int prsid = 0;
    private int prometid = 0;
    private int komtid = 0;
    private int saradnikid = 0;
    private int saradnik = 0;
    private int nomenid = 0;
    private int poslovnaid = 0;
    private int komt_kasaskonto = 0;
    private double komt_rabat = 0.0;
    /**
     * Baselines returned by the Procedure.izmjeni* calls and written back to their fields after
     * each save.
     */
    private Date stari_dpo, stari_dpor, stara_valuta;
    private String stari_racun;
    private int staro_vozilo = 0;
    private double stari_avans = 0.0;
    boolean fisk_galeb = false;
    boolean fisk_kimtek = false;
    boolean fisk_mp = false;
    String opcFiskalPutanja = "";
    private int godina = 0;
    private String oznakaArtikla = "";
    private boolean komtAkcijuPreskoci = false;
    /**
     * A value of 0 switches the credit-limit check off.
     */
    double limitKupca = 0.00;
    /**
     * Reason text chosen in the overdue-balance dialog, also stored as JCIBROJ.
     */
    String upisnaPoruka = "";
    private String stari_pdv_dod = "";
    private int stara_ispravka = 0;
    private int ispravka = 0;
    private Date rok_trajanja;
    private JTextField txtRokTrajanja;
    private boolean fondCena = false;
    private String kompenzacija = "";
    private String stara_kompenzacija = "";
    private String svojstvo_kupca = "";
    private String staro_svojstvo_kupca = "";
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
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtDpor;
    private JTextField txtBrDana;
    private JTextField txtValuta;
    private JTextField txtRacun;
    private JTextField txtSifrak;
    private JTextField txtSaradnik;
    private JTextField txtKol;

    @Override
    public boolean unosIspravanDo(Component aControl) {

        opcijaHermes = Dodatak.hermes();

        saEkrana();
        // Leaving the warehouse field clears sklaid, so it is read again from skla when focus
        // reaches txtVrprom.
        if (aControl == txtSifras) {
            sklaid = 0;
            return true;
        }
        // Key of the current PROMET row, in this order: SKLAID, GODINA only with
        // Opcije.viseGodina, VRPROM, DOK, PRSID. It must follow the WHERE text given to
        // IzmjenaPoljaZaDokument.izmjeniPolje further down. The values are taken now, before
        // anything in this call changes them.
        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
        paramsUpdate.add(sklaid);
        if (Opcije.viseGodina) {
            paramsUpdate.add(godina);
        }
        paramsUpdate.add(vrprom);
        paramsUpdate.add(dok);
        paramsUpdate.add(prsid);

        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        } else if ((txtSifrasNatpis.getText()).length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        } else {
            if (aControl == txtVrprom) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifras);
                CursorTableModel rs = readTab("skla");
                // An empty skla result leaves sklaid and veznoid at 0 and sklaProsNabCena false. A
                // later call with sklaid 0 is refused by the check after this branch.
                sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                veznoid = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;
                sklaProsNabCena = !rs.isEmpty() && "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA"));
                String sklaOznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
                
                if (opcija_trigma){
                    komision = !rs.isEmpty() ? rs.getBoolEunAtCol("KOMISION") : false;
                }

                // && binds tighter than ||. The fiscal register is therefore switched off when
                // OZNAKA is neither "F" nor empty, or when vrsta_skla is not "V". It is restored
                // from opcKasaFiskalInit only for an "F" or blank OZNAKA together with vrsta_skla
                // "V".
                if (!sklaOznaka.equalsIgnoreCase("F") && !sklaOznaka.equalsIgnoreCase("") || !vrsta_skla.equalsIgnoreCase("V")) { //ako nije fakturno skladiste vrste V, ne pravi se fiskalna kasa
                    opcKasaFiskal = false;
                } else {
                    opcKasaFiskal = opcKasaFiskalInit;
                }
                
                if (opcija_trigma){
                    if (komision)
                    {
                        labelPrijemnica.setVisible(true);
                        labelRezervacija.setVisible(false);
                    }else
                    {
                        labelPrijemnica.setVisible(false);
                        labelRezervacija.setVisible(true);
                    }
                }
                if (opcKasaFiskal) {
                    // The printer type first comes from the suffix of the FISKALNA_KASA option
                    // name ("GA", "MP", "KI"). A fis_lok row for this warehouse and computer then
                    // replaces all three flags. A row whose STAMPAC matches none of them leaves
                    // every flag false.
                    fisk_galeb = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA");
                    fisk_mp = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("MP");
                    fisk_kimtek = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("KI");
                    dodajUslov("SKLAID", sklaid);
                    dodajUslov("RACUNAR", Procedure.computername);
                    CursorTableModel fis_lok = readTab("fis_lok");
                    fisk_galeb = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb; //ako postoji slog u fis_lok i polje STAMPAC ima podatak GA
                    fisk_mp = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("MP") : fisk_mp; //ako postoji slog u fis_lok i polje STAMPAC ima podatak MP
                    fisk_kimtek = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("KI") : fisk_kimtek; //ako postoji slog u fis_lok i polje STAMPAC ima podatak KI
                    // Without a fis_lok row the output folder is the FISKALNA_KASA option
                    // description. It is "c:\temp\" when the option is off or its description is
                    // empty.
                    String lokacijaIzOpcija = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0 ? Opcija.opis(Opcija.FISKALNA_KASA) : "c:\\temp\\";                    
                    opcFiskalPutanja = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA") : lokacijaIzOpcija;
                    // The option description lists warehouse ids, each wrapped in dots. sklaid 7
                    // matches ".7." in ".3.7.12.", so the list needs a dot at both ends.
                    opcKasaFiskalCarina = Opcija.ukljuceno(Opcija.KASA_FISKALNA_CARINA) && Opcija.opis(Opcija.KASA_FISKALNA_CARINA).contains("." + sklaid + ".") ? true : false;
                }                
                // The default type "IZ" is offered only when the form was not opened through the
                // second constructor.
                if (!drugiKonstruktor) {
                    txtVrprom.setText("IZ");
                    txtVrprom.selectAll();
                }

                return true;
            } else if (sklaid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }

            if (vrprom.length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " + Nazivi.promjene(false) + ".");
                SwingUtil.setFocusTo(txtVrprom, true);
                return false;
            } else if ((txtVrpromNatpis.getText()).length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + " IZ,IT,IP,PK,MN,GR,TI,KA !");
                SwingUtil.setFocusTo(txtVrprom, true);
                return false;
            } else {
                if (aControl == txtDok) {
                    dodajUslov("SIFKOR", Procedure.computername);
                    // Rows in kontrola for this computer are removed each time focus enters the
                    // document number.
                    deleteTab("kontrola");

                    dodajUslov("VRSTA", vrprom);
                    CursorTableModel CTMvrsta = readTab("vrsta");
                    String strana = !CTMvrsta.isEmpty() ? CTMvrsta.getStringAtCol("STRANA") : "";                    
                    if (!strana.equalsIgnoreCase("I") && !"PK".equalsIgnoreCase(vrprom) && !"KA".equalsIgnoreCase(vrprom)) {
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite izlazne vrste " + Nazivi.promjene(false) + " IZ,IT,IP,PK,MN,GR,TI !");
                        SwingUtil.setFocusTo(txtVrprom, true);
                    } else if (!"IZ".equalsIgnoreCase(vrprom) && !"PK".equalsIgnoreCase(vrprom) && !"MN".equalsIgnoreCase(vrprom) && !"GR".equalsIgnoreCase(vrprom)) {
                        opcKasaFiskal = false; //fiskalna kasa samo za IZ, PK, MN i GR
                    }
                    // This local flag shadows the inherited opcija_trigma only inside this branch.
                    // It decides only whether document numbering is per warehouse.
                    boolean opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostDouble(Opcija.TRIGEMA) == 2012.0;
                    //dohvati prvi slobodan broj dokumenta

                    ArrayList<Object> paramsDok = new ArrayList<Object>();
                    // Under this flag document numbers are shared by all warehouses. SKLAID is
                    // then left out of both the parameters and the WHERE text below. paramsDok
                    // must follow the placeholder order SKLAID, GODINA, VRPROM, PRSID, with the
                    // same omissions.
                    if (!opcija_trigma)
                    {
                        paramsDok.add(sklaid);
                    }
                    
                    if (Opcije.viseGodina) {
                        paramsDok.add(godina);
                    }

                    paramsDok.add(txtVrprom.getText().trim());

                    paramsDok.add(prsid);

                    PrviSlobodanBrojListener.pronadji(txtDok, "PROMET", "DOK", new StringBuilder(" where ")
                            .append(opcija_trigma ? " " : " SKLAID=? AND ")
                            .append(Opcije.viseGodina ? " GODINA=? AND " : "")
                            .append("  VRPROM=?  AND  PRSID=? ").toString(), paramsDok, "DOK"
                    );
                    //povezi dokument
                    KeyListeners.poveziBrowseDokument(txtDok, application, sklaid, godina, vrprom, prsid, potvrda);
                    return true;
                } else if (dok == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
                    SwingUtil.setFocusTo(txtDok, true);
                    return false;
                } else {

                    if (aControl == txtDpo) {
                        return true;
                    } else if (dpo == null) {
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite datum fakt.");
                        SwingUtil.setFocusTo(txtDpo, true);
                        return false;
                    } else if (vrprom.equalsIgnoreCase("IZ") || vrprom.equalsIgnoreCase("PK")) {
                        // The tax-period date lock is checked only for IZ and PK.
                        if (Procedure.zabranaDatuma(dpo)) {
                            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na poreski period!");
                            SwingUtil.setFocusTo(txtDpo, true);
                            return false;
                        }
                    }

                    if (aControl == txtDpor) {
                        // Reopening a printed fiscal document needs confirmation. Declining treats
                        // the document as not found, resets the form and the saldo, and sends
                        // focus back to the number field, while still returning true.
                        if (opcKasaFiskal && slogPronadjen && stampano) {
                            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Dokument \"" + dok + "\" je već odštampan, da li ste sigurni da želite ponovo da ga otvorite?");
                            if (!potvrda) {
                                slogPronadjen = false;
                                onShow();
                                podesiSaldo();
                                txtZaplacanje.setText("0.0");
                                SwingUtil.setFocusTo(txtDok, true);
                                return true;
                            }
                        }

                        // The value returned by each Procedure.izmjeni* call becomes the new
                        // stari_/stara_ baseline and is written back to its field. The screen then
                        // shows what the helper kept.
                        stari_dpo = Procedure.izmjeniDatum(slogPronadjen, txtDpo, stari_dpo, dpo, "PROMET", "DPO", paramsUpdate);
                        txtDpo.setText(Util.formatDate(stari_dpo));
                        return true;
                    } else if (dpor == null) {
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite datum isporuke.");
                        SwingUtil.setFocusTo(txtDpor, true);
                        return false;
                    } else if (aControl == txtBrDana) {
                        return true;
                    } else if (aControl == txtValuta) {
                        stari_dpor = Procedure.izmjeniDatum(slogPronadjen, txtDpor, stari_dpor, dpor, "PROMET", "DPOR", paramsUpdate);
                        txtDpor.setText(Util.formatDate(stari_dpor));
                        // A day count of 0, or text that is not a number, leaves valuta as it is.
                        int brojDana = NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
                        if (brojDana != 0) {
                            // The L suffixes keep the product in long. 30 days are 2,592,000,000
                            // ms, above the int maximum of 2,147,483,647; int arithmetic would
                            // overflow after about 24.8 days. Days are added to dpor as fixed
                            // 24-hour spans.
                            valuta = new Date(dpor.getTime() + brojDana * 24L * 3600L * 1000L);
                            txtValuta.setText(Util.formatDate(valuta));
                        }
                        return true;

                    } else if (valuta == null) {
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite datum valute.");
                        SwingUtil.setFocusTo(txtValuta, true);
                        return false;
                    } else if (aControl == txtRacun) {
                        stara_valuta = Procedure.izmjeniDatum(slogPronadjen, txtValuta, stara_valuta, valuta, "PROMET", "VALUTA", paramsUpdate);
                        txtValuta.setText(Util.formatDate(stara_valuta));
                        return true;
                    } else if (aControl == txtSifrak) {
                        komtid = 0;

                        // With Opcije.robnomat the customer part is skipped. Focus jumps to the
                        // item number and then the barcode, and false keeps focus from landing on
                        // txtSifrak.
                        if (Opcije.robnomat) {
                            SwingUtil.setFocusTo(txtRbr, true);
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        } else {
                            stari_racun = Procedure.izmjeniString(slogPronadjen, txtRacun, stari_racun, racun, "PROMET", "RACUN", paramsUpdate);
                            txtRacun.setText(stari_racun);

                            if (Dodatak.trend()) {
                                configureTable1();
                            }
                            return true;
                        }
                    }

                    // With ICM value 1 the customer of an existing document cannot be changed.
                    if (Opcija.vrednostInt(Opcija.ICM) == 1) {
                        // Checked only on the field right after txtSifrak, for a document not
                        // loaded as existing but already holding a prometid. The KOMTID stored in
                        // PROMET must be 0 or equal to komtid.
                        if (getFocusTraversalPolicy().getComponentAfter(this, txtSifrak) == aControl && !slogPronadjen && prometid != 0) {
                            dodajUslov("SKLAID", sklaid);
                            if (Opcije.viseGodina) {
                                dodajUslov("GODINA", godina);
                            }
                            dodajUslov("VRPROM", vrprom);
                            dodajUslov("PRSID", prsid);
                            dodajUslov("DOK", dok);
                            CursorTableModel rs = readTab("promet");
                            int tekucaSifraKomitentaID = !rs.isEmpty() ? rs.getIntAtCol("KOMTID") : 0;

                            if (tekucaSifraKomitentaID != 0 && tekucaSifraKomitentaID != komtid) {
                                SwingUtil.prikaziNeispravanUnos(this, "Nije dozvoljena promjena komitenta zbog definisanih kategorija.");
                                SwingUtil.setFocusTo(txtSifrak, true);
                                return false;
                            }
                        }

                        if (slogPronadjen && stari_komitent != sifrak) {
                            SwingUtil.prikaziNeispravanUnos(this, "Nije dozvoljena promjena komitenta zbog definisanih kategorija.");
                            SwingUtil.setFocusTo(txtSifrak, true);
                            return false;
                        }
                    }

                    // komt_kasaskonto is read from the PIB column and komt_rabat from RABAT1. Both
                    // fall back to 0 without a customer or a komt row. komt_rabat is the fallback
                    // rebate when no contract rebate applies. A komt_kasaskonto of 1 turns on the
                    // article-type rule for opcija_medikofarm.
                    if (sifrak != 0) {
                        if (opcija_trigma && aControl == txtPoslovna) {
                            RegistarKomitentTrigma form = new RegistarKomitentTrigma(application, sifrak);
                            application.showFrame(form);
                        }
                        // With Opcije.komtpred customers are kept per company, so SIFRAP narrows
                        // the lookup.
                        if (Opcije.komtpred) {
                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                        }

                        dodajUslov("SIFRA", sifrak);
                        CursorTableModel rs_komt = readTab("komt");
                        komt_kasaskonto = !rs_komt.isEmpty() ? rs_komt.getIntAtCol("PIB") : 0;
                        komt_rabat = !rs_komt.isEmpty() ? rs_komt.getDoubleAtCol("RABAT1") : 0.00;
                    } else {
                        komt_kasaskonto = 0;
                        komt_rabat = 0.00;
                    }
                    // stari_komitentSaldo remembers the customer whose balances are on screen, so
                    // the two balance queries run only when sifrak changes.
                    if (stari_komitentSaldo != sifrak) {
                        stari_komitentSaldo = sifrak;

                        ArrayList<Object> params = new ArrayList<Object>();
                        params.add(Procedure.sifra_preduzeca);
                        if (Opcije.viseGodina) {
                            params.add(godina);
                        }
                        // For opcija_medikofarm a customer with a nonzero NIVOKOMTID is charged
                        // against that account; otherwise komtid is used.
                        if (!opcija_medikofarm) {
                            params.add(komtid);
                        } else {
                            dodajUslov("ID", komtid);
                            CursorTableModel rs = findCol("komt", "NIVOKOMTID");
                            boolean result = !rs.isEmpty();
                            if (result && rs.getIntAtCol("NIVOKOMTID") != 0) {
                                params.add(rs.getIntAtCol("NIVOKOMTID"));
                            } else {
                                params.add(komtid);
                            }
                        }
                        params.add(dpo);

                        // Overdue balance up to dpo. An item counts once its VALUTA is on or
                        // before dpo, or its DATD when VALUTA holds the empty-date value. With
                        // opcijaHermes, debit items get seven more days before they count, and
                        // only the listed kont accounts are summed. params must follow the
                        // placeholders: SIFRA, GODINA only with Opcije.viseGodina, KOMTID, then
                        // the date.
                        String sql = new StringBuilder(
                                "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT  FROM nal AS N ")
                                .append(opcijaHermes ? " LEFT OUTER JOIN kont AS K ON K.ID=N.KONTID" : "")
                                .append(" WHERE N.SIFRA = ?  ")
                                .append(Opcije.viseGodina ? " AND N.GODINA=? " : "")
                                .append(" AND N.KOMTID= ? ")
                                .append(" AND DATE(IF(N.VALUTA='0001-01-01',N.DATD,")
                                .append(opcijaHermes ? "IF(DUGUJE-POTRAZ > 0, ADDDATE(N.VALUTA,7), N.VALUTA))" : "N.VALUTA)")
                                .append(") <= ?  ")
                                .append(opcijaHermes ? " AND (LEFT(K.KONTO,2) IN (20,43) OR K.KONTO=2280 OR K.KONTO=1522031) " : "")
                                .append(" GROUP BY N.KOMTID")
                                .toString();

                        CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);
                        boolean result = !rs.isEmpty();
                        // Rounded to 2 decimals: SUM_DUG 1500.40 and SUM_POT 1200.15 give 300.25.
                        // No rows means the customer has no bookings, and the saldo counts as 0.
                        double saldokom = result ? NumberUtil.round(rs.getDoubleAtCol("SUM_DUG") - rs.getDoubleAtCol("SUM_POT"), 2) : 0.00;

                        txtSifrakSaldo.setText(result ? "" + saldokom : "");
                        // Red for a customer who owes, blue otherwise, and the default background
                        // when there are no bookings.
                        txtSifrakSaldo.setBackground(result ? saldokom > 0 ? Color.red : Color.BLUE : pozadina);

                        // Total balance of all items dated up to dpo. It reuses the same params
                        // list, which works only because its placeholders come in the same order
                        // as in the query above.
                        sql = new StringBuilder(
                                "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT  FROM nal AS N ")
                                .append(opcijaHermes ? " LEFT OUTER JOIN kont AS K ON K.ID=N.KONTID" : "")
                                .append(" WHERE N.SIFRA = ? ")
                                .append(Opcije.viseGodina ? " AND N.GODINA=? " : "")
                                .append("  AND N.KOMTID= ? ")
                                .append(opcijaHermes ? " AND (LEFT(K.KONTO,2) IN (20,43) OR K.KONTO=2280 OR K.KONTO=1522031) " : "")
                                .append(" AND (N.DATD <= ? ) ")
                                .append(" GROUP BY N.KOMTID")
                                .toString();
                        rs = DataCollector.vratiKursorZa(sql, params);
                        result = !rs.isEmpty();
                        double saldokomUk = result ? NumberUtil.round(rs.getDoubleAtCol("SUM_DUG") - rs.getDoubleAtCol("SUM_POT"), 2) : 0.00;
                        txtSifrakSaldoUkupno.setText(result ? "" + saldokomUk : "");
                        txtSifrakSaldoUkupno.setBackground(result ? saldokomUk > 0 ? Color.red : Color.BLUE : pozadina);

                        // A sale to a customer with an overdue balance needs approval when
                        // ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE is on with a value above 0.
                        if (saldokom > 0 && Opcija.ukljuceno(Opcija.ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE)
                                && Opcija.vrednostInt(Opcija.ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE) > 0
                                ) {
                            // With opcijaHermes the operator picks a reason text. It is shown in
                            // txtOdobrioFakturisanje and, for an existing document, written
                            // straight to PROMET.JCIBROJ. Cancelling clears the text and keeps
                            // focus on the customer.
                            if (opcijaHermes) {
                                IzborTekstaDialog izborTeksta = new IzborTekstaDialog(application.getMainFrame(), Nazivi.Dospjelo(false) + " saldo izabranog komitenta iznosi: " + txtSifrakSaldo.getText() + "!");
                                if (!izborTeksta.execute()) {
                                    txtOdobrioFakturisanje.setText("");
                                    SwingUtil.setFocusTo(txtSifrak, true);
                                    return false;
                                } else {
                                    upisnaPoruka = izborTeksta.izabranaPoruka();
                                    txtOdobrioFakturisanje.setText(upisnaPoruka);
                                    if (slogPronadjen) {
                                        IzmjenaPoljaZaDokument.izmjeniPolje(
                                                upisnaPoruka, "PROMET", "JCIBROJ", new StringBuilder(" where SKLAID=?  ")
                                                .append(Opcije.viseGodina ? " AND GODINA=? " : "")
                                                .append(" AND  VRPROM=? AND  DOK=? AND  PRSID=? ")
                                                .toString(), paramsUpdate);
                                    }
                                }
                            } else {
                                // Otherwise a password must equal SIFRA of the korisnik row whose
                                // JAVNA equals the option value. If no such row exists, the entry
                                // is refused as well.
                                IzborSifreDialog izborSifreDialog = new IzborSifreDialog(application.getMainFrame(), Nazivi.Dospjelo(false) + " saldo izabranog komitenta iznosi: " + txtSifrakSaldo.getText() + "!");
                                if (!izborSifreDialog.execute()) {
                                    SwingUtil.setFocusTo(txtSifrak, true);
                                    return false;
                                } else {
                                    String izabranaSifra = izborSifreDialog.izabranaSifra();
                                    dodajUslov("JAVNA", Opcija.vrednostInt(Opcija.ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE));
                                    CursorTableModel ctm = findCol("korisnik", "SIFRA");
                                    if (ctm.isEmpty() || !izabranaSifra.equals(ctm.getStringAtCol("SIFRA"))) {
                                        SwingUtil.setFocusTo(txtSifrak, true);
                                        return false;

                                    }
                                }
                            }
                        }
                    }

                    if (aControl == txtPoslovna) {
                        if (!Opcije.robnomat) {
                            if (sifrak == 0) {
                                if (sifrak == 0) {
                                    SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
                                    SwingUtil.setFocusTo(txtSifrak, true);
                                    return false;
                                } else if ((txtSifrakNatpis.getText()).length() == 0) {
                                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
                                    SwingUtil.setFocusTo(txtSifrak, true);
                                    return false;
                                }
                            }
                        }
                        if (Opcije.komtpred) {
                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                        }
                        dodajUslov("SIFRA", sifrak);
                        CursorTableModel rs = readTab("komt");
                        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                        limitKupca = !rs.isEmpty() ? rs.getDoubleAtCol("LIMITKUPCA") : 0.00;
                        pdvkomt = !rs.isEmpty() ? rs.getBoolEunAtCol("PDV") : false;
                        entitet = !rs.isEmpty() ? rs.getStringAtCol("ENTITET") : "";
                        komtAkcijuPreskoci = !rs.isEmpty() ? rs.getBoolIntAtCol("APR") : false;
                        // Payment days come from the customer's VALUTA when nonzero, otherwise
                        // from the typed day count.
                        int brojDana = !rs.isEmpty() && rs.getIntAtCol("VALUTA") != 0 ? rs.getIntAtCol("VALUTA") : NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
                        String vrpromZab = !rs.isEmpty() ? rs.getStringAtCol("VRPROM_ZAB") : "";
                        // VRPROM_ZAB is searched as plain text, so "IZ,PK" blocks both IZ and PK
                        // for this customer.
                        if (vrpromZab.trim().length() > 0 && vrpromZab.contains(vrprom)) {
                            SwingUtil.prikaziNeispravanUnos(this, "Izabranom komitentu nije dozvoljeno da vrši izabranu vrstu " + Nazivi.promjene(false) + ".");
                            SwingUtil.setFocusTo(txtSifrak, true);
                            return false;
                        } else {
                            // valuta cannot be null here, because the check above returns first.
                            // Under opcija_trigma a future due date may have been typed by hand,
                            // and the operator confirms keeping it. Declining replaces it with
                            // dpor plus the customer's days and returns false.
                            if (opcija_trigma && valuta.after(new Date())) {
                                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " valute \""
                                        + Util.formatDate(new Date(dpor.getTime() + brojDana * 24L * 3600L * 1000L))
                                        + " \""
                                        + "  na"
                                        + "\"" + Util.formatDate(valuta) + " \" za " + Nazivi.cijeli(false) + " dokument ?");

                                if (!potvrda) {
                                    valuta = new Date(dpor.getTime() + brojDana * 24L * 3600L * 1000L); 
                                    txtBrDana.setText("" + brojDana);
                                    txtValuta.setText(Util.formatDate(valuta));
                                    return false;
                                }
                            } else {
                                // Everyone else always gets the due date recomputed from dpor and
                                // the customer's days, overwriting any typed valuta.
                                valuta = new Date(dpor.getTime() + brojDana * 24L * 3600L * 1000L); 
                                txtBrDana.setText("" + brojDana);
                                txtValuta.setText(Util.formatDate(valuta));
                            }
                        }
                        // An existing document is being moved to another customer.
                        if (slogPronadjen && stari_komitent != sifrak) {
                            if (opcijaHermes) {
                                ArrayList<Object> params = new ArrayList<Object>();
                                params.add(Procedure.sifra_preduzeca);
                                if (Opcije.viseGodina) {
                                    params.add(godina);
                                }
                                if (!opcija_medikofarm) {
                                    params.add(komtid);
                                } else {
                                    dodajUslov("ID", komtid);
                                    rs = findCol("komt", "NIVOKOMTID");
                                    boolean result = !rs.isEmpty();
                                    if (result && rs.getIntAtCol("NIVOKOMTID") != 0) {
                                        params.add(rs.getIntAtCol("NIVOKOMTID"));
                                    } else {
                                        params.add(komtid);
                                    }
                                }
                                params.add(dpo);

                                // Same overdue sum as the balance shown on screen, but without the
                                // kont join and the account filter.
                                String sql = new StringBuilder(
                                        "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT  FROM nal AS N ")
                                        .append(" WHERE N.SIFRA = ?  ")
                                        .append(Opcije.viseGodina ? " AND N.GODINA=? " : "")
                                        .append(" AND N.KOMTID= ? ")
                                        .append(" AND DATE(IF(N.VALUTA='0001-01-01',N.DATD,")
                                        .append(opcijaHermes ? "IF(DUGUJE-POTRAZ > 0, ADDDATE(N.VALUTA,7), N.VALUTA))" : "N.VALUTA)")
                                        .append(") <= ?  ")
                                        .append(" GROUP BY N.KOMTID")
                                        .toString();

                                rs = DataCollector.vratiKursorZa(sql, params);
                                boolean result = !rs.isEmpty();
                                double saldokom = result ? NumberUtil.round(rs.getDoubleAtCol("SUM_DUG") - rs.getDoubleAtCol("SUM_POT"), 2) : 0.00;
                                // The approval state has to carry over to the new customer. A
                                // customer with an overdue balance (saldokom > 0) needs the
                                // document to already hold an approval text. A customer with no
                                // overdue debt may not inherit one. For example, moving to a
                                // customer who owes 300.25 on a document with an empty JCIBROJ is
                                // refused, and the old code is restored.
                                if ((saldokom > 0 && odobrioFakturisnje.length() == 0) || (saldokom <= 0 && odobrioFakturisnje.length() > 0)) {
                                    SwingUtil.prikaziNeispravanUnos(this, "Nije dozvoljena " + Nazivi.izmjena(false) + " komitenta! "
                                            + (saldokom > 0 && upisnaPoruka.length() == 0 ? "Prethodni komitent nije imao dug, a novi komitent ima dug u iznosu: " + NumberUtil.formatNumber(saldokom).trim() + "!" : "Prethodni komitent je imao odobrenje fakture zbog duga, a novi komitent nema dug!"));
                                    txtSifrak.setText("" + stari_komitent);
                                    SwingUtil.setFocusTo(txtSifrak, true);
                                    return false;
                                }
                            }
                            // Saved to PROMET as KOMTID; the helper gets both the typed code and
                            // the resolved komtid.
                            stari_komitent = Procedure.izmjeniInteger(slogPronadjen, txtSifrak, stari_komitent, sifrak, komtid, "PROMET", "KOMTID", paramsUpdate);
                            txtSifrak.setText("" + stari_komitent);

                        }

                        if (Dodatak.trend()) {
                            configureTable2();
                        }


                        //povezi BROWSE za poslovne jedinice komitenta
                        BrowseListener.razvezi(txtPoslovna);
                        // The business-unit browse is rebound for the current komtid after
                        // releasing the previous binding, so only units of this customer are
                        // offered.
                        BrowseListener.povezi(txtPoslovna, "POSLOVNA AS P", "P.SIFRA",
                                new String[]{
                                    "P.NAZIV",
                                    "M.NAZIV AS " + Nazivi.MJESTO(false),
                                    "ADRESA"
                                },
                                new Object[]{
                                    " LEFT OUTER JOIN mesto M ON P.MESTO=M.SIFRA ",
                                    "WHERE KOMTID=", komtid
                                }, application, "registar.poslovne"
                        );
                        return true;
                    } else if (Dodatak.vodovod_bijeljina() && poslovna == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti poslovnu jedinicu.");
                        SwingUtil.setFocusTo(txtPoslovna, true);
                        return false;

                    } else if (poslovna != 0) {
                        // A unit's own VALUTA days win over the customer's days. A unit with
                        // VALUTA 0 falls back to the customer's days, or to the typed count.
                        int brojDana = 0;
                        dodajUslov("KOMTID", komtid);
                        dodajUslov("SIFRA", poslovna);

                        CursorTableModel rs = readTab("poslovna");
                        boolean result = !rs.isEmpty();
                        txtPoslovnaNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
                        poslovnaid = result ? rs.getIntAtCol("ID") : 0;
                        int valuta_poslovna = !rs.isEmpty() ? rs.getIntAtCol("VALUTA") : 0;
                        if (valuta_poslovna != 0) {
                            brojDana = valuta_poslovna;
                            txtBrDana.setText("" + brojDana);
                            SystemOut.println("valuta_poslovna  " + brojDana);
                            valuta = new Date(dpor.getTime() + brojDana * 24L * 3600L * 1000L);
                            txtValuta.setText(Util.formatDate(valuta));
                        } else {
                            if (Opcije.komtpred) {
                                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                            }
                            dodajUslov("SIFRA", sifrak);
                            rs = readTab("komt");
                            // komtid is read again because this path can run without passing
                            // through the customer branch.
                            komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                            brojDana = !rs.isEmpty() && rs.getIntAtCol("VALUTA") != 0 ? rs.getIntAtCol("VALUTA") : NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
                            valuta = new Date(dpor.getTime() + brojDana * 24L * 3600L * 1000L);
                            txtValuta.setText(Util.formatDate(valuta));
                        }
                        // An empty caption means the unit code did not match a unit of this
                        // customer.
                        if ((txtPoslovnaNatpis.getText()).length() == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jed..");
                            SwingUtil.setFocusTo(txtPoslovna, true);
                            return false;
                        }
                    }
                    // A nonzero code that found no komt row leaves komtid at 0.
                    if ((komtid == 0 && sifrak != 0) && !Opcije.robnomat) {
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
                        SwingUtil.setFocusTo(txtSifrak, true);
                        return false;
                    }
                    // Runs on every pass that gets this far; poslovnaid is the value stored.
                    stara_poslovna = Procedure.izmjeniInteger(slogPronadjen, txtPoslovna, stara_poslovna, poslovna, poslovnaid, "PROMET", "POSLOVNAID", paramsUpdate);
                    txtPoslovna.setText("" + stara_poslovna);

                    if (opcija_multilevel) {
                        if (aControl == txtSaradnik) {
                            return true;
                        }
                        if (saradnik != 0) {
                            if ((txtSaradnikNatpis.getText()).length() == 0) {
                                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru saradnika!");
                                SwingUtil.setFocusTo(txtSaradnik, true);
                                return false;
                            }
                        }
                    }

                    if (aControl == txtVozilo) {
                        if (poslovna == 0) {//BRISE NATPISNO POLJE ZA POSLOVNU JEDINICU ODMAH DA BUDE PRAZNO
                            txtPoslovnaNatpis.setText("");
                        }

                        if (opcija_multilevel) {
                            dodajUslov("SIFRA", saradnik);
                            CursorTableModel rs = readTab("saradnici");
                            saradnikid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                            stari_saradnik = Procedure.izmjeniInteger(slogPronadjen, txtSaradnik, stari_saradnik, saradnik, saradnikid, "PROMET", "SARADNIKID", paramsUpdate);
                            txtSaradnik.setText("" + stari_saradnik);
                        }
                        if (txtIznosrab.isFocusable()) {
                            txtIznosrab.setFocusable(false); //cisto da mi ne cupka
                            return true;
                        }
                        return true;

                    } else if (vozilo != 0) {
                        if ((txtVoziloNatpis.getText()).length() == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozila.");
                            SwingUtil.setFocusTo(txtVozilo, true);
                            return false;
                        }
                    }
                    if (aControl == txtAvans) {
                        // The VAT flag field takes focus only when fast entry (checkBrziUnos) is
                        // off.
                        txtPdvDN.setFocusable(!checkBrziUnos.isSelected());

                        staro_vozilo = Procedure.izmjeniInteger(slogPronadjen, txtVozilo, staro_vozilo, vozilo, 0, "PROMET", "VOZILO", paramsUpdate);
                        txtVozilo.setText("" + staro_vozilo);
                        return true;
                    } else if (aControl == txtPdvDN) {
                        txtPdvDN.setFocusable(!checkBrziUnos.isSelected());

                        stari_avans = Procedure.izmjeniDouble(slogPronadjen, txtAvans, stari_avans, avans, "PROMET", "AVANS", paramsUpdate);
                        txtAvans.setText("" + stari_avans);
                        return true;
                    } else if (!"D".equalsIgnoreCase(txtPdvDN.getText()) && !"N".equalsIgnoreCase(txtPdvDN.getText())) {
                        SwingUtil.prikaziNeispravanUnos(this, "Oznaka za PDV je neophodna.");
                        SwingUtil.setFocusTo(txtPdvDN, true);
                        return false;
                    } else if (aControl == txtPdv_dod) {
                        // Only for a new document in version "S". The POPDV position is proposed
                        // from obr_popdv_veza by form IZLAZ, document type and the customer's
                        // ENTITET. With opcijaHermes a RACUN of "GRATIS" forces "3.7". The
                        // listener then fills the caption for the proposed code.
                        if (Opcije.verzija.equalsIgnoreCase("S") && !slogPronadjen) {
                            dodajUslov("OBRAZAC", "IZLAZ");
                            dodajUslov("VRPROM", vrprom);
                            dodajUslov("ENTITET", entitet);
                            CursorTableModel rs = readTab("obr_popdv_veza");
                            pdv_dod = !rs.isEmpty() ? rs.getStringAtCol("PDV_DOD") : "";
                            txtPdv_dod.setText("" + pdv_dod);
                            if (opcijaHermes && racun.equalsIgnoreCase("GRATIS")) {
                                txtPdv_dod.setText("3.7");
                            }
                            NazivPoKljucuListener.odreagujZa(txtPdv_dod);
                        }
                        txtPdvDN.setFocusable(!checkBrziUnos.isSelected());
                        return true;
                    } else {
                        stari_pdv_dod = Procedure.izmjeniString(slogPronadjen, txtPdv_dod, stari_pdv_dod, pdv_dod, "PROMET", "PDV_DOD", paramsUpdate);
                        txtPdv_dod.setText(stari_pdv_dod);
                        // In version "S" an IZ under opcijaHermes needs a POPDV position, and any
                        // entered position must resolve to a caption.
                        if (Opcije.verzija.equalsIgnoreCase("S")) {
                            if (vrprom.equalsIgnoreCase("IZ") && pdv_dod.length() == 0 && opcijaHermes) {
                                SwingUtil.prikaziNeispravanUnos(this, "Unesite POPDV poziciju.");
                                SwingUtil.setFocusTo(txtPdv_dod, true);
                                return false;
                            } else if (pdv_dod.length() != 0) {
                                if ((txtPdv_dodNatpis.getText()).length() == 0) {
                                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu POPDV poziciju.");
                                    SwingUtil.setFocusTo(txtPdv_dod, true);
                                    return false;
                                }
                            }
                        }
                        if (aControl == txtValutaNaziv) {
                            return true;
                        } else if (Dodatak.piramida()) {
                            if (aControl == txtIspravka) {
                                return true;
                            } else if (aControl == txtPutnik) {
                                //Ispravka
                                stara_ispravka = Procedure.izmjeniInteger(slogPronadjen, txtIspravka, stara_ispravka, ispravka, 0, "PROMET", "ISPRAVKA", paramsUpdate);
                                txtIspravka.setText("" + stara_ispravka);
                                return true;
                            }
                        }

                        //Kompenzacija
                        if (Opcija.ukljuceno(Opcija.ICM)) {
                            if (aControl == txtKompenzacija) {
                                txtKompenzacija.selectAll();
                                return true;
                            }
                            if (!kompenzacija.equalsIgnoreCase("D") && !kompenzacija.equalsIgnoreCase("N")) {
                                SwingUtil.prikaziNeispravanUnos(this, "Unesite 'D' ako je kompenzacija ili 'N' ako je druga vrsta.");
                                SwingUtil.setFocusTo(txtKompenzacija, true);
                            }
                            // Changing kompenzacija on an existing document asks for confirmation
                            // and writes KOMPENZACIJA directly. Declining restores the old value
                            // and keeps focus there. Only "D" or "N" gets this far.
                            if (slogPronadjen && !kompenzacija.equals(stara_kompenzacija) && (kompenzacija.equalsIgnoreCase("D") || kompenzacija.equalsIgnoreCase("N"))) {
                                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " vrste \"" + stara_kompenzacija + " \"  na \"" + kompenzacija + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                                if (!potvrda) {
                                    txtKompenzacija.setText("" + stara_kompenzacija);
                                    txtKompenzacija.requestFocus();
                                    return false;
                                } else {
                                    IzmjenaPoljaZaDokument.izmjeniPolje(kompenzacija, "PROMET", "KOMPENZACIJA", new StringBuilder(" where SKLAID=?  ")
                                            .append(Opcije.viseGodina ? " AND GODINA=? " : "")
                                            .append(" AND  VRPROM=? AND  DOK=? AND  PRSID=? ")
                                            .toString(), paramsUpdate);
                                    stara_kompenzacija = kompenzacija;
                                }
                            }
                        }
                        if (Dodatak.milojevic()) {
                            if (aControl == txtSvojstvoKupca) {
                                txtSvojstvoKupca.selectAll();
                                return true;
                            }
                            if (!svojstvo_kupca.equalsIgnoreCase("P") && !svojstvo_kupca.equalsIgnoreCase("D") && !svojstvo_kupca.equalsIgnoreCase("K")) {
                                SwingUtil.prikaziNeispravanUnos(this, "Unesite 'P' za punionicu, 'D' za distributera ili 'K' za krajnjeg potrošača!");
                                SwingUtil.setFocusTo(txtSvojstvoKupca, true);
                            }
                            // Saved as SVOJSTVO_KUPCA each time this point is passed.
                            staro_svojstvo_kupca = Procedure.izmjeniString(slogPronadjen, txtSvojstvoKupca, staro_svojstvo_kupca, svojstvo_kupca, "PROMET", "SVOJSTVO_KUPCA", paramsUpdate);
                            txtSvojstvoKupca.setText(staro_svojstvo_kupca);
                        }

                        if (opcija_trigma || opcija_putnik) {
                            // For a new document the sales agent is proposed from the customer's
                            // PUTNIK; an existing document keeps its own.
                            if (aControl == txtPutnik) {
                                // ako unosimo novi slog
                                if (!slogPronadjen) {
                                    //dohvati podatke
                                    dodajUslov("SIFRA", sifrak);
                                    CursorTableModel komitent = readTab("komt");
                                    int sifraPutnika = !komitent.isEmpty() ? komitent.getIntAtCol("PUTNIK") : 0;

                                    if (sifraPutnika != 0) {
                                        txtPutnik.setText("" + sifraPutnika);
                                        txtPutnik.selectAll();
                                    }
                                }
                                return true;
                            } else {
                                // The agent is mandatory under opcija_trigma or opcija_medikofarm
                                // and optional for the rest. This block is reached only with
                                // opcija_trigma or opcija_putnik.
                                if (opcija_trigma || opcija_medikofarm) {
                                    if (!Validiraj.ispravnaObaveznaSifra(this, txtPutnik, "putnik", txtPutnikNatpis)) {
                                        return false;
                                    }
                                } else {//ostali korisnici ne moraju popunjavati PUTNIK
                                    if (!Validiraj.ispravnaNeobaveznaSifra(this, txtPutnik, "putnik", txtPutnikNatpis)) {
                                        return false;
                                    }
                                }
                                //dodavanje putnika 1
                                if (opcija_trigma) {
                                    // The second agent is proposed from PUTNIK1 and is always
                                    // optional.
                                    if (aControl == txtPutnik1) {
                                        // ako unosimo novi slog
                                        if (!slogPronadjen) {
                                            //dohvati podatke
                                            dodajUslov("SIFRA", sifrak);
                                            CursorTableModel komitent = readTab("komt");
                                            int sifraPutnika = !komitent.isEmpty() ? komitent.getIntAtCol("PUTNIK1") : 0;

                                            if (sifraPutnika != 0) {
                                                txtPutnik1.setText("" + sifraPutnika);
                                                txtPutnik1.selectAll();
                                            }
                                        }
                                        return true;
                                    } else {
                                        if (!Validiraj.ispravnaNeobaveznaSifra(this, txtPutnik1, "putnik 1", txtPutnik1Natpis)) {
                                            return false;
                                        }
                                    }
                                }
                            }
                        }

                        if (aControl == txtRbr) {
                            potvrda.odreaguj = true;//omogucicemo odredjene potvrde samo za ovaj prozor
                            if (opcija_trigma || opcija_putnik) {
                                // Both agents are saved when focus reaches the item number.
                                stari_putnik = Procedure.izmjeniInteger(slogPronadjen, txtPutnik, stari_putnik, putnik, 0, "PROMET", "PUTNIK", paramsUpdate);
                                txtPutnik.setText("" + stari_putnik);
                                stari_putnik1 = Procedure.izmjeniInteger(slogPronadjen, txtPutnik1, stari_putnik1, putnik1, 0, "PROMET", "PUTNIK1", paramsUpdate);
                                txtPutnik1.setText("" + stari_putnik1);
                            }

                            if (txtPsOpis.isFocusable()) {
                                SwingUtil.setFocusTo(txtKol, true);
                            }
                            txtIznosrab.setFocusable(false); //cisto da mi ne cupka
                            SystemOut.println("txtIznosrab + length: " + txtIznosrab.getText().length());
                            ArrayList<Object> paramsRbr = new ArrayList<Object>();
                            paramsRbr.add(prometid);
                            SystemOut.println("rbr***********************pid" + prometid);
                            // Proposes the next free RBR among the items of this document.
                            PrviSlobodanBrojListener.pronadji(txtRbr, "PROMETS", "RBR", " where PROMETID=?  ", paramsRbr
                            );
                            //dohvati identitet poslovne
                            dodajUslov("KOMTID", komtid);
                            dodajUslov("SIFRA", poslovna);
                            CursorTableModel rs = readTab("poslovna");
                            poslovnaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                            return true;

                        } else if (rbr == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
                            SwingUtil.setFocusTo(txtRbr, true);
                            return false;
                        } else if (aControl == txtBar) {
                            // Clears the yellow contract-price mark left by the previous item.
                            txtMalcen.setBackground(Color.WHITE);
                            nomenid = 0;
                            // With opcija_medikofarm in version "C" the article browse gets -1 for
                            // the year.
                            KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C") ? -1 : godina, potvrda);
                            if (opcServisVozila) {
                                KeyListeners.poveziBrowseServis(txtBar, application, sklaid, godina, potvrda);
                            }
                            return true;

                        } else {

                            if ((txtBar.getText().length() != 0) && ((!(Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))) || (txtBar.getText().length() != 0) || (txtSerija.getText().length() != 0))) {
                                // Under SERVIS_BELE_TEHNIKE, and without opcija_trigma, a barcode
                                // starting with "R" opens a work order instead of an item.
                                if (bar.startsWith("R") & !opcija_trigma && Opcija.ukljuceno(Opcija.SERVIS_BELE_TEHNIKE)) {
                                    radniNalog();
                                    SwingUtil.setFocusTo(txtBar, true);
                                    return true;
                                }

                                /*
                                 * provjera da li redni broj vec postoji u dokumentu
                                 */
                                for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
                                    if (rbr == ((Integer) mdlSpisak.getValueAt(i, 0)).intValue()) {
                                        SwingUtil.prikaziNeispravanUnos(this, "Ne možete " + Nazivi.mijenjati(false) + " slog  \"" + rbr + " \"  koji već postoji u dokumentu !");
                                        SwingUtil.setFocusTo(txtRbr, true);
                                        return false;
                                    }
                                }

                                // With opcServisVozila a barcode starting with "S" opens a vehicle
                                // service order.
                                if (opcServisVozila && bar.startsWith("S")) {
                                    radniNalogServis();
                                    SwingUtil.setFocusTo(txtBar, true);
                                    return true;
                                }

                                //ispisuje zalihe komisiona u poseban textField
                                if (opcija_trigma) {
                                    if (aControl == txtSerija) {
                                        return true;
                                    }
                                    // For commission stock under opcija_trigma the quantity comes
                                    // from UL receipts, grouped per receipt (DPO, RACUN). The
                                    // first group with nonzero stock is used; for PK the HAVING
                                    // filter is dropped. The parameters follow the placeholders:
                                    // SKLAID, NOMENID, then GODINA.
                                    if (komision) {
                                        ArrayList<Object> paramsZaliheKomision = new ArrayList<Object>();
                                        paramsZaliheKomision.add(sklaid);
                                        paramsZaliheKomision.add(nomenid);
                                        if (Opcije.viseGodina) {
                                            paramsZaliheKomision.add(godina);
                                        }
                                        String sql_zaliheKomision = new StringBuilder(
                                                "SELECT (T.LAGER ) AS LAGER,T.RACUN FROM  (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,P.RACUN  FROM promet AS P   LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID    LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA   WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I')   AND  PS.NOMENID = ? AND P.VRPROM='UL' ")
                                                .append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
                                                .append(" GROUP BY P.DPO,P.RACUN,PS.NOMENID ")
                                                .append(") AS T")
                                                .append(!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0 limit 1" : "")
                                                .toString();
                                        CursorTableModel pom_zalihe_komision = DataCollector.vratiKursorZa(sql_zaliheKomision, paramsZaliheKomision);
                                        zalihe = NumberUtil.round(!pom_zalihe_komision.isEmpty() ? pom_zalihe_komision.getDoubleAtCol("LAGER") : 0.0, 3);

                                        // An article with no UL receipt in this warehouse cannot
                                        // be issued here.
                                        if (pom_zalihe_komision.isEmpty()) {
                                            SwingUtil.prikaziNeispravanUnos(this, "Artikal nema prijemnice!");
                                            txtBar.setText("");
                                            SwingUtil.setFocusTo(txtBar, true);
                                            return false;
                                        } else {
                                            String dokUlaza = pom_zalihe_komision.getStringAtCol("RACUN");
                                            SystemOut.println("DOK________________________________________________ULAZA" + dokUlaza);

                                            // Once the document has a RACUN, every item must come
                                            // from that same receipt. Otherwise the barcode is
                                            // cleared and focus returns to it.
                                            if (!(txtRacun.getText().length() == 0)) {
                                                if (!racun.equalsIgnoreCase(dokUlaza + "")) {
                                                    SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false) + " ste pogrešan artikal,ovaj artikal se nalazi na prijemnici br:  " + dokUlaza + " !");

                                                    txtBar.setText("");
                                                    SwingUtil.setFocusTo(txtBar, true);
                                                    return true;
                                                }
                                            }

                                            txtZalihe.setText("" + zalihe);
                                            // The receipt number becomes the document's RACUN,
                                            // which ties later items to it.
                                            txtRacun.setText("" + dokUlaza);
                                        }
                                    }
                                } else if (aControl == txtSerija) {
                                    if (Opcija.vrednostInt(Opcija.ICM) == 1) {
                                        medicinskaSredstva();
                                    }
                                    // Version "C" under opcija_medikofarm browses batches across
                                    // warehouses (-1) by the article code sifran instead of
                                    // nomenid.
                                    KeyListeners.poveziBrowseSerija(txtSerija, application, opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C") ? -1 : sklaid, godina, opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C") ? sifran : nomenid, potvrda);
                                    return true;
                                }
                                if (aControl == txtRokTrajanja) {
                                    // With a batch entered and a barcode of exactly "0", the batch
                                    // field listener is fired again.
                                    if (serija.length() != 0 && bar.equals("0")) {
                                        CitanjaPoTab2Listener.odreagujZa(txtSerija);
                                    }
                                    return true;
                                }

                                // Text in the barcode field with sifran 0 means no article
                                // matched. Dodatak.city logs each such attempt to greske_artikala.
                                if (txtBar.getText().length() > 0 && sifran == 0) {
                                    SystemOut.println("---------------------------------------TREĆE   SIFPOR=" + sifpor);
                                    if (Dodatak.city()) {
                                        //biljezi neispravan unos artikla
                                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                                        dodajUpis("NOMENID", nomenid);
                                        dodajUpis("BARKOD", bar);
                                        dodajUpis("PROMETID", prometid);
                                        dodajUpis("NEISPRAVAN_UNOS", "D");
                                        dodajUpis("VRPROM", vrprom + " IZLAZ");
                                        insertTab("greske_artikala", false);
                                    }
                                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");
                                    SwingUtil.setFocusTo(txtBar, true);
                                    return false;
                                } else if ((!(Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && sifpor.length() == 0) || (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && (aControl == txtSerija ? txtBar.getText().length() != 0 && sifpor.length() == 0 : sifpor.length() == 0)) {
                                    SystemOut.println("---------------------------------------DRUGO");
                                    SwingUtil.prikaziNeispravanUnos(this, "Nemate poresku tarifu za ovaj artikal!");
                                    SwingUtil.setFocusTo(txtBar, true);
                                    return false;
                                } else if ((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && stavkaPronadjena) {
                                    SwingUtil.prikaziNeispravanUnos(this, "Ne možete " + Nazivi.mijenjati(false) + " postojeći slog!");
                                    SwingUtil.setFocusTo(txtRbr, true);
                                    return false;
                                }

                                if (opcija_lala_i_laco) {
                                    if (aControl == txtAmbalaza) {
                                        dodajUslov("ID", nomenid);
                                        CursorTableModel rs = findCol("nomen", "AMBALAZA");
                                        int nomen_ambalaza = !rs.isEmpty() ? rs.getIntAtCol("AMBALAZA") : 0;
                                        ambalaza = nomen_ambalaza != 0 && komtid != 0 && vrprom.equalsIgnoreCase("IZ"); //ambalaza samo za artikal sa oznakom ambalaze, kod izlaza komitentu
                                        dodajUslov("SKLAID", sklaid);
                                        dodajUslov("NOMENID", nomenid);
                                        rs = findCol("cenovnik", "LOKACIJA");
                                        lokacijaArtikla = !rs.isEmpty() ? rs.getStringAtCol("LOKACIJA") : "";
                                        txtLokacijaArtikla.setText(lokacijaArtikla);

                                        txtStara_Nabavna_Cena.setText(Procedure.pom_nabavna_cena + "");
                                        txtAmbalaza.setText(ambalaza ? "D" : "N");

                                        txtAmbalaza.selectAll();

                                        // Reads the last price and rebate given to this customer
                                        // for this article in warehouse sifras, newest first by
                                        // DPO then DOK; only the first row is used. Warehouse code
                                        // 51 looks at GR history, every other code at IZ.
                                        String provjera_artikla_za_cijenu = "SELECT MALCEN, RABVEL FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
                                                + "LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID WHERE S.SIFRA = ? AND VRPROM = ? AND VRPROM <> 'PK' "
                                                + "AND P.KOMTID = ? AND PS.NOMENID = ? ORDER BY DPO DESC, DOK DESC";
                                        ArrayList<Object> params = new ArrayList<Object>();
                                        params.add(sifras);
                                        params.add(sifras == 51 ? "GR" : "IZ");
                                        params.add(komtid);
                                        params.add(nomenid);
                                        CursorTableModel rs_provjere = DataCollector.vratiKursorZa(provjera_artikla_za_cijenu, params);

                                        stara_prodajna_cena = !rs_provjere.isEmpty() ? rs_provjere.getDoubleAtCol(0, 0) : 0.00;
                                        stari_procenat_rabata = !rs_provjere.isEmpty() ? rs_provjere.getDoubleAtCol(0, 1) : 0.00;

                                        txtStara_Prodajna_Cena.setText(NumberUtil.round(stara_prodajna_cena, 2) + "");
                                        txtStari_Procenat_Rabata.setText(NumberUtil.round(stari_procenat_rabata, 2) + "");

                                        return true;
                                    } else if (!ambalaza) {
                                        txtAmbalaza.setText("N");
                                        txtAmbalaza.selectAll();
                                        ambalaza = false;
                                    }
                                }

                                if ((opcijaHermes || Dodatak.piramida()) && aControl == txtPakovanje) {
                                    return true;
                                } else if (aControl == txtPsOpis) {
                                    return true;
                                } else if (opcija_velicina) {
                                    if (aControl == txtKol1) {
                                        return true;
                                    } else if (aControl == txtKol2) {
                                        return true;
                                    } else if (aControl == txtKol3) {
                                        return true;
                                    } else if (aControl == txtKol4) {
                                        return true;
                                    } else if (aControl == txtKol5) {
                                        return true;
                                    } else if (aControl == txtKol6) {
                                        return true;
                                    } else if (aControl == txtKol7) {
                                        return true;
                                    } else if (aControl == txtKol8) {
                                        return true;
                                    } else if (aControl == txtKol9) {
                                        return true;
                                    } else if (aControl == txtKol10) {
                                        return true;
                                    }
                                    if (aControl == txtKol11) {
                                        return true;
                                    } else if (aControl == txtKol12) {
                                        return true;
                                    } else if (aControl == txtKol13) {
                                        return true;
                                    } else if (aControl == txtKol14) {
                                        return true;
                                    } else if (aControl == txtKol15) {
                                        return true;
                                    } else if (aControl == txtKol16) {
                                        return true;
                                    } else if (aControl == txtKol17) {
                                        return true;
                                    } else if (aControl == txtKol18) {
                                        return true;
                                    } else if (aControl == txtKol19) {
                                        return true;
                                    } else if (aControl == txtKol20) {
                                        return true;
                                    }
                                }
                                // Batch stock is refreshed only when serija differs from
                                // stara_serija. Articles with proizvod "U" carry no stock.
                                if ((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && serija != stara_serija && !nomenProizvod.equalsIgnoreCase("U")) {

                                    // paramsZalihe is filled in two identical runs. The first run
                                    // is for the reservation subquery and the second for the
                                    // movement sum. In version "C" under opcija_medikofarm SKLAID
                                    // is left out and the article code sifran replaces nomenid.
                                    ArrayList<Object> paramsZalihe = new ArrayList<Object>();

                                    if (!(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C"))) {
                                        paramsZalihe.add(sklaid);
                                    }

                                    if (Opcije.viseGodina) {
                                        paramsZalihe.add(godina);
                                    }

                                    paramsZalihe.add(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C") ? sifran : nomenid);
                                    paramsZalihe.add(serija);
                                    if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                                        // A null rok_trajanja is matched as the fixed date parsed
                                        // from this literal, the same value used in the conditions
                                        // below. With BUTIK expiry dates are left out altogether.
                                        paramsZalihe.add(rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
                                    }

                                    if (!(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C"))) {
                                        paramsZalihe.add(sklaid);
                                    }

                                    if (Opcije.viseGodina) {
                                        paramsZalihe.add(godina);
                                    }

                                    paramsZalihe.add(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C") ? sifran : nomenid);
                                    paramsZalihe.add(serija);
                                    if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                                        paramsZalihe.add(rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
                                    }

                                    // Version "C" reads another database: Procedure.baza without
                                    // "_cg", plus a dot. For example, "abc_cg" gives "abc.". The
                                    // SQL fixes that database's warehouse and company at SIFRAP 1,
                                    // SIFRA 1.
                                    String bazaSerija = (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")) ? Procedure.baza.replaceAll("_cg", "") + "." : "";

                                    // LAGER is receipts (STRANA 'U') minus issues (STRANA 'I'),
                                    // each times KOEF, minus the quantity reserved on RZ rows for
                                    // the same batch. For example, 10 in, 3 out and 2 reserved
                                    // give 5. Except for PK, a batch at 0 returns no row, and the
                                    // stock then shows as 0.
                                    String sql_zalihe = opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")
                                            ? new StringBuilder("SELECT (T.LAGER - T.REZERVACIJA) AS LAGER FROM ")
                                                    .append(" (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, ")
                                                    .append(" COALESCE((SELECT SUM(PS2.KOL)  FROM ").append(bazaSerija).append("predrac AS P2 ")
                                                    .append(" LEFT OUTER JOIN ").append(bazaSerija).append("predracs AS PS2 ON P2.ID = PS2.PREDRACID ")
                                                    .append(" LEFT OUTER JOIN ").append(bazaSerija).append("skla AS S2 ON P2.SKLAID=S2.ID")
                                                    .append(" LEFT OUTER JOIN ").append(bazaSerija).append("nomen AS N2 ON PS2.NOMENID=N2.ID   ")
                                                    .append(" WHERE  S2.SIFRAP = 1 AND S2.SIFRA=1 ")
                                                    .append(" AND N2.SIFRAP = 1 AND N2.SIFRA = ? ")
                                                    .append(" AND P2.VRPROM = 'RZ' ")
                                                    .append(" AND PS2.SERIJA = ? ")
                                                    .append(" AND PS2.ROK_TRAJANJA = ? ")
                                                    .append(" GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA ")
                                                    .append(" FROM ").append(bazaSerija).append("promet AS P  ")
                                                    .append(" LEFT OUTER JOIN ").append(bazaSerija).append("promets AS PS ON P.ID=PS.PROMETID ")
                                                    .append(" LEFT OUTER JOIN ").append(bazaSerija).append("nomen AS N ON PS.NOMENID=N.ID   ")
                                                    .append(" LEFT OUTER JOIN ").append(bazaSerija).append("skla AS S ON P.SKLAID=S.ID")
                                                    .append(" LEFT OUTER JOIN ").append(bazaSerija).append("vrsta AS V ON P.VRPROM=V.VRSTA  ")
                                                    .append(" WHERE  S.SIFRAP = 1 AND S.SIFRA = 1  AND (V.STRANA = 'U' OR V.STRANA = 'I')  ")
                                                    .append(" AND N.SIFRAP = 1 AND N.SIFRA = ? ")
                                                    .append(" AND  PS.SERIJA = ? ")
                                                    .append(" AND  PS.ROK_TRAJANJA = ? ")
                                                    .append(" GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ")
                                                    .append(") AS T")
                                                    .append(!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0" : "")
                                                    .toString()
                                            : new StringBuilder("SELECT (T.LAGER - T.REZERVACIJA) AS LAGER FROM ")
                                                    .append(" (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, ")
                                                    .append(" COALESCE((SELECT SUM(PS2.KOL)  FROM predrac AS P2 ")
                                                    .append(" LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID ")
                                                    .append(" WHERE P2.SKLAID = ? ")
                                                    .append(" AND PS2.NOMENID = ? ")
                                                    .append(" AND P2.VRPROM = 'RZ' ") //REZERVACIJA
                                                    .append(" AND PS2.SERIJA = ? ")
                                                    .append(!Opcija.ukljuceno(Opcija.BUTIK) ? " AND PS2.ROK_TRAJANJA = ? " : "")
                                                    .append(Opcija.ukljuceno(Opcija.BUTIK) ? " GROUP BY PS2.SERIJA,PS2.NOMENID), 0) AS REZERVACIJA " : " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA ")
                                                    .append(" FROM promet AS P  ")
                                                    .append(" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID ")
                                                    .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID   ")
                                                    .append(" LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  ")
                                                    .append(" WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I')  ")
                                                    .append(" AND  PS.NOMENID = ? ")
                                                    .append(" AND  PS.SERIJA = ? ")
                                                    .append(!Opcija.ukljuceno(Opcija.BUTIK) ? " AND  PS.ROK_TRAJANJA = ? " : "")
                                                    .append(Opcija.ukljuceno(Opcija.BUTIK) ? " GROUP BY PS.SERIJA,PS.NOMENID " : " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ")
                                                    .append(") AS T")
                                                    .append(!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0" : "")
                                                    .toString();

                                    CursorTableModel pom_zalihe = DataCollector.vratiKursorZa(sql_zalihe, paramsZalihe);

                                    zalihe = NumberUtil.round(!pom_zalihe.isEmpty() ? pom_zalihe.getDoubleAtCol("LAGER") : 0.0, 3);
                                    txtZalihe.setText(zalihe + "");
                                    stara_serija = serija;
                                    dodajUslov("SERIJA", serija);
                                    if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                                        dodajUslov("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
                                    }
                                    dodajUslov("NOMENID", nomenid);
                                    // Except for PK, the batch, expiry and article must appear on
                                    // at least one PROMETS row.
                                    CursorTableModel rs_provjera = findCol(bazaSerija + "promets", "PROMETID");
                                    if (!vrprom.equalsIgnoreCase("PK") && (rs_provjera.isEmpty())) {
                                        serijaProvjera = false;
                                        SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, da uneste ispravnu SERIJU/ROK TRAJANJA artikla");
                                        SwingUtil.setFocusTo(txtSerija, true);
                                        return false;
                                    }
                                }
                                if (aControl == txtKol) {
                                    // In fast entry Dodatak.city proposes a quantity of 1.
                                    if (Dodatak.city() && checkBrziUnos.isSelected()) {
                                        kol = 1.0;
                                        txtKol.setText("" + kol);
                                        txtKol.selectAll();
                                    }

                                    SystemOut.println("aaaaaaaaaaaaaaaaaaaaaaaaaa opcija_trigma"+opcija_trigma) ;
                                    SystemOut.println("aaaaaaaaaaaaaaaaaaaaaaaaaa komision"+komision) ;

                                    if (opcija_trigma && komision) {
                                        // Same UL receipt stock as shown when the barcode was
                                        // entered. Here GODINA comes before NOMENID, so the
                                        // parameters go SKLAID, GODINA, NOMENID.
                                        ArrayList<Object> paramsZaliheKomision = new ArrayList<Object>();
                                        paramsZaliheKomision.add(sklaid);                                            
                                    if (Opcije.viseGodina) {
                                        paramsZaliheKomision.add(godina);
                                        }
                                        paramsZaliheKomision.add(nomenid);
                                        String sql_zaliheK = new StringBuilder()
                                                    .append("SELECT (T.LAGER ) AS LAGER from(SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER  FROM promet AS P   LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID    LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA   WHERE P.SKLAID = ? ")
                                                    .append(Opcije.viseGodina ? " AND GODINA=? " : "")
                                                    .append(" AND (V.STRANA = 'U' OR V.STRANA = 'I')  ")
                                                    .append(" AND  PS.NOMENID = ? AND P.VRPROM='UL'")
                                                    .append("  GROUP BY P.DPO,P.RACUN,PS.NOMENID")
                                                    .append(") AS T")
                                                    .append(!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0 limit 1 " : "")
                                                    .toString();                                              
                                        
                                        CursorTableModel pom_zaliheKomision = DataCollector.vratiKursorZa(sql_zaliheK, paramsZaliheKomision);
                                        zalihe = NumberUtil.round(!pom_zaliheKomision.isEmpty() ? pom_zaliheKomision.getDoubleAtCol("LAGER") : 0.0, 3);
                                        txtZalihe.setText("" + zalihe);
                                    }

                                    // With the fund price box ticked, the price comes from
                                    // lijekovi by the article's FAB_BROJ. fondCena is set only
                                    // when that number is nonzero.
                                    if (checkFondCena.isSelected()) {
                                        dodajUslov("ID", Procedure.nadjiNomenId(bar));
                                        CursorTableModel rs = readTab("nomen");
                                        int fabBroj = !rs.isEmpty() ? NumberUtil.strToIntDef(rs.getStringAtCol("FAB_BROJ"), 0) : 0;
                                        fondCena = false;
                                        if (fabBroj != 0) {
                                            dodajUslov("SIFRA", !rs.isEmpty() ? NumberUtil.strToIntDef(rs.getStringAtCol("FAB_BROJ"), 0) : 0);
                                            rs = readTab("lijekovi");
                                            malcen = !rs.isEmpty() ? rs.getDoubleAtCol("CENA") : 0.0;
                                            txtMalcen.setText(malcen + "");
                                            fondCena = checkFondCena.isSelected();
                                        }
                                    } else {
                                        // With a fiscal register the price is rounded to 2
                                        // decimals. The customs variant (opcKasaFiskalCarina)
                                        // keeps full precision.
                                        malcen = opcKasaFiskal ? (opcKasaFiskalCarina ? Procedure.pom_prodajna_cena : NumberUtil.round(Procedure.pom_prodajna_cena, 2)) : Procedure.pom_prodajna_cena;
                                        txtMalcen.setText(malcen + ""); //ispisuje prodajnu cijenu
                                        fondCena = false;
                                    }

                                    if (opcija_velicina) {
                                        // kol is the sum of the twenty size quantities, rounded to
                                        // 2 decimals: 2 + 3.5 + 1 gives 6.5.
                                        kol = NumberUtil.round(kol1 + kol2 + kol3 + kol4 + kol5 + kol6 + kol7 + kol8 + kol9 + kol10 + kol11 + kol12 + kol13 + kol14 + kol15 + kol16 + kol17 + kol18 + kol19 + kol20, 2);
                                        txtKol.setText(kol + "");
                                        txtKol.selectAll();
                                    }


                                    // Shows this customer's last price and rebate for the article
                                    // in this warehouse as a hint, with PK excluded.
                                    if (komtid != 0) {
                                        ArrayList<Object> params = new ArrayList<Object>();
                                        params.add(sklaid);
                                        params.add(komtid);
                                        params.add(nomenid);

                                        String sql_cena = " ";
                                        sql_cena = "SELECT MALCEN,RABVEL,AKC_RABAT,REDRABAT, ROUND((MALCEN-(MALCEN*RABVEL/100)),2) AS CIJENA_RABAT "
                                                + " FROM promets AS PS "
                                                + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "
                                                + "WHERE P.SKLAID=? "
                                                + "\tAND P.VRPROM<>'PK' AND P.KOMTID=? AND PS.NOMENID=?  ORDER BY P.DPO DESC,P.DOK DESC LIMIT 1";

                                        CursorTableModel c_cena = DataCollector.vratiKursorZa(sql_cena, params);

                                        if (Dodatak.falcon()) {
                                            // CIJENA_RABAT is the price net of RABVEL: 50 with 10
                                            // gives 45.
                                            txtPoslCena.setText((c_cena.isEmpty() ? 0.0 : c_cena.getDoubleAtCol("CIJENA_RABAT")) + "");
                                        } else {
                                            txtPoslCena.setText((c_cena.isEmpty() ? 0.0 : c_cena.getDoubleAtCol("MALCEN")) + "");
                                        }

                                        // With opcAkcRabat the regular rebate is kept in REDRABAT,
                                        // otherwise in RABVEL.
                                        txtPoslRabat.setText((c_cena.isEmpty() ? 0.0 : c_cena.getDoubleAtCol(opcAkcRabat ? "REDRABAT" : "RABVEL")) + "");

                                        if (Opcija.ukljuceno(Opcija.RABAT_ZA_KOMITENTA) && nomenid != 0) {
                                            double predhodni_rabvel = c_cena.isEmpty() ? 0.00 : c_cena.getDoubleAtCol(opcAkcRabat ? "REDRABAT" : "RABVEL");
                                            // If this database has no earlier sale and
                                            // JSet.properties names baza_stara, the same lookup
                                            // runs there. Any failure is printed to the error
                                            // stream and the rebate stays 0.
                                            if (new File("./JSet.properties").exists() && c_cena.isEmpty()) {
                                                //ako u tekucoj bazi nema prodaje, trazi se u staroj bazi iz JSet.properties
                                                try {
                                                    PropertyResourceBundle bundle = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
                                                    if (bundle.containsKey("baza_stara")) {
                                                        String baza_stara = bundle.getString("baza_stara");
                                                        sql_cena = new StringBuilder("SELECT MALCEN,RABVEL,AKC_RABAT,REDRABAT FROM ").append(baza_stara).append(".promets AS PS ")
                                                                .append(" LEFT OUTER JOIN ").append(baza_stara).append(".promet AS P ON PS.PROMETID=P.ID")
                                                                .append(" WHERE P.SKLAID=? \tAND P.VRPROM<>'PK' AND P.KOMTID=? AND PS.NOMENID=? ")
                                                                .append(" ORDER BY P.DPO DESC,P.DOK DESC LIMIT 1").toString();

                                                        c_cena = DataCollector.vratiKursorZa(sql_cena, params);
                                                        predhodni_rabvel = c_cena.isEmpty() ? 0.00 : c_cena.getDoubleAtCol(opcAkcRabat ? "REDRABAT" : "RABVEL");
                                                    }
                                                } catch (Exception e) {
                                                    System.err.println(e.getMessage());
                                                }
                                            }
                                            txtRabvel.setText(predhodni_rabvel + "");
                                            if (!komtAkcijuPreskoci) {
                                                txtAkcRabat.setText((c_cena.isEmpty() ? 0.0 : c_cena.getDoubleAtCol("AKC_RABAT")) + "");
                                            }
                                            // Asks before selling an article never sold to this
                                            // customer. There is no question in fast entry, with
                                            // RABAT_ZA_KOMITENTA value 1, or under Dodatak.tesoro.
                                            if (c_cena.isEmpty() && !checkBrziUnos.isSelected() && Opcija.vrednostInt(Opcija.RABAT_ZA_KOMITENTA) != 1 && !Dodatak.tesoro()) {
                                                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Izabrani artikal nije nikada prodavan tom kupcu. Da li želite da nastavite?");
                                                if (!potvrda) {
                                                    SwingUtil.setFocusTo(txtRbr);
                                                    return false;
                                                }
                                            }
                                        }
                                    }

                                    // Contract prices apply for a known customer and article.
                                    // Under opcijaHermes they apply only without riflet, when
                                    // RACUN is not "GRATIS", and when the customer has an approval
                                    // text or an overdue saldo of 0 or less.
                                    if ((Opcija.ukljuceno(Opcija.UGOVORENA_CIJENA))
                                            && komtid != 0 && nomenid != 0
                                            && (!opcijaHermes || !riflet && !txtRacun.getText().trim().equalsIgnoreCase("GRATIS") && (txtOdobrioFakturisanje.getText().trim().length() > 0 || NumberUtil.strToDoubleDef(txtSifrakSaldo.getText().trim(), 0) <= 0))) {

                                        // Adds one komtid per customer join, in query order KA,
                                        // KB, KBG, KBGP, KBGPO. Under opcijaHermes each is
                                        // followed by komtid and poslovnaid for its business-unit
                                        // twin. Then come SKLAID, GODINA only with
                                        // Opcije.viseGodina, and the article id. Any new join must
                                        // add its values at the matching place.
                                        ArrayList<Object> params = new ArrayList<Object>();
                                        params.add(komtid);
                                        if (opcijaHermes) {
                                            params.add(komtid);
                                            params.add(poslovnaid);
                                        }
                                        params.add(komtid);
                                        if (opcijaHermes) {
                                            params.add(komtid);
                                            params.add(poslovnaid);
                                        }
                                        params.add(komtid);
                                        if (opcijaHermes) {
                                            params.add(komtid);
                                            params.add(poslovnaid);
                                        }
                                        params.add(komtid);
                                        if (opcijaHermes) {
                                            params.add(komtid);
                                            params.add(poslovnaid);
                                        }
                                        params.add(komtid);
                                        if (opcijaHermes) {
                                            params.add(komtid);
                                            params.add(poslovnaid);
                                        }
                                        params.add(sklaid);

                                        if (Opcije.viseGodina) {
                                            params.add(godina);
                                        }
                                        params.add(nomenid);

                                        //Ako u komt_rabat imamo ugovorenu cijenu, vracamo je u malcen
                                        //provjera da li imamo zapis u komt_rabat za ugovoreni artikal za stvarnog ili generalnog komitenta                                               
                                        String sql_uslovi = new StringBuilder("SELECT  IF(KA.CIJENA<>0,KA.CIJENA,C.PRODCENA)MALCEN,COALESCE(KA.CIJENA,0) AS PROVJERA_CIJENE,")
                                                .append(opcijaHermes ? " COALESCE(KA.PROCENAT,COALESCE(KAPJ.PROCENAT,COALESCE(KBGPO.PROCENAT,COALESCE(KBGPOPJ.PROCENAT,COALESCE(KBGP.PROCENAT,COALESCE(KBGPPJ.PROCENAT,COALESCE(KBG.PROCENAT,COALESCE(KBGPJ.PROCENAT,COALESCE(KB.PROCENAT,COALESCE(KBPJ.PROCENAT,0),0),0),0),0),0),0),0),0))REDRABAT, "
                                                        : " COALESCE(KA.PROCENAT,COALESCE(KBGPO.PROCENAT,COALESCE(KBGP.PROCENAT,COALESCE(KBG.PROCENAT,COALESCE(KB.PROCENAT,0),0),0),0))REDRABAT,")
                                                .append(" COALESCE(AKA.PROCENAT,COALESCE(AKBGPO.PROCENAT,COALESCE(AKBGP.PROCENAT,COALESCE(AKBG.PROCENAT,COALESCE(AKB.PROCENAT,0),0),0),0))AKC_RABAT ")
                                                .append(" FROM cenovnik C ")
                                                .append(" LEFT OUTER JOIN nomen N ON C.NOMENID=N.ID ")
                                                .append(" LEFT OUTER JOIN komt_rabat KA ON  KA.SKLAID=C.SKLAID AND KA.KOMTID=? ")
                                                .append(opcijaHermes ? " AND KA.POSLOVNAID=0" : "")
                                                .append(" AND  N.ID=KA.NOMENID")
                                                .append(opcijaHermes ? " LEFT OUTER JOIN komt_rabat KAPJ ON  KAPJ.SKLAID=C.SKLAID AND KAPJ.KOMTID=?  AND KAPJ.POSLOVNAID=?  AND  N.ID=KAPJ.NOMENID " : " ")
                                                // za Brend	
                                                .append(" LEFT OUTER JOIN komt_rabat KB ON  KB.SKLAID=C.SKLAID AND KB.KOMTID=? ")
                                                .append(opcijaHermes ? " AND KB.POSLOVNAID=0" : "")
                                                .append(" AND  N.BREND=KB.BREND AND KB.GRUPAID=0 AND KB.PODGRUPAID=0 AND KB.OPISN=0 AND KB.NOMENID=0")
                                                .append(opcijaHermes ? " LEFT OUTER JOIN komt_rabat KBPJ ON  KBPJ.SKLAID=C.SKLAID AND KBPJ.KOMTID=?  AND KBPJ.POSLOVNAID=? AND  N.BREND=KBPJ.BREND AND KBPJ.GRUPAID=0 AND KBPJ.PODGRUPAID=0 AND KBPJ.OPISN=0 AND KBPJ.NOMENID=0 " : "")
                                                // za Brend i Grupa
                                                .append(" LEFT OUTER JOIN komt_rabat KBG ON  KBG.SKLAID=C.SKLAID AND KBG.KOMTID=? ")
                                                .append(opcijaHermes ? " AND KBG.POSLOVNAID=0" : "")
                                                .append(" AND  N.BREND=KBG.BREND AND KBG.GRUPAID=N.GRUPAID AND KBG.PODGRUPAID=0 AND KBG.OPISN=0 AND KBG.NOMENID=0")
                                                .append(opcijaHermes ? " LEFT OUTER JOIN komt_rabat KBGPJ ON  KBGPJ.SKLAID=C.SKLAID AND KBGPJ.KOMTID=?  AND KBGPJ.POSLOVNAID=? AND  N.BREND=KBGPJ.BREND AND KBGPJ.GRUPAID=N.GRUPAID AND KBGPJ.PODGRUPAID=0 AND KBGPJ.OPISN=0 AND KBGPJ.NOMENID=0 " : "")
                                                // za Brend, Grupa i Podgrupa
                                                .append(" LEFT OUTER JOIN komt_rabat KBGP ON  KBGP.SKLAID=C.SKLAID AND KBGP.KOMTID=?  ")
                                                .append(opcijaHermes ? " AND KBGP.POSLOVNAID=0" : "")
                                                .append(" AND  N.BREND=KBGP.BREND AND KBGP.GRUPAID=N.GRUPAID AND KBGP.PODGRUPAID=N.PODGRUPAID AND KBGP.OPISN=0 AND KBGP.NOMENID=0")
                                                .append(opcijaHermes ? " LEFT OUTER JOIN komt_rabat KBGPPJ ON  KBGPPJ.SKLAID=C.SKLAID AND KBGPPJ.KOMTID=?  AND KBGPPJ.POSLOVNAID=? AND  N.BREND=KBGPPJ.BREND AND KBGPPJ.GRUPAID=N.GRUPAID AND KBGPPJ.PODGRUPAID=N.PODGRUPAID AND KBGPPJ.OPISN=0 AND KBGPPJ.NOMENID=0 " : "")
                                                // za Brend, Grupa, Podgrupa i opisn
                                                .append(" LEFT OUTER JOIN komt_rabat KBGPO ON  KBGPO.SKLAID=C.SKLAID AND KBGPO.KOMTID=? ")
                                                .append(opcijaHermes ? " AND KBGPO.POSLOVNAID=0" : "")
                                                .append(" AND  N.BREND=KBGPO.BREND AND KBGPO.GRUPAID=N.GRUPAID AND KBGPO.PODGRUPAID=N.PODGRUPAID AND KBGPO.OPISN=N.OPISN AND KBGPO.NOMENID=0")
                                                .append(opcijaHermes ? " LEFT OUTER JOIN komt_rabat KBGPOPJ ON  KBGPOPJ.SKLAID=C.SKLAID AND KBGPOPJ.KOMTID=?  AND KBGPOPJ.POSLOVNAID=? AND  N.BREND=KBGPOPJ.BREND AND KBGPOPJ.GRUPAID=N.GRUPAID AND KBGPOPJ.PODGRUPAID=N.PODGRUPAID AND KBGPOPJ.OPISN=N.OPISN AND KBGPOPJ.NOMENID=0 " : " ")
                                                // za Akcijski rabat
                                                .append(" LEFT OUTER JOIN komt_rabat AKA ON  AKA.SKLAID=C.SKLAID AND AKA.KOMTID=0  AND  N.ID=AKA.NOMENID") //akcijski rabat se vodi sa KOMTID 0
                                                // za Akcijski Brend
                                                .append(" LEFT OUTER JOIN komt_rabat AKB ON  AKB.SKLAID=C.SKLAID AND AKB.KOMTID=0  AND  N.BREND=AKB.BREND AND AKB.GRUPAID=0 AND AKB.PODGRUPAID=0 AND AKB.OPISN=0 AND AKB.NOMENID=0")
                                                // za Akcijski Brend i Grupa
                                                .append(" LEFT OUTER JOIN komt_rabat AKBG ON  AKBG.SKLAID=C.SKLAID AND AKBG.KOMTID=0 AND  N.BREND=AKBG.BREND AND AKBG.GRUPAID=N.GRUPAID AND AKBG.PODGRUPAID=0 AND AKBG.OPISN=0 AND AKBG.NOMENID=0")
                                                // za Akcijski Brend,Grupa i Pogrupa
                                                .append(" LEFT OUTER JOIN komt_rabat AKBGP ON  AKBGP.SKLAID=C.SKLAID AND AKBGP.KOMTID=0  AND  N.BREND=AKBGP.BREND AND AKBGP.GRUPAID=N.GRUPAID AND AKBGP.PODGRUPAID=N.PODGRUPAID AND AKBGP.OPISN=0 AND AKBGP.NOMENID=0")
                                                // za Akcijski Brend, Grupa, Podgrupa i OPISN
                                                .append(" LEFT OUTER JOIN komt_rabat AKBGPO ON  AKBGPO.SKLAID=C.SKLAID AND AKBGPO.KOMTID=0  AND  N.BREND=AKBGPO.BREND AND AKBGPO.GRUPAID=N.GRUPAID AND AKBGPO.PODGRUPAID=N.PODGRUPAID AND AKBGPO.OPISN=N.OPISN AND AKBGPO.NOMENID=0")
                                                .append(" WHERE C.SKLAID=? ")
                                                .append(Opcije.viseGodina ? " and C.GODINA=? " : "")
                                                .append(" and N.ID=?")
                                                .toString();

                                        // The price is the contract price KA.CIJENA when nonzero,
                                        // otherwise the price list PRODCENA. For the rebate the
                                        // most specific row wins: the article itself, then
                                        // brand+group+subgroup+OPISN, then brand+group+subgroup,
                                        // then brand+group, then brand alone. Under opcijaHermes
                                        // each level tries the customer-wide row (POSLOVNAID 0)
                                        // before the unit's own row. The promotional rebate climbs
                                        // the same ladder on rows with KOMTID 0.
                                        CursorTableModel c_uslovi = DataCollector.vratiKursorZa(sql_uslovi, params);
                                        if (!c_uslovi.isEmpty()) {
                                            malcen = c_uslovi.getDoubleAtCol("MALCEN");
                                        }

                                        txtMalcen.setText((c_uslovi.isEmpty() ? 0.0 : c_uslovi.getDoubleAtCol("MALCEN")) + "");
                                        // A contract rebate of 0 falls back to the customer's
                                        // RABAT1.
                                        txtRabvel.setText((c_uslovi.isEmpty() ? komt_rabat : (c_uslovi.getDoubleAtCol("REDRABAT") > 0 ? c_uslovi.getDoubleAtCol("REDRABAT") : komt_rabat)) + "");
                                        if (!komtAkcijuPreskoci) {
                                            txtAkcRabat.setText((c_uslovi.isEmpty() ? 0.0 : c_uslovi.getDoubleAtCol("AKC_RABAT")) + "");

                                        }
                                        if (opcijaCity && !c_uslovi.isEmpty() && c_uslovi.getDoubleAtCol("AKC_RABAT") != 0.00) { //ako je unesen akcijski rabat, postavlja se akc. rabat umjesto rabvel                       
                                            txtRabvel.setText((c_uslovi.isEmpty() ? 0.0 : c_uslovi.getDoubleAtCol("AKC_RABAT")) + "");
                                        }

                                        if (!c_uslovi.isEmpty() && c_uslovi.getDoubleAtCol("PROVJERA_CIJENE") != 0) //ugovorena cijena se oznacava zutom bojom
                                        {
                                            txtMalcen.setBackground(Color.YELLOW);
                                        }

                                    }
                                    // With Opcije.duplinomen the same article (column 1) may
                                    // appear twice only after the operator confirms, once for each
                                    // earlier row.
                                    if (Opcije.duplinomen) {
                                        /*
                                         * Provjerava da li artikal vec postoji u unetoj fakturi
                                         */

                                        for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
                                            if (sifran == ((Integer) mdlSpisak.getValueAt(i, 1)).intValue()) {
                                                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Artikal  \"" + bar + " \"  već postoji u dokumentu na rednom broju: " + mdlSpisak.getValueAt(i, 0) + "!");
                                                if (!potvrda) {
                                                    SwingUtil.setFocusTo(txtBar, true);
                                                    return false;
                                                }
                                            }
                                        }
                                    }

                                    // Applies for opcija_medikofarm version "B" and a customer
                                    // with komt_kasaskonto 1. The OZN of the first item decides:
                                    // articles with OZN "DL" and any others cannot share one
                                    // document.
                                    if (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("B") && komt_kasaskonto == 1 && mdlSpisak.getRowCount() > 0) {
                                        dodajUslov("ID", nomenid);
                                        CursorTableModel c_mediko_ozn = findCol("nomen", "concat(OZNAKA,OZNLEKNELEK) AS OZN");
                                        String mediko_ozn = !c_mediko_ozn.isEmpty() ? c_mediko_ozn.getStringAtCol("OZN") : "";
                                        if (mediko_ozn.equalsIgnoreCase("DL")) {
                                            if (!(mdlSpisak.getValueAt(0, mdlSpisak.findColumn("OZN")).equals("DL"))) {
                                                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla. (Pogresna vrsta artikla) ");
                                                SwingUtil.setFocusTo(txtBar, true);
                                                return false;
                                            }
                                        } else if ((mdlSpisak.getValueAt(0, mdlSpisak.findColumn("OZN")).equals("DL"))) {
                                            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla. (Pogresna vrsta artikla) ");
                                            SwingUtil.setFocusTo(txtBar, true);
                                            return false;
                                        }

                                    }
                                    // In fast entry an article without a price stops at the
                                    // barcode.
                                    if (checkBrziUnos.isSelected() && malcen == 0.0) {
                                        SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
                                        SwingUtil.setFocusTo(txtBar, true);
                                        return false;
                                    }
                                    if ((Procedure.ovlascenje == 4)) {
                                        txtNabavnaCijena.setText(nabcen + "");
                                    }
                                    // A package count sets the quantity: 3 packages with kompak 12
                                    // give 36.
                                    if (!(pakovanje == 0)) {
                                        txtKol.setText(NumberUtil.round(pakovanje * kompak, 2) + "");
                                        txtKol.selectAll();

                                    }

                                    return true;
                                } else if (nomenid == 0) {
                                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");
                                    SwingUtil.setFocusTo(txtBar, true);
                                    return false;
                                } else if (kol == 0) {
                                    SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
                                    SwingUtil.setFocusTo(tblSpisak, true);
                                    SwingUtil.setFocusTo(txtKol, true);
                                    return false;
                                } else if (!oznakaArtikla.equals("-") && zalihe - kol < minzal && zalihe < kol && Opcije.zal_plus && !nomenProizvod.equalsIgnoreCase("U") && !vrprom.equalsIgnoreCase("PK") && !vrprom.equalsIgnoreCase("SI")) {
                                    SwingUtil.prikaziNeispravanUnos(this, "Nemate dovoljnu količinu na zalihama.");
                                    SwingUtil.setFocusTo(tblSpisak, true);
                                    SwingUtil.setFocusTo(txtKol, true);
                                    return false;
                                } else if (aControl == txtMalcen) {
                                    // For Dodatak.trend and Dodatak.medaljon the same shortage
                                    // only warns, and the answer does not stop the entry.
                                    if (Dodatak.trend() || Dodatak.medaljon()) {
                                        if (!oznakaArtikla.equals("-") && zalihe - kol < minzal && zalihe < kol && !nomenProizvod.equalsIgnoreCase("U") && !vrprom.equalsIgnoreCase("PK") && !vrprom.equalsIgnoreCase("SI")) {
                                            boolean potvrda = SwingUtil.izmjenaPotvrdjena_No_Yes(this, "Artikla " + sifran + "-" + nomenNaziv + " ima na zalihama " + zalihe);
                                            if (!potvrda) {
                                                SwingUtil.setFocusTo(tblSpisak, true);
                                                SwingUtil.setFocusTo(txtKol, true);
                                            }
                                        }
                                    }

                                    if (checkBrziUnos.isSelected()) {
                                        SwingUtil.setFocusTo(Dodatak.piramida() ? txtRabvel : txtAkcRabat, true);
                                    }
                                    return true;
                                } else if (malcen == 0.0 && aControl != null && !Opcije.robnomat && !Opcije.apoteka && !Dodatak.trend()) {
                                    SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
                                    SwingUtil.setFocusTo(txtMalcen, true);
                                    return false;
                                } else if (aControl == (Dodatak.piramida() ? txtRabvel : txtAkcRabat)) {
                                    // With a currency rate the typed price is a currency price.
                                    // malcen 20 at kol 4 is 80 in currency; times odnos 2 that
                                    // gives prodiznos 160, and malcen becomes 160 / 4 = 40.
                                    if (odnos != 0.0) {
                                        valutaProdcena = malcen;
                                        valutaProdiznos = NumberUtil.round(valutaProdcena * kol, 2);
                                        prodiznos = NumberUtil.round(odnos * valutaProdiznos, 2);
                                        malcen = NumberUtil.round((prodiznos / kol), opcKasaFiskal ? 2 : 3);
                                        txtMalcen.setText(String.valueOf(malcen));
                                    } else {
                                        valutaProdcena = 0.0;
                                        valutaProdiznos = 0.0;
                                        // With fisk_mp every line amount is rounded with
                                        // roundGaussian instead of round, here and below.
                                        prodiznos = fisk_mp ? NumberUtil.roundGaussian(malcen * kol, 2) : NumberUtil.round(malcen * kol, 2);
                                    }
                                    txtMalcen.setBackground(Color.WHITE);
                                    txtProdcena.setText(String.valueOf(malcen));
                                    txtProdiznos.setText(String.valueOf(prodiznos));
                                    // Under Opcije.ni_izlaz a price different from the
                                    // nomenclature price is announced. Warehouses of type "P",
                                    // services and fund prices in apoteka mode are exempt.
                                    if (Opcije.ni_izlaz && malcen != Procedure.pom_prodajna_cena && (!vrsta_skla.equalsIgnoreCase("P")) && !nomenProizvod.equalsIgnoreCase("U") && !(Opcije.apoteka && fondCena)) {
                                        SwingUtil.prikaziNeispravanUnos(this, Nazivi.Cijena(false) + "  je različita od " + Nazivi.cijene(false) + " u nomenklaturi.\nObaviće se automatska nivelacija.");
                                    }

                                    if (checkBrziUnos.isSelected()) {
                                        SwingUtil.setFocusTo(Dodatak.piramida() ? txtAkcRabat : txtRabvel, true);
                                    }

                                    // A limit of 0 switches the credit check off.
                                    if (limitKupca > 0.00) {
                                        // Sums this customer's unposted documents (KNJIZENO 'N')
                                        // of this type in this warehouse, with VAT.
                                        String sqlNeproknjizeniSaldoKupca = "SELECT ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2) AS IZNOS FROM promets AS PS"
                                                + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID"
                                                + " WHERE P.SKLAID=? AND P.VRPROM=? AND P.KOMTID=? AND P.KNJIZENO='N'";

                                        ArrayList<Object> params = new ArrayList<Object>();
                                        params.add(sklaid);
                                        params.add(vrprom);
                                        params.add(komtid);

                                        CursorTableModel rs = DataCollector.vratiKursorZa(sqlNeproknjizeniSaldoKupca, params);
                                        double neproknjizeniSaldoSaPDV = !rs.isEmpty() ? rs.getDoubleAtCol("IZNOS") : 0.00;
                                        double ukupniDug = NumberUtil.strToDoubleDef(txtSifrakSaldoUkupno.getText().trim(), 0.00); //ukupan saldo kupca iz naloga
                                        double trenutnaStavka = NumberUtil.strToDoubleDef(txtProdiznos.getText().trim(), 0.00); //ukupan iznos trenutnog artikla
                                        // Adds VAT to this line: 100 at pdv 17 gives 117. This
                                        // line, the unposted documents and the booked total
                                        // balance are added and compared with the limit; PK and SI
                                        // are exempt. Under ICM the confirmation defaults to No.
                                        trenutnaStavka += NumberUtil.round(trenutnaStavka * pdv / 100.0, 2);
                                        if (limitKupca < trenutnaStavka + neproknjizeniSaldoSaPDV + ukupniDug && (!vrprom.equalsIgnoreCase("PK") && !vrprom.equalsIgnoreCase("SI"))) {
                                            boolean potvrda = false;
                                            if (Opcija.ukljuceno(Opcija.ICM)) {
                                                potvrda = SwingUtil.izmjenaPotvrdjena_No_Yes(this, "Kupac je prešao limitiran iznos!");
                                            } else {
                                                potvrda = SwingUtil.izmjenaPotvrdjena(this, "Kupac je prešao limitiran iznos!");
                                            }
                                            if (!potvrda) {
                                                SwingUtil.setFocusTo(txtBar, true);
                                                return false;
                                            }
                                        }
                                    }
                                    return true;
                                } else if (prodiznos == 0 && !Opcije.robnomat && !Opcije.apoteka && !Dodatak.trend()) {
                                    SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
                                    SwingUtil.setFocusTo(txtMalcen, true);
                                    return false;
                                } else if (Dodatak.piramida() && aControl == txtAkcRabat) {
                                    if (checkBrziUnos.isSelected()) {
                                        SwingUtil.setFocusTo(txtAvRabat, true);
                                    }
                                    return true;
                                } else if (aControl == (Dodatak.piramida() ? txtAvRabat : txtRabvel)) {
                                    // bio tracks the focus toggle on txtRadiFokusa; leaving the
                                    // rebate field resets it.
                                    bio = false;
                                    if (checkBrziUnos.isSelected()) {
                                        if (!txtIznosrab.isFocusable()) {
                                            txtIznosrab.setFocusable(true);
                                        }
                                        SwingUtil.setFocusTo(txtIznosrab, true);
                                    }
                                    return true;
                                } else if (opcAkcRabat && iznosrab == 0.0) {
                                    // Rebates cascade, each taken from what the previous ones
                                    // left. Price 100, kol 2, redRabat 10 and akcRabat 5 give 200
                                    // × 10% = 20, then (200 - 20) × 5% = 9, for 29 in total.
                                    // avRabat applies to the remaining 171, and only for
                                    // Dodatak.piramida. velcen is the base when nonzero. This runs
                                    // only while iznosrab is 0, so an amount typed by hand is
                                    // kept.
                                    double iznosRedRabat = NumberUtil.round(((velcen != 0.0) ? velcen : malcen) * kol * redRabat / 100.0, 2);
                                    double iznosAkcRabat = NumberUtil.round((((velcen != 0.0) ? velcen : malcen) * kol - iznosRedRabat) * akcRabat / 100.0, 2);
                                    iznosAvRabat = Dodatak.piramida() ? NumberUtil.round((((velcen != 0.0) ? velcen : malcen) * kol - iznosRedRabat - iznosAkcRabat) * avRabat / 100.0, 2) : 0.00;
                                    stari_iznosrab = NumberUtil.round(iznosRedRabat + iznosAkcRabat + iznosAvRabat, 2);
                                    iznosrab = NumberUtil.round(iznosRedRabat + iznosAkcRabat + iznosAvRabat, 2);
                                    txtIznosrab.setText(iznosrab + "");
                                }
                                // Totals are recalculated when there is no rebate percentage, when
                                // the amount field can take focus, on a full check (aControl
                                // null), or for Dodatak.piramida. Otherwise the amount field is
                                // made focusable and focused.
                                if ((rabvel == 0 && redRabat == 0) || (txtIznosrab.isFocusable()) || (aControl == null) || Dodatak.piramida()) {

                                    if (aControl == txtIznosrab) {
                                        iznosrab = NumberUtil.round(((velcen != 0.0) ? velcen : malcen) * kol * rabvel / 100.0, 2);

                                        txtIznosrab.setText(stari_iznosrab + "");
                                        iznosrab = NumberUtil.round(malcen * kol * rabvel / 100.0, 2);
                                        stari_iznosrab = iznosrab;
                                        if (opcAkcRabat) {
                                            double iznosRedRabat = NumberUtil.round(((velcen != 0.0) ? velcen : malcen) * kol * redRabat / 100.0, 2);
                                            double iznosAkcRabat = NumberUtil.round((((velcen != 0.0) ? velcen : malcen) * kol - iznosRedRabat) * akcRabat / 100.0, 2);
                                            iznosAvRabat = Dodatak.piramida() ? NumberUtil.round((((velcen != 0.0) ? velcen : malcen) * kol - iznosRedRabat - iznosAkcRabat) * avRabat / 100.0, 2) : 0.00;
                                            stari_iznosrab = NumberUtil.round(iznosRedRabat + iznosAkcRabat + iznosAvRabat, 2);
                                            iznosrab = NumberUtil.round(iznosRedRabat + iznosAkcRabat + iznosAvRabat, 2);
                                            txtIznosrab.setText(iznosrab + "");
                                        }
                                        txtIznosrab.setText(iznosrab + "");
                                        txtIznosrab.selectAll();
                                        bio = false;
                                        if (checkBrziUnos.isSelected()) {
                                            SwingUtil.setFocusTo(txtRadiFokusa, true);
                                        }
                                        return true;
                                    }
                                    if (aControl == txtProdcena) {
                                        double prodiznossT = fisk_mp ? NumberUtil.roundGaussian((velcen != 0.0 ? velcen * kol : malcen * kol), 2) : NumberUtil.round((velcen != 0.0 ? velcen * kol : malcen * kol), 2);
                                        if (Dodatak.eta_energy()) {
                                            txtProdcena.setText(String.valueOf(NumberUtil.round((((prodiznossT) - iznosrab) / kol), 5)));
                                        } else {
                                            txtProdcena.setText(String.valueOf(NumberUtil.round((((prodiznossT) - iznosrab) / kol), opcKasaFiskal ? 2 : 3)));
                                        }
                                        txtProdcena.selectAll();
                                        bio = false;
                                        return true;
                                    }
                                    // Under IZLAZ_RABAT_IZ_PRODCENE the rebate amount follows from
                                    // the net price typed in txtProdcena. malcen 50, kol 2 and
                                    // prodcena 45 give 100 - 90 = 10.
                                    if (Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)) {
                                        double prodcenaPom = NumberUtil.strToDoubleDef(txtProdcena.getText().trim(), 0.00);
                                        double prodiznossT = fisk_mp ? NumberUtil.roundGaussian((velcen != 0.0 ? velcen * kol : malcen * kol), 2) : NumberUtil.round((velcen != 0.0 ? velcen * kol : malcen * kol), 2);
                                        double prodiznosPom = NumberUtil.round(prodcenaPom * kol, 2);
                                        iznosrab = NumberUtil.round(prodiznossT - prodiznosPom, 2);
                                        txtIznosrab.setText(String.valueOf(iznosrab));
                                    }
                                    // Without opcAkcRabat, an amount still equal to stari_iznosrab
                                    // is refreshed from rabvel. A changed amount drives rabvel
                                    // instead: 29 on a base of 200 gives 29 × 100 / 200 = 14.5.
                                    // With opcAkcRabat the percentage is recomputed but not shown,
                                    // because the field holds the regular rebate.
                                    if ((iznosrab == stari_iznosrab) && !opcAkcRabat) { // nije promjenjen rabat iznos zato ga uracunava prema novom rabvel
                                        stari_iznosrab = NumberUtil.round(((velcen != 0.0) ? velcen : malcen) * kol * rabvel / 100.0, 2);
                                        txtIznosrab.setText(stari_iznosrab + "");
                                    }
                                    if ((iznosrab != stari_iznosrab) || opcAkcRabat) { // ako promjenjen iznosrab onda se rabvel racuna prema novom iznosrab	
                                        rabvel = malcen != 0 ? NumberUtil.round((iznosrab * 100.00 / ((velcen != 0.0 ? velcen : malcen) * kol)), 3) : 0.00;
                                        if (!opcAkcRabat) {
                                            txtRabvel.setText(rabvel + "");
                                        }
                                    }

                                    // Line total and net price are recomputed unless the customs
                                    // register, Dodatak.blagojevic or a currency rate has already
                                    // set them. An explicit visit to txtProdiznos always
                                    // recomputes. malcen 50, kol 2 and iznosrab 10 give prodiznos
                                    // 90 and prodcena 45. Dodatak.eta_energy keeps 5 decimals, a
                                    // fiscal register 2, all others 3.
                                    if ((!opcKasaFiskalCarina && !Dodatak.blagojevic() && odnos == 0.0) || (aControl == txtProdiznos)) {
                                        prodiznos = fisk_mp ? NumberUtil.roundGaussian((velcen != 0.0 ? velcen * kol : malcen * kol - iznosrab), 2) : NumberUtil.round((velcen != 0.0 ? velcen * kol : malcen * kol - iznosrab), 2);

                                        if (Dodatak.eta_energy()) {
                                            prodcena = NumberUtil.round(prodiznos / kol, 5);
                                        } else {
                                            prodcena = NumberUtil.round(prodiznos / kol, opcKasaFiskal ? 2 : 3);

                                        }
                                        txtProdiznos.setText(prodiznos + "");
                                        txtProdcena.setText(prodcena + "");

                                    }


                                    if (aControl == txtProdiznos) {
                                        txtProdiznos.selectAll();
                                        bio = false;
                                        return true;
                                    }

                                    // uzima u obzir iznos koji je operater rucno unio u polje iznosa
                                    novi_prodiznos = NumberUtil.strToDoubleDef(txtProdiznos.getText().trim(), 0.00);
                                    // For Dodatak.blagojevic a typed total includes VAT, and the
                                    // rebate is worked back from it. A total of 117 at pdv 17
                                    // holds VAT of 17, so 100 net. On a base of 120 the rebate is
                                    // then 20, rabvel 16.667 and prodiznos 100.
                                    if (Dodatak.blagojevic()) {
                                        if (novi_prodiznos != prodiznos) {	//promijenjen iznos u polju "Iznos" (ukupan iznos na stavci)
                                            double izpdvPom = NumberUtil.round((novi_prodiznos * pdv / (pdv + 100.0)), 2);
                                            iznosrab = NumberUtil.round((velcen != 0.0 ? velcen : malcen) * kol - (novi_prodiznos - izpdvPom), 2);
                                            txtIznosrab.setText(String.valueOf(iznosrab));
                                            rabvel = malcen != 0 ? NumberUtil.round((iznosrab * 100.00 / ((velcen != 0.0 ? velcen : malcen) * kol)), 3) : 0.00;

                                            txtRabvel.setText(rabvel + "");
                                            prodiznos = NumberUtil.round(((velcen != 0.0 ? velcen : malcen) * kol) - iznosrab, 2);
                                            txtProdiznos.setText(String.valueOf(prodiznos));
                                            novi_prodiznos = prodiznos;
                                        }
                                    }

                                    /*
                                     * Ako je promjenjen prodiznos, malcen i prodcena
                                     * se racunaju u odnosu na novi iznos
                                     */

                                    if (opcKasaFiskalCarina) {
                                        if (novi_prodiznos != prodiznos) {
                                            malcen = NumberUtil.round((novi_prodiznos + iznosrab) / kol, opcKasaFiskal ? 3 : 3);
                                            prodcena = NumberUtil.round(novi_prodiznos / kol, opcKasaFiskal ? 2 : 3);
                                            txtProdcena.setText((prodcena + ""));
                                            iznosrab = NumberUtil.round(((velcen != 0.0) ? velcen : malcen) * kol * rabvel / 100, 2);
                                            txtIznosrab.setText(stari_iznosrab + "");
                                            iznosrab = NumberUtil.round(malcen * kol * rabvel / 100, 2);
                                            stari_iznosrab = iznosrab;
                                            if (opcAkcRabat) {
                                                double iznosRedRabat = NumberUtil.round(((velcen != 0.0) ? velcen : malcen) * kol * redRabat / 100.0, 2);
                                                double iznosAkcRabat = NumberUtil.round((((velcen != 0.0) ? velcen : malcen) * kol - iznosRedRabat) * akcRabat / 100.0, 2);
                                                iznosAvRabat = Dodatak.piramida() ? NumberUtil.round((((velcen != 0.0) ? velcen : malcen) * kol - iznosRedRabat - iznosAkcRabat) * avRabat / 100.0, 2) : 0.00;
                                                stari_iznosrab = NumberUtil.round(iznosRedRabat + iznosAkcRabat + iznosAvRabat, 2);
                                                iznosrab = NumberUtil.round(iznosRedRabat + iznosAkcRabat + iznosAvRabat, 2);
                                                txtIznosrab.setText(iznosrab + "");
                                            }
                                            txtIznosrab.setText(iznosrab + "");
                                            txtIznosrab.selectAll();
                                            rabvel = malcen != 0 ? NumberUtil.round((iznosrab * 100.00 / ((velcen != 0.0 ? velcen : malcen) * kol)), 3) : 0.00;
                                            prodiznos = novi_prodiznos; // da se ovo ne racuna drugi put
                                        }
                                    }

                                    // Without company VAT the tax is 0. Margin warehouses ("M",
                                    // "Q") and lines with a nonzero velcen take VAT out of a gross
                                    // amount: 117 at 17 gives 117 × 17 / 117 = 17. Other
                                    // warehouses add it on top, kept to 4 decimals: 100 at 17
                                    // gives 17. Opcije.rabat_cena takes the VAT from the amount
                                    // before rebate.
                                    if (Procedure.pdv_preduzeca) {
                                        if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText()) || (velcen != 0.0)) { // ako je skladiste marzno
                                            if (Opcije.rabat_cena) {
                                                izpdv = NumberUtil.round((malcen * kol * pdv / (pdv + 100.0)), 2);
                                            } else {
                                                izpdv = NumberUtil.round((prodiznos * pdv / (pdv + 100.0)), 2);
                                            }

                                        } else {
                                            izpdv = NumberUtil.round(prodiznos * pdv / 100, 4);
                                        }
                                    } else {
                                        izpdv = 0;
                                        pdv = 0.0;
                                    }

                                    // A VAT mark of "N" (pdvDN false) zeroes the VAT for this
                                    // line.
                                    if (!pdvDN) {
                                        izpdv = 0;
                                        pdv = 0.0;
                                    }

                                    // ukupno is the line before rebate: kol × malcen. In the
                                    // customs variant it is the typed total plus the rebate.
                                    Double ukupno = opcKasaFiskalCarina ? (fisk_mp ? NumberUtil.roundGaussian(novi_prodiznos + iznosrab, 2) : NumberUtil.round(novi_prodiznos + iznosrab, 2)) : fisk_mp ? NumberUtil.roundGaussian(kol * malcen, 2) : NumberUtil.round(kol * malcen, 2);
                                    if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
                                        // A missing purchase price is derived from the line. For
                                        // margin warehouses the VAT is removed first: (117 - 17) /
                                        // 1 = 100. Five decimals are kept only when both the
                                        // option and the warehouse's average-price flag are set.
                                        if (nabcen == 0.0) {
                                            nabcen = NumberUtil.round((prodiznos - izpdv) / kol, (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : 3);
                                        }
                                        nabiznos = NumberUtil.round(nabcen * kol, 2);
                                        iznrazd = malcen != 0.00 ? ukupno - nabiznos - izpdv : 0.00;
                                        razcen = malcen != 0.00 ? iznrazd * 100.0 / nabiznos : 0.00;
                                        txtMarzaOstatak.setText(NumberUtil.round(iznrazd - iznosrab, 2) + "");
                                        txtMarzaOstatakProc.setText("" + NumberUtil.round((malcen != 0) ? (((iznrazd - iznosrab) * 100.00) / nabiznos) : 0.00, 3));//ostatak razlike u procentima
                                        txtRabatOstatakProc.setText("" + NumberUtil.round((((iznrazd - iznosrab) * 100.00) / (ukupno)), 3));//ostatak razlike u procentima

                                    } else {

                                        if (nabcen == 0.0) {
                                            nabcen = NumberUtil.round(prodiznos / kol, (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : 3);
                                        }
                                        nabiznos = NumberUtil.round((nabcen * kol), 2);

                                        //ukupno - nabavna vrijednost
                                        iznrazd = malcen != 0.0 ? ukupno - nabiznos : 0.00;
                                        // Margin example: ukupno 100 and nabiznos 80 give iznrazd
                                        // 20 and razcen 25%. After a rebate of 5 the remainder is
                                        // 15, which is 18.75% of cost and 15% of ukupno.
                                        razcen = malcen != 0.0 ? iznrazd * 100.0 / nabiznos : 0.00; //ukupna razlika u procentima
                                        txtMarzaOstatak.setText(NumberUtil.round(iznrazd - iznosrab, 2) + "");
                                        txtMarzaOstatakProc.setText("" + NumberUtil.round((malcen != 0) ? (((iznrazd - iznosrab) * 100.00) / (nabiznos)) : 0.00, 3));
                                        txtRabatOstatakProc.setText("" + NumberUtil.round((malcen != 0) ? (((iznrazd - iznosrab) * 100.00) / ukupno) : 0.00, 3));

                                    }

                                    // Red means the rebate eats more than the whole margin.
                                    txtMarzaOstatak.setBackground((NumberUtil.round(iznrazd - iznosrab, 2) < 0 ? Color.red : pozadina));

                                    // In fast entry, reaching txtRadiFokusa saves the item through
                                    // the first button and starts the next one at the item number
                                    // and barcode. Otherwise each visit moves focus back and forth
                                    // between the rebate amount and the first button, using bio.
                                    if (aControl == txtRadiFokusa) {
                                        if (checkBrziUnos.isSelected()) {
                                            savePressed(pnlButtons.getComponent(0));
                                            SwingUtil.setFocusTo(txtRbr, true);
                                            SwingUtil.setFocusTo(txtBar, true);
                                        } else {
                                            if (bio) { // ako je bio prethodno fokus
                                                SwingUtil.setFocusTo(txtIznosrab, true);
                                                bio = false;
                                            } else {
                                                SwingUtil.setFocusTo(pnlButtons.getComponent(0), true);
                                                bio = true;
                                            }
                                        }
                                        return true;
                                    } else if (!checkBrziUnos.isSelected() && !bio) {
                                        SwingUtil.setFocusTo(txtRabvel, true);
                                        SwingUtil.setFocusTo(txtRabvel, true);
                                        SwingUtil.setFocusTo(txtIznosrab, true);
                                        return false;
                                    }
                                    return true;
                                } else {
                                    txtIznosrab.setFocusable(true);
                                    SwingUtil.setFocusTo(txtIznosrab, true);
                                    return true;
                                }
                            } else {
                                // An empty barcode is also logged for Dodatak.city.
                                if (Dodatak.city()) {
                                    //biljezi neispravan unos artikla
                                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                                    dodajUpis("NOMENID", nomenid);
                                    dodajUpis("BARKOD", bar);
                                    dodajUpis("PROMETID", prometid);
                                    dodajUpis("NEISPRAVAN_UNOS", "D");
                                    dodajUpis("VRPROM", vrprom + " IZLAZ");
                                    insertTab("greske_artikala", false);

                                }
                                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla.");
                                SwingUtil.setFocusTo(txtBar, true);
                                return false;
                            }
                        }
                    }
                }
            }
        }
    }
}
