/*
 * Builds a stock report for one warehouse, broken down by article, batch and expiry date, with
 * optional filters on brand, group, subgroup, description, article code range, batch, expiry
 * cutoff and services. saEkrana copies the form fields into the filter fields. unosIspravanDo
 * calls saEkrana, checks the fields in form order and turns entered barcodes into article codes.
 * printPressed validates the input, picks a price expression, and builds SQL whose ? placeholders
 * match a parameter list filled in the same order. It then loads the result into pom_kartica, sets
 * up the table columns, shows the total value and prepares the report. Selecting a row in edit
 * mode opens that article's card.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvjestajLagerPoArtiklimaSerija extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtBarOd;
    private JTextField txtSifranOd;
    private JTextField txtSifranOdNatpis;
    private JTextField txtBarDo;
    private JTextField txtSifranDo;
    private JTextField txtSifranDoNatpis;
    private JTextField txtPdvDN;
    private JTextField txtUsluga;
    private JTextField txtSerija;
    private JTextField txtGrupa;
    private JTextField txtGrupaNatpis;
    private JTextField txtPodgrupa;
    private JTextField txtPodgrupaNatpis;
    private JTextField txtBrend;
    private JTextField txtBrendNatpis;
    private JTextField txtOpis;
    private JTextField txtOpisNatpis;
    private JRadioButton radioProdajne;
    private JRadioButton radioNabavne;
    private JRadioButton radioProsNabavne;
    private JRadioButton radioBezNula;
    private JRadioButton radioSaNulama;

    /**
     * Filter values copied from the form by saEkrana. For the int filters, 0 means no filter; for
     * podgrupa and datumRok, null means no filter; for serija and usluga, an empty string means no
     * filter.
     */
    private int godina = 0;
    private int sifras = 0;
    private int sifranOd = 0;
    private String barOd = "";
    private int sifranDo = 0;
    private String barDo = "";
    private String usluga = "";
    /**
     * Database ID of the warehouse, set by unosIspravanDo from the skla row found for sifras. It
     * is 0 when no row matches. The article and series browses are bound with it.
     */
    private int sklaid;
    /**
     * Barcode text for which the last nomen lookup ran, so a new lookup happens only when the
     * entered text changes.
     */
    private String barOdStari = "";
    private String barDoStari = "";
    private String serija = "";
    private int brend = 0;
    private int opis = 0;
    private int grupa = 0;
    private String podgrupa;
    private Date datumRok = null;
    private JTextField txtDatumRok;
    boolean opcija_medikofarm = false;
    JLabel lblUkupno3;
    /**
     * True when the warehouse kind shown on the form is M or Q. unosIspravanDo uses it to preset
     * the tax field to D, or to N otherwise.
     */
    private boolean sklaVrstaM = false;
    private JTextField txtSaldo;

    public IzvjestajLagerPoArtiklimaSerija(Application aApp) {
        super(aApp, 980, 295);

        //Postavljamo naslov forme
        setTitle("Lager po skladištu, artiklu i seriji");
        godina = Procedure.godina_preduzeca;
        pack();
        opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
    }

    /**
     * Each code field follows one pattern. A typed Document limits the input, ProveraUnosaListener
     * ties the field to this form's input checks, NazivPoKljucuListener fills a read-only box with
     * a column found by SIFRA, and a key listener opens a browse.
     */
    protected void initComponents() {
        opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
        txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(253);
        // Two lookups are attached to the same field: NAZIV fills the name box, and
        // VRSTA_SKLADISTA fills the kind box that saEkrana reads into sklaVrstaM.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(27);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        txtBrend = SwingUtil.createSelectAllTextField(38, true, 4);
        txtBrend.setDocument(new NumberDocument(6));
        txtBrend.addFocusListener(new ProveraUnosaListener(this));
        txtBrendNatpis = SwingUtil.createReadOnlyTextField(90);
        txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
        txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));

        txtGrupa = SwingUtil.createSelectAllTextField(38, true);
        txtGrupa.setDocument(new StringDocument(6));
        txtGrupa.addFocusListener(new ProveraUnosaListener(this));
        txtGrupaNatpis = SwingUtil.createReadOnlyTextField(90);
        txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
        txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));

        txtPodgrupa = SwingUtil.createSelectAllTextField(38, true);
        txtPodgrupa.setDocument(new StringDocument(6));
        txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
        txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(90);
        txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
        txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa, application));

        txtOpis = SwingUtil.createSelectAllTextField(38, true, 4);
        txtOpis.setDocument(new NumberDocument(6));
        txtOpis.addFocusListener(new ProveraUnosaListener(this));
        txtOpisNatpis = SwingUtil.createReadOnlyTextField(90);
        txtOpis.addFocusListener(new NazivPoKljucuListener(txtOpis, txtOpisNatpis, "OPISN", "SIFRA", "NAZIV"));
        txtOpis.addKeyListener(KeyListeners.browseOpisn(txtOpis, application));

        txtBarOd = SwingUtil.createSelectAllTextField(90, true);
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument(new StringDocument(16));
        // Bound with sklaid and godina as they stand when the components are created.
        // unosIspravanDo binds the article browses again once the warehouse ID is known.
        KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);

        // Read-only: unosIspravanDo fills this code box and the name box beside it from the
        // barcode typed in txtBarOd.
        txtSifranOd = SwingUtil.createReadOnlyTextField(40);
        txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(185);

        txtBarDo = SwingUtil.createSelectAllTextField(90, true);
        txtBarDo.addFocusListener(new ProveraUnosaListener(this));
        txtBarDo.setDocument(new StringDocument(16));
        KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);

        txtSifranDo = SwingUtil.createReadOnlyTextField(40);
        txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(185);

        txtSerija = SwingUtil.createSelectAllTextField(190, true);
        txtSerija.setDocument(new StringDocument(30));
        txtSerija.addFocusListener(new ProveraUnosaListener(this));
        KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, potvrda);

        txtDatumRok = SwingUtil.createSelectAllTextField(80, true);
        txtDatumRok.setDocument(new DateDocument());
        txtDatumRok.addFocusListener(new ProveraUnosaListener(this));

        txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
        txtPdvDN.setDocument(new DaNeDocument());
        txtPdvDN.addFocusListener(new ProveraUnosaListener(this));

        txtUsluga = SwingUtil.createSelectAllTextField(25, true);
        txtUsluga.addFocusListener(new ProveraUnosaListener(this));
        // One character. printPressed only checks whether it contains U (services only) or A
        // (everything but services); any other value adds no condition.
        txtUsluga.setDocument(new StringDocument(1));

        // Sale prices and rows with zero balance are the defaults until the user changes them.
        radioProdajne = SwingUtil.createJRadioButton("Prodajne", true);
        radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);
        radioProsNabavne = SwingUtil.createJRadioButton("Pros.Nabavne", false);

        radioSaNulama = SwingUtil.createJRadioButton("Sa nulama", true);
        radioBezNula = SwingUtil.createJRadioButton("Bez nula", false);

        txtSaldo = SwingUtil.createReadOnlyTextField(105, 25, 14, 4, Color.red, Color.white);
    }

    /**
     * Price choice (sale, purchase, average purchase) goes at the top and the zero-balance choice
     * at the bottom. printPressed reads both when it builds the query.
     */
    protected void layoutComponentsWest(Container aContainer) {
        JPanel panelOpcije = createBorderPane();
        ArrayList<JRadioButton> nizOpcija = new ArrayList<>();
        nizOpcija.add(radioProdajne);
        nizOpcija.add(radioNabavne);
        nizOpcija.add(radioProsNabavne);
        panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 3, 1), BorderLayout.NORTH);
        nizOpcija = new ArrayList<>();
        nizOpcija.add(radioSaNulama);
        nizOpcija.add(radioBezNula);
        panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 2, 1), BorderLayout.SOUTH);
        aContainer.add(panelOpcije);
    }

    protected void layoutComponentsEast(Container aContainer) {
        JPanel panelIzvjestaj = createGridPane(0, 1);
        // The report name given here is the one printPressed receives as aReport.
        panelIzvjestaj.add(createButton(new DoActionMreza(this, "Lager po artiklima, serijama i rokovima", "LagerPoArtiklimaSerijaRokSaldo")));
        aContainer.add(panelIzvjestaj);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Works only in edit mode. It opens the article card for the selected row's SIFRA, passed
        // as both first and last article, in the current warehouse and year.
        if (aEditMode) {
            IzvjestajPrometKarticaArtikla form = new IzvjestajPrometKarticaArtikla(application, sifras, godina, pom_kartica.getIntAtCol(aRow, "SIFRA"), pom_kartica.getIntAtCol(aRow, "SIFRA"));
            application.showFrame(form);
        }
    }

    @Override
    protected void configureTable() {

        // Skips column setup while the model has no columns, as it does before any query has run.
        if (pom_kartica.getColumnCount() != 0) {

            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));

            SwingUtil.setColumn(tblSpisak, "RBR", 30, 50, 85);
            // Widths of 0 hide the warehouse code column.
            SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFRA", 40, 50, 80);
            SwingUtil.setColumn(tblSpisak, "NAZIV", 30, 280, 580);
            SwingUtil.setColumn(tblSpisak, "JM", 20, 30, 100);
            SwingUtil.setColumn(tblSpisak, "SERIJA", 50, 70, 200);
            // With the BUTIK option, colour and size columns are set up in place of expiry and
            // control number.
            if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                SwingUtil.setColumn(tblSpisak, "ROK", 50, 60, 200);
                SwingUtil.setColumn(tblSpisak, "KONTROLNIBROJ", 50, 70, 200);
            } else {
                SwingUtil.setColumn(tblSpisak, "BOJA", 50, 60, 160);
                SwingUtil.setColumn(tblSpisak, "VELICINA", 50, 60, 160);
            }
            SwingUtil.setColumn(tblSpisak, "KOL", 50, 70, 200);
            SwingUtil.setColumn(tblSpisak, "CIJENA", Nazivi.CIJENA(false), 50, 70, 150);
            SwingUtil.setColumn(tblSpisak, "VRIJEDNOST", Nazivi.VRIJEDNOST(false), 50, 80, 200);
        }
        super.configureTable();
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {

        // Validates the input against the pressed control and stops before any query if a field is
        // wrong.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        // ako je maloprodaja uvijek su ukljuceni prodajne cijene
        if (Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7) {
            radioProdajne.setSelected(true);
        }

        boolean kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);

        boolean opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);

        // Looks the warehouse up again by company and code, to get its ID, kind and name for the
        // query and the header.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");

        boolean result = !rs.isEmpty();

        // This local sklaid, not the field, is the value passed as the first query parameter.
        int sklaid = result ? rs.getIntAtCol("ID") : 0;
        String vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";

        String opcCena = "";
        // The price-list purchase price is the default, and it stays in use when Nabavne is
        // selected.
        opcCena = "(C.NABCENA)";
        // For warehouse kind P, the price is always the average sale value per unit in stock,
        // whatever radio is chosen. For example, KOLUL 10, KOLIZ 4, VREDPRODUL 120 and VREDPRODIZ
        // 48 give (120-48)/(10-4) = 12. With no stock left the price is 0. It is rounded to 6
        // decimals when Dodatak.pass() holds, otherwise to the rounding option's value or 5.
        if (vrsta_skladista.equalsIgnoreCase("P")) {
            opcCena = "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ),"
                    + (Dodatak.pass() ? "6"
                            : (Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : "5"))
                    + "),0.000000)";
        } else {
            if (radioProdajne.isSelected()) {
                opcCena = "(C.PRODCENA)";
            } else {
                if (radioProsNabavne.isSelected()) {
                    // Average purchase value per unit in stock, 0 when there is no stock. It is
                    // rounded to 5 decimals under the five-decimal option, otherwise to 6 when
                    // Dodatak.pass() holds, otherwise to the rounding option's value or 3.
                    opcCena = "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDNABUL-L.VREDNABIZ)/(L.KOLUL-L.KOLIZ),"
                            + (opcijaProsjecnaNabavna5Decimala ? "5" : Dodatak.pass() ? "6"
                            : (Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : "3")
                            ) + "),0.000000)";
                }
            }
        }

        // With catalogue display, the name column becomes the catalogue number and the name joined
        // by ' - '.
        String nazivArtikla = kataloski_prikaz ? " concat_ws(' - ',N.KATBROJ,N.NAZIV)NAZIV," : " N.NAZIV,";
        String orderBy = " S.SIFRA, N.SIFRA,PS.SERIJA,PS.ROK_TRAJANJA,P.DPO,P.ID ";
        // One result row per article, batch and expiry date, so all documents for that combination
        // are summed together.
        String groupBy = "  GROUP BY N.SIFRA,PS.SERIJA,PS.ROK_TRAJANJA";

        String kolw = "SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))-IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";

        paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        // The warehouse line of the header is empty when no skla row was found.
        paramsMap.put("skladiste", result ? sifras + " - " + rs.getStringAtCol("NAZIV") : "");
        // Date 01.01.0001, the same value the expiry filter below excludes as a rok.
        paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));
        // Header text listing each active filter. For example, series A1 with brand 5 gives "
        // SERIJA: A1; BREND: 5-" followed by the brand name from the form.
        paramsMap.put("filteri", (serija != null && serija.length() > 0 ? " SERIJA: " + serija + ";" : "")
                + (brend != 0 ? " BREND: " + brend + "-" + txtBrendNatpis.getText() : "")
                + (grupa != 0 ? " GRUPA: " + grupa + "-" + txtGrupaNatpis.getText() : "")
                + (podgrupa != null ? " PODGRUPA: " + podgrupa + "-" + txtPodgrupaNatpis.getText() : "")
                + (opis != 0 ? " OPIS: " + opis + "-" + txtOpisNatpis.getText() : "")
        );
        // Parameters are added in the same order as the ? placeholders appear in the WHERE clause
        // below. A filter added to only one side would shift every later value.
        ArrayList<Object> params = new ArrayList<>();
        params.add(sklaid);
        if (Opcije.viseGodina) {
            params.add(godina);
        }        
        if (serija.length() != 0) {
            params.add(serija);
        }
        if (grupa != 0) {
            params.add(grupa);
        }
        if (podgrupa != null) {
            params.add(podgrupa);
        }
        if (brend != 0) {
            params.add(brend);
        }
        if (opis != 0) {
            params.add(opis);
        }
        // The range applies only when the last code is non-zero. unosIspravanDo keeps it at or
        // above the first code, so an empty first field with last code 20 queries codes 0 to 20.
        if (sifranDo != 0) {
            params.add(sifranOd);
            params.add(sifranDo);
        }
        if (datumRok != null) {
            params.add(datumRok);
        }
     // The outer select numbers the rows into RBR through @b, in the inner query's order. The
     // LIMIT of the largest unsigned 64-bit value caps nothing but gives the derived table a
     // LIMIT, so its ORDER BY holds. Price list and lager are joined per warehouse and article,
     // and also per year when viseGodina is set. NI documents are left out. Bez nula adds HAVING
     // KOL <> 0.
     String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR, T.*  FROM (SELECT @b:=0)b, "
