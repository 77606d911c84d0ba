/*
 * Collects filters for a bill-of-materials price report, builds one SQL query from them, and hands
 * the result to a print dialog and report. The inputs are warehouse, a product code range or a
 * product name, phase, and, where Dodatak.piramida() holds, group, customer, date and active flag.
 * initComponents creates the fields, and the layout methods add optional rows depending on
 * Dodatak.piramida() and the NOVOFORM option. unosIspravanDo validates one field at a time and
 * switches between code-range and name inputs. saEkrana copies field text into the instance fields
 * that printPressed reads. printPressed looks up the warehouse, product and phase rows, then fills
 * a positional parameter list whose order must match the ? placeholders in the SQL it builds.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsxWrite;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/*
 Proizvod = PR (glavni proizvod)
 N = repro materijali (moze biti potproizvod u bazi nomen)
 */
public class IzvSastavnicaPoSkladistuSaCijenama extends IzvjestajFrame {

    /**
     * Each *Natpis field is read-only; unosIspravanDo treats an empty txtSklaNatpis as an invalid
     * warehouse code and writes the phase OPIS into txtFazaNatpis.
     */
    JTextField txtSkla;
    JTextField txtSklaNatpis;
    JTextField txtSifraod;
    JTextField txtSifrado;
    JTextField txtNomenklatura;
    JTextField txtFaza;
    JTextField txtFazaNatpis;
    JTextField txtValuta;
    JTextField txtKurs;
    JTextField txtDatum;
    JTextField txtGrupa;
    JTextField txtGrupaNatpis;
    JTextField txtKupac;
    JTextField txtAktivanNormativ;
    JTextField txtKupacNatpis;

    /**
     * printPressed reads both boxes even when they are not laid out: chkNormativStrana picks
     * PR.SIFRA instead of S.SIFRAP as the STRANA column, and chkNivo switches the source table
     * from sastav to sastav_nivo.
     */
    private JCheckBox chkNormativStrana;
    private JCheckBox chkNivo;

    JLabel lblNomen;
    JLabel lblSifod;
    JLabel lblSifdo;

    /**
     * Selects code-range or name filtering; this drives which inputs are visible, whether nomen is
     * read, and the ORDER BY used in printPressed.
     */
    JRadioButton radioSifra;
    JRadioButton radioNaziv;

    /**
     * Copied from Procedure.godina_preduzeca in the constructor and bound to each GODINA
     * placeholder when Opcije.viseGodina is on.
     */
    private int godina = 0;
    private int kupac = 0;

    /**
     * Filled by saEkrana. A value of zero means no filter for sifra_do, faza and grupa, so no SQL
     * condition and no parameter is added for it.
     */
    int skla;
    int sklaid;
    int sifra_od;
    int sifra_do;
    int faza;
    int grupa;

    int fazaid;

    String nomen;
    String valuta;
    String vr_skla = "";
    /**
     * Under piramida, "D" adds F.AKTIVNA = 1 and "N" adds F.AKTIVNA = 0; any other text adds no
     * condition. Neither condition takes a parameter.
     */
    String aktivanNormativ = "";
    int proizvodid;
    /**
     * saEkrana sets this to 1.0 when the rate field cannot be parsed as a number.
     */
    private double kurs = 0.0;
    private Date datum;

    /**
     * The constructor uses fields built during super(app), so field initializers like this one run
     * after that build and reset the flag. This is why the constructor reads the option again.
     */
    private boolean novoform = false;

    private static final long serialVersionUID = 1L;

    /**
     * Opens the window preset to a single product and phase: both ends of the code range get the
     * same code.
     */
    public IzvSastavnicaPoSkladistuSaCijenama(Application app, int proizvod, int faza) {
        super(app);

        setTitle("Normativ repromaterijala sa cijenama/SASTAVNICA");

        godina = Procedure.godina_preduzeca;

        // This call runs saEkrana and toggles field visibility before the range and phase are
        // assigned. Doing it first keeps the values read from the still-empty fields from
        // overwriting them.
        unosIspravanDo(txtSkla);

        sifra_od = proizvod;
        sifra_do = proizvod;

        this.faza = faza;

        txtSifraod.setText("" + sifra_od);
        txtSifrado.setText("" + sifra_do);
        txtFaza.setText("" + faza);
        
        txtDatum.setText(""+datum);
        // Defaults the date to today. Under piramida, validation later parses the characters from
        // index 6 onward of this text as the year.
        txtDatum.setText(Util.formatDate(new Date()));
        

        novoform = Opcija.ukljuceno(Opcija.NOVOFORM);

        pack();
    }

