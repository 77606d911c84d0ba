/*
 * Swing entry form for a production requisition that, for vrprom 1, 2 or 3, pairs a document in
 * the product warehouse (sklaid) with one in the material warehouse (prsid) under a single DOK
 * number. unosIspravanDo checks the fields one after another and loads data as focus moves.
 * zbir_treb holds products with phases in the small table, and treb_pro holds material items in
 * the main table. Rows come from a work order, a material list read over the "MSSQL" source,
 * stored documents, or typed entry. sumiranje keeps each zbir_treb value equal to its items' sum
 * when cost pricing applies. The Knjiženje button runs kontrolaLagera and then writes promet
 * headers and promets items; brisanjeDok removes those items and printPressed builds report
 * queries.
 */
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
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Vector;
import java.awt.Component;
import java.util.HashMap;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.ColRowRender;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.Map;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableColumn;
import com.pellevex.osnova.registri.Knjizenje;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.StampaDialog;

public class ProizvodnjaTrebovanjePiramida
        extends PrometFrame
{
  private static final long serialVersionUID = -1639047162532093315L;

  /**
   * Header fields: txtSifras holds the product warehouse code, txtPrs the material warehouse code
   * and txtVrprom the posting kind; each *Natpis field only displays the name looked up for the
   * code beside it.
   */
  private JTextField txtSifras, txtSifrasNatpis, txtVrprom, txtVrpromNatpis;
  private JTextField txtPrs, txtPrsNatpis, txtDok;
  private JTextField txtDpo;
  private JTextField txtERP, txtRadNal;
  private JTextField txtProizvod, txtFaza;
  private JTextField txtKol, txtCijena;
  private JTextField txtVRed, txtProizvodNatpis, txtFazaNatpis;
  /**
   * Read-only totals of zbir_treb (quantity and value); podesiSaldo fills them with values rounded
   * to 2 decimals.
   */
  private JTextField txtSaldoKol, txtSaldoVred;
  /**
   * Item fields for one treb_pro row; txtProizvod_a and txtFaza_a must name a product and phase
   * that already have a row in zbir_treb, or the item is refused.
   */
  private JTextField txtRbr, txtSifran;
  private JTextField txtProizvod_a, txtFaza_a;
  private JTextField txtNorKol, txtZalihe, txtVredLager;
  private JTextField txtMalcen, txtIznmald;
  private JTextField txtSifranNatpis, txtJedinicaMjere;
  /**
   * Read-only totals of treb_pro shown in the bottom bar; popuniSaldo fills them with values
   * rounded to 3 decimals.
   */
  private JTextField txtSaldoKol1, txtSaldoVred1;

  private JButton btnDeleteDok;

  /**
   * The usage-percent widgets are shown only when vrprom is 3; iskoristenjeVidljivo swaps them
   * with the blank spacer labels otherwise.
   */
  private JLabel lblProcenatIskoristenja;
  private JLabel lblProcenatIskoristenjaPrazno1;
  private JLabel lblProcenatIskoristenjaPrazno;
  private JLabel lblSaldoProcenatIskoristenja;
  private JLabel lblSaldoProcenatIskoristenjaPrazno;
  private JTextField txtSaldoProcIskoristenja;
  /**
   * Sum of the Iskoristenost column of treb_pro, kept only for vrprom 3; popuniSaldo colours its
   * field by this value.
   */
  private double saldoProcenatIskoristenja;

  /**
   * vrprom is still 0 when this constructor reaches iskoristenjeVidljivo, so the form opens with
   * the usage-percent widgets hidden and focus on the warehouse field.
   */
  public ProizvodnjaTrebovanjePiramida(Application aApp) {
    super(aApp);
    setTitle("UNOS TREBOVANJA PROIZVODNJE");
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

    iskoristenjeVidljivo();
    pack();
    SwingUtil.setFocusTo(txtSifras, true);
  }

  /**
   * Material list of one work order, read through the "MSSQL" source with the composed work-order
   * id as RBr; sumiranjeIzSastavnice reads its Artikal, Skladiste and Kolicina columns.
   */
  private String SQL_LISTA = "SELECT *  FROM dbo.ErpExpTrebovaniMaterialRN  WHERE RBr=?";
  /**
   * Work-order rows selected by the composed Id over "MSSQL"; product loading reads Proizvod and
   * KolicinaDobrih, and vrprom 1 posting reads Proizvod and writes UkupnoZaduzeno back under the
   * same Id.
   */
  private String SQL_MALALISTA = "SELECT *  FROM dbo.ErpExpRadniNalog  WHERE Id = ? ";

  /**
   * Per-material issued quantity (IZNETA minus VRACENA) of one work order, counting only rows with
   * PROIZVEDENO 0 and grouped per material; parameters are sklaid, godina and radnal, and it is
   * used when the ERP field is D.
   */
  private String SQL_LISTA1 = "SELECT RM.SKLAID,RM.GODINA,RM.NALOG,RM.NOMENID,SUM(RM.IZNETA-RM.VRACENA)KOL, " +
                              " N.SIFRA,N.NAZIV,N.JM,N.POREZID " +
                              " FROM radnalmaterijal RM LEFT OUTER JOIN nomen N ON RM.NOMENID=N.ID " +
                              " WHERE RM.SKLAID = ? AND RM.GODINA=? AND RM.NALOG=? AND RM.PROIZVEDENO=0 GROUP BY N.SIFRA,RM.NOMENID ";

  /**
   * Per-item sum of PROIZVEDENO for the same work order, taking only rows where it is nonzero;
   * with the ERP field D these sums become the zbir_treb products.
   */
  private String SQL_MALALISTA1 = "SELECT RM.SKLAID,RM.GODINA,RM.NALOG,RM.NOMENID,SUM(RM.PROIZVEDENO)PROIZVEDENO " +
                                  " FROM radnalmaterijal RM WHERE SKLAID = ? AND GODINA=? AND NALOG=? and PROIZVEDENO<>0 group by NOMENID";

  /**
   * Reloads zbir_treb from a stored document's items by PROMETID in RBR order; the aliases
   * together with the unaliased IZND and OZNAKA give the same column names konstruisiZbir_treb
   * builds, so later code reads either source by name.
   */
  private String SQL_SELEKCIJA =
          "SELECT N.SIFRA AS 'Proizvod',N.NAZIV AS 'Naziv',F.SIFRA AS 'Faza'," +
          "PS.KOL AS 'Kol',PS.MALCEN AS 'Cijena',PS.IZNMALD AS 'Vrijednost'," +
          "PS.PROIZVODID AS 'Proizvodid',PS.FAZAID AS 'Fazaid',PS.IZND,N.OZNAKA " +
          " FROM promets AS PS LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
          "LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID WHERE PS.PROMETID=? ORDER BY PS.RBR ";

  /**
   * Reloads treb_pro from a stored document by PROMETID; the item's KOL fills both Norm_Kolicina
   * and Zalihe, and P.BR_NAL comes back as Radnal.
   */
  private String SQL_SELEKCIJA1 =
          "SELECT PS.RBR AS 'Rbr',N.SIFRA AS 'Artikal',N.NAZIV AS 'Naziv_artikla',PR.SIFRA AS 'Proizvod',F.SIFRA AS 'Faza'," +
          "PS.KOL AS 'Norm_Kolicina',PS.KOL AS 'Zalihe', PS.MALCEN AS 'Cijena',PS.IZNMALD AS 'Vrijednost',P.DPO AS 'Dpo',P.DOK AS 'Dok',P.BR_NAL AS 'Radnal'," +
          "N.JM AS 'Jm', PS.NOMENID AS 'Nomenid',PS.PROIZVODID AS 'Proizvodid',PS.FAZAID AS 'Fazaid',PS.IZND,PS.POREZID AS 'Porezid' " +
          " FROM promets AS PS LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
          "LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID=PR.ID LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID WHERE PS.PROMETID=? ORDER BY PS.RBR";

  /**
   * Lists the items of one document by PROMETID so brisanjeDok can address each item by its RBR.
   */
  private String SQL_BRISANJE = "SELECT RBR AS 'Rbr',NOMENID AS 'Nomenid',KOL AS 'Kol',IZND AS 'Iznd',IZNMALD AS 'Iznmald' " +
                                " FROM promets  WHERE promets.PROMETID = ?";

  /**
   * Definicije varijabli
   */
  private int godina = 0;
  /**
   * ID of the TU header in sklaid, found by citanje or by the posting checks; sumiranjeIzMalproma
   * loads zbir_treb from it for vrprom 1.
   */
  private int prometid = 0;
  /**
   * ID of the paired document: the TI header in prsid for vrprom 1 and 3, the PU header for vrprom
   * 2; sumiranjeIzMalproma loads treb_pro from it.
   */
  private int prometidDonja = 0;
  /**
   * sifras, prs, vrprom and dok hold the typed codes copied by saEkrana, while sklaid and prsid
   * are the warehouse IDs that unosIspravanDo looks up from sifras and prs within the current
   * company.
   */
  private int sifras = 0;
  private int sklaid = 0;
  private int prsid = 0;
  private int vrprom = 0;
  private int prs = 0;
  private int dok = 0;
  /**
   * Stays null until txtDpo parses to a date; unosIspravanDo refuses every field after the date
   * while it is null.
   */
  private Date dpo = null;
  private int radnal = 0;
  private int proizvod = 0;
  private String proizvodNaziv = "";
  private String oznakaArtikla = "";
  private int proizvodid = 0;
  private int proizvod_aid = 0;
  /**
   * PROIZVOD flag read from nomen; only the value P, compared ignoring case, is accepted as a
   * product.
   */
  private String proiz = "";
  private String erp = "";
  private int faza = 0;
  private int fazaid = 0;
  private String fazaNatpis = "";
  private double kol = 0.0;
  private double cijena = 0.0;
  private double vred = 0.0;
  /**
   * VRSTA_SKLADISTA of the product warehouse; the value M switches vrprom 1 posting to the split
   * of value into VAT, margin and net amount.
   */
  private String vrsta_skla = "";
  /**
   * Set by citanje when a TU (prva), TI (druga) or PU (treca) document with this DOK already
   * exists, so that call does not read it again; unosIspravanDo clears all three on every call
   * that gets past the DOK check, and the posting checks set them too.
   */
  private boolean prva;
  private boolean druga;
  private boolean treca;
  private boolean postoji;
  /**
   * Totals of zbir_treb computed by podesiSaldo; saldoKolicina is the base of the vrprom 3 usage
   * percent and saldoVrijednost enters the VAT split of vrprom 1 posting.
   */
  private double saldoVrijednost = 0.0;
  private double saldoKolicina = 0.0;

  /**
   * Totals of treb_pro from popuniSaldo; posting lowers saldoVrijednost1 by the value of items
   * booked through the dorada warehouse before writing it as IZNVELD.
   */
  private double saldoVrijednost1 = 0.0;
  private double saldoKolicina1 = 0.0;

  /**
   * Item state: citanjeStavke and saEkrana fill these, naEkranStavku shows them and upis writes
   * them into treb_pro.
   */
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

  /**
   * True when the product and phase confirmed at txtVRed have no row in zbir_treb yet, so
   * osvjeziGrid appends a new one instead of updating.
   */
  private boolean dodajUGrid;
  /**
   * Set when validation reaches txtRbr and cleared on txtProizvod; if txtVRed is then validated
   * while it is set, rbr goes back to 0 and focus returns to the product field.
   */
  private boolean bioNaRbr;

  /**
   * Stock (KOLUL minus KOLIZ, rounded to 3) and price of the material being added while
   * sumiranjeIzSastavnice builds rows.
   */
  private double zalihew = 0.0;
  private double prodajna_cijena = 0.0;

  /**
   * Item number handed out by sumiranjeIzSastavnice; it restarts at 0 on each rebuild, so the
   * first added row gets Rbr 1.
   */
  private int rbrPomSastav = 0;
  /**
   * Code, name, unit and tax id of the nomen row being processed, written into the rows that
   * sumiranjeIzSastavnice and the product loading build.
   */
  private int nomen_sifra = 0;
  private String nomen_naziv = "";
  private String nomen_jm = "";
  private int nomen_porezid = 0;

  /**
   * Accumulator used by sumiranje for one zbir_treb row: the sum of Vrijednost over treb_pro items
   * with the same Proizvodid and Fazaid.
   */
  private double pom_iznmaldw = 0.0;

  /**
   * Set when an item's product and phase match a zbir_treb row; the item is refused when no row
   * matches.
   */
  private boolean pronasaoFazu;

  /**
   * Passed to every Procedure.lagerKontrola call: "U" before posting and "B" before deleting a
   * document.
   */
  private String var_akcija = "";
  /**
   * Set when a zero quantity at txtCijena removes a zbir_treb row and cleared on txtRadNal; while
   * set, validating txtProizvod keeps zbir_treb as it is instead of loading and repricing it.
   */
  private boolean brisanje;
  private int porezid = 0;
  /**
   * Result of the last brisanjeDok; posleUspeleAkcije uses it to restart either at the warehouse
   * field or at the item number.
   */
  private boolean brisanje1 = false;

  /**
   * Created once by getTableMala and then rebound to the current zbir_treb model whenever that
   * model is replaced.
   */
  private JTable tblSpisakMali;

  /**
   * zbir_treb holds products with phase, quantity, price and value; treb_pro holds material items;
   * pom_radnal, pom_sastav and pom_malprom hold query results while loading or deleting.
   */
  CursorTableModel zbir_treb, pom_radnal, treb_pro, pom_sastav, pom_malprom;

  private double procenatIskoristenja = 0.0;
  private JTextField txtProcenatIskoristenja;

  /**
   * Builds every input field with its document type and listeners; a ProveraUnosaListener on this
   * form is added to each editable field, name lookups fill the read-only *Natpis fields, and
   * browse keys open the warehouse, article and phase lists. Layout is done separately in
   * layoutComponentsUnos and layoutComponentsSaldo.
   */
  protected void initComponents() {
    /**
     * Zaglavlje
     */
    zbir_treb = new CursorTableModel();
    // The main table starts on the empty zbir_treb model; configureTable later switches it to
    // treb_pro once that model has columns.
    tblSpisak = getTable(5, 6, 270);
    tblSpisak.setModel(zbir_treb);

    txtSifras = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT);
    txtSifras.addFocusListener(new ProveraUnosaListener(this));
    txtSifras.setDocument(new NumberDocument(3));
    txtSifrasNatpis = SwingUtil.createReadOnlyTextField(188);
    // The name lookup reads NAZIV from SKLA by SIFRA, while the browse list is limited to
    // warehouses whose SIFRAP equals Procedure.sifra_preduzeca.
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
    txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]{"NAZIV"},
                                                new Object[]{
                                                "WHERE SIFRAP=", Procedure.sifra_preduzeca}, application,
                                                "registar.skla"));

    txtVrprom = SwingUtil.createSelectAllTextField(54, true, SwingConstants.RIGHT);
    txtVrprom.addFocusListener(new ProveraUnosaListener(this));
    txtVrprom.setDocument(new StringDocument(2));
    txtVrpromNatpis = SwingUtil.createReadOnlyTextField(162);

    txtPrs = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT);
    txtPrs.addFocusListener(new ProveraUnosaListener(this));
    txtPrs.setDocument(new NumberDocument(3));
    txtPrsNatpis = SwingUtil.createReadOnlyTextField(162);
    txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
    txtPrs.addKeyListener(new BrowseListener(txtPrs, "SKLA", "SIFRA", new String[]{"NAZIV"},
                                             new Object[]{
                                             "WHERE SIFRAP=", Procedure.sifra_preduzeca}, application,
                                             "registar.skla"));

    txtDok = SwingUtil.createSelectAllTextField(82, true, SwingConstants.RIGHT);
    txtDok.addFocusListener(new ProveraUnosaListener(this));
    txtDok.setDocument(new NumberDocument(9));

    txtDpo = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
    txtDpo.addFocusListener(new ProveraUnosaListener(this));
    txtDpo.setDocument(new DateDocument());
    txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));



    // ERP provjera
    txtERP = SwingUtil.createSelectAllTextField(25, true);
    // The rest of the form compares the trimmed text of this field with D ignoring case to choose
    // the data source; naEkran writes N into it on every refresh.
    txtERP.setDocument(new DaNeDocument());
    txtERP.addFocusListener(new ProveraUnosaListener(this));


    txtRadNal = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
    txtRadNal.addFocusListener(new ProveraUnosaListener(this));
    txtRadNal.setDocument(new NumberDocument(5));

    txtProizvod = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
    txtProizvod.addFocusListener(new ProveraUnosaListener(this));
    txtProizvod.setDocument(new NumberDocument(6));
    txtProizvodNatpis = SwingUtil.createReadOnlyTextField(163);
    txtProizvod.addFocusListener(new NazivPoKljucuListener(txtProizvod, txtProizvodNatpis, "NOMEN", "SIFRA",
        "NAZIV"));
    KeyListeners.poveziBrowseArtikal(txtProizvod, application, sklaid, godina, potvrda);

    txtFaza = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
    txtFaza.addFocusListener(new ProveraUnosaListener(this));
    txtFaza.setDocument(new NumberDocument(3));
    txtFazaNatpis = SwingUtil.createReadOnlyTextField(145);
    // Browse over the FAZA table by SIFRA with OPIS shown; the phase is checked against the chosen
    // product only later, in the txtKol branch.
    txtFaza.addKeyListener(new BrowseListener(txtFaza, "FAZA", "SIFRA", "OPIS", application,
                                              "proizvodnja.proiz_faza"));

    txtKol = SwingUtil.createSelectAllTextField(72, true, SwingConstants.RIGHT);
    txtKol.addFocusListener(new ProveraUnosaListener(this));
    txtKol.setDocument(new NumberDocument(9, 3));

    txtCijena = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
    txtCijena.addFocusListener(new ProveraUnosaListener(this));
    txtCijena.setDocument(new NumberDocument(9, 3));

    txtVRed = SwingUtil.createSelectAllTextField(89, true, SwingConstants.RIGHT);
    txtVRed.addFocusListener(new ProveraUnosaListener(this));
    txtVRed.setDocument(new NumberDocument(9, 3));

    txtSaldoKol = SwingUtil.createReadOnlyTextField(112, SwingConstants.RIGHT);
    txtSaldoKol.setDocument(new NumberDocument(8, 3));

    txtSaldoVred = SwingUtil.createReadOnlyTextField(112, SwingConstants.RIGHT);
    txtSaldoVred.setDocument(new NumberDocument(8, 3));


    /**
     * Stavke
     */
    txtRbr = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT);
    txtRbr.addFocusListener(new ProveraUnosaListener(this));
    txtRbr.setDocument(new NumberDocument(3));

    txtSifran = SwingUtil.createSelectAllTextField(79, true, SwingConstants.RIGHT);
    txtSifran.addFocusListener(new ProveraUnosaListener(this));
    txtSifran.setDocument(new NumberDocument(6));
    txtSifran.addFocusListener(new CitanjaPoRbrListener(this));

    txtSifranNatpis = SwingUtil.createReadOnlyTextField(215);
    txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifranNatpis, "NOMEN", "SIFRA",
        "NAZIV"));
    // Material browse bound to prsid, the material warehouse, while the product fields are bound
    // to sklaid.
    KeyListeners.poveziBrowseArtikal(txtSifran, application, prsid, godina, potvrda);

    txtJedinicaMjere = SwingUtil.createReadOnlyTextField(45);
    txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtJedinicaMjere, "NOMEN", "SIFRA",
        "JM"));

    txtProizvod_a = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
    txtProizvod_a.addFocusListener(new ProveraUnosaListener(this));
    txtProizvod_a.setDocument(new NumberDocument(6));
    // Both product fields write their looked-up name into the same txtProizvodNatpis.
    txtProizvod_a.addFocusListener(new NazivPoKljucuListener(txtProizvod_a, txtProizvodNatpis, "NOMEN", "SIFRA",
        "NAZIV"));
    KeyListeners.poveziBrowseArtikal(txtProizvod_a, application, sklaid, godina, potvrda);

    txtFaza_a = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
    txtFaza_a.addFocusListener(new ProveraUnosaListener(this));
    txtFaza_a.setDocument(new NumberDocument(3));

    txtProcenatIskoristenja = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
    txtProcenatIskoristenja.addFocusListener(new ProveraUnosaListener(this));
    txtProcenatIskoristenja.setDocument(new NumberDocument(9, 3));

    txtNorKol = SwingUtil.createSelectAllTextField(82, true, SwingConstants.RIGHT);
    txtNorKol.addFocusListener(new ProveraUnosaListener(this));
    txtNorKol.setDocument(new NumberDocument(8, 8));

    txtZalihe = SwingUtil.createReadOnlyTextField(82, SwingConstants.RIGHT);
    txtZalihe.setDocument(new NumberDocument(8, 3));

    txtVredLager = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
    txtVredLager.setDocument(new NumberDocument(8, 3));

    txtMalcen = SwingUtil.createReadOnlyTextField(77, SwingConstants.RIGHT);
    txtMalcen.setDocument(new NumberDocument(8, 5));

    txtIznmald = SwingUtil.createSelectAllTextField(108, true, SwingConstants.RIGHT);
    txtIznmald.addFocusListener(new ProveraUnosaListener(this));
    txtIznmald.setDocument(new NumberDocument(9, 3));
    // Focus leaves the last item field for the first component of pnlButtons, so after Iznos the
    // user lands on the form buttons.
    txtIznmald.setNextFocusableComponent(pnlButtons.getComponent(0));

    txtSaldoKol1 = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
    txtSaldoKol1.setDocument(new NumberDocument(8, 8));

    txtSaldoProcIskoristenja = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
    txtSaldoProcIskoristenja.setDocument(new NumberDocument(9, 3));

    txtSaldoVred1 = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
    txtSaldoVred1.setDocument(new NumberDocument(8, 8));

    // The delete-document action calls back into this form; naEkran hides this button in some
    // cases.
    btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje Treb."));
    btnDeleteDok.setBackground(new Color(97, 168, 255));
  }

  /**
   * Pravi donje elemente za saldo
   */
  protected void layoutComponentsSaldo(Container container) {
    // Bottom bar with the Knjiženje button, the delete button, an optional FIK button when
    // Opcije.knjizenje is on, the usage percent and the treb_pro totals; the spacer and quantity
    // label shrink when the FIK button takes room.
    JPanel pPocetak, pSaldo;
    pPocetak = createGridPane(1, 1);
    pSaldo = createFlowPane();
    // printPressed compares its control with this button to decide that a posting is requested.
    btnKnjizenje = createButton(new IzvStampaPodatakaAction(this, "Knjiženje     ", ""));
    pSaldo.add(btnKnjizenje);
    pSaldo.add(btnDeleteDok);
    if(Opcije.knjizenje){
      // printPressed opens a Knjizenje form, without running the posting checks, when the name it
      // receives equals "Knjiženje Fik" ignoring case.
      JButton btnKnjizenjeFIK = createButton(new IzvStampaPodatakaAction(this, "Knjiženje FIK", "", ImageCache.getIcon("osnova/ikonica_dugme_knjizenje_fik.png")));
      pSaldo.add(btnKnjizenjeFIK);
    }
    lblSaldoProcenatIskoristenja = SwingUtil.createJLabel("Procenat iskorištenja :", 172);
    pSaldo.add(lblSaldoProcenatIskoristenja);
    pSaldo.add(txtSaldoProcIskoristenja);
    // Example: with Opcije.knjizenje on this spacer is 140 wide and the quantity label 130; with
    // it off they are 223 and 171.
    lblSaldoProcenatIskoristenjaPrazno = SwingUtil.createJLabel(" ",Opcije.knjizenje ? 140 : 223);
    pSaldo.add(lblSaldoProcenatIskoristenjaPrazno);
    pSaldo.add(SwingUtil.createJLabel("Količina:",Opcije.knjizenje ? 130 : 171));
    pSaldo.add(txtSaldoKol1);
    pSaldo.add(SwingUtil.createJLabel(Nazivi.Vrijednost(true), 171));
    pSaldo.add(txtSaldoVred1);
    pPocetak.add(pSaldo);
    container.add(pPocetak);
  }
    //</editor-fold>

    protected void layoutComponentsUnos(Container container) {
        // The header sits in a three-row grid on top, the small zbir_treb table is in the centre,
        // and the bottom holds the zbir_treb totals, a label row and a field row.
        JPanel row;

        JPanel content = createBorderPane();

        JPanel content1 = createGridPane(3, 1);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skla proizvoda:", 93));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        JLabel jLabel3 = SwingUtil.createJLabel("Vr.prom:", 52);
        row.add(jLabel3);
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        JLabel jLabel4 = SwingUtil.createJLabel("Skla repromaterijala:", 140);
        row.add(jLabel4);
        row.add(txtPrs);
        row.add(txtPrsNatpis);
        content1.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Dok:", 93));
        row.add(txtDok);
        JLabel jLabel6 = SwingUtil.createJLabel("Datum:", 204);
        row.add(jLabel6);
        row.add(txtDpo);
        JLabel jLabel8 = SwingUtil.createJLabel("ERP(D/N):", 30);
        row.add(jLabel8);
        row.add(txtERP);
        row.add(SwingUtil.createJLabel("Rad.nal:", 227));
        row.add(txtRadNal);
        content1.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Proizvod:", 93));
        row.add(txtProizvod);
        row.add(txtProizvodNatpis);
        row.add(SwingUtil.createJLabel("Faza:", 52));
        row.add(txtFaza);
        row.add(txtFazaNatpis);
        row.add(SwingUtil.createJLabel("Kol:", 26));
        row.add(txtKol);
        JLabel CijenaLabel = SwingUtil.createJLabel(Nazivi.Cijena(true), 42);
        row.add(CijenaLabel);
        row.add(txtCijena);
        JLabel VrijednostLabel = SwingUtil.createJLabel(Nazivi.Vrijed(true), 48);
        row.add(VrijednostLabel);
        row.add(txtVRed);
        content1.add(row);
        content.add(content1, BorderLayout.NORTH);

        JPanel content2 = createBorderPane();
        // Calling getTableMala here creates the small table, so it exists before onShow and
        // podesiSaldo rebind it.
        content2.add(SwingUtil.wrapInScrollPane(getTableMala(), true, false));
        content.add(content2, BorderLayout.CENTER);

        JPanel content3 = createGridPane(3, 1);

        row = createFlowPane();
        JLabel KolicinaLabel = SwingUtil.createJLabel("Količina:", 561);
        row.add(KolicinaLabel);
        row.add(txtSaldoKol);
        JLabel VrijednostLabel2 = SwingUtil.createJLabel(Nazivi.Vrijednost(true), 163);
        row.add(VrijednostLabel2);
        row.add(txtSaldoVred);
        content3.add(row);

        row = createFlowPane();
        // This spacer and the one in the field row stand where the percent field would be;
        // iskoristenjeVidljivo shows them when vrprom is not 3.
        lblProcenatIskoristenjaPrazno = SwingUtil.createJLabel(" ", 40);
        row.add(lblProcenatIskoristenjaPrazno);
        // Each label in this row is created against the field placed at the same position in the
        // field row below, so both rows must list their components in the same order.
        JLabel jLabel21 = SwingUtil.createJLabel("RBr", txtRbr);
        row.add(jLabel21);
        JLabel jLabel22 = SwingUtil.createJLabel("Repromat.", txtSifran);
        row.add(jLabel22);
        JLabel jLabel23 = SwingUtil.createJLabel("", txtSifranNatpis);
        row.add(jLabel23);
        JLabel jLabel24 = SwingUtil.createJLabel("Proizvod", txtProizvod_a);
        row.add(jLabel24);
        JLabel jLabel27 = SwingUtil.createJLabel("Faza", txtFaza_a);
        row.add(jLabel27);
        lblProcenatIskoristenja = SwingUtil.createJLabel("Iskoriš.", txtProcenatIskoristenja);
        row.add(lblProcenatIskoristenja);
        JLabel KolicinaLabel2 = SwingUtil.createJLabel("Nor.Količina", txtNorKol);
        row.add(KolicinaLabel2);
        JLabel jLabel28 = SwingUtil.createJLabel("", txtJedinicaMjere);
        row.add(jLabel28);
        JLabel jLabel29 = SwingUtil.createJLabel("Zalihe", txtZalihe);
        row.add(jLabel29);
        JLabel CijenaLabel2 = SwingUtil.createJLabel(Nazivi.Cijena(false), txtMalcen);
        row.add(CijenaLabel2);
        JLabel VrijednostLabel3 = SwingUtil.createJLabel(Nazivi.Vrijednost(false), txtVredLager);
        row.add(VrijednostLabel3);
        JLabel iznosLabel = SwingUtil.createJLabel("Iznos", txtIznmald);
        row.add(iznosLabel);
        content3.add(row);

        row = createFlowPane();
        lblProcenatIskoristenjaPrazno1 = SwingUtil.createJLabel(" ", 40);
        row.add(lblProcenatIskoristenjaPrazno1);
        row.add(txtRbr);
        row.add(txtSifran);
        row.add(txtSifranNatpis);
        row.add(txtProizvod_a);
        row.add(txtFaza_a);
        row.add(txtProcenatIskoristenja);
        row.add(txtNorKol);
        row.add(txtJedinicaMjere);
        row.add(txtZalihe);
        row.add(txtMalcen);
        row.add(txtVredLager);
        row.add(txtIznmald);
        content3.add(row);

        content.add(content3, BorderLayout.SOUTH);

        container.add(content);
    }

    /**
     * Copies every editable field into its matching member, with 0 as the fallback passed to
     * NumberUtil, so a blank field gives 0 or 0.0. dpo comes from Util.strToDate and erp is the
     * trimmed text. txtIznmald is not read here, so upis reads it on its own. Most handlers call
     * this first, so the members reflect the screen at the moment of the call.
     */
    @Override
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        vrprom = NumberUtil.strToIntDef(txtVrprom.getText().trim(), 0);
        prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        dpo = Util.strToDate(txtDpo.getText().trim());
        radnal = NumberUtil.strToIntDef(txtRadNal.getText().trim(), 0);
        proizvod = NumberUtil.strToIntDef(txtProizvod.getText().trim(), 0);
        faza = NumberUtil.strToIntDef(txtFaza.getText().trim(), 0);
        procenatIskoristenja = NumberUtil.strToDoubleDef(txtProcenatIskoristenja.getText().trim(), 0);
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
        cijena = NumberUtil.strToDoubleDef(txtCijena.getText().trim(), 0);
        vred = NumberUtil.strToDoubleDef(txtVRed.getText().trim(), 0);
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
        proizvod_a = NumberUtil.strToIntDef(txtProizvod_a.getText().trim(), 0);
        faza_a = NumberUtil.strToIntDef(txtFaza_a.getText().trim(), 0);
        norKol = NumberUtil.strToDoubleDef(txtNorKol.getText().trim(), 0);
        erp = txtERP.getText().trim();
    }

    /**
     * Refreshes the header after a lookup. A found record shows its date and work order; otherwise
     * product name, phase, work order and quantity return to empty or 0.
     */
    public void naEkran() {
        txtDpo.setText((slogPronadjen) ? Util.formatDate(dpo) : null);
        txtRadNal.setText((slogPronadjen) ? String.valueOf(radnal) : "");

        // The ERP choice is reset to N on every refresh, whether or not a record was found.
        txtERP.setText("N");

        if (!slogPronadjen) {
            txtProizvodNatpis.setText("");
            txtFaza.setText("0");
            txtFazaNatpis.setText("");
            txtRadNal.setText("0");
            txtKol.setText("0");
        }

        // When Procedure.ovlascenje is 4 the delete button keeps its current visibility. Otherwise
        // it is hidden only if option ZABRANJENO_BRISANJE is on and a stored document is shown.
        if (Procedure.ovlascenje != 4) {
            boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
            if (opcijaBezBrisanja && slogPronadjen) {
                btnDeleteDok.setVisible(false);
            } else {
                btnDeleteDok.setVisible(true);
            }
        }
    }

    /**
     * Rebuilds treb_pro from the material needs of the work order, giving every row the product
     * and phase of zbir_treb's first row. With erp D the list comes from SQL_LISTA1 in the local
     * database, otherwise from SQL_LISTA over "MSSQL". Each material's quantity is lowered by what
     * TI documents with OPIS MES already issued for this work order, never below 0. Rows at 0
     * after rounding to 3 are skipped, and the result goes to the main table with fresh totals.
     */
    public void sumiranjeIzSastavnice() {
        // Rebuilding the model first drops all earlier items and makes the column set follow the
        // current vrprom.
        konstruisiTreb_pro();
        rbrPomSastav = 0;

        if (erp.equalsIgnoreCase("D")) {
            ArrayList<Object> params = new ArrayList<>();
            params.add(sklaid);
            params.add(godina);
            params.add(radnal);
            pom_sastav = DataCollector.vratiKursorZa(SQL_LISTA1, params);
            for (int j = 0; j < pom_sastav.getRowCount(); j++) {
                nomenid = pom_sastav.getIntAtCol(j, "NOMENID");
                nomen_sifra = pom_sastav.getIntAtCol(j, "SIFRA");
                nomen_naziv = pom_sastav.getStringAtCol(j, "NAZIV");
                nomen_jm = pom_sastav.getStringAtCol(j, "JM");
                nomen_porezid = pom_sastav.getIntAtCol(j, "POREZID");

                params = new ArrayList<>();
                params.add(prsid);
                params.add(godina);
                params.add(radnal);
                params.add(nomenid);
                // Sum of items already issued for this material on TI documents with OPIS MES for
                // this work order in prsid. Example: a list quantity of 12.5 with 4 already issued
                // leaves 8.5, and 15 issued leaves 0, so the row is skipped.
                String sql = "select sum(PS.KOL)KOL from promet P left outer join promets PS ON P.ID=PS.PROMETID  WHERE P.SKLAID=? AND P.GODINA=? AND P.VRPROM='TI' AND P.BR_NAL=? AND P.OPIS='MES' AND PS.NOMENID=? ";
                CursorTableModel pom_razduzeno = DataCollector.vratiKursorZa(sql, params);
                if (!pom_razduzeno.isEmpty()) {
                    if (pom_razduzeno.getDoubleAtCol("KOL") > NumberUtil.round(pom_sastav.getDoubleAtCol(j, "KOL"), 3)) {
                        pom_sastav.setValueAt(0, j, "KOL");
                    } else {
                        pom_sastav.setValueAt(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "KOL"), 3) - pom_razduzeno.getDoubleAtCol("KOL"), j, "KOL");
                    }
                }

                // For vrprom other than 3, price and stock come from prsid; the price is rounded
                // to the decimals of option PROIZVODNJA_DECIMALE_CIJENA when it is on, and to 5
                // otherwise.
                if (vrprom != 3) {
                    int decimaleCijena = 5;
                    if (Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA)) {
                        decimaleCijena = Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA);
                    }

                    // cenaNomen leaves its result in Procedure.pom_prodajna_cena, which is read
                    // right after the call.
                    Procedure.cenaNomen(nomenid, prsid, godina, prsVrsta, decimaleCijena);
                    prodajna_cijena = NumberUtil.round(Procedure.pom_prodajna_cena, decimaleCijena);
                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("NOMENID", nomenid);
                    // The lager row is keyed by warehouse, by year only when Opcije.viseGodina is
                    // on, and by material; stock is KOLUL minus KOLIZ rounded to 3, or 0 when no
                    // row exists.
                    CursorTableModel rs = readTab("lager");
                    spoljnaPronadjena = !rs.isEmpty();
                    zalihew = (spoljnaPronadjena) ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0;
                }

                if (NumberUtil.round(pom_sastav.getDoubleAtCol(j, "KOL"), 3) > 0) {
                    rbrPomSastav = rbrPomSastav + 1;
                    // Values are added in the column order of konstruisiTreb_pro. For vrprom 3 an
                    // extra 0.0 fills Iskoristenost after Faza, and the three trailing zeros fill
                    // IZND, SIFRAS and SKLAID.
                    Vector<Object> red = new Vector<>();
                    red.add(rbrPomSastav);
                    red.add(nomen_sifra);
                    red.add(nomen_naziv);
                    red.add(zbir_treb.getIntAtCol(0, "Proizvod"));
                    red.add(zbir_treb.getIntAtCol(0, "Faza"));
                    if (vrprom == 3) {
                        red.add(0.0);
                    }
                    red.add(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "KOL"), 3));

                    red.add(zalihew);
                    red.add(prodajna_cijena);

                    // Value is the quantity rounded to 3 times the price, rounded to 2. Example:
                    // 8.5 at price 3.24 gives 27.54.
                    red.add(NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "KOL"), 3) * prodajna_cijena, 2));

                    red.add(dpo);
                    red.add(dok);
                    red.add(radnal);

                    red.add(nomen_jm);
                    red.add(nomen_porezid);
                    red.add(nomenid);
                    red.add(zbir_treb.getIntAtCol(0, "Proizvodid"));
                    red.add(zbir_treb.getIntAtCol(0, "Fazaid"));
                    red.add(0);
                    red.add(0);
                    red.add(0);
                    SystemOut.println("punjenje_kursora_treb_pro---sumiranjeIzSastavnice");
                    treb_pro.addRow(red);
                }
            }
        } else {
            // Work-order id built as text from godina, sifras padded to two digits with leading
            // zeros, and radnal. Example: godina 7, sifras 3 and radnal 15 give "70315".
            String idw = godina + TextUtil.padLeft(sifras + "", 2, "0") + radnal;
            ArrayList<Object> params = new ArrayList<>();
            params.add(idw);
            pom_sastav = DataCollector.vratiKursorZa(SQL_LISTA, params, "MSSQL");

            for (int j = 0; j < pom_sastav.getRowCount(); j++) {
                // The material code Artikal is looked up in nomen for the current company; when it
                // is not found, the id, code and tax id become 0 and the name and unit become
                // empty.
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", pom_sastav.getIntAtCol(j, "Artikal"));
                CursorTableModel rs = readTab("nomen");
                nomenid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
                nomen_sifra = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
                nomen_naziv = (!rs.isEmpty()) ? rs.getStringAtCol("NAZIV") : "";
                nomen_jm = (!rs.isEmpty()) ? rs.getStringAtCol("JM") : "";
                nomen_porezid = (!rs.isEmpty()) ? rs.getIntAtCol("POREZID") : 0;

                // prsid and prsVrsta apply by default. A list row with Skladiste above 0 switches
                // to that warehouse's ID and kind for the issued sum, price and stock. The row
                // stores this in SIFRAS and SKLAID, which posting and kontrolaLagera then use.
                int pom_prsid = prsid;
                String pom_prsVrsta = prsVrsta;

                if (pom_sastav.getIntAtCol(j, "Skladiste") > 0) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA", pom_sastav.getIntAtCol(j, "Skladiste"));
                    rs = readTab("skla");
                    pom_prsid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
                    pom_prsVrsta = (!rs.isEmpty()) ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
                }
                params = new ArrayList<>();
                params.add(pom_prsid);
                params.add(godina);
                params.add(radnal);
                params.add(nomenid);
                String sql = "select sum(PS.KOL)KOL from promet P left outer join promets PS ON P.ID=PS.PROMETID  WHERE P.SKLAID=? AND P.GODINA=? AND P.VRPROM='TI' AND P.BR_NAL=? AND P.OPIS='MES' AND PS.NOMENID=? ";
                CursorTableModel pom_razduzeno = DataCollector.vratiKursorZa(sql, params);
                if (!pom_razduzeno.isEmpty()) {
                    if (pom_razduzeno.getDoubleAtCol("KOL") > NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kolicina"), 3)) {
                        pom_sastav.setValueAt(0, j, "Kolicina");
                    } else {
                        pom_sastav.setValueAt(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kolicina"), 3) - pom_razduzeno.getDoubleAtCol("KOL"), j, "Kolicina");
                    }
                }
                if (vrprom != 3) {
                    int decimaleCijena = 5;
                    if (Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA)) {
                        decimaleCijena = Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA);
                    }

                    Procedure.cenaNomen(nomenid, pom_prsid, godina, pom_prsVrsta, decimaleCijena);
                    prodajna_cijena = NumberUtil.round(Procedure.pom_prodajna_cena, decimaleCijena);
                    dodajUslov("SKLAID", pom_prsid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("NOMENID", nomenid);

                    rs = readTab("lager");
                    spoljnaPronadjena = !rs.isEmpty();
                    zalihew = (spoljnaPronadjena) ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0;
                }

                if (NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kolicina"), 3) > 0) {
                    rbrPomSastav = rbrPomSastav + 1;
                    Vector<Object> red = new Vector<>();
                    red.add(rbrPomSastav);
                    red.add(nomen_sifra);
                    red.add(nomen_naziv);
                    red.add(zbir_treb.getIntAtCol(0, "Proizvod"));
                    red.add(zbir_treb.getIntAtCol(0, "Faza"));
                    if (vrprom == 3) {
                        red.add(0.0);
                    }
                    red.add(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kolicina"), 3));

                    red.add(zalihew);
                    red.add(prodajna_cijena);

                    red.add(NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kolicina"), 3) * prodajna_cijena, 2));

                    red.add(dpo);
                    red.add(dok);
                    red.add(radnal);

                    red.add(nomen_jm);
                    red.add(nomen_porezid);
                    red.add(nomenid);
                    red.add(zbir_treb.getIntAtCol(0, "Proizvodid"));
                    red.add(zbir_treb.getIntAtCol(0, "Fazaid"));

                    // IZND gets 0, SIFRAS the list's Skladiste code and SKLAID the resolved
                    // warehouse ID; without an override SKLAID holds prsid itself, so posting does
                    // not treat the row as a dorada item.
                    red.add(0);

                    red.add(pom_sastav.getIntAtCol(j, "Skladiste"));
                    red.add(pom_prsid);
                    SystemOut.println("punjenje_kursora_treb_pro---sumiranjeIzSastavnice");
                    treb_pro.addRow(red);
                }
            }
        }
        // The main table ends on treb_pro, and popuniSaldo refreshes the bottom totals from it.
        tblSpisak.setModel(treb_pro);
        configureTable();
        popuniSaldo();
    }

	
	// kontrola lagera za stavke zbir_treb i treb_pro, kolicine i vrijednosti se sumiraju po artiklu;
	// vraca opis prve stavke koja ne prolazi kontrolu ili "OK"
	public String kontrolaLagera(){
		boolean result = false;
		// Running totals per key (Proizvodid or Nomenid as text) let each check see the cumulative
		// quantity and value of one article up to the current row. Example: two items of Nomenid
		// 41 with 3 and 4 units make the second check ask about 7, passed as 6.5 with the value
		// less 1. The maps are cleared between the zbir_treb and treb_pro passes.
		HashMap<String, Double> sumRedKolMap = new HashMap<String, Double>();
		HashMap<String, Double> sumRedVrijedMap = new HashMap<String, Double>();
		Double kolw, vredw;
		String keySumNumber;
		
		if (vrprom == 1) {
			for (int i = 0; i < zbir_treb.getRowCount(); i++){	
				keySumNumber = zbir_treb.getStringAtCol(i, "Proizvodid");
				kolw = (sumRedKolMap.get(keySumNumber) != null) ? sumRedKolMap.get(keySumNumber) + zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Kol");
				vredw = (sumRedVrijedMap.get(keySumNumber) != null) ? sumRedVrijedMap.get(keySumNumber) + zbir_treb.getDoubleAtCol(i, "Vrijednost") : zbir_treb.getDoubleAtCol(i, "Vrijednost");
				sumRedKolMap.put(keySumNumber, kolw);
				sumRedVrijedMap.put(keySumNumber, vredw);
				// For vrprom 1 a product row whose OZNAKA is "-" passes without a call but still
				// adds to the totals; other products are checked in sklaid with "UL".
				result = (zbir_treb.getStringAtCol(i, "OZNAKA").equals("-")) ? true : Procedure.lagerKontrola(this, sklaid, godina, 0, zbir_treb.getIntAtCol(i, "Proizvodid"), "UL", kolw - 0.5, vredw - 1, vredw - 1, var_akcija);
				if (!result)
						return zbir_treb.getStringAtCol(i, "Proizvod") + " - " + zbir_treb.getStringAtCol(i, "Naziv");
			}
			sumRedKolMap.clear();
			sumRedVrijedMap.clear();
			for (int i = 0; i < treb_pro.getRowCount(); i++){
				keySumNumber = treb_pro.getStringAtCol(i, "Nomenid");
				vredw = (sumRedVrijedMap.get(keySumNumber) != null) ? sumRedVrijedMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Vrijednost") : treb_pro.getDoubleAtCol(i, "Vrijednost");
				kolw = (sumRedKolMap.get(keySumNumber) != null) ? sumRedKolMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Norm_Kolicina") : treb_pro.getDoubleAtCol(i, "Norm_Kolicina");
				sumRedKolMap.put(keySumNumber, kolw);
				sumRedVrijedMap.put(keySumNumber, vredw);
				// Each item is checked with "IZ" in the warehouse stored in its SKLAID column when
				// that is above 0, otherwise in prsid.
				result = Procedure.lagerKontrola(this, ((treb_pro.getIntAtCol(i, "SKLAID") > 0) ? treb_pro.getIntAtCol(i, "SKLAID") : prsid), godina, 0, treb_pro.getIntAtCol(i, "Nomenid"), "IZ", kolw - 0.5, vredw - 1, vredw - 1, var_akcija);
				if (!result)
						return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i, "Naziv_artikla");
			}
		} 
		
		// For vrprom 2 every item is checked twice: with "PU" in sklaid against prsid, and with
		// "PI" in prsid against sklaid. The first failure returns that item's code and name.
		if (vrprom == 2) {
			for (int i = 0; i < treb_pro.getRowCount(); i++){
				keySumNumber = treb_pro.getStringAtCol(i, "Nomenid");
				vredw = (sumRedVrijedMap.get(keySumNumber) != null) ? sumRedVrijedMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Vrijednost") : treb_pro.getDoubleAtCol(i, "Vrijednost");
				kolw = (sumRedKolMap.get(keySumNumber) != null) ? sumRedKolMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Norm_Kolicina") : treb_pro.getDoubleAtCol(i, "Norm_Kolicina");
				sumRedKolMap.put(keySumNumber, kolw);
				sumRedVrijedMap.put(keySumNumber, vredw);
				result = Procedure.lagerKontrola(this, sklaid, godina, prsid, treb_pro.getIntAtCol(i, "Nomenid"), "PU", kolw - 0.5, vredw - 1, vredw - 1, var_akcija);
				if (!result)
						return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i, "Naziv_artikla");
				result = Procedure.lagerKontrola(this, prsid, godina, sklaid, treb_pro.getIntAtCol(i, "Nomenid"), "PI", kolw - 0.5, vredw - 1, vredw - 1, var_akcija);
				if (!result)
						return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i, "Naziv_artikla");
			}
		} 
		// For vrprom 3 the warehouses are reversed from vrprom 1: products are checked with "IZ"
		// in prsid and items with "UL" in sklaid.
		if (vrprom == 3) {
			for (int i = 0; i < zbir_treb.getRowCount(); i++){	
				keySumNumber = zbir_treb.getStringAtCol(i, "Proizvodid");
				kolw = (sumRedKolMap.get(keySumNumber) != null) ? sumRedKolMap.get(keySumNumber) + zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Kol");
				vredw = (sumRedVrijedMap.get(keySumNumber) != null) ? sumRedVrijedMap.get(keySumNumber) + zbir_treb.getDoubleAtCol(i, "Vrijednost") : zbir_treb.getDoubleAtCol(i, "Vrijednost");
				sumRedKolMap.put(keySumNumber, kolw);
				sumRedVrijedMap.put(keySumNumber, vredw);
				result = Procedure.lagerKontrola(this, prsid, godina, sklaid, zbir_treb.getIntAtCol(i, "Proizvodid"), "IZ", kolw - 0.5, vredw - 1, vredw - 1, var_akcija);
				if (!result)
						return zbir_treb.getStringAtCol(i, "Proizvod") + " - " + zbir_treb.getStringAtCol(i, "Naziv");
			}
			sumRedKolMap.clear();
			sumRedVrijedMap.clear();
			for (int i = 0; i < treb_pro.getRowCount(); i++){
				keySumNumber = treb_pro.getStringAtCol(i, "Nomenid");
				vredw = (sumRedVrijedMap.get(keySumNumber) != null) ? sumRedVrijedMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Vrijednost") : treb_pro.getDoubleAtCol(i, "Vrijednost");
				kolw = (sumRedKolMap.get(keySumNumber) != null) ? sumRedKolMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Norm_Kolicina") : treb_pro.getDoubleAtCol(i, "Norm_Kolicina");
				sumRedKolMap.put(keySumNumber, kolw);
				sumRedVrijedMap.put(keySumNumber, vredw);
				result = Procedure.lagerKontrola(this, sklaid, godina, prsid, treb_pro.getIntAtCol(i, "Nomenid"), "UL", kolw - 0.5, vredw - 1, vredw - 1, var_akcija);
				if (!result)
					return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i, "Naziv_artikla");
			}
		}
		
		// Also reached when both tables are empty or vrprom is none of 1, 2 or 3.
		return "OK";
	}
	
	
	/**
	 * Shows the item chosen by citanjeStavke, or clears the item fields when stavkaPronadjena is
	 * false. txtVredLager is always cleared, and the percent field is touched only for vrprom 3.
	 */
	public void naEkranStavku() {
		SystemOut.println("citanjeStavke*******+" + norKol);
		// When potvrda.odreaguj is false, txtSifran keeps its text and the flag is set back to
		// true, so only the next call rewrites the code.
		if (potvrda.odreaguj) 
		{
			txtSifran.setText(stavkaPronadjena ? sifran + "" : "");
		}
		else
		{
			potvrda.odreaguj = true;
		}
		// When no item was found, txtProizvod_a and txtFaza_a keep what they held, so a new item
		// starts with the previous product and phase.
		if (stavkaPronadjena) {
			txtProizvod_a.setText(stavkaPronadjena ? proizvod_a + "" : "");
			txtFaza_a.setText(stavkaPronadjena ? faza_a + "" : "");
		}
		txtMalcen.setText(stavkaPronadjena ? malcen + "" : "");
		txtIznmald.setText(stavkaPronadjena ? vrijednost + "" : "");
		txtZalihe.setText(stavkaPronadjena ? zalihe + "" : "");
		txtVredLager.setText(stavkaPronadjena ? "" : "");
		txtSifranNatpis.setText(stavkaPronadjena ? sifranNatpis : "");
		txtJedinicaMjere.setText(stavkaPronadjena ? jedinicaMjere : "");
		
		if(vrprom == 3)
			txtProcenatIskoristenja.setText(stavkaPronadjena ? procenatIskoristenja + "" : "");
		
		txtNorKol.setText(stavkaPronadjena ? norKol + "" : "");
		SystemOut.println("citanjeStavke*******+" + norKol);
		txtSifran.selectAll();
	}
	
	
	
	/**
	 * There is no second tab on this form: nothing is shown and citanjeTab2 always reports nothing
	 * found.
	 */
	public void naEkranTab2() {
	}
	
	
	public boolean citanjeTab2() {
		return false;
	}

	
	/**
	 * Asks for confirmation first; when declined, focus returns to the item number and the
	 * superclass delete is not called.
	 */
	@Override
	public void deletePressed(Component control) {
		boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE BRISANJE ?");
		if (!potvrda) {
			SwingUtil.setFocusTo(txtRbr, true);
			return;
		}
		super.deletePressed(control);
	}
	
	
	/**
	 * Removes every treb_pro item whose Rbr equals rbr and clears the item fields. Always returns
	 * true: when nothing matched it shows a message and still sets the flag.
	 */
	public boolean brisanje() {
		boolean nasaoZaBrisanje = false;
		for (int k = 0; k < treb_pro.getRowCount(); k++) {
			if (treb_pro.getIntAtCol(k, "Rbr") == rbr) {
				treb_pro.removeRow(k);
				nasaoZaBrisanje = true;
				stavkaPronadjena = false;
				naEkranStavku();
			}
		}

		if (!nasaoZaBrisanje) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoje podaci za brisanje !");
			nasaoZaBrisanje = true;
		}
		
		// With cost pricing on, or the same warehouse on both sides, the affected product's
		// Vrijednost becomes the sum of its remaining items and Cijena that sum over Kol. Example:
		// items of 30 and 20 with Kol 5 give 50 and 10. A zero sum removes the product row. The
		// product is taken from proizvod_aid and faza_aid as last validated, not from the deleted
		// row.
		if (Opcije.cenakost || sklaid == prsid) {
			double pom_iznmaldw1 = 0;
			for (int k1 = 0; k1 < treb_pro.getRowCount(); k1++) {
				if (treb_pro.getIntAtCol(k1, "Proizvodid") == proizvod_aid && treb_pro.getIntAtCol(k1, "Fazaid") == faza_aid) {
					pom_iznmaldw1 = pom_iznmaldw1 + treb_pro.getDoubleAtCol(k1, "Vrijednost");
				}
			}
			for (int j = 0; j < zbir_treb.getRowCount(); j++) {
				if (zbir_treb.getIntAtCol(j, "Proizvodid") == proizvod_aid && zbir_treb.getIntAtCol(j, "Fazaid") == faza_aid) {
					if (pom_iznmaldw1 != 0) {
						zbir_treb.setValueAt(pom_iznmaldw1, j, "Vrijednost");
						zbir_treb.setValueAt(pom_iznmaldw1 / zbir_treb.getDoubleAtCol(j, "Kol"), j, "Cijena");
					} else
						zbir_treb.removeRow(j);
				}
			}
		}

		return nasaoZaBrisanje;
	}

	/**
	 * Looks for a stored document with the typed DOK and loads it into both grids. For vrprom 1
	 * and 3 it tries the TU in sklaid, then the TI in prsid only when no TU was found;
	 * slogPronadjen is set true here and never set false. For vrprom 2 it reads the PU in sklaid
	 * whose PRSID is prsid. Every hit shows a warning about the existing document.
	 */
	@Override
	public boolean citanje() {
		SystemOut.println("citanje" + sklaid);
		SystemOut.println("citanje******" + prsid);
		boolean slogPronadjen1, slogPronadjen2;
		saEkrana();
		slogPronadjen1 = slogPronadjen2 = false;

		if (vrprom == 1 || vrprom == 3) {
			if (!prva) {
				SystemOut.println("citanje1__________________________" + sklaid);
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", "TU");
				dodajUslov("DOK", dok);
				dodajUslov("PRSID", 0);
				CursorTableModel rs = readTab("promet");
				slogPronadjen2 = !rs.isEmpty();
				if (slogPronadjen2) {
					prva = true;
					// prometid must be set before sumiranjeIzMalproma, which loads zbir_treb from
					// it; the TI half is then found by sumiranjeIzMalproma itself.
					prometid = slogPronadjen2 ? rs.getIntAtCol("ID") : 0;
					dpo = slogPronadjen2 ? rs.getDateAtCol("DPO") : null;
					radnal = slogPronadjen2 ? rs.getIntAtCol("BR_NAL") : 0;
					sumiranjeIzMalproma();
					SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI ULAZNI DOKUMENT SA DATIM BROJEM !");
				}
			}
			if (!druga && !prva) {
				SystemOut.println("citanje2__________________________" + sklaid);
				dodajUslov("SKLAID", prsid);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", "TI");
				dodajUslov("DOK", dok);
				dodajUslov("PRSID", 0);
				CursorTableModel rs = readTab("promet");
				slogPronadjen1 = !rs.isEmpty();
				if (slogPronadjen1) {
					dpo = slogPronadjen1 ? rs.getDateAtCol("DPO") : null;
					radnal = slogPronadjen1 ? rs.getIntAtCol("BR_NAL") : 0;
					prometidDonja = slogPronadjen1 ? rs.getIntAtCol("ID") : 0;
					druga = true;
					sumiranjeIzMalproma();
					SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI IZLAZNI DOKUMENT SA DATIM BROJEM !");
				}
			}
			if (prva || druga)
				slogPronadjen = true;
		}

		if (vrprom == 2) {
			if (!treca) {
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", "PU");
				dodajUslov("DOK", dok);
				dodajUslov("PRSID", prsid);
				CursorTableModel rs = readTab("promet");
				slogPronadjen = !rs.isEmpty();
				prometidDonja = slogPronadjen ? rs.getIntAtCol("ID") : 0;
				dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
				radnal = slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0;
				if (slogPronadjen) {
					sumiranjeIzMalproma();
					SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI PRENOSNI DOKUMENT SA DATIM BROJEM !");
					treca = true;
					return slogPronadjen;
				}
			}
		}
		return slogPronadjen;
	}
	
	
	/**
	 * Finds the treb_pro item whose Rbr equals rbr by a linear scan and copies its columns into
	 * the item fields; if several rows share the number the last one wins. Returns whether a match
	 * was found.
	 */
	public boolean citanjeStavke() {
		stavkaPronadjena = false;
		saEkrana();

		for (int k = 0; k < treb_pro.getRowCount(); k++) {
			if (treb_pro.getIntAtCol(k, "Rbr") == rbr) {
				stavkaPronadjena = true;
				sifran = treb_pro.getIntAtCol(k, "Artikal");
				proizvod_a = treb_pro.getIntAtCol(k, "Proizvod");
				faza_a = treb_pro.getIntAtCol(k, "Faza");
				
				if(vrprom == 3)
					procenatIskoristenja = treb_pro.getDoubleAtCol(k, "Iskoristenost");
				
				malcen = treb_pro.getDoubleAtCol(k, "Cijena");
				norKol = treb_pro.getDoubleAtCol(k, "Norm_Kolicina");
				vrijednost = treb_pro.getDoubleAtCol(k, "Vrijednost");
				zalihe = treb_pro.getDoubleAtCol(k, "Zalihe");
				sifranNatpis = treb_pro.getStringAtCol(k, "Naziv_artikla");
				jedinicaMjere = treb_pro.getStringAtCol(k, "Jm");
				SystemOut.println("citanjeStavke*******+" + norKol);
			}
		}
		SystemOut.println("citanjeStavke*******+" + norKol);
		return stavkaPronadjena;
	}

	
	/**
	 * Stores the item fields into treb_pro: a row with the same Rbr is overwritten, otherwise a
	 * row is appended. txtIznmald is read before saEkrana because saEkrana does not copy it.
	 * Returns true on both paths. Editing a row does not touch zbir_treb; its value is summed
	 * again when sumiranje runs.
	 */
	public boolean upis() {
		boolean result = false;
		boolean nasaoUlisti = false;
		vrijednost = NumberUtil.strToDoubleDef(txtIznmald.getText().trim(), 0);
		saEkrana();
		for (int k = 0; k < treb_pro.getRowCount(); k++) {
			if (treb_pro.getIntAtCol(k, "Rbr") == rbr) {
				SystemOut.println("NAZIV_SIROVINE*******+" + sifranNatpis);
				nasaoUlisti = true;
				treb_pro.setValueAt(rbr, k, "Rbr");
				treb_pro.setValueAt(sifran, k, "Artikal");
				treb_pro.setValueAt(sifranNatpis, k, "Naziv_artikla");
				treb_pro.setValueAt(proizvod_a, k, "Proizvod");
				treb_pro.setValueAt(faza_a, k, "Faza");
				
				if(vrprom == 3)
					treb_pro.setValueAt(procenatIskoristenja, k, "Iskoristenost");
				
				treb_pro.setValueAt(norKol, k, "Norm_Kolicina");
				treb_pro.setValueAt(zalihe, k, "Zalihe");
				treb_pro.setValueAt(malcen, k, "Cijena");
				treb_pro.setValueAt(vrijednost, k, "Vrijednost");
				treb_pro.setValueAt(nomenid, k, "Nomenid");
				treb_pro.setValueAt(jedinicaMjere, k, "Jm");
				result = true;
			}
		}

		if (!nasaoUlisti) {
			SystemOut.println("NAZIV_SIROVINE*******+" + sifranNatpis);
			// Values follow the column order of konstruisiTreb_pro, with the percent added after
			// Faza only for vrprom 3.
			Vector<Object> red = new Vector<Object>();
			red.add(rbr);
			red.add(sifran);
			red.add(sifranNatpis);
			red.add(proizvod_a);
			red.add(faza_a);
			
			if(vrprom == 3)
				red.add(procenatIskoristenja);
				
			red.add(norKol);
			red.add(zalihe);
			red.add(malcen);
			red.add(vrijednost);
			red.add(dpo);
			red.add(dok);
			red.add(radnal);
			red.add(jedinicaMjere);
			red.add(porezid);
			red.add(nomenid);
			red.add(proizvod_aid);
			red.add(faza_aid);

			SystemOut.println("punjenje_kursora_treb_pro");
			treb_pro.addRow(red);
			// After a new row is added, the Vrijednost of the matching product and phase is summed
			// again, as in brisanje.
			if (Opcije.cenakost || sklaid == prsid) {
				double pom_iznmaldw1 = 0;
				for (int k1 = 0; k1 < treb_pro.getRowCount(); k1++) {
					if (treb_pro.getIntAtCol(k1, "Proizvodid") == proizvod_aid && treb_pro.getIntAtCol(k1, "Fazaid") == faza_aid) {
						pom_iznmaldw1 = pom_iznmaldw1 + treb_pro.getDoubleAtCol(k1, "Vrijednost");
					}
				}
				for (int j = 0; j < zbir_treb.getRowCount(); j++) {
					if (zbir_treb.getIntAtCol(j, "Proizvodid") == proizvod_aid && zbir_treb.getIntAtCol(j, "Fazaid") == faza_aid) {
						if (pom_iznmaldw1 != 0) {
							zbir_treb.setValueAt(pom_iznmaldw1, j, "Vrijednost");
							zbir_treb.setValueAt(pom_iznmaldw1 / zbir_treb.getDoubleAtCol(j, "Kol"), j, "Cijena");
						} else
							zbir_treb.removeRow(j);
					}
				}
			}
			result = true;
		}
		return result;
	}

    /**
     * Validates the form from the top down to aControl: every check above that field runs on each
     * call, and the method returns as soon as it reaches the branch for aControl. A field's branch
     * mostly checks the field placed before it; reaching txtFaza_a, for example, validates the
     * typed product. A false return shows a message and puts focus on the field to correct.
     * Several branches also load data, propose numbers and compute prices.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        // Runs after saEkrana, so the usage-percent widgets follow the vrprom currently typed.
        iskoristenjeVidljivo();

        /*
         * Dokument moze biti sa vise stavki
         * 1-razduzuju se sirovine i zaduzuje gotov proizvod
         * 2-razduzuju se sirovine i zaduzuju se sirovine
         * 3-razduzuje se gotov proizvod i zaduzuju se sirovine
         * i ima zaglavlje i stavke
         */
        if (aControl == txtSifras || aControl == txtVrprom || aControl == txtPrs || aControl == txtDok || aControl == txtDpo) {
            // Leaving any header key field (warehouse, vrprom, second warehouse, DOK or date)
            // empties both grids, the item fields and the totals, so rows from another key never
            // stay on screen.
            slogPronadjen = false;
            naEkran();
            stavkaPronadjena = false;
            naEkranStavku();
            konstruisiZbir_treb();
            konstruisiTreb_pro();
            podesiSaldo();
            sumiranje();
        }

        // Leaving the first field returns before its lookup; the warehouse is looked up on every
        // later call.
        if (aControl == txtSifras) {
            return true;
        }
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite skladi\u0161te !");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // Warehouse lookup by code within the current company; sklaid 0 means the code does not
        // exist and stops validation here.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        vrsta_skla = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";

        if (sklaid == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladi\u0161te pod tom \u0161ifrom!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

//	 VrProm

        if (aControl == txtVrprom) {
            return true;
        }

        // Only 1, 2 and 3 are accepted; the caption next to the field is set from the accepted
        // value.
        if (vrprom != 1 && vrprom != 2 && vrprom != 3) {
            SwingUtil.prikaziNeispravanUnos(this, "Vrsta promjene moze biti 1(razduzuju se sirovine i zaduzuje gotov proizvod), 2(razduzuju se sirovine i zaduzuju se sirovine) ili 3(razduzuje se gotov proizvod i zaduzuju se sirovine) !");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        if (vrprom == 1) {
            txtVrpromNatpis.setText("G.PROIZVOD IZ SIROVINA");
        }
        if (vrprom == 2) {
            txtVrpromNatpis.setText("SIROVINE IZ SIROVINA");
        }
        if (vrprom == 3) {
            txtVrpromNatpis.setText("RASTAVNICA");
            iskoristenjeVidljivo();
        }
//	 Drugo skladiste

        if (aControl == txtPrs) {
            return true;
        }
        if (prs == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite skladiste !");
            SwingUtil.setFocusTo(txtPrs, true);
            return false;
        }
        // Second warehouse lookup; prsid and prsVrsta feed material prices, stock and all prsid
        // documents.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", prs);
        CursorTableModel rs1 = readTab("skla");
        prsid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
        prsVrsta = !rs1.isEmpty() ? rs1.getStringAtCol("VRSTA_SKLADISTA") : "";
        if (rs1.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladi\u0161te pod tom \u0161ifrom !");
            SwingUtil.setFocusTo(txtPrs, true);
            return false;
        }

//	 broj.dokumenta
        if (aControl == txtDok) {

            // Parameters follow the placeholders of the query below: sklaid, godina only when
            // Opcije.viseGodina is on, then PU with prsid for vrprom 2, or TU with 0 otherwise.
            ArrayList<Object> paramsDok = new ArrayList<>();
            paramsDok.add(sklaid);
            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            paramsDok.add((vrprom == 2) ? "PU" : "TU");
            paramsDok.add((vrprom == 2) ? prsid : 0);

            // trazi se prvi broj koji nije zauzet ni na jednom od dva povezana dokumenta
            boolean nemaDok = false;
            Integer minDok = 0;
            // Repeats until nemaDok is true, so it ends only when a number free in the sklaid
            // series is also unused by the paired document in prsid (PI for vrprom 2, TI
            // otherwise).
            for (int i = 0; i < 1; i = nemaDok ? 1 : 0) {
                minDok = PrviSlobodanBrojListener.pronadji(minDok, txtDok, "PROMET", "DOK", " where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=?  AND  PRSID=? ", paramsDok, "DOK");

                // Checks whether the paired document in prsid already uses the proposed number.
                dodajUslov("SKLAID", prsid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", (vrprom == 2) ? "PI" : "TI");
                dodajUslov("DOK", minDok);
                dodajUslov("PRSID", (vrprom == 2) ? sklaid : 0);
                CursorTableModel rs2 = readTab("promet");
                nemaDok = rs2.isEmpty();
                if (!nemaDok) {
                    paramsDok.clear();
                    paramsDok.add(prsid);
                    if (Opcije.viseGodina) {
                        paramsDok.add(godina);
                    }
                    paramsDok.add((vrprom == 2) ? "PI" : "TI");
                    paramsDok.add((vrprom == 2) ? sklaid : 0);

                    // When the number is taken, the first free number of the prsid series less one
                    // becomes the starting point of the next search, and the parameter list is
                    // restored for the sklaid series.
                    minDok = PrviSlobodanBrojListener.pronadji(minDok, txtDok, "PROMET", "DOK", " where  SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND VRPROM=?  AND  PRSID=?  ", paramsDok) - 1;

                    paramsDok.clear();
                    paramsDok.add(sklaid);
                    if (Opcije.viseGodina) {
                        paramsDok.add(godina);
                    }
                    paramsDok.add((vrprom == 2) ? "PU" : "TU");
                    paramsDok.add((vrprom == 2) ? prsid : 0);
                }
            }
            // Leaving txtDok returns right after proposing the number; the non-zero check runs on
            // later fields.
            return true;
        } else {
            if (dok == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta !");
                SwingUtil.setFocusTo(txtDok, true);
                return false;
            }
        }

        // Every call that gets past the DOK check clears these flags, so the next citanje reads
        // the stored documents again.
        prva = false;
        druga = false;
        treca = false;

//	 Datum prometa

        if (aControl == txtDpo) {
            return true;
        }

        if (dpo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum trebovanja !");
            SwingUtil.setFocusTo(txtDpo, true);
            return false;
        }

        // Unless Procedure.kor_javna is 45, the date is refused when Procedure.brojDanaOdDo, taken
        // in either order of dpo and today, exceeds 7.
        if (Procedure.kor_javna != 45
                && (Procedure.brojDanaOdDo(dpo, new Date()) > 7 || Procedure.brojDanaOdDo(new Date(), dpo) > 7)) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum.");
            SwingUtil.setFocusTo(txtDpo, true);
            return false;
        }

        if (aControl == txtERP) {
            return true;
        }

        // Leaving the work-order field also clears the deletion flag, so the next txtProizvod
        // validation may load and reprice zbir_treb again.
        if (aControl == txtRadNal) {
            prva = false;
            druga = false;
            treca = false;
            brisanje = false;
            return true;
        }
        if (radnal == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj radnog naloga !");
            SwingUtil.setFocusTo(txtRadNal, true);
            return false;
        }

//	 Proizvod za proizvodnju

        if (aControl == txtProizvod) {
            // Leaving txtProizvod loads products only when zbir_treb is empty and brisanje is
            // false, then prices zbir_treb and refreshes its totals.
            bioNaRbr = false;
            if (!brisanje) {
                if (zbir_treb.isEmpty()) {
                    if (erp.equalsIgnoreCase("D")) {
                        ArrayList<Object> paramsMala = new ArrayList<>();
                        paramsMala.add(sklaid);
                        paramsMala.add(godina);
                        paramsMala.add(radnal);
                        pom_radnal = DataCollector.vratiKursorZa(SQL_MALALISTA1, paramsMala);

                        for (int l = 0; l < pom_radnal.getRowCount(); l++) { //provjerimo da li ima za razduziti
                            // With the ERP field D each product comes from SQL_MALALISTA1 by nomen
                            // ID, and its phase is the phase with code 1 of that product.
                            dodajUslov("ID", pom_radnal.getIntAtCol(l, "NOMENID"));
                            CursorTableModel rs2 = readTab("nomen");
                            proizvodid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
                            nomen_sifra = !rs2.isEmpty() ? rs2.getIntAtCol("SIFRA") : 0;
                            nomen_naziv = !rs2.isEmpty() ? rs2.getStringAtCol("NAZIV") : "";

                            dodajUslov("PROIZVODID", proizvodid);

                            dodajUslov("SIFRA", 1);
                            rs2 = readTab("faza");
                            fazaid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
                            // The price is left in Procedure.pom_prodajna_cena and used below for
                            // the row's price and value.
                            Procedure.cenaNomen(proizvodid, sklaid, godina, vrsta_skla);

                            ArrayList<Object> params = new ArrayList<>();
                            params.add(sklaid);
                            params.add(godina);
                            params.add(radnal);
                            params.add(proizvodid);
                            // Quantity already received for this product on TU documents with OPIS
                            // MES for this work order in sklaid. Example: 10 produced and 6
                            // received leave 4; 12 received set it to 0 and no row is added.
                            String sql = "select sum(PS.KOL)KOL from promet P left outer join promets PS ON P.ID=PS.PROMETID  WHERE P.SKLAID=? AND P.GODINA=? AND P.VRPROM='TU' AND P.BR_NAL=? AND P.OPIS='MES' AND PS.NOMENID=? ";
                            CursorTableModel pom_zaduzeno = DataCollector.vratiKursorZa(sql, params);
                            if (!pom_zaduzeno.isEmpty()) {
                                if (pom_zaduzeno.getDoubleAtCol("KOL") > pom_radnal.getDoubleAtCol(l, "PROIZVEDENO")) {
                                    pom_radnal.setValueAt(0, l, "PROIZVEDENO");
                                } else {
                                    pom_radnal.setValueAt(pom_radnal.getDoubleAtCol(l, "PROIZVEDENO") - pom_zaduzeno.getDoubleAtCol("KOL"), l, "PROIZVEDENO");
                                }
                            }

                            if (pom_radnal.getDoubleAtCol(l, "PROIZVEDENO") > 0) {
                                // Values follow the first eight columns of konstruisiZbir_treb;
                                // the phase code is fixed at 1 and the value is quantity times
                                // price, unrounded.
                                Vector<Object> red = new Vector<>();
                                red.add(nomen_sifra);
                                red.add(nomen_naziv);
                                red.add(1);
                                red.add(pom_radnal.getDoubleAtCol(l, "PROIZVEDENO"));
                                red.add(Procedure.pom_prodajna_cena);
                                red.add(pom_radnal.getDoubleAtCol(l, "PROIZVEDENO") * Procedure.pom_prodajna_cena);
                                red.add(proizvodid);
                                red.add(fazaid);

                                SystemOut.println("punjenje_kursora_zbir_treb");
                                zbir_treb.addRow(red);
                            }
                        }
                    } else {
                        // Without ERP the products come from SQL_MALALISTA over "MSSQL", using
                        // KolicinaDobrih where the ERP path uses PROIZVEDENO.
                        String idw = godina + TextUtil.padLeft(sifras + "", 2, "0") + radnal;
                        ArrayList<Object> paramsMala = new ArrayList<>();
                        paramsMala.add(idw);
                        pom_radnal = DataCollector.vratiKursorZa(SQL_MALALISTA, paramsMala, "MSSQL");

                        for (int l = 0; l < pom_radnal.getRowCount(); l++) { //provjerimo da li ima za razduziti
                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                            dodajUslov("SIFRA", pom_radnal.getIntAtCol(l, "Proizvod"));
                            CursorTableModel rs2 = readTab("nomen");
                            proizvodid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
                            nomen_sifra = !rs2.isEmpty() ? rs2.getIntAtCol("SIFRA") : 0;
                            nomen_naziv = !rs2.isEmpty() ? rs2.getStringAtCol("NAZIV") : "";

                            dodajUslov("PROIZVODID", proizvodid);
                            dodajUslov("SIFRA", 1);
                            rs2 = readTab("faza");
                            fazaid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;

                            Procedure.cenaNomen(proizvodid, sklaid, godina, vrsta_skla);

                            ArrayList<Object> params = new ArrayList<>();
                            params.add(sklaid);
                            params.add(godina);
                            params.add(radnal);
                            params.add(proizvodid);
                            String sql = "select sum(PS.KOL)KOL from promet P left outer join promets PS ON P.ID=PS.PROMETID  WHERE P.SKLAID=? AND P.GODINA=? AND P.VRPROM='TU' AND P.BR_NAL=? AND P.OPIS='MES' AND PS.NOMENID=? ";
                            CursorTableModel pom_zaduzeno = DataCollector.vratiKursorZa(sql, params);
                            if (!pom_zaduzeno.isEmpty()) {
                                if (pom_zaduzeno.getDoubleAtCol("KOL") > pom_radnal.getDoubleAtCol(l, "KolicinaDobrih")) {
                                    pom_radnal.setValueAt(0, l, "KolicinaDobrih");
                                } else {
                                    pom_radnal.setValueAt(pom_radnal.getDoubleAtCol(l, "KolicinaDobrih") - pom_zaduzeno.getDoubleAtCol("KOL"), l, "KolicinaDobrih");
                                }
                            }
                            if (pom_radnal.getDoubleAtCol(l, "KolicinaDobrih") > 0) {
                                Vector<Object> red = new Vector<>();
                                red.add(nomen_sifra);
                                red.add(nomen_naziv);
                                red.add(1);
                                red.add(pom_radnal.getDoubleAtCol(l, "KolicinaDobrih"));
                                red.add(Procedure.pom_prodajna_cena);
                                red.add(pom_radnal.getDoubleAtCol(l, "KolicinaDobrih") * Procedure.pom_prodajna_cena);
                                red.add(proizvodid);
                                red.add(fazaid);

                                SystemOut.println("punjenje_kursora_zbir_treb");
                                zbir_treb.addRow(red);
                            }
                        }
                    }
                }

                // For vrprom 1 and 2 with cost pricing on, or one warehouse on both sides, each
                // product gets its cost price from prsid. The decimals come from the option, or 6,
                // and the value is rounded to 2. Example: Kol 4 at 12.345678 gives 49.38. For
                // vrprom 3 the selling price in prsid is used and the value is left unrounded.
                if (vrprom != 3) {
                    if (Opcije.cenakost || prsid == sklaid) {
                        for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                            int decimaleCijena = Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA) ? Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA) : 6;

                            double cena_kost = Procedure.cenaKostanjaProizvoda(zbir_treb.getIntAtCol(i, "Proizvodid"), zbir_treb.getIntAtCol(i, "Fazaid"), prsid, godina, prsVrsta, decimaleCijena);
                            zbir_treb.setValueAt(cena_kost, i, "Cijena");
                            zbir_treb.setValueAt(NumberUtil.round(zbir_treb.getDoubleAtCol(i, "Kol") * cena_kost, 2), i, "Vrijednost");
                        }
                    }
                } else {
                    for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                        SystemOut.println("cenaa-");
                        Procedure.cenaNomen(zbir_treb.getIntAtCol(i, "Proizvodid"), prsid, godina, prsVrsta);
                        zbir_treb.setValueAt(Procedure.pom_prodajna_cena, i, "Cijena");
                        zbir_treb.setValueAt(zbir_treb.getDoubleAtCol(i, "Kol") * Procedure.pom_prodajna_cena, i, "Vrijednost");
                    }
                }
                podesiSaldo();
            }
            return true;
        }
        // A product code or at least one zbir_treb row is required before any later field.
        if (proizvod == 0 && zbir_treb.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite bar jedan proizvod za proizvodnju !");
            SwingUtil.setFocusTo(txtProizvod, true);
            return false;
        }


        // A typed product must exist in nomen, filtered by company when Opcije.nomenpred is on,
        // and carry PROIZVOD P; its ID, name and OZNAKA are kept for osvjeziGrid.
        if (proizvod != 0) {
            if (Opcije.nomenpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", proizvod);
            CursorTableModel rs2 = readTab("nomen");
            proizvodid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
            proiz = !rs2.isEmpty() ? rs2.getStringAtCol("PROIZVOD") : "";
            proizvodNaziv = !rs2.isEmpty() ? rs2.getStringAtCol("NAZIV") : "";
            oznakaArtikla = !rs2.isEmpty() ? rs2.getStringAtCol("OZNAKA") : "";

            if (rs2.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");
                SwingUtil.setFocusTo(txtProizvod, true);
                return false;
            } else {
                if (!proiz.equalsIgnoreCase("P")) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ovaj artikal nije oznacen kao proizvod !");
                    SwingUtil.setFocusTo(txtProizvod, true);
                    return false;
                }

            }
        }
