package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

/**
 * Entry form for an outgoing PROMET document and its PROMETS lines. The TRUPAC and DASKA flags of
 * the chosen warehouse decide which line fields take focus and how quantity and prices are filled
 * in.
 */
public class PrometIzlazTrupci extends PrometFrame {

    //PROMET
    private int sifraSkladista = 0;
    private int skladisteId = 0;
    private String vrstaPromjene;
    private int dokument = 0;
    private Date datumFakt = null;
    private Date stari_datumFakt = null;
    private Date datumValuta = null;
    private Date stari_datumValuta = null;
    private Date datumIsporuke = null;
    private Date stari_datumIsporuke = null;
    private int daniZaValutu = 0;
    private String racun = "";
    private String stari_racun = "";
    private int sifraKomitenta = 0;
    private int stara_sifraKomitenta = 0;
    private int komitentId = 0;
    private int sifraPoslovnaJedinica = 0;
    private int stara_sifraPoslovnaJedinica = 0;
    private int poslovnaJedinicaId = 0;
    private int sifraVozila = 0;
    private int stara_sifraVozila = 0;
    private double uplataAvans = 0;
    private double stara_uplataAvans = 0;
    private boolean pdvDN = false;
    private String pdvDodatak = "";
    private String stari_pdvDodatak = "";
    //PROMET S
    private int redniBrojStavke = 0;
    private int sifraArtikla = 0;
    private double kolicina = 0;
    private double nomenklaturnaCijena = 0;
    private double nomenklaturnaCijenaCjenovnik = 0;
    private double nabavnaCijena = 0;
    private double akcRabatProcenat = 0;
    private double ukupniRabatProcenat = 0;
    private double rabatProcenat = 0;
    private double redovanRabatProcenat = 0;
    private double rabatVrijednost = 0;
    private double prodajnaCijena = 0;
    private double prodajniIznos = 0;
    private int prometId = 0;
    private int nomenId = 0;
    private int porezId = 0;
    private double porezProcenat = 0;
    private double porezVrijednost = 0;
    private double nabavniIznos = 0;
    private double porezM = 0;
    private int godina = 0;
    private int prsId = 0;
    //POMOCNE
    boolean opcijaAkcijskiRabat = false;
    boolean trupac = false;
    boolean daska = false;
    boolean drugiKonstruktor = false;
    private String nomenProizvod = "";
    private double zalihe = 0;
    private String jedinicaMjere = "";
    private String nazivArtikla = "";
    private String barKod = "";
    private String koloBroj = "";
    private double brojKomada = 0;
    private double duzina = 0;
    private double precnik = 0;
    private double sirina = 0;
    private double debljina = 0;
    private String oznakaArtikla = "";
    int ulazniKoloBroj;
    int izlazniKoloBroj;
    private JTextField txtSifraSkladista;
    private JTextField txtSkladisteNaziv;
    private JTextField txtSkladisteVrsta;
    private JTextField txtVrstaPromjene;
    private JTextField txtVrstaPromjeneNaziv;
    private JTextField txtDokument;
    private JTextField txtPorez;
    private JTextField txtPorezVrijednost;
    private JTextField txtDatumFakt;
    private JTextField txtDatumIsporuke;
    private JTextField txtDatumValuta;
    private JTextField txtDaniZaValutu;
    private JTextField txtRacun;
    private JTextField txtSifraKomitenta;
    private JTextField txtSiraKomitentaNaziv;
    private JTextField txtSifraPoslovneJedinice;
    private JTextField txtNazivPoslovneJedinice;
    private JTextField txtVozilo;
    private JTextField txtVoziloNaziv;
    private JTextField txtAvans;
    private JTextField txtPdvDN;
    private JTextField txtPdvDodatak;
    private JTextField txtRedniBrojStavke;
    private JTextField txtSifraArtikla;
    private JTextField txtZalihe;
    private JTextField txtKolicina;
    private JTextField txtNomenklaturnaCijena;
    private JTextField txtAkcijskiRabat;
    private JTextField txtRabatProcenat;
    private JTextField txtRabatVrijednost;
    private JTextField txtProdajnaCijena;
    private JTextField txtProdajniIznos;
    private JTextField txtRadiFokusa;
    private JTextField txtSifraArtiklaIspis;
    private JTextField txtSifraArtiklaNaziv;
    private JTextField txtSifraArtiklaJM;
    private JTextField txtNabavnaCijena;
    private JTextField txtKolobroj;
    private JTextField txtRedniKoloBroj;
    private JTextField txtBrojKomada;
    private JTextField txtDuzina;
    private JTextField txtPrecnik;
    private JTextField txtSirina;
    private JTextField txtDebljina;
    private DBTableModel mdlSpisak;

