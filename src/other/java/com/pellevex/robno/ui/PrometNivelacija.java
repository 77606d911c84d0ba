/*
 * Runs the entry window for price-leveling documents of kind NI. A document is a header row in
 * promet, keyed by warehouse id, optional year, kind, document number and prsid, plus item rows in
 * promets keyed by PROMETID and RBR. Each item holds an old price, a new price, their difference,
 * a quantity and a tax part. Field values pass between the screen and instance fields through
 * saEkrana, naEkran and the naEkran* methods, and unosIspravanDo runs staged checks as the user
 * moves from field to field. Every table call is preceded by the dodajUslov and dodajUpis calls it
 * consumes, so their order matters. Besides saving, the window can copy the listed items as a new
 * leveling onto another warehouse and mark a document for exchange.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SelectAllOnEntryListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UpisSifreDialog;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * A PrometFrame subclass: the superclass drives the read, save and delete cycle and calls back
 * into the overridden methods here. Almost all state lives in instance fields. These fields are
 * filled from the screen or the database and then read by the next step.
 */
public class PrometNivelacija extends PrometFrame {

    private static final long serialVersionUID = -1032483831831651198L;

    /**
     * Built once, when the class loads, so the KATBROJ column is present only if the option value
     * was 1320 at that time; configureTable makes the same check. The placeholders are SKLAID,
     * GODINA (only when viseGodina), VRPROM, DOK and PRSID, and onShow adds its parameters in
     * exactly that order. Without KATBROJ the columns are RBR 0, SIFRA 1, NAZIV_ARTIKLA 2, KOL 3,
     * STARA_CENA 4 and NOVA_CENA 5; KATBROJ moves every column after SIFRA up by one. Rows come
     * newest RBR first.
     */
    public static final String SQL_LIST = "select PS.RBR as RBR,  N.SIFRA AS SIFRA,"+ (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? "N.KATBROJ, " : "")+" N.NAZIV  as NAZIV_ARTIKLA, PS.KOL as KOL," +
            " PS.STARA as STARA_CENA, PS.NABCEN as NOVA_CENA, PS.MALCEN as RAZLIKA," +
            "PS.IZPDV as IZNOS_POREZA,PS.IZNMALD as IZNOS_RAZLIKE " +
            " from promets as PS " +
            " left outer join promet as P on PS.PROMETID=P.ID " +
            " left outer join nomen as N on PS.NOMENID=N.ID " +
            " where P.SKLAID=? " +(Opcije.viseGodina ? " AND P.GODINA=? " : "")+"  and P.VRPROM=? and P.DOK=?  and P.PRSID=? order by PS.RBR DESC";


    /**
     * Warehouse code and article code as typed by the user. The database ids for them are held
     * separately, in sklaid and nomenid.
     */
    private int sifras = 0, sifran = 0;
    /**
     * stari_opis holds the description as last read or written, so that unosIspravanDo can notice
     * an edit and ask before rewriting the header.
     */
    private String vrprom = "NI", opis = "",stari_opis = "", jm = "";
    private int dok = 0, kompak = 0, rbr = 0, godina = 0;
    /**
     * stari_dpo plays the same role for the date. It stays null for a document that was not found,
     * so a new document never triggers the date-change prompt.
     */
    private Date dpo = null, stari_dpo;
    private boolean pdvDN = true, izmCijene = false;
    private String bar = "";
    private double pdv = 0, izpdv = 0;
    private String nomenNaziv = "";
    private double zalihe = 0;

    /**
     * stara is the current selling price before leveling, nabcen is the new price (stored as
     * NABCEN and shown as "Nova cena"), malcen is their difference and prodiznos is the difference
     * times quantity.
     */
    private double kol = 0, stara = 0,staraObrisanaCijena = 0, nabcen = 0, malcen = 0, prodiznos = 0;

    private int  prs = 0;
    private String vrsta_skla = "";
    /**
     * Set at the end of a full unosIspravanDo pass. upis writes them as IZNFAKT, RAZCEN and
     * IZNRAZD.
     */
    private double nabiznos = 0, procmarze = 0, iznmarze = 0;
    private int malpromBrDok = 0;

    /**
     * sklaid is resolved from the warehouse code only when focus leaves the kind field. prometid
     * is the header id set by citanje or upis, and every item read, write and delete is keyed by
     * it.
     */
    private int sklaid = 0, prsid = 0, prometid = 0, nomenid = 0, porezid = 0;

    private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta, txtVrprom, txtVrpromNatpis, txtDok, txtDpo, txtPdv, txtIzPdv;
    private JTextField txtRbr, txtSifran, txtSifranNatpis, txtSifranJedMj, txtSifranKompak,
    		txtKol, txtMalcen, txtStara, txtNabcen;
    private JTextField txtProdcena, txtProdiznos, txtZalihe;
    private JTextField txtSaldopdv, txtZaplacanje;
    private JTextField txtBar, txtOpis;
    private JButton btnDeleteDok;
    private JTextField txtNI_Dok;
    private DBTableModel mdlSpisak;
    private JTextField txtIzmCene;

    /**
     * Uses the company year from Procedure. The text fields are already in use right after super,
     * so they must be created while the superclass constructor runs.
     */
    public PrometNivelacija(Application aApp) {
        super(aApp, 370);
        setTitle("  Unos nivelacije ");
        godina = Procedure.godina_preduzeca;
        mdlSpisak = new DBTableModel();
        this.getTable().setModel(mdlSpisak);
        // Adds the transfer-to-warehouse button at index 1 of the button panel. With izgled 1 it
        // gets themed icons, with any other value a text label.
        pnlButtons.add(
                (Opcije.izgled == 1) ?
                        createButton(
                                new IzvStampaPodatakaAction(this, "", "prenos na skladište", ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_strelice.png"), "Prenos na skladište"),
                                ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_strelice_over.png")
                        ) :
                        createButton(new IzvStampaPodatakaAction(this, "Prenos na skladište", "prenos na skladište"))
                , 1);

        pack();
        SwingUtil.setFocusTo(txtSifras, true);
    }

    /**
     * Opens the window for a given warehouse, year, kind and document number, filling the header
     * fields before any lookup.
     */
    public PrometNivelacija(Application aApp, int aSifras, int aGodina, String aVrprom, int aDok) {
        super(aApp, 370);
        setTitle("  Unos nivelacije ");
        godina = aGodina;
        mdlSpisak = new DBTableModel();
        this.getTable().setModel(mdlSpisak);
        sifras = aSifras;
        vrprom = aVrprom;
        dok = aDok;
        txtSifras.setText(String.valueOf(sifras));
        txtVrprom.setText(vrprom);
        txtDok.setText(String.valueOf(dok));

        pnlButtons.add(
                (Opcije.izgled == 1) ?
                        createButton(
                                new IzvStampaPodatakaAction(this, "", "prenos na skladište", ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_strelice.png"), "Prenos na skladište"),
                                ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_strelice_over.png")
                        ) :
                        createButton(new IzvStampaPodatakaAction(this, "Prenos na skladište", "prenos na skladište"))
                , 1);
        pack();
        // Focus moves from the warehouse field, through the kind field, to the date field.
        SwingUtil.setFocusTo(txtSifras, true);
        SwingUtil.setFocusTo(txtVrprom, true);
        // vrprom and the kind text are set again after each focus move. Focus handling reloads
        // vrprom from the screen, and this keeps the passed kind in place.
        vrprom = aVrprom;
        txtVrprom.setText(aVrprom);
        txtDok.setText(String.valueOf(dok));
        SwingUtil.setFocusTo(txtDpo, true);
        vrprom = aVrprom;
        txtVrprom.setText(aVrprom);
    }

    /**
     * Builds every input and read-only field and attaches its input document and focus and key
     * listeners. Most editable fields get a ProveraUnosaListener on this frame, whose checks live
     * in unosIspravanDo and are keyed by the control.
     */
    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
        txtSifras.setDocument(new NumberDocument(3));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(220);
        // Two lookups hang off the same warehouse field. One fills the name from SKLA.NAZIV, the
        // other fills txtSifrasVrsta from VRSTA_SKLADISTA. An empty name later counts as an
        // unknown warehouse, and a kind of M or Q switches on the tax split.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasVrsta,"SKLA","SIFRA","VRSTA_SKLADISTA"));

        txtVrprom = SwingUtil.createSelectAllTextField(35,true);
        txtVrprom.setDocument(new StringDocument(2));
        // Starts at NI, the only kind unosIspravanDo accepts.
        txtVrprom.setText("NI");
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(180);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,txtVrpromNatpis,"VRSTA","VRSTA","NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

        txtDok = SwingUtil.createSelectAllTextField(77,true,SwingConstants.RIGHT);
        txtDok.setDocument(new NumberDocument(9));
        txtDok.addFocusListener(new ProveraUnosaListener(this));

        txtOpis = SwingUtil.createSelectAllTextField(77, true, SwingConstants.RIGHT);
        txtOpis.setDocument(new StringDocument(60));
        txtOpis.addFocusListener(new ProveraUnosaListener(this));

        txtDpo = SwingUtil.createSelectAllTextField(68, true);
        txtDpo.setDocument(new DateDocument());
        txtDpo.addFocusListener(new ProveraUnosaListener(this));
        txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));

