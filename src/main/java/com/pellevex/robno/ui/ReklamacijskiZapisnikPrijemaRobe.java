/*
 * Provides an internal window for entering, saving, deleting and printing one goods-receipt
 * complaint record in the zapisnikprijema table, keyed by a warehouse ID and a document number.
 * Validation lives in unosIspravanDo, which is called with the control being checked (the save
 * button passes itself). It copies the screen into the private fields through saEkrana and
 * resolves the typed warehouse and partner codes to database IDs. citanje loads a record into
 * those fields, naEkran puts them back on screen, upis and brisanje write or remove the row, and
 * posleUspeleAkcije resets the form afterwards. Every database call here is preceded by
 * UnosFrame.dodajUslov or dodajUpis calls naming its columns.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.IBlokZaUnosPodataka;
import com.pellevex.basetools.ui.IUnosFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class ReklamacijskiZapisnikPrijemaRobe extends JInternalFrame implements IUnosFrame,IBlokZaUnosPodataka, ActionListener {

    /**
     * List query for stored records. It has two positional parameters, bound in order as warehouse
     * ID then document number. The LEFT OUTER JOIN keeps a record whose KOMTID has no match in
     * komt, with a null Komitent column.
     */
    public static final String SQL_LIST = "SELECT Z.DOK AS Dok, Z.DATZAP AS Datum_zapisnika, K.NAZIV AS Komitent,Z.RACUN AS Racun, Z.DATRAC AS Datum_racuna,Z.IZNOS AS  Iznos " +
                   "FROM zapisnikprijema as Z " +
                   "LEFT OUTER JOIN komt AS K ON Z.KOMTID=K.ID " +
                   " WHERE Z.SKLAID=?  AND Z.DOK=? "+
                   "ORDER BY Z.DOK DESC";
    private static final long serialVersionUID = 7067493657555064693L;
    /**
     * Report query for the printed record. A second LEFT OUTER JOIN adds the partner's place name
     * through K.MESTO = M.SIFRA. Its two parameters are filled from the params list in
     * btnStampaIzvActionPerformed, in the same order: warehouse ID, then document number.
     */
    public static final String SQL_REPORT="SELECT Z.DOK AS DOK, Z.DATZAP AS DATUM_ZAPISNIKA, K.NAZIV AS NAZIV_KOMT,K.SIFRA AS SIFRAK,K.ADRESA AS ADRESA,M.NAZIV AS MESTO,K.IDENTBROJ AS IDENTBROJ,K.PDVBROJ AS PDVBROJ,K.MATICNI AS MATICNI,Z.RACUN AS RACUN, Z.DATRAC AS DATUM_RACUNA, Z.IZNOS AS IZNOS, Z.OPIS AS OPIS "+
                   "FROM zapisnikprijema as Z "+
                   "LEFT OUTER JOIN komt AS K ON Z.KOMTID=K.ID "+
                   "LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
                   " WHERE Z.SKLAID=?  AND Z.DOK=?";
    /**
     * Host application. The browse key listeners, the print dialog's parent frame and the report
     * runner all use it.
     */
    protected Application application = null;
    /**
     * Warehouse code as typed, while sklaid is the skla row ID resolved from it. zapisnikprijema
     * is keyed by the ID, so both are kept and citanje maps the ID back to the code.
     */
    private int sifras = 0;
    private int sklaid = 0;
    /**
     * Document number. Together with sklaid it forms the record key used by citanje, upis,
     * brisanje and the report parameters; 0 means no number entered.
     */
    private int dok = 0;
    private Date datzap = null;
    /**
     * Partner code as typed, while komtid is the komt row ID that upis stores. citanje converts a
     * stored komtid back into this code.
     */
    private int sifrak = 0;
    private int komtid = 0;
    private String racun = "";
    private Date datrac = null;
    /**
     * Invoice amount parsed from txtIznos. Validation treats exactly 0 as missing, so a zero
     * amount can never be saved through the save button.
     */
    private double iznos = 0;
    private String opis="";

    /**
     * Row model read by onItemSelect, which takes column 1 of the chosen row as the document
     * number.
     */
    private DBTableModel mdlSpisak;

    /**
     * True after citanje found a stored record. naEkran uses it to choose between showing loaded
     * values and blank defaults, and the delete button stops when it is false. posleUspeleAkcije
     * resets it so the form returns to entry mode.
     */
    protected boolean slogPronadjen = false;
    private JTextArea areaOpis;
    private JButton btnBrisanjeStavke;
    private JButton btnIzlaz;
    private JButton btnStampaIzv;
    private JButton btnUpis;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JTable jTable1;
    private JLabel lblDatNal;
    private JLabel lblDatNal1;
    private JLabel lblPreduzece;
    private JLabel lblVk;
    private JLabel lblVk1;
    private JLabel lblVk2;
    private JLabel lblVk3;
    private JLabel lblVk4;
    private JPanel pnlMainButtons;
    private JPanel pnlTop;
    private JTextField txtDatRacuna;
    private JTextField txtDatZapisnika;
    private JTextField txtDok;
    private JTextField txtIznos;
    private JTextField txtRacun;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;

    /**
     * Builds the widgets first, because the traversal setup and the focus call below need the
     * fields to exist. Focus then starts on the warehouse field, which is the first step of the
     * validation cascade.
     */
    public ReklamacijskiZapisnikPrijemaRobe(Application app) {
        application = app;
        initComponents();
       // Applies the application's key traversal to the whole content pane. The next line gives
       // the button panel its own cursor-keys-only traversal.
       PelleVex.setPelleVexTraversal(this.getContentPane(), false);
       PelleVex.setPelleVexCursorKeysOnlyTraversal(pnlMainButtons, false);
      onShow();

        SwingUtil.setFocusTo(txtSifras, true);
}

    /**
     * Creates, styles and wires every widget. Each input field gets a document limiting its input,
     * a ProveraUnosaListener bound to this frame and, where needed, a name lookup and a browse key
     * listener. The method then lays out a banner with buttons, a three-row field panel and a
     * description area.
     */
    private void initComponents() {
        jPanel2 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jTable1 = new JTable();
        pnlTop = new JPanel();
        lblPreduzece = new JLabel();
        pnlMainButtons = new JPanel();
        btnUpis = new JButton();
        btnStampaIzv = new JButton();
        btnBrisanjeStavke = new JButton();
        btnIzlaz = new JButton();
        jPanel1 = new JPanel();
        txtSifras = new JTextField();
        txtSifrasNatpis = new JTextField();
        lblVk1 = new JLabel();
        txtDok = new JTextField();
        txtDatZapisnika = new JTextField();
        jPanel3 = new JPanel();
        lblVk = new JLabel();
        lblDatNal = new JLabel();
        lblDatNal1 = new JLabel();
        lblVk2 = new JLabel();
        txtSifrak = new JTextField();
        txtSifrakNatpis = new JTextField();
        txtRacun = new JTextField();
        lblVk3 = new JLabel();
        txtDatRacuna = new JTextField();
        lblVk4 = new JLabel();
        txtIznos = new JTextField();
        jPanel4 = new JPanel();
        jScrollPane1 = new JScrollPane();
        areaOpis = new JTextArea();

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        jTable1.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane2.setViewportView(jTable1);

        // Frame look and behaviour: shared background colour, closable, not maximizable.
        setBackground(UnosFrame.pozadina);
        setClosable(true);
        setMaximizable(false);
        setTitle("ZAPISNIK-Reklamacija prijema robe");

        pnlTop.setBackground(UnosFrame.pozadina.darker());

        lblPreduzece.setFont(new Font("Tahoma", Font.BOLD, 18));
        lblPreduzece.setForeground(UnosFrame.bojaNatpisaDugmeta);
        // Banner text is a space, the company name, " - " and the company year, all read from
        // Procedure's static fields.
        lblPreduzece.setText(new StringBuilder(" ").append(Procedure.naziv_preduzeca).append(" - ").append(Procedure.godina_preduzeca).toString());

        pnlMainButtons.setBackground(new Color(204, 204, 255));
        pnlMainButtons.setOpaque(false);
        // One row of five cells with a 3-pixel horizontal gap; four buttons are added below, so
        // one cell stays empty.
        pnlMainButtons.setLayout(new GridLayout(1, 5, 3, 0));

        btnUpis.setBackground(UnosFrame.pozadina.darker());
        btnUpis.setFont(UnosFrame.fontLabela);
        btnUpis.setIcon(new ImageIcon(getClass().getResource("/com/pellevex/images/osnova/snimi-small.png")));
        btnUpis.setMargin(new Insets(2, 20, 2, 20));
        btnUpis.setMaximumSize(new Dimension(119, 70));
        btnUpis.setRolloverIcon(new ImageIcon(getClass().getResource("/com/pellevex/images/osnova/snimi-big.png")));
        // Save delegates to btnUpisActionPerformed, which validates before writing.
        btnUpis.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnUpisActionPerformed(evt);
            }
        });
        // Focus highlighting, repeated for every button: gaining focus switches the background to
        // the label colour, losing it restores the darker frame background.
        btnUpis.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                btnUpisFocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                btnUpisFocusLost(evt);
            }
        });
        pnlMainButtons.add(btnUpis);

        btnStampaIzv.setBackground(UnosFrame.pozadina.darker());
        btnStampaIzv.setFont(UnosFrame.fontLabela);
        btnStampaIzv.setIcon(new ImageIcon(getClass().getResource("/com/pellevex/images/osnova/stampa-small.png")));
        btnStampaIzv.setRolloverIcon(new ImageIcon(getClass().getResource("/com/pellevex/images/osnova/stampa-big.png")));
        // Print opens the print dialog and runs the report for the current record.
        btnStampaIzv.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnStampaIzvActionPerformed(evt);
            }
        });
        btnStampaIzv.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                btnStampaIzvFocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                btnStampaIzvFocusLost(evt);
            }
        });
        pnlMainButtons.add(btnStampaIzv);

        btnBrisanjeStavke.setBackground(UnosFrame.pozadina.darker());
        btnBrisanjeStavke.setFont(UnosFrame.fontLabela);
        btnBrisanjeStavke.setIcon(new ImageIcon(getClass().getResource("/com/pellevex/images/osnova/brisanje-small.png")));
        btnBrisanjeStavke.setMargin(new Insets(2, 20, 2, 20));
        btnBrisanjeStavke.setRolloverIcon(new ImageIcon(getClass().getResource("/com/pellevex/images/osnova/brisanje-big.png")));
        // Delete loads the record first and asks for confirmation before removing it.
        btnBrisanjeStavke.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnBrisanjeStavkeActionPerformed(evt);
            }
        });
        btnBrisanjeStavke.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                btnBrisanjeStavkeFocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                btnBrisanjeStavkeFocusLost(evt);
            }
        });
        pnlMainButtons.add(btnBrisanjeStavke);

        btnIzlaz.setBackground(UnosFrame.pozadina.darker());
        btnIzlaz.setFont(UnosFrame.fontLabela);
        btnIzlaz.setIcon(new ImageIcon(getClass().getResource("/com/pellevex/images/osnova/kraj18.gif")));
        btnIzlaz.setRolloverIcon(new ImageIcon(getClass().getResource("/com/pellevex/images/osnova/kraj1.gif")));
        // Exit closes the frame through the application's action handler.
        btnIzlaz.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnIzlazActionPerformed(evt);
            }
        });
        btnIzlaz.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                btnIzlazFocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                btnIzlazFocusLost(evt);
            }
        });
        pnlMainButtons.add(btnIzlaz);

        GroupLayout pnlTopLayout = new GroupLayout(pnlTop);
        pnlTop.setLayout(pnlTopLayout);
        pnlTopLayout.setHorizontalGroup(
            pnlTopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, pnlTopLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblPreduzece, javax.swing.GroupLayout.DEFAULT_SIZE, 524, Short.MAX_VALUE)
                .addGap(124, 124, 124)
                .addComponent(pnlMainButtons, GroupLayout.PREFERRED_SIZE, 246, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlTopLayout.setVerticalGroup(
            pnlTopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlTopLayout.createSequentialGroup()
                .addGroup(pnlTopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblPreduzece, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pnlMainButtons, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel1.setOpaque(false);

        // Warehouse code field accepts numeric input only, with a limit of 3 passed to
        // NumberDocument. txtDok uses 9 and txtSifrak uses 6.
        txtSifras.setDocument(new NumberDocument(3));
        // The listener is given this frame. unosIspravanDo has a branch for this field that always
        // returns true.
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setFocusAccelerator('p');
        // Looks up NAZIV in SKLA by SIFRA and fills txtSifrasNatpis. unosIspravanDo rejects the
        // entry while that name field is empty, so this lookup is part of validation.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        // Attaches a key listener from KeyListeners for picking a warehouse from a browse list.
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtSifras.setFont(UnosFrame.fontPolja);
        txtSifras.setHorizontalAlignment(SwingConstants.RIGHT);

        // Name display fields are read-only and not focusable, so keyboard traversal skips them;
        // the same is done for txtSifrakNatpis.
        txtSifrasNatpis.setEditable(false);
        txtSifrasNatpis.setFont(UnosFrame.fontPolja);
        txtSifrasNatpis.setFocusable(false);

        lblVk1.setFont(UnosFrame.fontLabela);
        lblVk1.setForeground(UnosFrame.bojaNatpisaDugmeta);
        lblVk1.setHorizontalAlignment(SwingConstants.RIGHT);
        lblVk1.setText("Br.zapisnika");

        txtDok.addFocusListener(new ProveraUnosaListener(this));
        txtDok.setDocument(new NumberDocument(9));
        txtDok.setFont(UnosFrame.fontPolja);
        txtDok.setHorizontalAlignment(SwingConstants.RIGHT);

        // At construction sklaid is still 0. unosIspravanDo calls poveziBrowseZapisnik again with
        // the resolved warehouse ID when focus reaches txtDok, so browsing is filtered by the
        // chosen warehouse.
        KeyListeners.poveziBrowseZapisnik(txtDok, application, sklaid, UnosFrame.potvrda);

        txtDatZapisnika.setDocument(new DateDocument());
        txtDatZapisnika.addFocusListener(new ProveraUnosaListener(this));
        // onItemSelect fires this listener directly through
        // SviPodaciZaSifruListener.odreagujZa(txtDatZapisnika) when a list row is picked without
        // edit mode.
        txtDatZapisnika.addFocusListener(new SviPodaciZaSifruListener(this));
        txtDatZapisnika.setFont(UnosFrame.fontPolja);
        // Selecting all text on entry lets a new date replace the default shown by naEkran.
        txtDatZapisnika.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtDatZapisnikaFocusGained(evt);
            }
        });

        jPanel3.setOpaque(false);
        // Left-hand label column: three stacked labels with a 3-pixel vertical gap. They match the
        // three field rows in the GroupLayout below.
        jPanel3.setLayout(new GridLayout(3, 1, 0, 3));

        lblVk.setFont(UnosFrame.fontLabela);
        lblVk.setForeground(UnosFrame.bojaNatpisaDugmeta);
        lblVk.setHorizontalAlignment(SwingConstants.RIGHT);
        lblVk.setText("Skladište:");
        jPanel3.add(lblVk);

        lblDatNal.setFont(UnosFrame.fontLabela);
        lblDatNal.setForeground(UnosFrame.bojaNatpisaDugmeta);
        lblDatNal.setHorizontalAlignment(SwingConstants.RIGHT);
        lblDatNal.setText("Datum zapisnika:");
        jPanel3.add(lblDatNal);

        lblDatNal1.setFont(UnosFrame.fontLabela);
        lblDatNal1.setForeground(UnosFrame.bojaNatpisaDugmeta);
        lblDatNal1.setHorizontalAlignment(SwingConstants.RIGHT);
        lblDatNal1.setText("Broj računa:");
        jPanel3.add(lblDatNal1);

        lblVk2.setFont(UnosFrame.fontLabela);
        lblVk2.setForeground(UnosFrame.bojaNatpisaDugmeta);
        lblVk2.setHorizontalAlignment(SwingConstants.RIGHT);
        // "Komitent:" sits inside the field grid, between the record date and the partner code on
        // the second row.
        lblVk2.setText("Komitent:");

        txtSifrak.setFont(UnosFrame.fontPolja);
        txtSifrak.setHorizontalAlignment(SwingConstants.RIGHT);
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        // Looks up NAZIV in KOMT by SIFRA into txtSifrakNatpis. naEkran calls
        // NazivPoKljucuListener.odreagujZa for this field to refresh the name after loading a
        // record.
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, this.txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
        txtSifrakNatpis.setEditable(false);
        txtSifrakNatpis.setFont(UnosFrame.fontPolja);
        txtSifrakNatpis.setFocusable(false);

        // Invoice number is free text limited by StringDocument(20), and saEkrana trims it.
        // Validation rejects it only when empty.
        txtRacun.setDocument(new StringDocument(20));
        txtRacun.addFocusListener(new ProveraUnosaListener(this));
        txtRacun.setFont(UnosFrame.fontPolja);
        txtRacun.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtRacunFocusGained(evt);
            }
        });

        lblVk3.setFont(UnosFrame.fontLabela);
        lblVk3.setForeground(UnosFrame.bojaNatpisaDugmeta);
        lblVk3.setHorizontalAlignment(SwingConstants.RIGHT);
        lblVk3.setText("Datum računa:");

        txtDatRacuna.setDocument(new DateDocument());
        txtDatRacuna.addFocusListener(new ProveraUnosaListener(this));
        txtDatRacuna.setFont(UnosFrame.fontPolja);
        txtDatRacuna.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtDatRacunaFocusGained(evt);
            }
        });

        lblVk4.setFont(UnosFrame.fontLabela);
        lblVk4.setForeground(UnosFrame.bojaNatpisaDugmeta);
        lblVk4.setHorizontalAlignment(SwingConstants.RIGHT);
        lblVk4.setText("Iznos:");

        // Amount field uses NumberDocument(12,2). saEkrana parses it with strToDoubleDef, so an
        // unparseable value becomes 0 and is rejected as missing.
        txtIznos.setDocument(new NumberDocument(12,2));
        txtIznos.addFocusListener(new ProveraUnosaListener(this));
        txtIznos.setFont(UnosFrame.fontPolja);
        txtIznos.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtIznosFocusGained(evt);
            }
        });

        // Three field rows. Row one: warehouse code, warehouse name, "Br.zapisnika", document
        // number. Row two: record date, "Komitent:", partner code, partner name. Row three:
        // invoice number, "Datum računa:", invoice date, "Iznos:", amount.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel3, javax.swing.GroupLayout.DEFAULT_SIZE, 169, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtSifras, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(txtSifrasNatpis, javax.swing.GroupLayout.DEFAULT_SIZE, 379, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(lblVk1)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(txtDok, javax.swing.GroupLayout.DEFAULT_SIZE, 98, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                                .addComponent(txtDatZapisnika, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(lblVk2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                                .addComponent(txtRacun, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(lblVk3)))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(txtDatRacuna, javax.swing.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(lblVk4)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(txtIznos, javax.swing.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                                .addGap(191, 191, 191))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(txtSifrak, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(txtSifrakNatpis, javax.swing.GroupLayout.DEFAULT_SIZE, 363, Short.MAX_VALUE)))))
                .addGap(0, 0, 0))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel3, GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 72, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE, false)
                            .addComponent(txtSifras, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtSifrasNatpis, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblVk1, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtDok, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(txtDatZapisnika, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblVk2)
                            .addComponent(txtSifrak, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtSifrakNatpis, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(txtRacun, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblVk3)
                            .addComponent(txtDatRacuna, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblVk4)
                            .addComponent(txtIznos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );

        // Titled panel for the free-text discrepancy description, which is stored in OPIS.
        jPanel4.setBorder(BorderFactory.createTitledBorder(null, "Utvrđena neslaganja", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, UnosFrame.fontLabela, UnosFrame.bojaNatpisaDugmeta));
        jPanel4.setOpaque(false);

        areaOpis.setColumns(20);
        areaOpis.setFont(UnosFrame.fontPolja);
        // Line wrap with word wrap style breaks long text at word boundaries instead of adding a
        // horizontal scroll.
        areaOpis.setLineWrap(true);
        areaOpis.setRows(5);
        areaOpis.setWrapStyleWord(true);
        jScrollPane1.setViewportView(areaOpis);

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 882, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 402, Short.MAX_VALUE)
        );

        // Vertically the banner is fixed at 55 pixels and the field panel takes its preferred
        // height. The description panel absorbs all remaining space when the frame is resized.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pnlTop, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(111, 111, 111))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(pnlTop, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Sizes the frame to the preferred sizes set in the layouts.
        pack();
    }

    /**
     * btnUpis matches none of the early-return branches in unosIspravanDo, so every check runs
     * through the amount check. The && short-circuits, so upis runs only on valid input and the
     * form is cleared only when the insert reports success.
     */
    private void btnUpisActionPerformed(ActionEvent evt) {
        if (unosIspravanDo(btnUpis) && upis()){
          posleUspeleAkcije();
          }
    }

    private void btnUpisFocusGained(FocusEvent evt) {
        btnUpis.setBackground(UnosFrame.bojaNatpisaDugmeta);
    }

    private void btnUpisFocusLost(FocusEvent evt) {
        btnUpis.setBackground(UnosFrame.pozadina.darker());
    }

    /**
     * Printing uses the record fields as last set by saEkrana or citanje; it does not re-read the
     * screen. The local sklaid is resolved again from sifras and the company code, and becomes 0
     * when no skla row matches.
     */
    private void btnStampaIzvActionPerformed(ActionEvent evt) {
        UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        UnosFrame.dodajUslov("SIFRA",sifras);
        CursorTableModel rs = UnosFrame.readTab("skla");
        boolean result = !rs.isEmpty();
        int sklaid = result? rs.getIntAtCol("ID") : 0;
        // For each logo option, the file base name is the option's description when the option is
        // on and the description is non-empty. Otherwise it is the fixed default "logo" or
        // "logoFooter".
        boolean opcija_logoFooter = Opcija.ukljuceno(Opcija.LOGO_FOOTER);
        String opcija_logoFileFooter = opcija_logoFooter && Opcija.opis(Opcija.LOGO_FOOTER).length()>0? Opcija.opis(Opcija.LOGO_FOOTER) : "logoFooter";
        boolean opcija_logo_v = Opcija.ukljuceno(Opcija.LOGO_VELIKI);
        String opcija_logoFile = opcija_logo_v && Opcija.opis(Opcija.LOGO_VELIKI).length()>0? Opcija.opis(Opcija.LOGO_VELIKI) : "logo";
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("rpt_dok",dok);
        paramsMap.put("racun",racun);
        paramsMap.put("datrac",datrac);
        paramsMap.put("iznos",iznos);
        paramsMap.put("opis",opis);
        paramsMap.put("godina_preduzeca", Procedure.godina_preduzeca);
        paramsMap.put("labelVozac", "VOZAČ:");
        paramsMap.put("labelDirektor", "(Jovanović Petar,dipl.oec.)");
        paramsMap.put("labelPremaFakturi", "Prema Vašoj fakturi-računu br.");
        // Order matters: the first element binds Z.SKLAID and the second binds Z.DOK in
        // SQL_REPORT.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        params.add(dok);

        // The logo path is added only when the option is on. Forward slashes in Opcije.staragod
        // become backslashes, then "gif\" and the name with ".gif" are appended. For example,
        // staragod "D:/x/" with the default name gives "D:\x\gif\logo.gif".
        if (opcija_logo_v) {
            paramsMap.put("logo", Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFile +".gif");
        }
        if (opcija_logoFooter) {
            paramsMap.put("logo_footer", Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFileFooter +".gif");
        }

        // The report runs only if the dialog's execute returns true. The title chosen in the
        // dialog goes into izv_naslov, and the dialog's printer choices are passed to
        // PokreniReport.
        StampaDialog sd = new StampaDialog(application.getMainFrame(), "ZapisnikPrijemaRobe", getTitle());
        if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport("ZapisnikPrijemaRobe", SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }

    }

    private void btnStampaIzvFocusGained(FocusEvent evt) {
        btnStampaIzv.setBackground(UnosFrame.bojaNatpisaDugmeta);
    }

    private void btnStampaIzvFocusLost(FocusEvent evt) {
        btnStampaIzv.setBackground(UnosFrame.pozadina.darker());
    }

    /**
     * citanje reads the key from the screen and loads the record. A missing record ends here
     * without a message. The confirmation names the document number, and the form is cleared only
     * after brisanje reports success.
     */
    private void btnBrisanjeStavkeActionPerformed(ActionEvent evt) {
        citanje();
          if (!slogPronadjen) return;
          boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, new StringBuilder("Zapisnik broj  \"").append(dok).append("\"").toString());
          if(!potvrda)return;
          if(brisanje()){
              posleUspeleAkcije();
          }
    }

    private void btnBrisanjeStavkeFocusGained(FocusEvent evt) {
        btnBrisanjeStavke.setBackground(UnosFrame.bojaNatpisaDugmeta);
    }

    private void btnBrisanjeStavkeFocusLost(FocusEvent evt) {
        btnBrisanjeStavke.setBackground(UnosFrame.pozadina.darker());
    }

    /**
     * Sends the "frame.close" command to the application's action handler before disposing this
     * frame.
     */
    private void btnIzlazActionPerformed(ActionEvent evt) {
        UnosFrame.application.getActionHandler().handleActionCommand("frame.close");
        this.dispose();
    }

    private void btnIzlazFocusGained(FocusEvent evt) {
        btnIzlaz.setBackground(UnosFrame.bojaNatpisaDugmeta);
    }

    private void btnIzlazFocusLost(FocusEvent evt) {
        btnIzlaz.setBackground(UnosFrame.pozadina.darker());
    }

    private void txtDatZapisnikaFocusGained(FocusEvent evt) {
         txtDatZapisnika.selectAll();
    }

    private void txtRacunFocusGained(FocusEvent evt) {
    }

    private void txtDatRacunaFocusGained(FocusEvent evt) {
    }

    private void txtIznosFocusGained(FocusEvent evt) {
    }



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
        if (!unosIspravanDo(aControl)) {
            return;
        }
    }



    /**
     * Copies the screen into the record fields. Blank or non-numeric numbers become 0 through the
     * Def parsers; for example " 12.50 " in txtIznos gives 12.5. Dates come from Util.strToDate,
     * and validation treats a null date as missing. sklaid and komtid are not set here;
     * unosIspravanDo resolves them.
     */
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        datzap = Util.strToDate(txtDatZapisnika.getText().trim());
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        racun = txtRacun.getText().trim();
        iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);
        datrac = Util.strToDate(txtDatRacuna.getText().trim());
        opis = areaOpis.getText().trim();
    }



    /**
     * When no record was found, the warehouse code and document number are left as typed. Both
     * date fields default to today, and the partner, invoice, amount and description are blanked.
     * The partner name is then refreshed to match txtSifrak.
     */
    public void naEkran() {
        if (slogPronadjen) {
            txtSifras.setText(String.valueOf(sifras));
            txtDok.setText(String.valueOf(dok));
        }
        txtDatZapisnika.setText(slogPronadjen? Util.formatDate(datzap) : Util.formatDate(new Date()));
        txtSifrak.setText(slogPronadjen? String.valueOf(sifrak) : "");
        txtRacun.setText(slogPronadjen?racun : "");
        txtDatRacuna.setText(slogPronadjen? Util.formatDate(datrac) : Util.formatDate(new Date()));
        txtIznos.setText(slogPronadjen? String.valueOf(iznos) : "");
        areaOpis.setText(slogPronadjen ? opis : "");
        NazivPoKljucuListener.odreagujZa(txtSifrak);
    }

    /**
     * A cascade in screen order: each branch for aControl returns true only after all fields
     * before it have passed. For example, leaving txtSifrak checks the warehouse, document number
     * and record date, but not the partner code itself. The invoice-date check comes before the
     * txtRacun branch, so leaving the invoice number also requires a valid invoice date.
     */
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifras) {
            txtSifras.selectAll();
            return true;
        }
        // Reads the screen first so every check below sees the current text, not values left over
        // from an earlier read.
        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // An empty name means the name lookup found no warehouse with this code.
        if (txtSifrasNatpis.getText().length() == 0){
         SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
         SwingUtil.setFocusTo(txtSifras, true);
         return false;
        }
        
       // Resolves the typed code to the skla row ID, filtered by the current company. The result
       // is stored in the shared sklaid field, which citanje, upis and brisanje rely on.
       UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
       UnosFrame.dodajUslov("SIFRA",sifras);
        CursorTableModel rs = UnosFrame.findCol("skla", "ID");
        sklaid = !rs.isEmpty()?rs.getIntAtCol("ID") : 0;
       
        if (sklaid==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // On reaching the document field, PrviSlobodanBrojListener fills in a number using
        // zapisnikprijema.DOK filtered by SKLAID = sklaid. The browse listener is re-bound with
        // the now resolved warehouse ID.
        if(aControl == txtDok){
        txtDok.selectAll();
         ArrayList<Object> paramsDok = new ArrayList<Object>();
        paramsDok.add(sklaid);
        PrviSlobodanBrojListener.pronadji(txtDok, "zapisnikprijema", "DOK", " where  SKLAID=? ", paramsDok);
        KeyListeners.poveziBrowseZapisnik(txtDok, application, sklaid, UnosFrame.potvrda);
        return true;
        }
         if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }

         if (aControl == txtDatZapisnika) {
            txtDatZapisnika.selectAll();
            return true;
        }

        if (datzap == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum zapisnika.");
            SwingUtil.setFocusTo(txtDatZapisnika, true);
            return false;
        }
        if(aControl==txtSifrak){
            txtSifrak.selectAll();
            return true;
        }
        if (sifrak == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }

        // The partner lookup is filtered by company only when Opcije.komtpred is on. A code not
        // found in komt leaves komtid at 0 and does not reject the input.
        if(Opcije.komtpred) UnosFrame.dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
         UnosFrame.dodajUslov("SIFRA", sifrak);
         rs = UnosFrame.readTab("komt");
         boolean result1 = !rs.isEmpty();
         komtid = result1?rs.getIntAtCol("ID") : 0;

        if(aControl == txtDatRacuna){
            txtDatRacuna.selectAll();
            return true;
        }

        if (datrac==null)
        {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite datum računa.");
         SwingUtil.setFocusTo(txtDatRacuna,true);
         return false;
        }
        if(aControl == txtRacun){
            txtRacun.selectAll();
         return true;
        }
         if (racun.length()==0)
        {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite broj računa.");
         SwingUtil.setFocusTo(txtRacun,true);
         return false;
        }
        if(aControl == txtIznos) {
            txtIznos.selectAll();
            return true;
        }
        // Only exactly 0 is rejected here; any non-zero amount passes.
        if (iznos==0)
        {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite iznos računa");
         SwingUtil.setFocusTo(txtIznos,true);
         return false;
        }
        // Reached only when aControl matched no branch, as with btnUpis, and every field passed.
        return true;
    }

    /**
     * Loads the record for the typed document number and the sklaid last resolved by
     * unosIspravanDo; saEkrana does not compute sklaid. A miss resets every non-key field to its
     * empty value. Returns whether a record was found.
     */
    public boolean citanje() {
        saEkrana();
        onShow();

        UnosFrame.dodajUslov("SKLAID", sklaid);
        UnosFrame.dodajUslov("DOK", dok);
        CursorTableModel  rs = UnosFrame.readTab("zapisnikprijema");
        slogPronadjen = !rs.isEmpty();
        if (!slogPronadjen){
        datzap = null;
        komtid = 0;
        racun = "";
        datrac = null;
        iznos = 0;
        opis = "";
        }else{
         datzap=rs.getDateAtCol("DATZAP");
         komtid=rs.getIntAtCol("KOMTID");
         racun=rs.getStringAtCol("RACUN");
         datrac=rs.getDateAtCol("DATRAC");
         iznos=rs.getDoubleAtCol("IZNOS");
         opis=rs.getStringAtCol("OPIS");
        }


         // Converts the stored partner ID back to its code. When nothing matches, for example
         // komtid 0 after a miss, sifrak becomes 0.
         UnosFrame.dodajUslov("ID", komtid);
         rs = UnosFrame.findCol("komt","SIFRA");
         sifrak = !rs.isEmpty()?rs.getIntAtCol("SIFRA") : 0;

         // Converts sklaid back to its warehouse code so naEkran shows the code rather than the
         // ID.
         UnosFrame.dodajUslov("ID", sklaid);
         rs = UnosFrame.findCol("skla","SIFRA");
         sifras = !rs.isEmpty()? rs.getIntAtCol("SIFRA") : 0;
        
        return slogPronadjen;
    }

    /**
     * Writes the current record fields under the key sklaid and dok. A null date is replaced by a
     * fixed date parsed with Util.strToDate before writing. Returns the result of insertTab, which
     * decides whether btnUpisActionPerformed clears the form.
     */
    public boolean upis() {
        boolean result = false;
        UnosFrame.dodajUslov("SKLAID", sklaid);
        UnosFrame.dodajUslov("DOK", dok);
        UnosFrame.dodajUpis("DATZAP", datzap==null?Util.strToDate("01.01.0001"):datzap);
        UnosFrame.dodajUpis("KOMTID",komtid);
        UnosFrame.dodajUpis("RACUN", racun);
        UnosFrame.dodajUpis("DATRAC",datrac==null?Util.strToDate("01.01.0001"):datrac);
        UnosFrame.dodajUpis("IZNOS", iznos);
        UnosFrame.dodajUpis("OPIS", opis);
        result = UnosFrame.insertTab("zapisnikprijema");
        return result;
    }

    public void onShow() {
        
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        params.add(dok);
        
    }

    /**
     * Re-reads the screen so the document number is current. sklaid keeps its last resolved value,
     * and the row matching both keys is deleted.
     */
    public boolean brisanje() {
        saEkrana();
        UnosFrame.dodajUslov("SKLAID",sklaid);
        UnosFrame.dodajUslov("DOK",dok);
        return UnosFrame.deleteTab("zapisnikprijema");
    }

    /**
     * Puts the form back into entry mode. Because naEkran writes the warehouse code and document
     * number only for a found record, they stay on screen while the other fields reset, and focus
     * returns to the warehouse field.
     */
    public void posleUspeleAkcije() {
        slogPronadjen=false;
        naEkran();
        SwingUtil.setFocusTo(txtSifras,true);
    }

    /**
     * Copies the chosen row's document number into txtDok. In edit mode focus moves to the record
     * date, so the focus listeners run. Otherwise the date field's SviPodaciZaSifruListener is
     * fired directly without moving focus.
     */
    public void onItemSelect(int row, int aClickCount, boolean editMode) {
        txtDok.setText(mdlSpisak.getValueAt(row, 1).toString());
        if (editMode) {
            SwingUtil.setFocusTo(txtDatZapisnika, true);
        } else {
            SviPodaciZaSifruListener.odreagujZa(txtDatZapisnika);
        }
    }

    @Override
    public boolean citanjeStavke() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void naEkranStavku() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean citanjeTab2() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void naEkranTab2() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
