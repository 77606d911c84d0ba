/*
 * Drives a Swing entry screen for one bookkeeping order (nalog) made of a header (document type,
 * order number, order date) and numbered items, all kept as rows of the nal table. Typing moves
 * field by field through unosIspravanDo, which checks every field before the one being left, fills
 * in proposals such as the next free number, and copies the screen into instance fields through
 * saEkrana. citanje loads the header and the item list shown through SQL_LIST, and citanjeStavke
 * loads one item and turns stored IDs back into codes. upis turns codes into IDs and writes the
 * item, and brisanje copies and then deletes it. The balance of the list decides whether the order
 * may be posted.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.ZatvaranjeRacunaSkonto;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.finansije.event.KeyListeners;
import com.pellevex.osnova.registri.BrowseIos2;
import com.pellevex.osnova.ui.UnosNeodbitnogPdvPoStopamaPoreza;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Most hooks of PrometFrame are overridden here, and they share the fields below as the only copy
 * of what is on screen. Conditions and values are staged with dodajUslov and dodajUpis just before
 * each findCol, readTab, insertTab or deleteTab call, so a group of staging calls belongs to the
 * data call that follows it.
 */
public class PrometNalogVK extends PrometFrame {

    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * Built once when the class loads, so the option values at that moment decide which columns
     * exist. The placeholders come in the order SIFRA, GODINA (only under viseGodina), VRSTA,
     * NALOG, which onShow must match. Rows come newest first, and the column aliases are the names
     * that configureTable, podesiSaldo, the F10 listener and onItemSelect (column 0, Rbr) look up.
     */
    public static final String SQL_LIST = new StringBuilder("select N.RED as 'Rbr',"
            + "N.VRSTA as 'VK',"
            + "N.DATD as 'Dat.dok',"
            + "KO.KONTO as 'Konto',"
            + "N.PDV_DOD as 'Popdv',"
            + "N.OPIS as 'Opis',"
            + "K.SIFRA as 'Komit',").append(Opcije.verzija.equalsIgnoreCase("S") ? "N.TIP_ULAZA as 'Tip'," : "").append(((Opcija.vrednostInt(Opcija.PUTNIK) == 1) || Opcija.ukljuceno(Opcija.TRIGEMA)) ? "N.PUTNIK as 'Putnik'," : "").append("O.SIFRA as 'Org',"
            + "RJ.SIFRA as 'Rj',").append(!Opcija.ukljuceno(Opcija.TRIGEMA) ? " MT.SIFRA as Mjesto_troska, " : "").append((Opcija.ukljuceno(Opcija.TENDERI)) ? " N.NABAVKA as Nabavka, " : "").append("N.UFIF as 'UFIF',"
            + "M.SIFRA as 'Mesec',"
            + "N.RACUN as 'Racun',"
            + "N.DUGUJE as 'Duguje',"
            + "N.POTRAZ as 'Potrazuje' ").append("from nal as N ")
            .append(" left outer join komt as K on N.KOMTID=K.ID ")
            .append(" left outer join kont as KO on N.KONTID=KO.ID ")
            .append(" left outer join org as O on N.ORGID=O.ID ")
            .append(" left outer join rj as RJ on N.RJID=RJ.ID ")
            .append(" left outer join mesec as M on N.MESECID=M.ID ")
            .append(!Opcija.ukljuceno(Opcija.TRIGEMA) ? "left outer join mjesto_troska as MT on N.MJESTOTROSKAID=MT.ID " : "")
            .append(" where N.SIFRA=?  ")
            .append(Opcije.viseGodina ? " AND N.GODINA=? " : "")
            .append(" and N.VRSTA=? and N.NALOG=? order by N.RED desc ")
            .toString();
    /**
     * Business year of the company, taken from Procedure at construction and added to every filter
     * only when Opcije.viseGodina is on.
     */
    private int godina = 0;
    private int nalog = 0;
    /**
     * Item number within the order (column RED); together with vrsta and nalog it is the key of
     * one nal row.
     */
    private int rbr = 0;
    private int vrsta = 0;
    /**
     * Code of the counterparty as typed on screen; upis turns it into komtid, and citanjeStavke
     * turns komtid back into this code.
     */
    private int komt = 0;
    private String valutaNaziv = "";
    private int org = 0;
    private int rj = 0;
    private int vozila = 0;
    private int mjestoTroskaId = 0;
    private int mesec = 0;
    /**
     * ID columns actually stored in nal. Each is resolved from its code field just before use and
     * becomes 0 when the lookup finds no row.
     */
    private int komtid = 0;
    private int kontid = 0;
    private int orgid = 0;
    private int skla = 0;
    private int rjid = 0;
    private int mesecid = 0;
    private int sklaid = 0;
    private int nabavka = 0;
    private int putnik = 0;
    private int tipUlaza = 0;
    /**
     * Base and non-deductible VAT for the two tax rates, filled from
     * UnosNeodbitnogPdvPoStopamaPoreza at the UF/IF step and written by upis only when the add-on
     * path with neodbitniPdvDaNe equal to "D" is active.
     */
    private double osnovicaNeodbitnogPdvOpstaStopa = 0.0d;
    private double neodbitniPdvOpstaStopa = 0.0d;
    private double osnovicaNeodbitnogPdvPosebnaStopa = 0.0d;
    private double neodbitniPdvPosebnaStopa = 0.0d;
    private Date datn = null;
    /**
     * Order date as last read from the database by citanje. The txtOdnos step compares it with
     * datn to detect a changed header date; it is null for a new order, so no confirmation is
     * asked then.
     */
    private Date stari_datn;
    private Date datd = null;
    private Date valuta = null;
    private Date datumRacuna = null;
    private String pdv_dod = "";
    private String status = "";
    private String mjestoTroska = "";
    private String opis = "";
    private String konto = "";
    private String racun = "";
    private String ufif = "";
    /**
     * Flag "oznaka" of the current account, refreshed only at the txtOpis step; when it is "D" the
     * txtOrg step requires a counterparty.
     */
    private String oznaka = "";
    /**
     * TROSAK_DA of the current account, refreshed only at the txtOpis step; "D" makes a cost
     * centre mandatory at the txtDuguje step.
     */
    private String trosakDa = "";
    /**
     * DEVIZE_DA of the current account; "D" enables the foreign-currency fields and the conversion
     * of typed amounts by the exchange rate.
     */
    private String devizeDa = "";
    private String entitetKont = "";
    private double potraz = 0.0D;
    private double duguje = 0.0D;
    /**
     * Totals of the item list computed by podesiSaldo, each rounded to 2 decimals.
     */
    private double saldoduguje = 0.0D;
    private double saldopotraz = 0.0D;
    /**
     * Debit total minus credit total; posting through the Knjiženje action is refused unless this
     * is exactly 0.
     */
    private double saldo = 0.0D;
    private double ulpdv_ne = 0.0D;
    private double potrazv = 0.0D;
    private double dugujev = 0.0D;
    /**
     * Exchange rate for the item; dugujev and potrazv hold the foreign-currency amounts it
     * converts.
     */
    private double val = 0.0D;
    private double osnovica = 0.0D;
    /**
     * Percentage entered only under one Dodatak add-on; unosIspravanDo accepts 0 to 100 inclusive.
     */
    private double procosn = 0.0D;
    /**
     * Multiplier read from txtOdnos by saEkrana; when it is non-zero the focus listeners on
     * txtDuguje and txtPotraz scale a changed amount by it.
     */
    private double odnos = 0.0D;

    /**
     * Text of txtUlpdvNe ("D" or other) under the add-on that makes that field a one-letter flag;
     * otherwise ulpdv_ne holds a numeric amount from the same field.
     */
    private String neodbitniPdvDaNe = "";

    private JTextField txtVal;
    private JTextField txtDugujev;
    private JTextField txtPotrazv;
    private JTextField txtPdv_dod;
    private JTextField txtOsnovica;
    private JTextField txtNalog;
    private JTextField txtRbr;
    private JTextField txtVrsta;
    private JTextField txtDatn;
    private JTextField txtValutaNaziv;
    private JTextField txtValuta;
    private JTextField txtBrojDana;
    private JTextField txtDatd;
    private JTextField txtKomt;
    private JTextField txtOrg;
    private JTextField txtRj;
    private JTextField txtDuguje;
    private JTextField txtPotraz;
    private JTextField txtOpis;
    private JTextField txtRacun;
    private JTextField txtKonto;
    private JTextField txtVrstaNatpis;
    private JTextField txtKomtNatpis;
    private JTextField txtPdv_dodNatpis;
    private JTextField txtOrgNatpis;
    private JTextField txtRjNatpis;
    private JTextField txtVozila;
    private JTextField txtVozilaNatpis;
    private JTextField txtMjestoTroska;
    private JTextField txtMjestoTroskaNatpis;
    private JTextField txtProcOsn;
    private JTextField txtKontoNatpis;
    private JTextField txtSaldoDuguje;
    private JTextField txtSaldoPotraz;
    private JTextField txtSaldo;
    private JTextField txtKamate;
    private JTextField txtSkla;
    private JTextField txtUfif;
    private JTextField txtMesec;
    private JTextField txtOdnos;
    private JTextField txtMesecNatpis;
    private JTextField txtOpisD;
    private JTextField txtUlpdvNe;
    private JTextField txtEntitetKomt;
    private JTextField txtNabavka;
    private JTextField txtNabavkaNatpis;
    private JTextField txtDatumRacuna;
    private JTextField txtPutnik;
    private JTextField txtPutnikNatpis;
    private JTextField txtTipUlaza;
    private JTextField txtTipUlazaNatpis;

    /**
     * Created in layoutComponentsUnos and then shown or hidden by the constructors depending on
     * options and version.
     */
    private JLabel labelKamate;
    private JLabel labelSkla;
    private JLabel labelUlPdv_ne;

    /**
     * Option switches read from Opcija; several are read again in initComponents and
     * layoutComponentsUnos because widths, listeners and rows built there depend on them.
     */
    private boolean rj_bez_org = false;
    private boolean opcija_trigma = false;
    private boolean opcija_carina_devize = false;
    private boolean kamateDaNe = false;
    private boolean kamateOpcija = false;
    private boolean tenderiOpcija = false;
    private boolean mesec_iz_datd = false;
    private boolean opcija_putnik_iznos = false;
    private Application app;
    /**
     * Holds the rows of SQL_LIST for the current order; onShow fills it, and podesiSaldo and the
     * F10 listener sum its columns.
     */
    private DBTableModel mdlSpisak;

