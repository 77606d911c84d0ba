/*
 * Runs a Swing entry form for production requisitions. The user enters a product warehouse, a
 * movement kind (1, 2 or 3), a material warehouse, a document number, a date and a work order. The
 * products and phases of that work order are loaded into zbir_treb, and their bill-of-materials
 * lines are expanded into material rows in treb_pro. unosIspravanDo checks the fields in screen
 * order as focus moves and triggers most loading and calculation. upis, brisanje and citanjeStavke
 * edit treb_pro by row number. Posting checks stock with kontrolaLagera, then writes paired
 * promet/promets documents (TU/TI for kinds 1 and 3, PU/PI for kind 2), which brisanjeDok later
 * removes.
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
import com.pellevex.robno.db.DataCollector;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.awt.Component;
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

/**
 * Entry frame that keeps two in-memory tables side by side: zbir_treb holds the products made (one
 * row per product and phase) and treb_pro holds the material lines derived from them. Almost all
 * state lives in fields that one method sets and later methods read (resolved ids, sums, found
 * flags), so the order in which focus moves through the fields decides what each method sees.
 */
public class ProizvodnjaTrebovanje extends PrometFrame {

    private static final long serialVersionUID = -1639047162532093315L;
    /**
     * Bill-of-materials lines for one company, product id and phase id. The parameters are bound
     * in that order by sumiranjeIzSastavnice. Each row's Kol is a quantity per unit of product and
     * is multiplied by the product quantity from zbir_treb.
     */
    private String SQL_LISTA = "SELECT S.KOl AS 'Kol',F.SIFRA AS 'Faza',PR.SIFRA AS 'Proizvod',S.NOMENID AS 'Nomenid',S.PROIZVODID AS 'Proizvodid',S.FAZAID AS 'Fazaid' " +
            "FROM sastav AS S LEFT OUTER JOIN faza AS F ON S.FAZAID=F.ID " +
            "LEFT OUTER JOIN nomen AS PR ON S.PROIZVODID=PR.ID WHERE S.SIFRAP=? AND S.PROIZVODID=? AND S.FAZAID=?";
    /**
     * Work-order lines for one warehouse and work-order number. The GODINA filter is part of the
     * text only when Opcije.viseGodina was on when the frame was built, so the caller adds godina
     * to the parameters under the same option. The selected names match the zbir_treb columns, and
     * R.VREDNOST is selected a second time under the name IZND.
     */
    private String SQL_MALALISTA = "SELECT N.SIFRA AS 'Proizvod',N.NAZIV AS 'Naziv',F.SIFRA AS 'Faza',(R.KOL) AS 'Kol',"
            + "R.CENA AS 'Cijena',R.VREDNOST AS 'Vrijednost',R.PROIZVODID AS 'Proizvodid',R.FAZAID AS 'Fazaid',R.VREDNOST IZND,N.OZNAKA  FROM radnal AS R LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID "
            + "LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID WHERE R.SKLAID = ? " + (Opcije.viseGodina ? " AND R.GODINA=? " : "") + " AND R.BROJ=?" + " ORDER BY N.SIFRA";
    /**
     * Lines of an already posted product document, with the same column names as zbir_treb and in
     * RBR order. sumiranjeIzMalproma uses them to rebuild zbir_treb from prometid.
     */
    private String SQL_SELEKCIJA = "SELECT N.SIFRA AS 'Proizvod',N.NAZIV AS 'Naziv',F.SIFRA AS 'Faza',PS.KOL AS 'Kol',PS.MALCEN AS 'Cijena',PS.IZNMALD AS 'Vrijednost',"
            + "PS.PROIZVODID AS 'Proizvodid',PS.FAZAID AS 'Fazaid',PS.IZND,N.OZNAKA "
            + " FROM promets AS PS LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID WHERE PS.PROMETID=? ORDER BY PS.RBR ";
    /**
     * Lines of an already posted material document, with the same column names as treb_pro. Zalihe
     * is read from PS.KOL, so it shows the same number as Norm_Kolicina. There is no Iskoristenost
     * column.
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
     * Line numbers and amounts of one promet header. brisanjeDok runs this for each header it
     * clears.
     */
    private String SQL_BRISANJE = "SELECT RBR AS 'Rbr',NOMENID AS 'Nomenid',KOL AS 'Kol',IZND AS 'Iznd',IZNMALD AS 'Iznmald' "
            + " FROM promets "
            + " WHERE promets.PROMETID = ?";
    /**
     * Company year, taken from Procedure when the frame is built. It is added as a GODINA
     * condition only when Opcije.viseGodina is on.
     */
    private int godina = 0;

    /**
     * ID of the TU header, found by citanje or by the posting checks. It is the parameter of
     * SQL_SELEKCIJA.
     */
    private int prometid = 0;
    /**
     * ID of the TI or PU header. It is the parameter of SQL_SELEKCIJA1 when material lines are
     * reloaded.
     */
    private int prometidDonja = 0;
    /**
     * Product warehouse code as typed. unosIspravanDo resolves it to sklaid and vrsta_skla.
     */
    private int sifras = 0;
    /**
     * Database id of the product warehouse. It is 0 until the skla lookup in unosIspravanDo
     * succeeds.
     */
    private int sklaid = 0;
    /**
     * Database id of the material warehouse, resolved from prs in unosIspravanDo.
     */
    private int prsid = 0;
    /**
     * Movement kind. Validation accepts only 1, 2 or 3, and the value selects the table layout,
     * the pricing warehouse and the posting branch.
     */
    private int vrprom = 0;
    private int prs = 0;
    private int dok = 0;
    /**
     * Document date. It stays null until a valid date is parsed, and validation stops at txtDpo
     * while it is null.
     */
    private Date dpo = null;
    /**
     * Work-order number. It is the parameter of SQL_MALALISTA and is written as BR_NAL on every
     * posted header.
     */
    private int radnal = 0;
    private int proizvod = 0;
    private String proizvodNaziv = "";
    private String oznakaArtikla = "";
    /**
     * Id of the header product, resolved from nomen when the fields after txtProizvod are checked.
     * Together with fazaid it identifies a zbir_treb row.
     */
    private int proizvodid = 0;
    /**
     * Id of the product chosen on a material line. Together with faza_aid it ties the line to a
     * zbir_treb row for re-summing.
     */
    private int proizvod_aid = 0;
    /**
     * PROIZVOD flag of the last product looked up. A product is accepted only when it equals "P",
     * ignoring case.
     */
    private String proiz = "";
    private int faza = 0;
    private int fazaid = 0;
    private String fazaNatpis = "";
    /**
     * Quantity, price and value of the header product line. They are prefilled from a matching
     * zbir_treb row and written back at txtVRed.
     */
    private double kol = 0;
    private double cijena = 0;
    private double vred = 0;
    /**
     * Kind of the product warehouse. The value "M" turns on the VAT split during posting of kind
     * 1.
     */
    private String vrsta_skla = "";
    /**
     * Set when citanje finds an existing TU document, which stops it from re-reading that
     * document. unosIspravanDo clears all three flags once the fields up to txtDok check out.
     */
    private boolean prva;
    /**
     * Set when an existing TI document is found. citanje looks for TI only while neither this flag
     * nor prva is set.
     */
    private boolean druga;
    /**
     * Set when an existing PU document (kind 2) is found, so citanje does not look it up again.
     */
    private boolean treca;
    /**
     * Whether the product on a material line exists. It is set and then cleared again inside the
     * txtFaza_a check.
     */
    private boolean postoji;
    /**
     * Totals of Vrijednost and Kol over zbir_treb, computed by podesiSaldo. saldoKolicina is the
     * divisor of every kind 3 percentage.
     */
    private double saldoVrijednost = 0.0;
    private double saldoKolicina = 0.0;
    /**
     * Totals over treb_pro, computed by popuniSaldo. saldoVrijednost1 is the divisor of the
     * price-difference rate in kind 1 posting for warehouses of kind "M".
     */
    private double saldoVrijednost1 = 0.0;
    private double saldoKolicina1 = 0.0;
    /**
     * Row number of the material line being edited. citanjeStavke, upis and brisanje match it
     * against the Rbr column.
     */
    private int rbr = 0;
    private int sifran = 0;
    private String sifranNatpis = "";
    private int nomenid = 0;
    private String jedinicaMjere = "";
    /**
     * Product and phase codes typed on a material line. They are resolved to proizvod_aid and
     * faza_aid.
     */
    private int proizvod_a = 0;
    private int faza_a = 0;
    private int faza_aid = 0;
    /**
     * Kind of the material warehouse. It is passed to the price lookups, and the value "P" makes
     * the stock value come from the sale-value columns of lager.
     */
    private String prsVrsta = "";
    /**
     * Material quantity of the current line. In kind 3 it can be derived from the percentage and
     * saldoKolicina.
     */
    private double norKol = 0;
    /**
     * Stock of the line's material in the material warehouse: KOLUL minus KOLIZ rounded to 3
     * places, or 0 when there is no lager row.
     */
    private double zalihe = 0;
    /**
     * Unit price of the current material line. It comes from Procedure.cenaNomen, or from Iznos
     * divided by norKol when Iznos was typed.
     */
    private double malcen = 0;
    /**
     * Value of the current material line, usually norKol times malcen rounded to 2 places.
     */
    private double vrijednost = 0;
    private JButton btnKnjizenje;
    /**
     * True when no zbir_treb row matches the product and phase being saved, in which case
     * osvjeziGrid appends a new row.
     */
    private boolean dodajUGrid;

    /**
     * Set when focus reaches txtRbr and cleared at txtProizvod. If it is still set when txtVRed is
     * reached, rbr is reset and focus goes back to txtProizvod instead of saving.
     */
    private boolean bioNaRbr;

    /**
     * Stock of the bill-of-materials component being processed in sumiranjeIzSastavnice.
     */
    private double zalihew = 0;

    /**
     * Price of the bill-of-materials component being processed. It is used for the Cijena and
     * Vrijednost of the generated material row.
     */
    private double prodajna_cijena = 0.0;

    /**
     * Running row number for the material rows that sumiranjeIzSastavnice appends. It restarts at
     * 0 on each call.
     */
    private int rbrPomSastav = 0;

    /**
     * Code, name, unit and tax id of the component, read from nomen for each bill-of-materials
     * line. The code and name are also reused while merging work-order lines.
     */
    private int nomen_sifra = 0;

    private String nomen_naziv = "";

    private String nomen_jm = "";

    private int nomen_porezid = 0;

    /**
     * Running sum of treb_pro values for one zbir_treb row inside sumiranje.
     */
    private double pom_iznmaldw = 0.0;

    /**
     * Whether the product and phase typed on a material line match any zbir_treb row. A line is
     * accepted only for a product and phase that are already listed.
     */
    private boolean pronasaoFazu;

    /**
     * Action code passed to Procedure.lagerKontrola: "U" while posting and "B" while deleting a
     * document.
     */
    private String var_akcija = "";

    /**
     * Set when a product row is removed by entering quantity 0. While it is set, txtProizvod does
     * not reload the work order. txtRadNal clears it.
     */
    private boolean brisanje;

    /**
     * Tax id of the material from nomen. It is stored in the Porezid column when a line is
     * appended by upis.
     */
    private int porezid = 0;

    /**
     * Result of the last brisanjeDok. posleUspeleAkcije uses it to choose whether to restart at
     * the warehouse field or at the row-number field.
     */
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
    /**
     * Usage percentage of the current line, used only in kind 3. It is stored in the Iskoristenost
     * column.
     */
    private double procenatIskoristenja = 0;
    private JTextField txtProcenatIskoristenja;
    private JLabel lblProcenatIskoristenja;
    private JLabel lblProcenatIskoristenjaPrazno1;
    private JLabel lblProcenatIskoristenjaPrazno;
    private JLabel lblSaldoProcenatIskoristenja;
    private JLabel lblSaldoProcenatIskoristenjaPrazno;
    private JTextField txtSaldoProcIskoristenja;

    /**
     * Sum of Iskoristenost over treb_pro in kind 3, shown in the totals row and colour-coded by
     * popuniSaldo.
     */
    private double saldoProcenatIskoristenja;

    /**
     * Small table showing zbir_treb. getTableMala creates it on first use.
     */
    private JTable tblSpisakMali;
    /**
     * Products being made, one row per product and phase. It is rebuilt by konstruisiZbir_treb,
     * filled from the work order or SQL_SELEKCIJA, and summed by podesiSaldo.
     */
    CursorTableModel zbir_treb;
    /**
     * Work-order lines read with SQL_MALALISTA before they are merged into zbir_treb.
     */
    CursorTableModel pom_radnal;
    /**
     * Material lines with the columns of konstruisiTreb_pro or SQL_SELEKCIJA1. They are shown in
     * tblSpisak and posted as the material-side document.
     */
    CursorTableModel treb_pro;
    /**
     * Bill-of-materials lines of the zbir_treb row being expanded.
     */
    CursorTableModel pom_sastav;
    /**
     * Lines of the header being cleared by brisanjeDok.
     */
    CursorTableModel pom_malprom;

    /**
     * Builds the frame and puts focus on the product warehouse field. godina is set here, after
     * super has run.
     */
    public ProizvodnjaTrebovanje(Application aApp) {
        super(aApp);
        setTitle("UNOS TREBOVANJA PROIZVODNJE");
        godina = Procedure.godina_preduzeca;

        // Header text that lists the three movement kinds the form accepts.
        lNaziv.setText("~Vr. prom: 1 (G.PROIZVOD IZ SIROVINA), 2 (SIROVINE IZ SIROVINA), 3 (RASTAVNICA)~");
        panelPoljaZaNaslov.add(SwingUtil.createJLabel(""));
        // On screens where Procedure.fw is below 1.1 the title font is one point smaller.
        podesiNaslov(Procedure.fw < 1.1 ? lNaziv.getFont().getSize() - 1 : lNaziv.getFont().getSize());

        // vrprom is still 0 here, so the usage-percentage controls start hidden.
        iskoristenjeVidljivo();

        pack();

        SwingUtil.setFocusTo(txtSifras, true);
    }

