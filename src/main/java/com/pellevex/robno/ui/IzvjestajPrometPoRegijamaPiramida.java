/*
 * Shows a sales-turnover report. The user chooses filters and up to five grouping levels, and one
 * SQL query is built and run from them. initComponents creates the widgets and the four layout
 * methods place them. saEkrana copies widget text into the filter fields that every later step
 * reads. printPressed first calls unosIspravanDo, which checks the fields in a fixed order, and
 * then podesiIzvjestaj, which turns the chosen level list into the izv_ SQL fragments and
 * captions. It then builds the query text and a params list whose values must follow the order of
 * the placeholders, runs it into pom_kartica, fills the total fields, and passes everything to
 * PripremiReport, or writes an xlsx file when export is ticked.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import java.awt.List;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import com.pellevex.basetools.actions.UbaciUListuAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.SwingUtil;
import java.awt.Color;
import com.pellevex.basetools.actions.DoActionMreza;
import java.awt.BorderLayout;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.XlsxWrite;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.basetools.actions.StampacAction;
import java.awt.Container;
import javax.swing.JPanel;

/*
 * Report window listing sales turnover by warehouse, region, place and related filters.
 */
public class IzvjestajPrometPoRegijamaPiramida extends IzvjestajMrezaFrame{
	/**
	 * A fixed value keeps serialized forms compatible across changes to this class.
	 */
	private static final long serialVersionUID = 6247611319750472914L;
	
	/**
	 * Each code field has a read-only Natpis field beside it that shows the name found for the
	 * code. unosIspravanDo treats an empty Natpis next to a non-zero code as an unknown code and
	 * refuses the input, so a lookup listener that fails to fill the label blocks the whole
	 * report.
	 */
	private JTextField txtSifras; private JTextField txtSifrasLager; private JTextField txtSifrasNatpis;
	private JTextField txtSifrak; private JTextField txtSifrakNatpis; private JTextField txtSifrak2; private JTextField txtSifrak2Natpis;
	private JTextField txtKanal; private JTextField txtKanalNatpis; private JTextField txtZemlja; private JTextField txtZemljaNatpis;
	private JTextField txtKupac; private JTextField txtKupacNatpis; private JTextField txtDobavljac; private JTextField txtDobavljacNatpis;
	private JTextField txtKategorijap; private JTextField txtKategorijapNatpis; private JTextField txtPodkategorijap; private JTextField txtPodkategorijapNatpis;
	private JTextField txtGrupap; private JTextField txtGrupapNatpis; private JTextField txtPodgrupap; private JTextField txtPodgrupapNatpis;
	/**
	 * The user types the bar-code bounds. txtSifranOd and txtSifranDo are read-only and
	 * unosIspravanDo fills them with the article code found for each bar code, or with the typed
	 * text parsed as a number when no article matches.
	 */
	private JTextField txtBarOd; private JTextField txtBarDo; private JTextField txtSifranOd; private JTextField txtSifranDo;private JTextField txtSifranOdNatpis; private JTextField txtSifranDoNatpis;
	/**
	 * Holds a comma list of article codes. With piramida on, the query keeps the products whose
	 * bill of materials contains these codes, not the listed articles themselves; with it off, it
	 * filters N.SIFRA directly.
	 */
	private JTextField txtArtikli;
	/**
	 * Holds the movement type. A single code is bound once as P.VRPROM = ?. A comma list becomes
	 * an IN list and switches the amount formulas in printPressed to their signed V.STRANA and
	 * V.KOEF forms.
	 */
	private JTextField txtVrprom; private JTextField txtNatpisVrprom;
	/**
	 * The constructor presets these as day.month.year text for the whole company year. saEkrana
	 * parses them into datumOd and datumDo, and unosIspravanDo requires both and refuses a start
	 * after the end.
	 */
	private JTextField txtDatumOd; private JTextField txtDatumDo;
	/**
	 * txtPorez is a da/ne field that unosIspravanDo sets to N when the movement-type field is
	 * left. txtPorez1 holds a tax code, which printPressed resolves to a POREZ row ID for the
	 * PS.POREZID filter.
	 */
	private JTextField txtPorez; private JTextField txtPorez1; private JTextField txtPorez1Natpis;
	/**
	 * txtProizvod takes U for services only or A for everything except services. txtGratis takes D
	 * or N to keep or drop rows whose P.RACUN contains GRATIS. Any other letter, or an empty
	 * field, adds no condition.
	 */
	private JTextField txtProizvod; private JTextField txtGratis;
	/**
	 * txtMaloprodaja set to D together with movement type IZ also admits PI movements. The region
	 * and place codes filter M.REGIJA and the client's or unit's place, depending on which query
	 * half reads them.
	 */
	private JTextField txtMaloprodaja; private JTextField txtRegija; private JTextField txtRegijaNatpis; private JTextField txtMesto; private JTextField txtMestoNatpis;
	/**
	 * Holds the salesman range. It applies only when the upper bound is non-zero, and then adds a
	 * BETWEEN on PU.SIFRA or on P.PUTNIK, depending on how the salesman is joined.
	 */
	private JTextField txtPutnikOd; private JTextField txtNatpisPutnikOd; private JTextField txtPutnikDo; private JTextField txtNatpisPutnikDo;
	/**
	 * The business-unit code is looked up under the current client's row ID, so the same unit code
	 * can resolve to different units for different clients. The client category filters
	 * K.KATEGORIJA.
	 */
	private JTextField txtPoslovna; private JTextField txtPoslovnaNatpis; private JTextField txtKategorija; private JTextField txtKategorijaNatpis;
	/**
	 * The vehicle code filters P.VOZILO. The value range becomes a HAVING test on the grouped
	 * IZNMALD_A, so it limits whole groups by their total, not single document lines.
	 */
	private JTextField txtVozilo; private JTextField txtVoziloNatpis; private JTextField txtVrednostOd; private JTextField txtVrednostDo;
	/**
	 * txtKanalProdaje is compared with K.TIP. txtKolicine takes +, - or * to keep positive,
	 * negative, or unposted negative quantities. txtFaza chooses the production phase joined in
	 * the raw-material report.
	 */
	private JTextField txtKanalProdaje; private JTextField txtKolicine;private JTextField txtFaza;
	/**
	 * A class range on GST.SIFRA and a separate comma list of classes. Both range fields write
	 * into one shared name label.
	 */
	private JTextField txtGrupaOd;private JTextField txtGrupaDo; private JTextField txtGrupe; private JTextField txtGrupaNatpisOd;
	/**
	 * The subclass bounds stay text. The range applies only when podgrupaDo is not null, and
	 * podgrupaOd is then bound even if it is an empty string.
	 */
	private JTextField txtPodgrupaOd; private JTextField txtPodgrupaDo; private JTextField txtPodgrupaNatpis; private String podgrupaOd="",podgrupaDo="";
	/**
	 * A comma list of month numbers, always matched against MONTH(P.DPO), whichever date column is
	 * chosen for the period.
	 */
	private JTextField txtMesec;
	/**
	 * Comma lists of brand and description codes, matched against B.SIFRA and OP.SIFRA with one
	 * placeholder per item.
	 */
	private JTextField txtBrend; private JTextField txtBrendNatpis; private JTextField txtOpisn; private JTextField txtOpisnNatpis;
	/**
	 * These start as empty strings and become null through saEkrana when the fields are blank.
	 * printPressed treats null as no filter and any other value as an IN list.
	 */
	private String brend="",opisn="";
	
	
	/**
	 * Level check boxes for brand and description. podesiIzvjestaj matches their captions, Brend
	 * and Opis, to the B and OP tables.
	 */
	private JCheckBox checkBrend;
	private JCheckBox checkOpisn;
	/**
	 * Comma list of warehouse codes, null when blank. When the field is blank, unosIspravanDo
	 * copies the user's allowed list into it and reads it again, so a restricted user stays
	 * limited even without typing anything.
	 */
	private String sifras; 
	/**
	 * Warehouse list for the stock table t_lager. When it is null the report warehouses are used
	 * instead, and when both are null the stock covers every warehouse of the company.
	 */
	private String sifrasLager="";
	/**
	 * Client code, where 0 means every client. printPressed resolves it to komtid for P.KOMTID =
	 * ?, and unosIspravanDo writes 0 and SVI KOMITENTI into the fields when it is 0.
	 */
	private int sifrak=0;
	/**
	 * Second client code. printPressed resolves it to komtid2, and the blank case is shown as 0
	 * with SVI KOMITENTI, as for the first client.
	 */
	private int sifrak2=0;
	/**
	 * Comma lists for article attributes, null when blank. Each non-null list adds an IN list of
	 * placeholders on the matching N column, in both query halves.
	 */
	private String kanali="";private String zemlje=""; private String kupci="";  private String dobavljaci="";
	/**
	 * Product category, subcategory, group and subgroup lists, matched against N.KATEGORIJAP,
	 * N.PODKATEGORIJAP, N.GRUPAP and N.PODGRUPAP.
	 */
	private String kategorijep=""; private String podkategorijep=""; private String grupep=""; private String podgrupep="";
	private String mesec="";
	/**
	 * Class range, applied only when grupaDo is non-zero. unosIspravanDo refuses grupaOd above
	 * grupaDo, so a start with a blank end fails.
	 */
	private int grupaOd=0,grupaDo=0;
	/**
	 * Class list for GST.SIFRA IN. It is independent of the range, so both conditions can apply at
	 * the same time.
	 */
	private String grupe="";
	/**
	 * Bar-code bounds as typed. unosIspravanDo turns them into sifranOd and sifranDo and caches
	 * the last text it looked up.
	 */
	private String barOd="";	private String barDo="";
	/**
	 * Article code range, applied as N.SIFRA BETWEEN, or as N1.SIFRA for the raw-material report,
	 * and only when sifranDo is non-zero.
	 */
	private int sifranOd=0;	private int sifranDo=0;
	private String artikli="";
	/**
	 * Movement type text, null when blank. Several printPressed branches require a single code and
	 * stop with a message when the field is empty or holds a list.
	 */
	private String vrprom="";
	/**
	 * Tax code text. printPressed turns it into porezid, and a porezid of 0 leaves out the
	 * PS.POREZID filter.
	 */
	private String porez1="";
	/**
	 * Period bounds. They are bound as the two date placeholders that follow all list filters in
	 * each WHERE part, and are compared with P.DPO or P.DPOR.
	 */
	private Date datumOd=null; private Date datumDo=null;
	/**
	 * proizvod, gratis and maloprodaja are trimmed strings that may be empty and are compared
	 * ignoring case. kanalProdaje is null when blank and is otherwise bound for K.TIP.
	 */
	private String proizvod=""; private String gratis=""; private String kanalProdaje=""; private String maloprodaja="";
	/**
	 * Numeric filters where 0 means no filter. The exception is faza, which saEkrana defaults to 1
	 * and which is written straight into the sastav join as F.SIFRA.
	 */
	private int faza=0; private int regija=0; private int mesto=0; private int putnikOd=0; private int putnikDo=0;
	/**
	 * Fixed salesman condition, built only in the constructor for restricted users. It is appended
	 * to both WHERE parts as plain text, so it needs no value in params.
	 */
	private String putnik_uslov="";
	/**
	 * vrednostOd and vrednostDo limit groups only when vrednostDo is non-zero and a movement type
	 * is given. unosIspravanDo refuses a start above the end.
	 */
	private int poslovna=0; private int kategorija=0; private int vozilo=0; private double vrednostOd=0.00; private double vrednostDo=0.00;
	/**
	 * Company year, used for the stock table and for the P.GODINA condition when several years are
	 * kept in one database.
	 */
	private int godina=0;
	/**
	 * Warehouse row ID. It is set only when cash tables are kept per warehouse, and then it
	 * becomes the suffix of the kasa table names.
	 */
	private int sklaid=0;
	/**
	 * Internal IDs resolved from the typed codes at print time, because the SQL filters on
	 * P.KOMTID and P.POSLOVNAID rather than on codes.
	 */
	private int komtid=0;
	private int komtid2=0;
	private int poslovnaid=0;
	/**
	 * The last bar codes looked up. unosIspravanDo repeats the nomen lookup only when the text
	 * differs from these.
	 */
	private String barOdStari=""; private String barDoStari="";

	/**
	 * radioPoslovna, when export is off, splits the query into a client half and a business-unit
	 * half joined with UNION. The other buttons here choose the ORDER BY list.
	 */
	private JRadioButton radioKomt; private JRadioButton radioPoslovna; private JRadioButton radioSifra; private JRadioButton radioIznosOpadajuci;
	private JRadioButton radioKolOpadajuci; private JRadioButton radioMarzaOpadajuci; private JRadioButton radioNaziv; private JRadioButton radioPutnikKomitent; private JRadioButton radioPutnikPromet;
	/**
	 * radioPredrac reads the predrac and predracs tables instead of promet and promets. radioDpor
	 * switches the period test and the month buckets from P.DPO to P.DPOR.
	 */
	private JRadioButton radioPromet; private JRadioButton radioPredrac; private JRadioButton radioDpo; private JRadioButton radioDpor;
	/**
	 * Level check boxes tied to listIzbor. The order of the list, not the order of the boxes,
	 * decides which level each item fills in podesiIzvjestaj.
	 */
	private JCheckBox checkSkla; private JCheckBox checkRegija; private JCheckBox checkMjesto;
	private JCheckBox checkTrgPutnik; private JCheckBox checkKomitent; private JCheckBox checkPoslovna;
    private JCheckBox checkKanal; private JCheckBox checkZemlja; private JCheckBox checkKupac; private JCheckBox checkDobavljac;
    private JCheckBox checkArtikal; private JCheckBox checkKategorijap; private JCheckBox checkPodkategorijap; private JCheckBox checkGrupap;
    private JCheckBox checkGrupa; private JCheckBox checkPodgrupap; private JCheckBox checkPodgrupa;
    private JCheckBox checkDokument; private JCheckBox checkGodina; private JCheckBox checkMesec; private JCheckBox checkKanalProdaje;
    /**
     * Shown only when the cash-table option is on. With movement type GR and a single warehouse it
     * makes printPressed read the kasa tables.
     */
    private JCheckBox checkKasa;
    /**
     * This is the AWT list component, not a java.util collection.
     */
    private List listIzbor; private JCheckBox checkExportExcel; private JCheckBox checkKonsolidacija; private JCheckBox checkINO; private JCheckBox checkNivo;
    
    /**
     * SQL fragments per level, refilled by podesiIzvjestaj on every print. izv_sifraN and
     * izv_nazivN feed the client half of the query, and izv_sifra1N and izv_naziv1N feed the
     * business-unit half. izv_sort is the GROUP BY list, and izv_sort1 is the ORDER BY list that
     * printPressed may replace.
     */
    private String
		izv_sort,izv_sort1,
		izv_sifra1,izv_naziv1,izv_sifra2,izv_naziv2, izv_sifra3,izv_naziv3,izv_sifra4,izv_naziv4,izv_sifra5,izv_naziv5,
		izv_sifra11,izv_naziv11,izv_sifra12,izv_naziv12,izv_sifra13,izv_naziv13,izv_sifra14,izv_naziv14,izv_sifra15,izv_naziv15,
		izv_regija, izv_mesto,izv_putnik,izv_komt,izv_poslovna,izv_kategorija,
		izv_vrprom,izv_porez1,izv_komt2,
		izv_nomen,izv_grupa,izv_podgrupa,
		izv_vrednost;

    /**
     * The title and level captions. A label holding a single space counts as unused wherever it is
     * trimmed.
     */
    private String
		izv_naslov1, izv_label1,izv_label2,izv_label3,izv_label4,izv_label5;
    /**
     * Passed to the report parameters as izv_stampa1 to izv_stampa5. A true value marks a level
     * that received an item from the list.
     */
    boolean izv_stampa1,izv_stampa2,izv_stampa3,izv_stampa4,izv_stampa5;

