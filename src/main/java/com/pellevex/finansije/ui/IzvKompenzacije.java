/*
 * A Swing report window that matches a partner's open ledger items on one account group against
 * open items on another. By default that means accounts starting with 4 against accounts starting
 * with 2. It can post the matched list as a numbered document, and it can list, verify, delete or
 * reopen posted documents. saEkrana copies the form into instance fields, unosIspravanDo checks
 * them in screen order, and printPressed resolves partner and account IDs, builds the SQL for the
 * chosen button and loads the result into pom_kartica for the grid and the report. A fresh
 * 'Kompenzacija' run rebuilds the scratch table kompenzacija from two queries, putting both sides
 * of the same partner and RBR on one row. Knjiženje only works after such a run, because it copies
 * pom_kartica into kompenzacija_dokumenti.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.DialogDatumVerifikacije;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.finansije.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Relies on inherited state shared by every branch of printPressed: paramsMap holds the report
 * parameters, pom_kartica the loaded rows, and name and report the last button used. Each findCol,
 * insertTab or deleteTab call here is preceded by its own dodajUslov/dodajUpis calls.
 */
public class IzvKompenzacije extends IzvjestajMrezaFrame {

  private static final long serialVersionUID = 6247611319750472914L;

  /**
   * Each code field is paired with a read-only Natpis field that a NazivPoKljucuListener fills
   * from the looked-up table. unosIspravanDo treats an empty Natpis next to a non-zero or non-null
   * code as an unknown code.
   */
  private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
  private JTextField txtPutnik;
	private JTextField txtPutnikNatpis;
  private JTextField txtKontoDob;
  private JTextField txtKontoDobNatpis;
  private JTextField txtKontoKup;
  private JTextField txtKontoKupNatpis;
  private JTextField txtDatumOd;
  private JTextField txtDatumDo;
  /**
   * Three groups: posting state (Knjiženo/Neknjiženo/Sve), the Dk filter and the Ug filter. Each
   * specific choice adds one condition to dodatniUslovi in printPressed, while the 'Sve'/'Svi'
   * choices add none.
   */
  private JRadioButton radioKnjizeno;
  private JRadioButton radioNeknjizeno;
  private JRadioButton radioSve;
  private JRadioButton radioNazivKomt;
  private JRadioButton radioSifraKomt;
  private JRadioButton radioSaM;
  private JRadioButton radioBezM;
  private JRadioButton radioSviM;
  private JRadioButton radioSaUg;
  private JRadioButton radioBezUg;
  private JRadioButton radioSviUg;
  private JTextField txtOdnos;
  private JTextField txtOznakaValute;
  private JTextField txtDok;
  private JTextField txtVerifikovanoDaNe;
  
  /**
   * Filled by saEkrana, and 0 when the field is empty or not a number. A zero sifrak leaves komtid
   * at 0, which switches the queries to all partners, and a zero putnik drops the putnik
   * condition.
   */
  private int sifrak=0;
  /**
   * komtid, like kontiddob and kontidkup below, is resolved from its code at the start of each
   * printPressed call. 0 means no row was found and makes the SQL fall back to its default
   * condition.
   */
  private int komtid=0;
  private int putnik=0;
  /**
   * Set through TextUtil.nullIfEmpty in saEkrana; unosIspravanDo checks the account name only when
   * this value is not null.
   */
  private String kontodob="";
  private int kontiddob=0;
  private String kontokup="";
  private int kontidkup=0;
  private Date datumOd=null;
  private Date datumDo=null;
  /**
   * In the posting branch, 0 here (or a number already in use) makes printPressed pick the next
   * free document number.
   */
  private int dok=0;
  /**
   * Divisor inlined into every amount expression of the generated SQL. printPressed turns 0 into 1
   * before building queries, so an empty field leaves amounts unchanged, and posting refuses any
   * other value.
   */
  private double odnos=0;
  private String oznaka_valute="";
  /**
   * Empty, 'D' or 'N'; only the list of posted documents uses it, to filter on KD.VER.
   */
  private String verifikovanoDaNe="";
  /**
   * Company year, set once in the constructor; it feeds the GODINA conditions when
   * Opcije.viseGodina is on, and the two-digit year in the document label.
   */
  private int godina=0;
  /**
   * Partner sort columns: with 'Po nazivu komitenta' selected they are K.NAZIV then K.SIFRA,
   * otherwise K.SIFRA then K.NAZIV. The totals queries also group by them.
   */
  private String opc_komt1="";
  private String opc_komt2="";
  /**
   * Initial empty model for the grid; configureTable and configureTableTotali later set
   * pom_kartica as the grid's model.
   */
  private DBTableModel mdlSpisak;
  
  /**
   * Width and height go to the base frame. The date fields are used right after the base
   * constructor, so they must already exist at that point.
   */
  public IzvKompenzacije(Application aApp) {
    super(aApp, 500, 280);
    setTitle("Kompenzacije");
    mdlSpisak = new DBTableModel();
    this.getTable().setModel(mdlSpisak);
    this.getTable().setFocusable(false);
    
    // The default period is the whole company year, built from Procedure.godina_preduzeca; any
    // typed value replaces it and is parsed by Util.strToDate in saEkrana.
    txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
    txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
    this.godina=Procedure.godina_preduzeca;
    pack();
  }  
  