    /**
     * Window height passed to PrometFrame is 370, or 330 with CARINA_DEVIZE, minus 30 for version
     * "S"; for example version "S" without CARINA_DEVIZE gives 340.
     */
    public PrometNalogVK(Application aApp) {
        super(aApp, (Opcija.ukljuceno(Opcija.CARINA_DEVIZE) ? 330 : 370) - (Opcije.verzija.equalsIgnoreCase("S") ? 30 : 0));
        setTitle("Nalog");
        godina = Procedure.godina_preduzeca;
        app = aApp;
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        // Table fonts scale with Procedure.fh and never drop below 9 points. With fh 0.5, 15 * 0.5
        // = 7.5 truncates to 7, so 9 is used in plain style; with fh 1.2 the body is 18 bold, the
        // header 16 bold and rows 30 pixels high.
        if (Procedure.fh < 1) {
            getTable().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int)(15 * Procedure.fh), 9)));
            getTable().getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int)(14 * Procedure.fh), 9)));
        } else {
            getTable().setFont(new Font("SansSerif", Font.BOLD, Math.max((int)(15 * Procedure.fh), 9)));
            getTable().getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int)(14 * Procedure.fh), 9)));
            getTable().setRowHeight((int)(25d * Procedure.fh));
        }
        // This flag is true only when TRIGEMA is switched on and its integer value equals the one
        // tested here; the many TRIGEMA-only checks elsewhere test just the switch.
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
        mesec_iz_datd = Opcija.ukljuceno(Opcija.NAL_MESEC_IZ_DATD);
        kamateOpcija = Opcija.ukljuceno(Opcija.KAMATE);
        tenderiOpcija = Opcija.ukljuceno(Opcija.TENDERI);
        opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
        opcija_putnik_iznos = Opcija.ukljuceno(Opcija.PUTNIK) && Opcija.vrednostInt(Opcija.PUTNIK) == 1;
        rj_bez_org = Opcija.ukljuceno(Opcija.RJ_BEZ_ORG);
        if (!Opcije.verzija.equalsIgnoreCase("S")){
            final boolean opcijaSklaNal = Opcija.ukljuceno(Opcija.SKLADISTE_U_NALOGU);
            // Reduces to finkuf and SKLADISTE_U_NALOGU both on, since the inner part is then true
            // only through opcijaSklaNal.
            if (Opcije.finkuf && (!Opcije.finkuf || opcijaSklaNal)) {
                labelSkla.setVisible(true);
                txtSkla.setVisible(true);
            } else {
                labelSkla.setVisible(false);
                txtSkla.setVisible(false);
            }
        }else{
            // Version "S" always shows the UlPdv_ne field; the warehouse field keeps whatever
            // visibility it was built with.
            labelUlPdv_ne.setVisible(true);
             txtUlpdvNe.setVisible(true);
        }
        // The interest flag field is hidden unless the KAMATE option is on; upis then also skips
        // the KNJIGA column.
        if (!kamateOpcija) {
            labelKamate.setVisible(false);
            txtKamate.setVisible(false);
        }
        // The window is packed before focus is placed so the first field is laid out when it
        // receives focus.
        pack();
        SwingUtil.setFocusTo(txtVrsta, true);
    }

    /**
     * Opens the screen on a given document type, order and item. The order of steps matters: the
     * type must be set and its name filled before the order header is read, and the order number
     * before the item, because each listener call works from the fields set before it.
     */
    public PrometNalogVK(Application aApp, int aVrsta, int aNalog, int aRed) {
        super(aApp, (Opcija.ukljuceno(Opcija.CARINA_DEVIZE) ? 330 : 370) - (Opcije.verzija.equalsIgnoreCase("S") ? 30 : 0));
        setTitle("Nalog");
        godina = Procedure.godina_preduzeca;
        app = aApp;
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        if (Procedure.fh < 1) {
            getTable().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int)(15 * Procedure.fh), 9)));
            getTable().getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int)(14 * Procedure.fh), 9)));
        } else {
            getTable().setFont(new Font("SansSerif", Font.BOLD, Math.max((int)(15 * Procedure.fh), 9)));
            getTable().getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int)(14 * Procedure.fh), 9)));
            getTable().setRowHeight((int)(25d * Procedure.fh));
        }
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
        mesec_iz_datd = Opcija.ukljuceno(Opcija.NAL_MESEC_IZ_DATD);
        kamateOpcija = Opcija.ukljuceno(Opcija.KAMATE);
        tenderiOpcija = Opcija.ukljuceno(Opcija.TENDERI);
        opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
        opcija_putnik_iznos = Opcija.ukljuceno(Opcija.PUTNIK) && Opcija.vrednostInt(Opcija.PUTNIK) == 1;
        rj_bez_org = Opcija.ukljuceno(Opcija.RJ_BEZ_ORG);
        if (!Opcije.verzija.equalsIgnoreCase("S")){
            final boolean opcijaSklaNal = Opcija.ukljuceno(Opcija.SKLADISTE_U_NALOGU);
            if (Opcije.finkuf && (!Opcije.finkuf || opcijaSklaNal)) {
                labelSkla.setVisible(true);
                txtSkla.setVisible(true);
            } else {
                labelSkla.setVisible(false);
                txtSkla.setVisible(false);
            }
        }else{
            labelUlPdv_ne.setVisible(true);
             txtUlpdvNe.setVisible(true);
        }
        if (!kamateOpcija) {
            labelKamate.setVisible(false);
            txtKamate.setVisible(false);
        }
        pack();
        vrsta = aVrsta;
        txtVrsta.setText("" + vrsta);
        // Runs the name lookup for txtVrsta so txtVrstaNatpis is filled; unosIspravanDo treats an
        // empty name as an invalid document type.
        NazivPoKljucuListener.odreagujZa(txtVrsta);
        nalog = aNalog;
        txtNalog.setText("" + nalog);
        // Fires the listener registered on txtDatn, the same one that runs when that field is
        // passed during normal entry, now with the given order number in place.
        SviPodaciZaSifruListener.odreagujZa(txtDatn);
        rbr = aRed;
        txtRbr.setText("" + rbr);
        // Fires the item-reading listener registered on txtDatd for the given item number, then
        // leaves focus on the document date.
        CitanjaPoRbrListener.odreagujZa(txtDatd);
        SwingUtil.setFocusTo(txtDatd, true);
    }

    /**
     * Builds every field, its input document (length and type limits) and its listeners. Nearly
     * every editable field gets a ProveraUnosaListener bound to this frame, and unosIspravanDo is
     * written so the step for each field returns early at that field.
     */
    @Override
    protected void initComponents() {
        // F9 listener, attached only to txtOrg: resolves the counterparty code and the account
        // code to their IDs (filtered by company when komtpred or kontpred are on), passing 0 when
        // a code is not found, and opens BrowseRacuni for them.
        KeyListener racuni = new KeyListener() {

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F9) {
                    if (Opcije.komtpred) {
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    }
                    dodajUslov("SIFRA", komt);
                    CursorTableModel rs = findCol("komt", "ID");
                    komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
                    if (Opcije.kontpred) {
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    }
                    dodajUslov("KONTO", konto);
                    rs = findCol("kont", "ID");
                    kontid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
                    BrowseRacuni form = new BrowseRacuni(application, godina, komtid, kontid, e.getComponent(), txtKomtNatpis.getText().trim());
                    application.showFrame(form);
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
            }

            @Override
            public void keyTyped(KeyEvent e) {
            }
        };
        //dijalog pritiskom na taster F10 prikazuje saldo prema pojedinim komitentima na trenutnom nalogu
        KeyListener pregledZatvaranja = new KeyListener() {

            @Override
            public void keyPressed(KeyEvent e) {
                //pritisnuti je taster F10
                if (e.getKeyCode() == KeyEvent.VK_F10) {
                    //vrati salda kolona iz tabele u mapi
                    Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(mdlSpisak, new String[]{"Duguje", "Potrazuje"}, "Komit");
                    // The last argument tells IzvZatvaranja whether the credit side dominates;
                    // totals are compared after rounding to 2 decimals, so 100.004 against 100.001
                    // gives false because both round to 100.00.
                    application.showFrame(
                            new IzvZatvaranja(
                                    app,
                                    vrsta,
                                    nalog,
                                    NumberUtil.round(saldaKolona.get("Duguje"), 2) < NumberUtil.round(saldaKolona.get("Potrazuje"), 2)));
                }
            }

            @Override
            public void keyReleased(
                    KeyEvent e) {
            }

            @Override
            public void keyTyped(
                    KeyEvent e) {
            }
        };

        // Re-read here because the widths, listeners and document types chosen below depend on
        // these options.
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
        opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
        mesec_iz_datd = Opcija.ukljuceno(Opcija.NAL_MESEC_IZ_DATD);
        tenderiOpcija = Opcija.ukljuceno(Opcija.TENDERI);
        opcija_putnik_iznos = Opcija.ukljuceno(Opcija.PUTNIK) && Opcija.vrednostInt(Opcija.PUTNIK) == 1;
        kamateOpcija = Opcija.ukljuceno(Opcija.KAMATE);        
        // The document type accepts at most 3 digits, and its name is looked up in DOK by VRSTAD
        // into the read-only field beside it.
        txtVrsta = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT, 16);
        txtVrsta.setDocument(new NumberDocument(3));
        txtVrsta.addFocusListener(new ProveraUnosaListener(this));
        txtVrstaNatpis = SwingUtil.createReadOnlyTextField(196, Color.black, 16);
        // An empty txtVrstaNatpis after this lookup is what unosIspravanDo reports as a wrong
        // document type; the same convention holds for every name field paired with a code field
        // below.
        txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "DOK", "VRSTAD", "OPISD"));
        txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta, application));
        txtNalog = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT, 16);
        txtNalog.setDocument(new NumberDocument(9));
        txtNalog.addFocusListener(new ProveraUnosaListener(this));
        txtDatn = SwingUtil.createSelectAllTextField(95, true, SwingConstants.LEFT, 16);
        txtDatn.setDocument(new DateDocument());
        txtDatn.addFocusListener(new ProveraUnosaListener(this));
        txtDatn.addFocusListener(new SviPodaciZaSifruListener(this));
        txtDatn.addKeyListener(pregledZatvaranja);
        txtOpisD = SwingUtil.createReadOnlyTextField(70, Color.black, 16);
        txtValutaNaziv = SwingUtil.createSelectAllTextField(45, true, SwingConstants.LEFT, 16);
        txtValutaNaziv.setDocument(new StringDocument(3));
        txtValutaNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtValutaNaziv.addKeyListener(KeyListeners.browseValuta(txtValutaNaziv, application));
        txtValutaNaziv.addKeyListener(pregledZatvaranja);
        // Without the add-on this field is only 1 pixel wide, yet layoutComponentsUnos still adds
        // it to the first row, so focus passes through it and its step in unosIspravanDo does the
        // header-closing work (date copy, currency rate, date-change confirmation, next item
        // number).
        txtOdnos = SwingUtil.createSelectAllTextField(Dodatak.uniontrans() ? 75 : 1, true, SwingConstants.RIGHT, 16);
        txtOdnos.setDocument(new NumberDocument(4, 5));
        txtOdnos.addFocusListener(new ProveraUnosaListener(this));
        txtOdnos.addKeyListener(pregledZatvaranja);
        txtRbr = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT, 16);
        txtRbr.setDocument(new NumberDocument(7));
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        txtRbr.addKeyListener(pregledZatvaranja);
        txtDatd = SwingUtil.createSelectAllTextField(85, true, SwingConstants.LEFT, 16);
        txtDatd.setDocument(new DateDocument());
        txtDatd.addFocusListener(new ProveraUnosaListener(this));
        txtDatd.addFocusListener(new CitanjaPoRbrListener(this));
        txtDatd.addKeyListener(pregledZatvaranja);
        // F4 on the document date asks pozoviUnosDokumenta to offer the document-entry dialog for
        // the current type.
        txtDatd.addKeyListener(new KeyListener() {

            @Override
            public void keyPressed(
                    KeyEvent e) {
                //pritisnuti je taster F4
                if (e.getKeyCode() == KeyEvent.VK_F4) {
                    // The dialog is offered only when the item has no amounts yet; see
                    // pozoviUnosDokumenta.
                    pozoviUnosDokumenta();

                }
            }

            @Override
            public void keyReleased(
                    KeyEvent e) {
            }

            @Override
            public void keyTyped(
                    KeyEvent e) {
            }
        });
        //PUTNIK krece
        txtPutnik = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT, 16);
        // Traveller code, up to 11 digits, used only when the traveller option or TRIGEMA is on.
        txtPutnik.setDocument(new NumberDocument(11));
        txtPutnik.addFocusListener(new ProveraUnosaListener(this));
        txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));
        txtPutnikNatpis = SwingUtil.createReadOnlyTextField(160, Color.black, 16);
        txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
        // PUTNIK zavrs
        txtKomt = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT, 16);
        // Counterparty code, up to 11 digits; two name lookups follow, one for the name and one
        // for the ENTITET column shown in txtEntitetKomt.
        txtKomt.setDocument(new NumberDocument(11));
        txtKomt.addFocusListener(new ProveraUnosaListener(this));
        txtKomtNatpis = SwingUtil.createReadOnlyTextField(206, Color.black, 16);
        txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));
        txtKomt.addKeyListener(pregledZatvaranja);
        txtEntitetKomt = SwingUtil.createReadOnlyTextField(35, Color.black, 16);
        // The entity read here is compared with the account entity at the txtOrg step in version
        // "B".
        txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtEntitetKomt, "KOMT", "SIFRA", "ENTITET"));
        //ako je otkljucan tenderi onda opis mora biti manji zbog novog polja
        int poljeOpisSirina = 293;
        // Description width starts at 293 pixels and shrinks for each extra column in the same
        // row; for example tenderi plus the traveller option give 293 - 70 - 55 = 168.
        if (tenderiOpcija) {
            poljeOpisSirina -= 70;
        }
        if (Dodatak.vodovod_bijeljina()) {
            poljeOpisSirina -= 56;
        }
        if (opcija_trigma) {
            poljeOpisSirina += 20;
        }
        if (opcija_putnik_iznos || (Opcija.ukljuceno(Opcija.TRIGEMA))) {
            poljeOpisSirina -= 55;
        }
        // Description accepts up to 100 characters.
        txtOpis = SwingUtil.createSelectAllTextField(poljeOpisSirina, true, SwingConstants.LEFT, 16);
        txtOpis.setDocument(new StringDocument(100));
        txtOpis.addFocusListener(new ProveraUnosaListener(this));
        txtKonto = SwingUtil.createSelectAllTextField(75, true, SwingConstants.LEFT, 16);
        // Account code is limited to 6 characters under one add-on and 8 otherwise; unosIspravanDo
        // also needs at least 3 (version "H") or 4 characters.
        txtKonto.setDocument(new StringDocument(Dodatak.vodovod_bijeljina() ? 6 : 8));
        txtKonto.addFocusListener(new ProveraUnosaListener(this));
        txtKonto.addKeyListener(pregledZatvaranja);
        txtKontoNatpis = SwingUtil.createReadOnlyTextField(Opcije.verzija.equalsIgnoreCase("B") ? 265 : 300, Color.black, 16);
        txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));
        txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));
        // Percentage field with up to 2 decimals; it is only laid out under the same add-on that
        // validates its 0 to 100 range.
        txtProcOsn = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT, 16);
        txtProcOsn.setDocument(new NumberDocument(6, 2));
        txtProcOsn.addFocusListener(new ProveraUnosaListener(this));
        txtOrg = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT, 16);
        txtOrg.setDocument(new NumberDocument(6));
        txtOrg.addFocusListener(new ProveraUnosaListener(this));
        txtOrgNatpis = SwingUtil.createReadOnlyTextField(160, Color.black, 16);
        txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrgNatpis, "ORG", "SIFRA", "NAZIV"));
        txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));
        // Only the organisational unit field reacts to F9 with the invoice browser.
        txtOrg.addKeyListener(racuni);
        txtOrg.addKeyListener(pregledZatvaranja);
        txtRj = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT, 16);
        txtRj.setDocument(new NumberDocument(3));
        txtRj.addFocusListener(new ProveraUnosaListener(this));
        txtRj.addKeyListener(pregledZatvaranja);
        txtRjNatpis = SwingUtil.createReadOnlyTextField(160, Color.black, 16);
        txtRj.addFocusListener(new NazivPoKljucuListener(txtRj, txtRjNatpis, "RJ", "SIFRA", "NAZIV"));
        // Initial browse on the unit list; the txtRj step later rebinds it to the units of the
        // chosen organisation unless RJ_BEZ_ORG is on.
        txtRj.addKeyListener(KeyListeners.browseRJBez(txtRj, application));

        //vozila
        txtVozila = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT, 16);
        txtVozila.setDocument(new NumberDocument(6));
        txtVozila.addFocusListener(new ProveraUnosaListener(this));
        txtVozilaNatpis = SwingUtil.createReadOnlyTextField(150, Color.black, 16);
        txtVozila.addFocusListener(new NazivPoKljucuListener(txtVozila, txtVozilaNatpis, "VOZILA", "SIFRA", "NAZIV"));
        txtVozila.addKeyListener(KeyListeners.browseVozila(txtVozila, application));

        txtMjestoTroska = SwingUtil.createSelectAllTextField(75, true, SwingConstants.LEFT, 16);
        txtMjestoTroska.setDocument(new StringDocument(16));
        txtMjestoTroska.addFocusListener(new ProveraUnosaListener(this));
        txtMjestoTroska.addKeyListener(pregledZatvaranja);
        txtMjestoTroskaNatpis = SwingUtil.createReadOnlyTextField(150, Color.black, 16);

        txtMjestoTroska.addFocusListener(new NazivPoKljucuListener(txtMjestoTroska, txtMjestoTroskaNatpis, "MJESTO_TROSKA", "SIFRA", "NAZIV"));
        txtMjestoTroska.addKeyListener(KeyListeners.browseMjestoTroska(txtMjestoTroska, application));
        txtDuguje = SwingUtil.createSelectAllTextField(115, true, SwingConstants.RIGHT, 16);
        txtDuguje.setDocument(new NumberDocument(16, 2));
        txtDuguje.addFocusListener(new ProveraUnosaListener(this));
        txtDuguje.addKeyListener(pregledZatvaranja);
        // Under this add-on a typed debit is scaled by odnos when focus leaves the field. The
        // value seen on focus gain is remembered, so leaving the field without changing it does
        // not multiply again; with odnos 2.5 a typed 40 becomes 100.0, and a second pass over
        // 100.0 leaves it alone.
        if (Dodatak.uniontrans()) {
            txtDuguje.addFocusListener(new FocusAdapter() {

                private double staraDuguje = 0d;

                @Override
                public void focusLost(FocusEvent e) {
                    // odnos is the value from the last saEkrana call, so a ratio typed but not yet
                    // read by saEkrana has no effect here.
                    if (odnos != 0 && staraDuguje != NumberUtil.strToDoubleDef(txtDuguje.getText().trim(), 0)) {
                        duguje = NumberUtil.strToDoubleDef(txtDuguje.getText().trim(), 0);
                        duguje = duguje * odnos;
                        txtDuguje.setText(new StringBuilder().append(NumberUtil.round(duguje, 2)).toString());
                    }
                }

                @Override
                public void focusGained(FocusEvent e) {
                    staraDuguje = NumberUtil.strToDoubleDef(txtDuguje.getText().trim(), 0);
                }
            });
        }
        txtPotraz = SwingUtil.createSelectAllTextField(115, true, SwingConstants.RIGHT, 16);
        txtPotraz.setDocument(new NumberDocument(16, 2));
        txtPotraz.addFocusListener(new ProveraUnosaListener(this));
        txtPotraz.addKeyListener(pregledZatvaranja);
        if (Dodatak.uniontrans()) {
            txtPotraz.addFocusListener(new FocusAdapter() {

                private double staraPotraz = 0d;

                @Override
                public void focusLost(FocusEvent e) {
                    // Same scaling as for the debit: with odnos 2.5 a changed credit of 40 becomes
                    // 100.0, and an unchanged value is not multiplied again.
                    if (odnos != 0 && staraPotraz != NumberUtil.strToDoubleDef(txtPotraz.getText().trim(), 0)) {
                        potraz = NumberUtil.strToDoubleDef(txtPotraz.getText().trim(), 0);
                        potraz = potraz * odnos;
                        txtPotraz.setText(new StringBuilder().append(NumberUtil.round(potraz, 2)).toString());
                    }
                }

                @Override
                public void focusGained(FocusEvent e) {
                    staraPotraz = NumberUtil.strToDoubleDef(txtPotraz.getText().trim(), 0);
                }
            });
        }
        txtKamate = SwingUtil.createSelectAllTextField(20, true, SwingConstants.LEFT, 16);
        txtKamate.setDocument(new DaNeDocument());
        txtKamate.addFocusListener(new ProveraUnosaListener(this));
        txtSkla = SwingUtil.createSelectAllTextField(25, true, SwingConstants.RIGHT, 16);
        txtSkla.setDocument(new NumberDocument(3));
        txtSkla.addFocusListener(new ProveraUnosaListener(this));
        txtSkla.addKeyListener(KeyListeners.browseSkla(txtSkla, application));
        // Under this add-on the field is a one-character D/N flag; otherwise it is a numeric
        // amount with 2 decimals, narrower when the interest field shares the row.
        if (Dodatak.ciklonizacija()){
            txtUlpdvNe = SwingUtil.createSelectAllTextField(25, true, SwingConstants.LEFT, 16);
            txtUlpdvNe.setDocument(new StringDocument(1));
         }else{
            // saEkrana reads this field as a number into ulpdv_ne in this case, and as text into
            // neodbitniPdvDaNe in the other.
            txtUlpdvNe = SwingUtil.createSelectAllTextField(kamateOpcija ? 45 : 70, true, SwingConstants.RIGHT, 16);
            txtUlpdvNe.setDocument(new NumberDocument(16, 2));
        }
        txtUlpdvNe.addFocusListener(new ProveraUnosaListener(this));

        txtUfif = SwingUtil.createSelectAllTextField(25, true, SwingConstants.LEFT, 16);
        txtUfif.setDocument(new StringDocument(2));
        txtUfif.addFocusListener(new ProveraUnosaListener(this));
        // Version "B" limits the value to 1 through 10 or X; version "S" accepts a 5-character
        // POPDV code whose name comes from obr_popdv; other versions keep the field's default
        // document.
        txtPdv_dod = SwingUtil.createSelectAllTextField((Opcije.verzija.equalsIgnoreCase("S")) ? 45 : 25, true, SwingConstants.LEFT, 16);
        if (Opcije.verzija.equalsIgnoreCase("B")) {
            txtPdv_dod.setDocument(new SelectOneDocument(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "X"}, true));
        }
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            txtPdv_dod.setDocument(new StringDocument(5));
            txtPdv_dodNatpis = SwingUtil.createReadOnlyTextField(892);
            txtPdv_dod.addFocusListener(new NazivPoKljucuListener(txtPdv_dod, txtPdv_dodNatpis, "obr_popdv", "SIFRA", "NAZIV"));
            txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(txtPdv_dod, application));
        }
        // The validation listener is added after the version-specific ones, for every version.
        txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));

        //TIP ULAZA
        txtTipUlaza = SwingUtil.createSelectAllTextField(20, true, SwingConstants.RIGHT);
        // Entry type code of up to 3 digits; its name is looked up in tip_ulaza only in version
        // "S", where it is also laid out.
        txtTipUlaza.setDocument(new NumberDocument(3));
        txtTipUlaza.addFocusListener(new ProveraUnosaListener(this));
        txtTipUlazaNatpis = SwingUtil.createReadOnlyTextField(90);
        if (Opcije.verzija.equalsIgnoreCase("S")){
           txtTipUlaza.addFocusListener(new NazivPoKljucuListener(txtTipUlaza, txtTipUlazaNatpis, "tip_ulaza", "SIFRA", "NAZIV")); 
        }
        txtTipUlaza.addKeyListener(KeyListeners.browseTipUlaza(txtTipUlaza, application));
        //TIP ULAZA zavrs
        txtMesec = SwingUtil.createSelectAllTextField(25, true, SwingConstants.RIGHT, 16);
        txtMesec.setDocument(new NumberDocument(2));
        txtMesec.addFocusListener(new ProveraUnosaListener(this));
        txtMesecNatpis = SwingUtil.createReadOnlyTextField(100, Color.black, 16);
        txtMesec.addFocusListener(new NazivPoKljucuListener(txtMesec, txtMesecNatpis, "MESEC", "SIFRA", "NAZIV"));
        txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec, application));
        txtBrojDana = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT, 16);
        txtBrojDana.setDocument(new NumberDocument(3, 0, true));
        txtBrojDana.addFocusListener(new ProveraUnosaListener(this));
        txtValuta = SwingUtil.createSelectAllTextField(80, true, SwingConstants.LEFT, 16);
        txtValuta.setDocument(new DateDocument());
        txtValuta.addFocusListener(new ProveraUnosaListener(this));

        txtOsnovica = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT, 16);
        txtOsnovica.setDocument(new NumberDocument(16, 2));
        txtOsnovica.addFocusListener(new ProveraUnosaListener(this));
        txtRacun = SwingUtil.createSelectAllTextField(Opcije.verzija.equalsIgnoreCase("B") ? 130 : 115, true, SwingConstants.LEFT, 16);
        txtRacun.setDocument(new StringDocument(50));
        txtRacun.addFocusListener(new ProveraUnosaListener(this));
        // Tab from the invoice number goes straight to the first button unless the currency row
        // follows; with CARINA_DEVIZE the last field, txtPotrazv, takes that role.
        if (!opcija_carina_devize) {
            txtRacun.setNextFocusableComponent(pnlButtons.getComponent(0));
        }

        // Exchange rate with up to 6 decimals; its editability is switched at the txtOpis step.
        txtVal = SwingUtil.createSelectAllTextField(120, true, SwingConstants.RIGHT, 16);
        txtVal.setDocument(new NumberDocument(3, 6));
        txtVal.addFocusListener(new ProveraUnosaListener(this));
        txtDugujev = SwingUtil.createSelectAllTextField(120, true, SwingConstants.RIGHT, 16);
        txtDugujev.setDocument(new NumberDocument(16, 2));
        txtDugujev.addFocusListener(new ProveraUnosaListener(this));
        txtPotrazv = SwingUtil.createSelectAllTextField(120, true, SwingConstants.RIGHT, 16);
        txtPotrazv.setDocument(new NumberDocument(16, 2));
        txtPotrazv.addFocusListener(new ProveraUnosaListener(this));

        if (opcija_carina_devize) {
            txtPotrazv.setNextFocusableComponent(pnlButtons.getComponent(0));
        }
        // Read-only totals filled by podesiSaldo.
        txtSaldo = SwingUtil.createReadOnlyTextField(145, SwingConstants.RIGHT, Color.black, 16);
        txtSaldoDuguje = SwingUtil.createReadOnlyTextField(145, SwingConstants.RIGHT, Color.black, 16);
        txtSaldoPotraz = SwingUtil.createReadOnlyTextField(145, SwingConstants.RIGHT, Color.black, 16);
        // Invoice date; when the item is new the txtOdnos step pre-fills it with the order date.
        txtDatumRacuna = SwingUtil.createSelectAllTextField(85, true, SwingConstants.LEFT, 16);
        txtDatumRacuna.setDocument(new DateDocument());
        txtDatumRacuna.addFocusListener(new ProveraUnosaListener(this));
        // Procurement code, up to 6 digits, laid out and stored only under the tenderi option.
        txtNabavka = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT, 16);
        txtNabavka.addFocusListener(new ProveraUnosaListener(this));
        txtNabavka.setDocument(new NumberDocument(6));
        txtNabavkaNatpis = SwingUtil.createReadOnlyTextField(187);
        txtNabavka.addFocusListener(new NazivPoKljucuListener(txtNabavka, txtNabavkaNatpis, "NABAVKA", "SIFRA", "NAZIV"));
        txtNabavka.addKeyListener(KeyListeners.browseNabavka(txtNabavka, application));
    }

    /**
     * Lays the entry area out as a one-column grid of flow rows: header fields, looked-up names,
     * item labels, item fields, the tax and due-date row, then the optional POPDV-name row and
     * currency rows. Labels are created here, so the constructors can change their visibility only
     * after this has run.
     */
    @Override
    protected void layoutComponentsUnos(Container aContainer) {
        kamateOpcija = Opcija.ukljuceno(Opcija.KAMATE);
        tenderiOpcija = Opcija.ukljuceno(Opcija.TENDERI);
        opcija_putnik_iznos = Opcija.ukljuceno(Opcija.PUTNIK) && Opcija.vrednostInt(Opcija.PUTNIK) == 1;
        boolean opcijaSklaNal = Opcija.ukljuceno(Opcija.SKLADISTE_U_NALOGU);
        JPanel content = createGridPane(0, 1);
        JPanel row = null; //jedan red panela
        //=================================
        //===========u prvom redu panela je dokument====================
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("VK:", 37, 16));
        row.add(txtVrsta);
        row.add(txtVrstaNatpis);
        row.add(SwingUtil.createJLabel("Nalog:", 55, 16));
        row.add(txtNalog);

        // Order-date label width: 174 pixels minus 54 for the currency or ratio field and minus 54
        // for tenderi; with both options it is 174 - 54 - 54 = 66.
        int sirinaLabelaDatNaloga = 174;

        if (opcija_carina_devize || Dodatak.uniontrans()) {
            sirinaLabelaDatNaloga -= 54;
        }
        if (tenderiOpcija) {
            sirinaLabelaDatNaloga -= 54;
        }
        row.add(SwingUtil.createJLabel("Datum naloga:", sirinaLabelaDatNaloga, 16));
        row.add(txtDatn);
        if (opcija_carina_devize) {
            row.add(SwingUtil.createJLabel("Val/kurs:", 80, 16));
            row.add(txtValutaNaziv);
        }
        if (Dodatak.uniontrans()) {
            row.add(SwingUtil.createJLabel("Odnos:", 50, 16));
            row.add(txtOdnos);
        }
        // Width of the label before the document description: 133 pixels, or 60 with
        // CARINA_DEVIZE. The label is left out whenever tenderi, the traveller option or TRIGEMA
        // takes the space.
        int sirinaPoljaOpisD = 133;
        if (opcija_carina_devize) {
            sirinaPoljaOpisD -= 73;
        }
          if (!tenderiOpcija && !(opcija_putnik_iznos || (Opcija.ukljuceno(Opcija.TRIGEMA)))) {
            row.add(SwingUtil.createJLabel("OpisD:", sirinaPoljaOpisD, 16));
        }
     
        row.add(txtOpisD);
        // Without the add-on the 1-pixel ratio field is still placed here so focus passes through
        // it after the header.
        if (!Dodatak.uniontrans()) {
            row.add(txtOdnos);
        }

        // Traveller name shares the first row when the traveller option or TRIGEMA is on.
        if ((opcija_putnik_iznos) || (Opcija.ukljuceno(Opcija.TRIGEMA))) {
            row.add(txtPutnikNatpis);
        }

        // The month name is left out of the first row only when the TRIGEMA flag is set together
        // with the traveller condition; in that case the currency row shows it instead.
        if (!opcija_trigma || !(opcija_putnik_iznos || (Opcija.ukljuceno(Opcija.TRIGEMA)))) {
            row.add(txtMesecNatpis);
        }

        // With tenderi the procurement name goes at the end of the first row.
        if (tenderiOpcija) {
            row.add(txtNabavkaNatpis);
        }
        content.add(row);

        //=============u drugom redu panela nazivi============================
        row = createFlowPane();
        // Second row holds the looked-up names of account, counterparty, organisation, unit and
        // either vehicle or cost centre, in item field order.
        row.add(txtKontoNatpis);
        row.add(txtKomtNatpis);
        if (Opcije.verzija.equalsIgnoreCase("B")) {
            row.add(txtEntitetKomt);
        }

        row.add(txtOrgNatpis);
        row.add(txtRjNatpis);
        if (opcija_trigma) {
            row.add(txtVozilaNatpis);
        } else {
            row.add(txtMjestoTroskaNatpis);
        }
        content.add(row);
        //=========u trećem redu panela su natpisi stavke dokumenta=======================
        row = createFlowPane();
        // Each label is built from its field, so the label row and the field row below must add
        // the same fields in the same order for the columns to line up.
        row.add(SwingUtil.createJLabel("Red", txtRbr, SwingConstants.RIGHT, 16));
        row.add(SwingUtil.createJLabel("Datum dok", txtDatd, SwingConstants.LEFT, 16));
        row.add(SwingUtil.createJLabel("Konto", txtKonto, SwingConstants.LEFT, 16));
        if (Dodatak.vodovod_bijeljina()) {
            row.add(SwingUtil.createJLabel("Pr.Osn", txtProcOsn, SwingConstants.LEFT, 16));
        }
        row.add(SwingUtil.createJLabel("Opis", txtOpis, SwingConstants.LEFT, 16));
        row.add(SwingUtil.createJLabel("Komitent", txtKomt, SwingConstants.RIGHT, 16));
        //PUTNIK krc
        if ((opcija_putnik_iznos) || (Opcija.ukljuceno(Opcija.TRIGEMA))) {
            row.add(SwingUtil.createJLabel("Putnik", txtPutnik, SwingConstants.RIGHT, 16));
        }
        //PUTNIK kraj
        row.add(SwingUtil.createJLabel("Org", txtOrg, SwingConstants.RIGHT, 16));
        row.add(SwingUtil.createJLabel("Rj", txtRj, SwingConstants.RIGHT, 16));
        if (opcija_trigma) {
            row.add(SwingUtil.createJLabel("Vozilo", txtVozila, SwingConstants.RIGHT, 16));
        } else {
            row.add(SwingUtil.createJLabel("M.Troška", txtMjestoTroska, SwingConstants.LEFT, 16));
        }
        if (tenderiOpcija) {
            row.add(SwingUtil.createJLabel("Nabavka", txtNabavka, SwingConstants.RIGHT, 16));
        }
        row.add(SwingUtil.createJLabel("Duguje", txtDuguje, SwingConstants.RIGHT, 16));
        row.add(SwingUtil.createJLabel("Potražuje", txtPotraz, SwingConstants.RIGHT, 16));
        content.add(row);

        //===========u četvrtom redu panela su podaci o stavci
        row = createFlowPane();
        // Field row: the order of adding here is also the focus order, which unosIspravanDo
        // follows when deciding which checks apply.
        row.add(txtRbr);
        row.add(txtDatd);
        row.add(txtKonto);
        if (Dodatak.vodovod_bijeljina()) {
            row.add(txtProcOsn);
        }
        row.add(txtOpis);
        row.add(txtKomt);
         //PUTNIK krc
        if ((opcija_putnik_iznos) || (Opcija.ukljuceno(Opcija.TRIGEMA))) {
            row.add(txtPutnik);
        }
         //PUTNIK kraj
        row.add(txtOrg);
        row.add(txtRj);
        if (opcija_trigma) {
            row.add(txtVozila);
        } else {
            row.add(txtMjestoTroska);
        }

        if (tenderiOpcija) {
            row.add(txtNabavka);
        }
        row.add(txtDuguje);
        row.add(txtPotraz);
        content.add(row);
        // Fifth row mixes interest flag, warehouse, non-deductible VAT, UF/IF, POPDV, entry type,
        // base, month, due date, invoice date and invoice number; label widths shrink when more of
        // them are present.
        row = createFlowPane();
        // Created here and kept in fields so the constructors can hide them afterwards.
        labelKamate = SwingUtil.createJLabel("Kamate:", 65, 16);
        row.add(labelKamate);
        row.add(txtKamate);
        labelSkla = SwingUtil.createJLabel("Skla:", 40, 16);
        row.add(labelSkla);
        row.add(txtSkla);
        labelUlPdv_ne = SwingUtil.createJLabel("UlPdv_ne:", 84, 16);
        row.add(labelUlPdv_ne);
        row.add(txtUlpdvNe);
        row.add(SwingUtil.createJLabel("UF/IF:", 50, 16));
        row.add(txtUfif);
        // The POPDV field is labelled "PoPdv:" in version "S" and "PDV D:" in version "B"; other
        // versions do not show it.
        if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
            row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S") ? "PoPdv:" : "PDV D:", 60, 16));
            row.add(txtPdv_dod);
        }

        if (Opcije.verzija.equalsIgnoreCase("S")) {
            row.add(SwingUtil.createJLabel("Tip:", 20, 16));
            row.add(txtTipUlaza);  //TIP ULAZA
            row.add(SwingUtil.createJLabel("Osnov:", 58, 16));
            row.add(txtOsnovica);
        }
        // Month-label width: 85 pixels, minus 20 for version "S", minus 22 with KAMATE, minus 21
        // with the warehouse or version "S", plus 82 outside "S" and "B". Version "S" with KAMATE
        // gives 85 - 20 - 22 - 21 = 22; another version without these options gives 167.
        int sirinaLabelaMjeseca = 85;
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            sirinaLabelaMjeseca -= 20;
        }
        if (kamateOpcija) {
            sirinaLabelaMjeseca -= 22;
        }
        if ((Opcije.finkuf && opcijaSklaNal) || (Opcije.verzija.equalsIgnoreCase("S"))) {
            sirinaLabelaMjeseca -= 21;
        }
        if (!Opcije.verzija.equalsIgnoreCase("S") && !Opcije.verzija.equalsIgnoreCase("B")) {
            sirinaLabelaMjeseca += 82;
        }

        // The short label is used only with KAMATE together with the warehouse or version "S",
        // matching the narrow width computed above.
        row.add(SwingUtil.createJLabel(((kamateOpcija && ((Opcije.finkuf && opcijaSklaNal) || (Opcije.verzija.equalsIgnoreCase("S")))) ? (Opcije.verzija.equalsIgnoreCase("B") ? "Mj:" : "Me:") : Nazivi.Mjesec(true)), sirinaLabelaMjeseca, 16));
        row.add(txtMesec);
        // Due-date label width: 88, minus 20 for "S", minus 19 with KAMATE, minus 33 with the
        // warehouse or "S", plus 71 outside "S" and "B"; version "S" with KAMATE gives 16.
        int sirinaLabelaValute = 88;
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            sirinaLabelaValute -= 20;
        }
        if (kamateOpcija) {
            sirinaLabelaValute -= 19;
        }
        if ((Opcije.finkuf && opcijaSklaNal) || (Opcije.verzija.equalsIgnoreCase("S"))) {
            sirinaLabelaValute -= 33;
        }
        if (!Opcije.verzija.equalsIgnoreCase("S") && !Opcije.verzija.equalsIgnoreCase("B")) {
            sirinaLabelaValute += 71;
        }

        row.add(SwingUtil.createJLabel((kamateOpcija && ((Opcije.finkuf && opcijaSklaNal) || (Opcije.verzija.equalsIgnoreCase("S")))) ? "Val:" : "Valuta:", sirinaLabelaValute, 16));
        row.add(txtBrojDana);
        row.add(txtValuta);

        // Only version "B" shows the invoice-date field, and only there does unosIspravanDo
        // require it for UF and KI items.
        if (Opcije.verzija.equalsIgnoreCase("B")) {
            row.add(SwingUtil.createJLabel(((Opcije.finkuf && kamateOpcija && opcijaSklaNal) || kamateOpcija) ? "Dat:" : "Dat r:", 50, 16));
            row.add(txtDatumRacuna);
        }
        // Invoice-label width: 74, minus 20 with KAMATE, minus 16 with the warehouse or "S", plus
        // 92 outside "S" and "B".
        int sirinaLabelaRacuna = 74;
        if (kamateOpcija) {
            sirinaLabelaRacuna -= 20;
        }
        if ((Opcije.finkuf && opcijaSklaNal) || (Opcije.verzija.equalsIgnoreCase("S"))) {
            sirinaLabelaRacuna -= 16;
        }
        if (!Opcije.verzija.equalsIgnoreCase("S") && !Opcije.verzija.equalsIgnoreCase("B")) {
            sirinaLabelaRacuna += 92;
        }
        // The short text "Rač:" is used only when finkuf is on together with KAMATE or version
        // "S".
        row.add(SwingUtil.createJLabel((Opcije.finkuf && (kamateOpcija || (Opcije.verzija.equalsIgnoreCase("S")))) ? "Rač:" : "Račun:", sirinaLabelaRacuna, 16));
        row.add(txtRacun);
        content.add(row);

        // Version "S" adds a row with the POPDV and entry-type names, which are the fields
        // unosIspravanDo checks for emptiness.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            row = createFlowPane();
            row.add(txtPdv_dodNatpis);
            row.add(txtTipUlazaNatpis);
            content.add(row);
        }

        // Currency rows: a blank spacer label pushes rate, foreign debit and foreign credit under
        // the domestic debit and credit columns.
        if (opcija_carina_devize) {
            row = createFlowPane();
            // The spacer is 620 pixels wide when TRIGEMA conditions apply and 618 otherwise; the
            // field row below uses 520 in the first case because the month name is placed before
            // the rate.
            row.add(SwingUtil.createJLabel("", (opcija_trigma && opcija_carina_devize && (opcija_putnik_iznos || (Opcija.ukljuceno(Opcija.TRIGEMA)))) ? 620 : 618));
            row.add(SwingUtil.createJLabel("Kurs", txtVal, SwingConstants.RIGHT, 16));
            row.add(SwingUtil.createJLabel("D(valuta)", txtDugujev, SwingConstants.RIGHT, 16));
            row.add(SwingUtil.createJLabel("P(valuta)", txtPotrazv, SwingConstants.RIGHT, 16));
            content.add(row);

            row = createFlowPane();
            row.add(SwingUtil.createJLabel("", (opcija_trigma && opcija_carina_devize && (opcija_putnik_iznos || (Opcija.ukljuceno(Opcija.TRIGEMA)))) ? 520 : 618, 16));
            if (opcija_trigma && opcija_carina_devize && (opcija_putnik_iznos || (Opcija.ukljuceno(Opcija.TRIGEMA)))) {
                row.add(txtMesecNatpis);
            }
            row.add(txtVal);
            row.add(txtDugujev);
            row.add(txtPotrazv);
            content.add(row);
        }
        aContainer.add(content);
    }

    /**
     * Balance row under the item list; the Knjiženje button appears only when ZABRANJENO_BRISANJE
     * is on, and the SALDO label narrows from 537 to 454 pixels to make room for it.
     */
    @Override
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = null; //jedan red panela
        row = createFlowPane();
        // The same option also makes citanje refuse orders that are already posted.
        boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
        if (opcijaBezBrisanja) {
            row.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje", "")));
        }
        row.add(SwingUtil.createJLabel("SALDO:", opcijaBezBrisanja ? 454 : 537, 16));
        row.add(txtSaldo);
        row.add(txtSaldoDuguje);
        row.add(txtSaldoPotraz);
        aContainer.add(row);
    }

    /**
     * Runs SQL_LIST for the current company, year, type and order; parameters are added in exactly
     * the order of its placeholders.
     */
    public void onShow() {
        ArrayList params = new ArrayList();
        params.add(Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(vrsta);
        params.add(nalog);
        // The query uses the field values at call time, so callers set vrsta and nalog (and
        // godina) first.
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    @Override
    protected void configureTable(
            ) {
        // No columns means the query has not produced a result yet, and setting widths by name
        // would have nothing to address.
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }
        // Column names here must match the SQL_LIST aliases; optional columns are configured only
        // under the options that added them to the query.
        tblSpisak.setRowHeight((int)(20d * Procedure.fh));
        SwingUtil.setColumn(tblSpisak, "Rbr", 25, 40, 60);
        SwingUtil.setColumn(tblSpisak, "VK", 25, 30, 35);
        SwingUtil.setColumn(tblSpisak, "Dat.dok", 85, 90, 100);
        SwingUtil.setColumn(tblSpisak, "Konto", 40, 50, 170);
        SwingUtil.setColumn(tblSpisak, "Popdv", 40, 50, 70);
        SwingUtil.setColumn(tblSpisak, "Opis", 100, 180, 200);
        SwingUtil.setColumn(tblSpisak, "Komit", 40, 60, 70);
        //PUTNIK KRECE
        if ((opcija_putnik_iznos) || (Opcija.ukljuceno(Opcija.TRIGEMA))) {
            SwingUtil.setColumn(tblSpisak, "Putnik", 40, 60, 70);
        }

        //PUTNIK ZAVRS

        if (Opcije.verzija.equalsIgnoreCase("S")) {
            SwingUtil.setColumn(tblSpisak, "Tip", 30, 35, 40);
        }
        SwingUtil.setColumn(tblSpisak, "Org", 25, 40, 50);
        SwingUtil.setColumn(tblSpisak, "Rj", 25, 40, 50);
        if (!Opcija.ukljuceno(Opcija.TRIGEMA)) {
            SwingUtil.setColumn(tblSpisak, "Mjesto_troska", "M.troška", 25, 40, 80);
        }
        if (Opcija.ukljuceno(Opcija.TENDERI)) {
            SwingUtil.setColumn(tblSpisak, "Nabavka", 25, 40, 50);
        }
        SwingUtil.setColumn(tblSpisak, "UFIF", 25, 40, 50);
        SwingUtil.setColumn(tblSpisak, "Mesec", Nazivi.Mjesec(false), 25, 60, 80);
        SwingUtil.setColumn(tblSpisak, "Racun", "Račun", 60, 80, 150);
        SwingUtil.setColumn(tblSpisak, "Duguje", 70, 80, 180);
        SwingUtil.setColumn(tblSpisak, "Potrazuje", "Potražuje", 70, 80, 180);
        // PrometFrame's own configuration runs after the widths are set.
        super.configureTable();
    }

    /**
     * Copies every field into the instance fields. Unparsable numbers become 0, empty or bad dates
     * go through Util.strToDate, and some fields are read only under their option, so the others
     * keep their previous values.
     */
    @Override
    public void saEkrana() {
        // The header key is read on every call, so every later check and lookup uses what is on
        // screen now.
        nalog = NumberUtil.strToIntDef(txtNalog.getText().trim(), 0);
        datn = Util.strToDate(txtDatn.getText().trim());
        if (opcija_carina_devize) {
            valutaNaziv = txtValutaNaziv.getText().toUpperCase().trim();
        }
        datd = Util.strToDate(txtDatd.getText().trim());
        valuta = Util.strToDate(txtValuta.getText().trim());
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
        komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
        //PUTNIK krc
        if ((opcija_putnik_iznos) || (Opcija.ukljuceno(Opcija.TRIGEMA))) {
            putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
        }
        //PUTNIK kraj
        org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
        rj = NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
        if (opcija_trigma) {
            vozila = NumberUtil.strToIntDef(txtVozila.getText().trim(), 0);
        }
        mjestoTroska = txtMjestoTroska.getText().trim();
        nabavka = NumberUtil.strToIntDef(txtNabavka.getText().trim(), 0);
        opis = txtOpis.getText().trim();
        konto = txtKonto.getText().trim();
        if (Dodatak.vodovod_bijeljina()) {
            procosn = NumberUtil.strToDoubleDef(txtProcOsn.getText().trim(), 0);
        }
        racun = txtRacun.getText().trim();
        duguje = NumberUtil.strToDoubleDef(txtDuguje.getText().trim(), 0);
        potraz = NumberUtil.strToDoubleDef(txtPotraz.getText().trim(), 0);
        mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
        datumRacuna = Util.strToDate(txtDatumRacuna.getText().trim());
        // UF/IF is normalised case-insensitively: "u" or "uf" become "UF", "i" or "if" become
        // "IF"; any other text is kept as typed.
        if ("U".equalsIgnoreCase(txtUfif.getText().trim()) || "UF".equalsIgnoreCase(txtUfif.getText().trim())) {
            txtUfif.setText("UF");
        }
        if ("I".equalsIgnoreCase(txtUfif.getText().trim()) || "IF".equalsIgnoreCase(txtUfif.getText().trim())) {
            txtUfif.setText("IF");
        }
        ufif = txtUfif.getText().trim();
        pdv_dod = txtPdv_dod.getText().trim();
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            tipUlaza = NumberUtil.strToIntDef(txtTipUlaza.getText().trim(), 0);
        }
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            osnovica = NumberUtil.strToDoubleDef(txtOsnovica.getText().trim(), 0);
        }

        // The same field is read either as a D/N flag or as an amount, depending on the add-on.
        if (Dodatak.ciklonizacija()) {
            neodbitniPdvDaNe = txtUlpdvNe.getText().trim();
        } else {
            ulpdv_ne = NumberUtil.strToDoubleDef(txtUlpdvNe.getText().trim(), 0);
        }
        skla = NumberUtil.strToIntDef(txtSkla.getText().trim(), 0);
        // Interest flag is true only for an exact upper-case "D".
        kamateDaNe = "D".equals(txtKamate.getText());
        val = NumberUtil.strToDoubleDef(txtVal.getText().trim(), 0);
        dugujev = NumberUtil.strToDoubleDef(txtDugujev.getText().trim(), 0);
        potrazv = NumberUtil.strToDoubleDef(txtPotrazv.getText().trim(), 0);
        odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 0);
    }

    /**
     * Shows the header part only; items are shown by naEkranStavku.
     */
    @Override
    public void naEkran() {
        //Ako zapis nije pronadjen vrijednosti kljucne za primanje entiteta se ne resetuju
        if (slogPronadjen) {
            txtNalog.setText(String.valueOf(nalog));
        }
        // A header that was not found clears the order date so a new one must be entered.
        txtDatn.setText((slogPronadjen) ? Util.formatDate(datn) : "");
        SystemOut.println("VALUTA NAZIV: " + valutaNaziv);
        if (opcija_carina_devize) {
            txtValutaNaziv.setText((slogPronadjen) ? valutaNaziv : "");
        }
        // Document description is the short type name followed by " - " and the order number; for
        // order 15 it ends with " - 15", and it is blank when the type is not in DOK.
        dodajUslov("VRSTAD", vrsta);
        CursorTableModel ctm = findCol("dok", "SKRNAZ");
        txtOpisD.setText(!ctm.isEmpty() ? new StringBuilder().append(ctm.getStringAtCol("SKRNAZ")).append(" - ").append(nalog).toString() : "");
    }

    /**
     * Validates the screen in field order up to the given control. Each field's block returns true
     * when aControl is that field, after any work that belongs to leaving it, so only fields
     * before aControl are checked; calling it with a late control (as savePressed does) checks
     * everything. A failed check shows a message, moves focus to the bad field and returns false.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Re-reads the screen first so every check below sees the current texts.
        saEkrana();
        //VRSTA
        if (aControl == txtVrsta) {
            return true;
        }
        // From here on the type must be set and valid, because every later lookup filters by it.
        if (vrsta == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Vrstu dokumenta.");
            SwingUtil.setFocusTo(txtVrsta, true);
            return false;
        }
        if (txtVrstaNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu knjiženja.");
            SwingUtil.setFocusTo(txtVrsta, true);
            return false;
        }
        //NALOG
        if (aControl == txtNalog) {
            // On leaving the order number the first free NALOG for this company, year and type is
            // proposed, and the order browser is rebound to the same type.
            ArrayList paramsNal = new ArrayList();
            paramsNal.add(Procedure.sifra_preduzeca);
            if (Opcije.viseGodina) {
                paramsNal.add(godina);
            }
            paramsNal.add(vrsta);
            PrviSlobodanBrojListener.pronadji(
                    txtNalog,
                    "NAL",
                    "NALOG",
                    new StringBuilder(" where SIFRA=? ")
                    .append(Opcije.viseGodina ? " AND GODINA=? " : "")
                    .append(" AND VRSTA=?  ")
                    .toString(),
                    paramsNal);
            KeyListeners.poveziBrowseNal(txtNalog, application, godina, vrsta, potvrda);
            return true;
        }

        // Order 0 means no order was entered, since saEkrana turns an empty field into 0.
        if (nalog == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Nalog dokumenta.");
            SwingUtil.setFocusTo(txtNalog, true);
            return false;
        }
        //DATN
        if (aControl == txtDatn) {
            return true;
        }
        // A missing or unparsable order date is null after saEkrana.
        if (datn == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum naloga.");
            SwingUtil.setFocusTo(txtDatn, true);
            return false;
        }

        if (aControl == txtValutaNaziv) {
            return true;
        }
        // The ratio field is the last header field, so leaving it closes the header: a new item
        // inherits the order date as document and invoice date, the currency rate is refreshed, a
        // changed order date is confirmed, and the next free item number is proposed.
        if (aControl == txtOdnos) {
            if (!stavkaPronadjena) {
                txtDatd.setText(txtDatn.getText());
            }
            if (!stavkaPronadjena) {
                txtDatumRacuna.setText(txtDatn.getText());
            }
            // With a currency name the rate comes from the valuta table; a missing row or a rate
            // of 0 is refused and clears txtVal, while an empty name clears the rate so it can be
            // typed.
            if (opcija_carina_devize) {
                if (valutaNaziv.length() != 0) {
                    dodajUslov("VALUTA", valutaNaziv);
                    CursorTableModel rs = readTab("valuta");
                    double kursValute = (!rs.isEmpty()) ? rs.getDoubleAtCol("KURS") : 0;
                    if (kursValute == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan naziv valute.");
                        txtVal.setText("");
                        return false;
                    }
                    txtVal.setText(new StringBuilder().append(kursValute).toString());
                } else {
                    txtVal.setText("");
                }
            }
            ArrayList paramsNalDatum = new ArrayList();
            paramsNalDatum.add(Procedure.sifra_preduzeca);
            if (Opcije.viseGodina) {
                paramsNalDatum.add(godina);
            }
            paramsNalDatum.add(vrsta);
            paramsNalDatum.add(nalog);
            // Runs only for an order that was read from the database (stari_datn set) whose date
            // was changed. Declining restores the old date; accepting rewrites DATN on every row
            // of this order and then updates stari_datn so the same change is not asked again.
            if (stari_datn != null && stari_datn.compareTo(datn) != 0) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, new StringBuilder("Da li ste sigurni da želite ")
                        .append(Nazivi.promjenu(false)).append("  datuma naloga\"")
                        .append(Util.formatDate(stari_datn)).append(" \"  na\"")
                        .append(Util.formatDate(datn)).append(" \" za ").append(Nazivi.cijeli(false))
                        .append(" nalog ?")
                        .toString());
                if (!potvrda) {
                    txtDatn.setText(Util.formatDate(stari_datn));
                    txtDatn.requestFocus();
                    return false;
                }
                // The parameter list follows the placeholders of this where clause: company,
                // optional year, type, order.
                IzmjenaPoljaZaDokument.izmjeniPolje(datn, "NAL", "DATN", " where SIFRA=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRSTA=? AND  NALOG=? ", paramsNalDatum);
                stari_datn = datn;
            }
            ArrayList paramsRbr = new ArrayList();
            paramsRbr.add(Procedure.sifra_preduzeca);
            if (Opcije.viseGodina) {
                paramsRbr.add(godina);
            }
            paramsRbr.add(vrsta);
            paramsRbr.add(nalog);
            // Proposes the next free RED for this order into txtRbr.
            PrviSlobodanBrojListener.pronadji(
                    txtRbr,
                    "NAL",
                    "RED",
                    new StringBuilder(" where SIFRA=? ")
                    .append(Opcije.viseGodina ? " AND GODINA=? " : "")
                    .append("  AND VRSTA=? AND NALOG=?   ").toString(),
                    paramsRbr);
            return true;
        }
        // RBR
        if (aControl == txtRbr) {
            // Leaving the item number also proposes the first free RED and rebinds the item
            // browser to this order.
            ArrayList paramsRbr = new ArrayList();
            paramsRbr.add(Procedure.sifra_preduzeca);
            if (Opcije.viseGodina) {
                paramsRbr.add(godina);
            }
            paramsRbr.add(vrsta);
            paramsRbr.add(nalog);
            PrviSlobodanBrojListener.pronadji(
                    txtRbr,
                    "NAL",
                    "RED",
                    new StringBuilder(" where SIFRA=? ").append(Opcije.viseGodina ? " AND GODINA=? " : "")
                    .append(" AND VRSTA=? AND NALOG=?  ").toString(),
                    paramsRbr);
            KeyListeners.poveziBrowseNalRed(txtRbr, application, godina, vrsta, nalog, potvrda);

            return true;
        }
        // Item 0 means no item number was given.
        if (rbr == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Redni broj dokumenta.");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }
        // DATD
        if (aControl == txtDatd) {
            return true;
        }
        if (datd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum dokumenta.");
            SwingUtil.setFocusTo(txtDatd, true);
            return false;
        }
        //KONTO
        if (aControl == txtKonto) {
            return true;
        }

        // An empty account is refused before the length check so the messages differ.
        if (konto.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Konto.");
            SwingUtil.setFocusTo(txtKonto, true);
            return false;
        }
        // Accounts shorter than 3 characters (version "H") or 4 (others) are synthetic; for
        // example "20" is refused and "2020" passes outside "H".
        if (konto.length() < (Opcije.verzija.equalsIgnoreCase("H") ? 3 : 4)) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Analitički Konto.");
            SwingUtil.setFocusTo(txtKonto, true);
            return false;
        }
        // An empty account name after the lookup means the code is not in the account table.
        if (txtKontoNatpis.getText().length() == 0) {
            JOptionPane.showMessageDialog(this,
                    "Unesite ispravnu sifru konta.",
                    "Neispravan unos",
                    JOptionPane.WARNING_MESSAGE);
            SwingUtil.setFocusTo(txtKonto, true);
            return false;
        }

        if (Dodatak.vodovod_bijeljina()) {
            if (aControl == txtProcOsn) {
                return true;
            }
            // Under this add-on the percentage must lie between 0 and 100; both ends are allowed.
            if (procosn < 0 || procosn > 100) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan procenat");
                SwingUtil.setFocusTo(txtProcOsn, true);
                return false;
            }

        }
        //OPIS
        if (aControl == txtOpis) {
            // Leaving the description reads the account row once and caches its flags (oznaka,
            // TROSAK_DA, DEVIZE_DA, ENTITET); the later org, debit and currency steps rely on
            // these cached values, which change only here.
            if (Opcije.kontpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("KONTO", konto);
            CursorTableModel rs = readTab("kont");

            oznaka = (!rs.isEmpty()) ? rs.getStringAtCol("oznaka") : "";
            trosakDa = (!rs.isEmpty()) ? rs.getStringAtCol("TROSAK_DA") : "";
            if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE)) {
                devizeDa = (!rs.isEmpty()) ? rs.getStringAtCol("DEVIZE_DA") : "";
            }
            //entitet konta se koristi samo u verziji "B"
            entitetKont = Opcije.verzija.equalsIgnoreCase("B") ? (!rs.isEmpty()) ? rs.getStringAtCol("ENTITET") : "" : "";

            // Currency fields turn white for foreign-currency accounts and take the read-only
            // colour otherwise; the rate is editable and focusable only when the header has no
            // currency name, because a named currency fills it from the table.
            if (opcija_carina_devize) {
                txtVal.setBackground(devizeDa.equalsIgnoreCase("D") ? Color.WHITE : bojaReadOnlyPolja);
                txtDugujev.setBackground(devizeDa.equalsIgnoreCase("D") ? Color.WHITE : bojaReadOnlyPolja);
                txtPotrazv.setBackground(devizeDa.equalsIgnoreCase("D") ? Color.WHITE : bojaReadOnlyPolja);
                txtVal.setEditable(valutaNaziv.length() == 0);
                txtVal.setFocusable(valutaNaziv.length() == 0);
            }
            return true;
        }

        if (aControl == txtKomt) {
            return true;
        }
        //KOMT
        if ((komt != 0 && txtKomtNatpis.getText().length() == 0)) {
            // A non-zero counterparty code must resolve to a name; 0 means no counterparty and is
            // allowed.
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komintenta.");
            SwingUtil.setFocusTo(txtKomt, true);
            return false;
        }
        //PUTNIK krc
        if ((opcija_putnik_iznos) || (Opcija.ukljuceno(Opcija.TRIGEMA))) {
            // When this step runs for txtPutnik the field is replaced by the counterparty's PUTNIK
            // column, or 0 when the counterparty is not found.
            if (aControl == txtPutnik) {
                if (Opcije.komtpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", komt);
                CursorTableModel rs = readTab("komt");
                txtPutnik.setText(new StringBuilder().append((!rs.isEmpty()) ? rs.getIntAtCol("PUTNIK") : 0).toString());
                return true;
            }
            //PUTNIK
            if ((putnik != 0 && txtPutnikNatpis.getText().trim().length() == 0)) {
                // A non-zero traveller must resolve to a name.
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru putnika.");
                SwingUtil.setFocusTo(txtPutnik, true);
                return false;
            }
        }
        //PUTNIK zavrs        
        //ORG
        if (aControl == txtOrg) {
            // Accounts flagged "D" in oznaka need a counterparty; the flag comes from the txtOpis
            // step.
            if (oznaka.equalsIgnoreCase("D") && komt == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komintenta.");
                SwingUtil.setFocusTo(txtKomt, true);
                return false;
            }
            //upozorenje ako se entitet konta razlikuje od entiteta komitenta
            if (Opcije.verzija.equalsIgnoreCase("B") && komt != 0) {
                // An entity mismatch in version "B" shows a message and moves focus to the
                // account, but the step still returns true.
                if (entitetKont.length() > 0) {
                    String entitetKomt = txtEntitetKomt.getText().trim();
                    if (!entitetKomt.equalsIgnoreCase(entitetKont)) {
                        SwingUtil.prikaziNeispravanUnos(this,
                                new StringBuilder().append("Ova šifra konta je rezervisana za entitet '")
                                .append(entitetKont).append("', a entitet komitenta je '")
                                .append(entitetKomt).append("'!").toString());
                        SwingUtil.setFocusTo(txtKonto, true);
                    }
                }
            }
            return true;
        }
        // Users with authorisation level 9 must always give an organisational unit.
        if ((Procedure.kor_ovlascenje1 == 9) && org == 0) {
            //korisnik sa ovlascenjem 9 mora unijeti org
            SwingUtil.prikaziNeispravanUnos(this, "Unesite organizacionu jedinicu.");
            SwingUtil.setFocusTo(txtOrg, true);
            return false;
        }
        // konto 5 mora imati i organizacionu jedinicu i radnu jedinicu i mjesto troska
        if ((Dodatak.piramida())) {
            // The substring is reached only after the length check above has ensured at least 3
            // characters.
            String konttemp = konto.substring(0, 1);
            if (konttemp.equals("5") && org == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite organizacionu jedinicu.");
                SwingUtil.setFocusTo(txtOrg, true);
                return false;
            }
        }

        if (Dodatak.vodovod_bijeljina()) {
            String konttemp = konto.substring(0, 1);
            // The year comes from the order date; Date.getYear counts from 1900, so it is added
            // back.
            int godina = datn.getYear() + 1900;
            // Under this add-on accounts starting with 5 or 6 need an organisational unit for
            // order years after the fixed one compared here.
            if ((org == 0) && godina > 2011 && (konttemp.equals("5") || konttemp.equals("6"))) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru organizacione.");
                SwingUtil.setFocusTo(txtOrg, true);
                return false;
            }
        }

        // A non-zero organisation code must resolve to a name.
        if (org != 0 && txtOrgNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru organizacione.");
            SwingUtil.setFocusTo(txtOrg, true);
            return false;
        }
        //RJ
        if (aControl == txtRj) {
            // Leaving the unit field checks the account's OZNAKAORG flag, which makes the
            // organisational unit mandatory, then resolves the organisation ID to limit the unit
            // browser.
            if (Opcije.kontpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("KONTO", konto);
            CursorTableModel rs_org = findCol("kont", "OZNAKAORG");
            String oznakaOrg = (!rs_org.isEmpty()) ? rs_org.getStringAtCol("OZNAKAORG") : "";
            if (oznakaOrg.equalsIgnoreCase("D") && org == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru org.jedinice!");
                SwingUtil.setFocusTo(txtOrg, true);
                return false;
            }

            // With RJ_BEZ_ORG the unit browser keeps its unrestricted binding from initComponents.
            if (!rj_bez_org) {
                if (Opcije.orgpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", org);
                CursorTableModel rs = findCol("org", "ID");
                orgid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
                KeyListeners.poveziBrowseRj(txtRj, application, orgid);
            }

            return true;
        }

        // konto 5 mora imati i organizacionu jedinicu i radnu jedinicu i mjesto troska
        if (Dodatak.piramida()) {
            // Under this add-on, accounts starting with 5 also need a unit.
            String konttemp = konto.substring(0, 1);
            if (konttemp.equals("5") && rj == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite radnu jedinicu.");
                SwingUtil.setFocusTo(txtRj, true);
                return false;
            }
        }

        // A non-zero unit code must resolve to a name.
        if (rj != 0 && txtRjNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru radne.");
            SwingUtil.setFocusTo(txtRj, true);
            return false;
        }

        //VOZILA
        if (opcija_trigma) {
            // Vehicle checks exist only under the TRIGEMA flag, where the vehicle field replaces
            // the cost centre.
            if (aControl == txtVozila) {
                return true;
            }
            if (vozila != 0 && txtVozilaNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji vozilo pod tom šifrom.");
                SwingUtil.setFocusTo(txtVozila, true);
                return false;
            }
        }
        //Mjesto troska
        if (aControl == txtMjestoTroska) {
            return true;
        }
        // konto 5 mora imati i organizacionu jedinicu i radnu jedinicu i mjesto troska
        if ((Dodatak.piramida())) {
            // Under this add-on, accounts starting with 5 need a cost centre that resolves to a
            // name.
            String konttemp = konto.substring(0, 1);
            if (konttemp.equals("5") && txtMjestoTroskaNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, new StringBuilder().append("Unesite  ")
                        .append(Nazivi.mjesto(false)).append(" troška.").toString());
                SwingUtil.setFocusTo(txtMjestoTroska, true);
                return false;
            }
        }

        // A typed cost centre must exist; an empty one is allowed here unless the account demands
        // it at the debit step.
        if (mjestoTroska.length() != 0 && txtMjestoTroskaNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, new StringBuilder().append("Ne postoji ")
                    .append(Nazivi.mjesto(false)).append(" troška pod tom šifrom.").toString());
            SwingUtil.setFocusTo(txtMjestoTroska, true);
            return false;
        }

        // Tenderi
        if (aControl == txtNabavka) {
            // The procurement check runs even when tenderi is off; the code is then normally 0,
            // and 0 passes.
            return true;
        }
        if (nabavka != 0 && txtNabavkaNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji nabavka pod tom šifrom.");
            SwingUtil.setFocusTo(txtNabavka, true);
            return false;
        }
        //DUGUJE
        if (aControl == txtDuguje) {
            // Accounts whose TROSAK_DA is "D" need a cost centre; the flag was cached at the
            // txtOpis step.
            if (trosakDa.equalsIgnoreCase("D") && mjestoTroska.length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, new StringBuilder().append("Uz ovo konto obavezno je ")
                        .append(Nazivi.mjesto(false)).append(" troška.").toString());
                SwingUtil.setFocusTo(txtMjestoTroska, true);
                return false;
            }
            return true;
        }
        //Uvodjenje deviznog iznosa
        SystemOut.println("CARINA_DEVIZE " + Opcija.ukljuceno(Opcija.CARINA_DEVIZE));
        // For a new item on a foreign-currency account with a named currency and a rate, a debit
        // that does not equal round(dugujev * val, 2) is treated as a foreign amount. With val
        // 1.95583 and a typed 100 the foreign debit becomes 100 and the debit 195.58; a later pass
        // finds 195.58 equal to round(100 * 1.95583, 2) and converts nothing again.
        if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE) && devizeDa.equalsIgnoreCase("D")) {
            SystemOut.println("CARINA_DEVIZE 1");
            if (!stavkaPronadjena && val != 0 && valutaNaziv.length() > 0) {
                SystemOut.println("CARINA_DEVIZE 1");
                SystemOut.println(dugujev);
                SystemOut.println(NumberUtil.round(duguje * val, 2));
                //uneseni iznos je devizni, preracunava se po kursu
                if (duguje != NumberUtil.round(dugujev * val, 2)) {
                    // The typed value moves to the foreign field before the domestic amount is
                    // recomputed from it.
                    txtDugujev.setText(new StringBuilder().append(duguje).toString());
                    dugujev = duguje;
                    duguje = NumberUtil.round(dugujev * val, 2);
                    txtDuguje.setText(new StringBuilder().append(duguje).toString());
                }
            }
        }
        //POTRAZ
        if (aControl == txtPotraz) {
            return true;
        }
        // Same conversion for the credit side, run only once validation has passed the credit
        // field.
        if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE) && devizeDa.equalsIgnoreCase("D")) {
            if (!stavkaPronadjena && val != 0 && valutaNaziv.length() > 0) {
                if (potraz != NumberUtil.round(potrazv * val, 2)) {
                    txtPotrazv.setText(new StringBuilder().append(potraz).toString());
                    potrazv = potraz;
                    potraz = NumberUtil.round(potrazv * val, 2);
                    txtPotraz.setText(new StringBuilder().append(potraz).toString());
                }
            }
        }
        // At least one side must be non-zero; amounts on both sides are allowed.
        if (duguje == 0 && potraz == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite dugovnu ili potražnu stranu.");
            SwingUtil.setFocusTo(txtDuguje, true);
            return false;
        }
        //KAMATE
        if (aControl == txtKamate) {
            // The interest, warehouse and non-deductible VAT fields have no checks of their own
            // here.
            return true;
        }
        if (aControl == txtSkla) {
            return true;
        }
        if (aControl == txtUlpdvNe) {
            return true;
        }
        
        if (Dodatak.ciklonizacija()){
            // A "D" flag needs a counterparty on the same item for order dates after the cutoff
            // compared here; the check uses a notice and returns false.
            if (neodbitniPdvDaNe.equalsIgnoreCase("D") && komt==0 && datn.after(Util.strToDate("01.10.2023"))) {
            SwingUtil.prikaziObavjestenje(this, "Neodbitni PDV se upisuje na stavci gde je upisan komitent!");
            SwingUtil.setFocusTo(txtUlpdvNe);
            return false;
        }
        }
        
        // Leaving UF/IF does several things in turn: the per-rate VAT dialog when the flag is "D",
        // the warehouse code check, and overwriting UF/IF with the account's kufkif value.
        if (aControl == txtUfif) {
            
            if (Dodatak.ciklonizacija() && neodbitniPdvDaNe.equalsIgnoreCase("D") ) {
            // Cancelling the dialog keeps focus on UF/IF; on success its four amounts are kept for
            // upis.
            UnosNeodbitnogPdvPoStopamaPoreza izborStopeDialog = new UnosNeodbitnogPdvPoStopamaPoreza(application.getMainFrame(), application, vrsta, nalog, rbr);
            if (!izborStopeDialog.execute()) {
                return false;
            }
             osnovicaNeodbitnogPdvOpstaStopa=izborStopeDialog.osnovicaNeodbitnogPdvOpstaStopa();
             neodbitniPdvOpstaStopa= izborStopeDialog.neodbitniPdvOpstaStopa();
             osnovicaNeodbitnogPdvPosebnaStopa= izborStopeDialog.osnovicaNeodbitnogPdvPosebnaStopa();
             neodbitniPdvPosebnaStopa= izborStopeDialog.neodbitniPdvPosebnaStopa();
        }
            
            
            // A non-zero warehouse code must resolve to an ID within the company; 0 means no
            // warehouse.
            if (skla != 0) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", skla);
                CursorTableModel rs = findCol("skla", "ID");
                sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
                if (sklaid == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                    SwingUtil.setFocusTo(txtSkla, true);
                    return false;
                }
            }

            //UF/IF se postavlja prema kontu, radi lakseg unosa
            if (Opcije.kontpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("KONTO", konto);
            CursorTableModel rs = readTab("kont");
            String kufkif = (!rs.isEmpty()) ? rs.getStringAtCol("kufkif") : "";
            int brojkuf = (!rs.isEmpty()) ? rs.getIntAtCol("brojkuf") : 0;
            // The proposal replaces whatever was typed; saEkrana reads the result on the next
            // call.
            txtUfif.setText(kufkif);
            // In version "H" the proposal is cleared for book type 6 with a credit amount and for
            // book type 9 with a debit amount.
            if (Opcije.verzija.equalsIgnoreCase("H")) {
                if (brojkuf == 6 && potraz != 0) {
                    txtUfif.setText("");
                }
                if (brojkuf == 9 && duguje != 0) {
                    txtUfif.setText("");
                }
            } else if (!Dodatak.kula_prom()) {
                // In other versions, unless the add-on applies, book type 6 needs a debit, type 8
                // with a counterparty and no debit is cleared unless the account starts with 8,
                // and type 7 needs a credit; otherwise the proposal is blanked.
                if (brojkuf == 6 && duguje == 0) {
                    txtUfif.setText("");
                }
                if (brojkuf == 8 && komt != 0 && duguje == 0) {
                    if (!konto.startsWith("8")) {
                        txtUfif.setText("");
                    }
                }
                if (brojkuf == 7 && potraz == 0) {
                    txtUfif.setText("");
                }
            }
            return true;
        }
        // Versions "B" and "S" validate the POPDV field; "B" proposes "X" and selects it so typing
        // replaces it.
        if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
            if (aControl == txtPdv_dod) {
                if (Opcije.verzija.equalsIgnoreCase("B")) {
                    txtPdv_dod.setText("X");
                    txtPdv_dod.selectAll();
                }
                return true;
            }
            //za UF/IF dokumente posle 30.06.2018 unesena POPDV pozicija mora biti ispravna
            if (Opcije.verzija.equalsIgnoreCase("S") && (ufif.equalsIgnoreCase("IF") || ufif.equalsIgnoreCase("UF")) && datd.after(Util.strToDate("30.06.2018"))) {
                // In version "S" a typed POPDV code on a UF or IF item after the cutoff date must
                // resolve to a name; an empty code passes.
                if (pdv_dod.length() != 0 && txtPdv_dodNatpis.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu POPDV poziciju.");
                    SwingUtil.setFocusTo(txtPdv_dod, true);
                    return false;
                }
            }
        }
        //TIP ULAZA
        if (aControl == txtTipUlaza) {
            return true;
        }
        //PDV_DOD
        if (Opcije.verzija.equalsIgnoreCase("B")) {
            // Version "B" requires a POPDV entry on every UF or IF item, either a number or X.
            if (ufif.equalsIgnoreCase("IF") && pdv_dod.length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite broj od 1 do 10 za izlazne fakture ili X ako nije dodatak na pdv prijavi!");
                SwingUtil.setFocusTo(txtPdv_dod, true);
                return false;
            }
            if (ufif.equalsIgnoreCase("UF") && pdv_dod.length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite broj od 1 do 9 za ulazne fakture ili X ako nije dodatak na pdv prijavi!");
                SwingUtil.setFocusTo(txtPdv_dod, true);
                return false;
            }
        }
        //OSNOVICA: racuna se iz procenta konta, a za UF na kontima 11 i 12 je obavezna
        if (!opcija_trigma) {
            // The base rules apply only in version "S" and not under the TRIGEMA flag; PROCENAT
            // and BROJKUF come from the current account.
            if (Opcije.verzija.equalsIgnoreCase("S")) {
                if (Opcije.kontpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("KONTO", konto);
                CursorTableModel rs = readTab("kont");
                int brojkuf = (!rs.isEmpty()) ? rs.getIntAtCol("BROJKUF") : 0;
                double procenat = (!rs.isEmpty()) ? rs.getDoubleAtCol("PROCENAT") : 0;
                // On the base step the base is derived from the debit and the account's
                // percentage, replacing what was typed. Debit 20 and PROCENAT 20 give 20 * (100 /
                // 20) = 100.0. With PROCENAT 0 the typed base is kept.
                if (aControl == txtOsnovica) {
                    if (procenat != 0) {
                        osnovica = NumberUtil.round(duguje * (100 / procenat), 2);
                    }
                    txtOsnovica.setText(new StringBuilder().append(osnovica).toString());
                    txtOsnovica.selectAll();
                    return true;
                }
                // A UF item on book type 11 or 12 after the cutoff date needs a non-zero base
                // unless the add-on applies or the POPDV code starts with "8e".
                if (ufif.equalsIgnoreCase("UF") && (brojkuf == 11 || brojkuf == 12) && osnovica == 0 && !Dodatak.piramida() && datd.after(Util.strToDate("30.06.2018")) && !pdv_dod.startsWith("8e")) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite osnovicu.");
                    SwingUtil.setFocusTo(txtOsnovica, true);
                    return false;
                }
            }
        }
        //MESEC
        if (aControl == txtMesec) {
            // Keeps a typed month; otherwise proposes the month of the document date (with
            // NAL_MESEC_IZ_DATD) or of the order date. Date.getMonth counts from 0, so a March
            // date gives "3".
            txtMesec.setText((mesec != 0) ? new StringBuilder().append(mesec).toString() : (mesec_iz_datd) ? ((datd != null) ? new StringBuilder().append(datd.getMonth() + 1).toString() : "") : (datn != null) ? new StringBuilder().append(datn.getMonth() + 1).toString() : "");
            txtMesec.selectAll();
            return true;
        }
        // A month with no name or with STATUS "D" is refused, so entries cannot go into a closed
        // month.
        if (mesec != 0) {
            if (Opcije.mesecpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", mesec);
            CursorTableModel rs = findCol("mesec", "STATUS");
            status = (!rs.isEmpty()) ? rs.getStringAtCol("STATUS") : "";
            // The name is checked before the status, and either condition alone refuses the month.
            if (txtMesecNatpis.getText().length() == 0 || status.equalsIgnoreCase("D")) {
                SwingUtil.prikaziNeispravanUnos(this, new StringBuilder().append("Unesite ispravnu šifru ").append(Nazivi.mjeseca(false)).append(".").toString());
                SwingUtil.setFocusTo(txtMesec, true);
                return false;
            }
        }
        //BROJ DANA ZA VALUTU
        if (aControl == txtBrojDana) {
            // The day count has no check of its own; it is used at the due-date step.
            return true;
        }
        //VALUTA
        if (aControl == txtValuta) {
            // A non-zero day count sets the due date to the document date plus that many days; 30
            // days after the 1st of a month lands 30 days later, and 0 keeps the typed due date.
            int brojDana = NumberUtil.strToIntDef(txtBrojDana.getText().trim(), 0);
            if (brojDana != 0) {
                valuta = Util.dateAddDays(datd, brojDana);
                txtValuta.setText(Util.formatDate(valuta));
            }
            return true;
        }
        // Under this add-on document type 4 must have a due date; elsewhere a missing due date on
        // a UF/IF item with a counterparty only asks for confirmation.
        if (Dodatak.vodovod_bijeljina()) {
            if (vrsta == 4 && valuta == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Datum valute je neophodno unijeti.");
                SwingUtil.setFocusTo(txtValuta, true);
                return false;
            }
        } //ako nije upisan datum valute postaviti pitanje
        else if (ufif.length() > 0 && komt != 0 && valuta == null) {
            // Declining returns focus to the due date; accepting lets validation continue with no
            // due date, which upis replaces with a placeholder date.
            if (!SwingUtil.upozorenjePotvrdjeno(this,
                    "Nije upisan datum valute!\n"
                    + "Da li ste sigurni da želite nastaviti?")) {
                SwingUtil.setFocusTo(txtValuta, true);
                return false;
            }
        }
        //DATUM RACUNA
        if (aControl == txtDatumRacuna) {
            // The invoice date is checked only after its own field has been passed.
            return true;
        }
        if (Opcije.verzija.equalsIgnoreCase("B")) {
            // Version "B" needs an invoice date for UF and KI items.
            if ((ufif.equalsIgnoreCase("UF") || ufif.equalsIgnoreCase("KI")) && datumRacuna == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum računa.");
                SwingUtil.setFocusTo(txtDatumRacuna, true);
                return false;
            }
        }

        //RACUN
        if (aControl == txtRacun) {
            // broj dana izmedju datuma dokumenta i valute
            if (valuta != null) {
                // Leaving the invoice number recomputes the day count from the document date to
                // the due date, so the two fields stay consistent.
                txtBrojDana.setText(new StringBuilder().append(Procedure.brojDanaOdDo(datd, valuta)).toString());
            }
            return true;
        }
        //VAL
        if (aControl == txtVal) {
            // The rate field has no check of its own.
            return true;
        }
        //DUGUJEV
        if (aControl == txtDugujev) {
            // Without a currency name the foreign debit is derived from the domestic debit: 195.58
            // at rate 1.95583 gives 100.0. With a currency name the stored foreign amount is shown
            // unchanged.
            if (val != 0 && valutaNaziv.length() == 0) {
                dugujev = NumberUtil.round((duguje / val), 2);
            }
            txtDugujev.setText(new StringBuilder().append(dugujev).toString());
            txtDugujev.selectAll();
            return true;
        }
        //POTRAZV
        if (aControl == txtPotrazv) {
            // Same derivation for the credit side: domestic credit divided by the rate, rounded to
            // 2 decimals.
            if (val != 0 && valutaNaziv.length() == 0) {
                potrazv = NumberUtil.round((potraz / val), 2);
            }
            txtPotrazv.setText(new StringBuilder().append(potrazv).toString());
            txtPotrazv.selectAll();
            return true;
        }
        //upozorenje ako isti racun za istog komitenta vec postoji na nekom nalogu
        if (komt != 0 && !stavkaPronadjena) {
            // For a new item with a counterparty, other items of the same type with the same
            // counterparty and invoice number are looked up; the first match's order and item are
            // shown and the user may go on or return to the invoice field.
            if (Opcije.komtpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", komt);
            CursorTableModel rs = findCol("komt", "ID");
            komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
            // GODINA is added first because the query lists it before SIFRA, unlike the other
            // parameter lists in this class.
            ArrayList params = new ArrayList();
            if (Opcije.viseGodina) {
                params.add(Procedure.godina_preduzeca);
            }
            params.add(Procedure.sifra_preduzeca);
            params.add(vrsta);
            params.add(komtid);
            params.add(racun);
            CursorTableModel komitentRacun = DataCollector.vratiKursorZa("SELECT NALOG, RED FROM nal WHERE "
                    + (Opcije.viseGodina ? " GODINA=? AND " : "")
                    + " SIFRA=? AND VRSTA=? AND KOMTID=? AND RACUN=?",
                    params);
            // An empty result means no other row matches, and validation ends with true.
            if (!komitentRacun.isEmpty()) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
                        new StringBuilder()
                        .append("Račun za biranog komitenta postoji na nalogu ")
                        .append(komitentRacun.getIntAtCol("NALOG"))
                        .append(", red ").append(komitentRacun.getIntAtCol("RED")).append("!\n")
                        .append("Da li ste sigurni da želite nastaviti?")
                        .toString()
                );
                if (!potvrda) {
                    SwingUtil.setFocusTo(txtRacun);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Deletes the item shown, after reading it again, checking that the month of the order date is
     * not closed and asking for confirmation; PrometFrame's deletePressed then carries out the
     * deletion.
     */
    @Override
    public void deletePressed(
            Component aControl) {
        // Reading again resolves codes and sets stavkaPronadjena; a number with no stored item
        // does nothing.
        citanjeStavke();
        if (!stavkaPronadjena) {
            return;
        }
        //brisanje moguce samo za otkljucan mesec
        if (Opcije.mesecpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        // The month row is found by using the order date's month number as its SIFRA.
        dodajUslov("SIFRA", datn.getMonth() + 1);
        CursorTableModel rs = findCol("mesec", "STATUS");
        // A missing month row counts as open.
        boolean zakljucen = (!rs.isEmpty()) ? rs.getBoolEunAtCol("STATUS") : false;
        if (zakljucen) {
            SwingUtil.prikaziNeispravanUnos(this, "Nalog je zaključen, ne možete ga brisati!");
            SwingUtil.setFocusTo(txtRbr, true);
            return;
        }
        // The confirmation names the item by its number, as in "Stavku "3"".
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, new StringBuilder().append("Stavku \"").append(rbr).append("\"").toString());
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);
    }

    /**
     * Opens the booking journal for the current order, limited to this type when Opcije.fin_vk is
     * on; nothing happens for order 0.
     */
    @Override
    public void printPressed(
            Component aControl) {

        if (nalog == 0) {
            return;
        }
        final DnevnikKnjizenja form
                = Opcije.fin_vk
                        ? new DnevnikKnjizenja(app, godina, nalog, vrsta)
                        : new DnevnikKnjizenja(app, godina, nalog);
        app.showFrame(form);
    }

    /**
     * Knjizenje naloga koji je u ravnotezi.
     */
    @Override
    public void printPressed(
            final Component aControl,
            final String aName,
            final String aReport) {
        
        // Posting marks the whole order as posted; it is refused when no header was read or when
        // the balance computed by podesiSaldo is not exactly 0.
        if (aName.equalsIgnoreCase("Knjiženje")) {
            if (!slogPronadjen) {
                return;
            }
            if (saldo != 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Nalog nije u ravnoteži, ne možete ga proknjižiti!");
                SwingUtil.setFocusTo(txtRbr, true);
                return;

            }
            // The key stops at the order number, with no RED, so KNJIZENO and DATUM_K are written
            // for the order as a whole rather than for one item.
            dodajUslov("SIFRA", Procedure.sifra_preduzeca);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRSTA", vrsta);
            dodajUslov("NALOG", nalog);
            dodajUpis("KNJIZENO", "D");
            dodajUpis("DATUM_K", new Date());
            insertTab("nal");
            SwingUtil.setFocusTo(txtNalog, true);
        }
    }

    /**
     * Ucitava zaglavlje naloga i spisak stavki.
     *
     * @return true ako je nalog pronadjen, inače false
     */
    @Override
    public boolean citanje() {
        // Reads the header, refreshes the item list and balance, and clears the item part of the
        // screen.
        saEkrana();
        boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
        dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRSTA", vrsta);
        dodajUslov("NALOG", nalog);
        CursorTableModel rs = readTab("nal");
        slogPronadjen = !rs.isEmpty();

        datn = (slogPronadjen) ? rs.getDateAtCol("DATN") : null;
        // Keeps the date as read so the txtOdnos step can detect a change and ask before rewriting
        // the whole order.
        stari_datn = (slogPronadjen) ? rs.getDateAtCol("DATN") : null;
        if (opcija_carina_devize) {
            valutaNaziv = (slogPronadjen) ? rs.getStringAtCol("VALUTA_NAZIV") : "";
        }
        // Under ZABRANJENO_BRISANJE a posted order is refused: the found flag is cleared and nalog
        // is set to 0, so onShow then lists the rows of order 0.
        if (opcijaBezBrisanja) {
            boolean knjizeno = (slogPronadjen) ? rs.getBoolEunAtCol("KNJIZENO") : false;
            if (knjizeno) {
                SwingUtil.prikaziNeispravanUnos(this, new StringBuilder().append("Nalog \"").append(nalog).append("\" je već proknjižen, pa nije moguće ni mijenjati taj dokument !").toString());
                SystemOut.println("--------citanje1--------------");
                slogPronadjen = false;
                SwingUtil.setFocusTo(txtNalog, true);
                nalog = 0;
            }
        }
        // onShow must run before podesiSaldo because the balance is summed from the list it fills.
        onShow();
        podesiSaldo();
        // Clearing the found flag before naEkranStavku empties the item fields, so entry starts
        // with a new item.
        stavkaPronadjena = false;
        naEkranStavku();
        return slogPronadjen;
    }

    /**
     * Upisuje stavku naloga sa ekrana u tabelu nal.
     *
     * @return <strong>true</strong> ako je upis uspio
     */
    @Override
    public boolean upis() {

        // Under the fixed demo company name, writing stops once nal holds 500 rows (only this
        // company's rows when Opcije.demo is on); 499 rows still allow one more.
        if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
            CursorTableModel slogovi = DataCollector.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM nal"
                    + (Opcije.demo
                            ? new StringBuilder(" WHERE SIFRA=").append(Procedure.sifra_preduzeca).toString()
                            : ""),
                    null);
            int br_slogova = !slogovi.isEmpty() ? slogovi.getIntAtCol("SLOGOVI") : 0;
            if (br_slogova >= 500) {
                SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
                return false;
            }
        }
        if (Opcije.mesecpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        // A closed month for the order date blocks writing, using the same lookup as
        // deletePressed.
        dodajUslov("SIFRA", datn.getMonth() + 1);
        CursorTableModel rs = findCol("mesec", "STATUS");
        boolean zakljucen = (!rs.isEmpty()) ? rs.getBoolEunAtCol("STATUS") : false;
        if (zakljucen) {
            SwingUtil.prikaziNeispravanUnos(this, "Nalog je zaključen, ne možete ga mijenjati!");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }
        // Codes are turned into IDs one at a time; a code not found is stored as ID 0. The
        // warehouse lookup is always limited to the company, the unit lookup never is.
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", komt);
        rs = findCol("komt", "ID");
        komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

        if (Opcije.kontpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("KONTO", konto);
        rs = findCol("kont", "ID");
        kontid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

        if (Opcije.orgpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", org);
        rs = findCol("org", "ID");
        orgid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

        dodajUslov("SIFRA", rj);
        rs = findCol("rj", "ID");
        rjid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

        // The warehouse ID is looked up again here even though the UF/IF step may already have set
        // it, so the stored value follows the current code.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", skla);
        rs = findCol("skla", "ID");
        sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

        if (Opcije.mesecpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", mesec);
        rs = findCol("mesec", "ID");
        mesecid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

        // The cost centre is stored by ID except under the TRIGEMA flag, where the vehicle code is
        // stored instead.
        if (!opcija_trigma) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", mjestoTroska);
            rs = findCol("mjesto_troska", "ID");
            mjestoTroskaId = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
        }

        // Full item key including RED; the staged values below are written by insertTab for this
        // key.
        dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRSTA", vrsta);
        dodajUslov("NALOG", nalog);
        dodajUslov("RED", rbr);
        dodajUpis("DATN", datn);
        dodajUpis("DATD", datd);
        // The currency name and rate are written only when some foreign amount is non-zero, so a
        // domestic item keeps whatever those columns held.
        if (opcija_carina_devize) {
            if (dugujev != 0 || potrazv != 0) {
                dodajUpis("VALUTA_NAZIV", valutaNaziv);
            }
        }
        // komtid is set by the lookup above and read afterwards by savePressed.
        dodajUpis("KOMTID", komtid);
        //PUTNIK KRC
        if ((opcija_putnik_iznos) || (Opcija.ukljuceno(Opcija.TRIGEMA))) {
            dodajUpis("PUTNIK", putnik);
        }
        //PUTNIK KRAJ
        if (Dodatak.vodovod_bijeljina()) {
            dodajUpis("PROCOSN", procosn);
        }
        dodajUpis("OPIS", opis);
        dodajUpis("KONTID", kontid);
        dodajUpis("ORGID", orgid);
        dodajUpis("RJID", rjid);
        if (opcija_trigma) {
            dodajUpis("VOZILA", vozila);
        } else {
            dodajUpis("MJESTOTROSKAID", mjestoTroskaId);
        }
        dodajUpis("DUGUJE", duguje);
        dodajUpis("POTRAZ", potraz);
        // A missing due date is stored as a fixed placeholder date, or as the document date under
        // the add-on.
        dodajUpis("VALUTA", (valuta == null) ? (!Dodatak.vodovod_bijeljina() ? Util.strToDate("01.01.0001") : datd) : valuta);
        dodajUpis("DATUM_RACUNA", (datumRacuna == null) ? Util.strToDate("01.01.0001") : datumRacuna);
        dodajUpis("RACUN", racun);
        if (kamateOpcija) {
            // KNJIGA "K" marks an interest item; an empty string clears the mark.
            dodajUpis("KNJIGA", kamateDaNe ? "K" : "");
        }
        if (tenderiOpcija) {
            dodajUpis("NABAVKA", nabavka);
        }
        dodajUpis("SKLAID", sklaid);
        dodajUpis("UFIF", ufif);
        dodajUpis("PDV_DOD", pdv_dod);
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            dodajUpis("OSNOVICA", osnovica);
            dodajUpis("TIP_ULAZA", tipUlaza);
        }
        if (opcija_carina_devize) {
            if (dugujev != 0 || potrazv != 0) {
                dodajUpis("VAL", val);
            }
            dodajUpis("DUGUJEV", dugujev);
            dodajUpis("POTRAZV", potrazv);
        }
        dodajUpis("MESECID", mesecid);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        
         // Under the add-on with the flag "D", ULPDV_NE is the sum of the two per-rate amounts,
         // for example 12.5 + 3.0 = 15.5; otherwise the typed amount is stored.
         if (Dodatak.ciklonizacija() && neodbitniPdvDaNe.equalsIgnoreCase("D")){
            
            dodajUpis("OSNOVNICA_NEODBITNOG_PDV_OPSTA_S", osnovicaNeodbitnogPdvOpstaStopa);
            dodajUpis("NEODBITNI_PDV_OPSTA_S", neodbitniPdvOpstaStopa);
            dodajUpis("OSNOVNICA_NEODBITNOG_PDV_POSEBNA_S", osnovicaNeodbitnogPdvPosebnaStopa);
            dodajUpis("NEODBITNI_PDV_POSEBNA_S", neodbitniPdvPosebnaStopa);
            dodajUpis("ULPDV_NE",neodbitniPdvOpstaStopa+neodbitniPdvPosebnaStopa);
            
         }else{
             dodajUpis("ULPDV_NE", ulpdv_ne);
         }

        // The result of insertTab is the result of saving.
        return insertTab("nal");

    }

    /**
     * Brisanje INSERTOM u brisanu
     */
    @Override
    public boolean brisanje() {
        // Linked-document details read before the row disappears, so the source document can be
        // unlocked afterwards.
        int prometID = 0;
        String racunBroj = "";
        String racunOpis = "";
        int racunSkladisteID = 0;
        // Under this add-on the item's PROMETID, RACUN, OPIS and SKLAID are read before deletion.
        if (Dodatak.hermes()) {
            dodajUslov("SIFRA", Procedure.sifra_preduzeca);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRSTA", vrsta);
            dodajUslov("NALOG", nalog);
            dodajUslov("RED", rbr);
            CursorTableModel promet = readTab("nal");
            prometID = !promet.isEmpty() ? promet.getIntAtCol("PROMETID") : 0;
            racunBroj = !promet.isEmpty() ? promet.getStringAtCol("RACUN") : "";
            racunOpis = !promet.isEmpty() ? promet.getStringAtCol("OPIS") : "";
            racunSkladisteID = !promet.isEmpty() ? promet.getIntAtCol("SKLAID") : 0;
        }

        // First the item is written again with the user's code in SIFKOR_B, then deleted.
        dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRSTA", vrsta);
        dodajUslov("NALOG", nalog);
        dodajUslov("RED", rbr);
        dodajUpis("SIFKOR_B", Procedure.sifra_korisnika);

        boolean result = insertTab("nal");

        dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRSTA", vrsta);
        dodajUslov("NALOG", nalog);
        dodajUslov("RED", rbr);
        // The returned result is that of deleteTab; the result of the preceding insertTab is
        // overwritten.
        result = deleteTab("nal");

        if (Dodatak.hermes()) {
            // The linked document is unlocked only when no nal row refers to its PROMETID any
            // more, so other items posted from it keep it locked.
            final CursorTableModel slogoviNaloga = DataCollector.vratiKursorZa(
                    "SELECT * FROM nal WHERE PROMETID IN (" + prometID + ")",
                    null
            );
            if (slogoviNaloga.isEmpty()) {

                String TABELA = "promet"; // ili predrac

                // Descriptions starting with "AV" point to predrac instead of promet; that row is
                // found by warehouse, the first two description characters and the number formed
                // by characters 3 and 4 of the invoice number (for example "12" gives DOK 12).
                if (racunOpis.startsWith("AV")) {
                    dodajUslov("SKLAID", racunSkladisteID);
                    dodajUslov("VRPROM", racunOpis.substring(0, 2));
                    dodajUslov("DOK", Integer.parseInt(racunBroj.substring(3, 5)));

                    final CursorTableModel prometPredrac = readTab("predrac");
                    prometID = !prometPredrac.isEmpty() ? prometPredrac.getIntAtCol("ID") : 0;
                    TABELA = "predrac";

                }

                // An ID of 0 means nothing was found, and no update or message follows.
                if (prometID != 0) {

                    ArrayList paramsUpdate = new ArrayList();
                    paramsUpdate.add(prometID);

                    // KNJIZENO, the posting user and the posting date are reset so the document
                    // can be posted again.
                    IzmjenaPoljaZaDokument.izmjeniPolje("N", TABELA, "KNJIZENO", " where ID=? ", paramsUpdate);
                    IzmjenaPoljaZaDokument.izmjeniPolje("0", TABELA, "SIFKORKNJIG", " where ID=? ", paramsUpdate);
                    IzmjenaPoljaZaDokument.izmjeniPolje("0001-01-01", TABELA, "DATUMKNJIG", " where ID=? ", paramsUpdate);
                    SwingUtil.prikaziNeispravanUnos(this, "Račun za ponovno knjiženje je otključan!");
                }
            }
        }
        return result;
    }

    /**
     * Osvjezava spisak i saldo, prazni stavku i vraca fokus na redni broj.
     */
    @Override
    public void posleUspeleAkcije() {
        // Re-runs the list query, recomputes the balance and clears the item part for the next
        // entry.
        mdlSpisak.requery();
        podesiSaldo();
        stavkaPronadjena = false;
        naEkranStavku();

        // Running validation up to txtRbr proposes the next free item number through the txtRbr
        // step.
        unosIspravanDo(txtRbr);
        SwingUtil.setFocusTo(txtRbr, true);
        // BrowseIos2.setFocus is a static call made after every successful save or delete.
        BrowseIos2.setFocus();
    }

    /**
     * Metoda koja se poziva nakon selekcije reda u tabeli.
     *
     * @param aRow index selektovanog reda u tabeli
     * @param aColumn index selektovane kolone u tabeli
     * @param aEditMode da li se stavka otvara za izmjenu
     */
    @Override
    public void onItemSelect(
            int aRow,
            int aColumn,
            boolean aEditMode) {
        // Column 0 of SQL_LIST is Rbr, so the selected row's item number goes into txtRbr.
        txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        // Edit mode only moves focus to the document date; otherwise the item-reading listener on
        // txtDatd loads the item.
        if (aEditMode) {
            SwingUtil.setFocusTo(txtDatd, true);
        } else {
            //pokrece citanje stavke
            CitanjaPoRbrListener.odreagujZa(txtDatd);
        }
    }
    /**
     * Cita stavku naloga za redni broj sa ekrana.
     *
     * @return true ako je stavka pronadjena
     */

    @Override
    public boolean citanjeStavke() {
        // Reads one item by the full key from the screen and then turns its stored IDs back into
        // codes; when nothing is found every field falls back to 0, "" or null.
        saEkrana();
        dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRSTA", vrsta);
        dodajUslov("NALOG", nalog);
        dodajUslov("RED", rbr);
        CursorTableModel rs = readTab("nal");
        // stavkaPronadjena set here decides whether naEkranStavku fills or clears the fields, and
        // whether several unosIspravanDo steps treat the item as new.
        stavkaPronadjena = !rs.isEmpty();
        datd = stavkaPronadjena ? rs.getDateAtCol("DATD") : null;
        komtid = stavkaPronadjena ? rs.getIntAtCol("KOMTID") : 0;
        //PUTNIK krc
        if ((opcija_putnik_iznos) || (Opcija.ukljuceno(Opcija.TRIGEMA))) {
            putnik = stavkaPronadjena ? rs.getIntAtCol("PUTNIK") : 0;
        }
        //PUTNIK kraj
        if (Dodatak.vodovod_bijeljina()) {
            procosn = stavkaPronadjena ? rs.getDoubleAtCol("PROCOSN") : 0;
        }
        opis = stavkaPronadjena ? rs.getStringAtCol("OPIS") : "";

        kontid = stavkaPronadjena ? rs.getIntAtCol("KONTID") : 0;
        orgid = stavkaPronadjena ? rs.getIntAtCol("ORGID") : 0;
        rjid = stavkaPronadjena ? rs.getIntAtCol("RJID") : 0;
        if (opcija_trigma) {
            vozila = stavkaPronadjena ? rs.getIntAtCol("VOZILA") : 0;
        } else {
            mjestoTroskaId = stavkaPronadjena ? rs.getIntAtCol("MJESTOTROSKAID") : 0;
        }
        duguje = stavkaPronadjena ? rs.getDoubleAtCol("DUGUJE") : 0;
        potraz = stavkaPronadjena ? rs.getDoubleAtCol("POTRAZ") : 0;
        valuta = stavkaPronadjena ? rs.getDateAtCol("VALUTA") : null;
        datumRacuna = stavkaPronadjena ? rs.getDateAtCol("DATUM_RACUNA") : null;
        racun = stavkaPronadjena ? rs.getStringAtCol("RACUN") : "";
        if (kamateOpcija) {
            kamateDaNe = stavkaPronadjena ? rs.getStringAtCol("KNJIGA").equalsIgnoreCase("K") : false;
        }
        if (tenderiOpcija) {
            nabavka = stavkaPronadjena ? rs.getIntAtCol("NABAVKA") : 0;
        }
        sklaid = stavkaPronadjena ? rs.getIntAtCol("SKLAID") : 0;
        ufif = stavkaPronadjena ? rs.getStringAtCol("UFIF") : "";
        pdv_dod = stavkaPronadjena ? rs.getStringAtCol("PDV_DOD") : "";
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            osnovica = stavkaPronadjena ? rs.getDoubleAtCol("OSNOVICA") : 0;
            tipUlaza = stavkaPronadjena ? rs.getIntAtCol("TIP_ULAZA") : 0;
        }
        mesecid = stavkaPronadjena ? rs.getIntAtCol("MESECID") : 0;
        ulpdv_ne = stavkaPronadjena ? rs.getDoubleAtCol("ULPDV_NE") : 0;
        
        // The per-rate VAT amounts are read only under the add-on, where naEkranStavku derives the
        // D/N flag from them.
        if (Dodatak.ciklonizacija()){
        osnovicaNeodbitnogPdvOpstaStopa = stavkaPronadjena ? rs.getDoubleAtCol("OSNOVNICA_NEODBITNOG_PDV_OPSTA_S") : 0;
        osnovicaNeodbitnogPdvPosebnaStopa = stavkaPronadjena ? rs.getDoubleAtCol("OSNOVNICA_NEODBITNOG_PDV_POSEBNA_S") : 0;
        neodbitniPdvOpstaStopa = stavkaPronadjena ? rs.getDoubleAtCol("NEODBITNI_PDV_OPSTA_S") : 0;
        neodbitniPdvPosebnaStopa = stavkaPronadjena ? rs.getDoubleAtCol("NEODBITNI_PDV_POSEBNA_S") : 0;
    
        }
        
        
        if (opcija_carina_devize) {
            valutaNaziv = stavkaPronadjena ? rs.getStringAtCol("VALUTA_NAZIV") : "";
            val = stavkaPronadjena ? rs.getDoubleAtCol("VAL") : 0;
            dugujev = stavkaPronadjena ? rs.getDoubleAtCol("DUGUJEV") : 0;
            potrazv = stavkaPronadjena ? rs.getDoubleAtCol("POTRAZV") : 0;
        }

        // Each ID is looked up for its code; an ID with no row yields 0 or an empty code.
        dodajUslov("ID", komtid);
        rs = findCol("komt", "SIFRA");
        komt = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;

        // The vehicle column already holds the code, so this lookup only confirms it exists and
        // sets 0 otherwise.
        dodajUslov("SIFRA", vozila);
        rs = findCol("vozila", "SIFRA");
        vozila = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;

        if (!opcija_trigma) {
            dodajUslov("ID", mjestoTroskaId);
            rs = findCol("mjesto_troska", "SIFRA");
            mjestoTroska = (!rs.isEmpty()) ? rs.getStringAtCol("SIFRA") : "";
        }

        dodajUslov("ID", kontid);
        rs = findCol("kont", "KONTO");
        konto = (!rs.isEmpty()) ? rs.getStringAtCol("KONTO") : "";

        dodajUslov("ID", orgid);
        rs = findCol("org", "SIFRA");
        org = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;

        dodajUslov("ID", rjid);
        rs = findCol("rj", "SIFRA");
        rj = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
        
        dodajUslov("ID", sklaid);
        rs = findCol("skla", "SIFRA");
        skla = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
        
        dodajUslov("ID", mesecid);
        rs = findCol("mesec", "SIFRA");
        mesec = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
        // The return value is the found flag.
        return stavkaPronadjena;
    }

    /**
     * This screen has no second tab; the read reports nothing found and naEkranTab2 does nothing.
     */
    @Override
    public boolean citanjeTab2() {
        return false;
    }

    /**
     * Prenosi podatke procitane stavke na formu.
     */
    @Override
    public void naEkranStavku() {
        // Document date, description, invoice number, invoice date and POPDV are overwritten only
        // for a found item, so for a new item they keep what is on screen, such as the dates
        // copied from the order date at the txtOdnos step.
        if (stavkaPronadjena) {
            txtDatd.setText(String.valueOf(Util.formatDate(datd)));
            txtOpis.setText(opis);
            txtRacun.setText(racun);
            txtDatumRacuna.setText(String.valueOf(Util.formatDate(datumRacuna)));
            txtPdv_dod.setText((stavkaPronadjena) ? ("" + pdv_dod) : "");
            txtDatumRacuna.setText((stavkaPronadjena) ? Util.formatDate(datumRacuna) : "");

        }
        // The remaining fields are cleared when no item was found.
        txtKomt.setText(stavkaPronadjena ? ("" + komt) : "");
        txtKonto.setText(stavkaPronadjena ? ("" + konto) : "");
        if (Dodatak.vodovod_bijeljina()) {
            txtProcOsn.setText(stavkaPronadjena ? ("" + procosn) : "");
        }
        txtOrg.setText(stavkaPronadjena ? ("" + org) : "");
        txtRj.setText(stavkaPronadjena ? ("" + rj) : "");
        txtMjestoTroska.setText(stavkaPronadjena ? ("" + mjestoTroska) : "");
        txtDuguje.setText(stavkaPronadjena ? ("" + duguje) : "");
        if (opcija_trigma) {
            txtVozila.setText(stavkaPronadjena ? ("" + vozila) : "");
        }
        txtPotraz.setText(stavkaPronadjena ? ("" + potraz) : "");

        if (Opcije.verzija.equalsIgnoreCase("S")) {
            txtOsnovica.setText(stavkaPronadjena ? ("" + osnovica) : "");
        }
        
       // The day count is the difference between document date and due date for a found item.
       txtBrojDana.setText(stavkaPronadjena ? ("" + Procedure.brojDanaOdDo(datd, valuta)) : "");
        txtValuta.setText((stavkaPronadjena) ? Util.formatDate(valuta) : "");
        // For a new item the month is proposed from the document date (with NAL_MESEC_IZ_DATD) or
        // from the order date; getMonth is zero-based, hence the + 1.
        txtMesec.setText(stavkaPronadjena
                ? ("" + mesec)
                : (""
                + ((mesec_iz_datd) ? ((datd != null) ? new StringBuilder().append(datd.getMonth() + 1).toString() : "") : (datn != null) ? new StringBuilder().append(datn.getMonth() + 1).toString() : "")));

        txtUfif.setText((stavkaPronadjena) ? ("" + ufif) : "");
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            NazivPoKljucuListener.odreagujZa(txtPdv_dod);
            txtTipUlaza.setText((stavkaPronadjena) ? ("" + tipUlaza) : "");
            NazivPoKljucuListener.odreagujZa(txtTipUlaza);
        }
        
        // Under the add-on the flag shows "D" when either stored non-deductible amount is
        // non-zero; a new item first resets the four amounts, so it shows "N".
        if (Dodatak.ciklonizacija()) { 
 
                 
                 if (!stavkaPronadjena) {
                     osnovicaNeodbitnogPdvOpstaStopa = 0.0d;
                     neodbitniPdvOpstaStopa = 0.0d;
                     osnovicaNeodbitnogPdvPosebnaStopa = 0.0d;
                     neodbitniPdvPosebnaStopa = 0.0d;
                 }
                 if (neodbitniPdvOpstaStopa==0 && neodbitniPdvPosebnaStopa==0){
                     txtUlpdvNe.setText("N");
                 }
                 else{
                     txtUlpdvNe.setText("D");
                 }
                 
         }else{              
             // Without the add-on the field shows the stored amount.
             txtUlpdvNe.setText((stavkaPronadjena) ? ("" + ulpdv_ne) : "");
        }
        
        if (kamateOpcija) {
            txtKamate.setText((stavkaPronadjena) ? (kamateDaNe ? "D" : "") : "");
        }
        if (tenderiOpcija) {
            txtNabavka.setText((stavkaPronadjena) ? ("" + nabavka) : "");
        }
        // Warehouse code resolved by citanjeStavke, or empty for a new item.
        txtSkla.setText((stavkaPronadjena) ? ("" + skla) : "");
        if (opcija_carina_devize) {
            if (stavkaPronadjena) {
                txtValutaNaziv.setText((stavkaPronadjena) ? valutaNaziv : "");
            }
            if (stavkaPronadjena) {
                txtVal.setText((stavkaPronadjena) ? ("" + val) : "");
            }
            txtDugujev.setText((stavkaPronadjena) ? ("" + dugujev) : "");
            txtPotrazv.setText((stavkaPronadjena) ? ("" + potrazv) : "");
        }
        //PUTNIK krc
        if ((opcija_putnik_iznos) || (Opcija.ukljuceno(Opcija.TRIGEMA))) {
            txtPutnik.setText((stavkaPronadjena) ? ("" + putnik) : "");
        }
        //PUTNIK kraj
        NazivPoKljucuListener.odreagujZa(txtKomt);
        NazivPoKljucuListener.odreagujZa(txtKonto);
        NazivPoKljucuListener.odreagujZa(txtOrg);
        NazivPoKljucuListener.odreagujZa(txtRj);
        NazivPoKljucuListener.odreagujZa(txtMjestoTroska);
        NazivPoKljucuListener.odreagujZa(txtVozila);
        NazivPoKljucuListener.odreagujZa(txtMesec);

        if ((opcija_putnik_iznos) || (Opcija.ukljuceno(Opcija.TRIGEMA))) {
            NazivPoKljucuListener.odreagujZa(txtPutnik);
        }
        if (tenderiOpcija) {
            NazivPoKljucuListener.odreagujZa(txtNabavka);
        }
    }

    @Override
    public void naEkranTab2() {

    }

    /**
     * Recomputes debit, credit and balance from the list, each rounded to 2 decimals; debit 1500
     * and credit 1200 give a balance of 300.0, which blocks posting.
     */
    @Override
    public void podesiSaldo() {
        //vratiti saldo tabele u mapi
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(mdlSpisak, new String[]{"Duguje", "Potrazuje"});
        saldoduguje = NumberUtil.round(saldaKolona.get("Duguje"), 2);
        saldopotraz = NumberUtil.round(saldaKolona.get("Potrazuje"), 2);
        saldo = NumberUtil.round(saldaKolona.get("Duguje") - saldaKolona.get("Potrazuje"), 2);
        txtSaldoDuguje.setText(new StringBuilder().append(NumberUtil.round(saldoduguje, 2)).toString());
        txtSaldoPotraz.setText(new StringBuilder().append(NumberUtil.round(saldopotraz, 2)).toString());
        txtSaldo.setText(new StringBuilder().append(NumberUtil.round(saldo, 2)).toString());
        // PrometFrame's own handling runs after the fields are filled.
        super.podesiSaldo();
    }

    /**
     * Validates the whole screen up to the given control, saves, and then may open the closing
     * browser for the item before refreshing.
     */
    @Override
    public void savePressed(
            Component control) {
        if (unosIspravanDo(control) && upis()) {

            // komtid comes from upis, so no browser opens for items without a counterparty.
            if (komtid != 0) {
                // An account starting with "2" (or "1" in version "H") with a net credit opens
                // closing for the positive amount; debit 0 and credit 250 give 250.
                if (konto.startsWith(Opcije.verzija.equalsIgnoreCase("H") ? "1" : "2") && duguje - potraz < 0) {
                    // When this Opcija flag is on, the discount closing dialog is shown instead of
                    // the browser.
                    if (Opcija.ukljuceno(Opcija.MEDIKOFARM)) {
                        ZatvaranjeRacunaSkonto form1
                                = new ZatvaranjeRacunaSkonto(application.getMainFrame(), godina, kontid, komtid);
                        form1.execute();
                    } else {
                        BrowseIos2 form
                                = new BrowseIos2(
                                        application,
                                        godina,
                                        komt,
                                        konto,
                                        vrsta,
                                        nalog,
                                        rbr,
                                        opis,
                                        (duguje - potraz) * -1,
                                        txtKomtNatpis.getText(),
                                        komtid,
                                        kontid,
                                        txtRbr);
                        application.showFrame(form);
                    }
                }
                // An account starting with "4" (or "2" in version "H") with a net debit opens the
                // browser with the net debit amount.
                if (konto.startsWith(Opcije.verzija.equalsIgnoreCase("H") ? "2" : "4") && duguje - potraz > 0) {
                    BrowseIos2 form
                            = new BrowseIos2(
                                    application,
                                    godina,
                                    komt,
                                    konto,
                                    vrsta,
                                    nalog,
                                    rbr,
                                    opis,
                                    duguje - potraz,
                                    txtKomtNatpis.getText(),
                                    komtid,
                                    kontid,
                                    txtRbr);
                    application.showFrame(form);
                }
            }
            posleUspeleAkcije();
        }
    }

    /**
     * Offers the document-entry dialog for the current type when that type has an IZNOS1 setting
     * and the item has no amounts; a confirmed dialog refreshes the screen like a save.
     */
    private void pozoviUnosDokumenta() {
        dodajUslov("VRSTAD", vrsta);
        CursorTableModel rs = findCol("dok", "IZNOS1");
        if (rs.getStringAtCol("IZNOS1").trim().length() != 0) {
            // duguje and potraz here are the values from the last saEkrana call; the screen is
            // read again only afterwards, before the dialog opens.
            if (duguje == 0 && potraz == 0) {
                saEkrana();
                IzborDokumentaDialog izborDlg = new IzborDokumentaDialog(
                        application.getMainFrame(),
                        application,
                        vrsta,
                        txtVrstaNatpis.getText(),
                        nalog,
                        datn
                );
                // Only a confirmed dialog triggers the refresh; cancelling leaves the screen as it
                // was.
                if (izborDlg.execute()) {
                    posleUspeleAkcije();
                }
            }
        }
    }

}
