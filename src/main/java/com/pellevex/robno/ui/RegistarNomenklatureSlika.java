/*
 * Maintains article records in the nomen table through one form. The form also shows and edits the
 * article's per-warehouse price rows (cenovnik joined with lager) and lists its barcode and
 * catalogue-number rows (bar_kod). Field values pass from the screen into the instance fields
 * through saEkrana, from the database into them through citanje and citanjeTab2, and back to the
 * screen through naEkran and naEkranTab2. unosIspravanDo runs as the user moves between fields: it
 * validates, resolves typed codes into internal IDs, saves the article on reaching the purchase
 * price, and writes a price row on reaching the first button. Whether txtSifras is focusable is
 * the shared switch between article entry and price entry. Each read or write is preceded by the
 * dodajUslov and dodajUpis calls it uses.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.table.HeaderTableRender;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzborSifreDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class RegistarNomenklatureSlika extends PrometFrame {

    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * Adds a company filter to the article list only when articles are kept per company; onShow
     * passes its parameter list only in that case, so the placeholder count always matches.
     */
    public static final String opcN = Opcije.nomenpred ? " where N.SIFRAP=? " : "";
    /**
     * Lists the bar_kod rows of one article, whose ID is the single parameter. With the BUTIK
     * option it also derives colour and size from the series. Example: FAB_BROJ "A100" and SERIJA
     * "A100BLK38" leave "BLK38" once the factory number is removed. Its first three characters
     * "BLK" are joined to boja.SIFRA, and removing "BLK" as well leaves Velicina "38".
     */
    public static final String SQL_LIST_BAR = new StringBuilder("select ")
            .append("N.SIFRA as 'Sifra', B.VRSTA as 'Vrsta', B.KOD as 'Kod' ")
            .append(Opcija.ukljuceno(Opcija.BUTIK) ? ", B.SERIJA as 'Serija', BO.SIFRA Boja_sifra, BO.NAZIV Boja_naziv, "
                    + " REPLACE(replace(B.SERIJA,N.FAB_BROJ,''), BO.SIFRA, '')Velicina " : "")
            .append(" from bar_kod as B ")
            .append(" LEFT OUTER JOIN nomen AS N ON B.NOMENID=N.ID ")
            .append(Opcija.ukljuceno(Opcija.BUTIK) ? " LEFT OUTER JOIN boja BO ON LEFT(replace(B.SERIJA,N.FAB_BROJ,''),3) = BO.SIFRA" : "")
            .append(" WHERE B.NOMENID = ? ")
            .append(" order by  B.VRSTA, N.SIFRA").toString();

    /**
     * Selects the stored PHOTO column of one nomen row by its ID.
     */
    public static final String SQL_PROVJERA = "select PHOTO from nomen where ID=? ";

 /* OSNOVNO*/
    private int sifra = 0;
    /**
     * Group code as typed; grupaid holds the ID it resolves to in unosIspravanDo, and citanje
     * converts the stored ID back into this code.
     */
    private int klasa = 0;
    private double kompak = 0;
    /**
     * Manufacturer code from komt, resolved to sifraprid; uvoznik and uvoznikid below pair the
     * same way for the importer.
     */
    private int sifrapr = 0;
    private int uvoznik = 0;
    private double akciza = 0;
    private double taksa = 0;
    private String naziv = "";
    private String jm = "";
    private String podkl = "";
    /**
     * Tax code kept as text because porez.SIFRA is read with getStringAtCol; it resolves to
     * porezid.
     */
    private String sifpor = "";
    private String barkod = "";
    private String katbroj = "";
    private String fabbroj = "";
    private String oznaka = "";
    private String proizvod = "";
    private boolean oznakciza;
    private double ukalkmarza = 0;
    private double bod = 0;
    private double neto = 0;
 private double preporuceno = 0;

 /* UNOS CIJENA I ZALIHA    */
    private int sifras = 0;
    /**
     * Working year, taken from the company setting in the constructor; price rows are keyed by it
     * only when Opcije.viseGodina is on.
     */
    private int godina = 0;
    private double nabcena = 0;
    private double prodcena = 0;
    private double minzal = 0;
    private double maxzal = 0;
    private double tezina = 0;
    private double zapremina = 0;
    private String lokacija = "";
    private String opis = "";
    /*UNUTRASNJI KLJUCEVI*/
    private int nomenid = 0;
    /**
     * ID of the warehouse whose price row is being edited. It is 0 until unosIspravanDo resolves
     * txtSifras on reaching the purchase price, and upisCen writes nothing while it is 0.
     */
    private int sklaid = 0;
    /**
     * Internal keys written to nomen by upis. Except nomenid, each is filled either by citanje
     * from the stored row or by the lookups unosIspravanDo runs when certain fields are reached.
     */
    private int porezid = 0;
    private int grupaid = 0;
    private int podgrupaid = 0;
    private int uvoznikid = 0;
    private int sifraprid = 0;

    /**
     * Yes/no flags stored in the database as "D" or "N" and shown that way on screen.
     */
    private boolean merenje = false;
    private boolean sajt_akcija = false;
    /**
     * Cached option switches. The fields txtBod, txtNeto, txtPreporucena, txtValuta, txtVrijednost
     * and txtSajt_akcija exist only when their option is on, and every use of them is guarded by
     * the same flag.
     */
    boolean opcija_multilevel = false;
    boolean opcija_sajt = false;
    /**
     * Read from the screen only when Opcije.apoteka is on, but always written to nomen by upis.
     */
    private double razlika = 0;
    private JTextField txtRazlika;
    private double iparc = 0;
    private JTextField txtIparc;

    //ATRIBUT SLIKE
    private String lokacijaSlike = "";
    /**
     * Path of a newly chosen image file; naEkran clears it after each load, so upis sends a new
     * image only when a file was picked since then.
     */
    private JTextField txtLokacijaSlike;
    /**
     * Preview label for the article image, filled by citanje and by the file-choice branch of
     * printPressed.
     */
    private JLabel lSlika;

    // GUI
    private JTextField txtBrend;
    private JTextField txtBrendNatpis;
    
      private JTextField txtOpisn;
    private JTextField txtOpisnNatpis;
    
    private JTextField txtNeto;
    private JTextField txtPreporucena;
    
     private JTextField txtBod;
    private JTextField txtSajt_akcija;
    private JTextField txtSifra;
    private JTextField txtNaziv;
    private JTextField txtKompak;
    private JTextField txtJm;
    private JTextField txtKlasa;
    private JTextField txtKlasaNatpis;
    private JTextField txtPodkl;
    private JTextField txtPodklNatpis;
    private JTextField txtSifpor;
    private JTextField txtSifporNatpis;
    private JTextField txtSifrapr;
    private JTextField txtSifraprNatpis;
    private JTextField txtUvoznik;
    private JTextField txtUvoznikNatpis;
    private JTextField txtBarkod;
    private JTextField txtKatbroj;
    private JTextField txtFabbroj;
    private JTextField txtOznaka;
    private JTextField txtProizvod;
    private JTextField txtTaksa;
    private JTextField txtAkciza;
    private JTextField txtOznakciza;
    private JTextField txtMerenje;
    private JTextField txtTezina;
    private JTextField txtZapremina;

    private JTextField txtLokacija;
    private JTextField txtUkalkMarza;

    private JTextField txtSifras;
    private JTextField txtNabcena;
    private JTextField txtProdcena;
    private JTextField txtMinzal;
    private JTextField txtMaxzal;
    private JTextField txtSklaNatpis;

    private JTextField txtValuta;
    private JTextField txtVrijednost;
    
    private JTextArea txtOpis;
    /**
     * When ticked and no new image path is given, upis clears the stored photo.
     */
    private JCheckBox checkBrisanjeSlike;

    /**
     * Models of the price table and the barcode table; onShow gives them new queries each time it
     * runs.
     */
    private DBTableModel mdlSpisakCen;
    private DBTableModel mdlSpisakBar;
    private JTable tblSpisakCen;
    private JTable tblSpisakBar;
    private JButton btnDeleteCenovnik;
    private JTextField txtBrojZnakova;

    /**
     * Model of the article list table; onItemSelect and onItemInput read names and codes from it
     * by row index.
     */
    CursorTableModel kursor_zaListu;
    /**
     * Brand and description codes, written to nomen as entered; their names are looked up only for
     * display and validation.
     */
    private int brend = 0;

    private int opisn = 0;

    /**
     * Builds the form, takes the company's working year, and inserts a "BAR KOD" button at index 3
     * of the button panel. The button is an icon button when Opcije.izgled is 1 and a text button
     * otherwise. Its report name "barkod" is handled in the three-argument printPressed.
     */
    public RegistarNomenklatureSlika(final Application aApp) {
        super(aApp, 115, true, true);
        setTitle("Registar artikala");
        this.godina = Procedure.godina_preduzeca;

        kursor_zaListu = new CursorTableModel();

        mdlSpisakCen = new DBTableModel();
        mdlSpisakBar = new DBTableModel();

        super.pnlButtons.add(Opcije.izgled == 1 ? createButton(
                new IzvStampaPodatakaAction(this, "", "barkod", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_barkod.png"), "BAR KOD"),
                ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_barkod_over.png")) : createButton(new IzvStampaPodatakaAction(this, "BAR KOD", "barkod")), 3);

        // Reads the option flags again after construction. The explicit field initializers above
        // run after the superclass constructor returns, so values set during it would be reset to
        // false.
        opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        opcija_sajt = Opcija.ukljuceno(Opcija.WEB_SHOP);

        // Sizes the window to its contents, then puts the cursor in the article code field.
        pack();
        SwingUtil.setFocusTo(txtSifra, true);
    }

    /**
     * Creates every input field with its length limit, its validation focus listener and, for code
     * fields, a listener that fills the matching name label. The option flags are read first
     * because they decide which optional fields exist and how wide several fields are.
     */
    @Override
    protected void initComponents() {
        opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        opcija_sajt = Opcija.ukljuceno(Opcija.WEB_SHOP);
        tblSpisak = getTable(200, 115, new DoubleEditor("#########0.##"));
        txtSifra = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtSifra.setDocument(new NumberDocument(6));
        txtSifra.addKeyListener(KeyListeners.browseNomen(txtSifra, application, potvrda));
        // On focus, the code field is given the NOMEN table, the SIFRA column and the per-company
        // flag.
        txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, null, "NOMEN", "SIFRA", Opcije.nomenpred, potvrda));
        txtSifra.addKeyListener(new KeyListener() {
            @Override
            public void keyPressed(KeyEvent e) {
            }

            @Override
            public void keyReleased(KeyEvent e) {
                // F2 calls the same helper explicitly with the current number, where non-numeric
                // text becomes 0, plus the extra column name "SIFRAN".
                if (e.getKeyCode() == KeyEvent.VK_F2) {

                    PrviSlobodanBrojListener.pronadji(NumberUtil.strToIntDef(txtSifra.getText().trim(), 0), txtSifra, "NOMEN", "SIFRA", Opcije.nomenpred, potvrda, "SIFRAN");
                }
                // Ctrl+B opens a code-choice dialog. The modifier test is an exact match, so
                // Ctrl+Shift+B does not trigger it.
                if (e.getKeyCode() == KeyEvent.VK_B && e.getModifiers() == InputEvent.CTRL_MASK) {
                    String izabranaSifra = "";
                    IzborSifreDialog izborSifreDialog = new IzborSifreDialog(application.getMainFrame());
                    // Cancelling the dialog ends the handler; of the possible choices, only
                    // "browse" (any case) opens the list setup form.
                    if (!izborSifreDialog.execute()) {
                        return;
                    }
                    izabranaSifra = izborSifreDialog.izabranaSifra();
                    if (izabranaSifra.equalsIgnoreCase("browse")) {
                        PodesavanjeBrowseNomen form = new PodesavanjeBrowseNomen(application);
                        application.showFrame(form);

                    }

                }
            }

            @Override
            public void keyTyped(KeyEvent e) {
            }
        });

        // Read-only counter of the article name's length. It counts the trimmed text, so "  Milk "
        // shows 4.
        txtBrojZnakova = SwingUtil.createReadOnlyTextField(19);

        txtNaziv = SwingUtil.createSelectAllTextField(340, true);
        txtNaziv.setDocument(new StringDocument(100));
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

        txtNaziv.addKeyListener(new KeyListener() {
            @Override
            public void keyPressed(KeyEvent e) {
            }

            @Override
            public void keyReleased(KeyEvent e) {
                int brojZnakova = txtNaziv.getText().trim().length();
                txtBrojZnakova.setText(brojZnakova + "");

            }

            @Override
            public void keyTyped(KeyEvent e) {
            }
        });

        txtKompak = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtKompak.setDocument(new NumberDocument(6, 2));
        txtKompak.addFocusListener(new ProveraUnosaListener(this));

        // Width is 38 either way, but the unit of measure allows 6 characters with the multilevel
        // option and 3 without.
        txtJm = SwingUtil.createSelectAllTextField(opcija_multilevel ? 38 : 38, true);
        txtJm.setDocument(new StringDocument(opcija_multilevel ? 6 : 3));
        txtJm.addFocusListener(new ProveraUnosaListener(this));
        
        // The points field exists only with the multilevel option; saEkrana, naEkran, upis and
        // unosIspravanDo check the flag before touching it.
        if (opcija_multilevel) {
            txtBod = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtBod.setDocument(new NumberDocument(7, 2));
        txtBod.addFocusListener(new ProveraUnosaListener(this));
        }
        txtKlasa = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtKlasa.setDocument(new NumberDocument(6));
        txtKlasa.addFocusListener(new ProveraUnosaListener(this));
        txtKlasaNatpis = SwingUtil.createReadOnlyTextField(400);
        // Fills txtKlasaNatpis with GRUPA.NAZIV for the typed code. Later validation treats an
        // empty label as an unknown code, so this listener must stay attached.
        txtKlasa.addFocusListener(new NazivPoKljucuListener(txtKlasa, txtKlasaNatpis, "GRUPA", "SIFRA", "NAZIV"));
        // The group browse list is limited to the current company only when Opcije.grupapred is
        // on.
        txtKlasa.addKeyListener(new BrowseListener(txtKlasa, "GRUPA", "SIFRA", new String[]{"NAZIV"}, Opcije.grupapred ? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca} : null, application, "registar.grupe"));
        
        txtPodkl = SwingUtil.createSelectAllTextField(50, true);
        txtPodkl.setDocument(new StringDocument(6));
        txtPodkl.addFocusListener(new ProveraUnosaListener(this));
        
        txtPodklNatpis = SwingUtil.createReadOnlyTextField(400);
        txtPodkl.addFocusListener(new NazivPoKljucuListener(txtPodkl, txtPodklNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
        txtPodkl.addKeyListener(new BrowseListener(txtPodkl, "PODGRUPA", "SIFRA", new String[]{"NAZIV"}, Opcije.podgrupapred ? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca} : null, application, "registar.podgrupa"));
        txtSifpor = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtSifpor.setDocument(new StringDocument(6));
        txtSifpor.addFocusListener(new ProveraUnosaListener(this));
        txtSifporNatpis = SwingUtil.createReadOnlyTextField(400);
        txtSifpor.addFocusListener(new NazivPoKljucuListener(txtSifpor, txtSifporNatpis, "POREZ", "SIFRA", "NAZIV"));
        txtSifpor.addKeyListener(new BrowseListener(txtSifpor, "POREZ", "SIFRA", "NAZIV", application, "registar.porez"));
        
        txtSifrapr = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtSifrapr.setDocument(new NumberDocument(6));
        txtSifrapr.addFocusListener(new ProveraUnosaListener(this));
        txtSifraprNatpis = SwingUtil.createReadOnlyTextField(400);
        txtSifrapr.addFocusListener(new NazivPoKljucuListener(txtSifrapr, txtSifraprNatpis, "KOMT", "SIFRA", "NAZIV"));
        // The manufacturer browse list joins komt with mesto to show the place name. The company
        // filter is added only when Opcije.komtpred is on.
        txtSifrapr.addKeyListener(new BrowseListener(txtSifrapr, "komt AS K", "K.SIFRA", new String[]{"K.NAZIV", "M.NAZIV MJESTO", "K.ADRESA", "K.TEL", "K.TEL", "K.ZIRORAC"}, Opcije.komtpred ? new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=", Procedure.sifra_preduzeca} : new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "}, application, "registar.komitenti"));
        txtUvoznik = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtUvoznik.setDocument(new NumberDocument(6));
        txtUvoznik.addFocusListener(new ProveraUnosaListener(this));
        txtUvoznikNatpis = SwingUtil.createReadOnlyTextField(400);
        txtUvoznik.addFocusListener(new NazivPoKljucuListener(txtUvoznik, txtUvoznikNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtUvoznik.addKeyListener(new BrowseListener(txtUvoznik, "KOMT AS K", "K.SIFRA", new String[]{"K.NAZIV", "M.NAZIV MJESTO", "K.ADRESA", "K.TEL", "K.TEL", "K.ZIRORAC"}, Opcije.komtpred ? new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=", Procedure.sifra_preduzeca} : new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "}, application, "registar.komitenti"));
        txtBarkod = SwingUtil.createSelectAllTextField(120, true);
        txtBarkod.setDocument(new StringDocument(15));
        txtBarkod.addFocusListener(new ProveraUnosaListener(this));
        txtKatbroj = SwingUtil.createSelectAllTextField(170, true);
        txtKatbroj.setDocument(new StringDocument(15));
        txtKatbroj.addFocusListener(new ProveraUnosaListener(this));
        txtFabbroj = SwingUtil.createSelectAllTextField(170, true);
        txtFabbroj.setDocument(new StringDocument(15));
        txtFabbroj.addFocusListener(new ProveraUnosaListener(this));
        txtOznaka = SwingUtil.createSelectAllTextField(25, true);
        txtOznaka.setDocument(new StringDocument(1));
        txtOznaka.addFocusListener(new ProveraUnosaListener(this));
        
        // The web-shop promotion field exists only with the WEB_SHOP option and accepts yes/no
        // input through DaNeDocument.
        if (opcija_sajt) {
            txtSajt_akcija = SwingUtil.createSelectAllTextField(25, true);
        txtSajt_akcija.setDocument(new DaNeDocument());
        txtSajt_akcija.addFocusListener(new ProveraUnosaListener(this));
        }
        txtProizvod = SwingUtil.createSelectAllTextField(25, true);
        txtProizvod.setDocument(new StringDocument(1));
        txtProizvod.addFocusListener(new ProveraUnosaListener(this));
        txtTaksa = SwingUtil.createSelectAllTextField(50, true);
        txtTaksa.setDocument(new NumberDocument(7, 5));
        txtTaksa.addFocusListener(new ProveraUnosaListener(this));
        txtUkalkMarza = SwingUtil.createSelectAllTextField(50, true);
        txtUkalkMarza.setDocument(new NumberDocument(6, 3));
        txtUkalkMarza.addFocusListener(new ProveraUnosaListener(this));
        txtAkciza = SwingUtil.createSelectAllTextField(50, true);
        txtAkciza.setDocument(new NumberDocument(7, 5));
        txtAkciza.addFocusListener(new ProveraUnosaListener(this));
        txtOznakciza = SwingUtil.createSelectAllTextField(25, true);
        txtOznakciza.setDocument(new DaNeDocument());
        txtOznakciza.addFocusListener(new ProveraUnosaListener(this));
        // Gross weight, net weight and volume widths shrink under the multilevel option to make
        // room for the extra net weight field.
        txtTezina = SwingUtil.createSelectAllTextField(opcija_multilevel ? 50 : 86, true);
        txtTezina.setDocument(new NumberDocument(10, 5));
        txtTezina.addFocusListener(new ProveraUnosaListener(this));
        if (opcija_multilevel) {
            txtNeto = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtNeto.setDocument(new NumberDocument(10, 5));
        txtNeto.addFocusListener(new ProveraUnosaListener(this));
        }
        txtZapremina = SwingUtil.createSelectAllTextField(opcija_multilevel ? 50 : 100, true, SwingConstants.RIGHT);
        txtZapremina.setDocument(new NumberDocument(10, 5));
        txtZapremina.addFocusListener(new ProveraUnosaListener(this));
        txtMerenje = SwingUtil.createSelectAllTextField(25, true);
        txtMerenje.setDocument(new DaNeDocument());
        txtMerenje.addFocusListener(new ProveraUnosaListener(this));
        txtRazlika = SwingUtil.createSelectAllTextField(120, true);
        txtRazlika.setDocument(new NumberDocument(12, 3));
        txtRazlika.addFocusListener(new ProveraUnosaListener(this));
        txtIparc = SwingUtil.createSelectAllTextField(120, true);
        txtIparc.setDocument(new NumberDocument(12, 3));
        txtIparc.addFocusListener(new ProveraUnosaListener(this));

        txtLokacijaSlike = SwingUtil.createSelectAllTextField(260, true);
        txtLokacijaSlike.setDocument(new StringDocument(1000));
        txtLokacijaSlike.addFocusListener(new ProveraUnosaListener(this));

        txtOpis = SwingUtil.createTextArea();
        txtOpis.addFocusListener(new ProveraUnosaListener(this));

        txtSifras = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
        txtSifras.setDocument(new NumberDocument(3));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));

        // Starts unfocusable: the form begins in article mode. unosIspravanDo makes it focusable
        // after the article is saved, and naEkran and onItemSelect turn it off again.
        txtSifras.setFocusable(false);
        txtSklaNatpis = SwingUtil.createReadOnlyTextField(opcija_multilevel ? 295 : 395);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSklaNatpis, "SKLA", "SIFRA", "NAZIV"));
        // The warehouse browse list is always limited to the current company, matching the SIFRAP
        // condition used when unosIspravanDo resolves sklaid.
        txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));
        
        // With the multilevel option, leaving the warehouse code also fills the read-only currency
        // and value fields from SKLA.VALUTA and SKLA.VRIJEDNOST.
        if (opcija_multilevel) {
            txtVrijednost = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
        txtVrijednost.addFocusListener(new ProveraUnosaListener(this));
        txtVrijednost.setDocument(new NumberDocument(6, 2));
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtVrijednost, "SKLA", "SIFRA", "VRIJEDNOST"));
        txtValuta = SwingUtil.createReadOnlyTextField(50);
        txtValuta.addFocusListener(new ProveraUnosaListener(this));
        txtValuta.setDocument(new StringDocument(5));
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtValuta, "SKLA", "SIFRA", "VALUTA"));
        }

        txtNabcena = SwingUtil.createSelectAllTextField(120, true, SwingConstants.RIGHT);
        txtNabcena.addFocusListener(new ProveraUnosaListener(this));
        // The purchase price field has an extra focus listener tied to reading the price row.
        // onItemSelect triggers it directly through CitanjaPoTab2Listener.odreagujZa.
        txtNabcena.addFocusListener(new CitanjaPoTab2Listener(this));
        txtNabcena.setDocument(new NumberDocument(10, 5));
        txtProdcena = SwingUtil.createSelectAllTextField(120, true, SwingConstants.RIGHT);
        txtProdcena.setDocument(new NumberDocument(10, 5));
        txtProdcena.addFocusListener(new ProveraUnosaListener(this));
        txtMinzal = SwingUtil.createSelectAllTextField(120, true, SwingConstants.RIGHT);
        txtMinzal.setDocument(new NumberDocument(10, 3));
        txtMinzal.addFocusListener(new ProveraUnosaListener(this));
        if (opcija_multilevel) {
            txtPreporucena = SwingUtil.createSelectAllTextField(120, true, SwingConstants.RIGHT);
        txtPreporucena.setDocument(new NumberDocument(10, 3));
        txtPreporucena.addFocusListener(new ProveraUnosaListener(this));
        }
        txtMaxzal = SwingUtil.createSelectAllTextField(120, true, SwingConstants.RIGHT);
        txtMaxzal.setDocument(new NumberDocument(10, 3));
        txtMaxzal.addFocusListener(new ProveraUnosaListener(this));        
        
        txtLokacija = SwingUtil.createSelectAllTextField(opcija_multilevel ? 120 : 223, true);
        txtLokacija.setDocument(new StringDocument(20));
        txtLokacija.addFocusListener(new ProveraUnosaListener(this));

        mdlSpisakCen = new DBTableModel();
        mdlSpisakBar = new DBTableModel();

        // Button for removing the price row of the current warehouse; it is unfocusable, so
        // tabbing through price fields never lands on it.
        btnDeleteCenovnik = createButton(new BrisanjeDokAction(this, "Brisanje \n cijena"));
        btnDeleteCenovnik.setFocusable(false);

        // Explicit tab order: from the image path to the description, and from the storage
        // location to the first button of the panel. Reaching that button in price mode is what
        // makes unosIspravanDo write the price row.
        txtLokacijaSlike.setNextFocusableComponent(txtOpis);
        txtLokacija.setNextFocusableComponent(super.pnlButtons.getComponent(0));
        
        
        txtBrend = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtBrend.setDocument(new NumberDocument(6));
        txtBrend.addFocusListener(new ProveraUnosaListener(this));
        txtBrendNatpis = SwingUtil.createReadOnlyTextField(400);
        txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
        txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));
        
         txtOpisn = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtOpisn.setDocument(new NumberDocument(6));
        txtOpisn.addFocusListener(new ProveraUnosaListener(this));
        txtOpisnNatpis = SwingUtil.createReadOnlyTextField(400);
        txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
        txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application));
        
        checkBrisanjeSlike=SwingUtil.createJCheckBox("Brisanje slike", false);
    }

    /**
     * Places the article header panel at the top and the price panel below it.
     */
    @Override
    protected void layoutComponentsUnos(Container aContainer) {
        aContainer.setLayout(new BorderLayout());
        aContainer.add(buildNomenPanel(), BorderLayout.NORTH);
        aContainer.add(buildCenovnikPanel(), BorderLayout.CENTER);
    }

    /**
     * Puts the barcode table at the bottom of an east panel, wrapped in a scroll pane whose third
     * argument follows the BUTIK option.
     */
    @Override
    protected void layoutComponentsEast(Container aContainer) {
        JPanel istok = createBorderPane();
        SwingUtil.addEmptyBorder(istok, 0, 1, 20, 1);
        istok.add(SwingUtil.wrapInScrollPane(getTableBar(), true, Opcija.ukljuceno(Opcija.BUTIK)), BorderLayout.SOUTH);
        aContainer.add(istok);
    }

    /**
     * Left side is a one-column grid of flow rows, one per field group. Right side holds the image
     * panel, the delete-image checkbox with a label, and the description area, which is taller
     * when Opcije.apoteka is on. Several label widths change with the options so the rows keep
     * their alignment when optional fields appear.
     */
    private JPanel buildNomenPanel() {
        JPanel panelC = createBorderPane();
        JPanel panelN = createBorderPane();
        JPanel grid = createGridPane(0, 1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra:", 75));
        row.add(txtSifra);
        row.add(SwingUtil.createJLabel("Naziv:", 39));
        row.add(txtNaziv);
        row.add(txtBrojZnakova);
        grid.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Jm:", 75));
        row.add(txtJm);
        row.add(SwingUtil.createJLabel("Barkod:", opcija_multilevel ? 50 : 51));
        row.add(txtBarkod);
        if (opcija_multilevel) {
            row.add(SwingUtil.createJLabel("Bod:", 60));
            row.add(txtBod);
        }
        row.add(SwingUtil.createJLabel("Proizvod/Usluga:", opcija_multilevel ? 104 : 215));
        row.add(txtProizvod);
        grid.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Porez:", 75));
        row.add(txtSifpor);
        row.add(txtSifporNatpis);
        grid.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Brend:", 75));
        row.add(txtBrend);
        row.add(txtBrendNatpis);
        grid.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Grupa:", 75));
        row.add(txtKlasa);
        row.add(txtKlasaNatpis);
        grid.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Podgrupa:", 75));
        row.add(txtPodkl);
        row.add(txtPodklNatpis);
        grid.add(row);
        
         row = createFlowPane();
        row.add(SwingUtil.createJLabel("Opis:", 75));
        row.add(txtOpisn);
        row.add(txtOpisnNatpis);
        grid.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Proizvođač:", 75));
        row.add(txtSifrapr);
        row.add(txtSifraprNatpis);
        grid.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Uvoznik:", 75));
        row.add(txtUvoznik);
        row.add(txtUvoznikNatpis);
        grid.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Kompak:", 75));
        row.add(txtKompak);
        row.add(SwingUtil.createJLabel("Katalo\u0161ki broj:", 230));
        row.add(txtKatbroj);
        grid.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Oznaka:", 75));
        row.add(txtOznaka);
        if (opcija_sajt) {
        row.add(SwingUtil.createJLabel("Sajt akcija:", 90));
        row.add(txtSajt_akcija);    
        }        
        row.add(SwingUtil.createJLabel("Fabri\u010dki broj:", opcija_sajt ? 139 : 255));
        row.add(txtFabbroj);
        grid.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Taksa:", 75));
        row.add(txtTaksa);
        row.add(SwingUtil.createJLabel("Ukmar\u017ea:", opcija_multilevel ? 75 : 65));
        row.add(txtUkalkMarza);
        row.add(SwingUtil.createJLabel("Akciza:", opcija_multilevel ? 104 : 65));
        row.add(txtAkciza);
        row.add(SwingUtil.createJLabel("Ozn.akc:", opcija_multilevel ? 93 : 142));
        row.add(txtOznakciza);
        grid.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel(opcija_multilevel ? "Te\u017eina bruto:" : "Te\u017eina:", 75));
        row.add(txtTezina);
        if (opcija_multilevel) {
            row.add(SwingUtil.createJLabel("Te\u017eina neto:", 75));
            row.add(txtNeto);
        }
        row.add(SwingUtil.createJLabel("Zapremina:", opcija_multilevel ? 104 : 95));
        row.add(txtZapremina);
        row.add(SwingUtil.createJLabel("Mjerenje:", opcija_multilevel ? 93 : 143));
        row.add(txtMerenje);
        grid.add(row);

        panelC.add(grid, BorderLayout.WEST);
        panelN.add(buildSlikaPanel(), BorderLayout.NORTH);
        
        row = createGridPane(1, 2);
        row.add(checkBrisanjeSlike);
        row.add(SwingUtil.createJLabel("Opis  (Ctrl+tab za dalje)", 39));
        panelN.add(row, BorderLayout.CENTER);
        
        panelN.add(SwingUtil.areaInScrollPane(txtOpis, 350, (Opcije.apoteka ? 70 : 60)), BorderLayout.SOUTH);
        panelC.add(panelN, BorderLayout.CENTER);

        return panelC;
    }

    /**
     * Image path field with a chooser button above the preview label.
     */
    private JPanel buildSlikaPanel() {
        JPanel contentIstok = createBorderPane();
        // SAMO IZGLED DA SLIKA PRIJE UCITAVE NE MIJENJA VELICINU EKRANA
        lSlika = SwingUtil.createJLabel(" ");
        Dimension size = lSlika.getPreferredSize();
        // Example: with fw 1.2 and fh 1.0, the label is at least 420 by 140 pixels, or larger if
        // its natural size is bigger.
        lSlika.setPreferredSize(new Dimension(Math.max((int) (Procedure.fw * 350), size.width), Math.max((int) (Procedure.fh * 140), size.height)));

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Slika:", 39));
        row.add(txtLokacijaSlike);
        // The button's report name "izbor" is the name the three-argument printPressed handles by
        // opening a file chooser and previewing the file.
        JButton dugme = createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png"));
        dugme.setFocusable(false);
        row.add(dugme);
        contentIstok.add(row, BorderLayout.NORTH);
        contentIstok.add(lSlika, BorderLayout.CENTER);
        contentIstok.setFocusable(false);
        return contentIstok;
    }

    /**
     * Warehouse row, price rows and stock-limit row on the left, with the price table beside them.
     */
    private JPanel buildCenovnikPanel() {
        JPanel panelN = createFlowPane();
        JPanel panel = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 75));
        row.add(txtSifras);
        row.add(txtSklaNatpis);
        if (opcija_multilevel) {
            row.add(txtValuta);
            row.add(txtVrijednost);
        }
        panel.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Nab. cijena:", 75));
        row.add(txtNabcena);
        row.add(SwingUtil.createJLabel("Prod. cijena:", 209));
        row.add(txtProdcena);
        panel.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Min. zalihe:", 75));
        row.add(txtMinzal);
        row.add(SwingUtil.createJLabel("Max. zalihe:", 209));
        row.add(txtMaxzal);
        panel.add(row);
        row = createFlowPane();
        // The delete button is added exactly once. With multilevel it comes before the location
        // field, after the recommended price; otherwise it comes after the location.
        if (opcija_multilevel) {
            row.add(SwingUtil.createJLabel("Prep. cijena:", 75));
            row.add(txtPreporucena);
            row.add(SwingUtil.createJLabel(" ", 12));
            row.add(btnDeleteCenovnik);
        }
        row.add(SwingUtil.createJLabel("Lokacija:", opcija_multilevel ? 70 : 75));
        row.add(txtLokacija);
        if (!opcija_multilevel) {
        row.add(SwingUtil.createJLabel(" ", 90));
        row.add(btnDeleteCenovnik);    
        }
        panel.add(row);
        panelN.add(panel);
        panelN.add(SwingUtil.wrapInScrollPane(getTableCen(), true, true));
        return panelN;
    }

    /**
     * Creates the price table on first use and returns the same instance afterward; onShow and
     * configureTableCen call this repeatedly.
     */
    public final JTable getTableCen() {
        if (tblSpisakCen == null) {
            tblSpisakCen = createTableCen();
        }
        SystemOut.println("tblSpisakCen");
        return tblSpisakCen;
    }

    public final JTable getTableBar() {
        if (tblSpisakBar == null) {
            tblSpisakBar = createTableBar();
        }
        SystemOut.println("tblSpisakBar");
        return tblSpisakBar;
    }

    /**
     * Builds the price table with a size scaled by the screen factors Procedure.fw and
     * Procedure.fh.
     */
    protected JTable createTableCen() {
        JTable cenovnik = new JTable();

        double faktorVisine = Procedure.fh;
        double visina = 100 * faktorVisine;
        int v = (int) visina;
        SystemOut.println("VISINA CJENOVNIK double" + visina);
        SystemOut.println("VISINA CJENOVNIK integer" + v);

        // Width is max(fw*350, 350). Height is fixed at 127 when fh is below 1, otherwise
        // max(fh*base, base), where base is 55 with multilevel and 65 without. Example: fh 1.5
        // without multilevel gives 97.
        cenovnik.setPreferredScrollableViewportSize(new Dimension(Math.max((int) (Procedure.fw * 350), 350), Procedure.fh < 1.0 ? 127 : Math.max((int) (Procedure.fh * (opcija_multilevel ? 55 : 65)), (opcija_multilevel ? 55 : 65))));

        // Automatic column resizing is turned off except for users with authorization levels 1 and
        // 8. Those are the same users for whom configureTableCen hides the stock columns.
        if (Procedure.kor_ovlascenje != 1 || Procedure.kor_ovlascenje1 != 8) {
            cenovnik.setAutoResizeMode(cenovnik.AUTO_RESIZE_OFF);
      }

        // Below factor 1 the header font is plain and the default row height is kept; otherwise
        // the header is bold and rows are 20*fh high. Example: fh 1.25 gives 25-pixel rows. The
        // font size never drops below 9.
        if (Procedure.fh < 1.0) {
            cenovnik.getTableHeader().setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max((int) (Procedure.fh * 11), 9)));
        } else {
            cenovnik.getTableHeader().setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max((int) (Procedure.fh * 11), 9)));
            cenovnik.setRowHeight((int) (20 * Procedure.fh));
        }

        cenovnik.setFont(fontPolja);
        cenovnik.addMouseListener(
                new MouseInputAdapter() {
            @Override
            public void mouseClicked(MouseEvent aEvent) {
                JTable jTable = (JTable) aEvent.getComponent();
                int row = jTable.getSelectedRow();
                int col = jTable.getSelectedColumn();
                String name = "CEN";
                // Clicks outside any cell leave row or column at -1 and are ignored; a double
                // click is passed on as edit mode, tagged "CEN" for this table.
                if (row > -1 && col > -1) {
                    onItemSelect(row, col, (aEvent.getClickCount() > 1), name);
                }
            }
        }
        );
        cenovnik.setBackground(bojaMreze);
        cenovnik.setForeground(Color.BLUE);
        cenovnik.setFocusable(false);
        return cenovnik;
    }

    protected JTable createTableBar() {
        JTable table = new JTable();
        // Height follows mrezaHPromet, minus 30 with the BUTIK option, with a floor of 80.
        // Example: mrezaHPromet 200 and fh 1 with BUTIK gives 170; fh below 1 fixes it at 127.
        table.setPreferredScrollableViewportSize(new Dimension(Math.max((int) (Procedure.fw * 250), 250), Procedure.fh < 1.0 ? 127 : Math.max((int) (Procedure.fh * (mrezaHPromet - (Opcija.ukljuceno(Opcija.BUTIK) ? 30 : 0))), 80)));
        if (Procedure.fh < 1.0) {
            table.getTableHeader().setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max((int) (Procedure.fh * 11), 9)));
        } else {
            table.getTableHeader().setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max((int) (Procedure.fh * 11), 9)));
            table.setRowHeight((int) (20 * Procedure.fh));
        }

        // With BUTIK the extra series, size and colour columns would not fit, so auto resizing is
        // turned off and the scroll pane handles the width.
        if (Opcija.ukljuceno(Opcija.BUTIK)) {
            table.setAutoResizeMode(table.AUTO_RESIZE_OFF);
        }

        table.setFont(fontPolja);
        table.addMouseListener(
                new MouseInputAdapter() {
            @Override
            public void mouseClicked(MouseEvent aEvent) {
                JTable jTable = (JTable) aEvent.getComponent();
                int row = jTable.getSelectedRow();
                int col = jTable.getSelectedColumn();
                String name = "BAR";
                if (row > -1 && col > -1) {
                    onItemSelect(row, col, (aEvent.getClickCount() > 1), name);
                }
            }
        }
        );
        table.setBackground(bojaMreze);
        table.setForeground(Color.BLUE);
        table.setFocusable(false);
        return table;
    }

    /**
     * Handles clicks in the barcode table ("BAR") and the price table ("CEN"); the list table uses
     * the three-argument overload further down.
     */
    protected void onItemSelect(int aRow, int aColumn, boolean aEditMode, String aName) {
        SystemOut.println("aName" + aName);
        if (aName.contains("BAR")) {
            // Column 1 is Vrsta and column 2 is Kod. A kind containing "B" fills the barcode
            // field; any other kind fills the catalogue number field.
            if (mdlSpisakBar.getValueAt(aRow, 1).toString().contains("B")) {
                txtBarkod.setText(mdlSpisakBar.getValueAt(aRow, 2).toString());
            } else {
                txtKatbroj.setText(mdlSpisakBar.getValueAt(aRow, 2).toString());
            }
        } else {
            // Column 0 is the warehouse code 'Skl'. Price entry is switched on first, so the next
            // call only resolves sklaid instead of saving the article.
            txtSifras.setText(mdlSpisakCen.getValueAt(aRow, 0).toString());
            txtSifras.setFocusable(true);
            unosIspravanDo(txtNabcena);
            CitanjaPoTab2Listener.odreagujZa(this.txtNabcena);
            NazivPoKljucuListener.odreagujZa(this.txtSifras);
        }       
        // Only a double click moves focus, to the barcode field or the warehouse field according
        // to the table clicked.
        if (aEditMode) {
            if (aName.contains("BAR")) {
                SwingUtil.setFocusTo(txtBarkod, true);
            } else {
                SwingUtil.setFocusTo(txtSifras, true);
            }
        }
    }

    /**
     * Reloads all three tables for the current state: the article list, the price rows of nomenid,
     * and the barcode rows of nomenid. It runs after every citanje and after every successful
     * action. While nomenid is 0 the price and barcode queries run with ID 0.
     */
    @Override
    public void onShow() {
        String SQL_LIST
                = new StringBuilder("select ")
                .append(" N.NAZIV as 'Naziv',N.SIFRA as 'Sifra',N.JM ,")
                .append("P.PROCENAT as 'Porez',G.SIFRA as 'Grupa' ")
                .append("from nomen as N ")
               .append(" LEFT OUTER JOIN porez AS P ON ")
                .append(" N.POREZID=P.ID ")
                 .append(" LEFT OUTER JOIN grupa AS G ON ")
                .append(" N.GRUPAID=G.ID ")
                .append(opcN)
                .append(" order by 1")
                .toString();

        // The company code is always put in a list, but the list is passed only when opcN added
        // its placeholder.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Procedure.sifra_preduzeca);
        kursor_zaListu = DataCollector.vratiKursorZa(SQL_LIST, (Opcije.nomenpred ? params : null));
        tblSpisak.setModel(kursor_zaListu);
        configureTable();

        ArrayList<Object> paramsCen = new ArrayList<Object>();
        // The year must come first because "C.GODINA=?" precedes "C.NOMENID=?" in the WHERE clause
        // when both are present.
        if (Opcije.viseGodina) {
            paramsCen.add(godina);
        }
        paramsCen.add(nomenid);
        // One row per warehouse price, outer-joined to lager for the same warehouse, article and,
        // with viseGodina, year. Lager is computed in SQL, e.g. KOLUL 120 and KOLIZ 45 give 75.
        // Warehouses with no lager row still appear, with empty stock columns.
        String SQL_LIST_CEN
                = new StringBuilder("select ")
                .append("S.SIFRA as 'Skl', ")
                .append("C.NABCENA as 'Nab.cena', ")
                .append("C.PRODCENA as 'Pr.cena'")
                .append(opcija_multilevel ? ",C.PREPORUCENO 'Prep.cena'" : "")
                .append(" , ")
                .append("L.KOLUL  as 'Ulaz',  ")
                .append("L.KOLIZ as 'Izlaz', ")
                .append("(L.KOLUL - L.KOLIZ) as 'Lager', ")
                .append("L.DATUL 'Dat_z_Ul', ")
                .append("L.DATIZ 'Dat_z_Iz' ")
                .append("from cenovnik as C")
                .append(" LEFT OUTER JOIN skla AS S ON ")
                .append(" C.SKLAID=S.ID")
                .append(" LEFT OUTER JOIN lager AS L ON ")
                .append(" L.SKLAID=C.SKLAID   ")
                .append(Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
                .append(" AND L.NOMENID=C.NOMENID")
                .append(" WHERE  ")
                .append(Opcije.viseGodina ? " C.GODINA=? AND " : "")
                .append(" C.NOMENID = ? ORDER BY S.SIFRA")
                .toString();

        // The model is attached before the query runs, so the table shows the new rows as soon as
        // setQuery loads them.
        getTableCen().setModel(mdlSpisakCen);
        mdlSpisakCen.setQuery(SQL_LIST_CEN, paramsCen);
        configureTableCen();

        ArrayList<Object> paramsBar = new ArrayList<Object>();
        paramsBar.add(nomenid);

        getTableBar().setModel(mdlSpisakBar);
        mdlSpisakBar.setQuery(SQL_LIST_BAR, paramsBar);
        configureTableBar();
    }

    /**
     * Skips setup while the list model has no columns. The names passed must match the aliases in
     * onShow's query, or those columns keep their default widths.
     */
    @Override
    protected void configureTable() {
        if (kursor_zaListu.getColumnCount() == 0) {
            return;
        }

        SwingUtil.setColumn(tblSpisak, "Naziv", 200, 360, 450);
        SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 40, 60, 150);
        SwingUtil.setColumn(tblSpisak, "JM", 60, 80, 150);
        SwingUtil.setColumn(tblSpisak, "Porez", 60, 80, 150);
        SwingUtil.setColumn(tblSpisak, "Grupa", 60, 80, 150);
        super.configureTable();
    }

    /**
     * Sets the price columns by their aliases, then scales them. Users with kor_ovl_apl 6 or 7 get
     * a zero-width purchase price column. Users with kor_ovlascenje 1 and kor_ovlascenje1 8 get
     * zero-width stock and date columns. The "Prep.cena" column is set only when the query
     * includes it, under multilevel.
     */
    protected void configureTableCen()
    {
        if (mdlSpisakCen.getColumnCount() == 0) {
            return;
        }
        getTableCen().setModel(mdlSpisakCen);
        
        SwingUtil.setColumn(getTableCen(), "Skl", 20, 35, 80);
        if (Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7) {
            SwingUtil.setColumn(getTableCen(), "Nab.cena", 0, 0, 0);
        } else {
            SwingUtil.setColumn(getTableCen(), "Nab.cena", 35, 63, 140);
        }
        SwingUtil.setColumn(getTableCen(), "Pr.cena", 35, 63, 140);
        if (opcija_multilevel) {
            SwingUtil.setColumn(getTableCen(), "Prep.cena", 35, 63, 140);
        }
        if (Procedure.kor_ovlascenje == 1 && Procedure.kor_ovlascenje1 == 8) {
            SwingUtil.setColumn(getTableCen(), "Lager", 0, 0, 0);
            SwingUtil.setColumn(getTableCen(), "Ulaz", 0, 0, 0);
            SwingUtil.setColumn(getTableCen(), "Izlaz", 0, 0, 0);
            SwingUtil.setColumn(getTableCen(), "Dat_z_Ul", 0, 0, 0);
            SwingUtil.setColumn(getTableCen(), "Dat_z_Iz", 0, 0, 0);
        } else {
            SwingUtil.setColumn(getTableCen(), "Lager", 35, 65, 130);
            SwingUtil.setColumn(getTableCen(), "Ulaz", 35, 65, 130);
            SwingUtil.setColumn(getTableCen(), "Izlaz", 35, 65, 130);
            SwingUtil.setColumn(getTableCen(), "Dat_z_Ul", 35, 70, 130);
            SwingUtil.setColumn(getTableCen(), "Dat_z_Iz", 35, 70, 130);

        }
        // Multiplies each column's minimum, preferred, maximum and current width by fw. Example:
        // fw 1.25 turns a preferred width of 63 into 78 after truncation to int.
        for (int i = 0; i < tblSpisakCen.getColumnCount(); i++) {
            TableColumn col = tblSpisakCen.getColumnModel().getColumn(i);
            col.setMinWidth((int) (Procedure.fw * col.getMinWidth()));
            col.setPreferredWidth((int) (Procedure.fw * col.getPreferredWidth()));
            col.setMaxWidth((int) (Procedure.fw * col.getMaxWidth()));
            col.setWidth((int) (Procedure.fw * col.getWidth()));
        }

        // The header renderer is wrapped only when it is not already a HeaderTableRender. Repeated
        // calls from onShow therefore do not nest wrappers.
        JTableHeader header = getTableCen().getTableHeader();
        if (!header.getDefaultRenderer().getClass().equals(HeaderTableRender.class)) {
            header.setDefaultRenderer(new HeaderTableRender(header.getDefaultRenderer()));
        }

        // JTable chooses renderers by column class, so one shared ColRowRender is registered for
        // every value class these queries can return.
        ColRowRender colRowRend = new ColRowRender();
        tblSpisakCen.setDefaultRenderer(Object.class, colRowRend);
        tblSpisakCen.setDefaultRenderer(Double.class, colRowRend);
        tblSpisakCen.setDefaultRenderer(String.class, colRowRend);
        tblSpisakCen.setDefaultRenderer(Integer.class, colRowRend);
        tblSpisakCen.setDefaultRenderer(Long.class, colRowRend);
        tblSpisakCen.setDefaultRenderer(Date.class, colRowRend);
        tblSpisakCen.setDefaultRenderer(Timestamp.class, colRowRend);
    }

    /**
     * Same setup as the price table for the barcode columns. The four BUTIK columns are configured
     * only when SQL_LIST_BAR includes them, and the same fw scaling and header wrapping follow.
     */
    protected void configureTableBar() {
        if (mdlSpisakBar.getColumnCount() == 0) {
            return;
        }
        getTableBar().setModel(mdlSpisakBar);
        SwingUtil.setColumn(getTableBar(), "Sifra", "Šifra", 20, 80, 120);
        SwingUtil.setColumn(getTableBar(), "Vrsta", 20, 55, 120);
        SwingUtil.setColumn(getTableBar(), "Kod", 40, 130, 190);
        if (Opcija.ukljuceno(Opcija.BUTIK)) {
            SwingUtil.setColumn(getTableBar(), "Serija", 60, 160, 200);
            SwingUtil.setColumn(getTableBar(), "Velicina", "Veli\u010Dina", 60, 80, 130);
            SwingUtil.setColumn(getTableBar(), "Boja_sifra", "Boja šifra", 30, 45, 100);
            SwingUtil.setColumn(getTableBar(), "Boja_naziv", "Boja naziv", 80, 150, 300);
            
        }

        for (int i = 0; i < tblSpisakBar.getColumnCount(); i++) {
            TableColumn col = tblSpisakBar.getColumnModel().getColumn(i);
            col.setMinWidth((int) (Procedure.fw * col.getMinWidth()));
            col.setPreferredWidth((int) (Procedure.fw * col.getPreferredWidth()));
            col.setMaxWidth((int) (Procedure.fw * col.getMaxWidth()));
            col.setWidth((int) (Procedure.fw * col.getWidth()));
        }

        JTableHeader header = getTableBar().getTableHeader();
        if (!header.getDefaultRenderer().getClass().equals(HeaderTableRender.class)) {
            header.setDefaultRenderer(new HeaderTableRender(header.getDefaultRenderer()));
        }

        ColRowRender colRowRend = new ColRowRender();
        tblSpisakBar.setDefaultRenderer(Object.class, colRowRend);
        tblSpisakBar.setDefaultRenderer(Double.class, colRowRend);
        tblSpisakBar.setDefaultRenderer(String.class, colRowRend);
        tblSpisakBar.setDefaultRenderer(Integer.class, colRowRend);
        tblSpisakBar.setDefaultRenderer(Long.class, colRowRend);
        tblSpisakBar.setDefaultRenderer(Date.class, colRowRend);
        tblSpisakBar.setDefaultRenderer(Timestamp.class, colRowRend);
    }

    /**
     * Copies the screen into the instance fields. Empty or non-numeric numbers become 0, and text
     * is trimmed. A yes/no field is true only for "D" in any case, so "d" is true and "x" is
     * false. Optional fields are read only when their option is on; otherwise the field keeps its
     * previous value. The internal IDs, nomenid and lokacijaSlike are never touched here.
     */
    @Override
    public void saEkrana() {
        sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
        naziv = txtNaziv.getText().trim();
        klasa = NumberUtil.strToIntDef(txtKlasa.getText().trim(), 0);
        sifrapr = NumberUtil.strToIntDef(txtSifrapr.getText().trim(), 0);
        uvoznik = NumberUtil.strToIntDef(txtUvoznik.getText().trim(), 0);
        kompak = NumberUtil.strToDoubleDef(txtKompak.getText().trim(), 0);
        taksa = NumberUtil.strToDoubleDef(txtTaksa.getText().trim(), 0);
        akciza = NumberUtil.strToDoubleDef(txtAkciza.getText().trim(), 0);
        ukalkmarza = NumberUtil.strToDoubleDef(txtUkalkMarza.getText().trim(), 0);
        if (opcija_multilevel) {
          bod = NumberUtil.strToDoubleDef(txtBod.getText().trim(), 0);  
        }        
        
        jm = txtJm.getText().trim();

        sifpor = txtSifpor.getText().trim();
        podkl = txtPodkl.getText().trim();
        barkod = txtBarkod.getText().trim();
        katbroj = txtKatbroj.getText().trim();
        fabbroj = txtFabbroj.getText().trim();
        oznaka = txtOznaka.getText().trim();
        if (opcija_sajt) {
            sajt_akcija = "D".equalsIgnoreCase(txtSajt_akcija.getText().trim());
        }
        
        proizvod = txtProizvod.getText().trim();
        oznakciza = "D".equalsIgnoreCase(txtOznakciza.getText().trim());
        merenje = "D".equalsIgnoreCase(txtMerenje.getText().trim());
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        nabcena = NumberUtil.strToDoubleDef(txtNabcena.getText().trim(), 0);
        prodcena = NumberUtil.strToDoubleDef(txtProdcena.getText().trim(), 0);
        minzal = NumberUtil.strToDoubleDef(txtMinzal.getText().trim(), 0);
        maxzal = NumberUtil.strToDoubleDef(txtMaxzal.getText().trim(), 0);
        tezina = NumberUtil.strToDoubleDef(txtTezina.getText().trim(), 0);
        zapremina = NumberUtil.strToDoubleDef(txtZapremina.getText().trim(), 0);
        if (opcija_multilevel) {
            neto = NumberUtil.strToDoubleDef(txtNeto.getText().trim(), 0);
        preporuceno = NumberUtil.strToDoubleDef(txtPreporucena.getText().trim(), 0);
        }
        
        lokacija = txtLokacija.getText().trim();
        opis = txtOpis.getText().trim();
        // txtRazlika and txtIparc are read only in pharmacy mode; otherwise razlika and iparc keep
        // the values last loaded by citanje.
        if (Opcije.apoteka) {
            razlika = NumberUtil.strToDoubleDef(txtRazlika.getText().trim(), 0);
        }
        if (Opcije.apoteka) {
            iparc = NumberUtil.strToDoubleDef(txtIparc.getText().trim(), 0);
        }

        brend = NumberUtil.strToIntDef(txtBrend.getText().trim(), 0);
        opisn = NumberUtil.strToIntDef(txtOpisn.getText().trim(), 0);
        
    }

    /**
     * Shows the loaded article, or blanks when slogPronadjen is false. The code field is left as
     * typed when nothing was found, so a new article can be entered under that code. Yes/no fields
     * show "N" rather than blank when nothing was found.
     */
    @Override
    public void naEkran() {
        if (slogPronadjen) {
            txtSifra.setText(String.valueOf(sifra));
        }
        txtNaziv.setText(slogPronadjen ? naziv : "");
        txtKompak.setText(slogPronadjen ? kompak + "" : "");
        txtSifpor.setText(slogPronadjen ? sifpor : "");
        txtJm.setText(slogPronadjen ? jm : "");
        txtKlasa.setText(slogPronadjen ? klasa + "" : "");
        txtSifrapr.setText(slogPronadjen ? sifrapr + "" : "");
        txtUvoznik.setText(slogPronadjen ? uvoznik + "" : "");
        txtTaksa.setText(slogPronadjen ? taksa + "" : "");
        txtAkciza.setText(slogPronadjen ? akciza + "" : "");
        txtUkalkMarza.setText(slogPronadjen ? ukalkmarza + "" : "");
        if (opcija_multilevel) {
            txtBod.setText(slogPronadjen ? bod + "" : "");
        }
        
        txtPodkl.setText(slogPronadjen ? podkl : "");
        txtBarkod.setText(slogPronadjen ? barkod : "");
        txtKatbroj.setText(slogPronadjen ? katbroj : "");
        txtFabbroj.setText(slogPronadjen ? fabbroj : "");
        txtOznaka.setText(slogPronadjen ? oznaka : "");
        if (opcija_sajt) {
            txtSajt_akcija.setText(slogPronadjen && sajt_akcija ? "D" : "N");
        }
        
        txtProizvod.setText(slogPronadjen ? proizvod : "");
        txtOznakciza.setText(slogPronadjen && oznakciza ? "D" : "N");
        txtTezina.setText(slogPronadjen ? tezina + "" : "");
        if (opcija_multilevel) {
            txtNeto.setText(slogPronadjen ? neto + "" : "");
        }    
        txtZapremina.setText(slogPronadjen ? zapremina + "" : "");
        txtMerenje.setText(slogPronadjen && merenje ? "D" : "N");
        txtBrend.setText(slogPronadjen ? brend + "" : "");
        txtOpisn.setText(slogPronadjen ? opisn + "" : "");
        // The image path is always cleared and the delete box unticked. A later save without a
        // newly chosen file therefore leaves the stored photo alone.
        txtLokacijaSlike.setText("");
        checkBrisanjeSlike.setSelected(false);
        txtOpis.setText(slogPronadjen ? opis + "" : "");
        if (Opcije.apoteka) {
            txtRazlika.setText(slogPronadjen ? razlika + "" : "");
        }
        if (Opcije.apoteka) {
            txtIparc.setText(slogPronadjen ? iparc + "" : "");
        }

        // Refreshes the name labels for the codes just shown. unosIspravanDo reads those labels to
        // detect unknown codes.
        NazivPoKljucuListener.odreagujZa(txtKlasa);
        NazivPoKljucuListener.odreagujZa(txtPodkl);
        NazivPoKljucuListener.odreagujZa(txtSifpor);
        NazivPoKljucuListener.odreagujZa(txtSifrapr);
        NazivPoKljucuListener.odreagujZa(txtUvoznik);
        

        NazivPoKljucuListener.odreagujZa(txtBrend);
        NazivPoKljucuListener.odreagujZa(txtOpisn);

        // Resets the price section to article mode: no warehouse, no sklaid, warehouse field
        // unfocusable, and price fields blanked through spoljnaPronadjena.
        txtSifras.setText("");
        sklaid = 0;
        NazivPoKljucuListener.odreagujZa(txtSifras);
        txtSifras.setFocusable(false);
      
        spoljnaPronadjena = false;
        naEkranTab2();
        txtBrojZnakova.setText(naziv.length() + "");

    }

    /**
     * Validates every field that comes before aControl in the chain below and stops when it
     * reaches aControl, so a field's own check runs only when the user moves past it. Some stops
     * also resolve codes into IDs: porezid on reaching txtKlasa, grupaid on txtPodkl, podgrupaid
     * on txtSifrapr, sifraprid on txtUvoznik, and uvoznikid for any later control. A new field
     * must be inserted at its place in this chain.
     */
    @Override
    
    
     public boolean unosIspravanDo(Component aControl) {
        // Nothing precedes the code field, so entering it needs no checks, and saEkrana is not
        // called.
        if (aControl == txtSifra) {
            return true;
        }
        // Every check below works on the values just copied from the screen.
        saEkrana();
        // A code of 0 covers both an empty field and text that is not a number.
        if (sifra==0){
            SwingUtil.prikaziNeispravanUnos(this, "Šifru opisa je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }
        if (aControl == txtNaziv) {
            return true;
        }
        if (naziv.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Naziv artikla je neophodno unijeti.");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }
        // When the fiscal cash register option is on, entering the unit of measure rejects a name
        // containing any of the listed characters. Example: "Juice, 1l" is rejected for its comma.
        // upis repeats the same rule.
        if (aControl == txtJm) {
            
            boolean opcFiskKasa=Opcija.ukljuceno(Opcija.FISKALNA_KASA);
            if (opcFiskKasa && 
             (naziv.contains("<") ||
            naziv.contains(">") ||
            naziv.contains(":") ||
            naziv.contains(";") ||
            naziv.contains("\"") ||
            naziv.contains("'") ||
            naziv.contains(",") ||
            naziv.contains("|")
            ))
            {
                SwingUtil.prikaziNeispravanUnos(this,"Naziv artikla ne može sadržati specijalne znake < > : ; \" ' , |");
                SwingUtil.setFocusTo(txtNaziv, true);
                return false;
            }
            return true;
        }
        if (jm.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Jedinicu mjere je neophodno unijeti.");
            SwingUtil.setFocusTo(txtJm, true);
            return false;
        }
        if (aControl == txtBarkod) {
            return true;
        }
        // Barcode uniqueness: finds a bar_kod row of kind "B" with this code, within the company's
        // articles when nomenpred is on, and loads the article owning it. The barcode is refused
        // only when it belongs to an article with a different code. Example: a barcode owned by
        // article 15 blocks article 22 but not article 15 itself.
        if (txtBarkod.getText().length() > 0) {
            ArrayList<Object> params = new ArrayList<>();
            params.add(barkod);
            params.add("B");
            if (Opcije.nomenpred) {
                params.add(Procedure.sifra_preduzeca);
            }
            CursorTableModel rs = DataCollector.vratiKursorZa("SELECT NOMENID FROM bar_kod WHERE KOD = ? AND VRSTA = ? " + (Opcije.nomenpred ? " AND NOMENID IN (SELECT ID FROM nomen WHERE SIFRAP = ?)" : ""), params);
            if (!rs.isEmpty()) {
                dodajUslov("ID", rs.getIntAtCol("NOMENID"));
                rs = readTab("nomen");
                SystemOut.println("sifra--" + sifra);
                if (!rs.isEmpty() && rs.getIntAtCol("SIFRA") != sifra) {
                    SwingUtil.prikaziNeispravanUnos(this, "Uneseni bar-kod je vec iskoristen za artikl :" + rs.getIntAtCol("SIFRA") + "!");
                    SwingUtil.setFocusTo(txtBarkod, true);
                    return false;
                }
            }
        }

        
        if (opcija_multilevel) {
            if (aControl == txtBod) {
             return true; 
            }
 
        }
        if (aControl == txtProizvod) {
            return true;
        }
        if (aControl == txtSifpor) {
            return true;
        }

        // The tax code is required for every control after the tax field.
        if (sifpor.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru poreza je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifpor, true);
            return false;
        }
        if (aControl == txtBrend) {
            return true;
        }
        // A nonzero brand code with an empty name label means NazivPoKljucuListener found no brand
        // under that code.
        if (brend != 0 && txtBrendNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji brend pod tom šifrom!");
            SwingUtil.setFocusTo(txtBrend, true);
            return false;
        }
        
        // Reaching the group field resolves the tax ID by code; this lookup has no company
        // condition. An empty name label with a typed code is then rejected.
        if (aControl == txtKlasa) {
            dodajUslov("SIFRA", sifpor);
            CursorTableModel rs = findCol("porez", "ID");
            porezid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            if (sifpor.length() != 0 && txtSifporNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogre\u0161nu \u0161ifru poreza!");
                SwingUtil.setFocusTo(txtSifpor, true);
                return false;
            }
            return true;
        }
        // Resolves grupaid from the group code, within the company when Opcije.grupapred is on.
        // When no row matches, grupaid is 0, which is accepted only when the typed code is also 0.
        if (aControl == txtPodkl) {
            if (Opcije.grupapred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", klasa);
            CursorTableModel rs = findCol("grupa", "ID");
            grupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            if (klasa != 0 && txtKlasaNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru grupe!");
                SwingUtil.setFocusTo(txtKlasa, true);
                return false;
            }
            return true;
        }
        
        if (aControl == txtOpisn) {
            return true;
        }
        if (opisn != 0 && txtOpisnNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji opis pod tom šifrom!");
            SwingUtil.setFocusTo(txtOpisn, true);
            return false;
        }
        
        
        // Resolves podgrupaid the same way, with the company condition under Opcije.podgrupapred.
        if (aControl == txtSifrapr) {
            if (Opcije.podgrupapred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", podkl);
            CursorTableModel rs = findCol("podgrupa", "ID");
            podgrupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            if (podkl.length() != 0 && txtPodklNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru podgrupe!");
                SwingUtil.setFocusTo(txtPodkl, true);
                return false;
            }
            return true;
        }
        // Resolves the manufacturer ID from komt, with the company condition under
        // Opcije.komtpred.
        if (aControl == txtUvoznik) {
            if (Opcije.komtpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", sifrapr);
            CursorTableModel rs = findCol("komt", "ID");
            sifraprid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            if (sifrapr != 0 && txtSifraprNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogre\u0161nu \u0161ifru proizvodja\u010da!");
                SwingUtil.setFocusTo(txtSifrapr, true);
                return false;
            }
            return true;
        }
        // The importer is resolved and checked for every control past the importer field, not only
        // one, so uvoznikid is always current when the save runs.
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", uvoznik);
        CursorTableModel rs = findCol("komt", "ID");
        uvoznikid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        if (uvoznik != 0 && txtUvoznikNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru uvoznika!");
            SwingUtil.setFocusTo(txtUvoznik, true);
            return false;
        }
        if (aControl == txtKompak) {
            return true;
        }
        if (aControl == txtKatbroj) {
            return true;
        }
        // Entering the marker field checks catalogue number uniqueness, but only when a number is
        // typed and the KATALOSKI_PRIKAZ option is on. It reads the "K" kind row for the code,
        // loads its owner, and refuses when the owner has a different code.
        if (aControl == txtOznaka) {
            if (katbroj.length() != 0) {
                boolean kataloski_prikaz=Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
                if (kataloski_prikaz) {
                dodajUslov("KOD", katbroj);
                dodajUslov("VRSTA", "K");
                rs = readTab("bar_kod");
                if (!rs.isEmpty()) {
                    dodajUslov("ID", rs.getIntAtCol("NOMENID"));
                    rs = readTab("nomen");
                    if (!rs.isEmpty() && rs.getIntAtCol("SIFRA") != sifra) {
                    SwingUtil.prikaziNeispravanUnos(this, "Uneseni katalo\u0161ki broj je vec iskori\u0161ten za artikal :" + rs.getIntAtCol("SIFRA") + "!");
                    SwingUtil.setFocusTo(txtKatbroj, true);
                    return (false);
                    }
                }
                }
                
            }
                    // Entering the marker field is allowed whenever the catalogue check did not
                    // refuse.
                    return true;                                                              
        }
        
        if (opcija_sajt) {
            if (aControl == txtSajt_akcija) {
            return true;
        }  
        }
        
        
        if (aControl == txtFabbroj) {
            return true;
        }
        if (aControl == txtTaksa) {
            return true;
        }
        if (aControl == txtUkalkMarza) {
            return true;
        }
        if (aControl == txtAkciza) {
            return true;
        }
        if (aControl == txtOznakciza) {
            return true;
        }

        if (aControl == txtTezina) {
            return true;
        }
        if (opcija_multilevel) {
            if (aControl == txtNeto) {
            return true;
        }  
        }
        
        if (aControl == txtZapremina) {
            return true;
        }
        if (aControl == txtMerenje) {
            return true;
        }
        if (aControl == txtRazlika) {
            return true;
        }
        if (aControl == txtIparc) {
            return true;
        }
        if (aControl == txtLokacijaSlike) {
            return true;
        }
        if (aControl == txtOpis) {
            return true;
        }
        // Entering the warehouse field drops any earlier warehouse, so sklaid stays 0 until the
        // purchase price step resolves it again.
        if (aControl == txtSifras) {
            sklaid = 0;
            return true;
        }
        // In article mode, reaching the purchase price saves the article. When that leaves nomenid
        // at 0, the move is refused. Otherwise the form switches to price mode with focus on the
        // warehouse field.
        if (aControl == txtNabcena && !txtSifras.isFocusable()) {
            savePressed(null);
            if (nomenid == 0) {
                return false;
            }
            txtSifras.setFocusable(true);
            SwingUtil.setFocusTo(txtSifras, true);
            return true;
        }

        // In price mode with no warehouse code, the article is finished: the form is cleared, set
        // back to article mode, and the cursor returns to the code field.
        if (aControl == txtNabcena && txtSifras.isFocusable() && sifras == 0) {
            slogPronadjen = false;
            naEkran();
            spoljnaPronadjena = false;
            naEkranTab2();
            txtSifras.setFocusable(false);
            SwingUtil.setFocusTo(txtSifra, true);
            return true;
        }

        // In price mode, resolves sklaid from the warehouse code within the company. An unknown
        // code sends the user back to the warehouse field.
        if (aControl == txtNabcena) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rss = findCol("skla", "ID");
            sklaid = !rss.isEmpty() ? rss.getIntAtCol("ID") : 0;
            if (sklaid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu \u0161ifru skladi\u0161ta.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }

            return true;
        }
        // The sale price cannot be entered before a warehouse is resolved.
        if (aControl == txtProdcena && sklaid == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu \u0161ifru skladi\u0161ta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        if (aControl == txtProdcena) {
            return true;
        }
        if (aControl == txtMinzal) {
            return true;
        }
        if (aControl == txtMaxzal) {
            return true;
        }
        if (opcija_multilevel) {
            if (aControl == txtPreporucena) {
             return true;   
            }
            
        }
        
        if (aControl == txtLokacija) {
            return true;
        }

        // In price mode, reaching the first button writes the price row from the values read at
        // the start. Focus then returns to the warehouse field for the next warehouse, and false
        // is returned.
        if (txtSifras.isFocusable() && aControl == super.pnlButtons.getComponent(0)) {

            upisCen();
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        return true;
    }

    /**
     * Loads the article by the typed code first, so deletion starts only for an existing record
     * and the confirmation can show its stored name. It returns quietly when nothing is found or
     * the user declines.
     */
    @Override
    public void deletePressed(Component aControl) {
        citanje();
        if (!slogPronadjen) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Artikal \"" + naziv + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);
    }

    /**
     * Opens the article report form; nothing from this form is passed to it.
     */
    @Override
    public void printPressed(Component aControl) {
        
        IzvjestajNomen form = new IzvjestajNomen(application);
        
        application.showFrame(form);
    }

    /**
     * "barkod" opens the barcode register for the code and name on screen. "izbor" lets the user
     * pick an image file, starting from the path last read by citanje. Any other report name goes
     * to the superclass.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        saEkrana();
        SystemOut.println("**************aReport**********" + aReport);
        if (aReport.equalsIgnoreCase("barkod")) {
            RegistarBarkod form = new RegistarBarkod(application, sifra, naziv);
            application.showFrame(form);
        }
        if (aReport.equalsIgnoreCase("izbor")) {
            IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacijaSlike, false);
            if (!ifd.execute()) {
                return;
            }
            // Backslashes become forward slashes, e.g. C:\img\a.jpg becomes C:/img/a.jpg, and that
            // is the form upis later opens.
            txtLokacijaSlike.setText(ifd.izabraniFajl().replace("\\", "/"));
            SwingUtil.setFocusTo(txtLokacijaSlike, true);
            if (txtLokacijaSlike.getText().trim().length() > 0) {
                Image slikaI = Toolkit.getDefaultToolkit().getImage(txtLokacijaSlike.getText().trim());
                // The preview is scaled to fw*350 by fh*180 pixels; Image.getScaledInstance gives
                // up to 350 by 180 at factor 1.
                slikaI = slikaI.getScaledInstance((int) (Procedure.fw * 350), (int) (Procedure.fh * 180), Image.SCALE_SMOOTH);
                lSlika.setIcon(txtLokacijaSlike.getText().trim().length() == 0 ? null : new ImageIcon(slikaI));
                lSlika.repaint();
            }
            return;
        }
        super.printPressed(aControl, aName, aReport);
    }

    /**
     * Reads the article by code, and company when nomenpred is on, then fills every instance field
     * and calls onShow so the tables follow the new nomenid.
     */
    @Override
    public boolean citanje() {
        saEkrana();
        if (Opcije.nomenpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifra);
        // readTabSlika is given the PHOTO column and returns a string; an empty or blank result
        // means the preview is cleared.
        lokacijaSlike = readTabSlika("nomen", "PHOTO");

        // The preview itself is loaded from the file xyz.gif in the working directory, scaled to
        // fw*350 by fh*140.
        Image slikaI = Toolkit.getDefaultToolkit().createImage("xyz.gif");
        slikaI = slikaI.getScaledInstance((int) (Procedure.fw * 350), (int) (Procedure.fh * 140), Image.SCALE_SMOOTH);
        lSlika.setText("");
        lSlika.setIcon(lokacijaSlike.trim().length() == 0 ? null : new ImageIcon(slikaI));
        lSlika.repaint();

        // The same key conditions are added again for the full row read.
        if (Opcije.nomenpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = readTab("nomen");
        // When no row matches, every field falls back to its empty default, so naEkran shows a
        // blank form and nomenid becomes 0.
        slogPronadjen = !rs.isEmpty();
        jm = slogPronadjen ? rs.getStringAtCol("JM") : "";
        porezid = slogPronadjen ? rs.getIntAtCol("POREZID") : 0;
        naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        kompak = slogPronadjen ? rs.getDoubleAtCol("KOMPAK") : 0;
        nomenid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
        grupaid = slogPronadjen ? rs.getIntAtCol("GRUPAID") : 0;
        podgrupaid = slogPronadjen ? rs.getIntAtCol("PODGRUPAID") : 0;
        sifraprid = slogPronadjen ? rs.getIntAtCol("SIFRAPRID") : 0;
        uvoznikid = slogPronadjen ? rs.getIntAtCol("UVOZNIKID") : 0;
        barkod = slogPronadjen ? rs.getStringAtCol("BAR_KOD") : "";
        katbroj = slogPronadjen ? rs.getStringAtCol("KATBROJ") : "";
        
        fabbroj = slogPronadjen ? rs.getStringAtCol("FAB_BROJ") : "";
        oznaka = slogPronadjen ? rs.getStringAtCol("OZNAKA") : "";
        if (opcija_sajt) {
            sajt_akcija = slogPronadjen ? rs.getBoolEunAtCol("SAJT_AKCIJA") : false;    
        }
        
        proizvod = slogPronadjen ? rs.getStringAtCol("PROIZVOD") : "";
        taksa = slogPronadjen ? rs.getDoubleAtCol("TAKSA") : 0;
        akciza = slogPronadjen ? rs.getDoubleAtCol("AKCIZA") : 0;
        ukalkmarza = slogPronadjen ? rs.getDoubleAtCol("UKALKMARZA") : 0;
        if (opcija_multilevel) {
          bod = slogPronadjen ? rs.getDoubleAtCol("BOD") : 0;  
        }
        
        tezina = slogPronadjen ? rs.getDoubleAtCol("TEZINA") : 0;
        if (opcija_multilevel) {
          neto = slogPronadjen ? rs.getDoubleAtCol("NETO") : 0;  
        }
        
        zapremina = slogPronadjen ? rs.getDoubleAtCol("ZAPREMINA") : 0;
        oznakciza = slogPronadjen ? rs.getBoolEunAtCol("OZNAKCIZA") : false;
        merenje = slogPronadjen ? rs.getBoolEunAtCol("MERENJE") : false;
        razlika = slogPronadjen ? rs.getDoubleAtCol("RAZLIKA") : 0;
        iparc = slogPronadjen ? rs.getDoubleAtCol("IPARC") : 0;
        opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
        brend = slogPronadjen ? rs.getIntAtCol("BREND") : 0;
        opisn = slogPronadjen ? rs.getIntAtCol("OPISN") : 0;

        // Turns each stored ID back into the code shown on screen, with one condition queued right
        // before each lookup. An empty result gives an empty code or 0.
        dodajUslov("ID", porezid);
        rs = findCol("porez", "SIFRA");
        sifpor = !rs.isEmpty() ? rs.getStringAtCol("SIFRA") : "";
        dodajUslov("ID", grupaid);

        rs = findCol("grupa", "SIFRA");
        klasa = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        dodajUslov("ID", podgrupaid);
        rs = findCol("podgrupa", "SIFRA");
        podkl = !rs.isEmpty() ? rs.getStringAtCol("SIFRA") : "";
        dodajUslov("ID", sifraprid);
        rs = findCol("komt", "SIFRA");
        sifrapr = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        dodajUslov("ID", uvoznikid);
        rs = findCol("komt", "SIFRA");
        uvoznik = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        // Runs after nomenid is set, so the price and barcode tables list this article's rows.
        onShow();
        return slogPronadjen;
    }

    /**
     * Saves the article. It first prepares the optional image, then, when the fiscal cash register
     * option is on, runs the name rules. It then writes the nomen row keyed by code, finds the new
     * ID, and writes the barcode and catalogue rows. Returns the result of the nomen write only.
     */
    @Override
    public boolean upis() {

        // An empty or blank path becomes null, which means no new image.
        String lokacijaSlike = TextUtil.nullIfEmpty(txtLokacijaSlike.getText().trim());

        FileInputStream fis = null;
        File file = null;

        // Opening the file now means an unreadable path stops the save with a message before
        // anything is written.
        if (lokacijaSlike != null) {
            file = new File(lokacijaSlike);
            try {
                fis = new FileInputStream(file);
            } catch (FileNotFoundException e) {

                e.printStackTrace();
                SwingUtil.prikaziNeispravanUnos(this, "Fajl slike nije moguće pročitati: " + lokacijaSlike);
                SwingUtil.setFocusTo(txtLokacijaSlike, true);
                return false;
            }
        }
        // When SLIKE_U_NOMENKLATURI is on, its numeric value is the largest width to store; 0 or a
        // smaller image means the file is used unchanged.
        if (lokacijaSlike != null) {
            boolean slika = Opcija.ukljuceno(Opcija.SLIKE_U_NOMENKLATURI);
            int sirinaSlike = slika ? (int) Opcija.vrednostDouble(Opcija.SLIKE_U_NOMENKLATURI) : 0;

            Image slikaI = Toolkit.getDefaultToolkit().getImage(lokacijaSlike);

            try {
                ImageIcon slikaO = new ImageIcon(slikaI);
                if (sirinaSlike > 0 && sirinaSlike < slikaO.getIconWidth()) {
                    // Keeps the aspect ratio with integer division. Example: a 1600x1200 image
                    // with width limit 400 gets height 1200*400/1600 = 300.
                    int visinaSlike = (slikaO.getIconHeight() * sirinaSlike) / slikaO.getIconWidth();
                    BufferedImage scaledImage = new BufferedImage(sirinaSlike, visinaSlike, BufferedImage.TYPE_INT_ARGB);

                    Graphics2D graphics2D = scaledImage.createGraphics();

                    graphics2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                            RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                    graphics2D.drawImage(slikaO.getImage(), 0, 0, sirinaSlike, visinaSlike, null);
                    graphics2D.dispose();
                    // The scaled image is written as GIF to ./xyy.gif. The stream and file are
                    // then switched to it, so the length passed to insertTab matches the stored
                    // bytes.
                    file = new File("./xyy.gif");
                    try {
                        ImageIO.write(scaledImage, "gif", file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    fis = new FileInputStream(file);
                }
            } catch (IOException e1) {

                e1.printStackTrace();
            }
        }
        
        boolean opcFiskKasa=Opcija.ukljuceno(Opcija.FISKALNA_KASA);    
        if (opcFiskKasa) {  

         // Same forbidden-character rule as unosIspravanDo applies at the txtJm step, repeated
         // here for saves reached another way.
         if (naziv.contains("<")||
            naziv.contains(">")||
            naziv.contains(":")||
            naziv.contains(";")||
            naziv.contains("\"")||
            naziv.contains("'")||
            naziv.contains(",")||
            naziv.contains("|"))
         {
             
            SwingUtil.prikaziNeispravanUnos(this,"Naziv artikla ne može sadržati specijalne znake < > : ; \" ' , |");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
         }
         
        ///////PROVERA ISTOG NAZIVA NA ISTOM PREDUZECU////// 
         
        if (Opcije.nomenpred) {    dodajUslov("SIFRAP", Procedure.sifra_preduzeca); }
        // Refuses a name already used by a different code, within the company when nomenpred is
        // on; the article's own row does not count.
        dodajUslov("NAZIV", naziv);   
        CursorTableModel rs=readTab("nomen"); 
        if (!rs.isEmpty() && sifra!=rs.getIntAtCol("SIFRA"))    
        {    SwingUtil.prikaziNeispravanUnos(this, 
             "Ve\u0107 postoji isti naziv artikla pod šifrom: "+rs.getStringAtCol("SIFRA")+"!");   
             SwingUtil.setFocusTo(txtNaziv, true);
             return false;  
        } 
        
       ///////PROMJENA SIFRE POREZA I NAZIVA NA STAMPANOM////////    
        if (Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        // Reads the stored row to compare against what is being saved.
        dodajUslov("SIFRA", sifra);
        rs=readTab("nomen");
        
        boolean result=!rs.isEmpty();
        
        boolean stampano=result?rs.getBoolEunAtCol("STAMPANO"):false;
        String  stariNaziv=result? rs.getStringAtCol("NAZIV"):"" ;
        int stariPorezId=result? rs.getIntAtCol("POREZID"):0 ;
        
        // Once STAMPANO is set, neither the name nor the tax may change. The name compare ignores
        // case, so "MILK" to "Milk" passes. porezid is the value resolved during validation, or
        // the stored one when validation never reached the group field.
        if(stampano&&!(stariNaziv.equalsIgnoreCase(naziv)&& stariPorezId==porezid))
        {    SwingUtil.prikaziNeispravanUnos(this, 
             "Ne možete mijenjati naziv i šifru poreza kod artikala koji su već unijeti u fiskalni \u0161tampa\u010d!");   
             SwingUtil.setFocusTo(txtNaziv, true);
             return false;  
        }
         ///////PROVERA NAZIVA SA ISTIM PRVIM 32 KARAKTERA////////      
              
        String upit = "select SIFRA from nomen " +
                      "where LEFT(naziv, 32) = LEFT(?, 32) " +
                      "and SIFRA != ?";
        // Looks for other codes whose names share the first 32 characters with this one, across
        // all companies. The user may still confirm. Example: two names that differ only at
        // character 33 are reported.
        ArrayList<Object> parametri = new ArrayList<>();
        parametri.add(naziv.trim());
        parametri.add(sifra);
        CursorTableModel rezultat=DataCollector.vratiKursorZa(upit, parametri);
        if (rezultat.getRowCount()>0)
        {      String poruka = "Artikal nema jedinstveno ime u prva 32 karaktera.\n";
               poruka=poruka+"Artikli sa sledecim siframa imaju identicne nazive u prva 32 karaktera: "; 
            for (int i = 0; i < rezultat.getRowCount(); i++) 
            { poruka=poruka+rezultat.getIntAtCol(i, "SIFRA")+" "; }
        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, poruka);
        if (!potvrda) 
        { SwingUtil.setFocusTo(txtNaziv, true);
          return false; 
        }
           
        }
        
        //PROVERA DOZVOLJENE DUZINE NAZIVA        
        if (naziv.trim().length()>32)
        {     
        // A name longer than 32 trimmed characters is saved only after the user confirms.
        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, 
             "Naziv artikla je duži od 32 karaktera! Da li želite nastaviti?");
         if (!potvrda) 
        { SwingUtil.setFocusTo(txtNaziv, true);
          return false;     } 
        }
    
        }

        // The code, plus the company when nomenpred is on, are the key conditions; everything else
        // goes in as values. Without nomenpred the company code is written as a plain value
        // instead.
        if (Opcije.nomenpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifra);
        dodajUpis("NAZIV", naziv);
        dodajUpis("KOMPAK", kompak);
        dodajUpis("JM", jm);
        dodajUpis("GRUPAID", grupaid);
        dodajUpis("POREZID", porezid);
        dodajUpis("PODGRUPAID", podgrupaid);
        dodajUpis("SIFRAPRID", sifraprid);
        dodajUpis("UVOZNIKID", uvoznikid);
        dodajUpis("BAR_KOD", barkod);
        dodajUpis("KATBROJ", katbroj);
        if (opcija_multilevel) {
          dodajUpis("BOD", bod);  
        }
        
        dodajUpis("FAB_BROJ", fabbroj);
        dodajUpis("OZNAKA", oznaka);
        if (opcija_sajt) {
            dodajUpis("SAJT_AKCIJA", sajt_akcija?"D":"N"); 
        }
        
        dodajUpis("PROIZVOD", proizvod);
        dodajUpis("TAKSA", taksa);
        dodajUpis("AKCIZA", akciza);
        dodajUpis("UKALKMARZA", ukalkmarza);
        dodajUpis("TEZINA", tezina);
        if (opcija_multilevel) {
          dodajUpis("NETO", neto);  
        }
        
        dodajUpis("ZAPREMINA", zapremina);
        dodajUpis("RAZLIKA", razlika);
        dodajUpis("IPARC", iparc);
        dodajUpis("OZNAKCIZA", oznakciza ? "D" : "N");
        dodajUpis("MERENJE", merenje ? "D" : "N");
        dodajUpis("OPIS", opis);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        dodajUpis("BREND", brend);
        dodajUpis("OPISN", opisn);
        if (!Opcije.nomenpred) {
            dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
        }
        boolean result;
         
        // Three ways to write: with a new image stream and its length; with PHOTO set from a null
        // stream when the delete box is ticked and no file was given; or without the PHOTO
        // argument at all.
        if (lokacijaSlike != null) {
            result = insertTab("nomen", "PHOTO", fis, (int) file.length());
        } else if (lokacijaSlike == null && checkBrisanjeSlike.isSelected())   {
    result = insertTab("nomen", "PHOTO", null, 1); 
  
   }   
        else {
            result = insertTab("nomen");
        }

        // A newly created article has no ID in memory yet, so it is read back by its code.
        if (nomenid == 0) {
            if (Opcije.nomenpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", sifra);
            CursorTableModel rs = findCol("nomen", "ID");
            nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        }
        // The barcode is also stored in bar_kod as kind "B", keyed by kind and code and pointing
        // at nomenid; the catalogue number follows as kind "K".
        if (barkod.length() > 0) {
            dodajUslov("VRSTA", "B");
            dodajUslov("KOD", barkod);
            dodajUpis("NOMENID", nomenid);
            insertTab("bar_kod");
        }
        if (katbroj.length() > 0) {
            dodajUslov("VRSTA", "K");
            dodajUslov("KOD", katbroj);
            dodajUpis("NOMENID", nomenid);
            insertTab("bar_kod");
        }
        return result;
    }

    /**
     * Writes the price row for the resolved warehouse, keyed by warehouse, article and, with
     * viseGodina, year. The prices, stock limits and location come from the last saEkrana. The
     * price table is re-queried afterwards so the new values appear.
     */
    protected boolean upisCen() {

        // Without a resolved warehouse nothing is written and false is returned.
        if (sklaid == 0) {
            return false;
        }

        SystemOut.println("sklaid---" + sklaid);
        SystemOut.println("nomenid---" + nomenid);
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("NOMENID", nomenid);
        dodajUpis("NABCENA", nabcena);
        dodajUpis("PRODCENA", prodcena);
        dodajUpis("MINZAL", minzal);
        dodajUpis("MAXZAL", maxzal);
        if (opcija_multilevel) {
           dodajUpis("PREPORUCENO", preporuceno);  
        }
        
        dodajUpis("LOKACIJA", lokacija);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        boolean result = insertTab("cenovnik");
        mdlSpisakCen.requery();
        return result;
    }

    /**
     * Refuses deletion when the article appears in promets or predracs, using provjera on NOMENID;
     * otherwise deletes the nomen row by ID. Returns false when refused.
     */
    @Override
    public boolean brisanje() {
        boolean result = false;
        if (provjera("promets", "NOMENID", nomenid) || provjera("predracs", "NOMENID", nomenid)) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati artikal koji postoji u prometu ili predračunu.");            
        } else {
            dodajUslov("ID", nomenid);
            result=deleteTab("nomen");
        }
        return result;
    }

    /**
     * After an action succeeds, reloads the tables and moves to price entry on the warehouse
     * field.
     */
    @Override
    public void posleUspeleAkcije() {
        onShow();
        txtSifras.setFocusable(true);
        SwingUtil.setFocusTo(txtSifras, true);

    }

    /**
     * Handles the article list. A double click copies the code and moves to the name field. A
     * single click loads the article through SviPodaciZaSifruListener and keeps the row selected
     * with focus on the list. Either way the price section is reset to article mode.
     */
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        txtSifra.setText(kursor_zaListu.getStringAtCol(aRow, "Sifra"));
        if (aEditMode) {
            SwingUtil.setFocusTo(txtNaziv, true);
        } else {
            SviPodaciZaSifruListener.odreagujZa(txtNaziv);
            tblSpisak.addRowSelectionInterval(aRow, aRow);
            tblSpisak.addColumnSelectionInterval(0, 1);
            SwingUtil.setFocusTo(tblSpisak, true);
            
        }
          spoljnaPronadjena = false;
        naEkranTab2();
        txtSifras.setText("");
        sklaid = 0;
        txtSifras.setFocusable(false);
        
        NazivPoKljucuListener.odreagujZa(this.txtSifras);
        
         txtBrojZnakova.setText(naziv.length() + "");
    }

    // unos slova za brzo pozicioniranje na stavku po nazivu
    @Override
    public void onItemInput(final int row, int column, char znak) {
        // Type-ahead in the list. If the current row does not start with the typed character,
        // selection jumps to the first row that does. If it does, selection moves to the next row
        // when that one also matches, and from the last row it wraps to the first match. Example
        // with rows Apple, Avocado, Banana: on Apple, typing "a" selects Avocado; on Avocado,
        // typing "a" leaves the selection because Banana does not match.
        SystemOut.println("--------column----" + column);
        SystemOut.println("--------znak----" + znak);

        int imaRedova = kursor_zaListu.getRowCount();
        String nazivw = kursor_zaListu.getStringAtCol(row, "Naziv").toUpperCase();
        if (!nazivw.startsWith((znak + "").toUpperCase())) {
            for (int i = 0; i < imaRedova; i++) {
                String nazivw1 = kursor_zaListu.getStringAtCol(i, "Naziv").toUpperCase();
                if (nazivw1.startsWith((znak + "").toUpperCase())) {
                    tblSpisak.changeSelection(i, 0, false, false);
                    tblSpisak.addColumnSelectionInterval(0, 1);
                    SwingUtil.setFocusTo(tblSpisak, true);
                    // Setting the index to the row count ends the search at the first match.
                    i = imaRedova;
                }
            }
            return;
        }//proveravam ako K u toku je onda se krecem kroz isto nastavljanjem slova ako ne idem na sve K 
        String nazivw1 = nazivw;
        if (imaRedova <= row + 1) {
            for (int i = 0; i < imaRedova; i++) {
                nazivw1 = kursor_zaListu.getStringAtCol(i, "Naziv").toUpperCase();
                if (nazivw1.startsWith((znak + "").toUpperCase())) {
                    tblSpisak.changeSelection(i, 0, false, false);
                    tblSpisak.addColumnSelectionInterval(0, 1);
                    SwingUtil.setFocusTo(tblSpisak, true);
                    i = imaRedova;
                }
            }
        } else {
            nazivw1 = kursor_zaListu.getStringAtCol(row + 1, "Naziv").toUpperCase();
            if (nazivw1.startsWith((znak + "").toUpperCase())) {
                tblSpisak.changeSelection(row + 1, 0, false, false);
                tblSpisak.addColumnSelectionInterval(0, 1);
                SwingUtil.setFocusTo(tblSpisak, true);

            }
        }
        SystemOut.println("--------nazivw1----" + nazivw1);

    }

    /**
     * Returns false; this form has no item reading.
     */
    @Override
    public boolean citanjeStavke() {
        return false;
    }

    /**
     * Reads the price row for sklaid, year and nomenid, so sklaid must be resolved first. saEkrana
     * runs first, but every price field it sets is then overwritten from the row, or set to 0 and
     * "" when no row exists.
     */
    @Override
    public boolean citanjeTab2() {

        saEkrana();
        SystemOut.println("cit-sklaid---" + sklaid);
        SystemOut.println("cit-nomenid---" + nomenid);
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("NOMENID", nomenid);
        CursorTableModel rs = readTab("cenovnik");
        spoljnaPronadjena = !rs.isEmpty();
        SystemOut.println("cit-rs.isEmpty()---" + rs.isEmpty());
        SystemOut.println("cit-sklaid---" + spoljnaPronadjena);
        nabcena = spoljnaPronadjena ? rs.getDoubleAtCol("NABCENA") : 0;
        prodcena = spoljnaPronadjena ? rs.getDoubleAtCol("PRODCENA") : 0;
        minzal = spoljnaPronadjena ? rs.getDoubleAtCol("MINZAL") : 0;
        maxzal = spoljnaPronadjena ? rs.getDoubleAtCol("MAXZAL") : 0;
        if (opcija_multilevel) {
          preporuceno = spoljnaPronadjena ? rs.getDoubleAtCol("PREPORUCENO") : 0;     
        }
        lokacija = spoljnaPronadjena ? rs.getStringAtCol("LOKACIJA") : "";

        return spoljnaPronadjena;
    }

    @Override
    public void naEkranStavku() {
    }

    /**
     * Shows blanks rather than zeros when no price row was found.
     */
    @Override
    public void naEkranTab2() {
        txtNabcena.setText(spoljnaPronadjena ? nabcena + "" : "");
        txtProdcena.setText(spoljnaPronadjena ? prodcena + "" : "");
        txtMinzal.setText(spoljnaPronadjena ? minzal + "" : "");
        txtMaxzal.setText(spoljnaPronadjena ? maxzal + "" : "");
        if (opcija_multilevel) {
            txtPreporucena.setText(spoljnaPronadjena ? preporuceno + "" : "");        
        }
        
        txtLokacija.setText(spoljnaPronadjena ? lokacija : "");

    }
    
    /**
     * Left empty, so the form has no saldo area.
     */
    @Override
    protected void layoutComponentsSaldo(final Container aContainer) {
    }

    /**
     * Deletes the price row of the current warehouse, year and article, clears the price fields,
     * returns focus to the warehouse field, and refreshes the price table.
     */
    @Override
    public boolean brisanjeDok() {
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("NOMENID", nomenid);
        boolean result = deleteTab("cenovnik");
        spoljnaPronadjena = false;
        naEkranTab2();
        SwingUtil.setFocusTo(txtSifras, true);
        mdlSpisakCen.requery();
        return result;
    }

    /**
     * Reads the price row first and does nothing when none exists or the user declines. The
     * confirmation names the article and the warehouse code before the superclass delete runs.
     */
    @Override
    public void deleteDokPressed(final Component control) {
        citanjeTab2();
        if (!spoljnaPronadjena) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Cijene za artikal\"" + naziv + "\" u skladi\u0161tu" + sifras);
        if (!potvrda) {
            return;
        }
        super.deleteDokPressed(control);
    }
}