    //Metoda koja inicijalizuje komponente
    protected void initComponents() {
        // zbir_treb starts as an empty model and tblSpisak shows it until configureTable switches
        // the big table to treb_pro.
        zbir_treb = new CursorTableModel();
        tblSpisak = getTable(5, 6, 3 * 90);
        tblSpisak.setModel(zbir_treb);

        txtSifras = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(188);
        // When focus leaves the code field, this listener looks the code up in SKLA and fills the
        // read-only name next to it.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        // The warehouse browser is limited to the current company through the WHERE SIFRAP=
        // condition.
        txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));

        txtVrprom = SwingUtil.createSelectAllTextField(54, true, SwingConstants.RIGHT);
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrprom.setDocument(new StringDocument(2));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(162);

        txtPrs = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT);
        txtPrs.addFocusListener(new ProveraUnosaListener(this));
        txtPrs.setDocument(new NumberDocument(3));
        txtPrsNatpis = SwingUtil.createReadOnlyTextField(162);
        txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtPrs.addKeyListener(new BrowseListener(txtPrs, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));

        txtDok = SwingUtil.createSelectAllTextField(82, true, SwingConstants.RIGHT);
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        txtDok.setDocument(new NumberDocument(9));

        txtDpo = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtDpo.addFocusListener(new ProveraUnosaListener(this));
        txtDpo.setDocument(new DateDocument());
        txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));

        txtRadNal = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtRadNal.addFocusListener(new ProveraUnosaListener(this));
        txtRadNal.setDocument(new NumberDocument(5));

        txtProizvod = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtProizvod.addFocusListener(new ProveraUnosaListener(this));
        txtProizvod.setDocument(new NumberDocument(6));
        txtProizvodNatpis = SwingUtil.createReadOnlyTextField(163);
        txtProizvod.addFocusListener(new NazivPoKljucuListener(txtProizvod, txtProizvodNatpis, "NOMEN", "SIFRA", "NAZIV"));
        // Product browser for the header product, given the sklaid and godina values held at this
        // moment.
        KeyListeners.poveziBrowseArtikal(txtProizvod, application, sklaid, godina, potvrda);

        txtFaza = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtFaza.addFocusListener(new ProveraUnosaListener(this));
        txtFaza.setDocument(new NumberDocument(3));
        txtFazaNatpis = SwingUtil.createReadOnlyTextField(145);
        // Phase codes can be picked from the FAZA browser. The phase name is filled only by the
        // txtKol check.
        txtFaza.addKeyListener(new BrowseListener(txtFaza, "FAZA", "SIFRA", "OPIS", application, "proizvodnja.proiz_faza"));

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

        txtRbr = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT);
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        txtRbr.setDocument(new NumberDocument(3));

        txtSifran = SwingUtil.createSelectAllTextField(79, true, SwingConstants.RIGHT);
        txtSifran.addFocusListener(new ProveraUnosaListener(this));
        txtSifran.setDocument(new NumberDocument(6));
        // The material code field also gets a CitanjaPoRbrListener, besides the name and unit
        // listeners added below.
        txtSifran.addFocusListener(new CitanjaPoRbrListener(this));
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(215);
        // Both this listener and the one for txtJedinicaMjere key on txtSifran, so one material
        // code fills the name and the unit.
        txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifranNatpis, "NOMEN", "SIFRA", "NAZIV"));
        KeyListeners.poveziBrowseArtikal(txtSifran, application, prsid, godina, potvrda);

        txtJedinicaMjere = SwingUtil.createReadOnlyTextField(45);
        txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtJedinicaMjere, "NOMEN", "SIFRA", "JM"));

        txtProizvod_a = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
        txtProizvod_a.addFocusListener(new ProveraUnosaListener(this));
        txtProizvod_a.setDocument(new NumberDocument(6));
        // The line's product code writes its name into txtProizvodNatpis, the same field the
        // header product uses.
        txtProizvod_a.addFocusListener(new NazivPoKljucuListener(txtProizvod_a, txtProizvodNatpis, "NOMEN", "SIFRA", "NAZIV"));
        KeyListeners.poveziBrowseArtikal(txtProizvod_a, application, sklaid, godina, potvrda);

        txtFaza_a = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
        txtFaza_a.addFocusListener(new ProveraUnosaListener(this));
        txtFaza_a.setDocument(new NumberDocument(3));

        txtProcenatIskoristenja = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
        txtProcenatIskoristenja.addFocusListener(new ProveraUnosaListener(this));
        txtProcenatIskoristenja.setDocument(new NumberDocument(9, 3));

        txtNorKol = SwingUtil.createSelectAllTextField(82, true, SwingConstants.RIGHT);
        txtNorKol.addFocusListener(new ProveraUnosaListener(this));
        // Quantity field with eight places for decimals, so small per-unit quantities can be
        // entered.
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
        // After Iznos, the next focus goes to the first button in pnlButtons.
        txtIznmald.setNextFocusableComponent(pnlButtons.getComponent(0));

        txtSaldoKol1 = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
        txtSaldoKol1.setDocument(new NumberDocument(8, 8));

        txtSaldoProcIskoristenja = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
        txtSaldoProcIskoristenja.setDocument(new NumberDocument(9, 3));

        txtSaldoVred1 = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
        txtSaldoVred1.setDocument(new NumberDocument(8, 8));
        // Button that deletes the whole posted requisition through BrisanjeDokAction.
        btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje Treb."));
        btnDeleteDok.setBackground(new Color(97, 168, 255));
    }

    /**
     * Lays out the totals bar with the posting and delete buttons and the material totals. When
     * Opcije.knjizenje adds the FIK posting button, the labels are narrower so the row still fits.
     */
    protected void layoutComponentsSaldo(Container container) {

        JPanel centralnoPnl = createGridPane(1, 1);
        JPanel glavniPnl = createFlowPane();

        btnKnjizenje = createButton(new IzvStampaPodatakaAction(this, "Knjiženje     ", ""));
        glavniPnl.add(btnKnjizenje);
        glavniPnl.add(btnDeleteDok);
        if (Opcije.knjizenje) {
            glavniPnl.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje FIK", "", ImageCache.getIcon("osnova/ikonica_dugme_knjizenje_fik.png"))));
        }
        // The percentage label and field are added always; iskoristenjeVidljivo hides them outside
        // kind 3 and shows the blank spacer after them instead.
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


  /**
   * Stacks three parts in a border pane: the header fields on top, the small zbir_treb table in
   * the middle and the material-line entry at the bottom. dole1a holds the labels and dole1a1
   * holds the fields in the same order, so each label stays over its field.
   */
  protected void layoutComponentsUnos(Container cp) {
    JPanel dole2 = createBorderPane();

    JPanel dole1a=createFlowPane();
    // Spacer label shown instead of the percentage column outside kind 3, so the rest of the row
    // does not move.
    lblProcenatIskoristenjaPrazno=SwingUtil.createJLabel(" ", 40);
    dole1a.add(lblProcenatIskoristenjaPrazno);
    dole1a.add(SwingUtil.createJLabel("RBr",txtRbr));
    dole1a.add(SwingUtil.createJLabel("Repromat.",txtSifran));
    dole1a.add(SwingUtil.createJLabel("",txtSifranNatpis));

    dole1a.add(SwingUtil.createJLabel("Proizvod",txtProizvod_a));
    dole1a.add(SwingUtil.createJLabel("Faza",txtFaza_a)); 
    // The percentage label is kept in a field so iskoristenjeVidljivo can show it only in kind 3.
    lblProcenatIskoristenja=SwingUtil.createJLabel("Iskoriš.",txtProcenatIskoristenja);
    dole1a.add(lblProcenatIskoristenja);
        dole1a.add(SwingUtil.createJLabel("Nor.Količina", txtNorKol));

    dole1a.add(SwingUtil.createJLabel("", txtJedinicaMjere));

    dole1a.add(SwingUtil.createJLabel("Zalihe", txtZalihe));

  dole1a.add(SwingUtil.createJLabel(Nazivi.Cijena(false), txtMalcen));
  dole1a.add(SwingUtil.createJLabel(Nazivi.Vrijednost(false), txtVredLager));
 
    dole1a.add(SwingUtil.createJLabel("Iznos", txtIznmald));
  
    JPanel dole2b=createBorderPane();
    dole2b.add(SwingUtil.wrapInScrollPane(getTableMala(),true, false));

    // Three rows: the totals of zbir_treb, then the line labels, then the line fields.
    JPanel dole1=createGridPane(3, 1);
 
    // Totals row for the products. Its wide first label pushes the two totals to the right.
    JPanel dole1b=createFlowPane();
    dole1b.add(SwingUtil.createJLabel("Količina:",561));
    dole1b.add(txtSaldoKol);
    dole1b.add(SwingUtil.createJLabel( Nazivi.Vrijednost(true) ,163));
    dole1b.add(txtSaldoVred);
 
    JPanel dole1a1=createFlowPane();
    // Second spacer, in the fields row, matching the one in the labels row.
    lblProcenatIskoristenjaPrazno1=SwingUtil.createJLabel(" ", 40);
    dole1a1.add(lblProcenatIskoristenjaPrazno1);
    dole1a1.add(txtRbr);
    dole1a1.add(txtSifran);
    dole1a1.add(txtSifranNatpis);
    
    dole1a1.add(txtProizvod_a);
    dole1a1.add(txtFaza_a);
    dole1a1.add(txtProcenatIskoristenja);
    dole1a1.add(txtNorKol);
    dole1a1.add(txtJedinicaMjere);
    dole1a1.add(txtZalihe);
    dole1a1.add(txtMalcen);
    dole1a1.add(txtVredLager);
    dole1a1.add(txtIznmald);

    dole1.add(dole1b);
    dole1.add(dole1a);
    dole1.add(dole1a1);
//--------------------------------------------------------------
    JPanel dole11=createGridPane(3,1);
    
    // First header row: product warehouse, movement kind and material warehouse, each with its
    // read-only name.
    JPanel dole11a=createFlowPane(); 
    dole11a.add(SwingUtil.createJLabel("Skla proizvoda:",93)); dole11a.add(txtSifras);
    dole11a.add(txtSifrasNatpis);
    dole11a.add(SwingUtil.createJLabel("Vr.prom:",52)); dole11a.add(txtVrprom);
    dole11a.add(txtVrpromNatpis);
    dole11a.add(SwingUtil.createJLabel("Skla repromaterijala:",140)); dole11a.add(txtPrs);
    dole11a.add(txtPrsNatpis);
    
    // Second header row: document number, date and work order.
    JPanel dole11b=createFlowPane();
    dole11b.add(SwingUtil.createJLabel("Dok:",93)); dole11b.add(txtDok);
    dole11b.add(SwingUtil.createJLabel("Datum:",204)); dole11b.add(txtDpo);
    dole11b.add(SwingUtil.createJLabel("Rad.nal:",277)); dole11b.add(txtRadNal);
   
    // Third header row: one product of the work order with its phase, quantity, price and value.
    JPanel dole11c=createFlowPane();
    dole11c.add(SwingUtil.createJLabel("Proizvod:",93)); dole11c.add(txtProizvod); 
    dole11c.add(txtProizvodNatpis);
    dole11c.add(SwingUtil.createJLabel("Faza:",52)); dole11c.add(txtFaza); 
    dole11c.add(txtFazaNatpis);
    dole11c.add(SwingUtil.createJLabel("Kol:",26)); dole11c.add(txtKol);
    dole11c.add(SwingUtil.createJLabel(Nazivi.Cijena(true),42)); dole11c.add(txtCijena);
    dole11c.add(SwingUtil.createJLabel(Nazivi.Vrijed(true),48)); dole11c.add(txtVRed);
   
    dole11.add(dole11a);
    dole11.add(dole11b);
    dole11.add(dole11c);
//------------------------------------------------------------------
  
    dole2.add(dole11,BorderLayout.NORTH);
    // The small table takes the centre, so it gets the space left over by the header and line
    // rows.
    dole2.add(dole2b, BorderLayout.CENTER);
    dole2.add(dole1,BorderLayout.SOUTH);
    cp.add(dole2);
  }

  /**
   * Copies every editable field into its field variable, using 0 as the default value when the
   * text does not parse. txtIznmald, txtMalcen and txtZalihe are not read here; the checks in
   * unosIspravanDo fill those variables.
   */
  @Override
  public void saEkrana(){
    sifras=NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
    vrprom=NumberUtil.strToIntDef(txtVrprom.getText().trim(),0);
    prs=NumberUtil.strToIntDef(txtPrs.getText().trim(),0);
    dok=NumberUtil.strToIntDef(txtDok.getText().trim(),0);
    // dpo becomes whatever Util.strToDate returns for the text. unosIspravanDo stops at txtDpo
    // while it is null.
    dpo=Util.strToDate(txtDpo.getText().trim());
    radnal=NumberUtil.strToIntDef(txtRadNal.getText().trim(),0);
    proizvod=NumberUtil.strToIntDef(txtProizvod.getText().trim(),0);
    faza=NumberUtil.strToIntDef(txtFaza.getText().trim(),0);
 // The percentage is read even outside kind 3, where its field is hidden.
 procenatIskoristenja=NumberUtil.strToDoubleDef(txtProcenatIskoristenja.getText().trim(),0.00);
    kol=NumberUtil.strToDoubleDef(txtKol.getText().trim(),0.00);
    cijena=NumberUtil.strToDoubleDef(txtCijena.getText().trim(),0.00);
    vred=NumberUtil.strToDoubleDef(txtVRed.getText().trim(),0.00);
    rbr=NumberUtil.strToIntDef(txtRbr.getText().trim(),0);                
    sifran=NumberUtil.strToIntDef(txtSifran.getText().trim(),0);          
    proizvod_a=NumberUtil.strToIntDef(txtProizvod_a.getText().trim(),0);  
    faza_a=NumberUtil.strToIntDef(txtFaza_a.getText().trim(),0);          
    norKol=NumberUtil.strToDoubleDef(txtNorKol.getText().trim(),0.00);
  }
  
  /**
   * Shows the header of a found document or clears the header product fields. The delete-document
   * button is hidden when the "no deleting" option is on and a document was found. Users with
   * authority 4 skip this visibility step, so the button keeps its previous state.
   */
  public void naEkran(){
    // With no document found the date is cleared and txtRadNal is set to "0" just below.
    txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : null);
    txtRadNal.setText(slogPronadjen ?  "" + radnal : "");
    if(!slogPronadjen) {
      txtProizvodNatpis.setText("");
      txtFaza.setText("0");
      txtFazaNatpis.setText("");
      txtRadNal.setText("0");
      txtKol.setText("0");
    }
    // Authority level 4 skips the visibility check.
    if( Procedure.ovlascenje != 4 ){
      // Only this option together with a found document hides the button; any other case shows it
      // again.
      boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
      if(opcijaBezBrisanja && slogPronadjen) {
          btnDeleteDok.setVisible(false);
      } else {
          btnDeleteDok.setVisible(true);
      }
    }
  }

/**
 * Rebuilds treb_pro from scratch by expanding each zbir_treb row through its bill of materials.
 * For every component it reads a price, the stock and the nomen data, then appends a material row
 * or adds to an existing one. Each product row's material value is also written into the IZND
 * column of zbir_treb. Rows entered by hand in treb_pro are lost, because treb_pro is replaced
 * first.
 */
