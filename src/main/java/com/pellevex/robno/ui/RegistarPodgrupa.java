/*
 * Runs a registry window for the podgrupa table, with a code and name plus optional fields, a list
 * of rows and a printed report. saEkrana copies the screen into member fields. citanje reads a row
 * by SIFRA, and by SIFRAP when Opcije.podgrupapred is on. naEkran shows the result, upis writes
 * the fields, and brisanje deletes by ID unless nomen still refers to the row. Each optional field
 * hangs on an Opcija or Dodatak condition that is repeated in initComponents, layoutComponents,
 * onShow, configureTable, saEkrana, naEkran, citanje and upis, so a change to one condition must
 * be made in all of them.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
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

/**
 * RegistarPodgrupa.java
 *
 * Package: com.pellevex.robno.ui
 */
public class RegistarPodgrupa extends RegistarFrame {
	private static final long serialVersionUID = -4255821557716224068L;

    // filter po preduzecu kada su podgrupe vezane za preduzece
    public static final String opcG = Opcije.podgrupapred ? " where SIFRAP=? " : "";

    /**
     * Built once at class load, so it carries a ? placeholder whenever podgrupapred is on, and
     * every caller must then pass the company code as its one parameter, as printPressed does.
     */
    public static final String SQL_REPORT = "select SIFRA, NAZIV from podgrupa" + opcG + " order by SIFRA";

    /**
     * The record buffer: saEkrana fills these from the screen, citanje fills them from the
     * database, and naEkran and upis read them.
     */
    private String sifra = "";
    private String naziv = "";
    private String sajtne = "";
    private boolean slika = false;
    private boolean bezPopusta = false;
    private int redosledtouch = 0;

    /**
     * Used only when the Dodatak check and the DODATAKPOPREDUZECU description "TOUCH" both hold;
     * otherwise it stays 0 and is never written.
     */
    private int grupaSkla = 0;

    private JTextField txtSifra;
    private JTextField txtNaziv;
    private JTextField txtSajtne; //sajtne polje
    private JTextField txtBezPopusta;

    private JTextField txtGrupaSkla;

    /**
     * True only when the KASA_KUPAC option is on and its description contains "PENZIONERI"; it
     * gates the BEZPOPUSTA column in every step.
     */
    private boolean kasaKupacPenzioneri = false;
    /**
     * Created only when opcijaTouch is true and null otherwise, which is why every use of it is
     * guarded by opcijaTouch.
     */
    private JTextField txtRedosledTouch;
    private boolean opcijaTouch = false;
	private DBTableModel mdlSpisak;

    public RegistarPodgrupa(Application aApp) {
        super(aApp);
        setTitle("Registar podgrupa");

        // If initComponents runs inside super(aApp), the field initializers that follow reset its
        // flags to false, so the flags are computed again here.
        kasaKupacPenzioneri = Opcija.ukljuceno(Opcija.KASA_KUPAC) && Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI");

        slika = Opcija.ukljuceno(Opcija.SLIKE_U_NOMENKLATURI);
        // The TOUCH_SCREEN description is trimmed and compared ignoring case, so " Podgrupa " also
        // turns the touch ordering field on.
        opcijaTouch = Opcija.opis(Opcija.TOUCH_SCREEN).trim().equalsIgnoreCase("podgrupa");
        

        // The model starts empty; onShow gives it its query, and configureTable skips work until
        // the query yields columns.
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);

