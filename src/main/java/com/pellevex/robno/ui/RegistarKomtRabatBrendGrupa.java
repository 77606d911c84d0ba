/*
 * Swing registry window for entering a discount percentage for a group of clients on one brand
 * within one warehouse, kept in the komt_rabat table. Input is validated field by field in
 * unosIspravanDo, which also resolves the typed warehouse code into its table ID. saEkrana and
 * naEkran copy values between the text fields and the instance fields that citanje, upis and
 * brisanje then use as keys. Each write or delete is repeated for every KOMTID that komt_grupa
 * lists under the chosen group code. The table below the form lists the existing discounts for the
 * current warehouse ID and client group.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarKomtRabatBrendGrupa extends RegistarFrame {

    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * Client group code as typed; upis, brisanje and citanje look up its member KOMTID values in
     * komt_grupa.
     */
    private int grupaKomit = 0;
    private String bar = "";
    private String podgrupa = "";
    private int grupa = 0;
    private double procenat = 0d;
    private int brend = 0;
    private int opisn = 0;
    /**
     * Table ID of the warehouse, found in unosIspravanDo from sifras and the company code; 0 until
     * a valid warehouse code has been checked.
     */
    private int sklaid = 0;
    /**
     * Warehouse code as typed, as opposed to sklaid, which is the row ID used in komt_rabat and in
     * SQL_LIST.
     */
    private int sifras = 0;
    /**
     * Company year, taken once in the constructor and passed to the article browse on txtBar.
     */
    private int godina = 0;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtKomtGrupa;
    private JTextField txtKomtGrupaNatpis;
    private JTextField txtPodgrupa;
    private JTextField txtPodklNatpis;
    private JTextField txtProcenat;
    private JTextField txtBar;
    private JTextField txtSifran;
    private JTextField txtSifranNatpis;
    private JTextField txtGrupa;
    private JTextField txtGrupaNatpis;
    private JTextField txtOpisn;
    private JTextField txtOpisnNatpis;
    private JTextField txtBrend;
    private JTextField txtBrendNatpis;
    /**
     * spisak query za select iz baze podatak
     */
    public static final String SQL_LIST = "SELECT"
            + " S.SIFRA as Skladiste, "
            + "KOMTG.SIFRA AS Grupa_komt, "
            + "B.SIFRA AS Brend_sifra, "
            + "B.NAZIV AS 'Brend',"
            + "KOMT.SIFRA AS Komt_sifra, "
            + "KOMT.NAZIV AS 'Komitent', "
            + "KR.PROCENAT as 'Procenat' "
            + " from komt_rabat as KR "
            + "LEFT OUTER JOIN skla as S ON KR.SKLAID = S.ID "
            + " LEFT OUTER JOIN brend as B ON KR.BREND = B.SIFRA "
            + " LEFT OUTER JOIN opisn as OP ON KR.OPISN = OP.SIFRA "
            + " LEFT OUTER JOIN grupa as G ON KR.GRUPAID = G.ID "
            + " LEFT OUTER JOIN komt as KOMT ON KR.KOMTID = KOMT.ID "
            + " LEFT OUTER JOIN komt_grupa as KOMTG ON KOMTG.KOMTID = KR.KOMTID "
            + " LEFT OUTER JOIN podgrupa as P ON KR.PODGRUPAID = P.ID "
            + " LEFT OUTER JOIN nomen as N ON KR.NOMENID = N.ID "
            + " WHERE KR.NOMENID=0 AND KR.SKLAID=? and KOMTG.SIFRA=? "
            + " order by 1,2,3,4,5";
    private DBTableModel mdlSpisak;

    public RegistarKomtRabatBrendGrupa(Application aApp) {
        super(aApp);
        setTitle("Unos rabata za grupu komitenata po brendu");
        // Read here, before the superclass has already called initComponents, so the article
        // browse set up there receives the field's initial value.
        godina = Procedure.godina_preduzeca;
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        pack();
    }

    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3)); // dužina šifre skladišta je 3 karaktera
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(400);
        // The focus listeners fire in the order they were added, so the input check runs before
        // the name label is filled.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtKomtGrupa = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtKomtGrupa.setDocument(new NumberDocument(11));
        txtKomtGrupa.addFocusListener(new ProveraUnosaListener(this));
        txtKomtGrupaNatpis = SwingUtil.createReadOnlyTextField(400);
        txtKomtGrupa.addFocusListener(new NazivPoKljucuListener(txtKomtGrupa, txtKomtGrupaNatpis, "komt_grupa", "SIFRA", "NAZIV"));
        txtKomtGrupa.addKeyListener(KeyListeners.browseKomtGrupa(txtKomtGrupa, application));

        txtBrend = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtBrend.setDocument(new NumberDocument(6));
        txtBrend.addFocusListener(new ProveraUnosaListener(this));
        txtBrendNatpis = SwingUtil.createReadOnlyTextField(400);
        txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
        txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));

        txtGrupa = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtGrupa.setDocument(new StringDocument(6)); // dužina šifre grupe je 6 karaktera
        txtGrupa.addFocusListener(new ProveraUnosaListener(this));
        txtGrupaNatpis = SwingUtil.createReadOnlyTextField(400);
        txtGrupa.addFocusListener(new NazivPoKljucuListener(
                txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
        // With the Opcije.grupapred option set, the browse list is limited to groups of the
        // current company; otherwise no extra condition is passed.
        txtGrupa.addKeyListener(new BrowseListener(
                txtGrupa,
                "GRUPA",
                "SIFRA",
                new String[]{"NAZIV"},
                Opcije.grupapred ? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca} : null,
                application,
                "registar.grupe"));

        txtPodgrupa = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtPodgrupa.setDocument(new StringDocument(11));
        txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
        txtPodklNatpis = SwingUtil.createReadOnlyTextField(400);
        txtPodgrupa.addFocusListener(new NazivPoKljucuListener(
                txtPodgrupa,
                txtPodklNatpis,
                "PODGRUPA",
                "SIFRA",
                "NAZIV"));

        txtPodgrupa.addKeyListener(new BrowseListener(
                txtPodgrupa, "PODGRUPA", "SIFRA", new String[]{"NAZIV"},
                Opcije.podgrupapred ? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca} : null,
                application, "registar.podgrupa"));

        txtOpisn = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtOpisn.setDocument(new NumberDocument(6));
        txtOpisn.addFocusListener(new ProveraUnosaListener(this));
        txtOpisnNatpis = SwingUtil.createReadOnlyTextField(400);
        txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
        txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application));

        txtBar = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtBar.setDocument(new StringDocument(16));
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        // Receives the values sklaid and godina have at this moment, during construction.
        KeyListeners.poveziBrowseArtikal(txtBar, application, this.sklaid, godina, this.potvrda);

        txtSifran = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(350);
        txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifranNatpis, "NOMEN", "SIFRA", "NAZIV"));
        txtProcenat = SwingUtil.createSelectAllTextField(47 + 12, true, SwingConstants.RIGHT);
        txtProcenat.setDocument(new NumberDocument(6, 2));
        txtProcenat.addFocusListener(new ProveraUnosaListener(this));
        // Leaving the percentage field triggers the load of all data for the entered key.
        txtProcenat.addFocusListener(new SviPodaciZaSifruListener(this));

        // Moves focus from the percentage straight to the first button of the button panel,
        // skipping fields that are created but not laid out.
        txtProcenat.setNextFocusableComponent(this.pnlButtons.getComponent(0));
    }

    /**
     *
     * @param aContainer
     */
    protected void layoutComponents(final Container aContainer) {
        // Only warehouse, client group, brand and discount rows are placed on screen; the other
        // fields created in initComponents stay off the form.
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište: ", 200));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(SwingUtil.createJLabel(" ", 100));
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Grupa komitenata: ", 200));
        row.add(txtKomtGrupa);
        row.add(txtKomtGrupaNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Brend: ", 200));
        row.add(txtBrend);
        row.add(txtBrendNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Rabat: ", 200));
        row.add(txtProcenat);
        content.add(row);
        aContainer.add(content);
    }

    @Override
    public void onShow() {
        // Parameter order must match the placeholders in SQL_LIST: warehouse ID first, then group
        // code.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        params.add(grupaKomit);
        mdlSpisak.setQuery(this.SQL_LIST, params);
        configureTable();
    }

    @Override
    protected void configureTable() {
        // Leaves the table as it is when the model has no columns yet, for example before any
        // query has produced a result.
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }
        tblSpisak.setModel(mdlSpisak);
        super.configureTable();
    }

    @Override
    public void saEkrana() {
        // Each numeric field falls back to 0 when its trimmed text gives no number, and later
        // checks treat 0 as "not entered".
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        grupaKomit = NumberUtil.strToIntDef(txtKomtGrupa.getText().trim(), 0);
        grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
        brend = NumberUtil.strToIntDef(txtBrend.getText().trim(), 0);
        opisn = NumberUtil.strToIntDef(txtOpisn.getText().trim(), 0);
        podgrupa = txtPodgrupa.getText().trim();
        bar = txtBar.getText().trim();
        procenat = NumberUtil.strToDoubleDef(txtProcenat.getText().trim(), 0d);
    }

    public void naEkran() {
        // The warehouse code is written back only after a record was found, so after a successful
        // action the typed warehouse stays in place.
        if (slogPronadjen) {
            txtSifras.setText(String.valueOf(sifras));
        }
        txtKomtGrupa.setText(String.valueOf(grupaKomit));
        txtBrend.setText(String.valueOf(brend));
        // setText alone fires no focus event, so the brand name label next to the code is
        // refreshed explicitly here.
        NazivPoKljucuListener.odreagujZa(txtBrend);
        // An empty percentage when no record exists lets the user type a new value directly, with
        // the text selected.
        txtProcenat.setText(slogPronadjen ? procenat + "" : "");
        txtProcenat.selectAll();
    }

    /**
     *
     * @param aControl
     * @return
     */
    public boolean unosIspravanDo(final Component aControl) {
        // Checks run top-down and stop at the field named by aControl. For example, leaving
        // txtBrend checks warehouse and client group, then refreshes the list and returns true
        // without checking the percentage.
        if (aControl == txtSifras) {
            return true;
        }

        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // dodajUslov builds the key conditions for readTab; here the warehouse is looked up by
        // company code plus warehouse code.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        String oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        // Rejected when no row exists, or when the warehouse's OZNAKA is "C" and
        // Procedure.ovlascenje is anything other than 4.
        if (!result || Procedure.ovlascenje != 4 && oznaka.equalsIgnoreCase("C")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        if (aControl == txtKomtGrupa) {
            return true;
        }
        if (grupaKomit == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite grupu komitenta.");
            SwingUtil.setFocusTo(txtKomtGrupa, true);
            return false;
        }
        // Only the SIFRA condition is given, so a group counts as existing if any komt_grupa row
        // has this code.
        dodajUslov("SIFRA", grupaKomit);
        CursorTableModel rs1 = readTab("komt_grupa");
        if (rs1.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji grupa komitenata!");
            SwingUtil.setFocusTo(txtKomtGrupa, true);
            return false;
        }

        if (aControl == txtBrend) {
            // The warehouse ID and group are now known, so the list can be reloaded for them
            // before the brand and percentage are entered.
            onShow();
            return true;
        }
        // Brand 0 is let through; a non-zero brand is accepted only if the name lookup filled
        // txtBrendNatpis.
        if (brend != 0 && txtBrendNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji brend pod tom šifrom!");
            SwingUtil.setFocusTo(txtBrend, true);
            return false;
        }

        if (aControl == txtProcenat) {
            return true;
        }
        // A zero or empty percentage is rejected, so a discount of 0 cannot be stored through this
        // form.
        if (procenat == 0d) {
            SwingUtil.prikaziNeispravanUnos(this, "Procenat je neophodno unijeti.");
            SwingUtil.setFocusTo(txtProcenat, true);
            return false;
        }

        return true;
    }

    /**
     *
     * @param aKontrola
     */
    @Override
    public void deletePressed(final Component aKontrola) {
        // Reloads the record from the current screen values first, so nothing is asked or deleted
        // when no discount exists for this key.
        citanje();
        if (!slogPronadjen) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Grupu komitenata \""
                + grupaKomit + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aKontrola);
    }

    /**
     *
     * @param aKontrola
     */
    public void printPressed(final Component aKontrola) {
        // Opens the report for the entered filters with client code 0; onItemSelect calls the same
        // report with a concrete client code.
        application.showFrame(new IzvjestajKomtRabat(application, sifras, 0, brend, grupa, podgrupa, opisn, bar));
    }

    /**
     *
     * @return
     */
    @Override
    public boolean citanje() {
        saEkrana();
        // Refreshes the list for the warehouse and group just read from the screen.
        onShow();


        ArrayList<Object> params = new ArrayList<Object>();
        params.add(grupaKomit);
        String sqlGrupaKomt = "SELECT KOMTID FROM komt_grupa WHERE SIFRA=?";
        CursorTableModel c_grupa = DataCollector.vratiKursorZa(sqlGrupaKomt, params);
        
        dodajUslov("SKLAID", sklaid);
        // Only one KOMTID of the group is used to test whether the record exists, while upis and
        // brisanje walk over every member.
        dodajUslov("KOMTID", c_grupa.getIntAtCol("KOMTID"));
        dodajUslov("BREND", brend);
        // A brand-level discount is the row whose group, subgroup, opisn and article columns are
        // all 0, so those keys are fixed at 0.
        dodajUslov("GRUPAID", 0);
        dodajUslov("PODGRUPAID", 0);
        dodajUslov("OPISN", 0);
        dodajUslov("NOMENID", 0);
        CursorTableModel rs = readTab("komt_rabat");
        slogPronadjen = !rs.isEmpty();
        // The stored percentage is kept only when a row was found; otherwise it is reset to 0.
        procenat = slogPronadjen ? rs.getDoubleAtCol("PROCENAT") : 0.0d;

        return slogPronadjen;
    }

    /**
     *
     * @return
     */
    public boolean upis() {

        // Stays false when the group has no members, since the loop then runs zero times.
        boolean result = false;
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(grupaKomit);
        String sqlGrupaKomt = "SELECT KOMTID FROM komt_grupa WHERE SIFRA=?";
        CursorTableModel c_grupa = DataCollector.vratiKursorZa(sqlGrupaKomt, params);
       
        CursorTableModel c_grupaKomt;
        // One brand-level row is written per member company of the group, keyed by warehouse,
        // company and brand with the other dimensions at 0.
        for (int i = 0; i < c_grupa.getRowCount(); i++) {
            dodajUslov("SKLAID", sklaid);
            dodajUslov("KOMTID", c_grupa.getIntAtCol(i, "KOMTID"));
            dodajUslov("BREND", brend);
            dodajUslov("GRUPAID", 0);
            dodajUslov("PODGRUPAID", 0);
            dodajUslov("OPISN", 0);
            dodajUslov("NOMENID", 0);
            dodajUpis("PROCENAT", procenat);
            // result holds the outcome of the last write attempted, and a failed inner write ends
            // only the inner loop.
            result = insertTab("komt_rabat");

            // isti procenat se upisuje i za artikle brenda koji već imaju pojedinačni rabat
            ArrayList<Object> paramsKomt = new ArrayList<Object>();
            paramsKomt.add(new Integer(sklaid));
            paramsKomt.add(new Integer(c_grupa.getIntAtCol(i, "KOMTID")));
            paramsKomt.add(new Integer(brend));
            // Selects per-article discount rows of this company in this warehouse (BREND, GRUPAID
            // and PODGRUPAID all 0) whose article belongs to the chosen brand in nomen.
            String sqlGrupaKomtBrend = "SELECT KOMTID, PODGRUPAID, PROCENAT, BREND, GRUPAID, "
                    + "NOMENID, CIJENA, SKLAID, OPISN, DATUM_U, ID, SIFKOR from komt_rabat as KR "
                    + "WHERE KR.SKLAID=? AND KR.KOMTID=? AND KR.BREND=0 AND KR.GRUPAID=0 AND KR.PODGRUPAID=0 "
                    + "AND KR.PODGRUPAID=0 and KR.NOMENID IN (SELECT ID FROM nomen where BREND=?)";
            c_grupaKomt = DataCollector.vratiKursorZa(sqlGrupaKomtBrend, paramsKomt);
            for (int j = 0; j < c_grupaKomt.getRowCount(); j++) {
                // The article rows are keyed by NOMENID with BREND 0, the same form as the rows
                // found by the query above.
                dodajUslov("SKLAID", sklaid);
                dodajUslov("KOMTID", c_grupa.getIntAtCol(i,"KOMTID"));
                dodajUslov("BREND", 0);
                dodajUslov("GRUPAID", 0);
                dodajUslov("PODGRUPAID", 0);
                dodajUslov("OPISN", 0);
                dodajUslov("NOMENID", c_grupaKomt.getIntAtCol(j, "NOMENID"));
                dodajUpis("PROCENAT", procenat);
                result = insertTab("komt_rabat");
                if (!result){
                    break;
                }
            }
        }
        return result;
    }

    /**
     *
     * @return
     */
    public boolean brisanje() {
        // Returns false for a group with no members; otherwise true only if every delete so far
        // succeeded, since the loop stops at the first failure.
        boolean result = false;
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(grupaKomit);
        String sqlGrupaKomt = "SELECT KOMTID FROM komt_grupa WHERE SIFRA=?";
        CursorTableModel c_grupa = DataCollector.vratiKursorZa(sqlGrupaKomt, params);
        for (int i=0;i<c_grupa.getRowCount();i++) {   
            dodajUslov("SKLAID", sklaid);
            dodajUslov("KOMTID", c_grupa.getIntAtCol(i,"KOMTID"));
            // Only brand-level rows are removed; per-article rows written by upis for this brand
            // stay in the table.
            dodajUslov("BREND", brend);
            dodajUslov("GRUPAID", 0);
            dodajUslov("PODGRUPAID", 0);
            dodajUslov("OPISN", 0);
            dodajUslov("NOMENID", 0);
            result = deleteTab("komt_rabat");
            if (!result){
                break;
            }
        }     
        return result;
    }

    @Override
    public void posleUspeleAkcije() {
        // Reloads the list with the query and parameters last given to setQuery in onShow.
        mdlSpisak.requery();
        // Clearing the flag makes naEkran keep the typed warehouse and empty the percentage, ready
        // for the next entry under the same warehouse.
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtKomtGrupa, true);
    }
    /**
     * 
     * @param aRow
     * @param aColumn
     * @param aEditMode
     */
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
       // Column 4 of the selected row is Komt_sifra from SQL_LIST; for example, a row whose client
       // code is 1205 opens the report for client 1205 with the current filters.
       application.showFrame(new IzvjestajKomtRabat(application, sifras, Integer.parseInt(mdlSpisak.getValueAt(aRow, 4).toString()), brend, grupa, podgrupa, opisn, bar));
    }
}
