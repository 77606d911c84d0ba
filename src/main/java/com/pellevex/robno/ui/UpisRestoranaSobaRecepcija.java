/*
 * Lets a cashier post an open restaurant bill to the room of a checked-in hotel guest. The user
 * enters a room code and, optionally, a guest code, and each field fills in its name when it loses
 * focus. On confirmation, unosIspravanDo checks that the room is checked in, has meals booked, and
 * would not go over its meal allowance in any dish category. printPressed then moves every bill
 * item into a new document of type IZ and records each item in prom_soba_obrok against the room
 * and guest. It deletes the item from the source bill and opens PrometKasa on the new document.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Read, write and delete are turned off. The whole job of this frame runs through validation in
 * unosIspravanDo and the transfer in printPressed.
 */
public class UpisRestoranaSobaRecepcija extends ServisFrame{

    private static final long serialVersionUID = 6247611319750472914L;
    
    /**
     * The names of the source bill's header and item tables. postaviImenaTabelaZaKasu sets both in
     * the constructor, so these starting values are always replaced.
     */
    private String TABELA         = "promet";    
    private String TABELAS        = "promets ";
    
    /**
     * Two input fields (room code, guest code), each paired with a read-only field that
     * NazivPoKljucuListener fills with the looked-up name.
     */
    private JTextField txtSoba, 
					   txtSobanatpis,
			           txtSifraGost,
			           txtSifraGostNaziv;

    /**
     * sobaId and gostId are database row IDs that unosIspravanDo resolves from the codes typed in;
     * they stay 0 when a lookup finds nothing. prometid is the ID of the bill being transferred,
     * and sklaid is its warehouse.
     */
    private int sifraSoba = 0, 
                sobaId    = 0,
                gostId    = 0,
                prometid  = 0,
                sklaid    = 0;
    
    private String vrProm  = "";
    
    /**
     * aPrometid names the bill whose items get moved, and aVrprom is its document type, which
     * decides which tables the bill is read from.
     */
    public UpisRestoranaSobaRecepcija(Application aApp, int aSklaid, String aVrprom, int aPrometid){
        super(aApp);
        setTitle("Upis računa na sobu gosta");
        prometid = aPrometid;
        sklaid   = aSklaid;
        vrProm   = aVrprom;
        // This runs after the three fields are assigned, because choosing the tables depends on
        // vrProm and sklaid.
        postaviImenaTabelaZaKasu();
        
        pack();
    }

    @Override
    protected void initComponents() {
        // The room field gets a presence check on focus loss. NazivPoKljucuListener then resolves
        // its name from REG_SOBA by SIFRA.
        txtSoba = SwingUtil.createSelectAllTextField(100, true, 30, 25, 2,
                Color.red, Color.white);
        txtSoba.addFocusListener(new ProveraUnosaListener(this));
        // NumberDocument(3) keeps the room code numeric with 3 as its limit, and the guest field
        // below uses 10.
        txtSoba.setDocument(new NumberDocument(3));
        txtSobanatpis = SwingUtil.createReadOnlyTextField(296, 30, 25, SwingConstants.LEFT,
                Color.red, Color.white);
        txtSoba.addFocusListener(new NazivPoKljucuListener(txtSoba,
                txtSobanatpis, "REG_SOBA", "SIFRA", "NAZIV"));
        
        txtSifraGost = SwingUtil.createSelectAllTextField(100, true, 30, 25, 2,
                Color.red, Color.white);
        txtSifraGost.setDocument(new NumberDocument(10));
        txtSifraGostNaziv = SwingUtil.createReadOnlyTextField(296, 30, 25, SwingConstants.LEFT,
                Color.red, Color.white);
        txtSifraGost.addFocusListener(new ProveraUnosaListener(this));
        // The guest name is built as first name plus surname, so txtSifraGostNaziv shows the full
        // name of the matching reg_gost row.
        txtSifraGost.addFocusListener(new NazivPoKljucuListener(
                txtSifraGost, txtSifraGostNaziv, "reg_gost", "SIFRA",
                "CONCAT(IME, ' ', PREZIME) AS NAZIV"));
        // A key on the guest field opens a guest browser that can fill txtSifraGost.
        txtSifraGost.addKeyListener(KeyListeners.browseGoste(txtSifraGost, application, potvrda));
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
    }

