/*
 * Builds a screen that lists articles with their prices and import and origin details for one
 * warehouse, filtered by optional group, subgroup and article code range, and prints them as
 * labels or price lists. unosIspravanDo validates the inputs in screen order: it resolves the
 * warehouse code to an ID and each start and end article to its code and name. saEkrana copies the
 * fields into the instance state. onShow turns that state into a parameterised query whose result
 * becomes the naljepnice model shown in tblSpisak. upis reruns the query and repeats each row, and
 * printPressed pads a copy of that model with blank leading rows before running the report the
 * user picks.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Frame with no delete or read of single records; its work is done by the upis, onShow and
 * printPressed hooks.
 */
public class DeklaracijePoGrupi extends PrometFrame{

    private static final long serialVersionUID = -4255821557716224068L;
    
    /**
     * Warehouse code as typed; sklaid below holds the matching database ID resolved in
     * unosIspravanDo.
     */
    private int sifras = 0;
    /**
     * Article code range; unosIspravanDo fills it from the read-only code fields after resolving
     * the typed article codes, and saEkrana reads it back from those fields.
     */
    private int sifranOd = 0;
    private int sifranDo = 0;
    private int grupa = 0;
    private String barOd = "";
    private String barDo = "";
    private String podgrupa = "";
    /**
     * ID of the article whose code is in sifranOd, set by saEkrana.
     */
    private int nomenid = 0;
    private int sklaid = 0;
    /**
     * broj is how many times upis repeats each row; brojod is the label position where printing
     * starts.
     */
    private int broj = 0;
    private int brojod = 0;
    /**
     * Last article codes already looked up, so validation repeats the nomen query only when the
     * typed code changes.
     */
    private String barOdStari = "";
    private String barDoStari = "";
    private int godina = 0;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtBarOd;
    private JTextField txtSifranOd;
    private JTextField txtSifranOdNatpis;
    private JTextField txtSifranDo;
    private JTextField txtBarDo;
    private JTextField txtSifranDoNatpis;
    private JTextField txtGrupa;
    private JTextField txtGrupaNatpis;
    private JTextField txtPodgrupa;
    private JTextField txtPodgrupaNatpis;
    private JTextField txtBroj;
    private JTextField txtBrojOd;
    private JTextField txtBrojDo;
    private JTextField txtBrojac;
    private JRadioButton radioLager; 
    private JRadioButton radioCenovnik; 
    
    //kursor naljepnice
    CursorTableModel naljepnice;
    
    /**
     * The number passed to the superclass and the year are taken as given; the empty model has no
     * columns, so configureTable's guard skips setup until onShow loads data.
     */
    public DeklaracijePoGrupi(Application aApp) {
        super(aApp, 280);
        setTitle("Deklaracije po grupi i podgrupi");
        this.godina = Procedure.godina_preduzeca;
        naljepnice = new CursorTableModel();
        pack();
        SwingUtil.setFocusTo(txtSifras, true);
    }    

