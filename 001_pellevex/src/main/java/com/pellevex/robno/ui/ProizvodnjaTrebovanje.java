package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Container;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Frame for entering production requisitions. Header fields are sklad, promet type, second sklad,
 * document number, date and work order. Item fields are rbr, article, product, phase, norm
 * quantity, stock, price and value, with running totals of quantity, value and utilisation
 * percentage.
 */
public class ProizvodnjaTrebovanje extends PrometFrame {

    private static final long serialVersionUID = -1639047162532093315L;
    /**
     * This and the other SQL strings are instance fields, so they stay null until super(aApp)
     * returns. Code run from the superclass constructor cannot use them. Bind order is SIFRAP,
     * PROIZVODID, FAZAID. The outer joins keep sastav rows that have no matching faza or nomen,
     * with Faza or Proizvod then null.
     */
    private String SQL_LISTA = "SELECT S.KOl AS 'Kol',F.SIFRA AS 'Faza',PR.SIFRA AS 'Proizvod',S.NOMENID AS 'Nomenid',S.PROIZVODID AS 'Proizvodid',S.FAZAID AS 'Fazaid' " +
            "FROM sastav AS S LEFT OUTER JOIN faza AS F ON S.FAZAID=F.ID " +
            "LEFT OUTER JOIN nomen AS PR ON S.PROIZVODID=PR.ID WHERE S.SIFRAP=? AND S.PROIZVODID=? AND S.FAZAID=?";
    /**
     * The GODINA placeholder exists only when Opcije.viseGodina is set, so the bind list is
     * SKLAID, GODINA, BROJ or just SKLAID, BROJ. The flag is read once, when the instance is
     * built. IZND repeats R.VREDNOST.
     */
    private String SQL_MALALISTA = "SELECT N.SIFRA AS 'Proizvod',N.NAZIV AS 'Naziv',F.SIFRA AS 'Faza',(R.KOL) AS 'Kol',"
            + "R.CENA AS 'Cijena',R.VREDNOST AS 'Vrijednost',R.PROIZVODID AS 'Proizvodid',R.FAZAID AS 'Fazaid',R.VREDNOST IZND,N.OZNAKA  FROM radnal AS R LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID "
            + "LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID WHERE R.SKLAID = ? " + (Opcije.viseGodina ? " AND R.GODINA=? " : "") + " AND R.BROJ=?" + " ORDER BY N.SIFRA";
    /**
     * Returns the same ten columns in the same order as SQL_MALALISTA, so a model filled from
     * either query has the same shape. Rows follow entry order (PS.RBR).
     */
    private String SQL_SELEKCIJA = "SELECT N.SIFRA AS 'Proizvod',N.NAZIV AS 'Naziv',F.SIFRA AS 'Faza',PS.KOL AS 'Kol',PS.MALCEN AS 'Cijena',PS.IZNMALD AS 'Vrijednost',"
            + "PS.PROIZVODID AS 'Proizvodid',PS.FAZAID AS 'Fazaid',PS.IZND,N.OZNAKA "
            + " FROM promets AS PS LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID WHERE PS.PROMETID=? ORDER BY PS.RBR ";
    /**
     * Norm_Kolicina and Zalihe both start from PS.KOL. The header fields Dpo, Dok and Radnal come
     * from the joined promet row, so they are null when no promet matches.
     */
    private String SQL_SELEKCIJA1 = "SELECT PS.RBR AS 'Rbr',N.SIFRA AS 'Artikal',N.NAZIV AS 'Naziv_artikla',PR.SIFRA AS 'Proizvod',F.SIFRA AS 'Faza',"
            + "PS.KOL AS 'Norm_Kolicina',PS.KOL AS 'Zalihe', PS.MALCEN AS 'Cijena',PS.IZNMALD AS 'Vrijednost',P.DPO AS 'Dpo',P.DOK AS 'Dok',P.BR_NAL AS 'Radnal',N.JM AS 'Jm', "
            + "PS.NOMENID AS 'Nomenid',PS.PROIZVODID AS 'Proizvodid',PS.FAZAID AS 'Fazaid',PS.IZND,PS.POREZID AS 'Porezid'  "
            + "FROM promets AS PS "
            + "LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "
            + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
            + "LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID=PR.ID "
            + "LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID "
            + "WHERE PS.PROMETID=? ORDER BY PS.RBR";
    /**
     * Takes one PROMETID and returns each item's Rbr, Nomenid, quantity and both amounts for that
     * document.
     */
    private String SQL_BRISANJE = "SELECT RBR AS 'Rbr',NOMENID AS 'Nomenid',KOL AS 'Kol',IZND AS 'Iznd',IZNMALD AS 'Iznmald' "
            + " FROM promets "
            + " WHERE promets.PROMETID = ?";
    private int godina = 0;

