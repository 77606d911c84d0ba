/*
 * Shows and prints a report of discount rows from kat_rabat_proizvodjac, with days and percentage,
 * joined to category and komt names. Results can be filtered by one category code and one producer
 * code. unosIspravanDo validates on focus loss and turns the typed producer code into komtid
 * through a komt lookup. printPressed then builds the query with optional AND clauses, chooses the
 * column and sort order from the button label, loads pom_kartica and passes it to PripremiReport.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class IzvjestajKatRabatProizvodjac extends IzvjestajMrezaFrame {
    private static final long serialVersionUID = 6247611319750472914L;

    /**
     * komt ID resolved from sifraK in unosIspravanDo; 0 means no producer filter in printPressed.
     */
    private int komtid=0;
    /**
     * Category code from the screen, with 0 for empty or non-numeric text, meaning no category
     * filter.
     */
    private int kategorija=0;  
    /**
     * Producer code as typed; it is used only as the SIFRA key for the komt lookup that sets
     * komtid.
     */
    private int sifraK=0; 

    private JTextField txtKategorija,txtKategorijaNatpis,txtProizvodjac,txtProizvodjacNatpis;
    
    public IzvjestajKatRabatProizvodjac(Application aApp) {
        super(aApp);
        setTitle(Nazivi.Izvještaj(false) + " rabata po kategoriji i proizvođaču");
         
        // Passing txtKategorija makes unosIspravanDo return true immediately, so nothing is read
        // from the screen here.
        unosIspravanDo(txtKategorija);
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        pack();
        
    }
     

    @Override
    protected void initComponents() {        
        // The name field is filled by NazivPoKljucuListener from KATEGORIJA; its emptiness marks
        // an unknown code during validation.
        txtKategorija = SwingUtil.createSelectAllTextField(59, true,4);
        txtKategorija.setDocument(new NumberDocument(9));
        txtKategorija.addFocusListener(new ProveraUnosaListener(this));
        txtKategorijaNatpis = SwingUtil.createReadOnlyTextField(320);
        txtKategorija.addFocusListener(new NazivPoKljucuListener(txtKategorija,
                txtKategorijaNatpis, "KATEGORIJA", "SIFRA", "NAZIV"));
        txtKategorija.addKeyListener(KeyListeners.browseKategorija(txtKategorija,application));


        // The producer is entered as a numeric komt code; its name comes from KOMT, and a key
        // listener opens the komt browser.
        txtProizvodjac = SwingUtil.createSelectAllTextField(59, true,4);
        txtProizvodjac.setDocument(new NumberDocument(9));
        txtProizvodjac.addFocusListener(new ProveraUnosaListener(this));
        txtProizvodjacNatpis = SwingUtil.createReadOnlyTextField(320);
        txtProizvodjac.addFocusListener(new NazivPoKljucuListener(txtProizvodjac,
                txtProizvodjacNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtProizvodjac.addKeyListener(KeyListeners.browseKomt(txtProizvodjac,application));

    }
    
    @Override
    protected void layoutComponentsWest(Container aContainer) { 
      
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(2, 1);
        // The first label must stay equal to the text tested in printPressed; any other label
        // falls into the producer-first branch.
        content.add(createButton(new DoActionMreza(this, "Rabat po kategoriji i proizvodjacu", "registar-kat-proizvodjaca")));
        content.add(createButton(new DoActionMreza(this, "Rabat po proizvođaču i kategoriji", "registar-proizvodjac-kategorija")));
        aContainer.add(content);
      
    }

    @Override
    protected void configureTable() {
        // Columns are set by key, so the two SELECT column orders from printPressed both map
        // correctly; an empty model skips setup.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            // Row height scales with Procedure.fh, as in the other rabat reports.
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));
            SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 40, 55, 65);            
            SwingUtil.setColumn(tblSpisak, "SIFRA", "Kategorija", 60, 75, 85);
            SwingUtil.setColumn(tblSpisak, "NAZKAT", "Naziv kategorije", 200, 300, 400);
            SwingUtil.setColumn(tblSpisak, "SIFRAK", "Sifra", 60, 75, 85);
            SwingUtil.setColumn(tblSpisak, "NAZIVK", "Naziv", 200, 300, 400);
            SwingUtil.setColumn(tblSpisak, "BROJDANA", "Br.dana", 60, 75, 85);
            SwingUtil.setColumn(tblSpisak, "PROCENAT", "Procenat", 60, 75, 85);

            
        }
        
        
        super.configureTable();
    }


    @Override
    protected void layoutComponentsCenter(Container container) {  
        
        JPanel content = createGridPane(3, 1);
       
         JPanel row = createFlowPane();
         row.add(SwingUtil.createJLabel("Kategorija:",90));
         row.add(txtKategorija);
         row.add(txtKategorijaNatpis);
         content.add(row);
         
         row = createFlowPane();
         row.add(SwingUtil.createJLabel("Proizvođač:",90));
         row.add(txtProizvodjac);
         row.add(txtProizvodjacNatpis);
         content.add(row);
         
         container.add(content);
    }


    @Override
    protected void layoutComponentsSaldo(Container container) {
        JPanel red = createFlowPane();
        // The printer action passes txtKategorija as the control to validation.
        red.add(createButton(new StampacAction(this, "Štampač", txtKategorija)));
        container.add(red);
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        SystemOut.println("PRINT !");
        // Unless aControl is txtKategorija, this refreshes kategorija, sifraK and komtid from the
        // screen.
        if (!unosIspravanDo(aControl)) {
            return;
        }
       
      paramsMap = new HashMap<>();
      paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        
      ArrayList<Object> params = new ArrayList<>();

      // The params order matches the AND clauses appended below, category before producer. For
      // example, kategorija 3 and komtid 40 give [3, 40].
      if ((kategorija != 0)){
          params.add(kategorija);
        }
      if(komtid !=0) {
          params.add(komtid);
      }
        
      String orderBy = "";
      String sql = "";
      // Both branches select the same columns but order them differently; RBR always follows the
      // inner ORDER BY.
      if(aName.contains("Rabat po kategoriji i proizvodjacu")) {
             sql =  "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) AS RBR, T.SIFRA, T.NAZKAT, T.SIFRAK, T.NAZIVK, T.BROJDANA, T.PROCENAT FROM (SELECT @b:=0)b, ";
             orderBy = " ORDER BY KRP.KATEGORIJA, KRP.KOMTID";
          } else {
             sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) AS RBR, T.SIFRAK, T.NAZIVK, T.SIFRA, T.NAZKAT, T.BROJDANA, T.PROCENAT FROM (SELECT @b:=0)b, ";
             orderBy = " ORDER BY KRP.KOMTID, KRP.KATEGORIJA";
          }
      
    // WHERE 1 = 1 lets each optional filter be appended as AND ... without tracking whether it is
    // the first condition. The @b variable numbers the rows 1, 2, 3 in inner order.
    sql +="(SELECT KAT.SIFRA AS SIFRA,KAT.NAZIV AS NAZKAT, K.SIFRA AS SIFRAK, K.NAZIV AS NAZIVK, KRP.BROJDANA, KRP.PROCENAT FROM kat_rabat_proizvodjac AS KRP LEFT OUTER JOIN kategorija AS KAT ON KRP.KATEGORIJA = KAT.SIFRA"
                    + " LEFT OUTER JOIN komt AS K ON KRP.KOMTID = K.ID WHERE 1 = 1"+
                    ((kategorija != 0)? " AND KAT.SIFRA = ? " : "") + ((komtid != 0)? " AND KRP.KOMTID = ? " : "")
                    + orderBy + " LIMIT 18446744073709551615) AS T ORDER BY RBR";
    
    // The result replaces the table model before configureTable and the report use it.
    pom_kartica  = DataCollector.vratiKursorZa("set @brojac=0 ",sql, params) ;                           
     report=aReport;
     this.naslov= Procedure.vratiNaslovReporta(report, aName);
     paramsMap.put("izv_naslov", naslov);
     
     configureTable();
     PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        
        super.printPressed(aControl, aName, aReport);
    }

    
    public void saEkrana() { 
        // strToIntDef returns 0 for empty input, which validation treats as no producer chosen.
        kategorija = NumberUtil.strToIntDef(txtKategorija.getText().trim(), 0);
         sifraK = NumberUtil.strToIntDef(txtProizvodjac.getText().trim(), 0);
       
        
    }

    public boolean unosIspravanDo(Component aControl) {
        // No check is needed when leaving the category field.
        if (aControl == txtKategorija) {
            return true;
        }
        
        saEkrana();
        // A nonzero code with no name found is rejected, and focus returns to the category field.
        if (kategorija != 0 && txtKategorijaNatpis.getText().length() ==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru kategorije!");
            SwingUtil.setFocusTo(txtKategorija, true);
            return false;
        }
        
        // Leaving the producer field returns before komtid is resolved.
        if (aControl == txtProizvodjac) {
            return true;
        }
        
        // When the option is set, the komt lookup is also limited to the current company code.
        if(Opcije.komtpred)
          dodajUslov("SIFRAP",Procedure.sifra_preduzeca); 
        
        dodajUslov("SIFRA", sifraK);
        CursorTableModel  rs=findCol("komt","ID");        
        // Uses the ID of the first matching komt row, or 0 when none match.
        komtid = (!rs.isEmpty() ? rs.getIntAtCol("ID"):0); 
        
        
        
        // A nonzero producer code whose name did not fill in is rejected; a code of 0 passes with
        // komtid from the lookup.
        if (sifraK != 0 && txtProizvodjacNatpis.getText().length() ==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru proizvođača!");
            SwingUtil.setFocusTo(txtProizvodjac, true);
            return false;
        }
        
        
        return true;
    }

}
