/*
 * Checks a document's header and line entries field by field, in the order the form's fields are
 * filled in, each time a control is left. unosIspravanDo walks down that order from the first
 * field. Every field before the control passed in must pass its check. When the walk reaches that
 * control, it does the control's set-up and returns true: default values, lookups, next free
 * numbers and browse bindings. When a stored record is being edited (slogPronadjen), each changed
 * header value is confirmed and written straight into the PREDRAC row through
 * IzmjenaPoljaZaDokument, or the stored value is put back and focus returns to the field. The
 * instance fields carry the entered values, their stored "stari_" copies and derived amounts
 * between calls, so later checks depend on what earlier calls computed.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.browse.BrowseListener;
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
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import nove.Validiraj;

/**
 * Document form for pro-forma invoices. The input validation runs when a field of the
 * form is left: it checks the entered values, asks for confirmation when a stored
 * value changes, and updates the related controls.
 */
public class PrometPredracun extends PrometFrame{

    /**
     * Working values of the form that unosIspravanDo checks; saEkrana runs before the checks, and
     * the code reads these fields right after it.
     */
    private int sifras = 0;
    private String vrprom = "";
    /**
     * Days added to dpo to derive valuta; zero leaves valuta as entered.
     */
    private int brojDana = 0;
    private int dok = 0;
    private Date dpo = null;
    /**
     * Each "stari_" or "staro_" field holds the value stored for the edited document. A difference
     * from the current value asks for confirmation and, if it is confirmed, writes the new value
     * and copies it here.
     */
    private Date stari_dpo = null;
    private Date valuta = null;
    private Date stara_valuta = null;
    private String racun = "";
    private String avans = "";
    private String stari_racun = "";
    private String stari_avans = "";
    private int sifrak = 0;
    /**
     * Holds the komt SIFRA code, while the update writes the matching komtid. The two are compared
     * and shown as codes.
     */
    private int stari_komitent;
    private int poslovna = 0;
    private boolean pdvDN = true;
    private double iznosrab = 0;
    private double pdv = 0, izpdv = 0;
    private int rbr = 0;
    /**
     * Quantity subtracted from zalihe in the RZ stock warnings, next to kol.
     */
    private double lager_kolrez = 0;
    /**
     * A null value is replaced by the date 01.01.0001 in the serija stock queries and lookups.
     */
    private Date rok_trajanja;
    private int sifran=0;
    private String bar = "";
    private String serija = "";
    private String nomenNaziv = "";
    private String nomenProizvod = "";
    private double zalihe = 0.0;
    private double kol = 0;
    private double malcen = 0;
    private double velcen = 0;
    private double rabvel = 0;
    private double prodiznos = 0;
    private double prodcena = 0;
    private String sifpor = "";
    private String entitet = "";
    private String vrsta_skla = "";
    /**
     * Cost and margin figures for the current line. nabcena is derived from malcen only while it
     * is zero, so a value set elsewhere is kept.
     */
    private double nabcena = 0,nabiznos=0,procmarze=0,iznmarze=0;
    /**
     * Last computed discount amount. Comparing iznosrab with it tells whether the amount was typed
     * over, which switches rabvel to be recomputed from the amount.
     */
    double stari_iznosrab = 0;

    private int godina = 0;
    private int sklaid = 0;
    private int veznoid = 0;
    private int prsid = 0;
    private int predracid = 0;
    private int komtid = 0;
    private int nomenid = 0;
    private int poslovnaid = 0;
    /**
     * The stored poslovna id and code, kept apart because the change check compares ids while the
     * confirmation message shows codes.
     */
    private int stara_poslovnaid = 0;
    private int stara_poslovna = 0;
    /**
     * Flag for txtRadiFokusa: on alternate visits focus goes to txtIznosrab or to the first
     * button.
     */
    private boolean bio = false;

    private int vozilo = 0,staro_vozilo = 0;
    /**
     * Read from the komt APR column; when true, txtAkcRabat is not overwritten by last-sale or
     * contract values.
     */
    private boolean komtAkcijuPreskoci = false;
    private int kupac = 0;
    private int kupacid = 0;
    private String stari_pdv_dod = "";
    /**
     * Set from the dnevna_akcija rows for sklaid and dpo when the DNEVNA_AKCIJA_KASA option is on.
     */
    boolean dnevnaAkcija = false;
    /**
     * Nonzero only when exactly one row exists and its GRUPAID, PODGRUPAID and NOMENID are all
     * zero; otherwise 0.0.
     */
    double dnevnaAkcijaProcenat = 0.0;
    String dnevnaAkcijaZaokruzivanje = "";

    /**
     * Current lines of the document, searched by RBR for duplicate line numbers and by ARTIKAL for
     * repeated articles.
     */
    CursorTableModel pom_kartica;
    private int putnik=0,stari_putnik = 0,putnik1=0,stari_putnik1 = 0;
    /**
     * Percentages for the chained discount used when opcAkcRabat is on: redRabat applies first,
     * then akcRabat applies to what remains.
     */
    private double akcRabat=0, redRabat=0;
    private String oznakaArtikla = "";

    //komponente na ekranu
    private JTextField txtPutnik, txtPutnikNatpis, txtPutnik1, txtPutnik1Natpis, txtVozilo, txtVoziloNatpis, txtKupac, txtKupacNatpis, txtAkcRabat, txtSifras, txtSifrasNatpis, txtSifrasVrsta, txtVrprom, txtVrpromNatpis, txtDok, txtDpo, txtBrDana, txtValuta, txtRacun, txtAvans, txtSifrak, txtSifrakNatpis, txtPoslovna, txtPoslovnaNatpis, txtPdvDN, txtIznosrab, txtRadiFokusa, txtRbr, txtSerija, txtRokTrajanja, txtNabavnaCijena, txtKol, txtMalcen, txtRabvel, txtProdcena, txtProdiznos, txtZalihe, txtBar, txtMarzaOstatak, txtMarzaOstatakProc,txtRabatOstatakProc,txtSifrakSaldo, txtPdv_dod, txtPdv_dodNatpis, txtPoslCena, txtPoslRabat, txtPoslDpo;
    private JButton btnKnjizenje, btnNapomena,btnRabatUpis;
    private JCheckBox checkBrziUnos;
    //podaci
    private String pdv_dod = "";
    //opcije
    boolean opcAkcRabat = false;
    /**
     * Turns on the putnik and putnik1 checks, as opcija_trigma also does.
     */
    boolean opcija_putnik = false;
    boolean opcija_medicopharm = false;
    /**
     * opcKasaFiskalInit keeps the initial setting; opcKasaFiskal is recomputed per skla row when
     * txtVrprom is reached.
     */
    boolean opcKasaFiskal = false,opcKasaFiskalInit = false;
    boolean opcija_trigma = false;
    /**
     * While false, reaching txtVrprom fills in a default kind of document.
     */
    boolean drugiKonstruktor = false;
    /**
     * Together with sklaProsNabCena, selects 5 instead of 3 decimals when nabcena is derived from
     * the selling price.
     */
    private boolean opcijaProsjecnaNabavna5Decimala = false;
    private boolean sklaProsNabCena = false;

