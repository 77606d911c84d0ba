/*
 * Handles a single replacement record from the zapisnikzamgr table, keyed by warehouse id and
 * record number, inside an internal frame. saEkrana copies the form into private fields and
 * naEkran copies them back. unosIspravanDo checks the fields in screen order and turns the typed
 * warehouse and article codes into the ids sklaid and nomenid. citanje, upis, brisanje and the
 * print action then use those ids. Every database call goes through static UnosFrame helpers, and
 * its dodajUslov and, for writes, dodajUpis calls are made just before it. After a save or delete,
 * posleUspeleAkcije resets the record part of the form and puts focus back on the warehouse code.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IBlokZaUnosPodataka;
import com.pellevex.basetools.ui.IUnosFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The frame itself holds the current record's state in the fields below. Each ProveraUnosaListener
 * built in initComponents is given this frame. The record methods in the override region are the
 * ones the two implemented input interfaces declare.
 */
public class ZapisnikZamjeneUGarRoku extends javax.swing.JInternalFrame implements IUnosFrame, IBlokZaUnosPodataka, ActionListener {

    private static final long serialVersionUID = -8467405531113303346L;
    /**
     * Report query with two positional parameters. They are bound in the order of the params list
     * built in btnStampaActionPerformed: first the warehouse id for SKLAID, then the record number
     * for DOK. The LEFT OUTER JOIN keeps a record whose NOMENID matches no nomen row, so that
     * record still prints with a null PROIZVOD. The aliases are the result column names that
     * PokreniReport receives together with this text.
     */
    public static final String SQL_REPORT = "SELECT Z.DOK AS DOK, Z.DATZAPISNIKA AS DATUM_ZAPISNIKA,"
            + "N.NAZIV AS PROIZVOD, "
            + "Z.VLASNIK AS VLASNIK,Z.ADRESA AS ADRESA,Z.TELEFON AS TELEFON,Z.MJESTO AS MESTO,"
            + "Z.MJESTOKUPOVINE AS MJESTO_KUPOVINE, Z.DATKUPOVINE AS DATUM_KUPOVINE,"
            + "Z.SERIJSKIBROJ AS SERIJSKIBROJ, Z.OPIS AS OPIS FROM zapisnikzamgr as Z "
            + "LEFT OUTER JOIN nomen AS N ON Z.NOMENID=N.ID  WHERE Z.SKLAID=?  AND Z.DOK=?";
    /**
     * Host application. It is passed to the browse key listeners and supplies the main frame that
     * owns the print dialog. The exit handler goes through the static UnosFrame.application
     * instead.
     */
    protected Application application = null;
    /**
     * Internal id of the warehouse, looked up from sifras in unosIspravanDo. saEkrana never sets
     * it, so citanje, upis and brisanje use whatever the last validation resolved. It is still 0
     * while initComponents runs, and that 0 is the value first bound to the txtDok browse.
     */
    private int sklaid = 0;
    /**
     * Warehouse code as typed in txtSifras, or as read back from skla by citanje. 0 means not
     * entered, and validation rejects it.
     */
    private int sifras = 0;
    /**
     * Record number within the warehouse. With sklaid it forms the key used for read, write,
     * delete and the report query.
     */
    private int dok = 0;
    /**
     * Null when the text could not be parsed as a date or when no record was found. Validation
     * treats null as missing.
     */
    private Date datzapisnika = null;
    private String mjesto = "";
    /**
     * Internal nomen id stored in the NOMENID column, as opposed to sifran, the article code the
     * user types. unosIspravanDo and citanjeTab2 derive it from an article code, and citanje reads
     * it from the stored record.
     */
    private int nomenid = 0;
    /**
     * Article code shown in txtSifran. citanje fills it from the nomen row whose ID equals
     * nomenid.
     */
    private int sifran = 0;
    private String bar = "";
    private String serijskibroj = "";
    private Date datkupovine = null;
    private String mjestokupovine = "";
    private String vlasnik = "";
    private String telefon = "";
    private String adresa = "";
    /**
     * Free text from the titled area, trimmed. It is stored as OPIS and passed to the report as
     * the opis parameter.
     */
    private String opis = "";
    /**
     * Set by citanje to whether a row exists. naEkran shows the stored values when it is true and
     * blank defaults when it is false. posleUspeleAkcije clears it to force the blank mode.
     */
    protected boolean slogPronadjen = false;
    /**
     * Result of the last citanjeTab2 nomen lookup. naEkranTab2 uses it to choose between the found
     * name and code and empty text.
     */
    protected boolean spoljnaPronadjena = false;
    /**
     * Article name found by citanjeTab2. naEkranTab2 shows it in txtSifranNatpis.
     */
    private String nomenNaziv = "";