    private int prometid = 0;
    private int prometidDonja = 0;
    private int sifras = 0;
    private int sklaid = 0;
    private int prsid = 0;
    private int vrprom = 0;
    private int prs = 0;
    private int dok = 0;
    private Date dpo = null;
    private int radnal = 0;
    private int proizvod = 0;
    private String proizvodNaziv = "";
    private String oznakaArtikla = "";
    private int proizvodid = 0;
    private int proizvod_aid = 0;
    private String proiz = "";
    private int faza = 0;
    private int fazaid = 0;
    private String fazaNatpis = "";
    private double kol = 0;
    private double cijena = 0;
    private double vred = 0;
    private String vrsta_skla = "";
    private boolean prva;
    private boolean druga;
    private boolean treca;
    private boolean postoji;
    private double saldoVrijednost = 0.0;
    private double saldoKolicina = 0.0;
    private double saldoVrijednost1 = 0.0;
    private double saldoKolicina1 = 0.0;
    private int rbr = 0;
    private int sifran = 0;
    private String sifranNatpis = "";
    private int nomenid = 0;
    private String jedinicaMjere = "";
    private int proizvod_a = 0;
    private int faza_a = 0;
    private int faza_aid = 0;
    private String prsVrsta = "";
    private double norKol = 0;
    private double zalihe = 0;
    private double malcen = 0;
    private double vrijednost = 0;
    private JButton btnKnjizenje;
    private boolean dodajUGrid;

    private boolean bioNaRbr;

    private double zalihew = 0;

    private double prodajna_cijena = 0.0;

    private int rbrPomSastav = 0;

    private int nomen_sifra = 0;

    private String nomen_naziv = "";

    private String nomen_jm = "";

    private int nomen_porezid = 0;

    private double pom_iznmaldw = 0.0;

    private boolean pronasaoFazu;

    private String var_akcija = "";

    private boolean brisanje;

    private int porezid = 0;

    private boolean brisanje1 = false;

    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtPrs;
    private JTextField txtPrsNatpis;
    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtRadNal;
    private JTextField txtProizvod;
    private JTextField txtFaza;
    private JTextField txtKol;
    private JTextField txtCijena;
    private JTextField txtVRed;
    private JTextField txtProizvodNatpis;
    private JTextField txtFazaNatpis;
    private JTextField txtSaldoKol;
    private JTextField txtSaldoVred;
    private JTextField txtRbr;
    private JTextField txtSifran;
    private JTextField txtProizvod_a;
    private JTextField txtFaza_a;
    private JTextField txtNorKol;
    private JTextField txtZalihe;
    private JTextField txtVredLager;
    private JTextField txtMalcen;
    private JTextField txtIznmald;
    private JTextField txtSifranNatpis;
    private JTextField txtJedinicaMjere;
    private JTextField txtSaldoKol1;
    private JTextField txtSaldoVred1;
    private JButton btnDeleteDok;
    private double procenatIskoristenja = 0;
    private JTextField txtProcenatIskoristenja;
    private JLabel lblProcenatIskoristenja;
    private JLabel lblProcenatIskoristenjaPrazno1;
    private JLabel lblProcenatIskoristenjaPrazno;
    private JLabel lblSaldoProcenatIskoristenja;
    private JLabel lblSaldoProcenatIskoristenjaPrazno;
    private JTextField txtSaldoProcIskoristenja;

