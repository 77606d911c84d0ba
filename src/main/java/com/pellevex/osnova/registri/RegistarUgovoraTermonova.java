/*
 * Maintains heating contracts (KOMT_UGOVOR rows) for one client, keyed by the client's internal ID
 * and a contract code, with a list of that client's contracts beside the form. saEkrana copies the
 * screen fields into the private fields and turns the typed client and street codes into the IDs
 * the tables use. unosIspravanDo uses those fields to check the form in screen order, up to the
 * control being left. citanje loads a record into the same fields and naEkran shows it, while upis
 * and brisanje write or remove it. onShow rebinds the list to the current komtid and is re-run
 * from several of these methods, so the list follows whichever client was last resolved.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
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

public class RegistarUgovoraTermonova extends RegistarFrame {    
    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * Evaluated once, when the class is loaded, so the client filter gets the SIFRAP column only
     * if Opcije.komtpred was already set at that time.
     */
    public static final String opcK = Opcije.komtpred ? " where SIFRAP=? and SIFRAK=?" : " where SIFRAK=?";
    /**
     * The single ? is bound to komtid in onShow; column 0 is Sifra, which onItemSelect reads back
     * into txtSifra.
     */
    public static final String SQL_LIST = "select KOMT_UGOVOR.SIFRA as 'Sifra',KOMT_UGOVOR.NAZIV as 'Naziv',KOMT_UGOVOR.DATUM_OD AS 'Datum',KOMT_UGOVOR.POVRSINA AS 'Povrsina',KOMT_UGOVOR.PLACANJE AS 'Placanje',KOMT_UGOVOR.AKTIVAN AS 'AK' FROM komt_ugovor as KOMT_UGOVOR WHERE KOMT_UGOVOR.KOMTID=? order by SIFRA";
    
    /**
     * Internal ID of the client row, not the code shown in txtSifrak; it is the key for the list
     * query and for every contract read, write and delete.
     */
    private int komtid = 0;
    private int sifrak = 0;
    private int sifra = 0;
    private String naziv = "";
    private int mesto = 0;
    /**
     * The contract row stores the street ID, while the screen shows the street code (ulica);
     * saEkrana and unosIspravanDo derive the ID from mesto plus code, and citanje maps the ID back
     * to the code.
     */
    private int ulicaid = 0;
    private int ulica = 0;
    private String kucnibr = "";
    private int podstanica = 0;
    private int placanje = 0;
    private double povrsina = 0d;
    /**
     * Must be "D" or "N", in either case, before unosIspravanDo passes the form; it is "D" when no
     * record was found.
     */
    private String aktivan = "";  
    private String opis1 = "";
    private String opis2 = "";
    /**
     * Null when citanje finds no record; upis stores a fixed fallback date in place of null, for
     * datum_do as well.
     */
    private Date datum_od = null;
    private Date datum_do = null;
    
    private JTextField txtSifrak;
    private JTextField txtKomtNatpis;
    private JTextField txtSifra;
    private JTextField txtNatpis;
    private JTextField txtNaziv;
    private JTextField txtMesto;
    private JTextField txtMestoNatpis;
    private JTextField txtUlica;
    private JTextField txtUlicaNatpis;
    private JTextField txtDatum_od;
    private JTextField txtDatum_do;
    private JTextField txtKucniBr;
    private JTextField txtPodstanica;
    private JTextField txtPodstanicaNatpis;
    private JTextField txtPlacanje;
    private JTextField txtPlacanjeNatpis;
    private JTextField txtPovrsina;
    private JTextField txtAktivan;
    private JTextField txtOpis1;
    private JTextField txtOpis2;
    
    private DBTableModel mdlSpisak;
    
    /**
     * The list model is created empty and set on the table here; it gets its query only when
     * onShow runs.
     */
    public RegistarUgovoraTermonova(Application app) {
        super(app);
        setTitle("Registar ugovora za grejanje");
        
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        pack();
    }

    /**
     * Most code fields take digits only through NumberDocument, and most fields check input on
     * focus loss through ProveraUnosaListener. The client, place, payment and substation codes
     * each get a NazivPoKljucuListener that fills a read-only name field from the named table, key
     * and name columns.
     */
    protected void initComponents() {   
        txtSifrak = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtKomtNatpis = SwingUtil.createReadOnlyTextField(320);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,txtKomtNatpis,"KOMT","SIFRA","NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        txtSifra = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
        txtSifra.addFocusListener(new ProveraUnosaListener(this));
        txtSifra.setDocument(new NumberDocument(6));
        txtNatpis = SwingUtil.createReadOnlyTextField(320);
        txtNaziv = SwingUtil.createSelectAllTextField(180, true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(80));
        // On the contract name field, a second focus listener works with the typed client and
        // contract codes; onItemSelect fires it directly when a list row is picked outside edit
        // mode.
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
        txtPovrsina = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtPovrsina.addFocusListener(new ProveraUnosaListener(this));
        txtPovrsina.setDocument(new NumberDocument(10,2));
        txtDatum_od = SwingUtil.createSelectAllTextField(80, true);
        txtDatum_od.setDocument(new DateDocument());
        txtDatum_od.addFocusListener(new ProveraUnosaListener(this));
        txtMesto = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
        txtMesto.addFocusListener(new ProveraUnosaListener(this));
        txtMesto.setDocument(new NumberDocument(6));
        txtMestoNatpis = SwingUtil.createReadOnlyTextField(320);
        txtMesto.addFocusListener(new NazivPoKljucuListener(txtMesto,txtMestoNatpis,"MESTO","SIFRA","NAZIV"));
        txtMesto.addKeyListener(KeyListeners.browseMesto(txtMesto, application));
        // Unlike the other code fields, the street field has no NazivPoKljucuListener; its name
        // field is filled by the MESTO plus SIFRA lookup in unosIspravanDo and citanje.
        txtUlica = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
        txtUlica.addFocusListener(new ProveraUnosaListener(this));
        txtUlica.setDocument(new NumberDocument(6));
        txtUlicaNatpis = SwingUtil.createReadOnlyTextField(200);        
        // The browse starts with place 1; unosIspravanDo rebinds it to the entered place when the
        // street field is checked.
        txtUlica.addKeyListener(KeyListeners.browseUlicaNaziv(txtUlica, application, 1));
        txtKucniBr = SwingUtil.createSelectAllTextField(60, true);
        txtKucniBr.addFocusListener(new ProveraUnosaListener(this));
        txtKucniBr.setDocument(new StringDocument(10));
        txtPodstanica = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
        txtPodstanica.setDocument(new NumberDocument(6));
        txtPodstanicaNatpis = SwingUtil.createReadOnlyTextField(200);
        txtPodstanica.addFocusListener(new NazivPoKljucuListener(txtPodstanica,txtPodstanicaNatpis,"podkategorija","SIFRA","NAZIV"));
        txtPodstanica.addKeyListener(KeyListeners.browsePodkategorija(txtPodstanica, application));
        txtPlacanje = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
        txtPlacanje.setDocument(new NumberDocument(6));
        txtPlacanjeNatpis = SwingUtil.createReadOnlyTextField(320);
        txtPlacanje.addFocusListener(new NazivPoKljucuListener(txtPlacanje,txtPlacanjeNatpis,"placanje","SIFRA","NAZIV"));
        txtPlacanje.addKeyListener(KeyListeners.browsePlacanje(txtPlacanje, application));
        txtOpis1 = SwingUtil.createSelectAllTextField(380, true);
        txtOpis1.addFocusListener(new ProveraUnosaListener(this));
        txtOpis1.setDocument(new StringDocument(150));
        txtOpis2 = SwingUtil.createSelectAllTextField(380, true);
        txtOpis2.addFocusListener(new ProveraUnosaListener(this));
        txtOpis2.setDocument(new StringDocument(150));
        txtAktivan = SwingUtil.createSelectAllTextField(30, true);
        txtAktivan.addFocusListener(new ProveraUnosaListener(this));
        txtAktivan.setDocument(new StringDocument(1));
        txtDatum_do = SwingUtil.createSelectAllTextField(74, true);
        txtDatum_do.setDocument(new DateDocument());
        txtDatum_do.addFocusListener(new ProveraUnosaListener(this));
        
        // Tabbing out of the last field moves to the first button instead of wrapping back to the
        // form.
        txtDatum_do.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    protected void layoutComponents(Container container) {  
       // Ten rows, one per flow panel, each starting with a label 70 wide so the input fields line
       // up in one column.
       JPanel centralna = createGridPane(10, 1);       
       JPanel red = createFlowPane();
       red.add(SwingUtil.createJLabel("Komitent: ",70));
       red.add(txtSifrak);
       red.add(txtKomtNatpis);
       centralna.add(red);
       red = createFlowPane();
       red.add(SwingUtil.createJLabel("Šifra: ",70));
       red.add(txtSifra);
       red.add(txtNatpis);
       centralna.add(red);
       red = createFlowPane();
       red.add(SwingUtil.createJLabel("Ugovor: ",70));
       red.add(txtNaziv);
       red.add(SwingUtil.createJLabel("Datum: ",55));
       red.add(txtDatum_od);
       centralna.add(red);
       red = createFlowPane();
       red.add(SwingUtil.createJLabel(Nazivi.Mjesto(false)+" ",70));
       red.add(txtMesto);
       red.add(txtMestoNatpis);
       centralna.add(red);
       red = createFlowPane();
       red.add(SwingUtil.createJLabel("Ulica: ",70));
       red.add(txtUlica);
       red.add(txtUlicaNatpis);
       red.add(SwingUtil.createJLabel("Broj: ",59));
       red.add(txtKucniBr);
       centralna.add(red);
       red = createFlowPane();
       red.add(SwingUtil.createJLabel("Plaćanje: ",70));
       red.add(txtPlacanje);
       red.add(txtPlacanjeNatpis);
       centralna.add(red);
       red = createFlowPane();
       red.add(SwingUtil.createJLabel("Podstanica: ",70));
       red.add(txtPodstanica);
       red.add(txtPodstanicaNatpis);
       red.add(SwingUtil.createJLabel("Povrsina: ",59));
       red.add(txtPovrsina);
       centralna.add(red);
       red = createFlowPane();
       red.add(SwingUtil.createJLabel("Opis: ",70));
       red.add(txtOpis1);
       centralna.add(red);
       red= createFlowPane();
       red.add(SwingUtil.createJLabel("  ",70));
       red.add(txtOpis2);
       centralna.add(red);
       red = createFlowPane();
       red.add(SwingUtil.createJLabel("Aktivan: ",70));
       red.add(txtAktivan);
       red.add(SwingUtil.createJLabel("Datum do: ",75));
       red.add(txtDatum_do);
       centralna.add(red); 
       container.add(centralna);
    }
    
    @Override
    public void onShow() {
        ArrayList<Object> params = new ArrayList<>();                
        params.add(new Integer(komtid));
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }
    
    @Override
    protected void configureTable() {
        // Skips column sizing while the model has no columns, that is, before any query has
        // produced a result.
        if(mdlSpisak.getColumnCount()==0) return;
        tblSpisak.setModel(mdlSpisak);  
        SwingUtil.setColumn(tblSpisak,"Naziv",100, 400, 600);                
        SwingUtil.setColumn(tblSpisak,"Sifra",20, 30, 80);                
        super.configureTable();
    }
        
    public void saEkrana() {
        // Every numeric field falls back to 0 on empty or non-numeric text, so later checks only
        // need to test for 0.
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
        naziv = txtNaziv.getText().trim();
        mesto = NumberUtil.strToIntDef(txtMesto.getText().trim(), 0);
        ulica = NumberUtil.strToIntDef(txtUlica.getText().trim(), 0);
        opis1 = txtOpis1.getText().trim();
        opis2 = txtOpis2.getText().trim();        
        aktivan = txtAktivan.getText().trim();
        placanje = NumberUtil.strToIntDef(txtPlacanje.getText().trim(), 0);
        podstanica = NumberUtil.strToIntDef(txtPodstanica.getText().trim(), 0);
        povrsina = NumberUtil.strToDoubleDef(txtPovrsina.getText().trim(), 0d);
        kucnibr = txtKucniBr.getText().trim();
        datum_od = Util.strToDate(txtDatum_od.getText().trim());
        datum_do = Util.strToDate(txtDatum_do.getText().trim());
        // The client code is looked up with the company code as well when Opcije.komtpred is on,
        // matching the condition built in unosIspravanDo. Example: txtSifrak "12" gives sifrak 12;
        // the komt row with SIFRA 12 might have ID 345, so komtid becomes 345. With no match,
        // komtid becomes 0.
        if(Opcije.komtpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);               
        dodajUslov("SIFRA",sifrak);
        CursorTableModel rs = readTab("komt");
        komtid = !rs.isEmpty()? rs.getIntAtCol("ID") : 0;
        // A street code is looked up together with its place. Example: mesto 3 and ulica 7 select
        // the street row with MESTO=3 and SIFRA=7, and its ID goes into ulicaid.
        dodajUslov("MESTO",mesto);
        dodajUslov("SIFRA",ulica);
        rs = readTab("ulica");
        ulicaid = !rs.isEmpty()? rs.getIntAtCol("ID") : 0;

        // Reloads the list for the komtid just resolved. Because unosIspravanDo and citanje both
        // start with saEkrana, each check or read runs these lookups and the list query again.
        onShow();
    }
    
    public void naEkran() {        
        // Recomputes the shown client code from komtid; when komtid is 0, txtSifrak keeps whatever
        // text it has.
        if(komtid!=0) {
            dodajUslov("ID",komtid);
            CursorTableModel rs = readTab("komt");
            sifrak = (!rs.isEmpty()?rs.getIntAtCol("SIFRA"):0);
            txtSifrak.setText(String.valueOf(sifrak));
        }
        // When no record is found, every field gets its empty default ("D" for aktivan, "0" for
        // codes), but the contract code in txtSifra is left as typed.
        txtNaziv.setText((slogPronadjen?naziv:""));
        // The dates are shown from the fields whether or not a record was found, since citanje has
        // already set them to null on a miss.
        txtDatum_od.setText(String.valueOf(Util.formatDate(datum_od)));
        txtMesto.setText((slogPronadjen?mesto+"":"0"));
        txtUlica.setText((slogPronadjen?ulica+"":"0"));
        txtKucniBr.setText((slogPronadjen?kucnibr:""));
        txtPlacanje.setText((slogPronadjen?placanje+"":"0"));
        txtPodstanica.setText((slogPronadjen?podstanica+"":"0"));
        txtPovrsina.setText((slogPronadjen?povrsina+"":"0.0"));
        txtAktivan.setText((slogPronadjen?aktivan:"D"));
        txtDatum_do.setText(String.valueOf(Util.formatDate(datum_do)));
        txtOpis1.setText((slogPronadjen?opis1:""));
        txtOpis2.setText((slogPronadjen?opis2:""));
        txtNaziv.selectAll();     
        // Refreshes the name fields of the four codes that have a NazivPoKljucuListener; the
        // street name field was already set by citanje.
        NazivPoKljucuListener.odreagujZa(txtSifrak);
        NazivPoKljucuListener.odreagujZa(txtMesto);
        NazivPoKljucuListener.odreagujZa(txtPlacanje);
        NazivPoKljucuListener.odreagujZa(txtPodstanica);
    }
    
    public boolean unosIspravanDo(Component control) {
        // Leaving the client field never fails; the client code is checked when focus leaves the
        // contract-code field.
        if(control == txtSifrak) return true;        
        saEkrana();                
        // Each block first checks the fields before the control and returns true once that control
        // is reached, so only earlier fields are checked. Example: leaving txtMesto with place 0
        // passes, but leaving txtUlica with place 0 fails with the place message.
        if(control == txtSifra) {                
            if(sifrak == 0) { 
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false; 
            }
            if(Opcije.komtpred) 
                dodajUslov("SIFRAP",Procedure.sifra_preduzeca);                    
            dodajUslov("SIFRA",sifrak);
            CursorTableModel rs = readTab("komt");                
            komtid = !rs.isEmpty()? rs.getIntAtCol("ID") : 0;
            if(komtid==0)  {
                SwingUtil.prikaziNeispravanUnos(this,"Ne postoji komitent pod tom šifrom!");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            }
            // Once the client exists, the list is reloaded for it and txtSifra is filled by
            // PrviSlobodanBrojListener from KOMT_UGOVOR.SIFRA, limited to rows with this client's
            // KOMTID.
            onShow();
            ArrayList<Object> paramsPrva = new ArrayList<>();
            paramsPrva.add(komtid);
            PrviSlobodanBrojListener.pronadji(txtSifra, "KOMT_UGOVOR", "SIFRA", " where KOMTID=?  ",paramsPrva);            
            return true;
        }         
        if(sifra==0) { 
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false; 
        }           
        if(control == txtNaziv) return true;
        if(naziv.length()==0) { 
            SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv / ugovor.");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false; 
        }                        
        // The start date has no check of its own; leaving it only needs the earlier checks to
        // pass.
        if(control == txtDatum_od) return true;
        if(control == txtMesto) return true;
        if(mesto==0) { 
            SwingUtil.prikaziNeispravanUnos(this, "Unesite "+Nazivi.mjesto(false));
            SwingUtil.setFocusTo(txtMesto, true);
            return false; 
        }
        dodajUslov("SIFRA",mesto);
        CursorTableModel rs = readTab("mesto");
        if(rs.isEmpty()) { 
            SwingUtil.prikaziNeispravanUnos(this,"Ne postoji "+Nazivi.mjesto(false)+" pod tom šifrom!");
            SwingUtil.setFocusTo(txtMesto, true);
            return false; 
        }        
        // The street browse is bound to the place that has just been confirmed, so it lists
        // streets of that place.
        if(control == txtUlica) { 
            KeyListeners.poveziBrowseUlicaNaziv(txtUlica, application, mesto);
            return true;
        }
        if(ulica==0) {
            SwingUtil.prikaziNeispravanUnos(this,"Unesite ulicu!");
            SwingUtil.setFocusTo(txtUlica, true);
            return false;                
        }        
        dodajUslov("MESTO",mesto);
        dodajUslov("SIFRA",ulica);
        CursorTableModel rs1 = readTab("ulica");        
        if(rs1.isEmpty()) { 
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji ulica pod tom šifrom!");
            SwingUtil.setFocusTo(txtMesto, true);
            return false; 
        }                
        // Keeps the street ID and shows its name, since upis stores ulicaid and no listener fills
        // txtUlicaNatpis.
        ulicaid = rs1.getIntAtCol("ID");
        txtUlicaNatpis.setText(rs1.getStringAtCol("NAZIV"));
        if(control == txtKucniBr) return true;
        if(control == txtPlacanje) return true;
        // Payment and substation are optional: 0 skips the lookup, while any other code must exist
        // in its table.
        if(placanje!=0) {                    
            dodajUslov("SIFRA",placanje);
            CursorTableModel rs2 = readTab("placanje");
            if(rs2.isEmpty()) { 
               SwingUtil.prikaziNeispravanUnos(this, "Ne postoji vrsta plaćanja pod tom šifrom!");
               SwingUtil.setFocusTo(txtPlacanje, true);
               return false; 
            }        
        } 
        if(control == txtPodstanica) return true;
        if(podstanica!=0) {                    
            dodajUslov("SIFRA",podstanica);
            CursorTableModel rs2 = readTab("podkategorija");
            if(rs2.isEmpty()) { 
               SwingUtil.prikaziNeispravanUnos(this, "Ne postoji podstanica pod tom šifrom!");
               SwingUtil.setFocusTo(txtPodstanica, true);
               return false; 
            }        
        } 
        if(control == txtPovrsina) return true;                    
        if(control == txtOpis1) return true;
        if(control == txtOpis2) return true;
        if(control == txtAktivan) return true;
        // "d" and "n" also pass, and are stored as typed because saEkrana only trims the text.
        if(!aktivan.equalsIgnoreCase("D") && !aktivan.equalsIgnoreCase("N")) { 
            SwingUtil.prikaziNeispravanUnos(this, "D - Aktivan, N - Neaktivan!");
            SwingUtil.setFocusTo(txtAktivan, true);
            return false; 
        }

        return true;
    }
    
    @Override
    public void deletePressed(Component control) {
        // Reads the record first so the confirmation shows its name; if no contract matches the
        // entered client and code, nothing happens and no prompt appears.
        citanje();
        if(!slogPronadjen) return;
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,"Ugovor \"" + naziv +"\"");
        if(!potvrda) return;                                            
        super.deletePressed(control);
    }
    
    /**
    * Otvara izvestaj ugovora.
    * @param control komponenta koja je inicirala akciju
    */
   public void printPressed(Component control) {
       // A new report frame is built and shown on each call, whatever record is on screen.
       IzvjestajUgovoraTermonova form = new IzvjestajUgovoraTermonova(application);
       application.showFrame(form);
   }
    
    public boolean citanje() {
        // Resolves the screen codes and reloads the list before the read, so komtid and sifra come
        // from the current input.
        saEkrana();
        onShow();
        dodajUslov("KOMTID",komtid);
        dodajUslov("SIFRA",sifra);       
        CursorTableModel rs = readTab("komt_ugovor");
        
        // On a miss every field falls back to its empty value, and komtid becomes 0 as well, so
        // naEkran then leaves the client code field untouched.
        slogPronadjen = !rs.isEmpty();
        naziv =(slogPronadjen?rs.getStringAtCol("NAZIV"):"");        
        datum_od =(slogPronadjen?rs.getDateAtCol("DATUM_OD"):null);
        mesto =(slogPronadjen?rs.getIntAtCol("MESTO"):0);
        ulicaid =(slogPronadjen?rs.getIntAtCol("ULICAID"):0);
        kucnibr =(slogPronadjen?rs.getStringAtCol("KUCNIBR"):"");
        placanje =(slogPronadjen?rs.getIntAtCol("PLACANJE"):0);
        podstanica =(slogPronadjen?rs.getIntAtCol("PODSTANICA"):0);
        povrsina =(slogPronadjen?rs.getDoubleAtCol("POVRSINA"):0d);
        opis1 =(slogPronadjen?rs.getStringAtCol("OPIS1"):"");
        opis2 =(slogPronadjen?rs.getStringAtCol("OPIS2"):"");         
        aktivan =(slogPronadjen?rs.getStringAtCol("AKTIVAN"):"D"); 
        komtid =(slogPronadjen?rs.getIntAtCol("KOMTID"):0);
        datum_do =(slogPronadjen?rs.getDateAtCol("DATUM_DO"):null);
        // Maps the stored IDs back to codes. Example: a record with KOMTID 345 and ULICAID 88
        // gives sifrak 12 from the komt row with ID 345, and the street code and name from the
        // street row with ID 88. A missing street gives code 0 and a blank name.
        dodajUslov("ID",komtid);
        rs = readTab("komt");
        sifrak = (!rs.isEmpty()?rs.getIntAtCol("SIFRA"):0);        
        dodajUslov("ID",ulicaid);
        rs = readTab("ulica");
        ulica = (!rs.isEmpty()?rs.getIntAtCol("SIFRA"):0);                
        txtUlicaNatpis.setText(!rs.isEmpty()?rs.getStringAtCol("NAZIV"):" ");
        return slogPronadjen;
    }

    public boolean upis() {
       // KOMTID and SIFRA are the key conditions; the remaining columns are the values written.
       // This relies on ulicaid already resolved by saEkrana or unosIspravanDo.
       dodajUslov("KOMTID",komtid);
       dodajUslov("SIFRA",sifra);
       dodajUpis("NAZIV",naziv);
       // A null date is replaced by the date parsed from this fixed text, so the column always
       // gets a value.
       dodajUpis("DATUM_OD",datum_od==null?Util.strToDate("01.01.0001"):datum_od);
       dodajUpis("MESTO",mesto);
       dodajUpis("ULICAID",ulicaid);
       dodajUpis("KUCNIBR",kucnibr);
       dodajUpis("PLACANJE",placanje);
       dodajUpis("PODSTANICA",podstanica);
       dodajUpis("POVRSINA",povrsina);
       dodajUpis("OPIS1",opis1);
       dodajUpis("OPIS2",opis2);
       dodajUpis("AKTIVAN",aktivan);
       dodajUpis("DATUM_DO",datum_do==null?Util.strToDate("01.01.0001"):datum_do);
       return insertTab("komt_ugovor");
    }

    public boolean brisanje() {
       boolean result = false;               
       dodajUslov("KOMTID",komtid);
       dodajUslov("SIFRA",sifra);
       // Finds the contract's row ID from KOMTID plus SIFRA, then deletes by that ID; if no row
       // matches, the delete runs with ID 0.
       CursorTableModel rs = findCol("komt_ugovor","ID");
       int komt_ugovorid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
       dodajUslov("ID",komt_ugovorid);
       result = deleteTab("komt_ugovor");
       return result;
    }
    
    public void posleUspeleAkcije() {
        // After a save or delete the list is reloaded and the form is reset to defaults; komtid is
        // kept, so naEkran shows the same client again and focus returns to the client field.
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifrak, true);
    }

    public void onItemSelect(int rowIndex, int column, boolean editMode) {
        // Column 0 of the list is Sifra, as aliased in SQL_LIST. In edit mode only focus moves, so
        // the usual field checks run. Otherwise the listener on txtNaziv is triggered directly, as
        // if the name field had been reached.
        txtSifra.setText(mdlSpisak.getValueAt(rowIndex, 0).toString());
        if(editMode) SwingUtil.setFocusTo(txtSifra, true);
        else
        SviPodaciZaSifruListener.odreagujZa(txtNaziv);        
    }
}
