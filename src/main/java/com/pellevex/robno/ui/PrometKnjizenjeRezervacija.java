/*
 * Lists one warehouse's reservation documents (predrac rows) in an upper grid and their items in a
 * lower grid, and opens the forms that book a chosen document. saEkrana copies the filter fields
 * into instance state, unosIspravanDo checks them in form order, and onShow or onShow(String)
 * rebuild both grids from that state and from the Opcija and Dodatak switches. onItemSelect either
 * loads the lower grid and the totals for a clicked document or, on a select press, runs price,
 * stock and credit-limit checks before opening a booking form. printPressed dispatches button
 * actions by their label, and in summary mode the checked rows form a DOK list that oznaci,
 * napuniDonju and the Knjiženje action share.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.HeaderTableRender;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.ui.PrikazOpisaDialog;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.PropertyResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import nove.Validiraj;

/**
 * The upper grid tblSpisak2 shows pom_kartica (one row per document) and the lower grid tblSpisak1
 * shows pom_kartica1 (item rows). initComponents must already have run inside the super
 * constructor, because every constructor uses the text fields it creates right after super
 * returns.
 */
public class PrometKnjizenjeRezervacija extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;

    private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta;
    private JTextField txtSifrak, txtKorisnik, txtSifrakNatpis, txtKorisnikNatpis, txtPoslovna, txtPoslovnaNatpis;
    private JTextField txtPutnik, txtPutnikNatpis, txtPutnik1, txtPutnik1Natpis, txtTipRezervacije,
            txtTipRezervacijeNatpis, txtDatumOd, txtDatumDo, txtVrprom, txtVrpromNatpis;
    private JRadioButton radioIzlaz, radioVrstaPromjene, radioValutaPlacanja;
    
    private JTextField txtDokFilter, txtArtikalFilter, txtArtikalFilterNatpis;
    
    /**
     * Change type of the current document. saEkrana reads it from txtVrprom, and under
     * opcija_trigma onItemSelect replaces it with the VRPROM of the clicked row, so Brisanje and
     * the booking forms use that row's type.
     */
    private String vrprom = "";
    /**
     * dok is the DOK of the last row passed to onItemSelect and is what Brisanje and Izmjeni
     * narudzbu act on. For the filter values, 0 means that no condition is added to the query.
     */
    private int dok = 0, tipRezervacije = 0, dokFilter = 0, artikalFilterSifra = 0;
    /**
     * Raw text of the article filter; an empty string means onShow(String) adds no NOMENID
     * condition.
     */
    private String artikalFilter = "";
    /**
     * sklaid is the skla.ID resolved from the warehouse code sifras by unosIspravanDo and onShow,
     * and every grid query filters by it. For putnik, putnik1, sifra, korisnik and poslovna, 0
     * means no filter. komtid is filled while validating txtPoslovna and when printing.
     */
    private int sifras = 0, godina = 0, putnik,putnik1, sifra = 0, korisnik = 0, sklaid, poslovna = 0, komtid = 0;
    /**
     * Either date is null when its text does not parse; unosIspravanDo refuses null dates before
     * any query uses them.
     */
    private Date datumOd = null, datumDo = null;
    
    /**
     * When true, configureTable hides the passenger, code and name columns and shows the SARADNIK
     * columns, and onShow joins the saradnici table.
     */
    boolean opcija_multilevel = false;
    
    /**
     * DOK numbers of the checked rows, each wrapped in dots, for example ".12..15.". Because of
     * the dots, removing ".1." cannot also strip part of ".12.", so checking and unchecking only
     * touch the intended document.
     */
    private String izabraniDokumentiMreza = "";
    // boolean za kontrolu otvaranja fiskalne kase
    boolean opcKasaFiskal = false, kontrolaGreske = false;
    /**
     * Text listing items whose price lies between the contract price and the price list price; the
     * next select press asks the user to confirm it before booking.
     */
    String porukaNoviUslovi = "";
    
    /**
     * pom_kartica holds the document rows of the upper grid and pom_kartica1 the item rows of the
     * lower grid. Both are replaced on every reload, so code that keeps a reference to an older
     * model sees stale data.
     */
    CursorTableModel pom_kartica = new CursorTableModel();
    CursorTableModel pom_kartica1 = new CursorTableModel();
    /**
     * Totals shown in the read-only fields of the saldo row, recomputed in onItemSelect and
     * napuniDonju.
     */
    private double saldovrednost = 0.00,
            saldorabat = 0.00, saldopdv = 0.00, saldoosnovica = 0.00, zaplacanje = 0.00;
    
    /**
     * True only when the TRIGEMA option is on and its integer value is 2012. It switches loading
     * to onShow(String), adds the two archive buttons and the third radio button, and changes
     * several columns and price formulas.
     */
    private boolean opcija_trigma = false;
    
    private JTextField txtSaldovrednost;
    private JTextField txtSaldorabat;
    private JTextField txtSaldopdv;
    private JTextField txtSaldoosnovica;
    private JTextField txtSaldoIznrazd;
    private JTextField txtZaplacanje;
    /**
     * When selected, a select press opens a prenosnice booking form instead of the usual one. Its
     * state is restored from and saved to ./PomSet.properties.
     */
    private JCheckBox checkKnjizenjeUPrenosnice;
    /**
     * Selects or clears every row in summary mode through oznaci; it is disabled unless
     * ZBIRNO_KNJIZENJE_RZ is on.
     */
    private JCheckBox checkIzbor;

    
    /**
     * Checked DOK numbers in SQL list form, for example "(12,15)", passed to the summary booking
     * form; empty means nothing is selected.
     */
    String izabraniDokumentiZaKnjizenje = "";
    /**
     * True when the current schema has an opis_rez table; only then do the queries select a
     * NAPOMENA column.
     */
    boolean ideOpisRezervacije = false;
    
    // Za Kaso kupac
    private int sifraKupac = 0,kupacId = 0;
    /**
     * barKupac is the scanned buyer barcode, and kupacId is the kupac.ID that napuniDonju resolves
     * from sifraKupac.
     */
    private String barKupac = "";
    boolean kasaKupac = false;
    /**
     * These buyer fields are created only when kasaKupac was on during initComponents, so any use
     * of them must stay behind a kasaKupac check.
     */
    private JTextField txtSifraKupac, txtSifraKupacNatpis, txtBarKod;

    public PrometKnjizenjeRezervacija(Application application) {
        // A Dodatak check picks 210 or 230 as the second argument of the super constructor.
        super(3, Dodatak.trigema() ? 210 : 230, application);

        setTitle("Knjiženje rezervacija");
        
        godina = Procedure.godina_preduzeca;
        
        txtVrprom.setText("RZ");
        NazivPoKljucuListener.odreagujZa(txtVrprom);
        
        // The default date range covers the whole company year, from the first of January to the
        // end of December of Procedure.godina_preduzeca.
        txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
        txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
        

        // Fields with initializers, such as opcija_trigma, kasaKupac, ideOpisRezervacije and
        // opcija_multilevel, are reset to those values once the super constructor returns, even
        // though initComponents set them during that call, so each flag has to be computed again
        // here.
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
        
        // Asks information_schema whether the schema named in Procedure.baza contains an opis_rez
        // table; the result decides whether the NAPOMENA column is selected and shown.
        CursorTableModel c_tabela = DataCollector.vratiKursorZa("select * from information_schema.TABLES where TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='opis_rez'", null);
        ideOpisRezervacije = !c_tabela.isEmpty() ? true: false;

        // Under opcija_trigma the warehouse is fixed to code 1, both in the state and in the field
        // that saEkrana reads later.
        if (opcija_trigma) {
            sifras=1;
            txtSifras.setText("1");
        }
        opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        unosIspravanDo(txtSifras);

        // Fresh empty models give both tables no columns, so configureTable and
        // configureTableDonja skip them until onShow loads real data.
        pom_kartica = new CursorTableModel();
        tblSpisak2.setModel(pom_kartica);
        pom_kartica1 = new CursorTableModel();
        tblSpisak1.setModel(pom_kartica1);

        pack();
        // Under opcija_trigma the first load shows the unbooked RZ documents through
        // onShow(String); otherwise onShow chooses the query itself.
        if (opcija_trigma) {
            onShow("RZ");
        } else {
            onShow();
        }
    }
    
    public PrometKnjizenjeRezervacija(Application application, String fullscr) {
        // This overload starts with fixed defaults for warehouse, change type and user. It does
        // not set opcija_trigma or opcija_multilevel again, so both stay false from their
        // initializers and onShow takes the path without opcija_trigma.
        super(application, 3);

        setTitle("Knjiženje rezervacija");
        
        godina = Procedure.godina_preduzeca;
        
        txtSifras.setText("1");
        NazivPoKljucuListener.odreagujZa(txtSifras);
        txtVrprom.setText("RZ");
        NazivPoKljucuListener.odreagujZa(txtVrprom);
        
        txtKorisnik.setText("12");
        NazivPoKljucuListener.odreagujZa(txtKorisnik);
        
        txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
        txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
       
        CursorTableModel c_tabela = DataCollector.vratiKursorZa("select * from information_schema.TABLES where TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='opis_rez'", null);
        ideOpisRezervacije = !c_tabela.isEmpty() ? true: false;

        kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        unosIspravanDo(txtSifras);

        pom_kartica = new CursorTableModel();
        tblSpisak2.setModel(pom_kartica);
        pom_kartica1 = new CursorTableModel();
        tblSpisak1.setModel(pom_kartica1);

        pack();
        onShow();
    }
    
    /**
     * Opens the window for a given warehouse code; when naDan is true both dates are set to today,
     * otherwise to the whole company year.
     */
    public PrometKnjizenjeRezervacija(Application application, int sifras, boolean naDan) {
        super(application, 3);

        setTitle("Knjiženje rezervacija");
        
        godina = Procedure.godina_preduzeca;
        
        // The warehouse passed in is copied into both the state and the field, because saEkrana
        // later reads it back from the field.
        this.sifras = sifras;
        txtSifras.setText("" + sifras);
        NazivPoKljucuListener.odreagujZa(txtSifras);

        
        txtVrprom.setText("RZ");
        NazivPoKljucuListener.odreagujZa(txtVrprom);
        txtDatumOd.setText(naDan ? Util.formatDate(new Date()) : ("01.01." + Procedure.godina_preduzeca));
        txtDatumDo.setText(naDan ? Util.formatDate(new Date()) : ("31.12." + Procedure.godina_preduzeca));

        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
        opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
       
        CursorTableModel c_tabela = DataCollector.vratiKursorZa("select * from information_schema.TABLES where TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='opis_rez'", null);
        ideOpisRezervacije = !c_tabela.isEmpty() ? true: false;

        // Under opcija_trigma the requested warehouse is overridden with code 1.
        if (opcija_trigma) {
            this.sifras=1;
            txtSifras.setText("1");
        }

        unosIspravanDo(txtSifras);

        pom_kartica = new CursorTableModel();
        tblSpisak2.setModel(pom_kartica);
        pom_kartica1 = new CursorTableModel();
        tblSpisak1.setModel(pom_kartica1);
        
        SwingUtil.setFocusTo(txtSifras, true);
        SwingUtil.setFocusTo(txtPutnik, true);
        SwingUtil.setFocusTo(txtPutnik1, true);
        SwingUtil.setFocusTo(txtDatumOd, true);
        SwingUtil.setFocusTo(txtDatumDo, true);
        // Runs the same path as the "Prikaz neproknjiženih dokumenata" button: it loads the grid
        // and, outside opcija_trigma, saves the prenosnice check box setting.
        printPressed(null, "Prikaz neproknjiženih dokumenata", "");

        pack();
        if (opcija_trigma) {
            onShow("RZ");
        } else {
            onShow();
        }
    }
    
    /**
     * Same as the previous constructor but always with the whole-year date range.
     */
    public PrometKnjizenjeRezervacija(Application application, int sifras) {
        super(application, 3);

        setTitle("Knjiženje rezervacija");
        
        godina = Procedure.godina_preduzeca;
        
        this.sifras = sifras;
        txtSifras.setText("" + sifras);
        NazivPoKljucuListener.odreagujZa(txtSifras);
        txtVrprom.setText("RZ");
        NazivPoKljucuListener.odreagujZa(txtVrprom);
        
        txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
        txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);

        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
        opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        
        CursorTableModel c_tabela = DataCollector.vratiKursorZa("select * from information_schema.TABLES where TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='opis_rez'", null);
        ideOpisRezervacije = !c_tabela.isEmpty() ? true: false;
        
        if (opcija_trigma) {
            this.sifras=1;
            txtSifras.setText("1");
        }
        unosIspravanDo(txtSifras);

        pom_kartica = new CursorTableModel();
        tblSpisak2.setModel(pom_kartica);
        pom_kartica1 = new CursorTableModel();
        tblSpisak1.setModel(pom_kartica1);
        
        SwingUtil.setFocusTo(txtSifras, true);
        SwingUtil.setFocusTo(txtPutnik, true);
        SwingUtil.setFocusTo(txtPutnik1, true);
        SwingUtil.setFocusTo(txtDatumOd, true);
        SwingUtil.setFocusTo(txtDatumDo, true);
        // The grid is loaded here through printPressed and loaded again by onShow after pack.
        printPressed(null, "Prikaz neproknjiženih dokumenata", "");

        pack();
        if (opcija_trigma) {
            onShow("RZ");
        } else {
            onShow();
        }
    }

    @Override
    protected void initComponents() {

        // These flags are computed here because the field widths and radio defaults below depend
        // on them; the constructors compute them again after the field initializers reset them.
        opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        
        CursorTableModel c_tabela = DataCollector.vratiKursorZa("select * from information_schema.TABLES where TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='opis_rez'", null);
        ideOpisRezervacije = !c_tabela.isEmpty() ? true: false;
        
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
        
        kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);

        txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3)); // 3 Znaka za broj skladista
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(260);
        
        // Two listeners on the warehouse field fill the name and the VRSTA_SKLADISTA value.
        // txtSifrasVrsta then holds the warehouse type, and the VAT arithmetic elsewhere tests it
        // for "M" or "Q".
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        
        // Change type codes are limited to two characters by StringDocument(2).
        txtVrprom = SwingUtil.createSelectAllTextField(35, true);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(Opcija.ukljuceno(Opcija.TRIGEMA) ? 100 : 260);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));

        txtTipRezervacije = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtTipRezervacije.setDocument(new NumberDocument(6));
        txtTipRezervacije.addFocusListener(new ProveraUnosaListener(this));
        txtTipRezervacijeNatpis = SwingUtil.createReadOnlyTextField(100);
        txtTipRezervacije.addFocusListener(new NazivPoKljucuListener(txtTipRezervacije, txtTipRezervacijeNatpis,
                "tip_rezervacije", "SIFRA", "NAZIV"));
        txtTipRezervacije.addKeyListener(KeyListeners.browseTipRezervacije(txtTipRezervacije, application));
        
        txtPutnik = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtPutnik.setDocument(new NumberDocument(6));
        txtPutnik.addFocusListener(new ProveraUnosaListener(this));
        txtPutnikNatpis = SwingUtil.createReadOnlyTextField(opcija_trigma ? 100 : 275);
        txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));
        
        txtPutnik1 = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtPutnik1.setDocument(new NumberDocument(6));
        txtPutnik1.addFocusListener(new ProveraUnosaListener(this));
        txtPutnik1Natpis = SwingUtil.createReadOnlyTextField(opcija_trigma ? 100 : 275);
        txtPutnik1.addFocusListener(new NazivPoKljucuListener(txtPutnik1, txtPutnik1Natpis, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnik1.addKeyListener(KeyListeners.browsePutnik(txtPutnik1, application));

        txtKorisnik = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtKorisnik.addFocusListener(new ProveraUnosaListener(this));
        txtKorisnik.setDocument(new NumberDocument(6));
        txtKorisnikNatpis = SwingUtil.createReadOnlyTextField(opcija_trigma ? 130 : 275);
        // Users are looked up by the JAVNA column, not by SIFRA like the other code fields.
        txtKorisnik.addFocusListener(new NazivPoKljucuListener(txtKorisnik, txtKorisnikNatpis, "KORISNIK", "JAVNA", "NAZIV"));
        txtKorisnik.addKeyListener(KeyListeners.browseKorisnik(txtKorisnik, application));

        txtSifrak = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(opcija_trigma ? 301 : 275);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        txtPoslovna = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtPoslovna.setDocument(new NumberDocument(6));
        txtPoslovna.addFocusListener(new ProveraUnosaListener(this));
        txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(275);
        // txtPoslovna has no NazivPoKljucuListener. Its name is filled in unosIspravanDo once
        // focus moves past it, and its browse list is rebound there to the business units of the
        // chosen komitent.
        txtPoslovna.addKeyListener(new BrowseListener(txtPoslovna, "POSLOVNA", "SIFRA", "NAZIV", application,
                "registar.poslovne"));
        
        // The article filter accepts up to 16 characters, so it can hold an identifier as well as
        // a numeric code; unosIspravanDo turns it into a code.
        txtArtikalFilter = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
        txtArtikalFilter.setDocument(new StringDocument(16));
        txtArtikalFilter.addFocusListener(new ProveraUnosaListener(this));
        txtArtikalFilterNatpis = SwingUtil.createReadOnlyTextField(opcija_trigma ? 251 : 225);
        txtArtikalFilter.addFocusListener(new NazivPoKljucuListener(txtArtikalFilter, txtArtikalFilterNatpis, "NOMEN", "SIFRA",
                "NAZIV"));
        // sklaid and godina are still 0 while the super constructor runs, so this first binding
        // has no warehouse or year; unosIspravanDo binds the browse again with the resolved
        // values.
        KeyListeners.poveziBrowseArtikal(txtArtikalFilter, application, sklaid, godina, potvrda);
        
        txtDokFilter = SwingUtil.createSelectAllTextField(70, true, JTextField.RIGHT);
        txtDokFilter.setDocument(new NumberDocument(6));
        txtDokFilter.addFocusListener(new ProveraUnosaListener(this));

        txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

        // Read-only totals of the saldo row, filled from the saldo fields after a document or a
        // selection is loaded.
        txtSaldovrednost = SwingUtil.createReadOnlyTextField(78, JTextField.RIGHT);
        txtSaldorabat = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);
        txtSaldoosnovica = SwingUtil.createReadOnlyTextField(78, JTextField.RIGHT);
        txtSaldopdv = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);
        txtZaplacanje = SwingUtil.createReadOnlyTextField(78, JTextField.RIGHT);

        txtSaldoIznrazd = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);

        checkKnjizenjeUPrenosnice = SwingUtil.createJCheckBox("Knjizenje u prenosnice");
        checkKnjizenjeUPrenosnice.setSelected(false);
        
        // Clicking "Označi sve" runs oznaci, which sets every O cell to the check box state and
        // refills the lower grid.
        ActionListener izborAction = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                oznaci();
            }
        };
        checkIzbor = SwingUtil.createJCheckBox("Označi sve");
        checkIzbor.addActionListener(izborAction);
        checkIzbor.setSelected(false);

        if (!Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ)) {
            checkIzbor.setEnabled(false);
        }
 
        // For certain Dodatak checks, when ./PomSet.properties exists, the check box is restored
        // from the key knjizenjeUPrenostnice, where "D" means selected. printPressed writes the
        // same key, so both spellings must stay identical. Any read error is printed and the box
        // stays unselected.
        if ((Dodatak.bost() || Dodatak.city() || Dodatak.bp_petric() || Dodatak.italystill() || Dodatak.galax()) && new File("./PomSet.properties").exists()) {
            try {
                PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("./PomSet.properties"));
                
                if (rb.containsKey("knjizenjeUPrenostnice")) {
                    checkKnjizenjeUPrenosnice.setSelected(rb.getString("knjizenjeUPrenostnice").equalsIgnoreCase("D"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }        
        }
        
        // Under one Dodatak check, unless DODATAKPOPREDUZECU's description is "donesi", booking
        // always goes to prenosnice: the box is forced on and locked.
        if (Dodatak.bp_petric() && !Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("donesi")) {
            checkKnjizenjeUPrenosnice.setSelected(true);
            checkKnjizenjeUPrenosnice.setEnabled(false);
        }

        // radioIzlaz starts selected unless opcija_trigma is on with Opcije.verzija "S"; in that
        // case radioValutaPlacanja is the default. opcija_trigma was computed a few lines above in
        // this same method, so the choice is made with its real value.
        radioIzlaz = SwingUtil.createJRadioButton("Knjiženje na izlaz", !opcija_trigma || !Opcije.verzija.equalsIgnoreCase("S"));
        radioVrstaPromjene = SwingUtil.createJRadioButton("Knjiženje po vrsti " + Nazivi.promjene(false), false);
        radioValutaPlacanja = SwingUtil.createJRadioButton("Knjiženje po valuti plaćanja ", opcija_trigma && Opcije.verzija.equalsIgnoreCase("S"));

        // The buyer is found by barcode: the listener looks up KUPAC by BARKOD within the current
        // company (SIFRAP) and writes its SIFRA into txtSifraKupac, which saEkrana reads as
        // sifraKupac.
        if (kasaKupac) {
            txtBarKod = SwingUtil.createSelectAllTextField(125, true, JTextField.RIGHT);
            txtBarKod.setDocument(new NumberDocument(16));
            txtBarKod.addFocusListener(new ProveraUnosaListener(this));

            txtSifraKupac = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT);
            txtBarKod.addFocusListener(
                    new NazivPoKljucuListener(txtBarKod,
                            txtSifraKupac, "KUPAC", "BARKOD",
                            "SIFRA",
                            "SIFRAP", Procedure.sifra_preduzeca));

            txtSifraKupacNatpis = SwingUtil.createReadOnlyTextField(150, JTextField.RIGHT);

            txtBarKod.addKeyListener(KeyListeners.browseKupci(txtBarKod, application));
        }

    }

    @Override
    protected void layoutComponentsWest(Container container) {
        JPanel panel = createBorderPane();
        JPanel panelRBtn = createBorderPane();
        JPanel pazijaPane = createBorderPane();
        JPanel izaborPane = createGridPane(0, 1);
        
        JPanel row = createFlowPane();

        // The prenosnice check box is placed only for the same Dodatak checks that restore it from
        // PomSet.properties.
        if (Dodatak.bost() || Dodatak.city() || Dodatak.bp_petric() || Dodatak.italystill() || Dodatak.galax()) {
            row.add(checkKnjizenjeUPrenosnice);
        }
        panel.add(row);

        // Two radio buttons form the group, and a third for booking by payment currency is added
        // only under opcija_trigma.
        ArrayList <JRadioButton> rBtns = new ArrayList <>();
        rBtns.add(radioIzlaz);
        rBtns.add(radioVrstaPromjene);
        if (opcija_trigma) {
            rBtns.add(radioValutaPlacanja);
        }
        panelRBtn.add(SwingUtil.createRadioGroupPane(rBtns, 0, 1));
        panel.add(panelRBtn, BorderLayout.NORTH);

        // The four empty flow rows fill the first grid cells, so the "Označi sve" check box lands
        // in the fifth cell at the bottom.
        if (Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ)) {
        
        row = createFlowPane();
        izaborPane.add(row);
        
        row = createFlowPane();
        izaborPane.add(row);
        
        row = createFlowPane();
        izaborPane.add(row);
        
        row = createFlowPane();
        izaborPane.add(row);
        
        row = createFlowPane();
        row.add(checkIzbor);
        izaborPane.add(row);
        
        panel.add(izaborPane, BorderLayout.SOUTH);
        }        
        
        // When DODATAKPOPREDUZECU's description is "donesi", an empty pane is added instead,
        // hiding the check box and radio buttons; they then keep the defaults set in
        // initComponents.
        container.add(Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("donesi") ? pazijaPane : panel);
    }

    @Override
    protected void layoutComponentsEast(Container container) {
        JPanel panelDugmad = createGridPane(0, 1);
        
        // The button labels here must match the strings that printPressed compares with
        // equalsIgnoreCase, or a click does nothing in this class.
        panelDugmad.add(createButton(new DoActionMreza(this, "Prikaz neproknjiženih dokumenata", "")));
        
        if (opcija_trigma) {
            panelDugmad.add(createButton(new DoActionMreza(this, "Prikaz arhive rezervacija", "")));
            // The label is built with the same Nazivi.djelimičnih call that printPressed uses, so
            // both sides produce the same text.
            panelDugmad.add(createButton(new DoActionMreza(this, "Prikaz arhive " + Nazivi.djelimičnih(false) + " rezervacija", "")));
        }

        container.add(panelDugmad);
    }

    @Override
    protected void configureTable() {

        // Models with no columns, such as the empty ones made in the constructors, are skipped,
        // because setColumn needs the named columns to exist.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak2.setModel(pom_kartica);
            // Row height scales with Procedure.fh, for example 25 * 1.2 = 30 pixels.
            tblSpisak2.setRowHeight((int) (25 * Procedure.fh));

            // && binds before ||, so this runs when the Dodatak check is true, or when
            // ZBIRNO_KNJIZENJE_RZ is on with any value other than 1.
            if (Dodatak.trend() || Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ) && Opcija.vrednostInt(Opcija.ZBIRNO_KNJIZENJE_RZ) != 1) {
                // The cast relies on the default Double renderer of this table being a
                // ColRowRender.
                ColRowRender render = (ColRowRender) tblSpisak2.getDefaultRenderer(Double.class);
                render.postaviKoloneZaUporedivanjeZbogCrvenogReda(3, 4, 3);
                // Every pass sets the status renderer on the column named by getColumnName(0), so
                // only the first column is coloured by the KNJIZENO value of each row.
                for (int i = 0; i < tblSpisak2.getColumnCount(); i++) {
                     tblSpisak2.getColumn(tblSpisak2.getColumnName(0)).setCellRenderer(new StatusColumnCellRendererHladniLanac(
                             Color.BLACK));
                }
            }
            
            // A width of 0,0,0 hides a column while keeping it in the model. G_R, ID, SKLAID,
            // VRPROM, SIFKOR, SMJENA and KNJIZENO are hidden this way but still read by
            // onItemSelect, printPressed and the status renderer, so they must stay in the query.
            SwingUtil.setColumn(tblSpisak2, "RBR", "Rbr", 30, 40, 85);

            if (Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ)) {
                SwingUtil.setColumn(tblSpisak2, "O", 20, 30, 50);
            }

            SwingUtil.setColumn(tblSpisak2, "DOK", "Dok", 50, 60, 80);
            
            if (opcija_trigma) {
                SwingUtil.setColumn(tblSpisak2, "UNEO", Nazivi.Unio(false), 40, 50, 60);
            }
            
            SwingUtil.setColumn(tblSpisak2, "G_R", 0, 0, 0);
            
            if (opcija_multilevel) {
                SwingUtil.setColumn(tblSpisak2, "PUTNIK", "Putnik", 0, 0, 0);

            } else {
                SwingUtil.setColumn(tblSpisak2, "PUTNIK", "Putnik", 30, 60, 80);
            }

            if (opcija_trigma) {
                SwingUtil.setColumn(tblSpisak2, "PUTNIK1", "Putnik 1", 30, 60, 80);
            }
            
            if (opcija_multilevel) {
                SwingUtil.setColumn(tblSpisak2, "SIFRA", "Šifra", 0, 0, 0);
            } else {
                SwingUtil.setColumn(tblSpisak2, "SIFRA", "Šifra", 50, 60, 80);
            }
            
            if (opcija_multilevel) {
                SwingUtil.setColumn(tblSpisak2, "NAZIV", "Naziv komitenta", 0, 0, 0);
            } else if (Dodatak.bp_petric() && !Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("donesi")) {
                SwingUtil.setColumn(tblSpisak2, "NAZIV", "Naziv porucioca", 100, 450, 750);
            } else {
                SwingUtil.setColumn(tblSpisak2, "NAZIV", "Naziv komitenta", 100, 450, 750);
            }

            if (Dodatak.city()) {
                SwingUtil.setColumn(tblSpisak2, "KUPAC_SIFRA", "Šifra", 50, 60, 80);
                SwingUtil.setColumn(tblSpisak2, "KUPAC_NAZIV", "Naziv kupca", 120, 450, 750);
            }
            
            // The business-unit code and name are shown for three Dodatak checks or in summary
            // mode; otherwise POSLOVNA is hidden, and POSNAZIV is hidden only outside
            // opcija_trigma.
            if (Dodatak.cancar() || Dodatak.darko_str() || Dodatak.servis_djurdjic() || Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ)) {
                SwingUtil.setColumn(tblSpisak2, "POSLOVNA", 50, 60, 80);
                SwingUtil.setColumn(tblSpisak2, "POSNAZIV", 120, 450, 750);
            } else {
                SwingUtil.setColumn(tblSpisak2, "POSLOVNA", 0, 0, 0);
                if (!opcija_trigma) {
                    SwingUtil.setColumn(tblSpisak2, "POSNAZIV", 0, 0, 0);
                }
            }

            if (opcija_multilevel) {
                SwingUtil.setColumn(tblSpisak2, "SARADNIK_S", "Šifra", 70, 100, 200);
                SwingUtil.setColumn(tblSpisak2, "SARADNIK_N", "Saradnik", 120, 550, 700);
            }
            
            SwingUtil.setColumn(tblSpisak2, "DPO", "Datum", 60, 110, 130);
            SwingUtil.setColumn(tblSpisak2, "VALUTA", "Valuta", 60, 110, 130);
            SwingUtil.setColumn(tblSpisak2, "STAVKA", "Br. stavki", 50, 80, 90);
            SwingUtil.setColumn(tblSpisak2, "IZNMALD", "Iznos", 90, 110, 150);

            if (Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ)) {
                SwingUtil.setColumn(tblSpisak2, "RACUN", "Račun", 80, 110, 130);
            } else {
                SwingUtil.setColumn(tblSpisak2, "RACUN", "Račun", 0, 0, 0);
            }
            
            SwingUtil.setColumn(tblSpisak2, "PDV_DOD", "PDV_DOD", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak2, "VOZILO", "Vozilo", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak2, "VOZILO1", "Vozilo1", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak2, "KNJIZENO", "KNJIZENO", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak2, "SMJENA", "SMJENA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak2, "ID", "ID", 0, 0, 0);
            // The payment method column (OPIS) is visible outside opcija_trigma, or under
            // opcija_trigma with Opcije.verzija "B", and in both cases only when two Dodatak
            // checks are false.
            if ((!opcija_trigma || (opcija_trigma && Opcije.verzija.equalsIgnoreCase("B")))
                && !Dodatak.bp_petric()
                && !Dodatak.cancar()) {
                SwingUtil.setColumn(tblSpisak2, "OPIS", "Način plaćanja", 150, 200, 250);
            } else {
                SwingUtil.setColumn(tblSpisak2, "OPIS", "Način plaćanja", 0, 0, 0);
            }
            
            if (ideOpisRezervacije) {
                SwingUtil.setColumn(tblSpisak2, "NAPOMENA", "Napomena", 150, 200, 250);
            }
            
            // Under opcija_trigma the change type is shown, because one grid can mix RZ, IT or DI
            // rows depending on the button used; otherwise the helper columns stay hidden.
            if (opcija_trigma) {
                SwingUtil.setColumn(tblSpisak2, "VRPROM", "Vrsta", 40, 80, 120);
            } else {
                SwingUtil.setColumn(tblSpisak2, "SKLAID", "SKLAID", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak2, "VRPROM", "Vrsta", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak2, "SIFKOR", "SIFKOR", 0, 0, 0);

                if (Dodatak.cancar()) {
                    SwingUtil.setColumn(tblSpisak2, "KORISNIK", "Korisnik", 0, 0, 0);
                } else {
                    SwingUtil.setColumn(tblSpisak2, "KORISNIK", "Korisnik", 90, 110, 150);
                }
            }
            
            //Dodavanje za povecnaje sirine kolona    
            for (int i = 0; i < tblSpisak2.getColumnCount(); i++) {
                // Each column's limits are scaled by Procedure.fw, and the int cast truncates:
                // with fw 1.25, a preferred width of 85 becomes 106.
                TableColumn col = tblSpisak2.getColumnModel().getColumn(i);
                col.setMinWidth((int) (Procedure.fw * col.getMinWidth()));
                col.setPreferredWidth((int) (Procedure.fw * col.getPreferredWidth()));
                col.setMaxWidth((int) (Procedure.fw * col.getMaxWidth()));
                col.setWidth((int) (Procedure.fw * col.getWidth()));
                tblSpisak2.repaint();
            }

            // The header renderer is wrapped in HeaderTableRender only when it is not one already,
            // so repeated reloads do not wrap it again and again.
            if (tblSpisak2.getRowCount() > 0) {
                JTableHeader header = tblSpisak2.getTableHeader();
                if (!header.getDefaultRenderer().getClass().equals(HeaderTableRender.class)) {
                    header.setDefaultRenderer(new HeaderTableRender(header.getDefaultRenderer()));
                }
            }
        }
    }
    
    @Override
    public void printPressed(Component control, String name, String report) {

        //TRIGEMA
        if (opcija_trigma) {
            if (name.equalsIgnoreCase("Prikaz neproknjiženih dokumenata")) {
                onShow("RZ");
            }
            if(name.equalsIgnoreCase("Prikaz arhive rezervacija")) {
                onShow("IT");
            }
            if(name.equalsIgnoreCase("Prikaz arhive " + Nazivi.djelimičnih(false) + " rezervacija")) {
                onShow("DI");
            }
        } else {
            if (name.equalsIgnoreCase("Prikaz neproknjiženih dokumenata")) {
                onShow();
            }
        }
        if (opcija_trigma) {
            // Under opcija_trigma deletion is allowed only when the current change type is RZ. The
            // predrac ID is found by warehouse, year (when Opcije.viseGodina), type, DOK and PRSID
            // 0; nothing happens when no row matches, for example when no document has been
            // clicked and dok is 0.
            if(name.equalsIgnoreCase("Brisanje") && vrprom.equalsIgnoreCase("RZ")) {
                
                dodajUslov("SKLAID", sklaid);
                if(Opcije.viseGodina){
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", vrprom);
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);

                CursorTableModel rs = findCol("predrac", "ID");
                int predracid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                    
                if (predracid != 0) {
                    // After confirmation, SIFKOR is written with the current user's JAVNA code
                    // through insertTab, and then the predracs item rows of that PREDRACID are
                    // removed. Only predracs is touched by these calls; the predrac header stays.
                    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + vrprom + " - " + dok + "\"");
                    if (potvrda) {
                        dodajUslov("PREDRACID", predracid);
                        dodajUpis("SIFKOR", Procedure.kor_javna);
                        insertTab("predracs");
                        
                        // PREDRACID is added again because deleteTab is given its own condition
                        // list, just as every table call in this class gets its own dodajUslov
                        // calls.
                        dodajUslov("PREDRACID", predracid);
                        deleteTab("predracs");
                        onShow("RZ");
                    }
                }
            }
        } else {
            // Without opcija_trigma the same deletion runs for any change type.
            if(name.equalsIgnoreCase("Brisanje")) {
                
                dodajUslov("SKLAID", sklaid);
                if(Opcije.viseGodina){
                dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", vrprom);
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);

                CursorTableModel rs = findCol("predrac", "ID");
                int predracid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                    
                if (predracid != 0) {
                    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + vrprom + " - " + dok + "\"");
                    if (potvrda) {
                        dodajUslov("PREDRACID", predracid);
                        dodajUpis("SIFKOR", Procedure.kor_javna);
                        insertTab("predracs");
                        
                        dodajUslov("PREDRACID", predracid);
                        deleteTab("predracs");
                        onShow();
                    }
                }
            }
        }
        //Pamti checkKnjizenjeUPrenosnice check box
        if(name.equalsIgnoreCase("Prikaz neproknjiženih dokumenata") && !opcija_trigma) {
            Properties properties = new Properties();
            File                     file       = new File("./PomSet.properties");
            String                   comments   = "Java settings";
            if (file.exists()) {
                try {
                    // Existing keys are loaded first, so that storing the file keeps them and
                    // changes only knjizenjeUPrenostnice.
                    properties.load(new FileInputStream(file));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The first line of the file, with "#" removed, is passed back to store as the
                // header comment, so the header does not change across saves.
                comments = FileRead.readLine(file.getAbsolutePath()).replaceAll("#", "");
            }

            properties.setProperty("knjizenjeUPrenostnice", checkKnjizenjeUPrenosnice.isSelected() ? "D" : "N");
            
            try {
                // The whole file is rewritten; a write error is only printed, and the choice is
                // then not remembered.
                OutputStream out = new FileOutputStream (file);
                properties.store(out, comments);
                out.flush();
                out.close();
            } catch (Exception x) {
                System.err.println(x);
            }
        } 
        //trend
        if(name.equalsIgnoreCase("Preuzmi narudzbe")) {
            // Goes over the checked rows from the last to the first and, for each row whose SIFKOR
            // is not the current user, reassigns the predracs rows of that document to
            // Procedure.sifra_korisnika.
            for (int i = pom_kartica.getRowCount() - 1; i >= 0; i--) {
                if (pom_kartica.getBooleanAtCol(i, "O")) {
                    if(Procedure.sifra_korisnika != pom_kartica.getIntAtCol(i, "SIFKOR")){
                        
                    dodajUslov("SKLAID", pom_kartica.getIntAtCol(i, "SKLAID"));
                    if(Opcije.viseGodina){
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", pom_kartica.getStringAtCol(i, "VRPROM"));
                    dodajUslov("DOK", pom_kartica.getIntAtCol(i, "DOK"));
                    dodajUslov("PRSID", 0);
                    
                    CursorTableModel rs = findCol("predrac", "ID");
                    int predracid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                    // The new user code and the PREDRACID are both ints joined into the statement
                    // text; a document that is not found gives PREDRACID 0.
                    DataDoCode.izvrsiKod("UPDATE predracs SET SIFKOR=" + Procedure.sifra_korisnika + " WHERE PREDRACID=" + predracid);
                }
                }
            }
            onShow();
            
        }
        if(name.equalsIgnoreCase("Izmjeni narudzbu")) {
            // Opens the edit form for dok, the document of the last row passed to onItemSelect,
            // and then reloads the list.
            PrometPredracun form = new PrometPredracun(application, sifras, godina, vrprom, dok);
            application.showFrame(form);
            onShow();
        } 
        // Summary booking runs only when at least one row is checked; izabraniDokumentiZaKnjizenje
        // is passed as a list such as "(12,15)", together with the buyer fields.
        if(name.equalsIgnoreCase("Knjiženje") && izabraniDokumentiZaKnjizenje.trim().length() > 0) {
            PromPredracKnjizenjeRezervacijeZbirno form = new PromPredracKnjizenjeRezervacijeZbirno(application, sifras, godina, radioIzlaz.isSelected(), vrprom, izabraniDokumentiZaKnjizenje, kupacId, barKupac);
            application.showFrame(form);
            onShow();
        }
        
        // Printing needs a non-empty lower grid. The document number and KOMTID are taken from
        // pom_kartica1, and the customer fields come from komt and its mesto; a missing record
        // gives 0 or empty strings.
        if (name.equalsIgnoreCase("Štampa predračuna") && !pom_kartica1.isEmpty()) {
            
            paramsMap = new HashMap<String, Object>();
            paramsMap.put("rpt_dok", pom_kartica1.getIntAtCol("DOK"));
            paramsMap.put("sifra_skladista", sifras);
            paramsMap.put("naziv_skladista", txtSifrasNatpis.getText());
            
            this.report = report;
            naslov = Procedure.vratiNaslovReporta(this.report, name);
            // The title looked up from the report is replaced by the fixed text "PREDRAČUN BR."
            // before it goes into the parameters.
            naslov = "PREDRAČUN BR.";

            paramsMap.put("izv_naslov", naslov );       
            
            komtid = pom_kartica1.getIntAtCol("KOMTID");
            dodajUslov("ID", komtid);

            CursorTableModel rs = readTab("komt");
            
            int sifrak=!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
            String nazivk=!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
            int mesto=!rs.isEmpty() ? rs.getIntAtCol("MESTO") : 0;
            String adresak=!rs.isEmpty() ? rs.getStringAtCol("ADRESA") : "";
            String identbrojk=!rs.isEmpty() ? rs.getStringAtCol("IDENTBROJ") : "";
            String maticnik=!rs.isEmpty() ? rs.getStringAtCol("MATICNI") : "";
            String pdvbrojk=!rs.isEmpty() ? rs.getStringAtCol("PDVBROJ") : "";
            
            dodajUslov("SIFRA", mesto);
            rs = readTab("mesto");
            
            String mestok=!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
            
            paramsMap.put("SIFRAK",sifrak);
            paramsMap.put("NAZIV_KOMT",nazivk);
            paramsMap.put("MESTO",mestok);
            paramsMap.put("ADRESA",adresak);
            paramsMap.put("IDENTBROJ",identbrojk);
            paramsMap.put("PDVBROJ",pdvbrojk);
            paramsMap.put("MATICNI",maticnik);
            
            paramsMap.put("rac1", true);
            paramsMap.put("rac2", true);
            paramsMap.put("rac3", true);
            
            new PokreniReport(this.report, pom_kartica1, paramsMap, application); 

            // Returns here, so super.printPressed is not called for this label.
            return;
        }
        // Writes the current price list prices into the items of every checked document.
        // Cancelling the confirmation returns before super.printPressed.
        if(name.equalsIgnoreCase("Ažuriranje cijena")) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li želite upisati cijene iz cjenovnika!");
            if (!potvrda) {
                return;
            }
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {

                if (pom_kartica.getBooleanAtCol(i, "O")) {

                    ArrayList <Object> params = new ArrayList<>();
                    params.add(pom_kartica.getIntAtCol(i, "SKLAID"));
                    if (Opcije.viseGodina) {
                        params.add(godina);
                    }
                    params.add(pom_kartica.getIntAtCol(i, "ID"));

                    // Selects only the items whose MALCEN differs from the cenovnik PRODCENA of
                    // the same warehouse (and year) and whose PRODCENA is not null. The parameters
                    // bind in order: C.SKLAID, C.GODINA when Opcije.viseGodina is set, then
                    // PREDRACID.
                    String sql = "select PS.PREDRACID,PS.RBR,PS.KOL,PS.RABVEL,PS.PDV,PS.MALCEN,C.PRODCENA from predracs as PS "
                            +" left outer join cenovnik as C on C.SKLAID=?" + (Opcije.viseGodina ? " AND C.GODINA=?" : "") + " AND C.NOMENID=PS.NOMENID "
                            +" where PS.PREDRACID=? AND PS.MALCEN<>C.PRODCENA AND NOT C.PRODCENA IS NULL ";

                    CursorTableModel cursor = DataCollector.vratiKursorZa(sql, params);

                    for (int j = 0; j < cursor.getRowCount(); j++) {

                        double novaw = cursor.getDoubleAtCol(j, "PRODCENA");
                        
                        // A price of 0 is skipped. Example: price 10, KOL 3 gives IZNMALD 30;
                        // RABVEL 10 gives IZNOSRAB 3.
                        if (novaw != 0) {
                            double iznmaldw = NumberUtil.round(novaw * cursor.getDoubleAtCol(j, "KOL"), 2);
                            double pdvw = cursor.getDoubleAtCol(j, "PDV");
                            double iznosrabw = NumberUtil.round(iznmaldw * cursor.getDoubleAtCol(j, "RABVEL") / 100d, 2);
                            double izpdvw = 0d;
                            // For a warehouse of type "M" the VAT is taken out of the net amount,
                            // otherwise it is added on top. With 27 net and PDV 20: type M gives
                            // 27*20/120 = 4.5, other types give 27*20/100 = 5.4.
                            if ("M".equals(txtSifrasVrsta.getText())) {
                                izpdvw = NumberUtil.round((iznmaldw - iznosrabw) * pdvw / (pdvw + 100), 2);
                            } else {
                                izpdvw = NumberUtil.round((iznmaldw - iznosrabw) * pdvw / 100, 2);
                            }

                            // PREDRACID and RBR pick the single item row that receives the new
                            // price, the amounts and the current user's code.
                            dodajUslov("PREDRACID", pom_kartica.getIntAtCol(i, "ID"));
                            dodajUslov("RBR", cursor.getIntAtCol(j, "RBR"));
                            dodajUpis("SIFKOR", Procedure.kor_javna);
                            dodajUpis("MALCEN", novaw);
                            dodajUpis("IZNMALD", iznmaldw);
                            dodajUpis("IZNOSRAB", iznosrabw);
                            dodajUpis("IZPDV", izpdvw);

                            insertTab("predracs");
                        }
                    }
                }
            }
            SwingUtil.prikaziInformaciju(this, "Ažuriranje završeno!");
            onShow();
        }
        // Every label, including the ones handled above, is passed on to the base class, except
        // the two paths that return early.
        super.printPressed(control, name, report);
    }

    @Override
    public void saEkrana() {

        // Non-numeric or empty text becomes 0 through strToIntDef, which the queries treat as "no
        // filter".
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        vrprom = txtVrprom.getText().trim();
        putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
        putnik1 = NumberUtil.strToIntDef(txtPutnik1.getText().trim(), 0);
        sifra = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        korisnik = NumberUtil.strToIntDef(txtKorisnik.getText().trim(), 0);
        dokFilter = NumberUtil.strToIntDef(txtDokFilter.getText().trim(), 0);
        // The article filter is kept both as text, for identifier lookups, and as a number, for a
        // plain code.
        artikalFilter = txtArtikalFilter.getText().trim().length() > 0 ? txtArtikalFilter.getText().trim() : "";
        artikalFilterSifra = NumberUtil.strToIntDef(txtArtikalFilter.getText().trim(), 0);
        poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
        tipRezervacije = NumberUtil.strToIntDef(txtTipRezervacije.getText().trim(), 0);

        // Util.strToDate is expected to give null for text that is not a date; unosIspravanDo then
        // stops on the null.
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        // The buyer fields exist only with kasaKupac on, so they are read only then.
        if(kasaKupac){
            sifraKupac = NumberUtil.strToIntDef(txtSifraKupac.getText().trim(), 0);
            barKupac = txtBarKod.getText().trim();
        }
        
    }

    @Override
    public boolean unosIspravanDo(Component control) {
        // Provera prilikom unosa podataka

        if (control == txtSifras) {
            return true;
        }

        saEkrana();

        // Provera sifre skladista
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // Ako je uneta sifra, provjeriti da li postoji
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
     
        CursorTableModel rs = readTab("skla");
        
        boolean result = !rs.isEmpty();
        
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        String oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";

        // The warehouse is refused when it does not exist, or when its OZNAKA is "C" unless
        // Procedure.ovlascenje is 4.
        if ((!result || (Procedure.ovlascenje != 4 && oznaka.equalsIgnoreCase("C")))) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // A fiscal-cash warehouse (OZNAKA "F" or empty, with FISKALNA_KASA on) makes the CENA
        // formulas round to 2 decimals instead of 3.
        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && (oznaka.equalsIgnoreCase("F") || oznaka.equalsIgnoreCase(""));

        SystemOut.println("opcKasaFiskal a------------------ " + opcKasaFiskal);
        SystemOut.println("oznaka------------------ " + oznaka);
        SystemOut.println("opcKasaFiskal------------------ " + opcKasaFiskal);

        // An empty name field means the name lookup found no warehouse for the code typed.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // Provjera vrste promjene
        if (control == txtVrprom) {
            return true;
        }
        if (vrprom.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " + Nazivi.promjene(false) + ".");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        if (txtVrpromNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + " !");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
                
        // Validation also sets the booking mode: RZ selects booking to output outside
        // opcija_trigma, and PK selects booking by change type, replacing the user's radio choice
        // each time this runs.
        if (vrprom.equalsIgnoreCase("RZ") && !opcija_trigma) {
            radioIzlaz.setSelected(true);
        }
        
        if (vrprom.equalsIgnoreCase("PK")) {
            radioVrstaPromjene.setSelected(true);
        }

        if (control == txtTipRezervacije) {
            return true;
        }
        
        //Provera TRIGEMA, putnika na rezervaciji
        if (control == txtPutnik) {
            return true;
        }
        // A false result from Validiraj stops validation here.
        if (!Validiraj.ispravnaNeobaveznaSifra(this, txtPutnik, "putnik", txtPutnikNatpis)) {
            return false;
        }
        //Provera TRIGEMA, putnika na rezervaciji
        if (control == txtPutnik1) {
            return true;
        }
        if (!Validiraj.ispravnaNeobaveznaSifra(this, txtPutnik1, "putnik 1", txtPutnik1Natpis)) {
            return false;
        }

        if (control == txtArtikalFilter){

            // The article browse is bound again now that sklaid and godina are resolved, so the
            // list covers the chosen warehouse and year.
            KeyListeners.poveziBrowseArtikal(txtArtikalFilter, application, sklaid, godina, potvrda);

            return true;
        }
        
        if (control == txtDokFilter) {

            // Ako je identifikator od arfikla onda uzmi sifru da bi se smjestila u txtArtiklFilter
            dodajUslov("ID", Procedure.nadjiNomenId(artikalFilter));

            CursorTableModel rs1 = readTab("nomen");
            
            boolean result1 = !rs1.isEmpty();
            
            if (result1) {
                artikalFilterSifra = (result1 ? rs1.getIntAtCol("SIFRA") : 0);
                txtArtikalFilter.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
                txtArtikalFilterNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
            } else {
                artikalFilterSifra = NumberUtil.strToIntDef(artikalFilter, 0);
                txtArtikalFilter.setText(artikalFilterSifra == 0 ? "" : ("" + artikalFilterSifra));
                txtArtikalFilterNatpis.setText("");
            }

            return true;
            
        }
        
        if (control == txtSifrak) {
            return true;
        }
        // A non-zero komitent code must have a name found for it, otherwise it is refused.
        if (sifra != 0 && txtSifrakNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta!");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        // On entering txtPoslovna the komitent ID is resolved, and the browse is rebound to the
        // poslovna rows of that KOMTID, joined with mesto for the place name.
        if (control == txtPoslovna) {
            
            if (Opcije.komtpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", sifra);
            
            CursorTableModel rs1 = readTab("komt");
            
            komtid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;

            BrowseListener.razvezi(txtPoslovna);
            BrowseListener.povezi(txtPoslovna, "POSLOVNA AS P", "P.SIFRA", new String[]{"P.NAZIV",
                "M.NAZIV AS " + Nazivi.MJESTO(false), "ADRESA"}, new Object[]{" LEFT OUTER JOIN mesto M ON P.MESTO=M.SIFRA ", "WHERE KOMTID=", komtid}, application, "registar.poslovne");

            return true;
        }
        // The business unit is checked only when focus goes to the component that follows
        // txtPoslovna in traversal order, and only for a non-zero code; it must belong to komtid.
        if ((getFocusTraversalPolicy().getComponentAfter(this, txtPoslovna) == control) && poslovna != 0) {
            
            dodajUslov("KOMTID", komtid);
            dodajUslov("SIFRA", poslovna);
            
            CursorTableModel rs1 = readTab("poslovna");
            txtPoslovnaNatpis.setText(!rs1.isEmpty() ? rs1.getStringAtCol("NAZIV") : "");
            if (txtPoslovnaNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jed..");
                SwingUtil.setFocusTo(txtPoslovna, true);
                return false;
            }
        }
        if (control == txtDatumOd) {
            return true;
        }
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (control == txtDatumDo) {
            return true;
        }
        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        // Equal dates are allowed; only a start date after the end date is refused.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        return true;

    }

    @Override
    protected void layoutComponentsCenter(Container container) {
        JPanel panelPolja = createGridPane(0, 1);
        JPanel red = createFlowPane();
        // Label widths of 95 keep the input fields of all rows aligned in one column.
        red.add(SwingUtil.createJLabel("Skladište:", 95));
        red.add(txtSifras);
        red.add(txtSifrasNatpis);
        red.add(txtSifrasVrsta);
        
        panelPolja.add(red);
        
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Vrprom:", 95));
        red.add(txtVrprom);
        red.add(txtVrpromNatpis);
        
        
        // The reservation type field is shown whenever the TRIGEMA option is on, whatever its
        // value, while onShow(String) filters by it.
        if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
            red.add(SwingUtil.createJLabel("Tip RZ:", 50));
            red.add(txtTipRezervacije);
            red.add(txtTipRezervacijeNatpis);
        }
        panelPolja.add(red);

        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Putnik:", 95));
        red.add(txtPutnik);
        red.add(txtPutnikNatpis);
        panelPolja.add(red);
        
         // Under opcija_trigma the passenger row also holds the second passenger, followed by the
         // article row and a row with both the document and the user filters; otherwise only a
         // user row follows.
         if (opcija_trigma) {
         red.add(SwingUtil.createJLabel("Put. 1:", 50));
         red.add(txtPutnik1);
         red.add(txtPutnik1Natpis);
         
        panelPolja.add(red);
        
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Artikal:", 95));
        red.add(txtArtikalFilter);
        red.add(txtArtikalFilterNatpis);
        panelPolja.add(red);
        
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Dokument:", 95));
        red.add(txtDokFilter);
        panelPolja.add(red);
        
        red.add(SwingUtil.createJLabel("Korisnik:", 100));
        red.add(txtKorisnik);
        red.add(txtKorisnikNatpis);
        panelPolja.add(red);
         }else{
        
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Korisnik:", 95));
        red.add(txtKorisnik);
        red.add(txtKorisnikNatpis);
        panelPolja.add(red);
        }
        
        // The buyer row is added only with kasaKupac, matching the fields created in
        // initComponents.
        if(kasaKupac) {
            red = createFlowPane();
            red.add(SwingUtil.createJLabel("Kupac:", 95));
            red.add(txtBarKod);
            red.add(txtSifraKupac);
            red.add(txtSifraKupacNatpis);
            panelPolja.add(red);
        }
        
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Komitent:", 95));
        red.add(txtSifrak);
        red.add(txtSifrakNatpis);
        panelPolja.add(red);
        
        //poslovna jedinica
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Poslovna:", 95));
        red.add(txtPoslovna);
        red.add(txtPoslovnaNatpis);
        panelPolja.add(red);
        
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Datum od:", 95));
        red.add(txtDatumOd);
        red.add(SwingUtil.createJLabel("do :"));
        red.add(txtDatumDo);
        panelPolja.add(red);

        container.add(panelPolja);

    }

    @Override
    protected void layoutComponentsSaldo(Container container) {
        JPanel row = createFlowPane();

        // Brisanje is always present; the other buttons appear only for their Dodatak checks or
        // for summary mode, and printPressed acts only on labels it knows.
        row.add(createButton(new DoActionMreza(this,"Brisanje", "")));
        if (Dodatak.trend()) {
            row.add(createButton(new DoActionMreza(this, "Preuzmi narudzbe", "")));
            row.add(createButton(new DoActionMreza(this, "Izmjeni narudzbu", "")));
        }
        if (Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ)) {
            row.add(createButton(new DoActionMreza(this, "Knjiženje", "")));
        }
        // pom narrows the spacer labels when the two extra buttons take room: without them and
        // outside summary mode the spacers are 420 and 300 wide, with them 230 and 110, or 180 and
        // 60 under the third Dodatak check.
        int pom = 0;
        if (Dodatak.cancar() || Dodatak.darko_str() || Dodatak.servis_djurdjic()) {
            row.add(createButton(new DoActionMreza(this,"Ažuriranje cijena", "Azuriranjecijena")));
            row.add(createButton(new DoActionMreza(this,"Štampa predračuna", "IzvRezervacijaPredracun")));
            pom= 190;
            if (Dodatak.servis_djurdjic()) {
                pom= 240;
            }
        }

        row.add(createGridLabTxt(SwingUtil.createJLabel("", !Dodatak.trend() && !Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ) ? (420 - pom) : (240 - pom)), SwingUtil.createJLabel("", !Dodatak.trend() && !Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ) ?  (300 - pom) : (100 - pom))));
        row.add(createGridLabTxt(SwingUtil.createJLabel("RUC"), txtSaldoIznrazd));
        
        row.add(createGridLabTxt(SwingUtil.createJLabel(Nazivi.Vrijednost(true)), txtSaldovrednost));
        row.add(createGridLabTxt(SwingUtil.createJLabel("Rabat:"), txtSaldorabat));
        row.add(createGridLabTxt(SwingUtil.createJLabel("Osnovica:"), txtSaldoosnovica));
        row.add(createGridLabTxt(SwingUtil.createJLabel("PDV:"), txtSaldopdv));
        row.add(createGridLabTxt(SwingUtil.createJLabel("Za plaćanje:"), txtZaplacanje));
        
        container.add(row);
    }

    @Override
    public void onShow() {
        
        // Under opcija_trigma every refresh goes to the RZ list of onShow(String).
        if (opcija_trigma) {
            onShow("RZ");
            return;
        }
        
        saEkrana();
        // A reload drops the summary selection and unchecks "Označi sve", because the new rows
        // start unchecked.
        izabraniDokumentiMreza = "";
        if (Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ)) {
            checkIzbor.setSelected(false);
        }

        // The warehouse is resolved again here, because saEkrana only reads the code and does not
        // look up sklaid.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);

        CursorTableModel rs = readTab("skla");
        
        boolean result = !rs.isEmpty();

        sklaid = result ? rs.getIntAtCol("ID") : 0;
        String oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";

        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA) 
                && (oznaka.equalsIgnoreCase("F") || oznaka.equalsIgnoreCase(""));

        // The parameters must follow the order of the placeholders below: SKLAID, GODINA, VRPROM,
        // komitent, business unit, passenger, user, then both dates. Optional values are added
        // under the same conditions that add their placeholders.
        ArrayList <Object> params = new ArrayList<>();
        params.add(sklaid);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(vrprom);
        if (sifra != 0) {
            params.add(sifra);
        }
        if (poslovna != 0) {
            params.add(poslovna);
        }
        if (putnik != 0) {
            params.add(putnik);
        }
        if (korisnik != 0) {
            params.add(korisnik);
        }
        params.add(datumOd);
        params.add(datumDo);

        String sqlOpisRezervacijeT = ideOpisRezervacije ? ",T.NAPOMENA " : "";
        // The note is the opis_rez row whose PROMETID equals the negated predrac ID.
        String sqlOpisRezervacije = ideOpisRezervacije ? ",(SELECT OPIS FROM opis_rez WHERE PROMETID=-P.ID)AS NAPOMENA " : "";

        String sqlOpcijaTrigmaSql = opcija_trigma ? ",P.KORISNIKUNEO as UNEO " : "";
        String sqlOpcijaTrigmaTUnio = opcija_trigma ? "T.UNEO, " : "";
        // With the ICM option the due date is P.VALUTA moved forward by the komitent's VALUTA
        // days, through ADDDATE.
        String valutaIcm = Opcija.ukljuceno(Opcija.ICM) ? "ADDDATE(P.VALUTA, K.VALUTA) VALUTA " : "P.VALUTA";

        // The inner query gives one row per DOK with its item count and IZNMALD sum; the outer
        // query numbers the rows with @b, which the derived table b resets to 0 in the same
        // statement. The O column exists only for summary mode and certain Dodatak checks, and
        // BRFISK=0 is required for every type except RZ.
        String sql = "SELECT  CAST(@b:=@b+1 AS SIGNED INTEGER) as  RBR,"
                + ((!Dodatak.trend() && !Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ) && !Dodatak.cancar() && !Dodatak.darko_str() && !Dodatak.servis_djurdjic()) ? "" : "(0) AS O,") 
                + " T.DOK,T.VOZILO,T.VOZILO1,T.G_R," + sqlOpcijaTrigmaTUnio
                + "T.PUTNIK,"
                + (opcija_trigma ? "T.PUTNIK1, " : "")
                + "T.SIFRA,T.NAZIV,"
                + ((Dodatak.city()) ? "T.KUPAC_SIFRA, T.KUPAC_NAZIV, " : "")
                + "T.POSLOVNA,T.POSNAZIV,"
                + ((opcija_multilevel) ? "T.SARADNIK_S,T.SARADNIK_N," : "")
                + "T.DPO,T.VALUTA,T.STAVKA,T.IZNMALD,T.RACUN,T.OPIS,T.PDV_DOD, T.SIFKOR, T.KORISNIK,T.SMJENA "
                + sqlOpisRezervacijeT + ",T.SKLAID,T.VRPROM, T.KNJIZENO, T.ID "
                + "FROM "+ "(SELECT @b:=0)b," 
                + "(SELECT P.SKLAID, P.DOK,P.G_R,if(P.VOZILO=100,1,0)VOZILO,0 VOZILO1,"
                + ((Dodatak.city() || Dodatak.bracaLazic()) ? "P.PUTNIK," : "K.PUTNIK,")
                + ((Dodatak.bp_petric() && !Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("donesi")) ? "IF(P.SMJENA=1,S.SIFRA,K.SIFRA) AS SIFRA," : "K.SIFRA,")
                + ((opcija_multilevel) ? "SA.SIFRA SARADNIK_S,concat(SA.IME,' ',SA.PREZIME)SARADNIK_N," : "")
                + ((Dodatak.bp_petric() && !Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("donesi")) ? "IF(P.SMJENA=1,S.NAZIV,K.NAZIV) AS NAZIV," : "K.NAZIV,")
                + (Dodatak.city() ? "KU.SIFRA AS KUPAC_SIFRA, KU.NAZIV AS KUPAC_NAZIV," : "")
                + "PO.SIFRA AS POSLOVNA,PO.NAZIV AS POSNAZIV,"
                + "P.DPO,"
                + valutaIcm
                + ",P.VRPROM,P.KNJIZENO,"
                + "COUNT(*) STAVKA,"
                + "SUM(PS.IZNMALD)IZNMALD,P.RACUN,P.OPIS,P.PDV_DOD, PS.SIFKOR, KOR.IME AS KORISNIK,P.SMJENA,P.ID "
                
                + sqlOpisRezervacije
                + sqlOpcijaTrigmaSql
                + " from predrac as P "
                + " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID"
                + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                + (Dodatak.city() ? " LEFT OUTER JOIN kupac AS KU ON P.KUPACID=KU.ID" : "")
                + ((Dodatak.bp_petric() && !Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("donesi")) ? " LEFT OUTER JOIN skla AS S ON P.KOMTID=S.ID" : "")
                + ((opcija_multilevel) ? " LEFT OUTER JOIN saradnici AS SA ON P.SARADNIKID=SA.ID" : "")
                + " LEFT OUTER JOIN poslovna AS PO ON P.POSLOVNAID=PO.ID"
                + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA"
                + " where P.SKLAID = ? "
                + ((Opcije.viseGodina) ? " AND P.GODINA=? " : "")
                + ((vrprom.equalsIgnoreCase("RZ")) ? "" : " AND P.BRFISK=0 ")
                + " and P.VRPROM = ? "
                + ((sifra != 0) ? " and K.SIFRA = ? " : "")
                + ((poslovna != 0) ? " and PO.SIFRA = ? " : "")
                + ((Dodatak.bracaLazic()) ? ((putnik != 0) ? " AND P.PUTNIK = ?" : "") : ((putnik != 0) ? " AND K.PUTNIK = ?" : ""))
                + ((korisnik != 0) ? " AND PS.SIFKOR = ?" : "")
                + " AND P.DPO between ? and ? "
                + "GROUP by P.DOK)T "; 

        if (Dodatak.trend() || Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ) || Dodatak.cancar() || Dodatak.darko_str() || Dodatak.servis_djurdjic()) {
            // The O column comes back numeric and is turned into Boolean values here, because
            // oznaci and onItemSelect read it with getBooleanAtCol.
            pom_kartica = DataCollector.vratiKursorZa(sql, params, new Integer[] {1});
                            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                                pom_kartica.setValueAt((pom_kartica.getIntAtCol(i, "O") != 0 ? true : false), i, "O");
                             }
            
        } else {
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        }
        configureTable();
       
        // The lower grid is loaded with 0 as the warehouse ID, so it gets its column layout but
        // only matches rows whose SKLAID is 0; a row click loads the real items.
        ArrayList <Object> paramsRbr = new ArrayList<>();
        paramsRbr.add(0);

        String ukupno = "";
        String mp_cena = "";
        String rabat = "";

        // Under opcija_trigma the line total includes VAT: IZNMALD 100, IZNOSRAB 10 and IZPDV 15.3
        // give 105.3, while without it the total is 90.
        ukupno = (opcija_trigma ? 
                    "(round((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2)) as UKUPNO"
                :
                        "(round((PS.IZNMALD-PS.IZNOSRAB),2)) as UKUPNO"
                );

        mp_cena = (opcija_trigma ? 
                    "(ROUND((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)/PS.KOL,2))as MPCENA,"
                :
                "(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2))as MPCENA,"
                );
        rabat = (opcija_trigma ? "PS.REDRABAT," : "PS.RABVEL REDRABAT,");

        // CENA is the net unit price when the item has a discount, otherwise MALCEN. IZNMALD 100,
        // IZNOSRAB 10 and KOL 3 give 30, rounded to 2 decimals for a fiscal-cash warehouse and to
        // 3 otherwise.
        String SQL_LIST = "SELECT P.DOK,N.SIFRA AS ARTIKAL,N.FAB_BROJ,N.KATBROJ,"
                + (Opcije.serija ? "PS.SERIJA as SERIJA,PS.ROK_TRAJANJA ROK, " : (Opcija.ukljuceno(Opcija.BUTIK) ? "PS.SERIJA AS SERIJA," : ""))
                + "N.NAZIV AS NAZIV_ARTIKLA,"
                + "PS.KOL as KOL,(L.KOLUL-L.KOLIZ) ZALIHE,"
                + " (L.KOLUL-L.KOLIZ-L.KOLREZ) AS ZALIHE_DOSTUPNE, "
                + " PS.MALCEN as VPCENA, " + rabat + "PS.AKC_RABAT,"
                + "IF(IZNOSRAB<>0,ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL," + (opcKasaFiskal ? 2 : 3) + "),PS.MALCEN) as CENA,"
                + mp_cena + ukupno + ",PS.NOMENID,P.KOMTID,PS.IZNRAZD "
                + " from predracs as PS "
                + " left outer join predrac as P on PS.PREDRACID=P.ID "
                + " left outer join nomen as N on PS.NOMENID=N.ID"
                + " left outer join lager as L on P.SKLAID =L.SKLAID"
                + (Opcije.viseGodina ? " AND P.GODINA=L.GODINA" : "") + " AND PS.NOMENID=L.NOMENID "
                + " where P.SKLAID = ? "
                + " ORDER by P.DOK ";
        
        pom_kartica1 = DataCollector.vratiKursorZa(SQL_LIST, paramsRbr);
        
        configureTableDonja();
        
    }

    /**
     * vrsta_prom chooses the list: RZ for unbooked reservations, IT or DI for the archive buttons.
     * Unlike onShow, this does not clear the "Označi sve" check box.
     */
    public void onShow(String vrsta_prom) {

        saEkrana();

        izabraniDokumentiMreza = "";

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);

        CursorTableModel rs = readTab("skla");
        
        boolean result = !rs.isEmpty();

        sklaid = result ? rs.getIntAtCol("ID") : 0;
        String oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";

        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && (oznaka.equalsIgnoreCase("F") || oznaka.equalsIgnoreCase(""));

        // The order here must match the placeholders: SKLAID, GODINA, type, komitent, both dates,
        // passenger, reservation type, second passenger, user, article ID, DOK.
        ArrayList <Object> params = new ArrayList<>();
        params.add(sklaid);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(vrsta_prom);
        if (sifra != 0) {
            params.add(sifra);
        }
        params.add(datumOd);
        params.add(datumDo);
        if (putnik != 0) {
            params.add(putnik);
        }
        if (tipRezervacije != 0) {
            params.add(tipRezervacije);
        }
        if (putnik1 != 0) {
            params.add(putnik1);
        }
        if (korisnik != 0) {
            params.add(korisnik);
        }
        if (artikalFilter.length() > 0) {
            // The article filter text is turned into a nomen ID for the NOMENID condition.
            params.add(Procedure.nadjiNomenId(artikalFilter, artikalFilter));
        }
        if (dokFilter > 0) {
            params.add(dokFilter);
        }

        String sqlOpisRezervacije = ideOpisRezervacije ? ",(SELECT OPIS FROM opis_rez WHERE PROMETID=-P.ID)AS NAPOMENA " : "";

        // RBR uses the session variable @brojac, which the set statement passed along with this
        // query, or in summary mode the derived table b, resets to 0 first. Without it, numbering
        // would continue from the previous load in the same session.
        String sql = "SELECT @brojac:=@brojac+1 as RBR," + (Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ) ? "(0) AS O," : "") + "P.DOK,if(P.VOZILO=100,1,0)VOZILO,0 VOZILO1,P.G_R,P.KORISNIKUNEO UNEO,P.PUTNIK,P.SMJENA,"
        + (opcija_trigma ? "P.PUTNIK1, " : "")
        + "K.SIFRA, P.KNJIZENO, "
        + " K.NAZIV,PO.SIFRA AS POSLOVNA,"
        + "P.DPO,P.VALUTA,COUNT(*) STAVKA,SUM(PS.IZNMALD)IZNMALD,P.RACUN,P.OPIS,P.PDV_DOD,P.VRPROM,P.ID "
        + sqlOpisRezervacije
        + " from " + (Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ) ? "(SELECT @brojac:=0)b," : "") + "predrac as P "
        + " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID"
        + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
        + " LEFT OUTER JOIN poslovna AS PO ON P.POSLOVNAID=PO.ID"
        + " where P.SKLAID = ? "
        + ((Opcije.viseGodina)?" AND P.GODINA=? ":"")
            + " and P.VRPROM = ? "
            + ((vrsta_prom.equalsIgnoreCase("RZ")) ? "" : " AND P.BRFISK=0 ")
            + ((sifra != 0) ? " and K.SIFRA = ? " : "")
            + " AND P.DPO between ? and ? "
        + ((putnik != 0) ? " AND P.PUTNIK = ?" : "")
        + ((tipRezervacije != 0) ? " AND P.TIP_REZERVACIJE = ?" : "")
        + ((putnik1 != 0) ? " AND P.PUTNIK1 = ?" : "")
        + ((korisnik != 0) ? " AND PS.SIFKOR = ?" : "")
        + ((artikalFilter.length() > 0) ? " AND PS.NOMENID = ?" : "")
        + ((dokFilter != 0) ? " AND P.DOK = ?" : "")
            + " GROUP by P.DOK "
                + ((Dodatak.trigma()) ? " ORDER BY P.DPO " : "");
        
        if (Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ)) {
            // The O column is turned into Boolean values for the check box reads, as in onShow.
            pom_kartica = DataCollector.vratiKursorZa(sql, params, new Integer[] {1});
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                pom_kartica.setValueAt((pom_kartica.getIntAtCol(i, "O") != 0 ? true : false), i, "O");
            }
        } else {
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        }

        configureTable();
       
        ArrayList <Object> paramsRbr = new ArrayList<>();
        // As in onShow, binding 0 as the warehouse ID gives the lower grid its columns before a
        // document is clicked.
        paramsRbr.add(0);

        String ukupno = "";
        String mp_cena = "";

        ukupno = (opcija_trigma ?  "(round((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2)) as UKUPNO" : "(round((PS.IZNMALD-PS.IZNOSRAB),2)) as UKUPNO" );
        mp_cena = (opcija_trigma ?  "(ROUND((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)/PS.KOL,2))as MPCENA," : "(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2))as MPCENA," );

        String SQL_LIST = "SELECT P.DOK,N.SIFRA AS ARTIKAL,N.FAB_BROJ,N.KATBROJ,N.NAZIV AS NAZIV_ARTIKLA,"
                + "PS.KOL as KOL,(L.KOLUL-L.KOLIZ) ZALIHE, "
                + " (L.KOLUL-L.KOLIZ-L.KOLREZ) AS ZALIHE_DOSTUPNE, "
                + " PS.MALCEN as VPCENA, PS.REDRABAT,PS.AKC_RABAT,IF(IZNOSRAB<>0,ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,"+ (opcKasaFiskal ? 2 : 3) +"),PS.MALCEN) as CENA,"
                + mp_cena + ukupno + "," + " PS.NOMENID,P.KOMTID,PS.IZNRAZD "
                + " from predracs as PS "
                + " left outer join predrac as P on PS.PREDRACID=P.ID "
                + " left outer join nomen as N on PS.NOMENID=N.ID"
                + " left outer join lager as L on P.SKLAID =L.SKLAID" + (Opcije.viseGodina ? " AND P.GODINA=L.GODINA" : "") + " AND PS.NOMENID=L.NOMENID "
                + " where P.SKLAID = ? "
                + " ORDER by P.DOK ";

        pom_kartica1 = DataCollector.vratiKursorZa(SQL_LIST, paramsRbr);

        configureTableDonja();
        
    }

    protected void configureTableDonja() {
        
        if (pom_kartica1.getColumnCount() != 0) {

            tblSpisak1.setModel(pom_kartica1);
            tblSpisak1.setRowHeight((int) (25 * Procedure.fh));

            // Removes every mouse listener returned by getMouseListeners on the lower grid,
            // whatever added it, before the table is configured again.
            MouseListener[] list = tblSpisak1.getMouseListeners();
            for (int i = list.length - 1; i >= 0; i--) {
                tblSpisak1.removeMouseListener(list[i]);
            }

            ColRowRender render = (ColRowRender) tblSpisak1.getDefaultRenderer(Double.class);
            // The two indexes point at KOL and ZALIHE. The base order is DOK, ARTIKAL, FAB_BROJ,
            // KATBROJ, NAZIV_ARTIKLA, KOL, ZALIHE, so KOL is at 5; Opcije.serija inserts SERIJA
            // and ROK before the name (KOL at 7), and BUTIK inserts only SERIJA (KOL at 6).
            render.postaviKoloneZaUporedivanjeZbogCrvenogReda(Opcije.serija ? 7 : (Opcija.ukljuceno(Opcija.BUTIK) ? 6 : 5), Opcije.serija ? 8 : (Opcija.ukljuceno(Opcija.BUTIK) ? 7 : 6));
           
            SwingUtil.setColumn(tblSpisak1, "DOK", "Dok", 20, 30, 50);
            SwingUtil.setColumn(tblSpisak1, "ARTIKAL", "Artikal", 20, 50, 60);
            if (Opcije.apoteka || opcija_trigma) {
                SwingUtil.setColumn(tblSpisak1, "FAB_BROJ", "Fab. broj", 70, 100, 180);
            } else {
                SwingUtil.setColumn(tblSpisak1, "FAB_BROJ", "Fab. broj", 0, 0, 0);
            }
            if (Dodatak.trend()) {
                SwingUtil.setColumn(tblSpisak1, "KATBROJ", "Kat. broj", 70, 100, 180);
            } else {
                SwingUtil.setColumn(tblSpisak1, "KATBROJ", "Kat. broj", 0, 0, 0);
            }
            if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
                SwingUtil.setColumn(tblSpisak1, "SERIJA", "Serija", 45, 55, 85);
                if (Opcije.serija) {
                    SwingUtil.setColumn(tblSpisak1, "ROK", "Rok", 45, 70, 80);
                }
            }
            SwingUtil.setColumn(tblSpisak1, "NAZIV_ARTIKLA", "Naziv artikla", 170, 180, 350);
            SwingUtil.setColumn(tblSpisak1, "KOL", "Količina", 40, 60, 80);
            SwingUtil.setColumn(tblSpisak1, "ZALIHE", "Zalihe", 40, 60, 80);
            SwingUtil.setColumn(tblSpisak1, "ZALIHE_DOSTUPNE", "Dostupne", 40, 60, 80);
            SwingUtil.setColumn(tblSpisak1, "VPCENA", Nazivi.Cijena(false), 40, 60, 80);
            SwingUtil.setColumn(tblSpisak1, "REDRABAT", "% Rabat", 40, 60, 80);
            SwingUtil.setColumn(tblSpisak1, "AKC_RABAT", "% Akc.Rabat", 40, 60, 80);
            SwingUtil.setColumn(tblSpisak1, "CENA", Nazivi.Cijena(false), 40, 60, 80);
            if (opcija_trigma) {
                SwingUtil.setColumn(tblSpisak1, "MPCENA", "MP " + Nazivi.Cijena(false), 40, 60, 80);
            } else {
                SwingUtil.setColumn(tblSpisak1, "MPCENA", "MP " + Nazivi.Cijena(false), 0,0,0);
            }
            SwingUtil.setColumn(tblSpisak1, "UKUPNO", "Ukupno", 40, 60, 80);

            // NOMENID, KOMTID and IZNRAZD stay in the model, hidden, because the price checks,
            // printing and the RUC total read them.
            SwingUtil.setColumn(tblSpisak1, "NOMENID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak1, "KOMTID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak1, "IZNRAZD", 0, 0, 0);

            //Dodavanje za powcenaje sirine kolona 
            
            for (int i = 0; i < tblSpisak1.getColumnCount(); i++) {
                // Widths are scaled by Procedure.fw as in configureTable; with fw 0.8 a maximum of
                // 350 becomes 280.
                TableColumn col = tblSpisak1.getColumnModel().getColumn(i);
                col.setMinWidth((int) (Procedure.fw * col.getMinWidth()));
                col.setPreferredWidth((int) (Procedure.fw * col.getPreferredWidth()));
                col.setMaxWidth((int) (Procedure.fw * col.getMaxWidth()));
                col.setWidth((int) (Procedure.fw * col.getWidth()));
                tblSpisak1.repaint();
            }

            if (tblSpisak1.getRowCount() > 0) {
                JTableHeader header = tblSpisak1.getTableHeader();
                if (!header.getDefaultRenderer().getClass().equals(HeaderTableRender.class)) {
                    header.setDefaultRenderer(new HeaderTableRender(header.getDefaultRenderer()));
                }
            }
        }
    }

    @Override
    public void onItemSelect(int row, int column, boolean selectPressed) {

        // dok is updated on every call, so Brisanje and Izmjeni narudzbu always act on the last
        // row passed in.
        dok = pom_kartica.getIntAtCol(row, "DOK");

        String g_r = pom_kartica.getStringAtCol(row, "G_R");
        if (opcija_trigma) {
            vrprom = pom_kartica.getStringAtCol(row, "VRPROM");
        }
        
        // A select press outside summary mode books the document; every other call, and any call
        // in summary mode, only loads the lower grid and the totals in the else branch.
        if (selectPressed && !Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ)) {
            // A failed contract-price check set this flag, so the first select press after it is
            // swallowed and the flag is cleared.
            if (kontrolaGreske) {
                kontrolaGreske = false;
                return;
            }
            
            // New buyer terms found by the price check must be confirmed; the message is cleared
            // either way, so the next press books without asking again.
            if (porukaNoviUslovi.length() > 0) {
                boolean potvrdaIzmjene = SwingUtil.izmjenaPotvrdjena(this, "Prilikom knjiženja dokumenta definisaće se novi uslovi za kupca!\n" + porukaNoviUslovi);
                porukaNoviUslovi = "";
                if (!potvrdaIzmjene) {
                    return;
                }
            }
                        
            if (!checkKnjizenjeUPrenosnice.isSelected()) {
                
                // Under one Dodatak check, booking stops at the first item, counted from the last
                // row, whose quantity is above the stock.
                if (Dodatak.falcon()) {
                    for (int i = pom_kartica1.getRowCount() - 1; i >= 0; i--) {
                        if (pom_kartica1.getDoubleAtCol(i, "KOL") > pom_kartica1.getDoubleAtCol(i, "ZALIHE")) {
                            SwingUtil.prikaziObavjestenje(this, "Nemate dovoljne zalihe artikla za knjizenje " + pom_kartica1.getIntAtCol(i, "ARTIKAL"));
                            return;
                        }
                    }
                    
                    String poruka = "";
                    // Every item's VPCENA is compared with the cenovnik PRODCENA of the company
                    // year rounded to 2 decimals; any difference is listed for the user to
                    // confirm, and a missing price list row counts as 0.
                    for (int i = 0; i < pom_kartica1.getRowCount(); i++) {
                        
                        dodajUslov("GODINA", Procedure.godina_preduzeca);
                        dodajUslov("SKLAID", sklaid);
                        dodajUslov("NOMENID", pom_kartica1.getIntAtCol(i, "NOMENID"));

                        CursorTableModel rs_cjenovnik = readTab("cenovnik");
                                
                        boolean result = !rs_cjenovnik.isEmpty();
                        double prodajnaCena = result ? rs_cjenovnik.getDoubleAtCol("PRODCENA") : 0;
                        if (NumberUtil.round(prodajnaCena, 2) != pom_kartica1.getDoubleAtCol(i, "VPCENA")) {
                            poruka += (pom_kartica1.getIntAtCol(i, "ARTIKAL") + " - " + pom_kartica1.getStringAtCol(i, "NAZIV_ARTIKLA") + " cijena " + NumberUtil.round(prodajnaCena, 2) + " sa " + pom_kartica1.getDoubleAtCol(i, "VPCENA") + "\n");
                        }
                    }
                    if (poruka.length() != 0) {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Prodajna " + Nazivi.cijena(false) + " za artikal : \n" + poruka + " se ne slaže sa " + Nazivi.cijenom(false) + " iz " + Nazivi.cjenovnika(false) + "!");
                        if (!potvrda) {
                            return;
                        }
                    }
                }

                // TRIGEMA, provjera limita u odnosu na iz.
                if (opcija_trigma) {                    
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA", pom_kartica.getIntAtCol(row, "SIFRA"));
     
                    CursorTableModel limitKomt = readTab("komt");

                    int komitentID = !limitKomt.isEmpty() ? limitKomt.getIntAtCol("ID"): 0;
                    double limitKomitenta = !limitKomt.isEmpty() ? limitKomt.getDoubleAtCol("LIMITKUPCA"): 0;

                    // postoji li limit
                    if (limitKomitenta != 0) {
                        // The reservation value is the sum of UKUPNO over the lower grid, which
                        // must hold the clicked document.
                        double vrijednostRezervacije = 0;
                        for (int i = 0; i < pom_kartica1.getRowCount(); i++) {
                            vrijednostRezervacije += pom_kartica1.getDoubleAtCol(i, "UKUPNO");
                        }
                        
                        // SALDO NEPROKNJIZENIH RAČUNA
                        String sqlNeproknjizeniSaldoKupca = "SELECT ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2) AS IZNOS FROM promets AS PS LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID WHERE P.GODINA=? AND P.SKLAID=? AND P.VRPROM=? AND P.KOMTID=? AND P.KNJIZENO='N'";
                        ArrayList <Object> params = new ArrayList <>();
                        params.add(Procedure.godina_preduzeca);
                        params.add(sklaid);
                        params.add("IZ");
                        params.add(komitentID);

                        CursorTableModel rs = DataCollector.vratiKursorZa(sqlNeproknjizeniSaldoKupca, params);

                        double neproknjizeniSaldoSaPDV =  !rs.isEmpty() ? rs.getDoubleAtCol("IZNOS") : 0;
                        
                        // SALDO PROKNJIZENO
                        params = new ArrayList <>();

                        params.add(Procedure.sifra_preduzeca);
                        if (Opcije.viseGodina) {
                            params.add(godina);
                        }
                        params.add(komitentID);
                        
                        // The booked balance is debit minus credit on the ledger rows of this
                        // customer whose account starts with 20 or 43; no rows gives 0.
                        String sqlUkupnogDugaFik = "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT  FROM nal AS N "
                                            + " LEFT OUTER JOIN kont AS K ON K.ID=N.KONTID"
                                            + " WHERE N.SIFRA = ? "
                                            + ((Opcije.viseGodina) ? " AND N.GODINA=? " : "")
                                            + "  AND N.KOMTID= ? "
                                            + " AND (LEFT(K.KONTO,2) IN (20,43)) "
                                            + " GROUP BY N.KOMTID";

                        rs = DataCollector.vratiKursorZa(sqlUkupnogDugaFik, params);
                        double saldokomUk = !rs.isEmpty() ? NumberUtil.round(rs.getDoubleAtCol("SUM_DUG") - rs.getDoubleAtCol("SUM_POT"), 2) : 0;

                        // Provjera iznosa
                        if (limitKomitenta < (vrijednostRezervacije + neproknjizeniSaldoSaPDV + saldokomUk)) {
                            SwingUtil.prikaziObavjestenje(this, "Kupac je prešao limitiran iznos od " + limitKomitenta + ".\nRezervacija: " + NumberUtil.round(vrijednostRezervacije, 2) + ".\nSaldo neproknjizeno: " + neproknjizeniSaldoSaPDV + ".\nSaldo proknjizeno: " + saldokomUk);
                            return;
                        }
                    }
                }
                // Booking by payment currency applies only to RZ documents when that radio button
                // is selected.
                if (radioValutaPlacanja.isSelected() && vrprom.equalsIgnoreCase("RZ")) {
                    PromPredracKnjizenjeRezervacijePoValuti form = new PromPredracKnjizenjeRezervacijePoValuti(application,
                        sifras, godina, pom_kartica.getStringAtCol(row, "VRPROM"), pom_kartica.getStringAtCol(row, "G_R"),
                        pom_kartica.getIntAtCol(row, "DOK"), pom_kartica.getDateAtCol(row, "DPO"),
                        pom_kartica.getDateAtCol(row, "VALUTA"), pom_kartica.getIntAtCol(row, "SIFRA"),
                        pom_kartica.getStringAtCol(row, "OPIS").startsWith("MALOPRODAJA"));
                    application.showFrame(form);

                } else {
                    // The target type is IZ when booking to output, otherwise the document's own
                    // type. The nested ternary in the last argument sets the retail flag from an
                    // OPIS starting with "MALOPRODAJA" under opcija_trigma and under certain
                    // Dodatak checks, and from the warehouse type being "M" in the remaining case.
                    PromPredracKnjizenjeRezervacije form = new PromPredracKnjizenjeRezervacije(application,
                            sifras, godina, vrprom, (radioIzlaz.isSelected() ? "IZ" : vrprom), g_r, pom_kartica.getIntAtCol(row, "DOK"), 0,
                            pom_kartica.getDateAtCol(row, "DPO"), pom_kartica.getDateAtCol(row, "VALUTA"), " ", pom_kartica.getIntAtCol(row, "SIFRA"), 0, 
                            !opcija_trigma && !Dodatak.medaljon() ? 
                                Dodatak.trend() ? pom_kartica.getStringAtCol(row, "OPIS").startsWith("MALOPRODAJA") : 
                                    Dodatak.falcon() ? pom_kartica.getStringAtCol(row, "OPIS").startsWith("MALOPRODAJA") :
                                         txtSifrasVrsta.getText().trim().equalsIgnoreCase("M") 
                                : pom_kartica.getStringAtCol(row, "OPIS").startsWith("MALOPRODAJA") 
                    );
                    application.showFrame(form);

                    // Under one Dodatak check with DODATAKPOPREDUZECU "donesi", this window closes
                    // once the booking form is shown.
                    if (Dodatak.bp_petric() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("donesi")) {
                        this.dispose();
                    }
                }
            } else {
                if (Dodatak.bp_petric()) {
                    // The prenosnice type follows the row: SMJENA 1 gives PU, otherwise a positive
                    // IZNMALD gives IZ and zero or less gives PK.
                    int smjena = pom_kartica.getIntAtCol(row, "SMJENA");
                    double prodajni_iznos = pom_kartica.getDoubleAtCol(row, "IZNMALD");
                    String pomVrsta = "";
                    if (smjena == 1) {
                        pomVrsta = "PU";
                    } else if (prodajni_iznos > 0) {
                        pomVrsta = "IZ";
                    } else {
                        pomVrsta = "PK";
                    }
                    
                    PromPredracKnjizenjePrenosnicePetric form = new PromPredracKnjizenjePrenosnicePetric(application,
                        sifras, godina, vrprom, pom_kartica.getIntAtCol(row, "DOK"), 0,
                        pom_kartica.getDateAtCol(row, "DPO"), pom_kartica.getDateAtCol(row, "VALUTA"), " ", 
                        pom_kartica.getIntAtCol(row, "SIFRA"), 0, 
                        txtSifrasVrsta.getText().trim().equalsIgnoreCase("M"),
                        pomVrsta);
                    application.showFrame(form);

                } else {
                    PromPredracKnjizenjePrenosnice form = new PromPredracKnjizenjePrenosnice(application,
                        sifras, godina, vrprom, pom_kartica.getIntAtCol(row, "DOK"), 0,
                        pom_kartica.getDateAtCol(row, "DPO"), pom_kartica.getDateAtCol(row, "VALUTA"), " ", 
                        pom_kartica.getIntAtCol(row, "SIFRA"), 0, txtSifrasVrsta.getText().trim().equalsIgnoreCase("M"));
                    application.showFrame(form);
                }
            }
        } else {   // pretraga i artikala  i uslova u donjoj tabeli za izabrani dokumenat
            
            String SQL_SALDO;
            izabraniDokumentiZaKnjizenje = "";
            String izabraniDokumenti = "";

            if (Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ)) {
                
                // Summary mode tracks the checked rows: a checked row adds ".DOK." and an
                // unchecked one removes it.
                if (pom_kartica.getBooleanAtCol(row, "O")) {
                    izabraniDokumentiMreza += "." + pom_kartica.getStringAtCol(row, "DOK") + ".";
                } else {
                    izabraniDokumentiMreza = izabraniDokumentiMreza.replace("." + pom_kartica.getStringAtCol(row, "DOK") + ".", "");
                }

                if (izabraniDokumentiMreza.length() > 0) {
                    // The dotted list becomes an SQL list: ".12..15." turns into ".12,15.", then
                    // "(12,15." and finally "(12,15)".
                    izabraniDokumenti = " and P.DOK IN  " + izabraniDokumentiMreza.replaceAll("\\.\\.", ",").replaceFirst("\\.", "(").replaceAll("\\.", ")");
                    izabraniDokumentiZaKnjizenje = izabraniDokumentiMreza.replaceAll("\\.\\.", ",").replaceFirst("\\.", "(").replaceAll("\\.", ")");
                }
            }
            
            if (Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ)) {
                napuniDonju(izabraniDokumenti);
                
            } else {
            
            // The parameters follow the lower query: SKLAID, GODINA when Opcije.viseGodina is set,
            // VRPROM only for the checks that use a VRPROM placeholder (others match 'RZ'
            // directly), then DOK. SQL_SALDO below reuses the same list.
            ArrayList <Object> paramsRbr = new ArrayList<>();
            paramsRbr.add(sklaid);
            if (Opcije.viseGodina) {
                paramsRbr.add(godina);
            }
            if (opcija_trigma || Dodatak.falcon() || Dodatak.bracaLazic() || Dodatak.msprom() || Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ)) {
                paramsRbr.add(vrprom);
            }
            if (!Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ)) {
                paramsRbr.add(pom_kartica.getIntAtCol(row, "DOK"));
            }
            String ukupno = "";
            String mp_cena = "";
            String rabat = "";

            ukupno = (opcija_trigma ? 
                        "(round((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2)) as UKUPNO"
                    :
                            "(round((PS.IZNMALD-PS.IZNOSRAB),2)) as UKUPNO"
                    );

            mp_cena = (opcija_trigma ? 
                        "(ROUND((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)/PS.KOL,2))as MPCENA,"
                    :
                    "(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2))as MPCENA,"
                    );

            rabat = (opcija_trigma ? "PS.REDRABAT," : "PS.RABVEL REDRABAT,");

            String SQL_LIST = "SELECT P.DOK,N.SIFRA AS ARTIKAL,N.FAB_BROJ,N.KATBROJ,"
                + (Opcije.serija ? "PS.SERIJA as SERIJA,PS.ROK_TRAJANJA ROK, " : (Opcija.ukljuceno(Opcija.BUTIK) ? "PS.SERIJA as SERIJA," : ""))
                + "N.NAZIV AS NAZIV_ARTIKLA,PS.KOL as KOL,COALESCE(L.KOLUL-L.KOLIZ,0.00) ZALIHE,"
                + " (L.KOLUL-L.KOLIZ-L.KOLREZ) AS ZALIHE_DOSTUPNE, "
                + " PS.MALCEN as VPCENA, " + rabat + "PS.AKC_RABAT,"
                + "IF(IZNOSRAB<>0,ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL," + (opcKasaFiskal ? 2 : 3) + "),PS.MALCEN) as CENA,"
                + mp_cena + ukupno + ", PS.NOMENID,P.KOMTID,PS.IZNRAZD "
                + " from predracs as PS "
                + " left outer join predrac as P on PS.PREDRACID=P.ID "
                + " left outer join nomen as N on PS.NOMENID=N.ID"
                + " left outer join lager as L on P.SKLAID =L.SKLAID" + (Opcije.viseGodina ? " AND P.GODINA=L.GODINA" : "") + " AND PS.NOMENID=L.NOMENID "
                + " where P.SKLAID = ? "
                + (Opcije.viseGodina ? " AND P.GODINA=? " : "" )
                + (opcija_trigma || Dodatak.falcon() || Dodatak.bracaLazic() || Dodatak.msprom() ? " AND P.VRPROM=? " : "and P.VRPROM = 'RZ'")
                + " and P.DOK = ? "
                + " ORDER by PS.RBR ";

            pom_kartica1 = DataCollector.vratiKursorZa(SQL_LIST, paramsRbr); 

            // provjera uslova kupca u odnosu na zadate cijene i uslove
            if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1 && Opcija.opis(Opcija.UGOVORENA_CIJENA).startsWith("1")) {
               
                String porukaCenaIznadCenovnika = "";
                String porukaCenaIspodUslova = "";
                porukaNoviUslovi = "";
                for (int i = 0; i < pom_kartica1.getRowCount(); i++) {
                    
                    // uslovKupca returns, in order, the rounding flag, the contract rabat, the
                    // contract price and the promotion rabat for this customer and item at today's
                    // date.
                    ArrayList <Double> lista = Procedure.uslovKupca(sklaid, pom_kartica1.getIntAtCol(i, "KOMTID"), pom_kartica1.getIntAtCol(i, "NOMENID"), Util.strToDate(Util.formatDate(new Date())));
                    double zaokruzivanje = lista.get(0);
                    double ugovorenRabat = lista.get(1);
                    double ugovorenCijena = lista.get(2);
                    double ugovorenaAkcija = lista.get(3);
                    double cijenaDokument = pom_kartica1.getDoubleAtCol(i, "CENA");  

                    // cenaNomen is called for its effect on Procedure.pom_prodajna_cena, which the
                    // next line reads, so the two calls must stay in this order.
                    Procedure.cenaNomen(pom_kartica1.getIntAtCol(i, "NOMENID"), sklaid, godina, txtSifrasVrsta.getText().trim());
                    SystemOut.println("opcKasaFiskal2------------------ " + opcKasaFiskal);

                    double cijena_prodajna = opcKasaFiskal ? NumberUtil.round(Procedure.pom_prodajna_cena,2) : Procedure.pom_prodajna_cena;
                    
                    // An item with a positive quantity whose document price is above both the
                    // price list price and the contract price blocks booking.
                    if (cijenaDokument > cijena_prodajna && cijenaDokument > ugovorenCijena && pom_kartica1.getDoubleAtCol(i, "KOL") > 0d) {
                        porukaCenaIznadCenovnika += " * " + pom_kartica1.getStringAtCol(i, "ARTIKAL") + " - " + pom_kartica1.getStringAtCol(i, "FAB_BROJ") + " - " + pom_kartica1.getStringAtCol(i, "NAZIV_ARTIKLA")
                        + " - " + Nazivi.cijena(true) + " " + cijenaDokument + " - " + Nazivi.cjenovnik(true) + " " + cijena_prodajna + "\n";
                    }
                    double cijenaUslovi = 0;
                    boolean imaRabata = (ugovorenRabat + ugovorenaAkcija) > 0; 
                    
                    // The price allowed by the terms exists only when some rabat applies and the
                    // quantity is positive; otherwise it stays 0 and the checks below skip the
                    // item.
                    cijenaUslovi = imaRabata && pom_kartica1.getDoubleAtCol(i, "KOL") > 0d ? Procedure.cenaManjeRabati(cijena_prodajna, pom_kartica1.getDoubleAtCol(i, "KOL"), ugovorenRabat, ugovorenaAkcija, (opcKasaFiskal ? 2 : 3)) : 0;
                    
                    // Rounding flag 1 rounds both prices to the nearest 0.05: 12.37 * 2 = 24.74
                    // rounds to 24.7, divided by 2 gives 12.35. The rounded document price is also
                    // written back to the grid.
                    if (zaokruzivanje == 1d) {
                        cijenaUslovi = NumberUtil.round(cijenaUslovi*2d, 1) / 2d;
                        cijenaDokument = NumberUtil.round(cijenaDokument*2d, 1) / 2d;
                        pom_kartica1.setValueAt(cijenaDokument, i, "CENA");
                    }
                    
                    if (cijenaUslovi != 0) {
                        SystemOut.println("cijenaDokument---- " + cijenaDokument);
                        SystemOut.println("cijenaUslovi---- " + cijenaUslovi);
                        // A document price below the terms price blocks booking.
                        if (NumberUtil.round(cijenaDokument, 2) < NumberUtil.round(cijenaUslovi, 2)) {
                            porukaCenaIspodUslova += " * " + pom_kartica1.getStringAtCol(i, "ARTIKAL") + " - " + pom_kartica1.getStringAtCol(i, "FAB_BROJ") + " - " + pom_kartica1.getStringAtCol(i, "NAZIV_ARTIKLA")
                            + " - " + Nazivi.cijena(true) + " " + cijenaDokument + " - uslovi: " + cijenaUslovi + "\n";
                        }
                        
                        // A price above the terms price but below the price list price is allowed
                        // and is listed as new terms to confirm at booking.
                        if (NumberUtil.round(cijenaDokument, 2) > NumberUtil.round(cijenaUslovi, 2) && NumberUtil.round(cijenaDokument, 2) < NumberUtil.round(cijena_prodajna, 2)) {
                            porukaNoviUslovi += " * " + pom_kartica1.getStringAtCol(i, "ARTIKAL") + " - " + pom_kartica1.getStringAtCol(i, "FAB_BROJ") + " - " + pom_kartica1.getStringAtCol(i, "NAZIV_ARTIKLA")
                            + " - " + Nazivi.cijena(false) + " za nove uslove: " + cijenaDokument + " - " + Nazivi.cijena(false) + " po postojećim uslovima: " + cijenaUslovi + "\n";
                        }
                    } 
                }
                
                configureTableDonja();
                
               if (porukaCenaIznadCenovnika.length() > 0 ) {
                   porukaCenaIznadCenovnika = "Artikli koji imaju " + Nazivi.cijenu(false) + " veću od prodajne:\n" + porukaCenaIznadCenovnika;
               }
               
               if (porukaCenaIspodUslova.length() > 0 ) {
                   porukaCenaIspodUslova = "Artikli koji imaju " + Nazivi.cijenu(false) + " manju od uslova:\n" + porukaCenaIspodUslova;
               }
               
               if (porukaNoviUslovi.length() > 0 ) {
                   porukaNoviUslovi = "Artikli za koje će se automatski definisati novi uslovi:\n" + porukaNoviUslovi;
               }
               
               // Any blocking message sets kontrolaGreske, so the next select press does not open
               // a booking form.
               if (porukaCenaIznadCenovnika.length() > 0 || porukaCenaIspodUslova.length() > 0) {
                   kontrolaGreske = true;
                   SwingUtil.prikaziNeispravanUnos(this, "Dokument se ne može knjižiti!\n" + porukaCenaIznadCenovnika + "\n" + porukaCenaIspodUslova);
               }
            } else {
                configureTableDonja();
            }

            // Totals of the clicked document: the sums of IZNMALD, IZNOSRAB and IZPDV with the
            // same warehouse, year, type and DOK conditions as the lower grid.
            SQL_SALDO = "SELECT sum(IZNMALD)SALDO,sum(IZNOSRAB)RABAT,sum(IZPDV)PDV "
                    + " from predracs as PS "
                    + " left outer join predrac as P on PS.PREDRACID=P.ID "
                    + " left outer join nomen as N on PS.NOMENID=N.ID "
                    + " where P.SKLAID = ? "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "" )
                    + (opcija_trigma || Dodatak.falcon() || Dodatak.bracaLazic() || Dodatak.msprom() ? " AND P.VRPROM=? " : "and P.VRPROM = 'RZ'")
                    + (Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ) ? (izabraniDokumenti.trim().length() > 0 ? izabraniDokumenti : " and 1<>1") : " and P.DOK = ? ");
            
            CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO, paramsRbr);
            SystemOut.println("RS-RowCount" + rs.getRowCount());
            boolean result = !rs.isEmpty();
            
            saldovrednost = result ? rs.getDoubleAtCol("SALDO") : 0;
            saldorabat = result ? rs.getDoubleAtCol("RABAT") : 0;
            saldopdv = result ? NumberUtil.round(rs.getDoubleAtCol("PDV"), 2) : 0;
            // For "M" or "Q" warehouses VAT is included in IZNMALD and is taken out first. SALDO
            // 100, RABAT 10 and PDV 15.25 give value 84.75, base 74.75 and payable 90; other types
            // give base 90 and payable 105.25.
            if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
                saldovrednost = NumberUtil.round(saldovrednost - saldopdv,2);
            }
            saldoosnovica = NumberUtil.round(saldovrednost - saldorabat, 2);
            zaplacanje = NumberUtil.round(saldoosnovica + saldopdv, 2);

            txtSaldovrednost.setText(saldovrednost + "");
            txtSaldorabat.setText(saldorabat + "");
            txtSaldopdv.setText(saldopdv + "");
            txtSaldoosnovica.setText(saldoosnovica + "");
            txtZaplacanje.setText(zaplacanje + "");
        }
            
            // Clicking a NAPOMENA cell opens its text in a dialog, unless the cell's text is
            // "null".
            if (pom_kartica.getColumnName(column).equalsIgnoreCase("NAPOMENA") && !pom_kartica.getStringAtCol(row, column).equalsIgnoreCase("null")) {
                PrikazOpisaDialog prikazOpisa = new PrikazOpisaDialog(application.getMainFrame(), pom_kartica.getStringAtCol(row, column));
                prikazOpisa.execute();
            }
        }        
    }
    
    /**
     * Colours a cell by the KNJIZENO value of the same row in pom_kartica: one background when it
     * is "D" and another otherwise. The foreground is the colour passed in, and boja only gives
     * the starting background before the KNJIZENO check replaces it.
     */
    class StatusColumnCellRendererHladniLanac extends DefaultTableCellRenderer {

        private Color boja = null, bojaSlova = null;
        private static final long serialVersionUID = -896855236454050146L;

        public StatusColumnCellRendererHladniLanac(Color aColor) {
            boja = new Color(251, 49, 39);
            bojaSlova = aColor;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            JLabel l = (JLabel) super.getTableCellRendererComponent(tblSpisak2, value, isSelected, hasFocus, row, col);
            l.setBackground(boja);
            l.setForeground(bojaSlova);
            
             if (pom_kartica.getStringAtCol(row, "KNJIZENO").equalsIgnoreCase("D")) {
                l.setBackground(new Color(91, 247, 113));
             } else {
                l.setBackground(new Color(251, 49, 39));
             } 
            return l;

        }
    }
    
    /**
     * Returns the rabat percentage for one article and the buyer kupacId; a buyer without
     * kupac_rabat rows gives 0.
     */
    double kupacPopust(int aNomenid, double aMalcen, double aNabcen) {
        double popust = 0;
        
        dodajUslov("KUPACID", kupacId);
        CursorTableModel rs = findCol("kupac_rabat", "KUPACID");
            
            if (!rs.isEmpty()) {
                
                // kupacId is bound six times, once for each customer-specific join, then the
                // warehouse, the year when Opcije.viseGodina is set, and the article.
                ArrayList <Object> params = new ArrayList<>();

                params.add(kupacId);
                params.add(kupacId);
                params.add(kupacId);
                params.add(kupacId);
                params.add(kupacId);
                params.add(kupacId);
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(aNomenid);

                // The rabat takes the most specific row that exists: the article itself, then
                // brand, group, subgroup and OPISN, then brand, group and subgroup, then brand and
                // group, then brand, then the whole-customer row; the promotion rabat follows the
                // same chain over rows with KUPACID 0.
                String sql_uslovi =  "SELECT  IF(KA.CIJENA<>0,KA.CIJENA,C.PRODCENA)MALCEN,COALESCE(KA.CIJENA,0) AS PROVJERA_CIJENE, " +
                " COALESCE(KA.PROCENAT,COALESCE(KBGPO.PROCENAT,COALESCE(KBGP.PROCENAT,COALESCE(KBG.PROCENAT,COALESCE(KB.PROCENAT,COALESCE(KB0.PROCENAT,0)),0),0),0))REDRABAT," +
                " COALESCE(AKA.PROCENAT,COALESCE(AKBGPO.PROCENAT,COALESCE(AKBGP.PROCENAT,COALESCE(AKBG.PROCENAT,COALESCE(AKB.PROCENAT,0),0),0),0))AKC_RABAT " +

                " FROM cenovnik C " +

                " LEFT OUTER JOIN nomen N ON C.NOMENID=N.ID " +

                " LEFT OUTER JOIN kupac_rabat KA ON  KA.SKLAID=C.SKLAID AND KA.KUPACID=?  AND  N.ID=KA.NOMENID" +
                " LEFT OUTER JOIN kupac_rabat KB0 ON  KB0.SKLAID=C.SKLAID AND KB0.KUPACID=?  AND  KB0.BREND=0 AND KB0.GRUPAID=0 AND KB0.PODGRUPAID=0 AND KB0.OPISN=0 AND KB0.NOMENID=0" +
                " LEFT OUTER JOIN kupac_rabat KB ON  KB.SKLAID=C.SKLAID AND KB.KUPACID=?  AND  N.BREND=KB.BREND AND KB.GRUPAID=0 AND KB.PODGRUPAID=0 AND KB.OPISN=0 AND KB.NOMENID=0" + 
                " LEFT OUTER JOIN kupac_rabat KBG ON  KBG.SKLAID=C.SKLAID AND KBG.KUPACID=? AND  N.BREND=KBG.BREND AND KBG.GRUPAID=N.GRUPAID AND KBG.PODGRUPAID=0 AND KBG.OPISN=0 AND KBG.NOMENID=0" +
                " LEFT OUTER JOIN kupac_rabat KBGP ON  KBGP.SKLAID=C.SKLAID AND KBGP.KUPACID=? AND  N.BREND=KBGP.BREND AND KBGP.GRUPAID=N.GRUPAID AND KBGP.PODGRUPAID=N.PODGRUPAID AND KBGP.OPISN=0 AND KBGP.NOMENID=0" +
                " LEFT OUTER JOIN kupac_rabat KBGPO ON  KBGPO.SKLAID=C.SKLAID AND KBGPO.KUPACID=?  AND  N.BREND=KBGPO.BREND AND KBGPO.GRUPAID=N.GRUPAID AND KBGPO.PODGRUPAID=N.PODGRUPAID AND KBGPO.OPISN=N.OPISN AND KBGPO.NOMENID=0" +

                " LEFT OUTER JOIN kupac_rabat AKA ON  AKA.SKLAID=C.SKLAID AND AKA.KUPACID=0  AND  N.ID=AKA.NOMENID" +
                " LEFT OUTER JOIN kupac_rabat AKB ON  AKB.SKLAID=C.SKLAID AND AKB.KUPACID=0  AND  N.BREND=AKB.BREND AND AKB.GRUPAID=0 AND AKB.PODGRUPAID=0 AND AKB.OPISN=0 AND AKB.NOMENID=0" + 
                " LEFT OUTER JOIN kupac_rabat AKBG ON  AKBG.SKLAID=C.SKLAID AND AKBG.KUPACID=0 AND  N.BREND=AKBG.BREND AND AKBG.GRUPAID=N.GRUPAID AND AKBG.PODGRUPAID=0 AND AKBG.OPISN=0 AND AKBG.NOMENID=0" +
                " LEFT OUTER JOIN kupac_rabat AKBGP ON  AKBGP.SKLAID=C.SKLAID AND AKBGP.KUPACID=0  AND  N.BREND=AKBGP.BREND AND AKBGP.GRUPAID=N.GRUPAID AND AKBGP.PODGRUPAID=N.PODGRUPAID AND AKBGP.OPISN=0 AND AKBGP.NOMENID=0" +
                " LEFT OUTER JOIN kupac_rabat AKBGPO ON  AKBGPO.SKLAID=C.SKLAID AND AKBGPO.KUPACID=0  AND  N.BREND=AKBGPO.BREND AND AKBGPO.GRUPAID=N.GRUPAID AND AKBGPO.PODGRUPAID=N.PODGRUPAID AND AKBGPO.OPISN=N.OPISN AND AKBGPO.NOMENID=0" +

                " WHERE C.SKLAID=? " + (Opcije.viseGodina ? " and C.GODINA=? " : "") + " and N.ID=?";
                
                CursorTableModel c_uslovi = DataCollector.vratiKursorZa(sql_uslovi, params);
                
                // Only a positive REDRABAT counts; an empty result or a rabat of 0 gives 0.
                popust = (!c_uslovi.isEmpty() && c_uslovi.getDoubleAtCol("REDRABAT") > 0) ? c_uslovi.getDoubleAtCol("REDRABAT") : 0;
                // For one fixed barKupac value under a Dodatak check, the rabat becomes 10 when
                // ((aMalcen / 1.17) - aNabcen) * 100 / aMalcen is above 20: aMalcen 117 and
                // aNabcen 70 give 25.6, so 10 applies.
                if (Dodatak.servis_djurdjic() && barKupac.equalsIgnoreCase("1230000000000002")) {
                    if (((aMalcen / 1.17) - aNabcen) * 100 / aMalcen > 20) {
                        popust = 10;
                    } 
                }
            }
        return popust;
    }
     /**
      * Selecting all works only when a komitent filter is set (sifra not 0); otherwise the check
      * box changes nothing in the grid.
      */
     public void oznaci() {
         if (sifra != 0) {

             izabraniDokumentiMreza = "";
             izabraniDokumentiZaKnjizenje = "";
             String izabraniDokumenti = "";

             for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                // Every row takes the check box state, and the selection strings are rebuilt from
                // scratch in the same dotted and SQL list forms that onItemSelect uses.
                pom_kartica.setValueAt(checkIzbor.isSelected(), i, "O");

                if (pom_kartica.getBooleanAtCol(i, "O")) {
                    izabraniDokumentiMreza += "." + pom_kartica.getStringAtCol(i, "DOK") + ".";
                }
             }
             
             if (izabraniDokumentiMreza.length() > 0) {
                 izabraniDokumenti = " and P.DOK IN  " + izabraniDokumentiMreza.replaceAll("\\.\\.", ",").replaceFirst("\\.", "(").replaceAll("\\.", ")");
                 izabraniDokumentiZaKnjizenje = izabraniDokumentiMreza.replaceAll("\\.\\.", ",").replaceFirst("\\.", "(").replaceAll("\\.", ")");
             }
             napuniDonju(izabraniDokumenti);
             // configureTable runs again so the upper grid shows the changed O cells.
             configureTable();
         }
     }
     
     /**
      * Fills the lower grid with the combined items of the selected documents and sets the totals
      * from them. An empty selection adds "1<>1", so the grid keeps its columns but has no rows.
      */
     public void napuniDonju(String aIzabraniDokumenti) {
         
            ArrayList <Object> paramsRbr = new ArrayList<>();
            paramsRbr.add(sklaid);
            if (Opcije.viseGodina) {
                paramsRbr.add(godina);
            }
            // VRPROM is added only under these conditions, while the query below always has a
            // P.VRPROM placeholder.
            if (opcija_trigma || Dodatak.falcon() || Dodatak.bracaLazic() || Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ)) {
                paramsRbr.add(vrprom);
            }
            // Items are grouped by article and price: an article at 5.00 with quantity 1 in one
            // document and 3 in another becomes one line with KOL 4. MAX is used for stock because
            // the lager values are the same for one article and warehouse.
            String SQL_LIST ="SELECT P.DOK, N.SIFRA AS ARTIKAL, N.FAB_BROJ, N.KATBROJ,"
                + (Opcije.serija ? "PS.SERIJA as SERIJA,PS.ROK_TRAJANJA ROK, " : (Opcija.ukljuceno(Opcija.BUTIK) ? "PS.SERIJA as SERIJA," : ""))
                + "N.NAZIV AS NAZIV_ARTIKLA,SUM(PS.KOL) as KOL,MAX(COALESCE(L.KOLUL-L.KOLIZ,0.00)) ZALIHE,"
                + " MAX(L.KOLUL-L.KOLIZ-L.KOLREZ) AS ZALIHE_DOSTUPNE, "
                + " PS.MALCEN as VPCENA,PS.RABVEL REDRABAT,PS.AKC_RABAT,"
                + "IF(IZNOSRAB<>0,ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL," + (opcKasaFiskal ? 2 : 3) + "),"
                + "PS.MALCEN) as CENA,"
                + "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL),2) as MPCENA,"
                + "SUM(round((PS.IZNMALD-PS.IZNOSRAB),2)) as UKUPNO,"
                + " PS.NOMENID,P.KOMTID,C.NABCENA,C.PRODCENA,N.JM,PS.PDV,PS.IZNRAZD "
                + " from predracs as PS "
                + " left outer join predrac as P on PS.PREDRACID=P.ID "
                + " left outer join nomen as N on PS.NOMENID=N.ID"
                + " left outer join lager as L on P.SKLAID =L.SKLAID" + (Opcije.viseGodina ? " AND P.GODINA=L.GODINA" : "") + " AND PS.NOMENID=L.NOMENID "
                + " left outer join cenovnik as C on P.SKLAID =C.SKLAID" + (Opcije.viseGodina ? " AND P.GODINA=C.GODINA" : "") + " AND PS.NOMENID=C.NOMENID "
                + " where P.SKLAID = ? "
                + (Opcije.viseGodina ? " AND P.GODINA=? " : "" )
                + " AND P.VRPROM=? "
                + (aIzabraniDokumenti.trim().length() > 0 ? aIzabraniDokumenti : " and 1<>1")
                + " GROUP BY PS.NOMENID, PS.MALCEN ORDER by PS.RBR ";


            pom_kartica1 = DataCollector.vratiKursorZa(SQL_LIST, paramsRbr);
            
            // The buyer ID is looked up from the code shown in txtSifraKupac, read by saEkrana; an
            // unknown code gives 0, and no rabat is applied.
            if (Opcija.ukljuceno(Opcija.KASA_KUPAC)) {
                
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifraKupac);
                CursorTableModel rsKupac = readTab("kupac");
                kupacId = !rsKupac.isEmpty() ? rsKupac.getIntAtCol("ID"): 0;
            }
            
            if (kasaKupac && kupacId != 0) {
            
                for (int i = 0; i < pom_kartica1.getRowCount(); i++) {
                    // Each line's price is recomputed with the buyer's rabat: VPCENA 50 and rabat
                    // 10 give CENA and MPCENA 45, and KOL 2 gives UKUPNO 90.
                    double popust = kupacPopust(pom_kartica1.getIntAtCol(i, "NOMENID"), pom_kartica1.getDoubleAtCol(i, "PRODCENA"), pom_kartica1.getDoubleAtCol(i, "NABCENA"));
                    
                    pom_kartica1.setValueAt(popust, i, "REDRABAT");
                    pom_kartica1.setValueAt(NumberUtil.round(pom_kartica1.getDoubleAtCol(i, "VPCENA") * (1 - popust / 100), 2), i, "CENA");
                    pom_kartica1.setValueAt(NumberUtil.round(pom_kartica1.getDoubleAtCol(i, "VPCENA") * (1 - popust / 100), 2), i, "MPCENA");
                    pom_kartica1.setValueAt(NumberUtil.round(pom_kartica1.getDoubleAtCol(i, "CENA") * pom_kartica1.getDoubleAtCol(i, "KOL"), 2), i, "UKUPNO");
                    
                    // For an "M" warehouse VAT is taken out before the margin: UKUPNO 90 with PDV
                    // 20 gives 15, and with NABCENA 30 the margin is 90 - 15 - 60 = 15; other
                    // types subtract no VAT.
                    double izpdv = 0;
                    if ("M".equals(txtSifrasVrsta.getText())) {
                        izpdv = NumberUtil.round(pom_kartica1.getDoubleAtCol(i, "UKUPNO") * pom_kartica1.getDoubleAtCol(i, "PDV") / (pom_kartica1.getDoubleAtCol(i, "PDV") + 100), 2);
                    }
                    pom_kartica1.setValueAt(NumberUtil.round(pom_kartica1.getDoubleAtCol(i, "UKUPNO") - izpdv - pom_kartica1.getDoubleAtCol(i, "NABCENA") * pom_kartica1.getDoubleAtCol(i, "KOL"), 2), i, "IZNRAZD");
                }
                
            }

            configureTableDonja();

            // Only UKUPNO and IZNRAZD are summed, so rabat and VAT are shown as 0 and both the
            // base and the payable amount equal the UKUPNO sum.
            Map <String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica1, new String [] {"UKUPNO", "IZNRAZD"});
            saldovrednost = NumberUtil.round(saldaKolona.get("UKUPNO"), 2);
            double saldoiznrazd = NumberUtil.round(saldaKolona.get("IZNRAZD"), 2);

            saldorabat = 0;
            saldopdv = 0;
            saldoosnovica = saldovrednost;
            zaplacanje = saldovrednost;
            
            txtSaldovrednost.setText(saldovrednost + "");
            txtSaldorabat.setText(saldorabat + "");
            txtSaldopdv.setText(saldopdv + "");
            txtSaldoosnovica.setText(saldoosnovica + "");
            txtSaldoIznrazd.setText(saldoiznrazd + "");
            txtZaplacanje.setText(zaplacanje + "");
            
        }
}
