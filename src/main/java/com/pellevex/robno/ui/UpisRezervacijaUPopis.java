/*
 * A Swing report frame copies reservation items (kinds RZ and RO) from a warehouse's reservation
 * documents into an inventory ("popis") document. The user enters a warehouse, an optional kind, a
 * document number and a date, and unosIspravanDo validates these field by field, using lookups
 * that fill labels and suggest a document number. Both buttons go to printPressed, which rebuilds
 * the item list from predrac/predracs into pom_kartica. The "Upis RZ u popis" button then walks
 * that list, prices each row through Procedure.cenaNomen, and writes popis and popiss rows. The
 * year lives in the static Procedure.godina_preduzeca, which this frame shares with Procedure.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import nove.pomocne.ProgresDijalog;

public class UpisRezervacijaUPopis extends IzvjestajMrezaFrame {
    
    /**
     * Warehouse code as typed (SKLA.SIFRA); sklaID holds the matching SKLA.ID, which the popis and
     * predrac queries filter on.
     */
    public int skla=0;
    public int sklaID=0;
    public int dok=0;
    public Date datum=null;
    
    private String vrprom="";

    
    /* UI components */
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtDatum;
    private JTextField txtDok;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;

    private static final long serialVersionUID = 1L;


    /**
     * The constructor writes aGodina into the static Procedure.godina_preduzeca, so every later
     * reader of that field sees this frame's year.
     */
    public UpisRezervacijaUPopis(Application aApp, int aSkla, int aGodina, Date aDatum) {
        super(aApp);
        setTitle("Upis rezervacije u popis");
        skla=aSkla;
        Procedure.godina_preduzeca=aGodina;
        datum= aDatum;

        pack();
    }

    /**
     * Metoda koja konstruira sve komponente za unos podataka
     */
    @Override
    protected void initComponents() {
        // Shows the result list; printPressed later swaps in pom_kartica as its model through
        // configureTable.
        tblSpisak = getTable(850, 250);

        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.setDocument(new NumberDocument(3));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(165);
        // When focus leaves the field, the warehouse name is looked up into txtSifrasNatpis.
        // unosIspravanDo treats an empty label as an unknown code.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        // The browse list is limited to the current company's warehouses through the SIFRAP
        // condition.
        txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]{"NAZIV"},
                new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));
        
        txtVrprom = SwingUtil.createSelectAllTextField(35, true);
        txtVrprom.setDocument(new StringDocument(10));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application, true));
        
        txtVrpromNatpis= SwingUtil.createReadOnlyTextField(165);
        // Fills the kind's name from VRSTA. The kind is checked separately against VRSTA.STRANA in
        // unosIspravanDo.
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        
        txtDok = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT);
        txtDok.setDocument(new NumberDocument(9));
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        
        txtDatum = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtDatum.setDocument(new DateDocument());
        txtDatum.addFocusListener(new ProveraUnosaListener(this));

    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
    }

    @Override
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content = createGridPane(5, 1);
        JPanel row = createFlowPane();

        row.add(SwingUtil.createJLabel("Skladište:", 75));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrprom:", 75));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        content.add(row);        
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Dok:", 75));
        row.add(txtDok);
        
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum:", 75));
        row.add(txtDatum);
        
        content.add(row);
        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        JPanel okvirIzvjestaja = createGridPane(0,1);
        okvirIzvjestaja.add(createButton(new DoActionMreza(this, "Artikli sa RZ", "")));

        aContainer.add(okvirIzvjestaja);
    }

    @Override
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel red = createFlowPane();
        
        red.add(createButton(new DoActionMreza(this, "Upis RZ u popis", "")));
        aContainer.add(red);
    }

    @Override
    public void saEkrana() {
        this.skla=NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        this.vrprom=txtVrprom.getText().trim();
        dok=NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        datum=Util.strToDate(txtDatum.getText().trim());
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifras) return true;
        
        saEkrana();
        
        if (skla == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladista!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladista!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // On leaving the kind field, only the warehouse ID is resolved. Later checks depend on
        // sklaID being set here or in printPressed.
        if (aControl == txtVrprom){
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", skla);
            CursorTableModel rs=readTab("skla");
            sklaID=!rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            return true;
        }
        dodajUslov("VRSTA", vrprom);
        CursorTableModel rs=readTab("vrsta");
        String strana=!rs.isEmpty()? rs.getStringAtCol("STRANA") : "";
        // An empty kind passes, and printPressed then uses both RZ and RO. A non-empty kind must
        // have STRANA "R" in VRSTA.
        if ((vrprom.length() != 0 && !strana.equalsIgnoreCase("R"))) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu "+Nazivi.promjene(false)+" RZ ili RO!");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }  
        if (aControl == txtDok){
            // The parameter order must match the placeholders: SKLAID, then GODINA only when
            // viseGodina is on, then the fixed kind "IN" used for inventory documents.
            ArrayList<Object> paramsDok = new ArrayList<>();
            paramsDok.add(sklaID);
            if(Opcije.viseGodina)
                paramsDok.add(Procedure.godina_preduzeca);
            paramsDok.add("IN");
            // Runs when the document field is being validated. pronadji works on txtDok against
            // POPIS.DOK, within this warehouse, year and kind "IN".
            PrviSlobodanBrojListener.pronadji(txtDok, "POPIS", "DOK", 
                    " where  SKLAID=? "
                            + (Opcije.viseGodina ? " AND GODINA=? " : "")
                            + "  AND  VRPROM=?  ", paramsDok);
             return true;
        }
        if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }
        
        // Refuses a number that already has a popis header for this warehouse, year and kind "IN".
        // printPressed calls this branch explicitly before writing.
        if (aControl == txtDatum){
            dodajUslov("SKLAID", sklaID);
            if(Opcije.viseGodina)
                dodajUslov("GODINA", Procedure.godina_preduzeca);
            dodajUslov("VRPROM", "IN");
            dodajUslov("DOK", dok);         
            rs=findCol("popis", "DOK");
            int dokPopis= !rs.isEmpty() ? rs.getIntAtCol("DOK") : 0;
            if(dokPopis!=0){
                SwingUtil.prikaziObavjestenje(this, "Na dokumentu već postoji inventura!");
                SwingUtil.setFocusTo(txtDok);
                return false;
            }
            return true;
        }
        if (datum == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum!");
            SwingUtil.setFocusTo(txtDatum, true);
            return false;
        }

        return true;
    }

    /**
     * Metoda koja podešava prikaz, širinu i druge postavke kolona u tabeli.
     */
    @Override
    protected void configureTable() {
        // Nothing is applied until a query has produced columns, so the table keeps its empty
        // model before the first button press.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            
            // Row height scales with Procedure.fh.
            tblSpisak.setRowHeight((int)(25*Procedure.fh));
            SwingUtil.setColumn(tblSpisak, "VRPROM", "VrProm", 40, 60, 80);
            SwingUtil.setColumn(tblSpisak, "DOK", "Dok", 40, 80, 100);
            SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 40, 80, 100); 
            SwingUtil.setColumn(tblSpisak, "SIFRA", "Šifra", 80, 100, 120);            
            SwingUtil.setColumn(tblSpisak, "ARTIKAL", "Artikal", 180, 250, 600);                        
            // NOMENID, PROCENAT and POREZID get zero widths: they stay in the model for the write
            // loop but are not shown.
            SwingUtil.setColumn(tblSpisak, "NOMENID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "PROCENAT", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "POREZID", 0, 0, 0);                      
            SwingUtil.setColumn(tblSpisak, "KOL", "Količina", 70, 80, 140);
            SwingUtil.setColumn(tblSpisak, "MALCEN", Nazivi.Cijena(false), 70, 80, 140);
            SwingUtil.setColumn(tblSpisak, "IZNOS", "Iznos", 70, 80, 140);    
            
        }
    }

    /**
     * Metoda koja se poziva kada korisnik pritisne dugme za štampu izvještaja.
     * Na osnovu vrste izvjestaja, poziva odvjestni po definisanom kriteriju.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Both buttons need a fully valid form, including document number and date, before the
        // list is built.
        if (!unosIspravanDo(aControl)) return;

        // The warehouse is read again to get its ID and VRSTA_SKLADISTA. Type "M" changes the tax
        // and margin formulas below.
        dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", skla);
        CursorTableModel rs=readTab("skla");
        sklaID=!rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        String vrsta_skladista=!rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";

        // The parameters follow the placeholder order in the SQL: SKLAID, then VRPROM only if a
        // kind was entered, then GODINA only when viseGodina is on.
        ArrayList<Object> params= new ArrayList<Object>();
        params.add(sklaID);
        if (vrprom.length() != 0)
            params.add(vrprom);

        if (Opcije.viseGodina)
            params.add(Procedure.godina_preduzeca);

        // Only documents with items are kept. Grouping by kind, document and item number gives one
        // row per document line.
        String sql =
                   "SELECT P.VRPROM,P.DOK,PS.RBR, "
                +   "N.SIFRA,N.NAZIV AS ARTIKAL, N.ID AS NOMENID,POR.PROCENAT,POR.ID AS POREZID, PS.KOL,PS.MALCEN,PS.IZNMALD AS IZNOS FROM "
                +  "predrac AS P LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
                +  "INNER JOIN predracs AS PS ON P.ID = PS.PREDRACID "
                +  "LEFT OUTER JOIN nomen AS N ON N.ID=PS.NOMENID"
                +  " LEFT OUTER JOIN porez AS POR ON POR.ID=N.POREZID"
                +  " WHERE P.SKLAID = ? "                
                + (vrprom.length() != 0 ? "  AND P.VRPROM=? " 
                : "AND P.VRPROM IN ('RZ', 'RO')")
                + (Opcije.viseGodina ? " AND P.GODINA=? " : "" )
                + "GROUP BY P.VRPROM, P.DOK, PS.RBR ORDER BY P.DOK, PS.RBR";
                        
        pom_kartica = DataCollector.vratiKursorZa(sql, params);
        configureTable();

        // Only the write button goes past listing. It first reruns validation up to txtDatum so
        // that an existing inventory document with this number stops the write.
        if(aName.equalsIgnoreCase("Upis RZ u popis")){
            if (!unosIspravanDo(txtDatum)) return;
            ProgresDijalog oznaka= new ProgresDijalog("Analitika", "Slanje u toku","Završeno",450,45);
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                // cenaNomen leaves its results in static Procedure fields, so they must be read
                // right after the call and before the next row's call.
                Procedure.cenaNomen(pom_kartica.getIntAtCol(i, "NOMENID"),sklaID,Procedure.godina_preduzeca,vrsta_skladista);
                double malcenw=Procedure.pom_prodajna_cena;
                double nabcenw=Procedure.pom_nabavna_cena;
                double izpdv=0d;
                double iznmald=pom_kartica.getDoubleAtCol(i,"IZNOS");
                double pdv=pom_kartica.getDoubleAtCol(i,"PROCENAT");
                double nabiznos=0d;
                double iznmarze=0d;
                double procmarze=0d;

                // For type "M" the amount already contains tax, so the tax is extracted: 120 at
                // 20% gives 120*20/120 = 20. Otherwise tax is added on top: 100 at 20% gives 20.
                // Without pred_pdv, both the tax amount and the stored rate are zero.
                if(Procedure.pred_pdv) {
                    if(vrsta_skladista.equals("M"))
                        izpdv=NumberUtil.round(((iznmald*pdv)/(pdv+100d)),4);
                    else
                        izpdv=NumberUtil.round(((iznmald*pdv)/100d),4);
                }
                else{
                    izpdv=0d;
                    pdv=0d;
                }

                if(vrsta_skladista.equals("M")){

                    // With no purchase price, the unit cost is taken from the row amount: 100 over
                    // quantity 3 gives 33.333, and nabiznos becomes 33.333*3 = 99.999, rounded to
                    // 100.00.
                    if(nabcenw==0d)
                        nabcenw=NumberUtil.round(iznmald/pom_kartica.getDoubleAtCol(i,"KOL"),3);

                    nabiznos = NumberUtil.round(nabcenw*pom_kartica.getDoubleAtCol(i,"KOL"),2);
                    // For type "M" the margin excludes the tax: 120 - 80 - 20 = 20, which is
                    // 20*100/120 = 16.67 percent. Margin stays zero when there is no selling
                    // price.
                    iznmarze= malcenw != 0d ? NumberUtil.round(iznmald-nabiznos-izpdv,2) : 0d;
                    procmarze= malcenw != 0d ? NumberUtil.round((iznmarze*100d)/iznmald,2) : 0d;
                }
                else{

                    if(nabcenw==0d)
                        nabcenw=NumberUtil.round(iznmald/pom_kartica.getDoubleAtCol(i,"KOL"),3);

                    nabiznos = NumberUtil.round(nabcenw*pom_kartica.getDoubleAtCol(i,"KOL"),2);
                    // For other types there is no tax inside the amount: 100 - 80 = 20, giving 20
                    // percent.
                    iznmarze= malcenw != 0d ? NumberUtil.round(iznmald-nabiznos,2) : 0d;
                    procmarze= malcenw != 0d ? NumberUtil.round((iznmarze*100d)/iznmald,2) : 0d;
                }

                // The header's key is warehouse, optional year, kind "IN" and the entered document
                // number. DPO gets the entered date, or the fixed fallback date string when none
                // is set.
                dodajUslov("SKLAID", sklaID);
                if(Opcije.viseGodina)
                    dodajUslov("GODINA",Procedure.godina_preduzeca);
                dodajUslov("VRPROM", "IN");
                dodajUslov("DOK", this.dok);

                dodajUpis("DPO",this.datum==null ? Util.strToDate("01.01.0001") : this.datum);

                boolean result= insertTab("popis");
                
                if (!result) return;
                
                // The same key is set again to read back the header's ID. The items link to it
                // through PROMETID, and a failed insert or lookup ends the method.
                dodajUslov("SKLAID", sklaID);
                if(Opcije.viseGodina)
                    dodajUslov("GODINA",Procedure.godina_preduzeca);
                dodajUslov("VRPROM", "IN");
                dodajUslov("DOK", this.dok);                
                
                rs=findCol("popis", "ID");
                result=!rs.isEmpty();
                if (!result) return;
                
                int prometid=result ? rs.getIntAtCol("ID") : 0;


                // Item numbers come from the row position, starting at 1, not from the source
                // PS.RBR.
                int rbr=i;

                dodajUslov("PROMETID", prometid);

                dodajUslov("RBR", rbr+1);
                dodajUpis("NOMENID", pom_kartica.getIntAtCol(i,"NOMENID"));
                dodajUpis("KOL", pom_kartica.getDoubleAtCol(i,"KOL"));
                dodajUpis("FAKTCEN", nabcenw);
                dodajUpis("IZNFAKT", nabiznos);
                dodajUpis("RAZCEN", procmarze);
                dodajUpis("IZNRAZD", iznmarze);
                dodajUpis("MALCEN", malcenw);
                dodajUpis("IZNMALD", iznmald);
                dodajUpis("NABCEN", nabcenw);
                dodajUpis("POREZID", pom_kartica.getIntAtCol(i,"POREZID"));
                dodajUpis("PDV", pdv);
                dodajUpis("IZPDV", izpdv);
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                
                result= insertTab("popiss");
                oznaka.postaviPoruku("Stavka: "+(i+1)+" od "+pom_kartica.getRowCount());
                // With more than 99 rows, the value is the row count divided by the integer
                // rows/99. For 198 rows that divisor is 2, so the last row gives 198/2 = 99.
                if(pom_kartica.getRowCount()>99)
                    oznaka.postaviProcenat((i+1)/(pom_kartica.getRowCount()/99));
                else
                    oznaka.postaviProcenat(100/pom_kartica.getRowCount());
            }
            SwingUtil.prikaziObavjestenje(this, "Rezervacije su upisane na dokument broj "+dok+"!");
            oznaka.zatvori();
        }
        // Reached by both buttons after the list is built, unless a write step returned early.
        super.printPressed(aControl, aName, aReport);
    }

    
}
