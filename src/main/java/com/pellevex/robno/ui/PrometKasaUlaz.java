/*
 * Logs a cashier in to a till and warehouse, then opens the matching sale or report form. The
 * constructor pre-fills the date and, when the option is on, the warehouse. Focus listeners fill
 * the read-only name and type fields from lookups. On a button press, actionPerformed validates
 * through unosIspravanDo, copies the screen into fields with saEkrana, inserts a "zak" row with
 * upis and re-reads it with citanje. It then branches to the fiscal printer service, a
 * closed-shift refusal or report, or PrometKasa. saEkrana and citanje both write the same fields,
 * so their call order decides which values are used.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.osnova.registri.ServisFiskalnaKasa;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 
 *  Forma za pocetak rada na kasi odnosno skladistu.
 *  
 *  Otvara formu PrometKasa.
 */

public class PrometKasaUlaz extends ServisFrame implements ActionListener {

	private static final long serialVersionUID = -1032483831831651198L;
	/**
	 * Filled from the screen by saEkrana; citanje then overwrites depozit and zakljucenje with the
	 * stored "zak" row's values.
	 */
	private int smjena = 0;
	private Date datum	= null;
	private double depozit = 0;
	private String zakljucenje = "";

	private JTextField	txtSmjena;
	private JTextField	txtSmjenaNatpis;
	private JTextField	txtDatum;
	private JTextField	txtDepozit;
	private JTextField	txtZakljucenje;
	private JTextField	txtSifras;
	private JTextField	txtSifrasNatpis;
	private JTextField	txtSifrasVrsta;
	/**
	 * The warehouse code, type and name that are handed to PrometKasa; type and name come from the
	 * lookup-filled read-only fields, not from user typing.
	 */
	private int sifras = 0;
	private String vrsta_skla = "";
	private String naziv_skla = "";

	/** 
	 * Konstruktor. 
	 * @param	aApp	Aplikacioni objekat.
	 */
	public PrometKasaUlaz(Application aApp) {
	    super(aApp);

	    setTitle("Prijava za kasu");

	    txtDatum.setText(Util.formatDate(new Date()));
	    // sifras takes the option's value even when the option is off, but saEkrana re-reads it
	    // from the text field before any use.
	    sifras = Opcija.vrednostInt(Opcija.KASA_AUTOMATSKO_SKLADISTE);
	    if(Opcija.ukljuceno(Opcija.KASA_AUTOMATSKO_SKLADISTE))
	    	txtSifras.setText(String.valueOf(sifras));
	    pack();
	}

