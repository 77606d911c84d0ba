/*
 * Validates the receipt document form one step at a time, and works out the item line's amounts
 * along the way. unosIspravanDo is given the control that focus is moving to and walks the form in
 * field order. The header comes first: warehouse, transaction type, transfer warehouse, document
 * number, dates, invoice, customs number, cost, description, partner and VAT position. The item
 * line follows: row number, article, quantity, invoice price, discount, costs, margin and selling
 * price. Every field before the given control must pass; reaching that control returns true, and a
 * failed check shows a message, moves focus and returns false. On a stored document, a changed
 * header value is confirmed and written straight to PROMET, and for PU/PI also to the paired
 * document.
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
import com.pellevex.osnova.ui.IzborNivelacijeDialog;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Entry frame built on PrometFrame. Plain fields such as dpo, racun or sifrak hold the header
 * values being checked. The matching stari_ fields hold the last stored values, and each is set to
 * the current value right after that value is written. A difference between the two is what
 * triggers the confirm-and-write steps in unosIspravanDo.
 */
public class PrometUlaz extends PrometFrame implements ActionListener {
    /**
     * sifras and prs are the codes typed for the main and transfer warehouse. sklaid/veznoid and
     * prsid/veznoprsid are the IDs read from skla for them, at the txtVrprom and txtDok steps. The
     * update parameter lists use sklaid and prsid, so those two steps must have run before any
     * header change is written.
     */
    private int sifras = 0;
    private String vrstaSkladista = "";
    private boolean sklaMaloprodaja = false;
    private boolean sklaProsjecno = false;
    private int prs = 0;
    private String vrstaPrenosnog = "";
    private boolean prenosnoMaloprodaja = false;
    private String vrprom = "";
    private String jci = "";
    /**
     * The jci and racun changes are compared only while the stari_ value is not the text "0".
     * stari_dpo, stari_dpor and stari_valuta are compared only while not null. With "0" or null,
     * no confirmation is asked and nothing is written for that field.
     */
    private String stari_jci = "";
    private String stari_pdv_dod = "";
    private String zemlja = "";
    private boolean uskladjenost = true;
    private String kompenzacija = "";
    private String stara_kompenzacija = "";
    private int sklaid = 0;
    private int veznoid = 0;
    private int prsid = 0;
    private int veznoprsid = 0;
    private int prometid = 0;
    private int komtid = 0;
    private int nomenid = 0;
    private boolean komision = true;
    /**
     * trosak is a percentage. On a stored document with DODATAKPOPREDUZECU 1320, changing it
     * reprices every listed row by the factor (1 + trosak / 100). odnos, when not zero, multiplies
     * the invoice amount at the txtRabat step.
     */
    private double trosak;
    private double stari_trosak;
    private double odnos;
    private int dok = 0;
    private Date dpo;
    private Date dpor;
    private Date valuta;
    private String racun;
    private int sifrak;
    private Date stari_dpo;
    private Date stari_dpor;
    private Date stari_valuta;
    private String stari_racun;
    private int stari_sifrak;
    private String stari_zemlja;
    private boolean stari_usklanjenost = false;
    private int rbr;
    private int sifran;
    private String bar;
    /**
     * These fields carry the current item line, and the code ties them together. iznfakt = faktcen
     * × kol, iznrabat = iznfakt × rabat / 100, iznrazd = nabavniIznos × razcen / 100, and iznmald
     * follows from malcen × kol. Each item step works out later values from earlier ones, so
     * editing one step changes what every later step shows.
     */
    private double kol;
    private double faktcen;
    private double iznfakt;
    private double rabat;
    private double iznrabat;
    private double razcen;
    private double iznrazd;
    private double malcen;
    private double iznmald;
    private Color bojaSkladista = PrometUlaz.pozadina;
    private double akciza;
    private double taksa;
    /**
     * trosmal/iznred and trosmal1/iznred1 are two cost rows, each a percent of iznfaktr plus its
     * amount. They are shown only when ozn2 is "T", and both amounts are added into nabavniIznos.
     */
    private double trosmal;
    private double iznred;
    private double trosmal1;
    private double iznred1;
    /**
     * nabavniIznos = iznfakt - iznrabat + iznred + iznred1 + akciza×kol + taksa×kol, with the last
     * two each rounded to 2 places. nabcen is that amount divided by kol.
     */
    private double nabcen;
    private double nabavniIznos;
    private String poreskaTarifa = "";
    /**
     * pdv is a percent. izpdv is the VAT amount shown in txtPorezIznos. It is either taken out of
     * a gross price (pdv/(100+pdv)) or added on top of a net one (pdv/100), depending on the same
     * test used in every price step.
     */
    private double pdv;
    private String ozn2;
    private double izpdv;
    private double stari_iznrabat;
    private double stari_iznmald;
    private double ulpdv;
    private double ulpdvtros;
    /**
     * kol1 to kol20 are used when opcija_velicina is set. Reaching txtKol then replaces kol with
     * their sum, rounded to 2 places, and each txtKol1..txtKol20 step passes without further
     * checks.
     */
    private double kol1 = 0;
    private double kol2 = 0;
    private double kol3 = 0;
    private double kol4 = 0;
    private double kol5 = 0;
    private double kol6 = 0;
    private double kol7 = 0;
    private double kol8 = 0;
    private double kol9 = 0;
    private double kol10 = 0;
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
    private String komt_entitet;
    private boolean komt_pdv;
    private String svojstvo_kupca = "";
    private String staro_svojstvo_kupca = "";
    private double ukalkmarza = 0;
    private double zapremina = 0;
    private String vrsta_skla = "";
    private String vrsta_skla_prs = "";
    private String pdv_dod = "";
    /**
     * pom_malcen is the price the txtMalcen step starts from. It is also the value the txtIznmald
     * step compares malcen against to detect a price change. zalihe and zalihe_prenosnog are the
     * stock figures the quantity checks compare kol with. lager must be non-zero for the
     * price-change prompts to appear.
     */
    double pom_malcen,zalihe, zalihe_prenosnog, lager;
    private double faktcenr;
    private double iznfaktr;
    private String serija = "";
    private Date rok_trajanja;
    private String opis = "";
    private String stari_opis = "";
    /**
     * When drugiKonstruktor is set, the txtVrprom step leaves the txtPrs text as it is instead of
     * blanking it.
     */
    boolean drugiKonstruktor = false;
    boolean opcija_pu_nabcen_mm = false;
    private JCheckBox checkProizvod;
    private String oznakaArtikla = "";
    private int kuf = 0;
    private String koloBroj = "";
    private double brojKomada = 0;
    private double duzina = 0;
    private double precnik = 0;
    private double sirina = 0;
    private double debljina = 0;
    /**
     * opcija_trupci is static and turns on the trupac/daska handling. trupac and daska are read
     * from the TRUPAC and DASKA columns of the main warehouse's skla row. They decide which
     * dimension fields are editable and how kol is derived.
     */
    public static boolean opcija_trupci = false;
    boolean trupac = false;
    boolean daska = false;
    
    /**
     * bio2 is set when the txtBrojKomada step passes in a daska warehouse. The next pass at
     * txtIznmald then sends focus to txtBar and clears it. Passing txtBar, txtDuzina, txtSirina or
     * txtDebljina also clears it.
     */
    private boolean bio2 = false;

    /**
     * nivelacijaKalkulacije is set at the txtIznmald step. It takes the negation of the
     * IzborNivelacijeDialog result, or true for UK documents whose price changed.
     */
    private boolean nivelacijaKalkulacije = false;
    // trupci
    private JTextField txtKolobroj;
    private JTextField txtRedniKoloBroj;
    private JTextField txtKvalitet;
    private JTextField txtBrojKomada;
    private JTextField txtDuzina;
    private JTextField txtPrecnik;
    private JTextField txtSirina;
    private JTextField txtDebljina;
    /**
     * Counts of PROMETS rows that carry the chosen kolobroj, on U-side and on I-side transaction
     * types. Equal counts mean the kolobroj is free.
     */
    int ulazniKoloBroj;
    int izlazniKoloBroj;

    private JTextField txtSifras;
    private JTextField txtPdv_dod;
    private JTextField txtPdv_dodNatpis;
    private JTextField txtSifrasNatpis;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtPrs;
    private JTextField txtPrsNatpis;
    private JTextField txtPrsVrsta;
    private JTextField txtJci;
    private JTextField txtTrosak;
    private JTextField txtOdnos;
    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtDpor;
    private JTextField txtValuta;
    private JTextField txtBrojDana;
    private JTextField txtRacun;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtPutnik;
    private JTextField txtPutnikNatpis;