//	 Faza

        if (aControl == txtFaza) {
            // With no product typed, the phase step goes straight to the items: treb_pro is
            // rebuilt from the material list and focus moves to the item number.
            if (proizvod == 0) {
                sumiranjeIzSastavnice();
                txtRbr.setText("");
                SwingUtil.setFocusTo(txtRbr, true);
            }
            return true;
        }
        if (aControl == txtKol) {
            // The phase is looked up for the chosen product; both a zero code and an unknown phase
            // stop here.
            if (faza != 0) {
                dodajUslov("PROIZVODID", proizvodid);
                dodajUslov("SIFRA", faza);
                CursorTableModel rs2 = readTab("faza");
                fazaid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
                fazaNatpis = !rs2.isEmpty() ? rs2.getStringAtCol("OPIS") : "";
                txtFazaNatpis.setText(fazaNatpis);
            }
            if (this.faza == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
                SwingUtil.setFocusTo(txtFaza, true);
                return false;
            }
            if (fazaid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
                SwingUtil.setFocusTo(txtFaza, true);
                return false;
            }

            // Prefills quantity, price and value from the zbir_treb row with this product and
            // phase, or zeros for a new one.
            kol = 0.00;
            cijena = 0.00;
            vred = 0.00;
            for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                if (proizvodid == zbir_treb.getIntAtCol(i, "Proizvodid")) {
                    if (fazaid == zbir_treb.getIntAtCol(i, "Fazaid")) {
                        kol = zbir_treb.getDoubleAtCol(i, "Kol");
                        cijena = zbir_treb.getDoubleAtCol(i, "Cijena");
                        vred = zbir_treb.getDoubleAtCol(i, "Vrijednost");
                    }
                }
            }
            txtKol.setText(kol + "");
            txtCijena.setText(cijena + "");
            txtVRed.setText(vred + "");
            txtKol.selectAll();
            return true;
        }

