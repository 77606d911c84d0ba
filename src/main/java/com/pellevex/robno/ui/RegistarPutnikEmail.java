/*
 * Keeps a register of sales travellers in table putnik, each with a code, a name and an email, and
 * lists them beside the form. citanje, brisanje and upis each call saEkrana first, so they work
 * from whatever is on screen. upis also validates the whole form and stores the email in lower
 * case. Printing runs SQL_LIST once and hands the same cursor to both the print dialog and the
 * report.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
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
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarPutnikEmail extends RegistarFrame{

	private static final long serialVersionUID = 1L;

    /**
     * onItemSelect takes column 0 as the code, and configureTable addresses columns by these
     * aliases.
     */
    public static final String SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv', EMAIL as 'Email' from putnik order by SIFRA";

    private int sifra = 0;
    private String naziv = "";
    private String email = "";

    private JTextField txtSlobodnaSifra;
    private JTextField txtSifra;
    private JTextField txtNaziv;
    private JTextField txtEmail;

    private DBTableModel mdlSpisak;

    /** Creates a new instance of RegistarPutnikEmail */
    public RegistarPutnikEmail(Application aApp) {
        super(aApp);
        setTitle("Registar trgovačkih putnika");
        // The model is attached to the table only in configureTable, once a query has given it
        // columns.
        mdlSpisak = new DBTableModel();
        pack();
        SwingUtil.setFocusTo(txtSifra,true);
    }

    protected void initComponents() {
        txtSifra = SwingUtil.createSelectAllTextField(50,true);
        txtSifra.setDocument(new NumberDocument(6));
        txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(230);
        // Given the PUTNIK table, its SIFRA column and the read-only field beside the code.
        txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra,txtSlobodnaSifra,"PUTNIK","SIFRA"));
        txtNaziv = SwingUtil.createSelectAllTextField(280,true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(30));
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
        txtEmail = SwingUtil.createSelectAllTextField(280,true);
        txtEmail.setDocument(new StringDocument(40));
        txtEmail.addFocusListener(new ProveraUnosaListener(this));
        // Tab from the email field goes to the first button in pnlButtons.
        txtEmail.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    @Override
    protected void layoutComponents(Container aContainer) {
		JPanel glavniOkvir = createGridPane(0,1);
		JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra: ",100));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		glavniOkvir.add(row);
		row = createFlowPane();
        row.add(SwingUtil.createJLabel("Naziv: ",100));
		row.add(txtNaziv);
		glavniOkvir.add(row);
		row = createFlowPane();
        row.add(SwingUtil.createJLabel("Email: ",100));
		row.add(txtEmail);
		glavniOkvir.add(row);
		aContainer.add(glavniOkvir);
    }

	@Override
    public boolean brisanje() {
     // The current screen is read first, so the row deleted is the code typed now.
     saEkrana();
     dodajUslov("SIFRA",sifra);
     return deleteTab("putnik");
    }

	@Override
	public void deletePressed(Component control) {
		// The record is read again for the code currently typed, so the name shown matches what brisanje deletes.
		if (!citanje()) return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Putnik \""+naziv+"\"");
		if (!potvrda) return;
		super.deletePressed(control);
	}

	@Override
    public void onShow(){
        mdlSpisak.setQuery(SQL_LIST);
        configureTable();
    }

    @Override
    protected void configureTable() {
        if (mdlSpisak.getColumnCount() == 0) return;
        // Binding happens on every configure, after the guard confirms the model has columns.
        getTable().setModel(mdlSpisak);
        SwingUtil.setColumn(tblSpisak,"Naziv",80,400,650);
        SwingUtil.setColumn(tblSpisak,"Sifra","Šifra",30,40,120);
        SwingUtil.setColumn(tblSpisak,"Email",100,120,130);
        super.configureTable();
    }

	public void printPressed(Component control) {
	    Map<String,Object> paramsMap = new HashMap<String,Object>();
        paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
        ArrayList<Object> params = new ArrayList<Object>();
		// The list is queried once, and the same rows go to the preview dialog and to the report.
		CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(SQL_LIST,params);
	    StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarMesto", getTitle(), pom_kartica1);
	    // Nothing is printed unless the dialog returns true.
	    if (sd.execute()){
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport("RegistarMesto", pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
	}

    @Override
    public boolean citanje() {
	    saEkrana();
        dodajUslov("SIFRA",sifra);
        CursorTableModel rs = readTab("putnik");
		// An empty result clears the name and email and marks the record as not found.
		slogPronadjen = !rs.isEmpty();
        naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		email = slogPronadjen ? rs.getStringAtCol("EMAIL") : "";
        return slogPronadjen;
    }

@Override
    public void naEkran() {
        // With no record found both fields are blanked, while the code is left as typed.
        txtNaziv.setText(slogPronadjen ? naziv : "");
		txtEmail.setText(slogPronadjen ? email : "");
    }

@Override
    public void saEkrana() {
        sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(),0);
        naziv = txtNaziv.getText().trim();
		email = txtEmail.getText().trim();
    }

@Override
    public boolean upis() {
        saEkrana();
        // pnlButtons matches none of the early returns in unosIspravanDo, so every check runs and
        // the code and name are both required.
        if (!unosIspravanDo(pnlButtons)) return false;
        dodajUslov("SIFRA", sifra);
        dodajUpis("NAZIV",naziv);
		dodajUpis("EMAIL", email.toLowerCase());
        return insertTab("putnik");
    }

    @Override
    public void posleUspeleAkcije(){
        mdlSpisak.requery();
        // Clearing slogPronadjen makes naEkran blank the form after the list is refreshed.
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifra,true);
    }

	@Override
    public void onItemSelect(int row, int column, boolean editMode){
        // Column 0 is SIFRA, given the column order in SQL_LIST.
        txtSifra.setText(mdlSpisak.getValueAt(row, 0).toString());
        // Edit mode only moves focus to the name; otherwise the name field's listener is fired to
        // load the record.
        if (editMode) {
            SwingUtil.setFocusTo(txtNaziv,true);
        } else {
            SviPodaciZaSifruListener.odreagujZa(txtNaziv);
        }
    }

	@Override
    public boolean unosIspravanDo(Component aControl){
        if (aControl == txtSifra) return true;
        saEkrana();

        if (sifra == 0){
            // The message ends in "uneti." when Opcije.verzija is "S" in any case, and in
            // "unijeti." otherwise.
            SwingUtil.prikaziNeispravanUnos(this, "Šifru je neophodno "+(Opcije.verzija.equalsIgnoreCase("S")?"uneti.":"unijeti."));
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }
        // Leaving the name field checks only the code.
        if (aControl == txtNaziv) return true;
        if (naziv.length()== 0){
            SwingUtil.prikaziNeispravanUnos(this, "Naziv je neophodno "+(Opcije.verzija.equalsIgnoreCase("S")?"uneti.":"unijeti."));
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }
        // The email is never checked, so both branches accept it.
        if (aControl == txtEmail) return true;
        return true;
    }
}
