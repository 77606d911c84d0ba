/*
 * Generates automatic invoice rows for a chosen warehouse, year, posting date and, optionally, one
 * service, then lists those rows and shows their totals. unosIspravanDo validates the fields in
 * entry order, and saEkrana copies them into instance fields. Those fields (sklaid, godina,
 * datzaduzenja, usluga) then key the list query in onShow, the sums in podesiSaldo, the delete in
 * brisanje and the regeneration in upis. upis builds the rows from the client-service links in
 * komtusluga. It first deletes the fakt rows for the same keys, so a repeated run replaces them
 * instead of adding to them. The three-argument printPressed chooses grouped or per-row numbering
 * from the report name, runs upis and refreshes the list.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.fakturisanje.db.DataCollector;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.fakturisanje.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Screen class: the inherited PrometFrame supplies the button panel, the table and the helpers
 * dodajUslov, dodajUpis, readTab, findCol, deleteTab and insertTab, and this class overrides its
 * hooks.
 */
public class PrometAutomatskeFakture extends PrometFrame{

    //polja tabele u bazi

    private int usluga      = 0;
    /**
     * Year, used with sklaid and the posting date as the key of the generated fakt rows.
     */
    private int godina      = 0;
    /**
     * Posting date read from txtDatumZaduzenja; it is written to DATUM and also gives the service
     * period month in upis.
     */
    private Date datzaduzenja = null;
    /**
     * Due date stored as VALUTA on every generated row.
     */
    private Date valuta = null;
    /**
     * Warehouse row ID looked up from the entered code sifras in table skla; the queries, the
     * delete and the inserts filter on this ID, not on the code.
     */
    private int sklaid = 0;
    /**
     * True when prices are entered with tax included ("D" in txtPdvDN); this changes how upis
     * splits value and tax.
     */
    private boolean por_u_ceni=true;
    /**
     * Numbering mode for upis: true opens one document per client, false opens one per priced row.
     */
    private boolean zaduzenjesvi=false;
    /**
     * Rabat percentage; upis applies it only to rows whose service has AUTORABAT set and whose
     * client balance is at most saldoDo.
     */
    private double rabvel=0;
    /**
     * Balance ceiling for the rabat: a client whose SALDO is greater than this gets no rabat.
     */
    private double saldoDo=0;


    //polja tabele u programu

        //Skladiste
            private JTextField txtSifras;
            /**
             * Read-only field filled with the warehouse name by NazivPoKljucuListener; validation
             * treats empty text as an unknown code.
             */
            private JTextField txtSifrasNatpis;
            /**
             * Warehouse code as typed; 0 when the field is empty or not numeric.
             */
            private int    sifras = 0;
        //Vrsta promjene
            private String vrprom= "";

        //Godina
            private JTextField txtGodina;

        //Vrsta promjene
            private JTextField txtVrprom;
            /**
             * Read-only type name; unosIspravanDo rejects the type when this stays empty.
             */
            private JTextField txtVrpromNatpis;

        //Opis 
            private String opis = "";

            /**
             * Free text, limited by its StringDocument to 45 characters.
             */
            private JTextField txtOpis;

        //Datum zaduzenja
            private JTextField txtDatumZaduzenja;

        //Datum valute
            private JTextField txtDatumValute;

        //Usluga
            private JTextField txtUsluga;
            /**
             * Read-only service name; a non-zero service code with an empty name fails validation.
             */
            private JTextField txtUslugaNatpis;

        //Pdv u ceni
            private JTextField txtPdvDN;

        //Rabatna velicina
            private JTextField txtRabvel;

        //Saldo do    
            private JTextField txtSaldoDo;

        //Obracunato
            private JTextField txtObracunato;
            
    /**
     * Holds the fakt rows listed for the current keys; upis asks for confirmation when it is not
     * empty.
     */
    private DBTableModel mdlSpisak;
    /**
     * Read-only totals that podesiSaldo fills: value without tax, tax, and the two added together.
     */
    private JTextField txtSaldovred;
    private JTextField txtSaldoporez;
    private JTextField txtSaldouk;
    /**
     * Zero-width field placed after txtPdvDN. When validation reaches it, the list is refreshed
     * and focus moves to the first button.
     */
    private JTextField txtRadiFokusa;
    /**
     * Whether the rabat option is switched on; it decides whether the rabat row is shown and which
     * value and price formulas upis uses.
     */
    boolean opcijaFaktRabat =false;
    
    /**
     * c_korstanj holds the client-service rows that upis processes; it is refilled on every upis
     * call.
     */
    CursorTableModel c_korstanj, rs;

    private static final long serialVersionUID = 1L;

