/*
 * A Swing form for the "usluge" table, where each record is identified by the pair SIFRA and
 * PART_GRUPA and holds two names, DEL, BRJ, a participation amount and percent, and a price. The
 * private fields mirror those columns: saEkrana fills them from the text boxes, citanje fills them
 * from the database, and naEkran writes them back to the screen. citanje, upis and brisanje each
 * add both key columns as conditions through dodajUslov, then call readTab, insertTab or deleteTab
 * on "usluge". A list model driven by SQL_LIST is loaded in onShow and requeried after each
 * successful action, and selecting a row copies its two key values into the form. unosIspravanDo
 * checks the inputs in screen order up to a given control and moves focus to the first field that
 * fails.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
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

public class RegistarUsluge extends RegistarFrame {

    /**
     * onItemSelect reads the first two columns by index 0 and 1, so SIFRA and PART_GRUPA must stay
     * first here, and configureTable refers to these column names.
     */
    public static final String SQL_LIST = 
        "select SIFRA, PART_GRUPA, NAZIV1,PROC,CENA from usluge order by sifra";

    /**
     * PokreniReport receives this query with an empty parameter list, so it must contain no
     * placeholders.
     */
    public static final String SQL_REPORT = 
        "select SIFRA, NAZIV1, NAZIV2,DEL,BRJ,IZNOS,PROC,CENA from usluge order by sifra";

    /**
     * Zero and the empty string stand for "not entered": unosIspravanDo rejects a zero sifra or
     * part_grupa, and citanje resets the non-key fields to these values when no row matches.
     */
    private int sifra = 0;
    private int part_grupa = 0;
    private String naziv1 = "";
    private String naziv2 = "";
    private int del = 0;
    private double brj = 0.0;
    private double iznos = 0.0;
    private double proc = 0.0;
    private double cena = 0.0;

    //kontrole
    private JTextField txtSifra;
    private JTextField txtPartGrupa;
    private JTextField txtPartGrupaNaziv;
    private JTextField txtNaziv1;
    private JTextField txtNaziv2;
    private JTextField txtDel;
    private JTextField txtBrj;
    private JTextField txtIznos;
    private JTextField txtProc;
    private JTextField txtCena;

    /**
     * Read-only; it displays what the PrviSlobodanBrojListener attached to txtSifra puts there for
     * USLUGE.SIFRA.
     */
    private JTextField txtSlobodnaSifra;

    //spisak
    private DBTableModel mdlSpisak;

    private static final long serialVersionUID = 1L;

    /**
     * Creates new form RegistarUsluge
     */
    public RegistarUsluge(Application aApp) {
        super(aApp);
        setTitle("Unos usluge");

        // The model has no query until onShow, so configureTable skips setModel while its column
        // count is zero.
        mdlSpisak = new DBTableModel();
        
        pack();

        txtPomoc.setText("NAPOMENA: Unesite šifru .");
    }       
    
    /**
     * Each input gets a document that limits what can be typed, for example NumberDocument(7) on
     * the key and NumberDocument(14, 2) on the price. Every field except txtSifra also gets a
     * ProveraUnosaListener bound to this form.
     */
    protected void initComponents() {
        txtSifra = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtSifra.setDocument(new NumberDocument(7));
        txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(300);
        txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "USLUGE", "SIFRA"));

        txtNaziv1 = SwingUtil.createSelectAllTextField(400, true);
        txtNaziv1.setDocument(new StringDocument(40));
        txtNaziv1.addFocusListener(new ProveraUnosaListener(this));
        // onItemSelect calls SviPodaciZaSifruListener.odreagujZa on this same field, so both paths
        // go through txtNaziv1.
        txtNaziv1.addFocusListener(new SviPodaciZaSifruListener(this));
        
        txtNaziv2 = SwingUtil.createSelectAllTextField(400, true);
        txtNaziv2.setDocument(new StringDocument(40));
        txtNaziv2.addFocusListener(new ProveraUnosaListener(this));

        txtDel = SwingUtil.createSelectAllTextField(100, true);
        txtDel.setDocument(new NumberDocument(4));
        txtDel.addFocusListener(new ProveraUnosaListener(this));

        txtBrj = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtBrj.setDocument(new NumberDocument(10, 4));
        txtBrj.addFocusListener(new ProveraUnosaListener(this));

        txtProc = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtProc.setDocument(new NumberDocument(6, 2));
        txtProc.addFocusListener(new ProveraUnosaListener(this));

        txtIznos = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtIznos.setDocument(new NumberDocument(6, 2));
        txtIznos.addFocusListener(new ProveraUnosaListener(this));
        
        txtPartGrupa = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtPartGrupaNaziv = SwingUtil.createReadOnlyTextField(300);
        txtPartGrupa.setDocument(new NumberDocument(6));
        txtPartGrupa.addFocusListener(new ProveraUnosaListener(this));
        txtPartGrupa.addKeyListener(KeyListeners.browseParticipacijeGrupe(txtPartGrupa, application));
        // The group name is looked up from PARTGRUPE by SIFRA; unosIspravanDo treats an empty
        // txtPartGrupaNaziv as an invalid group code.
        txtPartGrupa.addFocusListener(new NazivPoKljucuListener(txtPartGrupa, txtPartGrupaNaziv, "PARTGRUPE", "SIFRA", "NAZIV"));
        
        txtCena = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtCena.setDocument(new NumberDocument(14, 2));
        txtCena.addFocusListener(new ProveraUnosaListener(this));
        // Focus moves from the price to the first button, so pnlButtons must already hold at least
        // one component when this runs.
        txtCena.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    protected void layoutComponents(Container aContainer) {
         JPanel panel;
         JPanel row;

         // Grid with one column, so each flow row below stacks vertically in the order the fields
         // are checked.
         panel = createGridPane(0, 1);
         
         row = createFlowPane();
         row.add(SwingUtil.createJLabel("Šifra: ", 110));
         row.add(txtSifra);
         row.add(txtSlobodnaSifra);
         panel.add(row);

         
         row = createFlowPane();
         row.add(SwingUtil.createJLabel("Part.Grupa: ", 110));
         row.add(txtPartGrupa);
         row.add(txtPartGrupaNaziv);
         panel.add(row);
         
         row = createFlowPane();
         row.add(SwingUtil.createJLabel("Naziv 1: ", 110));
         row.add(txtNaziv1);
         panel.add(row);

         
         row = createFlowPane();
         row.add(SwingUtil.createJLabel("Naziv 2: ", 110));
         row.add(txtNaziv2);
         panel.add(row);

         row = createFlowPane();
         row.add(SwingUtil.createJLabel("Djelatnost: ", 110));
         row.add(txtDel);
         row.add(SwingUtil.createJLabel("Broj relativnih jedinica (RJ): ", 200));
         row.add(txtBrj);
         panel.add(row);
         
         row = createFlowPane();
         row.add(SwingUtil.createJLabel("Participacija iznos: ", 110));
         row.add(txtIznos);
         row.add(SwingUtil.createJLabel("Participacija u procentu: ", 200));
         row.add(txtProc);
         panel.add(row);
         
         row = createFlowPane();
         row.add(SwingUtil.createJLabel("Cijena usluga: ", 110));
         row.add(txtCena);
         panel.add(row);         
         
         panel.add(row);
         aContainer.add(panel);        
    }

    /**
     * Both key columns go into the condition, so only the record for this code in this
     * participation group is deleted.
     */
    public boolean brisanje() {
        saEkrana();
        dodajUslov("SIFRA", sifra);
        dodajUslov("PART_GRUPA", part_grupa);

        return deleteTab("usluge");
    }

    @Override
    public boolean citanje() {
        saEkrana();
        dodajUslov("SIFRA", sifra);
        dodajUslov("PART_GRUPA", part_grupa);

        // When no row matches, the non-key fields are cleared but sifra and part_grupa keep their
        // screen values, so naEkran blanks the data while the key stays entered.
        CursorTableModel rs = readTab("usluge");
        slogPronadjen = !rs.isEmpty();

        naziv1 = slogPronadjen ? rs.getStringAtCol("NAZIV1") : "";
        naziv2 = slogPronadjen ? rs.getStringAtCol("NAZIV2") : "";
        del = slogPronadjen ? rs.getIntAtCol("DEL") : 0;
        brj = slogPronadjen ? rs.getDoubleAtCol("BRJ") : 0;
        iznos = slogPronadjen ? rs.getDoubleAtCol("IZNOS") : 0;
        proc = slogPronadjen ? rs.getDoubleAtCol("PROC") : 0;
        cena = slogPronadjen ? rs.getDoubleAtCol("CENA") : 0;
        return slogPronadjen;
    }

    public void naEkran() {
        // The key fields are never written here, which leaves the user's typed key in place after
        // a failed read or a reset.
        txtNaziv1.setText(slogPronadjen ? "" + naziv1 : "");
        txtNaziv2.setText(slogPronadjen ? "" + naziv2 : "");
        txtDel.setText(slogPronadjen ? "" + del : "");
        txtBrj.setText(slogPronadjen ? "" + brj : "");
        txtIznos.setText(slogPronadjen ? "" + iznos : "");
        txtProc.setText(slogPronadjen ? "" + proc : "");
        txtCena.setText(slogPronadjen ? "" + cena : "");
    }

    @Override
    public void saEkrana() {
        // A blank or non-numeric entry becomes 0, for example "" → 0 and " 12 " → 12, and the
        // validation then reports 0 as missing.
        sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
        part_grupa = NumberUtil.strToIntDef(txtPartGrupa.getText().trim(), 0);
        naziv1 = txtNaziv1.getText().trim();
        naziv2 = txtNaziv2.getText().trim();
        del = NumberUtil.strToIntDef(txtDel.getText().trim(), 0);
        brj = NumberUtil.strToDoubleDef(txtBrj.getText().trim(), 0.0);
        proc = NumberUtil.strToDoubleDef(txtProc.getText().trim(), 0.0);
        iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0.0);
        cena = NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0.0);
    }

    public boolean upis() {
        saEkrana();

        // pnlButtons matches none of the inputs, so every check runs: the key must be non-zero,
        // the group non-zero, and the group name resolved.
        if (!unosIspravanDo(pnlButtons)) {
            return false;
        }

        dodajUslov("SIFRA", sifra);
        dodajUslov("PART_GRUPA", part_grupa);
        dodajUpis("NAZIV1", naziv1);
        dodajUpis("NAZIV2", naziv2);
        dodajUpis("DEL", del);
        dodajUpis("BRJ", brj);
        dodajUpis("PROC", proc);
        dodajUpis("IZNOS", iznos);
        dodajUpis("CENA", cena);

        return insertTab("usluge");
    }

    @Override
    public void onShow() {
        // Loading the list happens on show rather than in the constructor; configureTable then
        // attaches the model once it has columns.
        mdlSpisak.setQuery(SQL_LIST);
        configureTable();
    }
    
    @Override
    protected void configureTable() {
        if (mdlSpisak.getColumnCount() != 0) {
            getTable().setModel(mdlSpisak);
        }

        // The column keys must match the names in SQL_LIST for each column to be labelled and
        // sized.
        SwingUtil.setColumn(getTable(), "SIFRA", "Šifra", 40, 60, 110);
        SwingUtil.setColumn(getTable(), "PART_GRUPA", "Grupa", 30, 50, 100);
        SwingUtil.setColumn(getTable(), "NAZIV1", "Naziv", 200, 350, 800);
        SwingUtil.setColumn(getTable(), "PROC", "Procenat", 40, 60, 100);
        SwingUtil.setColumn(getTable(), "CENA", Nazivi.Cijena(false), 40, 50, 130);
        
        super.configureTable();
    }

    @Override
    public void posleUspeleAkcije() {
        // After a successful write or delete, the list is refreshed, the form's data fields are
        // blanked through naEkran with slogPronadjen false, and focus goes back to the key so the
        // next record can be entered.
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifra, true);
    }

