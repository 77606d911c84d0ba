/*
 * Builds the Swing layout of a pro-forma invoice entry screen and fills its line-item table when
 * the screen is shown. The layout has two parts. layoutComponentsUnos stacks rows for the document
 * header, the partner, and the current line item. layoutComponentsSaldo builds a strip of totals
 * and action buttons. Which rows, labels, columns and buttons appear depends on option values read
 * from Opcija and Opcije, on Procedure.ovlascenje, and on the boolean flag fields. The layout
 * methods add the text fields, radio buttons and checkbox as they are, so these must already be
 * constructed. onShow filters by the document key held in the int and String fields, so those must
 * be set before it runs.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Builds the entry and balance panels of the pro-forma invoice view and loads
 * the item list when the view is shown.
 */
public class PrometPredracun extends PrometFrame
{
    /**
     * Together with dok, godina, sklaid and prsid, this forms the document key. onShow binds these
     * values to its WHERE placeholders in the order sklaid, godina (only when Opcije.viseGodina is
     * on), vrprom, dok, prsid.
     */
    private String vrprom = "";
    private int dok = 0;
    private int godina = 0;
    private int sklaid = 0;

    private int prsid = 0;
    /**
     * Cursor holding the item list that onShow loads. It is replaced on every onShow call, and its
     * O column is reset to false for every row.
     */
    CursorTableModel pom_kartica;
    private JTextField txtVoziloReg;
    private JTextField txtPutnik;
    private JTextField txtPutnikNatpis;
    private JTextField txtPutnik1;
    private JTextField txtPutnik1Natpis;
    private JTextField txtVozilo;
    private JTextField txtVoziloNatpis;
    private JTextField txtKupac;
    private JTextField txtKupacNatpis;
    private JTextField txtAkcRabat;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtBrDana;
    private JTextField txtValuta;
    private JTextField txtRacun;
    private JTextField txtAvans;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNatpis;
    private JTextField txtPdvDN;
    private JTextField txtIznosrab;
    private JTextField txtRadiFokusa;
    private JTextField txtPdv;
    private JTextField txtIzPdv;
    private JTextField txtRbr;
    private JTextField txtSifran;
    private JTextField txtSerija;
    private JTextField txtRokTrajanja;
    private JTextField txtSifranNatpis;
    private JTextField txtSifranJedMj;
    private JTextField txtNabavnaCijena;
    private JTextField txtSifranKompak;
    private JTextField txtKol;
    private JTextField txtMalcen;
    private JTextField txtRabvel;
    private JTextField txtProdcena;
    private JTextField txtProdiznos;
    private JTextField txtZalihe;
    private JTextField txtZalihe_rez;
    private JTextField txtSaldovrednost;
    private JTextField txtSaldorabat;
    private JTextField txtSaldopdv;
    private JTextField txtSaldoosnovica;
    private JTextField txtZaplacanje;
    private JTextField txtBar;
    private JTextField txtSaldomarza;
    private JTextField txtCena1;
    private JTextField txtCenaMP;
    private JTextField txtCena15;
    private JTextField txtMarzaOstatak;
    private JTextField txtMarzaOstatakProc;
    private JTextField txtRabatOstatakProc;
    private JTextField txtSifrakSaldo;
    private JTextField txtPdv_dod;
    private JTextField txtPdv_dodNatpis;
    private JTextField txtPoslCena;
    private JTextField txtPoslRabat;
    private JTextField txtPoslDpo;
    /**
     * btnKnjizenje, btnNapomena and btnRabatUpis are assigned in layoutComponentsSaldo.
     * btnDeleteDok is not assigned there, but that method passes it along as an argument.
     */
    private JButton btnDeleteDok;
    private JButton btnKnjizenje;
    private JButton btnNapomena;
    private JButton btnRabatUpis;
    /**
     * Unlike the other labels built in layoutComponentsUnos, the serial-number and expiry labels
     * are kept in fields.
     */
    private JLabel labelSerijski;
    private JLabel labelRok;
    /**
     * These five radio buttons are grouped into panelOpcije only under the trigma option or
     * company option 1320 or 4. Otherwise they are never placed in the layout.
     */
    private JRadioButton radioVP;
    private JRadioButton radioMP_Gotovina;
    private JRadioButton radioMP_Virman;
    private JRadioButton radioMP_Cek;
    private JRadioButton radioMP_Kartica;

