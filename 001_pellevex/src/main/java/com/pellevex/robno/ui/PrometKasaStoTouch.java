package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.actions.StampaPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.Popup;
import javax.swing.Timer;

public class PrometKasaStoTouch extends ServisFrame {

    private static final long serialVersionUID = 1L;
    private double ukupno = 0d;
    private int sklaid = 0;
    private int komtid = 0;
    private Date DatumPovratPdv;
    private int sifrak = 0;
    private int malpromBrDok;
    private int brojStorniranogRacuna = 0;
    private int godina = 0;
    boolean stampaj = false;

    private JPanel panelKartica;
    private JTabbedPane karticaNaruceno;
    private JTabbedPane karticaNarucenoStariSto;
    private JTabbedPane karticaNarucenoNoviSto;
    private JTabbedPane karticaProdato;
    private JTabbedPane karticeGrupa;
    private JTabbedPane karticeSala;
    private JTextField txtDok; //broj tekuceg dokumenta
    private JTextField txtRbr;
    private JLabelShadow lblSaldo1;
    private JLabelShadow lblKusur;
    private JTextField txtBar;
    private JTextField txtSifranNatpis;
    private JTextField txtKol;
    private JTextField txtRadiFokusa;

    private Popup popup;

    int sifraArtikla = 0;
    int sto_dokument = 0;
    private int sto_dokument_stari = 0;
    private int sto_dokument_novi = 0;
    private String bar = "";
    String nomenNaziv = "";
    double kol = 0d;
    int nomenid = 0;
    double malcen = 0d;
    double nomencen = 0d;
    int artikalProdatoKolicina = 0;
    private JButton zadnjeKliknuto;

    CursorTableModel kursorNaruceno = new CursorTableModel(); //naruceni artikli
    CursorTableModel kursorNarucenoStariSto = new CursorTableModel(); //artikli stola iz kojeg se premjestaju ili razdvajaju
    CursorTableModel kursorProdato = new CursorTableModel(); //prodati artikli

    Vector<Object> red = new Vector<>(); //red artikla
    Vector<String> kolone = null;

    private JPanel jPanelNaruceno; //pokriva areu NARUCENO i tu ustvari tvori gumbice
    private JPanel jPanelPremjestanjeStaro; //pokriva areu za staro premjestanje
    private JPanel jPanelPremjestanjeNovo; //pokriva areu za novo premjestanje
    private JPanel jPanelProdato; //pokriva areu PRODATO i tu ustvari tvori gumbice
    private JPanel panelNarucenoRow;
    private JPanel panelProdatoRow;
    private int prodatoRow = 0;
    private int narucenoRow = 0;
    private int pozicijaScrollRow = 0;

    //Parametri kase
    private int smjena_kasa = 0;
    private int sifras = 0;
    private String vrsta_skla = "";
    private String naziv_skla = "";
    private String g_r = "G";
    private String izlaz_kasa = "GR";
    private String predrac_vrprom = "RZ";
    private int dok = 0;
    private int kasa_sat = 0;
    private int kasa_min = 0;
    private Date datum_kasa = null;
    private double velcen = 0d;
    private double rabvel = 0d;
    private double iznosrab = 0d;
    private double pdv = 0d;
    private double izpdv = 0d;
    private int prsid = 0;
    private int prometid = 0;
    private int predracid = 0;
    private int porezid = 0;
    private String oznakaArtikla = "";
    private String proizvodSirovina = "";
    private double nabcen = 0d;
    private double nabiznos = 0d;
    private double razcen = 0d;
    private double iznrazd = 0d;
    boolean fisk_ESIR = false;
    boolean fisk_galeb = false;
    String opcFiskalPutanja = "";
    boolean stampano = false;
    boolean premjestanjePokrenuto = false;

    Timer timer;
    Timer timerOdjava;
    boolean opcKasaFiskal = false;
    int korisnik = 0;
    boolean storno = false;

    private JCheckBox checkStorno;
    private JCheckBox checkReprezentacija;
    private JCheckBox checkTon;
    private String TABELA = "predrac";
    private String TABELAS = "predracs ";
    private String TABELA_KASA = "";
    private String TABELAS_KASA = "";

    private double saldo = 0d;
    private double ukSaldo = 0d;

    int kliknutiArtikalSifra = 0;

    private ImageIcon defaultIcon;

    HashMap<Integer, Integer> mapSto;

    private int kupac_tip = 0;
    private int kupac_opctip = 0;
    private String kupacid = "";
    private String kupac_opcid = "";
    private String refid = "";
    private String vreme_ref = "";
    private JTextField txtRefID;
    private JTextField txtVreme_ref;
    private int x = 0;
    private int y = 0;
    private Point initialClick;
    private ServisFrame prometKasaStoTouchArtikli;
    private ServisFrame prometKasaStoTouchPremjestanje;