    @Override
    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(44, true, 4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(400);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis,
            "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtGrupa = SwingUtil.createSelectAllTextField(44, true, 4);
        txtGrupa.setDocument(new StringDocument(6));
        txtGrupa.addFocusListener(new ProveraUnosaListener(this));
        txtGrupaNatpis = SwingUtil.createReadOnlyTextField(400);
        txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis,
            "GRUPA", "SIFRA", "NAZIV"));
        txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));
        txtPodgrupa = SwingUtil.createSelectAllTextField(44, true, 4);
        txtPodgrupa.setDocument(new StringDocument(6));
        txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
        txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(400);
        txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa, txtPodgrupaNatpis,
            "PODGRUPA", "SIFRA", "NAZIV"));
        txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa, application));
        txtBarOd = SwingUtil.createSelectAllTextField(90, true);
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument(new StringDocument(16));
        // sklaid and godina are passed by value here, so this binding keeps whatever values they
        // hold now; unosIspravanDo binds again once the warehouse ID is resolved.
        KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
        txtSifranOd = SwingUtil.createReadOnlyTextField(40);
        txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(185);
        txtBarDo = SwingUtil.createSelectAllTextField(90, true);
        txtBarDo.addFocusListener(new ProveraUnosaListener(this));
        txtBarDo.setDocument(new StringDocument(16));
        KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
        txtSifranDo = SwingUtil.createReadOnlyTextField(40);
        txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(185);
        txtBroj = SwingUtil.createSelectAllTextField(35, true, 4);
        txtBroj.addFocusListener(new ProveraUnosaListener(this));
        txtBroj.setDocument(new NumberDocument(3));
        // Tabbing out of the repetition count goes straight to the first button of the button
        // panel.
        txtBroj.setNextFocusableComponent(pnlButtons.getComponent(0));
        // txtBrojOd feeds brojod, the starting label position that printPressed uses for padding.
        txtBrojOd = SwingUtil.createSelectAllTextField(35, true, 4);
        txtBrojOd.setDocument(new NumberDocument(3));
        txtBrojDo = SwingUtil.createSelectAllTextField(35, true, 4);
        txtBrojDo.setDocument(new NumberDocument(3));
        txtBrojac = SwingUtil.createSelectAllTextField(35, true, 4);
        txtBrojac.setDocument(new NumberDocument(3));
        // The price-list option is selected by default; choosing the stock option makes onShow
        // join the lager table and keep only rows whose KOLUL and KOLIZ differ.
        radioLager = SwingUtil.createJRadioButton("Po lageru", false);
        radioCenovnik = SwingUtil.createJRadioButton("Po " + Nazivi.cjenovniku(false), true);
        
    }

    @Override
    protected void layoutComponentsUnos(Container aContainer) {
        // The six grid rows hold warehouse, group, subgroup, start article, end article and
        // repetition count; the radio pair sits above them in the NORTH slot.
        JPanel content = createGridPane(6, 1);
        JPanel content1 = createBorderPane();
        JPanel row = createFlowPane();
        ArrayList<JRadioButton> rBtns = new ArrayList<>();
        row.add(SwingUtil.createJLabel(" ", 100));
        rBtns.add(radioLager); 
        rBtns.add(radioCenovnik);
        row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
        content1.add(row, BorderLayout.NORTH);        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 100));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        content.add(row);        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra grupe:", 100));
        row.add(txtGrupa);
        row.add(txtGrupaNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra podgrupe:", 100));
        row.add(txtPodgrupa);
        row.add(txtPodgrupaNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal od:", 100));
        row.add(txtBarOd);
        row.add(txtSifranOd);
        row.add(txtSifranOdNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal do:", 100));
        row.add(txtBarDo);
        row.add(txtSifranDo);
        row.add(txtSifranDoNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Broj ponavljanja:", 100));
        row.add(txtBroj);
        content.add(row);
        content1.add(content, BorderLayout.SOUTH);
        aContainer.add(content1);
    }

    @Override
    protected void layoutComponentsSaldo(Container aContainer) {
        // Lays out the start and end position fields; brojod, read from the start field, controls
        // how many blank labels printPressed skips.
        JPanel border = createBorderPane();
        JPanel content = createGridPane(1, 1);
        JPanel content1 = createGridPane(1, 1);
        JPanel row = createFlowPane();
        content.add(row);
        border.add(content, BorderLayout.NORTH);    
        row.add(SwingUtil.createJLabel("Od pozicije:", 50));
        row.add(txtBrojOd);
        row.add(SwingUtil.createJLabel("Do:", 30));
        row.add(txtBrojDo);          
        content1.add(row);
        border.add(content1, BorderLayout.SOUTH); 
        aContainer.add(border);
    }
        
    @Override
    public void onShow() {
        // Each findCol call uses the conditions added just before it, so the SIFRAP condition is
        // added only when group codes are kept per company; an empty result gives ID 0.
        if (Opcije.grupapred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", grupa);
        CursorTableModel rs = findCol("grupa", "ID");        
        int grupaid = (rs.isEmpty() ? 0 : rs.getIntAtCol("ID"));
        // The subgroup lookup follows the same pattern, controlled by its own per-company option.
        if (Opcije.podgrupapred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

        }
        dodajUslov("SIFRA", podgrupa);
        rs = findCol("podgrupa", "ID");
        int podgrupaid = (rs.isEmpty() ? 0 : rs.getIntAtCol("ID"));  
        // Parameters are appended in exactly the order of the ? placeholders in the SQL below;
        // adding a filter to one list but not the other shifts every later binding.
        ArrayList<Object> params = new ArrayList<>();   		
        params.add(sklaid);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        // grupa comes from strToIntDef, so a blank or non-numeric group code gives 0 and the group
        // filter is dropped; podgrupa is null only when its field is empty.
        if (grupa != 0) {
            params.add(new Integer(grupaid));
        }
        if (podgrupa != null) {
            params.add(new Integer(podgrupaid));		
        }
        // The code range filter applies only when an end code exists; validation guarantees
        // sifranOd is not greater than it, so codes 10 and 25 give BETWEEN 10 AND 25, both ends
        // included.
        if (sifranDo != 0) {
            params.add(sifranOd);
            params.add(sifranDo);		
        }

        // Column aliases change when the DODATAKPOPREDUZECU option is 1320, and configureTable and
        // the reports refer to these exact names; in that case KATBROJ and an empty VRPROM column
        // are also selected.
        String sql = "select N.SIFRA as 'Sifra',N.NAZIV"
            + (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? " as 'ARTIKAL'," : " as 'Naziv',")            
            + "N.JM as 'JM',C.NABCENA" 
            + (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? " as NABCEN " : " as 'NabCena'")
            + ",C.PRODCENA "
            + (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? "as 'MALCEN'," : "as 'ProdCena',")
            + " U.NAZIV as 'Uvoznik',P.NAZIV "
            + (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? "as 'PR_NAZIV'," : "as 'Proiz',")
            + "D.NAZIV as 'Zemlja',M2.NAZIV Mesto,N.BAR_KOD Bar_Kod "
            + (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? ",N.KATBROJ,'' VRPROM " : "")
            + "from nomen as N "
            + "LEFT OUTER JOIN komt as U on N.UVOZNIKID=U.ID "
            + "LEFT OUTER JOIN komt as P on N.SIFRAPRID=P.ID "
            + "LEFT OUTER JOIN mesto as M on P.MESTO=M.SIFRA "
            + "LEFT OUTER JOIN mesto as M2 on U.MESTO=M2.SIFRA "
            + "LEFT OUTER JOIN drzava as D on M.DRZAVA=D.SIFRA "
            + "LEFT OUTER JOIN cenovnik as C on N.ID=C.NOMENID "
            + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
            + " LEFT OUTER JOIN podgrupa AS POD ON N.PODGRUPAID = POD.ID "
            + (radioLager.isSelected() ? "LEFT OUTER JOIN lager as L on C.SKLAID=L.SKLAID AND " +
		"N.ID=L.NOMENID " : "")
            + "WHERE C.SKLAID = ? "
            + (Opcije.viseGodina ? " AND C.GODINA=? " : "")
            + (grupa != 0 ? " AND N.GRUPAID = ? " : "")
            + (podgrupa != null ? " AND N.PODGRUPAID = ? " : "")
            + (sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) ": "")
            + (radioLager.isSelected() ? " AND (L.KOLUL <> L.KOLIZ) " : "")
            + "ORDER BY N.ID";
        // The result replaces the model reference, so upis and printPressed always work on the
        // latest query.
        naljepnice = DataCollector.vratiKursorZa(sql, params);
        // For option value 1320 a DOK column is added, holding one 0 per returned row.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
            Vector<Object> kolona = new Vector<>();
            for (int i = 0; i < naljepnice.getRowCount(); i++) {
                kolona.add(0);
            }                
            naljepnice.addColumn("DOK", kolona);
        }
        tblSpisak.setModel(naljepnice);        
        configureTable();
    }
        
    @Override
    protected void configureTable() {
        // The model created in the constructor has no columns, so column setup waits until onShow
        // has loaded a query result.
        if (naljepnice.getColumnCount() == 0) {
            return;
        }
        // Column names follow the aliases chosen in onShow for the same option value, so both
        // places must change together.
        SwingUtil.setColumn(tblSpisak, (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? "ARTIKAL" : "Naziv"), 350, 360, 370);
        SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 40, 55, 65);
        SwingUtil.setColumn(tblSpisak, "JM", 30, 45, 55);
        SwingUtil.setColumn(tblSpisak, (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? "NABCEN" : "NabCena"), 50, 85, 95);
        SwingUtil.setColumn(tblSpisak, (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? "MALCEN" : "ProdCena"), 50, 85, 95);            
        SwingUtil.setColumn(tblSpisak, (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? "KATBROJ" : "Bar_Kod"), 50, 95, 160);
        // These columns get zero widths; they stay in the model that the reports receive but take
        // no space in the table.
        SwingUtil.setColumn(tblSpisak, "Uvoznik", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? "PR_NAZIV" : "Proiz"), 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "Zemlja", 0, 0, 0);            
        SwingUtil.setColumn(tblSpisak, "Mesto", 0, 0, 0);            
        // For option value 1320 the KATBROJ column takes the width slot used for Bar_Kod, and
        // Bar_Kod is hidden along with the extra columns.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
            SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "Bar_Kod", 0, 0, 0);
        }
        super.configureTable();                
    }

    /**
     * Copies the screen into the instance fields, then resolves the start article code to nomenid.
     */
    @Override
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
        // An empty article field is stored as "0" rather than an empty string.
        barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
        barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";
        sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
        grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
        broj =  NumberUtil.strToIntDef(txtBroj.getText().trim(), 0);
        // Empty subgroup text becomes null, which is what onShow tests to skip the subgroup
        // filter.
        podgrupa = TextUtil.nullIfEmpty(txtPodgrupa.getText().trim());
        brojod = NumberUtil.strToIntDef(txtBrojOd.getText().trim(), 0);
        // The lookup key is the start article code, with the company code added only when article
        // codes are kept per company; no match leaves nomenid 0.
        if (Opcije.nomenpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifranOd);
        CursorTableModel rs = readTab("nomen");
        spoljnaPronadjena = !rs.isEmpty();
        nomenid = (spoljnaPronadjena ? rs.getIntAtCol("ID") : 0);
        Procedure.cenaNomen(nomenid, sklaid, godina, "V");
    }

    /**
     * Validates every field before aControl in screen order and returns true as soon as aControl
     * is reached, so focusing a later field checks all earlier ones again.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifras) {
            return true;
        }
        saEkrana();
        ArrayList<Object> paramsUpdate = new ArrayList<>();	
        paramsUpdate.add(Procedure.sifra_preduzeca);
        // Any control after the warehouse field needs a warehouse code; 0 means blank or not a
        // number.
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = (result ? rs.getIntAtCol("ID") : 0);
        if (rs.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        } else if (result && Procedure.ovlascenje != 4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (aControl == txtGrupa) {
            return true;
        }
        if (aControl == txtPodgrupa) {
            return true;
        }
        // Rebinds the article browser with the now-resolved sklaid before the start article is
        // typed.
        if (aControl == txtBarOd) {
            KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
            return true;
        }
        // The lookup runs only when the start code is non-empty and differs from the last one
        // checked; a match writes the article code and name into the read-only fields that
        // saEkrana reads next time.
        if (txtBarOd.getText().length() > 0 && !barOd.equalsIgnoreCase(barOdStari)) {
            barOdStari = barOd;
            dodajUslov("ID", Procedure.nadjiNomenId(barOd));
            CursorTableModel rs1 = readTab("nomen");
            boolean result1 = !rs1.isEmpty();
            if (!result1) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra artikla !");
                SwingUtil.setFocusTo(txtBarOd, true);
                return false;
            }
            sifranOd = (result1 ? rs1.getIntAtCol("SIFRA") : 0);
            txtSifranOd.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
            txtSifranOdNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
        }
        // On entering the end field it gets the start article's code (or is cleared when the start
        // is empty), so a single-article range is the default.
        if (aControl == txtBarDo) {
            txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
            KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
            return true;
        }
        if (txtBarDo.getText().length() > 0 && !barDo.equalsIgnoreCase(barDoStari)) {
            barDoStari = barDo;
            dodajUslov("ID", Procedure.nadjiNomenId(barDo));
            CursorTableModel rs1 = readTab("nomen");
            boolean result1 = !rs1.isEmpty();
            if (!result1) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra artikla !");
                SwingUtil.setFocusTo(txtBarDo, true);
                return false;
            }
            sifranDo = (result1 ? rs1.getIntAtCol("SIFRA") : 0);
            txtSifranDo.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
            txtSifranDoNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
        }
        // A start article without an end is rejected; for example, start code 120 with no end
        // gives this message.
        if (sifranOd > 0 && sifranDo == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju šifru artikla !");
            SwingUtil.setFocusTo(txtBarDo, true);
            return false;
        }
        // With start 120 and end 80 the range is rejected; when both are 0, no article range was
        // given and the check passes.
        if (sifranOd > sifranDo) {
            SwingUtil.prikaziNeispravanUnos(this, "Prva šifra ne moze biti veća od druge !");
            SwingUtil.setFocusTo(txtBarOd, true);
            return false;
        }
        if (aControl == txtBroj) {
            return true;
        }
        return true;
    }

    /**
     * Delete and read operations are not supported on this screen, so these hooks report failure
     * or do nothing.
     */
    @Override
    public boolean brisanje() {
        return false;
    }

    @Override
    public boolean citanje() {
        return false;
    }

    @Override
    public void deletePressed(Component aControl) {
    }

    @Override
    public void printPressed(Component aControl) {
        // Refreshes brojod and the other fields before printing; cancelling the print dialog ends
        // here with nothing printed.
        saEkrana();
        //Interface dijalog 
        StampaDialog sd = new StampaDialog(application.getMainFrame(),
            "Cijene1", getTitle());
        if (!sd.execute()) { 
            return;
        }   
        // Blank row used to fill unused label positions: seven nulls, plus three more when the
        // option value is 1320.
        Vector<Object> red = new Vector<>();
        red.add(null);
        red.add(null);
        red.add(null);
        red.add(null);
        red.add(null);
        red.add(null);
        red.add(null);
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
            red.add(null);
            red.add(null);
            red.add(null);
        }
        // prazni redovi do pocetne pozicije na nalepnicama; they go into a copy that the reports
        // print, so the shown rows stay as they are and the next print pads them afresh.
        CursorTableModel naljepnice = new CursorTableModel(this.naljepnice);
        // Inserts brojod minus one blank rows at the front; for example brojod 5 gives four blank
        // rows, so the first article prints in position 5, while brojod 0 or 1 adds none.
        for(int i=0; i+1<brojod; i++) {
            naljepnice.insertRow(i,red);
        }
        String izbor = " ";
        String report = " ";
        IzborDialog id;
        // With option value 1320 only two layouts are offered; otherwise five are offered.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
            id = new IzborDialog(application.getMainFrame(), 
                "Štampa deklaracija - 13 redova x5 kolona", 
                "30 x 40 mm - Štampa cenovnika na nalepnicama");
        } else {
            id = new IzborDialog(application.getMainFrame(), 
                "Štampa deklaracija - 8 redova x 3 kolone",
                "Štampa deklaracija - 13 redova x5 kolona",
                "Štampa cijena - 8 redova x 6 kolone",
                "Štampa cenovnika sa vel. " + Nazivi.cijenama(false),
                "Štampa " + Nazivi.cjenovnika(false));                
        }
        if (id.execute()) { 
            izbor = id.izabranaOpcija();
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca); 
            paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
            // Currency label for the reports: S gives Din, H gives HRK, C gives EUR, and any other
            // version gives KM.
            paramsMap.put("ime_valute", (Opcije.verzija.equalsIgnoreCase("S") ?
                "Din" : (Opcije.verzija.equalsIgnoreCase("H") ? "HRK" :
                (Opcije.verzija.equalsIgnoreCase("C") ? "EUR" : "KM"))));
            // The report is chosen by comparing the selected label text, so each string here must
            // match the IzborDialog option exactly; two of the options both run Cijene1.
            if (izbor.equalsIgnoreCase("Štampa deklaracija - 8 redova x 3 kolone")) {
                report = "Cijene1";               
                new PokreniReport(report, naljepnice, paramsMap, application,
                    sd.naStampac, sd.stampacOpciono);
            }
            if(izbor.equalsIgnoreCase("Štampa deklaracija - 13 redova x5 kolona")) {
                // The same menu choice runs a different report depending on whether the option
                // value is 1320.
                report = (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? "DeklaracijeUvoznik13x5Trend" : "DeklaracijeUvoznik13x5");
                new PokreniReport(report, naljepnice, paramsMap, application, 
                    sd.naStampac, sd.stampacOpciono);     
            }
            if(izbor.equalsIgnoreCase("30 x 40 mm - Štampa cenovnika na nalepnicama")) { 
                report = (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? "CijeneMale13x5KatbrojTrend" : "Deklaracije13x5");
                new PokreniReport(report, naljepnice, paramsMap, application,
                    sd.naStampac, sd.stampacOpciono);
            }
            if(izbor.equalsIgnoreCase("Štampa cijena - 8 redova x 6 kolone")) {
                report = "Deklaracije3x4";
                new PokreniReport(report, naljepnice, paramsMap, application,
                    sd.naStampac, sd.stampacOpciono);     
            }
            if(izbor.equalsIgnoreCase("Štampa cenovnika sa vel. "+ Nazivi.cijenama(false))) {                
                report = "Cijene2";                
                new PokreniReport(report, naljepnice, paramsMap, application,
                    sd.naStampac, sd.stampacOpciono); 
            }
            if(izbor.equalsIgnoreCase("Štampa " +Nazivi.cjenovnika(false))) {   
                report = "Cijene1";               
                new PokreniReport(report, naljepnice, paramsMap, application,
                    sd.naStampac, sd.stampacOpciono); 
            }
        }        
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    }
    
    /**
     * Reruns the query with the current inputs, then repeats every row so each label prints broj
     * times.
     */
    @Override
    public boolean upis() {
        saEkrana();
        onShow();
        // Walking from the last row to the first keeps the rows still to be visited at their
        // indexes while copies are inserted after row i; rows A and B with broj 3 become A A A B B
        // B, and broj 0 or 1 inserts nothing.
        for(int i=naljepnice.getRowCount()-1; i>=0; i--) {
            for(int j=1; j<broj; j++) {
                Vector<Object> red = new Vector<>();
                red = naljepnice.getRow(i);
                naljepnice.insertRow(i+1,red);
            }
            SwingUtil.setFocusTo(txtSifranOd, true);
        }
        return true;
    }

    /**
     * Item reading and the second tab are not used, so these hooks report failure and the screen
     * fillers do nothing.
     */
    @Override
    public boolean citanjeStavke() {
        return false;
    }

    @Override
    public boolean citanjeTab2() {
        return false;
    }

    @Override
    public void naEkranStavku() {
    }

    @Override
    public void naEkranTab2() {
    }

    @Override
    public void naEkran() {
    }    
}
