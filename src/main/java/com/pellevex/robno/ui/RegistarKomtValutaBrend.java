/*
 * A registry window for maintaining komt_valuta rows, which hold a number of days and a putnik
 * code for one combination of warehouse, komitent, brend and optional group. The user types codes.
 * unosIspravanDo checks them in field order and turns the warehouse, komitent and group codes into
 * row IDs. The brend and putnik codes are stored as they are. saEkrana copies the field text into
 * the fields of the class, and naEkran writes it back. citanje, upis and brisanje all use those
 * values as the same four-column key. The list below the form shows every row for the chosen
 * warehouse and komitent, and selecting a row reloads the brend and group into the form.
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
import com.pellevex.basetools.ui.XlsWrite;
import com.pellevex.basetools.util.NumberDocument;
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

/**
 *
 * Registar valuta za komitente po brendu (tabela komt_valuta).
 *
 */
public class RegistarKomtValutaBrend extends RegistarFrame {
  
    private static final long serialVersionUID = -4255821557716224068L;
    
    /**
     * Codes typed by the user (sifras, sifrak, grupa) are kept apart from the database IDs they
     * resolve to (sklaid, komtid, grupaid). Only the IDs are used as keys in komt_valuta, and an
     * ID of 0 means not resolved yet.
     */
    private int sifras = 0;
    private int sklaid = 0;
    private int sifrak = 0;
    private int komtid = 0;
    private int putnik = 0;
    private int grupa = 0;
    private int grupaid = 0;
    /**
     * Unlike warehouse, komitent and group, brend is stored and joined by its SIFRA, so no ID
     * lookup is needed for it.
     */
    private int brend = 0;
    private double brojDana = 0;
    
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;

    private JTextField txtSifrak;
    private JTextField txtKomtNatpis;

    private JTextField txtGrupa;
    private JTextField txtGrupaNatpis;
    
    private JTextField txtBrend;
    private JTextField txtBrendNatpis;
    
    private JTextField txtPutnik;
    private JTextField txtPutnikNatpis;
    
    private JTextField txtBrojDana;
    
    /**
     * The two parameters are bound in this order: sklaid, then komtid. The column order matters,
     * because onItemSelect reads index 2 (SIFRA_BREND) and index 4 (SIFRA_GRUPA) by position.
     */
    public static final String SQL_LIST = "SELECT K.SIFRA "   +
                                            "AS SIFRA_KOMT, " +
                                            "K.NAZIV AS NAZIV_KOMT, " +
                                            "KV.BREND AS SIFRA_BREND, " +
                                            "B.NAZIV AS NAZIV_BREND, " +
                                            "G.SIFRA AS SIFRA_GRUPA, " +
                                            "G.NAZIV AS NAZIV_GRUPA, " +
                                            "KV.BROJ_DANA, " +
                                            "KV.PUTNIK " +
                                            "FROM komt_valuta AS KV " +
                                            "LEFT OUTER JOIN komt AS K ON K.ID=KV.KOMTID " +
                                            "LEFT OUTER JOIN brend AS B ON B.SIFRA=KV.BREND " +
                                            "LEFT OUTER JOIN grupa AS G ON G.ID=KV.GRUPAID " +
                                            "WHERE KV.SKLAID=? AND KV.KOMTID=? ";
    
    private DBTableModel mdlSpisak;
    
    public RegistarKomtValutaBrend(Application aApp) {
        super(aApp);
        setTitle("Unos valuta za komitente po brendu");
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        pack();
    }
    public RegistarKomtValutaBrend(Application aApp, int sifraKomitenta) {
        super(aApp);
        setTitle("Unos valuta za komitente po brendu");
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        // Only the komitent code text is filled in here. komtid stays 0 until validation moves
        // focus past this field and looks up the ID.
        txtSifrak.setText(""+sifraKomitenta);
        pack();
    }