    //POTREBNO RADI IDENTIFIKACIJE DUGMADI I PRETVARANJA U LABELU I OBRATNO PRILIKOM PREMJESTANJA IZMEDJU STOLOVA
    private JLabel tempLabel = null;
    private JLabel templblSaldoStola = null;
    private JLabel tempLabelNovi = null;
    private JLabel templblSaldoStolaNovi = null;
    MouseListener mouseListenerSto = null;

    /**
     * aSmjena and aDatum are shown in the header and kept as smjena_kasa and datum_kasa.
     * aSifraSkladista becomes sifras.
     */
    public PrometKasaStoTouch(Application aApp, int aSifraSkladista, String aNazivSkladista, String aVrstaSkladista, int aSmjena, Date aDatum) {

        super(aApp);

        lNaziv.setText("SMJENA: " + aSmjena + " - " + Util.formatDate(aDatum) + "     Skladi\u0161te: " + aSifraSkladista + " - " + aNazivSkladista);
        application = aApp;

        // The year is read once at construction. Later changes to godina_preduzeca do not reach
        // this frame.
        godina = Procedure.godina_preduzeca;

        // Both buttons are inserted at index 0, so the print button added next ends up before the
        // logout button. With izgled 1, the icons come from the theme folder named by
        // BOJA_POZADINE, which defaults to "tema1".
        pnlButtons.add(Opcije.izgled == 1 ? createButton(new IzvStampaPodatakaAction(this, "", "odjava", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_korisnik_odjava.png"), "odjava korisnika"),
                ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_korisnik_odjava_over.png")): createButton(new IzvStampaPodatakaAction(this, "Odjava", "odjava")), 0);
        pnlButtons.add(Opcije.izgled == 1 ? createButton(new StampaPodatakaAction(this),
                ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_stampa_over.png")) : createButton(new StampaPodatakaAction(this)), 0);
        pnlUnos.setPreferredSize(new Dimension((int) karticeSala.getPreferredSize().getWidth(), (int) karticeSala.getPreferredSize().getHeight()));

        smjena_kasa = aSmjena;
        datum_kasa = aDatum;
        sifras = aSifraSkladista;
        naziv_skla = aNazivSkladista;
        vrsta_skla = aVrstaSkladista;
        // dok is still 0 at this point, so the document field starts at 0.
        txtDok.setText(String.valueOf(dok));

        setBackground(new Color(6, 60, 104));

        pronadjiSkladiste();

        kreirajSale();

        // sklaid, godina, prsid and the table names are copied into the bindings at call time.
        // Changes made later, for example by postaviImenaTabelaZaKasu below, are not seen by these
        // bindings, so pronadjiSkladiste must run before this line.
        KeyListeners.poveziBrowseArtikalKasaStoTouch(txtBar, application, sklaid, godina, potvrda);
        // GR and IZ are passed together as one string, joined by ','. TABELA and TABELAS still
        // hold their field values here, including the trailing space in "predracs ".
        KeyListeners.poveziBrowseDokumentEsir(txtRefID, application, sklaid, "GR','IZ", prsid, TABELA, TABELAS, potvrda);
        // This runs after the bindings above, so it cannot change the table names they already
        // received.
        postaviImenaTabelaZaKasu();

        // The storno checkbox is hidden only when deletion is forbidden by option and the user's
        // ovlascenje is 3.
        if (Opcija.vrednostInt(Opcija.ZABRANJENO_BRISANJE) == 1 && Procedure.ovlascenje == 3) {

            checkStorno.setVisible(false);
        }
        pack();
        // opcKasaFiskal is read here, after the setup calls above, and picks the title for both
        // helper dialogs. Titles are set before pack.
        this.prometKasaStoTouchArtikli.setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");
        this.prometKasaStoTouchArtikli.pack();
        this.prometKasaStoTouchPremjestanje.setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");
        this.prometKasaStoTouchPremjestanje.pack();

        // dijalog artikala se kreira u pozadini
        Thread thrCalc = new Thread(new Runnable() {

            public void run() {

                // Only the option value "podgrupa" selects the subgroup layout, after trimming and
                // ignoring case. Any other value, including an empty one, builds the plain article
                // dialog.
                if(Opcija.opis(Opcija.TOUCH_SCREEN).trim().equalsIgnoreCase("podgrupa")){
                    
                    kreirajDijalogArtikalaPodgrupa();
                }else{
                    
                    kreirajDijalogArtikala();
                }
            }
        });
        thrCalc.start();
    }

}
