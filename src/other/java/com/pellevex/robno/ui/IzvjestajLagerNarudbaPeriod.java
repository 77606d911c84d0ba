/*
 * Builds a purchase order proposal for one warehouse from sales in up to three earlier date
 * ranges, lets the user correct the proposed quantities row by row, stores those corrections, and
 * prints or exports the result. The user enters warehouse, document, partner, group, subgroup, an
 * article range, the date ranges with their working-day counts and an order horizon in days.
 * saEkrana copies these fields into instance state, and unosIspravanDo checks them in screen order
 * and resolves the warehouse into sklaid and vrsta_skladista. printPressed("Narudžba") turns that
 * state into one UNION ALL query whose rows fill pom_porudzba and tblSpisak. Keystrokes in the
 * table pass through onItemInput and onItemDeselect into upis(int), which writes or deletes the
 * narudzba_period row of that article; citanje and naEkran reload a saved document and rerun the
 * query, and printPressed("Štampa") reshapes pom_porudzba into nova_pom for a report form or a
 * spreadsheet.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsWrite;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.ui.UnosStringaDialog;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/** 
* Narudžba prema prodaji u prethodnim periodima
 */
 public class IzvjestajLagerNarudbaPeriod extends ServisFrame {

  private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * Input fields. txtSifranOd, txtSifranDo and their Natpis partners are read-only;
	 * unosIspravanDo fills them with the article code and name it resolves from the text typed
	 * into txtBarOd and txtBarDo. txtBar receives the article chosen in the browse that
	 * onItemSelect starts.
	 */
	private JTextField txtSifras, txtSifrasNatpis, txtBarOd, txtSifranOd, txtSifranOdNatpis, txtBarDo, txtSifranDo, txtSifranDoNatpis,txtDpor,txtDok,txtDatumOd,txtDatumDo,txtDatumOd2,txtDatumDo2,txtDatumOd3,txtDatumDo3,
			txtBrDan,txtBrDan2,txtBrDan3,txtGrupa,txtGrupaNatpis,txtPodgrupa,txtPodgrupaNatpis,txtPeriod,txtRabat,txtKomitent,txtKomitentNatpis, txtBar, txtRadiFokusa;
	/**
	 * radioNaziv switches the sort to name. radioPoKatBroju takes the Kod column from N.KATBROJ
	 * instead of N.BAR_KOD. radioPoProizvodjacu joins the partner through N.SIFRAPRID instead of
	 * N.UVOZNIKID. radioSaIBezNarudzbe also lists price-list articles that had no sales. All of
	 * them are read when a query is built, so a change takes effect on the next query.
	 */
	private JRadioButton radioSifra, radioNaziv, radioPoKatBroju, radioPoBarKodu, radioPoProizvodjacu,radioPoDobavljacu,radioSamoZaNarudzbu,radioSaIBezNarudzbe;
	/**
	 * checkProdajaSaPrenosnicama adds document kind PI to the sales kinds IZ and GR, both in the
	 * queries and in the working-day count. checkProdajaSaRezervacijama adds RZ documents from
	 * predrac to the sold quantities of each range.
	 */
	private JCheckBox checkProdajaSaPrenosnicama, checkProdajaSaRezervacijama;
	/**
	 * Codes typed on screen (sifras, dok, sifrak, grupa, sifranod, sifrando) sit beside the
	 * database ids resolved from them (sklaid, komtid, grupaid, podgrupaid). An id of 0, or a
	 * sifrando of 0, turns that filter off, so a code that is empty or not found widens the query
	 * instead of failing.
	 */
	private int sifras = 0, dok = 0, sifrak = 0, sklaid = 0, komtid = 0,grupaid = 0,podgrupaid = 0,godina=0,grupa=0, sifranod=0,sifrando=0;
	/**
	 * VRSTA_SKLADISTA of the selected warehouse, set by unosIspravanDo; it decides which price
	 * expression fills the price column.
	 */
	private String vrsta_skladista = "";
	/**
	 * barod and bardo hold the typed article text, or "0" when the field is empty. barOdStari and
	 * barDoStari keep the text last looked up, so the nomen lookup runs again only after the text
	 * changes.
	 */
	private String podgrupa="", barod="",bardo="",barOdStari = "", barDoStari = "";
	/**
	 * dpor is the order date saved with each correction. datumOd and datumDo bound the first sales
	 * range, which is required; the second and third ranges may be left empty.
	 */
	private Date dpor = null, datumOd = null, datumDo = null, datumOd2 = null, datumDo2 = null, datumOd3 = null, datumDo3 = null; 
	/**
	 * brdan, brdan2 and brdan3 are read from the working-day fields and divide the summed sales
	 * into daily averages. period is the number of days the order should cover; a period of 0
	 * makes every suggested quantity 0.
	 */
	private int brdan = 0,brdan2 = 0,brdan3 = 0, period = 0;
	/**
	 * Rebate percent from txtRabat; it is only written into the RABAT column of the proposal
	 * printout.
	 */
	private double iznosrab=0.0;
	/**
	 * pom_porudzba holds the rows of the main table and is the source for printing. nova_pom is
	 * rebuilt on every print. pom_kartica1 and pom_kartica2 feed the two side tables for the
	 * selected article.
	 */
	CursorTableModel pom_porudzba = new CursorTableModel();
	CursorTableModel nova_pom = new CursorTableModel();
	CursorTableModel pom_kartica1 = new CursorTableModel();
	CursorTableModel pom_kartica2 = new CursorTableModel();

 /**
  * Konstruktor klase
  * @param aApp Application
  * 
  */
  public IzvjestajLagerNarudbaPeriod(Application aApp) {
    super(aApp);
    setTitle("NARUDŽBA PREMA PRETHODNOM PERIODU");
    // godina fills the GODINA conditions and parameters wherever Opcije.viseGodina is on.
    godina = Procedure.godina_preduzeca;
    pack();
    // Focus starts on the warehouse field, which is the first link in the unosIspravanDo chain.
    SwingUtil.setFocusTo(txtSifras, true);
  }	
  
  /**
   * komponente
   */
   protected void initComponents() {
     // Main order table tblSpisak; its cells are edited with a DoubleEditor using the
     // #########0.00 pattern.
     tblSpisak = getTable(500,330,
         new DoubleEditor("#########0.00"), 11);
     
     txtSifras = SwingUtil.createSelectAllTextField(44, true, 4);
     
     // Warehouse code field: its name is looked up in SKLA and shown in txtSifrasNatpis, and a
     // warehouse browse is attached to its keys.
     txtSifras.addFocusListener(new ProveraUnosaListener(this));
     txtSifras.setDocument(new NumberDocument(3));
     txtSifrasNatpis = SwingUtil.createReadOnlyTextField(174);
     txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
     txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
     
     txtDpor = SwingUtil.createSelectAllTextField(70, true);
     txtDpor.setDocument(new DateDocument());
     txtDpor.addFocusListener(new ProveraUnosaListener(this));
     // The order-date field is the only field that also carries a SviPodaciZaSifruListener for
     // this form, added after its checking listener.
     txtDpor.addFocusListener(new SviPodaciZaSifruListener(this));

     // Document number. When this field is left, unosIspravanDo runs PrviSlobodanBrojListener on
     // it.
     txtDok = SwingUtil.createSelectAllTextField(44, true, 4);
     txtDok.setDocument(new NumberDocument(9));
     txtDok.addFocusListener(new ProveraUnosaListener(this));

     // Partner code with its KOMT name. printPressed turns it into komtid, which filters on the
     // supplier or producer joined to each article.
     txtKomitent = SwingUtil.createSelectAllTextField(44, true, 4);
     
     txtKomitent.setDocument(new StringDocument(6));
     txtKomitent.addFocusListener(new ProveraUnosaListener(this));
     txtKomitentNatpis = SwingUtil.createReadOnlyTextField(174);
     txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent,
         txtKomitentNatpis, "KOMT", "SIFRA", "NAZIV"));
     txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, application));
     
	
	 // Group and subgroup codes. printPressed resolves them to grupaid and podgrupaid and uses
	 // them as N.GRUPAID and N.PODGRUPAID filters.
	 txtGrupa = SwingUtil.createSelectAllTextField(44, true, 4);
	 txtGrupa.setDocument(new StringDocument(6));
     txtGrupa.addFocusListener(new ProveraUnosaListener(this));
     txtGrupaNatpis = SwingUtil.createReadOnlyTextField(174);
     txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
     txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));
     
     txtPodgrupa = SwingUtil.createSelectAllTextField(44, true, 4);
     txtPodgrupa.setDocument(new StringDocument(6));
     txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
     txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(174);
     txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
     txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa, application));

     // Start and end of the article range. The browse bound here receives sklaid while it is still
     // 0; unosIspravanDo binds it again with the real warehouse id when these fields are left.
     txtBarOd = SwingUtil.createSelectAllTextField(90, true);
     txtBarOd.addFocusListener(new ProveraUnosaListener(this));
	 txtBarOd.setDocument(new StringDocument(16));
	 KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
     txtSifranOd = SwingUtil.createReadOnlyTextField(50);	 
     txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(174);

     txtBarDo = SwingUtil.createSelectAllTextField(90, true);
     txtBarDo.addFocusListener(new ProveraUnosaListener(this));
   	 txtBarDo.setDocument(new StringDocument(16));
   	 KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
     txtSifranDo = SwingUtil.createReadOnlyTextField(50);	 
     txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(174);

     
     // Three date ranges, each followed by a field for its working-day count. unosIspravanDo fills
     // the count from brojRadnihDana when that count field is left.
     txtDatumOd = SwingUtil.createSelectAllTextField(70, true);
     txtDatumOd.setDocument(new DateDocument());
     txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
     
     txtDatumDo = SwingUtil.createSelectAllTextField(70, true);
     txtDatumDo.setDocument(new DateDocument());
     txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
     
     txtBrDan = SwingUtil.createSelectAllTextField(25, true);
     txtBrDan.setDocument(new NumberDocument(4));
     txtBrDan.addFocusListener(new ProveraUnosaListener(this));

     txtDatumOd2 = SwingUtil.createSelectAllTextField(70, true);
     txtDatumOd2.setDocument(new DateDocument());
     txtDatumOd2.addFocusListener(new ProveraUnosaListener(this));
     
     txtDatumDo2 = SwingUtil.createSelectAllTextField(70, true);
     txtDatumDo2.setDocument(new DateDocument());
     txtDatumDo2.addFocusListener(new ProveraUnosaListener(this));
     
     txtBrDan2 = SwingUtil.createSelectAllTextField(25, true);
     txtBrDan2.setDocument(new NumberDocument(4));
     txtBrDan2.addFocusListener(new ProveraUnosaListener(this));

     txtDatumOd3 = SwingUtil.createSelectAllTextField(70, true);
     txtDatumOd3.setDocument(new DateDocument());
     txtDatumOd3.addFocusListener(new ProveraUnosaListener(this));
     
     txtDatumDo3 = SwingUtil.createSelectAllTextField(70, true);
     txtDatumDo3.setDocument(new DateDocument());
     txtDatumDo3.addFocusListener(new ProveraUnosaListener(this));

     txtBrDan3 = SwingUtil.createSelectAllTextField(25, true);
     txtBrDan3.setDocument(new NumberDocument(4));
     txtBrDan3.addFocusListener(new ProveraUnosaListener(this));
     
     // Order horizon in days (period) and group rebate percent (iznosrab).
     txtPeriod = SwingUtil.createSelectAllTextField(25, true);
     txtPeriod.setDocument(new NumberDocument(3));
     txtPeriod.addFocusListener(new ProveraUnosaListener(this));

     txtRabat = SwingUtil.createSelectAllTextField(40, true);
     txtRabat.setDocument(new NumberDocument(2,2));
     txtRabat.addFocusListener(new ProveraUnosaListener(this));
     
     // When unosIspravanDo is called for txtRadiFokusa, every earlier check has passed and upis()
     // is called.
     txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
     txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));


       // Target of the article browse run from onItemSelect; its width depends on Opcije.serija.
       txtBar = SwingUtil.createSelectAllTextField(Opcije.serija ? 88 : 98, true, 4);
       txtBar.setDocument(new StringDocument(16));
       KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
     
     // Sort by code or by name; only the name choice changes the sort order of the queries.
     radioSifra = SwingUtil.createJRadioButton("Po šifri artikla", true);
     radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
     // Exactly one of bar code and catalog number starts selected, decided by the KATALOSKI_PRIKAZ
     // option.
     radioPoBarKodu = SwingUtil.createJRadioButton("Bar kod", !Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
     radioPoKatBroju = SwingUtil.createJRadioButton("Katalo\u0161ki broj", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
     
     // Partner join defaults to importer/supplier; the producer choice switches the join column.
     radioPoDobavljacu = SwingUtil.createJRadioButton("Po uvozniku/dobavljaču", true);
     radioPoProizvodjacu = SwingUtil.createJRadioButton("Po proizvođaču", false);
     
     // With a nonzero period, "Za narudžbu" keeps only articles that have a positive suggestion;
     // "Sve" also lists unsold articles.
     radioSamoZaNarudzbu = SwingUtil.createJRadioButton("Za narudžbu", true);
     radioSaIBezNarudzbe = SwingUtil.createJRadioButton("Sve", false);
     
     checkProdajaSaPrenosnicama = SwingUtil.createJCheckBox("Sa PI");
     checkProdajaSaPrenosnicama.addActionListener(this);
     // Both checkboxes start ticked only when option DODATAKPOPREDUZECU equals 1320, and the form
     // itself handles their actions.
     checkProdajaSaPrenosnicama.setSelected(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320);

     checkProdajaSaRezervacijama = SwingUtil.createJCheckBox("Sa RZ");
     checkProdajaSaRezervacijama.addActionListener(this);
     checkProdajaSaRezervacijama.setSelected(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320);
   }

   /**
    * lijeva strana
    * 
    * @param aContainer
    *          Container
    */
    protected void layoutComponentsWest(Container aContainer) {
	      // Left side: content2 holds the document header rows and content3 holds the article
	      // range, date ranges and horizon. They sit side by side in content1, with the buttons
	      // and the main table below.
	      JPanel content1 = createBorderPane();
	      JPanel content4 = createBorderPane();
	      JPanel content2 = createGridPane(0,1);
	      JPanel row = createFlowPane();
              
	      row.add(SwingUtil.createJLabel("Skladište:", 59));
	      row.add(txtSifras);
	      row.add(txtSifrasNatpis);
	      content2.add(row);
	      
	      row = createFlowPane();
              row.add(SwingUtil.createJLabel("Dok:", 59));
              row.add(txtDok);
              row.add(SwingUtil.createJLabel("Datum narudžbe:", 104));
              row.add(txtDpor);
              content2.add(row);
              
              row = createFlowPane();
              row.add(SwingUtil.createJLabel("Komitent:", 59));
              row.add(txtKomitent);
              row.add(txtKomitentNatpis);
              content2.add(row);
              
              row = createFlowPane();
              row.add(SwingUtil.createJLabel("Grupa:", 59));
              row.add(txtGrupa);
              row.add(txtGrupaNatpis);
              content2.add(row);
             
              row = createFlowPane();
              row.add(SwingUtil.createJLabel("Podgrupa:", 59));
              row.add(txtPodgrupa);
              row.add(txtPodgrupaNatpis);
              content2.add(row);

              JPanel content3 = createGridPane(0,1);
	      
              row = createFlowPane();
              row.add(SwingUtil.createJLabel("Artikal od:", 115));
              row.add(txtBarOd);
	      row.add(txtSifranOd);
	      row.add(txtSifranOdNatpis);
              content3.add(row);
              
		row = createFlowPane();
	      row.add(SwingUtil.createJLabel("Artikal do:", 115));
	      row.add(txtBarDo);
      	      row.add(txtSifranDo);
	      row.add(txtSifranDoNatpis);
	      content3.add(row);
	      
              row = createFlowPane();
              row.add(SwingUtil.createJLabel("Prethodni period od:", 115));
              row.add(txtDatumOd);
              row.add(SwingUtil.createJLabel("do:", 20));
              row.add(txtDatumDo);
              row.add(SwingUtil.createJLabel(", odnosno:", 59));
              row.add(txtBrDan);
              row.add(SwingUtil.createJLabel("radnih dana.", 72));
              content3.add(row);

              row = createFlowPane();
              row.add(SwingUtil.createJLabel("Prethodni period od:", 115));
              row.add(txtDatumOd2);
              row.add(SwingUtil.createJLabel("do:", 20));
              row.add(txtDatumDo2);
              row.add(SwingUtil.createJLabel(", odnosno:", 59));
              row.add(txtBrDan2);
              row.add(SwingUtil.createJLabel("radnih dana.", 72));
              content3.add(row);
              
              row = createFlowPane();
              row.add(SwingUtil.createJLabel("Prethodni period od:", 115));
              row.add(txtDatumOd3);
              row.add(SwingUtil.createJLabel("do:", 20));
              row.add(txtDatumDo3);
              row.add(SwingUtil.createJLabel(", odnosno:", 59));
              row.add(txtBrDan3);
              row.add(SwingUtil.createJLabel("radnih dana.", 72));
              content3.add(row);
              
              row = createFlowPane();
              row.add(SwingUtil.createJLabel("Narudžba za radni period:", 207));
              row.add(txtPeriod);
              row.add(SwingUtil.createJLabel("dana.", 33));
              row.add(SwingUtil.createJLabel("Iznosrab:", 70));
              row.add(txtRabat);
              row.add(SwingUtil.createJLabel("% grupni", 45));
              content3.add(row);
              
	      row = createFlowPane();
              row.add(SwingUtil.createJLabel("", 10));
              content3.add(row);
	      
	      // Both columns get a GridLayout with the larger row count so their rows line up.
	      // content2 has 5 rows and content3 has 7, so both columns get 7 rows.
	      int max_comp_count = Math.max(content2.getComponentCount(), content3.getComponentCount());
              content2.setLayout(new GridLayout(max_comp_count, 1));
              content3.setLayout(new GridLayout(max_comp_count, 1));
	      content1.add(content2,BorderLayout.WEST);
	      content1.add(content3,BorderLayout.EAST);
              row = createFlowPane();
              PelleVex.setPelleVexCursorKeysOnlyTraversal(row, false);
	      row.add(SwingUtil.createJLabel(" ", 513));
	      // printPressed tells these two buttons apart by their names, so the texts "Narudžba" and
	      // "Štampa" must match the checks there.
	      row.add(createButton(new IzvStampaPodatakaAction(this,"Narudžba","")));
              row.add(createButton(new IzvStampaPodatakaAction(this,"Štampa","")));

              content4.add(row,BorderLayout.CENTER);
              
              content4.add(SwingUtil.wrapInScrollPane(tblSpisak,true,false),BorderLayout.SOUTH);
	        
              content1.add(content4,BorderLayout.SOUTH);
	        
	      aContainer.add(content1);
	    }

   /**
    * desna strana @param aContainer Container
    */
    protected void layoutComponentsEast(Container aContainer) {
      JPanel content1 = createBorderPane();
      // The lookup table tblSpisak1 is shown only when DODATAKPOPREDUZECU is 1320. In that case
      // the receipts table tblSpisak2 is 320 high instead of 510, so 190 + 320 keeps the right
      // column at 510.
      if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
          content1.add(SwingUtil.wrapInScrollPane(getTable1(250, 190), true, false),
                  BorderLayout.NORTH);
      }
      content1.add(SwingUtil.wrapInScrollPane(
              getTable2(250, Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? 320 : 510), true, false),
              BorderLayout.SOUTH);
      aContainer.add(content1);
	  }

  /**
   * donja strana @param aContainer Container
   */
   protected void layoutComponentsSouth(Container aContainer) {
	    }


   /**
    * gornja strana @param aContainer Container
    */
    protected void layoutComponentsNorth(Container aContainer) {
        // Four pairs of radio buttons, each pair in its own group pane, followed by the two
        // checkboxes. Every choice is read when a query is built.
        ArrayList<JRadioButton> rBtns;
      JPanel content = createFlowPane();
          rBtns = new ArrayList<>();
          rBtns.add(radioSifra);
          rBtns.add(radioNaziv);
          content.add(SwingUtil.createRadioGroupPane(rBtns, false));
          rBtns = new ArrayList<>();
          rBtns.add(radioPoKatBroju);
          rBtns.add(radioPoBarKodu);
          content.add(SwingUtil.createRadioGroupPane(rBtns, false));
          rBtns = new ArrayList<>();
          rBtns.add(radioPoDobavljacu);
          rBtns.add(radioPoProizvodjacu);
          content.add(SwingUtil.createRadioGroupPane(rBtns, false));
           rBtns = new ArrayList<>();
          rBtns.add(radioSamoZaNarudzbu);
          rBtns.add(radioSaIBezNarudzbe);
          content.add(SwingUtil.createRadioGroupPane(rBtns, false));
         content.add(checkProdajaSaPrenosnicama);
          content.add(checkProdajaSaRezervacijama);
          content.add(SwingUtil.createJLabel("", 82));
 	      aContainer.add(content);
  
	    }



   /**
    * Poziva se za ispis @param aControl Component @param aName String @param
    * aReport String
    */
  public void printPressed(Component aControl, String aName, String aReport) {

	// With aControl null, as naEkran calls it, unosIspravanDo only refreshes the state from the
	// screen and checks nothing. For any other control the whole chain up to that control must
	// pass.
	if (!unosIspravanDo(aControl)) return;

	// Partner code to komtid; a missing row leaves 0 and drops the partner filter.
	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	dodajUslov("SIFRA", sifrak);
	CursorTableModel komt = readTab("komt");
	boolean result = !komt.isEmpty();
	komtid = result ? komt.getIntAtCol("ID") : 0;

	// The group and subgroup lookups add the SIFRAP condition only when Opcije.grupapred or
	// Opcije.podgrupapred is set. A code that is not found gives id 0, which drops that filter.
	if (Opcije.grupapred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	dodajUslov("SIFRA", grupa);
	CursorTableModel rs1 = readTab("grupa");
	grupaid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
		
	if (Opcije.podgrupapred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	dodajUslov("SIFRA", podgrupa);
	CursorTableModel rs2 = readTab("podgrupa");
	podgrupaid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
	
	// Sort order of the outer query: name then code, otherwise GRUPA,PODGRUPA,KOD when
	// DODATAKPOPREDUZECU is 1320, otherwise code.
	String orderBy = radioNaziv.isSelected() ? "Naziv,Sifra" :(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320?"GRUPA,PODGRUPA,KOD":"Sifra");
        String opc_polje = "CENA";
        // IZBOR picks the nomen column that each subquery returns as KOD.
        String IZBOR = radioPoKatBroju.isSelected() ? " N.KATBROJ" : " N.BAR_KOD";

        // Sales are promet documents of kind IZ or GR, plus PI when the checkbox is ticked. The
        // same condition is reused in every sales subquery and in every NOT IN subquery, so all
        // parts agree on what counts as a sale.
        String sqlProdajaVrste = checkProdajaSaPrenosnicama.isSelected()
                ? " AND ( P.VRPROM = 'IZ' OR P.VRPROM = 'GR' OR P.VRPROM = 'PI') "
                : " AND ( ( P.VRPROM = 'IZ' OR P.VRPROM = 'GR') ) ";

	// Price column by warehouse kind: N gives CENA, V gives CENAM, W gives VELEP2, M gives MALCEN
	// and Q gives MALCEN2. Any other kind keeps CENA.
	if ("N".equals(vrsta_skladista)) opc_polje = "CENA";
	if ("V".equals(vrsta_skladista)) opc_polje = "CENAM";
	if ("W".equals(vrsta_skladista)) opc_polje = "VELEP2";
	if ("M".equals(vrsta_skladista)) opc_polje = "MALCEN";
	if ("Q".equals(vrsta_skladista)) opc_polje = "MALCEN2";

	// For warehouse kind P (compared ignoring case), the price is the stock's average sales value
	// per unit: (VREDPRODUL - VREDPRODIZ) / (KOLUL - KOLIZ) rounded to 5 places, or 0 when KOLUL -
	// KOLIZ is not positive. For example, (1000 - 400) / (50 - 20) gives 20. Other kinds use
	// C.PRODCENA when Opcije.cenovnik is set, otherwise the nomen column chosen above.
	String lagcen = "";
	if(vrsta_skladista.equalsIgnoreCase("P")) {
	    lagcen = "(if((L.KOLUL-L.KOLIZ>0),round((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ),5),0.000))";
	} else {
	    lagcen = Opcije.cenovnik ? "C.PRODCENA" : "N." + opc_polje;
	}
        	
		// Narudžba rebuilds pom_porudzba from the current state.
		if (aName.equalsIgnoreCase("Narudžba")) {
			// params5 must list values in the exact order of the ? placeholders in sql4. In text
			// order, each sales subquery asks for GODINA in the cenovnik join (only with
			// Opcije.viseGodina), then dok in the narudzba_period join, sklaid in WHERE and the
			// two range dates. After those come the article range, group, subgroup and partner,
			// each only when its filter is on. The blocks below repeat this pattern for the first,
			// second and third range.
			ArrayList<Object> params5 = new ArrayList<>();
                        if (Opcije.viseGodina) params5.add(godina);
                        params5.add(dok);
                        params5.add(new Integer(sklaid));
                        params5.add(datumOd);
                        params5.add(datumDo);
                        // The article range filter depends on sifrando alone. With sifrando 0,
                        // both BETWEEN bounds are left out of the SQL and of the list, and
                        // sifranod is ignored.
                        if (sifrando != 0) {
                            params5.add(new Integer(sifranod));
                            params5.add(new Integer(sifrando));
                        }
                        // grupaid, podgrupaid and komtid are 0 when their code was empty or not
                        // found, which removes both the SQL condition and its parameter.
                        if (grupaid != 0) params5.add(new Integer(grupaid));
                        if (podgrupaid != 0) params5.add(new Integer(podgrupaid));
                        if (komtid != 0) params5.add(new Integer(komtid));
                        if (Opcije.viseGodina) params5.add(godina);
                        params5.add(dok);
                        params5.add(new Integer(sklaid));
                        params5.add(datumOd2);
                        params5.add(datumDo2);
                        if (sifrando != 0) {
                            params5.add(new Integer(sifranod));
                            params5.add(new Integer(sifrando));
                        }
                        if (grupaid != 0) params5.add(new Integer(grupaid));
                        if (podgrupaid != 0) params5.add(new Integer(podgrupaid));
                        if (komtid != 0) params5.add(new Integer(komtid));
                        if (Opcije.viseGodina) params5.add(godina);
                        params5.add(dok);
                        params5.add(new Integer(sklaid));
                        params5.add(datumOd3);
                        params5.add(datumDo3);
                        if (sifrando != 0) {
                            params5.add(new Integer(sifranod));
                            params5.add(new Integer(sifrando));
                        }
                        if (grupaid != 0) params5.add(new Integer(grupaid));
                        if (podgrupaid != 0) params5.add(new Integer(podgrupaid));
                        if (komtid != 0) params5.add(new Integer(komtid));
                        // With reservations included, three more subqueries read predrac documents
                        // of kind RZ for the same three ranges. Their parameter blocks therefore
                        // repeat the sales blocks unchanged, and the outer SUM adds their
                        // quantities to the same Prodato columns.
                        if (checkProdajaSaRezervacijama.isSelected()) {
                            if (Opcije.viseGodina) params5.add(godina);
                            params5.add(dok);
                            params5.add(new Integer(sklaid));
                            params5.add(datumOd);
                            params5.add(datumDo);
                            if (sifrando != 0) {
                                params5.add(new Integer(sifranod));
                                params5.add(new Integer(sifrando));
                            }
                            if (grupaid != 0) params5.add(new Integer(grupaid));
                            if (podgrupaid != 0) params5.add(new Integer(podgrupaid));
                            if (komtid != 0) params5.add(new Integer(komtid));
                            if (Opcije.viseGodina) params5.add(godina);
                            params5.add(dok);
                            params5.add(new Integer(sklaid));
                            params5.add(datumOd2);
                            params5.add(datumDo2);
                            if (sifrando != 0) {
                                params5.add(new Integer(sifranod));
                                params5.add(new Integer(sifrando));
                            }
                            if (grupaid != 0) params5.add(new Integer(grupaid));
                            if (podgrupaid != 0) params5.add(new Integer(podgrupaid));
                            if (komtid != 0) params5.add(new Integer(komtid));
                            if (Opcije.viseGodina) params5.add(godina);
                            params5.add(dok);
                            params5.add(new Integer(sklaid));
                            params5.add(datumOd3);
                            params5.add(datumDo3);
                            if (sifrando != 0) {
                                params5.add(new Integer(sifranod));
                                params5.add(new Integer(sifrando));
                            }
                            if (grupaid != 0) params5.add(new Integer(grupaid));
                            if (podgrupaid != 0) params5.add(new Integer(podgrupaid));
                            if (komtid != 0) params5.add(new Integer(komtid));
                        }
                        // The "Sve" branch appends price-list articles that had no sales in any
                        // range. Its placeholders come in a different order: dok for the
                        // narudzba_period join, then sklaid and GODINA in WHERE, then the start
                        // and end of each range for the three NOT IN sales subqueries. Three more
                        // pairs follow for the reservation NOT IN subqueries, and the usual
                        // filters come last.
                        if (!radioSamoZaNarudzbu.isSelected()) {
                            params5.add(dok);
                            params5.add(sklaid);
                            if (Opcije.viseGodina) params5.add(godina);
                                params5.add(datumOd);
                                params5.add(datumDo);
                                params5.add(datumOd2);
                                params5.add(datumDo2);
                                params5.add(datumOd3);
                                params5.add(datumDo3);
                                if (checkProdajaSaRezervacijama.isSelected()) {
                                    params5.add(datumOd);
                                    params5.add(datumDo);
                                    params5.add(datumOd2);
                                    params5.add(datumDo2);
                                    params5.add(datumOd3);
                                    params5.add(datumDo3);
                                }
                                if (sifrando != 0) {
                                    params5.add(new Integer(sifranod));
                                    params5.add(new Integer(sifrando));
                                }
                                if (grupaid != 0) params5.add(new Integer(grupaid));
                                if (podgrupaid != 0) params5.add(new Integer(podgrupaid));
                                if (komtid != 0) params5.add(new Integer(komtid));
                        }
			// Each inner SELECT groups one source by article and fills only its own PP_PRODATO
			// column, giving the other two a zero. The outer query groups the union by its first
			// column, Sifra, and sums them. PDI is that sum divided by the range's working days,
			// rounded to 3 places, and Narudzba is GREATEST(period * daily average - LAGER, 0).
			// Example: 45 sold over brdan 15 gives PDI 3.000; with period 30 and LAGER 20,
			// Narudzba is 30 * 3 - 20 = 70, while LAGER 100 would give -10, raised to 0.
			String sql4 = "SELECT T.SIFRA Sifra,T.KOD Kod,T.FAB_BROJ Fab_br,T.NAZIV Naziv,T.JM,T."+Nazivi.CIJENA(false)+" "+Nazivi.Cijena(false)+"  ,"
					+" (SUM(T.PP_PRODATO))Prodato," 
					+ "(ROUND(SUM(T.PP_PRODATO)/"+brdan+",3)) PDI,"
					+" (SUM(T.PP_PRODATO2))Prodato2,"
					+ "(ROUND(SUM(T.PP_PRODATO2)/"+brdan2+",3)) PDI2,"
					+" (SUM(T.PP_PRODATO3))Prodato3,"
					+ "(ROUND(SUM(T.PP_PRODATO3)/"+brdan3+",3)) PDI3,"
					+ "T.LAGER Lager,"
					+ (period != 0 ? " GREATEST(ROUND(("+period+"*(SUM(T.PP_PRODATO)/"+brdan+"))"+ "-" +"(T.LAGER),3),(T.LAGER-T.LAGER)) Narudzba," : "(T.LAGER-T.LAGER) Narudzba,")
					+ (period != 0 ? " GREATEST(ROUND(("+period+"*(SUM(T.PP_PRODATO2)/"+brdan2+"))"+ "-" +"(T.LAGER),3),(T.LAGER-T.LAGER)) Narudzba2," : "(T.LAGER-T.LAGER) Narudzba2,")
					+ (period != 0 ? " GREATEST(ROUND(("+period+"*(SUM(T.PP_PRODATO3)/"+brdan3+"))"+ "-" +"(T.LAGER),3),(T.LAGER-T.LAGER)) Narudzba3," : "(T.LAGER-T.LAGER) Narudzba3,")
				    + " T.KOREKCIJA Korekcija,T.OPIS Opis,T.SIFRAK,T.NAZIV_KOMT,T.OZNAKA,T.ADRESA,T.TEL,T.MESTO,"
				    +" T.IDENTBROJ,T.PDVBROJ,T.MATICNI,T.OBVEZNIK,"
				    +" T.NABCENA,T.PDV,T.RABAT,"
				    +" T.IZNOS,T.IZNOS1,T.IZNOS2 "
				 + "FROM "
				 + "(SELECT N.SIFRA,N.NAZIV,N.JM,"+IZBOR+" KOD,N.FAB_BROJ,"+ lagcen +" "+ Nazivi.CIJENA(false) +" ,"
				 + " (SUM(PS.KOL))PP_PRODATO," 
                                 + " COALESCE(L.KOLIZ-L.KOLIZ,0)PP_PRODATO2,"
                                 + " COALESCE(L.KOLIZ-L.KOLIZ,0)PP_PRODATO3,"
				 + "(COALESCE(L.KOLUL,0) - COALESCE(L.KOLIZ,0) - COALESCE(L.KOLREZ,0)+COALESCE(L1.KOLUL,0)-COALESCE(L1.KOLIZ,0)-COALESCE(L1.KOLREZ,0)) LAGER,"
                                 + " IFNULL((NAR.KOREKCIJA),0.00) KOREKCIJA,IFNULL((NAR.OPIS),'') OPIS,(K.SIFRA) SIFRAK,(K.NAZIV)NAZIV_KOMT,('U') OZNAKA,K.ADRESA,K.TEL,(M.NAZIV)MESTO,"
                                 + " K.IDENTBROJ,K.PDVBROJ,K.MATICNI,((IF(K.PDV='D','OBVEZNIK PDV-A','NIJE OBVEZNIK PDV-A'))) OBVEZNIK,"
                                 + " (C.NABCENA)NABCENA,(POR.PROCENAT)PDV,(L.KOLUL-L.KOLUL) RABAT,"
				 + " (L.KOLUL-L.KOLUL)IZNOS,(L.KOLUL-L.KOLUL)IZNOS1,(L.KOLUL-L.KOLUL)IZNOS2,G.SIFRA GRUPA,PG.SIFRA PODGRUPA"                                     
				 + " FROM promet AS P"
				 + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
				 + " LEFT OUTER JOIN cenovnik AS C ON P.SKLAID=C.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=? " : "")+"  AND PS.NOMENID=C.NOMENID"
                                 + " LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=L.GODINA " : "")+"  AND C.NOMENID=L.NOMENID"
				 + " LEFT OUTER JOIN nomen AS N ON C.NOMENID=N.ID"
                                 + (radioPoProizvodjacu.isSelected() ? " LEFT OUTER JOIN komt AS K ON N.SIFRAPRID=K.ID" : " LEFT OUTER JOIN komt AS K ON N.UVOZNIKID=K.ID")
				 + " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"
                                 + " LEFT OUTER JOIN skla AS S ON C.SKLAID = S.ID"
                                 + " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID= S.VEZNOID"+(Opcije.viseGodina ? " AND L1.GODINA=C.GODINA " : "")+" AND C.NOMENID = L1.NOMENID"
                                 + " LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID"
                                 + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID"
                                 + " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID = PG.ID"
                                 + " LEFT OUTER JOIN narudzba_period AS NAR ON  C.SKLAID=NAR.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=NAR.GODINA" : "")+" AND ?=NAR.DOK AND  L.NOMENID=NAR.NOMENID "
                                 
				 + " WHERE P.SKLAID = ? "
                                 + sqlProdajaVrste
				 + " AND (P.DPO BETWEEN ? and ? )"
				 + (sifrando != 0 ? " AND N.SIFRA BETWEEN ? AND ? " : "") 
				 + (grupaid != 0 ? " AND N.GRUPAID = ? " : "")
				 + (podgrupaid != 0? " AND N.PODGRUPAID = ? " : "")
				 + (komtid != 0 ? " AND K.ID = ? " : "")
				 + " GROUP BY PS.NOMENID "
				 + " UNION ALL "
		         + "SELECT N.SIFRA,N.NAZIV,N.JM,"+IZBOR+" KOD,N.FAB_BROJ,"+ lagcen +" "+Nazivi.CIJENA(false)+" ,"
			 + " COALESCE(L.KOLIZ-L.KOLIZ,0)PP_PRODATO," 
                         + " (SUM(PS.KOL))PP_PRODATO2,"
                         + " COALESCE(L.KOLIZ-L.KOLIZ,0)PP_PRODATO3,"
                         + "(COALESCE(L.KOLUL,0) - COALESCE(L.KOLIZ,0) - COALESCE(L.KOLREZ,0)+COALESCE(L1.KOLUL,0)-COALESCE(L1.KOLIZ,0)-COALESCE(L1.KOLREZ,0)) LAGER," 
                         + "  IFNULL((NAR.KOREKCIJA),0.00) KOREKCIJA,IFNULL((NAR.OPIS),'') OPIS,(K.SIFRA) SIFRAK,(K.NAZIV)NAZIV_KOMT,('U') OZNAKA,K.ADRESA,K.TEL,(M.NAZIV)MESTO,"
                         + " K.IDENTBROJ,K.PDVBROJ,K.MATICNI,((IF(K.PDV='D','OBVEZNIK PDV-A','NIJE OBVEZNIK PDV-A'))) OBVEZNIK,"
                         + " (C.NABCENA)NABCENA,(POR.PROCENAT)PDV,(L.KOLUL-L.KOLUL) RABAT,"
			 + " (L.KOLUL-L.KOLUL)IZNOS,(L.KOLUL-L.KOLUL)IZNOS1,(L.KOLUL-L.KOLUL)IZNOS2,G.SIFRA GRUPA,PG.SIFRA PODGRUPA"
				 + " FROM promet AS P"
				 + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
				 + " LEFT OUTER JOIN cenovnik AS C ON P.SKLAID=C.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=? " : "")+"  AND PS.NOMENID=C.NOMENID"
                                 + " LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=L.GODINA " : "")+"  AND C.NOMENID=L.NOMENID"
				 + " LEFT OUTER JOIN nomen AS N ON C.NOMENID=N.ID"
                                 + (radioPoProizvodjacu.isSelected() ? " LEFT OUTER JOIN komt AS K ON N.SIFRAPRID=K.ID" : " LEFT OUTER JOIN komt AS K ON N.UVOZNIKID=K.ID")
				 + " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"
                                 + " LEFT OUTER JOIN skla AS S ON C.SKLAID = S.ID"
                                 + " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID= S.VEZNOID"+(Opcije.viseGodina ? " AND L1.GODINA=C.GODINA " : "")+" AND C.NOMENID = L1.NOMENID"
                                 + " LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID"
                                 + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID"
                                 + " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID = PG.ID"
                                 + " LEFT OUTER JOIN narudzba_period AS NAR ON  C.SKLAID=NAR.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=NAR.GODINA" : "")+" AND ?=NAR.DOK AND  L.NOMENID=NAR.NOMENID "
				 + " WHERE P.SKLAID = ? "
                                 + sqlProdajaVrste
				 + " AND (P.DPO BETWEEN ? and ? )"
				 + (sifrando != 0 ? " AND N.SIFRA BETWEEN ? AND ? " : "") 
				 + (grupaid != 0 ? " AND N.GRUPAID = ? " : "")
				 + (podgrupaid != 0 ? " AND N.PODGRUPAID = ? " : "")
				 + (komtid != 0 ? " AND K.ID = ? " : "")
				 + " GROUP BY PS.NOMENID "
				 + "UNION ALL "
                         + "SELECT N.SIFRA,N.NAZIV,N.JM,"+IZBOR+" KOD,N.FAB_BROJ,"+ lagcen +" "+Nazivi.CIJENA(false)+" ,"
			 + " COALESCE(L.KOLIZ-L.KOLIZ,0)PP_PRODATO," 
                         + " COALESCE(L.KOLIZ-L.KOLIZ,0)PP_PRODATO2," 
                         + " (SUM(PS.KOL))PP_PRODATO3,"
                         + "(COALESCE(L.KOLUL,0) - COALESCE(L.KOLIZ,0) - COALESCE(L.KOLREZ,0)+COALESCE(L1.KOLUL,0)-COALESCE(L1.KOLIZ,0)-COALESCE(L1.KOLREZ,0)) LAGER," 
                         + "  IFNULL((NAR.KOREKCIJA),0.00) KOREKCIJA,IFNULL((NAR.OPIS),'') OPIS,(K.SIFRA) SIFRAK,(K.NAZIV)NAZIV_KOMT,('U') OZNAKA,K.ADRESA,K.TEL,(M.NAZIV)MESTO,"
                         + " K.IDENTBROJ,K.PDVBROJ,K.MATICNI,((IF(K.PDV='D','OBVEZNIK PDV-A','NIJE OBVEZNIK PDV-A'))) OBVEZNIK,"
                         + " (C.NABCENA)NABCENA,(POR.PROCENAT)PDV,(L.KOLUL-L.KOLUL) RABAT,"
			 + " (L.KOLUL-L.KOLUL)IZNOS,(L.KOLUL-L.KOLUL)IZNOS1,(L.KOLUL-L.KOLUL)IZNOS2,G.SIFRA GRUPA,PG.SIFRA PODGRUPA"
				 + " FROM promet AS P"
				 + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
				 + " LEFT OUTER JOIN cenovnik AS C ON P.SKLAID=C.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=? " : "")+"  AND PS.NOMENID=C.NOMENID"
                                 + " LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=L.GODINA " : "")+"  AND C.NOMENID=L.NOMENID"
				 + " LEFT OUTER JOIN nomen AS N ON C.NOMENID=N.ID"
                                 + (radioPoProizvodjacu.isSelected() ? " LEFT OUTER JOIN komt AS K ON N.SIFRAPRID=K.ID" : " LEFT OUTER JOIN komt AS K ON N.UVOZNIKID=K.ID")
				 + " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"
                                 + " LEFT OUTER JOIN skla AS S ON C.SKLAID = S.ID"
                                 + " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID= S.VEZNOID"+(Opcije.viseGodina ? " AND L1.GODINA=C.GODINA " : "")+" AND C.NOMENID = L1.NOMENID"
                                 + " LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID"
                                 + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID"
                                 + " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID = PG.ID"
                                 + " LEFT OUTER JOIN narudzba_period AS NAR ON  C.SKLAID=NAR.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=NAR.GODINA" : "")+" AND ?=NAR.DOK AND  L.NOMENID=NAR.NOMENID "
				 + " WHERE P.SKLAID = ? "
                                 + sqlProdajaVrste
				 + " AND (P.DPO BETWEEN ? and ? )"
				 + (sifrando != 0 ? " AND N.SIFRA BETWEEN ? AND ? " : "") 
				 + (grupaid != 0 ? " AND N.GRUPAID = ? " : "")
				 + (podgrupaid != 0 ? " AND N.PODGRUPAID = ? " : "")
				 + (komtid != 0 ? " AND K.ID = ? " : "")
				 + " GROUP BY PS.NOMENID "
				 + (checkProdajaSaRezervacijama.isSelected() ? " UNION ALL  SELECT N.SIFRA,N.NAZIV,N.JM,"+IZBOR+" KOD,N.FAB_BROJ,"+ lagcen +" "+Nazivi.CIJENA(false)+" ,"
			 + " (SUM(PS.KOL))PP_PRODATO," 
                         + " COALESCE(L.KOLIZ-L.KOLIZ,0)PP_PRODATO2," 
                         + " COALESCE(L.KOLIZ-L.KOLIZ,0)PP_PRODATO3," 
                         + "(COALESCE(L.KOLUL,0) - COALESCE(L.KOLIZ,0) - COALESCE(L.KOLREZ,0)+COALESCE(L1.KOLUL,0)-COALESCE(L1.KOLIZ,0)-COALESCE(L1.KOLREZ,0)) LAGER," 
                         + " IFNULL((NAR.KOREKCIJA),0.00) KOREKCIJA,IFNULL((NAR.OPIS),'') OPIS,(K.SIFRA) SIFRAK,(K.NAZIV)NAZIV_KOMT,('U') OZNAKA,K.ADRESA,K.TEL,(M.NAZIV)MESTO,"
                         + " K.IDENTBROJ,K.PDVBROJ,K.MATICNI,((IF(K.PDV='D','OBVEZNIK PDV-A','NIJE OBVEZNIK PDV-A'))) OBVEZNIK,"
                         + " (C.NABCENA)NABCENA,(POR.PROCENAT)PDV,(L.KOLUL-L.KOLUL) RABAT,"
			 + " (L.KOLUL-L.KOLUL)IZNOS,(L.KOLUL-L.KOLUL)IZNOS1,(L.KOLUL-L.KOLUL)IZNOS2,G.SIFRA GRUPA,PG.SIFRA PODGRUPA"
				 + " FROM predrac AS P"
				 + " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID"
				 + " LEFT OUTER JOIN cenovnik AS C ON P.SKLAID=C.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=? " : "")+"  AND PS.NOMENID=C.NOMENID"
                                 + " LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=L.GODINA " : "")+"  AND C.NOMENID=L.NOMENID"
				 + " LEFT OUTER JOIN nomen AS N ON C.NOMENID=N.ID"
                                 + (radioPoProizvodjacu.isSelected() ? " LEFT OUTER JOIN komt AS K ON N.SIFRAPRID=K.ID" : " LEFT OUTER JOIN komt AS K ON N.UVOZNIKID=K.ID")
				 + " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"
                                 + " LEFT OUTER JOIN skla AS S ON C.SKLAID = S.ID"
                                 + " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID= S.VEZNOID"+(Opcije.viseGodina ? " AND L1.GODINA=C.GODINA " : "")+" AND C.NOMENID = L1.NOMENID"
                                 + " LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID"
                                 + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID"
                                 + " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID = PG.ID"
                                 + " LEFT OUTER JOIN narudzba_period AS NAR ON  C.SKLAID=NAR.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=NAR.GODINA" : "")+" AND ?=NAR.DOK AND  L.NOMENID=NAR.NOMENID "
				 + " WHERE P.SKLAID = ? "
				 + " AND P.VRPROM='RZ' "
				 + " AND (P.DPO BETWEEN ? and ? )"
				 + (sifrando != 0 ? " AND N.SIFRA BETWEEN ? AND ? " : "") 
				 + (grupaid != 0 ? " AND N.GRUPAID = ? " : "")
				 + (podgrupaid != 0 ? " AND N.PODGRUPAID = ? " : "")
				 + (komtid != 0 ? " AND K.ID = ? " : "")
				 + " GROUP BY PS.NOMENID "
				 + " UNION ALL "
			         + "SELECT N.SIFRA,N.NAZIV,N.JM,"+IZBOR+" KOD,N.FAB_BROJ,"+ lagcen +" "+Nazivi.CIJENA(false)+" ,"
			          + " COALESCE(L.KOLIZ-L.KOLIZ,0)PP_PRODATO," 
                          + " (SUM(PS.KOL))PP_PRODATO2,"
                          + " COALESCE(L.KOLIZ-L.KOLIZ,0)PP_PRODATO3,"
                          + "(COALESCE(L.KOLUL,0) - COALESCE(L.KOLIZ,0) - COALESCE(L.KOLREZ,0)+COALESCE(L1.KOLUL,0)-COALESCE(L1.KOLIZ,0)-COALESCE(L1.KOLREZ,0)) LAGER," 
                         + "  IFNULL((NAR.KOREKCIJA),0.00) KOREKCIJA,IFNULL((NAR.OPIS),'') OPIS,(K.SIFRA) SIFRAK,(K.NAZIV)NAZIV_KOMT,('U') OZNAKA,K.ADRESA,K.TEL,(M.NAZIV)MESTO,"
                         + " K.IDENTBROJ,K.PDVBROJ,K.MATICNI,((IF(K.PDV='D','OBVEZNIK PDV-A','NIJE OBVEZNIK PDV-A'))) OBVEZNIK,"
                         + " (C.NABCENA)NABCENA,(POR.PROCENAT)PDV,(L.KOLUL-L.KOLUL) RABAT,"
			 + " (L.KOLUL-L.KOLUL)IZNOS,(L.KOLUL-L.KOLUL)IZNOS1,(L.KOLUL-L.KOLUL)IZNOS2,G.SIFRA GRUPA,PG.SIFRA PODGRUPA"
				 + " FROM predrac AS P"
				 + " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID"
				 + " LEFT OUTER JOIN cenovnik AS C ON P.SKLAID=C.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=? " : "")+"  AND PS.NOMENID=C.NOMENID"
                                 + " LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=L.GODINA " : "")+"  AND C.NOMENID=L.NOMENID"
				 + " LEFT OUTER JOIN nomen AS N ON C.NOMENID=N.ID"
                                 + (radioPoProizvodjacu.isSelected() ? " LEFT OUTER JOIN komt AS K ON N.SIFRAPRID=K.ID" : " LEFT OUTER JOIN komt AS K ON N.UVOZNIKID=K.ID")
				 + " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"
                                 + " LEFT OUTER JOIN skla AS S ON C.SKLAID = S.ID"
                                 + " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID= S.VEZNOID"+(Opcije.viseGodina ? " AND L1.GODINA=C.GODINA " : "")+" AND C.NOMENID = L1.NOMENID"
                                 + " LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID"
                                 + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID"
                                 + " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID = PG.ID"
                                 + " LEFT OUTER JOIN narudzba_period AS NAR ON  C.SKLAID=NAR.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=NAR.GODINA" : "")+" AND ?=NAR.DOK AND  L.NOMENID=NAR.NOMENID "
				 + " WHERE P.SKLAID = ? "
				 + " AND P.VRPROM='RZ' "
				 + " AND (P.DPO BETWEEN ? and ? )"
				 + (sifrando != 0 ? " AND N.SIFRA BETWEEN ? AND ? " : "") 
				 + (grupaid != 0 ? " AND N.GRUPAID = ? " : "")
				 + (podgrupaid != 0 ? " AND N.PODGRUPAID = ? " : "")
				 + (komtid != 0 ? " AND K.ID = ? " : "")
				 + " GROUP BY PS.NOMENID "
				 + "UNION ALL "
			         + "SELECT N.SIFRA,N.NAZIV,N.JM,"+IZBOR+" KOD,N.FAB_BROJ,"+ lagcen +" "+Nazivi.CIJENA(false)+" ,"
			          + " COALESCE(L.KOLIZ-L.KOLIZ,0)PP_PRODATO," 
                          + " COALESCE(L.KOLIZ-L.KOLIZ,0)PP_PRODATO2," 
                          + " (SUM(PS.KOL))PP_PRODATO3,"
                          + "(COALESCE(L.KOLUL,0) - COALESCE(L.KOLIZ,0) - COALESCE(L.KOLREZ,0)+COALESCE(L1.KOLUL,0)-COALESCE(L1.KOLIZ,0)-COALESCE(L1.KOLREZ,0)) LAGER," 
                         + "  IFNULL((NAR.KOREKCIJA),0.00) KOREKCIJA,IFNULL((NAR.OPIS),'') OPIS,(K.SIFRA) SIFRAK,(K.NAZIV)NAZIV_KOMT,('U') OZNAKA,K.ADRESA,K.TEL,(M.NAZIV)MESTO,"
                         + " K.IDENTBROJ,K.PDVBROJ,K.MATICNI,((IF(K.PDV='D','OBVEZNIK PDV-A','NIJE OBVEZNIK PDV-A'))) OBVEZNIK,"
                         + " (C.NABCENA)NABCENA,(POR.PROCENAT)PDV,(L.KOLUL-L.KOLUL) RABAT,"
			 + " (L.KOLUL-L.KOLUL)IZNOS,(L.KOLUL-L.KOLUL)IZNOS1,(L.KOLUL-L.KOLUL)IZNOS2,G.SIFRA GRUPA,PG.SIFRA PODGRUPA"
				 + " FROM predrac AS P"
				 + " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID"
				 + " LEFT OUTER JOIN cenovnik AS C ON P.SKLAID=C.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=? " : "")+"  AND PS.NOMENID=C.NOMENID"
                                 + " LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=L.GODINA " : "")+"  AND C.NOMENID=L.NOMENID"
				 + " LEFT OUTER JOIN nomen AS N ON C.NOMENID=N.ID"
                                 + (radioPoProizvodjacu.isSelected() ? " LEFT OUTER JOIN komt AS K ON N.SIFRAPRID=K.ID" : " LEFT OUTER JOIN komt AS K ON N.UVOZNIKID=K.ID")
				 + " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"
                                 + " LEFT OUTER JOIN skla AS S ON C.SKLAID = S.ID"
                                 + " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID= S.VEZNOID"+(Opcije.viseGodina ? " AND L1.GODINA=C.GODINA " : "")+" AND C.NOMENID = L1.NOMENID"
                                 + " LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID"
                                 + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID"
                                 + " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID = PG.ID"
                                 + " LEFT OUTER JOIN narudzba_period AS NAR ON  C.SKLAID=NAR.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=NAR.GODINA" : "")+" AND ?=NAR.DOK AND  L.NOMENID=NAR.NOMENID "
				 + " WHERE P.SKLAID = ? "
				 + " AND P.VRPROM='RZ' "
				 + " AND (P.DPO BETWEEN ? and ? )"
				 + (sifrando != 0 ? " AND N.SIFRA BETWEEN ? AND ? " : "") 
				 + (grupaid != 0 ? " AND N.GRUPAID = ? " : "")
				 + (podgrupaid != 0 ? " AND N.PODGRUPAID = ? " : "")
				 + (komtid != 0 ? " AND K.ID = ? " : "")
				 + " GROUP BY PS.NOMENID " : "")
                                 + (!radioSamoZaNarudzbu.isSelected() ? " UNION ALL SELECT N.SIFRA,N.NAZIV,N.JM,"+IZBOR+" KOD,N.FAB_BROJ,"+ lagcen +" "+Nazivi.Cijena(false)+" ," 
                                 + " (0.00)PP_PRODATO,"
                                 + "(0.00) PP_PRODATO2,"
                                 + "(0.00) PP_PRODATO3,"
                                 + "IFNULL((COALESCE(L.KOLUL,0) - COALESCE(L.KOLIZ,0) - COALESCE(L.KOLREZ,0) + COALESCE(L1.KOLUL,0)-COALESCE(L1.KOLIZ,0)-COALESCE(L1.KOLREZ,0)),0.00) LAGER," 
                                 + " IFNULL((NAR.KOREKCIJA),0.00) KOREKCIJA,IFNULL((NAR.OPIS),'') OPIS,(K.SIFRA) SIFRAK,(K.NAZIV)NAZIV_KOMT,('U') OZNAKA,K.ADRESA,K.TEL,(M.NAZIV)MESTO,"
                                 + " K.IDENTBROJ,K.PDVBROJ,K.MATICNI,((IF(K.PDV='D','OBVEZNIK PDV-A','NIJE OBVEZNIK PDV-A'))) OBVEZNIK,"
                                 + " (C.NABCENA)NABCENA,(POR.PROCENAT)PDV,IFNULL((L.KOLUL-L.KOLUL),0.00) RABAT,"
                                 + " IFNULL((L.KOLUL-L.KOLUL),0.00) IZNOS,IFNULL((L.KOLUL-L.KOLUL),0.00)IZNOS1,IFNULL((L.KOLUL-L.KOLUL),0.00)IZNOS2,G.SIFRA GRUPA,PG.SIFRA PODGRUPA"
                                 + " FROM cenovnik AS C"
                                 + " LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID "+(Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")+"  AND C.NOMENID=L.NOMENID"
                                 + " LEFT OUTER JOIN nomen AS N ON C.NOMENID=N.ID"
                                 + (radioPoProizvodjacu.isSelected() ? " LEFT OUTER JOIN komt AS K ON N.SIFRAPRID=K.ID" : " LEFT OUTER JOIN komt AS K ON N.UVOZNIKID=K.ID") 
                                 + " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"
                                 + " LEFT OUTER JOIN skla AS S ON C.SKLAID = S.ID"
                                 + " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID= S.VEZNOID "+(Opcije.viseGodina ? " AND L1.GODINA=C.GODINA " : "")+"AND C.NOMENID = L1.NOMENID"
                                 + " LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID"
                                 + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID"
                                 + " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID = PG.ID"
                                 + " LEFT OUTER JOIN narudzba_period AS NAR ON  C.SKLAID=NAR.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=NAR.GODINA" : "")+" AND ?=NAR.DOK AND  L.NOMENID=NAR.NOMENID "
                                 + " WHERE C.SKLAID = ? "
                                 + (Opcije.viseGodina ? " AND C.GODINA=? " : "")
                                 + " AND N.ID NOT IN (SELECT DISTINCT NOMENID FROM promets PS INNER JOIN promet P ON PS.PROMETID=P.ID WHERE C.SKLAID=P.SKLAID  "
                                 + sqlProdajaVrste
                                 + " AND P.DPO BETWEEN ? and ? )"
                                 + " AND N.ID NOT IN (SELECT DISTINCT NOMENID FROM promets PS INNER JOIN promet P ON PS.PROMETID=P.ID WHERE C.SKLAID=P.SKLAID  "
                                 + sqlProdajaVrste
                                 + " AND P.DPO BETWEEN ? and ? )"
                                 + " AND N.ID NOT IN (SELECT DISTINCT NOMENID FROM promets PS INNER JOIN promet P ON PS.PROMETID=P.ID WHERE C.SKLAID=P.SKLAID  "
                                 + sqlProdajaVrste
                                 + " AND P.DPO BETWEEN ? and ? )"
                                 + (checkProdajaSaRezervacijama.isSelected() ? 
                                   " AND N.ID NOT IN (SELECT DISTINCT NOMENID FROM predracs PS INNER JOIN predrac P ON PS.PREDRACID=P.ID WHERE C.SKLAID=P.SKLAID AND P.VRPROM='RZ' AND P.DPO BETWEEN ? and ? )"
                                   + " AND N.ID NOT IN (SELECT DISTINCT NOMENID FROM predracs PS INNER JOIN predrac P ON PS.PREDRACID=P.ID WHERE C.SKLAID=P.SKLAID AND P.VRPROM='RZ' AND P.DPO BETWEEN ? and ? )"
                                   + " AND N.ID NOT IN (SELECT DISTINCT NOMENID FROM predracs PS INNER JOIN predrac P ON PS.PREDRACID=P.ID WHERE C.SKLAID=P.SKLAID AND P.VRPROM='RZ' AND P.DPO BETWEEN ? and ? )" : "")
                                 + (sifrando != 0 ? " AND N.SIFRA BETWEEN ? AND ? " : "") 
                                 + (grupaid != 0 ? " AND N.GRUPAID = ? " : "")
                                 + (podgrupaid != 0 ? " AND N.PODGRUPAID = ? " : "")
                                 + (komtid != 0 ? " AND K.ID = ? " : "")
                                 + " GROUP BY C.NOMENID " : "")
                        +")T "
				+ "GROUP BY 1 " 
                                + (period != 0 ? (radioSamoZaNarudzbu.isSelected() ? " HAVING (Narudzba>0 OR Narudzba2>0 OR Narudzba3>0) " : "") : "" ) 
				+ " ORDER BY "+ orderBy;
				// LAGER in every branch is KOLUL - KOLIZ - KOLREZ of this warehouse plus the same
				// for the warehouse in skla.VEZNOID. Korekcija and Opis come from the
				// narudzba_period row of this dok and article, so saved corrections reappear in
				// the table. HAVING applies only with a nonzero period and "Za narudžbu", and
				// keeps articles with any positive suggestion. The index 15 passed here is the
				// same column index that configureTable selects.
				pom_porudzba = DataCollector.vratiKursorZa(sql4,params5,new Integer[] { 15});
				// Installs the new rows in tblSpisak and selects the first row.
				configureTable();
		}

		// Štampa asks for the output kind, then copies pom_porudzba, as the last Narudžba run left
		// it, into nova_pom. Before any such run, pom_porudzba is the empty model created with the
		// form.
		if (aName.equalsIgnoreCase("Štampa")) {
                        String izbor = " ";
                        // The five option texts are compared below with equals,
                        // startsWith("Export") and contains("korigovano"), so they must stay in
                        // step with those checks. A cancelled dialog skips the whole block.
                        IzborDialog id = new IzborDialog(application.getMainFrame(),"Štampa narudžbe - samo korigovano","Štampa narudžbe - sve","Štampa predloga narudžbe","Export narudžbe - samo korigovano","Export narudžbe - sve");
                        if (id.execute()) {
                        izbor = id.izabranaOpcija();
			Map<String, Object> paramsMap = new HashMap<>();
			
			// The warehouse is looked up again to refresh sklaid and to put its phone and identity
			// number into the report parameters. When it is not found, both become empty strings
			// and sklaid becomes 0.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
	        result = !rs.isEmpty();
	        sklaid = result ? rs.getIntAtCol("ID") : 0;

			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
                paramsMap.put("telefon_skladista",  result ? rs.getStringAtCol("TEL") : "");  
                paramsMap.put("identbroj_skladista",  result ? rs.getStringAtCol("IDENTBROJ") : "");
                paramsMap.put("mjesto_preduzeca",  Procedure.mjesto_preduzeca);
	        paramsMap.put("adresa_preduzeca",  Procedure.adresa_preduzeca);
	        paramsMap.put("maticni_preduzeca",  Procedure.maticni_preduzeca);
	        paramsMap.put("telefon_preduzeca",  Procedure.telefon_preduzeca);
	        paramsMap.put("zirorac_preduzeca",  Procedure.zirorac_preduzeca);
	        paramsMap.put("opis1_preduzeca",  Procedure.opis1_preduzeca);
	        paramsMap.put("pdv_broj_preduzeca",  Procedure.pdv_broj_preduzeca);
	        paramsMap.put("identbroj_preduzeca",  Procedure.identbroj_preduzeca);
                // The report receives the order date dpor under the key datumOd, along with the
                // document number.
                paramsMap.put("datumOd",Util.formatDate(dpor));
                paramsMap.put("dok", dok);
                
                // kolone names the columns of nova_pom. Every branch below has a twin in the row
                // loop that adds values in the same order, so a change to one must be mirrored in
                // the other.
                Vector<String> kolone = new Vector<>();
                kolone.add("SIFRA");
                // For an export with DODATAKPOPREDUZECU 1320, the BAR_KOD name is dropped here
                // while the row loop drops the Sifra value. Header and row therefore keep the same
                // length, and the first column named SIFRA then holds Kod.
                if (!(izbor.startsWith("Export") && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320)) {
                    kolone.add("BAR_KOD");
                }
                if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
                    kolone.add("FAB_BR");
                }
                kolone.add("NAZIV");
                kolone.add("JM");
                // The proposal printout adds sales, daily average, stock, purchase price, rebate,
                // three amounts and VAT; the amounts are computed after the copy.
                if (izbor.equals("Štampa predloga narudžbe")) {
                    kolone.add("PP_PRODATO");
                    kolone.add("PDI");
                    kolone.add("LAGER");
                    kolone.add("NABCENA");
                    kolone.add("RABAT");
                    kolone.add("IZNOS");
                    kolone.add("IZNOS1");
                    kolone.add("IZNOS2");
                    kolone.add("PDV");
                }
                // Exports carry the corrected quantity, the purchase price, its amount and the
                // note. "Export narudžbe - sve" also adds each range's suggestion with its own
                // amount.
                if (izbor.startsWith("Export")) {
                    kolone.add("KOL");
                    kolone.add("NABCENA");
                    kolone.add("IZNOS");
                    kolone.add("OPIS");
                    if (izbor.equals("Export narudžbe - sve")) {
                        kolone.add("NAR");
                        kolone.add("IZNOS");
                        kolone.add("NAR2");
                        kolone.add("IZNOS2");
                        kolone.add("NAR3");
                        kolone.add("IZNOS3");
                    }
                }
                else {
                    // Printouts other than exports carry the ordered quantity, the correction and
                    // the partner's address and tax data.
                    kolone.add("NARUDZBA");
                    kolone.add("KOREKCIJA");
                    kolone.add("SIFRAK");
                    kolone.add("NAZIV_KOMT");
                    kolone.add("ADRESA");
                    kolone.add("MESTO");
                    kolone.add("OZNAKA");
                    kolone.add("TEL");
                    kolone.add("OBVEZNIK");  
                    kolone.add("IDENTBROJ");
                    kolone.add("PDVBROJ");
                    kolone.add("MATICNI");
                }
                // nova_pom is recreated on every print, so rows from an earlier choice do not
                // carry over.
                nova_pom = new CursorTableModel(kolone);
                for (int i = 0; i < pom_porudzba.getRowCount(); i++) {
                    // For the two "samo korigovano" choices, only rows with a nonzero Korekcija
                    // are copied; other choices copy every row.
                    if (!izbor.contains("korigovano") || pom_porudzba.getDoubleAtCol(i, "KOREKCIJA") != 0) {
                        Vector<Object> red = new Vector<>();
                        if (!(izbor.startsWith("Export") && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320)) {
                            red.add(pom_porudzba.getIntAtCol(i, "Sifra"));
                        }              
                        red.add(pom_porudzba.getStringAtCol(i, "Kod"));
                        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
                            red.add(pom_porudzba.getStringAtCol(i, "Fab_br"));
                        }
                        red.add(pom_porudzba.getStringAtCol(i, "Naziv"));
                        red.add(pom_porudzba.getStringAtCol(i, "JM"));
                        if (izbor.equals("Štampa predloga narudžbe")) {
                            red.add(pom_porudzba.getDoubleAtCol(i, "Prodato"));
                            red.add(pom_porudzba.getDoubleAtCol(i, "PDI"));
                            red.add(pom_porudzba.getDoubleAtCol(i, "Lager"));
                            red.add(pom_porudzba.getDoubleAtCol(i, "NABCENA"));
                            red.add(pom_porudzba.getDoubleAtCol(i, "IZNOS"));
                            red.add(pom_porudzba.getDoubleAtCol(i, "RABAT"));
                            red.add(pom_porudzba.getDoubleAtCol(i, "IZNOS1"));
                            red.add(pom_porudzba.getDoubleAtCol(i, "IZNOS2"));
                            red.add(pom_porudzba.getDoubleAtCol(i, "PDV"));
                        }
                        if (izbor.startsWith("Export")) {
                            red.add(pom_porudzba.getDoubleAtCol(i, "Korekcija"));
                            red.add(pom_porudzba.getDoubleAtCol(i, "NABCENA"));
                            // Amount is Korekcija * NABCENA rounded to 2 places; for example, 4 *
                            // 12.345 gives 49.38.
                            red.add(NumberUtil.round(pom_porudzba.getDoubleAtCol(i, "Korekcija") * pom_porudzba.getDoubleAtCol(i, "NABCENA"), 2));
                            red.add(pom_porudzba.getStringAtCol(i, "Opis"));
                            if (izbor.equals("Export narudžbe - sve")) {
                                red.add(pom_porudzba.getDoubleAtCol(i, "Narudzba"));
                                red.add(NumberUtil.round(pom_porudzba.getDoubleAtCol(i, "Narudzba") * pom_porudzba.getDoubleAtCol(i, "NABCENA"), 2));
                                red.add(pom_porudzba.getDoubleAtCol(i, "Narudzba2"));
                                red.add(NumberUtil.round(pom_porudzba.getDoubleAtCol(i, "Narudzba2") * pom_porudzba.getDoubleAtCol(i, "NABCENA"), 2));
                                red.add(pom_porudzba.getDoubleAtCol(i, "Narudzba3"));
                                red.add(NumberUtil.round(pom_porudzba.getDoubleAtCol(i, "Narudzba3") * pom_porudzba.getDoubleAtCol(i, "NABCENA"), 2));
                            }
                        }
                        else {
                            // NARUDZBA takes the largest of the three range suggestions; with 5,
                            // 12 and 0 it is 12.
                            red.add(Math.max(pom_porudzba.getDoubleAtCol(i, "Narudzba"),Math.max(pom_porudzba.getDoubleAtCol(i, "Narudzba2"),pom_porudzba.getDoubleAtCol(i, "Narudzba3"))));
                            red.add(pom_porudzba.getDoubleAtCol(i, "Korekcija"));
                            red.add(pom_porudzba.getIntAtCol(i, "SIFRAK"));
                            red.add(pom_porudzba.getStringAtCol(i, "NAZIV_KOMT"));
                            red.add(pom_porudzba.getStringAtCol(i, "ADRESA"));
                            red.add(pom_porudzba.getStringAtCol(i, "MESTO"));
                            red.add(pom_porudzba.getStringAtCol(i, "OZNAKA"));
                            red.add(pom_porudzba.getStringAtCol(i, "TEL"));
                            red.add(pom_porudzba.getStringAtCol(i, "OBVEZNIK"));
                            red.add(pom_porudzba.getStringAtCol(i, "IDENTBROJ"));
                            red.add(pom_porudzba.getStringAtCol(i, "PDVBROJ"));
                            red.add(pom_porudzba.getStringAtCol(i, "MATICNI"));
                        }                        
                        nova_pom.addRow(red);
                    }
                }
                // Walking from the last row down lets removeRow drop rows without shifting the
                // indexes still to be visited.
                for (int i = nova_pom.getRowCount() - 1; i > -1; i--) {
                    if (izbor.equals("Štampa predloga narudžbe")) {
                    double rab = iznosrab;
                    // For the proposal, a = round(quantity * NABCENA, 2), where the quantity is
                    // KOREKCIJA when nonzero and NARUDZBA otherwise. b subtracts the RABAT percent
                    // already in the row, and c adds the PDV percent. With NARUDZBA 10, NABCENA
                    // 2.5, RABAT 0 and PDV 20, this gives a = 25, b = 25 and c = 30.
                    double a = NumberUtil.round((nova_pom.getDoubleAtCol(i, "KOREKCIJA") == 0 ? nova_pom.getDoubleAtCol(i, "NARUDZBA") : nova_pom.getDoubleAtCol(i, "KOREKCIJA")) * nova_pom.getDoubleAtCol(i, "NABCENA"),2);
                    SystemOut.println("***********a"+a);
                    double b = NumberUtil.round(a - a * nova_pom.getDoubleAtCol(i, "RABAT") / 100,2);
                    SystemOut.println("***********b"+b);
                    SystemOut.println("***********bRABAT"+iznosrab);
                    double c = NumberUtil.round(b + b * nova_pom.getDoubleAtCol(i, "PDV")/100,2);
                    SystemOut.println("***********c"+c);
                    
                    // RABAT is overwritten with the screen rebate iznosrab only after b has used
                    // the row's own value.
                    nova_pom.setValueAt(rab, i, "RABAT");
                    nova_pom.setValueAt(a, i, "IZNOS");
                    nova_pom.setValueAt(b, i, "IZNOS1");
                    nova_pom.setValueAt(c, i, "IZNOS2");
                    }
                    // With period 0 there are no suggestions, so printouts keep only rows that
                    // have a correction; exports keep every copied row.
                    if (period == 0 && !izbor.startsWith("Export") && nova_pom.getDoubleAtCol(i, "KOREKCIJA") == 0) {
                        nova_pom.removeRow(i);
                    }
                }
                // tblSpisak is set back to the full pom_porudzba.
                tblSpisak.setModel(pom_porudzba);
                
                // Exports are written to an .xls file in the working directory, named with
                // Procedure.kor_javna. Other choices open IzvRacIzborZiroracuna with report
                // IzvIPorudba for the two order printouts and IzvIPredlogPorudba for the proposal.
                if (izbor.startsWith("Export")) {
                    //samo export
                    XlsWrite.Write(nova_pom, "./excel_java"+Procedure.kor_javna+".xls");
                }
                else {
                    if (izbor.equalsIgnoreCase("Štampa narudžbe - sve") || izbor.equalsIgnoreCase("Štampa narudžbe - samo korigovano")) aReport = "IzvIPorudba";
                    else aReport = "IzvIPredlogPorudba";
                    IzvRacIzborZiroracuna form = new IzvRacIzborZiroracuna(application,aReport,aName,nova_pom,paramsMap);
                    application.showFrame(form);
                }
                }
		}
	}

	/**
	 * Copies every input field into the instance state that the queries and upis read. Numbers
	 * that are empty or unreadable become 0, and empty article fields become "0". It must run
	 * before that state is used, which unosIspravanDo does on every call. sifranod and sifrando
	 * come from the read-only code fields, so they hold whatever unosIspravanDo last resolved.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(),0);
		podgrupa = txtPodgrupa.getText().trim();
                barod = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
                // Read from the read-only field, not from txtBarOd, so the typed text counts only
                // after unosIspravanDo has resolved it.
                sifranod = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
		bardo = txtBarDo.getText().trim().length()> 0 ? txtBarDo.getText().trim() : "0";
                sifrando = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
                sifrak = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
		dpor = Util.strToDate(txtDpor.getText().trim());
                datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
                brdan = NumberUtil.strToIntDef(txtBrDan.getText().trim(), 0);
                datumOd2 = Util.strToDate(txtDatumOd2.getText().trim());
		datumDo2 = Util.strToDate(txtDatumDo2.getText().trim());
                brdan2 = NumberUtil.strToIntDef(txtBrDan2.getText().trim(), 0);
                datumOd3 = Util.strToDate(txtDatumOd3.getText().trim());
		datumDo3 = Util.strToDate(txtDatumDo3.getText().trim());
                brdan3 = NumberUtil.strToIntDef(txtBrDan3.getText().trim(), 0);
                period = NumberUtil.strToIntDef(txtPeriod.getText().trim(),0);
                iznosrab = NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0);
	}

   /**
    * dokle god je unos ispravan<br>
    * vraca true ako je unos ispravan do aControl, false ako nije
    * 
    * @param aControl
    *          Component
    * @return boolean
    */
    public boolean unosIspravanDo(Component aControl) {
        // Checks run in screen order and stop with true at aControl, so leaving a field validates
        // only the fields before it. For example, leaving txtDatumDo checks the warehouse, the
        // document, the article range and the start date, then returns. A failed check shows a
        // message, moves focus to the field in question and returns false. Leaving the warehouse
        // field is accepted before saEkrana even runs.
        if (aControl == txtSifras) {
        return true;
      }
        saEkrana();

	// A null control, coming from naEkran through printPressed, refreshes the state and skips
	// every check.
	if (aControl == null)
		return true;

	if (sifras == 0) {
		SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
		SwingUtil.setFocusTo(txtSifras, true);
		return false;
	}
	
        // The warehouse row supplies OZNAKA, VRSTA_SKLADISTA and the id sklaid used by every later
        // query and write.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	dodajUslov("SIFRA", sifras);
	CursorTableModel rs = readTab("skla");
	boolean result = !rs.isEmpty();
	String oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
	vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
        sklaid = !rs.isEmpty()? rs.getIntAtCol("ID") : 0;
	
	// Warehouses marked C are accepted only for users with ovlascenje 4. A missing or refused
	// warehouse falls through to the error at the end.
	if (result && (Procedure.ovlascenje == 4 ||!oznaka.equalsIgnoreCase("C"))) {

          // Leaving the document field runs PrviSlobodanBrojListener on narudzba_period.DOK for
          // this warehouse and, with Opcije.viseGodina, for this year.
          if (aControl == txtDok) {
              ArrayList<Object> paramsDok = new ArrayList<>();
            paramsDok.add(sklaid);
            if (Opcije.viseGodina) paramsDok.add(godina);
            PrviSlobodanBrojListener.pronadji(txtDok, "narudzba_period", "DOK", " WHERE  SKLAID=?  " + (Opcije.viseGodina ? "AND GODINA=? " : ""), paramsDok);
            return true;
          }
          // Every field after the document needs a nonzero dok, because corrections are saved
          // under it.
          if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite dokument!");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
          }
          // Order date, partner, group and subgroup have no checks of their own.
          if (aControl == txtDpor) {
              return true;
          }
          if (aControl == txtKomitent) {
              return true;
          }
          if (aControl == txtGrupa) {
              return true;
          }
          if (aControl == txtPodgrupa) {
              return true;
          }
	  // Leaving the start field copies its text into an empty end field, so a single article
	  // becomes a range of one. It also rebinds the article browse with the sklaid now known.
	  if (aControl == txtBarOd) {
              if (bardo.equalsIgnoreCase("0")) {
                  txtBarDo.setText(txtBarOd.getText().length() > 0 ? barod : "");
              }
              KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
              return true;
          }
            // The start text is resolved once per change. A nomen found through
            // Procedure.nadjiNomenId gives sifranod and the name; otherwise the text itself is
            // read as an article code, so "125" gives 125 with no name. An empty field gives 0, so
            // a range with only an end starts at code 0.
            if (txtBarOd.getText().length() > 0) {
                if (!barod.equalsIgnoreCase(barOdStari)) {
                    barOdStari = barod;
                    dodajUslov("ID", Procedure.nadjiNomenId(barod));
                            CursorTableModel nomen = readTab("nomen");
                    boolean result1 = !nomen.isEmpty();
                    sifranod = result1? nomen.getIntAtCol("SIFRA") : 0;
                    
                    txtSifranOd.setText(result1? nomen.getStringAtCol("SIFRA") : "");
                    txtSifranOdNatpis.setText(result1 ? nomen.getStringAtCol("NAZIV") : "");
                    if (nomen.isEmpty()) {
                        sifranod = NumberUtil.strToIntDef(barod, 0);
                        txtSifranOd.setText(sifranod + "");
                        txtSifranOdNatpis.setText("");
                    }
		}
            }
            else {
                // The empty field is resolved every time, to code 0.
                barOdStari = barod;
                sifranod = NumberUtil.strToIntDef(barod, 0);
                txtSifranOd.setText(sifranod + "");
                txtSifranOdNatpis.setText("");
            }
          // Leaving the end field sets it to the start text, or clears it when the start is empty,
          // and rebinds the browse.
          if (aControl == txtBarDo) {
              txtBarDo.setText(txtBarOd.getText().length() > 0 ? barod : "");
              KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
              return true;
          }
		
            // The end text is resolved the same way into sifrando; a sifrando of 0 turns the
            // article filter off in every query.
            if (txtBarDo.getText().length() > 0) {
                if (!bardo.equalsIgnoreCase(barDoStari)) {
                    barDoStari = bardo;
                    dodajUslov("ID", Procedure.nadjiNomenId(bardo));
                            CursorTableModel nomen1 = readTab("nomen");
                    boolean result1 = !nomen1.isEmpty();
                    sifrando = result1? nomen1.getIntAtCol("SIFRA") : 0;
                    
                txtSifranDo.setText(result1? nomen1.getStringAtCol("SIFRA") : "");
                txtSifranDoNatpis.setText(result1 ? nomen1.getStringAtCol("NAZIV") : "");
                    if (nomen1.isEmpty()) {
                        sifrando = NumberUtil.strToIntDef(bardo, 0);
                        txtSifranDo.setText(sifrando + "");
                        txtSifranDoNatpis.setText("");
                    }
		}
            }
            else {
                barDoStari = bardo;
                sifrando = NumberUtil.strToIntDef(bardo, 0);
                txtSifranDo.setText(sifrando + "");
                txtSifranDoNatpis.setText("");
            }
          if (aControl == txtDatumOd) {
              return true;
          }
          // The first range is required and its start must not be after its end.
          if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite početni datum perioda!");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
          }
          
          if (aControl == txtDatumDo) {
              return true;
          }
          
          if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnji datum perioda!");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
          }
          
          if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
          }
          
          // Leaving the first day-count field fills it from brojRadnihDana for the first range.
          if (aControl == txtBrDan) {
            txtBrDan.setText(brojRadnihDana(datumOd,datumDo) +"");
              return true;
          }
          
            // brdan is a divisor in the queries. It is 0 when no sales day was found in the first
            // range or the count was never filled.
            if (brdan == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "U prethodnom periodu nije bilo prodaje!");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
          }
            
          if (aControl == txtDatumOd2) {
              return true;
          }
          
          if (aControl == txtDatumDo2) {
              return true;
          }
          
                  // Ranges two and three may be empty, but a range with one date needs the other,
                  // and its start must not be after its end.
                  if (datumOd2 == null && datumDo2 != null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite početni datum perioda!");
            SwingUtil.setFocusTo(txtDatumOd2, true);
            return false;
          }
          
          if (datumOd2 != null && datumDo2 == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnji datum perioda!");
            SwingUtil.setFocusTo(txtDatumDo2, true);
            return false;
          }
          
          if (datumOd2 != null && datumDo2 != null && datumOd2.after(datumDo2)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd2, true);
            return false;
          }
          
          // The second count is filled from its own range; it becomes 0 when that range is empty.
          if (aControl == txtBrDan2) {
            txtBrDan2.setText(brojRadnihDana(datumOd2,datumDo2) +"");
              return true;
          }
          
          if (aControl == txtDatumOd3) {
              return true;
          }
          
          if (aControl == txtDatumDo3) {
              return true;
          }
          
                  if (datumOd3 == null && datumDo3 != null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite početni datum perioda!");
            SwingUtil.setFocusTo(txtDatumOd3, true);
            return false;
          }
          
          if (datumOd3 != null && datumDo3 == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnji datum perioda!");
            SwingUtil.setFocusTo(txtDatumDo3, true);
            return false;
          }
          
          if (datumOd3 != null && datumDo3 != null && datumOd3.after(datumDo3)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd3, true);
            return false;
          }
          
          // The third count is filled from its own range; it becomes 0 when that range is empty.
          if (aControl == txtBrDan3) {
            txtBrDan3.setText(brojRadnihDana(datumOd3,datumDo3) +"");
              return true;
          }
          
          // Horizon and rebate have no checks of their own.
          if (aControl == txtPeriod) {
              return true;
          }
          
          if (aControl == txtRabat) {
              return true;
          }
          
          
          // Reaching txtRadiFokusa means every check has passed; upis() is called and true is
          // returned.
          if (aControl == txtRadiFokusa) {
			upis();

			return true;
          }
		return true;
	}

	// The warehouse was not found, or is marked C for a user without ovlascenje 4.
	SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
	SwingUtil.setFocusTo(txtSifras, true);
	return false;
  }

  /**
   * Reacts to a cell of tblSpisak. Editing Opis opens a text dialog and saves the row; any other
   * cell refreshes the side tables for that article. In edit mode, the key column adds an article
   * chosen in a browse, Naziv under DODATAKPOPREDUZECU 1320 opens LagerSkraceni, and other columns
   * open the article's transaction card.
   */
  public void onItemSelect(int aRow, String aColumnName, String aTablename, boolean aEditMode) {
        if (!aTablename.equals("tblSpisak")) return;
                // The edited note goes into pom_porudzba and is saved at once through upis for row
                // aRow.
                if (aColumnName.equalsIgnoreCase("OPIS") && aEditMode) {
        	UnosStringaDialog unosStringa = new UnosStringaDialog(application.getMainFrame(), pom_porudzba.getStringAtCol(aRow, aColumnName),300);
        	if (unosStringa.execute()) {
        		pom_porudzba.setValueAt(unosStringa.vratiString(), aRow, aColumnName);
        	}
                upis(aRow);
                return;
		}
        // Model index of the row, since the view may be sorted; every read below uses red.
        int red = tblSpisak.convertRowIndexToModel(aRow);

        ArrayList<Object> params = new ArrayList<>();
        params.add(sklaid);
        if (Opcije.viseGodina) params.add(godina);
        params.add(pom_porudzba.getStringAtCol(red, "Kod"));
        // Side table 1, filled only under DODATAKPOPREDUZECU 1320: the nomen whose bar_kod equals
        // the row's Kod, with its price-list prices and KOLUL - KOLIZ - KOLREZ for this warehouse.
        String sql = "SELECT N.KATBROJ, N.NAZIV, C.NABCENA,C.FAKTCENA, C.PRODCENA, (L.KOLUL-L.KOLIZ-L.KOLREZ) AS LAGER FROM nomen AS N "
                + "LEFT OUTER JOIN bar_kod AS B ON B.NOMENID = N.ID "
                + "LEFT OUTER JOIN cenovnik AS C ON C.SKLAID = ?  "
                + (Opcije.viseGodina ? " AND C.GODINA=?" : " ")
                + " AND C.NOMENID=N.ID "
                + "LEFT OUTER JOIN lager AS L ON L.SKLAID = C.SKLAID "
                + (Opcije.viseGodina ? " AND L.GODINA=C.GODINA" : "")
                + " AND L.NOMENID=C.NOMENID "
                + " WHERE B.KOD=?  ";
        
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
            pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
            configureTable1();
        }
       

	// Side table 2 lists every UL document line of this article in warehouse sifras, newest first.
	// Here the warehouse is matched by its code, not by its id.
	params = new ArrayList<>();
	params.add(sifras);
	params.add("UL");
	params.add(pom_porudzba.getIntAtCol(red, "Sifra"));
	// Under DODATAKPOPREDUZECU 1320, the quantity is cast to an integer and an extra Eurcen column
	// shows FAKTCEN / 1.95583 rounded to 3 places.
	sql ="select P.DPO as Datum, P.DOK Dok, K.SIFRA AS Komt,K.NAZIV  as Naziv, "
	+ (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? " CAST(PS.KOL AS SIGNED INTEGER)  " : "PS.KOL")
	+ " as Kol, PS.NABCEN as Nabcen, "
	+ "PS.FAKTCEN as Faktcen "
	+ (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? ",ROUND(PS.FAKTCEN/1.95583,3) as Eurcen "  : "")
