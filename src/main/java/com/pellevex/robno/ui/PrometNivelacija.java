/*
 * A data-entry window for price-level documents (vrprom "NI"), kept as a promet header with
 * promets lines. The header is keyed by warehouse, optional year, vrprom, DOK and PRSID. Field
 * focus drives the flow: unosIspravanDo validates up to the focused control, citanje and
 * citanjeStavke load the header and the line into fields, and citanjeTab2 loads the article, tax,
 * stock and current prices. upis and brisanje store or remove a line and, when "Izm. cene" is D,
 * rewrite the article's price in the warehouse price list. The print hooks also export the
 * document, mail it, or copy it to another warehouse as a new NI document.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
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
import com.pellevex.basetools.prenos.Mail;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UpisSifreDialog;
import com.pellevex.basetools.ui.XlsxWrite;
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

import java.awt.Color;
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

public class PrometNivelacija extends PrometFrame {
    private static final long serialVersionUID = -1032483831831651198L;

    /**
     * Item list for the open document, newest line first because of ORDER BY PS.RBR DESC. Being
     * static final, the string is built once when the class loads, so the Dodatak and Opcije flags
     * it reads are fixed from then on. The placeholders are SKLAID, GODINA only when
     * Opcije.viseGodina is set, VRPROM, DOK and PRSID, in that order. With trend the extra KATBROJ
     * column moves NOVA_CENA from index 5 to 6, which the transfer in printPressed relies on.
     */
    public static final String SQL_LIST =
            "select PS.RBR as RBR,  N.SIFRA AS SIFRA," +
                    (Dodatak.trend()? "N.KATBROJ, ":"") +
                    (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ', IFNULL(V.NAZIV,''))" : "N.NAZIV ") + " as NAZIV_ARTIKLA, PS.KOL as KOL," +
                    " PS.STARA as STARA_CENA, PS.NABCEN as NOVA_CENA, PS.MALCEN as RAZLIKA," +
                    "PS.IZPDV as IZNOS_POREZA,PS.IZNMALD as IZNOS_RAZLIKE "
                    + " from promets as PS "
                    + " left outer join promet as P on PS.PROMETID=P.ID "
                    + " left outer join nomen as N on PS.NOMENID=N.ID "
                    + (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
                    + " where P.SKLAID=? "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + "  and P.VRPROM=? and P.DOK=?  and P.PRSID=? order by PS.RBR DESC";

    /**
     * Warehouse code typed by the user; sklaid below is the row id resolved from it when txtVrprom
     * is validated.
     */
    private int sifras = 0;
    private String vrprom = "NI";
    private String opis = "";
    /**
     * stari_opis and stari_dpo hold the header values last read or accepted, so
     * Procedure.izmjeniString and izmjeniDatum can compare them with the newly typed ones.
     */
    private String stari_opis = "";
    private int dok = 0;
    private int kompak = 0;
    private Date dpo = null;
    private String jm = "";
    private boolean pdvDN = true;
    private double pdv = 0;
    private double izpdv = 0;
    private int rbr = 0;
    private int godina = 0;

    /**
     * Retail (gross) price used by the medaljon add-on; stara_MP remembers the last value computed
     * from the net price, so a manual edit of the gross field can be detected.
     */
    private double maloprodajnaCijena = 0;
    private double stara_MP = 0;
    /**
     * Margin percent over the purchase price, entered or derived only under Dodatak.medaljon().
     */
    private double razcen = 0;
    private int sifran = 0;
    private String bar = "";
    private String nomenNaziv = "";
    private double zalihe = 0;
    private double kol = 0;
    /**
     * Old selling price as loaded by Procedure.cenaNomen; brisanje and brisanjeDok write it back
     * to restore the price list.
     */
    private double stara = 0;
    private double staraObrisanaCijena = 0;

    /**
     * New price of the line; malcen is the per-unit difference nabcen minus stara, and prodiznos
     * is that difference times the quantity.
     */
    private double nabcen = 0;
    private double malcen = 0;
    private double prodiznos = 0;
    private int prs = 0;
    private String vrsta_skla = "";
    private double nabiznos = 0;
    private double procmarze = 0;
    private double iznmarze = 0;

    /**
     * Read but never assigned in this class, so it keeps 0 unless set elsewhere; it feeds the
     * fallback document number in the transfer.
     */
    private int malpromBrDok = 0;
    private int sklaid = 0;
    private int prsid = 0;
    private int prometid = 0;
    private int nomenid = 0;
    private int porezid = 0;
    private Date stari_dpo;

    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtPdv;
    private JTextField txtIzPdv;
    private JTextField txtRbr;
    private JTextField txtSifran;
    private JTextField txtSifranNatpis;
    private JTextField txtSifranJedMj;
    private JTextField txtSifranKompak;
    private JTextField txtKol;
    private JTextField txtMalcen;
    private JTextField txtStara;
    private JTextField txtNabcen;
    private JTextField txtProdcena;
    private JTextField txtProdiznos;
    private JTextField txtZalihe;
    private JTextField txtSaldopdv;
    private JTextField txtZaplacanje;
    private JTextField txtBar;
    private JTextField txtOpis;
    private JTextField txtNabcenReadOnly;
    private JButton btnDeleteDok;

    private JTextField txtNI_Dok;

    private JTextField txtMaloprodajnaCijena;
    private JTextField txtRazcen;

    private DBTableModel mdlSpisak;

    /**
     * Yes/no field ("D"/"N") deciding whether saving or deleting lines also rewrites price-list
     * entries; izmCijene mirrors it.
     */
    private JTextField txtIzmCene;

    private boolean izmCijene = false;
    private boolean opcijaZaokruzivanjeViseDecimala = false;

    /**
     * Opens an empty form for the company's current year. The transfer button goes in at index 1
     * of pnlButtons, shown as an icon button when Opcije.izgled is 1.
     */
    public PrometNivelacija(Application aApp) {
        super(aApp, 355);
        setTitle("  Unos nivelacije ");
        godina = Procedure.godina_preduzeca;

        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        pnlButtons.add((Opcije.izgled==1)?createButton(new IzvStampaPodatakaAction(this,"","prenos na skladište", ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_strelice.png"),"Prenos na skladište"),ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_strelice_over.png")):createButton(new IzvStampaPodatakaAction(this,"Prenos na skladište","prenos na skladište")),1);
        // Read again after component creation; initComponents has already used this option to set
        // the decimal places of the price fields.
        opcijaZaokruzivanjeViseDecimala = Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);

        pack();

        SwingUtil.setFocusTo(txtSifras, true);
    }

    /**
     * Opens a given warehouse, year, vrprom and document. The text fields are used straight after
     * super(...), so they must already exist by then. vrprom and the field texts are set more than
     * once; the final state is vrprom = aVrprom with focus moved to the date field.
     */
    public PrometNivelacija(Application aApp, int aSifras, int aGodina, String aVrprom, int aDok) {
        super(aApp, 355);
        setTitle("  Unos nivelacije ");
        godina = aGodina;
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        sifras = aSifras;
        vrprom = aVrprom;
        dok = aDok;


        txtSifras.setText("" + sifras);
        txtVrprom.setText(vrprom);
        txtDok.setText("" + dok);

        pnlButtons.add((Opcije.izgled==1)?createButton(new IzvStampaPodatakaAction(this,"","prenos na skladište", ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_strelice.png"),"Prenos na skladište"),ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_strelice_over.png")):createButton(new IzvStampaPodatakaAction(this,"Prenos na skladište","prenos na skladište")),1);

        pack();

        SwingUtil.setFocusTo(txtSifras, true);
        SwingUtil.setFocusTo(txtVrprom, true);


        vrprom = aVrprom;
        txtVrprom.setText(aVrprom);
        txtDok.setText("" + dok);
        // Moving focus to the date field is what triggers the focus listeners on the earlier
        // fields, so the header can be looked up with the values set above.
        SwingUtil.setFocusTo(txtDpo, true);
        vrprom = aVrprom;
        txtVrprom.setText(aVrprom);
        opcijaZaokruzivanjeViseDecimala = Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);

    }

    /**
     * Builds the fields and attaches their listeners. ProveraUnosaListener drives validation,
     * NazivPoKljucuListener fills the read-only name fields, and the Citanja listeners load data
     * when focus leaves the article or quantity field.
     */
    protected void initComponents() {
        opcijaZaokruzivanjeViseDecimala = Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);
        
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.setDocument(new NumberDocument(6));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(220);
        // Two lookups on the same code fill the warehouse name and its VRSTA_SKLADISTA; that type
        // ("M", "Q", "V", ...) later decides VAT handling and the export template.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        txtVrprom = SwingUtil.createSelectAllTextField(35, true);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.setText("NI");
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));

        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(180);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

        txtDok = SwingUtil.createSelectAllTextField(77, true, SwingConstants.RIGHT);
        txtDok.setDocument(new NumberDocument(9));
        txtDok.addFocusListener(new ProveraUnosaListener(this));

        txtOpis = SwingUtil.createSelectAllTextField(77, true, SwingConstants.RIGHT);
        txtOpis.setDocument(new StringDocument(60));
        txtOpis.addFocusListener(new ProveraUnosaListener(this));

        txtDpo = SwingUtil.createSelectAllTextField(68, true);
        txtDpo.setDocument(new DateDocument());
        txtDpo.addFocusListener(new ProveraUnosaListener(this));
        // Leaving the date field also runs SviPodaciZaSifruListener, which is how the header gets
        // loaded for the typed key.
        txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));

        txtPdv = SwingUtil.createReadOnlyTextField(70, SwingConstants.RIGHT);

        txtZalihe = SwingUtil.createReadOnlyTextField(70, SwingConstants.RIGHT);

        txtNabcenReadOnly = SwingUtil.createReadOnlyTextField(70, SwingConstants.RIGHT);

        txtIzmCene = SwingUtil.createSelectAllTextField(25, true);
        txtIzmCene.setDocument(new DaNeDocument());
        txtIzmCene.addFocusListener(new ProveraUnosaListener(this));

        txtRbr = SwingUtil.createSelectAllTextField(43, true, SwingConstants.RIGHT);
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        txtRbr.setDocument(new NumberDocument(3));

        txtBar = SwingUtil.createSelectAllTextField(111, true, SwingConstants.RIGHT);
        txtBar.setDocument(new StringDocument(20));
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        // Leaving the article field loads the line by its Rbr (citanjeStavke) and then the article
        // data (citanjeTab2).
        txtBar.addFocusListener(new CitanjaPoRbrListener(this));
        txtBar.addFocusListener(SelectAllOnEntryListener.getInstance());

        txtSifran = SwingUtil.createReadOnlyTextField(55, SwingConstants.RIGHT);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(615);
        // At this point sklaid still has its starting value 0; unosIspravanDo calls this again
        // with the resolved warehouse id when txtBar is validated.
        KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);

        txtSifranJedMj = SwingUtil.createReadOnlyTextField(41);

        txtSifranKompak = SwingUtil.createReadOnlyTextField(59, SwingConstants.RIGHT);

        txtKol = SwingUtil.createSelectAllTextField(108, true, SwingConstants.RIGHT);
        txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
        // Quantity allows 15 digits with 3 decimals; leaving the field runs CitanjaPoTab2Listener.
        txtKol.setDocument(new NumberDocument(15, 3));
        txtKol.addFocusListener(new ProveraUnosaListener(this));

        txtStara = SwingUtil.createSelectAllTextField(108, true, SwingConstants.RIGHT);
        // Decimal places for the price fields: 6 under Dodatak.pass(), otherwise the value of the
        // rounding option when it is on, else 3 here (4 for new price and difference).
        txtStara.setDocument(new NumberDocument(10, Dodatak.pass()?6:(opcijaZaokruzivanjeViseDecimala? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA):3)));
        txtStara.addFocusListener(new ProveraUnosaListener(this));

        txtNabcen = SwingUtil.createSelectAllTextField(108, true, SwingConstants.RIGHT);
        txtNabcen.setDocument(new NumberDocument(20, Dodatak.pass()?6:(opcijaZaokruzivanjeViseDecimala? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA):4)));
        txtNabcen.addFocusListener(new ProveraUnosaListener(this));

        txtMaloprodajnaCijena = SwingUtil.createSelectAllTextField(90, true, SwingConstants.RIGHT);
        // Gross price with 2 decimals; like txtRazcen it is laid out only under Dodatak.medaljon()
        // and gets a red background.
        txtMaloprodajnaCijena.setDocument(new NumberDocument(9, 2));
        txtMaloprodajnaCijena.addFocusListener(new ProveraUnosaListener(this));
        txtMaloprodajnaCijena.setBackground(Color.red);
        int velicina = 0;
        // Margin field is 58 wide normally and 48 when series, spektar or the boutique option is
        // active.
        if (!Opcije.serija && !Dodatak.spektar() && !Opcija.ukljuceno(Opcija.BUTIK))
            velicina = 58;
        else velicina = 48;
        txtRazcen = SwingUtil.createSelectAllTextField(velicina, true, SwingConstants.RIGHT);
        txtRazcen.setDocument(new NumberDocument(8, 3));
        txtRazcen.addFocusListener(new ProveraUnosaListener(this));
        txtRazcen.setBackground(Color.red);


        txtMalcen = SwingUtil.createSelectAllTextField(108, true, SwingConstants.RIGHT);
        txtMalcen.setDocument(new NumberDocument(10, Dodatak.pass()?6:(opcijaZaokruzivanjeViseDecimala? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA):4)));
        txtMalcen.addFocusListener(new ProveraUnosaListener(this));
        // After the difference field, focus jumps to the first button of pnlButtons.
        txtMalcen.setNextFocusableComponent(pnlButtons.getComponent(0));

        txtIzPdv = SwingUtil.createReadOnlyTextField(93, SwingConstants.RIGHT);

        txtProdcena = SwingUtil.createReadOnlyTextField(95, SwingConstants.RIGHT);

        txtProdiznos = SwingUtil.createReadOnlyTextField(131, SwingConstants.RIGHT);

        txtSaldopdv = SwingUtil.createReadOnlyTextField(102, SwingConstants.RIGHT);

        txtZaplacanje = SwingUtil.createReadOnlyTextField(102, SwingConstants.RIGHT);

        // Deletes the whole document through BrisanjeDokAction; naEkran hides it when deletion is
        // forbidden for an existing document.
        btnDeleteDok = createButton(new BrisanjeDokAction(this,"Brisanje dokumenta"));
        // Hidden helper field that only takes the first free DOK number of the target warehouse
        // during the transfer.
        txtNI_Dok = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
    }

    /**
     * Five rows: header key, date/info, captions, line inputs and the article description.
     * Captions and inputs sit in separate rows, so any field added to one row must be added to the
     * other at the same position.
     */
    protected void layoutComponentsUnos(Container aContainer) {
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
        row.add(SwingUtil.createJLabel("Nab."+Nazivi.cijena(true), 70));
        row.add(txtNabcenReadOnly);
        row.add(SwingUtil.createJLabel("Zalihe:", 47));
        row.add(txtZalihe);
        row.add(SwingUtil.createJLabel("Opis:", 50));
        row.add(txtOpis);
        row.add(SwingUtil.createJLabel("Porez:", 69));
        row.add(txtPdv);
        row.add(SwingUtil.createJLabel("%."));
        row.add(SwingUtil.createJLabel("Izm. "+Nazivi.cijene(true), 106));
        row.add(txtIzmCene);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Rbr:", txtRbr));
        row.add(SwingUtil.createJLabel("Artikal:", txtBar));
        row.add(SwingUtil.createJLabel("Količina:", txtKol));
        row.add(SwingUtil.createJLabel("Stara cena:", txtStara));
        // Margin and gross price columns appear only under Dodatak.medaljon(), in both the caption
        // row and the input row.
        if (Dodatak.medaljon())
            row.add(SwingUtil.createJLabel("Marža %:", txtRazcen));
        row.add(SwingUtil.createJLabel("Nova cena:", txtNabcen));
        if (Dodatak.medaljon())
            row.add(SwingUtil.createJLabel("Malop."+Nazivi.cijena(true), txtMaloprodajnaCijena));
        row.add(SwingUtil.createJLabel("Razlika cene:", txtMalcen));
        row.add(SwingUtil.createJLabel("Iznos poreza :", txtIzPdv));
        row.add(SwingUtil.createJLabel("Iznos razlike:", txtProdiznos));
        content.add(row);

        row = createFlowPane();
        row.add(txtRbr);
        row.add(txtBar);
        row.add(txtKol);
        row.add(txtStara);
        if (Dodatak.medaljon())
            row.add(txtRazcen);
        row.add(txtNabcen);
        if (Dodatak.medaljon())
            row.add(txtMaloprodajnaCijena);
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
     * Bottom bar with the document-delete button, optional Export and ministry buttons, a spacer
     * and the VAT and total fields filled by podesiSaldo.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel content = createFlowPane();

        JPanel row = createFlowPane();
        row.add(btnDeleteDok);
        // Export appears when synchronisation is on, or when the PUMPA_BOSS option is on with a
        // positive value; its handling is in printPressed(Component, String, String).
        if (Opcija.ukljuceno(Opcija.SINHRONIZACIJA) || (Opcija.ukljuceno(Opcija.PUMPA_BOSS)&&Opcija.vrednostInt(Opcija.PUMPA_BOSS)>0))
            row.add(createButton(new IzvStampaPodatakaAction(this,"Export","", ImageCache.getIcon("osnova/return_arrow_16.png"))));
        if (Dodatak.dragstes())
            row.add(createButton(new IzvStampaPodatakaAction(this,"Pošalji u ministarstvo","", ImageCache.getIcon("osnova/return_arrow_16.png"))));

        // Spacer width shrinks from 440 to 200 when the ministry button takes room.
        row.add(SwingUtil.createJLabel("", (Dodatak.dragstes()? 200 : 440)));
        row.add(createGridLabTxt(SwingUtil.createJLabel("PDV:"), txtSaldopdv));
        row.add(createGridLabTxt(SwingUtil.createJLabel("SALDO:"), txtZaplacanje));
        content.add(row);

        aContainer.add(content);
    }

    /**
     * Reruns the list query for the current key; the parameter order must match the placeholders
     * of SQL_LIST.
     */
    public void onShow() {
        ArrayList params = new ArrayList();
        params.add(sklaid);
        if (Opcije.viseGodina)
            params.add(godina);
        params.add(vrprom);
        params.add(dok);
        params.add(prsid);
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    /**
     * Skips setup while the model has no columns, such as before the first query has run.
     */
    protected void configureTable() {
        if (mdlSpisak.getColumnCount() == 0)
            return;

        getTable().setModel(mdlSpisak);

        SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 60);
        // With trend, the catalogue number replaces SIFRA, which is kept but given zero width; the
        // transfer still reads the code from column 1.
        if (Dodatak.trend()){
            SwingUtil.setColumn(tblSpisak, "SIFRA", "ŠIFRA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KATBROJ", 55, 105, 195);
        }
        else
            SwingUtil.setColumn(tblSpisak, "SIFRA", "ŠIFRA", 45, 55, 100);
        SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", "NAZIV ARTIKLA", 200, 210, 450);
        SwingUtil.setColumn(tblSpisak, "KOL", 65, 70, 150);
        SwingUtil.setColumn(tblSpisak, "STARA_CENA", "STARA "+Nazivi.CIJENA(false), 85, 90, 130);
        SwingUtil.setColumn(tblSpisak, "NOVA_CENA", "NOVA "+Nazivi.CIJENA(false), 85, 90, 130);
        SwingUtil.setColumn(tblSpisak, "RAZLIKA", 85, 90, 130);
        SwingUtil.setColumn(tblSpisak, "IZNOS_POREZA", "IZNOS POREZA", 85, 90, 130);
        SwingUtil.setColumn(tblSpisak, "IZNOS_RAZLIKE", "IZNOS RAZLIKE", 85, 90, 130);

        super.configureTable();
    }

    /**
     * Copies field texts into the fields. Non-numeric or empty numbers become 0, and an empty
     * article becomes "0".
     */
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        izmCijene = "D".equals(txtIzmCene.getText().trim());
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        dpo = Util.strToDate(txtDpo.getText().trim());
        bar = txtBar.getText().trim().length()>0? txtBar.getText().trim() : "0";
        // Article text of at most 6 characters is also taken as a numeric code; a longer one such
        // as "12345678" gives sifran 0, and only bar keeps the text.
        sifran = txtBar.getText().trim().length()<=6? NumberUtil.strToIntDef(txtBar.getText().trim(), 0) : 0;
        vrprom = txtVrprom.getText().trim();
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
        stara = NumberUtil.strToDoubleDef(txtStara.getText().trim(), 0);
        // Margin and gross price are read only when their fields are on screen (medaljon).
        if (Dodatak.medaljon())
            razcen = NumberUtil.strToDoubleDef(txtRazcen.getText().trim(), 0);
        nabcen = NumberUtil.strToDoubleDef(txtNabcen.getText().trim(), 0);
        if (Dodatak.medaljon())
            maloprodajnaCijena = NumberUtil.strToDoubleDef(txtMaloprodajnaCijena.getText().trim(), 0);
        malcen = NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0);
        prodiznos = NumberUtil.strToDoubleDef(txtProdiznos.getText().trim(), 0);
        vrsta_skla = txtSifrasVrsta.getText().trim();
        izpdv = NumberUtil.strToDoubleDef(txtIzPdv.getText().trim(), 0);
        opis = txtOpis.getText().trim();
    }

    /**
     * Fills header fields after a lookup. For a new document the date and description are cleared
     * and "Izm. cene" defaults to "D".
     */
    public void naEkran() {
        if (slogPronadjen) {
            txtSifras.setText(String.valueOf(sifras));
            txtSifras.setText(String.valueOf(sifras));
            txtVrprom.setText(vrprom);
            txtDok.setText(String.valueOf(dok));
        }
        txtDpo.setText((slogPronadjen) ? Util.formatDate(dpo) : "");
        txtIzmCene.setText((slogPronadjen) ? (izmCijene ? "D" : "N") : "D");
        txtOpis.setText((slogPronadjen) ? opis : "");
        // Button visibility is left untouched for users whose Procedure.ovlascenje equals 4. For
        // the others, the fourth pnlButtons component and the document-delete button are hidden
        // only if ZABRANJENO_BRISANJE is on and the document already exists.
        if (Procedure.ovlascenje != 4) {
            boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
            if (opcijaBezBrisanja && slogPronadjen) {
                pnlButtons.getComponent(3).setVisible(false);
                btnDeleteDok.setVisible(false);
            } else {
                pnlButtons.getComponent(3).setVisible(true);
                btnDeleteDok.setVisible(true);
            }
        }
        SystemOut.println("naEkran + dok "+dok);
    }

    /**
     * Validates the form in entry order up to aControl and returns true once every check before
     * that control has passed, so each field can be left only after the earlier ones are correct.
     * Several stops also act: resolve sklaid, propose free DOK and Rbr numbers, store date and
     * description changes, fill derived prices. When aControl is none of the listed fields, the
     * whole chain runs and ends with the VAT and amount totals for upis.
     */
    public boolean unosIspravanDo(Component aControl) {
        if(aControl == txtSifras)
            return true;
        // Field values are read fresh on each call, so the checks below always see what is on
        // screen.
        saEkrana();
        // Key of the current header, handed to the date and description helpers so they can target
        // that row.
        ArrayList paramsUpdate = new ArrayList();
        paramsUpdate.add(this.sklaid);
        if (Opcije.viseGodina)
            paramsUpdate.add(this.godina);
        paramsUpdate.add(this.vrprom);
        paramsUpdate.add(this.dok);
        paramsUpdate.add(this.prsid);
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // Validating the vrprom field resolves the warehouse id for the typed code within the
        // current company; a code with no row leaves sklaid 0.
        if (aControl == txtVrprom) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = findCol("skla", "ID");
            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            return true;
        }
        if (vrprom.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " + Nazivi.promjene(false) + ".");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        if (txtVrpromNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + " NI !");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        // Only "NI" is accepted, in any case, even if another valid movement type has a name.
        if (!"NI".equalsIgnoreCase(vrprom)) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite  vrstu " + Nazivi.promjene(false) + " NI!");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        // On the document field the first free DOK for this warehouse, year, vrprom and PRSID is
        // proposed, along with the first free Rbr for the current header.
        if (aControl == txtDok) {
            ArrayList paramsDok = new ArrayList();
            paramsDok.add(sklaid);
            if (Opcije.viseGodina)
                paramsDok.add(godina);
            paramsDok.add(txtVrprom.getText().trim());
            paramsDok.add(prsid);
            PrviSlobodanBrojListener.pronadji(txtDok, "PROMET" , "DOK", " where  SKLAID=? "+(Opcije.viseGodina? " AND GODINA=? " : "")+"  AND  VRPROM=?  AND  PRSID=? ",paramsDok, "DOK");
            ArrayList paramsRbr = new ArrayList();
            paramsRbr.add(prometid);
            PrviSlobodanBrojListener.pronadji(txtRbr, "PROMETS", "RBR", " where PROMETID=?  ", paramsRbr);
            return true;
        }
        if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }
        // On the date field the first free Rbr of the loaded header is proposed again.
        if (aControl == txtDpo) {
            ArrayList paramsRbr = new ArrayList();
            paramsRbr.add(prometid);
            PrviSlobodanBrojListener.pronadji(txtRbr, "PROMETS", "RBR", " where PROMETID=?  ", paramsRbr);

            return true;
        }
        if (dpo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum nivelacije.");
            SwingUtil.setFocusTo(txtDpo, true);
            return false;
        }
        // Old and new dates go to Procedure.izmjeniDatum together with slogPronadjen and the
        // header key; whatever date it returns is shown and becomes the new baseline.
        stari_dpo = Procedure.izmjeniDatum(slogPronadjen, txtDpo, stari_dpo, dpo, "PROMET", "DPO", paramsUpdate);
        txtDpo.setText(Util.formatDate(stari_dpo));
        if (aControl == txtOpis)
            return true;

        // Same pattern for the description: the returned text becomes stari_opis and is put back
        // in the field.
        stari_opis = Procedure.izmjeniString(slogPronadjen, txtOpis, stari_opis, opis, "PROMET", "OPIS", paramsUpdate);
        txtOpis.setText(stari_opis);
        if (aControl == txtIzmCene)
            return true;

        // An empty "Izm. cene" stops here; DaNeDocument limits the content to D or N.
        if (txtIzmCene.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite N ili D!");
            SwingUtil.setFocusTo(txtIzmCene, true);
            return false;
        }
        if (aControl == txtRbr) {
            ArrayList paramsRbr = new ArrayList();
            paramsRbr.add(prometid);
            PrviSlobodanBrojListener.pronadji(txtRbr, "PROMETS", "RBR", " where PROMETID=?  ", paramsRbr);
            return true;
        }
        if (rbr == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite rbr.");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }
        if(aControl == txtBar) {
            KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
            return true;
        }
        if (bar == "") {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla.");
            SwingUtil.setFocusTo(txtSifran, true);
            return false;
        }
        // An Rbr already in the list is refused, so existing lines cannot be overwritten and must
        // be deleted and entered again. Column 0 of the model must hold Integer values for this
        // cast.
        for (int i=0 ; i<mdlSpisak.getRowCount() ; i++){
            if (this.rbr == (Integer) mdlSpisak.getValueAt(i, 0)) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne možete " + Nazivi.mijenjati(false) + " slog  \"" + rbr +" "+ "\"  koji već postoji u dokumentu !");
                SwingUtil.setFocusTo(txtRbr, true);
                return false;
            }
        }
        if (aControl == txtKol)
            return true;

        if (kol == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }
        if (aControl == txtStara)
            return true;

        if (stara == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite staru " + Nazivi.cijenu(false) + ".");
            SwingUtil.setFocusTo(txtStara, true);
            return false;
        }
        // Under medaljon the margin field may be left once the old price is set.
        if (Dodatak.medaljon()) {
            if (aControl == txtRazcen)
                return true;
        }

        // Leaving the new-price field with a non-zero margin derives the price from the purchase
        // price: purchase 10.00 and margin 20 gives 10 + 10*20/100 = 12.00.
        if (aControl == txtNabcen) {
            if (Dodatak.medaljon()) {
                if (razcen != 0){
                    nabcen = NumberUtil.round(Procedure.pom_nabavna_cena + ((Procedure.pom_nabavna_cena * razcen) / 100),2);
                    txtNabcen.setText("" + nabcen);
                }
            }
            return true;
        }
        if (nabcen == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite novu " + Nazivi.cijenu(false) + ".");
            SwingUtil.setFocusTo(txtNabcen, true);
            return false;
        }
        // Purchase price from the last Procedure.cenaNomen call; a new price below it turns the
        // read-only purchase field red.
        double nabcenReadOnly = Procedure.pom_nabavna_cena;
        txtNabcenReadOnly.setBackground((nabcen < nabcenReadOnly) ? Color.red : pozadina);
        if (Dodatak.medaljon()) {
            // Leaving the gross-price field derives it from the net price and tax, then recomputes
            // the margin from the purchase price. Example: nabcen 12.00, pdv 17 gives 14.04; with
            // purchase 10.00 and kol 5 the margin is (2*5)*100/(10*5) = 20.00.
            if (aControl == txtMaloprodajnaCijena) {
                maloprodajnaCijena = NumberUtil.round(nabcen + (nabcen*pdv) / 100,2);
                txtMaloprodajnaCijena.setText(""+ maloprodajnaCijena);
                stara_MP = maloprodajnaCijena;
                double razlikaNabProd = NumberUtil.round((nabcen - Procedure.pom_nabavna_cena) * kol, 3);
                double iznosRazlike = NumberUtil.round(Procedure.pom_nabavna_cena * kol, 2);
                razcen = NumberUtil.round(razlikaNabProd * 100 / iznosRazlike, 2);
                txtRazcen.setText("" + razcen);
                return true;
            }
            // A gross price that differs from the one last computed was typed by hand, so the net
            // price is taken back out of it. Example: 14.04 - 17*14.04/117 = 12.00. The margin is
            // then recomputed as above.
            if (maloprodajnaCijena!=0){
                SystemOut.println("nova "+stara_MP);
                SystemOut.println("staraaa "+maloprodajnaCijena);
                if (stara_MP != maloprodajnaCijena){
                    nabcen = NumberUtil.round(maloprodajnaCijena - (pdv*maloprodajnaCijena)/(100+pdv), 2);
                    txtNabcen.setText("" + nabcen);
                    double razlikaNabProd = NumberUtil.round((nabcen-Procedure.pom_nabavna_cena)*kol, 3);
                    double iznosRazlike = NumberUtil.round(Procedure.pom_nabavna_cena*kol, 2);
                    razcen = NumberUtil.round(razlikaNabProd*100/iznosRazlike, 2);
                    txtRazcen.setText(""+razcen);
                }
            }
        }

        // Leaving the difference field warns, without blocking, when the new price is below
        // purchase. It then sets malcen = nabcen - stara and prodiznos = malcen*kol. Example:
        // 12.50 - 10.00 = 2.5, times kol 4 = 10.00. A zero difference sends focus back to the new
        // price.
        if (aControl == txtMalcen) {
            if (nabcen < nabcenReadOnly) {
                SwingUtil.prikaziNeispravanUnos(this, "Nova " + Nazivi.cijena(false) + " je ispod nabavne " + Nazivi.cijene(false) + ".");
            }
            malcen = NumberUtil.round(nabcen - stara,  Dodatak.pass()?6:(opcijaZaokruzivanjeViseDecimala? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA):3));

            if (malcen == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite novu " + Nazivi.cijenu(false) + ".");
                SwingUtil.setFocusTo(txtNabcen,true);
                return false;
            }
            txtMalcen.setText(String.valueOf(malcen));

            prodiznos = NumberUtil.round(malcen * kol, 2);
            txtProdiznos.setText(String.valueOf(prodiznos));
            return true;
        }
        // Checks beyond the difference field; both the difference and its amount must be non-zero
        // before a line can be saved.
        if (malcen == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite novu  " + Nazivi.cijenu(false) + ".");
            SwingUtil.setFocusTo(txtMalcen, true);
            return false;
        }
        if (prodiznos == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
            SwingUtil.setFocusTo(txtMalcen, true);
            return false;
        }
        SystemOut.println("malprom-update: vrsta_skla ... " + vrsta_skla);
        // With company VAT on, only warehouse types "M" and "Q" get tax taken out of the amount,
        // computed as a share of a gross value. Example: 10.00 at 17 gives 10*17/117 = 1.45. Other
        // types get 0; without company VAT both tax and rate are zeroed.
        if (Procedure.pdv_preduzeca) {
            if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
                izpdv = NumberUtil.round(prodiznos * pdv / (pdv + 100),2);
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
        // pdvDN is never changed here and starts true, so this reset does not take effect while it
        // keeps that value.
        if (!pdvDN) {
            izpdv = 0;
            pdv = 0;
        }

        // Both branches set the same values: nabiznos = nabcen*kol rounded to 2 decimals, with
        // margin amount and percent zeroed. upis stores these.
        if (!"M".equals(txtSifrasVrsta.getText()) && !"Q".equals(txtSifrasVrsta.getText())) {
            SystemOut.println("----------RAZLIKA(MALCEN)="+ malcen +"---------NOVA CIJENA(NABCEN)="+ nabcen +"------------STARA CIJENA(STARA)="+ stara);
            nabiznos = NumberUtil.round(nabcen * kol,2);
            iznmarze = 0;
            procmarze = 0;
            SystemOut.println("------------------nabiznos="+("NumberUtil.round("+nabcen+"*"+kol+",2)"));
            SystemOut.println("------------------iznmarze="+(prodiznos+"-"+"nabiznos"));
            SystemOut.println("------------------procmarze="+("("+iznmarze+"*"+"100"+")/"+prodiznos));

            SystemOut.println("malprom-update2-M: nabiznos ... " + nabiznos);
        } else {
            nabiznos = NumberUtil.round(nabcen * kol,2);
            iznmarze = 0;
            procmarze = 0;
            SystemOut.println("malprom-update1-M: nabiznos ... " + nabiznos);
        }
        return true;
    }

    /**
     * Loads the line for the current Rbr first; nothing happens if it does not exist or the user
     * declines. Otherwise the base class delete runs.
     */
    public void deletePressed(Component aControl) {
        citanjeStavke();

        if (!stavkaPronadjena)
            return;
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + rbr + "\"");

        if (!potvrda)
            return;
        super.deletePressed(aControl);
    }

    /**
     * Opens the calculation report unless Procedure.kor_ovl_apl is 6 or 7. Under city the header's
     * RAZMENA is then set to 'P' unless it already holds 'Z'.
     */
    public void printPressed(Component aControl) {
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7){
            IzvjestajKalkulacije form = new IzvjestajKalkulacije(application, sifras, godina, vrprom, dok, prs);
            application.showFrame(form);
        }
        if (Dodatak.city()) {
            saEkrana();
            ArrayList params = new ArrayList();
            params.add(sklaid);
            params.add(vrprom);
            params.add(dok);
            params.add(prsid);
            String sqlQuery = "SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?";
            CursorTableModel rs_provjera = DataCollector.vratiKursorZa(sqlQuery, params);
            if (!rs_provjera.isEmpty() && !rs_provjera.getStringAtCol("RAZMENA").equals("Z")) {
                DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            }
        }
    }

    /**
     * Handles the named extra buttons: "Export" flags the header for exchange, "Pošalji u
     * ministarstvo" mails a spreadsheet of the price change, and any other name (the transfer
     * button) copies the document's lines to another warehouse as a new NI document.
     */
    public void printPressed(Component aControl, String aName, String aReport) {
        if (aName.equalsIgnoreCase("Export")){
            saEkrana();
            ArrayList params = new ArrayList();
            params.add(this.sklaid);
            params.add(this.vrprom);
            params.add(this.dok);
            params.add(this.prsid);
            CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?",params);
            // Export proceeds when RAZMENA is empty or SwingUtil.izmjenaPotvrdjenaNe returns true
            // for the re-export question; success or failure of the UPDATE is reported.
            if (rs_provjera.getStringAtCol("RAZMENA").equals("") || SwingUtil.izmjenaPotvrdjenaNe(this, "Želite ponovo exportovati dokument?")){
                if(DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?",params))   
                    SwingUtil.prikaziInformaciju(this, "Završen export podataka!");
                else
                    SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom export podataka!");
            }
        }else if (aName.equalsIgnoreCase("Pošalji u ministarstvo")){
            saEkrana();
            boolean potvrda =SwingUtil.izmjenaPotvrdjena(this, "Da li želite da pošaljete nivelaciju u ministarstvo?");
            if(potvrda) {
                String sqlEmail = "SELECT NAZIV FROM pumpa_email_ministarstvo";
                CursorTableModel pom_karticaEmail = DataCollector.vratiKursorZa(sqlEmail, null);
                // One mail goes out per row of pumpa_email_ministarstvo; the spreadsheet is
                // rebuilt for each recipient.
                for (int i = 0; i < pom_karticaEmail.getRowCount(); i++) {
                    String nazivSheet = "Promjena cijena naftnih derivata kod trgovaca koji obavlja djelatnost trgovine na malo";
                    // Warehouse type "V" picks one template file; every other type picks the
                    // second.
                    String prilog = txtSifrasVrsta.getText().trim().equalsIgnoreCase("V") ? "./PRILOG 7.xlsx" : "./PRILOG 8.xlsx";

                    ArrayList params = new ArrayList();
                    params.add(this.sklaid);
                    params.add(this.vrprom);
                    params.add(this.dok);
                    // Selects one row per document line, carrying company name and seat, unit
                    // place, article, old and new price, and the header date. The filter has no
                    // year or PRSID.
                    String sqlNivelacija = "SELECT PR.NAZIV AS POSLOVNO_IME_TRGOVCA,CONCAT(PR.MJESTO, ' ', PR.ADRESA) AS SJEDISTE_TRGOVCA, " +
                            "S.MJESTO AS SJEDISTE_POSLOVNE_JEDINICE, N.NAZIV AS VRSTA_NAFTNOG_DERIVATA, PS.STARA AS RANIJA_CIJENA_NAFTNIH_DERIVATA, " +
                            "PS.NABCEN AS NOVA_CIJENA, P.DPO AS DATUM_POCETKA_PRIMJENE_NOVE_CIJENE " +
                            "FROM promet AS P " +
                            "LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID " +
                            "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
                            "LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID " +
                            "LEFT OUTER JOIN pred AS PR ON S.SIFRAP=PR.SIFRA " +
                            "WHERE P.sklaid=? AND P.vrprom=? AND P.dok=?";
                    CursorTableModel pom_kartica = DataCollector.vratiKursorZa(sqlNivelacija, params);
                    // XlsxWrite writes the rows into the template under the given sheet name; the
                    // returned path is attached to the mail.
                    String putanjaFajla = XlsxWrite.Write(pom_kartica, prilog, 0, nazivSheet);
                    SystemOut.println("putanjaFajla " + putanjaFajla);
                    Mail.sendMail(null, 0, pom_karticaEmail.getStringAtCol(i, "NAZIV"), Procedure.naziv_preduzeca, "Poštovani,\n\nU prilogu Vam dostavljamo promjenu cijena naftnih derivata kod trgovaca koji obavlja djelatnost trgovine na malo.\n\n\n" +
                            "Srdačan pozdrav,\n\n" + Procedure.naziv_preduzeca, putanjaFajla, true);
                }
            }
        }else{
            // Transfer: the header key must validate up to the document field and the list must
            // have lines, else nothing happens.
            if (!unosIspravanDo(txtDok)) return;
            if (tblSpisak.getRowCount()==0) return;
            int sifrasZaPrenos = 0;
            int sklaidZaPrenos = 0;
            int aNomenid = 0;
            int rbrw = 0;
            double zalihew = 0;
            double staraw =0;
            double staraObrisanaCijenaw =0;
            double nabcenw =0;
            double malcenw =0;
            double prodiznosw =0;
            double izpdvw =0;
            int porezidw =0;
            double pdvw =0;
            String sklaVrstaZaPrenos="";
            int ni_brojDokumenta=0;

            // Asks for the target warehouse code; cancelling returns without changes.
            UpisSifreDialog usd = new UpisSifreDialog(application.getMainFrame(), "Upis skladišta na koje se prenosi Nivelacija");
            if(usd.execute()) {
                sifrasZaPrenos = usd.izabranaVrijednost();

                // The target code is looked up within the current company; a missing warehouse
                // stops with a message.
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifrasZaPrenos);
                CursorTableModel rs = readTab("skla");
                sklaidZaPrenos = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                sklaVrstaZaPrenos = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
                if (sklaidZaPrenos == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                    return;
                }
                
                // Fallback number, used unless the first-free-number lookup for NI documents in
                // the target warehouse returns a non-zero DOK.
                ni_brojDokumenta = vrprom.hashCode()*1000+this.malpromBrDok;
                ArrayList paramsDok = new ArrayList();
                paramsDok.add(sklaidZaPrenos);
                if (Opcije.viseGodina)
                    paramsDok.add(this.godina);
                paramsDok.add("NI");
                int ni_dok_prvi = PrviSlobodanBrojListener.pronadji(0, txtNI_Dok, "PROMET" , "DOK", " where  SKLAID=?  "+(Opcije.viseGodina? " AND GODINA=? " : "")+" AND  VRPROM=? ",paramsDok);
                if(ni_dok_prvi!=0)
                    ni_brojDokumenta=ni_dok_prvi;
                // An NI document with that number already in the target warehouse blocks the
                // transfer.
                dodajUslov("SKLAID", sklaidZaPrenos);
                if (Opcije.viseGodina)
                    dodajUslov("GODINA",this.godina);
                dodajUslov("VRPROM",vrprom);
                dodajUslov("DOK",ni_brojDokumenta);
                dodajUslov("PRSID",this.prsid);
                rs = readTab("promet");

                if (!rs.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Već postoji Nivelacija " + ni_brojDokumenta + " na skladištu!");
                    SwingUtil.setFocusTo(txtSifras, true);
                    return;
                }

                // For each listed line, the article's current price in the target warehouse is the
                // old price, and the line's NOVA_CENA is the new one. Lines with no price
                // difference are skipped.
                for(int i=0 ; i<tblSpisak.getRowCount();i++){
                    // Column 1 holds the article code (SIFRA) in both layouts, converted here to
                    // the nomen id.
                    aNomenid = Procedure.nadjiNomenId(mdlSpisak.getValueAt(i, 1).toString());
                    Procedure.cenaNomen(aNomenid, sklaidZaPrenos, godina, sklaVrstaZaPrenos);
                    staraw = Procedure.pom_prodajna_cena;
                    staraObrisanaCijenaw = Procedure.pom_prodajna_obrisana_cena;
                    // NOVA_CENA is column 5, or 6 when trend inserts KATBROJ.
                    nabcenw = Double.valueOf(mdlSpisak.getValueAt(i, Dodatak.trend() ? 6 : 5).toString());
                    malcenw = NumberUtil.round(nabcenw-staraw, Dodatak.pass()?6:(opcijaZaokruzivanjeViseDecimala? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA):3));

                    if (malcenw != 0){
                        izpdvw =0;
                        dodajUslov("SKLAID",sklaidZaPrenos);
                        if (Opcije.viseGodina)
                            dodajUslov("GODINA",this.godina);
                        dodajUslov("NOMENID",aNomenid);
                        rs = readTab("lager");
                        // Target stock is KOLUL minus KOLIZ from lager for that warehouse, year
                        // and article, rounded to 3 decimals; 0 if no row.
                        zalihew = !rs.isEmpty() ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"),3) : 0;

                        // With "Izm. cene" on, the target price list gets the new price even when
                        // the article has no stock there.
                        if(izmCijene){
                            Procedure.upisCena(aNomenid, sklaidZaPrenos, godina, sklaVrstaZaPrenos.trim(), 0, nabcenw, 0);
                        }
                        // Only articles with non-zero target stock become lines; the line quantity
                        // is that stock, not the source quantity.
                        if (zalihew != 0) {

                            // Example: difference 2.5 on stock 4 gives amount 10.00; VAT is then
                            // taken out only for target types "M" and "Q" with company VAT on.
                            prodiznosw = NumberUtil.round(malcenw*zalihew, 2);
                            dodajUslov("ID",aNomenid);
                            rs = readTab("nomen");
                            porezidw = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;
                            dodajUslov("ID",porezidw);
                            rs = readTab("porez");
                            spoljnaPronadjena = !rs.isEmpty() ? true : false;
                            pdvw = !rs.isEmpty() ? rs.getDoubleAtCol("PROCENAT") : 0;
                            if (Procedure.pdv_preduzeca) {
                                if ("M".equals(sklaVrstaZaPrenos.trim()) || "Q".equals(sklaVrstaZaPrenos.trim())) {
                                    izpdvw = NumberUtil.round(prodiznosw*pdvw / (pdvw + 100),2);
                                }else
                                    izpdvw =0;
                            }else{
                                izpdvw =0;pdvw =0;
                            }


                            // The header insert runs before every line written; a reported failure
                            // ends the transfer at once, keeping the lines already written.
                            dodajUslov("SKLAID",sklaidZaPrenos);
                            if (Opcije.viseGodina)
                                dodajUslov("GODINA",this.godina);
                            dodajUslov("VRPROM",vrprom);
                            dodajUslov("DOK",ni_brojDokumenta);
                            dodajUslov("PRSID",this.prsid);
                            dodajUpis("DPO",(dpo==null ? Util.strToDate("01.01.0001") : dpo));
                            dodajUpis("VAL",(izmCijene ? "D" : "N"));
                            boolean result = insertTab("promet");
                            if(!result){
                                return;
                            }
                            dodajUslov("SKLAID",sklaidZaPrenos);
                            if (Opcije.viseGodina)
                                dodajUslov("GODINA",this.godina);
                            dodajUslov("VRPROM",vrprom);
                            dodajUslov("DOK",ni_brojDokumenta);
                            dodajUslov("PRSID",this.prsid);
                            // The header id is read back by key, because the lines reference it
                            // through PROMETID.
                            rs = findCol("promet", "ID");
                            result = !rs.isEmpty();
                            if (!result){
                                return;
                            }
                            int prometid = (result) ? rs.getIntAtCol("ID") : 0;

                            // Rbr numbers count only written lines, starting at 1.
                            rbrw++;
                            dodajUslov("PROMETID",prometid);
                            dodajUslov("RBR",rbrw);
                            dodajUpis("NOMENID",aNomenid);
                            dodajUpis("KOL",zalihew);
                            dodajUpis("FAKTCEN",nabcenw);
                            dodajUpis("IZNFAKT",NumberUtil.round(nabcenw*zalihew, 2));
                            dodajUpis("MALCEN",malcenw);
                            dodajUpis("IZNMALD",NumberUtil.round(malcenw*zalihew, 2));
                            dodajUpis("NABCEN",nabcenw);
                            dodajUpis("STARA",staraw);
                            if (Dodatak.x_sport() || Opcija.vrednostInt(Opcija.WEB_SHOP)==4)
                                dodajUpis("STARAOBRISANA", staraObrisanaCijenaw);
                            dodajUpis("POREZID",porezidw);
                            dodajUpis("PDV",pdvw);
                            dodajUpis("IZPDV",izpdvw);
                            dodajUpis("SIFKOR",Procedure.sifra_korisnika);
                            result = insertTab("promets");
                        }
                    }
                }
                SwingUtil.setFocusTo(txtSifras, true);
            }else{
                return;
            }
        }
    }

    /**
     * Loads the document header for the key on screen and refreshes the list and totals first. It
     * returns whether the header exists, and false when editing is refused.
     */
    public boolean citanje() {
        saEkrana();
        boolean opc_zabrana_izmjene = Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE);
        // When ZABRANJENE_IZMENE is on, its numeric value is taken as the one user still allowed
        // to edit posted documents.
        int korisnik_za_izmjenu = Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE) ? (int)Opcija.vrednostDouble(Opcija.ZABRANJENE_IZMENE) : 0;
        onShow();
        podesiSaldo();
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina)
            dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        CursorTableModel rs = readTab("promet");
        slogPronadjen = !rs.isEmpty();
        // With SINHRONIZACIJA set to 2, a header whose SERVER column is "Z" cannot be opened for
        // editing.
        if (Opcija.vrednostInt(Opcija.SINHRONIZACIJA)==2) {
            String razmena = !rs.isEmpty() ? rs.getStringAtCol("SERVER") : "";
            if(razmena.equalsIgnoreCase("Z")){
                SwingUtil.prikaziNeispravanUnos(this, "Dokument je sinhronizovan sa centralom pa izmjena nije moguća!");
                SwingUtil.setFocusTo(txtDok, true);
                return false;
            }
        }
        // A posted document is refused outright when edits are restricted and the user differs
        // from the allowed one. Anyone else must confirm reopening it.
        boolean knjizeno_dok = !rs.isEmpty() ? rs.getBoolEunAtCol("KNJIZENO") : false;
        if (knjizeno_dok) {
            if (opc_zabrana_izmjene && korisnik_za_izmjenu != Procedure.kor_javna) {
                SwingUtil.prikaziNeispravanUnos(this, "Dokument \"" + dok + "\" je već proknjižen, pa nije moguće ni mijenjati taj dokument !");
                SwingUtil.setFocusTo(txtDok, true);
                return false;
            }
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Dokument \"" + dok + "\" je već proknjizen, da li ste sigurni da želite ponovo da ga otvorite?");
            if (!potvrda) {
                SwingUtil.setFocusTo(txtDok, true);
                return false;
            }
        }
        // The date and description are stored twice, as current and as old values, so later edits
        // can be compared in unosIspravanDo.
        dpo = (slogPronadjen) ? rs.getDateAtCol("DPO") : null;
        stari_dpo = (slogPronadjen) ? rs.getDateAtCol("DPO") : null;
        prometid = (slogPronadjen) ? rs.getIntAtCol("ID") : 0;
        opis = (slogPronadjen) ? rs.getStringAtCol("OPIS") : "";
        stari_opis = (slogPronadjen) ? rs.getStringAtCol("OPIS") : "";
        izmCijene = (slogPronadjen) ? rs.getBoolEunAtCol("VAL") : false;
        SystemOut.println("Citanje + DPO "+pdvDN);
        return slogPronadjen;
    }

    /**
     * Saves one line. The header is inserted first and its id is read back by key, then the line
     * is inserted. With "Izm. cene" on, the price list is updated for this warehouse and for
     * linked ones under some add-ons. It returns the result of the line insert.
     */
    public boolean upis() {
        // When the company name matches the demo name checked here, saving stops once 500 or more
        // lines exist. Under Opcije.demo only this company's warehouses are counted.
        if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
            CursorTableModel slogovi = DataCollector.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM promets"
                    + (Opcije.demo ? " INNER JOIN promet ON promets.PROMETID=promet.ID INNER JOIN skla ON promet.SKLAID=skla.ID WHERE skla.SIFRAP=" + Procedure.sifra_preduzeca : ""), null);
            int br_slogova = !slogovi.isEmpty() ? slogovi.getIntAtCol("SLOGOVI") : 0;
            if (br_slogova >= 500) {
                SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
                return false;
            }
        }
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina)
            dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        // A null date is replaced by the value Util.strToDate gives for a fixed string.
        dodajUpis("DPO", (dpo == null ? Util.strToDate("01.01.0001") : dpo));
        dodajUpis("VAL", (izmCijene ? "D" : "N"));
        dodajUpis("OPIS", opis);
        boolean result = insertTab("promet");
        if (!result)
            return false;
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina)
            dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        CursorTableModel rs = findCol("promet", "ID");
        result = !rs.isEmpty();
        if (!result)
            return false;
        prometid = (result) ? rs.getIntAtCol("ID") : 0;
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        dodajUpis("NOMENID", nomenid);
        dodajUpis("KOL", kol);
        dodajUpis("FAKTCEN", nabcen);
        dodajUpis("IZNFAKT", nabiznos);
        // The RAZCEN column holds the margin percent under medaljon, otherwise procmarze, which
        // the full validation sets to 0.
        if (Dodatak.medaljon())
            dodajUpis("RAZCEN", razcen);
        else
            dodajUpis("RAZCEN", procmarze);
        dodajUpis("IZNRAZD", iznmarze);
        dodajUpis("MALCEN", malcen);
        // Amount of the difference is recomputed here rather than taken from prodiznos.
        dodajUpis("IZNMALD", NumberUtil.round(malcen * kol, 2));
        dodajUpis("NABCEN", nabcen);
        dodajUpis("STARA", stara);
        if (Dodatak.x_sport() || Opcija.vrednostInt(Opcija.WEB_SHOP)==4)
            dodajUpis("STARAOBRISANA", staraObrisanaCijena);
        dodajUpis("POREZID", porezid);
        dodajUpis("PDV", pdv);
        dodajUpis("IZPDV", izpdv);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        result = insertTab("promets");
        if(izmCijene){
            Procedure.upisCena(nomenid, sklaid, godina, txtSifrasVrsta.getText().trim(), 0, nabcen, 0);
            // Under hermes, saving in warehouse id 1 also sets PRODCENA in warehouses 2, 3 and 4
            // to the gross price, e.g. 12.00 with pdv 17 gives 14.04.
            if (Dodatak.hermes() && sklaid == 1) {
                ArrayList paramsUpdate = new ArrayList();
                paramsUpdate.add(nomenid);
                IzmjenaPoljaZaDokument.izmjeniPolje(NumberUtil.round(nabcen*(1+pdv/100),2), "cenovnik", "PRODCENA", " where SKLAID=2 AND NOMENID=? ", paramsUpdate);
                IzmjenaPoljaZaDokument.izmjeniPolje(NumberUtil.round(nabcen*(1+pdv/100),2), "cenovnik", "PRODCENA", " where SKLAID=3 AND NOMENID=? ", paramsUpdate);
                IzmjenaPoljaZaDokument.izmjeniPolje(NumberUtil.round(nabcen*(1+pdv/100),2), "cenovnik", "PRODCENA", " where SKLAID=4 AND NOMENID=? ", paramsUpdate);
            }
            // Under city, unless the per-company add-on text is "NIV", the first warehouse linked
            // through VEZNOID gets the gross price rounded up to one decimal.
            if (Dodatak.city() && !Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("NIV")) {
                double nabcen_maloprodja = 0;
                nabcen_maloprodja = nabcen+(pdv*nabcen)/100;
                // setScale(1, 0) uses rounding mode 0 (ROUND_UP, away from zero): 10.01 at 17%
                // gives 11.7117 and then 11.8.
                nabcen_maloprodja = new BigDecimal(nabcen_maloprodja).setScale(1, 0).doubleValue();
                String sqlQuery = "SELECT ID, VRSTA_SKLADISTA FROM skla WHERE VEZNOID = " + sklaid + " ORDER BY ID";
                CursorTableModel rs_sklaId = DataCollector.vratiKursorZa(sqlQuery, null);
                Procedure.upisCena(nomenid, rs_sklaId.getIntAtCol("ID"), godina, rs_sklaId.getStringAtCol("VRSTA_SKLADISTA").trim(), 0, nabcen_maloprodja, 0);
            }
        }
        // Under city or bost the header's RAZMENA is cleared after each saved line.
        if (Dodatak.city() || Dodatak.bost()) {
            ArrayList params = new ArrayList();
            params.add(prometid);
            String sqlQuery = "UPDATE promet SET RAZMENA = '' WHERE ID = ?";
            DataDoCode.izvrsiKod(sqlQuery, params);
        }
        // Under medaljon, saving in warehouse id 9 pushes the net and gross prices to every
        // warehouse of type "M" with TIP_SKLADISTA 1.
        if (Dodatak.medaljon() && sklaid==9){
            ArrayList paramsUpdate = new ArrayList();
            paramsUpdate.add(nomenid);
            // Warehouses of that kind with no cenovnik row for the article first get one with zero
            // prices, so the two updates below have a row to change.
            String sql1="SELECT ID FROM skla WHERE VRSTA_SKLADISTA='M' AND TIP_SKLADISTA=1 AND ID NOT IN(SELECT SKLAID FROM cenovnik WHERE NOMENID=?)";
            rs = DataCollector.vratiKursorZa(sql1, paramsUpdate);
            for(int i=0;i<rs.getRowCount();i++){
                int sklaid=rs.getIntAtCol(i, "ID");
                paramsUpdate = new ArrayList();
                paramsUpdate.add(sklaid);
                paramsUpdate.add(nomenid);
                String  upisCenovnik="insert into cenovnik(SKLAID,NOMENID,NABCENA,PRODCENA) VALUES ("+sklaid+","+nomenid+",0,0)";
                DataDoCode.izvrsiKod(upisCenovnik);
            }
            
            paramsUpdate = new ArrayList();
            paramsUpdate.add(nomenid);
            IzmjenaPoljaZaDokument.izmjeniPolje(nabcen, "cenovnik", "NABCENA", " where SKLAID IN(SELECT ID FROM skla WHERE VRSTA_SKLADISTA='M' AND TIP_SKLADISTA=1) AND NOMENID=? ", paramsUpdate);
            IzmjenaPoljaZaDokument.izmjeniPolje(maloprodajnaCijena, "cenovnik", "PRODCENA", " where SKLAID IN(SELECT ID FROM skla WHERE VRSTA_SKLADISTA='M' AND TIP_SKLADISTA=1) AND NOMENID=? ", paramsUpdate);


            
        }
            return result;
    }

    /**
     * Deletes the current line and, with "Izm. cene" on, restores the old price in the price list.
     * The line is first written with SIFKOR set to Procedure.kor_javna and then deleted, so the
     * row carries that user code when it is removed. It returns the delete result.
     */
    public boolean brisanje() {
        boolean result = false;
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        dodajUpis("SIFKOR", Procedure.kor_javna);
        result = insertTab("promets");
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        result = deleteTab("promets");
        if(izmCijene){
            // The old price and the old struck-out price go back into this warehouse's price list.
            Procedure.upisCena(nomenid, sklaid, godina, txtSifrasVrsta.getText().trim(), 0, stara, 0, staraObrisanaCijena);
            SystemOut.println("stara ooo "+staraObrisanaCijena);
            // Under city the linked warehouse gets the old gross price, rounded up to one decimal
            // as in upis.
            if (Dodatak.city()) {
                double stara_maloprodaja = 0;
                stara_maloprodaja = stara+(pdv*stara)/100;
                stara_maloprodaja = new BigDecimal(stara_maloprodaja).setScale(1, 0).doubleValue();
                String sqlQuery = "SELECT ID, VRSTA_SKLADISTA FROM skla WHERE VEZNOID = " + sklaid + " ORDER BY ID";
                CursorTableModel rs_sklaId = DataCollector.vratiKursorZa(sqlQuery, null);
                Procedure.upisCena(nomenid, rs_sklaId.getIntAtCol("ID"), godina, rs_sklaId.getStringAtCol("VRSTA_SKLADISTA").trim(), 0, stara_maloprodaja, 0, staraObrisanaCijena);
            }
            // Under medaljon in warehouse id 9 the old net price and its gross value go back to
            // all "M" warehouses with TIP_SKLADISTA 1.
            if (Dodatak.medaljon() && sklaid==9){
                ArrayList paramsUpdate = new ArrayList();
                paramsUpdate.add(nomenid);
                IzmjenaPoljaZaDokument.izmjeniPolje(stara, "cenovnik", "NABCENA", " where SKLAID IN(SELECT ID FROM skla WHERE VRSTA_SKLADISTA='M' AND TIP_SKLADISTA=1) AND NOMENID=? ", paramsUpdate);
                IzmjenaPoljaZaDokument.izmjeniPolje(NumberUtil.round((stara+(stara*pdv)/100),2), "cenovnik", "PRODCENA", " where SKLAID IN(SELECT ID FROM skla WHERE VRSTA_SKLADISTA='M' AND TIP_SKLADISTA=1) AND NOMENID=? ", paramsUpdate);
                SystemOut.println("uuuuuuuuuuuuuuu "+maloprodajnaCijena);
            }
        }
        if (Dodatak.city() || Dodatak.bost()) {
            ArrayList params = new ArrayList();
            params.add(prometid);
            String sqlQuery = "UPDATE promet SET RAZMENA = '' WHERE ID = ?";
            DataDoCode.izvrsiKod(sqlQuery, params);
        }    
        return result;

    }

    /**
     * After a successful save or delete, it reloads the list and totals and clears the line and
     * article fields. It then proposes the next free Rbr and puts focus on it.
     */
    public void posleUspeleAkcije() {
        mdlSpisak.requery();
        podesiSaldo();
        stavkaPronadjena = false;
        naEkranStavku();
        spoljnaPronadjena = false;
        naEkranTab2();
        txtNabcenReadOnly.setBackground(pozadina);
        unosIspravanDo(txtRbr);
        SwingUtil.setFocusTo(txtRbr, true);
    }

    /**
     * Selecting a list row puts its Rbr in the Rbr field. In edit mode focus goes to the article
     * field; otherwise the line is loaded at once as if that field had been left. Either way the
     * article data is reloaded.
     */
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if (aEditMode)
            SwingUtil.setFocusTo(txtBar, true);
        else
            CitanjaPoRbrListener.odreagujZa(txtBar);
        CitanjaPoTab2Listener.odreagujZa(txtKol);
    }

    /**
     * Reads the line for the current header and Rbr into the fields, then looks up the article
     * code from the line's nomen id. Missing values become 0.
     */
    public boolean citanjeStavke() {
        saEkrana();
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        CursorTableModel rs = readTab("promets");
        stavkaPronadjena = !rs.isEmpty();
        nomenid = (stavkaPronadjena) ? rs.getIntAtCol("NOMENID") : 0;
        kol = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL") : 0;
        stara = (stavkaPronadjena) ? rs.getDoubleAtCol("STARA") : 0;
        if (Dodatak.medaljon())
            razcen = (stavkaPronadjena) ? rs.getDoubleAtCol("RAZCEN") : 0;
        nabcen = (stavkaPronadjena) ? rs.getDoubleAtCol("NABCEN") : 0;
        
        // Difference is rounded with the same decimal rule as the price fields.
        malcen = NumberUtil.round((stavkaPronadjena) ? rs.getDoubleAtCol("MALCEN") : 0, (Dodatak.pass() ? 6 : (opcijaZaokruzivanjeViseDecimala ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 3)));
        
        pdv = (stavkaPronadjena) ? rs.getDoubleAtCol("PDV") : 0;
        izpdv = (stavkaPronadjena) ? rs.getDoubleAtCol("IZPDV") : 0;
        SystemOut.println("citanjeStavke + malcen2 " + malcen);
        // Amount shown is IZNMALD less IZNOSRAB.
        prodiznos = (stavkaPronadjena) ? NumberUtil.round(rs.getDoubleAtCol("IZNMALD") - rs.getDoubleAtCol("IZNOSRAB"), 2) : 0;
        dodajUslov("ID", nomenid);
        rs = readTab("nomen");
        sifran = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
        return stavkaPronadjena;
    }

    /**
     * Loads the article, its tax rate, its stock in this warehouse and its current prices. It
     * reports success even when the article or tax row is missing, because spoljnaPronadjena is
     * forced true at the end.
     */
    public boolean citanjeTab2() {
        saEkrana();
        int bojaSifra = 0;
        // An existing line supplies its own nomen id; for a new line the id is resolved from the
        // typed article text.
        dodajUslov("ID", (stavkaPronadjena) ? nomenid : Procedure.nadjiNomenId(bar));
        CursorTableModel rs = readTab("nomen");
        spoljnaPronadjena = !rs.isEmpty();
        jm = (spoljnaPronadjena) ? rs.getStringAtCol("JM") : "";
        porezid = (spoljnaPronadjena) ? rs.getIntAtCol("POREZID") : 0;
        nomenNaziv = (spoljnaPronadjena) ? rs.getStringAtCol("NAZIV") : "";
        sifran = (spoljnaPronadjena) ? rs.getIntAtCol("SIFRA") : 0;
        nomenid = (spoljnaPronadjena) ? rs.getIntAtCol("ID") : 0;
        kompak = (spoljnaPronadjena) ? rs.getIntAtCol("KOMPAK") : 0;
        // Under trend the article field is replaced by the catalogue number.
        if(Dodatak.trend()){
            bar = (spoljnaPronadjena) ? rs.getStringAtCol("KATBROJ") : "";
            txtBar.setText(""+bar);
        }
        // Under leon the displayed name gets the colour (opisn) and size (velicina) names
        // appended.
        if (Dodatak.leon()){
            int velicinaSifra = (spoljnaPronadjena) ? rs.getIntAtCol("VELICINA") : 0;
            bojaSifra = (spoljnaPronadjena) ? rs.getIntAtCol("OPISN") : 0;
            dodajUslov("SIFRA", velicinaSifra);
            CursorTableModel rs_velicina = readTab("velicina");
            String velicina = !rs_velicina.isEmpty() ? rs_velicina.getStringAtCol("NAZIV") : "";
            dodajUslov("SIFRA", bojaSifra);
            CursorTableModel rs_opisn = readTab("opisn");
            String boja = !rs_opisn.isEmpty() ? rs_opisn.getStringAtCol("NAZIV") : "";
            nomenNaziv+="  " + boja+"  "+velicina;
        }
        dodajUslov("ID", porezid);
        rs = readTab("porez");
        spoljnaPronadjena = !rs.isEmpty();
        pdv = (spoljnaPronadjena) ? rs.getDoubleAtCol("PROCENAT") : 0;
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina)
            dodajUslov("GODINA", godina);
        dodajUslov("NOMENID", nomenid);
        rs = readTab("lager");
        spoljnaPronadjena = !rs.isEmpty();
        // Stock is KOLUL minus KOLIZ, rounded to 3 decimals; naEkranTab2 also offers it as the
        // default quantity.
        zalihe = (spoljnaPronadjena) ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0;
        // Procedure.cenaNomen leaves the current purchase and selling prices in its static fields.
        // nabcen takes the purchase price, shown read-only, and stara takes the selling price as
        // the old price.
        Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
        nabcen = Procedure.pom_nabavna_cena;
        stara = Procedure.pom_prodajna_cena;
        staraObrisanaCijena = Procedure.pom_prodajna_obrisana_cena;
        spoljnaPronadjena = true;
        return spoljnaPronadjena;
    }

    /**
     * Shows the loaded line, or clears the line fields when none was found.
     */
    public void naEkranStavku() {
        SystemOut.println("naEkran + rbr "+rbr);
        txtSifran.setText((stavkaPronadjena) ? "" + sifran : "");
        // When potvrda.odreaguj is false, the article text is left as typed once and the flag is
        // set back to true.
        if(potvrda.odreaguj)
            txtBar.setText((stavkaPronadjena) ? "" + sifran : "");
        else
            potvrda.odreaguj=true;
        txtKol.setText((stavkaPronadjena) ? "" + kol : "");
        txtProdiznos.setText((stavkaPronadjena) ? "" + prodiznos : "");
        // Unit amount is amount over quantity, e.g. 10.00 / 4 = 2.5.
        txtProdcena.setText((stavkaPronadjena) ? "" + NumberUtil.round((prodiznos/kol),3) : "");
        txtMalcen.setText((stavkaPronadjena) ? "" + NumberUtil.round(malcen, Dodatak.pass()?6:(opcijaZaokruzivanjeViseDecimala? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA):3)) : "");
        txtStara.setText((stavkaPronadjena) ? "" + stara : "");
        txtNabcen.setText((stavkaPronadjena) ? "" + nabcen : "");
        if (Dodatak.medaljon()) {
            txtRazcen.setText((stavkaPronadjena) ? "" + razcen : "");

            // Gross price shown is net plus tax: 12.00 at 17 gives 14.04.
            txtMaloprodajnaCijena.setText((stavkaPronadjena) ? "" + (NumberUtil.round(nabcen + (nabcen*pdv)/100, 2)) : "");
        }

        txtPdv.setText((stavkaPronadjena) ? "" + pdv : "");
        txtIzPdv.setText((stavkaPronadjena) ? "" + izpdv : "");
        SystemOut.println("naEkran + malcen " + malcen);
    }

    /**
     * Shows the article data from citanjeTab2 and prefills the quantity with the current stock,
     * selected so typing replaces it.
     */
    public void naEkranTab2() {
        txtStara.setText((spoljnaPronadjena) ? "" + stara : "");
        txtSifranNatpis.setText((spoljnaPronadjena) ? "" + nomenNaziv : "");
        txtSifranKompak.setText((spoljnaPronadjena) ? "" + kompak : "");
        txtSifranJedMj.setText((spoljnaPronadjena) ? "" + jm : "");
        txtPdv.setText((spoljnaPronadjena) ? "" + pdv : "");
        txtZalihe.setText((spoljnaPronadjena) ? "" + zalihe : "");
        if (Dodatak.medaljon())
            txtRazcen.setText((spoljnaPronadjena) ? "" + razcen : "");
        txtNabcenReadOnly.setText((spoljnaPronadjena) ? "" + nabcen : "");
        txtSifran.setText((spoljnaPronadjena) ? "" + sifran : "");
        txtKol.setText((spoljnaPronadjena) ? "" + zalihe : "");
        txtKol.selectAll();
    }

    /**
     * Deletes every line of the loaded header, restoring old prices first when "Izm. cene" is on.
     * Each line is written with SIFKOR kor_javna before its delete, as in brisanje. It returns
     * false when the header has no lines, otherwise the result of the last delete. Only promets
     * rows are removed here.
     */
    public boolean brisanjeDok() {
        int rbrW = 0;
        int sifranW = 0;
        double staraW =0;
        double staraObrisanaW =0;
        double nabcenW =0;

        dodajUslov("PROMETID",prometid);
        CursorTableModel rs = readTab("promets");
        boolean result = !rs.isEmpty();

        if (!result)
            return false;

        Vector<String> kolone = new Vector<String> ();
        kolone.add("RBR");
        kolone.add("NABCEN");

        CursorTableModel pom_brisi = new CursorTableModel(kolone);

        for(int i=0;i<rs.getRowCount();i++){
            rbrW = (result) ? rs.getIntAtCol(i,"RBR") : 0;

            sifranW = (result) ? rs.getIntAtCol(i,"NOMENID") : 0;

            nabcenW = (result) ? rs.getDoubleAtCol(i,"NABCEN") : 0;

            staraW = (result) ? rs.getDoubleAtCol(i,"STARA") : 0;

            if (Dodatak.x_sport() || Opcija.vrednostInt(Opcija.WEB_SHOP)==4)
                staraObrisanaW=(result) ? rs.getDoubleAtCol(i,"STARAOBRISANA") : 0;
            
            // Per line, the stored old price goes back to this warehouse. The city and medaljon
            // linked-warehouse updates mirror brisanje, with the tax rate read from each line's
            // POREZID.
            if(izmCijene) {
                Procedure.upisCena(sifranW, sklaid, godina, txtSifrasVrsta.getText().trim(), 0, staraW, 0, staraObrisanaW);
                if (Dodatak.city()) {
                    dodajUslov("ID",rs.getIntAtCol(i,"POREZID"));
                    CursorTableModel rsPorez = readTab("porez");
                    pdv = !rsPorez.isEmpty() ? rsPorez.getDoubleAtCol("PROCENAT") : 0;
                    double stara_maloprodaja = 0;
                    stara_maloprodaja = staraW+(pdv*staraW)/100;
                    // Rounds up to one decimal, same as in upis.
                    stara_maloprodaja = new BigDecimal(stara_maloprodaja).setScale(1, 0).doubleValue();
                    String sqlQuery = "SELECT ID, VRSTA_SKLADISTA FROM skla WHERE VEZNOID = " + sklaid + " ORDER BY ID";
                    CursorTableModel rs_sklaId = DataCollector.vratiKursorZa(sqlQuery, null);
                    Procedure.upisCena(sifranW, rs_sklaId.getIntAtCol("ID"), godina, rs_sklaId.getStringAtCol("VRSTA_SKLADISTA").trim(), 0, stara_maloprodaja, 0, staraObrisanaW);
                }
                if (Dodatak.medaljon() && sklaid == 9) {
                    dodajUslov("ID",rs.getIntAtCol(i,"POREZID"));
                    CursorTableModel rsPorez = readTab("porez");
                    pdv = !rsPorez.isEmpty() ? rsPorez.getDoubleAtCol("PROCENAT") : 0;
                    ArrayList paramsUpdate = new ArrayList();
                    paramsUpdate.add(sifranW);
                    IzmjenaPoljaZaDokument.izmjeniPolje(staraW, "cenovnik", "NABCENA", " where SKLAID IN(SELECT ID FROM skla WHERE VRSTA_SKLADISTA='M' AND TIP_SKLADISTA=1) AND NOMENID=? ", paramsUpdate);
                    IzmjenaPoljaZaDokument.izmjeniPolje(NumberUtil.round((staraW + (staraW * pdv) / 100), 2), "cenovnik", "PRODCENA", " where SKLAID IN(SELECT ID FROM skla WHERE VRSTA_SKLADISTA='M' AND TIP_SKLADISTA=1) AND NOMENID=? ", paramsUpdate);
                }
            }
            Vector red = new Vector();
            red.add(rbrW);
            red.add(nabcenW);
            pom_brisi.addRow(red);
            dodajUslov("PROMETID",prometid);
            dodajUslov("RBR",rbrW);
            dodajUpis("SIFKOR",Procedure.kor_javna);
            result = insertTab("promets");
            dodajUslov("PROMETID",prometid);
            dodajUslov("RBR",rbrW);
            result = deleteTab("promets");
        }

        // Clears the line fields and reloads the article part afterwards.
        stavkaPronadjena = false;
        naEkranStavku();
        CitanjaPoTab2Listener.odreagujZa(txtKol);

        return result;
        
    }

    /**
     * Reloads the header so a deleted or missing document is not offered; after confirmation the
     * base class performs the delete and focus returns to the document number.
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
     * Totals the list's tax and difference columns. For "M" and "Q" warehouses the tax is first
     * taken out of the difference total and then added back, so the total equals the rounded
     * difference sum. Example: differences 117.00 and tax 17.00 give net 100.00 and total 117.00.
     */
    public void podesiSaldo() {
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(mdlSpisak, new String[]{"IZNOS_POREZA","IZNOS_RAZLIKE"});

        double saldovrednost = NumberUtil.round(saldaKolona.get("IZNOS_RAZLIKE"), 2);

        double saldopdv = NumberUtil.round(saldaKolona.get("IZNOS_POREZA"), 2);

        if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
            saldovrednost = NumberUtil.round(saldovrednost - saldopdv, 2);
        }

        double zaplacanje = NumberUtil.round(saldovrednost + saldopdv, 2);
        txtSaldopdv.setText("" + saldopdv);
        txtZaplacanje.setText("" + zaplacanje);
        super.podesiSaldo();
    }

    /**
     * On closing, city marks the header for exchange ('P') unless it holds 'Z'. Then the kontrola
     * rows for this computer, vrprom and year with DOK not 0 are deleted.
     */
    public void onClose() {
        if (Dodatak.city()) {
            saEkrana();
            ArrayList params = new ArrayList();
            params.add(sklaid);
            params.add(vrprom);
            params.add(dok);
            params.add(prsid);
            String sqlQuery = "SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?";
            CursorTableModel rs_provjera = DataCollector.vratiKursorZa(sqlQuery, params);
            if (!rs_provjera.isEmpty() && !rs_provjera.getStringAtCol("RAZMENA").equals("Z")) {
                DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            }
        }
        
        // The warehouse condition is added only when TRIGEMA is off and its numeric value is 2012.
        if( !Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA)==2012)
            dodajUslov("SKLAID", this.sklaid);
        if (Opcije.viseGodina)
            dodajUslov("GODINA", this.godina);
        dodajUslov("VRPROM", this.vrprom);
        dodajUslov("SIFKOR", Procedure.computername);
        dodajUslov("DOK <> ", 0);
        deleteTab("kontrola");
    }

}
