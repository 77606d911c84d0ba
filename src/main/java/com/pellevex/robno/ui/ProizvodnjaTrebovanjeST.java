/*
 * A Swing entry frame for production trebovanje documents. The header holds a warehouse, a change
 * type 1 to 3, a second warehouse, a document number, a date and a radnal number. The upper list,
 * zbir_treb, holds one row per product and phase with Kol, Cijena and Vrijednost. The lower list,
 * treb_pro, holds numbered component lines, built from sastav rows by multiplying each per-unit
 * Kol by the product's Kol. unosIspravanDo validates the fields in screen order up to the control
 * it receives, and runs the step tied to that control: finding a free document number, loading
 * radnal lines, pricing, or rebuilding the lower list. Posting checks the lager with
 * kontrolaLagera and writes promet headers and promets lines for both warehouses, while
 * brisanjeDok removes those lines and the second printPressed starts one of four reports.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;
import javax.swing.SwingConstants;

public class ProizvodnjaTrebovanjeST extends PrometFrame  {

	/**
	 * Reads the sastav rows for one product and phase within the firm. The three placeholders are
	 * the firm code, Proizvodid and Fazaid, in that order, as bound by sumiranjeIzSastavnice. Kol
	 * is a per-unit quantity that the caller multiplies by the product's Kol. Nomenid is the
	 * component ID used for the price, lager and nomen lookups.
	 */
	private String SQL_LISTA="" + "SELECT S.KOl AS 'Kol',"
                                 + "F.SIFRA AS 'Faza',"
                                 + "PR.SIFRA AS 'Proizvod',"
                                 + "S.NOMENID AS 'Nomenid',"
                                 + "S.PROIZVODID AS 'Proizvodid',"
                                 + "S.FAZAID AS 'Fazaid' "
                                 + "FROM sastav AS S "
                                 + "LEFT OUTER JOIN faza AS F ON S.FAZAID=F.ID "
                                 + "LEFT OUTER JOIN nomen AS PR ON S.PROIZVODID=PR.ID "
                                 + "WHERE S.SIFRAP=? AND S.PROIZVODID=? AND S.FAZAID=?";

    /**
     * Reads the lines of one radnal under the column names zbir_treb uses, so the txtProizvod step
     * can copy them across. Placeholders: firm code, then year only when Opcije.viseGodina is set,
     * then the radnal number. The year clause is fixed when this instance is created, so the
     * parameter list built at call time must test the same flag.
     */
    private String SQL_MALALISTA = "SELECT N.SIFRA AS 'Proizvod',"
                                 + "N.NAZIV AS 'Naziv',"
                                 + "F.SIFRA AS 'Faza',"
                                 + "(R.KOL) AS 'Kol',"
                                 + "R.CENA AS 'Cijena',"
                                 + "R.VREDNOST AS 'Vrijednost',"
                                 + "R.PROIZVODID AS 'Proizvodid',"
                                 + "R.FAZAID AS 'Fazaid',"
                                 + "R.VREDNOST IZND "

                                 + " FROM radnal AS R "
                                 + "LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID "
                                 + "LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID "
                                 + "WHERE R.SIFRAP = ? "
                                 + (Opcije.viseGodina ? " AND GODINA=? " : "")
                                 + " AND R.BROJ=?";

    /**
     * Reloads the product rows of a stored UL document for sumiranjeIzMalproma, one row per
     * promets line of the given PROMETID, ordered by RBR. MALCEN and IZNMALD come back as Cijena
     * and Vrijednost, so the result can replace zbir_treb directly.
     */
    private String SQL_SELEKCIJA = "SELECT N.SIFRA AS 'Proizvod',"
                                 + "N.NAZIV AS 'Naziv',"
                                 + "F.SIFRA AS 'FAZA',"
                                 + "PS.KOL AS 'Kol',"
                                 + "PS.MALCEN AS 'Cijena',"
                                 + "PS.IZNMALD AS 'Vrijednost',"
                                 + "PS.PROIZVODID AS 'Proizvodid',"
                                 + "PS.FAZAID AS 'FAZAID',"
                                 + "PS.IZND "

                                 + " FROM promets AS PS "
                                 + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                                 + "LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID "
                                 + "WHERE PS.PROMETID=? ORDER BY PS.RBR ";

    /**
     * Reloads stored component lines in the treb_pro layout, ordered by RBR. PS.KOL feeds both
     * Norm_Kolicina and Zalihe, so a reloaded line shows the posted quantity in the Zalihe column.
     * The single placeholder is the ID of the IZ or PU header found by citanje or by
     * sumiranjeIzMalproma.
     */
    private String SQL_SELEKCIJA1 = "SELECT PS.RBR AS 'Rbr',"
                                 + "N.SIFRA AS 'Artikal',"
                                 + "N.NAZIV AS 'Naziv_artikla',"
                                 + "PR.SIFRA AS 'Proizvod',"
                                 + "F.SIFRA AS 'Faza',"
                                 + "PS.KOL AS 'Norm_Kolicina',"
                                 + "PS.KOL AS 'Zalihe', "
                                 + "PS.MALCEN AS 'Cijena',"
                                 + "PS.IZNMALD AS 'Vrijednost',"
                                 + "P.DPO AS 'Dpo',"
                                 + "P.DOK AS 'Dok',"
                                 + "P.BR_NAL AS 'RADNAL',"
                                 + "N.JM AS 'Jm', "
                                 + "PS.NOMENID AS 'Nomenid',"
                                 + "PS.PROIZVODID AS 'Proizvodid',"
                                 + "PS.FAZAID AS 'Fazaid',"
                                 + "PS.IZND "

                                 + " FROM promets AS PS "
                                 + "LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "
                                 + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                                 + "LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID=PR.ID "
                                 + "LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID "
                                 + "LEFT OUTER JOIN porez AS POR ON PS.POREZID=POR.ID "
                                 + "WHERE PS.PROMETID=? ORDER BY PS.RBR";

    /**
     * Lists RBR, NOMENID and the amounts of every promets line under one PROMETID. brisanjeDok
     * walks this result to rewrite and then delete each line by its RBR.
     */
    private String SQL_SEST = "SELECT RBR AS 'Rbr',"
                                 + "NOMENID AS 'Nomenid',"
                                 + "KOL AS 'Kol',IZND AS 'Iznd',"
                                 + "IZNMALD AS 'Iznmald'  "

                                 + "FROM promets  WHERE promets.prometid = ?";


    
    
    /**
     * ID of the UL header found in sklaid for the current document number. It is set by citanje
     * and by the posting check, and sumiranjeIzMalproma uses it to reload zbir_treb.
     */
    private int prometid=0;
    /**
     * ID of the IZ header in prsid (types 1 and 3) or of the PU header in sklaid (type 2). It keys
     * the reload of treb_pro through SQL_SELEKCIJA1.
     */
    private int prometidDonja=0;
    /**
     * sifras and prs are the warehouse codes as typed. sklaid and prsid are the skla IDs that
     * unosIspravanDo looks up from them, and every lager query, price lookup and posted header
     * uses these IDs.
     */
    private int sifras=0;
    private int sklaid=0;
    private int prsid=0;
    /**
     * Change type read from txtVrprom; only 1, 2 and 3 pass validation. It selects the header
     * kinds (UL/IZ or PU/PI), which warehouse supplies prices and lager, and which posting branch
     * runs.
     */
    private int vrprom=0;
    private int prs=0;
    private int dok=0;
    private Date dpo=null;
    /**
     * radnal number. Zero is rejected from the txtProizvod step onward, it selects the lines
     * loaded through SQL_MALALISTA, and it is stored as BR_NAL on every posted header.
     */
    private int radnal=0;
    private int proizvod=0;
    private String proizvodNaziv="";
    private int proizvodid=0;
    private int proizvod_aid=0;
    private String proiz="";
    /**
     * faza is the phase code typed for the header product, and fazaid is its ID from the faza
     * table, filtered by proizvodid. Together with proizvodid it forms the key of a zbir_treb row.
     */
    private int faza=0;
    private int fazaid=0;
    private String fazaNatpis="";
    private double kol=0.0;
    private double cijena=0.0;
    private double vred=0.0;
    private String vrsta_skla="";
    /**
     * Set by citanje, or by the posting check, once the UL, IZ or PU document for the current
     * number has been loaded. They stop citanje from loading it again. unosIspravanDo clears all
     * three each time it validates past the document number.
     */
    private boolean prva,druga,treca;
    private boolean postoji;
    private int godina=0;
    /**
     * saldoVrijednost and saldoKolicina are the zbir_treb totals written by podesiSaldo. The pair
     * ending in 1 holds the treb_pro totals written by popuniSaldo. Posting type 1 uses both value
     * totals to derive razcenw.
     */
    private double saldoVrijednost=0;
    private double saldoKolicina=0;
    private double saldoVrijednost1=0;
    private double saldoKolicina1=0;
    /**
     * Line number of the current component line. citanjeStavke, upis and brisanje each match it
     * against the Rbr column of treb_pro.
     */
    private int rbr=0;
    private int sifran=0;
    private String sifranNatpis="";
    private int nomenid=0;
    private String jedinicaMjere="";
    /**
     * Product and phase codes typed on the component line. Their IDs, proizvod_aid and faza_aid,
     * are resolved in the txtFaza_a and txtNorKol steps, and that pair must already exist as a row
     * of zbir_treb.
     */
    private int proizvod_a=0;
    private int faza_a=0;
    private int faza_aid=0;
    private String prsVrsta="";
    private double norKol=0.0;
    /**
     * zalihe is the lager balance KOLUL minus KOLIZ of the component in prsid. malcen is its price
     * from Procedure.cenaNomen. Both are filled in the txtNorKol step rather than read from the
     * screen.
     */
    private double zalihe=0.0;
    private double malcen=0.0;
    private double vrijednost=0.0;
    private javax.swing.JButton btnKnjizenje;
    /**
     * dodajUGrid tells the txtVRed step that the product/phase pair was not yet in zbir_treb and
     * must be appended. bioNaRbr is set when the line number is entered, and it makes the next
     * txtVRed step reset rbr and go back to txtProizvod instead of saving a product.
     */
    private boolean dodajUGrid,bioNaRbr;
    private double zalihew=0.0,prodajna_cijena=0.0;
    /**
     * Nasao1 marks that a radnal line matched an existing zbir_treb row during the merge. Nasao is
     * reset to false before the check in sumiranjeIzSastavnice and never set to true, so every
     * sastav row there becomes a new line.
     */
    private boolean Nasao,Nasao1;
    /**
     * Running line number given to generated component lines. It restarts at 0 on each rebuild, so
     * the first line gets Rbr 1.
     */
    private int rbrPomSastav=0;
    private double  pom_iznmaldw=0;
    private int nomen_sifra=0;
    private String nomen_naziv="";
    private String nomen_jm="";
    private int nomen_porezid=0;
    private boolean pronasaoFazu;
    /**
     * "U" during posting and "B" during brisanjeDok. It is passed unchanged to every
     * Procedure.lagerKontrola call.
     */
    private String var_akcija="";
    /**
     * Set when the txtCijena step removes a product row after Kol 0 was entered. While it is true,
     * the txtProizvod step skips loading and repricing. Reaching txtRadNal clears it.
     */
    private boolean brisanje;
    private int porezid=0;
    /**
     * Result of the last brisanjeDok. posleUspeleAkcije uses it to pick between returning to the
     * header and returning to the line number.
     */
    private boolean brisanje1=false;
    /**
     * Candidate document number used by prvi. It starts at 1, moves past taken numbers, and is
     * reset to 1 once a free number has been written into txtDok.
     */
    private int dokument=1;
    /**
     * Set by the txtDok step so that the next prvi call reloads the list of existing document
     * numbers. prvi clears it at once, so its own recursive calls reuse that list.
     */
    private boolean PrviPutPrvi=false;
    private javax.swing.JTextField txtSifras;
    private javax.swing.JTextField txtSifrasNatpis;
    private javax.swing.JTextField txtVrprom;
    private javax.swing.JTextField txtVrpromNatpis;
    private javax.swing.JTextField txtPrs;
    private javax.swing.JTextField txtPrsNatpis;
    private javax.swing.JTextField txtDok;
    private javax.swing.JTextField txtDpo;
    private javax.swing.JTextField txtRadNal;
    private javax.swing.JTextField txtProizvod;
    private javax.swing.JTextField txtFaza;
    private javax.swing.JTextField txtKol;
    private javax.swing.JTextField txtCijena;
    private javax.swing.JTextField txtVRed;
    private javax.swing.JTextField txtProizvodNatpis;
    private javax.swing.JTextField txtFazaNatpis;
    private javax.swing.JTextField txtSaldoKol;
    private javax.swing.JTextField txtSaldoVred;
//Komponente za drugi dio
    private javax.swing.JTextField txtRbr;
    private javax.swing.JTextField txtSifran;
    private javax.swing.JTextField txtProizvod_a;
    private javax.swing.JTextField txtFaza_a;
    private javax.swing.JTextField txtNorKol;
    private javax.swing.JTextField txtZalihe;
    private javax.swing.JTextField txtMalcen;
    private javax.swing.JTextField txtIznmald;
    private javax.swing.JTextField txtSifranNatpis;
    private javax.swing.JTextField txtJedinicaMjere;
