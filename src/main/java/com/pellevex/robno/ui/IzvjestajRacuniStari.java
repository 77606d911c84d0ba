/*
 * Builds a report window that prints one stored document, chosen by warehouse code, movement type,
 * document number and transfer warehouse, in one of many invoice and delivery-note layouts. The
 * constructors and initComponents create the entry fields. The layout methods place them and build
 * two button columns whose entries depend on options, Dodatak add-ons, user rights and
 * Opcije.verzija. saEkrana copies field text into instance fields that unosIspravanDo checks.
 * printPressed then reads the document header, fills a parameter map, assembles the item SQL from
 * option-dependent fragments, and passes everything to a follow-up form or the report runner.
 * TABELA and TABELAS name the header and item tables and can be switched to the kasa tables for
 * one call.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.XlsWrite;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

@SuppressWarnings("all")
public class IzvjestajRacuniStari extends IzvjestajFrame {

	/**
	 * Header table name used in the document lookups and in the FROM clause of the report SQL.
	 * Checks compare its trimmed value with PROMET or PREDRAC. The constructors store it with
	 * spaces around it, so it can be concatenated straight into SQL text.
	 */
	private String TABELA="promet ";
	/**
	 * Item table paired with TABELA. The report SQL joins it on PS.PREDRACID when TABELA contains
	 * "predrac" and on PS.PROMETID otherwise.
	 */
	private String TABELAS="promets ";
	/**
	 * Saved header and item table names while printPressed has TABELA and TABELAS pointed at the
	 * kasa tables. A non-null tabelaIzvorna tells the next printPressed call to restore both names
	 * and clear these fields before doing anything else.
	 */
	private String tabelaIzvorna=null;
	private String tabelasIzvorna=null;

	/**
	 * SQL column fragments that saEkrana chooses from the radio buttons: with Komitent selected
	 * they read the partner alias K, otherwise the business unit alias PO. printPressed splices
	 * them into its SELECT lists, and k_mesto into the join on mesto AS ME, so they stay empty
	 * strings until saEkrana has run at least once.
	 */
	private String k_naziv="";
	private String k_mesto="";
	private String k_adresa="";
	private String k_identbroj="";
	private String k_tel="";
	private String k_zirorac="";
	private String k_putnik="";

	private static final long serialVersionUID = 6247611319750472914L;
	
	/**
	 * Warehouse code entry. Its two read-only companions show the NAZIV and VRSTA_SKLADISTA looked
	 * up from SKLA by SIFRA. saEkrana reads the type caption to set sklaVrstaM.
	 */
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	/**
	 * Movement type entry with its name caption from the VRSTA table. unosIspravanDo treats an
	 * empty caption as an unknown type.
	 */
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDok;
	private JTextField txtPrs;
	private JTextField txtPrsNatpis;
	/**
	 * Currency label and ratio. The ratio becomes odnos, which divides every price and amount
	 * fragment in printPressed, so a ratio of 2 prints half of each stored amount.
	 */
	private JTextField txtValuta;
	private JTextField txtOdnos;
	
	/**
	 * Chooses whether the addressee columns of the report come from the partner (K) or the
	 * business unit (PO). saEkrana and the putnik join in printPressed both read this choice.
	 */
	private JRadioButton radioKomitent;
	private JRadioButton radioPoslovna;
	
	/**
	 * Key parts of the document filled by saEkrana from the fields, or by the second constructor.
	 * godina starts from Procedure.godina_preduzeca and feeds the GODINA condition when
	 * Opcije.viseGodina is set. valuta and odnos are the typed currency name and divisor.
	 */
	private int godina=0;
	private int sifras=0;
	private String vrprom="";
	private int dok=0;
	private int prs=0;
	private String valuta="";
	private int poslovna=0;
	private double odnos=0;

	/**
	 * True when the warehouse type caption is M or Q. The price fragments then subtract PS.IZPDV
	 * before dividing, and the calculation report IzvRacuniPoreskaFakturaKalk is swapped for
	 * IzvRacuniRacunMaloprodajaKalk.
	 */
	private boolean sklaVrstaM=false;

	/**
	 * Option flags. The field opcija_trigma requires TRIGEMA to be on with value 2012, while the
	 * pane builders and printPressed use local flags of the same name that only test whether
	 * TRIGEMA is on. opcijaLalaILaco, novoform and elvaco are rewritten by both pane builders, and
	 * opcijaLalaILaco is read again at the start of printPressed.
	 */
	private boolean opcija_trigma=false;
	private boolean opcijaLalaILaco = false;
	private boolean novoform=false;
	private boolean elvaco=false;

	/**
	 * Price, amount and discount SQL expressions that printPressed rebuilds on each call before
	 * assembling the query. sqlMalcen1 and sqlIznmald1 are assigned only on the
	 * Dodatak.vs_comerc() paths and are selected only there, so elsewhere they keep their empty
	 * start value.
	 */
	private String sqlMalcen="";
	private String sqlIznmald="";
	private String sqlMalcen1="";
	private String sqlIznmald1="";
	private String sqlIznrabat="";

	/**
	 * Set by the second constructor so that the next unosIspravanDo call walks the focus through
	 * the prefilled fields once before checking them.
	 */
	private boolean poziv=false;
	/**
	 * ICM option flag. It adds the OPISN, OZNAKA_P and OZNAKA_N columns to the report query and
	 * picks the ICM variant of the two-logo series invoice in getRacuniPane.
	 */
	private boolean opcija_icm;

	/**
	 * Radio choices that layoutComponentsNorth shows only when Dodatak.piramida() is on.
	 * printPressed turns the selected one into the checkPiramida text, and radioPrazan yields an
	 * empty string.
	 */
	private JRadioButton radio34781;
	private JRadioButton radio34758;
	private JRadioButton radio34978;
	private JRadioButton radioPrazan;

	/**
	 * Plain constructor. godina comes from the company year, and TABELA/TABELAS are reset to "
	 * promet " and " promets " with surrounding spaces. The TRIGEMA and ICM flags are assigned
	 * after super(aApp) returns, so these values are the ones the later methods see.
	 */
	public IzvjestajRacuniStari(Application aApp){
		super(aApp);
		setTitle("Računi");

		godina=Procedure.godina_preduzeca;


		// TRIGEMA counts here only when the option is on and its integer value equals 2012. A
		// different value leaves this field false even though the option is on.
		opcija_trigma=Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA)==2012;

		opcija_icm= Opcija.ukljuceno(Opcija.ICM);

		pack();

		TABELA=" promet ";
		TABELAS=" promets ";
	}

	/**
	 * Opens the window prefilled for a given document, taking the header table in aTabela. The
	 * item table is formed by trimming and appending s: "predrac" gives " predracs ", and " promet
	 * " gives " promets ".
	 */
	public IzvjestajRacuniStari(Application aApp, String aTabela, int aSifras, int aGodina, String aVrprom, int aDok, int aPrs, int aPoslovna){
		super(aApp);
		setTitle("Računi");

		TABELA=aTabela;
		TABELAS=" "+aTabela.trim()+"s "; 
		opcija_icm= Opcija.ukljuceno(Opcija.ICM);

		sifras=aSifras;
		godina=aGodina;
		vrprom=aVrprom;
		dok=aDok;
		prs=aPrs;
		poslovna=aPoslovna;

		// For Dodatak.vodovod_bijeljina() the addressee radio follows the document. A non-zero
		// aPoslovna clicks Poslovna and zero clicks Komitent, which changes the k_ fragments the
		// next time saEkrana runs.
		if(Dodatak.vodovod_bijeljina()) {
			if(poslovna!=0) radioPoslovna.doClick();
			else radioKomitent.doClick();
		}

		// Set before the fields are filled so that the first validation performs the one-time
		// focus pass in unosIspravanDo.
		poziv=true;

		// The fields get the passed values as text and saEkrana later parses them back. A zero
		// code is shown as "0", parses to 0 and fails the non-zero checks in unosIspravanDo.
		txtSifras.setText(sifras+"");
		txtSifras.setText(sifras+"");
		txtVrprom.setText(vrprom);
		txtDok.setText(dok+"");
		txtPrs.setText(prs+"");

		opcija_trigma=Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA)==2012;
		
		pack();
		SwingUtil.setFocusTo(txtVrprom, true);
		
		// dodajemo mogucnost povezivanja sa browse dokument form
		if(Dodatak.hermes()) {

			// Runs only when aTabela is " promet " with its spaces, ignoring case. Each skla
			// lookup needs its own SIFRAP and SIFRA conditions, and a code with no matching row
			// gives ID 0. Both IDs, the year and the movement type go to the browse hook on the
			// document number field.
			if(TABELA.equalsIgnoreCase(" promet ")) {

				int sklaID = 0;
				// dohvatice se ID magacina na osnovu sifre preduzeca i sifre magacina
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifras);
				CursorTableModel rs = readTab("skla");
				sklaID = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

				int prssklaID = 0;
				// dohvatice se ID magacina na osnovu sifre preduzeca i sifre magacina
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", prs);
				rs = readTab("skla");
				prssklaID = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

				// dodajemo mogucnost pretrage dokumenta
				KeyListeners.poveziBrowseDokument(txtDok, application, sklaID, godina, vrprom, prssklaID, potvrda);	
			}
			
		}
	}

	// instanciranje komponenti
	@Override
	protected void initComponents() {
		
		// Creates the input components. opcija_icm must be set before getRacuniPane runs, because
		// that method uses it to choose the ICM series invoice.
		opcija_trigma=Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA)==2012;

		opcija_icm= Opcija.ukljuceno(Opcija.ICM);

		//komponute za sklad
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		// txtSifras gets a validation listener, two lookup listeners that fill the name and type
		// captions from SKLA by SIFRA, and a key listener for browsing warehouses. unosIspravanDo
		// rejects the code whenever the name caption stays empty.
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis=SwingUtil.createReadOnlyTextField(170);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		// The type caption is not decorative: saEkrana compares its text with M and Q to set
		// sklaVrstaM, which switches the price formulas in printPressed.
		txtSifrasVrsta=SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		
		//komponute za vrstu prometa
		txtVrprom = SwingUtil.createSelectAllTextField(35, true);
		// Movement type is free text limited by StringDocument. Its name comes from the VRSTA
		// table, and unosIspravanDo requires that caption when validation is triggered from a text
		// field.
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis=SwingUtil.createReadOnlyTextField(201);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
		
		//druge komponente
		txtDok = SwingUtil.createSelectAllTextField(63, true, SwingConstants.RIGHT);
		txtDok.setDocument(new NumberDocument(9));
		txtDok.addFocusListener(new ProveraUnosaListener(this));

		//komponute za pren. sklad
		txtPrs = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtPrs.setDocument(new NumberDocument(3));
		txtPrs.addFocusListener(new ProveraUnosaListener(this));
		txtPrsNatpis=SwingUtil.createReadOnlyTextField(201);
		txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtPrs.addKeyListener(KeyListeners.browseSkla(txtPrs, application));

		//valuta i odnos
		txtValuta=SwingUtil.createSelectAllTextField(50, true);
		txtValuta.setDocument(new StringDocument(6));
		txtValuta.addFocusListener(new ProveraUnosaListener(this));
		// Default currency label by Opcije.verzija: S gives Din, C gives EUR, any other unlisted
		// version gives KM. For H it is HRK while Procedure.godina_preduzeca is below the year
		// compared here, and EUR from that year on. The leading space of " HRK" disappears when
		// saEkrana trims the text.
		txtValuta.setText(Opcije.verzija.equalsIgnoreCase("S") ? "Din": Opcije.verzija.equalsIgnoreCase("H") ? (Procedure.godina_preduzeca < 2023) ? " HRK": "EUR": Opcije.verzija.equalsIgnoreCase("C") ? "EUR": "KM");
		txtOdnos=SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtOdnos.setDocument(new NumberDocument(9, 5));
		txtOdnos.addFocusListener(new ProveraUnosaListener(this));
		// The ratio starts at 1, so amounts print unchanged unless another divisor is typed. An
		// empty or unparsable ratio also falls back to 1.0 in saEkrana.
		txtOdnos.setText("1");

		// Komitent is preselected, so the name, place, address, phone and account columns come
		// from the partner until Poslovna is chosen.
		radioKomitent=SwingUtil.createJRadioButton("Komitent", true);
		radioPoslovna=SwingUtil.createJRadioButton("Poslovna", false);

		radio34781=SwingUtil.createJRadioButton("34781", false);
		radio34758=SwingUtil.createJRadioButton("34758", false);
		radio34978=SwingUtil.createJRadioButton("34978", false);
		// radioPrazan is preselected, so checkPiramida stays an empty string until one of the
		// other three choices is made.
		radioPrazan=SwingUtil.createJRadioButton("Prazna", true);


		
	}

	// zapakivanje komponenti u jedan prozor
	@Override
	protected void layoutComponentsWest(Container aContainer) {

		// skelet screena
		JPanel content = createGridPane(7,1);
		// content is a 7-by-1 grid holding the six field rows below. The addressee radio row is
		// added to pnListe directly and content is placed on its SOUTH side, so the radios sit
		// above the field rows.
		JPanel pnListe = createBorderPane();

		JPanel row = createFlowPane();
		ArrayList<JRadioButton> rBtns = new ArrayList<>();
		rBtns.add(radioKomitent);
		rBtns.add(radioPoslovna);
		// An empty label of the same 114-pixel width as the field captions keeps the radio group
		// aligned with the input column of the rows below.
		row.add(SwingUtil.createJLabel("", 114));
		row.add(SwingUtil.createRadioGroupPane(rBtns));
		pnListe.add(row);

		//skladiste
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 114));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);

		content.add(row);

		// vrsta prometa
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta "+Nazivi.promjene(true), 114));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);

		//broj dokumenta
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj dokumenta:", 114));
		row.add(txtDok);

		content.add(row);

		//pren sklad
		row = createFlowPane();
		
		row.add(SwingUtil.createJLabel("Prenosno skladište:", 114));
		row.add(txtPrs);
		row.add(txtPrsNatpis);
		
		content.add(row);


		//valuta
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Valuta:", 114));
		row.add(txtValuta);
		
		content.add(row);

		//odnos
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Odnos:", 114));
		row.add(txtOdnos);

		content.add(row);
		
		pnListe.add(content, BorderLayout.SOUTH);

		aContainer.add(pnListe);

	}

	/**
	 * Puts the invoice pane on the WEST and the delivery-note pane on the EAST of a border pane,
	 * and leaves out whichever is empty. When both have buttons, both get a GridLayout with the
	 * larger component count as the row count. With 20 and 12 buttons, both get 20 rows and the
	 * second column shows 8 empty cells at its bottom.
	 */
	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel dugmad = createBorderPane();
		JPanel dugmadPrviRed=getRacuniPane();
		JPanel dugmadDrugiRed=getOtpremnicePane();
		int max_comp_count=Math.max(dugmadPrviRed.getComponentCount(), dugmadDrugiRed.getComponentCount());

		if(dugmadPrviRed.getComponentCount()>0 && dugmadDrugiRed.getComponentCount()>0) {
			dugmadPrviRed.setLayout(new GridLayout(max_comp_count,1));
			dugmadDrugiRed.setLayout(new GridLayout(max_comp_count,1));
		}
		
		if(dugmadPrviRed.getComponentCount()>0)
			dugmad.add(dugmadPrviRed, BorderLayout.WEST);
		if(dugmadDrugiRed.getComponentCount()>0)
			dugmad.add(dugmadDrugiRed, BorderLayout.EAST);

		aContainer.add(dugmad);
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		// The north row exists only when Dodatak.piramida() is on. Other setups leave the north
		// area empty, and printPressed then never reads these radios.
		if(Dodatak.piramida()) {
			JPanel content = createGridPane(1,4);
			ArrayList<JRadioButton> rBtns = new ArrayList<>();
			rBtns.add(radioPrazan);
			rBtns.add(radio34758);
			rBtns.add(radio34978);
			rBtns.add(radio34781);
			content.add(SwingUtil.createRadioGroupPane(rBtns));
			aContainer.add(content);
		}
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {

	}


	

    // Builds the panel of invoice report buttons; which buttons appear depends on the options,
    // add-ons, user rights and version.
    JPanel getRacuniPane(){
        // Starts as a one-column grid with any number of rows. The rights branch replaces it with
        // a 4-by-1 grid, and layoutComponentsEast may reset its layout again to match the second
        // column.
        JPanel dugmadPrviRed = createGridPane(0,1);
        boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
        // A non-zero option value limits the option to that company code. Value 5 with company 3
        // turns the option off here, while value 0 keeps whatever Opcija.ukljuceno reported. The
        // same test repeats for DVA_LOGOA, LOGO_FOOTER and LOGO_VELIKI.
        int pom_sklaid=Opcija.vrednostInt(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
        if (pom_sklaid!=0 && pom_sklaid!=Procedure.sifra_preduzeca)
            opcija_logo=false;
        boolean opcija_dva_loga=Opcija.ukljuceno(Opcija.DVA_LOGOA);
        // iznos_logo keeps the raw DVA_LOGOA value. In the full list, 1 adds the no-header
        // invoice; in the rights branch, 2 selects IzvRacuniPoreskaFakturaDvaLogaNova.
        int iznos_logo=Opcija.vrednostInt(Opcija.DVA_LOGOA);
        pom_sklaid=Opcija.vrednostInt(Opcija.DVA_LOGOA);
        if (pom_sklaid!=0 && pom_sklaid!=Procedure.sifra_preduzeca)
            opcija_dva_loga=false;
        SystemOut.println(opcija_dva_loga+" 1dva logaaaaaaaaaaaaaaaaaaa");
        // Local flag that shadows the field and only checks that TRIGEMA is on, without the value
        // test used in the constructors.
        boolean opcija_trigma=Opcija.ukljuceno(Opcija.TRIGEMA);
        boolean opcija_logoFooter = Opcija.ukljuceno(Opcija.LOGO_FOOTER);
        pom_sklaid=Opcija.vrednostInt(Opcija.LOGO_FOOTER);
        if (pom_sklaid!=0 && pom_sklaid!=Procedure.sifra_preduzeca)
            opcija_logoFooter=false;
        boolean opcija_logo_v = Opcija.ukljuceno(Opcija.LOGO_VELIKI);
        pom_sklaid=Opcija.vrednostInt(Opcija.LOGO_VELIKI);
        if (pom_sklaid!=0 && pom_sklaid!=Procedure.sifra_preduzeca)
            opcija_logo_v=false;
        boolean opcija_sep = Opcija.ukljuceno(Opcija.SEP);
        boolean opcija_enwo = Opcija.ukljuceno(Opcija.ENWO);

        // These three are assignments to instance fields, not locals, so getOtpremnicePane and
        // printPressed see them. Both of those methods also refresh the ones they use.
        opcijaLalaILaco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
        novoform = Opcija.ukljuceno(Opcija.NOVOFORM);
        elvaco = Opcija.ukljuceno(Opcija.ELVACO);
        boolean opcija_preostalaMarza = Opcija.ukljuceno(Opcija.PREOSTALA_MARZA);
        int komitent_opc_iznos=0;
        // The DODATAKPOPREDUZECU value is compared with 1127 further down to force the standard
        // tax invoice report.
        komitent_opc_iznos = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU);


        // Only the first matching branch builds the list. Dodatak.pass() is tested first, then
        // Dodatak.piramida(), then the rights check on kor_ovl_apl and ovlascenje, and anything
        // else gets the option-driven full list.
        if(Dodatak.pass()){
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura- usluge", "IzvRacuniPoreskaFakturaPass")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura- usluge EUR", "IzvRacuniPoreskaFakturaPassEur")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Slovenija", "IzvRacuniPassSlovenija")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Škart", "IzvRacuniPassSkart")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Ambalaža", "IzvRacuniPassAmbalaza")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun - faktura-Pass", "IzvRacuniPassFaktura")));
            // Both ENG export captions reuse IzvRacuniPassFaktura. printPressed tells them apart
            // by caption and sorts their items by N.FAB_BROJ or by NO.OPIS2.
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Izvoz ENG - šifra", "IzvRacuniPassFaktura")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Izvoz ENG - tarifni b.", "IzvRacuniPassFaktura")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Izvoz ENG - težina", "IzvRacuniPassTezina")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Elmeg", "IzvRacuniPassElmeg")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Lohn poslovi", "IzvRacuniPassLohnPoslovi")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Lohn poslovi usluga", "IzvRacuniPassLohnPosloviUsluga")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Lohn poslovi materijal", "IzvRacuniPassLohnPosloviMaterijal")));

            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Domaća", "IzvRacuniPassDomaci")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Kat.", "IzvRacuniPassKat")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Povrat od kupca EUR", "IzvRacuniPassPovratKupca")));

        }else if(Dodatak.piramida()){
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun Lokacija", "IzvRacuniPoreskaFakturaPiramida_srb")));
            // An empty label takes one grid cell as a spacer after the first button.
            dugmadPrviRed.add(SwingUtil.createJLabel(""));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun lokacija", "IzvRacuniPoreskaFakturaPiramidaLokacija")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun - otpremnica GRATIS", "IzvRacuniPoreskaFakturaPiramidaGratis")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun - otpremnica sa (sa MP cenom)", "IzvRacuniPoreskaFakturaPiramidaLokacijaMPCena")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - račun", "IzvRacuniPoreskaFakturaPiramida")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Faktura - račun izvoz", "IzvRacuniRacunIzvoz")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - račun akciza", "IzvRacuniPoreskaFakturaAkciza_srb")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - račun avans", "IzvRacuniAvansPiramida")));

            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica", "IzvRacuniOtpremnicaPiramida")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica Iznos", "IzvRacuniOtpremnicaIznosPiramida")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Povrat kupca / Manjak", "IzvRacuniPovratManjakPiramida")));

            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Izdatnica got. proizvoda", "IzvRacuniIzdatnicaMaterijala")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpis", "IzvRacuniOtpremnica_srb")));

            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz SRB sa rabatom", "IzvRacuniRacunIzvozPiramidaSRBsaRabatom")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz SRB", "IzvRacuniRacunIzvozPiramidaSRB")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz ENG", "IzvRacuniRacunIzvozPiramidaENG")));

        }
        else if (Procedure.kor_ovl_apl==6 || Procedure.kor_ovl_apl==7 || Procedure.ovlascenje==9){
            // Users with kor_ovl_apl 6 or 7, or ovlascenje 9, get this shorter list. ovlascenje 9
            // sees only the retail, retail-advance, contract and delivery-note buttons.
            dugmadPrviRed=createGridPane(4,1);
            if (Procedure.ovlascenje!=9){
                // Tax invoice choice: versions H or C with TRIGEMA get a fixed wholesale report.
                // Otherwise, no company VAT gives IzvRacuniRacunBezPdv. Versions other than S try
                // two logos, large logo, TRIGEMA, then the plain report. Version S tries TRIGEMA,
                // logo, two logos, footer logo, then IzvRacuniPoreskaFaktura_srb. Example: VAT on,
                // version S, TRIGEMA off and logo on gives IzvRacuniPoreskaFaktura_srbLogo.
                if (Opcije.verzija.equalsIgnoreCase("H") && opcija_trigma )
                    dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje", "IzvRacuniPoreskaFakturaLogoHR")));
                else if (Opcije.verzija.equalsIgnoreCase("C") && opcija_trigma )
                    dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje", "IzvRacuniPoreskaFakturaMNE_logo")));
                else
                    dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun", (Procedure.pdv_preduzeca?(!Opcije.verzija.equalsIgnoreCase("S")?(opcija_dva_loga?(Dodatak.im_computers()?"IzvRacuniPoreskaFakturaDvaLogaIM":((opcija_dva_loga && iznos_logo==2)?"IzvRacuniPoreskaFakturaDvaLogaNova":"IzvRacuniPoreskaFakturaDvaLoga")):(opcija_logo_v?"IzvRacuniPoreskaFakturaLogoV":(opcija_trigma?"IzvRacuniPoreskaFakturaTrigma":"IzvRacuniPoreskaFaktura")))
                            :(opcija_trigma?"IzvRacuniPoreskaFakturaTrigma_Srbija":(opcija_logo?"IzvRacuniPoreskaFaktura_srbLogo":(opcija_dva_loga?"IzvRacuniPoreskaFaktura_srbDvaloga":(opcija_logoFooter?"IzvRacuniPoreskaFaktura_srbLogoFooter":"IzvRacuniPoreskaFaktura_srb")))))
                            :"IzvRacuniRacunBezPdv"))));
                // The retail report checks novoform before the trend and dekor add-ons, and the
                // first true one wins. The same expression is repeated for ovlascenje 9.
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun maloprodaje", novoform?"IzvRacuniRacunMaloprodajaNF":Dodatak.trend()?"IzvRacuniRacunMaloprodajaLogoTrend":Dodatak.dekor()?"IzvRacuniRacunMaloprodajaDekor" : "IzvRacuniRacunMaloprodaja")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz", "IzvRacuniRacunIzvoz")));
                // The serija logo variant needs both Opcije.serija and the company-scoped logo
                // flag. Otherwise the plain no-VAT report is used.
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun-otpremnica bez PDV-a", (Opcije.serija&&opcija_logo?"IzvRacuniSerijaLogoRacunBezPdv":"IzvRacuniRacunBezPdv"))));
                if (elvaco){
                    dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica", "IzvRacuniOtpremnicaElvacooo")));
                    dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica bez loga", "IzvRacuniOtpremnicaElvacoooBezHedera")));

                }
            }else{
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun maloprodaje", novoform?"IzvRacuniRacunMaloprodajaNF":Dodatak.trend()?"IzvRacuniRacunMaloprodajaLogoTrend":Dodatak.dekor()?"IzvRacuniRacunMaloprodajaDekor" : "IzvRacuniRacunMaloprodaja")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun maloprodaje-avans", "IzvRacuniRacunMaloprodajaAvans")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Ugovor", "Ugovor")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica", "IzvRacuniOtpremnica")));
            }
        } else {

            // Outside MINI_ROBNO, DVA_LOGOA value 1 adds the no-header invoice. Opcije.serija adds
            // the series invoice, whose report is chosen by logo (with a MEDIKOFARM variant for
            // version B), then two logos with or without ICM, then Dodatak.avanti().
            if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)){
                if (iznos_logo==1)
                    dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun-bez pred", "IzvRacuniPoreskaFakturaDvaLogaPrazna")));
                if (Opcije.serija)
                    dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-serija", (opcija_logo?((Opcija.ukljuceno(Opcija.MEDIKOFARM)&&Opcije.verzija.equalsIgnoreCase("B"))?"IzvRacuniPoreskaFakturaSerijaLogoMedicoBN":"IzvRacuniPoreskaFakturaSerijaLogo"):(opcija_dva_loga?(opcija_icm?"IzvRacuniPoreskaFakturaSerijaDvaLogaICM":"IzvRacuniPoreskaFakturaSerijaDvaLoga"):(Dodatak.avanti()?"IzvRacuniPoreskaFakturaSerijaAvanti":"IzvRacuniPoreskaFakturaSerija"))))));
            }
            // At most one header wholesale button comes from this chain: elvaco adds two,
            // otherwise novoform, otherwise version H or C with TRIGEMA each add one. With none of
            // them, no button is added here.
            if(elvaco){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun", "IzvRacuniPoreskaFakturaElvaco")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura bez loga", "IzvRacuniPoreskaFakturaElvacoBezHedera")));
            }else if(novoform){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje", "IzvRacuniPoreskaFakturaLogoNF")));
            }else if(elvaco){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje", "IzvRacuniPoreskaFakturaElvaco")));
            }else if (Opcije.verzija.equalsIgnoreCase("H") && opcija_trigma){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje", "IzvRacuniPoreskaFakturaLogoHR")));
            }else if (Opcije.verzija.equalsIgnoreCase("C") && opcija_trigma){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje", "IzvRacuniPoreskaFakturaMNE_logo")));
            }
            SystemOut.println(opcija_dva_loga+" dva logaaaaaaaaaaaaaaaaaaa");
            if (Dodatak.falcon()) {
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - (Cena-Rabat)", "IzvRacuniPoreskaFakturaCenaRabatFalcon")));
            }

            //POREZNA FAKTURA STANDARD
            if(komitent_opc_iznos==1127)
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun", "IzvRacuniPoreskaFakturaStandard")));
            else
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun", (Procedure.pdv_preduzeca?(!Opcije.verzija.equalsIgnoreCase("S")?(opcija_dva_loga?(Dodatak.im_computers()?"IzvRacuniPoreskaFakturaDvaLogaIM":(Opcija.opis(Opcija.DVA_LOGOA).equalsIgnoreCase("BEZ PODATAKA")?"IzvRacuniPoreskaFakturaDvaLogaNova":"IzvRacuniPoreskaFakturaDvaLoga")):(opcija_logo_v?(Dodatak.profi_nova()?"IzvRacuniPoreskaFakturaLogoVProfiNova":(Dodatak.partner()?"IzvRacuniPoreskaFakturaLogoVPartner":(Dodatak.vs_comerc()?"IzvRacuniPoreskaFakturaLogoVVS":(Dodatak.mikan_prom()? "IzvRacuniPoreskaFakturaLogoVMikanProm":(Dodatak.falcon()? "IzvRacuniPoreskaFakturaLogoVFalcon":(Dodatak.toda()? "IzvRacuniPoreskaFakturaLogoVToda":"IzvRacuniPoreskaFakturaLogoV")))))):(opcija_trigma?"IzvRacuniPoreskaFakturaTrigma":(Dodatak.bost()?"IzvRacuniPoreskaFakturaKalkMarzaBarkodSifraBost":(Dodatak.trend()?"IzvRacuniPoreskaFakturaLogoVTrend":(Dodatak.city()?"IzvRacuniPoreskaFakturaCitymobil":(Dodatak.auto_in()?"IzvRacuniPoreskaFakturaAutoIn":(Dodatak.tetra()?"IzvRacuniPoreskaFakturaSifraBarKodTetra": (Dodatak.old_gold()?"IzvRacuniPoreskaFakturaOldGold":(Dodatak.dekor()?"IzvRacuniPoreskaFakturaDekor":"IzvRacuniPoreskaFaktura"))))))))))
                            :(opcija_trigma?(Dodatak.t_nafta()?"IzvRacuniPoreskaFakturaTrigmaNafta":"IzvRacuniPoreskaFakturaTrigma_Srbija"):(opcija_logo?(Dodatak.hermes()?"IzvRacuniPoreskaFaktura_srbLogoHermes":"IzvRacuniPoreskaFaktura_srbLogo"):(opcija_dva_loga?"IzvRacuniPoreskaFaktura_srbDvaloga":(opcija_logoFooter?"IzvRacuniPoreskaFaktura_srbLogoFooter":"IzvRacuniPoreskaFaktura_srb")))))
                            :"IzvRacuniRacunBezPdv"))));
            //POREZNA FAKTURA STANDARD END

            if(opcija_trigma){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje bez rabata", "IzvRacuniPoreskaFakturaTrigma_SrbijaBezRabata")));
            }
            if(Dodatak.hermes()){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje brzi prikaz", "IzvRacuniPoreskaFaktura_srbLogoHermes")));
            }
            if(Dodatak.alfi()){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun X 2", "IzvRacuniPoreskaFakturaX2")));
            }
            if(opcijaLalaILaco){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura (Bez loga)", "IzvRacuniPoreskaFakturaBezLoga")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura(Ambalaza)", "IzvRacuniPoreskaFakturaLalaILaco")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - barkod(Ambalaza)", "IzvRacuniPoreskaFakturaLalaILacoBarkod")));
            }
            if(Opcije.serija){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun maloprodaje-serija", "IzvRacuniRacunMaloprodajaSerija")));
            }
            if(opcija_preostalaMarza){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-preostala marža", (Procedure.pdv_preduzeca?"IzvRacuniPoreskaFakturaKalkPreostMarza":"IzvRacuniRacunBezPdv"))));
            }
            if(Dodatak.partner()){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-predračun", "IzvRacuniPoreskaFakturaLogoVPartnerPredracun")));
            }
            // The advance invoice for version S uses the hermes advance report regardless of
            // MINI_ROBNO. Other versions get it only outside MINI_ROBNO, with a falcon variant.
            if(Opcije.verzija.equalsIgnoreCase("S")){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaja-avans", "IzvRacuniPoreskaFakturaAvansHermes")));
            }else if(!Opcija.ukljuceno(Opcija.MINI_ROBNO)){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaja-avans", Dodatak.falcon()?"IzvRacuniAvansIzlazFalcon":"IzvRacuniAvansIzlaz")));
            }
            if (opcija_trigma){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Upis serije", "upisSerija")));
            }

            // Retail report choice tests profi_nova, novoform, partner, trend, dekor, kabinet_plus
            // and falcon in that order, and the first true one wins.
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun maloprodaje", Dodatak.profi_nova()?"IzvRacuniRacunMaloprodajaProfiNova":novoform?"IzvRacuniRacunMaloprodajaNF":Dodatak.partner()?"IzvRacuniRacunMaloprodajaPartner":Dodatak.trend()?"IzvRacuniRacunMaloprodajaLogoTrend":Dodatak.dekor()?"IzvRacuniRacunMaloprodajaDekor":Dodatak.kabinet_plus()? "IzvRacuniRacunMaloprodajaKabinet":Dodatak.falcon()? "IzvRacuniRacunMaloprodajaFalcon":"IzvRacuniRacunMaloprodaja")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun maloprodaje-avans", "IzvRacuniRacunMaloprodajaAvans")));
            // The calculated-margin invoices are hidden when PREOSTALA_MARZA is on, so only one
            // kind of margin invoice is offered. The dekor add-on also hides them.
            if (!opcija_preostalaMarza && !Dodatak.dekor())
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-ukalk.marža", (Procedure.pdv_preduzeca?"IzvRacuniPoreskaFakturaKalkMarza":"IzvRacuniRacunBezPdv"))));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun-opis", (opcija_trigma&&Opcije.verzija.equalsIgnoreCase("S")?"IzvRacuniPoreskaFakturaOpisTrigema":Dodatak.partner()?"IzvRacuniPoreskaFakturaOpisPartner":Dodatak.vs_comerc()?"IzvRacuniPoreskaFakturaOpisVs":"IzvRacuniPoreskaFakturaOpis"))));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun Bar kod", (Procedure.pdv_preduzeca?(Opcije.verzija.equalsIgnoreCase("S")?"IzvRacuniPoreskaFakturaBarKod_srb":(Dodatak.old_gold()? "IzvRacuniPoreskaFakturaBarKodOldGold": "IzvRacuniPoreskaFakturaBarKod")):"IzvRacuniRacunBezPdv"))));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun Katalo\u0161ki br.", (Procedure.pdv_preduzeca?(opcija_logo_v?"IzvRacuniPoreskaFakturaLogoVKatBroj":"IzvRacuniPoreskaFakturaKatBr"):"IzvRacuniRacunBezPdv"))));
            if (!Opcija.ukljuceno(Opcija.MINI_ROBNO) && !Dodatak.dekor()){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura šifra i Bar kod", (Dodatak.toda()? "IzvRacuniPoreskaFakturaSifraBarKodToda": "IzvRacuniPoreskaFakturaSifraBarKod"))));
                if (!opcija_preostalaMarza)
                    dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-ukalk.marža Bar kod", (Procedure.pdv_preduzeca?(opcija_logo?"IzvRacuniPoreskaFakturaKalkMarzaBarkod":"IzvRacuniPoreskaFakturaKalkMarzaBarkod"):"IzvRacuniRacunBezPdv"))));
                if (!opcija_preostalaMarza)
                    dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-ukalk.marža šifra-Bar kod", Procedure.pdv_preduzeca?"IzvRacuniPoreskaFakturaKalkMarzaBarkodSifra":"IzvRacuniRacunBezPdv")));
            }
            if(elvaco){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz", "IzvRacuniRacunIzvozELVACO")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz bez loga", "IzvRacuniRacunIzvozELVACOBezHedera")));
            }else if(novoform){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz", "IzvRacuniRacunIzvozLogoNF")));
            }else if(opcija_trigma){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz SRB", "IzvRacuniRacunIzvozLogoTrigemaSRB")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz ENG", "IzvRacuniRacunIzvozLogoTrigemaENG")));
            } else {
                // Export report: logo picks the Ctar variant with series or the logo report
                // otherwise. Two logos, dekor, falcon, vs_comerc and kabinet_plus follow in that
                // order before IzvRacuniRacunIzvoz. elvaco, novoform and TRIGEMA have their own
                // export buttons in the branches above.
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz", (opcija_logo?(Opcije.serija?"IzvRacuniRacunIzvozLogoCtar":"IzvRacuniRacunIzvozLogo"):(opcija_dva_loga?"IzvRacuniRacunIzvozDvaLoga" : Dodatak.dekor()? "IzvRacuniRacunIzvozDekor" : Dodatak.falcon()? "IzvRacuniRacunIzvozBezRabata" :Dodatak.vs_comerc()?"IzvRacuniRacunIzvozVS1": (Dodatak.kabinet_plus()? "IzvRacuniRacunIzvozKabinet" : "IzvRacuniRacunIzvoz"))))));
            }
            if (Opcija.ukljuceno(Opcija.MEDIKOFARM) &&  Opcije.verzija.equalsIgnoreCase("S")){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz Euro", "IzvRacuniRacunIzvozLogoCtar")));
            }
            if(opcija_enwo){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun EU", "IzvRacuniRacunEU")));
            }
            if(Dodatak.vs_comerc()){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun EU", "IzvRacuniRacunIzvozVS")));
            }
            if (!Opcija.ukljuceno(Opcija.MINI_ROBNO) && !Dodatak.dekor()){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - racun akciza", (Procedure.pdv_preduzeca?(!Opcije.verzija.equalsIgnoreCase("S")?"IzvRacuniPoreskaFakturaAkciza":"IzvRacuniPoreskaFakturaAkciza_srb"):"IzvRacuniRacunBezPdv"))));
            }
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun-otpremnica bez PDV-a",  "IzvRacuniRacunBezPdv")));

            if(!Dodatak.falcon())
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - (Cena-Rabat)", "IzvRacuniPoreskaFakturaCenaRabat")));

            // The "Račun devize" caption matters: printPressed refuses it for PREDRAC documents
            // and for documents without VALUTA_NAZIV, and prints it with the item currency
            // amounts.
            if (!opcija_trigma)
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun devize", (opcija_logo?(Opcije.serija?"IzvRacuniRacunIzvozLogoCtar":"IzvRacuniRacunIzvozLogo"):(opcija_dva_loga?"IzvRacuniRacunIzvozDvaLoga" : Dodatak.dekor()? "IzvRacuniRacunIzvozDekor" : "IzvRacuniRacunIzvoz")))));

            if(opcija_sep){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje Francuska", "IzvRacuniRacunInostranstvo1")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun proizvodnja ŠKART", "IzvRacuniRacunInostranstvo")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun proizvodnja SEP", "IzvProizvodnjaSep")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun izvoz SEP", "IzvRacunIzvozSep")));
            }

            if(opcija_trigma){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Evidencija isplaćene i vraćene robe", "IzvEvidencijaIzPD")));
            }

        }
        return dugmadPrviRed;
    }

   /**
    * Builds the second button column: delivery notes, customer returns, issue slips, write-offs,
    * credit notes, advance invoices and recaps. It returns an empty pane for Dodatak.piramida(),
    * whose delivery notes are in the first column. Option flags are scoped to the company the same
    * way as in getRacuniPane.
    */
   JPanel getOtpremnicePane()
   {
      JPanel dugmadDrugiRed = createGridPane(0, 1);

     if(Dodatak.piramida())
       return dugmadDrugiRed;

       boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
     int pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
     if(pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca)
        opcija_logo = false;

     boolean opcija_dva_loga = Opcija.ukljuceno(Opcija.DVA_LOGOA);
     pom_sklaid = Opcija.vrednostInt(Opcija.DVA_LOGOA);
     if(pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca)
        opcija_dva_loga = false;

     SystemOut.println(opcija_dva_loga+" 1dva logaaaaaaaaaaaaaaaaaaa");

     boolean opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
                       boolean opcija_velicina=Opcija.ukljuceno(Opcija.VELICINE);
                       boolean opcija_sep=Opcija.ukljuceno(Opcija.SEP);
                       opcijaLalaILaco=Opcija.ukljuceno(Opcija.LALA_I_LACO);
       novoform = Opcija.ukljuceno(Opcija.NOVOFORM);
       elvaco = Opcija.ukljuceno(Opcija.ELVACO);

      // korisnici sa ogranicenim ovlascenjem dobijaju skraceni spisak izvjestaja
      if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7 && Procedure.ovlascenje != 9)
      {
          // This branch serves users outside kor_ovl_apl 6 and 7 and ovlascenje 9 and builds the
          // long list. Those three rights get the short list in the else part.
          if (opcija_trigma)
          {
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Paking lista", "IzvPakingLista")));
          }
          if (elvaco)
          {
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica", "IzvRacuniOtpremnicaElvacooo")));
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica bez loga", "IzvRacuniOtpremnicaElvacoooBezHedera")));
          }
          if (Dodatak.pass())
          {
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica CODE", "IzvRacuniOtpremnicaPassCode")));
          }
          // Without the pass add-on, Dodatak.standard() has its own report. Otherwise serija with
          // logo comes first, then logo by version: versions other than S and C use the elda,
          // Croatian or plain logo report, while S and C use the TRIGEMA reports or LogoSrb.
          // Example: logo on, no serija, version C, TRIGEMA on gives
          // IzvRacuniOtpremnicaLogoTrigemaCg.
          if (!Dodatak.pass())
          {
              if (Dodatak.standard())
              {
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica", "IzvRacuniOtpremnicaLogoStandardAuto")));
              }
              else
              {
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica",
                     Opcije.serija && opcija_logo ?
                     "IzvRacuniOtpremnicaSerijaLogo" : (opcija_logo ? (!Opcije.verzija.equalsIgnoreCase("S") && !Opcije.verzija.equalsIgnoreCase("C") ?
                     (Dodatak.elda() ? "IzvRacuniOtpremnicaValuta" : (Opcije.verzija.equalsIgnoreCase("H") ? "IzvRacuniOtpremnicaLogoHrvatska" : "IzvRacuniOtpremnicaLogo")) :
                     (opcija_trigma ? (Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniOtpremnicaLogoTrigemaSrb" : "IzvRacuniOtpremnicaLogoTrigemaCg") :
                     "IzvRacuniOtpremnicaLogoSrb")) : "IzvRacuniOtpremnica"))));
              }
          }

              if (opcija_trigma)
               {
                  dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica SRB ",
                        "IzvRacuniOtpremnicaLogoTrigemaSrbSRB")));
                  dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica ENG ",
                        "IzvRacuniOtpremnicaLogoTrigemaSrbENG")));
               }

          if (Dodatak.pass())
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica-tarifni broj", "IzvRacuniOtpremnicaTarifniBroj")));

          if (Dodatak.old_gold())
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Tovarni list", "TovarniList")));

          if (opcija_velicina)
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica za veličine", "IzvRacuniOtpremnicaVel")));

          if (opcijaLalaILaco)
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica lokacija", "IzvRacuniOtpremnicaLokacija")));

          // Customer return report: serija with logo picks MEDIKOFARM C, MEDIKOFARM S or the
          // series logo report. Otherwise the choice depends on version and add-ons. Example: no
          // serija, version C gives IzvRacuniPovratManjakCg; version S with TRIGEMA gives
          // IzvRacuniPovratManjak_srbTrigema.
          dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Povrat kupca-Manjak",
              Opcije.serija && opcija_logo ? Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("C") ? "IzvRacuniSerijaLogoPovratManjakMedicoCg" :
              (Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniSerijaLogoPovratManjakMedicoSrb" :
              "IzvRacuniSerijaLogoPovratManjak"): (!Opcije.verzija.equalsIgnoreCase("S") ? (Opcije.verzija.equalsIgnoreCase("C") ? "IzvRacuniPovratManjakCg" : (Dodatak.partner() ? "IzvRacuniPovratManjakPartner" : (Dodatak.trend() ? "IzvRacuniPovratManjakTrend":(Opcije.serija ? "IzvRacuniPovratManjakSerija"  : "IzvRacuniPovratManjak")))) : (opcija_trigma ?
              "IzvRacuniPovratManjak_srbTrigema" : "IzvRacuniPovratManjak_srb")))));

              if(Dodatak.dragstes_za_csp())
              {
              dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Manjak", "IzvRacuniPovratManjakCSP")));
              }

          if(Opcije.serija)
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Nalog magacinu", "IzvRacuniNalogMagacinu")));

          if(!Opcija.ukljuceno(Opcija.MINI_ROBNO))
          {

              // Inside the MINI_ROBNO test, Dodatak.vodovod_bijeljina() adds its own issue slip on
              // top of the version-specific one. Version C uses the Cg slip, and the pass add-on
              // uses the Sep report.
              if(Dodatak.vodovod_bijeljina())
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Izdatnica", "IzvRacuniIzdatnicaMaterijalaVodovodbn")));

              if(Opcije.verzija.equalsIgnoreCase("C"))
              {
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Izdatnica materijala", "IzvRacuniIzdatnicaMaterijalaCg")));
              }
              else
              {
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Izdatnica materijala", Dodatak.pass() ? "IzvRacuniIzdatnicaMaterijalaSep" : "IzvRacuniIzdatnicaMaterijala")));
              }
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Izdatnica materijala-bez iznosa", "IzvRacuniIzdatnicaMaterijala1")));
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Izdatnica got. proizvoda", "IzvRacuniIzdatnicaProizvoda")));
          }


          // printPressed matches these two captions to set the signature labels. "Otpis" gets
          // issuer and receiver, and "Otpis - oštećenje" gets only label1, with label2 null.
          dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpis",!Opcije.verzija.equalsIgnoreCase("S") ? (Opcije.serija ? "IzvRacuniOtpisSerija" : "IzvRacuniOtpis") : "IzvRacuniOtpremnica_srb")));
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpis - oštećenje",!Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniOtpremnica" : "IzvRacuniOtpremnica_srb")));


          if(opcija_sep)
            {
             dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica SEP", "IzvOtpremnicaSep")));
             dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica proizvodnja SEP", "IzvOtpremnicaSepInostranstvo")));
             dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje SEP", "IzvRacunVeleprodajeSep")));
            }

          // The credit note captions start with "Knjižno" plus Nazivi.obavještenje(false).
          // printPressed shortens such captions to that prefix for the account-choice form.
          dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Knjižno "+Nazivi.obavještenje(false), Opcije.serija && opcija_logo ?
                 "IzvRacuniKOLogo" : (opcija_trigma ? "IzvRacuniKOLogo1" : (Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniKOSrbija" :(Dodatak.mikan_prom()? "IzvRacuniKOMikanProm" :(Dodatak.trend()?"IzvRacuniKOTrend":"IzvRacuniKO")))))));
          dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Knjižno "+Nazivi.obavještenje(false)+" opis", Opcije.serija && opcija_logo ?
                 "IzvRacuniKOLogo" : (opcija_trigma ? "IzvRacuniKOLogo2" : (Dodatak.dragstes() ? "IzvRacuniKOOpisDragstes" : (Dodatak.partner() ? "IzvRacuniKOOpisPartner" : "IzvRacuniKOOpis"))))));

          if(!Opcija.ukljuceno(Opcija.MINI_ROBNO))
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Avansna faktura", Opcije.serija && opcija_logo ?
                 "IzvRacuniKOLogo":(opcija_trigma ? (Opcije.verzija.equalsIgnoreCase("S")? "IzvRacuniAvansLogoTrigemaSrbija" : "IzvRacuniAvansLogo1") : (Dodatak.hermes() ? "IzvRacuniAvansHermes" : "IzvRacuniAvans")))));

            // Kalkulacija is added outside the MINI_ROBNO test. In printPressed its report gets
            // margin columns and, for M or Q warehouses, becomes IzvRacuniRacunMaloprodajaKalk.
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Kalkulacija računa", "IzvRacuniPoreskaFakturaKalk")));

            if (Dodatak.jovanovic())
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Predračun", "IzvRacuniPredracun")));


            if (Dodatak.jovanovic())
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Predračun lager", "IzvRacuniPredracunLager")));

                        // The EXCEL button passes report name XSL. printPressed writes that
                        // document to a spreadsheet file and returns without printing.
                        if (Dodatak.eurometal())
                            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "EXCEL ","XSL")));

          // The nested if belongs to the MINI_ROBNO test, so the recap buttons need MINI_ROBNO off
          // and KATEGORIJE_ZA_KOMITENTE on. Their report names make printPressed replace the item
          // query with a grouped recap.
          if(!Opcija.ukljuceno(Opcija.MINI_ROBNO))
              if (Opcija.ukljuceno(Opcija.KATEGORIJE_ZA_KOMITENTE))
              {
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Rekapitulacija računa", "izvRacunRekapitulacija")));
                  dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Rekapitulacija računa Total", "izvRacunRekapitulacijaTotal")));
              }
            if(Dodatak.trend())
            {
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Deklaracije", "DeklaracijeUvoznik13x5Trend")));
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Deklaracije 2", "DeklaracijeUvoznik10x4Trend")));
                // The Exel button reuses a declaration report name, but printPressed catches the
                // caption "Exel" first, writes an .xls file and returns.
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Exel", "DeklaracijeUvoznik13x5Trend")));
            }
      }
      else
      {
          // Short list for kor_ovl_apl 6 or 7 and ovlascenje 9. With ovlascenje 9 the inner test
          // fails, so this pane stays empty and layoutComponentsEast leaves it out.
          dugmadDrugiRed = createGridPane(0, 1);

          if(Procedure.ovlascenje!=9)
          {
          if (opcija_trigma)
          {
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Paking lista", "IzvPakingLista")));
          }
          if(Opcije.verzija.equalsIgnoreCase("H") && Opcije.verzija.equalsIgnoreCase("S") && opcija_trigma)
          {
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica", "IzvRacuniOtpremnicaLogoHr")));
          }
          else
          {
              // Delivery note for the short list: serija with logo first, then logo (LogoSrb for
              // version S, the Elvacooo report for others), then the plain report.
              dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica",
                  Opcije.serija && opcija_logo ?
                  "IzvRacuniOtpremnicaSerijaLogo" : (opcija_logo ?
                  ((Opcije.verzija.equalsIgnoreCase("S")) ? "IzvRacuniOtpremnicaLogoSrb" : "IzvRacuniOtpremnicaElvacooo") : "IzvRacuniOtpremnica"))));
          }


          dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Povrat kupca-Manjak",
              Opcije.serija && opcija_logo ? "IzvRacuniSerijaLogoPovratManjak" : (!Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniPovratManjak" : "IzvRacuniPovratManjak_srb"))));

                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpis",!Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniOtpremnica" : "IzvRacuniOtpremnica_srb")));


          if(opcija_trigma)
           {
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Upis serije", "upisSerija")));
          }

          }
      }
      return dugmadDrugiRed;

    }

    /**
     * Prints one report for the document in the fields. aName is compared with the button captions
     * and aReport with the report names used in the pane builders. Order: validate, restore
     * swapped tables, read the warehouse and header, fill paramsMap, build the SQL and its params
     * in placeholder order, remap some PREDRAC report names, then open a follow-up form or run the
     * report. Currency errors, the Excel exports and a credit without customer return early.
     */
    public void printPressed(Component aControl, String aName, String aReport) {
    	// Validation with the pressed control runs saEkrana, so sifras, vrprom, dok, prs, valuta,
    	// odnos and the k_ fragments are current before anything below reads them.
    	if (!unosIspravanDo(aControl)) return;
		// Restores the tables saved by the kasa switch of the previous call, so each call starts
		// from the tables the frame was opened with.
		if (tabelaIzvorna != null)
		{
			TABELA = tabelaIzvorna;
			TABELAS = tabelasIzvorna;
			tabelaIzvorna = null;
			tabelasIzvorna = null;
		}
		// Foreign-currency captions are refused for PREDRAC documents unless the version is C. A
		// second check after the header read refuses any document whose VALUTA_NAZIV is empty.
		if (!Opcije.verzija.equalsIgnoreCase("C") &&
			(aName.equalsIgnoreCase("Račun devize") ||
			 aName.equalsIgnoreCase("Faktura-račun izvoz SRB sa rabatom") ||
			 aName.equalsIgnoreCase("Faktura-račun izvoz SRB") ||
			 aName.equalsIgnoreCase("Faktura-račun izvoz ENG"))	
			&& TABELA.trim().equalsIgnoreCase("PREDRAC"))
		{
			SwingUtil.prikaziNeispravanUnos(this,"Račun nije napravljen u devizama!");
			return;
		}
		// prsid stays 0 until the transfer warehouse lookup further down, so the napomena and
		// MEDIKOFARM header reads match PRSID 0.
		int prsid = 0;
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		boolean faktura_preuzeo = Opcija.ukljuceno(Opcija.FAKTURA_PREUZEO);
		int faktura_preuzeo_iznos = Opcija.vrednostInt(Opcija.FAKTURA_PREUZEO);
		boolean kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
		opcijaLalaILaco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
		// for notes below
		boolean opcija_napomena = Opcija.ukljuceno(Opcija.NAPOMENA);
		boolean opcija_trigma = false;
		// for logo on invoice
		boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
		int pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
		if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca)
        {
    		opcija_logo = false;
        }
		// With the logo option description visepreduzeca, the company code is kept in logoPrezeca
		// and appended to the logo name passed into the LOGO_VELIKI lookup at the end of this
		// block.
		String logoPrezeca = "";
		if (opcija_logo && Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI).equalsIgnoreCase("visepreduzeca"))
        {
    		logoPrezeca = ""+Procedure.sifra_preduzeca;
        }
		String opcija_logoFile = Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI,"logo");
		boolean opcija_dva_loga = Opcija.ukljuceno(Opcija.DVA_LOGOA);
		pom_sklaid = Opcija.vrednostInt(Opcija.DVA_LOGOA);
		if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca)
        {
    		opcija_dva_loga = false;
        }
		// The footer name is taken from DVA_LOGOA first and then overwritten by the LOGO_FOOTER
		// lookup, so LOGO_FOOTER decides the footer file for both logo modes.
		String opcija_logoFileFooter = Opcija.opis(Opcija.DVA_LOGOA,"logoFooter");
		boolean opcija_logoFooter = Opcija.ukljuceno(Opcija.LOGO_FOOTER);
		pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_FOOTER);
		if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca)
        {
    		opcija_logoFooter = false;
        }
		opcija_logoFileFooter = Opcija.opis(Opcija.LOGO_FOOTER,"logoFooter");
		
		
		boolean opcija_logo_v = Opcija.ukljuceno(Opcija.LOGO_VELIKI);
		pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_VELIKI);
		if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca)
        {
    		opcija_logo_v = false;
        }
		opcija_logoFile = Opcija.opis(Opcija.LOGO_VELIKI,opcija_logoFile+logoPrezeca);
		boolean opcija_psopis = Opcija.ukljuceno(Opcija.PSOPIS);
		opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
		
		// Warehouse row for the current company and code. Its ID, address, place, ident number,
		// phone, code and name feed the parameters, with empty strings or 0 when no row is found.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifras);
		CursorTableModel ctmSkladista = readTab("skla");
		boolean resultSkladista = !ctmSkladista.isEmpty();
		paramsMap.put("opcija_trigma",opcija_trigma);
		paramsMap.put("skla_adresa",resultSkladista ? ctmSkladista.getStringAtCol("ADRESA") : "");
		paramsMap.put("mesto_skladista",resultSkladista ? ctmSkladista.getStringAtCol("MJESTO") : "");
		String mesto_naziv = "(ME.NAZIV)";
		// With TRIGEMA outside versions H and S, the place column shows the code, a space and the
		// name; code 71 prints as 71 followed by the place name.
		if (opcija_trigma && !Opcije.verzija.equalsIgnoreCase("H") && !Opcije.verzija.equalsIgnoreCase("S"))
		{
			mesto_naziv = "concat((''+ME.SIFRA),' ',ME.NAZIV)";
		}
		int sklaid = resultSkladista ? ctmSkladista.getIntAtCol("ID") : 0;
		// The note comes from the napomena row with SIFRA 1, columns OPIS1 to OPIS20. Non-blank
		// lines are joined with newlines, and a line ending with the payment-reference prompt gets
		// " dok-partner" added: dok 45 and partner code 120 append " 45-120". Without that row the
		// parameter is null.
		if (opcija_napomena)
        {
			String napomenaOpc = null;
			//trazenje napomene iz tabele napomena koja treba da bude sifra jednaka 1
			dodajUslov("SIFRA", 1);
			CursorTableModel napom = readTab("napomena");
			
			if(!napom.isEmpty()) {
				dodajUslov("SKLAID",sklaid);
				if (Opcije.viseGodina)
					dodajUslov("GODINA",godina);
				dodajUslov("VRPROM",vrprom);
				dodajUslov("DOK",dok);
				dodajUslov("PRSID",prsid);
				CursorTableModel pomrs = readTab(TABELA);
				// The partner code is found through the header's KOMTID. A missing header or
				// partner gives 0, which then shows as the partner part of the reference.
				int komtid = !pomrs.isEmpty() ? pomrs.getIntAtCol("KOMTID") : 0;
				dodajUslov("ID", komtid);
				CursorTableModel pomkomt = findCol("komt", "SIFRA");
				int sifrak = !pomkomt.isEmpty() ? pomkomt.getIntAtCol("SIFRA") : 0;
				napomenaOpc = "";
				for (int i = 1; i < 21; i++)
	              {
					napomenaOpc = napomenaOpc + ((napom.getStringAtCol("OPIS"+i).trim().length()>0) ?
	                		napom.getStringAtCol("OPIS"+i)+(napom.getStringAtCol("OPIS"+i).trim().toLowerCase().endsWith("u pozivu na broj upišite:")?" "+dok+"-"+sifrak:"")+"\n" :"");
	              }
			}
			paramsMap.put("napomena_opc", napomenaOpc);
			SystemOut.println(napomenaOpc);
        }
		// Both blocks build the path from Opcije.staragod with backslashes and a gif folder. When
		// opcija_logo is false but two logos or the large logo are on, the second block stores the
		// same path as logo_header while the first has already put it under logo.
		if ((opcija_logo || opcija_dva_loga || opcija_logo_v))
        {
    		paramsMap.put("logo", Opcije.staragod.replace('/','\\') + "gif\\"+opcija_logoFile+".gif");
        }
		if ((opcija_logo || opcija_dva_loga || opcija_logo_v))
        {
    		paramsMap.put(opcija_logo ? "logo" : "logo_header",Opcije.staragod.replace('/','\\') + "gif\\"+opcija_logoFile+".gif");
        }
		if (opcija_dva_loga || opcija_logoFooter)
    	{
			paramsMap.put("logo_footer",Opcije.staragod.replace('/','\\') + "gif\\"+opcija_logoFileFooter+".gif");
			// For the two-logo export report, a file whose name ends in 1 replaces the footer when
			// it exists: footer name f uses f1.gif if present and f.gif otherwise.
			if(aReport.equalsIgnoreCase("IzvRacuniRacunIzvozDvaLoga"))
    		{
				File file = new File(Opcije.staragod.replace('/','\\') + "gif\\"+opcija_logoFileFooter+"1.gif");
				SystemOut.println("**opcPutanjaCsv>>>**file****"+file.getAbsolutePath());
				if(file.exists())
				{
					paramsMap.put("logo_footer",Opcije.staragod.replace('/','\\') + "gif\\"+opcija_logoFileFooter+"1.gif");
				}
				
    		}
    	}
		// The pass add-on puts logo_pass.gif under logo last, replacing any logo path set above.
		if (Dodatak.pass())
        {
    		paramsMap.put("logo", Opcije.staragod.replace('/', '\\') + "gif\\" + "logo_pass" + ".gif");
        }
		
		// MEDIKOFARM only. For version B, the customer level code is found through komt.NIVOKOMTID
		// of the document partner, with 0 when nothing matches.
		boolean opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
		if (opcija_medikofarm)
		{
			if (Opcije.verzija.equalsIgnoreCase("B"))
			{
				ArrayList<Object> params_nivo = new ArrayList<Object>();
				params_nivo.add(sklaid);
				params_nivo.add(vrprom);
				params_nivo.add(dok);
				CursorTableModel rs_nivo = DataCollector.vratiKursorZa("SELECT SIFRA FROM komt "
						+ "WHERE ID IN (SELECT NIVOKOMTID FROM komt WHERE ID IN (SELECT KOMTID FROM promet "
						+ "WHERE SKLAID = ? AND VRPROM = ? AND DOK = ?)) LIMIT 1", params_nivo);
				paramsMap.put("NIVO_KUPCA", !rs_nivo.isEmpty() ? rs_nivo.getIntAtCol("SIFRA") : 0);
			}
			// Reads the header again for discount handling. The partner's PIB column becomes kasa
			// and is forced to 0 for PREDRAC, which skips all discount writes for those documents.
			dodajUslov("SKLAID",sklaid);
			if (Opcije.viseGodina)
				dodajUslov("GODINA",godina);
			dodajUslov("VRPROM",vrprom);
			dodajUslov("DOK",dok);
			dodajUslov("PRSID",prsid);
			CursorTableModel pomrs = readTab(TABELA);
			int komtid = !pomrs.isEmpty() ? pomrs.getIntAtCol("KOMTID") : 0;
			int k_prometid = !pomrs.isEmpty() ? pomrs.getIntAtCol("ID") : 0;
			boolean knjizeno = !pomrs.isEmpty() ? pomrs.getBoolEunAtCol("KNJIZENO") : false;
			Date datum = !pomrs.isEmpty() ? pomrs.getDateAtCol("DPO") : null;
			dodajUslov("ID", komtid);
			CursorTableModel pomkomt = findCol("komt", "PIB");
			int kasa = !pomkomt.isEmpty() ? pomkomt.getIntAtCol("PIB") : 0;
			if (TABELA.trim().equalsIgnoreCase("PREDRAC"))
				kasa = 0;
			
			int kasa_tip = 0;
			int i = 0;
			
			// Discounts are handled only for an existing header whose partner has a non-zero PIB
			// value.
			if (k_prometid != 0 && kasa != 0)
			{
				ArrayList<Object> k_params = new ArrayList<Object>();
				k_params.add(k_prometid);
				// Version B reads only the first item because of LIMIT 1, while other versions
				// read every item of the document.
				String k_sql = "SELECT CONCAT(N.OZNAKA,N.OZNLEKNELEK) AS OZN,PS.RBR,PS.NOMENID,N.SIFRAPRID,N.OZNLEKNELEK, N.ZASTUPNICKI_PROGRAM,N.BREND,N.GRUPAID,N.PODGRUPAID,N.OPISN"
						+ " FROM promets AS PS " 
						+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
						+ " WHERE PS.PROMETID=? " + (Opcije.verzija.equalsIgnoreCase("B")?" limit 1":"");
				CursorTableModel pomtip = DataCollector.vratiKursorZa(k_sql, k_params);
				// Per-item discounts apply only to unposted documents outside version B. Posted
				// documents and version B use the header-level discount in the else part.
				if (!Opcije.verzija.equalsIgnoreCase("B") && !knjizeno)
				{
					for (i=0; i<pomtip.getRowCount(); i++)
					{
						int proizvodjacidw = !pomtip.isEmpty() ? pomtip.getIntAtCol(i,"SIFRAPRID") : 0;
						String lekw = !pomtip.isEmpty() ? pomtip.getStringAtCol(i,"OZNLEKNELEK") : "";
						String zastupnicki_programw = !pomtip.isEmpty() ? pomtip.getStringAtCol(i,"ZASTUPNICKI_PROGRAM") : "";
						int brendw = !pomtip.isEmpty() ? pomtip.getIntAtCol(i,"BREND") : 0;
						int grupaidw = !pomtip.isEmpty() ? pomtip.getIntAtCol(i,"GRUPAID") : 0;
						int podgrupaidw = !pomtip.isEmpty() ? pomtip.getIntAtCol(i,"PODGRUPAID") : 0;
						int opisnw = !pomtip.isEmpty() ? pomtip.getIntAtCol(i,"OPISN") : 0;
						int nomenidw = !pomtip.isEmpty() ? pomtip.getIntAtCol(i,"NOMENID") : 0;
						
						// params1 must match the placeholders of pomsql: each non-zero or
						// non-empty attribute adds one value and one placeholder in the same
						// order, and the date goes in twice for DATUMOD and DATUMDO. Example:
						// producer 7, group 12, partner 30 and nothing else gives [company, 7, 12,
						// 30, date, date].
						ArrayList<Object> params1 = new ArrayList<Object>();
						params1.add(Procedure.sifra_preduzeca);
						if (proizvodjacidw != 0)
							params1.add(proizvodjacidw);
						if (lekw.length() > 0)
							params1.add(lekw);
						if (zastupnicki_programw.length() > 0)
							params1.add(zastupnicki_programw);
						if (brendw != 0)
							params1.add(brendw);
						if (grupaidw != 0)
							params1.add(grupaidw);
						if (podgrupaidw != 0)
							params1.add(podgrupaidw);
						if (opisnw != 0)
							params1.add(opisnw);
						if (nomenidw != 0)
							params1.add(nomenidw);
						if (komtid != 0)
							params1.add(komtid);
						params1.add(datum);
						params1.add(datum);
						// An absent attribute requires the rule column to be zero or blank, while
						// a present one accepts a matching rule or a generic one. The descending
						// order prefers rules specific to the partner, then article, OPISN,
						// subgroup, group, brand, program, drug mark and producer, and LIMIT 1
						// keeps the best one. A rule for partner 30 beats one with KOMTID 0.
						String pomsql = "SELECT * FROM rabat as R "
								+ " WHERE SIFRAP=?  "
								+ (proizvodjacidw != 0 ? " AND (R.PROIZVODJACID = ? or R.PROIZVODJACID=0 )" : " AND R.PROIZVODJACID=0 ") 
								+ (lekw.length() > 0 ? " AND (R.OZNLEKNELEK = ? or R.OZNLEKNELEK=' ' )" : " AND R.OZNLEKNELEK=' ' ")
								+ (zastupnicki_programw.length() > 0 ? " AND (R.ZASTUPNICKI_PROGRAM = ? or R.ZASTUPNICKI_PROGRAM=' ' )" : " AND R.ZASTUPNICKI_PROGRAM=' ' ")
								+ (brendw != 0 ? " AND (R.BREND = ? or R.BREND=0 )" : " AND R.BREND=0 ") 
								+ (grupaidw != 0 ? " AND (R.GRUPAID = ? or R.GRUPAID=0 )" : " AND R.GRUPAID=0 ")
								+ (podgrupaidw != 0 ? " AND (R.PODGRUPAID = ? or R.PODGRUPAID=0 )" : " AND R.PODGRUPAID=0 ") 
								+ (opisnw != 0 ? " AND (R.OPISN = ? or R.OPISN=0 )" : " AND R.OPISN=0 ") 
								+ (nomenidw != 0 ? " AND (R.NOMENID = ? or R.NOMENID=0 )" : "")
								+ (komtid != 0 ? " AND (R.KOMTID = ? or R.KOMTID=0 )" : "")
								+ " AND R.DATUMOD <=? and (R.DATUMDO>=? or R.DATUMDO='0001-01-01' ) "
								+ " order by R.KOMTID desc,R.NOMENID desc,R.OPISN desc,R.PODGRUPAID desc,R.GRUPAID desc,R.BREND desc,R.ZASTUPNICKI_PROGRAM desc,R.OZNLEKNELEK desc,R.PROIZVODJACID desc,R.DOK limit 1";
						CursorTableModel pomrabat = DataCollector.vratiKursorZa(pomsql, params1);
						
						boolean rabat_provjera = !pomrabat.isEmpty();
						// The found rule ID is written as RABATID on the item keyed by PROMETID
						// and RBR. Items with no matching rule are left untouched.
						if (rabat_provjera && kasa != 0)
						{
							dodajUslov("PROMETID",k_prometid);
							dodajUslov("RBR", pomtip.getIntAtCol(i,"RBR"));
							dodajUpis("RABATID",pomrabat.getIntAtCol("ID"));
							insertTab("promets");
						}
					}
				}
				else
				{
					// Header type is 2 when the first item's combined OZN mark equals DL, 1
					// otherwise, and 0 when there are no items. The rule search then filters by
					// TIP instead of article attributes.
					kasa_tip = !pomtip.isEmpty() ? (pomtip.getStringAtCol("OZN").equalsIgnoreCase("DL") ? 2 : 1) : 0;
					ArrayList<Object> params1 = new ArrayList<Object>();
					params1.add(Procedure.sifra_preduzeca);
					params1.add(kasa_tip);
					if (komtid != 0)
						params1.add(komtid);
					params1.add(datum);
					params1.add(datum);
					String pomsql = "SELECT * FROM rabat as R "
							+ " WHERE SIFRAP=? AND TIP=? "
							+ (komtid != 0 ? " AND (R.KOMTID = ? or R.KOMTID=0 )" : "")
							+ " AND R.DATUMOD <=? and (R.DATUMDO>=? or R.DATUMDO='0001-01-01' ) "
							+ " order by R.KOMTID desc,R.DOK limit 1";
					CursorTableModel pomrabat = DataCollector.vratiKursorZa(pomsql, params1);
					boolean rabat_provjera = !pomrabat.isEmpty();
					// The header rule's ID goes into RABATID of the promet row. Its three day
					// limits and percentages are passed to the report, and all of them are 0 when
					// no rule matched.
					if (rabat_provjera && kasa != 0)
					{
						dodajUslov("ID",k_prometid);
						dodajUpis("RABATID", pomrabat.getIntAtCol("ID"));
						insertTab("promet");				
					}
					int dan1 = rabat_provjera ? pomrabat.getIntAtCol("DAN1") : 0;
					int dan2 = rabat_provjera ? pomrabat.getIntAtCol("DAN2") : 0;
					int dan3 = rabat_provjera ? pomrabat.getIntAtCol("DAN3") : 0;
					double procenat1 = rabat_provjera ? pomrabat.getDoubleAtCol("PROCENAT1") : 0;
					double procenat2 = rabat_provjera ? pomrabat.getDoubleAtCol("PROCENAT2") : 0;
					double procenat3 = rabat_provjera ? pomrabat.getDoubleAtCol("PROCENAT3") : 0;
					paramsMap.put("kasa", kasa);
					paramsMap.put("dan1", dan1);
					paramsMap.put("dan2", dan2);
					paramsMap.put("dan3", dan3);
					paramsMap.put("procenat1", procenat1);
					paramsMap.put("procenat2", procenat2);
					paramsMap.put("procenat3", procenat3);
					paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));
				}
			}
		}
		// TRIGEMA and piramida reports get the current user's OPIS from korisnik, keyed by
		// Procedure.kor_javna, and the logoIzvoz.gif path.
		if (opcija_trigma || Dodatak.piramida())
        {
    		dodajUslov("JAVNA",Procedure.kor_javna);
    		CursorTableModel korisnikCTM = readTab("korisnik");
    		paramsMap.put("opisKorisnik", korisnikCTM.getStringAtCol("OPIS"));
    		paramsMap.put("logoIzvoz", Opcije.staragod.replace('/','\\') + "gif\\logoIzvoz.gif");
        }
    	paramsMap.put("identbroj_skladista",resultSkladista ? ctmSkladista.getStringAtCol("IDENTBROJ") : "");
    	
    	paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));
    	
    	paramsMap.put("telefon_skladista",resultSkladista ? ctmSkladista.getStringAtCol("TEL") : "");
    	paramsMap.put("mjesto_skladista",resultSkladista ? ctmSkladista.getStringAtCol("MJESTO") : "");
    	paramsMap.put("adresa_skladista",resultSkladista ? ctmSkladista.getStringAtCol("ADRESA") : "");
    	// ime_valute comes from the warehouse VALUTA for elda when it is not empty, else EUR for
    	// the Euro export caption, else the typed currency. The PassEur report and the
    	// foreign-currency captions overwrite it later from the document.
    	if (Dodatak.elda() && !ctmSkladista.getStringAtCol("VALUTA").equalsIgnoreCase(""))
    	{
    		paramsMap.put("ime_valute",ctmSkladista.getStringAtCol("VALUTA"));
    	}
    	else
    	{
    		paramsMap.put("ime_valute",aName.equalsIgnoreCase("Faktura-račun izvoz Euro") ? "EUR" : valuta);
    	}
	
		paramsMap.put("TABELA",TABELA);
		
		// Signature labels: the two write-off captions and the korona pro-forma tax invoice are
		// tested first. FAKTURA_PREUZEO values 2 to 13 then choose fixed label sets, and any other
		// value uses the option's on/off state. Value 6 fills label1 to label6, while value 9
		// fills only label1 and label2.
		if (aName.equalsIgnoreCase("Otpis"))
        {
    		paramsMap.put("label1","Robu izdao :");
    		paramsMap.put("label2","Robu preuzeo :");
        }
		else if (aName.equalsIgnoreCase("Otpis - oštećenje"))
        {
    		paramsMap.put("label1","Oštećenje evidentirao :");
    		paramsMap.put("label2",null);
        }
		else if (Dodatak.korona() && aName.equalsIgnoreCase("Poreska faktura-račun") && TABELA.trim().equalsIgnoreCase("predrac"))
        {
		    	paramsMap.put("label1", "Fakturisao:");
		    	paramsMap.put("label2", "Potpis kupca:");
        }
		else if (faktura_preuzeo_iznos == 4)
        {
    		paramsMap.put("label1", "Fakturisao:");
		    paramsMap.put("label3", "Robu izdao:");
		    paramsMap.put("label4", "Robu prevozio:");
		    paramsMap.put("label2","Robu preuzeo:");
        }
		else if (faktura_preuzeo_iznos == 5)
        {
			paramsMap.put("label1", "Fakturisao:");
			paramsMap.put("label3", "Pripremio:");
			paramsMap.put("label4", "Kontrolisao:");
			paramsMap.put("label2","Primio:");
        }
		else if (faktura_preuzeo_iznos == 6)
        {
			paramsMap.put("label1", "Obračunao (odg. lice):");
			paramsMap.put("label3", "Robu izdao (ime, prezime):");
			paramsMap.put("label4", "Račun primio:");
			paramsMap.put("label2","Robu primio:");
			paramsMap.put("label5","Br. LK:");
			paramsMap.put("label6","Datum:");
        }
    	else if (faktura_preuzeo_iznos == 3) 
        {
    		paramsMap.put("label1", "Fakturisao:");
    		paramsMap.put("label3", "Odg. lice:");
    		paramsMap.put("label2","Robu preuzeo:");
    	}
    	else if (faktura_preuzeo_iznos == 2) 
        {
    		paramsMap.put("label1", "Robu izdao:");
    		paramsMap.put("label3", "Kontrolisao:");
    		paramsMap.put("label2","Robu preuzeo:");
    	}
        else if (faktura_preuzeo_iznos == 7)
        {
        	paramsMap.put("label1", "Izdao:");
        	paramsMap.put("label2", "Preuzeo:");
        }
        else if (faktura_preuzeo_iznos == 8)
        {
        	paramsMap.put("label1", "Fakturisao:");
        	paramsMap.put("label3", "Kontrolisao:");
        	paramsMap.put("label2", "Primio:");
        }
        else if (faktura_preuzeo_iznos == 9)
        {
        	paramsMap.put("label1", "Prodavac:");
        	paramsMap.put("label2", "Kupac:");
        }
    	else if (faktura_preuzeo_iznos == 10)
        {
    		paramsMap.put("label1", "Robu izdao:");
    		paramsMap.put("label3", "Robu fakturisao:");
    		paramsMap.put("label2","Robu preuzeo:");
        }
    	else if (faktura_preuzeo_iznos == 11)
        {
    		paramsMap.put("label1", "Fakturisao:");
    		paramsMap.put("label3", "Kontrolisao:");
    		paramsMap.put("label2","Rukovodilac:");
        }
        else if (faktura_preuzeo_iznos == 12)
        {
            paramsMap.put("label1", "Fakturisao:");
            paramsMap.put("label3", "Robu preuzeo:");
            paramsMap.put("label2","Robu izdao:");
        }
        else if (faktura_preuzeo_iznos == 13)
        {
            paramsMap.put("label1", "Robu izdao:");
            paramsMap.put("label3", "Za preduzeće:");
            paramsMap.put("label2","Robu preuzeo:");
        }
		else
        {
    		paramsMap.put("label1", faktura_preuzeo ? "Fakturisao:" : "Robu izdao:");
    		paramsMap.put("label2",faktura_preuzeo ? "Odg. lice:" : "Robu preuzeo:");
        }
		paramsMap.put("sifra_skladista",resultSkladista ? ctmSkladista.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista",resultSkladista ? ctmSkladista.getStringAtCol("NAZIV") : "");
		paramsMap.put("sifra_prs",Integer.valueOf(prs));
		paramsMap.put("rpt_dok",Integer.valueOf(dok));
		paramsMap.put("rpt_dok_pom",NumberUtil.formatNumber(dok,"0000"));
		// The footer text ends with p for PREDRAC documents and r for any other header table, and
		// its wording depends on whether the version is B.
		paramsMap.put("softver",!Opcije.verzija.equalsIgnoreCase("B") ? "Software: www.softvendor.example"+(TABELA.trim().equalsIgnoreCase("predrac") ? "          p" : "          r") :"Software: Softvendor 000/000-000" + (TABELA.trim().equalsIgnoreCase("predrac") ? "          p" : "          r"));
		// KATALOSKI_PRIKAZ sets only the code column caption here. The SQL column itself is chosen
		// later through barkodKataloski.
		paramsMap.put("kod", kataloski_prikaz  ? "KAT. BROJ" : "BAR_KOD");
		
		// Transfer warehouse ID by code within the company. It stays 0 when prs is 0 or unknown,
		// and the header read below then needs PRSID 0.
		if (prs != 0)
        {
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    		dodajUslov("SIFRA",prs);
    		CursorTableModel ctmPrs = findCol("skla","ID");
    		prsid = !ctmPrs.isEmpty() ? ctmPrs.getIntAtCol("ID") : 0;
        }
		dodajUslov("SKLAID",sklaid);
		
		if (Opcije.viseGodina)
			dodajUslov("GODINA",godina);
		dodajUslov("VRPROM",vrprom);
		dodajUslov("DOK",dok);
		dodajUslov("PRSID",prsid);
		// The document header row. prometid is 0 when it is not found, which leaves the later
		// queries with no matching P.ID and an empty report.
		CursorTableModel ctmPromet = readTab(TABELA);
		int prometid = !ctmPromet.isEmpty() ? ctmPromet.getIntAtCol("ID") : 0;
	
		// The EUR Pass invoice takes ratio and currency name from the document, overwriting odnos
		// and valuta. saEkrana reads the fields again on the next validation.
		if (aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaPassEur") && !ctmPromet.isEmpty())
		{
			odnos = ctmPromet.getDoubleAtCol("ODNOS");
			valuta = ctmPromet.getStringAtCol("VALUTA_NAZIV");
			paramsMap.put("ime_valute",valuta);
		}
		
		if (!Opcije.verzija.equalsIgnoreCase("C") &&
				(aName.equalsIgnoreCase("Račun devize") ||
				 aName.equalsIgnoreCase("Faktura-račun izvoz SRB sa rabatom") ||
				 aName.equalsIgnoreCase("Faktura-račun izvoz SRB") ||
				 aName.equalsIgnoreCase("Faktura-račun izvoz ENG")))
		{
			String valuta_naziv = !ctmPromet.isEmpty() ? ctmPromet.getStringAtCol("VALUTA_NAZIV") : "";
			if (valuta_naziv.length() == 0)
			{
				SwingUtil.prikaziNeispravanUnos(this,"Račun nije "+Nazivi.unijet(false)+" u devizama");
		    	return;
			}
			paramsMap.put("ime_valute",!ctmPromet.isEmpty() ? ctmPromet.getStringAtCol("VALUTA_NAZIV") : "");
		}
		// The Exel caption writes header and item data to an .xls named from vrprom and the
		// document number, then returns without printing. vrprom IZ and number 45 give ./excel_IZ
		// - 45.xls.
		if (aName.equalsIgnoreCase("Exel")) 
		{
			ArrayList<Object> paramsPrometa = new ArrayList<Object>();
			paramsPrometa.add(prometid);
			String sqlExel = "SELECT P.DOK AS BROJ, P.DPO AS DATUM, P.VALUTA, N.SIFRA, N.FAB_BROJ AS KATBR, N.NAZIV, N.JM, PS.KOL, C.PRODCENA AS CIJENA, PS.RABAT AS POPUST, PS.MALCEN AS NETO_CIJENA, PS.IZNMALD AS UKUPNO FROM "+TABELA+" AS P "+
							 "LEFT OUTER JOIN "+TABELAS+" AS PS ON "+(TABELA.contains("predrac") ? "PS.PREDRACID = " : "PS.PROMETID = ")+" P.ID "+
							 "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "+
							 "LEFT OUTER JOIN cenovnik AS C ON C.GODINA=P.GODINA AND C.SKLAID=P.SKLAID AND C.NOMENID=PS.NOMENID " +
							 "WHERE P.ID=?";
			CursorTableModel prometExel = DataCollector.vratiKursorZa(sqlExel,paramsPrometa);
			XlsWrite.Write(prometExel, "./"+"excel"+"_"+vrprom+" - "+prometExel.getIntAtCol("BROJ")+".xls");
			return;
		}
		// Advance reports get the invoice, receipt and due dates from the header, each null when
		// the header is missing.
		if (aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaAvansHermes") || aReport.equals("IzvRacuniAvansPiramida")) {
			paramsMap.put("datumFakture",!ctmPromet.isEmpty() ? ctmPromet.getDateAtCol("DPO") : null);
			paramsMap.put("datumRacuna",!ctmPromet.isEmpty() ? ctmPromet.getDateAtCol("DPOR") : null);
			paramsMap.put("datumValute",!ctmPromet.isEmpty() ? ctmPromet.getDateAtCol("VALUTA") : null);
		}
		// warehouse code shown next to the price
		if (Dodatak.piramida())
		{
			paramsMap.put("checkPiramida",radio34978.isSelected() ? " (34978) ": radio34781.isSelected() ? " (34781) " : radio34758.isSelected() ? " (34758) " : "");
		}

		// For the ICM series report, the gajbice balance of the partner, narrowed to the business
		// unit when one is set, is the negated difference of sums. KOLUL 10 and KOLIZ 4 give -6.
		if (aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaSerijaDvaLogaICM") ) {
			ArrayList<Object> params = new ArrayList<Object>();
			int poslovna_id = ctmPromet.getIntAtCol("POSLOVNAID");

			params.add(ctmPromet.getIntAtCol("KOMTID"));
			if(poslovna_id != 0)
				params.add(poslovna_id);

			String sql = "SELECT ((SUM(KOLUL) - SUM(KOLIZ)) * (-1)) AS SALDO FROM gajbice WHERE KOMTID = ? ";
			sql += (poslovna_id != 0 ? "AND POSLOVNAID = ? " : "");
			CursorTableModel rs_gajbice = DataCollector.vratiKursorZa(sql, params);
			paramsMap.put("stanje_gajbica", rs_gajbice.getDoubleAtCol("SALDO"));
		}
		// Description rows of PREDRAC documents are stored under negative IDs, so pro forma 57 is
		// read with PROMETID -57. OPIS1 to OPIS15 become opis1w to opis15w and stay empty when
		// there is no row.
		dodajUslov("PROMETID", TABELA.trim().equalsIgnoreCase("PREDRAC") ? (prometid*-1) :prometid);
		CursorTableModel rsOpis = readTab("opis");
		boolean resultOpis = !rsOpis.isEmpty();
		paramsMap.put("opis1w",resultOpis ? rsOpis.getStringAtCol("OPIS1") : "");
    	paramsMap.put("opis2w",resultOpis ? rsOpis.getStringAtCol("OPIS2") : "");
    	paramsMap.put("opis3w",resultOpis ? rsOpis.getStringAtCol("OPIS3") : "");
    	paramsMap.put("opis4w",resultOpis ? rsOpis.getStringAtCol("OPIS4") : "");
    	paramsMap.put("opis5w",resultOpis ? rsOpis.getStringAtCol("OPIS5") : "");
    	paramsMap.put("opis6w",resultOpis ? rsOpis.getStringAtCol("OPIS6") : "");
    	paramsMap.put("opis7w",resultOpis ? rsOpis.getStringAtCol("OPIS7") : "");
    	paramsMap.put("opis8w",resultOpis ? rsOpis.getStringAtCol("OPIS8") : "");
    	paramsMap.put("opis9w",resultOpis ? rsOpis.getStringAtCol("OPIS9") : "");
    	paramsMap.put("opis10w",resultOpis ? rsOpis.getStringAtCol("OPIS10") : "");
    	paramsMap.put("opis11w",resultOpis ? rsOpis.getStringAtCol("OPIS11") : "");
    	paramsMap.put("opis12w",resultOpis ? rsOpis.getStringAtCol("OPIS12") : "");
    	paramsMap.put("opis13w",resultOpis ? rsOpis.getStringAtCol("OPIS13") : "");
    	paramsMap.put("opis14w",resultOpis ? rsOpis.getStringAtCol("OPIS14") : "");
    	paramsMap.put("opis15w",resultOpis ? rsOpis.getStringAtCol("OPIS15") : "");
		String order = "";
		
		// akcijski rabati option
		boolean opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
		paramsMap.put("opc_akc_rabat", (opcAkcRabat ? opcAkcRabat : false));
		
		// params must follow the placeholders of the final SQL. GODINA for a cenovnik join comes
		// before P.ID for piramida or the TRIGEMA packing list, then prometid, then extra values
		// for the advance UNION. IzvRacuniAvansPiramida under piramida gives [godina, prometid,
		// godina, prometid], matching two cenovnik joins, P.ID and BR_NAL.
		ArrayList<Object> params = new ArrayList<Object>();
		// za parametar $P{GODINA}
		if ((aReport.equalsIgnoreCase("IzvPakingLista") && opcija_trigma) || Dodatak.piramida())
			params.add(godina);
		
		params.add(prometid);
		// za parametar $P{GODINA}
		if (aReport.equalsIgnoreCase("IzvRacuniAvansPiramida"))
			params.add(godina);
		
		if(aReport.equals("IzvRacuniAvansIzlaz") || aReport.equals("IzvRacuniAvansIzlazFalcon") || aReport.equals("IzvRacuniRacunMaloprodajaAvans") || aReport.equals("IzvRacuniPoreskaFakturaAvansHermes") || aReport.equals("IzvRacuniAvansPiramida"))
			params.add(prometid);
		
		
		// ZA XLS
		if (aReport.equalsIgnoreCase("XSL"))
		{
			// The XSL export takes, as SifraMat, the first non-blank of bar code, catalogue
			// number, factory number or article code, with the quantity, price and discount of
			// each item in RBR order.
			String sql = "select IF(LENGTH(TRIM(N.BAR_KOD))>0,N.BAR_KOD,IF(LENGTH(TRIM(N.KATBROJ))>0,N.KATBROJ,IF(LENGTH(TRIM(N.FAB_BROJ))>0,N.FAB_BROJ,''+N.SIFRA))) 'SifraMat',PS.KOL 'Količina',PS.MALCEN 'Cijena',PS.RABVEL 'Rabat' FROM "+TABELA+" as P"+
					" LEFT OUTER JOIN "+TABELAS+" AS  PS ON " + (!TABELA.contains("predrac") ? "PS.PROMETID = " : "PS.PREDRACID = ") + " P.ID"+
					" LEFT OUTER JOIN nomen AS N ON N.ID= PS.NOMENID"+
					" where P.ID = ? ORDER BY PS.RBR";

			// resets the row counter before the query
			CursorTableModel pom_kartica = DataCollector.vratiKursorZa("SET @brojac=0 ", sql, params);
	        XlsWrite.Write(pom_kartica, "./excel_java_faktura.xls", true);
	        return;
		}
		
		// barkodKataloski defaults to N.BAR_KOD, KATALOSKI_PRIKAZ switches it to N.KATBROJ, and
		// FABRICKI_BROJ, tested later, overrides both with N.FAB_BROJ.
		String barkodKataloski = "N.BAR_KOD";
		String jovanovic = "";
		// With PSOPIS on and header table PROMET, the article text appends the item's psopis
		// description, joined on PROMETID and RBR. Other tables print the plain article name.
		String selectArtikal = opcija_psopis && TABELA.trim().equalsIgnoreCase("PROMET") ? "concat(N.NAZIV,' ',COALESCE(PSO.OPIS,''))" : "(N.NAZIV)";
		String leftPsopis = opcija_psopis && TABELA.trim().equalsIgnoreCase("PROMET") ? " LEFT OUTER JOIN psopis AS PSO ON PSO.PROMETID=PS.PROMETID AND PSO.RBR=PS.RBR" : "";
		if (kataloski_prikaz == true)
        {
    		barkodKataloski = "N.KATBROJ";
        }
		if (Dodatak.jovanovic())
        {
    		jovanovic = "PS.STARA,";
        }
		String vskomerc = "";
		if (Dodatak.vs_comerc())
        {
    		vskomerc = "PS.EURCENA,";
        }
		boolean opcija_fiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		
		boolean fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
		if (fab_broj)
        {
    		barkodKataloski = "N.FAB_BROJ";
        }
		// Both branches select P.BRFISK; only the spacing differs.
		String opcFiskRacun = opcija_fiskal ? ",P.BRFISK " : ", P.BRFISK ";
		
		boolean opc_tabela_kasa = Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET);

		int kasas_po_skladistu = Opcija.vrednostInt(Opcija.TABELE_KASA_UMESTO_PROMET);


		// Runs after prometid has been read from the original table, so only the SQL built later
		// uses the kasa tables. With option value 1 the tables are per warehouse, for example
		// sklaid 3 gives "kasa3"/"kasas3". The original TABELA and TABELAS are kept and
		// restored at the start of the next call on this frame.
		if(vrprom.equalsIgnoreCase("GR") && opc_tabela_kasa)
		{
			tabelaIzvorna = TABELA;
			tabelasIzvorna = TABELAS;
			TABELA = "kasa"+(kasas_po_skladistu==1?sklaid:"");
			TABELAS = "kasas"+(kasas_po_skladistu==1?sklaid:"");
		}


		// For KASA_KUPAC value 2 and the three credit retail reports, kasakredit rows build a
		// repayment note. With three rows it has a heading for 3 instalments, row one paid in cash
		// now, and rows two and three with amount and due date. A credit whose kupacpromet link
		// gives no customer stops the print.
		int opcija_kasa_kupac_kredit = Opcija.vrednostInt(Opcija.KASA_KUPAC);
		if((opcija_kasa_kupac_kredit==2) && (aReport.equalsIgnoreCase("IzvRacuniRacunMaloprodajaKredit") || aReport.equalsIgnoreCase("IzvRacuniRacunMaloprodajaKreditIM") || aReport.equalsIgnoreCase("IzvRacuniRacunMaloprodajaKreditDvaLoga")))
		{
			String napomenaOpc = null;

			dodajUslov("PROMETID", prometid);
			CursorTableModel kasakredit = readTab("kasakredit");
			if(!kasakredit.isEmpty()) {

				dodajUslov("PROMETID", prometid);
				CursorTableModel kupac = findCol("kupacpromet", "KUPACID");
				int kupacidw = !kupac.isEmpty() ? kupac.getIntAtCol("KUPACID" ): 0;
				if(kupacidw ==0 ) return;

				dodajUslov("ID", kupacidw);
				CursorTableModel rsk = readTab("kupac");
				int sifraKupacw = !rsk.isEmpty()?rsk.getIntAtCol("SIFRA" ):0;
				String kupacJMB = !rsk.isEmpty() ? rsk.getStringAtCol("JMB"):"";
				String kupacNaziv = !rsk.isEmpty() ? rsk.getStringAtCol("NAZIV"):"";
				String kupacAdresa = !rsk.isEmpty() ? rsk.getStringAtCol("ADRESA"):"";


				paramsMap.put("kupac", sifraKupacw);
				paramsMap.put("kupac_naziv",kupacNaziv);
				paramsMap.put("kupac_jmbg",kupacJMB);
				paramsMap.put("kupac_adresa",kupacAdresa);

				if(opcija_dva_loga) {
					paramsMap.put("logo_footer", Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFileFooter + ".gif");
				}

				napomenaOpc = "PROGRAM OTPLATE KREDITA NA "+kasakredit.getRowCount()+" RATA:"+"\n";
				napomenaOpc = napomenaOpc + kasakredit.getIntAtCol("RBR")+". RATA  UPLAĆENA  GOTOVINOM  ODMAH  I  IZNOSI "+kasakredit.getDoubleAtCol("RATA")+" KM"+"\n";
				for (int i = 1;i< kasakredit.getRowCount(); i++)
				{
					napomenaOpc = napomenaOpc + kasakredit.getIntAtCol(i,"RBR")+". RATA  OD  "+kasakredit.getDoubleAtCol(i,"RATA")+" KM DOSPIJEVA  "+ Util.formatDate(kasakredit.getDateAtCol(i,"DATUM"))+"\n";
				}

				paramsMap.put("napomena_opc", napomenaOpc);
				SystemOut.println(napomenaOpc);
			}

			// The partner's name, address, place and PDV number are passed as separate parameters
			// when the promet row has a partner. This query always reads promet, whatever TABELA
			// holds.
			ArrayList<Object> paramsPromKomt = new ArrayList<Object>();
			paramsPromKomt.add(prometid);
			String sqlPromKomt = "SELECT K.SIFRA, K.NAZIV, K.ADRESA, K.MESTO, K.PDVBROJ" +
					" FROM komt AS K LEFT OUTER JOIN promet AS P ON K.ID=P.KOMTID WHERE P.ID=? ";
			CursorTableModel pom_karticaKomt = new CursorTableModel();
			pom_karticaKomt = DataCollector.vratiKursorZa(sqlPromKomt, paramsPromKomt);
			if (!pom_karticaKomt.isEmpty())
			{

				paramsMap.put("naziv_komitenta",pom_karticaKomt.getStringAtCol("NAZIV"));
				paramsMap.put("adresa_komitenta",pom_karticaKomt.getStringAtCol("ADRESA"));
				paramsMap.put("mesto_komitenta",pom_karticaKomt.getStringAtCol("MESTO"));
				paramsMap.put("id_komitenta",pom_karticaKomt.getStringAtCol("PDVBROJ"));
			}
		}

		// The sizes caption adds ten quantity columns and ten size-label columns from velicina and
		// sorts by size, then item order.
		String sqlVelicine = aName.equalsIgnoreCase("Otpremnica za veličine") ? "PS.KOL1,PS.KOL2,PS.KOL3,PS.KOL4,PS.KOL5,PS.KOL6,PS.KOL7,PS.KOL8,PS.KOL9,PS.KOL10,  V.V1,V.V2,V.V3,V.V4,V.V5,V.V6,V.V7,V.V8,V.V9,V.V10,N.VELICINA,V.NAZIV VEL_NAZ, " : "";
		if (aName.equalsIgnoreCase("Otpremnica za veličine"))
			order = " order by N.VELICINA,PS.RBR";
		else if (aName.equalsIgnoreCase("Poreska faktura-serija") && (Opcije.verzija.equalsIgnoreCase("B")))
			order = aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaSerijaDvaLogaICM") ? " ORDER BY (COALESCE(C.LOKACIJA, '') = ''), C.LOKACIJA, N.NAZIV" : (Dodatak.avanti() ? " order by PS.RBR, N.NAZIV" : " order by N.NAZIV, PS.RBR");
		else if (Dodatak.city() && aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaCitymobil"))
			order =  " order by PS.NOMENID, PS.RBR";
		else
			order = " order by PS.RBR";
		
		// Sort rules run in sequence and later ones win. TRIGEMA export and delivery reports in S
		// or C sort by tariff number, piramida by article code, and the two pass ENG captions by
		// factory number or NO.OPIS2.
		if (opcija_trigma && (Opcije.verzija.equalsIgnoreCase("S") || Opcije.verzija.equalsIgnoreCase("C")) && (aReport.equalsIgnoreCase("IzvRacuniRacunIzvozLogoTrigemaSRB") || aReport.equalsIgnoreCase("IzvRacuniRacunIzvozLogoTrigemaENG") || aReport.equalsIgnoreCase("IzvRacuniOtpremnicaLogoTrigemaSrbSRB") || aReport.equalsIgnoreCase("IzvRacuniOtpremnicaLogoTrigemaSrbENG")))
			order = " order by N.TARIFNIBROJ asc,PS.RBR";
		if (Dodatak.piramida())
			order = " order by N.SIFRA,PS.RBR";
		
		// sorting of the ENG export invoices
		if (Dodatak.pass())
		{
			if (aName.equalsIgnoreCase("Račun - Izvoz ENG - šifra")) 
				order = " order by N.FAB_BROJ";
			if (aName.equalsIgnoreCase("Račun - Izvoz ENG - tarifni b.")) 
				order = " order by NO.OPIS2";
		}

		// Prices divide by odnos. For most reports MALCEN is IZNMALD/KOL/odnos to 3 decimals, so
		// 100/4/2 = 12.500. For M or Q warehouses IZPDV is removed first: IZNMALD 117, IZPDV 17,
		// KOL 2, odnos 1 give 50.000. Retail reports divide PS.MALCEN to 2 decimals, and the SEP
		// production reports use PS.USL_CENA.
		if(aReport.equalsIgnoreCase("IzvProizvodnjaSep") || aReport.equalsIgnoreCase("IzvRacuniRacunInostranstvo") || aReport.equalsIgnoreCase("IzvOtpremnicaSepInostranstvo")) {
			sqlMalcen = "(ROUND(PS.USL_CENA/ "+odnos+",6))";
			sqlIznmald = "(ROUND( PS.KOL*PS.USL_CENA/ "+odnos+",2))";
		} else if (aReport.equalsIgnoreCase("IzvRacunIzvozSep")){ 
			sqlMalcen = sklaVrstaM ? "(ROUND(((PS.IZNMALD- PS.IZPDV)/ PS.KOL)/"+odnos+",6))" : "(ROUND(( PS.IZNMALD/ PS.KOL/"+odnos+"),6))";
			sqlIznmald = sklaVrstaM ? "(ROUND(( PS.IZNMALD- PS.IZPDV)/"+odnos+",2))":"(ROUND( PS.IZNMALD/"+odnos+",2))";
		} else {
			if (aReport.equalsIgnoreCase("IzvRacuniRacunMaloprodaja") || aReport.equals("IzvRacuniRacunMaloprodajaAvans") || (sklaVrstaM && aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaKalk")) || aReport.equals("IzvRacuniRacunMaloprodajaLogoTrend"))  {
				sqlMalcen = "(ROUND(PS.MALCEN/ "+odnos+",2))";
				sqlIznmald = "(ROUND(PS.IZNMALD/ "+odnos+",2))";
			} else {
				sqlMalcen = sklaVrstaM ? "(ROUND(((PS.IZNMALD- PS.IZPDV)/ PS.KOL)/"+odnos+",3))" : "(ROUND(( PS.IZNMALD/ PS.KOL/"+odnos+"),3))";
				sqlIznmald = sklaVrstaM ? "(ROUND(( PS.IZNMALD- PS.IZPDV)/"+odnos+",2))":"(ROUND( PS.IZNMALD/"+odnos+",2))";
			}
		}

		// Dodatak.eta_energy() overrides the chosen formulas, keeping the same shape but with 5
		// decimals for the unit price.
		if(Dodatak.eta_energy())
		{
			sqlMalcen = sklaVrstaM ? "(ROUND(((PS.IZNMALD- PS.IZPDV)/ PS.KOL)/"+odnos+",5))" : "(ROUND(( PS.IZNMALD/ PS.KOL/"+odnos+"),5))";
			sqlIznmald = sklaVrstaM ? "(ROUND(( PS.IZNMALD- PS.IZPDV)/"+odnos+",2))":"(ROUND( PS.IZNMALD/"+odnos+",2))";
		}
		
		// For vs_comerc the extra IZNMALD1 and MALCEN1 columns default to zero expressions. The VS
		// and VS1 exports then replace them with converted or undivided amounts.
		if(Dodatak.vs_comerc()) {
			sqlMalcen1 = "(PS.KOL-PS.KOL) ";
			sqlIznmald1 = "(PS.KOL-PS.KOL) ";
		
		}
		
		if(Dodatak.vs_comerc() && aReport.equalsIgnoreCase("IzvRacuniRacunIzvozVS")) {
			sqlMalcen = "(ROUND(PS.EURCENA * "+odnos+",2))";
			sqlIznmald = "(ROUND((PS.IZNMALD) * "+odnos+",2))";
			sqlIznmald1 = "(ROUND((PS.EURCENA*PS.KOL) * "+odnos+",2))";
			
			sqlMalcen = "(ROUND(( PS.IZNMALD/ PS.KOL/"+odnos+"),3))";
			
		}
		
		if(Dodatak.vs_comerc() && aReport.equalsIgnoreCase("IzvRacuniRacunIzvozVS1"))
		{
			sqlMalcen = "(ROUND(( PS.IZNMALD/ PS.KOL/"+odnos+"),3))"; 
			sqlIznmald = "(ROUND( PS.IZNMALD/"+odnos+",2))";
			sqlMalcen1 = sklaVrstaM ? "(ROUND(((PS.IZNMALD- PS.IZPDV)/ PS.KOL)/1,3))" : "(ROUND(( PS.IZNMALD/ PS.KOL/1),3))";
			sqlIznmald1 = sklaVrstaM ? "(ROUND(( PS.IZNMALD- PS.IZPDV)/1,2))":"(ROUND( PS.IZNMALD/1,2))";
		}
		
		
		// The Euro export prices from the article's N.CENAM instead of the item, with the discount
		// taken as RABVEL percent of KOL times CENAM. Every other case divides the item discount
		// by odnos.
		if (aName.equalsIgnoreCase("Faktura-račun izvoz Euro"))
        {
    		sqlMalcen = "(ROUND(N.CENAM, 3))";
    		sqlIznmald = "(ROUND(PS.KOL * N.CENAM, 2))";
    		sqlIznrabat = "(ROUND(((PS.KOL * N.CENAM) * PS.RABVEL) / 100, 2))";
        } else {
        	sqlIznrabat = "(ROUND( PS.IZNOSRAB/"+odnos+",2))";
        }
		
		// Foreign-currency captions use the item's VALUTA_PRODCENA and VALUTA_PRODIZNOS without
		// odnos. For piramida, a discounted unit price is the currency amount minus discount,
		// divided by quantity: KOL 10, price 5, RABVEL 10 and amount 50 give a discount of 5.00
		// and a price of 4.5000.
		if (!Opcije.verzija.equalsIgnoreCase("C") &&
				(aName.equalsIgnoreCase("Račun devize") ||
						 aName.equalsIgnoreCase("Faktura-račun izvoz SRB sa rabatom") ||
						 aName.equalsIgnoreCase("Faktura-račun izvoz SRB") ||
						 aName.equalsIgnoreCase("Faktura-račun izvoz ENG")))
        {
			if (Dodatak.piramida()) 
				sqlMalcen =  "IF(PS.IZNOSRAB<>0, (ROUND((PS.VALUTA_PRODIZNOS-((ROUND(((PS.KOL * PS.VALUTA_PRODCENA) * PS.RABVEL) / 100, 2))))/PS.KOL , 4)), (ROUND(PS.VALUTA_PRODCENA , 4)))";
			else 
				sqlMalcen = "(ROUND(PS.VALUTA_PRODCENA , 3))";
					
			sqlIznmald = "(ROUND(PS.VALUTA_PRODIZNOS , 2))";
			sqlIznrabat = "(ROUND(((PS.KOL * PS.VALUTA_PRODCENA) * PS.RABVEL) / 100, 2))";
        } 
		
		// group name of the article
		String sql_avanti_select = "";
		String sql_avanti_left = "";
		if (Dodatak.avanti()) {
			sql_avanti_left = " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID ";
			sql_avanti_select = ", COALESCE(G.NAZIV, '') AS GRUPA_NAZIV";
		}
		
		// supplier's name of the article
		String sql_piramida_left = "";
		String sql_piramida_select = "";
		if (Dodatak.piramida()) {
			sql_piramida_left = " LEFT OUTER JOIN komt_cena AS KC ON KC.KOMTID=P.KOMTID AND KC.NOMENID=PS.NOMENID ";
			sql_piramida_select = ", COALESCE(KC.NAZIV, '') AS NAZIV_ARTIKLA_DOBAVLJACA "; 
		}
		
		// OBVEZNIK text comes from the partner's PDV flag D. For Dodatak.kamenolomi(), partners
		// with ENTITET INO get a blank instead.
		String obveznik = "((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,";
		if(Dodatak.kamenolomi())
		{
			obveznik = "(IF(K.ENTITET='INO', ' ',(IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a')))) OBVEZNIK,";
		}
		String sqlMarza = "";
		// Margin columns for the calculation and write-off reports. IZNRAZD is sale minus
		// discount, minus VAT when the warehouse type is M, minus cost, all divided by odnos.
		// IZNMALD 120, IZNOSRAB 10 and IZND 80 on a non-M warehouse give 30.00.
		if(aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaKalk") || aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaKalkPreostMarza") || aReport.equalsIgnoreCase("IzvRacuniOtpis") || aReport.equalsIgnoreCase("IzvRacuniOtpisSerija") )
		{
			sqlMarza = "ROUND((PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)/"+odnos+",2)IZNRAZD," +
                    "(ROUND(( PS.IZND/ PS.KOL/"+odnos+"),3)) NABCEN," +
                    "(ROUND(( PS.IZND/"+odnos+"),3)) IZND,";
			// aReport is reassigned here, so the PREDRAC remaps and the dispatch below see the
			// retail calculation name.
			if(sklaVrstaM && aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaKalk"))
			{
				aReport = "IzvRacuniRacunMaloprodajaKalk";
			}
		}
		String rok = "";
		// Series setups add shelf life and control number. The kontrola_serije join for KS is
		// added at the end of the FROM clause under the same Opcije.serija test.
		if(Opcije.serija) {
			rok = "PS.ROK_TRAJANJA,KS.KONTROLNIBROJ AS KONTROLNI_BROJ,";
		}


		String opc_lala_i_laco = opcijaLalaILaco ? ", TRIM(N.SERIJA1) AS SERIJA1, TRIM(N.SERIJA2) AS SERIJA2, COALESCE(C.LOKACIJA, '') AS LOKACIJA, COALESCE(PO.ADRESA, '') AS POS_ADRESA, COALESCE(PO.IDENTBROJ, '') AS POS_JIB, P.KOMTID, 1 AS INDIKATOR " : "";
		// The TRIGEMA packing list and the ICM series report add LOKACIJA and a BARKOD made of the
		// last two year digits and DOK left-padded to five digits, so DOK 123 gives those two
		// digits followed by 00123. Both rely on the cenovnik alias C joined for them below.
		String lokacija = (aReport.equalsIgnoreCase("IzvPakingLista") && opcija_trigma) ||  aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaSerijaDvaLogaICM" )?
				", C.LOKACIJA AS LOKACIJA, cast((CONCAT(RIGHT(YEAR(P.DPO),2),LEFT('00000',5-LENGTH(P.DOK)), P.DOK)) as char) as BARKOD " : "";
		
		
		// Outside version B and PREDRAC, MEDIKOFARM reads the payment days and percentages from
		// the item's rabat rule. Otherwise the same six column names are filled with S.SIFRA and
		// zero expressions, so the result keeps those columns in both cases.
		String kasa_skonto = opcija_medikofarm && !Opcije.verzija.equalsIgnoreCase("B") && !TABELA.trim().equalsIgnoreCase("PREDRAC") ? ",R.DAN1,R.DAN2,R.DAN3,R.PROCENAT1,R.PROCENAT2,R.PROCENAT3 " : " ,(S.SIFRA)DAN1,(S.SIFRA)DAN2,(S.SIFRA)DAN3,(PS.KOL-PS.KOL)PROCENAT1,(PS.KOL-PS.KOL)PROCENAT2,(PS.KOL-PS.KOL)PROCENAT3";
		String leftKasaSkonto = opcija_medikofarm && !Opcije.verzija.equalsIgnoreCase("B") && !TABELA.trim().equalsIgnoreCase("PREDRAC") ? " LEFT OUTER JOIN rabat AS R ON PS.RABATID=R.ID" : "";
		// piramida adds advance, excise and discount amounts, the unit's putnik and the cenovnik
		// location. Its cenovnik join carries a GODINA placeholder, which is why params received
		// godina before prometid.
		String piramida1 = Dodatak.piramida() ? " PS.AV_RABAT,PS.IZNOSAVR,PS.IZNOSAKC,PS.IZNOSRED,PO.PUTNIK AS PUTNIK_POSLOVNA, N.METRO_SIFRA,C.LOKACIJA AS LOKACIJA, " : "";
		String piramidaLeft = Dodatak.piramida() ? " LEFT OUTER JOIN cenovnik AS C ON N.ID = C.NOMENID AND S.ID = C.SKLAID AND C.GODINA=?" : "";
		
		String carinska_tarifa = opcija_medikofarm ? ",N.CARINSKA_TARIFA,ROUND(N.TEZINA*PS.KOL,2)TEZINA,B.NAZIV BREND, N.CENAM" : "";
		String pass ="";
		String pass_left = "";
		// The pass add-on adds customs, variant, weight, description, user and currency columns.
		// Its joins add varijante, plus the composition tables for the three Lohn captions.
		if (Dodatak.pass())
		{
			pass = " ,P.JCIBROJ,S.VRSTA_SKLADISTA,IFNULL((V.OPIS), N.KATBROJ) VARIJANTE_KATBROJ,IFNULL( IF(V.KOMPAK<>0, V.KOMPAK, N.KOMPAK ), N.KOMPAK) VARIJANTE_KOMPAK,ROUND(N.TEZINA * (PS.KOL),2)TEZINA,NO.OPIS1,NO.OPIS2, NO.OPIS3,K.OPIS2 AS KOMT_OPIS,KOR.IME, N.FAB_BROJ,P.ODNOS,P.VALUTA_NAZIV,PS.VALUTA_PRODCENA, PS.VALUTA_PRODIZNOS "+
			(aName.equalsIgnoreCase("Račun - Kat.") ? ",N.KATBROJ " : "");
			
			pass_left = ((aName.equalsIgnoreCase("Račun - Lohn poslovi") || 
					aName.equalsIgnoreCase("Račun - Lohn poslovi usluga") || 
					aName.equalsIgnoreCase("Račun - Lohn poslovi materijal") ) ? "  LEFT OUTER JOIN sastav AS SA ON SA.PROIZVODID=PS.NOMENID  LEFT OUTER JOIN nomen AS NS ON SA.NOMENID=NS.ID LEFT OUTER JOIN nomenopis AS NO1 ON NS.ID = NO1.NOMENID LEFT OUTER JOIN lager AS L ON SA.NOMENID = L.NOMENID AND P.GODINA=L.GODINA " : "") +
				"  LEFT OUTER JOIN varijante V ON PS.VARIJANTAID=V.ID  ";
		}
		// The Lohn captions add the component name, its OPIS1, and the latest UL currency price of
		// that component whose header OPIS equals the item's series.
		if ((Dodatak.pass() && aName.equalsIgnoreCase("Račun - Lohn poslovi") || 
				aName.equalsIgnoreCase("Račun - Lohn poslovi usluga") || 
				aName.equalsIgnoreCase("Račun - Lohn poslovi materijal")))
		{
			pass += ",NS.NAZIV AS NOMEN_SASTAV,NO1.OPIS1 AS OPIS_SASTAV," +
							"(select valuta_prodcena from promets PPS " +
							"left outer join promet PP on PPS.PROMETID=PP.ID " +
							"where PP.VRPROM='UL' and PPS.NOMENID=SA.NOMENID " +
							"AND PP.OPIS=PS.SERIJA ORDER BY PP.DPO DESC LIMIT 1)AS CIJENA_SASTAV ";
		}
		// For pass captions other than the three listed, the discount is divided by the document's
		// own P.ODNOS instead of the typed ratio.
		if (Dodatak.pass() && (!aName.equalsIgnoreCase("Poreska faktura- usluge") && !aName.equalsIgnoreCase("Račun - Domaća") && !aName.equalsIgnoreCase("Račun - Kat.")))
		{
			sqlIznrabat = "(ROUND(PS.IZNOSRAB / P.ODNOS,2))";
		}
		
		// Main item query: one row per item of the header with P.ID = ?, with article, partner or
		// business unit, place, vehicle, user, producer (PR) and importer (UV) columns. With
		// Poslovna selected the ISTOVAR columns are empty strings, since the k_ fragments already
		// take the addressee from PO. Fragments that add a placeholder must keep their position
		// matched in params.
		String sql="SELECT S.SIFRA SIFRAS, P.VRPROM,S.SIFRA PRS,P.DOK, "+ (Dodatak.falcon() ? "P.RACUN1" : "''") +" AS RACUN1, PS.RBR,"+
				(radioPoslovna.isSelected() ? "('')" : "(PO.NAZIV)") + " ISTOVARNAZIV, " + 
				(opcija_icm ? " N.OPISN, IF(N.OPISN = 3,1, 0) AS OZNAKA_P, IF(N.OPISN = 2,1,0) AS OZNAKA_N, " : "") +
				(radioPoslovna.isSelected() ? "('')" : "(ME1.NAZIV)") + " ISTMESTO, "+
				(radioPoslovna.isSelected() ? "('')" : "(PO.ADRESA)") + " ISTADRESA,"+
				(radioPoslovna.isSelected() ? "('')" : "(PO.IDENTBROJ)") + " IDENTBROJPOSLOVNA,"+
				"N.SIFRA SIFRAN,N.KATBROJ,N.FAB_BROJ,N.OZNAKCIZA,N.TAKSA,"+
				(Opcije.verzija.equalsIgnoreCase("S") ? "N.TAKSA2,":"")+
				(opcija_trigma || Dodatak.piramida() ? "N.POM,N.TARIFNIBROJ, ROUND(N.TEZINA*N.KOMPAK,2) AS TEZINA_PAK, N.TEZINA AS NOMEN_TEZINA, " +
				"ROUND(N.NETO*PS.KOL,2) AS NETO, ROUND(PS.KOL*N.TEZINA,2)BRUTO, if(N.KOMPAK<>0, ROUND(PS.KOL / N.KOMPAK, 0), 0) AS BROJPAKOVANJA, DRKOM.NAZIV AS DRZAVA_KOMT,":"")+
				"K.SIFRA SIFRAK,P.DPO, PS.KOL, "+
				"ROUND(PS.KOL*N.TEZINA,2)TEZINA,"+sqlMalcen+" MALCEN," + sqlMalcen + " CENA," + sqlIznmald + " VRED,(N.NAZIV)NAZIV,(PS.IZPDV)IZNOSPOR,(" + sqlIznmald + "+PS.IZPDV)VREDPOR," + 
                (Dodatak.vs_comerc() ? sqlIznmald1+" IZNMALD1," : "")+(Dodatak.vs_comerc() ? sqlMalcen1+" MALCEN1," : "")+
                sqlIznmald+"IZNMALD,PS.VELCEN, PS.IZNVELD, PS.SERIJA,  P.VALUTA, P.AVANS, PS.RABVEL,"+
				(Dodatak.pass() ? "PS.RADNI_NALOG," : " ")+
				" PS.UKALKMARZA,"
				+jovanovic
				+vskomerc
				+ sqlIznrabat +" IZNOSRAB, PS.RAZCEN,"+sqlMarza+" POR.SIFRA  SIFPOR, PS.REDRABAT, PS.SIFKOR,KOR.IME,KOR.RODITELJ,KOR.JMB, P.DPOR,"
				+ piramida1 +" (ROUND( PS.IZPDV/"+odnos+",4)) IZPDV, PS.PDV,NO.OPIS1,NO.OPIS2,NO.OPIS3,NO.OPIS4,NO.OPIS5,NO.OPIS6,NO.OPIS7,NO.OPIS8,NO.OPIS9,NO.OPIS10,CONCAT_WS(' ',NO.OPIS1,NO.OPIS2,NO.OPIS3, NO.OPIS4,NO.OPIS5,NO.OPIS6,NO.OPIS7,NO.OPIS8,NO.OPIS9,NO.OPIS10)NOMENOP,ME.POSTANSKIBROJ,"+selectArtikal+" ARTIKAL,N.FAB_BROJ,N.JM,"+barkodKataloski+" BAR_KOD,"+
				k_naziv+"NAZIV_KOMT,"+k_adresa+","+k_tel+","+k_identbroj+","+k_zirorac+",K.PDVBROJ,K.MATICNI,"+
				obveznik
				+mesto_naziv+" MESTO, P.OPIS, "
				+ sqlVelicine
				+ rok 
				+"P.RACUN,N.KOMPAK,N.ZAPREMINA, PS.AKCIZA,PO.NAZIV ISTOVAR, PO.ADRESA AS ADRESAJEDINICE, MEP.NAZIV AS MESTOJEDINICE,ME.POSTANSKIBROJ AS PTTPOSJEDINICE, "
                +k_putnik
                + ((Dodatak.hermes() && TABELA.trim().equalsIgnoreCase("PROMET")) ? " P.DATUMRACUNA, P.DATUMSTAMPE," : "")
                + " PU.NAZIV AS NAZIV_PUTNIKA, PO.TEL, PS.AKC_RABAT,PO.NAZIV NAZIV_POS,VO.NAZIV VOZILO,VO.SIFRA AS VOZAC, VO.BROJ REGBROJ,P.RACUN, P.KNJIZENO, "

                + "COALESCE(PR.SIFRA, 0) AS PR_SIFRA, COALESCE(PR.NAZIV, '') AS PR_NAZIV, COALESCE(PR.ADRESA, '') AS PR_ADRESA, "
                +"COALESCE(MEPR.NAZIV , '') AS PR_MESTO_NAZIV, COALESCE(PR.TEL , '') AS PR_TELEFON, COALESCE(PR.EMAIL , '') AS PR_SITE,  COALESCE(DRPR.NAZIV , '') AS PR_DRZAVA,"
                +" COALESCE(UV.NAZIV , '') AS UV_NAZIV, COALESCE(UV.ADRESA , '') AS UV_ADRESA, COALESCE(UV.TEL, '') AS UV_TEL, COALESCE(UV.EMAIL, '') AS UV_EMAIL, COALESCE(UV.OPIS5, '') AS UV_SITE, COALESCE(MEUV.NAZIV, '')  AS UV_MESTO "
		
				+ sql_avanti_select
				+ sql_piramida_select
				+ opcFiskRacun
				+ lokacija
				+ kasa_skonto
				+ carinska_tarifa
				+ opc_lala_i_laco
				+ pass
		
				+" FROM "+TABELA+" as P"+
				" LEFT OUTER JOIN "+TABELAS+" AS  PS ON " + (!TABELA.contains("predrac") ? "PS.PROMETID = " : "PS.PREDRACID = ") + " P.ID"+
				" LEFT OUTER JOIN nomen AS N ON N.ID= PS.NOMENID"+
				" LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID" +
				" LEFT OUTER JOIN komt AS UV ON N.UVOZNIKID = UV.ID" +
				(aName.equalsIgnoreCase("Otpremnica za veličine") ? " LEFT OUTER JOIN velicina AS V ON N.VELICINA=V.SIFRA " : "") +
				leftPsopis +
				(aName.equalsIgnoreCase("Račun veleprodaja-avans") ?" LEFT OUTER JOIN  predrac  AS  PR ON PR.RACUN =  P.DOK " : "") +
				(aName.equalsIgnoreCase("Račun veleprodaja-avans") ?" LEFT OUTER JOIN  predracs  AS  PRS ON PRS.PREDRACID =  PR.ID " : "") +
				leftKasaSkonto +
				sql_avanti_left +
				sql_piramida_left +
				pass_left + 
				" LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID"+
				" LEFT OUTER JOIN komt AS K ON K.ID= P.KOMTID"+
				" LEFT OUTER JOIN poslovna AS PO ON PO.ID= P.POSLOVNAID"+
				" LEFT OUTER JOIN putnik AS PU ON " + (radioKomitent.isSelected() ? "K.PUTNIK" : "PO.PUTNIK") + " = PU.SIFRA" +
				" LEFT OUTER JOIN porez AS POR ON POR.ID= PS.POREZID"+
				" LEFT OUTER JOIN brend AS B on N.BREND=B.SIFRA "+
				" LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA" +
				" LEFT OUTER JOIN mesto AS MEP ON PO.MESTO=MEP.SIFRA "+
				" LEFT OUTER JOIN mesto AS MEPR ON PR.MESTO=MEPR.SIFRA "+
				" LEFT OUTER JOIN drzava AS DRPR ON DRPR.SIFRA = MEPR.DRZAVA "+
                " LEFT OUTER JOIN mesto AS MEKOM ON MEKOM.SIFRA=K.MESTO "+
                " LEFT OUTER JOIN drzava AS DRKOM ON DRKOM.SIFRA = MEKOM.DRZAVA "+
				" LEFT OUTER JOIN mesto AS MEUV ON UV.MESTO=MEUV.SIFRA "+
				" LEFT OUTER JOIN mesto AS ME ON "+ k_mesto+ " = ME.SIFRA "+
				" LEFT OUTER JOIN mesto AS ME1 on PO.MESTO = ME1.SIFRA "+
				" LEFT OUTER JOIN vozila AS VO on P.VOZILO = VO.SIFRA "+
				" LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"+
				(!opcijaLalaILaco && !aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaSerijaDvaLogaICM")? "" : 
					" LEFT OUTER JOIN cenovnik AS C ON N.ID = C.NOMENID AND S.ID = C.SKLAID") + 
				(aName.equalsIgnoreCase("Paking lista") && opcija_trigma ? " LEFT OUTER JOIN cenovnik AS C ON N.ID = C.NOMENID AND S.ID = C.SKLAID AND C.GODINA=?" : "") 
				+ piramidaLeft
				+(Opcije.serija ? " LEFT OUTER JOIN kontrola_serije AS KS ON N.ID = KS.NOMENID AND PS.SERIJA = KS.SERIJA" : "")
				+" where P.ID = ? "+
				 order;
		
		// Recap reports replace the query with sums per producer and day count using the category
		// discount percentage. IZNMALD 200 with PROCENAT 5 gives UMANJENJE 10.00 and SALDO 190.00;
		// with a tax rate of 17 SALDO_SAPDV is 222.30. The Total variant groups only by BROJDANA.
		if(aReport.equals("izvRacunRekapitulacija") || aReport.equals("izvRacunRekapitulacijaTotal"))
		{
			sql = "SELECT K.SIFRA, K.NAZIV,KRP.BROJDANA, ROUND(SUM(PS.IZNMALD), 2)IZNMALD, KRP.PROCENAT, " +
					"ROUND(SUM(((PS.IZNMALD * KRP.PROCENAT) / 100)), 2) AS UMANJENJE, ROUND(SUM((PS.IZNMALD - ((PS.IZNMALD * KRP.PROCENAT) / 100))), 2) AS SALDO, " +
					"ROUND(SUM(((PS.IZNMALD - ((PS.IZNMALD * KRP.PROCENAT) / 100)) + (((PS.IZNMALD - ((PS.IZNMALD * KRP.PROCENAT) / 100)) * PO.PROCENAT) / 100))), 2) AS SALDO_SAPDV, " +
					"P.DPO " +
					"FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID LEFT OUTER JOIN porez AS PO ON PS.POREZID = PO.ID " +
					"LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID LEFT OUTER JOIN komt AS K ON N.SIFRAPRID = K.ID LEFT OUTER JOIN komt AS KT ON P.KOMTID = KT.ID " +
					"INNER JOIN kat_rabat_proizvodjac AS KRP ON KT.KATEGORIJA = KRP.KATEGORIJA AND K.ID = KRP.KOMTID AND KRP.DATUMOD<=P.DPO AND (KRP.DATUMDO >= P.DPO OR KRP.DATUMDO='0001-01-01' ) " +
					"WHERE P.ID = ? "+(aReport.equals("izvRacunRekapitulacija") ? "GROUP BY KRP.BROJDANA, K.SIFRA " : "GROUP BY KRP.BROJDANA ")+"ORDER BY KRP.BROJDANA, K.SIFRA";
			
			// The invoice totals reuse params. The total with tax comes from one row, so pdv is
			// the rate of one of the document's items.
			String sql_saldo_fakt = "SELECT SUM(IZNMALD) AS SALDO FROM promets WHERE PROMETID = ?";
			CursorTableModel rs_saldo = DataCollector.vratiKursorZa(sql_saldo_fakt, params);
			paramsMap.put("iznos_fakture", !rs_saldo.isEmpty() ? rs_saldo.getDoubleAtCol("SALDO") : 0);
			
			sql_saldo_fakt = "SELECT SUM(PS.IZNMALD + ((PS.IZNMALD * PO.PROCENAT) / 100)) AS SALDO_SAPDV, PO.PROCENAT PDV FROM promets AS PS " +
					"LEFT OUTER JOIN porez AS PO ON PS.POREZID = PO.ID WHERE PROMETID = ? LIMIT 1";
			rs_saldo = DataCollector.vratiKursorZa(sql_saldo_fakt, params);
			paramsMap.put("iznos_fakture_sapdv", !rs_saldo.isEmpty() ? rs_saldo.getDoubleAtCol("SALDO_SAPDV") : 0);
			paramsMap.put("pdv", !rs_saldo.isEmpty() ? rs_saldo.getDoubleAtCol("PDV") : 0);
		}
		
		// Advance reports replace the query with a UNION. The first part lists the invoice items
		// with zero pro-forma columns. The second lists items of SA pro formas whose BR_NAL is
		// this document, with invoice amounts zeroed and pro-forma amounts negated. It shows the
		// current DOK and, for version S, VRPROM AV.
		if (aReport.equals("IzvRacuniAvansIzlaz") || aReport.equals("IzvRacuniAvansIzlazFalcon") || aReport.equals("IzvRacuniRacunMaloprodajaAvans") || aReport.equals("IzvRacuniPoreskaFakturaAvansHermes") || aReport.equals("IzvRacuniAvansPiramida"))
        {
			sql="SELECT S.SIFRA SIFRAS, P.VRPROM,S.SIFRA PRS,P.DOK, PS.RBR,"+
    				(radioPoslovna.isSelected() ? "('')" : "(PO.NAZIV)") + " ISTOVARNAZIV, " +
					(radioPoslovna.isSelected() ? "('')" : "(ME1.NAZIV)") + " ISTMESTO, "+
					(radioPoslovna.isSelected() ? "('')" : "(PO.ADRESA)") + " ISTADRESA,"+
    				"N.SIFRA SIFRAN,N.KATBROJ,N.FAB_BROJ,N.OZNAKCIZA,K.SIFRA SIFRAK,P.DPO, PS.KOL, ROUND(PS.KOL*N.TEZINA,2)TEZINA,"+ 
    				sqlMalcen+" MALCEN,"+ 
    				sqlIznmald+"IZNMALD, PS.VELCEN, PS.IZNVELD, PS.SERIJA,  P.VALUTA, P.AVANS, PS.RABVEL, PS.UKALKMARZA,"+ 
    				sqlIznrabat+" IZNOSRAB,"+ 
    				" POR.SIFRA  SIFPOR, PS.REDRABAT, PS.SIFKOR,KOR.IME,KOR.RODITELJ,KOR.JMB, P.DPOR,"+
    				" (ROUND( PS.IZPDV/"+odnos+",4)) IZPDV, PS.PDV,NO.OPIS1,NO.OPIS2, PU.NAZIV AS NAZIV_PUTNIKA, PO.ADRESA AS ADRESAJEDINICE, ME1.NAZIV AS MESTOJEDINICE,"+selectArtikal+" ARTIKAL,N.FAB_BROJ,N.JM,"+barkodKataloski+" BAR_KOD,"+
    				k_naziv+"NAZIV_KOMT,"+k_adresa+","+k_tel+","+k_identbroj+","+k_zirorac+",K.PDVBROJ,K.MATICNI,"+
    				"((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,"
    				+mesto_naziv+" MESTO, P.OPIS, "
    				+rok
    				+piramida1
    				+"(SELECT CONCAT(CAST(OPIS AS SIGNED INTEGER), '/', YEAR(VALUTA)) FROM predrac WHERE VRPROM = 'SA' AND BR_NAL = P.ID LIMIT 1) AS RACUN,ME.POSTANSKIBROJ AS PTTPOSJEDINICE,"+
    				"N.KOMPAK,N.ZAPREMINA, PS.AKCIZA,PO.NAZIV ISTOVAR,"+
    				k_putnik+"PS.AKC_RABAT,PO.NAZIV NAZIV_POS,VO.SIFRA AS VOZAC,VO.NAZIV VOZILO, VO.BROJ REGBROJ"+opcFiskRacun+",ME.POSTANSKIBROJ,"+(Dodatak.falcon() ? "P.RACUN1" : "''")+" AS RACUN1,"+
    				"0 IZPDV_PREDRACUN,0 IZNOSRAB_PREDRACUN,0 IZNMALD_PREDRACUN,0 MALCEN_PREDRACUN,"+
    				"(SELECT VALUTA FROM predrac WHERE VRPROM = 'SA' AND BR_NAL = P.ID LIMIT 1) AS DPO_PREDRACUN"+
    				" FROM promet as P"+
    				" LEFT OUTER JOIN promets AS  PS ON PS.PROMETID =  P.ID"+
    				" LEFT OUTER JOIN nomen AS N ON N.ID= PS.NOMENID"+
    				leftPsopis+
    				" LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID"+
    				" LEFT OUTER JOIN komt AS K ON K.ID= P.KOMTID"+
    				" LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA"+
    				" LEFT OUTER JOIN poslovna AS PO ON PO.ID= P.POSLOVNAID"+
    				" LEFT OUTER JOIN putnik AS PU ON " + (radioKomitent.isSelected() ? "K.PUTNIK" : "PO.PUTNIK") + " = PU.SIFRA" +
    				" LEFT OUTER JOIN porez AS POR ON POR.ID= PS.POREZID"+
    				" LEFT OUTER JOIN mesto AS ME on "+ k_mesto+ " = ME.SIFRA "+
    				" LEFT OUTER JOIN mesto AS ME1 on PO.MESTO = ME1.SIFRA "+
    				" LEFT OUTER JOIN vozila AS VO on P.VOZILO = VO.SIFRA "+
   				    " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"+
    				piramidaLeft+
    				" where P.ID = ? "+
    				" UNION "+
    				"SELECT S.SIFRA SIFRAS, "+
    				(Opcije.verzija.equalsIgnoreCase("S") ? "'AV' VRPROM," : "P.VRPROM, ")+
    				" "+
					"S.SIFRA PRS,CAST(0+"+dok+" AS SIGNED INTEGER) DOK,PS.RBR,"+
					(radioPoslovna.isSelected() ? "('')" : "(PO.NAZIV)") + " ISTOVARNAZIV, "+
					(radioPoslovna.isSelected() ? "('')" : "(ME1.NAZIV)") + " ISTMESTO, "+
					(radioPoslovna.isSelected() ? "('')" : "(PO.ADRESA)") + " ISTADRESA,"+
    				"N.SIFRA SIFRAN,N.KATBROJ,N.FAB_BROJ,N.OZNAKCIZA,K.SIFRA SIFRAK,P.DPO, PS.KOL, ROUND(PS.KOL*N.TEZINA,2)TEZINA,"+ 
    				sqlMalcen+" MALCEN,"+
    				"(IZPDV-IZPDV) IZNMALD, PS.VELCEN, PS.IZNVELD, PS.SERIJA,  P.VALUTA, P.AVANS, PS.RABVEL, PS.UKALKMARZA,"+ 
    				"  (IZPDV-IZPDV)IZNOSRAB,"+
    				" POR.SIFRA  SIFPOR, PS.REDRABAT, PS.SIFKOR,KOR.IME,KOR.RODITELJ,KOR.JMB, P.DPOR,"+
    				" (IZPDV-IZPDV)IZPDV, PS.PDV,NO.OPIS1,NO.OPIS2, PU.NAZIV AS NAZIV_PUTNIKA, PO.ADRESA AS ADRESAJEDINICE, ME1.NAZIV AS MESTOJEDINICE,"+selectArtikal+" ARTIKAL,N.FAB_BROJ,N.JM,"+barkodKataloski+" BAR_KOD,"+
    				k_naziv+"NAZIV_KOMT,"+k_adresa+","+k_tel+","+k_identbroj+","+k_zirorac+",K.PDVBROJ,K.MATICNI,"+
    				"((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,"
    				+mesto_naziv+" MESTO, P.OPIS, "
    				+rok
    				+piramida1
    				+ "CAST(CONCAT(CAST(P.OPIS AS SIGNED INTEGER),'/',YEAR(P.VALUTA)) AS CHAR) AS RACUN,ME.POSTANSKIBROJ AS PTTPOSJEDINICE,"+
    				"N.KOMPAK,N.ZAPREMINA, PS.AKCIZA,PO.NAZIV ISTOVAR,"+
    				k_putnik+"PS.AKC_RABAT,PO.NAZIV NAZIV_POS,VO.SIFRA AS VOZAC,VO.NAZIV VOZILO, VO.BROJ REGBROJ"+opcFiskRacun+",ME.POSTANSKIBROJ,"+(Dodatak.falcon() ? "P.RACUN1" : "''")+" AS RACUN1,"+
    				"(ROUND( -PS.IZPDV/"+odnos+",4)) IZPDV_PREDRACUN,(ROUND( -PS.IZNOSRAB/"+odnos+",2)) IZNOSRAB_PREDRACUN,(ROUND( -PS.IZNMALD/"+odnos+",2)) IZNMALD_PREDRACUN, (ROUND(( PS.IZNMALD/ PS.KOL/"+odnos+"),3)) MALCEN_PREDRACUN,"+
    				"P.VALUTA DPO_PREDRACUN "
    				+ " FROM predrac as P"+
    				" LEFT OUTER JOIN predracs AS  PS ON PS.PREDRACID = P.ID"+
    				" LEFT OUTER JOIN nomen AS N ON N.ID= PS.NOMENID"+
    				leftPsopis+
    				" LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID"+
    				" LEFT OUTER JOIN komt AS K ON K.ID= P.KOMTID"+
    				" LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA"+
    				" LEFT OUTER JOIN poslovna AS PO ON PO.ID= P.POSLOVNAID"+
    				" LEFT OUTER JOIN putnik AS PU ON " + (radioKomitent.isSelected() ? "K.PUTNIK" : "PO.PUTNIK") + " = PU.SIFRA" +
    				" LEFT OUTER JOIN porez AS POR ON POR.ID= PS.POREZID"+
    				" LEFT OUTER JOIN mesto AS ME on "+ k_mesto+ " = ME.SIFRA "+
    				" LEFT OUTER JOIN mesto AS ME1 on PO.MESTO = ME1.SIFRA "+
    				" LEFT OUTER JOIN vozila AS VO on P.VOZILO = VO.SIFRA "+
    				" LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"+
    				piramidaLeft+
    				" where P.SKLAID="+sklaid+" AND "+
    				" P.VRPROM='SA' AND P.BR_NAL =? ";
        }
		
		// adds a tiny offset to every IZPDV in the query
		sql = sql.replaceAll("PS.IZPDV", "(PS.IZPDV+  0.00000001)");
		
		//PROVJERA ZA STA JE IZABRAN RACUN
		if (TABELA.trim().equalsIgnoreCase("predrac") && aReport.equalsIgnoreCase("IzvRacuniPoreskaFaktura")) 
		{
			// PREDRAC documents print with the Predracun variant of the five tax invoice reports
			// listed here. The SQL is already built, so only the report name changes.
			aReport= "IzvRacuniPoreskaFakturaPredracun";
		}
		if(TABELA.trim().equalsIgnoreCase("predrac") && (aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaDekor"))) {
			aReport= "IzvRacuniPoreskaFakturaPredracunDekor";
		}
		if(TABELA.trim().equalsIgnoreCase("predrac") && (aReport.equalsIgnoreCase("IzvRacuniPoreskaFaktura_srb"))) {
			aReport= "IzvRacuniPoreskaFaktura_srbPredracun";
		}
		if (TABELA.trim().equalsIgnoreCase("predrac") && (aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaDvaLogaNova")))
        {
    		aReport= "IzvRacuniPoreskaFakturaDvaLogaNovaPredracun";
        }
		if(TABELA.trim().equalsIgnoreCase("predrac") && (aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaBarKod"))) {
			aReport= "IzvRacuniPoreskaFakturaBarKodPredracun";
		}
		
		// marks the document with RAZMENA = 'P' when it is still empty
		if(Dodatak.hermes() && TABELA.trim().equalsIgnoreCase("promet")){
			// For Dodatak.hermes() on promet, every print reads RAZMENA by prometid before the
			// report opens and writes P only when it is empty.
			ArrayList<Object> paramsIDpromet = new ArrayList<Object>();
			paramsIDpromet.add(prometid);
			String sqlRazmena = "SELECT RAZMENA FROM promet WHERE ID = ?";
			CursorTableModel rs_razmena = DataCollector.vratiKursorZa(sqlRazmena, paramsIDpromet);
			if(rs_razmena.getStringAtCol("RAZMENA").equalsIgnoreCase(""))
				DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE ID = ?", paramsIDpromet);
		}
		
		// upisSerija opens the series entry form with the TRIGEMA tax invoice for the version. The
		// form gets the SQL, params and parameters, plus the document ID for promet and 0 for
		// other tables.
		if (aReport.equalsIgnoreCase("upisSerija") && opcija_trigma)
        {
			if (Opcije.verzija.equalsIgnoreCase("S"))
            {
    			aReport = "IzvRacuniPoreskaFakturaTrigma_Srbija";
            }
			else
            {
    			aReport = "IzvRacuniPoreskaFakturaTrigma";
            }
            PrometIzlazIzmjenaSerijeTrigma form1 = new PrometIzlazIzmjenaSerijeTrigma(application, sklaid, godina, vrprom, dok, aReport, sql, params, paramsMap, TABELA.trim().equalsIgnoreCase("promet") ? prometid : 0);
            application.showFrame(form1);
			return;
        }
		else if (TABELA.trim().equalsIgnoreCase("promet") && (aName.equalsIgnoreCase("Poreska faktura-račun") && opcija_trigma))
		{
			// For the TRIGEMA tax invoice on promet, any item whose article OZNAKA is S with an
			// empty SERIJA opens series entry first. Otherwise the account choice form opens
			// directly.
			ArrayList<Object> params_serija = new ArrayList<Object>();
			params_serija.add(prometid);
			String sersql="SELECT *,(N.OZNAKA) AS OZNAKA FROM promets as PS  left outer join nomen as N on PS.NOMENID=N.ID WHERE PS.PROMETID=? AND N.OZNAKA='S' AND PS.SERIJA=''  order by PS.SERIJA";

			CursorTableModel ser = DataCollector.vratiKursorZa(sersql,params_serija);
			if(!ser.isEmpty())
			{
				PrometIzlazIzmjenaSerijeTrigma form1 = new PrometIzlazIzmjenaSerijeTrigma(application, sklaid, godina, vrprom, dok, aReport, sql, params, paramsMap, prometid);
				application.showFrame(form1);
			}
			else
			{
				// Same account-choice form as in the general case below: the caption is shortened
				// to its type prefix, and the document ID is positive for promet and negative
				// otherwise.
				IzvRacIzborZiroracuna form = new IzvRacIzborZiroracuna(application, aReport, aName.startsWith("Račun") ? "Račun" : aName.startsWith("Poreska faktura") ? "Poreska faktura" : aName.startsWith("Otpremnica") ? "Otpremnica" : aName.startsWith("Faktura") ? "Faktura" : aName.startsWith("Izdatnica materijala") ? "Izdatnica materijala" : aName.startsWith("Povrat kupca") ? "Povrat kupca" : aName.startsWith("Knjižno "+Nazivi.obavještenje(false) ) ? "Knjižno "+Nazivi.obavještenje(false) : aName, sql, params, paramsMap, TABELA.trim().equalsIgnoreCase("promet") ? prometid : -prometid);
				application.showFrame(form);
			}
		}
		
		else
        {
			if (aReport.equalsIgnoreCase("DeklaracijeUvoznik13x5Trend") || aReport.equalsIgnoreCase("DeklaracijeUvoznik10x4Trend"))
            {
                // izbor stays a single space when the choice dialog is cancelled, which prints one
                // label per row. Cancelling the print dialog stops without printing.
                String izbor = " ";
            	IzborDialog id = new IzborDialog(application.getMainFrame(), "Cijene - Jedan komad", "Cijene - Broj uzastopnog ponavljanja po količini");
            	if (id.execute())
                {
            		izbor = id.izabranaOpcija();
                }
    		    StampaDialog sd = new StampaDialog(application.getMainFrame(), "Deklaracije", getTitle());
    			if (!sd.execute()) return;
    			paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
                CursorTableModel deklaracije = DataCollector.vratiKursorZa(sql, params);
                // repeats each row as many times as its quantity
                if (izbor.equalsIgnoreCase("Cijene - Broj uzastopnog ponavljanja po količini"))
                {
                    // Walks rows from last to first, so inserted copies never shift rows still to
                    // be visited. A row with KOL 3 gets two copies after it. KOL 2.5 also gets
                    // two, because k runs 1 and 2 while below 2.5, and KOL 1 or less stays single.
                    for (int j=deklaracije.getRowCount()-1;j>-1;j--)
                    {
                        double k_kol = deklaracije.getDoubleAtCol(j,"KOL");
                        if (k_kol > 1)
                        {
                            Vector<Object> newRow = new Vector<Object>();
                            for (int l=0; l < deklaracije.getColumnCount(); l++)
                            {
                                newRow.addElement(deklaracije.getValueAt(j,l));
                            }
                            for (int k=1;k < k_kol; k++)
                            {
                                deklaracije.insertRow(j+1,newRow);
                            }
                        }
                    }
                }
                // The declaration report starts only when the query returned rows, using the
                // printer choice from the print dialog.
                if (!deklaracije.isEmpty()){
					new PokreniReport(aReport, deklaracije, paramsMap, application, sd.naStampac, sd.stampacOpciono);
				}
            }
			else if(aName.equalsIgnoreCase("Račun veleprodaje brzi prikaz")){
				// The quick preview runs the hermes logo report directly with the fixed title
				// Otpremnica/Račun and skips the account-choice form.
				CursorTableModel racun = DataCollector.vratiKursorZa(sql,params);
				paramsMap.put("izv_naslov", "Otpremnica/Račun");
				new PokreniReport("IzvRacuniPoreskaFaktura_srbLogoHermes", racun , paramsMap, application, false, true);
			}
			else if(aName.equalsIgnoreCase("Ugovor")){
				// the contract is handled below
			}
			else
            {
            	// The caption is shortened to the first matching prefix in the order tested:
            	// "Poreska faktura-račun Bar kod" becomes "Poreska faktura", and a caption with no
            	// listed prefix passes unchanged. The last argument is prometid for promet and its
            	// negative for other header tables.
            	IzvRacIzborZiroracuna form = new IzvRacIzborZiroracuna(application, aReport, aName.startsWith("Račun") ? "Račun" : aName.startsWith("Poreska faktura") ? "Poreska faktura" : aName.startsWith("Otpremnica") ? "Otpremnica" : aName.startsWith("Faktura") ? "Faktura" : aName.startsWith("Izdatnica materijala") ? "Izdatnica materijala" : aName.startsWith("Povrat kupca") ? "Povrat kupca" : aName.startsWith("Knjižno "+Nazivi.obavještenje(false) ) ? "Knjižno "+Nazivi.obavještenje(false) : aName, sql, params, paramsMap, TABELA.trim().equalsIgnoreCase("promet") ? prometid : -prometid);
        		application.showFrame(form);
            }
        }

		// The contract is built only for PREDRAC documents with movement AV. It reads totals and
		// parties, fills the template chosen by the DODATAKPOPREDUZECU description, stores the
		// text with the document number in realizovaniobrazacugovor, and opens RealizovaniObrazac.
		// In any other case the Ugovor button does nothing.
		if(aName.equalsIgnoreCase("Ugovor") && TABELA.trim().equalsIgnoreCase("predrac") && vrprom.equalsIgnoreCase("AV")) {
			ArrayList<Object> paramsPrometa = new ArrayList<Object>();
			paramsPrometa.add(prometid);
			String sqlPrometa = "SELECT S.SIFRA AS SIFRAS, S.NAZIV AS SKLADISTE, S.MJESTO AS MJESTOS, S.ADRESA AS ADRESAS, K.SIFRA AS SIFRAK, K.NAZIV AS KOMITENT, M.NAZIV AS KOMITENTM, K.ADRESA, "
					+ "K.TEL, K.IDENTBROJ, K.PDVBROJ, K.MATICNI, K.OPIS1, P.DOK, P.DPO AS DATUM, ROUND(SUM(PS.IZNMALD),2) AS IZNOS FROM predrac AS P "
					+ " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA WHERE P.ID=? GROUP BY P.ID";
			CursorTableModel promet = DataCollector.vratiKursorZa(sqlPrometa, paramsPrometa);

			// fills the contract template with the document data
			dodajUslov("SIFRA", Opcija.opis(Opcija.DODATAKPOPREDUZECU));
			CursorTableModel rs = readTab("obrazac");
			// A missing template gives empty texts. Only OPIS gets placeholder values, while OPIS1
			// and OPIS2 are stored as read.
			String opis = !rs.isEmpty() ? rs.getTextStringAtCol("OPIS") : "";
			String opis1 = !rs.isEmpty() ? rs.getTextStringAtCol("OPIS1") : "";
			String opis2 = !rs.isEmpty() ? rs.getTextStringAtCol("OPIS2") : "";

			opis = opis.replaceAll("§§Preduzece naziv§§", Procedure.naziv_preduzeca);
			opis = opis.replaceAll("§§Preduzece mjesto§§", Procedure.pred_mjesto);
			opis = opis.replaceAll("§§Preduzece adresa§§", Procedure.adresa_preduzeca);
			opis = opis.replaceAll("§§Preduzece JIB§§", Procedure.identbroj_preduzeca);
			opis = opis.replaceAll("§§Preduzece PDV§§", Procedure.pdv_broj_preduzeca);
			opis = opis.replaceAll("§§Preduzece MB§§", Procedure.maticni_preduzeca);
			opis = opis.replaceAll("§§Preduzece opis§§", Procedure.opis1_preduzeca);
			opis = opis.replaceAll("§§Ziro racun§§", Procedure.zirorackm_preduzeca);
			opis = opis.replaceAll("§§Broj ugovora§§", promet.getIntAtCol("DOK")+"");
			opis = opis.replaceAll("§§Datum dokumenta§§", Util.formatDate(promet.getDateAtCol("DATUM")));
			opis = opis.replaceAll("§§Skladiste§§", promet.getStringAtCol("SKLADISTE"));
			opis = opis.replaceAll("§§Skladiste mjesto§§", promet.getStringAtCol("MJESTOS"));
			opis = opis.replaceAll("§§Skladiste adresa§§", promet.getStringAtCol("ADRESAS"));
			opis = opis.replaceAll("§§Kupac ime i prezime§§", promet.getStringAtCol("KOMITENT"));
			opis = opis.replaceAll("§§Kupac adresa§§", promet.getStringAtCol("ADRESA"));
			opis = opis.replaceAll("§§Kupac br. LK§§", promet.getStringAtCol("IDENTBROJ"));
			opis = opis.replaceAll("§§Kupac JMB§§", promet.getStringAtCol("MATICNI"));
			opis = opis.replaceAll("§§Kupac PDV§§", promet.getStringAtCol("PDVBROJ"));
			opis = opis.replaceAll("§§Kupac telefon§§", promet.getStringAtCol("TEL"));
			opis = opis.replaceAll("§§Kupac mjesto§§", promet.getStringAtCol("KOMITENTM"));
			opis = opis.replaceAll("§§Kupac opis§§", promet.getStringAtCol("OPIS1"));
			opis = opis.replaceAll("§§Iznos§§", promet.getStringAtCol("IZNOS")+"");

			dodajUslov("PROMETID", prometid);
			dodajUpis("SIFRAUGOVORA", promet.getIntAtCol("DOK"));
			dodajUpis("OPIS", opis);
			dodajUpis("OPIS1", opis1);
			dodajUpis("OPIS2", opis2);
			insertTab("realizovaniobrazacugovor");
			
			RealizovaniObrazac form = new RealizovaniObrazac(application, prometid, promet.getIntAtCol("DOK"));
			application.showFrame(form);
		}
		
    }

    /**
     * Checks the fields in screen order and returns true once it reaches aControl, so leaving a
     * field validates only the fields before it, while any other control validates all. Leaving
     * txtSifras returns before saEkrana, so the key fields are refreshed only from the movement
     * type check onward.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        //#  ULAZNE PROVJERE

        if (poziv) {
            // One-time focus pass over the fields filled by the second constructor, which lets
            // their focus listeners run before the captions are checked. poziv is cleared so later
            // validations skip it.
            SwingUtil.setFocusTo(txtVrprom, true);
            SwingUtil.setFocusTo(txtDok, true);
            SwingUtil.setFocusTo(txtPrs, true);
            SwingUtil.setFocusTo(txtValuta, true);           
            if (Dodatak.hermes()) {SwingUtil.setFocusTo(txtDok, true);}
            
            poziv = false;
        }

        if (aControl == txtSifras) {
            return true;
        }

        saEkrana();

        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos( this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // A code with no SKLA match leaves the name caption empty, which is reported as an invalid
        // warehouse code.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        if (aControl == txtVrprom)
            return true;

        if (vrprom.length() == 0) {
            SwingUtil.prikaziNeispravanUnos( this, "Unesite vrstu " + Nazivi.promjene(false) + "." );
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }

        // The type caption is checked only when aControl is a JTextField. Other controls pass with
        // a non-empty type even if its caption is empty.
        if (txtVrpromNatpis.getText().length() == 0 && aControl instanceof JTextField ) {
            SwingUtil.prikaziNeispravanUnos( this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + " !");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }      

        if (aControl == txtDok) { return true; }

        if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos( this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }

        if (aControl == txtPrs) { return true; }

        // The transfer warehouse is required only for PU and PI, ignoring case, with the same
        // zero-code and empty-caption tests as the main warehouse.
        if ( "PU".equalsIgnoreCase(vrprom) || "PI".equalsIgnoreCase(vrprom) ) {
          if (prs == 0) {
              SwingUtil.prikaziNeispravanUnos( this, "Unesite šifru skladišta.");
              SwingUtil.setFocusTo(txtPrs, true);
              return false;
          }
    
          if (txtPrsNatpis.getText().length() == 0) {
              SwingUtil.prikaziNeispravanUnos( this, "Unesite ispravnu šifru skladišta.");
              SwingUtil.setFocusTo(txtPrs, true);
              return false;
          }
        }

        if (aControl == txtOdnos) { return true; }

     return true;
    }

    /**
     * Copies the fields into the key fields. Unparsable numbers become 0 and an unparsable ratio
     * becomes 1.0. sklaVrstaM is true when the type caption is exactly M or Q. The k_ fragments
     * pick K or PO columns for name, place, address, ident number, phone, account and PUTNIK;
     * k_mesto is used in the join to mesto.
     */
    @Override
    public void saEkrana() {

        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText());
        vrprom = txtVrprom.getText().trim();
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
        valuta = txtValuta.getText().trim();
        odnos =NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 1.0);
        k_naziv = radioKomitent.isSelected() ? "(K.NAZIV)" : "(PO.NAZIV)";
        k_mesto = radioKomitent.isSelected() ? "K.MESTO"     : "PO.MESTO";
        k_adresa = radioKomitent.isSelected() ? "(K.ADRESA)" : "(PO.ADRESA)";
        k_identbroj = radioKomitent.isSelected() ? "(K.IDENTBROJ)" : "(PO.IDENTBROJ)";
        k_tel = radioKomitent.isSelected() ? "(K.TEL)" : "(PO.TEL)";
        k_zirorac = radioKomitent.isSelected() ? "(K.ZIRORAC)" : "(PO.ZIRORAC)";
        k_putnik = radioKomitent.isSelected() ? " K.PUTNIK," : " PO.PUTNIK,";
    }
}
