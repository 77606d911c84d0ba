/*
 * A window that keeps the discount (RABAT) for each pair of komitent and article in
 * komt_rabat_artikal. The user enters a komitent code, then an article code, then a rate. saEkrana
 * turns the fields into the ids komtid and nomenid, and citanje, upis and brisanje use those two
 * ids as the record key. unosIspravanDo checks input step by step as focus leaves each field, and
 * reloads the list of the komitent's rates once the komitent is valid. Picking a row in the list
 * copies its article and rate back into the fields.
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
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarRabataPoKomtIArtiklu extends RegistarFrame{

    private static final long serialVersionUID = -4255821557716224068L;

    /**
     * sifrak is the komitent code as typed, and komtid is the database id found for it; komtid
     * stays 0 until a komitent is found.
     */
    private int sifrak = 0;
    private int komtid = 0;
    private String bar = "";
    /**
     * nomenid is the article id found from the code in txtBar, or 0 when no article matches.
     */
    private int nomenid = 0;
    private double rabat = 0;

    private DBTableModel mdlSpisak;

    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtBar;
    private JTextField txtSifran;
    private JTextField txtSifranNatpis;
    private JTextField txtRabat;

    /**
     * The one placeholder takes the komitent's database id, not its code; onShow fills it from
     * komtid.
     */
    public static final String SQL_LIST = "SELECT N.SIFRA AS 'Sifran', N.NAZIV AS 'Artikal', KRA.RABAT AS 'Rabat'  FROM komt_rabat_artikal AS KRA "
            + "LEFT OUTER JOIN komt AS K ON KRA.KOMTID = K.ID "
            + "LEFT OUTER JOIN nomen AS N ON KRA.NOMENID = N.ID "
            + "WHERE K.ID = ?  ORDER BY  N.SIFRA ";

    public RegistarRabataPoKomtIArtiklu(Application aApp)  {
        super(aApp, 400, 340);
        setTitle("Unos rabata po kategoriji i artiklu");

        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);

        // The print-all button goes in at index 1 of pnlButtons. It gets themed icons only when
        // Opcije.izgled is 1, and is text-only otherwise.
        pnlButtons.add(Opcije.izgled == 1 ?
                createButton(
                        new IzvStampaPodatakaAction(this, "", "Rabat za sve grupe",
                                ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_strelice.png"),
                                "Rabat za sve grupe"),
                        ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_strelice_over.png")
                ) :
                createButton(
                        new IzvStampaPodatakaAction(this, "Rabat za sve grupe", "Rabat za sve grupe")
                ), 1);

        pack();
        SwingUtil.setFocusTo(txtSifrak, true);
    }

    protected void initComponents()  {
        
        txtSifrak = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(320);
        // The code field takes numeric input of up to 11 characters. The name listener fills
        // txtSifrakNatpis from KOMT, and unosIspravanDo reads that name to tell whether the code
        // exists.
        txtSifrak.setDocument(new NumberDocument(11));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis,"KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        txtBar = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtBar.setDocument(new StringDocument(16));
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        txtBar.addKeyListener(KeyListeners.browseNomen(txtBar,application,potvrda));

        // txtSifran is read-only and is filled by saEkrana or onItemSelect; its listener looks up
        // the article name in NOMEN.
        txtSifran = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(330);
        txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifranNatpis,"NOMEN", "SIFRA", "NAZIV"));

        txtRabat = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        // Up to 6 digits with 2 decimals. Leaving this field triggers SviPodaciZaSifruListener,
        // and Tab goes on to the first button in pnlButtons.
        txtRabat.setDocument(new NumberDocument(6,2));
        txtRabat.addFocusListener(new ProveraUnosaListener(this));
        txtRabat.addFocusListener(new SviPodaciZaSifruListener(this));
        txtRabat.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    protected void layoutComponents(Container aContainer){

        JPanel borderGlavni=createBorderPane();
        JPanel borderDugmad=createBorderPane();
        JPanel content=createGridPane(3,1);
        JPanel row=createFlowPane();

        row.add(SwingUtil.createJLabel("Komitent: ", 100));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        content.add(row);

        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal:", 100));
        row.add(txtBar);
        row.add(txtSifran);
        row.add(txtSifranNatpis);
        content.add(row);

        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Rabat: ", 100));
        row.add(txtRabat);
        content.add(row);
        borderGlavni.add(content, BorderLayout.NORTH);

        row = createFlowPane();
        borderDugmad.add(row, BorderLayout.EAST);
        borderGlavni.add(borderDugmad, BorderLayout.SOUTH);

        aContainer.add(borderGlavni);
    }

    @Override
    public void onShow(){
    	ArrayList<Object> params = new ArrayList<Object>();
		params.add(komtid);
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    @Override
    protected void configureTable(){
        // Before a query has run the model has no columns, so the column setup is skipped.
        if (mdlSpisak.getColumnCount() == 0)
            return;
        tblSpisak.setModel(mdlSpisak);

        SwingUtil.setColumn(tblSpisak, "Sifran", "Šifra", 60, 120, 150);
        SwingUtil.setColumn(tblSpisak, "Artikal", 200, 320, 500);
        SwingUtil.setColumn(tblSpisak, "Rabat", 60, 90, 120);
        super.configureTable();
    }

    public void saEkrana(){
        // Each value is parsed with 0 or an empty string as the default, so a blank komitent field
        // gives sifrak 0, which unosIspravanDo rejects.
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(),0);
        bar = txtBar.getText().trim();
        rabat = NumberUtil.strToDoubleDef(txtRabat.getText().trim(),0);

        // The article is found in nomen by the id that Procedure.nadjiNomenId returns for the
        // typed code. The SIFRA and NAZIV it finds are shown, or the fields are blanked when no
        // row is found.
        dodajUslov("ID", Procedure.nadjiNomenId(bar));

        CursorTableModel rs = readTab("nomen");

            boolean result = (!rs.isEmpty());

            txtSifran.setText((result)?rs.getStringAtCol("SIFRA"):"");
            txtSifranNatpis.setText((result)?rs.getStringAtCol("NAZIV"):"");
            nomenid = (!rs.isEmpty())? rs.getIntAtCol("ID"):0;


            // The komitent is looked up by code, and also by company code when Opcije.komtpred is
            // set.
            if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifrak);

        CursorTableModel cursorKomitenta = readTab("komt");
            komtid = ((!cursorKomitenta.isEmpty()) ? cursorKomitenta.getIntAtCol("ID") : 0);

    }

    public void naEkran(){
        // The rate shows only when citanje found a record; otherwise the field is cleared for new
        // input.
        txtRabat.setText((slogPronadjen ? Double.toString(rabat) : ""));
        txtRabat.selectAll();
    }

    public boolean unosIspravanDo(java.awt.Component aControl){

        // Leaving the komitent field always passes, so the user can move on before the name lookup
        // is checked.
        if (aControl == txtSifrak) return true;

        saEkrana();

        if (sifrak == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Komitenta.");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }

        // An empty name means the name lookup found no komitent. For example, code 15 with no KOMT
        // row stops here and sends focus back.
        if (sifrak != 0 && txtSifrakNatpis.getText().trim().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Ne postoji komitent pod tom šifrom!");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }

        // Once the komitent is valid, leaving the article field reloads the list for the current
        // komtid, even before an article is entered.
        if (aControl == txtBar) {
            onShow();
            return true;
        }

        if (bar.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru artikla");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }

        // The article must have resolved to a name. Leaving txtRabat, or any other field, needs
        // both the komitent and the article to be valid.
        if (bar.length() != 0 && txtSifranNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji artikal pod tom šifrom.");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        if (aControl == txtRabat) return true;

        return true;
    }

    public void deletePressed(java.awt.Component aKontrola){
        // The record is read again first, so the delete only goes ahead for a key that exists in
        // komt_rabat_artikal.
        citanje();
        if (!slogPronadjen) return;
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Komitent \"" + sifrak + "\"");
        if (!potvrda) return;

        super.deletePressed(aKontrola);
    }

    public void printPressed(java.awt.Component aKontrola){
        saEkrana();

        Map<String,Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);

        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Procedure.sifra_preduzeca);
        // The parameters must match the order of the placeholders: the company code for N.SIFRAP,
        // then the komitent code only when one is entered. For example, sifrak 0 gives one
        // parameter and a report over all komitents.
        if(sifrak!=0) params.add(sifrak);

        StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarRabatPoKatIGrupi",getTitle());

        if(sd.execute()){
            paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
    		String SQL_REPORT =
    				"SELECT K.SIFRA AS SIFRAK, K.NAZIV AS NAZIV_KOMT, "
    				+ "N.SIFRA AS 'SIFRA_ARTIKLA', N.NAZIV AS 'ARTIKAL',  KRA.RABAT AS 'RABAT' "
    				+ "FROM komt_rabat_artikal AS KRA "
    				+ "LEFT OUTER JOIN komt AS K ON KRA.KOMTID = K.ID "
    				+ "LEFT OUTER JOIN nomen AS N ON KRA.NOMENID = N.ID "
    				+ "WHERE N.SIFRAP=? "
    				+ ((sifrak!=0)?" AND K.SIFRA=? ":"")
    				+ " ORDER BY K.SIFRA, N.SIFRA";

        // The report runs only if the dialog was confirmed, with the title, printer and printing
        // option chosen there.
        new PokreniReport("RegistarRabatPoKomtIArtiklu",SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
    }

    public void printPressed(java.awt.Component aControl,java.lang.String aName, java.lang.String aReport)  {
        saEkrana();
        super.printPressed(aControl, aName, aReport);
    }

    public boolean citanje(){
        // saEkrana runs first so that komtid and nomenid are current. When no record is found,
        // rabat becomes 0.
        saEkrana();
        dodajUslov("KOMTID", komtid);
        dodajUslov("NOMENID", nomenid);
        CursorTableModel rs = readTab("komt_rabat_artikal");
        slogPronadjen=(!rs.isEmpty());
        rabat = (slogPronadjen)?rs.getDoubleAtCol("RABAT"):0;
        return slogPronadjen;
    }

    public boolean upis(){
        // The key conditions come before the RABAT value; komtid and nomenid are the ones set by
        // the last saEkrana.
        dodajUslov("KOMTID", komtid);
        dodajUslov("NOMENID", nomenid);

        dodajUpis("RABAT", rabat);
        return insertTab("komt_rabat_artikal");
    }

    public boolean brisanje(){
        dodajUslov("KOMTID", komtid);
        dodajUslov("NOMENID", nomenid);
        return deleteTab("komt_rabat_artikal");
    }

    public  void posleUspeleAkcije(){
        // After a save or delete the list is reloaded and slogPronadjen is reset, so naEkran
        // clears the rate and focus goes back to the article field for the next entry.
        mdlSpisak.requery();
        slogPronadjen=false;
        naEkran();
        SwingUtil.setFocusTo(txtBar, true);
    }

    public void onItemSelect(int aRow,int aColumn,boolean aEditMode){
        // Columns 0 and 2 are Sifran and Rabat in SQL_LIST; the article code goes into both txtBar
        // and txtSifran.
        txtBar.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        txtSifran.setText(mdlSpisak.getValueAt(aRow,0).toString());
        txtRabat.setText(mdlSpisak.getValueAt(aRow, 2).toString());

        // In edit mode focus moves to the rate. Otherwise the rate field's listener runs as though
        // focus had left it.
        if(aEditMode){
            SwingUtil.setFocusTo(txtRabat, true);
        }else{
            SviPodaciZaSifruListener.odreagujZa(txtRabat);
        }
        NazivPoKljucuListener.odreagujZa(txtBar);
    }
}