//	 Cijena

        if (aControl == txtCijena) {
            // A zero quantity means deleting the zbir_treb row for this product and phase after
            // confirmation; focus then goes back to the product field with false returned.
            if (kol == 0) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA \u017dELITE BRISANJE ?");
                if (!potvrda) {
                    SwingUtil.setFocusTo(txtKol, true);
                    return false;
                }
                brisanje = false;
                for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                    if (zbir_treb.getIntAtCol(i, "Proizvodid") == proizvodid) {
                        if (zbir_treb.getIntAtCol(i, "Fazaid") == fazaid) {
                            brisanje = true;
                            zbir_treb.removeRow(i);
                            podesiSaldo();
                            SwingUtil.setFocusTo(txtProizvod, true);
                            return false;
                        }
                    }
                }
                if (!brisanje) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoje podaci za brisanje !");
                    SwingUtil.setFocusTo(txtKol, true);
                    return false;
                }
                return true;
            }
            // Otherwise the price is proposed from the product's price in sklaid and shown
            // selected for editing.
            Procedure.cenaNomen(proizvodid, sklaid, godina, vrsta_skla);
            cijena = Procedure.pom_prodajna_cena;
            txtCijena.setText(cijena + "");
            txtCijena.selectAll();
            return true;
        }
        // Every call past the price field recomputes the value when the price is nonzero. Example:
        // 3 units at 4.12 give 12.36.
        if (cijena != 0) {
            vred = NumberUtil.round(this.kol * this.cijena, 2);
            txtVRed.setText(vred + "");
        }