    /**
     * Returns true when every check up to aControl passes; otherwise it shows a message, moves
     * focus and returns false. Each control's step returns as soon as its own work is done. So
     * passing txtBar validates the header and row number but not the quantity or prices. Many
     * steps also fill derived fields or write changes to the database, so a call has side effects
     * even when it returns false. A control that no step matches runs every check and ends with
     * the final VAT and margin recalculation.
     */
    public boolean unosIspravanDo(Component aControl) {
        // The flag read from this option changes the txtRokTrajanja step and the price lookup at
        // the txtMalcen step.
        boolean mihajlovic = Opcija.ukljuceno(Opcija.MIHAJLOVIC);
        // Any header control hides and clears both cost rows. They stay hidden until the
        // row-number logic shows them again for an item with ozn2 "T".
        if (aControl == txtSifras || aControl == txtVrprom || aControl == txtDok || aControl == txtDpo || aControl == txtJci || aControl == txtPdv_dod || aControl == txtOpis || aControl == txtSifrak) {
            txtTrosmal.setText("");
            txtIznred.setText("");
            txtTrosmal1.setText("");
            txtIznred1.setText("");
            lblTrosak.setVisible(false);
            lblTrosakIznos.setVisible(false);
            lblTrosak1.setVisible(false);
            lblTrosakIznos1.setVisible(false);
            txtTrosmal.setVisible(false);
            txtIznred.setVisible(false);
            txtTrosmal1.setVisible(false);
            txtIznred1.setVisible(false);
            txtTrosmal.setFocusable(false);
            txtIznred.setFocusable(false);
            txtTrosmal1.setFocusable(false);
            txtIznred1.setFocusable(false);
        }
        // saEkrana runs before any check, because the checks below read sifras, vrprom, dok, the
        // dates and the line values from instance fields.
        saEkrana();
        if (aControl == txtSifras || aControl == txtVrprom || aControl == txtDok || aControl == txtDpo || aControl == txtJci
                || aControl == txtOpis || aControl == txtSifrak || aControl == txtRbr || aControl == txtBar) {
            // For these early controls with opcija_trupci on, trupac and daska are re-read from
            // the main warehouse. The quantity/price fields and the dimension fields are then made
            // focusable or not to match. With the option off, every dimension field is made
            // unfocusable.
            if (opcija_trupci) {
                dodajUslov("SIFRA", sifras);
                CursorTableModel rs = readTab("skla");
                boolean result = !rs.isEmpty();
                trupac = result ? rs.getBoolEunAtCol("TRUPAC") : false;
                daska = result ? rs.getBoolEunAtCol("DASKA") : false;
                txtKol.setFocusable(false);
                txtFaktcen.setFocusable(false);
                txtIznFakt.setFocusable(false);
                txtRabat.setFocusable(false);
                txtIznRabat.setFocusable(false);
                txtOzn2.setFocusable(false);
                txtRazcen.setFocusable(false);
                txtIznRazd.setFocusable(false);
                txtMalcen.setFocusable(false);
                txtIznmald.setFocusable(false);

                // In a trupac warehouse, tabbing out of txtIznFakt goes straight to the first
                // component of the button panel, skipping the discount and margin fields.
                if (trupac) {
                    txtIznFakt.setNextFocusableComponent(pnlButtons.getComponent(0));
                } else {
                    txtIznFakt.setNextFocusableComponent(txtRabat);
                }

                // With neither flag set, the normal price fields are focusable. trupac enables
                // kolobroj, length and diameter. daska enables piece count, length, width and
                // thickness. If both flags are true, the daska settings are applied last and win
                // for the fields they share.
                if (!trupac && !daska) {
                    txtKol.setFocusable(true);
                    txtFaktcen.setFocusable(true);
                    txtIznFakt.setFocusable(true);
                    txtRabat.setFocusable(true);
                    txtIznRabat.setFocusable(true);
                    txtOzn2.setFocusable(true);
                    txtRazcen.setFocusable(true);
                    txtIznRazd.setFocusable(true);
                    txtMalcen.setFocusable(true);
                    txtIznmald.setFocusable(true);
                } else {
                    if (trupac) {
                        txtKolobroj.setFocusable(true);
                        txtBrojKomada.setFocusable(false);
                        txtDuzina.setFocusable(true);
                        txtPrecnik.setFocusable(true);
                        txtSirina.setFocusable(false);
                        txtDebljina.setFocusable(false);

                    }
                    if (daska) {
                        txtKolobroj.setFocusable(false);
                        txtBrojKomada.setFocusable(true);
                        txtDuzina.setFocusable(true);
                        txtPrecnik.setFocusable(false);
                        txtSirina.setFocusable(true);
                        txtDebljina.setFocusable(true);
                    }
                }
            } else {
                txtKolobroj.setFocusable(false);
                txtBrojKomada.setFocusable(false);
                txtDuzina.setFocusable(false);
                txtPrecnik.setFocusable(false);
                txtSirina.setFocusable(false);
                txtDebljina.setFocusable(false);

            }
        }
        // Nothing comes before the warehouse field, so reaching it needs no check.
        if (aControl == txtSifras) {
            return true;
        }
        // Bind values for the WHERE text used by every header write below, in this order: SKLAID,
        // optional GODINA, VRPROM, DOK, PRSID. They are taken now, so they use sklaid and prsid as
        // the earlier txtVrprom and txtDok steps left them.
        ArrayList<Object> paramsUpdate = new ArrayList<>();
        paramsUpdate.add(sklaid);
        if (Opcije.viseGodina) {
            paramsUpdate.add(godina);
        }
        paramsUpdate.add(vrprom);
        paramsUpdate.add(dok);
        paramsUpdate.add(prsid);

        // For PU and PI, the paired document is matched with the two warehouse IDs swapped and PU
        // flipped to PI or PI to PU. Example: PU document 5 in warehouse ID 3 from ID 7 is matched
        // as PI document 5 in ID 7 with PRSID 3.
        ArrayList<Object> paramsUpdatePrs = new ArrayList<>();
        if (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI")) {
            paramsUpdatePrs.add(prsid);
            if (Opcije.viseGodina) {
                paramsUpdatePrs.add(godina);
            }
            paramsUpdatePrs.add(vrprom.equalsIgnoreCase("PU") ? "PI" : "PU");
            paramsUpdatePrs.add(dok);
            paramsUpdatePrs.add(sklaid);
        }
        // An empty name label means the typed warehouse code did not resolve. The message only
        // differs by whether any code was typed.
        if (txtSifrasNatpis.getText().length() == 0) {
            String poruka = "Unesite izvorno skladište.";
            if (sifras != 0) {
                poruka = "Unesite ispravnu šifru skladišta.";
            }
            SwingUtil.prikaziNeispravanUnos(this, poruka);
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // Reaching the type field reloads this company's main warehouse row from skla: background
        // colour, IDs, and whether PROSCENA is "D". If no row is found, sklaid falls back to 0 and
        // the colour to the default background.
        if (aControl == txtVrprom) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            bojaSkladista         = !rs.isEmpty() ? new Color(rs.getIntAtCol("BOJA")) : pozadina;
            sklaid                = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            veznoid               = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;
            this.sklaProsNabCena  = !rs.isEmpty() ? "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA")) : false;
            SystemOut.println("boja skladišta>>>" + bojaSkladista.getRGB());
            podesiPozadinu();
            // txtPrs is blanked and NazivPoKljucuListener is run for it after the main warehouse
            // changes.
            if (!drugiKonstruktor) {
                txtPrs.setText(" ");
            }
            NazivPoKljucuListener.odreagujZa(txtPrs);
            return true;
        }
        if (txtVrpromNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu prometa.");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        // For PU the transfer warehouse field starts hidden. The first pass after choosing PU
        // shows it, moves focus there and returns false, so the user fills it before going on.
        // With DODATAKPOPREDUZECU 6, the customer property field is shown too. Later passes find
        // the field focusable and continue.
        if (vrprom.equalsIgnoreCase("PU") && !txtPrs.isFocusable()) {
            txtPrs.setVisible(true);
            lblPrs.setVisible(true);
            txtPrsNatpis.setVisible(true);
            txtPrsVrsta.setVisible(true);
            txtPrs.setFocusable(true);
            SwingUtil.setFocusTo(txtPrs, true);
            if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 6) {
                txtSvojstvoKupca.setVisible(true);
                txtSvojstvoKupca.setFocusable(true);
                lblSvojstvo.setVisible(true);
                lblSvojstvoPrazno.setVisible(false);
            }
            return false;
        } else if (!vrprom.equalsIgnoreCase("PU")) {
            txtPrs.setText("");
            txtPrs.setFocusable(false);
            txtPrs.setVisible(false);
            lblPrs.setVisible(false);
            txtPrsNatpis.setVisible(false);
            txtPrsVrsta.setVisible(false);
            if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 6) {
                txtSvojstvoKupca.setText("");
                txtSvojstvoKupca.setVisible(false);
                txtSvojstvoKupca.setFocusable(false);
                lblSvojstvo.setVisible(false);
                lblSvojstvoPrazno.setVisible(true);
            }
        }
        if (aControl == txtPrs) {
            return true;
        }
        // PU and PI need a transfer warehouse. A typed code whose name label stays empty is
        // rejected.
        if (prs == 0 && (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI"))) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite prenosno skladište.");
            SwingUtil.setFocusTo(txtPrs, true);
            return false;
        }
        if (txtPrsNatpis.getText().length() == 0 && (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI"))) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru prenosnog skladišta.");
            SwingUtil.setFocusTo(txtPrs, true);
            return false;
        }
        // The transfer warehouse code may not equal the main warehouse code.
        if (prs == sifras) {
            SwingUtil.prikaziNeispravanUnos(this, "Prenosno i glavno skladište ne mogu biti isto skladište .");
            SwingUtil.setFocusTo(txtPrs, true);
            return false;
        }
        // At the txtDok step, vrprom must be one of the listed codes or have STRANA "U" in table
        // vrsta. Anything else sends focus back to the type field.
        if (aControl == txtDok) {
            dodajUslov("VRSTA", vrprom);
            CursorTableModel rsStrana = readTab("vrsta");
            String strana = !rsStrana.isEmpty() ? rsStrana.getStringAtCol("STRANA") : "";
            if (!"UL".equalsIgnoreCase(vrprom) && !"PU".equalsIgnoreCase(vrprom)
                    && !"IN".equalsIgnoreCase(vrprom) && !"PD".equalsIgnoreCase(vrprom)
                    && !"FR".equalsIgnoreCase(vrprom) && !"IP".equalsIgnoreCase(vrprom)
                    && !"SU".equalsIgnoreCase(vrprom) && !"OT".equalsIgnoreCase(vrprom)
                    && !"U1".equalsIgnoreCase(vrprom) && !"U2".equalsIgnoreCase(vrprom)
                    && !"I2".equalsIgnoreCase(vrprom) && !"IS".equalsIgnoreCase(vrprom)
                    && !"TU".equalsIgnoreCase(vrprom) && !strana.equalsIgnoreCase("U")) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ulazne vrste " + Nazivi.promjene(false) + " UL,PU,IN,PD,FR,IP,OT,SU,TU,U1,U2,I2,IS!");
                SwingUtil.setFocusTo(txtVrprom, true);
                return false;
            }
            // With opcija_trupci, the dimension row is shown only for trupac or daska warehouses.
            if (opcija_trupci) {
                if (trupac || daska) {
                    trupciRedSetVisible();
                } else {
                    trupciRedSetUnvisible();
                }

            }
            // Each time the document number is reached, the kontrola rows for this computer name
            // are deleted.
            dodajUslov("SIFKOR", Procedure.computername);
            deleteTab("kontrola");
            // The transfer warehouse's skla row supplies prsid and veznoprsid, both 0 when the row
            // is missing. Under the option flag tested next, it also supplies KOMISION.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", prs);
            CursorTableModel rs = readTab("skla");
            prsid      = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            veznoprsid = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;
            if (opcija_trigma) {
                komision = !rs.isEmpty() ? rs.getBoolEunAtCol("KOMISION") : false;
            }

            // There are three ways to fill txtDok, each with WHERE placeholders that match its
            // list in order. For PU with DODATAKPOPREDUZECU 487 the search covers PI documents of
            // the transfer warehouse. Under the option flag tested here it covers this type in the
            // main warehouse. Otherwise it covers this type in the main warehouse from the same
            // transfer warehouse.
            if (txtVrprom.getText().trim().equalsIgnoreCase("PU") && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 487) {
                ArrayList<Object> paramsDok = new ArrayList<>();
                paramsDok.add(prsid);
                if (Opcije.viseGodina) {
                    paramsDok.add(godina);
                }
                paramsDok.add("PI");
                PrviSlobodanBrojListener.pronadji(txtDok, "PROMET", "DOK",
                        " where SKLAID=? AND " + (Opcije.viseGodina ? " GODINA=? AND " : "") + "  VRPROM=? ",
                        paramsDok,
                        "DOK");

            } else if (opcija_dragstes && !Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("1")) {
                ArrayList<Object> paramsDok = new ArrayList<>();
                paramsDok.add(sklaid);
                if (Opcije.viseGodina) {
                    paramsDok.add(godina);
                }
                paramsDok.add(txtVrprom.getText().trim());

                PrviSlobodanBrojListener.pronadji(txtDok, "PROMET", "DOK",
                        " where SKLAID=? AND " + (Opcije.viseGodina ? " GODINA=? AND " : "") + "  VRPROM=? ",
                        paramsDok,
                        "DOK");
            } else {
                ArrayList<Object> paramsDok = new ArrayList<>();
                paramsDok.add(sklaid);
                if (Opcije.viseGodina) {
                    paramsDok.add(godina);
                }
                paramsDok.add(txtVrprom.getText().trim());
                paramsDok.add(prsid);
                PrviSlobodanBrojListener.pronadji(txtDok, "PROMET", "DOK",
                        " where SKLAID=? AND " + (Opcije.viseGodina ? " GODINA=? AND " : "") + "  VRPROM=?  AND PRSID=? ",
                        paramsDok,
                        "DOK");
            }

            // Binds the document browse for txtDok to the current warehouse, year, type and
            // transfer warehouse.
            KeyListeners.poveziBrowseDokument(txtDok, application, sklaid, godina, vrprom, prsid, potvrda);

            return true;
        }
        // From here on the header key (warehouse, type, number and transfer warehouse) is
        // complete.
        if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }
        if (aControl == txtDpo) {
            return true;
        }
        // The year is taken as the characters of txtDpo from index 6 onward. For the
        // day.month.year text used here that is the four-digit year, and it must equal the
        // company's year.
        if (dpo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite DPO.");
            SwingUtil.setFocusTo(txtDpo, true);
            return false;
        } else if (NumberUtil.strToIntDef(txtDpo.getText().trim().substring(6), 0) != Procedure.godina_preduzeca) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na tekuću godinu !");
            SwingUtil.setFocusTo(txtDpo, true);
            return false;
        }
        // pomdpo is today with the time of day dropped, by formatting and then parsing the date.
        // With DODATAKPOPREDUZECU 159, a document with no stored date (stari_dpo null) dated other
        // than today needs confirmation. Refusing resets the field to today.
        Date pomdpo = Util.strToDate(Util.formatDate(new Date()));
        SystemOut.println(pomdpo);
        SystemOut.println(dpo);
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 159 && pomdpo.compareTo(dpo) != 0 && stari_dpo == null) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "  datuma " + Util.formatDate(new Date()) + " \"  na\"" + Util.formatDate(dpo) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
            if (!potvrda) {
                SystemOut.println("Izmjena NE>>>");
                txtDpo.setText(Util.formatDate(new Date()));
                txtDpo.requestFocus();
                return false;
            }
        }

        // On a stored document, a changed date is confirmed and then written to PROMET.DPO, for
        // this document and for its PU/PI pair. stari_dpo is then advanced so the prompt does not
        // repeat. Refusing restores the old text and returns false.
        if (stari_dpo != null && stari_dpo.compareTo(dpo) != 0) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "  datuma otpreme\"" + Util.formatDate(stari_dpo) + " \"  na\"" + Util.formatDate(dpo) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
            if (!potvrda) {
                SystemOut.println("Izmjena NE>>>");
                txtDpo.setText(Util.formatDate(stari_dpo));
                txtDpo.requestFocus();
                return false;
            } else {
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(new java.sql.Date(dpo.getTime()), "PROMET", "DPO", " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                if (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI")) {
                    IzmjenaPoljaZaDokument.izmjeniPolje(new java.sql.Date(dpo.getTime()), "PROMET", "DPO", " where  SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdatePrs);
                }
                stari_dpo = dpo;
            

            }
            SystemOut.println("Izmjena ?>>>");
        }
        // For a new document, txtDpor defaults to dpor, or to dpo when dpor is null.
        if (aControl == txtDpor) {
            if (!this.slogPronadjen) {
                txtDpor.setText(dpor == null ? Util.formatDate(dpo) : Util.formatDate(this.dpor));
            }
            txtDpor.selectAll();
            return true;
        }
        // The same confirm-and-write for DPOR, including the paired transfer document.
        if (stari_dpor != null && stari_dpor.compareTo(dpor) != 0) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " datuma računa \"" + Util.formatDate(stari_dpor) + " \"  na\"" + Util.formatDate(dpor) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
            if (!potvrda) {
                SystemOut.println("Izmjena NE>>>");
                txtDpor.setText(Util.formatDate(stari_dpor));
                txtDpor.requestFocus();
                return false;
            } else {
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(new java.sql.Date(dpor.getTime()), "PROMET", "DPOR", " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                if (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI")) {
                    IzmjenaPoljaZaDokument.izmjeniPolje(new java.sql.Date(dpor.getTime()), "PROMET", "DPOR", " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdatePrs);
                }
                stari_dpor = dpor;
                SystemOut.println("Izmjena ?>>>");
            }
        }
        // For PU/PI the days field is skipped unless the Opcije flag checked here is set. Focus
        // jumps to the customer property field or to the row and article fields, and false is
        // returned. For other types, a new document gets valuta defaulted to dpor and the day
        // count from dpo to it.
        if (aControl == txtBrojDana) {
            if ((vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI"))
                    && !Opcije.robnomat) {
                if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 6) {
                    SwingUtil.setFocusTo(txtSvojstvoKupca, true);
                } else {
                    SwingUtil.setFocusTo(txtRbr, true);
                    SwingUtil.setFocusTo(txtBar, true);
                }
                return false;
            } else {
                if (!this.slogPronadjen) {
                    txtValuta.setText(this.valuta == null ? Util.formatDate(dpor) : Util.formatDate(this.valuta));
                    Date pomValuta = this.valuta == null ? dpor : this.valuta;
                    // The millisecond gap divided down to days truncates toward zero. A valuta 30
                    // days after dpo is 2,592,000,000 ms, which gives 30.
                    txtBrojDana.setText("" + ((pomValuta.getTime() - dpo.getTime()) / 1000 / 3600 / 24));
                    txtBrojDana.selectAll();
                }
                return true;
            }
        }
        if (aControl == txtValuta) {
            if (Opcije.robnomat) {
                SwingUtil.setFocusTo(txtRacun, true);
            }
            if (!this.slogPronadjen) {
                int brojDana = NumberUtil.strToIntDef(txtBrojDana.getText().trim(), 0);
                if (brojDana != 0) {
                    // valuta is dpor plus the typed number of days. The long literals keep the
                    // product in long, since 45 days is 3,888,000,000 ms, past the int maximum. A
                    // day count of 0 leaves valuta unchanged.
                    this.valuta = new Date(dpor.getTime() + brojDana * 24L * 3600L * 1000L);
                    txtValuta.setText(Util.formatDate(this.valuta));
                }
            }
            return true;
        }
        // Of the transaction types, only IZ requires a valuta date here.
        if ((valuta == null) && vrprom.equalsIgnoreCase("IZ")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum valute.");
            SwingUtil.setFocusTo(txtValuta, true);
            return false;
        }
        // A valuta change is written to this document only, not to a transfer pair.
        if (stari_valuta != null && valuta != null && stari_valuta.compareTo(valuta) != 0) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " valute \"" + Util.formatDate(stari_valuta) + " \"  na\"" + Util.formatDate(valuta) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
            if (!potvrda) {
                SystemOut.println("Izmjena NE>>>");
                txtValuta.setText(Util.formatDate(stari_valuta));
                txtValuta.requestFocus();
                return false;
            } else {
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(new java.sql.Date(valuta.getTime()), "PROMET", "VALUTA", " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_valuta = valuta;
            }
        }
        // Reaching txtRacun recomputes the day count from valuta and dpo.
        if (aControl == txtRacun) {
            if (valuta != null) {
                txtBrojDana.setText("" + ((this.valuta.getTime() - dpo.getTime()) / 1000 / 3600 / 24));
            }
            return true;
        }
        SystemOut.println("pocetaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaak" + komision);
        // Under this option flag the main warehouse's KOMISION is re-read, defaulting to true when
        // the row is missing. A UL document in such a warehouse must have an invoice number.
        if (opcija_trigma) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");

            komision = !rs.isEmpty() ? rs.getBoolEunAtCol("KOMISION") : true;
            if (opcija_trigma && komision && vrprom.equalsIgnoreCase("UL")) {
                SystemOut.println("u toooooooooooooooooooooooooooooooooooooooookuuuuuuuuuuuu" + komision);
                if (txtRacun.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite broj računa");
                    SwingUtil.setFocusTo(txtRacun, true);
                    return false;
                }
            }

        }
        // A racun change on a stored document is confirmed and written to PROMET.RACUN. A
        // stari_racun of "0" disables this check.
        if (!stari_racun.equals("0") && stari_racun.compareTo(racun) != 0) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " računa \"" + stari_racun + " \"  na\"" + racun + " \" za " + Nazivi.cijeli(false) + " dokument ?");
            if (!potvrda) {
                SystemOut.println("Izmjena NE>>>");
                txtRacun.setText(stari_racun);
                txtRacun.requestFocus();
                return false;
            } else {
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(new String(racun), "PROMET", "RACUN", " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_racun = racun;
            }
        }
        if (aControl == txtJci) {
            return true;
        }
        // The same check for the customs number, written to column JCIBROJ.
        if (!stari_jci.equals("0") && stari_jci.compareTo(jci) != 0) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " jci \"" + stari_jci + " \"  na\"" + jci + " \" za " + Nazivi.cijeli(false) + " dokument ?");
            if (!potvrda) {
                SystemOut.println("Izmjena NE>>>");
                txtJci.setText(stari_jci);
                txtJci.requestFocus();
                return false;
            } else {
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(new String(jci), "PROMET", "JCIBROJ", " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_jci = jci;
            }
        }
        if (aControl == txtTrosak) {
            return true;
        }
        // With DODATAKPOPREDUZECU 1320, changing the cost percent on a stored document also
        // rewrites every listed row. VELCEN in PROMETS and NABCENA1 in CENOVNIK become the invoice
        // price less the discount, raised by the cost.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 && slogPronadjen && stari_trosak != trosak) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " trošak \"" + stari_trosak + " \"  na\"" + trosak + " \" za " + Nazivi.cijeli(false) + " dokument ?");
            if (!potvrda) {
                SystemOut.println("Izmjena NE>>>");
                txtTrosak.setText(stari_trosak + "");
                txtTrosak.requestFocus();
                return false;
            } else {
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(Double.valueOf(trosak), "PROMET", "TROSAK", " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_trosak = trosak;

                for (int i = 0; i < kursorZaListu.getRowCount(); i++) {
                    // To 3 places. For example, price 100 with a 10% discount and trosak 5 gives
                    // 100 × 0.9 × 1.05 = 94.5.
                    double par_nabavna = NumberUtil.round(kursorZaListu.getDoubleAtCol(i, "Fakt_" + Nazivi.cijena(false)) * (1 - kursorZaListu.getDoubleAtCol(i, "Rabat%") / 100) * (1 + trosak / 100), 3);
                    IzmjenaPoljaZaDokument.izmjeniPolje(Double.valueOf(par_nabavna), "PROMETS", "VELCEN", " where PROMETID = " + prometid + "  AND  RBR = " + kursorZaListu.getDoubleAtCol(i, "Rbr"), null);
                    IzmjenaPoljaZaDokument.izmjeniPolje(Double.valueOf(par_nabavna), "CENOVNIK", "NABCENA1", " where SKLAID = " + sklaid + "  AND  NOMENID = " + kursorZaListu.getIntAtCol(i, "NOMENID"), null);
                }

            }
        }
        // Under the Opcije flag, reaching txtOdnos moves focus on to txtKuf.
        if (aControl == txtOdnos) {
            if (Opcije.robnomat) {
                SwingUtil.setFocusTo(txtKuf, true);
            }
            return true;
        }
        if (aControl == txtOpis) {
            return true;
        }
        // An opis change on a stored document follows the same confirm-and-write pattern.
        if (slogPronadjen && stari_opis.compareTo(opis) != 0) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " opisa \"" + stari_opis + " \"  na\"" + opis + " \" za " + Nazivi.cijeli(false) + " dokument ?");
            if (!potvrda) {
                SystemOut.println("Izmjena NE>>>");
                txtOpis.setText(stari_opis);
                txtOpis.requestFocus();
                return false;
            } else {
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(new String(opis), "PROMET", "OPIS", " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_opis = opis;
            }
        }
        // At the partner step under this option flag, opis is used as an org code. Any non-digit
        // character returns false with no message. Otherwise the code is looked up in org and its
        // name shown, and a non-zero code with no name is rejected. An empty opis passes as code
        // 0. With DODATAKPOPREDUZECU 1320, configureTable1 runs instead.
        if (aControl == txtSifrak) {
            if (opcija_dragstes) {
                for (char ch : opis.toCharArray()) {
                    if (!Character.isDigit(ch)) {
                        return false;
                    }
                }
                if (Opcije.orgpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", NumberUtil.strToIntDef(opis, 0));
                CursorTableModel rs_org = findCol("org", "NAZIV");
                txtOrgNaziv.setText(!rs_org.isEmpty() ? rs_org.getStringAtCol("NAZIV") : "");

                if (NumberUtil.strToIntDef(opis, 0) != 0 && txtOrgNaziv.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra organizacione jedinice!");
                    SwingUtil.setFocusTo(txtOpis, true);
                    return false;
                }

            } else if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
                configureTable1();
            }
            return true;
        }
        // With DODATAKPOPREDUZECU 6 on PU/PI documents, the customer property must be P, D or K. A
        // change on a stored document is written to this document and to its pair.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 6 && (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI"))) {
            if (aControl == txtSvojstvoKupca) {
                txtSvojstvoKupca.selectAll();
                return true;
            }
            if (svojstvo_kupca.equalsIgnoreCase("P") || svojstvo_kupca.equalsIgnoreCase("D") || svojstvo_kupca.equalsIgnoreCase("K")) {
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite 'P' za punionicu, 'D' za distributera ili 'K' za krajnjeg potrošača!");
                SwingUtil.setFocusTo(txtSvojstvoKupca, true);
                return false;
            }
            if (slogPronadjen && !svojstvo_kupca.equals(staro_svojstvo_kupca)) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " svojstva kupca \"" + staro_svojstvo_kupca + " \"  na \"" + svojstvo_kupca + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    txtSvojstvoKupca.setText("" + staro_svojstvo_kupca);
                    txtSvojstvoKupca.requestFocus();
                    return false;
                } else {
                    IzmjenaPoljaZaDokument.izmjeniPolje(svojstvo_kupca, "PROMET", "SVOJSTVO_KUPCA", " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                    IzmjenaPoljaZaDokument.izmjeniPolje(svojstvo_kupca, "PROMET", "SVOJSTVO_KUPCA", " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdatePrs);
                    staro_svojstvo_kupca = svojstvo_kupca;
                }
            }

        }
        // With DODATAKPOPREDUZECU 34, a UL document needs a non-zero KUF.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 34) {
            if (aControl == txtKuf) {
                return true;
            }
            if (kuf == 0 && vrprom.equalsIgnoreCase("UL")) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite KUF!");
                SwingUtil.setFocusTo(txtKuf, true);
                return false;
            }
        }
        // With the nafta flag, the partner checks also run when txtZemlja is reached. A country
        // change on a stored document is confirmed when txtUskladjenost is reached.
        if (nafta) {
            if (aControl == txtZemlja) {
                if (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI")
                        || vrprom.equalsIgnoreCase("FR") || vrprom.equalsIgnoreCase("IN")
                        || Opcije.robnomat) {
                } else if (sifrak == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return false;
                }
                // A typed partner code whose name label stays empty is rejected, even for types
                // that need no partner.
                if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra sifraka.");
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return false;
                }
                if (Opcije.komtpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", sifrak);
                CursorTableModel rs = readTab("komt");
                komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                komt_entitet = !rs.isEmpty() ? rs.getStringAtCol("ENTITET") : "";
                // VRPROM_ZAB is tested with contains, so a value such as "ULIZ" bars both UL and
                // IZ for this partner.
                String vrpromZab = !rs.isEmpty() ? rs.getStringAtCol("VRPROM_ZAB") : "";
                if (vrpromZab.trim().length() > 0 && vrpromZab.contains(vrprom)) {
                    SwingUtil.prikaziNeispravanUnos(this, "Izabranom komitentu nije dozvoljeno da vrši izabranu vrstu " + Nazivi.promjene(false) + ".");
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return false;
                }
                SystemOut.println("komtid-" + sifrak);
                if (slogPronadjen && stari_sifrak != sifrak) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " sifrak \"" + stari_sifrak + " \"  na\"" + sifrak + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtSifrak.setText(stari_sifrak + "");
                        txtSifrak.requestFocus();
                        return false;
                    } else {
                        SystemOut.println("Izmjena DA>>>");
                        IzmjenaPoljaZaDokument.izmjeniPolje(new Integer(komtid), "PROMET", "KOMTID", " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                        stari_sifrak = sifrak;
                    }
                }
                if (aControl == txtZemlja) {
                    return true;
                }
            }
            if (aControl == txtUskladjenost) {
                if (slogPronadjen && stari_zemlja.compareTo(zemlja) != 0) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " zemlje \"" + stari_zemlja + " \"  na\"" + zemlja + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtZemlja.setText(stari_zemlja);
                        txtZemlja.requestFocus();
                        return false;
                    } else {
                        SystemOut.println("Izmjena DA>>>");
                        IzmjenaPoljaZaDokument.izmjeniPolje(new String(zemlja), "PROMET", "ZEMLJA", " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                        stari_zemlja = zemlja;
                    }
                }
                return true;

            }
        }
        // && binds before ||. This block therefore runs when reaching txtPutnik, or, with
        // opcija_putnik off, when reaching txtRbr, or txtPdv_dod under verzija B or S. It checks
        // the partner and writes partner and uskladjenost changes.
        if (aControl == txtPutnik
                || !opcija_putnik
                && ((Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S"))
                && (aControl == txtPdv_dod)
                || aControl == txtRbr)) {
            // The partner code may be 0 only for PU, PI, FR and IN, or when the Opcije flag is
            // set.
            if (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI")
                    || vrprom.equalsIgnoreCase("FR") || vrprom.equalsIgnoreCase("IN")
                    || Opcije.robnomat) {
            } else if (sifrak == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            }
            if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra sifraka.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            }
            if (Opcije.komtpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", sifrak);
            CursorTableModel rs = readTab("komt");
            komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            komt_entitet = !rs.isEmpty() ? rs.getStringAtCol("ENTITET") : "";
            String vrpromZab = !rs.isEmpty() ? rs.getStringAtCol("VRPROM_ZAB") : "";
            if (vrpromZab.trim().length() > 0 && vrpromZab.contains(vrprom)) {
                SwingUtil.prikaziNeispravanUnos(this, "Izabranom komitentu nije dozvoljeno da vrši izabranu vrstu " + Nazivi.promjene(false) + ".");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            }

            SystemOut.println("komtid-" + sifrak);
            // A new partner on a stored document writes its komt ID, not the code, to
            // PROMET.KOMTID, while stari_sifrak keeps the code.
            if (slogPronadjen && stari_sifrak != sifrak) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " sifrak \"" + stari_sifrak + " \"  na\"" + sifrak + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtSifrak.setText(stari_sifrak + "");
                    txtSifrak.requestFocus();
                    return false;
                } else {
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(new Integer(komtid), "PROMET", "KOMTID", " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                    stari_sifrak = sifrak;
                }
            }
            // uskladjenost is stored as "D" or "N".
            if (nafta && (slogPronadjen && stari_usklanjenost != uskladjenost)) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " uskladjenosti \"" + stari_usklanjenost + " \"  na\"" + uskladjenost + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtUskladjenost.setText(stari_usklanjenost + "");
                    txtUskladjenost.requestFocus();
                    return false;
                } else {
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(uskladjenost ? "D" : "N", "PROMET", "USKLADJENOST", " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                    stari_usklanjenost = uskladjenost;
                }
            }
            if (aControl == txtPutnik) {
                return true;
            }
        }
        // With the ICM option, the kompenzacija field accepts D or N. A change on a stored
        // document is confirmed and written only when the new value is one of those two.
        if (Opcija.ukljuceno(Opcija.ICM)) {
            if (aControl == txtKompenzacija) {
                return true;
            }
            if (kompenzacija.equalsIgnoreCase("D") || kompenzacija.equalsIgnoreCase("N")) {
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite 'D' ako je kompenzacija ili 'N' ako je druga vrsta.");
                SwingUtil.setFocusTo(txtKompenzacija, true);
            }
            if (slogPronadjen && !kompenzacija.equals(stara_kompenzacija) && (kompenzacija.equalsIgnoreCase("D") || kompenzacija.equalsIgnoreCase("N"))) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " vrste \"" + stara_kompenzacija + " \"  na \"" + kompenzacija + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    txtKompenzacija.setText("" + stara_kompenzacija);
                    txtKompenzacija.requestFocus();
                    return false;
                } else {
                    IzmjenaPoljaZaDokument.izmjeniPolje(kompenzacija, "PROMET", "KOMPENZACIJA", " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                    stara_kompenzacija = kompenzacija;
                }
            }
        }
        // Under verzija S, a new document gets its POPDV position from obr_popdv_veza, looked up
        // by form ULAZ, this type and the partner's komt_entitet from the partner step. A stored
        // document keeps the value it has.
        if (aControl == txtPdv_dod) {
            if (Opcije.verzija.equalsIgnoreCase("S")) {
                if (this.slogPronadjen) {
                } else {
                    dodajUslov("OBRAZAC", "ULAZ");
                    dodajUslov("VRPROM", vrprom);
                    dodajUslov("ENTITET", komt_entitet);
                    CursorTableModel rs = readTab("obr_popdv_veza");
                    pdv_dod = !rs.isEmpty() ? rs.getStringAtCol("PDV_DOD") : "";
                    txtPdv_dod.setText("" + this.pdv_dod);
                    NazivPoKljucuListener.odreagujZa(txtPdv_dod);
                }
            }
            return true;
        }
        if (slogPronadjen && stari_pdv_dod.compareTo(pdv_dod) != 0) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " pdv dodatka \"" + stari_pdv_dod + " \"  na\"" + pdv_dod + " \" za " + Nazivi.cijeli(false) + " dokument ?");
            if (!potvrda) {
                SystemOut.println("Izmjena NE>>>");
                txtPdv_dod.setText(stari_pdv_dod);
                txtPdv_dod.requestFocus();
                return false;
            } else {
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(new String(pdv_dod), "PROMET", "PDV_DOD", " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_pdv_dod = pdv_dod;
            }
        }
        // Under verzija S, a non-empty POPDV code must resolve to a name.
        if (Opcije.verzija.equalsIgnoreCase("S") && pdv_dod.length() != 0 && txtPdv_dodNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu POPDV poziciju.");
            SwingUtil.setFocusTo(txtPdv_dod, true);
            return false;
        }
        // With opcija_putnik, a putnik code that does not resolve is rejected. A change on a
        // stored document is written to PROMET.PUTNIK, and a stari_putnik of 0 disables the
        // prompt.
        if (aControl == txtRbr && this.opcija_putnik) {

            if (this.putnik != 0 && txtPutnikNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra putnika.");
                SwingUtil.setFocusTo(txtPutnik, true);
                return false;
            }
            SystemOut.println("stari putnikkkkkkkkk-" + this.stari_putnik);
            if (stari_putnik != 0 && stari_putnik != putnik) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " putnik \"" + stari_putnik + " \"  na\"" + putnik + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtPutnik.setText(stari_putnik + "");
                    txtPutnik.requestFocus();
                    return false;
                } else {
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(new Integer(putnik), "PROMET", "PUTNIK", " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                    stari_putnik = putnik;

                }
            }

        }
        // Reaching txtRbr sets potvrda.odreaguj and gives PrviSlobodanBrojListener the RBR column
        // of PROMETS filtered by this prometid. With DODATAKPOPREDUZECU 1172 and ovlascenje other
        // than 4, quantity is locked for UL into a V warehouse.
        if (aControl == txtRbr) {
            PrometUlaz.potvrda.odreaguj = true;
            if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172 && Procedure.ovlascenje != 4) {
                if (vrsta_skla.equalsIgnoreCase("V") && vrprom.equalsIgnoreCase("UL")) {
                    txtKol.setFocusable(false);
                } else if (!vrsta_skla.equalsIgnoreCase("V") || !vrprom.equalsIgnoreCase("UL")) {
                    txtKol.setFocusable(true);
                }
            }
            ArrayList<Object> paramsRbr = new ArrayList<>();
            paramsRbr.add(prometid);
            PrviSlobodanBrojListener.pronadji(txtRbr , "PROMETS", "RBR", " where PROMETID=?  ", paramsRbr);
            return true;
        }
        // Item line checks start here, and a row number is required.
        if (rbr == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }
        // Items with ozn2 "T" show both cost rows and hide the other warehouse's price. Any other
        // value clears and hides the cost fields and shows that price instead.
        if (ozn2.equalsIgnoreCase("T")) {
            lblTrosak.setVisible(true);
            lblTrosakIznos.setVisible(true);
            lblTrosak1.setVisible(true);
            lblTrosakIznos1.setVisible(true);
            txtTrosmal.setVisible(true);
            txtIznred.setVisible(true);
            txtTrosmal1.setVisible(true);
            txtIznred1.setVisible(true);
            txtTrosmal.setFocusable(true);
            txtIznred.setFocusable(true);
            txtTrosmal1.setFocusable(true);
            txtIznred1.setFocusable(true);
            lblCijenaDrugogSkladista.setVisible(false);
            txtCijenaDrugogSkladista.setVisible(false);
        } else {
            txtTrosmal.setText("");
            txtIznred.setText("");
            txtTrosmal1.setText("");
            txtIznred1.setText("");
            lblTrosak.setVisible(false);
            lblTrosakIznos.setVisible(false);
            lblTrosak1.setVisible(false);
            lblTrosakIznos1.setVisible(false);
            txtTrosmal.setVisible(false);
            txtIznred.setVisible(false);
            txtTrosmal1.setVisible(false);
            txtIznred1.setVisible(false);
            txtTrosmal.setFocusable(false);
            txtIznred.setFocusable(false);
            txtTrosmal1.setFocusable(false);
            txtIznred1.setFocusable(false);
            lblCijenaDrugogSkladista.setVisible(true);
            txtCijenaDrugogSkladista.setVisible(true);
        }
        // Reaching txtBar binds the article browse. For PU with DODATAKPOPREDUZECU 188, 9999 or
        // 487 the browse also gets prsid. Under the option flag tested here, with its description
        // "1" and checkProizvod ticked, the product browse is bound as well.
        if (aControl == txtBar) {
            bio2 = false;
            if (vrprom.equalsIgnoreCase("PU")
                    && (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 188
                    || Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 9999
                    || Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 487)) {
                KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, prsid, godina, potvrda);
            } else {
                KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
            }
            // za dragstes se vezuje i browse proizvoda
            if (opcija_dragstes && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("1")) {
                if (checkProizvod.isSelected()) {
                    KeyListeners.poveziBrowseArtikalProizvodi(txtBar, application, sklaid, godina, potvrda);

                }
            }
            if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
                this.txtSerijskiBroj.setFocusable(true);
            }
            return true;
        }
        // Unless IZMJENA_ULAZA is on, a row number already in the list cannot be entered again.
        // Column 0 of the list holds the row number as an Integer.
        if (!Opcija.ukljuceno(Opcija.IZMJENA_ULAZA)) {
            for (int i = 0;
                    i < kursorZaListu.getRowCount(); i++) {
                if (rbr == ((Integer) kursorZaListu.getValueAt(i, 0))) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne možete " + Nazivi.mijenjati(false) + " slog  \"" + rbr + " \"  koji već postoji u dokumentu !");
                    SwingUtil.setFocusTo(txtRbr, true);
                    return false;
                }
            }
        }
        // With SERVIS_BELE_TEHNIKE on and the option flag tested here off, an article code
        // starting with R opens a work order and focus returns to txtBar.
        if (bar.startsWith("R") & !opcija_trigma) {
            if (Opcija.ukljuceno(Opcija.SERVIS_BELE_TEHNIKE)) {
                radniNalog();
                SwingUtil.setFocusTo(txtBar, true);
                return true;
            }
        }
        // An article code is required, except on a trupac PU line checked up to txtKolobroj or
        // txtDuzina. That flow later fills txtBar from the kolobroj query.
        if (txtBar.getText().length() == 0 && (!(trupac && vrprom.equalsIgnoreCase("PU") && (aControl == txtKolobroj || aControl == txtDuzina)))) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla!");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }

        // At the serial field, DODATAKPOPREDUZECU 1334 fills FAB_BROJ from nomen for a UL line
        // whose code is shorter than 13. A series browse is then bound, on prsid for PU and sklaid
        // otherwise. For other types it browses the series and expiry dates this article has in
        // the main warehouse.
        if (aControl == txtSerijskiBroj) {
            if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1334 && vrprom.equalsIgnoreCase("UL")
                    && bar.length() < 13) {
                dodajUslov("ID", nomenid);
                CursorTableModel rsFabBroj = readTab("nomen");
                txtSerijskiBroj.setText(rsFabBroj.getStringAtCol("FAB_BROJ"));
            }
            if (Opcija.ukljuceno(Opcija.BUTIK)) {
                KeyListeners.poveziBrowseSerija(txtSerijskiBroj, application, vrprom.equalsIgnoreCase("PU") ? prsid : sklaid, godina, nomenid, potvrda);
            } else if (vrprom.equalsIgnoreCase("PD") || vrprom.equalsIgnoreCase("PU")) {
                KeyListeners.poveziBrowseSerija(txtSerijskiBroj, application, vrprom.equalsIgnoreCase("PU") ? prsid : sklaid, godina, nomenid, potvrda);
            } else {
                nomenid = Procedure.nadjiNomenId(bar);
                BrowseListener.razvezi(txtSerijskiBroj);
                BrowseListener.povezi(txtSerijskiBroj, "PROMET AS P", "PS.SERIJA",
                        new String[]{"PS.SERIJA", "PS.ROK_TRAJANJA", "N.NAZIV", "N.SIFRA"},
                        new Object[]{
                            "LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                            + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                            + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA "
                            + " WHERE P.SKLAID=" + sklaid + (Opcije.viseGodina ? " AND P.GODINA=" + godina : "") + " AND PS.NOMENID=" + nomenid + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID "},
                        application, null);

            }
            return true;
        }
        // Reaching txtRokTrajanja with a series filled runs CitanjaPoTab2Listener for the serial
        // field. Under the flag read at the top, this also requires the article code to be "0".
        if (aControl == txtRokTrajanja) {
            if (mihajlovic) {
                if (serija.length() != 0 && bar.equals("0")) {
                    CitanjaPoTab2Listener.odreagujZa(txtSerijskiBroj);
                }
            } else {
                if (serija.length() != 0) {
                    CitanjaPoTab2Listener.odreagujZa(txtSerijskiBroj);
                }

            }
            txtRokTrajanja.selectAll();
            return true;
        }
        // The article name must resolve, with the same trupac PU exception as the code check
        // above.
        if (txtSifranNatpis.getText().length() == 0 && (!(trupac && vrprom.equalsIgnoreCase("PU") && (aControl == txtKolobroj || aControl == txtDuzina)))) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        // Without a tax tariff the article cannot be entered; the trupac PU exception applies here
        // too.
        if (poreskaTarifa.length() == 0 && (!(trupac && vrprom.equalsIgnoreCase("PU") && (aControl == txtKolobroj || aControl == txtDuzina)))) {
            JOptionPane.showMessageDialog(this, "Nemate poresku tarifu za ovaj artikal!", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
            this.txtBar.requestFocusInWindow();
            return false;
        }
        // Each size quantity field can be reached without further checks.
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
        // At txtKolobroj, the quantity listener runs unless this is a trupac PU line with an empty
        // kolobroj. The kolobroj browse is then bound on the transfer warehouse for PU and on the
        // main warehouse otherwise.
        if (opcija_trupci) {
            if (aControl == txtKolobroj) {
                if (!trupac || !vrprom.equalsIgnoreCase("PU") || koloBroj.length() != 0) {
                    CitanjaPoTab2Listener.odreagujZa(txtKol);
                }

                KeyListeners.browseKolobroj(txtKolobroj, nomenid, vrprom.equalsIgnoreCase("PU") ? prsid : sklaid, godina, application);

                if (!opcija_trupci) {
                    if (Opcije.duplinomen) {
                        for (int i = 0; i < kursorZaListu.getRowCount(); i++) {
                            if (sifran == (Integer) kursorZaListu.getValueAt(i, 1)) {
                                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Artikal  \"" + bar + " \"  već postoji u dokumentu na rednom broju: " + kursorZaListu.getIntAtCol(i, "Rbr") + "!");
                                if (!potvrda) {
                                    SwingUtil.setFocusTo(txtRbr, true);
                                    SwingUtil.setFocusTo(txtBar, true);
                                    return false;
                                }
                                return true;
                            }
                        }
                        return true;
                    }
                }
                return true;
            } else {
                // Once past txtKolobroj, a trupac line needs a kolobroj.
                if (koloBroj.length() == 0 && trupac) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite kolobroj.");
                    SwingUtil.setFocusTo(txtKolobroj, true);
                    return false;
                }

                // For daska, passing the piece count runs the quantity listener and sets bio2.
                // When bio2 is set and txtIznmald is reached, focus goes to txtBar for the next
                // line.
                if (daska) {
                    if (aControl == txtBrojKomada) {
                        bio2 = true;
                        CitanjaPoTab2Listener.odreagujZa(txtKol);
                        return true;
                    } else if (bio2 == true && aControl == txtIznmald) {
                        txtBar.setFocusable(true);
                        SwingUtil.setFocusTo(txtBar, true);
                        bio2 = false;
                        return true;
                    }
                }

                // At txtDuzina, a trupac line on any type other than PU needs a free kolobroj.
                // With 2 rows in and 2 out it is free, and the next RBRKOLOB is 3. With 2 in and 1
                // out it is taken.
                if (aControl == txtDuzina) {
                    bio2 = false;
                    if (trupac && !vrprom.equalsIgnoreCase("PU")) {
                        ArrayList<Object> paramsKoloBroj = new ArrayList<>();
                        paramsKoloBroj.add(koloBroj);
                        CursorTableModel koloBrojUlaz = DataCollector.vratiKursorZa(
                                "SELECT COUNT(PS.KOLOBROJ) AS RBKOLOBUL FROM promet AS P "
                                + "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
                                + "LEFT OUTER JOIN vrsta AS v ON v.VRSTA = P.VRPROM "
                                + "WHERE KOLOBROJ=? AND STRANA ='U'",
                                paramsKoloBroj);
                        CursorTableModel koloBrojIzlaz = DataCollector.vratiKursorZa(
                                "SELECT COUNT(PS.KOLOBROJ) AS RBKOLOBIZ FROM promet AS P "
                                + "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
                                + "LEFT OUTER JOIN vrsta AS v ON v.VRSTA = P.VRPROM "
                                + "WHERE KOLOBROJ=? AND STRANA ='I'",
                                paramsKoloBroj);

                        ulazniKoloBroj = (!koloBrojUlaz.isEmpty() ? koloBrojUlaz.getIntAtCol("RBKOLOBUL") : 0);

                        izlazniKoloBroj = (!koloBrojIzlaz.isEmpty() ? koloBrojIzlaz.getIntAtCol("RBKOLOBIZ") : 0);
                        SystemOut.println("Ulazni kolobroj:--------------" + ulazniKoloBroj);
                        SystemOut.println("Izlazni kolobroj:--------------" + izlazniKoloBroj);

                        if (ulazniKoloBroj != izlazniKoloBroj) { // provjeri da li je izabrani kolobroj zauzet
                            SwingUtil.prikaziNeispravanUnos(this, "Izabrani kolobroj je zauzet.");
                            SwingUtil.setFocusTo(txtKolobroj, true);
                            return false;
                        }
                        txtRedniKoloBroj.setText(String.valueOf(ulazniKoloBroj + 1));
                    }

                    // For trupac PU, the kolobroj must have no non-zero balance in the main
                    // warehouse and must have one in the transfer warehouse. That balance row
                    // fills quality, dimensions, quantity, article and price. The line is then
                    // checked up to txtRabat and saved through upis and posleUspeleAkcije.
                    if (trupac && vrprom.equalsIgnoreCase("PU")) {
                        ArrayList<Object> params = new ArrayList<Object>();
                        params.add(new Integer(sklaid));
                        if (Opcije.viseGodina) {
                            params.add(godina);
                        }
                        params.add(new String(koloBroj));
                        // Sums length and quantity per article, kolobroj and RBRKOLOB, counting
                        // U-side rows as positive and all others as negative. HAVING keeps only
                        // groups whose net quantity is not zero. The query runs twice, and only
                        // the warehouse ID changes between runs.
                        String SQL_KOLOBROJA
                                = "SELECT N.SIFRA SIFRAN,PS.NOMENID,PS.KOLOBROJ, PS.RBRKOLOB, "
                                + "SUM(IF(V.STRANA = 'U', PS.DUZINA, PS.DUZINA*-1)) AS DUZINA, "
                                + "PS.KVALITET,PS.RBRKOLOB, SUM(PS.BRKOM) BRKOM,PS.SIRINA,PS.DEBLJINA, "
                                + "PS.PRECNIK, SUM(IF(V.STRANA = 'U', PS.KOL, PS.KOL*-1)) AS KOLULIZ, "
                                + "PS.MALCEN AS CENA, "
                                + "PS.IZNMALD AS VREDNOST, "
                                + "DATE(MAX(IF(V.STRANA = 'U', P.DPO, '01.01.1001'))) AS DPO, "
                                + "PS.NOMENID "
                                + "FROM promet AS P "
                                + "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
                                + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                                + "LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                                + "WHERE P.SKLAID = ? "
                                + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                                + " AND PS.KOLOBROJ = ? "
                                + "GROUP BY PS.NOMENID, PS.KOLOBROJ, PS.RBRKOLOB "
                                + "HAVING KOLULIZ <> 0";

                        CursorTableModel rs = DataCollector.vratiKursorZa(SQL_KOLOBROJA, params);
                        if (!rs.isEmpty()) {
                            SwingUtil.prikaziNeispravanUnos(this, "Izabrani kolobroj je zauzet!");
                            SwingUtil.setFocusTo(txtKolobroj, true);
                            return false;
                        }
                        params = new ArrayList<Object>();
                        params.add(new Integer(prsid));
                        if (Opcije.viseGodina) {
                            params.add(godina);
                        }
                        params.add(new String(koloBroj));
                        rs = DataCollector.vratiKursorZa(SQL_KOLOBROJA, params);

                        if (rs.isEmpty()) {
                            SwingUtil.prikaziNeispravanUnos(this, "Izabrani kolobroj je potrošen!");
                            SwingUtil.setFocusTo(txtKolobroj, true);
                            return false;
                        } else {
                            txtKvalitet.setText(!rs.isEmpty() ? rs.getStringAtCol("KVALITET") : "");
                            txtRedniKoloBroj.setText(!rs.isEmpty() ? rs.getIntAtCol("RBRKOLOB") + "" : "");
                            txtBrojKomada.setText(!rs.isEmpty() ? NumberUtil.round(rs.getDoubleAtCol("BRKOM"), 2) + "" : "");
                            txtDuzina.setText(!rs.isEmpty() ? NumberUtil.round(rs.getDoubleAtCol("DUZINA"), 2) + "" : "");
                            txtPrecnik.setText(!rs.isEmpty() ? NumberUtil.round(rs.getDoubleAtCol("PRECNIK"), 2) + "" : "");
                            txtSirina.setText(!rs.isEmpty() ? NumberUtil.round((rs.getDoubleAtCol("SIRINA")), 2) + "" : "");
                            txtDebljina.setText(!rs.isEmpty() ? NumberUtil.round(rs.getDoubleAtCol("DEBLJINA"), 2) + "" : "");
                            txtKol.setText(!rs.isEmpty() ? rs.getDoubleAtCol("KOLULIZ") + "" : "");
                            txtBar.setText(!rs.isEmpty() ? rs.getIntAtCol("SIFRAN") + "" : "");
                            txtSifran.setText(!rs.isEmpty() ? rs.getIntAtCol("SIFRAN") + "" : "");

                            CitanjaPoTab2Listener.odreagujZa(txtKol);

                            txtZalihe.setText(!rs.isEmpty() ? rs.getDoubleAtCol("KOLULIZ") + "" : "");
                            this.zalihe = (!rs.isEmpty() ? rs.getDoubleAtCol("KOLULIZ") : 0);
                            txtMalcen.setText(!rs.isEmpty() ? rs.getDoubleAtCol("CENA") + "" : "");
                            txtFaktcen.setText(!rs.isEmpty() ? rs.getDoubleAtCol("CENA") + "" : "");
                            malcen = rs.getDoubleAtCol("CENA");
                            iznmald = NumberUtil.round(malcen * kol, 2);
                            txtIznmald.setText(iznmald + "");
                            txtIznFakt.setText(iznmald + "");

                        }
                        // saEkrana runs again so the values just put on screen are read before the
                        // nested check.
                        saEkrana();
                        if (unosIspravanDo(txtRabat)) {
                            upis();
                            posleUspeleAkcije();
                        }
                    }
                    return true;
                }

                if (trupac) {
                    if (aControl == txtPrecnik) {
                        return true;
                    }
                    // For trupac on types other than PU, kol is (precnik/200)² × 3.1416 × duzina.
                    // It is rounded to 2 places when TRUPCI is 2 and to 3 otherwise. precnik 40
                    // and duzina 5 give 0.04 × 3.1416 × 5 = 0.628.
                    if (precnik != 0 && !vrprom.equalsIgnoreCase("PU")) {
                        kol = NumberUtil.round(
                                (((precnik / 200) * (precnik / 200)) * 3.1416) * duzina,
                                Opcija.vrednostInt(Opcija.TRUPCI) == 2 ? 2 : 3);
                        txtKol.setText(kol + "");
                        txtKol.selectAll();
                    }
                }

                if (daska) {
                    SystemOut.println("-------------------------Daska");
                    if (aControl == txtSirina) {
                        bio2 = false;
                        return true;
                    } else if (aControl == txtDebljina) {
                        bio2 = false;
                        return true;
                    }
                    // Once debljina is non-zero, kol = brojKomada × (sirina/100) × (debljina/100)
                    // × duzina to 3 places. Example: 10 pieces of 20 by 5 at length 4 give 10 ×
                    // 0.2 × 0.05 × 4 = 0.4.
                    if (debljina != 0) {
                        kol = NumberUtil.round(
                                brojKomada * (sirina / 100) * (debljina / 100) * duzina,
                                3);
                        txtKol.setText(kol + "");
                        txtKol.selectAll();
                    }
                }

            }
        }
        // At txtKol with Opcije.proizvod, the quantity browse is bound to unbooked SIROVINE rows
        // for this warehouse, partner and article.
        if (aControl == txtKol) {
            if (Opcije.proizvod) {
                BrowseListener.razvezi(txtKol);
                BrowseListener.povezi(txtKol, "SIROVINE", "KOL", new String[]{"DOK", "KOL"}, new Object[]{"WHERE SKLAID=", new Integer(sklaid), " AND KOMTID=", new Integer(komtid), " AND NOMENID=", new Integer(nomenid), " AND KNJIZENO='N'"}, application, "promet.sirovina");
            }
            if (opcija_velicina) {
                kol = NumberUtil.round(kol1 + kol2 + kol3 + kol4 + kol5 + kol6 + kol7 + kol8 + kol9 + kol10 + kol11 + kol12 + kol13 + kol14 + kol15 + kol16 + kol17 + kol18 + kol19 + kol20, 2);
                txtKol.setText(kol + "");
                txtKol.selectAll();
            }
            // The invoice price field is seeded from the purchase price field.
            txtFaktcen.setText(txtNabcen.getText());

            // FR lines skip quantity and prices: focus jumps to txtIznmald and false is returned.
            if (vrprom.equalsIgnoreCase("FR")) {
                txtIznmald.requestFocus();
                txtIznmald.selectAll();
                return false;
            }
            // With duplinomen, an article already in the list asks for confirmation. Refusing
            // sends focus back to the row and article fields.
            if (!opcija_trupci) {
                if (Opcije.duplinomen) {
                    for (int i = 0; i < kursorZaListu.getRowCount(); i++) {
                        if (sifran == (Integer) kursorZaListu.getValueAt(i, 1)) {
                            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Artikal  \"" + sifran + " \"  već postoji u dokumentu !");
                            if (!potvrda) {
                                SwingUtil.setFocusTo(txtRbr, true);
                                SwingUtil.setFocusTo(txtBar, true);
                                return false;
                            }
                        }
                    }
                }
            }
            // For a PU line with a series, reads the transfer warehouse's stock of this article
            // and series, net of RZ reservations. The expiry date is part of the match unless
            // BUTIK is on. The result is shown in txtZalihePrs.
            if ((Opcije.serija) && vrprom.equalsIgnoreCase("PU") && (serija.length() != 0)) {

                // Bind order follows the placeholders. First come the reservation subquery's
                // warehouse, optional year, article, series and optional expiry, then the same set
                // for the outer query.
                ArrayList<Object> paramsZalihe = new ArrayList<>();
                paramsZalihe.add(prsid);
                if (Opcije.viseGodina) {
                    paramsZalihe.add(godina);
                }
                paramsZalihe.add(nomenid);
                paramsZalihe.add(serija);
                if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                    // A null expiry date is replaced by a fixed placeholder date so that it can be
                    // bound and compared.
                    paramsZalihe.add(rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
                }
                paramsZalihe.add(prsid);
                if (Opcije.viseGodina) {
                    paramsZalihe.add(godina);
                }
                paramsZalihe.add(nomenid);
                paramsZalihe.add(serija);

                if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                    paramsZalihe.add(rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
                }

                // LAGER sums KOL×KOEF, with U-side rows positive and I-side rows negative, minus
                // the matching RZ reservation quantity. The HAVING clause drops a zero result
                // except for PK.
                String sql_zalihe = "SELECT (T.LAGER - T.REZERVACIJA) AS LAGER FROM  "
                        + "(SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,  "
                        + "COALESCE((SELECT SUM(PS2.KOL)  "
                        + "FROM predrac AS P2  "
                        + "LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID  "
                        + "WHERE P2.SKLAID = ?  "
                        + (Opcije.viseGodina ? " AND P2.GODINA = ? " : "")
                        + "AND PS2.NOMENID = ?  "
                        + "AND P2.VRPROM = 'RZ'  "
                        + "AND PS2.SERIJA = ? "
                        + (Opcija.ukljuceno(Opcija.BUTIK) ? "" : " AND PS2.ROK_TRAJANJA = ? ")
                        + " GROUP BY PS2.SERIJA,"
                        + (Opcija.ukljuceno(Opcija.BUTIK) ? "" : "PS2.ROK_TRAJANJA,")
                        + "PS2.NOMENID), 0) AS REZERVACIJA "
                        + " FROM promet AS P  "
                        + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID   "
                        + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  "
                        + " WHERE P.SKLAID = ? "
                        + (Opcije.viseGodina ? " AND P.GODINA = ? " : "")
                        + "AND (V.STRANA = 'U' OR V.STRANA = 'I')  "
                        + " AND  PS.NOMENID = ? "
                        + " AND  PS.SERIJA = ? "
                        + (Opcija.ukljuceno(Opcija.BUTIK) ? "" : " AND  PS.ROK_TRAJANJA = ? ")
                        + " GROUP BY PS.SERIJA,"
                        + (Opcija.ukljuceno(Opcija.BUTIK) ? "" : "PS.ROK_TRAJANJA,")
                        + "PS.NOMENID "
                        + ") AS T"
                        + (!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0" : "");
                CursorTableModel pom_zalihe = DataCollector.vratiKursorZa(sql_zalihe, paramsZalihe);
                zalihe_prenosnog = NumberUtil.round(!pom_zalihe.isEmpty() ? pom_zalihe.getDoubleAtCol("LAGER") : 0, 3);
                txtZalihePrs.setText(zalihe_prenosnog + "");

                dodajUslov("SERIJA", serija);
                if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                    dodajUslov("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
                }
                dodajUslov("NOMENID", nomenid);
                // The series must exist in promets for this article; otherwise the PU line is
                // rejected.
                CursorTableModel rs_provjera = findCol("promets", "PROMETID");
                if (vrprom.equalsIgnoreCase("PU") && rs_provjera.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, da uneste ispravnu SERIJU" + (!Opcija.ukljuceno(Opcija.BUTIK) ? "" : "/ROK TRAJANJA") + " artikla");
                    SwingUtil.setFocusTo(txtSerijskiBroj, true);
                    return false;
                }
            }
            return true;
        }
        // Once past txtKol, quantity must be non-zero except for FR.
        if (!vrprom.equalsIgnoreCase("FR") && kol == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
            SwingUtil.setFocusTo(tblSpisak, true);
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }
        // With zal_plus, the outgoing types listed cannot take more than zalihe. Articles marked
        // "-" are exempt.
        if (Opcije.zal_plus && !oznakaArtikla.equals("-") && zalihe < kol && (vrprom.equalsIgnoreCase("IZ") || vrprom.equalsIgnoreCase("PI") || vrprom.equalsIgnoreCase("OT") || vrprom.equalsIgnoreCase("MN") || vrprom.equalsIgnoreCase("PD") || vrprom.equalsIgnoreCase("U2"))) {
            SwingUtil.prikaziNeispravanUnos(this, "Nemate dovoljnu količinu na zalihama glavnog skladista.");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }
        // For PU the transfer warehouse must hold kol, unless it is an M warehouse under
        // DODATAKPOPREDUZECU 1172. A negative PU quantity cannot exceed main warehouse stock
        // unless DODATAKPOPREDUZECU is 890.
        if (Opcije.zal_plus && !oznakaArtikla.equals("-") && vrprom.equalsIgnoreCase("PU") && ((zalihe_prenosnog < kol) && (!vrstaPrenosnog.equalsIgnoreCase("M") || Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 1172))) {
            SwingUtil.prikaziNeispravanUnos(this, "Nemate dovoljnu količinu na zalihama prenosnog skladista.");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }
        if (Opcije.zal_plus && !oznakaArtikla.equals("-") && vrprom.equalsIgnoreCase("PU") && kol < 0 && Math.abs(kol) > zalihe && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 890) {
            SwingUtil.prikaziNeispravanUnos(this, "Nemate dovoljnu količinu na zalihama glavnog skladišta.");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }
        if (aControl == txtFaktcen) {
            txtFaktcen.selectAll();
            return true;
        }
        // At the invoice amount, iznfakt = faktcen × kol to 2 places; for example 12.5 × 4 = 50.
        // For trupac, the selling price and amount are set from it.
        if (aControl == txtIznFakt) {
            iznfakt = NumberUtil.round(faktcen * kol, 2);
            SystemOut.println("FI: " + iznfakt + " = " + faktcen + " * " + kol);
            txtIznFakt.setText(iznfakt + "");
            txtIznFakt.selectAll();
            if (trupac) {
                txtMalcen.setText("" + NumberUtil.round(iznfakt / kol, 2));
                txtIznmald.setText("" + NumberUtil.round(iznfakt, 2));
            }
            return true;
        }
        // Past that step, non-FR lines work out the purchase figures. With iznfakt 100, iznrabat
        // 10, iznred 5, no excise or tax and kol 4: iznfaktr is 90, faktcenr 22.5, nabavniIznos
        // 95, nabcen 23.75 and faktcen 25. A zero iznfakt is rejected unless the article is marked
        // "I".
        if (!vrprom.equalsIgnoreCase("FR")) {
            if (iznfakt == 0 && !oznakaArtikla.equalsIgnoreCase("I")) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite fakturni iznos.");
                SwingUtil.setFocusTo(txtIznFakt, true);
                return false;
            }
            iznfaktr = iznfakt - iznrabat;
            txtIznfaktr.setText(iznfaktr + "");
            // Unit prices use 5 decimals when opcijaProsjecnaNabavna5Decimala and sklaProsNabCena
            // are both set, and 3 otherwise.
            faktcenr = iznfaktr != 0 ? NumberUtil.round(iznfaktr / kol, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3) : 0;
            txtFaktcenr.setText(faktcenr + "");
            nabavniIznos = iznfakt - iznrabat + iznred + iznred1 + NumberUtil.round(akciza * kol, 2) + NumberUtil.round(taksa * kol, 2);
            txtIznd.setText(nabavniIznos + "");
            nabcen = nabavniIznos != 0 ? NumberUtil.round(nabavniIznos / kol, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3) : 0;
            txtNabcen.setText(nabcen + "");
            faktcen = iznfakt != 0 ? NumberUtil.round(iznfakt / kol, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3) : 0;
            txtFaktcen.setText(faktcen + "");
            if (!opcija_trupci) {
                this.txtIznmald.setText(faktcen + "");
            }
        }
        // At the discount step, a non-zero odnos scales iznfakt, so odnos 1.2 turns 100 into 120.
        // A negative unit price is made positive and the amount recomputed from it, which resets
        // stari_iznrabat.
        if (aControl == txtRabat) {
            if (this.odnos != 0) {
                iznfakt = NumberUtil.round(this.odnos * iznfakt, 2);
                txtIznFakt.setText(iznfakt + "");
                txtIznFakt.selectAll();
            }
            if (iznfakt != 0) {
                faktcen = NumberUtil.round(iznfakt / kol, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
                SystemOut.println("FC: " + faktcen + " = " + iznfakt + " / " + kol);
                if (faktcen < 0) {
                    faktcen = faktcen * (-1);
                    txtFaktcen.setText(faktcen + "");
                    iznfakt = NumberUtil.round(faktcen * kol, 2);
                    txtIznFakt.setText(iznfakt + "");
                    txtIznFakt.selectAll();
                    stari_iznrabat = 0;
                }
            }
            return true;
        }
        // If a discount percent is entered while the amount field is unfocusable, that field is
        // turned on and given stari_iznrabat, and the method stops there. The amount step is
        // therefore visited next. A zero percent turns the field off again.
        if (rabat != 0 && !txtIznRabat.isFocusable()) {
            txtIznRabat.setFocusable(true);
            txtIznRabat.setText(stari_iznrabat + "");
            txtIznRabat.selectAll();
            SwingUtil.setFocusTo(txtIznRabat, true);
            return false;
        }
        if (rabat == 0) {
            txtIznRabat.setFocusable(false);
        }
        // iznrabat = iznfakt × rabat / 100 to 2 places; for example 200 × 7.5 / 100 = 15.
        // stari_iznrabat records it so a later manual edit can be detected.
        if (aControl == txtIznRabat) {
            SystemOut.println("RI >>>");
            iznrabat = NumberUtil.round(iznfakt * rabat / 100, 2);
            SystemOut.println("RI: " + iznrabat + " = " + iznfakt + " * " + rabat + " / 100");
            txtIznRabat.setText(iznrabat + "");
            txtIznRabat.selectAll();
            stari_iznrabat = iznrabat;
            return true;
        }
        // If the discount amount was edited after being computed, the percent is recomputed from
        // it: 15 out of 200 gives 7.5.
        if (aControl == txtOzn2) {
            SystemOut.println("ZT? >>> iud");
            if (stari_iznrabat != iznrabat) {
                rabat = NumberUtil.round(iznrabat * 100 / iznfakt, 2);
                SystemOut.println("R%: " + rabat + " = 100 * " + iznrabat + " / " + iznfakt);
                txtRabat.setText(rabat + "");
            }
            return true;
        }
        // ozn2 must be empty or "T".
        if (txtOzn2.getText().length() > 0 && !ozn2.equalsIgnoreCase("T")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite T za trošak.");
            SwingUtil.setFocusTo(txtOzn2, true);
            return false;
        }
        if (aControl == txtTrosmal) {
            SystemOut.println("txtTrosmal >>>");
            return true;
        }
        // iznred is trosmal percent of the net invoice amount iznfaktr, so 5 on 90 gives 4.5.
        if (aControl == txtIznred) {
            if (trosmal != 0) {
                iznred = NumberUtil.round(iznfaktr * trosmal / 100, 2);
                txtIznred.setText(iznred + "");
            }
            return true;
        }
        // When the first cost amount is set, trosmal becomes that amount's share of iznfaktr, in
        // percent.
        if (aControl == txtTrosmal1) {
            if (iznred != 0.0 && iznfaktr != 0) {
                SystemOut.println("trosmal---1" + trosmal);
                trosmal = NumberUtil.round(iznred * 100 / iznfaktr, 2);
                txtTrosmal.setText(trosmal + "");
                SystemOut.println("trosmal---2" + trosmal);
            }
            return true;
        }

        if (aControl == txtIznred1) {
            if (trosmal1 != 0) {
                SystemOut.println("iznred1---1" + iznred1);
                iznred1 = NumberUtil.round(iznfaktr * trosmal1 / 100, 2);
                txtIznred1.setText(iznred1 + "");
                SystemOut.println("iznred1---1" + iznred1);
            }
            return true;
        }
        // A "T" line needs at least one non-zero cost amount.
        if (this.ozn2.equalsIgnoreCase("T") && iznred + iznred1 == 0) {
            SwingUtil.setFocusTo(txtTrosmal, true);
            return false;
        }

        // At the margin step, the second cost percent is refreshed from its amount. The VAT shown
        // is VAT on the first cost, plus VAT on iznfaktr and excise for komt_pdv partners on types
        // other than PU.
        if (aControl == txtRazcen) {
            if (iznred1 != 0.0 && iznfaktr != 0) {
                trosmal1 = NumberUtil.round(iznred1 * 100 / iznfaktr, 2);
                txtTrosmal1.setText(trosmal1 + "");
            }
            ulpdvtros = NumberUtil.round(pdv * iznred / 100, 2);
            ulpdv = komt_pdv && !vrprom.equalsIgnoreCase("PU") ? NumberUtil.round(pdv * (iznfaktr + NumberUtil.round(akciza * kol, 2)) / 100, 2) : 0;
            txtPorezIznos.setText("" + NumberUtil.round(ulpdv + ulpdvtros, 2));
            SystemOut.println("M% >>>");
            return true;
        }
        // When ukalkmarza is set, the article's margin field turns red if ukalkmarza + zapremina
        // falls below razcen.
        if (this.ukalkmarza != 0) {
            txtSifranUkMarza.setBackground(NumberUtil.round(ukalkmarza + zapremina - this.razcen, 2) < 0 ? Color.red : pozadina);
        }
        // An entered margin percent makes the margin amount field focusable, filled with
        // nabavniIznos × razcen / 100, and the method stops there; 20% of 95 is 19. A zero percent
        // turns the field off.
        if (razcen != 0 && !txtIznRazd.isFocusable()) {
            txtIznRazd.setFocusable(true);
            iznrazd = NumberUtil.round(nabavniIznos * razcen / 100, 2);
            txtIznRazd.setText(iznrazd + "");
            txtIznRazd.selectAll();
            SwingUtil.setFocusTo(txtIznRazd, true);
            return false;
        }
        if (razcen == 0) {
            txtIznRazd.setFocusable(false);
        }
        if (aControl == txtIznRazd) {
            SystemOut.println("MI >>>" + "iznrazd" + iznrazd);
            iznrazd = NumberUtil.round(nabavniIznos * razcen / 100, 2);
            txtIznRazd.setText(iznrazd + "");
            txtIznRazd.selectAll();
            SystemOut.println("MI >>>" + "iznrazd" + iznrazd);
            return true;
        }
        // At the selling price step, malcen starts again from pom_malcen. It is recomputed when it
        // is 0, when a margin is given, or when sklaProsjecno is set.
        if (aControl == txtMalcen) {
            this.malcen = this.pom_malcen;
            txtMalcen.setText("" + malcen);

            // Under FISKALNA_KASA, prices keep 2 decimals only for a warehouse whose OZNAKA is F
            // or empty.
            boolean opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
            if (opcKasaFiskal) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifras);
                CursorTableModel rs = readTab("skla");
                String sklaOznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
                if (!sklaOznaka.equalsIgnoreCase("F") && !sklaOznaka.equalsIgnoreCase("")) {
                    opcKasaFiskal = false;
                }
            }

            // Under the flag read at the top, a PU into one of the listed main warehouses from
            // transfer warehouse 10 takes its price from PRODCENA. That price is the one warehouse
            // code 1 has in cenovnik for this article.
            if (mihajlovic && (prs == 10) && vrprom.equalsIgnoreCase("PU")
                    && (sifras == 3 || sifras == 4 || sifras == 6 || sifras == 12 || sifras == 15 || sifras == 23)) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", 1);
                CursorTableModel rs = readTab("skla");
                int id_glavnog_skladista = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                dodajUslov("SKLAID", id_glavnog_skladista);
                dodajUslov("NOMENID", nomenid);
                CursorTableModel c_cijena = readTab("cenovnik");
                boolean result = !c_cijena.isEmpty();
                double cijena = result ? c_cijena.getDoubleAtCol("PRODCENA") : 0.0;
                malcen = cijena;
                txtMalcen.setText("" + malcen);
            }

            if (malcen == 0 || razcen != 0 || sklaProsjecno) {
                SystemOut.println("PC >>>" + malcen);
                SystemOut.println("PC nabavniIznos>>>" + nabavniIznos);
                SystemOut.println("PC iznrazd>>>" + iznrazd);
                SystemOut.println("PC pdv>>>" + pdv);
                // && binds first, so sklaMaloprodaja alone satisfies the test. The other way is a
                // transfer warehouse of type M with pu_nabcen off, and either opcija_pu_nabcen_mm
                // off or the two warehouse types differing. With company VAT also on, the unit
                // price includes VAT: (95 + 19) / 4 = 28.5, plus 20% gives 34.2. Otherwise the
                // price is net.
                if ((sklaMaloprodaja || vrsta_skla_prs.equalsIgnoreCase("M") && !Opcije.pu_nabcen && (!opcija_pu_nabcen_mm || !vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))
                        && Procedure.pdv_preduzeca) {
                    izpdv = NumberUtil.round(NumberUtil.round((nabavniIznos + iznrazd) / kol, 3) * pdv / 100, 3);
                    malcen = NumberUtil.round((nabavniIznos + iznrazd) / kol + izpdv, opcKasaFiskal ? 2 : 3);
                    txtMalcen.setText("" + malcen);
                    SystemOut.println("PC >>>m-" + malcen);
                    SystemOut.println("PC >>>m-nabavniIznos>>>" + nabavniIznos);
                    SystemOut.println("PC >>>m-iznrazd>>>" + iznrazd);
                    SystemOut.println("PC>>>m- pdv>>>" + pdv);
                } else {
                    if (Opcije.verzija.equalsIgnoreCase("S")) {
                        malcen = NumberUtil.round((nabavniIznos + iznrazd) / kol, 2);
                    } else {
                        malcen = NumberUtil.round((nabavniIznos + iznrazd) / kol, opcKasaFiskal ? 2 : 3);
                    }
                    txtMalcen.setText("" + malcen);
                    SystemOut.println("PC >>>v-" + malcen);
                }
            }
            // Under the same test, the per-unit izpdv is taken out of a gross price: 120 at 20%
            // holds 20. Otherwise it is added on top, giving 24. It becomes zero without company
            // VAT, or when none of the three warehouse flags is set, and is then multiplied by
            // kol.
            if (Procedure.pdv_preduzeca) {
                izpdv = sklaMaloprodaja || vrsta_skla_prs.equalsIgnoreCase("M") && !Opcije.pu_nabcen && (!opcija_pu_nabcen_mm || !vrsta_skla.equalsIgnoreCase(vrsta_skla_prs))
                        ? NumberUtil.round(pdv * malcen / (100 + pdv), 2) : NumberUtil.round(pdv * malcen / 100, 2);
            } else {
                izpdv = 0.0;
            }

            if (!(sklaMaloprodaja || prenosnoMaloprodaja || sklaProsjecno)) {
                izpdv = 0.0;
            }

            izpdv = NumberUtil.round(izpdv * kol, 2);
            txtPorezIznos.setText("" + izpdv);

            txtMalcen.setText("" + malcen);
            txtMalcen.selectAll();
            return true;
        }
        if (!vrprom.equalsIgnoreCase("FR") && malcen == 0 && !oznakaArtikla.equalsIgnoreCase("I")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
            SwingUtil.setFocusTo(txtMalcen, true);
            return false;
        }
        // At the selling amount step, stari_iznmald = kol × malcen; under the Opcije flag the
        // field shows nabavniIznos instead. VAT and the margin amount follow from it, and razcen
        // is the margin amount over nabavniIznos.
        if (aControl == txtIznmald) {
            if (Opcije.robnomat) {
                txtIznmald.setText(nabavniIznos + "");
            } else {
                stari_iznmald = NumberUtil.round(kol * malcen, 2);
                txtIznmald.setText(stari_iznmald + "");
            }

            if (Procedure.pdv_preduzeca) {
                izpdv = sklaMaloprodaja || vrsta_skla_prs.equalsIgnoreCase("M") && !Opcije.pu_nabcen && (!opcija_pu_nabcen_mm || !vrsta_skla.equalsIgnoreCase(vrsta_skla_prs))
                        ? NumberUtil.round((pdv * malcen) / (100 + pdv), 2) : NumberUtil.round(pdv * malcen / 100, 2);
            } else {
                izpdv = 0.0;
            }

            if (!(sklaMaloprodaja || prenosnoMaloprodaja || sklaProsjecno)) {
                izpdv = 0.0;
                iznrazd = 0.0;
            }

            izpdv = NumberUtil.round(izpdv * kol, 2);
            txtPorezIznos.setText(izpdv + "");
            if (Opcije.robnomat) {
                iznrazd = 0.0;
            } else {
                // The margin amount is the selling amount less the purchase amount, and also less
                // VAT when the price is gross.
                iznrazd = sklaMaloprodaja || vrsta_skla_prs.equalsIgnoreCase("M") && !Opcije.pu_nabcen && (!opcija_pu_nabcen_mm || !vrsta_skla.equalsIgnoreCase(vrsta_skla_prs))
                        ? NumberUtil.round((stari_iznmald - nabavniIznos) - izpdv, 2) : NumberUtil.round(stari_iznmald - nabavniIznos, 2);
                txtIznRazd.setText(iznrazd + "");
                txtIznRazd.setFocusable(true);
            }

            if (iznrazd != 0) {
                razcen = NumberUtil.round(iznrazd * 100 / nabavniIznos, 3);
                txtRazcen.setText(razcen + "");
            }
            if (this.vrprom.equalsIgnoreCase("FR")) {
                malcen = 0;
                txtMalcen.setText(malcen + "");
            }
            if (this.ukalkmarza != 0) {
                txtSifranUkMarza.setBackground(NumberUtil.round(this.ukalkmarza + this.zapremina - this.razcen, 2) < 0 ? Color.red : pozadina);
            }
            SystemOut.println("PI >>>");
            // A price that differs from pom_malcen on UL, PU or U1 with stock on hand, outside P
            // warehouses, triggers a prompt. With nivelacija on, IzborNivelacijeDialog opens. With
            // it off, a plain confirmation is asked, and refusing returns focus to txtBar.
            if (Opcije.nivelacija == true && !this.vrstaSkladista.equalsIgnoreCase("P")
                    && (vrprom.equalsIgnoreCase("UL")
                    || this.vrprom.equalsIgnoreCase("PU") || this.vrprom.equalsIgnoreCase("U1"))
                    && this.malcen != this.pom_malcen && this.lager != 0) {

                IzborNivelacijeDialog izborNivelacije = new IzborNivelacijeDialog(application.getMainFrame());

                nivelacijaKalkulacije = !izborNivelacije.execute();

            }
            // With nivelacija on, a UK document whose price differs is flagged for automatic
            // nivelacija after a notice.
            if (Opcije.nivelacija == true && !this.vrstaSkladista.equalsIgnoreCase("P")
                    && this.vrprom.equalsIgnoreCase("UK")
                    && this.malcen != this.pom_malcen) {
                SwingUtil.prikaziObavjestenje(this, Nazivi.Cijena(false) + " je različita od " + Nazivi.cijene(false) + " u nomenklaturi.\n"
                        + "Obaviće se automatska nivelacija kalkulacije.");
                nivelacijaKalkulacije = true;
            }
            if (Opcije.nivelacija == false && !this.vrstaSkladista.equalsIgnoreCase("P")
                    && (vrprom.equalsIgnoreCase("UL")
                    || this.vrprom.equalsIgnoreCase("PU") || this.vrprom.equalsIgnoreCase("U1"))
                    && this.malcen != this.pom_malcen && this.lager != 0) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " " + Nazivi.cijene(false) + " \"" + this.pom_malcen + " \"  na\"" + this.malcen + " \"?");
                if (!potvrda) {
                    SwingUtil.setFocusTo(txtBar, true);
                    return false;

                }
            }
            txtIznmald.selectAll();
            return true;
        }
        // Once past txtIznmald, the selling amount is required unless the article is marked "I".
        if (iznmald == 0 && !oznakaArtikla.equalsIgnoreCase("I")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajni iznos.");
            SwingUtil.setFocusTo(txtIznmald, true);
            return false;
        }
        // proracun malcen po jedinici mere, samo kada je prodajni iznos promenjen
        if (stari_iznmald != iznmald) {
            boolean opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
            if (opcKasaFiskal) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifras);
                CursorTableModel rs = readTab("skla");
                String sklaOznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
                if (!sklaOznaka.equalsIgnoreCase("F") && !sklaOznaka.equalsIgnoreCase("")) {
                    opcKasaFiskal = false;
                }
            }
            boolean opcKasaFiskalCarina = Opcija.ukljuceno(Opcija.KASA_FISKALNA_CARINA);
            // Divides by 1 when kol is 0. Rounds to 3 decimals under KASA_FISKALNA_CARINA,
            // otherwise to 2 for a fiscal warehouse and 3 for any other.
            malcen = NumberUtil.round(iznmald / (kol == 0 ? 1 : kol), opcKasaFiskalCarina ? 3 : (opcKasaFiskal ? 2 : 3));
            txtMalcen.setText(malcen + "");
        }
        SystemOut.println("procenat marže unos>>>" + razcen);
        SystemOut.println("izpdv unos>>>" + izpdv);
        SystemOut.println("iznmald unos>>>" + iznmald);
        SystemOut.println("nabavniIznos unos>>>" + nabavniIznos);

        // Final recalculation from the selling amount. With iznmald 120, nabavniIznos 80 and a 20%
        // gross price: izpdv 20, iznrazd 120 - 80 - 20 = 20, and razcen 25.
        if (Procedure.pdv_preduzeca) {
            
        izpdv = sklaMaloprodaja || vrsta_skla_prs.equalsIgnoreCase("M") && !Opcije.pu_nabcen && (!opcija_pu_nabcen_mm || !vrsta_skla.equalsIgnoreCase(vrsta_skla_prs))
                ? NumberUtil.round((pdv * iznmald) / (100 + pdv), 2) : NumberUtil.round(pdv * iznmald / 100, 2);
        }
        else{
            izpdv = 0.0;
        }

       
        if (!(sklaMaloprodaja || prenosnoMaloprodaja || sklaProsjecno)) {
            izpdv = 0.0;
        }
        txtPorezIznos.setText(izpdv + "");
        iznrazd = sklaMaloprodaja || vrsta_skla_prs.equalsIgnoreCase("M") && !Opcije.pu_nabcen && (!opcija_pu_nabcen_mm || !vrsta_skla.equalsIgnoreCase(vrsta_skla_prs))
                ? NumberUtil.round((iznmald - nabavniIznos) - izpdv, 2) : NumberUtil.round(iznmald - nabavniIznos, 2);

        txtIznRazd.setText(iznrazd + "");
        txtIznRazd.setFocusable(true);

        razcen = NumberUtil.round(iznrazd * 100 / nabavniIznos, 3);
        txtRazcen.setText(razcen + "");
        SystemOut.println("iznos marže unos>>>" + iznrazd);
        SystemOut.println("procenat marže unos>>>" + razcen);
        SystemOut.println("izpdv unos>>>" + izpdv);

        SystemOut.println("stepenasta - aControl>>>" + aControl);

        // Reached only when every check passed, for a control after the selling amount step or for
        // one that no step matches.
        return true;
    }

}
