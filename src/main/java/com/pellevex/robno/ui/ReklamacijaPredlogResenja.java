/*
 * Swing form for entering and viewing proposed resolutions of one article row of a claim document:
 * one reklamacija_predlog_res row, its lot quantities in reklamacija_predlog_lotbr, a
 * store-to-store transfer, a compensation receipt line and credit note numbers. The document
 * number and article row select the parent rows, and Rbr selects the proposal. unosIspravanDo
 * receives a field as aControl and repeats every check for the fields placed before it, and at
 * some fields it also looks up ids (reklamacijaid, komtid, prsid, sklaid, nomenid) that later
 * reads and writes depend on. saEkrana copies the screen into the int and string fields before
 * reads and writes. citanje and citanjeStavke read the header and the proposal, naEkranStavku and
 * naEkranTab2 put the read values back on screen, and upis inserts the proposal, sets the
 * article's ZATVARANJE flag and sends notification mails. onShow and onShow1 rebuild the proposal
 * and lot tables with their totals after each of these steps.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.prenos.Mail;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Extends PrometFrame and uses its inherited helpers (dodajUslov, dodajUpis, readTab, findCol,
 * insertTab, updateTab, deleteTab) and flags (slogPronadjen, stavkaPronadjena, spoljnaPronadjena).
 * Each read or write here is preceded by the dodajUslov and dodajUpis calls that give its key
 * columns and values, so keep those calls together and in front of the call that uses them when
 * reordering code.
 */
public class ReklamacijaPredlogResenja extends PrometFrame {

    private static final long serialVersionUID = 1L;
    // ZAPISNIK
    private JTextField txtDok;
    private JTextField txtRbrArtikla;
    private JTextField txtSifran;
    private JTextField txtSifranNatpis;
    private JTextField txtKolZaReklamaciju;
    // PREDLOG RESENJA
    private JTextField txtRbr;
    private JTextField txtResenje;
    private JTextField txtResenjeNatpis;
    private JTextField txtResenjeSkrnaz;
    private JTextArea txtKomentar;
    private JTextField txtRbrNajave;
    /**
     * Read-only total of KOL over the lot rows of the current proposal (resenjeid), filled by
     * onShow1 from the same cursor that tblSpisak1 shows.
     */
    private JTextField txtSumaKolLotbr;
    // LOT BROJ
    private JTextField txtLotBr;
    private JTextField txtNazivLot;
    private JTextField txtKolicinaLotZapisnik;
    private JTextField txtKolLot;
    /**
     * Zero-width field placed right after txtKolLot. When unosIspravanDo is called with this
     * field, the lot quantity gets its final check against the remaining lot quantity, and the lot
     * row is written.
     */
    private JTextField txtRadiFokusa;
    //NAJAVA ZA PREBACIVANJE ROBE SA MAG NA MAG
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtPrs;
    private JTextField txtPrsNatpis;
    //INTERNI DOKUMENT ISPORUKA
    private JTextField txtRbrInternogDokIT;
    private JTextField txtDatumInternogDokIT;
    //INTERNI DOKUMENT PRIJEMNICA
    private JTextField txtRbrInternogDokIK;
    private JTextField txtDatumInternogDokIK;
    //DOKUMENT POVRATNICA
    private JTextField txtRbrPovratnice;
    private JTextField txtDatumPovratnice;
    //PRIJEMNI LIST ZA NADOKNADU
    private JTextField txtRbrNalogaPrijemnogLista;
    private JTextField txtSifraArtiklaPL;
    private JTextField txtUkupnaKolicinaPL;
    private JTextField txtUkupanVrijednostPL;
    private JTextField txtPredracid;
    private JTextField txtPsrbr;
    //KNJIZNO ODOBRENJE
    private JTextField txtRbrRobnogKnjiznogOdobrenja;
    private JTextField txtRbrFinansijskogKnjiznogOdobrennje;
    private JTextArea txtKomentarKnjiznogOdobrenja;
    private JTextField txtRbrNalogaZaKnjizenjeUFinansijama;
    private JTextField txtDatumPoslednjeIzmjeneForma;
    /**
     * txtSuma shows the summed KOL of all proposals of this claim article. txtSuma2 shows the
     * claim quantity minus that sum. Both are recomputed in onShow.
     */
    private JTextField txtSuma;
    private JTextField txtSuma2;
    /**
     * upis stores this box in reklamacija_dobs.ZATVARANJE as "D" or "N". When it is ticked, a
     * successful save also sends the closing mail. A ZATVARANJE already set on the article row
     * makes unosIspravanDo refuse any further edit of that article.
     */
    private JCheckBox checkZatvaranjeReklamacije;

    /**
     * dok, rbrArtikla and rbr are the keys of the proposal on screen. saEkrana reloads them from
     * the text fields, so an empty or non-numeric field becomes 0.
     */
    private int dok = 0;
    /**
     * ID of the reklamacija_dob row whose DOK is dok. citanje, upis and the txtRbrArtikla step of
     * unosIspravanDo set it. Every proposal and lot query uses it as a key, so it must be set
     * before onShow lists anything useful.
     */
    private int reklamacijaid = 0;
    /**
     * ID of the loaded reklamacija_predlog_res row, or 0 when none was found. saEkrana does not
     * touch it. citanjeStavke sets it, and the lot save sets it after inserting a new proposal.
     * Lot rows point to it through RESENJEID.
     */
    private int resenjeid = 0;
    private int rbrArtikla = 0;
    /**
     * NOMENID of the claim article. The txtRbrArtikla step and citanjeStavke set it, the
     * txtRbrRobnogKnjiznogOdobrenja step overwrites it from the receipt line, and upis stores it.
     */
    private int nomenid = 0;
    // PREDLOG RESENJA
    private int rbr = 0;
    private int resenje = 0;
    private String komentar = "";
    private int rbrNajave = 0;
    //FORMA ZA FAJL
    String lokacijaNaServeru = "";
    File file = null;
    //PREBACIVANJE ROBE SA MAG NA MAG
    private int sklaid = 0;
    private int sifras = 0;
    private int prsid = 0;
    private int sifrap = 0;
    /**
     * True when citanjeStavke found no proposal, or found one whose SKLAID and PRSID are both 0.
     * upis sends the logistics transfer mail only while this is true and both store ids are
     * non-zero.
     */
    private boolean prviUpis = false;
    //LOT BR
    private int rbrLot = 0;
    private String nazivLot = "";
    private double kolicinaLotZapisnik = 0;
    private double kolicinaLot = 0;
    //NAJAVA ZA PREBACIVANJE ROBE SA MAG NA MAG
    private int godina = 0;
    //PRIJEMNI LIST ZA NADKNADU 
    private int brojPrijemnogLista = 0;      
    //KNJIZNO ODOBRENJE
    private int komtid = 0;  
    private int sifran = 0;                   
    private String nazivNomen = "";    
    private int predracid = 0;
    private int psrbr = 0;
    private double kolicinaPL = 0;
    private double vrednostPL = 0;
    private int rbr_rob_ko = 0;
    private int rbr_fin_ko = 0;
    private String komentar_ko = "";
    private Date datumPoslednjeIzmene = null;
    private boolean zatvaranjeReklamacije = false;
    /**
     * Model of tblSpisak, holding every proposal of the claim article. onShow replaces it.
     * onItemSelect reads model column 2 (RBR) and the FAJL cell from it.
     */
    CursorTableModel kursorZaListu = new  CursorTableModel();
    /**
     * Model of tblSpisak1, holding the lots of the current proposal. onShow1 replaces it, and upis
     * builds the lot name list of the logistics mail from its NAZIV column.
     */
    CursorTableModel kursorZaListu1 = new  CursorTableModel();
    boolean drugiKonstruktor = false;
    
    /**
     * Opens the form empty, with focus on the document number and the article row preset to 1.
     */
    public ReklamacijaPredlogResenja(Application aApp) {
        super(aApp,100);
        setTitle(Nazivi.Prijedlog(false) + " " + Nazivi.rješenja(false) + " reklamacije");
        SwingUtil.setFocusTo(txtDok, true);
        txtRbrArtikla.setText("1");
        pack();   
    }
        // The dialog is used to modify or view existing record
    public ReklamacijaPredlogResenja(Application aApp, int aDok, int aRbrArtikal, int aArtikal, int aRbr) {
        // Fills the document, article row and article code from the arguments, sets Rbr to 1, then
        // runs the listeners of txtRbr and txtSifran directly so the proposal and the article name
        // are loaded without any focus change.
        super(aApp,100); 
        setTitle(Nazivi.Prijedlog(false) + " " + Nazivi.rješenja(false) + " reklamacije");
        potvrda.odreaguj = false;          
        kursorZaListu = new CursorTableModel();
        tblSpisak.setModel(kursorZaListu);
        dok = aDok;
        rbrArtikla = aRbrArtikal;
        sifran = aArtikal;
        SystemOut.print(sifran + "hello world");
        txtDok.setText(dok + "");
        txtRbrArtikla.setText(rbrArtikla + "");
        txtSifran.setText(sifran + "");
        txtRbr.setText("1"); 
        pack();
        SviPodaciZaSifruListener.odreagujZa(txtRbr);
        NazivPoKljucuListener.odreagujZa(txtSifran);  
        SwingUtil.setFocusTo(txtDok, true);
        SwingUtil.setFocusTo(txtRbrArtikla, true);
        SwingUtil.setFocusTo(txtRbr, true);
        }

