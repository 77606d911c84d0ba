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
import com.pellevex.basetools.util.DaNeDocument;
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

public class ProizvodnjaTrebovanjePiramida
        extends PrometFrame
{
  /**
   * Kept fixed so serialized instances stay compatible while the class changes.
   */
  private static final long serialVersionUID = -1639047162532093315L;

  private JTextField txtSifras, txtSifrasNatpis, txtVrprom, txtVrpromNatpis;
  private JTextField txtPrs, txtPrsNatpis, txtDok;
  private JTextField txtDpo;
  private JTextField txtERP, txtRadNal;
  private JTextField txtProizvod, txtFaza;
  private JTextField txtKol, txtCijena;
  private JTextField txtVRed, txtProizvodNatpis, txtFazaNatpis;
  private JTextField txtSaldoKol, txtSaldoVred;
  private JTextField txtRbr, txtSifran;
  private JTextField txtProizvod_a, txtFaza_a;
  private JTextField txtNorKol, txtZalihe, txtVredLager;
  private JTextField txtMalcen, txtIznmald;
  private JTextField txtSifranNatpis, txtJedinicaMjere;
  private JTextField txtSaldoKol1, txtSaldoVred1;

  private JButton btnDeleteDok;

  private JLabel lblProcenatIskoristenja;
  private JLabel lblProcenatIskoristenjaPrazno1;
  private JLabel lblProcenatIskoristenjaPrazno;
  private JLabel lblSaldoProcenatIskoristenja;
  private JLabel lblSaldoProcenatIskoristenjaPrazno;
  private JTextField txtSaldoProcIskoristenja;
  private double saldoProcenatIskoristenja;

  public ProizvodnjaTrebovanjePiramida(Application aApp) {
    super(aApp);
    setTitle("UNOS TREBOVANJA PROIZVODNJE");
    // The declaration's 0 is applied after super(aApp) returns and before this line, so this
    // assignment is the value the frame keeps.
    godina = Procedure.godina_preduzeca;
    lNaziv.setText("~Vr. prom: 1 (G.PROIZVOD IZ SIROVINA), 2 (SIROVINE IZ SIROVINA), 3 (RASTAVNICA)~");
    panelPoljaZaNaslov.add(SwingUtil.createJLabel(""));
    // Manji font naslova za uze faktore sirine
    podesiNaslov(
            Procedure.fw < 1.10
            ? lNaziv.getFont().getSize() - 5
            : Procedure.fw < 1.15
            ? lNaziv.getFont().getSize() - 2
            : lNaziv.getFont().getSize());

    // Called before pack() so the window is sized after any visibility change it makes.
    iskoristenjeVidljivo();
    pack();
    // Entry starts at the warehouse code, the first header field.
    SwingUtil.setFocusTo(txtSifras, true);
  }

  /**
   * The single parameter is matched against RBr of the ERP material view.
   */
  private String SQL_LISTA = "SELECT *  FROM dbo.ErpExpTrebovaniMaterialRN  WHERE RBr=?";
  /**
   * The single parameter is matched against Id of the ERP work-order view.
   */
  private String SQL_MALALISTA = "SELECT *  FROM dbo.ErpExpRadniNalog  WHERE Id = ? ";

  /**
   * Net issued quantity per item (IZNETA minus VRACENA, e.g. 10 issued and 3 returned gives 7) for
   * one warehouse, year and order. Only rows with PROIZVEDENO=0 count. Parameters bind in the
   * order SKLAID, GODINA, NALOG.
   */
  private String SQL_LISTA1 = "SELECT RM.SKLAID,RM.GODINA,RM.NALOG,RM.NOMENID,SUM(RM.IZNETA-RM.VRACENA)KOL, " +
                              " N.SIFRA,N.NAZIV,N.JM,N.POREZID " +
                              " FROM radnalmaterijal RM LEFT OUTER JOIN nomen N ON RM.NOMENID=N.ID " +
                              " WHERE RM.SKLAID = ? AND RM.GODINA=? AND RM.NALOG=? AND RM.PROIZVEDENO=0 GROUP BY N.SIFRA,RM.NOMENID ";

  /**
   * Counterpart of SQL_LISTA1: sums PROIZVEDENO over the rows SQL_LISTA1 leaves out
   * (PROIZVEDENO<>0), with the same three parameters in the same order.
   */
  private String SQL_MALALISTA1 = "SELECT RM.SKLAID,RM.GODINA,RM.NALOG,RM.NOMENID,SUM(RM.PROIZVEDENO)PROIZVEDENO " +
                                  " FROM radnalmaterijal RM WHERE SKLAID = ? AND GODINA=? AND NALOG=? and PROIZVEDENO<>0 group by NOMENID";

  /**
   * Outer joins keep every promets row of the document even when its item or phase is missing.
   * Those columns then come back null. Rows follow RBR order.
   */
  private String SQL_SELEKCIJA =
          "SELECT N.SIFRA AS 'Proizvod',N.NAZIV AS 'Naziv',F.SIFRA AS 'Faza'," +
          "PS.KOL AS 'Kol',PS.MALCEN AS 'Cijena',PS.IZNMALD AS 'Vrijednost'," +
          "PS.PROIZVODID AS 'Proizvodid',PS.FAZAID AS 'Fazaid',PS.IZND,N.OZNAKA " +
          " FROM promets AS PS LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
          "LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID WHERE PS.PROMETID=? ORDER BY PS.RBR ";

  /**
   * Norm_Kolicina and Zalihe are both read from PS.KOL, so the two columns always carry the same
   * value. Dpo, Dok and Radnal repeat the header on every row.
   */
  private String SQL_SELEKCIJA1 =
          "SELECT PS.RBR AS 'Rbr',N.SIFRA AS 'Artikal',N.NAZIV AS 'Naziv_artikla',PR.SIFRA AS 'Proizvod',F.SIFRA AS 'Faza'," +
          "PS.KOL AS 'Norm_Kolicina',PS.KOL AS 'Zalihe', PS.MALCEN AS 'Cijena',PS.IZNMALD AS 'Vrijednost',P.DPO AS 'Dpo',P.DOK AS 'Dok',P.BR_NAL AS 'Radnal'," +
          "N.JM AS 'Jm', PS.NOMENID AS 'Nomenid',PS.PROIZVODID AS 'Proizvodid',PS.FAZAID AS 'Fazaid',PS.IZND,PS.POREZID AS 'Porezid' " +
          " FROM promets AS PS LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
          "LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID=PR.ID LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID WHERE PS.PROMETID=? ORDER BY PS.RBR";

  /**
   * Reads quantity and both amounts for every item of one promet, keyed by PROMETID alone.
   */
  private String SQL_BRISANJE = "SELECT RBR AS 'Rbr',NOMENID AS 'Nomenid',KOL AS 'Kol',IZND AS 'Iznd',IZNMALD AS 'Iznmald' " +
                                " FROM promets  WHERE promets.PROMETID = ?";

  /**
   * Definicije varijabli
   */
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
  private String erp = "";
  private int faza = 0;
  private int fazaid = 0;
  private String fazaNatpis = "";
  private double kol = 0.0;
  private double cijena = 0.0;
  private double vred = 0.0;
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
  private double norKol = 0.0;
  private double zalihe = 0.0;
  private double malcen = 0.0;
  private double vrijednost = 0.0;
  private JButton btnKnjizenje;

  private boolean dodajUGrid;
  private boolean bioNaRbr;

  private double zalihew = 0.0;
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

  private JTable tblSpisakMali;

  CursorTableModel zbir_treb, pom_radnal, treb_pro, pom_sastav, pom_malprom;

  private double procenatIskoristenja = 0.0;
  private JTextField txtProcenatIskoristenja;

  protected void initComponents() {
    /**
     * Zaglavlje
     */
    zbir_treb = new CursorTableModel();
    tblSpisak = getTable(5, 6, 270);
    tblSpisak.setModel(zbir_treb);

    txtSifras = SwingUtil.createSelectAllTextField(45, true, 4);
    txtSifras.addFocusListener(new ProveraUnosaListener(this));
    txtSifras.setDocument(new NumberDocument(3));
    txtSifrasNatpis = SwingUtil.createReadOnlyTextField(188);
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
    // Browsing is limited to warehouses of the company in Procedure.sifra_preduzeca, read when
    // this listener is built.
    txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]{"NAZIV"},
                                                new Object[]{
                                                "WHERE SIFRAP=", Procedure.sifra_preduzeca}, application,
                                                "registar.skla"));

    txtVrprom = SwingUtil.createSelectAllTextField(54, true, 4);
    txtVrprom.addFocusListener(new ProveraUnosaListener(this));
    txtVrprom.setDocument(new StringDocument(2));
    txtVrpromNatpis = SwingUtil.createReadOnlyTextField(162);

    txtPrs = SwingUtil.createSelectAllTextField(45, true, 4);
    txtPrs.addFocusListener(new ProveraUnosaListener(this));
    txtPrs.setDocument(new NumberDocument(3));
    txtPrsNatpis = SwingUtil.createReadOnlyTextField(162);
    txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
    txtPrs.addKeyListener(new BrowseListener(txtPrs, "SKLA", "SIFRA", new String[]{"NAZIV"},
                                             new Object[]{
                                             "WHERE SIFRAP=", Procedure.sifra_preduzeca}, application,
                                             "registar.skla"));

    txtDok = SwingUtil.createSelectAllTextField(82, true, 4);
    txtDok.addFocusListener(new ProveraUnosaListener(this));
    txtDok.setDocument(new NumberDocument(9));

    txtDpo = SwingUtil.createSelectAllTextField(80, true, 4);
    txtDpo.addFocusListener(new ProveraUnosaListener(this));
    txtDpo.setDocument(new DateDocument());
    txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));



    // ERP provjera
    txtERP = SwingUtil.createSelectAllTextField(25, true);
    txtERP.setDocument(new DaNeDocument());
    txtERP.addFocusListener(new ProveraUnosaListener(this));


    txtRadNal = SwingUtil.createSelectAllTextField(70, true, 4);
    txtRadNal.addFocusListener(new ProveraUnosaListener(this));
    txtRadNal.setDocument(new NumberDocument(5));

    txtProizvod = SwingUtil.createSelectAllTextField(70, true, 4);
    txtProizvod.addFocusListener(new ProveraUnosaListener(this));
    txtProizvod.setDocument(new NumberDocument(6));
    txtProizvodNatpis = SwingUtil.createReadOnlyTextField(163);
    txtProizvod.addFocusListener(new NazivPoKljucuListener(txtProizvod, txtProizvodNatpis, "NOMEN", "SIFRA",
        "NAZIV"));
    // sklaid and godina are ints passed by value, so the browse gets whatever they hold at this
    // call. Later assignments to the fields do not reach it.
    KeyListeners.poveziBrowseArtikal(txtProizvod, application, sklaid, godina, potvrda);

    txtFaza = SwingUtil.createSelectAllTextField(70, true, 4);
    txtFaza.addFocusListener(new ProveraUnosaListener(this));
    txtFaza.setDocument(new NumberDocument(3));
    txtFazaNatpis = SwingUtil.createReadOnlyTextField(145);
    txtFaza.addKeyListener(new BrowseListener(txtFaza, "FAZA", "SIFRA", "OPIS", application,
                                              "proizvodnja.proiz_faza"));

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


    /**
     * Stavke
     */
    txtRbr = SwingUtil.createSelectAllTextField(45, true, 4);
    txtRbr.addFocusListener(new ProveraUnosaListener(this));
    txtRbr.setDocument(new NumberDocument(3));

    txtSifran = SwingUtil.createSelectAllTextField(79, true, 4);
    txtSifran.addFocusListener(new ProveraUnosaListener(this));
    txtSifran.setDocument(new NumberDocument(6));
    // txtSifran gets three focus listeners: the item read by row number, the name into
    // txtSifranNatpis and the unit into txtJedinicaMjere.
    txtSifran.addFocusListener(new CitanjaPoRbrListener(this));

    txtSifranNatpis = SwingUtil.createReadOnlyTextField(215);
    txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifranNatpis, "NOMEN", "SIFRA",
        "NAZIV"));
    // prsid and godina are passed by value, as for txtProizvod, so later changes to them do not
    // reach this browse.
    KeyListeners.poveziBrowseArtikal(txtSifran, application, prsid, godina, potvrda);

    txtJedinicaMjere = SwingUtil.createReadOnlyTextField(45);
    txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtJedinicaMjere, "NOMEN", "SIFRA",
        "JM"));

    txtProizvod_a = SwingUtil.createSelectAllTextField(59, true, 4);
    txtProizvod_a.addFocusListener(new ProveraUnosaListener(this));
    txtProizvod_a.setDocument(new NumberDocument(6));
    // This listener writes into txtProizvodNatpis, the same target txtProizvod uses, so both
    // fields feed one shared name display.
    txtProizvod_a.addFocusListener(new NazivPoKljucuListener(txtProizvod_a, txtProizvodNatpis, "NOMEN", "SIFRA",
        "NAZIV"));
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
    // Tab from txtIznmald goes to the first button of pnlButtons. pnlButtons must already hold at
    // least one component when initComponents runs, or getComponent(0) throws
    // ArrayIndexOutOfBoundsException.
    txtIznmald.setNextFocusableComponent(pnlButtons.getComponent(0));

    txtSaldoKol1 = SwingUtil.createReadOnlyTextField(50, 4);
    txtSaldoKol1.setDocument(new NumberDocument(8, 8));

    txtSaldoProcIskoristenja = SwingUtil.createReadOnlyTextField(50, 4);
    txtSaldoProcIskoristenja.setDocument(new NumberDocument(9, 3));

    txtSaldoVred1 = SwingUtil.createReadOnlyTextField(100, 4);
    txtSaldoVred1.setDocument(new NumberDocument(8, 8));

    // btnDeleteDok is created here but added to the row in layoutComponentsSaldo. This method must
    // run first, or that add receives null. The same holds for txtSaldoProcIskoristenja,
    // txtSaldoKol1 and txtSaldoVred1.
    btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje Treb."));
    btnDeleteDok.setBackground(new Color(97, 168, 255));
  }

  /**
   * Pravi donje elemente za saldo
   */
  protected void layoutComponentsSaldo(Container container) {
    JPanel pPocetak, pSaldo;
    // A 1x1 grid so the single flow row of totals and buttons fills the bottom area.
    pPocetak = createGridPane(1, 1);
    pSaldo = createFlowPane();
    btnKnjizenje = createButton(new IzvStampaPodatakaAction(this, "Knjiženje     ", ""));
    pSaldo.add(btnKnjizenje);
    pSaldo.add(btnDeleteDok);
    // The FIK posting button is added only when Opcije.knjizenje is set, so the row holds one or
    // two posting buttons.
    if(Opcije.knjizenje){
      JButton btnKnjizenjeFIK = createButton(new IzvStampaPodatakaAction(this, "Knjiženje FIK", "", ImageCache.getIcon("osnova/ikonica_dugme_knjizenje_fik.png")));
      pSaldo.add(btnKnjizenjeFIK);
    }
    lblSaldoProcenatIskoristenja = SwingUtil.createJLabel("Procenat iskorištenja :", 172);
    pSaldo.add(lblSaldoProcenatIskoristenja);
    pSaldo.add(txtSaldoProcIskoristenja);
    // The spacer and quantity label take smaller size arguments (140 instead of 223, 130 instead
    // of 171) when the FIK button shares the row.
    lblSaldoProcenatIskoristenjaPrazno = SwingUtil.createJLabel(" ",Opcije.knjizenje ? 140 : 223);
    pSaldo.add(lblSaldoProcenatIskoristenjaPrazno);
    pSaldo.add(SwingUtil.createJLabel("Količina:",Opcije.knjizenje ? 130 : 171));
    pSaldo.add(txtSaldoKol1);
    pSaldo.add(SwingUtil.createJLabel(Nazivi.Vrijednost(true), 171));
    pSaldo.add(txtSaldoVred1);
    pPocetak.add(pSaldo);
    container.add(pPocetak);
  }
}