    /**
     * Validates the form fields that come before the given control, reads the
     * related records and fills in the dependent fields.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // The blocks below follow the form's field order. Each block returns true once aControl is
        // reached, so every field before the target has been validated first. Moving a block
        // changes which checks guard which field. The warehouse is the first field, so nothing
        // precedes it.
        if (aControl == txtSifraSkladista) {
            return true;
        }
        saEkrana();
        if (sifraSkladista == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite sifru skladista.");
            SwingUtil.setFocusTo(txtSifraSkladista);
            return false;
        }
//nalazim id skladista
        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
        paramsUpdate.add(skladisteId);
        if (Opcije.viseGodina) {
            paramsUpdate.add(godina);
        }
        paramsUpdate.add(vrstaPromjene);
        paramsUpdate.add(dokument);
        paramsUpdate.add(prsId);
        if (txtSkladisteNaziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
            SwingUtil.setFocusTo(txtSifraSkladista);
            return false;
        }
        if (txtSkladisteVrsta.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
            SwingUtil.setFocusTo(txtSifraSkladista);
            return false;
        } else {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifraSkladista);
            final CursorTableModel rsSklaID = readTab("SKLA");

            // A warehouse code with no SKLA row leaves skladisteId at 0.
            skladisteId = !rsSklaID.isEmpty() ? rsSklaID.getIntAtCol("ID") : 0;

            dodajUslov("SIFRA", sifraSkladista);
            final CursorTableModel rsDaskaTrupac = readTab("SKLA");

            boolean result = !rsDaskaTrupac.isEmpty();
            // A missing row clears both flags, so the form treats the warehouse as holding
            // ordinary articles.
            trupac = result ? rsDaskaTrupac.getBoolEunAtCol("TRUPAC").booleanValue() : false;
            daska = result ? rsDaskaTrupac.getBoolEunAtCol("DASKA").booleanValue() : false;

            // For trupac, only kolobroj, duzina and precnik are entered. Quantity and prices are
            // filled from the existing kolobroj lines at txtDuzina, so they are not focusable.
            if (this.trupac == true) {
                this.txtKolicina.setFocusable(false);
                this.txtNomenklaturnaCijena.setFocusable(false);
                this.txtAkcijskiRabat.setFocusable(false);
                this.txtRabatProcenat.setFocusable(false);
                this.txtRabatVrijednost.setFocusable(false);
                this.txtRadiFokusa.setFocusable(false);
                this.txtKolobroj.setFocusable(true);
                this.txtBrojKomada.setFocusable(false);
                this.txtDuzina.setFocusable(true);
                this.txtPrecnik.setFocusable(true);
                this.txtSirina.setFocusable(false);
                this.txtDebljina.setFocusable(false);
            }
            // For daska, pieces and dimensions are entered and quantity is computed from them at
            // txtKolicina. If both flags were set, this block runs after the trupac block and its
            // settings win.
            if (this.daska == true) {

                this.txtKolobroj.setFocusable(false);
                this.txtBrojKomada.setFocusable(true);
                this.txtDuzina.setFocusable(true);
                this.txtPrecnik.setFocusable(false);
                this.txtSirina.setFocusable(true);
                this.txtDebljina.setFocusable(true);
                this.txtKolicina.setFocusable(true);
                this.txtNomenklaturnaCijena.setFocusable(true);
                this.txtAkcijskiRabat.setFocusable(true);
                this.txtRabatProcenat.setFocusable(true);
                this.txtRabatVrijednost.setFocusable(true);
                this.txtRadiFokusa.setFocusable(true);
            }
            // For an ordinary warehouse the dimension fields are skipped and quantity and price
            // are typed directly.
            if (this.daska == false && this.trupac == false) {
                this.txtKolobroj.setFocusable(false);
                this.txtBrojKomada.setFocusable(false);
                this.txtDuzina.setFocusable(false);
                this.txtPrecnik.setFocusable(false);
                this.txtSirina.setFocusable(false);
                this.txtDebljina.setFocusable(false);
                this.txtKolicina.setFocusable(true);
                this.txtNomenklaturnaCijena.setFocusable(true);
                this.txtAkcijskiRabat.setFocusable(true);
                this.txtRabatProcenat.setFocusable(true);
                this.txtRabatVrijednost.setFocusable(true);
                this.txtRadiFokusa.setFocusable(true);
            }
        }

        if (aControl == txtVrstaPromjene) {
            // The default "IZ" is offered only by the first constructor path. selectAll lets
            // typing replace it.
            if (this.drugiKonstruktor != true) {
                this.txtVrstaPromjene.setText("IZ");
                this.txtVrstaPromjene.selectAll();
            }
            return true;
        }
        if (vrstaPromjene.equalsIgnoreCase("")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu promjene.");
            SwingUtil.setFocusTo(txtVrstaPromjene);
            return false;
        } else if (txtVrstaPromjeneNaziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + com.pellevex.basetools.util.Nazivi.Promjena(false) + " IZ,IT,IP,PK,MN,GR,TI,KA !");
            SwingUtil.setFocusTo(txtVrstaPromjene);
            return false;
        }

//----------------------------------------------------------------------
        if (aControl == txtDokument) {
            if (this.trupac == true || this.daska == true) {
                this.trupciRedSetVisible();
            } else {
                this.trupciRedSetUnvisible();
            }
            dodajUslov("VRSTA", vrstaPromjene);
            final CursorTableModel rs = readTab("vrsta");
            final String strana = !rs.isEmpty() ? rs.getStringAtCol("STRANA") : "";
            // Only vrsta rows with STRANA "I", plus PK and KA, count as outgoing. The warning does
            // not return false, so the browse and first-free-number setup below still run.
            if (strana.equalsIgnoreCase("I") == false && "PK".equalsIgnoreCase(vrstaPromjene) == false 
                    && "KA".equalsIgnoreCase(vrstaPromjene) == false) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite izlazne vrste " + Nazivi.promjene(false) + " IZ,IT,IP,PK,MN,GR,TI !");
                SwingUtil.setFocusTo(txtVrstaPromjene, true);
            }
            KeyListeners.poveziBrowseDokument(txtDokument, application, skladisteId, godina, vrstaPromjene, prsId, potvrda);
            ArrayList<Object> paramDok = new ArrayList<Object>();
            paramDok.add(skladisteId);
            paramDok.add(vrstaPromjene);
            // The suggested DOK number is scoped to this warehouse and vrsta.
            PrviSlobodanBrojListener.pronadji(txtDokument, "PROMET", "DOK", " where  SKLAID=? AND VRPROM=?", paramDok);

            return true;

        } else if (dokument == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDokument);
            return false;
        }

//----------------------------------------------------------------------
        if (aControl == txtDatumFakt) {
            return true;
        } else if (datumFakt == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum fakturisanja.");
            SwingUtil.setFocusTo(txtDatumFakt);
            return false;
        }

//----------------------------------------------------------------------      
        if (aControl == txtDatumIsporuke) {
            // On leaving a field, its value is passed with the previous stari_ value to the
            // izmjeni* call, and then stari_ is replaced. The next pass therefore compares against
            // what was last handed over.
            Procedure.izmjeniDatum(slogPronadjen, txtDatumFakt, stari_datumFakt, datumFakt, "PROMET", "DPO", paramsUpdate);
            this.stari_datumFakt = datumFakt;
            return true;
        } else if (datumIsporuke == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum isporuke.");
            SwingUtil.setFocusTo(txtDatumIsporuke);
            return false;
        }
//----------------------------------------------------------------------
        if (aControl == txtDaniZaValutu) {
            Procedure.izmjeniDatum(slogPronadjen, txtDatumIsporuke, stari_datumIsporuke, datumIsporuke, "PROMET", "DPOR", paramsUpdate);
            this.stari_datumIsporuke = datumIsporuke;
            return true;
        }
        // A nonzero day count overrides any typed due date with datumFakt plus that many days.
        // With 0 the typed datumValuta stays. datumFakt is non-null here because of the earlier
        // check.
        daniZaValutu = NumberUtil.strToIntDef(txtDaniZaValutu.getText().trim(), 0);
        if (daniZaValutu != 0) {
            // The 24L forces long arithmetic. For example, 30 days is 30 * 86,400,000 =
            // 2,592,000,000 ms, which is above Integer.MAX_VALUE (2,147,483,647).
            datumValuta = new Date(datumFakt.getTime() + daniZaValutu * 24L * 3600L * 1000L);
            txtDatumValuta.setText(Util.formatDate(datumValuta));
        }

//----------------------------------------------------------------------
        if (aControl == txtDatumValuta) {
            return true;
        } else if (datumValuta == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum valute.");
            SwingUtil.setFocusTo(txtDatumValuta);
            return false;
        }
//----------------------------------------------------------------------
        if (aControl == txtRacun) {
            Procedure.izmjeniDatum(slogPronadjen, txtDatumValuta, stari_datumValuta, datumValuta, "PROMET", "VALUTA", paramsUpdate);
            this.stari_datumValuta = datumValuta;
            return true;
        }

//----------------------------------------------------------------------
        if (aControl == txtSifraKomitenta) {
            Procedure.izmjeniString(slogPronadjen, txtRacun, stari_racun, racun, "PROMET", "RACUN", paramsUpdate);
            this.stari_racun = racun;
            return true;
        } else if (sifraKomitenta == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite sifru komitenta.");
            SwingUtil.setFocusTo(txtSifraKomitenta);
            return false;
        } else if (this.txtSiraKomitentaNaziv.getText().trim().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru komitenta.");
            SwingUtil.setFocusTo(txtSifraKomitenta);
            return false;
        } else {

            //traze se komitenti
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifraKomitenta);
            final CursorTableModel rsKomtID = readTab("KOMT");

            komitentId = !rsKomtID.isEmpty() ? rsKomtID.getIntAtCol("ID") : 0;
        }

//----------------------------------------------------------------------
        if (aControl == txtSifraPoslovneJedinice) {
            // Both the entered code and the looked-up komitentId are passed, so the record can
            // store the id.
            Procedure.izmjeniInteger(slogPronadjen, txtSifraKomitenta, stara_sifraKomitenta, sifraKomitenta, komitentId, "PROMET", "KOMTID", paramsUpdate);
            this.stara_sifraKomitenta = sifraKomitenta;
            return true;
        }
        // The business unit is optional. Code 0 skips both the lookup and the check. The lookup is
        // limited to the customer's own units through KOMTID.
        if (sifraPoslovnaJedinica != 0) {

            //vezuje usl za komt id i poslovne komt. trazi poslovne komt.
            dodajUslov("KOMTID", komitentId);
            dodajUslov("SIFRA", sifraPoslovnaJedinica);
            final CursorTableModel rsPoslovnaID = readTab("POSLOVNA");

            poslovnaJedinicaId = !rsPoslovnaID.isEmpty() ? rsPoslovnaID.getIntAtCol("ID") : 0;
            if (this.txtNazivPoslovneJedinice.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jedinice.");
                SwingUtil.setFocusTo(txtSifraPoslovneJedinice, true);
                return false;
            }
        }
//----------------------------------------------------------------------        
        if (aControl == txtVozilo) {
            Procedure.izmjeniInteger(slogPronadjen, txtSifraPoslovneJedinice, stara_sifraPoslovnaJedinica, sifraPoslovnaJedinica, poslovnaJedinicaId, "PROMET", "POSLOVNAID", paramsUpdate);
            this.stara_sifraPoslovnaJedinica = sifraPoslovnaJedinica;
            return true;
        }

//----------------------------------------------------------------------
        if (sifraVozila != 0) {
            if (txtVoziloNaziv.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozila.");
                SwingUtil.setFocusTo(txtVozilo, true);
                return false;
            }
        }
//----------------------------------------------------------------------        
        if (aControl == txtAvans) {
            Procedure.izmjeniInteger(slogPronadjen, txtVozilo, stara_sifraVozila, sifraVozila, 0, "PROMET", "VOZILO", paramsUpdate);
            this.stara_sifraVozila = sifraVozila;
            return true;
        }

//----------------------------------------------------------------------
        if (aControl == txtPdvDN) {
            Procedure.izmjeniDouble(slogPronadjen, txtAvans, stara_uplataAvans, uplataAvans, "PROMET", "AVANS", paramsUpdate);
            this.stara_uplataAvans = uplataAvans;
            return true;
        }
        // The PDV flag must be D or N, in either case. Later tax branches test only these two
        // values.
        if (("D".equalsIgnoreCase(txtPdvDN.getText()) == false) && ("N".equalsIgnoreCase(txtPdvDN.getText()) == false)) {
            SwingUtil.prikaziNeispravanUnos(this, "Oznaka za PDV je neophodna.");
            SwingUtil.setFocusTo(txtPdvDN, true);
            return false;
        }

//----------------------------------------------------------------------
        if (aControl == txtPdvDodatak) {
            return true;
        }

//----------------------------------------------------------------------

        final ArrayList<Object> paramRbr = new ArrayList<Object>();
        paramRbr.add(prometId);
        if (aControl == txtRedniBrojStavke) {
            Procedure.izmjeniString(slogPronadjen, txtPdvDodatak, stari_pdvDodatak, pdvDodatak, "PROMET", "PDV_DOD", paramsUpdate);
            this.stari_pdvDodatak = pdvDodatak;
            // The suggested line number is the first free RBR among the PROMETS lines of this
            // prometId.
            PrviSlobodanBrojListener.pronadji(txtRedniBrojStavke, "PROMETS", "RBR", " where  PROMETID=?", paramRbr);
            return true;
        } else if (redniBrojStavke == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj stavke.");
            SwingUtil.setFocusTo(txtRedniBrojStavke);
            return false;
        }

//----------------------------------------------------------------------   
        if (aControl == txtSifraArtikla) {
            KeyListeners.poveziBrowseArtikal(txtSifraArtikla, application, skladisteId, godina, potvrda);
            return true;
        }if ((this.trupac == false && this.daska == false || this.daska == true) && barKod.equalsIgnoreCase("0")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite sifru artikla.");
            SwingUtil.setFocusTo(txtSifraArtikla);
            return false;
        } else {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", barKod);
            final CursorTableModel rsNomenID = readTab("NOMEN");

            nomenId = !rsNomenID.isEmpty() ? rsNomenID.getIntAtCol("ID") : 0;
            porezId = !rsNomenID.isEmpty() ? rsNomenID.getIntAtCol("POREZID") : 0;
            // Without PDV the rate is forced to 0, even when the article has a POREZID.
            if (pdvDN) {
                dodajUslov("ID", porezId);
                final CursorTableModel rsPorS = readTab("POREZ");

                porezProcenat = !rsPorS.isEmpty() ? rsPorS.getDoubleAtCol("PROCENAT") : 0;
                txtPorez.setText(porezProcenat + "");
            } else {
                porezProcenat = 0;
            }
        }
        // Column 0 of mdlSpisak must hold Integer line numbers. An RBR that already exists in the
        // document is rejected rather than overwritten.
        for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
            if (redniBrojStavke == ((Integer) mdlSpisak.getValueAt(i, 0)).intValue()) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne možete " + Nazivi.mijenjati(false) + " slog  \"" + redniBrojStavke + " \"  koji već postoji u dokumentu !");
                SwingUtil.setFocusTo(txtRedniBrojStavke, true);
                return false;
            }
        }

        if (aControl == txtKolobroj) {
            // For trupac with no article chosen, the article fields are cleared so that the
            // kolobroj browse determines the article.
            if (barKod.equalsIgnoreCase("0")) {
                txtSifraArtikla.setText("");
                txtSifraArtiklaIspis.setText("");
                txtSifraArtiklaJM.setText("");
                txtSifraArtiklaNaziv.setText("");
            }

            KeyListeners.browseKolobroj(txtKolobroj, nomenId, skladisteId, godina, application);
            return true;
        }if (koloBroj.length() == 0 && this.trupac == true) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite kolobroj.");
            SwingUtil.setFocusTo(txtKolobroj, true);
            return false;
        }

//----------------------------------------------------------------------          
        if (aControl == txtBrojKomada) {
            if (barKod.equalsIgnoreCase("0")) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite sifru artikla.");
                SwingUtil.setFocusTo(txtSifraArtikla);
                return false;
            } else if (daska) {

                nomenId = Procedure.nadjiNomenId(barKod);

                dodajUslov("ID", nomenId);
                final CursorTableModel rsSifraNomena = readTab("NOMEN");

                sifraArtikla = !rsSifraNomena.isEmpty() ? rsSifraNomena.getIntAtCol("SIFRA") : 0;
                nazivArtikla = !rsSifraNomena.isEmpty() ? rsSifraNomena.getStringAtCol("NAZIV") : "";
                jedinicaMjere = !rsSifraNomena.isEmpty() ? rsSifraNomena.getStringAtCol("JM") : "";
                nomenId = !rsSifraNomena.isEmpty() ? rsSifraNomena.getIntAtCol("ID") : 0;
                txtSifraArtikla.setText("" + sifraArtikla);
                txtSifraArtiklaIspis.setText("" + sifraArtikla);
                txtSifraArtiklaNaziv.setText(nazivArtikla);
                txtSifraArtiklaJM.setText(jedinicaMjere);

                dodajUslov("SKLAID", skladisteId);
                dodajUslov("NOMENID", nomenId);
                final CursorTableModel rsDaskaLager = readTab("LAGER");

                // Available stock is KOLUL - KOLIZ - KOLREZ, rounded to 3 places. For example,
                // 12.5 - 4.25 - 1.0 = 7.25. With no LAGER row it is 0.
                zalihe = !rsDaskaLager.isEmpty() ? NumberUtil.round(rsDaskaLager.getDoubleAtCol("KOLUL") - rsDaskaLager.getDoubleAtCol("KOLIZ") - rsDaskaLager.getDoubleAtCol("KOLREZ"), 3) : 0;
                txtZalihe.setText(zalihe + "");

                dodajUslov("SKLAID", skladisteId);
                dodajUslov("NOMENID", nomenId);
                final CursorTableModel rsDaskaCijena = readTab("CENOVNIK");

                nabavnaCijena = !rsDaskaCijena.isEmpty() ? rsDaskaCijena.getDoubleAtCol("NABCENA") : 0;
                nomenklaturnaCijena = !rsDaskaCijena.isEmpty() ? rsDaskaCijena.getDoubleAtCol("PRODCENA") : 0;
                // For warehouse vrsta "P", the prices from Procedure.cenaNomen replace the
                // CENOVNIK prices.
                if (this.txtSkladisteVrsta.getText().trim().equals("P")) {
                    Procedure.cenaNomen(nomenId, skladisteId, godina, this.txtSkladisteVrsta.getText().trim());
                    nabavnaCijena = Procedure.pom_nabavna_cena;
                    nomenklaturnaCijena = Procedure.pom_prodajna_cena;
                }
                txtNabavnaCijena.setText(nabavnaCijena + "");
                txtNomenklaturnaCijena.setText(nomenklaturnaCijena + "");
            }

            return true;
        }

//----------------------------------------------------------------------        
        if (aControl == txtDuzina) {
            if (trupac) {

                final ArrayList<Object> paramKoloBroj = new ArrayList<Object>();
                paramKoloBroj.add(this.koloBroj);

                // These count the input-side (STRANA 'U') and output-side (STRANA 'I') lines
                // carrying this kolobroj.
                CursorTableModel koloBrojUlaz = DataCollector.vratiKursorZa("SELECT COUNT(PS.KOLOBROJ) AS RBKOLOBUL FROM promet AS P "
                        + "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
                        + "LEFT OUTER JOIN vrsta AS v ON v.VRSTA = P.VRPROM "
                        + "WHERE KOLOBROJ=? AND STRANA ='U'", paramKoloBroj);

                CursorTableModel koloBrojIzlaz = DataCollector.vratiKursorZa("SELECT COUNT(PS.KOLOBROJ) AS RBKOLOBIZ FROM promet AS P "
                        + "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
                        + "LEFT OUTER JOIN vrsta AS v ON v.VRSTA = P.VRPROM "
                        + "WHERE KOLOBROJ=? AND STRANA ='I'", paramKoloBroj);

                ulazniKoloBroj = (!koloBrojUlaz.isEmpty() ? koloBrojUlaz.getIntAtCol("RBKOLOBUL") : 0);
                izlazniKoloBroj = (!koloBrojIzlaz.isEmpty() ? koloBrojIzlaz.getIntAtCol("RBKOLOBIZ") : 0);

                // Equal counts mean every input of the kolobroj already has an output, so it is
                // taken. For example, 1 in and 1 out is rejected, while 1 in and 0 out is accepted
                // and shows 1 as the redni kolo broj.
                if (ulazniKoloBroj == izlazniKoloBroj) {
                    SwingUtil.prikaziNeispravanUnos(this, "Izabrani kolobroj je zauzet.");
                    SwingUtil.setFocusTo(txtKolobroj, true);
                    return false;
                } else {
                    this.txtRedniKoloBroj.setText(String.valueOf(ulazniKoloBroj));
                    CursorTableModel rsKoloBroj = (CursorTableModel) DataCollector.prikupiPodatkeZa("select * from PROMETS left outer join promet on promet.id = promets.prometid where KOLOBROJ = ? ", paramKoloBroj);

                    // Quantity, article, tax, dimensions and prices come from the first PROMETS
                    // row with this kolobroj. With no row, every value falls back to 0.
                    kolicina = !rsKoloBroj.isEmpty() ? rsKoloBroj.getDoubleAtCol("KOL") : 0;
                    nomenId = !rsKoloBroj.isEmpty() ? rsKoloBroj.getIntAtCol("NOMENID") : 0;
                    porezId = !rsKoloBroj.isEmpty() ? rsKoloBroj.getIntAtCol("POREZID") : 0;
                    duzina = !rsKoloBroj.isEmpty() ? rsKoloBroj.getDoubleAtCol("DUZINA") : 0;
                    precnik = !rsKoloBroj.isEmpty() ? rsKoloBroj.getDoubleAtCol("PRECNIK") : 0;
                    nabavnaCijena = !rsKoloBroj.isEmpty() ? rsKoloBroj.getDoubleAtCol("NABCEN") : 0;
                    nomenklaturnaCijena = !rsKoloBroj.isEmpty() ? rsKoloBroj.getDoubleAtCol("MALCEN") : 0;
                    if (this.txtSkladisteVrsta.getText().trim().equals("P")) {
                        Procedure.cenaNomen(nomenId, skladisteId, godina, this.txtSkladisteVrsta.getText().trim());
                        nabavnaCijena = Procedure.pom_nabavna_cena;
                        nomenklaturnaCijena = Procedure.pom_prodajna_cena;
                    }
                    // With no kolobroj row the article is resolved from barKod instead.
                    dodajUslov("ID", (!rsKoloBroj.isEmpty() ? nomenId : Procedure.nadjiNomenId(barKod)));
                    final CursorTableModel rsNomen = readTab("NOMEN");

                    sifraArtikla = !rsNomen.isEmpty() ? rsNomen.getIntAtCol("SIFRA") : 0;
                    nazivArtikla = !rsNomen.isEmpty() ? rsNomen.getStringAtCol("NAZIV") : "";
                    jedinicaMjere = !rsNomen.isEmpty() ? rsNomen.getStringAtCol("JM") : "";
                    nomenId = !rsNomen.isEmpty() ? rsNomen.getIntAtCol("ID") : 0;
                    txtSifraArtikla.setText("" + sifraArtikla);
                    txtSifraArtiklaIspis.setText("" + sifraArtikla);
                    txtSifraArtiklaNaziv.setText(nazivArtikla);
                    txtSifraArtiklaJM.setText(jedinicaMjere);
                    txtNabavnaCijena.setText("" + nabavnaCijena);
                    txtKolicina.setText(kolicina + "");
                    // Stock is shown as the kolobroj's own quantity, so the stock check later
                    // compares the quantity with itself.
                    txtZalihe.setText(kolicina + "");
                    txtNomenklaturnaCijena.setText(nomenklaturnaCijena + "");
                    txtProdajnaCijena.setText(nomenklaturnaCijena + "");
                    txtProdajniIznos.setText(NumberUtil.round(nomenklaturnaCijena * kolicina, 2) + "");

                    dodajUslov("ID", porezId);
                    final CursorTableModel rsPorez = readTab("POREZ");

                    porezProcenat = !rsPorez.isEmpty() ? rsPorez.getDoubleAtCol("PROCENAT") : 0;
                    if (txtPdvDN.getText().trim().equalsIgnoreCase("D")) {
                        // This extracts the tax already contained in the gross amount: price * qty
                        // * p / (100 + p). For example, 120 * 1 * 20 / 120 = 20.
                        porezM = nomenklaturnaCijena * kolicina * porezProcenat / (100 + porezProcenat);
                    }
                    if (txtPdvDN.getText().trim().equalsIgnoreCase("N")) {
                        porezM = 0;
                    }

                    txtPorezVrijednost.setText(NumberUtil.round(porezM, 2) + "");
                }

            }
            return true;
        } else {
            if (aControl == txtPrecnik) {
                return true;
            }
        }

//----------------------------------------------------------------------
        if (aControl == txtSirina) {
            return true;
        }
//----------------------------------------------------------------------
        if (aControl == txtDebljina) {

            return true;
        }
        if (aControl == txtKolicina) {
            if (this.daska) {
                // Volume is pieces * duzina * (sirina / 100) * (debljina / 100). For example, 10 *
                // 4 * 0.20 * 0.025 = 0.2, shown rounded to 3 places.
                this.kolicina = this.brojKomada * ((this.duzina * (sirina / 100) * (debljina / 100)));
                this.txtKolicina.setText(com.pellevex.util.NumberUtil.round(this.kolicina, 3) + "");
            }
            // For vrsta "P" the sale price is always re-read through Procedure.cenaNomen. A typed
            // price does not survive this step.
            if (this.txtSkladisteVrsta.getText().trim().equals("P")) {
                Procedure.cenaNomen(nomenId, skladisteId, godina, this.txtSkladisteVrsta.getText().trim());

                nomenklaturnaCijena = Procedure.pom_prodajna_cena;
                txtNomenklaturnaCijena.setText(nomenklaturnaCijena + "");
                SystemOut.println("WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW " + nomenklaturnaCijena);
            }
            return true;
        }

//----------------------------------------------------------------------
        if (aControl == txtNomenklaturnaCijena) {
            if (barKod.equalsIgnoreCase("0")) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite sifru artikla.");
                SwingUtil.setFocusTo(txtSifraArtikla);
                return false;
            } else if (kolicina == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite kolicinu artikla.");
                SwingUtil.setFocusTo(txtKolicina);
                return false;
            } else if (oznakaArtikla.equals("-") == false && zalihe < kolicina) {
                if (Opcije.zal_plus && nomenProizvod.equalsIgnoreCase("U") == false) {
                    if ("PK".equalsIgnoreCase(vrstaPromjene) || "SI".equalsIgnoreCase(vrstaPromjene)) {
                    } else {
                        SwingUtil.prikaziNeispravanUnos(this, "Nemate dovoljnu kolicinu na lageru.");
                        SwingUtil.setFocusTo(txtKolicina);
                        return false;
                    }
                }
            }
            // Entering quantity resets the discount fields to 0 for the steps that follow.
            this.nabavniIznos = this.kolicina * this.nabavnaCijena;
            this.txtRabatProcenat.setText("0");
            this.txtRabatVrijednost.setText("0");
            return true;
        }
//-------------------------------------------------------------------------------
        if (nomenklaturnaCijena == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite cijenu artikla.");
            SwingUtil.setFocusTo(txtNomenklaturnaCijena);
            return false;
        }
        // A price that differs from the remembered list price triggers a notice when
        // Opcije.ni_izlaz is set. The price is then remembered, so the notice appears once per
        // change.
        if (this.txtSkladisteVrsta.getText().trim().equals("P") == false && nomenklaturnaCijena != nomenklaturnaCijenaCjenovnik) {

            if (Opcije.ni_izlaz && this.txtSkladisteVrsta.getText().trim().equalsIgnoreCase("P") == false && nomenProizvod.equalsIgnoreCase("U") == false) {
                SwingUtil.prikaziNeispravanUnos(this, "" + Nazivi.Cijena(false) + "  je različita od " + Nazivi.cijene(false) + " u nomenklaturi.\nObaviće se automatska nivelacija.");
            }
            nomenklaturnaCijenaCjenovnik = nomenklaturnaCijena;
            txtNomenklaturnaCijena.setText(nomenklaturnaCijena + "");
        }
        if (aControl == txtAkcijskiRabat) {
            // Before any discount, the sale price equals the list price and the amount is price *
            // qty.
            prodajniIznos = nomenklaturnaCijena * kolicina;
            prodajnaCijena = prodajniIznos / kolicina;

            //----------------------------------------------------------
            txtProdajnaCijena.setText(NumberUtil.round(prodajnaCijena, 2) + "");
            txtProdajniIznos.setText(NumberUtil.round(prodajniIznos, 2) + "");
            txtRabatProcenat.setText("");
            txtRabatVrijednost.setText("");

            return true;
        }
        if (aControl == txtRabatProcenat) {
            return true;
        }
        if (aControl == txtRabatVrijednost) {
            if (this.opcijaAkcijskiRabat == false) {
                // Plain discount amount is qty * price * pct / 100. For example, 10 * 5 * 10 / 100
                // = 5.
                rabatVrijednost = kolicina * nomenklaturnaCijena * rabatProcenat / 100;
                txtRabatVrijednost.setText(NumberUtil.round(rabatVrijednost, 2) + "");
            }
            if (this.opcijaAkcijskiRabat == true) {
                // The promotional discount applies to the amount left after the regular one. For
                // example, on 100 with 10% regular (10) and 5% promotional (4.5 of 90), the total
                // is 14.5, which is a 14.5% overall rate.
                double iznosRedovnogRabata = NumberUtil.round(kolicina * nomenklaturnaCijena * redovanRabatProcenat / 100, 2);
                double iznosAkcRabata = NumberUtil.round((kolicina * nomenklaturnaCijena - iznosRedovnogRabata) * akcRabatProcenat / 100, 2);

                rabatVrijednost = NumberUtil.round(iznosRedovnogRabata + iznosAkcRabata, 2);

                txtRabatVrijednost.setText(NumberUtil.round(rabatVrijednost, 2) + "");

                ukupniRabatProcenat = NumberUtil.round((rabatVrijednost * 100) / (nomenklaturnaCijena * kolicina), 3);

            }
            return true;

        }

//---------------------------------------------------------------------
        if (aControl == txtRadiFokusa) {
            if (this.opcijaAkcijskiRabat == false) {
                // The percent is recomputed from the discount amount, so an amount typed directly
                // takes precedence over the earlier percent.
                rabatProcenat = rabatVrijednost * 100 / (kolicina * nomenklaturnaCijena);
                txtRabatProcenat.setText(NumberUtil.round(rabatProcenat, 2) + "");
            }
            if (this.opcijaAkcijskiRabat == true) {
                ukupniRabatProcenat = NumberUtil.round((rabatVrijednost * 100) / (nomenklaturnaCijena * kolicina), 3);
            }
            // The price must be computed from prodajniIznos before the next line reduces it.
            // Otherwise the discount would be subtracted twice. For example, 100 - 14.5 over 10
            // units gives a price of 8.55 and an amount of 85.5.
            prodajnaCijena = NumberUtil.round((prodajniIznos - rabatVrijednost) / kolicina, 2);
            prodajniIznos = NumberUtil.round(prodajniIznos - rabatVrijednost, 2);

            // For warehouse vrsta M and P, tax is taken as included in the list amount before
            // discount, using the same formula as the kolobroj branch.
            if (this.txtSkladisteVrsta.getText().trim().equalsIgnoreCase("M") || this.txtSkladisteVrsta.getText().trim().equalsIgnoreCase("P")) {
                if (txtPdvDN.getText().trim().equalsIgnoreCase("D")) {
                    porezM = nomenklaturnaCijena * kolicina * porezProcenat / (100 + porezProcenat);
                }
                if (txtPdvDN.getText().trim().equalsIgnoreCase("N")) {
                    porezM = 0;
                }
                txtPorezVrijednost.setText(NumberUtil.round(porezM, 2) + "");
            }
            // For warehouse vrsta V, tax is added on top of the discounted sale price. For
            // example, 8.55 * 10 * 20 / 100 = 17.1.
            if (this.txtSkladisteVrsta.getText().trim().equalsIgnoreCase("V")) {

                if (txtPdvDN.getText().trim().equalsIgnoreCase("D")) {
                    porezVrijednost = prodajnaCijena * kolicina * porezProcenat / 100;
                }
                if (txtPdvDN.getText().trim().equalsIgnoreCase("N")) {
                    porezVrijednost = 0;

                }

                txtPorezVrijednost.setText(NumberUtil.round(porezVrijednost, 2) + "");
            }

            txtProdajnaCijena.setText(NumberUtil.round(prodajnaCijena, 2) + "");
            txtProdajniIznos.setText(NumberUtil.round(prodajniIznos, 2) + "");
            return true;
        }
        return true;
    }
}