public void sumiranjeIzSastavnice(){
    // A new empty treb_pro with columns that depend on vrprom, so the Iskoristenost column exists
    // only in kind 3.
    konstruisiTreb_pro();
    rbrPomSastav=0;
    
    boolean sumirajArtikle=false;
    // Nomenid -> row index in treb_pro, used when the same item is summed into one row
    HashMap<String, Integer> sumArtikliMap = new HashMap<String, Integer>();
  
    // Rows for the same material are merged only when cost pricing is off, the two warehouses
    // differ and the summing option is on. Otherwise every bill-of-materials line gets its own
    // row.
    if(!Opcije.cenakost && sifras != prs)
        sumirajArtikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA_NA_TREBOVANJU);
    
    // One pass per product row. izndw collects that product's material value and is reset for each
    // product.
    for (int i = 0; i < zbir_treb.getRowCount(); i++) {
     double izndw = 0.0;
           SystemOut.println("sumiranjeIzSastavnice----------------zbir_treb.getRowCount()"+zbir_treb.getRowCount());
           ArrayList<Object> params = new ArrayList<Object>();
       params.add(Procedure.sifra_preduzeca);
       params.add(zbir_treb.getIntAtCol(i, "Proizvodid"));
       params.add(zbir_treb.getIntAtCol(i, "Fazaid"));
       // The parameters follow the placeholders of SQL_LISTA: company, product id, phase id.
       pom_sastav = DataCollector.vratiKursorZa(SQL_LISTA, params);
      
       for (int j = 0; j < pom_sastav.getRowCount(); j++) {
           // Kinds 1 and 2 take the price and stock from the material warehouse prsid. The price
           // decimals come from the option, or 5 when the option is off.
           if (vrprom != 3) {
                int decimaleCijena = Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA) ? Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA) : 5;
                Procedure.cenaNomen(pom_sastav.getIntAtCol(j, "Nomenid"), prsid, godina, prsVrsta,decimaleCijena);
                prodajna_cijena = NumberUtil.round(Procedure.pom_prodajna_cena, decimaleCijena);
                // Stock lookup in lager by warehouse, year (only with viseGodina) and material id.
                dodajUslov("SKLAID", prsid);
                if(Opcije.viseGodina)
                    dodajUslov("GODINA",godina);
                dodajUslov("NOMENID", pom_sastav.getIntAtCol(j, "Nomenid"));
                CursorTableModel rs = readTab("lager");
                
                spoljnaPronadjena = !rs.isEmpty();
                // Available stock is receipts minus issues rounded to 3 places. For example, KOLUL
                // 12.5 and KOLIZ 4.25 give 8.25, and a missing lager row gives 0.
                zalihew = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0.0;
            }
            // Kind 3 reads the price and stock from the product warehouse sklaid, and uses neither
            // the decimals option nor rounding.
            if (vrprom == 3) {
                Procedure.cenaNomen(pom_sastav.getIntAtCol(j, "Nomenid"), sklaid, godina, vrsta_skla);
                prodajna_cijena = Procedure.pom_prodajna_cena;
                dodajUslov("SKLAID", sklaid);
                if(Opcije.viseGodina)
                    dodajUslov("GODINA",godina);
                dodajUslov("NOMENID", pom_sastav.getIntAtCol(j, "Nomenid"));
                CursorTableModel rs = readTab("lager");
                spoljnaPronadjena = !rs.isEmpty();
                zalihew = spoljnaPronadjena ? rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") : 0.0;
            }
            // Component data from nomen by id. Each value falls back to 0 or an empty string when
            // the id is not found.
            dodajUslov("ID", pom_sastav.getIntAtCol(j, "Nomenid"));
            CursorTableModel rs = readTab("nomen");
            nomen_sifra = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
            nomen_naziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
            nomen_jm = !rs.isEmpty() ? rs.getStringAtCol("JM") : "";
            nomen_porezid = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;
            boolean nasao = false;            
            if(sumirajArtikle){
                // Key is the component's Nomenid as text. The map gives the treb_pro row the
                // component was first written to.
                String keySumNumber = pom_sastav.getStringAtCol(j, "Nomenid");
                if(sumArtikliMap.get(keySumNumber) != null) {
                    int redw = sumArtikliMap.get(keySumNumber).intValue();
                    // Adds this product's need to the existing quantity, rounded to 3 places. For
                    // example, 0.25 per unit for 8 units gives 2.000, and a second product needing
                    // 0.5 for 4 units brings the row to 4.000.
                    treb_pro.setValueAt(NumberUtil.round((treb_pro.getDoubleAtCol(redw, "Norm_Kolicina") +
                        (pom_sastav.getDoubleAtCol(j, "Kol")*zbir_treb.getDoubleAtCol(i, "Kol"))),3), redw, "Norm_Kolicina");
                        // In kind 3 the percentage is recomputed from the merged quantity. For
                        // example, 4.000 with saldoKolicina 20 gives 20.000.
                        if(vrprom==3)
                    treb_pro.setValueAt(NumberUtil.round(((treb_pro.getDoubleAtCol(redw, "Norm_Kolicina")/ saldoKolicina) * 100.00) ,3), redw, "Iskoristenost");
                    // The value grows by quantity times price: the quantity is rounded to 3 places
                    // and the product to 2. For example, 2.000 at 1.5 adds 3.00.
                    treb_pro.setValueAt(NumberUtil.round((treb_pro.getDoubleAtCol(redw, "Vrijednost") +
                        NumberUtil.round((NumberUtil.round((pom_sastav.getDoubleAtCol(j, "Kol")*zbir_treb.getDoubleAtCol(i, "Kol")),3) * prodajna_cijena), 2)),2), redw, "Vrijednost");
                    // The merged amount still counts toward this product's IZND total.
                    izndw += NumberUtil.round(NumberUtil.round((pom_sastav.getDoubleAtCol(j, "Kol")*zbir_treb.getDoubleAtCol(i, "Kol")),3) * prodajna_cijena,2);
                    zbir_treb.setValueAt(izndw, i, "IZND");
                    nasao=true;
                } else {
                    SystemOut.println("sumiranjeIzSastavnice-----sumArtikli.size()---2-------->"+sumArtikliMap.size());
                    // The new key gets the current map size. This equals the index of the row
                    // appended just below, because with summing on each first-seen component adds
                    // exactly one map entry and one row.
                    sumArtikliMap.put(keySumNumber, Integer.valueOf( sumArtikliMap.size()));
                
                }
            }
            // A new row is added in the column order of konstruisiTreb_pro, up to Fazaid.
            if(!nasao) {
                rbrPomSastav++;
                Vector<Object> red = new Vector<Object>();
                red.add(Integer.valueOf(rbrPomSastav));
                red.add(nomen_sifra);
                red.add(nomen_naziv);
                red.add(pom_sastav.getIntAtCol(j,"Proizvod"));
                red.add(pom_sastav.getIntAtCol(j, "Faza"));
                if(vrprom == 3) {
                 
                    // In kind 3 the percentage is the component quantity for this product as a
                    // share of all product quantities. For example, 0.5 × 4 × 100 / 10 gives
                    // 20.000.
                    red.add(NumberUtil.round((pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol") * 100.00) / saldoKolicina,3));
                }
                // Normative quantity: per-unit quantity times product quantity, rounded to 3
                // places.
                red.add(NumberUtil.round((pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol")),3));
                red.add(zalihew);
                red.add(prodajna_cijena);
                // Value: the rounded quantity times the price, rounded to 2 places. For example,
                // 2.000 × 1.5 gives 3.00.
                red.add(NumberUtil.round((NumberUtil.round((pom_sastav.getDoubleAtCol(j, "Kol")*zbir_treb.getDoubleAtCol(i, "Kol")),3) * prodajna_cijena),2));
                red.add(dpo);
                red.add(dok);
                red.add(radnal);
                red.add(nomen_jm);
                red.add(nomen_porezid);
                red.add(pom_sastav.getIntAtCol(j, "Nomenid"));
                red.add(pom_sastav.getIntAtCol(j, "Proizvodid"));
                red.add(pom_sastav.getIntAtCol(j, "Fazaid"));
                SystemOut.println("punjenje_kursora_treb_pro---sumiranjeIzSastavnice");
                treb_pro.addRow(red);
                 // IZND of the product row is overwritten with the running total, so after the
                 // loop it holds the material value of that product.
                 izndw += NumberUtil.round(NumberUtil.round((pom_sastav.getDoubleAtCol(j, "Kol")*zbir_treb.getDoubleAtCol(i, "Kol")),3) * prodajna_cijena,2);
                 zbir_treb.setValueAt(izndw, i, "IZND");
            }
            SystemOut.println("sumiranjeIzSastavnice-----------prodajna_cijena----"+prodajna_cijena);
            SystemOut.println("sumiranjeIzSastavnice----------kol------"+NumberUtil.round((NumberUtil.round((pom_sastav.getDoubleAtCol(j, "Kol")*zbir_treb.getDoubleAtCol(i, "Kol")),3) * prodajna_cijena),2));
            SystemOut.println("sumiranjeIzSastavnice----------nomen_sifra------"+nomen_sifra);    
        }
    }
      // The big table now shows the regenerated material lines, and the material totals are
      // refreshed.
      tblSpisak.setModel(treb_pro);
      configureTable();
      popuniSaldo();
}

  //formiranje kolekcije za provjeru stanja lagera
  public String kontrolaLagera() {
    HashMap<String, Double> sumRedKolMap = new HashMap<String, Double>();
    HashMap<String, Double> sumRedVrijedMap = new HashMap<String, Double>();
    boolean result = false;
    //ako je trebovanje
    if(vrprom == 1) {
      //ako je trebovanje formiraj kolekciju iz tabele zbir_treb
      for(int i=0; i<zbir_treb.getRowCount(); i++) {
        String keySumNumber = zbir_treb.getStringAtCol(i, "Proizvodid");
        // For example, two rows for the same product with Kol 3 and 2: the second call uses 5 -
        // 0.5 = 4.5 as the quantity.
        Double kolw = sumRedKolMap.get(keySumNumber)!= null ? sumRedKolMap.get(keySumNumber)+ zbir_treb.getDoubleAtCol(i, "Kol") :  zbir_treb.getDoubleAtCol(i, "Kol");
        Double vredw = sumRedVrijedMap.get(keySumNumber) != null ? sumRedVrijedMap.get(keySumNumber) + zbir_treb.getDoubleAtCol(i, "Vrijednost") :  zbir_treb.getDoubleAtCol(i, "Vrijednost");
        sumRedKolMap.put(keySumNumber, kolw);
        sumRedVrijedMap.put(keySumNumber, vredw);
        //usluge ne ide u cursor za kontrolu
        result = zbir_treb.getStringAtCol(i, "OZNAKA").equals("-")? true : Procedure.lagerKontrola(this, sklaid, godina, 0, zbir_treb.getIntAtCol(i,"Proizvodid"), "UL", kolw - 0.5, vredw - 1.00, vredw - 1.00, var_akcija);
        if(!result)
          return zbir_treb.getStringAtCol(i, "Proizvod") + " - " + zbir_treb.getStringAtCol(i, "Naziv");
      }
      // The maps are cleared because the product totals are keyed by Proizvodid and the material
      // totals by Nomenid.
      sumRedKolMap.clear();
      sumRedVrijedMap.clear();
      //formiraj kolekciju iz tabele treb_pro
      for(int i=0; i<treb_pro.getRowCount(); i++) {
        String keySumNumber = treb_pro.getStringAtCol(i, "Nomenid");
        Double vredw = sumRedVrijedMap.get(keySumNumber)!=null ? sumRedVrijedMap.get(keySumNumber)+ treb_pro.getDoubleAtCol(i, "Vrijednost") : treb_pro.getDoubleAtCol(i, "Vrijednost");
        Double kolw = sumRedKolMap.get(keySumNumber) != null ? sumRedKolMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Norm_Kolicina") : treb_pro.getDoubleAtCol(i, "Norm_Kolicina");
        sumRedKolMap.put(keySumNumber, kolw);
        sumRedVrijedMap.put(keySumNumber, vredw);
        // In kind 1 each material is checked as an issue ("IZ") from the material warehouse.
        result = Procedure.lagerKontrola(this, prsid, godina, 0, treb_pro.getIntAtCol(i,"Nomenid"), "IZ", kolw - 0.5, vredw - 1.00, vredw - 1.00, var_akcija);
        if(!result)
          return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i, "Naziv_artikla");
      }
    }
    //ako je prenos
    if(vrprom == 2) {
      for(int i=0; i<treb_pro.getRowCount(); i++) {
        String keySumNumber = treb_pro.getStringAtCol(i, "Nomenid");
        Double vredw = sumRedVrijedMap.get(keySumNumber)!=null ? sumRedVrijedMap.get(keySumNumber)+ treb_pro.getDoubleAtCol(i, "Vrijednost") : treb_pro.getDoubleAtCol(i, "Vrijednost");
        Double kolw = sumRedKolMap.get(keySumNumber) != null ? sumRedKolMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Norm_Kolicina") : treb_pro.getDoubleAtCol(i, "Norm_Kolicina");
        sumRedKolMap.put(keySumNumber, kolw);
        sumRedVrijedMap.put(keySumNumber, vredw);
        // Either failed side stops the check and returns that material's code and name.
        result = Procedure.lagerKontrola(this, sklaid, godina, prsid, treb_pro.getIntAtCol(i,"Nomenid"), "PU", kolw - 0.5, vredw - 1.00, vredw - 1.00, var_akcija);
        if(!result)
          return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i, "Naziv_artikla");
        result = Procedure.lagerKontrola(this, prsid, godina, sklaid, treb_pro.getIntAtCol(i,"Nomenid"), "PI", kolw - 0.5, vredw - 1.00, vredw - 1.00, var_akcija);
        if(!result)
          return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i, "Naziv_artikla");
      }
    }
    //trebovanje s procentom iskoristenosti
    if(vrprom == 3) {
      //formiraj kolekciju iz tabele zbir_treb
      for(int i=0; i<zbir_treb.getRowCount(); i++) {
        String keySumNumber = zbir_treb.getStringAtCol(i, "Proizvodid");
        Double kolw = sumRedKolMap.get(keySumNumber)!= null ? sumRedKolMap.get(keySumNumber)+ zbir_treb.getDoubleAtCol(i, "Kol") :  zbir_treb.getDoubleAtCol(i, "Kol");
        Double vredw = sumRedVrijedMap.get(keySumNumber) != null ? sumRedVrijedMap.get(keySumNumber) + zbir_treb.getDoubleAtCol(i, "Vrijednost") :  zbir_treb.getDoubleAtCol(i, "Vrijednost");
        sumRedKolMap.put(keySumNumber, kolw);
        sumRedVrijedMap.put(keySumNumber, vredw);
        // The products are checked as issues ("IZ") from the material warehouse, with sklaid
        // passed as the partner.
        result = Procedure.lagerKontrola(this, prsid, godina, sklaid, zbir_treb.getIntAtCol(i,"Proizvodid"), "IZ", kolw - 0.5, vredw - 1.00, vredw - 1.00, var_akcija);
        if(!result)
          return zbir_treb.getStringAtCol(i, "Proizvod") + " - " + zbir_treb.getStringAtCol(i, "Naziv");
      }
      sumRedKolMap.clear();
      sumRedVrijedMap.clear();
      //formiraj kolekciju iz tabele treb_pro
      for(int i=0; i<treb_pro.getRowCount(); i++) {
        String keySumNumber = treb_pro.getStringAtCol(i, "Nomenid");
        Double vredw = sumRedVrijedMap.get(keySumNumber)!=null ? sumRedVrijedMap.get(keySumNumber)+ treb_pro.getDoubleAtCol(i, "Vrijednost") : treb_pro.getDoubleAtCol(i, "Vrijednost");
        Double kolw = sumRedKolMap.get(keySumNumber) != null ? sumRedKolMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Norm_Kolicina") : treb_pro.getDoubleAtCol(i, "Norm_Kolicina");
        sumRedKolMap.put(keySumNumber, kolw);
        sumRedVrijedMap.put(keySumNumber, vredw);
        // The materials are checked as receipts ("UL") into the product warehouse, with prsid
        // passed as the partner.
        result = Procedure.lagerKontrola(this, sklaid, godina, prsid, treb_pro.getIntAtCol(i,"Nomenid"), "UL", kolw - 0.5, vredw - 1.00, vredw - 1.00, var_akcija);
        if(!result)
          return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i, "Naziv_artikla");
      }
    }
    // "OK" is returned only after every row has passed; callers compare this text ignoring case.
    return "OK";
  }

  //prikaz tekuce stavke promet na ekranu
  public void naEkranStavku() {
    SystemOut.println("citanjeStavke*******+"+norKol);
    // When potvrda.odreaguj is off, the text in txtSifran is left as it is for this one call and
    // the flag is turned back on.
    if (potvrda.odreaguj)
      txtSifran.setText(stavkaPronadjena ? String.valueOf(sifran) : "");
    else
      potvrda.odreaguj = true;
    // The line's product and phase are written only for a found line. They are not cleared
    // otherwise, so the previous values stay for the next entry.
    if(stavkaPronadjena) {
      txtProizvod_a.setText(stavkaPronadjena ? String.valueOf(proizvod_a) : "");
      txtFaza_a.setText(stavkaPronadjena ? String.valueOf(faza_a) : "");
    }
    txtMalcen.setText(stavkaPronadjena ? String.valueOf(malcen) : "");
    txtIznmald.setText(stavkaPronadjena ? String.valueOf(vrijednost) : "");
    txtZalihe.setText(stavkaPronadjena ? String.valueOf(zalihe) : "");
    // The stock value field is always emptied. The checks in unosIspravanDo fill it again.
    txtVredLager.setText(stavkaPronadjena ? "" : "");
    txtSifranNatpis.setText(stavkaPronadjena ? sifranNatpis : "");
    txtJedinicaMjere.setText(stavkaPronadjena ? jedinicaMjere : "");
    //procenat iskoristenosti se prikazuje samo za vrprom 3
    if(vrprom == 3)
    	txtProcenatIskoristenja.setText(stavkaPronadjena ? String.valueOf(procenatIskoristenja): "");
    txtNorKol.setText(stavkaPronadjena ? String.valueOf(norKol) : "");
    SystemOut.println("citanjeStavke*******+"+norKol);
    // Selecting the code lets the user type a new material over it.
    txtSifran.selectAll();
  }

  //Prikaz podataka tab2 promet na ekranu
  public void naEkranTab2() {}


  //Citanje podataka tab2 promet sa ekrana
  public boolean citanjeTab2() {
    return false;
  }

  @Override
  public void deletePressed(Component control) {
    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE BRISANJE ?");
    if(!potvrda) {
      SwingUtil.setFocusTo(this.txtRbr, true);
      return;
    }
    super.deletePressed(control);
  }

  //Brisanje stavke
  public boolean brisanje() {
    boolean nasaoZaBrisanje = false;
    for (int k = 0; k < this.treb_pro.getRowCount(); k++) {
      if (this.treb_pro.getIntAtCol(k, "Rbr") == rbr) {
        this.treb_pro.removeRow(k);
        nasaoZaBrisanje = true;
        stavkaPronadjena = false;
        naEkranStavku();
      }
    }

    // The result is set to true here as well, so the caller treats an empty delete as done.
    if(!nasaoZaBrisanje) {
      SwingUtil.prikaziNeispravanUnos(this, "Ne postoje podaci za brisanje !");
      nasaoZaBrisanje = true;
    }
    // With cost pricing off and two different warehouses, products are not valued from their
    // materials, so there is nothing to re-total.
    if(!Opcije.cenakost && sifras != prs) {
      return nasaoZaBrisanje;
    }
    else {
      // Sum of the values of the remaining material rows that belong to the same product and phase
      // as the deleted line.
      double pom_iznmaldw1 = 0.0; // uzimam vrijednost postojeceg trebovanja i prebacujem u pomocnu
      for (int k1 = 0; k1 < this.treb_pro.getRowCount(); k1++) {
        if (this.treb_pro.getIntAtCol(k1, "Proizvodid") == proizvod_aid && this.treb_pro.getIntAtCol(k1, "Fazaid") == faza_aid) {
          // The sum keeps decimals. For example, 10.7 and then 5.6 give 10.7, then 16.3.
          pom_iznmaldw1 = pom_iznmaldw1 + this.treb_pro.getDoubleAtCol(k1, "Vrijednost");
        }
      }
      // The product row takes the remaining value and a unit price of value / Kol. For example,
      // 30.00 over Kol 4 gives 7.5. When no value remains, the product row is removed.
      for (int j=0; j<this.zbir_treb.getRowCount(); j++) {
        if (this.zbir_treb.getIntAtCol(j, "Proizvodid") == proizvod_aid && this.zbir_treb.getIntAtCol(j, "Fazaid") == faza_aid) {
          if (pom_iznmaldw1 != 0) {
            this.zbir_treb.setValueAt(pom_iznmaldw1, j, "Vrijednost");
            this.zbir_treb.setValueAt(pom_iznmaldw1 / this.zbir_treb.getDoubleAtCol(j, "Kol"), j, "Cijena");
          }
         else {
           this.zbir_treb.removeRow(j);
         }
        }
      }
      return nasaoZaBrisanje;
    }
  }

  //Citanje sloga
  @Override
  public boolean citanje() {
    SystemOut.println("citanje"+sklaid);
    SystemOut.println("citanje******"+prsid);

    // The keys below (dok, vrprom, warehouses) must be current before any lookup.
    saEkrana(); //najprije se citaju podaci sa ekrana
    boolean slogPronadjen2 = false;
    boolean slogPronadjen1 = false;

    //provjera da li je uneseno trebovanje za dati broj dokumenta
    if(vrprom == 1 || vrprom == 3) {
      if(!prva)
      {
      	SystemOut.println("citanje1__________________________"+sklaid);
      	dodajUslov("SKLAID", sklaid);
        if(Opcije.viseGodina) {	// ako je dozvoljeno rad za razlicite godine . . .
          dodajUslov("GODINA", godina);
        }
        // Headers are matched on warehouse, year, kind code and number. PRSID 0 means no partner
        // warehouse.
        dodajUslov("VRPROM", "TU");
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", 0);
        CursorTableModel rs = readTab("promet");
        slogPronadjen2 = !rs.isEmpty();

        if(slogPronadjen2) {
          prva = true;    //ovim je potvrdjeno . . . postoji dok trebovanja
          // The header's ID, date and work order replace what is on screen, so the reload shows
          // the stored document.
          prometid = slogPronadjen2 ? rs.getIntAtCol("ID") : 0; //promet
          dpo = slogPronadjen2 ? rs.getDateAtCol("DPO") : null; //promet
          radnal = slogPronadjen2 ? rs.getIntAtCol("BR_NAL") : 0;
          //punjenje kursora
          sumiranjeIzMalproma();
          SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI ULAZNI DOKUMENT SA DATIM BROJEM !");
        }
      }

      //provjera da li je uneseno trebovanje za dati broj dokumenta
      if(!druga && !prva) {
      	SystemOut.println("citanje2__________________________"+sklaid);
      	dodajUslov("SKLAID", prsid);
        if(Opcije.viseGodina) {	// ako je dozvoljeno rad za razlicite godine . . .
          dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "TI");
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", 0);
        CursorTableModel rs = readTab("promet");
        slogPronadjen1 = !rs.isEmpty();

        if(slogPronadjen1) {
          dpo = slogPronadjen1 ? rs.getDateAtCol("DPO") : null; //promet
          radnal = slogPronadjen1 ? rs.getIntAtCol("BR_NAL") : 0;
          // The TI header ID is the one SQL_SELEKCIJA1 reads lines from.
          prometidDonja = slogPronadjen1 ? rs.getIntAtCol("ID") : 0; //promet
          druga = true;    //ovim je potvrdjeno da postoji izlazni dok
          //punjenje kursora
          sumiranjeIzMalproma();
          SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI IZLAZNI DOKUMENT SA DATIM BROJEM !");
        }
      }
      // slogPronadjen is only ever set to true here. It was set to false earlier in unosIspravanDo
      // when a header field changed.
      if(prva || druga)
        slogPronadjen = true;
    }
    //provjera da li je uneseno prenos za dati broj dokumenta
    if(vrprom == 2 && !treca) {
      dodajUslov("SKLAID", sklaid);
      if(Opcije.viseGodina) {  // ako je dozvoljeno rad za razlicite godine . . .
        dodajUslov("GODINA", godina);
      }
      dodajUslov("VRPROM", "PU");
      dodajUslov("DOK", dok);
      dodajUslov("PRSID", prsid);
      CursorTableModel rs = readTab("promet");
      slogPronadjen = !rs.isEmpty();

      //citam podatke sa prenosa
      prometidDonja = slogPronadjen ? rs.getIntAtCol("ID") : 0;
      dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null; //promet
      radnal = slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0;
      if(slogPronadjen) {
        //citanje zbira_treb
        sumiranjeIzMalproma();
        SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI PRENOSNI DOKUMENT SA DATIM BROJEM !");
        treca = true;
      }
    }

    // For kinds 1 and 3, this returns whatever slogPronadjen held before when neither document was
    // found.
    return slogPronadjen;
  }

  //Citanje stavke
  public boolean citanjeStavke() {
    stavkaPronadjena = false;
    saEkrana(); //najprije se citaju podaci sa ekrana
    for (int k = 0; k < this.treb_pro.getRowCount(); k++) {
      if (this.treb_pro.getIntAtCol(k, "Rbr") == rbr) {
        stavkaPronadjena = true;
        sifran = this.treb_pro.getIntAtCol(k, "Artikal");
        proizvod_a = this.treb_pro.getIntAtCol(k, "Proizvod");
        faza_a = this.treb_pro.getIntAtCol(k, "Faza");
        // Iskoristenost is read only in kind 3, the only layout that has that column.
        if(vrprom == 3)
        	procenatIskoristenja = this.treb_pro.getDoubleAtCol(k, "Iskoristenost");
        malcen = this.treb_pro.getDoubleAtCol(k, "Cijena");
        norKol = this.treb_pro.getDoubleAtCol(k, "Norm_Kolicina");
        vrijednost = this.treb_pro.getDoubleAtCol(k, "Vrijednost");
        zalihe = this.treb_pro.getDoubleAtCol(k, "Zalihe");
        sifranNatpis = this.treb_pro.getStringAtCol(k, "Naziv_artikla");
        jedinicaMjere = this.treb_pro.getStringAtCol(k, "Jm");
        SystemOut.println("citanjeStavke*******+"+norKol);
      }
    }
    SystemOut.println("citanjeStavke*******+"+norKol);
    return stavkaPronadjena;
  }

  //Upis u kursor treb_pro
  public boolean upis() {
    boolean result = false;
    boolean nasaoUlisti = false;
    // saEkrana does not read txtIznmald, so the line value is taken from it here.
    vrijednost = NumberUtil.strToDoubleDef(this.txtIznmald.getText().trim(), 0);
    saEkrana(); //najprije se citaju podaci sa ekrana
    for (int k = 0; k < this.treb_pro.getRowCount(); k++) {
      if (this.treb_pro.getIntAtCol(k, "Rbr") == rbr) {
        SystemOut.println("NAZIV_SIROVINE*******+" + sifranNatpis);
        nasaoUlisti = true;
        // Every column of the matched row is overwritten from the field variables, including the
        // Nomenid resolved at txtProizvod_a.
        this.treb_pro.setValueAt(rbr, k, "Rbr");
        this.treb_pro.setValueAt(sifran, k, "Artikal");
        this.treb_pro.setValueAt(sifranNatpis, k, "Naziv_artikla");
        this.treb_pro.setValueAt(proizvod_a, k, "Proizvod");
        this.treb_pro.setValueAt(faza_a, k, "Faza");
        if(vrprom == 3)
        	this.treb_pro.setValueAt(procenatIskoristenja, k, "Iskoristenost");
        this.treb_pro.setValueAt(norKol, k, "Norm_Kolicina");
        this.treb_pro.setValueAt(zalihe, k, "Zalihe");
        this.treb_pro.setValueAt(malcen, k, "Cijena");
        this.treb_pro.setValueAt(vrijednost, k, "Vrijednost");
        this.treb_pro.setValueAt(nomenid, k, "Nomenid");
        this.treb_pro.setValueAt(jedinicaMjere, k, "Jm");
        result = true;
      }
    }

    // A new row in the column order of konstruisiTreb_pro, with the line's product and phase ids
    // at the end.
    if(!nasaoUlisti) {
      SystemOut.println("NAZIV_SIROVINE*******+"+sifranNatpis);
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

      // The product is re-valued only when cost pricing is on. brisanje also does this when the
      // two warehouses are the same.
      if(Opcije.cenakost) {
    double pom_iznmaldw1 = 0.0; // uzimam vrijednost postojeceg trebovanja i prebacujem u pomocnu
    for (int k1 = 0; k1 < this.treb_pro.getRowCount(); k1++) {
      if (this.treb_pro.getIntAtCol(k1, "Proizvodid") == proizvod_aid && this.treb_pro.getIntAtCol(k1, "Fazaid") == faza_aid) {
        // As in brisanje, each addition keeps its fractional part.
        pom_iznmaldw1 = pom_iznmaldw1 + this.treb_pro.getDoubleAtCol(k1, "Vrijednost");
      }
    }

    // The matching product row takes the summed material value, and its Cijena becomes value /
    // Kol.
    for (int j = 0; j < this.zbir_treb.getRowCount(); j++) {
      if (this.zbir_treb.getIntAtCol(j, "Proizvodid") == proizvod_aid && this.zbir_treb.getIntAtCol(j, "Fazaid") == faza_aid) {
          if (pom_iznmaldw1 != 0) {
          this.zbir_treb.setValueAt(pom_iznmaldw1, j, "Vrijednost");
          this.zbir_treb.setValueAt(pom_iznmaldw1 / this.zbir_treb.getDoubleAtCol(j, "Kol"), j, "Cijena"); //proracunavam cijenu
        }
        else {
          this.zbir_treb.removeRow(j);
        }
      }
    }
  }
      result = true;
    }
    return result;
  }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Field variables are refreshed first, so every check sees the current text.
        saEkrana();

        // Shows or hides the percentage controls for the current vrprom on every focus change.
        iskoristenjeVidljivo();
        // Entering any header field resets the document: the found flags are cleared, fresh empty
        // tables are built and the totals are cleared. Changing the warehouse, kind, number or
        // date therefore drops whatever was loaded.
        if (aControl == txtSifras || aControl == txtVrprom || aControl == txtPrs
                || aControl == txtDok || aControl == txtDpo) {
            slogPronadjen = false;
            naEkran();
            stavkaPronadjena = false;
            naEkranStavku();
            konstruisiZbir_treb();
            konstruisiTreb_pro();
            podesiSaldo();
            sumiranje();

        }

        if (aControl == txtSifras) {
            return true;
        }

        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite skladište !");

            SwingUtil.setFocusTo(txtSifras, true);

            return false;
        }

        // The warehouse is looked up for the current company. sklaid stays 0 when it is not found,
        // and that stops validation.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        vrsta_skla = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";

        if (sklaid == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");

            SwingUtil.setFocusTo(txtSifras, true);

            return false;
        }

        // Reaching the kind field needs only a valid product warehouse.
        if (aControl == txtVrprom) {
            return true;
        }

        // Any kind other than 1, 2 or 3 is rejected, and focus stays on the kind field.
        if (vrprom != 1 && vrprom != 2 && vrprom != 3) {
            SwingUtil.prikaziNeispravanUnos(this, "Vrsta promjene moze biti 1"
                    + "(razduzuju se sirovine i zaduzuje gotov proizvod), 2"
                    + "(razduzuju se sirovine i zaduzuju se sirovine) ili 3"
                    + "(razduzuje se gotov proizvod i zaduzuju se sirovine) !");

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
            // The percentage controls are shown as soon as kind 3 is confirmed.
            iskoristenjeVidljivo();
        }

        if (aControl == txtPrs) {
            return true;
        }

        if (prs == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite skladiste !");

            SwingUtil.setFocusTo(txtPrs, true);

            return false;
        }

        // The material warehouse is resolved the same way as the product warehouse, into prsid and
        // prsVrsta.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", prs);
        CursorTableModel rs1 = readTab("skla");
        prsid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
        prsVrsta = !rs1.isEmpty() ? rs1.getStringAtCol("VRSTA_SKLADISTA") : "";

        if (rs1.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom !");

            SwingUtil.setFocusTo(txtPrs, true);

            return false;
        }

        // On entering the document field the form proposes the first free number. The number must
        // be free both among TU/PU headers in sklaid and among TI/PI headers in prsid.
        if (aControl == txtDok) {
            ArrayList<Object> paramsDok = new ArrayList<>();
            paramsDok.add(sklaid);
            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            // Kind 2 looks for free PU numbers with prsid as the partner. Kinds 1 and 3 look for
            // TU numbers with no partner.
            paramsDok.add(vrprom == 2 ? "PU" : "TU");
            paramsDok.add(vrprom == 2 ? prsid : 0);
            boolean nemaDok = false;
            Integer minDok = 0;
            // The loop body always runs once and repeats until the candidate number is also unused
            // on the material side. nemaDok ends the loop by making i equal 1.
            for (int i = 0; i < 1; i = nemaDok ? 1 : 0) { // kao do-while
                // The first pass calls the finder with no start number. Later passes give it the
                // previous candidate.
                if (minDok == 0) {
                    minDok = PrviSlobodanBrojListener.pronadji(txtDok, "PROMET", "DOK", " where  SKLAID=?  "
                            + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=?  AND  PRSID=? ", paramsDok);
                } else {
                    minDok = PrviSlobodanBrojListener.pronadji(minDok, txtDok, "PROMET", "DOK", " where  SKLAID=?  "
                            + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=?  AND  PRSID=? ", paramsDok);
                }

                // Checks whether the candidate is already used by a TI header (or a PI header in
                // kind 2) in the material warehouse.
                dodajUslov("SKLAID", prsid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", vrprom == 2 ? "PI" : "TI");
                dodajUslov("DOK", minDok);
                dodajUslov("PRSID", vrprom == 2 ? sklaid : 0);
                CursorTableModel rs2 = readTab("promet");
                nemaDok = rs2.isEmpty();
                if (!nemaDok) {
                    // When the candidate is taken there, the finder runs on the material-side
                    // headers instead, and the result less 1 becomes the new candidate. The
                    // product-side parameters are then restored for the next pass.
                    paramsDok.clear();
                    paramsDok.add(prsid);
                    if (Opcije.viseGodina) {
                        paramsDok.add(godina);
                    }
                    paramsDok.add(vrprom == 2 ? "PI" : "TI");
                    paramsDok.add(vrprom == 2 ? sklaid : 0);
                    minDok = PrviSlobodanBrojListener.pronadji(minDok, txtDok, "PROMET", "DOK", " where  SKLAID=? "
                            + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND VRPROM=?  AND  PRSID=?  ", paramsDok) - 1;

                    paramsDok.clear();
                    paramsDok.add(sklaid);
                    if (Opcije.viseGodina) {
                        paramsDok.add(godina);
                    }
                    paramsDok.add(vrprom == 2 ? "PU" : "TU");
                    paramsDok.add(vrprom == 2 ? prsid : 0);
                }
            }

            return true;
        }

        // From here on a document number is required.
        if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta !");

            SwingUtil.setFocusTo(txtDok, true);

            return false;
        }

        // The found flags are cleared so that citanje queries the database again for the current
        // number.
        prva = false;
        druga = false;
        treca = false;

        if (aControl == txtDpo) {
            return true;
        }

        if (dpo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum trebovanja !");

            SwingUtil.setFocusTo(txtDpo, true);

            return false;
        }

        // Entering the work-order field also clears the delete flag, so the next pass through
        // txtProizvod can load the work order again.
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

        // Entering the product field loads the work order into zbir_treb if the table is empty,
        // and prices the product rows.
        if (aControl == txtProizvod) {
            bioNaRbr = false;
            if (!brisanje) {
                // The load runs only while zbir_treb is empty, so coming back to this field does
                // not add the work order twice.
                if (zbir_treb.isEmpty()) {
                    ArrayList<Object> paramsMala = new ArrayList<>();
                    paramsMala.add(sklaid);
                    if (Opcije.viseGodina) {
                        paramsMala.add(godina);
                    }
                    // Parameters in the order of SQL_MALALISTA's placeholders: warehouse, optional
                    // year, work-order number.
                    paramsMala.add(radnal);
                    pom_radnal = DataCollector.vratiKursorZa(SQL_MALALISTA, paramsMala);

                    for (int l = 0; l < pom_radnal.getRowCount(); l++) {

                        // Product code and name from nomen for each work-order line.
                        dodajUslov("ID", pom_radnal.getIntAtCol(l, "Proizvodid"));
                        CursorTableModel rs2 = readTab("nomen");
                        nomen_sifra = !rs2.isEmpty() ? rs2.getIntAtCol("SIFRA") : 0;
                        nomen_naziv = !rs2.isEmpty() ? rs2.getStringAtCol("NAZIV") : "";
                        boolean Nasao1 = false;
                        for (int i = 0; i < zbir_treb.getRowCount(); i++) {

                            // Lines with the same product and phase are merged. For example, Kol 5
                            // and 3 become 8, the values are added and rounded to 2 places, and
                            // Cijena takes the later line's price.
                            if (zbir_treb.getIntAtCol(i, "Proizvodid") == pom_radnal.getIntAtCol(l, "Proizvodid")
                                    && zbir_treb.getIntAtCol(i, "Fazaid") == pom_radnal.getIntAtCol(l, "Fazaid")) {

                                Nasao1 = true;

                                zbir_treb.setValueAt(nomen_sifra, i, "Proizvod");
                                zbir_treb.setValueAt(nomen_naziv, i, "Naziv");
                                zbir_treb.setValueAt(pom_radnal.getIntAtCol(l, "Faza"), i, "Faza");
                                zbir_treb.setValueAt(zbir_treb.getDoubleAtCol(i, "Kol")
                                        + pom_radnal.getDoubleAtCol(l, "Kol"), i, "Kol");
                                zbir_treb.setValueAt(pom_radnal.getDoubleAtCol(l, "Cijena"), i, "Cijena");
                                zbir_treb.setValueAt(NumberUtil.round(zbir_treb.getDoubleAtCol(i, "Vrijednost")
                                        + pom_radnal.getDoubleAtCol(l, "Vrijednost"), 2), i, "Vrijednost");
                                zbir_treb.setValueAt(pom_radnal.getIntAtCol(l, "Proizvodid"), i, "Proizvodid");
                                zbir_treb.setValueAt(pom_radnal.getIntAtCol(l, "Fazaid"), i, "Fazaid");

                            }
                        }

                        if (!Nasao1) {

                            // A new product row in the column order of konstruisiZbir_treb, up to
                            // Fazaid.
                            Vector<Object> red = new Vector<>();

                            red.add(nomen_sifra); // PROIZVOD
                            red.add(nomen_naziv); // Naziv
                            red.add(pom_radnal.getIntAtCol(l, "Faza")); // Faza
                            red.add(pom_radnal.getDoubleAtCol(l, "Kol")); // Kol
                            red.add(pom_radnal.getDoubleAtCol(l, "Cijena")); // Cijena
                            red.add(pom_radnal.getDoubleAtCol(l, "Vrijednost")); // Vrijed
                            red.add(pom_radnal.getIntAtCol(l, "Proizvodid")); // Proizvodid
                            red.add(pom_radnal.getIntAtCol(l, "Fazaid")); // Fazaid

                            SystemOut.println("punjenje_kursora_zbir_treb");
                            zbir_treb.addRow(red);
                        }

                    }

                }

                if (vrprom != 3) {
                    // Under cost pricing, kinds 1 and 2 price each product at its cost from the
                    // material warehouse. The decimals come from the option, or 6 when it is off.
                    if (Opcije.cenakost) {
                        for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                            int decimaleCijena = Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA) ? Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA) : 6;
                            double cena_kost = Procedure.cenaKostanjaProizvoda(zbir_treb.getIntAtCol(i, "Proizvodid"),
                                    zbir_treb.getIntAtCol(i, "Fazaid"), prsid, godina, prsVrsta, decimaleCijena);
                            zbir_treb.setValueAt(cena_kost, i, "Cijena");
                            // Value is Kol times cost rounded to 2 places. For example, 8 × 2.5
                            // gives 20.00.
                            zbir_treb.setValueAt(NumberUtil.round(zbir_treb.getDoubleAtCol(i, "Kol")
                                    * cena_kost, 2), i, "Vrijednost");
                        }
                    }
                }
                // Kind 3 prices the products by Procedure.cenaNomen in the material warehouse, and
                // keeps the value unrounded.
                if (vrprom == 3) {
                    for (int i = 0; i < zbir_treb.getRowCount(); i++) {

                        SystemOut.println("cenaa-");
                        Procedure.cenaNomen(zbir_treb.getIntAtCol(i, "Proizvodid"), prsid, godina, prsVrsta);
                        zbir_treb.setValueAt(Procedure.pom_prodajna_cena, i, "Cijena");
                        zbir_treb.setValueAt(zbir_treb.getDoubleAtCol(i, "Kol")
                                * Procedure.pom_prodajna_cena, i, "Vrijednost");

                    }

                }
                // Refreshes the small table and the product totals after the load.
                podesiSaldo();
            }
            return true;
        }

        // At least one product is needed: either one is typed, or rows are already listed.
        if (proizvod == 0 && zbir_treb.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite bar jedan proizvod za proizvodnju !");

            SwingUtil.setFocusTo(txtProizvod, true);
            return false;
        }

        if (proizvod != 0) {
            // With Opcije.nomenpred on, nomen is filtered by company as well as by code.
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
            }

            // Only articles with the PROIZVOD flag "P" can be produced.
            if (!proiz.equalsIgnoreCase("P")) {
                SwingUtil.prikaziNeispravanUnos(this, "Ovaj artikal nije oznacen kao proizvod !");

                SwingUtil.setFocusTo(txtProizvod, true);
                return false;
            }
        }

        // Leaving the product empty and moving on ends product entry: the bill of materials is
        // expanded for the listed rows and focus jumps to the line number.
        if (aControl == txtFaza) {
            if (proizvod == 0) {
                sumiranjeIzSastavnice();
                txtRbr.setText("");
                SwingUtil.setFocusTo(txtRbr, true);
            }
            return true;
        }

        // Entering the quantity resolves the phase of the chosen product. If a row for that
        // product and phase is already listed, its figures are prefilled.
        if (aControl == txtKol) {
            if (faza != 0) {
                // Phases are looked up by product id, so the same phase code can exist for
                // different products.
                dodajUslov("PROIZVODID", proizvodid);
                dodajUslov("SIFRA", faza);
                CursorTableModel rs2 = readTab("faza");
                fazaid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
                fazaNatpis = !rs2.isEmpty() ? rs2.getStringAtCol("OPIS") : "";
                txtFazaNatpis.setText(fazaNatpis);
            }
            // A zero phase code and an unknown phase both stop here with the same message.
            if (faza == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");

                SwingUtil.setFocusTo(txtFaza, true);
                return false;
            }

            if (fazaid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");

                SwingUtil.setFocusTo(txtFaza, true);
                return false;
            }
            // The figures start at 0 and are overwritten only when a listed row matches, so a new
            // product starts empty.
            kol = 0;
            cijena = 0;
            vred = 0;
            for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                if (proizvodid == zbir_treb.getIntAtCol(i, "Proizvodid")
                        && fazaid == zbir_treb.getIntAtCol(i, "Fazaid")) {
                    kol = zbir_treb.getDoubleAtCol(i, "Kol");
                    cijena = zbir_treb.getDoubleAtCol(i, "Cijena");
                    vred = zbir_treb.getDoubleAtCol(i, "Vrijednost");

                }
            }

            txtKol.setText(new StringBuilder().append(kol).toString());
            txtCijena.setText(new StringBuilder().append(cijena).toString());
            txtVRed.setText(new StringBuilder().append(vred).toString());
            txtKol.selectAll();
            return true;
        }

        // Quantity 0 on leaving the quantity field asks whether to remove the listed row for this
        // product and phase.
        if (aControl == txtCijena) {
            if (kol == 0) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE BRISANJE ?");

                if (!potvrda) {
                    SwingUtil.setFocusTo(txtKol, true);
                    return false;
                }
                brisanje = false;
                // Removes the first matching row, refreshes the totals and returns false, so focus
                // goes back to the product field.
                for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                    if (zbir_treb.getIntAtCol(i, "Proizvodid") == proizvodid
                            && zbir_treb.getIntAtCol(i, "Fazaid") == fazaid) {

                        brisanje = true;
                        zbir_treb.removeRow(i);
                        podesiSaldo();
                        SwingUtil.setFocusTo(txtProizvod, true);
                        return false;
                    }
                }
                if (!brisanje) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoje podaci za brisanje !");

                    SwingUtil.setFocusTo(txtKol, true);

                    return false;
                }

                return true;
            }
            // For a non-zero quantity, the price is looked up for the product in the product
            // warehouse and replaces what was typed.
            Procedure.cenaNomen(proizvodid, sklaid, godina, vrsta_skla);
            cijena = Procedure.pom_prodajna_cena;
            txtCijena.setText(new StringBuilder().append(cijena).toString());
            txtCijena.selectAll();
            return true;

        }
        // Any control after the price recomputes the value from quantity and price. For example, 3
        // × 2.5 gives 7.50.
        if (cijena != 0) {
            vred = NumberUtil.round(kol * cijena, 2);
            txtVRed.setText(new StringBuilder().append(vred).toString());

        }
        // Leaving the value field saves the product row, either by updating the matching row or by
        // appending one.
        if (aControl == txtVRed) {
            // Arriving from the line number area discards the save: rbr is reset and focus returns
            // to the product field.
            if (bioNaRbr) {
                rbr = 0;
                bioNaRbr = false;
                SwingUtil.setFocusTo(txtProizvod, true);
                return false;
            }
            dodajUGrid = true;
            // An existing row for the same product and phase takes the new figures; otherwise
            // osvjeziGrid appends a row.
            for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                if (proizvodid == zbir_treb.getIntAtCol(i, "Proizvodid")
                        && fazaid == zbir_treb.getIntAtCol(i, "Fazaid")) {

                    dodajUGrid = false;
                    zbir_treb.setValueAt(kol, i, "Kol");
                    zbir_treb.setValueAt(cijena, i, "Cijena");
                    zbir_treb.setValueAt(vred, i, "Vrijednost");

                }
            }

            if (dodajUGrid) {
                osvjeziGrid();
            }

            podesiSaldo();

            // "Yes" goes back for another product. "No" expands the bill of materials and moves on
            // to the material lines.
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI ZELITE DA UNESETE JOS PROIZVODA"
                    + " ZA TREBOVANJE REPROMATERIJALA ?");

            if (potvrda) {
                SwingUtil.setFocusTo(txtProizvod, true);
                return false;
            } else {
                txtRbr.setText("");
                sumiranjeIzSastavnice();
                SwingUtil.setFocusTo(txtRbr, true);
                return true;
            }
        }

        // Material lines need at least one product in zbir_treb.
        if (zbir_treb.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite bar jedan proizvod za proizvodnju !");

            SwingUtil.setFocusTo(txtProizvod, true);
            return false;
        }

        // Entering the row-number field proposes the next number, re-totals the products and
        // clears the line fields.
        if (aControl == txtRbr) {
            bioNaRbr = true;
            if (treb_pro.getRowCount() != 0) {
                // Next number is the first column of the last treb_pro row plus 1. For example,
                // last row 7 gives 8.
                txtRbr.setText(new StringBuilder().append(Integer.valueOf(treb_pro.getValueAt(treb_pro.getRowCount() - 1, 0).toString()) + 1).toString());
            } else {
                txtRbr.setText("1");
            }
            rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
            txtRbr.selectAll();
            // Products are re-valued from their materials before each new line, and both totals
            // are refreshed.
            sumiranje();
            popuniSaldo();
            podesiSaldo();

            stavkaPronadjena = false;
            naEkranStavku();
            return true;
        }

        // The material code can be entered only after a row number.
        if (aControl == txtSifran) {
            if (rbr == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");

                SwingUtil.setFocusTo(txtRbr, true);

                return false;
            }
            return true;
        }

        // Leaving the material code resolves it to nomenid, name, unit and tax id. An unknown or
        // zero code is rejected.
        if (aControl == txtProizvod_a) {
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
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna sifra nomenklature !");

                SwingUtil.setFocusTo(txtSifran, true);
                return false;
            }
        }

        // The line's product must exist in nomen and be marked "P".
        if (aControl == txtFaza_a) {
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

        // Entering the percentage field resolves the line's phase, checks that its product and
        // phase are listed in zbir_treb, and fills the stock, price, stock value and amount.
        if (aControl == txtProcenatIskoristenja) {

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
                    if (zbir_treb.getIntAtCol(i, "Proizvodid") == proizvod_aid
                            && zbir_treb.getIntAtCol(i, "Fazaid") == faza_aid) {
                        pronasaoFazu = true;
                    }
                }
                if (!pronasaoFazu) {
                    SwingUtil.prikaziNeispravanUnos(this, "Uneli ste pogresan proizvod ili fazu !");

                    SwingUtil.setFocusTo(txtProizvod_a, true);
                    return false;
                }

                // Stock of the line's material in the material warehouse, rounded to 3 places, or
                // 0 without a lager row.
                dodajUslov("SKLAID", prsid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("NOMENID", nomenid);
                CursorTableModel rs3 = readTab("lager");
                spoljnaPronadjena = !rs3.isEmpty();
                zalihe = spoljnaPronadjena
                        ? NumberUtil.round(rs3.getDoubleAtCol("KOLUL") - rs3.getDoubleAtCol("KOLIZ"), 3) : 0;
                txtZalihe.setText(new StringBuilder().append(zalihe).toString());

                Procedure.cenaNomen(nomenid, prsid, godina, prsVrsta);
                malcen = Procedure.pom_prodajna_cena;
                txtMalcen.setText(new StringBuilder().append(malcen).toString());

                // For material warehouses of kind "P" the stock value is sale value received less
                // sale value issued, rounded to 2 places. Otherwise it is price times stock
                // rounded to 3 places; for example, 2.5 × 4 gives 10.
                txtVredLager.setText(prsVrsta.equalsIgnoreCase("P") ? new StringBuilder().append(spoljnaPronadjena
                        ? NumberUtil.round(rs3.getDoubleAtCol("VREDPRODUL")
                        - rs3.getDoubleAtCol("VREDPRODIZ"), 2) : 0.0).toString()
                        : new StringBuilder().append(NumberUtil.round(malcen * zalihe, 3)).toString());

                // The amount uses norKol as last read from the screen.
                txtIznmald.setText(new StringBuilder().append(NumberUtil.round(malcen * norKol, 3)).toString());

                return true;
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");

                SwingUtil.setFocusTo(txtFaza_a, true);
                return false;
            }
        }

        // Entering the quantity field repeats the percentage-field checks for kinds 1 and 2, where
        // the percentage field is hidden.
        if (aControl == txtNorKol) {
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
                        if (zbir_treb.getIntAtCol(i, "Proizvodid") == proizvod_aid
                                && zbir_treb.getIntAtCol(i, "Fazaid") == faza_aid) {
                            pronasaoFazu = true;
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
                    zalihe = spoljnaPronadjena
                            ? NumberUtil.round(rs3.getDoubleAtCol("KOLUL") - rs3.getDoubleAtCol("KOLIZ"), 3) : 0;
                    txtZalihe.setText(new StringBuilder().append(zalihe).toString());

                    Procedure.cenaNomen(nomenid, prsid, godina, prsVrsta);
                    malcen = Procedure.pom_prodajna_cena;
                    txtMalcen.setText(new StringBuilder().append(malcen).toString());
                    txtVredLager.setText(prsVrsta.equalsIgnoreCase("P") ? new StringBuilder().append(spoljnaPronadjena
                            ? NumberUtil.round(rs3.getDoubleAtCol("VREDPRODUL")
                            - rs3.getDoubleAtCol("VREDPRODIZ"), 2) : 0.0).toString()
                            : new StringBuilder().append(NumberUtil.round(malcen * zalihe, 3)).toString());

                    txtIznmald.setText(new StringBuilder().append(NumberUtil.round(malcen * norKol, 3)).toString());
                    return true;
                } else {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");

                    SwingUtil.setFocusTo(txtFaza_a, true);
                    return false;
                }
            } else {
                // In kind 3 a non-zero percentage sets the quantity to percentage × saldoKolicina
                // / 100, rounded to 3 places. For example, 20 × 10 / 100 gives 2.000.
                if (procenatIskoristenja != 0) {
                    txtNorKol.setText(String.valueOf(NumberUtil.round(procenatIskoristenja * saldoKolicina / 100, 3)));
                    txtNorKol.selectAll();
                }
                return true;
            }
        }

        // Entering the amount field computes the amount from quantity and price. Kind 3 first
        // re-prices the material in the product warehouse and derives the percentage from the
        // quantity.
        if (aControl == txtIznmald) {
            if (vrprom == 3) {
                Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
                malcen = Procedure.pom_prodajna_cena;
                txtMalcen.setText(new StringBuilder().append(malcen).toString());
                // Percentage is quantity / saldoKolicina × 100, rounded to 3 places. For example,
                // 2 / 10 × 100 gives 20.000.
                txtProcenatIskoristenja.setText(String.valueOf(NumberUtil.round((norKol / saldoKolicina) * 100, 3)));
            }
            // The amount is quantity times price rounded to 2 places, and it replaces what was in
            // the field.
            vrijednost = NumberUtil.round(norKol * malcen, 2);
            txtIznmald.setText(new StringBuilder().append(vrijednost).toString());
            txtIznmald.selectAll();
            vred = NumberUtil.round(kol * cijena, 2);
        } else {
            // Any later control treats the typed amount as given and derives the unit price from
            // it. For example, 7.50 / 3 gives 2.5.
            vrijednost = NumberUtil.strToDoubleDef(txtIznmald.getText().trim(), 0);
            malcen = NumberUtil.round(vrijednost / norKol, 3);
            txtMalcen.setText(new StringBuilder().append(malcen).toString());
            SystemOut.println("***********norKol********" + norKol);
            SystemOut.println("***********vrijednost********" + vrijednost);
            SystemOut.println("***********malcen********" + malcen);
        }
        return true;
    }

  /**
   * Replaces zbir_treb with a new empty model that has the product columns. Tables still showing
   * the old model need setModel again; podesiSaldo does this for the small table.
   */
  public void konstruisiZbir_treb() {
    Vector<String> kolone = new Vector<String>();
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
   * Replaces treb_pro with a new empty model. The Iskoristenost column appears only while vrprom
   * is 3, so the model must be rebuilt after the kind changes.
   */
  public void konstruisiTreb_pro() {
    Vector<String> kolone = new Vector<String>();
    kolone.add("Rbr");
    kolone.add("Artikal");
    kolone.add("Naziv_artikla");
    kolone.add("Proizvod");
    kolone.add("Faza");
    if(vrprom==3) kolone.add("Iskoristenost");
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
    treb_pro = new CursorTableModel(kolone);
  }

  /**
   * Appends the product entered in the header fields to zbir_treb, in its column order. The fields
   * are read again first.
   */
  public void osvjeziGrid() {
    saEkrana();
    Vector<Object> red = new Vector<Object>();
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
   * Builds the small table on the current zbir_treb. Its viewport, header font and row height
   * scale with Procedure.fw and Procedure.fh.
   */
  protected JTable createTableMala() {
    JTable table = new JTable(zbir_treb);
    // b. set default font, size and preffered viewport
    table.setPreferredScrollableViewportSize(
        new Dimension((int)(Procedure.fw*300),(int)(Procedure.fh*80)));



    // row height is scaled only when fh is at least 1
    if (Procedure.fh < 1) {
      // Below scale 1 the header is plain and never under 9 points. For example, fh 0.7 gives 7,
      // which is raised to 9.
      table.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN,
                                              Math.max(
          (int) (Procedure.fh * 11),9)));

    }
    else {
      // From scale 1 up the header is bold and the rows grow with fh. For example, fh 1.5 gives a
      // 16-point header and 30-pixel rows.
      table.getTableHeader().setFont(new Font("SansSerif", Font.BOLD,
                                              Math.max( (int) (Procedure.fh * 11),9)));
      table.setRowHeight( (int) (20 * Procedure.fh));

    }
    table.setFont(fontPolja);

    // c. attach selection listener
    table.addMouseListener(new MouseInputAdapter() {
      @Override
      public void mouseClicked(MouseEvent aEvent) {
        // A click on a cell passes its row and column, with the name "MALA", to onItemSelect.
        JTable table = (JTable) aEvent.getComponent();
        int row = table.getSelectedRow();
        int col = table.getSelectedColumn();
        String name = "MALA";
        if (row > -1 && col > -1) {
          onItemSelect(row, col, aEvent.getClickCount() > 1,name);
        }
      }
    });

    table.setBackground(new Color(150, 238, 221));
    // The small table cannot take focus, so tab order moves between the entry fields only.
    table.setFocusable(false);
    table.setSelectionBackground(Color.blue);
    return table;
  }

  @Override
  protected void configureTable() {
    // Nothing is done before treb_pro has columns.
    if (treb_pro.getColumnCount() == 0) {
      return;
    }
    // The column positions given depend on vrprom, because kind 3 inserts Iskoristenost at index 5
    // and shifts the columns after it.
    getTable(5,vrprom==3?5:6,220).setModel(treb_pro);
    tblSpisak.setModel(treb_pro);
    // The table's default Double renderer must be a ColRowRender, or the cast throws
    // ClassCastException.
    ColRowRender render = (ColRowRender) tblSpisak.getDefaultRenderer(Double.
        class);
    render.postaviKoloneZaUporedivanjeZbogCrvenogReda(5,vrprom==3?5:6);

    SwingUtil.setColumn(tblSpisak, "Rbr", 10, 60, 90);
    SwingUtil.setColumn(tblSpisak, "Artikal", 10, 60, 90);

    SwingUtil.setColumn(tblSpisak, "Naziv_artikla", 10, 300, 370);
    SwingUtil.setColumn(tblSpisak, "Proizvod", 10, 60, 90);
    SwingUtil.setColumn(tblSpisak, "Faza", 10, 60, 90);
    if(vrprom==3){
      SwingUtil.setColumn(tblSpisak, "Iskoristenost", 10, 60, 90);
    }

    SwingUtil.setColumn(tblSpisak, "Norm_Kolicina", 10, 120, 150);
    SwingUtil.setColumn(tblSpisak, "Zalihe", 10, 120, 150);
    SwingUtil.setColumn(tblSpisak, "Cijena", Nazivi.Cijena(false), 10, 120,
                        150);
    SwingUtil.setColumn(tblSpisak, "Vrijednost", Nazivi.Vrijednost(false), 10,
                        120, 150);
    SwingUtil.setColumn(tblSpisak, "Dpo", 0, 0, 0);
    SwingUtil.setColumn(tblSpisak, "Dok", 0, 0, 0);
    SwingUtil.setColumn(tblSpisak, "Radnal", 0, 0, 0);
    SwingUtil.setColumn(tblSpisak, "Jm", 0, 0, 0);
    SwingUtil.setColumn(tblSpisak, "Porezid", 0, 0, 0);
    SwingUtil.setColumn(tblSpisak, "Nomenid", 0, 0, 0);
    SwingUtil.setColumn(tblSpisak, "Proizvodid", 0, 0, 0);
    SwingUtil.setColumn(tblSpisak, "Fazaid", 0, 0, 0);
    SwingUtil.setColumn(tblSpisak, "IZND", 0, 0, 0);
    super.configureTable();
  }

  /**
   * Sets the small table's columns, hides the ids, IZND and OZNAKA, and scales every width by
   * Procedure.fw.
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
    SwingUtil.setColumn(tblSpisakMali, "Cijena", Nazivi.Cijena(false), 10, 120,
                        150);
    SwingUtil.setColumn(tblSpisakMali, "Vrijednost", Nazivi.Vrijednost(false), 10,
                        120, 150);
    SwingUtil.setColumn(tblSpisakMali, "Proizvodid", 0, 0, 0);
    SwingUtil.setColumn(tblSpisakMali, "Fazaid", 0, 0, 0);
    SwingUtil.setColumn(tblSpisakMali, "IZND", 0, 0, 0);
    SwingUtil.setColumn(tblSpisakMali, "OZNAKA", 0, 0, 0);
    // For example, fw 1.2 turns a preferred width of 120 into 144. Hidden columns stay at 0.
    for (int i = 0; i < tblSpisakMali.getColumnCount(); i++) {
      TableColumn col = tblSpisakMali.getColumnModel().getColumn(i);
      col.setMinWidth( (int) (Procedure.fw * col.getMinWidth()));
      col.setPreferredWidth(((int)(Procedure.fw * col.getPreferredWidth())));
      col.setMaxWidth(( (int) (Procedure.fw * col.getMaxWidth())));
      col.setWidth(( (int) (Procedure.fw * col.getWidth())));
      tblSpisakMali.repaint();
    }
  }

  /**
   * Selection in the small table is only logged.
   */
  protected void onItemSelect(int aRow, int aColumn, boolean aEditMode,String aName) {
    SystemOut.println(new StringBuilder().append("aName").append(aName).toString());
  }

  @Override
  public void podesiSaldo() {
    getTableMala().setModel(zbir_treb);
    configureTableMala();
    saldoVrijednost=0;
    saldoKolicina=0;
    for (int i = 0; i < zbir_treb.getRowCount(); i++) {
      saldoVrijednost+=zbir_treb.getDoubleAtCol(i,"Vrijednost");
      saldoKolicina+=zbir_treb.getDoubleAtCol(i,"Kol");
    }
    txtSaldoVred.setText(NumberUtil.round(saldoVrijednost, 2) + "");
    SystemOut.println(new StringBuilder().append("podesiSaldo----------------NumberUtil.round(saldoVrijednost, 2)").
                      append(NumberUtil.round(saldoVrijednost,
        2)).toString());

    txtSaldoKol.setText(NumberUtil.round(saldoKolicina, 2) + "");
  }

  /**
   * Reloads a posted document into the two tables, then refreshes the screen and both totals. Kind
   * 1 reads products from the TU lines by prometid and materials from the TI lines. Kind 2 reloads
   * only materials, through prometidDonja. Kind 3 leaves both tables as they are.
   */
  public void sumiranjeIzMalproma() {
    if (vrprom == 1) {
      ArrayList<Object> params = new ArrayList<Object>();
      params.add(prometid);
      zbir_treb = DataCollector.vratiKursorZa(SQL_SELEKCIJA, params);
      // The TI header is looked up again here, so prometidDonja matches the current number and
      // material warehouse.
      dodajUslov("SKLAID", prsid);
      if (Opcije.viseGodina) {
        dodajUslov("GODINA", godina);
      }
      dodajUslov("VRPROM", "TI");
      dodajUslov("DOK", dok);
      dodajUslov("PRSID", 0);
      CursorTableModel rs = readTab("promet");
      prometidDonja = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
      params = new ArrayList<Object>();
      params.add(prometidDonja);

      treb_pro = DataCollector.vratiKursorZa(SQL_SELEKCIJA1, params);

    }
    if (vrprom == 2) {
      ArrayList<Object> params = new ArrayList<Object>();
      params.add(prometidDonja);
      treb_pro = DataCollector.vratiKursorZa(SQL_SELEKCIJA1, params);

    }

    naEkran();
    naEkranStavku();

sumiranje();

    podesiSaldo();
    popuniSaldo();
  }
  /**
   * Under cost pricing, outside kind 3, sets each product row's value to the sum of its materials
   * and its price to value / Kol. Rows with no material value are removed. The big table and
   * material totals are refreshed in every case.
   */
  public void sumiranje() {
    if (Opcije.cenakost && vrprom != 3) {
      for (int i = 0; i < zbir_treb.getRowCount(); i++) {
        SystemOut.println(new StringBuilder().append("sumiranje--------<<<<>>>>>>--------zbir_treb.getRowCount()").append(
            zbir_treb.getRowCount()).toString());
        pom_iznmaldw = 0;
        for (int j = 0; j < treb_pro.getRowCount(); j++) {
          SystemOut.println(new StringBuilder().append("sumiranje--------<<<<>>>>>>--------treb_pro.getRowCount()").
                            append(treb_pro.getRowCount()).toString());

          SystemOut.println(new StringBuilder().append("sumiranje--------<<<<>>>>>>--------treb_pro.getRowCount()")
                            .
                            append(treb_pro.getRowCount()).toString());

          // A material belongs to a product row when both Proizvodid and Fazaid match.
          if (treb_pro.getIntAtCol(j, "Proizvodid") ==
              zbir_treb.getIntAtCol(i, "Proizvodid") &&
              treb_pro.getIntAtCol(j, "Fazaid") ==
              zbir_treb.getIntAtCol(i, "Fazaid")) {
            pom_iznmaldw += treb_pro.getDoubleAtCol(j, "Vrijednost");
          }
        }
        SystemOut.println(new StringBuilder().append("<<<<<<<<<<<<<<<<<<<<<VRIJEDNOST**pom_iznmaldw******SUMIRANJE-----").append(pom_iznmaldw).append("RBR--").append(i).toString());

        SystemOut.println(new StringBuilder().append("<<<<<<<<<<<<<<<<<<<<<VRIJEDNOST**pom_iznmaldw******SUMIRANJE-----").append(NumberUtil.round(pom_iznmaldw, 2)).append("RBR--").append(i).toString());
        // For example, material values 12.34 and 7.50 give 19.84, and with Kol 4 the price is
        // 4.96.
        if(pom_iznmaldw!=0){
        zbir_treb.setValueAt(NumberUtil.round(pom_iznmaldw, 2), i,
                             "Vrijednost");
        zbir_treb.setValueAt(NumberUtil.round(pom_iznmaldw /
                                              zbir_treb.getDoubleAtCol(
            i, "Kol"), 3), i, "Cijena");
        }else{
         SystemOut.println(new StringBuilder().append("PROŠLO").append(i).toString());
         zbir_treb.removeRow(i);
         // the next row has moved to index i
         i--;
        }
        }



    }
    // treb_pro is put back into the big table even when no re-totalling took place.
    tblSpisak.setModel(treb_pro);
    configureTable();
    popuniSaldo();

  }

  /**
   * Sums Vrijednost and Norm_Kolicina over treb_pro, plus Iskoristenost in kind 3, rounds them to
   * 3 places and shows them.
   */
  public void popuniSaldo(){
    saldoVrijednost1=0;
    saldoKolicina1=0;
    saldoProcenatIskoristenja=0;
    Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(treb_pro,
        vrprom == 3 ? new String[] {"Vrijednost", "Norm_Kolicina","Iskoristenost"} :
        new String[] {"Vrijednost", "Norm_Kolicina"});
    saldoVrijednost1 = NumberUtil.round(saldaKolona.get("Vrijednost"), 3);

    saldoKolicina1 = NumberUtil.round(saldaKolona.get("Norm_Kolicina"), 3);
    if(vrprom == 3){
    saldoProcenatIskoristenja = NumberUtil.round(saldaKolona.get("Iskoristenost"), 3);
    }
    txtSaldoVred1.setText(saldoVrijednost1 + "");
    txtSaldoKol1.setText(saldoKolicina1 + "");
    txtSaldoProcIskoristenja.setText(saldoProcenatIskoristenja + "");
    // The percentage total is red above 100, blue for any other non-zero value, and the form's
    // background colour at 0.
    txtSaldoProcIskoristenja.setBackground(saldoProcenatIskoristenja!=0?saldoProcenatIskoristenja>100? Color.red:Color.BLUE:pozadina);
  }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {

        if (aName.equalsIgnoreCase("Knjiženje Fik")) {
            saEkrana();
            // The FIK frame is opened for a "TU" document of this warehouse, year, number and
            // date, and nothing is posted here.
            Knjizenje form = new Knjizenje(application, sifras, godina, "TU", dok, 0, 0, dpo, txtRbr);
            application.showFrame(form);
            return;
        }
        // The whole form up to the clicked button must pass validation first.
        if (unosIspravanDo(aControl) == false) return;
        if (aControl == btnKnjizenje) {
            SystemOut.println("---btnKnjizenje-----vrsta_skla.equalsIgnoreCase('M')-------" + vrsta_skla.equalsIgnoreCase("M"));
            // Kinds 1 and 3 refuse to post when a TU or TI header with this number already exists.
            // The stored document is loaded instead.
            if (vrprom == 1 || vrprom == 3) {
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina == true) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TU");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);
                CursorTableModel rs = readTab("promet");
                slogPronadjen = !rs.isEmpty();
                if (slogPronadjen == true) {
                    prometid = slogPronadjen == true ? rs.getIntAtCol("ID") : 0;
                    dpo = slogPronadjen == true ? rs.getDateAtCol("DPO") : null;
                    radnal = slogPronadjen == true ? rs.getIntAtCol("BR_NAL") : 0;
                    naEkran();
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI ULAZNI DOKUMENT SA DATIM BROJEM !");
                    prva = true;
                    druga = true;
                    SwingUtil.setFocusTo(txtDpo, true);
                    return;
                }
                dodajUslov("SKLAID", prsid);
                if (Opcije.viseGodina == true) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TI");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);
                rs = readTab("promet");
                slogPronadjen = !rs.isEmpty();
                if (slogPronadjen == true) {
                    prometidDonja = slogPronadjen == true ? rs.getIntAtCol("ID") : 0;
                    naEkran();
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI IZLAZNI DOKUMENT SA DATIM BROJEM !");
                    prva = true;
                    druga = true;
                    SwingUtil.setFocusTo(txtDpo, true);
                    return;
                }
                // Nothing is posted when there are no material lines; the screen is reloaded with
                // a message.
                if (treb_pro.getRowCount() == 0) {
                    prometidDonja = slogPronadjen == true ? rs.getIntAtCol("ID") : 0;
                    naEkran();
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "NEMATE PODATKE ZA IZLAZNI DOKUMENT!");
                    prva = true;
                    druga = true;
                    SwingUtil.setFocusTo(txtDpo, true);
                    return;
                }
            }
            // A transfer refuses to post when a PU header with this number already exists.
            if (vrprom == 2) {
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina == true) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "PU");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prsid);
                CursorTableModel rs = readTab("promet");
                slogPronadjen = !rs.isEmpty();
                if (slogPronadjen == true) {
                    prometidDonja = slogPronadjen == true ? rs.getIntAtCol("ID") : 0;
                    dpo = slogPronadjen == true ? rs.getDateAtCol("DPO") : null;
                    radnal = slogPronadjen == true ? rs.getIntAtCol("BR_NAL") : 0;
                    naEkran();
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI PRENOSNI DOKUMENT SA DATIM BROJEM !");
                    treca = true;
                    SwingUtil.setFocusTo(txtDpo, true);
                    return;
                }
            }
            // The stock check runs with action "U" and must return "OK" before anything is
            // written.
            var_akcija = "U";
            String kontrola = kontrolaLagera();
            if (!kontrola.equalsIgnoreCase("OK")) {
                SwingUtil.prikaziNeispravanUnos(this, "AKCIJA NE MOŽE BITI IZVRŠENA, JER BI SE DESILO PREKORAČENJE KOLIČINA/VRIJEDNOSTI NA LAGERU !" + kontrola);
                SwingUtil.setFocusTo(txtRbr, true);
                return;
            }
            // Kind 1 posts the products as a TU document in sklaid, then the materials as a TI
            // document in prsid.
            if (vrprom == 1) {
                double izpdvw = 0.00;
                double razcenw = 0.00;
                double pompdv = 0.00;
                double pomiznd = 0.00;
                // The tax rate is read once, from the product id returned by the getter without a
                // row index, and is used for every row.
                dodajUslov("ID", zbir_treb.getIntAtCol("Proizvodid"));
                CursorTableModel rs = readTab("nomen");
                porezid = !rs.isEmpty() == true ? rs.getIntAtCol("POREZID") : 0;
                dodajUslov("ID", porezid);
                CursorTableModel porez = readTab("porez");
                double pdv = !porez.isEmpty() == true ? porez.getDoubleAtCol("PROCENAT") : 0.00;
                // For warehouses of kind "M" the VAT in the product total is split off, and the
                // price difference is that total less VAT less the material cost, as a percentage
                // of the cost. For example, total 120 at 20% gives VAT 20, and with material cost
                // 80 the rate is 100 × 20 / 80 = 25.
                if (vrsta_skla.equalsIgnoreCase("M")) {
                    izpdvw = NumberUtil.round(saldoVrijednost * pdv / (100.00 + pdv), 2);
                    razcenw = NumberUtil.round(100.00 * (saldoVrijednost - izpdvw - saldoVrijednost1) / (saldoVrijednost1), 2);
                }
                for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                    if (vrsta_skla.equalsIgnoreCase("M")) {
                        // Per row, for example with value 60: VAT is 60 × 20 / 120 = 10, and the
                        // net amount is (60 - 10) / 1.25 = 40.
                        pompdv = NumberUtil.round(zbir_treb.getDoubleAtCol(i, "Vrijednost") * pdv / (100.00 + pdv), 2);//PDV U VRIJEDNOSTI
                        pomiznd = NumberUtil.round((zbir_treb.getDoubleAtCol(i, "Vrijednost") - pompdv) / (1.00 + (razcenw / 100)), 2);//IZNOS BEZ PDV i razlike u cijeni.
                    }
                    SystemOut.println("*pomiznd------" + pomiznd);

                    // The header insert is repeated for every line with the same keys, and its ID
                    // is then read with findCol before the line is written. The code sets all
                    // conditions again before each readTab, insertTab and findCol call.
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina == true) {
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
                    boolean result1 = insertTab("promet");
                    if (result1 == false) return;

                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina == true) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    rs = findCol("promet", "ID");
                    boolean result = !rs.isEmpty();
                    if (result == false) return;
                    int prometid1 = result == true ? rs.getIntAtCol("ID") : 0;
                    dodajUslov("PROMETID", prometid1);
                    // Product lines are numbered 1, 2, 3 in table order.
                    dodajUslov("RBR", i + 1);
                    SystemOut.println("KNJIZENJE1" + prometid1 + "-" + i);
                    dodajUpis("NOMENID", zbir_treb.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("KOL", zbir_treb.getDoubleAtCol(i, "Kol"));
                    // For pharmacies or warehouses of kind "M", the prices come from the net
                    // amount ("M") or from value / Kol.
                    if (Opcije.apoteka == true || vrsta_skla.equalsIgnoreCase("M")) {
                        dodajUpis("FAKTCEN", vrsta_skla.equalsIgnoreCase("M") == true ? pomiznd / zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("NABCEN", vrsta_skla.equalsIgnoreCase("M") == true ? pomiznd / zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("IZNFAKT", vrsta_skla.equalsIgnoreCase("M") == true ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                        dodajUpis("IZND", vrsta_skla.equalsIgnoreCase("M") == true ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                    } else {
                        dodajUpis("FAKTCEN", vrsta_skla.equalsIgnoreCase("M") == true ? zbir_treb.getDoubleAtCol(i, "IZND") / zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("NABCEN", vrsta_skla.equalsIgnoreCase("M") == true ? zbir_treb.getDoubleAtCol(i, "IZND") / zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("IZNFAKT", vrsta_skla.equalsIgnoreCase("M") == true ? zbir_treb.getDoubleAtCol(i, "IZND") : zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                        dodajUpis("IZND", vrsta_skla.equalsIgnoreCase("M") == true ? zbir_treb.getDoubleAtCol(i, "IZND") : zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                    }
                    // The material total is stored as IZNVELD on the first line only.
                    if (i == 0) {
                        dodajUpis("IZNVELD", (NumberUtil.round(saldoVrijednost1, 2)));
                    }
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    // For kind "M" the price-difference amount is value less VAT less net; with
                    // the example above, 60 - 10 - 40 = 10.
                    dodajUpis("RAZCEN", vrsta_skla.equalsIgnoreCase("M") == true ? razcenw : 0.00);
                    dodajUpis("IZNRAZD", vrsta_skla.equalsIgnoreCase("M") == true ? (zbir_treb.getDoubleAtCol(i, "Vrijednost") - pompdv - pomiznd) : 0.00);
                    dodajUpis("MALCEN", zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol"));
                    dodajUpis("IZNMALD", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("POREZID", 0);
                    dodajUpis("PDV", pdv);                               //PDV je stopa PDV
                    dodajUpis("IZPDV", vrsta_skla.equalsIgnoreCase("M") == true ? pompdv : 0.00); //IZNOS PDV u IZPDV

                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID", zbir_treb.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("FAZAID", zbir_treb.getIntAtCol(i, "Fazaid"));

                    insertTab("promets");
                }
                // Material lines keep their Rbr and are posted at their normative quantity, price
                // and value.
                for (int k = 0; k < treb_pro.getRowCount(); k++) {
                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina == true) {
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
                    boolean result1 = insertTab("promet");                              //Ažuriranje tabele PROMET
                    if (result1 == false) return;
                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina == true) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    rs = findCol("promet", "ID");                                      //Dohvata ID
                    boolean result = !rs.isEmpty();
                    if (result == false) return;
                    int prometid1 = result == true ? rs.getIntAtCol("ID") : 0;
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
            // A transfer posts every material line twice: into a PU header in sklaid and a PI
            // header in prsid, each naming the other warehouse as partner.
            if (vrprom == 2) {           //Knjiženje ako je PRENOSNICA
                for (int k = 0; k < treb_pro.getRowCount(); k++) {
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina == true) {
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
                    boolean result1 = insertTab("promet");
                    if (result1 == false) return;
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina == true) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "PU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", prsid);
                    CursorTableModel rs = findCol("promet", "ID");
                    boolean result = !rs.isEmpty();               //Dohvata ID
                    if (result == false) return;
                    int prometid1 = result == true ? rs.getIntAtCol("ID") : 0;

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
                for (int k = 0; k < treb_pro.getRowCount(); k++) {
                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina == true) {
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
                    boolean result1 = insertTab("promet");
                    if (result1 == false) return;
                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina == true) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "PI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", sklaid);

                    CursorTableModel rs = findCol("promet", "ID");            //Dohvata ID
                    boolean result = !rs.isEmpty();
                    if (result == false) return;
                    int prometid1 = result == true ? rs.getIntAtCol("ID") : 0;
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
            // Kind 3 posts the materials as TU in sklaid, with their usage percentage, and the
            // products as TI in prsid.
            if (vrprom == 3) {
                for (int k = 0; k < treb_pro.getRowCount(); k++) {
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina == true) {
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
                    boolean result1 = insertTab("promet");                              //Ažuriranje tabele PROMET
                    if (result1 == false) return;
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina == true) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    CursorTableModel rs = findCol("promet", "ID");
                    boolean result = !rs.isEmpty();
                    if (result == false) return;
                    int prometid1 = result == true ? rs.getIntAtCol("ID") : 0;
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
                for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina == true) {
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
                    boolean result1 = insertTab("promet");                              //Ažuriranje tabele PROMET
                    if (result1 == false) return;
                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina == true) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);

                    CursorTableModel rs = findCol("promet", "ID");                     //Dohvata ID
                    boolean result = !rs.isEmpty();
                    if (result == false) return;
                    int prometid1 = result == true ? rs.getIntAtCol("ID") : 0;
                    dodajUslov("PROMETID", prometid1);
                    // Product lines are numbered by position, as in kind 1.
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
            // The message is shown after every branch has finished. A failed header insert or ID
            // lookup returns earlier without it.
            JOptionPane.showMessageDialog(this, "KNJIŽENJE JE ZAVRŠENO !", "Obavještenje", JOptionPane.WARNING_MESSAGE);
        }
    }
    
    @Override
    public void posleUspeleAkcije() {
        if (brisanje1) {
            SwingUtil.setFocusTo(txtSifras, true);
            unosIspravanDo(txtSifras);
        }else{
            SwingUtil.setFocusTo(txtRbr,true);
            unosIspravanDo(txtRbr);
        }
    }
    
    @Override
    public boolean brisanjeDok() {
        boolean result = false;
        var_akcija = "B";
        String kontrola = kontrolaLagera();
        // When Dodatak.piramida() is true, the stock check result is ignored.
        if (Dodatak.piramida()) {
            kontrola = "OK";
        }
        if (!kontrola.equalsIgnoreCase("OK")) {
            SwingUtil.prikaziNeispravanUnos(this, "AKCIJA NE MOZE BITI IZVRSENA, JER BI SE DESILO PREKORACENJE KOLICINA/VREDNOSTI NA LAGERU !" + kontrola);
            SwingUtil.setFocusTo(txtSifras,true);
            return false;
        }
        
        // rows of the TU document, then of the matching TI document
        if(vrprom == 1 || vrprom == 3){
            // Finds the TU header of this number in sklaid; its lines are read with SQL_BRISANJE.
            dodajUslov("SKLAID",sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM","TU");
            dodajUslov("DOK",dok);
            dodajUslov("PRSID",0);
            CursorTableModel rs = findCol("promet","ID");
            SystemOut.println("PROMETID1****"+(!rs.isEmpty()?rs.getIntAtCol("ID"):0));
            int  par_prometid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
            SystemOut.println("PRPMETID2***"+par_prometid);
            ArrayList<Object> params = new ArrayList<>();
            params.add(par_prometid);
            pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);

            // Each line is addressed by header ID and RBR for both the insertTab call and the
            // deleteTab call.
            for (int z = 0; z < pom_malprom.getRowCount(); z++) {
                dodajUslov("PROMETID", par_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets");

                dodajUslov("PROMETID", par_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                result = deleteTab("promets");
            }
                
                // The matching TI header lives in the material warehouse and has no partner.
                dodajUslov("SKLAID",prsid);
                
                if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM","TI");
                dodajUslov("DOK",dok);
                dodajUslov("PRSID",0);
                rs = findCol("promet","ID");
                SystemOut.println("PETLJA2");
                int par_prometid1 =!rs.isEmpty()?rs.getIntAtCol("ID"):0;
                params = new ArrayList<>();
                params.add(par_prometid1);
               // SQL_BRISANJE is given the same query text before the second read.
               SQL_BRISANJE = "SELECT RBR AS 'Rbr',NOMENID AS 'Nomenid',KOL AS 'Kol',IZND AS 'Iznd',IZNMALD AS 'Iznmald'  FROM promets  WHERE promets.PROMETID = ?";
                pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);

                for (int z = 0; z < pom_malprom.getRowCount(); z++) {
                    dodajUslov("PROMETID", par_prometid1);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab("promets");

                    dodajUslov("PROMETID", par_prometid1);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                    result = deleteTab("promets");
                }
        }
        // rows of the PU document, then of the matching PI document
        if(vrprom == 2){
            // The PU header is found by sklaid with prsid as partner, and the PI header by prsid
            // with sklaid as partner.
            dodajUslov("SKLAID",sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            
            dodajUslov("VRPROM","PU");
            dodajUslov("DOK",dok);
            dodajUslov("PRSID",prsid);
            CursorTableModel rs = findCol("promet","ID");
           int de_prometid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
            
            SQL_BRISANJE = "SELECT RBR AS 'Rbr',NOMENID AS 'Nomenid',KOL AS 'Kol',IZND AS 'Iznd',IZNMALD AS 'Iznmald'  FROM promets  WHERE promets.PROMETID = ?";
            ArrayList<Object> params = new ArrayList<>();
            params.add(de_prometid);
            pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);

            for (int z = 0; z < pom_malprom.getRowCount(); z++) {
                dodajUslov("PROMETID", de_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets");

                dodajUslov("PROMETID", de_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                result = deleteTab("promets");
            }
                
                dodajUslov("SKLAID",prsid);
                if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM","PI");
                dodajUslov("DOK",dok);
                dodajUslov("PRSID",sklaid);
               rs = findCol("promet","ID");
                int ul_prometid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
                
                SQL_BRISANJE = "SELECT RBR AS 'Rbr',NOMENID AS 'Nomenid',KOL AS 'Kol',IZND AS 'Iznd',IZNMALD AS 'Iznmald'  FROM promets  WHERE promets.PROMETID = ?";
                params = new ArrayList<>();
                params.add(ul_prometid);
                pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);

                for (int z = 0; z < pom_malprom.getRowCount(); z++) {
                    dodajUslov("PROMETID", ul_prometid);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab("promets");

                    dodajUslov("PROMETID", ul_prometid);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                    result = deleteTab("promets");
                }
        }
        
        // The product totals and the material table are refreshed after the delete.
        sumiranje();
        SwingUtil.setFocusTo(txtSifras,true);
        SystemOut.println("PETLJA4");
        brisanje1 = result;
        return result;
    }
    
    
    @Override
    public void deleteDokPressed(Component control) {
        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"DA LI STE SIGURNI DA ZELITE BRISANJE CELOG TREBOVANJA ?");
        if (!potvrda) {
            SwingUtil.setFocusTo(txtRbr, true);
            return;
        }
        super.deleteDokPressed(control);
    }

    @Override
    public void printPressed(Component control) {

        // Every header field up to the work order must be valid before printing.
        if (!unosIspravanDo(txtRadNal)) {
            return;
        }

        String izbor = " ";
        String report = " ";
        String sql = " ";

        IzborDialog id = new IzborDialog(application.getMainFrame(), "Štampa trebovanja",
                "Štampa trebovanja sa specifikacijom po grupama",
                "Štampa primke gotovog proizvoda",
                "Štampa radnog naloga",
                "Štampa radnog naloga sa normativom repromaterijala",
                "Štampa trebovanja sa procentom iskorištenja");
        if (id.execute()) {
            izbor = id.izabranaOpcija();

            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

            ArrayList<Object> params = new ArrayList<>();

            // Both requisition prints use the same data and differ only in the report layout.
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

                // The parameters follow the placeholders in order: the product side (sklaid, year,
                // number, kind twice, prsid), then the material side (prsid, year, number, kind
                // twice, sklaid).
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

                // INDIKATOR 0 marks product lines and 1 marks material lines. The conditions with
                // the kind compared to 2 let one query read TU/TI documents for kinds 1 and 3 and
                // PU/PI documents for kind 2.
                sql = "SELECT ('0') INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV AS NAZIV,N.JM,PS.PROCISKORISTENJA,"
                        + "PS.KOL,(P.BR_NAL)RADNAL,P.DOK, PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID "
                        + "FROM promets AS PS  "
                        + "LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID  "
                        + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID  "
                        + "LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID  "
                        + "WHERE  P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                        + " AND ((P.VRPROM = 'TU' AND ?<>2) OR ( P.VRPROM = 'PU' AND ?=2 AND P.PRSID= ?)) "
                        + " UNION "
                        + " SELECT ('1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV AS NAZIV,N.JM,PS.PROCISKORISTENJA,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,"
                        + " PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID"
                        + " FROM promets AS PS "
                        + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                        + " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
                        + " WHERE  P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                        + " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "
                        + " ORDER BY 1,2 ";
            }

            // Same two parts as the plain requisition, plus a third part for the group summary.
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
                // The third part repeats the material-side parameters.
                params.add(prsid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(dok);
                params.add(vrprom);
                params.add(vrprom);
                params.add(sklaid);

                // INDIKATOR 2 rows sum the material values per product group and zero the per-line
                // figures by subtracting each from itself.
                sql = "SELECT ('0') INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK, PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID "
                        + "FROM promets AS PS  "
                        + "LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID  "
                        + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID  "
                        + "LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID  "
                        + "WHERE  P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                        + " AND ((P.VRPROM = 'TU' AND ?<>2) OR ( P.VRPROM = 'PU' AND ?=2 AND P.PRSID= ?)) "
                        + " UNION "
                        + " SELECT ('1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV AS NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,"
                        + " PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID"
                        + " FROM promets AS PS "
                        + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                        + " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
                        + " WHERE  P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                        + " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "
                        + " UNION "
                        + " SELECT ('2')INDIKATOR,PS.RBR,(G.SIFRA)SIFRAN,(PS.NOMENID-PS.NOMENID)NOMENID,(G.NAZIV)NAZIV,(' ')JM,(PS.KOL-PS.KOL)KOL,(P.BR_NAL-P.BR_NAL)RADNAL,(P.DOK-P.DOK)DOK,"
                        + " SUM(PS.IZNMALD)IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID"
                        + " FROM promets AS PS "
                        + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                        + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
                        + " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
                        + " WHERE  P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                        + " AND ( ( P.VRPROM = 'TI' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "
                        + " GROUP BY G.SIFRA "
                        + " ORDER BY 1,2,3 ";
            }

            // The product receipt prints only the product side, with the same kind switch.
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

                sql = "SELECT PS.KOL,(P.BR_NAL)RADNAL,P.DOK,PS.IZNMALD,N.SIFRA, N.NAZIV AS NAZIV_PRO,N.JM,P.DPO  "
                        + "from promets AS PS  "
                        + "LEFT OUTER JOIN promet AS P on PS.PROMETID = P.ID  "
                        + "LEFT OUTER JOIN nomen AS N on PS.NOMENID = N.ID  "
                        + "WHERE  P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                        + " AND ((P.VRPROM = 'TU' AND  ?<>2) or (P.VRPROM = 'PU' AND ?= 2 AND P.PRSID = ?)) "
                        + " ORDER BY N.SIFRA ";
            }

            // The work-order print reads radnal directly by warehouse, year and number.
            if (izbor.equalsIgnoreCase("Štampa radnog naloga")) {
                report = "RadniNalog";
                paramsMap.put("broj", radnal);
                paramsMap.put("datum", Util.formatDate(dpo));

                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(radnal);

                sql = "SELECT RADNAL.*,NOMEN.NAZIV AS NAZIV,(FAZA.OPIS) FAZA_NAZ,"
                        + "(FAZA.SIFRA) FAZA,(NOMEN.SIFRA) PROIZVOD "
                        + " FROM radnal "
                        + " LEFT OUTER JOIN nomen ON radnal.PROIZVODID = nomen.ID "
                        + " LEFT OUTER JOIN faza ON radnal.FAZAID = faza.ID "
                        + " WHERE  RADNAL.SKLAID = ? " + (Opcije.viseGodina ? " AND RADNAL.GODINA=? " : "") + " AND "
                        + " RADNAL.BROJ = ? "
                        + " ORDER BY nomen.SIFRA,faza.SIFRA ";
            }
            // Both parts of this query take warehouse, optional year and work-order number, so the
            // three values are added twice.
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

                // INDIKATOR 0 sums product quantities, and INDIKATOR 1 sums work-order quantity
                // times the per-unit quantity from the bill of materials for each material.
                sql = "SELECT ('0') INDIKATOR, N.SIFRA AS SIFRAN,N.NAZIV AS NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL))KOL,F.SIFRA FAZA,F.OPIS"
                        + " FROM radnal AS R"
                        + " LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID"
                        + " LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID WHERE R.SKLAID=? " + (Opcije.viseGodina ? " AND R.GODINA=? " : "") + "  AND R.BROJ=?"
                        + " GROUP BY 1,2"
                        + " UNION"
                        + " SELECT ('1') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV AS NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL * S.KOL))KOL,F.SIFRA FAZA,F.OPIS"
                        + " FROM radnal AS R"
                        + " LEFT OUTER JOIN sastav AS S ON R.PROIZVODID=S.PROIZVODID AND R.FAZAID=S.FAZAID"
                        + " LEFT OUTER JOIN nomen AS N ON S.NOMENID=N.ID"
                        + " LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID"
                        + " WHERE R.SKLAID=? " + (Opcije.viseGodina ? " AND R.GODINA=? " : "") + "  AND R.BROJ=?"
                        + " GROUP BY 1,2";
            }

            // The report starts only when the print dialog is confirmed, with the title chosen
            // there, and focus then returns to the work-order field.
            StampaDialog sd = new StampaDialog(application.getMainFrame(), report, izbor);
            if (sd.execute()) {
                paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
                new PokreniReport(report, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
                SwingUtil.setFocusTo(txtRadNal, true);
            }

        } else {
            return;
        }
    }

    /**
     * Shows the percentage label, field and total only in kind 3. In other kinds it shows the
     * blank spacers in their place so the rows keep their alignment.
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