+   "(SELECT S.SIFRA SIFRAS, N.SIFRA ,"+nazivArtikla+"N.JM,PS.SERIJA,"
+ "PS.ROK_TRAJANJA ROK,IFNULL(KS.KONTROLNIBROJ,'')KONTROLNIBROJ,"+kolw+" as KOL,"
+ opcCena+ "as CIJENA,"                      
+"ROUND("+kolw+"*"+opcCena+",2) VRIJEDNOST "
        +" from promet as P "
+" LEFT OUTER JOIN promets AS PS ON PS.PROMETID = P.ID "
+" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
+" LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
+" LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
+" LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "  
+" LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
+" LEFT OUTER JOIN podgrupa AS PG on N.PODGRUPAID=PG.ID "
+" LEFT OUTER JOIN porez AS PO ON PS.POREZID = PO.ID "
+" LEFT OUTER JOIN brend AS B on N.BREND=B.SIFRA "
+" LEFT OUTER JOIN opisn AS O on N.OPISN=O.SIFRA "
+" LEFT OUTER JOIN kontrola_serije AS KS ON PS.NOMENID = KS.NOMENID AND PS.SERIJA = KS.SERIJA "
+" LEFT OUTER JOIN cenovnik AS C ON S.ID = C.SKLAID   "
+ (Opcije.viseGodina?" AND P.GODINA=C.GODINA ":"")                 
        + " AND N.ID = C.NOMENID " 