+" FROM promets as PS "
	+ " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "
	+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
	+ " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
	+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
	+ " where S.SIFRA=?  "+ " and P.VRPROM=?  " + " AND N.SIFRA=? "
	+ " order by P.DPO desc";
	
        pom_kartica2 = DataCollector.vratiKursorZa(sql, params);
       
        configureTable2();

    // In edit mode, the key column (Kod under DODATAKPOPREDUZECU 1320, Sifra otherwise) adds an
    // article chosen in a browse.
    if (aEditMode) {
        if (aColumnName.equals((Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? "Kod" : "Sifra"))) {
            String lagcen = "";
            String orderBy = radioNaziv.isSelected() ? "N.NAZIV,N.SIFRA" 
                    : (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? " N.KATBROJ" : "N.SIFRA");
            String opc_polje = "CENA";
            String IZBOR = radioPoKatBroju.isSelected() ? " N.KATBROJ" : " N.BAR_KOD";
            if ("N".equals(vrsta_skladista)) {
                opc_polje = "CENA";
            }
            if ("V".equals(vrsta_skladista)) {
                opc_polje = "CENAM";
            }
            if ("W".equals(vrsta_skladista)) {
                opc_polje = "VELEP2";
            }
            if ("M".equals(vrsta_skladista)) {
                opc_polje = "MALCEN";
            }
            if ("Q".equals(vrsta_skladista)) {
                opc_polje = "MALCEN2";
            }
            if(vrsta_skladista.equalsIgnoreCase("P")) {
                lagcen = "(if((L.KOLUL-L.KOLIZ>0),round((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ),5),0.000))";
            } else {
                        lagcen = Opcije.cenovnik ? "C.PRODCENA" : "N." + opc_polje;
            }

            // txtBar is reset to "0" and bound to the article browse for this warehouse, then the
            // browse is run. Whatever it leaves in txtBar is the chosen article.
            txtBar.setText("0");
            KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
            BrowseListener.odreagujZa(txtBar);

            String pom_artikal = txtBar.getText().trim();

            // An article already in the table is only scrolled to and selected, so no row is added
            // twice. The comparison uses the same column as the key column.
            if (pom_artikal.length() != 0) {
                for (int i = 0; i < pom_porudzba.getRowCount(); i++) {
                    if (pom_artikal.equals(pom_porudzba.getStringAtCol(i, (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? "Kod" : "Sifra")))) {
                        makeRowVisible(tblSpisak, i);
                        tblSpisak.changeSelection(i, 15, false, false);
                        return;
                }
            }
            }

            // Same sales kinds as the main query, so the added row is computed on the same basis.
            String sqlProdajaVrste = checkProdajaSaPrenosnicama.isSelected()
                    ? " AND ( P.VRPROM = 'IZ' OR P.VRPROM = 'GR' OR P.VRPROM = 'PI') "
                    : " AND ( ( P.VRPROM = 'IZ' OR P.VRPROM = 'GR') ) ";

            // Placeholders come in text order: a date pair for each of Prodato, PDI, Prodato2,
            // PDI2, Prodato3 and PDI3, each followed by a second pair when reservations are
            // included. With a nonzero period, the three Narudzba expressions repeat those pairs.
            // Then come dok, sklaid, GODINA (with Opcije.viseGodina) and the article key.
            ArrayList<Object> params5 = new ArrayList<>();

            params5.add(datumOd);
            params5.add(datumDo);
            if (checkProdajaSaRezervacijama.isSelected()) {
                params5.add(datumOd);
                params5.add(datumDo);
            }
            params5.add(datumOd);
            params5.add(datumDo);
            if (checkProdajaSaRezervacijama.isSelected()) {
                params5.add(datumOd);
                params5.add(datumDo);
            }
            params5.add(datumOd2);
            params5.add(datumDo2);
            if (checkProdajaSaRezervacijama.isSelected()) {
                params5.add(datumOd2);
                params5.add(datumDo2);
            }
            params5.add(datumOd2);
            params5.add(datumDo2);
            if (checkProdajaSaRezervacijama.isSelected()) {
                params5.add(datumOd2);
                params5.add(datumDo2);
            }
            params5.add(datumOd3);
            params5.add(datumDo3);
            if (checkProdajaSaRezervacijama.isSelected()) {
                params5.add(datumOd3);
                params5.add(datumDo3);
            }
            params5.add(datumOd3);
            params5.add(datumDo3);
            if (checkProdajaSaRezervacijama.isSelected()) {
                params5.add(datumOd3);
                params5.add(datumDo3);
            }
            if (period != 0) {
                params5.add(datumOd);
                params5.add(datumDo);
                if (checkProdajaSaRezervacijama.isSelected()) {
                    params5.add(datumOd);
                    params5.add(datumDo);
                }
                params5.add(datumOd2);
                params5.add(datumDo2);
                if (checkProdajaSaRezervacijama.isSelected()) {
                    params5.add(datumOd2);
                    params5.add(datumDo2);
                }
                params5.add(datumOd3);
                params5.add(datumDo3);
                if (checkProdajaSaRezervacijama.isSelected()) {
                    params5.add(datumOd3);
                    params5.add(datumDo3);
                }
            }
            params5.add(dok);
            params5.add(sklaid);
            if (Opcije.viseGodina) params5.add(godina);
            params5.add(pom_artikal);
            // Builds one row for one article, reading cenovnik joined to all of its document
            // lines. Each SUM adds PS.KOL only where the document has a sales kind and a date
            // inside the range, and 0 elsewhere; RZ lines are handled the same way when
            // reservations are included. PDI, Lager and Narudzba follow the rules of the main
            // query, so the row fits beside the others. The article is matched on N.KATBROJ under
            // DODATAKPOPREDUZECU 1320, otherwise on N.SIFRA.
            String sql4 = "SELECT N.SIFRA Sifra," + IZBOR + " Kod,N.FAB_BROJ Fab_br,N.NAZIV Naziv,N.JM," + lagcen + " " + Nazivi.Cijena(false) + " ,"
                    + " (SUM(" + "IFNULL(IF(ISNULL(P.DOK)=0" + sqlProdajaVrste + "AND (P.DPO BETWEEN ? AND ? ) ,PS.KOL,(PS.KOL-PS.KOL)),0.00)"
                    + (checkProdajaSaRezervacijama.isSelected() ? " + IFNULL(IF(ISNULL(RZ.DOK)=0 AND RZ.VRPROM='RZ' AND (RZ.DPO BETWEEN ? AND ? ) ,RZS.KOL,(RZS.KOL-RZS.KOL)),0.00)" : "")
                    + "))Prodato," + "(ROUND(SUM(" + "IFNULL(IF(ISNULL(P.DOK)=0" + sqlProdajaVrste + " AND (P.DPO BETWEEN ? AND ? ) ,PS.KOL,(PS.KOL-PS.KOL)),0.00)"
                    + (checkProdajaSaRezervacijama.isSelected() ? " + IFNULL(IF(ISNULL(RZ.DOK)=0 AND RZ.VRPROM='RZ'  AND (RZ.DPO BETWEEN ? AND ? ) ,RZS.KOL,(RZS.KOL-RZS.KOL)),0.00)" : "")
                    + ")/" + brdan + ",3)) PDI," + "(SUM(" + "IFNULL(IF(ISNULL(P.DOK)=0" + sqlProdajaVrste + " AND (P.DPO BETWEEN ? AND ? ) ,PS.KOL,(PS.KOL-PS.KOL)),0.00)"
                    + (checkProdajaSaRezervacijama.isSelected() ? " + IFNULL(IF(ISNULL(RZ.DOK)=0 AND RZ.VRPROM='RZ' AND (RZ.DPO BETWEEN ? AND ? ) ,RZS.KOL,(RZS.KOL-RZS.KOL)),0.00)" : "")
                    + ")) Prodato2," + "(ROUND(SUM(" + "IFNULL(IF(ISNULL(P.DOK)=0" + sqlProdajaVrste + " AND (P.DPO BETWEEN ? AND ? ) ,PS.KOL,(PS.KOL-PS.KOL)),0.00)"
                    + (checkProdajaSaRezervacijama.isSelected() ? " + IFNULL(IF(ISNULL(RZ.DOK)=0 AND RZ.VRPROM='RZ'  AND (RZ.DPO BETWEEN ? AND ? ) ,RZS.KOL,(RZS.KOL-RZS.KOL)),0.00)" : "")
                    + ")/" + brdan2 + ",3)) PDI2," + "(SUM(" + "IFNULL(IF(ISNULL(P.DOK)=0" + sqlProdajaVrste + " AND (P.DPO BETWEEN ? AND ? ) ,PS.KOL,(PS.KOL-PS.KOL)),0.00)"
                    + (checkProdajaSaRezervacijama.isSelected() ? " + IFNULL(IF(ISNULL(RZ.DOK)=0 AND RZ.VRPROM='RZ' AND (RZ.DPO BETWEEN ? AND ? ) ,RZS.KOL,(RZS.KOL-RZS.KOL)),0.00)" : "")
                    + ")) Prodato3," + "(ROUND(SUM(" + "IFNULL(IF(ISNULL(P.DOK)=0" + sqlProdajaVrste + " AND (P.DPO BETWEEN ? AND ? ) ,PS.KOL,(PS.KOL-PS.KOL)),0.00)"
                    + (checkProdajaSaRezervacijama.isSelected() ? " + IFNULL(IF(ISNULL(RZ.DOK)=0 AND RZ.VRPROM='RZ'  AND (RZ.DPO BETWEEN ? AND ? ) ,RZS.KOL,(RZS.KOL-RZS.KOL)),0.00)" : "")
                    + ")/" + brdan3 + ",3)) PDI3," + "IFNULL((COALESCE(L.KOLUL,0) - COALESCE(L.KOLIZ,0) - COALESCE(L.KOLREZ,0) + COALESCE(L1.KOLUL,0)-COALESCE(L1.KOLIZ,0)-COALESCE(L1.KOLREZ,0)),0.00) Lager,"
                    + (period != 0 ? " GREATEST(IFNULL((ROUND(" + period + "*(SUM(" + "IFNULL(IF(ISNULL(P.DOK)=0" + sqlProdajaVrste + " AND (P.DPO BETWEEN ? AND ? ) ,PS.KOL,(PS.KOL-PS.KOL)),0.00)"
                    + (checkProdajaSaRezervacijama.isSelected() ? " + IFNULL(IF(ISNULL(RZ.DOK)=0 AND RZ.VRPROM='RZ' AND (RZ.DPO BETWEEN ? AND ? ) ,RZS.KOL,(RZS.KOL-RZS.KOL)),0.00)" : "")
                    + ")/" + brdan + ")-(COALESCE(L.KOLUL,0) - COALESCE(L.KOLIZ,0) - COALESCE(L.KOLREZ,0) + COALESCE(L1.KOLUL,0)-COALESCE(L1.KOLIZ,0)-COALESCE(L1.KOLREZ,0)),3)),0.00),0.00) Narudzba," : "IFNULL((L.KOLIZ-L.KOLIZ),0.00) Narudzba,")
                    + (period != 0 ? " GREATEST(IFNULL((ROUND(" + period + "*(SUM(" + "IFNULL(IF(ISNULL(P.DOK)=0" + sqlProdajaVrste + " AND (P.DPO BETWEEN ? AND ? ) ,PS.KOL,(PS.KOL-PS.KOL)),0.00)"
                    + (checkProdajaSaRezervacijama.isSelected() ? " + IFNULL(IF(ISNULL(RZ.DOK)=0 AND RZ.VRPROM='RZ' AND (RZ.DPO BETWEEN ? AND ? ) ,RZS.KOL,(RZS.KOL-RZS.KOL)),0.00)" : "")
                    + ")/" + brdan2 + ")-(COALESCE(L.KOLUL,0) - COALESCE(L.KOLIZ,0) - COALESCE(L.KOLREZ,0) + COALESCE(L1.KOLUL,0)-COALESCE(L1.KOLIZ,0)-COALESCE(L1.KOLREZ,0)),3)),0.00),0.00) Narudzba2," : "IFNULL((L.KOLIZ-L.KOLIZ),0.00) Narudzba2,")
                    + (period != 0 ? " GREATEST(IFNULL((ROUND(" + period + "*(SUM(" + "IFNULL(IF(ISNULL(P.DOK)=0" + sqlProdajaVrste + "AND (P.DPO BETWEEN ? AND ? ) ,PS.KOL,(PS.KOL-PS.KOL)),0.00)"
                    + (checkProdajaSaRezervacijama.isSelected() ? " + IFNULL(IF(ISNULL(RZ.DOK)=0 AND RZ.VRPROM='RZ' AND (RZ.DPO BETWEEN ? AND ? ) ,RZS.KOL,(RZS.KOL-RZS.KOL)),0.00)" : "")
                    + ")/" + brdan3 + ")-(COALESCE(L.KOLUL,0) - COALESCE(L.KOLIZ,0) - COALESCE(L.KOLREZ,0) + COALESCE(L1.KOLUL,0)-COALESCE(L1.KOLIZ,0)-COALESCE(L1.KOLREZ,0)),3)),0.00),0.00) Narudzba3," : "IFNULL((L.KOLIZ-L.KOLIZ),0.00) Narudzba3,")
                    + " IFNULL((NAR.KOREKCIJA),0.00) Korekcija,IFNULL((NAR.OPIS),'') Opis,(K.SIFRA) SIFRAK,(K.NAZIV)NAZIV_KOMT,('U') OZNAKA,K.ADRESA,K.TEL,(M.NAZIV)MESTO,"
                    + " K.IDENTBROJ,K.PDVBROJ,K.MATICNI,((IF(K.PDV='D','OBVEZNIK PDV-A','NIJE OBVEZNIK PDV-A'))) OBVEZNIK,"
                    + " (C.NABCENA)NABCENA,(POR.PROCENAT)PDV,IFNULL((L.KOLUL-L.KOLUL),0.00) RABAT,"
                    + " IFNULL((L.KOLUL-L.KOLUL),0.00) IZNOS,IFNULL((L.KOLUL-L.KOLUL),0.00)IZNOS1,IFNULL((L.KOLUL-L.KOLUL),0.00)IZNOS2"
                    + " FROM cenovnik AS C"
                    + " LEFT OUTER JOIN promets AS PS ON PS.NOMENID=C.NOMENID"
                    + " LEFT OUTER JOIN promet AS P ON P.SKLAID=C.SKLAID  AND P.ID=PS.PROMETID"
                    + (checkProdajaSaRezervacijama.isSelected() ? " LEFT OUTER JOIN predracs AS RZS ON RZS.NOMENID=C.NOMENID LEFT OUTER JOIN predrac AS RZ ON RZ.SKLAID=C.SKLAID  AND RZ.ID=RZS.PREDRACID" : "")
                    + " LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID " + (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "") + "  AND PS.NOMENID=L.NOMENID"
                    + " LEFT OUTER JOIN nomen AS N ON C.NOMENID=N.ID"
                    + (radioPoProizvodjacu.isSelected() ? " LEFT OUTER JOIN komt AS K ON N.SIFRAPRID=K.ID" : " LEFT OUTER JOIN komt AS K ON N.UVOZNIKID=K.ID")
                    + " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"
                    + " LEFT OUTER JOIN skla AS S ON C.SKLAID = S.ID"
                    + " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID= S.VEZNOID " + (Opcije.viseGodina ? " AND L1.GODINA=C.GODINA " : "") + "AND C.NOMENID = L1.NOMENID"
                    + " LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID"
                    + " LEFT OUTER JOIN narudzba_period AS NAR ON  C.SKLAID=NAR.SKLAID " + (Opcije.viseGodina ? " AND C.GODINA=NAR.GODINA" : "") + " AND ?=NAR.DOK AND  L.NOMENID=NAR.NOMENID "
                    + " WHERE C.SKLAID = ? "
                    + (Opcije.viseGodina ? " AND C.GODINA=? " : "")
                    + (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? " AND N.KATBROJ = ? " : " AND N.SIFRA = ? ")
                    + " GROUP BY C.NOMENID "
                    + " ORDER BY " + orderBy;
            // A found article is inserted directly below the selected row and then selected; an
            // empty result changes nothing.
            CursorTableModel pom_kartica_artikal = DataCollector.vratiKursorZa(sql4, params5, new Integer[]{15});
            if (!pom_kartica_artikal.isEmpty()) {
                pom_porudzba.insertRow(red + 1, pom_kartica_artikal.getRow(0));
                configureTable();
                makeRowVisible(tblSpisak, red + 1);
                tblSpisak.changeSelection(red + 1, 15, false, false);
            }
            return;
            } else if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 && aColumnName.equals("Naziv")) {
                // Under DODATAKPOPREDUZECU 1320, Naziv opens LagerSkraceni for warehouse sifras
                // and the row's Kod.
                application.showFrame(new LagerSkraceni(application, sifras, pom_porudzba.getStringAtCol(red, "Kod")));
                return;
            }
            else
                application.showFrame(new IzvjestajPrometKarticaArtikla(application, sifras, godina, pom_porudzba.getIntAtCol(red, "Sifra"),pom_porudzba.getIntAtCol(red, "Sifra")));
	}

	// Reached outside edit mode, and also after the transaction card has been opened; the base
	// class receives the model row index.
	super.onItemSelect(red, aColumnName, aTablename, aEditMode);
	}

    /**
     * Typing state for Korekcija, shared by onItemInput and onItemDeselect. korekcija is the value
     * so far, stara_korekcija is its text, and tacka marks a decimal point that was typed and is
     * waiting for its next digit.
     */
    private double korekcija = 0;
    private String stara_korekcija = "";
    private boolean tacka = false;
  /**
   * Leaving a cell saves the row through upis and clears the typing state, so typing in the next
   * cell starts a new number.
   */
  public void onItemDeselect(int arow11, int col, boolean isModel) {
       SystemOut.println("arow11:-------"+arow11);
       arow11 = tblSpisak.convertRowIndexToModel(arow11);
       SystemOut.println("convertRowIndexToModel:-------"+arow11);
       SystemOut.println("korekcija:--------"+korekcija);
       upis(arow11);
       stara_korekcija = "";
       korekcija = 0;
       SystemOut.println("arow11:++++"+arow11);
       SystemOut.println("korekcija----:"+korekcija);
  }
  
  /**
   * Builds the Korekcija of a row one key at a time and writes it into pom_porudzba without
   * saving; saving happens in onItemDeselect.
   */
  public void onItemInput(int arow11, int col, char znak) {
      boolean predznak = false;
      arow11 = tblSpisak.convertRowIndexToModel(arow11);
      boolean nastavikucanje = stara_korekcija.length() > 0;
          SystemOut.println("arow11:---1121----"+arow11);
          SystemOut.println("stara_korekcija:---1121----"+stara_korekcija);

            // sStanje is the key read as a number. Once typing has started, the parsed text is the
            // key alone; on the first key it is the key itself for anything except "+" and "-".
            // Keys that do not parse give the default -1 and change nothing except the flags
            // below.
            double sStanje = NumberUtil.strToDoubleDef(
        (stara_korekcija.length() > 0) ? 
            (znak+"") :
         ((!((znak +"").equals("-")) && !((znak +"").equals("+")))  ? 
              stara_korekcija + znak : 
                ((znak+"").equals("-")) ? znak+stara_korekcija : 
                  stara_korekcija.substring(stara_korekcija.indexOf("-") + 1)), -1);
                        
            // A "." only sets tacka; the next digit is then appended as "." plus that digit.
            if ((znak +"").equals(".")) tacka = true;
            if ((znak +"").equals("+") || (znak +"").equals("-")) predznak = true;
            
            // The first digit replaces the old value and later digits are appended. Typing 1, ".",
            // 5 stores 1 and then 1.5 in Korekcija of the model row.
            if (sStanje != -1 && !(znak +"").equals(".")) {
                  if (!nastavikucanje) {                      
                      stara_korekcija = sStanje +"";
                      stara_korekcija = znak+"";
                      korekcija = NumberUtil.strToDoubleDef(stara_korekcija, 0);
                      nastavikucanje = false;
                  }
                  else {
                      stara_korekcija = predznak ? ((int)sStanje )+"" : stara_korekcija + ((tacka) ? "." + znak : znak);
                      korekcija = NumberUtil.strToDoubleDef(stara_korekcija, 0);
                      tacka = false;
                      predznak = false;
                  }
                  pom_porudzba.setValueAt(korekcija, arow11, "Korekcija");

          SystemOut.println("arow11:---11----"+arow11);
          SystemOut.println("stara_korekcija:---11----"+stara_korekcija);
            }
            }

  /**
   * poslije uspjesnog unosa
   */
    public void posleUspeleAkcije() {
      super.posleUspeleAkcije();
    }
  
   /**
    * ocitava zapis narudzbe za skladiste i dokument<br>
    * postavlja SLOG_POSTOJI i varijable instance
    * 
    * @return boolean
    */
  
    public boolean citanje() {
      // Reads the saved settings of document dok in this warehouse (and year) from
      // narudzba_period. upis writes the same header values into every article row of a document,
      // so any matching row carries them. Ids are turned back into screen codes through komt,
      // grupa, podgrupa and nomen, and a missing row gives 0 or an empty text. The method returns
      // true even when nothing was found; slogPronadjen tells the two cases apart.
      saEkrana();
      dodajUslov("SKLAID", sklaid);
      if (Opcije.viseGodina) dodajUslov("GODINA", godina);
      dodajUslov("DOK", dok);
              CursorTableModel rs = readTab("narudzba_period");
	  slogPronadjen = !rs.isEmpty();
          dpor = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
          komtid = slogPronadjen? rs.getIntAtCol("KOMTID") : 0;
          grupaid = slogPronadjen? rs.getIntAtCol("GRUPAID") : 0;
          podgrupaid = slogPronadjen? rs.getIntAtCol("PODGRUPAID") : 0;
          int nomenid_od = slogPronadjen? rs.getIntAtCol("NOMENID_OD") : 0;
          int nomenid_do = slogPronadjen? rs.getIntAtCol("NOMENID_DO") : 0;
          datumOd = slogPronadjen ? rs.getDateAtCol("DATUM_OD") : null;
          datumDo = slogPronadjen ? rs.getDateAtCol("DATUM_DO") : null;
          datumOd2 = slogPronadjen ? rs.getDateAtCol("DATUM_OD2") : null;
          datumDo2 = slogPronadjen ? rs.getDateAtCol("DATUM_DO2") : null;
          datumOd3 = slogPronadjen ? rs.getDateAtCol("DATUM_OD3") : null;
          datumDo3 = slogPronadjen ? rs.getDateAtCol("DATUM_DO3") : null;
          period = slogPronadjen ? rs.getIntAtCol("PERIOD") : 0;
	  // Each lookup reuses the id read above; an id of 0 from a missing record gives code 0 or an
	  // empty subgroup.
	  dodajUslov("ID", komtid);
	  rs = readTab("komt");
	  sifrak = !rs.isEmpty()? rs.getIntAtCol("SIFRA") : 0;
	  dodajUslov("ID", grupaid);
	  rs = readTab("grupa");
	  grupa = !rs.isEmpty()? rs.getIntAtCol("SIFRA") : 0;
	  dodajUslov("ID", podgrupaid);
	  rs = readTab("podgrupa");
	  podgrupa = !rs.isEmpty()? rs.getStringAtCol("SIFRA") : "";
	  dodajUslov("ID", nomenid_od);
                          rs = readTab("nomen");
	  sifranod = !rs.isEmpty()? rs.getIntAtCol("SIFRA") : 0;
          // Under DODATAKPOPREDUZECU 1320, the article fields show KATBROJ of the range ends, and
          // naEkran leaves them as set here.
          if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
              txtBarOd.setText(!rs.isEmpty() ? rs.getStringAtCol("KATBROJ") : "");
            }
	  dodajUslov("ID", nomenid_do);
	  rs = readTab("nomen");
	  sifrando = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
          if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
            txtBarDo.setText(!rs.isEmpty() ? rs.getStringAtCol("KATBROJ") : "");
        }
	  
      return true;
    }
   /**
    * vraca broj radnih dana koliko postoji podataka o prometu u pocetnom i
    * krajnjem terminu(tj. datumu)
    * 
    * @return long
    */
    public long brojRadnihDana(Date aDatumOd, Date aDatumDo) {
            // Counts the distinct document dates of sales in warehouse sklaid from aDatumOd to
            // aDatumDo inclusive, using the same sales kinds as the queries. For example, sales on
            // the 3rd, the 3rd again, the 5th and the 8th give 3. It returns 0 when either date is
            // null or nothing was sold, and it depends on sklaid having been set by an earlier
            // warehouse check.
            if (aDatumOd == null || aDatumDo == null) return 0;
                ArrayList<Object> params = new ArrayList<>();
                params.add(new Integer(sklaid));
                params.add(aDatumOd);
                params.add(aDatumDo);
                String sql = "SELECT DISTINCT P.DPO FROM promet AS P "
                + "WHERE P.SKLAID= ? "
                + (checkProdajaSaPrenosnicama.isSelected()
                ? " AND ( P.VRPROM = 'IZ' OR P.VRPROM = 'GR' OR P.VRPROM = 'PI') "
                : " AND ( ( P.VRPROM = 'IZ' OR P.VRPROM = 'GR') ) ")
                + " AND P.DPO>=? AND P.DPO<=?";
                CursorTableModel pom_pp = DataCollector.vratiKursorZa(sql, params);
            return !pom_pp.isEmpty() ? pom_pp.getRowCount() : 0;
    }
   /**
    * brisanje nije dozvoljeno
    */
    public boolean brisanje() {
        // Deleting a whole document from this form is refused; single rows are removed by setting
        // their correction to 0.
        return false;
    }

   /**
    * kopira vrijednosti podataka ocitanih u citanje() metodi u odgovarajuce
    * ekranske kontrole
    */
    public void naEkran() {
      // Without a saved document, the order date defaults to today and the other fields are
      // cleared.
      txtDpor.setText(slogPronadjen ? Util.formatDate(dpor) : Util.formatDate(new Date()));
      txtKomitent.setText(slogPronadjen? String.valueOf(sifrak) : "");
      txtGrupa.setText(slogPronadjen? String.valueOf(grupa) : "");
      txtPodgrupa.setText(slogPronadjen? String.valueOf(podgrupa) : "");
      // Under DODATAKPOPREDUZECU 1320 with a saved document, the article fields keep the KATBROJ
      // set by citanje; otherwise they show the article codes.
      if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 1320 || !slogPronadjen) {
          txtBarOd.setText(slogPronadjen ? String.valueOf(sifranod) : "");
      }
      txtSifranOd.setText(slogPronadjen ? sifranod+"" : "");
      if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 1320 || !slogPronadjen) {
          txtBarDo.setText(slogPronadjen ? String.valueOf(sifrando) : "");
      }
      txtSifranDo.setText(slogPronadjen ? sifrando+"" : "");
      txtDatumOd.setText(slogPronadjen ? Util.formatDate(datumOd) : "");
      txtDatumDo.setText(slogPronadjen ? Util.formatDate(datumDo) : "");
      txtDatumOd2.setText(slogPronadjen ? Util.formatDate(datumOd2) : "");
      txtDatumDo2.setText(slogPronadjen ? Util.formatDate(datumDo2) : "");
      txtDatumOd3.setText(slogPronadjen ? Util.formatDate(datumOd3) : "");
      txtDatumDo3.setText(slogPronadjen ? Util.formatDate(datumDo3) : "");
      txtPeriod.setText(slogPronadjen ? String.valueOf(period) : "");
      // The names beside the partner, group, subgroup and article fields are refreshed from the
      // new codes.
      NazivPoKljucuListener.odreagujZa(txtKomitent);
      NazivPoKljucuListener.odreagujZa(txtGrupa);
      NazivPoKljucuListener.odreagujZa(txtPodgrupa);
      NazivPoKljucuListener.odreagujZa(txtBarOd);
      NazivPoKljucuListener.odreagujZa(txtBarDo);
      // Working-day counts are recomputed, not stored. They must be in their fields before the
      // query, because printPressed reads brdan through saEkrana.
      txtBrDan.setText(brojRadnihDana(datumOd,datumDo) + "");
      txtBrDan2.setText(brojRadnihDana(datumOd2,datumDo2) + "");
      txtBrDan3.setText(brojRadnihDana(datumOd3,datumDo3) + "");

      // A null control skips validation, so the table is filled at once for the loaded or cleared
      // document.
      printPressed(null,"Narudžba","");
    }

   /**
    * ako ima podataka koje treba prikazati:
    * <ul>
    * <li> setuje tu tabelu kao model tabele<br>
    * <li> selektuje prvi red
    * </ul>
    */
    protected void configureTable() {
      // Installs pom_porudzba and sets its columns, unless the model has no columns. The name
      // tblSpisak is what onItemSelect checks for.
      if (pom_porudzba.getColumnCount() != 0) {
        tblSpisak.setModel(pom_porudzba);
        tblSpisak.setName("tblSpisak");
        // Under DODATAKPOPREDUZECU 1320, Kod and Fab_br get nonzero settings while Sifra and the
        // three PDI columns get 0, 0, 0. Otherwise Sifra and PDI get nonzero settings and Kod and
        // Fab_br get 0, 0, 0. The partner, price and amount columns stay at 0, 0, 0 and matter
        // only for printing.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
            SwingUtil.setColumn(tblSpisak, "Sifra", 0, 0, 0);            
            SwingUtil.setColumn(tblSpisak, "Kod", 25, 95, 120);
            SwingUtil.setColumn(tblSpisak, "Fab_br", 2, 5, 120);
        }
        else {
        SwingUtil.setColumn(tblSpisak, "Sifra", 10, 40, 85);
        SwingUtil.setColumn(tblSpisak, "Kod", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "Fab_br", 0, 0, 0);
        }
        SwingUtil.setColumn(tblSpisak, "Naziv", 30, 100, 340);
        SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak,Nazivi.Cijena(false),10,30,90);
        SwingUtil.setColumn(tblSpisak,"Prodato",20,40,90);
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
           SwingUtil.setColumn(tblSpisak,"PDI",0,0,0);
        }
        else {
           SwingUtil.setColumn(tblSpisak,"PDI",5,15,30);
        }
        SwingUtil.setColumn(tblSpisak,"Prodato2",20,40,90);
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
           SwingUtil.setColumn(tblSpisak,"PDI2",0,0,0);
        }
        else {
            SwingUtil.setColumn(tblSpisak,"PDI2",5,15,30);
        }
        SwingUtil.setColumn(tblSpisak,"Prodato3",20,40,90);
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
           SwingUtil.setColumn(tblSpisak,"PDI3",0,0,0);
        }
        else {
           SwingUtil.setColumn(tblSpisak,"PDI3",5,15,30);
        }
        SwingUtil.setColumn(tblSpisak,"Lager",20,35,90);
        SwingUtil.setColumn(tblSpisak,"Narudzba",20,45,90);
        SwingUtil.setColumn(tblSpisak,"Narudzba2",20,50,90);
        SwingUtil.setColumn(tblSpisak,"Narudzba3",20,50,90);
        SwingUtil.setColumn(tblSpisak,"Korekcija",20,50,90);
        SwingUtil.setColumn(tblSpisak,"Opis",5,8,90);
        SwingUtil.setColumn(tblSpisak,"SIFRAK",0,0,0);
        SwingUtil.setColumn(tblSpisak,"NAZIV_KOMT",0,0,0);
        SwingUtil.setColumn(tblSpisak,"OZNAKA",0,0,0);
        SwingUtil.setColumn(tblSpisak,"ADRESA",0,0,0);
        SwingUtil.setColumn(tblSpisak,"TEL",0,0,0);
        SwingUtil.setColumn(tblSpisak,"MESTO",0,0,0);
        SwingUtil.setColumn(tblSpisak, "NABCENA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "IDENTBROJ", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "PDVBROJ", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "MATICNI", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "OBVEZNIK", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "RABAT", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "IZNOS", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "IZNOS1", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "IZNOS2", 0, 0, 0);
	// With rows present, the first row and column 15 are selected and the table takes focus.
	if (tblSpisak.getRowCount() > 0) {
              tblSpisak.addRowSelectionInterval(0, 0);
	      tblSpisak.addColumnSelectionInterval(15, 15);
	      SwingUtil.setFocusTo(tblSpisak, true);
		}
      }
      super.configureTable();
    }
   /**
    * ako ima podataka koje treba prikazati, setuje tu tabelu kao model tabele
    */
    protected void configureTable1() {
      // Article lookup table, filled only under DODATAKPOPREDUZECU 1320.
      if (pom_kartica1.getColumnCount() != 0) {
        tblSpisak1.setModel(pom_kartica1);
        tblSpisak1.setName("tblSpisak1");
        SwingUtil.setColumn(tblSpisak1, "KATBROJ", 60, 90, 95);
        SwingUtil.setColumn(tblSpisak1, "NAZIV", 20, 30, 150);
        SwingUtil.setColumn(tblSpisak1, "NABCENA", 35, 50, 75);
        SwingUtil.setColumn(tblSpisak1, "FAKTCENA", 35, 50, 75);
        SwingUtil.setColumn(tblSpisak1, "PRODCENA", 35, 50, 75);
        SwingUtil.setColumn(tblSpisak1, "LAGER", 30, 50, 75);

      	}

      super.configureTable1();
    }
  /**
   * Saves the correction of one model row. A nonzero Korekcija is written to narudzba_period under
   * sklaid, year, dok and the article's id, together with the note and the document header: order
   * date, partner, group, subgroup, article range ids, the three ranges and period. A zero
   * Korekcija deletes that row instead. Either way, onShow() runs afterwards.
   */
  public boolean upis(int arow) {

      SystemOut.println("SIFRA--"+pom_porudzba.getIntAtCol(arow,"Sifra"));
      SystemOut.println("KOREKCIJA--"+pom_porudzba.getDoubleAtCol(arow, "Korekcija"));
      if (pom_porudzba.getDoubleAtCol(arow, "Korekcija") != 0) {
          if (Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
          dodajUslov("SIFRA", pom_porudzba.getIntAtCol(arow,"Sifra"));
          // The article codes of the row and of the range ends become nomen ids, adding SIFRAP
          // when Opcije.nomenpred is set; a code that is not found gives id 0.
          CursorTableModel rs = findCol("nomen" ,"ID");
          int nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
          
          if (Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
          dodajUslov("SIFRA", sifranod);
          rs = findCol("nomen" ,"ID");
          int nomenidOd = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
          
          if (Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
          dodajUslov("SIFRA", sifrando);
          rs = findCol("nomen" ,"ID");
          int nomenidDo = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
      SystemOut.println("nomenid--"+nomenid);
          dodajUslov("SKLAID", sklaid);
          if (Opcije.viseGodina) dodajUslov("GODINA", godina);
          dodajUslov("DOK", dok);
          dodajUslov("NOMENID", nomenid);
          // Empty dates are written as 01.01.0001, so the date columns always receive a value.
          dodajUpis("DATUM", dpor == null ? Util.strToDate("01.01.0001") : dpor);
          dodajUpis("KOMTID", komtid);
          dodajUpis("GRUPAID", grupaid);
          dodajUpis("PODGRUPAID", podgrupaid);
          dodajUpis("NOMENID_OD", nomenidOd);
          dodajUpis("NOMENID_DO", nomenidDo);
          dodajUpis("DATUM_OD", datumOd == null ? Util.strToDate("01.01.0001") : datumOd);
          dodajUpis("DATUM_DO", datumDo == null ? Util.strToDate("01.01.0001") : datumDo);
          dodajUpis("DATUM_OD2", datumOd == null ? Util.strToDate("01.01.0001") : datumOd2);
          dodajUpis("DATUM_DO2", datumDo == null ? Util.strToDate("01.01.0001") : datumDo2);
          dodajUpis("DATUM_OD3", datumOd == null ? Util.strToDate("01.01.0001") : datumOd3);
          dodajUpis("DATUM_DO3", datumDo == null ? Util.strToDate("01.01.0001") : datumDo3);
          dodajUpis("PERIOD", period);
          dodajUpis("KOREKCIJA", pom_porudzba.getDoubleAtCol(arow,"Korekcija"));
          dodajUpis("OPIS", pom_porudzba.getStringAtCol(arow,"Opis"));
          // The key conditions set above identify the row; the values set with dodajUpis are what
          // gets stored.
          insertTab("narudzba_period");
      }
      else {
          // korekcija 0: brisanje zapisa za artikal
          if (Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
          // A zero correction removes the saved row of this article in this document; the same key
          // is built as for the write.
          dodajUslov("SIFRA", pom_porudzba.getIntAtCol(arow,"Sifra"));
          CursorTableModel rs = findCol("nomen" ,"ID");
          int nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
          dodajUslov("SKLAID", sklaid);
          if (Opcije.viseGodina) dodajUslov("GODINA", godina);
          dodajUslov("DOK", dok);
          dodajUslov("NOMENID", nomenid);
          deleteTab("narudzba_period");
      }
      // Runs after both the write and the delete.
      onShow();
       return true;
  }
   /**
    * ako ima podataka koje treba prikazati, setuje tu tabelu kao model tabele
    */
    protected void configureTable2() {
      // Receipts list for the selected article; the Eurcen column exists only under
      // DODATAKPOPREDUZECU 1320, so it is sized only then.
      if (pom_kartica2.getColumnCount() != 0) {
	tblSpisak2.setModel(pom_kartica2);
	tblSpisak2.setName("tblSpisak2");
        SwingUtil.setColumn(tblSpisak2, "Datum", 50, 75, 95);
	SwingUtil.setColumn(tblSpisak2, "Dok", 20, 25, 40);
        SwingUtil.setColumn(tblSpisak2, "Komt", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak2, "Naziv", 10, 30, 150);
        SwingUtil.setColumn(tblSpisak2, "Kol", 10, 30, 55);
        SwingUtil.setColumn(tblSpisak2, "Nabcen", 35, 50, 75);
        SwingUtil.setColumn(tblSpisak2, "Faktcen", 35, 50, 75);
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) SwingUtil.setColumn(tblSpisak2, "Eurcen", 25, 40, 75);
      }

      super.configureTable2();
    }

    /**
     * The form-level save does nothing and returns false; corrections are saved row by row through
     * upis(int).
     */
    public boolean upis() {
      return false;
    }
}
