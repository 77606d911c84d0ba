/*
 * Swing form that edits rows of the nomen table, together with the cenovnik price row for each
 * skla and the bar_kod rows that record KATBROJ and FAB_BROJ. Checks and code-to-ID lookups run
 * through unosIspravanDo. When it is called with the 1-by-1 field txtRf, the article is saved
 * through upis; when it is called with txtRf2, the price row is saved through upisCen. citanje
 * loads an article found by KATBROJ into plain fields, naEkran copies those fields to the screen,
 * and saEkrana copies the screen back. The fields nomenid, sklaid and the resolved *id values are
 * shared by all of these steps.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SelectAllOnEntryListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.table.HeaderTableRender;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.IzborSifreDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.PropertyResourceBundle;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * The frame holds one nomen row and one cenovnik row in plain fields. citanje and citanjeTab2 fill
 * them from the database, naEkran and naEkranTab2 push them into the text fields, and saEkrana
 * pulls the text back. upis, upisCen, brisanje and brisanjeDok write from them. The opcija_ flags
 * decide which fields exist and which checks and columns apply. Any code that touches an optional
 * field must test the same flag that created it.
 */
@SuppressWarnings({"WeakerAccess", "unchecked", "UseOfSystemOutOrSystemErr"})
public class RegistarNomenklatureTecdoc extends PrometFrame{
    private static final long serialVersionUID = -4255821557716224068L;
    // Built once, when the class is initialised, from the value of Opcije.nomenpred at that
    // moment; later changes to that option never reach it. When it is present it adds a single
    // SIFRAP placeholder. Every query that appends opcN must therefore bind the company code
    // first, as onShow and the podgrupa filter in unosIspravanDo do.
    public static final String opcN = (Opcije.nomenpred ? " where N.SIFRAP=? " : "");
    // Lists the bar_kod rows of one article; onShow1 binds the placeholder to nomenid. With the
    // BUTIK option, Boja and Velicina are derived from SERIJA. Example: FAB_BROJ A100 and SERIJA
    // A100RED42. Removing A100 leaves RED42, its first three characters RED are matched against
    // boja SIFRA, and removing RED leaves Velicina 42. The column aliases must match the names
    // used in configureTableBar.
    public static final String SQL_LIST_BAR =
            "select N.SIFRA as 'Sifra', B.VRSTA as 'Vrsta', B.KOD as 'Kod' "
                    + (Opcija.ukljuceno(Opcija.BUTIK)
                    ? ", B.SERIJA as 'Serija', BO.SIFRA Boja_sifra, BO.NAZIV Boja_naziv, "
                        + " REPLACE(replace(B.SERIJA,N.FAB_BROJ,''), BO.SIFRA, '')Velicina "
                    : "") +
                    " from bar_kod as B "
                    + " LEFT OUTER JOIN nomen AS N ON B.NOMENID=N.ID "
                    + (Opcija.ukljuceno(Opcija.BUTIK) 
                    ? " LEFT OUTER JOIN boja BO ON LEFT(replace(B.SERIJA,N.FAB_BROJ,''),3) = BO.SIFRA" 
                    : "")
                    + " WHERE B.NOMENID = ? "
                    + " order by  B.VRSTA, N.SIFRA";
    //POLJA ZA TABELU NOMEN
    private int sifra=0;
    private int klasa=0; 
    private String naziv=""; 
    private String jm=""; 
    private String sifpor="";
    private String proizvod="";
    @SuppressWarnings("FieldCanBeLocal")
    private int godina=0; 
    private int brend=0;
    private int opisn=0;
    private int sifras=0;
    private double nabcena = 0;
    private double prodcena=0;
    private double bod=0;
    private double neto=0;
    private double preporuceno=0;
    // ID of the loaded nomen row; 0 means no row is loaded. upis uses it to tell a new article
    // from an edited one. onShow1, upisCen, citanjeTab2, brisanje and brisanjeDok all key their
    // rows by it.
    private int nomenid=0;
    // ID of the skla row for the code in txtSifras, resolved only in the txtNabcena branch of
    // unosIspravanDo. While it is 0, upisCen writes nothing and the txtProdcena check fails.
    // naEkran and onItemSelect reset it to 0 whenever the screen changes article.
    private int sklaid=0;
    // porezid, grupaid, podgrupaid, sifraprid and uvoznikid hold row IDs resolved from the codes
    // typed in their text fields. Each one is resolved only when unosIspravanDo is called with the
    // control that follows its field in the layout; citanje fills them from the stored row. upis
    // therefore writes whatever was last resolved.
    private int porezid = 0;
    private int grupaid = 0; 
    private int vel=0;
    private String podkl = ""; 
    private String pakovanje="";
    private int sifrapr=0;
    private int uvoznik=0;
    private double kompak=0;
    // Read from txtKatbroj and used as the lookup key. citanje finds the article through bar_kod
    // KOD, while upis and actionPerformed match nomen rows by KATBROJ.
    private String katbroj = ""; 
    private String opisArtikla="";
    private String fabbroj = ""; 
    private String oznaka=""; 
    private double taksa=0;
    private double ukalkmarza=0;
    private double akciza=0;
    private boolean oznakciza;
    private double tezina=0;
    private double zapremina=0;
    private double cenam=0;
    private double cena=0;
    private boolean merenje=false; 
    private double minzal=0;//u cenovniku
    private double maxzal=0;
    private String lokacija=""; 
    private int podgrupaid = 0; 
    private int uvoznikid = 0; 
    private int sifraprid = 0; 
    private String oznakaleknelek=""; 
    private boolean narkotik=false; 
    private boolean liflet=false; 
    private String carinska_tarifa=""; 
    private double rabat=0;
    private double dozvoljenRashod=0;
    private String sifra_ap="";
    // Option flags read from Opcija in both the constructor and initComponents. They gate which
    // optional text fields are created. A field such as txtBod, txtNeto or txtCENA stays null
    // whenever its flag is off, so every use of it sits under the same test.
    boolean opcija_trigma = false;
    boolean opcija_velicina = false;
    boolean opcija_medikofarm = false; 
    boolean opcijaNomenRabat = false;
    private boolean zastupnicki_program = false; 
    private boolean carinska_saglasnost = false; 
    boolean opcija_multilevel = false;
    boolean opcija_lala_i_laco = false;
    boolean opcija_icm = false;
    // True only when KATALOSKI_PRIKAZ is on and its value truncates to 1. It changes how upis keys
    // bar_kod rows, and it switches off the duplicate KATBROJ check done in the txtOznaka branch.
    boolean kataloski_prikaz_duplikati = false;
    boolean kataloski_prikaz = false;

    private JTextField txtZastupnickiProgram;
    private JTextField txtCarinskaSaglasnost;
    private JTextField txtOznakaLekNelek;
    private JTextField txtNarkotik;
    private JTextField txtLiflet;
    private JTextField txtVelicina;
    private JTextField txtVelicinaNatpis;
    private JTextField txtCarinska_tarifa;
    private JTextField txtNeto;
    private JTextField txtPreporucena;
    private int elijekid=0;
    private JTextField txtElijek;
    private JTextField txtElijekNatpis;
    // Set only when JSet.properties holds ereceptKorisnikIme together with ereceptKorisnikSifra
    // and ereceptSoapServisRecept; otherwise null. When it is non-null and Opcije.apoteka is set,
    // it enables the eLijek row, its check, its caption refresh in naEkran, and the ELIJEKID read
    // and write.
    String ereceptKorisnikIme=null;
    private JTextField txtSifra;
    // Shows nomenid. It is placed on screen only in the trend layout, and actionPerformed clears
    // it when a new article is started.
    private JTextField txtID;
    // Caption beside txtSifra, written by the PrviSlobodanBrojListener attached in initComponents.
    // It is placed only outside the trend layout and is emptied when the txtNabcena branch clears
    // the form.
    private JTextField txtSlobodnaSifra;
    private JTextField txtNaziv; 
    private JTextField txtBrojZnakova;
    private JTextField txtJm; 
    private JTextField txtKlasa;
    private JTextField txtKlasaNatpis;
    private JTextField txtSifpor;
    private JTextField txtSifporNatpis;
    private JTextField txtOpisn;
    private JTextField txtOpisnNatpis;
    private JTextField txtBrend;
    private JTextField txtBrendNatpis;
    private JTextField txtProizvod;
    // txtRf and txtRf2 are 1-by-1 fields built by poljeRadiFokusa, placed after txtMerenje and
    // after txtLokacija. A call to unosIspravanDo with txtRf saves the article through upis. A
    // call with txtRf2 saves the price row through upisCen.
    private JTextField txtRf;
    private JTextField txtRf2;
    private JTextField txtBod;
    private JTextField txtValuta; 
    private JTextField txtVrijednost;

    private JTextField txtCENAM;
    private JTextField txtCENA;

    private JTextField txtDozvoljenRashod;
    private JTextField txtPodkl;
    private JTextField txtPodklNatpis;
    private JTextField txtSifrapr;
    private JTextField txtSifraprNatpis;
    private JTextField txtUvoznik;
    private JTextField txtUvoznikNatpis;
    private JTextField txtKompak;
    private JTextField txtKatbroj;
    private JTextField txtRabat; 
    private JTextField txtFabbroj;
    private JTextField txtOznaka;
    private JTextField txtTaksa;
    private JTextField txtUkalkMarza;
    private JTextField txtAkciza;
    private JTextField txtOznakciza;
    private JTextField txtTezina;   
    private JTextField txtZapremina;
    private JTextField txtMerenje;
    private JTextField txtMinzal;
    private JTextField txtMaxzal;
    private JTextField txtLokacija;
    private JTextField txtOpisArtikla;
    private JTextField txtSifras;
    private JTextField txtSklaNatpis;
    private JTextField txtNabcena;
    private JTextField txtProdcena;
    // Bound to a BrisanjeDokAction created with this frame. It is not focusable, so focus
    // traversal through the price block never stops on it.
    private JButton btnDeleteCenovnik;
    private DBTableModel mdlSpisakCen;
    private DBTableModel mdlSpisakBar;
    private JTable tblSpisakCen;
    private JTable tblSpisakBar;
    // Model of the article list tblSpisak, replaced by onShow and by the podgrupa filter in
    // unosIspravanDo. onItemSelect and onItemInput read its Katbroj, Naziv and FAB_BROJ columns by
    // name, so these aliases must stay in every list query.
    CursorTableModel kursor_zaListu;
    private JTextField txtPakovanje;
    private JTextField txtSifra_ap;
    private JTextField txtAmbalaza;
    private JTextField txtAmbalazaNaziv;
    private JTextField txtSerija1;
    private JTextField txtSerija2;
    // Marks that the KATBROJ being typed belongs to a new article. While it is ticked, citanje
    // skips the lookup and naEkran leaves txtSifra untouched. actionPerformed unticks it again
    // when KATBROJ already exists in nomen.
    private JCheckBox checkNoviArtikal;
    private int ambalaza;
    private String serija1;
    private String serija2;
    
