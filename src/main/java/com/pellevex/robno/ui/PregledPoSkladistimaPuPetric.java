/*
 * Builds a Swing report frame that totals transfer-note quantities per warehouse and article for
 * one transaction type within a date range. saEkrana copies the entered values into fields, and
 * unosIspravanDo checks them in screen order. printPressed then builds a grouped MySQL query whose
 * placeholders are bound from those same fields. The result fills pom_kartica, which
 * configureTablePrometi shows in tblSpisak and PripremiReport prepares for the report of the
 * pressed button. An Opcija setting decides whether the exchange-state field exists, and every use
 * of that field is guarded by the same flag.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Implementacija frame-a za izvjestavanje - pregled prenosnica po skladistima.
 */
public class PregledPoSkladistimaPuPetric extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;

    // Objekti za unos skladista i prenosnog skladista:
    private int godina = 0;
    private JTextField txtSifras; // sifra skladista
    private JTextField txtSifrasNatpis; // naziv skladista
    private JTextField txtSifrasVrsta; //
    private JTextField txtSifrasPrs; // sifra prenosnog skladista
    private JTextField txtSifrasPrsNatpis; // naziv prenosnog skladista
    private JTextField txtSifrasPrsVrsta; //

    // Objekti za unos artikala, vrste prometa i datuma:
    private JTextField txtBarOd; // bar kod artikla od
    private JTextField txtSifranOd; // sifra artikla od
    private JTextField txtSifranOdNatpis; // naziv artikla od
    private JTextField txtBarDo; // bar kod artikla do
    private JTextField txtSifranDo; // sifra artikla do
    private JTextField txtSifranDoNatpis; // naziv artikla do
    private JTextField txtVrprom ; // vrsta prometa
    private JTextField txtVrpromNatpis; // vrsta prometa naziv
    private JTextField txtDatumOd; // datum od
    private JTextField txtDatumDo; // datum do
    private JTextField txtRazmena; // razmena

    // Objekti za unos opcija:
    private JRadioButton radioDpo;
    private JRadioButton radioDpor;

    /**
     * Zero means no warehouse filter: printPressed then leaves out both the S.SIFRA condition and
     * its bound value.
     */
    private int sifras = 0;
    private String nazivSkla = "";
    /**
     * Zero is rejected by unosIspravanDo before any report runs, so printPressed normally always
     * filters on PRS.SIFRA.
     */
    private int sifrasPrs = 0;
    private String nazivPrs = "";
    /**
     * Filled by unosIspravanDo from the article found for the "from" bar code, or from the code's
     * numeric value when no article matches.
     */
    private int sifranOd = 0;
    private String barOd = "";
    /**
     * When zero, printPressed drops the N.SIFRA BETWEEN range, so an empty "to" bar code disables
     * the article range even if "from" is set.
     */
    private int sifranDo = 0;
    private String barDo = "";
    /**
     * Null when the field is empty, because saEkrana passes the text through TextUtil.nullIfEmpty.
     */
    private String vrprom = "";
    /**
     * Only read from the screen when the exchange option is on; "N" is turned into a test for an
     * empty RAZMENA rather than a bound value.
     */
    private String razmena = "";
    private int sklaid;
    /**
     * The last bar code already looked up, so unosIspravanDo queries the article table again only
     * when the entered code changes.
     */
    private String barOdStari = "";
    private String barDoStari = "";
    private Date datumOd = null;
    private Date datumDo = null;
    /**
     * True only when the PUMPA_BOSS option is on with a value above zero; it decides whether
     * txtRazmena is created, laid out, read and used in the query.
     */
    private boolean opcijaPumpaBossDvaSmjera = false;
    JLabel lblUkupno1;
    JLabel lblUkupno3;

    /**
     * Pravi objekat frame-a za izvjestavanje - pregled prenosnica po skladistima.
     * 
     * @param aApp
     *            program koji poziva frame
     */
    public PregledPoSkladistimaPuPetric(Application aApp) {
        super(aApp, 500, 240);

        setTitle("Prenosnice po skladištima");

        // Assigned here rather than in the field initializer, so godina holds the company year for
        // the reports built after construction.
        godina = Procedure.godina_preduzeca;

        // Runs saEkrana and returns at once because the control is txtSifras, so this only loads
        // the initial field values without showing any message.
        unosIspravanDo(txtSifras);
        pom_kartica = new CursorTableModel();
        // Defaults for the form: transaction type PU and transfer warehouse 4; the next lookup
        // fills that warehouse's name so the field does not start empty.
        txtVrprom.setText("PU");
        txtSifrasPrs.setText("4");
        // The two conditions restrict the following readTab on skla to this company and warehouse
        // code 4; an empty result leaves the name blank.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", 4 );
        CursorTableModel rs = readTab("skla");
        String skladistePrsNatpis = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
        txtSifrasPrsNatpis.setText(skladistePrsNatpis);
        txtDatumOd.setText(Util.formatDate(new Date()));
        txtDatumDo.setText(Util.formatDate(new Date()));

        tblSpisak.setModel(pom_kartica);

        // Recomputed after the superclass constructor, because this class's field initializers run
        // once it returns and reset the flag to false.
        opcijaPumpaBossDvaSmjera = Opcija.ukljuceno(Opcija.PUMPA_BOSS) && (Opcija.vrednostInt(Opcija.PUMPA_BOSS) > 0);

        pack();
    }

    /**
     * Pravi objekte za komande.
     */
    protected void initComponents() {
        // Read here as well, since txtRazmena below is created only when the flag is true.
        opcijaPumpaBossDvaSmjera = Opcija.ukljuceno(Opcija.PUMPA_BOSS) && (Opcija.vrednostInt(Opcija.PUMPA_BOSS) > 0);

        // Each code field gets a validation listener and a listener that fills the read-only name
        // field from SKLA by SIFRA. F-key browsing is limited to this company's warehouses.
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(300);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(27);

        txtSifrasPrs = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifrasPrs.addFocusListener(new ProveraUnosaListener(this));
        txtSifrasPrs.setDocument(new NumberDocument(3));
        txtSifrasPrsNatpis = SwingUtil.createReadOnlyTextField(300);
        txtSifrasPrs.addFocusListener(new NazivPoKljucuListener(txtSifrasPrs, txtSifrasPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifrasPrs.addKeyListener(new BrowseListener(txtSifrasPrs, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));
        txtSifrasPrsVrsta = SwingUtil.createReadOnlyTextField(27);

        // Bar code fields accept text up to the StringDocument limit; the matching code and name
        // fields are read-only and are filled by unosIspravanDo.
        txtBarOd = SwingUtil.createSelectAllTextField(90, true);
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument(new StringDocument(16));
        KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);

        txtSifranOd = SwingUtil.createReadOnlyTextField(40);
        txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(185);

        txtBarDo = SwingUtil.createSelectAllTextField(90, true);
        txtBarDo.addFocusListener(new ProveraUnosaListener(this));
        txtBarDo.setDocument(new StringDocument(16));
        KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);

        txtSifranDo = SwingUtil.createReadOnlyTextField(40);
        txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(185);

        txtVrprom = SwingUtil.createSelectAllTextField(30, true);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));

        // txtRazmena stays null when the option is off, so saEkrana and layoutComponentsCenter
        // guard their use of it with the same flag.
        if (opcijaPumpaBossDvaSmjera) {
            txtRazmena = SwingUtil.createSelectAllTextField(30, true);
            txtRazmena.setDocument(new StringDocument(1, true));
            txtRazmena.addFocusListener(new ProveraUnosaListener(this));
        }

        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(221);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));

        txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

        // The per-date-of-invoice option starts selected, so printPressed filters on P.DPOR unless
        // the user picks the document date.
        radioDpo = SwingUtil.createJRadioButton("Po datumu dokumenta", false);
        radioDpor = SwingUtil.createJRadioButton("Po datumu računa", true);
    }

    /**
     * Pravi kontejner za komande levo.
     */
    protected void layoutComponentsWest(Container aContainer) {
        // Groups the two date options so that only one can be selected; printPressed reads
        // radioDpor to pick the date column.
        JPanel panelOpcije = createGridPane(1, 1);

        ArrayList<JRadioButton> nizOpcija = new ArrayList<>();
        nizOpcija.add(radioDpo);
        nizOpcija.add(radioDpor);
        panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 2, 1));
        aContainer.add(panelOpcije);
    }

    /**
     * Pravi komande za izvestaje.
     */
    protected void layoutComponentsEast(Container aContainer) {
        // Each button passes a report name that printPressed matches to choose its grouping and
        // sign filter; the empty label only adds a gap between the two pairs.
        JPanel panelIzvjestaj = createGridPane(0, 1);

        panelIzvjestaj.add(createButton(new DoActionMreza(this, "Narudžebe po skladištima", "IzvPrenosniceArtikliDan")));
        panelIzvjestaj.add(createButton(new DoActionMreza(this, "Narudžebe ukupno", "IzvPrenosniceArtikliTotal")));
        panelIzvjestaj.add(SwingUtil.createJLabel("", 85));
        panelIzvjestaj.add(createButton(new DoActionMreza(this, "Povrat po skladištima", "IzvPrenosnicePovratDan")));
        panelIzvjestaj.add(createButton(new DoActionMreza(this, "Povrat ukupno", "IzvPrenosnicePovratTotal")));


        aContainer.add(panelIzvjestaj);
    }

    /**
     * Pravi reportsku tabelu na osnovu datog filtera.
     * 
     * @param aControl
     *            komanda za koju je vezan
     * @param aName
     *            naziv izvestaja
     * @param aReport
     *            naziv reporta
     */
    @Override
    public void printPressed(Component aControl, String aName,
            String aReport) {
        // aControl is the pressed button, which matches none of the early returns in
        // unosIspravanDo, so every field is checked before any query is built.
        if (!unosIspravanDo(aControl)){
            return;
        }

        String ulazna_vrijednost = "";
        String izlazna_vrijednost = "";
        String orderBy = "";
        String sql = "";
        String vrsta = "";
        // Issue reports keep only positive quantities; the two return reports below switch this to
        // negative ones.
        String where_kol_pu_ot	= "PS.KOL > 0" ;

        // Picks which date column the BETWEEN range applies to: invoice date when radioDpor is
        // selected, otherwise document date.
        String opcije_datum = radioDpor.isSelected() ? " P.DPOR " : " P.DPO ";
        paramsMap = new HashMap<String, Object>();
        
        // za ispis u izvjestajima parametre obavezno punim sa paramsMap.put
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_prs", sifrasPrs); 
        paramsMap.put("naziv_prs", nazivPrs);
        paramsMap.put("sifra_skla", sifras); 
        paramsMap.put("naziv_skla", nazivSkla);
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));

        // The per-warehouse reports group by S.SIFRA as well, giving one row per warehouse, type,
        // transfer warehouse and article. The total reports drop it and sum across warehouses.
        if (aReport.equalsIgnoreCase("IzvPrenosniceArtikliDan")) {
            orderBy = " GROUP BY S.SIFRA,P.VRPROM,PRS.SIFRA,N.SIFRA ";
        }
        
        if (aReport.equalsIgnoreCase("IzvPrenosniceArtikliTotal")) {
            orderBy = " GROUP BY P.VRPROM,PRS.SIFRA,N.SIFRA ";
        }
        
        if (aReport.equalsIgnoreCase("IzvPrenosnicePovratDan")) {
            orderBy = " GROUP BY S.SIFRA,P.VRPROM,PRS.SIFRA,N.SIFRA ";
            where_kol_pu_ot	= "PS.KOL < 0" ;
        }
        
        if (aReport.equalsIgnoreCase("IzvPrenosnicePovratTotal")) {
            orderBy = " GROUP BY P.VRPROM,PRS.SIFRA,N.SIFRA ";
            where_kol_pu_ot	= "PS.KOL < 0" ;
        }

        // kol_a sums quantities for sides other than I, N and F, and kol_b for sides other than U,
        // N and F. PS.KOL-PS.KOL adds zero, and KOEF -1 flips the sign. Example: KOL 5, STRANA U,
        // KOEF -1 gives -5 in kol_a and 0 in kol_b, so KOLICINA = -5.
        String kol_a = "SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
        String kol_b = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";

        // The value columns use the same scheme on PS.IZNMALD; VRIJEDNOST is the incoming sum
        // minus the outgoing sum.
        ulazna_vrijednost = "SUM(IF(V.STRANA='I',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
        izlazna_vrijednost = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";

        String kol_ab = kol_a + "-" + kol_b;
        String ukupnavrijednost = ulazna_vrijednost + "-"+izlazna_vrijednost;


        // Values are added in the same order as the ? markers in the WHERE clause below: company,
        // warehouse, transfer warehouse, year, transaction type, article range, dates, then the
        // exchange state (N, not exported, binds nothing: it tests for an empty RAZMENA). Each
        // optional value must be added under the same condition that adds its marker.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Procedure.sifra_preduzeca);
        if (!(sifras == 0)) {
            params.add(sifras);
        }
        if (!(sifrasPrs == 0)) {
            params.add(sifrasPrs);
        }
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        if (!(vrprom == null)) {
            params.add(vrprom);
        }
        if (!(sifranDo == 0)) {
            params.add(sifranOd);
            params.add(sifranDo);
        }
        params.add(datumOd);
        params.add(datumDo);
        if (opcijaPumpaBossDvaSmjera) {
            // "N" binds nothing because the WHERE clause below tests for an empty RAZMENA for it;
            // any other letter is bound as a value.
            if (razmena != null && !razmena.equalsIgnoreCase("N")) {
                params.add(razmena);
            }
        }

        // The outer query numbers the grouped rows through the @b variable, which the derived
        // table b resets to zero. Only the listed columns reach the table and the report.
        sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SKLA,T.NAZIV_SKLADISTA,T.VRSTA,T.PRS,T.DATUM,T.SIFRAN,T.ARTIKAL,T.KOLICINA";
        sql += " FROM (SELECT @b:=0)b, ";

        // The inner query joins each transfer note to its items, articles, both warehouses,
        // partner, place and transaction type. The alias T is what the outer SELECT reads from.
        sql += "(SELECT P.DPOR AS DATUM_RAC,P.DPO AS DATUM,S.SIFRA SKLA,S.NAZIV NAZIV_SKLADISTA,P.DOK,P.VRPROM VRSTA,P.OPIS,";
        sql += ulazna_vrijednost + "VRED_UL," + izlazna_vrijednost + "VRED_IZ,";
        sql += "N.SIFRA SIFRAN,N.NAZIV ARTIKAL,("+ kol_ab +") as KOLICINA," + vrsta;
        sql += "PS.MALCEN AS CIJENA," + "(" + ukupnavrijednost + ")" + " AS VRIJEDNOST,S.NAZIV SKLA_NAZ, PRS.SIFRA PRS, ";
        sql += "(K.NAZIV)K_NAZIV,(M.NAZIV)MJESTO,";
        sql += " V.STRANA, V.KOEF ";

        sql += " from (select @a:=0)a,promet as P ";
        sql += " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID";
        sql += " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID";
        sql += " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID";
        sql += " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID ";
        sql += " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID ";
        sql += " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA ";
        sql += " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA ";



        // Optional conditions appear only for nonzero warehouse codes, the multi-year setting, a
        // nonzero article "to" code and the exchange option. This keeps the order of ? markers
        // equal to the order of params.
        sql += "where S.SIFRAP = ?" + (sifras == 0 ? "" : " AND S.SIFRA = ? ") + (sifrasPrs == 0 ? ""
                : " AND PRS.SIFRA = ? ")  + (!Opcije.viseGodina ? "" : " AND P.GODINA=? ") +
                " AND P.VRPROM = ? AND " + where_kol_pu_ot + (sifranDo == 0 ?  ""
                : " AND N.SIFRA BETWEEN ? AND ? ") + " AND (" + opcije_datum + " BETWEEN ? and ? )" + (opcijaPumpaBossDvaSmjera && razmena != null
                ? (razmena.equalsIgnoreCase("N") ? " AND P.RAZMENA = '' " : " AND P.RAZMENA = ? ") : "") + orderBy;

        sql += ")T";

        // Runs the query with the bound params; the result replaces pom_kartica, which the table
        // and the report both use.
        pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ",sql, params);

        report = aReport;
        // The title comes from the report name and button label and is also passed to the report
        // as izv_naslov.
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);

        configureTablePrometi();

        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

        // The superclass call comes last, after the report data and parameters have been prepared.
        super.printPressed(aControl, aName, aReport);
    }

    /**
     * Podesava izgled reportske tabele.
     */
    protected void configureTablePrometi() {
        // A result with no columns leaves the previous table model in place.
        if( pom_kartica.getColumnCount() == 0 ) return;
        tblSpisak.setModel(pom_kartica);
        // Row height scales with Procedure.fh; for example, fh 1.2 gives (int)(25 * 1.2) = 30
        // pixels.
        tblSpisak.setRowHeight((int) (25f*Procedure.fh));

        //********podesavanje kolona prometi***************************************//
        SystemOut.println("došlo***************" + report.contains("IzvPrenosniceArtikliDan"));

        //RBR
        SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 85);
        // Columns are looked up by the aliases chosen in the outer SELECT of printPressed, so
        // renaming an alias there requires the same change here.
        SwingUtil.setColumn(tblSpisak, "SKLA", 30, 80, 95);
        SwingUtil.setColumn(tblSpisak, "NAZIV_SKLADISTA", 30, 200, 250);
        SwingUtil.setColumn(tblSpisak, "VRSTA", 30, 70, 85);
        SwingUtil.setColumn(tblSpisak, "PRS", 30, 80, 95);
        //DATUM
        SwingUtil.setColumn(tblSpisak, "DATUM", 70, 100, 120);
        SwingUtil.setColumn(tblSpisak, "SIFRAN", 30, 90, 110);
        SwingUtil.setColumn(tblSpisak, "ARTIKAL", 70, 330, 380);
        SwingUtil.setColumn(tblSpisak, "KOLICINA", 70, 130, 160);
            
    }

    @Override
    public void saEkrana() {
        // Unparsable or empty codes become 0, which later means "no filter" for the warehouse and
        // article range.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        sifrasPrs = NumberUtil.strToIntDef(txtSifrasPrs.getText().trim(), 0);
        // An empty bar code is stored as "0", so the article code derived from it in
        // unosIspravanDo is also 0.
        barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
        sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
        barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";
        sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
        vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
        // An unparsable date is checked against null in unosIspravanDo before any report runs.
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        if (opcijaPumpaBossDvaSmjera) {
            razmena = TextUtil.nullIfEmpty(txtRazmena.getText().trim());
        }
    }

    /**
     * Validira uneseni podatak iz dijaloga za <code>Frame</code>
     * 
     * @param aControl
     *            komanda do koje se uneseni podatak validira.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Validation is staged in screen order: each check runs only if the control being
        // validated comes later. Returning true on reaching aControl lets a focus change validate
        // only the fields above it.
        saEkrana();

        if (aControl == txtSifras) {
            return true;
        }
        // A nonzero code with an empty name field means the name lookup found no warehouse under
        // that code.
        if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // Loads the warehouse name into nazivSkla for the report parameters; with code 0 the
        // lookup normally finds nothing and the name stays empty.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        nazivSkla = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";

        if (aControl == txtSifrasPrs) {
            return true;
        }
        if (sifrasPrs == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru prenosnog skladišta");
            SwingUtil.setFocusTo(txtSifrasPrs, true);
            return false;
        }
        if (sifrasPrs != 0 && txtSifrasPrsNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom");
            SwingUtil.setFocusTo(txtSifrasPrs, true);
            return false;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifrasPrs);
        CursorTableModel rs1 = readTab("skla");
        nazivPrs = !rs1.isEmpty() ? rs1.getStringAtCol("NAZIV") : "";

        // *********************** barod od*************************//
        if (aControl == txtBarOd) {
            KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
            return true;
        }

        // With a changed code, the article is found through nadjiNomenId. If none matches, the
        // text's numeric value is used as the code. Example: "125" with no match gives sifranOd
        // 125 and an empty name.
        if (txtBarOd.getText().length() > 0) {
            if (!barOd.equalsIgnoreCase(barOdStari)) {
                barOdStari = barOd;
                dodajUslov("ID", Procedure.nadjiNomenId(barOd));
                CursorTableModel rs2 = readTab("nomen");
                boolean result = !rs2.isEmpty();

                if (result) {
                    sifranOd = result ? rs2.getIntAtCol("SIFRA") : 0;
                    txtSifranOd.setText(result ? rs2.getStringAtCol("SIFRA") : "");
                    txtSifranOdNatpis.setText(result ? rs2.getStringAtCol("NAZIV") : "");
                } else {
                    sifranOd = NumberUtil.strToIntDef(barOd, 0);
                    txtSifranOd.setText(sifranOd + "");
                    txtSifranOdNatpis.setText("");
                }
            }
        } else {
            // An empty field was stored as "0" by saEkrana, so this sets the code to 0 and clears
            // the name.
            barOdStari = barOd;
            sifranOd = NumberUtil.strToIntDef(barOd, 0);
            txtSifranOd.setText(sifranOd + "");
            txtSifranOdNatpis.setText("");
        }

        // *********************** barod do *************************//
        if (aControl == txtBarDo) {
            // On entering the "to" field, it is prefilled with the "from" code, giving a
            // one-article range unless changed.
            txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
            txtBarDo.selectAll();
            KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
            return true;
        }

        if (txtBarDo.getText().length() > 0) {
            if (!barDo.equalsIgnoreCase(barDoStari)) {
                barDoStari = barDo;
                dodajUslov("ID", Procedure.nadjiNomenId(barDo));
                CursorTableModel rs2 = readTab("nomen");
                boolean result = !rs2.isEmpty();

                if (result) {
                    sifranDo = result ? rs2.getIntAtCol("SIFRA") : 0;
                    txtSifranDo.setText(result ? rs2.getStringAtCol("SIFRA") : "");
                    txtSifranDoNatpis.setText(result ? rs2.getStringAtCol("NAZIV") : "");
                } else {
                    sifranDo = NumberUtil.strToIntDef(barDo, 0);
                    txtSifranDo.setText(sifranDo + "");
                    txtSifranDoNatpis.setText("");
                }
            }
        } else {
            barDoStari = barDo;
            sifranDo = NumberUtil.strToIntDef(barDo, 0);
            txtSifranDo.setText(sifranDo + "");
            txtSifranDoNatpis.setText("");
        }

        //**********************Naziv i sifra vrste prometa*****************************//
        if (aControl == txtVrprom) {
            // Both dates are reset to today each time the focus reaches txtVrprom.
            txtDatumOd.setText(Util.formatDate(new Date()));
            txtDatumDo.setText(Util.formatDate(new Date()));
            return true;
        }
        if (txtVrprom.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " + Nazivi.promjene(false));
            SwingUtil.setFocusTo(txtVrprom, true);            
            return false;
        }           
        if (!txtVrprom.getText().equalsIgnoreCase("PU")) { 
            txtVrprom.setText("PU");
            txtVrpromNatpis.setText("PRENOSNICA ULAZA");
            vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
            return true;
        }             

        if (aControl == txtDatumOd) {
            return true;
        }
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Uneste datum od.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        if (aControl == txtDatumDo) {
            return true;
        }
        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        // Equal dates are accepted; only a start date later than the end date is rejected.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        return true;
    }

    /**
     * Pravi kontejner za unos opcija izvestaja.
     */
    protected void layoutComponentsCenter(Container aContainer) {
        // The input rows are stacked in one column in the same order that unosIspravanDo checks
        // them.
        JPanel content = createGridPane(0, 1);
        JPanel content1 = createBorderPane();
        JPanel row = createFlowPane();

        row.add(SwingUtil.createJLabel("Skladište:", 85));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište PRS:", 85));
        row.add(txtSifrasPrs);
        row.add(txtSifrasPrsNatpis);
        row.add(txtSifrasPrsVrsta);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal od:", 85));
        row.add(txtBarOd);
        row.add(txtSifranOd);
        row.add(txtSifranOdNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal do:", 85));
        row.add(txtBarDo);
        row.add(txtSifranDo);
        row.add(txtSifranDoNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vr.prom:", 85));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 85));
        row.add(txtDatumOd);

        row.add(SwingUtil.createJLabel("do :"));
        row.add(txtDatumDo);
        content.add(row);

        // The exchange row is added only when txtRazmena was created; its label lists the accepted
        // letters.
        if (opcijaPumpaBossDvaSmjera) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Razmjena:", 85));
            row.add(txtRazmena);
            row.add(SwingUtil.createJLabel("N - NEEKSPORTOVANI, P - PRIPREMLJENI, Z - ZAVRŠENI", 85));
            content.add(row);
        }

        content1.add(content, BorderLayout.SOUTH);
        aContainer.add(content1);
    }

    /**
     * Kreira komandu za izbor stampaca.
     */
    protected void layoutComponentsSaldo(Container okvir) {
        JPanel row = createFlowPane();

        // The printer button is tied to txtSifras, passed to StampacAction along with this frame.
        row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        okvir.add(row);
    }

}