+" LEFT OUTER JOIN lager AS L ON S.ID = L.SKLAID   "
+ (Opcije.viseGodina?" AND L.GODINA=C.GODINA ":"") 
        +" AND N.ID = L.NOMENID "
+" where P.SKLAID = ?  "+(Opcije.viseGodina?" AND P.GODINA=? ":"")
+" AND P.VRPROM <> 'NI' "
+(serija.length()!=0? " AND PS.SERIJA= ? " : "")
+(grupa!=0? " and G.SIFRA= ? ":"")
+(podgrupa!=null? " and PG.SIFRA= ? ":"")
+(brend!=0?" and N.BREND= ? ":"") 
+ (opis!=0? " and N.OPISN= ? " : "")
+ (usluga.contains("U")?" AND N.PROIZVOD = 'U' ":"")
+ (usluga.contains("A")?" AND N.PROIZVOD<> 'U' ":"")
+ (sifranDo != 0?" AND N.SIFRA BETWEEN ? AND ? ":"")
+ (datumRok != null?" AND (PS.ROK_TRAJANJA< ? and PS.ROK_TRAJANJA<>'0001-01-01') ":"")
+groupBy
+ (radioBezNula.isSelected()?" HAVING KOL <> 0":"")
+" order by  "+orderBy+" LIMIT 18446744073709551615)T ORDER BY RBR";

        // The returned cursor replaces pom_kartica, which configureTable, onItemSelect and the
        // total read next.
        pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

        report = aReport;

        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);

        //Setovanja vrijednosti kolona na formi u tabeli...
        configureTable();

        // Sums the VRIJEDNOST column over all returned rows; the total is shown rounded to 2
        // decimals in the red total field.
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VRIJEDNOST"});

        txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRIJEDNOST"), 2)).trim());
        
        // The report is prepared with the same cursor and header map before the parent's print
        // handling runs.
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);

    }

    @Override
    public void saEkrana() {
        //Prenos vrijednosti polja na ekranu u memorijsku promjenljivu
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);

        // The kind is read from the box NazivPoKljucuListener filled, so it reflects the last
        // lookup of the warehouse code.
        sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText());

        // An empty barcode becomes "0", which later parses to article code 0, meaning no lower
        // bound.
        barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
        // Read from the read-only code box, so it holds the code unosIspravanDo resolved last.
        sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);

        barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";
        sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
        brend = NumberUtil.strToIntDef(txtBrend.getText().trim(), 0);
        grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
        // An empty subgroup becomes null, the value that switches the subgroup filter off.
        podgrupa = TextUtil.nullIfEmpty(txtPodgrupa.getText().trim());
        opis = NumberUtil.strToIntDef(txtOpis.getText().trim(), 0);
        datumRok = Util.strToDate(txtDatumRok.getText().trim());
        usluga = txtUsluga.getText().trim();
        serija = txtSerija.getText().trim().length() != 0 ? txtSerija.getText().trim() : "";
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {

        // Checks run in form order and return true on reaching aControl, so only the fields before
        // it are validated. For the warehouse field itself nothing is checked.
        if (aControl == txtSifras) {
            return true;
        }

        saEkrana();

        // A warehouse code is required for every other control, including print.
        if (this.sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(IzvjestajLagerPoArtiklimaSerija.this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", this.sifras);
        CursorTableModel rs = readTab("skla");

        boolean result = !rs.isEmpty();
        // Stores the warehouse ID for the browse bindings below; it is 0 when not found.
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        // Goes on only when the warehouse row exists and either the authorization level is 4 or
        // the row's OZNAKA is not C. Every other case reaches the else branch with the warehouse
        // error.
        if (result && (!result || Procedure.ovlascenje == 4 || !rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))) {
            // An empty name box means the name lookup found no warehouse for the code.
            if (this.txtSifrasNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(IzvjestajLagerPoArtiklimaSerija.this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }
            if (aControl == txtBrend) {
                return true;
            }
            // A non-zero brand without a looked-up name is rejected. Group, subgroup and
            // description follow the same rule below.
            if (brend != 0 && this.txtBrendNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(IzvjestajLagerPoArtiklimaSerija.this, "Unesite ispravan brend !");
                SwingUtil.setFocusTo(txtBrend, true);
                return false;
            }
            if (aControl == txtGrupa) {
                return true;
            }
            if (this.grupa != 0 && this.txtGrupaNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(IzvjestajLagerPoArtiklimaSerija.this, "Unesite ispravnu grupu !");
                SwingUtil.setFocusTo(txtGrupa, true);
                return false;
            }

            if (aControl == txtPodgrupa) {
                return true;
            }
            if (this.podgrupa != null && this.txtPodgrupaNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(IzvjestajLagerPoArtiklimaSerija.this, "Unesite ispravnu podgrupu !");
                SwingUtil.setFocusTo(txtPodgrupa, true);
                return false;
            }
            if (aControl == txtOpis) {
                return true;
            }
            if (this.opis != 0 && this.txtOpisNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(IzvjestajLagerPoArtiklimaSerija.this, "Unesite ispravan opis !");
                SwingUtil.setFocusTo(txtOpis, true);
                return false;
            }

            if (aControl == txtBarOd) {                
                // On reaching the first article field, presets tax to D for kind M or Q and to N
                // otherwise. It then rebinds the article browse to the current warehouse ID.
                txtPdvDN.setText(sklaVrstaM ? "D" : "N");
                KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
                return true;
            }

            //Uneseni barkod ili šifra artikla
            if (txtBarOd.getText().length() > 0) {
                // Looks up nomen only when the barcode changed since the last lookup. A found
                // article fills its code and name. Otherwise the text is parsed as a code: 1050
                // gives code 1050 with an empty name, and text that is not a number gives 0.
                if (!barOd.equalsIgnoreCase(barOdStari)) {
                    barOdStari = barOd;
                    dodajUslov("ID", Procedure.nadjiNomenId(barOd));
                    CursorTableModel rs1 = readTab("nomen");

                    boolean result1 = !rs1.isEmpty();

                    if (result1) {
                        sifranOd = result1 ? rs1.getIntAtCol("SIFRA") : 0;
                        txtSifranOd.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
                        txtSifranOdNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");

                    } else {
                        sifranOd = NumberUtil.strToIntDef(barOd, 0);
                        txtSifranOd.setText(sifranOd + "");
                        txtSifranOdNatpis.setText("");

                    }
                }
            } else {
                // Empty field: clears the cache and sets code 0, because saEkrana set barOd to
                // "0".
                barOdStari = "";
                sifranOd = NumberUtil.strToIntDef(barOd, 0);
                txtSifranOd.setText(sifranOd + "");
                txtSifranOdNatpis.setText("");

            }
            if (aControl == txtBarDo) {
                // Entering the last article field copies the first barcode into it as a default,
                // selected so that typing replaces it.
                txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
                txtBarDo.selectAll();
                KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
                return true;
            }

            // Same resolution as for the first article, with its own cache in barDoStari.
            if (txtBarDo.getText().length() > 0) {
                if (!barDo.equalsIgnoreCase(barDoStari)) {
                    barDoStari = barDo;
                    dodajUslov("ID", Procedure.nadjiNomenId(barDo));
                    CursorTableModel rs1 = readTab("nomen");

                    boolean result1 = !rs1.isEmpty();
                    if (result1) {
                        sifranDo = result1 ? rs1.getIntAtCol("SIFRA") : 0;
                        txtSifranDo.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
                        txtSifranDoNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
                    } else {
                        sifranDo = NumberUtil.strToIntDef(barDo, 0);
                        txtSifranDo.setText(sifranDo + "");
                        txtSifranDoNatpis.setText("");
                    }
                }
            } else {
                barDoStari = "";
                sifranDo = NumberUtil.strToIntDef(barDo, 0);
                txtSifranDo.setText(sifranDo + "");
                txtSifranDoNatpis.setText("");
            }
            // A lower code needs an upper one. With both at 0 the range filter is off.
            if (sifranOd > 0 && sifranDo == 0) {
                SwingUtil.prikaziNeispravanUnos(IzvjestajLagerPoArtiklimaSerija.this, "Unesite krajnju šifru artikla !");
                SwingUtil.setFocusTo(txtBarDo, true);
                return false;
            }

            // First 30 with last 20 is rejected; first 0 with any last code passes.
            if (sifranOd > sifranDo) {
                SwingUtil.prikaziNeispravanUnos(IzvjestajLagerPoArtiklimaSerija.this, "Prva šifra ne moze biti veća od druge !");
                SwingUtil.setFocusTo(txtBarOd, true);
                return false;
            }

            // With the series option on, reaching the series field rebinds its browse to the
            // current warehouse ID.
            if (Opcije.serija && aControl == txtSerija) {
                KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, potvrda, false);
                return true;
            }

            if (aControl == txtPdvDN) {
                return true;
            }

            if (aControl == txtUsluga) {
                return true;
            }

            return true;
        } else {
            SwingUtil.prikaziNeispravanUnos(IzvjestajLagerPoArtiklimaSerija.this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

    }

    /**
     * Rows follow the order in which unosIspravanDo validates: warehouse, brand and group,
     * subgroup and description, article range, series, expiry, tax and services.
     */
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel panelpolja = createGridPane(0, 1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 97));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        panelpolja.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Brend:", 97));
        row.add(txtBrend);
        row.add(txtBrendNatpis);

        row.add(SwingUtil.createJLabel("Grupa:", 57));
        row.add(txtGrupa);
        row.add(txtGrupaNatpis);
        panelpolja.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Podgrupa:", 97));
        row.add(txtPodgrupa);
        row.add(txtPodgrupaNatpis);

        row.add(SwingUtil.createJLabel("Opis:", 57));
        row.add(txtOpis);
        row.add(txtOpisNatpis);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal od:", 97));
        row.add(txtBarOd);
        row.add(txtSifranOd);
        row.add(txtSifranOdNatpis);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal do:", 97));
        row.add(txtBarDo);
        row.add(txtSifranDo);
        row.add(txtSifranDoNatpis);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Serijski broj:", 97));
        row.add(txtSerija);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Rok do:", 97));
        row.add(txtDatumRok);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Porez(D-N):", 97));
        row.add(txtPdvDN);
        row.add(SwingUtil.createJLabel("Usluge:", 137));
        row.add(txtUsluga);
        panelpolja.add(row);
        aContainer.add(panelpolja);
    }

 /**
  * Bottom row: the printer button, and the total of VRIJEDNOST that printPressed writes into
  * txtSaldo.
  */
 protected void layoutComponentsSaldo(Container okvir) {
        JPanel red1 = createFlowPane();
        red1.add(createButton(new StampacAction(IzvjestajLagerPoArtiklimaSerija.this, "Štampač", txtSifras)));
        lblUkupno3 = SwingUtil.createJLabel("Ukupno:",
                770, 16, Color.red);
        red1.add(lblUkupno3);
        red1.add(txtSaldo);
        lblUkupno3.setVisible(true);

        okvir.add(red1);
    }
}