    /**
     * The level number holding ARTIKAL, or 6 when no level does. It is passed to the report
     * parameters under the same name.
     */
    int izv_stampa_kol;
    /**
     * Thirteen small total fields. For monthly reports they show months one to twelve and the
     * total; for the rebate recapitulation the first seven are used.
     */
    private JTextField txtSaldoVrednost1; private JTextField txtSaldoVrednost2; private JTextField txtSaldoVrednost3; private JTextField txtSaldoVrednost4; private JTextField txtSaldoVrednost5;
    private JTextField txtSaldoVrednost6; private JTextField txtSaldoVrednost7; private JTextField txtSaldoVrednost8; private JTextField txtSaldoVrednost9; private JTextField txtSaldoVrednost10;
    private JTextField txtSaldoVrednost11; private JTextField txtSaldoVrednost12; private JTextField txtSaldoVrednost13; 
    /**
     * Wider total fields for quantity, value and margin in the summary reports. They are hidden
     * while any small total is shown.
     */
    private JTextField txtSaldoVrednostKol1; private JTextField txtSaldoVrednostKol2; private JTextField txtSaldoVrednostKol3;
    /**
     * Alternative Ukupno captions of different widths. printPressed shows the one that lines up
     * with the total fields currently visible.
     */
    JLabel lblDvaReda; JLabel lblTriReda; JLabel lblMaliZaSedamSalda; JLabel lblTrinaestRedova;
    /**
     * Month captions placed above the month totals, shown only for the monthly reports.
     */
    JLabel lblJan; JLabel lblFeb; JLabel lblMart; JLabel lblApril; JLabel lblMaj; JLabel lblJun; JLabel lblJul; JLabel lblAvg;
    JLabel lblSept; JLabel lblOkt; JLabel lblNov; JLabel lblDec; JLabel lblUkupno;

    
	/**
	 * Sets the defaults: movement type IZ, retail flag N, and the whole company year as the
	 * period. For authority levels 3 and 7 it also adds a fixed salesman range that stays in force
	 * whatever the salesman fields later hold.
	 */
	public IzvjestajPrometPoRegijamaPiramida(Application aApp) {
		// The second size argument drops from 90 to 60 whenever Procedure.fh is below 1.15; the
		// first stays at 650.
		super(aApp,650,90-(Procedure.fh < 1.15 ? 30 : 0));
		setTitle("Lista prometa po skladištu, regiji,"+Nazivi.mjestu(false)+"...");
	    // The company year is taken once here and later code reads it from the field.
	    godina=Procedure.godina_preduzeca;
		
		// The text fields below are not assigned in this constructor, so they must already exist
		// by this point or setText throws a NullPointerException.
		pack();
		// The defaults are kept both in the fields and in the text boxes, so the two agree before
		// the user edits anything.
		vrprom="IZ";
		maloprodaja="N";
		txtVrprom.setText("IZ");
		txtMaloprodaja.setText("N");
		// Called after setText so the listener sees the preset value rather than an empty box.
		NazivPoKljucuListener.odreagujZa(txtVrprom);
		
		// The default period is the whole company year, first of January to thirty-first of
		// December, in dd.MM.yyyy text. The datumOd and datumDo fields are still null here.
		txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
		txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);							
		// restricted users only see their own salesman range
		if(Procedure.kor_ovl_apl==7 || Procedure.kor_ovl_apl==3){
			if(Dodatak.piramida()){
  		    	// With the pyramid add-on the user's own from/to salesman range is used.
  		    	putnikOd = Procedure.kor_putnikOd; putnikDo = Procedure.kor_putnikDo;
  	     	}else{ 
  	     		// Without the pyramid add-on, both bounds are the single code kor_javna, so the
  	     		// BETWEEN matches just that one salesman.
  	     		putnikOd = Procedure.kor_javna; putnikDo = Procedure.kor_javna; 
  	     	}  
			// Ends up as a condition on the PU.SIFRA column, starting with "and" so it can be
			// appended to an existing condition. With 5 and 12 it reads " and PU.SIFRA BETWEEN 5
			// AND 12 ". For any other authority level it stays empty, so there is no salesman
			// restriction.
			putnik_uslov=" and PU.SIFRA BETWEEN "+putnikOd+" AND "+putnikDo+" ";
			// The salesman boxes show the forced range, and the listener calls follow so they
			// react to it.
			txtPutnikOd.setText(putnikOd+"");
			txtPutnikDo.setText(putnikDo+"");
			NazivPoKljucuListener.odreagujZa(txtPutnikOd);
			NazivPoKljucuListener.odreagujZa(txtPutnikDo);
		} 
	} 

		
	

    /**
     * Creates every widget and attaches its document, lookup and browse listeners. The layout
     * methods only place these objects, so this method must already have run when any of them is
     * called.
     */
    @Override
    protected void initComponents() {

        // listIzbor has to exist before the check boxes below, because every UbaciUListuAction is
        // built with this same instance. If this line moved after them, each action would be
        // handed null. It is a java.awt.List component, not a collection.
        listIzbor = SwingUtil.createList(5);

        // Each caption must match a name tested in podesiIzvjestaj, ignoring case. Komt maps to
        // KOMT, Kanal Art to KANAL ART, Podgr. to PODGR. and Dok. to DOK. A caption with no match
        // fills a level with the previous item's values.
        checkSkla = SwingUtil.createJCheckBox(new UbaciUListuAction("Skladište", listIzbor, 5));
        checkRegija = SwingUtil.createJCheckBox(new UbaciUListuAction("Regija", listIzbor, 5));
        // The place caption comes from Nazivi.Mjesto(false). It becomes a place level only when it
        // equals MJESTO ignoring case.
        checkMjesto = SwingUtil.createJCheckBox(new UbaciUListuAction(Nazivi.Mjesto(false), listIzbor, 5));
        checkTrgPutnik = SwingUtil.createJCheckBox(new UbaciUListuAction("Putnik", listIzbor, 5));
        checkKomitent = SwingUtil.createJCheckBox(new UbaciUListuAction("Komt", listIzbor, 5));
        checkPoslovna = SwingUtil.createJCheckBox(new UbaciUListuAction("Poslovna", listIzbor, 5));
        checkKanal = SwingUtil.createJCheckBox(new UbaciUListuAction("Kanal Art", listIzbor, 5));
        checkZemlja = SwingUtil.createJCheckBox(new UbaciUListuAction("Zemlja", listIzbor, 5));
        checkKupac = SwingUtil.createJCheckBox(new UbaciUListuAction("Kupac", listIzbor, 5));
        checkDobavljac = SwingUtil.createJCheckBox(new UbaciUListuAction("Dobavljac", listIzbor, 5));
        checkBrend = SwingUtil.createJCheckBox(new UbaciUListuAction("Brend", listIzbor, 5));
        checkArtikal = SwingUtil.createJCheckBox(new UbaciUListuAction("Artikal", listIzbor, 5));
        checkKategorijap = SwingUtil.createJCheckBox(new UbaciUListuAction("Kategorija", listIzbor, 5));
        checkPodkategorijap = SwingUtil.createJCheckBox(new UbaciUListuAction("Podkategorija", listIzbor, 5));
        // The box captioned Grupa maps to the grupap table under alias G. The one captioned Klasa
        // maps to the grupa table GST, and Podklasa maps to podgrupa PGST.
        checkGrupap = SwingUtil.createJCheckBox(new UbaciUListuAction("Grupa", listIzbor, 5));
        checkGrupa = SwingUtil.createJCheckBox(new UbaciUListuAction("Klasa", listIzbor, 5));
        checkPodgrupa = SwingUtil.createJCheckBox(new UbaciUListuAction("Podklasa", listIzbor, 5));
        checkPodgrupap = SwingUtil.createJCheckBox(new UbaciUListuAction("Podgr.", listIzbor, 5));
        checkDokument = SwingUtil.createJCheckBox(new UbaciUListuAction("Dok.", listIzbor, 5));
        checkGodina = SwingUtil.createJCheckBox(new UbaciUListuAction("Godina", listIzbor, 5));
        // The caption Kanal is a different level from Kanal Art. It groups by the client's K.TIP,
        // not by the article's channel table.
        checkKanalProdaje = SwingUtil.createJCheckBox(new UbaciUListuAction("Kanal", listIzbor, 5));
        checkMesec = SwingUtil.createJCheckBox(new UbaciUListuAction("Mesec", listIzbor, 5));   
        checkOpisn = SwingUtil.createJCheckBox(new UbaciUListuAction("Opis", listIzbor, 5));
        // These check boxes take a plain label rather than an UbaciUListuAction, so they are not
        // tied to listIzbor.
        checkKasa = SwingUtil.createJCheckBox("Kasa");
        checkExportExcel = SwingUtil.createJCheckBox("Export u excel");
        checkKonsolidacija = SwingUtil.createJCheckBox("Konsolidacija");
        checkINO = SwingUtil.createJCheckBox("INO valuta");
        checkNivo = SwingUtil.createJCheckBox("Sastavnice poluproizvodi");
        
        // The width depends on Dodatak.piramida(): 171 when it is on, 387 when it is off.
        txtSifras = SwingUtil.createSelectAllTextField(Dodatak.piramida() ? 171 : 387, true);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        // setDocument replaces whatever document the factory installed, so the input limit comes
        // from this StringDocument. The focus and key listeners are attached to the field itself,
        // not its document, so they survive the swap. That is why the order of setDocument and the
        // listener calls can differ between fields, as it does for txtKategorija.
        txtSifras.setDocument(new StringDocument(520));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(405);
        // On focus change the entered key is looked up in SKLA by SIFRA, and NAZIV is shown in
        // txtSifrasNatpis. The other NazivPoKljucuListener lines follow the same pattern with
        // their own table.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        // The trailing true is passed to the browse here, and also to the other 520-character
        // fields such as txtGrupe, txtArtikli and txtVrprom. The single-key browses do not get it.
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application, true));
        
        // This field has a browse but no NazivPoKljucuListener, so no name is shown for it.
        txtSifrasLager = SwingUtil.createSelectAllTextField(70, true);
        txtSifrasLager.addFocusListener(new ProveraUnosaListener(this));
        txtSifrasLager.setDocument(new StringDocument(520));
        txtSifrasLager.addKeyListener(KeyListeners.browseSkla(txtSifrasLager, application, true));
        
        txtMesec = SwingUtil.createSelectAllTextField(70, true);
        txtMesec.addFocusListener(new ProveraUnosaListener(this));
        txtMesec.setDocument(new StringDocument(520));
        
        // Region, place, salesman and client codes use NumberDocument(6) and right alignment.
        // saEkrana parses them with 0 as the default, so blank means no filter.
        txtRegija = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtRegija.addFocusListener(new ProveraUnosaListener(this));
        txtRegija.setDocument(new NumberDocument(6));
        txtRegijaNatpis = SwingUtil.createReadOnlyTextField(120);
        txtRegija.addFocusListener(new NazivPoKljucuListener(txtRegija, txtRegijaNatpis, "REGIJA", "SIFRA", "NAZIV"));
        txtRegija.addKeyListener(KeyListeners.browseRegija(txtRegija, application));

        txtMesto = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtMesto.addFocusListener(new ProveraUnosaListener(this));
        txtMesto.setDocument(new NumberDocument(6));
        txtMestoNatpis = SwingUtil.createReadOnlyTextField(120);
        txtMesto.addFocusListener(new NazivPoKljucuListener(txtMesto, txtMestoNatpis, "MESTO", "SIFRA", "NAZIV"));
        txtMesto.addKeyListener(KeyListeners.browseMesto(txtMesto, application));

        // Both salesman fields look up the same PUTNIK table, each with its own label.
        // unosIspravanDo later checks that the start does not exceed the end.
        txtPutnikOd = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtPutnikOd.addFocusListener(new ProveraUnosaListener(this));
        txtPutnikOd.setDocument(new NumberDocument(6));
        txtNatpisPutnikOd = SwingUtil.createReadOnlyTextField(120);
        txtPutnikOd.addFocusListener(new NazivPoKljucuListener(txtPutnikOd, txtNatpisPutnikOd, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnikOd.addKeyListener(KeyListeners.browsePutnik(txtPutnikOd, application));

        txtPutnikDo = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtPutnikDo.addFocusListener(new ProveraUnosaListener(this));
        txtPutnikDo.setDocument(new NumberDocument(6));
        txtNatpisPutnikDo = SwingUtil.createReadOnlyTextField(120);
        txtPutnikDo.addFocusListener(new NazivPoKljucuListener(txtPutnikDo, txtNatpisPutnikDo, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnikDo.addKeyListener(KeyListeners.browsePutnik(txtPutnikDo, application));

        txtSifrak = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(120);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        txtSifrak2 = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtSifrak2.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak2.setDocument(new NumberDocument(6));
        txtSifrak2Natpis = SwingUtil.createReadOnlyTextField(120);
        txtSifrak2.addFocusListener(new NazivPoKljucuListener(txtSifrak2, txtSifrak2Natpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak2.addKeyListener(KeyListeners.browseKomt(txtSifrak2, application));

        // The business-unit field has no NazivPoKljucuListener. unosIspravanDo fills
        // txtPoslovnaNatpis itself from the poslovna table, under the ID of the client typed
        // above.
        txtPoslovna = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtPoslovna.addFocusListener(new ProveraUnosaListener(this));
        txtPoslovna.setDocument(new NumberDocument(6));
        txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(120);
        // komtid is an int, so browsePoslovna gets a copy of its value at this moment. Later
        // assignments to komtid do not reach this key listener, which keeps whatever komtid held
        // while the components were built.
        txtPoslovna.addKeyListener(KeyListeners.browsePoslovna(txtPoslovna, application, komtid));

        txtKategorija = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtKategorijaNatpis = SwingUtil.createReadOnlyTextField(120);
        // Kategorija accepts up to 11 digits, while the other numeric key fields here take 6.
        txtKategorija.setDocument(new NumberDocument(11));
        txtKategorija.addFocusListener(new ProveraUnosaListener(this));
        txtKategorija.addFocusListener(new NazivPoKljucuListener(txtKategorija, txtKategorijaNatpis, "KATEGORIJA", "SIFRA", "NAZIV"));

        txtKategorija.addKeyListener(KeyListeners.browseKategorija(txtKategorija, application));

        txtVozilo = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtVozilo.setDocument(new NumberDocument(6));
        txtVozilo.addFocusListener(new ProveraUnosaListener(this));
        txtVoziloNatpis = SwingUtil.createReadOnlyTextField(120);
        txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));

        txtVozilo.addKeyListener(KeyListeners.browseVozila(txtVozilo, application));
        
        // The product attribute fields accept up to 200 characters, enough for comma lists of
        // codes. printPressed splits these lists into one placeholder per item.
        txtKanal = SwingUtil.createSelectAllTextField(50, true, JTextField.LEFT);
        txtKanal.addFocusListener(new ProveraUnosaListener(this));
        txtKanal.setDocument(new StringDocument(200));
        txtKanalNatpis = SwingUtil.createReadOnlyTextField(120);
        txtKanal.addFocusListener(new NazivPoKljucuListener(txtKanal, txtKanalNatpis, "KANAL", "SIFRA", "NAZIV"));
        txtKanal.addKeyListener(KeyListeners.browseKanal(txtKanal, application));

        txtZemlja = SwingUtil.createSelectAllTextField(50, true, JTextField.LEFT);
        txtZemlja.addFocusListener(new ProveraUnosaListener(this));
        txtZemlja.setDocument(new StringDocument(200));
        txtZemljaNatpis = SwingUtil.createReadOnlyTextField(120);
        txtZemlja.addFocusListener(new NazivPoKljucuListener(txtZemlja, txtZemljaNatpis, "ZEMLJA", "SIFRA", "NAZIV"));
        txtZemlja.addKeyListener(KeyListeners.browseZemlja(txtZemlja, application));

        txtKupac = SwingUtil.createSelectAllTextField(50, true, JTextField.LEFT);
        txtKupac.addFocusListener(new ProveraUnosaListener(this));
        txtKupac.setDocument(new StringDocument(200));
        txtKupacNatpis = SwingUtil.createReadOnlyTextField(120);
        txtKupac.addFocusListener(new NazivPoKljucuListener(txtKupac, txtKupacNatpis, "KUPAC", "SIFRA", "NAZIV"));
        txtKupac.addKeyListener(KeyListeners.browseKupacP(txtKupac, application));

        txtDobavljac = SwingUtil.createSelectAllTextField(50, true, JTextField.LEFT);
        txtDobavljac.addFocusListener(new ProveraUnosaListener(this));
        txtDobavljac.setDocument(new StringDocument(200));
        txtDobavljacNatpis = SwingUtil.createReadOnlyTextField(120);
        txtDobavljac.addFocusListener(new NazivPoKljucuListener(txtDobavljac, txtDobavljacNatpis, "DOBAVLJAC", "SIFRA", "NAZIV"));
        txtDobavljac.addKeyListener(KeyListeners.browseDobavljac(txtDobavljac, application));

        txtKategorijap = SwingUtil.createSelectAllTextField(50, true, JTextField.LEFT);
        txtKategorijap.addFocusListener(new ProveraUnosaListener(this));
        txtKategorijap.setDocument(new StringDocument(200));
        txtKategorijapNatpis = SwingUtil.createReadOnlyTextField(120);
        txtKategorijap.addFocusListener(new NazivPoKljucuListener(txtKategorijap, txtKategorijapNatpis, "KATEGORIJAP", "SIFRA", "NAZIV"));
        txtKategorijap.addKeyListener(KeyListeners.browseKategorijaP(txtKategorijap, application));

        txtPodkategorijap = SwingUtil.createSelectAllTextField(50, true, JTextField.LEFT);
        txtPodkategorijap.addFocusListener(new ProveraUnosaListener(this));
        txtPodkategorijap.setDocument(new StringDocument(200));
        txtPodkategorijapNatpis = SwingUtil.createReadOnlyTextField(120);
        txtPodkategorijap.addFocusListener(new NazivPoKljucuListener(txtPodkategorijap, txtPodkategorijapNatpis, "PODKATEGORIJAP", "SIFRA", "NAZIV"));
        txtPodkategorijap.addKeyListener(KeyListeners.browsePodkategorijaP(txtPodkategorijap, application));

        txtGrupap = SwingUtil.createSelectAllTextField(50, true, JTextField.LEFT);
        txtGrupap.addFocusListener(new ProveraUnosaListener(this));
        txtGrupap.setDocument(new StringDocument(200));
        txtGrupapNatpis = SwingUtil.createReadOnlyTextField(120);
        txtGrupap.addFocusListener(new NazivPoKljucuListener(txtGrupap, txtGrupapNatpis, "GRUPAP", "SIFRA", "NAZIV"));
        txtGrupap.addKeyListener(KeyListeners.browseGrupaP(txtGrupap, application));

        // The brand and description fields are wider and pass true to their browse, as the other
        // list fields do.
        txtBrend = SwingUtil.createSelectAllTextField(149, true, JTextField.LEFT);
        txtBrend.addFocusListener(new ProveraUnosaListener(this));
        txtBrend.setDocument(new StringDocument(200));
        txtBrendNatpis = SwingUtil.createReadOnlyTextField(237);
        txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
        txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application, true));

        txtOpisn = SwingUtil.createSelectAllTextField(149, true, JTextField.LEFT);
        txtOpisn.addFocusListener(new ProveraUnosaListener(this));
        txtOpisn.setDocument(new StringDocument(200));
        txtOpisnNatpis = SwingUtil.createReadOnlyTextField(237);
        txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
        txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application, true));

        txtGrupaOd = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtGrupaOd.addFocusListener(new ProveraUnosaListener(this));
        txtGrupaOd.setDocument(new NumberDocument(6));
        txtGrupaNatpisOd = SwingUtil.createReadOnlyTextField(237);
        txtGrupaOd.addFocusListener(new NazivPoKljucuListener(txtGrupaOd, txtGrupaNatpisOd, "GRUPA", "SIFRA", "NAZIV"));
        txtGrupaOd.addKeyListener(KeyListeners.browseGrupa(txtGrupaOd, application));

        txtGrupaDo = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtGrupaDo.addFocusListener(new ProveraUnosaListener(this));
        txtGrupaDo.setDocument(new NumberDocument(6));
        // txtGrupaDo writes into txtGrupaNatpisOd, the label shared with txtGrupaOd, so that one
        // label shows the name of whichever bound was looked up last.
        txtGrupaDo.addFocusListener(new NazivPoKljucuListener(txtGrupaDo, txtGrupaNatpisOd, "GRUPA", "SIFRA", "NAZIV"));
        txtGrupaDo.addKeyListener(KeyListeners.browseGrupa(txtGrupaDo, application));

        // The class list field has no name label, since it can hold several codes at once.
        txtGrupe = SwingUtil.createSelectAllTextField(170, true);
        txtGrupe.addFocusListener(new ProveraUnosaListener(this));
        txtGrupe.setDocument(new StringDocument(520));
        txtGrupe.addKeyListener(KeyListeners.browseGrupa(txtGrupe, application, true));

        // The subclass bounds use a StringDocument, so they are bound as text in the PGST.SIFRA
        // BETWEEN test, and both write into txtPodgrupaNatpis.
        txtPodgrupaOd = SwingUtil.createSelectAllTextField(50, true);
        txtPodgrupaOd.addFocusListener(new ProveraUnosaListener(this));
        txtPodgrupaOd.setDocument(new StringDocument(6));
        txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(237);
        txtPodgrupaOd.addFocusListener(new NazivPoKljucuListener(txtPodgrupaOd, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
        txtPodgrupaOd.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupaOd, application));

        txtPodgrupaDo = SwingUtil.createSelectAllTextField(50, true);
        txtPodgrupaDo.addFocusListener(new ProveraUnosaListener(this));
        txtPodgrupaDo.setDocument(new StringDocument(6));
        txtPodgrupaDo.addFocusListener(new NazivPoKljucuListener(txtPodgrupaDo, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
        txtPodgrupaDo.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupaDo, application));

        txtPodgrupap = SwingUtil.createSelectAllTextField(50, true, JTextField.LEFT);
        txtPodgrupap.addFocusListener(new ProveraUnosaListener(this));
        txtPodgrupap.setDocument(new StringDocument(200));
        txtPodgrupapNatpis = SwingUtil.createReadOnlyTextField(120);
        txtPodgrupap.addFocusListener(new NazivPoKljucuListener(txtPodgrupap, txtPodgrupapNatpis, "PODGRUPAP", "SIFRA", "NAZIV"));
        txtPodgrupap.addKeyListener(KeyListeners.browsePodgrupaP(txtPodgrupap, application));

        // Bar-code fields get no NazivPoKljucuListener. The artikal lookup is wired through
        // poveziBrowseArtikal, and txtSifranOd and txtSifranOdNatpis are read-only companions for
        // the result.
        txtBarOd = SwingUtil.createSelectAllTextField(100, true);
        // Bar codes are limited to 20 characters. An entry that matches no article is later read
        // as the article code itself.
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument(new StringDocument(20));
        txtSifranOd = SwingUtil.createReadOnlyTextField(50);
        txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(236);
        // sklaid and godina are passed by value in the same way, so the artikal browse keeps the
        // skladište and year they held at construction. The same applies to txtBarDo below.
        KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);

        txtBarDo = SwingUtil.createSelectAllTextField(100, true);
        txtBarDo.addFocusListener(new ProveraUnosaListener(this));
        txtBarDo.setDocument(new StringDocument(20));
        txtSifranDo = SwingUtil.createReadOnlyTextField(50);
        txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(236);
        KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);

        txtArtikli = SwingUtil.createSelectAllTextField(179, true);
        txtArtikli.addFocusListener(new ProveraUnosaListener(this));
        txtArtikli.setDocument(new StringDocument(520));
        txtArtikli.addKeyListener(KeyListeners.browseNomen(txtArtikli, application, potvrda, true));

        // The movement type accepts up to 520 characters, so a comma list of several types fits.
        // Such a list changes the amount formulas in printPressed.
        txtVrprom = SwingUtil.createSelectAllTextField(130, true);
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrprom.setDocument(new StringDocument(520));
        txtNatpisVrprom = SwingUtil.createReadOnlyTextField(80);
        // VRSTA is used both as the table and as the key column, unlike the other lookups, which
        // key on SIFRA.
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtNatpisVrprom, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application, true));

        // The tax code is short text of up to 6 characters, looked up in POREZ by SIFRA for its
        // label.
        txtPorez1 = SwingUtil.createSelectAllTextField(45, true);
        txtPorez1.addFocusListener(new ProveraUnosaListener(this));
        txtPorez1.setDocument(new StringDocument(6));
        txtPorez1Natpis = SwingUtil.createReadOnlyTextField(117);
        txtPorez1.addFocusListener(new NazivPoKljucuListener(txtPorez1, txtPorez1Natpis, "POREZ", "SIFRA", "NAZIV"));
        txtPorez1.addKeyListener(KeyListeners.browsePorez(txtPorez1, application));

        // Both date fields use DateDocument, so the start and end of the range accept the same
        // input format.
        txtDatumOd = SwingUtil.createSelectAllTextField(70, true);
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumOd.setDocument(new DateDocument());
        txtDatumDo = SwingUtil.createSelectAllTextField(70, true);
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo.setDocument(new DateDocument());

        txtVrednostOd = SwingUtil.createSelectAllTextField(80, true);
        txtVrednostOd.addFocusListener(new ProveraUnosaListener(this));
        // Both value-range fields use the same NumberDocument(16, 2), so the lower and upper
        // bounds accept the same format.
        txtVrednostOd.setDocument(new NumberDocument(16, 2));
        txtVrednostDo = SwingUtil.createSelectAllTextField(80, true);
        txtVrednostDo.addFocusListener(new ProveraUnosaListener(this));
        txtVrednostDo.setDocument(new NumberDocument(16, 2));
        
        // DaNeDocument restricts this field to a da/ne answer, unlike the one-character
        // StringDocument used by txtProizvod, txtGratis, txtMaloprodaja and txtKolicine.
        txtPorez = SwingUtil.createSelectAllTextField(25, true); //da/ne
        txtPorez.setDocument(new DaNeDocument());
        txtPorez.addFocusListener(new ProveraUnosaListener(this));

        txtProizvod = SwingUtil.createSelectAllTextField(25, true);
        txtProizvod.addFocusListener(new ProveraUnosaListener(this));
        txtProizvod.setDocument(new StringDocument(1));

        txtGratis = SwingUtil.createSelectAllTextField(25, true);
        txtGratis.addFocusListener(new ProveraUnosaListener(this));
        txtGratis.setDocument(new StringDocument(1));

        txtMaloprodaja = SwingUtil.createSelectAllTextField(25, true);
        txtMaloprodaja.addFocusListener(new ProveraUnosaListener(this));
        txtMaloprodaja.setDocument(new StringDocument(1));
        
        // The sales channel code is up to 5 characters and is bound as a string against K.TIP in
        // the client half only.
        txtKanalProdaje = SwingUtil.createSelectAllTextField(35, true); 
        txtKanalProdaje.addFocusListener(new ProveraUnosaListener(this));
        txtKanalProdaje.setDocument(new StringDocument(5));
        
        // The phase is numeric, and a blank phase becomes 1 in saEkrana.
        txtFaza = SwingUtil.createSelectAllTextField(40, true);
        txtFaza.addFocusListener(new ProveraUnosaListener(this));
        txtFaza.setDocument(new NumberDocument(6));     
        
        // One character, where +, - or * chooses the quantity condition added in printPressed.
        // Anything else adds none.
        txtKolicine = SwingUtil.createSelectAllTextField(20, true);
        txtKolicine.addFocusListener(new ProveraUnosaListener(this));
        txtKolicine.setDocument(new StringDocument(1));

        //komt
        radioKomt = SwingUtil.createJRadioButton("Komt", true);
        //posl
        radioPoslovna = SwingUtil.createJRadioButton("Posl", false);
        //sifra
        radioSifra = SwingUtil.createJRadioButton("Šifra", true);
        //opadajuci
        radioIznosOpadajuci = SwingUtil.createJRadioButton("Opad.", false);
        //naziv
        radioNaziv = SwingUtil.createJRadioButton("Naziv", false);
        //opadajuceKol
        radioKolOpadajuci = SwingUtil.createJRadioButton("Op.K", false);
        //opadajuceMarza
        radioMarzaOpadajuci = SwingUtil.createJRadioButton("Op. M", false);
        //putnik komt
        radioPutnikKomitent = SwingUtil.createJRadioButton("Put. komitent", Dodatak.piramida() ? true : false);
        //putnik promet
        radioPutnikPromet = SwingUtil.createJRadioButton("Put. promet", Opcija.ukljuceno(Opcija.PUTNIK) && !Dodatak.piramida() ? true : Opcija.ukljuceno(Opcija.TRIGEMA) ? true : false);
        //promet
        radioPromet = SwingUtil.createJRadioButton("Promet", true);
        //predracun
        radioPredrac = SwingUtil.createJRadioButton("Predračun", false);
        //datum dpo
        radioDpo = SwingUtil.createJRadioButton("Datum " + (Dodatak.piramida() ? "rač." : "K"), true);
        //datum dpor
        radioDpor = SwingUtil.createJRadioButton("Datum " + (Dodatak.piramida() ? "mag." : "R"), false);

        // All saldo fields share one set of read-only arguments, so they look alike. The Kol
        // fields below use a larger set. When adding another one, copy the arguments from the
        // group it belongs to.
        txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(65, 15, 10, JTextField.RIGHT, Color.red, Color.white);
        txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(65, 15, 10, JTextField.RIGHT, Color.red, Color.white);
        txtSaldoVrednost3 = SwingUtil.createReadOnlyTextField(65, 15, 10, JTextField.RIGHT, Color.red, Color.white);
        txtSaldoVrednost4 = SwingUtil.createReadOnlyTextField(65, 15, 10, JTextField.RIGHT, Color.red, Color.white);
        txtSaldoVrednost5 = SwingUtil.createReadOnlyTextField(65, 15, 10, JTextField.RIGHT, Color.red, Color.white);
        txtSaldoVrednost6 = SwingUtil.createReadOnlyTextField(65, 15, 10, JTextField.RIGHT, Color.red, Color.white);
        txtSaldoVrednost7 = SwingUtil.createReadOnlyTextField(65, 15, 10, JTextField.RIGHT, Color.red, Color.white);
        txtSaldoVrednost8 = SwingUtil.createReadOnlyTextField(65, 15, 10, JTextField.RIGHT, Color.red, Color.white);
        txtSaldoVrednost9 = SwingUtil.createReadOnlyTextField(65, 15, 10, JTextField.RIGHT, Color.red, Color.white);
        txtSaldoVrednost10 = SwingUtil.createReadOnlyTextField(65, 15, 10, JTextField.RIGHT, Color.red, Color.white);
        txtSaldoVrednost11 = SwingUtil.createReadOnlyTextField(65, 15, 10, JTextField.RIGHT, Color.red, Color.white);
        txtSaldoVrednost12 = SwingUtil.createReadOnlyTextField(65, 15, 10, JTextField.RIGHT, Color.red, Color.white);
        txtSaldoVrednost13 = SwingUtil.createReadOnlyTextField(65, 15, 10, JTextField.RIGHT, Color.red, Color.white);
        
        // The three Kol totals are wider than the month fields because each holds a whole-period
        // sum.
        txtSaldoVrednostKol1 = SwingUtil.createReadOnlyTextField(100, 20, 12, JTextField.RIGHT, Color.red, Color.white);
        txtSaldoVrednostKol2 = SwingUtil.createReadOnlyTextField(100, 20, 12, JTextField.RIGHT, Color.red, Color.white);
        txtSaldoVrednostKol3 = SwingUtil.createReadOnlyTextField(100, 20, 12, JTextField.RIGHT, Color.red, Color.white);

    }

    @Override
    protected void layoutComponentsWest(java.awt.Container aContainer) {

        // glavnipanel stacks three parts by BorderLayout position: the level boxes at the top, the
        // selection list in the centre, and the option panels at the bottom.
        javax.swing.JPanel glavnipanel = createBorderPane();

        // Two-column grid filled row by row, so the add order pairs the checkboxes left and right.
        // Each checkbox that is added conditionally moves every later one into the other column.
        javax.swing.JPanel dugmadPrviRed = createGridPane(0, 2);

        // glavnipanelOpcije holds the first two radio groups. At its south sits panelopcije, built
        // with createGridPane(0, 1), with the remaining options.
        javax.swing.JPanel glavnipanelOpcije = createBorderPane();
        javax.swing.JPanel panelopcije = createGridPane(0, 1);

        // Options are read once, when the layout is built. A later change to them has no effect
        // until the panel is laid out again.
        boolean opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
        boolean opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);

        // The boxes are added in pairs, so the left column takes the customer-side levels and the
        // right column the article-side levels, until a conditional box shifts them.
        dugmadPrviRed.add(checkSkla);
        dugmadPrviRed.add(checkKanal);
        dugmadPrviRed.add(checkTrgPutnik);
        dugmadPrviRed.add(checkZemlja);
        dugmadPrviRed.add(checkRegija);
        dugmadPrviRed.add(checkKupac);
        dugmadPrviRed.add(checkMjesto);
        dugmadPrviRed.add(checkDobavljac);
        dugmadPrviRed.add(checkKomitent);
        dugmadPrviRed.add(checkKategorijap);
        dugmadPrviRed.add(checkPoslovna);
        dugmadPrviRed.add(checkPodkategorijap);
        // When this option is off, checkGodina is skipped and all following checkboxes change
        // column.
        if (com.pellevex.basetools.db.Opcije.viseGodina) {
            dugmadPrviRed.add(checkGodina);
        }
        dugmadPrviRed.add(checkGrupap);
        if (Dodatak.piramida()) {
            dugmadPrviRed.add(checkKanalProdaje);
        }

        dugmadPrviRed.add(checkPodgrupap);
        dugmadPrviRed.add(checkDokument);
        dugmadPrviRed.add(checkArtikal);
        dugmadPrviRed.add(checkGrupa);
        dugmadPrviRed.add(checkMesec);
        dugmadPrviRed.add(checkPodgrupa);
        dugmadPrviRed.add(checkBrend);
        dugmadPrviRed.add(checkOpisn);

        // The checkbox grid sits on top, the selection list takes the centre, and the option
        // panels go to the bottom.
        glavnipanel.add(dugmadPrviRed, BorderLayout.NORTH);

        glavnipanel.add(listIzbor, BorderLayout.CENTER);

        // Each group gets a new list, so buttons from an earlier group are not carried into the
        // next one.
        java.util.ArrayList<javax.swing.JRadioButton> rBtns = new java.util.ArrayList<>();
        rBtns.add(radioKomt);
        rBtns.add(radioPoslovna);
        // Client or business-unit choice. radioPoslovna, when export is off, makes printPressed
        // build the UNION of two query halves.
        glavnipanelOpcije.add(com.pellevex.util.SwingUtil.createRadioGroupPane(rBtns, 1, 2), BorderLayout.NORTH);

        rBtns = new java.util.ArrayList<>();
        rBtns.add(radioSifra);
        rBtns.add(radioIznosOpadajuci);
        rBtns.add(radioKolOpadajuci);
        rBtns.add(radioNaziv);
        rBtns.add(radioMarzaOpadajuci);
        // Sort choice. printPressed tests Šifra, Op.K, Naziv and Op. M in that order, so a later
        // match overrides an earlier one. Op. M acts only for the margin report, and Opad. keeps
        // the default descending sort.
        glavnipanelOpcije.add(com.pellevex.util.SwingUtil.createRadioGroupPane(rBtns, 2, 2), BorderLayout.CENTER);

        // The traveller radio pair appears only when at least one of the two options is on. The
        // pairs below it are always shown.
        if (opcija_trigma || opcija_putnik) {
            rBtns = new java.util.ArrayList<>();
            rBtns.add(radioPutnikKomitent);
            rBtns.add(radioPutnikPromet);
            panelopcije.add(com.pellevex.util.SwingUtil.createRadioGroupPane(rBtns, 1, 2), BorderLayout.CENTER);
        }
        rBtns = new java.util.ArrayList<>();
        rBtns.add(radioPromet);
        rBtns.add(radioPredrac);
        // Promet or Predračun chooses the source tables in printPressed. Predračun wins over the
        // cash-table choice.
        panelopcije.add(com.pellevex.util.SwingUtil.createRadioGroupPane(rBtns, 1, 2), BorderLayout.CENTER);

        rBtns = new java.util.ArrayList<>();
        rBtns.add(radioDpo);
        rBtns.add(radioDpor);
        // Chooses P.DPO or P.DPOR as the date used for the period test and for every month bucket.
        panelopcije.add(com.pellevex.util.SwingUtil.createRadioGroupPane(rBtns, 1, 2), BorderLayout.CENTER);

        // checkKasa is added only when this option is on, so the option rows below shift up when
        // it is off.
        boolean opc_tabela_kasa = Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET);
        if (opc_tabela_kasa) {
            panelopcije.add(checkKasa);
        }
        // Export writes the query result to an xlsx file and skips the totals and the report.
        panelopcije.add(checkExportExcel);
        // Consolidation joins nomen_konsolidacija and, in the client half, takes the article
        // through COALESCE(NK.NOMENID, PS.NOMENID).
        panelopcije.add(checkKonsolidacija);

        javax.swing.JPanel row = createFlowPane();
        row = createFlowPane();
        // INO swaps the price and amount columns for their currency versions by text replacement
        // over the finished SQL.
        row.add(checkINO);
        // Sastavnice switches every bill-of-materials join and subquery from sastav to
        // sastav_nivo.
        row.add(checkNivo);
        panelopcije.add(row);

        glavnipanelOpcije.add(panelopcije, BorderLayout.SOUTH);

        glavnipanel.add(glavnipanelOpcije, BorderLayout.SOUTH);

        aContainer.add(glavnipanel);

    }

    @Override
    protected void layoutComponentsEast(java.awt.Container aContainer) {

        // dugmad places the summary buttons at the west and the monthly buttons at the east.
        javax.swing.JPanel dugmad = createBorderPane();

        javax.swing.JPanel dugmadPrviRed = createGridPane(0, 1);
        javax.swing.JPanel dugmadDrugiRed = createGridPane(0, 1);

        dugmadPrviRed.add(com.pellevex.util.SwingUtil.createJLabel("Pregled totala", 60, javax.swing.JLabel.LEFT, fontLabela.getSize(), bojaLabela));
        // Several buttons pass the same second argument and differ only in their caption. Renaming
        // a caption changes the only value that tells them apart here.
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Prodajni Iznos", "PrometPoRegijama")));
        // Users with kor_ovl_apl 6 or 7 do not get this button. The same test gates the RUC and
        // "(Nabavni iznos)" buttons, so all of them must be changed together.
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            dugmadPrviRed.add(createButton(new DoActionMreza(this, "Pregled sa Maržom", "PrometPoRegijamaMarza")));
        }
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Iznos-Rabat", "PrometPoRegijama")));
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Iznos-Rabat+PDV", "PrometPoRegijama")));
        if(Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            dugmadPrviRed.add(createButton(new DoActionMreza(this, "RUC", "PrometPoRegijama")));
        }
        // Each DoActionMreza gets this frame, a caption and a report name. printPressed tests
        // aName against these exact captions, and configureTable tests the report name, so
        // renaming either one on its own breaks the match.
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Nabavni Iznos", "PrometPoRegijama")));
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Kol * Težina", "PrometPoRegijama")));
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Frekvencija", "PrometPoRegijama")));
        if (Dodatak.piramida()) {
            // Rabat rekapitulacija exists only with piramida and uses its own report name,
            // PrometPoRegijamaRabat, which configureTable gives rebate columns.
            dugmadPrviRed.add(createButton(new DoActionMreza(this, "Rabat rekapitulacija", "PrometPoRegijamaRabat")));
        }
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Superanaliza", "PrometPoRegijamaSuperanaliza")));
        // A blank label used as a spacer before the monthly column starts.
        dugmadPrviRed.add(com.pellevex.util.SwingUtil.createJLabel(" ", 60));

        // The heading text is built from Nazivi.mjesecima(false) rather than being fixed.
        dugmadDrugiRed.add(com.pellevex.util.SwingUtil.createJLabel("Totali po " + Nazivi.mjesecima(false), 60, javax.swing.JLabel.LEFT, fontLabela.getSize(), bojaLabela));
        // The monthly captions are wrapped in parentheses, which is how printPressed tells them
        // apart from summary buttons with the same words, such as RUC and (RUC).
        dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Prodajni Iznos)", "PrometPoMjesecima")));
        dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Iznos-Rabat)", "PrometPoMjesecima")));
        dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Iznos-Rabat+PDV)", "PrometPoMjesecima")));
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(RUC)", "PrometPoMjesecima")));
        }
        // All quantity variants share the report name PrometPoMjesecimaKol, for which
        // configureTable shows month columns plus UK_KOL and hides KOL.
        dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Količine)", "PrometPoMjesecimaKol")));
        if (Dodatak.piramida()) {
            dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Kol*Kom)", "PrometPoMjesecimaKol")));
        }
        if (Dodatak.piramida()) {
            dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Količine - Sirovine)", "PrometPoMjesecimaKol")));
        }
        if (Dodatak.piramida()) {
            dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Količine, iznos)", "PrometPoMjesecimaKol")));
        }
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Nabavni iznos)", "PrometPoMjesecimaNabavniIznos")));
        }
        // Both button columns get the same row count so they line up
        int max_comp_count = Math.max(dugmadPrviRed.getComponentCount(), dugmadDrugiRed.getComponentCount());

        // GridLayout(0, 1) sizes each column by its own count, so the shorter column would get
        // taller cells. Fixing both to the larger count keeps rows aligned, and the shorter column
        // gets empty cells at the bottom. For example, with 12 components on the left and 10 on
        // the right, both columns get 12 rows and the right one ends with 2 blank rows. This must
        // run after the last add, because the count is taken at that moment.
        dugmadPrviRed.setLayout(new java.awt.GridLayout(max_comp_count, 1));
        dugmadDrugiRed.setLayout(new java.awt.GridLayout(max_comp_count, 1));

        dugmad.add(dugmadPrviRed, BorderLayout.WEST);
        dugmad.add(dugmadDrugiRed, BorderLayout.EAST);

        aContainer.add(dugmad);
    }

    /**
     * Fills the izv_ fields from the current filters and the chosen level list; it must run before
     * they are read, because every call overwrites them.
     */
    protected void podesiIzvjestaj() {
        // A filter of 0 or null means no restriction, and the caption then reads SVE, SVA or SVI;
        // otherwise it shows the text of the matching field.
        izv_regija = (regija != 0 ? txtRegijaNatpis.getText().trim() : "SVE");
        // A place caption reads SVA and the others read SVE or SVI. These words are passed to the
        // report unchanged.
        izv_mesto = (mesto != 0 ? txtMestoNatpis.getText().trim() : "SVA");
        // Only putnikDo decides whether the range is shown, so putnikOd = 3 and putnikDo = 12
        // gives "3 - 12", while putnikOd alone gives SVI.
        izv_putnik = (putnikDo != 0 ? putnikOd + " - " + putnikDo : "SVI");
        izv_komt = (sifrak != 0 ? "" + txtSifrakNatpis.getText().trim() : "SVI");
        izv_poslovna = (poslovna != 0 ? "" + txtPoslovnaNatpis.getText().trim() : "SVE");
        izv_kategorija = (kategorija != 0 ? "" + txtKategorijaNatpis.getText().trim() : "SVE");
        // A comma means several codes were entered, so the codes themselves are shown instead of
        // the single caption from the field.
        izv_vrprom = (vrprom != null ? (vrprom.contains(",") ? vrprom : "" + txtNatpisVrprom.getText().trim()) : "SVE");
        // izv_porez1 shows the typed tax code, not its name, and blank becomes SVE because
        // saEkrana sets porez1 to null.
        izv_porez1 = (porez1 != null ? "" + txtPorez1.getText().trim() : "SVE");
        izv_komt2 = (sifrak2 != 0 ? "" + txtSifrak2Natpis.getText().trim() : "SVI");
        // The product group and subgroup captions show the raw comma lists as typed.
        izv_grupa = (grupep != null ? grupep : "SVE");
        izv_podgrupa = (podgrupep != null ? podgrupep : "SVE");
        // izv_nomen shows the resolved article codes as a range, for example 100 - 250, and only
        // when the end code is non-zero.
        izv_nomen = (sifranDo != 0 ? sifranOd + " - " + sifranDo : "SVI");
        // The value range is shown only when an upper bound is set and vrprom is not null.
        izv_vrednost = (vrednostDo != 0 && vrprom != null ? vrednostOd + " - " + vrednostDo : "SVE");

        // 6 lies past the last level and means that no level is ARTIKAL; the ARTIKAL branch
        // replaces it with that level's number.
        izv_stampa_kol = 6;
        // Unused levels keep a label of one space, which the trim tests in printPressed and
        // configureTable read as no column.
        izv_label1 = " ";
        izv_label2 = " ";
        izv_label3 = " ";
        izv_label4 = " ";
        izv_label5 = " ";
        String labelw = " ";
        String sifraw = " ";
        String nazivw = " ";
        String sifra1w = " ";
        String naziv1w = " ";
        // (0+SIFRAn) sorts numeric codes by value, and the plain SIFRAn that follows orders codes
        // with the same numeric value as text.
        izv_sort = "(0+SIFRA1),SIFRA1,(0+SIFRA2),SIFRA2,(0+SIFRA3),SIFRA3,(0+SIFRA4),SIFRA4,(0+SIFRA5),SIFRA5";
        izv_sort1 = "(0+SIFRA1),SIFRA1,(0+SIFRA2),SIFRA2,(0+SIFRA3),SIFRA3,(0+SIFRA4),SIFRA4,(0+SIFRA5),SIFRA5";
        // Unused levels group by the company code and name, constants that put every row into one
        // group for that level. For example, with one item, levels 1 to 4 are constant and only
        // level 5 splits the rows.
        izv_sifra1 = Procedure.sifra_preduzeca + "";
        // Double quotes are stripped from the name so that wrapping it in double quotes gives one
        // closed string literal; unused levels get this constant code and name.
        izv_naziv1 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
        izv_stampa1 = false;
        izv_sifra2 = Procedure.sifra_preduzeca + "";
        izv_naziv2 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
        izv_stampa2 = false;
        izv_sifra3 = Procedure.sifra_preduzeca + "";
        izv_naziv3 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
        izv_stampa3 = false;
        izv_sifra4 = Procedure.sifra_preduzeca + "";
        izv_naziv4 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
        izv_stampa4 = false;

        // The second expression set, used by the business-unit half, gets the same constant
        // placeholders for levels 1 to 4.
        izv_sifra11 = Procedure.sifra_preduzeca + "";
        izv_naziv11 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
        izv_sifra12 = Procedure.sifra_preduzeca + "";
        izv_naziv12 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
        izv_sifra13 = Procedure.sifra_preduzeca + "";
        izv_naziv13 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
        izv_sifra14 = Procedure.sifra_preduzeca + "";
        izv_naziv14 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";

        // Each selected item adds " <NAME>," here, so REGIJA then ARTIKAL gives "  REGIJI,
        // ARTIKLU," with the trailing comma kept.
        izv_naslov1 = " ";
        // the selected items fill the last levels, so the list is aligned to level 5
        int rbrw = 5 - listIzbor.getItems().length;
        // With two items, rbrw starts at 3, so the first item lands on level 4 and the second on
        // level 5; with more than five items, the early ones get rbrw below 1, match no case and
        // are left out.
        for (int i = 0; i < listIzbor.getItems().length; i++) {
            rbrw++;

            // Matching ignores case, and the label and expression variables are not reset between
            // items, so an entry that matches no name repeats the previous item's values (or " "
            // if it is first).
            if (listIzbor.getItem(i).equalsIgnoreCase("SKLADIŠTE")) {
                labelw = "SKLA:";
                sifraw = "S.SIFRA";
                nazivw = "S.NAZIV";
                sifra1w = "S.SIFRA";
                naziv1w = "S.NAZIV";                
                izv_naslov1 += " SKLADIŠTU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("REGIJA")) {
                labelw = "REGIJA:";
                // Region comes from the place row M, so it follows whichever place the query
                // joins: the client's place in the client half, or the unit's place in the unit
                // half.
                sifraw = "M.REGIJA";
                nazivw = "RE.NAZIV";
                sifra1w = "M.REGIJA";
                naziv1w = "RE.NAZIV";
                izv_naslov1 += " REGIJI,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("MJESTO")) {
                labelw = "MJESTO:";
                sifraw = "K.MESTO";
                nazivw = "M.NAZIV";
                // The second expression set groups places by the business unit's place (PO.MESTO),
                // while the first uses the client's place (K.MESTO).
                sifra1w = "PO.MESTO";
                naziv1w = "M.NAZIV";
                izv_naslov1 += " MJESTU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("PUTNIK")) {
                // The label TRG.PUTNIK: becomes the column alias TRG_PUTNIK in the outer select
                // once the colon is dropped and the dot is replaced.
                labelw = "TRG.PUTNIK:";
                sifraw = "PU.SIFRA";
                nazivw = "PU.NAZIV";
                sifra1w = "PU.SIFRA";
                naziv1w = "PU.NAZIV";
                izv_naslov1 += " PUTNIKU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("KOMT")) {
                labelw = "KOMITENT:";
                sifraw = "K.SIFRA";
                nazivw = "K.NAZIV";
                // Combined client and business-unit key, e.g. K.SIFRA 1234 and PO.SIFRA 7 give
                // 123400007; in SQL a NULL PO.SIFRA makes the whole key NULL.
                sifra1w = "100000*K.SIFRA+PO.SIFRA";
                naziv1w = "PO.NAZIV";
                izv_naslov1 += " KOMITENTU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("POSLOVNA")) {
                labelw = "POSLOVNA:";
                // With checkKomitent set and Dodatak.piramida() false, units are grouped by their
                // own code only; otherwise the key joins client and unit, with 10000 as the
                // multiplier from client 20000 up (25000 and 7 give 250000007) and a missing unit
                // counted as 0.
                sifraw = (checkKomitent.isSelected() && !Dodatak.piramida() ? "PO.SIFRA" : "if(K.SIFRA<20000,100000,10000)*K.SIFRA+coalesce(PO.SIFRA,0)");
                nazivw = "PO.NAZIV";
                sifra1w = "100000*K.SIFRA+PO.SIFRA";
                naziv1w = "PO.NAZIV";
                izv_naslov1 += " POSLOVNOJ,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("ARTIKAL")) {
                labelw = "ARTIKAL:";
                sifraw = "N.SIFRA";
                nazivw = "N.NAZIV";
                // Records the level number that ARTIKAL occupies, so that level can be told apart
                // in print.
                izv_stampa_kol = rbrw;
                sifra1w = "N.SIFRA";
                naziv1w = "N.NAZIV";
                izv_naslov1 += " ARTIKLU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("KANAL ART")) {
                // Labels are used both as column aliases and as export markers. KANAL_ART: becomes
                // the alias KANAL_ART, and the export branch searches the labels for KANAL_ART.
                labelw = "KANAL_ART:";
                sifraw = "KANAL.SIFRA";
                nazivw = "KANAL.NAZIV";
                sifra1w = "KANAL.SIFRA";
                naziv1w = "KANAL.NAZIV";
                izv_naslov1 += " KANALU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("ZEMLJA")) {
                labelw = "ZEMLJA:";
                sifraw = "Z.SIFRA";
                nazivw = "Z.NAZIV";
                sifra1w = "Z.SIFRA";
                naziv1w = "Z.NAZIV";
                izv_naslov1 += " ZEMLJI,";
            }
            
            if (listIzbor.getItem(i).equalsIgnoreCase("KUPAC")) {
                labelw = "KUPAC:";
                sifraw = "KU.SIFRA";
                nazivw = "KU.NAZIV";
                sifra1w = "KU.SIFRA";
                naziv1w = "KU.NAZIV";
                izv_naslov1 += " KUPCU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("DOBAVLJAC")) {
                // The label keeps the letter Č, and the export branch searches for DOBAVLJAČ with
                // the same letter, so the two must be spelled alike.
                labelw = "DOBAVLJAČ:";
                sifraw = "DO.SIFRA";
                nazivw = "DO.NAZIV";
                sifra1w = "DO.SIFRA";
                naziv1w = "DO.NAZIV";
                izv_naslov1 += " DOBAVLJAČU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("KATEGORIJA")) {
                labelw = "KATEGORIJA:";
                sifraw = "KAT.SIFRA";
                nazivw = "KAT.NAZIV";
                sifra1w = "KAT.SIFRA";
                naziv1w = "KAT.NAZIV";
                izv_naslov1 += " KATEGORIJI,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("PODKATEGORIJA")) {
                // PODKATEGORIJA: contains KATEGORIJA, which is why the export branch looks for
                // KATEGORIJA only after a colon or a space.
                labelw = "PODKATEGORIJA:";
                sifraw = "PK.SIFRA";
                nazivw = "PK.NAZIV";
                sifra1w = "PK.SIFRA";
                naziv1w = "PK.NAZIV";
                izv_naslov1 += " PODKATEGORIJI,";
            }
            
            if (listIzbor.getItem(i).equalsIgnoreCase("BREND")) {
                labelw = "BREND:";
                sifraw = "B.SIFRA";
                nazivw = "B.NAZIV";
                sifra1w = "B.SIFRA";
                naziv1w = "B.NAZIV";
                izv_naslov1 += " BRENDU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("OPIS")) {
                labelw = "OPIS:";
                sifraw = "OP.SIFRA";
                nazivw = "OP.NAZIV";
                sifra1w = "OP.SIFRA";
                naziv1w = "OP.NAZIV";
                izv_naslov1 += " OPISU,";
            }
            
            if (listIzbor.getItem(i).equalsIgnoreCase("GRUPA")) {
                labelw = "GRUPA:";
                // The level named GRUPA reads the grupap table (alias G), while KLASA below reads
                // the grupa table (alias GST).
                sifraw = "G.SIFRA";
                nazivw = "G.NAZIV";
                sifra1w = "G.SIFRA";
                naziv1w = "G.NAZIV";
                izv_naslov1 += " GRUPI,";
            }
            
            if (listIzbor.getItem(i).equalsIgnoreCase("KLASA")) {
                labelw = "KLASA:";
                sifraw = "GST.SIFRA";
                nazivw = "GST.NAZIV";
                sifra1w = "GST.SIFRA";
                naziv1w = "GST.NAZIV";
                izv_naslov1 += " KLASI,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("PODKLASA")) {
                labelw = "PODKLASA:";
                sifraw = "PGST.SIFRA";
                nazivw = "PGST.NAZIV";
                sifra1w = "PGST.SIFRA";
                naziv1w = "PGST.NAZIV";
                izv_naslov1 += " PODKLASI,";
            }
            
            
            if (listIzbor.getItem(i).equalsIgnoreCase("PODGR.")) {
                labelw = "PODGRUPA:";
                sifraw = "PG.SIFRA";
                nazivw = "PG.NAZIV";
                sifra1w = "PG.SIFRA";
                naziv1w = "PG.NAZIV";
                izv_naslov1 += " PODGRUPI,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("DOK.")) {
                labelw = "DOKUMENT:";
                // A document key joins the document number, warehouse code and movement type, so
                // document 57 in warehouse 2 with type IZ gives 57-2-IZ.
                sifraw = "CONCAT(P.DOK,'-',S.SIFRA,'-',P.VRPROM)";
                // COALESCE keeps a missing client or place from turning the whole CONCAT into
                // NULL; the date is printed as dd.mm.yyyy.
                nazivw = "CONCAT(DATE_FORMAT(P.DPO,'%d.%m.%Y'),'-',TRIM(COALESCE(K.NAZIV,' ')),'----',COALESCE(M.NAZIV,' '))";
                sifra1w = "CONCAT(P.DOK,'-',S.SIFRA,'-',P.VRPROM)";
                naziv1w = "CONCAT(DATE_FORMAT(P.DPO,'%d.%m.%Y'),'-',PO.NAZIV)";
                izv_naslov1 += " DOKUMENTU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("GODINA")) {
                labelw = "GODINA:";
                sifraw = "P.GODINA";
                // No name table is joined for year, month or channel, so a constant caption is
                // used in place of a name.
                nazivw = "'GODINA'";
                sifra1w = "P.GODINA";
                naziv1w = "'GODINA'";
                izv_naslov1 += " GODINI,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("MESEC")) {
                labelw = "MESEC:";
                sifraw = "MONTH(P.DPO)";
                nazivw = "'MESEC'";
                sifra1w = "MONTH(P.DPO)";
                naziv1w = "'MESEC'";
                izv_naslov1 += " MESECU,";
            }
            
            
            if (listIzbor.getItem(i).equalsIgnoreCase("KANAL")) {
                // KANAL_KOMIT.: becomes the alias KANAL_KOMIT_ once the dot is replaced, and the
                // export branch matches it by the prefix KANAL_KOMI.
                labelw = "KANAL_KOMIT.:";
                sifraw = "K.TIP";
                nazivw = "'KANAL PRODAJE'";
                sifra1w = "K.TIP";
                naziv1w = "'KANAL PRODAJE'";
                izv_naslov1 += " KANALU,";
            }
            // There is no break before case 5, so an item is written to its own level and to every
            // level after it; the next item then overwrites those later levels, so each level ends
            // with its own item and every level from the first selected one on is marked for
            // printing.
            switch (rbrw) {
                case 1:
                    izv_sifra1 = sifraw;
                    izv_naziv1 = nazivw;
                    izv_stampa1 = true;
                    izv_sifra11 = sifra1w;
                    izv_naziv11 = naziv1w;
                    izv_label1 = labelw;
                case 2:
                    izv_sifra2 = sifraw;
                    izv_naziv2 = nazivw;
                    izv_stampa2 = true;
                    izv_sifra12 = sifra1w;
                    izv_naziv12 = naziv1w;
                    izv_label2 = labelw;
                case 3:
                    izv_sifra3 = sifraw;
                    izv_naziv3 = nazivw;
                    izv_stampa3 = true;
                    izv_sifra13 = sifra1w;
                    izv_naziv13 = naziv1w;
                    izv_label3 = labelw;
                case 4:
                    izv_sifra4 = sifraw;
                    izv_naziv4 = nazivw;
                    izv_stampa4 = true;
                    izv_sifra14 = sifra1w;
                    izv_naziv14 = naziv1w;
                    izv_label4 = labelw;
                // Level 5 has no placeholder set above, so it gets values only here; with an empty
                // list, izv_sifra5, izv_naziv5, izv_sifra15 and izv_naziv15 keep their earlier
                // values.
                case 5:
                    izv_sifra5 = sifraw;
                    izv_naziv5 = nazivw;
                    izv_stampa5 = true;
                    izv_sifra15 = sifra1w;
                    izv_naziv15 = naziv1w;
                    izv_label5 = labelw;
                    break;
            }
        }

    }

    /**
     * Runs the report for the pressed button. aName is the button caption and chooses the formulas
     * and columns, and aReport names the report layout. The steps are: check, build the level
     * fragments, build the SQL and its values, run it, then export or show the totals and prepare
     * the report.
     */
    @Override
    public void printPressed(Component aControl, final String aName, final String aReport)  {

        // Unless aControl is one of the fields it tests, unosIspravanDo runs every check. It also
        // calls saEkrana first, so every filter field below holds the current screen values.
        if (!unosIspravanDo(aControl)) {
            return;
        }

        // With no level chosen the report has nothing to group by, so the user is told, focus
        // moves to the warehouse field, and the run stops just below.
        if (listIzbor.getItems().length == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Izaberite opcije u " + Nazivi.lijevom(false) + " uglu za praćenje  "
                    + Nazivi.izvještaja(false)  + "!");
            SwingUtil.setFocusTo(this.txtSifras, true);
        }
        if (listIzbor.getItems().length == 0) {
            return;
        }

        // These four reports need exactly one movement type, so an empty field or a comma list
        // stops the run with a message.
        if (aName.equalsIgnoreCase("Kol * Težina") || aName.equalsIgnoreCase("Frekvencija") || aName.equalsIgnoreCase("Rabat rekapitulacija") || aName.equalsIgnoreCase("Superanaliza")) {
            if (vrprom == null) {
                SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
                SwingUtil.setFocusTo(this.txtVrprom, true);
                return;
            } else if (vrprom.contains(",")) {
                SwingUtil.prikaziObavjestenje(this, "Unesite samo jednu vrstu promjene!");
                SwingUtil.setFocusTo(this.txtVrprom, true);
                return;
            }
        }

        // Piramida adds BRKOM and KOMPALETA both to the inner select and to the outer one, which
        // keeps the two column lists aligned.
        String selectExportT = Dodatak.piramida() ? " T.BRKOM, T.KOMPALETA," : "";
        String selectExport = Dodatak.piramida() ? ", N.BRKOM, N.KOMPALETA" : "";
        // ADRESA is an empty constant unless KOMT is a level, so the column always exists for the
        // report and for both UNION halves.
        String select_adresa_komitenta = ", '' ADRESA";
        String select_adresa_poslovna = ", '' ADRESA";
        String tSelect_adresa_komitenta = ", '' ADRESA";
        // selectDatum is spliced into the inner select, the period test and every MONTH() bucket,
        // so this one choice moves all of them together.
        String selectDatum = "P.DPO";
        boolean komtPronadjen;

        if (radioDpor.isSelected()) {
            selectDatum = "P.DPOR";
        }

        // Stops at the first KOMT item. Client addresses are read then, and unit addresses only
        // when radioPoslovna is chosen; the outer select casts the result to text.
        for (int i = 0; i <= listIzbor.getItems().length - 1; i++) {
            komtPronadjen = false;
            if (listIzbor.getItem(i).equalsIgnoreCase("KOMT")) {
                select_adresa_komitenta = ", K.ADRESA";
                if (radioPoslovna.isSelected()) {
                    select_adresa_poslovna = ", PO.ADRESA";
                }
                tSelect_adresa_komitenta = ", CAST(T.ADRESA AS CHAR)ADRESA";
                komtPronadjen = true;
            }
            if (komtPronadjen == true) {
                break;
            }
        }

        // With this option, or with radioPutnikPromet, salesmen come from the document's P.PUTNIK,
        // not from the client or unit record.
        boolean krusik_kasa = Opcija.ukljuceno(Opcija.KRUSIK_KASA);

        // The client code is resolved to its row ID, scoped to the company when komtpred is on. An
        // empty lookup result gives komtid 0.
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        CursorTableModel cr = findCol("komt", "ID");
        komtid = (!cr.isEmpty() ? cr.getIntAtCol("ID") : 0);
        // The unit is looked up by client ID and unit code, so poslovnaid is found only when the
        // unit belongs to that client; otherwise it stays 0.
        if (poslovna != 0) {
            dodajUslov("KOMTID", komtid);
            dodajUslov("SIFRA", poslovna);
            cr = findCol("poslovna", "ID");
            poslovnaid = (!cr.isEmpty() ? cr.getIntAtCol("ID") : 0);
        }

        // porezid stays 0 when no tax row matches, and 0 leaves out the PS.POREZID condition and
        // its value.
        dodajUslov("SIFRA", porez1);
        cr = findCol("porez", "ID");
        int porezid = (!cr.isEmpty() ? cr.getIntAtCol("ID") : 0);

        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak2);
        cr = findCol("komt", "ID");
        komtid2 = (!cr.isEmpty() ? cr.getIntAtCol("ID") : 0);

        int provjera = 0;
        String uslovKomt2 = "";

        if (komtid2 != 0 && provjera > 1) {
            SwingUtil.prikaziObavjestenje(this, "Možete izabrati samo jedno: uvoznika, dobavljača ili proizvođača!");
            return;
        }

        // The quantity switch appends fixed text to uslovKomt2, which both WHERE parts include and
        // which needs no values. For example, + adds PS.KOL>0, and * adds negative quantities on
        // unposted documents.
        String izv_kolicina = txtKolicine.getText();
        if (izv_kolicina.equalsIgnoreCase("+")) {
            uslovKomt2 += " and PS.KOL>0 ";
        }
        if (izv_kolicina.equalsIgnoreCase("-")) {
            uslovKomt2 += " and PS.KOL<0 ";
        }
        if (izv_kolicina.equalsIgnoreCase("*")) {
            uslovKomt2 += " and PS.kol<0 and P.KNJIZENO='N' ";
        }

        // The rpt_ strings hold SQL expressions that the branches below fill for the pressed
        // button. Each one is then spliced into the select by name.
        String sql;
        String rpt_kol_a = "";
        String rpt_kol_b = "";
        String rpt_kol_c = "";
        String rpt_izpdv = "";
        String rpt_kol = "";
        String rpt_order_group = "";

        String rpt_iznmald_a = "";
        String rpt_iznmald_b = "";
        String rpt_malcen = "";
        String rpt_iznmald = "";
        String rpt_kol_d = "";
        // The extra aggregate columns of the inner select and their outer counterparts. By default
        // they hold only the distinct client count BRKOMT.
        String sql_polja = ",COUNT(DISTINCT(P.KOMTID))BRKOMT ";
        String sql_poljaT = ",T.BRKOMT ";

        // Must run here because it rebuilds izv_naslov1, which each branch below wraps with its
        // own prefix and suffix. For example, " REGIJI," becomes PREGLED PO REGIJI, (IZNOS).
        podesiIzvjestaj();

        if (aName.equalsIgnoreCase("Prodajni Iznos")) {
            if (vrprom != null && !vrprom.contains(",")) {
                rpt_iznmald_a = "SUM(PS.IZNMALD)";
                // PS.IZNMALD-PS.IZNMALD gives a zero of the column's own type, used where a column
                // must exist but carry nothing.
                rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
                rpt_malcen = "PS.MALCEN";
            } else {
                rpt_iznmald_a = "SUM(IF(V.STRANA='I',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*V.KOEF,PS.IZNMALD))))";
                rpt_iznmald_b = "SUM(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*V.KOEF,PS.IZNMALD))))";
                rpt_malcen = "SUM(IF(V.STRANA='I' OR V.STRANA='U' OR V.STRANA='N',(PS.IZNMALD/PS.KOL),PS.MALCEN))MALCEN";

                // When the list contains IZ, tested as a substring in either case, amounts are
                // signed by V.KOEF, FP rows are negated once more, and IZNMALD_B becomes zero.
                if (vrprom != null && vrprom.contains(",") && (vrprom.contains("IZ") || vrprom.contains("iz"))) {
                    rpt_iznmald_a = "sum(PS.IZNMALD*V.KOEF*if(P.VRPROM='FP',-1,1))";
                    rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
                    rpt_kol = "sum(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1))";
                }
            }
            izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (IZNOS)";
        }

        // The margin view sums the selling amount less rebate, adding PS.IZPDV except for
        // warehouses of type M, and adds IZND and IZNRAZD for the outer margin columns.
        if (aName.equalsIgnoreCase("Pregled sa Maržom")) {
            if (vrprom != null && !vrprom.contains(",")) {
                rpt_iznmald_a = "SUM(PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV))";
                rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
                rpt_malcen = "PS.MALCEN";
                sql_polja = ",SUM(PS.IZND)IZND,SUM(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)IZNRAZD,COUNT(DISTINCT(P.KOMTID))BRKOMT ";
                if (vrprom.contains(",") && (vrprom.contains("IZ") || vrprom.contains("iz"))) {
                    rpt_iznmald_a = "sum((PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV))*V.KOEF*if(P.VRPROM='FP',-1,1))";
                    rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
                    rpt_kol = "sum(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1))";
                }

            } else {
                // For a list, the same A and B split as in the plain amount view is applied to the
                // net amount. IZND and IZNRAZD are split the same way, so each holds its A rows
                // less its B rows.
                rpt_iznmald_a = "SUM(IF(V.STRANA='I',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV))*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV))))))";
                rpt_iznmald_b = "SUM(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV))*V.KOEF,PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV)))))";
                rpt_malcen = "SUM(IF(V.STRANA='U' OR V.STRANA='N',((PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV))/PS.KOL),(IF(V.STRANA='I',((PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV))/PS.KOL),PS.MALCEN))))MALCEN";

                sql_polja = ",SUM((IF(V.STRANA='I',PS.IZND-PS.IZND,(IF(V.KOEF=-1,(IZND)*V.KOEF,(IZND)))))-"
                        + "((IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZND-PS.IZND,(IF(V.KOEF=-1,(IZND)*V.KOEF,IZND))))))IZND,"
                        + "SUM((IF(V.STRANA='I',PS.IZND-PS.IZND,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)*V.KOEF,"
                        + "(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)))))-"
                        + "((IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZND-PS.IZND,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB-"
                        + "IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)*V.KOEF,PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND))))))IZNRAZD,"
                        + "COUNT(DISTINCT(P.KOMTID))BRKOMT ";
            }

            // RAZCEN is IZNRAZD as a percent of IZND, rounded to two places. When IZND is 0 the
            // division gives NULL and IFNULL puts a zero in its place. For example, 25 on 100
            // gives 25.00.
            sql_poljaT = ",ROUND(IFNULL(T.IZNRAZD*100/T.IZND,T.IZNRAZD-T.IZNRAZD),2)RAZCEN,T.IZNRAZD,T.BRKOMT ";
            izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (IZNOS I MARŽA)";
        }

        // Amount less rebate. In the list form the B side subtracts PS.IZPDV as well for
        // warehouses of type M.
        if (aName.equalsIgnoreCase("Iznos-Rabat")) {
            if (vrprom != null && !vrprom.contains(",")) {
                rpt_iznmald_a = "SUM(PS.IZNMALD-PS.IZNOSRAB)";
                rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
                rpt_malcen = "PS.MALCEN";
            } else {
                rpt_iznmald_a = "SUM(IF(V.STRANA='I',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB)))))";
                rpt_iznmald_b = "SUM(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZNMALD-PS.IZNMALD,(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB)*V.KOEF))))";
                rpt_malcen = "SUM(IF(V.STRANA='U' OR V.STRANA='N',((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL),(IF(V.STRANA='I',(PS.IZNMALD/PS.KOL),PS.MALCEN))))MALCEN";
                if (vrprom != null && vrprom.contains(",") && (vrprom.contains("IZ") || vrprom.contains("iz"))) {
                    rpt_iznmald_a = "sum((PS.IZNMALD-PS.IZNOSRAB)*V.KOEF*if(P.VRPROM='FP',-1,1))";
                    rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
                    rpt_kol = "sum(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1))";
                }
            }
            izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (IZNOS-RABAT)";
        }

        // Amount less rebate plus PS.IZPDV, with the same single and list forms as the plain
        // amount view.
        if (aName.equalsIgnoreCase("Iznos-Rabat+PDV")) {
            if (vrprom != null && !vrprom.contains(",")) {
                rpt_iznmald_a = "SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)";
                rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
                rpt_malcen = "PS.MALCEN";
            } else {
                rpt_iznmald_a = "SUM(IF(V.STRANA='I',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)))))";
                rpt_iznmald_b = "SUM(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)))))";
                rpt_malcen = "SUM(IF(V.STRANA='U' OR V.STRANA='N',((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)/PS.KOL),(IF(V.STRANA='I',((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)/PS.KOL),PS.MALCEN))))MALCEN";
                if (vrprom != null && vrprom.contains(",") && (vrprom.contains("IZ") || vrprom.contains("iz"))) {
                    rpt_iznmald_a = "sum((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)*V.KOEF*if(P.VRPROM='FP',-1,1))";
                    rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
                    rpt_kol = "sum(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1))";
                }
            }
            izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (IZNOS-RABAT+PDV)";
        }

        // Gross margin: the amount less rebate, less PS.IZPDV for type M warehouses, less the cost
        // IZND. In the list form the B part is subtracted inside the same SUM, and IZNMALD_B stays
        // zero.
        if (aName.equalsIgnoreCase("RUC")) {
            if (vrprom != null && !vrprom.contains(",")) {
                rpt_iznmald_a = "SUM(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)";
                rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
                rpt_malcen = "PS.MALCEN";

            } else {
                rpt_iznmald_a = "SUM((IF(V.STRANA='I'OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)))))-(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZND-PS.IZND,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND))))))";
                rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
                rpt_malcen = "PS.MALCEN";
            }

            izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (RUC)";
        }

        // The cost view sums IZND, and the price column MALCEN carries PS.NABCEN. In the list form
        // it uses the same A and B split as the amount views.
        if (aName.equalsIgnoreCase("Nabavni Iznos")) {
            if (vrprom != null && !vrprom.contains(",")) {
                rpt_iznmald_a = "SUM(PS.IZND)";
                rpt_iznmald_b = "(PS.IZND-PS.IZND)";
                rpt_malcen = "PS.NABCEN MALCEN";
            } else {
                rpt_iznmald_a = "SUM(IF(V.STRANA='I'OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*V.KOEF,PS.IZND))))";
                rpt_iznmald_b = "SUM(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*V.KOEF,PS.IZND))))";
                rpt_malcen = "SUM(IF(V.STRANA='I' OR V.STRANA='U' OR V.STRANA='N',(PS.IZND/PS.KOL),PS.NABCEN))MALCEN";
            }

            izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (NAB. IZNOS)";
        }

        // Weight is quantity times N.TEZINA, rounded to two places per line before summing.
        if (aName.equalsIgnoreCase("Kol * Težina")) {
            rpt_iznmald_a = "SUM(ROUND(PS.KOL * N.TEZINA,2))";
            rpt_iznmald_b = "(PS.IZND-PS.IZND)";
            rpt_malcen = "PS.MALCEN";
            izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (TEŽINA)";
        }
        // Frequency adds 1.00 for each document line, so VRED counts lines, not money.
        if (aName.equalsIgnoreCase("Frekvencija")) {
            rpt_iznmald_a = "SUM(PS.IZND-PS.IZND+1.00)";
            rpt_iznmald_b = "(PS.IZND-PS.IZND)";
            rpt_malcen = "PS.MALCEN";
            izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (FREKVENCIJA)";
        }
        // The rebate recapitulation replaces the extra columns with the rebate kinds, their total,
        // the net amount, the client count, and the count of distinct client-unit pairs.
        if (aName.equalsIgnoreCase("Rabat rekapitulacija")) {
            rpt_iznmald_a = "SUM(PS.IZNMALD)";
            rpt_iznmald_b = "(PS.IZND-PS.IZND)";
            rpt_malcen = "PS.MALCEN";
            rpt_kol = "(SUM(PS.KOL))";
            sql_poljaT = " ,T.RAB_RED, T.RAB_AKC, T.RAB_AV, T.RAB_UK,T.IZNOS,T.BRKOMT,T.BRISTOVAR ";
            sql_polja = " ,SUM(PS.IZNOSRED) RAB_RED ,SUM(PS.IZNOSAKC) RAB_AKC, SUM(PS.IZNOSAVR) RAB_AV, SUM(PS.IZNOSRAB) RAB_UK, SUM(PS.IZNMALD-PS.IZNOSRAB) IZNOS,COUNT(DISTINCT(P.KOMTID))BRKOMT,COUNT(DISTINCT CONCAT(P.KOMTID, '-', P.POSLOVNAID))BRISTOVAR ";
            izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (REKAPITULACIJA)";
        }

        // The super-analysis counts distinct documents, clients and client-unit pairs next to the
        // net amount and keeps the PREGLED title replaced by SUPERANALIZA.
        if (aName.equalsIgnoreCase("Superanaliza")) {
            rpt_iznmald_a = "SUM(PS.IZNMALD-PS.IZNOSRAB)";
            rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
            rpt_malcen = "PS.MALCEN";
            rpt_kol = "(SUM(PS.KOL))";
            sql_poljaT = " ,T.BRFAKT,T.BRKOMT,T.BRISTOVAR ";
            sql_polja = " ,COUNT(DISTINCT(P.DOK))BRFAKT,COUNT(DISTINCT(P.KOMTID))BRKOMT,COUNT(DISTINCT CONCAT(P.KOMTID, '-', P.POSLOVNAID))BRISTOVAR ";
            izv_naslov1 = "SUPERANALIZA PO" + izv_naslov1 + " (IZNOS-RABAT)";
        }

        if (aName.equalsIgnoreCase("(Prodajni Iznos)")) {
            if (vrprom != null && !vrprom.contains(",")) {
                rpt_iznmald = "PS.IZNMALD";
                rpt_malcen = "PS.MALCEN";
                rpt_kol = "(SUM(PS.KOL))";
            } else {
                rpt_iznmald = "PS.IZNMALD*V.KOEF*IF(V.STRANA='I',-1,1)";
                rpt_kol = "(SUM(PS.KOL*V.KOEF*IF(V.STRANA='I',-1,1)))";
                rpt_malcen = "PS.MALCEN";
                if (vrprom != null && vrprom.contains(",") && (vrprom.contains("IZ") || vrprom.contains("iz")) && Dodatak.piramida()) {
                    rpt_iznmald = "(PS.IZNMALD*V.KOEF*if(P.VRPROM='FP',-1,1))";
                    rpt_kol = "(SUM(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1)))";
                }
            }
            izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (IZNOS)";
        }

        if (aName.equalsIgnoreCase("(Iznos-Rabat)")) {
            if (vrprom != null && !vrprom.contains(",")) {
                rpt_iznmald = "PS.IZNMALD-PS.IZNOSRAB";
                rpt_malcen = "PS.MALCEN";
                rpt_kol = "(SUM(PS.KOL))";
            } else {
                rpt_iznmald = "(PS.IZNMALD-PS.IZNOSRAB)*V.KOEF*IF(V.STRANA='I',-1,1)";
                rpt_kol = "(SUM(PS.KOL*V.KOEF*IF(V.STRANA='I',-1,1)))";
                rpt_malcen = "PS.MALCEN";
                if (vrprom != null && vrprom.contains(",") && (vrprom.contains("IZ") || vrprom.contains("iz")) && Dodatak.piramida()) {
                    rpt_iznmald = "((PS.IZNMALD-PS.IZNOSRAB)*V.KOEF*if(P.VRPROM='FP',-1,1))";
                    rpt_kol = "(SUM(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1)))";
                }
            }
            izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (IZNOS-RABAT)";
        }

        if (aName.equalsIgnoreCase("(Iznos-Rabat+PDV)")) {
            if (vrprom != null && !vrprom.contains(",")) {
                rpt_iznmald = "PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV";
                rpt_malcen = "PS.MALCEN";
                rpt_kol = "(SUM(PS.KOL))";
            } else {
                rpt_iznmald = "(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)*V.KOEF*IF(V.STRANA='I',-1,1)";
                rpt_kol = "(SUM(PS.KOL*V.KOEF*IF(V.STRANA='I',-1,1)))";
                rpt_malcen = "PS.MALCEN";
                if (vrprom != null && vrprom.contains(",") && (vrprom.contains("IZ") || vrprom.contains("iz")) && Dodatak.piramida()) {
                    rpt_iznmald = "((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)*V.KOEF*if(P.VRPROM='FP',-1,1))";
                    rpt_kol = "(SUM(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1)))";
                }
            }
            izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (IZNOS-RABAT+PDV)";
        }

        if (aName.equalsIgnoreCase("(RUC)")) {
            if (vrprom != null && !vrprom.contains(",")) {
                rpt_iznmald = "PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND";
                rpt_malcen = "PS.MALCEN";
                rpt_kol = "(SUM(PS.KOL))";
            } else {
                rpt_iznmald = "(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)*V.KOEF";
                rpt_kol = "(SUM(PS.KOL*V.KOEF*IF(V.STRANA='I',-1,1)))";
                rpt_malcen = "PS.MALCEN";
            }
            izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (RUC)";
        }

        // Quantity reports need a movement type. KOL becomes the stock read from t_lager through
        // L.KOL, next to the monthly quantities.
        if (aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Količine, iznos)")) {
            if (vrprom == null) {
                SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
                SwingUtil.setFocusTo(this.txtVrprom, true);
                return;
            } else {
                rpt_iznmald = "PS.IZNMALD";
                rpt_malcen = "PS.MALCEN";
                rpt_kol = "(PS.KOL)";
                rpt_kol_d = "(L.KOL)";
            }

            // With a list containing IZ, the monthly amounts and quantities are signed by V.KOEF,
            // with FP rows negated.
            if (vrprom.contains(",") && (vrprom.contains("IZ") || vrprom.contains("iz"))) {
                rpt_iznmald = "(PS.IZNMALD*V.KOEF*if(P.VRPROM='FP',-1,1))";
                rpt_kol = "(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1))";
            }
            izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (KOLIČINE)";
        }

        // Raw-material quantities multiply each product line by the component quantity SA.KOL from
        // the bill of materials.
        if (aName.equalsIgnoreCase("(Količine - Sirovine)")) {
            if (vrprom == null) {
                SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
                SwingUtil.setFocusTo(this.txtVrprom, true);
                return;
            } else if (vrprom.contains(",")) {
                SwingUtil.prikaziObavjestenje(this, "Unesite samo jednu vrstu promjene!");
                SwingUtil.setFocusTo(this.txtVrprom, true);
                return;
            } else {
                rpt_iznmald = "PS.IZNMALD-PS.IZNOSRAB-PS.IZND";
                rpt_malcen = "PS.MALCEN";
                rpt_kol = "(PS.KOL*SA.KOL)";
                rpt_kol_d = "(L.KOL)";
            }
            izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (KOLIČINE)";
        }
        // Pieces multiply the quantity by N.BRKOM, and KOL repeats the same product rather than
        // stock, so no t_lager is built for this report.
        if (aName.equalsIgnoreCase("(Kol*Kom)")) {
            if (vrprom == null) {
                SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
                SwingUtil.setFocusTo(this.txtVrprom, true);
                return;
            } else if (vrprom.contains(",")) {
                SwingUtil.prikaziObavjestenje(this, "Unesite samo jednu vrstu promjene!");
                SwingUtil.setFocusTo(this.txtVrprom, true);
                return;
            } else {
                rpt_iznmald = "PS.IZNMALD";
                rpt_malcen = "PS.MALCEN";
                rpt_kol = "(PS.KOL*N.BRKOM)";
                rpt_kol_d = "(PS.KOL*N.BRKOM)";
            }
            izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (KOLIČINE*KOM)";
        }

        // The monthly cost view sums PS.IZNFAKT per month, and the outer select later subtracts
        // the matching IZNRABAT month.
        if (aName.equalsIgnoreCase("(Nabavni iznos)")) {
            if (vrprom == null) {
                SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
                SwingUtil.setFocusTo(this.txtVrprom, true);
                return;
            } else if (vrprom.contains(",")) {
                SwingUtil.prikaziObavjestenje(this, "Unesite samo jednu vrstu promjene!");
                SwingUtil.setFocusTo(this.txtVrprom, true);
                return;
            } else {
                rpt_iznmald = "PS.IZNFAKT";
                rpt_malcen = "PS.MALCEN";
                rpt_kol = "(SUM(PS.KOL))";
            }
            izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (NABAVNI IZNOS)";
        }

        // The default sort is descending on a select-list position, which differs between summary
        // and monthly reports because their column lists differ.
        if (aName.equalsIgnoreCase("Prodajni Iznos")
                || aName.equalsIgnoreCase("Pregled sa Maržom")
                || aName.equalsIgnoreCase("Iznos-Rabat")
                || aName.equalsIgnoreCase("Iznos-Rabat+PDV")
                || aName.equalsIgnoreCase("RUC")
                || aName.equalsIgnoreCase("Nabavni Iznos")
                || aName.equalsIgnoreCase("Kol * Težina")
                || aName.equalsIgnoreCase("Frekvencija")
                || aName.equalsIgnoreCase("Rabat rekapitulacija")
                || aName.equalsIgnoreCase("Superanaliza")) {
            izv_sort1 = "(0+SIFRA1),(0+SIFRA2),(0+SIFRA3),(0+SIFRA4),22 desc";
        } else {
            izv_sort1 = "(0+SIFRA1),(0+SIFRA2),(0+SIFRA3),(0+SIFRA4),33 desc";
        }

        // Each radio choice below replaces izv_sort1 and is tested in this order. Opad. has no
        // branch of its own and keeps the default.
        if (radioSifra.isSelected()) {
            izv_sort1 = izv_sort;
        }

        if (radioKolOpadajuci.isSelected()) {
            izv_sort1 = "(0+SIFRA1),SIFRA1,(0+SIFRA2),SIFRA2,(0+SIFRA3),SIFRA3,(0+SIFRA4),SIFRA4,20 desc";
        }

        if (radioNaziv.isSelected()) {
            // Naziv sorts the last level by NAZIV5 after the first four codes.
            izv_sort1 = "(0+SIFRA1),SIFRA1,(0+SIFRA2),SIFRA2,(0+SIFRA3),SIFRA3,(0+SIFRA4),SIFRA4,(NAZIV5)";
        }

        if (radioMarzaOpadajuci.isSelected() && aName.equalsIgnoreCase("Pregled sa Maržom")) {
            izv_sort1 = "(0+SIFRA1),SIFRA1,(0+SIFRA2),SIFRA2,(0+SIFRA3),SIFRA3,(0+SIFRA4),SIFRA4,28 desc";
        }

        // One movement type sums quantity and tax directly. GROUP BY uses izv_sort, and a value
        // range adds HAVING on IZNMALD_A with two placeholders whose values are bound last.
        if (vrprom != null && !vrprom.contains(",")) {
            rpt_kol_a = "SUM(PS.KOL)";
            rpt_kol_b = "(PS.KOL-PS.KOL)";
            rpt_kol_c = "(PS.KOL-PS.KOL)";
            rpt_izpdv = "SUM(PS.IZPDV)";
            rpt_order_group = " GROUP BY " + izv_sort + ((vrednostDo != 0.0) ? (" HAVING (IZNMALD_A BETWEEN ? AND ?) ") : "");
        } else {
            // For a list, KOL_A and KOL_B split the quantities as the amounts are split, while
            // KOL_C and IZPDV stay per-line columns.
            rpt_kol_a = "SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL))))";
            rpt_kol_b = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL))))";
            rpt_kol_c = "PS.KOL";
            rpt_izpdv = "PS.IZPDV";
            rpt_order_group = " GROUP BY " + izv_sort + ((vrprom != null && vrednostDo != 0.0) ? (" HAVING (IZNMALD_A BETWEEN ? AND ?) ") : "");
            if (vrprom != null && vrprom.contains(",") && (vrprom.contains("IZ") || vrprom.contains("iz")) && Dodatak.piramida()) {
                rpt_kol_a = "(SUM(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1)))";
                rpt_kol_b = "(PS.KOL-PS.KOL)";
                rpt_kol_c = "(PS.KOL-PS.KOL)";
            }
        }

        // paramsMap is recreated on every run and carries captions and flags to the report.
        // izv_naslov is added at the end, once the title is final.
        paramsMap = new HashMap<>();
        // A null warehouse list is shown as SVA.
        paramsMap.put("sifra_skladista", (sifras != null ? sifras : "SVA"));
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        // The warehouse name is shown only for a single warehouse. Quantity reports append the
        // stock warehouses, for example (LAGER: 1,3).
        paramsMap.put("naziv_skladista", (sifras != null && !sifras.contains(",") ? txtSifrasNatpis.getText().trim() : "")
                + (aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Količine, iznos)") ? (sifrasLager == null ? "" : " (LAGER: " + sifrasLager + ")") : ""));
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));
        paramsMap.put("naziv_vrste", txtNatpisVrprom.getText().trim());
        paramsMap.put("izv_regija", izv_regija);
        paramsMap.put("izv_mesto", izv_mesto);
        paramsMap.put("izv_putnik", izv_putnik);
        paramsMap.put("izv_komt", izv_komt);
        paramsMap.put("izv_poslovna", izv_poslovna);
        paramsMap.put("izv_kategorija", izv_kategorija);
        paramsMap.put("izv_vrprom", izv_vrprom);
        paramsMap.put("izv_porez1", izv_porez1);
        paramsMap.put("izv_komt2", izv_komt2);
        paramsMap.put("izv_grupa", izv_grupa);
        paramsMap.put("izv_podgrupa", izv_podgrupa);
        paramsMap.put("izv_nomen", izv_nomen);
        paramsMap.put("izv_vrednost", izv_vrednost);
        // Adds (PREDRAČUN) when that source is chosen, and the vehicle code and name when a
        // vehicle filter is set.
        paramsMap.put("filteri", (radioPredrac.isSelected() ? "(PREDRAČUN)" : "")
                + (vozilo != 0 ? "(VOZILO: " + vozilo + "-"
                        + this.txtVoziloNatpis.getText() + ")" : ""));
        paramsMap.put("izv_label1", izv_label1);
        paramsMap.put("izv_label2", izv_label2);
        paramsMap.put("izv_label3", izv_label3);
        paramsMap.put("izv_label4", izv_label4);
        paramsMap.put("izv_label5", izv_label5);
        paramsMap.put("izv_stampa1", izv_stampa1);
        paramsMap.put("izv_stampa2", izv_stampa2);
        paramsMap.put("izv_stampa3", izv_stampa3);
        paramsMap.put("izv_stampa4", izv_stampa4);
        paramsMap.put("izv_stampa5", izv_stampa5);
        paramsMap.put("izv_stampa_kol", izv_stampa_kol);

        // Rebuilds t_lager on every quantity run, holding stock per article as KOLUL-KOLIZ-KOLREZ
        // over the company's warehouses. It is limited to sifrasLager, or else to sifras, and to
        // the year when several years are kept. It uses its own list of values, separate from the
        // report query's.
        if (aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Količine - Sirovine)") || aName.equalsIgnoreCase("(Količine, iznos)")) {
            DataDoCode.izvrsiKod("DROP TABLE IF EXISTS t_lager");
            ArrayList<Object> paramsLager = new ArrayList<>();
            DataDoCode.izvrsiKod("CREATE TABLE  t_lager (KEY nomenid (NOMENID)) "
                    + "SELECT NOMENID,SUM(KOLUL-KOLIZ-KOLREZ)KOL FROM lager L LEFT OUTER JOIN skla S ON L.SKLAID=S.ID WHERE S.SIFRAP =  "
                    + Procedure.sifra_preduzeca
                    + ((sifrasLager != null) ? ("  AND S.SIFRA IN ( " + placeholderiZaListu(sifrasLager, paramsLager) + " )  ")
                            : ((sifras != null) ? ("  AND S.SIFRA IN ( " + placeholderiZaListu(sifras, paramsLager) + " )  ") : ""))
                    + ((Opcije.viseGodina) ? (" AND L.GODINA=" + godina) : "") + " GROUP BY NOMENID", paramsLager
            );
        }

        // The client code is handed to the inherited komtZaStampu field.
        komtZaStampu = sifrak;

        // Kasa izvještaj po prometu
        String TABELA = "promet";
        // promet and promets are the default header and line tables, and the branches below may
        // replace them.
        String TABELAS = "promets";
        // Cash tables are used only for movement type GR with Kasa ticked and a single warehouse.
        if (vrprom != null && vrprom.equalsIgnoreCase("GR")
                && checkKasa.isSelected() && (sifras != null && !sifras.contains(","))) {
            boolean opc_tabela_kasa = Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET);
            // The option's numeric value decides the naming, where 1 means one table pair per
            // warehouse named by warehouse ID. For example, ID 14 gives kasa14 and kasas14.
            int kasas_po_skladistu = (int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET);
            if (kasas_po_skladistu == 1) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifras);
                CursorTableModel rs = readTab("skla");
                // An unknown warehouse code stops the run, since the table name needs the
                // warehouse ID.
                if (rs.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
                    SwingUtil.setFocusTo(this.txtSifras, true);
                    return;
                }
                boolean result = !rs.isEmpty();
                sklaid = (result ? rs.getIntAtCol("ID") : 0);
            }
            if (opc_tabela_kasa) {
                TABELA = "kasa" + ((kasas_po_skladistu == 1) ? sklaid : "");
                TABELAS = "kasas" + ((kasas_po_skladistu == 1) ? sklaid : "");
            }

        }
        // Predračun overrides every earlier choice. The line join uses PS.PROMETID only when the
        // table name contains promet, and PS.PREDRACID for any other name.
        if (radioPredrac.isSelected()) {
            TABELA = "predrac";
            TABELAS = "predracs";
        }

        // params must list values in exactly the order of the ? marks in the query text: the
        // client half first, then the unit half, with the HAVING values closing each half.
        ArrayList<Object> params = new ArrayList<>();
        params.add(Procedure.sifra_preduzeca);
        // placeholderiZaListu returns the ? list and appends its values in one step. The list
        // strings are therefore made here, in WHERE order, and spliced into the SQL later.
        String sifrasLista = (sifras != null) ? placeholderiZaListu(sifras, params) : "";
        // The year is bound only when several years are kept and no movement type is given, which
        // matches the P.GODINA condition.
        if (Opcije.viseGodina && vrprom == null) {
            params.add(godina);
        }

        if (sifrak != 0) {
            params.add(komtid);
        }
        if (sifrak2 != 0 && provjera > 0) {
            params.add(komtid2);
        }
        if (poslovna != 0) {
            params.add(poslovnaid);
        }
        if (kategorija != 0) {

            params.add(kategorija);
        }
        if (vozilo != 0) {

            params.add(vozilo);
        }
        if (porezid != 0) {

            params.add(porezid);
        }

        // Each range binds two values, one for each end of its BETWEEN.
        if (sifranDo != 0) {
            params.add(sifranOd);
            params.add(sifranDo);
        }
        String artikliLista = (artikli != null) ? placeholderiZaListu(artikli, params) : "";
        if (grupaDo != 0) {
            params.add(grupaOd);
            params.add(grupaDo);
        }
        // The subclass range binds podgrupaOd even when it is empty, because the condition depends
        // only on podgrupaDo.
        if (podgrupaDo != null) {
            params.add(podgrupaOd);
            params.add(podgrupaDo);
        }
        String brendLista = (brend != null) ? placeholderiZaListu(brend, params) : "";
        String opisnLista = (opisn != null) ? placeholderiZaListu(opisn, params) : "";
        String grupeLista = (grupe != null) ? placeholderiZaListu(grupe, params) : "";
        String kanaliLista = (kanali != null) ? placeholderiZaListu(kanali, params) : "";
        String zemljeLista = (zemlje != null) ? placeholderiZaListu(zemlje, params) : "";
        String kupciLista = (kupci != null) ? placeholderiZaListu(kupci, params) : "";
        String dobavljaciLista = (dobavljaci != null) ? placeholderiZaListu(dobavljaci, params) : "";
        String kategorijepLista = (kategorijep != null) ? placeholderiZaListu(kategorijep, params) : "";
        String podkategorijepLista = (podkategorijep != null) ? placeholderiZaListu(podkategorijep, params) : "";
        String grupepLista = (grupep != null) ? placeholderiZaListu(grupep, params) : "";
        String podgrupepLista = (podgrupep != null) ? placeholderiZaListu(podgrupep, params) : "";
        String mesecLista = (mesec != null) ? placeholderiZaListu(mesec, params) : "";
        String vrpromLista = "";
        // A single movement type is bound once, while a list gets its own placeholders.
        if (vrprom != null && !vrprom.contains(",")) {
            params.add(vrprom);
        } else if (vrprom != null) {
            vrpromLista = placeholderiZaListu(vrprom, params);
        }
        // The sales channel is bound only here, since only the client half has the K.TIP
        // condition.
        if (kanalProdaje != null) {
            params.add(kanalProdaje);
        }

        String prenosIzlaza = "";
        // Retail flag D with movement type IZ widens the movement test to (P.VRPROM = ? or
        // P.VRPROM='PI') in both halves.
        if (vrprom != null && vrprom.equalsIgnoreCase("IZ") && maloprodaja.equalsIgnoreCase("D")) {
            prenosIzlaza = " or P.VRPROM='PI'";
        }
        // The dates come after all the list filters, matching the BETWEEN that follows them in
        // WHERE.
        params.add(datumOd);
        params.add(datumDo);
        if (mesto != 0) {
            params.add(mesto);
        }
        if (putnikDo != 0) {
            params.add(putnikOd);
            params.add(putnikDo);
        }
        if (regija != 0) {
            params.add(regija);
        }
        if (vrprom != null && vrednostDo != 0.0) {
            params.add(vrednostOd);
            params.add(vrednostDo);
        }

        // Values for the unit half, in the same order as its WHERE. The list calls reuse the
        // placeholder text made above and only append values.
        if (radioPoslovna.isSelected() && !checkExportExcel.isSelected()) {
            params.add(Procedure.sifra_preduzeca);
            if (sifras != null) {
                placeholderiZaListu(sifras, params);
            }
            if (Opcije.viseGodina && vrprom == null) {
                params.add(godina);
            }

            if (sifrak != 0) {
                params.add(komtid);
            }
            if (sifrak2 != 0 && provjera > 0) {
                params.add(komtid2);
            }
            if (poslovna != 0) {
                params.add(poslovnaid);
            }
            if (kategorija != 0) {

                params.add(kategorija);
            }
            if (vozilo != 0) {

                params.add(vozilo);
            }
            if (porezid != 0) {

                params.add(porezid);
            }

            if (sifranDo != 0) {
                params.add(sifranOd);
                params.add(sifranDo);
            }
            if (artikli != null) {
                placeholderiZaListu(artikli, params);
            }
            if (grupaDo != 0) {
                params.add(grupaOd);
                params.add(grupaDo);
            }
            if (podgrupaDo != null) {
                params.add(podgrupaOd);
                params.add(podgrupaDo);
            }
            // This order must match the unit half's IN lists: brand, description and classes, then
            // the article attributes and the month.
            for (String lista : new String[]{brend, opisn, grupe, kanali, zemlje, kupci, dobavljaci, kategorijep, podkategorijep, grupep, podgrupep, mesec}) {
                if (lista != null) {
                    placeholderiZaListu(lista, params);
                }
            }
            if (vrprom != null && !vrprom.contains(",")) {
                params.add(vrprom);
            } else if (vrprom != null) {
                placeholderiZaListu(vrprom, params);
            }

            params.add(datumOd);
            params.add(datumDo);
            if (mesto != 0) {
                params.add(mesto);
            }
            if (putnikDo != 0) {
                params.add(putnikOd);
                params.add(putnikDo);
            }
            if (regija != 0) {
                params.add(regija);
            }
            if (vrprom != null && vrednostDo != 0.0) {
                params.add(vrednostOd);
                params.add(vrednostDo);
            }
        }

        // Summary reports show KOL and VRED as A minus B, and keep A and B as separate columns.
        String prvi_4lista = ((aName.equalsIgnoreCase("Prodajni Iznos")
                || aName.equalsIgnoreCase("Pregled sa Maržom")
                || aName.equalsIgnoreCase("Iznos-Rabat")
                || aName.equalsIgnoreCase("Iznos-Rabat+PDV")
                || aName.equalsIgnoreCase("RUC")
                || aName.equalsIgnoreCase("Nabavni Iznos")
                || aName.equalsIgnoreCase("Kol * Težina")
                || aName.equalsIgnoreCase("Frekvencija")
                || aName.equalsIgnoreCase("Rabat rekapitulacija")
                || aName.equalsIgnoreCase("Superanaliza")) ? "(T.KOL_A-T.KOL_B)KOL,T.KOL_A,T.KOL_B,(T.IZNMALD_A-T.IZNMALD_B)VRED,T.IZNMALD_A,T.IZNMALD_B," : "");
        // The monthly amount columns are renamed to month names. DEC is quoted because it is a
        // reserved word in MySQL.
        String drugi_5 = ((aName.equalsIgnoreCase("(Prodajni Iznos)")
                || aName.equalsIgnoreCase("(Iznos-Rabat)")
                || aName.equalsIgnoreCase("(Iznos-Rabat+PDV)")
                || aName.equalsIgnoreCase("(RUC)")) ? ",T.IZNMALD1 JAN,T.IZNMALD2 FEB ,T.IZNMALD3 MART,T.IZNMALD4 APRIL,T.IZNMALD5 MAJ ,T.IZNMALD6 JUN,T.IZNMALD7 JUL ,T.IZNMALD8 AVG,T.IZNMALD9 SEPT,T.IZNMALD10 OKT,T.IZNMALD11 NOV,T.IZNMALD12 'DEC',T.IZNMALD UKUPNO" : "");

        // Quantity reports sum the twelve months into UK_KOL and add KOL, which holds stock or
        // pieces. (Količine, iznos) also passes the monthly amounts.
        String treci_1jasper = ((aName.equalsIgnoreCase("(Količine)")
                || aName.equalsIgnoreCase("(Količine - Sirovine)")
                || aName.equalsIgnoreCase("(Količine, iznos)")
                || aName.equalsIgnoreCase("(Kol*Kom)")) ? ",T.KOL1 JAN,T.KOL2 FEB,T.KOL3 MART,T.KOL4 APRIL,T.KOL5 MAJ,T.KOL6 JUN,T.KOL7 JUL,T.KOL8 AVG,T.KOL9 SEPT,T.KOL10 OKT,T.KOL11 NOV,T.KOL12 'DEC',(T.KOL1+T.KOL2+T.KOL3+T.KOL4+T.KOL5+T.KOL6+T.KOL7+T.KOL8+T.KOL9+T.KOL10+T.KOL11+T.KOL12) UK_KOL,T.IZNMALD UKUPNO"
                + ",T.KOL" + ((aName.equalsIgnoreCase("(Količine, iznos)")) ? ",T.IZNMALD1,T.IZNMALD2,T.IZNMALD3,T.IZNMALD4,T.IZNMALD5,T.IZNMALD6,T.IZNMALD7,T.IZNMALD8,T.IZNMALD9,T.IZNMALD10,T.IZNMALD11,T.IZNMALD12" : "")   : "");

        // The monthly cost view shows each month net of its rebate and keeps the raw amount and
        // rebate pairs.
        String drugi_2jasper = ((aName.equalsIgnoreCase("(Nabavni iznos)")) ? ",(T.IZNMALD1-T.IZNRABAT1) JAN,(T.IZNMALD2-T.IZNRABAT2) FEB,(T.IZNMALD3-T.IZNRABAT3) MART,(T.IZNMALD4-T.IZNRABAT4) APRIL,"
                + "(T.IZNMALD5-T.IZNRABAT5) MAJ,(T.IZNMALD6-T.IZNRABAT6) JUN,(T.IZNMALD7-T.IZNRABAT7) JUL,"
                + "(T.IZNMALD8-T.IZNRABAT8) AVG,(T.IZNMALD9-T.IZNRABAT9) SEPT,(T.IZNMALD10-T.IZNRABAT10) OKT,"
                + "(T.IZNMALD11-T.IZNRABAT11) NOV,(T.IZNMALD12-T.IZNRABAT12) 'DEC',(T.IZNMALD-T.IZNRABAT) UKUPNO,"
                + "T.IZNMALD1,T.IZNRABAT1,T.IZNMALD2,T.IZNRABAT2,T.IZNMALD3,T.IZNRABAT3,T.IZNMALD4,T.IZNRABAT4,"
                + "T.IZNMALD5,T.IZNRABAT5,T.IZNMALD6,T.IZNRABAT6,T.IZNMALD7,T.IZNRABAT7,"
                + "T.IZNMALD8,T.IZNRABAT8,T.IZNMALD9,T.IZNRABAT9,T.IZNMALD10,T.IZNRABAT10,"
                + "T.IZNMALD11,T.IZNRABAT11,T.IZNMALD12,T.IZNRABAT12,T.IZNMALD,T.IZNRABAT" : "");

        // The outer select numbers rows through @b, which the derived table b resets to 0. Each
        // labelled level column is named after its label, so REGIJA: gives REGIJA.
        String sql_t = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR"
                + ((izv_label1.trim().length() > 0) ? (",CAST(T.SIFRA1 AS CHAR) AS " + izv_label1.replace(":", "").replace(".", "_")) : "")
                + ((izv_label2.trim().length() > 0) ? (",CAST(T.SIFRA2 AS CHAR) AS " + izv_label2.replace(":", "").replace(".", "_")) : "")
                + ((izv_label3.trim().length() > 0) ? (",CAST(T.SIFRA3 AS CHAR) AS " + izv_label3.replace(":", "").replace(".", "_")) : "")
                + ((izv_label4.trim().length() > 0) ? (",CAST(T.SIFRA4 AS CHAR) AS " + izv_label4.replace(":", "").replace(".", "_")) : "")
                + ",CAST(T.SIFRA5 AS CHAR) as SIFRA,T.NAZIV5 as NAZIV, T.TEZINA, T.ZAPREMINA, T.KOMPAK, "
                + selectExportT
                + prvi_4lista
                + "T.NAZIV1,T.NAZIV2,T.NAZIV3,T.NAZIV4,T.SIFRAS, "
                + "CAST(T.SIFRA1 AS CHAR)SIFRA1,CAST(T.SIFRA2 AS CHAR)SIFRA2,CAST(T.SIFRA3 AS CHAR)SIFRA3,CAST(T.SIFRA4 AS CHAR)SIFRA4"
                + drugi_5
                + treci_1jasper
                + drugi_2jasper
                + tSelect_adresa_komitenta
                + sql_poljaT + " FROM (SELECT @b:=0)b, ";
        // Piramida also names the fifth level and leaves the labelled codes without a CAST.
        if (Dodatak.piramida()) {
            sql_t = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR"
                    + ((izv_label1.trim().length() > 0) ? (",T.SIFRA1 AS " + izv_label1.replace(":", "").replace(".", "_")) : "")
                    + ((izv_label2.trim().length() > 0) ? (",T.SIFRA2 AS " + izv_label2.replace(":", "").replace(".", "_")) : "")
                    + ((izv_label3.trim().length() > 0) ? (",T.SIFRA3 AS  " + izv_label3.replace(":", "").replace(".", "_")) : "")
                    + ((izv_label4.trim().length() > 0) ? (",T.SIFRA4 AS " + izv_label4.replace(":", "").replace(".", "_")) : "")
                    + ((izv_label5.trim().length() > 0) ? (",T.SIFRA5 AS " + izv_label5.replace(":", "").replace(".", "_")) : "")
                    + ",CAST(T.SIFRA5 AS CHAR) as SIFRA,T.NAZIV5 as NAZIV, T.TEZINA, T.ZAPREMINA, T.KOMPAK, "
                    + selectExportT
                    + prvi_4lista
                    + "T.NAZIV1,T.NAZIV2,T.NAZIV3,T.NAZIV4,T.SIFRAS, "
                    + "CAST(T.SIFRA1 AS CHAR)SIFRA1,CAST(T.SIFRA2 AS CHAR)SIFRA2,CAST(T.SIFRA3 AS CHAR)SIFRA3,CAST(T.SIFRA4 AS CHAR)SIFRA4"
                    + drugi_5
                    + treci_1jasper
                    + drugi_2jasper
                    + tSelect_adresa_komitenta
                    + sql_poljaT + " FROM (SELECT @b:=0)b, ";
        }
        // Starts the inner select of the client half: the five level code and name expressions,
        // then the article, warehouse, document, date, type and price columns. Export later
        // replaces this head.
        String sql_z = "(SELECT  ("
                + izv_sifra1 + ")SIFRA1,(" + izv_naziv1 + ")NAZIV1,"
                + "(" + izv_sifra2 + ")SIFRA2,(" + izv_naziv2 + ")NAZIV2,"
                + " (" + izv_sifra3 + ")SIFRA3,(" + izv_naziv3 + ")NAZIV3," + "(" + izv_sifra4 + ")SIFRA4,(" + izv_naziv4 + ")NAZIV4,"
                + " (" + izv_sifra5 + ")SIFRA5,(" + izv_naziv5 + ")NAZIV5, "
                + " (N.SIFRA)SIFRAN,(S.SIFRA)SIFRAS,(N.NAZIV)NOMEN_NAZ,P.DOK,PS.RBR,"
                + selectDatum + ",P.VRPROM," + rpt_malcen + ",";

        // sql collects the rest of the inner select, and which parts are appended depends on
        // aName.
        sql = "";
        if (aName.equalsIgnoreCase("Prodajni Iznos")
                || aName.equalsIgnoreCase("Pregled sa Maržom")
                || aName.equalsIgnoreCase("Iznos-Rabat")
                || aName.equalsIgnoreCase("Iznos-Rabat+PDV")
                || aName.equalsIgnoreCase("RUC")
                || aName.equalsIgnoreCase("Nabavni Iznos")
                || aName.equalsIgnoreCase("Kol * Težina")
                || aName.equalsIgnoreCase("Frekvencija")
                || aName.equalsIgnoreCase("Rabat rekapitulacija")
                || aName.equalsIgnoreCase("Superanaliza")) {
            // The summary columns A and B for quantity and amount, plus the per-line KOL_C, IZPDV
            // and movement-type fields.
            sql += " (" + rpt_kol_a + ")KOL_A,(" + rpt_kol_b + ")KOL_B,"
                    + " (" + rpt_iznmald_a + ")IZNMALD_A,(" + rpt_iznmald_b + ")IZNMALD_B,"
                    + " (" + rpt_kol_c + ")KOL_C," + " (" + rpt_izpdv + ")IZPDV,"
                    + "V.STRANA,V.KOEF, ";
        }

        if (aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Kol*Kom)") || aName.equalsIgnoreCase("(Količine - Sirovine)") || aName.equalsIgnoreCase("(Količine, iznos)")) {
            // Each month bucket sums rpt_kol only over rows whose date falls in that month, so a
            // line dated 14 March adds to KOL3 alone. KOL holds rpt_kol_d.
            sql += "(" + rpt_kol_d + ")KOL,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=1," + rpt_kol + ",0))))KOL1,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=2," + rpt_kol + ",0))))KOL2,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=3," + rpt_kol + ",0))))KOL3,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=4," + rpt_kol + ",0))))KOL4,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=5," + rpt_kol + ",0))))KOL5,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=6," + rpt_kol + ",0))))KOL6,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=7," + rpt_kol + ",0))))KOL7,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=8," + rpt_kol + ",0))))KOL8,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=9," + rpt_kol + ",0))))KOL9,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=10," + rpt_kol + ",0))))KOL10,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=11," + rpt_kol + ",0))))KOL11,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=12," + rpt_kol + ",0))))KOL12,"
                    + " (SUM(PS.IZNMALD))IZNMALD,";
        }

        // Monthly amounts are bucketed the same way. (Količine, iznos) skips KOL and IZNMALD here,
        // because the quantity block already defined them.
        if (aName.equalsIgnoreCase("(Prodajni Iznos)") || aName.equalsIgnoreCase("(Iznos-Rabat)") || aName.equalsIgnoreCase("(Iznos-Rabat+PDV)") || aName.equalsIgnoreCase("(RUC)") || aName.equalsIgnoreCase("(Nabavni iznos)") || aName.equalsIgnoreCase("(Količine, iznos)")) {
            sql += ((aName.equalsIgnoreCase("(Količine, iznos)")) ? "" : " (" + rpt_kol + ")KOL,")
                    + " (SUM((IF(MONTH(" + selectDatum + ")=1," + rpt_iznmald + ",0.00))))IZNMALD1,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=2," + rpt_iznmald + ",0.00))))IZNMALD2,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=3," + rpt_iznmald + ",0.00))))IZNMALD3,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=4," + rpt_iznmald + ",0.00))))IZNMALD4,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=5," + rpt_iznmald + ",0.00))))IZNMALD5,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=6," + rpt_iznmald + ",0.00))))IZNMALD6,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=7," + rpt_iznmald + ",0.00))))IZNMALD7,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=8," + rpt_iznmald + ",0.00))))IZNMALD8,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=9," + rpt_iznmald + ",0.00))))IZNMALD9,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=10," + rpt_iznmald + ",0.00))))IZNMALD10,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=11," + rpt_iznmald + ",0.00))))IZNMALD11,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=12," + rpt_iznmald + ",0.00))))IZNMALD12,"
                    + ((aName.equalsIgnoreCase("(Količine, iznos)")) ? "" : "(SUM(" + rpt_iznmald + ")) IZNMALD,");
        }

        // The rebate per month for the cost report, with the total in IZNRABAT.
        if (aName.equalsIgnoreCase("(Nabavni iznos)")) {
            sql += " (SUM((IF(MONTH(" + selectDatum + ")=1,PS.IZNRABAT,0.00))))IZNRABAT1,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=2,PS.IZNRABAT,0.00))))IZNRABAT2,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=3,PS.IZNRABAT,0.00))))IZNRABAT3,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=4,PS.IZNRABAT,0.00))))IZNRABAT4,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=5,PS.IZNRABAT,0.00))))IZNRABAT5,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=6,PS.IZNRABAT,0.00))))IZNRABAT6,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=7,PS.IZNRABAT,0.00))))IZNRABAT7,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=8,PS.IZNRABAT,0.00))))IZNRABAT8,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=9,PS.IZNRABAT,0.00))))IZNRABAT9,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=10,PS.IZNRABAT,0.00))))IZNRABAT10,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=11,PS.IZNRABAT,0.00))))IZNRABAT11,"
                    + " (SUM((IF(MONTH(" + selectDatum + ")=12,PS.IZNRABAT,0.00))))IZNRABAT12,"
                    + " (SUM(PS.IZNRABAT))IZNRABAT,";
        }

        // Ends the column list, then names the sources. In the raw-material report N is the
        // component from sastav and N1 the sold product, so code filters move to N1. Place and
        // salesman come from the unit when the unit view is exported, else from the client, or
        // from P.PUTNIK. WHERE values follow params order. Export groups by the five level
        // expressions with no ORDER BY, and the unit view leaves ORDER BY to its second half.
        sql += " N.JM, N.TEZINA, N.ZAPREMINA, N.KOMPAK "
                + selectExport
                + select_adresa_komitenta
                + sql_polja
                + " FROM  "
                + TABELA + "  AS P"
                + " LEFT OUTER JOIN "
                + TABELAS + " AS PS ON "
                + (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ")
                + "P.ID "
                + ((checkKonsolidacija.isSelected())
                        ? " LEFT OUTER JOIN nomen_konsolidacija AS NK ON PS.NOMENID=NK.NOMENID1 " : " ")
                + ((aName.equalsIgnoreCase("(Količine - Sirovine)"))
                        ? (" INNER JOIN sastav" + (checkNivo.isSelected() ? "_nivo" : "") + " AS SA ON PS.NOMENID=SA.PROIZVODID INNER JOIN faza F ON F.PROIZVODID=SA.PROIZVODID AND F.ID=SA.FAZAID AND F.SIFRA=" + faza + "") : "")
                + ((aName.equalsIgnoreCase("(Količine - Sirovine)"))
                        ? (" LEFT OUTER JOIN nomen AS N ON SA.NOMENID=N.ID ") : ((checkKonsolidacija.isSelected()) ? " LEFT OUTER JOIN nomen AS N ON COALESCE(NK.NOMENID,PS.NOMENID)=N.ID " : " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "))
                + ((aName.equalsIgnoreCase("(Količine - Sirovine)")) ? " LEFT OUTER JOIN nomen AS N1 ON PS.NOMENID=N1.ID " : " ")
                + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                + " LEFT OUTER JOIN kanal AS KANAL ON N.KANAL=KANAL.SIFRA "
                + " LEFT OUTER JOIN zemlja AS Z ON N.ZEMLJA=Z.SIFRA "
                + " LEFT OUTER JOIN kupac AS KU ON N.KUPAC=KU.SIFRA "
                + " LEFT OUTER JOIN dobavljac AS DO ON N.DOBAVLJAC=DO.SIFRA "
                + " LEFT OUTER JOIN grupap AS G ON N.GRUPAP=G.SIFRA "
                + " LEFT OUTER JOIN grupa AS GST ON N.GRUPAID=GST.ID "
                + " LEFT OUTER JOIN podgrupa AS PGST ON N.PODGRUPAID=PGST.ID "
                + " LEFT OUTER JOIN brend AS B ON N.BREND=B.SIFRA "
                + " LEFT OUTER JOIN opisn AS OP ON N.OPISN=OP.SIFRA "
                + " LEFT OUTER JOIN podgrupap AS PG ON N.PODGRUPAP=PG.SIFRA "
                + " LEFT OUTER JOIN kategorijap AS KAT ON N.KATEGORIJAP=KAT.SIFRA "
                + " LEFT OUTER JOIN podkategorijap AS PK ON N.PODKATEGORIJAP=PK.SIFRA "
                + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                + " LEFT OUTER JOIN poslovna AS PO ON P.POSLOVNAID=PO.ID "
                + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                + ((radioPoslovna.isSelected() && checkExportExcel.isSelected()) ? " LEFT OUTER JOIN mesto AS M ON if(P.POSLOVNAID<>0,PO.MESTO,K.MESTO)=M.SIFRA " : " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA ")
                + ((!krusik_kasa && !radioPutnikPromet.isSelected()) ? ((radioPoslovna.isSelected() && checkExportExcel.isSelected()) ? " LEFT OUTER JOIN putnik AS PU ON if(P.POSLOVNAID<>0,PO.PUTNIK,K.PUTNIK)=PU.SIFRA " : " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA ") : " LEFT OUTER JOIN putnik AS PU ON P.PUTNIK=PU.SIFRA ")
                + " LEFT OUTER JOIN regija AS RE ON M.REGIJA=RE.SIFRA "
                + ((aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Količine - Sirovine)") || aName.equalsIgnoreCase("(Količine, iznos)")) ? "LEFT OUTER JOIN t_lager AS L ON  N.ID=L.NOMENID" : "")
                + " WHERE  S.SIFRAP=? "
                + ((sifras != null) ? ("  AND S.SIFRA IN (  " + sifrasLista + "  )  ") : "")
                + ((Opcije.viseGodina && vrprom == null) ? (" AND P.GODINA=? ") : "")
                + ((radioPoslovna.isSelected() && !checkExportExcel.isSelected()) ? "AND P.POSLOVNAID=0" : "")
                + ((sifrak != 0) ? (" AND P.KOMTID = ? ") : "")
                + uslovKomt2
                + putnik_uslov
                + ((poslovna != 0) ? (" AND P.POSLOVNAID = ?") : "")
                + ((kategorija != 0) ? (" AND K.KATEGORIJA = ?") : "")
                + ((vozilo != 0) ? (" AND P.VOZILO = ?") : "")
                + ((porezid != 0) ? (" AND PS.POREZID = ?") : "")
                + ((sifranDo != 0) ? ((aName.equalsIgnoreCase("(Količine - Sirovine)")) ? (" AND (N1.SIFRA BETWEEN ? AND ?) ") : (" AND (N.SIFRA BETWEEN ? AND ?) ")) : "")
                + ((artikli != null) ? ((aName.equalsIgnoreCase("(Količine - Sirovine)")) ? "  AND N1.ID IN ( SELECT DISTINCT PROIZVODID FROM sastav" + (checkNivo.isSelected() ? "_nivo" : "") + " SA2 INNER JOIN nomen N2 ON N2.ID=SA2.NOMENID WHERE N2.SIFRAP=N.SIFRAP AND N2.SIFRA IN(" + artikliLista + "  ) ) " : ((Dodatak.piramida()) ? "  AND N.ID IN ( SELECT DISTINCT PROIZVODID FROM sastav" + (checkNivo.isSelected() ? "_nivo" : "") + " SA2 INNER JOIN nomen N2 ON N2.ID=SA2.NOMENID WHERE N2.SIFRAP=N.SIFRAP AND N2.SIFRA IN(" + artikliLista + "  ) ) " : "  AND N.SIFRA IN (  " + artikliLista + "  )  ")) : "")
                + ((grupaDo != 0) ? (" AND (GST.SIFRA BETWEEN ? AND ?) ") : "")
                + ((podgrupaDo != null) ? " AND (PGST.SIFRA BETWEEN ? AND ?) " : "")
                + ((brend != null) ? " AND B.SIFRA IN (" + brendLista + ") " : "")
                + ((opisn != null) ? " AND OP.SIFRA IN (" + opisnLista + ") " : "")
                + ((grupe != null) ? ("  AND GST.SIFRA IN (  " + grupeLista + "  )  ") : "")
                + ((kanali != null) ? " AND N.KANAL IN (" + kanaliLista + ") " : "")
                + ((zemlje != null) ? " AND N.ZEMLJA IN (" + zemljeLista + ") " : "")
                + ((kupci != null) ? " AND N.KUPAC IN (" + kupciLista + ") " : "")
                + ((dobavljaci != null) ? " AND N.DOBAVLJAC IN (" + dobavljaciLista + ") " : "")
                + ((kategorijep != null) ? " AND N.KATEGORIJAP IN (" + kategorijepLista + ") " : "")
                + ((podkategorijep != null) ? " AND N.PODKATEGORIJAP IN (" + podkategorijepLista + ") " : "")
                + ((grupep != null) ? " AND N.GRUPAP IN (" + grupepLista + ") " : "")
                + ((podgrupep != null) ? " AND N.PODGRUPAP IN (" + podgrupepLista + ") " : "")
                + ((mesec != null) ? ("  AND MONTH(P.DPO) IN (  " + mesecLista + "  )  ") : "")
                + ((vrprom != null) ? (vrprom.contains(",") ? " AND (P.VRPROM IN (" + vrpromLista + "))" : " AND (P.VRPROM = ? " + prenosIzlaza + ")") : "")
                + ((kanalProdaje != null) ? " AND (K.TIP = ? )" : "")
                + " AND(" + selectDatum + "  BETWEEN ? and ?) "
                + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                + (gratis.equalsIgnoreCase("D") ? " AND P.RACUN LIKE '%GRATIS%' " : "")
                + (gratis.equalsIgnoreCase("N") ? " AND P.RACUN NOT LIKE '%GRATIS%' " : "")
                + ((aName.equalsIgnoreCase("(Količine - Sirovine)")) ? " AND N1.PROIZVOD = 'P' " : "")
                + ((mesto != 0) ? " AND K.MESTO = ? " : "")
                + ((putnikDo != 0) ? ((!krusik_kasa && !radioPutnikPromet.isSelected()) ? " AND (PU.SIFRA BETWEEN ? AND ?) " : " AND (P.PUTNIK BETWEEN ? AND ?) ") : "")
                + ((regija != 0) ? " AND M.REGIJA = ?" : "")
                + ((checkExportExcel.isSelected()) ? (" group by " + izv_sifra1 + "," + izv_sifra2 + "," + izv_sifra3 + "," + izv_sifra4 + "," + izv_sifra5) : (radioPoslovna.isSelected()) ? " " + rpt_order_group + "" : " " + rpt_order_group + " order by " + izv_sort1);
        // In the unit view the client half keeps rows with POSLOVNAID 0 and this half keeps the
        // rest, grouped by the second expression set. UNION without ALL also drops rows that are
        // identical across the two halves, and the ORDER BY at the end of this half sorts the
        // combined result.
        if (radioPoslovna.isSelected() && !checkExportExcel.isSelected()) {
            sql += " UNION "
                    + " SELECT  ("
                    + izv_sifra11 + ")SIFRA1,(" + izv_naziv11 + ")NAZIV1,"
                    + "(" + izv_sifra12 + ")SIFRA2,(" + izv_naziv12 + ")NAZIV2,"
                    + " (" + izv_sifra13 + ")SIFRA3,(" + izv_naziv13 + ")NAZIV3,"
                    + "(" + izv_sifra14 + ")SIFRA4,(" + izv_naziv14 + ")NAZIV4,"
                    + " (" + izv_sifra15 + ")SIFRA5,(" + izv_naziv15 + ")NAZIV5, "
                    + " (N.SIFRA)SIFRAN,(S.SIFRA)SIFRAS,(N.NAZIV)NOMEN_NAZ,P.DOK,PS.RBR,"
                    + selectDatum + ",P.VRPROM,PS.MALCEN,";

            // The unit half repeats the column blocks in the client half's order, so the UNION
            // columns line up; its price column is plain PS.MALCEN.
            if (aName.equalsIgnoreCase("Prodajni Iznos")
                    || aName.equalsIgnoreCase("Pregled sa Maržom")
                    || aName.equalsIgnoreCase("Iznos-Rabat")
                    || aName.equalsIgnoreCase("Iznos-Rabat+PDV")
                    || aName.equalsIgnoreCase("RUC")
                    || aName.equalsIgnoreCase("Nabavni Iznos")
                    || aName.equalsIgnoreCase("Kol * Težina")
                    || aName.equalsIgnoreCase("Frekvencija")
                    || aName.equalsIgnoreCase("Rabat rekapitulacija")
                    || aName.equalsIgnoreCase("Superanaliza")) {
                sql += " (" + rpt_kol_a + ")KOL_A,(" + rpt_kol_b + ")KOL_B,"
                        + " (" + rpt_iznmald_a + ")IZNMALD_A,(" + rpt_iznmald_b + ")IZNMALD_B,"
                        + " (" + rpt_kol_c + ")KOL_C,"
                        + " (" + rpt_izpdv + ")IZPDV,"
                        + "V.STRANA,V.KOEF, ";
            }

            // (Količine, iznos) is left out here and handled after the quantity block, as in the
            // client half.
            if (aName.equalsIgnoreCase("(Prodajni Iznos)")
                    || aName.equalsIgnoreCase("(Iznos-Rabat)")
                    || aName.equalsIgnoreCase("(Iznos-Rabat+PDV)")
                    || aName.equalsIgnoreCase("(RUC)")
                    || aName.equalsIgnoreCase("(Nabavni iznos)")) {
                sql += " (" + rpt_kol + ")KOL,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=1," + rpt_iznmald + ",0.00))))IZNMALD1,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=2," + rpt_iznmald + ",0.00))))IZNMALD2,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=3," + rpt_iznmald + ",0.00))))IZNMALD3,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=4," + rpt_iznmald + ",0.00))))IZNMALD4,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=5," + rpt_iznmald + ",0.00))))IZNMALD5,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=6," + rpt_iznmald + ",0.00))))IZNMALD6,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=7," + rpt_iznmald + ",0.00))))IZNMALD7,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=8," + rpt_iznmald + ",0.00))))IZNMALD8,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=9," + rpt_iznmald + ",0.00))))IZNMALD9,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=10," + rpt_iznmald + ",0.00))))IZNMALD10,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=11," + rpt_iznmald + ",0.00))))IZNMALD11,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=12," + rpt_iznmald + ",0.00))))IZNMALD12,"
                        + " (SUM(" + rpt_iznmald + "))IZNMALD,";
            }

            if (aName.equalsIgnoreCase("(Nabavni iznos)")) {
                sql += " (SUM((IF(MONTH(" + selectDatum + ")=1,PS.IZNRABAT,0.00))))IZNRABAT1,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=2,PS.IZNRABAT,0.00))))IZNRABAT2,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=3,PS.IZNRABAT,0.00))))IZNRABAT3,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=4,PS.IZNRABAT,0.00))))IZNRABAT4,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=5,PS.IZNRABAT,0.00))))IZNRABAT5,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=6,PS.IZNRABAT,0.00))))IZNRABAT6,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=7,PS.IZNRABAT,0.00))))IZNRABAT7,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=8,PS.IZNRABAT,0.00))))IZNRABAT8,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=9,PS.IZNRABAT,0.00))))IZNRABAT9,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=10,PS.IZNRABAT,0.00))))IZNRABAT10,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=11,PS.IZNRABAT,0.00))))IZNRABAT11,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=12,PS.IZNRABAT,0.00))))IZNRABAT12,"
                        + " (SUM(PS.IZNRABAT))IZNRABAT,";
            }
            if (aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Kol*Kom)") || aName.equalsIgnoreCase("(Količine - Sirovine)") || aName.equalsIgnoreCase("(Količine, iznos)")) {
                sql += "(" + rpt_kol_d + ")KOL,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=1," + rpt_kol + ",0))))KOL1,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=2," + rpt_kol + ",0))))KOL2,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=3," + rpt_kol + ",0))))KOL3,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=4," + rpt_kol + ",0))))KOL4,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=5," + rpt_kol + ",0))))KOL5,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=6," + rpt_kol + ",0))))KOL6,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=7," + rpt_kol + ",0))))KOL7,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=8," + rpt_kol + ",0))))KOL8,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=9," + rpt_kol + ",0))))KOL9,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=10," + rpt_kol + ",0))))KOL10,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=11," + rpt_kol + ",0))))KOL11,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=12," + rpt_kol + ",0))))KOL12,"
                        + " (SUM(PS.IZNMALD))IZNMALD,";
            }

            if (aName.equalsIgnoreCase("(Količine, iznos)")) {
                sql += ((aName.equalsIgnoreCase("(Količine, iznos)")) ? "" : " (" + rpt_kol + ")KOL,")
                        + " (SUM((IF(MONTH(" + selectDatum + ")=1," + rpt_iznmald + ",0.00))))IZNMALD1,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=2," + rpt_iznmald + ",0.00))))IZNMALD2,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=3," + rpt_iznmald + ",0.00))))IZNMALD3,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=4," + rpt_iznmald + ",0.00))))IZNMALD4,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=5," + rpt_iznmald + ",0.00))))IZNMALD5,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=6," + rpt_iznmald + ",0.00))))IZNMALD6,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=7," + rpt_iznmald + ",0.00))))IZNMALD7,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=8," + rpt_iznmald + ",0.00))))IZNMALD8,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=9," + rpt_iznmald + ",0.00))))IZNMALD9,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=10," + rpt_iznmald + ",0.00))))IZNMALD10,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=11," + rpt_iznmald + ",0.00))))IZNMALD11,"
                        + " (SUM((IF(MONTH(" + selectDatum + ")=12," + rpt_iznmald + ",0.00))))IZNMALD12,"
                        + ((aName.equalsIgnoreCase("(Količine, iznos)")) ? "" : "(SUM(" + rpt_iznmald + ")) IZNMALD,");
            }

            // Units take their place and salesman from the unit row PO, not from the client.
            sql += " N.JM, N.TEZINA, N.ZAPREMINA, N.KOMPAK"
                    + selectExport
                    + select_adresa_poslovna
                    + sql_polja
                    + "  FROM  "
                    + TABELA + "  AS P "
                    + " LEFT OUTER JOIN "
                    + TABELAS + " AS PS ON "
                    + (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ")
                    + "P.ID "
                    + ((aName.equalsIgnoreCase("(Količine - Sirovine)"))
                            ? (" INNER JOIN sastav" + (checkNivo.isSelected() ? "_nivo" : "") + " AS SA ON PS.NOMENID=SA.PROIZVODID INNER JOIN faza F ON F.PROIZVODID=SA.PROIZVODID AND F.ID=SA.FAZAID AND F.SIFRA=" + faza + "") : "")
                    + ((aName.equalsIgnoreCase("(Količine - Sirovine)"))
                            ? (" LEFT OUTER JOIN nomen AS N ON SA.NOMENID=N.ID ") : " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ")
                    + ((aName.equalsIgnoreCase("(Količine - Sirovine)")) ? " LEFT OUTER JOIN nomen AS N1 ON PS.NOMENID=N1.ID " : " ")
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN kanal AS KANAL ON N.KANAL=KANAL.SIFRA "
                    + " LEFT OUTER JOIN zemlja AS Z ON N.ZEMLJA=Z.SIFRA "
                    + " LEFT OUTER JOIN kupac AS KU ON N.KUPAC=KU.SIFRA "
                    + " LEFT OUTER JOIN dobavljac AS DO ON N.DOBAVLJAC=DO.SIFRA "
                    + " LEFT OUTER JOIN brend AS B ON N.BREND=B.SIFRA "
                    + " LEFT OUTER JOIN opisn AS OP ON N.OPISN=OP.SIFRA "
                    + " LEFT OUTER JOIN grupa AS GST ON N.GRUPAID=GST.ID "
                    + " LEFT OUTER JOIN podgrupa AS PGST ON N.PODGRUPAID=PGST.ID "
                    + " LEFT OUTER JOIN grupap AS G ON N.GRUPAP=G.SIFRA "
                    + " LEFT OUTER JOIN podgrupap AS PG ON N.PODGRUPAP=PG.SIFRA "
                    + " LEFT OUTER JOIN kategorijap AS KAT ON N.KATEGORIJAP=KAT.SIFRA "
                    + " LEFT OUTER JOIN podkategorijap AS PK ON N.PODKATEGORIJAP=PK.SIFRA "
                    + " LEFT OUTER JOIN poslovna AS PO ON P.POSLOVNAID=PO.ID "
                    + ((!krusik_kasa && !radioPutnikPromet.isSelected()) ? " LEFT OUTER JOIN putnik AS PU ON PO.PUTNIK=PU.SIFRA " : " LEFT OUTER JOIN putnik AS PU ON P.PUTNIK=PU.SIFRA ")
                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                    + " LEFT OUTER JOIN mesto AS M ON PO.MESTO=M.SIFRA "
                    + " LEFT OUTER JOIN regija AS RE ON M.REGIJA=RE.SIFRA "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + ((aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Količine - Sirovine)") || aName.equalsIgnoreCase("(Količine, iznos)")) ? "LEFT OUTER JOIN t_lager AS L ON  N.ID=L.NOMENID" : "")
                    + " WHERE S.SIFRAP = ?  "
                    + ((sifras != null) ? ("  AND S.SIFRA IN ( " + sifrasLista + " )  ") : "")
                    + ((Opcije.viseGodina && vrprom == null) ? (" AND P.GODINA=? ") : "")
                    + " AND P.POSLOVNAID<>0 "
                    + ((sifrak != 0) ? (" AND P.KOMTID = ? ") : "")
                    + uslovKomt2
                    + putnik_uslov
                    + ((poslovna != 0) ? (" AND P.POSLOVNAID = ?") : "")
                    + ((kategorija != 0) ? (" AND K.KATEGORIJA = ?") : "")
                    + ((vozilo != 0) ? (" AND P.VOZILO = ?") : "")
                    + ((porezid != 0) ? (" AND PS.POREZID = ?") : "")
                    + ((sifranDo != 0) ? ((aName.equalsIgnoreCase("(Količine - Sirovine)")) ? (" AND (N1.SIFRA BETWEEN ? AND ?) ") : (" AND (N.SIFRA BETWEEN ? AND ?) ")) : "")
                    + ((artikli != null) ? ((aName.equalsIgnoreCase("(Količine - Sirovine)")) ? "  AND N1.ID IN ( SELECT DISTINCT PROIZVODID FROM sastav" + (checkNivo.isSelected() ? "_nivo" : "") + " SA2 INNER JOIN nomen N2 ON N2.ID=SA2.NOMENID WHERE N2.SIFRAP=N.SIFRAP AND N2.SIFRA IN(" + artikliLista + "  ) ) " : ((Dodatak.piramida()) ? "  AND N.ID IN ( SELECT DISTINCT PROIZVODID FROM sastav" + (checkNivo.isSelected() ? "_nivo" : "") + " SA2 INNER JOIN nomen N2 ON N2.ID=SA2.NOMENID WHERE N2.SIFRAP=N.SIFRAP AND N2.SIFRA IN(" + artikliLista + "  ) ) " : "  AND N.SIFRA IN (  " + artikliLista + "  )  ")) : "")
                    + ((grupaDo != 0) ? (" AND (GST.SIFRA BETWEEN ? AND ?) ") : "")
                    + ((podgrupaDo != null) ? " AND (PGST.SIFRA BETWEEN ? AND ?) " : "")
                    + ((brend != null) ? " AND B.SIFRA IN (" + brendLista + ") " : "")
                    + ((opisn != null) ? " AND OP.SIFRA IN (" + opisnLista + ") " : "")
                    + ((grupe != null) ? ("  AND GST.SIFRA IN (  " + grupeLista + "  )  ") : "")
                    + ((kanali != null) ? " AND N.KANAL IN (" + kanaliLista + ") " : "")
                    + ((zemlje != null) ? " AND N.ZEMLJA IN (" + zemljeLista + ") " : "")
                    + ((kupci != null) ? " AND N.KUPAC IN (" + kupciLista + ") " : "")
                    + ((dobavljaci != null) ? " AND N.DOBAVLJAC IN (" + dobavljaciLista + ") " : "")
                    + ((kategorijep != null) ? " AND N.KATEGORIJAP IN (" + kategorijepLista + ") " : "")
                    + ((podkategorijep != null) ? " AND N.PODKATEGORIJAP IN (" + podkategorijepLista + ") " : "")
                    + ((grupep != null) ? " AND N.GRUPAP IN (" + grupepLista + ") " : "")
                    + ((podgrupep != null) ? " AND N.PODGRUPAP IN (" + podgrupepLista + ") " : "")
                    + ((mesec != null) ? ("  AND MONTH(P.DPO) IN (  " + mesecLista + "  )  ") : "")
                    + ((vrprom != null) ? (vrprom.contains(",") ? " AND (P.VRPROM IN (" + vrpromLista + "))" : " AND (P.VRPROM = ? " + prenosIzlaza + ")") : "")
                    + " AND(" + selectDatum + "  BETWEEN ? and ?) "
                    + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + ((aName.equalsIgnoreCase("(Količine - Sirovine)")) ? " AND N1.PROIZVOD = 'P' " : "")
                    + (gratis.equalsIgnoreCase("D") ? " AND P.RACUN LIKE '%GRATIS%' " : "")
                    + (gratis.equalsIgnoreCase("N") ? " AND P.RACUN NOT LIKE '%GRATIS%' " : "")
                    + ((mesto != 0) ? " AND PO.MESTO = ? " : "")
                    + ((putnikDo != 0) ? ((!krusik_kasa && !radioPutnikPromet.isSelected()) ? " AND (PU.SIFRA BETWEEN ? AND ?) " : " AND (P.PUTNIK BETWEEN ? AND ?) ") : "")
                    + ((regija != 0) ? " AND M.REGIJA = ?" : "")
                    + " " + rpt_order_group + " order by " + izv_sort1;
        }
        // Closes the derived table T that the outer select reads.
        sql = sql + " )T ";

        // Plain text replacement over the whole query, so every occurrence changes. For example,
        // PS.IZNMALD-PS.IZNOSRAB becomes PS.VALUTA_PRODIZNOS-PS.IZNOSRAB.
        if (checkINO.isSelected()) {
            sql = sql.replace("PS.MALCEN", "PS.VALUTA_PRODCENA");
            sql = sql.replace("PS.IZNMALD", "PS.VALUTA_PRODIZNOS");
        }

        // Export replaces both select heads. The outer one takes T.*, and the inner one starts
        // with named columns, each a constant placeholder unless a chosen level needs the real
        // value.
        if (checkExportExcel.isSelected()) {
            String pom_skladiste, pom_artikal, pom_kanalart, pom_zemlja, pom_kupac, pom_dobavljac, pom_kategorija, pom_podkategorija, pom_grupa, pom_grupa1, pom_podgrupa, pom_datum, pom_dok, pom_godina, pom_regija, pom_mesto, pom_putnik, pom_komitent, pom_poslovna, pom_mesec, pom_kanal;
            pom_skladiste = "0 as Sifra_Skladista,' ' Skladiste,";
            pom_artikal = "0 as Sifra_Artikla,' ' Artikal,";
            pom_kanalart = "0 as Sifra_Kanala,' ' Kanal_Art,";
            pom_zemlja = "0 as Sifra_Zemlje,' ' Zemlja,";
            pom_kupac = "0 as Sifra_Kupca,' ' Kupac_Art,";
            pom_dobavljac = "0 as Sifra_Dobavljaca,' ' Dobavljac,";
            pom_kategorija = "0 as Sifra_Kategorije,' ' Kategorija,";
            pom_podkategorija = "0 as Sifra_Podkategorije,' ' Podkategorija,";
            pom_grupa = "0 as Sifra_Grupe,' ' Grupa,";
            pom_grupa1 = "0 as Sifra_Grupe1,' ' Grupa1,";
            pom_podgrupa = "0 as Sifra_Podgrupe,' ' Podgrupa,";
            pom_datum = "' ' Datum,' ' DatumPak,' ' Vrsta_Dokumenta, ";
            pom_dok = "0 Dokument,";
            pom_godina = "0 Godina,";
            pom_mesec = "0 Mesec,";
            pom_regija = "' ' Regija,";
            pom_mesto = "' ' Mesto,";
            pom_putnik = "0 Sifra_Putnika,' ' Putnik,";
            pom_komitent = "0 Sifra_Komitenta,' ' Komitent,";
            pom_poslovna = "0 Sifra_Poslovne,' ' Poslovna,";
            pom_kanal = "' ' Kanal,";

            // The labels are searched as one joined string. DOKUMENT turns on the warehouse, date,
            // number, month, year, place, salesman and client columns.
            if ((izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("DOKUMENT")
                    || (izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("SKLA")) {
                pom_skladiste = "S.SIFRA as Sifra_Skladista,S.NAZIV Skladiste,";
            }

            if ((izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("ARTIKAL")) {
                pom_artikal = "N.SIFRA as Sifra_Artikla,N.NAZIV Artikal,";
            }

            // Choosing ARTIKAL turns on every article attribute column.
            if ((izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("ARTIKAL")
                    || (izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("KANAL_ART")) {
                pom_kanalart = "KANAL.SIFRA Sifra_Kanala,KANAL.NAZIV Kanal_Art,";
            }

            if ((izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("ARTIKAL")
                    || (izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("ZEMLJA")) {
                pom_zemlja = "Z.SIFRA Sifra_Zemlje,Z.NAZIV Zemlja,";
            }
            if ((izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("ARTIKAL")
                    || (izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("KUPAC")) {
                pom_kupac = "KU.SIFRA Sifra_Kupca,KU.NAZIV Kupac_Art,";
            }

            if ((izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("ARTIKAL")
                    || (izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("DOBAVLJAČ")) {
                pom_dobavljac = "DO.SIFRA Sifra_Dobavljaca,DO.NAZIV Dobavljac,";
            }

            // The colon or space prefix keeps PODKATEGORIJA from counting as KATEGORIJA. Labels "
            // " and "KATEGORIJA:" give " KATEGORIJA:", which matches, while "PODKATEGORIJA:" alone
            // gives ":PODKATEGORIJA:", which does not.
            if ((izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("ARTIKAL")
                    || (":" + izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains(":KATEGORIJA")
                    || (":" + izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains(" KATEGORIJA")) {
                pom_kategorija = "KAT.SIFRA Sifra_Kategorije,KAT.NAZIV Kategorija,";
            }
            if ((izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("ARTIKAL")
                    || (izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("PODKATEGORIJA")) {
                pom_podkategorija = "PK.SIFRA Sifra_Podkategorije,PK.NAZIV Podkategorija,";
            }
            // The same prefix rule keeps PODGRUPA from matching GRUPA here.
            if ((izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("ARTIKAL")
                    || (":" + izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains(":GRUPA")
                    || (":" + izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains(" GRUPA")) {
                pom_grupa = "G.SIFRA Sifra_Grupe,G.NAZIV Grupa,";
            }
            //KLASA:
            if ((izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("ARTIKAL")
                    || (":" + izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains(":KLASA")
                    || (":" + izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains(" KLASA")) {
                pom_grupa1 = "GST.SIFRA Sifra_Grupe1,GST.NAZIV Grupa1,";
            }

            if ((izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("ARTIKAL")
                    || (izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("PODGRUPA")) {
                pom_podgrupa = "PG.SIFRA Sifra_Podgrupe,PG.NAZIV Podgrupa,";
            }

            if ((izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("DOKUMENT")) {
                pom_datum = "P.DPO Datum,P.DPOR DatumPak,P.VRPROM Vrsta_Dokumenta, ";
            }

            if ((izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("DOKUMENT")) {
                pom_dok = "P.DOK Dokument, ";
            }
            if ((izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("DOKUMENT")
                    || (izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("MESEC")) {
                pom_mesec = "month(P.DPO) Mesec, ";
            }
            if ((izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("DOKUMENT")
                    || (izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("GODINA")) {
                pom_godina = "P.GODINA Godina, ";
            }
            // Region needs the place join, so it is also filled for place, client and document
            // levels.
            if ((izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("DOKUMENT")
                    || (izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("KOMITENT")
                    || (izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("MESTO")
                    || (izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("MJESTO")
                    || (izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("REGIJA")) {
                pom_regija = "RE.NAZIV Regija,";
            }

            if ((izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("DOKUMENT")
                    || (izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("KOMITENT")
                    || (izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("MESTO")
                    || (izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("MJESTO")) {
                pom_mesto = "M.NAZIV Mesto,";
            }
            if ((izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("DOKUMENT")
                    || (izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("KOMITENT")
                    || (izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("POSLOVNA")
                    || (izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("PUTNIK")) {
                pom_putnik = "PU.SIFRA Sifra_Putnika,PU.NAZIV Putnik,";
            }
            if ((izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("DOKUMENT")
                    || (izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("KOMITENT")) {
                pom_komitent = "K.SIFRA Sifra_Komitenta,K.NAZIV Komitent,";
            }
            if ((izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("DOKUMENT")
                    || (izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("POSLOVNA")) {
                // Sifra_Poslovne uses the same combined key as the POSLOVNA level, so client 1234
                // and unit 7 give 123400007.
                pom_poslovna = "if(K.SIFRA<20000,100000,10000)*K.SIFRA+coalesce(PO.SIFRA,0) Sifra_Poslovne,PO.ADRESA Poslovna,";
            }
            if ((izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("DOKUMENT")
                    || (izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("KOMITENT")
                    || (izv_label1 + izv_label2 + izv_label3 + izv_label4 + izv_label5).contains("KANAL_KOMI")) {
                pom_kanal = "K.TIP Kanal,";
            }

            // The export select has no row counter.
            sql_t = "select T.* from ";
            // The column order in the file follows this concatenation, not the order in which the
            // parts are defined above.
            sql_z = "(SELECT "
                    + pom_skladiste
                    + pom_artikal
                    + pom_kanalart
                    + pom_zemlja
                    + pom_kupac
                    + pom_dobavljac
                    + pom_kategorija
                    + pom_podkategorija
                    + pom_grupa
                    + pom_podgrupa
                    + pom_dok
                    + pom_godina
                    + pom_regija
                    + pom_mesto
                    + pom_putnik
                    + pom_komitent
                    + pom_poslovna
                    + pom_kanal
                    + pom_datum
                    + pom_grupa1
                    + pom_mesec;

            // Runs the query and writes the workbook to analiza_prometa.xlsx in the working
            // directory, then returns before any screen or report work.
            pom_kartica = DataCollector.vratiKursorZa(sql_t + sql_z + sql, params);
            XlsxWrite.Write(pom_kartica, "./analiza_prometa.xlsx");
            return;
        }

        // The normal run keeps the cursor in pom_kartica, which the totals, configureTable and
        // PripremiReport all read.
        pom_kartica = DataCollector.vratiKursorZa(sql_t + sql_z + sql, params);
        //SLAGANJE OSTATAKA PO DESNOJ STRANI IZBORA
        if (aName.equalsIgnoreCase("Prodajni Iznos")
                || aName.equalsIgnoreCase("Pregled sa Maržom")
                || aName.equalsIgnoreCase("Iznos-Rabat")
                || aName.equalsIgnoreCase("Iznos-Rabat+PDV")
                || aName.equalsIgnoreCase("RUC")
                || aName.equalsIgnoreCase("Nabavni Iznos")
                || aName.equalsIgnoreCase("Kol * Težina")
                || aName.equalsIgnoreCase("Frekvencija")
                || aName.equalsIgnoreCase("Rabat rekapitulacija")
                || aName.equalsIgnoreCase("Superanaliza")) {
            // Totals are read by column name from vratiSaldoZaKolone, then rounded to two places
            // and formatted into the total fields.
            Map<String, Double> saldaKolona;
            int brojMalihSalda = 0;
            // The margin view fills three wide totals: quantity, value and margin.
            if (aName.equalsIgnoreCase("Pregled sa Maržom")) {
                saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica
                        , new String[]{"KOL", "VRED", "IZNRAZD"});

                txtSaldoVrednostKol1.setText(NumberUtil
                        .formatNumber(NumberUtil.round(saldaKolona.get("KOL"), 2)).trim());
                txtSaldoVrednostKol2.setText(NumberUtil
                        .formatNumber(NumberUtil.round(saldaKolona.get("VRED"), 2)).trim());
                txtSaldoVrednostKol3.setText(NumberUtil
                        .formatNumber(NumberUtil.round(saldaKolona.get("IZNRAZD"), 2)).trim());
            } else if (aName.equalsIgnoreCase("Rabat rekapitulacija")) {
                // The recapitulation fills seven small totals and sets brojMalihSalda to 7, which
                // decides the fields and caption shown below.
                saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica
                        , new String[]{
                            "KOL", "VRED",
                            "RAB_RED", "RAB_AKC", "RAB_AV", "RAB_UK", "IZNOS"});
                txtSaldoVrednost1.setText(NumberUtil
                        .formatNumber(NumberUtil.round(saldaKolona.get("KOL"), 2)).trim());
                txtSaldoVrednost2.setText(NumberUtil
                        .formatNumber(NumberUtil.round(saldaKolona.get("VRED"), 2)).trim());
                txtSaldoVrednost3.setText(NumberUtil
                        .formatNumber(NumberUtil.round(saldaKolona.get("RAB_RED"), 2)).trim());
                txtSaldoVrednost4.setText(NumberUtil
                        .formatNumber(NumberUtil.round(saldaKolona.get("RAB_AKC"), 2)).trim());
                txtSaldoVrednost5.setText(NumberUtil
                        .formatNumber(NumberUtil.round(saldaKolona.get("RAB_AV"), 2)).trim());
                txtSaldoVrednost6.setText(NumberUtil
                        .formatNumber(NumberUtil.round(saldaKolona.get("RAB_UK"), 2)).trim());
                txtSaldoVrednost7.setText(NumberUtil
                        .formatNumber(NumberUtil.round(saldaKolona.get("IZNOS"), 2)).trim());
                brojMalihSalda = 7;
            } else {
                // The other summary views fill only the quantity and value totals.
                saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"KOL", "VRED"});
                txtSaldoVrednostKol1.setText(NumberUtil
                        .formatNumber(NumberUtil.round(saldaKolona.get("KOL"), 2)).trim());
                txtSaldoVrednostKol2.setText(NumberUtil
                        .formatNumber(NumberUtil.round(saldaKolona.get("VRED"), 2)).trim());
            }

            // prikazuje onoliko malih salda koliko ih je popunjeno
            txtSaldoVrednost1.setVisible(brojMalihSalda > 0);
            txtSaldoVrednost2.setVisible(brojMalihSalda > 1);
            txtSaldoVrednost3.setVisible(brojMalihSalda > 2);
            txtSaldoVrednost4.setVisible(brojMalihSalda > 3);
            txtSaldoVrednost5.setVisible(brojMalihSalda > 4);
            txtSaldoVrednost6.setVisible(brojMalihSalda > 5);
            txtSaldoVrednost7.setVisible(brojMalihSalda > 6);
            txtSaldoVrednost8.setVisible(brojMalihSalda > 7);
            txtSaldoVrednost9.setVisible(brojMalihSalda > 8);
            txtSaldoVrednost10.setVisible(brojMalihSalda > 9);
            txtSaldoVrednost11.setVisible(brojMalihSalda > 10);
            txtSaldoVrednost12.setVisible(brojMalihSalda > 11);
            txtSaldoVrednost13.setVisible(brojMalihSalda > 12);
            // The wide totals show only when no small ones are shown, and the third one only for
            // the margin view.
            txtSaldoVrednostKol1.setVisible(brojMalihSalda == 0);
            txtSaldoVrednostKol2.setVisible(brojMalihSalda == 0);
            txtSaldoVrednostKol3.setVisible(aName.equalsIgnoreCase("Pregled sa Maržom"));

            // The month captions are hidden for summary reports.
            lblJan.setVisible(false);
            lblFeb.setVisible(false);
            lblMart.setVisible(false);
            lblApril.setVisible(false);
            lblMaj.setVisible(false);
            lblJun.setVisible(false);
            lblJul.setVisible(false);
            lblAvg.setVisible(false);
            lblSept.setVisible(false);
            lblOkt.setVisible(false);
            lblNov.setVisible(false);
            lblDec.setVisible(false);
            lblUkupno.setVisible(false);

            // One Ukupno caption is chosen to line up with the shown fields: the two-field width,
            // the three-field width, or the narrow one for seven small totals.
            lblDvaReda.setVisible((!aName.equalsIgnoreCase("Pregled sa Maržom")
                    && brojMalihSalda <= 0));
            lblTriReda.setVisible(aName.equalsIgnoreCase("Pregled sa Maržom"));
            lblMaliZaSedamSalda.setVisible(brojMalihSalda == 7);
            lblTrinaestRedova.setVisible(false);
            // panelS is inherited, and repainting it brings the visibility changes onto the
            // screen.
            super.panelS.repaint();
        }

        if (aName.equalsIgnoreCase("(Prodajni Iznos)")
                || aName.equalsIgnoreCase("(Iznos-Rabat)")
                || aName.equalsIgnoreCase("(Iznos-Rabat+PDV)")
                || aName.equalsIgnoreCase("(RUC)")
                || aName.equalsIgnoreCase("(Nabavni iznos)")
                || aName.equalsIgnoreCase("(Količine)")
                || aName.equalsIgnoreCase("(Količine - Sirovine)")
                || aName.equalsIgnoreCase("(Količine, iznos)")
                || aName.equalsIgnoreCase("(Kol*Kom)")) {

            // Monthly reports total the twelve month columns and a grand total, read from UK_KOL
            // for quantity reports and from UKUPNO otherwise.
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica
                    , new String[]{"JAN", "FEB", "MART", "APRIL", "MAJ", "JUN", "JUL", "AVG", "SEPT", "OKT", "NOV", "DEC",
                        (aName.equalsIgnoreCase("(Količine)")
                        || aName.equalsIgnoreCase("(Količine - Sirovine)")
                        || aName.equalsIgnoreCase("(Količine, iznos)")
                        || aName.equalsIgnoreCase("(Kol*Kom)") ? "UK_KOL" : "UKUPNO")});

            txtSaldoVrednost1.setText(NumberUtil
                    .formatNumber(NumberUtil.round(saldaKolona.get("JAN"), 2)).trim());
            txtSaldoVrednost2.setText(NumberUtil
                    .formatNumber(NumberUtil.round(saldaKolona.get("FEB"), 2)).trim());
            txtSaldoVrednost3.setText(NumberUtil
                    .formatNumber(NumberUtil.round(saldaKolona.get("MART"), 2)).trim());
            txtSaldoVrednost4.setText(NumberUtil
                    .formatNumber(NumberUtil.round(saldaKolona.get("APRIL"), 2)).trim());
            txtSaldoVrednost5.setText(NumberUtil
                    .formatNumber(NumberUtil.round(saldaKolona.get("MAJ"), 2)).trim());
            txtSaldoVrednost6.setText(NumberUtil
                    .formatNumber(NumberUtil.round(saldaKolona.get("JUN"), 2)).trim());
            txtSaldoVrednost7.setText(NumberUtil
                    .formatNumber(NumberUtil.round(saldaKolona.get("JUL"), 2)).trim());
            txtSaldoVrednost8.setText(NumberUtil
                    .formatNumber(NumberUtil.round(saldaKolona.get("AVG"), 2)).trim());
            txtSaldoVrednost9.setText(NumberUtil
                    .formatNumber(NumberUtil.round(saldaKolona.get("SEPT"), 2)).trim());
            txtSaldoVrednost10.setText(NumberUtil
                    .formatNumber(NumberUtil.round(saldaKolona.get("OKT"), 2)).trim());
            txtSaldoVrednost11.setText(NumberUtil
                    .formatNumber(NumberUtil.round(saldaKolona.get("NOV"), 2)).trim());
            txtSaldoVrednost12.setText(NumberUtil
                    .formatNumber(NumberUtil.round(saldaKolona.get("DEC"), 2)).trim());
            txtSaldoVrednost13.setText(NumberUtil
                    .formatNumber(NumberUtil.round(saldaKolona.get((aName.equalsIgnoreCase("(Količine)")
                                    || aName.equalsIgnoreCase("(Količine - Sirovine)")
                                    || aName.equalsIgnoreCase("(Količine, iznos)")
                                    || aName.equalsIgnoreCase("(Kol*Kom)") ? "UK_KOL" : "UKUPNO")), 2)).trim());

            // All thirteen small fields and captions are shown and the wide ones hidden; the
            // one-pixel caption lets the row start near the left edge.
            txtSaldoVrednost1.setVisible(true);
            txtSaldoVrednost2.setVisible(true);
            txtSaldoVrednost3.setVisible(true);
            txtSaldoVrednost4.setVisible(true);
            txtSaldoVrednost5.setVisible(true);
            txtSaldoVrednost6.setVisible(true);
            txtSaldoVrednost7.setVisible(true);
            txtSaldoVrednost8.setVisible(true);
            txtSaldoVrednost9.setVisible(true);
            txtSaldoVrednost10.setVisible(true);
            txtSaldoVrednost11.setVisible(true);
            txtSaldoVrednost12.setVisible(true);
            txtSaldoVrednost13.setVisible(true);
            txtSaldoVrednostKol1.setVisible(false);
            txtSaldoVrednostKol2.setVisible(false);
            txtSaldoVrednostKol3.setVisible(false);

            lblJan.setVisible(true);
            lblFeb.setVisible(true);
            lblMart.setVisible(true);
            lblApril.setVisible(true);
            lblMaj.setVisible(true);
            lblJun.setVisible(true);
            lblJul.setVisible(true);
            lblAvg.setVisible(true);
            lblSept.setVisible(true);
            lblOkt.setVisible(true);
            lblNov.setVisible(true);
            lblDec.setVisible(true);
            lblUkupno.setVisible(true);

            lblDvaReda.setVisible(false);
            lblTriReda.setVisible(false);
            lblMaliZaSedamSalda.setVisible(false);
            lblTrinaestRedova.setVisible(true);
            super.panelS.repaint();
        }

        // report must be set before configureTable, which chooses the column widths from it.
        report = aReport;
        naslov = izv_naslov1;
        paramsMap.put("izv_naslov", naslov);
        // The FORM and GLAVNI conditions are added just before deleteTab on naslov.
        dodajUslov("FORM", report);
        dodajUslov("GLAVNI", "N");
        this.deleteTab("naslov");

        // The column setup runs on the new cursor before the report is prepared.
        this.configureTable();
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

        // The inherited printPressed finishes with the same control, caption and report name.
        super.printPressed(aControl, aName, aReport);
    }

    /**
     * Copies every widget into its field. It runs at the start of unosIspravanDo and again there
     * after the warehouse field is filled.
     */
    @Override
    public void saEkrana() {
        // Blank text filters go through nullIfEmpty, and the null checks below such as sifrasLager
        // != null read that as no filter.
        sifras = TextUtil.nullIfEmpty(txtSifras.getText().trim());
        sifrasLager = TextUtil.nullIfEmpty(txtSifrasLager.getText().trim());
        mesec = TextUtil.nullIfEmpty(txtMesec.getText().trim());
        // Codes are parsed with strToIntDef and default to 0, so blank or unparsable input means
        // no filter.
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        sifrak2 = NumberUtil.strToIntDef(txtSifrak2.getText().trim(), 0);
        poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
        kategorija = NumberUtil.strToIntDef(txtKategorija.getText().trim(), 0);
        vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
        kanali = TextUtil.nullIfEmpty(txtKanal.getText().trim());
        zemlje = TextUtil.nullIfEmpty(txtZemlja.getText().trim());
        kupci = TextUtil.nullIfEmpty(txtKupac.getText().trim());
        dobavljaci = TextUtil.nullIfEmpty(txtDobavljac.getText().trim());
        kategorijep = TextUtil.nullIfEmpty(txtKategorijap.getText().trim());
        podkategorijep = TextUtil.nullIfEmpty(txtPodkategorijap.getText().trim());
        grupep = TextUtil.nullIfEmpty(txtGrupap.getText().trim());
        podgrupep = TextUtil.nullIfEmpty(txtPodgrupap.getText().trim());
        grupaOd = NumberUtil.strToIntDef(txtGrupaOd.getText().trim(), 0);
        grupaDo = NumberUtil.strToIntDef(txtGrupaDo.getText().trim(), 0);
        // podgrupaOd stays an empty string rather than null, because the range test looks only at
        // podgrupaDo.
        podgrupaOd = txtPodgrupaOd.getText().trim();
        podgrupaDo = TextUtil.nullIfEmpty(txtPodgrupaDo.getText().trim());
        grupe = TextUtil.nullIfEmpty(txtGrupe.getText().trim());
        brend = TextUtil.nullIfEmpty(txtBrend.getText().trim());
        opisn = TextUtil.nullIfEmpty(txtOpisn.getText().trim());
        // Blank barcode bounds become "0", not null, so equalsIgnoreCase and strToIntDef below
        // always get a string and a blank bound resolves to article code 0.
        barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
        barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";
        artikli = TextUtil.nullIfEmpty(txtArtikli.getText().trim());
        // The article codes are read back from the read-only fields that unosIspravanDo filled
        // from the bar codes.
        sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
        sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
        porez1 = TextUtil.nullIfEmpty(txtPorez1.getText().trim());
        vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
        // The dates come from Util.strToDate, and unosIspravanDo refuses a null from either one.
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        // These three stay trimmed strings and may be empty, never null.
        proizvod = txtProizvod.getText().trim();
        gratis= txtGratis.getText().trim();
        kanalProdaje = TextUtil.nullIfEmpty(txtKanalProdaje.getText().trim());
        maloprodaja = txtMaloprodaja.getText().trim();
        regija = NumberUtil.strToIntDef(txtRegija.getText().trim(),0);
        // Unlike the other numeric filters, a blank or unparsable phase defaults to 1.
        faza = NumberUtil.strToIntDef(txtFaza.getText().trim(),1);
        mesto = NumberUtil.strToIntDef(txtMesto.getText().trim(),0);
        putnikOd = NumberUtil.strToIntDef(txtPutnikOd.getText().trim(),0);
        putnikDo = NumberUtil.strToIntDef(txtPutnikDo.getText().trim(),0);
        // The value bounds default to 0, which keeps the HAVING test off.
        vrednostOd = NumberUtil.strToDoubleDef(txtVrednostOd.getText().trim(),0);
        vrednostDo = NumberUtil.strToDoubleDef(txtVrednostDo.getText().trim(),0);

    }

    @Override
    public boolean unosIspravanDo(Component aControl) { //Provjera parametra
        // Each check returns true on reaching the control being left, so only the fields above it
        // in this order are validated. Moving a block changes which fields are checked when a
        // given control is left.
        saEkrana();

        if (aControl == txtSifras) {
            return true;
        }
        // Looks for the current user's row whose SKLADISTA list contains the typed text as a
        // substring; each typed code must also match one listed code exactly.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Procedure.sifra_korisnika);
        String sqlKorisnik = "SELECT * FROM korisnik WHERE JAVNA=? AND SKLADISTA LIKE (?)";
        params.add("%" + sifras + "%");
        CursorTableModel pom_karticaKorisnika = DataCollector.vratiKursorZa(sqlKorisnik, params);

        // The user's row is read again to get the full SKLADISTA list, and an empty list means no
        // warehouse restriction.
        dodajUslov("JAVNA", Procedure.sifra_korisnika);
        CursorTableModel rsKorisnik = readTab("korisnik");
        String dozvoljenaSkladista = rsKorisnik.getStringAtCol("SKLADISTA");

        // Rejects only when the user has a warehouse restriction, the substring match found
        // nothing or a typed code is not in the list, and the field is not blank.
        if (dozvoljenaSkladista.length() != 0 && (pom_karticaKorisnika.isEmpty() || (sifras != null && !IzvjestajPrometPoRegijamaBrend.svaSkladistaDozvoljena(sifras, dozvoljenaSkladista))) && !"".equalsIgnoreCase(txtSifras.getText())) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Vama dozvoljena skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // prazno polje popunjava se skladištima korisnika
        if (txtSifras.getText().length() == 0) {
            // A blank field is filled with the user's whole list, read again into sifras.
            txtSifras.setText(rsKorisnik.getStringAtCol("SKLADISTA"));
            saEkrana();
        }

        // The rules below apply only to fields that come after this one.
        if (aControl == txtSifrasLager) {
            return true;
        }
        // The comma list becomes bound parameters. The check passes if at least one listed code is
        // among the user's warehouses and, for a user with a restricted list, every code is in it.
        if (sifrasLager != null) {
            ArrayList<Object> paramsSkla = new ArrayList<Object>();
            String sqlKorisnikSkla = "SELECT * FROM skla WHERE "
                    + Procedure.kor_skladista
                    + " SIFRA IN (" + placeholderiZaListu(sifrasLager, paramsSkla) + ")";
            CursorTableModel pom_karticaKorisnikaSkla = DataCollector.vratiKursorZa(sqlKorisnikSkla, paramsSkla);
            if (pom_karticaKorisnikaSkla.isEmpty() || (dozvoljenaSkladista.length() != 0 && !IzvjestajPrometPoRegijamaBrend.svaSkladistaDozvoljena(sifrasLager, dozvoljenaSkladista))) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite Vama dozvoljena skladišta.");
                SwingUtil.setFocusTo(txtSifrasLager, true);
                return false;
            }
        }
        if (aControl == txtMesec) {
            return true;
        }


        if (aControl == txtRegija) {
            return true;
        }
        // A non-zero code counts as valid only when its label field is filled, and an empty label
        // is taken as an unknown code. The same rule holds for the checks below.
        if (regija != 0) {
            if (txtRegijaNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru regije.");
                SwingUtil.setFocusTo(txtRegija, true);
                return false;
            }
        }
        if (aControl == txtMesto) {
            return true;
        }
        if (mesto != 0) {
            if (txtMestoNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru " + Nazivi.mjesta(false) + ".");
                SwingUtil.setFocusTo(txtMesto, true);
                return false;
            }
        }

        if (aControl == txtPutnikOd) {
            return true;
        }
        if (putnikOd != 0) {
            if (txtNatpisPutnikOd.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru putnika.");
                SwingUtil.setFocusTo(txtPutnikOd, true);
                return false;
            }
        }
        if (aControl == txtPutnikDo) {
            return true;
        }
        if (putnikDo != 0) {
            if (txtNatpisPutnikDo.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru putnika.");
                SwingUtil.setFocusTo(txtPutnikDo, true);
                return false;
            }
        }
        // A blank bound is 0, so a start with no end fails. For example, Od 5 and Do 0 is
        // rejected.
        if (putnikOd > putnikDo) {
            SwingUtil.prikaziNeispravanUnos(this, "Putnik Od nemože biti veći od putnik Do !");
            SwingUtil.setFocusTo(txtPutnikOd, true);
            return false;
        }

        if (aControl == txtSifrak) {
            return true;
        }
        if (sifrak != 0) {
            if (txtSifrakNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            }
        }
        // Code 0 is shown explicitly and means all clients.
        if (sifrak == 0) {
            txtSifrak.setText(String.valueOf(0));
            txtSifrakNatpis.setText("SVI KOMITENTI");
        }

        // Resolves the client's internal ID, scoped to the company when Opcije.komtpred is set, so
        // the business-unit browse lists only that client's units.
        if (aControl == txtPoslovna) {
            if (Opcije.komtpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", sifrak);
            CursorTableModel rs = findCol("komt", "ID");
            komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            KeyListeners.poveziBrowsePoslovna(txtPoslovna, application, komtid);
            return true;
        }
        // Looks the unit up under komtid and refreshes its label from the result, so a stale label
        // cannot pass.
        if (poslovna != 0) {
            dodajUslov("KOMTID", komtid);
            dodajUslov("SIFRA", poslovna);
            CursorTableModel rs = readTab("poslovna");
            boolean result = !rs.isEmpty();
            txtPoslovnaNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
            if (txtPoslovnaNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jed..");
                SwingUtil.setFocusTo(txtPoslovnaNatpis, true);
                return false;
            }
        }

        if (aControl == txtSifrak2) {
            return true;
        }
        if (sifrak2 != 0) {
            if (txtSifrak2Natpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
                SwingUtil.setFocusTo(txtSifrak2, true);
                return false;
            }
        }
        if (sifrak2 == 0) {
            txtSifrak2.setText(String.valueOf(0));
            txtSifrak2Natpis.setText("SVI KOMITENTI");
        }
        if (aControl == txtKategorija) {
            return true;
        }
        if (kategorija != 0) {
            if (txtKategorijaNatpis.getText().trim().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji kategorija pod tom šifrom!");
                SwingUtil.setFocusTo(txtKategorija, true);
                return false;
            }
        }

        if (aControl == txtVozilo) {
            return true;
        }
        if (vozilo != 0) {
            if (txtVoziloNatpis.getText().trim().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozila!");
                SwingUtil.setFocusTo(txtVozilo, true);
                return false;
            }
        }

        // The text and list fields from here on carry no content checks of their own, so leaving
        // one of them only runs the checks above it.
        if (aControl == txtGratis) {
            return true;
        }

        if (aControl == txtFaza) {
            return true;
        }
        if (aControl == txtKanal) {
            return true;
        }
        if (aControl == txtZemlja) {
            return true;
        }
        if (aControl == txtKupac) {
            return true;
        }
        if (aControl == txtDobavljac) {
            return true;
        }
        if (aControl == txtKategorijap) {
            return true;
        }
        if (aControl == txtPodkategorijap) {
            return true;
        }
        if (aControl == txtGrupap) {
            return true;
        }
        if (aControl == txtPodgrupap) {
            return true;
        }
        if (aControl == txtGrupaOd) {
            return true;
        }
        if (aControl == txtGrupaDo) {
            return true;
        }
        // A start group with a blank end group fails, because the end is then 0.
        if (grupaOd > grupaDo) {
            SwingUtil.prikaziNeispravanUnos(this, "GrupaOd ne može biti veći od GrupaDo !");
            SwingUtil.setFocusTo(txtGrupaOd, true);
            return false;
        }
        if (aControl == txtGrupe) {
            return true;
        }
        if (aControl == txtPodgrupaOd) {
            return true;
        }
        if (aControl == txtPodgrupaDo) {
            return true;
        }
        if (aControl == txtBrend) {
            return true;
        }
        if (aControl == txtOpisn) {
            return true;
        }
        // Binds the article browse to sklaid and godina, which this class leaves at 0.
        if (aControl == txtBarOd) {
            KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
            return true;
        }

        // Turns the barcode entry into an article code. If no nomen row matches, the text itself
        // is parsed as the code. For example, "12345" with no match gives sifranOd 12345 and an
        // empty name.
        if (txtBarOd.getText().length() > 0) {
            if (!barOd.equalsIgnoreCase(barOdStari)) {
                barOdStari = barOd;

                dodajUslov("ID", Procedure.nadjiNomenId(barOd));
                CursorTableModel rs = readTab("nomen");
                boolean result = !rs.isEmpty();
                sifranOd = result ? rs.getIntAtCol("SIFRA") : 0;
                txtSifranOd.setText(result ? rs.getStringAtCol("SIFRA") : "");
                txtSifranOdNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");

                if (rs.isEmpty()) {
                    // Without a match, the typed text itself is taken as the code, or 0 when it is
                    // not a number.
                    sifranOd = NumberUtil.strToIntDef(barOd, 0);
                    txtSifranOd.setText("" + sifranOd);
                    txtSifranOdNatpis.setText("");
                }
            }
        } else {
            barOdStari = "";
            // A blank bound reads as "0" and gives code 0.
            sifranOd = NumberUtil.strToIntDef(barOd, 0);
            txtSifranOd.setText("" + sifranOd);
        }

        if (aControl == txtBarDo) {
            // Entering the end bound pre-fills it with the start entry, so a single-article range
            // needs one entry.
            txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
            txtBarDo.selectAll();
            KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
            return true;
        }

        // Same resolution as the start bound, cached through barDoStari.
        if (txtBarDo.getText().length() > 0) {
            if (!barDo.equalsIgnoreCase(barDoStari)) {
                barDoStari = barDo;

                dodajUslov("ID", Procedure.nadjiNomenId(barDo));
                CursorTableModel rs = readTab("nomen");
                boolean result = !rs.isEmpty();
                if (result) {
                    sifranDo = result ? rs.getIntAtCol("SIFRA") : 0;
                    txtSifranDo.setText(result ? rs.getStringAtCol("SIFRA") : "");
                    txtSifranDoNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
                } else {
                    sifranDo = NumberUtil.strToIntDef(barDo, 0);
                    txtSifranDo.setText("" + sifranDo);
                    txtSifranDoNatpis.setText("");
                }
            }
        } else {
            barDoStari = "";
            sifranDo = NumberUtil.strToIntDef(barDo, 0);
            txtSifranDo.setText("" + sifranDo);
        }

        // A start code with no end code is refused instead of being read as an open range.
        if (sifranOd > 0 && sifranDo == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju šifru artikla !");
            SwingUtil.setFocusTo(txtBarDo, true);
            return false;
        }

        // Equal codes pass, so a single article can be chosen.
        if (sifranOd > sifranDo) {
            SwingUtil.prikaziNeispravanUnos(this, "Prva šifra ne može biti veća od druge !");
            SwingUtil.setFocusTo(txtBarOd, true);
            return false;
        }
        if (aControl == txtArtikli) {
            return true;
        }
        if (aControl == txtPorez1) {
            return true;
        }
        if (aControl == txtVrprom) {
            // Entering the movement type sets the tax field to "N".
            txtPorez.setText("N");
            return true;
        }
        // Only a single code is checked against its label. A comma-separated list skips the check.
        if ((vrprom != null)&&(!vrprom.contains(","))) {
            if (txtNatpisVrprom.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + "!");
                SwingUtil.setFocusTo(txtVrprom, true);
                return false;
            }
        }
        if (aControl == txtMaloprodaja) {
            return true;
        }
        if (aControl == txtDatumOd) {
            return true;
        }
        // Both dates are required.
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (aControl == txtDatumDo) {
            return true;
        }
        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }

        // Equal dates pass, because after() is strict.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (aControl == txtVrednostOd) {
            return true;
        }
        if (aControl == txtVrednostDo) {
            return true;
        }
        // The value range follows the same rule as the article range: a start with no end, or a
        // start above the end, is refused.
        if (vrednostOd > 0 && vrednostDo == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju količinu !");
            SwingUtil.setFocusTo(txtVrednostDo, true);
            return false;
        }
        if (vrednostOd > vrednostDo) {
            SwingUtil.prikaziNeispravanUnos(this, "Početna vrijednost ne može biti veća od krajnje !");
            SwingUtil.setFocusTo(txtVrednostOd, true);
            return false;
        }

        if (aControl == txtPorez) {
            return true;
        }
        if (aControl == txtProizvod) {
            return true;
        }
        if (aControl == txtKanalProdaje) {
            return true;
        }
        if (aControl == txtKolicine) {
            return true;
        }
        // Every check above passed.
        return true;
    }

    /**
     * Builds one "?" per non-empty comma item and appends its value to params in the same order.
     * Numeric items are bound as Integer and the rest as String. For example, "3, 7,,A" gives
     * "?,?,?" with 3, 7 and "A".
     */
    static String placeholderiZaListu(String lista, ArrayList<Object> params) {
        StringBuilder sb = new StringBuilder();
        // split drops empty parts at the end, and the length test skips empty ones in the middle.
        for (String dio : lista.split(",")) {
            String vrijednost = dio.trim();
            if (vrijednost.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("?");
            try {
                // Integer.valueOf accepts a sign and leading zeros, so "007" is bound as 7. "1.5"
                // and codes with letters stay strings.
                params.add(Integer.valueOf(vrijednost));
            } catch (NumberFormatException e) {
                params.add(vrijednost);
            }
        }
        // With no usable item the text is "NULL", and SIFRA IN (NULL) matches no row under SQL
        // rules, so the caller sees an empty result.
        return sb.length() > 0 ? sb.toString() : "NULL";
    }

    @Override
    protected void layoutComponentsCenter(Container aContainer) {
        // One row of fields per grid row, each row a flow pane of caption, code and name fields.
        JPanel panelpolja = createGridPane(0,1);
        JPanel row = createFlowPane();

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skla.:", 60));
        row.add(txtSifras);
        // The Lager and Mesec fields are added only when Dodatak.piramida() is true. Otherwise
        // txtSifrasLager and txtMesec never join any container and never appear on screen, so code
        // that reads them must not assume the user could edit them.
        if(Dodatak.piramida()) {
            row.add(SwingUtil.createJLabel("Lager:", 45));
            row.add(txtSifrasLager);
            row.add(SwingUtil.createJLabel("Mesec:", 30));
            row.add(txtMesec);
        }
        panelpolja.add(row);

        // The place caption comes from Nazivi.Mjesto(true).
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Regija:",60));
        row.add(txtRegija);
        row.add(txtRegijaNatpis);
        row.add(SwingUtil.createJLabel(Nazivi.Mjesto(true),45));
        row.add(txtMesto);
        row.add(txtMestoNatpis);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Put. od:",60));
        row.add(txtPutnikOd);
        row.add(txtNatpisPutnikOd);
        row.add(SwingUtil.createJLabel("Do:",45));
        row.add(txtPutnikDo);
        row.add(txtNatpisPutnikDo);
        panelpolja.add(row);

        // Client and business unit share a row, since the unit is looked up under that client.
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 60));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        row.add(SwingUtil.createJLabel("P.J.:", 45));
        row.add(txtPoslovna);
        row.add(txtPoslovnaNatpis);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent2:", 60));
        row.add(txtSifrak2);
        row.add(txtSifrak2Natpis);
        row.add(SwingUtil.createJLabel("Kat.:", 45));
        row.add(txtKategorija);
        row.add(txtKategorijaNatpis);
        panelpolja.add(row);

        // Vehicle, phase and gratis share a row.
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vozilo:", 60));
        row.add(txtVozilo);
        row.add(txtVoziloNatpis);
        row.add(SwingUtil.createJLabel("Faza:", 45));
        row.add(txtFaza);
        row.add(SwingUtil.createJLabel("Gratis:", 74));
        row.add(txtGratis);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Kanal:", 60));
        row.add(txtKanal);
        row.add(txtKanalNatpis);
        row.add(SwingUtil.createJLabel("Zemlja:", 45));
        row.add(txtZemlja);
        row.add(txtZemljaNatpis);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Kupac:", 60));
        row.add(txtKupac);
        row.add(txtKupacNatpis);
        row.add(SwingUtil.createJLabel("Dobav.:", 45));
        row.add(txtDobavljac);
        row.add(txtDobavljacNatpis);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Kategorija:", 60));
        row.add(txtKategorijap);
        row.add(txtKategorijapNatpis);
        row.add(SwingUtil.createJLabel("Podkat.:", 45));
        row.add(txtPodkategorijap);
        row.add(txtPodkategorijapNatpis);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Grupa:", 60));
        row.add(txtGrupap);
        row.add(txtGrupapNatpis);
        row.add(SwingUtil.createJLabel("Podgr.:", 45));
        row.add(txtPodgrupap);
        row.add(txtPodgrupapNatpis);
        panelpolja.add(row);

        // Class range and class list share a row. Only the range bounds have a name field, and it
        // sits beside txtGrupaNatpisOd elsewhere.
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Klasa od:",60));
        row.add(txtGrupaOd);
        row.add(SwingUtil.createJLabel("Do:",48));
        row.add(txtGrupaDo);
        row.add(SwingUtil.createJLabel("Klase:",67));
        row.add(txtGrupe);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Podklasa:",60));
        row.add(txtPodgrupaOd);
        row.add(SwingUtil.createJLabel("Do:",48));
        row.add(txtPodgrupaDo);
        row.add(txtPodgrupaNatpis);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Brend:", 60));
        row.add(txtBrend);
        row.add(txtBrendNatpis);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Opis:", 60));
        row.add(txtOpisn);
        row.add(txtOpisnNatpis);
        panelpolja.add(row);

        // Each article bound shows the bar code, the resolved code and the name.
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal od:", 60));
        row.add(txtBarOd);
        row.add(txtSifranOd);
        row.add(txtSifranOdNatpis);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal do:", 60));
        row.add(txtBarDo);
        row.add(txtSifranDo);
        row.add(txtSifranDoNatpis);
        panelpolja.add(row);

        row = createFlowPane();
        // The caption switches on the same piramida flag, while txtArtikli is used in both modes.
        row.add(SwingUtil.createJLabel(Dodatak.piramida() ? "Sirovine:" : "Artikli:",60));
        row.add(txtArtikli);
        row.add(SwingUtil.createJLabel("Porez:",45));
        row.add(txtPorez1);
        row.add(txtPorez1Natpis);
        panelpolja.add(row);

        // Movement type, retail flag and period share a row.
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vr. Prom.:",60));
        row.add(txtVrprom);
        row.add(SwingUtil.createJLabel("MP:",24));
        row.add(txtMaloprodaja);
        row.add(SwingUtil.createJLabel("Dat od:", 44));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("Do:", 20));
        row.add(txtDatumDo);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel(Nazivi.Vrijed(false) + " od:",60));
        row.add(txtVrednostOd);
        row.add(SwingUtil.createJLabel("Do:",19));
        row.add(txtVrednostDo);
        row.add(SwingUtil.createJLabel("Usluge:",44));
        row.add(txtProizvod);
        // This is the same piramida switch as the first row. With it on, the row gains the Kanal
        // and Kol(+,-,*) fields; with it off, txtKanalProdaje and txtKolicine stay off screen and
        // a fixed hint label takes their place.
        if(Dodatak.piramida()) {
            row.add(SwingUtil.createJLabel("Kanal:", 30));
            row.add(txtKanalProdaje);

            row.add(SwingUtil.createJLabel("Kol(+,-,*):", 30));
            row.add(txtKolicine);
        }else
            row.add(SwingUtil.createJLabel("U-Usluge,A-Artikli",105));
        panelpolja.add(row);
        aContainer.add(panelpolja);
    }

    @Override
    protected void layoutComponentsSaldo(Container aContainer){
        // pravi panele
        JPanel panelGlavni = createBorderPane();
        // panelDugme holds the print button, and panelSalda holds the totals.
        JPanel panelDugme = createBorderPane();
        // Two grid rows hold the captions above the values. panelSalda receives exactly two rows,
        // the month captions and then the value row.
        JPanel panelSalda = createGridPane(2,1);

        //pravi JPanel
        JPanel row = createFlowPane();

        // Each month label is created together with its saldo field. txtSaldoVrednost1 to 12 pair
        // with Jan to Dec, and 13 pairs with Ukupno, so renumbering the fields breaks the pairing.
        lblJan = SwingUtil.createJLabel("Jan",txtSaldoVrednost1, 12, Color.red);
        row.add(lblJan);

        lblFeb = SwingUtil.createJLabel("Feb", txtSaldoVrednost2, 12, Color.red);
        row.add(lblFeb);

        lblMart = SwingUtil.createJLabel("Mart", txtSaldoVrednost3, 12, Color.red);
        row.add(lblMart);

        lblApril = SwingUtil.createJLabel("April", txtSaldoVrednost4, 12, Color.red);
        row.add(lblApril);

        lblMaj = SwingUtil.createJLabel("Maj", txtSaldoVrednost5, 12, Color.red);
        row.add(lblMaj);

        lblJun = SwingUtil.createJLabel("Jun", txtSaldoVrednost6, 12, Color.red);
        row.add(lblJun);

        lblJul = SwingUtil.createJLabel("Jul", txtSaldoVrednost7, 12, Color.red);
        row.add(lblJul);

        lblAvg = SwingUtil.createJLabel("Avg", txtSaldoVrednost8, 12, Color.red);
        row.add(lblAvg);

        lblSept = SwingUtil.createJLabel("Sept", txtSaldoVrednost9, 12, Color.red);
        row.add(lblSept);

        lblOkt = SwingUtil.createJLabel("Okt", txtSaldoVrednost10, 12, Color.red);
        row.add(lblOkt);

        lblNov = SwingUtil.createJLabel("Nov", txtSaldoVrednost11, 12, Color.red);
        row.add(lblNov);

        lblDec = SwingUtil.createJLabel("Dec", txtSaldoVrednost12, 12, Color.red);
        row.add(lblDec);

        lblUkupno = SwingUtil.createJLabel("Ukupno",txtSaldoVrednost13, 12, Color.red);
        row.add(lblUkupno);

        // All month labels start hidden. A month label and its field are meant to be shown
        // together, so showing one without the other misaligns the two rows.
        lblJan.setVisible(false);
        lblFeb.setVisible(false);
        lblMart.setVisible(false);
        lblApril.setVisible(false);
        lblMaj.setVisible(false);
        lblJun.setVisible(false);
        lblJul.setVisible(false);
        lblAvg.setVisible(false);
        lblSept.setVisible(false);
        lblOkt.setVisible(false);
        lblNov.setVisible(false);
        lblDec.setVisible(false);
        lblUkupno.setVisible(false);

        // The first grid row holds the month captions.
        panelSalda.add(row);

        row = createFlowPane();


        // These are three alternative "Ukupno:" captions with widths 645, 545 and 380, and the
        // last uses font size 10. Only lblDvaReda starts visible. Showing more than one at once
        // pushes the value fields further right.
        lblDvaReda = SwingUtil.createJLabel("Ukupno:", 645, 12, Color.red);
        row.add(lblDvaReda);

        lblTriReda = SwingUtil.createJLabel("Ukupno:", 545, 12, Color.red);
        row.add(lblTriReda);


        lblMaliZaSedamSalda = SwingUtil.createJLabel("Ukupno:", 380, 10, Color.red);
        row.add(lblMaliZaSedamSalda);

        // This empty, one-pixel label also starts hidden, so when it alone is shown the value
        // fields begin almost at the left edge.
        lblTrinaestRedova = SwingUtil.createJLabel("", 1, 12, Color.red);
        row.add(lblTrinaestRedova);
        lblTrinaestRedova.setVisible(false);
        lblTriReda.setVisible(false);
        lblMaliZaSedamSalda.setVisible(false);

        // The add order fixes the on-screen order, left to right: months 1 to 12, then the total,
        // then the three Kol fields.
        row.add(txtSaldoVrednost1);
        row.add(txtSaldoVrednost2);
        row.add(txtSaldoVrednost3);
        row.add(txtSaldoVrednost4);
        row.add(txtSaldoVrednost5);
        row.add(txtSaldoVrednost6);
        row.add(txtSaldoVrednost7);
        row.add(txtSaldoVrednost8);
        row.add(txtSaldoVrednost9);
        row.add(txtSaldoVrednost10);
        row.add(txtSaldoVrednost11);
        row.add(txtSaldoVrednost12);
        row.add(txtSaldoVrednost13);
        row.add(txtSaldoVrednostKol1);
        row.add(txtSaldoVrednostKol2);
        row.add(txtSaldoVrednostKol3);


        // Of the sixteen value fields, only txtSaldoVrednostKol1 and Kol2 start visible. The
        // twelve monthly fields, the total and Kol3 must be made visible before they show
        // anything.
        txtSaldoVrednost1.setVisible(false);
        txtSaldoVrednost2.setVisible(false);
        txtSaldoVrednost3.setVisible(false);
        txtSaldoVrednost4.setVisible(false);
        txtSaldoVrednost5.setVisible(false);
        txtSaldoVrednost6.setVisible(false);
        txtSaldoVrednost7.setVisible(false);
        txtSaldoVrednost8.setVisible(false);
        txtSaldoVrednost9.setVisible(false);
        txtSaldoVrednost10.setVisible(false);
        txtSaldoVrednost11.setVisible(false);
        txtSaldoVrednost12.setVisible(false);
        txtSaldoVrednost13.setVisible(false);
        txtSaldoVrednostKol3.setVisible(false);

        // The second grid row holds the Ukupno captions and the value fields.
        panelSalda.add(row);

        //spreman da se doda u panel zajednički
        panelDugme.add(SwingUtil.createJLabel("",1), BorderLayout.NORTH);
        // The print action is built once, at layout time, from this frame and txtSifras.
        panelDugme.add(createButton(new StampacAction(this, "Štampač", txtSifras)),BorderLayout.SOUTH);

        //spoji
        panelGlavni.add(panelDugme,BorderLayout.WEST);
        // The saldo block is pinned to the east edge and the button to the west, so extra width
        // opens space between them.
        panelGlavni.add(panelSalda,BorderLayout.EAST);
        aContainer.add(panelGlavni);

    }

    @Override
    protected void configureTable() {
        // An empty model gets no column setup here, but super.configureTable() below still runs.
        if (this.pom_kartica.getColumnCount() != 0) {
            // The model is installed first so that the column calls below act on this model's
            // columns.
            this.tblSpisak.setModel(pom_kartica);
            // The 25-pixel row height is scaled by Procedure.fh and truncated by the int cast, so
            // an fh of 1.3 gives 32, not 32.5.
            this.tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));

            // The row-number column gets a visible width, while ADRESA and BRKOMT stay in the
            // model but are collapsed to zero width.
            SwingUtil.setColumn(this.tblSpisak, "RBR", 30, 45, 65);
            SwingUtil.setColumn(this.tblSpisak, "ADRESA", 0, 0, 0);
            SwingUtil.setColumn(this.tblSpisak, "BRKOMT", 0, 0, 0);
            // The trim only decides whether the label is blank. The column name keeps any spaces:
            // colons are dropped and dots become underscores, so "Reg.1:" looks up column "Reg_1",
            // and "Grad .:" looks up "Grad _".
            if (this.izv_label1.trim().length() > 0) {
                SwingUtil.setColumn(this.tblSpisak, this.izv_label1.replace(":", "").replace(".", "_"), 20, 45, 80);
            }
            if (this.izv_label2.trim().length() > 0) {
                SwingUtil.setColumn(this.tblSpisak, this.izv_label2.replace(":", "").replace(".", "_"), 20, 45, 80);
            }
            if (this.izv_label3.trim().length() > 0) {
                SwingUtil.setColumn(this.tblSpisak, this.izv_label3.replace(":", "").replace(".", "_"), 20, 45, 80);
            }
            if (this.izv_label4.trim().length() > 0) {
                SwingUtil.setColumn(this.tblSpisak, this.izv_label4.replace(":", "").replace(".", "_"), 20, 45, 80);
            }
            // In piramida mode the fifth level label gets a visible column and SIFRA is collapsed
            // to zero. Otherwise SIFRA is shown and izv_label5 is never read.
            if (Dodatak.piramida()) {
                if (this.izv_label5.trim().length() > 0) {
                    SwingUtil.setColumn(this.tblSpisak, this.izv_label5.replace(":", "").replace(".", "_"), 20, 45, 80);
                }
                SwingUtil.setColumn(this.tblSpisak, "SIFRA", 0, 0, 0);
            } else {
                SwingUtil.setColumn(this.tblSpisak, "SIFRA", 20, 45, 80);
            }
            SwingUtil.setColumn(this.tblSpisak, "NAZIV", 80, 355, 485);
            SwingUtil.setColumn(this.tblSpisak, "NAZIV", 80, 355, 485);
            // Level names 1 to 4 are hidden the same way, so NAZIV, the fifth level's name, is the
            // only name shown.
            SwingUtil.setColumn(this.tblSpisak, "NAZIV1", 0, 0, 0);
            SwingUtil.setColumn(this.tblSpisak, "NAZIV2", 0, 0, 0);
            SwingUtil.setColumn(this.tblSpisak, "NAZIV3", 0, 0, 0);
            SwingUtil.setColumn(this.tblSpisak, "NAZIV4", 0, 0, 0);

            SwingUtil.setColumn(this.tblSpisak, "TEZINA", 0, 0, 0);
            SwingUtil.setColumn(this.tblSpisak, "ZAPREMINA", 0, 0, 0);
            SwingUtil.setColumn(this.tblSpisak, "KOMPAK", 0, 0, 0);

            // BRKOM and KOMPALETA are collapsed only in piramida mode; in the other mode this
            // method leaves them untouched.
            if (Dodatak.piramida()) {
                SwingUtil.setColumn(this.tblSpisak, "BRKOM", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "KOMPALETA", 0, 0, 0);
            }
            // The four regional variants share the KOL and VRED columns. Report names are compared
            // ignoring case, so any case of these names matches.
            if (report.equalsIgnoreCase("PrometPoRegijama") || report.equalsIgnoreCase("PrometPoRegijamaMarza") || report.equalsIgnoreCase("PrometPoRegijamaRabat") || report.equalsIgnoreCase("PrometPoRegijamaSuperanaliza")) {
                SwingUtil.setColumn(this.tblSpisak, "KOL", 80, 105, 185);
                SwingUtil.setColumn(this.tblSpisak, "KOL_A", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "KOL_B", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "VRED", 80, 105, 185);
                SwingUtil.setColumn(this.tblSpisak, "IZNMALD_A", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNMALD_B", 0, 0, 0);
                if (report.equalsIgnoreCase("PrometPoRegijamaMarza")) {
                    // This overload also passes header text, so RAZCEN appears as "M %" and
                    // IZNRAZD as "MARŽA".
                    SwingUtil.setColumn(this.tblSpisak, "RAZCEN", "M %", 20, 30, 40);
                    SwingUtil.setColumn(this.tblSpisak, "IZNRAZD", "MAR\u017dA", 80, 105, 185);
                }
                if (report.equalsIgnoreCase("PrometPoRegijamaRabat")) {
                    SwingUtil.setColumn(this.tblSpisak, "RAB_RED", "RAB_RED", 20, 95, 185);
                    SwingUtil.setColumn(this.tblSpisak, "RAB_AKC", "RAB_AKC", 20, 95, 185);
                    SwingUtil.setColumn(this.tblSpisak, "RAB_AV", "RAB_AV", 20, 95, 185);
                    SwingUtil.setColumn(this.tblSpisak, "RAB_UK", "RAB_UK", 20, 95, 185);
                    SwingUtil.setColumn(this.tblSpisak, "IZNOS", "IZNOS", 20, 95, 185);
                }
                if (report.equalsIgnoreCase("PrometPoRegijamaSuperanaliza")) {
                    SwingUtil.setColumn(this.tblSpisak, "BRFAKT", 0, 0, 0);
                    SwingUtil.setColumn(this.tblSpisak, "BRISTOVAR", 0, 0, 0);
                }
            }
            // The level codes SIFRAS and SIFRA1 to SIFRA4 stay in the model but take no width on
            // screen.
            SwingUtil.setColumn(this.tblSpisak, "SIFRAS", 0, 0, 0);
            SwingUtil.setColumn(this.tblSpisak, "SIFRA1", 0, 0, 0);
            SwingUtil.setColumn(this.tblSpisak, "SIFRA2", 0, 0, 0);
            SwingUtil.setColumn(this.tblSpisak, "SIFRA3", 0, 0, 0);
            SwingUtil.setColumn(this.tblSpisak, "SIFRA4", 0, 0, 0);
            // All three monthly reports show the twelve month columns. The Kol variant adds UK_KOL
            // and collapses KOL, and the other two show only UKUPNO as a total.
            if (report.equalsIgnoreCase("PrometPoMjesecima") || report.equalsIgnoreCase("PrometPoMjesecimaKol") || report.equalsIgnoreCase("PrometPoMjesecimaNabavniIznos")) {
                SwingUtil.setColumn(this.tblSpisak, "JAN", 20, 95, 185);
                SwingUtil.setColumn(this.tblSpisak, "FEB", 20, 95, 185);
                SwingUtil.setColumn(this.tblSpisak, "MART", 20, 95, 185);
                SwingUtil.setColumn(this.tblSpisak, "APRIL", 20, 95, 185);
                SwingUtil.setColumn(this.tblSpisak, "MAJ", 20, 95, 185);
                SwingUtil.setColumn(this.tblSpisak, "JUN", 20, 95, 185);
                SwingUtil.setColumn(this.tblSpisak, "JUL", 20, 95, 185);
                SwingUtil.setColumn(this.tblSpisak, "AVG", 20, 95, 185);
                SwingUtil.setColumn(this.tblSpisak, "SEPT", 20, 95, 185);
                SwingUtil.setColumn(this.tblSpisak, "OKT", 20, 95, 185);
                SwingUtil.setColumn(this.tblSpisak, "NOV", 20, 95, 185);
                SwingUtil.setColumn(this.tblSpisak, "DEC", 20, 95, 185);
                if (report.equalsIgnoreCase("PrometPoMjesecima") || report.equalsIgnoreCase("PrometPoMjesecimaNabavniIznos")) {
                    SwingUtil.setColumn(this.tblSpisak, "UKUPNO", 20, 95, 185);
                }
                if (report.equalsIgnoreCase("PrometPoMjesecimaKol")) {
                    SwingUtil.setColumn(this.tblSpisak, "UK_KOL", 20, 95, 185);
                    SwingUtil.setColumn(this.tblSpisak, "UKUPNO", 20, 95, 185);
                    SwingUtil.setColumn(this.tblSpisak, "KOL", 0, 0, 0);
                }
            }
            // The per-month IZNMALD/IZNRABAT pairs (1 to 12) and their totals are collapsed to
            // zero width for this report.
            if (report.equalsIgnoreCase("PrometPoMjesecimaNabavniIznos")) {
                SwingUtil.setColumn(this.tblSpisak, "IZNMALD1", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNRABAT1", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNMALD2", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNRABAT2", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNMALD3", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNRABAT3", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNMALD4", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNRABAT4", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNMALD5", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNRABAT5", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNMALD6", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNRABAT6", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNMALD7", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNRABAT7", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNMALD8", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNRABAT8", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNMALD9", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNRABAT9", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNMALD10", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNRABAT10", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNMALD11", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNRABAT11", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNMALD12", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNRABAT12", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNMALD", 0, 0, 0);
                SwingUtil.setColumn(this.tblSpisak, "IZNRABAT", 0, 0, 0);
            }
        }
        // This runs after the column settings above and also when the model has no columns.
        super.configureTable();
    }
}
