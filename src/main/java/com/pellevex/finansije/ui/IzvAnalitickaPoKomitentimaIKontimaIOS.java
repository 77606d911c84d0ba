/*
 * Builds a Swing report window for open-item statements (IOS), compliance letters and
 * unpaid-invoice reports over the ledger table nal, joined to komt, kont, mesto, regija, dok,
 * putnik and nal_ios. initComponents creates the filter controls, the layoutComponents methods
 * place them beside the report buttons, and saEkrana copies the screen into fields that
 * unosIspravanDo checks in form order. printPressed turns those fields into SQL text plus a
 * parameter list whose order must match each ? in the text, then hands the rows to PokreniReport.
 * When unosIspravanDo is checked for the days-from field it runs saldo, which fills the
 * pom_kartica checkbox table with per-customer due, not-yet-due and balance totals. printPressed
 * then reads the ticks in that table to add an IN or NOT IN customer filter, and several reports
 * post-process rows in Java before printing.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.ArrayList;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.prenos.Mail;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.finansije.db.DataCollector;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;

/**
 * Report window whose per-report logic is chosen by the label text passed to printPressed; all
 * filter values live in instance fields between saEkrana and the query building.
 */
public class IzvAnalitickaPoKomitentimaIKontimaIOS extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * Last per-customer list query built by saldo or onShow; both overwrite it on every run, and
	 * as a static field its text is shared by every window of this class.
	 */
	public static String SQL_LIST = "";
	/**
	 * Grand-total query built by saldo with the same filters and placeholders as SQL_LIST, grouped
	 * only by NAL.SIFRA; since the WHERE fixes NAL.SIFRA to one company code, it yields at most
	 * one row.
	 */
	public static String SQL_SALDO = "";

	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtNapomena;
	private JTextField txtNapomenaNatpis;
	private JTextField txtPutnik;
	private JTextField txtPutnikDo;
	private JTextField txtPutnikNatpis;
	private JTextField txtRegija;
	private JTextField txtRegijaNatpis;
	private JTextField txtKonto;
	private JTextField txtKontoNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtDanOd;
	private JTextField txtDanDo;
	private JTextField txtIznosOd;
	private JTextField txtIznosDo;
	private JTextField txtDospelo;
	private JTextField txtNedospelo;
	private JTextField txtSaldo;
	private JTextField txtValuta;
	private JTextField txtOznakaValute;

	private JRadioButton radioDatumDok;
	private JRadioButton radioDatumNalog;
	private JRadioButton radioDatumValuta;
	private JRadioButton radioNazivKomt;
	private JRadioButton radioSifraKomt;
	private JRadioButton radioPotvrdaUsaglasenosti;
	private JRadioButton radioPotvrdaDuga;
	private JRadioButton radioSaM;
	private JRadioButton radioBezM;
	private JRadioButton radioSviM;
	private JRadioButton radioSaUg;
	private JRadioButton radioBezUg;
	private JRadioButton radioSviUg;
	private JRadioButton radioEmailSa;
	private JRadioButton radioEmailBez;
	private JRadioButton radioEmailSvi;
	private JRadioButton radioKnjizeno;
	private JRadioButton radioNeknjizeno;
	private JRadioButton radioSve;
	private JRadioButton radioPutnik;
	private JRadioButton radioPutnik1;
	private JRadioButton radioDomacaValuta;
	private JRadioButton radioInoValuta;
	private JRadioButton radioPutnikPromet;
	private JRadioButton radioPutnikKomt;

	// pomocne
	private int godina = 0;
	/**
	 * Filter values parsed by saEkrana; for each numeric code, zero means the matching SQL
	 * condition and its parameter are left out.
	 */
	private int regija = 0;
	private int sifrak = 0;
	private int napomena = 0;
	/**
	 * ID of the komt row for sifrak, looked up in printPressed and saldo; most queries filter
	 * NAL.KOMTID with this ID, and 0 drops the customer condition.
	 */
	private int komtid = 0;
	private int putnik = 0;
	/**
	 * When non-zero, putnik and putnikDo form a BETWEEN range on PU.SIFRA; when zero, a non-zero
	 * putnik alone is matched with =.
	 */
	private int putnikDo = 0;
	/**
	 * Raw konto text after saEkrana, null when empty; printPressed rewrites it in place into a
	 * quoted SQL list, so after a print it holds e.g. '2010','2020' until the next saEkrana.
	 */
	private String konto = "";

	/**
	 * Whatever Util.strToDate returns for the date fields; unosIspravanDo treats null as a missing
	 * date on its checked path.
	 */
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * Day counts applied after the unpaid-invoice query to keep rows by the age of VALUTA relative
	 * to datumDo; 0 disables each bound.
	 */
	private int danOd = 0;
	private int danDo = 0;
	/**
	 * Bounds on the open amount RAZLIKA in the unpaid-invoice reports; 0 disables each bound.
	 */
	private double iznosOd = 0;
	private double iznosDo = 0;
	/**
	 * Totals read from SQL_SALDO and shown in the three read-only fields under the table.
	 */
	private double dospjelo = 0;
	private double nedospjelo = 0;
	private double saldo = 0;
	/**
	 * Exchange ratio; every amount in the queries is divided by it, and 0 is sent as 1, so an
	 * empty field leaves amounts unchanged.
	 */
	private double valuta = 0;
	private String oznaka_valute = "";
	/**
	 * SQL column chosen by the date radios (NAL.DATD, NAL.DATN or NAL.VALUTA), used for date
	 * ranges and ordering.
	 */
	private String opc_datum = "";
	/**
	 * Primary and secondary customer sort columns: name then code when sorting by name, otherwise
	 * code then name.
	 */
	private String opc_komt1 = "";
	private String opc_komt2 = "";

	/**
	 * Credit still available to close debit rows of the current customer in the IOS closing loop;
	 * reset whenever KOMI changes.
	 */
	private double priv_potraz;
	/**
	 * Credit left after the current row is closed; copied back into priv_potraz at the end of each
	 * row of the IOS loop.
	 */
	private double suma_nakon_umanjenja = 0;

	/**
	 * Cached state of the option that adds radioPutnik1, the valuta-date radio and code-plus-name
	 * places; radioPutnik1 exists only when it is true.
	 */
	boolean opcija_trigma;

	/**
	 * Checkbox table shown in tblSpisak; its boolean V column selects customers for printPressed,
	 * and saldo and onShow replace it with a new seven-column model each time.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();

	/**
	 * Progress bar for the e-mail sending loop; hidden except while sending, and placed on screen
	 * only when e-mail sending is enabled.
	 */
	private JProgressBar prbProcenat;

	/**
	 * Value given to the V column of new rows; saldo sets it to false before filling, so customers
	 * start unticked.
	 */
	boolean checkV = false;

  /**
   * Reads the company year, attaches the checkbox model to tblSpisak and, for
   * Procedure.kor_ovl_apl 7, fills the traveller fields from the user's settings; it relies on
   * initComponents having created txtPutnik and txtPutnikDo.
   */
  public IzvAnalitickaPoKomitentimaIKontimaIOS(Application aApp) {
    super(aApp);
    setTitle("IOS i pregledi po valutama");
    godina = Procedure.godina_preduzeca;
    pom_kartica = new CursorTableModel();
    tblSpisak.setModel(pom_kartica);
    pack();

    // inicijalizacija 
    if (Procedure.kor_ovl_apl==7) {
      // Under this Dodatak flag a traveller range is used: kor_putnikOd and kor_putnikDo go into
      // the two fields; otherwise kor_javna fills the single field.
      if (Dodatak.piramida()) {
        // putnikOd
        putnik=Procedure.kor_putnikOd;
        txtPutnik.setText(""+putnik);
        // Triggers the name lookup so txtPutnikNatpis is filled; unosIspravanDo rejects a non-zero
        // putnik whose name field stays empty.
        NazivPoKljucuListener.odreagujZa(txtPutnik);
        // putnikDo
        putnikDo=Procedure.kor_putnikDo;
        txtPutnikDo.setText(""+putnikDo);
        NazivPoKljucuListener.odreagujZa(txtPutnikDo);
      } else {
        putnik=Procedure.kor_javna;
        txtPutnik.setText(""+putnik);
        NazivPoKljucuListener.odreagujZa(txtPutnik);
      }
    }

    // Read again after construction; initComponents has to read it first because it decides
    // whether radioPutnik1 is created.
    opcija_trigma=Opcija.ukljuceno(Opcija.TRIGEMA);
  }

  /**
   * Creates every input and radio control; most fields get a ProveraUnosaListener for validation,
   * a Document limiting input, a NazivPoKljucuListener that shows the name for a code, and a key
   * listener for browsing codes.
   */
  protected void initComponents() {
		// Must be set before radioPutnik1 is created below and before layoutComponentsWest reads
		// it.
		opcija_trigma=Opcija.ukljuceno(Opcija.TRIGEMA);

    txtSifrak = SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT);
    txtSifrak.addFocusListener(new ProveraUnosaListener(this));
    txtSifrak.setDocument(new NumberDocument(11));
    txtSifrakNatpis = SwingUtil.createReadOnlyTextField(360);
    // Looks up NAZIV in KOMT by SIFRA into txtSifrakNatpis; an empty name is how unosIspravanDo
    // detects an unknown code.
    txtSifrak.addFocusListener(
      new NazivPoKljucuListener(txtSifrak,txtSifrakNatpis,"KOMT","SIFRA","NAZIV"));
    txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,application));

    txtNapomena = SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT);
    txtNapomena.addFocusListener(new ProveraUnosaListener(this));
    txtNapomena.setDocument(new NumberDocument(6));
    txtNapomenaNatpis = SwingUtil.createReadOnlyTextField(360);
    txtNapomena.addFocusListener(
      new NazivPoKljucuListener(txtNapomena,txtNapomenaNatpis,"NAPOMENA","SIFRA","NAZIV"));
    txtNapomena.addKeyListener(KeyListeners.browseNapomena(txtNapomena,application));

    // Level 7 users get a read-only traveller, since the constructor fills it from their own
    // settings.
    if(Procedure.kor_ovl_apl==7) {
      txtPutnik = SwingUtil.createReadOnlyTextField(75,SwingConstants.RIGHT);
    } else {
      txtPutnik = SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT);
    }

    txtPutnik.addFocusListener(new ProveraUnosaListener(this));
    txtPutnik.setDocument(new NumberDocument(6));
    // Under this flag txtPutnikDo shares the row, so the name field is 285 wide; 285 plus the 75
    // of txtPutnikDo equals the 360 used otherwise.
    if(Dodatak.piramida()) {
    	txtPutnikNatpis = SwingUtil.createReadOnlyTextField(285);
    } else {
    	txtPutnikNatpis = SwingUtil.createReadOnlyTextField(360);
    }
    txtPutnik.addFocusListener(
      new NazivPoKljucuListener(txtPutnik,txtPutnikNatpis,"PUTNIK","SIFRA","NAZIV"));
    txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik,application));

    if(Procedure.kor_ovl_apl==7) {
      txtPutnikDo = SwingUtil.createReadOnlyTextField(75,SwingConstants.RIGHT);
    } else {
      txtPutnikDo = SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT);
    }

    txtPutnikDo.addFocusListener(new ProveraUnosaListener(this));
    txtPutnikDo.setDocument(new NumberDocument(6));
    // Both traveller fields write their name into the same txtPutnikNatpis, so it shows the name
    // for whichever code was looked up last.
    txtPutnikDo.addFocusListener(
        new NazivPoKljucuListener(txtPutnikDo,txtPutnikNatpis,"PUTNIK","SIFRA","NAZIV"));
    txtPutnikDo.addKeyListener(KeyListeners.browsePutnik(txtPutnikDo,application));



    txtRegija = SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT);
    txtRegija.addFocusListener(new ProveraUnosaListener(this));
    txtRegija.setDocument(new NumberDocument(6));
    txtRegijaNatpis = SwingUtil.createReadOnlyTextField(360);
    txtRegija.addFocusListener(
      new NazivPoKljucuListener(txtRegija,txtRegijaNatpis,"REGIJA","SIFRA","NAZIV"));
    txtRegija.addKeyListener(KeyListeners.browseRegija(txtRegija,application));

    // Konto takes free text up to 100 characters so several accounts can be typed comma separated,
    // e.g. 2010,2020; such a list has no single name, and the checks accept it without one.
    txtKonto = SwingUtil.createSelectAllTextField(300,true);
    txtKonto.addFocusListener(new ProveraUnosaListener(this));
    txtKonto.setDocument(new StringDocument(100));
    txtKontoNatpis = SwingUtil.createReadOnlyTextField(135);
    txtKonto.addFocusListener(
      new NazivPoKljucuListener(txtKonto,txtKontoNatpis,"KONT","KONTO","NAZ"));
    txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto,application,true));

    txtDatumOd = SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT);
    txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
    txtDatumOd.setDocument(new DateDocument());

    txtDatumDo = SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT);
    txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    txtDatumDo.setDocument(new DateDocument());

    txtDanOd = SwingUtil.createSelectAllTextField(50,true,SwingConstants.RIGHT);
    txtDanOd.addFocusListener(new ProveraUnosaListener(this));
    txtDanOd.setDocument(new NumberDocument(4));

    txtDanDo = SwingUtil.createSelectAllTextField(50,true,SwingConstants.RIGHT);
    txtDanDo.addFocusListener(new ProveraUnosaListener(this));
    txtDanDo.setDocument(new NumberDocument(4));

    txtIznosOd = SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT);
    txtIznosOd.addFocusListener(new ProveraUnosaListener(this));
    txtIznosOd.setDocument(new NumberDocument(6,2));

    txtIznosDo = SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT);
    txtIznosDo.addFocusListener(new ProveraUnosaListener(this));
    txtIznosDo.setDocument(new NumberDocument(6,2));

    // Read-only total fields filled by saldo.
    txtDospelo = SwingUtil.createReadOnlyTextField(99,SwingConstants.RIGHT);
    txtNedospelo = SwingUtil.createReadOnlyTextField(99,SwingConstants.RIGHT);
    txtSaldo = SwingUtil.createReadOnlyTextField(99,SwingConstants.RIGHT);

    // The option decides whether date ranges default to the order (nalog) date or the document
    // date.
    if(Opcija.ukljuceno(Opcija.ANALITIKA_PO_NALOGU)) {
      radioDatumDok = SwingUtil.createJRadioButton("Po datumu dokumenta",false);
      radioDatumNalog = SwingUtil.createJRadioButton("Po datumu naloga",true);
      radioDatumValuta = SwingUtil.createJRadioButton("Po datumu valute",false);
    } else {
      radioDatumDok = SwingUtil.createJRadioButton("Po datumu dokumenta",true);
      radioDatumNalog = SwingUtil.createJRadioButton("Po datumu naloga",false);
      radioDatumValuta = SwingUtil.createJRadioButton("Po datumu valute",false);	
    }

    radioNazivKomt = SwingUtil.createJRadioButton("Poredano po nazivu komitenta",false);
    radioSifraKomt = SwingUtil.createJRadioButton("Poredano po šifri komitenta",true);

    radioPotvrdaUsaglasenosti = SwingUtil.createJRadioButton("Potvrda usaglašenosti", true);
    radioPotvrdaDuga = SwingUtil.createJRadioButton("Potvrda duga",false);

    // Only the labels change under this Dodatak flag; printPressed and saldo still filter on K.M1
    // and K.UG.
    radioSaM = SwingUtil.createJRadioButton(  Dodatak.falcon() ? "Sa A" : "Sa M",false);
    radioBezM = SwingUtil.createJRadioButton(  Dodatak.falcon() ? "Bez A" : "Bez M",false);
    radioSviM = SwingUtil.createJRadioButton("Svi",true);

    radioSaUg = SwingUtil.createJRadioButton(  Dodatak.falcon() ? "Sa B" : "Sa Ug",false);
    radioBezUg = SwingUtil.createJRadioButton(  Dodatak.falcon() ? "Bez B" : "Bez Ug",false);
    radioSviUg = SwingUtil.createJRadioButton("Svi",true);

    radioEmailSa = SwingUtil.createJRadioButton("Sa e-mailom",false);
    radioEmailBez = SwingUtil.createJRadioButton("Bez e-maila",false);
    radioEmailSvi = SwingUtil.createJRadioButton("Svi",true);

    radioPutnik = SwingUtil.createJRadioButton("Putnik",true);
    // Created only under this option; the listener below checks for null, and layoutComponentsWest
    // adds it only under the same option.
    if (opcija_trigma) {
    	radioPutnik1 = SwingUtil.createJRadioButton("Putnik1",false);
    }

    radioPutnikKomt = SwingUtil.createJRadioButton("Putnik komitent",true);
    radioPutnikPromet = SwingUtil.createJRadioButton("Putnik promet",false);
    // Choosing the movement-based traveller disables the Putnik/Putnik1 choice, because in that
    // case printPressed joins putnik on NAL.PUTNIK and does not read those radios; deselecting
    // re-enables them.
    radioPutnikPromet.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          if(e.getStateChange() == ItemEvent.SELECTED){
            radioPutnik.setEnabled(false);
            // radioPutnik1 postoji samo uz opciju TRIGEMA
            if (radioPutnik1 != null) {
              radioPutnik1.setEnabled(false);
            }
          } else if(e.getStateChange() == ItemEvent.DESELECTED){
            radioPutnik.setEnabled(true);
            if (radioPutnik1 != null) {
              radioPutnik1.setEnabled(true);
            }
          }
        }
      });

    // With option value 3 the default posting filter is Sve instead of Knjiženo;
    // layoutComponentsNorth forces Sve anyway when the option is off.
    double opcijaBezBrisanjaIznos = Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
    radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo",opcijaBezBrisanjaIznos==3? false : true);
    radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo",false);
    radioSve = SwingUtil.createJRadioButton("Sve",opcijaBezBrisanjaIznos==3? true : false);

    radioDomacaValuta = SwingUtil.createJRadioButton("Domaća valuta",true);
    radioInoValuta = SwingUtil.createJRadioButton("INO valuta",false);

    // Currency code and ratio belong together; unosIspravanDo rejects one without the other.
    txtOznakaValute = SwingUtil.createSelectAllTextField(35,true);
    txtOznakaValute.addFocusListener(new ProveraUnosaListener(this));
    txtOznakaValute.setDocument(new StringDocument(3,true));
    txtValuta = SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT);
    txtValuta.addFocusListener(new ProveraUnosaListener(this));
    txtValuta.setDocument(new NumberDocument(3,5));
    // This reads the preferred sizes of txtSifrak and txtSifrakNatpis, so it is made after them
    // (layoutComponentsWest lays it out). With preferred widths of 75 and 360 and fw of 1, the bar is 75 + 360 + 10 = 445
    // wide.
    prbProcenat = SwingUtil.createJProgressBar(txtSifrak.getPreferredSize().width +
      txtSifrakNatpis.getPreferredSize().width + (int) (10 * Procedure.fw), txtSifrak.getPreferredSize().height, true);
    prbProcenat.setVisible(false);
  }

 
	
  /**
   * Stacks the unpaid-invoice report buttons above the IOS buttons; printPressed picks its query
   * by comparing aName with these same label strings, so a label changed here must change there
   * too.
   */
  protected void layoutComponentsEast(Container aContainer) {
    JPanel content = createGridPane(0,1);
    JPanel dugmadIos=getIos();
    JPanel border=createBorderPane();
    JPanel borderGlavni=createBorderPane();

    boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);

    SwingUtil.addTitledBorder(dugmadIos, " I O S  ");
    if(dugmadIos.getComponentCount()>0) {
      border.add(dugmadIos,BorderLayout.CENTER);
    }

    SwingUtil.addTitledBorder(content," Neplaćeni računi ");
    content.add(createButton(new IzvStampaPodatakaAction(this,"Analitika po kontima i komitentima Poc. stanje","finansije/analitikapokontuikomOdnosValute")));
    content.add(createButton(new IzvStampaPodatakaAction(this,"Računi po komitentima i kontima","finansije/RacunKomtKont")));
    // The label is built with Nazivi.dospjelih(false), and printPressed builds the same expression
    // to match it; the currency option picks the report file.
    content.add(createButton(new IzvStampaPodatakaAction(this,"Pregled "+Nazivi.dospjelih(false)+" valuta", opcija_carina_devize ? "finansije/pregledpovalutidevize" : "finansije/pregledpovaluti")));
    content.add(createButton(new IzvStampaPodatakaAction(this,"Neplaćeni računi-istekla Valuta-dobavljači","finansije/AnalKomtKont")));
    // Two labels share one report file; printPressed tells them apart by label, which changes the
    // putnik join choice and the ORDER BY.
    content.add(createButton(new IzvStampaPodatakaAction(this,"Neplaćeni računi po Valuti/Putnik/Komt-datum","finansije/AnalKontPutnikKomtIosValuta1")));
    content.add(createButton(new IzvStampaPodatakaAction(this,"Neplaćeni računi po Valuti/Putnik-komt","finansije/AnalKontPutnikKomtIosValuta1")));
    content.add(createButton(new IzvStampaPodatakaAction(this,"Neplaćeni računi po Valuti/Putnik-komt-TOTAL","finansije/AnalKontPutnikKomtIosValutaTotal")));
    content.add(createButton(new IzvStampaPodatakaAction(this,"Neplaćeni računi po Putnik/Komt/Dan-TOTAL","finansije/AnalKontPutnikKomtIosValutaTotal1")));
    content.add(createButton(new IzvStampaPodatakaAction(this,"Neplaćeni računi po Datumu/Putnik/Komt-TOTAL","finansije/AnalKontPutnikKomtIosValutaTotal1")));
    content.add(createButton(new IzvStampaPodatakaAction(this,"Neplaćeni računi po Valuti/Putnik-TOTAL","finansije/AnalKontPutnikKomtIosValuta_total")));
    // Added only for verzija H with the option on; its label selects the VALUTA BETWEEN range and
    // the one-month nal_ios window in printPressed.
    if(Opcije.verzija.equalsIgnoreCase("H") && Opcija.ukljuceno(Opcija.TRIGEMA)) {
      content.add(createButton(new IzvStampaPodatakaAction(this,"Neplaćeni računi po Valuti(OPZ)","finansije/AnalKontPutnikKomtIosValutaTrigemaHrvatska")));
    }


    
    
