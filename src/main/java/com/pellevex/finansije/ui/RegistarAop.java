/*
 * Edits the rows of the bilansu table, keyed by the integer SIFRA, in a Swing registry frame that
 * lists every row and shows text fields for one row. saEkrana copies the fields into private
 * instance fields. citanje fills the same fields from the stored row, and naEkran pushes them back
 * onto the screen. upis and brisanje build conditions and values from those fields and hand them
 * to the inherited table helpers. The inherited slogPronadjen flag records whether the last read
 * found a row. naEkran, deletePressed and posleUspeleAkcije all decide their behaviour from that
 * flag.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.finansije.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarAop extends RegistarFrame {

    /**
     * The aliases are the names that configureTable looks up, so renaming one here means changing
     * it there too. onItemSelect reads column 0 as the key, so Sifra must stay the first column.
     */
    public static final String SQL_LIST           = "select SIFRA as 'Sifra', POZICIJA1 as 'Pozicija1', POZICIJA2 as 'Pozicija2',POZICIJA3 as 'Pozicija3',OZNAKA as 'Oznaka',OZNAKA1 as 'Oznaka1', GRUPA as 'Grupa', STRANA as 'Strana'  from bilansu order by SIFRA";

    private static final long serialVersionUID    = -4255821557716224068L;

    /**
     * These fields mirror one bilansu row. saEkrana (from the screen) and citanje (from the
     * database) write them, and naEkran and upis read them. The defaults of 0 and "" are also what
     * citanje assigns when no row matches.
     */
    private        int                sifra           = 0;
    private        String             pozicija1        = "";
    private        String             pozicija2        = "";
    private        String             pozicija3        = "";
    private        String             oznaka        = "";
    private        String             oznaka1        = "";
    private        int                grupa           = 0;
    private        int                strana           = 0;

    private JTextField txtSifra;
    private JTextField txtNatpisSifra;
    private JTextField txtPozicija1;
    private JTextField txtPozicija2;
    private JTextField txtPozicija3;
    private JTextField txtOznaka;
    private JTextField txtOznaka1;
    private JTextField txtGrupa;
    private JTextField txtStrana;

    /**
     * Backs the frame's table. onShow sets its query, and posleUspeleAkcije requeries it after
     * each successful action.
     */
    private DBTableModel mdlSpisak;

    public RegistarAop(Application aApp) {
        super(aApp);
        setTitle("Podešavanje bilansa");
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        pack();
    }

    protected void initComponents() {
        txtSifra = SwingUtil.createSelectAllTextField(55, true);
        txtSifra.addFocusListener(new ProveraUnosaListener(this));
        txtSifra.setDocument(new StringDocument(8));

        txtNatpisSifra = SwingUtil.createReadOnlyTextField(400);
        // The name lookup fills the read-only txtNatpisSifra by looking up the typed code in
        // AOP.SIFRA and showing its NAZIV. naEkran forces the lookup to run through odreagujZa.
        txtSifra.addFocusListener(new NazivPoKljucuListener(txtSifra, txtNatpisSifra, "AOP", "SIFRA", "NAZIV"));
        txtSifra.addKeyListener(KeyListeners.browseAop(txtSifra, application));

        txtPozicija1 = SwingUtil.createSelectAllTextField(455, true);
        txtPozicija1.addFocusListener(new ProveraUnosaListener(this));
        txtPozicija1.setDocument(new StringDocument(300));
        // The all-data listener sits on the first field after the key. onItemSelect triggers it
        // explicitly in view mode.
        txtPozicija1.addFocusListener(new SviPodaciZaSifruListener(this));

        txtPozicija2 = SwingUtil.createSelectAllTextField(455, true);
        txtPozicija2.addFocusListener(new ProveraUnosaListener(this));
        txtPozicija2.setDocument(new StringDocument(300));

        txtPozicija3 = SwingUtil.createSelectAllTextField(455, true);
        txtPozicija3.addFocusListener(new ProveraUnosaListener(this));
        txtPozicija3.setDocument(new StringDocument(300));

        txtOznaka = SwingUtil.createSelectAllTextField(455, true);
        txtOznaka.addFocusListener(new ProveraUnosaListener(this));
        txtOznaka.setDocument(new StringDocument(300));

        txtOznaka1 = SwingUtil.createSelectAllTextField(455, true);
        txtOznaka1.addFocusListener(new ProveraUnosaListener(this));
        txtOznaka1.setDocument(new StringDocument(300));

        // Grupa and Strana are right-aligned numeric fields. saEkrana parses them with a default
        // of 0, so a blank field is stored as 0.
        txtGrupa = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtGrupa.addFocusListener(new ProveraUnosaListener(this));
        txtGrupa.setDocument(new NumberDocument(3));

        txtStrana = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtStrana.addFocusListener(new ProveraUnosaListener(this));
        txtStrana.setDocument(new NumberDocument(2));

        // Tabbing out of the last field moves to the first component of the inherited button panel
        // instead of wrapping back to the key.
        txtStrana.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    protected void layoutComponents(Container aContainer) {
        // The grid has seven rows in one column, one for each entry row added below. Adding a row
        // here means changing the count.
        JPanel panel = createGridPane(7, 1);
        JPanel entryPanel = createFlowPane();

        entryPanel.add(SwingUtil.createJLabel("Šifra: ", 60));
        entryPanel.add(txtSifra);
        entryPanel.add(txtNatpisSifra);
        panel.add(entryPanel);

        entryPanel = createFlowPane();
        entryPanel.add(SwingUtil.createJLabel("Pozicija 1: ", 60));
        entryPanel.add(txtPozicija1);
        panel.add(entryPanel);

        entryPanel = createFlowPane();
        entryPanel.add(SwingUtil.createJLabel("Pozicija 2: ", 60));
        entryPanel.add(txtPozicija2);
        panel.add(entryPanel);

        entryPanel = createFlowPane();
        entryPanel.add(SwingUtil.createJLabel("Pozicija 3: ", 60));
        entryPanel.add(txtPozicija3);
        panel.add(entryPanel);

        entryPanel = createFlowPane();
        entryPanel.add(SwingUtil.createJLabel("Oznaka: ", 60));
            entryPanel.add(txtOznaka);
            panel.add(entryPanel);

        entryPanel = createFlowPane();
        entryPanel.add(SwingUtil.createJLabel("Oznaka: ", 60));
            entryPanel.add(txtOznaka1);
            panel.add(entryPanel);

        entryPanel = createFlowPane();
        entryPanel.add(SwingUtil.createJLabel("Grupa: ", 60));
        entryPanel.add(txtGrupa);
        // Strana shares the last row with Grupa, so that row carries two labelled fields.
        entryPanel.add(SwingUtil.createJLabel("Strana: ", 110));
        entryPanel.add(txtStrana);
        panel.add(entryPanel);

        aContainer.add(panel);
    }

    @Override
    public void onShow() {
        ArrayList<Object> params = new ArrayList<>();
        mdlSpisak.setQuery(SQL_LIST, Opcije.kontpred?params:null);
        // Runs the list query and then sizes the columns. configureTable returns early if the
        // query produced no columns.
        configureTable();
    }

    @Override
    protected void configureTable() {
        // Before any query has produced columns there is nothing to size, so the column setup and
        // the base configuration are skipped.
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }
        // The second argument must equal an alias in SQL_LIST. Only Sifra also gets a different
        // header text, "Šifra".
        SwingUtil.setColumn(getTable(), "Sifra",     "Šifra", 35, 60, 150);
        SwingUtil.setColumn(getTable(), "Pozicija1",          150, 200, 300);
        SwingUtil.setColumn(getTable(), "Pozicija2",          150, 200, 300);
        SwingUtil.setColumn(getTable(), "Pozicija3",          150, 200, 300);
        SwingUtil.setColumn(getTable(), "Oznaka",             150,200,300);
        SwingUtil.setColumn(getTable(), "Oznaka1",             150,200,300);
        SwingUtil.setColumn(getTable(), "Grupa",     30, 60, 150);
        SwingUtil.setColumn(getTable(), "Strana",     30, 60, 150);
        super.configureTable();
    }

    public void saEkrana() {
        // strToIntDef falls back to 0, so an empty or non-numeric key such as "abc" becomes 0.
        // unosIspravanDo treats 0 as a missing key.
        sifra           = NumberUtil.strToIntDef(txtSifra.getText().trim(),0);
        pozicija1       = txtPozicija1.getText().trim();
        pozicija2       = txtPozicija2.getText().trim();
        pozicija3       = txtPozicija3.getText().trim();
        oznaka          = txtOznaka.getText().trim();
        oznaka1         = txtOznaka1.getText().trim();
        grupa           = NumberUtil.strToIntDef(txtGrupa.getText().trim(),0);
        strana          = NumberUtil.strToIntDef(txtStrana.getText().trim(),0);
    }

    public void naEkran() {
        // The key field is rewritten only when a row was found. When no row matches, or after
        // posleUspeleAkcije clears the flag, the code the user typed stays in place while the
        // other fields are blanked.
        if (slogPronadjen) {
            txtSifra.setText(slogPronadjen?""+sifra:"");
        }
        SystemOut.println("OPCIJE: kontpred "+Opcije.kontpred);
        txtPozicija1.setText(slogPronadjen?pozicija1:"");
        txtPozicija2.setText(slogPronadjen?pozicija2:"");
        txtPozicija3.setText(slogPronadjen?pozicija3:"");
        txtOznaka.setText(slogPronadjen?oznaka:"");
        txtOznaka1.setText(slogPronadjen?oznaka1:"");
        txtGrupa.setText(slogPronadjen?""+grupa:"");
        txtStrana.setText(slogPronadjen?""+strana:"");
        // Refreshes the name label for whatever key is now in txtSifra.
        NazivPoKljucuListener.odreagujZa(txtSifra);
    }

    /**
     * Leaving the key field itself always passes. For any other control, the fields are read first
     * and a key of 0 is rejected: a message is shown, focus returns to txtSifra, and the method
     * returns false. Every later branch returns true, so a non-zero key is the only rule enforced.
     * For example, a blank Šifra passes on its own but fails once focus moves out of Pozicija 1.
     */
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifra) {
            return true;
        }
        saEkrana();
        if (sifra == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru isplate.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }
        if (aControl == txtPozicija1) {
            return true;
        }
        if (aControl == txtPozicija2) {
            return true;
        }
        if (aControl == txtPozicija3) {
            return true;
        }
        if (aControl == txtOznaka) {
            return true;
        }
        if (aControl == txtOznaka1) {
            return true;
        }
        if (aControl == txtGrupa) {
            return true;
        }
        if (aControl == txtStrana) {
            return true;
        }

        return true;
    }

    @Override
    public void deletePressed(Component aControl) {
        // Reads the row again so the confirmation text shows the stored pozicija1. A key with no
        // row ends the delete silently.
        citanje();
        if (!slogPronadjen) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Aop \"" + pozicija1 + "\"");
        if (!potvrda) {
            return;
        }
        // The base delete runs only after the user confirms.
        super.deletePressed(aControl);
    }

    public void printPressed(Component aControl) {
        // Opens a separate report frame. Only the application object is passed, not the current
        // row.
        IzvjestajPodesavanjeBilansa form = new IzvjestajPodesavanjeBilansa(application);
        application.showFrame(form);
    }

    public boolean citanje() {
        // saEkrana runs first so that sifra holds the typed key before it becomes the SIFRA
        // condition.
        saEkrana();
        dodajUslov("SIFRA", sifra);

        CursorTableModel rs = readTab("bilansu");
        // slogPronadjen is true exactly when the read returned at least one row.
        slogPronadjen       = !rs.isEmpty();

        // Rezultati
        pozicija1        =  slogPronadjen?rs.getStringAtCol("POZICIJA1"):"";
        pozicija2        =  slogPronadjen?rs.getStringAtCol("POZICIJA2"):"";
        pozicija3        =  slogPronadjen?rs.getStringAtCol("POZICIJA3"):"";
        oznaka           =  slogPronadjen?rs.getStringAtCol("OZNAKA"):"";
        oznaka1          =  slogPronadjen?rs.getStringAtCol("OZNAKA1"):"";

        // When no row is found, the numbers reset to 0 and the texts to "", so values from a
        // previously read key never reach naEkran or upis.
        grupa          =  slogPronadjen?rs.getIntAtCol("GRUPA"):0;
        strana          =  slogPronadjen?rs.getIntAtCol("STRANA"):0;

        return slogPronadjen;
    }

    public boolean upis() {
        // Opis uslova
        dodajUslov("SIFRA", sifra);

        // Opis polja
        dodajUpis("POZICIJA1", pozicija1);
        dodajUpis("POZICIJA2", pozicija2);
        dodajUpis("POZICIJA3", pozicija3);

        dodajUpis("OZNAKA", oznaka);
        dodajUpis("OZNAKA1", oznaka1);

        dodajUpis("GRUPA", grupa);
        dodajUpis("STRANA", strana);

        return insertTab("bilansu");
    }

    public boolean brisanje() {
        // Deletes by key only, using sifra as it was last set by saEkrana or citanje.
        dodajUslov("SIFRA", sifra);

        return deleteTab("bilansu");
    }

    public void posleUspeleAkcije() {
        // Refreshes the list and clears the flag so naEkran blanks every field except the typed
        // key, then returns focus to the key.
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifra, true);
    }

    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Column 0 holds Sifra as ordered in SQL_LIST. In edit mode focus goes to Pozicija 1.
        // Otherwise the all-data listener on txtPozicija1 is triggered for the selected key.
        txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if (aEditMode) {
            SwingUtil.setFocusTo(txtPozicija1, true);
        } else {
            SviPodaciZaSifruListener.odreagujZa(txtPozicija1);
        }
    }

}