	/** 
	 * Kreira komponente za formu.
	 */
	@Override
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(30,true,JTextField.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(250);
		// This listener and the one below are both on txtSifras: one fills the name and the other
		// the warehouse-type column of the same SKLA row. An empty name later marks the code as
		// invalid.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasVrsta,"SKLA","SIFRA","VRSTA_SKLADISTA"));
		txtSmjena = SwingUtil.createSelectAllTextField(30,true,JTextField.RIGHT);
		txtSmjena.setDocument(new NumberDocument(1));
		txtSmjena.addFocusListener(new ProveraUnosaListener(this));
		txtSmjenaNatpis = SwingUtil.createReadOnlyTextField(281);
		txtSmjena.addFocusListener(new NazivPoKljucuListener(txtSmjena, txtSmjenaNatpis, "SMJENA", "SIFRA", "NAZIV"));
		txtSmjena.addKeyListener(KeyListeners.browseSmjena(txtSmjena, application));
		txtDatum = SwingUtil.createSelectAllTextField(70,true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		// With level 3 the date field cannot be focused unless Dodatak.intergaj() returns true, so
		// the constructor's value stays.
		if(Procedure.ovlascenje == 3 && !Dodatak.intergaj())
			txtDatum.setFocusable(false); //Datum u kasi ne sme menjati korisnik.
		txtDepozit = SwingUtil.createSelectAllTextField(70,true,JTextField.RIGHT);
		txtDepozit.setDocument(new NumberDocument(12,2));
		txtDepozit.addFocusListener(new ProveraUnosaListener(this));
		txtDepozit.addFocusListener(new SviPodaciZaSifruListener(this));
		txtZakljucenje = SwingUtil.createSelectAllTextField(25,true);
		// zakljucenje is compared case-insensitively with "DA" in actionPerformed to decide
		// whether the shift counts as closed.
		txtZakljucenje.setDocument(new SelectOneDocument(new String[]{"DA"},true));
		txtZakljucenje.addFocusListener(new ProveraUnosaListener(this));
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {}

	/**
	 * Napravi izgled ekrana na JForm.
	 * @param aContainer Container na koji se stavlja kontrola.
	 */
	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		// Dodaj Panel sa jednom kolonom i po jednim redom za svako polje
		JPanel content = createGridPane(5,1);

		// Dodaj Panel sa FlowLayout layout manager-om da se vise komponenti
		// poslozi u jedan red. Labela pa onda text polje.
		JPanel row = createFlowPane();
		// All labels share width 68 so the fields line up across rows.
		row.add(SwingUtil.createJLabel("Skladište:",68));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);

		// sifra smjene
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Smjena(true),68));
		row.add(txtSmjena);
		row.add(txtSmjenaNatpis);
		content.add(row);
		
		// datum
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum:",68));
		row.add(txtDatum);
		content.add(row);
		
		// depozit
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Depozit:",68));
		row.add(txtDepozit);
		content.add(row);
		
		// zakljucenje
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Zaključenje:",68));
		row.add(txtZakljucenje);
		content.add(row);

		aContainer.add(content);
	}

	/**
	 * Na kraj forme se stave dugmici.
	 * @param aContainer Container na koji se stavlja kontrola.
	 */
	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createFlowPane();

		JButton nastavi = new JButton("Nastavi",ImageCache.getIcon("osnova/1_ok.gif"));
		nastavi.setBackground(bojaDugmeta);
		nastavi.setFont(fontRadioButtona);
		nastavi.addActionListener(this);
		content.add(nastavi);

		boolean opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		// The printer button appears only when FISKALNA_KASA is on and its name is not "ESIR". Its
		// "stampa" command is what actionPerformed checks; Nastavi keeps its default command, the
		// button text.
		if (opcKasaFiskal && !Opcija.naziv(Opcija.FISKALNA_KASA).equalsIgnoreCase("ESIR")){
			JButton fiskal = new JButton("Fiskalni štampač",ImageCache.getIcon("osnova/stampac2.gif"));
			fiskal.setBackground(bojaDugmeta);
			fiskal.addActionListener(this);
			fiskal.setFont(fontRadioButtona);
			fiskal.setActionCommand("stampa");
			content.add(fiskal);
		}

		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {}
	
	/** 
	 * Obrada event-a. 
	 * @param	 e		ActionEvent event.
	 */
	public void actionPerformed(ActionEvent e) {
		// txtZakljucenje matches none of the early exits in unosIspravanDo, so every check runs.
		if (!unosIspravanDo(txtZakljucenje))
			return;

		// upis first inserts the screen's deposit and flag, and citanje then replaces depozit and
		// zakljucenje with the stored row. The checks below therefore use what the table holds for
		// this company, shift and date.
		saEkrana();
		upis();
		citanje();

		// The printer path also runs after the write above, so pressing it records the "zak" row
		// too.
		if (e.getActionCommand().equalsIgnoreCase("stampa")){
			if (Opcije.verzija.equalsIgnoreCase("S")){
				ServisFiskalnaKasaSrb form = new ServisFiskalnaKasaSrb(application);
				application.showFrame(form);
			}
			else{
				ServisFiskalnaKasa form = new ServisFiskalnaKasa(application);
				application.showFrame(form);
			}
			return;
		}
		// A closed shift refuses levels 2 and 3 and returns focus to the shift; any other level
		// opens IzvjestajKasaPos instead.
		if (zakljucenje.equalsIgnoreCase("DA") && (Procedure.ovlascenje == 2 || Procedure.ovlascenje == 3)) {
			SwingUtil.prikaziNeispravanUnos(this, "Smjena je zaključena.");
			SwingUtil.setFocusTo(txtSmjena,true);
			return;
		}
		else if(zakljucenje.equalsIgnoreCase("DA")){
			IzvjestajKasaPos form = new IzvjestajKasaPos(application);
			application.showFrame(form);
		}
		else{
			// Runs only when synchronisation is on and the fiscal option's name is "ESIR".
			if(Opcija.ukljuceno(Opcija.SINHRONIZACIJA) && Opcija.naziv(Opcija.FISKALNA_KASA).equalsIgnoreCase("ESIR")){
				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
				dodajUslov("SIFRA",sifras);
				CursorTableModel rs = readTab("skla");
				boolean result = !rs.isEmpty();
				// The warehouse row's ID, or 0 when no SKLA row matches company and code.
				int sklaid = result ? rs.getIntAtCol("ID") : 0;
				
				ArrayList<Object> params = new ArrayList<Object>();
				params.add(sklaid);
				params.add(datum);
				// Marks as 'P' the IZ and GR movements of that warehouse whose DPO is before the
				// chosen date and whose RAZMENA is a blank; movements on the chosen date itself
				// are left unchanged.
				DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID=? AND VRPROM IN ('IZ','GR') and DPO<? AND RAZMENA=' '",params);
			}
			
			// Passes the values read by saEkrana; only the citanje above has run since, and it
			// does not touch these.
			application.showFrame(new PrometKasa(application, sifras, naziv_skla, vrsta_skla, smjena, datum));
		}
	}

	/** 
	 * Prebaci sa za unos podatke sa ekrana u objekat. 
	 */
	public void saEkrana() {
		// Empty or non-numeric text becomes 0, which unosIspravanDo rejects as a missing code.
		sifras		= NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrsta_skla	= txtSifrasVrsta.getText().trim();
		smjena = NumberUtil.strToIntDef(txtSmjena.getText().trim(), 0);
		// An unparsable date leaves datum null; validation reports that as a missing date.
		datum  = Util.strToDate(txtDatum.getText().trim());
		depozit	= NumberUtil.strToDoubleDef(txtDepozit.getText().trim(), 0);
		zakljucenje = txtZakljucenje.getText().trim();
		naziv_skla	= txtSifrasNatpis.getText().trim();
	}

	/** 
	 * Prebaci sa za prikaz podatke sa objekta na ekran. 
	 */
	public void naEkran() {
		// Inside this guard the ternary always takes its first branch. The closing flag below is
		// cleared when no row was found.
		if (slogPronadjen)
			txtDepozit.setText(slogPronadjen ? String.valueOf(depozit)		: "");
		txtZakljucenje.setText(slogPronadjen? zakljucenje					: "");
		txtDepozit.selectAll();
	}

	/** 
	 * Provera ispravnosti unosa podataka do zadate komponente. 
	 * @return		true	Ako je unos ispravan ili nije proveren.<br>
	 * 				false	Ako unos nije ispravan.
	 */
	public boolean unosIspravanDo(Component aControl) {
		
		// Checks are cumulative in screen order: reaching the control being validated returns
		// true, so later fields are not checked. For the warehouse field nothing is checked.
		if (aControl == txtSifras)
			return true;
		
		saEkrana();
		
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru skladišta!");
			SwingUtil.setFocusTo(txtSifras,true);
			return false;
		}
		
		// An empty name means the lookup found no SKLA row for the typed code.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta!");
			SwingUtil.setFocusTo(txtSifras,true);
			return false;
		}
		
		if (aControl == txtSmjena)
			return true;

		if (smjena == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru "+Nazivi.smjene(false) + "!");
			SwingUtil.setFocusTo(txtSmjena,true);
			return false;
		}
		
		if (txtSmjenaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru "+Nazivi.smjene(false) + "!");
			SwingUtil.setFocusTo(txtSmjena,true);
			return false;
		}
		
		// When validation stops at the date, the field is reset to today before returning.
		if (aControl == txtDatum) {
			txtDatum.setText(Util.formatDate(new Date()));
			return true;
		}
		
		if	(datum == null) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite datum.");
			SwingUtil.setFocusTo(txtDatum,true);
			return false;
		}
		
		// The text from index 6 on is read as the year and must equal the company's year; a
		// non-numeric tail gives 0, which fails.
		if (NumberUtil.strToIntDef(txtDatum.getText().trim().substring(6), 0) != Procedure.godina_preduzeca) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na tekuću godinu!");
			SwingUtil.setFocusTo(txtDatum,true);
			return false;
		}
		
		// The tax-period block is skipped when IZMJENA_DOKUMENATA is on.
		if (Procedure.zabranaDatuma(datum) && !Opcija.ukljuceno(Opcija.IZMJENA_DOKUMENATA)) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravan datum u odnosu na poreski period!");
			SwingUtil.setFocusTo(txtDatum,true);
			return false;
		}
		
		// Deposit and closing flag get no checks of their own; both paths return true.
		if (aControl == txtDepozit) {
			return true;
		}

		return true;
	}


	/**
	 * Cita slog iz baze podataka na osnovu zadatih uslova.<br>
	 * @return		true	Ako je slog uspjesno procitan.<br>
	 * 				false	Ako je doslo do gresake pri citanju sloga.
	 */
	public boolean citanje() {
		
		// Refreshing from the screen here makes the read use the current shift and date.
		saEkrana();
		
		// Dodaj parametre koji se koriste za citanje sloga.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SMJENA",smjena);
		dodajUslov("DATUM",datum);
		
		// The key is company, shift and date only, so the warehouse does not take part in the
		// lookup.
		CursorTableModel rs = readTab("zak");
			
		// slogPronadjen is the inherited flag that naEkran uses to decide what to show.
		slogPronadjen = !rs.isEmpty();

		depozit = slogPronadjen ? rs.getDoubleAtCol("DEPOZIT") : 0;
		zakljucenje = slogPronadjen ? rs.getStringAtCol("ZAK") : "";

		return slogPronadjen;
	}

	/**
	 * Upisuje slog u bazu podataka.<br>
	 * @return		true	Ako je slog uspjesno sacuvan.<br>
	 * 				false	Ako je doslo do gresake pri upisu sloga.
	 */
	public boolean upis() {
		// Dodaj parametre koji ce se postaviti u upisu. 

		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SMJENA",smjena);
		// The write passes the date through Util.dateToSQLDate, while citanje passes the Date as
		// is.
		dodajUslov("DATUM",Util.dateToSQLDate(datum));

		dodajUpis("DEPOZIT",depozit);
		dodajUpis("ZAK",zakljucenje);
		
		// Returns insertTab's result; actionPerformed does not use it.
		return insertTab("zak");
	}

	/**
	 * Brisanje nije podrzano na ovoj formi.
	 * @return		uvek false.
	 */
	public boolean brisanje() {
		// Deleting is not offered here; always false.
		return false;
	}

}