    protected void initComponents() {

        novoform = Opcija.ukljuceno(Opcija.NOVOFORM);

        txtSkla = SwingUtil.createSelectAllTextField(35, true, 4);
        txtSkla.addFocusListener(new ProveraUnosaListener(this));
        txtSkla.setDocument(new NumberDocument(3));

        txtSklaNatpis = SwingUtil.createReadOnlyTextField(285);
        txtSkla.addFocusListener(new NazivPoKljucuListener(txtSkla, txtSklaNatpis, "SKLA", "SIFRA", "NAZIV"));

        // The warehouse browse list is restricted to the current company through WHERE SIFRAP.
        txtSkla.addKeyListener(new BrowseListener(txtSkla, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application,
                "registar.skla"));

        txtSifraod = SwingUtil.createSelectAllTextField(65, true, 4);
        txtSifraod.addFocusListener(new ProveraUnosaListener(this));
        txtSifraod.setDocument(new NumberDocument(6));
        txtSifraod.addKeyListener(KeyListeners.browseNomenProizvod(txtSifraod, application));

        txtSifrado = SwingUtil.createSelectAllTextField(65, true, 4);
        txtSifrado.addFocusListener(new ProveraUnosaListener(this));
        txtSifrado.setDocument(new NumberDocument(6));
        txtSifrado.addKeyListener(KeyListeners.browseNomenProizvod(txtSifrado, application));

        txtNomenklatura = SwingUtil.createSelectAllTextField(321, true);
        txtNomenklatura.addFocusListener(new ProveraUnosaListener(this));
        txtNomenklatura.setDocument(new StringDocument(40));

        txtFaza = SwingUtil.createSelectAllTextField(35, true, 4);
        txtFaza.addFocusListener(new ProveraUnosaListener(this));
        txtFaza.setDocument(new NumberDocument(3));

        txtFazaNatpis = SwingUtil.createReadOnlyTextField(285);

        // Starts as an unfiltered phase browse. When the code range is a single product,
        // unosIspravanDo replaces it with one limited to that product's phases.
        txtFaza.addKeyListener(new BrowseListener(txtFaza, "FAZA", "SIFRA", "OPIS", application,
                "proizvodnja.proiz_faza"));

        txtKupac = SwingUtil.createSelectAllTextField(35, true, 4);
        txtKupac.setDocument(new NumberDocument(6));
        txtKupac.addFocusListener(new ProveraUnosaListener(this));

        txtKupacNatpis = SwingUtil.createReadOnlyTextField(285);
        txtKupac.addFocusListener(new NazivPoKljucuListener(txtKupac, txtKupacNatpis, "KUPAC", "SIFRA", "NAZIV"));
        txtKupac.addKeyListener(KeyListeners.browseKupacP(txtKupac, application));

        txtGrupa = SwingUtil.createSelectAllTextField(35, true, 4);
        txtGrupa.addFocusListener(new ProveraUnosaListener(this));
        txtGrupa.setDocument(new NumberDocument(5));

        txtGrupaNatpis = SwingUtil.createReadOnlyTextField(285);
        txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));

        txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));

        txtDatum = SwingUtil.createSelectAllTextField(80, true);
        txtDatum.setDocument(new DateDocument());
        txtDatum.addFocusListener(new ProveraUnosaListener(this));

        txtValuta = SwingUtil.createSelectAllTextField(50, true);
        txtValuta.addFocusListener(new ProveraUnosaListener(this));
        txtValuta.setDocument(new StringDocument(10));

        txtAktivanNormativ = SwingUtil.createSelectAllTextField(20, true);
        txtAktivanNormativ.addFocusListener(new ProveraUnosaListener(this));
        txtAktivanNormativ.setDocument(new StringDocument(1));

        txtKurs = SwingUtil.createSelectAllTextField(90, true, 4);
        txtKurs.setDocument(new NumberDocument(9, 5));
        txtKurs.addFocusListener(new ProveraUnosaListener(this));

        radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
        radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);

        // Both radio buttons call actionPerformed, which refreshes the visible inputs.
        radioSifra.addActionListener(this);
        radioNaziv.addActionListener(this);

        chkNormativStrana = SwingUtil.createJCheckBox(" Normativ 1 strana ");
        chkNivo = SwingUtil.createJCheckBox(" Sastavnica poluproizvodi ");

    }

    /**
     * unosIspravanDo(txtSkla) is used here only for its visibility toggle; for that control it
     * returns right after the toggle. Focus then goes back to the warehouse field.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        SystemOut.println("aaaaaaa**************");
        unosIspravanDo(txtSkla);
        SwingUtil.setFocusTo(txtSkla, true);
    }

    protected void layoutComponentsEast(Container container) {

    }

    /**
     * Radio buttons sit in the north of a border pane, and a one-column grid of input rows sits in
     * its south. The checkbox row and the group, customer, date and active rows appear only under
     * piramida, and the currency/rate row only with NOVOFORM.
     */
    protected void layoutComponentsNorth(Container container) {

        novoform = Opcija.ukljuceno(Opcija.NOVOFORM);

        JPanel content = createGridPane(0, 1);

        JPanel content1 = createBorderPane();

        JPanel row = createFlowPane();

        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioSifra);
        rBtns.add(radioNaziv);

        row.add(SwingUtil.createJLabel(" ", 60));
        row.add(SwingUtil.createRadioGroupPane(rBtns));
        content1.add(row, BorderLayout.NORTH);

        if (Dodatak.piramida()) {

            row = createFlowPane();
            row.add(chkNormativStrana);
            row.add(chkNivo);

            content.add(row);

        }

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 60));
        row.add(txtSkla);
        row.add(txtSklaNatpis);

        content.add(row);

        row = createFlowPane();
        lblSifod = SwingUtil.createJLabel("Šifra od:", 60);
        lblSifdo = SwingUtil.createJLabel(" do: ");

        row.add(lblSifod);
        row.add(txtSifraod);
        row.add(lblSifdo);
        row.add(txtSifrado);

        content.add(row);

        row = createFlowPane();

        lblNomen = SwingUtil.createJLabel("Naziv:", 60);

        row.add(lblNomen);
        row.add(txtNomenklatura);

        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Faza:", 60));
        row.add(txtFaza);
        row.add(txtFazaNatpis);

        content.add(row);

        if (Dodatak.piramida()) {

            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Grupa:", 60));
            row.add(txtGrupa);
            row.add(txtGrupaNatpis);

            content.add(row);

            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Kupac:", 60));
            row.add(txtKupac);
            row.add(txtKupacNatpis);

            content.add(row);

            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Datum:", 60));
            row.add(txtDatum);

            content.add(row);

            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Aktivan (D/N):", 60));
            row.add(txtAktivanNormativ);

            content.add(row);

        }

        if (novoform) {

            row = createFlowPane();

            row.add(SwingUtil.createJLabel("Valuta:", 60));
            row.add(txtValuta);
            row.add(SwingUtil.createJLabel("Kurs:", 60));
            row.add(txtKurs);

            content.add(row);

        }

        content1.add(content, BorderLayout.SOUTH);

        container.add(content1);

    }

    /**
     * The grid has three columns. Under piramida the blank label fills the first cell of the
     * second row, so "Posl.UL Cena 1" and "Posl.UL Cena Total 1" line up under their counterparts.
     * Each button caption is the name that printPressed compares against.
     */
    protected void layoutComponentsSouth(Container container) {

        JPanel content = createGridPane(0, 3);

        content.add(createButton(new DoActionMreza(this, (Dodatak.piramida() ? "Pros.cena" : "Nastavi"), (Dodatak.piramida() ? "IzvSastavnicaSaCijenamaPiramida"
                : "IzvSastavnicaSaCijenama"))));
        if (Dodatak.piramida()) {
            // dodajemo opciju za ispis sa posljednjim ulaznim cenama
            content.add(createButton(new DoActionMreza(this, "Posl.UL Cena", "IzvSastavnicaSaCijenamaPiramida")));
            content.add(createButton(new DoActionMreza(this, "Posl.UL Cena Total", "IzvSastavnicaSaCijenamaTotal")));

            content.add(SwingUtil.createJLabel(" ", 60));

            content.add(createButton(new DoActionMreza(this, "Posl.UL Cena 1", "IzvSastavnicaSaCijenamaPiramida")));
            content.add(createButton(new DoActionMreza(this, "Posl.UL Cena Total 1", "IzvSastavnicaSaCijenamaTotal")));
        }
        if (novoform) {
            content.add(createButton(new DoActionMreza(this, "valuta", "IzvSastavnicaSaCijenamaKurs")));
        }
        container.add(content);

    }

    protected void layoutComponentsWest(Container container) {

    }

    /**
     * Unparseable numbers become 0, and the empty-to-null step makes a blank name mean no name
     * filter. The code range is read only in code mode and the name only in name mode, so the
     * inactive filter is always cleared.
     */
    @Override
    public void saEkrana() {

        skla = NumberUtil.strToIntDef(txtSkla.getText().trim(), 0);
        sifra_od = radioSifra.isSelected() ? NumberUtil.strToIntDef(txtSifraod.getText().trim(), 0) : 0;
        sifra_do = radioSifra.isSelected() ? NumberUtil.strToIntDef(txtSifrado.getText().trim(), 0) : 0;
        nomen = radioNaziv.isSelected() ? TextUtil.nullIfEmpty(txtNomenklatura.getText().trim()) : null;
        faza = NumberUtil.strToIntDef(txtFaza.getText().trim(), 0);
        grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
        kupac = NumberUtil.strToIntDef(txtKupac.getText().trim(), 0);
        datum = Util.strToDate(txtDatum.getText().trim());
        valuta = txtValuta.getText().trim();
        kurs = NumberUtil.strToDoubleDef(txtKurs.getText().trim(), 1.0);
        aktivanNormativ = txtAktivanNormativ.getText().trim();

    }

    /**
     * The name argument selects the price source and the optional Excel export; the report
     * argument and the report title chosen in the dialog go to PokreniReport.
     */
    public void printPressed(Component control, String name, String report) {

        if (!unosIspravanDo(control)) {
            return;
        }

        saEkrana();

        String orderby = "";

        // Both orderings end with S.RBR, so the component rows inside each product keep their
        // stored order.
        if (radioSifra.isSelected()) {
            orderby = " order by PR.SIFRA, S.RBR";
        }

        String izbor = "";
        if (radioNaziv.isSelected()) {
            orderby = " order by PR.NAZIV, S.RBR";
            izbor = nomen;
        }

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        // Reads the warehouse row by company and warehouse code.
        dodajUslov("SIFRA", skla);

        CursorTableModel rs = readTab("skla");

        // With no matching warehouse the id is 0 and the type is " ", so the lager join is not
        // added.
        sklaid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
        vr_skla = rs.isEmpty() ? " " : rs.getStringAtCol("VRSTA_SKLADISTA");

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("sifra_skladista", rs.isEmpty() ? 0 : rs.getIntAtCol("SIFRA"));
        paramsMap.put("naziv_skladista", rs.isEmpty() ? "" : rs.getStringAtCol("NAZIV"));
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("kurs", kurs);
        paramsMap.put("valuta", valuta);
        paramsMap.put("datum", datum);

        // proizvodid is looked up again here from the start code, so the faza lookup does not
        // rely on an earlier check of the faza field.
        if (Opcije.nomenpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifra_od);
        rs = readTab("nomen");
        proizvodid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
        dodajUslov("PROIZVODID", proizvodid);
        // With a code range, only the start code's product is used here to find the phase.
        dodajUslov("SIFRA", faza);

        rs = findCol("faza", "ID");

        boolean result = rs.isEmpty() ? false : true;

        fazaid = result ? rs.getIntAtCol("ID") : 0;

        // Values are added in the same order as the placeholders appear in sql below. For example,
        // "Posl.UL Cena 1" on a type-P warehouse with viseGodina on and codes 100 to 200 gives ten
        // values: datum, sklaid, godina, sklaid, godina, company, sklaid, datum, 100, 200.
        ArrayList<Object> params = new ArrayList<Object>();

        // posljednja ulazna cena po dokumentima
        if (name.equalsIgnoreCase("Posl.UL Cena") || name.equalsIgnoreCase("Posl.UL Cena Total") || name.equalsIgnoreCase("Posl.UL Cena 1")
                || name.equalsIgnoreCase("Posl.UL Cena Total 1")) {
            // Binds P.DPO <= ? in the subquery that opcCena places in the SELECT list, which comes
            // before every other placeholder.
            params.add(datum);
            SystemOut.println(datum);
        }

        // Binds C.SKLAID in the cenovnik join, followed by C.GODINA when viseGodina is on.
        params.add(sklaid);
        if (Opcije.viseGodina) {
            params.add(godina);
        }

        // Binds L.SKLAID and L.GODINA in leftLager, which is added only for type-P warehouses.
        if (vr_skla.equalsIgnoreCase("P")) {
            params.add(sklaid);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
        }

        params.add(Procedure.sifra_preduzeca);

        // Binds P.SKLAID and P.DPO in prCena.
        if (name.equalsIgnoreCase("Posl.UL Cena 1") || name.equalsIgnoreCase("Posl.UL Cena Total 1")) {
            params.add(sklaid);
            params.add(datum);
        }

        // The BETWEEN condition depends only on sifra_do being set. sifra_od is still bound even
        // when it is 0, so the range then starts at 0.
        if (sifra_do != 0) {
            params.add(sifra_od);
            params.add(sifra_do);
        }

        if (nomen != null) {
            // LIKE gets the text as typed with no wildcards added, so it matches the whole name
            // unless the user types % or _.
            params.add(izbor);
        }

        if (faza != 0) {
            params.add(faza);
        }

        if (grupa != 0) {
            params.add(grupa);
        }

        if (Dodatak.piramida() && kupac != 0) {
            params.add(kupac);
        }

        String opcCena = "C.PRODCENA";
        String leftLager = " ";
        String sql = " ";

        String prCena = " ";

        if (vr_skla.equalsIgnoreCase("P")) {
            // prodajna cijena iz lagera (vrsta skladista P)
            opcCena = "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ),5)," + (Dodatak.piramida() ? " C.PRODCENA" : " 0.00000") + ") PRODCENA";
            leftLager = "LEFT OUTER JOIN lager AS L ON S.NOMENID=L.NOMENID and L.SKLAID = ?";
            if (Opcije.viseGodina) {
                leftLager += " AND L.GODINA=? ";
            }
        }

        // racunam posljednju ulaznu cenu po dokumentima 
        if (name.equalsIgnoreCase("Posl.UL Cena") || name.equalsIgnoreCase("Posl.UL Cena Total") || name.equalsIgnoreCase("Posl.UL Cena 1")
                || name.equalsIgnoreCase("Posl.UL Cena Total 1")) {
            // Replaces any earlier choice with the MALCEN of the latest UL or TU movement dated on
            // or before datum. When none exists, S.VRED-S.VRED yields zero for rows with a
            // non-null VRED.
            opcCena = "IFNULL((SELECT PS.MALCEN FROM promets AS PS LEFT OUTER JOIN promet AS P ON P.ID=PS.PROMETID "
                    + "WHERE PS.NOMENID=S.NOMENID AND P.VRPROM IN ('UL','TU') AND P.DPO<=?"
                    + " ORDER BY P.DPO DESC LIMIT 1),S.VRED-S.VRED) PRODCENA";
        }

        //  posljednja ulazna cena po dokumentima za ovo skladiste
        if (name.equalsIgnoreCase("Posl.UL Cena 1") || name.equalsIgnoreCase("Posl.UL Cena Total 1")) {

            // Keeps only products that appear as NOMENID on TU movements in this warehouse up to
            // datum.
            prCena = " AND S.PROIZVODID IN(SELECT DISTINCT NOMENID FROM promets AS PS LEFT OUTER JOIN promet AS P ON P.ID=PS.PROMETID  WHERE P.SKLAID=? AND P.VRPROM='TU' AND P.DPO<=?)";

        }

        // sql1 later removes this exact text from sql, so it must appear only once in the query.
        // When novoform is off it is a single space and the replace changes nothing.
        String novo = (novoform ? " S.DRZAVA,S.FAB_BROJ,S.OPIS1,S.OPIS2,D.NAZIV AS DRZAVA_NAZIV, " : " ");

        // In the cenovnik join, ON C.SKLAID = ? takes the warehouse from the first bound value
        // that follows any datum. Both the cenovnik and lager joins are outer joins, so components
        // without price rows are still listed, with null price columns.
        sql
                = "SELECT S.*,N.NAZIV,N.JM," + (Dodatak.leon() ? "CONCAT(PR.NAZIV, ' ', V.NAZIV, ' ', OP.NAZIV)" : "(PR.NAZIV)") + " PROIZNAZ,(PR.JM)PROIZJM,"
                + " (F.OPIS)FAZANAZIV," + opcCena + ",(PR.SIFRA)PROIZVOD,(F.SIFRA)FAZA," + novo
                + " (N.SIFRA)SIFRAN "
                + (chkNormativStrana.isSelected() ? ",PR.SIFRA AS STRANA" : ",S.SIFRAP AS STRANA")
                + " FROM sastav" + (chkNivo.isSelected() ? "_nivo" : "") + " AS S "
                + " LEFT OUTER JOIN faza AS F ON S.FAZAID = F.ID "
                + " LEFT OUTER JOIN nomen AS N ON S.NOMENID = N.ID "
                + " LEFT OUTER JOIN nomen AS PR ON S.PROIZVODID = PR.ID "
                + "LEFT OUTER JOIN grupa AS GR ON GR.ID=PR.GRUPAID " // grupisanje po grupi sifri
                + (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=PR.VELICINA "
                + "LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=PR.OPISN " : "")
                + (novoform ? " LEFT OUTER JOIN drzava AS D ON S.DRZAVA = D.SIFRA "
                        : "")
                + " left outer join cenovnik AS C ON C.SKLAID = ? " + (Opcije.viseGodina ? " AND C.GODINA=? " : "") + "  and  S.NOMENID=C.NOMENID "
                + leftLager
                + " where S.SIFRAP= ?  " + prCena
                + (sifra_do != 0 ? " and PR.SIFRA BETWEEN ? AND ? " : "")
                + (nomen != null ? " and PR.NAZIV LIKE ? " : "")
                + (faza != 0 ? " and F.SIFRA = ? " : "")
                + (grupa != 0 ? " and GR.SIFRA = ? " : "") // po grupi
                + (Dodatak.piramida() && kupac != 0 ? " and PR.KUPAC = ? " : "")
                + (Dodatak.piramida() && aktivanNormativ.equalsIgnoreCase("D") ? " and F.AKTIVNA = 1 " : "")
                + (Dodatak.piramida() && aktivanNormativ.equalsIgnoreCase("N") ? " and F.AKTIVNA = 0 " : "")
                + orderby;

        // ispis normativ sa cijenama po nivoima 
        // u excel za obracun ukupne ulazne cene artikla
        // TOTAL samo uz Dodatak.piramida()
        if ((name.equalsIgnoreCase("Posl.UL Cena Total") || name.equalsIgnoreCase("Posl.UL Cena Total 1")) && Dodatak.piramida()) {

            // Wraps the detail query and adds KOL*PRODCENA per product, rounded to 3 places. For
            // example, rows with KOL 2 at 1.5 and KOL 0.5 at 4 give 5.000. The same params list
            // still fits because removing the novo columns removes no placeholders.
            String sql1 = "SELECT PROIZVOD,PROIZNAZ,PROIZJM,ROUND(SUM(KOL*PRODCENA),3)CENA FROM (" + sql.replace(novo, " ") + ")T GROUP BY T.PROIZVOD ";

            CursorTableModel pom_kartica = DataCollector.vratiKursorZa(sql1, params);
            // Writes the totals to proizvodCene.xlsx in the current working directory before the
            // print dialog opens.
            XlsxWrite.Write(pom_kartica, "./proizvodCene.xlsx");

        }

        CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);

        StampaDialog sd = new StampaDialog(application.getMainFrame(), report, name, ctm);

        // The report runs only if the dialog is confirmed; the title entered there is passed to
        // the report as izv_naslov.
        if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport(report, ctm, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }

    }

    /**
     * saEkrana runs first so every check sees the current text. Each branch returns as soon as the
     * control being left has been checked, so fields later in the form are not checked yet.
     */
    @Override
    public boolean unosIspravanDo(Component control) {

        saEkrana();

        if (radioSifra.isSelected()) {
            txtNomenklatura.setVisible(false);
            lblNomen.setVisible(false);

            txtSifraod.setVisible(true);
            txtSifrado.setVisible(true);
            lblSifod.setVisible(true);
            lblSifdo.setVisible(true);
        } else {
            txtSifraod.setVisible(false);
            txtSifrado.setVisible(false);
            lblSifod.setVisible(false);
            lblSifdo.setVisible(false);

            txtNomenklatura.setVisible(true);
            lblNomen.setVisible(true);
        }

        // The warehouse field is always accepted on its own; it is checked when leaving the start
        // code.
        if (control == txtSkla) {
            return true;
        }

        if (radioSifra.isSelected()) {

            // The warehouse must be nonzero and must have produced a name in txtSklaNatpis.
            if (control == txtSifraod) {
                if (skla == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta !");
                    SwingUtil.setFocusTo(txtSkla, true);
                    return false;
                } else if (txtSklaNatpis.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                    SwingUtil.setFocusTo(txtSkla, true);
                    return false;
                }
                return true;
            } else if (control == txtSifrado) {
                return true;
            }
        }
        // When the name mode is selected the method always returns here, so the phase, description
        // and date checks below never run in that mode.
        if (radioNaziv.isSelected()) {
            if (control == txtNomenklatura && skla == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta !");
                SwingUtil.setFocusTo(txtSkla, true);
                return false;
            } else {
                return true;
            }
        }

        // For example, a start of 150 and an end of 0 asks for the end code, 200 to 150 is
        // rejected, and 150 to 150 rebinds the phase browse to that product. A start and end of 0
        // passes both checks.
        if (control == txtFaza) {

            if (sifra_od > 0 && sifra_do == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju šifru artikla !");
                SwingUtil.setFocusTo(txtSifrado, true);
                return false;
            } else if (sifra_od > sifra_do) {
                SwingUtil.prikaziNeispravanUnos(this, "Prva sifra ne moze biti veca od druge !");
                SwingUtil.setFocusTo(txtSifraod, true);
                return false;

            } else {

                if (Opcije.nomenpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }

                dodajUslov("SIFRA", sifra_od);
                CursorTableModel rs = readTab("nomen");

                boolean result = rs.isEmpty();
                proizvodid = result ? 0 : rs.getIntAtCol("ID");
                SystemOut.println("Proizvodid: " + proizvodid);

                // A phase is tied to one product through PROIZVODID, so with a real range the
                // phase is cleared instead of kept.
                if (sifra_od != sifra_do) {
                    faza = 0; // default
                    txtFaza.setText(""); // default
                } else {

                    BrowseListener.razvezi(txtFaza);
                    BrowseListener.povezi(txtFaza, "FAZA AS F", "F.SIFRA", new String[]{"F.OPIS"}, new Object[]{"WHERE PROIZVODID=", proizvodid}, application,
                            null);
                }

                return true;
            }

        }

        // Uses the proizvodid from the last phase-field check to fill in the phase description.
        if (faza != 0) {
            dodajUslov("PROIZVODID", proizvodid);
            dodajUslov("SIFRA", faza);

            CursorTableModel rs = findCol("faza", "OPIS");

            boolean result = !rs.isEmpty();
            txtFazaNatpis.setText(result ? rs.getStringAtCol("OPIS") : "");
        }

        if (control == txtGrupa) {
            return true;
        }

        if (control == txtKupac) {
            return true;
        }

        // Under piramida every field after the date requires a non-null date whose year part
        // equals Procedure.godina_preduzeca. A year part that cannot be parsed counts as 0 and
        // fails the check.
        if (Dodatak.piramida()) {
            if (control == txtDatum) {
                return true;
            }

            if (datum == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum.");
                SwingUtil.setFocusTo(txtDatum, true);
                return false;
            } else if (NumberUtil.strToIntDef(txtDatum.getText().trim().substring(6), 0) != Procedure.godina_preduzeca) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na tekuću godinu !");
                SwingUtil.setFocusTo(txtDatum, true);
                return false;
            }
        }
        if (control == txtValuta) {
            return true;
        }

        if (control == txtKurs) {
            return true;
        }

        return true;

    }

}
