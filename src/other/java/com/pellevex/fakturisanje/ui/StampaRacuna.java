/*
 * Prints a batch of invoices from the fakt table, either through a report or document by document
 * to a fiscal printer. initComponents builds the filter fields, layoutComponentsNorth arranges
 * them, and layoutComponentsSouth builds the print buttons, choosing report names from Opcija
 * settings and the skla row for the current sifras. unosIspravanDo calls saEkrana to copy the text
 * fields into the int, double, String and Date fields; printPressed runs it first and then reads
 * those fields. printPressed then builds one ordered list of positional SQL parameters and a map
 * of report parameters. With them it either writes fiscal numbers back into fakt, sends unprinted
 * documents to Procedure.naStampacFisk, or hands the query to PokreniReport after a StampaDialog.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.ProgressBarIndeterminante;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.fakturisanje.db.DataCollector;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.fakturisanje.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Frame holding the filter inputs for a multi-invoice print; the parsed values live in the fields
 * below and are refreshed by saEkrana before each check or print.
 */
public class StampaRacuna extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * Input fields; each Natpis field is read-only and paired with the code field before it, and
	 * unosIspravanDo treats an empty txtSifrasNatpis as an unknown sifras.
	 */
	private JTextField
		txtSifras, txtSifrasNatpis,
		txtUsluga, txtUslugaNatpis,
		txtKomitent, txtKomitentNatpis,
		txtDokod, txtGodina, txtValuta,
		txtOdnos, txtDokdo, txtDatumod, txtDatumdo,
		txtNapomena;
	
	/**
	 * Print switches read directly in printPressed: checkStampaSalda adds the SALDO subquery and
	 * its extra parameter, the other two add sort keys to ORDER BY.
	 */
	private JCheckBox 
		checkStampaSalda,
		checkPoBrojuRacuna,
		checkPoSifriKomt;
	
	/**
	 * Filter on K.PDV: checkPdvObveznici adds PDV='D', checkPdvNeObbveznici adds PDV='N', and
	 * checkSviObveznici adds no condition.
	 */
	private JRadioButton
		checkPdvObveznici,
		checkPdvNeObbveznici,
		checkSviObveznici;
	
	/**
	 * Parsed by saEkrana with 0 as the default; for usluga, komt and dokdo a 0 means that filter
	 * and its SQL parameters are left out.
	 */
	private int 
		sifras = 0, godina = 0,usluga = 0,
		komt = 0, dokod = 0, dokdo = 0;
	
	private String
		valuta = "";
	
	/**
	 * Divisor applied in SQL to every amount column of the report query; saEkrana defaults it to 1
	 * when the field is blank or not a number.
	 */
	private double 
		odnos = 0;
	
	/**
	 * Null means the date was not entered; the DATUM range filter is added only when datumdo is
	 * non-null.
	 */
	private Date datumod = null, datumdo = null;
	
	/**
	 * Code of an extra napomena record to load in printPressed; 0 means none.
	 */
	private int napomena = 0;

	/**
	 * Opens with an empty sifras, so the skla lookups in layoutComponentsSouth find no row until
	 * one is entered.
	 */
	public StampaRacuna(Application aApp) {
		super(aApp);
		
		setTitle("Štampa više računa ");
		
		pack();
	}
	
	/**
	 * Pre-fills sifras; writing txtSifras here relies on initComponents having already run inside
	 * super(aApp), since that is the only place txtSifras is created.
	 */
	public StampaRacuna(Application aApp, int aSifras) {
		super(aApp);
		
		setTitle("Štampa više računa ");
		sifras = aSifras;
		// Only the text is set; the sifras field is overwritten from this text the next time
		// saEkrana runs.
		txtSifras.setText(sifras+"");
		
		pack();
	}
	
	/**
	 * Creates every control and attaches its listeners; the layout methods only place these
	 * instances, so each must exist before them.
	 */
	@Override
	protected void initComponents() {
		checkStampaSalda = SwingUtil.createJCheckBox("Štampa salda");
		
		checkPoBrojuRacuna = SwingUtil.createJCheckBox("Po broju računa");
		
		checkPoSifriKomt = SwingUtil.createJCheckBox("Po šifri komt");
		
		checkSviObveznici = SwingUtil.createJRadioButton("Svi", true);
		
		checkPdvObveznici = SwingUtil.createJRadioButton("PDV obveznici",false);
		checkPdvNeObbveznici = SwingUtil.createJRadioButton("PDV neobveznici", false);
		
		txtSifras = SwingUtil.createSelectAllTextField(60, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(270);
		// Looks the entered code up in SKLA by SIFRA and fills txtSifrasNatpis from NAZIV; the
		// not-found check in unosIspravanDo depends on this label.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		
		txtUsluga = SwingUtil.createSelectAllTextField(60, true, 4);
		txtUsluga.setDocument(new NumberDocument(6));
		txtUsluga.addFocusListener(new ProveraUnosaListener(this));
		// Usluga alone also gets SviPodaciZaSifruListener and a browse key listener, on top of the
		// same validation as the other fields.
		txtUsluga.addFocusListener(new SviPodaciZaSifruListener(this));
		txtUsluga.addKeyListener(KeyListeners.browseUsluga(txtUsluga, application));
		
		txtUslugaNatpis = SwingUtil.createReadOnlyTextField(270);
		txtUsluga.addFocusListener(new NazivPoKljucuListener(txtUsluga, txtUslugaNatpis, "USLUGA", "SIFRA", "NAZIV"));
		
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		txtKomitent = SwingUtil.createSelectAllTextField(60, true, 4);
		txtKomitent.setDocument(new NumberDocument(6));
		txtKomitent.addFocusListener(new ProveraUnosaListener(this));
		txtKomitentNatpis = SwingUtil.createReadOnlyTextField(270);
		txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent, txtKomitentNatpis, "KOMT", "SIFRA", "NAZIV"));
		// The komitent browse key listener also receives potvrda, unlike the other browse
		// listeners.
		txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, application, potvrda));
		
		txtGodina = SwingUtil.createSelectAllTextField(50, true, 4);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(4));
		
		txtValuta = SwingUtil.createSelectAllTextField(50, true);
		txtValuta.setDocument(new StringDocument(6));
		txtValuta.addFocusListener(new ProveraUnosaListener(this));
		// Default currency label by Opcije.verzija: "S" gives "Din", "H" gives "HRK", "C" gives
		// "EUR", and anything else "KM"; saEkrana copies the text into valuta for the ime_valute
		// report parameter.
		txtValuta.setText(Opcije.verzija.equalsIgnoreCase("S")?"Din":
						(Opcije.verzija.equalsIgnoreCase("H")?"HRK":
								(Opcije.verzija.equalsIgnoreCase("C")?"EUR":"KM")));

		txtOdnos = SwingUtil.createSelectAllTextField(50, true, 4);
		txtOdnos.setDocument(new NumberDocument(9, 5));
		txtOdnos.addFocusListener(new ProveraUnosaListener(this));
		// Starts at 1 so amounts print undivided unless the user enters another ratio.
		txtOdnos.setText("1");
		
		txtDokod = SwingUtil.createSelectAllTextField(75, true, 4);
		txtDokod.setDocument(new NumberDocument(9));
		txtDokod.addFocusListener(new ProveraUnosaListener(this));
		
		txtDokdo = SwingUtil.createSelectAllTextField(75, true, 4);
		txtDokdo.setDocument(new NumberDocument(9));
		txtDokdo.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumod = SwingUtil.createSelectAllTextField(75, true);
		txtDatumod.setDocument(new DateDocument());
		txtDatumod.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumdo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumdo.setDocument(new DateDocument());
		txtDatumdo.addFocusListener(new ProveraUnosaListener(this));
	
		txtNapomena = SwingUtil.createSelectAllTextField(75, true, 4);
		txtNapomena.setDocument(new NumberDocument(9));
		txtNapomena.addFocusListener(new ProveraUnosaListener(this));
		// Napomena takes a code and has a browse key listener; its value selects the napomena
		// record loaded in printPressed.
		txtNapomena.addKeyListener(KeyListeners.browseNapomena(txtNapomena, application));
			
	}
	
	/**
	 * Left empty, so the west region stays blank.
	 */
	@Override
	protected void layoutComponentsWest(Container aContainer) {
		
		
	}

	/**
	 * Left empty, so the east region stays blank.
	 */
	@Override
	protected void layoutComponentsEast(Container aContainer) {

		
	}

	/**
	 * Stacks one flow row per filter in a single-column grid, and puts the three radio buttons in
	 * a separate pane beside it.
	 */
	@Override
	protected void layoutComponentsNorth(Container aContainer) {
                JPanel
			content =createGridPane(0, 1),
                        contentRadioBatons = createGridPane(0, 1),
			row;
		
		// First row holds the three print switches.
		row = createFlowPane();
		row.add(checkStampaSalda);
		row.add(checkPoBrojuRacuna);
		row.add(checkPoSifriKomt);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:",80));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina:", 80));
		row.add(txtGodina);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Usluga:", 80));
		row.add(txtUsluga);
		row.add(txtUslugaNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:",80));
		row.add(txtKomitent);
		row.add(txtKomitentNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dok od:", 80));
		row.add(txtDokod);
		row.add(SwingUtil.createJLabel("Do: "));
		row.add(txtDokdo);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 80));
		row.add(txtDatumod);
		row.add(SwingUtil.createJLabel("Do: "));
		row.add(txtDatumdo);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Valuta:", 80));
		row.add(txtValuta);
		row.add(SwingUtil.createJLabel("Odnos:", 72));
		row.add(txtOdnos);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Napomena:", 80));
		row.add(txtNapomena);
		content.add(row);
	
                // The order here is the order the radio buttons appear in their group pane.
                ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
                
                rBtns.add(checkSviObveznici);
                rBtns.add(checkPdvObveznici);
                rBtns.add(checkPdvNeObbveznici);
                
                contentRadioBatons.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1), BorderLayout.CENTER);
                
		aContainer.add(content);
                aContainer.add(contentRadioBatons);
	}

	/**
	 * Builds the print buttons. The report names depend on options and on the skla row for the
	 * current sifras, so unosIspravanDo clears panelS and calls this again after the year field is
	 * checked.
	 */
	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		
		//dohvatanje parametara koji se sijecu na razne izvjestaje
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel	rs = readTab("skla");
                // With no skla row, sklaid is 0, vrstaSkladista is "N" and sklaOznaka is "", so
                // the fiscal and logo choices fall back to their option-only values.
                boolean result = !rs.isEmpty();
		int sklaid = result?rs.getIntAtCol("ID"):0;
                String vrstaSkladista = result?rs.getStringAtCol("NAZIV"):"N";
		String sklaOznaka =!rs.isEmpty()?rs.getStringAtCol("OZNAKA"):"";
			// fisk_digit: for a vrstaSkladista of "M" the FISKALNA_KASA name must start with "DI",
			// otherwise end with "DI"; with the option off it is false either way.
			boolean
			
				opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA),
				fisk_digit = vrstaSkladista.equalsIgnoreCase("M")? 
				(Opcija.ukljuceno(Opcija.FISKALNA_KASA)?Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("DI"):false)
				:(Opcija.ukljuceno(Opcija.FISKALNA_KASA)?Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("DI"):false);
		      // These two conditions select the fis_lok row for this sklaid and this computer.
		      dodajUslov("SKLAID", sklaid);
		      dodajUslov("RACUNAR", Procedure.computername);
		      CursorTableModel
		      fis_lok = readTab("fis_lok");
                      // A fis_lok row overrides the option: its STAMPAC must equal "DI" for the
                      // second fiscal button to appear.
                      fisk_digit = fis_lok.isEmpty()? fisk_digit:fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("DI");
		      
		      // Fiscal buttons appear only for an OZNAKA of "F", "O", "P" or empty; any other mark
		      // turns them off even when FISKALNA_KASA is on.
		      if(!sklaOznaka.equalsIgnoreCase("F") && !sklaOznaka.equalsIgnoreCase("") && !sklaOznaka.equalsIgnoreCase("O") && !sklaOznaka.equalsIgnoreCase("P"))
                          opcKasaFiskal = false;
		      
                 
			boolean
				opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
			// Each logo option can name a company: a nonzero value that differs from
			// Procedure.sifra_preduzeca turns the option off, while 0 keeps it for every company.
			int pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
			if(pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca)
				opcija_logo = false;
			
			
			boolean
				opcija_dva_loga = Opcija.ukljuceno(Opcija.DVA_LOGOA);
			
			pom_sklaid = Opcija.vrednostInt(Opcija.DVA_LOGOA);
			if(pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca)
				opcija_dva_loga = false;
			
			
			boolean
				opcija_logo_v = Opcija.ukljuceno(Opcija.LOGO_VELIKI);
			
			pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_VELIKI);
			if(pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca)
				opcija_logo_v = false;
			
			
			boolean
				opcijaFaktRabat = Opcija.ukljuceno(Opcija.FAKT_RABAT);
			
				// Each flag tests DODATAKPOPREDUZECU against one fixed value, so at most one of
				// them is true.
				boolean
                                mk = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1,
				potpis = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==2002,
				infos = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==262,
                                stamparija =  Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==10000,
				bobarradio = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==428;
                        
	
		JPanel content = createGridPane(0, 1);
		// "fiskalni" sends documents to the printer; "fiskalnibrojevi" appears only when
		// fisk_digit holds and copies fiscal numbers back into fakt.
		if(opcKasaFiskal){
			
			content.add(createButton(new IzvStampaPodatakaAction(this, "Fiskalni štampač", "fiskalni")));	
			if(fisk_digit){
				content.add(createButton(new IzvStampaPodatakaAction(this, "Fiskalni brojevi", "fiskalnibrojevi")));
			}
		}
		if(bobarradio)
			content.add(createButton(new IzvStampaPodatakaAction(this, 
					"Poreska faktura - bez loga","IzvRacuniPoreskaFakturaLogoBobarRadioBezLoga")));
		// Report choice: with FAKT_RABAT on, a logo picks the Stamparija or plain Logo rabat
		// variant, else SaRabatom. Otherwise the first true of infos, bobarradio, dva_loga, mk,
		// potpis, logo and logo_v wins, then BezPDV when the company is not in PDV. Example:
		// FAKT_RABAT off, infos and bobarradio off, two logos on gives
		// IzvRacuniPoreskaFaktura2loga.
		content.add(createButton(new IzvStampaPodatakaAction(this, "Štampa faktura", opcijaFaktRabat? (opcija_logo?(stamparija? "IzvRacuniPoreskaFakturaSaRabatomLogoStamparija":"IzvRacuniPoreskaFakturaSaRabatomLogo"):"IzvRacuniPoreskaFakturaSaRabatom"):
                                                        (infos ? "IzvRacuniPoreskaFaktura2logaInfosistem":(bobarradio? "IzvRacuniPoreskaFakturaLogoBobarRadio2Loga":(opcija_dva_loga? "IzvRacuniPoreskaFaktura2loga": (mk ? "IzvRacuniPoreskaFakturaMK":(potpis? "IzvRacuniPoreskaFakturaLogoPotpis":(opcija_logo? "IzvRacuniPoreskaFakturaLogo":(opcija_logo_v? "IzvRacuniPoreskaFakturaLogoV":(!Procedure.pdv_preduzeca? "IzvRacuniPoreskaFakturaBezPDV":"IzvRacuniPoreskaFaktura"))))))))
                                                           )));
                // These two buttons are added whatever the options.
                content.add(createButton(new IzvStampaPodatakaAction(this, 
                    "Štampa faktura 2/1",
                    "IzvRacuniPoreskaFaktura2na1")));
		content.add(createButton(new IzvStampaPodatakaAction(this, 
				"Pregled računa po ulicama","IzvRacuniPoreskaFakturaSaldo")));
		aContainer.add(content);
	}
	
	/**
	 * Runs for the pressed button: aReport is either one of the two fiscal keys or a report name
	 * passed to PokreniReport, and aName is the caption shown in StampaDialog.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		
		/**
		 * provjera ispravnosti unesenih sifara
		 */
		if(!unosIspravanDo(aControl))
			return;
		
		// Reloads the skla row here because sifras may have changed since the buttons were built.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel	rs = readTab("skla");
                boolean result = !rs.isEmpty();
		int sklaid = result?rs.getIntAtCol("ID"):0;
                String naziv_skladista = result?rs.getStringAtCol("NAZIV"):"";
                String mjesto_skladista = result?rs.getStringAtCol("MJESTO"):"";
                boolean sklaMaloprodaja = result?rs.getBoolEunAtCol("NAZIV").booleanValue():false;
		/**
		 * postavljanje parametara u mapu
		 */
		Map<String,Object> paramsMap = new HashMap<String,Object>();
		// Skla-specific parameters fall back to "" when the row is missing, so report fields print
		// blank rather than null.
		paramsMap.put("identbroj_skladista", result?rs.getStringAtCol("IDENTBROJ"):"");
		paramsMap.put("telefon_skladista", result?rs.getStringAtCol("TEL"):"");
		paramsMap.put("sifra_skladista", sifras);
		paramsMap.put("naziv_skladista", naziv_skladista);
                paramsMap.put("mjesto_skladista", mjesto_skladista);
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
		paramsMap.put("kompjuter", "KOMPJUTERSKI IZRAĐEN RAČUN VAŽI BEZ POTPISA I PEČATA.");
		paramsMap.put("softver", "Softver: Primjer Soft Grad 000/000-000");
		paramsMap.put("ime_valute", valuta);
		// Passed as a Boolean so the report can show or hide the previous saldo that the SALDO
		// column carries.
		paramsMap.put("prethodniSaldo", checkStampaSalda.isSelected());
	
		/**
		 * provjera dali je ukljucena opcija logo na poreskoj fakturi, ako jeste provjera je li iskljucena za neko skladiste
		 */
		boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
		
		int pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
        
		// Same rule as in layoutComponentsSouth, so the report chosen there and the logo path set
		// here agree.
		if(pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca)
			opcija_logo = false;
		
		String opcija_logoFile = Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI,"logo");
		
		boolean opcija_dva_loga = Opcija.ukljuceno(Opcija.DVA_LOGOA);
		pom_sklaid = Opcija.vrednostInt(Opcija.DVA_LOGOA);
		if(pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca)
			opcija_dva_loga = false;
		
		String opcija_logoFileFooter = Opcija.opis(Opcija.DVA_LOGOA,"logoFooter");

		boolean opcija_logo_v = Opcija.ukljuceno(Opcija.LOGO_VELIKI);
		
		pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_VELIKI);
		if(pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca)
			opcija_logo_v = false;
		
		// The LOGO_VELIKI description is read with the earlier logo name as its second argument,
		// and the result becomes the logo file name.
		opcija_logoFile = Opcija.opis(Opcija.LOGO_VELIKI,opcija_logoFile);
		
		// Path is Opcije.staragod with forward slashes turned into backslashes, then "gif\", the
		// name and ".gif"; for example "C:/fakt/" and "logo" give "C:\fakt\gif\logo.gif".
		if(opcija_logo || opcija_logo_v || opcija_dva_loga)
			paramsMap.put("logo", new String(Opcije.staragod.replace('/','\\')+"gif\\" + opcija_logoFile + ".gif"));
		
		// The footer name gets ".gif" appended only when it has no dot, so a name that already
		// carries an extension is used as it is.
		if(opcija_dva_loga)
			paramsMap.put("logo_footer",new String(Opcije.staragod.replace('/','\\')+"gif\\" + opcija_logoFileFooter + (opcija_logoFileFooter.contains(".")?"":".gif")));
		
		// Console trace of the footer path; it prints null when only one logo is in use.
		SystemOut.println("logo_footer--"+paramsMap.get("logo_footer"));	
		
		boolean opcija_fin_vk1 = Opcija.ukljuceno(Opcija.FIN_VK1);
		
		boolean opcija_napomena = Opcija.ukljuceno(Opcija.NAPOMENA);
		// With NAPOMENA on, napomena record 1 is the base text and the chosen record is appended
		// after a blank line; with it off only the chosen record is used.
		if(opcija_napomena){
			String napomenaOpc = null;
			
			dodajUslov("SIFRA", 1);
			CursorTableModel
				napom = readTab("napomena");
			
			if(!napom.isEmpty()){
				napomenaOpc = "";
				// Joins OPIS1 to OPIS20 in order, each followed by a space, and skips columns that
				// are blank after trimming.
				for(int i = 1; i < 21; i ++)
					napomenaOpc += napom.getStringAtCol("OPIS"+i).trim().length()>0? (napom.getStringAtCol("OPIS"+i)+" "):"";
			}
			
			if(napomena != 0){
				
				dodajUslov("SIFRA", napomena);
				napom = readTab("napomena");
				
				if(!napom.isEmpty()){
					napomenaOpc += "\n";
					// Lines of the chosen record each start on a new line, unlike the base record,
					// whose lines run together.
					for(int i = 1; i < 21; i ++)
						napomenaOpc += napom.getStringAtCol("OPIS"+i).trim().length()>0? ("\n"+napom.getStringAtCol("OPIS"+i)+" "):"";

				}
			}
			paramsMap.put("napomena_opc", napomenaOpc);
			
		}else if(napomena != 0){
			String napomenaOpc = null;
			
			dodajUslov("SIFRA", napomena);
			CursorTableModel
				napom = readTab("napomena");
			
			if(!napom.isEmpty()){
				napomenaOpc = "";
				for(int i = 1; i < 21; i ++)
					napomenaOpc += napom.getStringAtCol("OPIS"+i).trim().length()>0? (napom.getStringAtCol("OPIS"+i)+" "):"";

			}
			paramsMap.put("napomena_opc", napomenaOpc);
		}
		
		boolean  faktura_preuzeo = Opcija.ukljuceno(Opcija.FAKTURA_PREUZEO);
		int faktura_preuzeo_iznos = Opcija.vrednostInt(Opcija.FAKTURA_PREUZEO);
		// FAKTURA_PREUZEO value 2 gives two signature labels and 3 gives three. Otherwise the
		// option being on gives Fakturisao/Primio with no label3, and off gives
		// Fakturisao/Kontrolisao/Rukovodilac.
		if(faktura_preuzeo_iznos == 2){
                    paramsMap.put("label1", "Fakturisao:");
                    paramsMap.put("label3", null);
                    paramsMap.put("label2", "Direktor:");
		}else
                    if(faktura_preuzeo_iznos == 3){
                        paramsMap.put("label1", "Fakturisao:");
                        paramsMap.put("label3", "Kontrolisao:");
                        paramsMap.put("label2", "Direktor:");
                    }else {
                      paramsMap.put("label1", faktura_preuzeo?"Fakturisao:":"Fakturisao:");
                      paramsMap.put("label3", faktura_preuzeo?null:"Kontrolisao:");
                      paramsMap.put("label2", faktura_preuzeo?"Primio:":"Rukovodilac:");
                    }
                // Console trace of the FAKTURA_PREUZEO value.
                SystemOut.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa"+faktura_preuzeo_iznos);  
		/**
		 * postavljanje parametara upita
		 */
		 
		ArrayList<Object>
			params = new ArrayList<>();
		
		String 
			select_saldo = ",(null)SALDO ";
			
		// The saldo subquery has its own placeholder before the WHERE clause, so its parameter
		// must be added first; later queries without that subquery drop it with subList(1, ...).
		if(checkStampaSalda.isSelected()){
		
                    params.add(Procedure.sifra_preduzeca);
			select_saldo =	
                                    ",(SELECT ((SUM(DUGUJE-POTRAZ))) "
					+ " FROM nal AS N "
					+ " WHERE N.SIFRA = ? AND N.KOMTID= F.KOMTID "
					+ " AND N.KONTID IN(SELECT DISTINCT KONTOID FROM veza1 V1 WHERE V1.SKLAID=F.SKLAID AND V1.KOMT='D') "
					+ " GROUP BY N.KOMTID)SALDO";
                }
		
		// Parameters are appended in the order the optional WHERE placeholders appear: sklaid,
		// godina, usluga, komt, dokod and dokdo, then datumod and datumdo. A filter left out here
		// must also be left out of each SQL string built below.
		params.add(sklaid);
		params.add(new Integer(godina));
		if(usluga!=0)
			params.add(new Integer(usluga));
		if(komt!=0)
			params.add(new Integer(komt));
		if(dokdo!=0){
                    params.add(new Integer(dokod));
                    params.add(new Integer(dokdo));
                }
		if(datumdo!=null){
			params.add(datumod);
			params.add(datumdo);
		}
                
                  // upis fiskalnih brojeva iz baze fiskalnog stampaca u vec stampane racune
                  if(aReport.equalsIgnoreCase("fiskalnibrojevi")){
                       
                      // Uses the static UnosFrame lookups to read the fis_lok row for this sklaid
                      // and computer.
                      UnosFrame.dodajUslov("SKLAID", sklaid);
                      UnosFrame.dodajUslov("RACUNAR", Procedure.computername);
                      CursorTableModel
                      fis_lok = UnosFrame.readTab("fis_lok");
                      int
                          fIdKase = !fis_lok.isEmpty()? fis_lok.getIntAtCol("STAMPACID") : 1;
                      // Schema holding the printer log: STAMPACID 1 or no fis_lok row gives
                      // "digit", and 2 gives "digit2".
                      String
                          digit_baza = "digit" + (fIdKase!=1?fIdKase:"");
                      // Sets BRFISK to the logged F_FISK_BROJ plus BRFISKDOD, matching F_RBR to
                      // BRDOK. Only rows already printed and still at BRFISK 0 are touched; komt
                      // is matched through komt.SIFRA because fakt is not joined here.
                      String upit = "UPDATE fakt set BRFISK=(select (F_FISK_BROJ + ("+
                                            + (fis_lok.isEmpty()?0:fis_lok.getIntAtCol("BRFISKDOD"))+")) from "+digit_baza+".F_LOG_RACUN where F_RBR=fakt.BRDOK) where SKLAID= ? and STAMPANO='D' and BRFISK=0 " 
                                          + " AND (GODINA = ? ) "
                                          + (usluga!=0? " AND (USLUGA = ?) " : "")
                                          + (komt!=0? " AND (KOMTID IN (SELECT ID FROM komt WHERE SIFRA = ?)) " : "")
                                          + (dokdo!=0? " AND (BRDOK BETWEEN ? AND ?) " : "")
                                          + (datumdo!=null? " AND (DATUM BETWEEN ? AND ?) " : "");
                      
                              // Runs the update and returns without opening a report.
                              DataDoCode.izvrsiKod(upit, checkStampaSalda.isSelected()? new ArrayList<Object>(params.subList(1, params.size())) : params);
                              return;
                              
                  }
		/**
		 * sql string koji cemo dalje koristiti
		 */
		String opcFiskRacun = ",F.BRFISK FISKRAC";
	        // Each amount is divided by odnos inside SQL; with odnos 2, a VRED of 100 prints as
	        // 50.00. The double is concatenated as text, so a ratio of 1 appears as 1.0.
	        String sql = "SELECT F.VALUTA,F.OTPREM,F.KONTO,ROUND(F.VRED_POR/"+odnos+",2) VREDPOR,POR.PROCENAT "
				+ " PROCPDV, "+ " ROUND(F.IZNOSPOR/"+odnos+",4)IZNOSPOR,F.BRDOK,S.SIFRA SIFRAS,K.SIFRA SIFRAK,F.DATISP_OD,F.DATISP_DO,ROUND(F.KAMATA/"+odnos+",2)"
				+ "KAMATA,ROUND(F.PR_SALDO/"+odnos+",2)PR_SALDO, F.DATUM DPO,"
				+ "ROUND(F.VRED/"+odnos+",2)VRED,F.RBR,F.GODINA,F.JM,CONCAT((IF(F.USLUGA=0,'',' '"
				+ "+F.USLUGA)),' ',F.OPIS)OPIS,F.KOL,ROUND(F.CENA/"+odnos+",2)CENA,K.NAZIV NAZIV,F.NAPOMENA,ROUND(F.IZNOSRAB/"+odnos+",2)IZNOSRAB, K.MATICNI MATICKOMT,K.ADRESA ADRESA,"
				+ "U.SIFRA ULICA_SIFRA,U.NAZIV ULICA_NAZIV,K.KUCNIBR,(K.IDENTBROJ) "
				+ "IDENTKOMT,K.PDVBROJ,"
				+ "((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,MESTO.NAZIV MJESTO,F.ODNOS,F.OZNAKA,F.KNJIZENO,"
				+ " F.BRFISK, F.DATUM AS DPOR, K.IDENTBROJ, K.NAZIV AS NAZIV_KOMT, K.MATICNI, MESTO.NAZIV AS MESTO, "
				+ (opcija_fin_vk1?"('')OTPIZV ":"F.OTPIZV ")
				+ select_saldo 
                                + opcFiskRacun
				+ " FROM fakt AS F "
				+ " LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "
				+ " LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "
				+ " LEFT OUTER JOIN porez as POR ON F.POREZID = POR.ID "
				+ " LEFT OUTER JOIN mesto as MESTO ON K.MESTO = MESTO.SIFRA "
				+ " LEFT OUTER JOIN ulica as U ON K.ULICAID = U.ID "
				+ " where F.SKLAID = ? "
				+ " AND (F.GODINA = ? ) "
				+ (usluga!=0? " AND (F.USLUGA = ?) " : "")
				+ (komt!=0? " AND (K.SIFRA = ?) " : "")
				+ (dokdo!=0? " AND (F.BRDOK BETWEEN ? AND ?) " : "")
				+ (datumdo!=null? " AND (F.DATUM BETWEEN ? AND ?) " : "")
				+ (checkPdvObveznici.isSelected()?" AND K.PDV='D'":"")
				+ (checkPdvNeObbveznici.isSelected()?" AND K.PDV='N'":"")
				+ " ORDER BY "
				+ (checkPoBrojuRacuna.isSelected()?"K.MESTO,U.NAZIV,0+K.KUCNIBR,K.KUCNIBR,":"")+(checkPoSifriKomt.isSelected()?"K.SIFRA,":"")+"F.BRDOK,F.RBR";
			
		/**
		 * stampanje ili preglad racuna
		 */
		
		if(aReport.equalsIgnoreCase("fiskalni")){

                    // FISKALNA_KASA name starting with "FM" sets fisk_fm; a fis_lok row for this
                    // sklaid and computer overrides it with STAMPAC equal to "FM".
                    boolean	fisk_fm = false;
				
				fisk_fm = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("FM");
                    
                            dodajUslov("SKLAID", sklaid);
                            dodajUslov("RACUNAR", Procedure.computername);
                            CursorTableModel
                            fis_lok = readTab("fis_lok");
                            fisk_fm = fis_lok.isEmpty()?fisk_fm:fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("FM");
                           	
				// Lists each unprinted document number that has nonzero USLUGA lines under the
				// same filters and order as the report, so documents reach the printer in report
				// order.
				String upit = 
				" SELECT distinct(BRDOK) "
				                      + " FROM fakt AS F "
				                      + " LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "
				                      + " LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "
                                                      + " LEFT OUTER JOIN porez as POR ON F.POREZID = POR.ID "
                                                      + " LEFT OUTER JOIN mesto as MESTO ON K.MESTO = MESTO.SIFRA "
                                                      + " LEFT OUTER JOIN ulica as U ON K.ULICAID = U.ID "
                                                      + " where F.STAMPANO<>'D' AND F.USLUGA<>0 AND "
				                      + " F.SKLAID = ? "
                                                      + " AND (F.GODINA = ? ) "
				                      + (usluga!=0? " AND (F.USLUGA = ?) " : "")
				                      + (komt!=0? " AND (K.SIFRA = ?) " : "")
				                      + (dokdo!=0? " AND (F.BRDOK BETWEEN ? AND ?) " : "")
				                      + (datumdo!=null? " AND (F.DATUM BETWEEN ? AND ?) " : "")
				                      + (checkPdvObveznici.isSelected()?" AND K.PDV='D'":"")
				                      + (checkPdvNeObbveznici.isSelected()?" AND K.PDV='N'":"")
				                      + " ORDER BY "
				                      + (checkPoBrojuRacuna.isSelected()?"K.MESTO,U.NAZIV,0+K.KUCNIBR,K.KUCNIBR,":"")+(checkPoSifriKomt.isSelected()?"K.SIFRA,":"")+"F.BRDOK,F.RBR";
				
				// Reuses the shared parameter list, minus the saldo parameter when present, since
				// this query has no SALDO subquery.
				CursorTableModel
				racuni = DataCollector.vratiKursorZa(upit, checkStampaSalda.isSelected()? new ArrayList<Object>(params.subList(1, params.size())) : params);
				
				if(racuni.getRowCount()>0){
		                ProgressBarIndeterminante progressBar = new ProgressBarIndeterminante(application);
		                application.showFrame(progressBar, 1);
		                progressBar.setVisible(true);
		                
				// Each document is reloaded on its own with only sklaid, godina and its BRDOK as
				// parameters, which replaces the shared list.
				for(int i = 0; i < racuni.getRowCount(); i++){
					
					params = new ArrayList<>();
					params.add(sklaid);
					params.add(new Integer(godina));
					params.add(new Integer(racuni.getIntAtCol(i, "BRDOK")));
					
					// Amount columns differ by printer: fisk_fm computes MALCEN as (VRED minus all
					// rabats plus IZNOSPOR)/KOL when RABVEL is nonzero, e.g. (100-10+15.3)/2 =
					// 52.65, and zeroes IZNOSRAB. sklaMaloprodaja uses the prices with tax;
					// otherwise plain VRED and CENA are used.
					String 
					select = fisk_fm?",(F.VRED_POR ) as IZNMALD,ROUND(IF(F.RABVEL<>0,(F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3+F.IZNOSPOR)/F.KOL,F.CENA_POR),2) MALCEN,(F.RABVEL-F.RABVEL) as IZNOSRAB":(sklaMaloprodaja?",(F.VRED_POR ) as IZNMALD,(F.CENA_POR) as MALCEN,(F.VRED_POR-F.VRED_POR) as IZNOSRAB":",(F.VRED) as IZNMALD,(F.CENA) as MALCEN,(IZNOSRAB) as IZNOSRAB");
					
					sql = 	"SELECT F.VALUTA,F.OTPREM,F.KONTO,POR.PROCENAT "
						+ " PROCPDV, "
						+ " F.IZNOSPOR IZPDV,F.BRDOK as DOK,S.SIFRA SIFRAS,K.SIFRA SIFRAK,F.DATISP_OD,F.DATISP_DO,F.USLUGA as SIFRAN, F.DATUM DPO,F.RBR,F.GODINA,F.JM,F.OPIS as ARTIKAL,"
						+ "F.KOL,K.NAZIV NAZIV_KOMT,F.NAPOMENA, "
						+ " K.MATICNI MATICKOMT,K.ADRESA ADRESA,K.IDENTBROJ,ME.NAZIV MESTO,F.ODNOS,F.OTPIZV,K.ENTITET,D.NAZIV DRZAVA"+select+"  "
						+ " FROM fakt AS F "
						+ " LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "
						+ " LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "
						+ " LEFT OUTER JOIN porez as POR ON F.porezid = POR.id "
						+ " LEFT OUTER JOIN mesto as ME ON K.MESTO = ME.SIFRA "
						+ " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA"
						+ " where F.USLUGA<>0 AND F.SKLAID = ? "
						+ " AND (F.GODINA = ? ) "
						+ " AND (F.BRDOK = ? ) "
						+ " ORDER BY F.RBR";
					
					CursorTableModel
					data = DataCollector.vratiKursorZa(sql, params);
					if (data.getRowCount()>0){
                                            // A false result from the fiscal printer call stops
                                            // the whole batch: a message is shown, the frame is
                                            // closed, and no further documents are sent.
                                            if(!Procedure.naStampacFisk(data.getDoubleAtCol("IZNMALD"), data, data.getIntAtCol("DOK"), 0,0, 0, 0, 0,
                                                    sifras,params,false,sklaid)){
                                                SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem."); 
                                                this.dispose();
                                                return;
                                            }
                                        }
				}
	                        

                                // Shown only after every document has been sent.
                                SwingUtil.prikaziObavjestenje(this, "Završena štampa fiskalnih računa."); 
                                
                                progressBar.dispose();
				}else
                                        SwingUtil.prikaziObavjestenje(this, "Nema računa za fiskalni štampač.");	
			
		
		} else
		    {	
                    	
			// Cancelling the dialog ends the print; otherwise its title goes into the map and its
			// printer choices go to PokreniReport.
			StampaDialog
			sd = new StampaDialog(application.getMainFrame(), aReport, aName, komt);
			if (!sd.execute())
				return;
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(aReport, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
			}
	}

	/**
	 * Copies every field into the parsed values, using 0 for unreadable numbers, 1 for odnos and
	 * whatever Util.strToDate returns for dates.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		usluga = NumberUtil.strToIntDef(txtUsluga.getText().trim(), 0);
		komt = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
		valuta = txtValuta.getText().trim();
		odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 1);
		dokod = NumberUtil.strToIntDef(txtDokod.getText().trim(), 0);
		dokdo = NumberUtil.strToIntDef(txtDokdo.getText().trim(), 0);
		datumod = Util.strToDate(txtDatumod.getText().trim());
		datumdo = Util.strToDate(txtDatumdo.getText().trim());
		napomena = NumberUtil.strToIntDef(txtNapomena.getText().trim(), 0);
	}
	
	/**
	 * provjera ispravnosti unosa prikupljanjem podataka sa ekrana
	 */
	public boolean unosIspravanDo(Component aControl) {
		
		// Checks run in field order, and each field returns as soon as its own checks are done, so
		// a field is validated only against the ones before it.
		if(aControl==txtSifras)
			return true;
		/**
		 * dohvatanje varijabli
		 */
		saEkrana();
		// An entered code with an empty label means the lookup found no row.
		if(sifras!=0 && txtSifrasNatpis.getText().length()==0){
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		if(sifras!=0){
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel	
			rs = findCol("skla", "OZNAKA");
                        boolean result = !rs.isEmpty();
			String oznaka =result?rs.getStringAtCol("OZNAKA"):"";
			// An OZNAKA of "C" is reported as not existing unless Procedure.ovlascenje is 4.
			if(oznaka.equalsIgnoreCase("C") && Procedure.ovlascenje!=4){
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
		}
		// After the year is checked the buttons are rebuilt for the current sifras, and the year
		// text is reset to Procedure.godina_preduzeca. godina keeps the value parsed before this
		// reset until saEkrana runs again.
		if(aControl==txtGodina){
			panelS.removeAll();
			layoutComponentsSouth(panelS);
			pack();
			txtGodina.setText(Procedure.godina_preduzeca+"");
			return true;
			}
			
			if(godina==0){
				SwingUtil.prikaziNeispravanUnos(this, "Unesite godinu.");
				SwingUtil.setFocusTo(txtGodina, true);
				return false;
			}
			
		if(aControl==txtUsluga)
			return true;
			
		if(aControl==txtKomitent)
			return true;
		
		if(aControl==txtDokod)
			return true;
		
		if(aControl==txtDokdo)
			return true;
		
		if(aControl==txtDatumod)
			return true;
		
		// A document range (nonzero dokdo) makes the dates optional; without one, both dates are
		// required.
		if(datumod==null && dokdo==0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od ako niste "+Nazivi.unijeli(false)+" broj fakture.");
			SwingUtil.setFocusTo(txtDatumod, true);
			return false;
		}
		
		if(aControl==txtDatumdo)
			return true;
		
		if(datumdo==null && dokdo==0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do ako niste "+Nazivi.unijeli(false)+" broj fakture.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}
		
		// Equal dates pass, since only datumod after datumdo is rejected.
		if(datumod!=null && datumdo!=null && datumod.after(datumdo)){
			SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}
		return true;
	}
}
