package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborSifreDialog;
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
import javax.swing.JTextField;

import nove.Validiraj;

public class PrometIzlazEuro extends PrometFrame {

    private boolean serijaProvjera = true;
    private int sifras = 0;
    private String vrprom = "";
    private String entitet = "";
    private int dok = 0;
    private double kompak = 0;
    private int putnik = 0;
    private int putnik1 = 0;
    private Date dpo = null;
    private Date dpor = null;
    private Date valuta = null;
    private String racun = "";
    private double minzal = 0;
    private int sifrak = 0;
    private int poslovna = 0;
    private int stara_poslovna = 0;
    private int stari_putnik;
    private int stari_putnik1;
    private boolean pdvDN = true;
    private boolean pdvkomt = true;
    private String pdv_dod = "";
    private double iznosrab = 0;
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
    private double kol11 = 0;
    private double kol12 = 0;
    private double kol13 = 0;
    private double kol14 = 0;
    private double kol15 = 0;
    private double kol16 = 0;
    private double kol17 = 0;
    private double kol18 = 0;
    private double kol19 = 0;
    private double kol20 = 0;
    private JTextField txtEurcen;
    private double zalihe = 0;
    private double kol = 0;
    private double malcen = 0;
    private double velcen = 0;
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
    private int stari_komitent;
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
    private int stara_poslovnaid = 0;
    private double komt_rabat = 0;
    private Date stari_dpo;
    private Date stari_dpor;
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
    private String stari_pdv_dod = "";
    private Date rok_trajanja;
    private JTextField txtRokTrajanja;
    private boolean fondCena = false;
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
    private JTextField txtSifrakNatpis;
    private JTextField txtSaradnikNatpis;
    private JTextField txtPutnik;
    private JTextField txtPutnikNatpis;
    private JTextField txtPutnik1;
    private JTextField txtPutnik1Natpis;
    private JTextField txtSifrakSaldo;
    private JTextField txtSifrakSaldoUkupno;
    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNatpis;
    private JTextField txtPdvDN;
    private JTextField txtPdv_dod;
    boolean daska = false;