    /**
     * Creates every field and wires its listeners. The constructors use txtDok, txtRbrArtikla and
     * txtRbr right after super(aApp,100), so these components already exist by the time super
     * returns.
     */
    protected void initComponents() {  
        //  ZAPISNIK     
        txtDok = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        txtDok.setDocument(new NumberDocument(9)); 
        // The document browse is bound here and bound again each time unosIspravanDo is called for
        // txtDok.
        KeyListeners.poveziBrowseReklamacijaDokument(txtDok, application , potvrda);
        txtRbrArtikla = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtRbrArtikla.addFocusListener(new ProveraUnosaListener(this));
        txtRbrArtikla.setDocument(new NumberDocument(4)); 
        // dok is still 0 when this runs. unosIspravanDo binds this browse again with the entered
        // document number when it reaches txtRbrArtikla.
        KeyListeners.poveziBrowseReklamacijaArtikal(txtRbrArtikla, application , dok, potvrda);
        txtSifran = SwingUtil.createReadOnlyTextField(60);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(240);
        txtKolZaReklamaciju = SwingUtil.createReadOnlyTextField(60);
        // PREDLOG RESENJA      
        txtRbr = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        txtRbr.setDocument(new NumberDocument(4));
        txtRbr.addFocusListener(new SviPodaciZaSifruListener(this)); 
        txtResenje = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtResenje.addFocusListener(new ProveraUnosaListener(this));
        txtResenje.setDocument(new NumberDocument(9));  
        txtResenje.addFocusListener(new CitanjaPoRbrListener(this));
        txtResenjeNatpis = SwingUtil.createReadOnlyTextField(240);
        // The same code drives two lookups in reklamacija_resenja by SIFRA: one fills NAZIV and
        // the next fills SKRNAZ. unosIspravanDo treats an empty NAZIV field as an invalid
        // resolution code.
        txtResenje.addFocusListener(new NazivPoKljucuListener(txtResenje, txtResenjeNatpis, "reklamacija_resenja", "SIFRA", "NAZIV"));
        txtResenjeSkrnaz = SwingUtil.createReadOnlyTextField(60);
        txtResenje.addFocusListener(new NazivPoKljucuListener(txtResenje, txtResenjeSkrnaz, "reklamacija_resenja", "SIFRA", "SKRNAZ"));                              
        txtResenje.addKeyListener( KeyListeners.browseResenje(txtResenje, application ) );
        txtLotBr = SwingUtil.createSelectAllTextField(60, true);
        txtLotBr.addFocusListener(new ProveraUnosaListener(this));
        txtLotBr.setDocument(new NumberDocument(9));  
        // reklamacijaid and rbrArtikla are 0 at this point. The txtLotBr step of unosIspravanDo
        // binds the lot browse again with the values current at that time.
        KeyListeners.poveziBrowseReklamacijaLotBroj(txtLotBr, application , reklamacijaid, rbrArtikla, potvrda);        
        txtNazivLot = SwingUtil.createReadOnlyTextField(80);               
        txtKolicinaLotZapisnik = SwingUtil.createReadOnlyTextField(80);                
        txtKolLot = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        // naEkranStavku and onItemSelect fire this lot listener directly, which refreshes the lot
        // name and claim quantity for the lot number in txtLotBr.
        txtKolLot.addFocusListener(new CitanjaPoTab2Listener(this)); 
        txtKolLot.setDocument(new NumberDocument(9,2));  
        txtKolLot.addFocusListener(new ProveraUnosaListener(this));
        // Width 0, yet it can take focus and has the validation listener. This is what lets the
        // lot save step in unosIspravanDo run between the lot quantity and the comment.
        txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));           
        txtSumaKolLotbr = SwingUtil.createReadOnlyTextField(60);
        txtKomentar = SwingUtil.createTextArea();
        txtKomentar.addFocusListener(new ProveraUnosaListener(this));
        txtRbrNajave = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtRbrNajave.addFocusListener(new ProveraUnosaListener(this));
        txtRbrNajave.setDocument(new NumberDocument(4)); 
        txtPrs = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtPrs.setDocument(new NumberDocument(6));         
        txtPrs.addFocusListener(new ProveraUnosaListener(this));
        txtPrs.addKeyListener( KeyListeners.browseSkla(txtPrs, application ) );
        txtPrsNatpis = SwingUtil.createReadOnlyTextField(240);                
        // Name lookup in SKLA by SIFRA. A non-zero txtPrs code whose name stays empty is refused
        // by unosIspravanDo; the same holds for txtSifras below.
        txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));                               
        txtSifras = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtSifras.setDocument(new NumberDocument(6));  
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.addKeyListener( KeyListeners.browseSkla(txtSifras, application ) );
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(240);                
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtRbrInternogDokIT = SwingUtil.createReadOnlyTextField(60);
        txtDatumInternogDokIT = SwingUtil.createReadOnlyTextField(60);
        txtRbrInternogDokIK = SwingUtil.createReadOnlyTextField(60);
        txtDatumInternogDokIK = SwingUtil.createReadOnlyTextField(60);
        txtRbrPovratnice = SwingUtil.createReadOnlyTextField(60);
        txtDatumPovratnice = SwingUtil.createReadOnlyTextField(60);        
        //PRIJEMNI LIST ZA NADOKNADU
        txtRbrNalogaPrijemnogLista = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtRbrNalogaPrijemnogLista.addFocusListener(new ProveraUnosaListener(this));          
        txtRbrNalogaPrijemnogLista.setDocument(new NumberDocument(9));  
        KeyListeners.poveziBrowseArtikal(txtRbrNalogaPrijemnogLista, application , sklaid,godina, potvrda);        
        if (txtRbrNalogaPrijemnogLista.isEditable()) {
         KeyListeners.poveziBrowseArtikal(txtRbrNalogaPrijemnogLista, application, sklaid,godina, potvrda);
        } else {
            BrowseListener.razvezi(txtRbrNalogaPrijemnogLista);  
        }
        txtSifraArtiklaPL = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtSifraArtiklaPL.setDocument(new NumberDocument(5));         
        txtSifraArtiklaPL.addFocusListener(new ProveraUnosaListener(this));
        txtUkupnaKolicinaPL = SwingUtil.createReadOnlyTextField(60);
        txtUkupanVrijednostPL = SwingUtil.createReadOnlyTextField(60);
        txtPredracid = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtPredracid.setDocument(new NumberDocument(11));         
        txtPredracid.addFocusListener(new ProveraUnosaListener(this));
        txtPsrbr = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtPsrbr.setDocument(new NumberDocument(5));          
        txtPsrbr.addFocusListener(new ProveraUnosaListener(this));
        //KNJIZNO ODOBRENJE 
        txtRbrRobnogKnjiznogOdobrenja = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtRbrRobnogKnjiznogOdobrenja.addFocusListener(new ProveraUnosaListener(this));          
        txtRbrRobnogKnjiznogOdobrenja.setDocument(new NumberDocument(9));  
        txtRbrFinansijskogKnjiznogOdobrennje = SwingUtil.createSelectAllTextField(60, true);
        txtRbrFinansijskogKnjiznogOdobrennje.addFocusListener(new ProveraUnosaListener(this));          
        txtRbrFinansijskogKnjiznogOdobrennje.setDocument(new NumberDocument(9));  
        txtKomentarKnjiznogOdobrenja = SwingUtil.createTextArea();
        txtKomentarKnjiznogOdobrenja.addFocusListener(new ProveraUnosaListener(this));
        // A JTextArea keeps the Tab key for itself, so focus moves from the credit note comment
        // straight to the first button of pnlButtons.
        txtKomentarKnjiznogOdobrenja.setNextFocusableComponent(pnlButtons.getComponent(0));     
        txtRbrNalogaZaKnjizenjeUFinansijama = SwingUtil.createReadOnlyTextField(60);
        txtDatumPoslednjeIzmjeneForma = SwingUtil.createReadOnlyTextField(80);
        //NAPOMENA AKO JE OZNACENO TRUE TREBALO BI DA SE ARTIKAL NIJE VISE MOGAO MIJENJATI
        checkZatvaranjeReklamacije = SwingUtil.createJCheckBox("", false);
        checkZatvaranjeReklamacije.addActionListener(this);
        txtSuma = SwingUtil.createReadOnlyTextField(92, SwingConstants.RIGHT);
        txtSuma2 = SwingUtil.createReadOnlyTextField(92, SwingConstants.RIGHT);             
    }

    /**
     * Bottom strip: the lot delete button, the last-change date, the closing check box, and the
     * two totals that onShow fills.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel pnlContent = createFlowPane(0, 0);
        // printPressed matches the action name "brisanjelot" to delete the lot row rbrLot of
        // resenjeid.
        pnlContent.add(createButton(new IconDoAction(this, "Brisanje lot br.", "brisanjelot", "osnova/delete-16.gif")));    
        pnlContent.add(SwingUtil.createJLabel("Poslednja " + Nazivi.izmjena(false) + " forma:", 180));
        pnlContent.add(txtDatumPoslednjeIzmjeneForma);   
        pnlContent.add(SwingUtil.createJLabel("Zatvaranje reklamacije:", 120));
        pnlContent.add(checkZatvaranjeReklamacije);
        pnlContent.add(SwingUtil.createJLabel("Saldo:", 60));
        pnlContent.add(txtSuma);
        pnlContent.add(SwingUtil.createJLabel("Ostatak:", 60));
        pnlContent.add(txtSuma2);
        aContainer.add(pnlContent);      
    }
        
    /**
     * Top block: the document and article row with the claim quantity, the proposal Rbr with its
     * resolution, the lot entry line with its running total, then the comment area and the lot
     * table side by side.
     */
    private JPanel buildOsnovniPodaci() {
        JPanel pnlOsnovniPodaci = createBorderPane();
        //ZAPISNIK
        JPanel pnlZapisnik = createGridPane(0, 1);
        JPanel pnlContent = createFlowPane();
        pnlContent.add(SwingUtil.createJLabel("Zapisnik:", 122));
         pnlContent.add(txtDok);
        pnlContent.add(SwingUtil.createJLabel("Rbr artikla:",80));        
        pnlContent.add(txtRbrArtikla);
        pnlContent.add(txtSifran);
        pnlContent.add(txtSifranNatpis);
        pnlContent.add(SwingUtil.createJLabel("Kol. za reklamaciju:",120));
        pnlContent.add(txtKolZaReklamaciju);        
        pnlZapisnik.add(pnlContent);
        pnlContent = createFlowPane();
        // PREDLOG RESENJA        
        pnlContent.add(SwingUtil.createJLabel("Rbr:", 122));
        pnlContent.add(txtRbr);
        pnlContent.add(SwingUtil.createJLabel("Rešenje:",80));        
        pnlContent.add(txtResenje);       
        pnlContent.add(txtResenjeNatpis);
        pnlContent.add(txtResenjeSkrnaz);
        pnlZapisnik.add(pnlContent);  
        pnlContent = createFlowPane();
        //LOT BR
        pnlContent.add(SwingUtil.createJLabel("Lot br.:",122));        
        pnlContent.add(txtLotBr);  
        pnlContent.add(txtNazivLot);
        pnlContent.add(txtKolicinaLotZapisnik);
        pnlContent.add(SwingUtil.createJLabel("Količina lot br.:",133));                
        pnlContent.add(txtKolLot);    
        // txtRadiFokusa sits directly after txtKolLot in this row, so focus passes through it
        // between the lot quantity and the comment area.
        pnlContent.add(txtRadiFokusa);   
        pnlContent.add(SwingUtil.createJLabel("Ukupna kol. lot br.:",182));       
        pnlContent.add(txtSumaKolLotbr);
        pnlZapisnik.add(pnlContent);
        JPanel pnlKomentar = createBorderPane();
        // Tab types a tab character inside a JTextArea, so the border title tells users to leave
        // the comment with Ctrl+Tab, which Swing uses for focus traversal in text areas.
        SwingUtil.addTitledBorder(pnlKomentar, "KOMENTAR (CTRL+TAB za dalje)");
        pnlContent = createFlowPane();
        pnlContent.add(SwingUtil.areaInScrollPane(txtKomentar, 500, 70));
        pnlKomentar.add(pnlContent);      
        //LOT BR
        JPanel pnlTabele = createBorderPane();
        SwingUtil.addTitledBorder(pnlTabele,"LOT BROJEVI");
        pnlContent = createFlowPane();    
        pnlContent.add(SwingUtil.wrapInScrollPane(getTable1(250,35),true,true));   
        getTable1(190,60).setFocusable(false);
        pnlTabele.add(pnlContent);
        JPanel pnl = createBorderPane();
        pnl.add(pnlKomentar,"West");
        pnl.add(pnlTabele,"East");  
     
        pnlOsnovniPodaci.add(pnlZapisnik,"North");
        pnlOsnovniPodaci.add(pnl,"South");
        return pnlOsnovniPodaci;
    }
    
    /**
     * Credit note block: goods and financial credit note numbers, the file attach button, the
     * finance order number, and the credit note comment.
     */
    private JPanel knjiznoOdobrenje() {
        JPanel pnl = createBorderPane();
        SwingUtil.addTitledBorder(pnl, " KNJIŽNO ODOBRENJE ");
        JPanel pnlKnjiznoOdobrenje = createGridPane(0, 1);
        JPanel pnlContent = createFlowPane();
        pnlContent = createFlowPane();
        //KNJIZNO ODOBRENJE ROBNO I FIN
        pnlContent.add(SwingUtil.createJLabel("Rbr. robnog KO:", 122));
        pnlContent.add(txtRbrRobnogKnjiznogOdobrenja);
        pnlContent.add(SwingUtil.createJLabel("Rbr. finansijsko KO:",132));
        pnlContent.add(txtRbrFinansijskogKnjiznogOdobrennje);           
        pnlKnjiznoOdobrenje.add(pnlContent);
        pnlContent = createFlowPane();
        // FAJL ZA SKENIRANI KOMENTAR KNJIZNOG ODOBRENJA
        pnlContent.add(SwingUtil.createJLabel("Fajl KO:", 122));
        // Action name "fajl_upis" leads to the file move and save branch of printPressed.
        pnlContent.add(createButton(new IconDoAction(this, "", "fajl_upis", "osnova/open16.png")));
        pnlContent.add(SwingUtil.createJLabel("Nalog KO u finasijama:", 160));
        pnlContent.add(txtRbrNalogaZaKnjizenjeUFinansijama);
        pnlKnjiznoOdobrenje.add(pnlContent);   
        //KOMENTAR KNJIZNOG ODOBRENJA  
        JPanel pnlKomentarKnjiznogOdobrenja = createBorderPane();   
        pnlContent = createFlowPane();       
        pnlContent.add(SwingUtil.createJLabel("Komentar:", 122));
        pnlContent.add(SwingUtil.areaInScrollPane(txtKomentarKnjiznogOdobrenja, 380, 50));
        pnlKomentarKnjiznogOdobrenja.add(pnlContent);           
        pnl.add(pnlKnjiznoOdobrenje,"North");
        pnl.add(pnlKomentarKnjiznogOdobrenja,"South"); 
        return pnl;
    }
    
    /**
     * Stacks the basic data block, the transfer notice and compensation receipt block, and the
     * credit note block from north to south.
     */
    protected void layoutComponentsUnos(Container aContainer) {
        JPanel pnl = createBorderPane(); 
        //NAJAVA ZA PREBACIVANJE ROBE
        JPanel pnlprebacivanjeRobe = createBorderPane(); 
        JPanel pnlNajavaPrebacivanje = createGridPane(0, 1);
        JPanel pnlContent = createFlowPane();
        SwingUtil.addTitledBorder(pnlprebacivanjeRobe, " NAJAVA ZA PREBACIVANJE ROBE SA MAGACINA NA MAGACIN ");
        pnlContent.add(SwingUtil.createJLabel("Rbr najave:",117));         
        pnlContent.add(txtRbrNajave);
        pnlNajavaPrebacivanje.add(pnlContent);
        pnlContent = createFlowPane();
        pnlContent.add(SwingUtil.createJLabel("Sa magacina:",117));        
        pnlContent.add(txtPrs);
        pnlContent.add(txtPrsNatpis);
        pnlContent.add(SwingUtil.createJLabel(""));  
        // citanjeStavke fills the IT document number and date from promet in the PRSID store,
        // shown on this row next to txtPrs. The IK fields on the next row come from the SKLAID
        // store.
        pnlContent.add(txtRbrInternogDokIT); 
        pnlContent.add(SwingUtil.createJLabel(""));          
        pnlContent.add(txtDatumInternogDokIT);             
        pnlNajavaPrebacivanje.add(pnlContent);
        pnlContent = createFlowPane();
        pnlContent.add(SwingUtil.createJLabel("Na magacin:",117));        
        pnlContent.add(txtSifras);   
        pnlContent.add(txtSifrasNatpis);  
        pnlContent.add(SwingUtil.createJLabel("")); 
        pnlContent.add(txtRbrInternogDokIK);
        pnlContent.add(SwingUtil.createJLabel("")); 
        pnlContent.add(txtDatumInternogDokIK);
        pnlContent.add(SwingUtil.createJLabel("Povratnica:", 90));
        pnlContent.add(txtRbrPovratnice);
        pnlContent.add(SwingUtil.createJLabel(""));    
        pnlContent.add(txtDatumPovratnice);
        pnlNajavaPrebacivanje.add(pnlContent);           
        pnlprebacivanjeRobe.add(pnlNajavaPrebacivanje,"North"); 
        JPanel pnlNadoknadaPrijemniList = createGridPane(0, 1);
        pnlContent = createFlowPane();
        pnlContent.add(SwingUtil.createJLabel("Pr. list za nadoknadu:",122));        
        pnlContent.add(txtRbrNalogaPrijemnogLista);
        pnlContent.add(SwingUtil.createJLabel("Kol. za prijem:",90));
        pnlContent.add(txtUkupnaKolicinaPL);
        pnlContent.add(SwingUtil.createJLabel("Vrednost:",90));               
        pnlContent.add(txtUkupanVrijednostPL);
        pnlNadoknadaPrijemniList.add(pnlContent);
        JPanel pnl1 = createBorderPane();
        pnl1.add(pnlprebacivanjeRobe, "North");
        pnl1.add(pnlNadoknadaPrijemniList, "South"); 
        pnl.add(buildOsnovniPodaci(), "North");  
        pnl.add(pnl1, "Center"); 
        pnl.add(knjiznoOdobrenje(), "South");   
        aContainer.add(pnl);                                                               
    }
    
    /**
     * Lists every proposal of reklamacijaid and rbrArtikla, highest RBR first. KOL is a subquery
     * sum of that proposal's lot quantities, and it stays null for a proposal without lots. The
     * select order puts RBR at model column 2, which onItemSelect relies on.
     */
    @Override
    public void onShow() {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(reklamacijaid);
        params.add(rbrArtikla);
        String sql_lista = "select RDS.ZATVARANJE, RDS.RBR RBR_ARTIKAL, RPR.RBR, RR.NAZIV AS RESENJE, RPR.BR_NAJAVE, P.SIFRA AS PRS, S.SIFRA AS SKLA, ' ' as LOT_BROJ, RPR.FAJL, RPR.ID, " +
             " (SELECT SUM(KOL) FROM reklamacija_predlog_lotbr WHERE RESENJEID=RPR.ID  GROUP BY RESENJEID ) AS KOL " +
             " from reklamacija_predlog_res AS RPR " + 
             " LEFT OUTER JOIN reklamacija_dobs as RDS on RPR.REKLAMACIJAID=RDS.REKLAMACIJAID AND RPR.RBR_REKL=RDS.RBR " +
             " LEFT OUTER JOIN reklamacija_resenja as RR on RR.SIFRA=RPR.RESENJE " +
             " LEFT OUTER JOIN reklamacija_dob as RD on RD.ID=RDS.REKLAMACIJAID " +
             " LEFT OUTER JOIN skla AS P ON RPR.PRSID=P.ID " + 
             " LEFT OUTER JOIN skla AS S ON RPR.SKLAID=S.ID " +
             " where RPR.REKLAMACIJAID=? AND RPR.RBR_REKL=? ORDER BY RPR.RBR desc";        
        kursorZaListu = DataCollector.vratiKursorZa(sql_lista, params);
        // LOT_BROJ is selected as a blank placeholder and filled per row by a second query. For
        // example, lots A and B give "(A) (B) ".
        for (int i = 0; i < kursorZaListu.getRowCount(); i++) {
            params = new ArrayList<Object>();
            params.add(kursorZaListu.getIntAtCol(i, "ID"));
            String SQL_LIST_LOT = ""
                + "SELECT RPL.RBR AS 'RBR_LOT', RPL.NAZIV AS 'NAZIV', RPL.KOL AS 'KOLICINA' "
                + " from reklamacija_predlog_lotbr as RPL "    
                + " LEFT OUTER JOIN reklamacija_predlog_res AS RPR ON RPR.ID=RPL.RESENJEID "
                + " WHERE RPL.RESENJEID=? "            
                + " order by RPL.RBR";
            CursorTableModel c_lot = DataCollector.vratiKursorZa(SQL_LIST_LOT, params);
            String pom_lot = "";
            for (int j = 0; j < c_lot.getRowCount(); j++) {
                pom_lot += "(" + c_lot.getStringAtCol(j, "NAZIV") + ")" + " ";
            }
            kursorZaListu.setValueAt(pom_lot, i, "LOT_BROJ");
        }        
          //SALDO
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(kursorZaListu, new String[]{"KOL"});
        // Saldo is the sum of KOL rounded to 2 decimals. Ostatak is the claim quantity in
        // txtKolZaReklamaciju minus that sum; for example, 12 claimed and 4.5 used gives 7.5. An
        // empty claim field counts as 0.
        txtSuma.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KOL"), 2)).trim());
        txtSuma2.setText(NumberUtil.formatNumber(NumberUtil.round(NumberUtil.strToDoubleDef(txtKolZaReklamaciju.getText().trim(), 0) - saldaKolona.get("KOL"), 2)).trim());
        configureTable();  
        // Ends by reloading the lot table, so every caller of onShow also gets onShow1 for the
        // current resenjeid.
        onShow1();
    }
    /**
     * Loads the lot rows of resenjeid, ordered by lot RBR, into kursorZaListu1. It shows their KOL
     * sum in txtSumaKolLotbr, then configures tblSpisak1.
     */
    public void onShow1() {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(resenjeid);
        String SQL_LIST_LOT = ""
                + "SELECT RPL.RBR AS 'RBR_LOT', RPL.NAZIV AS 'NAZIV', RPL.KOL_ZAPISNIK, RPL.KOL "
                + " from reklamacija_predlog_lotbr as RPL "    
                + " LEFT OUTER JOIN reklamacija_predlog_res AS RPR ON RPR.ID=RPL.RESENJEID "
                + " WHERE RPL.RESENJEID=? "            
                + " order by RPL.RBR";        
        kursorZaListu1 = DataCollector.vratiKursorZa(SQL_LIST_LOT, params);
          //SALDO
        Map<String, Double> saldaKolona1 = Procedure.vratiSaldoZaKolone(kursorZaListu1, new String[]{"KOL"});
        txtSumaKolLotbr.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona1.get("KOL"), 2)).trim());    
        configureTable1();
    }
    /**
     * Skips setup when the cursor has no columns. Otherwise it binds kursorZaListu to tblSpisak,
     * names the table "tblSpisak" to match the checks in onItemSelect, and sets each column's
     * widths.
     */
    @Override
    protected void configureTable() {
        if (kursorZaListu.getColumnCount() == 0) {
            return;
        }
        tblSpisak.setModel(kursorZaListu);
        tblSpisak.setName("tblSpisak");
        SwingUtil.setColumn(tblSpisak, "ZATVARANJE", 0, 0, 0);                
        SwingUtil.setColumn(tblSpisak, "RBR_ARTIKAL", 0, 0, 0);                
        // ZATVARANJE, RBR_ARTIKAL and ID get width 0 yet stay in the model, so model column 2
        // remains RBR for onItemSelect.
        SwingUtil.setColumn(tblSpisak, "RBR", 40,50,60); 
        SwingUtil.setColumn(tblSpisak, "RESENJE", "REŠENJE",250,270,300); 
        SwingUtil.setColumn(tblSpisak, "BR_NAJAVE", "BR. NAJAVE",60,80,100);
        SwingUtil.setColumn(tblSpisak, "SKLA", 40,60,80);
        SwingUtil.setColumn(tblSpisak, "PRS", 40,60,80);
        SwingUtil.setColumn(tblSpisak, "LOT_BROJ", "LOT BROJ",140,180,200);
        SwingUtil.setColumn(tblSpisak, "FAJL", 250,300,350);
        SwingUtil.setColumn(tblSpisak, "KOL", "UK.KOL. LOT BR.",80,100,120);
        SwingUtil.setColumn(tblSpisak, "ID", 0,0, 0);
    }
    /**
     * Same pattern for the lot table. The name "tblSpisak1" is what onItemSelect compares against,
     * and it reads model column 0, RBR_LOT, from it.
     */
    @Override 
     protected void configureTable1() {      
        if (kursorZaListu1.getColumnCount() == 0) {
              return;
          }
        tblSpisak1.setModel(kursorZaListu1);
        tblSpisak1.setName("tblSpisak1");
        SwingUtil.setColumn(tblSpisak1, "RBR_LOT", "RBR",25,35,40);
        SwingUtil.setColumn(tblSpisak1, "NAZIV", "LOT BROJ",50,70,90);
        SwingUtil.setColumn(tblSpisak1, "KOL_ZAPISNIK", "KOL. SA ZAPISNIKA",50,80,100);      
        SwingUtil.setColumn(tblSpisak1, "KOL", "KOL",50,70,90); 
        super.configureTable1();
    }

    /**
     * Reads the proposal addressed by reklamacijaid, rbrArtikla and rbr, then the article, stores,
     * promet documents and receipt data around it. When no proposal exists, each value falls back
     * to 0 or an empty string and prviUpis becomes true.
     */
    public boolean citanjeStavke() {
        saEkrana();
        // saEkrana runs first so the keys match the screen. onShow then lists the proposals using
        // the reklamacijaid already held, before this read changes resenjeid.
        onShow();
        dodajUslov("REKLAMACIJAID", reklamacijaid);
        dodajUslov("RBR_REKL", rbrArtikla);
        dodajUslov("RBR", rbr);
        CursorTableModel rs = readTab("reklamacija_predlog_res");
        stavkaPronadjena = !rs.isEmpty();
        resenjeid = stavkaPronadjena ?  rs.getIntAtCol("ID") :  0;
        resenje =   stavkaPronadjena ? rs.getIntAtCol("RESENJE") :  0;        
        komentar =  stavkaPronadjena ? rs.getStringAtCol("KOMENTAR") :  "";
        rbrNajave = stavkaPronadjena ?  rs.getIntAtCol("BR_NAJAVE"):  0;       
        sklaid = stavkaPronadjena ? rs.getIntAtCol("SKLAID") :  0;
        prsid = stavkaPronadjena ?  rs.getIntAtCol("PRSID"):  0;
        prviUpis =  stavkaPronadjena ?  (sklaid == 0 && prsid == 0) :  true;
        brojPrijemnogLista = stavkaPronadjena ?  rs.getIntAtCol("PR_LIST") :  0;         
        SystemOut.println(brojPrijemnogLista + "Citanje Procitao prijemni list ");
        nomenid = stavkaPronadjena ?  rs.getIntAtCol("NOMENID"):  0;
        predracid = stavkaPronadjena ?  rs.getIntAtCol("PREDRACID"):  0;
        psrbr = stavkaPronadjena ?  rs.getIntAtCol("PREDRACSRBR"):  0;   
        rbr_rob_ko = stavkaPronadjena ?  rs.getIntAtCol("RBR_ROB_KO"):  0;
        rbr_fin_ko = stavkaPronadjena ?  rs.getIntAtCol("RBR_FIN_KO"):  0;
        komentar_ko =  stavkaPronadjena ? rs.getStringAtCol("KOMENTAR_KO") :  "";
        lokacijaNaServeru = stavkaPronadjena ? rs.getStringAtCol("FAJL") :  "";
        //NAZIV LEKA
        dodajUslov("ID", nomenid);        
        // The article code comes from nomen by the proposal's NOMENID; no row gives code 0.
        rs = readTab("nomen");
        sifran = !rs.isEmpty() ?  rs.getIntAtCol("SIFRA") :  0;
        nazivNomen = stavkaPronadjena ?  rs.getStringAtCol("NAZIV") :  "";        
        // Turns the stored store ids back into codes for the text fields: sklaid becomes sifras
        // and prsid becomes sifrap. An id without a skla row yields 0.
        dodajUslov("ID", sklaid);
        rs = readTab("skla");
        sifras = !rs.isEmpty() ?  rs.getIntAtCol("SIFRA") :  0;
        dodajUslov("ID", prsid);
        rs = readTab("skla");
        sifrap = !rs.isEmpty() ?  rs.getIntAtCol("SIFRA") :  0; 
    //DATUM I BROJ INTERNOG DOKUMENTA ISPORUKE I ZAPRIMANJA
        //POVRATNICA
        if (stavkaPronadjena && !(rbrNajave == 0 )) {
            // The return document is a promet row with VRPROM "UL" whose OPIS is "NPR-" followed
            // by the notice number; notice 7 searches OPIS "NPR-7". Without a proposal or notice
            // number, the else branch clears all six document fields.
            dodajUslov("VRPROM", "UL");
            dodajUslov("OPIS", "NPR-" + rbrNajave);
            rs = readTab("promet");
            boolean result = !rs.isEmpty();
            int dokPrometa3 = !rs.isEmpty() ?  rs.getIntAtCol("DOK") :  0;
            Date dpoPrometa3 = !rs.isEmpty() ?  rs.getDateAtCol("DPO") : null;
            txtRbrPovratnice.setText(result ? (dokPrometa3 + "") : "");  
            txtDatumPovratnice.setText(result ? Util.formatDate(dpoPrometa3) : "");           
       } else {
            txtRbrInternogDokIT.setText("");
            txtDatumInternogDokIT.setText("");
            txtRbrInternogDokIK.setText("");
            txtDatumInternogDokIK.setText("");   
            txtRbrPovratnice.setText("");  
            txtDatumPovratnice.setText(""); 
        }
       //INTERNI DOKUMENT ISPORUKA
        if (stavkaPronadjena && !(rbrNajave == 0) && !(sifrap == 0)) {            
            // The dispatch document is promet VRPROM "IT" in the prsid store with OPIS "NZR-" plus
            // the notice number. It is searched only when both the notice number and sifrap are
            // non-zero.
            dodajUslov("SKLAID", prsid);
            dodajUslov("VRPROM", "IT");
            dodajUslov("OPIS", "NZR-" + rbrNajave);
            rs = readTab("promet");
            txtRbrInternogDokIT.setText(!rs.isEmpty() ?  rs.getStringAtCol("DOK") :  "");
            txtDatumInternogDokIT.setText(!rs.isEmpty() ? Util.formatDate(rs.getDateAtCol("DPO")) : "");
        } else {
            txtRbrInternogDokIT.setText("");
            txtDatumInternogDokIT.setText("");
        }            
    //INTERNI DOKUMENT ZAPRIMANJE
        if (stavkaPronadjena && !(rbrNajave == 0 ) && !(sifras == 0)) {            
            // The receiving document is the matching promet VRPROM "IK" in the sklaid store, with
            // the same "NZR-" OPIS.
            dodajUslov("SKLAID", sklaid);
            dodajUslov("VRPROM", "IK");
            dodajUslov("OPIS", "NZR-" + rbrNajave);
            rs = readTab("promet");
            txtRbrInternogDokIK.setText(!rs.isEmpty() ?  rs.getStringAtCol("DOK") :  "");
            txtDatumInternogDokIK.setText(!rs.isEmpty() ? Util.formatDate(rs.getDateAtCol("DPO")) : "");
        } else {
            txtRbrInternogDokIK.setText("");
            txtDatumInternogDokIK.setText("");  
        }
    //PRIJEMNI LIST ZA NADOKNADU        
        dodajUslov("ID", predracid);
        // The receipt document number comes from predrac.DOK and replaces the PR_LIST value read
        // above. Quantity KOL and value IZNMALD come from the predracs line PREDRACSRBR.
        rs = readTab("predrac");
        brojPrijemnogLista = !rs.isEmpty() ?  rs.getIntAtCol("DOK") :  0;               
        dodajUslov("PREDRACID", predracid);
        dodajUslov("RBR", psrbr);
        rs = readTab("predracs"); 
        kolicinaPL = !rs.isEmpty() ?  rs.getDoubleAtCol("KOL") :  0;
        vrednostPL = !rs.isEmpty() ?  rs.getDoubleAtCol("IZNMALD") :  0;
        // Reloads the lot table for the resenjeid just read.
        onShow1();
        return stavkaPronadjena;
    }
    
    /**
     * Reads lot rbrLot of this claim article from reklamacija_lotbr. Its KOLICINA becomes
     * kolicinaLotZapisnik, the upper bound that unosIspravanDo checks lot quantities against.
     * spoljnaPronadjena tells naEkranTab2 whether to show or clear the values.
     */
    public boolean citanjeTab2() {
        saEkrana();
        dodajUslov("REKLAMACIJAID", reklamacijaid);
        dodajUslov("RBR_REKL", rbrArtikla);
        dodajUslov("RBR_LOT", rbrLot);
        CursorTableModel rs = readTab("reklamacija_lotbr");
        spoljnaPronadjena = ! rs.isEmpty();
        nazivLot = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") :  "";
        kolicinaLotZapisnik = spoljnaPronadjena ? rs.getDoubleAtCol("KOLICINA") :  0;
        return spoljnaPronadjena;
    }
        //TAB1
        public void naEkranStavku() {
        // Copies what citanjeStavke read onto the screen, or clears every field when no proposal
        // was found. The last-change field shows today's date for a new proposal.
        txtResenje.setText(stavkaPronadjena ? (resenje + "") : "");
        txtKomentar.setText(stavkaPronadjena ? komentar : "");
        txtRbrNajave.setText(stavkaPronadjena ? (rbrNajave + "") : "");
        txtSifras.setText(stavkaPronadjena ? (sifras + "") : "");
        txtPrs.setText(stavkaPronadjena ? (sifrap + "") : "");
        //PRIJEMNI LIST ZA NADOKNADU
        txtPredracid.setText(stavkaPronadjena ?  (predracid + "") : "");
        txtPsrbr.setText(stavkaPronadjena ?   (psrbr + "") : "");
        txtSifraArtiklaPL.setText(stavkaPronadjena ?   (sifran + "") : "");        
        txtRbrNalogaPrijemnogLista.setText(stavkaPronadjena ?   (brojPrijemnogLista + "") : "");
        SystemOut.println(brojPrijemnogLista + "Procitao prijemni list ");
        SystemOut.println(potvrda.odreaguj+ "Procitao prijemni list list ");
        txtUkupnaKolicinaPL.setText(stavkaPronadjena ?  (kolicinaPL + "") : "");
        txtUkupanVrijednostPL.setText(stavkaPronadjena ?   (vrednostPL + "") : "");
        //KNJIZNO ODOBRENJE 
        txtRbrRobnogKnjiznogOdobrenja.setText(stavkaPronadjena ?   (rbr_rob_ko + "") : "");
        txtRbrFinansijskogKnjiznogOdobrennje.setText(stavkaPronadjena ?   (rbr_fin_ko + "") : "");
        txtKomentarKnjiznogOdobrenja.setText(stavkaPronadjena ?   (komentar_ko + "") : "");
        //DATUM POSLEDNJE IZMENE
        txtDatumPoslednjeIzmjeneForma.setText(stavkaPronadjena ?   (Util.formatDate(datumPoslednjeIzmene)) : (Util.formatDate(new Date())));  
        checkZatvaranjeReklamacije.setSelected(stavkaPronadjena ? zatvaranjeReklamacije : false);
        CitanjaPoTab2Listener.odreagujZa(txtKolLot);
        NazivPoKljucuListener.odreagujZa(txtResenje);   
        NazivPoKljucuListener.odreagujZa(txtSifras);   
        NazivPoKljucuListener.odreagujZa(txtPrs);          
        }
       /**
        * Shows the lot name and claim quantity from citanjeTab2 and repeats the receipt fields
        * from the proposal state, then reloads both tables through onShow.
        */
       public void naEkranTab2() {
        //PRIJEMNI LIST ZA NADOKNADU             
        txtSifraArtiklaPL.setText(stavkaPronadjena ? (sifran + "") : "");
        txtUkupnaKolicinaPL.setText(stavkaPronadjena ? (kolicinaPL + "") : "");
        txtUkupanVrijednostPL.setText(stavkaPronadjena ? (vrednostPL + "") : "");        
        // LOT BROJ
        txtNazivLot.setText(spoljnaPronadjena ? nazivLot : "");
        txtKolicinaLotZapisnik.setText(spoljnaPronadjena ? (kolicinaLotZapisnik + "") : "");      
        onShow();
    }   

    /**
     * Deletes the proposal row matched by REKLAMACIJAID, RBR_REKL and RBR, taken from the current
     * fields.
     */
    public boolean brisanje() {
        dodajUslov("REKLAMACIJAID", reklamacijaid);
        dodajUslov("RBR_REKL", rbrArtikla);
        dodajUslov("RBR", rbr);
        return deleteTab("reklamacija_predlog_res");
    }    
          
    /**
     * Re-reads the proposal so rbr and stavkaPronadjena match the screen. Nothing is deleted when
     * no proposal is found or the user declines. Inside this method the local potvrda hides the
     * inherited field of the same name.
     */
    @Override
   public void deletePressed(Component aControl) {        
        citanjeStavke();    
        if (!stavkaPronadjena) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku " + "\"" + rbr + "\"");
        if (!potvrda) {
            return;
        }        
        super.deletePressed(aControl);

    }

    /**
     * Looks up reklamacija_dob by company code and DOK. A non-zero number without a row shows a
     * message, clears txtDok and returns false. A DOK of 0 returns false without a message. onShow
     * runs before the lookup, so it still uses the previous reklamacijaid.
     */
    @Override
    public boolean citanje() {
        saEkrana();
        onShow();
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("DOK", dok);
        CursorTableModel rs = readTab("reklamacija_dob");
        slogPronadjen = ! rs.isEmpty();
        if (!slogPronadjen && dok != 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji predlog rešenja pod navedenim brojem dokumenta.");
            SwingUtil.setFocusTo(txtDok, true);
            txtDok.setText("");
            return false;
        }    
        reklamacijaid = slogPronadjen ? rs.getIntAtCol("ID") :  0;  
        return slogPronadjen;        
    }

    public void naEkran() {
        if (slogPronadjen) {
            txtDok.setText(String.valueOf(dok));
        }
    }

    /**
     * Parses the screen into the fields, with blank or non-numeric input becoming 0. It does not
     * touch resenjeid, sklaid, prsid or nomenid, which only reads, unosIspravanDo and the lot save
     * set.
     */
    @Override
    public void saEkrana() {
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        rbrArtikla = NumberUtil.strToIntDef(txtRbrArtikla.getText().trim(), 0);           
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        resenje = NumberUtil.strToIntDef(txtResenje.getText().trim(), 0);
        rbrNajave = NumberUtil.strToIntDef(txtRbrNajave.getText().trim(), 0);
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        sifrap = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);  
        //LOT BROJ
        rbrLot = NumberUtil.strToIntDef(txtLotBr.getText().trim(), 0);  
        nazivLot = txtNazivLot.getText().trim(); 
        kolicinaLotZapisnik = NumberUtil.strToDoubleDef(txtKolicinaLotZapisnik.getText().trim(), 0);
        kolicinaLot = NumberUtil.strToDoubleDef(txtKolLot.getText().trim(), 0);
        //NAJAVA ZA PREBACIVANJE DOBRA
        sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
        //PRIJEMNI LIST ZA NADKONADU
        predracid = NumberUtil.strToIntDef(txtPredracid.getText().trim(), 0);
        psrbr = NumberUtil.strToIntDef(txtPsrbr.getText().trim(), 0);                
        brojPrijemnogLista = NumberUtil.strToIntDef(txtRbrNalogaPrijemnogLista.getText().trim(), 0);
        //KOMENTAR
        komentar = txtKomentar.getText().trim();
        rbr_rob_ko = NumberUtil.strToIntDef(txtRbrRobnogKnjiznogOdobrenja.getText().trim(), 0);        
        rbr_fin_ko = NumberUtil.strToIntDef(txtRbrFinansijskogKnjiznogOdobrennje.getText().trim(), 0);
        komentar_ko = txtKomentarKnjiznogOdobrenja.getText().trim();
        zatvaranjeReklamacije = checkZatvaranjeReklamacije.isSelected();       
     }

    /**
     * Inserts the proposal under the reklamacija_dob row for company and DOK, and returns false
     * without writing when that row is missing. It then writes ZATVARANJE on the article row and,
     * depending on the saved values, sends up to four mails.
     */
    public boolean upis() {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("DOK", dok);
        CursorTableModel rs = findCol("reklamacija_dob", "ID");
        boolean result = !rs.isEmpty();
        if (!result) {
            return false;
        }
        reklamacijaid = result ? rs.getIntAtCol("ID") :  0;
        dodajUslov("REKLAMACIJAID", reklamacijaid);
        dodajUslov("RBR_REKL", rbrArtikla);
        dodajUslov("RBR", rbr);       
        // ID is written with resenjeid, which is 0 for a proposal that has not been read.
        dodajUpis("ID", resenjeid);    
        dodajUpis("RESENJE", resenje);
        dodajUpis("BR_NAJAVE", rbrNajave);    
        dodajUpis("SKLAID", sklaid);    
        dodajUpis("PRSID", prsid); 
        dodajUpis("PR_LIST", brojPrijemnogLista);          
        dodajUpis("KOMENTAR", komentar);
        dodajUpis("NOMENID", nomenid);         
        dodajUpis("PREDRACID", predracid);
        dodajUpis("PREDRACSRBR", psrbr);                  
        dodajUpis("RBR_ROB_KO", rbr_rob_ko);
        dodajUpis("RBR_FIN_KO", rbr_fin_ko);        
        dodajUpis("FAJL", lokacijaNaServeru);
        dodajUpis("KOMENTAR_KO", komentar_ko);        
        dodajUpis("SIFKOR", Procedure.kor_javna);   
        // datumPoslednjeIzmene is only read in this class, so DATUM_U receives the current date
        // and time.
        dodajUpis("DATUM_U", datumPoslednjeIzmene == null ? new Date() : datumPoslednjeIzmene);  
        SystemOut.println(zatvaranjeReklamacije + "hellloooooo world");
        result = insertTab("reklamacija_predlog_res");        
        // UPIS ZATVARANJA REKLAMACIJE        
        dodajUslov("REKLAMACIJAID", reklamacijaid);
        // The article row is matched by REKLAMACIJAID and RBR equal to rbrArtikla. From here on,
        // result holds the outcome of this update, and it gates every mail below.
        dodajUslov("RBR", rbrArtikla);
        dodajUpis("ZATVARANJE", checkZatvaranjeReklamacije.isSelected() ? "D" : "N");           
        result = updateTab("reklamacija_dobs");  
        SystemOut.println(new Date() + "datumPoslednjeIzmenerrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr");
        //MAIL ZA KONTROLU KVALITETA
        if (result && !(rbr_rob_ko == 0)) {
          // Mail on a goods credit note number. Recipients are gathered by the OPIS values in the
          // query, null emails are skipped, and each address is followed by a comma, so two rows
          // give two addresses each ending in a comma.
          String mailDirektorKk = "SELECT K.EMAIL from korisnik as K WHERE OPIS='GENERALNI DIREKTOR'  UNION  SELECT K.EMAIL from korisnik as K WHERE OPIS='KONTROLA KVALITETA'";      
          CursorTableModel c_sluzba =  DataCollector.vratiKursorZa(mailDirektorKk, null);
          String email = "";
          for (int i = 0; i < c_sluzba.getRowCount(); i++) {
          if (c_sluzba.getValueAt(i, "EMAIL") == null) {
            continue;
         }
         email += c_sluzba.getValueAt(i, "EMAIL") + ",";
         }
         Mail.sendMail(null, 0, email, "Knjiženje robnog knjižnog odobrenja", "Izvršeno je knjiženje robnog knjižnog odobrenja reklamacijski broj " +  dok + ", na rednom broju " + rbrArtikla + "! \n\n",  "", false);
        }
        //MAIL ZA PREBACIVANJE ROBE SA MAGACINA NA MAGACIN
        if (result && sklaid != 0 && prsid != 0 && prviUpis == true) {
          // The logistics mail needs both store ids and prviUpis. Its lot list comes from
          // kursorZaListu1, so it names the lots that onShow1 last loaded.
          String prenosRobe = "SELECT EMAIL from korisnik WHERE OPIS='LOGISTIKA'";      
          CursorTableModel c_logistika =  DataCollector.vratiKursorZa(prenosRobe, null);
          String email = "";
          for (int i = 0; i < c_logistika.getRowCount(); i++) {
          if (c_logistika.getValueAt(i, "EMAIL") == null) {
            continue;
         }
         email += c_logistika.getValueAt(i, "EMAIL") + ",";
         }
         String nazivLot = "";
         for (int i = 0; i < kursorZaListu1.getRowCount(); i++) {
          if (kursorZaListu1.getValueAt(i, "NAZIV") == null) {
            continue;
         }
         nazivLot += kursorZaListu1.getValueAt(i, "NAZIV") + ", ";
         } 
        Mail.sendMail(null, 0, email, "Najava za prebacivanje robe", "Reklamacija broj " +  dok + " ima najavu " + rbrNajave + " za prebacivanje robe " + sifran + " "+ nazivNomen + " sa magacina " + sifrap + " na magacin " + sifras + " sledećih lot brojeva: " + nazivLot + "! \n\n", "", false);
        }
        //MAIL ZA SLUZBU PLANIRANJA I RAZVOJA O PRENOSU ROBE
        if (result && sklaid != 0 && prsid != 0) {
          // The planning and development mail goes out on every successful save that has both
          // store ids, whatever prviUpis holds.
          String prenosRobe = "SELECT EMAIL from korisnik as K WHERE OPIS='SLUZBA PLANIRANJA' UNION  SELECT K.EMAIL from korisnik as K WHERE OPIS='SLUZBA RAZVOJA'";      
          CursorTableModel c_logistika =  DataCollector.vratiKursorZa(prenosRobe, null);
          String email = "";
          for (int i = 0; i < c_logistika.getRowCount(); i++) {
          if (c_logistika.getValueAt(i, "EMAIL") == null) {
            continue;
         }
         email += c_logistika.getValueAt(i, "EMAIL") + ",";
         }
        Mail.sendMail(null, 0, email, "Reklamacija - prenos robe", "Reklamacija broj " +  dok + ", na rednom broju " + rbrArtikla + " ima najavu za prenos robe sa " + sifrap + " na " + sifras + "! \n\n", "", false);
        }
        //MAIL ZA UPIS REKLAMACIJE-KADA SE SVE ODRADI
        if (result && checkZatvaranjeReklamacije.isSelected() == true) {
            // The closing mail goes to the user whose JAVNA matches reklamacija_dob.SIFKORPOD of
            // this claim, plus the OPIS match in the second half of the union.
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(reklamacijaid);
            String zatvaranjeReklamacije ="SELECT K.EMAIL from korisnik as K LEFT OUTER JOIN reklamacija_dob as RD ON RD.SIFKORPOD=K.JAVNA WHERE RD.ID=? UNION  SELECT K.EMAIL from korisnik as K WHERE OPIS='GENERALNI DIREKTOR'";      
            CursorTableModel c_sluzba =  DataCollector.vratiKursorZa(zatvaranjeReklamacije, params);
            String email = "";
            for (int i = 0; i < c_sluzba.getRowCount(); i++) {
                if (c_sluzba.getValueAt(i, "EMAIL") == null) {
                continue;
                }
            email += c_sluzba.getValueAt(i, "EMAIL") + ",";
            }
            Mail.sendMail(null, 0, email, "Završena reklamacija", "Reklamacija broj " +  dok + ", na rednom broju " + rbrArtikla + " je završena! \n\n", "", false);
        return result;
    }
        return result;
    }
    
    //LOT BROJ 
    protected boolean upisLot() {

        // Inserts one lot row under resenjeid with the lot number, name, claim quantity and
        // entered quantity, then reloads the lot table. Its caller only runs it with a non-zero
        // resenjeid and a positive quantity.
        SystemOut.println("UPISSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS LOT BROJJJJJJJJJJJJJJJJJJJJJ" +nazivLot);
        dodajUslov("RESENJEID", resenjeid);
        dodajUslov("RBR", rbrLot);
        dodajUpis("NAZIV", nazivLot);
        dodajUpis("KOL_ZAPISNIK", kolicinaLotZapisnik);
        dodajUpis("KOL", kolicinaLot);
        boolean result = insertTab("reklamacija_predlog_lotbr");
        onShow1();       
        return result;          
    }
    /**
     * Runs the checks in screen order and returns true once every check before aControl has
     * passed. Some branches also load or write data: the txtRbrArtikla step loads reklamacijaid
     * and komtid, the txtRadiFokusa step saves the lot, and the steps after txtPrs and txtSifras
     * resolve prsid and sklaid. Because a later field repeats all earlier checks, calling it with
     * a later field revalidates the form up to that point, as posleUspeleAkcije does with txtRbr.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        
        // For txtDok this only rebinds the document browse. The document number itself is checked
        // when any later field is passed in.
        if (aControl == txtDok) {
       KeyListeners.poveziBrowseReklamacijaDokument(txtDok, application , potvrda);
         return true;
         }      
       saEkrana();
       if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }            
       // Loads the claim header id and KOMTID for the entered document and binds the article
       // browse to that document.
       if (aControl == txtRbrArtikla) {                  
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("DOK", dok);
            CursorTableModel rs = readTab("reklamacija_dob");
            reklamacijaid = !rs.isEmpty() ?  rs.getIntAtCol("ID") :  0;      
            komtid = !rs.isEmpty() ?  rs.getIntAtCol("KOMTID") :  0; 
            //POCINJE OTVARANJE BROWSE
            KeyListeners.poveziBrowseReklamacijaArtikal(txtRbrArtikla, application , dok, potvrda);
            potvrda.odreaguj = true;
            return true;
       } 
       if (rbrArtikla ==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj artikla.");
            SwingUtil.setFocusTo(txtRbrArtikla, true);
            return false;
        }                    
       // Reads the article row of the claim. UKKOLZAREK fills the claim quantity, and a set
       // ZATVARANJE stops every step after this one with a message.
       dodajUslov("REKLAMACIJAID", reklamacijaid);
       dodajUslov("RBR", rbrArtikla);
       CursorTableModel rs = readTab("reklamacija_dobs");
       //SLOG PRONADJEN
       boolean result = ! rs.isEmpty();   
       double ukupnaKolZaRekl = result ?  rs.getDoubleAtCol("UKKOLZAREK") : 0;
       boolean zatvaranjeReklamacije = result ?  rs.getBoolEunAtCol("ZATVARANJE") : false;            
       txtKolZaReklamaciju.setText(result ? (ukupnaKolZaRekl + "") : "");  
       SystemOut.println(zatvaranjeReklamacije + "zatvaranjeReklamacija");    
       //ARTIKAL
       nomenid = !rs.isEmpty() ?  rs.getIntAtCol("NOMENID") :  0;     
       dodajUslov("ID", nomenid);
       rs = readTab("nomen");
       txtSifran.setText(!rs.isEmpty() ?  rs.getStringAtCol("SIFRA") :  "");     
       txtSifranNatpis.setText(!rs.isEmpty() ?  rs.getStringAtCol("NAZIV") :  "");
       if (zatvaranjeReklamacije) {
            SwingUtil.prikaziNeispravanUnos(this, "Artikal na rednom broju " + "\"" + rbrArtikla + "\""+ " je zatvoren, pa nije moguće ni " + Nazivi.mijenjati(false) + " taj artikal!");                                
            SystemOut.println("--------citanje1--------------");
            SwingUtil.setFocusTo(txtRbrArtikla, true);
            return false;
            }
        onShow();
        SystemOut.println(zatvaranjeReklamacije + "zatvaranjeReklamacija");
        // For txtRbr, PrviSlobodanBrojListener.pronadji searches RBR among the proposals of this
        // claim article.
        if (aControl == txtRbr) {
                potvrda.odreaguj= true;
                ArrayList<Object> paramsRbr = new ArrayList<Object>();
                paramsRbr.add(reklamacijaid);    
                paramsRbr.add(rbrArtikla);                    
                PrviSlobodanBrojListener.pronadji(
                txtRbr,
                "reklamacija_predlog_res",
                "RBR",
                " where REKLAMACIJAID=? AND RBR_REKL=? ",
                paramsRbr);             
          return true;       
        }
        if (aControl == txtResenje) return true;
        //POCETAK RESENJA I PROVJERE
        if (resenje == 0) {
            // The resolution code must be non-zero and must have produced a name through the
            // NazivPoKljucuListener lookups.
            SwingUtil.prikaziNeispravanUnos(this, "Unesite predlog " +  Nazivi.rješenja(false) + "!");
            SwingUtil.setFocusTo(txtResenje, true);
            return false;
        }        
        if ((resenje != 0) && txtResenjeNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru " + Nazivi.rješenja(false) + "!");
            SwingUtil.setFocusTo(txtResenje, true);
            return false;
        }
        //LOT BR
        if (aControl == txtLotBr) {
        KeyListeners.poveziBrowseReklamacijaLotBroj(txtLotBr, application , reklamacijaid, rbrArtikla, potvrda);
        potvrda.odreaguj = true;
        return true;
        }    
        if (aControl == txtKolLot) return true;
        // First bound on the lot quantity: it may not exceed the claim quantity of that lot. With
        // 5 on the claim, an entry of 6 is refused.
        if (kolicinaLot > kolicinaLotZapisnik) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesena količina ne može biti veća od količine sa zapisnika reklamacije!");                                
            SwingUtil.setFocusTo(txtKolLot, true);
            SystemOut.println(txtKolZaReklamaciju.getText().length() + "reklamirana");
            return false;
        }
        // Leaving the zero-width field is the step that saves a lot. Used quantity is the sum of
        // KOL for this lot number across the other proposals of this claim article, rounded to 2
        // decimals.
        if (aControl == txtRadiFokusa) {        
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(reklamacijaid);
            params.add(rbrArtikla);
            params.add(rbrLot);
            params.add(resenjeid);
            String SQL_LOT = ""
                + "SELECT (SUM(RPL.KOL))SUM_KOLICINA "
                + " from reklamacija_predlog_lotbr AS RPL "
                + " LEFT OUTER JOIN reklamacija_predlog_res AS RPR ON RPR.ID=RPL.RESENJEID "     
                + " WHERE RPR.REKLAMACIJAID =? AND RPR.RBR_REKL=? AND RPL.RBR=? AND RPL.RESENJEID<>? "   
                + " GROUP BY RPL.RBR";     
           CursorTableModel rs1 = DataCollector.vratiKursorZa(SQL_LOT, params);
           result = !rs1.isEmpty();        
           double iskoristen_lot = result ?  NumberUtil.round(rs1.getDoubleAtCol("SUM_KOLICINA"), 2) :  0;
           // Second bound on what remains: with 10 on the claim and 6 already used by other
           // proposals, at most 4 may be entered here, so 4.5 is refused.
           if (kolicinaLot > (kolicinaLotZapisnik - iskoristen_lot)) {
                 SwingUtil.prikaziNeispravanUnos(this, "Upisana količina ne može biti veća od ostatka količine lot broja!");
                 SwingUtil.setFocusTo(txtKolLot, true);
                 return false;
            } 
           SystemOut.println(iskoristen_lot + "ostataak1");
           SystemOut.println(kolicinaLotZapisnik + "ostataaak2");
           SystemOut.println(kolicinaLot + "ostataak3");
           // A new proposal is inserted first so the lot row has a RESENJEID to point to.
           // resenjeid is then read back by the three keys.
           if (!stavkaPronadjena) {
          upis();            
          dodajUslov("REKLAMACIJAID", reklamacijaid);
          dodajUslov("RBR_REKL", rbrArtikla);
          dodajUslov("RBR", rbr);
          rs = findCol("reklamacija_predlog_res", "ID");
          resenjeid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;           
           }
           // A zero quantity or a missing proposal id writes no lot row, but still returns true so
           // focus can move on.
           if (!(resenjeid == 0 ) && kolicinaLot > 0) {
           upisLot();  
          }
           return true;
        }
        if (aControl == txtKomentar) return true;
        if (aControl == txtKomentar && txtRadiFokusa.isFocusable() && !(rbrLot == 0 )) {            
            spoljnaPronadjena= false;
            naEkranTab2();
        }                  
        // For a new proposal, the notice number is taken from PrviSlobodanBrojListener.pronadji
        // over BR_NAJAVE of the whole table. prviOd is 1 when any positive BR_NAJAVE exists, and 0
        // otherwise.
        if (aControl == txtRbrNajave) { 
            if (!stavkaPronadjena) {
            dodajUslov("BR_NAJAVE>", 0);
            rs = findCol("reklamacija_predlog_res", "BR_NAJAVE");
            int a_maxRbr = ! rs.isEmpty() ?  rs.getIntAtCol("BR_NAJAVE") :  0;           
            int prviOd = a_maxRbr > 0 ? 1: 0;              
            PrviSlobodanBrojListener.pronadji(prviOd,txtRbrNajave, "reklamacija_predlog_res", "BR_NAJAVE", "", null);   
            SystemOut.println(prviOd +"hellllllllllllllooooooooooooooooooooooooooooooooooooooooooooooooooooooooo");  
            return true;   
            }  
            return true;
    }        
    //PREBACIVANJE ROBE SA MAGACINA NA MAGACIN          
        if (aControl == txtPrs) return true;
        // A non-zero code without a looked-up name is refused. prsid is then reset and resolved
        // from skla by company code and SIFRA, and stays 0 when nothing matches.
        if (!(sifrap == 0) && txtPrsNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta sa kog se prenosi roba.");
            SwingUtil.setFocusTo(txtPrs, true);
            return false;
        };
        prsid = 0;
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifrap);        
        rs = readTab("skla");
        prsid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;      
        if (aControl == txtSifras) return true;
        if (!(sifras == 0) && txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta na koje se prenosi roba.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        } ; 
        // sklaid is resolved the same way from sifras. upis and the mail conditions rely on both
        // ids being current when they run.
        sklaid = 0;
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);        
        rs = readTab("skla");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;                  
        // Store codes go in pairs: a code on one side without a code on the other is refused, each
        // time with focus on the empty side.
        if (!(sifrap == 0) && sifras == 0) { 
            SwingUtil.prikaziNeispravanUnos(this, "Unesite skladište na koje se prenosi roba .");
            SwingUtil.setFocusTo(txtSifras, true);                                
            return false;
        }  
        if (sifrap == 0 && !(sifras == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite skladište sa koga se prenosi roba .");
            SwingUtil.setFocusTo(txtPrs, true);
            return false;
        }  
        // With both stores empty there is no transfer; two entered stores must differ.
        if (sifrap != 0 && sifrap == sifras) {
            SwingUtil.prikaziNeispravanUnos(this, "Skladišta sa koga se prenosi i na koje se prenosi ne mogu biti ista.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }    
         //PRIJEMNI LIST ZA NADOKNADU
         if (aControl == txtRbrNalogaPrijemnogLista) {
         // Before the compensation browse is bound again, the browse and key listeners already on
         // the receipt field are removed. The new binding gets komtid, sifran and the current
         // receipt values together with the fields it fills.
         if (txtRbrNalogaPrijemnogLista.isEditable()) {
          BrowseListener.razvezi(txtRbrNalogaPrijemnogLista);
          KeyListeners.razveziKeyListeners(txtRbrNalogaPrijemnogLista);
          KeyListeners.poveziBrowseArtikalPrListNadoknada(application, komtid, sifran, potvrda, predracid, txtPredracid, psrbr, txtPsrbr, brojPrijemnogLista, txtRbrNalogaPrijemnogLista, txtUkupnaKolicinaPL, txtUkupanVrijednostPL);  
         } else {
          KeyListeners.razveziKeyListeners(txtRbrNalogaPrijemnogLista);
          BrowseListener.razvezi(txtRbrNalogaPrijemnogLista);
            }
              return true;
        }
          //KNJIZNO ODOBRENJE- UPIS PODATAKA                  
        if (aControl == txtRbrRobnogKnjiznogOdobrenja) {
            // Reads the chosen receipt line again. This sets nomenid from that line and refreshes
            // the quantity and value that naEkranTab2 shows.
            dodajUslov("PREDRACID", predracid);
            dodajUslov("RBR", psrbr);
            rs = readTab("predracs");
            //NAZIV LEKA
            nomenid = !rs.isEmpty() ?  rs.getIntAtCol("NOMENID") :  0;                  
            kolicinaPL = !rs.isEmpty() ?  rs.getDoubleAtCol("KOL") :  0;
            vrednostPL = !rs.isEmpty() ?  rs.getDoubleAtCol("IZNMALD") :  0;            
        return true;
         }
        // A goods credit note number is refused while the return document number is empty. A
        // return document date without a goods credit note number is refused too.
        if (txtRbrPovratnice.getText().length() == 0 && !(rbr_rob_ko == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, "Robno knjiženje moguće je nastaviti tek kada se izvrši prenos i povrat robe dobavljaču!");
            SwingUtil.setFocusTo(txtKomentar, true);
            return false;
        } 
        if (!(txtDatumPovratnice.getText().length() == 0) && rbr_rob_ko == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj robnog knjižnog odobrenja.");
            SwingUtil.setFocusTo(txtKomentar, true);
            return false;
        }
        if (aControl == txtRbrFinansijskogKnjiznogOdobrennje) return true;    
        if (aControl == txtKomentarKnjiznogOdobrenja) return true;
       
        return true;          
    }

    /**
     * After a successful action, both tables are reloaded and the proposal and lot fields are
     * cleared by forcing the not-found flags. unosIspravanDo is then rerun for txtRbr so the next
     * Rbr is looked up before focus returns there.
     */
    @Override
    public void posleUspeleAkcije() {
        onShow();
        onShow1();
        stavkaPronadjena = false;
        naEkranStavku();      
        spoljnaPronadjena = false;
        naEkranTab2();
        unosIspravanDo(txtRbr);
        SwingUtil.setFocusTo(txtRbr, true);
    }

   /**
    * A click on tblSpisak puts the row's RBR (model column 2) into txtRbr. In edit mode focus goes
    * to txtRbr; otherwise the resolution listener runs directly and reads that proposal.
    */
   @Override
        public void onItemSelect(final int aRow, String aColumnName, String aTablename, boolean aEditMode) {
        if (aTablename.equals("tblSpisak")) {
            txtRbr.setText(kursorZaListu.getValueAt(aRow, 2).toString());
            if (aEditMode) {
                SwingUtil.setFocusTo(txtRbr, true);
            } else {
                potvrda.odreaguj = true;
                CitanjaPoRbrListener.odreagujZa(txtResenje);
            }
        }     
        //FAJL PREKO KOG SE OTVARA NA KLIK
        if (aTablename.equals("tblSpisak") && aColumnName.equalsIgnoreCase("FAJL")) {
        // A click on a FAJL cell opens the stored path with the desktop's default application.
        // Desktop.open throws IllegalArgumentException for a missing file and IOException when no
        // application can open it, and both show the message.
        File file = new File(kursorZaListu.getStringAtCol(aRow, aColumnName));   
        try {
            Desktop.getDesktop().open(file);
        } catch (IOException | IllegalArgumentException e) {
            JOptionPane.showMessageDialog(this, "Fajl ne postoji! \n Provjerite ponovo!");
            e.printStackTrace();
        }
    }	 
    // A click on tblSpisak1 puts RBR_LOT (model column 0) into txtLotBr. Outside edit mode it
    // loads that lot through the txtKolLot listener and selects the row's first two cells.
    if (aTablename.equals("tblSpisak1")) {
            txtLotBr.setText(kursorZaListu1.getValueAt(aRow, 0).toString());
            if (aEditMode) {
                SwingUtil.setFocusTo(txtLotBr, true);
            } else {
                CitanjaPoTab2Listener.odreagujZa(txtKolLot);
                tblSpisak1.addRowSelectionInterval(aRow, aRow);
                tblSpisak1.addColumnSelectionInterval(0, 1);
            }
        }
    super.onItemSelect(aRow, aColumnName, aTablename, aEditMode);
   }
    
    /**
     * Routes the icon buttons of this form by their action name in aReport. Any other name does
     * nothing here.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {    
        //FAJL ZA SKENIRANI KOMENTAR KNJIZNOG ODOBRENJA
        // "fajl_upis" and "brisanjelot" are the action names of the IconDoAction buttons in
        // knjiznoOdobrenje and layoutComponentsSaldo. Both sides must match.
        if (aReport.equalsIgnoreCase("fajl_upis")) {
        // The chosen file is moved, not copied, to the text of option DODATAKPOPREDUZECU followed
        // by "Reklamacije/", the company code, "Predlog rešenja/" and the file name, and missing
        // folders are created first. When File.renameTo returns false, a message is shown and
        // nothing is saved.
        saEkrana();    
        JFileChooser jFileChooser = new JFileChooser();        
        int option = jFileChooser.showOpenDialog(new JFrame());
        if(option == JFileChooser.APPROVE_OPTION){
        file = jFileChooser.getSelectedFile(); 
        if (file.exists()) {
            SystemOut.println("Datoteka je ucitana!");
            lokacijaNaServeru = Opcija.opis(Opcija.DODATAKPOPREDUZECU) + "Reklamacije/" + Procedure.sifra_preduzeca + "/" +  "Predlog rešenja/" + file.getName();    
        if (file == null || !file.exists()) {        
            JOptionPane.showMessageDialog(this, "Izaberite datoteku!");       
        return;
        }       
      try {            
       new File(lokacijaNaServeru).getParentFile().mkdirs();
       if (!file.renameTo(new File(lokacijaNaServeru))) {
         SystemOut.println("File is failed to move!");      
         JOptionPane.showMessageDialog(this, "Datoteka nije premjestena! \n Provjerite ponovo!");     
         return;
         }
         SystemOut.println("File is moved successful!");
         } catch (Exception e) {
         e.printStackTrace();
      }
         // After a successful move, upis inserts the proposal with the new FAJL path, and onShow
         // shows it in the table.
         upis();
         onShow();
         } else {
          SwingUtil.prikaziNeispravanUnos(this, "Izaberite odgovarajuću datoteku!");          
         }        
       }
      }
      //BRISANJE LOT BROJA
        if (aReport.equalsIgnoreCase("brisanjelot")) {
         // Deletes lot row rbrLot of resenjeid, then reloads both tables so the lot total, Saldo
         // and Ostatak follow the deletion.
         SystemOut.println(">>>>>>>>>>>>><<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<" +reklamacijaid + rbr+ rbr);
         dodajUslov("RESENJEID", resenjeid);
         dodajUslov("RBR", rbrLot);
         deleteTab("reklamacija_predlog_lotbr");
         SwingUtil.setFocusTo(txtRbr, true);
         onShow1();
         onShow();
       } 
     
   }
    /**
     * The one-argument print action does nothing on this form.
     */
    @Override
    public void printPressed(Component aControl) {} 
    }