    /**
     * Adds the two report buttons, drops one inherited button, sets up an empty list model and
     * puts focus on the warehouse code.
     */
    public PrometAutomatskeFakture(Application application) {
          super(application, 390);
          // Inserted at index 0; with Opcije.izgled equal to 1 it uses themed icons, whose folder
          // comes from the background-colour option and defaults to "tema1", and otherwise a
          // text-only button.
          super.pnlButtons.add(Opcije.izgled==1 ? createButton(new IzvStampaPodatakaAction(this, "","Zaduženje zbirno",       ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_notebook_edit.png"), "Zaduženje zbirno"),       ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_notebook_edit_over.png")) : createButton(new IzvStampaPodatakaAction(this, "Zaduženje zbirno","Zaduženje zbirno")),0);
          super.pnlButtons.add(Opcije.izgled==1 ? createButton(new IzvStampaPodatakaAction(this, "","Zaduženje", ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_specifik.png"), "Zaduženje"),ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_specifik_over.png")) : createButton(new IzvStampaPodatakaAction(this, "Zaduženje","Zaduženje")),1);
          // After the two inserts at indexes 0 and 1, index 2 holds the component that was first
          // in the panel before, so that inherited button is the one removed.
          super.pnlButtons.remove(2);
          setTitle("Automatsko zaduženje");
          c_korstanj  = new CursorTableModel();
          mdlSpisak = new DBTableModel();
          // The table shows this model from the start; configureTable sets it again once columns
          // exist.
          getTable().setModel(mdlSpisak);
          SwingUtil.setFocusTo(txtSifras, true);
          opcijaFaktRabat = Opcija.ukljuceno(Opcija.FAKT_RABAT);
          pack();
    }