        pack();
        SwingUtil.setFocusTo(txtSifra, true);
    }

    protected void initComponents() {
        // The flags are set here as well because the fields built below depend on them before the
        // constructor body runs.
        slika = Opcija.ukljuceno(Opcija.SLIKE_U_NOMENKLATURI);
        kasaKupacPenzioneri =  Opcija.ukljuceno(Opcija.KASA_KUPAC) && Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI");
        opcijaTouch = Opcija.opis(Opcija.TOUCH_SCREEN).trim().equalsIgnoreCase("podgrupa");
        
        txtSifra = SwingUtil.createSelectAllTextField(60, true);
        txtSifra.setDocument(new StringDocument(6));
        txtNaziv = SwingUtil.createSelectAllTextField(249, true);
        // Naziv carries both listeners, and onItemSelect also triggers SviPodaciZaSifruListener
        // directly through odreagujZa.
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(100));
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
        
        txtGrupaSkla = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
        txtGrupaSkla.setDocument(new NumberDocument(2));
        txtGrupaSkla.addFocusListener(new ProveraUnosaListener(this));
        if (Dodatak.bracaLazic() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("TOUCH")) {
            txtGrupaSkla.setNextFocusableComponent(pnlButtons.getComponent(0));
        }


        // The empty branches leave Naziv in the default focus order when a Sajtne, BezPopusta or
        // touch field follows it; only when none is shown does Naziv jump straight to the first
        // button.
        if (slika || Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI)) {
        	
        } else if (kasaKupacPenzioneri || opcijaTouch) {

        } else {
        	txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
        }
        

        txtSajtne = SwingUtil.createSelectAllTextField(30, true);
        txtSajtne.setDocument(new StringDocument(1));  


        if (slika || Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI)) {
            txtSajtne.setNextFocusableComponent(pnlButtons.getComponent(0));
        } 

        
        txtBezPopusta = SwingUtil.createSelectAllTextField(20, true);
        // saEkrana treats only the exact text "D" as true, so any other content stores false.
        txtBezPopusta.setDocument(new DaNeDocument());
        txtBezPopusta.addFocusListener(new ProveraUnosaListener(this)); 
        // BezPopusta is the last row before the buttons in this mode, so Tab goes from it to the
        // first button.
        if (kasaKupacPenzioneri) {
            txtBezPopusta.setNextFocusableComponent(pnlButtons.getComponent(0));
        }


        if (opcijaTouch) {
            txtRedosledTouch = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
            txtRedosledTouch.setDocument(new NumberDocument(2));
            txtRedosledTouch.addFocusListener(new ProveraUnosaListener(this));
            txtRedosledTouch.setNextFocusableComponent(pnlButtons.getComponent(0));
        }
        
    }

    protected void layoutComponents(Container aContainer) {
    	// A single column with as many rows as are added; each row is a flow pane with an 88-wide
    	// label, added in the same order as the focus chain above.
    	final JPanel pane = createGridPane(0, 1);

    	JPanel row;
        
    	row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra: ", 88));
        row.add(txtSifra);
        pane.add(row);
        
    	row = createFlowPane();
        row.add(SwingUtil.createJLabel("Naziv: ", 88));
        row.add(txtNaziv);
        pane.add(row);

        if (Dodatak.bracaLazic() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("TOUCH")) {
        	row = createFlowPane();
            row.add(SwingUtil.createJLabel("Grupa: ", 88));
            row.add(txtGrupaSkla);
            pane.add(row);
        }

        if (slika || Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI)) {
        	row = createFlowPane();
            row.add(SwingUtil.createJLabel("Sajt(N-ne): ", 88));
            row.add(txtSajtne);
            pane.add(row);
        }
        
        // Repeats the test behind kasaKupacPenzioneri instead of reading the field, so both must
        // be kept equal.
        if (Opcija.ukljuceno(Opcija.KASA_KUPAC) && Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI")) {
        	row = createFlowPane();
            row.add(SwingUtil.createJLabel("Bez popusta: ", 88));
            row.add(txtBezPopusta);
            pane.add(row);
        }

        if (opcijaTouch) {
        	row = createFlowPane();
            row.add(SwingUtil.createJLabel("Redosled Touch: ", 88));
            row.add(txtRedosledTouch);
            pane.add(row);
        }

        aContainer.add(pane);
    }

    @Override
    public void onShow() {
    	// The list carries only the company code, and it is passed only when podgrupapred puts the
    	// matching ? into opcG.
    	ArrayList<Object> params = new ArrayList<Object>();
    	params.add(Procedure.sifra_preduzeca);

        String sqlBezPopusta = kasaKupacPenzioneri ? ", BEZPOPUSTA as 'BezPopusta'" : "";
        String sqlSajtne = (slika || Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI)) ? ", SAJTNE as 'Sajtne'" : "";

        // With touch and Sajtne on, podgrupapred on and pensioners off, this gives: select SIFRA
        // as 'Sifra', NAZIV as 'Naziv' , REDOSLEDTOUCH as 'RedosledTouch', SAJTNE as 'Sajtne' from
        // podgrupa where SIFRAP=? order by SIFRA. The aliases must match the names used in
        // configureTable and onItemSelect.
        String SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv' " +
        		(opcijaTouch ? ", REDOSLEDTOUCH as 'RedosledTouch'" : "") +
        		sqlSajtne +
                sqlBezPopusta + " from podgrupa" + opcG + " order by SIFRA";
        
        mdlSpisak.setQuery(SQL_LIST, Opcije.podgrupapred ? params : null);

        configureTable();
    }

    @Override
    protected void configureTable() {
        // A query that produced no columns leaves the table untouched.
        if(mdlSpisak.getColumnCount() == 0) return;
        
        tblSpisak.setModel(mdlSpisak);

        // The column names are the aliases from onShow, and Sajtne is sized only when that column
        // is selected.
        SwingUtil.setColumn(tblSpisak, "Sifra", 60, 80, 100);
        SwingUtil.setColumn(tblSpisak, "Naziv", 200, 500, 800);
        if (slika || Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI)) { SwingUtil.setColumn(tblSpisak, "Sajtne", 60, 80, 100); }

        super.configureTable();
    }

    @Override
    public void saEkrana() {
        // Fields whose option is off are not read, so their members keep whatever value they held
        // before.
        sifra = txtSifra.getText().trim();
        naziv = txtNaziv.getText().trim();

        if (Dodatak.bracaLazic() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("TOUCH")) {
            // Empty or unparsable text falls back to the default of 0.
            grupaSkla = NumberUtil.strToIntDef(txtGrupaSkla.getText().trim(), 0);
        }
        
        if (kasaKupacPenzioneri) {
            bezPopusta = "D".equals(txtBezPopusta.getText());
        }

        if (slika || Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI)) {
            sajtne = txtSajtne.getText().trim();
        }


        if (opcijaTouch) {
            redosledtouch = NumberUtil.strToIntDef(txtRedosledTouch.getText().trim(), 0);
        }


    }

    public void naEkran() {
        // When no record was found, Sifra is left as typed and the other fields are cleared, so a
        // new record can be entered under that code.
        if (slogPronadjen) {
            txtSifra.setText(sifra + "");
        }

        SystemOut.println("OPCIJE: podgrupapred " + Opcije.podgrupapred);
        txtNaziv.setText(slogPronadjen ? naziv : "");

        if (Dodatak.bracaLazic() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("TOUCH")) {
            txtGrupaSkla.setText(slogPronadjen ? grupaSkla+"" : "");
        }

        if (kasaKupacPenzioneri) {
            // Shows "N" both for a record without the flag and when no record was found.
            txtBezPopusta.setText(bezPopusta&&slogPronadjen?"D":"N" );
        }

        if (opcijaTouch) {
            txtRedosledTouch.setText(slogPronadjen ? redosledtouch+"" : "");
        }

        if (slika || Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI)) {
            txtSajtne.setText(slogPronadjen ? sajtne : "");
        }

    }
    
    /**
     * Validates the fields in screen order up to aControl. Sifra itself always passes, any field
     * after it needs a non-empty code, and any field after Naziv also needs a name. For example,
     * leaving BezPopusta with an empty name fails at the name check and moves focus to Naziv.
     */
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifra) return true;

        // Refreshes the buffer from the screen so the checks see the current text.
        saEkrana();

        if (sifra.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru podgrupe.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }

        if (aControl == txtNaziv) return true;

        if (naziv.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv podgrupe.");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }


        if(aControl == txtBezPopusta) return true;

        return true;
    }

    @Override
    public void deletePressed(Component aControl) {
        // Reloads the record for the typed code, so the confirmation shows the stored name;
        // nothing happens if the code is not found or the user declines.
        citanje();

        if (!slogPronadjen) return;

        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Podgrupu \"" + naziv + "\"");

        if (!potvrda) return;

        super.deletePressed(aControl);
    }

    public void printPressed(Component aControl)
    {
        ArrayList<Object> params = new ArrayList<Object>();
    	params.add(Procedure.sifra_preduzeca);

        Map<String, Object> paramsMap = new HashMap<String, Object>();
    	paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        
        SystemOut.println("OPCIJE: podgrupapred " + Opcije.podgrupapred);
        SystemOut.println("OPCIJE: opcG " + opcG);

		// Both branches differ only in the parameter list, which is null when opcG adds no
		// placeholder.
		if (Opcije.podgrupapred) {
            CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(SQL_REPORT, params);
            StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarPodgrupa", "Registar podgrupa", pom_kartica1);
            
            // Cancelling the dialog ends printing before any report is started.
            if (sd.execute() == false) return;

            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport("RegistarPodgrupa", pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		} else {
            CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(SQL_REPORT, null);
            StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarPodgrupa", "Registar podgrupa", pom_kartica1);
            
            if (sd.execute() == false) return;

            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport("RegistarPodgrupa", pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
        

    }

    @Override
    public boolean citanje() {
        // The code comes from the screen, and the company condition is added first, so the read
        // uses the same key that upis writes.
        saEkrana();

        if (Opcije.podgrupapred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

        dodajUslov("SIFRA", sifra);

        CursorTableModel rs = readTab("podgrupa");

        // On an empty result every buffered field is reset to its default, so the fields of a
        // previous record are not shown for a missing code.
        slogPronadjen = !rs.isEmpty();

        naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        
        if (Dodatak.bracaLazic() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("TOUCH")) {
            grupaSkla = slogPronadjen ? rs.getIntAtCol("GRUPA") : 0;
        }
        
        if (slika || Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI)) {
            sajtne = slogPronadjen ? rs.getStringAtCol("SAJTNE") : "";
        }


        if (opcijaTouch) {
            redosledtouch = slogPronadjen ? rs.getIntAtCol("REDOSLEDTOUCH") : 0;
        }

        if (kasaKupacPenzioneri) {
            bezPopusta = slogPronadjen ? rs.getBoolEunAtCol("BEZPOPUSTA").booleanValue() : false;
        }
       
        return slogPronadjen;
    }

    /**
     * Writes the buffer as it stands without reading the screen, keyed by the same SIFRAP and
     * SIFRA conditions as citanje.
     */
    public boolean upis() {
        if (Opcije.podgrupapred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

        dodajUslov("SIFRA", sifra);
        dodajUpis("NAZIV", naziv);
        if (Dodatak.bracaLazic() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("TOUCH")) {
            dodajUpis("GRUPA", grupaSkla);
        }
        
        if (slika || Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI)) {
            dodajUpis("SAJTNE", sajtne);
        }


        if (opcijaTouch) {
            dodajUpis("REDOSLEDTOUCH", redosledtouch);
        }

        if (kasaKupacPenzioneri) {
            dodajUpis("BEZPOPUSTA",  bezPopusta ? "D" : "N");
        }
    	
        boolean result = insertTab("podgrupa");

        //PIRAMIDA//
        if (Dodatak.piramida() && Procedure.sifra_preduzeca == 1) {
            // For company 1 when Dodatak.piramida() holds, the export table on the MSSQL
            // connection is read by code first; ChangeType is "U" when a row exists and "I" when
            // not. Only the podgrupa result is returned.
            dodajUslov("SIFRA", sifra);
            boolean resultMSSQL = !readTab("ErpExpPodgrupa", "MSSQL").isEmpty();

            dodajUslov("Sifra", sifra);
            dodajUpis("Naziv", naziv);
            dodajUpis("ChangeType", resultMSSQL ? "U" : "I");
            insertTab("ErpExpPodgrupa", resultMSSQL, "MSSQL");
        }
        //PIRAMIDA//

        return result;
    }

    public boolean brisanje() {
        boolean result = false;
        
        // The ID is looked up by code (and company when podgrupapred is on, as upis writes it).
        // Deletion then goes by ID.
        if (Opcije.podgrupapred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifra);

        CursorTableModel rs = findCol("podgrupa", "ID");
        // A code that is not found yields ID 0.
        int podgrupaid = !rs.isEmpty() ? rs.getIntAtCol("ID"): 0;

        // Deletion is refused while any nomen row has this PODGRUPAID; the user is told why and
        // focus returns to the code field.
        if (!provjera("nomen", "PODGRUPAID", podgrupaid)) {
            dodajUslov("ID", podgrupaid);
            result = deleteTab("podgrupa");
        } else {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Ne možete brisati podgrupu koja postoji u registru artikala!");
            SwingUtil.setFocusTo(txtSifra, true);
        }

        return result;
    }

    @Override
    public void posleUspeleAkcije() {
        // Refreshes the list, then clears every field except Sifra because slogPronadjen is false,
        // and selects the code for the next entry.
        mdlSpisak.requery();

        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifra, true);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Column 0 is always Sifra, because SQL_LIST selects it first. In edit mode focus goes to
        // Naziv; otherwise the listener loads all data for the code.
        txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());

        if (aEditMode)
            SwingUtil.setFocusTo(txtNaziv, true);
        else
            SviPodaciZaSifruListener.odreagujZa(txtNaziv);
    }
}