    /**
     * Validates the form up to the control that is about to get focus. It checks the fields in tab
     * order. Each "if (aControl == X) return true" ends the chain at X, so every check placed
     * above it must pass before X can be reached. Moving a check up or down therefore changes
     * which fields are required for each control. A false return shows a message and sends focus
     * back to the field that failed.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        if (aControl == txtSifras
                || aControl == txtVrprom
                || aControl == txtDok
                || aControl == txtDpo
                || aControl == txtDpor
                || aControl == txtBrDana
                || aControl == txtValuta
                || aControl == txtRacun
                || aControl == txtSifrak
                || aControl == txtPoslovna
                || aControl == txtVozilo
                || aControl == txtAvans
                || aControl == txtPdvDN
                || aControl == txtPdv_dod
                || aControl == txtRbr
                || aControl == txtBar) {
            // Focus is first taken from all normal item fields and then given back only to
            // non-log, non-board warehouses. A log warehouse enables kolobroj and length, a board
            // warehouse enables pieces, length, width and thickness.
            if (opcija_trupci) {
                dodajUslov("SIFRA", sifras);
                CursorTableModel rs = (CursorTableModel) readTab("skla");
                boolean result = (rs.isEmpty() == false);
                trupac = result ? rs.getBoolEunAtCol("TRUPAC") : false;
                daska = result ? rs.getBoolEunAtCol("DASKA") : false;
                txtKol.setFocusable(false); // Trupci
                txtMalcen.setFocusable(false); // Trupci
                txtAkcRabat.setFocusable(false); //Trupci
                txtRabvel.setFocusable(false); // Trupci
                txtIznosrab.setFocusable(false); // Trupci
                txtRadiFokusa.setFocusable(false);
                if ((!trupac) && (!daska)) {
                    txtKol.setFocusable(true); //Trupci
                    txtMalcen.setFocusable(true); //Trupci
                    txtAkcRabat.setFocusable(true); //Trupci
                    txtRabvel.setFocusable(true); // Trupci
                    txtIznosrab.setFocusable(true); // Trupci
                    txtRadiFokusa.setFocusable(true);
                }  else {
                    if (trupac){
                        txtKolobroj.setFocusable(true); //Trupci
                        txtBrojKomada.setFocusable(false); //Trupci
                        txtDuzina.setFocusable(true); //Trupci
                        txtPrecnik.setFocusable(false); // Trupci
                        txtSirina.setFocusable(false); // Trupci
                        txtDebljina.setFocusable(false); // Trupci
                    }
                    if (daska){
                        txtKolobroj.setFocusable(false); //Trupci
                        txtBrojKomada.setFocusable(true);
                        txtDuzina.setFocusable(true);
                        txtPrecnik.setFocusable(false);
                        txtSirina.setFocusable(true);
                        txtDebljina.setFocusable(true);
                    }

                }
            }  else {
                txtKolobroj.setFocusable(false); //Trupci
                txtBrojKomada.setFocusable(false); //Trupci
                txtDuzina.setFocusable(false);
                txtPrecnik.setFocusable(false);
                txtSirina.setFocusable(false);
                txtDebljina.setFocusable(false);
            }
        }
        if (aControl == txtSifras) {
            // Clearing sklaid here makes every later check fail on sklaid == 0 until txtVrprom has
            // reloaded the warehouse row.
            sklaid = 0;
            return true;
        }
        // The parameter order must match every single-column update's WHERE clause: SKLAID, then
        // GODINA only when Opcije.viseGodina is on, then VRPROM, DOK, PRSID. The list is built
        // right after saEkrana(), so it holds the values currently on screen, including a sklaid
        // that may still be 0.
        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
        paramsUpdate.add(sklaid);
        if (Opcije.viseGodina) {
            paramsUpdate.add(godina);
        }
        paramsUpdate.add(vrprom);
        paramsUpdate.add(dok);
        paramsUpdate.add(prsid);
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // Leaving the warehouse loads its ID, VEZNOID and PROSCENA. A missing warehouse row leaves
        // sklaid at 0, which the check after this branch rejects.
        if (aControl == txtVrprom) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = (CursorTableModel) readTab("skla");
            sklaid = (rs.isEmpty() == false) ? rs.getIntAtCol("ID") : 0;
            veznoid = (rs.isEmpty() == false) ? rs.getIntAtCol("VEZNOID") : 0;
            sklaProsNabCena = (rs.isEmpty() == false) && "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA"));

            String sklaOznaka = (rs.isEmpty() == false) ? rs.getStringAtCol("OZNAKA") : "";
            // Fiscal printing stays on only for warehouses with OZNAKA "F" or empty, and only when
            // vrsta_skla is "V". Otherwise it is forced off for this document.
            if ((sklaOznaka.equalsIgnoreCase("F") || sklaOznaka.equalsIgnoreCase("")) && vrsta_skla.equalsIgnoreCase("V")) {
                opcKasaFiskal = opcKasaFiskalInit;
            } else {
                opcKasaFiskal = false;
            }
            SystemOut.println("opcKasaFiskal" + "---" + "kontrola" + "---" + opcKasaFiskal);
            if (opcKasaFiskal) {
                fisk_galeb = (Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA"));
                fisk_mp = (Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("MP"));
                fisk_kimtek = (Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("KI"));

                dodajUslov("SKLAID", sklaid);
                dodajUslov("RACUNAR", Procedure.computername);
                CursorTableModel fis_lok = (CursorTableModel) readTab("fis_lok");
                fisk_galeb = (fis_lok.isEmpty() == false) ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb;
                fisk_mp = (fis_lok.isEmpty() == false) ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("MP") : fisk_mp;

                fisk_kimtek = (fis_lok.isEmpty() == false) ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("KI") : fisk_kimtek;

                // The fis_lok row for this warehouse and computer overrides the defaults taken
                // from the FISKALNA_KASA option name. The output folder falls back to the option
                // description, then to c:\temp\.
                String lokacijaIzOpcija = (Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0) ? Opcija.opis(Opcija.FISKALNA_KASA) : "c:\\temp\\";
                opcFiskalPutanja = (fis_lok.isEmpty() == false) ? fis_lok.getStringAtCol("LOKACIJA") : lokacijaIzOpcija;


                // The description is matched with dots on both sides. For sklaid 5, ".3.5.7."
                // matches, while ".15." does not.
                opcKasaFiskalCarina = Opcija.ukljuceno(Opcija.KASA_FISKALNA_CARINA) && (Opcija.opis(Opcija.KASA_FISKALNA_CARINA).contains("." + sklaid + "."));
            }
            if (!drugiKonstruktor) {
                txtVrprom.setText("IZ");
                txtVrprom.selectAll();
                SystemOut.println("drugiKonstruktor******" + drugiKonstruktor);
            }
            return true;
        }
        if (sklaid == 0) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (vrprom.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite vrstu " + Nazivi.promjene(false) + ".");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        if (txtVrpromNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite ispravnu vrstu " + Nazivi.promjene(false) + " IZ,IT,IP,PK,MN,GR,TI,KA !");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        if (aControl == txtDok) {
            if (opcija_trupci) {
                if (trupac || daska) {
                    trupciRedSetVisible( );
                } else {
                    trupciRedSetUnvisible();
                }
            }
            // Rows in kontrola for this computer are cleared before the document number is chosen.
            dodajUslov("SIFKOR", Procedure.computername);
            this.deleteTab("kontrola");
            dodajUslov("VRSTA", vrprom);
            CursorTableModel rs = (CursorTableModel) readTab("vrsta");
            String strana = (rs.isEmpty() == false) ? rs.getStringAtCol("STRANA") : "";
            // Only output types ("I" side) plus PK and KA pass. Fiscal printing is kept only for
            // IZ, PK, MN and GR.
            if (strana.equalsIgnoreCase("I") || "PK".equalsIgnoreCase(vrprom) || "KA".equalsIgnoreCase(vrprom)) {
                if ("IZ".equalsIgnoreCase(vrprom) || "PK".equalsIgnoreCase(vrprom) || "MN".equalsIgnoreCase(vrprom) || "GR".equalsIgnoreCase(vrprom)) {
                } else {
                    opcKasaFiskal = false;
                }
            } else {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Unesite izlazne vrste " + Nazivi.promjene(false) + " IZ,IT,IP,PK,MN,GR,TI !");
                SwingUtil.setFocusTo(txtVrprom, true);
            }
            // When TRIGEMA is on with value 2012, the SKLAID condition and its parameter are both
            // left out, so the next free DOK is taken over all warehouses. The parameter list and
            // the WHERE text must stay in step.
            boolean opcija_trigma = (Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostDouble(Opcija.TRIGEMA) == 2012);
            ArrayList<Object> paramsDok = new ArrayList<Object>();
            if (!opcija_trigma) {
                paramsDok.add(sklaid);
            }
            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            paramsDok.add(txtVrprom.getText().trim());
            paramsDok.add(prsid);
            PrviSlobodanBrojListener.pronadji(txtDok, "PROMET", "DOK",
                    new StringBuilder(" where ").
                    append((opcija_trigma ? " " : " SKLAID=? AND ")).
                    append((Opcije.viseGodina ? " GODINA=? AND " : "")).toString()
                    + "  VRPROM=?  AND  PRSID=? ", paramsDok, "DOK");
            // The document browse is bound to the warehouse, year, type and PRSID just loaded.
            // Re-entering txtDok after changing any of them rebinds it.
            KeyListeners.poveziBrowseDokument(txtDok, application, sklaid, godina, vrprom,prsid,potvrda);
            return true;
        }
        if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }
        if (aControl == txtDpo) {
            return true;
        }
        if (dpo == null) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite datum fakt.");
            SwingUtil.setFocusTo(txtDpo, true);
            return false;
        }
        if (aControl == txtDpor) {
            // provjera da li je dokument vec stampan i da li zelite da ga ponovo otvorite
            if (opcKasaFiskal && slogPronadjen && stampano) {
                // Reopening a document already printed on the fiscal register needs confirmation.
                // Declining drops the found record, reloads the form, sets the amount to pay to
                // 0.0 and returns to the document number.
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Dokument \"" + dok //
                        + "\" je već odštampan, da li ste sigurni da želite ponovo da ga otvorite?");
                if (!potvrda) {
                    slogPronadjen = false;
                    onShow();
                    podesiSaldo();
                    txtZaplacanje.setText("0.0");
                    SwingUtil.setFocusTo(txtDok, true);
                    return true;
                }
            }

            // On an existing document a changed date is written to PROMET at once after
            // confirmation. stari_dpo then takes the new value so the question is not asked again
            // on the next pass. The same pattern repeats below for DPOR, VALUTA, RACUN, KOMTID,
            // POSLOVNAID, SARADNIKID, VOZILO, AVANS, PDV_DOD, PUTNIK and PUTNIK1.
            if (stari_dpo != null && stari_dpo.compareTo(dpo) != 0) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + "  datuma otpreme\"" + Util.formatDate(stari_dpo) + " \"  na\"" + Util.formatDate(dpo) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtDpo.setText(Util.formatDate(stari_dpo));
                    txtDpo.requestFocus();
                    return false;
                } else {
                    SystemOut.println("Izmjena DA>>>");

                    IzmjenaPoljaZaDokument.izmjeniPolje(dpo, "PROMET", "DPO", new StringBuilder(" where SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);
                    stari_dpo = dpo;
                }
            }
            return true;
        }
        if (dpor == null) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite datum isporuke.");
            SwingUtil.setFocusTo(txtDpor, true);
            return false;
        }
        if (aControl == txtBrDana) {
            return true;
        }
        if (aControl == txtValuta) {
            if (stari_dpor != null && stari_dpor.compareTo(dpor) != 0) {

                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "  datuma računa\"" + Util.formatDate(stari_dpor) + " \"  na\"" + Util.formatDate(dpor) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtDpo.setText(Util.formatDate(stari_dpor));
                    txtDpo.requestFocus();
                    return false;
                } else {
                    SystemOut.println("Izmjena DA>>>");

                    IzmjenaPoljaZaDokument.izmjeniPolje(dpor, "PROMET", "DPOR", new StringBuilder(" where SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);
                    stari_dpor = dpor;
                }
            }
            // txtBrDana set to 0 or left blank leaves the typed due date unchanged.
            int brojDana = NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
            if (brojDana != 0) {
                // The long literals keep the millisecond product from overflowing int. 30 days is
                // 2,592,000,000 ms, above the int limit, which is crossed after about 24.8 days.
                valuta = new Date(dpor.getTime() + (brojDana * 24L * 3600L * 1000L));
                txtValuta.setText(Util.formatDate(valuta));
            }
            return true;
        }
        if (valuta == null) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite datum valute.");
            SwingUtil.setFocusTo(txtValuta, true);
            return false;
        }
        if (aControl == txtRacun) {
            if (stara_valuta != null && stara_valuta.compareTo(valuta) != 0) {

                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + "  datuma valute\"" + Util.formatDate(stara_valuta) + " \"  na\"" + Util.formatDate(valuta) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtDpo.setText(Util.formatDate(stara_valuta));
                    txtDpo.requestFocus();
                    return false;
                } else {
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(valuta, "PROMET", "VALUTA", new StringBuilder(" where SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);
                    stara_valuta = valuta;
                }
            }
            return true;
        }
        if (aControl == txtSifrak) {
            komtid = 0;
            // In robnomat mode the customer fields are skipped: focus goes to the line number and
            // then to the article code, and false keeps the current step from completing.
            if (Opcije.robnomat) {
                SwingUtil.setFocusTo(txtRbr, true);
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            }
            if (slogPronadjen && stari_racun.compareTo(racun) != 0) {

                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "   računa\"" + stari_racun + " \"  na\"" + racun + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtRacun.setText(stari_racun);
                    SwingUtil.setFocusTo(txtRacun, true);
                    return false;
                } else {
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(racun, "PROMET", "RACUN", new StringBuilder(" where SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);
                    stari_racun = racun;
                }
            }
            return true;
        }
        // komt_rabat is refreshed on every pass once a customer code is set, and reset to 0 when
        // it is cleared.
        if (sifrak != 0) {
            if (Opcije.komtpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", sifrak);
            CursorTableModel rs_komt = (CursorTableModel) readTab("komt");
            komt_rabat = (rs_komt.isEmpty() == false) ? rs_komt.getDoubleAtCol("RABAT1") : 0;
        } else {
            komt_rabat = 0;
        }

        // The balances are queried only when the customer code changes, so tabbing through the
        // header again does not re-query.
        if (stari_komitentSaldo != sifrak) {
            stari_komitentSaldo = sifrak;
            // The same parameter list serves both balance queries. They share the placeholder
            // order SIFRA, optional GODINA, KOMTID, date.
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(Procedure.sifra_preduzeca);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            params.add(komtid);
            params.add(dpo);
            // Due balance: a booking counts once its due date, or DATD when VALUTA holds the
            // 0001-01-01 placeholder, is on or before the document date. With DODATAKPOPREDUZECU
            // set to 1172, debit-side rows get 7 extra days and only accounts 20 and 43 are
            // counted.
            String sql = "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT  FROM nal AS N  WHERE N.SIFRA = ?  " + (Opcije.viseGodina ? " AND N.GODINA=? " : "") + " AND N.KOMTID= ? "
                    + " AND DATE(IF(N.VALUTA='0001-01-01',N.DATD," + (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172 ? "IF(DUGUJE-POTRAZ > 0, ADDDATE(N.VALUTA,7), N.VALUTA))" : "N.VALUTA)") + ") <= ?  "
                    + (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172 ? " AND LEFT(K.KONTO,2) IN (20,43) " : "") + " GROUP BY N.KOMTID";
            CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);

            boolean result = (rs.isEmpty() == false);
            double saldokom = result ? NumberUtil.round((rs.getDoubleAtCol("SUM_DUG") - rs.getDoubleAtCol("SUM_POT")), 2) : 0;
            // A positive balance (debit above credit) is shown red, zero or negative blue. With no
            // bookings the field is left empty with the normal background.
            txtSifrakSaldo.setText(result ? saldokom + "" : "");
            txtSifrakSaldo.setBackground(result ? ((saldokom > 0) ? Color.red : Color.BLUE) : pozadina);



            // The total balance uses only the booking date and ignores due dates, so it is never
            // smaller in scope than the due balance above.
            sql = "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT  FROM nal AS N  WHERE N.SIFRA = ? "
                    + (Opcije.viseGodina ? " AND N.GODINA=? " : "") + "  AND N.KOMTID= ? "
                    + " AND (N.DATD <= ? ) "
                    + " GROUP BY N.KOMTID";

            rs = DataCollector.vratiKursorZa(sql, params);
            result = !rs.isEmpty();
            double saldokomUk = result ? NumberUtil.round((rs.getDoubleAtCol("SUM_DUG") - rs.getDoubleAtCol("SUM_POT")), 2) : 0;
            txtSifrakSaldoUkupno.setText(result ? saldokomUk + "" : "");
            txtSifrakSaldoUkupno.setBackground(result ? ((saldokomUk > 0) ? Color.red : Color.BLUE) : pozadina);

            // With a positive due balance and the ban option set, the user must enter a code. It
            // has to equal SIFRA of the korisnik row whose JAVNA matches the option value.
            // Cancelling, a missing row or a mismatch keeps focus on the customer.
            if (saldokom > 0 && Opcija.ukljuceno(Opcija.ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE) && Opcija.vrednostInt(Opcija.ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE) > 0) {
                String trenutnaSifra = "";

                IzborSifreDialog izborSifreDialog = new IzborSifreDialog(application.getMainFrame(), Nazivi.Dospjelo(false) + " saldo izabranog komitenta iznosi: " + txtSifrakSaldo.getText() + "!");

                if (!izborSifreDialog.execute()) {
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return false;
                } else {
                    trenutnaSifra = izborSifreDialog.izabranaSifra();
                }

                dodajUslov("JAVNA", Opcija.vrednostInt(Opcija.ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE));
                CursorTableModel ctm = (CursorTableModel) this.findCol("korisnik", "SIFRA");
                // An empty korisnik result or a different code both count as a failed check.
                if (ctm.isEmpty() || !trenutnaSifra.equals(ctm.getStringAtCol("SIFRA"))) {
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return false;
                }
            }
        }
        // On the business-unit step a customer is required, except in robnomat mode. Its ID,
        // credit limit, VAT flag, entity and action-skip flag are loaded.
        if (aControl == txtPoslovna) {
            if (!Opcije.robnomat && sifrak == 0) {
                if (sifrak == 0) {
                    SwingUtil.prikaziNeispravanUnos(this,
                            "Unesite šifru komitenta.");
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return false;
                }
                if (txtSifrakNatpis.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this,
                            "Unesite ispravnu šifru komitenta.");
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return false;
                }
            }
            if (Opcije.komtpred) {
                this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", sifrak);
            CursorTableModel rs = (CursorTableModel) readTab("komt");
            komtid = (rs.isEmpty() == false) ? rs.getIntAtCol("ID") : 0;
            limitKupca = (rs.isEmpty() == false) ? rs.getDoubleAtCol("LIMITKUPCA") : 0;
            pdvkomt = (rs.isEmpty() == false) ? rs.getBoolEunAtCol("PDV") : false;
            entitet = (rs.isEmpty() == false) ? rs.getStringAtCol("ENTITET") : "";
            komtAkcijuPreskoci = (rs.isEmpty() == false) ? rs.getBoolIntAtCol("APR") : false;
            // A customer-level VALUTA overrides whatever is in txtBrDana; the field is then
            // rewritten to match.
            int brojDana = ((rs.isEmpty() == false) && (rs.getIntAtCol("VALUTA") != 0)) ? rs.getIntAtCol("VALUTA") : NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
            String vrpromZab = ((rs.isEmpty() == false)) ? rs.getStringAtCol("VRPROM_ZAB") : "";
            // VRPROM_ZAB is matched as a substring, so a value such as "IZ,PK" blocks both IZ and
            // PK for this customer.
            if ((vrpromZab.trim().length() > 0) && (vrpromZab.contains(vrprom))) {
                SwingUtil.prikaziNeispravanUnos(this, "Izabranom komitentu nije dozvoljeno da vrši izabranu vrstu " + Nazivi.promjene(false) + ".");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            }
            // Due date = delivery date plus the customer's VALUTA days. When VALUTA is 0, the days
            // typed in txtBrDana are used, e.g. dpor plus 15 days.
            valuta = new Date(dpor.getTime() + (brojDana * 24L * 3600L * 1000L));
            txtBrDana.setText(brojDana + "");
            txtValuta.setText(Util.formatDate(valuta));
            if (slogPronadjen && stari_komitent != sifrak) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " komitenta \"" + stari_komitent + " \"  na\"" + sifrak
                        + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtSifrak.setText(stari_komitent + "");
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return false;
                } else {
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(komtid, "PROMET", "KOMTID", new StringBuilder(" where SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);
                    stari_komitent = sifrak;
                }
            }

            // The previous binding is removed first so the lookup lists only business units of the
            // current komtid.
            BrowseListener.razvezi(txtPoslovna);
            BrowseListener.povezi(txtPoslovna, "POSLOVNA AS P", "P.SIFRA", new String[]{"P.NAZIV", "M.NAZIV AS " + Nazivi.MJESTO(false), "ADRESA"},
                    new Object[]{" LEFT OUTER JOIN mesto M ON P.MESTO=M.SIFRA ", "WHERE KOMTID=", komtid}, application, "registar.poslovne");

            return true;
        }
        if (poslovna != 0) {
            int brojDana = 0;
            dodajUslov("KOMTID", komtid);
            dodajUslov("SIFRA", poslovna);
            CursorTableModel rs = (CursorTableModel) readTab("poslovna");
            boolean result = !rs.isEmpty();
            txtPoslovnaNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
            poslovnaid = result ? rs.getIntAtCol("ID") : 0;
            // A business unit with its own VALUTA takes precedence over the customer's days.
            // Without one, the customer value is read again, falling back to txtBrDana.
            int valuta_poslovna = ((rs.isEmpty() == false)) ? rs.getIntAtCol("VALUTA") : 0;
            if (valuta_poslovna != 0) {
                brojDana = valuta_poslovna;
                txtBrDana.setText(brojDana + "");
                SystemOut.println("valuta_poslovna " + " " + brojDana);
                valuta = new Date(dpor.getTime() + (brojDana * 24L * 3600L * 1000L));
                txtValuta.setText(Util.formatDate(valuta));


            } else {
                if (Opcije.komtpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", sifrak);
                rs = (CursorTableModel) readTab("komt");
                komtid = (rs.isEmpty() == false) ? rs.getIntAtCol("ID") : 0;
                brojDana = ((rs.isEmpty() == false) && (rs.getIntAtCol("VALUTA") != 0)) ? rs.getIntAtCol("VALUTA") : NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
                SystemOut.println("valuta_poslovna22 " + " " + brojDana);
                valuta = new Date(dpor.getTime() + (brojDana * 24L * 3600L * 1000L));
                txtValuta.setText(Util.formatDate(valuta));

            }
            if (txtPoslovnaNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Neispravna šifra poslovne jed..");
                SwingUtil.setFocusTo(txtPoslovna, true);
                return false;
            }

        }
        // A customer code whose row was not found leaves komtid at 0, which is rejected here
        // unless robnomat is on.
        if ((komtid == 0) && (sifrak != 0) && !Opcije.robnomat) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite ispravnu šifru komitenta.");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }

        if (slogPronadjen && stara_poslovnaid != poslovnaid) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " poslovne jedinice \"" + stara_poslovna + " \"  na\"" + poslovna + " \" za " + Nazivi.cijeli(false) + " dokument ?");
            if (!potvrda) {
                txtPoslovna.setText((stara_poslovna) + "");
                txtPoslovna.requestFocus();
                return false;
            }

            IzmjenaPoljaZaDokument.izmjeniPolje(poslovnaid, "PROMET", "POSLOVNAID", new StringBuilder(" where SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);
            stara_poslovna = poslovna;
            stara_poslovnaid = poslovnaid;
        }
        if (opcija_multilevel) {
            if (aControl == this.txtSaradnik) {
                return true;
            }
            if (saradnik != 0 && txtSaradnikNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru saradnika!");
                SwingUtil.setFocusTo(txtSaradnik, true);
                return false;
            }
        }
        if (aControl == this.txtVozilo) {
            if (poslovna == 0) {
                txtPoslovnaNatpis.setText("");
            }
            if (opcija_multilevel) {
                dodajUslov("SIFRA", saradnik);
                CursorTableModel rs = (CursorTableModel) readTab("saradnici");
                saradnikid = (rs.isEmpty() == false) ? rs.getIntAtCol("ID") : 0;
                if (stari_saradnik != 0 && (stari_saradnik != saradnik)) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " saradnika \"" + stari_saradnik + " \"  na\"" + saradnik
                            + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtSaradnik.setText(stari_saradnik + "");
                        txtSaradnik.requestFocus();
                        return false;
                    } else {
                        SystemOut.println("Izmjena DA>>>");
                        IzmjenaPoljaZaDokument.izmjeniPolje(saradnikid, "PROMET", "SARADNIKID", new StringBuilder(" where SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);
                        stari_saradnik = saradnik;
                    }
                }
            }

            if (txtIznosrab.isFocusable()) {
                SystemOut.println("txtIznosrab" + " " + "+" + " " + "length:" + " " + txtIznosrab.getText().length());
                txtIznosrab.setFocusable(false);
                return true;
            }
            return true;
        }
        if (vozilo != 0 && txtVoziloNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozila.");
            SwingUtil.setFocusTo(txtVozilo, true);
            return false;
        }
        // The VAT mark is focusable only outside quick entry, so quick entry jumps past it.
        if (aControl == this.txtAvans) {
            this.txtPdvDN.setFocusable(!checkBrziUnos.isSelected());
            if (slogPronadjen && staro_vozilo != vozilo) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " vozila \"" + staro_vozilo + " \"  na\"" + vozilo + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtVozilo.setText(staro_vozilo + "");
                    txtVozilo.requestFocus();
                    return false;
                }
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(vozilo, "PROMET", "VOZILO", new StringBuilder(" where SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);
                staro_vozilo = vozilo;
            }
            return true;
        }
        if (aControl == txtPdvDN) {
            this.txtPdvDN.setFocusable(!checkBrziUnos.isSelected());
            if (slogPronadjen && stari_avans != avans) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "  avansa\"" + stari_avans + " \"  na\"" + avans + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtAvans.setText(stari_avans + "");
                    SwingUtil.setFocusTo(txtAvans, true);
                    return false;
                }
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(avans, "PROMET", "AVANS", new StringBuilder(" where SKLAID=? ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append("  AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);
                stari_avans = avans;
            }
            return true;
        }
        // The VAT mark must be exactly D or N, in either case.
        if (!("D".equalsIgnoreCase(txtPdvDN.getText()) || "N".equalsIgnoreCase(txtPdvDN.getText()))) {
            SwingUtil.prikaziNeispravanUnos(this, "Oznaka za PDV je neophodna.");
            SwingUtil.setFocusTo(txtPdvDN, true);
            return false;
        }
        if (aControl == this.txtPdv_dod) {
            // For version S on a new document, PDV_DOD is prefilled from the IZLAZ mapping for
            // this type and entity. The name lookup is then run for the new value.
            if (Opcije.verzija.equalsIgnoreCase("S") && !slogPronadjen) {
                dodajUslov("OBRAZAC", "IZLAZ");
                dodajUslov("VRPROM", vrprom);
                dodajUslov("ENTITET", entitet);
                CursorTableModel rs = (CursorTableModel) readTab("obr_popdv_veza");
                pdv_dod = rs.isEmpty() == false ? rs.getStringAtCol("PDV_DOD") : "";
                txtPdv_dod.setText(pdv_dod + "");
                NazivPoKljucuListener.odreagujZa(txtPdv_dod);
            }
            this.txtPdvDN.setFocusable(!checkBrziUnos.isSelected());
            return true;
        }
        if (slogPronadjen && stari_pdv_dod.compareTo(pdv_dod) != 0) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " pdv dodatka \"" + stari_pdv_dod + " \"  na\"" + pdv_dod + " \" za " + Nazivi.cijeli(false) + " dokument ?");
            if (!potvrda) {
                SystemOut.println("Izmjena NE>>>");
                txtPdv_dod.setText(stari_pdv_dod);
                txtPdv_dod.requestFocus();
                return false;
            }
            SystemOut.println("Izmjena DA>>>");
            IzmjenaPoljaZaDokument.izmjeniPolje(pdv_dod, "PROMET", "PDV_DOD", new StringBuilder(" where SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);
            stari_pdv_dod = pdv_dod;
        }
        if (opcija_putnik) {
            if (aControl == txtPutnik) {
                // On a new document an empty agent field is prefilled from the customer's PUTNIK.
                // A customer value of 0 leaves the field as typed.
                if (!slogPronadjen) {
                    dodajUslov("SIFRA", sifrak);
                    CursorTableModel komitent = (CursorTableModel) readTab("komt");
                    int sifraPutnika = (komitent.isEmpty() == false) ? komitent.getIntAtCol("PUTNIK") : 0;
                    if (sifraPutnika != 0) {
                        txtPutnik.setText(sifraPutnika + "");
                        txtPutnik.selectAll();
                    }
                }
                return true;
            }
            if (!Validiraj.ispravnaNeobaveznaSifra(this, txtPutnik, "putnik", txtPutnikNatpis)) {
                return false;
            }
            if (!opcija_putnik) {
                if (aControl == txtPutnik1) {
                    if (!slogPronadjen) {
                        dodajUslov("SIFRA", sifrak);
                        CursorTableModel komitent = (CursorTableModel) readTab("komt");
                        int sifraPutnika = (komitent.isEmpty() == false) ? komitent.getIntAtCol("PUTNIK1") : 0;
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
        }
        if (aControl == txtRbr) {
            potvrda.odreaguj = true;
            if (opcija_putnik) {
                if (slogPronadjen && stari_putnik != putnik) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " putnika \"" + stari_putnik + " \"  na\"" + putnik + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtPutnik.setText(stari_putnik + "");
                        txtPutnik.requestFocus();
                        return false;
                    } else {
                        SystemOut.println("Izmjena DA>>>");
                        IzmjenaPoljaZaDokument.izmjeniPolje(putnik, "PROMET", "PUTNIK", new StringBuilder(" where SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);
                        stari_putnik = putnik;
                    }
                }
                if (slogPronadjen && stari_putnik1 != putnik1) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " putnika \"" + stari_putnik1 + " \"  na\"" + putnik1 + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        txtPutnik1.setText(stari_putnik1 + "");
                        txtPutnik1.requestFocus();
                        return false;
                    }
                    IzmjenaPoljaZaDokument.izmjeniPolje(putnik1, "PROMET", "PUTNIK1", new StringBuilder(" where SKLAID=? ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND VRPROM=? AND DOK=? AND PRSID=? ").toString(), paramsUpdate);
                    stari_putnik1 = putnik1;
                }
            }
              if (txtPsOpis.isFocusable()){
                 SwingUtil.setFocusTo(txtKol, true);
             }
            txtIznosrab.setFocusable(false);                            // TRUPCI
            SystemOut.println("txtIznosrab" + " " + "+" + " " + "length:" + " " + txtIznosrab.getText().length()); // TRUPCI

            // Suggests the next free line number within this document header.
            ArrayList<Object> paramsRbr = new ArrayList<Object>();
            paramsRbr.add(prometid);
            SystemOut.println("rbr***********************pid" + prometid);
            PrviSlobodanBrojListener.pronadji(txtRbr, "PROMETS", "RBR", " where PROMETID=?  ", paramsRbr);

            // poslovnaid is reloaded here so the line is saved with the unit that matches komtid
            // and the current poslovna code.
            dodajUslov("KOMTID", komtid);
            dodajUslov("SIFRA", poslovna);
            CursorTableModel rs = (CursorTableModel) readTab("poslovna");
            poslovnaid = (rs.isEmpty() == false) ? rs.getIntAtCol("ID") : 0;
            return true;
        }
        if (rbr == 0) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite redni broj.");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }
        // Entering the article code clears the contracted-price colour, the article id and the
        // bio2 flag, then binds the article browse for this warehouse and year.
        if (aControl == txtBar) {
            txtMalcen.setBackground(Color.WHITE);
            nomenid = 0;
            bio2 = false;
            KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina,potvrda);
            if (opcServisVozila) {
                KeyListeners.poveziBrowseServis(txtBar, application, sklaid, godina, potvrda);
            }
            return true;
        }
        // Without the log option an article code is required. With series or BUTIK on, the series
        // alone is enough when the code is empty.
        if ((!opcija_trupci && (txtBar.getText().length() == 0)) || ((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && txtBar.getText().length() == 0 && txtSerija.getText().length() == 0)) {
              SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite šifru artikla.");
            SwingUtil.setFocusTo(txtBar, true);
             return false;
        }
        if ((bar.startsWith("R") && Opcija.ukljuceno(Opcija.SERVIS_BELE_TEHNIKE))) {
           radniNalog();
             SwingUtil.setFocusTo(txtBar, true);
            return true;
        }
        // Column 0 of mdlSpisak holds the line number. Typing one that is already listed is
        // rejected, since this form does not edit existing lines.
        for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
            if (rbr == ((Integer) mdlSpisak.getValueAt(i, 0)).intValue()) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Ne možete " + Nazivi.mijenjati(false) + " slog "
                        + " \"" + rbr + " \"  koji već postoji u dokumentu !");
                SwingUtil.setFocusTo(txtRbr, true);
                return false;
            }
        }
        if ((opcServisVozila && bar.startsWith("S"))) {
             radniNalogServis();
            SwingUtil.setFocusTo(txtBar, true);
            return true;
        }
        if (aControl == txtSerija) {
            KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, nomenid,potvrda);
            return true;
        }
        if (aControl == txtRokTrajanja) {
            if (serija.length() != 0 && bar.equals("0")) {
                CitanjaPoTab2Listener.odreagujZa(txtSerija);
            }
            return true;
        }
        if (!(opcija_trupci) && ((txtBar.getText().length() > 0) && sifran == 0)) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite ispravnu šifru artikla.");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        if ((!opcija_trupci && (!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK)) && sifpor.length() == 0)
              || (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && (aControl == txtSerija ? (txtBar.getText().length() != 0 && sifpor.length() == 0) : sifpor.length() == 0)) {
            SystemOut.println("---------------------------------------DRUGO");
            SwingUtil.prikaziNeispravanUnos(this,
                    "Nemate poresku tarifu za ovaj artikal!");
             SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        if ((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && stavkaPronadjena) {
             SwingUtil.prikaziNeispravanUnos(this,
                    "Ne možete " + Nazivi.mijenjati(false) + " postojeći slog!");
               SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }
        if (aControl == txtPsOpis) {
            return true;
        }
        if (opcija_velicina) {
            if (aControl == txtKol1) {
                return true;
            }
            if (aControl == txtKol2) {
                return true;
            }
            if (aControl == txtKol3) {
                return true;
            }
            if (aControl == txtKol4) {
                return true;
            }
            if (aControl == txtKol5) {
                return true;
            }
            if (aControl == txtKol6) {
                return true;
            }
            if (aControl == txtKol7) {
                return true;
            }
            if (aControl == txtKol8) {
                return true;
            }
            if (aControl == txtKol9) {
                return true;
            }
            if (aControl == txtKol10) {
                return true;
            }
            if (aControl == txtKol11) {
                return true;
            }
            if (aControl == txtKol12) {
                return true;
            }
            if (aControl == txtKol13) {
                return true;
            }
            if (aControl == txtKol14) {
                return true;
            }
            if (aControl == txtKol15) {
                return true;
            }
            if (aControl == txtKol16) {
                return true;
            }
            if (aControl == txtKol17) {
                return true;
            }
            if (aControl == txtKol18) {
                return true;
            }
            if (aControl == txtKol19) {
                return true;
            }
            if (aControl == txtKol20) {
                return true;
            }
        }
        if (opcija_trupci) {                                                //trupci
            if (aControl == txtKolobroj) {
                KeyListeners.browseKolobroj(txtKolobroj, nomenid, sklaid,godina, application);
                return true;
            }
            // A log warehouse requires a kolobroj before going further. Boards do not.
            if ((koloBroj.length() == 0) && (trupac == true)) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Unesite kolobroj.");
                SwingUtil.setFocusTo(txtKolobroj, true);
                return false;
            }
            SystemOut.println("--------aControl == txtRadiFokusa----bio---" + (aControl == txtRadiFokusa));
            // Width, thickness, pieces and length set bio2. The next pass through txtRadiFokusa
            // then sends focus back to the article code instead of the price fields.
            if (aControl == txtBrojKomada) {
                bio2 = true;
                return true;
            }
            if ((bio2 == true) && (aControl == txtRadiFokusa)) {
                txtBar.setFocusable(true);
                SwingUtil.setFocusTo(txtBar, true);
                bio2 = false;
                return true;
            }
            // Leaving length on a log loads its remaining quantity and price. The log is rejected
            // when it is fully issued or has no stock left.
            if (aControl == txtDuzina) {
                bio2 = true;
                if (trupac) {
                    ArrayList<Object> paramsKoloBroj = new ArrayList<Object>();
                    paramsKoloBroj.add(koloBroj);
                    CursorTableModel koloBrojUlaz = DataCollector.vratiKursorZa("SELECT COUNT(PS.KOLOBROJ) AS RBKOLOBUL FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID LEFT OUTER JOIN vrsta AS v ON v.VRSTA = P.VRPROM WHERE KOLOBROJ=? AND STRANA ='U'", paramsKoloBroj);
                    CursorTableModel koloBrojIzlaz = DataCollector.vratiKursorZa("SELECT COUNT(PS.KOLOBROJ) AS RBKOLOBIZ FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID LEFT OUTER JOIN vrsta AS v ON v.VRSTA = P.VRPROM WHERE KOLOBROJ=? AND STRANA ='I'", paramsKoloBroj);
                    ulazniKoloBroj = (koloBrojUlaz.isEmpty() == false) ? koloBrojUlaz.getIntAtCol("RBKOLOBUL") : 0;
                    izlazniKoloBroj = (koloBrojIzlaz.isEmpty() == false) ? koloBrojIzlaz.getIntAtCol("RBKOLOBIZ") : 0;
                    SystemOut.println("Ulazni kolobroj:--------------" + ulazniKoloBroj);
                    SystemOut.println("Izlazni kolobroj:--------------" + izlazniKoloBroj);
                    // Equal counts of receipt and issue lines for a kolobroj mean every received
                    // log was already issued. The receipt count becomes the log's ordinal number.
                    if (ulazniKoloBroj == izlazniKoloBroj) {
                        SwingUtil.prikaziNeispravanUnos(this, "Izabrani kolobroj je zauzet.");
                        SwingUtil.setFocusTo(txtKolobroj, true);
                        return false;
                    }
                    txtRedniKoloBroj.setText(ulazniKoloBroj + "");

                    // With no article typed, the article is taken from any line that carries this
                    // kolobroj.
                    if (sifran == 0) {
                        CursorTableModel koloBrojArtikal = DataCollector.vratiKursorZa("SELECT NOMENID FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID LEFT OUTER JOIN vrsta AS v ON v.VRSTA = P.VRPROM WHERE KOLOBROJ=?", paramsKoloBroj);
                        nomenid = (koloBrojArtikal.isEmpty() == false) ? koloBrojArtikal.getIntAtCol("NOMENID") : 0;
                        dodajUslov("ID", nomenid);
                        CursorTableModel rs = (CursorTableModel) findCol("nomen", "SIFRA");
                        sifran = (rs.isEmpty() == false) ? rs.getIntAtCol("SIFRA") : 0;
                        txtBar.setText(String.valueOf(sifran));
                    }
                }
                if (trupac) {
                    CitanjaPoTab2Listener.odreagujZa(txtKol);
                    ArrayList<Object> params = new ArrayList<Object>();
                    params.add(sklaid);
                    if (Opcije.viseGodina) {
                        params.add(godina);
                    }
                    params.add(koloBroj);
                    // Length and quantity are netted per article, kolobroj and RBRKOLOB. HAVING
                    // keeps only logs with quantity still in stock, so an empty result means
                    // nothing remains.
                    String SQL_KOLOBROJA = "SELECT PS.KOLOBROJ, PS.RBRKOLOB, SUM(IF(V.STRANA = 'U', PS.DUZINA, PS.DUZINA*-1)) AS DUZINA, PS.PRECNIK, SUM(IF(V.STRANA = 'U', PS.KOL, PS.KOL*-1)) AS KOLULIZ, PS.MALCEN AS CENA, PS.IZNMALD AS VREDNOST, DATE(MAX(IF(V.STRANA = 'U', P.DPO, '01.01.1001'))) AS DPO, PS.NOMENID FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA WHERE P.SKLAID = ? "
                            + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND PS.KOLOBROJ = ? GROUP BY PS.NOMENID, PS.KOLOBROJ, PS.RBRKOLOB HAVING KOLULIZ <> 0";
                    CursorTableModel rs = DataCollector.vratiKursorZa(SQL_KOLOBROJA, params);


                    if (rs.isEmpty()) {
                        SwingUtil.prikaziNeispravanUnos(this, "Izabrani kolobroj je zauzet!");
                        return false;
                    } else {
                        SystemOut.println("nabcen1" + "----" + nabcen);
                        txtKol.setText((!rs.isEmpty() ? rs.getDoubleAtCol("KOLULIZ")+"" : ""));
                        txtZalihe.setText((!rs.isEmpty() ? rs.getDoubleAtCol("KOLULIZ")+"" : ""));
                        zalihe = (!rs.isEmpty() ? rs.getDoubleAtCol("KOLULIZ") : 0);
                        txtMalcen.setText((!rs.isEmpty() ? rs.getDoubleAtCol("CENA")+"" : ""));
                        // The stored log price becomes both selling and purchase price, so such a
                        // line carries no margin of its own.
                        malcen = rs.getDoubleAtCol("CENA");
                        SwingUtil.setFocusTo(pnlButtons.getComponent(0), true);
                        txtNabavnaCijena.setText((!rs.isEmpty() ? rs.getDoubleAtCol("CENA")+"" : ""));
                        txtProdcena.setText(String.valueOf(malcen));
                        prodiznos = NumberUtil.round((malcen * kol), 2);
                        nabcen = malcen;
                        nabiznos = prodiznos;
                        txtProdiznos.setText(String.valueOf(prodiznos));

                    }
                }
                return true;
            }
            if (trupac) {
                if (aControl == this.txtPrecnik) {
                    return true;
                }
                if (precnik != 0) {
                    // Log volume as π·r²·length with r = precnik/200. For precnik 40 and duzina 4:
                    // 0.2² × 3.1416 × 4 = 0.502656, stored as 0.503, or 0.50 when the TRUPCI
                    // option value is 2.
                    kol = NumberUtil.round((precnik / 200.0) * (precnik / 200.0) * 3.1416 * duzina, Opcija.vrednostInt(Opcija.TRUPCI)==2?2:3);
                    txtKol.setText(kol + "");
                    txtKol.selectAll();
                }
            }
            if (daska) {
                if (aControl == this.txtSirina) {
                    bio2 = true;
                    return true;
                }
                if (aControl == this.txtDebljina) {
                    bio2 = true;
                    return true;
                }

                if (debljina != 0) {
                    // Board volume = pieces × width/100 × thickness/100 × length. For 10 pieces,
                    // 20, 5 and 3 that is 10 × 0.2 × 0.05 × 3 = 0.3.
                    kol = NumberUtil.round((brojKomada * (sirina / 100.0) * (debljina / 100.0) * duzina), 3);
                    txtKol.setText(kol + "");
                    txtKol.selectAll();
                }
            }
        }
        // Stock is re-read only when the series changes, and not for items marked "U".
        if ((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && ((serija != stara_serija) && !nomenProizvod.equalsIgnoreCase("U"))) {
            // The placeholders follow the SQL text. The reservation subquery comes first (sklaid,
            // nomenid, serija, and rok_trajanja unless BUTIK is on), then the outer query repeats
            // the same set. Adding a condition to one half means adding its parameter at the
            // matching position.
            ArrayList<Object> paramsZalihe = new ArrayList<Object>();
            paramsZalihe.add(sklaid);
            paramsZalihe.add(nomenid);
            paramsZalihe.add(serija);
            if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                // A missing expiry date is sent as 01.01.0001 rather than null, because an SQL
                // equality with NULL never matches.
                paramsZalihe.add((rok_trajanja == null) ? Util.strToDate("01.01.0001") : rok_trajanja);
            }
            paramsZalihe.add(sklaid);
            paramsZalihe.add(nomenid);
            paramsZalihe.add(serija);
            if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                paramsZalihe.add((rok_trajanja == null) ? Util.strToDate("01.01.0001") : rok_trajanja);
            }
            // LAGER is the per-series net of receipts minus issues, each scaled by the vrsta KOEF,
            // less the quantity reserved on RZ predrac documents. For example, 12 in, 5 out and 2
            // reserved give 5.
            String sql_zalihe = "SELECT (T.LAGER - T.REZERVACIJA) AS LAGER FROM "
                    + " (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "
                    + " COALESCE((SELECT SUM(PS2.KOL) "
                    + " FROM predrac AS P2 "
                    + " LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID "
                    + " WHERE P2.SKLAID = ? "
                    + " AND PS2.NOMENID = ? "
                    + " AND P2.VRPROM = 'RZ' "
                    + " AND PS2.SERIJA = ? "
                    + (!Opcija.ukljuceno(Opcija.BUTIK) ? " AND PS2.ROK_TRAJANJA = ? " : "")
                    + (Opcija.ukljuceno(Opcija.BUTIK) ? " GROUP BY PS2.SERIJA,PS2.NOMENID), 0) AS REZERVACIJA " : " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA ")
                    + " FROM promet AS P "
                    + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  "
                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA "
                    + " WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I') "
                    + " AND  PS.NOMENID = ? "
                    + " AND  PS.SERIJA = ? "
                    + (!Opcija.ukljuceno(Opcija.BUTIK) ? " AND  PS.ROK_TRAJANJA = ? " : "")
                    + (Opcija.ukljuceno(Opcija.BUTIK) ? " GROUP BY PS.SERIJA,PS.NOMENID " : " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ")
                    + ") AS T"
                    + (vrprom.equalsIgnoreCase("PK") ? "" : " HAVING LAGER<>0");

            // Without HAVING, a PK document still gets a row at zero stock. For other types a zero
            // balance gives no row, and zalihe becomes 0.
            CursorTableModel pom_zalihe = DataCollector.vratiKursorZa(sql_zalihe, paramsZalihe);
            zalihe = NumberUtil.round((pom_zalihe.isEmpty() == false) ? pom_zalihe.getDoubleAtCol("LAGER") : 0, 3);
            txtZalihe.setText(zalihe + "");
            stara_serija = serija;
            // The series (with its expiry date unless BUTIK is on) must exist on an earlier line
            // of this article. Only PK may use an unknown series.
            dodajUslov("SERIJA", serija);
            if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                dodajUslov("ROK_TRAJANJA", (rok_trajanja == null) ? Util.strToDate("01.01.0001") : rok_trajanja);
            }
            dodajUslov("NOMENID", nomenid);
            CursorTableModel rs_provjera = (CursorTableModel) findCol("promets", "PROMETID");
            if (!vrprom.equalsIgnoreCase("PK") && rs_provjera.isEmpty()) {
                serijaProvjera = false;
                SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, da uneste ispravnu SERIJU/ROK TRAJANJA artikla");
                SwingUtil.setFocusTo(txtSerija, true);
                return false;
            }
        }
        if (aControl == this.txtEurcen) {
            return true;
        }
        // Leaving quantity decides the price. With the fund option it is the lijekovi price found
        // via the article's FAB_BROJ, and it stays unchanged when FAB_BROJ is 0. Otherwise it is
        // the article's selling price.
        if (aControl == txtKol) {
            if (checkFondCena.isSelected()) {
                dodajUslov("ID", Procedure.nadjiNomenId(bar));
                CursorTableModel rs = (CursorTableModel) readTab("nomen");
                int fabBroj = (rs.isEmpty() == false) ? NumberUtil.strToIntDef(rs.getStringAtCol("FAB_BROJ"), 0) : 0;
                fondCena = false;
                if (fabBroj != 0) {
                    dodajUslov("SIFRA", (rs.isEmpty() == false) ? NumberUtil.strToIntDef(rs.getStringAtCol("FAB_BROJ"), 0) : 0);
                    rs = (CursorTableModel) readTab("lijekovi");
                    malcen = (rs.isEmpty() == false) ? rs.getDoubleAtCol("CENA") : 0;
                    txtMalcen.setText(malcen + "");
                    fondCena = checkFondCena.isSelected();
                }
            } else {
                // With fiscal printing the price is cut to 2 decimals, so 1.2345 becomes 1.23.
                // Customs mode keeps full precision.
                malcen = ((opcKasaFiskal)? ((opcKasaFiskalCarina)?Procedure.pom_prodajna_cena:NumberUtil.round(Procedure.pom_prodajna_cena, 2)):Procedure.pom_prodajna_cena);
                txtMalcen.setText(malcen + "");

                fondCena = false;
            }

            // With sizes on, quantity is the sum of all twenty size fields, rounded to 2 decimals.
            if (opcija_velicina) {
                kol = NumberUtil.round(kol1 + kol2 + kol3 + kol4 + kol5 + kol6 + kol7 + kol8 + kol9 + kol10
                        + kol11 + kol12 + kol13 + kol14 + kol15 + kol16 + kol17 + kol18 + kol19 + kol20, 2);
                txtKol.setText(kol + "");
                txtKol.selectAll();
            }
            if (komtid != 0) {
                ArrayList<Object> params = new ArrayList<Object>();
                params.add(sklaid);
                params.add(komtid);
                params.add(nomenid);
                String sql_cena = " ";
                // Last price and discount this customer paid for the article in this warehouse,
                // newest by date and then document number. PK documents are not counted.
                sql_cena = "SELECT MALCEN,RABVEL,AKC_RABAT,REDRABAT FROM promets AS PS "
                        + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID"
                        + " WHERE P.SKLAID=? "
                        + "	AND P.VRPROM<>'PK' AND P.KOMTID=? AND PS.NOMENID=? "
                        + " ORDER BY P.DPO DESC,P.DOK DESC LIMIT 1";
                CursorTableModel c_cena = DataCollector.vratiKursorZa(sql_cena, params);

                txtPoslCena.setText(((!c_cena.isEmpty()) ? +c_cena.getDoubleAtCol("MALCEN") : 0) + "");
                txtPoslRabat.setText(((!c_cena.isEmpty()) ? c_cena.getDoubleAtCol(opcAkcRabat ? "REDRABAT" : "RABVEL") : 0) + "");

                if (Opcija.ukljuceno(Opcija.RABAT_ZA_KOMITENTA) && nomenid != 0) {
                    double predhodni_rabvel = ((!c_cena.isEmpty()) ? c_cena.getDoubleAtCol(opcAkcRabat ? "REDRABAT" : "RABVEL") : 0);

                    if ((new File("./JSet.properties").exists()) && (c_cena.isEmpty())) {        // Ako u sadasnoj godini jos uvijek nista nije uneseno za izabranog komitenta i arikla uradi ovo samo ako postoji properties fajl
                        try {
                            PropertyResourceBundle bundle = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
                            // When nothing was found and the properties file names baza_stara, the
                            // same lookup runs against that schema. Any exception only prints its
                            // message, and the empty result stands.
                            if (bundle.containsKey("baza_stara")) {                                             // ako je u properties fajlu upisana stara baza
                                String baza_stara = bundle.getString("baza_stara");
                                sql_cena = "SELECT MALCEN,RABVEL,AKC_RABAT,REDRABAT FROM " + baza_stara + ".promets AS PS "
                                        + " LEFT OUTER JOIN " + baza_stara + ".promet AS P ON PS.PROMETID=P.ID"
                                        + " WHERE P.SKLAID=? "
                                        + "	AND P.VRPROM<>'PK' AND P.KOMTID=? AND PS.NOMENID=? "
                                        + " ORDER BY P.DPO DESC,P.DOK DESC LIMIT 1";
                                c_cena = DataCollector.vratiKursorZa(sql_cena, params);
                                predhodni_rabvel = ((!c_cena.isEmpty()) ? c_cena.getDoubleAtCol(opcAkcRabat ? "REDRABAT" : "RABVEL") : 0);

                            }
                        } catch (Exception e) {
                            System.err.println(e.getMessage());
                        }
                    }
                    txtRabvel.setText(predhodni_rabvel + "");
                    if (!komtAkcijuPreskoci) {
                        txtAkcRabat.setText(((!c_cena.isEmpty()) ? c_cena.getDoubleAtCol("AKC_RABAT") : 0) + "");
                    }
                    // A first sale of the article to this customer needs confirmation unless quick
                    // entry is on or the option value is 1.
                    if (c_cena.isEmpty() && !checkBrziUnos.isSelected() && Opcija.vrednostInt(Opcija.RABAT_ZA_KOMITENTA) != 1) {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Izabrani artikal nije nikada prodavan tom kupcu. Da li želite da nastavite?");
                        if (!potvrda) {
                            SwingUtil.setFocusTo(txtRbr);
                            return false;
                        }
                    }
                }
            }

            if (Opcija.ukljuceno(Opcija.UGOVORENA_CIJENA) && komtid != 0 && nomenid != 0) {
                // komtid is added five times, once for each of the KA, KB, KBG, KBGP and KBGPO
                // joins, in join order. sklaid, the optional godina and nomenid follow for the
                // WHERE clause.
                ArrayList<Object> params = new ArrayList<Object>();
                params.add(komtid);
                params.add(komtid);
                params.add(komtid);
                params.add(komtid);
                params.add(komtid);
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(nomenid);
                // Discount lookup runs from the most specific komt_rabat row to the least
                // specific: exact article, then brand+group+subgroup+OPISN, brand+group+subgroup,
                // brand+group, and brand alone. The first non-null PROCENAT wins, otherwise 0. The
                // KOMTID=0 rows supply AKC_RABAT in the same order. The price is KA.CIJENA when it
                // is non-zero, otherwise the cenovnik PRODCENA.
                String sql_uslovi = "SELECT  IF(KA.CIJENA<>0,KA.CIJENA,C.PRODCENA)MALCEN,COALESCE(KA.CIJENA,0) AS PROVJERA_CIJENE, COALESCE(KA.PROCENAT,COALESCE(KBGPO.PROCENAT,COALESCE(KBGP.PROCENAT,COALESCE(KBG.PROCENAT,COALESCE(KB.PROCENAT,0),0),0),0))REDRABAT, "
                        + " COALESCE(AKA.PROCENAT,COALESCE(AKBGPO.PROCENAT,COALESCE(AKBGP.PROCENAT,COALESCE(AKBG.PROCENAT,COALESCE(AKB.PROCENAT,0),0),0),0))AKC_RABAT "
                        + " FROM cenovnik C "
                        + " LEFT OUTER JOIN nomen N ON C.NOMENID=N.ID "
                        + " LEFT OUTER JOIN komt_rabat KA ON  KA.SKLAID=C.SKLAID AND KA.KOMTID=? AND  N.ID=KA.NOMENID "
                        + " LEFT OUTER JOIN komt_rabat KB ON  KB.SKLAID=C.SKLAID AND KB.KOMTID=?  AND  N.BREND=KB.BREND AND KB.GRUPAID=0 AND KB.PODGRUPAID=0 AND KB.OPISN=0 AND KB.NOMENID=0 "
                        + " LEFT OUTER JOIN komt_rabat KBG ON  KBG.SKLAID=C.SKLAID AND KBG.KOMTID=?  AND  N.BREND=KBG.BREND AND KBG.GRUPAID=N.GRUPAID AND KBG.PODGRUPAID=0 AND KBG.OPISN=0 AND KBG.NOMENID=0 "
                        + " LEFT OUTER JOIN komt_rabat KBGP ON  KBGP.SKLAID=C.SKLAID AND KBGP.KOMTID=?   AND  N.BREND=KBGP.BREND AND KBGP.GRUPAID=N.GRUPAID AND KBGP.PODGRUPAID=N.PODGRUPAID AND KBGP.OPISN=0 AND KBGP.NOMENID=0 "
                        + " LEFT OUTER JOIN komt_rabat KBGPO ON  KBGPO.SKLAID=C.SKLAID AND KBGPO.KOMTID=? AND  N.BREND=KBGPO.BREND AND KBGPO.GRUPAID=N.GRUPAID AND KBGPO.PODGRUPAID=N.PODGRUPAID AND KBGPO.OPISN=N.OPISN AND KBGPO.NOMENID=0 "
                        + " LEFT OUTER JOIN komt_rabat AKA ON  AKA.SKLAID=C.SKLAID AND AKA.KOMTID=0  AND  N.ID=AKA.NOMENID "
                        + " LEFT OUTER JOIN komt_rabat AKB ON  AKB.SKLAID=C.SKLAID AND AKB.KOMTID=0  AND  N.BREND=AKB.BREND AND AKB.GRUPAID=0 AND AKB.PODGRUPAID=0 AND AKB.OPISN=0 AND AKB.NOMENID=0 "
                        + " LEFT OUTER JOIN komt_rabat AKBG ON  AKBG.SKLAID=C.SKLAID AND AKBG.KOMTID=0 AND  N.BREND=AKBG.BREND AND AKBG.GRUPAID=N.GRUPAID AND AKBG.PODGRUPAID=0 AND AKBG.OPISN=0 AND AKBG.NOMENID=0 "
                        + " LEFT OUTER JOIN komt_rabat AKBGP ON  AKBGP.SKLAID=C.SKLAID AND AKBGP.KOMTID=0  AND  N.BREND=AKBGP.BREND AND AKBGP.GRUPAID=N.GRUPAID AND AKBGP.PODGRUPAID=N.PODGRUPAID AND AKBGP.OPISN=0 AND AKBGP.NOMENID=0 "
                        + " LEFT OUTER JOIN komt_rabat AKBGPO ON  AKBGPO.SKLAID=C.SKLAID AND AKBGPO.KOMTID=0  AND  N.BREND=AKBGPO.BREND AND AKBGPO.GRUPAID=N.GRUPAID AND AKBGPO.PODGRUPAID=N.PODGRUPAID AND AKBGPO.OPISN=N.OPISN AND AKBGPO.NOMENID=0 "
                        + " WHERE C.SKLAID=? " + (Opcije.viseGodina ? " and C.GODINA=? " : "") + " and N.ID=?";
                SystemOut.println(sql_uslovi + "-----------------------------------------");
                CursorTableModel c_uslovi = DataCollector.vratiKursorZa(sql_uslovi, params);
                if (!c_uslovi.isEmpty()) {
                    malcen = c_uslovi.getDoubleAtCol("MALCEN");
                }


                txtMalcen.setText(((!c_uslovi.isEmpty()) ? +c_uslovi.getDoubleAtCol("MALCEN") : 0) + "");
                // The customer's general RABAT1 is used when no positive REDRABAT comes from
                // komt_rabat.
                txtRabvel.setText(((!c_uslovi.isEmpty() && c_uslovi.getDoubleAtCol("REDRABAT") > 0) ? c_uslovi.getDoubleAtCol("REDRABAT") : komt_rabat) + "");
                if (!komtAkcijuPreskoci) {
                    txtAkcRabat.setText(((!c_uslovi.isEmpty()) ? c_uslovi.getDoubleAtCol("AKC_RABAT") : 0) + "");
                }
                // A non-zero contracted price for this customer and article is flagged yellow. The
                // txtBar branch resets the colour to white for the next article.
                if (!c_uslovi.isEmpty() && c_uslovi.getDoubleAtCol("PROVJERA_CIJENE") != 0) {
                    txtMalcen.setBackground(Color.YELLOW);
                }
            }

            // Column 1 holds the article code. A repeated article is allowed, but only after
            // confirmation for each earlier line that has it.
            if (Opcije.duplinomen) {                                        // provjera za Duplinomenklaturu
                for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
                    if (sifran == ((Integer) mdlSpisak.getValueAt(i, 1)).intValue()) {

                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
                                "Artikal  \""
                                + bar + " \"  već postoji u dokumentu na rednom broju: "
                                + mdlSpisak.getValueAt(i, 0) + "!");

                        if (!potvrda) {
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                    }
                }
            }
            // Quick entry cannot continue without a price, since it skips the price field.
            if (checkBrziUnos.isSelected() && malcen == 0) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            }
            if (Procedure.ovlascenje == 4) {
                txtNabavnaCijena.setText(nabcen + "");
            }

            // Quantity becomes packages × pieces per package, so 3 packages of 12 give 36.
            if (pakovanje != 0) {
                txtKol.setText(String.valueOf(NumberUtil.round((pakovanje * kompak), 2)));
                txtKol.selectAll();
            }
            return true;
        }
        if (nomenid == 0) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite ispravnu šifru artikla.");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        // Both the item checks above and the quantity check must pass before the price and
        // discount fields can be left.
        if (kol == 0) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite količinu.");
            SwingUtil.setFocusTo(tblSpisak, true);
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }

        // Blocks only when stock would fall below the minimum and stock is below quantity, and
        // only with zal_plus on. For example zalihe 5, kol 8, minzal 0 is rejected. Items marked
        // "-", nomenProizvod "U", and PK and SI documents are exempt.
        if ((oznakaArtikla.equals("-") == false) && ((zalihe - kol) < minzal) && (zalihe < kol) && Opcije.zal_plus && !nomenProizvod.equalsIgnoreCase("U") && !vrprom.equalsIgnoreCase("PK") && !vrprom.equalsIgnoreCase("SI")) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Nemate dovoljnu količinu na zalihama.");
            SwingUtil.setFocusTo(tblSpisak, true);
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }

        // Without zal_plus the same shortage is only a warning here. Declining moves focus to
        // quantity but still returns true.
        if (aControl == txtMalcen) {
            if ((oznakaArtikla.equals("-") == false) && ((zalihe - kol) < minzal) && (zalihe < kol) && !nomenProizvod.equalsIgnoreCase("U") && !vrprom.equalsIgnoreCase("PK") && !vrprom.equalsIgnoreCase("SI")) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena_No_Yes(this,
                        "Artikla " + sifran + "-" + nomenNaziv + " ima na zalihama " + zalihe);
                if (!potvrda) {
                    SwingUtil.setFocusTo(tblSpisak, true);
                    SwingUtil.setFocusTo(txtKol, true);
                }
            }
            if (checkBrziUnos.isSelected()) {
                SwingUtil.setFocusTo(txtAkcRabat, true);
            }
            return true;
        }
        // Price 0 is refused unless robnomat or apoteka is on. A null control, used for a full
        // check, skips this test.
        if ((malcen == 0) && (aControl != null) && !Opcije.robnomat && !Opcije.apoteka) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
            SwingUtil.setFocusTo(txtMalcen, true);
            return false;
        }
        if (aControl == txtAkcRabat
                ) {
            txtMalcen.setBackground(Color.WHITE);
            txtProdcena.setText(String.valueOf(malcen));
            // Line gross before discount, e.g. 10.00 × 5 = 50.00. The fisk_mp register uses
            // roundGaussian instead of round.
            prodiznos = fisk_mp ? NumberUtil.roundGaussian((malcen * kol), 2) : NumberUtil.round((malcen * kol), 2);
            txtProdiznos.setText(String.valueOf(prodiznos));

            // Only informs the user: a price that differs from the article price triggers
            // automatic levelling when saved. Warehouses of type P, items marked "U", and fund
            // prices in pharmacy mode are not announced.
            if (Opcije.ni_izlaz && (malcen != Procedure.pom_prodajna_cena) && (!vrsta_skla.equalsIgnoreCase("P") && !nomenProizvod.equalsIgnoreCase("U")) && (!Opcije.apoteka || !fondCena)) {
                SwingUtil.prikaziNeispravanUnos(this,
                        Nazivi.Cijena(false) + "  je različita od " + Nazivi.cijene(false) + " u nomenklaturi.\nObaviće se automatska nivelacija.");
            }
            if (checkBrziUnos.isSelected()) {
                SwingUtil.setFocusTo(txtRabvel, true);
            }

            if (limitKupca > 0) {
                // Unposted output of this type for the customer, taken with VAT.
                String sqlNeproknjizeniSaldoKupca = "SELECT ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2) AS IZNOS FROM promets AS PS LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND P.VRPROM=? AND P.KOMTID=? AND P.KNJIZENO='N'";
                ArrayList<Object> params = new ArrayList<Object>();
                params.add(sklaid);
                params.add(vrprom);
                params.add(komtid);
                CursorTableModel rs = DataCollector.vratiKursorZa(sqlNeproknjizeniSaldoKupca, params);

                double neproknjizeniSaldoSaPDV = (!rs.isEmpty()) ? rs.getDoubleAtCol("IZNOS") : 0;
                // The total balance is read back from its screen field; an empty field counts as
                // 0.
                double ukupniDug = NumberUtil.strToDoubleDef(txtSifrakSaldoUkupno.getText().trim(), 0);
                double trenutnaStavka = NumberUtil.strToDoubleDef(txtProdiznos.getText().trim(), 0);
                // The current line is counted with VAT, e.g. 100.00 at 17 gives 117.00.
                trenutnaStavka += NumberUtil.round((trenutnaStavka * pdv / 100), 2);
                SystemOut.println("id kupca " + komtid);
                SystemOut.println("sifra kupca " + sifrak);
                SystemOut.println("limitKupca " + limitKupca);
                SystemOut.println("trenutnaStavka " + trenutnaStavka);
                SystemOut.println("neproknjizeniSaldoSaPDV " + neproknjizeniSaldoSaPDV);
                SystemOut.println("ukupniDug " + ukupniDug);
                SystemOut.println("pdv " + pdv);
                // The limit is compared with line + unposted + total balance. Going over needs
                // confirmation, and PK and SI are never checked.
                if ((limitKupca < (trenutnaStavka + neproknjizeniSaldoSaPDV + ukupniDug)) && (!vrprom.equalsIgnoreCase("PK")) && (!vrprom.equalsIgnoreCase("SI"))) {
                    boolean potvrda = false;
                    potvrda = SwingUtil.izmjenaPotvrdjena(this, "Kupac je prešao limitiran iznos!");
                    if (!potvrda) {
                        SwingUtil.setFocusTo(txtBar, true);
                        return false;
                    }
                }
            }
            return true;
        }
        // An amount of 0 after the price step is refused under the same exemptions as the price.
        if ((prodiznos == 0) && !Opcije.robnomat && !Opcije.apoteka) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
            SwingUtil.setFocusTo(txtMalcen, true);
            return false;
        }
        if (aControl == txtRabvel) {
            bio = false;
            if (checkBrziUnos.isSelected()) {
                if (!txtIznosrab.isFocusable()) {
                    txtIznosrab.setFocusable(true);
                }
                SwingUtil.setFocusTo(txtIznosrab, true);
            }
            return true;
        }
        SystemOut.println("--------rabvel1-------" + rabvel);
        // The two discounts compound: the action discount applies to what remains after the
        // regular one. With base 50, 10% regular and 20% action the result is 5.00 + 9.00 = 14.00,
        // not 15.00. velcen, when non-zero, replaces malcen as the base.
        if (opcAkcRabat && (iznosrab == 0)
                ) {
            // Only filled in while iznosrab is 0, so an amount the user typed is not overwritten.
            double iznosRedRabat = NumberUtil.round((((velcen != 0) ? velcen : malcen) * kol) * redRabat / 100, 2);
            double iznosAkcRabat = NumberUtil.round(((((velcen != 0) ? velcen : malcen) * kol) - iznosRedRabat) * akcRabat / 100, 2);
            stari_iznosrab = NumberUtil.round((iznosRedRabat + iznosAkcRabat), 2);
            iznosrab = NumberUtil.round((iznosRedRabat + iznosAkcRabat), 2);
            txtIznosrab.setText(iznosrab + "");
        }

        SystemOut.println("--------rabvel2-------" + rabvel);
        SystemOut.println("% redRABATA  !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! " + redRabat);
        SystemOut.println("% akcRABATA  !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! " + akcRabat);
        SystemOut.println("% RABATA  !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! " + rabvel);
        SystemOut.println("--------rabvel3-------" + rabvel);

        if (rabvel == 0) {

        }
        // Leaving the discount-amount field recomputes the amount from the percent, or from both
        // percentages when opcAkcRabat is on.
        if (aControl == txtIznosrab) {
            bio2 = false;
            SystemOut.println("++++++++rabvel++++++" + rabvel);
            SystemOut.println("++++++++iznosrab++++++" + iznosrab);
            SystemOut.println("++++++++redRabat++++++" + redRabat);

            iznosrab = NumberUtil.round(((((velcen != 0) ? velcen : malcen) * kol) * rabvel) / 100, 2);
            txtIznosrab.setText(stari_iznosrab + "");
            iznosrab = NumberUtil.round((malcen * kol) * rabvel / 100, 2);
            stari_iznosrab = iznosrab;
            if (opcAkcRabat
                    ) {
                double iznosRedRabat = NumberUtil.round((((velcen != 0) ? velcen : malcen) * kol) * redRabat / 100, 2);
                double iznosAkcRabat = NumberUtil.round(((((velcen != 0) ? velcen : malcen) * kol) - iznosRedRabat) * akcRabat / 100, 2);
                stari_iznosrab = NumberUtil.round((iznosRedRabat + iznosAkcRabat), 2);
                iznosrab = NumberUtil.round((iznosRedRabat + iznosAkcRabat), 2);
                txtIznosrab.setText(iznosrab + "");
            }
            txtIznosrab.setText(iznosrab + "");
            txtIznosrab.selectAll();
            SystemOut.println("++++++++iznosrab++++++" + iznosrab);
            bio = false;
            if (checkBrziUnos.isSelected()) {
                SwingUtil.setFocusTo(txtRadiFokusa, true);
            }
            return true;
        }
        // Shows the net unit price after discount: (50.00 − 14.00) / 5 = 7.200, or 7.20 when
        // printing to the fiscal register.
        if (aControl == txtProdcena) {
            double prodiznossT = (fisk_mp ? NumberUtil.roundGaussian(((velcen != 0) ? velcen * kol : malcen * kol), 2) : NumberUtil.round(((velcen != 0) ? velcen * kol : malcen * kol), 2));
            txtProdcena.setText(String.valueOf(NumberUtil.round(((prodiznossT - iznosrab) / kol), opcKasaFiskal ? 2 : 3)));
            txtProdcena.selectAll();
            bio = false;
            return true;
        }
        // The discount is derived from a typed net price. With gross 50.00 and net price 9 × 5 =
        // 45.00, the discount is 5.00.
        if (Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)){
            double prodcenaPom = NumberUtil.strToDoubleDef(txtProdcena.getText().trim(),0);
            double prodiznossT = (fisk_mp ? NumberUtil.roundGaussian(((velcen != 0) ? velcen * kol : malcen * kol), 2) : NumberUtil.round(((velcen != 0) ? velcen * kol : malcen * kol), 2));
            double prodiznosPom = NumberUtil.round(prodcenaPom*kol,2);
            iznosrab = NumberUtil.round(prodiznossT - prodiznosPom,2);
            txtIznosrab.setText(String.valueOf(iznosrab));
            SystemOut.println("175--------prodcenaPom-------" + prodcenaPom);
            SystemOut.println("175--------prodiznossT-------" + prodiznossT);
            SystemOut.println("175--------prodiznosPom-------" + prodiznosPom);
           
        }


        // An amount the user has not changed follows the percent: base 50 at 8% gives 4.00.
        if (iznosrab == stari_iznosrab && !opcAkcRabat
                ) {
            stari_iznosrab = (NumberUtil.round(((((velcen != 0) ? velcen : malcen) * kol) * rabvel / 100), 2));
            txtIznosrab.setText(stari_iznosrab + "");
        }

        SystemOut.println("--------rabvel4-------" + rabvel);

        // A changed amount drives the percent instead: 14.00 of 50.00 is 28.000. A price of 0
        // leaves the percent at 0.
        if (iznosrab != stari_iznosrab || opcAkcRabat
                ) {
            rabvel = malcen != 0 ? NumberUtil.round((iznosrab * 100) / (((velcen != 0) ? velcen : malcen) * kol), 3) : 0;
            if (!opcAkcRabat) {

                txtRabvel.setText(rabvel + "");
            }
        }
        SystemOut.println("--------rabvel5-------" + rabvel);

        // Outside customs mode, and when txtProdiznos is left, the line amount is recomputed:
        // 50.00 − 14.00 = 36.00, net price 7.200.
        if (!opcKasaFiskalCarina || (aControl == txtProdiznos)) {
            prodiznos = fisk_mp ? NumberUtil.roundGaussian(((velcen != 0) ? velcen * kol : malcen * kol - (iznosrab)), 2) : NumberUtil.round(((velcen != 0) ? velcen * kol : malcen * kol - (iznosrab)), 2);
            prodcena = NumberUtil.round((prodiznos / kol), opcKasaFiskal ? 2 : 3);
            SystemOut.println("------999--opcKasaFiskal-------" + opcKasaFiskal);
            SystemOut.println("--------prodcena-------" + prodcena);
            txtProdiznos.setText(String.valueOf(prodiznos));
            txtProdcena.setText(String.valueOf(prodcena));
        }
        if (aControl == txtProdiznos) {
            bio = false;
            return true;
        }

        novi_prodiznos = NumberUtil.strToDoubleDef(txtProdiznos.getText().trim(), 0);
        // In customs mode a typed line amount is kept, and the price is derived back from it. With
        // 45.00, discount 5.00 and kol 5, malcen = 10.000 and the net price is 9.00. The discount
        // is then recalculated on the new price.
        if (opcKasaFiskalCarina && novi_prodiznos != prodiznos) {
            malcen = NumberUtil.round((novi_prodiznos + (iznosrab)) / kol, (opcKasaFiskal) ? 3 : 3);
            prodcena = NumberUtil.round((novi_prodiznos / kol), opcKasaFiskal ? 2 : 3);
            SystemOut.println("--------malcen_novai-------" + prodcena);
            SystemOut.println("--------prodcena_nova-------" + prodcena);
            txtProdcena.setText(String.valueOf(prodcena));
            iznosrab = NumberUtil.round(((((velcen != 0) ? velcen : malcen) * kol) * rabvel) / 100, 2);
            txtIznosrab.setText(stari_iznosrab + "");
            iznosrab = NumberUtil.round((malcen * kol) * rabvel / 100, 2);
            stari_iznosrab = iznosrab;
            if (opcAkcRabat
                    ) {
                double iznosRedRabat = NumberUtil.round((((velcen != 0) ? velcen : malcen) * kol) * redRabat / 100, 2);
                double iznosAkcRabat = NumberUtil.round(((((velcen != 0) ? velcen : malcen) * kol) - iznosRedRabat) * akcRabat / 100, 2);
                stari_iznosrab = NumberUtil.round((iznosRedRabat + iznosAkcRabat), 2);
                iznosrab = NumberUtil.round((iznosRedRabat + iznosAkcRabat), 2);
                txtIznosrab.setText(iznosrab + "");
            }
            txtIznosrab.setText(iznosrab + "");
            txtIznosrab.selectAll();
            SystemOut.println("++++++++iznosrab++++++" + iznosrab);
            SystemOut.println("++++++++rabvel++++++" + rabvel);
            rabvel = malcen != 0 ? NumberUtil.round(((iznosrab * 100) / (((velcen != 0) ? velcen : malcen) * kol)), 3) : 0;
            SystemOut.println("++++++++rabvel++++++" + rabvel);
            prodiznos = novi_prodiznos;
        }

        // VAT: for warehouse types other than M and Q with no velcen, VAT is added on top (100.00
        // at 17 gives 17.0000). Otherwise it is taken out of the gross (100.00 × 17 / 117 =
        // 14.53). With rabat_cena on, the gross is taken before discount.
        if (Procedure.pdv_preduzeca) {
            if (!"M".equals(txtSifrasVrsta.getText()) && !"Q".equals(txtSifrasVrsta.getText()) && velcen == 0) {
                izpdv = NumberUtil.round((prodiznos * pdv / 100), 4);
                SystemOut.println("MALPROM-update2-V: izpdv ... " + izpdv);
                SystemOut.println("MALPROM-update: vrsta_skla ... " + vrsta_skla);
            } else {
                izpdv = (Opcije.rabat_cena ? NumberUtil.round((malcen * kol * pdv / (100 + pdv)), 2) : NumberUtil.round((prodiznos * pdv / (100 + pdv)), 2));
                SystemOut.println("MALPROM-update1-M: izpdv ... " + izpdv);
            }
        } else {
            izpdv = 0;
            pdv = 0;
        }
        SystemOut.println("MALPROM-update: izpdv ... " + izpdv);
        // A document marked N carries no VAT even when the company is a VAT payer.
        if (!pdvDN) {
            izpdv = 0;
            pdv = 0;
        }

        // Gross before discount: the typed amount plus discount in customs mode, otherwise kol ×
        // malcen.
        Double ukupno = opcKasaFiskalCarina ? (fisk_mp ? NumberUtil.roundGaussian(novi_prodiznos + (iznosrab), 2) : (NumberUtil.round(novi_prodiznos + (iznosrab), 2))) : (fisk_mp ? NumberUtil.roundGaussian(kol * (malcen), 2) : NumberUtil.round(kol * (malcen), 2));

        if (!"M".equals(txtSifrasVrsta.getText()) && !"Q".equals(txtSifrasVrsta.getText())) {
            if (nabcen == 0) {
                // A missing purchase price is set equal to the selling price, so the margin starts
                // at 0. Five decimals are used only with the average-price option on a PROSCENA
                // warehouse.
                nabcen = NumberUtil.round((prodiznos / kol), opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
            }
            nabiznos = NumberUtil.round(nabcen * kol, 2);

            // Margin: gross 50.00 minus purchase 40.00 (8 × 5) gives 10.00, which is 25% of
            // purchase. After a 14.00 discount, 10.00 − 14.00 = −4.00 remains, and the field turns
            // red.
            iznrazd = malcen != 0 ? (ukupno - nabiznos) : 0;

            razcen = malcen != 0 ? iznrazd * 100 / nabiznos : 0;

            txtMarzaOstatak.setText(NumberUtil.round(iznrazd - iznosrab, 2) + "");
            txtMarzaOstatakProc.setText(NumberUtil.round(malcen != 0 ? (iznrazd - iznosrab) * 100 / nabiznos : 0, 3) + "");
            txtRabatOstatakProc.setText(NumberUtil.round(malcen != 0 ? (iznrazd - iznosrab) * 100 / ukupno : 0, 3) + "");
            SystemOut.println("MALPROM-update33-M: iznrazd ... " + iznrazd);
            SystemOut.println("MALPROM-update44-M: razcen ... " + razcen);
            SystemOut.println("MALPROM-update2-M: nabiznos ... " + nabiznos);
            SystemOut.println("nabcen2" + "----" + nabcen);
        } else {
            // For M and Q warehouses the prices include VAT, so VAT is removed before the purchase
            // value and the margin are computed.
            if (nabcen == 0) {
                nabcen = NumberUtil.round(((prodiznos - izpdv) / kol), opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
            }
            nabiznos = NumberUtil.round(nabcen * kol, 2);

            iznrazd = malcen != 0 ? (ukupno - nabiznos - izpdv) : 0;

            razcen = malcen != 0 ? iznrazd * 100 / nabiznos : 0;

            txtMarzaOstatak.setText(NumberUtil.round(iznrazd - iznosrab, 2) + "");
            txtMarzaOstatakProc.setText(NumberUtil.round(malcen != 0 ? (iznrazd - iznosrab) * 100 / nabiznos : 0, 3) + "");
            txtRabatOstatakProc.setText(NumberUtil.round((iznrazd - iznosrab) * 100 / ukupno, 3) + "");
            SystemOut.println("MALPROM-update1-M: nabiznos ... " + nabiznos);
        }

        txtMarzaOstatak.setBackground(((NumberUtil.round(iznrazd - iznosrab, 2) < 0) ? Color.red : pozadina));
        SystemOut.println("--------rabvel6-------" + rabvel);
        // With quick entry, leaving the last field saves through the first button and starts a new
        // line. Otherwise bio alternates focus between the discount amount and the save button.
        if ((aControl == txtRadiFokusa) && (!trupac)) {                                                             // TRUPCI
            SystemOut.println("--------txtRadiFokusa----bio---" + bio);
            if (checkBrziUnos.isSelected()) {
                savePressed(pnlButtons.getComponent(0));
                SwingUtil.setFocusTo(txtRbr, true);
                SwingUtil.setFocusTo(txtBar, true);
                return true;
            }
            if (bio) {
                SwingUtil.setFocusTo(txtIznosrab, true);
                bio = false;
                return true;

            } else {
                SwingUtil.setFocusTo(pnlButtons.getComponent(0), true);
                bio = true;
                return true;
            }
        }
        // Outside quick entry, the first pass moves focus through the discount percent and then
        // the discount amount. It returns false so the line is not taken yet.
        if (!checkBrziUnos.isSelected() && !bio
                && !(trupac)) {

            SwingUtil.setFocusTo(txtRabvel, true);
            SwingUtil.setFocusTo(txtRabvel, true);
            SwingUtil.setFocusTo(txtIznosrab, true);
            return false;
        }

        return true;

    }


}
