package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.event.FocusAdapter;
import java.awt.event.KeyListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Outgoing stock movement window for logs.
 * Holds the input fields and state used by the window; the constructor
 * sets up the keyboard focus order and the optional fiscal cash button.
 */
public class PrometIzlazTrupci extends PrometFrame {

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
    private int redniBrojStavke = 0;
    private int sifraArtikla = 0;
    private double kolicina = 0.0;
    private double nomenklaturnaCijena = 0.0;
    private double nomenklaturnaCijenaCjenovnik = 0.0;
    private double nabavnaCijena = 0.0;
    private double akcRabatProcenat = 0.0;
    private double ukupniRabatProcenat = 0.0;
    private double rabatProcenat = 0.0;
    private double redovanRabatProcenat = 0.0;
    private double rabatVrijednost = 0.0;
    private double prodajnaCijena = 0.0;
    private double prodajniIznos = 0.0;
    private int prometId = 0;
    private int nomenId = 0;
    private int porezId = 0;
    private double porezProcenat = 0;
    private double porezVrijednost = 0;
    private double nabavniIznos = 0.0;
    private double rucVrijednost = 0.0;
    private double porezM = 0.0;
    private int godina = 0;
    private int prsId = 0;
    boolean opcijaAkcijskiRabat = false;
    boolean opcija_trupci = false;
    boolean opcKasaFiskal = false;
    /**
     * trupac and daska choose which branch the focus policy follows after the article code. The
     * policy reads them on every focus move, so changing them takes effect on the next Tab without
     * rebuilding the policy.
     */
    boolean trupac = false;
    boolean daska = false;
    boolean drugiKonstruktor = false;
    int sklaid1 = 0;

    private String nomenProizvod = "";
    private String sifraPoreza = "";
    private int prs = 0;
    private double iznrazd = 0;
    private double razcen = 0;
    private double zalihe = 0;
    private String jedinicaMjere = "";
    private String nazivArtikla = "";
    private String barKod = "";
    private String koloBroj = "";
    private int redniKoloBroj = 0;
    private double brojKomada = 0.0;
    private double duzina = 0.0;
    private double precnik = 0.0;
    private double sirina = 0.0;
    private double debljina = 0.0;
    private String kvalitet = "";
    private String oznakaArtikla = "";

    boolean fisk_galeb = false;
    boolean fisk_kimtek = false;
    boolean fisk_mp = false;
    String opcFiskalPutanja = "";
    Timer timer;
    
    /**
     * ulazniKoloBroj and izlazniKoloBroj are package-private, unlike the private fields around
     * them.
     */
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
    private JTextField txtSaldo1;
    private JTextField txtSaldo2;
    private JTextField txtSifraKomitenta;
    private JTextField txtSiraKomitentaNaziv;
    private JTextField txtSifraPoslovneJedinice;
    private JTextField txtNazivPoslovneJedinice;
    private JTextField txtPoslednjaCijena;
    private JTextField txtRabProcenat;
    private JTextField txtVozilo;
    private JTextField txtVoziloNaziv;
    private JTextField txtVoziloReg;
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
    private JTextField txtMarzaOstatak;
    private JTextField txtMarzaOstatakProc;
    private JTextField txtRabatOstatakProc;
    private JTextField txtNabavnaCijena;
    private JTextField txtSifranKompak;
    private JTextField txtNI_Dok;
    private JTextField txtVrijednost;
    private JTextField txtRabat;
    private JTextField txtRUC;
    private JTextField txtOsnovica;
    private JTextField txtPdv;
    private JTextField txtPlacanje;
    private FocusAdapter pratilacFokusa;
    private KeyListener pozoviRadniNalog;
    private KeyListener pozoviRabat;
    private JButton btnRabat;
    private JButton btnBrisanjeDok;
    private JButton btnIstorija;
    private JButton btnArtikalZaKupca;
    private JButton btnKartica;
    private JButton btnZalihe;
    private JButton btnPrometKupca;

    private JButton btnOpis;
    private JButton btnRbrIzmjena;
    private JLabel lblKolobroj;
    private JLabel lblBrojKomada;
    private JLabel lblDuzina;
    private JLabel lblPrecnik;
    private JLabel lblSirina;
    private JLabel lblDebljina;
    /**
     * rowTrupci is created with the instance, unlike the other components declared here, so it is
     * never null.
     */
    private JPanel rowTrupci = new JPanel();
    private JTextField txtKolobroj;
    private JTextField txtRedniKoloBroj;
    private JTextField txtBrojKomada;
    private JTextField txtDuzina;
    private JTextField txtPrecnik;
    private JTextField txtSirina;
    private JTextField txtDebljina;
    private JTextField txtKvalitet;
    private FocusTraversalPolicy fokus;
    private DBTableModel mdlSpisak;
    private static final long serialVersionUID = 1L;


