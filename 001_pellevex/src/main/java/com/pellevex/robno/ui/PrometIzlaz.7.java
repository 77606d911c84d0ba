package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborBezSifreDialog;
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
 * Entry form for an issuing document. The header holds the warehouse, type, number, dates and
 * partner, followed by the lines. Each field is validated, looked up and, for a saved document,
 * written back as focus moves through unosIspravanDo.
 */
public class PrometIzlaz extends PrometFrame {

    private boolean serijaProvjera = true;
    private int sifras = 0;
    private String vrprom = "";
    private String opis = "";
    private String entitet = "";
    private int dok = 0;
    /**
     * Number proposed when entering txtDok under trigma. A different number is confirmed as out of
     * order.
     */
    private int stariDok = 0;
    private double kompak = 0;
    private int putnik = 0;
    private int putnik1 = 0;
    private double zaokruzivanje = 0;
    private Date dpo = null;
    private Date dpor = null;
    private Date dnarudzbe = null;
    private Date valuta = null;
    private String racun = "";
    private String odobrioFakturisnje = "";
    private double minzal = 0;
    private int sifrak = 0;
    private int poslovna = 0;
    private int stara_poslovna = 0;
    private int stari_putnik;
    private int stari_putnik1;
    private boolean pdvDN = true;
    private boolean pdvkomt = true;
    private int kategrijaKupca = 0;
    private boolean komision = true;
    private String pdv_dod = "";
    private String valutaNaziv = "";
    private double odnos = 0;
    private double valutaProdcena = 0;
    private double valutaProdiznos = 0;
    private double iznosrab = 0;
    private boolean definisanRabat = false;
    private double pdv = 0;
    private double izpdv = 0;
    private int rbr = 0;
    private double pakovanje = 0;
    private int sifran = 0;
    private String bar = "";
    private String serija = "";
    private String stara_serija = "";
    private String nomenNaziv = "";
    private String nomenProizvod = "";
    private int varijante = 0;
    private int idVarijante = 0;
    private double zalihe = 0;
    private double kol = 0;
    private double malcen = 0;
    private double velcen = 0;
    private double avRabat = 0;
    double iznosRedRabat = 0;
    double iznosAkcRabat = 0;
    double iznosAvRabat = 0;
    private double akcRabat = 0;
    private double redRabat = 0;
    private double rabvel = 0;
    private double prodiznos = 0;
    private double prodcena = 0;
    private String sifpor = "";
    private String vrsta_skla = "";
    private double nabcen = 0;
    private double nabiznos = 0;
    private double razcen = 0;
    private double iznrazd = 0;
    double stari_iznosrab = 0;
    double novi_prodiznos = 0;
    private int vozilo = 0;
    private double avans = 0;
    /**
     * Partner code last saved or loaded for the document; a different sifrak counts as a partner
     * change.
     */
    private int stari_komitent;
    /**
     * Partner code whose balances are on screen; the balance queries rerun only when sifrak
     * differs.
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
    private int grupaid = 0;
    private int podgrupaid = 0;
    private int poslovnaid = 0;
    private int poslovna_formati = 0;
    private int komt_kasaskonto = 0;
    private double komt_rabat = 0;
    private Date stari_dpo;
    private Date stari_dpor;
    private Date stari_datnarudzbe;
    private Date stara_valuta;
    private String stari_racun;
    private int staro_vozilo = 0;
    private double stari_avans = 0;
    boolean fisk_galeb = false;
    boolean fisk_kimtek = false;
    boolean fisk_mp = false;
    String opcFiskalPutanja = "";
    private int godina = 0;
    private String oznakaArtikla = "";
    private boolean komtAkcijuPreskoci = false;
    double limitKupca = 0;
    String upisnaPoruka = "";
    private int brojDanaValuteKomitenta = 0;
    private String vrstaZabraneKomitenta = "";
    private boolean komt_aktivan = false;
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
    private String brojUgovora = "";
    private String stariBrojUgovora = "";
    private String budzetskiKorisnikJBKJS = "";
    private String brojUgovoraKomt = "";
    private boolean menadzment = true;
    double cijenaUslovi = 0;
    private String kljucPdvOslobodjenja = "";
    private String kljucPdvOslobodjenjaStari = "";
    private String brojPdvOslobodjenja = "";
    private String brojPdvOslobodjenjaStari = "";
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtDpor;
    private JTextField txtDnarudzbe;
    private JTextField txtBrDana;
    private JTextField txtValuta;
    private JTextField txtRacun;
    private JTextField txtSifrak;
    private JTextField txtSaradnik;
    private JTextField txtSifrakNatpis;
    private JTextField txtRbr;

    /**
     * Validates the input up to the given control, loads dependent data and,
     * for an existing document, saves changed header fields.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Every pass re-runs the checks from the top, in screen order, until it reaches the
        // control named by aControl. A branch of the form "aControl == txtX" returns true once
        // everything above X is valid. A branch testing getComponentAfter(this, txtX) == aControl
        // runs only when X is being left. Moving a check above or below one of these branches
        // changes which field it guards.
        saEkrana();
        // Returning to the warehouse field clears sklaid, so the warehouse must be confirmed again
        // before any later field accepts input.
        if (aControl == txtSifras) {
            sklaid = 0;
            return true;
        }

        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        } else if (getFocusTraversalPolicy().getComponentAfter(this, txtSifras) == aControl) {
            sklaid = 0;
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);

            CursorTableModel rs = readTab("skla");

            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            veznoid = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;
            sklaProsNabCena = !rs.isEmpty() && "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA"));
            oznakaVrsteSkladista = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
            
            if (opcija_trigma) {
                komision = !rs.isEmpty() ? rs.getBoolEunAtCol("KOMISION") : false;
            }
        }

        // A code with no matching id means the lookup found nothing or was skipped. Enter triggers
        // the lookup above, hence the message.
        if ((sifras != 0) && (sklaid == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta i nastavite dalje sa tipkom 'Enter'.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // The order SKLAID, optional GODINA, VRPROM, DOK, PRSID must match the where clauses
        // passed to IzmjenaPoljaZaDokument.izmjeniPolje further down. Every Procedure.izmjeni*
        // call gets this same list. It is built from the values read at the start of this pass.
        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
        paramsUpdate.add(sklaid);
        if (Opcije.viseGodina) {
            paramsUpdate.add(godina);
        }
        paramsUpdate.add(vrprom);
        paramsUpdate.add(dok);
        paramsUpdate.add(prsid);

        if (aControl == txtVrprom) {
            // The fiscal printer stays on only for warehouses with OZNAKA "F" or empty and
            // vrsta_skla "V". Otherwise it is switched off. Reading opcKasaFiskalInit back lets a
            // later change of warehouse turn it on again.
            if (!(oznakaVrsteSkladista.equalsIgnoreCase("F") || oznakaVrsteSkladista.equalsIgnoreCase("")) || !(vrsta_skla.equalsIgnoreCase("V"))) {
                opcKasaFiskal = false;
            } else {
                opcKasaFiskal = opcKasaFiskalInit;
            }
            
            if (opcija_trigma) {                
                if (komision) {
                    labelPrijemnica.setVisible(true);
                    labelRezervacija.setVisible(false);
                } else {
                    labelPrijemnica.setVisible(false);
                    labelRezervacija.setVisible(true);
                }                
            }
            
            if (opcKasaFiskal) {
                // The option name's last two letters give a default printer type. A fis_lok row
                // for this warehouse and computer then overrides it with an exact match on
                // STAMPAC.
                fisk_galeb = ((Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA"))
                        ? true : false);
                fisk_mp = ((Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("MP"))
                        ? true : false);
                fisk_kimtek = ((Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("KI"))
                        ? true : false);
                dodajUslov("SKLAID", sklaid);
                dodajUslov("RACUNAR", Procedure.computername);

                CursorTableModel fis_lok = readTab("fis_lok");

                fisk_galeb = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb);
                fisk_mp = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("MP") : fisk_mp);
                fisk_kimtek = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("KI") : fisk_kimtek);

                // A fis_lok LOKACIJA wins. Otherwise the option description is used when the
                // option is on and the description is non-empty; else the fixed temp folder.
                String lokacijaIzOpcija = (Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0)
                        ? Opcija.opis(Opcija.FISKALNA_KASA)
                        : "c:\\temp\\";

                opcFiskalPutanja = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA") : lokacijaIzOpcija);
                // The dots delimit warehouse ids. With sklaid 12, ".5.12.30." matches but ".112."
                // does not, because the test looks for ".12." with the dots.
                opcKasaFiskalCarina = ((Opcija.ukljuceno(Opcija.KASA_FISKALNA_CARINA)
                        && (Opcija.opis(Opcija.KASA_FISKALNA_CARINA).contains("." + sklaid + ".")))
                                ? true
                                :false);
            }
            // Price decimals in order of priority: 2 for a fiscal printer, 6 for Dodatak.pass(),
            // the option value, then 3. Example: 10.00 over 3 pieces becomes 3.33 or 3.333.
            if (opcKasaFiskal) {
                zaokruzivanje_cijene = 2;
            } else if (Dodatak.pass()) {
                zaokruzivanje_cijene = 6;
            } else if (opcijaZaokruzivanjeViseDecimala) {
                zaokruzivanje_cijene = Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);
            } else {
                zaokruzivanje_cijene = 3;
            }

            if (!drugiKonstruktor) {
                txtVrprom.setText("IZ");
                txtVrprom.selectAll();
            }
            return true;
        } else {
            // Opcije.serija is switched by warehouse on every pass, and the batch checks further
            // down depend on it.
            if (Dodatak.pass()) {
                if (sifras == 61) {
                    Opcije.serija = true;
                } else {
                    Opcije.serija = false;
                }
            }

            if (sklaid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }

            if (vrprom.length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " + Nazivi.promjene(false) + ".");
                SwingUtil.setFocusTo(txtVrprom, true);
                return false;
            }

            if (txtVrpromNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + " IZ,IT,IP,PK,MN,GR,TI,KA,ST !");
                SwingUtil.setFocusTo(txtVrprom, true);
                return false;
            }

            // When both variants are active, Dodatak.spektar() runs second, so its label wins.
            if (Dodatak.pass()) {
                if (vrprom.equalsIgnoreCase("IT")) {
                    labelRacun.setText("Skla.:");
                } else if (vrprom.equalsIgnoreCase("IZ")) {
                    labelRacun.setText("Br.OT.:");
                }else{
                    labelRacun.setText("Račun:");
                }
            }
            
            if (Dodatak.spektar()) {
                if (vrprom.equalsIgnoreCase("IZ")) {
                    labelRacun.setText("Br.Nar:");
                } else {
                    labelRacun.setText("Račun:");
                }
            }

            // Entering the document number clears dpo and deletes this computer's "kontrola" rows.
            // Under mmdBrcko they are keyed by the name plus "IZLAZ".
            if (aControl == txtDok) {

                txtDpo.setText("");
                if (Dodatak.mmdBrcko()) {
                    dodajUslov("SIFKOR", Procedure.computername + "IZLAZ");
                } else {
                    dodajUslov("SIFKOR", Procedure.computername);
                }
                deleteTab("kontrola");

                dodajUslov("VRSTA", vrprom);

                CursorTableModel rs = readTab("vrsta");

                String strana = (!rs.isEmpty() ? rs.getStringAtCol("STRANA") : "");

                if (!strana.equalsIgnoreCase("I")
                        && !"PK".equalsIgnoreCase(vrprom)
                        && !"KA".equalsIgnoreCase(vrprom)
                        && !"IT".equalsIgnoreCase(vrprom)) {
                    SwingUtil.prikaziNeispravanUnos(
                            this,
                            "Unesite izlazne vrste " + Nazivi.promjene(false)
                            + " IZ,IT,IP,PK,MN,GR,TI !"
                    );
                    SwingUtil.setFocusTo(txtVrprom, true);
                }
                else if (!"IZ".equalsIgnoreCase(vrprom)
                        && !"PK".equalsIgnoreCase(vrprom)
                        && !"MN".equalsIgnoreCase(vrprom)
                        && !"GR".equalsIgnoreCase(vrprom)) {
                    opcKasaFiskal = false;
                }

                // This local shadows the inherited opcija_trigma for the rest of this block only.
                // The number lookup below uses the option's current value. The checks outside the
                // block still read the field.
                boolean opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA)
                        && (Opcija.vrednostDouble(Opcija.TRIGEMA) == 2012);

                // The placeholders in paramsDok must follow the where string chosen below. With
                // Dodatak.pass() and a warehouse other than 60 or 61, that string has no SKLAID.
                // In the other branch SKLAID appears only when opcija_trigma is off. So sklaid is
                // added exactly when the chosen string contains "SKLAID=?".
                ArrayList<Object> paramsDok = new ArrayList<Object>();

                if (!opcija_trigma && (!Dodatak.pass() || sifras == 60 || sifras == 61)) {
                    paramsDok.add(sklaid);
                }
                if (Opcije.viseGodina) {
                    paramsDok.add(godina);
                }
                paramsDok.add(txtVrprom.getText().trim());
                paramsDok.add(prsid);

                // Procedure.provjeriPrviOd is shared state. It is saved here and restored right
                // after the lookup, so the temporary false applies to this one number search only.
                boolean provjeriPrviOd = Procedure.provjeriPrviOd;
                if (Dodatak.pass() && sifras != 60 && sifras != 61) {
                    Procedure.provjeriPrviOd = false;
                }
                if (Dodatak.pass() && sifras != 60 && sifras != 61) {
                    PrviSlobodanBrojListener.pronadji(
                            txtDok,
                            "PROMET",
                            "DOK",
                            " where " + (Opcije.viseGodina ? " GODINA=? AND " : "") + "  VRPROM=?  AND  PRSID=? ",
                            paramsDok,
                            "DOK"
                    );
                } else {
                    PrviSlobodanBrojListener.pronadji(
                            txtDok,
                            "PROMET",
                            "DOK",
                            " where " + (opcija_trigma ? " " : " SKLAID=? AND ") + (Opcije.viseGodina ? " GODINA=? AND " : "") + "  VRPROM=?  AND  PRSID=? ",
                            paramsDok,
                            "DOK",
                            Dodatak.mmdBrcko() ? "IZLAZ" : ""
                    );
                }
                Procedure.provjeriPrviOd = provjeriPrviOd;
                // The suggested number is remembered so a different number typed later can be
                // questioned as out of order.
                if (opcija_trigma) {
                    stariDok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
                }
                KeyListeners.poveziBrowseDokument(
                        txtDok,
                        super.application,
                        sklaid,
                        godina,
                        vrprom,
                        prsid,
                        potvrda
                );
                return true;
            }

            if (dok == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
                SwingUtil.setFocusTo(txtDok, true);
                return false;
            }

            if (aControl == txtDpo) {
                return true;
            }

            if (dpo == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum fakt.");
                SwingUtil.setFocusTo(txtDpo, true);
                return false;
            }

            // The order check applies only to new documents and only when leaving txtDpo.
            if (opcija_trigma && (!slogPronadjen) && ((getFocusTraversalPolicy().getComponentAfter(this, txtDpo)) == aControl)) {
                if (dok != stariDok) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena_No_Yes(this, "Dokument " + dok + " nije po redosledu!");
                    if (!potvrda) {
                        SwingUtil.setFocusTo(txtDok, true);
                    }
                }
            }

            // The tax-period lock applies only to IZ, PK and ST, and is lifted when
            // IZMJENA_DOKUMENATA is on.
            if ((vrprom.equalsIgnoreCase("IZ") || vrprom.equalsIgnoreCase("PK") || vrprom.equalsIgnoreCase("ST"))
                    && Procedure.zabranaDatuma(dpo)
                    && !Opcija.ukljuceno(Opcija.IZMJENA_DOKUMENATA)) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na poreski period!");
                SwingUtil.setFocusTo(txtDpo, true);
                return false;
            }
            if (aControl == txtDpor) {
                // When an already printed fiscal document is not reopened, the form is reset.
                // Focus goes back to txtDok, and true is returned so the move itself is not
                // reported as an error.
                if (opcKasaFiskal && slogPronadjen && stampano) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(
                            this,
                            "Dokument \"" + dok + "\" je već odštampan, " + "da li ste sigurni da želite ponovo da ga otvorite?"
                    );
                    if (!potvrda) {
                        slogPronadjen = false;
                        onShow();
                        podesiSaldo();
                        txtZaplacanje.setText("0.0");
                        SwingUtil.setFocusTo(txtDok, true);
                        return true;
                    }
                }
                // The field is rewritten with the value returned by izmjeniDatum, which is also
                // kept in stari_dpo. The same pattern follows for every header field below.
                stari_dpo = Procedure.izmjeniDatum(slogPronadjen, txtDpo, stari_dpo, dpo, "PROMET", "DPO", paramsUpdate);
                txtDpo.setText(Util.formatDate(stari_dpo));
                return true;
            }

            if (dpor == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum isporuke.");
                SwingUtil.setFocusTo(txtDpor, true);
                return false;
            }

            if (aControl == txtBrDana) {
                return true;
            }

            if (aControl == txtValuta) {
                stari_dpor = Procedure.izmjeniDatum(slogPronadjen, txtDpor, stari_dpor, dpor, "PROMET", "DPOR", paramsUpdate);
                txtDpor.setText(Util.formatDate(stari_dpor));

                // The due date counts from dpo under piramida or blagoleks and from dpor
                // otherwise. An empty or non-numeric day count gives 0, so the due date equals
                // that base date.
                int brojDana = NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
                valuta = Util.dateAddDays((Dodatak.piramida() || Dodatak.blagoleks() ? dpo : dpor), brojDana);
                txtValuta.setText(Util.formatDate(valuta));
                return true;
            }

            if (valuta == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum valute.");
                SwingUtil.setFocusTo(txtValuta, true);
                return false;
            }

            if (aControl == txtRacun) {
                stara_valuta = Procedure.izmjeniDatum(slogPronadjen, txtValuta, stara_valuta, valuta, "PROMET", "VALUTA", paramsUpdate);
                txtValuta.setText(Util.formatDate(stara_valuta));

                if (Dodatak.pass() && vrprom.equalsIgnoreCase("IZ")) {
                    if (!slogPronadjen) {
                        // 0+RACUN compares numbers, not strings: with 9 and 10 present the next is
                        // 11, where a string MAX would give "9". Values of 6 or more characters
                        // are skipped. 1 is used only when the cursor has no row.
                        CursorTableModel rs = DataCollector.vratiKursorZa(
                                "SELECT CAST(MAX(0+RACUN+1) AS SIGNED INTEGER) AS MAX_BROJ FROM promet WHERE VRPROM = 'IZ' and length(RACUN)<6 AND GODINA = " + godina,
                                null
                        );

                        int max_racun = (!rs.isEmpty() ? rs.getIntAtCol("MAX_BROJ") : 1);
                        txtRacun.setText(max_racun + "");
                    }
                }
                return true;
            }
            
            // A work order is written as number/year suffix: "15/24" looks up BROJ "15" with
            // GODINA "2024". Without a slash, the whole value is used for both, so "15" also looks
            // up GODINA "2015".
            if(Dodatak.ferostilmont() && (racun.length() != 0)){
                String brnalog = racun.contains("/")?racun.substring(0, racun.indexOf("/")):racun;
                String ostatak = racun.contains("/")?racun.substring(racun.indexOf("/") +1 , racun.length()):racun;
                ostatak = "20" + ostatak;
                ArrayList<Object> paramsRadnal = new ArrayList<Object>();
                paramsRadnal.add(brnalog);
                paramsRadnal.add(ostatak);
                String sql_radnal = "SELECT R.BROJ FROM radnal AS R WHERE R.BROJ= ? AND GODINA=?";
                CursorTableModel radninalog = DataCollector.vratiKursorZa(sql_radnal, paramsRadnal);
                boolean slogPronadjen1 = !radninalog.isEmpty();
                if(slogPronadjen1 == false){
                    SwingUtil.prikaziNeispravanUnos(this, "Uneseni radni nalog nije otvoren! Unesite ispravan radni nalog!");
                    SwingUtil.setFocusTo(txtRacun, true);
                    return false;
                }             
            }

            // For Dodatak.pass() an IT document keeps a target warehouse code in racun; it must be
            // present and not "0".
            if (Dodatak.pass()) {
                if (vrprom.equalsIgnoreCase("IT") && (racun.length() == 0)) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta za prebacivanje robe.");
                    SwingUtil.setFocusTo(txtRacun, true);
                    return false;
                }

                if (racun.equalsIgnoreCase("0")) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta za prebacivanje robe.");
                    SwingUtil.setFocusTo(txtRacun, true);
                    return false;
                }
            }

            if (aControl == txtDnarudzbe) {
                stari_racun = Procedure.izmjeniString(slogPronadjen, txtRacun, stari_racun, racun, "PROMET", "RACUN", paramsUpdate);
                txtRacun.setText(stari_racun);
                return true;
            }

            if (Dodatak.spektar() && vrprom.equalsIgnoreCase("IZ") && dnarudzbe == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum narudžbe.");
                SwingUtil.setFocusTo(txtDnarudzbe, true);
                return false;
            }

            // With robnomat the partner fields are skipped. Focus jumps to item entry, and false
            // cancels the original move.
            if (aControl == txtSifrak) {
                komtid = 0;
                if (Opcije.robnomat) {
                    SwingUtil.setFocusTo(txtRbr, true);
                    SwingUtil.setFocusTo(txtBar, true);
                    return false;
                }

                // Only the spektar variant saves the order date here; the others save racun again.
                if (Dodatak.spektar()) {
                    stari_datnarudzbe = Procedure.izmjeniDatum(
                            slogPronadjen,
                            txtDnarudzbe,
                            stari_datnarudzbe,
                            dnarudzbe,
                            "PROMET",
                            "DNARUDZBE",
                            paramsUpdate
                    );
                    txtDnarudzbe.setText(Util.formatDate(stari_datnarudzbe));
                } else {
                    stari_racun = Procedure.izmjeniString(slogPronadjen, txtRacun, stari_racun, racun, "PROMET", "RACUN", paramsUpdate);
                    txtRacun.setText(stari_racun);
                }
                return true;
            }

            // A partner is required except under robnomat, for GR and TI, and for IT under
            // Dodatak.pass().
            if (!Opcije.robnomat && sifrak == 0 && !vrprom.equalsIgnoreCase("GR") && !vrprom.equalsIgnoreCase("TI") && !(Dodatak.pass() && vrprom.equalsIgnoreCase("IT"))) {
                if (sifrak == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return false;
                }
                if ((txtSifrakNatpis.getText().length() == 0)) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return false;
                }
            }

            // With ICM on, only user code 27 may change the partner of a saved document.
            if (Opcija.ukljuceno(Opcija.ICM)) {
                if ((Procedure.sifra_korisnika != 27) && (slogPronadjen) && stari_komitent!=sifrak) {
                    SwingUtil.prikaziNeispravanUnos(this, "Nije dozvoljena promjena komitenta zbog definisanih kategorija!");
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return false;
                }
            }

            // Leaving the partner field loads its row. With no row komtid stays 0 and the check
            // after this block refuses the code.
            if (getFocusTraversalPolicy().getComponentAfter(this, txtSifrak) == aControl) {
                komtid = 0;
                if (Opcije.komtpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", sifrak);

                CursorTableModel cursorKomitenta = readTab("komt");

                komtid = !cursorKomitenta.isEmpty() ? cursorKomitenta.getIntAtCol("ID") : 0;
                limitKupca = !cursorKomitenta.isEmpty() ? cursorKomitenta.getDoubleAtCol("LIMITKUPCA") : 0;
                pdvkomt = !cursorKomitenta.isEmpty() ? cursorKomitenta.getBoolEunAtCol("PDV") : false;
                entitet = !cursorKomitenta.isEmpty() ? cursorKomitenta.getStringAtCol("ENTITET") : "";
                komtAkcijuPreskoci = !cursorKomitenta.isEmpty() ? cursorKomitenta.getBoolIntAtCol("APR") : false;
                // The partner's VALUTA days win when non-zero; otherwise the day count already on
                // screen is kept.
                brojDanaValuteKomitenta = !cursorKomitenta.isEmpty() && cursorKomitenta.getIntAtCol("VALUTA") != 0
                        ? cursorKomitenta.getIntAtCol("VALUTA")
                        : NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
                vrstaZabraneKomitenta = !cursorKomitenta.isEmpty() ? cursorKomitenta.getStringAtCol("VRPROM_ZAB") : "";
                // komt_kasaskonto is read from the PIB column. The value 1 switches the
                // article-type rule further down.
                komt_kasaskonto = !cursorKomitenta.isEmpty() ? cursorKomitenta.getIntAtCol("PIB") : 0;
                komt_rabat = !cursorKomitenta.isEmpty() ? cursorKomitenta.getDoubleAtCol("RABAT1") : 0;
                if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1) {
                    // If the row is missing, the partner counts as active; the active flag is read
                    // only when UGOVORENA_CIJENA has value 1.
                    komt_aktivan = !cursorKomitenta.isEmpty() ? cursorKomitenta.getBoolEunAtCol("AKTIVAN_T") : true;
                }

                // This is a substring test, so a list such as "IZ,PK" blocks both types without
                // any parsing.
                if (vrstaZabraneKomitenta.trim().length() > 0 && vrstaZabraneKomitenta.contains(vrprom)) {
                    SwingUtil.prikaziNeispravanUnos(
                            this,
                            "Izabranom komitentu nije dozvoljeno da vrši izabranu vrstu " + Nazivi.promjene(false) + "."
                    );
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return false;
                }
                if ((Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA)) == 1 && !komt_aktivan) {
                    SwingUtil.prikaziNeispravanUnos(this, "Komitent je neaktivan, nemate dozvolu za fakturisanje. ");
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return false;
                }

                // The (long) cast keeps the millisecond product from overflowing int. 30 days is
                // 2,592,000,000 ms, above the int limit of 2,147,483,647.
                if (opcija_trigma && valuta.after(new Date())) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
                            "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " valute \""
                            + Util.formatDate(new Date(dpor.getTime() + ((long) brojDanaValuteKomitenta * 24L * 3600L * 1000L)))
                            + " \"  na" + "\"" + Util.formatDate(valuta) + " \" za "
                            + Nazivi.cijeli(false) + " dokument ?");
                    // On refusal the due date is reset to dpor plus the partner's days, and focus
                    // stays on the partner.
                    if (!potvrda) {
                        valuta = Util.dateAddDays(dpor, brojDanaValuteKomitenta);
                        txtBrDana.setText(brojDanaValuteKomitenta + "");
                        txtValuta.setText(Util.formatDate(valuta));
                        return false;
                    }
                } else {
                    // Outside trigma the due date is always recomputed from the partner's days,
                    // replacing a date typed earlier.
                    valuta = Util.dateAddDays((Dodatak.piramida() || Dodatak.blagoleks() ? dpo : dpor), brojDanaValuteKomitenta);
                    txtBrDana.setText(brojDanaValuteKomitenta+ "");
                    txtValuta.setText(Util.formatDate(valuta));
                }

                if (slogPronadjen && stari_komitent != sifrak) {

                    if (Dodatak.hermes()) {
                        ArrayList<Object> params = new ArrayList<Object>();
                        params.add(Procedure.sifra_preduzeca);
                        if (Opcije.viseGodina) {
                            params.add(godina);
                        }
                        // With opcija_medikofarm the balance is taken on NIVOKOMTID when that is
                        // set, otherwise on the partner itself.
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

                        // The balance counts rows due on or before the document date. A VALUTA of
                        // '0001-01-01' falls back to DATD, and under hermes debit rows get 7 extra
                        // days. The parameters follow SIFRA, optional GODINA, KOMTID, date.
                        String sql
                                = "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT "
                                + " FROM nal AS N "
                                + " WHERE N.SIFRA = ? " + (Opcije.viseGodina ? " AND N.GODINA=? " : "") + " AND N.KOMTID= ? "
                                + " AND DATE(IF(N.VALUTA='0001-01-01',N.DATD," + (Dodatak.hermes() ? "IF(DUGUJE-POTRAZ > 0, ADDDATE(N.VALUTA,7), N.VALUTA))" : "N.VALUTA)") + ") <= ?  "
                                + " GROUP BY N.KOMTID";

                        CursorTableModel rs = DataCollector.vratiKursorZa(
                                sql,
                                params
                        );

                        boolean result = !rs.isEmpty();

                        double saldokom = result ? NumberUtil.round((rs.getDoubleAtCol("SUM_DUG") - rs.getDoubleAtCol("SUM_POT")), 2) : 0;

                        // On a partner change the approval must still fit the debt. A new partner
                        // with debt and no approval text is refused, and so is a partner without
                        // debt when an approval text is recorded.
                        if ((saldokom > 0 && odobrioFakturisnje.length() == 0)
                                || (saldokom <= 0 && odobrioFakturisnje.length() > 0)) {
                            SwingUtil.prikaziNeispravanUnos(this, "Nije dozvoljena " + Nazivi.izmjena(false)
                                    + " komitenta! " + (saldokom > 0 && upisnaPoruka.length() == 0
                                    ? "Prethodni komitent nije imao dug, a novi komitent ima dug u iznosu: "
                                    + NumberUtil.formatNumber(saldokom).trim() + "!"
                                    : "Prethodni komitent je imao odobrenje fakture zbog duga, a novi komitent nema dug!"));
                            txtSifrak.setText(stari_komitent + "");
                            SwingUtil.setFocusTo(txtSifrak, true);
                            return false;
                        }
                    }
                    // The partner is saved only for a found document whose partner changed; both
                    // the code and komtid are passed.
                    stari_komitent = Procedure.izmjeniInteger(slogPronadjen, txtSifrak, stari_komitent, sifrak, komtid, "PROMET", "KOMTID", paramsUpdate);
                    txtSifrak.setText(stari_komitent + "");
                }
                
                // The browse is rebound each time the partner is left, because komtid goes into
                // the filter as a value when binding.
                if(Dodatak.dragstes()){                    
                    BrowseListener.razvezi(txtVozilo);                       
                    BrowseListener.povezi(
                        txtVozilo,
                        "komt_vozila AS V",
                        "V.SIFRA",
                        new String[] {"V.SIFRA", "V.REGBROJ"},
                        new Object[] {"WHERE V.KOMTID=", komtid},
                        super.application,
                        "registar.komtvozila"
                    );
                }
                
                // For a new document that already has a header id, the stored partner is re-read.
                // Only user code 27 may replace a partner that is already stored.
                if (Opcija.ukljuceno(Opcija.ICM)) {
                    if (Procedure.sifra_korisnika != 27 && !slogPronadjen && prometid != 0) {        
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
                }
                
                if (Opcija.ukljuceno(Opcija.TENDER)) {
                    // The contract browse also takes komtid by value, so it is rebound here after
                    // every partner lookup.
                    KeyListeners.poveziBrowseBrugovora(txtBrojUgovora, super.application, komtid);
                }

            }

            if (sifrak != 0 && komtid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta i nastavite dalje sa tipkom 'Enter'.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            }

            // With trigma, moving to txtPoslovna opens the partner registry unless authority level
            // is 99. Without a partner, its cash-discount flag and default discount are cleared.
            if(sifrak != 0){
                if (opcija_trigma && (aControl == txtPoslovna) && (Procedure.ovlascenje != 99)) {
                    RegistarKomitentTrigma form = new RegistarKomitentTrigma(super.application, sifrak);
                    super.application.showFrame(form);
                }
            }else{
                komt_kasaskonto = 0;
                komt_rabat = 0;
            }

            // The two balance queries run only when the partner code differs from the one last
            // queried. stari_komitentSaldo is updated first, so later passes with the same partner
            // reuse the shown figures.
            if (stari_komitentSaldo != sifrak) {
                stari_komitentSaldo = sifrak;
                ArrayList<Object> params = new ArrayList<Object>();
                params.add(Procedure.sifra_preduzeca);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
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

                // txtSifrakSaldo shows the overdue balance, counted by due date. The second query
                // below gives the full balance by posting date. Both reuse params because their
                // placeholders come in the same order.
                String sql
                        = "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT "
                        + " FROM nal AS N "
                        + (Dodatak.hermes() || Dodatak.trimix() ? " LEFT OUTER JOIN kont AS K ON K.ID=N.KONTID" : "")
                        + " WHERE N.SIFRA = ?  "
                        + (Opcije.viseGodina ? " AND N.GODINA=? " : "")
                        + " AND N.KOMTID= ? "
                        + " AND DATE(IF(N.VALUTA='0001-01-01',N.DATD,"
                        + (Dodatak.hermes() ? "IF(DUGUJE-POTRAZ > 0, ADDDATE(N.VALUTA,7), N.VALUTA))" : "N.VALUTA)")
                        + ") <= ?  "
                        + (Dodatak.hermes() ? " AND (LEFT(K.KONTO,2) IN (20,43) OR K.KONTO=2280 OR K.KONTO=1522031) " : "")
                        + (Dodatak.trimix() ? " AND (K.KONTO IN (2010,2020,2030)) " : "")
                        + " GROUP BY N.KOMTID";

                CursorTableModel rs = DataCollector.vratiKursorZa(
                        sql,
                        params
                );

                boolean result = !rs.isEmpty();

                double saldokom = result ? NumberUtil.round((rs.getDoubleAtCol("SUM_DUG") - rs.getDoubleAtCol("SUM_POT")), 2) : 0;
                txtSifrakSaldo.setText(result ? saldokom + "" : "");
                // Red marks a positive (owing) balance and blue zero or credit. The normal
                // background means the partner has no rows at all.
                txtSifrakSaldo.setBackground(result ? (saldokom > 0 ? Color.red : Color.BLUE) : pozadina);

                sql
                        = "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT "
                        + " FROM nal AS N "
                        + (Dodatak.hermes() || Dodatak.trimix() ? " LEFT OUTER JOIN kont AS K ON K.ID=N.KONTID" : "")
                        + " WHERE N.SIFRA = ? "
                        + (Opcije.viseGodina ? " AND N.GODINA=? " : "")
                        + "  AND N.KOMTID= ? "
                        + (Dodatak.hermes() ? " AND (LEFT(K.KONTO,2) IN (20,43) OR K.KONTO=2280 OR K.KONTO=1522031) " : "")
                        + (Dodatak.trimix() ? " AND (K.KONTO IN (2010,2020,2030)) " : "")
                        + " AND (N.DATD <= ? ) "
                        + " GROUP BY N.KOMTID";

                rs = DataCollector.vratiKursorZa(
                        sql,
                        params
                );

                result = !rs.isEmpty();

                double saldokomUk = result ? NumberUtil.round((rs.getDoubleAtCol("SUM_DUG") - rs.getDoubleAtCol("SUM_POT")), 2) : 0;
                txtSifrakSaldoUkupno.setText(result ? saldokomUk + "" : "");
                txtSifrakSaldoUkupno.setBackground(result ? (saldokomUk > 0 ? Color.red : Color.BLUE) : pozadina);

                if (saldokom > 0 && Opcija.ukljuceno(Opcija.ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE) && Opcija.vrednostInt(Opcija.ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE) > 0) {
                    String izabranaSifra = "";
                    if (Dodatak.hermes()) {
                        IzborTekstaDialog izborTeksta = new IzborTekstaDialog(
                                super.application.getMainFrame(),
                                Nazivi.Dospjelo(false) + " saldo izabranog komitenta iznosi: " + txtSifrakSaldo.getText() + "!"
                        );
                        if (!izborTeksta.execute()) {
                            txtOdobrioFakturisanje.setText("");
                            SwingUtil.setFocusTo(txtSifrak, true);
                            return false;
                        }
                        upisnaPoruka = izborTeksta.izabranaPoruka();
                        txtOdobrioFakturisanje.setText(upisnaPoruka);
                        if (slogPronadjen) {
                            // The approval text is stored in the JCIBROJ column. The where string
                            // expects the paramsUpdate order SKLAID, optional GODINA, VRPROM, DOK,
                            // PRSID.
                            IzmjenaPoljaZaDokument.izmjeniPolje(
                                    upisnaPoruka,
                                    "PROMET",
                                    "JCIBROJ",
                                    " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ",
                                    paramsUpdate);
                        }
                    } else {

                        IzborSifreDialog izborSifreDialog = new IzborSifreDialog(
                                super.application.getMainFrame(),
                                Nazivi.Dospjelo(false) + " saldo izabranog komitenta iznosi: " + txtSifrakSaldo.getText() + "!"
                        );
                        if (!izborSifreDialog.execute()) {
                            SwingUtil.setFocusTo(txtSifrak, true);
                            return false;
                        }
                        izabranaSifra = izborSifreDialog.izabranaSifra();

                        // The entered code is compared with korisnik.SIFRA in the row whose JAVNA
                        // equals the option value. A missing row also refuses the partner.
                        dodajUslov("JAVNA", Opcija.vrednostInt(Opcija.ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE));
                        CursorTableModel ctm = findCol("korisnik", "SIFRA");
                        if (ctm.isEmpty() || !izabranaSifra.equals(ctm.getStringAtCol("SIFRA"))) {
                            SwingUtil.setFocusTo(txtSifrak, true);
                            return false;
                        }
                    }
                }
            }

            // The limit is compared with the overdue balance on screen, and an empty field counts
            // as 0. With a limit of 0, any positive balance blocks.
            if (Dodatak.cancar()) {
                if (NumberUtil.strToDoubleDef(txtSifrakSaldo.getText().trim(), 0) > limitKupca) {
                    SwingUtil.prikaziNeispravanUnos(this, "Dospjeli dug je veci od postavljenog limita!");
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return false;
                }
            }


            if (aControl == txtPoslovna) {
                if (Dodatak.msprom()) {
                    ArrayList<Object> params = new ArrayList<Object>();
                    params.add(Procedure.sifra_preduzeca);
                    if (Opcije.viseGodina) {
                        params.add(godina);
                    }

                    params.add(komtid);

                    params.add(dpo);

                    // Debit rows count as overdue 60 days after their posting date, whatever their
                    // VALUTA. "Nastavi" lets the user continue to txtPoslovna.
                    String sql
                            = "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT "
                            + " FROM nal AS N "
                            + " WHERE N.SIFRA = ? "
                            + (Opcije.viseGodina ? " AND N.GODINA=? " : "")
                            + " AND N.KOMTID= ? "
                            + " AND DATE(IF(N.VALUTA='0001-01-01',N.DATD,IF(DUGUJE-POTRAZ > 0, ADDDATE(N.DATD,60), N.DATD))) <= ?  "
                            + " GROUP BY N.KOMTID";

                    CursorTableModel rs = DataCollector.vratiKursorZa(
                            sql,
                            params
                    );

                    boolean result = !rs.isEmpty();
                    double saldokom = result
                            ? NumberUtil.round((rs.getDoubleAtCol("SUM_DUG") - rs.getDoubleAtCol("SUM_POT")), 2)
                            : 0;
                    if (saldokom > 0) {
                        IzborBezSifreDialog izborSifreDialog = new IzborBezSifreDialog(
                                super.application.getMainFrame(),
                                Nazivi.Dospjelo(false) + " saldo izabranog komitenta za račune koji su prešli 60 dana iznosi: " + saldokom + "!"
                        );
                        if (izborSifreDialog.execute() && izborSifreDialog.buttonNamePressed.equalsIgnoreCase("Nastavi")) {
                            SwingUtil.setFocusTo(txtPoslovna, true);
                            return true;
                        }
                        SwingUtil.setFocusTo(txtSifrak, true);
                        return false;
                    }
                }

                // The unit browse is rebound with the current komtid, and poslovnaid is cleared
                // until the unit is confirmed.
                poslovnaid = 0;
                BrowseListener.razvezi(txtPoslovna);
                BrowseListener.povezi(
                        txtPoslovna,
                        "POSLOVNA AS P",
                        "P.SIFRA",
                        new String[]{"P.NAZIV", "M.NAZIV AS " + Nazivi.MJESTO(false), "ADRESA"},
                        new Object[]{" LEFT OUTER JOIN mesto M ON P.MESTO=M.SIFRA ", "WHERE KOMTID=", komtid},
                        super.application,
                        "registar.poslovne"
                );

                return true;
            } else if (getFocusTraversalPolicy().getComponentAfter(this, txtPoslovna) == aControl) {
                poslovnaid = 0;
                if (poslovna != 0) {
                    dodajUslov("KOMTID", komtid);
                    dodajUslov("SIFRA", poslovna);
                    CursorTableModel rs = readTab("poslovna");

                    txtPoslovnaNatpis.setText(!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
                    poslovnaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
                    if (Dodatak.piramida()) {
                        poslovna_formati = !rs.isEmpty() ? rs.getIntAtCol("FORMATI") : 0;
                    }
                    int valuta_poslovna = (!rs.isEmpty()) ? rs.getIntAtCol("VALUTA") : 0;

                    // The unit's own VALUTA days replace the partner's when non-zero; the due date
                    // is recomputed either way.
                    if (valuta_poslovna != 0) {
                        brojDanaValuteKomitenta = valuta_poslovna;
                        txtBrDana.setText(brojDanaValuteKomitenta + "");
                        valuta = Util.dateAddDays((Dodatak.piramida() || Dodatak.blagoleks() ? dpo : dpor), brojDanaValuteKomitenta);
                        txtValuta.setText(Util.formatDate(valuta));
                    } else {
                        valuta = Util.dateAddDays((Dodatak.piramida() || Dodatak.blagoleks() ? dpo : dpor), brojDanaValuteKomitenta);
                        txtValuta.setText(Util.formatDate(valuta));
                    }

                    if (txtPoslovnaNatpis.getText().length() == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jed..");
                        SwingUtil.setFocusTo(txtPoslovna, true);
                        return false;
                    }
                }
            }

            if (poslovna != 0 && poslovnaid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru poslovne jedinice i nastavite dalje sa tipkom 'Enter'.");
                SwingUtil.setFocusTo(txtPoslovna, true);
                return false;
            }

            if (Dodatak.vodovod_bijeljina() && poslovna == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti poslovnu jedinicu.");
                SwingUtil.setFocusTo(txtPoslovna, true);
                return false;
            }

            // Reached on every pass past the unit fields, so the unit is saved before any later
            // field is checked.
            stara_poslovna = Procedure.izmjeniInteger(slogPronadjen, txtPoslovna, stara_poslovna, poslovna, poslovnaid, "PROMET", "POSLOVNAID", paramsUpdate);
            txtPoslovna.setText(stara_poslovna + "");
            
            if (opcija_multilevel) {
                if (aControl == txtSaradnik) {
                    return true;
                }
                if((saradnik != 0) && (txtSaradnikNatpis.getText().length() == 0)){
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru saradnika!");
                    SwingUtil.setFocusTo(txtSaradnik, true);
                    return false;
                }
            }
            
            
            // Entering the vehicle field saves the sales associate and takes txtIznosrab out of
            // focus.
            if (aControl == txtVozilo) {
                if (opcija_multilevel) {                               
                    dodajUslov("SIFRA",saradnik);
                    CursorTableModel rs = readTab("saradnici");                         
                    saradnikid = (!rs.isEmpty()?rs.getIntAtCol("ID"):0); 
                    stari_saradnik = Procedure.izmjeniInteger(slogPronadjen, txtSaradnik, stari_saradnik, saradnik, saradnikid, "PROMET", "SARADNIKID", paramsUpdate);
                    txtSaradnik.setText(stari_saradnik + "");
                }                           
                if (txtIznosrab.isFocusable()) {
                    txtIznosrab.setFocusable(false);
                    return true;
                }
                return true;
            }


            // The vehicle is looked up among the current partner's vehicles only.
            if (Dodatak.dragstes() && (getFocusTraversalPolicy().getComponentAfter(this, txtVozilo) == aControl) && (vozilo != 0)) {
                dodajUslov("KOMTID", komtid);
                dodajUslov("SIFRA", vozilo);

                CursorTableModel rs = readTab("komt_vozila");

                txtVoziloNatpis.setText(!rs.isEmpty() ? rs.getStringAtCol("REGBROJ") : "");
                txtVoziloReg.setText(!rs.isEmpty() ? rs.getStringAtCol("VRSTA") : "");


                if (txtVoziloNatpis.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra vozila!");
                    SwingUtil.setFocusTo(txtPoslovna, true);
                    return false;
                }
            }

            if (vozilo != 0 && txtVoziloNatpis.getText().length() == 0 && !Dodatak.pass()) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozila.");
                SwingUtil.setFocusTo(txtVozilo, true);
                return false;
            }

            // txtPdvDN is focusable only outside fast entry. The vehicle is saved as a plain code
            // with no id.
            if (aControl == txtAvans) {
                txtPdvDN.setFocusable(!checkBrziUnos.isSelected());
                staro_vozilo = Procedure.izmjeniInteger(slogPronadjen, txtVozilo, staro_vozilo, vozilo, 0, "PROMET", "VOZILO", paramsUpdate);
                txtVozilo.setText(staro_vozilo + "");
                return true;
            }

            if (aControl == txtNarudzba) {
                return true;
            }

            if (aControl == txtPdvDN) {
                // For IT under Dodatak.pass(), VAT is forced off and fast entry on.
                if (Dodatak.pass() && vrprom.equalsIgnoreCase("IT")) {
                    txtPdvDN.setText("N");
                    checkBrziUnos.setSelected(true);
                }
                txtPdvDN.setFocusable(!checkBrziUnos.isSelected());
                stari_avans = Procedure.izmjeniDouble(slogPronadjen, txtAvans, stari_avans, avans, "PROMET", "AVANS", paramsUpdate);
                txtAvans.setText(stari_avans + "");
                return true;
            }

            // The flag must be "D" or "N" in either case.
            if (!("D".equalsIgnoreCase(txtPdvDN.getText()) || "N".equalsIgnoreCase(txtPdvDN.getText()))) {
                SwingUtil.prikaziNeispravanUnos(this, "Oznaka za PDV je neophodna.");
                SwingUtil.setFocusTo(txtPdvDN, true);
                return false;
            }

            if (!pdvDN && Dodatak.jovanovic()) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne možete isključiti obračun PDV-a.");
                txtPdvDN.setText("D");
                SwingUtil.setFocusTo(txtPdvDN, true);
                return false;
            }

            // The POPDV default is looked up only for new documents in version "S", by IZLAZ, type
            // and entitet. Under hermes with racun "GRATIS" only the field text changes here.
            if (aControl == txtPdv_dod) {
                if (Opcije.verzija.equalsIgnoreCase("S") && !slogPronadjen) {
                    dodajUslov("OBRAZAC", "IZLAZ");
                    dodajUslov("VRPROM", vrprom);
                    dodajUslov("ENTITET", entitet);

                    CursorTableModel rs = readTab("obr_popdv_veza");

                    pdv_dod = !rs.isEmpty() ? rs.getStringAtCol("PDV_DOD") : "";
                    txtPdv_dod.setText(pdv_dod + "");
                    if(Dodatak.hermes() && racun.equalsIgnoreCase("GRATIS"))
                        txtPdv_dod.setText("3.7");
                }
                txtPdvDN.setFocusable(!checkBrziUnos.isSelected());
                return true;
            }

            stari_pdv_dod = Procedure.izmjeniString(slogPronadjen, txtPdv_dod, stari_pdv_dod, pdv_dod, "PROMET", "PDV_DOD", paramsUpdate);
            txtPdv_dod.setText(stari_pdv_dod);

            if (Opcije.verzija.equalsIgnoreCase("S")) {

                if (vrprom.equalsIgnoreCase("IZ") && pdv_dod.length() == 0 && Dodatak.hermes()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite POPDV poziciju.");
                    SwingUtil.setFocusTo(txtPdv_dod, true);
                    return false;
                }


                if (pdv_dod.length() != 0
                        && txtPdv_dodNatpis.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu POPDV poziciju.");
                    SwingUtil.setFocusTo(txtPdv_dod, true);
                    return false;
                }
            }

            if (aControl == txtValutaNaziv) {
                return true;
            } else if (valutaNaziv.length() != 0 && odnos == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan naziv valute!");
                SwingUtil.setFocusTo(txtValutaNaziv, true);
            }

            if ((Opcije.verzija.equalsIgnoreCase("S"))) {
                if (aControl == txtKljucPdvOslobodjenja) {
                    return true;
                }

                // The exemption key and number are saved only when non-empty; clearing them on
                // screen does not save a change.
                if (kljucPdvOslobodjenja.trim().length() > 0) {
                    kljucPdvOslobodjenjaStari = Procedure.izmjeniString(slogPronadjen, txtKljucPdvOslobodjenja, kljucPdvOslobodjenjaStari, kljucPdvOslobodjenja, "PROMET", "KLJUCPDVOSLOBODJENJA", paramsUpdate);
                    txtKljucPdvOslobodjenja.setText(kljucPdvOslobodjenjaStari);
                }

                if (aControl == txtBrojPdvOslobodjenja) {
                    if (kljucPdvOslobodjenja.trim().length() > 0) {
                        if(brojPdvOslobodjenja.trim().length()== 0){
                            ArrayList<Object> params = new ArrayList<Object>();
                            params.add(sklaid);
                            if (Opcije.viseGodina) {
                                params.add(godina);
                            }   
                            params.add(vrprom);                        
                            // 0+ takes the leading number of values such as "7/24", so the next
                            // number is 8 and becomes "8/24" for godina 2024. The count is per
                            // warehouse, year and type. Year 2005 gives "1/5", not "1/05".
                            String sql
                                    = "SELECT max(0+BROJPDVOSLOBODJENJA)BROJ "
                                    + " FROM promet P WHERE P.SKLAID = ? "
                                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                                    + " AND P.VRPROM= ? ";

                            CursorTableModel rs = DataCollector.vratiKursorZa(
                                    sql,
                                    params
                            );                    
                            boolean result = !rs.isEmpty();
                            int broj = result ? (int) rs.getDoubleAtCol("BROJ") + 1 : 1;
                            brojPdvOslobodjenja = broj + "/" + (godina-2000);
                            txtBrojPdvOslobodjenja.setText(brojPdvOslobodjenja);

                        }
                    }
                    return true;
                }

                
                if (brojPdvOslobodjenja.trim().length() > 0) {
                    brojPdvOslobodjenjaStari = Procedure.izmjeniString(slogPronadjen, txtBrojPdvOslobodjenja, brojPdvOslobodjenjaStari, brojPdvOslobodjenja, "PROMET", "BROJPDVOSLOBODJENJA", paramsUpdate);
                    txtBrojPdvOslobodjenja.setText(brojPdvOslobodjenjaStari);
                }
                
                // Entering the contract field loads the partner's JBKJS and copies its contract
                // number into the field, replacing what was there.
                if(aControl == txtBrojUgovora){                    
                    if (Opcije.komtpred) {
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    }
                    dodajUslov("SIFRA", sifrak);
                    CursorTableModel rs = readTab("komt");
                    
                    budzetskiKorisnikJBKJS = !rs.isEmpty() ? rs.getStringAtCol("JBKJS") : "";
                    brojUgovoraKomt = !rs.isEmpty() ? rs.getStringAtCol("BROJUGOVORA") : "";
                    txtBrojUgovora.setText(brojUgovoraKomt);
                    return true;
                }
                
                // The contract is saved only for partners with a JBKJS, which is read only when
                // entering txtBrojUgovora.
                if (budzetskiKorisnikJBKJS.trim().length() > 0) {
                    stariBrojUgovora = Procedure.izmjeniString(slogPronadjen, txtBrojUgovora, stariBrojUgovora, brojUgovora, "PROMET", "BROJUGOVORA", paramsUpdate);
                    txtBrojUgovora.setText(stariBrojUgovora);
                }
                
                
            }
            
            if(Opcija.ukljuceno(Opcija.TENDER)){
                if(aControl == txtBrojUgovora)
                    return true;
                else{  
                    SystemOut.println("stariBrojUgovora ------> " + stariBrojUgovora);
                    SystemOut.println("brojUgovora ------> " + brojUgovora);
                    // Once a line exists, the contract number is frozen. Otherwise the new number
                    // becomes the reference for the next pass.
                    if (tblSpisak.getRowCount()>0 && stariBrojUgovora.compareTo(brojUgovora)!=0){
                        SwingUtil.prikaziNeispravanUnos(this, "Ne može se " + Nazivi.mijenjati(false) + " broj ugovora jer postoje stavke u dokumentu!");
                        txtBrojUgovora.setText(stariBrojUgovora);
                        SwingUtil.setFocusTo(txtBrojUgovora, true);
                        return false;
                    }
                    stariBrojUgovora = brojUgovora;
                }                
            }

            // Under piramida an INO partner requires a currency.
            if (Dodatak.piramida()) {
                if (entitet.equalsIgnoreCase("INO") && valutaNaziv.trim().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite valutu za INO komitenta!");
                    SwingUtil.setFocusTo(txtValutaNaziv, true);
                    return false;
                }

                if (aControl == txtPutnik) {
                    return true;
                }
                
                if (aControl == txtIspravka) {
                    return true;
                }                
                
                if ((getFocusTraversalPolicy().getComponentAfter(this, txtIspravka)) == aControl) {                
                    stara_ispravka = Procedure.izmjeniInteger(slogPronadjen, txtIspravka, stara_ispravka, ispravka, 0, "PROMET", "ISPRAVKA", paramsUpdate);
                    txtIspravka.setText(stara_ispravka + "");
                }                
            }

            if (Opcija.ukljuceno(Opcija.ICM)) {
                if (aControl == txtKompenzacija) {
                    txtKompenzacija.selectAll();
                    return true;
                }
                if(!(kompenzacija.equalsIgnoreCase("D") || kompenzacija.equalsIgnoreCase("N"))){
                   SwingUtil.prikaziNeispravanUnos(this, "Unesite 'D' ako je kompenzacija ili 'N' ako je druga vrsta.");
                   SwingUtil.setFocusTo(txtKompenzacija, true);
                }                
                if (slogPronadjen && !kompenzacija.equals(stara_kompenzacija)
                        && (kompenzacija.equalsIgnoreCase("D") || kompenzacija.equalsIgnoreCase("N"))) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(
                            this,
                            "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " vrste \"" + (stara_kompenzacija) + " \"  na \"" + kompenzacija + " \" za "
                            + Nazivi.cijeli(false) + " dokument ?"
                    );
                    if (!potvrda) {
                        txtKompenzacija.setText(stara_kompenzacija + "");
                        txtKompenzacija.requestFocus();
                        return false;
                    }
                    // The same where string and paramsUpdate order as every header update; the
                    // change is written only after confirmation.
                    IzmjenaPoljaZaDokument.izmjeniPolje(
                            kompenzacija,
                            "PROMET",
                            "KOMPENZACIJA",
                            " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ",
                            paramsUpdate);
                    stara_kompenzacija = kompenzacija;

                }

            }

            if (Dodatak.milojevic()) {
                if (aControl == txtSvojstvoKupca) {
                    txtSvojstvoKupca.selectAll();
                    return true;
                }
                if(!(svojstvo_kupca.equalsIgnoreCase("P")||svojstvo_kupca.equalsIgnoreCase("D")||svojstvo_kupca.equalsIgnoreCase("K"))){
                   SwingUtil.prikaziNeispravanUnos(this, "Unesite 'P' za punionicu, 'D' za distributera ili 'K' za krajnjeg potrošača!");
                    SwingUtil.setFocusTo(txtSvojstvoKupca, true);
                }
                staro_svojstvo_kupca = Procedure.izmjeniString(slogPronadjen, txtSvojstvoKupca, staro_svojstvo_kupca, svojstvo_kupca, "PROMET", "SVOJSTVO_KUPCA", paramsUpdate);
                txtSvojstvoKupca.setText(staro_svojstvo_kupca);
            }
            
            if (opcija_trigma || opcija_putnik) {
                if (aControl == txtPutnik) {
                    // For a new document the partner's PUTNIK fills an empty-looking field as a
                    // suggestion. The same is done with PUTNIK1 below.
                    if (!slogPronadjen) {
                        dodajUslov("SIFRA", sifrak);
                        CursorTableModel komitent = readTab("komt");
                        int sifraPutnika = !komitent.isEmpty() ? komitent.getIntAtCol("PUTNIK") : 0;
                        if (sifraPutnika != 0) {
                            txtPutnik.setText(sifraPutnika + "");
                            txtPutnik.selectAll();
                        }
                    }
                    return true;
                }

                // The salesperson is mandatory under trigma and medikofarm, and optional
                // otherwise. Only the first is checked here.
                if (opcija_trigma||opcija_medikofarm) {
                    if (!Validiraj.ispravnaObaveznaSifra(this, txtPutnik, "putnik", txtPutnikNatpis)) {
                        return false;
                    }
                } else {
                    if (!Validiraj.ispravnaNeobaveznaSifra(this, txtPutnik, "putnik", txtPutnikNatpis)) {
                        return false;
                    }
                }

                if (opcija_trigma || Dodatak.partner()) {
                    if (aControl == txtPutnik1) {
                        if (!slogPronadjen) {
                            dodajUslov("SIFRA", sifrak);
                            CursorTableModel komitent = readTab("komt");
                            int sifraPutnika = !komitent.isEmpty() ? komitent.getIntAtCol("PUTNIK1") : 0;
                            if (sifraPutnika != 0) {
                                txtPutnik1.setText(sifraPutnika + "");
                                txtPutnik1.selectAll();
                            }
                        }
                        return true;
                    }

                    if (!Validiraj.ispravnaNeobaveznaSifra(this, txtPutnik1, "putnik 1", txtPutnik1Natpis)) {
                        return false;
                    }
                }

                if (Dodatak.partner()) {
                    if (putnik == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite trgovačkog putnika!");
                        SwingUtil.setFocusTo(txtPutnik, true);
                        return false;
                    }
                }

            }

            if (Opcije.verzija.equalsIgnoreCase("S")) {
                if (aControl == txtTipUlaza) {
                    return true;
                }
                // The entry type is saved only when it changed.
                if (stariTipUlaza != tipUlaza) {
                    stariTipUlaza = Procedure.izmjeniInteger(slogPronadjen, txtTipUlaza, stariTipUlaza, tipUlaza, 0, "PROMET", "TIP_ULAZA", paramsUpdate);
                    txtTipUlaza.setText(stariTipUlaza + "");
                }
            }

            // Entering the line number closes the header: the salespeople are saved and the next
            // free number within this header id is proposed.
            if (aControl == txtRbr) {
                 
                potvrda.odreaguj = true;
                
                if (opcija_trigma || opcija_putnik) {
                    stari_putnik = Procedure.izmjeniInteger(slogPronadjen, txtPutnik, stari_putnik, putnik, 0, "PROMET", "PUTNIK", paramsUpdate);
                    txtPutnik.setText(stari_putnik + "");

                    stari_putnik1 = Procedure.izmjeniInteger(slogPronadjen, txtPutnik1, stari_putnik1, putnik1, 0, "PROMET", "PUTNIK1", paramsUpdate);
                    txtPutnik1.setText(stari_putnik1 + "");
                }

                if (txtPsOpis.isFocusable()) {
                    SwingUtil.setFocusTo(txtKol, true);
                }

                txtIznosrab.setFocusable(false);
                ArrayList<Object> paramsRbr = new ArrayList<Object>();
                paramsRbr.add(prometid);

                PrviSlobodanBrojListener.pronadji(txtRbr, "PROMETS", "RBR", " where PROMETID=?  ", paramsRbr);

                return true;
            }

            if (rbr == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
                SwingUtil.setFocusTo(txtRbr, true);
                return false;
            }

            // With a tender contract, articles are browsed from that contract; otherwise from the
            // warehouse stock. A service browse is added on top when opcServisVozila is on.
            if (aControl == txtBar) {
                txtMalcen.setBackground(Color.WHITE);
                nomenid = 0;
                if (Opcija.ukljuceno(Opcija.TENDER) && brojUgovora.length()>0) 
                    KeyListeners.poveziBrowseArtikalBrugovora(
                        txtBar,
                        super.application,
                        komtid,
                        brojUgovora,
                        potvrda
                    );
                else
                KeyListeners.poveziBrowseArtikal(
                        txtBar,
                        super.application,
                        sklaid,
                        opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C") ? -1 : godina,
                        potvrda
                );
                if (opcServisVozila) {
                    KeyListeners.poveziBrowseServis(
                            txtBar,
                            super.application,
                            sklaid,
                            godina,
                            potvrda
                    );
                }
                return true;
            }

            // The first test already requires text in txtBar, which makes the rest of the
            // condition always true. The branch runs exactly when txtBar is not empty.
            if ((txtBar.getText().length() != 0)
                    && ((!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK))
                    || ((txtBar.getText().length() != 0) || (txtSerija.getText().length() != 0)))) {

                // With SERVIS_BELE_TEHNIKE on, a code starting with "R" opens a work order instead
                // of an article.
                if ((bar.startsWith("R") & (!opcija_trigma) && (Opcija.ukljuceno(Opcija.SERVIS_BELE_TEHNIKE)))) {
                    radniNalog();
                    SwingUtil.setFocusTo(txtBar, true);
                    return true;
                }

                // Column 0 of mdlSpisak holds the line number as Integer; a number already in the
                // table cannot be entered again.
                for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
                    if (rbr == (Integer) mdlSpisak.getValueAt(i, 0)) {
                        SwingUtil.prikaziNeispravanUnos(this, "Ne možete " + Nazivi.mijenjati(false) + " slog  \"" + rbr + " \"  koji već postoji u dokumentu !");
                        SwingUtil.setFocusTo(txtRbr, true);
                        return false;
                    }
                }


                // With opcServisVozila, a code starting with "S" opens a service order.
                if (opcServisVozila && bar.startsWith("S")) {
                    radniNalogServis();
                    SwingUtil.setFocusTo(txtBar, true);
                    return true;
                }

                if (opcija_trigma) {
                    if (aControl == txtSerija) {
                        return true;
                    }
                    if (komision) {
                        ArrayList<Object> paramsZaliheKomision = new ArrayList<Object>();
                        paramsZaliheKomision.add(sklaid);
                        paramsZaliheKomision.add(nomenid);
                        if (Opcije.viseGodina) {
                            paramsZaliheKomision.add(godina);
                        }
                        // Stock is summed per receipt (grouped by DPO and RACUN of UL documents).
                        // Outside PK only the first receipt with non-zero stock is taken, so the
                        // item is tied to that one receipt number. Here the parameters are SKLAID,
                        // NOMENID, then GODINA, which follows the string order.
                        String sql_zaliheKomision
                                = "SELECT (T.LAGER ) AS LAGER,T.RACUN FROM  (SELECT "
                                + "SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,P.RACUN "
                                + " FROM promet AS P  "
                                + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID   "
                                + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  "
                                + " WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I') "
                                + "  AND  PS.NOMENID = ? AND P.VRPROM='UL' "
                                + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                                + " GROUP BY P.DPO,P.RACUN,PS.NOMENID "
                                + ") AS T" + (!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0 limit 1" : "");

                        CursorTableModel pom_zalihe_komision = DataCollector.vratiKursorZa(
                                sql_zaliheKomision,
                                paramsZaliheKomision
                        );

                        zalihe = NumberUtil.round((!pom_zalihe_komision.isEmpty() ? pom_zalihe_komision.getDoubleAtCol("LAGER") : 0), 3);
                        if(pom_zalihe_komision.isEmpty()){
                             SwingUtil.prikaziNeispravanUnos(this, "Artikal nema prijemnice!");
                             txtBar.setText("");
                             SwingUtil.setFocusTo(txtBar, true);
                             return false;                             
                         }
                        String dokUlaza = pom_zalihe_komision.getStringAtCol("RACUN"); 
                        // Once txtRacun holds a receipt number, items from any other receipt are
                        // cleared. Otherwise the receipt of this item is written into txtRacun, so
                        // later items must come from it.
                        if((txtRacun.getText().length()!= 0) && (!(racun.equalsIgnoreCase(dokUlaza+"")))){
                            SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false) + " ste pogrešan artikal,ovaj artikal se nalazi na prijemnici br:  "+dokUlaza+" !");
                            txtBar.setText("");
                            SwingUtil.setFocusTo(txtBar, true);
                            return true;                             
                        }
                        txtZalihe.setText(zalihe + "");
                        txtRacun.setText(dokUlaza + "");
                    }                    

                } else if (aControl == txtSerija) {
                    
                    if (Opcija.ukljuceno(Opcija.ICM)) {
                        SystemOut.println("kategrijaKupca " + kategrijaKupca);
                        if (kategrijaKupca != 0) {                        
                            dodajUslov("ID", nomenid);

                            CursorTableModel rs = readTab("nomen");   
                            int sifraOpisa = !rs.isEmpty() ? rs.getIntAtCol("OPISN") : 0;
                            SystemOut.println("sifraOpisa " +sifraOpisa);
                            if(sifraOpisa != 0){
                                medicinskaSredstva(sifraOpisa);
                            }
                        }
                    }
                    // For medikofarm version "C", -1 and the article code go in place of the
                    // warehouse id and the article id.
                    KeyListeners.poveziBrowseSerija(
                            txtSerija,
                            super.application,
                            opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C") ? -1 : sklaid,
                            godina,
                            opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C") ? sifran : nomenid,
                            potvrda
                    );
                    return true;
                }

                if (aControl == txtRokTrajanja) {
                    if (serija.length() != 0 && bar.equals("0")) {
                        CitanjaPoTab2Listener.odreagujZa(txtSerija);
                    }
                    return true;
                }

                // An unknown article code is also logged to greske_artikala under Dodatak.city().
                if ((txtBar.getText().length() > 0) && (sifran == 0)) {                    
                    if (Dodatak.city()) {
                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                        dodajUpis("NOMENID", nomenid);
                        dodajUpis("BARKOD", bar);
                        dodajUpis("PROMETID", prometid);
                        dodajUpis("NEISPRAVAN_UNOS", "D");
                        dodajUpis("VRPROM",vrprom+ " IZLAZ");
                        insertTab("greske_artikala", false);                        
                    }                    
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");
                    SwingUtil.setFocusTo(txtBar, true);
                    return false;
                } else if ((!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK) && !(sifpor.length() != 0))
                        || ((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && ((aControl == txtSerija)
                        ? (txtBar.getText().length() != 0) && !(sifpor.length() != 0)
                        : !(sifpor.length() != 0)))) {
                    SwingUtil.prikaziNeispravanUnos(this, "Nemate poresku tarifu za ovaj artikal!");
                    SwingUtil.setFocusTo(txtBar, true);
                    return false;
                } else if (!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK) || !stavkaPronadjena) {
                    if (opcija_lala_i_laco) {
                        if (aControl == txtAmbalaza) {
                            dodajUslov("ID", nomenid);
                            CursorTableModel rs = findCol("nomen", "AMBALAZA");
                            int nomen_ambalaza = !rs.isEmpty() ? rs.getIntAtCol("AMBALAZA") : 0;
                            // Packaging is proposed only when the article has AMBALAZA, a partner
                            // is chosen and the type is IZ.
                            ambalaza = (nomen_ambalaza != 0 && komtid != 0 && vrprom.equalsIgnoreCase("IZ"));
                            dodajUslov("SKLAID", sklaid);
                            dodajUslov("NOMENID", nomenid);
                            rs = findCol("cenovnik", "LOKACIJA");
                            lokacijaArtikla = !rs.isEmpty() ? rs.getStringAtCol("LOKACIJA") : "";
                            txtLokacijaArtikla.setText(lokacijaArtikla);

                            txtStara_Nabavna_Cena.setText(Procedure.pom_nabavna_cena + "");
                            txtAmbalaza.setText(ambalaza ? "D" : "N");
                            txtAmbalaza.selectAll();
                            // The newest price and discount of this article for this partner are
                            // shown, taken from GR documents for warehouse 51 and IZ otherwise.
                            String provjera_artikla_za_cijenu = "SELECT MALCEN, RABVEL FROM promet AS P "
                                    + "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
                                    + "LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
                                    + "WHERE S.SIFRA = ? AND VRPROM = ? AND VRPROM <> 'PK' AND P.KOMTID = ? AND PS.NOMENID = ? "
                                    + "ORDER BY DPO DESC, DOK DESC";

                            ArrayList<Object> params = new ArrayList<Object>();
                            params.add(sifras);
                            params.add(sifras == 51 ? "GR" : "IZ");
                            params.add(komtid);
                            params.add(nomenid);

                            CursorTableModel rs_provjere = DataCollector.vratiKursorZa(
                                    provjera_artikla_za_cijenu,
                                    params
                            );
                            stara_prodajna_cena = !rs_provjere.isEmpty() ? rs_provjere.getDoubleAtCol(0, 0) : 0;
                            stari_procenat_rabata = !rs_provjere.isEmpty() ? rs_provjere.getDoubleAtCol(0, 1) : 0;
                            txtStara_Prodajna_Cena.setText(NumberUtil.round(stara_prodajna_cena, 2) + "");
                            txtStari_Procenat_Rabata.setText(NumberUtil.round(stari_procenat_rabata, 2) + "");
                            return true;
                        } else if (ambalaza == false) {
                            txtAmbalaza.setText("N");
                            txtAmbalaza.selectAll();
                            ambalaza = false;
                        }
                    }
                    // Precedence makes this (neither hermes nor piramida) or aControl is not
                    // txtPakovanje. Only those two variants stop here on the way into
                    // txtPakovanje.
                    if ((!Dodatak.hermes()) && (!Dodatak.piramida())
                            || (aControl != txtPakovanje)) {

                        if (aControl == txtPsOpis) {
                            return true;
                        }

                        if (opcija_velicina) {
                            // When the size grid accepts this control, the rest of the line checks
                            // are skipped.
                            if (velicine.unosIspravanDo(aControl)) {
                                return true;
                            }
                        }

                        if ((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))
                                && serija != stara_serija
                                && !nomenProizvod.equalsIgnoreCase("U")) {

                            // The SQL holds two parameter groups: the reservation subquery first,
                            // then the stock query. So the same sequence is added twice: optional
                            // sklaid, optional godina, article, batch and, outside BUTIK mode, the
                            // expiry date.
                            ArrayList<Object> paramsZalihe = new ArrayList<Object>();
                            if (!(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C"))) {
                                paramsZalihe.add(sklaid);
                            }
                            if (Opcije.viseGodina) {
                                paramsZalihe.add(godina);
                            }

                            paramsZalihe.add(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C") ? sifran : nomenid);
                            paramsZalihe.add(serija);
                            if(!Opcija.ukljuceno(Opcija.BUTIK)){
                                // A null expiry date is sent as the Util.strToDate placeholder, so
                                // it matches rows stored with that same placeholder rather than
                                // matching nothing.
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
                            if(!Opcija.ukljuceno(Opcija.BUTIK)){
                                paramsZalihe.add(rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
                            }
                            
                            // For opcija_medikofarm in version "C", every table is prefixed with
                            // Procedure.baza minus "_cg" plus a dot. The stock and batch checks
                            // then read that schema; the other modes read the current one.
                            String bazaSerija = (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C"))
                                    ? Procedure.baza.replaceAll("_cg", "") + "."
                                    : "";

                            // Available stock is LAGER minus RZ reservations for the same batch
                            // and expiry. Example: received 10, issued 4, reserved 3 gives 3.
                            // Outside PK, HAVING LAGER<>0 drops rows with no stock, so the cursor
                            // is empty and zalihe becomes 0.
                            String sql_zalihe = (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C"))
                                    ? "SELECT (T.LAGER - T.REZERVACIJA) AS LAGER "
                                    + "FROM  (SELECT "
                                    + "SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "
                                    + " COALESCE((SELECT SUM(PS2.KOL) "
                                    + " FROM " + bazaSerija + "predrac AS P2 "
                                    + " LEFT OUTER JOIN " + bazaSerija + "predracs AS PS2 ON P2.ID = PS2.PREDRACID "
                                    + " LEFT OUTER JOIN " + bazaSerija + "skla AS S2 ON P2.SKLAID=S2.ID"
                                    + " LEFT OUTER JOIN " + bazaSerija + "nomen AS N2 ON PS2.NOMENID=N2.ID   "
                                    + " WHERE  S2.SIFRAP = 1 AND S2.SIFRA=1 "
                                    + " AND N2.SIFRAP = 1 AND N2.SIFRA = ? "
                                    + " AND P2.VRPROM = 'RZ' "
                                    + " AND PS2.SERIJA = ? "
                                    + " AND PS2.ROK_TRAJANJA = ? "
                                    + " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA "
                                    + " FROM " + bazaSerija + "promet AS P  "
                                    + " LEFT OUTER JOIN " + bazaSerija + "promets AS PS ON P.ID=PS.PROMETID "
                                    + " LEFT OUTER JOIN " + bazaSerija + "nomen AS N ON PS.NOMENID=N.ID   "
                                    + " LEFT OUTER JOIN " + bazaSerija + "skla AS S ON P.SKLAID=S.ID"
                                    + " LEFT OUTER JOIN " + bazaSerija + "vrsta AS V ON P.VRPROM=V.VRSTA  "
                                    + " WHERE  S.SIFRAP = 1 AND S.SIFRA = 1  AND (V.STRANA = 'U' OR V.STRANA = 'I')  "
                                    + " AND N.SIFRAP = 1 AND N.SIFRA = ? "
                                    + " AND  PS.SERIJA = ? "
                                    + " AND  PS.ROK_TRAJANJA = ? "
                                    + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ORDER BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID "
                                    + ") AS T"
                                    + (!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0" : "")
                                    : "SELECT (T.LAGER - T.REZERVACIJA) AS LAGER "
                                    + "FROM  (SELECT "
                                    + "SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "
                                    + " COALESCE((SELECT SUM(PS2.KOL) "
                                    + " FROM predrac AS P2 "
                                    + " LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID "
                                    + " WHERE P2.SKLAID = ? " + (Opcije.viseGodina ? " AND P2.GODINA = ? " : "")
                                    + " AND PS2.NOMENID = ? "
                                    + " AND P2.VRPROM = 'RZ' "
                                    + " AND PS2.SERIJA = ? "
                                    + (!Opcija.ukljuceno(Opcija.BUTIK)?" AND PS2.ROK_TRAJANJA = ? ":"")
                                    + (Opcija.ukljuceno(Opcija.BUTIK)?
                                    " GROUP BY PS2.SERIJA,PS2.NOMENID), 0) AS REZERVACIJA "
                                    :
                                    " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA ") 
                                    + " FROM promet AS P  "
                                    + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID   "                                    
                                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  "
                                    + " WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I')  "
                                    + (Opcije.viseGodina ? " AND P.GODINA = ? " : "")
                                    + " AND  PS.NOMENID = ? "
                                    + " AND  PS.SERIJA = ? "
                                    + (!Opcija.ukljuceno(Opcija.BUTIK)?" AND  PS.ROK_TRAJANJA = ? ":"")
                                    +(Opcija.ukljuceno(Opcija.BUTIK)?
                                    " GROUP BY PS.SERIJA,PS.NOMENID ORDER BY PS.SERIJA,PS.NOMENID "
                                    :" GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ORDER BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ")
                                    +") AS T"
                                    + (!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0" : "");

                            CursorTableModel pom_zalihe = DataCollector.vratiKursorZa(
                                    sql_zalihe,
                                    paramsZalihe
                            );

                            zalihe = NumberUtil.round((!pom_zalihe.isEmpty() ? pom_zalihe.getDoubleAtCol("LAGER") : 0), 3);
                            txtZalihe.setText(zalihe + "");
                            stara_serija = serija;
                            
                         
                            dodajUslov("SERIJA", serija); 
                            if(!Opcija.ukljuceno(Opcija.BUTIK)){
                                dodajUslov("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
                            }
                            dodajUslov("NOMENID", nomenid);

                            // The batch/expiry pair must appear at least once in promets (in the
                            // same schema as the stock query), except for PK. A batch that was
                            // never received is refused even if it was typed correctly.
                            CursorTableModel rs_provjera = findCol(bazaSerija + "promets", "PROMETID");

                            if (!vrprom.equalsIgnoreCase("PK") && rs_provjera.isEmpty()) {
                                serijaProvjera = false;
                                SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, da uneste ispravnu SERIJU/ROK TRAJANJA artikla");
                                SwingUtil.setFocusTo(txtSerija, true);
                                return false;
                            }

                        }

                        if (Dodatak.pass()) {
                            if (aControl == txtVarijante) {
                                BrowseListener.razvezi(txtVarijante);
                                BrowseListener.povezi(
                                        txtVarijante,
                                        "varijante AS V",
                                        "V.SIFRA",
                                        new String[]{"V.KATBROJ", "A.NAZIV AS AMBALAZA", "V.KOMPAK"},
                                        new Object[]{"LEFT OUTER JOIN ambalaza AS A ON A.SIFRA = V.AMBALAZA WHERE NOMENID=", nomenid},
                                        super.application,
                                        null
                                );

                                return true;
                            }
                            if ((getFocusTraversalPolicy().getComponentAfter(this, txtVarijante)) == aControl) {
                                // Variant 0 clears the variant. A code without KATBROJ is refused.
                                if (varijante != 0) {
                                    dodajUslov("NOMENID", nomenid);
                                    dodajUslov("SIFRA", varijante);
                                    CursorTableModel rs = readTab("varijante");

                                    idVarijante = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                                    
                                    String katbrojVarijante = (!rs.isEmpty() ? rs.getStringAtCol("KATBROJ") : "");
                                    
                                    if (katbrojVarijante.equals("")) {
                                        txtVarijanteBarkod.setText("");
                                        SwingUtil.prikaziNeispravanUnos(this, "Uneste ispravnu šifru varijante");
                                        SwingUtil.setFocusTo(txtVarijante, true);
                                        return false;
                                    }
                                    txtVarijanteBarkod.setText(katbrojVarijante + "");
                                } else {
                                    idVarijante = 0;
                                    txtVarijanteBarkod.setText("");
                                }
                            }
                        }

                        // Entering the quantity fills the price and discounts. Every value set
                        // here can still be changed before leaving the field.
                        if (aControl == txtKol) {
                            if (Dodatak.city()) {
                                if(checkBrziUnos.isSelected()){
                                    kol = 1;
                                    txtKol.setText(kol + "");
                                    txtKol.selectAll();
                                }
                            }
                            if (opcija_trigma) {                                
                                if (komision) {
                                    ArrayList<Object> paramsZaliheKomision = new ArrayList<Object>();
                                    paramsZaliheKomision.add(sklaid);
                                    if (Opcije.viseGodina) {
                                        paramsZaliheKomision.add(godina);
                                    }
                                    paramsZaliheKomision.add(nomenid);
                                    // Same per-receipt stock as the earlier komision query, but
                                    // GODINA sits before NOMENID in this string, so the parameters
                                    // are added in a different order from that query.
                                    String sql_zaliheK
                                            = "SELECT (T.LAGER ) AS LAGER from("
                                            + "SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER  "
                                            + " FROM promet AS P  "
                                            + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                                            + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID   "
                                            + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  "
                                            + " WHERE P.SKLAID = ? "
                                            + (Opcije.viseGodina ? " AND GODINA=? " : "")
                                            + " AND (V.STRANA = 'U' OR V.STRANA = 'I')  "
                                            + " AND  PS.NOMENID = ? AND P.VRPROM='UL'"
                                            + "  GROUP BY P.DPO,P.RACUN,PS.NOMENID"
                                            + ") AS T" + (!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0 limit 1 " : "");

                                    CursorTableModel pom_zaliheKomision = DataCollector.vratiKursorZa(
                                            sql_zaliheK,
                                            paramsZaliheKomision
                                    );

                                    zalihe = NumberUtil.round((!pom_zaliheKomision.isEmpty() ? pom_zaliheKomision.getDoubleAtCol("LAGER") : 0), 3);
                                    txtZalihe.setText(zalihe + "");
                                }
                            }

                            // With the fund-price box checked, the price comes from lijekovi by
                            // the article's FAB_BROJ. fondCena is set only when such a number
                            // exists.
                            if (checkFondCena.isSelected()) {
                                dodajUslov("ID", Procedure.nadjiNomenId(bar));
                                CursorTableModel rs = readTab("nomen");
                                int fabBroj = !rs.isEmpty() ? NumberUtil.strToIntDef(rs.getStringAtCol("FAB_BROJ"), 0) : 0;
                                fondCena = false;
                                if (fabBroj != 0) {
                                    dodajUslov("SIFRA", !rs.isEmpty() ? NumberUtil.strToIntDef(rs.getStringAtCol("FAB_BROJ"), 0) : 0);
                                    rs = readTab("lijekovi");
                                    malcen = !rs.isEmpty() ? rs.getDoubleAtCol("CENA") : 0;
                                    txtMalcen.setText(malcen + "");
                                    fondCena = checkFondCena.isSelected();
                                }
                            } else {
                                // The fiscal printer rounds the list price to 2 decimals, except
                                // with the customs option.
                                malcen = opcKasaFiskal ? (opcKasaFiskalCarina ? Procedure.pom_prodajna_cena : NumberUtil.round(Procedure.pom_prodajna_cena, 2)) : Procedure.pom_prodajna_cena;
                                txtMalcen.setText(malcen + "");
                                fondCena = false;
                                if (komtid != 0) {
                                    // A non-empty option description is read as a dot-delimited
                                    // warehouse list, as in ".3.7.". Only when the description is
                                    // empty does the on/off state of the option decide.
                                    boolean opcIzlazMalcenKomt = Opcija.opis(Opcija.IZLAZ_MALCEN_KOMT).trim().length() > 0 ? Opcija.opis(Opcija.IZLAZ_MALCEN_KOMT).contains("." + sklaid + ".") : Opcija.ukljuceno(Opcija.IZLAZ_MALCEN_KOMT);
                                    if (opcIzlazMalcenKomt==true && nomenid != 0) {
                                        ArrayList<Object> params = new ArrayList<>();
                                        params.add(sklaid);
                                        params.add(komtid);
                                        params.add(nomenid);
                                        String sql_cena =
                                                "SELECT MALCEN FROM promets AS PS " +
                                                " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID" +
                                                " WHERE P.SKLAID=? AND P.KOMTID=? AND PS.NOMENID=? " +
                                                " ORDER BY P.DPO DESC LIMIT 1";
                                        CursorTableModel c_cena = DataCollector.vratiKursorZa(sql_cena, params);
                                        txtPoslCena.setText((!c_cena.isEmpty() ? c_cena.getDoubleAtCol("MALCEN") : 0.0) + "");
                                        if(!c_cena.isEmpty()){
                                            malcen = c_cena.getDoubleAtCol("MALCEN");
                                        }
                                        txtMalcen.setText(malcen + "");
                                    }
                                }                                
                            }

                            if (opcija_velicina) {
                                kol = velicine.saberiKolicine();
                                txtKol.setText(kol + "");
                                txtKol.selectAll();
                            }

                              
                        // The last sale of this article to this partner (excluding PK) is shown.
                        // CIJENA_RABAT is the price after discount, for example 100 at 15% gives
                        // 85.00.
                        if (komtid != 0 && !Dodatak.piramida() ) {
                            ArrayList<Object> params = new ArrayList<>();
                            params.add(sklaid);
                            params.add(komtid);
                            params.add(nomenid);
                            String sql_cena = " ";
                                    sql_cena =
                                    "SELECT MALCEN,RABVEL,AKC_RABAT,REDRABAT, ROUND((MALCEN-(MALCEN*RABVEL/100)),2) AS CIJENA_RABAT " +
                                    " FROM promets AS PS" +
                                    "  LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID" +
                                    " WHERE P.SKLAID=? " +
                                    "\tAND P.VRPROM<>'PK' AND P.KOMTID=? AND PS.NOMENID=?  ORDER BY P.DPO DESC,P.DOK DESC LIMIT 1";
                            CursorTableModel c_cena = DataCollector.vratiKursorZa(sql_cena, params);
                            if(Dodatak.falcon()){
                                txtPoslCena.setText((!c_cena.isEmpty() ? c_cena.getDoubleAtCol("CIJENA_RABAT") : 0.0) + "");
                            }else{
                                txtPoslCena.setText((!c_cena.isEmpty() ? c_cena.getDoubleAtCol("MALCEN") : 0.0) + "");
                            }
                            txtPoslRabat.setText((!c_cena.isEmpty() ? c_cena.getDoubleAtCol(opcAkcRabat?"REDRABAT":"RABVEL") : 0.0) + "");
                            
                            if(Opcija.ukljuceno(Opcija.RABAT_ZA_KOMITENTA) && nomenid != 0){
                                double predhodni_rabvel = !c_cena.isEmpty() ? c_cena.getDoubleAtCol(opcAkcRabat?"REDRABAT":"RABVEL") : 0;
                                
                                // When the current data has no earlier sale, baza_stara from
                                // JSet.properties in the working directory names a schema to
                                // search instead. Any failure is only printed, and the discount
                                // then stays 0.
                                if(new File("./JSet.properties").exists() && c_cena.isEmpty()){
                                    try {
                                        PropertyResourceBundle bundle = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
                                        
                                        if(bundle.containsKey("baza_stara")){
                                            String baza_stara = bundle.getString("baza_stara");

                                            sql_cena
                                                    = "SELECT MALCEN,RABVEL,AKC_RABAT,REDRABAT FROM "+baza_stara+".promets AS PS "
                                                    + " LEFT OUTER JOIN "+baza_stara+".promet AS P ON PS.PROMETID=P.ID"
                                                    + " WHERE P.SKLAID=? "
                                                    + "\tAND P.VRPROM<>'PK' AND P.KOMTID=? AND PS.NOMENID=? "
                                                    + " ORDER BY P.DPO DESC,P.DOK DESC LIMIT 1";
                                            c_cena = DataCollector.vratiKursorZa(sql_cena, params);
                                            predhodni_rabvel = !c_cena.isEmpty() ? c_cena.getDoubleAtCol(opcAkcRabat?"REDRABAT":"RABVEL") : 0;
                                        
                                        }
                                        
                                    } catch (Exception e) {
                                        System.err.println(e.getMessage());
                                    }
                                }
                                txtRabvel.setText(predhodni_rabvel+ "");
                                
                                if (!komtAkcijuPreskoci && !Dodatak.trimix()) {
                                    txtAkcRabat.setText((!c_cena.isEmpty() ? c_cena.getDoubleAtCol("AKC_RABAT") : 0.0) + "");
                                }
                                
                                // An article never sold to the partner needs confirmation, except
                                // in fast entry, with option value 1 or under tesoro.
                                if(c_cena.isEmpty() && !checkBrziUnos.isSelected() && 
                                        (Opcija.vrednostInt(Opcija.RABAT_ZA_KOMITENTA)!=1)&&!Dodatak.tesoro()){
                                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(
                                            this,
                                            "Izabrani artikal nije nikada prodavan tom kupcu. Da li želite da nastavite?"
                                    );
                                    if (!potvrda) {
                                        SwingUtil.setFocusTo(txtRbr);
                                        return false;
                                    }
                                }
                            }
                        }     
                            
                        // Under piramida the subgroup discount wins over the group one. Promotions
                        // are then added on top: first for the unit, then for the unit's format,
                        // then partner-wide, each valid on dpo. Example: 5 plus a promotion of 3
                        // gives 8.
                        if (Dodatak.piramida()) {                            
                            dodajUslov("KOMTID", komtid);
                            dodajUslov("PODGRUPAID", podgrupaid);    
                            CursorTableModel rs_rabat = readTab("kpgrabat", true); 
                            SystemOut.println("rs_rabat???????" + (rs_rabat.isEmpty()));
                            if (!rs_rabat.isEmpty()) {
                                txtRabvel.setText(rs_rabat.getDoubleAtCol("RABAT") + "");                                                          
                            } else {
                                dodajUslov("KOMTID", komtid);
                                dodajUslov("GRUPAID", grupaid);    
                                rs_rabat = readTab("kgrabat", true); 
                                SystemOut.println("rs_rabat2???????" + (rs_rabat.isEmpty()));
                                if (!rs_rabat.isEmpty()) {                                    
                                    txtRabvel.setText(rs_rabat.getDoubleAtCol("RABAT") + "");
                                } 
                            }                                                        

                            dodajUslov("KOMTID", komtid);
                            dodajUslov("POSLOVNAID", poslovnaid);
                            dodajUslov("NOMENID", nomenid);
                            dodajUslov("DATUMOD<=",dpo);
                            dodajUslov("DATUMDO>=",dpo);
                            CursorTableModel rs_akcija = readTab("akcija", true); 
                            SystemOut.println("rs_akcija1???????" + (rs_akcija.isEmpty()));
                            if (!rs_akcija.isEmpty()) {                                
                                txtRabvel.setText((NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0)
                                        + rs_akcija.getDoubleAtCol("RABAT")) + "");
                                txtAkcRabat.setText((NumberUtil.strToDoubleDef(txtAkcRabat.getText().trim(), 0)
                                        + rs_akcija.getDoubleAtCol("AKC_RABAT")) + "");
                            } else {
                                dodajUslov("KOMTID", komtid);
                                dodajUslov("FORMATI", poslovna_formati);
                                dodajUslov("NOMENID", nomenid);
                                dodajUslov("DATUMOD<=",dpo);
                                dodajUslov("DATUMDO>=",dpo);
                                rs_akcija = readTab("akcijaform", true);  
                                SystemOut.println("rs_akcija2???????" + (rs_akcija.isEmpty()));
                                if (!rs_akcija.isEmpty()) {                                   
                                    txtRabvel.setText((NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0)
                                            + rs_akcija.getDoubleAtCol("RABAT")) + "");
                                    txtAkcRabat.setText((NumberUtil.strToDoubleDef(txtAkcRabat.getText().trim(), 0)
                                            + rs_akcija.getDoubleAtCol("AKC_RABAT")) + "");
                                } else {
                                    dodajUslov("KOMTID", komtid);
                                    dodajUslov("POSLOVNAID", 0);
                                    dodajUslov("NOMENID", nomenid);
                                    dodajUslov("DATUMOD<=",dpo);
                                    dodajUslov("DATUMDO>=",dpo);
                                    rs_akcija = readTab("akcija", true);           
                                    SystemOut.println("rs_akcija3???????" + (rs_akcija.isEmpty()));
                                    if (!rs_akcija.isEmpty()) {                                        
                                        txtRabvel.setText((NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0)
                                                + rs_akcija.getDoubleAtCol("RABAT")) + "");
                                        txtAkcRabat.setText((NumberUtil.strToDoubleDef(txtAkcRabat.getText().trim(), 0)
                                                + rs_akcija.getDoubleAtCol("AKC_RABAT")) + "");
                                    }
                                }
                            }
                        }
                    
                            // Under trimix the promotion replaces AKC_RABAT instead of adding to
                            // it.
                            if (Dodatak.trimix()) {
                                dodajUslov("KOMTID", komtid);
                                dodajUslov("POSLOVNAID", poslovnaid);
                                dodajUslov("NOMENID", nomenid);
                                dodajUslov("DATUMOD<=", dpo);
                                dodajUslov("DATUMDO>=", dpo);
                                CursorTableModel rs_akcija = readTab("akcija", true);
                                SystemOut.println("rs_akcija1???????" + (rs_akcija.isEmpty()));
                                if (!rs_akcija.isEmpty()) {
                                    txtAkcRabat.setText(rs_akcija.getDoubleAtCol("AKC_RABAT") + "");
                                } else {
                                    dodajUslov("KOMTID", komtid);
                                    dodajUslov("POSLOVNAID", 0);
                                    dodajUslov("NOMENID", nomenid);
                                    dodajUslov("DATUMOD<=", dpo);
                                    dodajUslov("DATUMDO>=", dpo);
                                    rs_akcija = readTab("akcija", true);
                                    SystemOut.println("rs_akcija3???????" + (rs_akcija.isEmpty()));
                                    if (!rs_akcija.isEmpty()) {
                                        txtAkcRabat.setText(rs_akcija.getDoubleAtCol("AKC_RABAT") + "");
                                    }
                                }
                            }
                            
                            // Column 1 of mdlSpisak holds the article code; each earlier line with
                            // the same code asks for confirmation.
                            if(Opcije.duplinomen){                                
                                for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
                                    if (sifran == (Integer) mdlSpisak.getValueAt(i, 1)) {
                                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(
                                                this,
                                                "Artikal  \"" + bar + " \"  već postoji u dokumentu na rednom broju: " + mdlSpisak.getValueAt(i, 0) + "!"
                                        );
                                        if (!potvrda) {
                                            SwingUtil.setFocusTo(txtBar, true);
                                            return false;
                                        }
                                    }
                                }
                            }
                            
                            if(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("B")){                                 
                                // With the cash-discount flag 1, a document cannot mix "DL"
                                // articles with others; the first line decides the kind.
                                if(komt_kasaskonto==1 && mdlSpisak.getRowCount()>0){
                                    dodajUslov("ID", nomenid);
                                    CursorTableModel c_mediko_ozn = findCol("nomen", "concat(OZNAKA,OZNLEKNELEK) AS OZN");
                                    String mediko_ozn = !c_mediko_ozn.isEmpty() ? c_mediko_ozn.getStringAtCol("OZN") :"";
                                    if(mediko_ozn.equalsIgnoreCase("DL")){
                                       if(!(mdlSpisak.getValueAt(0, mdlSpisak.findColumn("OZN"))).equals("DL")){
                                            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla. (Pogresna vrsta artikla) "); 
                                            SwingUtil.setFocusTo(txtBar, true);
                                            return false; 
                                       }
                                    }else{
                                        if((mdlSpisak.getValueAt(0, mdlSpisak.findColumn("OZN"))).equals("DL")){
                                            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla. (Pogresna vrsta artikla) "); 
                                            SwingUtil.setFocusTo(txtBar, true);
                                            return false; 
                                        }
                                    }
                                }
                            }
                            
                            if(checkBrziUnos.isSelected() && malcen == 0 && !oznakaArtikla.equalsIgnoreCase("I")){
                                SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
                                SwingUtil.setFocusTo(txtBar, true);
                                return false;                                
                            }
                            
                            if (Procedure.ovlascenje == 4) {
                                txtNabavnaCijena.setText(nabcen + "");
                            }
                            // Quantity is packs times units per pack. For example, 3 packs of 12
                            // give 36.
                            if (pakovanje != 0) {
                                txtKol.setText(NumberUtil.round((pakovanje * kompak), 2)+ "");
                                txtKol.selectAll();
                            }
                            

                            return true;
                        } else if ((getFocusTraversalPolicy().getComponentAfter(this, txtKol)) == aControl) {
                            if (Opcija.ukljuceno(Opcija.TENDER) && brojUgovora.length()>0) {
                                dodajUslov("KOMTID",komtid);
                                dodajUslov("BR_UGOVORA",brojUgovora);
                                dodajUslov("NOMENID",nomenid);
                                CursorTableModel rs = readTab("komt_ugovor");
                                if(rs.isEmpty()){
                                    SwingUtil.prikaziNeispravanUnos(this, "Artikal se ne nalazi u ugovoru!");
                                    SwingUtil.setFocusTo(txtBar, true);
                                    return false;
                                }
                                malcen = !rs.isEmpty() ? rs.getDoubleAtCol("CENA") : 0;
                                txtMalcen.setText(malcen + "");            
                                prodcena = malcen;
                                txtProdcena.setText(prodcena + "");
                            }
                            
                            // The currency price comes from komt_cena; for a domestic partner
                            // under Dodatak.pass() the domestic CIJENA is used instead.
                            if ((Dodatak.piramida() || Dodatak.pass()) && valutaNaziv.length() > 0) {
                                dodajUslov("KOMTID", komtid);
                                dodajUslov("NOMENID", nomenid);
                                CursorTableModel rs = readTab("komt_cena");
                                valutaProdcena = !rs.isEmpty() ? rs.getDoubleAtCol("CIJENA_DEVIZA") : 0;
                                if(!entitet.equalsIgnoreCase("INO") && Dodatak.pass()){
                                    valutaProdcena = !rs.isEmpty() ? rs.getDoubleAtCol("CIJENA") : 0;
                                }
                                redRabat = !rs.isEmpty() ? rs.getDoubleAtCol("RABAT") : 0;
                                txtMalcen.setText(valutaProdcena + "");
                                txtRabvel.setText(redRabat + "");
                            }
                            
                            // Contract prices are applied only for option value 0, with both a
                            // partner and an article. Under hermes they also need: not riflet,
                            // racun not "GRATIS", and either an approval text or a due balance of
                            // zero or less.
                            if (Opcija.ukljuceno(Opcija.UGOVORENA_CIJENA)
                                    && Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 0 && komtid != 0 && nomenid != 0
                                    && (!Dodatak.hermes() ||
                                    !riflet && 
                                    !((txtRacun.getText().trim()).equalsIgnoreCase("GRATIS")) &&
                                    ((txtOdobrioFakturisanje.getText().trim().length() > 0 || NumberUtil.strToDoubleDef(txtSifrakSaldo.getText().trim(), 0)<=0))
                                    )) {
                                // Each of the five komtid entries matches one KOMTID=? join (KA,
                                // KB, KBG, KBGP, KBGPO). Under Dodatak.hermes() each also gets the
                                // komtid/poslovnaid pair of its PJ join. That gives 5 placeholders
                                // normally and 15 under hermes, followed by SKLAID, optional
                                // GODINA and N.ID.
                                ArrayList<Object> params = new ArrayList<Object>();
                                params.add(komtid);
                                if (Dodatak.hermes()) {
                                    params.add(komtid);
                                    params.add(poslovnaid);
                                }
                                params.add(komtid);
                                if (Dodatak.hermes()) {
                                    params.add(komtid);
                                    params.add(poslovnaid);
                                }
                                params.add(komtid);
                                if (Dodatak.hermes()) {
                                    params.add(komtid);
                                    params.add(poslovnaid);
                                }
                                params.add(komtid);
                                if (Dodatak.hermes()) {
                                    params.add(komtid);
                                    params.add(poslovnaid);
                                }
                                params.add(komtid);
                                if (Dodatak.hermes()) {
                                    params.add(komtid);
                                    params.add(poslovnaid);
                                }
                                params.add(sklaid);
                                if (Opcije.viseGodina) {
                                    params.add(godina);
                                }
                                params.add(nomenid);
                                // The COALESCE chain picks the most specific row that exists.
                                // Normal order: article, then brand+group+subgroup+OPISN, then
                                // brand+group+subgroup, then brand+group, then brand alone. Under
                                // hermes the POSLOVNAID=0 row is tried before the unit-specific
                                // row at each level. The promotional AKC_RABAT chain uses only
                                // rows with KOMTID=0.
                                String sql_uslovi
                                        = "SELECT "
                                        + " IF(KA.CIJENA<>0,KA.CIJENA,C.PRODCENA)MALCEN,COALESCE(KA.CIJENA,0) AS PROVJERA_CIJENE,"
                                        + (Dodatak.hermes() ? " COALESCE(KA.PROCENAT,COALESCE(KAPJ.PROCENAT,COALESCE(KBGPO.PROCENAT,COALESCE(KBGPOPJ.PROCENAT,COALESCE(KBGP.PROCENAT,COALESCE(KBGPPJ.PROCENAT,COALESCE(KBG.PROCENAT,COALESCE(KBGPJ.PROCENAT,COALESCE(KB.PROCENAT,COALESCE(KBPJ.PROCENAT,0),0),0),0),0),0),0),0),0))REDRABAT, "
                                                : " COALESCE(KA.PROCENAT,COALESCE(KBGPO.PROCENAT,COALESCE(KBGP.PROCENAT,COALESCE(KBG.PROCENAT,COALESCE(KB.PROCENAT,0),0),0),0))REDRABAT,")
                                        + " COALESCE(AKA.PROCENAT,COALESCE(AKBGPO.PROCENAT,COALESCE(AKBGP.PROCENAT,COALESCE(AKBG.PROCENAT,COALESCE(AKB.PROCENAT,0),0),0),0))AKC_RABAT "
                                        + " FROM cenovnik C "
                                        + " LEFT OUTER JOIN nomen N ON C.NOMENID=N.ID "
                                        + " LEFT OUTER JOIN komt_rabat KA ON  KA.SKLAID=C.SKLAID AND KA.KOMTID=? "
                                        + (Dodatak.hermes() ? " AND KA.POSLOVNAID=0" : "") + " AND  N.ID=KA.NOMENID"
                                        + (Dodatak.hermes() ? " LEFT OUTER JOIN komt_rabat KAPJ ON  KAPJ.SKLAID=C.SKLAID AND KAPJ.KOMTID=?  AND KAPJ.POSLOVNAID=?  AND  N.ID=KAPJ.NOMENID " : " ")
                                        + " LEFT OUTER JOIN komt_rabat KB ON  KB.SKLAID=C.SKLAID AND KB.KOMTID=? " + (Dodatak.hermes() ? " AND KB.POSLOVNAID=0" : "")
                                        + " AND  N.BREND=KB.BREND AND KB.GRUPAID=0 AND KB.PODGRUPAID=0 AND KB.OPISN=0 AND KB.NOMENID=0"
                                        + (Dodatak.hermes() ? " LEFT OUTER JOIN komt_rabat KBPJ ON  KBPJ.SKLAID=C.SKLAID AND KBPJ.KOMTID=?  AND KBPJ.POSLOVNAID=? AND  N.BREND=KBPJ.BREND AND KBPJ.GRUPAID=0 AND KBPJ.PODGRUPAID=0 AND KBPJ.OPISN=0 AND KBPJ.NOMENID=0 " : "")
                                        + " LEFT OUTER JOIN komt_rabat KBG ON  KBG.SKLAID=C.SKLAID AND KBG.KOMTID=? " + (Dodatak.hermes() ? " AND KBG.POSLOVNAID=0" : "")
                                        + " AND  N.BREND=KBG.BREND AND KBG.GRUPAID=N.GRUPAID AND KBG.PODGRUPAID=0 AND KBG.OPISN=0 AND KBG.NOMENID=0"
                                        + (Dodatak.hermes() ? " LEFT OUTER JOIN komt_rabat KBGPJ ON  KBGPJ.SKLAID=C.SKLAID AND KBGPJ.KOMTID=?  AND KBGPJ.POSLOVNAID=? AND  N.BREND=KBGPJ.BREND AND KBGPJ.GRUPAID=N.GRUPAID AND KBGPJ.PODGRUPAID=0 AND KBGPJ.OPISN=0 AND KBGPJ.NOMENID=0 " : "")
                                        + " LEFT OUTER JOIN komt_rabat KBGP ON  KBGP.SKLAID=C.SKLAID AND KBGP.KOMTID=?  " + (Dodatak.hermes() ? " AND KBGP.POSLOVNAID=0" : "")
                                        + " AND  N.BREND=KBGP.BREND AND KBGP.GRUPAID=N.GRUPAID AND KBGP.PODGRUPAID=N.PODGRUPAID AND KBGP.OPISN=0 AND KBGP.NOMENID=0"
                                        + (Dodatak.hermes() ? " LEFT OUTER JOIN komt_rabat KBGPPJ ON  KBGPPJ.SKLAID=C.SKLAID AND KBGPPJ.KOMTID=?  AND KBGPPJ.POSLOVNAID=? AND  N.BREND=KBGPPJ.BREND AND KBGPPJ.GRUPAID=N.GRUPAID AND KBGPPJ.PODGRUPAID=N.PODGRUPAID AND KBGPPJ.OPISN=0 AND KBGPPJ.NOMENID=0 " : "")
                                        + " LEFT OUTER JOIN komt_rabat KBGPO ON  KBGPO.SKLAID=C.SKLAID AND KBGPO.KOMTID=? " + (Dodatak.hermes() ? " AND KBGPO.POSLOVNAID=0" : "")
                                        + " AND  N.BREND=KBGPO.BREND AND KBGPO.GRUPAID=N.GRUPAID AND KBGPO.PODGRUPAID=N.PODGRUPAID AND KBGPO.OPISN=N.OPISN AND KBGPO.NOMENID=0"
                                        + (Dodatak.hermes() ? " LEFT OUTER JOIN komt_rabat KBGPOPJ ON  KBGPOPJ.SKLAID=C.SKLAID AND KBGPOPJ.KOMTID=?  AND KBGPOPJ.POSLOVNAID=? AND  N.BREND=KBGPOPJ.BREND AND KBGPOPJ.GRUPAID=N.GRUPAID AND KBGPOPJ.PODGRUPAID=N.PODGRUPAID AND KBGPOPJ.OPISN=N.OPISN AND KBGPOPJ.NOMENID=0 " : " ")
                                        + " LEFT OUTER JOIN komt_rabat AKA ON  AKA.SKLAID=C.SKLAID AND AKA.KOMTID=0  AND  N.ID=AKA.NOMENID"
                                        + " LEFT OUTER JOIN komt_rabat AKB ON  AKB.SKLAID=C.SKLAID AND AKB.KOMTID=0  AND  N.BREND=AKB.BREND AND AKB.GRUPAID=0 AND AKB.PODGRUPAID=0 AND AKB.OPISN=0 AND AKB.NOMENID=0"
                                        + " LEFT OUTER JOIN komt_rabat AKBG ON  AKBG.SKLAID=C.SKLAID AND AKBG.KOMTID=0 AND  N.BREND=AKBG.BREND AND AKBG.GRUPAID=N.GRUPAID AND AKBG.PODGRUPAID=0 AND AKBG.OPISN=0 AND AKBG.NOMENID=0"
                                        + " LEFT OUTER JOIN komt_rabat AKBGP ON  AKBGP.SKLAID=C.SKLAID AND AKBGP.KOMTID=0  AND  N.BREND=AKBGP.BREND AND AKBGP.GRUPAID=N.GRUPAID AND AKBGP.PODGRUPAID=N.PODGRUPAID AND AKBGP.OPISN=0 AND AKBGP.NOMENID=0"
                                        + " LEFT OUTER JOIN komt_rabat AKBGPO ON  AKBGPO.SKLAID=C.SKLAID AND AKBGPO.KOMTID=0  AND  N.BREND=AKBGPO.BREND AND AKBGPO.GRUPAID=N.GRUPAID AND AKBGPO.PODGRUPAID=N.PODGRUPAID AND AKBGPO.OPISN=N.OPISN AND AKBGPO.NOMENID=0"
                                        + " WHERE C.SKLAID=? " + (Opcije.viseGodina ? " and C.GODINA=? " : "")
                                        + " and N.ID=?";

                                CursorTableModel c_uslovi = DataCollector.vratiKursorZa(
                                        sql_uslovi,
                                        params
                                );
                                if (!c_uslovi.isEmpty() && c_uslovi.getDoubleAtCol("REDRABAT") > 0) {
                                    definisanRabat = true;
                                } else {
                                    definisanRabat = false;
                                }
                                if (!c_uslovi.isEmpty()) {
                                    malcen = c_uslovi.getDoubleAtCol("MALCEN");
                                }
                                txtMalcen.setText((!c_uslovi.isEmpty() ? c_uslovi.getDoubleAtCol("MALCEN") : 0) + "");
                                // Without a defined discount, the partner's general RABAT1 is
                                // used; trimix keeps whatever the field already shows.
                                txtRabvel.setText((!c_uslovi.isEmpty() && c_uslovi.getDoubleAtCol("REDRABAT") > 0
                                        ? c_uslovi.getDoubleAtCol("REDRABAT")
                                        : (Dodatak.trimix() ? txtRabvel.getText() : komt_rabat)) + "");
                                if (!komtAkcijuPreskoci && !Dodatak.trimix()) {
                                    txtAkcRabat.setText((!c_uslovi.isEmpty() ? c_uslovi.getDoubleAtCol("AKC_RABAT") : 0) + "");
                                }
                                if (opcijaCity && !c_uslovi.isEmpty() && !(c_uslovi.getDoubleAtCol("AKC_RABAT")==0)) {
                                    txtRabvel.setText((!c_uslovi.isEmpty() ? c_uslovi.getDoubleAtCol("AKC_RABAT") : 0) + "");
                                }
                                if (!c_uslovi.isEmpty() && c_uslovi.getDoubleAtCol("PROVJERA_CIJENE") != 0) {
                                    txtMalcen.setBackground(Color.YELLOW);
                                }
                            }
                            
                            // Under hermes a defined discount locks both discount fields.
                            if (Dodatak.hermes()) {
                                if (definisanRabat == false) {
                                    txtRabvel.setEditable(true);
                                    txtIznosrab.setEditable(true);
                                }
                                if (definisanRabat) {
                                    txtRabvel.setEditable(false);
                                    txtIznosrab.setEditable(false);                                    
                                }
                            }                            
                        }

                        if (nomenid == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }

                        if (kol == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
                            SwingUtil.setFocusTo(tblSpisak, true);
                            SwingUtil.setFocusTo(txtKol, true);
                            return false;
                        }

                        // Both conditions must hold, so the minimum alone never blocks a sale.
                        // With zalihe 5 and minzal 0, kol 6 is refused. With zalihe 5 and minzal
                        // 2, kol 4 passes: 1 is below the minimum, but stock still covers the
                        // quantity.
                        if (!oznakaArtikla.equals("-") && zalihe - kol < minzal && zalihe < kol
                                && Opcije.zal_plus && !nomenProizvod.equalsIgnoreCase("U")
                                && !vrprom.equalsIgnoreCase("PK") && !vrprom.equalsIgnoreCase("ST")
                                && !vrprom.equalsIgnoreCase("SI") && !(Dodatak.spektar() && sifras == 99)) {
                            SwingUtil.prikaziNeispravanUnos(this, "Nemate dovoljnu količinu na zalihama.");
                            SwingUtil.setFocusTo(tblSpisak, true);
                            SwingUtil.setFocusTo(txtKol, true);
                            return false;
                        }

                        if (aControl == txtMalcen) {
                            if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1) {
                                ArrayList<Double> lista = Procedure.uslovKupca(sklaid, komtid, nomenid, dpo);
                                zaokruzivanje = lista.get(0);
                                double ugovorenRabat = lista.get(1);
                                if (ugovorenRabat != 0) {
                                    txtRabvel.setText(ugovorenRabat + "");
                                }
                                double ugovorenCijena = lista.get(2);
                                if (ugovorenCijena != 0) {
                                    txtMalcen.setText(ugovorenCijena + "");
                                }
                                double ugovorenaAkcija = lista.get(3);
                                if (ugovorenaAkcija != 0) {
                                    txtAkcRabat.setText(ugovorenaAkcija + "");
                                }
                                double ogranicenaKolicina = lista.get(4);
                                double prodataKolicina = lista.get(5);
                                cijenaUslovi = 0;
                                // The limit only bites while some quantity is still left. With a
                                // limit of 10, 7 sold and kol 4, the line is refused with 3
                                // remaining. Once sales reach the limit, the remainder is zero or
                                // less and nothing is checked.
                                if (ogranicenaKolicina - prodataKolicina > 0
                                        && ogranicenaKolicina < prodataKolicina + kol) {
                                    SwingUtil.prikaziNeispravanUnos(this, "Količina nije dozvoljena po definisanim uslovima!\nPreostalo je: " + (ogranicenaKolicina - prodataKolicina));
                                    SwingUtil.setFocusTo(txtKol, true);
                                    return false;
                                }
                                boolean imaRabata = (ugovorenRabat + ugovorenaAkcija) > 0;
                                double cijena_prodajna = opcKasaFiskal ? NumberUtil.round(Procedure.pom_prodajna_cena, 2) : Procedure.pom_prodajna_cena;
                                if ((Opcija.opis(Opcija.UGOVORENA_CIJENA).startsWith("1"))
                                        && imaRabata && kol > 0 && !vrprom.equalsIgnoreCase("SI")
                                        && !vrprom.equalsIgnoreCase("ST") && !vrprom.equalsIgnoreCase("PK")) {
                                    cijenaUslovi = Procedure.cenaManjeRabati(cijena_prodajna, kol, ugovorenRabat, ugovorenaAkcija, (opcKasaFiskal ? 2 : 3));
                                }
                                if (NumberUtil.round(cijenaUslovi, 2) > NumberUtil.round(Procedure.pom_prodajna_cena, 2)) {
                                    SwingUtil.prikaziNeispravanUnos(this, Nazivi.Cijena(false) + " je veća od prodajne!");
                                    SwingUtil.setFocusTo(txtKol, true);
                                    return false;
                                }
                                // The price is rounded to the nearest 0.05 by doubling, rounding
                                // to one decimal and halving. Example: 12.37 becomes 24.74, then
                                // 24.7, then 12.35.
                                if (zaokruzivanje == 1) {
                                    cijenaUslovi = NumberUtil.round((cijenaUslovi * 2), 1) / 2;
                                }
                            }
                            // For these variants low stock is only a warning that asks for
                            // confirmation.
                            if ((Dodatak.trend() || Dodatak.medaljon() || Dodatak.msprom()) && !oznakaArtikla.equals("-") && zalihe - kol < minzal && zalihe < kol && !nomenProizvod.equalsIgnoreCase("U") && !vrprom.equalsIgnoreCase("PK") && !vrprom.equalsIgnoreCase("SI")
                                    && !vrprom.equalsIgnoreCase("ST")) {
                                boolean potvrda = SwingUtil.izmjenaPotvrdjena_No_Yes(
                                        this,
                                        "Artikla " + sifran + "-" + nomenNaziv + " ima na zalihama " + zalihe
                                );
                                if (!potvrda) {
                                    SwingUtil.setFocusTo(tblSpisak, true);
                                    SwingUtil.setFocusTo(txtKol, true);
                                }
                            }

                            if (checkBrziUnos.isSelected()) {
                                SwingUtil.setFocusTo((Dodatak.piramida() ? txtRabvel : txtAkcRabat), true);
                            }
                            
                            if (opcija_trigma) {
                                txtMalcen.selectAll();
                            }

                            return true;
                        }
                        
                        // Under triomax the price must equal the list price exactly.
                        if (Dodatak.triomax() && malcen!=Procedure.pom_prodajna_cena) {
                            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu prodajnu " + Nazivi.cijenu(false) + ".");
                            SwingUtil.setFocusTo(txtMalcen, true);
                            return false;
                        }

                        if (malcen == 0 && aControl != null && !Opcije.robnomat && !Opcije.apoteka && !Dodatak.trend() && !oznakaArtikla.equalsIgnoreCase("I")) {
                            SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
                            SwingUtil.setFocusTo(txtMalcen, true);
                            return false;
                        }

                        // The discount chain is entered at txtAkcRabat, or at txtRabvel under
                        // piramida; that is when the line amount is fixed.
                        if (aControl == (Dodatak.piramida() ? txtRabvel : txtAkcRabat)) {
                            if ((odnos != 0) && (!Dodatak.piramida())) {
                                valutaProdcena = malcen;
                                valutaProdiznos = NumberUtil.round((valutaProdcena * kol), (Dodatak.piramida() ? 4 : 2));
                                prodiznos = NumberUtil.round((odnos * valutaProdiznos), 2);
                                // Foreign-currency lines keep the foreign price in valutaProdcena
                                // and convert the amount. Example: 3.33 x 3 = 9.99; at odnos 1.95
                                // that is 19.48, so malcen becomes 6.493 with 3 decimals.
                                malcen = NumberUtil.round((prodiznos / kol), zaokruzivanje_cijene);
                                txtMalcen.setText(String.valueOf(malcen));
                            } else {
                                if(!Dodatak.piramida()){
                                    valutaProdcena = 0;
                                    valutaProdiznos = 0;
                                }
                                // For the MP fiscal printer the amount uses
                                // NumberUtil.roundGaussian instead of round. Other places that
                                // compute the same amount follow the same rule.
                                prodiznos = fisk_mp ? NumberUtil.roundGaussian((malcen * kol), 2) : NumberUtil.round((malcen * kol), 2);
                            }
                            txtMalcen.setBackground(Color.WHITE);
                            txtProdcena.setText(String.valueOf(malcen));
                            txtProdiznos.setText(String.valueOf(prodiznos));
                            // A price different from the list price only triggers a notice here.
                            if (Opcije.ni_izlaz && (malcen != Procedure.pom_prodajna_cena) && !vrsta_skla.equalsIgnoreCase("P") && !nomenProizvod.equalsIgnoreCase("U") && !(Dodatak.piramida() == true && (entitet.equalsIgnoreCase("INO")))
                                    && !(Opcije.apoteka && fondCena)) {
                                SwingUtil.prikaziNeispravanUnos(this, Nazivi.Cijena(false) + "  je različita od " + Nazivi.cijene(false) + " u nomenklaturi.\n"
                                        + "Obaviće se automatska nivelacija.");
                            }
                            if (checkBrziUnos.isSelected()) {
                                SwingUtil.setFocusTo((Dodatak.piramida() ? txtAkcRabat : txtRabvel), true);
                            }
                            if (!Dodatak.medaljon() && limitKupca > 0) {
                                // The limit counts unposted documents (KNJIZENO='N') of this
                                // warehouse, type and partner, plus the total balance, plus this
                                // line with VAT. Example: limit 1000, 300 unposted, 600 owed and a
                                // line of 100 + 17% give 1017, which triggers the warning.
                                String sqlNeproknjizeniSaldoKupca
                                        = "SELECT ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2) AS IZNOS FROM promets AS PS"
                                        + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND P.VRPROM=? AND P.KOMTID=? AND P.KNJIZENO='N'";

                                ArrayList<Object> params = new ArrayList<Object>();
                                params.add(sklaid);
                                params.add(vrprom);
                                params.add(komtid);

                                CursorTableModel rs = DataCollector.vratiKursorZa(
                                        sqlNeproknjizeniSaldoKupca,
                                        params
                                );
                                double neproknjizeniSaldoSaPDV = (!rs.isEmpty() ? rs.getDoubleAtCol("IZNOS") : 0);
                                double ukupniDug = NumberUtil.strToDoubleDef(txtSifrakSaldoUkupno.getText().trim(), 0);
                                double trenutnaStavka = NumberUtil.strToDoubleDef(txtProdiznos.getText().trim(), 0);
                                trenutnaStavka += NumberUtil.round(trenutnaStavka * pdv / 100, 2);
                                if (limitKupca < (trenutnaStavka + neproknjizeniSaldoSaPDV + ukupniDug)
                                        && !vrprom.equalsIgnoreCase("PK")
                                        && !(vrprom.equalsIgnoreCase("SI"))
                                        && !(vrprom.equalsIgnoreCase("ST"))) {
                                    boolean potvrda = false;
                                    if (Opcija.ukljuceno(Opcija.ICM)) {
                                        potvrda = SwingUtil.izmjenaPotvrdjena_No_Yes(
                                                this,
                                                "Kupac je prešao limitiran iznos!"
                                        );
                                    } else {
                                        if (opcija_trigma) {
                                            SwingUtil.prikaziObavjestenje(
                                                    this,
                                                    "Kupac je prešao limitiran iznos!"
                                            );
                                            SwingUtil.setFocusTo(txtBar, true);
                                            return false;
                                        } else {
                                            potvrda = SwingUtil.izmjenaPotvrdjena(
                                                    this,
                                                    "Kupac je prešao limitiran iznos!"
                                            );
                                        }
                                    }
                                    if (!potvrda) {
                                        SwingUtil.setFocusTo(txtBar, true);
                                        return false;
                                    }
                                }
                            }

                            if (Dodatak.medaljon()) {
                                ArrayList<Object> params = new ArrayList<Object>();
                                params.add(sklaid);
                                params.add(vrprom);
                                params.add(komtid);
                                params.add(dok);

                                String sql_provjera = "SELECT DOK FROM limit_dok WHERE SKLAID=? AND VRPROM=? AND KOMTID=? AND DOK=?";

                                CursorTableModel rs = DataCollector.vratiKursorZa(
                                        sql_provjera,
                                        params
                                );
                                int dokLimitProvjera = !rs.isEmpty() ? rs.getIntAtCol("DOK") : 0;

                                // Under Dodatak.medaljon() a row in limit_dok for this document
                                // counts as an approved limit. Authority level 4 is exempt.
                                // Choosing "Nastavi" in the dialog is not enough: without the
                                // limit_dok row the line is still refused.
                                if (limitKupca > 0 && dokLimitProvjera != dok && Procedure.ovlascenje != 4) {

                                    String sqlNeproknjizeniSaldoKupca
                                            = "SELECT ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2) AS IZNOS FROM promets AS PS"
                                            + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND P.VRPROM=? AND P.KOMTID=? AND P.KNJIZENO='N'";

                                    params = new ArrayList<Object>();
                                    params.add(sklaid);
                                    params.add(vrprom);
                                    params.add(komtid);

                                    rs = DataCollector.vratiKursorZa(
                                            sqlNeproknjizeniSaldoKupca,
                                            params
                                    );

                                    double neproknjizeniSaldoSaPDV = (!rs.isEmpty() ? rs.getDoubleAtCol("IZNOS") : 0);
                                    double trenutnaStavka = NumberUtil.strToDoubleDef(txtProdiznos.getText().trim(), 0);
                                    trenutnaStavka += NumberUtil.round(trenutnaStavka * pdv / 100, 2);

                                    ArrayList<Object> params1 = new ArrayList<Object>();
                                    params1.add(Procedure.sifra_preduzeca);
                                    if (Opcije.viseGodina) {
                                        params1.add(godina);
                                    }

                                    params1.add(komtid);

                                    params1.add(dpo);

                                    // Only the overdue part is counted here: rows whose due date
                                    // (or posting date when VALUTA is the empty placeholder) is on
                                    // or before the document date.
                                    String sql1
                                            = "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT "
                                            + " FROM nal AS N "
                                            + " WHERE N.SIFRA = ?  "
                                            + (Opcije.viseGodina ? " AND N.GODINA=? " : "")
                                            + " AND N.KOMTID= ? "
                                            + " AND DATE(IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA)) <= ?  "
                                            + " GROUP BY N.KOMTID";

                                    rs = DataCollector.vratiKursorZa(
                                            sql1,
                                            params1
                                    );

                                    boolean result = !rs.isEmpty();
                                    double saldokom
                                            = result
                                            ? NumberUtil.round((rs.getDoubleAtCol("SUM_DUG") - rs.getDoubleAtCol("SUM_POT")), 2)
                                            : 0;
                                    txtSifrakSaldo.setText(result ? saldokom + "" : "");
                                    String sql = "";
                                    double razlika = NumberUtil.round(saldokom - limitKupca, 3);

                                    if (saldokom > 0
                                            && limitKupca < (trenutnaStavka + neproknjizeniSaldoSaPDV + saldokom)) {
                                        sql = "Kupac je prešao limit za iznos:" + razlika + " \n"
                                                + "i dospjelo saldo izabranog komitenta za isteklu valutu iznosi: "
                                                + txtSifrakSaldo.getText();
                                    }

                                    if (saldokom > 0 && razlika < 0) {
                                        sql = Nazivi.Dospjelo(false) + " saldo izabranog komitenta za isteklu valutu iznosi: " + txtSifrakSaldo.getText() + "!";
                                    }

                                    if (limitKupca < (trenutnaStavka + neproknjizeniSaldoSaPDV + saldokom) && saldokom <= 0) {
                                        double razlika1 = ((trenutnaStavka + neproknjizeniSaldoSaPDV + saldokom) - limitKupca);
                                        sql = "Kupac je prešao limit za iznos " + razlika1 + "!";
                                    }

                                    if ((limitKupca < (trenutnaStavka + neproknjizeniSaldoSaPDV + saldokom) || saldokom > 0)
                                            && !vrprom.equalsIgnoreCase("PK")
                                            && !(vrprom.equalsIgnoreCase("SI"))
                                            && !(vrprom.equalsIgnoreCase("ST"))) {

                                        IzborBezSifreDialog izborSifreDialog = new IzborBezSifreDialog(
                                                super.application.getMainFrame(),
                                                sql
                                        );
                                        if (!(izborSifreDialog.execute() && izborSifreDialog.buttonNamePressed.equalsIgnoreCase("Nastavi"))) {
                                            SwingUtil.setFocusTo(txtSifrak, true);
                                            return false;
                                        }
                                        params = new ArrayList<Object>();
                                        params.add(sklaid);
                                        params.add(vrprom);
                                        params.add(komtid);
                                        params.add(dok);

                                        sql = "SELECT DOK FROM limit_dok WHERE SKLAID=? AND VRPROM=? AND KOMTID=? AND DOK=?";

                                        rs = DataCollector.vratiKursorZa(
                                                sql,
                                                params
                                        );

                                        int dokLimit = !rs.isEmpty() ? rs.getIntAtCol("DOK") : 0;
                                        if (dokLimit != dok) {
                                            SwingUtil.prikaziObavjestenje(
                                                    this,
                                                    "Kupcu nije odobren limit! Kontaktirajte nadređenog!"
                                            );
                                            SwingUtil.setFocusTo(txtSifrak, true);
                                            return false;
                                        }
                                    }
                                }
                            }

                            if ((Dodatak.hermes()) && (definisanRabat == true)) {                                
                                iznosrab = NumberUtil.round(((velcen != 0 ? velcen : malcen) * kol * rabvel / 100), 2);                                
                                txtIznosrab.setText(iznosrab + "");
                            }
                            return true;
                        } else if (prodiznos == 0 && !Opcije.robnomat && !Opcije.apoteka && !Dodatak.trend() && !oznakaArtikla.equalsIgnoreCase("I")) {
                            SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
                            SwingUtil.setFocusTo(txtMalcen, true);
                            return false;
                        }

                        if (Dodatak.piramida() && (aControl == txtAkcRabat)) {
                            if (checkBrziUnos.isSelected()) {
                                SwingUtil.setFocusTo(txtAvRabat, true);
                            }
                            return true;
                        }

                        // Entering the last discount field clears bio. In fast entry focus moves
                        // on to the discount amount.
                        if (aControl == (Dodatak.piramida() ? txtAvRabat : txtRabvel)) {
                            bio = false;
                            if (checkBrziUnos.isSelected()) {
                                if(txtIznosrab.isFocusable() == false){
                                    txtIznosrab.setFocusable(true);
                                }
                                SwingUtil.setFocusTo(txtIznosrab, true);
                            }
                            return true;
                        }

                        // Discounts cascade: each is taken from what the previous one left.
                        // Example: base 100, red 10% and akc 5% give 10.00 + 4.50 = 14.50, not 15.
                        // Under Dodatak.piramida() avRabat then applies to the remaining 85.50.
                        if (opcAkcRabat && iznosrab == 0) {
                            iznosRedRabat = NumberUtil.round((velcen != 0 ? velcen : malcen) * kol * redRabat / 100, 2);
                            iznosAkcRabat = NumberUtil.round(((velcen != 0 ? velcen : malcen) * kol - iznosRedRabat) * akcRabat / 100, 2);                
                            iznosAvRabat = Dodatak.piramida() ? NumberUtil.round(((velcen != 0 ? velcen : malcen) * kol - iznosRedRabat - iznosAkcRabat) * avRabat / 100, 2) : 0;
                            stari_iznosrab = NumberUtil.round((iznosRedRabat + iznosAkcRabat+ iznosAvRabat), 2);
                            iznosrab = NumberUtil.round((iznosRedRabat + iznosAkcRabat+ iznosAvRabat), 2);
                            txtIznosrab.setText(iznosrab + "");
                        }

                        // Amounts are recomputed when there is no percentage, when the amount
                        // field is focusable, on a call without a control, or under piramida.
                        if ((rabvel == 0 && redRabat == 0) || txtIznosrab.isFocusable()
                                || aControl == null || Dodatak.piramida()) {
                            if (aControl == txtIznosrab) {
                                iznosrab = NumberUtil.round(((velcen != 0 ? velcen : malcen) * kol * rabvel / 100), 2);
                                txtIznosrab.setText(stari_iznosrab + "");
                                iznosrab = NumberUtil.round(malcen * kol * rabvel / 100, 2);
                                stari_iznosrab = iznosrab;
                                if (opcAkcRabat) {
                                    double iznosRedRabat = NumberUtil.round((velcen != 0 ? velcen : malcen) * kol * redRabat / 100, 2);
                                    double iznosAkcRabat = NumberUtil.round(((velcen != 0 ? velcen : malcen) * kol - iznosRedRabat) * akcRabat / 100, 2);
                                    iznosAvRabat = Dodatak.piramida() ? NumberUtil.round(((velcen != 0 ? velcen : malcen) * kol - iznosRedRabat - iznosAkcRabat) * avRabat / 100, 2) : 0;
                                    stari_iznosrab = NumberUtil.round((iznosRedRabat + iznosAkcRabat + iznosAvRabat), 2);
                                    iznosrab = NumberUtil.round((iznosRedRabat + iznosAkcRabat + iznosAvRabat), 2);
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

                            // The price after discount is (amount - discount) / kol. Example:
                            // 30.00 - 1.00 over 3 gives 9.667 at 3 decimals.
                            if (aControl == txtProdcena) {
                                double prodiznossT = fisk_mp
                                        ? NumberUtil.roundGaussian((velcen != 0 ? velcen * kol : malcen * kol), 2)
                                        : NumberUtil.round((velcen != 0 ? velcen * kol : malcen * kol), 2);
                                if (Dodatak.eta_energy()) {
                                    txtProdcena.setText(String.valueOf(NumberUtil.round((prodiznossT - iznosrab) / kol, 5)));
                                } else if (Opcija.ukljuceno(Opcija.TENDER) && brojUgovora.length() > 0) {
                                    SystemOut.println("brojUgovora --------------> " + brojUgovora);
                                    SystemOut.println("malcen --------------> " + malcen);
                                    txtProdcena.setText(iznosrab != 0
                                            ? String.valueOf(NumberUtil.round((prodiznossT - iznosrab) / kol, opcKasaFiskal ? 2 : 6))
                                            : String.valueOf(malcen));
                                } else {
                                    txtProdcena.setText(String.valueOf(NumberUtil.round((prodiznossT - iznosrab) / kol, zaokruzivanje_cijene)));
                                }
                                txtProdcena.selectAll();
                                bio = false;
                                return true;
                            }

                            // The discount is derived from a typed net price. Example: 30.00 -
                            // 9.50 x 3 = 1.50. Under gradjapromet only when no percentage is set.
                            if (Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE) && (!Dodatak.gradjapromet()
                                    || NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0) == 0)) {
                                double prodcenaPom = NumberUtil.strToDoubleDef(txtProdcena.getText().trim(), 0);
                                double prodiznossT = fisk_mp
                                        ? NumberUtil.roundGaussian((velcen != 0 ? velcen * kol : malcen * kol), 2)
                                        : NumberUtil.round((velcen != 0 ? velcen * kol : malcen * kol), 2);
                                double prodiznosPom = NumberUtil.round(prodcenaPom * kol, 2);
                                iznosrab = NumberUtil.round(prodiznossT - prodiznosPom, 2);
                                txtIznosrab.setText(String.valueOf(iznosrab));
                            }

                            // An unchanged amount is recomputed from the percentage; a changed
                            // amount rewrites the percentage instead. Example: 1.50 of 30.00 gives
                            // 5.000.
                            if (iznosrab == stari_iznosrab && opcAkcRabat == false) {
                                stari_iznosrab = NumberUtil.round(((velcen != 0 ? velcen : malcen) * kol * rabvel / 100), 2);
                                txtIznosrab.setText(stari_iznosrab + "");
                            }

                            if ((iznosrab != stari_iznosrab) || opcAkcRabat) {
                                rabvel = malcen != 0 ? NumberUtil.round(iznosrab * 100 / ((velcen != 0 ? velcen : malcen) * kol), 3) : 0;
                                if(Dodatak.trimix()){
                                    rabvel = NumberUtil.round(rabvel, 2);
                                }
                                if (!opcAkcRabat) {
                                    txtRabvel.setText(rabvel + "");
                                } else if (!(iznosAkcRabat != 0) && !(iznosRedRabat == iznosrab)) {
                                    redRabat = rabvel;
                                    iznosRedRabat = iznosrab;
                                    txtRabvel.setText(rabvel + "");
                                }
                            }

                            // The line amount is kol x malcen minus the discount, and the net
                            // price follows from it.
                            if ((!opcKasaFiskalCarina && !Dodatak.blagojevic() && (odnos == 0)) || this.opcija_trigma || (aControl == txtProdiznos)) {

                                prodiznos = (fisk_mp ? NumberUtil.roundGaussian(((velcen != 0 ? velcen * kol: (malcen * kol - iznosrab)) ), 2) : NumberUtil.round((velcen != 0 ? velcen * kol: (malcen * kol - iznosrab)), 2));                   
                                if(Dodatak.eta_energy()){
                                    prodcena = NumberUtil.round(prodiznos / kol, 5);
                                }else if(Opcija.ukljuceno(Opcija.TENDER) && brojUgovora.length()>0){
                                    prodcena = iznosrab != 0? NumberUtil.round(prodiznos / kol, 6):malcen;
                                }
                                else
                                prodcena = NumberUtil.round(prodiznos / kol, zaokruzivanje_cijene);
                                txtProdiznos.setText(String.valueOf(prodiznos));
                                txtProdcena.setText(String.valueOf(prodcena));
                            }

                            if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1) {
                                double prodiznosMalcen = NumberUtil.round(
                                        (velcen != 0 ? velcen * kol : malcen * kol), 2
                                );
                                
                                SystemOut.println("prodcena prije " + prodcena);
                                SystemOut.println("prodcena*2 " + prodcena * 2);
                                SystemOut.println("prodcena zaokruzena na 1 " + NumberUtil.round((prodcena * 2), 1));
                                SystemOut.println("prodcena /2 " + NumberUtil.round((prodcena * 2), 1)/2);
                                
                                // Same 0.05 rounding as the contract price. The discount is then
                                // derived back from it. Example: malcen 10 and kol 3 give 30.00;
                                // prodcena 9.37 becomes 9.35, so 28.05 and a discount of 1.95
                                // (6.5%).
                                if (zaokruzivanje == 1) {
                                    prodcena = NumberUtil.round((prodcena * 2), 1) / 2;
                                }
                                double prodiznosCena = NumberUtil.round(prodcena * kol, 2);
                                iznosrab = NumberUtil.round((prodiznosMalcen - prodiznosCena), 2);
                                txtIznosrab.setText(String.valueOf(iznosrab));
                                rabvel = malcen != 0
                                        ? NumberUtil.round(iznosrab * 100 / ((velcen != 0 ? velcen : malcen) * kol), 3)
                                        : 0;                                
                                
                                SystemOut.println("malcen " + malcen);
                                SystemOut.println("prodiznosMalcen " + prodiznosMalcen);
                                SystemOut.println("prodcena " + prodcena);
                                SystemOut.println("prodiznosCena " + prodiznosCena);
                                SystemOut.println("iznosrab " + iznosrab);
                                SystemOut.println("rabvel " + rabvel);
                            }

                            if (aControl == txtProdiznos) {
                                txtProdiznos.selectAll();
                                bio=false;
                                return true;
                            }

                            novi_prodiznos = NumberUtil.strToDoubleDef(txtProdiznos.getText().trim(), 0);

                            // A typed gross total is solved back to a discount. Example: 117 at
                            // pdv 17 contains 17.00 VAT, leaving 100. With a base of 3 x 40 = 120,
                            // the discount is 20 (16.667%).
                            if (Dodatak.blagojevic() && (novi_prodiznos != prodiznos)) {
                                double izpdvPom = NumberUtil.round((novi_prodiznos * pdv / (pdv + 100)), 2);
                                iznosrab = NumberUtil.round((velcen != 0 ? velcen : malcen) * kol - (novi_prodiznos - izpdvPom), 2);
                                txtIznosrab.setText(String.valueOf(iznosrab));
                                rabvel = malcen != 0 ? NumberUtil.round(iznosrab * 100 / ((velcen != 0 ? velcen : malcen) * kol), 3) : 0;
                                txtRabvel.setText(rabvel + "");
                                prodiznos = NumberUtil.round((velcen != 0 ? velcen : malcen) * kol - iznosrab, 2);
                                txtProdiznos.setText(String.valueOf(prodiznos));
                                novi_prodiznos = prodiznos;
                            }

                            // With the customs option, a typed total drives the price: malcen =
                            // (total + discount) / kol and prodcena = total / kol. The discount
                            // amounts are then recomputed from the new malcen.
                            if (opcKasaFiskalCarina && (novi_prodiznos != prodiznos)) {

                                malcen = (NumberUtil.round(((novi_prodiznos + iznosrab) / kol), opcKasaFiskal ? 3 : 3));
                                prodcena = (NumberUtil.round((novi_prodiznos / kol), opcKasaFiskal ? 2 : 3));
                                txtProdcena.setText(String.valueOf(prodcena));  
                               
                                iznosrab = NumberUtil.round(((velcen != 0 ? velcen : malcen) * kol * rabvel / 100), 2);
                                txtIznosrab.setText(stari_iznosrab + "");
                                iznosrab = NumberUtil.round(malcen  * kol * rabvel / 100, 2);
                                stari_iznosrab = iznosrab;
                                if (opcAkcRabat) {
                                    iznosRedRabat = NumberUtil.round((velcen != 0 ? velcen : malcen) * kol * redRabat / 100, 2);
                                    iznosAkcRabat = NumberUtil.round(((velcen != 0 ? velcen : malcen) * kol - iznosRedRabat) * akcRabat / 100, 2);   
                                    iznosAvRabat = Dodatak.piramida()?NumberUtil.round(((velcen != 0 ? velcen : malcen) * kol - iznosRedRabat - iznosAkcRabat) * avRabat / 100, 2):0;
                                    stari_iznosrab = NumberUtil.round((iznosRedRabat + iznosAkcRabat + iznosAvRabat), 2);
                                    iznosrab = NumberUtil.round((iznosRedRabat + iznosAkcRabat + iznosAvRabat), 2);
                                    txtIznosrab.setText(iznosrab + "");
                                }
                                txtIznosrab.setText(iznosrab + "");
                                txtIznosrab.selectAll();
                                rabvel = malcen != 0 ? NumberUtil.round(iznosrab * 100 / ((velcen != 0 ? velcen : malcen) * kol), 3) : 0;
                                prodiznos = novi_prodiznos;
                            }                           
                            
                            // For warehouse types "M"/"Q" or a non-zero velcen, the amount already
                            // includes VAT, which is extracted with pdv/(pdv+100): 117 at 17 gives
                            // 17.00. Otherwise VAT is added on the net at 4 decimals: 100 at 17
                            // gives 17.0000.
                            if (Procedure.pdv_preduzeca) {                                
                                
                                if(("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) || !(velcen == 0)){
                                    if (Opcije.rabat_cena) {
                                        izpdv = NumberUtil.round((malcen * kol * pdv / (pdv + 100)), 2);
                                    } else {
                                        izpdv = NumberUtil.round((prodiznos * pdv / (pdv + 100)), 2);
                                    }                                   
                                }else{
                                    izpdv = NumberUtil.round((prodiznos * pdv / (100)), 4);
                                }
                            } else {
                                izpdv = 0;
                                pdv = 0;
                            }

                            // With the PDV flag off, both the rate and the amount are zeroed.
                            // Later margin figures then treat the line as VAT-free.
                            if(!pdvDN){
                                izpdv = 0;
                                pdv = 0;
                            }

                            // ukupno is the amount before discount, kol x malcen. Only with the
                            // customs option is it rebuilt from the typed total plus the discount.
                            Double ukupno
                                    = (opcKasaFiskalCarina)
                                    ? (fisk_mp ? NumberUtil.roundGaussian((novi_prodiznos + iznosrab), 2) : NumberUtil.round((novi_prodiznos + iznosrab), 2))
                                    : (fisk_mp ? NumberUtil.roundGaussian((kol * malcen), 2) : NumberUtil.round((kol * malcen), 2));

                            // When no purchase price is known, it defaults to the selling price
                            // per unit (net of VAT for "M"/"Q"), so the margin shows as zero.
                            // Example: ukupno 30, nabiznos 20 and discount 1.50 give a margin of
                            // 8.50, which is 42.5% of purchase and 28.333% of ukupno.
                            if (!"M".equals(txtSifrasVrsta.getText()) && !"Q".equals(txtSifrasVrsta.getText())) {
                                if (nabcen == 0) {
                                    nabcen = NumberUtil.round(prodiznos / kol, (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : zaokruzivanje_cijene);
                                }
                                nabiznos = NumberUtil.round((nabcen * kol), 2);
                                iznrazd = (malcen != 0)
                                        ? ukupno - nabiznos
                                        : 0;
                                razcen = (malcen != 0)
                                        ? iznrazd * 100 / nabiznos
                                        : 0;
                                txtMarzaOstatak.setText(((menadzment ? (NumberUtil.round(iznrazd - iznosrab, 2)) : "")) + "");
                                txtMarzaOstatakProc.setText(((menadzment ? (NumberUtil.round((malcen != 0) ? ((iznrazd - iznosrab) * 100 / nabiznos) : 0, 3)) : "")) + "");
                                txtRabatOstatakProc.setText(NumberUtil.round((malcen != 0) ? ((iznrazd - iznosrab) * 100 / ukupno) : 0, 3) + "");
                            }else {
                                if (nabcen == 0) {
                                    nabcen = NumberUtil.round((prodiznos - izpdv) / kol, (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : zaokruzivanje_cijene);
                                }
                                nabiznos = NumberUtil.round((nabcen * kol), 2);                                   
                                iznrazd = (malcen != 0)
                                        ? ukupno - nabiznos - izpdv
                                        : 0;
                                razcen = (malcen != 0)
                                        ? iznrazd * 100 / nabiznos
                                        : 0;
                                txtMarzaOstatak.setText(((menadzment ? (NumberUtil.round(iznrazd - iznosrab, 2)) : "")) + "");
                                txtMarzaOstatakProc.setText(((menadzment ? (NumberUtil.round((malcen != 0) ? ((iznrazd - iznosrab) * 100 / nabiznos) : 0, 3)) : "")) + "");
                                txtRabatOstatakProc.setText(NumberUtil.round(((iznrazd - iznosrab) * 100 / ukupno), 3) + "");
                            }
                            
                            // A margin below zero after discount is shown in red, and only when
                            // menadzment is on.
                            txtMarzaOstatak.setBackground(menadzment && NumberUtil.round(iznrazd - iznosrab, 2) < 0
                                    ? Color.red
                                    : pozadina);

                            // In fast entry the line is saved through the first button and focus
                            // returns to a new line. Otherwise bio alternates: the first arrival
                            // focuses the button, the next one returns to the discount amount.
                            if (aControl == txtRadiFokusa) {
                                if (checkBrziUnos.isSelected()) {
                                    savePressed(super.pnlButtons.getComponent(0));
                                    SwingUtil.setFocusTo(txtRbr, true);
                                    SwingUtil.setFocusTo(txtBar, true);
                                    return true;
                                } else if (bio) {                                    
                                    SwingUtil.setFocusTo(txtIznosrab, true);
                                    bio = false;
                                    return true;
                                } else {
                                    SwingUtil.setFocusTo(super.pnlButtons.getComponent(0), true);
                                    bio = true;
                                    return true;
                                }
                            }

                            // Outside fast entry focus is forced onto the discount amount. false
                            // keeps the move from completing.
                            if(!checkBrziUnos.isSelected() && !bio) {
                                SwingUtil.setFocusTo(txtRabvel, true);                            
                                SwingUtil.setFocusTo(txtRabvel, true);                            
                                SwingUtil.setFocusTo(txtIznosrab, true);
                                return false;
                            }

                            return true;
                        } else {
                            // When the discount fields are not recalculated, the amount field is
                            // made focusable so the discount can be typed.
                            txtIznosrab.setFocusable(true);
                            SwingUtil.setFocusTo(txtIznosrab, true);
                            return true;
                        }
                    }
                    return true;

                } else {
                    // With batches or BUTIK on, a line found in the document cannot be edited
                    // through this path.
                    SwingUtil.prikaziNeispravanUnos(this, "Ne možete " + Nazivi.mijenjati(false) + " postojeći slog!");
                    SwingUtil.setFocusTo(txtRbr, true);
                    return false;
                }

            } else {
                if (Dodatak.city()) {
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("NOMENID", nomenid);
                    dodajUpis("BARKOD", bar);
                    dodajUpis("PROMETID", prometid);
                    dodajUpis("NEISPRAVAN_UNOS", "D");
                    dodajUpis("VRPROM",vrprom+ " IZLAZ");
                    insertTab("greske_artikala", false);                        
                }
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla.");
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            }
        }
    }
}