    /**
     * Added only in the branch where the radio group is not built, so the checkbox and panelOpcije
     * never appear together.
     */
    private JCheckBox checkBrziUnos;
    private JPanel panelOpcije;
    /**
     * The option flags default to false. opcAkcRabat swaps the rabat columns in the list query.
     * opcija_putnik and opcija_trigma control the traveller row. opcKasaFiskal wraps the entry
     * grid in a border pane. fab_broj adds the FAB_BROJ column.
     */
    boolean opcAkcRabat = false;
    boolean opcija_putnik = false;
    boolean opcKasaFiskal = false;
    boolean fab_broj = false;
    boolean opcija_trigma = false;

	protected void layoutComponentsUnos(Container aContainer)
	{
	  // A single-column grid with one entry row per cell. Rows are added top to bottom, so the
	  // order of the content.add calls below is the order on screen.
	  JPanel content = createGridPane(0,1);
	  JPanel content1= createBorderPane();

	  JPanel row = createFlowPane();        // Red 1 unosa
    row.add(SwingUtil.createJLabel("Skladište:", 85));
    row.add(txtSifras);
    row.add(txtSifrasNatpis);
    row.add(txtSifrasVrsta);
    row.add(SwingUtil.createJLabel("Vrprom:", 101));
	  row.add(txtVrprom);
	  row.add(txtVrpromNatpis);
    row.add(SwingUtil.createJLabel("Dok:", 53));
	  row.add(txtDok);
	  content.add(row);                     // Red 1  unosa
	                                        // Red 2 unosa
	  row = createFlowPane();
    row.add(SwingUtil.createJLabel("Datum fakt.:", 85));
	  row.add(txtDpo);
    row.add(SwingUtil.createJLabel("Valuta:", 119));
	  row.add(txtBrDana);
	  row.add(txtValuta);
    // The label follows the company option: the value 1 gives "Plaćanje:", and any other value
    // gives "Račun:".
    row.add(SwingUtil.createJLabel((Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1?"Plaćanje:":"Račun:"), 100));
	  row.add(txtRacun);
    row.add(SwingUtil.createJLabel("Avans:", 48));
	  row.add(txtAvans);
	  row.add(SwingUtil.createJLabel("Porez:", 48));
	  row.add(txtPdv);
	  row.add(SwingUtil.createJLabel("%:", 53));
	  row.add(txtIzPdv);
	  content.add(row);                     // Red 2 unosa
	                                        // Red 3 unosa
	  row = createFlowPane();
	  row.add(SwingUtil.createJLabel("Komitent:",85));
	  row.add(txtSifrak);
	  row.add(txtSifrakNatpis);
	  row.add(SwingUtil.createJLabel("Poslovna jed.:",101));
	  row.add(txtPoslovna);
	  row.add(txtPoslovnaNatpis);
	  row.add(SwingUtil.createJLabel("Pdv(D/N):",105));
	  row.add(txtPdvDN);
	  content.add(row);
          // The traveller row appears when either flag is set. The second traveller is appended
          // only when opcija_putnik is off, which means only under opcija_trigma.
          if(opcija_trigma || opcija_putnik)
          {
              row = createFlowPane();
              row.add(SwingUtil.createJLabel("Putnik:", 85));
              row.add(txtPutnik);
              row.add(txtPutnikNatpis);
              content.add(row);
              if(!opcija_putnik)
              {
                  row.add(SwingUtil.createJLabel("Putnik 1:", 101));
                  row.add(txtPutnik1);
                  row.add(txtPutnik1Natpis);
                  // The row is already in content, and a Swing component has a single parent, so
                  // adding it again moves it rather than creating a second copy.
                  content.add(row);
              }

          }
      row = createFlowPane();
	  row.add(SwingUtil.createJLabel("Vozilo:", 85));
      row.add(txtVozilo);
      row.add(txtVoziloNatpis);
      row.add(txtVoziloReg);
      // Versions B and S show the extra VAT field. Version S labels it "POPDV:" and version B
      // labels it "P DOD:".
      if(Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S"))
      {
	  row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S")?"POPDV:":"P DOD:", 101));
          row.add(txtPdv_dod);
      }
      // The saldo label width follows the version: 65 for B, 40 for S and 92 for anything else.
      row.add(SwingUtil.createJLabel("Saldo:", Opcije.verzija.equalsIgnoreCase("B")?65:Opcije.verzija.equalsIgnoreCase("S")?40:92));
      row.add(txtSifrakSaldo);
      row.add(SwingUtil.createJLabel("Rezervisano:", 133));
      row.add(txtZalihe_rez);
      content.add(row);
      
      row = createFlowPane();
      // This test reads the option as a double, unlike the other option checks here. A value of
      // 401 adds the customer fields at the front of the row.
      if(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==401)
      {
	  row.add(SwingUtil.createJLabel("Kupac:", 85));
          row.add(txtKupac);
          row.add(txtKupacNatpis);
      }
      // Under trigma or option 1320 or 4, the row holds the payment-type radio group. Otherwise it
      // holds the quick-entry checkbox plus the last purchase date, price and rabat fields.
      if(opcija_trigma || Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320 || Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==4)
      {


          ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
          nizopcija.add(radioVP);
          nizopcija.add(radioMP_Gotovina);
          nizopcija.add(radioMP_Virman);
          nizopcija.add(radioMP_Cek);
          nizopcija.add(radioMP_Kartica);
          panelOpcije = SwingUtil.createRadioGroupPane(nizopcija, 0, 0, false);
          row.add(panelOpcije);
          // The group is built and placed but starts hidden, so it takes no visible room until
          // something shows it.
          panelOpcije.setVisible(false);

      }
      else
      {
          row.add(checkBrziUnos);
          row.add(SwingUtil.createJLabel("", 51));
          row.add(txtPoslDpo);
          row.add(SwingUtil.createJLabel("Posl."+Nazivi.Cijena(true),88));      row.add(txtPoslCena);
          row.add(SwingUtil.createJLabel("Rab%:",102));      row.add(txtPoslRabat);
      }





	  content.add(row);

          // Version S gets a separate row for the VAT description field, below the option row.
          if(Opcije.verzija.equalsIgnoreCase("S"))
          {
              row = createFlowPane();
              row.add(txtPdv_dodNatpis);
              content.add(row);
          }

	  // The caption row and the field row below it must contain the same columns in the same
	  // order. Both skip AkcRab% for option 1320, and both conditions must stay identical or the
	  // captions will drift.
	  row = createFlowPane();
	  row.add(SwingUtil.createJLabel("Rbr ", txtRbr));
	  row.add(SwingUtil.createJLabel("Artikal", txtBar, 2));
	  labelSerijski = SwingUtil.createJLabel("Serijski broj",txtSerija,2);
	  row.add(labelSerijski);
          labelRok = SwingUtil.createJLabel("Rok",txtRokTrajanja,2);
          row.add(labelRok);
	  row.add(SwingUtil.createJLabel("Zalihe",txtZalihe));
	  row.add(SwingUtil.createJLabel("Količina", txtKol));
	  row.add(SwingUtil.createJLabel("Nom. "+Nazivi.Cijena(false), txtMalcen));
          if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)!=1320)
	  row.add(SwingUtil.createJLabel("AkcRab%", txtAkcRabat));
	  row.add(SwingUtil.createJLabel("Rabat %", txtRabvel));
	  row.add(SwingUtil.createJLabel("Rabat", txtIznosrab));
	  // An empty caption sits above txtRadiFokusa, so this field fills a column of its own.
	  row.add(SwingUtil.createJLabel(" ", txtRadiFokusa));
	  row.add(SwingUtil.createJLabel("Prod. "+Nazivi.Cijena(false), txtProdcena));
	  row.add(SwingUtil.createJLabel("Prodajni iznos", txtProdiznos));
	  content.add(row);

