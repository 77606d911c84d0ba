package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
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
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 
 *  Forma za pocetak rada na kasi.
 *  
 *  Otvara formu PrometKasaSto, PrometKasaApotekaFisk ili PrometKasaApoteka.
 */

public class PrometKasaUlaz1 extends ServisFrame implements ActionListener {

	private static final long serialVersionUID = -259320058472409112L;
	private int smjena = 0;
	private Date datum	= null;
	private double depozit = 0;
	private String zakljucenje = "";

	private JTextField	txtSmjena;
	private JTextField	txtSmjenaNatpis;
	private JTextField	txtDatum;
	private JTextField	txtDepozit;
	private JTextField	txtZakljucenje;

	/** 
	 * Konstruktor. 
	 * @param	aApp	Aplikacioni objekat.
	 */
	public PrometKasaUlaz1(Application aApp) {
	    super(aApp);

	    setTitle("Prijava za kasu");

	    txtDatum.setText(Util.formatDate(new Date()));
	    // The default date is selected so the first keystroke replaces it.
	    txtDatum.selectAll();

	    pack();
	}

	/** 
	 * Kreira komponente za formu.
	 */
	@Override
	protected void initComponents() {
		txtSmjena = SwingUtil.createSelectAllTextField(30,true,JTextField.RIGHT);
		txtSmjena.setDocument(new NumberDocument(1));
		txtSmjena.addFocusListener(new ProveraUnosaListener(this));
		txtSmjenaNatpis = SwingUtil.createReadOnlyTextField(250);
		txtSmjena.addFocusListener(new NazivPoKljucuListener(txtSmjena, txtSmjenaNatpis, "SMJENA", "SIFRA", "NAZIV"));
		txtSmjena.addKeyListener(KeyListeners.browseSmjena(txtSmjena, application));
		txtDatum = SwingUtil.createSelectAllTextField(70,true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		// Unlike PrometKasaUlaz, role 3 is always kept out of the date field here, with no Dodatak
		// exception.
		if(Procedure.ovlascenje == 3)
			txtDatum.setFocusable(false); //Datum u kasi ne sme menjati korisnik.
		txtDepozit = SwingUtil.createSelectAllTextField(70,true,JTextField.RIGHT);
		txtDepozit.setDocument(new NumberDocument(12,2));
		// Deposit and closing get no ProveraUnosaListener here. unosIspravanDo checks nothing past
		// the date.
		txtDepozit.addFocusListener(new SviPodaciZaSifruListener(this));
		txtZakljucenje = SwingUtil.createSelectAllTextField(25,true);
		txtZakljucenje.setDocument(new SelectOneDocument(new String[]{"DA"},true));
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
		JPanel content = createGridPane(4,1);

		// Dodaj Panel sa FlowLayout layout manager-om da se vise komponenti
		// poslozi u jedan red. Labela pa onda text polje.
		JPanel row;

		// sifra smjene
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Smjena(false),68));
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
		// Passing the last field runs every check, because none of the early returns match it.
		if (!unosIspravanDo(txtZakljucenje))
			return;

		// The record is inserted first and then read back. citanje replaces depozit and
		// zakljucenje with the stored row, so the branches below go by the table.
		saEkrana();
		upis();
		citanje();

		// The printer path saves the shift record, opens a fiscal service form chosen by
		// Opcije.verzija, and stops.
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
		// A closed shift blocks roles 2 and 3. Every other role gets the POS report.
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
			// The cash form depends on the installation: the table cash register comes first, then
			// pharmacy with or without a fiscal device. When neither flag is set, the record is
			// saved and no form opens.
			if(Opcije.kasa_sto)
				application.showFrame(new PrometKasaSto(application, smjena, datum));
			else if(Opcije.apoteka){
				if(Opcija.ukljuceno(Opcija.FISKALNA_KASA))
					application.showFrame(new PrometKasaApotekaFisk(application, smjena, datum));
				else
					application.showFrame(new PrometKasaApoteka(application, smjena, datum));
			}
		}
	}

	/** 
	 * Prebaci sa za unos podatke sa ekrana u objekat. 
	 */
	public void saEkrana() {
		smjena = NumberUtil.strToIntDef(txtSmjena.getText().trim(), 0);
		datum  = Util.strToDate(txtDatum.getText().trim());
		depozit	= NumberUtil.strToDoubleDef(txtDepozit.getText().trim(), 0);
		zakljucenje = txtZakljucenje.getText().trim();
	}

	/** 
	 * Prebaci sa za prikaz podatke sa objekta na ekran. 
	 */
	public void naEkran() {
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

		// The shift is the first field here, so there is nothing before it to check.
		if (aControl == txtSmjena)
			return true;

		saEkrana();

		if (smjena == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru smjene!");
			SwingUtil.setFocusTo(txtSmjena,true);
			return false;
		}
		
		if (txtSmjenaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru smjene!");
			SwingUtil.setFocusTo(txtSmjena,true);
			return false;
		}
		
		// Validating up to the date field resets it to today and accepts.
		if (aControl == txtDatum) {
			txtDatum.setText(Util.formatDate(new Date()));
			txtDatum.selectAll();
			return true;
		}
		
		if	(datum == null) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite datum.");
			SwingUtil.setFocusTo(txtDatum,true);
			return false;
		}
		
		// Everything from index 6 on is read as the year and must equal the company's working
		// year. A non-numeric tail is read as 0.
		if (NumberUtil.strToIntDef(txtDatum.getText().trim().substring(6), 0) != Procedure.godina_preduzeca) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na tekuću godinu !");
			SwingUtil.setFocusTo(txtDatum,true);
			return false;
		}
		
			// This second year check uses the parsed date. Date.getYear counts years from 1900,
			// hence the +1900.
			if (datum.getYear() +1900 != Procedure.godina_preduzeca) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na tekuću godinu!");
				SwingUtil.setFocusTo(txtDatum,true);
				return false;
			}
		
			// Unlike PrometKasaUlaz, a locked tax period is refused here with no
			// IZMJENA_DOKUMENATA override.
			if (Procedure.zabranaDatuma(datum)) {
				SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravan datum u odnosu na poreski period!");
				SwingUtil.setFocusTo(txtDatum,true);
				return false;
			}

		return true;
	}


	/**
	 * Cita slog iz baze podataka na osnovu zadatih uslova.<br>
	 * @return		true	Ako je slog uspjesno procitan.<br>
	 * 				false	Ako je doslo do gresake pri citanju sloga.
	 */
	public boolean citanje() {
		
		saEkrana();
		
		// Dodaj parametre koji se koriste za citanje sloga.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		// The shift record is keyed by company, shift and date only.
		dodajUslov("SMJENA",smjena);
		dodajUslov("DATUM",datum);
		
		CursorTableModel rs = readTab("zak");
			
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
		dodajUslov("DATUM",Util.dateToSQLDate(datum));

		dodajUpis("DEPOZIT",depozit);
		dodajUpis("ZAK",zakljucenje);
		
		// actionPerformed does not check this result; the values read back by citanje decide the
		// next step.
		return insertTab("zak");
	}

	/**
	 * Brisanje nije podrzano na ovoj formi.
	 * @return		uvek false.
	 */
	public boolean brisanje() {
		return false;
	}

}