    private double saldoProcenatIskoristenja;

    private JTable tblSpisakMali;
    CursorTableModel zbir_treb;
    CursorTableModel pom_radnal;
    CursorTableModel treb_pro;
    CursorTableModel pom_sastav;
    CursorTableModel pom_malprom;

    public ProizvodnjaTrebovanje(Application aApp) {
        super(aApp);
        setTitle("UNOS TREBOVANJA PROIZVODNJE");
        // The year is taken once from the company setting. Later changes to
        // Procedure.godina_preduzeca do not reach this frame.
        godina = Procedure.godina_preduzeca;

        // The heading lists the three accepted promet types, 1, 2 and 3.
        lNaziv.setText("~Vr. prom: 1 (G.PROIZVOD IZ SIROVINA), 2 (SIROVINE IZ SIROVINA), 3 (RASTAVNICA)~");
        panelPoljaZaNaslov.add(SwingUtil.createJLabel(""));
        // When Procedure.fw is below 1.1, the heading font is one point smaller than the label's
        // current size. Otherwise it keeps that size.
        podesiNaslov(Procedure.fw < 1.1 ? lNaziv.getFont().getSize() - 1 : lNaziv.getFont().getSize());

        // Runs before pack() so any change it makes to the components is reflected in the packed
        // window size.
        iskoristenjeVidljivo();

        pack();

        // The first header field, the sklad code, gets focus when the frame opens.
        SwingUtil.setFocusTo(txtSifras, true);
    }

    //Metoda koja inicijalizuje komponente
    protected void initComponents() {
        // zbir_treb backs tblSpisak, so anything loaded into it shows in the main grid.
        zbir_treb = new CursorTableModel();
        tblSpisak = getTable(5, 6, 3 * 90);
        tblSpisak.setModel(zbir_treb);

        txtSifras = SwingUtil.createSelectAllTextField(45, true, 4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(188);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));

        txtVrprom = SwingUtil.createSelectAllTextField(54, true, 4);
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrprom.setDocument(new StringDocument(2));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(162);

        txtPrs = SwingUtil.createSelectAllTextField(45, true, 4);
        txtPrs.addFocusListener(new ProveraUnosaListener(this));
        txtPrs.setDocument(new NumberDocument(3));
        txtPrsNatpis = SwingUtil.createReadOnlyTextField(162);
        txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtPrs.addKeyListener(new BrowseListener(txtPrs, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));

        txtDok = SwingUtil.createSelectAllTextField(82, true, 4);
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        txtDok.setDocument(new NumberDocument(9));