    /**
     * Returns true when every field before aControl is valid and aControl's own set-up has run. On
     * the first failed check it shows a message, moves focus and returns false. Edited header
     * values are written to the database while the check runs. With a null aControl, no
     * control-specific early return matches, so the whole chain up to the margin figures runs. The
     * checks that are skipped for a null control are skipped then too.
     */
    public boolean unosIspravanDo(Component aControl) {

        // Runs on every call before any check, so the button follows predracid and vrprom as they
        // stand from the last call.
        btnNapomena.setEnabled((predracid != 0) && (vrprom.equalsIgnoreCase("RZ")));
        btnNapomena.setVisible((predracid != 0) && (vrprom.equalsIgnoreCase("RZ")));

        // The first field has nothing before it to check.
        if (aControl == txtSifras) {
            return true;
        }
        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // An empty label next to the code is taken as a code that did not resolve.
        if (txtSifrasNatpis.getText().length()==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // Reaching txtVrprom reads the skla row for the company and sifras; sklaid, veznoid and
        // the PROSCENA flag come from it, or zero and false when no row exists.
        if (aControl == txtVrprom) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            veznoid = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;
            this.sklaProsNabCena = !rs.isEmpty() && "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA"));
            String sklaOznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
            // opcKasaFiskal keeps its initial setting only for a skla OZNAKA of "F" or empty
            // combined with vrsta_skla "V". Any other pairing, such as OZNAKA "F" with vrsta_skla
            // "M", turns it off.
            if (((sklaOznaka.equalsIgnoreCase("F") || sklaOznaka.equalsIgnoreCase("")) && vrsta_skla.equalsIgnoreCase("V") )) {
                opcKasaFiskal = opcKasaFiskalInit;
            } else {
                opcKasaFiskal = false;
            }
            // The default "IZ" can be replaced by predracunVrprom from PomSet.properties, except
            // when DODATAKPOPREDUZECU is 2004. A read error is printed and the default stays.
            if (!drugiKonstruktor) {
                txtVrprom.setText("IZ");
                txtVrprom.selectAll();
                if ((new File("./PomSet.properties").exists()) ) {
                     try {
                            PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("./PomSet.properties"));
                            if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) != 2004 && rb.containsKey("predracunVrprom")){
                                txtVrprom.setText(rb.getString("predracunVrprom"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                SystemOut.println("drugiKonstruktor******" + drugiKonstruktor);
            }
            return true;
        }
        if (vrprom.length()==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " + Nazivi.promjene(false) + ".");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        // An empty label beside vrprom means the entered kind was not recognised; the message only
        // differs by listing AV when opcija_trigma is on.
        if (txtVrpromNatpis.getText().length()==0) {
            if (opcija_trigma) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu "+Nazivi.promjene(false)+" IZ,IT,IP,PK,MN,GR,RZ,PI,PU,UL,FR,IP,PD,IN,OT,AV !");
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu "+Nazivi.promjene(false)+" IZ,IT,IP,PK,MN,GR,RZ,PI,PU,UL,FR,IP,PD,IN,OT !");
            }
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        // Reaching txtDok picks the document number, binds the document browse and sets the
        // buttons that depend on vrprom.
        if (aControl == txtDok) {
            // With opcija_trigma, RZ and IT share one number sequence per sklaid. The last number
            // handed out is kept in Procedure.ctmPredracunOD, outside this form.
            if (opcija_trigma && (vrprom.equalsIgnoreCase("RZ") || vrprom.equalsIgnoreCase("IT"))) {
                // The search starts one below the number stored for this sklaid; for example, a
                // stored 15 starts it at 14. With no stored row it starts at 0.
                Integer minDok = 0;
                if(!Procedure.ctmPredracunOD.isEmpty()){
                    for (int k = 0; k < Procedure.ctmPredracunOD.getRowCount(); k++) {
                        if (Procedure.ctmPredracunOD.getIntAtCol(k, "SKLAID") == sklaid) {
                            minDok = Procedure.ctmPredracunOD.getIntAtCol(k, "DOK") - 1;
                        }
                    }
                }
                ArrayList <Object> paramsDok = new ArrayList<Object>();
                paramsDok.add(sklaid);
                if(Opcije.viseGodina) paramsDok.add(godina);
                paramsDok.add("RZ");
                paramsDok.add(0);//dodatak uvijek je 0
                // ponavlja se dok se ne nađe broj koji nije zauzet ni kao IT dokument
                for (int i = 0; !(i >= 1); ) {
                    minDok = PrviSlobodanBrojListener.pronadji(minDok, txtDok, "PREDRAC", "DOK", " where  SKLAID=?  "+(Opcije.viseGodina ? " AND GODINA=? " : "")+" AND  VRPROM=?  AND  PRSID=? ",paramsDok, "BRPREDRAC");

                    dodajUslov("SKLAID", sklaid);
                    if(Opcije.viseGodina) dodajUslov("GODINA", godina);
                    dodajUslov("VRPROM", "IT");
                    dodajUslov("DOK", minDok);
                    dodajUslov("PRSID", 0);//dodatak uvijek je 0
                    CursorTableModel rs = readTab("predrac");
                    if (rs.isEmpty()) {
                        i = 1;
                    } else {
                        // The RZ parameter list is reused for the IT search, so it is cleared and
                        // refilled in the same order as the WHERE clause: SKLAID, optional GODINA,
                        // VRPROM, PRSID.
                        paramsDok.clear();
                        paramsDok.add(sklaid);
                        if(Opcije.viseGodina) paramsDok.add(godina);
                        paramsDok.add("IT");
                        paramsDok.add(0);//dodatak uvijek je 0
                        minDok = PrviSlobodanBrojListener.pronadji(minDok, txtDok, "PREDRAC", "DOK", " where  SKLAID=?  "+(Opcije.viseGodina ? " AND GODINA=? " : "")+" AND VRPROM=?  AND  PRSID=?  ",paramsDok, "BRPREDRAC") - 1;
                        paramsDok.clear();
                        paramsDok.add(sklaid);
                        if(Opcije.viseGodina) paramsDok.add(godina);
                        paramsDok.add("RZ");
                        paramsDok.add(0);//dodatak uvijek je 0
                    }
                    // Writes minDok back to the row of this sklaid, or appends a new row holding
                    // [sklaid, minDok]. The next call then starts its search from it. This runs on
                    // every round of the loop.
                    boolean novi = true;
                    if(!Procedure.ctmPredracunOD.isEmpty()){
                        for (int k = 0; k < Procedure.ctmPredracunOD.getRowCount(); k++) {
                            if (Procedure.ctmPredracunOD.getIntAtCol(k, "SKLAID") == sklaid) {
                                novi = false;
                                Procedure.ctmPredracunOD.setValueAt(minDok, k, "DOK");
                            }
                        }
                    }

                    if (novi) {
                        Vector <Object> red = new Vector<Object>();
                        red.add(sklaid);
                        red.add(minDok);
                        Procedure.ctmPredracunOD.addRow(red);
                    }
                }
            } else {
                // Outside that case, the number is searched within the entered kind and the
                // current prsid.
                ArrayList <Object> paramsDok = new ArrayList<Object>();
                paramsDok.add(sklaid);
                if(Opcije.viseGodina) paramsDok.add(godina);
                paramsDok.add(txtVrprom.getText().trim());
                paramsDok.add(prsid);
                PrviSlobodanBrojListener.pronadji(txtDok, "PREDRAC", "DOK", " where  SKLAID=? "+(Opcije.viseGodina ? " AND GODINA=? " : "")+" AND VRPROM=? AND PRSID=? ",paramsDok, "BRPREDRAC");
            }
            KeyListeners.poveziBrowseDokumentPredracun(txtDok, application, sklaid, godina, vrprom, prsid, PrometPredracun.potvrda);
            // Knjizenje is disabled for RZ; btnRabatUpis is only touched for DODATAKPOPREDUZECU 1
            // with ovlascenje 9, and is then enabled just for PO.
            btnKnjizenje.setEnabled(!vrprom.equalsIgnoreCase("RZ"));
            if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1 && Procedure.ovlascenje == 9) {
                btnRabatUpis.setEnabled(vrprom.equalsIgnoreCase("PO"));
            }
            return true;
        }
        // Parameters for every later IzmjenaPoljaZaDokument update, in the order of its WHERE
        // clause: SKLAID, GODINA when viseGodina, VRPROM and DOK. They are built before the dok
        // check, so they carry the number being validated.
        ArrayList <Object> paramsUpdate = new ArrayList<Object>();
        paramsUpdate.add(new Integer(sklaid));
        if(Opcije.viseGodina)paramsUpdate.add(godina);
        paramsUpdate.add(new String(vrprom));
        paramsUpdate.add(new Integer(dok));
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
        // Only a stored date that differs asks for confirmation. On refusal the stored date is
        // shown again and the call fails, so the form cannot move on with an unsaved change.
        if (stari_dpo != null) if (stari_dpo.compareTo(dpo) != 0) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + "  datuma \"" + Util.formatDate(stari_dpo) + " \"  na \"" + Util.formatDate(dpo) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
            if (potvrda) {
                IzmjenaPoljaZaDokument.izmjeniPolje(new  java.sql.Date(dpo.getTime()), "PREDRAC", "DPO", " where SKLAID=?  "+(Opcije.viseGodina ? " AND GODINA=? " : "")+" AND  VRPROM=? AND  DOK=? ", paramsUpdate);
                this.stari_dpo = dpo;
            } else {
                txtDpo.setText(Util.formatDate(stari_dpo));
                txtDpo.requestFocus();
                return false;
            }
        }

