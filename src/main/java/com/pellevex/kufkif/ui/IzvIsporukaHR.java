/*
 * A Swing report frame lists outgoing invoices from the kif_hr table, either supplies of goods to
 * EU member states or goods exports, filtered by skladište, komitent, month, country, vrsta codes
 * and a date range. The frame builds the filter fields, lays them out, and checks them in form
 * order through unosIspravanDo. printPressed then resolves the entered codes to database IDs and
 * builds a row query and a totals query that share one parameter list. It loads the rows into the
 * grid, writes the column sums into the bottom text fields, and hands the cursor and parameter map
 * to the report preparation. The code fields, resolved IDs and date fields are instance state
 * filled by saEkrana and read by the validation and the query builder.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvIsporukaHR extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;
    /**
     * Each code field is paired with a read-only Natpis field that a NazivPoKljucuListener fills
     * with the matching name. unosIspravanDo treats an empty Natpis next to a nonzero code as an
     * invalid code.
     */
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtSifram;
    private JTextField txtSiframNatpis;
    private JTextField txtDrzava;
    private JTextField txtDrzavaNatpis;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    /**
     * Database IDs resolved from the entered codes in printPressed, used as query parameters for
     * S.ID, KI.KOMTID and KI.MESECID; 0 when the lookup found no row.
     */
    private int sklaid = 0;
    /**
     * Codes as typed on screen, set by saEkrana; 0 means the field was blank or not a number, and
     * the matching WHERE condition and parameter are then left out.
     */
    private int sifras = 0;
    private int sifram = 0;
    private int mesecid = 0;
    private int drzava = 0;
    private int sifrak = 0;
    boolean opcija_pdv_po_posebnoj_semi = false;
    private int komtid = 0;
    /**
     * Comma list of vrsta codes for FIND_IN_SET, or null when the field is empty, in which case no
     * vrsta condition is added.
     */
    private String vrprom = "";
    /**
     * Date range bounds; null when the field does not parse, which unosIspravanDo reports as a
     * missing date.
     */
    private Date datumOd = null;
    private Date datumDo = null;
    /**
     * Read-only totals shown under the grid, written only by printPressed from the sqlSaldo
     * result.
     */
    private JTextField txtSumOsnovica5;
    private JTextField txtSumOsnovica10;
    private JTextField txtSumOsnovica25;
    private JTextField txtSumIzn;
    private JTextField txtSumUk;
    private JTextField txtSumIzvozne;
    private JTextField txtSumPorez5;
    private JTextField txtSumPorez10;
    private JTextField txtSumPorez25;

    /**
     * Constructor
     *
     * @param aApp
     */
    public IzvIsporukaHR(Application aApp) {
        // The text fields are used right after super(aApp) returns, so they must already exist by
        // then.
        super(aApp);
        setTitle("Izvjestaji isporuke");
        // An empty model gives the grid something to show before the first report is run.
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        pack();
    }

    /**
     * Constructor sa parametrom
     *
     * @param aApp
     * @param aVrsta
     */
    public IzvIsporukaHR(Application aApp, String aVrsta) {
        super(aApp);
        setTitle("Izvještaji URA - posebne evidencije");
        // Presets the vrsta filter; the text is written into the field so that saEkrana reads it
        // back and it also reaches validation and the query.
        vrprom = aVrsta;
        txtVrprom.setText(vrprom);
        pack();
        // Field initializers run after super(aApp) returns, so any value stored during the
        // superclass constructor has been reset to false; reading the option here sets it for this
        // instance.
        opcija_pdv_po_posebnoj_semi = Opcija.ukljuceno(Opcija.KUFKIF_PDV_PO_POSEBNOJ_SEMI);
    }

    /**
     * Kreiraju se komponente koje ce se koristiti i vrsi se inicijalizacija
     *
     */
    @Override
    protected void initComponents() {
        opcija_pdv_po_posebnoj_semi = com.pellevex.basetools.db.Opcija.ukljuceno(Opcija.KUFKIF_PDV_PO_POSEBNOJ_SEMI);
        // Sifra skladista
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        // ProveraUnosaListener runs input checking on focus events, and unosIspravanDo is given
        // the field being left as aControl to decide how far to check.
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        // Naziv skladista
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(230);
        // dobijanje naziva na osnovu sifre
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "skla", "SIFRA", "NAZIV"));
        // Selekcija po datom kljucu
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        // Sifra komitenta
        txtSifrak = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifrak.setDocument(new NumberDocument(11));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        // Naziv komitenta
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(230);
        // dobijanje naziva na osnovu sifre
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "komt", "SIFRA", "NAZIV"));
        // Selekcija po datom kljucu
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        // Sifra mjeseca
        txtSifram = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifram.setDocument(new NumberDocument(6));
        txtSifram.addFocusListener(new ProveraUnosaListener(this));
        // Naziv mjeseca
        txtSiframNatpis = SwingUtil.createReadOnlyTextField(230);
        // dobijanje naziva na osnovu sifre
        txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram, txtSiframNatpis, "mesec", "SIFRA", "NAZIV"));
        // Selekcija po datom kljucu
        txtSifram.addKeyListener(KeyListeners.browseMesec(txtSifram, application));

        // Sifra vrste promjene
        txtVrprom = SwingUtil.createSelectAllTextField(50, true);
        txtVrprom.setDocument(new StringDocument(10));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        // Naziv vrste promjene
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(215);
        // dobijanje naziva na osnovu sifre
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "vrsta", "VRSTA", "NAZIV"));
        // Selekcija po datom kljucu
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

        // Sifra drzave
        txtDrzava = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtDrzava.setDocument(new NumberDocument(6));
        txtDrzava.addFocusListener(new ProveraUnosaListener(this));
        // Naziv drzave
        txtDrzavaNatpis = SwingUtil.createReadOnlyTextField(230);
        // dobijanje naziva na osnovu sifre
        txtDrzava.addFocusListener(new NazivPoKljucuListener(txtDrzava, txtDrzavaNatpis, "drzava", "SIFRA", "NAZIV"));

        // Datum od
        txtDatumOd = SwingUtil.createSelectAllTextField(72, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        // Datum do
        txtDatumDo = SwingUtil.createSelectAllTextField(72, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

        // Formatiranje textBox-a za Ukupan Iznos

        txtSumOsnovica5 = SwingUtil.createReadOnlyTextField(85, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
        txtSumIzvozne = SwingUtil.createReadOnlyTextField(85, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
        txtSumOsnovica10 = SwingUtil.createReadOnlyTextField(85, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
        txtSumOsnovica25 = SwingUtil.createReadOnlyTextField(85, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
        txtSumIzn = SwingUtil.createReadOnlyTextField(85, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
        txtSumUk = SwingUtil.createReadOnlyTextField(85, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
        txtSumPorez5 = SwingUtil.createReadOnlyTextField(85, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
        txtSumPorez10 = SwingUtil.createReadOnlyTextField(85, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
        txtSumPorez25 = SwingUtil.createReadOnlyTextField(85, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
    }

    /**
     * Dodavanje komponenti na frame, lijevi dio
     *
     *
     * @param aContainer
     */
    @Override
    protected void layoutComponentsWest(Container aContainer) {
    }

    /**
     * Dodavanje komponenti na frame, desni dio
     *
     *
     * @param aContainer
     */
    @Override
    protected void layoutComponentsEast(Container aContainer) {
        // printPressed switches on the report name IsporukeEU; every other name, IzvozDobara1
        // included, takes the non-EU branch for both the amount column and the filter.
        JPanel panel = createGridPane(0, 1);
        panel.add(createButton(new DoActionMreza(this, "Isporuke dobara državama članicama EU", "IsporukeEU")));
        panel.add(createButton(new DoActionMreza(this, "Izvoz dobara", "IzvozDobara1")));
        aContainer.add(panel);
    }

    /**
     * Pozivaju se komande za izvjestaj
     *
     * @param aControl
     * @param aName
     * @param aReport
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Vrsi se provjera unesenih vrijednosti
        if (unosIspravanDo(aControl) == false) {
            // Stops before any lookup or query, because the validation has already shown a message
            // and moved focus.
            return;
        }

        String orderBy = " ";
        String eu = " ";
        String isporuke_dobara = " ";
        String sum_isporuke_dobara = " ";

        // Uzima se sifraP
        if (Opcije.mesecpred == true) {
            // The company condition applies to the month lookup only when months are kept per
            // company; otherwise only SIFRA selects the row.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        // Uzima se sifra mjeseca
        dodajUslov("SIFRA", sifram);
        // Iz tabele mesec, u kursor rs, uzima se id mjeseca
        CursorTableModel rs = findCol("mesec", "ID");
        // Falls back to 0 when no row matches; a nonzero month code has passed the name check in
        // unosIspravanDo, so it normally resolves.
        mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        // Each lookup gets its own conditions added right before it; the skladište lookup always
        // carries the company code.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        // Uzima se sifra skladista
        dodajUslov("SIFRA", sifras);
        // Iz tabele skla, u kursor rs, uzima se id skladista
        rs = readTab("skla");
        boolean result = !rs.isEmpty();
        // Recomputes the same skladište ID as unosIspravanDo, so the value used below matches the
        // current field contents.
        sklaid = result ? rs.getIntAtCol("ID") : 0;

        // A new map per run, so keys from an earlier report do not carry over; naziv_preduzeca and
        // later izv_naslov are the report parameters.
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        // Ako su komitenti vezani za preduzece, uslov se dopunjuje sifrom preduzeca
        if (Opcije.komtpred == true) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        // Uzima se sifra komitenta
        dodajUslov("SIFRA", sifrak);
        // Iz tabele komt uzima se id komitenta
        rs = findCol("komt", "ID");
        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        // Parameters must follow the placeholder order of the WHERE clause: company, skladište id,
        // komitent id, month id, country code, vrsta list, then the two dates. The sql and sqlSaldo queries
        // share this one list, so their WHERE clauses must stay identical and in the same order.
        ArrayList<Object> params = new ArrayList<Object>();
        // Example: skladište 2 with all other codes blank and vrsta "A,B" gives the list company,
        // sklaid, "A,B", datumOd, datumDo, and the WHERE reads KI.SIFRAP = ? and S.ID = ? AND
        // FIND_IN_SET(KI.VRSTA, ?) > 0 AND KI.DATUM between ? and ?.
        params.add(Integer.valueOf(Procedure.sifra_preduzeca));
        if (sifras != 0) {
            params.add(new Integer(sklaid));
        }
        if (sifrak != 0) {
            params.add(new Integer(komtid));
        }
        if (sifram != 0) {
            params.add(new Integer(mesecid));
        }
        if (drzava != 0) {
            // The country filter compares D.SIFRA directly, so the entered code goes in as is,
            // with no ID lookup as for skladište, komitent and month.
            params.add(Integer.valueOf(drzava));
        }
        if (vrprom != null) {
            params.add(vrprom);
        }
        // Both dates are wrapped in the library Date type for the statement.
        params.add(new com.pellevex.basetools.ui.Date(datumOd.getTime()));
        params.add(new com.pellevex.basetools.ui.Date(datumDo.getTime()));

        // Rows sort by country code and then invoice number; in MySQL, rows with no country from
        // the outer joins have a null D.SIFRA and sort first.
        orderBy = "D.SIFRA,KI.REDBROJ ";
        if (aReport.equalsIgnoreCase("IsporukeEU")) {
            // The EU condition has no placeholder, so adding it does not shift the parameter list.
            eu = " AND K.ENTITET='EU' ";
        }

        // Both branches use the alias IZNOSBEZPDV, so configureTable and the report see one column
        // name whichever amount is chosen.
        isporuke_dobara = aReport.equalsIgnoreCase("IsporukeEU") ? " round(KI.ISPORUKE_DOBARA,2)IZNOSBEZPDV, " : "round(KI.IZNOSSAPDV,2)IZNOSBEZPDV, ";

        // sql
        String sql = new StringBuilder("SELECT @brojac:=@brojac+1 as RBR,KI.REDBROJ,KI.RACUN,KI.DATUM,K.SIFRA KOMITENT,K.NAZIV NAZIV_KOMITENTA,D.SIFRA AS DRZAVA,D.NAZIV AS DRZAVA_NAZIV,")
                .append(isporuke_dobara)
                .append(" round(KI.IZVOZNE_ISP,2)IZVOZNE_ISP,")
                .append("round(KI.TUZEMNI_PR+KI.ISPORUKE_DOBARA+KI.ISP_DOB_EU+KI.USLUGE_EU+KI.USLUGE_RH+KI.SASTAVLJANJE_DOBARA+KI.ISP_NPS_EU+KI.TUZEMSTVO+KI.IZVOZNE_ISP+KI.OSLOBODJENJA,2)UKUPNO,")
                .append(" KI.GOTOVINA,K.PDV PDVDANE,S.SIFRA SIFRAS,S.NAZIV,")
                .append(" (COALESCE(M.NAZIV,' '))MESTO,K.PDVBROJ,ME.SIFRA MESEC,K.IDENTBROJ JIBKUPCA,KI.OSNOVICA5,KI.POREZ5,KI.OSNOVICA10,KI.POREZ10,KI.OSNOVICA25,KI.POREZ25")
                .append(" from kif_hr as KI ")
                .append(" LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID")
                .append(" LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID")
                .append(" LEFT OUTER JOIN mesto AS M  ON K.MESTO = M.SIFRA ")
                .append(" LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID")
                .append(" LEFT OUTER JOIN vrsta AS VR ON KI.VRSTA=VR.VRSTA")
                .append(" LEFT OUTER JOIN drzava AS D ON M.DRZAVA=D.SIFRA")
                .append(" where KI.SIFRAP = ? ")
                .append(eu)
                .append((sifras != 0) ? " and S.ID = ? " : "")
                .append((sifrak != 0) ? " and KI.KOMTID = ? " : "")
                .append((sifram != 0) ? " and KI.MESECID = ? " : "")
                .append((drzava != 0) ? " and D.SIFRA = ? " : "")
                .append((vrprom != null) ? " AND FIND_IN_SET(KI.VRSTA, ?) > 0 " : "")
                .append((datumDo != null) ? " AND KI.DATUM between ? and ? " : "")
                .append(" order by  ")
                .append(orderBy)
                .toString();

        // Must pick the same source column as isporuke_dobara, so the SumIzn total matches the
        // Iznos column in the grid.
        sum_isporuke_dobara = aReport.equalsIgnoreCase("IsporukeEU")
                ? " sum(round(KI.ISPORUKE_DOBARA,2)) AS SumIzn, "
                : " sum(round(IZNOSSAPDV,2)) AS SumIzn, ";

        // Postavljanje sql - Nastavak na sql, tj. sql se nadopunjava za ukupan iznos
        String sqlSaldo = new StringBuilder("select ")
                .append(sum_isporuke_dobara)
                .append(" sum(round(KI.IZVOZNE_ISP,2)) AS SumIzvozne,")
                .append("sum(round(TUZEMNI_PR+ISPORUKE_DOBARA+ISP_DOB_EU+USLUGE_EU+USLUGE_RH+SASTAVLJANJE_DOBARA+ISP_NPS_EU+TUZEMSTVO+IZVOZNE_ISP+OSLOBODJENJA,2)) SumUk,")
                .append(" sum(OSNOVICA5) AS SumOsnovica5,sum(POREZ5)AS SumPorez5,sum(OSNOVICA10)AS SumOsnovica10,sum(POREZ10)AS SumPorez10,")
                .append(" sum(OSNOVICA25)AS SumOsnovica25,sum(POREZ25)AS SumPorez25 ")
                .append(" from kif_hr as KI ")
                .append(" LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID")
                .append(" LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID")
                .append(" LEFT OUTER JOIN mesto AS M  ON K.MESTO = M.SIFRA ")
                .append(" LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID")
                .append(" LEFT OUTER JOIN vrsta AS VR ON KI.VRSTA=VR.VRSTA")
                .append(" LEFT OUTER JOIN drzava AS D ON M.DRZAVA=D.SIFRA") // Mesto se uzima iz tabele komt i veže se sa drzavom
                .append(" where KI.SIFRAP = ? ")
                .append(eu)
                .append((sifras != 0) ? " and S.ID = ? " : "")
                .append((sifrak != 0) ? " and KI.KOMTID = ? " : "")
                .append((sifram != 0) ? " and KI.MESECID = ? " : "")
                .append((drzava != 0) ? " and D.SIFRA = ? " : "")
                .append((vrprom != null) ? " AND FIND_IN_SET(KI.VRSTA, ?) > 0 " : "")
                .append((datumDo != null) ? " AND KI.DATUM between ? and ? " : "")
                .toString();

        // The first statement resets @brojac to 0, so RBR starts at 1 on each run instead of
        // continuing from the previous query in the same session.
        pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

        report = aReport;
        // The title is derived from the report and its caption, and the report reads it through
        // paramsMap as izv_naslov.
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);

        // Must follow the assignment of pom_kartica, because configureTable binds the grid to that
        // model.
        configureTable();

        // Poziva se metoda vratiKursorZa iz klase DataCollector i dobijaju vrijednosti za ukupan iznos i 
        // vraca se kursor
        CursorTableModel pom_kartica_saldo = DataCollector.vratiKursorZa(sqlSaldo, params);
        // Each total is rounded to two places before formatting, for example 1234.567 becomes
        // 1234.57; an empty totals cursor shows a formatted zero instead.
        txtSumIzn.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumIzn"), 2) : 0.0d).trim());
        txtSumIzvozne.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumIzvozne"), 2) : 0.0d).trim());
        txtSumUk.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumUk"), 2) : 0.0d).trim());
        txtSumOsnovica5.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumOsnovica5"), 2) : 0.0d).trim());
        txtSumPorez5.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumPorez5"), 2) : 0.0d).trim());
        txtSumOsnovica10.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumOsnovica10"), 2) : 0.0d).trim());
        txtSumPorez10.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumPorez10"), 2) : 0.0d).trim());
        txtSumOsnovica25.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumOsnovica25"), 2) : 0.0d).trim());
        txtSumPorez25.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumPorez25"), 2) : 0.0d).trim());

        // Repaints the bottom panel so the new totals are shown.
        panelS.repaint();

        // The report is prepared from the same cursor shown in the grid, hidden columns included,
        // before the superclass handling of the print action runs.
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);
    }

    /**
     * Caption in front of the totals row, created in layoutComponentsSaldo.
     */
    JLabel lblOsamRedova;

    /**
     * Dodaju se komponente za ukupne iznose
     *
     * @param aContainer
     */
    @Override
    protected void layoutComponentsSaldo(Container aContainer) {
        // Kreira se novi panel i dodaju se komponente na donji dio
        JPanel panel = createFlowPane();
        panel.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        // The totals follow in the same order as the sums in sqlSaldo.
        lblOsamRedova = SwingUtil.createJLabel("Ukupno:", 80, 14, Color.red);
        panel.add(lblOsamRedova);
        panel.add(txtSumIzn);
        panel.add(txtSumIzvozne);
        panel.add(txtSumUk);
        panel.add(txtSumOsnovica5);
        panel.add(txtSumPorez5);
        panel.add(txtSumOsnovica10);
        panel.add(txtSumPorez10);
        panel.add(txtSumOsnovica25);
        panel.add(txtSumPorez25);
        lblOsamRedova.setVisible(true);
        aContainer.add(panel);
    }

    /**
     * Metoda u kojoj se konfigurise tabela
     *
     */
    @Override
    protected void configureTable() {
        // Proverava se da li kursor ima kolone. Ako ima onda se postavljaju naslovi kolona
        if (pom_kartica.getColumnCount() != 0) {
            // Runs only when the cursor has columns, so a model with no columns leaves the grid's
            // current setup as is; the superclass step below runs in both cases.
            tblSpisak.setModel(pom_kartica);
            // Row height scales with Procedure.fh, for example 1.2 gives 30 pixels.
            tblSpisak.setRowHeight((int) (25d * Procedure.fh));
            SwingUtil.setColumn(getTable(), "RBR", "Rbr", 20, 30, 150);
            SwingUtil.setColumn(getTable(), "REDBROJ", "Broj", 20, 30, 150);
            SwingUtil.setColumn(getTable(), "RACUN", "Račun", 30, 50, 250);
            SwingUtil.setColumn(getTable(), "DATUM", "Datum", 40, 80, 250);
            SwingUtil.setColumn(getTable(), "KOMITENT", "Komt", 20, 30, 150);
            // Columns given no caption and zeros for all three numbers stay in the model, so the
            // report still gets them, while the grid gives them no heading.
            SwingUtil.setColumn(getTable(), "DRZAVA", 0, 0, 0);
            SwingUtil.setColumn(getTable(), "DRZAVA_NAZIV", "Država", 50, 90, 250);
            SwingUtil.setColumn(getTable(), "NAZIV_KOMITENTA", 0, 0, 0);
            SwingUtil.setColumn(getTable(), "IZVOZNE_ISP", "Prolazna st.", 50, 70, 500);
            SwingUtil.setColumn(getTable(), "IZNOSBEZPDV", "Iznos", 50, 70, 500);
            SwingUtil.setColumn(getTable(), "UKUPNO", "Oslobođeno", 50, 70, 500);
            SwingUtil.setColumn(getTable(), "GOTOVINA", 0, 0, 0);
            SwingUtil.setColumn(getTable(), "PDVDANE", 0, 0, 0);
            SwingUtil.setColumn(getTable(), "SIFRAS", 0, 0, 0);
            SwingUtil.setColumn(getTable(), "NAZIV", 0, 0, 0);
            SwingUtil.setColumn(getTable(), "MESTO", 0, 0, 0);
            SwingUtil.setColumn(getTable(), "PDVBROJ", 0, 0, 0);
            SwingUtil.setColumn(getTable(), "MESEC", 0, 0, 0);
            SwingUtil.setColumn(getTable(), "JIBKUPCA", 0, 0, 0);
            SwingUtil.setColumn(getTable(), "OSNOVICA5", "Osn. 5%", 50, 70, 500);
            SwingUtil.setColumn(getTable(), "POREZ5", "Por. 5%", 50, 70, 500);
            SwingUtil.setColumn(getTable(), "OSNOVICA10", "Osn. 10%", 50, 70, 500);
            SwingUtil.setColumn(getTable(), "POREZ10", "Por. 10%", 50, 70, 500);
            SwingUtil.setColumn(getTable(), "OSNOVICA25", "Osn. 25%", 50, 70, 500);
            SwingUtil.setColumn(getTable(), "POREZ25", "Por. 25%", 50, 70, 500);

        }
        // Runs after the column setup, whether or not the model was replaced.
        super.configureTable();
    }

    /**
     * Uzima vrijednosti unesene u komponente
     *
     */
    public void saEkrana() {//Uzete vrijednosti iz komponenti
        // strToIntDef returns 0 for blank or non-numeric text, and 0 means no filter everywhere
        // else in the class.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
        drzava = NumberUtil.strToIntDef(txtDrzava.getText().trim(), 0);
        // An empty field becomes null, and the query then leaves out the vrsta condition and its
        // parameter.
        vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
        // Validation relies on null here to mean the date was not given.
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        if (vrprom != null) {
            // A comma list is kept as one list with spaces removed, for example A, B becomes A,B.
            vrprom = vrprom.replaceAll(" ", "");
        }
    }

    /**
     * Vrsi se provjera da li je unesen datum od i datum do
     *
     */
    public boolean unosIspravanDo(Component aControl) {
        // Checks run in form order, top to bottom, and stop with true as soon as the field being
        // left is reached, so leaving a field checks only it and the fields above it; any other
        // control, such as a print button, runs every check. When the skladište field itself is
        // left, the method returns before saEkrana, so the stored values are not refreshed.
        if (aControl == txtSifras) {
            return true;
        }
        saEkrana();

        // Ukoliko za unesenu sifru skladista nema naziva izbaci poruku
        if ((sifras != 0) && (txtSifrasNatpis.getText().length() == 0)) {
            // A nonzero skladište code whose name field is empty is treated as an unknown code.
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // Uzima se sifra preduzeca
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        // Uzima se sifra skladista
        dodajUslov("SIFRA", sifras);
        // Iz tabele skla, u kursor rs, uzima se id skladista
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        // Keeps sklaid in step with the field after each check past the skladište field.
        sklaid = result ? rs.getIntAtCol("ID") : 0;
        if (aControl == txtSifrak) {
            return true;
        }

        // Same rule as for skladište: a nonzero komitent code needs a name that the lookup has
        // filled in.
        if ((sifrak != 0) && (txtSifrakNatpis.getText().length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta!");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }

        // Month, country and vrsta pass straight through when left; a month code must also exist.
        if (aControl == txtSifram) {
            return true;
        }
        // Blank month passes; a typed month code without a name fails.
        if (sifram != 0 && txtSiframNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra mjeseca !");
            SwingUtil.setFocusTo(txtSifram, true);
            return false;
        }


        // Country and vrsta have no check of their own and only end validation early when they are
        // the field being left.
        if (aControl == txtDrzava) {
            return true;
        }

        if (aControl == txtVrprom) {
            return true;
        }

        // Leaving Datum od returns before the date checks, so an empty Datum od is only reported
        // once a later field is left or printing starts.
        if (aControl == txtDatumOd) {
            return true;
        }

        // Provjerava se da li je unesen datum od.
        // Ako nije onda se prikazuje poruka
        if (datumOd == null) {
            // Focus returns to the missing field so that the user can correct it.
            SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        if (aControl == txtDatumDo) {
            return true;
        }

        // Provjerava se da li je unesen datum do.
        // Ako nije onda se prikazuje poruka
        if (datumDo == null) {
            // Leaving Datum do checks Datum od but not Datum do itself; this check runs only for
            // later controls such as printing.
            SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }

        // Equal dates pass, since after is false for the same instant; for example, a Datum od one
        // day after Datum do is rejected and focus goes back to Datum od.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        return true;
    }

    /**
     * Dodaju se komponente na panel
     *
     * @param aContainer
     */
    @Override
    protected void layoutComponentsCenter(Container aContainer) {
        // One row per filter in a single column, in the same top-to-bottom order that
        // unosIspravanDo checks them; the two dates share the last row.
        JPanel panel = createGridPane(0, 1);
        JPanel flow = createFlowPane();
        flow.add(SwingUtil.createJLabel("Skladište:", 92));
        flow.add(txtSifras);
        flow.add(txtSifrasNatpis);
        panel.add(flow);
        flow = createFlowPane();
        flow.add(SwingUtil.createJLabel("Komitent:", 92));
        flow.add(txtSifrak);
        flow.add(txtSifrakNatpis);
        panel.add(flow);
        flow = createFlowPane();
        flow.add(SwingUtil.createJLabel("Mjesec:", 92));
        flow.add(txtSifram);
        flow.add(txtSiframNatpis);
        panel.add(flow);
        flow = createFlowPane();
        flow.add(SwingUtil.createJLabel("Država:", 92));
        flow.add(txtDrzava);
        flow.add(txtDrzavaNatpis);
        panel.add(flow);
        flow = createFlowPane();
        flow.add(SwingUtil.createJLabel("Vrsta promjene:", 92));
        flow.add(txtVrprom);
        flow.add(txtVrpromNatpis);
        panel.add(flow);
        flow = createFlowPane();
        flow.add(SwingUtil.createJLabel("Datum od:", 92));
        flow.add(txtDatumOd);
        flow.add(SwingUtil.createJLabel("do:"));
        flow.add(txtDatumDo);
        panel.add(flow);
        aContainer.add(panel);
    }
}
