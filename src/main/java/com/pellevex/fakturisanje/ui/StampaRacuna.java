/*
 * Prints, e-mails or fiscalizes a batch of invoices from the `fakt` table, selected by warehouse,
 * year, service, client, document range, date range, VAT status and M1 flag. `saEkrana` copies the
 * text fields into the int, String, double and Date fields. `unosIspravanDo` validates them up to
 * the control being left. `printPressed` then builds the SQL and the report parameter map from
 * those fields. The result goes to `PokreniReport`, to per-invoice PDF mails, to the fiscal
 * printer procedures, or into UPDATE statements on BRFISK. `layoutComponentsSouth` builds the
 * action buttons from options and the entered warehouse, and is rebuilt when the year field is
 * left. `onClose` hands off to the ESIR routine for retail warehouses.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.prenos.Mail;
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
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Formular koji nudi korisniku da ispise vise racuna odjednom  pomocu raznih
 * opcija pretrage.
 */

public class StampaRacuna extends IzvjestajFrame
{

   private static final long serialVersionUID = 6247611319750472914L;

   /**
    * Each numeric field pairs with an int field filled by `saEkrana`; each `...Natpis` field is a
    * read-only companion that `NazivPoKljucuListener` fills with the NAZIV for the code typed next
    * to it, and `unosIspravanDo` treats an empty `txtSifrasNatpis` as an unknown warehouse.
    */
   private JTextField
      txtSifras,
      txtSifrasNatpis,
      txtUsluga,
      txtUslugaNatpis,
      txtKomitent,
      txtKomitentNatpis,
      txtDokod,
      txtGodina,
      txtValuta,
      txtOdnos,
      txtDokdo,
      txtDatumod,
      txtDatumdo;
   /**
    * `checkStampaSalda` adds a balance subquery to the invoice SQL and is passed to reports as
    * prethodniSaldo. The other two boxes only prepend sort keys to the ORDER BY of both invoice
    * queries.
    */
   private JCheckBox
      checkStampaSalda,
      checkPoBrojuRacuna,
      checkPoSifriKomt;
   /**
    * Two radio groups filter clients: the first on K.PDV ('D' or 'N', nothing for Svi), the second
    * on K.M1 (1 or 0, nothing for Svi); only the selected-state is read, in `printPressed`.
    */
   private JRadioButton checkSviObveznici,checkPdvObveznici,checkPdvNeObveznici,
                        radioSviM1,radioSaM1,radioBezM1;

   /**
    * `txtNapomena` holds a note code looked up in the `napomena` table. `txtFiskalni`, when
    * non-zero, is written directly into BRFISK by the Fiskalni brojevi action.
    */
   private JTextField txtNapomena,txtFiskalni;

   /**
    * Shows e-mail sending progress; it is laid out only when the SLANJE_EMAIL option is on, but
    * `printPressed` resets it on every run.
    */
   private JProgressBar prbProcenat;


   /**
    * Zero means "not given" for every one of these. `usluga` and `komt` add a filter only when
    * non-zero, and the document range is applied only when `dokdo` is non-zero.
    */
   private int
      sifras = 0,
      godina = 0,
      usluga = 0,
      komt = 0,
      dokod = 0,
      dokdo = 0;

   /**
    * `valuta` feeds the ime_valute report parameter. `report` remembers the last report run
    * through the print dialog or fiscalization, and the e-mail send action checks it.
    */
   private String
      valuta="",
      report="";
   /**
    * Divisor applied inside the SQL to every money column; `saEkrana` falls back to 1.0 when the
    * field does not parse.
    */
   private double
      odnos = 0.0;
   /**
    * A date filter is added only when `datumdo` is non-null, and then both `datumod` and `datumdo`
    * are bound as BETWEEN limits.
    */
   private Date datumod = null;
   private Date datumdo = null;
   /**
    * Code of an extra note row appended to the napomena_opc report parameter; 0 means none.
    */
   private int napomena = 0;
   /**
    * Non-zero value is written as BRFISK into unfiscalized invoices matching the filters instead
    * of reading numbers from the fiscal log.
    */
   private int fiskalni = 0;

   /**
    * Opens an empty form; for the customer flagged by `Dodatak.komunalac_bn()` the balance box
    * starts checked. The fields referenced here exist because `super(aApp)` has already run.
    */
   public StampaRacuna(Application aApp)
   {
      super(aApp);
      setTitle("Štampa više računa ");

      if (Dodatak.komunalac_bn()){
         checkStampaSalda.setSelected(true);
      }
      pack();
   }

   /**
    * Same as the plain constructor but pre-fills the warehouse code both in the field and in
    * `sifras`, so the south buttons and validation see it without a focus change.
    */
   public StampaRacuna(Application aApp, int aSifras)
   {
      super(aApp);
      setTitle("Štampa više računa ");
      if (Dodatak.komunalac_bn()){
         checkStampaSalda.setSelected(true);
      }
      this.sifras = aSifras;
      txtSifras.setText(""+aSifras);
      pack();
   }
   /**
    * Pre-fills the form for one invoice: the document range is `aBrdok`..`aBrdok`, so the BETWEEN
    * filter matches exactly that number. The dates and the company year are also filled.
    */
   public StampaRacuna(Application aApp, int aSifras,int aBrdok,Date aDatumOd,Date aDatumDo )
   {
      super(aApp);
      setTitle("Štampa više računa ");
      if (Dodatak.komunalac_bn()){
         checkStampaSalda.setSelected(true);
      }
      this.sifras = aSifras;
      this.dokod = aBrdok;
      this.dokdo = aBrdok;
      this.datumod = aDatumOd;
      this.datumdo = aDatumDo;
      txtSifras.setText(""+aSifras);
      txtDokod.setText(""+aBrdok);
      txtDokdo.setText(""+aBrdok);
      txtDatumod.setText(""+Util.formatDate(aDatumOd));
      txtDatumdo.setText(""+Util.formatDate(aDatumDo));
      // The year comes from the company settings rather than a parameter, so a caller cannot pick
      // another year through this constructor.
      txtGodina.setText(""+Procedure.godina_preduzeca);
      pack();
   }

