/*
 * Swing form that records one customer complaint as a row of the reklamacija table, keyed by the
 * number typed in txtSifra. saEkrana copies the fields into member variables and resolves codes to
 * row IDs and names. citanje loads a stored row into those variables, naEkran pushes them back to
 * the screen, and upis writes the header data through dodajUslov, dodajUpis and insertTab. Five
 * follow-up stages (nonconformity description, cause, solution description, proposed solution,
 * preventive measure) are stored one at a time by their Završeno check boxes, each saving its
 * text, completion flag, date and responsible person. For users whose sector is
 * KONTROLA_KVALITETA, actionPerformed and naEkran keep the stages in that order through the radio
 * buttons and panels, and posleUspeleAkcije mails that sector when someone outside it saves a new
 * complaint.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.prenos.Mail;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrameBezMreze;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Register frame whose shared state is the member variables below. Most screen-to-database paths
 * go through them, so saEkrana has to refresh them before they are read, and citanje has to run
 * before naEkran shows a stored row.
 */
public class UnosReklamacijeKupca extends RegistarFrameBezMreze
{  

	/**
	 * Header inputs of the complaint. The *Naziv fields are read-only name displays, and several
	 * of them are set by the lookups in saEkrana and citanje.
	 */
	private JTextField txtSifra, txtSlobodnaSifra, txtKomt,txtKomtNaziv,txtKontaktOsoba, txtBrTelefona,txtEmail;
	private JTextField txtNomen, txtNomenNaziv, txtLotBroj,txtKol,txtVrstaReklamacije,txtVrstaReklamacijeNaziv,txtDatumIsporuke;
	private JTextField txtOtpremnica,txtOstalo,txtVrijednost;
	/**
	 * Stage text areas with their read-only date and person fields. Each area's text is stored by
	 * its own zavrsen* method, and upis also writes it.
	 */
	private JTextArea txtOpisNeusaglasenosti;
	private JTextField txtDatumOpisa, txtOdgOsobaOpisa;
	private JTextArea txtIstragaUzorkaNeusaglasenosti;
	private JTextArea txtOpisResenja;
	private JTextField txtDatumOpisaResenja,txtOdgOsobaOpisaResenja;
	private JTextField txtDatumUzorka,txtOdgOsobaUzorka;
	private JTextArea txtPredlogResenja;
	private JTextField txtDatumResenja,txtOdgOsobaResenja,txtOdgOsobaResenjaNaziv;
	private JTextArea txtMjera;
	private JTextField txtDatumMjere,txtOdgOsobaMjere,txtOdgOsobaMjereNaziv;
	private JTextField txtCena,txtOdgOsobaOpisaResenjaNaziv;
	
	/**
	 * sifra is the complaint number that keys every read and write of reklamacija. sifraProvjera
	 * is the SIFRA that saEkrana found for it, or 0 when no row exists yet. actionPerformed,
	 * naEkran, unosIspravanDo, zavrsenOpis and posleUspeleAkcije use it as the "already saved"
	 * test.
	 */
	private int sifra = 0,sifraProvjera=0;

	/**
	 *Varijable za prihvat kolona iz tabele   *
	 */
	
	private int komt = 0,komtid=0;
	private String osobaZaKontakt = "";
	private String brTel = "";
	private String email = "";
	/**
	 * The customer and product codes shown on screen are paired with the row IDs that reklamacija
	 * stores. saEkrana maps each code to its ID, and citanje maps the stored ID back to a code.
	 */
	private int nomen = 0,nomenid=0;
	private String lotBroj = "";
	/**
	 * kol is typed, and cijena is typed or preloaded from cenovnik. vrijednost is filled by
	 * unosIspravanDo as cijena times kol when focus reaches txtVrijednost.
	 */
	private double kol = 0, cijena=0,vrijednost=0;
	private int vrstaReklamacije = 0;
	private Date datumIsporuke = null;
	private String otpremnica ="";
	private String ostalo = "";
	
	/**
	 * Texts of the five stages, each matching one text area and one database column of the same
	 * name.
	 */
	private String opis = "";
	private String opisResenja = "";
	private String uzrok = "";
	private String resenje = "";
	private String mjera = "";

	/**
	 * Codes of the responsible persons for the proposed solution and the measure. Names are found
	 * by matching these codes against korisnik.JAVNA.
	 */
	private int odg_osoba_resenje = 0,odg_osoba_mjera = 0;
	
	/**
	 * Radio states captured by saEkrana. After naEkran has chosen a panel, it sets each selected
	 * radio back to the state recorded here.
	 */
	private boolean opisR=false,opisResenjaR=false,uzrokR=false,resenjeR=false,mjeraR=false ;
	/**
	 * Completion flags loaded by citanje from the ZAVRSEN_* columns, or false when there is no
	 * row. They drive the stage order in actionPerformed and naEkran, and printing needs all five
	 * set.
	 */
	private boolean zavrsen_opis = false,zavrsen_opis_resenja = false, zavrsen_uzrok = false, zavrsen_resenje = false, zavrsen_mjera = false;

	/**
	 * Stored stage dates and responsible persons. odgOsobaOpis and odgOsobaUzrok are kept as
	 * strings and are used only as lookup keys into korisnik.
	 */
	private	Date datumOpis = null;
	private	String odgOsobaOpis = "";
	private	Date datumOpisResenja = null;
	private	int odgOsobaOpisResenja = 0;
	private	Date datumUzrok = null;
	private	String odgOsobaUzrok = "";
	private	Date datumResenje = null;
	private	Date datumMjera = null;
	
    /**
     * Stage panels, assigned only inside Opis, OpisResenja, Uzrok, Resenje and Mjera during
     * layout. actionPerformed, naEkran and unosIspravanDo switch their visibility.
     */
    private JPanel panelOpis,panelOpisResenja, panelUzrok,panelResenje,panelMjera;
	/**
	 * radioUnos controls no panel; each of the other five selects one stage panel.
	 */
	private JRadioButton radioOpis, radioOpisResenja, radioUzrok,radioResenje,radioMjera,radioUnos;
	/**
	 * The listener on each check box calls the zavrsen* method that stores that box's stage.
	 */
	private JCheckBox checkZavrsenoOpis,checkZavrsenoOpisResenja,checkZavrsenoUzrok,checkZavrsenoResenje,checkZavrsenoMjera;
	
	
	/**
	 * Model of the frame's table. onShow points it at the rows with the current number.
	 */
	private DBTableModel mdlSpisak;
	private static final long serialVersionUID = 1L;

   /**
    * New-complaint entry: only the description panel is shown. PrviSlobodanBrojListener.pronadji
    * is given txtSifra, txtSlobodnaSifra, the reklamacija table and its SIFRA column, with a
    * condition that matches every row.
    */
   public UnosReklamacijeKupca(Application aApp)
   { 
   	super(aApp);
    setTitle("Zapisnik reklamacije ");
    mdlSpisak = new DBTableModel();
		// The panel fields are assigned only by the layout builders, so they must already exist
		// when super(aApp) returns; otherwise these calls throw NullPointerException.
		panelOpis.setVisible(true);
	   	panelUzrok.setVisible(false);
	    panelResenje.setVisible(false);
	    panelMjera.setVisible(false);
	    panelOpisResenja.setVisible(false);
    pack();
    PrviSlobodanBrojListener.pronadji(txtSifra, txtSlobodnaSifra, "reklamacija",
		     "SIFRA", " where 1=1  ", null);
    
    SwingUtil.setFocusTo(txtSifra, true);
  }

   /**
    * Opens a given complaint number: sifra is preset and shown in txtSifra. No row is read here;
    * the stored data appears only after citanje and naEkran run.
    */
   public UnosReklamacijeKupca(Application aApp,int aSifra)
   { 
   	super(aApp);
    setTitle("Zapisnik reklamacije ");
    mdlSpisak = new DBTableModel();
    sifra = aSifra;
    txtSifra.setText(sifra+"");
    // Focus starts at the customer field because the number is already filled.
    SwingUtil.setFocusTo(txtKomt, true);
    panelOpis.setVisible(true);
    panelUzrok.setVisible(false);
    panelResenje.setVisible(false);
    panelMjera.setVisible(false);
    panelOpisResenja.setVisible(false);
    pack();
    
    
  }