	  row = createFlowPane();
	  row.add(txtRbr);
	  row.add(txtBar);
	  row.add(txtSerija);
	  row.add(txtRokTrajanja);
	  row.add(txtZalihe);
	  row.add(txtKol);
	  row.add(txtMalcen);
          if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)!=1320)
	  row.add(txtAkcRabat);
	  row.add(txtRabvel);
	  row.add(txtIznosrab);
	  row.add(txtRadiFokusa);
	  row.add(txtProdcena);
	  row.add(txtProdiznos);
	  content.add(row);

	  row = createFlowPane();
	  row.add(SwingUtil.createJLabel("Šifra:", 35));
	  row.add(txtSifran);
	  row.add(txtSifranNatpis);
	  row.add(txtSifranJedMj);
	  // The purchase price field is added only for ovlascenje level 4.
	  if(Procedure.ovlascenje==4)
	  row.add(txtNabavnaCijena);
	  row.add(txtSifranKompak);
          // For option 1320 the item row is split. The code, name, unit and compact fields end
          // here, and the margin and price fields start a new row.
          if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320)
          {
          content.add(row);
          row = createFlowPane();
          }

	  row.add(SwingUtil.createJLabel("RUC ost:", 60));
	  row.add(txtMarzaOstatak);
	  row.add(SwingUtil.createJLabel("%", 15));
	  row.add(txtMarzaOstatakProc);
          // The three extra price fields (MPC, PC, C50) appear only for option 1320, placed
          // between the margin and rabat remainders.
          if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320)
          {
          row.add(SwingUtil.createJLabel("MPC:", 195));
	  row.add(txtCena1);
          row.add(SwingUtil.createJLabel("PC:", 90));
	  row.add(txtCenaMP);
          row.add(SwingUtil.createJLabel("C50:", 90));
	  row.add(txtCena15);
          }
	  row.add(SwingUtil.createJLabel("Rab.ost.%", 79));
	  row.add(txtRabatOstatakProc);
	  content.add(row);

                // With the cash-register option the grid sits at the SOUTH of a border pane, and
                // that pane is what gets added. Otherwise the grid is added directly.
                if(opcKasaFiskal)
	        {
                    content1.add(content,BorderLayout.SOUTH);
                }
                aContainer.add(opcKasaFiskal?content1:content);

	}



	/**
	 * Builds the totals-and-buttons strip. The CENTER row holds the editing buttons and the
	 * totals. The SOUTH row holds the report and lookup buttons. Rights level 9 replaces the whole
	 * strip with a reduced one.
	 */
	protected void layoutComponentsSaldo(Container aContainer)
	{
          	JPanel content1= createBorderPane();

           // Looks up the opis_rez table in the current schema through information_schema. A
           // non-empty result means the reservation-description extension is available.
           String SQL_IMENA="select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='opis_rez'";
  CursorTableModel c_tabela = DataCollector.vratiKursorZa(SQL_IMENA,null);

          // the reservation description table exists only in some databases
          boolean ide_prosirenje = !c_tabela.isEmpty();

          JPanel row = createFlowPane(0,0);


	  btnKnjizenje = createButton(new IzvStampaPodatakaAction(this, "Knjiženje", "",ImageCache.getIcon("osnova/return_arrow_16.png")));
	  btnNapomena = createButton(new IzvStampaPodatakaAction(this, "Napomena", "",ImageCache.getIcon("osnova/olovka.gif")));
             // The Napomena button is created hidden. When the extension is present it is still
             // placed in the layout, just not shown.
             btnNapomena.setVisible(false);
	  row.add(createGridLabTxt(btnKnjizenje,btnDeleteDok));
	  btnRabatUpis = createButton(new IzvStampaPodatakaAction(this, "Rabat upis", "",ImageCache.getIcon("osnova/revalor16.gif")));
	  row.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this, "Opis", "",ImageCache.getIcon("osnova/teka16.gif"))),
                                                                                          btnRabatUpis));
          // With the extension, an extra grid pairs the hidden Napomena button with a "Briši O"
          // button.
          if(ide_prosirenje)
          {
              row.add(createGridLabTxt(btnNapomena,createButton(new IzvStampaPodatakaAction(this, "Briši O", "",ImageCache.getIcon("osnova/delete-16.gif")),btnNapomena)));

          }
           // Outside option 1320 this slot gets a blank label when the extension exists, or a
           // "Briši O" button when it does not.
           if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)!=1320)
	      row.add(createGridLabTxt(SwingUtil.createJLabel("", 2),ide_prosirenje?SwingUtil.createJLabel("",ide_prosirenje?5:Opcije.serija?150:100)
                      :createButton(new IzvStampaPodatakaAction(this, "Briši O", "",ImageCache.getIcon("osnova/delete-16.gif")),btnNapomena)));

	  // The totals grid: value, rabat, RUC, tax base, VAT and the amount to pay. The same fields
	  // are reused by the reduced strip built for level 9.
	  row.add(createGridLabTxt(SwingUtil.createJLabel(Nazivi.Vrijednost(true)), txtSaldovrednost));
	  row.add(createGridLabTxt(SwingUtil.createJLabel("Rabat:"), txtSaldorabat));
          row.add(createGridLabTxt(SwingUtil.createJLabel("RUC:"), txtSaldomarza));
          row.add(createGridLabTxt(SwingUtil.createJLabel("Osnovica:"), txtSaldoosnovica));
          row.add(createGridLabTxt(SwingUtil.createJLabel("PDV:"), txtSaldopdv));
          row.add(createGridLabTxt(SwingUtil.createJLabel("Za plaćanje:"), txtZaplacanje));


          content1.add(row, BorderLayout.CENTER);
	  row = createFlowPane(0,0);

	  // The first bottom button follows the option: 1320 gets "Briši O", and every other value
	  // gets "Artikal za kupca".
	  row.add(createButton(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320?
                               new IzvStampaPodatakaAction(this, "Briši O", "",ImageCache.getIcon("osnova/delete-16.gif")):
                               new IzvStampaPodatakaAction(this, "Artikal za kupca", "",ImageCache.getIcon("osnova/kartica_16.gif")),
                                                btnDeleteDok));
          if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)!=1320)
		  row.add(createButton(new IzvStampaPodatakaAction(this,"Istorija","",ImageCache.getIcon("osnova/kartica_16.gif")),
            btnRabatUpis));
	  row.add(createButton(new IzvStampaPodatakaAction(this, "Kartica", "",ImageCache.getIcon("osnova/kartica_16.gif")),btnNapomena));
	        row.add(createButton(new IzvStampaPodatakaAction(this, "Zalihe", "",ImageCache.getIcon("osnova/kartica_16.gif")),
                                                                                                  btnNapomena));
          row.add(createButton(new IzvStampaPodatakaAction(this, "Promet kupca", "",ImageCache.getIcon("osnova/kartica_16.gif")),btnNapomena));
         // The bookkeeping option adds the partner analytics button. Trigma additionally adds the
         // debt overview.
         if (Opcije.knjizenje)
            {
            row.add(createButton(new IzvStampaPodatakaAction(this, "Analitika komitenta", "",ImageCache.getIcon("osnova/kartica_16.gif")),btnDeleteDok));
            if(opcija_trigma)
            {
                      row.add(createButton(new IzvStampaPodatakaAction(this, "Pregled dugovanja", "",ImageCache.getIcon("osnova/kartica_16.gif")),btnNapomena));
            }
            }
         // Export appears when synchronisation is on, or when PUMPA_BOSS is on and has a positive
         // value.
         if(Opcija.ukljuceno(Opcija.SINHRONIZACIJA) || (Opcija.ukljuceno(Opcija.PUMPA_BOSS) && Opcija.vrednostInt(Opcija.PUMPA_BOSS)>0))
         {
             row.add(createButton(new IzvStampaPodatakaAction(this, "Export", "",ImageCache.getIcon("osnova/return_arrow_16.png"))));
         }

          if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==945)
          {
              row.add(createButton(new IzvStampaPodatakaAction(this, "Posiljka", "Posiljka",ImageCache.getIcon("osnova/return_arrow_16.png"))));

         }
          
          content1.add(row, BorderLayout.SOUTH);

          // For level 9 a fresh pane replaces everything built above, and the earlier pane is
          // dropped. btnRabatUpis moves into this row, because a component can have only one
          // parent. The RUC total is left out.
          if(Procedure.ovlascenje==9)
          {
            content1 = createBorderPane();
            row = createFlowPane(0,0);
            row.add(btnRabatUpis);
            row.add(createGridLabTxt(SwingUtil.createJLabel("", 443),SwingUtil.createJLabel("", 400)));
            row.add(createGridLabTxt(SwingUtil.createJLabel(Nazivi.Vrijednost(true)), txtSaldovrednost));
            row.add(createGridLabTxt(SwingUtil.createJLabel("Rabat:"), txtSaldorabat));
            row.add(createGridLabTxt(SwingUtil.createJLabel("Osnovica:"), txtSaldoosnovica));
            row.add(createGridLabTxt(SwingUtil.createJLabel("PDV:"), txtSaldopdv));
            row.add(createGridLabTxt(SwingUtil.createJLabel("Za plaćanje:"), txtZaplacanje));
            content1.add(row, BorderLayout.CENTER);
          }
          aContainer.add(content1);

	}

	/**
	 * Rebuilds the item list for the current document, then refreshes the table configuration.
	 * Every call reruns the query and replaces pom_kartica.
	 */
	public void onShow()
	{
            
	  // The SELECT starts with a constant O column, and the option flags add or drop columns. The
	  // unit price is round((IZNMALD-IZNOSRAB)/KOL,3). For example, IZNMALD 120, IZNOSRAB 20 and
	  // KOL 4 give 25.000, with UKUPNO 100.00. MARZA subtracts VAT only for warehouse type 'M'.
	  // With IZPDV 18 and IZND 60 it is 22 for type 'M' and 40 for other types. Rows come out in
	  // descending RBR order, so the highest line number comes first.
	  String SQL_LIST = "select 1 O,PS.RBR as RBR, N.SIFRA AS ARTIKAL,"
          +(fab_broj?"N.FAB_BROJ, ":"")
          +(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320?"N.KATBROJ, ":"")  
	  +(Opcije.serija?"PS.SERIJA as SERIJA,PS.ROK_TRAJANJA ROK, ":"")+"N.NAZIV  as NAZIV_ARTIKLA,"
	         + " PS.KOL as KOL"+
                         "," +
                         " PS.MALCEN as NOM_"+ Nazivi.CIJENA(false)+", "+
                        (opcAkcRabat?" PS.AKC_RABAT AS AKCIJSKI, PS.REDRABAT,":
		" PS.RABVEL as PROC_R,")+" PS.IZNOSRAB as RABAT,"+
                        "(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,3)) as "+ Nazivi.CIJENA(false)+", "+
                        "(round((PS.IZNMALD-PS.IZNOSRAB),2)) as UKUPNO "+
	        " ,PS.IZNMALD as SALDO,(PS.IZPDV) as PDV,"+
                "(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND) as MARZA "+
                " FROM predracs as PS "+                    // Lista dokumenta
                " LEFT OUTER JOIN predrac AS P ON PS.PREDRACID=P.ID "+
                " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "+
                " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  "+
                        " WHERE P.SKLAID=? "+(Opcije.viseGodina?" AND P.GODINA=? ":"")+
			"  and P.VRPROM=? and P.DOK=?  and P.PRSID=? order by PS.RBR desc";

	  // The parameter order must match the placeholders exactly. The GODINA value is pushed only
	  // when the query contains its placeholder, under the same Opcije.viseGodina test.
	  ArrayList<Object> params = new ArrayList<Object>();
	  params.add(new Integer(sklaid));
          if(Opcije.viseGodina)
              params.add(new Integer(godina));
	  params.add(new String(vrprom));
	  params.add(new Integer(dok));
	  params.add(new Integer(prsid));

	  pom_kartica =DataCollector.vratiKursorZa(SQL_LIST,params,
				  new Integer[]{new Integer (0)});
	  // Replaces the constant 1 that the query returns in column O with Boolean false in each row.
	  // An empty result skips the loop.
	  for(int i = 0; i < pom_kartica.getRowCount(); i++)
	{
	  pom_kartica.setValueAt(new Boolean(false), i, "O");
	}
   	 configureTable();
	}

}