//	 VRed

        if (aControl == txtVRed) {
//			  Stavka se upisuje u grid

            if (bioNaRbr) {
                // Arriving here after the item number has been visited restarts product entry
                // instead of storing the product.
                rbr = 0;
                bioNaRbr = false;
                SwingUtil.setFocusTo(txtProizvod, true);
                return false;
            }
            dodajUGrid = true;
            boolean potvrda;
            // Updates the zbir_treb row with the same product and phase, or marks the entry for
            // appending when there is none.
            for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                if (proizvodid == zbir_treb.getIntAtCol(i, "Proizvodid")) {
                    if (fazaid == zbir_treb.getIntAtCol(i, "Fazaid")) {
                        dodajUGrid = false;
                        zbir_treb.setValueAt(kol, i, "Kol");
                        zbir_treb.setValueAt(cijena, i, "Cijena");
                        zbir_treb.setValueAt(vred, i, "Vrijednost");
                    }
                }
            }

            if (dodajUGrid) {
                osvjeziGrid();
            }

            podesiSaldo();

            // Yes returns to the product field for another product; no rebuilds the items from the
            // material list and moves to the item number.
            potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI ZELITE DA UNESETE JOS PROIZVODA ZA TREBOVANJE REPROMATERIJALA ?");
            if (potvrda) {
                SwingUtil.setFocusTo(txtProizvod, true);
                return false;
            }
            txtRbr.setText("");
            sumiranjeIzSastavnice();

            SwingUtil.setFocusTo(txtRbr, true);
            return true;
        }
        // Every item field needs at least one product in zbir_treb.
        if (this.zbir_treb.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite bar jedan proizvod za proizvodnju !");
            SwingUtil.setFocusTo(txtProizvod, true);
            return false;
        }