    /**
     * initComponents must run first because the traversal setup and the initial focus below act on
     * its components. The content pane gets the PelleVex traversal, and the button panel gets the
     * cursor-key variant. Focus then starts on the warehouse code, which is the first field the
     * validation chain checks.
     */
    public ZapisnikZamjeneUGarRoku(Application app) {
        application = app;
        initComponents();

        PelleVex.setPelleVexTraversal(getContentPane(), false);
        PelleVex.setPelleVexCursorKeysOnlyTraversal(pnlMainButtons, false);
        SwingUtil.setFocusTo(txtSifras, true);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlTop = new javax.swing.JPanel();
        lblPreduzece = new javax.swing.JLabel();
        pnlMainButtons = new javax.swing.JPanel();
        btnUpis = new javax.swing.JButton();
        btnStampa = new javax.swing.JButton();
        btnBrisanje = new javax.swing.JButton();
        btnIzlaz = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        txtSifras = new javax.swing.JTextField();
        txtSifrasNatpis = new javax.swing.JTextField();
        lblVk1 = new javax.swing.JLabel();
        txtDok = new javax.swing.JTextField();
        txtDatZapisnika = new javax.swing.JTextField();
        jPanel3 = new javax.swing.JPanel();
        lblVk = new javax.swing.JLabel();
        lblDatNal = new javax.swing.JLabel();
        lblDatNal1 = new javax.swing.JLabel();
        lblDatNal2 = new javax.swing.JLabel();
        lblDatNal3 = new javax.swing.JLabel();
        lblTelefonV = new javax.swing.JLabel();
        lblVk2 = new javax.swing.JLabel();
        txtMjestoZapisnika = new javax.swing.JTextField();
        txtSifran = new javax.swing.JTextField();
        txtSifranNatpis = new javax.swing.JTextField();
        txtSerijskiBroj = new javax.swing.JTextField();
        lblVk3 = new javax.swing.JLabel();
        txtDatKupovine = new javax.swing.JTextField();
        lblVk4 = new javax.swing.JLabel();
        txtMjestoKupovine = new javax.swing.JTextField();
        txtVlasnik = new javax.swing.JTextField();
        lblVk5 = new javax.swing.JLabel();
        txtTelefon = new javax.swing.JTextField();
        txtAdresa = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        areaOpis = new javax.swing.JTextArea();

        setBackground(com.pellevex.basetools.ui.UnosFrame.pozadina);
        setClosable(true);
        setMaximizable(false);
        setTitle("Zapisnik o zamjeni proizvoda u garantnom roku");

        // The top bar and all four buttons use the darker shade of pozadina. The focus-lost
        // handlers restore that shade, so a button looks as it did at start once focus leaves it.
        pnlTop.setBackground(com.pellevex.basetools.ui.UnosFrame.pozadina.darker());

        lblPreduzece.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        lblPreduzece.setForeground(com.pellevex.basetools.ui.UnosFrame.bojaNatpisaDugmeta);
        // The heading is built once, from the static Procedure company name and year as they are
        // when the frame is created. It does not follow later changes.
        lblPreduzece.setText(" " + Procedure.naziv_preduzeca + " - " + Procedure.godina_preduzeca);

        pnlMainButtons.setBackground(new java.awt.Color(204, 204, 255));
        pnlMainButtons.setOpaque(false);
        // The row count is nonzero, so GridLayout works out the column count from the components
        // actually added. The four buttons therefore split the 246-pixel width that pnlTop's
        // layout gives this panel into four equal cells with 3-pixel gaps.
        pnlMainButtons.setLayout(new java.awt.GridLayout(1, 5, 3, 0));

        btnUpis.setBackground(com.pellevex.basetools.ui.UnosFrame.pozadina.darker());
        btnUpis.setFont(com.pellevex.basetools.ui.UnosFrame.fontLabela);
        btnUpis.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/pellevex/images/osnova/snimi-small.png"))); // NOI18N
        btnUpis.setMargin(new java.awt.Insets(2, 20, 2, 20));
        btnUpis.setMaximumSize(new java.awt.Dimension(119, 70));
        btnUpis.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/pellevex/images/osnova/snimi-big.png"))); // NOI18N
        // Each button sends its action to a private handler and its focus changes to a pair of
        // handlers that recolor it. The same wiring repeats for print, delete and exit below.
        btnUpis.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUpisActionPerformed(evt);
            }
        });
        btnUpis.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                btnUpisFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                btnUpisFocusLost(evt);
            }
        });
        pnlMainButtons.add(btnUpis);

        btnStampa.setBackground(com.pellevex.basetools.ui.UnosFrame.pozadina.darker());
        btnStampa.setFont(com.pellevex.basetools.ui.UnosFrame.fontLabela);
        btnStampa.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/pellevex/images/osnova/stampa-small.png"))); // NOI18N
        btnStampa.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/pellevex/images/osnova/stampa-big.png"))); // NOI18N
        btnStampa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnStampaActionPerformed(evt);
            }
        });
        btnStampa.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                btnStampaFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                btnStampaFocusLost(evt);
            }
        });
        pnlMainButtons.add(btnStampa);

        btnBrisanje.setBackground(com.pellevex.basetools.ui.UnosFrame.pozadina.darker());
        btnBrisanje.setFont(com.pellevex.basetools.ui.UnosFrame.fontLabela);
        btnBrisanje.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/pellevex/images/osnova/brisanje-small.png"))); // NOI18N
        btnBrisanje.setMargin(new java.awt.Insets(2, 20, 2, 20));
        btnBrisanje.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/pellevex/images/osnova/brisanje-big.png"))); // NOI18N
        btnBrisanje.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBrisanjeActionPerformed(evt);
            }
        });
        btnBrisanje.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                btnBrisanjeFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                btnBrisanjeFocusLost(evt);
            }
        });
        pnlMainButtons.add(btnBrisanje);

        btnIzlaz.setBackground(com.pellevex.basetools.ui.UnosFrame.pozadina.darker());
        btnIzlaz.setFont(com.pellevex.basetools.ui.UnosFrame.fontLabela);
        btnIzlaz.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/pellevex/images/osnova/kraj18.gif"))); // NOI18N
        btnIzlaz.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/pellevex/images/osnova/kraj1.gif"))); // NOI18N
        btnIzlaz.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIzlazActionPerformed(evt);
            }
        });
        btnIzlaz.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                btnIzlazFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                btnIzlazFocusLost(evt);
            }
        });
        pnlMainButtons.add(btnIzlaz);

        javax.swing.GroupLayout pnlTopLayout = new javax.swing.GroupLayout(pnlTop);
        pnlTop.setLayout(pnlTopLayout);
        pnlTopLayout.setHorizontalGroup(
            pnlTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnlTopLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblPreduzece, javax.swing.GroupLayout.DEFAULT_SIZE, 395, Short.MAX_VALUE)
                .addGap(124, 124, 124)
                .addComponent(pnlMainButtons, javax.swing.GroupLayout.PREFERRED_SIZE, 246, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlTopLayout.setVerticalGroup(
            pnlTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlTopLayout.createSequentialGroup()
                .addGroup(pnlTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblPreduzece, javax.swing.GroupLayout.PREFERRED_SIZE, 52, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(pnlMainButtons, javax.swing.GroupLayout.PREFERRED_SIZE, 52, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel1.setOpaque(false);

        // Warehouse code field. The ProveraUnosaListener is given this frame, and the key listener
        // comes from KeyListeners.browseSkla with the host application.
        txtSifras.setDocument(new com.pellevex.basetools.util.NumberDocument(3));
        txtSifras.addFocusListener(new com.pellevex.basetools.event.ProveraUnosaListener(this));
        txtSifras.setFocusAccelerator('p');
        // Looks up SKLA by SIFRA and writes NAZIV into txtSifrasNatpis. unosIspravanDo rejects the
        // code when that box is empty, so this listener has to stay attached for valid codes to
        // pass.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(com.pellevex.robno.event.KeyListeners.browseSkla(txtSifras, application));
        txtSifras.setFont(com.pellevex.basetools.ui.UnosFrame.fontPolja);
        txtSifras.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        // Read-only and not focusable, so the tab order skips it. Only the name lookup writes its
        // text.
        txtSifrasNatpis.setEditable(false);
        txtSifrasNatpis.setFont(com.pellevex.basetools.ui.UnosFrame.fontPolja);
        txtSifrasNatpis.setFocusable(false);

        lblVk1.setFont(com.pellevex.basetools.ui.UnosFrame.fontLabela);
        lblVk1.setForeground(com.pellevex.basetools.ui.UnosFrame.bojaNatpisaDugmeta);
        lblVk1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblVk1.setText("Br.zapisnika");

        // The focus listener is added before the document is replaced. Listeners belong to the
        // component, not to its document, so swapping the document keeps it.
        txtDok.addFocusListener(new com.pellevex.basetools.event.ProveraUnosaListener(this));
        txtDok.setDocument(new NumberDocument(9));
        txtDok.setFont(com.pellevex.basetools.ui.UnosFrame.fontPolja);
        txtDok.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // sklaid is still 0 here, because field initializers run before the constructor body calls
        // initComponents. unosIspravanDo binds this browse again with the resolved warehouse id
        // once focus reaches txtDok.
        com.pellevex.robno.event.KeyListeners.poveziBrowseZapisnikGR(txtDok, application, sklaid, com.pellevex.basetools.ui.UnosFrame.potvrda);

        txtDatZapisnika.setDocument(new DateDocument());
        txtDatZapisnika.addFocusListener(new com.pellevex.basetools.event.ProveraUnosaListener(this));
        // Only the record date field gets a SviPodaciZaSifruListener, built with this frame, in
        // addition to the usual validation listener.
        txtDatZapisnika.addFocusListener(new com.pellevex.basetools.event.SviPodaciZaSifruListener(this));
        txtDatZapisnika.setFont(com.pellevex.basetools.ui.UnosFrame.fontPolja);
        txtDatZapisnika.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtDatZapisnikaFocusGained(evt);
            }
        });

        jPanel3.setOpaque(false);
        // Six rows, one for each label added below, so the label column lines up with the six
        // input rows of jPanel1. lblVk1 to lblVk5 are placed next to their fields by the group
        // layout instead.
        jPanel3.setLayout(new java.awt.GridLayout(6, 1, 0, 3));

        lblVk.setFont(com.pellevex.basetools.ui.UnosFrame.fontLabela);
        lblVk.setForeground(com.pellevex.basetools.ui.UnosFrame.bojaNatpisaDugmeta);
        lblVk.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblVk.setText("Skladište:");
        jPanel3.add(lblVk);

        lblDatNal.setFont(com.pellevex.basetools.ui.UnosFrame.fontLabela);
        lblDatNal.setForeground(com.pellevex.basetools.ui.UnosFrame.bojaNatpisaDugmeta);
        lblDatNal.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblDatNal.setText("Datum zapisnika:");
        jPanel3.add(lblDatNal);

        lblDatNal1.setFont(com.pellevex.basetools.ui.UnosFrame.fontLabela);
        lblDatNal1.setForeground(com.pellevex.basetools.ui.UnosFrame.bojaNatpisaDugmeta);
        lblDatNal1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblDatNal1.setText("Proizvod:");
        jPanel3.add(lblDatNal1);

        lblDatNal2.setFont(com.pellevex.basetools.ui.UnosFrame.fontLabela);
        lblDatNal2.setForeground(com.pellevex.basetools.ui.UnosFrame.bojaNatpisaDugmeta);
        lblDatNal2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblDatNal2.setText("Datum kupovine:");
        jPanel3.add(lblDatNal2);

        lblDatNal3.setFont(com.pellevex.basetools.ui.UnosFrame.fontLabela);
        lblDatNal3.setForeground(com.pellevex.basetools.ui.UnosFrame.bojaNatpisaDugmeta);
        lblDatNal3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblDatNal3.setText("Vlasnik proizvoda:");
        jPanel3.add(lblDatNal3);

        lblTelefonV.setFont(com.pellevex.basetools.ui.UnosFrame.fontLabela);
        lblTelefonV.setForeground(com.pellevex.basetools.ui.UnosFrame.bojaNatpisaDugmeta);
        lblTelefonV.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblTelefonV.setText("Adresa vlasnika:");
        jPanel3.add(lblTelefonV);

        lblVk2.setFont(com.pellevex.basetools.ui.UnosFrame.fontLabela);
        lblVk2.setForeground(com.pellevex.basetools.ui.UnosFrame.bojaNatpisaDugmeta);
        lblVk2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblVk2.setText("Mjesto:");

        // Place of the record. Validation requires it to be non-empty after trimming.
        txtMjestoZapisnika.setDocument(new com.pellevex.basetools.util.StringDocument(30));
        txtMjestoZapisnika.addFocusListener(new com.pellevex.basetools.event.ProveraUnosaListener(this));
        txtMjestoZapisnika.setFont(com.pellevex.basetools.ui.UnosFrame.fontPolja);
        txtMjestoZapisnika.setHorizontalAlignment(javax.swing.JTextField.LEFT);

        // The article code field holds a StringDocument, but saEkrana parses it as an int with 0
        // as the fallback. 0 is what validation reports as a missing article code.
        txtSifran.setFont(com.pellevex.basetools.ui.UnosFrame.fontPolja);
        txtSifran.addFocusListener(new com.pellevex.basetools.event.ProveraUnosaListener(this));
        txtSifran.setDocument(new StringDocument(16));

        txtSifranNatpis.setEditable(false);
        txtSifranNatpis.setFont(com.pellevex.basetools.ui.UnosFrame.fontPolja);
        txtSifranNatpis.setFocusable(false);

        // Serial number. It must be non-empty to pass validation.
        txtSerijskiBroj.setDocument(new StringDocument(20));
        txtSerijskiBroj.addFocusListener(new com.pellevex.basetools.event.ProveraUnosaListener(this));
        txtSerijskiBroj.setFont(com.pellevex.basetools.ui.UnosFrame.fontPolja);
        txtSerijskiBroj.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtSerijskiBrojFocusGained(evt);
            }
        });

        lblVk3.setFont(com.pellevex.basetools.ui.UnosFrame.fontLabela);
        lblVk3.setForeground(com.pellevex.basetools.ui.UnosFrame.bojaNatpisaDugmeta);
        lblVk3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblVk3.setText("Serijski broj:");

        // Purchase date field. naEkran fills it with today's date when no record is loaded.
        txtDatKupovine.setDocument(new DateDocument());
        txtDatKupovine.addFocusListener(new com.pellevex.basetools.event.ProveraUnosaListener(this));
        txtDatKupovine.setFont(com.pellevex.basetools.ui.UnosFrame.fontPolja);
        txtDatKupovine.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtDatKupovineFocusGained(evt);
            }
        });

        lblVk4.setFont(com.pellevex.basetools.ui.UnosFrame.fontLabela);
        lblVk4.setForeground(com.pellevex.basetools.ui.UnosFrame.bojaNatpisaDugmeta);
        lblVk4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblVk4.setText("Mjesto kupovine:");

        txtMjestoKupovine.setDocument(new com.pellevex.basetools.util.StringDocument(30));
        txtMjestoKupovine.addFocusListener(new com.pellevex.basetools.event.ProveraUnosaListener(this));
        txtMjestoKupovine.setFont(com.pellevex.basetools.ui.UnosFrame.fontPolja);
        txtMjestoKupovine.setHorizontalAlignment(javax.swing.JTextField.LEFT);

        // Owner, phone and address fields are not required by validation. Their focus handlers do
        // nothing, and the validation listener only selects their text when one of them is the
        // control.
        txtVlasnik.setDocument(new com.pellevex.basetools.util.StringDocument(20));
        txtVlasnik.addFocusListener(new com.pellevex.basetools.event.ProveraUnosaListener(this));
        txtVlasnik.setFont(com.pellevex.basetools.ui.UnosFrame.fontPolja);
        txtVlasnik.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtVlasnikFocusGained(evt);
            }
        });

        lblVk5.setFont(com.pellevex.basetools.ui.UnosFrame.fontLabela);
        lblVk5.setForeground(com.pellevex.basetools.ui.UnosFrame.bojaNatpisaDugmeta);
        lblVk5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblVk5.setText("Telefon:");

        txtTelefon.setDocument(new com.pellevex.basetools.util.StringDocument(20));
        txtTelefon.addFocusListener(new com.pellevex.basetools.event.ProveraUnosaListener(this));
        txtTelefon.setFont(com.pellevex.basetools.ui.UnosFrame.fontPolja);
        txtTelefon.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtTelefonFocusGained(evt);
            }
        });

        txtAdresa.setDocument(new com.pellevex.basetools.util.StringDocument(40));
        txtAdresa.addFocusListener(new com.pellevex.basetools.event.ProveraUnosaListener(this));
        txtAdresa.setFont(com.pellevex.basetools.ui.UnosFrame.fontPolja);
        txtAdresa.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtAdresaFocusGained(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // GroupLayout lays out the horizontal and vertical axes independently. Here
        // txtMjestoZapisnika follows txtDatKupovine horizontally, yet vertically it sits in the
        // record-date row beside lblVk2. Moving a field means changing both groups.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel3, javax.swing.GroupLayout.DEFAULT_SIZE, 86, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtSifras, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtSifrasNatpis, javax.swing.GroupLayout.DEFAULT_SIZE, 397, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblVk1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtDok, javax.swing.GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE))
                    .addComponent(txtAdresa, javax.swing.GroupLayout.DEFAULT_SIZE, 647, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtDatKupovine, javax.swing.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                        .addGap(48, 48, 48)
                        .addComponent(txtMjestoZapisnika, javax.swing.GroupLayout.DEFAULT_SIZE, 499, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(txtSifran, javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(txtDatZapisnika, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(lblVk2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(326, 326, 326))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(txtSifranNatpis, javax.swing.GroupLayout.DEFAULT_SIZE, 358, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)))
                        .addComponent(lblVk3)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtSerijskiBroj, javax.swing.GroupLayout.PREFERRED_SIZE, 116, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(txtVlasnik, javax.swing.GroupLayout.DEFAULT_SIZE, 307, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblVk5))
                            .addComponent(lblVk4))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(txtMjestoKupovine)
                            .addComponent(txtTelefon, javax.swing.GroupLayout.DEFAULT_SIZE, 292, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // Vertically the input rows stack from warehouse and number down to address. jPanel3 runs
        // in parallel beside them, so the label rows stretch with at least 151 pixels.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE, false)
                            .addComponent(txtSifras, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtSifrasNatpis, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblVk1, javax.swing.GroupLayout.PREFERRED_SIZE, 17, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtDok, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(txtDatZapisnika, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblVk2)
                            .addComponent(txtMjestoZapisnika, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(txtSifran, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtSifranNatpis, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblVk3)
                            .addComponent(txtSerijskiBroj, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(7, 7, 7)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                    .addComponent(lblVk4)
                                    .addComponent(txtMjestoKupovine, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtDatKupovine, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(txtTelefon, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(lblVk5))
                            .addComponent(txtVlasnik, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(txtAdresa, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jPanel3, javax.swing.GroupLayout.DEFAULT_SIZE, 151, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Same pairing as for the warehouse code, against the nomen table. The article name goes
        // to txtSifranNatpis, and naEkran asks the listener to react again after it writes the
        // code.
        txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifranNatpis, "nomen", "SIFRA", "NAZIV"));
        txtSifran.addKeyListener(com.pellevex.robno.event.KeyListeners.browseSifran(txtSifran, application));

        jPanel2.setOpaque(false);

        jScrollPane2.setBackground(com.pellevex.basetools.ui.UnosFrame.pozadina);
        // Titled border around the notes area, whose trimmed text becomes opis.
        jScrollPane2.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Utvrđeno stanje:", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, com.pellevex.basetools.ui.UnosFrame.fontLabela, com.pellevex.basetools.ui.UnosFrame.bojaNatpisaDugmeta));

        areaOpis.setColumns(20);
        areaOpis.setFont(com.pellevex.basetools.ui.UnosFrame.fontPolja);
        areaOpis.setRows(5);
        jScrollPane2.setViewportView(areaOpis);

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 765, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 329, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        // The content pane stacks the top bar at a fixed 55-pixel height, the input grid at its
        // preferred height, and the notes panel, which takes any extra vertical space.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(pnlTop, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(16, 16, 16))
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(pnlTop, javax.swing.GroupLayout.PREFERRED_SIZE, 55, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, 345, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Sizes the frame to the preferred sizes given above. The frame is closable but not
        // maximizable.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Saves only when validation passes with btnUpis as the control. btnUpis matches none of the
     * field branches in unosIspravanDo, so every check runs, and the fields, sklaid and nomenid
     * are refreshed from the screen just before upis uses them. The form resets only on a true
     * result from upis.
     */
    private void btnUpisActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnUpisActionPerformed
        if (unosIspravanDo(btnUpis) && upis()) {
            posleUspeleAkcije();
        }
    }//GEN-LAST:event_btnUpisActionPerformed

    /**
     * Focus highlight. Each button switches to bojaNatpisaDugmeta on gaining focus and back to the
     * darker pozadina on losing it.
     */
    private void btnUpisFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_btnUpisFocusGained
        btnUpis.setBackground(UnosFrame.bojaNatpisaDugmeta);
    }//GEN-LAST:event_btnUpisFocusGained

    private void btnUpisFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_btnUpisFocusLost
        btnUpis.setBackground(UnosFrame.pozadina.darker());
    }//GEN-LAST:event_btnUpisFocusLost

    /**
     * Prints from the current fields, not from the screen. dok, datzapisnika and the owner data
     * are whatever the last saEkrana or citanje left. Right after a save they still hold the saved
     * record, because posleUspeleAkcije only redraws the screen.
     */
    private void btnStampaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnStampaActionPerformed
        // Finds the warehouse id again from the company code and sifras. It goes into a local that
        // hides the field, and an empty skla result gives 0.
        UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        UnosFrame.dodajUslov("SIFRA", sifras);
        CursorTableModel rs = UnosFrame.readTab("skla");
        boolean result = !rs.isEmpty();
        int sklaid = (result ? rs.getIntAtCol("ID") : 0);
        boolean opcija_logoFooter = Opcija.ukljuceno(Opcija.LOGO_FOOTER);
        // Each logo name is the option's description when the option is on and the description is
        // non-empty, otherwise a default. Example: LOGO_VELIKI on with an empty description gives
        // "logo", and on with description "firma" gives "firma".
        String opcija_logoFileFooter = (opcija_logoFooter && Opcija.opis(Opcija.LOGO_FOOTER).length() > 0) ? Opcija.opis(Opcija.LOGO_FOOTER) : "logoFooter";
        boolean opcija_logo_v = Opcija.ukljuceno(Opcija.LOGO_VELIKI);
        String opcija_logoFile = (opcija_logo_v && Opcija.opis(Opcija.LOGO_VELIKI).length() > 0) ? Opcija.opis(Opcija.LOGO_VELIKI) : "logo";
        // Named report parameters, built alongside the positional ones for SQL_REPORT.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("rpt_dok", dok);
        paramsMap.put("datumzapisnika", datzapisnika);
        paramsMap.put("adresavlasnika", adresa);
        paramsMap.put("telefon", telefon);
        paramsMap.put("vlasnik", vlasnik);
        paramsMap.put("opis", opis);
        paramsMap.put("godina_preduzeca", Procedure.godina_preduzeca);
        // Fixed caption texts handed to the report as parameters.
        paramsMap.put("labelVozac", "VOZAČ:");
        paramsMap.put("labelServisera", "Potpis servisera");
        paramsMap.put("adresaVlasnika", "Adresa vlasnika - telefon");
        paramsMap.put("potpisVlasnika", "Potpis vlasnika");
        // Order matters: these fill the two placeholders of SQL_REPORT, warehouse id first and
        // then record number.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        params.add(dok);

        if (opcija_logo_v) {
            // The path is staragod with forward slashes replaced by backslashes, followed by gif,
            // a backslash, the chosen name and .gif. Example: staragod "base/dir/" with the
            // large-logo option on and no description gives base\dir\gif\logo.gif. The parameter
            // is added only when the option is on.
            paramsMap.put("logo", Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFile + ".gif");
        }

        if (opcija_logoFooter) {
            paramsMap.put("logo_footer", (Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFileFooter + ".gif"));
        }
        // The dialog is named after the same report, ZapisnikZamjeneGR, and shows the frame title.
        // The report runs only when execute returns true, using the title the dialog returns plus
        // its printer choices.
        StampaDialog sd = new StampaDialog(application.getMainFrame(), "ZapisnikZamjeneGR", this.getTitle());
        if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport("ZapisnikZamjeneGR", SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
    }//GEN-LAST:event_btnStampaActionPerformed

    private void btnStampaFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_btnStampaFocusGained
        btnStampa.setBackground(UnosFrame.bojaNatpisaDugmeta);
    }//GEN-LAST:event_btnStampaFocusGained

    private void btnStampaFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_btnStampaFocusLost
        btnStampa.setBackground(UnosFrame.pozadina.darker());
    }//GEN-LAST:event_btnStampaFocusLost

    /**
     * Delete flow. citanje loads the record first, so nothing is deleted and no dialog appears
     * when no row exists for the current warehouse id and number. The user must then confirm, and
     * the form resets only when brisanje succeeds.
     */
    private void btnBrisanjeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnBrisanjeActionPerformed
        citanje();
        if (!slogPronadjen) {
            return;
        }

        // The confirmation text names the record number taken from dok, which citanje has just
        // refreshed from the screen.
        boolean potvrda = SwingUtil
                .brisanjePotvrdjeno(this, "Zapisnik broj  \"" + dok + "\"");

        if (!potvrda) {
            return;
        }

        if (brisanje()) {
            posleUspeleAkcije();
        }
    }//GEN-LAST:event_btnBrisanjeActionPerformed

    private void btnBrisanjeFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_btnBrisanjeFocusGained
        btnBrisanje.setBackground(UnosFrame.bojaNatpisaDugmeta);
    }//GEN-LAST:event_btnBrisanjeFocusGained

    private void btnBrisanjeFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_btnBrisanjeFocusLost
        btnBrisanje.setBackground(UnosFrame.pozadina.darker());
    }//GEN-LAST:event_btnBrisanjeFocusLost

    /**
     * Sends the frame.close command to the application's action handler before disposing this
     * frame.
     */
    private void btnIzlazActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnIzlazActionPerformed
        UnosFrame.application.getActionHandler().handleActionCommand("frame.close");
        this.dispose();
    }//GEN-LAST:event_btnIzlazActionPerformed

    private void btnIzlazFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_btnIzlazFocusGained
        btnIzlaz.setBackground(UnosFrame.bojaNatpisaDugmeta);
    }//GEN-LAST:event_btnIzlazFocusGained

    private void btnIzlazFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_btnIzlazFocusLost
        btnIzlaz.setBackground(UnosFrame.pozadina.darker());
    }//GEN-LAST:event_btnIzlazFocusLost

    /**
     * Selects the prefilled date, so typing replaces it instead of appending to today's date that
     * naEkran put there.
     */
    private void txtDatZapisnikaFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtDatZapisnikaFocusGained
        txtDatZapisnika.selectAll();
    }//GEN-LAST:event_txtDatZapisnikaFocusGained

    private void txtSerijskiBrojFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtSerijskiBrojFocusGained
    }//GEN-LAST:event_txtSerijskiBrojFocusGained

    private void txtDatKupovineFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtDatKupovineFocusGained
    }//GEN-LAST:event_txtDatKupovineFocusGained

    private void txtVlasnikFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtVlasnikFocusGained
    }//GEN-LAST:event_txtVlasnikFocusGained

    private void txtTelefonFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtTelefonFocusGained
    }//GEN-LAST:event_txtTelefonFocusGained

    private void txtAdresaFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtAdresaFocusGained
    }//GEN-LAST:event_txtAdresaFocusGained


    // <editor-fold defaultstate="collapsed" desc="OVERRIDE METHODS">
    public void savePressed(Component aControl) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void deletePressed(Component aControl) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void printPressed(Component aControl) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void printPressed(Component aControl, String aName, String aReport) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Copies every editable field into its member after trimming. Numbers go through strToIntDef
     * with 0 as the fallback, and dates go through Util.strToDate. It does not touch sklaid,
     * nomenid or the found flags, which only lookups set.
     */
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        datzapisnika = Util.strToDate(txtDatZapisnika.getText().trim());
        mjesto = txtMjestoZapisnika.getText().trim();
        sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
        serijskibroj = txtSerijskiBroj.getText().trim();
        datkupovine = Util.strToDate(txtDatKupovine.getText().trim());
        mjestokupovine = txtMjestoKupovine.getText().trim();
        vlasnik = txtVlasnik.getText().trim();
        telefon = txtTelefon.getText().trim();
        adresa = txtAdresa.getText().trim();
        opis = areaOpis.getText().trim();
    }

    /**
     * slogPronadjen chooses between two modes. With a found record it writes every stored value,
     * including warehouse and number. Otherwise it leaves txtSifras and txtDok as typed, blanks
     * the text fields and puts today's date in both date fields. Example: after saving record 12
     * in warehouse 3, posleUspeleAkcije clears the flag, so 3 and 12 stay on screen while the rest
     * resets.
     */
    public void naEkran() {
        if (slogPronadjen) {
            txtSifras.setText(String.valueOf(sifras));
            txtDok.setText(String.valueOf(dok));
        }
        txtDatZapisnika.setText(slogPronadjen ? Util.formatDate(datzapisnika) : Util.formatDate(new java.util.Date()));
        txtMjestoZapisnika.setText(slogPronadjen ? mjesto : "");
        txtSifran.setText(slogPronadjen ? sifran + "" : "");
        txtSerijskiBroj.setText(slogPronadjen ? serijskibroj : "");
        txtDatKupovine.setText(slogPronadjen ? Util.formatDate(datkupovine) : Util.formatDate(new java.util.Date()));
        txtMjestoKupovine.setText(slogPronadjen ? mjestokupovine : "");
        txtVlasnik.setText(slogPronadjen ? vlasnik : "");
        txtTelefon.setText(slogPronadjen ? telefon : "");
        txtAdresa.setText(slogPronadjen ? adresa : "");
        areaOpis.setText(slogPronadjen ? opis : "");
        // Runs the nomen name lookup for the code just written, so txtSifranNatpis matches
        // txtSifran without waiting for a focus event.
        NazivPoKljucuListener.odreagujZa(txtSifran);
    }

    /**
     * Checks fields in screen order and stops at aControl. Reaching a field returns true once
     * every field before it passes, so leaving a field checks only what comes earlier. A control
     * that matches no branch, such as btnUpis, runs every check. On the first failure it shows a
     * message, moves focus to the failing field and returns false.
     */
    public boolean unosIspravanDo(Component aControl) {
        // The warehouse code has nothing before it, so it only selects its text. This branch
        // returns before saEkrana, leaving all fields as they were.
        if (aControl == txtSifras) {
            txtSifras.selectAll();
            return true;
        }
        // Refreshes every field from the screen so the checks below see what is typed now.
        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }


        // An empty name box means the name lookup found no warehouse for the typed code.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // Resolves sklaid from the company code and warehouse code. Every later read, write and
        // delete keys on this value. 0 means no matching skla row.
        UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        UnosFrame.dodajUslov("SIFRA", sifras);
        CursorTableModel rs = UnosFrame.findCol("skla", "ID");
        sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

        if (sklaid == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // Entering the record number uses the resolved warehouse id twice.
        // PrviSlobodanBrojListener.pronadji is given table zapisnikzamgr, column DOK and a SKLAID
        // filter bound to sklaid. The browse is bound again so it no longer uses the 0 it got in
        // initComponents.
        if (aControl == txtDok) {
            txtDok.selectAll();
            ArrayList<Object> paramsDok = new ArrayList<Object>();
            paramsDok.add(sklaid);
            PrviSlobodanBrojListener.pronadji(txtDok, "zapisnikzamgr", "DOK", " where  SKLAID=? ", paramsDok);
            KeyListeners.poveziBrowseZapisnikGR(txtDok, application, sklaid, com.pellevex.basetools.ui.UnosFrame.potvrda);
            return true;
        }

        // A number parsed as 0 counts as missing, and that includes text the parse falls back on.
        if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }

        if (aControl == txtDatZapisnika) {
            txtDatZapisnika.selectAll();
            return true;
        }

        // datzapisnika is null when Util.strToDate could not parse the text.
        if (datzapisnika == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum zapisnika.");
            SwingUtil.setFocusTo(txtDatZapisnika, true);
            return false;
        }

        if (aControl == txtMjestoZapisnika) {
            txtMjestoZapisnika.selectAll();
            return true;
        }

        // The place of the record must be non-empty after trimming.
        if (mjesto.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
            SwingUtil.setFocusTo(txtMjestoZapisnika, true);
            return false;
        }

        if (aControl == txtSifran) {
            txtSifran.selectAll();
            return true;
        }

        // The article code must be nonzero before it is resolved into nomenid below.
        if (sifran == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru artikla je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifran, true);
            return false;
        }

        // In validation, this is the only place that turns the typed article code into nomenid,
        // the value upis writes to NOMENID. It runs on every call that gets this far. An article
        // code with no nomen row gives nomenid 0 and stops validation here.
        UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        UnosFrame.dodajUslov("SIFRA", sifran);
        rs = UnosFrame.findCol("nomen", "ID");
        nomenid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

        if (nomenid == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");
            SwingUtil.setFocusTo(txtSifran, true);
            return false;
        }

        // From here on the checks follow the rest of the screen: serial number, purchase date and
        // place of purchase are each required in turn.
        if (aControl == txtSerijskiBroj) {
            txtSerijskiBroj.selectAll();
            return true;
        }

        if (serijskibroj.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite serijski broj proizvoda .");
            SwingUtil.setFocusTo(txtSerijskiBroj, true);
            return false;
        }

        if (aControl == txtDatKupovine) {
            txtDatKupovine.selectAll();
            return true;
        }

        // A null purchase date, from empty or unparsable text, stops validation here.
        if (datkupovine == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite tačan datum kupovine");
            SwingUtil.setFocusTo(txtDatKupovine, true);
            return false;
        }

        if (aControl == txtMjestoKupovine) {
            txtMjestoKupovine.selectAll();
            return true;
        }

        // The place of purchase must be non-empty after trimming.
        if (mjestokupovine.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite tačno mjesto kupovine");
            SwingUtil.setFocusTo(txtMjestoKupovine, true);
            return false;
        }

        // Owner, phone and address are never required. Reaching them only selects their text. For
        // any other control the method ends with true once the place of purchase passes.
        if (aControl == txtVlasnik) {
            txtVlasnik.selectAll();
            return true;
        }

        if (aControl == txtTelefon) {
            txtTelefon.selectAll();
            return true;
        }

        if (aControl == txtAdresa) {
            txtAdresa.selectAll();
            return true;
        }

        return true;
    }

    public void onShow() {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        params.add(dok);

    }

    /**
     * Loads the row keyed by sklaid and dok. saEkrana first refreshes dok and sifras from the
     * screen, but sklaid keeps its value from the last unosIspravanDo, so the read targets the
     * last resolved warehouse. The result is returned and stored in slogPronadjen. On a miss every
     * record field is reset to empty, null or 0.
     */
    public boolean citanje() {
        saEkrana();
        onShow();
        UnosFrame.dodajUslov("SKLAID", sklaid);
        UnosFrame.dodajUslov("DOK", dok);
        CursorTableModel rs = UnosFrame.readTab("zapisnikzamgr");
        slogPronadjen = !rs.isEmpty();
        datzapisnika = slogPronadjen ? rs.getDateAtCol("DATZAPISNIKA") : null;
        mjesto = slogPronadjen ? rs.getStringAtCol("MJESTO") : "";
        nomenid = slogPronadjen ? rs.getIntAtCol("NOMENID") : 0;
        serijskibroj = slogPronadjen ? rs.getStringAtCol("SERIJSKIBROJ") : "";
        datkupovine = slogPronadjen ? rs.getDateAtCol("DATKUPOVINE") : null;
        mjestokupovine = slogPronadjen ? rs.getStringAtCol("MJESTOKUPOVINE") : "";
        vlasnik = slogPronadjen ? rs.getStringAtCol("VLASNIK") : "";
        telefon = slogPronadjen ? rs.getStringAtCol("TELEFON") : "";
        adresa = slogPronadjen ? rs.getStringAtCol("ADRESA") : "";
        opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
        // Reverse lookups turn the stored ids back into the codes the user sees: skla by ID gives
        // sifras, and nomen by ID gives sifran. When no record was found, nomenid is 0 here, and
        // an empty result from either lookup gives 0.
        UnosFrame.dodajUslov("ID", sklaid);
        rs = UnosFrame.findCol("skla", "SIFRA");
        sifras = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        UnosFrame.dodajUslov("ID", nomenid);
        rs = UnosFrame.readTab("nomen");
        sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

        return slogPronadjen;
    }

    /**
     * Writes the current fields to zapisnikzamgr through insertTab, with SKLAID and DOK as
     * conditions and the other columns as values, and returns its result. Run unosIspravanDo
     * first, because that is what sets sklaid and nomenid from the screen.
     */
    public boolean upis() {
        boolean result = false;

        UnosFrame.dodajUslov("SKLAID", sklaid);
        UnosFrame.dodajUslov("DOK", dok);
        // A null datzapisnika is replaced by a fixed date parsed with Util.strToDate. datkupovine
        // is passed through unchanged.
        UnosFrame.dodajUpis("DATZAPISNIKA", datzapisnika == null ? Util.strToDate("01.01.0001") : datzapisnika);
        UnosFrame.dodajUpis("MJESTO", mjesto);
        UnosFrame.dodajUpis("NOMENID", nomenid);
        UnosFrame.dodajUpis("SERIJSKIBROJ", serijskibroj);
        UnosFrame.dodajUpis("DATKUPOVINE", datkupovine);
        UnosFrame.dodajUpis("MJESTOKUPOVINE", mjestokupovine);
        UnosFrame.dodajUpis("VLASNIK", vlasnik);
        UnosFrame.dodajUpis("TELEFON", telefon);
        UnosFrame.dodajUpis("ADRESA", adresa);
        UnosFrame.dodajUpis("OPIS", opis);
        result = UnosFrame.insertTab("zapisnikzamgr");
        return result;
    }

    /**
     * Deletes by the same SKLAID and DOK pair that citanje and upis use, and returns the result of
     * deleteTab.
     */
    public boolean brisanje() {
        boolean result = false;
        UnosFrame.dodajUslov("SKLAID", sklaid);
        UnosFrame.dodajUslov("DOK", dok);
        result = UnosFrame.deleteTab("zapisnikzamgr");
        return result;
    }

    /**
     * Clearing the flag before naEkran makes it write blanks and today's dates. The members keep
     * the last record, and focus goes back to the warehouse code to start the next entry.
     */
    public void posleUspeleAkcije() {
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifras, true);
    }

    public boolean citanjeStavke() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void naEkranStavku() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Fills the article part from a nomen row whose id comes from Procedure.nadjiNomenId(bar).
     * saEkrana runs first, so the lookup then overwrites the typed sifran. Sets spoljnaPronadjena
     * and, when nothing matches, clears nomenNaziv, sifran and nomenid.
     */
    public boolean citanjeTab2() {
        saEkrana();
        UnosFrame.dodajUslov("ID", Procedure.nadjiNomenId(bar));
        CursorTableModel rs = UnosFrame.readTab("nomen");
        spoljnaPronadjena = !rs.isEmpty();
        nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
        sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
        nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;

        return spoljnaPronadjena;
    }

    /**
     * Shows the article code and name from the last citanjeTab2. spoljnaPronadjena decides between
     * the found values and empty text.
     */
    public void naEkranTab2() {
        txtSifran.setText((sifran != 0 ? sifran + "" : ""));
        txtSifranNatpis.setText(spoljnaPronadjena ? nomenNaziv + "" : "");
        txtSifran.setText(spoljnaPronadjena ? sifran + "" : "");

        onShow();
    }

    // </editor-fold>
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextArea areaOpis;
    private javax.swing.JButton btnBrisanje;
    private javax.swing.JButton btnIzlaz;
    private javax.swing.JButton btnStampa;
    private javax.swing.JButton btnUpis;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JLabel lblDatNal;
    private javax.swing.JLabel lblDatNal1;
    private javax.swing.JLabel lblDatNal2;
    private javax.swing.JLabel lblDatNal3;
    private javax.swing.JLabel lblPreduzece;
    private javax.swing.JLabel lblTelefonV;
    private javax.swing.JLabel lblVk;
    private javax.swing.JLabel lblVk1;
    private javax.swing.JLabel lblVk2;
    private javax.swing.JLabel lblVk3;
    private javax.swing.JLabel lblVk4;
    private javax.swing.JLabel lblVk5;
    private javax.swing.JPanel pnlMainButtons;
    private javax.swing.JPanel pnlTop;
    private javax.swing.JTextField txtAdresa;
    private javax.swing.JTextField txtDatKupovine;
    private javax.swing.JTextField txtDatZapisnika;
    private javax.swing.JTextField txtDok;
    private javax.swing.JTextField txtMjestoKupovine;
    private javax.swing.JTextField txtMjestoZapisnika;
    private javax.swing.JTextField txtSerijskiBroj;
    private javax.swing.JTextField txtSifran;
    private javax.swing.JTextField txtSifranNatpis;
    private javax.swing.JTextField txtSifras;
    private javax.swing.JTextField txtSifrasNatpis;
    private javax.swing.JTextField txtTelefon;
    private javax.swing.JTextField txtVlasnik;
    // End of variables declaration//GEN-END:variables

    public void actionPerformed(ActionEvent e) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