// The IOS panel sits south of the unpaid-invoice buttons.
borderGlavni.add(content,BorderLayout.NORTH);
borderGlavni.add(border,BorderLayout.SOUTH);	
aContainer.add(borderGlavni);
  }

   
   


  /**
   * Builds the filter radio groups in one row; a group whose option is off is not shown, and its
   * radios are forced to the neutral choice so a hidden choice cannot filter data.
   */
  protected void layoutComponentsNorth(Container aContainer) {
    JPanel content = createGridPane(1, 3);
    boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
    boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);

    ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
    rBtns.add(this.radioSaM);
    rBtns.add(this.radioBezM);
    rBtns.add(this.radioSviM);
    content.add(SwingUtil.createRadioGroupPane(rBtns));

    rBtns = new ArrayList<JRadioButton>();
    rBtns.add(this.radioSaUg);
    rBtns.add(this.radioBezUg);
    rBtns.add(this.radioSviUg);
    content.add(SwingUtil.createRadioGroupPane(rBtns));

    rBtns = new ArrayList<JRadioButton>();
    rBtns.add(this.radioEmailSa);
    rBtns.add(this.radioEmailBez);
    rBtns.add(this.radioEmailSvi);
    // The e-mail filter group is shown only when Opcija.SLANJE_EMAIL is 1; otherwise radioEmailSvi
    // keeps its default selection.
    if (Opcija.vrednostInt(Opcija.SLANJE_EMAIL) == 1) {
      content.add(SwingUtil.createRadioGroupPane(rBtns));
    }

    rBtns = new ArrayList<JRadioButton>();
    rBtns.add(this.radioKnjizeno);
    rBtns.add(this.radioNeknjizeno);
    rBtns.add(this.radioSve);
    // Without the option the posting group is hidden and Sve is forced, so printPressed and saldo
    // add no KNJIZENO condition.
    if (opcijaBezBrisanja)
      content.add(SwingUtil.createRadioGroupPane(rBtns, false));
    else {
      this.radioKnjizeno.setSelected(false);
      this.radioSve.setSelected(true);
    }
    // Without the currency option INO valuta is cleared, so queries use NAL.DUGUJE and NAL.POTRAZ
    // rather than the V columns.
    if (opcija_carina_devize) {
      rBtns = new ArrayList<JRadioButton>();
      rBtns.add(this.radioDomacaValuta);
      rBtns.add(this.radioInoValuta);
      content.add(SwingUtil.createRadioGroupPane(rBtns, false));
    }
    else {
      this.radioDomacaValuta.setSelected(true);
      this.radioInoValuta.setSelected(false);
    }
    aContainer.add(content);
  }


  protected void layoutComponentsSouth(Container aContainer)
  {
  }


  /**
   * Builds the main form: radio groups on top, the filter rows in the middle, and below them the
   * customer table with the total fields and, when e-mail is enabled, the progress bar.
   */
  protected void layoutComponentsWest(Container aContainer) {
    JPanel content1 = createBorderPane();

    JPanel content = createGridPane(0, 1);

    JPanel row = createFlowPane();

    ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
    rBtns.add(this.radioDatumDok);
    rBtns.add(this.radioDatumNalog);
    // The valuta-date radio is offered only with the option and verzija S; otherwise opc_datum can
    // only be DATD or DATN.
    if ((this.opcija_trigma) && (Opcije.verzija.equalsIgnoreCase("S"))) {
      rBtns.add(this.radioDatumValuta);
    }
    // Row count of the group follows the number of radios added: 3 only when the valuta-date radio
    // was added, otherwise 2.
    row.add(SwingUtil.createRadioGroupPane(rBtns, this.opcija_trigma ? Opcije.verzija.equalsIgnoreCase("S") ? 3 : 2 : 2, 1));

    rBtns = new ArrayList<JRadioButton>();
    rBtns.add(this.radioNazivKomt);
    rBtns.add(this.radioSifraKomt);
    row.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));

    rBtns = new ArrayList<JRadioButton>();
    rBtns.add(this.radioPotvrdaUsaglasenosti);
    rBtns.add(this.radioPotvrdaDuga);
    row.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));

    if (this.opcija_trigma) {
      rBtns = new ArrayList<JRadioButton>();
      rBtns.add(this.radioPutnik);
      rBtns.add(this.radioPutnik1);
      row.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
    }
    // The komitent/promet traveller choice appears when the traveller option has value 1 or the
    // opcija_trigma option is on, the same test printPressed makes before honouring
    // radioPutnikPromet.
    if (((Opcija.ukljuceno(Opcija.PUTNIK)) && (Opcija.vrednostInt(Opcija.PUTNIK) == 1)) || (Opcija.ukljuceno(Opcija.TRIGEMA))) {
      rBtns = new ArrayList<JRadioButton>();
      rBtns.add(this.radioPutnikKomt);
      rBtns.add(this.radioPutnikPromet);
      row.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
    }

    content1.add(row, "North");

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Komitent :", 92));
    row.add(this.txtSifrak);
    row.add(this.txtSifrakNatpis);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Napomena IOS:", 92));
    row.add(this.txtNapomena);
    row.add(this.txtNapomenaNatpis);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Trg. Putnik:", 92));
    row.add(this.txtPutnik);
    // The range-end field is placed only under this Dodatak flag, though saEkrana always reads it.
    if (Dodatak.piramida()) row.add(this.txtPutnikDo);
    row.add(this.txtPutnikNatpis);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Regija:", 92));
    row.add(this.txtRegija);
    row.add(this.txtRegijaNatpis);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Konto:", 92));
    row.add(this.txtKonto);
    row.add(this.txtKontoNatpis);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Datum od :", 92));
    row.add(this.txtDatumOd);
    row.add(SwingUtil.createJLabel("Do:", 20));
    row.add(this.txtDatumDo);
    row.add(SwingUtil.createJLabel("Oznaka valute:", 108));
    row.add(this.txtOznakaValute);
    row.add(SwingUtil.createJLabel("odnos:", 42));
    row.add(this.txtValuta);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Br. dana od:", 92));
    row.add(this.txtDanOd);
    row.add(SwingUtil.createJLabel("Do:", 46));
    row.add(this.txtDanDo);
    row.add(SwingUtil.createJLabel("Iznos od:", 92));
    row.add(this.txtIznosOd);
    row.add(SwingUtil.createJLabel("Do:", 43));
    row.add(this.txtIznosDo);
    content.add(row);
    JPanel content2 = createBorderPane();
    // Table of per-customer totals from saldo or onShow; its ticks drive the customer filter in
    // printPressed.
    content2.add(SwingUtil.wrapInScrollPane(getTable(500, 210), true, false), "North");

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Ukupno:", 52));
    row.add(SwingUtil.createJLabel("", 142));
    row.add(this.txtDospelo);
    row.add(this.txtNedospelo);
    row.add(this.txtSaldo);
    content2.add(row, "Center");

    // The progress row exists only when e-mail sending is enabled, matching the e-mail button that
    // getIos adds under the same test.
    if (Opcija.vrednostInt(Opcija.SLANJE_EMAIL) == 1) {
      row = createFlowPane();
      row.add(SwingUtil.createJLabel(" ", 92));
      row.add(this.prbProcenat);
      content2.add(row, "South");
    }
    content1.add(content, "Center");
    content1.add(content2, "South");

    SwingUtil.addEmptyBorder(content2, 0, 0, 8, 0);
    aContainer.add(content1);
  }


  /**
   * Builds the IOS button column; each report path comes from a chain of Dodatak flags and options
   * that choose a logo or stamp variant, falling back to the plain report.
   */
  JPanel getIos() {
    JPanel dugmadIos = createGridPane(0, 1);

    boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);

    // The first matching flag in the chain wins; with none set the path is finansije/IOSzatvoren.
    dugmadIos.add(createButton(new IzvStampaPodatakaAction(this, "-I O S-", Dodatak.medaljon() ? "finansije/IOSzatvorenLogoPecat" : !Opcija.ukljuceno(Opcija.MEDIKOFARM) ? !Dodatak.jovanovic() ? !Dodatak.bn_televizija() ? !Dodatak.falcon() ? "finansije/IOSzatvoren" : "finansije/IOSzatvoren3" : "finansije/IOSzatvorenLogo" : "finansije/IOSzatvorenLogo" : "finansije/IOSzatvorenLogo")));

    dugmadIos.add(createButton(new IzvStampaPodatakaAction(this, "-I O S- (sint)", !Dodatak.jovanovic() ? !Dodatak.bn_televizija() ? "finansije/IOSzatvoren" : "finansije/IOSzatvorenLogo" : "finansije/IOSzatvorenLogo")));

    // Totals and sa nulama share the IosNule report family; printPressed separates them with
    // different HAVING clauses.
    dugmadIos.add(createButton(new IzvStampaPodatakaAction(this, "-I O S- (totali)", !Opcija.ukljuceno(Opcija.MEDIKOFARM) ? !Dodatak.jovanovic() ? !Dodatak.bn_televizija() ? !Dodatak.falcon() ? "finansije/IosNule" : "finansije/IosNuleLogoVFalcon" : "finansije/IosNuleLogo" : "finansije/IosNuleLogo" : "finansije/IosNuleLogo")));

    dugmadIos.add(createButton(new IzvStampaPodatakaAction(this, "-I O S- (sa nulama)", !Dodatak.jovanovic() ? !Dodatak.bn_televizija() ? "finansije/IosNule" : "finansije/IosNuleLogo" : "finansije/IosNuleLogo")));

    dugmadIos.add(createButton(new IzvStampaPodatakaAction(this, "-I O S- (otvorene stavke)", !Dodatak.pellevex() ? !Dodatak.jovanovic() ? !Dodatak.bn_televizija() ? "finansije/IosOtvoreneStavke" : "finansije/IosOtvoreneStavkeLogo" : "finansije/IosOtvoreneStavkeLogo" : "finansije/IosOtvoreneStavkeLogo")));

    // Path order: currency option first, then another option, then with e-mail sending on the
    // logo-and-stamp variant, otherwise the plain or stamp variant chosen by a Dodatak flag.
    dugmadIos.add(createButton(new IzvStampaPodatakaAction(this, "Usagla\u0161avanje potra\u017eivanja i obaveza", opcija_carina_devize ? "finansije/usaglasavanjepotraziobavezadevize" : Opcija.ukljuceno(Opcija.ICM) ? "finansije/usaglasavanjepotraziobavezaICM" : Opcija.vrednostInt(Opcija.SLANJE_EMAIL) != 1 ? !Dodatak.medaljon() ? "finansije/usaglasavanjepotraziobaveza" : "finansije/usaglasavanjepotraziobavezaLogoPecat" : "finansije/usaglasavanjepotraziobavezaLogoPecat")));
    // This label ends in / na e-mail, which printPressed compares with equals to take the sending
    // path.
    if (Opcija.vrednostInt(Opcija.SLANJE_EMAIL) == 1) {
      dugmadIos.add(createButton(new DoAction(this, "Usagla\u0161avanje potra\u017eivanja i obaveza / na e-mail", "finansije/usaglasavanjepotraziobavezaLogoPecat")));
    }
    return dugmadIos;
  }


  /**
   * Copies the form into the filter fields; empty or unparsable numbers become 0, the konto stays
   * raw text or null, and the radios become SQL fragments.
   */
  public void saEkrana() {
    this.sifrak = NumberUtil.strToIntDef(this.txtSifrak.getText().trim(), 0);
    this.napomena = NumberUtil.strToIntDef(this.txtNapomena.getText().trim(), 0);
    this.putnik = NumberUtil.strToIntDef(this.txtPutnik.getText().trim(), 0);
    this.putnikDo = NumberUtil.strToIntDef(this.txtPutnikDo.getText().trim(), 0);
    this.regija = NumberUtil.strToIntDef(this.txtRegija.getText().trim(), 0);
    // Kept as raw text, including commas and spaces; printPressed and razdvojiKonta turn it into
    // SQL later.
    this.konto = TextUtil.nullIfEmpty(this.txtKonto.getText());
    this.datumOd = Util.strToDate(this.txtDatumOd.getText().trim());
    this.datumDo = Util.strToDate(this.txtDatumDo.getText().trim());
    this.danOd = NumberUtil.strToIntDef(this.txtDanOd.getText().trim(), 0);
    this.danDo = NumberUtil.strToIntDef(this.txtDanDo.getText().trim(), 0);
    this.iznosOd = NumberUtil.strToDoubleDef(this.txtIznosOd.getText().trim(), 0.0D);
    this.iznosDo = NumberUtil.strToDoubleDef(this.txtIznosDo.getText().trim(), 0.0D);
    // The third case is the valuta-date radio, which is the only remaining choice when neither of
    // the first two is selected.
    this.opc_datum = (this.radioDatumDok.isSelected() ? " NAL.DATD " : this.radioDatumNalog.isSelected() ? " NAL.DATN " : " NAL.VALUTA ");
    // Example: sorting by name gives ORDER BY K.NAZIV, K.SIFRA; otherwise K.SIFRA, K.NAZIV.
    this.opc_komt1 = (this.radioNazivKomt.isSelected() ? " K.NAZIV " : " K.SIFRA ");
    this.opc_komt2 = (this.radioNazivKomt.isSelected() ? " K.SIFRA " : " K.NAZIV ");
    this.oznaka_valute = this.txtOznakaValute.getText().trim();
    this.valuta = NumberUtil.strToDoubleDef(this.txtValuta.getText().trim(), 0.0D);
  }


  /**
   * Checks fields in form order and returns true on reaching aControl, so leaving a field checks
   * only the fields before it, while any other component, as passed from printPressed, runs every
   * check. On failure it shows a message, focuses the bad field and returns false.
   */
  public boolean unosIspravanDo(Component aControl) {
    if (aControl == this.txtSifrak) return true;

    // Re-reads the screen so the checks see the current text.
    saEkrana();
    // A non-zero code whose lookup left the name field empty is treated as unknown.
    if ((this.sifrak != 0) && (this.txtSifrakNatpis.getText().length() == 0)) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
      SwingUtil.setFocusTo(this.txtSifrak, true);
      return false;
    }
    if (aControl == this.txtNapomena) return true;
    // Returns before the traveller check, so putnik is validated when a later field is checked.
    if (aControl == this.txtPutnik) return true;
    if ((this.putnik != 0) && (this.txtPutnikNatpis.getText().length() == 0)) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru putnika.");
      SwingUtil.setFocusTo(this.txtPutnik, true);
      return false;
    }
    if (aControl == this.txtPutnikDo) return true;
    if (aControl == this.txtRegija) return true;
    if ((this.regija != 0) && (this.txtRegijaNatpis.getText().length() == 0)) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru regije.");
      SwingUtil.setFocusTo(this.txtRegija, true);
      return false;
    }
    // Leaving the konto field sets the range to the whole company year, e.g. 01.01.2024 to
    // 31.12.2024 for year 2024, overwriting dates typed earlier.
    if (aControl == this.txtKonto) {
      this.txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
      this.txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);

      // Under this Dodatak flag the konto is replaced by a preset list and locked.
      if (Dodatak.toda()) {
        this.txtKonto.setText("2010,2020,2030,2040");
        this.txtKonto.setEditable(false);
      }

      return true;
    }
    // A single account must have a looked-up name; a comma list is accepted without one.
    if ((this.konto != null) && (this.txtKontoNatpis.getText().length() == 0) && (!this.txtKonto.getText().contains(","))) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
      SwingUtil.setFocusTo(this.txtKonto, true);
      return false;
    }

    boolean opcKrusik = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
    // && binds tighter than ||, so the date checks run unless the opcKrusik option is on,
    // Procedure.ovlascenje is 3, the konto has no comma, and konto is null or, without quotes,
    // does not start with 201; only that combination falls through to the konto message.
    if ((this.konto != null) && (this.konto.replace("'", "").startsWith("201")) || (!opcKrusik) || (Procedure.ovlascenje != 3) || (this.txtKonto.getText().contains(","))) {
      if (aControl == this.txtDatumOd) return true;
      if (this.datumOd == null) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od!");
        SwingUtil.setFocusTo(this.txtDatumOd, true);
        return false;
      }
      if (aControl == this.txtDatumDo) return true;
      if (this.datumDo == null) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do!");
        SwingUtil.setFocusTo(this.txtDatumDo, true);
        return false;
      }
      // Example: 01.03 to 28.02 is refused; equal dates pass.
      if (this.datumOd.after(this.datumDo)) {
        SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
        SwingUtil.setFocusTo(this.txtDatumOd, true);
        return false;
      }
      if (aControl == this.txtOznakaValute) return true;
      if (aControl == this.txtValuta) return true;
      // Ratio and currency code must come together: a ratio without a code or a code without a
      // ratio is refused.
      if ((this.valuta != 0.0D) && (this.oznaka_valute.length() == 0)) {
        SwingUtil.prikaziNeispravanUnos(this, "Oznaku valute je neophodno unijeti!");
        SwingUtil.setFocusTo(this.txtOznakaValute, true);
        return false;
      }
      if ((this.valuta == 0.0D) && (this.oznaka_valute.length() != 0)) {
        SwingUtil.prikaziNeispravanUnos(this, "Valuta je neophodno unijeti!");
        SwingUtil.setFocusTo(this.txtValuta, true);
        return false;
      }
      // Leaving the day-from field rebuilds the customer table and totals through saldo using the
      // values just read.
      if (aControl == this.txtDanOd) {
        saldo();
        return true;
      }
      if (aControl == this.txtDanDo) return true;
      if (aControl == this.txtIznosOd) return true;
      if (aControl == this.txtIznosDo) return true; return true;
    }

    // Reached only in the combination described above: option on, ovlascenje 3, no comma, and a
    // konto that is empty or does not start with 201.
    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
    SwingUtil.setFocusTo(this.txtKonto, true);

    return false;
  }


  // Collects the report parameters, builds the SQL for the selected report and opens it, or sends it by e-mail.