//Preusmeriti fokus kontrole koja nije uneta korektno.
    public boolean unosIspravanDo(Component aControl) {
            if (aControl == txtSifra)
                return true;
            else {
                saEkrana();
                if (sifra == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Šifru je neophodno " + (Opcije.verzija.equalsIgnoreCase("S") ? "uneti." : "unijeti."));
                    SwingUtil.setFocusTo(txtSifra, true);
                    return false;
                }
                
                if (aControl == txtPartGrupa)
                    return true;
                        
                if (part_grupa == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Šifru grupe participacije je neophodno " + (Opcije.verzija.equalsIgnoreCase("S") ? "uneti." : "unijeti."));
                    SwingUtil.setFocusTo(txtPartGrupa, true);
                    return false;
                }
                // An empty name means the lookup found no PARTGRUPE row for the typed code.
                if (part_grupa != 0 &&  (txtPartGrupaNaziv.getText().length() == 0)) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ispravnu šifru grupe participacije je neophodno " + (Opcije.verzija.equalsIgnoreCase("S") ? "uneti." : "unijeti."));
                    SwingUtil.setFocusTo(txtPartGrupa, true);
                    return false;
                }
                                

                // For the remaining fields, validation has passed, so each branch only sets the
                // help text for the field being entered.
                if (aControl == txtNaziv1) {
                    txtPomoc.setText("NAPOMENA: Unesite naziv.");
                    return true;
                }
                                
                if (aControl == txtNaziv2) {
                    txtPomoc.setText("NAPOMENA: Unesite naziv2.");
                    return true;
                }
                                
                if (aControl == txtDel) {
                    txtPomoc.setText("NAPOMENA: Unesite djelatnost.");
                    return true;
                }
                                
                if (aControl == txtBrj) {
                    txtPomoc.setText("NAPOMENA: Unesite brj.");
                    return true;
                }
                                
                if (aControl == txtIznos) {
                    txtPomoc.setText("NAPOMENA: Unesite iznos.");
                    return true;
                }
                                
                if (aControl == txtProc) {
                    txtPomoc.setText("NAPOMENA: Unesite procenat.");
                    return true;
                }
                if (aControl == txtCena) {
                    txtPomoc.setText("NAPOMENA: Unesite cijenu.");
                    return true;
                }
                
            }
            // Controls not named above, such as pnlButtons, reach this point only after all key
            // and group checks have passed.
            return true;
        }

    /**
     * Prints the report named "RegistarUsluge" over all services. Cancelling the dialog stops
     * before anything runs, and the dialog supplies the report title and the printer choice.
     */
    public void printPressed(Component aControl) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

        StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarUsluge", getTitle());
        if (!sd.execute())
            return;
        paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
        ArrayList<Object> params = new ArrayList<>();
        new PokreniReport("RegistarUsluge", SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
    
    }

    @Override
    public void deletePressed(Component aControl) {
        // The record is read again so the delete only proceeds for an existing row and so naziv1
        // can be shown in the confirmation. If the row is missing or the user declines, the method
        // returns silently.
        citanje();
        if (!slogPronadjen)
            return;
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "USLUGE \"" + naziv1  + "\"");
        if (!potvrda)
            return;
        super.deletePressed(aControl);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Columns 0 and 1 of SQL_LIST are SIFRA and PART_GRUPA. In edit mode focus goes to the
        // name field; otherwise the listener's data load is triggered directly for txtNaziv1.
        txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());	
        txtPartGrupa.setText(mdlSpisak.getValueAt(aRow, 1).toString());
        if (aEditMode)
            SwingUtil.setFocusTo(txtNaziv1, true);
        else
            SviPodaciZaSifruListener.odreagujZa(txtNaziv1);
    }

    
    
}