  /**
   * Builds each input with a document type that limits its length or characters, a
   * ProveraUnosaListener bound to this frame and, where needed, a name lookup and a browse key
   * listener.
   */
  protected void initComponents() {
    txtSifrak = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
    txtSifrak.addFocusListener(new com.pellevex.basetools.event.ProveraUnosaListener(this));
    txtSifrak.setDocument(new NumberDocument(11));
    txtSifrakNatpis= SwingUtil.createReadOnlyTextField(245);    
    // The lookup reads NAZIV from KOMT by SIFRA into txtSifrakNatpis. unosIspravanDo inspects that
    // label to decide whether the entered code exists.
    txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,
        txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
    txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
    
    txtPutnik = SwingUtil.createSelectAllTextField(75, true,
	      SwingConstants.RIGHT);
		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		txtPutnik.setDocument(new NumberDocument(6));

		txtPutnikNatpis = SwingUtil.createReadOnlyTextField(245);
		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik,
		        txtPutnikNatpis, "PUTNIK",	"SIFRA", "NAZIV"));
    txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));
    
    txtKontoDob = SwingUtil.createSelectAllTextField(75, true);
    txtKontoDob.addFocusListener(new ProveraUnosaListener(this));
    // Account codes are free text of up to 8 characters; their names come from KONT.NAZ by KONTO.
    txtKontoDob.setDocument(new StringDocument(8));
    txtKontoDobNatpis= SwingUtil.createReadOnlyTextField(245);    
    txtKontoDob.addFocusListener(new NazivPoKljucuListener(txtKontoDob,
        txtKontoDobNatpis, "KONT", "KONTO", "NAZ"));
    txtKontoDob.addKeyListener(KeyListeners.browseKont(txtKontoDob, application));
    
    txtKontoKup = SwingUtil.createSelectAllTextField(75, true);
    txtKontoKup.addFocusListener(new ProveraUnosaListener(this));
    txtKontoKup.setDocument(new StringDocument(8));
    txtKontoKupNatpis= SwingUtil.createReadOnlyTextField(245);    
    txtKontoKup.addFocusListener(new NazivPoKljucuListener(txtKontoKup,
        txtKontoKupNatpis, "KONT", "KONTO", "NAZ"));
    txtKontoKup.addKeyListener(KeyListeners.browseKont(txtKontoKup, application));
    
    txtDatumOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
    txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
    txtDatumOd.setDocument(new DateDocument());
    
    txtDatumDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
    txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    txtDatumDo.setDocument(new DateDocument());

    txtOznakaValute = SwingUtil.createSelectAllTextField(35, true);
    txtOznakaValute.addFocusListener(new ProveraUnosaListener(this));
    txtOznakaValute.setDocument(new StringDocument(3,true));
    
    txtOdnos=SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
    txtOdnos.addFocusListener(new ProveraUnosaListener(this));
    txtOdnos.setDocument(new NumberDocument(3,5));
    
    txtDok= SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
    txtDok.setDocument(new NumberDocument(9));
    txtDok.addFocusListener(new ProveraUnosaListener(this));
    // The browse key opens a picker over posted compensation documents and fills txtDok.
    txtDok.addKeyListener(KeyListeners.browseKompenzacije(txtDok,application));
    
    txtVerifikovanoDaNe = SwingUtil.createSelectAllTextField(35, true);
    // Accepts only 'D' or 'N'; when left empty, the posted-document list is not filtered by
    // verification.
    txtVerifikovanoDaNe.setDocument(new SelectOneDocument(new String[] { "D", "N" }, true));
    txtVerifikovanoDaNe.addFocusListener(new ProveraUnosaListener(this));
    
    radioNazivKomt = SwingUtil.createJRadioButton("Po nazivu komitenta", false);
    radioSifraKomt = SwingUtil.createJRadioButton("Po šifri komitenta", true);
    radioSaM = SwingUtil.createJRadioButton("Sa Dk", false);
    radioBezM = SwingUtil.createJRadioButton("Bez Dk", false);
    radioSviM = SwingUtil.createJRadioButton("Svi", true);
    // Only the captions depend on Dodatak.falcon(); the filter built in printPressed always tests
    // K.UG.
    radioSaUg = SwingUtil.createJRadioButton(Dodatak.falcon() ? "Sa B" : "Sa Ug", false);
    radioBezUg = SwingUtil.createJRadioButton(Dodatak.falcon() ? "Bez B" : "Bez Ug", false);
    radioSviUg = SwingUtil.createJRadioButton("Svi", true);
    // Starting choice of the posting filter: option value 3 pre-selects 'Sve' and any other value
    // pre-selects 'Knjiženo'. layoutComponentsCenter overrides this to 'Sve' when the same option
    // is switched off.
    double opcijaBezBrisanjaIznos = Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
    radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", opcijaBezBrisanjaIznos!=3);
    radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
    radioSve = SwingUtil.createJRadioButton("Sve", opcijaBezBrisanjaIznos==3);
  }

  /**
   * Dugmad za izvjestaje.
   * @param aContainer container gdje se layout-a panel
   */
  protected void layoutComponentsEast(Container aContainer) {
    // Every button calls printPressed with its caption as aName and its second argument as
    // aReport, and printPressed branches on both.
    JPanel content = createGridPane(0,1);
    // These three share one report and differ only in caption. printPressed uses the caption to
    // pick the HAVING clause: both SALDO and SALDO1 non-zero and different, SALDO only, or SALDO1
    // only.
    content.add(createButton(new DoActionMreza(this, "Komitenti za kompenzaciju - dobavljači/kupci", "finansije/KompenzacijaKomitenti")));
    content.add(createButton(new DoActionMreza(this, "Komitenti za kompenzaciju - dobavljači", "finansije/KompenzacijaKomitenti")));
    content.add(createButton(new DoActionMreza(this, "Komitenti za kompenzaciju - kupci", "finansije/KompenzacijaKomitenti")));
    content.add(createButton(new DoActionMreza(this, "Totali po Dk i komitentima", "finansije/KompenzacijaDkKomitenti")));
    // 'Kompenzacija' recalculates open items into the scratch table. The last button uses the same
    // report to reread a posted document from kompenzacija_dokumenti, and printPressed tells the
    // two apart by caption.
    content.add(createButton(new DoActionMreza(this, "Kompenzacija", "finansije/Kompenzacija")));
    // Report 'dk' reaches the final else branch of printPressed. That branch sets DK to 1 in KOMT
    // for each partner in the currently loaded grid, then returns without printing.
    content.add(createButton(new DoActionMreza(this, "Označi sa Dk", "dk")));
    content.add(createButton(new DoActionMreza(this, "Knjižene kompenzacije - pregled/"+Nazivi.izmjena(false), "finansije/KompenzacijeKnjizene")));
    content.add(createButton(new DoActionMreza(this, "Knjižena kompenzacija - pregled", "finansije/Kompenzacija")));
    
    aContainer.add(content);
  }
  
  /**
   * Filteri po Dk/Ug i redoslijed komitenata.
   * @param aContainer container gdje se layout-a panel
   */
  protected void layoutComponentsWest(Container aContainer) {
    // The top holds the Dk and Ug groups side by side; the bottom holds the partner sort choice
    // that saEkrana turns into opc_komt1 and opc_komt2.
    JPanel content1 = createBorderPane();
    JPanel content = createGridPane(1,2);    
    JPanel content2 = createGridPane(1,2);
    ArrayList<JRadioButton> rBtns = new ArrayList <JRadioButton>();
    rBtns.add(radioSaM);
    rBtns.add(radioBezM);
    rBtns.add(radioSviM);
    content.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));
    rBtns = new ArrayList <JRadioButton>();
    rBtns.add(radioSaUg);
    rBtns.add(radioBezUg);
    rBtns.add(radioSviUg);
    content.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));
    content1.add(content,BorderLayout.NORTH);
    
    rBtns = new ArrayList <JRadioButton>();
    rBtns.add(radioNazivKomt);
    rBtns.add(radioSifraKomt);
    content2.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
    content1.add(content2,BorderLayout.SOUTH);
    aContainer.add(content1);
  }
  
  /**
   * Kontrole za unos parametara.
   * @param aContainer container gdje se layout-a panel
   */
  protected void layoutComponentsCenter(Container aContainer) {
    JPanel panelGlavni = createBorderPane();
    
    JPanel content = createGridPane(0,1);
    JPanel row = createFlowPane();
    
      // When ZABRANJENO_BRISANJE is off, the posting filter is not shown and is forced to 'Sve',
      // so dodatniUslovi gets no NAL.KNJIZENO condition.
      boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
       JPanel panelOpcije = createFlowPane();
        ArrayList<JRadioButton> rBtns = new ArrayList <JRadioButton>();
        rBtns.add(radioKnjizeno);
        rBtns.add(radioNeknjizeno);
        rBtns.add(radioSve);     
      if (opcijaBezBrisanja)
        panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, false));
      else {
        radioKnjizeno.setSelected(false);
        radioSve.setSelected(true);
      }
   panelGlavni.add(panelOpcije, BorderLayout.NORTH);

      
      row=createFlowPane();
			row.add(SwingUtil.createJLabel("Komitent :", 114));
			row.add(txtSifrak);
			row.add(txtSifrakNatpis);
			content.add(row);
			
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Trg. Putnik:", 114));
      row.add(txtPutnik);
      row.add(txtPutnikNatpis);
      content.add(row);
			
	  row = createFlowPane();
      row.add(SwingUtil.createJLabel("Konto Dobavljača:", 114));
      row.add(txtKontoDob);
      row.add(txtKontoDobNatpis);
      content.add(row);
  
	  row = createFlowPane();
	  row.add(SwingUtil.createJLabel("Konto Kupca:", 114));
	  row.add(txtKontoKup);
	  row.add(txtKontoKupNatpis);
	  content.add(row);
			
			row=createFlowPane();
			row.add(SwingUtil.createJLabel("Datum od:", 114));
	    row.add(txtDatumOd);
	    row.add(SwingUtil.createJLabel("Do:", 169));
			row.add(txtDatumDo);
      content.add(row);
	  row = createFlowPane();
	  row.add(SwingUtil.createJLabel("Oznaka valute:", 114));
	  row.add(txtOznakaValute);
	  row.add(SwingUtil.createJLabel("odnos:", 209));
	  row.add(txtOdnos);
	  content.add(row);
	  
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Dok:", 114));
      row.add(txtDok);
      row.add(SwingUtil.createJLabel("Verifikovano(D/N):", 240));
      row.add(txtVerifikovanoDaNe);
      content.add(row);
      
      
   panelGlavni.add(content, BorderLayout.CENTER);
      
      
    
    aContainer.add(panelGlavni);
  }
  
  /**
   * Iz ekrana puni objekat za rad
   */
  public void saEkrana() {
    // Copies every input into fields without validating. unosIspravanDo and printPressed both call
    // it first, so the fields match the screen at that moment.
    this.sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(),0);
	this.putnik=NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
	this.kontodob=TextUtil.nullIfEmpty(txtKontoDob.getText());
	this.kontokup=TextUtil.nullIfEmpty(txtKontoKup.getText());
    this.datumOd=Util.strToDate(txtDatumOd.getText().trim());
    this.datumDo=Util.strToDate(txtDatumDo.getText().trim());
    this.oznaka_valute=txtOznakaValute.getText().trim();
    this.odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(),0);
    this.dok = NumberUtil.strToIntDef(txtDok.getText().trim(),0);
    this.verifikovanoDaNe=txtVerifikovanoDaNe.getText().trim();
    // opc_komt2 is always the other column, so rows sort by the chosen key first and use the other
    // key as a tie-breaker.
    this.opc_komt1=radioNazivKomt.isSelected()? " K.NAZIV " : " K.SIFRA ";
    this.opc_komt2=radioNazivKomt.isSelected()? " K.SIFRA " : " K.NAZIV ";
  }

  
  /**
   * Validacija unetih podataka do zadate komponente.
   * @param aControl focusovana komponenta
   * @return ako je unos ispravan  do te komponente
   */
  public boolean unosIspravanDo(Component aControl) {
     // Checks fields in screen order and stops at the given control, so a field is checked only
     // when the control lies past it. Each failure shows a message, refocuses the bad field and
     // returns false. A control not listed here, such as a button, runs every check and ends with
     // true.
     if (aControl == txtSifrak)
      return true;
    // Refreshes the fields so the checks below see the current text.
    saEkrana();
      // A non-zero code with an empty name label means the lookup found no partner; code 0 means
      // no partner filter and passes.
      if (this.sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
        SwingUtil.prikaziNeispravanUnos(this,
                "Unesite ispravnu šifru komitenta.");
        SwingUtil.setFocusTo(txtSifrak, true);
        return false;
      }
   if (aControl == txtPutnik) return true;
    if (this.putnik !=0 && txtPutnikNatpis.getText().length() == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru putnika.");
        SwingUtil.setFocusTo(txtPutnik, true);
        return false;
    }
    if (aControl == txtKontoDob) return true;
    // A null account means none was entered, and it passes.
    if (this.kontodob !=null && txtKontoDobNatpis.getText().length() == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
        SwingUtil.setFocusTo(txtKontoDob, true);
        return false;
      }
    
    
    if (aControl == txtKontoKup) return true;
    if (this.kontokup !=null && txtKontoKupNatpis.getText().length() == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
        SwingUtil.setFocusTo(txtKontoKup, true);
        return false;
      } 
    
    if (aControl == txtDatumOd) return true;
	  if (this.datumOd == null) {
	        SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od!");
	        SwingUtil.setFocusTo(txtDatumOd, true);
	        return false;
	  }
	  
	  if (aControl == txtDatumDo) return true;
	  if (this.datumDo == null) {  
	        SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do!");
	        SwingUtil.setFocusTo(txtDatumDo, true);
	        return false;
	  }
	  // Equal dates pass; only a start date after the end date fails.
	  if (this.datumOd.after(this.datumDo)) {
		    SwingUtil.prikaziNeispravanUnos(this,
		        "Početni datum mora biti manji od krajnjeg datuma.");
		    SwingUtil.setFocusTo(txtDatumOd, true);
		    return false;
      }         
   if (aControl == txtOznakaValute)
     return true;
	  if (aControl == txtOdnos) return true;
	    // Currency code and ratio must be given together or not at all. A ratio of 1.5 with no
	    // code fails here, and a code with ratio 0 fails on the next check.
	    if (this.odnos != 0 && this.oznaka_valute.length() == 0) {
	        SwingUtil.prikaziNeispravanUnos(this, "Unesite oznaku valute!");
	        SwingUtil.setFocusTo(txtOznakaValute, true);
	        return false;
	    }
	    
	    if (this.odnos == 0 && this.oznaka_valute.length() != 0) {
	        SwingUtil.prikaziNeispravanUnos(this, "Unesite odnos valute!");
	        SwingUtil.setFocusTo(txtOdnos, true);
	        return false;
	    }
	   
	    
	    // Called for txtDok, it proposes the next number, the highest DOK for this company (and
	    // year with viseGodina) plus one, and writes it back over whatever was typed.
	    if (aControl == txtDok) {
	        if (Opcije.viseGodina)
                dodajUslov("GODINA", godina);
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	        CursorTableModel c_maxdok = findCol("kompenzacija_dokumenti","MAX(DOK)AS DOK");
	        dok = c_maxdok.getIntAtCol("DOK")+1;
	        txtDok.setText(""+dok); 
	        return true;
	    }
	    
        // Called for the verification field, it opens the posted-document preview at once.
        // printPressed in turn calls this method with a component of panelE, which matches none of
        // these controls, so the calls do not loop.
        if (aControl == txtVerifikovanoDaNe) {
			printPressed(super.panelE.getComponent(panelE.getComponentCount()-1),"Knjižena kompenzacija - pregled", "finansije/Kompenzacija");
            return true;
        }
	   
    return true;
  }


  /**
   * Akcija koja se izvrsava kad god se pritisne dugme stampaca ili dugme izvjestaja.
   * Puni parametre reporta, priprema podatke i prikazuje ih u mrezi.
   * @param aControl komponenta na kojoj je okinuta akcija
   * @param aName naziv dugmeta
   * @param aReport report koji cemo ispuniti i prikazati
   */
	@Override
	public void printPressed(Component aControl, String aName,String aReport) {
		// Validation runs up to aControl, so buttons validate the whole form and field-triggered
		// calls validate only as far as that field.
		saEkrana();
		if (!unosIspravanDo(aControl)) return;
		// A fresh compensation needs one partner; the posted-document preview reads by document
		// number and skips this check.
		if(sifrak==0 && aReport.equalsIgnoreCase("finansije/Kompenzacija") && !aName.equalsIgnoreCase("Knjižena kompenzacija - pregled")) {
	        SwingUtil.prikaziNeispravanUnos(this,
	                "Unesite šifru komitenta.");
	        SwingUtil.setFocusTo(txtSifrak, true);
	        return;
	      }
		
		// Each ID lookup sets its own conditions right before findCol. SIFRAP is added only when
		// partners (komtpred) or accounts (kontpred) are kept per company, and an empty result
		// leaves the ID at 0.
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrak);
		CursorTableModel rs = findCol("komt", "ID");
		komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
	  if (Opcije.kontpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("KONTO", kontodob);
		rs = findCol("kont", "ID");
		kontiddob = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if (Opcije.kontpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// Same lookup, repeated for the SALDO1-side account.
		dodajUslov("KONTO", kontokup);
		rs = findCol("kont", "ID");
		kontidkup = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		

		SystemOut.println("paramsMap  1 " + paramsMap.size());
		
		// Company details go into paramsMap for whichever report is prepared at the end of this
		// method.
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
        paramsMap.put("datumOd", Util.formatDate(this.datumOd));
        paramsMap.put("datumDo", Util.formatDate(this.datumDo));

		paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
		
		paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
		paramsMap.put("zirorackm_preduzeca",Procedure.zirorackm_preduzeca);
		paramsMap.put("ziroracdm_preduzeca",Procedure.ziroracdm_preduzeca);
		paramsMap.put("zirorac3_preduzeca", Procedure.zirorac3_preduzeca);
		paramsMap.put("zirorac4_preduzeca", Procedure.zirorac4_preduzeca);
		
        paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
        paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
        paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
        paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
        paramsMap.put("opis2_preduzeca", Procedure.opis2_preduzeca);

        SystemOut.println("paramsMap  2 " + paramsMap.size());
        
        SystemOut.println("paramsMap  dok " +  paramsMap.get("dokument"));

		// The logo path is built from Opcije.staragod, with forward slashes turned into
		// backslashes.
		if (Dodatak.falcon())
            paramsMap.put("logo_header", Opcije.staragod.replace('/','\\') + "gif\\" + "logoFik" + ".gif");
	
		  
		
		// Caption of the active filters for the report; for example, 'Sa Dk', 'Bez Ug' and
		// 'Knjiženo' give ' (SA M) (BEZ UG) (KNJIŽENO)', and the 'Svi'/'Sve' choices add nothing.
		String chek="";
		chek=radioSaM.isSelected() ? " (SA M)" :(radioBezM.isSelected() ? " (BEZ M)":"");
		chek+=radioSaUg.isSelected() ? " (SA UG)" :(radioBezUg.isSelected() ? " (BEZ UG)":"");
	    chek+=radioKnjizeno.isSelected() ? " (KNJIŽENO)" : (radioNeknjizeno.isSelected() ? " (NEKNJIŽENO)" : "");
		paramsMap.put("chek", chek);
		
		// Currency label: a typed code wins and gets a leading space. Otherwise the default
		// depends on Opcije.verzija (S, H, C or any other), and for H also on the company year.
		paramsMap.put("VALUTA",  Opcije.verzija.equalsIgnoreCase("S") ? 
				(!oznaka_valute.equalsIgnoreCase("")? " "+oznaka_valute : "DIN") :
			(Opcije.verzija.equalsIgnoreCase("H") ? (!oznaka_valute.equalsIgnoreCase("")? " "+oznaka_valute : (Procedure.godina_preduzeca<2023?" HRK":"EUR")) :
			(Opcije.verzija.equalsIgnoreCase("C") ? (!oznaka_valute.equalsIgnoreCase("")? " "+oznaka_valute : "EUR") :
			(!oznaka_valute.equalsIgnoreCase("")? " "+oznaka_valute : "KM"))));
		// komtZaStampu is inherited and receives the entered partner code for printing.
		komtZaStampu = sifrak;
		// Joins nal_ios twice on the ledger row: alias D through NALOGD/REDD and P through
		// NALOGP/REDP. The GODINA and VRSTA keys are added only when those options are on, and the
		// queries subtract the D and P sums to get open balances.
		String leftNal_ios=" LEFT OUTER JOIN nal_ios AS D ON NAL.SIFRA=D.SIFRA "+
				(Opcije.viseGodina?" AND NAL.GODINA=D.GODINA ":"")+ (Opcije.fin_vk ? "  AND NAL.VRSTA=D.VRSTAD ":"")+
				" AND NAL.NALOG=D.NALOGD AND NAL.RED=D.REDD"+
				" LEFT OUTER JOIN nal_ios AS P ON NAL.SIFRA=P.SIFRA "+
				(Opcije.viseGodina?" AND NAL.GODINA=P.GODINA ":"")+ (Opcije.fin_vk ? " AND NAL.VRSTA=P.VRSTAP ":"")+
				"  AND NAL.NALOG=P.NALOGP AND NAL.RED=P.REDP";
	
		String sql="";
		ArrayList<Object> params = new ArrayList<Object>();
		// Done before any SQL text is built, because odnos is inlined as a divisor; with 2, a
		// stored 100.50 shows as ROUND(100.50/2,2) = 50.25.
		if(this.odnos==0)this.odnos=1;
	
		// dodatniUslovi is appended to both calculation queries and the totals query, so each
		// condition uses the NAL and K aliases they share.
		String dodatniUslovi="", groupBy="", orderBy="";
		  
		if (radioSaM.isSelected()) dodatniUslovi+=" and K.DK <> 0";
        if (radioBezM.isSelected()) dodatniUslovi+=" and K.DK = 0";
        if (radioSaUg.isSelected()) dodatniUslovi+=" and K.UG <> 0";
        if (radioBezUg.isSelected()) dodatniUslovi+=" and K.UG = 0";
        if (radioKnjizeno.isSelected()) dodatniUslovi+=" and NAL.KNJIZENO = 'D'";
        if (radioNeknjizeno.isSelected()) dodatniUslovi+=" and NAL.KNJIZENO = 'N'";

        // Two captions share this report: the fresh calculation and the posted-document preview.
        if(aReport.equalsIgnoreCase("finansije/Kompenzacija")) {
        if(!aName.equalsIgnoreCase("Knjižena kompenzacija - pregled")) {
          paramsMap.put("dokument", "");  
        	// The scratch table kompenzacija is dropped and recreated on each run, so the earlier
        	// calculation is lost.
        	DataDoCode.izvrsiKod("drop table if exists kompenzacija ", null);
		// Parameter order must follow the placeholders in the WHERE clause below: company,
		// optional partner ID, optional account ID, optional putnik, then the two dates. Each
		// optional value is added exactly when its placeholder is.
		params.add(Procedure.sifra_preduzeca);
			if (komtid != 0)
				params.add(komtid);
			if (kontiddob != 0)
				params.add(kontiddob);

			if (putnik != 0)
				params.add(putnik);

			params.add(datumOd);
			params.add(datumDo);
			

			// Amount expressions divide by odnos; a ratio of 1 leaves them unchanged apart from
			// rounding to two decimals.
			String duguje="ROUND(T.DUGUJE/"+this.odnos+",2) DUGUJE";
			String potraz="ROUND(T.POTRAZ/"+this.odnos+",2) POTRAZ";
			String iznos="ROUND(T.IZNOS/"+this.odnos+",2)";

			// Rows come out ordered by partner key, then the other key, then document date, and
			// RBR numbers them in that order.
			orderBy=" ORDER BY "+this.opc_komt1+","+this.opc_komt2+",NAL.DATD";
			// Grouping by ledger row collapses the duplicates the nal_ios joins create. The HAVING
			// drops items marked 'Z' and items with nothing left on POTRAZ.
			groupBy=" group by NAL.VRSTA,NAL.NALOG,NAL.RED HAVING OZNAKA<>'Z' and POTRAZ<>0 ";

		    // Builds the 4%-side rows, or those of the chosen account. Per ledger row, the inner
		    // query computes DUGUJE and POTRAZ minus the matched nal_ios sums, their difference as
		    // IZNOS, and OZNAKA: 'O' with no match, 'D' when something remains after the match,
		    // otherwise 'Z'. The outer query numbers the rows with @b, negates IZNOS, and fills
		    // the *1 columns with zeros, a zero date and fixed-width blanks.
		    sql=
				"SELECT "+(Dodatak.hermes()? "(0) O,":"")+
					"CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.VRSTA,T.NALOG,T.RED,T.DATD,T.VALUTA,T.RACUN,T.OZNAKA,("+iznos+"*-1)IZNOS," +
				    "(T.VRSTA-T.VRSTA)VRSTA1,(T.NALOG-T.NALOG)NALOG1,(T.RED-T.RED)RED1,date('0001-01-01')DATD1,date('0001-01-01')VALUTA1,('                                                  ')RACUN1,('               ')OZNAKA1,(T.IZNOS-T.IZNOS)IZNOS1,"+
					"T.NAZIV,T.MJESTO,T.KOMI,T.ADRESA,T.TEL,T.ZIRORAC,"+(Dodatak.falcon()? "T.IDENTBROJ,T.PDVBROJ,T.OBVEZNIK,":"T.PDVBROJ,")+duguje+","+potraz+
				" FROM (SELECT @b:=0)b, "+
					"(SELECT (K.SIFRA)KOMI,NAL.VRSTA,NAL.NALOG,NAL.RED,NAL.DATD,NAL.VALUTA,NAL.RACUN,"+
					(Dodatak.falcon()? "K.IDENTBROJ, K.PDVBROJ,(IF(K.ENTITET='INO', ' ',(IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a')))) OBVEZNIK,":(Dodatak.piramida()? "K.IDENTBROJ PDVBROJ,":"K.PDVBROJ,"))+
					" IF(NAL.DUGUJE>0,NAL.DUGUJE-sum(ROUND(COALESCE(D.IZNOS,0),2)),IF(NAL.DUGUJE<0,NAL.DUGUJE+sum(ROUND(COALESCE(P.IZNOS,0),2)),0))DUGUJE,"+
					"IF(NAL.POTRAZ>0,NAL.POTRAZ-sum(ROUND(COALESCE(P.IZNOS,0),2)),IF(NAL.POTRAZ<0,NAL.POTRAZ+sum(ROUND(COALESCE(D.IZNOS,0),2)),0))POTRAZ,"+
					"IF(NAL.DUGUJE>0,NAL.DUGUJE-sum(ROUND(COALESCE(D.IZNOS,0),2)),IF(NAL.DUGUJE<0,NAL.DUGUJE+sum(ROUND(COALESCE(P.IZNOS,0),2)),0))-IF(NAL.POTRAZ>0,NAL.POTRAZ-sum(ROUND(COALESCE(P.IZNOS,0),2)),IF(NAL.POTRAZ<0,NAL.POTRAZ+sum(ROUND(COALESCE(D.IZNOS,0),2)),0)) as IZNOS,"+
					"K.NAZIV,"+
					(Opcije.verzija.equalsIgnoreCase("S") ? "M.NAZIV as MJESTO,":
	         		 (Opcija.ukljuceno(Opcija.TRIGEMA) ? "CAST(CONCAT(M.SIFRA,' ',M.NAZIV) AS CHAR) AS MJESTO," :
				  	 	   "CAST(IF(M.POSTANSKIBROJ<>0,CONCAT(M.POSTANSKIBROJ,' ',M.NAZIV),M.NAZIV)  AS CHAR) AS MJESTO,")) +
					"  (IF(IF(SUM(NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS),IF(ABS(DUGUJE-POTRAZ)-IF(SUM(NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS)>0,'D','Z'),'O')) OZNAKA, "+
					" K.ADRESA,K.TEL,K.ZIRORAC "+
					" FROM nal AS NAL "+
					" LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID "+
					" LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID "+
					" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
					" LEFT OUTER JOIN dok AS DOK ON NAL.VRSTA = DOK.VRSTAD "+
		            " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "+
		            leftNal_ios+
					" WHERE "+(Opcija.ukljuceno(Opcija.ICM)? " NAL.KOMPENZACIJA='D' AND " : "")+
					" NAL.SIFRA=? "+dodatniUslovi+
					(komtid != 0 ? " AND NAL.KOMTID = ?" : " AND NAL.KOMTID <>0 ")+
					(kontiddob != 0 ? " AND NAL.KONTID = ?" : " AND KONT.KONTO LIKE('4%')")+
					(putnik != 0 ? " AND K.PUTNIK = ?" : "")+
					" AND( NAL.DATD between ? and ? )"+
					groupBy+
					orderBy+
				" LIMIT 18446744073709551615)T ORDER BY RBR";

			// CREATE TABLE ... AS takes its column types from this SELECT, which is why the *1
			// placeholder columns above carry wide blank strings and dates.
			DataDoCode.izvrsiKod("create table kompenzacija as " + sql, params);
			
			// With all partners included, RBR is renumbered per partner; with one partner, the
			// global numbering already starts at 1 for that partner.
			if(komtid==0){
				// redni broj krece od 1 za svakog komitenta
				CursorTableModel kompenzacija=DataCollector.vratiKursorZa("select * from kompenzacija order by RBR",null);
				// komi2 starts equal to the first row's partner so the first row keeps rbr 1. For
				// KOMI 5, 5, 7 the numbers become 1, 2, then 1 again at the change to 7.
				int komi1=kompenzacija.getIntAtCol("KOMI");
                int komi2=kompenzacija.getIntAtCol("KOMI");
                int rbr=0;
                for(int i=0; i<kompenzacija.getRowCount(); i++){
                	komi1= kompenzacija.getIntAtCol(i,"KOMI");
                	rbr++;
                	if(komi1!=komi2) rbr=1;
                	dodajUslov("KOMI",komi1);
                	dodajUslov("RBR",kompenzacija.getIntAtCol(i,"RBR"));
                	// The row is addressed by partner and its old global RBR, and it receives the
                	// per-partner number.
                	dodajUpis("RBR",rbr);
                	insertTab("kompenzacija");
                	komi2=kompenzacija.getIntAtCol(i,"KOMI");
                }
                }
		
		
		// The list is rebuilt for the second query, with the SALDO1-side account in place of the
		// first one.
		params.clear();
		
		params.add(Procedure.sifra_preduzeca);
		if (komtid != 0)
			params.add(komtid);
		if (kontidkup != 0)
			params.add(kontidkup);
		if (putnik != 0)
			params.add(putnik);
		params.add(datumOd);
		params.add(datumDo);
		
		
		// Same grouping as before, but this side drops rows with nothing left on DUGUJE.
		groupBy=" group by NAL.VRSTA,NAL.NALOG,NAL.RED HAVING OZNAKA<>'Z' and DUGUJE<>0 ";
		// Mirror of the first query for the 2% side, or the chosen account: values go to the *1
		// columns, the plain columns are blank, and IZNOS is not negated. The huge LIMIT makes
		// MySQL keep the inner ORDER BY, so the @b counter follows that order in both queries.
		sql=
			"SELECT "+(Dodatak.hermes()? "(0) O,":" ")+"CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,(T.VRSTA)VRSTA1,(T.NALOG)NALOG1,(T.RED)RED1,T.DATD DATD1,('0001-01-01')DATD,T.VALUTA VALUTA1,('0001-01-01')VALUTA,T.RACUN RACUN1,('')RACUN,"+iznos+" IZNOS1,(T.IZNOS-T.IZNOS)IZNOS,"+
				"T.NAZIV,T.MJESTO,T.ZIRORAC,(T.OZNAKA)OZNAKA1,('')OZNAKA,T.KOMI,T.ADRESA,T.TEL,T.PDVBROJ,"+duguje+","+potraz+
			" FROM (SELECT @b:=0)b, "+
				"(SELECT (K.SIFRA)KOMI,NAL.VRSTA,NAL.NALOG,NAL.RED,NAL.DATD,NAL.VALUTA,NAL.RACUN, K.PDVBROJ, "+ 
				" IF(NAL.DUGUJE>0,NAL.DUGUJE-sum(ROUND(COALESCE(D.IZNOS,0),2)),IF(NAL.DUGUJE<0,NAL.DUGUJE+sum(ROUND(COALESCE(P.IZNOS,0),2)),0))DUGUJE,IF(NAL.POTRAZ>0,NAL.POTRAZ-sum(ROUND(COALESCE(P.IZNOS,0),2)),IF(NAL.POTRAZ<0,NAL.POTRAZ+sum(ROUND(COALESCE(D.IZNOS,0),2)),0))POTRAZ,"+
				"IF(NAL.DUGUJE>0,NAL.DUGUJE-sum(ROUND(COALESCE(D.IZNOS,0),2)),IF(NAL.DUGUJE<0,NAL.DUGUJE+sum(ROUND(COALESCE(P.IZNOS,0),2)),0))-IF(NAL.POTRAZ>0,NAL.POTRAZ-sum(ROUND(COALESCE(P.IZNOS,0),2)),IF(NAL.POTRAZ<0,NAL.POTRAZ+sum(ROUND(COALESCE(D.IZNOS,0),2)),0)) as IZNOS, "+
				"K.NAZIV,"+
				(Opcije.verzija.equalsIgnoreCase("S") ? "M.NAZIV as MJESTO,":
         		 (Opcija.ukljuceno(Opcija.TRIGEMA) ? "CONCAT(M.SIFRA,' ',M.NAZIV) AS MJESTO," :
					   "CAST(IF(M.POSTANSKIBROJ<>0,CONCAT(M.POSTANSKIBROJ,' ',M.NAZIV),M.NAZIV)  AS CHAR) AS MJESTO,"))  +
				"  (IF(IF(SUM(NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS),IF(ABS(DUGUJE-POTRAZ)-IF(SUM(NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS)>0,'D','Z'),'O')) OZNAKA,"+
				" K.ADRESA,K.TEL,K.ZIRORAC "+
				" FROM nal AS NAL "+
				" LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID "+
				" LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID "+
				" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
				" LEFT OUTER JOIN dok AS DOK ON NAL.VRSTA = DOK.VRSTAD "+
	            " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "+
	            leftNal_ios+
				" WHERE "+(Opcija.ukljuceno(Opcija.ICM)? " NAL.KOMPENZACIJA='D' AND " : "")+
				" NAL.SIFRA=? "+dodatniUslovi+
				(komtid != 0 ? " AND NAL.KOMTID = ?" : " AND NAL.KOMTID <>0 ")+
				(kontidkup != 0 ? " AND NAL.KONTID = ?" : " AND KONT.KONTO LIKE('2%')")+
				(putnik != 0 ? " AND K.PUTNIK = ?" : "")+
				" AND( NAL.DATD between ? and ? )"+
				groupBy+
				orderBy+
			" LIMIT 18446744073709551615)T ORDER BY RBR";
			// This side is only read into memory; its rows are then merged into kompenzacija.
			CursorTableModel kompenzacija=DataCollector.vratiKursorZa(sql, params);
			
			// The same per-partner renumbering as on the first side, done in the cursor with
			// setValueAt, so the Nth item of a partner gets the same RBR on both sides.
			if(komtid==0){
				int komi1=kompenzacija.getIntAtCol("KOMI");
                int komi2=kompenzacija.getIntAtCol("KOMI");
                int rbr=0;
                for(int i=0; i<kompenzacija.getRowCount(); i++){
                	komi1= kompenzacija.getIntAtCol(i,"KOMI");
                	rbr++;
                	if(komi1!=komi2) rbr=1;
                	kompenzacija.setValueAt(rbr, i, "RBR");
                	komi2=kompenzacija.getIntAtCol(i,"KOMI");
                }
                }
			
			// stavke kupaca upisujemo uz stavke dobavljaca sa istim rednim brojem
			for(int i=0;i<kompenzacija.getRowCount();i++){
			    // KOMI plus RBR picks the first-side row with the same partner and number; only
			    // the *1 columns and partner details are written.
			    dodajUslov("KOMI",kompenzacija.getIntAtCol(i,"KOMI"));
			dodajUslov("RBR",kompenzacija.getIntAtCol(i,"RBR"));
			dodajUpis("VRSTA1",kompenzacija.getIntAtCol(i,"VRSTA1"));
			dodajUpis("NALOG1",kompenzacija.getIntAtCol(i,"NALOG1"));
			dodajUpis("RED1",kompenzacija.getIntAtCol(i,"RED1"));
            dodajUpis("NAZIV",kompenzacija.getStringAtCol(i,"NAZIV"));
			// Dates pass through formatDate and strToDate so the column receives a Date value.
			dodajUpis("DATD1",Util.strToDate(Util.formatDate(kompenzacija.getDateAtCol(i, "DATD1"))));
			dodajUpis("VALUTA1",Util.strToDate(Util.formatDate(kompenzacija.getDateAtCol(i, "VALUTA1"))));
			dodajUpis("RACUN1",kompenzacija.getStringAtCol(i,"RACUN1"));
			dodajUpis("OZNAKA1",kompenzacija.getStringAtCol(i,"OZNAKA1"));
			dodajUpis("IZNOS1",kompenzacija.getDoubleAtCol(i,"IZNOS1"));
			dodajUpis("ADRESA",kompenzacija.getStringAtCol(i,"ADRESA"));
			dodajUpis("MJESTO",kompenzacija.getStringAtCol(i,"MJESTO"));
			dodajUpis("ZIRORAC",kompenzacija.getStringAtCol(i,"ZIRORAC"));
			insertTab("kompenzacija");
			
			
			}
			
		// Both sides now sit in kompenzacija, side by side on the same RBR, and the grid shows the
		// whole table.
		sql="select * from kompenzacija";
        }else{
        	// The document label is ' dok/yy', with the year padded to 4 digits and cut to its
        	// last 2; for example, dok 12 and year 7 give ' 12/07'.
        	paramsMap.put("dokument", " "+dok+"/"+TextUtil.padLeft(""+godina,4,"0").substring(2));  
        	params.clear();
        	
			// Placeholder order: the year only with viseGodina, then the company, then the
			// document number.
			if (Opcije.viseGodina)
				params.add(godina);
			params.add(Procedure.sifra_preduzeca);
			params.add(dok);
            
			// Rereads a posted document with both sides from kompenzacija_dokumenti, divides
			// amounts by odnos and adds partner details; GROUP BY RBR gives one row per pair
			// number.
			sql="SELECT KD.RBR,KD.VRSTA,KD.NALOG,KD.RED,KD.DATD,KD.VALUTA,KD.RACUN,"+
				"KD.OZNAKA,ROUND(KD.IZNOS/"+this.odnos+",2) IZNOS,"+
				"KD.VRSTA1,KD.NALOG1,KD.RED1,KD.DATD1,KD.VALUTA1,KD.RACUN1,KD.OZNAKA1,ROUND(KD.IZNOS1/"+this.odnos+",2) IZNOS1,"+
				"K.NAZIV,"+
				(Opcije.verzija.equalsIgnoreCase("S") ? "M.NAZIV as MJESTO,":
        		 (Opcija.ukljuceno(Opcija.TRIGEMA) ? "CONCAT(M.SIFRA,' ',M.NAZIV) AS MJESTO," :
		  	 	   "CAST(IF(M.POSTANSKIBROJ<>0,CONCAT(M.POSTANSKIBROJ,' ',M.NAZIV),M.NAZIV)  AS CHAR) AS MJESTO,"))  +
				"(K.SIFRA)KOMI,K.ADRESA,K.TEL,K.ZIRORAC,"+(Dodatak.falcon()? "K.IDENTBROJ, K.PDVBROJ,(IF(K.ENTITET='INO', ' ',(IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a')))) OBVEZNIK ":(Dodatak.piramida()? "K.IDENTBROJ PDVBROJ ":"K.PDVBROJ "))+
				" FROM kompenzacija_dokumenti KD "+
				" LEFT OUTER JOIN komt AS K ON KD.KOMTID=K.ID "+
				" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
	            " WHERE "+ (Opcije.viseGodina ? " KD.GODINA=? AND " : "")+"KD.SIFRAP=? AND DOK=? "+
	            "GROUP BY RBR";
	           
        }
        // Parameters are passed only for the posted preview, since the calculation path reads the
        // scratch table with no placeholders. The result becomes the grid and report data.
        pom_kartica=DataCollector.vratiKursorZa(sql,(aName.equalsIgnoreCase("Knjižena kompenzacija - pregled") ? params : null),(Dodatak.hermes() ? new Integer[]{0} : null));
        this.name = aName;
        
	        this.report = aReport;
            // Dodatak.hermes() and Dodatak.falcon() swap in their own report layouts.
            // configureTable compares against report names, so its 'finansije/Kompenzacija' column
            // settings do not apply to these layouts.
            if(Dodatak.hermes()) this.report = "finansije/KompenzacijaHermes";
	        if(Dodatak.falcon()) this.report = "finansije/KompenzacijaFalcon";
	        
	    	// Column O starts as true for every row; onItemSelect can later remove the rows whose
	    	// O is false.
	    	if(Dodatak.hermes()){
		       	 for(int i=0; i< pom_kartica.getRowCount(); i++){
				     	 pom_kartica.setValueAt(true, i, "O");
			       }
		       } 
	        
			configureTable();
		}else if (aReport.equalsIgnoreCase("finansije/KompenzacijaKomitenti") || aReport.equalsIgnoreCase("finansije/KompenzacijaDkKomitenti")) {
	      // Placeholder order: company, optional partner, optional SALDO-side account, optional
	      // SALDO1-side account, optional putnik, then the dates, matching the WHERE below.
	      params.add(Procedure.sifra_preduzeca);
			if (komtid != 0)
				params.add(komtid);
			if (kontiddob != 0)
				params.add(kontiddob);
			if (kontidkup != 0)
				params.add(kontidkup);
			if (putnik != 0)
				params.add(putnik);
			params.add(datumOd);
			params.add(datumDo);
	      
	      groupBy=" group BY  "+this.opc_komt1+","+this.opc_komt2    ;
	      orderBy=" order BY  "+this.opc_komt1+","+this.opc_komt2    ;
	      // By default, a partner is kept only when both balances are non-zero and differ. SALDO
	      // 100 with SALDO1 -100 passes, while SALDO 100 with SALDO1 100 fails because the
	      // difference is 0.
	      String grupingUslov=" HAVING ROUND(SALDO,2)<>0 and ROUND(SALDO1,2)<>0 AND (ROUND(SALDO,2)- ROUND(SALDO1,2))<>0";
	      
	      if(aName.equalsIgnoreCase("Komitenti za kompenzaciju - dobavljači")) grupingUslov=" HAVING ROUND(SALDO,2)<>0 ";
	      if(aName.equalsIgnoreCase("Komitenti za kompenzaciju - kupci")) grupingUslov=" HAVING ROUND(SALDO1,2)<>0 ";
	      
	      // The Dk report groups by K.DK first and keeps any partner with a non-zero SALDO or
	      // SALDO1.
	      if(aReport.equalsIgnoreCase("finansije/KompenzacijaDkKomitenti")) {
	    	  groupBy=" group BY  K.DK, "+this.opc_komt1+","+this.opc_komt2    ;
	    	  grupingUslov=" HAVING (ROUND(SALDO,2)<>0 OR ROUND(SALDO1,2)<>0 OR (ROUND(SALDO,2)- ROUND(SALDO1,2))<>0)";
	    		  }

	      // spoljni upit grupise po kolonama podupita T
	      String groupByT=groupBy.replace("K.NAZIV","T.NAZIV").replace("K.SIFRA","T.KOMI").replace("K.DK","T.DK");
	      // For example, ' group BY  K.DK,  K.SIFRA , K.NAZIV ' becomes ' group BY  T.DK,  T.KOMI
	      // , T.NAZIV '.
	      String orderByT=orderBy.replace("K.NAZIV","T.NAZIV").replace("K.SIFRA","T.KOMI").replace("K.DK","T.DK");
	      
			// Appended after the mapping, so only the inner query groups per ledger row; the outer
			// query then sums those rows per partner.
			groupBy+=",NAL.VRSTA,NAL.NALOG,NAL.RED ";			
			
			// Open amount of one ledger row after the matched nal_ios sums are subtracted; unlike
			// the calculation queries, the summed amounts are not rounded first.
			String duguje="IF(NAL.DUGUJE>0,NAL.DUGUJE-sum(COALESCE(D.IZNOS,0)),IF(NAL.DUGUJE<0,NAL.DUGUJE+sum(COALESCE(P.IZNOS,0)),0))";
			String potraz="IF(NAL.POTRAZ>0,NAL.POTRAZ-sum(COALESCE(P.IZNOS,0)),IF(NAL.POTRAZ<0,NAL.POTRAZ+sum(COALESCE(D.IZNOS,0)),0))";
							
			// Each side counts a ledger row only when it belongs to that side's account, either
			// the chosen ID or the 4% or 2% prefix; other rows contribute NAL.DUGUJE-NAL.DUGUJE,
			// which is zero. SALDO is DUGUJE minus POTRAZ, divided by odnos and rounded.
			String sqlSumeDob=kontiddob!=0 ?   " ROUND((IF(NAL.KONTID ="+kontiddob+","+duguje+",NAL.DUGUJE-NAL.DUGUJE))/"+odnos+",2)DUGUJE,ROUND((IF(NAL.KONTID ="+kontiddob+","+potraz+",NAL.POTRAZ-NAL.POTRAZ))/"+odnos+",2)POTRAZ,ROUND((IF(NAL.KONTID ="+kontiddob+","+duguje+"-"+potraz+",NAL.DUGUJE-NAL.DUGUJE))/"+odnos+",2) as SALDO,":
				                             " ROUND((IF(KONT.KONTO LIKE('4%'),"+duguje+",NAL.DUGUJE-NAL.DUGUJE))/"+odnos+",2)DUGUJE,ROUND((IF(KONT.KONTO LIKE('4%'),"+potraz+",NAL.POTRAZ-NAL.POTRAZ))/"+odnos+",2)POTRAZ,ROUND((IF(KONT.KONTO LIKE('4%'),"+duguje+"-"+potraz+",NAL.DUGUJE-NAL.DUGUJE))/"+odnos+",2) as SALDO,";
			String sqlSumeKup=kontidkup!=0 ?   " ROUND((IF(NAL.KONTID ="+kontidkup+","+duguje+",NAL.DUGUJE-NAL.DUGUJE))/"+odnos+",2)DUGUJE1,ROUND((IF(NAL.KONTID ="+kontidkup+","+potraz+",NAL.POTRAZ-NAL.POTRAZ))/"+odnos+",2)POTRAZ1,ROUND((IF(NAL.KONTID ="+kontidkup+","+duguje+"-"+potraz+",NAL.DUGUJE-NAL.DUGUJE))/"+odnos+",2) as SALDO1,":
				                             " ROUND((IF(KONT.KONTO LIKE('2%'),"+duguje+",NAL.DUGUJE-NAL.DUGUJE))/"+odnos+",2)DUGUJE1,ROUND((IF(KONT.KONTO LIKE('2%'),"+potraz+",NAL.POTRAZ-NAL.POTRAZ))/"+odnos+",2)POTRAZ1,ROUND((IF(KONT.KONTO LIKE('2%'),"+duguje+"-"+potraz+",NAL.DUGUJE-NAL.DUGUJE))/"+odnos+",2) as SALDO1,";
			// UKUPNO adds both side balances of the row; for example, SALDO -300 and SALDO1 500
			// give 200.
			String sqlSumeUk=  " ROUND(((IF("+(kontiddob!=0 ? "NAL.KONTID ="+kontiddob : "KONT.KONTO LIKE('4%')")+","+duguje+"-"+potraz+",NAL.DUGUJE-NAL.DUGUJE))+"+
                                        "(IF("+(kontidkup!=0 ? "NAL.KONTID ="+kontidkup : "KONT.KONTO LIKE('2%')")+","+duguje+"-"+potraz+",NAL.DUGUJE-NAL.DUGUJE)))/"+odnos+",2) as UKUPNO,";
			
				
			// The outer query sums the per-row values for each partner group, and HAVING filters
			// on those sums.
			sql="SELECT T.KONTO,T.KOMI,T.NAZIV,T.MJESTO,T.TEL, SUM(DUGUJE)DUGUJE,SUM(POTRAZ)POTRAZ,SUM(SALDO)SALDO, "+
	     
	        "SUM(DUGUJE1)DUGUJE1,SUM(POTRAZ1)POTRAZ1,SUM(SALDO1)SALDO1,SUM(UKUPNO)UKUPNO, "+
			"T.NAZ,T.PUTNIK,T.NAZ_PUTNIK,T.ADRESA,T.DK  " +
			" FROM  (";
	      sql+=
	        "SELECT (KONT.KONTO)KONTO,(K.SIFRA)KOMI,K.NAZIV,(M.NAZIV) MJESTO,K.TEL, "+
	         sqlSumeDob+sqlSumeKup+sqlSumeUk+
	        " KONT.NAZ,K.PUTNIK,(PU.NAZIV)NAZ_PUTNIK,K.ADRESA,K.DK  "+
	        " FROM nal AS NAL "+
			" LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID "+
			" LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID "+
			" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
            " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "+
            leftNal_ios+
	        " WHERE NAL.SIFRA=? "+dodatniUslovi+
				(komtid != 0 ? " AND NAL.KOMTID = ?" : " AND NAL.KOMTID <>0 ")+
				
				(kontiddob != 0 ? " AND (NAL.KONTID = ?" : " AND (KONT.KONTO LIKE('4%')")+
				(kontidkup != 0 ? " OR NAL.KONTID = ?)" : " OR KONT.KONTO LIKE('2%'))")+
				
		       (putnik != 0 ? " AND K.PUTNIK = ?" : " AND NAL.KOMTID <>0 ")+
				" AND(  NAL.DATD BETWEEN ? AND ? ) "+
		    	groupBy+
		")T "+groupByT+grupingUslov+orderByT;
	      // The result uses the totals layout instead of configureTable.
	      pom_kartica=DataCollector.vratiKursorZa(sql,params);
	      this.name = aName;
	      this.report = aReport;
		configureTableTotali();
	} else if (aReport.equalsIgnoreCase("knjizenje")) {
		    	SystemOut.println("naslov= ***********"+naslov); 
		    	SystemOut.println("name= ***********"+name); 
		    	
		    	// Posting needs the grid from a fresh 'Kompenzacija' run. name is left over from
		    	// the previous printPressed call, so a preview or any other report in between
		    	// blocks posting.
		    	if(!this.name.equals("Kompenzacija")||this.pom_kartica.isEmpty()){
	    			  SwingUtil.prikaziNeispravanUnos(this,"Nije pokrenuta kompenzacija, nema podataka za knjiženje!");
	                  SwingUtil.setFocusTo(txtOdnos, true);
	                  return;
	              }
	              // odnos is 1 here whenever the ratio field was empty or 0, because printPressed
	              // converted it above.
	              if(odnos!=1){
	                  SwingUtil.prikaziNeispravanUnos(this,"Ne može se knjižiti kompenzacija u stranoj valuti!");
	                  SwingUtil.setFocusTo(txtOdnos, true);
	                  return;
	              }
	              // First checks whether the entered document number is already used for this
	              // company (and year).
	              if(Opcije.viseGodina)dodajUslov("GODINA",godina);
	              dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		    	  dodajUslov("DOK",dok);
		    	  
                    CursorTableModel ctm = findCol("kompenzacija_dokumenti","RBR");
                  
                  // ako dokument nije zadat ili vec postoji, uzimamo sljedeci slobodan broj
                  if(dok==0 || ! ctm.isEmpty()){
                	  // The next free number is the highest DOK plus one, or 1 when none exists;
                	  // it is also shown in txtDok.
                	  if(Opcije.viseGodina)dodajUslov("GODINA",godina);
                	   dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                       CursorTableModel c_maxdok = findCol("kompenzacija_dokumenti","MAX(DOK)AS DOK");
                       dok = c_maxdok.isEmpty() ? 1 : c_maxdok.getIntAtCol("DOK")+1;
                       txtDok.setText(""+dok);
                   }
                   // Stops when the number is still 0 after the lookup.
                   if(dok==0){
                       SwingUtil.prikaziNeispravanUnos(this,"Nije pronađen broj dokumenta!");
                       SwingUtil.setFocusTo(txtOdnos, true);
                       return; 
                   }
                   
                   // Writes one kompenzacija_dokumenti row per grid row, keyed by company, year
                   // when used, document and RBR.
                   for(int i=0; i< this.pom_kartica.getRowCount(); i++){
                    if(Opcije.viseGodina)dodajUslov("GODINA",godina);
	                 dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("DOK",dok);
                    dodajUslov("RBR",this.pom_kartica.getIntAtCol(i,"RBR"));
                    // The posting date is the period end. VER starts as 'N' and DATUM_VER as
                    // 01.01.0001, the same value used below for missing dates.
                    dodajUpis("DATUM",datumDo);
                    dodajUpis("VER","N");
                    dodajUpis("DATUM_VER",Util.strToDate("01.01.0001"));
                    dodajUpis("VRSTA",this.pom_kartica.getIntAtCol(i,"VRSTA"));
                    dodajUpis("NALOG",this.pom_kartica.getIntAtCol(i,"NALOG"));
                    dodajUpis("RED",this.pom_kartica.getIntAtCol(i,"RED"));
                    // A null date read from the grid is stored as 01.01.0001 instead.
                    dodajUpis("DATD",Util.strToDate(Util.formatDate(this.pom_kartica.getDateAtCol(i, "DATD"))) == null?Util.strToDate("01.01.0001"):Util.strToDate(Util.formatDate(this.pom_kartica.getDateAtCol(i, "DATD"))));
                    dodajUpis("VALUTA",Util.strToDate(Util.formatDate(this.pom_kartica.getDateAtCol(i, "VALUTA"))) == null?Util.strToDate("01.01.0001"):Util.strToDate(Util.formatDate(this.pom_kartica.getDateAtCol(i, "VALUTA"))));
                    dodajUpis("RACUN",this.pom_kartica.getStringAtCol(i,"RACUN"));
                    dodajUpis("OZNAKA",this.pom_kartica.getStringAtCol(i,"OZNAKA"));
                    dodajUpis("IZNOS",this.pom_kartica.getDoubleAtCol(i,"IZNOS"));
                    dodajUpis("VRSTA1",this.pom_kartica.getIntAtCol(i,"VRSTA1"));
                    dodajUpis("NALOG1",this.pom_kartica.getIntAtCol(i,"NALOG1"));
                    dodajUpis("RED1",this.pom_kartica.getIntAtCol(i,"RED1"));
                    dodajUpis("DATD1",Util.strToDate(Util.formatDate(this.pom_kartica.getDateAtCol(i, "DATD1"))) == null?Util.strToDate("01.01.0001"):Util.strToDate(Util.formatDate(this.pom_kartica.getDateAtCol(i, "DATD1"))));
                    dodajUpis("VALUTA1",Util.strToDate(Util.formatDate(this.pom_kartica.getDateAtCol(i, "VALUTA1"))) == null?Util.strToDate("01.01.0001"):Util.strToDate(Util.formatDate(this.pom_kartica.getDateAtCol(i, "VALUTA1"))));
                    dodajUpis("RACUN1",this.pom_kartica.getStringAtCol(i,"RACUN1"));
                    dodajUpis("OZNAKA1",this.pom_kartica.getStringAtCol(i,"OZNAKA1"));
                    dodajUpis("IZNOS1",this.pom_kartica.getDoubleAtCol(i,"IZNOS1"));
                    // KOMTID is the partner resolved from the form in this call, and it is the
                    // same for every row of the document.
                    dodajUpis("KOMTID",this.komtid);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                
                   
                   insertTab("kompenzacija_dokumenti");
                   }
                   
                   
				
				SwingUtil.prikaziObavjestenje(this,
						"Kompenzacija je proknjižena na dokument broj "+dok+"! \n Za pregled ili štampu izaberite dugme 'Štampač'.");
				// The label is stored for the following print. The method then continues and
				// prepares the report still held in this.report from the calculation run.
				paramsMap.put("dokument", " "+dok+"/"+TextUtil.padLeft(""+godina,4,"0").substring(2));  
				SwingUtil.setFocusTo(txtSifrak, true);
				SystemOut.println("paramsMap  3 " + paramsMap.size());
	  } else if (aReport.equalsIgnoreCase("finansije/KompenzacijeKnjizene")) {
	    	
	        // Filter caption; for example, partner 15 with 'D' gives 'KOMITENT: 15-' followed by
	        // the looked-up name and ' (VERIFIKOVANO)'.
	        paramsMap.put("filteri", ((sifrak == 0 ? "" : "KOMITENT: "+sifrak+"-"+txtSifrakNatpis.getText())+(putnik==0 ? "" : "; PUTNIK: "+putnik+"-"+txtPutnikNatpis.getText())+
	        					(verifikovanoDaNe.trim().length() == 0 ? "" : (verifikovanoDaNe.equalsIgnoreCase("D") ? " (VERIFIKOVANO)" : " (NEVERIFIKOVANO)"))));
	        
	        params.clear();
	        
	        if (Opcije.viseGodina)
                params.add(godina);
			params.add(Procedure.sifra_preduzeca);
			if (komtid != 0)
				params.add(komtid);
			if (putnik != 0)
				params.add(putnik);
			params.add(datumOd);
			params.add(datumDo);
	        
	        // One row per document, with both sides summed. KOMPENZACIJA is the smaller sum and
	        // UPLATA the absolute difference, so 300 and 500 give 300 and 200. The date range
	        // filters on the posting DATUM.
	        sql="SELECT DOK,DATUM,VER,DATUM_VER,(K.SIFRA)KOMI,K.NAZIV,SUM(IZNOS)IZNOS,SUM(IZNOS1)IZNOS1,LEAST(SUM(IZNOS),SUM(IZNOS1))KOMPENZACIJA,ABS(SUM(IZNOS)-SUM(IZNOS1))UPLATA " +
	        		" FROM kompenzacija_dokumenti KD " +
	        		" LEFT OUTER JOIN komt AS K ON KD.KOMTID=K.ID " +
	        		" WHERE "+(Opcije.viseGodina ? " KD.GODINA=? AND " : "")+" KD.SIFRAP=? "+
	                (komtid != 0 ? " AND KD.KOMTID = ?" : "") +
	                (putnik != 0 ? " AND K.PUTNIK = ?" : "") +
	                (verifikovanoDaNe.trim().length() == 0 ? "" : (verifikovanoDaNe.equalsIgnoreCase("D") ? " AND KD.VER = 'D' " : " AND KD.VER = 'N' ") )+
					" AND( DATUM BETWEEN ? AND ? )"+
					"GROUP BY DOK";
	        
	        
	        pom_kartica=DataCollector.vratiKursorZa(sql,params);pom_kartica.addColumn("I");
	        for(int i=0;i<pom_kartica.getRowCount(); i++){
		    	  pom_kartica.setValueAt(createButton(Nazivi.izmjena(false), ImageCache.getIcon("osnova/edit.gif"),ImageCache.getIcon("osnova/unlock.gif")),
				    	  i, "I");
		      }
	    	    this.name = aName;
		        this.report = aReport;
			configureTable();
	  }else{
		  // Report 'dk': sets KOMT.DK to 1, by partner code, for each row of the currently loaded
		  // grid; every grid built in this method has a KOMI column.
		  for(int i=0; i< this.pom_kartica.getRowCount(); i++){
		  
		  ArrayList<Object> paramsUpdate= new ArrayList<Object>();
		  if (Opcije.komtpred)
                paramsUpdate.add(Procedure.sifra_preduzeca);
            paramsUpdate.add(pom_kartica.getIntAtCol(i,"KOMI"));
		  IzmjenaPoljaZaDokument.izmjeniPolje(1, "KOMT", "DK", (" where "+(Opcije.komtpred ? "SIFRAP=? AND " : "")+"SIFRA=? "),paramsUpdate);
		  }
		  // Returns before report preparation, so nothing is printed.
		  return;
	  }
		// Uses this.report rather than aReport, so after posting the last calculation's report is
		// prepared again.
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		// Hands the data and parameters to PripremiReport, then lets the base class finish the
		// print action.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName,aReport);
		
	}

    
  /**
   * Podesavamo JTable, prikazujemo samo neke izabrane kolone.
   */
  @Override
  protected void configureTable() {
	  // Applied only when a result with columns is loaded; width 0 hides a column.
	  if (pom_kartica.getColumnCount() != 0) {
         this.tblSpisak.setModel(pom_kartica);
         tblSpisak.setRowHeight((int)(25*Procedure.fh));
         
         if(!report.equalsIgnoreCase("finansije/KompenzacijeKnjizene")){
          SwingUtil.setColumn(tblSpisak, "RBR", 40, 60, 70);
          if(Dodatak.hermes()){
        	  if(!name.equalsIgnoreCase("Knjižena kompenzacija - pregled"))SwingUtil.setColumn(tblSpisak, "O", 10, 20, 50);
          }
         }else SwingUtil.setColumn(tblSpisak, "I", 16, 18, 20);
	      if(this.report.equalsIgnoreCase("finansije/Kompenzacija")){
			SwingUtil.setColumn(tblSpisak, "DATD", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "DATD1", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "VALUTA", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "VALUTA1", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "RACUN", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "RACUN1", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "OZNAKA1", 0, 0, 0);
	      }
			
			SwingUtil.setColumn(tblSpisak, "IZNOS", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "IZNOS1", 80, 100, 120);
			if(this.report.equalsIgnoreCase("finansije/Kompenzacija")){
			SwingUtil.setColumn(tblSpisak, "KOMI", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 0, 0, 0);
			}else{
			SwingUtil.setColumn(tblSpisak, "KOMI", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 150, 300, 400);	
			}
			
			if(!report.equalsIgnoreCase("finansije/KompenzacijeKnjizene")){
			if(this.report.equalsIgnoreCase("finansije/KompenzacijaFalcon")){
			  SwingUtil.setColumn(tblSpisak, "IDENTBROJ", 0, 0, 0);
			  SwingUtil.setColumn(tblSpisak, "OBVEZNIK", 0, 0, 0);
			}
			SwingUtil.setColumn(tblSpisak, "VRSTA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NALOG", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RED", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "VRSTA1", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NALOG1", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RED1", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ZIRORAC", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PDVBROJ", 0, 0, 0);
		    SwingUtil.setColumn(tblSpisak, "MJESTO", 0, 0, 0);
		    SwingUtil.setColumn(tblSpisak, "ADRESA", 0, 0, 0);
		    SwingUtil.setColumn(tblSpisak, "TEL", 0, 0, 0);
		    // Raw DUGUJE and POTRAZ stay visible only in the posted-document preview.
		    if(!name.equalsIgnoreCase("Knjižena kompenzacija - pregled")){
		    SwingUtil.setColumn(tblSpisak, "DUGUJE", 0, 0, 0);
		    SwingUtil.setColumn(tblSpisak, "POTRAZ", 0, 0, 0);
		    }
		    SwingUtil.setColumn(tblSpisak, "OZNAKA", 0, 0, 0);
			}
		}
		super.configureTable();
	}
  
  /**
   * Layout for the two totals reports: debit, credit and balance for both sides plus UKUPNO, with
   * address and grouping columns hidden.
   */
  protected void configureTableTotali() {
	  if (pom_kartica.getColumnCount() != 0) {
         this.tblSpisak.setModel(pom_kartica);
         
         tblSpisak.setRowHeight((int)(25*Procedure.fh));
      SwingUtil.setColumn(tblSpisak, "KONTO", 40, 60, 70);
      SwingUtil.setColumn(tblSpisak, "KOMI", 30, 50, 60);
      SwingUtil.setColumn(tblSpisak, "NAZIV", 200, 220, 240);
      SwingUtil.setColumn(tblSpisak, "MJESTO", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "TEL", 0, 0, 0);
      
      
      SwingUtil.setColumn(tblSpisak, "DUGUJE", 80, 100, 120);
      SwingUtil.setColumn(tblSpisak, "POTRAZ", 80, 100, 120);
      SwingUtil.setColumn(tblSpisak, "SALDO", 80, 100, 120);
      
      SwingUtil.setColumn(tblSpisak, "DUGUJE1", 80, 100, 120);
      SwingUtil.setColumn(tblSpisak, "POTRAZ1", 80, 100, 120);
      SwingUtil.setColumn(tblSpisak, "SALDO1", 80, 100, 120);
      
      SwingUtil.setColumn(tblSpisak, "UKUPNO", 80, 100, 120);
      
      
      SwingUtil.setColumn(tblSpisak, "NAZ", 0, 0, 0);   
      SwingUtil.setColumn(tblSpisak, "ADRESA", 0, 0, 0); 
      SwingUtil.setColumn(tblSpisak, "PUTNIK", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "NAZ_PUTNIK", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "DK", 0, 0, 0);
    }
    super.configureTable();
  }
  
  /**
   * Dugmad za stampu i knjizenje.
   * @param aContainer panel sa dugmad.
   */
  protected void layoutComponentsSaldo(Container aContainer) {
    // The print button is bound to txtSifrak, and Knjiženje reaches the posting branch of
    // printPressed through report 'knjizenje'.
    JPanel row = createFlowPane();
    row.add(createButton(new StampacAction(this, "Štampač", txtSifrak)));
    row.add(createButton(new DoActionMreza(this, "Knjiženje", "knjizenje")));
    row.add(SwingUtil.createJLabel("", 760));
    aContainer.add(row);
  }
  

  
  /**
   * Klik na mrezu.
   * @param aRow na kom redu
   * @param aColumnName u kojoj koloni
   * @param aEditMode ako je ukljuceno editovanje
   */
  public void onItemSelect(int aRow, String aColumnName, boolean aEditMode) {
	  SystemOut.println("onItemSelect Col:" + aColumnName + " row:" + aRow);
	  
        // Nothing to do on an empty grid.
        if (tblSpisak.getRowCount() == 0) return;
        // When Dodatak.hermes() is true, a click in column O drops every row whose O is unchecked.
        // The loop runs from the end so that removing a row does not shift rows not yet visited.
        if(Dodatak.hermes() && aColumnName.equals("O")){
   	     for(int i=pom_kartica.getRowCount()-1; i>=0; i--) {
   		 SystemOut.println(pom_kartica.getIntAtCol(i,"O"));
   	 	if (!pom_kartica.getBooleanAtCol(i, "O")) {
   	 		pom_kartica.removeRow(i);
   		}
   	     }
        }
        
        if(aColumnName.equals("I")){
        	  String ver=pom_kartica.getStringAtCol(aRow, "VER");
        	  String izbor = Nazivi.Izmjeni(false)+" kompenzaciju";
        	  
        	 if(ver.equalsIgnoreCase("N")){
        		 IzborDialog id = new IzborDialog(application.getMainFrame(),Nazivi.Izmjeni(false)+" kompenzaciju", "Briši kompenzaciju");
          		if (!id.execute())
          			  return;
          		izbor = id.izabranaOpcija();
          	 
       		    // Deletes all kompenzacija_dokumenti rows of that document and removes the grid
       		    // row only when deleteTab returns true; izbor then no longer matches the edit
       		    // branch.
       		    if (izbor.startsWith("Briši kompenzaciju")) {
       		    	if(Opcije.viseGodina)dodajUslov("GODINA",godina);
       		    	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
       		    	dodajUslov("DOK",pom_kartica.getIntAtCol(aRow, "DOK"));
       		        if (deleteTab("kompenzacija_dokumenti"))
       		            pom_kartica.removeRow(aRow);
       		    	}
        	  }
              // Editing asks for a verification flag and date, writes both with the same WHERE
              // parameters, and mirrors them into the grid row.
              if (izbor.startsWith(Nazivi.Izmjeni(false)+" kompenzaciju")) {
            	  DialogDatumVerifikacije ddv = new DialogDatumVerifikacije(application.getMainFrame(),ver,pom_kartica.getDateAtCol(aRow, "DATUM_VER"));
          		  if (!ddv.execute())
          			  return;
          		  
          		ArrayList<Object> paramsUpdate= new ArrayList<Object>();
          		  
          		  if (Opcije.viseGodina)
          			  paramsUpdate.add(godina);
          		  paramsUpdate.add(Procedure.sifra_preduzeca);
                  paramsUpdate.add(pom_kartica.getIntAtCol(aRow, "DOK"));
                  IzmjenaPoljaZaDokument.izmjeniPolje(ddv.izabranaVerifikacija(), "kompenzacija_dokumenti", "VER", " where "+(Opcije.viseGodina ? "GODINA=? AND " : "")+"SIFRAP=? AND DOK=?  ",paramsUpdate);
                  IzmjenaPoljaZaDokument.izmjeniPolje(ddv.izabraniDatumVer(), "kompenzacija_dokumenti", "DATUM_VER", " where "+(Opcije.viseGodina ? "GODINA=? AND " : "")+"SIFRAP=? AND DOK=?  ",paramsUpdate);
          		  pom_kartica.setValueAt(ddv.izabranaVerifikacija(), aRow, "VER");
          		  pom_kartica.setValueAt(Util.dateToSQLDate(ddv.izabraniDatumVer()), aRow, "DATUM_VER");
              }
        }
        
        // In edit mode, a row of the posted list opens that document. txtDok is set because
        // printPressed rereads dok from the field through saEkrana.
        if(aEditMode && this.report.equalsIgnoreCase("finansije/KompenzacijeKnjizene")){
        	this.dok=pom_kartica.getIntAtCol(aRow, "DOK");
        	this.sifrak=pom_kartica.getIntAtCol(aRow, "KOMI");
  		  	  this.txtDok.setText(""+this.dok);
  		  	
  		  	printPressed(this.panelE.getComponent(this.panelE.getComponentCount()-1),"Knjižena kompenzacija - pregled", "finansije/Kompenzacija");

    	                 
        }
        
	}
	
  /**
   * Only logs the deselected cell.
   */
  public void onItemDeselect(int aRow, int aColumn, boolean aEditMode) {
	  SystemOut.println("onItemDeselect Col:" + aColumn + " row:" + aRow);
        if (tblSpisak.getRowCount() == 0)
      return;
  }
  
  /**
   * Reacts only to the edit command, and only by logging it.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
	if (e.getActionCommand().equalsIgnoreCase(Nazivi.izmjena(false))) {
		SystemOut.println("actionPerformed---");
	}
}

}