    protected void initComponents() {

        //Sifra skladista
        txtSifras = SwingUtil.createSelectAllTextField(80,true,SwingConstants.RIGHT);
        // The checking listener is added before the name lookup listener on each code field. Each
        // lookup listener fills the read-only name field next to it, and unosIspravanDo later uses
        // that name field to tell whether a brend exists.
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(400);
        txtSifras.addFocusListener(
                new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV")
                );
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        //Sifra komitenta
        txtSifrak = SwingUtil.createSelectAllTextField(80,true,SwingConstants.RIGHT);
        txtSifrak.setDocument(new NumberDocument(11));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtKomtNatpis = SwingUtil.createReadOnlyTextField(400);
        txtSifrak.addFocusListener(
                new NazivPoKljucuListener(txtSifrak, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV")
                );
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        //Sifra brenda
        txtBrend = SwingUtil.createSelectAllTextField(80,true,SwingConstants.RIGHT);
        txtBrend.setDocument(new NumberDocument(6));
        txtBrend.addFocusListener(new ProveraUnosaListener(this));
        txtBrendNatpis = SwingUtil.createReadOnlyTextField(400);
        txtBrend.addFocusListener(
                new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV")
                );
        txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));

        //Sifra grupe
        txtGrupa = SwingUtil.createSelectAllTextField(80,true,SwingConstants.RIGHT);
        txtGrupa.setDocument(new NumberDocument(11));
        txtGrupa.addFocusListener(new ProveraUnosaListener(this));
        txtGrupaNatpis = SwingUtil.createReadOnlyTextField(400);
        txtGrupa.addFocusListener(
                new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV")
                );
        txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));

        //Broj dana valute
        txtBrojDana = SwingUtil.createSelectAllTextField(59,true,SwingConstants.RIGHT);
        txtBrojDana.setDocument(new NumberDocument(6, 2));
        txtBrojDana.addFocusListener(new ProveraUnosaListener(this));
        // Only the days field also gets SviPodaciZaSifruListener. onItemSelect triggers it
        // directly when a list row is picked without edit mode.
        txtBrojDana.addFocusListener(new SviPodaciZaSifruListener(this));
        
        //Putnik
        txtPutnik = SwingUtil.createSelectAllTextField(80,true,SwingConstants.RIGHT);
        txtPutnik.setDocument(new NumberDocument(6));
        txtPutnik.addFocusListener(new ProveraUnosaListener(this));
        txtPutnikNatpis = SwingUtil.createReadOnlyTextField(290);
        txtPutnik.addFocusListener(
                new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV")
                );
        txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

        // Sends focus from the last input straight to the first button of the button panel, so the
        // user can move on to an action.
        txtPutnik.setNextFocusableComponent(pnlButtons.getComponent(0));
    }
    
    /**
     * Komponente forme se raspodredjuju po redovima i dodaju u kontejner.
     * @param aContainer Kontejner u koji se dodaje panel sa komponentama.
     */
    protected void layoutComponents(Container aContainer) {
        // A grid with one column and any number of rows, so each flow panel added below becomes
        // one form row.
        JPanel newPanel = createGridPane(0,1);
        JPanel myPanel = createFlowPane();
        
        myPanel.add(SwingUtil.createJLabel("Skladište: ",200));
        myPanel.add(txtSifras);
        myPanel.add(txtSifrasNatpis);
        myPanel.add(SwingUtil.createJLabel(" ",100));
        newPanel.add(myPanel);
        
        myPanel = createFlowPane();
        myPanel.add(SwingUtil.createJLabel("Komitent: ",200));
        myPanel.add(txtSifrak);
        myPanel.add(txtKomtNatpis);
        newPanel.add(myPanel);
        
        myPanel = createFlowPane();
        myPanel.add(SwingUtil.createJLabel("Brend: ",200));
        myPanel.add(txtBrend);
        myPanel.add(txtBrendNatpis);
        newPanel.add(myPanel);
        
        myPanel = createFlowPane();
        myPanel.add(SwingUtil.createJLabel("Grupa: ",200));
        myPanel.add(txtGrupa);
        myPanel.add(txtGrupaNatpis);
        newPanel.add(myPanel);
        
        myPanel = createFlowPane();
        myPanel.add(SwingUtil.createJLabel("Broj dana: ",200));
        myPanel.add(txtBrojDana);
        myPanel.add(SwingUtil.createJLabel("Putnik: ",50));
        myPanel.add(txtPutnik);
        myPanel.add(txtPutnikNatpis);
        newPanel.add(myPanel);

        aContainer.add(newPanel);
    }
    
    @Override
    public void onShow() {
        // When no warehouse or komitent has been resolved yet, both parameters are 0, so the list
        // only shows rows stored with those zero IDs.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        params.add(komtid);
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }
    
    @Override
    protected void configureTable() {
        // Returns early while the model has no columns, for example before any query has run,
        // because setColumn looks columns up by name.
        if (mdlSpisak.getColumnCount() == 0) return;
        tblSpisak.setModel(mdlSpisak);
        SwingUtil.setColumn(tblSpisak, "SIFRA_KOMT", "Šifra komitenta", 50, 100, 150);
        SwingUtil.setColumn(tblSpisak, "NAZIV_KOMT", "Naziv komitenta", 200, 250, 300);
        SwingUtil.setColumn(tblSpisak, "SIFRA_BREND", "Šifra brenda", 50, 100, 150);
        SwingUtil.setColumn(tblSpisak, "NAZIV_BREND", "Naziv brenda", 100, 150, 200);
        SwingUtil.setColumn(tblSpisak, "SIFRA_GRUPA", "Grupa", 50, 100, 150);
        SwingUtil.setColumn(tblSpisak, "NAZIV_GRUPA", "Naziv grupe", 100, 150, 200);
        SwingUtil.setColumn(tblSpisak, "BROJ_DANA", "Broj dana", 50, 100, 150);
        SwingUtil.setColumn(tblSpisak, "PUTNIK", "Putnik", 50, 100, 150);
        super.configureTable();
    }

    @Override
    public void saEkrana() {
        // Only the codes and the days are parsed here, and empty or unreadable text becomes 0. For
        // example, "" in txtBrend gives brend 0 and "12.5" in txtBrojDana gives 12.5. The IDs are
        // not touched; they change only through the lookups in unosIspravanDo, citanje's callers
        // and onItemSelect.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        brend = NumberUtil.strToIntDef(txtBrend.getText().trim(), 0);
        grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
        brojDana = NumberUtil.strToDoubleDef(txtBrojDana.getText().trim(), 0);
        putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
    }
    
    public void naEkran() {
        // The warehouse code is rewritten only for a found record. After a reset, the warehouse
        // the user chose stays in the field.
        if (slogPronadjen)
            txtSifras.setText(String.valueOf(sifras));
        // These codes are always written, so a 0 value appears as "0" rather than an empty field.
        txtSifrak.setText(String.valueOf(sifrak));
        txtBrend.setText(String.valueOf(brend));
        txtGrupa.setText(String.valueOf(grupa));
        txtPutnik.setText(String.valueOf(putnik));
        // A record that is not found leaves the days field empty instead of showing 0.0, ready for
        // fresh input.
        txtBrojDana.setText(slogPronadjen ? (""+brojDana) : "");
        txtBrojDana.selectAll();
        // Setting text programmatically does not fire the focus listeners, so the name lookups are
        // run by hand to refresh the labels.
        NazivPoKljucuListener.odreagujZa(txtSifras);
        NazivPoKljucuListener.odreagujZa(txtSifrak);
        NazivPoKljucuListener.odreagujZa(txtBrend);
        NazivPoKljucuListener.odreagujZa(txtGrupa);
        NazivPoKljucuListener.odreagujZa(txtPutnik);
    }
    /**
     * aControl is the control focus is about to go to. Each field is checked only when aControl
     * lies past it, and reaching the field itself returns true early. This keeps checking in
     * order: warehouse, komitent, brend, group.
     */
    public boolean unosIspravanDo(Component aControl) {
        // Ne proverava uopste...
        if (aControl == txtSifras) return true;
        // Kod skladista je obavezno uneti
        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras,true);
            return false;
        }
        // The warehouse ID is looked up only when focus moves to the control right after
        // txtSifras. For example, typing 5 and pressing Enter reads skla with SIFRAP and SIFRA=5.
        // Later checks reuse the sklaid already stored.
        if (getFocusTraversalPolicy().getComponentAfter(this, txtSifras)==aControl) {
            // Citanje ID-a skladista po sifri
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            // An empty result sets sklaid to 0. The check below then sends the user back to the
            // warehouse field.
            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        }
        if (sifras !=0 && sklaid==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta i nastavite dalje sa tipkom 'Enter'.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // Kod komitenta je obavezno uneti
        if (aControl == txtSifrak) return true;
        if (sifrak == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru komitenta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifrak,true);
            return false;
        }
        // Same lookup as for the warehouse. The SIFRAP condition is added only when
        // Opcije.komtpred is set, so komitent codes can be company-wide or shared by all
        // companies.
        if (getFocusTraversalPolicy().getComponentAfter(this, txtSifrak)==aControl) {
            if(Opcije.komtpred){
                // Komitenti se vode po preduzecu
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", sifrak);
            CursorTableModel rs = readTab("komt");
            komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        }
        if (sifrak !=0 && komtid==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta i nastavite dalje sa tipkom 'Enter'.");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }

        // Kod brenda je obavezno uneti
        if (aControl == txtBrend) {
            // Warehouse and komitent are resolved when the brend field is reached, so the list is
            // refreshed here for that pair.
            onShow();
            return true;
        }
        if (brend == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru brenda je neophodno unijeti.");
            SwingUtil.setFocusTo(txtBrend,true);
            return false;
        }

        // A brend counts as existing only if its name lookup filled txtBrendNatpis. No ID lookup
        // is made for brend.
        if (brend != 0 && txtBrendNatpis.getText().length()==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji brend pod tom šifrom!");
            SwingUtil.setFocusTo(txtBrend, true);
            return false;
        }

        /** Kod grupe nije obavezno uneti **/
        if (aControl == txtGrupa) return true;
        if (grupa != 0 && txtBrendNatpis.getText().length()==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji grupa pod tom šifrom!");
            SwingUtil.setFocusTo(txtGrupa, true);
            return false;
        }
        // Same single lookup as above, done when focus leaves txtGrupa forward. A group code of 0
        // is allowed and does not fail the check below.
        if (getFocusTraversalPolicy().getComponentAfter(this, txtGrupa)==aControl) {
            // Citanje ID-a grupe po sifri
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", grupa);
            CursorTableModel rs = readTab("grupa");
            grupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        }
        if (grupa !=0 && grupaid==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru grupe i nastavite dalje sa tipkom 'Enter'.");
            SwingUtil.setFocusTo(txtGrupa, true);
            return false;
        }
        /** Broj dana nije obavezno uneti **/
        if (aControl == txtBrojDana) return true;

        /** Putnik nije obavezno uneti **/
        if(aControl == txtPutnik) return true;
        return true;
    }
    
    @Override
    public void deletePressed(Component aKontrola) {
        // citanje reloads the key from the form and checks that the record exists. Nothing is
        // deleted or confirmed for a key that matches no row.
        citanje();
        if (!slogPronadjen)
            return;

        // The user must confirm before the base class delete runs. Declining leaves the record
        // untouched.
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Sigurno želite obrisati?");
        if (!potvrda) return;

        super.deletePressed(aKontrola);
    }

    public void printPressed(Component aKontrola) {

        // "WHERE 1=1" lets each optional filter begin with AND. A filter is added only for a
        // non-zero value. For example, sklaid=3, komtid=0, brend=7 and grupaid=0 give " AND
        // KV.SKLAID=? AND KV.BREND=?".
        String sql = new StringBuilder("select " +
                                       "S.SIFRA SIFRA_SKLA, " +
                                       "S.NAZIV NAZIV_SKLA, " +
                                       "K.SIFRA SIFRA_KOMT, " +
                                       "K.NAZIV NAZIV_KOMT, " +
                                       "B.SIFRA SIFRA_BREND, " +
                                       "B.NAZIV NAZIV_BREND, " +
                                       "G.SIFRA SIFRA_GRUPA, " +
                                       "G.NAZIV NAZIV_GRUPA, " +
                                       "KV.BROJ_DANA, " +
                                       "P.SIFRA SIFRA_PUTNIK, " +
                                       "P.NAZIV NAZIV_PUTNIK from komt_valuta as KV " +
                                       "left outer join skla as S on KV.SKLAID=S.ID " +
                                       "left outer join komt as K on KV.KOMTID=K.ID " +
                                       "left outer join brend as B on KV.BREND=B.SIFRA " +
                                       "left outer join grupa AS G on KV.GRUPAID=G.ID " +
                                       "left outer join putnik as P on KV.PUTNIK=P.SIFRA " +
                                       "WHERE 1=1 ")
                        .append(sklaid != 0 ? " AND KV.SKLAID=?" : "")
                        .append(komtid != 0 ? " AND KV.KOMTID=?" : "")
                        .append(brend != 0 ? " AND KV.BREND=?" : "")
                        .append((grupaid != 0 ? " AND KV.GRUPAID=?" : ""))
                        .toString();

        // Parameters must be added in the same order and under the same non-zero conditions as the
        // placeholders above, or they bind to the wrong columns. For the example above this gives
        // [3, 7].
        ArrayList<Object> params = new ArrayList<Object>();
        if(sklaid != 0) params.add(sklaid);
        if(komtid != 0) params.add(komtid);
        if(brend != 0) params.add(brend);
        if(grupaid != 0) params.add(grupaid);

        CursorTableModel pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        // The result is written to a spreadsheet file in the working directory, with a sheet named
        // "Valute".
        XlsWrite.Write(pom_kartica, "./RegistarKomtValutaBrend.xls", true, 0, "Valute");
    }
    
    @Override
    public boolean citanje() {
        // Reads the form first and refreshes the list. The key then uses the sklaid, komtid and
        // grupaid resolved earlier, and a group that is not set matches rows stored with GRUPAID
        // 0.
        saEkrana();
        onShow();
        dodajUslov("SKLAID", sklaid);
        dodajUslov("KOMTID", komtid);
        dodajUslov("BREND", brend);
        dodajUslov("GRUPAID", grupaid);
        CursorTableModel rs = readTab("komt_valuta");
        slogPronadjen = !rs.isEmpty();
        // When nothing is found, days and putnik are reset to 0, so no values from an earlier
        // record carry over.
        brojDana = slogPronadjen ? rs.getDoubleAtCol("BROJ_DANA") : 0;
        putnik = slogPronadjen ? rs.getIntAtCol("PUTNIK") : 0;
        return (slogPronadjen);
    }
    public boolean upis() {
        // The same four-column key as citanje and brisanje. BROJ_DANA and PUTNIK are the only
        // values written.
        dodajUslov("SKLAID", sklaid);
        dodajUslov("KOMTID", komtid);
        dodajUslov("BREND", brend);
        dodajUslov("GRUPAID", grupaid);
        dodajUpis("BROJ_DANA", brojDana);
        dodajUpis("PUTNIK", putnik);
        return insertTab("komt_valuta");

    }
    public boolean brisanje() {
        dodajUslov("SKLAID", sklaid);
        dodajUslov("KOMTID", komtid);
        dodajUslov("BREND", brend);
        dodajUslov("GRUPAID", grupaid);
        return deleteTab("komt_valuta");
    }
    
    @Override
    public void posleUspeleAkcije() {
        // Resetting slogPronadjen before naEkran clears the days field but keeps the warehouse and
        // komitent. Focus goes back to brend so the next brand for the same pair can be entered.
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtBrend, true);
    }
    
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        txtBrend.setText(mdlSpisak.getValueAt(aRow, 2).toString());
        // The group column comes from a left outer join and can be null for rows without a group,
        // so null becomes an empty field.
        txtGrupa.setText(mdlSpisak.getValueAt(aRow, 4) == null ? "" : mdlSpisak.getValueAt(aRow, 4).toString());
        // Loads the copied brand and group codes into the fields and resolves the group ID.
        saEkrana();
        // grupaid is cleared first so a blank group does not keep the ID from an earlier row.
        // Otherwise, a later citanje or upis would use the wrong key.
        grupaid = 0;
        if (grupa != 0) {
            // Citanje ID-a grupe po sifri
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", grupa);
            CursorTableModel rs = readTab("grupa");
            grupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        }
        // In edit mode, focus moves to the days field for changes. Otherwise, the days field's
        // SviPodaciZaSifruListener handling is run directly.
        if (aEditMode)
            SwingUtil.setFocusTo(txtBrojDana, true);
        else
            SviPodaciZaSifruListener.odreagujZa(txtBrojDana);
    }
    
}