        // Looked up after dpo is final, because the daily action is selected by sklaid and that
        // date.
        if (Opcija.ukljuceno(Opcija.DNEVNA_AKCIJA_KASA)) {
            dodajUslov("SKLAID", sklaid);
            dodajUslov("DATUM", dpo);
            CursorTableModel rs_akcija = readTab("dnevna_akcija");
            dnevnaAkcija = !rs_akcija.isEmpty();
            dnevnaAkcijaProcenat = (dnevnaAkcija && rs_akcija.getRowCount() == 1 && rs_akcija.getIntAtCol("GRUPAID") == 0 && rs_akcija.getIntAtCol("PODGRUPAID") == 0 && rs_akcija.getIntAtCol("NOMENID") == 0 ? rs_akcija.getDoubleAtCol("PROCENAT") : 0.0);
            dnevnaAkcijaZaokruzivanje = (dnevnaAkcija && rs_akcija.getRowCount() == 1 && rs_akcija.getIntAtCol("GRUPAID") == 0 && rs_akcija.getIntAtCol("PODGRUPAID") == 0 && rs_akcija.getIntAtCol("NOMENID") == 0 ? rs_akcija.getStringAtCol("ZAOKRUZIVANJE") : "###.##");
        }
        if (aControl == txtBrDana) {
            return true;
        }
        // A nonzero day count overrides valuta. The 24L factors make the product long: 30 days
        // give 2,592,000,000 ms, which is above the int maximum of 2,147,483,647. So dpo 01.03
        // with 30 days gives 31.03.
        brojDana = NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
        if (brojDana != 0) {
            valuta = new Date(dpo.getTime() + brojDana * 24L * 3600L * 1000L);
            txtValuta.setText(Util.formatDate(valuta));
        }
        // Racun and avans can only be edited for SA documents; for other kinds they stay disabled
        // when focus moves on.
        if (aControl == txtValuta) {
            if (vrprom.equalsIgnoreCase("SA")) {
                txtRacun.setEnabled(true);
                txtAvans.setEnabled(true);
            } else {
                txtRacun.setEnabled(false);
                txtAvans.setEnabled(false);
            }
            return true;
        }
        if (valuta == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum valute.");
            SwingUtil.setFocusTo(txtValuta, true);
            return false;
        }
        if (stara_valuta != null) if (stara_valuta.compareTo(valuta) != 0) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + "  datuma \"" + Util.formatDate(stara_valuta) + " \"  na \"" + Util.formatDate(valuta) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
            if (potvrda) {
                IzmjenaPoljaZaDokument.izmjeniPolje(new  java.sql.Date(valuta.getTime()), "PREDRAC", "VALUTA", " where SKLAID=?  "+(Opcije.viseGodina ? " AND GODINA=? " : "")+" AND  VRPROM=? AND  DOK=? ", paramsUpdate);
                this.stara_valuta = valuta;
            } else {
                txtValuta.setText(Util.formatDate(stara_valuta));
                txtValuta.requestFocus();
                return false;
            }
        }

        if (aControl == txtRacun) {
            return true;
        }
        // With DODATAKPOPREDUZECU 1, racun is required and must match one of five fixed forms,
        // compared ignoring case; "g/k" passes, "G-K" fails.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1) {
            if (racun.length()==0) {
                SwingUtil.prikaziNeispravanUnos(this, "Način plaćanja je obavezan: G/G, K/K, V/V, G/K!!");
                SwingUtil.setFocusTo(txtRacun, true);
                return false;
            } else if (racun.length()!=0 && !racun.equalsIgnoreCase("G/G") && !racun.equalsIgnoreCase("K/K") && !racun.equalsIgnoreCase("V/V") && !racun.equalsIgnoreCase("G/K") && !racun.equalsIgnoreCase("K/G")) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravn način: G/G, K/K, V/V, G/K, K/G!");
                SwingUtil.setFocusTo(txtRacun, true);
                return false;
            }
        }
        // The racun and avans changes apply only to a stored record; on a new document the values
        // are just kept in the fields.
        if (slogPronadjen) {
            if (!racun.equals(stari_racun)) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " broja računa na \"" + stari_racun + " \"  na\"" + racun + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (potvrda) {
                    IzmjenaPoljaZaDokument.izmjeniPolje(racun, "PREDRAC", "RACUN", " where SKLAID=?  "+(Opcije.viseGodina ? " AND GODINA=? " : "")+" AND  VRPROM=? AND  DOK=?", paramsUpdate);
                    this.stari_racun = racun;
                } else {
                    txtRacun.setText("" + stari_racun);
                    txtRacun.requestFocus();
                    return false;
                }
            }
        }
        if (aControl == txtAvans) {
            return true;
        }
        if (slogPronadjen) {
            if (!avans.equals(stari_avans)) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " broja avansa na \"" + stari_avans + " \"  na\"" + avans + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (potvrda) {
                    // The avans value is written to the OPIS column of PREDRAC.
                    IzmjenaPoljaZaDokument.izmjeniPolje(avans, "PREDRAC", "OPIS", " where SKLAID=?  "+(Opcije.viseGodina ? " AND GODINA=? " : "")+" AND  VRPROM=? AND  DOK=?", paramsUpdate);
                    this.stari_avans = avans;
                } else {
                    txtAvans.setText("" + stari_avans);
                    txtAvans.requestFocus();
                    return false;
                }
            }
        }
        if (aControl == txtSifrak) {
            // For DODATAKPOPREDUZECU 1320, reaching txtSifrak reconfigures the table through
            // configureTable1.
            if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320){
                configureTable1();
            }
            return true;
        }
        if (sifrak == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }

        if (txtSifrakNatpis.getText().length()==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        // The komt lookup adds SIFRAP only when Opcije.komtpred is set; komtid, APR and ENTITET
        // fall back to 0, false and empty when no row exists.
        if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifrak);
        CursorTableModel rs = readTab("komt");
        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        komtAkcijuPreskoci = !rs.isEmpty() ? rs.getBoolIntAtCol("APR") : false;
        entitet = !rs.isEmpty() ? rs.getStringAtCol("ENTITET") : "";
        SystemOut.println("komtid-" + sifrak);
        // The poslovna browse is unbound and bound again so that its filter uses the komtid just
        // read.
        BrowseListener.razvezi(txtPoslovna);
        BrowseListener.povezi(txtPoslovna, "POSLOVNA AS P", "P.SIFRA", new String[]{ "P.NAZIV", "M.NAZIV AS " + Nazivi.MJESTO(false), "ADRESA"}, new Object[]{" LEFT OUTER JOIN mesto M ON P.MESTO=M.SIFRA ", "WHERE KOMTID=", new Integer(komtid),}, application, "registar.poslovne");
        if (slogPronadjen) {
            // The code fields are compared, but the update writes komtid, the id of the newly read
            // komt row.
            if (stari_komitent!=sifrak) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"Da li ste sigurni da želite " + Nazivi.promjenu(false) + " komitenta na \"" + stari_komitent + " \"  na\"" + sifrak + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (potvrda) {
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(new  Integer(komtid), "PREDRAC", "KOMTID", " where SKLAID=?  "+(Opcije.viseGodina ? " AND GODINA=? " : "")+" AND  VRPROM=? AND  DOK=? ", paramsUpdate);
                    this.stari_komitent = sifrak;
                } else {
                    SystemOut.println("Izmjena NE>>>");
                    txtSifrak.setText("" + stari_komitent);
                    txtSifrak.requestFocus();
                    return false;
                }
            }
        }

        // Reaching txtPoslovna re-reads the komt row and recomputes valuta from the komt VALUTA
        // days. When VALUTA is 0 or no row exists, the typed day count is used instead. This local
        // brojDana hides the field of the same name.
        if (aControl == txtPoslovna) {
            if (Opcije.komtpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", sifrak);
            CursorTableModel rs1 = readTab("komt");
            komtid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
            entitet = !rs1.isEmpty() ? rs1.getStringAtCol("ENTITET") : "";
            komtAkcijuPreskoci = !rs1.isEmpty() ? rs1.getBoolIntAtCol("APR") : false;
            int brojDana = !rs1.isEmpty() && rs1.getIntAtCol("VALUTA") != 0 ? rs1.getIntAtCol("VALUTA") : NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
            String vrpromZab = !rs1.isEmpty() ? rs1.getStringAtCol("VRPROM_ZAB") : "";
            // VRPROM_ZAB is tested with a substring match; for example, "IZ,RZ" blocks both IZ and
            // RZ.
            if (vrpromZab.trim().length() > 0 && vrpromZab.contains(vrprom)) {
                SwingUtil.prikaziNeispravanUnos(this, "Izabranom komitentu nije dozvoljeno da vrši izabranu vrstu " + Nazivi.promjene(false) + ".");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            }
            // With opcija_trigma and a valuta later than now, the user is asked whether to keep it
            // instead of the date derived from the komt days. A refusal puts the derived date and
            // day count back and fails. In every other case the derived date replaces valuta.
            if (opcija_trigma && valuta.after(new Date())) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " valute \"" + Util.formatDate(new Date(dpo.getTime() + brojDana * 24L * 3600L * 1000L)) + " \"  na\"" + Util.formatDate(valuta) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    valuta = new Date(dpo.getTime() + brojDana * 24L * 3600L * 1000L);
                    txtBrDana.setText("" + brojDana);
                    txtValuta.setText(Util.formatDate(valuta));
                    return false;
                }
            } else {

                valuta = new Date(dpo.getTime() + brojDana * 24L * 3600L * 1000L);
                txtBrDana.setText("" + brojDana);
                txtValuta.setText(Util.formatDate(valuta));
            }
            if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320){
                configureTable2();
            }
            BrowseListener.razvezi(txtPoslovna);
            BrowseListener.povezi(txtPoslovna,"POSLOVNA AS P","P.SIFRA",new String[] { "P.NAZIV", "M.NAZIV AS " + Nazivi.MJESTO(false),"ADRESA"},new Object[]{" LEFT OUTER JOIN mesto M ON P.MESTO=M.SIFRA ","WHERE KOMTID=",new Integer(komtid),},application,"registar.poslovne");
            return true;
        }
        // A zero poslovna skips the lookup; a nonzero one must exist for this komtid, and its name
        // fills the label.
        if (poslovna != 0) {
            dodajUslov("KOMTID", komtid);
            dodajUslov("SIFRA", poslovna);
            CursorTableModel rs1 = readTab("poslovna");
            Boolean result = !rs1.isEmpty();
            poslovnaid = result ? rs1.getIntAtCol("ID") : 0;
            txtPoslovnaNatpis.setText(result ? rs1.getStringAtCol("NAZIV") : "");
            if (txtPoslovnaNatpis.getText().length()==0) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jed..");
                SwingUtil.setFocusTo(txtPoslovna, true);
                return false;
            }
        }
        if (slogPronadjen) {
            // Ids are compared so a code that maps to the same row asks nothing; the message shows
            // the codes.
            if (stara_poslovnaid!=poslovnaid) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"Da li ste sigurni da želite " + Nazivi.promjenu(false) + " poslovne jedinice na \"" + stara_poslovna + " \"  na\"" + poslovna + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (potvrda) {
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(new Integer(poslovnaid), "PREDRAC", "POSLOVNAID", " where SKLAID=?  "+(Opcije.viseGodina ? " AND GODINA=? " : "")+" AND  VRPROM=? AND  DOK=?", paramsUpdate);
                    this.stara_poslovna = poslovna;
                    this.stara_poslovnaid = poslovnaid;
                } else {
                    SystemOut.println("Izmjena NE>>>");
                    txtPoslovna.setText("" + stara_poslovna);
                    txtPoslovna.requestFocus();
                    return false;
                }
            }
        }

        // Reaching txtPdvDN shows the komt balance from nal and warns about an existing AV
        // document on dpo.
        if (aControl == txtPdvDN) {
            ArrayList <Object> params = new ArrayList<Object>();
            params.add(Procedure.sifra_preduzeca);
            if(Opcije.viseGodina)params.add(godina);
            params.add(komtid);
            params.add(dpo);
            // Items with VALUTA 0001-01-01 are dated by DATD. With DODATAKPOPREDUZECU 1172, only
            // accounts starting with 20 or 43 count, and items with a debit surplus fall due 7
            // days after VALUTA. Only items due on or before dpo are summed.
            String sql = ("SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT  FROM nal AS N "
                    + ((Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172) ? " LEFT OUTER JOIN kont AS K ON K.ID=N.KONTID" : "")
                    + " WHERE N.SIFRA = ?  "+(Opcije.viseGodina ? " AND N.GODINA=? " : "")+" AND N.KOMTID= ? "
                    + " AND DATE(IF(N.VALUTA='0001-01-01',N.DATD,"
                    + ((Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172) ? "IF(DUGUJE-POTRAZ > 0, ADDDATE(N.VALUTA,7), N.VALUTA))" : "N.VALUTA)")
                    + ") <= ?  "
                    + (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172 ? " AND LEFT(K.KONTO,2) IN (20,43) " : "")
                    + " GROUP BY N.KOMTID");
            CursorTableModel rs1 = DataCollector.vratiKursorZa(sql, params);
            Boolean result = !rs1.isEmpty();
            // Balance is debit minus credit to 2 decimals; DUGUJE 1500 and POTRAZ 1000 give 500,
            // shown red. Zero or a credit balance is blue, and no rows leave the field empty with
            // the default background.
            double saldokom = result ? NumberUtil.round((rs1.getDoubleAtCol("SUM_DUG") - rs1.getDoubleAtCol("SUM_POT")), 2) : 0;
            txtSifrakSaldo.setText(result ? "" + saldokom : "");
            txtSifrakSaldo.setBackground(result ? (saldokom > 0 ? Color.red : Color.BLUE) : pozadina);

            ArrayList <Object> paramsAvans = new ArrayList<Object>();
            paramsAvans.add(sklaid);
            if(Opcije.viseGodina)paramsAvans.add(godina);
            paramsAvans.add(komtid);
            paramsAvans.add(dpo);
            // Looks for an AV document of the same sklaid, komtid and dpo; one found needs
            // explicit confirmation, else focus returns to the komt code.
            String sqlAvans = ("SELECT DOK FROM predrac WHERE SKLAID= ? AND VRPROM='AV' " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND KOMTID= ? AND DPO= ? ");
            CursorTableModel rsAvans = DataCollector.vratiKursorZa(sqlAvans, paramsAvans);
            boolean resultAvans = !rsAvans.isEmpty();
            int brojAvansa = resultAvans ? rsAvans.getIntAtCol("DOK") : 0;
            if (brojAvansa != 0) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "ZA BIRANOG KOMITENTA VEĆ POSTOJI AVANS NA DANAŠNJI DAN POD BR. " + brojAvansa + ".");
                if (!potvrda) {
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return false;
                }
            }
            return true;
        }

        // The putnik and putnik1 checks run only when opcija_trigma or opcija_putnik is on;
        // otherwise the chain goes on to the vehicle.
        if ((opcija_trigma)||(opcija_putnik)) {
            if (aControl == txtPutnik) {
                // With opcija_trigma, leaving PDV off must be confirmed before putnik is reached.
                if (!pdvDN && opcija_trigma) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE FAKTURISATI BEZ PDV-a?");
                    if (!potvrda) {
                        SwingUtil.setFocusTo(txtPdvDN, true);
                        return false;
                    }
                }
                // On a new document putnik is filled from the komt PUTNIK column, when nonzero;
                // this lookup uses SIFRA alone, without SIFRAP.
                if (!slogPronadjen) {
                    dodajUslov("SIFRA",sifrak);
                    CursorTableModel komitent = readTab("komt");
                    int sifraPutnika = !komitent.isEmpty() ? komitent.getIntAtCol("PUTNIK") : 0;
                    if (sifraPutnika != 0) {
                        txtPutnik.setText("" + sifraPutnika);
                        txtPutnik.selectAll();
                    }
                }
                return true;
            }
            // Putnik is optional only when neither opcija_trigma nor opcija_medicopharm is on;
            // otherwise it must be a valid code.
            if (!opcija_trigma && !opcija_medicopharm) {
                if (!Validiraj.ispravnaNeobaveznaSifra(this, txtPutnik, "putnik", txtPutnikNatpis)) {
                    return false;
                }
            } else if (!Validiraj.ispravnaObaveznaSifra(this, txtPutnik, "putnik", txtPutnikNatpis)) {
                return false;
            }
            if (slogPronadjen) {
                if (putnik != stari_putnik){
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " komercijaliste na \"" + stari_putnik + " \"  na\"" + putnik + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (potvrda) {
                        IzmjenaPoljaZaDokument.izmjeniPolje(new Integer(putnik), "PREDRAC", "PUTNIK", " where SKLAID=?  "+(Opcije.viseGodina ? " AND GODINA=? " : "")+" AND  VRPROM=? AND  DOK=?", paramsUpdate);
                        this.stari_putnik = putnik;
                    } else {
                        txtPutnik.setText("" + stari_putnik);
                        txtPutnik.requestFocus();
                        return false;
                    }
                }
            }
            // Same default as putnik, taken from the komt PUTNIK1 column.
            if (aControl == txtPutnik1) {
                if (!slogPronadjen) {
                    dodajUslov("SIFRA",sifrak);
                    CursorTableModel komitent = readTab("komt");
                    int sifraPutnika = !komitent.isEmpty() ? komitent.getIntAtCol("PUTNIK1") : 0;
                    if (sifraPutnika != 0) {
                        txtPutnik1.setText("" + sifraPutnika);
                        txtPutnik1.selectAll();
                    }

                }
                return true;
            }
            if (slogPronadjen) {
                if (putnik1 != stari_putnik1) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " posrednika na \"" + stari_putnik1 + " \"  na\"" + putnik1 + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (potvrda) {
                        IzmjenaPoljaZaDokument.izmjeniPolje(new Integer(putnik1),"PREDRAC", "PUTNIK1", " where SKLAID=?  "+(Opcije.viseGodina ? " AND GODINA=? " : "")+" AND  VRPROM=? AND  DOK=?",paramsUpdate);
                        this.stari_putnik1 = putnik1;
                    } else {
                        txtPutnik1.setText("" + stari_putnik1);
                        txtPutnik1.requestFocus();
                        return false;
                    }
                }
            }
            // Putnik1 is always optional, but a code that is entered must be valid.
            if (!Validiraj.ispravnaNeobaveznaSifra(this, txtPutnik1, "putnik 1", txtPutnik1Natpis)) return false;
        }
        if (aControl == txtVozilo) {
            return true;
        }
        // Vozilo may stay zero; a nonzero code must have a name.
        if ((vozilo!=0)&&(txtVoziloNatpis.getText().length()==0)) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozila.");
            SwingUtil.setFocusTo(txtVozilo, true);
            return false;
        }
        if (slogPronadjen) {
            if (vozilo != staro_vozilo) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " vozila na \"" + staro_vozilo + " \"  na\"" + vozilo + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (potvrda) {
                    IzmjenaPoljaZaDokument.izmjeniPolje(new Integer(vozilo), "PREDRAC", "VOZILO", " where SKLAID=?  "+(Opcije.viseGodina ? " AND GODINA=? " : "")+" AND  VRPROM=? AND  DOK=?", paramsUpdate);
                    this.staro_vozilo = vozilo;
                } else {
                    txtVozilo.setText("" + staro_vozilo);
                    txtVozilo.requestFocus();
                    return false;
                }
            }
        }
        // On a new document with verzija "S", pdv_dod is filled from obr_popdv_veza for this kind
        // and ENTITET, or left empty when no row exists.
        if (aControl == txtPdv_dod) {
            if (Opcije.verzija.equalsIgnoreCase("S")) {
                if (!slogPronadjen) {

                    dodajUslov("OBRAZAC", "PREDRACUN");
                    dodajUslov("VRPROM", vrprom);
                    dodajUslov("ENTITET", entitet);
                    CursorTableModel rs1 = readTab("obr_popdv_veza");
                    pdv_dod = !rs1.isEmpty() ? rs1.getStringAtCol("PDV_DOD") : "";
                    txtPdv_dod.setText("" + pdv_dod);
                    NazivPoKljucuListener.odreagujZa(txtPdv_dod);
                }
            }
            return true;
        }
        // Only DODATAKPOPREDUZECU 401 stops at txtKupac, where a NazivPoKljucuListener is added to
        // the field.
        if ((Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401)) {
            if (aControl == txtKupac) {
                txtKupac.addFocusListener(new NazivPoKljucuListener(txtKupac, txtKupacNatpis, "KUPAC", "SIFRA", "NAZIV"));
                return true;
            }
        }
        if (slogPronadjen) {
            if (stari_pdv_dod.compareTo(pdv_dod) != 0) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " pdv dodatka \"" + stari_pdv_dod + " \"  na\"" + pdv_dod + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (potvrda) {
                    SystemOut.println("Izmjena DA>>>");
                    // This WHERE clause adds PRSID, unlike the other header updates that share
                    // paramsUpdate.
                    IzmjenaPoljaZaDokument.izmjeniPolje(new String(pdv_dod), "PREDRAC", "PDV_DOD", " where SKLAID=?  "+(Opcije.viseGodina ? " AND GODINA=? " : "")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                    this.stari_pdv_dod = pdv_dod;
                } else {
                    SystemOut.println("Izmjena NE>>>");
                    txtPdv_dod.setText(stari_pdv_dod);
                    txtPdv_dod.requestFocus();
                    return false;
                }
            }
        }
        // Only verzija "S" checks that a nonempty pdv_dod resolved to a name.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            if ((pdv_dod.length()!=0)&&(txtPdv_dodNatpis.getText().length()==0)) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu POPDV poziciju.");
                SwingUtil.setFocusTo(txtPdv_dod, true);
                return false;
            }
        }
        // Reaching txtRbr opens the line part. It sets the potvrda flag, finds the next RBR within
        // predracid, and recomputes poslovnaid for the current komtid and poslovna. For
        // DODATAKPOPREDUZECU 401 it also resolves kupacid.
        if (aControl == txtRbr) {
            PrometPredracun.potvrda.odreaguj = true;
            if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", kupac);
                CursorTableModel rs1 = readTab("kupac");
                kupacid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
            }
            ArrayList <Object> paramsRbr = new ArrayList<Object>();
            paramsRbr.add(predracid);
            PrviSlobodanBrojListener.pronadji(txtRbr, "PREDRACS", "RBR", " where PREDRACID=?  ",paramsRbr);
            dodajUslov("KOMTID", komtid);
            dodajUslov("SIFRA", poslovna);
            CursorTableModel rs1 = readTab("poslovna");
            Boolean result = !rs1.isEmpty();
            poslovnaid = result ? rs1.getIntAtCol("ID") : 0;
            SystemOut.println("poslovna-" + poslovna);
            SystemOut.println("txtIznosrab + length: "+txtIznosrab.getText().length());

            return true;
        }

        if (rbr == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }
        if (aControl == txtBar) {
            KeyListeners.poveziBrowseArtikal(txtBar,application,sklaid,godina,PrometPredracun.potvrda);
            return true;
        }
        // Without Opcije.serija the article code is required. With it, an empty code fails only
        // when serija is empty too, and a check for txtSerija itself lets both be empty.
        if ((Opcije.serija==false && txtBar.getText().length()==0)||(Opcije.serija==true && txtBar.getText().length()==0 && txtSerija.getText().length()==0 && aControl!=txtSerija)) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla.");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        // A typed code that produced no sifran is an unknown article.
        if (txtBar.getText().length()>0 && sifran==0) {
            SystemOut.println("---------------------------------------TREĆE   SIFPOR=" + sifpor);
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }

        // A tax rate is required. With serija and aControl txtSerija, it is required only when an
        // article code was typed.
        if ((Opcije.serija==false && sifpor.length()==0)||(Opcije.serija==true && (aControl==txtSerija ? txtBar.getText().length()!=0 && sifpor.length()==0:sifpor.length()==0))) {
            SystemOut.println("---------------------------------------DRUGO");
            SwingUtil.prikaziNeispravanUnos(this, "Nemate poresku tarifu za ovaj artikal!");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        // For DODATAKPOPREDUZECU 476, an rbr already present among the lines is refused, so
        // existing lines cannot be entered again here.
        if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 476) {
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                if (rbr == pom_kartica.getIntAtCol(i, "RBR")) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne možete "+Nazivi.mijenjati(false)+" slog  \"" + rbr + " \"  koji već postoji u dokumentu !");
                    SwingUtil.setFocusTo(txtRbr, true);
                    return false;
                }
            }
        }
        // With opcija_trigma, serija is typed freely; otherwise a serija browse limited to nomenid
        // is bound.
        if (opcija_trigma) {
            if (aControl == txtSerija) {
                return true;
            }

        } else {
            if (aControl == txtSerija) {
                KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, nomenid,PrometPredracun.potvrda);
                return true;
            }
        }
        if (aControl == txtRokTrajanja) {
            // When a serija is entered and bar is "0", CitanjaPoTab2Listener.odreagujZa runs for
            // txtSerija.
            if (serija.length() != 0 && bar.equals("0")) {
                CitanjaPoTab2Listener.odreagujZa(txtSerija);
            }
            return true;
        }
        // Reaching txtKol fills the line's price, discount and stock hints before the quantity is
        // typed. The last-sale fields are cleared first so that values from an earlier article do
        // not remain.
        if (aControl == txtKol) {
            txtPoslDpo.setText("");
            txtPoslCena.setText("");
            txtPoslRabat.setText("");
            if ((komtid != 0)) {
                ArrayList <Object> params = new ArrayList<Object>();
                params.add(sklaid);params.add(komtid);params.add(nomenid);
                String sql_cena = " ";
                // The newest sale of this article to this komt in the skla, excluding PK; with no
                // sale the fields show 0 and an empty date.
                sql_cena = "SELECT DPO,MALCEN,RABVEL,AKC_RABAT,REDRABAT FROM promets AS PS  LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND P.VRPROM<>'PK' AND P.KOMTID=? AND PS.NOMENID=?  ORDER BY P.DPO DESC LIMIT 1";
                CursorTableModel c_cena = DataCollector.vratiKursorZa(sql_cena,params);
                Date poslDpo = !c_cena.isEmpty() ? c_cena.getDateAtCol("DPO") : null;
                txtPoslDpo.setText(poslDpo != null ? Util.formatDate(poslDpo) : "");
                txtPoslCena.setText("" + (!c_cena.isEmpty() ? c_cena.getDoubleAtCol("MALCEN") : 0));
                txtPoslRabat.setText("" + (!c_cena.isEmpty() ? c_cena.getDoubleAtCol(opcAkcRabat?"REDRABAT":"RABVEL") : 0));
                if (Opcija.ukljuceno(Opcija.RABAT_ZA_KOMITENTA) && nomenid != 0) {
                    // The option text must contain vrprom between dots: with ".IZ.RZ.", RZ matches
                    // but R does not.
                    if (Opcija.opis(Opcija.RABAT_ZA_KOMITENTA).toUpperCase().contains("." + vrprom.toUpperCase() + ".")) {
                        double predhodni_rabvel = !c_cena.isEmpty() ? c_cena.getDoubleAtCol(opcAkcRabat?"REDRABAT":"RABVEL") : 0;

                        // bez prodaje u tekućoj bazi traži se posljednja prodaja u staroj bazi
                        if (new File("./JSet.properties").exists() && c_cena.isEmpty()) {
                            try {
                                PropertyResourceBundle bundle = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
                                if (bundle.containsKey("baza_stara")) {
                                    String baza_stara = bundle.getString("baza_stara");
                                    sql_cena = ("SELECT MALCEN,RABVEL,AKC_RABAT,REDRABAT FROM " + baza_stara + ".promets AS PS "
                                            + " LEFT OUTER JOIN " + baza_stara + ".promet AS P ON PS.PROMETID=P.ID"
                                            + " WHERE P.SKLAID=? \tAND P.VRPROM<>'PK' AND P.KOMTID=? AND PS.NOMENID=? "
                                            + " ORDER BY P.DPO DESC,P.DOK DESC LIMIT 1");

                                    c_cena = DataCollector.vratiKursorZa(sql_cena, params);
                                    predhodni_rabvel = !c_cena.isEmpty() ? c_cena.getDoubleAtCol(opcAkcRabat?"REDRABAT":"RABVEL") : 0;
                                }
                            } catch (Exception e) {
                                System.err.println(e.getMessage());
                            }
                        }
                        txtRabvel.setText("" + predhodni_rabvel);
                        if (!komtAkcijuPreskoci){
                            txtAkcRabat.setText("" + (!c_cena.isEmpty() ? c_cena.getDoubleAtCol("AKC_RABAT") : 0));
                        }
                        // An article never sold to this komt needs confirmation, unless fast entry
                        // is on or the option value is 1.
                        if (c_cena.isEmpty() && !checkBrziUnos.isSelected()) {
                            if (Opcija.vrednostInt(Opcija.RABAT_ZA_KOMITENTA) != 1) {
                                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Izabrani artikal nije nikada prodavan tom kupcu. Da li želite da nastavite?");
                                if (!potvrda) {
                                    SwingUtil.setFocusTo(txtRbr);
                                    return false;
                                }
                            }
                        }
                    }
                }

            }
            // Free stock for the serija and expiry date: incoming rows count as plus KOL*KOEF and
            // outgoing as minus. Quantities reserved on RZ documents are subtracted. For example,
            // in 100, out 30 and reserved 20 give 50. The parameter list repeats because the
            // reservation subquery and the outer query each take sklaid, godina, nomenid, serija
            // and the date.
            if (Opcije.serija && serija.length()!=0) {
                ArrayList <Object> paramsZalihe = new ArrayList<Object>();
                paramsZalihe.add(sklaid);
                if (Opcije.viseGodina) {paramsZalihe.add(godina);}
                paramsZalihe.add(nomenid);
                paramsZalihe.add(serija);
                paramsZalihe.add(rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
                paramsZalihe.add(sklaid);
                if (Opcije.viseGodina) {paramsZalihe.add(godina);}
                paramsZalihe.add(nomenid);
                paramsZalihe.add(serija);
                paramsZalihe.add(rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
                String sql_zalihe = ("SELECT (T.LAGER - T.REZERVACIJA) AS LAGER FROM  "
                        + " (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "
                        + " COALESCE((SELECT SUM(PS2.KOL) "
                        + " FROM predrac AS P2 "
                        + " LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID "
                        + " WHERE P2.SKLAID = ? " + (Opcije.viseGodina ? " AND P2.GODINA = ? " : "")
                        + " AND PS2.NOMENID = ? "
                        + " AND P2.VRPROM = 'RZ' "
                        + " AND PS2.SERIJA = ? "
                        + " AND PS2.ROK_TRAJANJA = ? "
                        + " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA "
                        + " FROM promet AS P  "
                        + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                        + "  LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA "
                        + " WHERE P.SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA = ? " : "")
                        + " AND (V.STRANA = 'U' OR V.STRANA = 'I') "
                        + "  AND  PS.NOMENID = ? "
                        + "  AND  PS.SERIJA = ? "
                        + "  AND  PS.ROK_TRAJANJA = ? "
                        + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ) AS T" + (!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0" : ""));
                CursorTableModel pom_zalihe = DataCollector.vratiKursorZa(sql_zalihe,paramsZalihe);
                zalihe = NumberUtil.round(!pom_zalihe.isEmpty() ? pom_zalihe.getDoubleAtCol("LAGER") : 0, 3);
                txtZalihe.setText("" + zalihe);

                // The serija and expiry date must appear on some promets row for this article;
                // otherwise focus returns to txtSerija.
                dodajUslov("SERIJA", serija);
                dodajUslov("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
                dodajUslov("NOMENID", nomenid);
                CursorTableModel rs_provjera = findCol("promets", "PROMETID");
                if (rs_provjera.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, da uneste ispravnu SERIJU/ROK TRAJANJA artikla");
                    SwingUtil.setFocusTo(txtSerija, true);
                    return false;
                }
            }
            // ugovorena cijena i rabati komitenta (po artiklu, brendu, grupi, podgrupi i opisu) te akcijski rabati
            if (((vrprom.equalsIgnoreCase("RZ")) || (vrprom.equalsIgnoreCase("IZ"))) && (Opcija.ukljuceno(Opcija.UGOVORENA_CIJENA))&& (komtid != 0) && (nomenid != 0)) {

                ArrayList<Object> params = new ArrayList<Object>();
                // Five komtid values, one each for the KA, KB, KBG, KBGP and KBGPO joins in text
                // order, then the WHERE parameters.
                params.add(komtid);params.add(komtid);params.add(komtid);params.add(komtid);params.add(komtid);params.add(sklaid);
                if (Opcije.viseGodina) {params.add(godina);}
                params.add(nomenid);
                String sql_uslovi = ("SELECT  IF(KA.CIJENA<>0,KA.CIJENA,C.PRODCENA)MALCEN, "
                        + "COALESCE(KA.PROCENAT,"
                        + "COALESCE(KBGPO.PROCENAT,"
                        + "COALESCE(KBGP.PROCENAT,"
                        + "COALESCE(KBG.PROCENAT,"
                        + "COALESCE(KB.PROCENAT,0),0),0),0))REDRABAT, "
                        + "COALESCE(AKA.PROCENAT,"
                        + "COALESCE(AKBGPO.PROCENAT,"
                        + "COALESCE(AKBGP.PROCENAT,"
                        + "COALESCE(AKBG.PROCENAT,"
                        + "COALESCE(AKB.PROCENAT,0),0),0),0))AKC_RABAT "
                        + " FROM cenovnik C "
                        + " LEFT OUTER JOIN nomen N ON C.NOMENID=N.ID "
                        + " LEFT OUTER JOIN komt_rabat KA ON  KA.SKLAID=C.SKLAID AND KA.KOMTID=?  AND  N.ID=KA.NOMENID "
                        + "LEFT OUTER JOIN komt_rabat KB ON  KB.SKLAID=C.SKLAID AND KB.KOMTID=?  AND  N.BREND=KB.BREND AND KB.GRUPAID=0 AND KB.PODGRUPAID=0 AND KB.OPISN=0 AND KB.NOMENID=0 "
                        + "LEFT OUTER JOIN komt_rabat KBG ON  KBG.SKLAID=C.SKLAID AND KBG.KOMTID=? AND  N.BREND=KBG.BREND AND KBG.GRUPAID=N.GRUPAID AND KBG.PODGRUPAID=0 AND KBG.OPISN=0 AND KBG.NOMENID=0 "
                        + "LEFT OUTER JOIN komt_rabat KBGP ON  KBGP.SKLAID=C.SKLAID AND KBGP.KOMTID=? AND  N.BREND=KBGP.BREND AND KBGP.GRUPAID=N.GRUPAID AND KBGP.PODGRUPAID=N.PODGRUPAID AND KBGP.OPISN=0 AND KBGP.NOMENID=0 "
                        + "LEFT OUTER JOIN komt_rabat KBGPO ON  KBGPO.SKLAID=C.SKLAID AND KBGPO.KOMTID=?  AND  N.BREND=KBGPO.BREND AND KBGPO.GRUPAID=N.GRUPAID AND KBGPO.PODGRUPAID=N.PODGRUPAID AND KBGPO.OPISN=N.OPISN AND KBGPO.NOMENID=0 "
                        + "LEFT OUTER JOIN komt_rabat AKA ON  AKA.SKLAID=C.SKLAID AND AKA.KOMTID=0  AND  N.ID=AKA.NOMENID "
                        + "LEFT OUTER JOIN komt_rabat AKB ON  AKB.SKLAID=C.SKLAID AND AKB.KOMTID=0  AND  N.BREND=AKB.BREND AND AKB.GRUPAID=0 AND AKB.PODGRUPAID=0 AND AKB.OPISN=0 AND AKB.NOMENID=0 "
                        + "LEFT OUTER JOIN komt_rabat AKBG ON  AKBG.SKLAID=C.SKLAID AND AKBG.KOMTID=0 AND  N.BREND=AKBG.BREND AND AKBG.GRUPAID=N.GRUPAID AND AKBG.PODGRUPAID=0 AND AKBG.OPISN=0 AND AKBG.NOMENID=0 "
                        + "LEFT OUTER JOIN komt_rabat AKBGP ON  AKBGP.SKLAID=C.SKLAID AND AKBGP.KOMTID=0  AND  N.BREND=AKBGP.BREND AND AKBGP.GRUPAID=N.GRUPAID AND AKBGP.PODGRUPAID=N.PODGRUPAID AND AKBGP.OPISN=0 AND AKBGP.NOMENID=0 "
                        + "LEFT OUTER JOIN komt_rabat AKBGPO ON  AKBGPO.SKLAID=C.SKLAID AND AKBGPO.KOMTID=0  AND  N.BREND=AKBGPO.BREND AND AKBGPO.GRUPAID=N.GRUPAID AND AKBGPO.PODGRUPAID=N.PODGRUPAID AND AKBGPO.OPISN=N.OPISN AND AKBGPO.NOMENID=0"
                        + " WHERE C.SKLAID=? "
                        + (Opcije.viseGodina?" and C.GODINA=? ":"")
                        + " and N.ID=?");
                CursorTableModel c_uslovi = DataCollector.vratiKursorZa(sql_uslovi,params);
                // malcen changes only when a cenovnik row exists, while the text shows 0 without
                // one, so the field and the shown price can differ.
                if (!c_uslovi.isEmpty()) {
                    malcen = c_uslovi.getDoubleAtCol("MALCEN");
                }
                txtMalcen.setText(""+(!c_uslovi.isEmpty()?c_uslovi.getDoubleAtCol("MALCEN"):0));
                txtRabvel.setText(""+(!c_uslovi.isEmpty()?c_uslovi.getDoubleAtCol("REDRABAT"):0));
                if (!komtAkcijuPreskoci){
                    txtAkcRabat.setText(""+(!c_uslovi.isEmpty()?c_uslovi.getDoubleAtCol("AKC_RABAT"):0));
                }
            }
            // A repeated article asks for confirmation, and the call returns at once either way.
            // The nabcena display and the fast-entry price check below are then skipped.
            if (Opcije.duplinomen) {
                for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                    if (sifran == pom_kartica.getIntAtCol(i, "ARTIKAL")) {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Artikal  \"" + bar + " \"  već postoji u dokumentu na rednom broju: " + pom_kartica.getIntAtCol(i, "RBR") + "!");
                        if (!potvrda) {
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        } else {
                            return true;
                        }
                    }
                }

            }

            if (Procedure.ovlascenje == 4) {
                txtNabavnaCijena.setText(""+nabcena);
            }
            // In fast entry a zero price stops at the article code, since the price field is not
            // visited.
            if (checkBrziUnos.isSelected() && malcen == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajnu "+Nazivi.cijenu(false)+".");
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            } else {
                return true;
            }
        }
        // Zero quantity is allowed only for FR; both tblSpisak and txtKol get focus, in that
        // order.
        if (kol == 0 && !vrprom.equalsIgnoreCase("FR")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
            SwingUtil.setFocusTo(super.tblSpisak, true);
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }
        // For RZ, a line that needs more than zalihe minus lager_kolrez raises a warning; for
        // example, 10 in stock, 4 reserved and kol 8 give 6 < 8. Refusing only moves focus to
        // txtKol, and the call still returns true. Articles marked "-" and products "U" are not
        // checked.
        if (aControl == txtMalcen) {
            if ((Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) && (vrprom.equalsIgnoreCase("RZ")) && !(oznakaArtikla.equals("-")) && (zalihe - lager_kolrez < kol) && (!nomenProizvod.equalsIgnoreCase("U"))) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena_No_Yes(this, "Artikla " + sifran + "-" + nomenNaziv + " ima na zalihama " + zalihe + " ,rezervisano je " + lager_kolrez);
                if (!potvrda) {
                    SwingUtil.setFocusTo(super.tblSpisak, true);
                    SwingUtil.setFocusTo(txtKol, true);
                }
            }
            if ((vrprom.equalsIgnoreCase("RZ")) && !(oznakaArtikla.equals("-")) && (zalihe - lager_kolrez < kol) && Opcije.zal_plus && (!nomenProizvod.equalsIgnoreCase("U"))) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Artikla " + sifran + "-" + nomenNaziv + " ima na zalihama " + zalihe + " ,rezervisano je " + lager_kolrez);
                if (!potvrda) {
                    SwingUtil.setFocusTo(txtKol, true);
                }
            }
            if (checkBrziUnos.isSelected()) {
                SwingUtil.setFocusTo(txtAkcRabat, true);
            }

            return true;
        }
        // Price is required for a named control except with DODATAKPOPREDUZECU 1320; a null
        // control skips this check.
        if (malcen==0 && aControl!=null && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 1320) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajnu "+Nazivi.cijenu(false)+".");
            SwingUtil.setFocusTo(Procedure.ovlascenje == 3 ? txtKol : txtMalcen, true);
            return false;
        }
        // With DODATAKPOPREDUZECU 1320 this step belongs to txtRabvel, otherwise to txtAkcRabat.
        // It shows the gross line before discount: malcen 12.5 and kol 4 give 50.
        if (aControl == (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? txtRabvel : txtAkcRabat)) {
            if (Procedure.ovlascenje == 3 && vrprom.equalsIgnoreCase("RZ") && !(oznakaArtikla.equals("-")) && (zalihe - lager_kolrez < kol) && Opcije.zal_plus && (!nomenProizvod.equalsIgnoreCase("U"))) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Artikla " + sifran + "-" + nomenNaziv + " ima na zalihama " + zalihe + " ,rezervisano je " + lager_kolrez);
                if (!potvrda) {
                    SwingUtil.setFocusTo(txtKol, true);
                }
            }

            txtProdcena.setText(String.valueOf(malcen));
            prodiznos = (NumberUtil.round(malcen * kol, 2));
            txtProdiznos.setText(String.valueOf(prodiznos));
            if (checkBrziUnos.isSelected()) {

                SwingUtil.setFocusTo(txtRabvel, true);
            }
            return true;
        }

        // Same exemptions as the price check, applied to the gross amount just derived.
        if (prodiznos == 0 && aControl!=null && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 1320) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajnu "+Nazivi.cijenu(false)+".");
            SwingUtil.setFocusTo(Procedure.ovlascenje == 3 ? txtKol : txtMalcen, true);
            return false;
        }

        if (aControl == txtRabvel) {
            if (checkBrziUnos.isSelected()) {
                // In fast entry, leaving txtRabvel triggers savePressed with the first button.
                savePressed(super.pnlButtons.getComponent(0));
            }
            return true;
        }

        // Net line amount and unit price after the discount amount: malcen 10, kol 3 and iznosrab
        // 3 give 27 and 9.
        prodiznos = NumberUtil.round((malcen * kol) - iznosrab, 2);
        prodcena = NumberUtil.round(prodiznos / kol, 2);
        txtProdiznos.setText(String.valueOf(prodiznos));
        txtProdcena.setText(String.valueOf(prodcena));

        //obračun PDV-a
        if (Procedure.pdv_preduzeca) {
            // For skla kinds other than M and Q, with no velcen, tax is added on top of the net
            // amount: 100 at 20 gives 20, to 4 decimals. Otherwise tax is contained in the amount:
            // 120 at 20 gives 120*20/120 = 20. With rabat_cena the amount before discount is used.
            if (!"M".equals(txtSifrasVrsta.getText()) && !"Q".equals(txtSifrasVrsta.getText())&& velcen==0) {
                izpdv = NumberUtil.round((prodiznos * pdv) / 100, 4);
                SystemOut.println("MALPROM-update2-V: izpdv ... " + izpdv);

                SystemOut.println("MALPROM-update: vrsta_skla ... " + vrsta_skla);
            } else {
                if (Opcije.rabat_cena) {
                    izpdv = NumberUtil.round((malcen * kol * pdv) / (pdv + 100), 2);
                } else {
                    izpdv = NumberUtil.round((prodiznos * pdv) / (pdv + 100), 2);
                }
                SystemOut.println("MALPROM-update1-M: izpdv ... " + izpdv);
            }
        } else {
            izpdv = pdv = 0;
        }
        SystemOut.println("MALPROM-update: izpdv ... " + izpdv);
        // PDV turned off on the header zeroes both rate and amount, even when the company is a PDV
        // payer.
        if (!pdvDN) {
            izpdv = pdv = 0;
        }

        // Chained discount on velcen, or malcen when velcen is 0, computed only while no amount is
        // entered. Price 50 and kol 4 give 200: redRabat 10% takes 20, and akcRabat 5% of the
        // remaining 180 takes 9, so 29 in total.
        if (opcAkcRabat && iznosrab==0) {
            double iznosRedRabat = NumberUtil.round(((velcen != 0 ? velcen : malcen) * kol) * redRabat / 100, 2);
            double iznosAkcRabat = NumberUtil.round((((velcen != 0 ? velcen : malcen) * kol - iznosRedRabat) * akcRabat) / 100, 2);
            stari_iznosrab = NumberUtil.round(iznosRedRabat + iznosAkcRabat, 2);

            iznosrab = NumberUtil.round(iznosRedRabat + iznosAkcRabat, 2);
            txtIznosrab.setText(""+iznosrab);
        }

        SystemOut.println("--------rabvel2-------" + rabvel);
        SystemOut.println("% redRABATA  !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! "+ redRabat);
        SystemOut.println("% akcRABATA  !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! "+ akcRabat);
        SystemOut.println("% RABATA  !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! "+ rabvel);
        SystemOut.println("--------rabvel3-------" + rabvel);
        // The first time a discount percentage exists, txtIznosrab becomes focusable and gets
        // focus, and the call ends here. The margin figures below are computed on a later call.
        if (((rabvel != 0)||(redRabat != 0)) && (!txtIznosrab.isFocusable())) {
            txtIznosrab.setFocusable(true);
            SwingUtil.setFocusTo(txtIznosrab, true);
            return true;
        }
        // Entering txtIznosrab sets the amount from the percentage, with the chained form under
        // opcAkcRabat. stari_iznosrab is set equal to it, so the later comparison can detect an
        // edit.
        if (aControl == txtIznosrab) {
            SystemOut.println("++++++++rabvel++++++" + rabvel);
            SystemOut.println("++++++++iznosrab++++++" + iznosrab);
            SystemOut.println("++++++++redRabat++++++" + redRabat);
            iznosrab = NumberUtil.round((velcen!=0?velcen:malcen) * kol * rabvel / 100, 2);
            txtIznosrab.setText("" + stari_iznosrab);
            iznosrab = NumberUtil.round(malcen * kol * rabvel / 100, 2);
            stari_iznosrab=iznosrab;
            if (opcAkcRabat) {
                double iznosRedRabat = NumberUtil.round(((velcen!=0?velcen:malcen) * kol) * redRabat / 100, 2);
                double iznosAkcRabat = NumberUtil.round((((velcen!=0?velcen:malcen) * kol - iznosRedRabat) * akcRabat) / 100, 2);
                stari_iznosrab = NumberUtil.round(iznosRedRabat + iznosAkcRabat, 2);

                iznosrab = NumberUtil.round(iznosRedRabat + iznosAkcRabat, 2);
                txtIznosrab.setText(""+iznosrab);
            }
            txtIznosrab.setText("" + iznosrab);
            txtIznosrab.selectAll();
            SystemOut.println("++++++++iznosrab++++++" + iznosrab);
            bio = false;
            return true;
        }
        // An untouched amount is refreshed from rabvel on velcen or malcen, so a changed quantity
        // carries the same percentage.
        if ((iznosrab == stari_iznosrab) && (!opcAkcRabat)) {
            stari_iznosrab = NumberUtil.round((velcen!=0?velcen:malcen)* kol *rabvel / 100, 2);
            txtIznosrab.setText("" + stari_iznosrab);
        }
        SystemOut.println("--------rabvel4-------" + rabvel);
        // A typed amount sets the percentage back: 15 on 10 × 30 = 300 gives 5%. Under
        // opcAkcRabat, txtRabvel keeps its own value.
        if ((iznosrab!=stari_iznosrab)||(opcAkcRabat)) {
            rabvel = malcen !=0 ? NumberUtil.round(iznosrab * 100 / ((velcen!=0?velcen:malcen) * kol), 2) : 0;
            if (!opcAkcRabat) {
                txtRabvel.setText("" + rabvel);
            }

        }

        // For skla kinds other than M and Q, the margin is gross minus cost. With nabcena 8,
        // malcen 10 and kol 5, nabiznos is 40, iznmarze 10 and procmarze 25%. A discount of 4
        // leaves 6, shown as 15% of cost and 12% of the gross 50.
        if (!"M".equals(txtSifrasVrsta.getText()) && !"Q".equals(txtSifrasVrsta.getText())) {
            if (nabcena == 0) {
                nabcena = NumberUtil.round(NumberUtil.round(malcen * kol, 2) / kol, this.opcijaProsjecnaNabavna5Decimala && this.sklaProsNabCena ? 5 : 3);
            }
            nabiznos = NumberUtil.round(nabcena * kol, 2);
            iznmarze = NumberUtil.round(malcen * kol, 2) - nabiznos;
            procmarze = NumberUtil.round(malcen * kol, 2) != 0 ? iznmarze * 100 / nabiznos : 0;
            txtMarzaOstatak.setText("" + NumberUtil.round(iznmarze - iznosrab, 2));
            txtMarzaOstatakProc.setText("" + NumberUtil.round(malcen != 0 ? ((iznmarze - iznosrab) * 100 / nabiznos) : 0, 3));
            txtRabatOstatakProc.setText("" + NumberUtil.round((malcen != 0 ? ((iznmarze - iznosrab) * 100 / NumberUtil.round(malcen * kol, 2)) : 0), 3));
            SystemOut.println("MALPROM-update2-M: nabiznos ... " + nabiznos);
            SystemOut.println("MALPROM-update100-M: rabat ... " + iznosrab);
            SystemOut.println("MALPROM-update2-M: procmarze ... " + procmarze);
            SystemOut.println("MALPROM-update2-M: iznmarze ... " + iznmarze);
            SystemOut.println("MALPROM-update2-M: prodiznos ... " + NumberUtil.round(malcen * kol, 2));
        } else {
            // For M and Q the gross includes tax, so izpdv is taken out of the derived cost and
            // out of the margin. The margin percentage here is taken on the gross instead of on
            // cost.
            if (nabcena == 0) {
                nabcena = NumberUtil.round((NumberUtil.round(malcen * kol, 2) - izpdv) / kol, (this.opcijaProsjecnaNabavna5Decimala && this.sklaProsNabCena ? 5 : 3));
            }
            nabiznos = NumberUtil.round(nabcena * kol, 2);
            iznmarze = NumberUtil.round(malcen * kol, 2) - nabiznos - izpdv;
            procmarze = NumberUtil.round(malcen * kol, 2) != 0 ? iznmarze * 100 / NumberUtil.round(malcen * kol, 2) : 0;
            txtMarzaOstatak.setText("" + NumberUtil.round(iznmarze-iznosrab, 2));
            txtMarzaOstatakProc.setText("" + NumberUtil.round(malcen != 0 ? ((iznmarze - iznosrab) * 100 / nabiznos) : 0, 3));
            txtRabatOstatakProc.setText(""+NumberUtil.round((iznmarze - iznosrab)*100/NumberUtil.round(malcen * kol, 2),3));
            SystemOut.println("MALPROM-update1-M: nabiznos ... " + nabiznos);
        }
        // A negative remaining margin after discount turns the field red.
        txtMarzaOstatak.setBackground(NumberUtil.round(iznmarze-iznosrab, 2)<0?Color.red:pozadina);
        // Each visit to the focus helper alternates focus between txtIznosrab and the first
        // button, tracked by bio.
        if (aControl == txtRadiFokusa) {
            SystemOut.println("--------txtRadiFokusa----bio---"+bio);
            if (bio) {
                SwingUtil.setFocusTo(txtIznosrab, true);
                bio = false;
            } else {
                SwingUtil.setFocusTo((Component) super.pnlButtons.getComponent(0), true);
                bio = true;
            }
            return true;
        }
        // Reached by a control the chain does not handle, or by a null control after the full
        // check.
        return true;
    }

}