        txtPdv = SwingUtil.createReadOnlyTextField(80,SwingConstants.RIGHT);
        txtZalihe = SwingUtil.createReadOnlyTextField(90,SwingConstants.RIGHT);


        txtIzmCene = SwingUtil.createSelectAllTextField(25, true);
        txtIzmCene.setDocument(new DaNeDocument());
        txtIzmCene.addFocusListener(new ProveraUnosaListener(this));


        txtRbr = SwingUtil.createSelectAllTextField(43,true,SwingConstants.RIGHT);
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        txtRbr.setDocument(new NumberDocument(3));

        txtBar = SwingUtil.createSelectAllTextField(111,true,SwingConstants.RIGHT);
        txtBar.setDocument(new StringDocument(20));
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        // Leaving the article field reads the item for the current RBR. onItemSelect triggers the
        // same read directly.
        txtBar.addFocusListener(new CitanjaPoRbrListener(this));
        txtBar.addFocusListener(SelectAllOnEntryListener.getInstance());

        txtSifran = SwingUtil.createReadOnlyTextField(55,SwingConstants.RIGHT);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(615);
        // sklaid is still 0 at this point. unosIspravanDo binds the article browse again, with the
        // current warehouse id, when focus leaves txtBar.
        KeyListeners.poveziBrowseArtikal(txtBar, application,sklaid,godina,potvrda);

        txtSifranJedMj = SwingUtil.createReadOnlyTextField(41);
        txtSifranKompak = SwingUtil.createReadOnlyTextField(59,SwingConstants.RIGHT);

        txtKol = SwingUtil.createSelectAllTextField(108,true,SwingConstants.RIGHT);
        // Entering the quantity field runs the article read (citanjeTab2), which fills prices, tax
        // and stock.
        txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
        txtKol.setDocument(new NumberDocument(15,3));
        txtKol.addFocusListener(new ProveraUnosaListener(this));

        txtStara = SwingUtil.createSelectAllTextField(108,true,SwingConstants.RIGHT);
        txtStara.setDocument(new NumberDocument(10,3));
        txtStara.addFocusListener(new ProveraUnosaListener(this));

        txtNabcen = SwingUtil.createSelectAllTextField(108,true,SwingConstants.RIGHT);
        txtNabcen.setDocument(new NumberDocument(20,4));
        txtNabcen.addFocusListener(new ProveraUnosaListener(this));

        txtMalcen = SwingUtil.createSelectAllTextField(108,true,SwingConstants.RIGHT);
        txtMalcen.setDocument(new NumberDocument(10,4));
        txtMalcen.addFocusListener(new ProveraUnosaListener(this));
        // After the difference field, focus jumps to the first button in the panel, not to the
        // transfer button that the constructors add at index 1.
        txtMalcen.setNextFocusableComponent(pnlButtons.getComponent(0));

        txtIzPdv = SwingUtil.createReadOnlyTextField(93,SwingConstants.RIGHT);
        txtProdcena = SwingUtil.createReadOnlyTextField(95,SwingConstants.RIGHT);
        txtProdiznos = SwingUtil.createReadOnlyTextField(131,SwingConstants.RIGHT);

        txtSaldopdv = SwingUtil.createReadOnlyTextField(102,SwingConstants.RIGHT);
        txtZaplacanje = SwingUtil.createReadOnlyTextField(102,SwingConstants.RIGHT);

        btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
        // Never laid out. It only receives the free document number that the transfer looks up for
        // the target warehouse.
        txtNI_Dok = SwingUtil.createReadOnlyTextField(50,SwingConstants.RIGHT);
    }

    /**
     * Lays out the header in five grid rows: warehouse, kind and number; date, stock, description,
     * tax and price-change flag; item labels; item inputs; article code and name.
     */
    protected void layoutComponentsUnos(Container aContainer) {
        //Gornji panel sa podacima (header).
        JPanel content = createGridPane(5, 1);
        JPanel row = createFlowPane();

        row.add(SwingUtil.createJLabel("Skladište:", 75));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        row.add(SwingUtil.createJLabel("Vrprom:", 90));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        row.add(SwingUtil.createJLabel("Dok:", 70));
        row.add(txtDok);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum :", 75));
        row.add(txtDpo);
        row.add(SwingUtil.createJLabel("Zalihe:", 127));
        row.add(txtZalihe);
        row.add(SwingUtil.createJLabel("Opis:",90));
        row.add(txtOpis);
        row.add(SwingUtil.createJLabel("Porez:", 57));
        row.add(txtPdv);
        row.add(SwingUtil.createJLabel("%."));
        row.add(SwingUtil.createJLabel("Izm. "+ Nazivi.cijene(true), 109));
        row.add(txtIzmCene);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Rbr:", txtRbr));
        row.add(SwingUtil.createJLabel("Artikal:", txtBar));
        row.add(SwingUtil.createJLabel("Količina:", txtKol));
        row.add(SwingUtil.createJLabel("Stara cena:", txtStara));
        row.add(SwingUtil.createJLabel("Nova cena:", txtNabcen));
        row.add(SwingUtil.createJLabel("Razlika cene:", txtMalcen));
        row.add(SwingUtil.createJLabel("Iznos poreza :", txtIzPdv));
        row.add(SwingUtil.createJLabel("Iznos razlike:", txtProdiznos));
        content.add(row);

        row = createFlowPane();
        row.add(txtRbr);
        row.add(txtBar);
        row.add(txtKol);
        row.add(txtStara);
        row.add(txtNabcen);
        row.add(txtMalcen);
        row.add(txtIzPdv);
        row.add(txtProdiznos);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra:", 42));
        row.add(txtSifran);
        row.add(txtSifranNatpis);
        row.add(txtSifranJedMj);
        row.add(txtSifranKompak);
        content.add(row);
        aContainer.add(content);
    }

    /**
     * Lays out the lower bar: document delete, optional export, and the tax and total sums set by
     * podesiSaldo.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        // Donji panel.
        JPanel content = createFlowPane();

        JPanel row = createFlowPane();
        row.add(btnDeleteDok);
        // The export button appears only when synchronization is on, or when the pump option is on
        // with a positive value. Its action name "Export" selects the export branch of
        // printPressed.
        if(Opcija.ukljuceno(Opcija.SINHRONIZACIJA) || (Opcija.ukljuceno(Opcija.PUMPA_BOSS)  && Opcija.vrednostInt(Opcija.PUMPA_BOSS) > 0))
        	row.add(createButton(new IzvStampaPodatakaAction(this, "Export", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
        row.add(SwingUtil.createJLabel("", 440));
        row.add(createGridLabTxt(SwingUtil.createJLabel("PDV:"), txtSaldopdv));
        row.add(createGridLabTxt(SwingUtil.createJLabel("SALDO:"), txtZaplacanje));
        content.add(row);
        aContainer.add(content);
    }

    /**
     * Reloads the item list for the header now held in the fields. If any key field is still 0,
     * the query just returns no rows.
     */
    public void onShow() {

        ArrayList<Object> params = new ArrayList<Object>();

        // Parameter order must match the placeholders in SQL_LIST. The year goes second, and only
        // when viseGodina.
        params.add(new Integer(sklaid));
        if(Opcije.viseGodina) params.add(godina);
        params.add(new String(vrprom));
        params.add(new Integer(dok));
        params.add(new Integer(prsid));


        mdlSpisak.setQuery(SQL_LIST, params);

        configureTable();

    }

    /**
     * Returns early while the model has no columns, which is the case before any query has run.
     */
    protected void configureTable() {
        if (mdlSpisak.getColumnCount() == 0) return;
        this.getTable().setModel(mdlSpisak);

        SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 60);

        // With the catalog-number column present, SIFRA is kept but sized to width 0.
        if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
            SwingUtil.setColumn(tblSpisak, "SIFRA", "ŠIFRA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KATBROJ", 55, 105, 195);
        }else {
            SwingUtil.setColumn(tblSpisak, "SIFRA", "ŠIFRA", 45, 55, 100);
        }

        SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", "NAZIV ARTIKLA", 200, 210, 450);
        SwingUtil.setColumn(tblSpisak, "KOL", 65, 70, 150);
        SwingUtil.setColumn(tblSpisak, "STARA_CENA", "STARA " + Nazivi.CIJENA(false), 85, 90, 130);
        SwingUtil.setColumn(tblSpisak, "NOVA_CENA", "NOVA " + Nazivi.CIJENA(false), 85, 90, 130);
        SwingUtil.setColumn(tblSpisak, "RAZLIKA", 85, 90, 130);
        SwingUtil.setColumn(tblSpisak, "IZNOS_POREZA", "IZNOS POREZA", 85, 90, 130);
        SwingUtil.setColumn(tblSpisak, "IZNOS_RAZLIKE", "IZNOS RAZLIKE", 85, 90, 130);
        super.configureTable();
    }

    /**
     * Copies the screen into fields without any database lookup. Ids such as sklaid, nomenid and
     * porezid come only from reads.
     */
    public void saEkrana() {


        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        // The price-change flag is true only for exactly "D". Any other text, including empty,
        // counts as no.
        izmCijene = "D".equals(txtIzmCene.getText().trim());
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        dpo = Util.strToDate(txtDpo.getText().trim());
        // An empty article field becomes "0". The text is taken as a numeric code only when it has
        // at most six characters: "123456" gives sifran 123456, "1234567" gives 0.
        bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
        sifran = txtBar.getText().trim().length() <= 6 ? NumberUtil.strToIntDef(txtBar.getText().trim(), 0) : 0;
        vrprom = txtVrprom.getText().trim();
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
        stara = NumberUtil.strToDoubleDef(txtStara.getText().trim(), 0);
        nabcen = NumberUtil.strToDoubleDef(txtNabcen.getText().trim(), 0);
        malcen = NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0);
        // prodiznos and izpdv are read back from read-only fields, so they hold whatever the last
        // calculation or item read displayed.
        prodiznos = NumberUtil.strToDoubleDef(txtProdiznos.getText().trim(), 0);
        vrsta_skla = txtSifrasVrsta.getText().trim();
        izpdv = NumberUtil.strToDoubleDef(txtIzPdv.getText().trim(), 0);
        opis = txtOpis.getText().trim();
    }

    /**
     * Header fields are rewritten only for a found document. Otherwise the date and description
     * are cleared and the price-change flag is offered as "D".
     */
    public void naEkran() {
        if (slogPronadjen) {
            txtSifras.setText(String.valueOf(sifras));
            txtSifras.setText(String.valueOf(sifras));
            txtVrprom.setText(String.valueOf(vrprom));
            txtDok.setText(String.valueOf(dok));
        }
        txtDpo.setText(slogPronadjen ? com.pellevex.util.Util.formatDate(dpo) : "");
        txtIzmCene.setText(slogPronadjen ?(izmCijene ? "D" : "N") : "D");
        txtOpis.setText(slogPronadjen ? opis : "");
        // For users whose ovlascenje is 4, the delete controls are left as they are. For everyone
        // else they are hidden only when deleting is forbidden and the document exists, and shown
        // in all other cases.
        if(Procedure.ovlascenje != 4)
		{
			boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
			if(opcijaBezBrisanja && slogPronadjen)
			{
				pnlButtons.getComponent(2).setVisible(false);
				btnDeleteDok.setVisible(false);
			}
			else
			{
				pnlButtons.getComponent(2).setVisible(true);
				btnDeleteDok.setVisible(true);
			}
		}
        SystemOut.println("naEkran + dok " + dok);
    }

    /**
     * Staged validation. Checks run from the top in field order, and reaching the branch for
     * aControl returns true, so every field before it must already be valid. For example, leaving
     * txtDok checks warehouse and kind and then proposes free DOK and RBR numbers. Any control
     * without its own branch runs every check plus the final tax and amount calculations. A false
     * return comes with a message and focus moved to the offending field.
     */
    public boolean unosIspravanDo(Component aControl) {
        // Nothing is checked when leaving the warehouse field; its listeners fill the name and
        // kind.
        if (aControl == txtSifras) return true;
        saEkrana();
        // Built before the checks from the current fields. Its order matches the where clauses of
        // the OPIS and DPO updates below.
        ArrayList<Object> paramsUpdate = new ArrayList<Object>();

        paramsUpdate.add(new Integer(sklaid));
        if(Opcije.viseGodina) paramsUpdate.add(godina);
        paramsUpdate.add(new String(vrprom));
        paramsUpdate.add(new Integer(dok));
        paramsUpdate.add(new Integer(prsid));

        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // An empty name means the name lookup found no warehouse for the typed code.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // The warehouse id is resolved here, limited to the company's own warehouses by SIFRAP,
        // and becomes 0 when none matches.
        if (aControl == txtVrprom) {

            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

            dodajUslov("SIFRA", sifras);
            CursorTableModel rs =  findCol("skla", "ID");
            sklaid = ! rs.isEmpty() ? rs.getIntAtCol("ID") : 0;


            return true;
        }
        if (vrprom.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " + Nazivi.promjene(false) + ".");
            SwingUtil.setFocusTo(txtVrprom,true);
            return false;
        }
        if (txtVrpromNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false)+ " NI !");
            SwingUtil.setFocusTo(txtVrprom,true);
            return false;
        }
        // Any kind other than NI, in any letter case, is rejected even when it names a valid kind.
        if (!"NI".equalsIgnoreCase(vrprom)){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite  vrstu " + Nazivi.promjene(false)+ " NI!");
            SwingUtil.setFocusTo(txtVrprom,true);
            return false;
        }
        // Proposes the first free document number for this warehouse, year, kind and prsid. It
        // also proposes the first free RBR for prometid as it stands from the last citanje or
        // upis.
        if (aControl == txtDok) {


            ArrayList<Object> paramsDok = new ArrayList<Object>();

            paramsDok.add(Integer.valueOf(sklaid));
            if(Opcije.viseGodina) paramsDok.add(Integer.valueOf(godina));
            paramsDok.add(txtVrprom.getText().trim());
            paramsDok.add(Integer.valueOf(prsid));

            PrviSlobodanBrojListener.pronadji(txtDok, "PROMET", "DOK", " where  SKLAID=? " +(Opcije.viseGodina ? " AND GODINA=? " : "")+"  AND  VRPROM=?  AND  PRSID=? ", paramsDok, "DOK");

            ArrayList<Object> paramsRbr = new ArrayList<Object>();

            paramsRbr.add(Integer.valueOf(prometid));

            PrviSlobodanBrojListener.pronadji(txtRbr, "PROMETS", "RBR", " where PROMETID=?  ", paramsRbr);

            return true;
        }
        if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }

        // Leaving the date proposes the next free RBR again.
        if (aControl == txtDpo) {

            ArrayList<Object> paramsRbr = new ArrayList<Object>();

            paramsRbr.add(Integer.valueOf(prometid));

            PrviSlobodanBrojListener.pronadji(txtRbr, "PROMETS", "RBR", " where PROMETID=?  ", paramsRbr);
            return true;
        }
        if (dpo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum nivelacije.");
            SwingUtil.setFocusTo(txtDpo, true);
            return false;
        }
        if (aControl == txtOpis) return true;
        // Editing the description of an existing document needs confirmation. A refusal restores
        // the old text. Acceptance rewrites OPIS on the header at once, and updating stari_opis
        // stops the question from coming back.
        if (slogPronadjen && stari_opis.compareTo(opis) != 0) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " opisa \"" + stari_opis + " \"  na\"" + opis + " \" za " + Nazivi.cijeli(false) + " dokument ?");
            if (!potvrda) {
                txtOpis.setText(stari_opis);
                txtOpis.requestFocus();
                return false;
            }

            IzmjenaPoljaZaDokument.izmjeniPolje(new String(opis), "PROMET", "OPIS", " where SKLAID=?  "+(Opcije.viseGodina ? " AND GODINA=? " : "")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);


            stari_opis = opis;
        }
        if (aControl == txtIzmCene  ) return true;
        if (txtIzmCene.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite N ili D!");
            SwingUtil.setFocusTo(txtIzmCene, true);
            return false;
        }
        // The date-change check runs here, when the item number is left, not on the date field
        // itself.
        if (aControl == txtRbr) {
            // The new date is stored as java.sql.Date on the header only after confirmation. A
            // refusal restores the old date in the field.
            if (stari_dpo != null && stari_dpo.compareTo(dpo) != 0) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + "  datuma otpreme\"" + Util.formatDate(stari_dpo) + " \"  na\"" + Util.formatDate(dpo) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtDpo.setText(Util.formatDate(stari_dpo));
                    txtDpo.requestFocus();
                    return false;
                }

                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(new java.sql.Date(dpo.getTime()), "PROMET", "DPO", " where SKLAID=? "+(Opcije.viseGodina ? " AND GODINA=? " : "")+"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);

                stari_dpo = dpo;
            }

            ArrayList<Object> paramsRbr = new ArrayList<Object>();

            paramsRbr.add(Integer.valueOf(prometid));

            PrviSlobodanBrojListener.pronadji(txtRbr, "PROMETS", "RBR", " where PROMETID=?  ", paramsRbr);

            return true;

        }

        if (rbr == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite rbr.");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }
        if (aControl == txtBar) {
        	KeyListeners.poveziBrowseArtikal(txtBar, application,sklaid,godina,potvrda);
            return true;
        }
        if (bar == "") {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla.");
            SwingUtil.setFocusTo(txtSifran, true);
            return false;
        }
        // Refuses any RBR already in the list (column 0 holds it as an Integer), so this screen
        // only adds items; changing one means deleting it first.
        for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
            if (rbr == ((Integer)mdlSpisak.getValueAt(i, 0)).intValue() ) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne možete " + Nazivi.mijenjati(false) + " slog  \"" + rbr + " \"  koji već postoji u dokumentu !");
                SwingUtil.setFocusTo(txtRbr, true);
                return false;
            }
        }

        if (aControl == txtKol) return true;
        if (kol == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }
        if (aControl == txtStara) return true;
        if (stara == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite staru "+Nazivi.cijenu(false)+".");
            SwingUtil.setFocusTo(txtStara, true);
            return false;
        }
        if (aControl == txtNabcen) return true;
        if (nabcen == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite novu "+Nazivi.cijenu(false)+".");
            SwingUtil.setFocusTo(txtNabcen, true);
            return false;
        }

        // Leaving the difference field recomputes it rather than trusting the typed value. For
        // example, old 120 and new 132.5 give 12.5, and with quantity 4 the amount is 50.0. A zero
        // difference sends focus back to the new price.
        if (aControl == txtMalcen) {
            malcen = NumberUtil.round(nabcen - stara, 3);
            if(malcen == 0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite novu "+Nazivi.cijenu(false)+".");
            SwingUtil.setFocusTo(txtNabcen, true);
            return false;
            }

            txtMalcen.setText(String.valueOf(malcen));
            prodiznos = NumberUtil.round(malcen*kol,2);
            txtProdiznos.setText(String.valueOf(prodiznos));
            return true;
        }
        if (malcen==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite novu  "+Nazivi.cijenu(false)+".");
            SwingUtil.setFocusTo(txtMalcen, true);
            return false;
        }

        if (prodiznos==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajnu "+Nazivi.cijenu(false)+".");
            SwingUtil.setFocusTo(txtMalcen, true);
            return false;
        }
        SystemOut.println("malprom-update: vrsta_skla ... " + vrsta_skla);

        // For M and Q warehouses the difference amount includes tax, so the tax part is taken out:
        // amount 50 at 20 percent gives 50*20/120 = 8.33. Other warehouse kinds carry no tax part.
        // When the company is not a VAT payer, both izpdv and pdv are zeroed, and upis then stores
        // PDV 0.
        if (Procedure.pdv_preduzeca) {
            if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())){
                izpdv = NumberUtil.round(prodiznos * pdv / (pdv + 100.00), 2);
                txtIzPdv.setText(String.valueOf(izpdv));
                SystemOut.println("malprom-update1-M: izpdv ... " + izpdv);
            } else {
                izpdv = 0;
                txtIzPdv.setText(String.valueOf(izpdv));
                SystemOut.println("malprom-update2-V: izpdv ... " + izpdv);
                SystemOut.println("malprom-update: vrsta_skla ... " + vrsta_skla);
            }

        } else {
            izpdv = 0;
            pdv = 0;
        }
        SystemOut.println("malprom-update: izpdv ... " + izpdv);
        if (pdvDN == false) {
            izpdv = 0;
            pdv = 0;
        }

        // Both warehouse kinds get the same values here: the new-price amount (132.5 * 4 = 530.0),
        // with margin amount and percent left at 0.
        if (!"M".equals(txtSifrasVrsta.getText()) && !"Q".equals(txtSifrasVrsta.getText())) {
            SystemOut.println("----------RAZLIKA(MALCEN)="+malcen+"---------NOVA CIJENA(NABCEN)="+nabcen+"------------STARA CIJENA(STARA)="+stara);
            nabiznos = NumberUtil.round(nabcen * kol, 2);
            iznmarze = 0;
            procmarze = 0;
            SystemOut.println("------------------nabiznos=NumberUtil.round(" +nabcen+"*"+ kol+",2)");
            SystemOut.println("------------------iznmarze="+ prodiznos +"-" + "nabiznos");
            SystemOut.println("------------------procmarze=("+ iznmarze +"*" + "100" +")/"+ prodiznos);
            SystemOut.println("malprom-update2-M: nabiznos ... " + nabiznos);
        } else {
            nabiznos = NumberUtil.round(nabcen * kol, 2);
            iznmarze = 0;
            procmarze = 0;
            SystemOut.println("malprom-update1-M: nabiznos ... " + nabiznos);

        }

        return true;
    }

    /**
     * Re-reads the item for the typed RBR and does nothing if it does not exist. After
     * confirmation, the superclass carries out the delete.
     */
    public void deletePressed(Component aControl) {
        citanjeStavke();
        if (!stavkaPronadjena) return;
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + rbr + "\"");
        if (!potvrda) return;
        super.deletePressed(aControl);
    }

    /**
     * Opens the calculation report unless the user's kor_ovl_apl is 6 or 7.
     */
    public void printPressed(Component aControl) {
    	
    	if(Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7)
    	{
	        IzvjestajKalkulacije form = new IzvjestajKalkulacije(application, sifras, godina, vrprom, dok,prs);
	        application.showFrame(form);
    	}
    	
    	 //provjera za RAZMENA
	     if(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401)
	     {
			 saEkrana();
			 ArrayList<Object> params = new ArrayList<Object>();
             
		     params.add(new Integer(sklaid));                    
		     params.add(new String(vrprom));                    
		     params.add(new Integer(dok));    
		     params.add(new Integer(prsid));
		     
		     CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
		     
		     if(!rs_provjera.isEmpty() && !rs_provjera.getStringAtCol("RAZMENA").equals("Z"))
		     {
		    	 DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);     
		     }
	     }
    }

    /**
     * The Export action only sets RAZMENA to 'P': directly when it is empty, otherwise after the
     * user confirms a repeat. Any other action name falls through to the transfer.
     */
    public void printPressed(Component aControl, String aName, String aReport) {
	     	
	  //eksport podataka
      if(aName.equalsIgnoreCase("Export")) {
    	  
    	  saEkrana();
		  ArrayList<Object> params = new ArrayList<Object>();
	             
		  params.add(new Integer(sklaid));                    
		  params.add(new String(vrprom));                    
		  params.add(new Integer(dok));    
		  params.add(new Integer(prsid));
			     
		  CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
		  
		  if(rs_provjera.getStringAtCol("RAZMENA").equals(""))
		  {
			  if(DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params))
			  {
				  SwingUtil.prikaziInformaciju(this, "Završen export podataka!");
			  }
			  else
			  {
				  SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom export podataka!");
			  }
		  }		   
		  else
		  {  
			  if(SwingUtil.izmjenaPotvrdjenaNe(this, "Želite ponovo exportovati dokument?"))
			  {			   
				  if(DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params))
				  {
					  SwingUtil.prikaziInformaciju(this, "Završen export podataka!");
				  }
				  else
				  {
					  SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom export podataka!");
				  }
			  }   
		  }		   
		   
    	  return;
      }	     
    	
        // The transfer needs a valid header and at least one listed item. Checking through txtDok
        // also runs that stage's free-number proposals.
        if (!unosIspravanDo(txtDok)) return;
        if (tblSpisak.getRowCount() == 0) return;
        int sifrasZaPrenos = 0,aNomenid = 0 , rbrw = 0;
        double zalihew = 0;
        UpisSifreDialog usd = new UpisSifreDialog(application.getMainFrame(), "Upis skladišta na koje se prenosi Nivelacija");

        // Nothing happens unless the user picks a target warehouse code in the dialog. The code is
        // resolved to an id and kind within the company.
        if (usd.execute()) {
            sifrasZaPrenos = usd.izabranaVrijednost();

            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifrasZaPrenos);
            CursorTableModel rs =  readTab("skla");
            int sklaidZaPrenos = ! rs.isEmpty()  ? rs.getIntAtCol("ID") : 0;
            String sklaVrstaZaPrenos = ! rs.isEmpty()  ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";

            // The fallback number comes from String.hashCode of the kind. For "NI" that is
            // 78*31+73 = 2491, so the number is 2491000 plus malpromBrDok. It is used only when
            // the free-number lookup on the target warehouse returns 0.
            int ni_brojDokumenta = vrprom.hashCode() * 1000 + malpromBrDok;
            ArrayList<Object> paramsDok = new ArrayList<Object>();

            paramsDok.add(Integer.valueOf(sklaidZaPrenos));
            if(Opcije.viseGodina) paramsDok.add(Integer.valueOf(godina));
            paramsDok.add("NI");

            int ni_dok_prvi = PrviSlobodanBrojListener.pronadji(Integer.valueOf(0), txtNI_Dok, "PROMET", "DOK", " where  SKLAID=?  "+(Opcije.viseGodina ? " AND GODINA=? " : "")+" AND  VRPROM=? ", paramsDok);
            if(ni_dok_prvi != 0)
            	ni_brojDokumenta = ni_dok_prvi;

            dodajUslov("SKLAID", sklaidZaPrenos);
            if(Opcije.viseGodina) dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", ni_brojDokumenta);
            dodajUslov("PRSID", prsid);

            // Stops if the target warehouse already has a leveling with that number, so an earlier
            // transfer is not overwritten.
            rs =  readTab("promet");
            if (!rs.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, "Već postoji Nivelacija "+ni_brojDokumenta+" na skladištu!");
                SwingUtil.setFocusTo(txtSifras, true);
                return;
            }

            for (int i = 0; i < tblSpisak.getRowCount(); i++) {

            	// The article is found by the SIFRA column (index 1). cenaNomen leaves its results
            	// in static Procedure fields, which are read straight after the call.
            	aNomenid = Procedure.nadjiNomenId(mdlSpisak.getValueAt(i, 1).toString());

                Procedure.cenaNomen(aNomenid, sklaidZaPrenos, godina, sklaVrstaZaPrenos);
                        
			    double staraw = Procedure.pom_prodajna_cena;
			    double staraObrisanaCijenaw = Procedure.pom_prodajna_obrisana_cena; 
                // Column 5 is NOVA_CENA in the default column layout. The difference is taken
                // against the target warehouse's current price, not the price stored on the item,
                // and rows with no difference are skipped.
                double nabcenw = Double.valueOf(mdlSpisak.getValueAt(i,5).toString());
                double malcenw = NumberUtil.round(nabcenw - staraw, 3);

                if (malcenw != 0) {
                    double pdvw = 0, izpdvw=0;

                    dodajUslov("SKLAID", sklaidZaPrenos);
                    if(Opcije.viseGodina) dodajUslov("GODINA", godina);
                    dodajUslov("NOMENID", aNomenid);
                    rs =  readTab("lager");
                    // Target stock is receipts minus issues: KOLUL 10 and KOLIZ 3.5 give 6.5. That
                    // stock, not the listed quantity, becomes the transferred quantity.
                    zalihew = ! rs.isEmpty() ? NumberUtil.round((rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")), 3) : 0;

                    // The new price is written before the stock check, so it is set even when zero
                    // stock means no item row is created.
                    if (izmCijene){
                        Procedure.upisCena(aNomenid, sklaidZaPrenos, godina, txtSifrasVrsta.getText().trim(), 0, nabcenw, 0);    
                    }

                    if (zalihew != 0) {
                        double prodiznosw = NumberUtil.round(malcenw * zalihew,2);

                        dodajUslov("ID", aNomenid);
                        rs =  readTab("nomen");
                        int porezidw = !rs.isEmpty() ? rs.getIntAtCol("POREZID"): 0;

                        dodajUslov("ID", porezidw);
                        rs = readTab("porez");
                        spoljnaPronadjena = !rs.isEmpty();
                        pdvw = !rs.isEmpty() ? rs.getDoubleAtCol("PROCENAT") : 0;

                        if (Procedure.pdv_preduzeca) {
                            if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText()))
                                izpdvw = NumberUtil.round(prodiznosw * pdvw / (pdvw + 100.00),2);
                            else
                                izpdvw = 0;
                        } else {
                            izpdvw = 0;
                            pdvw = 0;
                        }

                        dodajUslov("SKLAID", sklaidZaPrenos);
                        if(Opcije.viseGodina) dodajUslov("GODINA", godina);
                        dodajUslov("VRPROM", vrprom);
                        dodajUslov("DOK", ni_brojDokumenta);
                        dodajUslov("PRSID", prsid);
                        dodajUpis("DPO", (dpo == null) ? com.pellevex.util.Util.strToDate("01.01.0001") : dpo);
                        dodajUpis("VAL", izmCijene ? "D" : "N");

                        // The header key and values are the same on every pass through the loop,
                        // and its id is looked up right after. A failed insert or lookup ends the
                        // transfer, and rows written before that stay in place.
                        boolean result = insertTab("promet");

                        if (!result)
                            return;

                        dodajUslov("SKLAID", sklaidZaPrenos);
                        if(Opcije.viseGodina) dodajUslov("GODINA", godina);
                        dodajUslov("VRPROM", vrprom);
                        dodajUslov("DOK", ni_brojDokumenta);
                        dodajUslov("PRSID", prsid);
                        rs =  findCol("promet", "ID");
                        result = !rs.isEmpty();

                        if (!result)
                            return;

                        int prometid = result ? rs.getIntAtCol("ID") : 0;

                        // RBR numbering counts only the rows actually written, starting at 1.
                        rbrw++;
                        dodajUslov("PROMETID", prometid);
                        dodajUslov("RBR", rbrw);
                        dodajUpis("NOMENID", aNomenid);
                        dodajUpis("KOL", zalihew);
                        dodajUpis("FAKTCEN", nabcenw);
                        dodajUpis("IZNFAKT", NumberUtil.round(nabcenw * zalihew, 2));
                        dodajUpis("MALCEN", malcenw);
                        dodajUpis("IZNMALD", NumberUtil.round(malcenw * zalihew,2));
                        dodajUpis("NABCEN", nabcenw);
               		    
                        dodajUpis("STARA", staraw);
                        
                        // The old crossed-out price is stored only when the option value is 1091
                        // or the web-shop option is 4.
                        if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1091 || Opcija.vrednostInt(Opcija.WEB_SHOP) == 4)
                        {
                    	    dodajUpis("STARAOBRISANA", staraObrisanaCijenaw);	
                        }    
                        
                        dodajUpis("POREZID", porezidw);
                        dodajUpis("PDV", pdvw);
                        dodajUpis("IZPDV", izpdvw);
                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                        result = insertTab("promets");
                    }
                }
            }

            SwingUtil.setFocusTo(txtSifras, true);
            return;
        }
    }

    /**
     * Reads the header for the key on screen and refreshes the list and totals first. It returns
     * whether the header exists.
     */
    public boolean citanje() {
        saEkrana();
        
        //opcije za zabranu izmjene knjiženog dokumenta
        boolean opc_zabrana_izmjene = Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE);
        // The user allowed to edit booked documents is the numeric value of the same option, or 0
        // when the option is off.
        int korisnik_za_izmjenu = Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE) ? (int)Opcija.vrednostDouble(Opcija.ZABRANJENE_IZMENE) : 0;
    	
        onShow();
        podesiSaldo();

        dodajUslov("SKLAID", sklaid);
        if(Opcije.viseGodina) dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        CursorTableModel rs =  readTab("promet");
        slogPronadjen = !rs.isEmpty();

        boolean knjizeno_dok = !rs.isEmpty() ? rs.getBoolEunAtCol("KNJIZENO") : false;			

        // A booked document is refused outright when edits are forbidden and the current user is
        // not the allowed one. Otherwise it opens only after the user confirms.
        if(knjizeno_dok)
        {
        	if(opc_zabrana_izmjene && korisnik_za_izmjenu != Procedure.kor_javna)
			{
				SwingUtil.prikaziNeispravanUnos(this, "Dokument \""+dok+"\" je već proknjižen, pa nije moguće ni mijenjati taj dokument !");
				SwingUtil.setFocusTo(txtDok, true);        		 
				return false;
			}
			else
			{
				boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"Dokument \"" + dok + "\" je već proknjizen, da li ste sigurni da želite ponovo da ga otvorite?");		 
				if(!potvrda)
				{
					SwingUtil.setFocusTo(txtDok, true);
					return false;
				}
			}
        }
        
        // The stari_ copies are taken from the same row, so the change checks in unosIspravanDo
        // start with no difference.
        dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
        stari_dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
        prometid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
        opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
        stari_opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
        izmCijene = slogPronadjen ? rs.getBoolEunAtCol("VAL") : false;

        SystemOut.println("Citanje + DPO " + pdvDN);
        return slogPronadjen;
    }

    /**
     * Saves one item: it writes the header, fetches its id and then writes the item. It may also
     * push the new price to the price list and linked warehouses.
     */
    public boolean upis() {

        // Under the fixed demo company name, saving stops once there are 500 or more items. In
        // demo mode the count covers only this company's warehouses.
        if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {

            CursorTableModel slogovi = DataCollector.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM promets" + (Opcije.demo ? " INNER JOIN promet ON promets.PROMETID=promet.ID INNER JOIN skla ON promet.SKLAID=skla.ID WHERE skla.SIFRAP=" + Procedure.sifra_preduzeca : ""), null);

            int br_slogova = !slogovi.isEmpty() ? slogovi.getIntAtCol("SLOGOVI") : 0;


            if (br_slogova >= 500) {
                SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
                return false;
            }
        }

        dodajUslov("SKLAID", sklaid);
        if(Opcije.viseGodina) dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        // A missing date is stored as 01.01.0001.
        dodajUpis("DPO", (dpo == null) ? com.pellevex.util.Util.strToDate("01.01.0001") : dpo);
        dodajUpis("VAL", izmCijene ? "D" : "N");
        dodajUpis("OPIS", opis);

        boolean result = insertTab("promet");

        if (!result)
            return false;

        dodajUslov("SKLAID", sklaid);
        if(Opcije.viseGodina) dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        CursorTableModel rs =  findCol("promet", "ID");
        result = !rs.isEmpty();

        if (!result)
            return false;

        // Taken from the lookup just above, so a first item on a new document gets the id of the
        // header that was just written.
        prometid = result ? rs.getIntAtCol("ID") : 0;

        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        dodajUpis("NOMENID", nomenid);
        dodajUpis("KOL", kol);
        dodajUpis("FAKTCEN", nabcen);
        dodajUpis("IZNFAKT", nabiznos);
        dodajUpis("RAZCEN", procmarze);
        dodajUpis("IZNRAZD", iznmarze);
        dodajUpis("MALCEN", malcen);
        // The difference amount is recomputed from malcen and kol, not taken from prodiznos.
        dodajUpis("IZNMALD", NumberUtil.round(malcen * kol,2));
        dodajUpis("NABCEN", nabcen);
       
		dodajUpis("STARA", stara);
		
		if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1091 || Opcija.vrednostInt(Opcija.WEB_SHOP) == 4)
        {
    		dodajUpis("STARAOBRISANA", staraObrisanaCijena);
        }    
        
        dodajUpis("POREZID", porezid);
        dodajUpis("PDV", pdv);
        dodajUpis("IZPDV", izpdv);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        result = insertTab("promets");
        
        // When the flag is on, the new price becomes the current price for this article and
        // warehouse.
        if (izmCijene){
        	Procedure.upisCena(nomenid, sklaid, godina,txtSifrasVrsta.getText().trim(),0,nabcen , 0);
        	 
        	// Under option 1172, saving in warehouse id 1 also sets the selling price in
        	// warehouses 2, 3 and 4 to the new price plus tax: 100 at 17 percent gives 117.0.
        	if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172 && sklaid == 1)
        	{
				ArrayList<Object> paramsUpdate = new ArrayList<Object>();
				paramsUpdate.add(nomenid);

				IzmjenaPoljaZaDokument.izmjeniPolje(NumberUtil.round(nabcen * (1+ pdv/100),2),"cenovnik", "PRODCENA", " where SKLAID=2 AND NOMENID=? ", paramsUpdate);
				IzmjenaPoljaZaDokument.izmjeniPolje(NumberUtil.round(nabcen * (1+ pdv/100),2),"cenovnik", "PRODCENA", " where SKLAID=3 AND NOMENID=? ", paramsUpdate);
				IzmjenaPoljaZaDokument.izmjeniPolje(NumberUtil.round(nabcen * (1+ pdv/100),2),"cenovnik", "PRODCENA", " where SKLAID=4 AND NOMENID=? ", paramsUpdate);
        	}
			
			// Under option 401, unless its description is NIV, the first warehouse linked through
			// VEZNOID gets the new price plus tax, rounded up at one decimal: 10.03 at 17 percent
			// is 11.7351, which becomes 11.8.
			if(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401 && !Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("NIV"))
			{
				//uticaj PDV-a na maloprodajnu cijenu
				double nabcen_maloprodaja = 0.0;
				nabcen_maloprodaja = nabcen + nabcen*pdv/100;
				nabcen_maloprodaja = new BigDecimal(nabcen_maloprodaja).setScale(1, BigDecimal.ROUND_UP).doubleValue();
				
				CursorTableModel rs_sklaId = DataCollector.vratiKursorZa("SELECT ID, VRSTA_SKLADISTA FROM skla WHERE VEZNOID = " + sklaid + " ORDER BY ID", null);
				
				Procedure.upisCena(nomenid, rs_sklaId.getIntAtCol("ID"), godina,rs_sklaId.getStringAtCol("VRSTA_SKLADISTA").trim(),0,nabcen_maloprodaja , 0);
			} 
        }

        //provjera za RAZMENA
	    if(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401)
	    {
		  ArrayList<Object> params = new ArrayList<Object>();
          params.add(Integer.valueOf(prometid));
          DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = '' WHERE ID = ?", params);
	    } 
        return result;
    }

    /**
     * Deletes the current item. It returns only the outcome of the delete, not of the SIFKOR write
     * before it.
     */
    public boolean brisanje() {
        boolean result=false;

        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        // The item's key is first written with SIFKOR set to the current kor_javna value, and only
        // then deleted.
        dodajUpis("SIFKOR", Procedure.kor_javna);
        result = insertTab("promets");
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        result = deleteTab("promets");
        // With the flag on, the price before leveling is restored: stara as the current price
        // together with the stored crossed-out price.
        if (izmCijene) {
        	Procedure.upisCena(nomenid, sklaid, godina, txtSifrasVrsta.getText().trim(),0, stara, 0,staraObrisanaCijena);

        	// Under option 401 the linked warehouse gets the old price plus tax, rounded up at one
        	// decimal, mirroring what upis wrote.
        	if(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401)
        	{
        		double stara_maloprodaja = 0.0;
        		stara_maloprodaja = stara + stara*pdv/100;
        		stara_maloprodaja = new BigDecimal(stara_maloprodaja).setScale(1, BigDecimal.ROUND_UP).doubleValue();

        		CursorTableModel rs_sklaId = DataCollector.vratiKursorZa("SELECT ID, VRSTA_SKLADISTA FROM skla WHERE VEZNOID = " + sklaid + " ORDER BY ID", null);

        		Procedure.upisCena(nomenid, rs_sklaId.getIntAtCol("ID"), godina,rs_sklaId.getStringAtCol("VRSTA_SKLADISTA").trim(),0,stara_maloprodaja , 0, staraObrisanaCijena);
        	}
        }
        	
        //provjera za RAZMENA
    	if(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401)
    	{
			  ArrayList<Object> params = new ArrayList<Object>();
	          params.add(Integer.valueOf(prometid));
	          DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = '' WHERE ID = ?", params);
    	}     

        return result;
    }

    /**
     * After a save or delete: the list and totals are refreshed and the item fields cleared.
     * Running the txtRbr stage proposes the next free RBR, then focus returns there.
     */
    public void posleUspeleAkcije() {
        mdlSpisak.requery();
        podesiSaldo();
        stavkaPronadjena = false;
        naEkranStavku();
        unosIspravanDo(txtRbr);
        SwingUtil.setFocusTo(txtRbr, true);
    }