  /**
   * Creates every input with a numeric, text or date document and attaches its listeners. The name
   * fields are created read-only, and the code fields that have a browse helper get a key listener
   * from KeyListeners.
   */
  protected void initComponents()
  {
   
	   // unosIspravanDo returns true at once for txtSifra, so the number is not checked against
	   // itself. For every other field, a zero number is refused first.
	   txtSifra =  SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
	   txtSifra.setDocument(new NumberDocument(6));
	   txtSifra.addFocusListener(new ProveraUnosaListener(this));
	   
	   // Read-only companion that the new-complaint constructor passes to
	   // PrviSlobodanBrojListener.pronadji together with txtSifra.
	   txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(221);
	   
	   txtKomt = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
	   txtKomt.setDocument(new NumberDocument(7));
	   txtKomt.addFocusListener(new ProveraUnosaListener(this));
	   
	   txtKomtNaziv = SwingUtil.createReadOnlyTextField(221);
	  
	   // txtKomt gets three focus listeners and a browse key listener. Independently of them,
	   // saEkrana resolves the typed code to komt.ID in komtid, and unosIspravanDo requires that
	   // ID to be nonzero.
	   txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNaziv, "KOMT", "SIFRA", "NAZIV"));
	   txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));
	   txtKomt.addFocusListener(new SviPodaciZaSifruListener(this));
	   
	   txtKontaktOsoba =SwingUtil.createSelectAllTextField(200, true);
	   txtKontaktOsoba.setDocument(new StringDocument(100));
	   txtKontaktOsoba.addFocusListener(new ProveraUnosaListener(this));
	   
	   txtBrTelefona =SwingUtil.createSelectAllTextField(100, true);
	   txtBrTelefona.setDocument(new StringDocument(100));
	   txtBrTelefona.addFocusListener(new ProveraUnosaListener(this));
	   
	   txtEmail= SwingUtil.createSelectAllTextField(170, true);
	   txtEmail.setDocument(new StringDocument(100));
	   txtEmail.addFocusListener(new ProveraUnosaListener(this));
	   
	   txtNomen = SwingUtil.createSelectAllTextField(50, true);
	   txtNomen.setDocument(new NumberDocument(11));
	   txtNomen.addFocusListener(new ProveraUnosaListener(this));
	   // potvrda is not declared in this class, so the product browse helper receives an inherited
	   // member here.
	   txtNomen.addKeyListener(KeyListeners.browseNomen(txtNomen, application,potvrda));
	   
	   txtNomenNaziv = SwingUtil.createReadOnlyTextField(180);
	   txtNomen.addFocusListener(new NazivPoKljucuListener(txtNomen, txtNomenNaziv, "NOMEN", "SIFRA", "NAZIV"));
	   
	   txtLotBroj= SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
	   txtLotBroj.setDocument(new StringDocument(100));
	   txtLotBroj.addFocusListener(new ProveraUnosaListener(this));
	   
	   txtKol= SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
	   txtKol.setDocument(new NumberDocument(10,5));
	   txtKol.addFocusListener(new ProveraUnosaListener(this));
	   
	   txtCena= SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
	   txtCena.setDocument(new NumberDocument(10,5));
	   txtCena.addFocusListener(new ProveraUnosaListener(this));
	   
	   txtVrijednost= SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
	   txtVrijednost.setDocument(new NumberDocument(10,5));
	   txtVrijednost.addFocusListener(new ProveraUnosaListener(this));
	   
	   txtVrstaReklamacije= SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
	   txtVrstaReklamacije.setDocument(new NumberDocument(11));
	   txtVrstaReklamacije.addFocusListener(new ProveraUnosaListener(this));
	   
	   txtVrstaReklamacijeNaziv = SwingUtil.createReadOnlyTextField(180);
	   // unosIspravanDo refuses a nonzero type code while txtVrstaReklamacijeNaziv is empty, so
	   // accepting a type depends on this name field being filled for the code.
	   txtVrstaReklamacije.addFocusListener(new NazivPoKljucuListener(txtVrstaReklamacije, txtVrstaReklamacijeNaziv, "VRSTA_REKLAMACIJE", "SIFRA", "NAZIV"));
	   txtVrstaReklamacije.addKeyListener(KeyListeners.browseVrstaReklamacije(txtVrstaReklamacije, application));

	   
	   txtDatumIsporuke= SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
	   txtDatumIsporuke.setDocument(new DateDocument());
	   txtDatumIsporuke.addFocusListener(new ProveraUnosaListener(this));

	   
	   txtOtpremnica= SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
	   txtOtpremnica.setDocument(new StringDocument(100));
	   txtOtpremnica.addFocusListener(new ProveraUnosaListener(this));
	   
	   txtOstalo= SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
	   txtOstalo.setDocument(new StringDocument(100));
	   txtOstalo.addFocusListener(new ProveraUnosaListener(this));
	   
	   // Moving focus forward from the complaint type field goes to the first component of
	   // pnlButtons.
	   txtVrstaReklamacije.setNextFocusableComponent(pnlButtons.getComponent(0));
	   
	  
	  /*Panel Opis neusaglašenosti **/
	   txtOpisNeusaglasenosti = SwingUtil.createTextArea();
	   txtOpisNeusaglasenosti.addFocusListener(new ProveraUnosaListener(this));
	   
	   // The description date and receiver are shown only. naEkran puts the stored date, or
	   // today's date for an unsaved number, and citanje puts the receiver's name.
	   txtDatumOpisa = SwingUtil.createReadOnlyTextField(100);
	   
	   txtOdgOsobaOpisa = SwingUtil.createReadOnlyTextField(200);
	   
	   /*Panel Opis rešenja problema   */
	   txtOpisResenja = SwingUtil.createTextArea();
	   txtOpisResenja.addFocusListener(new ProveraUnosaListener(this));
	   
	   txtDatumOpisaResenja = SwingUtil.createReadOnlyTextField(100);
	   
	   txtOdgOsobaOpisaResenja = SwingUtil.createReadOnlyTextField(200);
	   
	   // This second assignment replaces the read-only field created just above. The editable code
	   // field is what OpisResenja lays out and what saEkrana reads into odgOsobaOpisResenja.
	   txtOdgOsobaOpisaResenja= SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
	   txtOdgOsobaOpisaResenja.setDocument(new NumberDocument(11));
	   txtOdgOsobaOpisaResenja.addFocusListener(new ProveraUnosaListener(this));
	   
	   txtOdgOsobaOpisaResenjaNaziv = SwingUtil.createReadOnlyTextField(200);
	   
	   // Person names come from korisnik, keyed by JAVNA and read from IME. The explicit lookups
	   // in saEkrana, naEkran and citanje use the same key and column.
	   txtOdgOsobaOpisaResenja.addFocusListener(new NazivPoKljucuListener(txtOdgOsobaOpisaResenja, txtOdgOsobaOpisaResenjaNaziv, "KORISNIK", "JAVNA", "IME"));
	   txtOdgOsobaOpisaResenja.addKeyListener(KeyListeners.browseKorisnik(txtOdgOsobaOpisaResenja, application));
	  
	   /*Panel Istraga uzorka neusaglašenosti   */
	   txtIstragaUzorkaNeusaglasenosti = SwingUtil.createTextArea();
	   txtIstragaUzorkaNeusaglasenosti.addFocusListener(new ProveraUnosaListener(this));
	   
	   txtDatumUzorka = SwingUtil.createReadOnlyTextField(100);
	   // The cause stage stores the user who ticks its box (zavrsenUzrok writes
	   // Procedure.sifra_korisnika), so the person here is display-only.
	   txtOdgOsobaUzorka = SwingUtil.createReadOnlyTextField(200);
	   
	   /*Panel Predlog rešenja reklamacije   */
	   txtPredlogResenja = SwingUtil.createTextArea();
	   txtPredlogResenja.addFocusListener(new ProveraUnosaListener(this));
	  
	   txtDatumResenja = SwingUtil.createReadOnlyTextField(100);
	   
	   // Unlike the description and cause, the proposed solution and the measure store the person
	   // code typed into these fields.
	   txtOdgOsobaResenja= SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
	   txtOdgOsobaResenja.setDocument(new NumberDocument(11));
	   txtOdgOsobaResenja.addFocusListener(new ProveraUnosaListener(this));
	   
	   txtOdgOsobaResenjaNaziv = SwingUtil.createReadOnlyTextField(200);
	   
	   txtOdgOsobaResenja.addFocusListener(new NazivPoKljucuListener(txtOdgOsobaResenja, txtOdgOsobaResenjaNaziv, "KORISNIK", "JAVNA", "IME"));
	   txtOdgOsobaResenja.addKeyListener(KeyListeners.browseKorisnik(txtOdgOsobaResenja, application));
	  

	   /*Panel korektivna mjera za sprečavanje ponavljanja reklamacije   */
	   txtMjera = SwingUtil.createTextArea();
	   txtMjera.addFocusListener(new ProveraUnosaListener(this));
	  
	   txtDatumMjere= SwingUtil.createReadOnlyTextField(100);

	   txtOdgOsobaMjere= SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
	   txtOdgOsobaMjere.setDocument(new NumberDocument(11));
	   txtOdgOsobaMjere.addFocusListener(new ProveraUnosaListener(this));
	   
	   txtOdgOsobaMjereNaziv = SwingUtil.createReadOnlyTextField(200);
	   
	   txtOdgOsobaMjere.addFocusListener(new NazivPoKljucuListener(txtOdgOsobaMjere, txtOdgOsobaMjereNaziv, "KORISNIK", "JAVNA", "IME"));
	   txtOdgOsobaMjere.addKeyListener(KeyListeners.browseKorisnik(txtOdgOsobaMjere, application));
	   
	/*******************************************Radio buttoni************************/
	   
	   	   radioOpis = SwingUtil.createJRadioButton("Opis neusaglašenosti     ", false);
		   radioOpis.addActionListener(this);
		   radioUzrok = SwingUtil.createJRadioButton("Istraga uzroka ", false);
		   radioUzrok.addActionListener(this);
		   radioResenje = SwingUtil.createJRadioButton("Predlog rešenja", false);
		   radioResenje.addActionListener(this);
		   radioMjera = SwingUtil.createJRadioButton("Mera za sprečavanje", false);
		   radioMjera.addActionListener(this);
		   // Created selected. Which panel is visible is set afterwards by the constructors,
		   // actionPerformed and naEkran, not by this initial state.
		   radioUnos= SwingUtil.createJRadioButton("Unos", true);
		   radioUnos.addActionListener(this);
		   radioOpisResenja = SwingUtil.createJRadioButton("Opis rešenja", true);
		   radioOpisResenja.addActionListener(this);
		   
	   
	/******************************************Check buttonii********************************/
		checkZavrsenoOpis = SwingUtil.createJCheckBox("Završeno");
		// The listener calls the stage writer on every click. The writers act only when the box is
		// now selected, so unticking a box stores nothing and a stored flag stays set.
		checkZavrsenoOpis.addActionListener(new ActionListener() { 
	   		public void actionPerformed(ActionEvent e) {
	   			zavrsenOpis();
	   		}
	    });
		checkZavrsenoUzrok=SwingUtil.createJCheckBox("Završeno");
		checkZavrsenoUzrok.addActionListener(new ActionListener() { 
	   		public void actionPerformed(ActionEvent e) {
	   			zavrsenUzrok();
	   		}
	    });
		checkZavrsenoResenje = SwingUtil.createJCheckBox("Završeno");
		checkZavrsenoResenje.addActionListener(new ActionListener() { 
	   		public void actionPerformed(ActionEvent e) {
	   			zavrsenoResenje();
	   		}
	    });
		checkZavrsenoMjera = SwingUtil.createJCheckBox("Završeno");
		checkZavrsenoMjera.addActionListener(new ActionListener() { 
	   		public void actionPerformed(ActionEvent e) {
	   			zavrsenaMjera();
	   		}
	    });
		checkZavrsenoOpisResenja = SwingUtil.createJCheckBox("Završeno");
		checkZavrsenoOpisResenja.addActionListener(new ActionListener() { 
	   		public void actionPerformed(ActionEvent e) {
	   			zavrsenOpisResenja();
	   		}
	    });
  }
 /**
  * Handles all six radio buttons. The current user's sector is found first: korisnik by JAVNA =
  * Procedure.sifra_korisnika gives SEKTOR_UGOVORI, and sektor by that SIFRA gives NAZIV. Only
  * KONTROLA_KVALITETA gets the stage-order checks, and any other user gets the description radio.
  * A refused choice shows a message, opens the stage that must come first and usually returns.
  * Otherwise the final pass shows each panel whose radio is selected.
  */
 public void actionPerformed(ActionEvent e) {
	 
	 
	 	dodajUslov("JAVNA", Procedure.sifra_korisnika);
		CursorTableModel rs = readTab("korisnik");
		int korSektor = !rs.isEmpty()?rs.getIntAtCol("SEKTOR_UGOVORI"):0;
		
		dodajUslov("SIFRA", korSektor);
		rs = readTab("sektor");
		String nazivSektora = !rs.isEmpty()?rs.getStringAtCol("NAZIV"):"";
		if(nazivSektora.equalsIgnoreCase("KONTROLA_KVALITETA")){
			// sifraProvjera is not refreshed here; it holds the result of the last saEkrana call.
			// A value of 0 means no saved row, so the cause, proposed solution and measure cannot
			// open before the header is stored.
			if(sifraProvjera == 0 && (radioUzrok.isSelected() || radioResenje.isSelected() || radioMjera.isSelected())){
					SwingUtil.prikaziNeispravanUnos(this, "Nisu uneti podaci na rbr " + sifra + "!");
					panelOpis.setVisible(true);
					panelUzrok.setVisible(false);
					panelResenje.setVisible(false);
					panelMjera.setVisible(false);
					SwingUtil.setFocusTo(txtKomt, true);
					return;
			}else{
				// First order rule: while ZAVRSEN_OPIS is false, every stage is refused, including
				// a click on the description button itself. Such a click also shows the message
				// and then lands on the description panel.
				if(!zavrsen_opis && (radioOpis.isSelected() || radioUzrok.isSelected() || radioResenje.isSelected() 
						|| radioMjera.isSelected() || radioOpisResenja.isSelected())){
					
						SwingUtil.prikaziNeispravanUnos(this, "Nije unet opis neusaglašenosti!");
						panelUzrok.setVisible(false);
						panelResenje.setVisible(false);
						panelMjera.setVisible(false);
						radioOpis.setSelected(true);
						panelOpis.setVisible(true);
						SwingUtil.setFocusTo(txtKomt, true);
						return;
				}else{
					// Second rule: once the description is done but the cause is not, the proposed
					// solution, measure and solution description are refused, and the cause panel
					// opens. The message names the proposed solution only when the measure was
					// clicked; otherwise it names the cause.
					if(zavrsen_opis && !zavrsen_uzrok && (radioResenje.isSelected() || radioMjera.isSelected() || radioOpisResenja.isSelected())){
						SwingUtil.prikaziNeispravanUnos(this, (!radioResenje.isSelected() && !radioOpisResenja.isSelected())?"Nisu uneti podaci o predlogu rešenja!":"Nisu uneti podaci o uzroku neusaglašenosti!");
						panelResenje.setVisible(false);
						panelOpis.setVisible(false);
						panelMjera.setVisible(false);
						radioUzrok.setSelected(true);
						panelUzrok.setVisible(true);
						SwingUtil.setFocusTo(txtKomt, true);
						return;
					}else if(zavrsen_opis && zavrsen_uzrok && !zavrsen_opis_resenja && (radioResenje.isSelected() || radioMjera.isSelected())){
						SwingUtil.prikaziNeispravanUnos(this, (radioResenje.isSelected())?"Nisu uneti podaci o opisu rešenja!":"Nisu uneti podaci o predlogu rešenja!");
						panelResenje.setVisible(false);
						panelOpis.setVisible(false);
						panelMjera.setVisible(false);
						radioUzrok.setSelected(false);
						panelUzrok.setVisible(false);
						radioOpisResenja.setSelected(true);
						panelOpisResenja.setVisible(true);
						SwingUtil.setFocusTo(txtKomt, true);
						return;
					} 
					else{
						// Fourth rule: the measure needs a finished proposed solution. This branch
						// does not return, so the pass below runs with radioResenje just selected.
						if(!zavrsen_resenje && (radioMjera.isSelected())){
							
							SwingUtil.prikaziNeispravanUnos(this, "Nisu uneti podaci o predlogu rešenja!");
							panelMjera.setVisible(false);
							panelOpis.setVisible(false);
							panelUzrok.setVisible(false);
							radioResenje.setSelected(true);
							panelResenje.setVisible(true);
							SwingUtil.setFocusTo(txtKomt, true);
						}
					}
				}
			}
		}else{
			// Users outside quality control get the description radio selected, whatever they
			// clicked.
			radioOpis.setSelected(true);
			panelOpis.setVisible(true);
		}
		
		// Final pass: each of the five stage panels is visible exactly when its radio is selected.
		// radioUnos has no panel here.
		if(radioOpis.isSelected()){
			panelOpis.setVisible(true);
		}else{
			panelOpis.setVisible(false);
		}
		
		if(radioUzrok.isSelected()){
			panelUzrok.setVisible(true);
		}else{
			panelUzrok.setVisible(false);
		}
		
		if(radioResenje.isSelected()){
			panelResenje.setVisible(true);
		}else{
			panelResenje.setVisible(false);
		}
		if(radioMjera.isSelected()){
			panelMjera.setVisible(true);
		}else{
			panelMjera.setVisible(false);
		}
		if(radioOpisResenja.isSelected()){
			panelOpisResenja.setVisible(true);
		}else{
			panelOpisResenja.setVisible(false);
		}
	}

	/**
	 * Builds the screen from top to bottom. content2 holds the header rows (number, customer,
	 * contact) and the titled delivery block, with the radio row below them. Then come the five
	 * stage panels, and at the bottom the customer-evidence button. The stage panel fields are
	 * assigned inside the five builders, so this must run before any code sets their visibility.
	 */
	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(0,1);
		JPanel content1 = createGridPane(0,1);
		JPanel content2 = createBorderPane();
		JPanel dugmad = createBorderPane();
		JPanel sve = createBorderPane();
		JPanel borderGlavni = createBorderPane();
		
		JPanel opis= createBorderPane();
		JPanel opisResenja= createBorderPane();
		JPanel uzrok= createBorderPane();
		JPanel resenje= createBorderPane();
		JPanel mjera= createBorderPane();
		JPanel textPolja = createBorderPane();
		JPanel textPolja1 = createBorderPane();
		JPanel textPolja2 = createBorderPane();
		JPanel dugme = createBorderPane();

		// The stage buttons are listed in the order actionPerformed enforces: description, cause,
		// solution description, proposed solution, measure.
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		
		// ulaz
		JPanel row = createFlowPane();
		rBtns.add(radioUnos);
		rBtns.add(radioOpis);
		rBtns.add(radioUzrok);
		rBtns.add(radioOpisResenja);
		rBtns.add(radioResenje);
		rBtns.add(radioMjera);
	    
		row.add(SwingUtil.createRadioGroupPane(rBtns,1, 5));
		dugmad.add(row);
		// red 0
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Rbr:",130));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);		
		row.add(SwingUtil.createJLabel("",160));

		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 130));
		row.add(txtKomt);
		row.add(txtKomtNaziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ime osobe za kontakt:", 130));
		row.add(txtKontaktOsoba);
		row.add(SwingUtil.createJLabel("Broj telefona:",100));
		row.add(txtBrTelefona);
		row.add(SwingUtil.createJLabel("Email:",80));
		row.add(txtEmail);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("",100));
		content.add(row);

		SwingUtil.addTitledBorder(content1, " Identifikacioni podaci isporuke ");
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("",100));
		content1.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Proizvod:", 130));
		row.add(txtNomen);
		row.add(txtNomenNaziv);
		row.add(SwingUtil.createJLabel("Datum isporuke:",120));
		row.add(txtDatumIsporuke);
		row.add(SwingUtil.createJLabel("Lot broj:",70));
		row.add(txtLotBroj);
		row.add(SwingUtil.createJLabel("Otpremnica broj:",100));
		row.add(txtOtpremnica);
		content1.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Količina:", 130));
		row.add(txtKol);
		row.add(SwingUtil.createJLabel("Cena:",50));
    	row.add(txtCena);
    	row.add(SwingUtil.createJLabel("Vrednost:",50));
    	row.add(txtVrijednost);
		row.add(SwingUtil.createJLabel("Ostalo:",50));
		row.add(txtOstalo);
    	row.add(SwingUtil.createJLabel("Vrsta reklamacije:",110));
		row.add(txtVrstaReklamacije);
		row.add(txtVrstaReklamacijeNaziv);
		content1.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("",  700));
		content1.add(row);
		//EVIDENCIJA
		row = createFlowPane();
		// This label is the name that printPressed(Component, String, String) tests to open the
		// customer-evidence form.
		row.add(createButton(new IzvStampaPodatakaAction(this,"Evidencija komitenata","")));
		dugme.add(row,BorderLayout.EAST);
		content2.add(content, BorderLayout.NORTH);
		content2.add(content1, BorderLayout.SOUTH);
		sve.add(content2, BorderLayout.NORTH);
		sve.add(dugmad, BorderLayout.SOUTH);
		
		//red 1.2.3.
		row = createFlowPane();
		row.add(Opis());
		opis.add(row);
		
		row = createFlowPane();
		row.add(Uzrok());
		uzrok.add(row);
		row = createFlowPane();
		row.add(OpisResenja());
		opisResenja.add(row);
		
		row = createFlowPane();
		row.add(Resenje());
		resenje.add(row);
		row = createFlowPane();
		row.add(Mjera());
		mjera.add(row);
		
	
		// The description goes on top, and the cause and solution description share the row below
		// it (west and center). The proposed solution and the measure form a second pane placed
		// west in textPolja2.
		textPolja.add(opis,BorderLayout.NORTH);
		
		textPolja.add(uzrok,BorderLayout.WEST);

		textPolja.add(opisResenja,BorderLayout.CENTER);
		textPolja1.add(resenje,BorderLayout.NORTH);
		textPolja1.add(mjera,BorderLayout.WEST);
		textPolja2.add(textPolja,BorderLayout.NORTH);
		textPolja2.add(textPolja1,BorderLayout.WEST);
		// Preferred size is the base 90 by 180 scaled by Procedure.fw and Procedure.fh; for
		// example, fw = 10 and fh = 2 give 900 by 360.
		textPolja2.setPreferredSize(new Dimension((int)(90*Procedure.fw), (int)(180*Procedure.fh)));

		borderGlavni.add(sve,BorderLayout.NORTH);
		borderGlavni.add(textPolja2,BorderLayout.CENTER);
		borderGlavni.add(dugme,BorderLayout.SOUTH);
		
		aContainer.add(borderGlavni);
	}
	/**
	 * 
	 * Panel Opis neusaglašenosti 
	 *
	 */
	
	private JPanel Opis(){
		// Description panel: a scrolled text area above a row with the receiver, date and
		// completion box. Assigns panelOpis as a side effect and returns it.
		JPanel border = createBorderPane();
		JPanel borderDatum = createBorderPane();
		panelOpis = createBorderPane();
		SwingUtil.addTitledBorder(
		  panelOpis, " OPIS NEUSAGLAŠENOSTI: ");
		JPanel row = createFlowPane();
		row.add(SwingUtil.areaInScrollPane(txtOpisNeusaglasenosti, 
				  900, 100),BorderLayout.SOUTH);
		border.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Primio:",60));
		row.add(txtOdgOsobaOpisa);
		row.add(SwingUtil.createJLabel("Datum:",277));
		row.add(txtDatumOpisa);
		row.add(SwingUtil.createJLabel("",60));
		row.add(checkZavrsenoOpis);
	
		borderDatum.add(row);
		panelOpis.add(border,BorderLayout.NORTH);
		panelOpis.add(borderDatum,BorderLayout.SOUTH);
		return panelOpis;
	}
	
	/**
	 * 
	 * Panel Opis rešenja problema 
	 *
	 */
	
	private JPanel OpisResenja(){
		// Solution-description panel, laid out like the description panel but with an editable
		// person code and its name. Assigns panelOpisResenja and returns it.
		JPanel border = createBorderPane();
		JPanel borderDatum = createBorderPane();
		panelOpisResenja = createBorderPane();
		SwingUtil.addTitledBorder(
		  panelOpisResenja, " OPIS REŠENJA: ");
		JPanel row = createFlowPane();
		row.add(SwingUtil.areaInScrollPane(txtOpisResenja, 
				  900, 100),BorderLayout.SOUTH);
		border.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Primio:",60));
		row.add(txtOdgOsobaOpisaResenja);
		row.add(txtOdgOsobaOpisaResenjaNaziv);
		row.add(SwingUtil.createJLabel("Datum:",277));
		row.add(txtDatumOpisaResenja);
		row.add(SwingUtil.createJLabel("",60));
		row.add(checkZavrsenoOpisResenja);
	
		borderDatum.add(row);
		panelOpisResenja.add(border,BorderLayout.NORTH);
		panelOpisResenja.add(borderDatum,BorderLayout.SOUTH);
		return panelOpisResenja;
	}
	
	
	 /**
	  * 
	 * Panel Istraga uzorka neusaglašenosti
	 *
	 */
	
		private JPanel Uzrok(){
			// Cause panel with its text area, read-only person and date, completion box and mail
			// button. Assigns panelUzrok and returns it.
			JPanel border1 = createBorderPane();
			JPanel borderDatum1 = createBorderPane();
			panelUzrok = createBorderPane();
			SwingUtil.addTitledBorder(
						  panelUzrok, " ISTRAGA UZROKA NEUSAGLAŠENOSTI: ");	
			JPanel row = createFlowPane();
			row.add(SwingUtil.areaInScrollPane(txtIstragaUzorkaNeusaglasenosti, 
					  900, 100),BorderLayout.SOUTH);
			border1.add(row);
			
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Odgovorna osoba:",60));
			row.add(txtOdgOsobaUzorka);
			row.add(SwingUtil.createJLabel("Datum:",100));
			row.add(txtDatumUzorka);
			row.add(SwingUtil.createJLabel("",50));
			row.add(checkZavrsenoUzrok);
			row.add(SwingUtil.createJLabel("",50));
			// This label matches the mail branch of printPressed(Component, String, String), which
			// opens SaljiMail for the current number.
			row.add(createButton(new IzvStampaPodatakaAction(this,"Šalji mail","")));

			borderDatum1.add(row);
			panelUzrok.add(border1,BorderLayout.NORTH);
			panelUzrok.add(borderDatum1,BorderLayout.SOUTH);
			
			return panelUzrok;
		}
	
	
	
	 /**
	  * 
 	 * *Panel Predlog rešenja reklamacije **
	 *
	 */
		
	private JPanel Resenje(){
		// Proposed-solution panel with an editable responsible-person code and its name. Assigns
		// panelResenje and returns it.
		JPanel border2 = createBorderPane();
		JPanel borderDatum2 = createBorderPane();
		panelResenje = createBorderPane();
		SwingUtil.addTitledBorder(
		  panelResenje, " PREDLOG REŠENJA REKLAMACIJE: ");
		JPanel row = createFlowPane();
		row.add(SwingUtil.areaInScrollPane(txtPredlogResenja, 
				  900, 100),BorderLayout.SOUTH);
		border2.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Odgovorna osoba:",60));
		row.add(txtOdgOsobaResenja);
		row.add(txtOdgOsobaResenjaNaziv);
		row.add(SwingUtil.createJLabel("Datum:",200));
		row.add(txtDatumResenja);
		row.add(SwingUtil.createJLabel("",60));
		row.add(checkZavrsenoResenje);
		borderDatum2.add(row);
		panelResenje.add(border2,BorderLayout.NORTH);
		panelResenje.add(borderDatum2,BorderLayout.SOUTH);
		return panelResenje;
	}
	
	
	 /**
	  * 
 	 * *Panel Korektivna mjera za sprečavanje ponavljanja reklamacije  **
	 *
	 */
	
	private JPanel Mjera(){
		// Measure panel, built the same way as the proposed-solution panel. Assigns panelMjera and
		// returns it.
		JPanel border3 = createBorderPane();
		JPanel borderDatum3 = createBorderPane();
		panelMjera = createBorderPane();
		SwingUtil.addTitledBorder(
		  panelMjera, " KOREKTIVNA MERA ZA SPREČAVANJE PONAVLJANJA REKLAMACIJE: ");
		JPanel row = createFlowPane();
		row.add(SwingUtil.areaInScrollPane(txtMjera, 
				  900, 100),BorderLayout.SOUTH);
		border3.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Odgovorna osoba:",60));
		row.add(txtOdgOsobaMjere);
		row.add(txtOdgOsobaMjereNaziv);
		row.add(SwingUtil.createJLabel("Datum:",200));
		row.add(txtDatumMjere);
		row.add(SwingUtil.createJLabel("",60));
		row.add(checkZavrsenoMjera);
		borderDatum3.add(row);
		panelMjera.add(border3,BorderLayout.NORTH);
		panelMjera.add(borderDatum3,BorderLayout.SOUTH);
		return panelMjera;
	}
	
	
	 
	 /**
	  * 
	 * *Metodniju se uzimaju svi podaci iz tekst polja i sprema u varijable
	 *
	 */
	 
  public void saEkrana() 
  {
	  // Reads every field into the member variables, using 0 for numbers that do not parse. It
	  // then runs the lookups other methods rely on: customer and product codes to IDs (0 if
	  // absent), whether a reklamacija row exists for this number, and the names of the two typed
	  // responsible persons. It writes those names and the product name back to the screen, so it
	  // has visible side effects.
	  sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
	  komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
      osobaZaKontakt = txtKontaktOsoba.getText().trim();
      brTel = txtBrTelefona.getText().trim();
      email = txtEmail.getText().trim();
      nomen = NumberUtil.strToIntDef(txtNomen.getText().trim(), 0);
      datumIsporuke = Util.strToDate(txtDatumIsporuke.getText().trim());
      lotBroj = txtLotBroj.getText().trim();
      otpremnica = txtOtpremnica.getText().trim();
      kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
      cijena = NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0);
      vrijednost = NumberUtil.strToDoubleDef(txtVrijednost.getText().trim(), 0);
      ostalo = txtOstalo.getText().trim();
      vrstaReklamacije = NumberUtil.strToIntDef(txtVrstaReklamacije.getText().trim(), 0);
      odg_osoba_resenje=NumberUtil.strToIntDef(txtOdgOsobaResenja.getText().trim(), 0);
      odg_osoba_mjera=NumberUtil.strToIntDef(txtOdgOsobaMjere.getText().trim(), 0);
      odgOsobaOpisResenja=NumberUtil.strToIntDef(txtOdgOsobaOpisaResenja.getText().trim(), 0);
      // The stage dates come from read-only fields that naEkran filled, so they echo the stored
      // dates or today's date.
      datumOpis = Util.strToDate(txtDatumOpisa.getText().trim());
      datumOpisResenja = Util.strToDate(txtDatumOpisaResenja.getText().trim());
      datumUzrok = Util.strToDate(txtDatumUzorka.getText().trim());
      datumResenje = Util.strToDate(txtDatumResenja.getText().trim());
      datumMjera = Util.strToDate(txtDatumMjere.getText().trim());
      
      opis = txtOpisNeusaglasenosti.getText().trim();
      opisR = radioOpis.isSelected();
      opisResenja = txtOpisResenja.getText().trim();
      opisResenjaR = radioOpisResenja.isSelected();
      uzrok = txtIstragaUzorkaNeusaglasenosti.getText().trim();
      uzrokR = radioUzrok.isSelected();
      resenje = txtPredlogResenja.getText().trim();
      resenjeR = radioResenje.isSelected();
      mjera = txtMjera.getText().trim();
      mjeraR= radioMjera.isSelected();
      
      // Each dodajUslov sits right before its readTab, so every lookup is keyed on the value set
      // just above it.
      dodajUslov("SIFRA", komt);
      CursorTableModel rs = readTab("komt");
      komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
      
      dodajUslov("SIFRA", nomen);
      rs = readTab("nomen");
      nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
      String nazivNomen = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
      txtNomenNaziv.setText(nazivNomen);
      
      // sifraProvjera gets the stored SIFRA when the row exists and 0 otherwise. For example,
      // typing 15 with no row 15 in reklamacija gives 0, and stage work stays blocked.
      dodajUslov("SIFRA", sifra);
      rs = readTab("reklamacija");
      sifraProvjera = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
      
      dodajUslov("JAVNA",odg_osoba_resenje);
      rs = readTab("korisnik");
      String imeResenje = !rs.isEmpty() ? rs.getStringAtCol("IME") : "";
      txtOdgOsobaResenjaNaziv.setText(imeResenje);
      
      dodajUslov("JAVNA", odg_osoba_mjera);
      rs = readTab("korisnik");
      String imeMjera = !rs.isEmpty() ? rs.getStringAtCol("IME") : "";
      txtOdgOsobaMjereNaziv.setText(imeMjera);
 }

 /**
  * 
  * *Metodniju se prihvataju u varijble iz tabela i sprema u tekst polja
  *
  */
 
  public void naEkran() 
  {
      // Pushes the member variables to the screen. With slogPronadjen false, the header and stage
      // fields are emptied while txtSifra keeps its text, and every stage date shows today. The
      // check boxes take the zavrsen_* flags as they are, whatever slogPronadjen is.
      if (slogPronadjen)
          txtSifra.setText(String.valueOf(sifra));
      txtKomt.setText(slogPronadjen ? komt + "":"");
      txtKontaktOsoba.setText(slogPronadjen ? osobaZaKontakt : "");
      txtBrTelefona.setText(slogPronadjen ? brTel : "");
      txtEmail.setText(slogPronadjen ? email : "");
      txtNomen.setText(slogPronadjen ? nomen + "":"");
      // The delivery date is formatted from datumIsporuke in both cases; citanje sets it to null
      // when no row was found.
      txtDatumIsporuke.setText(slogPronadjen ? Util.formatDate(datumIsporuke): Util.formatDate(datumIsporuke));
      txtLotBroj.setText(slogPronadjen ? lotBroj: "");
      txtOtpremnica.setText(slogPronadjen ? otpremnica: "");
      txtKol.setText(slogPronadjen ? kol+"": "");
      txtCena.setText(slogPronadjen ? cijena+"": "");
      txtVrijednost.setText(slogPronadjen ? vrijednost+"": "");
      txtOstalo.setText(slogPronadjen ? ostalo: "");
      txtVrstaReklamacije.setText(slogPronadjen ? vrstaReklamacije+"":"");
      
      txtOpisNeusaglasenosti.setText(slogPronadjen ? opis : "");
      txtOpisResenja.setText(slogPronadjen ? opisResenja : "");
      
      txtIstragaUzorkaNeusaglasenosti.setText(slogPronadjen ? uzrok : "");
      txtPredlogResenja.setText(slogPronadjen ? resenje : "");
      txtMjera.setText(slogPronadjen ? mjera : "");
      txtOdgOsobaMjere.setText(slogPronadjen ? odg_osoba_mjera + "" : "");
      txtOdgOsobaResenja.setText(slogPronadjen ? odg_osoba_resenje + "" : "");
      txtOdgOsobaOpisaResenja.setText(slogPronadjen ? odgOsobaOpisResenja + "" : "");
      
      
      txtDatumOpisa.setText(slogPronadjen ?  Util.formatDate(datumOpis): Util.formatDate(new Date()));
      txtDatumOpisaResenja.setText(slogPronadjen ?  Util.formatDate(datumOpisResenja): Util.formatDate(new Date()));
      txtDatumUzorka.setText(slogPronadjen ?  Util.formatDate(datumUzrok): Util.formatDate(new Date()));
      txtDatumResenja.setText(slogPronadjen ?  Util.formatDate(datumResenje): Util.formatDate(new Date()));
      txtDatumMjere.setText(slogPronadjen ?  Util.formatDate(datumMjera): Util.formatDate(new Date()));
      
      checkZavrsenoOpis.setSelected(zavrsen_opis);
      checkZavrsenoOpisResenja.setSelected(zavrsen_opis_resenja);
      checkZavrsenoUzrok.setSelected(zavrsen_uzrok);
      checkZavrsenoResenje.setSelected(zavrsen_resenje);
      checkZavrsenoMjera.setSelected(zavrsen_mjera);
      
      dodajUslov("JAVNA",odg_osoba_resenje);
	  CursorTableModel rs = readTab("korisnik");
	  String imeResenje = !rs.isEmpty() ? rs.getStringAtCol("IME") : "";
	  txtOdgOsobaResenjaNaziv.setText(imeResenje);
	      
	  dodajUslov("JAVNA", odg_osoba_mjera);
	  rs = readTab("korisnik");
	  String imeMjera = !rs.isEmpty() ? rs.getStringAtCol("IME") : "";
	  txtOdgOsobaMjereNaziv.setText(imeMjera);
	  
	  
	  // Same sector lookup as in actionPerformed. Only KONTROLA_KVALITETA users get the
	  // stage-driven selection below.
	  dodajUslov("JAVNA", Procedure.sifra_korisnika);
	  rs = readTab("korisnik");
	  int korSektor = !rs.isEmpty()?rs.getIntAtCol("SEKTOR_UGOVORI"):0;
	  
	  dodajUslov("SIFRA", korSektor);
	  rs = readTab("sektor");
	  String nazivSektora = !rs.isEmpty()?rs.getStringAtCol("NAZIV"):"";
	
	 	if(nazivSektora.equalsIgnoreCase("KONTROLA_KVALITETA")){
	 		
	 		// For quality control, the first unfinished stage is preselected. The description is
	 		// chosen only when the row exists and none of the description, cause or
	 		// proposed-solution flags is set. The cause comes once the description is done, the
	 		// solution description after description and cause, the proposed solution after those
	 		// three, and the measure after the other four.
	 		if(sifraProvjera == 0 || zavrsen_opis || zavrsen_uzrok || zavrsen_resenje ){
	    		radioOpis.setSelected(false);
	    		panelOpis.setVisible(false);
	    	}else{
	    		radioOpis.setSelected(true);
	    		panelOpis.setVisible(true);

	    	}
	    	
	    	if(zavrsen_opis && !zavrsen_uzrok && !zavrsen_resenje){
	    		panelUzrok.setVisible(true);
	    		radioUzrok.setSelected(true);
	
	    	}else{
	    		panelUzrok.setVisible(false);
	    		radioUzrok.setSelected(false);
	    	}
	    	
	    	if(zavrsen_opis && zavrsen_uzrok && !zavrsen_opis_resenja){
	    		panelOpisResenja.setVisible(true);
	    		radioOpisResenja.setSelected(true);
	    	}else{
	    		panelOpisResenja.setVisible(false);
	    		radioOpisResenja.setSelected(false);
	    	}
	    	if(zavrsen_opis && zavrsen_uzrok && zavrsen_opis_resenja && !zavrsen_resenje){
	    		panelResenje.setVisible(true);
	    		radioResenje.setSelected(true);
	    	}else{
	    		panelResenje.setVisible(false);
	    		radioResenje.setSelected(false);
	    	}
	    	if(zavrsen_opis && zavrsen_uzrok && zavrsen_resenje && zavrsen_opis_resenja && !zavrsen_mjera){
	    		panelMjera.setVisible(true);
	    		radioMjera.setSelected(true);
	    	}else{
	    		panelMjera.setVisible(false);
	    		radioMjera.setSelected(false);
	    	}
	 	}else{
	 		radioOpis.setSelected(true);
			panelOpis.setVisible(true);
	 	}
	 	
    	// Second pass in stage order: a selected radio shows its panel, hides the others it names,
    	// and then takes back the state last recorded by saEkrana. Later blocks run after earlier
    	// ones, so the last selected radio in this order decides what stays visible.
    	// panelOpisResenja is hidden only by its own block, not by the others.
    	if(radioOpis.isSelected()){
    		panelOpis.setVisible(true);
    		radioOpis.setSelected(opisR);
    		panelUzrok.setVisible(false);
    		panelResenje.setVisible(false);
    		panelMjera.setVisible(false);
    	}
    	
    	if(radioUzrok.isSelected()){
    		panelUzrok.setVisible(true);
    		radioUzrok.setSelected(uzrokR);
    		panelOpis.setVisible(false);
    		panelResenje.setVisible(false);
    		panelMjera.setVisible(false);
    	}
    	if(radioOpisResenja.isSelected()){
    		panelOpisResenja.setVisible(true);
    		radioOpisResenja.setSelected(opisResenjaR);
    		panelUzrok.setVisible(false);
    		panelOpis.setVisible(false);
    		panelResenje.setVisible(false);
    		panelMjera.setVisible(false);
    	}
    	if(radioResenje.isSelected()){
    		panelResenje.setVisible(true);
    		radioResenje.setSelected(resenjeR);
    		panelOpis.setVisible(false);
    		panelUzrok.setVisible(false);
    		panelMjera.setVisible(false);
    	}
    	if(radioMjera.isSelected()){
    		panelMjera.setVisible(true);
    		radioMjera.setSelected(mjeraR);
    		panelOpis.setVisible(false);
    		panelUzrok.setVisible(false);
    		panelResenje.setVisible(false);
    	}
      
      // Asks NazivPoKljucuListener to react for the three code fields just filled, since this
      // method does not set their names.
      NazivPoKljucuListener.odreagujZa(txtKomt);
	  NazivPoKljucuListener.odreagujZa(txtNomen);
	  NazivPoKljucuListener.odreagujZa(txtVrstaReklamacije);	  
  }

  /**
   * 
   * *Metoda za čitanje iz tabela
   *
   */
  
  public boolean citanje()
  {
	  // Takes the number from the screen through saEkrana, then loads the reklamacija row with
	  // that SIFRA into the member variables; with no row, 0, empty text, null and false are used.
	  // Stored IDs are turned back into customer and product codes. The five responsible persons
	  // are resolved to names that go straight into their name fields. The result, also kept in
	  // slogPronadjen, tells naEkran whether to show the row or clear the screen.
	  saEkrana();
	  dodajUslov("SIFRA", sifra);
      CursorTableModel rs = readTab("reklamacija"); 
      // slogPronadjen is the inherited flag that naEkran, deletePressed and posleUspeleAkcije
      // read.
      slogPronadjen = !rs.isEmpty();
	  
	  komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
	  osobaZaKontakt = slogPronadjen ? rs.getStringAtCol("KONTAKT_OSOBA") : "";
	  brTel = slogPronadjen ? rs.getStringAtCol("TEL") : "";
	  email = slogPronadjen ? rs.getStringAtCol("EMAIL") : "";
	  nomenid = slogPronadjen ? rs.getIntAtCol("NOMENID") : 0;
	  datumIsporuke= slogPronadjen ? rs.getDateAtCol("DATUM_ISPORUKE") : null;
	  datumOpis= slogPronadjen ? rs.getDateAtCol("DATUM_OPISA") : null;
	  datumOpisResenja= slogPronadjen ? rs.getDateAtCol("DATUM_OPISA_RESENJA") : null;
	  datumResenje= slogPronadjen ? rs.getDateAtCol("DATUM_RESENJE") : null;
	  datumUzrok= slogPronadjen ? rs.getDateAtCol("DATUM_UZROK") : null;
	  datumMjera= slogPronadjen ? rs.getDateAtCol("DATUM_MJERA") : null;
	  lotBroj= slogPronadjen ? rs.getStringAtCol("LOT") : "";
	  otpremnica = slogPronadjen ? rs.getStringAtCol("OTPREMNICA") : "";
	  ostalo = slogPronadjen ? rs.getStringAtCol("OSTALO") : "";
	  kol = slogPronadjen ? rs.getDoubleAtCol("KOL") : 0;  
	  cijena = slogPronadjen ? rs.getDoubleAtCol("CENA") : 0; 
	  vrijednost = slogPronadjen ? rs.getDoubleAtCol("VRIJEDNOST") : 0;  
	  vrstaReklamacije = slogPronadjen ? rs.getIntAtCol("VRSTA_REKLAMACIJE") : 0;
	 
	  odgOsobaOpis= slogPronadjen ? rs.getStringAtCol("ODG_OSOBA_OPIS") : "";
	  odgOsobaUzrok= slogPronadjen ? rs.getStringAtCol("ODG_OSOBA_UZROK") : "";
	  odg_osoba_resenje= slogPronadjen ?  rs.getIntAtCol("ODG_OSOBA_RESENJE") : 0;
	  odg_osoba_mjera= slogPronadjen ?  rs.getIntAtCol("ODG_OSOBA_MJERA") : 0;
	  odgOsobaOpisResenja= slogPronadjen ?  rs.getIntAtCol("ODG_OSOBA_OPIS_RESENJA") : 0;
	  
	  opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
      opisResenja = slogPronadjen ? rs.getStringAtCol("OPIS_RESENJA") : "";
      uzrok = slogPronadjen ? rs.getStringAtCol("UZROK") : "";
      resenje = slogPronadjen ? rs.getStringAtCol("RESENJE") : "";
      mjera = slogPronadjen ? rs.getStringAtCol("MJERA") : "";
	  
	  // getBoolIntAtCol reads the ZAVRSEN_* columns that the zavrsen* methods write as 1 or 0.
	  zavrsen_opis= slogPronadjen ? rs.getBoolIntAtCol("ZAVRSEN_OPIS") : false;
	  zavrsen_opis_resenja= slogPronadjen ? rs.getBoolIntAtCol("ZAVRSEN_OPIS_RESENJA") : false;
	  zavrsen_uzrok= slogPronadjen ? rs.getBoolIntAtCol("ZAVRSEN_UZROK") : false;
	  zavrsen_resenje= slogPronadjen ? rs.getBoolIntAtCol("ZAVRSEN_RESENJE") : false;
	  zavrsen_mjera= slogPronadjen ? rs.getBoolIntAtCol("ZAVRSEN_MJERA") : false;
	  
	  // The row stores IDs but the screen shows codes, so each ID is looked up to its SIFRA.
	  dodajUslov("ID", komtid);
	  rs = readTab("komt");
	  komt = !rs.isEmpty()?rs.getIntAtCol("SIFRA"):0;
	 
	  dodajUslov("ID", nomenid);
	  rs = readTab("nomen");
	  nomen = !rs.isEmpty()?rs.getIntAtCol("SIFRA"):0;
	  
	
	  
	  // odgOsobaOpis and odgOsobaUzrok hold the user codes that zavrsenOpis and zavrsenUzrok store
	  // from Procedure.sifra_korisnika.
	  dodajUslov("JAVNA",odgOsobaOpis);
	  rs = readTab("korisnik");
	  String ime = !rs.isEmpty() ? rs.getStringAtCol("IME") : "";
	  txtOdgOsobaOpisa.setText(ime);
	  
	  dodajUslov("JAVNA",odgOsobaUzrok);
	  rs = readTab("korisnik");
	  String imeUzrok = !rs.isEmpty() ? rs.getStringAtCol("IME") : "";
	  txtOdgOsobaUzorka.setText(imeUzrok);
	  
	  
	  dodajUslov("JAVNA",odg_osoba_resenje);
	  rs = readTab("korisnik");
	  String imeResenje = !rs.isEmpty() ? rs.getStringAtCol("IME") : "";
	  txtOdgOsobaResenjaNaziv.setText(imeResenje);
	      
	  dodajUslov("JAVNA", odg_osoba_mjera);
	  rs = readTab("korisnik");
	  String imeMjera = !rs.isEmpty() ? rs.getStringAtCol("IME") : "";
	  txtOdgOsobaMjereNaziv.setText(imeMjera);
	  
	  dodajUslov("JAVNA", odgOsobaOpisResenja);
	  rs = readTab("korisnik");
	  String imeOpisResenja = !rs.isEmpty() ? rs.getStringAtCol("IME") : "";
	  txtOdgOsobaOpisaResenjaNaziv.setText(imeOpisResenja);
	  
      return slogPronadjen;
  }

  /**
   * 
   * *Metoda za upis u tabelu 
   *
   */
  
  public boolean upis()
  {
	  // Writes the header part of the complaint together with the five stage texts. saEkrana
	  // refreshes the variables and IDs. unosIspravanDo(pnlButtons) matches none of its
	  // early-return fields, so every check runs, and any failure stops the write. Stage flags,
	  // dates and responsible persons are not part of this write; only the zavrsen* methods store
	  // them.
	  saEkrana();
	  if(!unosIspravanDo(pnlButtons))
          return false;
	  
	
	  
	// The row is addressed by SIFRA through dodajUslov. The stage writers use the same shape with
	// insertTab to store a few columns for the same number.
	dodajUslov("SIFRA", sifra);
	dodajUpis("KOMTID", komtid);
	dodajUpis("KONTAKT_OSOBA", osobaZaKontakt);
	dodajUpis("TEL", brTel);
	dodajUpis("EMAIL", email);
	dodajUpis("NOMENID", nomenid);
	dodajUpis("DATUM_ISPORUKE", ((datumIsporuke==null)?Util.strToDate("01.01.0001"):datumIsporuke));
	dodajUpis("LOT", lotBroj);
	dodajUpis("OTPREMNICA", otpremnica);
	dodajUpis("OSTALO", ostalo);
	dodajUpis("KOL", kol);
	dodajUpis("CENA", cijena);
	dodajUpis("VRIJEDNOST", vrijednost);
	dodajUpis("VRSTA_REKLAMACIJE", vrstaReklamacije);
	
	dodajUpis("OPIS", opis);
	dodajUpis("OPIS_RESENJA", opisResenja);
	dodajUpis("UZROK", uzrok);
	dodajUpis("RESENJE", resenje);
	dodajUpis("MJERA", mjera);
	
	// Returns insertTab's result, so a failed write makes upis return false just like a failed
	// check.
	return insertTab("reklamacija");
  }
  
  /**
   * Points the list model at rows with the current number and reconfigures the table. The number
   * is bound as a query parameter rather than put into the SQL text.
   */
  public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
	    params.add(new Integer(sifra));
	    String SQL_LIST =
	      "SELECT * FROM reklamacija WHERE SIFRA=? ";
	    mdlSpisak.setQuery(SQL_LIST, params);
	    configureTable();
  }
  
  /**
   * Skips setup while the model has no columns, so the table gets mdlSpisak only after a query has
   * produced a column set.
   */
  protected void configureTable() {
		if (mdlSpisak.getColumnCount() == 0)
			return;
			
		getTable().setModel(mdlSpisak);
		super.configureTable();
	}
  
  
  /**
   * 
   * *Metoda za brisanje slogova 
   *
   */
  
  public boolean brisanje() 
  {
	  // Deletes the row with the current sifra. deletePressed guards this with slogPronadjen and a
	  // confirmation.
	  dodajUslov("SIFRA", sifra);
	  return deleteTab("reklamacija");
  }
  
  
  /**
   * Does nothing unless slogPronadjen is set, then asks for confirmation naming the complaint
   * number. Only a confirmed deletion reaches the superclass handler.
   */
  public void deletePressed(Component control) {
		
		if (!slogPronadjen)
			return;
		
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,"Reklamacija \"" + sifra + "\"");

		if(!potvrda) return;
		
		super.deletePressed(control);
	}
  
  
  
  
  /**
   * Routes the two named buttons. The customer-evidence button opens
   * EvidencijaKomitenataReklamacije for the current customer code and number, and the mail button
   * opens SaljiMail for the number. saEkrana runs first so both forms get the values now on
   * screen; any other name does nothing.
   */
  public void printPressed(Component aControl, String aName, String aReport) {
		if(aName.equalsIgnoreCase("Evidencija komitenata")){
			saEkrana();
			EvidencijaKomitenataReklamacije form = new EvidencijaKomitenataReklamacije(application,komt,sifra);
			application.showFrame(form);
			return;
		}else {
			
			if(aName.equalsIgnoreCase("Šalji mail")){
				saEkrana();
				SaljiMail form = new SaljiMail(application,sifra);
				application.showFrame(form);
				return;
			}
		}
	}
  
  
  /**
   * 
   * * Metoda za Report 
   * 
   */   
  
  public void printPressed(Component aControl) 
  {
	  // Prints the complaint record. The query joins the row to customer, product, complaint type,
	  // record type and four korisnik lookups for the responsible persons, and missing stage dates
	  // become empty strings. The report starts only when all five zavrsen_* flags, as last loaded
	  // by citanje, are true. Otherwise a notice follows the print dialog.
	  Map<String, Object> paramsMap = new HashMap<String, Object>();
	  // The logo path is Opcije.staragod with forward slashes turned into backslashes, followed by
	  // a fixed relative gif path.
	  paramsMap.put("logo", Opcije.staragod.replace('/','\\')+"gif\\logo_reklamacija.gif");

	  ArrayList<Object> params = new ArrayList<Object>();
	  params.add(new Integer(sifra));
      String sql = 
			  "SELECT R.SIFRA AS BROJ_REKLAMACIJE,K.SIFRA, K.NAZIV AS KOMITENT, R.KONTAKT_OSOBA, R.TEL, R.EMAIL, N.SIFRA , N.NAZIV AS PROIZOVOD, R.DATUM_ISPORUKE," +
			  		"R.LOT, R.OTPREMNICA,R.KOL, R.OSTALO, VR.NAZIV AS VRSTA_REKLAMACIJE, " +
			  		"VZ.NAZIV AS VRSTA_ZAPISNIKA," +
			  		"IFNULL(R.DATUM_OPISA,'')DATUM_OPISA,R.OPIS,KO.IME AS ODG_OSOBA," +
			  		"IFNULL(R.DATUM_UZROK,'')DATUM_UZROKA,R.UZROK,KO1.IME AS ODG_OSOBA1," +
			  		"IFNULL(R.DATUM_RESENJE,'')DATUM_RESENJA, R.RESENJE,KO2.IME AS ODG_OSOBA2," +
			  		"IFNULL(R.DATUM_MJERA,'')DATUM_MERE,R.MJERA AS MERA,KO3.IME AS ODG_OSOBA3 " +
			  		"FROM reklamacija AS R " +
			  		"LEFT OUTER JOIN komt AS K ON K.ID=R.KOMTID " +
			  		"LEFT OUTER JOIN nomen AS N ON N.ID=R.NOMENID " +
			  		"LEFT OUTER JOIN vrsta_reklamacije AS VR ON VR.SIFRA=R.VRSTA_REKLAMACIJE " +
			  		"LEFT OUTER JOIN vrsta_zapisnika AS VZ ON VZ.SIFRA=R.VRSTA_ZAPISNIKA " +
			  		"LEFT OUTER JOIN korisnik AS KO ON KO.JAVNA=R.ODG_OSOBA_OPIS " +
			  		"LEFT OUTER JOIN korisnik AS KO1 ON KO1.JAVNA=R.ODG_OSOBA_UZROK " +
			  		"LEFT OUTER JOIN korisnik AS KO2 ON KO2.JAVNA=R.ODG_OSOBA_RESENJE " +
			  		"LEFT OUTER JOIN korisnik AS KO3 ON KO3.JAVNA=R.ODG_OSOBA_MJERA " +
			  		"WHERE R.SIFRA=?";
		  // This cursor supplies only the four stage dates passed as report parameters; the report
		  // call receives the same sql and params.
		  CursorTableModel rs = DataCollector.vratiKursorZa(sql,params);		  
		  StampaDialog sd = new StampaDialog(application.getMainFrame(),"ZapisnikReklamacijaPiramida", getTitle());
		  if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			// IFNULL in the query yields an empty string for a missing date, and Util.strToSQLDate
			// converts that string here.
			paramsMap.put("datum_opisa", Util.strToSQLDate(rs.getStringAtCol("DATUM_OPISA")));
			paramsMap.put("datum_uzorka", Util.strToSQLDate(rs.getStringAtCol("DATUM_UZROKA")));
			paramsMap.put("datum_resenja", Util.strToSQLDate(rs.getStringAtCol("DATUM_RESENJA")));
			paramsMap.put("datum_mjere",Util.strToSQLDate(rs.getStringAtCol("DATUM_MERE")));
			SystemOut.println("daaaaaaaat " + Util.strToSQLDate(rs.getStringAtCol("DATUM_MERE")));

			// Example: a complaint with every stage ticked except the measure fails this test and
			// shows "Reklamacija nije završena!" instead of printing.
			if(zavrsen_opis && zavrsen_uzrok && zavrsen_resenje && zavrsen_mjera && zavrsen_opis_resenja){
				new PokreniReport("ZapisnikReklamacijaPiramida",sql,params,paramsMap,application, sd.naStampac,sd.stampacOpciono);
			}else{
				SwingUtil.prikaziObavjestenje(this,"Reklamacija nije završena!");
				
			}
	    }
  }
  
 
 
  
  /**
   * Runs after a successful action. It reloads the list and clears the screen by setting
   * slogPronadjen false before naEkran. For a new complaint saved by someone outside quality
   * control, it mails that sector. sifraProvjera is not recomputed here; it reflects the last
   * saEkrana call, and when that was the one inside upis, 0 means the row did not exist before the
   * write.
   */
  public void posleUspeleAkcije(){
		mdlSpisak.requery();
		
		onShow();
		
		// Clearing slogPronadjen makes naEkran empty the header and stage fields and set the stage
		// dates to today, while txtSifra keeps the saved number.
		slogPronadjen=false;
		naEkran();
	      
		dodajUslov("JAVNA", Procedure.sifra_korisnika);
		CursorTableModel rs = readTab("korisnik");
		int korSektor = !rs.isEmpty()?rs.getIntAtCol("SEKTOR_UGOVORI"):0;
		
		dodajUslov("SIFRA", korSektor);
		rs = readTab("sektor");
		String nazivSektora = !rs.isEmpty()?rs.getStringAtCol("NAZIV"):"";
				
		if(sifraProvjera == 0 && !nazivSektora.equalsIgnoreCase("KONTROLA_KVALITETA")){
		
			// Recipients are users whose sector name contains KONTROLA_KVALITETA, matched through
			// the sector join on SEKTOR_UGOVORI.
			String sql = "SELECT K.EMAIL FROM korisnik AS K " +
				"LEFT OUTER JOIN sektor as S ON S.SIFRA=K.SEKTOR_UGOVORI " +
				"WHERE S.NAZIV LIKE '%KONTROLA_KVALITETA%'";
		
			CursorTableModel c_email=DataCollector.vratiKursorZa(sql,null);
			
			// komt still holds the code read before the screen was cleared, so the message names
			// the customer of the saved complaint.
			dodajUslov("SIFRA", komt);
			rs = readTab("komt");
			String nazivKomt = !rs.isEmpty()?rs.getStringAtCol("NAZIV"):"";
				
			String emailOdgLica="";
			
			// Builds a comma-separated list that ends with a comma, skipping rows whose EMAIL is
			// null. For example, addresses a and b give "a,b,".
			for(int i=0;i<c_email.getRowCount();i++){
				if(c_email.getValueAt(i,"EMAIL")!=null)
				 emailOdgLica=emailOdgLica+c_email.getValueAt(i,"EMAIL")+",";
			}
		
			
			// An empty list means no quality-control user has an email, so the saver gets a notice
			// instead of a mail being sent.
			if(emailOdgLica.length()>0){
				Mail.sendMail(null,Integer.parseInt("0"),emailOdgLica,"Reklamacija","Radnik "+Procedure.kor_ime
						+" je upisao reklamaciju broj "+sifra+" za komitenta " +nazivKomt+".","",false);
				
			}else{
				SwingUtil.prikaziObavjestenje(this,"Nije upisan email za lice koje je zaduženo za kontrolu kvaliteta!");
			}
		}
		
		SwingUtil.setFocusTo(txtSifra, true); 
		
	}
  
  /**
   * Validates fields in screen order up to aControl: every check for a field before aControl runs,
   * and reaching aControl returns true before its own check. For aControl == txtKol, the number,
   * customer, contact, phone, email, product, delivery date, lot and dispatch note are checked,
   * and the quantity is not. Each failure shows a message, moves focus to the field and returns
   * false.
   */
  public boolean unosIspravanDo(Component aControl)
  {
      if(aControl == txtSifra)
          return true;
      // saEkrana runs on every call, so each validation also repeats its database lookups.
      saEkrana();
      if(sifra == 0)
      {
          SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru!");
          SwingUtil.setFocusTo(txtSifra, true);
          return false;
      }
      
      if(aControl == txtKomt)
      {
    	  // When the customer field is reached for a number not yet saved, the description stage
    	  // is selected and shown so entry starts there.
    	  if(sifraProvjera == 0){
    		  radioOpis.setSelected(true);
    		  panelOpis.setVisible(true);
    		  panelUzrok.setVisible(false);
    		  panelResenje.setVisible(false);
    		  panelMjera.setVisible(false);
    	  }
          return true;
      }
      
      if(komt == 0)
      {
          SwingUtil.prikaziNeispravanUnos(this, "Unesite komitenta!");
          SwingUtil.setFocusTo(txtKomt, true);
          return false;
      }
      
      
      // A nonzero code with komtid 0 means saEkrana found no komt row for that code.
      if(komtid == 0)
      {
          SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod tom šifrom!");
          SwingUtil.setFocusTo(txtKomt, true);
          return false;
      }
      
      if(aControl == txtKontaktOsoba)
          return true;
      
      if(osobaZaKontakt.length() == 0)
      {
          SwingUtil.prikaziNeispravanUnos(this, "Unesite kontakt osobu!");
          SwingUtil.setFocusTo(txtKontaktOsoba, true);
          return false;
      }
      
      if(aControl == txtBrTelefona)
          return true;
      
      if(brTel.length() == 0)
      {
          SwingUtil.prikaziNeispravanUnos(this, "Unesite broj telefona osobu!");
          SwingUtil.setFocusTo(txtBrTelefona, true);
          return false;
      }
      
      if(aControl == txtEmail)
          return true;
      
      if(email.length() == 0)
      {
          SwingUtil.prikaziNeispravanUnos(this, "Unesite email!");
          SwingUtil.setFocusTo(txtEmail, true);
          return false;
      }
       
      if(aControl == txtNomen)
          return true;
      
      if(nomen == 0)
      {
          SwingUtil.prikaziNeispravanUnos(this, "Unesite proizvod!");
          SwingUtil.setFocusTo(txtNomen, true);
          return false;
      }
      
      if(nomenid == 0)
      {
          SwingUtil.prikaziNeispravanUnos(this, "Ne postoji proizvod pod tom šifrom!");
          SwingUtil.setFocusTo(txtNomen, true);
          return false;
      }
      
      if(aControl == txtDatumIsporuke)
      {
    	  // Reaching the delivery date preloads the price. cenovnik is read for SKLAID 1, the
    	  // chosen product ID and Procedure.godina_preduzeca, and PRODCENA, or 0 with no row, goes
    	  // into txtCena.
    	  dodajUslov("SKLAID", 1);
    	  dodajUslov("NOMENID", nomenid);
    	  dodajUslov("GODINA", Procedure.godina_preduzeca);
    	  
    	  CursorTableModel rs = readTab("cenovnik");
    	  cijena  = !rs.isEmpty() ? rs.getDoubleAtCol("PRODCENA") : 0;
    	  	
    	  txtCena.setText(cijena + "");
    	  
          return true;
      }
      
      if(datumIsporuke==null)
      {
          SwingUtil.prikaziNeispravanUnos(this, "Unesite datum isporuke!");
          SwingUtil.setFocusTo(txtDatumIsporuke, true);
          return false;
      }
      
      
      if(aControl == txtLotBroj)
          return true;
      
      if(lotBroj.length()==0)
      {
          SwingUtil.prikaziNeispravanUnos(this, "Unesite lot broj!");
          SwingUtil.setFocusTo(txtLotBroj, true);
          return false;
      }
    
      if(aControl == txtOtpremnica)
          return true;
      
      if(otpremnica.length() == 0)
      {
          SwingUtil.prikaziNeispravanUnos(this, "Unesite broj otpremnice!");
          SwingUtil.setFocusTo(txtOtpremnica, true);
          return false;
      }
      
      if(aControl == txtKol)
          return true;
      
      // This also catches text that strToDoubleDef could not parse, because saEkrana defaults it
      // to 0.
      if(kol == 0)
      {
          SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu!");
          SwingUtil.setFocusTo(txtKol, true);
          return false;
      }
      
      if(aControl == txtCena)
          return true;
      
      if(cijena == 0)
      {
          SwingUtil.prikaziNeispravanUnos(this, "Unesite cenu!");
          SwingUtil.setFocusTo(txtCena, true);
          return false;
      }
      
      if(aControl == txtVrijednost)
      {
    	  // Reaching the value field fills it with cijena times kol rounded to 3 places; for
    	  // example, price 2.5 and quantity 3 give 7.5.
    	  vrijednost = NumberUtil.round( cijena * kol,3);
    	  txtVrijednost.setText(vrijednost + "");
      	  
          return true;
      }
      
      if(vrijednost == 0)
      {
          SwingUtil.prikaziNeispravanUnos(this, "Polje vrednost ne može biti 0!");
          SwingUtil.setFocusTo(txtVrijednost, true);
          return false;
      }
      if(aControl == txtOstalo)
          return true;
      
      if(ostalo.length() == 0)
      {
          SwingUtil.prikaziNeispravanUnos(this, "Polje ostalo je prazno!");
          SwingUtil.setFocusTo(txtOstalo, true);
          return false;
      }
      if(aControl == txtVrstaReklamacije)
          return true;
      
      if(vrstaReklamacije == 0)
      {
          SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu reklamacije!");
          SwingUtil.setFocusTo(txtVrstaReklamacije, true);
          return false;
      }
      
      // vrstaReklamacije is nonzero here. The code is accepted only while txtVrstaReklamacijeNaziv
      // holds a name for it.
      if(vrstaReklamacije!= 0 && txtVrstaReklamacijeNaziv.getText().length()==0)
      {
          SwingUtil.prikaziNeispravanUnos(this, "Ne postoji vrsta reklamacije pod tom šifrom!");
          SwingUtil.setFocusTo(txtVrstaReklamacije, true);
          return false;
      }
     
      return true;
  }
 
  /**
   * Stores the description stage when its box is ticked. It needs a saved row (sifraProvjera
   * nonzero) and a nonempty text. It then writes the text, flag, the current user as
   * ODG_OSOBA_OPIS and today's date for this number. It rereads the row and calls naEkran, which
   * moves a quality-control user to the next stage. A failed check unticks the box.
   */
  public void zavrsenOpis(){
	  	saEkrana();
		if(checkZavrsenoOpis.isSelected()){
			if(sifraProvjera == 0){
				SwingUtil.prikaziNeispravanUnos(this, "Nisu uneti podaci na rbr " + sifra + "!");
				checkZavrsenoOpis.setSelected(false);
			}else if(opis.length()>0){
				dodajUslov("SIFRA", sifra);
				dodajUpis("OPIS",opis);
				// The box is selected inside this branch, so the flag written is 1.
				dodajUpis("ZAVRSEN_OPIS",checkZavrsenoOpis.isSelected()?1:0);
				dodajUpis("ODG_OSOBA_OPIS",  Procedure.sifra_korisnika);
				dodajUpis("DATUM_OPISA", new Date());
				insertTab("reklamacija");
				SwingUtil.prikaziObavjestenje(this,"Izvršen je upis opisa neusaglašenosti!");
				citanje();
				naEkran();
			}else{
				SwingUtil.prikaziObavjestenje(this,"Upišite opis!");
				checkZavrsenoOpis.setSelected(false);
			}
		}
	}
  /**
   * Cause stage, same pattern, with the current user stored as ODG_OSOBA_UZROK. It does not test
   * sifraProvjera, and it calls citanje without naEkran, so the variables reload while the screen
   * keeps its current panels.
   */
  public void zavrsenUzrok(){
	 	saEkrana();
		if(checkZavrsenoUzrok.isSelected()){
			if(uzrok.length()>0){
				dodajUslov("SIFRA", sifra);
				dodajUpis("UZROK",uzrok);
				dodajUpis("ZAVRSEN_UZROK",checkZavrsenoUzrok.isSelected()?1:0);
				dodajUpis("DATUM_UZROK", new Date());
				dodajUpis("ODG_OSOBA_UZROK",  Procedure.sifra_korisnika);
				insertTab("reklamacija");
				SwingUtil.prikaziObavjestenje(this,"Izvršen je upis uzroka neusaglašenosti!");	
				citanje();
			}else{
				SwingUtil.prikaziObavjestenje(this,"Upišite uzrok!");
				checkZavrsenoUzrok.setSelected(false);
			}
		}
	}
  /**
   * Proposed-solution stage. The responsible person is the code typed in txtOdgOsobaResenja as
   * read by saEkrana, so an empty field stores 0.
   */
  public void zavrsenoResenje(){
	 	saEkrana();
		if(checkZavrsenoResenje.isSelected()){
			if(resenje.length()>0){
				dodajUslov("SIFRA", sifra);
				dodajUpis("RESENJE",resenje);
				dodajUpis("ZAVRSEN_RESENJE",checkZavrsenoResenje.isSelected()?1:0);
				dodajUpis("DATUM_RESENJE", new Date());
				dodajUpis("ODG_OSOBA_RESENJE",  odg_osoba_resenje);
				insertTab("reklamacija");
				SwingUtil.prikaziObavjestenje(this,"Izvršen je upis predloga rešenja reklamacije!");
				citanje();
			}else{
				SwingUtil.prikaziObavjestenje(this,"Upišite resenje!");
				checkZavrsenoResenje.setSelected(false);
			}
		}
	}	
  /**
   * Measure stage. It stores odg_osoba_mjera from txtOdgOsobaMjere, or 0 when empty, together with
   * today's date. Printing needs this flag along with the other four.
   */
  public void zavrsenaMjera(){
	  	saEkrana();
		if(checkZavrsenoMjera.isSelected()){
			if(mjera.length()>0){
				dodajUslov("SIFRA", sifra);
				dodajUpis("MJERA",mjera);
				dodajUpis("ZAVRSEN_MJERA",checkZavrsenoMjera.isSelected()?1:0);
				dodajUpis("DATUM_MJERA", new Date());
				dodajUpis("ODG_OSOBA_MJERA", odg_osoba_mjera);
				insertTab("reklamacija");
				SwingUtil.prikaziObavjestenje(this,"Izvršen je upis korektivnih mera za sprečavanje ponavljanja reklamacije!");
				citanje();
			}else{
				SwingUtil.prikaziObavjestenje(this,"Upišite meru!");
				checkZavrsenoMjera.setSelected(false);
			}
		}
	}
  
  /**
   * The solution description is credited to odgOsobaOpisResenja, which saEkrana reads from
   * txtOdgOsobaOpisaResenja.
   */
  public void zavrsenOpisResenja(){
	  	// Solution-description stage: a nonempty text is required. Then the text, flag 1 and
	  	// today's date are stored for this number. citanje reloads the flags that actionPerformed
	  	// checks before it lets the proposed solution open.
	  	saEkrana();
		if(checkZavrsenoOpisResenja.isSelected()){
			if(opisResenja.length()>0){
				dodajUslov("SIFRA", sifra);
				dodajUpis("OPIS_RESENJA",opisResenja);
				dodajUpis("ZAVRSEN_OPIS_RESENJA",checkZavrsenoOpisResenja.isSelected()?1:0);
				dodajUpis("DATUM_OPISA_RESENJA", new Date());
				dodajUpis("ODG_OSOBA_OPIS_RESENJA", odgOsobaOpisResenja);
				insertTab("reklamacija");
				SwingUtil.prikaziObavjestenje(this,"Izvršen je upis opisa rešenja!");
				citanje();
			}else{
				SwingUtil.prikaziObavjestenje(this,"Upišite opis rešenja!");
				checkZavrsenoOpisResenja.setSelected(false);
			}
		}
	}
}