//	 Rbr

        if (aControl == txtRbr) {
            // Proposes the next item number as the last treb_pro row's first column (Rbr) plus 1,
            // or 1 when the table is empty. Example: a last Rbr of 7 proposes 8. Totals are then
            // refreshed and the item fields cleared.
            bioNaRbr = true;
            if (treb_pro.getRowCount() != 0) {
                txtRbr.setText((Integer.valueOf(treb_pro.getValueAt(treb_pro.getRowCount() - 1, 0).toString()) + 1) + "");
            } else {
                txtRbr.setText("1");
            }
            rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
            txtRbr.selectAll();

            sumiranje();
            popuniSaldo();
            podesiSaldo();
            stavkaPronadjena = false;
            naEkranStavku();
            return true;
        }
        if (aControl == txtSifran) {
            // An item number of 0 is refused before any material is entered.
            if (this.rbr == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");
                SwingUtil.setFocusTo(txtRbr, true);
                return false;
            }
            return true;
        }

//	 Nomen

        if (aControl == txtProizvod_a) {
            // The material code must exist in nomen, filtered by company when Opcije.nomenpred is
            // on; its ID, name, unit and tax id go into the item.
            if (sifran != 0) {
                if (Opcije.nomenpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", sifran);
                CursorTableModel rs2 = readTab("nomen");

                nomenid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
                sifranNatpis = !rs2.isEmpty() ? rs2.getStringAtCol("NAZIV") : "";
                jedinicaMjere = !rs2.isEmpty() ? rs2.getStringAtCol("JM") : "";
                porezid = !rs2.isEmpty() ? rs2.getIntAtCol("POREZID") : 0;

                if (rs2.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravna sifra nomenklature !");
                    SwingUtil.setFocusTo(txtSifran, true);
                    return false;
                }
                return true;
            }
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna sifra nomenklature !");
            SwingUtil.setFocusTo(txtSifran, true);
            return false;
        }
//	 ProizvodPrivremeno

        if (aControl == txtFaza_a) {
            // The item's product must exist and carry PROIZVOD P; its ID goes into proizvod_aid
            // for the later phase and value checks.
            if (proizvod_a != 0) {
                if (Opcije.nomenpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", proizvod_a);
                CursorTableModel rs2 = readTab("nomen");
                postoji = !rs2.isEmpty();
                proizvod_aid = postoji ? rs2.getIntAtCol("ID") : 0;
                proiz = postoji ? rs2.getStringAtCol("PROIZVOD") : "";
                if (!postoji) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");
                    SwingUtil.setFocusTo(txtProizvod_a, true);
                    return false;
                }
                if (!proiz.equalsIgnoreCase("P")) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ovaj artikal nije oznacen kao proizvod !");
                    SwingUtil.setFocusTo(txtProizvod_a, true);
                    return false;
                }
                postoji = false;
                return true;
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");
                SwingUtil.setFocusTo(txtProizvod_a, true);
                return false;
            }
        }

//	 FazaPrivremeno

        if (aControl == txtProcenatIskoristenja) {
            // Resolves the item's phase for proizvod_aid and requires a zbir_treb row with this
            // product and phase. It then shows stock and price from prsid, the stock value and the
            // item value.
            if (faza_a != 0) {
                dodajUslov("PROIZVODID", proizvod_aid);
                dodajUslov("SIFRA", faza_a);
                CursorTableModel rs2 = readTab("faza");
                faza_aid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
                if (rs2.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
                    SwingUtil.setFocusTo(txtFaza_a, true);
                    return false;
                }
                pronasaoFazu = false;
                for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                    if (zbir_treb.getIntAtCol(i, "Proizvodid") == proizvod_aid) {
                        if (zbir_treb.getIntAtCol(i, "Fazaid") == faza_aid) {
                            pronasaoFazu = true;
                        }
                    }
                }
                if (!pronasaoFazu) {
                    SwingUtil.prikaziNeispravanUnos(this, "Uneli ste pogresan proizvod ili fazu !");
                    SwingUtil.setFocusTo(txtProizvod_a, true);
                    return false;
                }

                dodajUslov("SKLAID", prsid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("NOMENID", nomenid);
                CursorTableModel rs3 = readTab("lager");
                spoljnaPronadjena = !rs3.isEmpty();
                zalihe = spoljnaPronadjena ? NumberUtil.round(rs3.getDoubleAtCol("KOLUL") - rs3.getDoubleAtCol("KOLIZ"), 3) : 0.00;
                txtZalihe.setText(zalihe + "");

                Procedure.cenaNomen(nomenid, prsid, godina, prsVrsta);
                malcen = Procedure.pom_prodajna_cena;
                txtMalcen.setText(malcen + "");

                // For a prsid warehouse of kind P the stock value is VREDPRODUL minus VREDPRODIZ
                // rounded to 2, or 0 without a lager row; for other kinds it is price times stock
                // rounded to 3.
                txtVredLager.setText(prsVrsta.equalsIgnoreCase("P") ? (spoljnaPronadjena ? NumberUtil.round(rs3.getDoubleAtCol("VREDPRODUL") - rs3.getDoubleAtCol("VREDPRODIZ"), 2) : 0.00) + "" : NumberUtil.round(malcen * zalihe, 3) + "");
                txtIznmald.setText(NumberUtil.round(malcen * norKol, 3) + "");

                return true;
            }
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
            SwingUtil.setFocusTo(txtFaza_a, true);
            return false;
        }


//	 NormKol

        if (aControl == txtNorKol) {
            // For vrprom other than 3 the percent field is hidden, so this branch repeats the
            // phase, stock and price steps of the percent branch.
            if (vrprom != 3) {
                if (faza_a != 0) {
                    dodajUslov("PROIZVODID", proizvod_aid);
                    dodajUslov("SIFRA", faza_a);
                    CursorTableModel rs2 = readTab("faza");
                    faza_aid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
                    if (rs2.isEmpty()) {
                        SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
                        SwingUtil.setFocusTo(txtFaza_a, true);
                        return false;
                    }
                    pronasaoFazu = false;
                    for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                        if (zbir_treb.getIntAtCol(i, "Proizvodid") == proizvod_aid) {
                            if (zbir_treb.getIntAtCol(i, "Fazaid") == faza_aid) {
                                pronasaoFazu = true;
                            }
                        }
                    }
                    if (!pronasaoFazu) {
                        SwingUtil.prikaziNeispravanUnos(this, "Uneli ste pogresan proizvod ili fazu !");
                        SwingUtil.setFocusTo(txtProizvod_a, true);
                        return false;
                    }

                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("NOMENID", nomenid);
                    CursorTableModel rs3 = readTab("lager");
                    spoljnaPronadjena = !rs3.isEmpty();
                    zalihe = spoljnaPronadjena ? NumberUtil.round(rs3.getDoubleAtCol("KOLUL") - rs3.getDoubleAtCol("KOLIZ"), 3) : 0.00;
                    txtZalihe.setText(zalihe + "");

                    Procedure.cenaNomen(nomenid, prsid, godina, prsVrsta);
                    malcen = Procedure.pom_prodajna_cena;
                    txtMalcen.setText(malcen + "");

                    txtVredLager.setText(prsVrsta.equalsIgnoreCase("P") ? (spoljnaPronadjena ? NumberUtil.round(rs3.getDoubleAtCol("VREDPRODUL") - rs3.getDoubleAtCol("VREDPRODIZ"), 2) : 0.00) + "" : NumberUtil.round(malcen * zalihe, 3) + "");
                    txtIznmald.setText(NumberUtil.round(malcen * norKol, 3) + "");
                } else {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
                    SwingUtil.setFocusTo(txtFaza_a, true);
                    return false;
                }
            } else {
                // For vrprom 3 a nonzero percent sets the quantity to that share of the zbir_treb
                // quantity total. Example: 25 percent of a total of 80 gives 20.0.
                if (procenatIskoristenja != 0) {
                    txtNorKol.setText(NumberUtil.round(procenatIskoristenja * saldoKolicina / 100.0, 3) + "");
                    txtNorKol.selectAll();
                }
            }
            return true;
        }

        if (aControl == txtIznmald) {
            // For vrprom 3 the price is taken from sklaid and the percent is recomputed from the
            // quantity. Example: 20 of a total of 80 gives 25.0. The item value is then quantity
            // times price rounded to 2, such as 20 at 2.5 giving 50.0.
            if (vrprom == 3) {
                Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
                malcen = Procedure.pom_prodajna_cena;
                txtMalcen.setText(malcen + "");
                txtProcenatIskoristenja.setText(NumberUtil.round(norKol / saldoKolicina * 100.0, 3) + "");
            }
            vrijednost = NumberUtil.round(norKol * malcen, 2);
            txtIznmald.setText(vrijednost + "");
            txtIznmald.selectAll();
            vred = NumberUtil.round(kol * cijena, 2);

            return true;
        }