    @Override
    protected void layoutComponentsNorth(Container aContainer) {
    }

    @Override
    protected void layoutComponentsSouth(Container aContainer) {
        // The only button is Potvrdi, wired through DoAction to this frame.
        JPanel buttons = createFlowPane();
        buttons.add(createButton(new DoAction(this, "Potvrdi", "")));
        aContainer.add(buttons);
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
        // The blank labels act as spacer rows above and below the room and guest rows.
        JPanel glavniPanel = createGridPane(0, 1);
        
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("", 100));
        glavniPanel.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("", 100));
        glavniPanel.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Soba:", 100, 20, Color.RED));
        row.add(txtSoba);
        row.add(txtSobanatpis);
        glavniPanel.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Gost:", 100, 20, Color.RED));
        row.add(txtSifraGost);
        row.add(txtSifraGostNaziv);
        glavniPanel.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("", 100));
        glavniPanel.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("", 100));
        glavniPanel.add(row);
        
        aContainer.add(glavniPanel);
    }

    @Override
    public void naEkran() {
    }

    @Override
    public void saEkrana() {
        // An empty or non-numeric room code becomes 0, which unosIspravanDo treats as "no room
        // entered".
        sifraSoba = NumberUtil.strToIntDef(txtSoba.getText().trim(), 0);
    }

    /**
     * Validates the form in stages, and each stage that fails shows a message, puts focus on the
     * room field and returns false. Leaving the room field itself always passes, so the heavier
     * checks only run for other controls such as the confirm action. The stages are: a room code
     * is present; the room resolves to a name; an open check-in exists; meals are booked; and each
     * dish category stays within the allowance.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        if (aControl == txtSoba) {
            return true;
        }
        
        if(sifraSoba == 0){
            SwingUtil.prikaziNeispravanUnos(this, "Šifru sobe je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSoba, true);
            return false;
        }
        
        // Each lookup adds its filter conditions (company code plus the entered code) right before
        // readTab. The room and guest lookups each add their own pair.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifraSoba);
        CursorTableModel rs = readTab("reg_soba");
        // The room ID is taken from the first matching row, or 0 when the company has no room with
        // this code.
        sobaId = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;        
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", NumberUtil.strToIntDef(txtSifraGost.getText().trim(), 0));
        rs = readTab("reg_gost");
        // gostId stays 0 when no guest is entered or the company has no guest with this code.
        gostId = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        
        // The name field is empty when NazivPoKljucuListener found no room for the code, so this
        // rejects unknown rooms even though sifraSoba is non-zero.
        if(sifraSoba != 0 && txtSobanatpis.getText().length() == 0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru sobe!");
            SwingUtil.setFocusTo(txtSoba, true);
            return false;
        }
        
         ArrayList<Object> params = new ArrayList<Object>();
         params.add(sobaId);            
         // Only check-ins (VRPROM 'PR') that are not yet closed count, so a room whose guests have
         // all been closed out is rejected.
         String sql = "SELECT * FROM prom_rezervacija_prijava WHERE SOBAID=? AND VRPROM='PR' AND ZAKLJUCENO='N'";
         
         CursorTableModel pom_kartica = DataCollector.vratiKursorZa(sql, params);
         
         
         if(pom_kartica.isEmpty()){
        	 SwingUtil.prikaziNeispravanUnos(this, "Soba nije prijavljena za gosta!");
             SwingUtil.setFocusTo(txtSoba, true);
             return false;
         }
         
         ArrayList<Object> paramsRecepcija = new ArrayList<Object>();
         paramsRecepcija.add(sobaId);            
         
         // Sums the booked meals over all open check-ins of the room. Each stay counts its nights,
         // DATEDIFF of departure and arrival, with 1 used when both fall on the same day, for each
         // meal flagged 'D'. For example, arriving on the 10th and leaving on the 13th with
         // breakfast and dinner gives DORUCAK 3, RUCAK 0, VECERA 3. BROJ_OBROKA is added as booked
         // per check-in.
         String sqlRecepcija = "SELECT"
        		 + " COALESCE(SUM(T.DORUCAK),0) DORUCAK,"
        		 + " COALESCE(SUM(T.RUCAK),0) RUCAK,"
        		 + " COALESCE(SUM(T.VECERA),0) VECERA,"
        		 + " SUM(T.BROJ_OBROKA) BROJ_OBROKA"
        		 + " FROM("
        		 + "SELECT "
        		 + " PRI.BROJ_OBROKA,"
        		 + " (IF((DATEDIFF(PRI.DATUMODL,PRI.DATUMDOL))<>0,(DATEDIFF(PRI.DATUMODL,PRI.DATUMDOL)),1)) * IF(DORUCAK='D',1,0) DORUCAK,"
        		 + " (IF((DATEDIFF(PRI.DATUMODL,PRI.DATUMDOL))<>0,(DATEDIFF(PRI.DATUMODL,PRI.DATUMDOL)),1)) * IF(RUCAK='D',1,0) RUCAK,"
        		 + " (IF((DATEDIFF(PRI.DATUMODL,PRI.DATUMDOL))<>0,(DATEDIFF(PRI.DATUMODL,PRI.DATUMDOL)),1)) * IF(VECERA='D',1,0) VECERA"
        		 + " FROM prom_rezervacija_prijava AS PRI"
        		 + " WHERE PRI.ZAKLJUCENO='N' AND VRPROM='PR' AND PRI.SOBAID=?"
        		 + " )T";
        
         CursorTableModel ctmPrijava = DataCollector.vratiKursorZa(sqlRecepcija, paramsRecepcija);
         // The aggregate query returns a single row, so these reads take that row. A room with no
         // meal flags on any open check-in is rejected.
         if(ctmPrijava.getDoubleAtCol("DORUCAK") == 0 && ctmPrijava.getDoubleAtCol("RUCAK") == 0 && ctmPrijava.getDoubleAtCol("VECERA") == 0){
        	 SwingUtil.prikaziNeispravanUnos(this, "Za biranu sobu nema definisanih obroka!");
             SwingUtil.setFocusTo(txtSoba, true);
             return false;
         }
         
         ArrayList<Object> paramsRacun = new ArrayList<Object>();
         paramsRacun.add(sobaId);            
         
         // Totals what has already been posted to the room and is still open, split by the
         // article's OPISN category 1 to 5. Articles outside these categories are filtered out.
         String sqlRacun = "SELECT"
         		 + " COALESCE(SUM(T.GLAVNO_JELO),0) GLAVNO_JELO,"
         		 + " COALESCE(SUM(T.PREDJELO),0) PREDJELO,"
         		 + " COALESCE(SUM(T.DESERT),0) DESERT,"
         		 + " COALESCE(SUM(T.PICE),0) PICE,"
         		 + " COALESCE(SUM(T.SALATA),0) SALATA"
         		 + " FROM ("
         		 + "SELECT"
         		 + " IF(N.OPISN=1,(PO.KOL),0) AS GLAVNO_JELO,"
         		 + " IF(N.OPISN=2,(PO.KOL),0) AS PREDJELO,"
         		 + " IF(N.OPISN=3,(PO.KOL),0) AS DESERT,"
         		 + " IF(N.OPISN=4,(PO.KOL),0) AS PICE,"
         		 + " IF(N.OPISN=5,(PO.KOL),0) AS SALATA "
         		 + " FROM prom_soba_obrok AS PO "
         		 + " LEFT OUTER JOIN nomen AS N "
         		 + " ON PO.NOMENID=N.ID"
         		 + " WHERE PO.ZAKLJUCENO='N' AND PO.SOBAID=?"
         		 + " AND N.OPISN IN (1,2,3,4,5))T";
         
         CursorTableModel ctmRestoran = DataCollector.vratiKursorZa(sqlRacun, paramsRacun);
         
         ArrayList<Object> paramsTekuciRacun = new ArrayList<Object>();
         paramsTekuciRacun.add(prometid);            
         
         // Groups the current bill's items by category, giving one row per OPISN value with its
         // total quantity.
         String sqlTekuciRacun = "SELECT O.SIFRA AS TIP, SUM(PS.KOL) AS KOL FROM " + TABELAS + " AS PS "
        		 			   + "LEFT OUTER JOIN nomen AS N ON N.ID=PS.NOMENID "
        		 			   + "LEFT OUTER JOIN opisn AS O ON N.OPISN=O.SIFRA "
        		 			   + "WHERE PS.PROMETID=? GROUP BY O.SIFRA";
         
         CursorTableModel ctmTekuciRacun = DataCollector.vratiKursorZa(sqlTekuciRacun, paramsTekuciRacun);
         
         // For each category on the bill, the allowance is DORUCAK + RUCAK + VECERA + BROJ_OBROKA,
         // and the same figure is used for every category. The first chain rejects the bill when
         // the room has already used up the allowance. The second chain rejects it when this bill
         // would push the room past it. Rows whose TIP is not 1 to 5 pass both chains.
         for (int j = 0; j < ctmTekuciRacun.getRowCount(); j++) {
        	 if(ctmTekuciRacun.getIntAtCol(j, "TIP") == 1){
     			// Example: an allowance of 6 with 6 main dishes already posted fails here, since 6
     			// <= 6.
     			if(ctmPrijava.getDoubleAtCol("DORUCAK")+ctmPrijava.getDoubleAtCol("RUCAK")+ctmPrijava.getDoubleAtCol("VECERA")+ctmPrijava.getDoubleAtCol("BROJ_OBROKA")<=ctmRestoran.getDoubleAtCol("GLAVNO_JELO")){
     				SwingUtil.prikaziNeispravanUnos(this, "Za biranu sobu je prebačen dovoljan broj glavnog jela!\n"+(int)ctmRestoran.getDoubleAtCol("GLAVNO_JELO"));
     				SwingUtil.setFocusTo(txtSoba, true);
     				return false;
     			}
     		 }else if(ctmTekuciRacun.getIntAtCol(j, "TIP") == 2){
     			if(ctmPrijava.getDoubleAtCol("DORUCAK")+ctmPrijava.getDoubleAtCol("RUCAK")+ctmPrijava.getDoubleAtCol("VECERA")+ctmPrijava.getDoubleAtCol("BROJ_OBROKA")<=ctmRestoran.getDoubleAtCol("PREDJELO")){
     				SwingUtil.prikaziNeispravanUnos(this, "Za biranu sobu je prebačen dovoljan broj predjela!\n"+(int)ctmRestoran.getDoubleAtCol("PREDJELO"));
     				SwingUtil.setFocusTo(txtSoba, true);
     				return false;
     			}
     		 }else if(ctmTekuciRacun.getIntAtCol(j, "TIP") == 3){
     			if(ctmPrijava.getDoubleAtCol("DORUCAK")+ctmPrijava.getDoubleAtCol("RUCAK")+ctmPrijava.getDoubleAtCol("VECERA")+ctmPrijava.getDoubleAtCol("BROJ_OBROKA")<=ctmRestoran.getDoubleAtCol("DESERT")){
     				SwingUtil.prikaziNeispravanUnos(this, "Za biranu sobu je prebačen dovoljan broj deserta!\n"+(int)ctmRestoran.getDoubleAtCol("DESERT"));
     				SwingUtil.setFocusTo(txtSoba, true);
     				return false;
     			}
     		 }else if(ctmTekuciRacun.getIntAtCol(j, "TIP") == 4){
     			if(ctmPrijava.getDoubleAtCol("DORUCAK")+ctmPrijava.getDoubleAtCol("RUCAK")+ctmPrijava.getDoubleAtCol("VECERA")+ctmPrijava.getDoubleAtCol("BROJ_OBROKA")<=ctmRestoran.getDoubleAtCol("PICE")){
     				SwingUtil.prikaziNeispravanUnos(this, "Za biranu sobu je prebačen dovoljan broj napitaka!\n"+(int)ctmRestoran.getDoubleAtCol("PICE"));
     				SwingUtil.setFocusTo(txtSoba, true);
     				return false;
     			}
     		 }else if(ctmTekuciRacun.getIntAtCol(j, "TIP") == 5){
     			if(ctmPrijava.getDoubleAtCol("DORUCAK")+ctmPrijava.getDoubleAtCol("RUCAK")+ctmPrijava.getDoubleAtCol("VECERA")+ctmPrijava.getDoubleAtCol("BROJ_OBROKA")<=ctmRestoran.getDoubleAtCol("SALATA")){
     				SwingUtil.prikaziNeispravanUnos(this, "Za biranu sobu je prebačen dovoljan broj salata!\n"+(int)ctmRestoran.getDoubleAtCol("SALATA"));
     				SwingUtil.setFocusTo(txtSoba, true);
     				return false;
     			}
     		 }
        	 
        	 // Example: an allowance of 6 with 4 main dishes posted and 3 on this bill passes the
        	 // first chain (6 > 4) but fails here, since 6 < 4 + 3 = 7.
        	 if(ctmTekuciRacun.getIntAtCol(j, "TIP") == 1){
      			if(ctmPrijava.getDoubleAtCol("DORUCAK")+ctmPrijava.getDoubleAtCol("RUCAK")+ctmPrijava.getDoubleAtCol("VECERA")+ctmPrijava.getDoubleAtCol("BROJ_OBROKA")<(ctmRestoran.getDoubleAtCol("GLAVNO_JELO")+ctmTekuciRacun.getDoubleAtCol(j, "KOL"))){
      				SwingUtil.prikaziNeispravanUnos(this, "Za biranu sobu je prekoračen broj glavnog jela!\n"+(int)(ctmRestoran.getDoubleAtCol("GLAVNO_JELO")+ctmTekuciRacun.getDoubleAtCol(j, "KOL")));
      				SwingUtil.setFocusTo(txtSoba, true);
      				return false;
      			}
      		 }else if(ctmTekuciRacun.getIntAtCol(j, "TIP") == 2){
      			if(ctmPrijava.getDoubleAtCol("DORUCAK")+ctmPrijava.getDoubleAtCol("RUCAK")+ctmPrijava.getDoubleAtCol("VECERA")+ctmPrijava.getDoubleAtCol("BROJ_OBROKA")<(ctmRestoran.getDoubleAtCol("PREDJELO")+ctmTekuciRacun.getDoubleAtCol(j, "KOL"))){
      				SwingUtil.prikaziNeispravanUnos(this, "Za biranu sobu je prekoračen broj predjela!\n"+(int)(ctmRestoran.getDoubleAtCol("PREDJELO")+ctmTekuciRacun.getDoubleAtCol(j, "KOL")));
      				SwingUtil.setFocusTo(txtSoba, true);
      				return false;
      			}
      		 }else if(ctmTekuciRacun.getIntAtCol(j, "TIP") == 3){
      			if(ctmPrijava.getDoubleAtCol("DORUCAK")+ctmPrijava.getDoubleAtCol("RUCAK")+ctmPrijava.getDoubleAtCol("VECERA")+ctmPrijava.getDoubleAtCol("BROJ_OBROKA")<(ctmRestoran.getDoubleAtCol("DESERT")+ctmTekuciRacun.getDoubleAtCol(j, "KOL"))){
      				SwingUtil.prikaziNeispravanUnos(this, "Za biranu sobu je prekoračen broj deserta!\n"+(int)(ctmRestoran.getDoubleAtCol("DESERT")+ctmTekuciRacun.getDoubleAtCol(j, "KOL")));
      				SwingUtil.setFocusTo(txtSoba, true);
      				return false;
      			}
      		 }else if(ctmTekuciRacun.getIntAtCol(j, "TIP") == 4){
      			if(ctmPrijava.getDoubleAtCol("DORUCAK")+ctmPrijava.getDoubleAtCol("RUCAK")+ctmPrijava.getDoubleAtCol("VECERA")+ctmPrijava.getDoubleAtCol("BROJ_OBROKA")<(ctmRestoran.getDoubleAtCol("PICE")+ctmTekuciRacun.getDoubleAtCol(j, "KOL"))){
      				SwingUtil.prikaziNeispravanUnos(this, "Za biranu sobu je prekoračen broj napitaka!\n"+(int)(ctmRestoran.getDoubleAtCol("PICE")+ctmTekuciRacun.getDoubleAtCol(j, "KOL")));
      				SwingUtil.setFocusTo(txtSoba, true);
      				return false;
      			}
      		 }else if(ctmTekuciRacun.getIntAtCol(j, "TIP") == 5){
      			if(ctmPrijava.getDoubleAtCol("DORUCAK")+ctmPrijava.getDoubleAtCol("RUCAK")+ctmPrijava.getDoubleAtCol("VECERA")+ctmPrijava.getDoubleAtCol("BROJ_OBROKA")<(ctmRestoran.getDoubleAtCol("SALATA")+ctmTekuciRacun.getDoubleAtCol(j, "KOL"))){
      				SwingUtil.prikaziNeispravanUnos(this, "Za biranu sobu je prekoračen broj salata!\n"+(int)(ctmRestoran.getDoubleAtCol("SALATA")+ctmTekuciRacun.getDoubleAtCol(j, "KOL")));
      				SwingUtil.setFocusTo(txtSoba, true);
      				return false;
      			}
      		 }
		}
         
         
         
         // Reached only when every check passes; it reports the booked meal totals before
         // returning true.
         String poruka = "Za biranu sobu je rezervisano ukupno\n"
        		 		+"doručaka: "+(int)ctmPrijava.getDoubleAtCol("DORUCAK")+"\n"
        		 		+"ručaka: "+(int)ctmPrijava.getDoubleAtCol("RUCAK")+"\n"
        		 		+"večera: "+(int)ctmPrijava.getDoubleAtCol("VECERA");
         SwingUtil.prikaziObavjestenje(this, poruka);
         
         return true;
    }

    /**
     * Returning false from citanje, upis and brisanje keeps the frame's standard read, write and
     * delete actions from doing anything.
     */
    @Override
    public boolean citanje() {
        return false;
    }

    @Override
    public boolean upis() {
        return false;
    }

    @Override
    public boolean brisanje() {
        return false;
    }
    
    /**
     * Bills of type "G" are read from kasa/kasas when TABELE_KASA_UMESTO_PROMET is switched on. An
     * option value of 1 adds the warehouse ID to the names, for example kasas plus sklaid 4 gives
     * kasas4. All other cases use promet/promets.
     */
    private void postaviImenaTabelaZaKasu(){
    	int kasas_po_skladistu = (int)Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET);
    	if(this.vrProm.equalsIgnoreCase("G")){
    		if(Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)){
    			TABELA         = "kasa" + (kasas_po_skladistu == 1 ? sklaid : "");
    			TABELAS        = "kasas" + (kasas_po_skladistu == 1 ? sklaid : "");
    		}else{
    			TABELA = "promet";    
    			TABELAS = "promets";
    		}
    	}else{
    		TABELA = "promet";    
			TABELAS = "promets";
    	}
    	
    }
    
    /**
     * Runs the full validation again first, then copies the bill into a new IZ document. The new
     * header and items are always written to promet/promets, whatever tables the source bill was
     * read from.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport){
    	if (!unosIspravanDo(aControl))
            return;
    	
    	ArrayList<Object> params = new ArrayList<Object>();
        params.add(prometid);
        
        // One row per item of the source bill, each carrying its header fields, so date values can
        // be read from the first row for the new header.
        String sql = "SELECT S.SIFRA AS SKLA, P.SKLAID, P.VRPROM, P.DOK, PS.RBR, PS.NOMENID, N.OPISN, P.DPO, P.DPOR, P.VALUTA, "
                   + "PS.RBR, PS.KOL, PS.FAKTCEN, PS.IZNFAKT, PS.RAZCEN, PS.IZNRAZD, PS.NOMENCEN, PS.MALCEN, PS.IZNMALD, PS.NABCEN, "
                   + "PS.IZND, PS.POREZID, PS.PDV, PS.IZPDV, PS.UKALKMARZA FROM " + TABELA + " AS P "
                   + "LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                   + "LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID "
                   + "LEFT OUTER JOIN nomen AS N ON N.ID=PS.NOMENID "
                   + "WHERE P.ID=?";

        CursorTableModel pom_kartica = DataCollector.vratiKursorZa(sql, params);
    	
        
        
        //prvi slobodan broj dokumenta za novi promet vrste IZ
        int virmanBrojDokumenta = Procedure.prviSlobodanBroj(Procedure.godina_preduzeca,
        		sklaid, "IZ",0);
        
        
        
        // The key of the new IZ header is the warehouse, the document type, the first free
        // document number and PRSID 0. The year is added only when Opcije.viseGodina is set. The
        // same key is used again below to find the header's ID.
        dodajUslov("SKLAID",  sklaid);
        if (Opcije.viseGodina) 
        	dodajUslov("GODINA",Procedure.godina_preduzeca);
        dodajUslov("VRPROM",  "IZ");
        dodajUslov("DOK",     virmanBrojDokumenta);
        dodajUslov("PRSID",   0);
        
        // The new header takes its dates from the source bill and is marked unposted (KNJIZENO
        // "N"), shift 1 and G_R "R".
        dodajUpis("KOMTID",447);
        dodajUpis("DPO",    pom_kartica.getDateAtCol("DPO"));
        dodajUpis("DPOR",    pom_kartica.getDateAtCol("DPOR"));
        dodajUpis("VALUTA", pom_kartica.getDateAtCol("VALUTA"));
        dodajUpis("KNJIZENO", "N");
        dodajUpis("SMJENA", 1);
        dodajUpis("G_R", "R");
       
        
        // If the header insert fails, nothing else is written and the frame stays open.
        boolean result = insertTab("promet");
        if(!result)
        	return;
        
        // The same key conditions are added again for findCol, so it reads back the ID of the
        // header that was just inserted.
        dodajUslov("SKLAID",  sklaid);
        if (Opcije.viseGodina) 
        	dodajUslov("GODINA",Procedure.godina_preduzeca);
        dodajUslov("VRPROM",  "IZ");
        dodajUslov("DOK",     virmanBrojDokumenta);
        dodajUslov("PRSID",   0);
        
        CursorTableModel rs = findCol("promet", "ID");
        if(rs.isEmpty())
        	return;
        
        int prometidIZ = !rs.isEmpty() ?  rs.getIntAtCol("ID") : 0;
        
        // Goes through the items from last row to first. Each keeps its RBR under the new header.
        for (int i = pom_kartica.getRowCount() - 1; i >= 0; i--) {
        
        	//insert stavke u novom prometu
        	dodajUslov("PROMETID",  prometidIZ);
        	dodajUslov("RBR",  pom_kartica.getStringAtCol(i, "RBR"));
            dodajUpis("NOMENID", pom_kartica.getIntAtCol(i, "NOMENID"));
            dodajUpis("KOL", pom_kartica.getDoubleAtCol(i, "KOL"));
            // The invoice price and amount of the new item are taken from the source's purchase
            // price and amount, NABCEN and IZND.
            dodajUpis("FAKTCEN", pom_kartica.getDoubleAtCol(i, "NABCEN"));
            dodajUpis("IZNFAKT", pom_kartica.getDoubleAtCol(i, "IZND"));
            dodajUpis("RAZCEN", pom_kartica.getDoubleAtCol(i, "RAZCEN"));
            dodajUpis("IZNRAZD", pom_kartica.getDoubleAtCol(i, "IZNRAZD"));
            dodajUpis("NOMENCEN", pom_kartica.getDoubleAtCol(i, "NOMENCEN"));
            dodajUpis("MALCEN", pom_kartica.getDoubleAtCol(i, "MALCEN"));
            dodajUpis("IZNMALD", pom_kartica.getDoubleAtCol(i, "IZNMALD"));
            dodajUpis("NABCEN", pom_kartica.getDoubleAtCol(i, "NABCEN"));
            dodajUpis("IZND", pom_kartica.getDoubleAtCol(i, "IZND"));
            dodajUpis("POREZID", pom_kartica.getIntAtCol(i, "POREZID"));
            dodajUpis("PDV", pom_kartica.getDoubleAtCol(i, "PDV"));
            dodajUpis("IZPDV", pom_kartica.getDoubleAtCol(i, "IZPDV"));
            dodajUpis("UKALKMARZA", pom_kartica.getDoubleAtCol(i, "UKALKMARZA"));
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            
            // When an item insert fails, that item gets no prom_soba_obrok row and is not deleted
            // from the source bill, so it stays on the original bill.
            result = insertTab("promets");
            if(!result)
            	continue;
        	
        	//insert podataka u prom_soba_obrok
            
            dodajUslov("GODINA", Procedure.godina_preduzeca);
            // Records the moved item against the room and guest resolved during validation. Its
            // category OPISN is stored as OBROK, which is what the allowance query totals on later
            // transfers.
            dodajUslov("SKLAID",pom_kartica.getIntAtCol(i, "SKLAID"));
            dodajUslov("VRPROM","IZ");
            dodajUslov("DOK",virmanBrojDokumenta);
            dodajUslov("RBR",pom_kartica.getIntAtCol(i, "RBR"));
            dodajUpis("SOBAID",sobaId);
            dodajUpis("GOSTID",gostId);
            dodajUpis("NOMENID",pom_kartica.getIntAtCol(i, "NOMENID"));
            dodajUpis("OBROK",pom_kartica.getIntAtCol(i, "OPISN"));
            dodajUpis("DPO",pom_kartica.getDateAtCol(i,"DPO"));
            dodajUpis("KOL",pom_kartica.getDoubleAtCol(i,"KOL"));
            dodajUpis("CIJENA",pom_kartica.getDoubleAtCol(i, "NOMENCEN"));
            dodajUpis("SIFKOR",Procedure.sifra_korisnika);
            dodajUpis("PROMETID",prometidIZ);
            insertTab("prom_soba_obrok");
            
            
            
            // Removes the moved item from the source bill by bill ID and RBR, so the same item
            // cannot be posted twice.
            dodajUslov("PROMETID",prometid);
            dodajUslov("RBR",pom_kartica.getStringAtCol(i, "RBR"));
            deleteTab(TABELAS);
            
        }
        // Closes this frame and opens PrometKasa on the new IZ document, using its number and the
        // first row's date and warehouse code.
        dispose();
        PrometKasa form = new PrometKasa(application, 1, pom_kartica.getDateAtCol("DPO"), 
        		pom_kartica.getIntAtCol("SKLA"), Procedure.godina_preduzeca, "R", virmanBrojDokumenta);
        application.showFrame(form);
        
    }
}
