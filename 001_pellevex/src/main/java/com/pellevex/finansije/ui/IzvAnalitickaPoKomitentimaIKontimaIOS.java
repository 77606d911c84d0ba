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

/**
 * Report frame for IOS (statement of open items) and reviews of unpaid invoices by due date. It
 * holds the filter fields, the option radio buttons and the report buttons.
 */
public class IzvAnalitickaPoKomitentimaIKontimaIOS extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	public static String SQL_LIST = "";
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
	private int regija = 0;
	private int sifrak = 0;
	private int napomena = 0;
	private int komtid = 0;
	private int putnik = 0;
	private int putnikDo = 0;
	private String konto = "";

	private Date datumOd = null;
	private Date datumDo = null;
	private int danOd = 0;
	private int danDo = 0;
	private double iznosOd = 0;
	private double iznosDo = 0;
	private double dospjelo = 0;
	private double nedospjelo = 0;
	private double saldo = 0;
	private double valuta = 0;
	private String oznaka_valute = "";
	private String opc_datum = "";
	private String opc_komt1 = "";
	private String opc_komt2 = "";

	private double priv_potraz;
	private double suma_nakon_umanjenja = 0;

	boolean opcija_trigma;

	CursorTableModel pom_kartica = new CursorTableModel();

	private JProgressBar prbProcenat;

	boolean checkV = false;

  public IzvAnalitickaPoKomitentimaIKontimaIOS(Application aApp) {
    super(aApp);
    setTitle("IOS i pregledi po valutama");
    // The year is read once when the frame is built, so a later change to
    // Procedure.godina_preduzeca does not reach an open frame.
    godina = Procedure.godina_preduzeca;
    // This replaces the model from the field initializer, so tblSpisak and pom_kartica always
    // refer to the same instance.
    pom_kartica = new CursorTableModel();
    tblSpisak.setModel(pom_kartica);
    pack();

    // inicijalizacija 
    if (Procedure.kor_ovl_apl==7) {
      // With piramida the user gets a range from kor_putnikOd to kor_putnikDo. Otherwise only the
      // lower bound is filled from kor_javna, and txtPutnikDo keeps whatever it already holds.
      if (Dodatak.piramida()) {
        // putnikOd
        putnik=Procedure.kor_putnikOd;
        // txtPutnik must already exist at this point. setText does not fire focus events, so the
        // name lookup is triggered explicitly.
        txtPutnik.setText(""+putnik);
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

    opcija_trigma=Opcija.ukljuceno(Opcija.TRIGEMA);
  }

  protected void initComponents() {
		// radioPutnik1 is created below only when this flag is on, so the flag is set here rather
		// than relying on the constructor's assignment.
		opcija_trigma=Opcija.ukljuceno(Opcija.TRIGEMA);

    txtSifrak = SwingUtil.createSelectAllTextField(75,true,4);
    txtSifrak.addFocusListener(new ProveraUnosaListener(this));
    txtSifrak.setDocument(new NumberDocument(11));
    txtSifrakNatpis = SwingUtil.createReadOnlyTextField(360);
    txtSifrak.addFocusListener(
      new NazivPoKljucuListener(txtSifrak,txtSifrakNatpis,"KOMT","SIFRA","NAZIV"));
    txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,application));

    txtNapomena = SwingUtil.createSelectAllTextField(75,true,4);
    txtNapomena.addFocusListener(new ProveraUnosaListener(this));
    txtNapomena.setDocument(new NumberDocument(6));
    txtNapomenaNatpis = SwingUtil.createReadOnlyTextField(360);
    txtNapomena.addFocusListener(
      new NazivPoKljucuListener(txtNapomena,txtNapomenaNatpis,"NAPOMENA","SIFRA","NAZIV"));
    txtNapomena.addKeyListener(KeyListeners.browseNapomena(txtNapomena,application));

    // The read-only variant goes with the prefilled range from the constructor.
    if(Procedure.kor_ovl_apl==7) {
      txtPutnik = SwingUtil.createReadOnlyTextField(75,4);
    } else {
      txtPutnik = SwingUtil.createSelectAllTextField(75,true,4);
    }

    txtPutnik.addFocusListener(new ProveraUnosaListener(this));
    txtPutnik.setDocument(new NumberDocument(6));
    // Both putnik fields write their looked-up name into this one label. It is narrower when
    // piramida is on.
    if(Dodatak.piramida()) {
    	txtPutnikNatpis = SwingUtil.createReadOnlyTextField(285);
    } else {
    	txtPutnikNatpis = SwingUtil.createReadOnlyTextField(360);
    }
    txtPutnik.addFocusListener(
      new NazivPoKljucuListener(txtPutnik,txtPutnikNatpis,"PUTNIK","SIFRA","NAZIV"));
    txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik,application));

    if(Procedure.kor_ovl_apl==7) {
      txtPutnikDo = SwingUtil.createReadOnlyTextField(75,4);
    } else {
      txtPutnikDo = SwingUtil.createSelectAllTextField(75,true,4);
    }

    txtPutnikDo.addFocusListener(new ProveraUnosaListener(this));
    txtPutnikDo.setDocument(new NumberDocument(6));
    txtPutnikDo.addFocusListener(
        new NazivPoKljucuListener(txtPutnikDo,txtPutnikNatpis,"PUTNIK","SIFRA","NAZIV"));
    txtPutnikDo.addKeyListener(KeyListeners.browsePutnik(txtPutnikDo,application));



    txtRegija = SwingUtil.createSelectAllTextField(75,true,4);
    txtRegija.addFocusListener(new ProveraUnosaListener(this));
    txtRegija.setDocument(new NumberDocument(6));
    txtRegijaNatpis = SwingUtil.createReadOnlyTextField(360);
    txtRegija.addFocusListener(
      new NazivPoKljucuListener(txtRegija,txtRegijaNatpis,"REGIJA","SIFRA","NAZIV"));
    txtRegija.addKeyListener(KeyListeners.browseRegija(txtRegija,application));

    // Konto is a text field of up to 100 characters, not a number. The browse key listener is
    // given true here, unlike the other browse listeners.
    txtKonto = SwingUtil.createSelectAllTextField(300,true);
    txtKonto.addFocusListener(new ProveraUnosaListener(this));
    txtKonto.setDocument(new StringDocument(100));
    txtKontoNatpis = SwingUtil.createReadOnlyTextField(135);
    txtKonto.addFocusListener(
      new NazivPoKljucuListener(txtKonto,txtKontoNatpis,"KONT","KONTO","NAZ"));
    txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto,application,true));

    txtDatumOd = SwingUtil.createSelectAllTextField(75,true,4);
    txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
    txtDatumOd.setDocument(new DateDocument());

    txtDatumDo = SwingUtil.createSelectAllTextField(75,true,4);
    txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    txtDatumDo.setDocument(new DateDocument());

    txtDanOd = SwingUtil.createSelectAllTextField(50,true,4);
    txtDanOd.addFocusListener(new ProveraUnosaListener(this));
    txtDanOd.setDocument(new NumberDocument(4));

    txtDanDo = SwingUtil.createSelectAllTextField(50,true,4);
    txtDanDo.addFocusListener(new ProveraUnosaListener(this));
    txtDanDo.setDocument(new NumberDocument(4));

    txtIznosOd = SwingUtil.createSelectAllTextField(75,true,4);
    txtIznosOd.addFocusListener(new ProveraUnosaListener(this));
    txtIznosOd.setDocument(new NumberDocument(6,2));

    txtIznosDo = SwingUtil.createSelectAllTextField(75,true,4);
    txtIznosDo.addFocusListener(new ProveraUnosaListener(this));
    txtIznosDo.setDocument(new NumberDocument(6,2));

    txtDospelo = SwingUtil.createReadOnlyTextField(99,4);
    txtNedospelo = SwingUtil.createReadOnlyTextField(99,4);
    txtSaldo = SwingUtil.createReadOnlyTextField(99,4);

    // The ANALITIKA_PO_NALOGU option only changes which date basis is preselected. Exactly one of
    // the three buttons starts selected either way.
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

    // Under falcon only the captions change to A/B. The buttons themselves stay the same.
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
    if (opcija_trigma) {
    	radioPutnik1 = SwingUtil.createJRadioButton("Putnik1",false);
    }

    radioPutnikKomt = SwingUtil.createJRadioButton("Putnik komitent",true);
    radioPutnikPromet = SwingUtil.createJRadioButton("Putnik promet",false);
    // While "Putnik promet" is selected, the Putnik and Putnik1 choices are disabled. They are
    // enabled again on deselection.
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

    // The stored option value is compared exactly with 3. That value preselects "Sve" instead of
    // "Knjiženo", and any other value, including 0, preselects "Knjiženo".
    double opcijaBezBrisanjaIznos = Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
    radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo",opcijaBezBrisanjaIznos==3? false : true);
    radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo",false);
    radioSve = SwingUtil.createJRadioButton("Sve",opcijaBezBrisanjaIznos==3? true : false);

    radioDomacaValuta = SwingUtil.createJRadioButton("Domaća valuta",true);
    radioInoValuta = SwingUtil.createJRadioButton("INO valuta",false);

    txtOznakaValute = SwingUtil.createSelectAllTextField(35,true);
    txtOznakaValute.addFocusListener(new ProveraUnosaListener(this));
    txtOznakaValute.setDocument(new StringDocument(3,true));
    txtValuta = SwingUtil.createSelectAllTextField(75,true,4);
    txtValuta.addFocusListener(new ProveraUnosaListener(this));
    txtValuta.setDocument(new NumberDocument(3,5));
  }

 
	
  protected void layoutComponentsEast(Container aContainer) {
    JPanel content = createGridPane(0,1);
    JPanel dugmadIos=getIos();
    JPanel border=createBorderPane();
    JPanel borderGlavni=createBorderPane();

    boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);

    SwingUtil.addTitledBorder(dugmadIos, " I O S  ");
    // The IOS panel is added only when getIos returned buttons. Otherwise the south area stays
    // empty.
    if(dugmadIos.getComponentCount()>0) {
      border.add(dugmadIos,BorderLayout.CENTER);
    }

    SwingUtil.addTitledBorder(content," Neplaćeni računi ");
    content.add(createButton(new IzvStampaPodatakaAction(this,"Analitika po kontima i komitentima Poc. stanje","finansije/analitikapokontuikomOdnosValute")));
    content.add(createButton(new IzvStampaPodatakaAction(this,"Računi po komitentima i kontima","finansije/RacunKomtKont")));
    // With the CARINA_DEVIZE option the same caption opens the foreign-currency variant of the
    // report.
    content.add(createButton(new IzvStampaPodatakaAction(this,"Pregled "+Nazivi.dospjelih(false)+" valuta", opcija_carina_devize ? "finansije/pregledpovalutidevize" : "finansije/pregledpovaluti")));
    content.add(createButton(new IzvStampaPodatakaAction(this,"Neplaćeni računi-istekla Valuta-dobavljači","finansije/AnalKomtKont")));
    content.add(createButton(new IzvStampaPodatakaAction(this,"Neplaćeni računi po Valuti/Putnik/Komt-datum","finansije/AnalKontPutnikKomtIosValuta1")));
    // Same report file as the previous button, and only the caption differs.
    content.add(createButton(new IzvStampaPodatakaAction(this,"Neplaćeni računi po Valuti/Putnik-komt","finansije/AnalKontPutnikKomtIosValuta1")));
    content.add(createButton(new IzvStampaPodatakaAction(this,"Neplaćeni računi po Valuti/Putnik-komt-TOTAL","finansije/AnalKontPutnikKomtIosValutaTotal")));
    content.add(createButton(new IzvStampaPodatakaAction(this,"Neplaćeni računi po Putnik/Komt/Dan-TOTAL","finansije/AnalKontPutnikKomtIosValutaTotal1")));
    // Same report file as the previous button, and only the caption differs.
    content.add(createButton(new IzvStampaPodatakaAction(this,"Neplaćeni računi po Datumu/Putnik/Komt-TOTAL","finansije/AnalKontPutnikKomtIosValutaTotal1")));
    content.add(createButton(new IzvStampaPodatakaAction(this,"Neplaćeni računi po Valuti/Putnik-TOTAL","finansije/AnalKontPutnikKomtIosValuta_total")));
    // equalsIgnoreCase means "h" also matches. Both conditions are needed for the OPZ button.
    if(Opcije.verzija.equalsIgnoreCase("H") && Opcija.ukljuceno(Opcija.TRIGEMA)) {
      content.add(createButton(new IzvStampaPodatakaAction(this,"Neplaćeni računi po Valuti(OPZ)","finansije/AnalKontPutnikKomtIosValutaTrigemaHrvatska")));
    }

    // This reads the preferred sizes of txtSifrak and txtSifrakNatpis, so initComponents must have
    // run first. With preferred widths of 75 and 360 and fw of 1, the bar is 75 + 360 + 10 = 445
    // wide.
    prbProcenat = SwingUtil.createJProgressBar(txtSifrak.getPreferredSize().width +
      txtSifrakNatpis.getPreferredSize().width + (int) (10 * Procedure.fw), txtSifrak.getPreferredSize().height, true);
    // The bar starts hidden.
    prbProcenat.setVisible(false);

    
    
// The report buttons sit at the top and the IOS panel at the bottom of the east area.
borderGlavni.add(content,BorderLayout.NORTH);
borderGlavni.add(border,BorderLayout.SOUTH);	
aContainer.add(borderGlavni);
  }

   
   
}