   /**
    * Creates the components and wires them; the focus listeners run `ProveraUnosaListener`, which
    * drives `unosIspravanDo` with the field being left, and the key listeners open browse lists
    * for warehouses, services, clients and notes.
    */
   protected void initComponents()
   {
      checkStampaSalda = SwingUtil.createJCheckBox("Štampa salda");
      checkPoBrojuRacuna = SwingUtil.createJCheckBox("Po broju računa");
      checkPoSifriKomt = SwingUtil.createJCheckBox("Po šifri komt");

      checkSviObveznici = SwingUtil.createJRadioButton("Svi",true);
      checkPdvObveznici = SwingUtil.createJRadioButton("PDV obveznici",false);
      checkPdvNeObveznici = SwingUtil.createJRadioButton("PDV neobveznici",false);

      radioSviM1 = SwingUtil.createJRadioButton("Svi",true);
      radioSaM1 = SwingUtil.createJRadioButton("Sa M1",false);
      radioBezM1 = SwingUtil.createJRadioButton("Bez M1",false);

      txtSifras = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
      txtSifras.addFocusListener(new ProveraUnosaListener(this));
      txtSifras.setDocument(new NumberDocument(3));

      txtSifrasNatpis = SwingUtil.createReadOnlyTextField(270);

      // Warehouse names are looked up in SKLA by SIFRA and shown in `txtSifrasNatpis`; validation
      // depends on that text being empty when no warehouse matches.
      txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis,
                                                      "SKLA", "SIFRA", "NAZIV"));
      txtUsluga = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
      txtUsluga.setDocument(new NumberDocument(6));
      txtUsluga.addFocusListener(new ProveraUnosaListener(this));
      // Leaving the service field also triggers `SviPodaciZaSifruListener` on this form, in
      // addition to the input check and the name lookup.
      txtUsluga.addFocusListener(new SviPodaciZaSifruListener(this));
      txtUsluga.addKeyListener(KeyListeners.browseUsluga(txtUsluga,application));

      txtUslugaNatpis = SwingUtil.createReadOnlyTextField(270);

      txtUsluga.addFocusListener(new NazivPoKljucuListener(txtUsluga, txtUslugaNatpis,
                                                            "USLUGA", "SIFRA", "NAZIV"));
      txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));

      txtKomitent = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
      txtKomitent.setDocument(new NumberDocument(6));
      txtKomitent.addFocusListener(new ProveraUnosaListener(this));

      txtKomitentNatpis = SwingUtil.createReadOnlyTextField(270);

      txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent, txtKomitentNatpis,
                                                             "KOMT", "SIFRA", "NAZIV"));
      // The client browse receives `potvrda`, unlike the other browse listeners created here.
      txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent,application, potvrda));

      txtGodina = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
      txtGodina.addFocusListener(new ProveraUnosaListener(this));
      txtGodina.setDocument(new NumberDocument(4));

      txtValuta = SwingUtil.createSelectAllTextField(50, true);
      txtValuta.setDocument(new StringDocument(6));
      txtValuta.addFocusListener(new ProveraUnosaListener(this));
      // Default currency follows `Opcije.verzija`: "S" gives Din, "C" gives EUR, and any other
      // value gives KM. "H" gives HRK when the company year is before 2023 and EUR otherwise, e.g.
      // 2022 → HRK, 2023 → EUR.
      txtValuta.setText(Opcije.verzija.equalsIgnoreCase("S")?"Din":
                              Opcije.verzija.equalsIgnoreCase("H")?
                                 (Procedure.godina_preduzeca < 2023 ? "HRK"  : "EUR") :
                                 Opcije.verzija.equalsIgnoreCase("C")?"EUR":"KM" );

      txtOdnos = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
      txtOdnos.setDocument(new NumberDocument(9,5));
      txtOdnos.addFocusListener(new ProveraUnosaListener(this));
      // Ratio defaults to 1 so amounts are printed unchanged unless the user enters another
      // divisor.
      txtOdnos.setText("1");

      txtDokod = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
      txtDokod.setDocument(new NumberDocument(9));
      txtDokod.addFocusListener(new ProveraUnosaListener(this));

      txtDokdo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
      txtDokdo.setDocument(new NumberDocument(9));
      txtDokdo.addFocusListener(new ProveraUnosaListener(this));

      txtFiskalni = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
      txtFiskalni.setDocument(new NumberDocument(9));
      txtFiskalni.addFocusListener(new ProveraUnosaListener(this));

      txtDatumod = SwingUtil.createSelectAllTextField(75, true);
      txtDatumod.setDocument(new DateDocument());
      txtDatumod.addFocusListener(new ProveraUnosaListener(this));

      txtDatumdo = SwingUtil.createSelectAllTextField(75, true);
      txtDatumdo.setDocument(new DateDocument());
      txtDatumdo.addFocusListener(new ProveraUnosaListener(this));

      txtNapomena = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
      txtNapomena.setDocument(new NumberDocument(9));
      txtNapomena.addFocusListener(new ProveraUnosaListener(this));
      txtNapomena.addKeyListener(KeyListeners.browseNapomena(txtNapomena,application));

  
      // The bar is sized to span the warehouse code field plus its name field plus `Procedure.fw`,
      // and takes the name field's height, so it lines up under the warehouse row.
      prbProcenat = SwingUtil.createJProgressBar(txtSifras.getPreferredSize().width +
            										txtSifrasNatpis.getPreferredSize().width + (int)(1*Procedure.fw), 
														     txtSifrasNatpis.getPreferredSize().height, true);

      // Hidden until an e-mail send starts; `printPressed` resets it to 0 and hides it at the
      // beginning of each run.
      prbProcenat.setVisible(false);
   }

   /**
    * The west and east areas are left empty; everything goes into the north (filters) and south
    * (buttons) panels.
    */
   protected void layoutComponentsWest(Container aContainer)
	{
	}

   protected void layoutComponentsEast(Container aContainer)
	{
	}
   /**
    * Builds the filter area: a one-column grid of flow rows on the west and the two radio groups
    * on the east.
    */
   protected void layoutComponentsNorth(Container aContainer)
   {
     JPanel contentBorder = createBorderPane();

      JPanel contentGrid= createGridPane(0, 1);
      JPanel contentRadioBatons= createBorderPane();
      JPanel row;

      row = createFlowPane();
      row.add(checkStampaSalda);
      row.add(checkPoBrojuRacuna);
      row.add(checkPoSifriKomt);
      contentGrid.add(row);

      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Skladište:",80));
      row.add(txtSifras);
      row.add(txtSifrasNatpis);
      contentGrid.add(row);

      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Godina:",80));
      row.add(txtGodina);
      contentGrid.add(row);

      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Usluga:",80));
      row.add(txtUsluga);
      row.add(txtUslugaNatpis);
      contentGrid.add(row);

      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Komitent:",80));
      row.add(txtKomitent);
      row.add(txtKomitentNatpis);
      contentGrid.add(row);
 
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Dok od:",80));
      row.add(txtDokod);
      row.add(SwingUtil.createJLabel("Do:",72));
      row.add(txtDokdo);
      contentGrid.add(row);
     
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Datum od:",80));
      row.add(txtDatumod);
      row.add(SwingUtil.createJLabel("Do:",72));
      row.add(txtDatumdo);
      contentGrid.add(row);

      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Valuta:",80));
      row.add(txtValuta);
      row.add(SwingUtil.createJLabel("Odnos:",72));
      row.add(txtOdnos);
      contentGrid.add(row);

      row = createFlowPane(); 
      row.add(SwingUtil.createJLabel("Napomena:",80));
      row.add(txtNapomena);
      row.add(SwingUtil.createJLabel("Broj fiskalnog:",80));
      row.add(txtFiskalni);
      contentGrid.add(row);

      // The progress row exists only when e-mail sending is enabled, matching the e-mail buttons
      // in the south panel.
      if (Opcija.ukljuceno(Opcija.SLANJE_EMAIL)){
         row = createFlowPane(); 
         row.add(SwingUtil.createJLabel(" ",80));
         row.add(prbProcenat);
         contentGrid.add(row);
      }

      contentBorder.add(contentGrid, BorderLayout.WEST);

	   // Each radio list is turned into its own group pane, so the two sets of three buttons
	   // select independently.
	   ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
      rBtns.add(checkSviObveznici);
      rBtns.add(checkPdvObveznici);
      rBtns.add(checkPdvNeObveznici);
      contentRadioBatons.add(SwingUtil.createRadioGroupPane(rBtns,3,1), BorderLayout.NORTH);

		rBtns = new ArrayList<JRadioButton>();
	   rBtns.add(radioSviM1);
	   rBtns.add(radioSaM1);
	   rBtns.add(radioBezM1);

      contentRadioBatons.add(SwingUtil.createRadioGroupPane(rBtns,3,1), BorderLayout.CENTER);

      // Five blank labels fill the space below the radio groups so the east column's height
      // roughly follows the grid rows on the west.
      contentGrid =  createGridPane(0, 1);
      contentGrid.add(SwingUtil.createJLabel(" ",20));
      contentGrid.add(SwingUtil.createJLabel(" ",20));
      contentGrid.add(SwingUtil.createJLabel(" ",20));
      contentGrid.add(SwingUtil.createJLabel(" ",20));
      contentGrid.add(SwingUtil.createJLabel(" ",20));
      contentRadioBatons.add(contentGrid, BorderLayout.SOUTH);
      contentBorder.add(contentRadioBatons, BorderLayout.EAST);


	   aContainer.add(contentBorder);

   }

	/**
	 * Builds the action buttons; it reads the warehouse for the current `sifras` and
	 * `Procedure.computername`, and it is rerun when the year field is left, so the buttons
	 * reflect the warehouse typed by then.
	 */
	protected void layoutComponentsSouth(Container aContainer)
	{
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
      dodajUslov("SIFRA",sifras);
		CursorTableModel rs = readTab("skla");
      // When no warehouse matches, the ID falls back to 0, the type to "N" and the mark to empty.
      // The fiscal button then stays available, since an empty mark does not disable it.
      boolean result = (!rs.isEmpty());
      int sklaid = result ? rs.getIntAtCol("ID") : 0;
      String vrstaSkladista = result ? rs.getStringAtCol("VRSTA_SKLADISTA") : "N";			
      String sklaOznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA"):  "";
      boolean opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
      // For a retail ("M") warehouse the digit printer is detected by the FISKALNA_KASA option
      // name starting with "DI"; for other warehouses the name must end with "DI". With the option
      // off it is false either way.
      boolean fisk_digit = vrstaSkladista.equalsIgnoreCase("M") ? 
                             ( Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("DI") : false) :
                             ( Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("DI") : false);
      dodajUslov("SKLAID", sklaid);
      dodajUslov("RACUNAR",Procedure.computername);
      CursorTableModel fis_lok = readTab("fis_lok");
      // A `fis_lok` row for this warehouse and computer overrides the option: its STAMPAC value
      // alone decides whether the digit printer is used.
      fisk_digit = ( !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("DI") : fisk_digit );
      // Fiscal buttons are offered only for warehouses marked F, O, P or with no mark; any other
      // OZNAKA switches them off even when the FISKALNA_KASA option is on.
      if (  (!sklaOznaka.equalsIgnoreCase("F") && !sklaOznaka.equalsIgnoreCase("") && !sklaOznaka.equalsIgnoreCase("O") && !sklaOznaka.equalsIgnoreCase("P")   ) )  { opcKasaFiskal = false; }	
                             
		// Each logo option can be limited to one company: its int value, if non-zero, must equal
		// `Procedure.sifra_preduzeca`. E.g. value 5 with company 3 turns the logo off, while value
		// 0 keeps it for all. The same rule is repeated in `printPressed` and must stay in step.
		boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
		int pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
		if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca){ 
			opcija_logo=false;
		} 
		boolean opcija_dva_loga = Opcija.ukljuceno(Opcija.DVA_LOGOA);
		pom_sklaid = Opcija.vrednostInt(Opcija.DVA_LOGOA);
		if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca){ 
			opcija_dva_loga=false;
		}
		boolean opcija_logo_v = Opcija.ukljuceno(Opcija.LOGO_VELIKI);
		pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_VELIKI);
		if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca){ 
			opcija_logo_v=false;
		} 
      boolean opcijaFaktRabat = Opcija.ukljuceno(Opcija.FAKT_RABAT);

      JPanel content = createGridPane(0, 1);
      // Fiscalization and the Fiskalni brojevi action both use `IzvStampaPodatakaAction` with
      // report names that `printPressed` handles specially rather than passing to the report
      // engine.
      if ( opcKasaFiskal) {
         content.add(createButton(new IzvStampaPodatakaAction(this,
                   				"Fiskalizacija računa", "fiskalni")));
         // Copying fiscal numbers is offered only when the digit printer was detected, because
         // that branch reads the digit fiscal log database.
         if ( fisk_digit) {                          
            content.add(createButton(new IzvStampaPodatakaAction(this,
                					"Fiskalni brojevi", "fiskalnibrojevi")));
         }
      }
      if (Dodatak.bobar_radio()) {
         content.add(createButton(new IzvStampaPodatakaAction(this,
                  				"Poreska faktura - bez loga", "IzvRacuniPoreskaFakturaLogoBobarRadioBezLoga")));
      }
      if (Dodatak.cistocaBratunac()) {
         content.add(createButton(new IzvStampaPodatakaAction(this,
                  				"Poreska faktura - bez potpisa", "IzvRacuniPoreskaFakturaBezPotpisa")));
      }
      // Picks the main invoice layout by a fixed priority. FAKT_RABAT comes first, with a logo
      // variant, then the customer-specific `Dodatak` checks and the two-logo option. Next come
      // the logo and large-logo options, then a company without VAT, and finally the default
      // IzvRacuniPoreskaFaktura. The layout name is the report passed to `printPressed`.
      content.add(createButton(new IzvStampaPodatakaAction(this,
               					"Štampa faktura",
               								opcijaFaktRabat ? 
               										opcija_logo ? 
               						 				(Dodatak.stamparija_bijeljina()? "IzvRacuniPoreskaFakturaSaRabatomLogoStamparija"  :  "IzvRacuniPoreskaFakturaSaRabatomLogo") : "IzvRacuniPoreskaFakturaSaRabatom" : 
               										Dodatak.pellevex() ? "IzvRacuniPoreskaFaktura2logaInfosistem" : 
               										Dodatak.bobar_radio() ? "IzvRacuniPoreskaFakturaLogoBobarRadio2Loga" : 
               										( opcija_dva_loga ? "IzvRacuniPoreskaFaktura2loga" :
               										( Dodatak.mk_sistemi() ? "IzvRacuniPoreskaFakturaMK" :
               										( Dodatak.petros() ? "IzvRacuniPoreskaFakturaLogoPotpis" : ( opcija_logo ? 
               										(Dodatak.komunalac_bn()? "IzvRacuniPoreskaFakturaLogoKomunalacBN" : "IzvRacuniPoreskaFakturaLogo" ) : ( opcija_logo_v && !Dodatak.galax() ? "IzvRacuniPoreskaFakturaLogoV" :
               										(  !Procedure.pdv_preduzeca ? "IzvRacuniPoreskaFakturaBezPDV" :
                                          (Dodatak.bozic() ? "IzvRacuniPoreskaFakturaBozic" : 
                                          ( Dodatak.galax() ? "IzvRacuniPoreskaFakturaLogoVGalax" : "IzvRacuniPoreskaFaktura" )   ) ) ) ) ) ) ) )));
      

		// The 2/1 layout has its own variant only for the `komunalac_bn` customer.
		content.add(createButton(new IzvStampaPodatakaAction(this,
               					"Štampa faktura 2/1",
	         			(Dodatak.komunalac_bn() ? "IzvRacuniPoreskaFaktura2na1KomunalacBN" : "IzvRacuniPoreskaFaktura2na1"  ))));
      
      if (Dodatak.komunalac_bn()) {
         content.add(createButton(new IzvStampaPodatakaAction(this,
                  				"Štampa faktura 1/1", "IzvRacuniPoreskaFaktura1na1")));
         content.add(createButton(new IzvStampaPodatakaAction(this,
              					"Štampa faktura 1/1 Opis", "IzvRacuniPoreskaFaktura1na1Opis")));
      }
	   if (Dodatak.petros()) {
	      content.add(createButton(new IzvStampaPodatakaAction(this,
	               					"Štampa faktura 2/1 potpis", "IzvRacuniPoreskaFaktura2na1Energy")));
	   }   
		content.add(createButton(new IzvStampaPodatakaAction(this,
               					"Pregled računa po ulicama", "IzvRacuniPoreskaFakturaSaldo")));
               					
		if (Dodatak.komunalac_bn()) {
			content.add(createButton(new IzvStampaPodatakaAction(this,
               					"Štampa faktura STORNO", "IzvRacuniPoreskaFakturaLogoStorno")));
		}
      // Both e-mail buttons use `DoAction`, and their report name ends with "Email".
      // `printPressed` relies on this: the send button works only after the preview button has
      // stored such a name in `report`.
      if (Opcija.ukljuceno(Opcija.SLANJE_EMAIL)) {
			content.add(createButton(new DoAction(this,
               					"Prikaz faktura za e-mail", (Dodatak.pellevex() ? "IzvRacuniPoreskaFaktura2logaInfosistemEmail" : "IzvRacuniPoreskaFakturaEmail"))));
			content.add(createButton(new DoAction(this,
               					"Slanje faktura na e-mail", (Dodatak.pellevex() ? "IzvRacuniPoreskaFaktura2logaInfosistemEmail" : "IzvRacuniPoreskaFakturaEmail"))));

      }
      if (Dodatak.pellevex()) {
			content.add(createButton(new IzvStampaPodatakaAction(this,
               					"Štampa prepisa fakture", "IzvRacuniPoreskaFaktura2logaInfosistemPrepis")));

      }
		
		// All buttons sit in one column grid, so the number of enabled options directly sets the
		// panel height.
		aContainer.add(content);

	}

    /**
    Stampa, fiskalizacija ili slanje racuna na e-mail, zavisno od izabrane akcije
    */
	public void printPressed(Component aControl, String aName, String aReport)
	{
		// Validation runs with the pressed button as control, which matches none of the
		// early-return fields, so every check is applied. It also refreshes the fields through
		// `saEkrana`, so the rest of this method works on current input.
		if (!unosIspravanDo(aControl))
		{
			return;
		}

      // The bar is reset on every action so a previous send's percentage never shows for a new
      // run.
      prbProcenat.setValue(0);
      prbProcenat.setVisible(false);

      // The warehouse row supplies its ID for the WHERE clause, its retail flag for fiscal and
      // ESIR choices, and name, place, ID number and phone for the report header. Missing rows
      // yield ID 0 and empty strings.
      dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
      dodajUslov("SIFRA",sifras);
      CursorTableModel rs = readTab("skla");
      boolean result = (!rs.isEmpty());
      int sklaid = result ? rs.getIntAtCol("ID") : 0;
      String naziv_skladista = result ? rs.getStringAtCol("NAZIV") : "";
      String mjesto_skladista = result ? rs.getStringAtCol("MJESTO") : "";
      boolean sklaMaloprodaja = result ? rs.getStringAtCol("VRSTA_SKLADISTA").equalsIgnoreCase("M") : false;
      Map<String, Object> paramsMap = new HashMap<>();

		// The report parameter map holds fixed header data from the warehouse and `Procedure`'s
		// company fields; it is shared by the print, preview and every mail in the send loop.
		paramsMap.put("identbroj_skladista", result ? rs.getStringAtCol("IDENTBROJ") : "");
		paramsMap.put("telefon_skladista",result ? rs.getStringAtCol("TEL") : "");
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
		paramsMap.put("kompjuter","KOMPJUTERSKI IZRAĐEN RAČUN VAŽI BEZ POTPISA I PEČATA.");
	 	paramsMap.put("softver","Softver: Primjer Softver 000/000-000");
      paramsMap.put("ime_valute", valuta);
      paramsMap.put("prethodniSaldo", checkStampaSalda.isSelected());
      // When SKLADISTE_NA_BROJ_RAC is on, the warehouse code plus a dash is passed for prefixing
      // invoice numbers, e.g. `sifras` 12 → "12-"; otherwise an empty string.
      paramsMap.put("skla_broj_rac", Opcija.ukljuceno(Opcija.SKLADISTE_NA_BROJ_RAC) ? 
                                       new StringBuilder(""+(sifras)).append("-").toString() : "");
		boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
		int pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
		if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca){ 
			opcija_logo=false;
		}		
		String opcija_logoFile = Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI,"logo");
		boolean opcija_dva_loga = Opcija.ukljuceno(Opcija.DVA_LOGOA);
		pom_sklaid = Opcija.vrednostInt(Opcija.DVA_LOGOA);
		if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca){ 
			opcija_dva_loga=false;
		}		
		String opcija_logoFileFooter = Opcija.opis(Opcija.DVA_LOGOA,"logoFooter");
		boolean opcija_logo_v = Opcija.ukljuceno(Opcija.LOGO_VELIKI);
		pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_VELIKI);
		if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca){ 
			opcija_logo_v=false;
		} 
		opcija_logoFile = Opcija.opis(Opcija.LOGO_VELIKI,opcija_logoFile);
		if (opcija_logo || opcija_logo_v || opcija_dva_loga) {
         // The logo path is built from `Opcije.staragod` with slashes turned into backslashes,
         // then "gif\", the file name and ".gif". E.g. staragod "x/" and name "logo" give
         // "x\gif\logo.gif". It is set when any of the three logo options applies.
         paramsMap.put("logo",new String(new StringBuilder(Opcije.staragod.replace('/','\\')).append("gif").append("\\").append(opcija_logoFile).append(".gif").toString()));      
      }
		if (opcija_dva_loga) {
         // The footer logo gets ".gif" appended only when its name has no dot, so a configured
         // "f.png" is used as is while "f" becomes "f.gif".
         paramsMap.put("logo_footer",new String(new StringBuilder(Opcije.staragod.replace('/','\\')).append("gif").append("\\").append(opcija_logoFileFooter).append(!opcija_logoFileFooter.contains(".") ? ".gif" : "").toString()));  
      }
      if (Dodatak.pellevex()) {
         paramsMap.put("logo_footer_prepis",new String(new StringBuilder(Opcije.staragod.replace('/','\\')).append("gif").append("\\logo_footer_prepis.png").toString()));  
         paramsMap.put("prepis",new String(new StringBuilder(Opcije.staragod.replace('/','\\')).append("gif\\prepis.png").toString()));  
      }
      SystemOut.println("logo_footer--"+paramsMap.get("logo_footer"));

      // With FIN_VK1 on, the OTPIZV column is selected as an empty string instead of the stored
      // value.
      boolean opcija_fin_vk1 = Opcija.ukljuceno(Opcija.FIN_VK1);

		boolean opcija_napomena = Opcija.ukljuceno(Opcija.NAPOMENA);

		// With the NAPOMENA option the base note (code 1) is always used. Its OPIS1..OPIS20 lines
		// that are not blank are joined with spaces. A chosen note is then added after a newline,
		// each of its non-blank lines starting on a new line.
		if (opcija_napomena) {
			String napomenaOpc=null;
			dodajUslov("SIFRA",1);
			CursorTableModel napom = readTab("napomena");
			if (!napom.isEmpty()) {
				napomenaOpc="";
				for (int i=1; i<21;i++ ) {
					napomenaOpc=napomenaOpc+(napom.getStringAtCol("OPIS"+i).trim().length()>0 ? napom.getStringAtCol("OPIS"+i)+" ":"");
				}
			}	

			if (napomena!=0) {
			   dodajUslov("SIFRA",napomena);
				napom = readTab("napomena");
				if (!napom.isEmpty())	{
					napomenaOpc=napomenaOpc+"\n";
					for (int i=1; i<21;i++ ) {
						napomenaOpc=napomenaOpc+(napom.getStringAtCol("OPIS"+i).trim().length()>0 ? "\n"+napom.getStringAtCol("OPIS"+i)+" ":"");
					}				
				}
			}
			paramsMap.put("napomena_opc",napomenaOpc);			
		} else if (napomena!=0) {
			// Without the option only the chosen note is used, each non-blank line preceded by a
			// newline. When the note code is not found, napomena_opc is set to null.
			String napomenaOpc=null;
			dodajUslov("SIFRA",napomena);
			CursorTableModel napom = readTab("napomena");
			if (!napom.isEmpty())	{
				napomenaOpc="";
				for (int i=1; i<21;i++ ) {
					napomenaOpc=napomenaOpc+(napom.getStringAtCol("OPIS"+i).trim().length()>0 ? "\n"+napom.getStringAtCol("OPIS"+i)+" ":"");
				}				
			}
			paramsMap.put("napomena_opc",napomenaOpc);	
		}
      boolean opcijaFaktRabat = Opcija.ukljuceno(Opcija.FAKT_RABAT);
      boolean faktura_preuzeo = Opcija.ukljuceno(Opcija.FAKTURA_PREUZEO);
      int faktura_preuzeo_iznos = Opcija.vrednostInt(Opcija.FAKTURA_PREUZEO);


      // The FAKTURA_PREUZEO value picks the signature captions: 2, 3, 4 and 16 have fixed sets.
      // label3 null hides the middle caption. Any other value uses the option's on/off state,
      // which switches label3 off and label2 to "Primio:".
      if (faktura_preuzeo_iznos == 2){
			paramsMap.put("label1","Fakturisao:");
			paramsMap.put("label3",null);
			paramsMap.put("label2","Direktor:");
		} else if (faktura_preuzeo_iznos == 3){
			paramsMap.put("label1","Fakturisao:");
			paramsMap.put("label3","Kontrolisao:");
			paramsMap.put("label2","Direktor:");
      } else if (faktura_preuzeo_iznos == 4){
			paramsMap.put("label1","Fakturisao:");
			paramsMap.put("label3",null);
			paramsMap.put("label2","Odg. lice:");
      } else if (faktura_preuzeo_iznos == 16){
			paramsMap.put("label1","Primio:");
			paramsMap.put("label3",null);
			paramsMap.put("label2","Fakturisao:");
      } else {
			paramsMap.put("label1", faktura_preuzeo ? "Fakturisao:" : "Fakturisao:");
			paramsMap.put("label3" , faktura_preuzeo ? null : "Kontrolisao:");
			paramsMap.put("label2",faktura_preuzeo ? "Primio:" : "Rukovodilac:");
      }
		SystemOut.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa"+faktura_preuzeo_iznos);
      // redoslijed parametara mora odgovarati redoslijedu znakova ? u upitu
      java.util.ArrayList<Object> params = new java.util.ArrayList<Object>();
      // Without a balance, SALDO is selected as null so the column exists for every layout.
      String select_saldo = ",(null)SALDO ";
      // The non-`komunalac` balance subquery carries one "?" for the company code. It appears in
      // the select list, before the WHERE placeholders, so its value must be the first entry in
      // `params`.
      if(!Dodatak.komunalac_bn() && checkStampaSalda.isSelected())
		{
         // The e-mail send and both fiscal actions run queries without this subquery, so the
         // company code is not added to `params` for them.
         if (!aName.equals("Slanje faktura na e-mail") && !aReport.equalsIgnoreCase("fiskalni") && !aReport.equalsIgnoreCase("fiskalnibrojevi")){
            params.add(Procedure.sifra_preduzeca);
         }
         // Balance is the sum of DUGUJE−POTRAZ for the invoice's client over accounts linked to
         // the invoice warehouse in `veza1` with KOMT='D'.
         select_saldo  = new StringBuilder(",").append("(SELECT ((SUM(DUGUJE-POTRAZ))) ")
         								.append(" FROM nal AS N  WHERE N.SIFRA = ? AND N.KOMTID= F.KOMTID ")
                              .append(" AND N.KONTID IN(SELECT DISTINCT KONTOID FROM veza1 V1 WHERE V1.SKLAID=F.SKLAID AND V1.KOMT='D')  ")
         								.append(" GROUP BY N.KOMTID)SALDO").toString();
		}

		// For the `komunalac_bn` customer the company code is written into the SQL text instead of
		// bound, so no extra parameter is needed. Two columns are produced: SALDO over linked
		// accounts of TIP 1 or 9, and SALDOS over the listed KONTID values. Both count entries up
		// to the invoice date but skip debit entries dated on that same day.
		if (Dodatak.komunalac_bn())
		{
			if(checkStampaSalda.isSelected())
			{
				select_saldo  = new StringBuilder(",").append("(SELECT ((SUM(DUGUJE-POTRAZ))) FROM nal AS N ")
					    			.append(" WHERE N.SIFRA = ").append(Procedure.sifra_preduzeca).append(" AND N.KOMTID= F.KOMTID ")
         							.append(" AND (N.KONTID in (SELECT KONTOID FROM veza1 V1 WHERE V1.SKLAID=F.SKLAID AND V1.KOMT='D' AND (V1.TIP=1 or V1.TIP=9)) )")
         							.append(" AND (N.DATD <= F.DATUM ) and not (N.DATD = F.DATUM and N.DUGUJE<>0) ")
         							.append(" GROUP BY N.KOMTID)SALDO" )    
   									.append(",").append(" (SELECT ((SUM(DUGUJE-POTRAZ))) ")
         								.append(" FROM nal AS N1 ")
         								.append(" WHERE N1.SIFRA = ").append(Procedure.sifra_preduzeca).append(" AND N1.KOMTID= F.KOMTID ")
                              .append(" AND (N1.KONTID in (1532,1534))")
         								.append(" AND (N1.DATD <= F.DATUM ) and not (N1.DATD = F.DATUM and N1.DUGUJE<>0) ")
         								.append(" GROUP BY N1.KOMTID)SALDOS").toString();
										
			} else {
				// Without the balance option this customer still gets SALDO and SALDOS columns,
				// computed as KAMATA minus itself, so the layout finds them.
				select_saldo  = new StringBuilder(",").append("(F.KAMATA-F.KAMATA)SALDO")
                  .append(",").append("(F.KAMATA-F.KAMATA)SALDOS").toString();
			}
		}
      // The bound values follow the order of the "?" marks shared by every WHERE clause built
      // below. Warehouse ID and year are always present, then service, client, the document pair
      // and the date pair only when their filters are active. A filter added to the SQL without a
      // matching `params` entry would shift every later value.
      params.add(sklaid);
      params.add(new Integer(godina));
      if (usluga != 0) { params.add(new Integer(usluga)); }
      if (komt != 0) { params.add(new Integer(komt)); }
      // `dokod` alone is ignored; the range applies only when `dokdo` is non-zero, e.g. 100..150
      // binds both.
      if (dokdo != 0) {
         params.add(new Integer(dokod));
         params.add(new Integer(dokdo));
      }
      // The date pair is bound only when `datumdo` is set, matching the BETWEEN clause added under
      // the same condition.
      if (datumdo != null) {
         params.add(datumod);
         params.add(datumdo);
      }

      // Fiskalni brojevi does not print. It writes fiscal numbers into BRFISK of matching invoices
      // that still have BRFISK=0, then returns.
      if (aReport.equalsIgnoreCase("fiskalnibrojevi")) {
         if (fiskalni!=0) {
            // A typed fiscal number is written into every matching invoice, with the same filters
            // as the print query. The client filter here goes through a subquery on `komt.SIFRA`,
            // since `fakt` holds only KOMTID.
            DataDoCode.izvrsiKod(new StringBuilder("UPDATE fakt set BRFISK=").append(fiskalni)
                        .append(" where SKLAID= ? and BRFISK=0 ")
                        .append(" AND (GODINA = ? ) ")
                        .append(usluga != 0 ? " AND (USLUGA = ?) " : "")
                        .append(komt != 0 ? " AND (KOMTID IN (SELECT ID FROM komt WHERE SIFRA = ?)) " : "")
                        .append(dokdo != 0 ? " AND (BRDOK BETWEEN ? AND ?) " : "")
                        .append(datumdo != null ? " AND (DATUM BETWEEN ? AND ?) " : "") .toString(),params);    
            return;
         }
         // Settings come from `fis_lok` for this warehouse and computer. Without a row, printer ID
         // 1 and offset 0 are used.
         UnosFrame.dodajUslov("SKLAID",sklaid);
         UnosFrame.dodajUslov("RACUNAR",Procedure.computername);
         CursorTableModel fis_lok = UnosFrame.readTab("fis_lok");
         int fIdKase =  !fis_lok.isEmpty() ? fis_lok.getIntAtCol("STAMPACID") :  1;
         // The log database is "digit", followed by the printer ID when it is not 1, e.g.
         // STAMPACID 2 → "digit2", and 1 or no row → "digit".
         String digit_baza = new StringBuilder("digit").append( fIdKase != 1 ? (Integer)fIdKase : "").toString();
         int brfiskDod = !fis_lok.isEmpty() ? fis_lok.getIntAtCol("BRFISKDOD") : 0;          
         // Each printed invoice (STAMPANO='D') with no fiscal number takes F_FISK_BROJ + BRFISKDOD
         // from the log row whose F_RBR equals its BRDOK. E.g. log number 40 with offset 1000
         // stores 1040.
         DataDoCode.izvrsiKod(new  StringBuilder("UPDATE fakt set BRFISK=")
                        .append("(select (F_FISK_BROJ + (").append(brfiskDod).append(")) from ").append( digit_baza).append(".F_LOG_RACUN ")  
                        .append("where F_RBR=fakt.BRDOK) where SKLAID= ? and STAMPANO='D' and BRFISK=0 ")
                        .append(" AND (GODINA = ? ) ")
                        .append(usluga != 0 ? " AND (USLUGA = ?) " : "")
                        .append(komt != 0 ? " AND (KOMTID IN (SELECT ID FROM komt WHERE SIFRA = ?)) " : "")
                        .append(dokdo != 0 ? " AND (BRDOK BETWEEN ? AND ?) " : "")
                        .append(datumdo != null ? " AND (DATUM BETWEEN ? AND ?) " : "").toString(),params); 
         return;
      } 
      String opcFaktRabat = opcijaFaktRabat ? "F.RABVEL RABVEL," : "";
      // ESIR applies only to retail warehouses whose FISKALNA_KASA option name starts or ends with
      // "ES"; the name is read even when the option is off.
      boolean fisk_ESIR = sklaMaloprodaja && (Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("ES") || Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("ES") );

      boolean fisk_fm = false;
      fisk_fm = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("FM");
      dodajUslov("SKLAID", sklaid);
      dodajUslov("RACUNAR",Procedure.computername);
      CursorTableModel fis_lok = readTab("fis_lok");
      // The `fis_lok` STAMPAC value, when a row exists, replaces the option-based FM detection.
      // For ESIR the same override applies only outside verzija "S".
      fisk_fm = ( !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("FM") : fisk_fm );
      if (!Opcije.verzija.equalsIgnoreCase("S") && sklaMaloprodaja) {
         fisk_ESIR = ( !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("ES") : fisk_ESIR );
      }
      // Fiscal columns are always selected. BRFISKESIR comes from the table only for ESIR and is
      // an empty string otherwise, so the layouts always find it.
      String opcPFRRacun = fisk_ESIR ? ", F.BRFISKESIR " : ", ('') BRFISKESIR ";
      String opcFiskRacun = new StringBuilder(", F.BRFISK FISKRAC ").append(opcPFRRacun).toString();
      // The 1/1 Opis layout adds all client description columns through a join on `komtopis`.
      // Without a chosen client, it is restricted to clients with O_PDV=0.
      String opcKomtOpis = aReport.equalsIgnoreCase("IzvRacuniPoreskaFaktura1na1Opis") ? ",KO.*" : "";
		// Money columns are divided by `odnos` in SQL and rounded to two decimals, e.g. VRED 150
		// with ratio 2 prints 75.00. VAT is rounded to four decimals, or to two for ESIR after
		// adding 0.00000001 so a value exactly on a half rounds up.
		String sql = new StringBuilder("SELECT F.VALUTA,F.OTPREM,F.KONTO,ROUND(F.VRED_POR/").append(odnos).append(",2) VREDPOR,POR.PROCENAT  PROCPDV, ")
									.append(fisk_ESIR ? new StringBuilder(" ROUND((F.IZNOSPOR + 0.00000001)/").append(odnos).append(",2)IZNOSPOR,").toString() :  new StringBuilder(" ROUND(F.IZNOSPOR/").append(odnos).append(",4)IZNOSPOR,").toString())
									.append("F.BRDOK,F.BRDOK AS DOK,POR.PROCENAT PDV,S.SIFRA SIFRAS,K.SIFRA SIFRAK,F.DATISP_OD,F.DATISP_DO,ROUND(F.KAMATA/").append(odnos).append(",2)KAMATA,ROUND(F.PR_SALDO/").append(odnos).append(",2)PR_SALDO,")
									.append(" F.DATUM DPO,ROUND(F.VRED/").append(odnos).append(",2)VRED,F.RBR,F.GODINA,F.JM,CONCAT((IF(F.USLUGA=0,'',' '+F.USLUGA)),' ',F.OPIS)OPIS,F.KOL,ROUND(F.CENA/").append(odnos).append(",2)CENA,K.NAZIV NAZIV,F.NAPOMENA,ROUND(F.IZNOSRAB/").append(odnos).append(",2)IZNOSRAB,")
									.append(" K.MATICNI MATICKOMT,K.ADRESA ADRESA,U.SIFRA ULICA_SIFRA,U.NAZIV ULICA_NAZIV,K.KUCNIBR,(K.IDENTBROJ) IDENTKOMT,K.PDVBROJ,")
									.append("((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,MESTO.NAZIV MJESTO,F.ODNOS,F.OZNAKA,F.KNJIZENO,")
									.append(aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaLogoStorno") ? "F.STORNO,F.DATSTORNO," : "" )
									.append(" F.BRFISK, F.DATUM AS DPOR, K.IDENTBROJ, K.NAZIV AS NAZIV_KOMT, K.MATICNI,K.O_PDV, MESTO.NAZIV AS MESTO ,")
									.append(opcFaktRabat)
									.append(opcija_fin_vk1 ? "('')OTPIZV " : "F.OTPIZV ")
              						.append(select_saldo).append(opcFiskRacun).append(opcKomtOpis)
         							.append(" FROM fakt AS F ")
         							.append(" LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID ")
         							.append(" LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID ")
         							.append(" LEFT OUTER JOIN porez as POR ON F.POREZID = POR.ID ")
         							.append(" LEFT OUTER JOIN mesto as MESTO ON K.MESTO = MESTO.SIFRA ")
         							.append(" LEFT OUTER JOIN ulica as U ON K.ULICAID = U.ID ")
                     .append(aReport.equalsIgnoreCase("IzvRacuniPoreskaFaktura1na1Opis") ? " LEFT OUTER JOIN komtopis KO ON F.KOMTID=KO.KOMTID " : "")
         							.append(" where F.SKLAID = ? ")
         							.append(" AND (F.GODINA = ? ) ")
         							.append(usluga != 0 ? " AND (F.USLUGA = ?) " : "")
         							.append(komt != 0 ? " AND (K.SIFRA = ?) " : "")
                     .append(aReport.equalsIgnoreCase("IzvRacuniPoreskaFaktura1na1Opis") && komt == 0 ? " and K.O_PDV=0 " : " ")
         							.append(dokdo != 0 ? " AND (F.BRDOK BETWEEN ? AND ?) " : "")
         							.append(datumdo != null ? " AND (F.DATUM BETWEEN ? AND ?) " : "")
                     .append(checkPdvObveznici.isSelected() ? " AND K.PDV='D'": "")
                     .append(checkPdvNeObveznici.isSelected() ? " AND K.PDV='N'": "")
						   .append(radioSaM1.isSelected() ? " AND K.M1=1 " : "" )
						   .append(radioBezM1.isSelected() ? " AND K.M1=0 " : "" )
                     .append(aName.contains("e-mail") ? " AND INSTR(K.EMAIL,'@') > 0 " : "")
               				.append(" ORDER BY ")
         							.append(checkPoBrojuRacuna.isSelected() ? "K.MESTO,U.NAZIV,0+K.KUCNIBR,K.KUCNIBR," : "")
                     .append(checkPoSifriKomt.isSelected() ? "K.SIFRA," : "")
         							.append("F.BRDOK,F.RBR")
               						.toString() ;

      // Lists the distinct invoice numbers under the same filters and order as the print query. It
      // drives the per-invoice loops for e-mail and fiscalization. For fiscalization it keeps only
      // unprinted invoices (STAMPANO<>'D') with a service.
      String sql_dokumenti = new StringBuilder("SELECT DISTINCT BRDOK ")
                                    .append(" FROM fakt AS F ")
                                    .append(" LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID ")
                                    .append(" LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID ")
                                    .append(" LEFT OUTER JOIN porez as POR ON F.POREZID = POR.ID ")
                                    .append(" LEFT OUTER JOIN mesto as MESTO ON K.MESTO = MESTO.SIFRA ")
                                    .append(" LEFT OUTER JOIN ulica as U ON K.ULICAID = U.ID ")
                                    .append(" WHERE  F.SKLAID = ? ")
                                    .append(" AND (F.GODINA = ? ) ")
                                    .append(usluga != 0 ? " AND (F.USLUGA = ?) " : "")
                                    .append(komt != 0 ? " AND (K.SIFRA = ?) " : "")
                                    .append(dokdo != 0 ? " AND (F.BRDOK BETWEEN ? AND ?) " : "")
                                    .append(datumdo != null ? " AND (F.DATUM BETWEEN ? AND ?) " : "")
                                    .append(checkPdvObveznici.isSelected() ? " AND K.PDV='D'": "")
                                    .append(checkPdvNeObveznici.isSelected() ? " AND K.PDV='N'": "")
           			            .append(radioSaM1.isSelected() ? " AND K.M1=1 " : "" )
           						  .append(radioBezM1.isSelected() ? " AND K.M1=0 " : "" )
                                    .append(aReport.equalsIgnoreCase("fiskalni") ? " AND  F.STAMPANO<>'D' AND F.USLUGA<>0 " : "")
                                    .append(aName.contains("e-mail") ? " AND INSTR(K.EMAIL,'@') > 0 " : "")
                                    .append(" ORDER BY ")
                                    .append(checkPoBrojuRacuna.isSelected() ? "K.MESTO,U.NAZIV,0+K.KUCNIBR,K.KUCNIBR," : "")
                                    .append(checkPoSifriKomt.isSelected() ? "K.SIFRA," : "")
                                    .append("F.BRDOK,F.RBR").toString();
      
      // Sending requires that `report` already ends with "Email". That value is set only after the
      // e-mail preview has been run through the print dialog, so the user must preview before
      // sending.
      if (aName.equals("Slanje faktura na e-mail")){
         if (report.endsWith("Email")) {
            if (!SwingUtil.upozorenjePotvrdjeno(this,"Da li ste sigurni da želite poslati fakture na e-mail?")) {
				   SwingUtil.setFocusTo(txtSifras, true);
               return;
            }
            // The dialog supplies the report title that is added to every mailed invoice.
            StampaDialog sd = new StampaDialog(application.getMainFrame(),aReport,aName,komt);
            if (sd.execute()) {
               paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
               prbProcenat.setVisible(true);
               // Any "@" in the client's EMAIL qualifies an invoice for the list; clients without
               // one are skipped by the SQL filter.
               CursorTableModel racuni = DataCollector.vratiKursorZa(sql_dokumenti,params);
               int rowCount = racuni.getRowCount();
               if ( racuni.getRowCount() > 0) {
                  for (int i=0; i < racuni.getRowCount(); i++) {
                     // Each invoice gets fresh parameters: the company code only when the balance
                     // subquery carries a "?", then warehouse ID, year and this BRDOK.
                     params = new ArrayList<Object>();
                     if(!Dodatak.komunalac_bn() && checkStampaSalda.isSelected()) {params.add(Procedure.sifra_preduzeca); }
                     params.add(sklaid);
                     params.add(new Integer(godina));
                     params.add(new Integer(racuni.getIntAtCol(i,"BRDOK")));

						   // The per-invoice query mirrors the print query but adds K.EMAIL,
						   // filters by one BRDOK and always rounds VAT to four decimals.
						   sql = new StringBuilder("SELECT F.VALUTA,F.OTPREM,F.KONTO,ROUND(F.VRED_POR/").append(odnos).append(",2) VREDPOR,POR.PROCENAT  PROCPDV, ")
                                      .append(" ROUND(F.IZNOSPOR/").append(odnos).append(",4)IZNOSPOR,")
												                  .append("F.BRDOK,F.BRDOK AS DOK,POR.PROCENAT PDV,S.SIFRA SIFRAS,K.SIFRA SIFRAK,F.DATISP_OD,F.DATISP_DO,ROUND(F.KAMATA/").append(odnos).append(",2)KAMATA,ROUND(F.PR_SALDO/").append(odnos).append(",2)PR_SALDO,")
												                  .append(" F.DATUM DPO,ROUND(F.VRED/").append(odnos).append(",2)VRED,F.RBR,F.GODINA,F.JM,CONCAT((IF(F.USLUGA=0,'',' '+F.USLUGA)),' ',F.OPIS)OPIS,F.KOL,ROUND(F.CENA/").append(odnos).append(",2)CENA,K.NAZIV NAZIV,F.NAPOMENA,ROUND(F.IZNOSRAB/").append(odnos).append(",2)IZNOSRAB,")
                                                  .append(" K.MATICNI MATICKOMT,K.ADRESA ADRESA,U.SIFRA ULICA_SIFRA,U.NAZIV ULICA_NAZIV,K.KUCNIBR,(K.IDENTBROJ) IDENTKOMT,K.PDVBROJ,K.EMAIL,")
                                                  .append("((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,MESTO.NAZIV MJESTO,F.ODNOS,F.OZNAKA,F.KNJIZENO,")
												                  .append(" F.BRFISK, F.DATUM AS DPOR, K.IDENTBROJ, K.NAZIV AS NAZIV_KOMT, K.MATICNI, MESTO.NAZIV AS MESTO, ")
                                                  .append(opcija_fin_vk1 ? "('')OTPIZV " : "F.OTPIZV ")
                                                  .append(select_saldo).append(opcFiskRacun)
                                                  .append(" FROM fakt AS F ")
                                                  .append(" LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID ")
                                                  .append(" LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID ")
                                                  .append(" LEFT OUTER JOIN porez as POR ON F.POREZID = POR.ID ")
                                                  .append(" LEFT OUTER JOIN mesto as MESTO ON K.MESTO = MESTO.SIFRA ")
                                                  .append(" LEFT OUTER JOIN ulica as U ON K.ULICAID = U.ID ")
                                                  .append(" where  F.SKLAID = ? ")
                                                  .append(" AND (F.GODINA = ? ) ")
                                                  .append(" AND (F.BRDOK = ? ) ")
                                                  .append(" ORDER BY F.RBR").toString(); 

				   
                     CursorTableModel data = DataCollector.vratiKursorZa(sql,params);
                     if (data.getRowCount() > 0 ){
                        // The PDF path is the system temp directory plus
                        // "Faktura_<year>_<number>.pdf", e.g. year 2024 and invoice 17 give
                        // Faktura_2024_17.pdf. A later run for the same invoice overwrites it.
                        String putanjaFajla = new StringBuilder(String.valueOf(System.getProperty("java.io.tmpdir"))).append("Faktura_").append(godina).append("_").append(racuni.getIntAtCol(i,"BRDOK")).append(".pdf").toString();
	                     new PokreniReport(aReport,data,paramsMap,application, false,false,putanjaFajla);
                        try
                        {
                           // The thread waits five seconds after starting the report and before
                           // the mail call that attaches the file at `putanjaFajla`.
                           Thread.sleep(5000);
                        }
                        catch(InterruptedException e)
                        {
                           System.err.println(e);
                        }
                        // The recipient is EMAIL from the invoice's first row. The subject is the
                        // company name plus "Faktura number/year", and the PDF is attached.
                        Mail.sendMail(null,0,data.getStringAtCol("EMAIL"),new StringBuilder(String.valueOf(Procedure.naziv_preduzeca)).append(" - Faktura ").append(racuni.getIntAtCol(i,"BRDOK")).append("/").append(godina).toString(),
                        "Poštovani,\n\nU prilogu Vam dostavljamo fakturu broj "+racuni.getIntAtCol(i,"BRDOK")+"/"+godina+".\n\n\nSrdačan pozdrav,\n\n"+Procedure.naziv_preduzeca, putanjaFajla, false);
                     }
                     // Progress uses integer division over the invoice count, e.g. 3 invoices give
                     // 33, 66, then 100. The value is set to 100 again after the loop.
                     prbProcenat.setValue( ((i+1) * 100) / rowCount);
                  }
                  prbProcenat.setValue( 100);
                  SwingUtil.prikaziObavjestenje(this,"Završeno slanje faktura na e-mail.");
               } else  SwingUtil.prikaziObavjestenje(this,"Nema fakture za e-mail.");
            }
         } else {
            SwingUtil.prikaziNeispravanUnos(this,"Nije pokrenut prikaz faktura za e-mail.");
				SwingUtil.setFocusTo(txtSifras, true);
            return;
         }

      } else {
         // Fiscalization sends each unprinted invoice with a service to the fiscal printer or
         // ESIR, one invoice per query. It remembers the report name before starting.
         if (aReport.equalsIgnoreCase("fiskalni")) {
         report=aReport;
   		   CursorTableModel racuni = DataCollector.vratiKursorZa(sql_dokumenti,params);
         if ( racuni.getRowCount() > 0) {                
            ProgressBarIndeterminante progressBar = new ProgressBarIndeterminante(application); 
            application.showFrame(progressBar, 1);
            progressBar.setVisible(true);
            // The loop stops with a message and closes the form at the first invoice the printer
            // cannot accept. Later invoices in the list are not sent.
            for (int i=0; i < racuni.getRowCount(); i++) {
               params = new ArrayList<Object>();
               params.add(sklaid);
               params.add(new Integer(godina));
               params.add(new Integer(racuni.getIntAtCol(i,"BRDOK")));

               // Price columns depend on the device. FM uses VAT-inclusive totals and a unit price
               // that already includes the discount, with discount set to 0. E.g. VRED 100,
               // IZNOSRAB 10, IZNOSPOR 15.3, KOL 2 give (100−10+15.3)/2 = 52.65. Retail uses
               // VAT-inclusive values with zero discount; otherwise net values and the stored
               // discount are used.
               String select  =  fisk_fm ? ",(F.VRED_POR ) as IZNMALD,ROUND(IF(F.RABVEL<>0,(F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3+F.IZNOSPOR)/F.KOL,F.CENA_POR),2) MALCEN,(F.RABVEL-F.RABVEL) as IZNOSRAB" :
                                                      sklaMaloprodaja ? ",(F.VRED_POR ) as IZNMALD,(F.CENA_POR) as MALCEN,(F.VRED_POR-F.VRED_POR) as IZNOSRAB" : 
                                                                        ",(F.VRED) as IZNMALD,(F.CENA) as MALCEN,(IZNOSRAB) as IZNOSRAB";
               if (fisk_ESIR) {
                  // ESIR also needs buyer and reference columns. PROMETID packs warehouse and
                  // document, e.g. SKLAID 7 and BRDOK 1234 give 7001234.
                  select = new StringBuilder(select).append(",(F.SKLAID*1000000+F.BRDOK)PROMETID,F.KUPACID,F.KUPAC_TIP,F.KUPAC_OPCID,F.KUPAC_OPCTIP,F.REFID,F.VREME_REF,'' BAR_KOD").toString();
               }
               sql  = new StringBuilder("SELECT F.VALUTA,F.OTPREM,F.KONTO,POR.PROCENAT  PROCPDV,  F.IZNOSPOR IZPDV,F.BRDOK as DOK,S.SIFRA SIFRAS,K.SIFRA SIFRAK,F.DATISP_OD,F.DATISP_DO,F.USLUGA as SIFRAN,")
                                 .append( " F.DATUM DPO,F.RBR,F.GODINA,F.JM,F.OPIS as ARTIKAL,F.KOL,K.NAZIV NAZIV_KOMT,F.NAPOMENA,'IZ' VRPROM,")
                                 .append( " K.MATICNI MATICKOMT,K.ADRESA ADRESA,K.IDENTBROJ,ME.NAZIV MESTO,F.ODNOS,F.OTPIZV,K.ENTITET,D.NAZIV DRZAVA")
                                 .append(select)
                                 .append( " FROM fakt AS F ")
                                 .append( " LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID ")
                                 .append( " LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID ")
                                 .append( " LEFT OUTER JOIN porez as POR ON F.porezid = POR.id ")
                                 .append( " LEFT OUTER JOIN mesto as ME ON K.MESTO = ME.SIFRA ")
                                 .append( " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA")
                                 .append( " where F.USLUGA<>0 AND F.SKLAID = ? ")
                                 .append( " AND (F.GODINA = ? ) ")
                                 .append( " AND (F.BRDOK = ? ) ")
                                 .append( " ORDER BY F.RBR").toString();

               CursorTableModel data = DataCollector.vratiKursorZa(sql,params);
       	      if (data.getRowCount() > 0) {
                  // The invoice total is the sum of IZNMALD over all its rows. ESIR receives the
                  // total, while the fiscal printer gets it only for retail warehouses and
                  // otherwise 0.
                  double ukupanIznos = 0.00;
                  for (int j=0; j < data.getRowCount(); j++ ){
         
                     ukupanIznos+=data.getDoubleAtCol(j,"IZNMALD");
                  }
                  if (fisk_ESIR) {
                     if (!Procedure.naESIR(ukupanIznos,data,data.getIntAtCol("DOK") ,0,0.0, ukupanIznos,0.0,0.0,0.0,0.0,0.0,sifras,params,sklaMaloprodaja,sklaid,true)) {
                        SwingUtil.prikaziObavjestenje(this,"Nemate vezu sa fiskalnim štampačem.");
                        dispose();
                        return;
                     }
                  } else {
                     if (!Procedure.naStampacFisk(data.getDoubleAtCol("IZNMALD"),data,data.getIntAtCol("DOK"),0,0.0,sklaMaloprodaja ? ukupanIznos : 0,0.0,0.0,sifras,params,sklaMaloprodaja, sklaid)) {
                        SwingUtil.prikaziObavjestenje(this,"Nemate vezu sa fiskalnim štampačem.");
                        dispose();
                        return;
                     } 
                  }
               }

            }
            SwingUtil.prikaziObavjestenje(this,"Završeno slanje računa za fiskalizaciju.");
            progressBar.dispose();
            return;
         }
         SwingUtil.prikaziObavjestenje(this,"Nema računa za fiskalizaciju.");
         return;

      } else {

         // Every other action opens the print dialog. On confirm it stores the report name in
         // `report`, which enables the e-mail send, and runs the report with the full query and
         // its parameters.
         StampaDialog sd = new StampaDialog(application.getMainFrame(),aReport,aName,komt);
         if (sd.execute()) {
            paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
            report=aReport;
            new PokreniReport(aReport,sql,params,paramsMap,application,
                          sd.naStampac,sd.stampacOpciono);
         }
      }
      }

   }

   /**
    * Reads every field into the working fields. Blank or unparsable numbers become 0, the ratio
    * becomes 1.0, and dates come from `Util.strToDate`. It must run before the SQL is built, which
    * `unosIspravanDo` ensures.
    */
   public void saEkrana()
	{
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		usluga = NumberUtil.strToIntDef(txtUsluga.getText().trim(), 0);
		komt = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
      valuta = txtValuta.getText().trim();    
      odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 1.0);
		dokod = NumberUtil.strToIntDef(txtDokod.getText().trim(), 0);
         dokdo = NumberUtil.strToIntDef(txtDokdo.getText().trim(), 0);
		datumod = Util.strToDate(txtDatumod.getText().trim());
         datumdo = Util.strToDate(txtDatumdo.getText().trim());
		napomena = NumberUtil.strToIntDef(txtNapomena.getText().trim(), 0);
		fiskalni = NumberUtil.strToIntDef(txtFiskalni.getText().trim(), 0);
	}
	/**
	* provera ispravnosti unosa u polja u formularu
	* @param aControl Komponenta iz koje se ide
	*
	* @return true ako je unos ispravan
	*/
	public boolean unosIspravanDo(Component aControl)
	{
		// Checks run in field order and stop at the control being left, so leaving a field only
		// validates the fields before it. Leaving the warehouse field checks nothing; a button
		// press runs every check.
		if (aControl == txtSifras)
		{
			return true;
		} else {
			saEkrana();

			// A non-zero code with no name shown means no warehouse matched the lookup.
			if(sifras != 0 && txtSifrasNatpis.getText().length() == 0)
			{
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
            }

            // Warehouses marked "C" are reported as missing unless the user's authority level is
            // 4.
            if(sifras != 0){
               dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
               dodajUslov("SIFRA",sifras);
               CursorTableModel rs = findCol("skla","OZNAKA");
               boolean result = (!rs.isEmpty());
               String oznaka = result ? rs.getStringAtCol("OZNAKA") : "";					
                  if( oznaka.equalsIgnoreCase("C")  && Procedure.ovlascenje != 4) {
                     SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom");
                     SwingUtil.setFocusTo(txtSifras, true);
                     return false;
                  }
            }
			// Leaving the year field rebuilds the south buttons for the warehouse entered so far
			// and resets the field to the company year.
			if (aControl == txtGodina)
			{
				panelS.removeAll();
				layoutComponentsSouth(panelS);
           		pack();
				txtGodina.setText(""+Procedure.godina_preduzeca);
				return true;
			}else {
			   if ( godina == 0 )
			   {
  			      SwingUtil.prikaziNeispravanUnos(this, "Unesite godinu.");
				      SwingUtil.setFocusTo(txtGodina, true);
				      return false;
			   }
			}

			if (aControl == txtUsluga)
			{
				return true;
			}

			if (aControl == txtKomitent)
			{
				return true;
			}

			if (aControl == txtDokod)
			{
				return true;
			}

         if (aControl == txtDokdo)
         {
            return true;
         }
         if (aControl == txtDatumod)
         {
            return true;
         }
			// A date range is required only when no end document number is given. With `dokdo`
			// set, the dates may stay empty.
			if (datumod == null && dokdo == 0) 
			{
				SwingUtil.prikaziNeispravanUnos(this, new StringBuilder("Unesite datum od ako niste ").append(Nazivi.unijeli(false)).append(" broj fakture.").toString());
				SwingUtil.setFocusTo(txtDatumod, true);
				return false;
			}

         if (aControl == txtDatumdo)
         {
            return true;
         }
			if ( datumdo == null && dokdo == 0 )
			{
				SwingUtil.prikaziNeispravanUnos(this, new StringBuilder("Unesite datum do ako niste ").append(Nazivi.unijeli(false)).append(" broj fakture.").toString());
				SwingUtil.setFocusTo(txtDatumdo, true);
				return false;
			}

			// Equal dates are allowed; only a start after the end is rejected, e.g. 10th to 9th
			// fails and 9th to 9th passes.
			if  ( datumdo != null && datumod != null && datumod.after(datumdo))
			{
				SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
				SwingUtil.setFocusTo(txtDatumdo, true);
				return false;
			}
		}
		return true;
	}
   @Override
   public void onClose()
   {
      // Before closing, the warehouse for the last `sifras` is looked up again so the retail and
      // ESIR test matches `printPressed`.
      dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
      dodajUslov("SIFRA",sifras);
      CursorTableModel rs = readTab("skla");
      boolean result = (!rs.isEmpty());
      int sklaid = result ? rs.getIntAtCol("ID") : 0;
      boolean sklaMaloprodaja = result ? rs.getStringAtCol("VRSTA_SKLADISTA").equalsIgnoreCase("M") : false;		
      boolean fisk_ESIR = sklaMaloprodaja && (Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("ES") || Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("ES") );
      // For an ESIR retail warehouse `Procedure.odgovorESIR` runs for the `fakt` table and this
      // warehouse before the frame's own close handling.
      if (fisk_ESIR) {
         Procedure.odgovorESIR("fakt","",sifras,sklaid);
      }
      super.onClose();
   }
}