public void printPressed(Component aControl, String aName, String aReport)
  {
    // Re-reads and validates the screen before any SQL is built; unosIspravanDo stops early only
    // when aControl is one of its own fields.
    saEkrana();
    if (!unosIspravanDo(aControl))
    {
      return;
    }
    // Resets and hides the bar left from an earlier e-mail run.
    prbProcenat.setValue(0);
    prbProcenat.setVisible(false);
    String nalduguje = "NAL.DUGUJE";
    String nalpotraz = "NAL.POTRAZ";
    String nalsaldo = "NAL.DUGUJE-NAL.POTRAZ";

    // INO valuta switches every amount expression to the foreign-currency columns DUGUJEV and
    // POTRAZV.
    if (radioInoValuta.isSelected())
    {
      nalduguje = "NAL.DUGUJEV";
      nalpotraz = "NAL.POTRAZV";
      nalsaldo = "NAL.DUGUJEV-NAL.POTRAZV";
    }
    // The putnik join uses the posting's own NAL.PUTNIK only for the Komt-datum report with the
    // movement radio and the traveller option; in every other case the radio is set back to
    // komitent and the customer's PUTNIK or PUTNIK1 is joined.
    String joinZaPutnika = "";
    if(((Opcija.ukljuceno(Opcija.PUTNIK) && (Opcija.vrednostInt(Opcija.PUTNIK)==1)) || Opcija.ukljuceno(Opcija.TRIGEMA))
        && radioPutnikPromet.isSelected() && (aName.equalsIgnoreCase("Neplaćeni računi po Valuti/Putnik/Komt-datum")))
    {
      joinZaPutnika = " LEFT OUTER JOIN putnik as PU ON NAL.PUTNIK=PU.SIFRA ";
    }else {
      radioPutnikKomt.setSelected(true);
      joinZaPutnika = radioPutnik.isSelected() ? " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA " : " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK1=PU.SIFRA ";
    }
      // Joins nal_ios twice: D where this posting is the debit side (NALOGD, REDD), P where it is
      // the credit side (NALOGP, REDP); summed D.IZNOS or P.IZNOS is the part already closed. With
      // Opcije.fin_vk the link must also match the document kind and count only if the opposite
      // posting is dated on or before the ? date, adding two ? that callers fill with datumDo; the
      // OPZ report allows one month after it.
      String leftNal_ios = (!Opcije.fin_vk ? " LEFT OUTER JOIN nal_ios AS D ON NAL.SIFRA=D.SIFRA " +
                      (Opcije.viseGodina ? " AND NAL.GODINA=D.GODINA " : "") + "  AND NAL.NALOG=D.NALOGD AND NAL.RED=D.REDD"
                    + " LEFT OUTER JOIN nal_ios AS P ON NAL.SIFRA=P.SIFRA " + (Opcije.viseGodina ? " AND NAL.GODINA=P.GODINA " : "") + "  AND NAL.NALOG=P.NALOGP AND NAL.RED=P.REDP"
                        :
                          " LEFT OUTER JOIN nal_ios AS D ON NAL.SIFRA=D.SIFRA AND NAL.VRSTA=D.VRSTAD "
                        + (Opcije.viseGodina ? " AND NAL.GODINA=D.GODINA " : "") + " AND NAL.NALOG=D.NALOGD AND NAL.RED=D.REDD"
                        + " AND (SELECT COUNT(*) FROM nal NN WHERE NN.SIFRA=D.SIFRA "
                            + (Opcije.viseGodina ? " AND NN.GODINA=D.GODINA " : "")
                            + " AND NN.VRSTA=D.VRSTAP AND NN.NALOG=D.NALOGP AND NN.RED=D.REDP AND "
                            +  (aName.equalsIgnoreCase("Neplaćeni računi po Valuti(OPZ)") ? "NN.DATD<=DATE_ADD(?, INTERVAL 1 MONTH)" : "NN.DATD <= ?" ) + ")>0 "
                    + " LEFT OUTER JOIN nal_ios AS P ON NAL.SIFRA=P.SIFRA AND NAL.VRSTA=P.VRSTAP " + (Opcije.viseGodina ? " AND NAL.GODINA=P.GODINA " : "") + "  AND NAL.NALOG=P.NALOGP AND NAL.RED=P.REDP"
                    + "  AND (SELECT COUNT(*) FROM nal NN1 WHERE NN1.SIFRA=P.SIFRA " + (Opcije.viseGodina ? " AND NN1.GODINA=P.GODINA " : "") + " AND NN1.VRSTA=P.VRSTAD AND NN1.NALOG=P.NALOGD AND NN1.RED=P.REDD AND "
                    +  (aName.equalsIgnoreCase("Neplaćeni računi po Valuti(OPZ)") ? "NN1.DATD<=DATE_ADD(?, INTERVAL 1 MONTH) " : "NN1.DATD <= ?") + ")>0 ");

    // Compliance reports need a konto with a looked-up name or a comma list.
    if (aName.startsWith("Usaglašavanje potraživanja i obaveza") )
    {
      if ( this.txtKontoNatpis.getText().length() == 0 && !this.txtKonto.getText().contains(",")) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite konto !");
        SwingUtil.setFocusTo(this.txtKonto, true);
        return;
      }
    }
    // IOS and unpaid-invoice reports need a konto as well; the later offsetting step reads the
    // konto's first character.
    if(aName.equalsIgnoreCase("-I O S-") || aName.equalsIgnoreCase("-I O S- (sint)") || aName.equalsIgnoreCase("-I O S- (sa nulama)")
        || aName.equalsIgnoreCase("Neplaćeni računi po Valuti/Putnik/Komt-datum") || aName.equalsIgnoreCase("Neplaćeni računi po Valuti/Putnik-komt")
        || aName.equalsIgnoreCase("Neplaćeni računi po Valuti/Putnik-komt-TOTAL") || aName.equalsIgnoreCase("Neplaćeni računi po Putnik/Komt/Dan-TOTAL")
        || aName.equalsIgnoreCase("Neplaćeni računi po Datumu/Putnik/Komt-TOTAL") || aName.equalsIgnoreCase("Neplaćeni računi po Valuti(OPZ)")
        || aName.equalsIgnoreCase("Neplaćeni računi po Valuti/Putnik-TOTAL") ) {
      if ((txtKontoNatpis.getText().length() == 0 && !txtKonto.getText().contains(",")) ) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite konto !");
        SwingUtil.setFocusTo(this.txtKonto, true);
        return;
      }
    }
    // The supplier report takes an empty konto or one starting with 22 for verzija H or 43
    // otherwise, compared on the raw text without quotes; a one-character konto passes.
    if (aName.equalsIgnoreCase("Neplaćeni računi-istekla Valuta-dobavljači"))
    {
      if (this.konto!=null) {
        if (this.konto.length() > 1
                && !(this.konto.replace("'", "").startsWith(
            ((Opcije.verzija.equalsIgnoreCase("H")) ? "22" : "43")
        )))
        {
          SwingUtil.prikaziNeispravanUnos(this, "Unesite konto dobavljača ili prazno!");
          SwingUtil.setFocusTo(this.txtKonto, true);
          return;
        }
      }
    }
    // Komt lookup by code, limited to the company when Opcije.komtpred is set; no row gives komtid
    // 0 and empty tax numbers.
    if (Opcije.komtpred)
    {
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    }

    dodajUslov("SIFRA", this.sifrak);
    CursorTableModel rs = readTab("komt");
    this.komtid =  (!rs.isEmpty() ? rs.getIntAtCol("ID"): 0);
    String ident_broj = (!rs.isEmpty() ? rs.getStringAtCol("IDENTBROJ") : "");
    String pdv_komitenta = (!rs.isEmpty() ? rs.getStringAtCol("PDVBROJ") : "");
    // Quotes each comma-separated account for the SQL IN lists, e.g. 2010,2020 becomes
    // '2010','2020'; the konto field keeps this quoted form afterwards.
    if (this.konto != null){
      List<String> lista = Arrays.asList(this.konto.split(","));
      this.konto = "";
      for(int i = 0; i < lista.size(); i++){
        // backslashes and quotes are doubled because the account list is embedded in SQL
        this.konto += "'"+lista.get(i).replace("\\", "\\\\").replace("'", "''")+"'" + (i<lista.size()-1 ? "," : "");
      }
    }
    // Logo parameters are filled when e-mail sending is on or one of the listed options or Dodatak
    // flags is set.
    boolean opcija_logo = Opcija.vrednostInt(Opcija.SLANJE_EMAIL)==1 || Opcija.ukljuceno(Opcija.MEDIKOFARM) || Dodatak.pellevex() || Dodatak.jovanovic();
    Map<String, Object> paramsMap = new HashMap<>();
    // Report parameters: formatted dates for printing, DATUMDO1 as the Date itself, and company
    // data from Procedure.
    paramsMap.put("DATUMOD",  Util.formatDate(this.datumOd));
    paramsMap.put("DATUMDO",  Util.formatDate(this.datumDo));
    paramsMap.put("DATUMDO1",  this.datumDo);
    paramsMap.put("PO_DATUMU",  (radioDatumDok.isSelected()? " PO DATUMU DOKUMENTA " : (radioDatumNalog.isSelected() ? " PO DATUMU NALOGA " :  " PO DATUMU VALUTE ")));
    paramsMap.put("PUTNIK",this.putnik);
    paramsMap.put("PUTNIK_PARAM", (this.putnik == 0 ? "" : putnik+" - "+ txtPutnikNatpis.getText().trim()));
    paramsMap.put("opc_datum",  this.opc_datum);
    paramsMap.put("naziv_preduzeca",  Procedure.naziv_preduzeca);
    paramsMap.put("mjesto_preduzeca",  Procedure.mjesto_preduzeca);
    paramsMap.put("adresa_preduzeca",  Procedure.adresa_preduzeca);
    paramsMap.put("zirorac_preduzeca",  Procedure.zirorac_preduzeca);
    paramsMap.put("telefon_preduzeca",  Procedure.telefon_preduzeca);
    paramsMap.put("godina_preduzeca",  Procedure.godina_preduzeca);
    paramsMap.put("ident_preduzeca",  Procedure.identbroj_preduzeca);
    paramsMap.put("maticni_broj_preduzeca",  Procedure.maticni_preduzeca);
    paramsMap.put("KONTO", this.konto);
    paramsMap.put("NAZ", TextUtil.nullIfEmpty(this.txtKontoNatpis.getText()) );
    // Date for 01.01.0001, the same value the queries compare against as an empty date.
    paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));
    paramsMap.put("ident_broj",  ident_broj);
    paramsMap.put("pdv_broj_preduzeca",  Procedure.pdv_broj_preduzeca);
    paramsMap.put("identbroj_preduzeca",  Procedure.identbroj_preduzeca);
    paramsMap.put("telefom_preduzeca",  Procedure.telefon_preduzeca);
    paramsMap.put("ziroracdm_preduzeca",  Procedure.ziroracdm_preduzeca);
    paramsMap.put("zirorac3_preduzeca",  Procedure.zirorac3_preduzeca);
    paramsMap.put("zirorac4_preduzeca",  Procedure.zirorac4_preduzeca);
    paramsMap.put("opis1_preduzeca",  Procedure.opis1_preduzeca);
    paramsMap.put("naziv_korisnika",  Procedure.kor_ime);
    paramsMap.put("PDVBROJ",  pdv_komitenta);
    // Image paths are built from Opcije.staragod with forward slashes turned into backslashes plus
    // gif\ and a file name; the puts below replace logo or pecat for specific Dodatak flags, so
    // the last matching put wins.
    if(opcija_logo) {
      if(Opcija.ukljuceno(Opcija.MEDIKOFARM)){
        paramsMap.put("pecat",  Opcije.staragod.replace('/','\\')+"gif\\"+ (Opcije.verzija.equalsIgnoreCase("S") ? "pecat_srb" :  "pecat_cg") +".gif");
        paramsMap.put("logo",  Opcije.staragod.replace('/','\\')+"gif\\"+ (Opcije.verzija.equalsIgnoreCase("S") ? "pecat_srb" :  "pecat_cg")+".gif");
      }else {
        paramsMap.put("logo",  Opcije.staragod.replace('/', '\\') + "gif\\" + "pecat.gif");
        if (Dodatak.jovanovic()){
          paramsMap.put("logo",  Opcije.staragod.replace('/', '\\') + "gif\\" + "pecat.gif");
        }
      }
    }

    if(Dodatak.falcon()) {
      paramsMap.put("logo",  Opcije.staragod.replace('/', '\\')+"gif\\"+"logo.gif");
    }
    if(Dodatak.medaljon()) {
      paramsMap.put("logo",  Opcije.staragod.replace('/', '\\')+"gif\\"+"pecat.gif");
    }
    if(Dodatak.bn_televizija()) {
      paramsMap.put("pecat",  Opcije.staragod.replace('/', '\\')+"gif\\"+"bnpecat.gif");
      paramsMap.put("logo",  Opcije.staragod.replace('/', '\\')+"gif\\"+"bnpecat.gif");
    }

    // Texts on the printed form depend on Opcije.verzija, with S using one spelling and the others
    // another.
    String molba = ( Opcije.verzija.equalsIgnoreCase("S")
                    ? "Molimo Vas da nam vratite jedan overen primerak."
                    : "Molimo Vas da nam vratite jedan ovjeren primjerak.");
    paramsMap.put("oznakaValute",  this.oznaka_valute);
    paramsMap.put("potvrdaDuga",  radioPotvrdaDuga.isSelected());
    paramsMap.put("MOLBA",  molba);
    paramsMap.put("UPIT1",  ((Opcije.verzija.equalsIgnoreCase("S")) || (Opcije.verzija.equalsIgnoreCase("B")) || (Opcije.verzija.equalsIgnoreCase("C"))
                                                ? ("Usaglašenost gore navedenog salda potvrđujemo pečatom i potpisom odgovornog lica:")
                                                : ""));
    paramsMap.put("UPIT",  (Opcije.verzija.equalsIgnoreCase("S") ? "Napomena : Osporavamo iskazano stanje u celini"  : "Napomena : Osporavamo iskazano stanje u cjelini") );
    // Currency word for the dispute line: the entered code when given, otherwise DIN for S, HRK
    // before 2023 and EUR from 2023 for H, EUR for C, and KM for any other verzija.
    paramsMap.put("VALUTA", (Opcije.verzija.equalsIgnoreCase("S")
                    ? (  (!this.oznaka_valute.equalsIgnoreCase("") ? " " + this.oznaka_valute : " DIN")) +  " iz sledećih razloga:"
                    : Opcije.verzija.equalsIgnoreCase("H")
                            ? ((!this.oznaka_valute.equalsIgnoreCase("") ? " "+ this.oznaka_valute : (Procedure.godina_preduzeca < 2023 ? "HRK" : "EUR")  )) + " iz slijedećih razloga:"
                            : (Opcije.verzija.equalsIgnoreCase("C")
                            ? (  (!this.oznaka_valute.equalsIgnoreCase("") ? " "+ this.oznaka_valute : " EUR")) + " iz sljedećih razloga:"
                            : ((!this.oznaka_valute.equalsIgnoreCase("") ? " "+ this.oznaka_valute : " KM")) + " iz sledećih razloga:")
                    )

    );
    paramsMap.put("DJELIMICNO", (Opcije.verzija.equalsIgnoreCase("S") ? "  delimično za iznos od"  : (Opcije.verzija.equalsIgnoreCase("H") ? " djelomično za iznos od" : "  djelimično za iznos od")  ));
    paramsMap.put("POVERILAC",  ( Opcije.verzija.equalsIgnoreCase("S") ? ((Dodatak.hermes()) ?  "Primalac IOS-a:" : "Poverilac :") : (Opcije.verzija.equalsIgnoreCase("H") ? " Dužnik:" :  "Povjerilac :")) );
    paramsMap.put("POTVRDJUJEMO",  ( Opcije.verzija.equalsIgnoreCase("H") ?  "Potvrđujemo suglasnost otvorenih stavki" : "Potvrđujemo saglasnost otvorenih stavki")  );
    if(Dodatak.falcon()) {
      paramsMap.put("logo_header",  Opcije.staragod.replace('/', '\\')+"gif\\"+"logoFik"+(".gif"));
    }

    // Joins the non-blank OPIS1 to OPIS20 lines of the chosen napomena, each followed by a space;
    // with no napomena or no row the parameter is empty.
    String napomenaOpc = "";
    if (this.napomena !=0)
    {
      dodajUslov("SIFRA", this.napomena);
      CursorTableModel napom = readTab("napomena");
      if (!napom.isEmpty()) {
        napomenaOpc = "";
        for (int i = 1; i < 21; i++)
          napomenaOpc += (napom.getStringAtCol("OPIS" + i).trim().length() > 0 ? napom.getStringAtCol("OPIS" + i) + " " : "");
      }
    }
    paramsMap.put("NAPOMENA",  napomenaOpc);
    paramsMap.put("ZRACUN", (Opcije.verzija.equalsIgnoreCase("S") ? "Tekući račun:" : "Žiro račun:") );
    // Builds a subtitle from the active filters, e.g. Sa M plus Bez e-maila gives (SA M) (BEZ
    // E-MAILA).
    String chek = (radioSaM.isSelected() ? " (SA M)" : (radioBezM.isSelected() ? " (BEZ M)" : ""));
    chek += (radioSaUg.isSelected() ? " (SA UG)" : (radioBezUg.isSelected() ? " (BEZ UG)" : ""));
    chek += (radioEmailSa.isSelected() ? " (SA E-MAILOM)" : (radioEmailBez.isSelected() ? " (BEZ E-MAILA)" : ""));
    int ukljucen = 0;
    int iskljucen = 0;
    String ukljuceniKomitenti = "";
    String iskljuceniKomitenti = "";
    // Counts ticked (V true) and unticked rows of the customer table and collects both code lists,
    // comma separated.
    for (int i = 0; i < this.pom_kartica.getRowCount(); i++)
    {
      if (this.pom_kartica.getBooleanAtCol(i, "V"))
      {
        ukljucen++;
        ukljuceniKomitenti += (ukljuceniKomitenti.length() == 0 ? "" : ",") + this.pom_kartica.getIntAtCol(i, "SIFRA");
      }
      else
      {
        iskljucen++;
        iskljuceniKomitenti += (iskljuceniKomitenti.length() == 0 ? "" : ",") + this.pom_kartica.getIntAtCol(i, "SIFRA");
      }
    }
    // Shared WHERE fragment for most queries; it is appended after NAL.SIFRA=? and has no
    // placeholders, so it does not shift parameter order.
    String dodatniUslovi = "";
    if (radioKnjizeno.isSelected()) {
      dodatniUslovi += " and NAL.KNJIZENO = 'D'";
    }
    if (radioNeknjizeno.isSelected()) {
      dodatniUslovi += " and NAL.KNJIZENO = 'N'";
    }
    // With several years in one table, rows are limited to the company year.
    if (Opcije.viseGodina) {
      dodatniUslovi += " and NAL.GODINA = " + this.godina;
    }

    if (radioSaM.isSelected()) {
      dodatniUslovi += " and K.M1 <> 0";
    }
    if (radioBezM.isSelected()) {
      dodatniUslovi += " and K.M1 = 0";
    }
    if (radioSaUg.isSelected()) {
      dodatniUslovi += " and K.UG <> 0";
    }
    if (radioBezUg.isSelected()) {
      dodatniUslovi += " and K.UG = 0";
    }
    if (radioEmailSa.isSelected()) {
      dodatniUslovi += " AND INSTR(K.EMAIL,'@') > 0 ";
    }
    if (radioEmailBez.isSelected()) {
      dodatniUslovi += " AND INSTR(K.EMAIL,'@') = 0 ";
    }
    if (radioKnjizeno.isSelected()) {
      dodatniUslovi += " and NAL.KNJIZENO = 'D'";
    }
    if (radioNeknjizeno.isSelected()) {
      dodatniUslovi += " and NAL.KNJIZENO = 'N'";
    }
    // Only a mixed selection filters, and the shorter list is used: 3 of 10 ticked gives IN with 3
    // codes, 8 of 10 ticked gives NOT IN with the 2 unticked; all or none ticked adds no
    // condition.
    if ((iskljucen > 0) && (ukljucen > 0))
    {
      if (iskljucen > ukljucen) {
        dodatniUslovi += " and K.SIFRA IN (" + ukljuceniKomitenti + ") ";
      }
      else {
        dodatniUslovi += " and K.SIFRA NOT IN (" + iskljuceniKomitenti + ") ";
      }
    }
    paramsMap.put("chek",  chek);
    boolean opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
    boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
    // Foreign-currency columns are added only for the three reports that print them and only with
    // the currency option.
    String sqlCarinaDevize = (opcija_carina_devize && (aName.contains("Analitika po kontima i komitentima") || aName.contains("Usaglašavanje potraživanja i obaveza") || aName.contains("Pregled " + Nazivi.dospjelih(false) + " valuta")) ? ",NAL.VAL,NAL.DUGUJEV,NAL.POTRAZV" : "");
    boolean opcija_sep = Opcija.ukljuceno(Opcija.SEP);
    paramsMap.put("valutas", opcija_sep ? "EURO" :  "VALUTA");
    String sql = "";
    String sql1 = "";

    ArrayList<Object> params = new ArrayList<>();
    CursorTableModel racun = new CursorTableModel();
    CursorTableModel racun_komt_kont = new CursorTableModel();
    CursorTableModel racun1 = new CursorTableModel();
    // Place column: name only, or code and name joined by a space under the opcija_trigma option.
    String mesto_naziv = "(M.NAZIV)" ;
    if(opcija_trigma) {
      mesto_naziv = "concat((''+M.SIFRA),' ',M.NAZIV)";
    }
    // Opening balance plus movements: the first UNION part sums each konto and customer before the
    // cut-off into one POC. STANJE row, the second lists the postings from the cut-off to datumDo.
    if (aName.equalsIgnoreCase("Analitika po kontima i komitentima Poc. stanje"))
    {
      // The print dialog comes first; cancelling returns before any query runs.
      StampaDialog sd = new StampaDialog(this.application.getMainFrame(), aReport, aName, this.pom_kartica, this.sifrak);
      if (!sd.execute()) {
        return;
      }
      paramsMap.put("izv_naslov",  sd.naslovIzvjestaja());
      ArrayList<Object> params1 = new ArrayList<>();

      // Parameters follow the ? order of the SQL: three ratios, company, optional customer,
      // traveller and region, then the cut-off, then the same set again for the second part plus
      // datumDo.
      params1.add(this.valuta == 0 ? 1 : this.valuta);
      params1.add(this.valuta == 0 ? 1 : this.valuta);
      params1.add(this.valuta == 0 ? 1 : this.valuta);
      params1.add(Procedure.sifra_preduzeca);

      if (this.komtid != 0) {
        params1.add(this.komtid);
      }
      if((this.putnik!=0) && (this.putnikDo==0)) {
        params1.add(putnik);
      }
      if((this.putnikDo!=0)){
        params1.add(this.putnik);
      }
      if((this.putnikDo!=0)){
        params1.add(this.putnikDo);
      }
      if ((this.regija!=0)) {
        params1.add(this.regija);
      }
      // Cut-off is datumOd plus one day: with datumOd 01.03 the opening row sums dates before
      // 02.03 and the detail part runs from 02.03 to datumDo, so postings on 01.03 land in the
      // opening balance.
      params1.add(new java.sql.Date(datumOd.getTime() + 24l*60l*60l*1000l));
      params1.add(this.valuta == 0 ? 1 : this.valuta);
      params1.add(this.valuta == 0 ? 1 : this.valuta);
      params1.add(this.valuta == 0 ? 1 : this.valuta);
      params1.add(Procedure.sifra_preduzeca);
      if (this.komtid != 0) {
        params1.add(this.komtid);
      }
      if((this.putnik!=0) && (this.putnikDo==0)) {
        params1.add(putnik);
      }
      if((this.putnikDo!=0)){
        params1.add(this.putnik);
      }
      if((this.putnikDo!=0)){
        params1.add(this.putnikDo);
      }
      if ((this.regija!=0)) {
        params1.add(this.regija);
      }

      params1.add(new java.sql.Date(datumOd.getTime() + 24l*60l*60l*1000l));
      params1.add(datumDo);

      String orderBy = " ORDER BY KONTO ,KOMI,DATD,NALOG,RED ";
      // The opening part is grouped per konto and both customer sort columns, giving one POC.
      // STANJE row per customer and account.
      String groupBy = " GROUP BY KONT.KONTO, "+this.opc_komt1+","+this.opc_komt2;

      sql = "SELECT NAL.NALOG,NAL.RED,NAL.DATD,NAL.DATN,NAL.VRSTA,K.ADRESA,K.ZIRORAC,K.TEL, (K.SIFRA)KOMI,(KONT.KONTO)KONTO, ('POC. STANJE     ')OPIS,'          'RACUN," +
        "ROUND(SUM(" + nalduguje + ") / ?, 2)  DUGUJE,ROUND(SUM(" + nalpotraz + ") / ?, 2) POTRAZ," +
        "K.NAZIV, KONT.NAZ,"+mesto_naziv+" MJESTO," +
        " NAL.DATD VALUTA,PU.SIFRA PUTNIK,(PU.NAZIV)NAZ_PUTNIK, (' ') OZNAKA,"+
        " NAL.OPIS OPIS_SAM,ROUND((NAL.DUGUJE-NAL.DUGUJE) / ?, 2)IZNOS  " +
        " FROM nal AS NAL "+
        " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID " +
        " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID "+
        " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
        " LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA "+
        " LEFT OUTER JOIN dok AS DOK ON NAL.VRSTA = DOK.VRSTAD "+
        joinZaPutnika +
        " WHERE NAL.SIFRA=? " +
        dodatniUslovi +
        (komtid != 0 ? " AND NAL.KOMTID = ?" : "") +
        (this.konto != null ? " AND KONT.KONTO IN (" + this.konto + ")" : "") +
        (((this.putnik!=0) && (this.putnikDo==0)) ? " AND PU.SIFRA = ?" : "") +
        ((this.putnikDo!=0) ? " AND PU.SIFRA between ? and ? " : "")+
        ((this.regija!=0) ? " AND R.SIFRA = ?" : "")+
        " AND " + this.opc_datum + " < ? " +
        groupBy +
        "UNION "+
        "SELECT NAL.NALOG,NAL.RED,NAL.DATD,NAL.DATN,NAL.VRSTA,K.ADRESA,K.ZIRORAC,K.TEL, (K.SIFRA)KOMI,(KONT.KONTO)KONTO, CONCAT_WS(' - ',DOK.SKRNAZ,''+NAL.NALOG,NAL.OPIS)OPIS,NAL.RACUN,ROUND("+nalduguje+" / ?, 2) AS DUGUJE, ROUND("+nalpotraz+" / ?, 2) AS POTRAZ,"
          + "K.NAZIV, KONT.NAZ,"+mesto_naziv+" MJESTO,"
          + " NAL.VALUTA,PU.SIFRA PUTNIK,(PU.NAZIV)NAZ_PUTNIK, (' ') OZNAKA,"
          + " NAL.OPIS OPIS_SAM,ROUND((NAL.DUGUJE-NAL.DUGUJE) / ?, 2) AS IZNOS  "
          + " FROM nal AS NAL "
          + " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID "
          + " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID "
          + " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "
          + " LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA "
          + " LEFT OUTER JOIN dok AS DOK ON NAL.VRSTA = DOK.VRSTAD "
          + joinZaPutnika
          + " WHERE NAL.SIFRA=? "
          + dodatniUslovi +
          (this.komtid != 0 ? " AND NAL.KOMTID = ?" : "") +
          (this.konto != null ? " AND KONT.KONTO IN (" + this.konto + ")" : "") +
          ((this.putnik!=0 && this.putnikDo==0) ? " AND PU.SIFRA = ?" : "") +
          ((this.putnikDo!=0) ? " AND PU.SIFRA between ? and ? " : "")+
          ((this.regija!=0) ? " AND R.SIFRA = ?" : "")+
          " AND( " + this.opc_datum + " between ? and ? )" + orderBy;
      // This local pom_kartica shadows the field, so the checkbox table is left as it was.
      CursorTableModel pom_kartica = DataCollector.vratiKursorZa(sql, params1);

      new PokreniReport(aReport, pom_kartica, paramsMap, this.application, sd.naStampac, sd.stampacOpciono);
    }

    // Account statement: lists postings per customer and konto, then in Java keeps a running
    // balance and marks which debit rows the customer's credits cover.
    if ( aName.equalsIgnoreCase("Računi po komitentima i kontima") || aName.equalsIgnoreCase("-I O S-")|| aName.equalsIgnoreCase("-I O S- (sint)"))
    {
      // Four ratios: DUGUJE, POTRAZ, and the two zero columns SALDO and ZATVOREN that the loop
      // below fills.
      params.add(this.valuta == 0 ? 1 : this.valuta);
      params.add(this.valuta == 0 ? 1 : this.valuta);
      params.add(this.valuta == 0 ? 1 : this.valuta);
      params.add(this.valuta == 0 ? 1 : this.valuta);
      params.add(Procedure.sifra_preduzeca);
      // The condition is keyed on the typed code but filters NAL.KOMTID with the looked-up ID.
      if (this.sifrak != 0) {
        params.add(this.komtid);
      }
      if((this.putnik!=0 && this.putnikDo==0)) {
        params.add(this.putnik);
      }
      if((this.putnikDo!=0)){
        params.add(this.putnik);
      }
      if((this.putnikDo!=0)){
        params.add(this.putnikDo);
      }
      if ((this.regija!=0)) {
        params.add(this.regija);
      }
      params.add(this.datumOd);
      params.add(this.datumDo);

      // For sint the list is matched against the first four characters of the trimmed account, so
      // '2020' also catches 20201; otherwise the full account must be listed. Ordering by customer
      // first keeps each customer's rows together, which the loop needs because it resets whenever
      // KOMI changes.
      sql =
        "SELECT NAL.DATD,NAL.DATN,NAL.RACUN,NAL.OPIS, ROUND("+
        nalduguje +
        " / ?, 2) AS DUGUJE, ROUND("+
        nalpotraz +
        " / ?, 2) AS POTRAZ,KONT.KONTO,KONT.NAZ, K.SIFRA AS KOMI,K.PDVBROJ, M.POSTANSKIBROJ as POSTANSKI_BROJ,(IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a')) as OBVEZNIK , (K.ID)KOMTID,K.NAZIV, "+  mesto_naziv +" MJESTO,K.ADRESA,K.IDENTBROJ, K.MATICNI, " +
        " ROUND((NAL.DUGUJE-NAL.DUGUJE) / ?, 2) AS SALDO, ROUND((NAL.DUGUJE-NAL.DUGUJE) / ?, 2) AS ZATVOREN,(' ') AS OZNAKA" +
        " FROM nal AS NAL"+
        " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID"+
        " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"+
        " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID"+
        " LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA "+
        joinZaPutnika +
        " WHERE NAL.SIFRA=? " +
        dodatniUslovi +
        (this.sifrak != 0 ? " AND NAL.KOMTID = ?" : "") +
        ((this.putnik!=0 && this.putnikDo==0) ? " AND PU.SIFRA = ?" : "") +
        ((this.putnikDo!=0) ? " AND PU.SIFRA between ? and ? " : "") +
        ((this.regija!=0) ? " AND R.SIFRA = ?" : "")+
        (aName.equalsIgnoreCase("-I O S- (sint)") ? " AND left(trim(KONT.KONTO),4) IN(" + this.konto + ") " : (this.konto != null ? " AND KONT.KONTO IN (" + this.konto + ")" : "")) +
        " AND " + this.opc_datum + " between ? and ? " +
        " ORDER BY  "+this.opc_komt1+"," + this.opc_komt2 +",KONT.KONTO,"+this.opc_datum;

       double priv_duguje = 0;
       racun = DataCollector.vratiKursorZa(sql, params);
       double priv_saldo = 0;
       int komiw = 0;
       // Column order of racun_komt_kont; each row vector built below must add its values in
       // exactly this order.
       Vector<String> kolone = new Vector<String>();
       kolone.add("DATD");
       kolone.add("DATN");
       kolone.add("RACUN");
       kolone.add("OPIS");
       kolone.add("DUGUJE");
       kolone.add("POTRAZ");
       kolone.add("KOMI");
       kolone.add("NAZIV");
       kolone.add("MJESTO");
       kolone.add("ADRESA");
       kolone.add("IDENTBROJ");
       kolone.add("MATICNI");
       kolone.add("SALDO");
       kolone.add("ZATVOREN");
       kolone.add("OZNAKA");
       kolone.add("KONTO");
       kolone.add("NAZ");
       kolone.add("PDVBROJ");
       kolone.add("OBVEZNIK");
       kolone.add("POSTANSKI_BROJ");
       racun_komt_kont = new CursorTableModel(kolone);

      // On each new KOMI a sub-query loads the customer's credit total for the konto and date
      // range, and each debit row then takes from it. Example: credit 150 with debits 100 then 80:
      // the first gets ZATVOREN 100 and Z, leaving 50; the second gets ZATVOREN 50 and D, leaving
      // 0; a third debit stays unmarked.
      for (int i = 0; i < racun.getRowCount(); i++) {
          if(racun.getIntAtCol(i, "KOMI") != komiw){ // new customer: load its total credit for closing the debit items
              priv_saldo = 0; priv_potraz = 0; suma_nakon_umanjenja = 0;
              double neg_duguje = 0;
              double neg_potraz = 0;
              ArrayList<Object> params1 = new ArrayList<Object>();
              params1.add(this.valuta == 0 ? 1 : this.valuta);
              params1.add(this.valuta == 0 ? 1 : this.valuta);
              params1.add(this.valuta == 0 ? 1 : this.valuta);
              params1.add(this.valuta == 0 ? 1 : this.valuta);
              params1.add(Procedure.sifra_preduzeca);
              // The sub-query filters by company, dodatniUslovi, customer, konto and dates, but
              // not by traveller or region.
              params1.add(racun.getIntAtCol(i, "KOMTID"));
              params1.add(this.datumOd);
              params1.add(this.datumDo);
              sql1 = "SELECT  ROUND(SUM("+nalduguje+") / ?, 2)DUGUJE,"+
                      "ROUND(SUM("+nalpotraz+") / ?,2)POTRAZ,"+
                      "ROUND(SUM(IF(NAL.DUGUJE<0,"+nalduguje+",NAL.DUGUJE-NAL.DUGUJE)) / ?, 2) AS NEG_DUGUJE,"+
                      " ROUND(SUM(IF(NAL.POTRAZ<0,"+nalpotraz+",NAL.POTRAZ-NAL.POTRAZ)) / ?, 2) AS NEG_POTRAZ,(K.ID)KOMTID,KONT.KONTO,KONT.NAZ" +
                      " FROM nal AS NAL" +
                      " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID" +
                      " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"+
                      " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID"+
                      " WHERE NAL.SIFRA=? " +
                      dodatniUslovi +
                      " AND NAL.KOMTID = ?"+
                      (aName.equalsIgnoreCase("-I O S- (sint)") ? " AND left(trim(KONT.KONTO),4) IN(" + this.konto + ") " : (this.konto != null ? " AND KONT.KONTO IN (" + this.konto + ")" : "")) +
                      " AND " + this.opc_datum + " between ? and ? " +
                      " GROUP BY KOMTID";

              racun1 = DataCollector.vratiKursorZa(sql1, params1);
              boolean result = !racun1.isEmpty();
              neg_duguje = result ? racun1.getDoubleAtCol("NEG_DUGUJE") : 0;
              neg_potraz = result ? racun1.getDoubleAtCol("NEG_POTRAZ") : 0;
              priv_potraz =  result ? racun1.getDoubleAtCol("POTRAZ") : 0;
              // Adding the absolute negative sums turns POTRAZ into positive credits plus negative
              // debits: credits 200 and -30 with a debit of -20 give 170 + 30 + 20 = 220.
              priv_potraz = priv_potraz + Math.abs(neg_duguje) + Math.abs(neg_potraz);
          }
          komiw = racun.getIntAtCol(i, "KOMI");
          suma_nakon_umanjenja = priv_potraz;
          // SALDO runs from 0 for each customer; e.g. a 100 debit then a 40 credit give 100 and
          // 60.
          racun.setValueAt(priv_saldo + (racun.getDoubleAtCol(i, "DUGUJE") - racun.getDoubleAtCol(i, "POTRAZ")), i, "SALDO");
          priv_saldo = racun.getDoubleAtCol(i, "SALDO");
          priv_duguje = racun.getDoubleAtCol(i, "DUGUJE") - racun.getDoubleAtCol(i, "POTRAZ");

          // Only rows with a net debit are closed; credit rows keep the blank OZNAKA from the
          // query.
          if(priv_duguje>0){
              priv_duguje = NumberUtil.round(priv_duguje, 2);
              priv_potraz = NumberUtil.round(priv_potraz, 2);
              // Rounded to cents first so equal amounts compare as equal and give Z.
              if (priv_potraz >= priv_duguje){
                  racun.setValueAt(racun.getDoubleAtCol(i, "DUGUJE"), i, "ZATVOREN");
                  racun.setValueAt("Z", i, "OZNAKA");
                  suma_nakon_umanjenja = priv_potraz - priv_duguje; //zadrži koliko je ostalo akumuliranih potraživanja
              }
              // Partial cover uses up all remaining credit, so later debits of this customer stay
              // open.
              if ((priv_potraz < priv_duguje) && (priv_potraz>0)) {
                  racun.setValueAt(priv_potraz, i, "ZATVOREN");
                  racun.setValueAt("D", i, "OZNAKA");
                  suma_nakon_umanjenja = 0;
              }
          }
          // Carries the leftover credit to the next row of the same customer.
          priv_potraz = suma_nakon_umanjenja;
      }
      // The statement keeps only open debits: partly covered D rows and debit rows with no mark;
      // fully covered Z rows and credit rows are dropped.
      if( aName.equalsIgnoreCase("-I O S-") || aName.equalsIgnoreCase("-I O S- (sint)")) {
          for (int i = 0; i < racun.getRowCount(); i++) {
              if ((racun.getStringAtCol(i, "OZNAKA").equalsIgnoreCase("D")) ||
                (
                (racun.getDoubleAtCol(i, "DUGUJE") > racun.getDoubleAtCol(i, "POTRAZ")) &&
                (!(racun.getStringAtCol(i, "OZNAKA").equalsIgnoreCase("D"))) &&
                (!(racun.getStringAtCol(i, "OZNAKA").equalsIgnoreCase("Z"))))
          ){
                  Vector<Object> red = new Vector<Object>();
                  red.add(racun.getDateAtCol(i, "DATD"));
                  red.add(racun.getDateAtCol(i, "DATN"));
                  red.add(racun.getStringAtCol(i, "RACUN"));
                  red.add(racun.getStringAtCol(i, "OPIS"));
                  red.add(racun.getDoubleAtCol(i, "DUGUJE"));
                  red.add(racun.getDoubleAtCol(i, "POTRAZ"));
                  red.add(racun.getIntAtCol(i, "KOMI"));
                  red.add(racun.getStringAtCol(i, "NAZIV"));
                  red.add(racun.getStringAtCol(i, "MJESTO"));
                  red.add(racun.getStringAtCol(i, "ADRESA"));
                  red.add(racun.getStringAtCol(i, "IDENTBROJ"));
                  red.add(racun.getStringAtCol(i, "MATICNI"));
                  red.add(racun.getDoubleAtCol(i, "SALDO"));
                  red.add(racun.getDoubleAtCol(i, "ZATVOREN"));
                  red.add(racun.getStringAtCol(i, "OZNAKA"));
                  red.add(racun.getStringAtCol(i, "KONTO"));
                  red.add(racun.getStringAtCol(i, "NAZ"));
                  red.add(racun.getStringAtCol(i, "PDVBROJ"));
                  red.add(racun.getStringAtCol(i, "OBVEZNIK"));
                  red.add(racun.getStringAtCol(i, "POSTANSKI_BROJ"));
                  racun_komt_kont.addRow(red);
              }
          }

          // The dialog gets the filtered rows; cancelling skips the report.
          StampaDialog sd = new StampaDialog(this.application.getMainFrame(), aReport, aName, racun_komt_kont, this.sifrak);
          if (!sd.execute()) return;
          paramsMap.put("izv_naslov",  sd.naslovIzvjestaja());
            new PokreniReport(aReport, racun_komt_kont, paramsMap, this.application, sd.naStampac, sd.stampacOpciono);
        }
        // This report prints every row with its SALDO, ZATVOREN and OZNAKA values.
        if( aName.equalsIgnoreCase("Računi po komitentima i kontima")){
            StampaDialog sd = new StampaDialog(this.application.getMainFrame(), aReport, aName, racun, this.sifrak);
            if (!sd.execute()) return;
            paramsMap.put("izv_naslov",  sd.naslovIzvjestaja());
            new PokreniReport(aReport, racun, paramsMap, this.application, sd.naStampac, sd.stampacOpciono);
        }
    }
    // Unpaid supplier invoices by due month: the IOS closing with sides swapped, so debit totals
    // close credit rows.
    if (aName.equalsIgnoreCase("Neplaćeni računi-istekla Valuta-dobavljači"))
    {
      double priv_duguje = 0;
      params.add(this.valuta == 0 ? 1 : this.valuta);
      params.add(this.valuta == 0 ? 1 : this.valuta);
      params.add(this.valuta == 0 ? 1 : this.valuta);
      params.add(this.valuta == 0 ? 1 : this.valuta);
      params.add(Procedure.sifra_preduzeca);
      if (this.komtid != 0) {
        params.add(this.komtid);
      }
      // datumOd and datumDo are each given twice because both IFs in the WHERE hold a ? in each
      // branch.
      params.add(this.datumOd);
      params.add(this.datumOd);
      params.add(this.datumDo);
      params.add(this.datumDo);
      // An empty konto falls back to accounts starting 43. The date test uses DATD for rows
      // without a due date ('0001-01-01') or with a debit, else VALUTA, with the start inclusive
      // and the end exclusive.
      sql = "SELECT KONT.KONTO,KONT.NAZ,NAL.NALOG,NAL.RED,  (NAL.VALUTA)DATV,  NAL.DATD,NAL.VRSTA,NAL.RACUN," +
        "(IF(D.SKRNAZ<>'',CONCAT_WS(' - ',D.SKRNAZ,''+NAL.NALOG,NAL.OPIS),NAL.OPIS))OPIS,ROUND("+ nalduguje +" / ?, 2) AS DUGUJE,"+
        "ROUND("+ nalpotraz +" / ?, 2) AS POTRAZ,KOMT.SIFRA KOMI,NAL.KOMTID, " +
        " KOMT.NAZIV,(MESTO.NAZIV)MJESTO,KOMT.ADRESA,KOMT.ZIRORAC,KOMT.TEL," +
        " ROUND((NAL.DUGUJE-NAL.DUGUJE) / ?, 2) AS SALDO,ROUND((NAL.DUGUJE-NAL.DUGUJE) / ?, 2) AS ZATVOREN,('O') AS OZNAKA" +
        " FROM nal AS NAL " +
        " LEFT OUTER JOIN komt AS KOMT ON NAL.KOMTID=KOMT.ID " +
        " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID " +
        " LEFT OUTER JOIN dok AS D ON NAL.VRSTA = D.VRSTAD" +
        " LEFT OUTER JOIN mesto AS MESTO ON KOMT.MESTO=MESTO.SIFRA "+
        " WHERE NAL.SIFRA=? " +
        dodatniUslovi +
        (this.konto != null ? " AND KONT.KONTO IN (" + this.konto + ")" : " AND (LEFT(KONT.KONTO,2)='43') ") +
        (this.komtid != 0 ? " AND NAL.KOMTID = ? " : "") +
        " AND (if((NAL.VALUTA='0001-01-01' OR NAL.DUGUJE<>0),NAL.DATD>= ?,NAL.VALUTA>= ?))  AND (if((NAL.VALUTA='0001-01-01' OR NAL.DUGUJE<>0),NAL.DATD< ?,NAL.VALUTA< ?)) " +
        " ORDER BY KONT.KONTO, NAL.KOMTID,if((NAL.VALUTA='0001-01-01' OR NAL.DUGUJE<>0),NAL.DATD,NAL.VALUTA),NAL.DATD";

      racun = DataCollector.vratiKursorZa(sql, params);
      // Same rule in Java: DATV becomes DATD when missing or on debit rows, so the month grouping
      // below has a date to read.
      for (int i = 0; i < racun.getRowCount(); i++){
          Date datv = racun.getDateAtCol(i,"DATV");
          if ((datv==null) || (racun.getDoubleAtCol(i,"DUGUJE")!=0)){
              racun.setValueAt(racun.getDateAtCol(i,"DATD"), i, "DATV");
          }
      }
      double priv_saldo = 0;
        double suma_nakon_umanjenja = 0;
      int komiw = 0;
        // Mirrored closing: priv_duguje is the supplier's positive debits plus absolute negative
        // credits, and each credit row (POTRAZ over DUGUJE) takes from it, marked Z when fully
        // covered and D when partly covered.
        for (int i = 0; i < racun.getRowCount(); i++) {
            if(racun.getIntAtCol(i, "KOMI") != komiw){
                ArrayList<Object> params1 = new ArrayList<Object>();
                params1.add(this.valuta == 0 ? 1 : this.valuta);
                params1.add(this.valuta == 0 ? 1 : this.valuta);
                params1.add(this.valuta == 0 ? 1 : this.valuta);
                params1.add(this.valuta == 0 ? 1 : this.valuta);
                params1.add(Procedure.sifra_preduzeca);
                params1.add(racun.getIntAtCol(i, "KOMTID"));
                params1.add(this.datumOd);
                params1.add(this.datumDo);
                sql1 = "SELECT  ROUND(SUM("+nalduguje+") / ?, 2)DUGUJE,"+
                        "ROUND(SUM("+nalpotraz+") / ?, 2)POTRAZ,"+
                        "ROUND(SUM(IF(NAL.DUGUJE<0,"+nalduguje+",NAL.DUGUJE-NAL.DUGUJE)) / ?, 2) AS NEG_DUGUJE,"+
                        " ROUND(SUM(IF(NAL.POTRAZ<0,"+nalpotraz+",NAL.POTRAZ-NAL.POTRAZ)) / ?, 2) AS NEG_POTRAZ,(K.ID)KOMTID" +
                        " FROM nal AS NAL" +
                        " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID" +
                        " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID"+
                        " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA" +
                        " WHERE NAL.SIFRA=? " +
                        dodatniUslovi +
                        " AND NAL.KOMTID = ?" +
                        (this.konto != null ?  " AND KONT.KONTO IN (" + this.konto + ")"  : " AND (LEFT(KONT.KONTO,2)='43') ") +
                        " AND " + this.opc_datum + " between ? and ? "+
                        " GROUP BY KOMTID";
                racun1 = DataCollector.vratiKursorZa(sql1, params1);
                boolean result = !racun1.isEmpty();
                // Resets for the new supplier; priv_saldo restarts the running SALDO.
                priv_saldo = 0; priv_potraz = 0;
                double neg_duguje = 0;
                double neg_potraz = 0;
                priv_duguje = result ? racun1.getDoubleAtCol("DUGUJE") : 0;
                neg_duguje = result ? racun1.getDoubleAtCol("NEG_DUGUJE") : 0;
                neg_potraz = result ? racun1.getDoubleAtCol("NEG_POTRAZ") : 0;
                SystemOut.println("STIGAO DO 1-----------priv_duguje="+priv_duguje+ "----priv_duguje_iz RACUNA="+racun.getDoubleAtCol(i, "DUGUJE")+ "priv_POTRAZ iz RACUNA"+racun.getDoubleAtCol(i,"POTRAZ")+" za RED "+racun.getIntAtCol(i,"RED"));
                priv_duguje = priv_duguje + Math.abs(neg_duguje) + Math.abs(neg_potraz);
            }
            komiw = racun.getIntAtCol(i, "KOMI");
            suma_nakon_umanjenja = priv_duguje;
            // The balance runs credit minus debit, so an amount owed to the supplier grows
            // positive.
            racun.setValueAt(priv_saldo + (racun.getDoubleAtCol(i, "POTRAZ") - racun.getDoubleAtCol(i, "DUGUJE")), i, "SALDO");
            priv_saldo = racun.getDoubleAtCol(i, "SALDO");
            double priv_dug = racun.getDoubleAtCol(i, "POTRAZ") - racun.getDoubleAtCol(i, "DUGUJE");
            if(priv_dug>0){
                priv_duguje = NumberUtil.round(priv_duguje, 2);
                priv_dug = NumberUtil.round(priv_dug, 2);
                if (priv_duguje >= priv_dug){
                    racun.setValueAt(racun.getDoubleAtCol(i, "POTRAZ"), i, "ZATVOREN");
                    racun.setValueAt("Z", i, "OZNAKA");
                    suma_nakon_umanjenja = priv_duguje - priv_dug;
                }
                if ((priv_duguje < priv_dug) && (priv_duguje>0)) {
                    racun.setValueAt(priv_duguje, i, "ZATVOREN");
                    racun.setValueAt("D", i, "OZNAKA");
                    suma_nakon_umanjenja = 0;
                }
            }
            priv_duguje = suma_nakon_umanjenja;
        }

      // Output column order; each row vector below must follow it.
      Vector<String> kolone1 = new Vector<String>();
      kolone1.add("KONTO");
      kolone1.add("NAZ");
      kolone1.add("NALOG");
      kolone1.add("RED");
      kolone1.add("DATV");
      kolone1.add("DATD");
      kolone1.add("VRSTA");
      kolone1.add("RACUN");
      kolone1.add("OPIS");
      kolone1.add("DUGUJE");
      kolone1.add("POTRAZ");
      kolone1.add("KOMI");
      kolone1.add("KOMTID");
      kolone1.add("NAZIV");
      kolone1.add("MJESTO");
      kolone1.add("ADRESA");
      kolone1.add("ZIRORAC");
      kolone1.add("TEL");
      kolone1.add("SALDO");
      kolone1.add("ZATVOREN");
      kolone1.add("OZNAKA");
      // Number of rows placed so far for each month, January to December.
      int prvi = 0, drugi = 0, treci = 0, cetvrti = 0, peti = 0, sesti = 0, sedmi = 0, osmi = 0, deveti = 0, deseti = 0, jedanaesti = 0, dvanaesti = 0;
      racun_komt_kont = new CursorTableModel(kolone1);
      for (int i = 0; i < racun.getRowCount(); i++) {
          SystemOut.println("racun.getDoubleAtCol(i,POTRAZ)="+racun.getDoubleAtCol(i, "POTRAZ")+"racun.getDoubleAtCol(i,DUGUJE)"+racun.getDoubleAtCol(i, "DUGUJE"));
          // Keeps partly covered credits and credits still marked O from the query; Z rows and
          // debit rows are dropped.
          if ( (racun.getStringAtCol(i, "OZNAKA").contains("D")) ||
              (racun.getDoubleAtCol(i, "POTRAZ")>racun.getDoubleAtCol(i, "DUGUJE") && (racun.getStringAtCol(i, "OZNAKA").contains("O")))
             ) {
              Vector<Object> red = new Vector<Object>();
              red.add(racun.getStringAtCol(i, "KONTO"));
              red.add(racun.getStringAtCol(i, "NAZ"));
              red.add(racun.getStringAtCol(i, "NALOG"));
              red.add(racun.getIntAtCol(i, "RED"));
              red.add(racun.getDateAtCol(i, "DATV"));
              red.add(racun.getDateAtCol(i, "DATD"));
              red.add(racun.getIntAtCol(i, "VRSTA"));
              red.add(racun.getStringAtCol(i, "RACUN"));
              red.add(racun.getStringAtCol(i, "OPIS"));
              red.add(racun.getDoubleAtCol(i, "DUGUJE"));
              red.add(racun.getDoubleAtCol(i, "POTRAZ"));
              red.add(racun.getIntAtCol(i, "KOMI"));
              red.add(racun.getIntAtCol(i, "KOMTID"));
              red.add(racun.getStringAtCol(i, "NAZIV"));
              red.add(racun.getStringAtCol(i, "MJESTO"));
              red.add(racun.getStringAtCol(i, "ADRESA"));
              red.add(racun.getStringAtCol(i, "ZIRORAC"));
              red.add(racun.getStringAtCol(i, "TEL"));
              red.add(racun.getDoubleAtCol(i, "SALDO"));
              red.add(racun.getDoubleAtCol(i, "ZATVOREN"));
              red.add(racun.getStringAtCol(i, "OZNAKA"));

              // rows are kept grouped by the month of the due date
              int mjes = racun.getDateAtCol(i, "DATV").getMonth()+1;
              // Inserting at the sum of the earlier months' counts groups rows by month while
              // keeping query order inside a month. Example: after 2 January rows and 1 February
              // row, a March row goes to index 3 and a new January row to index 2.
              switch (mjes) {
                  case 1:
                      racun_komt_kont.insertRow(prvi, red);
                      prvi++;
                      break;
                  case 2:
                      racun_komt_kont.insertRow(prvi + drugi, red);
                      drugi++;
                      break;
                  case 3:
                      racun_komt_kont.insertRow(prvi + drugi + treci, red);
                      treci++;
                      break;
                  case 4:
                      racun_komt_kont.insertRow(prvi + drugi + treci + cetvrti, red);
                      cetvrti++;
                      break;
                  case 5:
                      racun_komt_kont.insertRow(prvi + drugi + treci + cetvrti + peti, red);
                      peti++;
                      break;
                  case 6:
                      racun_komt_kont.insertRow(prvi + drugi + treci + cetvrti + peti + sesti, red);
                      sesti++;
                      break;
                  case 7:
                      racun_komt_kont.insertRow(prvi + drugi + treci + cetvrti + peti + sesti + sedmi, red);
                      sedmi++;
                      break;
                  case 8:
                      racun_komt_kont.insertRow(prvi + drugi + treci + cetvrti + peti + sesti + sedmi + osmi, red);
                      osmi++;
                      break;
                  case 9:
                      racun_komt_kont.insertRow(prvi + drugi + treci + cetvrti + peti + sesti + sedmi + osmi + deveti, red);
                      deveti++;
                      break;
                  case 10:
                      racun_komt_kont.insertRow(prvi + drugi + treci + cetvrti + peti + sesti + sedmi + osmi + deveti + deseti, red);
                      deseti++;
                      break;
                  case 11:
                      racun_komt_kont.insertRow(prvi + drugi + treci + cetvrti + peti + sesti + sedmi + osmi + deveti + deseti + jedanaesti, red);
                      jedanaesti++;
                      break;
                  case 12:
                      racun_komt_kont.insertRow(prvi + drugi + treci + cetvrti + peti + sesti + sedmi + osmi + deveti + deseti + jedanaesti + dvanaesti, red);
                      dvanaesti++;
                      break;
                  default:
                      break;
              }
          }
      }

      StampaDialog sd = new StampaDialog(this.application.getMainFrame(), aReport, aName, racun_komt_kont, this.sifrak);
      if (!sd.execute()) {
        return;
      }
      paramsMap.put("izv_naslov",  sd.naslovIzvjestaja());

      new PokreniReport(aReport, racun_komt_kont, paramsMap, this.application, sd.naStampac, sd.stampacOpciono);
    }

    // One row per konto and customer with summed amounts and SUMA as debit minus credit; the
    // HAVING picks which customers print.
    if ( aName.equalsIgnoreCase("-I O S- (sa nulama)") || aName.equalsIgnoreCase("-I O S- (totali)"))
    {
      params.add(this.valuta == 0 ? 1 : this.valuta);
      params.add(this.valuta == 0 ? 1 : this.valuta);
      params.add(this.valuta == 0 ? 1 : this.valuta);
      params.add(Procedure.sifra_preduzeca);
      // This query filters K.SIFRA with the typed code, so the parameter is sifrak, not komtid.
      if (this.sifrak != 0) {
        params.add(this.sifrak);
      }
      if((this.putnik!=0 && this.putnikDo==0)) {
        params.add(this.putnik);
      }
      if((this.putnikDo!=0)){
        params.add(this.putnik);
      }
      if((this.putnikDo!=0)){
        params.add(this.putnikDo);
      }
      if ((this.regija!=0)) {
        params.add(this.regija);
      }

      params.add(this.datumOd);
      params.add(this.datumDo);
      // HAVING: for sa nulama SUMA<=0, or exactly 0 under a Dodatak flag; for totali no HAVING, or
      // SUMA<>0 under that flag.
      sql  =  "SELECT NAL.DATD,NAL.DATN,NAL.RACUN,CONCAT_WS(' - ',D.SKRNAZ,''+NAL.NALOG,NAL.OPIS)OPIS," +
        "ROUND(SUM(" + nalduguje + ") / ? , 2)DUGUJE," +
        "ROUND(SUM(" + nalpotraz + ") / ? , 2)POTRAZ,KONT.KONTO, KONT.NAZ," +
            " (IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a')) as OBVEZNIK,"+
        " K.PDVBROJ,K.SIFRA AS KOMI,K.NAZIV,M.POSTANSKIBROJ as POSTANSKI_BROJ, K.MATICNI, K.IDENTBROJ, " + mesto_naziv + " MJESTO,K.ADRESA,"+
        "ROUND(SUM(" + nalsaldo + ") / ?, 2)SUMA " +
        " FROM nal AS NAL " +
        " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID " +
        " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID "+
        " LEFT OUTER JOIN dok AS D ON NAL.VRSTA = D.VRSTAD"+
        " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
        " LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA "+
        joinZaPutnika +
        " WHERE NAL.SIFRA=? " +
        dodatniUslovi +
        (this.sifrak != 0 ? " AND K.SIFRA = ? ": "") +
        (this.putnik!=0 && this.putnikDo==0 ? " AND PU.SIFRA = ?" : "") +
        ((this.putnikDo!=0) ? " AND PU.SIFRA between ? and ? " : "")+
        ((this.regija!=0) ? " AND R.SIFRA = ?" : "")+
        (this.konto != null ? " AND KONT.KONTO IN (" + this.konto + ") " : "") +
        " AND " + this.opc_datum + " between ? and ? " +
        " GROUP BY KONT.KONTO,K.SIFRA " +
        (aName.equalsIgnoreCase("-I O S- (sa nulama)") ? (Dodatak.hermes() ? "HAVING SUMA=0" :" HAVING SUMA<=0" ) : (Dodatak.hermes() ? " HAVING SUMA<>0" : ""));
      CursorTableModel pom_kartica = DataCollector.vratiKursorZa(sql, params);
      StampaDialog sd = new StampaDialog(this.application.getMainFrame(), aReport, aName, pom_kartica, this.sifrak);
      if (!sd.execute()) {
        return;
      }
      paramsMap.put("izv_naslov",  sd.naslovIzvjestaja());
      new PokreniReport(aReport, pom_kartica, paramsMap, this.application, sd.naStampac, sd.stampacOpciono);
    }
    // Open items per posting: amounts minus what nal_ios links already closed, a running SALDO in
    // the user variable @b, and only postings not fully closed.
    if (aName.equalsIgnoreCase("-I O S- (otvorene stavke)"))
    {
        String grupingUslov = "";
      ArrayList<Object> params1 = new ArrayList<Object>();
      params1.add(this.valuta == 0 ? 1 : this.valuta);               //T.DUGUJE
      params1.add(this.valuta == 0 ? 1 : this.valuta);               //T.POTRAZ
      params1.add(this.valuta == 0 ? 1 : this.valuta);               //T.SALDO
      params1.add(this.valuta == 0 ? 1 : this.valuta);               //T.DUGUJE1
      params1.add(this.valuta == 0 ? 1 : this.valuta);               //T.POTRAZ1
      // With fin_vk the two datumDo values fill the placeholders inside leftNal_ios; they follow
      // the five outer ratios and precede the company code, matching their place in the SQL.
      if(Opcije.fin_vk){
        params1.add(this.datumDo);  // nal_ios
        params1.add(this.datumDo); // nal_ios
      }
      params1.add(Procedure.sifra_preduzeca);
      if (this.komtid != 0) {
        params1.add(this.komtid);
      }
      if((this.putnik!=0 && this.putnikDo==0)) {
        params1.add(this.putnik);
      }
      if((this.putnikDo!=0)){
        params1.add(this.putnik);
      }
      if((this.putnikDo!=0)){
        params1.add(this.putnikDo);
      }
      if ((this.regija!=0)) {
        params1.add(this.regija);
      }
      params1.add(this.datumOd);
      params1.add(this.datumDo);
      String groupBy = "";
      String orderBy =    " ORDER BY KONT.KONTO, "+this.opc_komt1+","+this.opc_komt2+","+ this.opc_datum +",NAL.NALOG,NAL.RED";
      // Grouping per posting sums its nal_ios links; the HAVING drops postings marked Z.
      if(aName.equalsIgnoreCase("-I O S- (otvorene stavke)")) {
            groupBy =  " group by NAL.VRSTA,NAL.NALOG,NAL.RED HAVING OZNAKA<>'Z'";  //prihvati D ili O a ako je Z nemoj
      }

        // (SELECT @b:=0)b resets the balance variable once per run; the outer select then adds
        // each row's ratio-scaled DUGUJE minus POTRAZ in the inner ORDER BY order, e.g. 100, -40
        // and 25 give 100, 60 and 85, running across konto and customer changes.
        sql = "SELECT T.KONTO,T.KOMI,T.NALOG,T.DATN,T.RED,T.VRSTA,T.DATD,T.VALUTA,T.RACUN,T.OPIS,ROUND(T.DUGUJE / ?, 2) AS DUGUJE, ROUND(T.POTRAZ / ?, 2) AS POTRAZ," +
                "(@b:=@b+(ROUND((T.DUGUJE-T.POTRAZ) / ?, 2)))SALDO,T.NAZIV,T.ZIRORAC,T.NAZ,T.MJESTO,T.PUTNIK,T.NAZ_PUTNIK,T.OZNAKA,T.ADRESA,T.TEL,T.MATICNI," +
                "T.OPIS_SAM,T.IZNOS,T.KOMTID,T.KONTID,ROUND(T.DUGUJE / ?, 2) AS DUGUJE1, ROUND(T.POTRAZ / ?, 2) AS POTRAZ1  FROM (SELECT @b:=0)b, ";
        // Open DUGUJE is a positive debit minus its D links or a negative one plus its P links,
        // and POTRAZ the mirror; e.g. a 500 debit with links 200 and 100 leaves 200. OZNAKA is O
        // without links, D when something stays open, Z when fully closed. INO divides link
        // amounts by NAL.VAL, using 0 when VAL is 0.
        sql = sql +
                "(SELECT (KONT.KONTO)KONTO,(K.SIFRA)KOMI,NAL.NALOG,NAL.DATN,NAL.RED,NAL.VRSTA,NAL.DATD,NAL.VALUTA,NAL.RACUN," +
                "  CONCAT_WS(' - ',DOK.SKRNAZ,''+NAL.NALOG,NAL.OPIS)OPIS, "+
                (!(aName.equalsIgnoreCase("-I O S- (otvorene stavke)")) ? (nalduguje + " as DUGUJE,") : (radioInoValuta.isSelected() ?
                        " IF(NAL.DUGUJEV>0,NAL.DUGUJEV-IF(NAL.VAL<>0,ROUND(SUM(COALESCE(D.IZNOS/NAL.VAL,0)),2),0.00),IF(NAL.DUGUJEV<0,NAL.DUGUJEV+IF(NAL.VAL<>0,ROUND(SUM(COALESCE(P.IZNOS/NAL.VAL,0)),2),0.00),0))DUGUJE, "
                        :
                        " IF(NAL.DUGUJE>0,NAL.DUGUJE-sum(COALESCE(D.IZNOS,0)),IF(NAL.DUGUJE<0,NAL.DUGUJE+sum(COALESCE(P.IZNOS,0)),0))DUGUJE, "))+
                (!(aName.equalsIgnoreCase("-I O S- (otvorene stavke)")) ? (nalpotraz + " as POTRAZ,") : (radioInoValuta.isSelected() ?
                        " IF(NAL.POTRAZV>0,NAL.POTRAZV-IF(NAL.VAL<>0,ROUND(SUM(COALESCE(P.IZNOS/NAL.VAL,0)),2),0.00),IF(NAL.POTRAZV<0,NAL.POTRAZV+IF(NAL.VAL<>0,ROUND(SUM(COALESCE(D.IZNOS/NAL.VAL,0)),2),0.00),0))POTRAZ, "
                        :
                        " IF(NAL.POTRAZ>0,NAL.POTRAZ-sum(COALESCE(P.IZNOS,0)),IF(NAL.POTRAZ<0,NAL.POTRAZ+sum(COALESCE(D.IZNOS,0)),0))POTRAZ, "))+
                (!(aName.equalsIgnoreCase("-I O S- (otvorene stavke)")) ? (nalsaldo + " as SALDO,") : (radioInoValuta.isSelected() ?
                        " IF(NAL.DUGUJEV>0,NAL.DUGUJEV-IF(NAL.VAL<>0,ROUND(SUM(COALESCE(D.IZNOS/NAL.VAL,0)),2),0.00),IF(NAL.DUGUJEV<0,NAL.DUGUJEV+IF(NAL.VAL<>0,ROUND(SUM(COALESCE(P.IZNOS/NAL.VAL,0)),2),0.00),0))-IF(NAL.POTRAZV>0,NAL.POTRAZV-IF(NAL.VAL<>0,ROUND(SUM(COALESCE(P.IZNOS/NAL.VAL,0)),2),0.00),IF(NAL.POTRAZV<0,NAL.POTRAZV+IF(NAL.VAL<>0,ROUND(SUM(COALESCE(D.IZNOS/NAL.VAL,0)),2),0.00),0)) AS SALDO, "
                        :
                        " IF(NAL.DUGUJE>0,NAL.DUGUJE-sum(COALESCE(D.IZNOS,0)),IF(NAL.DUGUJE<0,NAL.DUGUJE+sum(COALESCE(P.IZNOS,0)),0))-IF(NAL.POTRAZ>0,NAL.POTRAZ-sum(COALESCE(P.IZNOS,0)),IF(NAL.POTRAZ<0,NAL.POTRAZ+sum(COALESCE(D.IZNOS,0)),0)) AS SALDO, "))+
                " K.NAZIV,K.ZIRORAC, KONT.NAZ,"+ mesto_naziv +"  MJESTO,"+
                " PU.SIFRA PUTNIK,(PU.NAZIV)NAZ_PUTNIK, (IF(IF(SUM(NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS),IF(round(ABS(NAL.DUGUJE-NAL.POTRAZ)-SUM(IF((NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS)),2)>0,'D','Z'),'O')) OZNAKA,"+
                " K.ADRESA,K.TEL,K.MATICNI, NAL.OPIS OPIS_SAM," +
                (radioInoValuta.isSelected() ?
                        "SUM(IF(NAL.DUGUJE-NAL.POTRAZ>0,IF(NAL.VAL<>0,D.IZNOS/NAL.VAL,0.00),IF(NAL.VAL<>0,P.IZNOS/NAL.VAL,0.00)))IZNOS,"
                        :
                        "SUM(IF(NAL.DUGUJE-NAL.POTRAZ>0,D.IZNOS,P.IZNOS))IZNOS,") + "NAL.KOMTID,NAL.KONTID," +
                nalduguje + " AS DUGUJE1," + nalpotraz + " AS POTRAZ1  " +
                " FROM nal AS NAL " +
                " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID " +
                " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID "+
                " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
                " LEFT OUTER JOIN dok AS DOK ON NAL.VRSTA = DOK.VRSTAD "+
                " LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA "+
                joinZaPutnika +
                leftNal_ios +
                " WHERE NAL.SIFRA=? " +
                dodatniUslovi +
                (this.komtid != 0 ? " AND NAL.KOMTID = ?" : "") +
                (this.konto != null ? " AND KONT.KONTO IN (" + this.konto + ")" : " AND NAL.KOMTID <>0 ") +
                ((this.putnik!=0 && this.putnikDo==0) ? " AND PU.SIFRA = ?" : "") +
                ((this.putnikDo!=0) ? " AND PU.SIFRA between ? and ? " : "")+
                ((this.regija!=0) ? " AND R.SIFRA = ?" : "")+
                " AND( " + this.opc_datum + " between ? and ? )" +
                groupBy +
                grupingUslov +
                orderBy + ")T";
        CursorTableModel pom_kartica = DataCollector.vratiKursorZa(sql, params1);
        StampaDialog sd = new StampaDialog(this.application.getMainFrame(), aReport, aName, pom_kartica, this.sifrak);
        if (!sd.execute()) {
            return;
      }
      paramsMap.put("izv_naslov",  sd.naslovIzvjestaja());
      new PokreniReport(aReport, pom_kartica, paramsMap, this.application, sd.naStampac, sd.stampacOpciono);
    }
    // Unpaid invoices for the listed reports: one query lists each posting with its open RAZLIKA,
    // opposite-sign open amounts per customer are then offset, and Java filters by mark, amount
    // and age.
    if ((aName.equalsIgnoreCase("Neplaćeni računi po Valuti/Putnik/Komt-datum"))||(aName.equalsIgnoreCase("Neplaćeni računi po Valuti/Putnik-komt"))
     || (aName.equalsIgnoreCase("Neplaćeni računi po Valuti/Putnik-komt-TOTAL"))
     || (aName.equalsIgnoreCase("Neplaćeni računi po Putnik/Komt/Dan-TOTAL"))
     || (aName.equalsIgnoreCase("Neplaćeni računi po Datumu/Putnik/Komt-TOTAL"))
     || (aName.equalsIgnoreCase("Neplaćeni računi po Valuti/Putnik-TOTAL"))
     || (aName.equalsIgnoreCase("Neplaćeni računi po Valuti(OPZ)")))
    {
      // Ratios for DUGUJE, POTRAZ, IZNOS and RAZLIKA.
      params.add(this.valuta == 0 ? 1 : this.valuta);
      params.add(this.valuta == 0 ? 1 : this.valuta);
      params.add(this.valuta == 0 ? 1 : this.valuta);
      params.add(this.valuta == 0 ? 1 : this.valuta);
      // The nal_ios dates are added before the age dates although leftNal_ios comes later in the
      // SQL; all of these values are datumDo, so each placeholder still receives the same date.
      if(Opcije.fin_vk){
        params.add(this.datumDo);  // nal_ios
        params.add(this.datumDo); // nal_ios
      }
      // Five dates for the GRUPA_DANA buckets of the two age reports; the date added after them
      // feeds BR_DANA.
      if ((aName.equalsIgnoreCase("Neplaćeni računi po Putnik/Komt/Dan-TOTAL"))
          || (aName.equalsIgnoreCase("Neplaćeni računi po Datumu/Putnik/Komt-TOTAL"))){
        params.add(this.datumDo);
        params.add(this.datumDo);
        params.add(this.datumDo);
        params.add(this.datumDo);
        params.add(this.datumDo);
      }
      params.add(this.datumDo);
      params.add(Procedure.sifra_preduzeca);

      if (this.komtid != 0) {
        params.add(this.komtid);
      }
      if((this.putnik!=0 && this.putnikDo==0)) {
        params.add(this.putnik);
      }
      if((this.putnikDo!=0)){
        params.add(this.putnik);
      }
      if((this.putnikDo!=0)){
        params.add(this.putnikDo);
      }
      if ((this.regija!=0)) {
        params.add(this.regija);
      }

      // OPZ uses a VALUTA range starting at datumOd; the others use only an end date.
      if (aName.equalsIgnoreCase("Neplaćeni računi po Valuti(OPZ)")){
        params.add(this.datumOd);
      }
      params.add(this.datumDo);

      // Extra tax columns for verzija H with the option: base and VAT are looked up in kif_hr by
      // the invoice number with its last three characters cut and / replaced by -, and when that
      // finds nothing by the exact number, then from promets sums; OIB is PDVBROJ or IDENTBROJ.
      String sql_trigema_hrvacka = "";
      if ((Opcije.verzija.equalsIgnoreCase("H")) && ((Opcija.ukljuceno(Opcija.TRIGEMA)))) {
        sql_trigema_hrvacka = "COALESCE(IF(TRIM(CONCAT(SUBSTR(REPLACE(NAL.RACUN, '/', '-'), 1, LENGTH(NAL.RACUN) - 3))) IS NOT NULL,  (SELECT ROUND((khr.POREZ5 + khr.POREZ10 + khr.POREZ25), 2) FROM kif_hr AS khr WHERE khr.GODINA = NAL.GODINA AND khr.RACUN = CONCAT(SUBSTR(REPLACE(NAL.RACUN, '/', '-'), 1, LENGTH(NAL.RACUN) - 3)) AND khr.KOMTID = NAL.KOMTID), 0), COALESCE(((SELECT ROUND((khr.POREZ5 + khr.POREZ10 + khr.POREZ25), 2) FROM kif_hr AS khr WHERE khr.GODINA = NAL.GODINA AND khr.RACUN = NAL.RACUN AND khr.KOMTID = NAL.KOMTID)), COALESCE((SELECT SUM(PS.IZPDV) FROM promets AS PS WHERE PS.PROMETID = NAL.PROMETID), 0))) AS KIF_PDV,  " +
                "COALESCE(IF(TRIM(CONCAT(SUBSTR(REPLACE(NAL.RACUN, '/', '-'), 1, LENGTH(NAL.RACUN) - 3))) IS NOT NULL,   (SELECT ROUND((khr.OSNOVICA5 + khr.OSNOVICA10 + khr.OSNOVICA25), 2) FROM kif_hr AS khr WHERE khr.GODINA = NAL.GODINA AND khr.RACUN = CONCAT(SUBSTR(REPLACE(NAL.RACUN, '/', '-'), 1, LENGTH(NAL.RACUN) - 3)) AND khr.KOMTID = NAL.KOMTID), 0), COALESCE((SELECT ROUND((khr.OSNOVICA5 + khr.OSNOVICA10 + khr.OSNOVICA25), 2) FROM kif_hr AS khr WHERE khr.GODINA = NAL.GODINA AND khr.RACUN = NAL.RACUN AND khr.KOMTID = NAL.KOMTID), COALESCE((SELECT SUM(PS.IZNMALD) FROM promets AS PS WHERE PS.PROMETID = NAL.PROMETID), 0))) AS KIF_OSNOVICA, " +
                "COALESCE(K.PDVBROJ, K.IDENTBROJ) AS OIB, IF(TRIM(K.PDVBROJ) <> '', 'OIB', 'ID.BR') AS I_P, ";
      }
      // GRUPA_DANA buckets the age: over 119 days is 120, over 89 is 90, over 74 is 75, over 69 is
      // 70, over 59 is 60, else 0, so 95 days gives 90. The Dan report ages from VALUTA, the
      // Datumu report from DATD, or from NAL.POMDATD when set under a Dodatak flag; others get 0.
      // BR_DANA is the day count from that date to datumDo.
      sql =  "SELECT " + sql_trigema_hrvacka +
              "NAL.SIFRA,NAL.NALOG,NAL.RED,NAL.DATD,NAL.DATN,NAL.VRSTA," +
              " (K.SIFRA)KOMI,(KONT.KONTO)KONTO,CONCAT_WS(' - ',DOK.SKRNAZ,''+NAL.NALOG,NAL.OPIS)OPIS,NAL.RACUN,ROUND(if(NAL.DUGUJE>0,ROUND("+nalduguje+",2),NAL.DUGUJE-NAL.DUGUJE) / ?, 2)DUGUJE,"+
              "ROUND(IF(NAL.POTRAZ<0,ROUND("+nalpotraz+",2),NAL.POTRAZ-NAL.POTRAZ) / ?, 2) AS POTRAZ,K.NAZIV,KONT.NAZ,"+
              mesto_naziv +
              " MJESTO,K.ADRESA,NAL.VALUTA,PU.SIFRA PUTNIK,(PU.NAZIV)NAZ_PUTNIK,"+
              "ROUND(IF(NAL.DUGUJE-NAL.POTRAZ>0,COALESCE(D.IZNOS,NAL.DUGUJE-NAL.DUGUJE),COALESCE(P.IZNOS,NAL.DUGUJE-NAL.DUGUJE)) / ?, 2)IZNOS,"+
              "ROUND((IF(NAL.DUGUJE>0,"+nalduguje+"-sum(COALESCE(D.IZNOS,0)),IF(NAL.DUGUJE<0,"+nalduguje+"+sum(COALESCE(P.IZNOS,0)),0))-IF("+nalpotraz+">0,"+nalpotraz+"-sum(COALESCE(P.IZNOS,0)),IF("+nalpotraz+"<0,"+nalpotraz+"+sum(COALESCE(D.IZNOS,0)),0))) / ?, 2)RAZLIKA, "+
               " (IF(IF(SUM("+nalsaldo+")>0,D.IZNOS,P.IZNOS),IF(round(ABS("+nalsaldo+")-SUM(IF(("+nalsaldo+")>0,D.IZNOS,P.IZNOS)),2)>0,'D','Z'),'O')) OZNAKA,"+
              (!(aName.equalsIgnoreCase("Neplaćeni računi po Putnik/Komt/Dan-TOTAL")||aName.equalsIgnoreCase("Neplaćeni računi po Datumu/Putnik/Komt-TOTAL")) ? (" (K.SIFRA-K.SIFRA)GRUPA_DANA,") : (""))+
             (aName.equalsIgnoreCase("Neplaćeni računi po Putnik/Komt/Dan-TOTAL") ? " (IF(DATEDIFF(?,NAL.VALUTA)>119,120,IF(DATEDIFF(?,NAL.VALUTA)>89,90,IF(DATEDIFF(?,NAL.VALUTA)>74,75,IF(DATEDIFF(?,NAL.VALUTA)>69,70,IF(DATEDIFF(?,NAL.VALUTA)>59,60,0))))))GRUPA_DANA," : "") +
             (aName.equalsIgnoreCase("Neplaćeni računi po Datumu/Putnik/Komt-TOTAL") && !Dodatak.piramida() ? " (IF(DATEDIFF(?,NAL.DATD)>119,120,IF(DATEDIFF(?,NAL.DATD)>89,90,IF(DATEDIFF(?,NAL.DATD)>74,75,IF(DATEDIFF(?,NAL.DATD)>69,70,IF(DATEDIFF(?,NAL.DATD)>59,60,0))))))GRUPA_DANA," : "") +
             (aName.equalsIgnoreCase("Neplaćeni računi po Datumu/Putnik/Komt-TOTAL") && Dodatak.piramida()? " (IF(DATEDIFF(?,if(NAL.POMDATD>'0001-01-01',NAL.POMDATD,NAL.DATD))>119,120,IF(DATEDIFF(?,if(NAL.POMDATD>'0001-01-01',NAL.POMDATD,NAL.DATD))>89,90,IF(DATEDIFF(?,if(NAL.POMDATD>'0001-01-01',NAL.POMDATD,NAL.DATD))>74,75,IF(DATEDIFF(?,if(NAL.POMDATD>'0001-01-01',NAL.POMDATD,NAL.DATD))>69,70,IF(DATEDIFF(?,if(NAL.POMDATD>'0001-01-01',NAL.POMDATD,NAL.DATD))>59,60,0))))))GRUPA_DANA," : "") +
             (aName.equalsIgnoreCase("Neplaćeni računi po Datumu/Putnik/Komt-TOTAL") ?
                      (Dodatak.piramida() ? " DATEDIFF(?,if(NAL.POMDATD>'0001-01-01',NAL.POMDATD,NAL.DATD))BR_DANA" : " DATEDIFF(?,NAL.DATD)BR_DANA") : " DATEDIFF(?,NAL.VALUTA)BR_DANA")+
            sqlCarinaDevize +
            " FROM nal AS NAL"+
            " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID"+
            " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID"+
            leftNal_ios +
            " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"+
            " LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA "+
            " LEFT OUTER JOIN dok AS DOK ON NAL.VRSTA = DOK.VRSTAD"+
            joinZaPutnika+
            " WHERE NAL.SIFRA=? "+dodatniUslovi+
            (this.komtid != 0 ? " AND NAL.KOMTID = ?" : "")+
            (this.konto != null ? " AND KONT.KONTO IN (" + this.konto + ")" : "")+
            ((this.putnik!=0 && this.putnikDo==0) ? " AND PU.SIFRA = ?" : "") +
            ((this.putnikDo!=0) ? " AND PU.SIFRA between ? and ? " : "")+
            ((this.regija!=0) ? " AND R.SIFRA = ?" : "")+
             ((aName.equalsIgnoreCase("Neplaćeni računi po Valuti(OPZ)") ? " AND NAL.VALUTA BETWEEN ? AND ? " :
                     (opcija_trigma && Opcije.verzija.equalsIgnoreCase("S") ? (this.radioDatumDok.isSelected() ? " AND NAL.DATD<=? " : (this.radioDatumNalog.isSelected() ? " AND NAL.DATN<=? " : " AND NAL.VALUTA<=? "))
                             : " AND NAL.VALUTA<=? ")))+
                    " group by NAL.VRSTA,NAL.NALOG,NAL.RED "+
                    ((aName.equalsIgnoreCase("Neplaćeni računi po Valuti(OPZ)")) ? " HAVING OZNAKA <> 'Z' AND RAZLIKA > 0 AND VRSTA = 14 ORDER BY K.SIFRA, NAL.VALUTA, NAL.DATD " : " ")+
                    (aName.equalsIgnoreCase("Neplaćeni računi po Valuti/Putnik/Komt-datum") ? " ORDER BY PU.SIFRA,NAL.VALUTA,KOMI,NAL.DATD" : "")+
                    (aName.equalsIgnoreCase("Neplaćeni računi po Valuti/Putnik-komt") || aName.equalsIgnoreCase("Neplaćeni računi po Valuti/Putnik-komt-TOTAL") || aName.equalsIgnoreCase("Neplaćeni računi po Valuti/Putnik-TOTAL") ? (" ORDER BY PU.SIFRA,KOMI,NAL.VALUTA,NAL.DATD") : (""))+
                    (aName.equalsIgnoreCase("Neplaćeni računi po Putnik/Komt/Dan-TOTAL") ? " ORDER BY GRUPA_DANA desc,KOMI,NAL.VALUTA,NAL.DATD" : "")+
                    (aName.equalsIgnoreCase("Neplaćeni računi po Datumu/Putnik/Komt-TOTAL") ? " ORDER BY GRUPA_DANA desc,KOMI,NAL.DATD,NAL.VALUTA" : "");

      // Rows arrive in each report's order: OPZ by customer and due date after keeping open rows
      // with positive RAZLIKA, Komt-datum by traveller, due date and customer, the age reports by
      // bucket descending.
      racun_komt_kont = DataCollector.vratiKursorZa(sql, params);

      // Parameters for pom_negraz: one ratio for RAZLIKA, the nal_ios dates, the same filters,
      // then the end date.
      ArrayList<Object> params1 = new ArrayList<Object>();
      params1.add(this.valuta == 0 ? 1 : this.valuta);
      if(Opcije.fin_vk){
        params1.add(this.datumDo);  // nal_ios
        params1.add(this.datumDo); // nal_ios
      }
      params1.add(Procedure.sifra_preduzeca);
      if (this.komtid != 0) {
        params1.add(this.komtid);
      }
      if((this.putnik!=0) && (this.putnikDo==0)) {
        params1.add(putnik);
      }
      if((this.putnikDo!=0)){
        params1.add(this.putnik);
      }
      if((this.putnikDo!=0)){
        params1.add(this.putnikDo);
      }
      if ((this.regija!=0)) {
        params1.add(this.regija);
      }
      params1.add(datumDo);


      String sql2;
      // pom_negraz holds per-posting open amounts of the opposite sign: the negative ones for a
      // konto starting with 2, the positive ones otherwise.
      sql2 = "CREATE TABLE pom_negraz AS SELECT (K.SIFRA)KOMI,PU.SIFRA PUTNIK,"+
              "ROUND((IF("+nalduguje+">0,"+nalduguje+"-sum(COALESCE(D.IZNOS,0)),IF("+nalduguje+"<0,"+nalduguje+"+sum(COALESCE(P.IZNOS,0)),0))-IF("+nalpotraz+">0,"+nalpotraz+"-sum(COALESCE(P.IZNOS,0)),IF("+nalpotraz+"<0,"+nalpotraz+"+sum(COALESCE(D.IZNOS,0)),0))) / ?,2)RAZLIKA "+sqlCarinaDevize+
              " FROM nal AS NAL"+
              " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID"+
              " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID"+
              leftNal_ios +
              " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"+
              " LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA"+
              joinZaPutnika+
              " WHERE NAL.SIFRA=? "+dodatniUslovi+
              (this.komtid != 0 ? " AND NAL.KOMTID = ?" : "")+
              (this.konto != null ? " AND KONT.KONTO IN (" + this.konto + ")" : "") +
              ((this.putnik!=0 && this.putnikDo==0) ? " AND PU.SIFRA = ?" : "") +
              ((this.putnikDo!=0) ? " AND PU.SIFRA between ? and ? " : "")+
              ((this.regija!=0) ? " AND R.SIFRA = ?" : "")+
              (opcija_trigma && Opcije.verzija.equalsIgnoreCase("S") ? (this.radioDatumDok.isSelected() ? " AND NAL.DATD<=? " : (this.radioDatumNalog.isSelected() ? " AND NAL.DATN<=? " : " AND NAL.VALUTA<=? ")) : " AND NAL.VALUTA<=? ")+
              " GROUP BY NAL.VRSTA,NAL.NALOG,NAL.RED "+
              (this.konto.replace("'", "").startsWith("2") ? " HAVING RAZLIKA<0" : " HAVING RAZLIKA>0") ;
      // The table is dropped first so CREATE TABLE can run again on the next report.
      DataDoCode.izvrsiKod("drop table if exists pom_negraz");
      DataDoCode.izvrsiKod(sql2, params1);

      // opposite-sign balances per customer are offset against its open items
      sql2 = "SELECT KOMI,PUTNIK, SUM(RAZLIKA)RAZLIKA FROM pom_negraz GROUP BY KOMI,PUTNIK ";
      // One total per customer and traveller; the offsetting below matches customers only by KOMI.
      CursorTableModel c_negraz = DataCollector.vratiKursorZa(sql2, null);

      // Konto starting with 2: each customer's negative total, sign flipped, eats its positive
      // open rows in list order; fully eaten rows go to 0, the first partly eaten one is reduced
      // and marked D and the walk stops. Example: 70 against rows 50 and 40 leaves 0 and 20. Rows
      // at or below 0 are then removed.
      if(this.konto.replace("'", "").startsWith("2")){
        for(int i = 0; i < c_negraz.getRowCount(); i++){
          double razw = c_negraz.getDoubleAtCol(i, "RAZLIKA") * (-1);
          for(int j = 0; j < racun_komt_kont.getRowCount(); j++){
            if(racun_komt_kont.getDoubleAtCol(j, "KOMI") == c_negraz.getDoubleAtCol(i, "KOMI")){
              if (racun_komt_kont.getDoubleAtCol(j, "RAZLIKA")> 0){
                    if(razw >= racun_komt_kont.getDoubleAtCol(j, "RAZLIKA")){
                        razw -= racun_komt_kont.getDoubleAtCol(j, "RAZLIKA");
                        racun_komt_kont.setValueAt(0.0, j, "RAZLIKA");
                    }else {
                        racun_komt_kont.setValueAt(racun_komt_kont.getDoubleAtCol(j, "RAZLIKA")-razw, j, "RAZLIKA");
                        racun_komt_kont.setValueAt("D", j, "OZNAKA");
                        razw = 0;
                        // Setting j to the row count ends the inner loop once the amount is spent.
                        j = racun_komt_kont.getRowCount();
                    }
              }
            }
          }
        }
        for(int i = racun_komt_kont.getRowCount()-1; i > -1 ; i--){
          if(racun_komt_kont.getDoubleAtCol(i, "RAZLIKA")<=0){
                racun_komt_kont.removeRow(i);
            }
        }
      }
      // Konto starting with 4 is the mirror: a positive total reduces negative rows, e.g. 70
      // against -50 and -40 leaves 0 and -20, and rows at or above 0 are removed. Other first
      // characters get no offsetting.
      if(this.konto.replace("'", "").startsWith("4")){
        for(int i = 0; i < c_negraz.getRowCount(); i++){
          double razw = c_negraz.getDoubleAtCol(i, "RAZLIKA");
          for(int j = 0; j < racun_komt_kont.getRowCount(); j++){
            if(racun_komt_kont.getDoubleAtCol(j, "KOMI") == c_negraz.getDoubleAtCol(i, "KOMI")) {
              if (racun_komt_kont.getDoubleAtCol(j, "RAZLIKA") < 0) {
                if (razw >= racun_komt_kont.getDoubleAtCol(j, "RAZLIKA") * (-1)) {
                  razw -= racun_komt_kont.getDoubleAtCol(j, "RAZLIKA") * (-1);
                  racun_komt_kont.setValueAt(0.0, j, "RAZLIKA");
                } else {
                  racun_komt_kont.setValueAt(racun_komt_kont.getDoubleAtCol(j, "RAZLIKA") - razw * (-1), j, "RAZLIKA");
                  racun_komt_kont.setValueAt("D", j, "OZNAKA");
                  razw = 0;
                  j = racun_komt_kont.getRowCount();
                }
              }
            }
          }
        }

        for(int i = racun_komt_kont.getRowCount()-1; i > -1 ; i--) {
          if (racun_komt_kont.getDoubleAtCol(i, "RAZLIKA")>= 0) {
            racun_komt_kont.removeRow(i);
            SystemOut.println("");
          }
        }
      }
      if((aName.equalsIgnoreCase("Neplaćeni računi po Valuti/Putnik/Komt-datum"))||(aName.equalsIgnoreCase("Neplaćeni računi po Valuti/Putnik-komt"))
       || (aName.equalsIgnoreCase("Neplaćeni računi po Valuti(OPZ)"))
       || (aName.equalsIgnoreCase("Neplaćeni računi po Valuti/Putnik-komt-TOTAL"))
       || (aName.equalsIgnoreCase("Neplaćeni računi po Putnik/Komt/Dan-TOTAL"))
       || (aName.equalsIgnoreCase("Neplaćeni računi po Datumu/Putnik/Komt-TOTAL"))
       || (aName.equalsIgnoreCase("Neplaćeni računi po Valuti/Putnik-TOTAL")))
        {
          // Walks backwards so removeRow does not skip rows; drops Z rows and, when set, rows with
          // RAZLIKA below iznosOd or above iznosDo.
          for (int i = racun_komt_kont.getRowCount() - 1; i > -1; i--) {
            if (racun_komt_kont.getStringAtCol(i, "OZNAKA").equalsIgnoreCase("Z")) {
              racun_komt_kont.removeRow(i);
            } else if (((this.iznosOd != 0)) && (racun_komt_kont.getDoubleAtCol(i, "RAZLIKA") < this.iznosOd)) {
              racun_komt_kont.removeRow(i);
            } else if (((this.iznosDo != 0)) && (racun_komt_kont.getDoubleAtCol(i, "RAZLIKA") > this.iznosDo)) {
              racun_komt_kont.removeRow(i);
            } else {
              // Age filter on VALUTA: danOd keeps rows due on or before datumDo minus danOd days,
              // danDo drops rows due before datumDo minus danDo+1 days. Example: datumDo 31.03
              // with danOd 30 keeps due dates up to 01.03, and danDo 60 drops dates before 29.01
              // in a non-leap year. Rows without VALUTA are removed.
              if (this.danOd != 0) {
                Date dan_Od = new Date(this.datumDo.getTime() - (this.danOd * 24l * 3600l * 1000l));
                if (racun_komt_kont.getDateAtCol(i, "VALUTA") == null || racun_komt_kont.getDateAtCol(i, "VALUTA").after(dan_Od)) {
                  racun_komt_kont.removeRow(i);
                  // continue stops the danDo test from removing a second row at the same index.
                  continue;
                }
              }
              if (this.danDo != 0) {
                Date dan_Do = new Date(this.datumDo.getTime() - (this.danDo + 1) * 24l * 3600l * 1000l);
                if (racun_komt_kont.getDateAtCol(i, "VALUTA") == null || racun_komt_kont.getDateAtCol(i, "VALUTA").before(dan_Do)) {
                  racun_komt_kont.removeRow(i);
                }
              }
            }
          }
        }
      StampaDialog sd = new StampaDialog(this.application.getMainFrame(), aReport, aName, racun_komt_kont, this.sifrak);
      if (!sd.execute()) {
        return;
      }
        // The title suffix tells which date the age buckets use.
        String pomNaslov="";
        if(aName.equalsIgnoreCase("Neplaćeni računi po Putnik/Komt/Dan-TOTAL")){
           pomNaslov = " (VALUTA)";
        }
        if(aName.equalsIgnoreCase("Neplaćeni računi po Datumu/Putnik/Komt-TOTAL")){
          pomNaslov = " (DATUM DOK.)";
        }
        paramsMap.put("izv_naslov",  sd.naslovIzvjestaja() + pomNaslov);
      new PokreniReport(aReport, racun_komt_kont, paramsMap, this.application, sd.naStampac, sd.stampacOpciono);
    }
    // Compliance letters and the due-date overview: postings per konto and customer for the range,
    // plus an e-mail variant that mails one PDF per customer.
    if ((aName.startsWith("Usaglašavanje potraživanja i obaveza")) || (aName.equalsIgnoreCase("Pregled "+Nazivi.dospjelih(false)+" valuta")))
    {
      // select, left_ios, groupBy and having stay empty here and are concatenated as fixed slots
      // of the SQL.
      String select = "";
      String where = "";
      String left_ios = "";
      String groupBy = "";
      String having = "";
      String orderBy ="";

      where = (radioSaM.isSelected() ? " and K.M1 <> 0" : (radioBezM.isSelected() ? " and K.M1 = 0" : ""));
      where += (radioSaUg.isSelected() ? " and K.UG <> 0" : (radioBezUg.isSelected() ? " and K.UG = 0" : ""));
      where += (radioEmailSa.isSelected() ? " AND INSTR(K.EMAIL,'@') > 0 " : (radioEmailBez.isSelected() ? " AND INSTR(K.EMAIL,'@') = 0 " : ""));


      if (aName.startsWith("Usaglašavanje potraživanja i obaveza"))
      {

        orderBy =  " ORDER BY KONT.KONTO, K.SIFRA, "+this.opc_datum+",NAL.NALOG";
      }

      if (aName.equalsIgnoreCase("Pregled "+Nazivi.dospjelih(false)+" valuta")){
        orderBy = " ORDER BY KONT.KONTO, NAL.VALUTA,"+this.opc_komt1;
      }

      // Two ratios, company, optional customer, traveller and region, then the two dates; the
      // e-mail path uses this list for its customer query.
      params.add(this.valuta == 0 ? 1 : this.valuta);
      params.add(this.valuta == 0 ? 1 : this.valuta);

      params.add(Procedure.sifra_preduzeca);
      if (this.komtid != 0) {
        params.add(this.komtid);
      }
      if((this.putnik!=0) && (this.putnikDo==0)) {
        params.add(this.putnik);
      }
      if((this.putnikDo!=0)){
        params.add(this.putnik);
      }
      if((this.putnikDo!=0)){
        params.add(this.putnikDo);
      }
      if ((this.regija!=0)) {
        params.add(this.regija);
      }
      params.add(this.datumOd);
      params.add(this.datumDo);

      // Exact label match: only the e-mail button's text takes this path, which always returns at
      // its end.
      if (aName.equals("Usaglašavanje potraživanja i obaveza / na e-mail"))
      {
        if (!(SwingUtil.upozorenjePotvrdjeno(this, "Da li ste sigurni da želite poslati usaglašavanje na e-mail?")))
        {
          SwingUtil.setFocusTo(this.txtSifrak, true);
          return;
        }


        // This dialog is built without a row model and supplies the title.
        StampaDialog sd = new StampaDialog(this.application.getMainFrame(), aReport, aName, this.sifrak);
        if (sd.execute())
        {
          paramsMap.put("izv_naslov",  sd.naslovIzvjestaja());
          this.prbProcenat.setVisible(true);
          // Customer list: one row per KOMTID, limited to customers with @ in EMAIL because the
          // label contains e-mail; only KOMTID and KOMI are read from it.
          sql = "SELECT NAL.KOMTID,(K.SIFRA)KOMI, " +
                "(" + nalduguje + " / ?) AS DUGUJE, (" + nalpotraz + " / ?) AS POTRAZ";
          sql += " FROM nal AS NAL LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID" + left_ios +
            " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA" +
            " LEFT OUTER JOIN dok AS DOK ON NAL.VRSTA = DOK.VRSTAD" +
            joinZaPutnika +
            " WHERE NAL.SIFRA=? " +
            dodatniUslovi +
            (aName.contains("e-mail") ? " AND INSTR(K.EMAIL,'@') > 0 " : "") +
            (this.komtid != 0 ? " AND NAL.KOMTID = ?" : "") +
            (this.konto != null ? " AND KONT.KONTO IN (" + this.konto + ")" : " AND NAL.KOMTID <>0 ") +
            (this.putnik != 0 && (this.putnikDo == 0) ? " AND PU.SIFRA = ?" : "") +
            ((this.putnikDo != 0) ? " AND PU.SIFRA between ? and ? " : "") +
            ((this.regija != 0) ? " AND R.SIFRA = ?" : "");
          sql += " AND( " + this.opc_datum + " between ? and ? )";
          sql += where;
          sql += " group by NAL.KOMTID ";
          sql += having;
          sql += orderBy;
          CursorTableModel racuni = DataCollector.vratiKursorZa(sql, params);

          int rowCount = racuni.getRowCount();
          if (racuni.getRowCount() > 0)
          {
            for (int i = 0; i < racuni.getRowCount(); i++)
            {
              // A fresh parameter list per customer: ratio, ratio, company, KOMTID, traveller,
              // region, then the dates, matching the ? order of the per-customer query.
              params = new ArrayList<Object>();
              params.add(this.valuta == 0 ? 1 : this.valuta);
              params.add(this.valuta == 0 ? 1 : this.valuta);
              params.add(Procedure.sifra_preduzeca);
              params.add(racuni.getIntAtCol(i, "KOMTID"));
              if (this.putnik != 0 && (this.putnikDo == 0)) {
                params.add(this.putnik);
              }
              if ((this.putnikDo != 0)) {
                params.add(this.putnik);
              }
              if ((this.putnikDo != 0)) {
                params.add(this.putnikDo);
              }
              if ((this.regija != 0)) {
                params.add(this.regija);
              }
              params.add(this.datumOd);
              params.add(this.datumDo);
              sql = "SELECT NAL.NALOG,NAL.RED,NAL.DATD,NAL.DATN,NAL.VRSTA,K.ADRESA,K.TEL, K.MATICNI, K.EMAIL,";
              sql += " (K.SIFRA)KOMI,(KONT.KONTO)KONTO,CONCAT_WS(' - ',DOK.SKRNAZ,''+NAL.NALOG,NAL.OPIS)OPIS,NAL.RACUN," +
                "(" + nalduguje + " / ?) AS DUGUJE, (" + nalpotraz + " / ?) AS POTRAZ" +
                ",K.NAZIV,KONT.NAZ," + mesto_naziv + " MJESTO,NAL.VALUTA,PU.SIFRA PUTNIK,(PU.NAZIV)NAZ_PUTNIK" +
                sqlCarinaDevize + select + " FROM nal AS NAL LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID" +
                left_ios +
                " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA" +
                " LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA" +
                " LEFT OUTER JOIN dok AS DOK ON NAL.VRSTA = DOK.VRSTAD" +
                joinZaPutnika +
                " WHERE NAL.SIFRA=? " +
                dodatniUslovi +
                (aName.contains("e-mail") ? " AND INSTR(K.EMAIL,'@') > 0 " : "") +
                " AND NAL.KOMTID = ?" +
                (this.konto != null ? " AND KONT.KONTO IN (" + this.konto + ")" : " AND NAL.KOMTID <>0 ") +
                (this.putnik != 0 && (this.putnikDo == 0) ? " AND PU.SIFRA = ?" : "") +
                ((this.putnikDo != 0) ? " AND PU.SIFRA between ? and ? " : "") +
                ((this.regija != 0) ? " AND R.SIFRA = ?" : "");
              sql += " AND( " + this.opc_datum + " between ? and ? )";

              sql += where;
              sql += groupBy;
              sql += having;
              sql += orderBy;
              CursorTableModel data = DataCollector.vratiKursorZa(sql, params);

              // Customers with no rows in range get no file and no mail, but still advance the
              // progress.
              if (data.getRowCount() > 0)
              {
                // PDF in the temp directory named by end date and customer code, e.g.
                // Usaglasavanje <date>_123.pdf.
                String putanjaFajla = System.getProperty("java.io.tmpdir") + "Usaglasavanje " + Util.formatDateYMD(this.datumDo) + "_" + racuni.getIntAtCol(i, "KOMI") + ".pdf";
                new PokreniReport(aReport, data, paramsMap, this.application, false, false, putanjaFajla);
                // Waits five seconds before mailing the file; an interrupt is only logged and
                // sending continues.
                try
                {
                  Thread.sleep(5000);                 // ZAKASNJENJE DA SE STIGNE UCITAT REPORT
                } catch(InterruptedException ex) {
                  System.err.println(ex);
                }

                // Sends to the EMAIL of the first data row, with the company name and end date in
                // the subject and the PDF attached.
                Mail.sendMail(null, 0, data.getStringAtCol("EMAIL"), Procedure.naziv_preduzeca + " - Usaglašavanje potraživanja i obaveza: " + Util.formatDate(this.datumDo), "Poštovani,\n\nU prilogu Vam dostavljamo 'Usaglašavanje potraživanja i obaveza'.\n" + molba + "\n\n\nSrdačan pozdrav,\n\n" + Procedure.naziv_preduzeca, putanjaFajla, false);
              }
              // Progress as a share of customers, e.g. with 4 customers 25, 50, 75, then 100.
              this.prbProcenat.setValue((i + 1) * 100 / rowCount);
            }
            this.prbProcenat.setValue(100);
            SwingUtil.prikaziObavjestenje(this, "Završeno slanje usaglašavanja na e-mail.");
          }
          else
          {
            SwingUtil.prikaziObavjestenje(this, "Nema usaglašavanja za e-mail.");
          }
        }
        return;
      }

      // Non-e-mail path: the same per-posting query for all matching customers, printed through
      // the dialog.
      sql = "SELECT NAL.NALOG,NAL.RED,NAL.DATD,NAL.DATN,NAL.VRSTA,K.ADRESA,K.TEL, K.MATICNI,";
      sql += " (K.SIFRA)KOMI,(KONT.KONTO)KONTO,CONCAT_WS(' - ',DOK.SKRNAZ,''+NAL.NALOG,NAL.OPIS)OPIS,NAL.RACUN," +
        "(" + nalduguje + " / ?) AS DUGUJE, (" + nalpotraz + " / ?) AS POTRAZ" +
        ",K.NAZIV,KONT.NAZ," + mesto_naziv + " MJESTO,NAL.VALUTA,PU.SIFRA PUTNIK,(PU.NAZIV)NAZ_PUTNIK" +
        sqlCarinaDevize + select + " FROM nal AS NAL LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID" +
        left_ios +
        " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA" +
        " LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA" +
        " LEFT OUTER JOIN dok AS DOK ON NAL.VRSTA = DOK.VRSTAD" +
        joinZaPutnika +
        " WHERE NAL.SIFRA=? " +
        dodatniUslovi +
        (aName.contains("e-mail") ? " AND INSTR(K.EMAIL,'@') > 0 " : "") +
        (this.komtid != 0 ? " AND NAL.KOMTID = ?" : "") +
        (this.konto != null ? " AND KONT.KONTO IN (" + this.konto + ")" : " AND NAL.KOMTID <>0 ") +
        (this.putnik != 0 && (this.putnikDo == 0) ? " AND PU.SIFRA = ?" : "") +
        ((this.putnikDo!=0) ? " AND PU.SIFRA between ? and ? " : "")+
        ((this.regija!=0) ? " AND R.SIFRA = ?" : "");
      // The overview keeps debit rows with VALUTA in range; the compliance report uses the chosen
      // date column.
      if (aName.equalsIgnoreCase("Pregled "+Nazivi.dospjelih(false)+" valuta")) {
        sql += " AND NAL.DUGUJE <> 0  AND( NAL.VALUTA  between ? and ? )";
      }
      if (!aName.equalsIgnoreCase("Pregled "+Nazivi.dospjelih(false)+" valuta")){
        sql += " AND( "+this.opc_datum+" between ? and ? )";
      }
      sql += where;
      sql += groupBy;
      sql += having;
      sql += orderBy;

      CursorTableModel pom_kartica = DataCollector.vratiKursorZa(sql, params);
      StampaDialog sd = new StampaDialog(this.application.getMainFrame(), aReport, aName, pom_kartica, this.sifrak);
      if (!sd.execute()) {
        return;
      }
      paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
      new PokreniReport(aReport, pom_kartica, paramsMap, this.application, sd.naStampac, sd.stampacOpciono);
    }
  }


	/**
	 * Sets column widths and titles only when pom_kartica has columns, as after saldo or onShow
	 * built the seven-column model.
	 */
	@Override
	protected void configureTable() {
		super.configureTable();
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			SwingUtil.setColumn(tblSpisak, "V", 10, 15, 20);
			SwingUtil.setColumn(tblSpisak, "RBR", 20, 25, 50);
			SwingUtil.setColumn(tblSpisak, "NAZIV", "Naziv", 50, 60, 150);
			SwingUtil.setColumn(tblSpisak, "SIFRA", "Šifra", 30, 40, 70);
			SwingUtil.setColumn(tblSpisak, "DOSPJELO", Nazivi.Dospjelo(false), 50, 60, 120);
			SwingUtil.setColumn(tblSpisak, "NEDOSPJELO", Nazivi.Nedospjelo(false), 50, 60, 120);
			SwingUtil.setColumn(tblSpisak, "SALDO", "Saldo", 50, 60, 120);
			super.configureTable();
		}
	}


	/**
	 * Rebuilds the customer checkbox table and the three totals for the current filters: SQL_LIST
	 * gives one row per customer, SQL_SALDO the grand total, both bound to the same parameters.
	 */
	public void saldo() {
		Vector<String> kolone = new Vector<String>();
		kolone.add("V");
		kolone.add("RBR");
		kolone.add("NAZIV");
		kolone.add("SIFRA");
		kolone.add("DOSPJELO");
		kolone.add("NEDOSPJELO");
		kolone.add("SALDO");
		// A new model replaces the old one, so earlier ticks are lost.
		pom_kartica = new CursorTableModel(kolone, new Integer[] { 0 });

		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifrak);
		CursorTableModel rs = findCol("komt", "ID");
		// No komt row gives 0, which drops the customer condition.
		komtid = rs.isEmpty() == false ? rs.getIntAtCol("ID") : 0;

		// Only the customer's traveller is joined here; radioPutnikPromet is not read.
		String joinZaPutnika = radioPutnik.isSelected()
				? " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "
				: " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK1=PU.SIFRA ";

		String dodatniUslovi = "";
		if (radioKnjizeno.isSelected())
			dodatniUslovi += " and NAL.KNJIZENO = 'D'";
		if (radioNeknjizeno.isSelected())
			dodatniUslovi += " and NAL.KNJIZENO = 'N'";
		if (radioSaM.isSelected())
			dodatniUslovi += " and K.M1 <> 0";
		if (radioBezM.isSelected())
			dodatniUslovi += " and K.M1 = 0";
		if (radioSaUg.isSelected())
			dodatniUslovi += " and K.UG <> 0";
		if (radioBezUg.isSelected())
			dodatniUslovi += " and K.UG = 0";
		if (radioEmailSa.isSelected())
			dodatniUslovi += " AND INSTR(K.EMAIL,'@') > 0 ";
		if (radioEmailBez.isSelected())
			dodatniUslovi += " AND INSTR(K.EMAIL,'@') = 0 ";
		if (radioKnjizeno.isSelected())
			dodatniUslovi += " and NAL.KNJIZENO = 'D'";
		if (radioNeknjizeno.isSelected())
			dodatniUslovi += " and NAL.KNJIZENO = 'N'";

		// Each account becomes one ?, e.g. 2010,2020 gives IN (?,?) with two values; without konto
		// only rows with a customer are counted.
		ArrayList<String> konta = konto != null ? razdvojiKonta(konto) : null;
		String uslovKonto = " AND NAL.KOMTID <>0 ";
		if (konta != null) {
			StringBuilder oznake = new StringBuilder();
			for (int i = 0; i < konta.size(); i++) {
				oznake.append(i == 0 ? "?" : ",?");
			}
			uslovKonto = " AND KONT.KONTO IN (" + oznake + ")";
		}

		// Order follows the SQL: datumDo and ratio for the first amount, datumDo and ratio for the
		// second, ratio for SALDO, then company, customer, accounts, traveller, region and the two
		// dates.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(datumDo);
		params.add(valuta == 0 ? 1 : valuta);
		params.add(datumDo);
		params.add(valuta == 0 ? 1 : valuta);
		params.add(valuta == 0 ? 1 : valuta);
		params.add(Procedure.sifra_preduzeca);
		if (komtid != 0)
			params.add(komtid);
		if (konta != null)
			params.addAll(konta);
		if (putnik != 0 && putnikDo == 0)
			params.add(putnik);
		if (putnikDo != 0)
			params.add(putnik);
		if (putnikDo != 0)
			params.add(putnikDo);
		if (regija != 0)
			params.add(regija);
		params.add(datumOd);
		params.add(datumDo);

		// For a konto starting with 4 the credit side is used, otherwise the debit side.
		// Debit-side example: a 300 debit due after datumDo, a 200 debit due earlier and a 50
		// credit give DOSPJELO 150, NEDOSPJELO 300 and SALDO 450.
		SQL_LIST = "SELECT K.NAZIV ,K.SIFRA,"

				+ (konto != null && konto.replace("'", "").startsWith("4")

						? " ROUND(SUM(IF(NAL.VALUTA>?,NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE)) / ?, 2) AS NEDOSPJELO, "
								+ "ROUND(SUM((NAL.POTRAZ-NAL.DUGUJE)-IF(NAL.VALUTA>?,NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ)) / ? , 2) AS DOSPJELO, "
								+ "ROUND(SUM(NAL.POTRAZ-NAL.DUGUJE) / ?, 2) AS 'SALDO'"

						: "ROUND(SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) / ? , 2) AS 'DOSPJELO',"
								+ "ROUND(SUM(IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) / ?, 2) AS 'NEDOSPJELO',"
								+ "ROUND(SUM(NAL.DUGUJE-NAL.POTRAZ) / ?, 2) AS 'SALDO'")

				+ " FROM nal AS NAL " + " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID"
				+ " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID" + joinZaPutnika
				+ " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA" + " LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA"
				+ " WHERE NAL.SIFRA = ?" + dodatniUslovi + (komtid != 0 ? " AND NAL.KOMTID = ?" : "")
				+ uslovKonto
				+ (putnik != 0 && putnikDo == 0 ? " AND PU.SIFRA = ?" : "")
				+ (putnikDo != 0 ? " AND PU.SIFRA between ? and ? " : "")
				+ (regija != 0 ? " AND R.SIFRA = ?" : "") + (radioDatumDok.isSelected() ? " AND DATD>= ? AND DATD<=?"
						: radioDatumNalog.isSelected() ? " AND DATN>= ? AND DATN<=?" : " AND VALUTA>= ? AND VALUTA<=?")
				+ (radioNazivKomt.isSelected() ? " GROUP BY K.NAZIV,K.SIFRA" : " GROUP BY K.SIFRA,K.NAZIV");
		SQL_SALDO = "SELECT "

				+ (konto != null && konto.replace("'", "").startsWith("4")

						? " ROUND(SUM(IF(NAL.VALUTA>?,NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE)) / ?, 2) AS NEDOSPJELO, "
								+ "ROUND(SUM((NAL.POTRAZ-NAL.DUGUJE)-IF(NAL.VALUTA>?,NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ)) / ?, 2) AS DOSPJELO, "
								+ "ROUND(SUM(NAL.POTRAZ-NAL.DUGUJE) / ?, 2) AS SALDO"

						: "ROUND(SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) / ?, 2) AS DOSPJELO,"
								+ "ROUND(SUM(IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) / ?, 2) AS NEDOSPJELO,"
								+ "ROUND(SUM(NAL.DUGUJE-NAL.POTRAZ) / ?, 2) AS SALDO")

				+ " FROM nal AS NAL " + " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID"
				+ " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID" + joinZaPutnika
				+ " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA" + " LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA"
				+ " WHERE NAL.SIFRA = ?" + dodatniUslovi + (komtid != 0 ? " AND NAL.KOMTID = ?" : "")
				+ uslovKonto
				+ (putnik != 0 && putnikDo == 0 ? " AND PU.SIFRA = ?" : "")
				+ (putnikDo != 0 ? " AND PU.SIFRA between ? and ? " : "")
				+ (regija != 0 ? " AND R.SIFRA = ?" : "") + (radioDatumDok.isSelected() ? " AND DATD>= ? AND DATD<=?"
						: radioDatumNalog.isSelected() ? " AND DATN>= ? AND DATN<=?" : " AND VALUTA>= ? AND VALUTA<=?")
				+ " GROUP BY NAL.SIFRA";
		// List rows are copied into the checkbox model with a running number starting at 1.
		CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(SQL_LIST, params);
		checkV = false;
		for (int i = 0; i < pom_kartica1.getRowCount(); i++) {
			Vector<Object> red = new Vector<Object>();
			red.add(checkV);
			red.add(i + 1);
			red.add(pom_kartica1.getStringAtCol(i, "NAZIV"));
			red.add(pom_kartica1.getIntAtCol(i, "SIFRA"));
			red.add(pom_kartica1.getDoubleAtCol(i, "DOSPJELO"));
			red.add(pom_kartica1.getDoubleAtCol(i, "NEDOSPJELO"));
			red.add(pom_kartica1.getDoubleAtCol(i, "SALDO"));
			pom_kartica.addRow(red);
		}
		// configureTable attaches the new model to the table and sets its columns.
		configureTable();
		// SQL_SALDO has the same placeholders in the same order, so the same list binds it.
		rs = DataCollector.vratiKursorZa(SQL_SALDO, params);
		boolean result = rs.isEmpty() == false;
		dospjelo = result ? rs.getDoubleAtCol("DOSPJELO") : 0;
		nedospjelo = result ? rs.getDoubleAtCol("NEDOSPJELO") : 0;
		saldo = result ? rs.getDoubleAtCol("SALDO") : 0;
		// Shown with Java's default double text, e.g. 150.0.
		txtDospelo.setText(dospjelo + "");
		txtNedospelo.setText(nedospjelo + "");
		txtSaldo.setText(saldo + "");
	}


	/**
	 * Splits on commas, trims each part, strips one pair of enclosing single quotes and drops
	 * empty parts; e.g. 2010,,'2020' gives 2010 and 2020, so raw text and the quoted form
	 * printPressed writes both work.
	 */
	private static ArrayList<String> razdvojiKonta(String lista) {
		ArrayList<String> rezultat = new ArrayList<String>();
		for (String dio : lista.split(",")) {
			String k = dio.trim();
			if (k.length() >= 2 && k.startsWith("'") && k.endsWith("'")) {
				k = k.substring(1, k.length() - 1);
			}
			if (!k.isEmpty()) {
				rezultat.add(k);
			}
		}
		return rezultat;
	}


	/**
	 * In edit mode copies the row's name (column 2) and code (column 3) into the customer fields,
	 * then calls SviPodaciZaSifruListener.odreagujZa for txtPutnik.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		if (aEditMode) {
			txtSifrakNatpis.setText(pom_kartica.getValueAt(aRow, 2).toString());
			txtSifrak.setText(pom_kartica.getValueAt(aRow, 3).toString());
			SviPodaciZaSifruListener.odreagujZa(txtPutnik);
		}
	}


	/**
	 * Fills the checkbox table with every customer's totals for the company, using only the
	 * posting and date filters; the dates are those saEkrana last read, null before its first run.
	 */
	public void onShow() {
		Vector<String> kolone = new Vector<String>();
		kolone.add("V");
		kolone.add("RBR");
		kolone.add("NAZIV");
		kolone.add("SIFRA");
		kolone.add("DOSPJELO");
		kolone.add("NEDOSPJELO");
		kolone.add("SALDO");
		pom_kartica = new CursorTableModel(kolone, new Integer[] { 0 });

		ArrayList<Object> params = new ArrayList<Object>();
		// Parameter order: datumDo for DOSPJELO, datumDo for NEDOSPJELO, company, then the two
		// dates; amounts are not divided by the ratio here.
		params.add(datumDo);
		params.add(datumDo);
		params.add(Procedure.sifra_preduzeca);
		params.add(datumOd);
		params.add(datumDo);
		String dodatniUslovi = "";
		if (radioKnjizeno.isSelected())
			dodatniUslovi += " and NAL.KNJIZENO = 'D'";
		if (radioNeknjizeno.isSelected())
			dodatniUslovi += " and NAL.KNJIZENO = 'N'";

		String joinZaPutnika = radioPutnik.isSelected()
				? " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "
				: " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK1=PU.SIFRA ";
		// Same debit-side formulas as saldo, without customer, konto, traveller or region filters,
		// grouped by name then code.
		SQL_LIST = "SELECT K.NAZIV ,K.SIFRA,"
				+ "SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) AS DOSPJELO,"
				+ "SUM(IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) AS NEDOSPJELO,"
				+ "SUM(NAL.DUGUJE-NAL.POTRAZ) AS SALDO FROM nal AS NAL "
				+ " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID" + " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID"
				+ joinZaPutnika + " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA" + " WHERE NAL.SIFRA = ?"
				+ dodatniUslovi + (radioDatumDok.isSelected() ? " AND DATD>= ? AND DATD<=?"
						: radioDatumNalog.isSelected() ? " AND DATN>= ? AND DATN<=?" : " AND VALUTA>= ? AND VALUTA<=?")
				+ " GROUP BY K.NAZIV,K.SIFRA";

		CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(SQL_LIST, params);
		for (int i = 0; i < pom_kartica1.getRowCount(); i++) {
			Vector<Object> red = new Vector<Object>();
			// checkV holds the value saldo last set, false after any saldo run.
			red.add(checkV);
			red.add(i + 1);
			red.add(pom_kartica1.getStringAtCol(i, "NAZIV"));
			red.add(pom_kartica1.getIntAtCol(i, "SIFRA"));
			red.add(pom_kartica1.getDoubleAtCol(i, "DOSPJELO"));
			red.add(pom_kartica1.getDoubleAtCol(i, "NEDOSPJELO"));
			red.add(pom_kartica1.getDoubleAtCol(i, "SALDO"));
			pom_kartica.addRow(red);
		}
		configureTable();
	}

}