    /**
     * Creates the input fields in their entry order. Each field's ProveraUnosaListener lets the
     * frame run unosIspravanDo for that field.
     */
    protected void initComponents(){
        // Read here as well as in the constructor; layoutComponentsUnos tests this flag when it
        // decides whether to add the rabat row.
        opcijaFaktRabat = Opcija.ukljuceno(Opcija.FAKT_RABAT);
        //Skladiste
            txtSifras = SwingUtil.createSelectAllTextField(70, true,4);
            txtSifras.addFocusListener(new ProveraUnosaListener(this));
            txtSifras.setDocument(new NumberDocument(3));
            txtSifrasNatpis = SwingUtil.createReadOnlyTextField(340);
            // Looks up NAZIV in table SKLA by SIFRA and writes it to the read-only name field.
            // Validation depends on that text to tell whether a code exists.
            txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
            txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        //Godina
            txtGodina = SwingUtil.createSelectAllTextField(70, true,4);
            txtGodina.addFocusListener(new ProveraUnosaListener(this));
            txtGodina.setDocument(new NumberDocument(4));

        //Vrsta promjene
            txtVrprom = SwingUtil.createSelectAllTextField(70, true);
            // Only the values IF and KA are accepted here.
            txtVrprom.setDocument(new SelectOneDocument(new String[]{"IF", "KA"}, true));
            txtVrprom.addFocusListener(new ProveraUnosaListener(this));
            txtVrpromNatpis = SwingUtil.createReadOnlyTextField(340);
            txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
            txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom,application));

        //Opis
            txtOpis = SwingUtil.createSelectAllTextField(147, true);
            txtOpis.setDocument(new StringDocument(45));
            txtOpis.addFocusListener(new ProveraUnosaListener(this));
           
        //Datum zaduzenja
             txtDatumZaduzenja = SwingUtil.createSelectAllTextField(90, true);
             txtDatumZaduzenja.setDocument(new DateDocument());
             txtDatumZaduzenja.addFocusListener(new ProveraUnosaListener(this));

        //Datum valute
             txtDatumValute = SwingUtil.createSelectAllTextField(90, true);
             txtDatumValute.setDocument(new DateDocument());
             txtDatumValute.addFocusListener(new ProveraUnosaListener(this));

        //Pomocno polje za prelaz fokusa na dugmad
            txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
            txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));

        //Usluga
            txtUsluga = SwingUtil.createSelectAllTextField(70, true, 4);
            txtUsluga.setDocument(new NumberDocument(6));
            txtUsluga.addFocusListener(new ProveraUnosaListener(this));
            txtUslugaNatpis = SwingUtil.createReadOnlyTextField(300);
            txtUsluga.addFocusListener(new NazivPoKljucuListener(txtUsluga, txtUslugaNatpis, "USLUGA", "SIFRA", "NAZIV"));
            // F-key style browse for services; potvrda is an inherited member passed through to
            // the browser.
            txtUsluga.addKeyListener(KeyListeners.browseUsluga(txtUsluga, application, potvrda));

        //Pdv u ceni
            txtPdvDN   = SwingUtil.createSelectAllTextField(30, true);
            txtPdvDN.setDocument(new DaNeDocument());
            txtPdvDN.addFocusListener(new ProveraUnosaListener(this));

        //Rabatna velicina
            txtRabvel = SwingUtil.createSelectAllTextField(80, true, 4,15);
            // Number documents limited to 10 characters with 2 decimals, for the rabat percentage
            // and the balance ceiling.
            txtRabvel.setDocument(new NumberDocument(10,2));
            txtRabvel.addFocusListener(new ProveraUnosaListener(this));

        //Saldo do
            txtSaldoDo = SwingUtil.createSelectAllTextField(80, true, 4,15);
            txtSaldoDo.setDocument(new NumberDocument(10,2));
            txtSaldoDo.addFocusListener(new ProveraUnosaListener(this));

        //Obracunato
            txtObracunato = SwingUtil.createReadOnlyTextField(97);

        //Saldo za red
            txtSaldovred = SwingUtil.createReadOnlyTextField(116, 4);
            txtSaldoporez = SwingUtil.createReadOnlyTextField(116, 4);
            txtSaldouk = SwingUtil.createReadOnlyTextField(116, 4);

    }

    /**
     * Lays out one row of totals below the list: value without tax, tax and total, each in the
     * read-only fields that podesiSaldo fills.
     */
    protected void layoutComponentsSaldo(Container container) {
       JPanel pnl = createGridPane(1, 1);
        JPanel pnlRed = createFlowPane();
        pnlRed.add(SwingUtil.createJLabel("Saldo bez PDV-a:",450));
        pnlRed.add(txtSaldovred);
        pnlRed.add(SwingUtil.createJLabel("PDV:",35));
        pnlRed.add(txtSaldoporez);
        pnlRed.add(SwingUtil.createJLabel("Ukupno:",50));
        pnlRed.add(txtSaldouk);
        pnl.add(pnlRed);
        container.add(pnl);
    }

    /**
     * Lays out the input rows in order: warehouse, year, type, service, dates with description,
     * the rabat row when the option is on, and finally the tax flag with the progress field.
     */
    protected void layoutComponentsUnos(Container container) {

        JPanel pnl = createGridPane(0, 2);

        JPanel pnlRed = createFlowPane(); //Skladiste
        pnlRed.add(SwingUtil.createJLabel("Skladište:",70));
        pnlRed.add(txtSifras);
        pnlRed.add(txtSifrasNatpis);
        pnl.add(pnlRed);

        pnlRed = createFlowPane(); //Godina
        pnlRed.add(SwingUtil.createJLabel("Godina:",70));
        pnlRed.add(txtGodina);
        pnl.add(pnlRed);

        pnlRed = createFlowPane(); //Vrsta promjene
        pnlRed.add(SwingUtil.createJLabel("Vrsta prom.:",70));
        pnlRed.add(txtVrprom);
        pnlRed.add(txtVrpromNatpis);
        pnl.add(pnlRed);

        pnlRed = createFlowPane(); //Usluga
        pnlRed.add(SwingUtil.createJLabel("Usluga:",70));
        pnlRed.add(txtUsluga);
        pnlRed.add(txtUslugaNatpis);
        pnl.add(pnlRed);

        pnlRed = createFlowPane(); //Unos datuma
        pnlRed.add(SwingUtil.createJLabel("Datum:",70));
        pnlRed.add(txtDatumZaduzenja);
        pnlRed.add(SwingUtil.createJLabel("Valuta:",45));
        pnlRed.add(txtDatumValute);
        pnlRed.add(SwingUtil.createJLabel("Opis:",35));
        pnlRed.add(txtOpis);
        pnl.add(pnlRed);

        // The rabat inputs appear only with the FAKT_RABAT option. If the option is off, rabvel
        // and saldoDo stay 0 because the fields stay empty, and upis then calculates no rabat.
        if(opcijaFaktRabat){ //ako je RABAT

            pnlRed = createFlowPane(); //Rabat
            pnlRed.add(SwingUtil.createJLabel("Rabat %",70));
            pnlRed.add(txtRabvel);
            pnlRed.add(SwingUtil.createJLabel("za saldo do:",70));
            pnlRed.add(txtSaldoDo);

            pnl.add(pnlRed);

        }

        pnlRed = createFlowPane();
        // The label widths here and for "Zaduženo:" change with the rabat option, so this row is
        // laid out differently depending on whether the rabat row is shown.
        pnlRed.add(SwingUtil.createJLabel("Pdv urač. u "+Nazivi.cijenu(true),(opcijaFaktRabat?125:140))); //Pdv u ceni
        pnlRed.add(txtPdvDN);
        // The helper field sits after the tax flag, so tabbing out of txtPdvDN reaches it and
        // triggers the refresh.
        pnlRed.add(txtRadiFokusa);
        pnlRed.add(SwingUtil.createJLabel("Zaduženo:",(opcijaFaktRabat)?183:165));
        pnlRed.add(txtObracunato);
        pnl.add(pnlRed);

        container.add(pnl);

    }

    /**
     * Reloads the list of fakt rows for the current warehouse ID, year, posting date and optional
     * service, then refreshes the totals and the column setup.
     */
    public void onShow() {

        // The parameters follow the order of the placeholders: SKLAID, GODINA, DATUM, then USLUGA
        // only when a service is chosen.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(new Integer(sklaid));
        params.add(new Integer(godina));
        params.add(Util.dateToSQLDate(datzaduzenja));
        if(usluga!=0) params.add(new Integer(usluga));

        // CENA and VRED show the tax-inclusive columns for rows stored with POR_U_CENI='D', so
        // each row is shown the way its price was entered. The left join keeps rows whose client
        // is missing, with an empty KOMITENT.
        final String SQL_LIST = "SELECT FAKT.BRDOK,K.NAZIV KOMITENT,FAKT.OPIS,FAKT.KONTO, FAKT.JM,IF(FAKT.POR_U_CENI='D',FAKT.CENA_POR,FAKT.CENA)CENA,(FAKT.KOL)KOL,IF(FAKT.POR_U_CENI='D',FAKT.VRED_POR,FAKT.VRED)VRED  FROM fakt as FAKT left outer join komt AS K on FAKT.KOMTID = K.ID WHERE FAKT.SKLAID = ? AND FAKT.GODINA = ? AND FAKT.DATUM = ?"+(usluga!=0?" AND FAKT.USLUGA = ? ":"")+" ORDER BY FAKT.BRDOK,FAKT.RBR ";
        mdlSpisak.setQuery(SQL_LIST, params);

            podesiSaldo();

        configureTable();
    }

    /**
     * Sets the column widths (minimum, preferred, maximum) by column name once a query has
     * produced columns.
     */
    protected void configureTable() {

        // Before the first query the model has no columns, and the column lookups by name below
        // would find nothing.
        if(mdlSpisak.getColumnCount()==0) return;
    

        getTable().setModel(mdlSpisak);

        //Broj dokumenta
            SwingUtil.setColumn(tblSpisak, "BRDOK", 45, 55, 65);
        //Naziv komt
            SwingUtil.setColumn(tblSpisak, "KOMITENT", 180, 300, 350);
        //Opis
            SwingUtil.setColumn(tblSpisak, "OPIS", 180, 300, 350);
        // Konto
            SwingUtil.setColumn(tblSpisak, "KONTO", 60, 70, 80);
        // JM
            SwingUtil.setColumn(tblSpisak, "JM", 25, 30, 35);
        //Kolicina
            SwingUtil.setColumn(tblSpisak, "KOL", 100, 120, 200);
        //Cena
            SwingUtil.setColumn(tblSpisak, "CENA", Nazivi.CIJENA(false), 100, 120, 200);
        //Vred
            SwingUtil.setColumn(tblSpisak, "VRED", 100, 120, 200);

        super.configureTable();
    }

    /**
     * Copies the screen into the fields. Empty or non-numeric numbers become 0 and unreadable
     * dates come from Util.strToDate. por_u_ceni is true only for the exact text "D".
     */
    public void saEkrana() {
        datzaduzenja = Util.strToDate(txtDatumZaduzenja.getText().trim());
        valuta = Util.strToDate(txtDatumValute.getText().trim());
        usluga = NumberUtil.strToIntDef(txtUsluga.getText().trim(), 0);
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        rabvel = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0);
        saldoDo = NumberUtil.strToDoubleDef(txtSaldoDo.getText().trim(), 0);
        vrprom = txtVrprom.getText().trim();
        opis = txtOpis.getText().trim();
        por_u_ceni ="D".equals(txtPdvDN.getText().trim());
    }

    /**
     * Validates fields in entry order up to the given control and returns true as soon as that
     * control's position is reached. With null, every check runs. A failed check shows a message,
     * moves focus to the field at fault and returns false. Some controls also get side effects
     * when reached: year fill-in, type from the warehouse, tax flag reset, and a list refresh.
     */
    public boolean unosIspravanDo(Component control) {

        // The warehouse code is first in order, so nothing before it needs checking.
        if(control == txtSifras) return true;
        
        saEkrana();

        // The name field stays empty when NazivPoKljucuListener found no warehouse, so a non-zero
        // code with no name is unknown.
        if(sifras!=0 && txtSifrasNatpis.getText().length()==0){
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
           
        }

        if(sifras!=0){

            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            boolean result = !rs.isEmpty();
            String oznaka = result ? rs.getStringAtCol("OZNAKA") : "";
            sklaid = result ? rs.getIntAtCol("ID") : 0;
            
            // Warehouses marked "C" are rejected unless the user's ovlascenje equals 4. The empty
            // branch means the code was accepted.
            if(!oznaka.equalsIgnoreCase("C") ||  (Procedure.ovlascenje==4))
            {}
            else{
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }
        }

        // When the year field is reached, it is filled with the company year, replacing whatever
        // was typed.
        if(control == txtGodina) {
            txtGodina.setText(Procedure.godina_preduzeca+"");
            return true;
        }
            
        // Reached only for controls after the year, so from here on a year is required.
        if(godina==0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite godinu.");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        }

        // When the type field is reached, the warehouse is read again and the type is set from its
        // OZNAKA: "A" gives KA and anything else gives IF. A code with no warehouse row, or one
        // marked "C" when ovlascenje is not 4, sends focus back to the warehouse code.
        if (control == txtVrprom) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            boolean result = !rs.isEmpty();
            String oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
            // sklaid is assigned here and in the warehouse check above whenever a warehouse code is
            // entered, so later queries, deletes and inserts use the current warehouse.
            sklaid = result ? rs.getIntAtCol("ID") : 0;
            // The outer if has no braces, so it covers only the inner if. A missing warehouse row
            // falls through to the error below.
            if(result) 
                if((Procedure.ovlascenje==4) || !oznaka.equalsIgnoreCase("C") )
                {
                    txtVrprom.setText(oznaka.equalsIgnoreCase("A") ? "KA" : "IF");
                    return true;
                }                
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        if(vrprom.length() == 0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " + Nazivi.promjene(false) + ".");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;       
        }
        // An empty type name means the lookup found no type for the entered code.
        if(txtVrpromNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + " IF,KA !");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }

        if (control == txtUsluga) {
            return true;
        }

        // A service is optional (0 means all), but a non-zero code must have a name.
        if (usluga != 0 && txtUslugaNatpis.getText().length()==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru usluge!");
            SwingUtil.setFocusTo(txtUsluga, true);
            return false;
        }

        if (control == txtDatumZaduzenja) {
            return true;
        }

        // The posting date must parse and must not be earlier than the fixed cutoff date in this
        // check.
        if (datzaduzenja == null || datzaduzenja.before(Util.strToDate("15.05.2008"))) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum zaduženja.");
            SwingUtil.setFocusTo(txtDatumZaduzenja, true);
            return false;
        }

        if (control == txtDatumValute) {
            return true;
        }

        // The due date gets the same parse and cutoff check as the posting date.
        if (valuta == null || valuta.before(Util.strToDate("15.05.2008"))) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum valute.");
            SwingUtil.setFocusTo(txtDatumValute, true);
            return false;
        }

        if (control == txtOpis) {
            return true;
        }

        if (control == txtRabvel) {
            return true;
        }

        if (control == txtSaldoDo) {
            return true;
        }

        // Reaching the tax flag resets it to "N", so tax-inclusive prices have to be chosen again
        // each time.
        if (control == txtPdvDN) {
            txtPdvDN.setText("N");
            return true;
        }

        // Reaching the helper field means every input before it passed. The list is reloaded for
        // the new keys and focus moves to the first button in the panel.
        if (control == txtRadiFokusa) {
            onShow();
            SwingUtil.setFocusTo((Component) super.pnlButtons.getComponent(0), true);
            return true;
        }

        return true;
    }

    /**
     * Validates up to the control and then opens the StampaRacuna screen for the current warehouse
     * code.
     */
    public void printPressed(Component aControl) {
        boolean st = true;
        if(!unosIspravanDo(aControl)) return;

            if(st){
                StampaRacuna form = new StampaRacuna(this.application, sifras);
                application.showFrame(form);
                return;
            }
            

        // The dialog path below offers a single or grouped printout. For the grouped one, the
        // ObracunZaduzenja report gets the posting date, plus the service when one is set,
        // together with the company details map.
        String izbor = " ";
        String report = " ";

        IzborDialog id = new IzborDialog(application.getMainFrame(), "Štampa zaduženja - pojedinačno", "Štampa zaduženja - grupno");
        if (id.execute()) {
            izbor = id.izabranaOpcija();

            // Company details, passed to the report as named parameters.
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
            paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
            paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
            paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
            paramsMap.put("zirorackm_preduzeca", Procedure.zirorackm_preduzeca);
            paramsMap.put("ziroracdm_preduzeca", Procedure.ziroracdm_preduzeca);
            paramsMap.put("zirorac3_preduzeca", Procedure.zirorac3_preduzeca);
            paramsMap.put("zirorac4_preduzeca", Procedure.zirorac4_preduzeca);
            paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
            paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
            paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
            paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
            paramsMap.put("opis2_preduzeca", Procedure.opis2_preduzeca);


            ArrayList<Object> params = new ArrayList<Object>();
            if (izbor.equalsIgnoreCase("Štampa zaduženja - grupno")) {
                report = "ObracunZaduzenja";
                params.add(Util.dateToSQLDate(datzaduzenja));
                if (usluga != 0) {
                    params.add(Integer.valueOf(usluga));
                }
                // Cancelling the print dialog ends the call without running the report; otherwise
                // its title becomes izv_naslov.
                StampaDialog sd = new StampaDialog(application.getMainFrame(), report,izbor);
                if (!sd.execute()) {
                    return;
                }
                paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

            final String SQL_LIST = "SELECT FAKT.BRDOK,K.NAZIV KOMITENT,FAKT.OPIS,FAKT.KONTO, FAKT.JM,IF(FAKT.POR_U_CENI='D',FAKT.CENA_POR,FAKT.CENA)CENA,(FAKT.KOL)KOL,IF(FAKT.POR_U_CENI='D',FAKT.VRED_POR,FAKT.VRED)VRED  FROM fakt as FAKT left outer join komt AS K on FAKT.KOMTID = K.ID WHERE FAKT.SKLAID = ? AND FAKT.GODINA = ? AND FAKT.DATUM = ?"+(usluga!=0?" AND FAKT.USLUGA = ? ":"")+" ORDER BY FAKT.BRDOK,FAKT.RBR ";
            new PokreniReport(report, SQL_LIST, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
            SwingUtil.setFocusTo(txtDatumZaduzenja, true);

            }
        }
    }

    /**
     * No item or second-tab reading or display is needed on this screen: these hooks only report
     * success or do nothing.
     */
    public boolean citanjeStavke() {
        return true;
    }
    
	public boolean citanjeTab2() {
		return true;
	}
	
	protected JPanel createContent() {
		return super.createContent();
	}

    public void naEkranStavku() {
    }
    
	public void naEkranTab2() {
	}

    /**
     * Deletes every fakt row for the current warehouse ID, year, posting date and, when set,
     * service, which are the same keys that onShow lists.
     */
    public boolean brisanje() {

        dodajUslov("SKLAID", sklaid);
        dodajUslov("GODINA", godina);
        dodajUslov("DATUM", Util.dateToSQLDate(datzaduzenja));
        if(usluga!=0) dodajUslov("USLUGA", usluga);

        Boolean result = deleteTab("fakt");
        return result;
            
    }

    /**
     * Returns false without reading anything; the rows are loaded by onShow instead.
     */
    public boolean citanje() {
        return false;
    }
    
    public void naEkran() {
    }

    /**
     * Regenerates the posting: it validates every field, asks for confirmation if rows already
     * exist, and deletes those rows. It then writes one fakt row per client-service link of the
     * warehouse, optionally limited to one service, numbering documents and computing rabat, tax
     * and values for each row. Returns false only on failed validation or a declined confirmation.
     */
    public boolean upis() {
        saEkrana();
            // Passing null runs every check in unosIspravanDo, including the dates.
            if (!unosIspravanDo(null)){
                return false;
            }

            //Ako je zaduzenje vec ranije uradjeno, da li se zeli ponoviti?
            if(mdlSpisak.getRowCount()!=0) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite ponoviti zaduženje?");
                if(!potvrda){
                    SwingUtil.setFocusTo(txtDatumZaduzenja, true);
                    return false;
                }
            }

            //Brisanje ranijeg zaduzenja za isti datum
            dodajUslov("SKLAID", sklaid);
            dodajUslov("GODINA", godina);
            dodajUslov("DATUM", Util.dateToSQLDate(datzaduzenja));
            if(usluga!=0) dodajUslov("USLUGA", usluga);

            // Existing rows for the same keys are removed first, so a repeated run replaces the
            // posting instead of doubling it.
            deleteTab("fakt");

            // With the fiscal cash register option, prices are rounded to 2 decimals instead of 3
            // in the non-rabat branch. That applies only when the warehouse OZNAKA is F, O, P or
            // empty.
            boolean opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);

            if(opcKasaFiskal){
                dodajUslov("ID",sklaid);
                CursorTableModel rs = readTab("skla");
                boolean result = !rs.isEmpty();
                String sklaOznaka = result ? rs.getStringAtCol("OZNAKA") : "";

                if(sklaOznaka.equalsIgnoreCase("F") || sklaOznaka.equalsIgnoreCase("") || sklaOznaka.equalsIgnoreCase("O") || sklaOznaka.equalsIgnoreCase("P"))
                {}
                else opcKasaFiskal=false;
            }
            
            int brdok = 0;

            dodajUslov("SKLAID",sklaid);
            dodajUslov("GODINA",godina);

            // New document numbers continue after the highest BRDOK for this warehouse and year.
            // For example, a maximum of 41 makes the first document 42.
            CursorTableModel c_maxbrdok = findCol("fakt", "MAX(BRDOK) AS BRDOK");
            boolean result = !c_maxbrdok.isEmpty();
            brdok = result ? c_maxbrdok.getIntAtCol("BRDOK")+1 : 1;

            // The parameter order must match the placeholders: the company code for N.SIFRA in the
            // balance subquery, then the warehouse ID for KU.SKLAID, then the optional service.
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(Integer.valueOf(Procedure.sifra_preduzeca));
            params.add(Integer.valueOf(sklaid));
            if (usluga != 0) {
                params.add(Integer.valueOf(usluga));
            }

            // SALDO is the client's debit minus credit in nal, limited to accounts linked to this
            // warehouse in veza1 with KOMT='D'. AUTORABAT is selected only when the rabat option
            // is on. Sorting by place, address, client code and link order puts the rows in
            // delivery order.
            final String sql_korstanj = "SELECT  U.NAZIV OPIS,U.SIFRA USLUGA,  K.ID KOMTID,KO.KONTO,K.ULICAID,U.JM,KU.KOL,  U.CENA CENA,U.POREZID,PO.PROCENAT,KU.OPIS UGOVOR,(SELECT ((SUM(DUGUJE-POTRAZ)))  FROM nal AS N  WHERE N.SIFRA = ? AND N.KOMTID= KU.KOMTID  AND N.KONTID IN(SELECT DISTINCT KONTOID FROM veza1 V1 WHERE V1.SKLAID=KU.SKLAID AND V1.KOMT='D')  GROUP BY N.KOMTID)SALDO"+(opcijaFaktRabat?", U.AUTORABAT":"")
                                            + " FROM komtusluga AS KU "

                                            + " LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID"

                                            + " LEFT OUTER JOIN usluga AS U ON KU.USLUGA=U.SIFRA"

                                            + " LEFT OUTER JOIN porez AS PO ON U.POREZID=PO.ID"

                                            + " LEFT OUTER JOIN kont AS KO ON U.KONTID=KO.ID"

                                            + " WHERE KU.SKLAID=? "

                                            + (usluga != 0 ? " and KU.USLUGA=? " : "")

                                            +" ORDER BY K.MESTO,0+K.ADRESA,K.ADRESA,K.SIFRA,KU.RBR" ;
            c_korstanj = DataCollector.vratiKursorZa(sql_korstanj, params);

            // par_komt tracks the client of the current document in grouped mode, and par_rbr is
            // the item number within the document.
            int par_komt = 0;

            int par_rbr = 1;

            int brkol = c_korstanj.getRowCount();

            for(int i=0;i<c_korstanj.getRowCount();i++)
            {
                // Progress in whole percent by integer division: the first of 3 rows shows 33 %,
                // the third shows 100 %.
                txtObracunato.setText(((i+1)*100/brkol)+" %");
                // Grouped mode: a change of KOMTID opens the next document number, except on the
                // first row, which keeps the starting number. For clients 5, 5, 8 starting at 42,
                // the rows go to 42/1, 42/2 and 43/1. This relies on the sort order keeping each
                // client's rows together.
                if(zaduzenjesvi){

                    if(par_komt != c_korstanj.getIntAtCol(i,"KOMTID"))
                    {
                        if(i>0) brdok++;
                        par_rbr=1;
                        par_komt = c_korstanj.getIntAtCol(i,"KOMTID") ;
                        SystemOut.println("brdok---"+brdok);
                        SystemOut.println("par_rbr---"+par_rbr);
                    }
                    else par_rbr++;
                }
                else
                if(c_korstanj.getDoubleAtCol(i,"CENA")!=0 && c_korstanj.getDoubleAtCol(i,"KOL")!=0)
                {
                    if(i>0) brdok++;
                    par_rbr=1;
                }
                else par_rbr++;


                dodajUslov("SKLAID",sklaid);
                dodajUslov("GODINA",godina);
                dodajUslov("BRDOK",brdok);
                dodajUslov("RBR",par_rbr);

                // Each row is built from the cursor row i. The key columns above and these values
                // are set again for every insert.
                dodajUpis("KOMTID", c_korstanj.getIntAtCol(i,"KOMTID"));
                dodajUpis("DATUM", datzaduzenja);
                dodajUpis("VALUTA", valuta);
                // Date.getMonth is zero-based and getYear counts from 1900, hence the +1 and the
                // 1900+. For month index 2 the text becomes "01.03." and then the year, which is
                // the first day of the posting month.
                dodajUpis("DATISP_OD", Util.strToDate("01."+TextUtil.padLeft(""+(datzaduzenja.getMonth()+1),2,"0")+"."+(1900+datzaduzenja.getYear())));
                // The end of the service period has the same month and year, with the day number
                // that Procedure.SetBrojDana returns for the posting date.
                dodajUpis("DATISP_DO", Util.strToDate(Procedure.SetBrojDana(datzaduzenja)+"."+TextUtil.padLeft(""+(datzaduzenja.getMonth()+1),2,"0")+"."+(1900+datzaduzenja.getYear())));

                //Stavka bez cijene ili kolicine se upisuje bez sifre usluge
                dodajUpis("USLUGA", (c_korstanj.getDoubleAtCol(i,"CENA")!=0 && c_korstanj.getDoubleAtCol(i,"KOL")!=0 ) ? c_korstanj.getIntAtCol(i,"USLUGA") : 0  );

                // The description is the service name, then the screen description only on priced
                // rows, then " - Po Ugovoru br: " and the contract text when the link has one.
                dodajUpis("OPIS", c_korstanj.getStringAtCol(i,"OPIS")+" " +((c_korstanj.getDoubleAtCol(i,"CENA")!=0 && c_korstanj.getDoubleAtCol(i,"KOL")!=0 ) ? opis : "")+ (c_korstanj.getStringAtCol(i,"UGOVOR").length()>0 ? (" - Po Ugovoru br: "+c_korstanj.getStringAtCol(i,"UGOVOR")): ""));
                dodajUpis("KONTO", c_korstanj.getIntAtCol(i,"KONTO"));
                dodajUpis("JM", c_korstanj.getStringAtCol(i,"JM"));
                dodajUpis("KOL", c_korstanj.getDoubleAtCol(i,"KOL"));
                dodajUpis("POREZID", c_korstanj.getIntAtCol(i,"POREZID"));
                dodajUpis("RABVEL", rabvel);
                // Value is quantity times price rounded to 2 decimals, e.g. 2 × 11.70 = 23.40.
                double vred = NumberUtil.round(c_korstanj.getDoubleAtCol(i,"KOL")*c_korstanj.getDoubleAtCol(i,"CENA"), 2);
                // Rabat applies only when a percentage is set, the service has AUTORABAT, and the
                // client's SALDO does not exceed saldoDo. For example, 10 % of 23.40 gives 2.34.
                double iznosrab = (rabvel!=0 && c_korstanj.getBoolEunAtCol(i,"AUTORABAT") && c_korstanj.getDoubleAtCol(i,"SALDO")<=saldoDo) ? NumberUtil.round(vred*rabvel/100, 2) : 0;
                SystemOut.println("rabvel----"+rabvel);
                SystemOut.println("saldoDo----"+saldoDo);
                SystemOut.println("SALDO----"+c_korstanj.getDoubleAtCol(i,"SALDO"));
                // Tax is taken on the value after rabat. Tax-inclusive prices extract it: with 17
                // %, 21.06 × 17 / 117 = 3.06, or 23.40 × 17 / 117 = 3.40 without rabat. Otherwise
                // it is added on top: 20.00 × 17 / 100 = 3.40.
                double iznospor = por_u_ceni ? NumberUtil.round((vred-iznosrab)*c_korstanj.getDoubleAtCol(i,"PROCENAT")/(100+c_korstanj.getDoubleAtCol(i,"PROCENAT")), 2) : NumberUtil.round((vred-iznosrab)*c_korstanj.getDoubleAtCol(i,"PROCENAT")/100, 2);
                dodajUpis("IZNOSPOR", iznospor);
                dodajUpis("POR_U_CENI", por_u_ceni ? "D" : "N");
                // Rabat branch, tax included: from 23.40 with 2.34 rabat and 3.06 tax, VRED =
                // 18.00, VRED_POR = 21.06, CENA_POR is the entered price, and CENA is vred over
                // quantity before rabat.
                if (opcijaFaktRabat) {
                    if (por_u_ceni) {
                        dodajUpis("VRED", vred - iznosrab - iznospor);
                        dodajUpis("CENA", c_korstanj.getDoubleAtCol(i,"KOL") != 0 ? vred / c_korstanj.getDoubleAtCol(i,"KOL") : 0);
                        dodajUpis("CENA_POR", c_korstanj.getDoubleAtCol(i,"CENA"));
                        dodajUpis("VRED_POR", vred-iznosrab);
                        dodajUpis("IZNOSRAB",iznosrab);
                    } else {
                        dodajUpis("VRED",vred-iznosrab);
                        dodajUpis("CENA", c_korstanj.getDoubleAtCol(i,"CENA"));
                        dodajUpis("CENA_POR", c_korstanj.getDoubleAtCol(i,"KOL") != 0 ? NumberUtil.round((vred+iznospor)/c_korstanj.getDoubleAtCol(i,"KOL"), 3) : 0 );
                        dodajUpis("VRED_POR", NumberUtil.round((vred-iznosrab+iznospor), 2));
                        dodajUpis("IZNOSRAB",iznosrab);
                    }
                } else {
                    // No rabat, tax included: from 23.40 with 3.40 tax, VRED = 20.00 and VRED_POR
                    // = 23.40, with CENA rounded to 2 or 3 decimals depending on the fiscal
                    // setting.
                    if (por_u_ceni) {
                        dodajUpis("VRED", NumberUtil.round(vred-iznospor, 2));
                        dodajUpis("CENA", c_korstanj.getDoubleAtCol(i,"KOL") != 0 ? NumberUtil.round(vred/c_korstanj.getDoubleAtCol(i,"KOL"), opcKasaFiskal ? 2: 3) : 0 );
                        dodajUpis("CENA_POR", c_korstanj.getDoubleAtCol(i,"CENA"));
                        dodajUpis("VRED_POR", vred);
                    } else {
                        dodajUpis("VRED", vred);
                        dodajUpis("CENA", c_korstanj.getDoubleAtCol(i,"CENA"));
                        dodajUpis("CENA_POR", c_korstanj.getDoubleAtCol(i,"KOL") != 0 ? NumberUtil.round((vred+iznospor)/c_korstanj.getDoubleAtCol(i,"KOL"), opcKasaFiskal ? 2 : 3) : 0 );
                        dodajUpis("VRED_POR", NumberUtil.round(vred+iznospor, 2));
                    }
                }


                result = insertTab("fakt");


            }
       

        return true;
    }

    /**
     * After a run, it reloads the list and totals, clears the found-record flag and returns focus
     * to the posting date.
     */
    public void posleUspeleAkcije() {
        onShow();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtDatumZaduzenja, true);
    }
    
    /**
     * Validates up to the control and asks for confirmation before handing the delete to the base
     * frame; focus then returns to the posting date.
     */
    public void deletePressed(Component control) {
        saEkrana();
        if (!unosIspravanDo(control)){
            return;
        }

        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Zaduženje");
        if(!potvrda) return;

        super.deletePressed(control);
        SwingUtil.setFocusTo(txtDatumZaduzenja, true);
        
    }

    /**
     * Sets the numbering mode from the report name: only "Zaduženje zbirno" gives one document per
     * client. It then regenerates the rows, refreshes the screen, and finally hands over to the
     * base print handling.
     */
    public void printPressed(Component control, String name, String report) {
        zaduzenjesvi=(report.equalsIgnoreCase("Zaduženje zbirno"));
        upis();
        posleUspeleAkcije();
        super.printPressed(control, name, report);
    }

    /**
     * Totals the listed rows with the same keys as onShow: the sums of VRED and IZNOSPOR and their
     * combined sum. When the query returns no row, all three fields show 0.
     */
    public void podesiSaldo() {

            ArrayList<Object> paramssaldo = new ArrayList<Object>();
                paramssaldo.add(new Integer(sklaid));
                paramssaldo.add(new Integer(godina));
                paramssaldo.add(Util.dateToSQLDate(datzaduzenja));
                if(usluga!=0) paramssaldo.add(new Integer(usluga));

            final String SQL_SALDO = "select  SUM(FAKT.VRED) as SALDOVRED, SUM(FAKT.IZNOSPOR) as SALDOPOREZ,SUM(FAKT.VRED+FAKT.IZNOSPOR) as SALDOUK  FROM fakt as FAKT  WHERE FAKT.SKLAID = ? AND FAKT.GODINA = ? AND FAKT.DATUM = ? "+(usluga!=0?"AND FAKT.USLUGA = ?  ":"")+" ORDER BY FAKT.BRDOK,FAKT.RBR ";
            CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO, paramssaldo);

            Boolean result = !rs.isEmpty();
            txtSaldovred.setText(""+(result ? rs.getDoubleAtCol("SALDOVRED") : 0));
            txtSaldoporez.setText(""+(result ? rs.getDoubleAtCol("SALDOPOREZ") : 0));
            txtSaldouk.setText(""+(result ? rs.getDoubleAtCol("SALDOUK") : 0));
       
    super.podesiSaldo();
    }
    
}