//Komponente za trecu listu
    private javax.swing.JTextField txtSaldoKol1;
    private javax.swing.JTextField txtSaldoVred1;
    private javax.swing.JButton btnDeleteDok;
    private javax.swing.JTable tblSpisakMali;
    
    /**
     * zbir_treb holds the products per phase (the upper list) and treb_pro holds the component
     * lines (the lower list). The kursor_za... models are display copies rebuilt from those two,
     * the pom_ models hold query results, and kursor_zaPrviSlobodan holds the document numbers
     * prvi scans.
     */
    CursorTableModel zbir_treb;
    CursorTableModel pom_radnal;
    CursorTableModel treb_pro;
    CursorTableModel pom_sastav;
    CursorTableModel pom_nesto_drugo;
    CursorTableModel pom_malprom;
    CursorTableModel kursor_zaMaluListu;
    CursorTableModel kursor_zaListu;
    CursorTableModel kursor_zaPrviSlobodan;
    private static final long serialVersionUID = -1639047162532093315L;
    
    
    //KONSTRUKTOR GLAVNOG OKNA
    public ProizvodnjaTrebovanjeST(Application aApp) {
        super(aApp);
        setTitle("UNOS TREBOVANJA PROIZVODNJE");
        // godina is copied once from Procedure.godina_preduzeca after super(aApp). Every GODINA
        // condition and year parameter in the class uses this copy.
        godina=Procedure.godina_preduzeca;
        pack();
        SwingUtil.setFocusTo(txtSifras,true);
    }

    
    
    /**
     * Copies the treb_pro row whose Rbr equals the typed line number into the item fields for
     * naEkranStavku. If several rows share that Rbr the last one wins. With no match it returns
     * false and leaves the fields as saEkrana and earlier steps set them.
     */
    public boolean citanjeStavke()
    {
        stavkaPronadjena=false;
        // saEkrana must run first, because rbr comes from txtRbr and is only parsed there.
        saEkrana();


        for (int k = 0; k < treb_pro.getRowCount(); k++) {//u gridu
           if (treb_pro.getIntAtCol(k, "Rbr")==rbr) {
               stavkaPronadjena=true;
               sifran = treb_pro.getIntAtCol(k, "Artikal");
               proizvod_a = treb_pro.getIntAtCol(k, "Proizvod");
               faza_a = treb_pro.getIntAtCol(k, "Faza");
               malcen = treb_pro.getDoubleAtCol(k, "Cijena");
               norKol = treb_pro.getDoubleAtCol(k, "Norm_Kolicina");
               vrijednost = treb_pro.getDoubleAtCol(k, "Vrijednost");
               zalihe = treb_pro.getDoubleAtCol(k, "Zalihe");
               sifranNatpis = treb_pro.getStringAtCol(k, "Naziv_artikla");
               jedinicaMjere = treb_pro.getStringAtCol(k, "Jm");
               SystemOut.println("citanjeStavke*******+"+norKol);
           }
        }
        SystemOut.println("citanjeStavke*******+"+norKol);
        return stavkaPronadjena;
    }

    public boolean citanjeTab2() {

        return false;
    }

    @Override
    protected void initComponents() {

        // zbir_treb is created here so that tblSpisak and createTableMala have a model from the
        // start. onShow later puts kursor_zaListu on the main table, and podesiSaldo puts
        // kursor_zaMaluListu on the small table.
        zbir_treb = new CursorTableModel();
        tblSpisak = getTable("", 5, 6);
        tblSpisak.setModel(zbir_treb);

      txtSifras = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(
                new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(250);
        // The name lookup fills txtSifrasNatpis from SKLA.NAZIV by SIFRA. The browse lists only
        // warehouses of the current firm, through the SIFRAP filter.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]{"NAZIV"},
                new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));

        txtVrprom = SwingUtil.createSelectAllTextField(54, true, SwingConstants.RIGHT);
        txtVrprom.addFocusListener(
                new ProveraUnosaListener(this));
        // txtVrprom accepts text, but saEkrana parses it as an int, so non-numeric input becomes 0
        // and then fails the 1/2/3 check.
        txtVrprom.setDocument(new StringDocument(2));

        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(251);

        txtPrs = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT);
        txtPrs.addFocusListener(
                new ProveraUnosaListener(this));
        txtPrs.setDocument(new NumberDocument(3));

        txtPrsNatpis = SwingUtil.createReadOnlyTextField(250);
        // The second warehouse uses the same SKLA lookup and firm-filtered browse as txtSifras.
        // Its name goes into txtPrsNatpis, which the trebovanje report also prints.
        txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtPrs.addKeyListener(new BrowseListener(txtPrs, "SKLA", "SIFRA", new String[]{"NAZIV"},
                new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));

        txtDok = SwingUtil.createSelectAllTextField(82, true, SwingConstants.RIGHT);
        txtDok.addFocusListener(
                new ProveraUnosaListener(this));
        txtDok.setDocument(new NumberDocument(9));

        txtDpo = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtDpo.addFocusListener(
                new ProveraUnosaListener(this));
        txtDpo.setDocument(new DateDocument());
        txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));

        txtRadNal = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtRadNal.addFocusListener(
                new ProveraUnosaListener(this));
        txtRadNal.setDocument(new NumberDocument(5));

        txtProizvod = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtProizvod.addFocusListener(
                new ProveraUnosaListener(this));
        txtProizvod.setDocument(new NumberDocument(6));

        txtProizvodNatpis = SwingUtil.createReadOnlyTextField(342);
        txtProizvod.addFocusListener(new NazivPoKljucuListener(txtProizvod, txtProizvodNatpis, "NOMEN", "SIFRA", "NAZIV"));
        // The product browse is wired through KeyListeners with the application, a warehouse ID,
        // the year and the shared potvrda object.
        KeyListeners.poveziBrowseArtikal(txtProizvod, application, sklaid, godina, potvrda);

        txtFaza = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtFaza.addFocusListener(
                new ProveraUnosaListener(this));
        txtFaza.setDocument(new NumberDocument(3));

        txtFazaNatpis = SwingUtil.createReadOnlyTextField(342);
        // The phase browse lists FAZA rows by SIFRA and shows OPIS. The phase label itself is only
        // filled in the txtKol step of unosIspravanDo.
        txtFaza.addKeyListener(new BrowseListener(txtFaza, "FAZA", "SIFRA", "OPIS", application, "proizvodnja.proiz_faza"));


        txtKol = SwingUtil.createSelectAllTextField(82, true, SwingConstants.RIGHT);
        txtKol.addFocusListener(
                new ProveraUnosaListener(this));
        txtKol.setDocument(new NumberDocument(9,3));

        txtCijena = SwingUtil.createSelectAllTextField(82, true, SwingConstants.RIGHT);
        txtCijena.addFocusListener(
                new ProveraUnosaListener(this));
        txtCijena.setDocument(new NumberDocument(9,3));

        txtVRed = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtVRed.addFocusListener(
                new ProveraUnosaListener(this));
        txtVRed.setDocument(new NumberDocument(9,3));

        txtSaldoKol = SwingUtil.createReadOnlyTextField(112, SwingConstants.RIGHT);
        txtSaldoKol.setDocument(new NumberDocument(8,3));

        txtSaldoVred = SwingUtil.createReadOnlyTextField(112, SwingConstants.RIGHT);
        txtSaldoVred.setDocument(new NumberDocument(8,3));



        txtRbr = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT);
        txtRbr.addFocusListener(
                new ProveraUnosaListener(this));
        txtRbr.setDocument(new NumberDocument(3));

        txtSifran = SwingUtil.createSelectAllTextField(79, true, SwingConstants.RIGHT);
        txtSifran.addFocusListener(
                new ProveraUnosaListener(this));
        txtSifran.setDocument(new NumberDocument(6));
        txtSifran.addFocusListener(new CitanjaPoRbrListener(this));
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(339);
        txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifranNatpis, "NOMEN", "SIFRA", "NAZIV"));
        // The component browse receives prsid, while the product browses above receive sklaid.
        KeyListeners.poveziBrowseArtikal(txtSifran, application, prsid, godina, potvrda);

        txtJedinicaMjere = SwingUtil.createReadOnlyTextField(45);
        // A second NOMEN lookup on the same field fills the unit label from JM, next to the name
        // lookup above.
        txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtJedinicaMjere, "NOMEN", "SIFRA", "JM"));

        txtProizvod_a = SwingUtil.createSelectAllTextField(79, true, SwingConstants.RIGHT);
        txtProizvod_a.addFocusListener(
                new ProveraUnosaListener(this));

        txtProizvod_a.setDocument(new NumberDocument(6));
        // The product name lookup for the component line writes into txtProizvodNatpis, the same
        // label used by the header product field.
        txtProizvod_a.addFocusListener(new NazivPoKljucuListener(txtProizvod_a, txtProizvodNatpis, "NOMEN", "SIFRA", "NAZIV"));
        KeyListeners.poveziBrowseArtikal(txtProizvod_a, application, sklaid, godina, potvrda);

        txtFaza_a = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtFaza_a.addFocusListener(
                new ProveraUnosaListener(this));
        txtFaza_a.setDocument(new NumberDocument(3));

        txtNorKol = SwingUtil.createSelectAllTextField(108, true, SwingConstants.RIGHT);
        txtNorKol.addFocusListener(
                new ProveraUnosaListener(this));
        txtNorKol.setDocument(new NumberDocument(8,8));

        txtZalihe = SwingUtil.createReadOnlyTextField(108);
        txtZalihe.setDocument(new NumberDocument(8,3));

        txtMalcen = SwingUtil.createReadOnlyTextField(108);
        txtMalcen.setDocument(new NumberDocument(8,3));

        txtIznmald = SwingUtil.createSelectAllTextField(108, true, SwingConstants.RIGHT);
        txtIznmald.addFocusListener(
                new ProveraUnosaListener(this));

        txtIznmald.setDocument(new NumberDocument(9,3));
        // The focus order continues from the amount field to the first component of the inherited
        // pnlButtons panel.
        txtIznmald.setNextFocusableComponent((pnlButtons.getComponent(0)));

        txtSaldoKol1 = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
        txtSaldoKol1.setDocument(new NumberDocument(8,8));

        txtSaldoVred1 = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
        txtSaldoVred1.setDocument(new NumberDocument(8,8));

        // Button for deleting the whole document. Its BrisanjeDokAction leads through
        // deleteDokPressed, and layoutComponentsSaldo places it next to btnKnjizenje.
        btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje Treb."));
        btnDeleteDok.setBackground(new java.awt.Color(97, 168, 255));

    }
    
    /**
     * btnKnjizenje is created here, not in initComponents. The three-argument printPressed posts
     * only when its control is this exact instance.
     */
    protected void layoutComponentsSaldo(Container container) {

        JPanel content = createGridPane(1, 1);
        JPanel row = createFlowPane();

        btnKnjizenje = createButton(new IzvStampaPodatakaAction(this, "Knjizenje     ", ""));
        row.add(btnKnjizenje);
        row.add(btnDeleteDok);
        row.add(SwingUtil.createJLabel("Količina :", 120));
        row.add(txtSaldoKol1);
        row.add(SwingUtil.createJLabel("Vrijednost :", 120));
        row.add(txtSaldoVred1);

        content.add(row);
        container.add(content);
    }


    /**
     * Lays out the header rows in the order unosIspravanDo checks them, the small product table
     * with its totals, and the component-line editor. The editor adds a label row (createJLabel
     * with a field) before the row of fields.
     */
    protected void layoutComponentsUnos(Container container) {
        JPanel content = createBorderPane();
        JPanel content1 = createGridPane(4, 1);
        JPanel row = createFlowPane();

        row.add(SwingUtil.createJLabel("Skla: ", 45));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(SwingUtil.createJLabel("Vr.prom: ", 60));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);

        content1.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Pr.skla", 45));
        row.add(txtPrs);
        row.add(txtPrsNatpis);
        row.add(SwingUtil.createJLabel("Dok:", 25));
        row.add(txtDok);
        row.add(SwingUtil.createJLabel("Datum:", 177));
        row.add(txtDpo);

        content1.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Rad.nal:", 45));
        row.add(txtRadNal);
        row.add(SwingUtil.createJLabel("Proizvod:", 50));
        row.add(txtProizvod);
        row.add(SwingUtil.createJLabel("Faza:", 30));
        row.add(txtFaza);
        row.add(SwingUtil.createJLabel("Kol:", 25));
        row.add(txtKol);
        row.add(SwingUtil.createJLabel("Cijena:", 47));
        row.add(txtCijena);
        row.add(SwingUtil.createJLabel("Vrijed:", 46));
        row.add(txtVRed);

        content1.add(row);
        row = createFlowPane();
        row.add(txtProizvodNatpis);
        row.add(SwingUtil.createJLabel("", 25));
        row.add(txtFazaNatpis);

        content1.add(row);
        content.add(content1, BorderLayout.NORTH);
        JPanel content2 = createBorderPane();
        // getTableMala creates the small table on first use, so this call is where it comes into
        // being.
        content2.add(SwingUtil.wrapInScrollPane(getTableMala(), true, false));
        content.add(content2, BorderLayout.CENTER);

        JPanel content3 = createGridPane(4, 1);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Količina",361));
        row.add(txtSaldoKol);
        row.add(SwingUtil.createJLabel("Vrijednost", 108));
        row.add(txtSaldoVred);
        content3.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("RBr", txtRbr));
        row.add(SwingUtil.createJLabel("Repromat.", txtSifran));
        row.add(SwingUtil.createJLabel("Proizvod", txtProizvod_a));
        row.add(SwingUtil.createJLabel("Faza", txtFaza_a));
        row.add(SwingUtil.createJLabel("Nor.Količina", txtNorKol));
        row.add(SwingUtil.createJLabel("Zalihe", txtZalihe));
        row.add(SwingUtil.createJLabel("Cijena", txtMalcen));
        row.add(SwingUtil.createJLabel("Iznos", txtIznmald));
        
        content3.add(row);

        row = createFlowPane();
        row.add(txtRbr);
        row.add(txtSifran);
        row.add(txtProizvod_a);
        row.add(txtFaza_a);
        row.add(txtNorKol);
        row.add(txtZalihe);
        row.add(txtMalcen);
        row.add(txtIznmald);
        
        content3.add(row);

        row = createFlowPane();

        row.add(txtSifranNatpis);
        row.add(txtJedinicaMjere);

        content3.add(row);
        content.add(content3, BorderLayout.SOUTH);
        container.add(content);
    }
    
    /**
     * Shows the current component line, or blanks the fields when stavkaPronadjena is false.
     * Product and phase codes are written only for a found line, so after a failed lookup they
     * keep what the user typed.
     */
    public void naEkranStavku()
    {
        SystemOut.println("citanjeStavke*******+"+norKol);
        // When potvrda.odreaguj is false, txtSifran keeps its text for this one call and the flag
        // is set back to true. The next call overwrites the field as usual.
        if(potvrda.odreaguj)
            txtSifran.setText(stavkaPronadjena?String.valueOf(sifran):"");
        else
            potvrda.odreaguj = true;
        if(stavkaPronadjena)
        {
            txtProizvod_a.setText(stavkaPronadjena?String.valueOf(proizvod_a):"");
            txtFaza_a.setText(stavkaPronadjena?String.valueOf(faza_a):"");
        }
        
        txtMalcen.setText(stavkaPronadjena?String.valueOf(malcen):"");
        txtIznmald.setText(stavkaPronadjena?String.valueOf(vrijednost):"");
        txtZalihe.setText(stavkaPronadjena?String.valueOf(zalihe):"");
        txtSifranNatpis.setText(stavkaPronadjena?sifranNatpis:"");
        txtJedinicaMjere.setText(stavkaPronadjena?jedinicaMjere:"");
        txtNorKol.setText(stavkaPronadjena?String.valueOf(norKol):"");
        SystemOut.println("citanjeStavke*******+"+norKol);
        txtSifran.selectAll();

    }
    public void naEkranTab2() {

    }


    @Override
    public void deletePressed(Component control)
    {
      // This local boolean hides the inherited potvrda object inside this method only. Refusing
      // the confirmation returns to the line number without calling the inherited delete.
      boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
                        "DA LI STE SIGURNI DA ŽELITE BRISANJE ?");
      if (!potvrda) {
          SwingUtil.setFocusTo(txtRbr, true);
          return;
      }
      super.deletePressed(control);
    }

    /**
     * Removes every treb_pro row whose Rbr equals rbr and blanks the item display. If nothing
     * matched, it shows a warning but still returns true.
     */
    public boolean brisanje() {
        boolean nasaoZaBrisanje = false;
        for (int k = 0; k < treb_pro.getRowCount(); k++) {
           if (treb_pro.getIntAtCol(k, "Rbr")==rbr) {
               treb_pro.removeRow(k);
               nasaoZaBrisanje = true;
               stavkaPronadjena=false;
               naEkranStavku();
           }
           
        }
         if (!nasaoZaBrisanje) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoje podaci za brisanje !");
            nasaoZaBrisanje = true;
         }
         // With Opcije.cenakost set, the zbir_treb row for proizvod_aid/faza_aid is resummed from
         // the remaining lines. Example: lines worth 30.00 and 20.00 on a row with Kol 10 give
         // Vrijednost 50.00 and Cijena 5.0. A sum of zero removes the row.
         if(Opcije.cenakost) {
            double pom_iznmaldw1=0;
            for (int k = 0; k < treb_pro.getRowCount(); k++) {//u gridu
               if (treb_pro.getIntAtCol(k, "Proizvodid")==proizvod_aid && treb_pro.getIntAtCol(k, "Fazaid")==faza_aid)
                   pom_iznmaldw1 += treb_pro.getDoubleAtCol(k, "Vrijednost");
            }
            for (int j = 0; j < zbir_treb.getRowCount(); j++) {
               if (zbir_treb.getIntAtCol(j, "Proizvodid")==proizvod_aid && zbir_treb.getIntAtCol(j, "Fazaid")==faza_aid) {
                   if (pom_iznmaldw1!=0)
                   {
                      zbir_treb.setValueAt(pom_iznmaldw1, j, "Vrijednost");
                      zbir_treb.setValueAt(pom_iznmaldw1/zbir_treb.getDoubleAtCol(j, "Kol"), j, "Cijena");
                   }
                   else
                     zbir_treb.removeRow(j);
               }
            }
         }
       return nasaoZaBrisanje;
    }
    
    @Override
    public boolean citanje() {
        SystemOut.println("citanje"+sklaid);
        SystemOut.println("citanje******" +prsid);
      // saEkrana supplies vrprom and dok. sklaid and prsid come from earlier unosIspravanDo
      // lookups, so they are 0 until the warehouses have been validated.
      saEkrana();
      boolean slogPronadjen2 = false;
      boolean slogPronadjen1 = false;
      if(vrprom==1 || vrprom==3) {
          if(!prva) {
            SystemOut.println("citanje1__________________________" + sklaid);
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina)
                dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "UL");
            dodajUslov("DOK", dok);
            // UL and IZ headers are written with PRSID 0 by the posting code, so the lookup key
            // must include PRSID 0 to find them.
            dodajUslov("PRSID", 0);
            CursorTableModel rs = readTab("promet");
            slogPronadjen2= !rs.isEmpty();
            if(slogPronadjen2) {
               prva=true;
               prometid=slogPronadjen2?rs.getIntAtCol("ID"):0;
               dpo=slogPronadjen2?rs.getDateAtCol("DPO"):null;
               radnal=slogPronadjen2?rs.getIntAtCol("BR_NAL"):0;
               // prometid must be set before this call, because sumiranjeIzMalproma reads
               // zbir_treb from that header's lines.
               sumiranjeIzMalproma();
               SwingUtil.prikaziNeispravanUnos(this,"VEC POSTOJI ULAZNI DOKUMENT SA DATIM BROJEM !");
            }
          }
          if(!druga && !prva) {
            SystemOut.println("citanje2__________________________" + sklaid);
            dodajUslov("SKLAID", prsid);
            if (Opcije.viseGodina)
                dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "IZ");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", 0);
            CursorTableModel rs = readTab("promet");
            slogPronadjen1= !rs.isEmpty();
            if(slogPronadjen1) {
               dpo=slogPronadjen1?rs.getDateAtCol("DPO"):null;
               radnal=slogPronadjen1?rs.getIntAtCol("BR_NAL"):0;
               prometidDonja=slogPronadjen1?rs.getIntAtCol("ID"):0;
               druga=true;
               sumiranjeIzMalproma();
               SwingUtil.prikaziNeispravanUnos(this,"VEC POSTOJI IZLAZNI DOKUMENT SA DATIM BROJEM !");
            }
          }
          // In this branch slogPronadjen is only ever set to true, so when neither query finds a
          // header it keeps the value it had before the call.
          if(prva || druga)
              slogPronadjen=true;
      }
      // treca stops a second PU load. Unlike the type 1/3 branch, this branch also overwrites
      // prometidDonja, dpo and radnal with 0 or null when nothing is found.
      if(vrprom==2  && !treca) {
          dodajUslov("SKLAID", sklaid);
          if(Opcije.viseGodina)
              dodajUslov("GODINA", godina);
          dodajUslov("VRPROM", "PU");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", prsid);
          CursorTableModel rs = readTab("promet");
          slogPronadjen = !rs.isEmpty();
          prometidDonja=slogPronadjen?rs.getIntAtCol("ID"):0;
          dpo=slogPronadjen?rs.getDateAtCol("DPO"):null;
          radnal=slogPronadjen?rs.getIntAtCol("BR_NAL"):0;
          if(slogPronadjen) {
             sumiranjeIzMalproma();
             SwingUtil.prikaziNeispravanUnos(this,"VEC POSTOJI PRENOSNI DOKUMENT SA DATIM BROJEM !");
             treca=true;
             return slogPronadjen;
          }
      }
        return slogPronadjen;
    }

    /**
     * Shows the date and radnal of a found document. Otherwise it clears the date and product
     * labels and puts 0 in the phase, radnal and quantity fields; the empty radnal text set first
     * is then replaced by 0.
     */
    public void naEkran() {

        txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : null);
        txtRadNal.setText(slogPronadjen ? String.valueOf(radnal) : "");

        if(!slogPronadjen) {
           txtProizvodNatpis.setText("");
           txtFaza.setText("0");
           txtFazaNatpis.setText("");
           txtRadNal.setText("0");
           txtKol.setText("0");
        }

    }

    /**
     * Parses the header and line fields into the matching class fields. Empty or unparsable
     * numbers become 0, and the date goes through Util.strToDate. txtZalihe, txtMalcen and
     * txtIznmald are not read here: zalihe and malcen come from lookups, and upis reads vrijednost
     * itself.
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
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
        cijena = NumberUtil.strToDoubleDef(txtCijena.getText().trim(), 0);
        vred = NumberUtil.strToDoubleDef(txtVRed.getText().trim(), 0);
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
        proizvod_a = NumberUtil.strToIntDef(txtProizvod_a.getText().trim(), 0);
        faza_a = NumberUtil.strToIntDef(txtFaza_a.getText().trim(), 0);
        norKol = NumberUtil.strToDoubleDef(txtNorKol.getText().trim(), 0);

    }

    @Override
    public boolean upis()
    {
        boolean result = false;
        boolean nasaoUlisti = false;
        // vrijednost is taken straight from the amount field, because saEkrana does not read
        // txtIznmald.
        vrijednost = NumberUtil.strToDoubleDef(txtIznmald.getText().trim(), 0);
        saEkrana();
        for (int k = 0; k < treb_pro.getRowCount(); k++) {
           if (treb_pro.getIntAtCol(k, "Rbr")==rbr) {
                SystemOut.println("NAZIV_SIROVINE*******+"+sifranNatpis);
                nasaoUlisti = true;
                // The update path rewrites the visible columns and Nomenid, but leaves Proizvodid,
                // Fazaid, Porezid and the date/document columns as they were. It also skips the
                // zbir_treb refresh that only the append path runs.
                treb_pro.setValueAt(rbr, k, "Rbr");
                treb_pro.setValueAt(sifran, k, "Artikal");
                treb_pro.setValueAt(sifranNatpis, k, "Naziv_artikla");
                treb_pro.setValueAt(proizvod_a, k, "Proizvod");
                treb_pro.setValueAt(faza_a, k, "Faza");
                treb_pro.setValueAt(norKol, k, "Norm_Kolicina");
                treb_pro.setValueAt(zalihe, k, "Zalihe");
                treb_pro.setValueAt(malcen, k, "Cijena");
                treb_pro.setValueAt(vrijednost, k, "Vrijednost");
                treb_pro.setValueAt(nomenid, k, "Nomenid");
                treb_pro.setValueAt(jedinicaMjere, k, "Jm");
                result = true;
           } 
        }
        if(!nasaoUlisti) {
             SystemOut.println("NAZIV_SIROVINE*******+"+sifranNatpis);

            // The values follow the column order of konstruisiTreb_pro from Rbr through Fazaid: 17
            // values for the 18 columns, with the trailing IZND column not supplied.
            Vector<Object> red = new Vector<Object>();
            red.add(rbr);
            red.add(sifran);
            red.add(sifranNatpis);
            red.add(proizvod_a);
            red.add(faza_a);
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

            // With Opcije.cenakost, the zbir_treb row for this line's product and phase is
            // resummed from all its lines. Its Cijena becomes that sum divided by the row's Kol,
            // and a zero sum removes the row, as in brisanje.
            if(Opcije.cenakost) {
               double pom_iznmaldw1=0;
               for (int k = 0; k < treb_pro.getRowCount(); k++) {//u gridu
                   if (treb_pro.getIntAtCol(k, "Proizvodid")==proizvod_aid && treb_pro.getIntAtCol(k, "Fazaid")==faza_aid)
                       pom_iznmaldw1 += treb_pro.getDoubleAtCol(k, "Vrijednost");
                }
                for (int j = 0; j < zbir_treb.getRowCount(); j++) {
                    if (zbir_treb.getIntAtCol(j, "Proizvodid")==proizvod_aid && zbir_treb.getIntAtCol(j, "Fazaid")==faza_aid) {
                        if(pom_iznmaldw1!=0) {
                            zbir_treb.setValueAt(pom_iznmaldw1, j, "Vrijednost");
                            zbir_treb.setValueAt(pom_iznmaldw1/zbir_treb.getDoubleAtCol(j, "Kol"), j, "Cijena");
                        }else
                           zbir_treb.removeRow(j);
                    }
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Proposes the first free document number for this warehouse and type and writes it into
     * txtDok. For types 1 and 3 it scans UL numbers in sklaid; for type 2 it scans PU numbers in
     * sklaid with PRSID prsid. It then checks that the matching IZ or PI header with that number
     * does not exist in prsid, moving on and recursing while it does.
     */
    public void prvi() {
      
       if(vrprom==1 || vrprom==3)
       {
            boolean dalje = false;
            int dokument1 = dokument;
            // The query runs only on the first call after the txtDok step. Recursive calls reuse
            // kursor_zaPrviSlobodan and resume the scan at index dokument-1.
            if (PrviPutPrvi) {
               PrviPutPrvi = false;
               ArrayList<Object> paramsDok = new ArrayList<Object>();
               paramsDok.add(Integer.valueOf(sklaid));
               if (Opcije.viseGodina)
                 paramsDok.add(Integer.valueOf(godina));
               paramsDok.add("UL");
               String SQL_PRVI_SLOBODAN = "SELECT DOK AS 'Dok' FROM promet "
                       + "WHERE SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "")
                        + " AND VRPROM=? ";
               kursor_zaPrviSlobodan = DataCollector.vratiKursorZa(SQL_PRVI_SLOBODAN, paramsDok);
            }
            // Walks the rows from index dokument-1, expecting each Dok to equal the next number,
            // and stops at the first row that differs. Example: Dok values 1, 2, 3, 5 with
            // dokument 1 match three times, then 5 differs from 4, so dokument becomes 4. Values
            // 1, 2, 3 all match, so dokument becomes rowCount+1 = 4. An empty result leaves
            // dokument at 1.
            for (int j = dokument - 1; j < kursor_zaPrviSlobodan.getRowCount(); j++) {
                if (dokument1 != kursor_zaPrviSlobodan.getIntAtCol(j, "Dok")) {
                    dalje = false;
                    break;
                } else {
                    dokument1++;
                    dalje = true;
                }
              
            }
           if (dalje)//pronadjen sljedeci slobodan dokument
              dokument = kursor_zaPrviSlobodan.getRowCount() + 1;
           else
              dokument = dokument1;

            // The number must also be free as an IZ header in prsid with PRSID 0, because posting
            // types 1 and 3 write that header under the same DOK.
            dodajUslov("SKLAID", prsid);
            if(Opcije.viseGodina)
              dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "IZ");
            dodajUslov("DOK", dokument);
            dodajUslov("PRSID", 0);
            CursorTableModel rs=readTab("promet");
            slogPronadjen = !rs.isEmpty();
            if(slogPronadjen)
            {
              // The number is taken on the IZ side, so the next one is tried. dokument is greater
              // than the index reached by the scan, so the recursive call does not re-match the
              // rows already passed.
              dokument++;
              prvi();
            }
            else
            {
                    txtDok.setText(dokument+"");
                    txtDok.selectAll();
                    // Resetting to 1 lets the next document-number step start the search from the
                    // beginning again.
                    dokument=1;
            }
         }
         // Type 2 repeats the scan on PU numbers. The extra check looks for a PI header in prsid
         // whose PRSID is sklaid, which is the counterpart posting type 2 writes.
         if(vrprom==2)
         {
            boolean dalje = false;
            int dokument1 = dokument;
            if (PrviPutPrvi) {
               PrviPutPrvi = false;
               ArrayList<Object> paramsDok = new ArrayList<Object>();
               paramsDok.add(Integer.valueOf(sklaid));
               if (Opcije.viseGodina)
                  paramsDok.add(Integer.valueOf(godina));
               paramsDok.add("PU");
               paramsDok.add(Integer.valueOf(prsid));
               String SQL_PRVI_SLOBODAN = "SELECT DOK AS 'Dok' FROM promet "
                       + "WHERE SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "")
                       + " AND VRPROM=? AND PRSID=?";
               kursor_zaPrviSlobodan = DataCollector.vratiKursorZa(SQL_PRVI_SLOBODAN, paramsDok);
            }
            for (int j = dokument - 1; j < kursor_zaPrviSlobodan.getRowCount(); j++) {
               if (dokument1 != kursor_zaPrviSlobodan.getIntAtCol(j,"Dok")) {
                    dalje = false;
                    break;
                } else {
                    dokument1++;
                    dalje = true;
                }
            }
            if(dalje)//pronadjen sljedeci slobodan dokument
               dokument=kursor_zaPrviSlobodan.getRowCount()+1;
            else
               dokument=dokument1;

            dodajUslov("SKLAID", prsid);
            if (Opcije.viseGodina)
                dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "PI");
            dodajUslov("DOK", dokument);
            dodajUslov("PRSID", sklaid);
            CursorTableModel rs=readTab("promet");
            slogPronadjen = !rs.isEmpty();
            if(slogPronadjen)
            {
                dokument++;
                prvi();
            }
            else
            {
                txtDok.setText(dokument+"");
                txtDok.selectAll();
                dokument=1;
            }
         }
    }
    
    @Override
    public boolean unosIspravanDo(Component aControl) {

        saEkrana();

        // Reaching any header field up to the date discards both lists and the item display: fresh
        // empty zbir_treb and treb_pro models, cleared totals and an empty lower table.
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
        // Each "aControl == field" test returns as soon as the cascade reaches the control it was
        // called for. A call for a later field therefore repeats every earlier check and lookup.
        if (aControl == txtSifras) {
            return true;
        }
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite skladiste !");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // The firm and code lookup also stores VRSTA_SKLADISTA in vrsta_skla. The txtCijena step
        // and posting type 1 use that value, with "M" choosing the razcenw branch.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        vrsta_skla=!rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
        if (sklaid == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        
        if (aControl == txtVrprom) {
            return true;
        }
        if (!(vrprom==1 || vrprom==2 || vrprom==3) ) {
            SwingUtil.prikaziNeispravanUnos(this, "Vrsta promjene moze biti 1(razduzuju se sirovine i zaduzuje gotov proizvod), 2(razduzuju se sirovine i zaduzuju se sirovine) ili 3(razduzuje se gotov proizvod i zaduzuju se sirovine) !");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        // The label only describes the chosen type; the error message above spells out what each
        // of the three values means.
        if(vrprom==1)
          txtVrpromNatpis.setText("SIROVINE->G.PROIZVOD");
        if(vrprom==2)
          txtVrpromNatpis.setText("SIROVINE->SIROVINE");
        if(vrprom==3)
          txtVrpromNatpis.setText("G.PROIZVOD->SIROVINE");
        if (aControl == txtPrs) {
            return true;
        }
        if (prs ==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite skladiste !");
            SwingUtil.setFocusTo(txtPrs, true);
            return false;
        }
        // The second warehouse is resolved the same way, and its VRSTA_SKLADISTA goes to prsVrsta
        // for the cost and price lookups made in prsid.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", prs);
        CursorTableModel rs1 = readTab("skla");
        prsid=!rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
        prsVrsta=!rs1.isEmpty() ? rs1.getStringAtCol("VRSTA_SKLADISTA") : "";
        if (rs1.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom !");
            SwingUtil.setFocusTo(txtPrs, true);
            return false;
        }


        // Entering the document number starts the search for a free number, reloading the list of
        // existing numbers first.
        if (aControl == txtDok) {
            PrviPutPrvi = true;
            prvi();
            return true;
        }
        if (dok ==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta !");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }
        // Past the document number the load flags are cleared, so citanje may look the document up
        // again for the now-confirmed number.
        prva=false;
        druga=false;
        treca=false;

        if (aControl == txtDpo) {
            return true;
        }
        if (dpo ==null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum trebovanja !");
            SwingUtil.setFocusTo(txtDpo, true);
            return false;
        }
        // Reaching the radnal field clears the load flags and brisanje, so the next txtProizvod
        // step will load and price again.
        if (aControl == txtRadNal) {
            prva=false;
            druga=false;
            treca=false;
            brisanje=false;
            return true;
        }
        if (radnal ==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj radnog naloga !");
            SwingUtil.setFocusTo(txtRadNal, true);
            return false;
        }
        // Entering the product field loads the radnal lines into an empty zbir_treb and reprices
        // every row, unless brisanje marks that a row was just removed. bioNaRbr is cleared so the
        // txtVRed step saves products again.
        if (aControl == txtProizvod) {
            bioNaRbr = false;
            if(!brisanje) {
                //ULAZNO STANJE za prvo trebovanje(novi nalog)
                if (zbir_treb.isEmpty()) {
                    ArrayList<Object> paramsMala = new ArrayList<Object>();
                    paramsMala.add(Integer.valueOf(Procedure.sifra_preduzeca));
                    if (Opcije.viseGodina)
                        paramsMala.add(Integer.valueOf(godina));
                    paramsMala.add(Integer.valueOf(radnal));
                    pom_radnal = DataCollector.vratiKursorZa(SQL_MALALISTA, paramsMala);
                    for (int l = 0; l < pom_radnal.getRowCount(); l++) {
                         // Product code and name come from nomen by the line's Proizvodid, and the
                         // line is then merged into zbir_treb by Proizvodid and Fazaid.
                         dodajUslov("ID", pom_radnal.getIntAtCol(l, "Proizvodid"));
                         CursorTableModel rs2 = readTab("nomen");
                         nomen_sifra = !rs2.isEmpty() ? rs2.getIntAtCol("SIFRA") : 0;
                         nomen_naziv = !rs2.isEmpty() ? rs2.getStringAtCol("NAZIV") : "";
                         Nasao1 = false;
                         for (int i = 0; i < zbir_treb.getRowCount(); i++) {//u listi za trebovanje
                            if (zbir_treb.getIntAtCol(i, "Proizvodid") == pom_radnal.getIntAtCol(l, "Proizvodid") && zbir_treb.getIntAtCol(i, "Fazaid") == pom_radnal.getIntAtCol(l, "Fazaid")) {
                                Nasao1 = true;
                                zbir_treb.setValueAt(nomen_sifra, i, "Proizvod");
                                zbir_treb.setValueAt(nomen_naziv, i, "Naziv");
                                zbir_treb.setValueAt(pom_radnal.getIntAtCol(l, "Faza"), i, "Faza");
                                // Lines with the same product and phase are merged: Kol is added,
                                // Vrijednost is added and rounded to 2 places, and Cijena is taken
                                // from the last line. Example: Kol 10 and 5 with values 100 and 50
                                // give Kol 15 and Vrijednost 150.0.
                                zbir_treb.setValueAt(zbir_treb.getDoubleAtCol(i, "Kol") + pom_radnal.getDoubleAtCol(l, "Kol"), i, "Kol");
                                zbir_treb.setValueAt(pom_radnal.getDoubleAtCol(l, "Cijena"), i, "Cijena");
                                zbir_treb.setValueAt(NumberUtil.round(zbir_treb.getDoubleAtCol(i, "Vrijednost") + pom_radnal.getDoubleAtCol(l, "Vrijednost"), 2), i, "Vrijednost");
                                zbir_treb.setValueAt(pom_radnal.getIntAtCol(l, "Proizvodid"), i, "Proizvodid");
                                zbir_treb.setValueAt(pom_radnal.getIntAtCol(l, "Fazaid"), i, "Fazaid");
                            }
                        }
                        if (!Nasao1) {

                           // A new pair becomes a row in the konstruisiZbir_treb column order; the
                           // trailing IZND column is not supplied.
                           Vector<Object> red = new Vector<Object>();

                           red.add(nomen_sifra);
                           red.add(nomen_naziv);
                           red.add(pom_radnal.getIntAtCol(l, "Faza"));
                           red.add(pom_radnal.getDoubleAtCol(l, "Kol"));
                           red.add(pom_radnal.getDoubleAtCol(l, "Cijena"));
                           red.add(pom_radnal.getDoubleAtCol(l, "Vrijednost"));
                           red.add(pom_radnal.getIntAtCol(l, "Proizvodid"));
                           red.add(pom_radnal.getIntAtCol(l, "Fazaid"));
                           SystemOut.println("punjenje_kursora_zbir_treb");
                           zbir_treb.addRow(red);
                       }
                  }
                }
                // For types 1 and 2 with Opcije.cenakost, each row's Cijena is replaced by
                // Procedure.cenaKostanjaProizvoda for prsid, and Vrijednost becomes Kol times that
                // price, unrounded. Example: Kol 15 at 8.4 gives 126.0.
                if (vrprom!=3 && Opcije.cenakost) //cijena kostanja za svaki proizvod iz trebovanja
                {
                   for (int i = 0; i < zbir_treb.getRowCount(); i++) {//u listi za trebovanje
                      double cena_kost=Procedure.cenaKostanjaProizvoda(zbir_treb.getIntAtCol(i, "Proizvodid"), zbir_treb.getIntAtCol(i, "Fazaid"), prsid, godina, prsVrsta);
                      zbir_treb.setValueAt(cena_kost, i, "Cijena");
                      zbir_treb.setValueAt(zbir_treb.getDoubleAtCol(i, "Kol")*cena_kost, i, "Vrijednost");
                    }
                }
                // Type 3 prices each product through Procedure.cenaNomen in prsid. The result is
                // read from Procedure.pom_prodajna_cena straight after the call, so no other price
                // lookup may come in between.
                if(vrprom==3)
                {
                   for (int i = 0; i < zbir_treb.getRowCount(); i++) {//u listi za trebovanje
                      Procedure.cenaNomen(zbir_treb.getIntAtCol(i, "Proizvodid"), prsid, godina, prsVrsta);
                      zbir_treb.setValueAt(Procedure.pom_prodajna_cena, i, "Cijena");
                     zbir_treb.setValueAt(zbir_treb.getDoubleAtCol(i, "Kol")*Procedure.pom_prodajna_cena, i, "Vrijednost");
                    }

                }
                podesiSaldo();
            }
            return true;
        }
        // With no product typed, an existing product list is enough to go on; with both missing
        // the entry is refused.
        if (proizvod == 0 && zbir_treb.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite bar jedan proizvod za proizvodnju !");
            SwingUtil.setFocusTo(txtProizvod, true);
            return false;
        }
        // A typed product must exist in nomen (limited to the firm when Opcije.nomenpred is set),
        // and its PROIZVOD column must be "P", compared ignoring case.
        if(proizvod!=0) {
           if(Opcije.nomenpred)
              dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
           dodajUslov("SIFRA", proizvod);
           CursorTableModel rs2 = readTab("nomen");
           proizvodid= !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
           proiz=!rs2.isEmpty() ? rs2.getStringAtCol("PROIZVOD") : "";
           proizvodNaziv=!rs2.isEmpty() ? rs2.getStringAtCol("NAZIV") : "";
           if (rs2.isEmpty()) {
               SwingUtil.prikaziNeispravanUnos(this, "Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");
               SwingUtil.setFocusTo(txtProizvod, true);
               return false;
           }
           if (!proiz.equalsIgnoreCase("P")){
               SwingUtil.prikaziNeispravanUnos(this, "Ovaj artikal nije oznacen kao proizvod !");
               SwingUtil.setFocusTo(txtProizvod, true);
               return false;
           }
       }
       if (aControl == txtFaza) {
            if(proizvod==0)
            {
               sumiranjeIzSastavnice();
               txtRbr.setText("");
               SwingUtil.setFocusTo(txtRbr, true);
           }
           return true;
       }
        // Entering the quantity resolves the phase code against the faza rows of the chosen
        // product. Phase 0, or a code with no row, is refused.
        if (aControl == txtKol)
        {
            if(faza!=0)
            {
                dodajUslov("PROIZVODID", proizvodid);
                dodajUslov("SIFRA", faza);
                CursorTableModel rs2 = readTab("faza");
                fazaid= !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
                fazaNatpis=!rs2.isEmpty() ? rs2.getStringAtCol("OPIS") : "";
                txtFazaNatpis.setText(fazaNatpis);
            }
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
            // The fields are reset first, so a product/phase pair not yet in zbir_treb shows 0. An
            // existing pair shows its stored Kol, Cijena and Vrijednost for editing.
            kol=0.0;
            cijena=0.0;
            vred=0.0;
            for (int i = 0; i < zbir_treb.getRowCount(); i++) {//u listi za trebovanje
                if (proizvodid == zbir_treb.getIntAtCol(i, "Proizvodid") && fazaid == zbir_treb.getIntAtCol(i, "Fazaid")) {
                   kol=zbir_treb.getDoubleAtCol(i, "Kol");
                   cijena=zbir_treb.getDoubleAtCol(i, "Cijena");
                   vred=zbir_treb.getDoubleAtCol(i, "Vrijednost");
                }
            }
            txtKol.setText(kol+"");
            txtCijena.setText(cijena+"");
            txtVRed.setText(vred+"");
            txtKol.selectAll();
            return true;
        }
        // Entering the price with Kol 0 asks to remove the product row. Refusing returns to the
        // quantity field.
        if (aControl == txtCijena) {
            if(kol==0)
            {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE BRISANJE ?");
                if (!potvrda) {
                    SwingUtil.setFocusTo(txtKol, true);
                    return false;
                }
                brisanje=false;
                for (int i = 0; i < zbir_treb.getRowCount(); i++) {//u listi za trebovanje
                    if (zbir_treb.getIntAtCol(i, "Proizvodid")==proizvodid
                        && zbir_treb.getIntAtCol(i, "Fazaid")==fazaid) {
                            brisanje=true;
                            // Only the first matching row is removed. The method returns false at
                            // once, sending focus back to the product field with brisanje set to
                            // true.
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
            // With a nonzero Kol, the price is looked up through cenaNomen for sklaid with
            // vrsta_skla, and the typed price is replaced.
            Procedure.cenaNomen(proizvodid, sklaid, godina, vrsta_skla);
            cijena=Procedure.pom_prodajna_cena;
            txtCijena.setText(cijena+"");
            txtCijena.selectAll();
            return true;
        }
        // From here on, any nonzero price recomputes the value rounded to 2 places. Example: Kol
        // 12.5 at 3.333 gives 41.6625, shown as 41.66.
        if (cijena!=0.0) {
            vred=NumberUtil.round(kol*cijena,2);
            txtVRed.setText(vred+"");
        }

        // Entering the value field after a line-number visit abandons the line and returns to the
        // product. Otherwise the product row is updated or appended and both lists are refreshed.
        if (aControl == txtVRed) {
            if (bioNaRbr) {
                rbr = 0;
                bioNaRbr = false;
                SwingUtil.setFocusTo(txtProizvod, true);
                return false;
            } else {
                // An existing product/phase row takes the new Kol, Cijena and Vrijednost. Only a
                // pair that is still missing is appended through osvjeziGrid.
                dodajUGrid = true;
                for (int i = 0; i < zbir_treb.getRowCount(); i++) {//u listi za trebovanje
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
                // A yes answer goes back to the product field for another product. A no answer
                // builds the component lines and moves to the line number with an empty text, so
                // the next number proposed is 1.
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
                     "DA LI ZELITE DA UNESETE JOS PROIZVODA ZA TREBOVANJE REPROMATERIJALA ?");
                if (potvrda) {
                    SwingUtil.setFocusTo(txtProizvod, true);
                    return false;
                }
                txtRbr.setText("");
                sumiranjeIzSastavnice();
                SwingUtil.setFocusTo(txtRbr,true);
                return true;
            }
        }
        // The component-line part of the cascade needs at least one product row.
        if (zbir_treb.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite bar jedan proizvod za proizvodnju !");
            SwingUtil.setFocusTo(txtProizvod, true);
            return false;
        }
        // Entering the line number proposes the next line: the typed or blank value plus one, so
        // an empty field gives 1 and 3 gives 4. The lists and totals are refreshed and the item
        // fields blanked.
        if(aControl==txtRbr)
        {
            bioNaRbr = true;
            rbr++;
            txtRbr.setText(rbr+"");
            txtRbr.selectAll();
            sumiranje();
            popuniSaldo();
            podesiSaldo();
            stavkaPronadjena = false;
            naEkranStavku();
            return true;
        }
        // A component code may only follow a nonzero line number.
        if (aControl == txtSifran)
        {
            if(rbr==0)
             {
                 SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");
                 SwingUtil.setFocusTo(txtRbr, true);
                 return false;
             }
            return true;
        }
        // Leaving the component code resolves it in nomen and stores nomenid, name, unit and
        // POREZID for upis. A zero code is refused the same way as an unknown one.
        if (aControl == txtProizvod_a)
        {
           if(sifran!=0)
           {
               if(Opcije.nomenpred)
                  dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
               dodajUslov("SIFRA", sifran);
               CursorTableModel rs2 = readTab("nomen");
               nomenid= !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
               sifranNatpis=!rs2.isEmpty() ? rs2.getStringAtCol("NAZIV") : "";
               jedinicaMjere=!rs2.isEmpty() ? rs2.getStringAtCol("JM") : "";
               porezid=!rs2.isEmpty() ? rs2.getIntAtCol("POREZID") : 0;
               if(rs2.isEmpty())
               {
                 SwingUtil.prikaziNeispravanUnos(this, "Neispravna sifra nomenklature !");
                 SwingUtil.setFocusTo(txtSifran, true);
                 return false;
               }
           }
           else
           {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna sifra nomenklature !");
                SwingUtil.setFocusTo(txtSifran, true);
                return false;
            }
            return true;
        }

        // The line's product must exist in nomen with PROIZVOD "P". postoji is cleared again after
        // the check, so it carries nothing to later calls.
        if (aControl == txtFaza_a)
        {
            if(proizvod_a!=0) {
                if(Opcije.nomenpred)
                   dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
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
                postoji=false;
                return true;
           }
           else
           {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");
                SwingUtil.setFocusTo(txtProizvod_a, true);
                return false;
            }
        }
        // The line's phase must exist for proizvod_aid, and that product/phase pair must be a row
        // of zbir_treb. A line can only draw on a product already in the upper list.
        if (aControl == txtNorKol)
        {
            if(faza_a!=0) {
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
                    if(zbir_treb.getIntAtCol(i, "Proizvodid") == proizvod_aid
                        && zbir_treb.getIntAtCol(i, "Fazaid") == faza_aid)
                    {
                        pronasaoFazu = true;
                    }
                }
                if (!pronasaoFazu) {
                    SwingUtil.prikaziNeispravanUnos(this, "Uneli ste pogresan proizvod ili fazu !");
                    SwingUtil.setFocusTo(txtProizvod_a, true);
                    return false;
                }

                dodajUslov("SKLAID", prsid);
                if(Opcije.viseGodina)
                  dodajUslov("GODINA", godina);
                dodajUslov("NOMENID", nomenid);
                CursorTableModel rs3 = readTab("lager");
                spoljnaPronadjena=!rs3.isEmpty();
                // The lager balance is KOLUL minus KOLIZ in prsid, rounded to 3 places. Example:
                // 120.5 in and 80.25 out give 40.25. With no lager row it is 0.
                zalihe=spoljnaPronadjena?NumberUtil.round(rs3.getDoubleAtCol("KOLUL")-rs3.getDoubleAtCol("KOLIZ"),3):0;
                
                txtZalihe.setText(zalihe+"");

                
                // The price comes from prsid via cenaNomen. The amount is price times norKol
                // rounded to 3 places, with norKol as saEkrana read it at the top of this call.
                Procedure.cenaNomen(nomenid, prsid, godina, prsVrsta);
                malcen=Procedure.pom_prodajna_cena;
                txtMalcen.setText(malcen+"");
                txtIznmald.setText(NumberUtil.round(malcen*norKol,3)+"");
                
                return true;
           }
           else
           {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
                SwingUtil.setFocusTo(txtFaza_a, true);
                return false;
            }
        }
        // Entering the amount field recomputes the suggestion from malcen and norKol. vred is
        // recomputed from the header Kol and Cijena, which the line does not use.
        if (aControl == txtIznmald)
        {
           txtIznmald.setText(NumberUtil.round(malcen*norKol,3)+"");
           vred=NumberUtil.round(kol*cijena,2);
           return true;
        }
        return true;
    }

    public void konstruisiPom_radnal() {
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
        SystemOut.println("kursor");
        pom_radnal = new CursorTableModel(kolone);
    }

    /**
     * Replaces zbir_treb with an empty model. Row vectors built in osvjeziGrid and in the radnal
     * merge must follow this column order.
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
        SystemOut.println("kursor");
        zbir_treb = new CursorTableModel(kolone);
    }

    public void konstruisiPom_sastav() {
        Vector<String> kolone = new Vector<String>();
        kolone.add("Kol");
        kolone.add("Faza");
        kolone.add("Proizvod");
        kolone.add("Nomenid");
        kolone.add("Proizvodid");
        kolone.add("Fazaid");
        kolone.add("IZND");
        pom_sastav = new CursorTableModel(kolone);
    }

    /**
     * Replaces treb_pro with an empty model. Its 18 columns set the order of the row vectors built
     * in upis and sumiranjeIzSastavnice.
     */
    public void konstruisiTreb_pro() {
        Vector<String> kolone = new Vector<String>();
        kolone.add("Rbr");
        kolone.add("Artikal");
        kolone.add("Naziv_artikla");
        kolone.add("Proizvod");
        kolone.add("Faza");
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
     * Display model for the small table: the first six zbir_treb columns, without the ID and IZND
     * columns.
     */
    public void konstruisiKursor_zaMaluListu() {
        Vector<String> kolone = new Vector<String>();

        kolone.add("Proizvod");
        kolone.add("Naziv");
        kolone.add("Faza");
        kolone.add("Kol");
        kolone.add("Cijena");
        kolone.add("Vrijednost");
        SystemOut.println("kursor");
        kursor_zaMaluListu = new CursorTableModel(kolone);
    }

    /**
     * Display model for the main table: the first nine treb_pro columns, from Rbr to Vrijednost.
     */
    public void konstruisiKursor_zaListu() {
        Vector<String> kolone = new Vector<String>();

        kolone.add("Rbr");
        kolone.add("Artikal");
        kolone.add("Naziv_artikla");
        kolone.add("Proizvod");
        kolone.add("Faza");
        kolone.add("Norm_Kolicina");
        kolone.add("Zalihe");
        kolone.add("Cijena");
        kolone.add("Vrijednost");
        
        kursor_zaListu = new CursorTableModel(kolone);
    }

    public void osvjeziGrid() {
        // saEkrana refreshes proizvod, faza, kol, cijena and vred from the screen. proizvodNaziv,
        // proizvodid and fazaid still come from the lookups in the product and quantity steps, so
        // those steps must have run for the current product.
        saEkrana();

        //POPUNJENJE KURSORA
        Vector<Object> red = new Vector<Object>();

        red.add(proizvod);
        red.add(proizvodNaziv);
        red.add(faza);
        red.add(kol);
        red.add(cijena);
        red.add(vred);
        red.add(proizvodid);
        red.add(fazaid);
        // The ninth value is the literal text IZND. sumiranjeIzSastavnice replaces it with a
        // summed value for any product that has sastav rows.
        red.add("IZND");
        SystemOut.println("punjenje_kursora");
        zbir_treb.addRow(red);

    }

    @Override
    public void onShow() {
        konstruisiKursor_zaMaluListu();
        getTableMala().setModel(kursor_zaMaluListu);
        configureTableMala();
        konstruisiTreb_pro();
        sumiranjeIzSastavnice();

        konstruisiKursor_zaListu();
        tblSpisak.setModel(kursor_zaListu);

        configureTable();
    }
    
    
    /**
     * Creates the small table once and returns the same instance on every later call.
     */
    public final JTable getTableMala() {
        if (tblSpisakMali == null) {
            tblSpisakMali = createTableMala();
        }
        SystemOut.println("tblSpisakMali");
        return tblSpisakMali;
    }

    protected JTable createTableMala() {
        // The table starts on zbir_treb until configureTableMala swaps in kursor_zaMaluListu. It
        // cannot take focus, so typing stays in the entry fields.
        final JTable table = new JTable(zbir_treb);
        table.setPreferredScrollableViewportSize(new Dimension(300, 80));
        table.addMouseListener(new MouseInputAdapter() {
            @Override
            public void mouseClicked(MouseEvent aEvent) {
                JTable jTable = (JTable) aEvent.getComponent();
                int row = jTable.getSelectedRow();
                int col = jTable.getSelectedColumn();
                String name = "MALA";
                // Clicks outside any cell report -1 and are ignored. A click on a cell is passed
                // on with the name MALA and a flag for double clicks.
                if (row > -1 && col > -1) {
                    onItemSelect(row, col, aEvent.getClickCount() > 1, name);
                }
            }
        });
        table.setBackground(Color.YELLOW);
        table.setFocusable(false);
        table.setSelectionBackground(Color.red);

        return table;
    }

    protected void configureTable() {
       // An empty column list means the display model has not been built yet, so nothing is
       // configured. The table from getTable is given the model again before the column widths are
       // applied.
       if (kursor_zaListu.getColumnCount() != 0) {
            getTable("", 5, 6).setModel(kursor_zaListu);
            SwingUtil.setColumn(tblSpisak, "Rbr", 10, 50, 60);
            SwingUtil.setColumn(tblSpisak, "Artikal", 10, 70, 120);
            SwingUtil.setColumn(tblSpisak, "Naziv_artikla", 10, 120, 350);
            SwingUtil.setColumn(tblSpisak, "Proizvod", 10, 90, 100);
            SwingUtil.setColumn(tblSpisak, "Faza", 10, 70, 80);
            SwingUtil.setColumn(tblSpisak, "Norm_Kolicina", 10, 120, 150);
            SwingUtil.setColumn(tblSpisak, "Zalihe", 10, 120, 150);
            SwingUtil.setColumn(tblSpisak, "Cijena", 10, 120, 150);
            SwingUtil.setColumn(tblSpisak, "Vrijednost", 10, 120, 150);

            super.configureTable();
        }
    }

    protected void configureTableMala() {
        // Applies widths to the small table's six columns once its display model exists.
        if (kursor_zaMaluListu.getColumnCount() != 0) {
            getTableMala().setModel(kursor_zaMaluListu);
            SwingUtil.setColumn(tblSpisakMali, "Proizvod", 3, 12, 70);
            SwingUtil.setColumn(tblSpisakMali, "Naziv", 10, 180, 355);
            SwingUtil.setColumn(tblSpisakMali, "Faza", 10, 70, 80);
            SwingUtil.setColumn(tblSpisakMali, "Kol", 10, 120, 150);
            SwingUtil.setColumn(tblSpisakMali, "Cijena", 10, 120, 150);
            SwingUtil.setColumn(tblSpisakMali, "Vrijednost", 10, 120, 150);
        }

    }

    protected void onItemSelect(int aRow, int aColumn, boolean aEditMode, String aName) {
        SystemOut.println("aName" + aName);
    }

    @Override
    public void podesiSaldo() {
        konstruisiKursor_zaMaluListu();
        for (int j = 0; j < zbir_treb.getRowCount(); j++) {
            Vector<Object> red = new Vector<Object>();
            red.add(zbir_treb.getIntAtCol(j,"Proizvod"));
            red.add(zbir_treb.getStringAtCol(j,"Naziv"));
            red.add(zbir_treb.getIntAtCol(j,"Faza"));
            red.add(zbir_treb.getDoubleAtCol(j,"Kol"));
            red.add(zbir_treb.getDoubleAtCol(j,"Cijena"));
            red.add(zbir_treb.getDoubleAtCol(j,"Vrijednost"));
            kursor_zaMaluListu.addRow(red);
        }
        getTableMala().setModel(kursor_zaMaluListu);
        configureTableMala();
        saldoVrijednost=0;
        saldoKolicina=0;
        for (int i = 0; i < zbir_treb.getRowCount(); i++) {
            saldoVrijednost += zbir_treb.getDoubleAtCol(i, "Vrijednost");
            saldoKolicina += zbir_treb.getDoubleAtCol(i, "Kol");
        }
        txtSaldoVred.setText(NumberUtil.round(saldoVrijednost,2)+"");
        SystemOut.println("podesiSaldo----------------NumberUtil.round(saldoVrijednost, 2)"+NumberUtil.round(saldoVrijednost,2));
        txtSaldoKol.setText(NumberUtil.round(saldoKolicina,2)+"");
    }

    /**
     * Regenerates treb_pro from zbir_treb. For each product row, the sastav rows of its product
     * and phase each become a numbered line: Norm_Kolicina is the per-unit Kol times the product's
     * Kol, priced from the lager warehouse. Each product row's IZND receives the sum of its lines'
     * values.
     */
    public void sumiranjeIzSastavnice() { //u glavnoj listi
        konstruisiTreb_pro();
        rbrPomSastav=0;
        for (int i = 0; i < zbir_treb.getRowCount(); i++) {
           double izndw=0.0;
           SystemOut.println("sumiranjeIzSastavnice----------------zbir_treb.getRowCount()"+zbir_treb.getRowCount());
           ArrayList<Object> params = new ArrayList<Object>();
           params.add(Integer.valueOf(Procedure.sifra_preduzeca));
           params.add(Integer.valueOf(zbir_treb.getIntAtCol(i,"Proizvodid")));
           params.add(Integer.valueOf(zbir_treb.getIntAtCol(i,"Fazaid")));
           pom_sastav=DataCollector.vratiKursorZa(SQL_LISTA, params);
           for (int j = 0; j < pom_sastav.getRowCount(); j++) {
               // Types 1 and 2 take price and lager from prsid, rounding the price to
               // decimaleCijena places (5 unless the PROIZVODNJA_DECIMALE_CIJENA option sets
               // another count).
               if(vrprom!=3)
               {
                  int decimaleCijena = 5;
                  if (Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA) ){
                      decimaleCijena=Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA);
                  }
                  
                  Procedure.cenaNomen(pom_sastav.getIntAtCol(j,"Nomenid"), prsid, godina, prsVrsta, decimaleCijena);
                  prodajna_cijena=NumberUtil.round(Procedure.pom_prodajna_cena, decimaleCijena);
                  dodajUslov("SKLAID", prsid);
                  if (Opcije.viseGodina)
                    dodajUslov("GODINA", godina);
                  dodajUslov("NOMENID", pom_sastav.getIntAtCol(j,"Nomenid"));
                  CursorTableModel rs3 = readTab("lager");
                  spoljnaPronadjena=!rs3.isEmpty();
                  zalihew=spoljnaPronadjena?NumberUtil.round(rs3.getDoubleAtCol("KOLUL")-rs3.getDoubleAtCol("KOLIZ"),3):0;
               }
               // Type 3 takes price and lager from sklaid with vrsta_skla. Neither the price nor
               // the lager balance is rounded in this branch.
               if(vrprom==3)
               {
                  Procedure.cenaNomen(pom_sastav.getIntAtCol(j,"Nomenid"), sklaid, godina, vrsta_skla);
                  prodajna_cijena=Procedure.pom_prodajna_cena;
                  dodajUslov("SKLAID", sklaid);
                  if (Opcije.viseGodina)
                    dodajUslov("GODINA", godina);
                  dodajUslov("NOMENID", pom_sastav.getIntAtCol(j,"Nomenid"));
                  CursorTableModel rs3 = readTab("lager");
                  spoljnaPronadjena=!rs3.isEmpty();
                  zalihew=spoljnaPronadjena?rs3.getDoubleAtCol("KOLUL")-rs3.getDoubleAtCol("KOLIZ"):0;
               }
               // Code, name, unit and POREZID of the component come from nomen by its ID. A
               // missing row gives 0 and empty strings.
               dodajUslov("ID", pom_sastav.getIntAtCol(j,"Nomenid"));
               CursorTableModel rs = readTab("nomen");
               nomen_sifra= !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
               nomen_naziv=!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
               nomen_jm=!rs.isEmpty() ? rs.getStringAtCol("JM") : "";
               nomen_porezid=!rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;
               Nasao = false;
               
           if (!Nasao) {
               rbrPomSastav++;
               Vector<Object> red = new Vector<Object>();

               red.add(rbrPomSastav);
               red.add(nomen_sifra);
               red.add(nomen_naziv);
               red.add(pom_sastav.getIntAtCol(j, "Proizvod"));
               red.add(pom_sastav.getIntAtCol(j, "Faza"));
               // Norm_Kolicina is rounded to 3 places, and Vrijednost is that rounded quantity
               // times the price, rounded to 2. Example: 0.25 per unit times Kol 40 gives 10.0,
               // and at 2.5 that is 25.0.
               red.add(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol")*zbir_treb.getDoubleAtCol(i, "Kol"),3));
               red.add(zalihew);
               red.add(prodajna_cijena);
               red.add(NumberUtil.round(prodajna_cijena*(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol")*zbir_treb.getDoubleAtCol(i, "Kol"),3)),2));
               red.add(dpo);
               red.add(dok);
               red.add(radnal);
               red.add(nomen_jm);
               red.add(nomen_porezid);
               red.add(pom_sastav.getIntAtCol(j,"Nomenid"));
               red.add(pom_sastav.getIntAtCol(j,"Proizvodid"));
               red.add(pom_sastav.getIntAtCol(j,"Fazaid"));
               SystemOut.println("punjenje_kursora_treb_pro---sumiranjeIzSastavnice");
               treb_pro.addRow(red);

               izndw+=NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol")* zbir_treb.getDoubleAtCol(i, "Kol"),3)*prodajna_cijena,2);
               // izndw is local to each product row. It is written after every component, so the
               // last write holds the total of that product's lines.
               zbir_treb.setValueAt(izndw, i, "IZND");
              }
           }
        }

        //Kao u podesiSaldo()
        konstruisiKursor_zaListu();
        for (int i = 0; i < treb_pro.getRowCount(); i++) {
            Vector<Object> red = new Vector<Object>();
            red.add(treb_pro.getIntAtCol(i,"Rbr"));
            red.add(treb_pro.getIntAtCol(i,"Artikal"));
            red.add(treb_pro.getStringAtCol(i,"Naziv_artikla"));
            red.add(treb_pro.getIntAtCol(i,"Proizvod"));
            red.add(treb_pro.getIntAtCol(i,"Faza"));
            red.add(treb_pro.getDoubleAtCol(i,"Norm_Kolicina"));
            red.add(treb_pro.getDoubleAtCol(i,"Zalihe"));
            red.add(treb_pro.getDoubleAtCol(i,"Cijena"));
            red.add(treb_pro.getDoubleAtCol(i,"Vrijednost"));
            SystemOut.println("punjenje_kursora_za_________________________________________HJHJGJHGJGJH");
           kursor_zaListu.addRow(red);
        }
        tblSpisak.setModel(kursor_zaListu);
        configureTable();
        popuniSaldo();
    }

    /**
     * Rebuilds both lists from a posted document. Type 1 replaces zbir_treb with the UL lines of
     * prometid, looks up the IZ header in prsid, and loads its lines into treb_pro. Type 2 loads
     * treb_pro from the PU header in prometidDonja. Type 3 loads nothing here; it only redisplays.
     */
    public void sumiranjeIzMalproma() { //u glavnoj listi
        if(vrprom==1) //iz malproma prebacujemo u trebovanje
        {
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(Integer.valueOf(prometid));
            zbir_treb=DataCollector.vratiKursorZa(SQL_SELEKCIJA, params);
            dodajUslov("SKLAID", prsid);
            if(Opcije.viseGodina)
               dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "IZ");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", 0);
            CursorTableModel rs=readTab("promet");
            prometidDonja=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
            params = new ArrayList<Object>();
            params.add(Integer.valueOf(prometidDonja));
            treb_pro=DataCollector.vratiKursorZa(SQL_SELEKCIJA1, params);
        }
        if(vrprom==2) //zbir_treb je ispravan, a za treb_pro cita detalje iz generisane donje liste
        {
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(Integer.valueOf(prometidDonja));
            treb_pro=DataCollector.vratiKursorZa(SQL_SELEKCIJA1, params);
        }
        // The display steps run in this order so that sumiranje can reprice from the reloaded
        // lines before the totals are written.
        naEkran();
        naEkranStavku();
        sumiranje();
        podesiSaldo();
        popuniSaldo();
        
    }

    public void sumiranje() {
        if(Opcije.cenakost && vrprom!=3)
        {
            SystemOut.println("rastavnica-"+zbir_treb.getRowCount());
            for (int i = 0; i < zbir_treb.getRowCount(); i++) {//u listi za trebovanje
                SystemOut.println("sumiranje--------<<<<>>>>>>--------zbir_treb.getRowCount()"+zbir_treb.getRowCount());
                pom_iznmaldw=0;
                for (int j = 0; j < treb_pro.getRowCount(); j++) {//u gridu
                    SystemOut.println("sumiranje--------<<<<>>>>>>--------treb_pro.getRowCount()"+treb_pro.getRowCount());
                    SystemOut.println("sumiranje--------<<<<>>>>>>--------treb_pro.getRowCount()"+treb_pro.getRowCount());
                    if (treb_pro.getIntAtCol(j, "Proizvodid")==zbir_treb.getIntAtCol(i, "Proizvodid") && treb_pro.getIntAtCol(j, "Fazaid")==zbir_treb.getIntAtCol(i, "Fazaid"))
                        pom_iznmaldw += treb_pro.getDoubleAtCol(j, "Vrijednost");
                }
                SystemOut.println("<<<<<<<<<<<<<<<<<<<<<VRIJEDNOST**pom_iznmaldw******SUMIRANJE-----"+pom_iznmaldw+"RBR--"+i );
                SystemOut.println("<<<<<<<<<<<<<<<<<<<<<VRIJEDNOST**pom_iznmaldw******SUMIRANJE-----"+NumberUtil.round(pom_iznmaldw, 2)+"RBR--"+i );
                if(pom_iznmaldw!=0)
                {
                    zbir_treb.setValueAt(NumberUtil.round(pom_iznmaldw, 2), i, "Vrijednost");
                    zbir_treb.setValueAt(NumberUtil.round(pom_iznmaldw/zbir_treb.getDoubleAtCol(i, "Kol"), 2), i, "Cijena");
                }
                else
                {
                   SystemOut.println("PROŠLO"+i);
                   // Removing a row shifts the next one into index i, so i is stepped back to
                   // check it on the next pass.
                   zbir_treb.removeRow(i);
                   i--;
                }

            }
        }
        
        konstruisiKursor_zaListu();
        for (int i = 0; i < treb_pro.getRowCount(); i++) {
            Vector<Object> red = new Vector<Object>();
            red.add(treb_pro.getIntAtCol(i,"Rbr"));
            red.add(treb_pro.getIntAtCol(i,"Artikal"));
            red.add(treb_pro.getStringAtCol(i,"Naziv_artikla"));
            red.add(treb_pro.getIntAtCol(i,"Proizvod"));
            red.add(treb_pro.getIntAtCol(i,"Faza"));
            red.add(treb_pro.getDoubleAtCol(i,"Norm_Kolicina"));
            red.add(treb_pro.getDoubleAtCol(i,"Zalihe"));
            red.add(treb_pro.getDoubleAtCol(i,"Cijena"));
            red.add(treb_pro.getDoubleAtCol(i,"Vrijednost"));
         
           kursor_zaListu.addRow(red);
        }
        tblSpisak.setModel(kursor_zaListu);
        configureTable();
        popuniSaldo();

    }

    /**
     * Sums Vrijednost and Norm_Kolicina over treb_pro, rounds each to 3 places and shows them in
     * the lower totals. posting type 1 reads saldoVrijednost1 from here.
     */
    public void popuniSaldo() {
        saldoVrijednost1 = 0;
        saldoKolicina1 = 0;

        for (int j = 0; j < treb_pro.getRowCount(); j++) {
            saldoVrijednost1 += treb_pro.getDoubleAtCol(j, "Vrijednost");
            saldoKolicina1 += treb_pro.getDoubleAtCol(j, "Norm_Kolicina");
        }
        saldoVrijednost1 = NumberUtil.round(saldoVrijednost1,3);
        saldoKolicina1 = NumberUtil.round(saldoKolicina1,3);
        txtSaldoVred1.setText(saldoVrijednost1+"");
        txtSaldoKol1.setText(saldoKolicina1+"");
    }

    /**
     * Runs Procedure.lagerKontrola for every row that would be posted, in two stages per type, and
     * returns false if any call in a stage fails. The second stage runs only when the first had no
     * failures.
     */
    public boolean kontrolaLagera()
    {
        int neispravno=0;
        boolean result=false;
        boolean result3=true;
        // Type 1: the products as UL into sklaid (with prsid as partner), then the component lines
        // as IZ from prsid.
        if(vrprom==1)
        {
            for (int i = 0; i < zbir_treb.getRowCount(); i++) {//u listi za trebovanje
                result =Procedure.lagerKontrola(this,sklaid,godina,prsid,zbir_treb.getIntAtCol(i, "Proizvodid"),"UL",zbir_treb.getDoubleAtCol(i, "Kol"),zbir_treb.getDoubleAtCol(i, "Vrijednost"),zbir_treb.getDoubleAtCol(i, "Vrijednost"),var_akcija);
                if(result==false) neispravno=neispravno+1;
            }
            if(neispravno!=0) { return false; }
            
            for (int j = 0; j < treb_pro.getRowCount(); j++) {
            SystemOut.println("--------------Norm_Kolicina------"+treb_pro.getDoubleAtCol(j, "Norm_Kolicina"));
            SystemOut.println("----------------Vrijednost------"+treb_pro.getDoubleAtCol( j, "Vrijednost"));
                result =Procedure.lagerKontrola(this,prsid,godina,sklaid,treb_pro.getIntAtCol(j, "Nomenid"),"IZ",treb_pro.getDoubleAtCol(j, "Norm_Kolicina"),treb_pro.getDoubleAtCol(j, "Vrijednost"),treb_pro.getDoubleAtCol(j, "Vrijednost"),var_akcija);
                if(result==false) neispravno++;
            }
            if(neispravno!=0) { return false; }
        }

        // Type 2: the component lines as PU in sklaid, then as PI in prsid, each with the other
        // warehouse as partner.
        if(vrprom==2)
        {
            for (int j = 0; j < treb_pro.getRowCount(); j++) {
            result =Procedure.lagerKontrola(this,sklaid,godina,prsid,treb_pro.getIntAtCol(j, "Nomenid"),"PU",treb_pro.getDoubleAtCol(j, "Norm_Kolicina"),treb_pro.getDoubleAtCol(j, "Vrijednost"),treb_pro.getDoubleAtCol(j, "Vrijednost"),var_akcija);
            if(result==false) neispravno++;}
            if(neispravno!=0) { return false; }
            
            for (int j = 0; j < treb_pro.getRowCount(); j++) {
            result =Procedure.lagerKontrola(this,prsid,godina,sklaid,treb_pro.getIntAtCol(j, "Nomenid"),"PI",treb_pro.getDoubleAtCol(j, "Norm_Kolicina"),treb_pro.getDoubleAtCol(j, "Vrijednost"),treb_pro.getDoubleAtCol(j, "Vrijednost"),var_akcija);
            if(result==false) neispravno++;}
            if(neispravno!=0) { return false; }
        }

        // Type 3: the products as IZ from prsid, then the component lines as UL into sklaid.
        if(vrprom==3) {
            for (int i = 0; i < zbir_treb.getRowCount(); i++)//u listi za trebovanje
            {
                result =Procedure.lagerKontrola(this,prsid,godina,sklaid,zbir_treb.getIntAtCol(i, "Proizvodid"),"IZ",zbir_treb.getDoubleAtCol(i, "Kol"),zbir_treb.getDoubleAtCol(i, "Vrijednost"),zbir_treb.getDoubleAtCol(i, "Vrijednost"),var_akcija);
                if(result==false) neispravno=neispravno+1;
            }
            if(neispravno!=0) { return false; }
            
            for (int j = 0; j < treb_pro.getRowCount(); j++) {
            result =Procedure.lagerKontrola(this,sklaid,godina,prsid,treb_pro.getIntAtCol(j, "Nomenid"),"UL",treb_pro.getDoubleAtCol(j, "Norm_Kolicina"),treb_pro.getDoubleAtCol(j, "Vrijednost"),treb_pro.getDoubleAtCol(j, "Vrijednost"),var_akcija);
            if(result==false) neispravno=neispravno+1;
            }
            if(neispravno!=0) { return false; }
        }
        return result3;
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport ) {

        if (!unosIspravanDo(aControl)) {
            return;
        }
        if (aControl == btnKnjizenje) {
            SystemOut.println("---btnKnjizenje-----vrsta_skla.equalsIgnoreCase('M')-------"+vrsta_skla.equalsIgnoreCase("M"));
            // Types 1 and 3 refuse a number that already has a UL header in sklaid or an IZ header
            // in prsid. Either case sets prva and druga so citanje will not load the document
            // again.
            if(vrprom==1 || vrprom==3) {
                dodajUslov("SKLAID", sklaid);
                if(Opcije.viseGodina)
                   dodajUslov("GODINA", godina);
                dodajUslov("VRPROM", "UL");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);
                CursorTableModel rs = readTab("promet");
                slogPronadjen=!rs.isEmpty();
                if(slogPronadjen) {
                   prometid=slogPronadjen?rs.getIntAtCol("ID"):0;
                   dpo=slogPronadjen?rs.getDateAtCol("DPO"):null;
                   radnal=slogPronadjen?rs.getIntAtCol("BR_NAL"):0;
                   naEkran();
                   sumiranjeIzMalproma();
                   SwingUtil.prikaziNeispravanUnos(this,"VEC POSTOJI ULAZNI DOKUMENT SA DATIM BROJEM !");
                   prva=true;
                   druga=true;
                   SwingUtil.setFocusTo(txtDpo,true);
                   return;
                }
                dodajUslov("SKLAID", prsid);
                if(Opcije.viseGodina)
                   dodajUslov("GODINA", godina);
                dodajUslov("VRPROM", "IZ");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);
                rs = readTab("promet");
                slogPronadjen=!rs.isEmpty();
                if(slogPronadjen) {
                   prometidDonja=slogPronadjen?rs.getIntAtCol("ID"):0;
                   naEkran();
                   sumiranjeIzMalproma();
                   SwingUtil.prikaziNeispravanUnos(this,"VEC POSTOJI IZLAZNI DOKUMENT SA DATIM BROJEM !");
                   prva=true;
                   druga=true;
                   SwingUtil.setFocusTo(txtDpo,true);
                   return;
                }

            }
            if(vrprom==2)
            {
                dodajUslov("SKLAID", sklaid);
                if(Opcije.viseGodina)
                   dodajUslov("GODINA", godina);
                dodajUslov("VRPROM", "PU");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prsid);
                CursorTableModel rs = readTab("promet");
                slogPronadjen=!rs.isEmpty();
                if(slogPronadjen) {
                   prometidDonja=slogPronadjen?rs.getIntAtCol("ID"):0;
                   dpo=slogPronadjen?rs.getDateAtCol("DPO"):null;
                   radnal=slogPronadjen?rs.getIntAtCol("BR_NAL"):0;
                   naEkran();
                   sumiranjeIzMalproma();
                   SwingUtil.prikaziNeispravanUnos(this,"VEĆ POSTOJI PRENOSNI DOKUMENT SA DATIM BROJEM !");
                   treca=true;
                   SwingUtil.setFocusTo(txtDpo,true);
                   return;
                }
            }
 
            // The action code must be set before kontrolaLagera, which passes it to every lager
            // call.
            var_akcija="U";
            if(!kontrolaLagera()) {
                SwingUtil.prikaziNeispravanUnos(this,"AKCIJA NE MOŽE BITI IZVRŠENA, JER BI SE DESILO PREKORAČENJE KOLIČINA/VRIJEDNOSTI NA LAGERU !");
                SwingUtil.setFocusTo(txtRbr, true);
                return;
            }

            if(vrprom==1) {
                double izpdvw=0,razcenw=0,pompdv=0,pomiznd=0;
                //Porez
                dodajUslov("ID", zbir_treb.getIntAtCol("Proizvodid"));
                CursorTableModel rs = readTab("nomen");
                porezid= !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;
                dodajUslov("ID", porezid);
                CursorTableModel porez = readTab("porez");
                double pdv=!porez.isEmpty() ? porez.getDoubleAtCol("PROCENAT") : 0.0;
                if(Procedure.pdv_preduzeca==false) pdv=0.0;
                // For a warehouse of kind "M", izpdvw is the pdv share in the product total and
                // razcenw is the percentage of the rest over the component total. Example: 1170 at
                // pdv 17 gives izpdvw 170.0, and with a component total of 800, razcenw =
                // 100·(1170−170−800)/800 = 25.0.
                if(vrsta_skla.equalsIgnoreCase("M")) {
                    izpdvw=NumberUtil.round(saldoVrijednost*pdv/(100+pdv),2);
                    razcenw=NumberUtil.round((100*(saldoVrijednost-izpdvw-saldoVrijednost1))/(saldoVrijednost1),2);
                }
                for (int i = 0; i < zbir_treb.getRowCount(); i++) {//u listi za trebovanje
                    if(vrsta_skla.equalsIgnoreCase("M")) {
                      // Per row, with the same figures: Vrijednost 585 gives pompdv 85.0 and
                      // pomiznd (585−85)/1.25 = 400.0. IZNRAZD further down becomes 585−85−400 =
                      // 100. For other kinds these values stay 0.
                      pompdv=NumberUtil.round((zbir_treb.getDoubleAtCol(i, "Vrijednost"))*pdv/(100+pdv),2);
                      pomiznd=NumberUtil.round(((zbir_treb.getDoubleAtCol(i, "Vrijednost"))-pompdv)/(1+razcenw/100),2);
                    }
                    SystemOut.println("*pomiznd------"+pomiznd);

                    // The header insert is issued once for each row, followed by a lookup of its
                    // ID by the same key. Every call here is preceded by its own full set of
                    // dodajUslov conditions.
                    dodajUslov("SKLAID", sklaid);
                    if(Opcije.viseGodina)
                      dodajUslov("GODINA", godina);
                    dodajUslov("VRPROM", "UL");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    SystemOut.println("KNJIZENJE1"+dpo+i);
                    dodajUpis("DPO", dpo);
                    dodajUpis("DPOR", dpo);
                    dodajUpis("VALUTA", dpo);
                    dodajUpis("KOMTID", 0);
                    dodajUpis("BR_NAL", radnal);
                    boolean result1 = insertTab("promet");

                    // A failed header insert or ID lookup ends posting at once. Rows already
                    // written stay, and the completion message is not shown.
                    if(!result1) return;
                    dodajUslov("SKLAID", sklaid);
                    if(Opcije.viseGodina)
                       dodajUslov("GODINA", godina);
                    dodajUslov("VRPROM", "UL");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    rs=findCol("promet","ID");
                    boolean result = !rs.isEmpty();
                    if(!result)
                        return;
                    int prometid1 = result?rs.getIntAtCol("ID"):0;
                    dodajUslov("PROMETID", prometid1);
                    // Product lines are numbered by their position in zbir_treb, starting at 1.
                    dodajUslov("RBR", i + 1);
                    SystemOut.println("KNJIZENJE1"+prometid1+"-"+i);
                    dodajUpis("NOMENID", zbir_treb.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("KOL", zbir_treb.getDoubleAtCol(i, "Kol"));
                    
                    // In this branch vrsta_skla is never "M", so the prices and amounts come from
                    // Vrijednost, with price = Vrijednost/Kol. Opcije.apoteka or an "M" warehouse
                    // takes the second branch, where "M" uses pomiznd instead.
                    if(!Opcije.apoteka && !vrsta_skla.equalsIgnoreCase("M")) {
                        dodajUpis("FAKTCEN", (vrsta_skla.equalsIgnoreCase("M")? zbir_treb.getDoubleAtCol(i, "IZND")/zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Vrijednost"))/zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("NABCEN", (vrsta_skla.equalsIgnoreCase("M")? zbir_treb.getDoubleAtCol(i, "IZND")/zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Vrijednost"))/zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("IZNFAKT", vrsta_skla.equalsIgnoreCase("M")? zbir_treb.getDoubleAtCol(i, "IZND"):zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                        dodajUpis("IZND",vrsta_skla.equalsIgnoreCase("M")? zbir_treb.getDoubleAtCol(i, "IZND"):zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                    }
                    else {
                        dodajUpis("FAKTCEN", (vrsta_skla.equalsIgnoreCase("M")? pomiznd:zbir_treb.getDoubleAtCol(i, "Vrijednost"))/zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("NABCEN", (vrsta_skla.equalsIgnoreCase("M")? pomiznd:zbir_treb.getDoubleAtCol(i, "Vrijednost"))/zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("IZNFAKT", vrsta_skla.equalsIgnoreCase("M")? pomiznd:zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                        dodajUpis("IZND",vrsta_skla.equalsIgnoreCase("M")? pomiznd:zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                    }
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    dodajUpis("RAZCEN", vrsta_skla.equalsIgnoreCase("M")? razcenw:0);
                    dodajUpis("IZNRAZD", vrsta_skla.equalsIgnoreCase("M")? zbir_treb.getDoubleAtCol(i, "Vrijednost")-pompdv-pomiznd:0);
                    // MALCEN and IZNMALD always carry the row's own Vrijednost, whatever the
                    // warehouse kind.
                    dodajUpis("MALCEN", zbir_treb.getDoubleAtCol(i, "Vrijednost")/zbir_treb.getDoubleAtCol(i, "Kol"));
                    dodajUpis("IZNMALD", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("POREZID", 0);
                    dodajUpis("PDV", pdv);
                    dodajUpis("IZPDV", vrsta_skla.equalsIgnoreCase("M")? pompdv:0);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID", zbir_treb.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("FAZAID", zbir_treb.getIntAtCol(i, "Fazaid"));
                    insertTab("promets");
                }
               // Each component line goes out of prsid as IZ, keyed by its own Rbr and written at
               // its line price and value.
               for (int k = 0; k < treb_pro.getRowCount(); k++) {
                    dodajUslov("SKLAID", prsid);
                    if(Opcije.viseGodina)
                       dodajUslov("GODINA", godina);
                    dodajUslov("VRPROM", "IZ");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    dodajUpis("DPO", dpo);
                    dodajUpis("DPOR", dpo);
                    dodajUpis("VALUTA", dpo);
                    dodajUpis("KOMTID", 0);
                    dodajUpis("BR_NAL", radnal);
                    boolean result1 = insertTab("promet");
                    if(!result1)
                        return;
                    dodajUslov("SKLAID", prsid);
                    if(Opcije.viseGodina)
                       dodajUslov("GODINA", godina);
                    dodajUslov("VRPROM", "IZ");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    rs=findCol("promet","ID");
                    boolean result =!rs.isEmpty();
                    if(!result)
                        return;
                    int prometid1 = result?rs.getIntAtCol("ID"):0;
                    dodajUslov("PROMETID", prometid1);
                    dodajUslov("RBR", treb_pro.getDoubleAtCol(k, "Rbr"));
                    dodajUpis("NOMENID", treb_pro.getIntAtCol(k, "Nomenid"));
                    dodajUpis("KOL", treb_pro.getDoubleAtCol( k, "Norm_Kolicina"));
                    dodajUpis("FAKTCEN", treb_pro.getDoubleAtCol( k, "Cijena"));
                    dodajUpis("IZNFAKT", treb_pro.getDoubleAtCol(k, "Vrijednost"));
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    dodajUpis("NABCEN", treb_pro.getDoubleAtCol( k, "Cijena"));
                    dodajUpis("IZND", treb_pro.getDoubleAtCol( k, "Vrijednost"));
                    dodajUpis("RAZCEN", 0);
                    dodajUpis("IZNRAZD", 0);
                    dodajUpis("MALCEN", treb_pro.getDoubleAtCol( k, "Cijena"));
                    dodajUpis("IZNMALD", treb_pro.getDoubleAtCol( k, "Vrijednost"));
                    dodajUpis("POREZID", treb_pro.getDoubleAtCol( k, "Porezid"));
                    dodajUpis("PDV", 0);
                    dodajUpis("IZPDV", 0);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID", treb_pro.getIntAtCol(k, "Proizvodid"));
                    dodajUpis("FAZAID", treb_pro.getIntAtCol( k, "Fazaid"));
                    insertTab("promets");
                }
            }

            // Type 2 writes each component line twice with the same figures: first as PU in sklaid
            // with PRSID prsid, then as PI in prsid with PRSID sklaid.
            if(vrprom==2) { //prenos sirovina
                for (int k = 0; k < treb_pro.getRowCount(); k++) {
                    dodajUslov("SKLAID", sklaid);
                    if(Opcije.viseGodina)
                       dodajUslov("GODINA", godina);
                    dodajUslov("VRPROM", "PU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", prsid);
                    dodajUpis("DPO", dpo);
                    dodajUpis("DPOR", dpo);
                    dodajUpis("VALUTA", dpo);
                    dodajUpis("KOMTID", 0);
                    dodajUpis("BR_NAL", radnal);
                    boolean result1 = insertTab("promet");
                    if(!result1)
                        return;
                    dodajUslov("SKLAID", sklaid);
                    if(Opcije.viseGodina)
                       dodajUslov("GODINA", godina);
                    dodajUslov("VRPROM", "PU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", prsid);
                    CursorTableModel rs = findCol("promet","ID");
                    boolean result = !rs.isEmpty();
                    if(!result)
                        return;
                    int prometid1=result?rs.getIntAtCol("ID"):0;
                    dodajUslov("PROMETID", prometid1);
                    dodajUslov("RBR", treb_pro.getDoubleAtCol( k, "Rbr"));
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
                    dodajUpis("PROIZVODID",  treb_pro.getIntAtCol(k,"Proizvodid"));
                    dodajUpis("FAZAID", treb_pro.getIntAtCol(k, "Fazaid"));
                     insertTab("promets");
                }

               for (int k = 0; k < treb_pro.getRowCount(); k++) {
                    dodajUslov("SKLAID", prsid);
                    if(Opcije.viseGodina)
                       dodajUslov("GODINA", godina);
                    dodajUslov("VRPROM", "PI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", sklaid);
                    dodajUpis("DPO", dpo);
                    dodajUpis("DPOR", dpo);
                    dodajUpis("VALUTA", dpo);
                    dodajUpis("KOMTID", 0);
                    dodajUpis("BR_NAL", radnal);
                    SystemOut.println("KNJIZENJE2"+dpo+k);
                    boolean result1 = insertTab("promet");
                    if(!result1) return;
                    dodajUslov("SKLAID", prsid);
                    if(Opcije.viseGodina)
                       dodajUslov("GODINA", godina);
                    dodajUslov("VRPROM", "PI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", sklaid);
                    CursorTableModel rs = findCol("promet","ID");
                    boolean result = !rs.isEmpty();
                    if(!result)
                        return;
                    int prometid1=result?rs.getIntAtCol("ID"):0;
                    dodajUslov("PROMETID", prometid1);
                    dodajUslov("RBR", treb_pro.getDoubleAtCol(k, "Rbr"));
                    dodajUpis("NOMENID", treb_pro.getIntAtCol(k, "Nomenid"));
                    dodajUpis("KOL", treb_pro.getDoubleAtCol(k,"Norm_Kolicina"));
                    dodajUpis("FAKTCEN", treb_pro.getDoubleAtCol(k,"Cijena"));
                    dodajUpis("IZNFAKT", treb_pro.getDoubleAtCol(k,"Vrijednost"));
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    dodajUpis("NABCEN", treb_pro.getDoubleAtCol(k,"Cijena"));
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
            // Type 3 writes the component lines as UL into sklaid, then the product rows as IZ
            // from prsid, numbered 1 upward, with price = Vrijednost/Kol.
            if(vrprom==3) {
                for (int k = 0; k < treb_pro.getRowCount(); k++) {
                    dodajUslov("SKLAID", sklaid);
                    if(Opcije.viseGodina)
                       dodajUslov("GODINA", godina);
                    dodajUslov("VRPROM", "UL");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    SystemOut.println("KNJIZENJE1"+dpo+k);
                    dodajUpis("DPO", dpo);
                    dodajUpis("DPOR", dpo);
                    dodajUpis("VALUTA", dpo);
                    dodajUpis("KOMTID", 0);
                    dodajUpis("BR_NAL", radnal);
                    boolean result1 = insertTab("promet");
                    if(!result1) return;
                    dodajUslov("SKLAID", sklaid);
                    if(Opcije.viseGodina)
                        dodajUslov("GODINA", godina);
                    dodajUslov("VRPROM", "UL");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    CursorTableModel rs=findCol("promet","ID");
                    boolean result = !rs.isEmpty();
                    if(!result)
                        return;
                    int prometid1=result?rs.getIntAtCol("ID"):0;
                    dodajUslov("PROMETID", prometid1);
                    dodajUslov("RBR", treb_pro.getDoubleAtCol(k, "Rbr"));
                    SystemOut.println("KNJIZENJE1"+prometid1+"-"+k);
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

               for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                    dodajUslov("SKLAID", prsid);
                    if(Opcije.viseGodina)
                       dodajUslov("GODINA", godina);
                    dodajUslov("VRPROM", "IZ");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    dodajUpis("DPO", dpo);
                    dodajUpis("DPOR", dpo);
                    dodajUpis("VALUTA", dpo);
                    dodajUpis("KOMTID", 0);
                    dodajUpis("BR_NAL", radnal);
                    boolean result1 = insertTab("promet");
                    if(!result1) return;
                    dodajUslov("SKLAID", prsid);
                    if(Opcije.viseGodina)
                      dodajUslov("GODINA", godina);
                    dodajUslov("VRPROM", "IZ");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    CursorTableModel rs=findCol("promet","ID");
                    boolean result = !rs.isEmpty();
                    if(!result)
                        return;
                    int prometid1=result?rs.getIntAtCol("ID"):0;
                    dodajUslov("PROMETID", prometid1);
                    dodajUslov("RBR", i + 1);
                    dodajUpis("NOMENID", zbir_treb.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("KOL", zbir_treb.getDoubleAtCol( i, "Kol"));
                    dodajUpis("FAKTCEN", zbir_treb.getDoubleAtCol(i, "Vrijednost")/zbir_treb.getDoubleAtCol(i, "Kol"));
                    dodajUpis("IZNFAKT", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    dodajUpis("NABCEN", zbir_treb.getDoubleAtCol( i, "Vrijednost")/zbir_treb.getDoubleAtCol(i, "Kol"));
                    dodajUpis("IZND", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("RAZCEN", 0);
                    dodajUpis("IZNRAZD", 0);
                    dodajUpis("MALCEN", zbir_treb.getDoubleAtCol( i, "Vrijednost")/zbir_treb.getDoubleAtCol(i, "Kol"));
                    dodajUpis("IZNMALD", zbir_treb.getDoubleAtCol( i, "Vrijednost"));
                    dodajUpis("POREZID", 0);
                    dodajUpis("PDV", 0);
                    dodajUpis("IZPDV", 0);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID",zbir_treb.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("FAZAID", zbir_treb.getIntAtCol( i, "Fazaid"));
                    insertTab("promets");
                }
            }
            JOptionPane.showMessageDialog(this, "KNJIZENJE JE ZAVRSENO !", "Obavještenje",JOptionPane.WARNING_MESSAGE);
            SwingUtil.setFocusTo(txtSifras, true);
            // Calling the cascade for txtSifras after posting discards both lists, ready for the
            // next document.
            unosIspravanDo(txtSifras);
         }
    }
    

    @Override
    public void posleUspeleAkcije() {
        if (brisanje1) {
            SwingUtil.setFocusTo(txtSifras, true);
            unosIspravanDo(txtSifras);
        } else {
            SwingUtil.setFocusTo(txtRbr, true);
            unosIspravanDo(txtRbr);
        }
    }


    @Override
    public boolean brisanjeDok() {
        boolean result    = false;
        int par_prometid=0;
        var_akcija="B";
        if(!kontrolaLagera()) {
            SwingUtil.prikaziNeispravanUnos(this,"AKCIJA NE MOZE BITI IZVRSENA, JER BI SE DESILO PREKORACENJE KOLICINA/VREDNOSTI NA LAGERU !");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // Types 1 and 3 clear the UL lines in sklaid, then the IZ lines in prsid, each found
        // through its header ID with PRSID 0.
        if(vrprom==1 || vrprom==3) {
            dodajUslov("SKLAID", sklaid);
            if(Opcije.viseGodina)
               dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "UL");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", 0);
            CursorTableModel rs = findCol("promet","ID");
            SystemOut.println("PROMETID1****"+(!rs.isEmpty()?rs.getIntAtCol("ID"):0));
            par_prometid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
            SystemOut.println("PRPMETID2***"+par_prometid);
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(Integer.valueOf(par_prometid));
            pom_malprom = DataCollector.vratiKursorZa(SQL_SEST, params);
            for (int z = 0; z < pom_malprom.getRowCount(); z++) {//u listi za trebovanje
                dodajUslov("PROMETID", par_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets");
                
                dodajUslov("PROMETID", par_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                result = deleteTab("promets");
            }
            
            dodajUslov("SKLAID", prsid);
            if(Opcije.viseGodina)
               dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "IZ");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", 0);
            rs = findCol("promet","ID");
            SystemOut.println("PETLJA2");
            par_prometid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
            params = new ArrayList<Object>();
            params.add(Integer.valueOf(par_prometid));
            SQL_SEST = "SELECT RBR AS 'Rbr',"
                                 + "NOMENID AS 'Nomenid',"
                                 + "KOL AS 'Kol',IZND AS 'Iznd',"
                                 + "IZNMALD AS 'Iznmald'  "

                                 + "FROM promets  WHERE promets.PROMETID = ?";
            pom_malprom = DataCollector.vratiKursorZa(SQL_SEST, params);
            for (int z = 0; z < pom_malprom.getRowCount(); z++) {//u listi za trebovanje
                dodajUslov("PROMETID", par_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets");

                dodajUslov("PROMETID", par_prometid);
                dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                result = deleteTab("promets");
            }
        }
        // Type 2 clears the PU lines in sklaid (PRSID prsid), then the PI lines in prsid (PRSID
        // sklaid).
        if(vrprom==2) {
                dodajUslov("SKLAID", sklaid);
                if(Opcije.viseGodina)
                   dodajUslov("GODINA", godina);
                dodajUslov("VRPROM", "PU");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prsid);
                CursorTableModel rs = findCol("promet","ID");
                par_prometid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
                SQL_SEST = "SELECT RBR AS 'Rbr',"
                                 + "NOMENID AS 'Nomenid',"
                                 + "KOL AS 'Kol',IZND AS 'Iznd',"
                                 + "IZNMALD AS 'Iznmald'  "

                                 + "FROM promets  WHERE promets.PROMETID = ?";
                ArrayList<Object> params = new ArrayList<Object>();
                params.add(Integer.valueOf(par_prometid));
                pom_malprom = DataCollector.vratiKursorZa(SQL_SEST, params);
                for (int z = 0; z < pom_malprom.getRowCount(); z++) {//u listi za trebovanje
                    dodajUslov("PROMETID", par_prometid);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab("promets");
                
                    dodajUslov("PROMETID", par_prometid);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                    result = deleteTab("promets");
                }
                dodajUslov("SKLAID", prsid);
                if(Opcije.viseGodina)
                   dodajUslov("GODINA", godina);
                dodajUslov("VRPROM", "PI");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", sklaid);
                rs = findCol("promet","ID");
                int par_prometid1 = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
                 SQL_SEST = "SELECT RBR AS 'Rbr',"
                                 + "NOMENID AS 'Nomenid',"
                                 + "KOL AS 'Kol',IZND AS 'Iznd',"
                                 + "IZNMALD AS 'Iznmald'  "

                                 + "FROM promets  WHERE promets.PROMETID = ?";
                params = new ArrayList<Object>();
                params.add(Integer.valueOf(par_prometid1));
                pom_malprom = DataCollector.vratiKursorZa(SQL_SEST, params);
                for (int z = 0; z < pom_malprom.getRowCount(); z++) {//u listi za trebovanje
                    dodajUslov("PROMETID", par_prometid1);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab("promets");
                
                    dodajUslov("PROMETID", par_prometid1);
                    dodajUslov("RBR", pom_malprom.getIntAtCol(z, "Rbr"));
                    result = deleteTab("promets");
                }
           }
        // sumiranje refreshes the lists and totals. brisanje1 then tells posleUspeleAkcije where
        // to send focus.
        sumiranje();
        SwingUtil.setFocusTo(txtSifras, true);
        SystemOut.println("PETLJA4");
        brisanje1=result;
        return result;
    }


    @Override
    public void deleteDokPressed(Component control)
    {
      boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
                        "DA LI STE SIGURNI DA ZELITE BRISANJE CELOG TREBOVANJA ?");
      if (!potvrda) {
          SwingUtil.setFocusTo(txtRbr, true);
          return;
      }
      super.deleteDokPressed(control);
    }

    @Override
    public void printPressed(Component control) {
        if (!unosIspravanDo(txtRadNal)) {
            return;
        }

        String report = " ";
        String izbor = " ";
        String sql = " ";

        IzborDialog id = new IzborDialog(application.getMainFrame(), "Štampa trebovanja", "Štampa primke gotovog proizvoda",
            "Štampa radnog naloga","Štampa radnog naloga sa normativom repromaterijala");

        // izbor is compared with the option texts, ignoring case, so each test must match a text
        // passed to IzborDialog.
        if (id.execute()) {
            izbor = id.izabranaOpcija();
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            ArrayList<Object> params = new ArrayList<Object>();
            if (izbor.equalsIgnoreCase("Štampa trebovanja")) {
                report = "IzvProizTrebovanje";
                paramsMap.put("sifra_skladista", sifras);
                paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
                paramsMap.put("sifra_prs", prs);
                paramsMap.put("naziv_prenosnog", txtPrsNatpis.getText().trim());
                paramsMap.put("broj", radnal);
                paramsMap.put("dok", dok);
                paramsMap.put("datum", Util.formatDate(dpo));
                // The twelve (or fourteen, with year) parameters follow the placeholders of both
                // halves of the UNION: sklaid, year, dok, vrprom, vrprom, prsid, then prsid, year,
                // dok, vrprom, vrprom, sklaid.
                params.add(Integer.valueOf(sklaid));
                if (Opcije.viseGodina)
                  params.add(Integer.valueOf(godina));
                params.add(Integer.valueOf(dok));
                params.add(Integer.valueOf(vrprom));
                params.add(Integer.valueOf(vrprom));
                params.add(Integer.valueOf(prsid));
                params.add(Integer.valueOf(prsid));
                if (Opcije.viseGodina)
                  params.add(Integer.valueOf(godina));
                params.add(Integer.valueOf(dok));
                params.add(Integer.valueOf(vrprom));
                params.add(Integer.valueOf(vrprom));
                params.add(Integer.valueOf(sklaid));

                // The first half, INDIKATOR 0, takes UL lines for types other than 2 or PU lines
                // into sklaid for type 2. The second half, INDIKATOR 1, takes IZ or PI lines from
                // prsid. Ordering by the first two columns keeps the two blocks apart, each by
                // RBR.
                sql = "SELECT ('0') INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK, "
                        + "PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID "
                        + "FROM promets AS PS "
                        + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                        + " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
                        + " WHERE  P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                        + " AND ((P.VRPROM = 'UL' AND ?<>2) OR ( P.VRPROM = 'PU' AND ?=2 AND P.PRSID= ?)) "
                        + " UNION "
                        + " SELECT ('1')INDIKATOR,PS.RBR,(N.SIFRA)SIFRAN,PS.NOMENID,N.NAZIV,N.JM,PS.KOL,(P.BR_NAL)RADNAL,P.DOK,"
                        + " PS.IZNMALD,P.DPO,PS.MALCEN,(PR.SIFRA)PROIZVOD,PS.PROIZVODID"
                        + " FROM promets AS PS "
                        + " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                        + " LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID = PR.ID "
                        + " WHERE  P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                        + " AND ( ( P.VRPROM = 'IZ' AND ?<>2) OR (P.VRPROM = 'PI' AND ?=2 AND P.PRSID= ?)) "
                        + " ORDER BY 1,2 ";
            }
            // Prints only the UL (or, for type 2, PU) side of the document, ordered by product
            // code. Its six parameters follow the first half of the trebovanje query.
            if (izbor.equalsIgnoreCase("Štampa primke gotovog proizvoda")) {
                report = "IzvProizTrebPrimka";
                paramsMap.put("sifra_skladista", sifras);
                paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
                paramsMap.put("dpo", Util.formatDate(dpo));
                params.add(Integer.valueOf(sklaid));
                if (Opcije.viseGodina)
                  params.add(Integer.valueOf(godina));
                params.add(Integer.valueOf(dok));
                params.add(Integer.valueOf(vrprom));
                params.add(Integer.valueOf(vrprom));
                params.add(Integer.valueOf(prsid));

                sql = "SELECT PS.KOL,(P.BR_NAL)RADNAL,P.DOK,PS.IZNMALD,N.SIFRA, "
                        + " (N.NAZIV)NAZIV_PRO,N.JM,P.DPO "
                        + " from promets AS PS "
                        + " LEFT OUTER JOIN promet AS P on PS.PROMETID = P.ID "
                        + " LEFT OUTER JOIN nomen AS N on PS.NOMENID = N.ID "
                        + " WHERE  P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.DOK= ? "
                        + " AND ((P.VRPROM = 'UL' AND  ?<>2) or (P.VRPROM = 'PU' AND ?= 2 AND P.PRSID = ?)) "
                        + " ORDER BY N.SIFRA ";
            }

            // Prints the radnal lines by firm, optional year and number, with product and phase
            // labels.
            if (izbor.equalsIgnoreCase("Štampa radnog naloga")) {
                report = "RadniNalog";
                paramsMap.put("broj", radnal);
                paramsMap.put("datum", Util.formatDate(dpo));

                params.add(Integer.valueOf(Procedure.sifra_preduzeca));
                if (Opcije.viseGodina)
                  params.add(Integer.valueOf(godina));
                params.add(Integer.valueOf(radnal));
                sql = "SELECT RADNAL.*,NOMEN.NAZIV,(FAZA.OPIS) FAZA_NAZ,(FAZA.SIFRA) FAZA,(NOMEN.SIFRA) PROIZVOD "
                        + " FROM radnal "
                        + " LEFT OUTER JOIN nomen ON radnal.PROIZVODID = nomen.ID "
                        + " LEFT OUTER JOIN faza ON radnal.FAZAID = faza.ID "
                        + " WHERE  RADNAL.SIFRAP = ? " + (Opcije.viseGodina ? " AND RADNAL.GODINA=? " : "") + " AND "
                        + " RADNAL.BROJ = ? "
                        + " ORDER BY nomen.SIFRA,faza.SIFRA ";
            }

            // The first half, INDIKATOR 0, sums the radnal quantities per product. The second
            // half, INDIKATOR 1, sums radnal Kol times sastav Kol per component. Each half takes
            // firm, optional year and radnal number.
            if (izbor.equalsIgnoreCase("Štampa radnog naloga sa normativom repromaterijala")) {
                report = "RadniNalogNormativ";
                paramsMap.put("broj", radnal);
                paramsMap.put("datum", Util.formatDate(dpo));

                params.add(Integer.valueOf(Procedure.sifra_preduzeca));
                if (Opcije.viseGodina)
                  params.add(Integer.valueOf(godina)); params.add(Integer.valueOf(radnal));
                params.add(Integer.valueOf(Procedure.sifra_preduzeca));
                if (Opcije.viseGodina)
                  params.add(Integer.valueOf(godina));
                params.add(Integer.valueOf(radnal));
                sql = "SELECT ('0') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL))KOL,F.SIFRA FAZA,F.OPIS"
                        + " FROM radnal AS R"
                        + " LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID"
                        + " LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID"
                        + " WHERE R.SIFRAP=? " + (Opcije.viseGodina ? " AND R.GODINA=? " : "") + "  AND R.BROJ=?"
                        + " GROUP BY 1,2"
                        + " UNION"
                        + " SELECT ('1') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL * S.KOL))KOL,F.SIFRA FAZA,F.OPIS"
                        + " FROM radnal AS R"
                        + " LEFT OUTER JOIN sastav AS S ON R.PROIZVODID=S.PROIZVODID AND R.FAZAID=S.FAZAID"
                        + " LEFT OUTER JOIN nomen AS N ON S.NOMENID=N.ID"
                        + " LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID"
                        + " WHERE R.SIFRAP=? " + (Opcije.viseGodina ? " AND R.GODINA=? " : "") + "  AND R.BROJ=?"
                        + " GROUP BY 1,2";
            }

            // The report starts only after the print dialog is confirmed. Its title goes into the
            // map as izv_naslov, and focus then returns to the radnal field.
            StampaDialog sd = new StampaDialog(application.getMainFrame(), report,izbor);
            if (sd.execute()) {
                paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
                new PokreniReport(report, sql, params, paramsMap, application,sd.naStampac,sd.stampacOpciono);
                SwingUtil.setFocusTo(txtRadNal, true);
            }
        }
    }
    

}
