/*
 * Edits discount percentages per komitent and product subgroup, stored in komt_rabat keyed by
 * KOMTID and PODGRUPAID. Typed codes are resolved to IDs: saEkrana finds the komitent ID in komt
 * and re-queries the grid, and unosIspravanDo also finds the subgroup ID and loads any stored
 * percentage. upis and brisanje use the komtid, podgrupaid and procenat left by those earlier
 * calls, so validation must have run first. Opcije flags decide whether komitent and subgroup
 * lookups are limited to the current company code.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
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
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarKomtRabat extends RegistarFrame {

    /**
     * The one "?" binds komtid; outer joins keep rabat rows whose komitent or subgroup is missing,
     * leaving those columns null.
     */
    public static final String SQL_LIST
            = "select KOMT.SIFRA AS 'Sifrak',"
            + "KOMT.NAZIV AS 'Naziv_komt',"
            + "P.SIFRA as 'Podgrupa',"
            + "P.NAZIV as 'Opis',"
            + "KR.PROCENAT as 'Procenat' "
            + "from komt_rabat as KR "
            + "LEFT OUTER JOIN komt as KOMT ON KR.KOMTID = KOMT.ID "
            + " LEFT OUTER JOIN podgrupa as P ON KR.PODGRUPAID = P.ID "
            + " WHERE KR.KOMTID=? "
            + "order by KR.KOMTID";

    private static final long serialVersionUID = -4255821557716224068L;
    // ##### Podaci koji iz kontrola dolaze na ekran #####
    private int podgrupaid = 0;
    private int sifrak = 0;
    private String podkl = "";
    private int komtid = 0;
    private double procenat = 0.000;
    private JTextField txtSifrak;
    private JTextField txtKomtNatpis;
    private JTextField txtPodkl;
    private JTextField txtPodklNatpis;
    private JTextField txtProcenat;
    /**
     * One model object is kept; onShow gives it a new query and posleUspeleAkcije requeries it.
     */
    private DBTableModel mdlSpisak;

    public RegistarKomtRabat(Application aApp) {
        super(aApp);

        setTitle("Unos rabata za komitente");

        mdlSpisak = new DBTableModel();
        this.getTable().setModel(mdlSpisak);
        pack();

        SwingUtil.setFocusTo(txtSifrak, true);
    }

    protected void initComponents() {
       
        txtSifrak = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT); //kreira tekst polje
        txtSifrak.setDocument(new NumberDocument(11));

        txtSifrak.addFocusListener(new ProveraUnosaListener(this));

        txtKomtNatpis = SwingUtil.createReadOnlyTextField(320);
        txtSifrak.addFocusListener(
                new NazivPoKljucuListener(txtSifrak, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        txtPodkl = SwingUtil.createSelectAllTextField(59, true); //kreira tekst polje
        txtPodkl.setDocument(new StringDocument(11));
        txtPodkl.addFocusListener(new ProveraUnosaListener(this));
        txtPodklNatpis =SwingUtil.createReadOnlyTextField(320);
        txtPodkl.addFocusListener(
                new NazivPoKljucuListener(txtPodkl, txtPodklNatpis, "PODGRUPA","SIFRA", "NAZIV"));
        // The subgroup browse is limited to the current company only when Opcije.podgrupapred is
        // set.
        txtPodkl.addKeyListener(new BrowseListener(txtPodkl,
                "PODGRUPA",
                "SIFRA",
                new String[]{
                    "NAZIV"
                },
                Opcije.podgrupapred
                        ? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}
                        : null,
                application,
                "registar.podgrupa"));


        txtProcenat = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT); //kreira tekst polje za procenat
        txtProcenat.setDocument(new NumberDocument(6, 2));
        txtProcenat.addFocusListener(new ProveraUnosaListener(this));

        txtProcenat.addFocusListener(new SviPodaciZaSifruListener(this));

        // After the percentage field, focus goes to the first button of pnlButtons.
        txtProcenat.setNextFocusableComponent(pnlButtons.getComponent(0));

    }

    protected void layoutComponents(Container aContainer) {
        JPanel content;
        JPanel row;

        content = createGridPane(3, 1);
        //PRVI RED
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent: ", 65));
        row.add(txtSifrak);
        row.add(txtKomtNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Podgrupa: ", 65));
        row.add(txtPodkl);
        row.add(txtPodklNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Procenat: ", 65));
        row.add(txtProcenat);
        content.add(row);

        aContainer.add(content);
    }

    /*
     * Zbog ucitavanja kursora koji prikazuje grid formirana je metoda OnShow.
     */
    @Override
    public void onShow() {
        ArrayList<Object> params = new ArrayList<>();
        params.add(komtid);

        // With komtid still 0 the grid is queried for KOMTID 0.
        mdlSpisak.setQuery(SQL_LIST, params);
        this.configureTable();
    }

    @Override
    protected void configureTable() {

        // A result with no columns leaves the current table model in place.
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }
        tblSpisak.setModel(mdlSpisak);

        SwingUtil.setColumn(tblSpisak, "Sifrak", 50, 80, 150);
        SwingUtil.setColumn(tblSpisak, "Naziv_komt", 100, 200, 300);
        SwingUtil.setColumn(tblSpisak, "Podgrupa", 60, 100, 150);
        SwingUtil.setColumn(tblSpisak, "Opis", 100, 120, 200);
        SwingUtil.setColumn(tblSpisak, "Procenat", 100, 120, 200);
        super.configureTable();
    }

    @Override
    public void saEkrana() {
        // Besides copying fields, saEkrana reads komt and re-queries the grid, so every call hits
        // the database.
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        podkl = txtPodkl.getText().trim();
        procenat = NumberUtil.strToDoubleDef(txtProcenat.getText().trim(), 0.000);

        
        // The company filter on komt is added only when Opcije.komtpred is set.
        if (Opcije.komtpred) {
           dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);

        CursorTableModel rs = readTab("komt");
        // An unknown code yields komtid 0, and the grid then lists rabats for KOMTID 0.
        komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
        onShow();
    }

    public void naEkran() {
    }

    /**
     * Checks komitent, then subgroup, then loads the percentage; leaving the komitent field itself
     * checks nothing.
     */
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifrak) {
            return true;
        }
        
        saEkrana();
        if (sifrak == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }

        
        if(Opcije.komtpred){
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        
        CursorTableModel rs = readTab("komt");
        komtid=(!rs.isEmpty())? rs.getIntAtCol("ID"):0;
        
         // A code not found in komt stops validation here.
         if (komtid== 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod tom šifrom!");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        } 

        if (aControl == txtPodkl) {
            return true;
        }

        if(Opcije.podgrupapred){
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        
        dodajUslov("SIFRA", podkl);

        CursorTableModel rs1 = findCol("podgrupa", "ID");
        // The subgroup ID is looked up each time, so a changed code replaces the earlier
        // podgrupaid.
        podgrupaid=(!rs1.isEmpty())? rs1.getIntAtCol("ID"):0;


        // is it in lookup database?
        if (podkl.length() != 0 && txtPodklNatpis.getText().length() == 0) {

            SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru podgrupe!");
            SwingUtil.setFocusTo(txtPodkl, true);
            return false;
        }

        // For the percentage field the stored value for this komitent and subgroup is loaded, or
        // 0.0 when none exists; a stored 5.5 appears as "5.5" and is selected for overwriting.
        if (aControl == txtProcenat) {
            dodajUslov("KOMTID", komtid);
            dodajUslov("PODGRUPAID", podgrupaid);

            rs1 = findCol("komt_rabat", "PROCENAT");
            procenat=(!rs1.isEmpty())? rs1.getDoubleAtCol("PROCENAT"):0.000;
            
            // Polje sa procenatom
            txtProcenat.setText(procenat + "");
            txtProcenat.selectAll();
            return true;
        }

        // The percentage value itself is not range-checked here.
        return true;
    }

    @Override
    public void deletePressed(Component aKontrola) {

        // citanje uses the podgrupaid left by the last validation; the confirmation shows the
        // komitent code.
        citanje();
        if (!slogPronadjen) {
            return;
        }

        // Potvrda brisanja:
        boolean potvrda
                = SwingUtil.brisanjePotvrdjeno(this, "Komt pred \"" + sifrak + "\"");

        if (!potvrda) {
            return;
        }
        super.deletePressed(aKontrola);
    }

    public void printPressed(Component aKontrola) {
        // Print opens the separate report form instead of printing this grid.
        IzvjestajKomtRabat form = new IzvjestajKomtRabat(application);
        application.showFrame(form);

    }

    @Override
    public boolean citanje() {
        // saEkrana already re-queries the grid, so onShow here runs the same query a second time.
        saEkrana();
        onShow();
        dodajUslov("KOMTID", komtid);
        dodajUslov("PODGRUPAID", podgrupaid);

        CursorTableModel rs = readTab("komt_rabat");
        slogPronadjen = !rs.isEmpty();
        // With no stored row procenat becomes 0.00, replacing the value parsed from the screen.
        procenat=slogPronadjen ? rs.getDoubleAtCol("PROCENAT") : 0.00;

        return slogPronadjen;
    }

    /**
     * No saEkrana call here: the IDs and percentage come from the most recent validation or read.
     */
    public boolean upis() {
        dodajUslov("KOMTID", komtid);
        dodajUslov("PODGRUPAID", podgrupaid);

        dodajUpis("PROCENAT", procenat);

        return insertTab("komt_rabat");
    }

    public boolean brisanje() {
        // Deletes the row for the IDs held from the last validation, not re-read from the fields.
        dodajUslov("KOMTID", komtid);
        dodajUslov("PODGRUPAID", podgrupaid);

        return deleteTab("komt_rabat");
    }

    @Override
    public void posleUspeleAkcije() {
        // Requery keeps the query and komtid set by the last onShow.
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();

        SwingUtil.setFocusTo(txtSifrak, true);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {

        // The komitent code (column 0) and subgroup code (column 2) are copied from the row. In
        // view mode the subgroup listener then loads the data for that code in txtPodkl.
        txtSifrak.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        // Column 2 can be null because of the outer join, so it becomes an empty code.
        Object podgrupa = mdlSpisak.getValueAt(aRow, 2);
        txtPodkl.setText(podgrupa == null ? "" : podgrupa.toString());

        // Prenos fokusa na sledeću komponentu ili
        // pročitavanje slogova:
        if (aEditMode) {
            // In edit mode focus moves to the subgroup code, where validation resolves the
            // komitent and subgroup.
            SwingUtil.setFocusTo(txtPodkl, true);
        } else {
            SviPodaciZaSifruListener.odreagujZa(txtPodkl);

        }
    }
}