//	 Iznred

        vrijednost = NumberUtil.strToDoubleDef(txtIznmald.getText().trim(), 0.00);
        // On later fields the price is derived back from the typed value and rounded to 3.
        // Example: a value of 45.5 for 7 units gives 6.5.
        malcen = NumberUtil.round(vrijednost / norKol, 3);
        txtMalcen.setText(malcen + "");
        SystemOut.println("***********norKol********" + norKol);
        SystemOut.println("***********vrijednost********" + vrijednost);
        SystemOut.println("***********malcen********" + malcen);
        return true;
    }

    /**
     * Replaces zbir_treb with a new empty model in this column order; every row built elsewhere
     * must follow it, and tables bound to the old model show it until rebound.
     */
    public void konstruisiZbir_treb() {

        Vector<String> kolone = new Vector<>();
        kolone.add("Proizvod");
        kolone.add("Naziv");
        kolone.add("Faza");
        kolone.add("Kol");
        kolone.add("Cijena");
        kolone.add("Vrijednost");

        kolone.add("Proizvodid");
        kolone.add("Fazaid");
        kolone.add("IZND");
        kolone.add("OZNAKA");

        SystemOut.println("kursor");
        zbir_treb = new CursorTableModel(kolone);
    }

    /**
     * Replaces treb_pro with a new empty model. Iskoristenost exists only for vrprom 3 and shifts
     * every later column index by one; SIFRAS and SKLAID carry the per-row warehouse used in
     * posting.
     */
    public void konstruisiTreb_pro() {

        Vector<String> kolone = new Vector<>();
        kolone.add("Rbr");
        kolone.add("Artikal");
        kolone.add("Naziv_artikla");
        kolone.add("Proizvod");
        kolone.add("Faza");
        if (vrprom == 3) {
            kolone.add("Iskoristenost");
        }
        kolone.add("Norm_Kolicina");
        kolone.add("Zalihe");
        kolone.add("Cijena");
        kolone.add("Vrijednost");
        kolone.add("Dpo");
        kolone.add("Dok");
        kolone.add("Radnal");
        kolone.add("Jm");
        kolone.add("Porezid");
        kolone.add("Nomenid");
        kolone.add("Proizvodid");
        kolone.add("Fazaid");
        kolone.add("IZND");
        kolone.add("SIFRAS");
        kolone.add("SKLAID");

        treb_pro = new CursorTableModel(kolone);
    }

    /**
     * Appends the product just entered to zbir_treb. The ID, name and OZNAKA come from the last
     * lookups in unosIspravanDo, and the codes and amounts from the screen.
     */
    public void osvjeziGrid() {
        saEkrana();
        Vector<Object> red = new Vector<>();
        red.add(proizvod);
        red.add(proizvodNaziv);
        red.add(faza);
        red.add(kol);
        red.add(cijena);
        red.add(vred);

        red.add(proizvodid);
        red.add(fazaid);
        red.add("IZND");
        red.add(oznakaArtikla);
        SystemOut.println("punjenje_kursora");
        zbir_treb.addRow(red);

    }

    /**
     * Binds the small table to zbir_treb, rebuilds treb_pro from the material list, then lets
     * configureTable move the main table to treb_pro.
     */
    @Override
    public void onShow() {
        getTableMala().setModel(zbir_treb);
        configureTableMala();

        konstruisiTreb_pro();
        sumiranjeIzSastavnice();
        tblSpisak.setModel(zbir_treb);
        configureTable();

    }

    /**
     * Creates the small table on first use and returns the same instance afterwards.
     */
    public final JTable getTableMala() {

        if (tblSpisakMali == null) {
            tblSpisakMali = createTableMala();
        }
        SystemOut.println("tblSpisakMali");
        return tblSpisakMali;

    }

    /**
     * The small table is sized by Procedure.fw and fh. Below fh 1 the header font is plain;
     * otherwise it is bold and rows are fh times 20 high. The header size is fh times 11 but never
     * under 9. Example: fh 0.8 gives 9, fh 1.2 gives 13 with rows 24 high.
     */
    protected JTable createTableMala() {

        JTable table = new JTable(zbir_treb);
        table.setPreferredScrollableViewportSize(new Dimension((int) (Procedure.fw * 300), (int) (Procedure.fh * 80)));
        if (Procedure.fh < 1) {
            table.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (Procedure.fh * 11), 9)));
        } else {
            table.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (Procedure.fh * 11), 9)));
            table.setRowHeight((int) (Procedure.fh * 20));
        }
        table.setFont(fontPolja);
        table.addMouseListener(new MouseInputAdapter() {

            // A click on a cell passes the row, column, double-click state and the name MALA to
            // onItemSelect; clicks outside any cell are ignored.
            @Override
            public void mouseClicked(MouseEvent aEvent) {
                JTable table = (JTable) aEvent.getComponent();
                int row = table.getSelectedRow();
                int col = table.getSelectedColumn();

                String name = "MALA";
                if (row > -1 && col > -1) {
                    onItemSelect(row, col, aEvent.getClickCount() > 1, name);
                }
            }
        });

        table.setBackground(new Color(150, 238, 221));
        // Not focusable, so Tab never stops on the small table during field entry.
        table.setFocusable(false);
        table.setSelectionBackground(Color.blue);

        return table;

    }

    /**
     * Does nothing while treb_pro has no columns; otherwise binds the main table to treb_pro, sets
     * column sizes and leaves the rest to the superclass.
     */
    @Override
    protected void configureTable() {
        if (treb_pro.getColumnCount() == 0) {
            return;
        }

        getTable(5, vrprom == 3 ? 5 : 6, 220).setModel(treb_pro);
        tblSpisak.setModel(treb_pro);

        ColRowRender render = (ColRowRender) (tblSpisak.
                getDefaultRenderer(Double.class));

        // Column indices 5 and 6 are Norm_Kolicina and Zalihe when vrprom is not 3; with vrprom 3
        // both are 5, which is then Iskoristenost.
        render.postaviKoloneZaUporedivanjeZbogCrvenogReda(5, vrprom == 3 ? 5 : 6);

        SwingUtil.setColumn(tblSpisak, "Rbr", 10, 60, 90);
        SwingUtil.setColumn(tblSpisak, "Artikal", 10, 60, 90);
        SwingUtil.setColumn(tblSpisak, "Naziv_artikla", 10, 300, 370);
        SwingUtil.setColumn(tblSpisak, "Proizvod", 10, 60, 90);
        SwingUtil.setColumn(tblSpisak, "Faza", 10, 60, 90);

        if (vrprom == 3) {
            SwingUtil.setColumn(tblSpisak, "Iskoristenost", 10, 60, 90);
        }

        SwingUtil.setColumn(tblSpisak, "Norm_Kolicina", 10, 120, 150);
        SwingUtil.setColumn(tblSpisak, "Zalihe", 10, 120, 150);
        SwingUtil.setColumn(tblSpisak, "Cijena", Nazivi.Cijena(false), 10, 120, 150);
        SwingUtil.setColumn(tblSpisak, "Vrijednost", Nazivi.Vrijednost(false), 10, 120, 150);
        // Columns given 0, 0, 0 as their three sizes are the id and key columns that only posting
        // and lookups read.
        SwingUtil.setColumn(tblSpisak, "Dpo", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "Dok", 0, 0, 0);

        SwingUtil.setColumn(tblSpisak, "Radnal", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "Jm", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "Porezid", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "Nomenid", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "Proizvodid", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "Fazaid", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "IZND", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SKLAID", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFRAS", 20, 30, 50);

        super.configureTable();

    }

    /**
     * Rebinds the small table to the current zbir_treb and sets its column sizes, then scales each
     * one by Procedure.fw. Example: a preferred width of 180 with fw 1.2 becomes 216.
     */
    protected void configureTableMala() {
        if (zbir_treb.getColumnCount() == 0) {
            return;
        }
        tblSpisakMali.setModel(zbir_treb);

        SwingUtil.setColumn(tblSpisakMali, "Proizvod", 3, 12, 70);
        SwingUtil.setColumn(tblSpisakMali, "Naziv", 10, 180, 355);
        SwingUtil.setColumn(tblSpisakMali, "Faza", 10, 120, 150);
        SwingUtil.setColumn(tblSpisakMali, "Kol", 10, 120, 150);
        SwingUtil.setColumn(tblSpisakMali, "Cijena", Nazivi.Cijena(false), 10, 120, 150);
        SwingUtil.setColumn(tblSpisakMali, "Vrijednost", Nazivi.Vrijednost(false), 10, 120, 150);
        SwingUtil.setColumn(tblSpisakMali, "Proizvodid", 0, 0, 0);
        SwingUtil.setColumn(tblSpisakMali, "Fazaid", 0, 0, 0);
        SwingUtil.setColumn(tblSpisakMali, "IZND", 0, 0, 0);
        SwingUtil.setColumn(tblSpisakMali, "OZNAKA", 0, 0, 0);

        for (int i = 0; i < tblSpisakMali.getColumnCount(); i++) {
            TableColumn col = tblSpisakMali.getColumnModel().getColumn(i);
            col.setMinWidth((int) (Procedure.fw * col.getMinWidth()));
            col.setPreferredWidth((int) (Procedure.fw * col.getPreferredWidth()));
            col.setMaxWidth((int) (Procedure.fw * col.getMaxWidth()));
            col.setWidth((int) (Procedure.fw * col.getWidth()));

            tblSpisakMali.repaint();
        }

    }


    /**
     * Only logs the table name; a click on the small table changes nothing on the form.
     */
    protected void onItemSelect(int aRow, int aColumn, boolean aEditMode, String aName) {


        SystemOut.println(new StringBuilder("aName").append(aName).toString());



    }

    /**
     * Rebinds the small table first, because zbir_treb may have been replaced by a new model, then
     * totals Vrijednost and Kol over all rows and shows them rounded to 2.
     */
    @Override
    public void podesiSaldo() {
        getTableMala().setModel(zbir_treb);
        configureTableMala();
        saldoVrijednost = 0;
        saldoKolicina = 0;

        for (int i = 0; i < zbir_treb.getRowCount(); i++) {
            saldoVrijednost += zbir_treb.getDoubleAtCol(i, "Vrijednost");
            saldoKolicina += zbir_treb.getDoubleAtCol(i, "Kol");
        }
        txtSaldoVred.setText(new StringBuilder().append(NumberUtil.round(saldoVrijednost, 2)).toString());
        SystemOut.println(new StringBuilder("podesiSaldo----------------NumberUtil.round(saldoVrijednost, 2)").append(NumberUtil.round(saldoVrijednost, 2)).toString());
        txtSaldoKol.setText(new StringBuilder().append(NumberUtil.round(saldoKolicina, 2)).toString());


    }

    /**
     * Loads a stored document into both grids. For vrprom 1 zbir_treb comes from prometid and
     * treb_pro from the TI in prsid with the same DOK; for vrprom 2 only treb_pro is read, from
     * prometidDonja. For vrprom 3 neither grid is reloaded here, and the screen and totals are
     * refreshed in every case.
     */
    public void sumiranjeIzMalproma() {

        if (vrprom == 1) {
            ArrayList<Object> params = new ArrayList<>();
            params.add(prometid);

            zbir_treb = DataCollector.vratiKursorZa(SQL_SELEKCIJA, params);

            // The TI header is looked up here by its key, because citanje stops after finding the
            // TU header.
            dodajUslov("SKLAID", prsid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "TI");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", 0);
            CursorTableModel rs = readTab("promet");
            prometidDonja = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

            params = new ArrayList<>();
            params.add(prometidDonja);
            treb_pro = DataCollector.vratiKursorZa(SQL_SELEKCIJA1, params);
        }

        if (vrprom == 2) {

            ArrayList<Object> params1 = new ArrayList<>();
            params1.add(prometidDonja);
            treb_pro = DataCollector.vratiKursorZa(SQL_SELEKCIJA1, params1);

        }//end vrprom

        naEkran();
        naEkranStavku();
        sumiranje();
        podesiSaldo();
        popuniSaldo();
    }

    /**
     * With cost pricing on, or one warehouse on both sides, and vrprom not 3, each zbir_treb row
     * takes the summed value of its matching items. Example: items of 30.25 and 19.75 with Kol 4
     * give 50.0 and a Cijena of 12.5. A product with no item value is removed. The main table is
     * then rebound to treb_pro and its totals refreshed.
     */
    public void sumiranje() {
        if (Opcije.cenakost || sklaid == prsid) {

            if (vrprom != 3) {
                /// kreni u sumiranje
                for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                    SystemOut.println(new StringBuilder("sumiranje--------<<<<>>>>>>--------zbir_treb.getRowCount()").append(zbir_treb.getRowCount()).toString());
                    pom_iznmaldw = 0.0;
                    for (int j = 0; j < treb_pro.getRowCount(); j++) {
                        SystemOut.println(new StringBuilder("sumiranje--------<<<<>>>>>>--------treb_pro.getRowCount()").append(treb_pro.getRowCount()).toString());
                        SystemOut.println(new StringBuilder("sumiranje--------<<<<>>>>>>--------treb_pro.getRowCount()").append(treb_pro.getRowCount()).toString());
                        if (treb_pro.getIntAtCol(j, "Proizvodid") == zbir_treb.getIntAtCol(i, "Proizvodid") && treb_pro.getIntAtCol(j, "Fazaid") == zbir_treb.getIntAtCol(i, "Fazaid")) {

                            pom_iznmaldw += treb_pro.getDoubleAtCol(j, "Vrijednost"); /// inkrementiraj iznos
                        }
                    }
                    SystemOut.println(new StringBuilder("<<<<<<<<<<<<<<<<<<<<<VRIJEDNOST**pom_iznmaldw******SUMIRANJE-----").append(pom_iznmaldw).append("RBR--").append(i).toString());
                    SystemOut.println(new StringBuilder("<<<<<<<<<<<<<<<<<<<<<VRIJEDNOST**pom_iznmaldw******SUMIRANJE-----").append((NumberUtil.round(pom_iznmaldw, 2))).append("RBR--").append(i).toString());
                    if (pom_iznmaldw != 0) {
                        zbir_treb.setValueAt((Double) (NumberUtil.round(pom_iznmaldw, 2)), i, "Vrijednost");
                        zbir_treb.setValueAt((Double) (NumberUtil.round(pom_iznmaldw / zbir_treb.getDoubleAtCol(i, "Kol"), 3)), i, "Cijena");
                    } else {
                        SystemOut.println(new StringBuilder("PROŠLO").append(i).toString());
                        zbir_treb.removeRow(i);
                        // the next row has moved into position i
                        i--;
                    }

                }
            }

        }
        tblSpisak.setModel(treb_pro);
        configureTable();

        popuniSaldo();
    }

    
    public void popuniSaldo() {
        saldoVrijednost1 = 0;
        saldoKolicina1 = 0;
        saldoProcenatIskoristenja = 0;

        // Column totals come from Procedure.vratiSaldoZaKolone; Iskoristenost is requested only
        // for vrprom 3, when the model has that column.
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(treb_pro, vrprom == 3 ? new String[]{"Vrijednost", "Norm_Kolicina", "Iskoristenost"} : new String[]{"Vrijednost", "Norm_Kolicina"});
        saldoVrijednost1 = NumberUtil.round(saldaKolona.get("Vrijednost"), 3);
        saldoKolicina1 = NumberUtil.round(saldaKolona.get("Norm_Kolicina"), 3);
        if(vrprom == 3){
        saldoProcenatIskoristenja = NumberUtil.round(saldaKolona.get("Iskoristenost"), 3);
        }

        txtSaldoVred1.setText(new StringBuilder().append(saldoVrijednost1).toString());
        txtSaldoKol1.setText(new StringBuilder().append(saldoKolicina1).toString());
        txtSaldoProcIskoristenja.setText(new StringBuilder().append(saldoProcenatIskoristenja).toString());
        // The percent total shows red above 100, blue for any other nonzero value, and the form
        // background at 0.
        txtSaldoProcIskoristenja.setBackground(saldoProcenatIskoristenja != 0 ? (saldoProcenatIskoristenja > 100 ? Color.red : Color.BLUE)  : pozadina);

    }

    /**
     * Handles the posting buttons. The FIK name opens a Knjizenje form for the TU document without
     * checks. Otherwise the form is validated up to the pressed control, and for btnKnjizenje the
     * existing documents, lager limits and product values are checked before headers and items are
     * written for the current vrprom.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {

        //***** Knjizenje Fik **/
        if (aName.equalsIgnoreCase("Knjiženje Fik")) {
            saEkrana();
            Knjizenje form = new Knjizenje(application, sifras, godina, "TU", dok, 0, 0, dpo, txtRbr);
            application.showFrame(form);
            return;
        }

        // A failed validation ends here with the message and focus already set by unosIspravanDo.
        if (!unosIspravanDo(aControl)) {
            return;
        }

        //****************  btnKnjizenje *****************/
        if (aControl == btnKnjizenje) {
            SystemOut.println("---btnKnjizenje-----vrsta_skla.equalsIgnoreCase('M')-------" + vrsta_skla.equalsIgnoreCase("M"));
            if (vrprom == 1 || vrprom == 3) {
                //****1. provjera da li postoji ulazni u skladiste
                dodajUslov("SKLAID", sklaid);
                // An existing TU in sklaid with this DOK is loaded and shown instead of being
                // posted again.
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TU");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);
                CursorTableModel rs = readTab("promet");
                slogPronadjen = !rs.isEmpty();
                if (slogPronadjen == true) {
                    prometid = (slogPronadjen ? rs.getIntAtCol("ID") : 0);
                    dpo = (slogPronadjen ? rs.getDateAtCol("DPO") : null);
                    radnal = (slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0);
                    naEkran();
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI ULAZNI DOKUMENT SA DATIM BROJEM !");
                    prva = true;
                    druga = true;
                    SwingUtil.setFocusTo(txtDpo, true);
                    return;
                }
                //************* 2. provjera da li postoji izlazni iz skladista
                dodajUslov("SKLAID", prsid);
                // An existing TI in prsid with this DOK also blocks posting and is loaded instead.
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TI");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);
                rs = readTab("promet");
                slogPronadjen = !rs.isEmpty();
                if (slogPronadjen == true) {
                    prometidDonja = (slogPronadjen ? rs.getIntAtCol("ID") : 0);
                    naEkran();
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI IZLAZNI DOKUMENT SA DATIM BROJEM !");
                    prva = true;
                    druga = true;
                    SwingUtil.setFocusTo(txtDpo, true);
                    return;
                }
                if (treb_pro.getRowCount() == 0) {
                    // slogPronadjen is false at this point, so prometidDonja becomes 0 before the
                    // empty-items warning.
                    prometidDonja = (slogPronadjen ? rs.getIntAtCol("ID") : 0);
                    naEkran();
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "NEMATE PODATKE ZA IZLAZNI DOKUMENT!");
                    prva = true;
                    druga = true;
                    SwingUtil.setFocusTo(txtDpo, true);
                    return;
                }
                //************* 3. provjera da li postoji izlazni dokument u skladistima stavki iz treb_pro
                for (int k = 0; k < treb_pro.getRowCount(); k++) {
                    // An item booked through another warehouse also blocks posting when a TI with
                    // this DOK already exists in that warehouse; the message names its SIFRAS.
                    if (treb_pro.getIntAtCol(k, "SKLAID") > 0) {
                        dodajUslov("SKLAID", treb_pro.getIntAtCol(k, "SKLAID"));
                        if (Opcije.viseGodina) {
                            dodajUslov("GODINA", godina);
                        }
                        dodajUslov("VRPROM", "TI");
                        dodajUslov("DOK", dok);
                        dodajUslov("PRSID", 0);
                        rs = readTab("promet");
                        slogPronadjen = !rs.isEmpty();
                        if (slogPronadjen == true) {
                            prometidDonja = (slogPronadjen ? rs.getIntAtCol("ID") : 0);
                            naEkran();
                            sumiranjeIzMalproma();
                            SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI IZLAZNI DOKUMENT SA DATIM BROJEM (Skladiste:"
                                    + treb_pro.getIntAtCol(k, "SIFRAS") + ")!");
                            prva = true;
                            druga = true;
                            SwingUtil.setFocusTo(txtDpo, true);
                            return;
                        }
                    }
                }
            }
            if (vrprom == 2) {
                //****1. provjera da li postoji prenosni dokument
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "PU");
                dodajUslov("DOK", dok);
                // The PU key carries prsid as PRSID. This is the same key the vrprom 2 branch
                // writes.
                dodajUslov("PRSID", prsid);
                // For vrprom 2 an existing PU in sklaid with this DOK and PRSID prsid blocks
                // posting.
                CursorTableModel rs = readTab("promet");
                slogPronadjen = !rs.isEmpty();
                if (slogPronadjen == true) {
                    prometidDonja = (slogPronadjen ? rs.getIntAtCol("ID") : 0);
                    dpo = (slogPronadjen ? rs.getDateAtCol("DPO") : null);
                    radnal = (slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0);
                    naEkran();
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI PRENOSNI DOKUMENT SA DATIM BROJEM !");
                    treca = true;
                    SwingUtil.setFocusTo(txtDpo, true);
                    return;
                }
            }
            //******1. provjera da li ima dovoljno na lageru
            var_akcija = "U";
            // Lager limits are checked with action U; the message names the first item that fails.
            String kontrola = kontrolaLagera();
            if (!kontrola.equalsIgnoreCase("OK")) {
                SwingUtil.prikaziNeispravanUnos(this, "AKCIJA NE MOŽE BITI IZVRŠENA, JER BI SE DESILO PREKORAČENJE KOLIČINA/VRIJEDNOSTI NA LAGERU !" + kontrola);
                SwingUtil.setFocusTo(txtRbr, true);
                return;
            }
            //******2. Kontrola vrijednosti
            for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                // Any product with a value of exactly 0 stops posting.
                if (zbir_treb.getDoubleAtCol(i, "Vrijednost") == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "AKCIJA NE MOŽE BITI IZVRŠENA, JER VREDNOST NE MOZE BITI 0 !");
                    SwingUtil.setFocusTo(txtRbr, true);
                    return;
                }
            }

            //***skladiste dorade: stavka iz treb_pro sa skladistem razlicitim od prsid
            int doradaSkladisteID = 0;
            // The dorada warehouse is the SKLAID of the last item whose SKLAID is above 0 and
            // differs from prsid; 0 means no dorada documents are written.
            for (int k = 0; k < treb_pro.getRowCount(); k++) {
                if (treb_pro.getIntAtCol(k, "SKLAID") > 0 && treb_pro.getIntAtCol(k, "SKLAID") != prsid) {
                    doradaSkladisteID = treb_pro.getIntAtCol(k, "SKLAID");
                }
            }
            if (doradaSkladisteID != 0) {
                ArrayList<Object> paramsDok = new ArrayList();
                paramsDok.add(doradaSkladisteID);
                if (Opcije.viseGodina) {
                    paramsDok.add(godina);
                }
                paramsDok.add("NI");
                paramsDok.add(0);
                // Free numbers are taken for an NI and an IT document in the dorada warehouse and
                // an IK document in prsid; each parameter list follows the placeholders, with
                // godina only when Opcije.viseGodina is on.
                int dokNI = PrviSlobodanBrojListener.pronadji(0, null, "PROMET",
                        "DOK", " where  SKLAID=? AND "
                        + (Opcije.viseGodina ? " GODINA=? AND " : "")
                        + "  VRPROM=?  AND PRSID=? ",
                        paramsDok, "DOK");

                paramsDok = new ArrayList();
                paramsDok.add(doradaSkladisteID);
                if (Opcije.viseGodina) {
                    paramsDok.add(godina);
                }
                paramsDok.add("IT");
                paramsDok.add(0);
                int dokIT = PrviSlobodanBrojListener.pronadji(0, null, "PROMET",
                        "DOK", " where  SKLAID=? AND "
                        + (Opcije.viseGodina ? " GODINA=? AND " : "")
                        + "  VRPROM=?  AND PRSID=? ",
                        paramsDok, "DOK");

                paramsDok = new ArrayList();
                paramsDok.add(prsid);
                if (Opcije.viseGodina) {
                    paramsDok.add(godina);
                }
                paramsDok.add("IK");
                paramsDok.add(0);
                int dokIK = PrviSlobodanBrojListener.pronadji(0, null, "PROMET",
                        "DOK", " where  SKLAID=? AND "
                        + (Opcije.viseGodina ? " GODINA=? AND " : "")
                        + "  VRPROM=?  AND PRSID=? ",
                        paramsDok, "DOK");

                //**NI** dokument u skladistu dorade
                dodajUslov("SKLAID", doradaSkladisteID);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "NI");
                dodajUslov("DOK", dokNI);
                dodajUslov("PRSID", 0);
                dodajUpis("DPO", dpo);
                dodajUpis("DPOR", dpo);
                dodajUpis("VALUTA", dpo);
                dodajUpis("KOMTID", 0);
                dodajUpis("BR_NAL", radnal);
                dodajUpis("OPIS", "DoradaMES");
                // Each header gets DPO, DPOR and VALUTA set to dpo, KOMTID 0, the work order and
                // OPIS DoradaMES; its ID is read back by the same key, and a failed insert or
                // lookup ends posting.
                boolean result = insertTab("promet");
                if (result == false) {
                    return;
                }
                dodajUslov("SKLAID", doradaSkladisteID);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "NI");
                dodajUslov("DOK", dokNI);
                dodajUslov("PRSID", 0);
                CursorTableModel rs = findCol("promet", "ID");
                result = !rs.isEmpty();
                if (result == false) {
                    return;
                }
                int prometidNI = (result ? rs.getIntAtCol("ID") : 0);

                //**IT** dokument u skladistu dorade
                dodajUslov("SKLAID", doradaSkladisteID);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "IT");
                dodajUslov("DOK", dokIT);
                dodajUslov("PRSID", 0);
                dodajUpis("DPO", dpo);
                dodajUpis("DPOR", dpo);
                dodajUpis("VALUTA", dpo);
                dodajUpis("KOMTID", 0);
                dodajUpis("BR_NAL", radnal);
                dodajUpis("OPIS", "DoradaMES");
                result = insertTab("promet");
                if (result == false) {
                    return;
                }
                dodajUslov("SKLAID", doradaSkladisteID);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "IT");
                dodajUslov("DOK", dokIT);
                dodajUslov("PRSID", 0);
                rs = findCol("promet", "ID");
                result = !rs.isEmpty();
                if (result == false) {
                    return;
                }
                int prometidIT = (result ? rs.getIntAtCol("ID") : 0);

                //**IK** dokument u skladistu prsid
                dodajUslov("SKLAID", prsid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "IK");
                dodajUslov("DOK", dokIK);
                dodajUslov("PRSID", 0);
                dodajUpis("DPO", dpo);
                dodajUpis("DPOR", dpo);
                dodajUpis("VALUTA", dpo);
                dodajUpis("KOMTID", 0);
                dodajUpis("BR_NAL", radnal);
                dodajUpis("OPIS", "DoradaMES");
                result = insertTab("promet");
                if (result == false) {
                    return;
                }
                dodajUslov("SKLAID", prsid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "IK");
                dodajUslov("DOK", dokIK);
                dodajUslov("PRSID", 0);
                rs = findCol("promet", "ID");
                result = !rs.isEmpty();
                if (result == false) {
                    return;
                }
                int prometidIK = (result ? rs.getIntAtCol("ID") : 0);

                for (int k = 0; k < treb_pro.getRowCount(); k++) {
                    if (treb_pro.getIntAtCol(k, "SKLAID") == doradaSkladisteID) {
                        // Dorada item values are taken out of saldoVrijednost1, which vrprom 1
                        // later writes as IZNVELD and uses in the margin. Example: an item total
                        // of 100 with 30 booked through dorada leaves 70.
                        saldoVrijednost1 -= treb_pro.getDoubleAtCol(k, "Vrijednost");
                        //**NI** stavka
                        dodajUslov("PROMETID", prometidNI);
                        dodajUslov("RBR", treb_pro.getDoubleAtCol(k, "Rbr"));
                        dodajUpis("NOMENID", treb_pro.getIntAtCol(k, "Nomenid"));
                        dodajUpis("KOL", treb_pro.getDoubleAtCol(k, "Norm_Kolicina"));
                        dodajUpis("FAKTCEN", treb_pro.getDoubleAtCol(k, "Cijena"));
                        dodajUpis("IZNFAKT", treb_pro.getDoubleAtCol(k, "Vrijednost"));
                        dodajUpis("RABAT", 0);
                        dodajUpis("IZNRABAT", 0);
                        dodajUpis("STARA", treb_pro.getDoubleAtCol(k, "Cijena"));
                        dodajUpis("NABCEN", 0);
                        dodajUpis("IZND", 0);
                        dodajUpis("RAZCEN", 0);
                        dodajUpis("IZNRAZD", 0);
                        // The NI item carries the price and value negated, while the IT and IK
                        // items below carry the same quantity with all prices at 0.
                        dodajUpis("MALCEN", treb_pro.getDoubleAtCol(k, "Cijena") * -1);
                        dodajUpis("IZNMALD", treb_pro.getDoubleAtCol(k, "Vrijednost") * -1);
                        dodajUpis("POREZID", treb_pro.getDoubleAtCol(k, "Porezid"));
                        dodajUpis("PDV", 0);
                        dodajUpis("IZPDV", 0);
                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                        dodajUpis("PROIZVODID", treb_pro.getIntAtCol(k, "Proizvodid"));
                        dodajUpis("FAZAID", treb_pro.getIntAtCol(k, "Fazaid"));
                        insertTab("promets");

                        //**IT** stavka
                        dodajUslov("PROMETID", prometidIT);
                        dodajUslov("RBR", treb_pro.getDoubleAtCol(k, "Rbr"));
                        dodajUpis("NOMENID", treb_pro.getIntAtCol(k, "Nomenid"));
                        dodajUpis("KOL", treb_pro.getDoubleAtCol(k, "Norm_Kolicina"));
                        dodajUpis("FAKTCEN", 0);
                        dodajUpis("IZNFAKT", 0);
                        dodajUpis("RABAT", 0);
                        dodajUpis("IZNRABAT", 0);
                        dodajUpis("NABCEN", 0);
                        dodajUpis("IZND", 0);
                        dodajUpis("RAZCEN", 0);
                        dodajUpis("IZNRAZD", 0);
                        dodajUpis("MALCEN", 0);
                        dodajUpis("IZNMALD", 0);
                        dodajUpis("POREZID", treb_pro.getDoubleAtCol(k, "Porezid"));
                        dodajUpis("PDV", 0);
                        dodajUpis("IZPDV", 0);
                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                        dodajUpis("PROIZVODID", treb_pro.getIntAtCol(k, "Proizvodid"));
                        dodajUpis("FAZAID", treb_pro.getIntAtCol(k, "Fazaid"));
                        insertTab("promets");

                        //**IK** stavka
                        dodajUslov("PROMETID", prometidIK);
                        dodajUslov("RBR", treb_pro.getDoubleAtCol(k, "Rbr"));
                        dodajUpis("NOMENID", treb_pro.getIntAtCol(k, "Nomenid"));
                        dodajUpis("KOL", treb_pro.getDoubleAtCol(k, "Norm_Kolicina"));
                        dodajUpis("FAKTCEN", 0);
                        dodajUpis("IZNFAKT", 0);
                        dodajUpis("RABAT", 0);
                        dodajUpis("IZNRABAT", 0);
                        dodajUpis("NABCEN", 0);
                        dodajUpis("IZND", 0);
                        dodajUpis("RAZCEN", 0);
                        dodajUpis("IZNRAZD", 0);
                        dodajUpis("MALCEN", 0);
                        dodajUpis("IZNMALD", 0);
                        dodajUpis("POREZID", treb_pro.getDoubleAtCol(k, "Porezid"));
                        dodajUpis("PDV", 0);
                        dodajUpis("IZPDV", 0);
                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                        dodajUpis("PROIZVODID", treb_pro.getIntAtCol(k, "Proizvodid"));
                        dodajUpis("FAZAID", treb_pro.getIntAtCol(k, "Fazaid"));
                        insertTab("promets");
                    }
                }

            }
            // For vrprom 1 each product goes into a TU in sklaid with OPIS MES and each item into
            // a TI in prsid; afterwards the received totals are written back to the work order
            // over "MSSQL".
            if (vrprom == 1) {

                double izpdvw = 0;
                double razcenw = 0;
                double pompdv = 0;
                double pomiznd = 0;

                // The VAT percent comes from the porez row of the tax id of one Proizvodid in
                // zbir_treb, read without a row index, and is applied to every product.
                dodajUslov("ID", zbir_treb.getIntAtCol("Proizvodid"));
                CursorTableModel rs = readTab("nomen");
                porezid = (!rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0);
                dodajUslov("ID", porezid);
                CursorTableModel porez = readTab("porez");
                double pdv = (!porez.isEmpty() ? porez.getDoubleAtCol("PROCENAT") : 0);
                // For a warehouse of kind M, VAT is taken out of the product total and the margin
                // is measured against the item total. Example: 120 with VAT 20 gives 20 of VAT; an
                // item total of 80 then gives a margin of 100 times (120 - 20 - 80) / 80, that is
                // 25.
                if (vrsta_skla.equalsIgnoreCase("M")) {
                    izpdvw = NumberUtil.round(saldoVrijednost * pdv / (100 + pdv), 2);
                    razcenw = NumberUtil.round(100 * (saldoVrijednost - izpdvw - saldoVrijednost1) / (saldoVrijednost1), 2);
                }

                for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                    if (vrsta_skla.equalsIgnoreCase("M")) {
                        pompdv = NumberUtil.round(zbir_treb.getDoubleAtCol(i, "Vrijednost") * pdv / (100 + pdv), 2);
                        // Per product: a value of 60 with VAT 20 gives 10 of VAT and a net (60 -
                        // 10) / 1.25 = 40, leaving 10 for IZNRAZD.
                        pomiznd = NumberUtil.round((zbir_treb.getDoubleAtCol(i, "Vrijednost") - pompdv) / (1 + (razcenw / 100)), 2);
                    }
                    SystemOut.println("*pomiznd------" + pomiznd);

                    //****1. TU dokument u skladistu sklaid za stavke iz zbir_treb
                    dodajUslov("SKLAID", sklaid);
                    // The header key is the same on every pass; its ID is read back by that key
                    // before the product is written as item i + 1.
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    SystemOut.println("KNJIZENJE1" + dpo + i);
                    dodajUpis("DPO", dpo);
                    dodajUpis("DPOR", dpo);
                    dodajUpis("VALUTA", dpo);
                    dodajUpis("KOMTID", 0);
                    dodajUpis("BR_NAL", radnal);
                    dodajUpis("OPIS", "MES");
                    boolean result = insertTab("promet");
                    if (result == false) {
                        return;
                    }
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (result == false) {
                        return;
                    }
                    int prometid1 = (result ? rs.getIntAtCol("ID") : 0);
                    dodajUslov("PROMETID", prometid1);
                    dodajUslov("RBR", i + 1);
                    SystemOut.println("KNJIZENJE1" + prometid1 + "-" + i);
                    dodajUpis("NOMENID", zbir_treb.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("KOL", zbir_treb.getDoubleAtCol(i, "Kol"));
                    // With Opcije.apoteka off and a warehouse not of kind M, the prices are the
                    // row's Vrijednost over Kol; otherwise the M split amounts are used for the
                    // purchase fields.
                    if (Opcije.apoteka == false && !vrsta_skla.equalsIgnoreCase("M")) {
                        dodajUpis("FAKTCEN", (vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND") / zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol")));
                        dodajUpis("NABCEN", (vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND") / zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol")));
                        dodajUpis("IZNFAKT", (vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND") : zbir_treb.getDoubleAtCol(i, "Vrijednost")));
                        dodajUpis("IZND", (vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND") : zbir_treb.getDoubleAtCol(i, "Vrijednost")));
                    } else {
                        dodajUpis("FAKTCEN", (vrsta_skla.equalsIgnoreCase("M") ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost")) / zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("NABCEN", (vrsta_skla.equalsIgnoreCase("M") ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost")) / zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("IZNFAKT", (vrsta_skla.equalsIgnoreCase("M") ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost")));
                        dodajUpis("IZND", (vrsta_skla.equalsIgnoreCase("M") ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost")));
                    }
                    // IZNVELD, the item total rounded to 2, is written only on the first product
                    // item.
                    if (i == 0) {
                        dodajUpis("IZNVELD", NumberUtil.round(saldoVrijednost1, 2));
                    }
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    dodajUpis("RAZCEN", (vrsta_skla.equalsIgnoreCase("M") ? razcenw : 0));
                    dodajUpis("IZNRAZD", (vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "Vrijednost") - pompdv - pomiznd : 0));
                    dodajUpis("MALCEN", zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol"));
                    dodajUpis("IZNMALD", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("POREZID", 0);
                    dodajUpis("PDV", pdv);
                    dodajUpis("IZPDV", (vrsta_skla.equalsIgnoreCase("M") ? pompdv : 0));
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID", zbir_treb.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("FAZAID", zbir_treb.getIntAtCol(i, "Fazaid"));
                    insertTab("promets");
                }

                //****2. TI dokument u skladistu prsid za stavke iz treb_pro
                for (int k = 0; k < treb_pro.getRowCount(); k++) {

                    // One TI header key in prsid serves all items; each item is written with its
                    // own Rbr.
                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    dodajUpis("DPO", dpo);
                    dodajUpis("DPOR", dpo);
                    dodajUpis("VALUTA", dpo);
                    dodajUpis("KOMTID", 0);
                    dodajUpis("BR_NAL", radnal);
                    dodajUpis("OPIS", "MES");
                    boolean result = insertTab("promet");
                    if (result == false) {
                        return;
                    }
                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (result == false) {
                        return;
                    }
                    int prometid1 = (result ? rs.getIntAtCol("ID") : 0);
                    dodajUslov("PROMETID", prometid1);
                    dodajUslov("RBR", treb_pro.getDoubleAtCol(k, "Rbr"));
                    dodajUpis("NOMENID", treb_pro.getIntAtCol(k, "Nomenid"));
                    dodajUpis("KOL", treb_pro.getDoubleAtCol(k, "Norm_Kolicina"));
                    // Items booked through another warehouse than prsid get every price and value
                    // at 0 here, since their value is carried by the dorada documents.
                    dodajUpis("FAKTCEN", (treb_pro.getIntAtCol(k, "SKLAID") > 0 && treb_pro.getIntAtCol(k, "SKLAID") != prsid ? 0 : treb_pro.getDoubleAtCol(k, "Cijena")));
                    dodajUpis("IZNFAKT", (treb_pro.getIntAtCol(k, "SKLAID") > 0 && treb_pro.getIntAtCol(k, "SKLAID") != prsid ? 0 : treb_pro.getDoubleAtCol(k, "Vrijednost")));
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    dodajUpis("NABCEN", (treb_pro.getIntAtCol(k, "SKLAID") > 0 && treb_pro.getIntAtCol(k, "SKLAID") != prsid ? 0 : treb_pro.getDoubleAtCol(k, "Cijena")));
                    dodajUpis("IZND", (treb_pro.getIntAtCol(k, "SKLAID") > 0 && treb_pro.getIntAtCol(k, "SKLAID") != prsid ? 0 : treb_pro.getDoubleAtCol(k, "Vrijednost")));
                    dodajUpis("RAZCEN", 0);
                    dodajUpis("IZNRAZD", 0);
                    dodajUpis("MALCEN", (treb_pro.getIntAtCol(k, "SKLAID") > 0 && treb_pro.getIntAtCol(k, "SKLAID") != prsid ? 0 : treb_pro.getDoubleAtCol(k, "Cijena")));
                    dodajUpis("IZNMALD", (treb_pro.getIntAtCol(k, "SKLAID") > 0 && treb_pro.getIntAtCol(k, "SKLAID") != prsid ? 0 : treb_pro.getDoubleAtCol(k, "Vrijednost")));
                    dodajUpis("POREZID", treb_pro.getDoubleAtCol(k, "Porezid"));
                    dodajUpis("PDV", 0);
                    dodajUpis("IZPDV", 0);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID", treb_pro.getIntAtCol(k, "Proizvodid"));
                    dodajUpis("FAZAID", treb_pro.getIntAtCol(k, "Fazaid"));
                    insertTab("promets");
                }

                //***upis ukupno zaduzene kolicine u radni nalog (MSSQL)
                String idw = godina + TextUtil.padLeft(sifras + "", 2, "0") + radnal;
                // For each work-order product, the quantity received on TU documents with OPIS MES
                // in sklaid, including this posting, is written as UkupnoZaduzeno under the
                // work-order Id.
                ArrayList<Object> paramsMala = new ArrayList();
                paramsMala.add(idw);
                pom_radnal = DataCollector.vratiKursorZa(SQL_MALALISTA, paramsMala, "MSSQL");
                for (int l = 0; l < pom_radnal.getRowCount(); l++) {

                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA", pom_radnal.getIntAtCol(l, "Proizvod"));
                    rs = readTab("nomen");
                    proizvodid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
                    nomen_sifra = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
                    nomen_naziv = (!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");

                    dodajUslov("PROIZVODID", proizvodid);
                    dodajUslov("SIFRA", 1);//fiksno 1
                    rs = readTab("faza");
                    fazaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

                    ArrayList<Object> params = new ArrayList();
                    params.add(sklaid);
                    params.add(godina);
                    params.add(radnal);
                    params.add(proizvodid);
                    String sql = "select sum(PS.KOL)KOL from promet P left outer join promets PS ON P.ID=PS.PROMETID "
                            + " WHERE P.SKLAID=? AND P.GODINA=? AND P.VRPROM='TU' AND P.BR_NAL=? AND P.OPIS='MES' AND PS.NOMENID=? ";
                    CursorTableModel pom_zaduzeno = DataCollector.vratiKursorZa(sql, params);
                    if (!pom_zaduzeno.isEmpty()) {
                        dodajUslov("Id", idw);
                        dodajUpis("UkupnoZaduzeno", pom_zaduzeno.getDoubleAtCol("KOL"));
                        insertTab("ErpExpRadniNalog", true, "MSSQL");
                    }

                }
            }

            // This writes a PU in sklaid and a PI in prsid. Both carry the same dok, and each
            // one's PRSID names the other warehouse.
            if (vrprom == 2) {
                //***PU dokument u skladistu sklaid
                for (int k = 0; k < treb_pro.getRowCount(); k++) {

                    // Each item writes the PU header in sklaid with PRSID prsid and then its item;
                    // the PI loop below mirrors it in prsid with PRSID sklaid at the same prices.
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "PU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", prsid);
                    dodajUpis("DPO", dpo);
                    dodajUpis("DPOR", dpo);
                    dodajUpis("VALUTA", dpo);
                    dodajUpis("KOMTID", 0);
                    dodajUpis("BR_NAL", radnal);
                    boolean result = insertTab("promet");
                    if (result == false) {
                        return;
                    }
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "PU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", prsid);
                    CursorTableModel rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (result == false) {
                        return;
                    }
                    int prometid1 = (result ? rs.getIntAtCol("ID") : 0);
                    dodajUslov("PROMETID", prometid1);
                    dodajUslov("RBR", treb_pro.getDoubleAtCol(k, "Rbr"));
                    dodajUpis("NOMENID", treb_pro.getIntAtCol(k, "Nomenid"));
                    dodajUpis("KOL", treb_pro.getDoubleAtCol(k, "Norm_Kolicina"));
                    dodajUpis("FAKTCEN", treb_pro.getDoubleAtCol(k, "Cijena"));
                    dodajUpis("IZNFAKT", treb_pro.getDoubleAtCol(k, "Vrijednost"));
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    dodajUpis("NABCEN", treb_pro.getDoubleAtCol(k, "Cijena"));
                    dodajUpis("IZND", treb_pro.getDoubleAtCol(k, "Vrijednost"));
                    dodajUpis("RAZCEN", 0);
                    dodajUpis("IZNRAZD", 0);
                    dodajUpis("MALCEN", treb_pro.getDoubleAtCol(k, "Cijena"));
                    dodajUpis("IZNMALD", treb_pro.getDoubleAtCol(k, "Vrijednost"));
                    dodajUpis("POREZID", treb_pro.getDoubleAtCol(k, "Porezid"));
                    dodajUpis("PDV", 0);
                    dodajUpis("IZPDV", 0);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID", treb_pro.getIntAtCol(k, "Proizvodid"));
                    dodajUpis("FAZAID", treb_pro.getIntAtCol(k, "Fazaid"));
                    insertTab("promets");
                }

                //***PI dokument u skladistu prsid
                for (int k = 0; k < treb_pro.getRowCount(); k++) {

                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "PI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", sklaid);
                    dodajUpis("DPO", dpo);
                    dodajUpis("DPOR", dpo);
                    dodajUpis("VALUTA", dpo);
                    dodajUpis("KOMTID", 0);
                    dodajUpis("BR_NAL", radnal);
                    SystemOut.println("KNJIZENJE2" + dpo + k);
                    boolean result = insertTab("promet");
                    if (result == false) {
                        return;
                    }
                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "PI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", sklaid);
                    CursorTableModel rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (result == false) {
                        return;
                    }
                    int prometid1 = (result ? rs.getIntAtCol("ID") : 0);
                    dodajUslov("PROMETID", prometid1);
                    dodajUslov("RBR", treb_pro.getDoubleAtCol(k, "Rbr"));
                    dodajUpis("NOMENID", treb_pro.getIntAtCol(k, "Nomenid"));
                    dodajUpis("KOL", treb_pro.getDoubleAtCol(k, "Norm_Kolicina"));
                    dodajUpis("FAKTCEN", treb_pro.getDoubleAtCol(k, "Cijena"));
                    dodajUpis("IZNFAKT", treb_pro.getDoubleAtCol(k, "Vrijednost"));
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    dodajUpis("NABCEN", treb_pro.getDoubleAtCol(k, "Cijena"));
                    dodajUpis("IZND", treb_pro.getDoubleAtCol(k, "Vrijednost"));
                    dodajUpis("RAZCEN", 0);
                    dodajUpis("IZNRAZD", 0);
                    dodajUpis("MALCEN", treb_pro.getDoubleAtCol(k, "Cijena"));
                    dodajUpis("IZNMALD", treb_pro.getDoubleAtCol(k, "Vrijednost"));
                    dodajUpis("POREZID", treb_pro.getDoubleAtCol(k, "Porezid"));
                    dodajUpis("PDV", 0);
                    dodajUpis("IZPDV", 0);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID", treb_pro.getIntAtCol(k, "Proizvodid"));
                    dodajUpis("FAZAID", treb_pro.getIntAtCol(k, "Fazaid"));
                    insertTab("promets");
                }

            }
            // The direction here is the reverse of vrprom 1. The TU in sklaid gets the treb_pro
            // rows, and the TI in prsid gets the zbir_treb rows.
            if (vrprom == 3) {

                // For vrprom 3 the items go into the TU in sklaid, together with their usage
                // percent as PROCISKORISTENJA.
                for (int k = 0; k < treb_pro.getRowCount(); k++) {

                    //****1. TU dokument u skladistu sklaid za stavke iz treb_pro
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    SystemOut.println("KNJIZENJE1" + dpo + k);
                    dodajUpis("DPO", dpo);
                    dodajUpis("DPOR", dpo);
                    dodajUpis("VALUTA", dpo);
                    dodajUpis("KOMTID", 0);
                    dodajUpis("BR_NAL", radnal);
                    boolean result = insertTab("promet");
                    if (result == false) {
                        return;
                    }
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    CursorTableModel rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (result == false) {
                        return;
                    }
                    int prometid1 = (result ? rs.getIntAtCol("ID") : 0);
                    dodajUslov("PROMETID", prometid1);
                    dodajUslov("RBR", treb_pro.getDoubleAtCol(k, "Rbr"));
                    SystemOut.println("KNJIZENJE1" + prometid1 + "-" + k);
                    dodajUpis("NOMENID", treb_pro.getIntAtCol(k, "Nomenid"));
                    if (vrprom == 3) {
                        dodajUpis("PROCISKORISTENJA", treb_pro.getDoubleAtCol(k, "Iskoristenost"));
                    }
                    dodajUpis("KOL", treb_pro.getDoubleAtCol(k, "Norm_Kolicina"));
                    dodajUpis("FAKTCEN", treb_pro.getDoubleAtCol(k, "Cijena"));
                    dodajUpis("IZNFAKT", treb_pro.getDoubleAtCol(k, "Vrijednost"));
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    dodajUpis("NABCEN", treb_pro.getDoubleAtCol(k, "Cijena"));
                    dodajUpis("IZND", treb_pro.getDoubleAtCol(k, "Vrijednost"));
                    dodajUpis("RAZCEN", 0);
                    dodajUpis("IZNRAZD", 0);
                    dodajUpis("MALCEN", treb_pro.getDoubleAtCol(k, "Cijena"));
                    dodajUpis("IZNMALD", treb_pro.getDoubleAtCol(k, "Vrijednost"));
                    dodajUpis("POREZID", treb_pro.getDoubleAtCol(k, "Porezid"));
                    dodajUpis("PDV", 0);
                    dodajUpis("IZPDV", 0);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID", treb_pro.getIntAtCol(k, "Proizvodid"));
                    dodajUpis("FAZAID", treb_pro.getIntAtCol(k, "Fazaid"));
                    insertTab("promets");
                }

                //****2. TI dokument u skladistu prsid za stavke iz zbir_treb
                for (int i = 0; i < zbir_treb.getRowCount(); i++) {

                    // The products go into the TI in prsid with price Vrijednost over Kol,
                    // numbered from 1 by their row.
                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    dodajUpis("DPO", dpo);
                    dodajUpis("DPOR", dpo);
                    dodajUpis("VALUTA", dpo);
                    dodajUpis("KOMTID", 0);
                    dodajUpis("BR_NAL", radnal);
                    boolean result = insertTab("promet");
                    if (result == false) {
                        return;
                    }
                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    CursorTableModel rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (result == false) {
                        return;
                    }
                    int prometid1 = (result ? rs.getIntAtCol("ID") : 0);
                    dodajUslov("PROMETID", prometid1);
                    dodajUslov("RBR", i + 1);
                    dodajUpis("NOMENID", zbir_treb.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("KOL", zbir_treb.getDoubleAtCol(i, "Kol"));
                    dodajUpis("FAKTCEN", zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol"));
                    dodajUpis("IZNFAKT", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    dodajUpis("NABCEN", zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol"));
                    dodajUpis("IZND", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("RAZCEN", 0);
                    dodajUpis("IZNRAZD", 0);
                    dodajUpis("MALCEN", zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol"));
                    dodajUpis("IZNMALD", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("POREZID", 0);
                    dodajUpis("PDV", 0);
                    dodajUpis("IZPDV", 0);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID", zbir_treb.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("FAZAID", zbir_treb.getIntAtCol(i, "Fazaid"));
                    insertTab("promets");
                }
            }
            // Shown only when every branch finished; a failed header write or lookup returns
            // before this message.
            JOptionPane.showMessageDialog(this, "KNJIŽENJE JE ZAVRŠENO !", "Obavještenje", JOptionPane.WARNING_MESSAGE);
        }
    }
    
    /**
     * Removes the items of the documents with this DOK after the lager check with action B: TU in
     * sklaid and TI in prsid for vrprom 1 and 3, PU and PI for vrprom 2. Only promets rows are
     * addressed here. The return value is the outcome of the last deleteTab, and false when no
     * item was found.
     */
    @Override
    public boolean brisanjeDok() {
            boolean result = false;
            var_akcija = "B"; //da bi mogao prepoznati sta je akcija kad uci u metodu kontrolaLagera()
             String kontrola;//ovo je povrat sto dobis iz funkcije da li si prekoracio vrednost na lageru
            //puni trebovanja
            //1.vezni prvo provalim u puno trebovanje i to nadjem
            //sta je promet id tog dokumenta, pa ga oduzmem
            //2. isto uradim ta prazno trebovanje, oduzmem sa stanja istih kolicina

            kontrola = kontrolaLagera();   
            // When Dodatak.piramida() is true the lager result is replaced by OK, so deletion goes
            // ahead whatever the check returned.
            if (Dodatak.piramida())
                kontrola="OK";
            if(!kontrola.equalsIgnoreCase("OK"))
            {
                SwingUtil.prikaziNeispravanUnos(this, 
                        "AKCIJA NE MOZE BITI IZVRSENA, JER BI SE " +
                        "DESILO PREKORACENJE KOLICINA/VREDNOSTI NA LAGERU !" +
                        ""+kontrola);
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }                    
            //upisujem za smanjenje koje mi nije vezno
            if(vrprom == 1 || vrprom == 3)
            {//FORMIRAJ USLOVE ZA SELEKT
                // The TU header ID is found by its key; 0 when missing, and then the item query
                // simply returns nothing.
                dodajUslov("SKLAID", sklaid);
                if(Opcije.viseGodina)
                    dodajUslov("GODINA", godina);
                dodajUslov("VRPROM", "TU");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);
                CursorTableModel rs = findCol("promet", "ID");
                SystemOut.println("PROMETID1****" + (!rs.isEmpty()?rs.getIntAtCol("ID"):0));
                int par_prometid = (!rs.isEmpty()?rs.getIntAtCol("ID"):0);
                SystemOut.println("PRPMETID2***" + par_prometid);
                ArrayList<Object> pom = new ArrayList<>();
                pom.add(par_prometid);
                pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, pom);
                // For each item, SIFKOR is written as Procedure.kor_javna under the item key
                // through insertTab before the item is removed by deleteTab.
                for(int z=0; z<pom_malprom.getRowCount(); z++)
                {
                    dodajUslov("PROMETID", par_prometid);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab("promets");
                    dodajUslov("PROMETID", par_prometid);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
                    result = deleteTab("promets");
                }
                
                ////////////////////////////////////////

                dodajUslov("SKLAID", prsid);
                if(Opcije.viseGodina)
                    dodajUslov("GODINA", godina);
                dodajUslov("VRPROM", "TI");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);
                rs = findCol("promet", "ID");
                SystemOut.println("PETLJA2");
                int par_prometid1 = (!rs.isEmpty()?rs.getIntAtCol("ID"):0);
                pom = new ArrayList<>();
                pom.add(par_prometid1);
                SQL_BRISANJE = 
                        "SELECT RBR AS 'Rbr'," +//0
                        "NOMENID AS 'Nomenid'," +//1
                        "KOL AS 'Kol'," +//2
                        "IZND AS 'Iznd'," +//3
                        "IZNMALD AS 'Iznmald' " +//4
                        " FROM promets " +
                        " WHERE promets.PROMETID = ?";  
                pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, pom);
                for(int z=0; z<pom_malprom.getRowCount(); z++)
                {
                    dodajUslov("PROMETID", par_prometid1);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab("promets");
                    dodajUslov("PROMETID", par_prometid1);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
                    result = deleteTab("promets");
                }
            }//kraj if(vrprom == 1 || vrprom == 3)
            if(vrprom == 2)
            {//FORMIRAJ USLOVE ZA SELEKT
                // For vrprom 2 the PU in sklaid is found with PRSID prsid and the PI in prsid with
                // PRSID sklaid, matching the keys posting writes.
                dodajUslov("SKLAID", sklaid);
                if(Opcije.viseGodina)
                    dodajUslov("GODINA", godina);
                dodajUslov("VRPROM", "PU");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prsid);
                CursorTableModel rs = findCol("promet", "ID");
                int par_prometid = (!rs.isEmpty()?rs.getIntAtCol("ID"):0);
                SQL_BRISANJE = 
                        "SELECT RBR AS 'Rbr'," +//0
                        "NOMENID AS 'Nomenid'," +//1
                        "KOL AS 'Kol'," +//2
                        "IZND AS 'Iznd'," +//3
                        "IZNMALD AS 'Iznmald' " +//4
                        " FROM promets " +
                        " WHERE promets.PROMETID = ?";  
                ArrayList<Object> pom = new ArrayList<>();
                pom.add(par_prometid);
                pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, pom);
                for(int z=0; z<pom_malprom.getRowCount(); z++)
                {
                    dodajUslov("PROMETID", par_prometid);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab("promets");
                    dodajUslov("PROMETID", par_prometid);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
                    result = deleteTab("promets");
                }
                ////////////////////////////////////////

                dodajUslov("SKLAID", prsid);
                if(Opcije.viseGodina)
                    dodajUslov("GODINA", godina);
                dodajUslov("VRPROM", "PI");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", sklaid);
                rs = findCol("promet", "ID");
                int par_prometid1 = (!rs.isEmpty()?rs.getIntAtCol("ID"):0);
                SQL_BRISANJE = 
                        "SELECT RBR AS 'Rbr'," +//0
                        "NOMENID AS 'Nomenid'," +//1
                        "KOL AS 'Kol'," +//2
                        "IZND AS 'Iznd'," +//3
                        "IZNMALD AS 'Iznmald' " +//4
                        " FROM promets " +
                        " WHERE promets.PROMETID = ?";  
                pom = new ArrayList<>();
                pom.add(par_prometid1);
                pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE, pom);
                for(int z=0; z<pom_malprom.getRowCount(); z++)
                {
                    dodajUslov("PROMETID", par_prometid1);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab("promets");
                    dodajUslov("PROMETID", par_prometid1);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
                    result = deleteTab("promets");
                }
            }
            // Both grids are summed again and focus returns to the first header field; brisanje1
            // keeps the result for posleUspeleAkcije.
            sumiranje();
            SwingUtil.setFocusTo(txtSifras, true);
            SystemOut.println("PETLJA4");
            brisanje1 = result;
            return result;//na zakljucak
    }
    /**
     * After a successful action, a deletion restarts the form from the warehouse field, which also
     * empties both grids through unosIspravanDo. Any other action continues at the next item
     * number. brisanje1 changes only in brisanjeDok.
     */
    @Override
    public void posleUspeleAkcije() {
        if(brisanje1 == true)
        {
            SwingUtil.setFocusTo(txtSifras, true);
            unosIspravanDo(txtSifras);
        }
        else
        {
            SwingUtil.setFocusTo(txtRbr, true);
            unosIspravanDo(txtRbr);
        }
	
    }
    
    /**
     * The whole document is deleted only after confirmation; declining puts focus back on the item
     * number.
     */
    @Override
    public void deleteDokPressed(Component control) {
	boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ZELITE BRISANJE CELOG TREBOVANJA ?");
	if (!potvrda) {
	    SwingUtil.setFocusTo(txtRbr, true);
	} else {
	    super.deleteDokPressed(control);
	}
    }   

    /**
     * Validates the form up to the work-order field and offers a list of reports. For the chosen
     * one it builds the report name, the header values and a query with parameters in placeholder
     * order, then opens the print dialog and starts the report. Cancelling either dialog stops
     * without printing.
     */
    @Override
    public void printPressed(Component control) {
        if (!unosIspravanDo(txtRadNal)) {
            return;
        }

        String izbor = " ";
        String report = " ";
        String sql = " ";

        IzborDialog id =
                new IzborDialog(
                application.getMainFrame(),
                "Štampa trebovanja",
                "Štampa trebovanja DORADA",
                "Štampa trebovanja sa specifikacijom po grupama",
                "Štampa primke gotovog proizvoda",
                "Štampa radnog naloga",
                "Štampa radnog naloga sa normativom repromaterijala",
                "Štampa trebovanja sa procentom iskorištenja");
        if (id.execute()) {
            izbor = id.izabranaOpcija();

            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            ArrayList<Object> params = new ArrayList<Object>();

            // Both choices use the same query and differ only in the report name; the second
            // report also reads PROCISKORISTENJA.
            if (izbor.equalsIgnoreCase("Štampa trebovanja") || izbor.equalsIgnoreCase("Štampa trebovanja sa procentom iskorištenja")) {
                if (izbor.equalsIgnoreCase("Štampa trebovanja")) {
                    report = "IzvProizTrebovanje";
                } else {
                    report = "IzvProizTrebovanjeIskoristenost";
                }

                paramsMap.put("sifra_skladista", sifras);
                paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
                paramsMap.put("sifra_prs", prs);
                paramsMap.put("naziv_prenosnog", txtPrsNatpis.getText().trim());
                paramsMap.put("broj", radnal);
                paramsMap.put("dok", dok);
                paramsMap.put("datum", Util.formatDate(dpo));

                // Parameters in placeholder order. First part: sklaid, optional godina, dok,
                // vrprom twice and prsid; second part: prsid, optional godina, dok, vrprom twice
                // and sklaid.
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(prsid);
                params.add(prsid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(sklaid);


                // INDIKATOR 0 rows come from sklaid: TU when vrprom is not 2, PU with PRSID prsid
                // when it is. INDIKATOR 1 rows come from prsid: TI, or PI with PRSID sklaid.
                // Example: with vrprom 2 the test ? <> 2 fails, so only the PU and PI arms match.
                // ORDER BY 1,2 lists all 0 rows before the 1 rows, each by RBR.
                sql = new StringBuilder(
                        "SELECT ('0') INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.PROCISKORISTENJA,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,") //RBR		KOL		DOK
                        .append(" PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID")
                        .append(" FROM promets AS PS ").append(
                        " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID ")
                        .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID ")
                        .append(" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID ")
                        .append(" WHERE  P.SKLAID=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        .append(" AND P.DOK= ? ")
                        .append(" AND ((P.VRPROM = 'TU' AND ?<>2) OR ( P.VRPROM = 'PU' AND ?=2 AND P.PRSID= ?)) ")
                        .append(" UNION ")
                        .append(" SELECT ('1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.PROCISKORISTENJA,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,") //RBR		KOL		DOK
                        .append(" PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID")
                        .append(" FROM promets AS PS ").append(
                        " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID ")
                        .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID ")
                        .append(" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID ")
                        .append(" WHERE  P.SKLAID=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        .append(" AND P.DOK= ? ")
                        .append(" AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) ")
                        .append(" ORDER BY 1,2 ").toString();

            }


            // The second part is selected by company SIFRAP over every warehouse with this DOK and
            // work order, instead of by prsid, so items booked in other warehouses are printed
            // too.
            if (izbor.equalsIgnoreCase("Štampa trebovanja DORADA")) {
                report = "IzvProizTrebovanje";

                paramsMap.put("sifra_skladista", sifras);
                paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
                paramsMap.put("sifra_prs", prs);
                paramsMap.put("naziv_prenosnog", txtPrsNatpis.getText().trim());
                paramsMap.put("broj", radnal);
                paramsMap.put("dok", dok);
                paramsMap.put("datum", Util.formatDate(dpo));

                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(prsid);

                params.add(Integer.valueOf(Procedure.sifra_preduzeca));

                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                params.add(radnal);
                params.add(vrprom);
                params.add(vrprom);
                params.add(sklaid);


                sql = new StringBuilder(
                        "SELECT ('0') INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.PROCISKORISTENJA,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,") //RBR		KOL		DOK
                        .append(" PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID")
                        .append(" FROM promets AS PS ").append(
                        " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID ")
                        .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID ")
                        .append(" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID ")
                        .append(" WHERE  P.SKLAID=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        .append(" AND P.DOK= ? ")
                        .append(" AND ((P.VRPROM = 'TU' AND ?<>2) OR ( P.VRPROM = 'PU' AND ?=2 AND P.PRSID= ?)) ")
                        .append(" UNION ")
                        .append(" SELECT ('1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.PROCISKORISTENJA,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,") //RBR		KOL		DOK
                        .append(" PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID")
                        .append(" FROM promets AS PS ").append(
                        " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID ")
                        .append(" LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID ")
                        .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID ")
                        .append(" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID ")
                        .append(" WHERE  S.SIFRAP=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        .append(" AND P.DOK= ? and P.BR_NAL=?")
                        .append(" AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) ")
                        .append(" ORDER BY 1,2 ").toString();
            }


            // A third part, INDIKATOR 2, sums IZNMALD per article group of the prsid items and
            // zeroes the other numeric columns by subtracting them from themselves.
            if (izbor.equalsIgnoreCase("Štampa trebovanja sa specifikacijom po grupama")) {
                report = "IzvProizTrebovanje";

                paramsMap.put("sifra_skladista", sifras);
                paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
                paramsMap.put("sifra_prs", prs);
                paramsMap.put("naziv_prenosnog", txtPrsNatpis.getText().trim());
                paramsMap.put("broj", radnal);
                paramsMap.put("dok", dok);
                paramsMap.put("datum", Util.formatDate(dpo));

                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(prsid);
                params.add(prsid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(sklaid);
                // parameters of the group summary part
                params.add(prsid);
                // Parameters of the group part repeat those of the second part.
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(sklaid);


                sql = new StringBuilder(
                        "SELECT ('0') INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,") //RBR		KOL		DOK
                        .append(" PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID")
                        .append(" FROM promets AS PS ").append(
                        " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID ")
                        .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID ")
                        .append(" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID ")
                        .append(" WHERE  P.SKLAID=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        .append(" AND P.DOK= ? ")
                        .append(" AND ((P.VRPROM = 'TU' AND ?<>2) OR ( P.VRPROM = 'PU' AND ?=2 AND P.PRSID= ?)) ")
                        .append(" UNION ")
                        .append(" SELECT ('1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,") //RBR		KOL		DOK
                        .append(" PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID")
                        .append(" FROM promets AS PS ").append(
                        " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID ")
                        .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID ")
                        .append(" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID ")
                        .append(" WHERE  P.SKLAID=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        .append(" AND P.DOK= ? ")
                        .append(" AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) ")
                        .append(" UNION ")
                        .append(" SELECT ('2')INDIKATOR,PS.RBR,(G.SIFRA)SIFRAN,(PS.NOMENID-PS.NOMENID)NOMENID,(G.NAZIV)NAZIV,(' ')JM,(PS.KOL-PS.KOL)KOL,(P.BR_NAL-P.BR_NAL)RADNAL,(P.DOK-P.DOK)DOK,") //RBR		KOL		DOK
                        .append(" SUM(PS.IZNMALD)IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID")
                        .append(" FROM promets AS PS ").append(
                        " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID ")
                        .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID ")
                        .append(" LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID ")
                        .append(" LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID ")
                        .append(" WHERE  P.SKLAID=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        .append(" AND P.DOK= ? ")
                        .append(" AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) ")
                        .append(" GROUP BY G.SIFRA ")
                        .append(" ORDER BY 1,2,3 ").toString();

            }


            // Only the sklaid half of the document is printed, ordered by article code.
            if (izbor.equalsIgnoreCase("Štampa primke gotovog proizvoda")) {
                report = "IzvProizTrebPrimka";

                paramsMap.put("sifra_skladista", sifras);
                paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
                paramsMap.put("dpo", Util.formatDate(dpo));

                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(prsid);

                sql = new StringBuilder(
                        "SELECT PS.KOL,(P.BR_NAL)RADNAL,P.DOK,PS.IZNMALD,N.SIFRA,  (N.NAZIV)NAZIV_PRO,N.JM,P.DPO ")
                        .append(" from promets AS PS ").append(
                        " LEFT OUTER JOIN promet AS P on PS.PROMETID = P.ID ")
                        .append(" LEFT OUTER JOIN nomen AS N on PS.NOMENID = N.ID ")
                        .append(" WHERE  P.SKLAID=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        .append(" AND P.DOK= ? ")
                        .append(" AND ((P.VRPROM = 'TU' AND  ?<>2) or (P.VRPROM = 'PU' AND ?= 2 AND P.PRSID = ?)) ")
                        .append(" ORDER BY N.SIFRA ").toString();
            }

            // Lists the work-order rows of sklaid with product and phase names, ordered by product
            // and phase code.
            if (izbor.equalsIgnoreCase("Štampa radnog naloga")) {
                report = "RadniNalog";

                paramsMap.put("broj", radnal);
                paramsMap.put("datum", Util.formatDate(dpo));

                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(radnal);
                sql = new StringBuilder(
                        "SELECT RADNAL.*,NOMEN.NAZIV,(FAZA.OPIS) FAZA_NAZ,(FAZA.SIFRA) FAZA,(NOMEN.SIFRA) PROIZVOD ")
                        .append(" FROM radnal ").append(
                        " LEFT OUTER JOIN nomen ON radnal.PROIZVODID = nomen.ID ")
                        .append(" LEFT OUTER JOIN faza ON radnal.FAZAID = faza.ID ")
                        .append(" WHERE  RADNAL.SKLAID = ? ").append(Opcije.viseGodina ? " AND RADNAL.GODINA=? " : "")
                        .append(" AND ")
                        .append(" RADNAL.BROJ = ? ")
                        .append(" ORDER BY nomen.SIFRA,faza.SIFRA ").toString();
            }

            // INDIKATOR 0 sums product quantities per work order; INDIKATOR 1 multiplies each
            // work-order quantity by the sastav quantity for the same product and phase. Example:
            // 10 products with 0.25 of a material per unit give 2.5.
            if (izbor.equalsIgnoreCase("Štampa radnog naloga sa normativom repromaterijala")) {
                report = "RadniNalogNormativ";

                paramsMap.put("broj", radnal);
                paramsMap.put("datum", Util.formatDate(dpo));

                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(radnal);
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(radnal);

                sql = new StringBuilder(
                        "SELECT ('0') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL))KOL,F.SIFRA FAZA,F.OPIS")
                        .append(" FROM radnal AS R").append(
                        " LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID")
                        .append(" LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID")
                        .append(" WHERE R.SKLAID=? ").append(Opcije.viseGodina ? " AND R.GODINA=? " : "")
                        .append("  AND R.BROJ=?")
                        .append(" GROUP BY 1,2")
                        .append(" UNION")
                        .append(" SELECT ('1') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL * S.KOL))KOL,F.SIFRA FAZA,F.OPIS")
                        .append(" FROM radnal AS R")
                        .append(" LEFT OUTER JOIN sastav AS S ON R.PROIZVODID=S.PROIZVODID AND R.FAZAID=S.FAZAID")
                        .append(" LEFT OUTER JOIN nomen AS N ON S.NOMENID=N.ID")
                        .append(" LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID")
                        .append(" WHERE R.SKLAID=? ").append(Opcije.viseGodina ? " AND R.GODINA=? " : "")
                        .append("  AND R.BROJ=?")
                        .append(" GROUP BY 1,2").toString();
            }

            // The query result is shown to the print dialog first; its chosen title is passed to
            // the report as izv_naslov.
            CursorTableModel pom_kartica = DataCollector.vratiKursorZa(sql, params);

            StampaDialog sd = new StampaDialog(
                    application.getMainFrame(), report, izbor, pom_kartica);
            if (!sd.execute()) {
                return;
            }
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport(report, pom_kartica, paramsMap, application, sd.naStampac, sd.stampacOpciono);
            SwingUtil.setFocusTo(txtRadNal, true);

        }
    }

    /**
     * Shows the usage-percent label, field and total only for vrprom 3, and the three blank spacer
     * labels in their place otherwise.
     */
    private void iskoristenjeVidljivo() {
        if (vrprom != 3) {
            lblProcenatIskoristenjaPrazno.setVisible(true);
            lblProcenatIskoristenjaPrazno1.setVisible(true);
            lblSaldoProcenatIskoristenjaPrazno.setVisible(true);
            lblProcenatIskoristenja.setVisible(false);
            txtProcenatIskoristenja.setVisible(false);
            lblSaldoProcenatIskoristenja.setVisible(false);
            txtSaldoProcIskoristenja.setVisible(false);
        } else {
            lblProcenatIskoristenjaPrazno.setVisible(false);
            lblProcenatIskoristenjaPrazno1.setVisible(false);
            lblSaldoProcenatIskoristenjaPrazno.setVisible(false);
            lblProcenatIskoristenja.setVisible(true);
            txtProcenatIskoristenja.setVisible(true);
            lblSaldoProcenatIskoristenja.setVisible(true);
            txtSaldoProcIskoristenja.setVisible(true);
        }
    }
}