        txtDpo = SwingUtil.createSelectAllTextField(80, true, 4);
        txtDpo.addFocusListener(new ProveraUnosaListener(this));
        txtDpo.setDocument(new DateDocument());
        // Besides the entry check, the date field triggers SviPodaciZaSifruListener when focus
        // changes.
        txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));

        txtRadNal = SwingUtil.createSelectAllTextField(70, true, 4);
        txtRadNal.addFocusListener(new ProveraUnosaListener(this));
        txtRadNal.setDocument(new NumberDocument(5));

        txtProizvod = SwingUtil.createSelectAllTextField(70, true, 4);
        txtProizvod.addFocusListener(new ProveraUnosaListener(this));
        txtProizvod.setDocument(new NumberDocument(6));
        txtProizvodNatpis = SwingUtil.createReadOnlyTextField(163);
        txtProizvod.addFocusListener(new NazivPoKljucuListener(txtProizvod, txtProizvodNatpis, "NOMEN", "SIFRA", "NAZIV"));
        // sklaid and godina are ints passed by value, so the browse keeps whatever they hold at
        // this moment and never sees later changes. godina is assigned only in the constructor
        // after super(aApp) returns.
        KeyListeners.poveziBrowseArtikal(txtProizvod, application, sklaid, godina, potvrda);

        txtFaza = SwingUtil.createSelectAllTextField(70, true, 4);
        txtFaza.addFocusListener(new ProveraUnosaListener(this));
        txtFaza.setDocument(new NumberDocument(3));
        txtFazaNatpis = SwingUtil.createReadOnlyTextField(145);
        txtFaza.addKeyListener(new BrowseListener(txtFaza, "FAZA", "SIFRA", "OPIS", application, "proizvodnja.proiz_faza"));

        txtKol = SwingUtil.createSelectAllTextField(72, true, 4);
        txtKol.addFocusListener(new ProveraUnosaListener(this));
        txtKol.setDocument(new NumberDocument(9, 3));

        txtCijena = SwingUtil.createSelectAllTextField(70, true, 4);
        txtCijena.addFocusListener(new ProveraUnosaListener(this));
        txtCijena.setDocument(new NumberDocument(9, 3));

        txtVRed = SwingUtil.createSelectAllTextField(89, true, 4);
        txtVRed.addFocusListener(new ProveraUnosaListener(this));
        txtVRed.setDocument(new NumberDocument(9, 3));

        txtSaldoKol = SwingUtil.createReadOnlyTextField(112, 4);
        txtSaldoKol.setDocument(new NumberDocument(8, 3));

        txtSaldoVred = SwingUtil.createReadOnlyTextField(112, 4);
        txtSaldoVred.setDocument(new NumberDocument(8, 3));

        txtRbr = SwingUtil.createSelectAllTextField(45, true, 4);
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        txtRbr.setDocument(new NumberDocument(3));

        txtSifran = SwingUtil.createSelectAllTextField(79, true, 4);
        txtSifran.addFocusListener(new ProveraUnosaListener(this));
        txtSifran.setDocument(new NumberDocument(6));
        txtSifran.addFocusListener(new CitanjaPoRbrListener(this));
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(215);
        txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifranNatpis, "NOMEN", "SIFRA", "NAZIV"));
        // Same by-value capture as for txtProizvod, here of prsid, so the browse keeps the value
        // prsid holds now.
        KeyListeners.poveziBrowseArtikal(txtSifran, application, prsid, godina, potvrda);

        txtJedinicaMjere = SwingUtil.createReadOnlyTextField(45);
        // A second lookup on the same key fills the unit of measure, so every focus event on
        // txtSifran does two NOMEN lookups besides the CitanjaPoRbrListener.
        txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtJedinicaMjere, "NOMEN", "SIFRA", "JM"));

        txtProizvod_a = SwingUtil.createSelectAllTextField(59, true, 4);
        txtProizvod_a.addFocusListener(new ProveraUnosaListener(this));
        txtProizvod_a.setDocument(new NumberDocument(6));
        // This field writes its name into txtProizvodNatpis, the same field txtProizvod fills, so
        // the two lookups overwrite each other's text.
        txtProizvod_a.addFocusListener(new NazivPoKljucuListener(txtProizvod_a, txtProizvodNatpis, "NOMEN", "SIFRA", "NAZIV"));
        KeyListeners.poveziBrowseArtikal(txtProizvod_a, application, sklaid, godina, potvrda);

        txtFaza_a = SwingUtil.createSelectAllTextField(40, true, 4);
        txtFaza_a.addFocusListener(new ProveraUnosaListener(this));
        txtFaza_a.setDocument(new NumberDocument(3));

        txtProcenatIskoristenja = SwingUtil.createSelectAllTextField(40, true, 4);
        txtProcenatIskoristenja.addFocusListener(new ProveraUnosaListener(this));
        txtProcenatIskoristenja.setDocument(new NumberDocument(9, 3));

        txtNorKol = SwingUtil.createSelectAllTextField(82, true, 4);
        txtNorKol.addFocusListener(new ProveraUnosaListener(this));
        txtNorKol.setDocument(new NumberDocument(8, 8));

        txtZalihe = SwingUtil.createReadOnlyTextField(82, 4);
        txtZalihe.setDocument(new NumberDocument(8, 3));

        txtVredLager = SwingUtil.createReadOnlyTextField(80, 4);
        txtVredLager.setDocument(new NumberDocument(8, 3));

        txtMalcen = SwingUtil.createReadOnlyTextField(77, 4);
        txtMalcen.setDocument(new NumberDocument(8, 5));

        txtIznmald = SwingUtil.createSelectAllTextField(108, true, 4);
        txtIznmald.addFocusListener(new ProveraUnosaListener(this));
        txtIznmald.setDocument(new NumberDocument(9, 3));
        // Container.getComponent(0) throws ArrayIndexOutOfBoundsException if pnlButtons is still
        // empty, so pnlButtons must already hold its first button when this runs. Tab from the
        // last item field then moves to that button.
        txtIznmald.setNextFocusableComponent(pnlButtons.getComponent(0));

        txtSaldoKol1 = SwingUtil.createReadOnlyTextField(50, 4);
        txtSaldoKol1.setDocument(new NumberDocument(8, 8));

        txtSaldoProcIskoristenja = SwingUtil.createReadOnlyTextField(50, 4);
        txtSaldoProcIskoristenja.setDocument(new NumberDocument(9, 3));

        txtSaldoVred1 = SwingUtil.createReadOnlyTextField(100, 4);
        txtSaldoVred1.setDocument(new NumberDocument(8, 8));
        // The button is only created here and added to a panel in layoutComponentsSaldo.
        // initComponents must therefore run first, or that add receives null and throws
        // NullPointerException.
        btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje Treb."));
        btnDeleteDok.setBackground(new Color(97, 168, 255));
    }

    /**
     * Builds the totals row: posting and delete buttons, the optional FIK posting button, and
     * read-only totals for utilisation percentage, quantity and value.
     */
    protected void layoutComponentsSaldo(Container container) {

        // A one-cell grid wraps the flow panel, so the whole row is added to the container as a
        // single component.
        JPanel centralnoPnl = createGridPane(1, 1);
        JPanel glavniPnl = createFlowPane();

        btnKnjizenje = createButton(new IzvStampaPodatakaAction(this, "Knjiženje     ", ""));
        glavniPnl.add(btnKnjizenje);
        glavniPnl.add(btnDeleteDok);
        // The extra FIK button appears only when Opcije.knjizenje is set. The label widths below
        // depend on the same flag, so they are narrower when that button is present.
        if (Opcije.knjizenje) {
            glavniPnl.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje FIK", "", ImageCache.getIcon("osnova/ikonica_dugme_knjizenje_fik.png"))));
        }
        lblSaldoProcenatIskoristenja = SwingUtil.createJLabel("Procenat iskorištenja:", (Opcije.knjizenje) ? 140 : 172);
        glavniPnl.add(lblSaldoProcenatIskoristenja);
        glavniPnl.add(txtSaldoProcIskoristenja);

        lblSaldoProcenatIskoristenjaPrazno = SwingUtil.createJLabel(" ", (Opcije.knjizenje) ? 140 : 223);
        glavniPnl.add(lblSaldoProcenatIskoristenjaPrazno);

        glavniPnl.add(SwingUtil.createJLabel("Količina:", (Opcije.knjizenje) ? 130 : 171));
        glavniPnl.add(txtSaldoKol1);
        glavniPnl.add(SwingUtil.createJLabel(Nazivi.Vrijednost(true), 171));
        glavniPnl.add(txtSaldoVred1);

        centralnoPnl.add(glavniPnl);
        container.add(centralnoPnl);
    }

}
