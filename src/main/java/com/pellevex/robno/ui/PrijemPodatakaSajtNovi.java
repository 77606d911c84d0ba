/*
 * Fetches a list of web orders as a JSON array from a site whose host comes from the "prenos_sajt"
 * row of the current company, and shows it in a table. preuzmiPodatke turns each JSON object into
 * a row, fills in the client name from the "komt" table, and keeps the full list in
 * ctm_podaci_final and the raw array in json. The radio buttons make actionPerformed rebuild the
 * shown model from json, keeping only retail or wholesale rows, or put the full list back. In edit
 * mode, selecting a row opens the posting screen for that document with the warehouse id that
 * matches its MP/VP type.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.JSONread;
import com.pellevex.basetools.ui.Ping;
import com.pellevex.basetools.ui.ProgressBarIndeterminante;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.json.JSONArray;

public class PrijemPodatakaSajtNovi extends IzvjestajMrezaFrame {
    private static final long serialVersionUID = -2748667114679847055L;

    /**
     * Model currently shown in tblSpisak; it is either the same object as ctm_podaci_final or a
     * filtered copy built by actionPerformed.
     */
    private CursorTableModel ctm_podaci;
    /**
     * Full, unfiltered result of the last successful load; actionPerformed restores it when "Sve"
     * is selected, so the download is not repeated.
     */
    private CursorTableModel ctm_podaci_final;
    
    private JRadioButton radioSve;
    private JRadioButton radioMP;
    private JRadioButton radioVP;
    private HttpURLConnection urlConnection = null;
    /**
     * Last array read from the site; actionPerformed filters it again on every radio change. It
     * stays null until a download gets past the ping check.
     */
    private JSONArray json;

    /**
     * Warehouse ids read from the SKLAIDM and SKLAIDV columns of prenos_sajt; onItemSelect passes
     * the first for "MP" rows and the second for all other rows.
     */
    private int sklaidM;
    private int sklaidV;
    
    public PrijemPodatakaSajtNovi(Application aApp) {
        super(aApp);
        setTitle("Prijem podataka sa web sajta");
        pack();

        final ProgressBarIndeterminante progressBar = new ProgressBarIndeterminante(application);
        application.showFrame(progressBar, 1);
        progressBar.setVisible(true);
        // podaci se preuzimaju na niti dogadjaja nakon prikaza indikatora napretka
        Thread t = new Thread() {
            @Override
            public void run() {
                preuzmiPodatke();
                // Runs after preuzmiPodatke returns, including its early returns and caught
                // exceptions, so the indicator closes on every path.
                progressBar.dispose();
            } 
        };
        SwingUtilities.invokeLater(t);
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // The three buttons share this listener. Any selection other than "Sve" rebuilds the model
        // from json. If json was never loaded, json.length() throws, the exception is printed, and
        // an empty model that still has its columns is shown.
        if (!radioSve.isSelected()){
            Vector<String> kolone = new Vector<String>();
            kolone.add("DOK");
            kolone.add("MP_VP");
            kolone.add("KOMITENT_SIFRA");
            kolone.add("NAZIV");
            kolone.add("MJESTO");       
            kolone.add("IZNOS");
            kolone.add("KNJIZENO");
            kolone.add("DATUM");
            ctm_podaci = new CursorTableModel(kolone);
            try{
                for(int i=0;i<json.length();i++){
                    // The match on "mp_vp" ignores case, so "mp" and "Mp" count as retail. Rows
                    // whose value is neither MP nor VP appear only under "Sve".
                    if((json.getJSONObject(i).getString("mp_vp").equalsIgnoreCase("MP") && radioMP.isSelected()) || (json.getJSONObject(i).getString("mp_vp").equalsIgnoreCase("VP") && radioVP.isSelected())){
                        // A missing code gives 0, and a non-numeric string falls back to the
                        // default 0 given to strToIntDef; "123" becomes 123.
                        int sifraK = !json.getJSONObject(i).isNull("komitent_sifra")?NumberUtil.strToIntDef(json.getJSONObject(i).getString("komitent_sifra"), 0):0;

                        // The conditions are set immediately before findCol, once per row, so each
                        // lookup uses the code of the current row. The company condition is added
                        // only when Opcije.komtpred is on.
                        if(Opcije.komtpred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                        dodajUslov("SIFRA", sifraK);
                        CursorTableModel rs_komt = findCol("komt","NAZIV");
                        // The name from the client table wins. The JSON "naziv" is used only when
                        // no client row matches, and an empty string when that is null too.
                        String nazivK = !rs_komt.isEmpty()?rs_komt.getStringAtCol("NAZIV"):!json.getJSONObject(i).isNull("naziv")?json.getJSONObject(i).getString("naziv"):"";
                        
                        Vector<Object> red = new Vector<Object>();
                        red.add(!json.getJSONObject(i).isNull("dok")?json.getJSONObject(i).getInt("dok"):0);
                        red.add(!json.getJSONObject(i).isNull("mp_vp")?json.getJSONObject(i).getString("mp_vp"):"");
                        red.add(sifraK);
                        red.add(nazivK);
                        red.add(!json.getJSONObject(i).isNull("mjesto")?json.getJSONObject(i).getString("mjesto"):"");
                        red.add(!json.getJSONObject(i).isNull("iznos")?json.getJSONObject(i).getDouble("iznos"):0.00);
                        // Spaces are removed from a present value, e.g. "1 200" gives "1200". A
                        // null value becomes the Integer 0 instead of a String.
                        red.add(!json.getJSONObject(i).isNull("knjizeno")?json.getJSONObject(i).getString("knjizeno").replace(" ", ""):0);
                        red.add(!json.getJSONObject(i).isNull("datum")?json.getJSONObject(i).getString("datum"):"");
                        
                        ctm_podaci.addRow(red);
                    }
                }
            }catch(Exception ee){
                System.err.println(ee.getMessage());
            }

        }else{
            // Shares the full-list object rather than copying it.
            ctm_podaci = ctm_podaci_final;
        }
            configureTable();
    }

    protected void initComponents() {
        radioSve = SwingUtil.createJRadioButton("Sve", true);
        radioMP = SwingUtil.createJRadioButton("Maloprodaja", false);
        radioVP = SwingUtil.createJRadioButton("Veleprodaja", false);
        // Registering this frame as listener makes every radio click reach actionPerformed.
        // radioSve starts selected, which matches the full list shown after loading.
        radioSve.addActionListener(this);
        radioMP.addActionListener(this);
        radioVP.addActionListener(this);
    }
    
    protected void layoutComponentsEast(Container aContainer) {
        JPanel panel = createGridPane(0,1);
        JPanel row = createFlowPane();
        // The button label is the name that printPressed compares against to trigger a reload.
        row.add(createButton(new DoActionMreza(this, "Učitaj ponovo", "")));
        panel.add(row);
        aContainer.add(panel);
    }
    
    protected void layoutComponentsWest(Container aContainer) {
    }
    
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel panelOpcije = createFlowPane();
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioSve);
        rBtns.add(radioMP);
        rBtns.add(radioVP);
        // Putting the buttons in one group pane keeps exactly one filter selected.
        panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns,false));
        aContainer.add(panelOpcije);
    }
    
    protected void layoutComponentsSaldo(Container aContainer) {
    }
    
    @Override
    public void saEkrana() {
    }
    
    @Override
    @SuppressWarnings("UnnecessaryUnboxing")
    public void printPressed(Component aControl, String aName, String aReport) {
                if(aName.equalsIgnoreCase("Učitaj ponovo")){
                    // Selecting "Sve" first keeps the radio state consistent with the unfiltered
                    // list that the reload shows.
                    radioSve.setSelected(true);
                    preuzmiPodatke();
                }
    }
    
    @Override
    @SuppressWarnings("UnnecessaryUnboxing")
    public void onItemSelect(int aRow, String aColumnName, boolean aEditMode) {
        if(aEditMode){
            // The arguments come from the selected row: DOK, a warehouse id chosen by MP_VP ("MP"
            // gives sklaidM, anything else gives sklaidV), and the client code.
            application.showFrame(new PrikazZaKnjizenjeRacuna(application, ctm_podaci.getIntAtCol(aRow,"DOK"), ctm_podaci.getStringAtCol(aRow,"MP_VP").equalsIgnoreCase("MP")?sklaidM:sklaidV, ctm_podaci.getIntAtCol(aRow,"KOMITENT_SIFRA")));
        }
        super.onItemSelect(aRow, aColumnName, aEditMode);
    }
    
    @Override
    public boolean unosIspravanDo(Component aControl) {
        return true;
    }
    
    @Override
    public void onShow() {
    }
    
    private void preuzmiPodatke(){
        // The company condition has to be set before readTab so the settings row belongs to the
        // current company. An empty result means there is no configured transfer, and the method
        // stops with a notice.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        CursorTableModel ctm = readTab("prenos_sajt");
        boolean result = !ctm.isEmpty();
            if(!result){
                SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!\nKonekcija nije " + Nazivi.uspjela(false) + "!");
                return;
            }
            Vector<String> kolone = new Vector<String>();
            kolone.add("DOK");
            kolone.add("MP_VP");
            kolone.add("KOMITENT_SIFRA");
            kolone.add("NAZIV");
            kolone.add("MJESTO");       
            kolone.add("IZNOS");
            kolone.add("KNJIZENO");
            kolone.add("DATUM");
            CursorTableModel podaci = new CursorTableModel(kolone);
            String host = result?"http://" + ctm.getStringAtCol("HOST"):"";
            String prenos = result?ctm.getStringAtCol("PRENOS"):"";
            sklaidM = result?ctm.getIntAtCol("SKLAIDM"):0;
            sklaidV = result?ctm.getIntAtCol("SKLAIDV"):0;
            String link = host+"/json_narudzbe_saldo.php";
            try{
                if(Ping.request(host.replace("http://www.", "").replace("http://", ""), 2) && !host.equals("") && !prenos.equals("")){
                URL url = new URL(link);
                urlConnection = (HttpURLConnection) url.openConnection();
                
                json = JSONread.readJsonFromUrl(link);
                // For an empty array the empty model is shown, a notice is displayed and the
                // method returns.
                if(json.length()==0){
                    urlConnection.disconnect();
                    ctm_podaci = podaci;
                    ctm_podaci_final = ctm_podaci;
                    configureTable();
                    SwingUtil.prikaziObavjestenje(this, "Nema podataka za prijem!");
                    return;
                }
                    // Builds each row the same way as the filter in actionPerformed, with one
                    // client lookup per JSON object.
                    for(int i=0;i<json.length();i++){
                        int sifraK = !json.getJSONObject(i).isNull("komitent_sifra")?NumberUtil.strToIntDef(json.getJSONObject(i).getString("komitent_sifra"), 0):0;

                        if(Opcije.komtpred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                        dodajUslov("SIFRA", sifraK);
                        CursorTableModel rs_komt = findCol("komt","NAZIV");
                        String nazivK = !rs_komt.isEmpty()?rs_komt.getStringAtCol("NAZIV"):!json.getJSONObject(i).isNull("naziv")?json.getJSONObject(i).getString("naziv"):"";

                        Vector<Object> red = new Vector<Object>();
                        red.add(!json.getJSONObject(i).isNull("dok")?json.getJSONObject(i).getInt("dok"):0);
                        red.add(!json.getJSONObject(i).isNull("mp_vp")?json.getJSONObject(i).getString("mp_vp"):"");
                        red.add(sifraK);
                        red.add(nazivK);
                        red.add(!json.getJSONObject(i).isNull("mjesto")?json.getJSONObject(i).getString("mjesto"):"");
                        red.add(!json.getJSONObject(i).isNull("iznos")?json.getJSONObject(i).getDouble("iznos"):0.00);
                        red.add(!json.getJSONObject(i).isNull("knjizeno")?json.getJSONObject(i).getString("knjizeno").replace(" ", ""):0);
                        red.add(!json.getJSONObject(i).isNull("datum")?json.getJSONObject(i).getString("datum"):"");

                        podaci.addRow(red);
                    }
                    ctm_podaci = podaci;
                    // The shown and full models are set to the same object, so the list starts
                    // unfiltered. configureTable must come after this assignment to attach the new
                    // model.
                    ctm_podaci_final = ctm_podaci;
                    configureTable();
                }else{
                	SwingUtil.prikaziInformaciju(this, "Provjerite internet konekciju!");
                    return;
                }

            }catch(Exception e){
                 // Any failure while reading or parsing is only printed. The table keeps whatever
                 // model it had before.
                 System.err.println(e.getMessage());
            }
    }
    
        @Override
    	protected void configureTable() {
    		// The model and columns are set only when ctm_podaci exists and has columns. super.configureTable
    		// always runs.
    		if(ctm_podaci != null && ctm_podaci.getColumnCount() != 0){
            tblSpisak.setModel(ctm_podaci);
            // The row height is 25 scaled by Procedure.fh.
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));

            // DOK gets 0 for all three sizes, so it takes no visible space but still holds the
            // value that onItemSelect reads. KOMITENT_SIFRA is given the header SIFRA_K.
            SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "MP_VP", 20, 30, 50);
            SwingUtil.setColumn(tblSpisak, "NAZIV", 40, 100, 800);
            SwingUtil.setColumn(tblSpisak, "KOMITENT_SIFRA", "SIFRA_K", 20, 40, 60);
            SwingUtil.setColumn(tblSpisak, "MJESTO", 40, 100, 120);
            SwingUtil.setColumn(tblSpisak, "IZNOS", 20, 80, 90);
            SwingUtil.setColumn(tblSpisak, "KNJIZENO", 20, 60, 350);
            SwingUtil.setColumn(tblSpisak, "DATUM", 40, 80, 100);
            }
    		super.configureTable();
    	}
    
}
