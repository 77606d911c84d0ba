/*
 * A Swing registry window for maintaining a discount (RABAT) and a payment term (VALUTA) for each
 * pair of client and product group, stored in table kgrabat. The user types a client code, then a
 * group code, then the discount and the term. As focus moves, unosIspravanDo checks the fields so
 * far and refreshes the client's list. saEkrana turns the typed codes into database ids, and
 * citanje, upis and brisanje use those ids. A separate button writes the same discount and term
 * for every group row that findCol returns, for the current client.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UnosRabataZaKomitenteGrupe extends RegistarFrame {

    /**
     * Its single parameter is the client's database id komtid, not the typed code. The left joins
     * keep a kgrabat row even if its client or group row is missing; the code columns are then
     * null.
     */
    public static final String SQL_LIST =
            "SELECT K.SIFRA AS komt_sifra, GR.SIFRA AS grupa_sifra, GR.NAZIV AS grupa_naziv,  G.RABAT, G.VALUTA " +
            "FROM kgrabat AS G " +
            "LEFT OUTER JOIN komt AS K ON K.ID = G.KOMTID " +
            "LEFT OUTER JOIN grupa AS GR ON GR.ID = G.GRUPAID " +
            "WHERE KOMTID = ? ORDER BY grupa_sifra";
    
    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * komitent and grupa hold the codes typed on screen. komtid and grupaid hold the matching
     * database ids, or 0 when the lookup found nothing.
     */
    private int komitent=0, grupa;
    private String nazivGrupe;
    private int komtid = 0;
    private double rabat;
    private int valuta = 0, grupaid=0;

    private DBTableModel mdlSpisak;
    CursorTableModel kursorZaUpis;
    
    private JTextField txtKomitent;
    private JTextField txtKomitentNatpis;
    private JTextField txtGrupa;
    private JTextField txtGrupaNaziv;
    private JTextField txtRabat;
    private JTextField txtValuta;

    /** 
    * Kreira novu instancu <code>UnosRabataZaKomitenteGrupe</code>.
    */
    public UnosRabataZaKomitenteGrupe(Application aApp) {
        super(aApp, 400, 340);
        setTitle("Unos rabata za komitente i grupe");
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        // Inserts the extra button at index 1 of the button panel. When Opcije.izgled is 1.0 it
        // gets themed normal and hover icons, whose folder comes from option BOJA_POZADINE with
        // default "tema1"; otherwise it is a plain text button. The three-argument printPressed
        // runs the bulk insert when the report name equals "Rabat za sve grupe", ignoring case.
        pnlButtons.add(
            Opcije.izgled == 1.0 ? 
                createButton(new IzvStampaPodatakaAction(
                    this, "", "Rabat za sve grupe",
                    ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_strelice.png"),
                    "Rabat za sve grupe"),
                ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_strelice_over.png"))
            : 
                createButton(new IzvStampaPodatakaAction(this, "Rabat za sve grupe", "Rabat za sve grupe"))
        ,1);
        pack();
        SwingUtil.setFocusTo(txtKomitent, true);
    }
    
    protected void initComponents() {
        txtKomitent = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtKomitentNatpis = SwingUtil.createReadOnlyTextField(320);
        // Unlike the client field, the group field gets no name listener. unosIspravanDo looks up
        // the group itself and writes its name into txtGrupaNaziv.
        txtKomitent.setDocument(new NumberDocument(11));
        txtKomitent.addFocusListener(new ProveraUnosaListener(this));
        txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent, txtKomitentNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, application));
        
        txtGrupa = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtGrupaNaziv = SwingUtil.createReadOnlyTextField(320);
        txtGrupa.setDocument(new NumberDocument(11));
        txtGrupa.addFocusListener(new ProveraUnosaListener(this));
        txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));
        
        txtRabat = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtRabat.setDocument(new NumberDocument(3, 2));
        txtRabat.addFocusListener(new ProveraUnosaListener(this));
        txtRabat.addFocusListener(new SviPodaciZaSifruListener(this));
        
        txtValuta = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtValuta.setDocument(new NumberDocument(6));
        txtValuta.addFocusListener(new ProveraUnosaListener(this));
        // Tab from the term field goes to the first component of the button panel.
        txtValuta.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    protected void layoutComponents(Container aContainer) {
        JPanel jp = createGridPane(3,1);
        JPanel red = createFlowPane();
        red.add(SwingUtil.createJLabel("Komitent: ",100));
        red.add(txtKomitent);
        red.add(txtKomitentNatpis);
        jp.add(red);
        
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Grupa: ",100));
        red.add(txtGrupa);
        red.add(txtGrupaNaziv);
        jp.add(red);
        
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Rabat: ",100));
        red.add(txtRabat);
        red.add(SwingUtil.createJLabel("Valuta: ",45));
        red.add(txtValuta);
        jp.add(red);
        
        aContainer.add(jp);
    }

    @Override
    public void onShow(){
        // Before a client is resolved komtid is 0, so the list is queried with id 0.
        ArrayList<Object> params = new ArrayList<>();
        params.add(komtid);
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }
    
    @Override
    protected void configureTable() {
        // OVO OBAVEZNO RADITI SAMO KADA JE MODEL VALIDAN
        if (mdlSpisak.getColumnCount() == 0 ) return;
        tblSpisak.setModel(mdlSpisak);
        SwingUtil.setColumn(tblSpisak, "komt_sifra", "Šifra", 60, 120, 150);
        SwingUtil.setColumn(tblSpisak, "grupa_sifra", "Grupa", 60, 90, 120);
        SwingUtil.setColumn(tblSpisak, "grupa_naziv", "Naziv", 200, 320, 320);
        SwingUtil.setColumn(tblSpisak, "RABAT", "Rabat", 60, 90, 120);
        SwingUtil.setColumn(tblSpisak, "VALUTA", "Valuta", 60, 90, 120);
        super.configureTable();
    }

    @Override
    public void saEkrana() {
        // Empty or non-numeric text becomes 0, which unosIspravanDo treats as "not entered".
        komitent = NumberUtil.strToIntDef(txtKomitent.getText().trim(),0);
        grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(),0);
        rabat = NumberUtil.strToDoubleDef(txtRabat.getText().trim(),0);
        valuta = NumberUtil.strToIntDef(txtValuta.getText().trim(),0);

        // The client lookup adds the company filter only when Opcije.komtpred is set; the group
        // lookup below always adds it.
        if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", komitent);
        CursorTableModel rs = readTab("komt");
        slogPronadjen = !rs.isEmpty();
        komtid = (slogPronadjen ? rs.getIntAtCol("ID") : 0);

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", grupa);
        rs = readTab("grupa");
        // This overwrites the flag from the client lookup, so after saEkrana slogPronadjen
        // reflects only whether the group exists.
        slogPronadjen = !rs.isEmpty();
        grupaid = (slogPronadjen ? rs.getIntAtCol("ID") : 0);
    }
    
    public void naEkran() {
        // With slogPronadjen false both fields are cleared; posleUspeleAkcije relies on this.
        txtValuta.setText(slogPronadjen ? ""+valuta : "");
        txtRabat.setText(slogPronadjen ? ""+rabat : "");
    }

    public boolean unosIspravanDo(Component aControl) {
        // Checks are cumulative in field order, and entering the client field skips them all. For
        // example, with aControl = txtGrupa and code 0 the user is told to enter a client code. If
        // the client name field is empty, the user is told no such client exists. Otherwise the
        // list reloads and true is returned.
        if (aControl == txtKomitent) return true;
        saEkrana();
        if (komitent == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
            SwingUtil.setFocusTo(txtKomitent, true);
            return false;
        }
        // Whether the client exists is judged by the name field that NazivPoKljucuListener fills,
        // not by komtid.
        if ( (komitent != 0) && (txtKomitentNatpis.getText().trim().length() == 0) ) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod tom šifrom!");
            SwingUtil.setFocusTo(txtKomitent, true);
            return false;
        }
        if (aControl == txtGrupa){
            onShow();
            return true;
        }
        if (grupa == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru grupe!");
            SwingUtil.setFocusTo(txtGrupa, true);
            return false;
        }
        // The group is read again here to get its name, which the existence check below depends
        // on.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", grupa);
        CursorTableModel rs = readTab("grupa");
        grupaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
        nazivGrupe = (!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
        txtGrupaNaziv.setText(nazivGrupe);
        
        if ((grupa != 0) && (txtGrupaNaziv.getText().length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru grupe!");
            SwingUtil.setFocusTo(txtGrupa, true);
            return false;
        }

        // Reaching the discount field reloads the list for the resolved client. Every other
        // control that passes the checks is accepted.
        if (aControl == txtRabat) {
            onShow();
            return true;
        }
        if (aControl == txtValuta) return true;
        return true;
    }

    @Override
    public void deletePressed(Component aKontrola) {
        // The kgrabat row for the current pair is read first. If there is none, nothing happens.
        // The confirmation text shows the client code.
        citanje();
        if ( !slogPronadjen ) return;
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,"Komitent \""+komitent+"\"");
        if ( !potvrda ) return;
        super.deletePressed(aKontrola);
    }

    public void printPressed(Component aKontrola) {
        // komtid comes from the last saEkrana; 0 means no client was resolved.
        if(komtid==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta");
            return;
        }
        ArrayList<Object> params = new ArrayList<>();
        params.add(komtid);
        // Same rows as SQL_LIST, plus the client name, with aliases that the RabatZaKomtGrupe
        // report uses.
        String SQL_REPORT = "SELECT K.SIFRA AS KSIFRA,K.NAZIV AS KNAZIV, GR.SIFRA AS GSIFRA, GR.NAZIV AS GNAZIV,  "
                + "G.RABAT, G.VALUTA "
                + "FROM kgrabat AS G "
                + "LEFT OUTER JOIN komt AS K ON K.ID = G.KOMTID "
                + "LEFT OUTER JOIN grupa AS GR ON GR.ID = G.GRUPAID "
                + "WHERE KOMTID = ? ORDER BY GSIFRA";
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
         // korisnik bira da li zeli printati u extra frejmu ili da li zeli van programa. 
         StampaDialog sd = new StampaDialog(application.getMainFrame(), "RabatZaKomtGrupe", getTitle());
         // If the print dialog is cancelled, nothing is printed.
         if (!sd.execute()) return;
         paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
         new PokreniReport("RabatZaKomtGrupe", SQL_REPORT, params, paramsMap, 
                 application,sd.naStampac,sd.stampacOpciono);
     }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Refreshes komtid, rabat and valuta from the screen before the bulk insert uses them.
        saEkrana();
        if(aReport.equalsIgnoreCase("Rabat za sve grupe")){
            if(komtid==0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta");
                return;
            }
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            // For each group id returned, the condition and values are added again before
            // insertTab. Example: three ids, discount 5 and term 30 give three inserts of (komtid,
            // id, 5.0, 30).
            CursorTableModel kursorZaUpis = findCol("GRUPA","ID");
    
            for (int i = 0; i < kursorZaUpis.getRowCount(); i++){
                dodajUslov("KOMTID", komtid);
                dodajUslov("GRUPAID", kursorZaUpis.getIntAtCol(i, "ID"));
                dodajUpis("RABAT", rabat);//double
                dodajUpis("VALUTA", valuta);
                insertTab("kgrabat");
            }
            onShow();
        }
        // The base handler runs for every report name, including after the bulk insert.
        super.printPressed(aControl,aName,aReport);
    }
    
    @Override
    public boolean citanje() {
        // saEkrana runs first so that komtid and grupaid match the screen. When no row is found,
        // rabat and valuta become 0.
        saEkrana();
        dodajUslov("KOMTID", komtid);
        dodajUslov("GRUPAID", grupaid);
        CursorTableModel rs = readTab("kgrabat");
        slogPronadjen = !rs.isEmpty();
        rabat = (slogPronadjen) ? rs.getDoubleAtCol("RABAT") : 0;
        valuta = (slogPronadjen) ? rs.getIntAtCol("VALUTA") : 0;
        return slogPronadjen;
    }

    public boolean upis() {
        // Uses the ids and values left by the last saEkrana.
        dodajUslov("KOMTID", komtid);
        dodajUslov("GRUPAID", grupaid);
        dodajUpis("RABAT", rabat);
        dodajUpis("VALUTA", valuta);
        return insertTab("kgrabat");
    }

    public boolean brisanje() {
        dodajUslov("KOMTID", komtid);
        dodajUslov("GRUPAID", grupaid);
        boolean result = deleteTab("kgrabat");
        // The list is refreshed whether or not the delete succeeded.
        onShow();
        return result;
    }


    @Override
    public void posleUspeleAkcije(){        
        // After a successful action the list reloads and the discount and term are cleared. Focus
        // returns to the group field, and the client stays entered for the next group.
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtGrupa, true);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Column 1 is grupa_sifra and column 3 is RABAT, following the select order of SQL_LIST. A
        // null group code becomes empty text.
        txtGrupa.setText(mdlSpisak.getValueAt(aRow, 1) == null ? "" : mdlSpisak.getValueAt(aRow, 1).toString());
        txtRabat.setText(mdlSpisak.getValueAt(aRow, 3).toString());
        if (aEditMode){
            // In edit mode focus goes to the discount field; otherwise the discount field's
            // listener is triggered directly.
            SwingUtil.setFocusTo(txtRabat, true);
        } else {
            SviPodaciZaSifruListener.odreagujZa(txtRabat);
        }
        NazivPoKljucuListener.odreagujZa(txtGrupa);        
    }


}
