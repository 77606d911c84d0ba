/*
 * Keeps a register of pumps in table pumpa, one row per code with a name, two warehouse codes
 * checked against SKLA, and a location path, and lists every pump beside the form. saEkrana copies
 * the form into the record fields and naEkran copies them back. citanje, upis and brisanje read,
 * write and delete one row keyed by the sifra field. After a successful action posleUspeleAkcije
 * refreshes the list and clears the form. unosIspravanDo checks the form in tab order, and the
 * location can be picked through a file dialog handled by the three-argument printPressed.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.robno.db.Procedure;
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

public class RegistarPumpe extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;

    /**
     * configureTable finds columns by these aliases, and onItemSelect reads column 0 as the code,
     * so SIFRA must stay first.
     */
    public static final String SQL_LIST = "select P.SIFRA as 'Sifra',P. NAZIV as 'Naziv',P.SIFRAS1 as 'Skla1',P.SIFRAS2 as 'Skla2'"
		+ " from pumpa as P order by P.SIFRA";
    /**
     * Feeds the registar-pumpe report; LOKACIJA is not selected here.
     */
    public static final String SQL_REPORT = "select SIFRA, NAZIV, SIFRAS1, SIFRAS2 from pumpa order by SIFRA";

    /**
     * Record fields shared by saEkrana, naEkran, citanje and upis; 0 and "" stand for an empty
     * value.
     */
    private int sifra = 0;
    private String naziv = "";
    private int sifras1 = 0;
    private int sifras2 = 0;
	private String lokacija = "";

    private JTextField txtSifra;
    private JTextField txtSlobodnaSifra;
    private JTextField txtNaziv;
    private JTextField txtSifras1;
    private JTextField txtSifras1Natpis;
    private JTextField txtSifras2;
    private JTextField txtSifras2Natpis;
    private JTextField txtLokacija;

    private DBTableModel mdlSpisak;

    /** Creates a new instance of RegistarPumpe */
    public RegistarPumpe(Application aApp) {
        super(aApp);
        setTitle("Registar pumpi");
        // The model is bound to the table once here, while onShow supplies its query.
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        pack();
        SwingUtil.setFocusTo(txtSifra,true);
    }

    protected void initComponents() {

        txtSifra = SwingUtil.createSelectAllTextField(50,true,SwingConstants.RIGHT);
        txtSifra.setDocument(new NumberDocument(6));
        txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(210);
        // Given the PUMPA table, its SIFRA column and the read-only field placed beside the code.
        txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra,txtSlobodnaSifra,"PUMPA","SIFRA"));
        txtNaziv = SwingUtil.createSelectAllTextField(261,true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(45));
        // onItemSelect fires this listener directly through odreagujZa(txtNaziv).
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
        txtSifras1 = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
        txtSifras1.addFocusListener(new ProveraUnosaListener(this));
        txtSifras1.setDocument(new NumberDocument(3));
        txtSifras1Natpis = SwingUtil.createReadOnlyTextField(225);
        // Given SKLA, SIFRA, NAZIV and the read-only label; unosIspravanDo treats an empty label
        // beside a nonzero code as an unknown warehouse.
        txtSifras1.addFocusListener(new NazivPoKljucuListener(txtSifras1, txtSifras1Natpis,"SKLA","SIFRA","NAZIV"));
        txtSifras1.addKeyListener(KeyListeners.browseSkla(txtSifras1, application));
        txtSifras2 = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
        txtSifras2.addFocusListener(new ProveraUnosaListener(this));
        txtSifras2.setDocument(new NumberDocument(3));
        txtSifras2Natpis = SwingUtil.createReadOnlyTextField(225);
        txtSifras2.addFocusListener(new NazivPoKljucuListener(txtSifras2, txtSifras2Natpis,"SKLA","SIFRA","NAZIV"));
        txtSifras2.addKeyListener(KeyListeners.browseSkla(txtSifras2, application));
		txtLokacija = SwingUtil.createSelectAllTextField(235,true);
        txtLokacija.setDocument(new StringDocument(100));
        // Tab from the location field goes to the first button in pnlButtons.
        txtLokacija.setNextFocusableComponent(pnlButtons.getComponent(0));

    }

    @Override
    protected void layoutComponents(Container aContainer) {

        JPanel glavniOkvir = createGridPane(8,1);
		
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra:",100));
        row.add(txtSifra);
        row.add(txtSlobodnaSifra);
        glavniOkvir.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Naziv:",100));
        row.add(txtNaziv);
        glavniOkvir.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skla1:",100));
        row.add(txtSifras1);
        row.add(txtSifras1Natpis);
        glavniOkvir.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skla2:",100));
        row.add(txtSifras2);
        row.add(txtSifras2Natpis);
        glavniOkvir.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Lokacija:",100));
        row.add(txtLokacija);
        // The action name "izbor" is the one the three-argument printPressed matches to open the
        // file dialog.
        row.add(createButton(new IconDoAction(this,"","izbor","osnova/open16.png")));
        glavniOkvir.add(row);


        aContainer.add(glavniOkvir);
    }

	@Override
    public void onShow(){
        // The list query runs again on every show, and the columns are set up only after it.
        mdlSpisak.setQuery(SQL_LIST);
        configureTable();
    }

    @Override
    protected void configureTable() {
        // A model with no columns has nothing to size, so the call returns without touching the
        // table.
        if (mdlSpisak.getColumnCount() == 0) return;
        SwingUtil.setColumn(tblSpisak,"Naziv",90,200,400);
        // The alias Sifra is shown with the header "Šifra".
        SwingUtil.setColumn(tblSpisak,"Sifra","Šifra",30,40,150);
        SwingUtil.setColumn(tblSpisak,"Skla1",40,50,150);
        SwingUtil.setColumn(tblSpisak,"Skla2",40,50,150);
        super.configureTable();
    }

	@Override
    public void saEkrana(){
        // Empty or non-numeric text becomes 0, which unosIspravanDo rejects as a missing code.
        sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(),0);
        naziv = txtNaziv.getText().trim();
        sifras1 = NumberUtil.strToIntDef(txtSifras1.getText().trim(),0);
        sifras2 = NumberUtil.strToIntDef(txtSifras2.getText().trim(),0);
		lokacija = txtLokacija.getText().trim();
    }

	@Override
    public void naEkran(){
        // With no record found every field except the code is blanked, so the typed code stays on
        // screen.
        txtNaziv.setText(slogPronadjen ? naziv : "");
        txtSifras1.setText(slogPronadjen ? ""+sifras1 : "");
        txtSifras2.setText(slogPronadjen ? ""+sifras2 : "");
		txtLokacija.setText(slogPronadjen ? lokacija : "");
        // Refreshes both warehouse labels for the codes just written, e.g. a record with SIFRAS1 3
        // gets the name for code 3.
        NazivPoKljucuListener.odreagujZa(txtSifras1);
        NazivPoKljucuListener.odreagujZa(txtSifras2);
    }

    /**
     * Checks stop at the control being left, so only fields before it are tested. Leaving txtSifra
     * checks nothing, and leaving txtSifras1 checks the code and the name but neither warehouse.
     */
    public boolean unosIspravanDo(Component aKontrola){
        if (aKontrola == txtSifra) return true;
        saEkrana();

        if (sifra == 0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru pumpe.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }
        if (aKontrola == txtNaziv) {
            // Leaving the name field refreshes the list and accepts the field without checking the
            // name.
            onShow();
            return true;
        }
        if (naziv.length()== 0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv pumpe.");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }
        if (aKontrola == txtSifras1) return true;
        // A warehouse code of 0 means no warehouse and passes without a label.
        if ((sifras1 != 0) && (txtSifras1Natpis.getText().length()==0)){
            SwingUtil.prikaziNeispravanUnos(this, "Nepostojeća šifra skladišta.");
            SwingUtil.setFocusTo(txtSifras1, true);
            return false;
        }
        if (aKontrola == txtSifras2) return true;
        if ((sifras2 != 0) && (txtSifras2Natpis.getText().length()==0)){
            SwingUtil.prikaziNeispravanUnos(this, "Nepostojeća šifra skladišta.");
            SwingUtil.setFocusTo(txtSifras2, true);
            return false;
        }
        return true;
    }

    @Override
    public void deletePressed(Component aKontrola){
        // citanje here does not call saEkrana, so it reads by the code last copied into sifra.
        citanje();
        if (!slogPronadjen) return;
        // The confirmation shows the name from the record just read.
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Pumpa \""+naziv+"\"");
        if (!potvrda) return;
        super.deletePressed(aKontrola);
    }


    public void printPressed(Component aKontrola){
        Map<String,Object> paramsMap = new HashMap<String,Object>();
        paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
        // The report gets no positional parameters, only the company name and the title from the
        // dialog.
        ArrayList<Object> params = new ArrayList<Object>();
        StampaDialog sd = new StampaDialog(application.getMainFrame(), "registar-pumpe", getTitle());
        // The report starts only when the print dialog returns true.
        if (sd.execute()){
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport("registar-pumpe", SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
    }

    @Override
    public boolean citanje() {
        // The read is filtered by SIFRA equal to the current sifra field.
        dodajUslov("SIFRA",sifra);
        CursorTableModel rs = readTab("pumpa");
        // An empty result resets every field to 0 or "" and marks the record as not found.
        slogPronadjen = !rs.isEmpty();
        naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        sifras1 = slogPronadjen ? rs.getIntAtCol("SIFRAS1") : 0;
        sifras2 = slogPronadjen ? rs.getIntAtCol("SIFRAS2") : 0;
		lokacija = slogPronadjen ? rs.getStringAtCol("LOKACIJA") : "";
        return slogPronadjen;
    }

    public boolean upis() {
        // Writes the fields as they are; unlike the other register, upis does not call saEkrana or
        // validate first.
        dodajUslov("SIFRA",sifra);
        dodajUpis("NAZIV",naziv);
        dodajUpis("SIFRAS1",sifras1);
        dodajUpis("SIFRAS2",sifras2);
		dodajUpis("LOKACIJA",lokacija);
        return insertTab("pumpa");
    }

    public boolean brisanje() {
        dodajUslov("SIFRA",sifra);

        return deleteTab("pumpa");
    }

    @Override
    public void posleUspeleAkcije(){
        // Refreshes the list, then setting slogPronadjen to false makes naEkran blank the form
        // before focus returns to the code.
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifra,true);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode){
        // Column 0 is SIFRA, given the column order in SQL_LIST.
        txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        // Edit mode only moves focus to the name. Otherwise the record is loaded by firing the
        // name field's listener, and focus stays where it is.
        if (aEditMode) {
            SwingUtil.setFocusTo(txtNaziv,true);
        } else {
            SviPodaciZaSifruListener.odreagujZa(txtNaziv);
        }
    }

	@Override
    public void printPressed(Component aControl, String aName, String aReport){
		if (aReport.equalsIgnoreCase("izbor")){
			// The dialog starts from the lokacija field, which may differ from the text shown
			// until saEkrana or citanje runs.
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(),lokacija, true);
			if (ifd.execute()){
				SystemOut.println("fajl+"+ifd.izabraniFajl());
				// Backslashes become forward slashes, e.g. C:\a\b.txt becomes C:/a/b.txt.
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
				SwingUtil.setFocusTo(txtLokacija, true);
			}
			// Report names other than "izbor" fall through and do nothing.
			return;
		}
	}
}