    // Java assigns this class's field initialisers only after super(...) returns. The opcija_
    // flags, ereceptKorisnikIme and the other initialised fields therefore hold their declared
    // defaults when this body starts. The flag reads and the JSet.properties read below give them
    // the values the later methods use. txtKatbroj and txtSifra are not created here, so they must
    // already exist when focus is set at the end.
    public RegistarNomenklatureTecdoc(Application aApp){
        super(aApp, 165, true, true);
        setTitle("Registar artikala");
        // Fixed for the life of the frame. It keys the cenovnik query in onShow1 and, when
        // Opcije.viseGodina is on, every cenovnik read, write and delete.
        godina = Procedure.godina_preduzeca;
        // Fresh empty models; onShow1 binds them to the two tables and sets their queries.
        mdlSpisakCen = new DBTableModel();
        mdlSpisakBar = new DBTableModel();
        kursor_zaListu =  new CursorTableModel();
        opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
        opcijaNomenRabat = Opcija.ukljuceno(Opcija.RABAT_U_NOMENKLATURI);
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
        opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
        opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        opcija_lala_i_laco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
        opcija_icm = Opcija.ukljuceno(Opcija.ICM);
        kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
        // The option value is truncated to int, so a stored 1.0 or 1.9 both count as version 1 and
        // turn on kataloski_prikaz_duplikati. With KATALOSKI_PRIKAZ off the version is 0 and the
        // flag stays false.
        int kataloski_verzija = (int) (kataloski_prikaz ? Opcija.vrednostDouble(Opcija.KATALOSKI_PRIKAZ) : 0);
        kataloski_prikaz_duplikati = kataloski_prikaz && kataloski_verzija == 1;

        // Inserts the BAR KOD button at index 3 of the button panel. With Opcije.izgled 1 it uses
        // themed icons whose folder comes from the BOJA_POZADINE option; otherwise it is a text
        // button. Its report name, barkod, is the value printPressed checks before opening
        // RegistarBarkod.
        if (Opcije.izgled==1)
            super.pnlButtons.add(createButton(new IzvStampaPodatakaAction(this, "", "barkod", ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_barkod.png"), "BAR KOD"), ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_barkod_over.png")), 3);
        else super.pnlButtons.add(createButton(new IzvStampaPodatakaAction(this, "BAR KOD", "barkod")), 3);



        // Runs only in pharmacy mode and only when JSet.properties exists in the working
        // directory. Any read failure is printed and leaves ereceptKorisnikIme null.
        if (Opcije.apoteka && new File("./JSet.properties").exists())
        {
            // citanje eRecept login informacija
            PropertyResourceBundle rb;
            try {
                rb = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
                if(rb.containsKey("ereceptKorisnikIme")) {
                    this.ereceptKorisnikIme = rb.getString("ereceptKorisnikIme");
                    // The user name is kept only if the password key and the service key are also
                    // present. If either is missing the name drops back to null, which hides every
                    // eLijek feature.
                    if(this.ereceptKorisnikIme!=null && !rb.containsKey("ereceptKorisnikSifra")) this.ereceptKorisnikIme=null;
                    if(this.ereceptKorisnikIme!=null && !rb.containsKey("ereceptSoapServisRecept")) this.ereceptKorisnikIme=null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // pack sizes the window from the preferred sizes set in initComponents and the layout
        // methods.
        pack();

        // The trend layout starts at txtKatbroj, which it places first; other layouts start at
        // txtSifra.
        SwingUtil.setFocusTo(Dodatak.trend() ? txtKatbroj : txtSifra, true);
    }

    // Creates every input control and attaches its listeners. Most fields get a
    // ProveraUnosaListener built with this frame. Code fields also get a NazivPoKljucuListener
    // that fills a read-only caption from a lookup table, plus a browse key listener. Optional
    // fields are created only under their flag, and later code relies on that.
    protected void initComponents(){
        pnlButtons = createButtons();
        
        if (Opcije.apoteka && new File("./JSet.properties").exists())
        {
            // citanje eRecept login informacija
            PropertyResourceBundle rb;
            try {
                rb = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
                if(rb.containsKey("ereceptKorisnikIme")) {
                    this.ereceptKorisnikIme = rb.getString("ereceptKorisnikIme");
                    if(this.ereceptKorisnikIme!=null && !rb.containsKey("ereceptKorisnikSifra")) this.ereceptKorisnikIme=null;
                    if(this.ereceptKorisnikIme!=null && !rb.containsKey("ereceptSoapServisRecept")) this.ereceptKorisnikIme=null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // These flags are read before any field is built because the optional fields below are
        // created only when their flag is on.
        opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
        opcijaNomenRabat = Opcija.ukljuceno(Opcija.RABAT_U_NOMENKLATURI);
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
        opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
        opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        opcija_lala_i_laco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
        opcija_icm = Opcija.ukljuceno(Opcija.ICM);
        kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
        int kataloski_verzija = (int) (kataloski_prikaz ? Opcija.vrednostDouble(Opcija.KATALOSKI_PRIKAZ) : 0);
        kataloski_prikaz_duplikati = kataloski_prikaz && kataloski_verzija == 1;
        // List table for the articles; its DoubleEditor pattern shows at most two decimals.
        tblSpisak = getTable(200, 180, new DoubleEditor("#########0.##"));

        txtKatbroj = SwingUtil.createSelectAllTextField(184, true);
        txtKatbroj.setDocument(new StringDocument(20));
        // The browse key comes from KeyListeners.browseNomenKatbroj; entry is limited to 20
        // characters by its StringDocument.
        txtKatbroj.addKeyListener(KeyListeners.browseNomenKatbroj(txtKatbroj, application));
        txtKatbroj.addFocusListener(new ProveraUnosaListener(this));

        checkNoviArtikal = SwingUtil.createJCheckBox("Novi");
        checkNoviArtikal.addActionListener(this);

        txtSifra = SwingUtil.createReadOnlyTextField(50);
        txtSifra.setDocument(new NumberDocument(6));
        txtSifra.addFocusListener(new ProveraUnosaListener(this));
        txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(400);
        // On focus, PrviSlobodanBrojListener works on NOMEN.SIFRA and writes its caption into
        // txtSlobodnaSifra. It receives Opcije.nomenpred, the potvrda flag and the name SIFRAN,
        // the same column that onClose uses when it clears kontrola.
        txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "NOMEN", "SIFRA", Opcije.nomenpred, potvrda, "SIFRAN"));

        txtID = SwingUtil.createReadOnlyTextField(50);

        txtSifra.addKeyListener(
                new java.awt.event.KeyListener() {
                    public void keyPressed(java.awt.event.KeyEvent e) {
                    }

                    public void keyReleased(java.awt.event.KeyEvent e) {
                        //F2: prvi slobodan broj
                        if (e.getKeyCode() == java.awt.event.KeyEvent.VK_F2) {
                            // F2 calls PrviSlobodanBrojListener.pronadji with the current number,
                            // or with 0 when txtSifra is empty or not numeric, and passes txtSifra
                            // as the field to work on.
                            PrviSlobodanBrojListener.pronadji(NumberUtil.strToIntDef(txtSifra.getText().trim(), 0), txtSifra, "NOMEN", "SIFRA", Opcije.nomenpred, potvrda, "SIFRAN");
                        }
                        // getModifiers must equal CTRL_MASK exactly, so Ctrl+Shift+B or Ctrl+Alt+B
                        // do not open the dialog. Only the choice browse opens
                        // PodesavanjeBrowseNomen; a cancel or any other choice does nothing.
                        if (e.getKeyCode() == java.awt.event.KeyEvent.VK_B && e.getModifiers() == java.awt.event.InputEvent.CTRL_MASK)//ako se stisne CTRL + b
                        {//poziv Browse
                            String izabranaSifra = "";
                            IzborSifreDialog izborSifreDialog = new IzborSifreDialog(application.getMainFrame());
                            if(!izborSifreDialog.execute()) return;
                            izabranaSifra = izborSifreDialog.izabranaSifra();
                            if(izabranaSifra.equalsIgnoreCase("browse")){
                                PodesavanjeBrowseNomen form = new PodesavanjeBrowseNomen(application);
                                application.showFrame(form);
                            }
                        }
                    }

                    @Override
                    public void keyTyped(KeyEvent e) {

                    }
                }
                );

        txtBrojZnakova = SwingUtil.createReadOnlyTextField(19);

        txtNaziv = SwingUtil.createSelectAllTextField(431, true);
        txtNaziv.setDocument(new StringDocument(100));
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
        txtNaziv.addKeyListener(new java.awt.event.KeyListener() {
            public void keyPressed(java.awt.event.KeyEvent e) {
            }

            public void keyReleased(java.awt.event.KeyEvent e) {
                // Counts the trimmed name after every key release, so leading and trailing spaces
                // are not counted: '  ABC  ' shows 3.
                int brojZnakova = txtNaziv.getText().trim().length();
                txtBrojZnakova.setText(brojZnakova + "");

            }

            @Override
            public void keyTyped(KeyEvent e) {

            }
        }
        );

        // Under MULTILEVEL the unit field is narrower but accepts 6 characters instead of 3.
        txtJm = SwingUtil.createSelectAllTextField(!opcija_multilevel ? 50 : 38, true);
        txtJm.setDocument(new StringDocument(opcija_multilevel ? 6 : 3));
        txtJm.addFocusListener(new ProveraUnosaListener(this));

        txtProizvod = SwingUtil.createSelectAllTextField(30, true);
        txtProizvod.setDocument(new StringDocument(1));
        txtProizvod.addFocusListener(new ProveraUnosaListener(this));

        txtSifpor = SwingUtil.createSelectAllTextField(!opcija_medikofarm ? 50 : 50, true, SwingConstants.RIGHT);
        txtSifpor.setDocument(new StringDocument(6));
        txtSifpor.addFocusListener(new ProveraUnosaListener(this));

        txtSifporNatpis = SwingUtil.createReadOnlyTextField(opcija_trigma ? 225 : 400);
        // Leaving txtSifpor fills txtSifporNatpis from POREZ by SIFRA. unosIspravanDo later reads
        // an empty caption beside a non-empty code as an unknown tax code.
        txtSifpor.addFocusListener(new NazivPoKljucuListener(txtSifpor, txtSifporNatpis, "POREZ", "SIFRA", "NAZIV"));
        txtSifpor.addKeyListener(new BrowseListener(txtSifpor, "POREZ", "SIFRA", "NAZIV", application, "registar.porez"));

        txtOpisn = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtOpisn.setDocument(new NumberDocument(6));
        txtOpisn.addFocusListener(new ProveraUnosaListener(this));
        txtOpisnNatpis = SwingUtil.createReadOnlyTextField(400);
        txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
        txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application));

        //opis artikla
        txtOpisArtikla = SwingUtil.createReadOnlyTextField(451);

        txtBrend = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtBrend.setDocument(new NumberDocument(6));
        txtBrend.addFocusListener(new ProveraUnosaListener(this));
        txtBrendNatpis = SwingUtil.createReadOnlyTextField(400);
        txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
        txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));

        txtKlasa = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtKlasa.setDocument(new NumberDocument(6));
        txtKlasa.addFocusListener(new ProveraUnosaListener(this));
        txtKlasaNatpis = SwingUtil.createReadOnlyTextField(400);
        txtKlasa.addFocusListener(new NazivPoKljucuListener(txtKlasa, txtKlasaNatpis, "GRUPA", "SIFRA", "NAZIV"));
        txtKlasa.addKeyListener(KeyListeners.browseGrupa(txtKlasa, application));

        txtPodkl = SwingUtil.createSelectAllTextField(50, true);
        txtPodkl.setDocument(new StringDocument(6));
        txtPodkl.addFocusListener(new ProveraUnosaListener(this));
        txtPodklNatpis = SwingUtil.createReadOnlyTextField(400);
        txtPodkl.addFocusListener(new NazivPoKljucuListener(txtPodkl, txtPodklNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
        txtPodkl.addKeyListener(KeyListeners.browsePodgrupa(txtPodkl, application));

        txtSifrapr = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtSifrapr.setDocument(new NumberDocument(6));
        txtSifrapr.addFocusListener(new ProveraUnosaListener(this));
        txtSifraprNatpis = SwingUtil.createReadOnlyTextField(400);
        txtSifrapr.addFocusListener(new NazivPoKljucuListener(txtSifrapr, txtSifraprNatpis, "KOMT", "SIFRA", "NAZIV"));
        // Producer browse over komt joined to mesto. With Opcije.komtpred an extra WHERE limits
        // rows to the current company.
        txtSifrapr.addKeyListener(new BrowseListener(txtSifrapr, "komt AS K", "K.SIFRA", new String[]{"K.NAZIV", "M.NAZIV MJESTO", "K.ADRESA", "K.TEL", "K.TEL", "K.ZIRORAC"}, Opcije.komtpred ? new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=", Procedure.sifra_preduzeca} : new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "}, application, "registar.komitenti"));

        txtUvoznik = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtUvoznik.setDocument(new NumberDocument(6));
        txtUvoznik.addFocusListener(new ProveraUnosaListener(this));
        txtUvoznikNatpis = SwingUtil.createReadOnlyTextField(288);
        txtUvoznik.addFocusListener(new NazivPoKljucuListener(txtUvoznik, txtUvoznikNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtUvoznik.addKeyListener(new BrowseListener(txtUvoznik, "KOMT AS K", "K.SIFRA", new String[]{"K.NAZIV", "M.NAZIV MJESTO", "K.ADRESA", "K.TEL", "K.TEL", "K.ZIRORAC"}, Opcije.komtpred ? new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=", Procedure.sifra_preduzeca} : new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "}, application, "registar.komitenti"));

        //E-LIJEK
        txtElijek = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtElijek.setDocument(new NumberDocument(6));
        txtElijek.addFocusListener(new ProveraUnosaListener(this));
        txtElijekNatpis = SwingUtil.createReadOnlyTextField(400);
        // The caption lookup uses ELIJEK keyed by PROIZVOD_UID, so the number typed here is
        // matched against that column; saEkrana stores it as elijekid.
        txtElijek.addFocusListener(new NazivPoKljucuListener(txtElijek, txtElijekNatpis, "ELIJEK", "PROIZVOD_UID", "PROIZVOD_NAZIV"));
        txtElijek.addKeyListener(KeyListeners.browseElijek(txtElijek, application));

        txtVelicina = SwingUtil.createSelectAllTextField(!opcija_medikofarm ? 50 : 50, true, SwingConstants.RIGHT);
        txtVelicina.setDocument(new NumberDocument(6));
        txtVelicina.addFocusListener(new ProveraUnosaListener(this));
        txtVelicinaNatpis = SwingUtil.createReadOnlyTextField(400);
        txtVelicina.addFocusListener(new NazivPoKljucuListener(txtVelicina, txtVelicinaNatpis, "VELICINA", "SIFRA", "NAZIV"));
        txtVelicina.addKeyListener(new BrowseListener(txtVelicina, "velicina", "SIFRA", "NAZIV", application, "registar.veli\u010dine"));
        txtKompak = SwingUtil.createSelectAllTextField(!opcija_medikofarm ? 86 : 86, true, SwingConstants.RIGHT);
        txtKompak.setDocument(new NumberDocument(6, 2));
        txtKompak.addFocusListener(new ProveraUnosaListener(this));

        txtRabat = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtRabat.setDocument(new NumberDocument(10, 4));
        txtRabat.addFocusListener(new ProveraUnosaListener(this));

        txtDozvoljenRashod = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtDozvoljenRashod.setDocument(new NumberDocument(10, 2));
        txtDozvoljenRashod.addFocusListener(new ProveraUnosaListener(this));

        txtFabbroj = SwingUtil.createSelectAllTextField(184, true);
        txtFabbroj.setDocument(new StringDocument(20));
        txtFabbroj.addFocusListener(new ProveraUnosaListener(this));

        txtPakovanje = SwingUtil.createSelectAllTextField(100, true);
        txtPakovanje.setDocument(new StringDocument(20));
        txtPakovanje.addFocusListener(new ProveraUnosaListener(this));

        txtOznaka = SwingUtil.createSelectAllTextField(50, true);
        txtOznaka.setDocument(new StringDocument(1));
        txtOznaka.addFocusListener(new ProveraUnosaListener(this));

        txtTaksa = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtTaksa.setDocument(new NumberDocument(7,5));
        txtTaksa.addFocusListener(new ProveraUnosaListener(this));

        txtUkalkMarza = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtUkalkMarza.setDocument(new NumberDocument(6, 3));
        txtUkalkMarza.addFocusListener(new ProveraUnosaListener(this));

        txtAkciza = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtAkciza.setDocument(new NumberDocument(7,5));
        txtAkciza.addFocusListener(new ProveraUnosaListener(this));

        if (opcija_multilevel) {
            txtBod = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
            txtBod.setDocument(new NumberDocument(7, 2));
            txtBod.addFocusListener(new ProveraUnosaListener(this));
        }

        txtOznakciza = SwingUtil.createSelectAllTextField(20, true);
        txtOznakciza.setDocument(new DaNeDocument());
        txtOznakciza.addFocusListener(new ProveraUnosaListener(this));

        // Weight and volume fields are narrower when MULTILEVEL adds the net weight field, or when
        // MEDIKOFARM with verzija S adds the two price fields to the same row in buildNomenPanel.
        txtTezina = SwingUtil.createSelectAllTextField(!opcija_multilevel && !(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("S")) ? 86 : 50, true);
        txtTezina.setDocument(new NumberDocument(10, 5));
        txtTezina.addFocusListener(new ProveraUnosaListener(this));

        if (opcija_multilevel){
            txtNeto = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
            txtNeto.setDocument(new NumberDocument(10, 5));
            txtNeto.addFocusListener(new ProveraUnosaListener(this));
        }

        txtZapremina = SwingUtil.createSelectAllTextField(!opcija_multilevel && !(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("S")) ? 100 : 50, true, SwingConstants.RIGHT);
        txtZapremina.setDocument(new NumberDocument(10, 5));
        txtZapremina.addFocusListener(new ProveraUnosaListener(this));

        txtMerenje = SwingUtil.createSelectAllTextField(20, true);
        txtMerenje.setDocument(new DaNeDocument());
        txtMerenje.addFocusListener(new ProveraUnosaListener(this));
        txtSifras = SwingUtil.createSelectAllTextField(!opcija_medikofarm ? 30 : 30, true, SwingConstants.RIGHT);
        txtSifras.setDocument(new NumberDocument(3));


        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        // txtSifras starts unfocusable, so traversal through the article skips the warehouse
        // block. The txtNabcena branch of unosIspravanDo, or a click in the price table, turns it
        // on; naEkran and onItemSelect turn it off again.
        txtSifras.setFocusable(false);
        txtSklaNatpis = SwingUtil.createReadOnlyTextField(opcija_multilevel ? 150 : 250);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSklaNatpis, "SKLA", "SIFRA", "NAZIV"));
        // The warehouse browse is limited to the current company's skla rows, the same scope as
        // the lookup in the txtNabcena branch.
        txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));

        if(opcija_multilevel)
        {
            txtVrijednost = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
            txtVrijednost.addFocusListener(new ProveraUnosaListener(this));
            txtVrijednost.setDocument(new NumberDocument(6, 2));
            // Under MULTILEVEL two more captions show the warehouse's VRIJEDNOST and VALUTA from
            // SKLA for the same code.
            txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtVrijednost, "SKLA", "SIFRA", "VRIJEDNOST"));
            txtValuta = SwingUtil.createReadOnlyTextField(50);
            txtValuta.addFocusListener(new ProveraUnosaListener(this));
            txtValuta.setDocument(new StringDocument(5));
            txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtValuta, "SKLA", "SIFRA", "VALUTA"));
        }
        txtNabcena = SwingUtil.createSelectAllTextField(99, true, SwingConstants.RIGHT);

        txtNabcena.addFocusListener(new ProveraUnosaListener(this));
        txtNabcena.addFocusListener(new CitanjaPoTab2Listener(this));
        txtNabcena.setDocument(new NumberDocument(10,5));
        // txtCENAM and txtCENA exist only for MEDIKOFARM with verzija S. saEkrana, naEkran,
        // citanje, upis and the layout all test that same pair before touching them.
        if(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("S")){
            txtCENAM = SwingUtil.createSelectAllTextField(!opcija_medikofarm ? 50 : 50, true, SwingConstants.RIGHT);
            txtCENAM.addFocusListener(new ProveraUnosaListener(this));
            txtCENAM.setDocument(new NumberDocument(10, 5));

            txtCENA = SwingUtil.createSelectAllTextField(!opcija_medikofarm ? 50 : 50, true, SwingConstants.RIGHT);
            txtCENA.addFocusListener(new ProveraUnosaListener(this));
            txtCENA.setDocument(new NumberDocument(10, 5));
        }
        txtProdcena = SwingUtil.createSelectAllTextField(99, true, SwingConstants.RIGHT);

        txtProdcena.setDocument(new NumberDocument(10,5));
        txtProdcena.addFocusListener(new ProveraUnosaListener(this));
        txtMinzal = SwingUtil.createSelectAllTextField(99, true, SwingConstants.RIGHT);
        txtMinzal.setDocument(new NumberDocument(10, 3));
        txtMinzal.addFocusListener(new ProveraUnosaListener(this));
        txtMaxzal = SwingUtil.createSelectAllTextField(99, true, SwingConstants.RIGHT);
        txtMaxzal.setDocument(new NumberDocument(10, 3));
        txtMaxzal.addFocusListener(new ProveraUnosaListener(this));

        if (opcija_multilevel) {
            txtPreporucena = SwingUtil.createSelectAllTextField(99, true, SwingConstants.RIGHT);
            txtPreporucena.setDocument(new NumberDocument(10, 3));
            txtPreporucena.addFocusListener(new ProveraUnosaListener(this));
        }

        if (opcija_icm) {
            txtSifra_ap = SwingUtil.createSelectAllTextField(65, true);
            txtSifra_ap.setDocument(new StringDocument(50));
            txtSifra_ap.addFocusListener(new ProveraUnosaListener(this));
        }

        if(opcija_trigma){
            txtLokacija = SwingUtil.createJFormattedField(99,"#A-?-#*",SwingConstants.LEFT,true);
                // The browse binding receives sklaid and godina by value, so it captures whatever
                // they hold now. The txtLokacija branch of unosIspravanDo binds it again once the
                // warehouse is resolved.
                KeyListeners.poveziBrowseLokacijaPoReduPoliciSpratu(txtLokacija, application, sklaid, godina);
        } else
        {
            txtLokacija = SwingUtil.createSelectAllTextField(opcija_multilevel ? 99 : 162, true);
            txtLokacija.setDocument(new StringDocument(20));
            KeyListeners.poveziBrowseLokacija(txtLokacija, application, sklaid, godina);
        }
        txtLokacija.addFocusListener(new ProveraUnosaListener(this));

        txtOznakaLekNelek = SwingUtil.createSelectAllTextField(20, true);
        txtOznakaLekNelek.setDocument(new StringDocument(20));
        txtOznakaLekNelek.addFocusListener(new ProveraUnosaListener(this));

        txtZastupnickiProgram = SwingUtil.createSelectAllTextField(20, true);
        txtZastupnickiProgram.setDocument(new DaNeDocument());
        txtZastupnickiProgram.addFocusListener(new ProveraUnosaListener(this));

        txtCarinskaSaglasnost = SwingUtil.createSelectAllTextField(20, true);
        txtCarinskaSaglasnost.setDocument(new DaNeDocument());
        txtCarinskaSaglasnost.addFocusListener(new ProveraUnosaListener(this));

        txtNarkotik = SwingUtil.createSelectAllTextField(20, true);
        txtNarkotik.setDocument(new DaNeDocument());
        txtNarkotik.addFocusListener(new ProveraUnosaListener(this));

        txtLiflet = SwingUtil.createSelectAllTextField(20, true);
        txtLiflet.setDocument(new DaNeDocument());
        txtLiflet.addFocusListener(new ProveraUnosaListener(this));

        txtCarinska_tarifa = SwingUtil.createSelectAllTextField(86, true);
        txtCarinska_tarifa.setDocument(new StringDocument(20));
        txtCarinska_tarifa.addFocusListener(new ProveraUnosaListener(this));

        // The focus catchers carry a ProveraUnosaListener like the real fields. The txtRf and
        // txtRf2 branches of unosIspravanDo hold the save steps tied to them.
        txtRf = poljeRadiFokusa(1, true, SwingConstants.RIGHT);
                txtRf.addFocusListener(new ProveraUnosaListener(this));
        txtRf2 = poljeRadiFokusa(1, true, SwingConstants.RIGHT);
                txtRf2.addFocusListener(new ProveraUnosaListener(this));

        btnDeleteCenovnik = dugmeZaBrisanjeCijena(new BrisanjeDokAction(this, "Brisanje \n "+Nazivi.cijena(false)));
        btnDeleteCenovnik.setFocusable(false);
        
        
        mdlSpisakCen = new DBTableModel();
        mdlSpisakBar = new DBTableModel();
        
        
        // Packaging and the two series fields exist only under LALA_I_LACO. saEkrana, naEkran,
        // citanje and upis read or write them only under the same flag.
        if(opcija_lala_i_laco) {
            txtAmbalaza = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
            txtAmbalaza.setDocument(new NumberDocument(9));
            txtAmbalaza.addFocusListener(new ProveraUnosaListener(this));
            txtAmbalazaNaziv = SwingUtil.createReadOnlyTextField(400);
            txtAmbalaza.addFocusListener(new NazivPoKljucuListener(txtAmbalaza, txtAmbalazaNaziv, "AMBALAZA", "SIFRA", "NAZIV"));
            txtAmbalaza.addKeyListener(new BrowseListener(txtAmbalaza, "AMBALAZA", "SIFRA", "NAZIV", application, "registar.ambala\u017ea"));

            txtSerija1 = SwingUtil.createSelectAllTextField(450, true);
            txtSerija1.setDocument(new StringDocument(100));
            txtSerija1.addFocusListener(new ProveraUnosaListener(this));
            txtSerija2 = SwingUtil.createSelectAllTextField(450, true);
            txtSerija2.setDocument(new StringDocument(100));
            txtSerija2.addFocusListener(new ProveraUnosaListener(this));
        }
    }
    // Lays out one grid line per row of article fields. Several rows move with Dodatak.trend. The
    // trend layout puts txtKatbroj, checkNoviArtikal, txtSifra and txtID first and moves the brand
    // row below the producer. Other layouts start with txtSifra and its free-number caption. The
    // order of checks in unosIspravanDo follows this order, including where txtBrend sits.
    private JPanel buildNomenPanel() {

        JPanel panelNomen = createFlowPane();
        JPanel poljaUnos =  createGridPane(0, 1);
        JPanel row = createFlowPane();
        if (Dodatak.trend())
        {
            row.add(SwingUtil.createJLabel("Katalo\u0161ki:", 75));
            row.add(txtKatbroj); 
            row.add(SwingUtil.createJLabel(" ", 15));
            row.add(checkNoviArtikal);
            row.add(SwingUtil.createJLabel("\u0160ifra:", 50));
            row.add(txtSifra);
            row.add(SwingUtil.createJLabel("ID:", 55));
            row.add(txtID);
            
            poljaUnos.add(row);
            row = createFlowPane();
        }        
        if (!Dodatak.trend())
        {
            row.add(SwingUtil.createJLabel("\u0160ifra:", 75));
            row.add(txtSifra);
            row.add(txtSlobodnaSifra);
            poljaUnos.add(row);
        }

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Naziv:", 75));
        row.add(txtNaziv);
        row.add(txtBrojZnakova);                                                          
        poljaUnos.add(row);


        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Jm:",  75));
        row.add(txtJm);
        if (opcija_multilevel)
        {
            row.add(SwingUtil.createJLabel("Bod:", 40));
            row.add(txtBod);
        }
        row.add(SwingUtil.createJLabel("Proizvod/Usluga:", 120));
        row.add(txtProizvod);
        
        poljaUnos.add(row);

        if (opcija_lala_i_laco) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Ambalaza:",  75));
            row.add(txtAmbalaza);
            row.add(txtAmbalazaNaziv);

            poljaUnos.add(row);
        }

        row = createFlowPane();

            row.add(SwingUtil.createJLabel("Porez:",  75));
            row.add(txtSifpor);
            row.add(txtSifporNatpis);
            if (opcija_trigma){
                row.add(SwingUtil.createJLabel("Pakovanje:", 75));
                row.add(txtPakovanje);
            }
        poljaUnos.add(row);
        if (!Dodatak.trend()){
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Brend:", 75));
            row.add(txtBrend);
            row.add(txtBrendNatpis);
            poljaUnos.add(row);
        }
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Grupa:", 75));
            row.add(txtKlasa);
            row.add(txtKlasaNatpis);
            poljaUnos.add(row);
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Podgrupa:", 75));
            row.add(txtPodkl);
            row.add(txtPodklNatpis);
            poljaUnos.add(row);
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Opis:", 75));
            row.add(txtOpisn);
            row.add(txtOpisnNatpis);
            poljaUnos.add(row);
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Opis artikla:", 75));
            row.add(txtOpisArtikla);
            poljaUnos.add(row);
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Proizvo\u0111a\u010d:", 75));
            row.add(txtSifrapr);
            row.add(txtSifraprNatpis);
            poljaUnos.add(row);
        
        if (Dodatak.trend()){
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Brend/web:", 75));
            row.add(txtBrend);
            row.add(txtBrendNatpis);
            poljaUnos.add(row);
        }
            row = createFlowPane();
            row.add(SwingUtil.createJLabel( "Uvoznik:", 75));
            row.add(txtUvoznik);
            row.add(txtUvoznikNatpis);
            row.add(SwingUtil.createJLabel("Rashod%:", 60));
            row.add(txtDozvoljenRashod);

            poljaUnos.add(row);
        if (opcija_lala_i_laco){
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Serija 1:", 75));
            row.add(txtSerija1);
            poljaUnos.add(row);
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Serija 2:", 75));
            row.add(txtSerija2);
        }
            poljaUnos.add(row);
        // The eLijek row is added only if ereceptKorisnikIme holds a value when this method runs
        // and the frame is in pharmacy mode.
        if (ereceptKorisnikIme!=null && Opcije.apoteka){
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("eLijek:", 75));
            row.add(txtElijek);
            row.add(txtElijekNatpis);
            poljaUnos.add(row);
        }
        if(opcija_velicina)

        {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Vel/Tip:", 75));
            row.add(txtVelicina);
            row.add(txtVelicinaNatpis);
            poljaUnos.add(row);
        }
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Kompak:", 75));
            row.add(txtKompak);
        if (opcija_icm){
            row.add(SwingUtil.createJLabel("\u0160if.AP:", 25));
            row.add(txtSifra_ap);
        }
        // Outside trend, txtKatbroj joins the Kompak row and that row is added here. In the trend
        // layout this row is not added to poljaUnos.
        if (!Dodatak.trend()){
            row.add(SwingUtil.createJLabel("Katalo\u0161ki broj:", (opcija_icm ? 80 : 180)));
            row.add(txtKatbroj);

            poljaUnos.add(row);
        }
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Oznaka:", 75));
            row.add(txtOznaka);
        if (opcijaNomenRabat){
            row.add(SwingUtil.createJLabel("Rabat:", 32));
            row.add(txtRabat);
        }
            row.add(SwingUtil.createJLabel("Fabri\u010dki broj:", (opcijaNomenRabat ? 129 : 216)));
            row.add(txtFabbroj);
            poljaUnos.add(row);
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Taksa:",            75));
            row.add(txtTaksa);
            row.add(SwingUtil.createJLabel("Ukmar\u017ea:",      !opcija_multilevel ?65 :75));
            row.add(txtUkalkMarza);
            row.add(SwingUtil.createJLabel("Akciza:",           !opcija_multilevel ? 49 : 90));
            row.add(txtAkciza);
            row.add(SwingUtil.createJLabel("Ozn.akc:", !opcija_multilevel ? (Dodatak.hermes() ? 102 : 162) : 113));
            row.add(txtOznakciza);
            if (Dodatak.hermes()){
                row.add(SwingUtil.createJLabel("Liflet:",           40));
                row.add(txtLiflet);
            }
            poljaUnos.add(row);
        if (opcija_medikofarm)
            {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("C tar.:", 75));
            row.add(txtCarinska_tarifa);
            row.add(SwingUtil.createJLabel("C sagl:", 35));
            row.add(txtCarinskaSaglasnost);
            row.add(SwingUtil.createJLabel("Lek(L/N):", 29));
            row.add(txtOznakaLekNelek);
            row.add(SwingUtil.createJLabel("Nark(D/N):", 59));
            row.add(txtNarkotik);
            row.add(SwingUtil.createJLabel("Zast. prg (D/N):", 97));
            row.add(txtZastupnickiProgram);
            poljaUnos.add(row);
            }
            row = createFlowPane();
            row.add(SwingUtil.createJLabel(!opcija_multilevel ? "Te\u017eina:" : "Te\u017eina bruto:",  !opcija_multilevel ? 75 : 75));
            row.add(txtTezina);
        if (opcija_multilevel)
            {
            row.add(SwingUtil.createJLabel("Te\u017eina neto:",  75));
            row.add(txtNeto);
            }
            row.add(SwingUtil.createJLabel("Zapremina:",    opcija_multilevel ? 90 : 80));
            row.add(txtZapremina);
        if(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("S")){
            row.add(SwingUtil.createJLabel(Nazivi.Cijena(false) + ".NM:", 15));
            row.add(txtCENA);
            row.add(SwingUtil.createJLabel(Nazivi.Cijena(false) + ".M:", 15));
            row.add(txtCENAM);
            }
            // The label width depends on the optional fields sharing this row: 162 by default, 63
            // when the two MEDIKOFARM S price fields are present, and 113 under MULTILEVEL.
            row.add(SwingUtil.createJLabel(Nazivi.Mjerenje(true), !opcija_multilevel ? (!(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("S")) ? 162 : 63) : 113));
            row.add(txtMerenje);
            // txtRf is placed last on the final article row, after txtMerenje.
            row.add(txtRf);
            poljaUnos.add(row);
        panelNomen.add(poljaUnos);

        return panelNomen;
    }

    // Lays out the price block: warehouse code with its caption, purchase and sale price, minimum
    // and maximum stock, then location followed by txtRf2. Under MULTILEVEL the currency and value
    // captions and the recommended price appear, and the delete button moves to a row of its own.
    private JPanel buildCenovnikPanel() {
        JPanel panelCjenovnik = createFlowPane();
        
        JPanel poljaUnos =  createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladi\u0161te:", 83));
        row.add(txtSifras);
        row.add(txtSklaNatpis);
        if(opcija_multilevel){
            row.add(txtValuta);
            row.add(txtVrijednost); 
        }
        poljaUnos.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Nab. "+ Nazivi.cijena(true),   83));
        row.add(txtNabcena);
        row.add(SwingUtil.createJLabel("Prod. "+ Nazivi.cijena(true),     83));
        row.add(txtProdcena);
        poljaUnos.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Min. zalihe:",       83));
        row.add(txtMinzal);
        row.add(SwingUtil.createJLabel("Max. zalihe:",        83));
        row.add(txtMaxzal);
        poljaUnos.add(row);

      row = createFlowPane();
        if (opcija_multilevel) {
            row.add(SwingUtil.createJLabel("Prep. cijena:", 83));
            row.add(txtPreporucena);
        }
        row.add(SwingUtil.createJLabel("Lokacija:",         83));
        row.add(txtLokacija);
        row.add(txtRf2);
        
        if (!opcija_multilevel)
            row.add(btnDeleteCenovnik);
        poljaUnos.add(row);

        if (opcija_multilevel) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel(" ", 150));
            row.add(btnDeleteCenovnik);
            poljaUnos.add(row);
        }
        panelCjenovnik.add(poljaUnos);

        return panelCjenovnik;
    }

    protected JTable createTableCen() {
        JTable cenovnik = new JTable();

        double faktorVisine = Procedure.fh;
        double visina = faktorVisine*100;
        int v = (int)visina;
        SystemOut.println("VISINA CJENOVNIK double"+visina);
        SystemOut.println("VISINA CJENOVNIK integer"+v);
        // Width is 350 scaled by Procedure.fw, never below 350. Height is a fixed 127 when fh is
        // below 1. Otherwise it is fh times 120 (100 under MULTILEVEL) with the same value as
        // floor, so fh 1.5 gives 180.
        cenovnik.setPreferredScrollableViewportSize(new Dimension(Math.max((int)(350*Procedure.fw),350),Procedure.fh<1 ? 127 : Math.max((int)(Procedure.fh*(!opcija_multilevel ? 120 : 100)),(!opcija_multilevel ? 120 : 100))));
        // Auto-resize is switched off for every user except one with kor_ovlascenje 1 and
        // kor_ovlascenje1 8. That is the same pair for which configureTableCen hides the stock and
        // date columns.
        if(Procedure.kor_ovlascenje!=1||Procedure.kor_ovlascenje1!=8)
            cenovnik.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        if (Procedure.fh<1){
        // Header font is 11 scaled by fh with a floor of 9: fh 0.7 gives 7.7, truncated to 7, so 9
        // is used. Below fh 1 the header is plain and the default row height is kept. Otherwise
        // the header is bold and rows are 20 times fh.
        cenovnik.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN,Math.max((int)(11*Procedure.fh),9)));
        }else{
        cenovnik.getTableHeader().setFont(new Font("SansSerif", Font.BOLD,Math.max((int)(11*Procedure.fh),9)));
        cenovnik.setRowHeight((int)(20*Procedure.fh));
        }
        cenovnik.setFont(fontPolja);
        cenovnik.addMouseListener(new MouseInputAdapter(){
                public void mouseClicked(MouseEvent aEvent)
                {
                    JTable jTable = (JTable)aEvent.getComponent();
                    int row = jTable.getSelectedRow();
                    int col = jTable.getSelectedColumn();
                    String name;
                    name = "CEN";
                    // Row and column come from the selection, which is -1 when nothing is
                    // selected, so such clicks are ignored. The name CEN is what makes
                    // onItemSelect act.
                    if (((row > -1) && (col > -1)))
                    {
                        onItemSelect(row, col, aEvent.getClickCount() > 1, name);
                    }

                }
            });

        cenovnik.setBackground(bojaMreze);
        cenovnik.setForeground(Color.BLUE);
        cenovnik.setFocusable(false);
        return cenovnik;
    }

    protected JTable createTableBar() {
        JTable table = new JTable();

        // Uses the same width floor as the price table. Height follows mrezaHPromet, less 35 under
        // BUTIK, with a floor of 150; fh below 1 gives 127.
        table.setPreferredScrollableViewportSize(new Dimension(Math.max((int)(250*Procedure.fw),250),Procedure.fh<1?127:Math.max((int)(Procedure.fh*(mrezaHPromet - (Opcija.ukljuceno(Opcija.BUTIK) ? 35 : 0))),150)));
        if (Procedure.fh<1){
        table.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN,Math.max((int)(11*Procedure.fh),9)));
        }else{
        table.getTableHeader().setFont(new Font("SansSerif", Font.BOLD,Math.max((int)(11*Procedure.fh),9)));
        table.setRowHeight((int)(20*Procedure.fh));
        }        
        // BUTIK adds four columns, so auto-resize is off. layoutComponentsEast passes the same
        // flag to the scroll pane wrapping.
        if (Opcija.ukljuceno(Opcija.BUTIK))
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setFont(fontPolja);
        table.addMouseListener(new MouseInputAdapter(){
                public void mouseClicked(MouseEvent aEvent)
                {
                    JTable jTable = (JTable)aEvent.getComponent();
                    int row = jTable.getSelectedRow();
                    int col = jTable.getSelectedColumn();
                    String name;
                    // Clicks in this table are passed with BAR, and onItemSelect returns at once
                    // for that name.
                    name = "BAR";
                    if (((row > -1) && (col > -1)))
                    {
                        onItemSelect(row, col, aEvent.getClickCount() > 1, name);
                    }

                }
            });

        table.setBackground(bojaMreze);
        table.setForeground(Color.BLUE);
        table.setFocusable(false);
        return table;
    }

            // Article fields go west and the price block with its table goes east; getTableCen
            // creates that table on first use.
            protected void layoutComponentsUnos(Container aContainer) {
            aContainer.setLayout(new BorderLayout());

            JPanel textPolja = createBorderPane();
            textPolja.add(buildNomenPanel(), BorderLayout.NORTH);
            JPanel zapad = createBorderPane();
            zapad.add(textPolja, BorderLayout.NORTH);

            JPanel istok = createBorderPane();
            istok.add(buildCenovnikPanel(), BorderLayout.NORTH);
            istok.add(SwingUtil.wrapInScrollPane(getTableCen(), true, true), BorderLayout.CENTER);
            
            aContainer.add(zapad, BorderLayout.WEST);
            aContainer.add(istok, BorderLayout.EAST);
        }
    
    // The bar code table sits at the bottom of the east area inside a small empty border.
    protected void layoutComponentsEast(Container aContainer) {
            
            JPanel istok = createBorderPane();
            SwingUtil.addEmptyBorder(istok, 0, 1, 10, 1);
            istok.add(SwingUtil.wrapInScrollPane(getTableBar(), true, Opcija.ukljuceno(Opcija.BUTIK)), BorderLayout.SOUTH);

            aContainer.add(istok);
        }

    // Only under Dodatak.dragstes adds an Export button. printPressed recognises the name Export
    // and marks the article's RAZMENA.
    protected void layoutComponentsSaldo(Container aContainer) {
        if (Dodatak.dragstes())
        {
            JPanel row = createFlowPane(0, 0);
            row.add(createButton(new IzvStampaPodatakaAction(this, "Export", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
            aContainer.add(row);
        }
    }

    // Creates the price table once and returns the same instance afterwards, so the layout,
    // onShow1 and configureTableCen all work on one table. tblSpisakCen is read directly elsewhere
    // and is assigned only here.
    public final JTable getTableCen() {
        if (tblSpisakCen == null) {
            tblSpisakCen = createTableCen();
        }
        
        SystemOut.println("tblSpisakCen");
        
        return tblSpisakCen;
    }

    // Creates the bar code table lazily, like getTableCen. configureTableBar reads tblSpisakBar
    // directly and relies on this method having run first.
    public final JTable getTableBar() {
        if (tblSpisakBar == null) {
            tblSpisakBar = createTableBar();
        }
        
        SystemOut.println("tblSpisakBar");
        
        return tblSpisakBar;
    }
    
    //metoda koja se okida na klik mišem na stavci cjenovnika ili bar koda
    protected void onItemSelect(int aRow, @SuppressWarnings("UnusedParameters") int aColumn, boolean aEditMode, String aName)
    {
        
            SystemOut.println("aName"+aName);
            // Only price table clicks act; clicks passed with BAR return here.
            if (!"CEN".equals(aName)) return;
            // Column 0 of the price query is the Skl alias, the warehouse code. txtSifras must
            // become focusable before unosIspravanDo runs. While it is unfocusable, the txtNabcena
            // branch only moves focus instead of resolving sklaid.
            txtSifras.setText(mdlSpisakCen.getValueAt(aRow, 0).toString());
            txtSifras.setFocusable(true);
            // unosIspravanDo(txtNabcena) first runs every earlier article check, so an incomplete
            // article shows its first error. When all pass, it resolves sklaid for the clicked
            // warehouse in the current company. The listeners attached to txtNabcena and txtSifras
            // are then triggered.
            unosIspravanDo(txtNabcena);

            CitanjaPoTab2Listener.odreagujZa(txtNabcena);
            NazivPoKljucuListener.odreagujZa(txtSifras);
            // A double click also moves focus to txtSifras.
            if (aEditMode)
            {
                SwingUtil.setFocusTo(txtSifras, true);
            }
    }
 
    // Re-reads the article from the current KATBROJ before deleting, so the confirmation names the
    // stored article. Nothing is deleted when citanje finds no row or the user declines.
    public void deletePressed(Component aControl) {
        
        citanje();
        
        if(!slogPronadjen){
            
            return;
            
        }
        
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Artikal \""+naziv+"\"");
        
        if(!potvrda){
            
            return;
            
        }
        

        super.deletePressed(aControl);
        
    }

    // Reloads the article list, then calls onShow1 to reload the two tables for the current
    // nomenid. order by 1 sorts by FAB_BROJ under TRIGEMA and by Naziv otherwise, because FAB_BROJ
    // is then the first column.
    public void onShow() {
        final String SQL_LIST =
                "select " + (opcija_trigma ? " N.FAB_BROJ, " : "") +
                " N.NAZIV as 'Naziv',N.KATBROJ as 'Katbroj',N.JM ,P.PROCENAT as 'Porez',G.SIFRA as 'Grupa'"
                        + " from nomen as N "
                        + " LEFT OUTER JOIN porez AS P ON  N.POREZID=P.ID "
                        + " LEFT OUTER JOIN grupa AS G ON  N.GRUPAID=G.ID "
                        + opcN
                        + " order by 1";
        ArrayList<Object> params = new ArrayList<>();
        params.add(Procedure.sifra_preduzeca);
        // Parameters are passed only under nomenpred, since only then does opcN contain a
        // placeholder.
        kursor_zaListu =  com.pellevex.robno.db.DataCollector.vratiKursorZa(SQL_LIST, (Opcije.nomenpred ? params : null));
        tblSpisak.setModel(kursor_zaListu);
        configureTable();
        onShow1();
    }
    
    // Binds the price and bar code tables to their models, re-runs both queries for the current
    // nomenid and reapplies column settings. With nomenid 0 both queries are bound to 0.
    public void onShow1() {
            ArrayList<Object> paramsCen = new ArrayList<>();
            paramsCen.add(godina);
            paramsCen.add(nomenid);
            // Lager is this warehouse's stock (in minus out minus reserved) plus the same figure
            // for the warehouse named by S.VEZNOID. With L at 10, 3, 1 and L2 at 5, 2, 0 it shows
            // 6 + 3 = 9. Without an L2 row, COALESCE turns the second part into 0, giving 6.
            final String SQL_LIST_CEN = "select S.SIFRA as 'Skl', C.NABCENA as 'Nab.cena', C.PRODCENA as 'Pr.cena' , L.KOLUL  as 'Ulaz', "
                    + " L.KOLIZ as 'Izlaz', ((L.KOLUL-L.KOLIZ-L.KOLREZ)+COALESCE(L2.KOLUL-L2.KOLIZ-L2.KOLREZ,0)) as 'Lager', L.DATUL 'Dat_z_Ul', L.DATIZ 'Dat_z_Iz' from cenovnik as C"
                    + " LEFT OUTER JOIN skla AS S ON  C.SKLAID=S.ID"
                    + " LEFT OUTER JOIN lager AS L ON  L.SKLAID=C.SKLAID "
                    + " AND L.GODINA=C.GODINA  AND L.NOMENID=C.NOMENID "
                    + " LEFT OUTER JOIN lager L2 ON L2.SKLAID=S.VEZNOID AND L2.GODINA=L.GODINA AND L2.NOMENID=L.NOMENID "
                    + " WHERE C.GODINA=? AND  C.NOMENID = ? ORDER BY S.SIFRA";

        // configureTableCen runs after setQuery because it addresses columns by this query's
        // aliases.
        getTableCen().setModel(mdlSpisakCen);
        mdlSpisakCen.setQuery(SQL_LIST_CEN, paramsCen);
        configureTableCen();

        ArrayList<Object> paramsBar = new ArrayList<>();
        paramsBar.add(nomenid);
        getTableBar().setModel(mdlSpisakBar);
        mdlSpisakBar.setQuery(SQL_LIST_BAR, paramsBar);
        configureTableBar();
    }

    // Sets list column widths only when the model has columns; super.configureTable runs only in
    // that case too.
    protected void configureTable() {
       if(kursor_zaListu.getColumnCount()!=0){
            SwingUtil.setColumn(tblSpisak, "Naziv", 200, 360, 450);
            SwingUtil.setColumn(tblSpisak, "Katbroj", 40, 60, 180);
            if (opcija_trigma)
                SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 60, 80, 180);
            SwingUtil.setColumn(tblSpisak, "JM", 60, 80, 180);
            SwingUtil.setColumn(tblSpisak, "Porez", 60, 80, 180);
            SwingUtil.setColumn(tblSpisak, "Grupa", 60, 80, 180);
            super.configureTable();
       }
    }

    // Applies column widths to the price table and hides columns by user rights. A kor_ovl_apl of
    // 6 or 7 hides Nab.cena, and the kor_ovlascenje 1 with kor_ovlascenje1 8 pair hides the stock
    // and date columns. A minimum, preferred and maximum width of 0 is how a column is hidden
    // here.
    protected void configureTableCen(){
        if(mdlSpisakCen.getColumnCount()!=0){
            getTableCen().setModel(mdlSpisakCen);

            SwingUtil.setColumn(getTableCen(), "Skl", 20, (!opcija_lala_i_laco ? 35 : 25), 80);
            if (Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7)
                SwingUtil.setColumn(getTableCen(), "Nab.cena", 0, 0, 0);
        } else
            SwingUtil.setColumn(getTableCen(), "Nab.cena", 20, (!opcija_lala_i_laco ? 63 : 50), 140);
        SwingUtil.setColumn(getTableCen(), "Pr.cena", 35, (!opcija_lala_i_laco ? 63 : 50), 140);
        if (opcija_multilevel){
            SwingUtil.setColumn(getTableCen(), "Prep.cena", 35, 63, 140);
        }
        if (Procedure.kor_ovlascenje==1 && Procedure.kor_ovlascenje1==8){
            SwingUtil.setColumn(getTableCen(), "Lager", 0, 0, 0);
            SwingUtil.setColumn(getTableCen(), "Ulaz", 0, 0, 0);
            SwingUtil.setColumn(getTableCen(), "Izlaz", 0, 0, 0);
            SwingUtil.setColumn(getTableCen(), "Dat_z_Ul", 0, 0, 0);
            SwingUtil.setColumn(getTableCen(), "Dat_z_Iz", 0, 0, 0);
        }else{
            SwingUtil.setColumn(getTableCen(), "Lager", 35, (!opcija_lala_i_laco ? 65 : 50), 130);
            SwingUtil.setColumn(getTableCen(), "Ulaz", 35,  (!opcija_lala_i_laco ? 65 : 50), 130);
            SwingUtil.setColumn(getTableCen(), "Izlaz", 35, (!opcija_lala_i_laco ? 65 : 50), 130);
            SwingUtil.setColumn(getTableCen(), "Dat_z_Ul", 35,  70, 130);
            SwingUtil.setColumn(getTableCen(), "Dat_z_Iz", 35,  70, 130);
        }

            // Every column is then scaled by Procedure.fw. With fw 1.25, a preferred width of 80
            // becomes 100 and a maximum of 130 becomes 162 after truncation.
            for(int i=0;i<tblSpisakCen.getColumnCount();i++){
                TableColumn col = tblSpisakCen.getColumnModel().getColumn(i);

                col.setMinWidth((int)(Procedure.fw*col.getMinWidth()));
                col.setPreferredWidth((int)(Procedure.fw*col.getPreferredWidth()));
                col.setMaxWidth((int)(Procedure.fw*col.getMaxWidth()));
                col.setWidth((int)(Procedure.fw*col.getWidth()));
            }

        JTableHeader header = getTableCen().getTableHeader();
        // The header renderer is wrapped only if it is not already a HeaderTableRender, so
        // repeated calls from onShow1 do not stack wrappers.
        if (!header.getDefaultRenderer().getClass().equals(HeaderTableRender.class))
            header.setDefaultRenderer(new HeaderTableRender(header.getDefaultRenderer()));

        // One ColRowRender serves every common cell type, including the SQL Date and Timestamp
        // columns of the price query.
        ColRowRender colRowRend = new ColRowRender();
        tblSpisakCen.setDefaultRenderer(Object.class, colRowRend);
        tblSpisakCen.setDefaultRenderer(Double.class, colRowRend);
        tblSpisakCen.setDefaultRenderer(String.class, colRowRend);
        tblSpisakCen.setDefaultRenderer(Integer.class, colRowRend);
        tblSpisakCen.setDefaultRenderer(Long.class, colRowRend);
        tblSpisakCen.setDefaultRenderer(Date.class, colRowRend);
        tblSpisakCen.setDefaultRenderer(Timestamp.class, colRowRend);
    }

    // Treats the bar code table like the price table, but does nothing at all when the model has
    // no columns. The setColumn overload with a second string also passes a header caption, as for
    // Sifra and the Boja columns.
    protected void configureTableBar(){
        if (mdlSpisakBar.getColumnCount() != 0) {
            getTableBar().setModel(mdlSpisakBar);
            SwingUtil.setColumn(getTableBar(), "Sifra", "\u0160ifra", 20, 80, 120);
            SwingUtil.setColumn(getTableBar(), "Vrsta", 20, 55, 120);
            SwingUtil.setColumn(getTableBar(), "Kod", 40, 130, 190);

            if (Opcija.ukljuceno(Opcija.BUTIK)) {
                SwingUtil.setColumn(getTableBar(), "Serija", 60, 160, 200);
                SwingUtil.setColumn(getTableBar(), "Velicina", "Veli\u010dina", 60, 80, 130);
                SwingUtil.setColumn(getTableBar(), "Boja_sifra", "Boja \u0161ifra", 30, 45, 100);
                SwingUtil.setColumn(getTableBar(), "Boja_naziv", "Boja naziv", 90, 150, 300);
            }

            for (int i = 0; i < tblSpisakBar.getColumnCount(); i++) {
                TableColumn col = tblSpisakBar.getColumnModel().getColumn(i);

                col.setMinWidth((int) (Procedure.fw * col.getMinWidth()));
                col.setPreferredWidth((int) (Procedure.fw * col.getPreferredWidth()));
                col.setMaxWidth((int) (Procedure.fw * col.getMaxWidth()));
                col.setWidth((int) (Procedure.fw * col.getWidth()));
            }

            JTableHeader header = getTableBar().getTableHeader();
            if (!header.getDefaultRenderer().getClass().equals(HeaderTableRender.class))
                header.setDefaultRenderer(new HeaderTableRender(header.getDefaultRenderer()));

            ColRowRender colRowRend = new ColRowRender();
            tblSpisakBar.setDefaultRenderer(Object.class, colRowRend);
            tblSpisakBar.setDefaultRenderer(Double.class, colRowRend);
            tblSpisakBar.setDefaultRenderer(String.class, colRowRend);
            tblSpisakBar.setDefaultRenderer(Integer.class, colRowRend);
            tblSpisakBar.setDefaultRenderer(Long.class, colRowRend);
            tblSpisakBar.setDefaultRenderer(Date.class, colRowRend);
            tblSpisakBar.setDefaultRenderer(Timestamp.class, colRowRend);
        }
    }

    // Copies every visible field into its matching field, trimming text and passing 0 as the
    // fallback to NumberUtil for numbers. Optional fields are read only under the flag that
    // created them. The resolved IDs such as porezid are not touched here; unosIspravanDo and
    // citanje set those.
    @SuppressWarnings("ConstantConditions")
    public void saEkrana() {

        katbroj = txtKatbroj.getText().trim();
        sifra = NumberUtil.strToIntDef( txtSifra.getText().trim(), 0);
        naziv = txtNaziv.getText().trim();
        klasa = NumberUtil.strToIntDef(txtKlasa.getText().trim(), 0);
        sifrapr = NumberUtil.strToIntDef( txtSifrapr.getText().trim(), 0);
        pakovanje = txtPakovanje.getText().trim();
        uvoznik = NumberUtil.strToIntDef( txtUvoznik.getText().trim(), 0);
        elijekid = NumberUtil.strToIntDef( txtElijek.getText().trim(), 0);
        vel = NumberUtil.strToIntDef( txtVelicina.getText().trim(), 0);
        kompak = NumberUtil.strToDoubleDef( txtKompak.getText().trim(), 0);
        taksa = NumberUtil.strToDoubleDef( txtTaksa.getText().trim(), 0);
        akciza = NumberUtil.strToDoubleDef( txtAkciza.getText().trim(), 0);
        ukalkmarza = NumberUtil.strToDoubleDef( txtUkalkMarza.getText().trim(), 0);
        // txtBod exists only under MULTILEVEL, hence the guard; txtNeto and txtPreporucena below
        // are guarded for the same reason.
        if (opcija_multilevel)
            bod = NumberUtil.strToDoubleDef( txtBod.getText().trim(), 0);
        jm = txtJm.getText().trim();
        sifpor = txtSifpor.getText().trim();
        opisn = NumberUtil.strToIntDef( txtOpisn.getText().trim(), 0);
        brend = NumberUtil.strToIntDef( txtBrend.getText().trim(), 0);
        podkl = txtPodkl.getText().trim();
        rabat = NumberUtil.strToDoubleDef( txtRabat.getText().trim(), 0);
        dozvoljenRashod = NumberUtil.strToDoubleDef( txtDozvoljenRashod.getText().trim(), 0);
        fabbroj = txtFabbroj.getText().trim();
        
        if(opcija_lala_i_laco) {
            ambalaza = NumberUtil.strToIntDef( txtAmbalaza.getText(), 0);
            serija1 = txtSerija1.getText().trim();
            serija2 = txtSerija2.getText().trim();
        }
        
        if(opcija_icm)
            sifra_ap = txtSifra_ap.getText().trim();
        oznaka = txtOznaka.getText().trim();
        proizvod = txtProizvod.getText().trim();
        // Only D, in either case, counts as true; any other text, including an empty field, is
        // false.
        oznakciza = "D".equalsIgnoreCase(txtOznakciza.getText().trim());
        merenje = "D".equalsIgnoreCase(txtMerenje.getText().trim());
        sifras = NumberUtil.strToIntDef( txtSifras.getText().trim(), 0);
        nabcena = NumberUtil.strToDoubleDef( txtNabcena.getText().trim(), 0);
        prodcena = NumberUtil.strToDoubleDef( txtProdcena.getText().trim(), 0);
        minzal = NumberUtil.strToDoubleDef( txtMinzal.getText().trim(), 0);
        maxzal = NumberUtil.strToDoubleDef( txtMaxzal.getText().trim(), 0);
        tezina = NumberUtil.strToDoubleDef( txtTezina.getText().trim(), 0);
        if(opcija_multilevel){
            neto = NumberUtil.strToDoubleDef( txtNeto.getText().trim(), 0);
            preporuceno = NumberUtil.strToDoubleDef( txtPreporucena.getText().trim(), 0);
        }
        zapremina =  NumberUtil.strToDoubleDef( txtZapremina.getText().trim(), 0);
        // The location is upper-cased before trimming, and upisCen saves it in that form.
        lokacija = txtLokacija.getText().toUpperCase().trim();

        if (opcija_medikofarm)
        {
            zastupnicki_program = "D".equalsIgnoreCase(txtZastupnickiProgram.getText().trim());
            carinska_saglasnost = "D".equalsIgnoreCase(txtCarinskaSaglasnost.getText().trim());
            oznakaleknelek = txtOznakaLekNelek.getText().trim();
            narkotik = "D".equalsIgnoreCase(txtNarkotik.getText().trim());
            carinska_tarifa = txtCarinska_tarifa.getText().trim();
            if(Opcije.verzija.equalsIgnoreCase("S")) {
                cenam = NumberUtil.strToDoubleDef( txtCENAM.getText().trim(), 0);
                cena =  NumberUtil.strToDoubleDef( txtCENA.getText().trim(), 0);
            }
        }
            // Read outside any option check because txtLiflet always exists; upis writes it only
            // under Dodatak.hermes.
            liflet = "D".equalsIgnoreCase(txtLiflet.getText().trim());
    }


    // Pushes the loaded article into the fields. With NOMEN_NE_CISTI off and its value not 1,
    // every field follows slogPronadjen. With it on and value 1, a miss clears the name but keeps
    // tax, unit and lookup codes. With it on and another value, a miss clears the lookup codes and
    // keeps name, tax and unit. txtKatbroj is set only on a hit, so a typed code survives a miss.
    public @SuppressWarnings({"UnusedAssignment", "VariableNotUsedInsideIf"})
    void naEkran()
    {
        // rb is read even when NOMEN_NE_CISTI is off, and it still decides the branches below.
        boolean nomen_ne_cisti = Opcija.ukljuceno(Opcija.NOMEN_NE_CISTI);
        int rb = (int) Opcija.vrednostDouble(Opcija.NOMEN_NE_CISTI);
        if(slogPronadjen){
            txtKatbroj.setText(slogPronadjen ? katbroj : "");
            SystemOut.println(katbroj+ "------------------------------");
           if(nomen_ne_cisti){
               txtNaziv.setText(slogPronadjen ? naziv : "");
               txtSifpor.setText(slogPronadjen ? sifpor : "");
               txtJm.setText(slogPronadjen ? jm : "");
            if(rb==1){
            txtSifpor.setText(slogPronadjen ? sifpor : "");
            txtJm.setText(slogPronadjen ? jm : "");
            txtUvoznik.setText(slogPronadjen ? uvoznik+"" : "");                
            txtBrend.setText(slogPronadjen ? brend+"" : "");
            txtSifrapr.setText(slogPronadjen ? sifrapr+"" : "");
            txtKlasa.setText(slogPronadjen ? klasa+"" : "");
            txtPodkl.setText(slogPronadjen ? podkl : "");
            txtOpisn.setText(slogPronadjen ? opisn+"" : "");
            } 
           }
        } 
        if(rb!=1){
                txtUvoznik.setText(slogPronadjen ? uvoznik+"" : "");                
                txtBrend.setText(slogPronadjen ? brend+"" : "");
                txtSifrapr.setText(slogPronadjen ? sifrapr+"" : "");
                txtKlasa.setText(slogPronadjen ? klasa+"" : "");
                txtPodkl.setText(slogPronadjen ? podkl : "");
                txtOpisn.setText(slogPronadjen ? opisn+"" : "");
        } 
        if(!nomen_ne_cisti){
            txtNaziv.setText(slogPronadjen ? naziv : "");
            txtSifpor.setText(slogPronadjen ? sifpor : "");
            txtJm.setText(slogPronadjen ? jm : "");
        }
        if(rb==1){
            txtNaziv.setText(slogPronadjen ? naziv : "");
        }
        txtOpisArtikla.setText(slogPronadjen ? opisArtikla : "");
        txtKompak.setText(slogPronadjen ? kompak + "" : "");
        txtPakovanje.setText(slogPronadjen ? pakovanje : "");
        // While checkNoviArtikal is ticked, txtSifra keeps the number placed there by
        // PrviSlobodanBrojListener.
        if(!checkNoviArtikal.isSelected())
            txtSifra.setText(slogPronadjen ? sifra + "": "");
        SystemOut.println(sifra+"+++++++++++++++sifra sa ekrana+++++++++++++++++++++");
        txtID.setText(slogPronadjen ? nomenid + "" : "");
        txtElijek.setText(slogPronadjen ? elijekid + "" : "");
        txtVelicina.setText(slogPronadjen ? vel + "" : "");
        txtTaksa.setText(slogPronadjen ? taksa + "" : "");
        txtAkciza.setText(slogPronadjen ? akciza + "" : "");
        txtUkalkMarza.setText(slogPronadjen ? ukalkmarza + "" : "");
        if(opcija_multilevel)
            txtBod.setText(slogPronadjen ? bod + "" : "");
        txtRabat.setText(slogPronadjen ? rabat + "" : "");
        txtDozvoljenRashod.setText(slogPronadjen ? dozvoljenRashod + "" : "");
        txtFabbroj.setText(slogPronadjen ? fabbroj : "");
        txtOznaka.setText(slogPronadjen ? oznaka : "");
        if(opcija_lala_i_laco) {
            txtAmbalaza.setText(slogPronadjen ? ambalaza + "" : "");
            txtSerija1.setText(slogPronadjen ? serija1 : "");
            txtSerija2.setText(slogPronadjen ? serija2 : "");
        }
        txtProizvod.setText(slogPronadjen ? proizvod : "");
        // Flag fields show N both on a miss and for false, never an empty string.
        txtOznakciza.setText(slogPronadjen && oznakciza ? "D" : "N");
        txtTezina.setText(slogPronadjen ? tezina + "" : "");
        if(opcija_multilevel)
            txtNeto.setText(slogPronadjen ? neto + "" : "");
        txtZapremina.setText(slogPronadjen ? zapremina + "" : "");
        txtMerenje.setText(slogPronadjen && merenje ? "D" : "N");
        if(opcija_icm)
            txtSifra_ap.setText(slogPronadjen ? sifra_ap : "");

        if (opcija_medikofarm)
        {
            txtZastupnickiProgram.setText(slogPronadjen && zastupnicki_program ? "D" : "N");
            txtCarinskaSaglasnost.setText(slogPronadjen && carinska_saglasnost ? "D" : "N");
            txtNarkotik.setText(slogPronadjen && narkotik ? "D" : "N");
            txtOznakaLekNelek.setText(slogPronadjen ? oznakaleknelek : "");
            txtCarinska_tarifa.setText(slogPronadjen ? carinska_tarifa : "");
            if(Opcije.verzija.equalsIgnoreCase("S")) {
                txtCENAM.setText(slogPronadjen ? cenam + "" : "");
                txtCENA.setText(slogPronadjen ? cena + "" : "");
            }
        }
        txtLiflet.setText(slogPronadjen && liflet ? "D" : "N");

        // Triggering the caption listeners refreshes the names beside every code just set.
        // unosIspravanDo later reads an empty caption as an unknown code.
        NazivPoKljucuListener.odreagujZa(txtKlasa);
        NazivPoKljucuListener.odreagujZa(txtPodkl);
        NazivPoKljucuListener.odreagujZa(txtSifpor);
        NazivPoKljucuListener.odreagujZa(txtBrend);
        NazivPoKljucuListener.odreagujZa(txtOpisn);
        NazivPoKljucuListener.odreagujZa(txtSifrapr);
        NazivPoKljucuListener.odreagujZa(txtUvoznik);
        if(opcija_lala_i_laco)
            NazivPoKljucuListener.odreagujZa(txtAmbalaza);
        if (ereceptKorisnikIme!=null && Opcije.apoteka)
            NazivPoKljucuListener.odreagujZa(txtElijek);
        if(opcija_velicina)
            NazivPoKljucuListener.odreagujZa(txtVelicina);
        // Resets the warehouse block for the article just shown: code and sklaid are cleared, the
        // caption refreshed and txtSifras made unfocusable. naEkranTab2 then blanks the price
        // fields because spoljnaPronadjena is false.
        txtSifras.setText("");
        sklaid = 0;
        NazivPoKljucuListener.odreagujZa(txtSifras);
        txtSifras.setFocusable(false);

        spoljnaPronadjena = false;
        naEkranTab2();
        // The character count uses naziv as loaded, without the trim the txtNaziv key listener
        // applies.
        txtBrojZnakova.setText(naziv.length() + "");
    }
         // Called with a control and checks the fields placed before it in the layout. The early
         // return for a control comes before the check on that control's own value. Some of those
         // returns first resolve the previous field's code to an ID: porezid at txtKlasa, grupaid
         // at txtPodkl, podgrupaid at txtSifrapr, sifraprid at txtUvoznik, uvoznikid at
         // txtDozvoljenRashod. The txtRf and txtRf2 returns save. Every false return follows an
         // error dialog and a focus move.
         public boolean unosIspravanDo(Component aControl) {
            // In trend mode a call for txtKatbroj only clears the loaded-row flag and unticks
            // checkNoviArtikal, before any field is read.
            if (Dodatak.trend() && (aControl == txtKatbroj)) 
            { 
                slogPronadjen = false;
                checkNoviArtikal.setSelected(false);
                return true; 
            } 
            // saEkrana refreshes every field from the screen, so all checks below see the current
            // text.
            saEkrana(); 

            if (aControl == txtNaziv)
                return true;
            if (naziv.length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Naziv artikla je neophodno unijeti.");
                SwingUtil.setFocusTo(txtNaziv, true);
                SviPodaciZaSifruListener.odreagujZa(txtNaziv);

                return false;
            }
            // sifra 0 stops here for every control after txtJm's position, with focus sent to
            // txtKatbroj.
            if (sifra == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "\u0160ifra je neophodan za upis novog artikla!");
                SwingUtil.setFocusTo(txtKatbroj, true);
                return false;
            }
            
            // With FISKALNA_KASA, the name may not contain any of < > : ; " ' , or |. upis repeats
            // this check before writing.
            if (aControl == txtJm) {
                boolean opcFiskKasa = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
                if (opcFiskKasa && (naziv.contains("<") || naziv.contains(">") || naziv.contains(":") || naziv.contains(";") || naziv.contains("\"") || naziv.contains("'") || naziv.contains(",") || naziv.contains("|")) ){
                    SwingUtil.prikaziNeispravanUnos(this,"Naziv artikla ne mo\u017ee sadr\u017eati specijalne znake < > : ; \" ' , |");
                    SwingUtil.setFocusTo(txtNaziv, true);
                    return false;
                }

                return true;
            }
            if (jm.length() == 0) 
            {
                SwingUtil.prikaziNeispravanUnos(this, "Jedinicu mjere je neophodno unijeti.");
                SwingUtil.setFocusTo(txtJm, true);
                return false;
            }

            if (opcija_multilevel) {
                if (aControl == txtBod) {
                    return true;
                }
            }
    
            if (aControl == txtProizvod){
                return true;
            }
                
            //lala i laco
            if (opcija_lala_i_laco) {
                if (aControl == txtAmbalaza) {
                    return true;
                }
                // An ambalaza code whose caption stayed empty is unknown and stops the cascade.
                if (ambalaza != 0 && txtAmbalazaNaziv.getText().trim().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu \u0161ifru ambala\u017ee!");
                    SwingUtil.setFocusTo(txtAmbalaza, true);

                    return false;
                }
            }
            if (aControl == txtSifpor){
                return true;
            }

            // A tax code is required for every control after txtSifpor.
            if (sifpor.length() == 0) 
            {
                SwingUtil.prikaziNeispravanUnos(this, "\u0160ifru poreza je neophodno unijeti.");
                SwingUtil.setFocusTo(txtSifpor, true);

                return false;
            }
            if (aControl == txtPakovanje)
                return true;

            if (!Dodatak.trend())
            {
            if (aControl == txtBrend){
                return true;
            }
            // Outside trend the brand is checked here. In trend the same check comes after the
            // producer, matching where the layout puts the brand row.
            if (brend != 0 && txtBrendNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji brend pod tom \u0161ifrom!");
                SwingUtil.setFocusTo(txtBrend, true);

                return false;
            }
            }

            // Resolves porezid from the typed tax code. An empty caption beside a non-empty code,
            // left by the listener on txtSifpor, marks the code as unknown.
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
        // With PUMPA_BOSS or PUMPA_PETROLSOFT, a group code is required for every control after
        // txtKlasa.
        if(Opcija.ukljuceno(Opcija.PUMPA_BOSS) || Opcija.ukljuceno(Opcija.PUMPA_PETROLSOFT) ) {
            if (klasa == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Molimo Vas unesite \u0161ifru grupe!");
                SwingUtil.setFocusTo(txtKlasa, true);
                return false;
            }
        }
                // Resolves grupaid, limited to the company when Opcije.grupapred is set. It then
                // rebinds the podgrupa browse to the chosen group. The binding takes klasa by
                // value, so it has to be redone each time the group changes.
                if (aControl == txtPodkl) {
                    if (Opcije.grupapred) {
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    }
                    dodajUslov("SIFRA", klasa);
                    CursorTableModel rs = findCol("grupa", "ID");
                    grupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                    if(klasa != 0 && txtKlasaNatpis.getText().length() == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogre\u0161nu \u0161ifru grupe!");

                        SwingUtil.setFocusTo(txtKlasa, true);

                        return false;
                    }
                    KeyListeners.poveziBrowsePodgrupaPoGrupi(txtPodkl, application, klasa);

                    return true;
                }
                if (aControl == txtOpisn) {
                    return true;
                }
                if (opisn != 0 && txtOpisnNatpis.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji opis pod tom \u0161ifrom!");
                    SwingUtil.setFocusTo(txtOpisn, true);
                    return false;
                }
                // Resolves podgrupaid the same way. Under TRIGEMA the article list is then
                // narrowed to that subgroup. The query adds PODGRUPAID after either where or and,
                // depending on opcN, and the parameters are added in placeholder order, company
                // first.
                if (aControl == txtSifrapr) {

                    if (Opcije.podgrupapred) {
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    }
                    dodajUslov("SIFRA", podkl);
                    CursorTableModel rs = findCol("podgrupa", "ID");
                    podgrupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                    if(podkl.length() != 0 && txtPodklNatpis.getText().length() == 0) 
                    {
                        SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogre\u0161nu \u0161ifru podgrupe!");
                        SwingUtil.setFocusTo(txtPodkl, true);
                        return false;
                    }
                    if (opcija_trigma) {
                        String SQL_LIST =
                                "select " + (opcija_trigma ? " N.FAB_BROJ, " : "") +
                                " N.NAZIV as 'Naziv',N.KATBROJ as 'Katbroj',N.JM ,P.PROCENAT as 'Porez',G.SIFRA as 'Grupa'"
                                        + " from nomen as N "
                                        + " LEFT OUTER JOIN porez AS P ON  N.POREZID=P.ID "
                                        + " LEFT OUTER JOIN grupa AS G ON  N.GRUPAID=G.ID "
                                        + (opcN.length() == 0 ? " where N.PODGRUPAID=?"
                                        : opcN + " and N.PODGRUPAID=?")
                                        + " order by 1";
                        ArrayList<Object> params = new ArrayList<>();
                        if (Opcije.nomenpred)
                            params.add(Procedure.sifra_preduzeca);
                        params.add(podgrupaid);
                        kursor_zaListu =  com.pellevex.robno.db.DataCollector.vratiKursorZa(SQL_LIST, params);
                        tblSpisak.setModel(kursor_zaListu);
                        configureTable();
                    }

                    return true;
                }
            if (Dodatak.trend())
            {   
                if (aControl == txtBrend){
                    return true;
                }
                if (brend != 0 && txtBrendNatpis.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji brend pod tom \u0161ifrom!");
                    SwingUtil.setFocusTo(txtBrend, true);
                    return false;
                }
            }  
                // Resolves sifraprid from the producer code; both producer and importer codes are
                // looked up in komt.
                if (aControl == txtUvoznik) {

                    if (Opcije.komtpred) {
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    }
                    dodajUslov("SIFRA", sifrapr);
                    CursorTableModel rs = findCol("komt", "ID");
                    sifraprid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                    if(sifrapr != 0 && txtSifraprNatpis.getText().length() == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogre\u0161nu \u0161ifru proizvodja\u010da!");

                        SwingUtil.setFocusTo(txtSifrapr, true);

                        return false;
                    }
                    return true;
                }
                // Resolves uvoznikid in the branch after the importer field; under VELICINE the
                // same lookup runs again in the txtVelicina branch.
                if (aControl == txtDozvoljenRashod) {

                    if (Opcije.komtpred) {
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    }
                    dodajUslov("SIFRA", uvoznik);
                    CursorTableModel rs = findCol("komt", "ID");
                    uvoznikid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                    if(uvoznik != 0 && txtUvoznikNatpis.getText().length() == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogre\u0161nu \u0161ifru uvoznika!");

                        SwingUtil.setFocusTo(txtUvoznik, true);

                        return false;
                    }
                    return true;
                }
                if(opcija_lala_i_laco) {
                    if (aControl == txtSerija1) {
                        return true;
                    }
                    if (aControl == txtSerija2) {
                        return true;
                    }
                }

                if (ereceptKorisnikIme != null && Opcije.apoteka) {
                    if (aControl == txtElijek) {
                        return true;
                    }
                    // An unknown eLijek code stops the cascade only when the eLijek row is
                    // enabled.
                    if (elijekid != 0 && txtElijekNatpis.getText().length() == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogre\u0161nu \u0161ifru eLijeka!");
                        SwingUtil.setFocusTo(txtElijek, true);
                        return false;
                    }
                }

                if(opcija_velicina) {
                    if (aControl == txtVelicina) {

                        if (Opcije.komtpred) {
                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                        }
                        dodajUslov("SIFRA", uvoznik);
                        CursorTableModel rs = findCol("komt", "ID");
                        uvoznikid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                        if(uvoznik != 0 && txtUvoznikNatpis.getText().length() == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogre\u0161nu \u0161ifru uvoznika!");

                            SwingUtil.setFocusTo(txtUvoznik, true);

                            return false;
                        }
                        return true;
                    }
                    // Under VELICINE, a size code with no caption is rejected.
                    if (vel != 0 && txtVelicinaNatpis.getText().length() == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogre\u0161nu \u0161ifru veli\u010dine/tipa!");
                        SwingUtil.setFocusTo(txtVelicina, true);
                        return false;
                    }
                }

                if (aControl == txtKompak) {
                    return true;
                }
                if(opcija_icm){
                    if (aControl == txtSifra_ap) {
                        return true;
                    }
                }
                if (aControl == txtKatbroj){
                    return true;
                }
                // Runs when KATALOSKI_PRIKAZ is on without duplicates. A KATBROJ already held by a
                // bar_kod row of kind K must belong to this article. Its NOMENID is followed to
                // nomen, and a different SIFRA stops with an error naming that number.
                if (aControl == txtOznaka) {
                    if (katbroj.length() != 0 && kataloski_prikaz && !kataloski_prikaz_duplikati) {
                        dodajUslov("KOD", katbroj);
                        dodajUslov("VRSTA", "K");
                        CursorTableModel rs = readTab("bar_kod");
                        if (!rs.isEmpty()) {
                            dodajUslov("ID", rs.getIntAtCol("NOMENID"));
                            rs = readTab("nomen");
                            if (!rs.isEmpty() && rs.getIntAtCol("SIFRA") != sifra) {
                                SwingUtil.prikaziNeispravanUnos(this, "Uneseni katalo\u0161ki broj je vec iskori\u0161ten za artikal :" + rs.getIntAtCol("SIFRA") + "!");
                                SwingUtil.setFocusTo(txtKatbroj, true);
                                return false;
                            }
                        }
                    }
                    return true;
                }
                if (aControl == txtRabat) {
                    return true;
                }
                if (aControl == txtFabbroj) {
                    return true;
                }

                // From here on FAB_BROJ is required for every control, with or without TRIGEMA.
                if (fabbroj.length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite fabri\u010dki broj!");
                    SwingUtil.setFocusTo(txtFabbroj, true);
                    return false;
                }
                // Under TRIGEMA, FAB_BROJ must also be unique in nomen, within the company when
                // nomenpred is set. A row with a different SIFRA blocks entry.
                if (aControl == txtTaksa) {
                    if(fabbroj.trim().length() != 0 && opcija_trigma) {
                        if (Opcije.nomenpred) {
                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                        }
                        dodajUslov("FAB_BROJ", fabbroj);
                        CursorTableModel rs = readTab("nomen");
                        if (!rs.isEmpty() && rs.getIntAtCol("SIFRA") != sifra) {
                            SwingUtil.prikaziNeispravanUnos(this, "Uneseni fabri\u010dki broj je vec iskori\u0161ten za artikal :" + rs.getIntAtCol("SIFRA") + "!");
                            SwingUtil.setFocusTo(txtFabbroj, true);
                            return false;
                        }
                    } else if(fabbroj.trim().length() == 0 && opcija_trigma){

                        SwingUtil.prikaziNeispravanUnos(this, "Unesi fabri\u010dki broj !");
                        SwingUtil.setFocusTo(txtFabbroj, true);
                        return false;
                    }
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
                if(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("S")){
                    if (aControl == txtCENA) {
                        return true;
                    }
                    if (aControl == txtCENAM) {
                        return true;
                    }
                }
                if (aControl == txtMerenje) {
                    return true;
                }
                // Ends the article block: upis writes the article, onShow reloads the list and
                // tables, and focus moves to txtNabcena. On that call, the branch for an
                // unfocusable txtSifras turns the warehouse field on.
                if (aControl == txtRf) {
                    if (!upis()) return false;
                    onShow();
                    SwingUtil.setFocusTo(txtNabcena, true);
                    return true;
                }
                // Any call for txtSifras forgets the resolved warehouse, so the code has to be
                // resolved again in the txtNabcena branch.
                if (aControl == txtSifras) {
                    sklaid = 0;
                    return true;
                }
                // First arrival at the price block: txtSifras is made focusable and receives focus
                // instead of the price.
                if (aControl == txtNabcena && !txtSifras.isFocusable()) {
                    txtSifras.setFocusable(true);
                    SwingUtil.setFocusTo(txtSifras, true);

                    return true;
                }
                // An empty warehouse code clears the article and price fields, as for a missing
                // row, and returns focus to txtKatbroj with the number and count fields emptied.
                if (aControl == txtNabcena && txtSifras.isFocusable() && sifras == 0) {
                    slogPronadjen = false;
                    naEkran();
                    spoljnaPronadjena = false;
                    naEkranTab2();
                    txtSifras.setFocusable(false);

                    SwingUtil.setFocusTo(txtKatbroj, true);
                    txtSlobodnaSifra.setText("");
                    txtSifra.setText("");
                    txtBrojZnakova.setText("");
                    return true;
                }
                // Otherwise the code is resolved to sklaid within the current company; a result of
                // 0 keeps focus on the warehouse field.
                if (aControl == txtNabcena) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA", sifras);
                    CursorTableModel rs = findCol("skla", "ID");
                    sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
                    if (sklaid == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu \u0161ifru skladi\u0161ta.");
                        SwingUtil.setFocusTo(txtSifras, true);

                        return false;
                    }
                    return true;
                }
                // The sale price is accepted only after the txtNabcena branch has resolved sklaid.
                if (aControl == txtProdcena) {
                    if (sklaid == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu \u0161ifru skladi\u0161ta.");
                        SwingUtil.setFocusTo(txtSifras, true);

                        return false;
                    }
                    return true;
                }
                if (aControl == txtMinzal) {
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
                // Rebinds the location browse with the sklaid and godina now known, using
                // poveziBrowseLokacijaPoReduPoliciSpratu under TRIGEMA.
                if (aControl == txtLokacija) {
                    if(opcija_trigma)
                        KeyListeners.poveziBrowseLokacijaPoReduPoliciSpratu(txtLokacija, application, sklaid, godina);
                    else
                        KeyListeners.poveziBrowseLokacija(txtLokacija, application, sklaid, godina);

                    return true;
                }


                // Ends the price block: upisCen writes the price row, focus returns to txtSifras
                // for another warehouse, and the list and tables reload.
                if (aControl == txtRf2) {
                    upisCen();
                    SwingUtil.setFocusTo(txtSifras, true);
                    onShow();
                    return true;
            }else {
                    SystemOut.println("-------txtSifras.isFocusable()----"+txtSifras.isFocusable());
                    SystemOut.println("-------aControl----"+aControl);
                    SystemOut.println("-------aControl----"+(aControl == super.pnlButtons.getComponent(0)));

                    // Every other control ends here. For the first button of the panel, when the
                    // warehouse block is active, the price row is saved and false is returned with
                    // focus on txtSifras. Otherwise that button sends focus to txtSifra.
                    if (txtSifras.isFocusable() && (aControl == super.pnlButtons.getComponent(0))) {
                        upisCen();
                        SwingUtil.setFocusTo(txtSifras, true);
                        return false;

                    } else if (aControl == super.pnlButtons.getComponent(0)) {
                        SwingUtil.setFocusTo(txtSifra, true);
                        return true;
                    }
                    
                    return true;
                }
            }
            // The plain print action opens IzvjestajNomen and does not use the current article.
            public void printPressed(Component aControl) {
        application.showFrame(new IzvjestajNomen(application));
    }
    
    // Handles named print actions after saEkrana, so sifra and naziv match the screen. barkod
    // opens RegistarBarkod for that article and still goes on to super.printPressed. Export marks
    // the company's row for this sifra and returns without calling the superclass.
    public void printPressed(Component aControl, String aName, String aReport){

        saEkrana();
    SystemOut.println( "*************printPressed********"+aReport);
        SystemOut.println( "**************aReport**********"+aReport);

        if (aReport.equalsIgnoreCase("barkod")){
            RegistarBarkod form = new RegistarBarkod(application, sifra, naziv);
            application.showFrame(form);
        }

        if (aName.equalsIgnoreCase("Export")){
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(Procedure.sifra_preduzeca);
            params.add(sifra);
            CursorTableModel rs_provjera = com.pellevex.robno.db.DataCollector.vratiKursorZa("SELECT RAZMENA FROM nomen WHERE SIFRAP = ? AND SIFRA = ?", params);

            // When RAZMENA already holds a value, the user is asked before exporting again, and
            // the dialog's answer decides whether to stop.
            if (!rs_provjera.getStringAtCol("RAZMENA").equals("") && !SwingUtil.izmjenaPotvrdjenaNe(this, "\u017delite ponovo exportovati artikal?"))
                return;

            // Sets RAZMENA to P; success and failure are each reported in a dialog.
            boolean result = com.pellevex.basetools.db.DataDoCode.izvrsiKod("UPDATE nomen SET RAZMENA = 'P' WHERE SIFRAP = ? AND SIFRA = ?", params);
            if (result){
                SwingUtil.prikaziInformaciju(this, "Zavr\u0161en export artikla!");
            } else
                SwingUtil.prikaziNeispravanUnos(this, "Desila se gre\u0161ka prilikom export artikla!");

            return;
        }

        SystemOut.println( "*************super.printPressed1********"+aReport);
        super.printPressed(aControl, aName, aReport);
        SystemOut.println( "**************super.printPressed2**********"+aReport);

    }

            // Loads the article named by KATBROJ. A ticked checkNoviArtikal skips the lookup and
            // triggers the free-number listener. Otherwise bar_kod rows with KOD equal to KATBROJ
            // are counted. More than one opens a browse dialog to choose; otherwise that NOMENID
            // is used. An ID above 0 loads nomen, its description and the codes behind its IDs,
            // then reloads the tables.
            public boolean citanje() {
                saEkrana();
                //kada je checkbox oznacen radi se o novom artiklu
                if(checkNoviArtikal.isSelected()){
                    // New-article mode: the method reports no row, and the
                    // PrviSlobodanBrojListener on txtSifra is triggered.
                    slogPronadjen = false;
                    SystemOut.println(txtSifra+"citanje");
                    PrviSlobodanBrojListener.odreagujZa(txtSifra);
                    return slogPronadjen;
                }
                //ostali slucajevi
                int id = 0;
                ArrayList<Object> params = new ArrayList<>();
                params.add(katbroj);

                // An aggregate without GROUP BY returns exactly one row, so BR tells one match
                // from several. With several matches, NOMENID alone cannot identify the article,
                // hence the dialog.
                String SQL = "SELECT NOMENID, COUNT(*) as BR FROM bar_kod WHERE KOD=? ";

                CursorTableModel t = com.pellevex.robno.db.DataCollector.vratiKursorZa(SQL, params);
                if (!t.isEmpty() && t.getIntAtCol("BR") > 1) 
                { 

                    // Trend and other layouts use different browse dialogs, both given the TECDOC
                    // option value, godina and KATBROJ.
                    BrowseDialog bd = (Dodatak.trend()? 
                            KeyListeners.poveziBrowseKatBrojTrend(txtSifra, application, Opcija.vrednostInt(Opcija.TECDOC),  godina, katbroj , potvrda) : 
                            KeyListeners.poveziBrowseKatBroj(txtSifra, application, Opcija.vrednostInt(Opcija.TECDOC),  godina, katbroj , potvrda));

                    if (bd.execute()) 
                    {
                        id = NumberUtil.strToIntDef(bd.vratiIzbor(), 0);

                        SystemOut.println("sssssssssss "+bd.vratiIzbor());
                    }
                } 
                else id = t.getIntAtCol("NOMENID");

                CursorTableModel rs = null;
                // id stays 0 after a cancelled or non-numeric choice, which leads to the
                // new-article branch below.
                if(id > 0){
                    dodajUslov("ID", id);
                    rs = readTab("nomen");
                    slogPronadjen = !rs.isEmpty();
                    katbroj = slogPronadjen ? rs.getStringAtCol("KATBROJ") : "";
                    jm = slogPronadjen ? rs.getStringAtCol("JM") : "";
                    porezid = slogPronadjen ? rs.getIntAtCol("POREZID") : 0;
                    if(opcija_trigma)
                        pakovanje = slogPronadjen ? rs.getStringAtCol("POM") : "";
                    naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
                    kompak = slogPronadjen ? rs.getDoubleAtCol("KOMPAK") : 0;
                    nomenid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
                    sifra = slogPronadjen ? rs.getIntAtCol("SIFRA") : 0;
                    SystemOut.println(sifra+"+++++++++++++ citanje++++++++++++++");
                    grupaid = slogPronadjen ? rs.getIntAtCol("GRUPAID") : 0;
                    podgrupaid = slogPronadjen ? rs.getIntAtCol("PODGRUPAID") : 0;
                    sifraprid = slogPronadjen ? rs.getIntAtCol("SIFRAPRID") : 0;
                    opisn = slogPronadjen ? rs.getIntAtCol("OPISN") : 0;
                    brend = slogPronadjen ? rs.getIntAtCol("BREND") : 0;
                    uvoznikid = slogPronadjen ? rs.getIntAtCol("UVOZNIKID") : 0;
                    // txtOpisArtikla is fed from nomenopis OPIS1 for this article, and is empty
                    // when there is no such row.
                    dodajUslov("NOMENID", nomenid);
                    CursorTableModel rsNomenOpis = readTab("nomenopis");
                    opisArtikla = !rsNomenOpis.isEmpty() ? rsNomenOpis.getStringAtCol("OPIS1") : "";
                    
                    if(opcija_lala_i_laco){
                        ambalaza = slogPronadjen ? rs.getIntAtCol("AMBALAZA") : 0;
                        serija1 = slogPronadjen ? rs.getStringAtCol("SERIJA1") : "";
                        serija2 = slogPronadjen ? rs.getStringAtCol("SERIJA2") : "";
                    }
                    if(opcija_icm)
                        sifra_ap = slogPronadjen ? rs.getStringAtCol("SIFRA_AP") : "";

                    if (ereceptKorisnikIme!=null && Opcije.apoteka){
                        elijekid = slogPronadjen ? rs.getIntAtCol("ELIJEKID") : 0;
                    }
                    if(opcija_velicina)
                        vel = slogPronadjen ? rs.getIntAtCol("VELICINA") : 0;
                    fabbroj = slogPronadjen ? rs.getStringAtCol("FAB_BROJ") : "";
                    oznaka = slogPronadjen ? rs.getStringAtCol("OZNAKA") : "";
                    proizvod = slogPronadjen ? rs.getStringAtCol("PROIZVOD") : "";
                    taksa = slogPronadjen ? rs.getDoubleAtCol("TAKSA") : 0;
                    akciza = slogPronadjen ? rs.getDoubleAtCol("AKCIZA") : 0;
                    rabat = slogPronadjen ? rs.getDoubleAtCol("RABAT") : 0;
                    dozvoljenRashod = slogPronadjen ? rs.getDoubleAtCol("DOZVOLJENRASHOD") : 0;
                    ukalkmarza = slogPronadjen ? rs.getDoubleAtCol("UKALKMARZA") : 0;
                    if(opcija_multilevel)
                        bod = slogPronadjen ? rs.getDoubleAtCol("BOD") : 0;
                    tezina = slogPronadjen ? rs.getDoubleAtCol("TEZINA") : 0;
                    if(opcija_multilevel)
                        neto = slogPronadjen ? rs.getDoubleAtCol("NETO") : 0;
                    zapremina = slogPronadjen ? rs.getDoubleAtCol("ZAPREMINA") : 0;
                    oznakciza = slogPronadjen ? rs.getBoolEunAtCol("OZNAKCIZA") : false;
                    merenje = slogPronadjen ? rs.getBoolEunAtCol("MERENJE") : false;
                    if (opcija_medikofarm)
                    {
                        narkotik = slogPronadjen ? rs.getBoolEunAtCol("NARKOTIK") : false;
                        zastupnicki_program = slogPronadjen ? rs.getBoolEunAtCol("ZASTUPNICKI_PROGRAM") : false;
                        carinska_saglasnost = slogPronadjen ? rs.getBoolEunAtCol("CARINSKA_SAGLASNOST") : false;
                        oznakaleknelek = slogPronadjen ? rs.getStringAtCol("OZNLEKNELEK") : "";
                        carinska_tarifa = slogPronadjen ? rs.getStringAtCol("CARINSKA_TARIFA") : "";
                        if(Opcije.verzija.equalsIgnoreCase("S")) {
                            cenam = slogPronadjen ? rs.getDoubleAtCol("CENAM") : 0;
                            cena = slogPronadjen ? rs.getDoubleAtCol("CENA") : 0;
                        }
                    }
                    if (Dodatak.hermes())
                        liflet = slogPronadjen ? rs.getBoolEunAtCol("RIFLET") : false;
                    // Turns the stored IDs back into the codes shown on screen: porez, grupa and
                    // podgrupa SIFRA, and komt SIFRA for both producer and importer. A missing
                    // referenced row gives an empty code or 0.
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
                    
                    // Reloads the price and bar code tables for the article just found.
                    onShow1();
                    return slogPronadjen;
                }
        // No article ID: the checkbox is ticked and the free-number listener runs for txtSifra.
        slogPronadjen = false;
        checkNoviArtikal.setSelected(true);
        SystemOut.println(txtSifra+"citanje");
        PrviSlobodanBrojListener.odreagujZa(txtSifra);
            return slogPronadjen;
    }

            // Writes the nomen row keyed by KATBROJ, plus SIFRAP under Opcije.nomenpred, from the
            // screen. It first refuses a KATBROJ used by another article, then runs the
            // FISKALNA_KASA name checks. It then writes the row and, for a new article, sets SIFRA
            // to the new ID. Finally KATBROJ and FAB_BROJ are recorded as bar_kod rows of kind K.
            public boolean upis(){
                saEkrana();

                if (Opcije.nomenpred){
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("KATBROJ", katbroj);
                CursorTableModel rs = readTab("nomen");
                boolean result = !rs.isEmpty();//ne mogu biti dva artikla na istom kataloškom broju
                SystemOut.println("result --- "+result);
                SystemOut.println("nomenid --- "+nomenid);
                
                // A matching row blocks saving when no article is loaded, or when the loaded
                // nomenid differs from that row's ID. actionPerformed(null) then re-evaluates
                // checkNoviArtikal.
                if (result){
                    if(nomenid==0){
                    checkNoviArtikal.setSelected(false);
                    SwingUtil.prikaziNeispravanUnos(this, "Postoji artikal na ovom katalo\u0161kom broju!");
                    SwingUtil.setFocusTo(txtKatbroj, true);
                    this.actionPerformed(null);
                        return false;                }
                else if(nomenid!=0 && nomenid != rs.getIntAtCol("ID")){
                        checkNoviArtikal.setSelected(false);
                        SwingUtil.prikaziNeispravanUnos(this, "Postoji artikal na ovom katalo\u0161kom broju!");
                        SwingUtil.setFocusTo(txtKatbroj, true);
                        this.actionPerformed(null);
                        return false;                }
                } else nomenid = 0;    

                // If no row has this KATBROJ, nomenid was set to 0 just above. A loaded article
                // whose KATBROJ was changed is therefore written as a new row. The checks that
                // follow run only when FISKALNA_KASA is on.
                boolean opcFiskKasa = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
                if (opcFiskKasa){
                    if (naziv.contains("<") || naziv.contains(">") || naziv.contains(":") || naziv.contains(";") || naziv.contains("\"") || naziv.contains("'") || naziv.contains(",") || naziv.contains("|") ){
                        SwingUtil.prikaziNeispravanUnos(this,"Naziv artikla ne mo\u017ee sadr\u017eati specijalne znake < > : ; \" ' , |");
                        SwingUtil.setFocusTo(txtNaziv, true);
                        return false;
                    }

                    //već postoji isti naziv artikla pod drugom šifrom
                    if (Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("NAZIV", naziv);
                    rs = readTab("nomen");
                    // A same-named article under another SIFRA blocks saving, except under
                    // MEDIKOFARM, TRIGEMA or SIFRA_U_NAZIVU.
                    if (!opcija_medikofarm && !opcija_trigma && !rs.isEmpty() && sifra != rs.getIntAtCol("SIFRA") && !Opcija.ukljuceno(Opcija.SIFRA_U_NAZIVU)){
                        SwingUtil.prikaziNeispravanUnos(this, "Ve\u0107 postoji isti naziv artikla pod \u0161ifrom: "+ rs.getStringAtCol("SIFRA")+"!");
                        SwingUtil.setFocusTo(txtSifra, true);
                        return false;
                    }


                    //artikal već unijet u fiskalni štampač
                    if (Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA", sifra);
    SystemOut.println(sifra+"-----------------+++++++++++++++++++++++");
                    rs = readTab("nomen");
                     result = !rs.isEmpty();
                    boolean stampano = result ? rs.getBoolEunAtCol("STAMPANO") : false;
                    String stariNaziv = result ? rs.getStringAtCol("NAZIV") : "";
                    int stariPorezId = result ? rs.getIntAtCol("POREZID") : 0;
                    // A row already marked STAMPANO may not change its name or tax. Outside trend
                    // this is an error; in trend the user must confirm. The name comparison
                    // ignores case, so a change of case alone passes.
                    if (stampano && (!stariNaziv.equalsIgnoreCase(naziv) || stariPorezId != porezid)){
                        if (!Dodatak.trend()){
                            SwingUtil.prikaziNeispravanUnos(this, "Ne mo\u017eete mijenjati naziv i \u0161ifru poreza kod artikala koji su ve\u0107 unijeti u  fiskalni \u0161tampa\u010d!");
                            SwingUtil.setFocusTo(txtNaziv, true);
                            return false;
                        } else {
                            if (!SwingUtil.upozorenjePotvrdjeno(this, "Da li ste sigurni da \u017eelite mijenjati naziv ili \u0161ifru poreza kod artikla koji je ve\u0107 unijeti u  fiskalni \u0161tampa\u010d?")){
                                SwingUtil.setFocusTo(txtNaziv, true);
                                return false;
                            }
                        }
                    }


                    // provjera da li postoji drugi artikal sa istim imenom u prva 32 karaktera
                    String upit = "select SIFRA from nomen where LEFT(naziv, 32) = "
                                    + "LEFT(?, 32) and SIFRA != ?";

                    // Other articles whose first 32 characters of NAZIV equal those of the trimmed
                    // name are listed by SIFRA. The user must confirm to continue, unless
                    // SIFRA_U_NAZIVU is on.
                    ArrayList<Object> parametri = new ArrayList<>();
                    parametri.add(naziv.trim());
                    parametri.add(sifra);
                    CursorTableModel rezultat = com.pellevex.robno.db.DataCollector.vratiKursorZa(upit, parametri);

                    if(rezultat.getRowCount() > 0 && !Opcija.ukljuceno(Opcija.SIFRA_U_NAZIVU))
                    {
                        String poruka = "Artikal nema jedinstveno ime u prva 32 karaktera.\n";
                        poruka += "Artikli sa sledecim siframa imaju identicne nazive u prva 32 karaktera: ";
                        for(int i=0; i<rezultat.getRowCount(); i++)
                        {
                            poruka += rezultat.getIntAtCol(i, "SIFRA") + " ";
                        }

                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, poruka);
                        if(!potvrda)
                        {
                            SwingUtil.setFocusTo(txtNaziv, true);
                            return false;
                        }
                    }

                    // A trimmed name longer than 32 characters also needs confirmation, again
                    // unless SIFRA_U_NAZIVU is on.
                    if(naziv.trim().length() > 32 && !Opcija.ukljuceno(Opcija.SIFRA_U_NAZIVU) )
                    {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
                            "Naziv artikla je du\u017ei od 32 karaktera! Da li \u017eelite nastaviti?");
                        if(!potvrda)
                        {
                            SwingUtil.setFocusTo(txtNaziv, true);
                            return false;
                        }
                    }
                }

                // The write is keyed by KATBROJ, not by SIFRA or ID, so the KATBROJ check above
                // decides which row these values go to.
                if (Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("KATBROJ", katbroj);

                dodajUpis("SIFRA", sifra);
                dodajUpis("NAZIV", naziv);
                dodajUpis("KOMPAK", kompak);
                dodajUpis("JM", jm);
                if(opcija_trigma)dodajUpis("POM", pakovanje);
                dodajUpis("GRUPAID", grupaid);
                dodajUpis("POREZID", porezid);

                if(opcija_lala_i_laco) {
                dodajUpis("AMBALAZA", ambalaza);
                dodajUpis("SERIJA1", serija1);
                dodajUpis("SERIJA2", serija2);
                }
                if(opcija_icm)
                dodajUpis("SIFRA_AP", sifra_ap);
                dodajUpis("PODGRUPAID", podgrupaid);
                dodajUpis("SIFRAPRID", sifraprid);
                dodajUpis("OPISN", opisn);
                dodajUpis("BREND", brend);
                dodajUpis("UVOZNIKID", uvoznikid);

                if (ereceptKorisnikIme!=null && Opcije.apoteka){
                    dodajUpis("ELIJEKID", elijekid);
                }
                if(opcija_velicina)
                dodajUpis("VELICINA", vel);
                if(opcija_multilevel)
                dodajUpis("BOD", bod);
                dodajUpis("FAB_BROJ", fabbroj);
                dodajUpis("OZNAKA", oznaka);
                dodajUpis("PROIZVOD", proizvod);
                dodajUpis("TAKSA", taksa);
                dodajUpis("AKCIZA", akciza);
                dodajUpis("UKALKMARZA", ukalkmarza);
                dodajUpis("RABAT", rabat);
                dodajUpis("DOZVOLJENRASHOD", dozvoljenRashod);
                dodajUpis("TEZINA", tezina);
                if(opcija_multilevel)
                    dodajUpis("NETO", neto);
                dodajUpis("ZAPREMINA", zapremina);
                dodajUpis("OZNAKCIZA", (oznakciza ? "D" : "N"));
                dodajUpis("MERENJE", (merenje ? "D" : "N"));
                if (opcija_medikofarm)
                {
                    dodajUpis("NARKOTIK", (narkotik ? "D" : "N"));
                    dodajUpis("CARINSKA_SAGLASNOST", (carinska_saglasnost ? "D" : "N"));
                    dodajUpis("ZASTUPNICKI_PROGRAM", (zastupnicki_program ? "D" : "N"));
                    dodajUpis("OZNLEKNELEK", oznakaleknelek);
                    dodajUpis("CARINSKA_TARIFA", carinska_tarifa);
                    if (Opcije.verzija.equalsIgnoreCase("S")) {
                        dodajUpis("CENAM", cenam);
                        dodajUpis("CENA", cena);
                    }
                }
                if (Dodatak.hermes())
                dodajUpis("RIFLET", (liflet ? "D" : "N"));
                // SIFKOR records the current user. SIFRAP is written as a value only when it is
                // not already part of the key.
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                if (!Opcije.nomenpred){
                    dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
                }

                result = insertTab("nomen");

                // For a new article, the ID just assigned is read back by KATBROJ and written into
                // SIFRA by a second call. An article given ID 512 ends up with SIFRA 512,
                // replacing the number taken from the free-number field.
                if (nomenid == 0) {
                    if (Opcije.nomenpred) {
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    }
                    dodajUslov("KATBROJ", katbroj);
                    rs = findCol("nomen", "ID");
                    nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                    if (Opcije.nomenpred){
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    }
                    dodajUslov("KATBROJ", katbroj);
                    dodajUpis("SIFRA", nomenid);
                    result = insertTab("nomen");
                }

                // KATBROJ and FAB_BROJ each become a bar_kod row of kind K. With
                // kataloski_prikaz_duplikati, NOMENID joins KOD and VRSTA in the key, so the same
                // code can have a row for each article. Otherwise NOMENID is written as a value
                // and the row is matched by KOD and VRSTA alone.
                if (katbroj.length() > 0) {
                    dodajUslov("KOD", katbroj);
                    dodajUslov("VRSTA", "K");
                    if (kataloski_prikaz_duplikati)
                        dodajUslov("NOMENID", nomenid);
                    else
                        dodajUpis("NOMENID", nomenid);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    insertTab("bar_kod");
                }
                if (fabbroj.length() > 0) {
                    dodajUslov("KOD", fabbroj);
                    dodajUslov("VRSTA", "K");
                    if (kataloski_prikaz_duplikati)
                        dodajUslov("NOMENID", nomenid);
                    else
                        dodajUpis("NOMENID", nomenid);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    insertTab("bar_kod");
                }

                // Under MEDIKOFARM the first button of the panel is disabled after a save.
                if (opcija_medikofarm) super.pnlButtons.getComponent(0).setEnabled(false);

                return result;
            }

            // Writes the cenovnik row keyed by warehouse, article and, with Opcije.viseGodina,
            // year. While sklaid is 0 it returns false without writing. The price table is
            // requeried afterwards so the new figures appear.
            protected boolean upisCen(){
        
                if (sklaid == 0) return false;

                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) dodajUslov("GODINA", godina);

                dodajUslov("NOMENID", nomenid);
                dodajUpis("NABCENA", nabcena);
                dodajUpis("PRODCENA", prodcena);
                dodajUpis("MINZAL", minzal);
                dodajUpis("MAXZAL", maxzal);
                if(opcija_multilevel)
                    dodajUpis("PREPORUCENO", preporuceno);
                dodajUpis("LOKACIJA", lokacija);
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                
                boolean result = insertTab("cenovnik");
                
                // For Dodatak.media_group, saving warehouse code 2 copies its sale price as the
                // purchase price into every company warehouse with SIFRA 5 or above. A PRODCENA of
                // 10.50 in warehouse 2 becomes NABCENA 10.50 in warehouses 5, 6 and so on. result
                // then reflects the last copy.
                if(Dodatak.media_group() && sifras == 2){
                     ArrayList<Object> params = new ArrayList<Object>();
            params.add(Procedure.sifra_preduzeca);
                    String sql_sklaid = "SELECT ID FROM skla WHERE SIFRAP = ? AND SIFRA >= 5";
                    CursorTableModel rs = DataCollector.vratiKursorZa(sql_sklaid,params);
                    for (int i=0;i < rs.getRowCount();i++){
                        dodajUslov("SKLAID", rs.getIntAtCol(i,"ID"));
                        if (Opcije.viseGodina) dodajUslov("GODINA", godina);
                        dodajUslov("NOMENID", nomenid);
                        dodajUpis("NABCENA", prodcena);
                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                        result = insertTab("cenovnik");
                        
                    }
                }
                
                mdlSpisakCen.requery();
                return result;
            }

    // Deletes the nomen row by ID only when provjera finds the NOMENID in neither promets nor
    // predracs. Otherwise it shows an error and returns false.
    public boolean brisanje() {
        boolean result = false;

        if (!provjera("promets", "NOMENID", nomenid) && !provjera("predracs", "NOMENID", nomenid)) {
            dodajUslov("ID", nomenid);
            result = deleteTab("nomen");
            SwingUtil.setFocusTo(txtSifra, true);
            SwingUtil.setFocusTo(txtNaziv, true);
        } else {
            SwingUtil.prikaziNeispravanUnos(this, "Ne mo\u017eete brisati artikal koji postoji u prometu ili predra\u010dunu.");

        }
        return result;
    }

    // After a completed action the list and tables reload and focus returns to txtSifra.
    public void posleUspeleAkcije(){
        onShow();
        SwingUtil.setFocusTo(txtSifra, true);
    }
    // Handles a click in the article list. It copies the row's Katbroj into txtKatbroj and unticks
    // checkNoviArtikal. A double click sends focus to txtNaziv. A single click triggers the
    // SviPodaciZaSifruListener on txtNaziv and keeps the list row selected. The warehouse block is
    // then reset as in naEkran.
    public void onItemSelect(int aRow, @SuppressWarnings("UnusedParameters") int aColumn, boolean aEditMode) 
    {
        txtKatbroj.setText(kursor_zaListu.getStringAtCol(aRow, "Katbroj"));
        checkNoviArtikal.setSelected(false);
        if(aEditMode){

                SwingUtil.setFocusTo(txtNaziv, true);

        }else {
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
        NazivPoKljucuListener.odreagujZa(txtSifras);
        txtBrojZnakova.setText(naziv.length() + "");
    }
        // Always reports no row.
        public boolean citanjeStavke(){
        return false;
    }

                // Reads the cenovnik row for sklaid, nomenid and, under viseGodina, godina, after
                // saEkrana. spoljnaPronadjena records whether the row exists. Every price field is
                // zeroed or emptied on a miss, which naEkranTab2 relies on.
                public boolean citanjeTab2() {

                        saEkrana();
                SystemOut.println("cit-sklaid---" + sklaid);
                SystemOut.println("cit-nomenid---" + nomenid);
                // Same key as upisCen and brisanjeDok, so the read, the write and the delete
                // address the same row.
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina)
                    dodajUslov("GODINA", godina);
                dodajUslov("NOMENID", nomenid);
                CursorTableModel rs = readTab("cenovnik");
                spoljnaPronadjena = !rs.isEmpty();
                SystemOut.println("cit-rs.isEmpty()---" + rs.isEmpty());

                SystemOut.println("cit-sklaid---" + spoljnaPronadjena);

                nabcena = spoljnaPronadjena ? rs.getDoubleAtCol("NABCENA") : 0;
                prodcena = spoljnaPronadjena ? rs.getDoubleAtCol("PRODCENA") : 0;
                minzal = spoljnaPronadjena ? rs.getDoubleAtCol("MINZAL") : 0;
                maxzal = spoljnaPronadjena ? rs.getDoubleAtCol("MAXZAL") : 0;
                if(opcija_multilevel)
                preporuceno = spoljnaPronadjena ? rs.getDoubleAtCol("PREPORUCENO") : 0;
                lokacija = spoljnaPronadjena ? rs.getStringAtCol("LOKACIJA") : "";
                
                    SystemOut.println("cit-cenovnik---" + nabcena);

                    SystemOut.println("" + new BigDecimal(nabcena + ""));
                return spoljnaPronadjena;
    }

        public void naEkranStavku(){

        }

        // Shows the price row when spoljnaPronadjena is true and blanks the fields otherwise.
        // Under TRIGEMA, a stored location of exactly three characters after trimming leaves
        // txtLokacija empty. Every other location is shown only for a found row. The purchase
        // price text is left selected.
        public void naEkranTab2() {
        txtNabcena.setText(spoljnaPronadjena ? nabcena + "" : "");
        txtProdcena.setText(spoljnaPronadjena ? prodcena + "" : "");
        txtMinzal.setText(spoljnaPronadjena ? minzal + "" : "");
        txtMaxzal.setText(spoljnaPronadjena ? maxzal + "" : "");
        if(opcija_multilevel)

        txtPreporucena.setText(spoljnaPronadjena ? preporuceno + "" : "");
        if (opcija_trigma && lokacija.trim().length() == 3) {
            txtLokacija.setText(lokacija.trim().length() != 3 ? lokacija : "");
        }
        else
            {
                txtLokacija.setText(spoljnaPronadjena ? lokacija : "");
            }

        txtNabcena.selectAll();
    }

        // Deletes the cenovnik row for the current warehouse and article, blanks the price fields,
        // returns focus to txtSifras and requeries the price table.
        public boolean brisanjeDok() {
        boolean result = false;

        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina)
            dodajUslov("GODINA", godina);
        dodajUslov("NOMENID", nomenid);
         result = deleteTab("cenovnik");
        spoljnaPronadjena = false;
        naEkranTab2();
        SwingUtil.setFocusTo(txtSifras, true);
        mdlSpisakCen.requery();
        return result;
    }
        // Reads the price row first. Nothing happens if no row exists or the user declines; the
        // confirmation names the article and the warehouse code.
        public void deleteDokPressed(Component control) {
        citanjeTab2();
        if(!spoljnaPronadjena){
            
            return;
            
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, Nazivi.Cijene(false)+" za artikal\""+ naziv +"\"" +" u skladi\u0161tu"+sifras);
        
        if(!potvrda){
            
            return;
            
        }

        super.deleteDokPressed(control);
    }
        // Moves the list selection by the typed character, comparing it with Naziv (FAB_BROJ under
        // TRIGEMA) and ignoring case. If the current row does not start with the character, the
        // first match from the top is chosen. If it does, only the next row is tried, and from the
        // last row the search wraps to the top. Example with rows A1, A2, B1 and A1 selected:
        // typing a selects A2; typing a again tries B1 only, so nothing moves.
        public void onItemInput(int row, @SuppressWarnings("UnusedParameters") int column, char znak) 
    {
        int imaRedova = kursor_zaListu.getRowCount();
        String nazivw = kursor_zaListu.getStringAtCol(row, (opcija_trigma ? "FAB_BROJ" : "Naziv")).toUpperCase();

        if (!nazivw.startsWith((znak + "").toUpperCase())) 
        {
            for (int i = 0; i < imaRedova; i++) 
            {
                String nazivw1 = kursor_zaListu.getStringAtCol(i, (opcija_trigma ? "FAB_BROJ" : "Naziv")).toUpperCase();
                if (nazivw1.startsWith((znak + "").toUpperCase())) 
                {
                    tblSpisak.changeSelection(i, 0, false, false);
                    tblSpisak.addColumnSelectionInterval(0, 1);
                    SwingUtil.setFocusTo(tblSpisak, true);
                    // Setting i to the row count ends the loop after the first match.
                    i = imaRedova;
                }
            }
        } else 
        {
             String nazivw1 = nazivw;
            
            if (imaRedova <= (row + 1)) 
            {
                for (int i = 0; i < imaRedova; i++) 
                {
                    nazivw1 = kursor_zaListu.getStringAtCol(i, (opcija_trigma ? "FAB_BROJ" : "Naziv")).toUpperCase();
                    
                    if (nazivw1.startsWith((znak + "").toUpperCase())) 
                    {
                        tblSpisak.changeSelection(i, 0, false, false);
                        tblSpisak.addColumnSelectionInterval(0, 1);
                        SwingUtil.setFocusTo(tblSpisak, true);
                        i = imaRedova;
                    }
                }
            } 
            else 
            {
                nazivw1 = kursor_zaListu.getStringAtCol(row + 1, (opcija_trigma ? "FAB_BROJ" : "Naziv")).toUpperCase();
                
                if (nazivw1.startsWith((znak + "").toUpperCase())) 
                {
                    tblSpisak.changeSelection(row + 1, 0, false, false);
                    tblSpisak.addColumnSelectionInterval(0, 1);
                    SwingUtil.setFocusTo(tblSpisak, true);
                }
            }
            SystemOut.println("--------nazivw1----"+nazivw1);
        }
    }

    // Builds a 1-by-1 text field with select-all-on-entry and the pozadina background, used as a
    // focus catcher at the end of each block.
    public static JTextField poljeRadiFokusa(int aSirina, boolean aWid, int aLeftRight) {
        
        JTextField textField = new JTextField();
        textField.setPreferredSize(new Dimension(1, 1));
        textField.addFocusListener(SelectAllOnEntryListener.getInstance());
        textField.setBackground(pozadina);
        
        return textField;
    }
    
    // Button for deleting price rows. Below fh 1 it gets a fixed size of 95 by 16 and a plain
    // 9-point font; otherwise a bold 9-point font scaled by fh with a floor of 7.
    protected JButton dugmeZaBrisanjeCijena(Action aAction) {

        JButton button = new JButton(aAction);
        button.setBackground(bojaDugmeta);
        if (Procedure.fh<1){
        button.setPreferredSize(new Dimension(95,16));
        button.setFont(new Font("SansSerif", Font.PLAIN,9));
        }else{
        button.setFont(new Font("SansSerif", Font.BOLD,Math.max((int)(9*Procedure.fh),7)));
        }
        button.setForeground(bojaNatpisaDugmeta);
        button.setHorizontalAlignment(SwingConstants.CENTER);

        return button;
    }
    // Centred bold label whose width is aSirina scaled by fw but never narrower than its text,
    // while its height stays at the text's preferred height.
    protected static JLabel kreirajLabel(String aLabel, int aSirina) {
        
        JLabel nLabel = new JLabel(aLabel, SwingConstants.CENTER);
        
        nLabel.setForeground(new Color(10, 10, 157));
        nLabel.setFont(new Font("SansSerif", Font.BOLD,Math.max((int)(13*Procedure.fh),9)));

        Dimension size = nLabel.getPreferredSize();

        nLabel.setPreferredSize(new Dimension(Math.max((int)(aSirina*Procedure.fw),size.width), Math.max(size.height, size.height)));
        
        return nLabel;
        
    }

    // Reacts to checkNoviArtikal and to the call from upis with null. It acts only when the box is
    // ticked. If KATBROJ already exists in nomen, the box is unticked. Otherwise sifra and nomenid
    // are cleared on screen and in memory, and the free-number listener runs for txtSifra.
    public void actionPerformed(ActionEvent e) {
        if(checkNoviArtikal.isSelected()){
            saEkrana();
            dodajUslov("KATBROJ", katbroj);
            CursorTableModel rs = readTab("nomen");
            boolean result = !rs.isEmpty();//ne mogu biti dva artikla na istom kataloškom broju
            if (result) {
                checkNoviArtikal.setSelected(false);
            }else{
                checkNoviArtikal.setSelected(true);
                sifra=0;txtSifra.setText("");
                nomenid=0;txtID.setText("");
                SystemOut.println("actionPerformed");
        PrviSlobodanBrojListener.odreagujZa(txtSifra);
            }
        }
    }
    
    // On close, removes kontrola rows whose SIFKOR equals this computer's name and whose SIFRAN is
    // not 0, limited to the current company under nomenpred. SIFRAN is also the name passed to
    // PrviSlobodanBrojListener for txtSifra.
    public void onClose(){
        if (Opcije.nomenpred){
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFKOR", Procedure.computername);
        dodajUslov("SIFRAN<>", 0);
        deleteTab("kontrola");
    }
 
}
