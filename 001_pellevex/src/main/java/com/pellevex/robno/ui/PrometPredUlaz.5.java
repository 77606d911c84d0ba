package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class PrometPredUlaz extends com.pellevex.basetools.ui.PrometFrame implements ActionListener {

    private int sifras = 0;
    private boolean sklaMaloprodaja = false;
    private boolean sklaProsjecno = false;
    private int prs = 0;
    private boolean prenosnoMaloprodaja = false;
    private String vrprom = "";
    private String jci = "";
    private String stari_jci = "";
    private String stari_pdv_dod = "";
    private String kompenzacija = "";
    private String stara_kompenzacija = "";
    private int sklaid = 0;
    private int veznoid = 0;
    private int predracid = 0;
    private int komtid = 0;
    private int nomenid = 0;
    private boolean komision = true;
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
    private int rbr;
    private int sifran;
    private String bar;
    private double kol;
    private double faktcen;
    private double iznfakt;
    private double rabat;
    private double iznrabat;
    private double razcen;
    private double iznrazd;
    private double malcen;
    private double iznmald;
    private Color bojaSkladista = pozadina;
    private double akciza;
    private double taksa;
    private double trosmal;
    private double iznred;
    private double trosmal1;
    private double iznred1;
    private double nabcen;
    private double nabavniIznos;
    private String poreskaTarifa = "";
    private double pdv;
    private String ozn2;
    private double izpdv;
    private double stari_iznrabat;
    private double stari_iznmald;
    private double ulpdv;
    private double ulpdvtros;
    private String komt_entitet;
    private boolean komt_pdv;
    private double ukalkmarza = 0;
    private double zapremina = 0;
    private String vrsta_skla = "";
    private String vrsta_skla_prs = "";
    private String pdv_dod = "";
    double pom_malcen;
    private double faktcenr;
    private double iznfaktr;
    private String opis = "";
    private String stari_opis = "";
    boolean opcija_pu_nabcen_mm = false;
    private String oznakaArtikla = "";
    private int kuf = 0;
    private String serija = "";
    private JTextField txtSifras;
    private JTextField txtPdv_dod;
    private JTextField txtPdv_dodNatpis;
    private JTextField txtSifrasNatpis;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtJci;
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
    private JTextField txtKompenzacija;
    private JTextField txtKuf;
    private JTextField txtRbr;
    private JTextField txtBar;
    private JTextField txtSifranNatpis;
    private JTextField txtSifranUkMarza;
    private JTextField txtKol;
    private JTextField txtFaktcen;
    private JTextField txtIznFakt;
    private JTextField txtRabat;
    private JTextField txtIznRabat;
    private JTextField txtRazcen;
    private JTextField txtIznRazd;
    private JTextField txtMalcen;
    private JTextField txtIznmald;
    private JTextField txtOzn2;
    private JTextField txtTrosmal;
    private JTextField txtIznred;
    private JTextField txtTrosmal1;
    private JTextField txtIznred1;
    private JTextField txtOpis;
    private JTextField txtFaktcenr;
    private JTextField txtIznfaktr;
    private JTextField txtNabcen;
    private JTextField txtIznd;
    private JTextField txtPorezIznos;
    private JTextField txtCijenaDrugogSkladista;
    private JTextField txtSerijskiBroj;
    private JTextField txtSvojstvoKupca;
    CursorTableModel kursorZaListu;
    private JLabel lblTrosak;
    private JLabel lblTrosakIznos;
    private JLabel lblTrosak1;
    private JLabel lblTrosakIznos1;
    private JLabel lblCijenaDrugogSkladista;
    private JLabel lblSvojstvo;
    private JLabel lblSvojstvoPrazno;
    boolean opcija_putnik = false;
    private int putnik = 0;
    private int stari_putnik;
    private int godina = 0;
    private boolean opcija_trigma = false;
    private boolean opcijaProsjecnaNabavna5Decimala = false;
    private boolean sklaProsNabCena = false;

    /**
     * Validates the form in field order before focus moves to aControl. Checks run top to bottom,
     * and reaching the branch for aControl returns, so only the fields that come before it are
     * enforced. Moving a block therefore changes which fields must be valid first. Returning false
     * keeps focus on the field that was just reported.
     */
    @Override
    public boolean unosIspravanDo(java.awt.Component aControl) {
        // Going back to a header field hides, clears and unfocuses the cost fields. They reappear
        // once OZN2 is T.
        if (aControl == txtSifras
                || aControl == txtVrprom
                || aControl == txtDok
                || aControl == txtDpo
                || aControl == txtJci
                || aControl == txtPdv_dod
                || aControl == txtOpis
                || aControl == txtSifrak
                ) {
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

        // Must run before the checks, which read the fields rather than the text boxes.
        saEkrana();

        if (aControl == txtSifras) {
            return true;
        }
        // The order must match the placeholders of every update below: SKLAID, GODINA only when
        // Opcije.viseGodina, VRPROM, DOK, PRSID. PRSID is always 0 here. The values are taken now,
        // so a sklaid changed later in this call is not used.
        ArrayList<Object> paramsUpdate = new ArrayList<>();
        paramsUpdate.add(sklaid);
        if (Opcije.viseGodina) {
            paramsUpdate.add(godina);
        }
        paramsUpdate.add(vrprom);
        paramsUpdate.add(dok);
        paramsUpdate.add(0);

        // An empty name label means the code did not resolve. A code of 0 and an unknown code get
        // different messages.
        if (txtSifrasNatpis.getText().length() == 0) {
            String poruka = "Unesite izvorno skladište.";
            if (sifras != 0) {
                poruka = "Unesite ispravnu šifru skladišta.";
            }
            SwingUtil.prikaziNeispravanUnos(this, poruka);
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (aControl == txtVrprom) { // vrprom
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");

            // A missing warehouse row gives the default background, ids of 0 and no average
            // pricing.
            bojaSkladista = rs.isEmpty() ? pozadina : new Color(rs.getIntAtCol("BOJA"));

            sklaid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
            veznoid = rs.isEmpty() ? 0 : rs.getIntAtCol("VEZNOID");
            sklaProsNabCena = !rs.isEmpty() && "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA"));
            podesiPozadinu();
            return true;
        }

        if (txtVrpromNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu prometa.");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }

        if (Dodatak.milojevic()) {
            txtSvojstvoKupca.setText("");
            txtSvojstvoKupca.setVisible(false);
            txtSvojstvoKupca.setFocusable(false);
            lblSvojstvo.setVisible(false);
            lblSvojstvoPrazno.setVisible(true);
        }

        if (aControl == txtDok) {
            // A document number can only be taken for kind UP.
            if (!"UP".equalsIgnoreCase(vrprom)) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ulaznu vrstu " + Nazivi.promjene(false) + " " + "UP!");
                SwingUtil.setFocusTo(txtVrprom, true);
                return false;
            }
            dodajUslov("SIFKOR", Procedure.computername);
            deleteTab("kontrola");

            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", prs);
            CursorTableModel rs = readTab("skla");
            if (opcija_trigma) {
                // A missing row counts as not commission here, but as commission in the check
                // before the invoice number.
                komision = rs.isEmpty() ? false : rs.getBoolEunAtCol("KOMISION");
            }

            ArrayList<Object> paramsDok = new ArrayList<>();
            paramsDok.add(sklaid);
            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            paramsDok.add(txtVrprom.getText().trim());
            paramsDok.add(0);
            // Finds the first free DOK for this warehouse, year and kind, with PRSID 0.
            PrviSlobodanBrojListener.pronadji(txtDok, "PREDRAC", "DOK", " where SKLAID=? AND " + (Opcije.viseGodina ? " GODINA=? AND " : "") + "  VRPROM=?  AND PRSID=? ", paramsDok, "DOK");
            KeyListeners.poveziBrowseDokument(txtDok, application, sklaid, godina, vrprom, 0, potvrda);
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
            SwingUtil.prikaziNeispravanUnos(this, "Unesite DPO.");
            SwingUtil.setFocusTo(txtDpo, true);
            return false;
        }
        // The text of txtDpo from its seventh character on, read as an integer, must equal
        // Procedure.godina_preduzeca. Text that does not parse reads as 0.
        if (NumberUtil.strToIntDef(txtDpo.getText().trim().substring(6), 0) != Procedure.godina_preduzeca) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na tekuću godinu !");
            SwingUtil.setFocusTo(txtDpo, true);
            return false;
        }

        // On a saved document (stari_dpo set), a changed DPO needs confirmation. If confirmed, it
        // is written to PREDRAC at once with paramsUpdate. If refused, the old text is restored
        // and focus stays. DPOR, VALUTA, RACUN, JCIBROJ, OPIS, KOMTID, KOMPENZACIJA, PDV_DOD and
        // PUTNIK below follow the same pattern.
        if (stari_dpo != null && stari_dpo.compareTo(dpo) != 0) { //postoji izmjena dpo
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "  datuma otpreme" + "\"" + com.pellevex.util.Util.formatDate(stari_dpo) + " \"  na" + "\"" + com.pellevex.util.Util.formatDate(dpo) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
            if (!potvrda) {
                com.pellevex.basetools.ui.SystemOut.println("Izmjena NE>>>");
                txtDpo.setText(com.pellevex.util.Util.formatDate(stari_dpo));
                txtDpo.requestFocus();
                return false;
            } else {
                com.pellevex.basetools.ui.SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(dpo, "PREDRAC", "DPO", " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_dpo = dpo;
                com.pellevex.basetools.ui.SystemOut.println("Izmjena ?>>>");

            }
        }

        if (aControl == txtDpor) {
            if (!slogPronadjen) {
                // A new document defaults DPOR to DPO.
                txtDpor.setText(dpor == null ? com.pellevex.util.Util.formatDate(dpo) : com.pellevex.util.Util.formatDate(dpor));
            }
            txtDpor.selectAll();
            return true;
        }

        if (stari_dpor != null && stari_dpor.compareTo(dpor) != 0) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " datuma računa " + "\"" + com.pellevex.util.Util.formatDate(stari_dpor) + " \"  na" + "\"" + com.pellevex.util.Util.formatDate(dpor) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
            if (!potvrda) {
                com.pellevex.basetools.ui.SystemOut.println("Izmjena NE>>>");
                txtDpor.setText(com.pellevex.util.Util.formatDate(stari_dpor));
                txtDpor.requestFocus();
                return false;
            } else {
                com.pellevex.basetools.ui.SystemOut.println("Izmjena DA>>>");

                IzmjenaPoljaZaDokument.izmjeniPolje(dpor, "PREDRAC", "DPOR", " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_dpor = dpor;
            }
        }

        if (aControl == txtBrojDana) {
            if (!slogPronadjen) {
                txtValuta.setText(valuta == null ? com.pellevex.util.Util.formatDate(dpor) : com.pellevex.util.Util.formatDate(valuta));
                // Whole days from DPO to VALUTA, truncated. A gap of 864,000,000 ms gives
                // 864,000,000 / 1000 / 3600 / 24 = 10.
                txtBrojDana.setText((valuta.getTime() - dpo.getTime()) / 1000 / 3600 / 24 + "");
                txtBrojDana.selectAll();

            }
            return true;
        }

        if (aControl == txtValuta) {
            // Moves focus on to txtRacun but still runs the date default below.
            if (Opcije.robnomat) {
                SwingUtil.setFocusTo(txtRacun, true);
            }
            if (!slogPronadjen) {
                int brojDana = NumberUtil.strToIntDef(txtBrojDana.getText().trim(), 0);
                if (brojDana != 0) {
                    // The long literals keep the product in long. 30 days is 2,592,000,000 ms,
                    // which is above the int maximum of 2,147,483,647. A day count of 0 or
                    // unreadable text leaves valuta as it is.
                    valuta = new Date(dpor.getTime() + (brojDana * 24L * 3600L * 1000L));
                    txtValuta.setText(com.pellevex.util.Util.formatDate(valuta));
                }
            }
            return true;
        }

        // A due date is required only for IZ.
        if (valuta == null && vrprom.equalsIgnoreCase("IZ")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum valute.");
            SwingUtil.setFocusTo(txtValuta, true);
            return false;
        }

        if (stari_valuta != null && valuta != null && stari_valuta.compareTo(valuta) != 0) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " valute " + "\"" + com.pellevex.util.Util.formatDate(stari_valuta) + " \"  na" + "\"" + com.pellevex.util.Util.formatDate(valuta) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
            if (!potvrda) {
                txtValuta.setText(com.pellevex.util.Util.formatDate(stari_valuta));
                txtValuta.requestFocus();
                return false;
            } else {
                IzmjenaPoljaZaDokument.izmjeniPolje(valuta, "PREDRAC", "VALUTA", " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_valuta = valuta;
            }
        }

        if (aControl == txtRacun) {
            if (valuta != null) {
                txtBrojDana.setText((valuta.getTime() - dpo.getTime()) / 1000 / 3600 / 24 + "");
            }
            return true;
        }
        if (opcija_trigma) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            komision = rs.isEmpty() ? true : rs.getBoolEunAtCol("KOMISION");

            // Under this option, UL into a commission warehouse needs an invoice number.
            if (opcija_trigma && komision && vrprom.equalsIgnoreCase("UL") && txtRacun.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite broj računa");
                SwingUtil.setFocusTo(txtRacun, true);
                return false;
            }
        }

        // "0" marks a value not yet saved, so no confirmation is asked.
        if (!stari_racun.equals("0") && stari_racun.compareTo(racun) != 0) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " računa " + "\"" + stari_racun + " \"  na" + "\"" + racun + " \" za " + Nazivi.cijeli(false) + " dokument ?");
            if (!potvrda) {
                txtRacun.setText(stari_racun);
                txtRacun.requestFocus();
                return false;
            } else {
                IzmjenaPoljaZaDokument.izmjeniPolje(racun, "PREDRAC", "RACUN", " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_racun = racun;
            }
        }

        if (aControl == txtJci) {
            return true;
        }

        if (!stari_jci.equals("0") && stari_jci.compareTo(jci) != 0) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " jci " + "\"" + stari_jci + " \"  na" + "\"" + jci + " \" za " + Nazivi.cijeli(false) + " dokument ?");
            if (!potvrda) {
                txtJci.setText(stari_jci);
                txtJci.requestFocus();
                return false;
            } else {
                IzmjenaPoljaZaDokument.izmjeniPolje(jci, "PREDRAC", "JCIBROJ", " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_jci = jci;
            }
        }

        if (aControl == txtOdnos) {
            if (Opcije.robnomat) {
                // Focus jumps ahead to txtKuf.
                SwingUtil.setFocusTo(txtKuf, true);
            }
            return true;
        }

        if (aControl == txtOpis) {
            return true;
        }

        if (slogPronadjen && stari_opis.compareTo(opis) != 0) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " opisa " + "\"" + stari_opis + " \"  na" + "\"" + opis + " \" za " + Nazivi.cijeli(false) + " dokument ?");
            if (!potvrda) {
                txtOpis.setText(stari_opis);
                txtOpis.requestFocus();
                return false;
            } else {
                IzmjenaPoljaZaDokument.izmjeniPolje(opis, "PREDRAC", "OPIS", " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_opis = opis;
            }
        }

        if (aControl == txtSifrak) {
            return true;
        }

        if (Dodatak.vodovod_bijeljina()) {
            if (aControl == txtKuf) {
                return true;
            }

            // Under this option, UL needs a KUF number.
            if (kuf == 0 && vrprom.equalsIgnoreCase("UL")) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite KUF!");
                SwingUtil.setFocusTo(txtKuf, true);
                return false;
            }
        }
        // provjera komitenta
        if (aControl == txtPutnik || (!opcija_putnik ? (((Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) ? aControl == txtPdv_dod : false) || aControl == txtRbr) : false)) {

            // These komitent checks run when focus reaches txtPutnik. When the putnik option is
            // off, they run on txtRbr instead, and in versions B and S also on txtPdv_dod. A
            // sifrak is required unless the kind is PU, PI, FR or IN, or Opcije.robnomat is on.
            if ((!(vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI") || vrprom.equalsIgnoreCase("FR") || vrprom.equalsIgnoreCase("IN"))) && (!Opcije.robnomat) && (sifrak == 0)) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            }

            if ((sifrak != 0 ? (txtSifrakNatpis.getText().length() == 0) : false)) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra sifraka.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            }

            if (Opcije.komtpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", sifrak);
            CursorTableModel rs = readTab("komt");
            komtid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
            komt_entitet = rs.isEmpty() ? "" : rs.getStringAtCol("ENTITET");

            String vrpromZab = rs.isEmpty() ? "" : rs.getStringAtCol("VRPROM_ZAB");
            // A non-blank VRPROM_ZAB blocks every kind it contains as a substring. For example,
            // "ULIZ" blocks both UL and IZ.
            if ((vrpromZab.trim().length() > 0 ? vrpromZab.contains(vrprom) : false)) {
                SwingUtil.prikaziNeispravanUnos(this, "Izabranom komitentu nije dozvoljeno da vrši izabranu vrstu " + Nazivi.promjene(false) + ".");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            }

            if (slogPronadjen && stari_sifrak != sifrak) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " sifrak " + "\"" + stari_sifrak + " \"  na" + "\"" + sifrak + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    txtSifrak.setText(stari_sifrak + "");
                    txtSifrak.requestFocus();
                    return false;
                } else {
                    // KOMTID stores the id read just above, not the sifrak typed in.
                    IzmjenaPoljaZaDokument.izmjeniPolje(komtid, "PREDRAC", "KOMTID", " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                    stari_sifrak = sifrak;
                }
            }

            if (aControl == txtPutnik) {
                return true;
            }
        }
        if (Opcija.ukljuceno(Opcija.ICM)) {
            if (aControl == txtKompenzacija) {
                return true;
            }

            // Only D or N is ever confirmed and saved. Any other value shows the message but does
            // not stop the move.
            if (!kompenzacija.equalsIgnoreCase("D") && !kompenzacija.equalsIgnoreCase("N")) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite 'D' ako je kompenzacija ili 'N' ako je druga vrsta.");
                SwingUtil.setFocusTo(txtKompenzacija, true);
            }

            if (slogPronadjen && !kompenzacija.equals(stara_kompenzacija) && (kompenzacija.equalsIgnoreCase("D") || kompenzacija.equalsIgnoreCase("N"))) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " vrste " + "\"" + stara_kompenzacija + " \"  na \"" + kompenzacija + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    txtKompenzacija.setText(stara_kompenzacija + "");
                    txtKompenzacija.requestFocus();
                    return false;
                } else {
                    IzmjenaPoljaZaDokument.izmjeniPolje(kompenzacija, "PREDRAC", "KOMPENZACIJA", " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                    stara_kompenzacija = kompenzacija;
                }
            }
        }
        // PDV dodatak (POPDV pozicija)
        if (aControl == txtPdv_dod) {
            // In version S, a new document gets the POPDV position mapped for ULAZ, the kind and
            // the komitent's entity, or empty when there is no mapping.
            if (Opcije.verzija.equalsIgnoreCase("S") && !slogPronadjen) {
                dodajUslov("OBRAZAC", "ULAZ");
                dodajUslov("VRPROM", vrprom);
                dodajUslov("ENTITET", komt_entitet);
                CursorTableModel rs = readTab("obr_popdv_veza");
                pdv_dod = rs.isEmpty() ? "" : rs.getStringAtCol("PDV_DOD");
                txtPdv_dod.setText(pdv_dod + "");
                NazivPoKljucuListener.odreagujZa(txtPdv_dod);
            }
            return true;
        }

        if (slogPronadjen && stari_pdv_dod.compareTo(pdv_dod) != 0) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " pdv dodatka " + "\"" + stari_pdv_dod + " \"  na" + "\"" + pdv_dod + " \" za " + Nazivi.cijeli(false) + " dokument ?");
            if (!potvrda) {
                txtPdv_dod.setText(stari_pdv_dod);
                txtPdv_dod.requestFocus();
                return false;
            } else {
                IzmjenaPoljaZaDokument.izmjeniPolje(pdv_dod, "PREDRAC", "PDV_DOD", " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_pdv_dod = pdv_dod;
            }
        }
        // In version S, a non-empty position must resolve to a name.
        if (Opcije.verzija.equalsIgnoreCase("S") && pdv_dod.length() != 0 && txtPdv_dodNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu POPDV poziciju.");
            SwingUtil.setFocusTo(txtPdv_dod, true);
            return false;
        }

        if (aControl == txtRbr && opcija_putnik) { //putnik
            if ((putnik != 0 ? (txtPutnikNatpis.getText().length() == 0) : false)) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra putnika.");
                SwingUtil.setFocusTo(txtPutnik, true);
                return false;
            }
            if (stari_putnik != 0 && stari_putnik != putnik) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " putnik " + "\"" + stari_putnik + " \"  na" + "\"" + putnik + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    txtPutnik.setText(stari_putnik + "");
                    txtPutnik.requestFocus();
                    return false;
                } else {
                    IzmjenaPoljaZaDokument.izmjeniPolje(putnik, "PREDRAC", "PUTNIK", " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                    stari_putnik = putnik;
                }
            }
        }
        if (aControl == txtRbr) {
            if (Dodatak.hermes() && Procedure.ovlascenje != 4) {
                // Except for ovlascenje 4, quantity is skipped for V warehouses on UL.
                if (vrsta_skla.equalsIgnoreCase("V") && vrprom.equalsIgnoreCase("UL")) {
                    txtKol.setFocusable(false);
                } else if (!vrsta_skla.equalsIgnoreCase("V") || !vrprom.equalsIgnoreCase("UL")) {
                    txtKol.setFocusable(true);
                }
            }

            ArrayList<Object> params = new ArrayList<>();
            params.add(predracid);
            // Offers the first free RBR within this document.
            PrviSlobodanBrojListener.pronadji(txtRbr, "PREDRACS", "RBR", " where PREDRACID=?  ", params);
            return true;
        }

        if (rbr == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }

        // OZN2 T shows the two cost lines and hides the other warehouse's price.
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

        if (aControl == txtBar) { //bar
            KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);

            if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
                txtSerijskiBroj.setFocusable(true);
            }
            return true;
        }

        if (!Opcija.ukljuceno(Opcija.IZMJENA_ULAZA)) {
            // Without IZMJENA_ULAZA, an RBR already in column 0 of the list cannot be entered
            // again.
            for (int i = 0; i < kursorZaListu.getRowCount(); i++) {
                if (rbr == (Integer) kursorZaListu.getValueAt(i, 0)) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne možete " + Nazivi.mijenjati(false) + " slog  " + "\"" + rbr + " \"  koji već postoji u dokumentu !");
                    SwingUtil.setFocusTo(txtRbr, true);
                    return false;
                }
            }
        }

        if (txtBar.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla!");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }

        if (aControl == txtSerijskiBroj) {
            if (Opcija.ukljuceno(Opcija.BUTIK)) {
                KeyListeners.poveziBrowseSerija(txtSerijskiBroj, application, sklaid, godina, nomenid, potvrda);
            } else if (vrprom.equalsIgnoreCase("PD") || vrprom.equalsIgnoreCase("PU")) {
                // PD and PU pick from existing series through the serial browse. Other kinds list
                // the series, with expiry dates, already entered for this article in this
                // warehouse and year.
                KeyListeners.poveziBrowseSerija(txtSerijskiBroj, application, sklaid, godina, nomenid, potvrda);
            } else {
                nomenid = Procedure.nadjiNomenId(bar);
                // serije koje su za artikal vec unesene na skladistu
                BrowseListener.razvezi(txtSerijskiBroj);
                BrowseListener.povezi(txtSerijskiBroj, "PREDRAC AS P", "PS.SERIJA", new String[]{"PS.SERIJA", "PS.ROK_TRAJANJA", "N.NAZIV", "N.SIFRA"}, new Object[]{"LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA "
                    + " WHERE P.SKLAID=" + sklaid + (Opcije.viseGodina ? (" AND P.GODINA=" + godina) : "") + " AND PS.NOMENID=" + nomenid + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID "}, application, null);
            }

            return true;
        }

        if (txtSifranNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }

        // An article without a tax tariff cannot be entered.
        if (poreskaTarifa.length() == 0) {
            JOptionPane.showMessageDialog(this, "Nemate poresku tarifu za ovaj artikal!", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
            txtBar.requestFocusInWindow();
            return false;
        }

        if (aControl == txtKol) {
            if (Opcije.proizvod) {
                BrowseListener.razvezi(txtKol);
                // Offers unbooked raw-material quantities for this warehouse, komitent and
                // article.
                BrowseListener.povezi(txtKol, "SIROVINE", "KOL", new String[]{"DOK", "KOL"}, new Object[]{"WHERE SKLAID=", sklaid, " AND KOMTID=", komtid, " AND NOMENID=", nomenid, " AND KNJIZENO='N'"}, application, "promet.sirovina");
            }

            // The invoice price is prefilled from the purchase price.
            txtFaktcen.setText(txtNabcen.getText());

            if (vrprom.equalsIgnoreCase("FR")) {
                // FR skips quantity and pricing and goes straight to the sales amount.
                txtIznmald.requestFocus();
                txtIznmald.selectAll();
                return false;
            }

            if (Opcije.duplinomen) {
                for (int i = 0; i < kursorZaListu.getRowCount(); i++) {
                    // Column 1 holds the article code. A repeat can be accepted, and either answer
                    // lets focus move on.
                    if (sifran == (Integer) kursorZaListu.getValueAt(i, 1)) {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Artikal  " + "\"" + sifran + " \"  već postoji u dokumentu !");
                        if (!potvrda) {
                            SwingUtil.setFocusTo(txtRbr, true);
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                    }
                }
                return true;
            }
            return true;
        }

        // Quantity may be 0 only for FR.
        if (!vrprom.equalsIgnoreCase("FR") ? kol == 0 : false) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
            SwingUtil.setFocusTo(tblSpisak, true);
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }

        if (aControl == txtFaktcen) {
            txtFaktcen.selectAll();
            return true;
        }

        if (aControl == txtIznFakt) {
            // For example, 4.125 × 2.5 = 10.3125, which rounds to 10.31.
            iznfakt = com.pellevex.util.NumberUtil.round(faktcen * kol, 2);
            com.pellevex.basetools.ui.SystemOut.println("FI: " + iznfakt + " = " + faktcen + " * " + kol);
            txtIznFakt.setText(iznfakt + "");
            txtIznFakt.selectAll();
            return true;
        }

        if (!vrprom.equalsIgnoreCase("FR")) {
            if (iznfakt == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite fakturni iznos.");
                SwingUtil.setFocusTo(txtIznFakt, true);
                return false;
            }

            // The block is skipped for FR, and every other kind has passed the quantity check, so
            // kol is nonzero for the divisions here. iznfaktr is the invoice amount net of
            // discount and is the base for the cost percentages below.
            iznfaktr = iznfakt - iznrabat;
            txtIznfaktr.setText(iznfaktr + "");

            faktcenr = iznfakt != 0 ? com.pellevex.util.NumberUtil.round(iznfakt / kol, (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : 3) : 0;
            txtFaktcenr.setText(faktcenr + "");

            // Purchase amount: iznfakt 100, iznrabat 10, iznred 5, iznred1 0, akciza 0.5 × kol 4 =
            // 2, no taksa gives 97.00. nabcen is then 97 / 4 = 24.25. Unit prices get 5 decimals
            // only when the option and the warehouse PROSCENA flag are both set, otherwise 3.
            nabavniIznos = iznfakt - iznrabat + iznred + iznred1 + com.pellevex.util.NumberUtil.round(akciza * kol, 2) + com.pellevex.util.NumberUtil.round(taksa * kol, 2);

            txtIznd.setText(nabavniIznos + "");

            nabcen = nabavniIznos != 0 ? com.pellevex.util.NumberUtil.round(nabavniIznos / kol, (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : 3) : 0;
            txtNabcen.setText(nabcen + "");

            faktcen = iznfakt != 0 ? com.pellevex.util.NumberUtil.round(iznfakt / kol, (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : 3) : 0;
            txtFaktcen.setText(faktcen + "");

            txtIznmald.setText(faktcen + "");
        }

        if (aControl == txtRabat) {
            // A nonzero odnos scales the invoice amount, for example 2 × 50.00 = 100.00.
            if (odnos != 0) {
                iznfakt = com.pellevex.util.NumberUtil.round(odnos * iznfakt, 2);
                txtIznFakt.setText(iznfakt + "");
                txtIznFakt.selectAll();
            }
            if (iznfakt != 0) {
                faktcen = com.pellevex.util.NumberUtil.round(iznfakt / kol, (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : 3);
                com.pellevex.basetools.ui.SystemOut.println("FC: " + faktcen + " = " + iznfakt + " / " + kol);
                // A negative unit price is made positive and the amount recomputed. For example,
                // iznfakt -20 with kol 4 gives faktcen 5 and iznfakt 20. The saved discount amount
                // is cleared.
                if (faktcen < 0) {
                    faktcen = -faktcen;
                    txtFaktcen.setText(faktcen + "");
                    iznfakt = com.pellevex.util.NumberUtil.round(faktcen * kol, 2);
                    txtIznFakt.setText(iznfakt + "");
                    txtIznFakt.selectAll();
                    stari_iznrabat = 0;
                }
            }
            return true;
        }

        // A nonzero discount percent forces one visit to the discount amount field: it is made
        // focusable, focus goes there, and the move is refused. A zero percent takes it out of the
        // focus order.
        if (rabat != 0 ? !txtIznRabat.isFocusable() : false) {
            txtIznRabat.setFocusable(true);
            txtIznRabat.setText(stari_iznrabat + "");
            txtIznRabat.selectAll();
            SwingUtil.setFocusTo(txtIznRabat, true);
            return false;
        }

        if (rabat == 0) {
            txtIznRabat.setFocusable(false);
        }

        if (aControl == txtIznRabat) {
            // For example, 200.00 at 7.5 % gives 15.00. stari_iznrabat records the computed
            // amount, so a hand edit is noticed on txtOzn2.
            iznrabat = com.pellevex.util.NumberUtil.round(iznfakt * rabat / 100, 2);
            txtIznRabat.setText(iznrabat + "");
            txtIznRabat.selectAll();
            stari_iznrabat = iznrabat;
            return true;
        }

        if (aControl == txtOzn2) {
            // Only an amount the user changed drives the percent back. For example, 12 of 200
            // gives 6.00 %.
            if (stari_iznrabat != iznrabat) {
                rabat = com.pellevex.util.NumberUtil.round(iznrabat * 100 / iznfakt, 2);
                com.pellevex.basetools.ui.SystemOut.println("R%: " + rabat + " = 100 * " + iznrabat + " / " + iznfakt);
                txtRabat.setText(rabat + "");
            }
            return true;
        }

        // OZN2 may only be blank or T.
        if (txtOzn2.getText().length() > 0 ? !ozn2.equalsIgnoreCase("T") : false) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite T za trošak.");
            SwingUtil.setFocusTo(txtOzn2, true);
            return false;
        }

        if (aControl == txtTrosmal) {
            return true;
        }

        if (aControl == txtIznred) {
            if (trosmal != 0) {
                // Entering an amount field derives it from its percent, for example 180 × 2.5 % =
                // 4.50. Entering the next field derives the percent back from a typed amount.
                iznred = com.pellevex.util.NumberUtil.round(iznfaktr * trosmal / 100, 2);
                txtIznred.setText(iznred + "");
            }
            return true;
        }

        if (aControl == txtTrosmal1) {
            if (iznred != 0 && iznfaktr != 0) {
                trosmal = com.pellevex.util.NumberUtil.round(iznred * 100 / iznfaktr, 2);
                txtTrosmal.setText(trosmal + "");
            }
            return true;
        }

        if (aControl == txtIznred1) {
            if (trosmal1 != 0) {
                iznred1 = com.pellevex.util.NumberUtil.round(iznfaktr * trosmal1 / 100, 2);
                txtIznred1.setText(iznred1 + "");
            }
            return true;
        }

        // With T, at least one cost amount must be nonzero.
        if (ozn2.equalsIgnoreCase("T") ? (iznred + iznred1 == 0) : false) {
            SwingUtil.setFocusTo(txtTrosmal, true);
            return false;
        }

        if (aControl == txtRazcen) {
            if (iznred1 != 0 && iznfaktr != 0) {
                trosmal1 = com.pellevex.util.NumberUtil.round(iznred1 * 100 / iznfaktr, 2);
                txtTrosmal1.setText(trosmal1 + "");
            }
            // Tax on the cost covers iznred only. Input tax is counted only for a taxpayer
            // komitent and a kind other than PU. For example, pdv 20 on 100 + 5 cost shows 20.00 +
            // 1.00 = 21.00.
            ulpdvtros = com.pellevex.util.NumberUtil.round(pdv * iznred / 100, 2);
            ulpdv = komt_pdv && !vrprom.equalsIgnoreCase("PU") ? com.pellevex.util.NumberUtil.round(pdv * (iznfaktr + com.pellevex.util.NumberUtil.round(akciza * kol, 2)) / 100, 2) : 0;
            txtPorezIznos.setText(com.pellevex.util.NumberUtil.round((ulpdv + ulpdvtros), 2) + "");
            return true;
        }

        // The article field turns red when ukalkmarza + zapremina - razcen is below zero. For
        // example, 10 + 0 - 12 = -2.
        if (ukalkmarza != 0) {
            txtSifranUkMarza.setBackground(com.pellevex.util.NumberUtil.round((ukalkmarza + zapremina - razcen), 2) < 0 ? Color.red : pozadina);
        }

        // Same forced visit as for the discount amount. For example, 97 × 20 % = 19.40.
        if (razcen != 0 ? !txtIznRazd.isFocusable() : false) {
            txtIznRazd.setFocusable(true);
            iznrazd = com.pellevex.util.NumberUtil.round(nabavniIznos * razcen / 100, 2);
            txtIznRazd.setText(iznrazd + "");
            txtIznRazd.selectAll();
            SwingUtil.setFocusTo(txtIznRazd, true);
            return false;
        }

        if (razcen == 0) {
            txtIznRazd.setFocusable(false);
        }

        if (aControl == txtIznRazd) {
            iznrazd = com.pellevex.util.NumberUtil.round(nabavniIznos * razcen / 100, 2);
            txtIznRazd.setText(iznrazd + "");
            txtIznRazd.selectAll();
            return true;
        }

        // prodajna cijena
        if (aControl == txtMalcen) {
            malcen = pom_malcen;
            txtMalcen.setText(malcen + "");
            // fiskalna kasa zaokruzuje na 2 decimale samo za skladista oznake F ili bez oznake
            boolean opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
            if (opcKasaFiskal) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifras);
                CursorTableModel rs = readTab("skla");
                String sklaOznaka = rs.isEmpty() ? "" : rs.getStringAtCol("OZNAKA");
                // Only a warehouse with OZNAKA F or blank keeps 2 decimals. A missing warehouse
                // row counts as blank.
                if (!sklaOznaka.equalsIgnoreCase("F") && !sklaOznaka.equalsIgnoreCase("")) {
                    opcKasaFiskal = false;
                }
            }

            // The price is recomputed when none is set, when a margin is set, or for an
            // average-price warehouse.
            if ((malcen == 0 || razcen != 0) || sklaProsjecno) {
                if ((sklaMaloprodaja || (vrsta_skla_prs.equalsIgnoreCase("M") && !Opcije.pu_nabcen && !(opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))) && Procedure.pdv_preduzeca) {

                    // In retail pricing the unit price includes tax. For example, (97 + 19.40) / 4
                    // = 29.10, plus 20 % = 5.82, gives malcen 34.92. Otherwise the price is net,
                    // with 2 decimals always in version S.
                    izpdv = com.pellevex.util.NumberUtil.round(pdv * com.pellevex.util.NumberUtil.round((nabavniIznos + iznrazd) / kol, 3) / 100, 3);

                    malcen = com.pellevex.util.NumberUtil.round(((nabavniIznos + iznrazd) / kol) + izpdv, opcKasaFiskal ? 2 : 3);  //zaokruzuje prodajnu cijenu
                    txtMalcen.setText(malcen + "");
                } else {
                    if (Opcije.verzija.equalsIgnoreCase("S")) {
                        malcen = com.pellevex.util.NumberUtil.round((nabavniIznos + iznrazd) / kol, 2);
                    } else {
                        malcen = com.pellevex.util.NumberUtil.round((nabavniIznos + iznrazd) / kol, opcKasaFiskal ? 2 : 3);
                    }
                    txtMalcen.setText(malcen + "");
                }
            }

            if (Procedure.pdv_preduzeca) {
                // A net price gets tax on top, as malcen × pdv / 100. A gross price contains it,
                // as malcen × pdv / (100 + pdv). For example, 34.92 × 20 / 120 = 5.82, and times
                // kol 4 gives 23.28. Tax is kept only for retail, transfer-to-retail or average
                // warehouses.
                izpdv = (!sklaMaloprodaja && (!vrsta_skla_prs.equalsIgnoreCase("M") || Opcije.pu_nabcen || (opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))) ? com.pellevex.util.NumberUtil.round(pdv * malcen / 100, 2) : com.pellevex.util.NumberUtil.round(pdv * malcen / (100 + pdv), 2);
            } else {
                izpdv = 0;
            }

            if (!sklaMaloprodaja && !prenosnoMaloprodaja && !sklaProsjecno) {
                izpdv = 0;
            }
            izpdv = com.pellevex.util.NumberUtil.round(izpdv * kol, 2);
            txtPorezIznos.setText(izpdv + "");

            txtMalcen.setText(malcen + "");
            txtMalcen.selectAll();
            return true;
        }

        // A sales price is required unless the kind is FR or the article is marked I.
        if (!vrprom.equalsIgnoreCase("FR") ? (malcen == 0 && !oznakaArtikla.equalsIgnoreCase("I")) : false) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
            SwingUtil.setFocusTo(txtMalcen, true);
            return false;
        }

        if (aControl == txtIznmald) {
            if (Opcije.robnomat) {
                txtIznmald.setText(nabavniIznos + "");
            } else {
                stari_iznmald = com.pellevex.util.NumberUtil.round(kol * malcen, 2);
                txtIznmald.setText(stari_iznmald + "");
            }

            if (Procedure.pdv_preduzeca) {
                izpdv = (!sklaMaloprodaja && (!vrsta_skla_prs.equalsIgnoreCase("M") || Opcije.pu_nabcen || (opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))) ? com.pellevex.util.NumberUtil.round(pdv * malcen / 100, 2) : com.pellevex.util.NumberUtil.round(pdv * malcen / (100 + pdv), 2);
            } else {
                izpdv = 0;
            }

            if (!sklaMaloprodaja && !prenosnoMaloprodaja && !sklaProsjecno) {
                izpdv = 0;
                iznrazd = 0;
            }

            izpdv = com.pellevex.util.NumberUtil.round(izpdv * kol, 2);

            txtPorezIznos.setText(izpdv + "");

            if (Opcije.robnomat) {
                iznrazd = 0;
            } else {
                // Margin is the sales amount less the purchase amount and, for gross prices, less
                // the tax. For example, 139.68 - 97 - 23.28 = 19.40, and razcen = 19.40 × 100 / 97
                // = 20.000.
                iznrazd = (!sklaMaloprodaja && (!vrsta_skla_prs.equalsIgnoreCase("M") || Opcije.pu_nabcen || (opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))) ? com.pellevex.util.NumberUtil.round(stari_iznmald - nabavniIznos, 2) : com.pellevex.util.NumberUtil.round(stari_iznmald - nabavniIznos - izpdv, 2);
                txtIznRazd.setText(iznrazd + "");
                txtIznRazd.setFocusable(true);
            }
            if (iznrazd != 0) {
                razcen = com.pellevex.util.NumberUtil.round((iznrazd) * 100 / nabavniIznos, 3);
                txtRazcen.setText(razcen + "");
            }
            // FR stores no sales price.
            if (vrprom.equalsIgnoreCase("FR")) {
                malcen = 0;
                txtMalcen.setText(malcen + "");
            }

            if (ukalkmarza != 0) {
                txtSifranUkMarza.setBackground(com.pellevex.util.NumberUtil.round((ukalkmarza + zapremina - razcen), 2) < 0 ? Color.red : pozadina);
            }
            txtIznmald.selectAll();
            return true;
        }

        // A sales amount is required unless the article is marked I.
        if (iznmald == 0 ? !oznakaArtikla.equalsIgnoreCase("I") : false) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajni iznos.");
            SwingUtil.setFocusTo(txtIznmald, true);
            return false;
        }

        // A sales amount edited by hand sets the unit price. kol 0, possible only for FR, counts
        // as 1. KASA_FISKALNA_CARINA always gives 3 decimals, otherwise the fiscal rule above
        // applies.
        if (stari_iznmald != iznmald) {
            boolean opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
            if (opcKasaFiskal) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifras);
                CursorTableModel rs = readTab("skla");
                String sklaOznaka = rs.isEmpty() ? "" : rs.getStringAtCol("OZNAKA");
                if (!sklaOznaka.equalsIgnoreCase("F") && !sklaOznaka.equalsIgnoreCase("")) {
                    opcKasaFiskal = false;
                }
            }
            boolean opcKasaFiskalCarina = Opcija.ukljuceno(Opcija.KASA_FISKALNA_CARINA);
            malcen = com.pellevex.util.NumberUtil.round(iznmald / (kol == 0 ? 1 : kol), opcKasaFiskalCarina ? 3 : (opcKasaFiskal ? 2 : 3));
            txtMalcen.setText(malcen + "");
        }

        // The final tax and margin are taken from the totals, with the same net or gross rule as
        // per unit.
        if (Procedure.pdv_preduzeca) {
            izpdv = (!sklaMaloprodaja && (!vrsta_skla_prs.equalsIgnoreCase("M") || Opcije.pu_nabcen || (opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))) ? com.pellevex.util.NumberUtil.round(pdv * iznmald / 100, 2) : com.pellevex.util.NumberUtil.round(pdv * iznmald / (100 + pdv), 2);
        } else {
            izpdv = 0;
        }
        if (!sklaMaloprodaja && !prenosnoMaloprodaja && !sklaProsjecno) {
            izpdv = 0;
        }

        txtPorezIznos.setText(izpdv + "");

        iznrazd = (!sklaMaloprodaja && (!vrsta_skla_prs.equalsIgnoreCase("M") || Opcije.pu_nabcen || (opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))) ? com.pellevex.util.NumberUtil.round(iznmald - nabavniIznos, 2) : com.pellevex.util.NumberUtil.round(iznmald - nabavniIznos - izpdv, 2);
        txtIznRazd.setText(iznrazd + "");
        txtIznRazd.setFocusable(true);

        razcen = com.pellevex.util.NumberUtil.round(iznrazd * 100 / nabavniIznos, 3);
        txtRazcen.setText(razcen + "");

        return true;
    }
}