    public PrometIzlazTrupci (final Application aApp) {
        super(aApp);
        setTitle("Izlazni promet - Trupci");
        // The focus order is hand-written here rather than derived from the layout.
        // getComponentAfter and getComponentBefore must stay mirror images of each other, so a
        // field added to one chain also needs an entry in the other. Any component not listed
        // returns null.
        fokus = new FocusTraversalPolicy() {

            @Override
            public Component getLastComponent(Container aContainer) {
                // Focus ends on the first button of pnlButtons. This is why the fiscal button
                // below is inserted at index 1 and not 0.
                return pnlButtons.getComponent(0);
            }

            @Override
            public Component getFirstComponent(Container aContainer) {
                return txtSifraSkladista;
            }

            @Override
            public Component getDefaultComponent(Container aContainer) {
                return txtSifraSkladista;
            }

            // This must undo getComponentAfter step by step. Both the kolobroj and piece-count
            // fields step back to the article code, because either can follow it depending on
            // trupac or daska.
            @Override
            public Component getComponentBefore(Container aContainer, Component aComponent) {
                if (aComponent.equals(txtVrstaPromjene)) {
                    return txtSifraSkladista;
                } else if (aComponent.equals(txtDokument)) {
                    return txtVrstaPromjene;
                } else if (aComponent.equals(txtDatumFakt)) {
                    return txtDokument;
                } else if (aComponent.equals(txtDatumIsporuke)) {
                    return txtDatumFakt;
                } else if (aComponent.equals(txtDaniZaValutu)) {
                    return txtDatumIsporuke;
                } else if (aComponent.equals(txtDatumValuta)) {
                    return txtDaniZaValutu;
                } else if (aComponent.equals(txtRacun)) {
                    return txtDatumValuta;
                } else if (aComponent.equals(txtSifraKomitenta)) {
                    return txtRacun;
                } else if (aComponent.equals(txtSifraPoslovneJedinice)) {
                    return txtSifraKomitenta;
                } else if (aComponent.equals(txtVozilo)) {
                    return txtSifraPoslovneJedinice;
                } else if (aComponent.equals(txtAvans)) {
                    return txtVozilo;
                } else if (aComponent.equals(txtPdvDN)) {
                    return txtAvans;
                } else if (aComponent.equals(txtPdvDodatak)) {
                    return txtPdvDN;
                } else if (aComponent.equals(txtRedniBrojStavke)) {
                    return txtPdvDodatak;
                } else if (aComponent.equals(txtSifraArtikla)) {
                    return txtRedniBrojStavke;
                } else if (aComponent.equals(txtKolobroj)) {
                    return txtSifraArtikla;
                } else if (aComponent.equals(txtBrojKomada)) {
                    return txtSifraArtikla;
                } else if (aComponent.equals(txtDuzina)) {
                    if (trupac) {
                        return txtKolobroj;
                    } else if (daska) {
                        return txtBrojKomada;
                    }
                } else if (aComponent.equals(txtPrecnik)) {
                    return txtDuzina;
                } else if (aComponent.equals(txtSirina)) {
                    return txtDuzina;
                } else if (aComponent.equals(txtDebljina)) {
                    return txtSirina;
                } else if (aComponent.equals(txtKolicina)) {
                    if (daska) {
                        return txtDebljina;
                    } else if (!daska) {
                        return txtSifraArtikla;
                    }
                } else if (aComponent.equals(txtNomenklaturnaCijena)) {
                    return txtKolicina;
                } else if (aComponent.equals(txtAkcijskiRabat)) {
                    return txtNomenklaturnaCijena;
                } else if (aComponent.equals(txtRabatProcenat)) {
                    return txtAkcijskiRabat;
                } else if (aComponent.equals(txtRabatVrijednost)) {
                    return txtRabatProcenat;
                } else if (aComponent.equals(txtRadiFokusa)) {
                    return txtRabatVrijednost;
                } else if (aComponent.equals(pnlButtons.getComponent(0))) {
                    if (trupac) {
                        return txtPrecnik;
                    } else if (daska) {
                        return txtRadiFokusa;
                    }
                }
                return null;
            }

            // There are three paths after the article code. The trupac path runs kolobroj, length,
            // diameter, then straight to the first button, skipping quantity, price and discount.
            // The daska path runs piece count, length, width, thickness and then the full
            // quantity, price and discount chain. With neither flag set, focus goes from the
            // article code directly to quantity.
            @Override
            public Component getComponentAfter(Container aContainer, Component aComponent) {
                if (aComponent.equals(txtSifraSkladista)) {
                    return txtVrstaPromjene;
                } else if (aComponent.equals(txtVrstaPromjene)) {
                    return txtDokument;
                } else if (aComponent.equals(txtDokument)) {
                    return txtDatumFakt;
                } else if (aComponent.equals(txtDatumFakt)) {
                    return txtDatumIsporuke;
                } else if (aComponent.equals(txtDatumIsporuke)) {
                    return txtDaniZaValutu;
                } else if (aComponent.equals(txtDaniZaValutu)) {
                    return txtDatumValuta;
                } else if (aComponent.equals(txtDatumValuta)) {
                    return txtRacun;
                } else if (aComponent.equals(txtRacun)) {
                    return txtSifraKomitenta;
                } else if (aComponent.equals(txtSifraKomitenta)) {
                    return txtSifraPoslovneJedinice;
                } else if (aComponent.equals(txtSifraPoslovneJedinice)) {
                    return txtVozilo;
                } else if (aComponent.equals(txtVozilo)) {
                    return txtAvans;
                } else if (aComponent.equals(txtAvans)) {
                    return txtPdvDN;
                } else if (aComponent.equals(txtPdvDN)) {
                    return txtPdvDodatak;
                } else if (aComponent.equals(txtPdvDodatak)) {
                    return txtRedniBrojStavke;
                } else if (aComponent.equals(txtRedniBrojStavke)) {
                    return txtSifraArtikla;
                } else if (aComponent.equals(txtSifraArtikla)) {
                    if (trupac) {
                        return txtKolobroj;
                    } else if (daska) {
                        return txtBrojKomada;
                    } else if (!trupac && !daska) {
                        return txtKolicina;
                    }
                } else if (aComponent.equals(txtKolobroj)) {
                    return txtDuzina;
                } else if (aComponent.equals(txtBrojKomada)) {
                    return txtDuzina;
                } else if (aComponent.equals(txtDuzina)) {
                    if (trupac) {
                        return txtPrecnik;
                    } else if (daska) {
                        return txtSirina;
                    }
                } else if (aComponent.equals(txtPrecnik)) {
                    return pnlButtons.getComponent(0);
                } else if (aComponent.equals(txtSirina)) {
                    return txtDebljina;
                } else if (aComponent.equals(txtDebljina)) {
                    return txtKolicina;
                } else if (aComponent.equals(txtKolicina)) {
                    return txtNomenklaturnaCijena;
                } else if (aComponent.equals(txtNomenklaturnaCijena)) {
                    return txtAkcijskiRabat;
                } else if (aComponent.equals(txtAkcijskiRabat)) {
                    return txtRabatProcenat;
                } else if (aComponent.equals(txtRabatProcenat)) {
                    return txtRabatVrijednost;
                } else if (aComponent.equals(txtRabatVrijednost)) {
                    return txtRadiFokusa;
                } else if (aComponent.equals(txtRadiFokusa)) {
                    return pnlButtons.getComponent(0);
                }
                return null;
            }
        };
        setFocusTraversalPolicy(fokus);
        // A fresh model is attached to the inherited list table before any data is loaded into it.
        mdlSpisak = new DBTableModel();
        tblSpisak.setModel(mdlSpisak);
        // The year and the three option flags are read here while the window is built. This
        // instance keeps these values for its whole lifetime.
        godina = Procedure.godina_preduzeca;
        opcijaAkcijskiRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
        opcija_trupci = Opcija.ukljuceno(Opcija.TRUPCI);
        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        // The fiscal cash button exists only when the FISKALNA_KASA option is on. It is inserted
        // at position 1 so that component 0, which the focus policy uses as the last stop, stays
        // the same button.
        if (opcKasaFiskal) {
            // When Opcije.izgled is exactly 1.0, an icon button with a separate hover image is
            // built. Both image paths come from the BOJA_POZADINE option, which falls back to
            // "tema1". Any other value gives a plain text button with the same action.
            pnlButtons.add(Opcije.izgled == 1.0
                    ? createButton(new IzvStampaPodatakaAction(this,
                    "", "fiskalni", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_kasa.png"), "Fiskalni račun"), ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_kasa_over.png"))
                    : createButton(new IzvStampaPodatakaAction(this, "Fiskalni račun", "fiskalni")), 1);
        }
        // Focus is requested only after pack, once the window has been laid out, so the warehouse
        // code field is ready to receive it.
        pack();
        SwingUtil.setFocusTo(txtSifraSkladista);
    }
}