//	 Transakcije za prvi tab
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) { // Selektuje se za izmene
        // Column 0 holds the RBR. In edit mode focus goes to the article field, otherwise the item
        // read runs at once, and the article read always follows.
        txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if (aEditMode)
            SwingUtil.setFocusTo(txtBar, true);
        else
            CitanjaPoRbrListener.odreagujZa(txtBar);
        CitanjaPoTab2Listener.odreagujZa(txtKol); //citanje u drugom tabu
    }

    /**
     * Reads the item for the current header and RBR, then the article code from nomen. Everything
     * is zeroed when the item is missing.
     */
    public boolean citanjeStavke() {  //citanje u prvom tabu
        saEkrana();

        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        CursorTableModel rs =  readTab("promets");
        stavkaPronadjena = !rs.isEmpty();
        nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
        kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
        stara = stavkaPronadjena ? rs.getDoubleAtCol("STARA") : 0;
        nabcen = stavkaPronadjena ? rs.getDoubleAtCol("NABCEN") : 0;
        malcen = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("MALCEN"), 3) : 0;
        pdv = stavkaPronadjena ? rs.getDoubleAtCol("PDV") : 0;
        izpdv = stavkaPronadjena ? rs.getDoubleAtCol("IZPDV") : 0;
        SystemOut.println("citanjeStavke + malcen2 " + malcen);
        // The shown amount is the difference amount less IZNOSRAB: for example, 50.0 and 0 give
        // 50.0.
        prodiznos = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("IZNMALD") - rs.getDoubleAtCol("IZNOSRAB"), 2) : 0;
        dodajUslov("ID", nomenid);
        rs =  readTab("nomen");
        sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        return stavkaPronadjena;
    }

    /**
     * Reads article data for the item's article, or for the typed code when no item is loaded. It
     * then reads the tax percent, stock in this warehouse and the current prices.
     */
    public boolean citanjeTab2() { //citanje u drugom tabu
        saEkrana();

        dodajUslov("ID", stavkaPronadjena ? nomenid : Procedure.nadjiNomenId(bar));
        CursorTableModel  rs = readTab("nomen");
        spoljnaPronadjena = !rs.isEmpty();
        jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
        porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
        nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
        sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
        nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
        kompak = spoljnaPronadjena ? rs.getIntAtCol("KOMPAK") : 0;
        
        // In catalog-number mode the article field is rewritten with KATBROJ.
        if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
	        bar = spoljnaPronadjena ? rs.getStringAtCol("KATBROJ") : "";
	        txtBar.setText(bar+"");
        }

        dodajUslov("ID", porezid);
        rs = readTab("porez");
        spoljnaPronadjena = !rs.isEmpty();
        pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0;
        dodajUslov("SKLAID", sklaid);
        if(Opcije.viseGodina) dodajUslov("GODINA", godina);
        dodajUslov("NOMENID", nomenid);
        rs = readTab("lager");
        spoljnaPronadjena = !rs.isEmpty();
        // Stock is receipts minus issues, rounded to three decimals, or 0 when there is no stock
        // row.
        zalihe = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0;

     
        Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
        // The new price starts as the article's purchase price and the old one as its current
        // selling price. The user then edits the new price.
        nabcen = Procedure.pom_nabavna_cena;
        stara = Procedure.pom_prodajna_cena; 
       	staraObrisanaCijena = Procedure.pom_prodajna_obrisana_cena;         
        
        // Forced to true, so naEkranTab2 fills the fields even when the tax or stock row is
        // missing; the method therefore always returns true.
        spoljnaPronadjena = true;
        return spoljnaPronadjena;
    }

    /**
     * When potvrda.odreaguj is false, the article field is left as typed once and the flag is
     * reset to true.
     */
    public void naEkranStavku() {
        SystemOut.println("naEkran + rbr " + rbr);
        txtSifran.setText(stavkaPronadjena ? String.valueOf(sifran) : "");

        if (potvrda.odreaguj)
            txtBar.setText(stavkaPronadjena ? String.valueOf(sifran) : "");
        else
            potvrda.odreaguj = true;

        txtKol.setText(stavkaPronadjena ? String.valueOf(kol) : "");
        txtProdiznos.setText(stavkaPronadjena ? String.valueOf(prodiznos) : "");
        // txtProdcena is filled as amount divided by quantity but is never laid out.
        txtProdcena.setText(stavkaPronadjena ? String.valueOf(NumberUtil.round(prodiznos / kol,3)) : "");
        txtMalcen.setText(stavkaPronadjena ? String.valueOf(NumberUtil.round(malcen, 3)) : "");
        txtStara.setText(stavkaPronadjena ? String.valueOf(stara) : "");
        txtNabcen.setText(stavkaPronadjena ? String.valueOf(nabcen) : "");
        txtPdv.setText(stavkaPronadjena ? String.valueOf(pdv) : "");
        txtIzPdv.setText(stavkaPronadjena ? String.valueOf(izpdv) : "");

        SystemOut.println("naEkran + malcen " + malcen);
    }

    public void naEkranTab2() {
    	txtStara.setText(spoljnaPronadjena ? String.valueOf(stara) : "");
        txtSifranNatpis.setText(spoljnaPronadjena ? String.valueOf(nomenNaziv) : "");
        txtSifranKompak.setText(spoljnaPronadjena ? String.valueOf(kompak) : "");
        txtSifranJedMj.setText(spoljnaPronadjena ? String.valueOf(jm) : "");
        txtPdv.setText(spoljnaPronadjena ? String.valueOf(pdv) : "");
        txtZalihe.setText(spoljnaPronadjena ? String.valueOf(zalihe) : "");
        txtSifran.setText(spoljnaPronadjena ? String.valueOf(sifran) : "");
        // The quantity is prefilled with the current stock and selected, so typing replaces it.
        txtKol.setText(spoljnaPronadjena ? String.valueOf(zalihe): "");
        txtKol.selectAll();
    }
    
    /**
     * Deletes every item of the current header. With the flag on, each item's old prices are
     * restored first. It returns false when there are no items, otherwise the outcome of the last
     * delete.
     */
    public boolean brisanjeDok() {
        dodajUslov("PROMETID", prometid);
        CursorTableModel rs =  readTab("promets");
        boolean result = !rs.isEmpty();

        if (!result)
            return false;

        Vector<String> kolone = new Vector<String>();
        kolone.add("RBR");
        kolone.add("NABCEN");
        
        CursorTableModel pom_brisi = new  CursorTableModel(kolone);
 
        for (int i = 0;i < rs.getRowCount(); i++) {
            int rbrW = result ? rs.getIntAtCol(i, "RBR") : 0;
            int sifranW = result ? rs.getIntAtCol(i, "NOMENID") : 0;
            double nabcenW = result ? rs.getDoubleAtCol(i, "NABCEN") : 0;
            double staraW = result ? rs.getDoubleAtCol(i, "STARA") : 0;
            double staraObrisanaW = 0;
            
	        if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1091 || Opcija.vrednostInt(Opcija.WEB_SHOP) == 4)
	        {
	        	staraObrisanaW = result ? rs.getDoubleAtCol(i, "STARAOBRISANA") : 0;
	        }	        
            
            if (izmCijene){
            	Procedure.upisCena(sifranW, sklaid, godina, txtSifrasVrsta.getText().trim(),0, staraW, 0, staraObrisanaW);
            	
            	// Under option 401 the tax percent is read per item from its POREZID, overwriting
            	// the pdv field, and the linked warehouse gets that item's old price plus tax,
            	// rounded up at one decimal.
            	if(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401)
            	{
                    dodajUslov("ID", rs.getIntAtCol(i, "POREZID"));
                    CursorTableModel rsPorez = readTab("porez");
                    pdv = !rsPorez.isEmpty() ? rsPorez.getDoubleAtCol("PROCENAT") : 0;
                    
            		double stara_maloprodaja = 0.0;
    				stara_maloprodaja = staraW + staraW*pdv/100;
    				stara_maloprodaja = new BigDecimal(stara_maloprodaja).setScale(1, BigDecimal.ROUND_UP).doubleValue();
    				
    				CursorTableModel rs_sklaId = DataCollector.vratiKursorZa("SELECT ID, VRSTA_SKLADISTA FROM skla WHERE VEZNOID = " + sklaid + " ORDER BY ID", null);
    				
    				Procedure.upisCena(sifranW, rs_sklaId.getIntAtCol("ID"), godina,rs_sklaId.getStringAtCol("VRSTA_SKLADISTA").trim(),0,stara_maloprodaja , 0, staraObrisanaW);    
            	}                
            	
            }


            Vector<Object> red = new Vector<Object>();
            red.add(rbrW);
            red.add(nabcenW);

            pom_brisi.addRow(red);

            // Each row first gets SIFKOR written under its key, then is deleted, in the same order
            // as brisanje.
            dodajUslov("PROMETID", prometid);
            dodajUslov("RBR", rbrW);
            dodajUpis("SIFKOR", Procedure.kor_javna);
            result = insertTab("promets");

            dodajUslov("PROMETID", prometid);
            dodajUslov("RBR", rbrW);
            result = deleteTab("promets");
        }

        // Clearing the item fields and rerunning the article read leaves the entry row empty for
        // the now empty document.
        stavkaPronadjena = false;
        naEkranStavku();
        CitanjaPoTab2Listener.odreagujZa(txtKol);

        return result;
    }
    
    /**
     * Reads the header first, so the booked-document check and its prompt apply. Deletion needs
     * the header to exist and the user to confirm.
     */
    public void deleteDokPressed(Component control) {
        citanje();

        if (!slogPronadjen)
            return;

        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + dok + "\"");
        if (!potvrda)
            return;

        super.deleteDokPressed(control);
        SwingUtil.setFocusTo(txtDok, true);
    }

    /**
     * Sums the tax and difference columns of the list. For M and Q warehouses the tax is taken out
     * of the difference and then added back, so the total equals the difference sum: 50 and 8.33
     * give 41.67 and then 50.0. For other kinds the total is difference plus tax.
     */
    public void podesiSaldo() {
        Map saldaKolona = Procedure.vratiSaldoZaKolone(mdlSpisak, new String[]{"IZNOS_POREZA", "IZNOS_RAZLIKE"});
        double saldovrednost = NumberUtil.round(((Double) saldaKolona.get("IZNOS_RAZLIKE")).doubleValue(), 2);
        double saldopdv = NumberUtil.round(((Double) saldaKolona.get("IZNOS_POREZA")).doubleValue(), 2);
        if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText()) ) {
            saldovrednost = NumberUtil.round(saldovrednost - saldopdv, 2);
        }
        double zaplacanje = NumberUtil.round(saldovrednost + saldopdv, 2);

        txtSaldopdv.setText(saldopdv + "");
        txtZaplacanje.setText(zaplacanje + "");
        super.podesiSaldo();
    }

    /**
     * Under option 401 the open document is marked 'P' unless it is already 'Z'. Then the kontrola
     * rows of this computer for this kind with a nonzero DOK are removed.
     */
    public void onClose() {
    	
    	
    	//provjera za RAZMENA
	     if(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401)
	     {
			 saEkrana();
			 ArrayList<Object> params = new ArrayList<Object>();
             
		     params.add(new Integer(sklaid));                    
		     params.add(new String(vrprom));                    
		     params.add(new Integer(dok));    
		     params.add(new Integer(prsid));
		     
		     CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
		     
		     if(!rs_provjera.isEmpty() && !rs_provjera.getStringAtCol("RAZMENA").equals("Z"))
		     {
		    	 DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);     
		     }
	     }
        
        // Only the SKLAID condition depends on this check. The year, kind, computer name and DOK
        // conditions are always added.
        if(!Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012)
			dodajUslov("SKLAID", sklaid);
		if(Opcije.viseGodina) dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("SIFKOR", Procedure.computername);
        dodajUslov("DOK <> ", 0);
        deleteTab("kontrola");
    }
}
