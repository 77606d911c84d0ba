/*
 * Builds a Swing report window that totals sales turnover grouped by up to five levels the user
 * picks, such as warehouse, region, place, traveller, client or article, and shows the result in a
 * grid, a printed report or an xlsx file. initComponents creates the controls and the layout
 * methods place them, while saEkrana copies the text fields into typed members that unosIspravanDo
 * checks field by field in screen order. When a button fires printPressed, it validates the input,
 * calls podesiIzvjestaj to turn the chosen levels into SQL expressions, and builds one large MySQL
 * query together with a positional parameter list that matches it. It then runs the query, fills
 * the totals strip, and hands the cursor to configureTable and the report preparer. The members
 * that saEkrana and podesiIzvjestaj set are shared state read later by printPressed, so that call
 * order has to hold.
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
import com.pellevex.basetools.db.Opcije;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.util.ArrayList;
import javax.swing.JPanel;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.XlsxWrite;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.basetools.actions.StampacAction;

/**
 * Report window for sales turnover by warehouse, region and place.
 */
@SuppressWarnings("serial")
public class IzvjestajPrometPoRegijama extends IzvjestajMrezaFrame{
	private static final long serialVersionUID = 6247611319750472914L;
	
	/**
	 * Warehouse filter, holding one code or a comma-separated list. saEkrana turns a blank field
	 * into a null sifras. When the field is blank, unosIspravanDo fills it with the user's allowed
	 * warehouse list before the report runs.
	 */
	private JTextField txtSifras;
	/**
	 * Warehouse codes whose stock is summed into t_lager for the quantity reports. When this is
	 * blank, the stock query uses the warehouses in txtSifras instead. With both blank it takes
	 * every warehouse of the company.
	 */
	private JTextField txtSifrasLager;
	private JTextField txtSifrasNatpis;
	/**
	 * Client code. A blank or non-numeric entry reads as 0, which means all clients, and
	 * unosIspravanDo then writes 0 and SVI KOMITENTI back into this pair of fields.
	 */
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	/**
	 * Second client. It is matched not against the document's client but against the article's
	 * importer, supplier or producer, whichever one of the Uvoznik, Dobavljač and Proizvođač boxes
	 * is ticked.
	 */
	private JTextField txtSifrak2;
	private JTextField txtSifrak2Natpis;
	/**
	 * Brand codes. The field has a name lookup beside it, but printPressed splits its text as a
	 * comma list and matches each code against B.SIFRA.
	 */
	private JTextField txtBrend;
	private JTextField txtBrendNatpis;
	/**
	 * Group range bounds. The range applies only when the upper bound is non-zero, and
	 * unosIspravanDo rejects a lower bound above the upper one.
	 */
	private JTextField txtGrupaOd;
	private JTextField txtGrupaDo;
	/**
	 * Comma list of group codes, matched with G.SIFRA IN independently of the range fields. When
	 * it is set, podesiIzvjestaj prints this list in place of the range.
	 */
	private JTextField txtGrupe;
	private JTextField txtGrupaNatpisOd;
	/**
	 * Subgroup range, kept as text. Only the upper bound decides whether the BETWEEN condition is
	 * added, and the single caption field shows whichever bound was looked up last.
	 */
	private JTextField txtPodgrupaOd;
	private JTextField txtPodgrupaDo;
	private JTextField txtPodgrupaNatpis;
	/**
	 * Description codes, captioned as colour under leon. printPressed splits them as a comma list
	 * matched against OP.SIFRA.
	 */
	private JTextField txtOpisn;
	private JTextField txtOpisnNatpis;
	/**
	 * Article start, typed as a code or a barcode. unosIspravanDo resolves it through
	 * Procedure.nadjiNomenId and shows the code and name it finds in the read-only fields beside
	 * it.
	 */
	private JTextField txtBarOd;
	private JTextField txtBarDo;
	private JTextField txtSifranOd;
	private JTextField txtSifranDo;
	private JTextField txtSifranOdNatpis;
	private JTextField txtSifranDoNatpis;
	/**
	 * Comma list of article codes. Under piramida it selects the products whose composition
	 * contains any of these articles; otherwise it selects the listed articles themselves.
	 */
	private JTextField txtArtikli;
	/**
	 * Transaction type: blank, one code, or a comma list. Most SQL expressions in printPressed
	 * branch on whether this is null or a list on one side, or a single code on the other.
	 */
	private JTextField txtVrprom;
	private JTextField txtNatpisVrprom;
	/**
	 * Period bounds in dd.MM.yyyy form. Both are required, and they are compared against P.DPO or
	 * P.DPOR depending on radioDpor.
	 */
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtPorez;
	private JTextField txtPorez1;
	private JTextField txtPorez1Natpis;
	/**
	 * One letter. U keeps only service articles (N.PROIZVOD = 'U') and A keeps the rest; any other
	 * entry adds no condition.
	 */
	private JTextField txtProizvod;
	/**
	 * One letter. D keeps only documents whose RACUN text contains GRATIS and N excludes them; any
	 * other entry adds no condition.
	 */
	private JTextField txtGratis;
	/**
	 * One letter. D widens a single IZ type so it also takes PI documents. The constructor presets
	 * it to N.
	 */
	private JTextField txtMaloprodaja;
	/**
	 * Region code, matched against M.REGIJA of the place joined from the client, or from the
	 * business unit in the unit part of the query.
	 */
	private JTextField txtRegija;
	private JTextField txtRegijaNatpis;
	private JTextField txtMesto;
	private JTextField txtMestoNatpis;
	/**
	 * Traveller range. For users with access level 7 or 3 outside piramida, the constructor fills
	 * it with their own code and the fields are created read-only.
	 */
	private JTextField txtPutnikOd;
	private JTextField txtNatpisPutnikOd;
	private JTextField txtPutnikDo;
	private JTextField txtNatpisPutnikDo;
	/**
	 * Business-unit code of the chosen client. Its caption is filled by unosIspravanDo from the
	 * poslovna table through komtid, not by a focus listener.
	 */
	private JTextField txtPoslovna;
	private JTextField txtPoslovnaNatpis;
	/**
	 * Client category, compared with K.KATEGORIJA in both parts of the query.
	 */
	private JTextField txtKategorija;
	private JTextField txtKategorijaNatpis;
	/**
	 * Vehicle code, compared with P.VOZILO and also printed in the filteri report parameter.
	 */
	private JTextField txtVozilo;
	private JTextField txtVoziloNatpis;
	
	/**
	 * Bounds on the grouped amount. They go into a HAVING clause, so they filter whole result rows
	 * after summing, not single document lines.
	 */
	private JTextField txtVrednostOd;
	private JTextField txtVrednostDo;
	/**
	 * Sales channel, compared with the client type K.TIP. It is placed on screen only under
	 * piramida.
	 */
	private JTextField txtKanalProdaje;
	/**
	 * Production phase for the raw-material quantity report. It is joined as F.SIFRA and reads as
	 * 1 when blank.
	 */
	private JTextField txtFaza;
	
	/**
	 * One character. + keeps lines with positive quantity, - keeps negative quantity, and * keeps
	 * negative quantity on documents not yet posted (KNJIZENO = 'N').
	 */
	private JTextField txtKolicine;
	
	/**
	 * Second traveller range, matched against P.PUTNIK1. It is placed, read and applied only when
	 * Dodatak.partner() holds.
	 */
	private JTextField txtPutnik1Od;
	private JTextField txtNatpisPutnik1Od;
	private JTextField txtPutnik1Do;
	private JTextField txtNatpisPutnik1Do;
	
	/**
	 * Size code compared with N.VELICINA. It is placed, read and applied only when Dodatak.leon()
	 * holds.
	 */
	private JTextField txtVelicina;
	private JTextField txtVelicinaNatpis;
	
	/**
	 * This is the only String filter here with no initial value, so it starts null rather than
	 * empty.
	 */
	private String sifras;
	/**
	 * Starts empty, but saEkrana turns a blank field into null. printPressed reads null as having
	 * no separate stock warehouses and falls back to sifras.
	 */
	private String sifrasLager  = "";
	
	/**
	 * Client code, where 0 means all clients. printPressed resolves it into the internal komtid,
	 * which is the value actually bound as the query parameter.
	 */
	private int sifrak          = 0;
	private int sifrak2         = 0;
	private String brend = "";
	/**
	 * A grupaDo of 0 turns the group range off, so grupaOd on its own has no effect on the query.
	 */
	private int grupaOd         = 0;
	private int grupaDo         = 0;
	
	/**
	 * Group list. It is null after saEkrana when blank, and then adds no condition.
	 */
	private String grupe        = "";
	/**
	 * podgrupaOd keeps an empty string when blank, while podgrupaDo becomes null. Only podgrupaDo
	 * switches the subgroup BETWEEN condition on.
	 */
	private String podgrupaOd   = "";
	private String podgrupaDo   = "";
	private String opisn        = "";
	/**
	 * Raw article texts. They are compared with barOdStari and barDoStari to tell whether the text
	 * changed since the last nomen lookup.
	 */
	private String barOd        = "";
	private String barDo        = "";
	/**
	 * Article codes resolved from barOd and barDo. The N.SIFRA BETWEEN filter is added only when
	 * sifranDo is non-zero.
	 */
	private int sifranOd      = 0;
	private int sifranDo      = 0;
	
	/**
	 * Comma list of article codes, null when blank.
	 */
	private String artikli      = "";
	/**
	 * Transaction type: null, one code, or a comma list. A null or list value selects the
	 * STRANA/KOEF signed expressions in printPressed, and a single code selects the plain sums.
	 */
	private String vrprom       = "";
	/**
	 * Tax code. printPressed turns it into porezid, and a non-zero porezid adds a PS.POREZID
	 * condition.
	 */
	private String porez1       = "";
	/**
	 * These stay null here; the constructor fills only the date text boxes, not these fields.
	 */
	private Date  datumOd       = null;
	private Date  datumDo       = null;
	private String proizvod     = "";
	private String gratis       = "";
	/**
	 * Sales channel, null when blank. It is matched with K.TIP only in the client part of the
	 * query.
	 */
	private String kanalProdaje = "";
	/**
	 * Phase code concatenated straight into the raw-material join. It is an int, so only digits
	 * reach the SQL text.
	 */
	private int faza           = 0;
	private String maloprodaja = "";
	/**
	 * Region and place codes, where 0 means no filter.
	 */
	private int regija         = 0;
	private int mesto          = 0;
	/**
	 * Traveller range bounds. The BETWEEN filter is added when putnikDo is non-zero.
	 */
	private int putnikOd       = 0;
	private int putnikDo       = 0;
	/**
	 * Stays empty unless the constructor restricts the user to their own codes; empty adds no
	 * condition.
	 */
	private String putnik_uslov= "";
	/**
	 * Bounds of the second traveller range. They are applied only under Dodatak.partner() and only
	 * when putnik1Do is non-zero.
	 */
	private int putnik1Od      = 0;
	private int putnik1Do      = 0;
	/**
	 * Business-unit code, where 0 means no unit filter.
	 */
	private int poslovna       = 0;
	/**
	 * Category and vehicle codes, where 0 means no filter for either.
	 */
	private int kategorija     = 0;
	private int vozilo         = 0;
	
	/**
	 * Amount bounds for the HAVING clause. A zero upper bound turns the clause off.
	 */
	private double vrednostOd  = 0;
	private double vrednostDo  = 0;
	/**
	 * Company year. It feeds the P.GODINA condition when several years are kept and no type is
	 * given, and it sets the stock year in t_lager.
	 */
	private int godina         = 0;
	/**
	 * Warehouse ID. It stays 0 until printPressed looks it up for per-warehouse cash tables, and
	 * it is passed to the article browse whenever that browse is connected.
	 */
	private int sklaid         = 0;
	/**
	 * Internal ID of client sifrak, 0 when not found. unosIspravanDo sets it when focus reaches
	 * txtPoslovna, and printPressed sets it again before the query.
	 */
	private int komtid         = 0;
	/**
	 * Internal ID of the second client. It is bound to the single importer, supplier or producer
	 * condition.
	 */
	private int komtid2        = 0;
	/**
	 * Internal ID of the business unit. It is set only when focus reaches txtGrupaOd and is bound
	 * as the P.POSLOVNAID parameter.
	 */
	private int poslovnaid     = 0;
	/**
	 * Last article texts that were looked up. A field whose text still equals its cached value is
	 * not looked up again.
	 */
	private String barOdStari      = "";
	private String barDoStari      = "";
	/**
	 * Size code, read only under leon and concatenated into the SQL as an int.
	 */
	private int vel              = 0;//velicina
	
	/**
	 * Client versus business-unit mode. With radioPoslovna, the query splits into a client part
	 * (POSLOVNAID = 0) and a unit part (POSLOVNAID <> 0) joined by UNION.
	 */
	private JRadioButton radioKomt;
	private JRadioButton radioPoslovna;
	/**
	 * Sort options. printPressed turns them into izv_sort1, and a later test there overrides an
	 * earlier one.
	 */
	private JRadioButton radioSifra;
	private JRadioButton radioIznosOpadajuci;
	private JRadioButton radioKolOpadajuci;
	private JRadioButton radioMarzaOpadajuci;
	private JRadioButton radioNaziv;
	/**
	 * Traveller source. With radioPutnikPromet selected or the KRUSIK_KASA option on, the
	 * traveller is the document's P.PUTNIK; otherwise it comes from the client or the business
	 * unit.
	 */
	private JRadioButton radioPutnikKomitent;
	private JRadioButton radioPutnikPromet;
	/**
	 * Document source. The regular promet and promets tables are used, or predrac and predracs
	 * when Predračun is selected.
	 */
	private JRadioButton radioPromet;
	private JRadioButton radioPredrac;
	/**
	 * Date column. radioDpor switches every date condition and month split from P.DPO to P.DPOR.
	 */
	private JRadioButton radioDpo;
	private JRadioButton radioDpor;

	/**
	 * Grouping choices. Each is tied to listIzbor through UbaciUListuAction, and podesiIzvjestaj
	 * reads the captions in listIzbor, in their order, as the grouping levels.
	 */
	private JCheckBox checkSkla;
	private JCheckBox checkRegija;
	private JCheckBox checkMjesto;
	private JCheckBox checkTrgPutnik;
	private JCheckBox checkKomitent;
	private JCheckBox checkPoslovna;
	private JCheckBox checkUvoznik;
	private JCheckBox checkProizvodjac;
	private JCheckBox checkDobavljac;
	private JCheckBox checkArtikal;
	private JCheckBox checkBrend;
	private JCheckBox checkGrupa;
	private JCheckBox checkPodgrupa;
	private JCheckBox checkOpisn;
	private JCheckBox checkDokument;
	private JCheckBox checkGodina;
	private JCheckBox checkKanalProdaje;
	/**
	 * Uses the cash-register tables in place of promet. printPressed honours it only with the
	 * single type GR and a single warehouse.
	 */
	private JCheckBox checkKasa;
	
	/**
	 * This is java.awt.List, the AWT list component, not the java.util collection; the import
	 * above decides which one is meant.
	 */
	private List listIzbor;
	
	/**
	 * Writes the raw grouped rows to ./analiza_prometa.xlsx and returns without filling the grid,
	 * the totals or the report.
	 */
	private JCheckBox checkExportExcel;
	/**
	 * Joins nomen_konsolidacija first, so an article that has a row there is replaced by
	 * NK.NOMENID before nomen is joined.
	 */
	private JCheckBox checkKonsolidacija;
	/**
	 * Switches the price and amount columns to the currency ones by text replacement in the built
	 * query.
	 */
	private JCheckBox checkINO;
	
	/**
	 * Grouping order: each level's code, numerically and then as text. It serves as the GROUP BY
	 * list and as the default ORDER BY.
	 */
	private String izv_sort;
	/**
	 * Final ORDER BY of the inner query. printPressed sets it from the report type and the sort
	 * buttons.
	 */
	private String izv_sort1;
	
	/**
	 * SQL expressions for grouping levels 1 to 5 in the client part. podesiIzvjestaj fills them,
	 * and any level that no chosen item reaches keeps the company code and the quoted company
	 * name.
	 */
	private String izv_sifra1;
	private String izv_naziv1;
	private String izv_sifra2;
	private String izv_naziv2;
	private String izv_sifra3;
	private String izv_naziv3;
	private String izv_sifra4;
	private String izv_naziv4;
	private String izv_sifra5;
	private String izv_naziv5;
	
	/**
	 * Matching expressions for the business-unit part of the UNION, which reaches the place and
	 * the traveller through the unit.
	 */
	private String izv_sifra11;
	private String izv_naziv11;
	private String izv_sifra12;
	private String izv_naziv12;
	private String izv_sifra13;
	private String izv_naziv13;
	private String izv_sifra14;
	private String izv_naziv14;
	private String izv_sifra15;
	private String izv_naziv15;
	
	/**
	 * Filter captions passed to the report as parameters. A filter that is not set shows as SVE,
	 * SVA or SVI.
	 */
	private String izv_regija;
	private String izv_mesto;
	private String izv_putnik;
	private String izv_komt;
	private String izv_poslovna;
	private String izv_kategorija;
	private String izv_vrprom;
	private String izv_porez1;
	private String izv_komt2;
	private String izv_nomen;
	private String izv_grupa;
	private String izv_podgrupa;
	
	/**
	 * Caption for the amount range, or SVE when no range applies.
	 */
	private String izv_vrednost;
	/**
	 * Report title. podesiIzvjestaj lists the levels, and printPressed puts a prefix in front and
	 * the value kind after it.
	 */
	private String izv_naslov1;
	/**
	 * Level captions. A single space means the slot has no level, and non-blank captions become
	 * column aliases in the outer select.
	 */
	private String izv_label1;
	private String izv_label2;
	private String izv_label3;
	private String izv_label4;
	private String izv_label5;
    
	/**
	 * Print flag for each slot, passed to the report. A slot becomes true once a chosen level
	 * reaches it.
	 */
	boolean izv_stampa1;
	boolean izv_stampa2;
	boolean izv_stampa3;
	boolean izv_stampa4;
	boolean izv_stampa5;
	
	//kolicina
	int izv_stampa_kol;
	
	/**
	 * Totals strip under the grid. There are thirteen month-and-total fields for the month
	 * reports, with seven of them reused for the discount recap, and three wider fields for the
	 * other grid reports.
	 */
	private JTextField txtSaldoVrednost1,txtSaldoVrednost2,txtSaldoVrednost3,txtSaldoVrednost4,txtSaldoVrednost5,txtSaldoVrednost6,txtSaldoVrednost7,txtSaldoVrednost8,txtSaldoVrednost9,txtSaldoVrednost10,txtSaldoVrednost11,txtSaldoVrednost12,txtSaldoVrednost13;
	private JTextField txtSaldoVrednostKol1,txtSaldoVrednostKol2,txtSaldoVrednostKol3;
	
	/**
	 * Captions of the totals strip. printPressed shows the set that matches the fields currently
	 * visible.
	 */
	JLabel lblDvaReda,lblTriReda,lblMaliZaSedamSalda,lblTrinaestRedova,lblJan,lblFeb,lblMart,
		lblApril,lblMaj,lblJun,lblJul,lblAvg,lblSept,lblOkt,lblNov,lblDec,lblUkupno;
	
	/**
	 * Opens the window on the company year and presets the type to IZ, the retail flag to N and
	 * the dates to the whole year. For users with access level 7 or 3, it fixes the traveller
	 * range to their own codes, both in the fields and in putnik_uslov.
	 */
	public IzvjestajPrometPoRegijama(Application aApp) {
		// Width is 650; the height of 180 drops to 140 whenever Procedure.fh is below 1.15.
		super(aApp,650,180 - ((Procedure.fh < 1.15) ? 40 : 0));
		setTitle("Lista prometa po skladištu, regiji,"+Nazivi.mjestu(false)+"...");
		// The report year always follows the company year set in Procedure.
		godina=Procedure.godina_preduzeca;
		
		// The text fields are written only after pack(). They must exist by then, or the setText
		// calls below throw NullPointerException.
		pack();
		
		
		// Each preset is stored both in the field and in its text box, so the two start out
		// matching.
		vrprom = "IZ";
		maloprodaja = "N";
		
		txtVrprom.setText("IZ");
		txtMaloprodaja.setText("N");
		
		// Called after setText so the listener acts on the preset IZ and not on an empty box.
		NazivPoKljucuListener.odreagujZa(txtVrprom);
		
		// The default period is the whole company year in dd.MM.yyyy form, from 01.01 to 31.12 of
		// Procedure.godina_preduzeca.
		txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
		txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
		
		//ako je korisnik putnik, ogranici izvjestaj na njegove sifre
		if (Procedure.kor_ovl_apl == 7 || Procedure.kor_ovl_apl == 3){
			
			// With Dodatak.piramida() the user gets a range of codes; otherwise the range
			// collapses to the single code kor_javna, so From and To are equal.
			if(Dodatak.piramida()){
				putnikOd = Procedure.kor_putnikOd;
				putnikDo = Procedure.kor_putnikDo;
			}
			else{
				putnikOd = Procedure.kor_javna;
				putnikDo = Procedure.kor_javna;
	
			}
			// Both bounds are ints, so only digits reach this SQL fragment. The surrounding spaces
			// let it be appended directly after another condition, and the query it joins must use
			// the alias PU. Set it only after putnikOd and putnikDo hold their final values.
			putnik_uslov=" and PU.SIFRA BETWEEN "+putnikOd+" AND "+putnikDo+" ";
			
			// Concatenating with "" turns the int bound into its decimal text.
			txtPutnikOd.setText(""+putnikOd);
			txtPutnikDo.setText(""+putnikDo);
			// Same order as above: the text is set first, then the listener is run for each bound.
			NazivPoKljucuListener.odreagujZa(txtPutnikOd);
			NazivPoKljucuListener.odreagujZa(txtPutnikDo);
		}
	}
	

    /**
     * Builds the filter fields, check boxes and radio buttons of the report
     * and wires their listeners.
     */
    protected void initComponents() {
        // listIzbor must exist before the check boxes below, because each UbaciUListuAction
        // receives this reference when it is constructed. Reordering would hand them null.
        tblSpisak = getTable(600, 150);
        listIzbor = SwingUtil.createList(5);
        // Every grouping check box passes listIzbor with the same 5 that was given to createList.
        // Keep the two in step if either changes.
        checkSkla = SwingUtil.createJCheckBox(new UbaciUListuAction("Skladište", listIzbor, 5));
        checkRegija = SwingUtil.createJCheckBox(new UbaciUListuAction("Regija", listIzbor, 5));
        // The caption for this box comes from Nazivi.Mjesto(false), not a literal like the others.
        checkMjesto = SwingUtil.createJCheckBox(new UbaciUListuAction(Nazivi.Mjesto(false), listIzbor, 5));
        checkTrgPutnik = SwingUtil.createJCheckBox(new UbaciUListuAction("Putnik", listIzbor, 5));
        checkKomitent = SwingUtil.createJCheckBox(new UbaciUListuAction("Komt", listIzbor, 5));
        checkPoslovna = SwingUtil.createJCheckBox(new UbaciUListuAction("Poslovna", listIzbor, 5));
        checkUvoznik = SwingUtil.createJCheckBox(new UbaciUListuAction("Uvoznik", listIzbor, 5));
        checkDobavljac = SwingUtil.createJCheckBox(new UbaciUListuAction("Dobavljač", listIzbor, 5));
        checkProizvodjac = SwingUtil.createJCheckBox(new UbaciUListuAction("Proizvođač", listIzbor, 5));
        checkArtikal = SwingUtil.createJCheckBox(new UbaciUListuAction("Artikal", listIzbor, 5));
        checkBrend = SwingUtil.createJCheckBox(new UbaciUListuAction("Brend", listIzbor, 5));
        checkGrupa = SwingUtil.createJCheckBox(new UbaciUListuAction("Grupa", listIzbor, 5));
        checkPodgrupa = SwingUtil.createJCheckBox(new UbaciUListuAction("Podgr.", listIzbor, 5));
        checkOpisn = SwingUtil.createJCheckBox(new UbaciUListuAction("Opis", listIzbor, 5));
        checkDokument = SwingUtil.createJCheckBox(new UbaciUListuAction("Dok.", listIzbor, 5));
        checkGodina = SwingUtil.createJCheckBox(new UbaciUListuAction("Godina", listIzbor, 5));
        checkKanalProdaje = SwingUtil.createJCheckBox(new UbaciUListuAction("Kanal", listIzbor, 5));
        // These four are plain check boxes with no UbaciUListuAction, so ticking them adds nothing
        // to listIzbor.
        checkKasa = SwingUtil.createJCheckBox("Kasa");
        checkExportExcel = SwingUtil.createJCheckBox("Export u excel");
        checkKonsolidacija = SwingUtil.createJCheckBox("Konsolidacija");
        checkINO = SwingUtil.createJCheckBox("INO valuta");
        // Width depends on piramida, 171 there and 387 otherwise. The 520 given to StringDocument
        // matches the other multi-value fields (txtSifrasLager, txtGrupe, txtArtikli, txtVrprom).
        txtSifras = SwingUtil.createSelectAllTextField(Dodatak.piramida() ? 171 : 387, true);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new StringDocument(520));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(405);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application, true));
        // Unlike txtSifras, this field gets no NazivPoKljucuListener and has no name field beside
        // it.
        txtSifrasLager = SwingUtil.createSelectAllTextField(170, true);
        txtSifrasLager.addFocusListener(new ProveraUnosaListener(this));
        txtSifrasLager.setDocument(new StringDocument(520));
        txtSifrasLager.addKeyListener(KeyListeners.browseSkla(txtSifrasLager, application, true));
        // Each lookup field follows the same steps: an editable field, ProveraUnosaListener, a
        // restricted document, a read-only name field filled through NazivPoKljucuListener from
        // the named table, and a browse key listener.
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
        // && binds tighter than ||, so this reads as (kor_ovl_apl is neither 7 nor 3) or piramida.
        // The field is editable in that case and read-only otherwise. The same test guards all
        // four putnik fields, so change them together.
        if (Procedure.kor_ovl_apl != 7 && Procedure.kor_ovl_apl != 3 || Dodatak.piramida()) {
            txtPutnikOd = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        } else {
            txtPutnikOd = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT);
        }
        txtPutnikOd.addFocusListener(new ProveraUnosaListener(this));
        txtPutnikOd.setDocument(new NumberDocument(6));
        txtNatpisPutnikOd = SwingUtil.createReadOnlyTextField(120);
        txtPutnikOd.addFocusListener(new NazivPoKljucuListener(txtPutnikOd, txtNatpisPutnikOd, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnikOd.addKeyListener(KeyListeners.browsePutnik(txtPutnikOd, application));
        if (Procedure.kor_ovl_apl != 7 && Procedure.kor_ovl_apl != 3 || Dodatak.piramida()) {
            txtPutnikDo = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        } else {
            txtPutnikDo = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT);
        }
        txtPutnikDo.addFocusListener(new ProveraUnosaListener(this));
        txtPutnikDo.setDocument(new NumberDocument(6));
        txtNatpisPutnikDo = SwingUtil.createReadOnlyTextField(120);
        txtPutnikDo.addFocusListener(new NazivPoKljucuListener(txtPutnikDo, txtNatpisPutnikDo, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnikDo.addKeyListener(KeyListeners.browsePutnik(txtPutnikDo, application));
        if (Procedure.kor_ovl_apl != 7 && Procedure.kor_ovl_apl != 3 || Dodatak.piramida()) {
            txtPutnik1Od = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        } else {
            txtPutnik1Od = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT);
        }
        txtPutnik1Od.addFocusListener(new ProveraUnosaListener(this));
        txtPutnik1Od.setDocument(new NumberDocument(6));
        txtNatpisPutnik1Od = SwingUtil.createReadOnlyTextField(120);
        txtPutnik1Od.addFocusListener(new NazivPoKljucuListener(txtPutnik1Od, txtNatpisPutnik1Od, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnik1Od.addKeyListener(KeyListeners.browsePutnik(txtPutnik1Od, application));
        if (Procedure.kor_ovl_apl != 7 && Procedure.kor_ovl_apl != 3 || Dodatak.piramida()) {
            txtPutnik1Do = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        } else {
            txtPutnik1Do = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT);
        }
        txtPutnik1Do.addFocusListener(new ProveraUnosaListener(this));
        txtPutnik1Do.setDocument(new NumberDocument(6));
        txtNatpisPutnik1Do = SwingUtil.createReadOnlyTextField(120);
        txtPutnik1Do.addFocusListener(new NazivPoKljucuListener(txtPutnik1Do, txtNatpisPutnik1Do, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnik1Do.addKeyListener(KeyListeners.browsePutnik(txtPutnik1Do, application));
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
        // No NazivPoKljucuListener is added here, so unlike the other code fields
        // txtPoslovnaNatpis is not filled by a lookup in this method.
        txtPoslovna = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtPoslovna.addFocusListener(new ProveraUnosaListener(this));
        txtPoslovna.setDocument(new NumberDocument(6));
        txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(120);
        // komtid is an int and is passed by value, so this browse listener keeps the value the
        // field has at this point. With the field initializer that is 0 unless it was assigned
        // before initComponents ran. Later assignments to komtid do not reach this listener.
        txtPoslovna.addKeyListener(KeyListeners.browsePoslovna(txtPoslovna, application, komtid));
        txtKategorija = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtKategorijaNatpis = SwingUtil.createReadOnlyTextField(120);
        // Kategorija gets NumberDocument(11), wider than the NumberDocument(6) used by the other
        // numeric code fields.
        txtKategorija.setDocument(new NumberDocument(11));
        txtKategorija.addFocusListener(new ProveraUnosaListener(this));
        txtKategorija.addFocusListener(new NazivPoKljucuListener(txtKategorija, txtKategorijaNatpis, "KATEGORIJA", "SIFRA", "NAZIV"));
        txtKategorija.addKeyListener(KeyListeners.browseKategorija(txtKategorija, application));
        txtVozilo = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtVozilo.setDocument(new NumberDocument(6));
        txtVozilo.addFocusListener(new ProveraUnosaListener(this));
        txtVoziloNatpis = SwingUtil.createReadOnlyTextField(236);
        txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));
        txtVozilo.addKeyListener(KeyListeners.browseVozila(txtVozilo, application));
        // This field has a name lookup, yet printPressed reads brend as a comma list matched with
        // B.SIFRA IN.
        txtBrend = SwingUtil.createSelectAllTextField(149, true, JTextField.LEFT);
        txtBrend.addFocusListener(new ProveraUnosaListener(this));
        txtBrend.setDocument(new StringDocument(200));
        txtBrendNatpis = SwingUtil.createReadOnlyTextField(237);
        txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
        txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application, true));
        txtGrupaOd = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtGrupaOd.addFocusListener(new ProveraUnosaListener(this));
        txtGrupaOd.setDocument(new NumberDocument(6));
        txtGrupaNatpisOd = SwingUtil.createReadOnlyTextField(237);
        txtGrupaOd.addFocusListener(new NazivPoKljucuListener(txtGrupaOd, txtGrupaNatpisOd, "GRUPA", "SIFRA", "NAZIV"));
        txtGrupaOd.addKeyListener(KeyListeners.browseGrupa(txtGrupaOd, application));
        txtGrupaDo = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtGrupaDo.addFocusListener(new ProveraUnosaListener(this));
        txtGrupaDo.setDocument(new NumberDocument(6));
        // txtGrupaDo writes its name into txtGrupaNatpisOd, the same label that txtGrupaOd uses.
        // The label shows whichever of the two lookups ran last, and a separate "to" label would
        // need its own field.
        txtGrupaDo.addFocusListener(new NazivPoKljucuListener(txtGrupaDo, txtGrupaNatpisOd, "GRUPA", "SIFRA", "NAZIV"));
        txtGrupaDo.addKeyListener(KeyListeners.browseGrupa(txtGrupaDo, application));
        // txtGrupe is the multi-value grupa field. It uses StringDocument(520) and browseGrupa
        // with true, while the from/to bounds use NumberDocument(6) and the overload without the
        // flag.
        txtGrupe = SwingUtil.createSelectAllTextField(170, true);
        txtGrupe.addFocusListener(new ProveraUnosaListener(this));
        txtGrupe.setDocument(new StringDocument(520));
        txtGrupe.addKeyListener(KeyListeners.browseGrupa(txtGrupe, application, true));
        // Podgrupa bounds use StringDocument(6), not NumberDocument as the grupa bounds do, so
        // they are not limited to the digit-only document.
        txtPodgrupaOd = SwingUtil.createSelectAllTextField(50, true);
        txtPodgrupaOd.addFocusListener(new ProveraUnosaListener(this));
        txtPodgrupaOd.setDocument(new StringDocument(6));
        txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(237);
        txtPodgrupaOd.addFocusListener(new NazivPoKljucuListener(txtPodgrupaOd, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
        txtPodgrupaOd.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupaOd, application));
        txtPodgrupaDo = SwingUtil.createSelectAllTextField(50, true);
        txtPodgrupaDo.addFocusListener(new ProveraUnosaListener(this));
        txtPodgrupaDo.setDocument(new StringDocument(6));
        // Both podgrupa bounds share txtPodgrupaNatpis, so the name shown belongs to whichever
        // bound's lookup ran last.
        txtPodgrupaDo.addFocusListener(new NazivPoKljucuListener(txtPodgrupaDo, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
        txtPodgrupaDo.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupaDo, application));
        // Like brend, opisn is read as a comma list in printPressed and matched with OP.SIFRA IN.
        txtOpisn = SwingUtil.createSelectAllTextField(149, true, JTextField.LEFT);
        txtOpisn.addFocusListener(new ProveraUnosaListener(this));
        txtOpisn.setDocument(new StringDocument(200));
        txtOpisnNatpis = SwingUtil.createReadOnlyTextField(237);
        txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
        txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application, true));
        txtBarOd = SwingUtil.createSelectAllTextField(100, true);
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument(new StringDocument(20));
        // The sifra and name fields for both barcode bounds are created read-only. Nothing in this
        // method fills them.
        txtSifranOd = SwingUtil.createReadOnlyTextField(50);
        txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(236);
        // sklaid and godina are ints passed by value, so the article browse keeps their values as
        // of this call. A later change to either field does not affect txtBarOd or txtBarDo.
        KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
        txtBarDo = SwingUtil.createSelectAllTextField(100, true);
        txtBarDo.addFocusListener(new ProveraUnosaListener(this));
        txtBarDo.setDocument(new StringDocument(20));
        txtSifranDo = SwingUtil.createReadOnlyTextField(50);
        txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(236);
        KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
        // The multi-value article field passes potvrda and true to browseNomen. The barcode bounds
        // are wired through poveziBrowseArtikal instead.
        txtArtikli = SwingUtil.createSelectAllTextField(179, true);
        txtArtikli.addFocusListener(new ProveraUnosaListener(this));
        txtArtikli.setDocument(new StringDocument(520));
        txtArtikli.addKeyListener(KeyListeners.browseNomen(txtArtikli, application, potvrda, true));
        txtVrprom = SwingUtil.createSelectAllTextField(130, true);
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrprom.setDocument(new StringDocument(520));
        txtNatpisVrprom = SwingUtil.createReadOnlyTextField(80);
        // This lookup keys VRSTA on the VRSTA column, unlike the other lookups, which key on
        // SIFRA.
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtNatpisVrprom, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application, true));
        // Tax code. printPressed looks up its ID in the porez table, and only that ID reaches the
        // query.
        txtPorez1 = SwingUtil.createSelectAllTextField(45, true);
        txtPorez1.addFocusListener(new ProveraUnosaListener(this));
        txtPorez1.setDocument(new StringDocument(6));
        txtPorez1Natpis = SwingUtil.createReadOnlyTextField(117);
        txtPorez1.addFocusListener(new NazivPoKljucuListener(txtPorez1, txtPorez1Natpis, "POREZ", "SIFRA", "NAZIV"));
        txtPorez1.addKeyListener(KeyListeners.browsePorez(txtPorez1, application));
        // Both date fields use DateDocument. The constructor later fills them with the first and
        // last day of the company year.
        txtDatumOd = SwingUtil.createSelectAllTextField(70, true);
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumOd.setDocument(new DateDocument());
        txtDatumDo = SwingUtil.createSelectAllTextField(70, true);
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo.setDocument(new DateDocument());
        txtVrednostOd = SwingUtil.createSelectAllTextField(80, true);
        txtVrednostOd.addFocusListener(new ProveraUnosaListener(this));
        // Both value bounds use NumberDocument(16, 2), unlike the single-argument NumberDocument
        // used for codes.
        txtVrednostOd.setDocument(new NumberDocument(16, 2));
        txtVrednostDo = SwingUtil.createSelectAllTextField(80, true);
        txtVrednostDo.addFocusListener(new ProveraUnosaListener(this));
        txtVrednostDo.setDocument(new NumberDocument(16, 2));
        // txtPorez is the DaNeDocument flag, and txtPorez1 above is the tax code looked up in
        // POREZ. Keep the two apart when editing.
        txtPorez = SwingUtil.createSelectAllTextField(25, true);
        // txtPorez alone uses DaNeDocument. The other one-character flags below use
        // StringDocument(1).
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
        // Sales channel, up to five characters, compared with K.TIP.
        txtKanalProdaje = SwingUtil.createSelectAllTextField(35, true);
        txtKanalProdaje.addFocusListener(new ProveraUnosaListener(this));
        txtKanalProdaje.setDocument(new StringDocument(5));
        // Phase code for the raw-material report. saEkrana reads a blank as 1.
        txtFaza = SwingUtil.createSelectAllTextField(40, true);
        txtFaza.addFocusListener(new ProveraUnosaListener(this));
        txtFaza.setDocument(new NumberDocument(6));
        // txtKolicine accepts one character through StringDocument(1), like txtProizvod, txtGratis
        // and txtMaloprodaja.
        txtKolicine = SwingUtil.createSelectAllTextField(20, true);
        txtKolicine.addFocusListener(new ProveraUnosaListener(this));
        txtKolicine.setDocument(new StringDocument(1));
        // Size filter. Its row is placed on screen only under leon, and saEkrana reads it only
        // then.
        txtVelicina = SwingUtil.createSelectAllTextField(149, true, JTextField.RIGHT);
        txtVelicina.setDocument(new NumberDocument(6));
        txtVelicina.addFocusListener(new ProveraUnosaListener(this));
        txtVelicinaNatpis = SwingUtil.createReadOnlyTextField(237);
        txtVelicina.addFocusListener(new NazivPoKljucuListener(txtVelicina, txtVelicinaNatpis, "VELICINA", "SIFRA", "NAZIV"));
        txtVelicina.addKeyListener(KeyListeners.browseVelicine(txtVelicina, application));
        // The initial selections are radioKomt, radioSifra, radioPromet and radioDpo. Every other
        // radio button here starts unselected, apart from the putnik pair, which depends on
        // options.
        radioKomt = SwingUtil.createJRadioButton("Komt", true);
        radioPoslovna = SwingUtil.createJRadioButton("Posl", false);
        radioSifra = SwingUtil.createJRadioButton("Šifra", true);
        radioIznosOpadajuci = SwingUtil.createJRadioButton("Opad.", false);
        radioNaziv = SwingUtil.createJRadioButton("Naziv", false);
        radioKolOpadajuci = SwingUtil.createJRadioButton("Op.K", false);
        radioMarzaOpadajuci = SwingUtil.createJRadioButton("Op. M", false);
        // This button starts selected only under piramida. radioPutnikPromet below starts selected
        // when PUTNIK is on without piramida, or whenever TRIGEMA is on. Both can therefore start
        // selected when piramida and TRIGEMA hold together.
        radioPutnikKomitent = SwingUtil.createJRadioButton("Put. komitent", Dodatak.piramida());
        radioPutnikPromet = SwingUtil.createJRadioButton("Put. promet", (Opcija.ukljuceno(Opcija.PUTNIK) && !Dodatak.piramida()) || Opcija.ukljuceno(Opcija.TRIGEMA));
        radioPromet = SwingUtil.createJRadioButton("Promet", true);
        radioPredrac = SwingUtil.createJRadioButton("Predračun", false);
        // The two date captions depend on piramida: "Datum rač." and "Datum mag." there, "Datum K"
        // and "Datum R" otherwise. Both buttons carry the same "Datum " prefix.
        radioDpo = SwingUtil.createJRadioButton("Datum " + (Dodatak.piramida() ? "rač." : "K"), true);
        radioDpor = SwingUtil.createJRadioButton("Datum " + (Dodatak.piramida() ? "mag." : "R"), false);
        // Thirteen value totals, all read-only and red on white with identical sizing arguments.
        // The three quantity totals below use wider arguments (100, 20, 12).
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
        txtSaldoVrednostKol1 = SwingUtil.createReadOnlyTextField(100, 20, 12, JTextField.RIGHT, Color.red, Color.white);
        txtSaldoVrednostKol2 = SwingUtil.createReadOnlyTextField(100, 20, 12, JTextField.RIGHT, Color.red, Color.white);
        txtSaldoVrednostKol3 = SwingUtil.createReadOnlyTextField(100, 20, 12, JTextField.RIGHT, Color.red, Color.white);

    }

    /**
     * Builds the west side. The grouping checkboxes and the selection list sit above the sort,
     * traveler, document-type and export options. Which controls appear depends on the options
     * read here and on the pyramid add-on.
     */
    protected void layoutComponentsWest(Container aContainer) {

        // Outer panel, with the grouping boxes at the top, the selection list in the centre, and
        // the option groups at the bottom.
        JPanel glavnipanel = createBorderPane();

        // dugmadPrviRed holds the grouping boxes, and panelopcije stacks the option rows one per
        // row.
        JPanel dugmadPrviRed = createGridPane(0, 2);
        JPanel glavnipanelOpcije = createBorderPane();
        JPanel panelopcije = createGridPane(0, 1);

        //opcije
        boolean dobavljac_komitent = Opcija.ukljuceno(Opcija.DOBAVLJAC_U_ARTIKLU);
        // These options are read only while the layout is built, so the panel reflects their
        // values at that time.
        boolean opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
        boolean opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);


        // Boxes fill the two-column grid left to right, so the add order fixes which boxes sit
        // side by side.
        dugmadPrviRed.add(checkSkla);
        dugmadPrviRed.add(checkRegija);
        dugmadPrviRed.add(checkArtikal);

        dugmadPrviRed.add(checkMjesto);
        dugmadPrviRed.add(checkBrend);
        dugmadPrviRed.add(checkTrgPutnik);
        dugmadPrviRed.add(checkGrupa);
        dugmadPrviRed.add(checkKomitent);
        dugmadPrviRed.add(checkPodgrupa);

        dugmadPrviRed.add(checkPoslovna);
        dugmadPrviRed.add(checkOpisn);
        dugmadPrviRed.add(checkUvoznik);
        // The supplier box appears only when the supplier-in-article option is on. When it
        // appears, every later box in this two-column grid moves one cell.
        if (dobavljac_komitent) {
            dugmadPrviRed.add(checkDobavljac);
        }

        dugmadPrviRed.add(checkDokument);
        dugmadPrviRed.add(checkProizvodjac);


        // The year level is offered only when Opcije.viseGodina is set, the same flag that adds
        // the P.GODINA condition in printPressed.
        if (Opcije.viseGodina) {
            dugmadPrviRed.add(checkGodina);
        }

        // The channel level is offered only under piramida, which is also the only case where the
        // channel field is placed.
        if (Dodatak.piramida()) {
            dugmadPrviRed.add(checkKanalProdaje);

        }


        glavnipanel.add(dugmadPrviRed, BorderLayout.NORTH);

        // The selection list takes the centre slot, so it shows the chosen levels in the order
        // podesiIzvjestaj reads them.
        glavnipanel.add(listIzbor, BorderLayout.CENTER);
        //------------------------------------------------------------------------------
        ArrayList<JRadioButton> rBtns;
        // Client or business-unit mode, in one row of two.
        rBtns = new ArrayList<>();
        rBtns.add(radioKomt);
        rBtns.add(radioPoslovna);

        glavnipanelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2), BorderLayout.NORTH);

        // A fresh list is made before each group so buttons from the previous group are not added
        // to the next one.
        rBtns = new ArrayList<>();
        // Sort options, laid out two by two.
        rBtns.add(radioSifra);

        rBtns.add(radioIznosOpadajuci);
        rBtns.add(radioKolOpadajuci);
        rBtns.add(radioNaziv);
        rBtns.add(radioMarzaOpadajuci);

        glavnipanelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, 2, 2), BorderLayout.CENTER);


        // The traveler pair is shown when either the TRIGEMA or the PUTNIK option is on.
        if (opcija_trigma || opcija_putnik) {
            rBtns = new ArrayList<>();
            rBtns.add(radioPutnikKomitent);
            rBtns.add(radioPutnikPromet);

            // Each group added to panelopcije takes the next row in add order.
            panelopcije.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2), BorderLayout.CENTER);
        }

        // Promet versus Predračun source, one row.
        rBtns = new ArrayList<>();
        rBtns.add(radioPromet);
        rBtns.add(radioPredrac);

        panelopcije.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2), BorderLayout.CENTER);


        // Choice of the date column used for the period and for the month split.
        rBtns = new ArrayList<>();
        rBtns.add(radioDpo);
        rBtns.add(radioDpor);



         panelopcije.add(SwingUtil.createRadioGroupPane(rBtns,  1, 2), BorderLayout.CENTER);


         boolean opc_tabela_kasa = Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET);

         // The cash-register checkbox appears only when the option to use cash tables instead of
         // sales is on.
         if (opc_tabela_kasa) {
         panelopcije.add(checkKasa);
         }

         // Export is offered to every user, while consolidation depends on piramida and INO is
         // always added last.
         panelopcije.add(checkExportExcel);

        // Consolidation is offered only with the pyramid add-on, the same condition that shows the
        // sales-channel box.
        if (Dodatak.piramida()) {
            panelopcije.add(checkKonsolidacija);
        }
        
        panelopcije.add(checkINO);
         
        glavnipanelOpcije.add(panelopcije, BorderLayout.SOUTH);
        glavnipanel.add(glavnipanelOpcije, BorderLayout.SOUTH);
        aContainer.add(glavnipanel);
    }


    /**
     * Builds two button columns, the grid reports on the left and the month totals on the right.
     * Buttons that would show margins or purchase amounts are left out for access levels 6 and 7.
     */
    protected void layoutComponentsEast(Container aContainer) {

        JPanel dugmad = createBorderPane();


        JPanel dugmadPrviRed = createGridPane(0, 1);
        JPanel dugmadDrugiRed = createGridPane(0, 1);
        dugmadPrviRed.add(SwingUtil.createJLabel("Pregled totala", 60, JLabel.LEFT, fontLabela.getSize(), bojaLabela));
        // The first string is the caption that printPressed tests as its name argument. The second
        // is the report name that configureTable and the report preparer compare.
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Prodajni Iznos", "PrometPoRegijama")));
        // Users with access level 6 or 7 get no margin, RUC or purchase-amount buttons in either
        // column. The same test is repeated at each of those buttons.
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7)
            dugmadPrviRed.add(createButton(new DoActionMreza(this, "Pregled sa Maržom", "PrometPoRegijamaMarza")));
        // Several buttons share the action key "PrometPoRegijama". In these calls they differ only
        // by their label text.
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Iznos-Rabat", "PrometPoRegijama")));
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Iznos-Rabat+PDV", "PrometPoRegijama")));
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7)
            dugmadPrviRed.add(createButton(new DoActionMreza(this, "RUC", "PrometPoRegijama")));
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Nabavni Iznos", "PrometPoRegijama")));
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Kol * Težina", "PrometPoRegijama")));
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Frekvencija", "PrometPoRegijama")));
        // Rabat rekapitulacija has its own report name, so configureTable gives its discount
        // columns visible widths.
        if (Dodatak.piramida()) dugmadPrviRed.add(createButton(new DoActionMreza(this, "Rabat rekapitulacija", "PrometPoRegijamaRabat")));
        // Superanaliza also has its own report name, which configureTable uses to zero its count
        // columns.
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Superanaliza", "PrometPoRegijamaSuperanaliza")));
        // This blank label is a spacer and counts toward the row total below.
        dugmadPrviRed.add(SwingUtil.createJLabel(" ", 60));


        dugmadDrugiRed.add(SwingUtil.createJLabel("Totali po "+ Nazivi.mjesecima(false),
                60, JLabel.LEFT, fontLabela.getSize(), bojaLabela));
        dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Prodajni Iznos)", "PrometPoMjesecima")));
        dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Iznos-Rabat)", "PrometPoMjesecima")));
        dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Iznos-Rabat+PDV)", "PrometPoMjesecima")));
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7)
            dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(RUC)", "PrometPoMjesecima")));
        // All quantity variants share PrometPoMjesecimaKol, and printPressed tells them apart by
        // their captions alone.
        dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Količine)", "PrometPoMjesecimaKol")));
        if (Dodatak.piramida()) dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Kol*Kom)", "PrometPoMjesecimaKol")));
        if (Dodatak.piramida()) dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Količine - Sirovine)", "PrometPoMjesecimaKol")));
        if (Dodatak.piramida()) dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Količine, iznos)", "PrometPoMjesecimaKol")));
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7)
            dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Nabavni iznos)", "PrometPoMjesecimaNabavniIznos")));


        // Both columns are rebuilt with the same row count so their buttons line up row for row.
        // The shorter column gets empty rows at the bottom. For example, a user with level 6 and
        // no pyramid add-on has 9 entries on the left and 6 on the right, so both columns get 9
        // rows.
        int max_comp_count = Math.max(dugmadPrviRed.getComponentCount(), dugmadDrugiRed.getComponentCount());
        dugmadPrviRed.setLayout(new GridLayout(max_comp_count, 1));
        dugmadDrugiRed.setLayout(new GridLayout(max_comp_count, 1));


        dugmad.add(dugmadPrviRed, BorderLayout.WEST);
        dugmad.add(dugmadDrugiRed, BorderLayout.EAST);


        aContainer.add(dugmad);
    }

  /**
   * A zero code, or a zero upper bound of a range, means no filter and shows as "SVE", "SVA" or
   * "SVI".
   */
  @Override
  protected void podesiIzvjestaj() {
//parametri izvjestaja
    izv_regija = regija != 0 ? txtRegijaNatpis.getText().trim() : "SVE";
    izv_mesto = mesto != 0 ? txtMestoNatpis.getText().trim() : "SVA";
    // A traveller range prints as its bounds; for example, putnikOd 3 and putnikDo 8 give "3 - 8".
    izv_putnik = putnikDo != 0 ? putnikOd + " - " + putnikDo : "SVI";
    izv_komt = sifrak != 0 ? txtSifrakNatpis.getText().trim() + "" : "SVI";
    izv_poslovna = poslovna != 0 ? txtPoslovnaNatpis.getText().trim() + "" : "SVE";
    izv_kategorija = kategorija != 0 ? txtKategorijaNatpis.getText().trim() + "" : "SVE";
    // A comma-separated list of transaction types is printed as typed. A single type is printed
    // with its description instead.
    izv_vrprom = vrprom != null ? (vrprom.contains(",") ? vrprom : txtNatpisVrprom.getText().trim() + "") : "SVE";

    // Unlike the other filters, the tax caption shows the typed code rather than a looked-up name.
    izv_porez1 = porez1 != null ? txtPorez1.getText().trim() + "" : "SVE";

    izv_komt2 = sifrak2 != 0 ? txtSifrak2Natpis.getText().trim() + "" : "SVI";

    // A group list takes precedence over the range. For example, grupe "4,7" prints as "4,7" even
    // when a range is also filled.
    izv_grupa = grupe != null ? grupe : (grupaDo != 0 ? grupaOd + " - " + grupaDo : "SVE");
    // The subgroup caption is chosen by podgrupaDo alone, matching the test that adds the subgroup
    // condition.
    izv_podgrupa = podgrupaDo != null ? podgrupaOd + " - " + podgrupaDo : "SVE";
    // Article codes 100 to 250 print as "100 - 250", and a zero upper code prints SVI.
    izv_nomen = sifranDo != 0 ? sifranOd + " - " + sifranDo : "SVI";
    // The amount range prints only when a type is also set.
    izv_vrednost = vrednostDo != 0 && vrprom != null ? vrednostOd + " - " + vrednostDo : "SVE";

    izv_stampa_kol = 6;
    // A single space counts as blank wherever a label is tested with trim(), so unfilled slots add
    // no labelled column.
    izv_label1 = " ";
    izv_label2 = " ";
    izv_label3 = " ";
    izv_label4 = " ";
    izv_label5 = " ";
    // Working values for the current list entry. Each matching name overwrites all five.
    String labelw = " ";
    String sifraw = " ";
    String nazivw = " ";
    String sifra1w = " ";
    String naziv1w = " ";
    // In MySQL, (0+SIFRAn) sorts numeric codes by value, so 9 comes before 10. The following
    // SIFRAn then breaks ties between non-numeric codes by text.
    izv_sort = "(0+SIFRA1),SIFRA1,(0+SIFRA2),SIFRA2,(0+SIFRA3),SIFRA3,(0+SIFRA4),SIFRA4,(0+SIFRA5),SIFRA5";
    // izv_sort1 starts equal to izv_sort, and printPressed replaces it according to the report and
    // the sort buttons.
    izv_sort1 = "(0+SIFRA1),SIFRA1,(0+SIFRA2),SIFRA2,(0+SIFRA3),SIFRA3,(0+SIFRA4),SIFRA4,(0+SIFRA5),SIFRA5";

    // Levels 1-4 start as a constant company code and quoted name, with printing off. Any slot no
    // level fills then yields one group for the whole company. Double quotes are stripped from the
    // name so it cannot break the literal.
    izv_sifra1 = Procedure.sifra_preduzeca + "";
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

    izv_sifra11 = Procedure.sifra_preduzeca + "";
    izv_naziv11 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";

    izv_sifra12 = Procedure.sifra_preduzeca + "";
    izv_naziv12 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";

    izv_sifra13 = Procedure.sifra_preduzeca + "";
    izv_naziv13 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";

    izv_sifra14 = Procedure.sifra_preduzeca + "";
    izv_naziv14 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";

    // Each matched level appends its own caption to the title. For example, Skladište then Regija
    // give " SKLADIŠTU, REGIJI,".
    izv_naslov1 = " ";
    // Levels fill the last slots. With 3 items rbrw starts at 2, so the items get slots 3, 4 and
    // 5. With more than 5 items, the first ones reach slot 0 or less and fall to default, so only
    // the last five count. Slot 5 has no default and is filled only by the last item.
    int rbrw = 5 - listIzbor.getItems().length;
    // rbrw goes up before the name tests, so the first entry already has its final slot number
    // when it is matched.
    for (int i = 0; i < listIzbor.getItems().length; i++) {
      rbrw++;
      // An entry that matches none of these names keeps the expressions of the entry before it.
      if (listIzbor.getItem(i).equalsIgnoreCase("SKLADIŠTE")) {
        labelw = "SKLA:";
        sifraw = "S.SIFRA";
        nazivw = "S.NAZIV";
        sifra1w = "S.SIFRA";
        naziv1w = "S.NAZIV";
        izv_naslov1 = izv_naslov1 + " SKLADIŠTU,";
      }
      // The region comes from the place joined to the client, not from the document.
      if (listIzbor.getItem(i).equalsIgnoreCase("REGIJA")) {
        labelw = "REGIJA:";
        sifraw = "M.REGIJA";
        nazivw = "RE.NAZIV";
        sifra1w = "M.REGIJA";
        naziv1w = "RE.NAZIV";
        izv_naslov1 = izv_naslov1 + " REGIJI,";
      }
      // The place level uses the client's place in the client part and the unit's place PO.MESTO
      // in the unit part.
      if (listIzbor.getItem(i).equalsIgnoreCase(Nazivi.MJESTO(false))) {
        labelw = Nazivi.MJESTO(true);
        sifraw = "K.MESTO";
        nazivw = "M.NAZIV";
        sifra1w = "PO.MESTO";
        naziv1w = "M.NAZIV";
        izv_naslov1 = izv_naslov1 + " " + Nazivi.MJESTU(false) + ",";
      }
      // The traveller level reads alias PU, whose join source in printPressed depends on
      // radioPutnikPromet and KRUSIK_KASA.
      if (listIzbor.getItem(i).equalsIgnoreCase("PUTNIK")) {
        labelw = "TRG.PUTNIK:";
        sifraw = "PU.SIFRA";
        nazivw = "PU.NAZIV";
        sifra1w = "PU.SIFRA";
        naziv1w = "PU.NAZIV";
        izv_naslov1 = izv_naslov1 + " PUTNIKU,";
      }
      // The client level keys the unit part by client and unit together. For example, client 12
      // with unit 3 gives 100000*12+3 = 1200003.
      if (listIzbor.getItem(i).equalsIgnoreCase("KOMT")) {
        labelw = "KOMITENT:";
        sifraw = "K.SIFRA";
        nazivw = "K.NAZIV";
        sifra1w = "100000*K.SIFRA+PO.SIFRA";
        naziv1w = "PO.NAZIV";
        izv_naslov1 = izv_naslov1 + " KOMITENTU,";
      }
      if (listIzbor.getItem(i).equalsIgnoreCase("POSLOVNA")) {
        labelw = "POSLOVNA:";
        // Builds one key from client and business unit. Client 1234 with unit 7 gives
        // 1234*100000+7 = 123400007. Client 25000 uses 10000, giving 250000007. A missing unit
        // counts as 0.
        sifraw = !checkKomitent.isSelected() || Dodatak.piramida() ? "if(K.SIFRA<20000,100000,10000)*K.SIFRA+coalesce(PO.SIFRA,0)" : "PO.SIFRA";
        nazivw = "PO.NAZIV";
        sifra1w = "100000*K.SIFRA+PO.SIFRA";
        naziv1w = "PO.NAZIV";
        izv_naslov1 = izv_naslov1 + " POSLOVNOJ,";
      }
      if (listIzbor.getItem(i).equalsIgnoreCase("DOBAVLJAČ")) {
        labelw = "DOBAVLJAČ:";
        sifraw = "KD.SIFRA";
        nazivw = "KD.NAZIV";
        // Supplier 12 gives 100000+1200 = 101200.
        sifra1w = "100000+KD.SIFRA*100";
        naziv1w = "PO.NAZIV";
        izv_naslov1 = izv_naslov1 + " DOBAVLJAČU,";
      }
      // The importer level gives importer 7 the unit-part key 100000+700 = 100700, while the name
      // there is the unit's name.
      if (listIzbor.getItem(i).equalsIgnoreCase("UVOZNIK")) {
        labelw = "UVOZNIK:";
        sifraw = "KU.SIFRA";
        nazivw = "KU.NAZIV";
        sifra1w = "100000+KU.SIFRA*100";
        naziv1w = "PO.NAZIV";
        izv_naslov1 = izv_naslov1 + " UVOZNIKU,";
      }
      // The producer level is keyed the same way as the importer.
      if (listIzbor.getItem(i).equalsIgnoreCase("PROIZVOĐAČ")) {
        labelw = "PROIZVODJAC:";
        sifraw = "KP.SIFRA";
        nazivw = "KP.NAZIV";
        sifra1w = "100000+KP.SIFRA*100";
        naziv1w = "PO.NAZIV";
        izv_naslov1 = izv_naslov1 + " PROIZVOĐAČU,";
      }
      if (listIzbor.getItem(i).equalsIgnoreCase("ARTIKAL")) {
        // Dodatak.pass() is checked after the factory-number option, so its longer name wins when
        // both apply.
        boolean fab_br = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
        labelw = "ARTIKAL:";
        sifraw = "N.SIFRA";
        nazivw = "N.NAZIV";
        if (fab_br) {
          nazivw = " concat_ws(' - ',N.FAB_BROJ,N.NAZIV)";
        }
        if (Dodatak.pass()) {
          nazivw = " concat_ws(' - ',N.FAB_BROJ,N.KATBROJ,N.NAZIV)";
        }
        // The article's slot becomes the print column. It stays 6 when no article level is chosen.
        izv_stampa_kol = rbrw;
        sifra1w = "N.SIFRA";
        naziv1w = "N.NAZIV";
        if (fab_br) {
          naziv1w = " concat_ws(' - ',N.FAB_BROJ,N.NAZIV)";
        }
        if (Dodatak.pass()) {
          naziv1w = " concat_ws(' - ',N.FAB_BROJ,N.KATBROJ,N.NAZIV)";
        }
        izv_naslov1 = izv_naslov1 + " ARTIKLU,";
      }
      // Brand level, joined through N.BREND.
      if (listIzbor.getItem(i).equalsIgnoreCase("BREND")) {
        labelw = "BREND:";
        sifraw = "B.SIFRA";
        nazivw = "B.NAZIV";
        sifra1w = "B.SIFRA";
        naziv1w = "B.NAZIV";
        izv_naslov1 = izv_naslov1 + " BRENDU,";
      }
      // Group level, joined through N.GRUPAID.
      if (listIzbor.getItem(i).equalsIgnoreCase("GRUPA")) {
        labelw = "GRUPA:";
        sifraw = "G.SIFRA";
        nazivw = "G.NAZIV";
        sifra1w = "G.SIFRA";
        naziv1w = "G.NAZIV";
        izv_naslov1 = izv_naslov1 + " GRUPI,";
      }
      // Subgroup level, matched by the caption "PODGR." exactly as the check box shows it.
      if (listIzbor.getItem(i).equalsIgnoreCase("PODGR.")) {
        labelw = "PODGRUPA:";
        sifraw = "PG.SIFRA";
        nazivw = "PG.NAZIV";
        sifra1w = "PG.SIFRA";
        naziv1w = "PG.NAZIV";
        izv_naslov1 = izv_naslov1 + " PODGRUPI,";
      }
      if (listIzbor.getItem(i).equalsIgnoreCase("OPIS")) {
        labelw = "OPIS:";
        sifraw = "OP.SIFRA";
        nazivw = "OP.NAZIV";
        sifra1w = "OP.SIFRA";
        naziv1w = "OP.NAZIV";
        izv_naslov1 = izv_naslov1 + " OPISU,";
      }
      // The document level joins number, warehouse and type into one code. For example, DOK 15 in
      // warehouse 2 of type IZ gives "15-2-IZ".
      if (listIzbor.getItem(i).equalsIgnoreCase("DOK.")) {
        labelw = "DOKUMENT:";
        sifraw = "CONCAT(P.DOK,'-',S.SIFRA,'-',P.VRPROM)";
        // The date is shown as dd.mm.yyyy. A missing client or place name becomes a blank.
        nazivw = "CONCAT(DATE_FORMAT(P.DPO,'%d.%m.%Y'),'--',P.RACUN,'--',TRIM(COALESCE(K.NAZIV,' ')),'--',COALESCE(M.NAZIV,' '))";
        sifra1w = "CONCAT(P.DOK,'-',S.SIFRA,'-',P.VRPROM)";
        naziv1w = "CONCAT(DATE_FORMAT(P.DPO,'%d.%m.%Y'),'--',P.RACUN,'--',PO.NAZIV)";
        izv_naslov1 = izv_naslov1 + " DOKUMENTU,";
      }
      // The year level groups by P.GODINA under a constant name.
      if (listIzbor.getItem(i).equalsIgnoreCase("GODINA")) {
        labelw = "GODINA:";
        sifraw = "P.GODINA";
        nazivw = "'GODINA'";
        sifra1w = "P.GODINA";
        naziv1w = "'GODINA'";
        izv_naslov1 = izv_naslov1 + " GODINI,";
      }
      // The channel level groups by the client's type K.TIP under a constant name.
      if (listIzbor.getItem(i).equalsIgnoreCase("KANAL")) {
        labelw = "KANAL:";
        sifraw = "K.TIP";
        nazivw = "'KANAL PRODAJE'";
        sifra1w = "K.TIP";
        naziv1w = "'KANAL PRODAJE'";
        izv_naslov1 = izv_naslov1 + " KANALU,";
      }
      // each selected level fills its own slot and, falling through, all slots after it
      switch (rbrw) {
        // Example: with Regija then Artikal, rbrw starts at 3. Regija gets slot 4 and falls
        // through to 5, then Artikal overwrites slot 5. That leaves slot 4 as region, slot 5 as
        // article, and izv_stampa_kol at 5.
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
        case 5:
          izv_sifra5 = sifraw;
          izv_naziv5 = nazivw;
          izv_stampa5 = true;

          izv_sifra15 = sifra1w;
          izv_naziv15 = naziv1w;
          izv_label5 = labelw;
          break;
        default:
          break;
      }
    }

  }

    /**
     * Runs one report. After validation it builds a filter-driven query in which each ? in the
     * final text has a matching entry in params, in the same order. It then fills the grid and the
     * totals strip and prepares the printed report. With export ticked, it writes an xlsx file and
     * stops.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Validates every field up to the pressed control, which also reloads all members through
        // saEkrana.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        // With no grouping level chosen there is nothing to group by, so the user is sent back to
        // the selection.
        if (listIzbor.getItems().length == 0) {
            //Da bi se izabrale opcije za pracenje izvjestaja!
            SwingUtil.prikaziNeispravanUnos(this, "Izaberite opcije u " + Nazivi.lijevom(false) + " uglu za praćenje  " + Nazivi.izvještaja(false) + "!");
            SwingUtil.setFocusTo(txtSifras, true);
        }
        // This second test is where the method leaves, after the message and the focus change
        // above.
        if (listIzbor.getItems().length == 0) {
            return;
        }

        // These four reports refuse both a missing type and a list of types.
        if (aName.equalsIgnoreCase("Kol * Težina") || aName.equalsIgnoreCase("Frekvencija") || aName.equalsIgnoreCase("Rabat rekapitulacija") || aName.equalsIgnoreCase("Superanaliza")) {
            //                       Da bi se koristili KOL*TEZINA, Frekvencija, Rabat rekapitulacija  ili Superanaliza morate izabrati 
            //  samo jednu vrstu promjena!
            if (vrprom == null) {
                SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
                SwingUtil.setFocusTo(txtVrprom, true);
                return;
            } else if (vrprom.contains(",")) {
                SwingUtil.prikaziObavjestenje(this, "Unesite samo jednu vrstu promjene!");
                SwingUtil.setFocusTo(txtVrprom, true);
                return;
            }
        }

        // Under piramida, pack-count columns are added to both the inner and the outer select.
        String selectExportT = Dodatak.piramida() ? " T.BRKOM, T.KOMPALETA," : "";
        String selectExport = Dodatak.piramida() ? ", N.BRKOM, N.KOMPALETA" : "";
        // The address columns are empty strings unless KOMT is one of the levels. In that case the
        // client part takes K.ADRESA and, in unit mode, the unit part takes PO.ADRESA.
        String select_adresa_komitenta = ", '' ADRESA";
        String select_adresa_poslovna = ", '' ADRESA";
        String tSelect_adresa_komitenta = ", '' ADRESA";
        // Every date test and month split below uses this one column.
        String selectDatum = radioDpor.isSelected() ? "P.DPOR" : "P.DPO";
        for (int i = 0; i < listIzbor.getItems().length; i++) {
            if (listIzbor.getItem(i).equalsIgnoreCase("KOMT")) {
                select_adresa_komitenta = ", K.ADRESA";
                if (radioPoslovna.isSelected()) {
                    select_adresa_poslovna = ", PO.ADRESA";
                }
                tSelect_adresa_komitenta = ", CAST(T.ADRESA AS CHAR)ADRESA";
                break;
            }
        }
        boolean krusik_kasa = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
        boolean dobavljac_komitent = Opcija.ukljuceno(Opcija.DOBAVLJAC_U_ARTIKLU);
        // With komtpred, clients are looked up within the current company only.
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        CursorTableModel cr = findCol("komt", "ID");
        // An unknown client gives komtid 0.
        komtid = !cr.isEmpty() ? cr.getIntAtCol("ID") : 0;

        dodajUslov("SIFRA", porez1);
        cr = findCol("porez", "ID");
        // A blank or unknown tax code leaves porezid at 0, so no tax condition is added.
        int porezid = !cr.isEmpty() ? cr.getIntAtCol("ID") : 0;

        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak2);
        cr = findCol("komt", "ID");
        komtid2 = !cr.isEmpty() ? cr.getIntAtCol("ID") : 0;
        // provjera counts how many of producer, importer and supplier are ticked. Exactly one is
        // needed for a second-client condition.
        int provjera = 0;
        String uslovKomt2 = "";
        if (komtid2 != 0) {
            provjera += checkProizvodjac.isSelected() ? 1 : 0;
            provjera += checkUvoznik.isSelected() ? 1 : 0;
            provjera += checkDobavljac.isSelected() ? 1 : 0;
            if (provjera > 1) {
                SwingUtil.prikaziObavjestenje(this, "Možete izabrati samo jedno: uvoznika, dobavljača ili proizvođača!");
                return;
            }
            // Each of these conditions carries one ?, bound later to komtid2. With none of the
            // boxes ticked, the second client adds nothing.
            uslovKomt2 += checkProizvodjac.isSelected() ? " and KP.ID = ?" : "";
            uslovKomt2 += checkUvoznik.isSelected() ? " and KU.ID = ?" : "";
            uslovKomt2 += checkDobavljac.isSelected() ? " and KD.ID = ?" : "";
        }
        // The quantity-sign conditions are appended to the same string because it is inserted into
        // both parts of the query.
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
        // Building blocks of the select. _a and _b hold the two sides that the outer select
        // subtracts, _c the raw quantity, rpt_iznmald the per-line amount for the month reports,
        // and rpt_kol and rpt_kol_d the monthly and stock quantities.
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
        rpt_kol = "";
        String rpt_kol_d = "";
        // Extra summed columns. The report branches below replace them, and sql_poljaT lists the
        // same aliases for the outer select.
        String sql_polja = ",COUNT(DISTINCT(P.KOMTID))BRKOMT ";
        String sql_poljaT = ",T.BRKOMT ";

        // This must run before the branches below, because they prefix the title it builds.
        podesiIzvjestaj();

        if (aName.equalsIgnoreCase("Prodajni Iznos")) {
            if (vrprom == null || vrprom.contains(",")) {
                rpt_iznmald_a = "SUM(IF(V.STRANA='I',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*V.KOEF,PS.IZNMALD))))";
                rpt_iznmald_b = "SUM(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*V.KOEF,PS.IZNMALD))))";
                rpt_malcen = "SUM(IF(V.STRANA='I' OR V.STRANA='U' OR V.STRANA='N',(PS.IZNMALD/PS.KOL),PS.MALCEN))MALCEN";
                // Under piramida, with a type list that includes IZ, the net goes into _a alone.
                // Each line is signed by KOEF, FP lines are negated, and _b becomes zero.
                if (Dodatak.piramida()) {
                    if (vrprom != null && vrprom.contains(",") && (vrprom.contains("IZ") || vrprom.contains("iz"))) {
                        rpt_iznmald_a = "sum(PS.IZNMALD*V.KOEF*if(P.VRPROM='FP',-1,1))";
                        rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
                        rpt_kol = "sum(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1))";
                    }
                }
            } else {
                // For a single type the plain sum is used and _b is zero, so VRED equals _a.
                rpt_iznmald_a = "SUM(PS.IZNMALD)";
                rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
                rpt_malcen = "PS.MALCEN";
            }
            // For example, the levels Skladište and Regija give the title "PREGLED PO SKLADIŠTU,
            // REGIJI, (IZNOS)".
            izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (IZNOS)";
        }
        // Margin report. Amounts are net of discount, with VAT added unless the warehouse type is
        // M, and sql_polja adds the IZND sum and the IZNRAZD margin.
        if (aName.equalsIgnoreCase("Pregled sa Maržom")) {
            if (vrprom == null || vrprom.contains(",")) {
                rpt_iznmald_a = "SUM(IF(V.STRANA='I',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV))*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV))))))";
                rpt_iznmald_b = "SUM(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV))*V.KOEF,PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV)))))";
                rpt_malcen = "SUM(IF(V.STRANA='U' OR V.STRANA='N',((PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV))/PS.KOL),(IF(V.STRANA='I',((PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV))/PS.KOL),PS.MALCEN))))MALCEN";
                sql_polja = ",SUM((IF(V.STRANA='I',PS.IZND-PS.IZND,(IF(V.KOEF=-1,(IZND)*V.KOEF,(IZND)))))-((IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZND-PS.IZND,(IF(V.KOEF=-1,(IZND)*V.KOEF,IZND))))))IZND,SUM((IF(V.STRANA='I',PS.IZND-PS.IZND,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)))))-((IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZND-PS.IZND,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)*V.KOEF,PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND))))))IZNRAZD,COUNT(DISTINCT(P.KOMTID))BRKOMT ";
                if (Dodatak.piramida()) {
                    if (vrprom != null && vrprom.contains(",") && (vrprom.contains("IZ") || vrprom.contains("iz"))) {
                        rpt_iznmald_a = "sum((PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV))*V.KOEF*if(P.VRPROM='FP',-1,1))";
                        rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
                        rpt_kol = "sum(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1))";
                    }
                }
            } else {
                rpt_iznmald_a = "SUM(PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV))";
                rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
                rpt_malcen = "PS.MALCEN";
                // For a single type, IZNRAZD is the plain sum of amount less discount, less VAT in
                // an M warehouse, less IZND.
                sql_polja = ",SUM(PS.IZND)IZND,SUM(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)IZNRAZD,COUNT(DISTINCT(P.KOMTID))BRKOMT ";
            }
            // RAZCEN is the margin as a percentage of IZND. For example, IZNRAZD 25 on IZND 200
            // gives 12.50, and a zero IZND makes the division NULL, so IFNULL falls back to zero.
            sql_poljaT = ",ROUND(IFNULL(T.IZNRAZD*100/T.IZND,T.IZNRAZD-T.IZNRAZD),2)RAZCEN,T.IZNRAZD,T.BRKOMT ";
            izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (IZNOS I MARŽA)";
        }
        // Amount less discount. In _b, a warehouse of type M also has VAT removed.
        if (aName.equalsIgnoreCase("Iznos-Rabat")) {
            if (vrprom == null || vrprom.contains(",")) {
                rpt_iznmald_a = "SUM(IF(V.STRANA='I',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB)))))";
                rpt_iznmald_b = "SUM(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZNMALD-PS.IZNMALD,(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB)*V.KOEF))))";
                rpt_malcen = "SUM(IF(V.STRANA='U' OR V.STRANA='N',((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL),(IF(V.STRANA='I',(PS.IZNMALD/PS.KOL),PS.MALCEN))))MALCEN";
                if (Dodatak.piramida()) {
                    if (vrprom != null && vrprom.contains(",") && (vrprom.contains("IZ") || vrprom.contains("iz"))) {
                        rpt_iznmald_a = "sum((PS.IZNMALD-PS.IZNOSRAB)*V.KOEF*if(P.VRPROM='FP',-1,1))";
                        rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
                        rpt_kol = "sum(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1))";
                    }
                }
            } else {
                rpt_iznmald_a = "SUM(PS.IZNMALD-PS.IZNOSRAB)";
                rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
                rpt_malcen = "PS.MALCEN";
            }
            izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (IZNOS-RABAT)";
        }
        // Amount less discount plus VAT, signed the same way as the plain amount.
        if (aName.equalsIgnoreCase("Iznos-Rabat+PDV")) {
            if (vrprom == null || vrprom.contains(",")) {
                rpt_iznmald_a = "SUM(IF(V.STRANA='I',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)))))";
                rpt_iznmald_b = "SUM(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)))))";
                rpt_malcen = "SUM(IF(V.STRANA='U' OR V.STRANA='N',((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)/PS.KOL),(IF(V.STRANA='I',((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)/PS.KOL),PS.MALCEN))))MALCEN";
                if (Dodatak.piramida()) {
                    if (vrprom != null && vrprom.contains(",") && (vrprom.contains("IZ") || vrprom.contains("iz"))) {
                        rpt_iznmald_a = "sum((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)*V.KOEF*if(P.VRPROM='FP',-1,1))";
                        rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
                        rpt_kol = "sum(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1))";
                    }
                }
            } else {
                rpt_iznmald_a = "SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)";
                rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
                rpt_malcen = "PS.MALCEN";
            }
            izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (IZNOS-RABAT+PDV)";
        }
        // RUC per line is amount less discount less IZND, and less VAT in an M warehouse. For
        // example, 100 - 10 - 60 gives 30; with VAT 15 in an M warehouse it gives 15.
        if (aName.equalsIgnoreCase("RUC")) {
            if (vrprom == null || vrprom.contains(",")) {
                rpt_iznmald_a = "SUM((IF(V.STRANA='I'OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)))))-(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZND-PS.IZND,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND))))))";
                rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
                rpt_malcen = "PS.MALCEN";
            } else {
                rpt_iznmald_a = "SUM(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)";
                rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
                rpt_malcen = "PS.MALCEN";
            }
            izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (RUC)";
        }
        // Purchase-value variant on PS.IZND. Here _a leaves out sides I, N and F.
        if (aName.equalsIgnoreCase("Nabavni Iznos")) {
            if (vrprom == null || vrprom.contains(",")) {
                rpt_iznmald_a = "SUM(IF(V.STRANA='I'OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*V.KOEF,PS.IZND))))";
                rpt_iznmald_b = "SUM(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*V.KOEF,PS.IZND))))";
                rpt_malcen = "SUM(IF(V.STRANA='I' OR V.STRANA='U' OR V.STRANA='N',(PS.IZND/PS.KOL),PS.NABCEN))MALCEN";
            } else {
                rpt_iznmald_a = "SUM(PS.IZND)";
                rpt_iznmald_b = "(PS.IZND-PS.IZND)";
                rpt_malcen = "PS.NABCEN MALCEN";
            }
            izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (NAB. IZNOS)";
        }
        // Weight per line, rounded to two decimals. For example, KOL 4 with TEZINA 0.255 gives
        // 1.02.
        if (aName.equalsIgnoreCase("Kol * Težina")) {
            rpt_iznmald_a = "SUM(ROUND(PS.KOL * N.TEZINA,2))";
            rpt_iznmald_b = "(PS.IZND-PS.IZND)";
            rpt_malcen = "PS.MALCEN";
            izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (TEŽINA)";
        }
        // Each line adds 1.00, so the value counts lines; three lines in a group give 3.00.
        if (aName.equalsIgnoreCase("Frekvencija")) {
            rpt_iznmald_a = "SUM(PS.IZND-PS.IZND+1.00)";
            rpt_iznmald_b = "(PS.IZND-PS.IZND)";
            rpt_malcen = "PS.MALCEN";
            izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (FREKVENCIJA)";
        }
        // Discount recap. The value is the gross amount, and sql_polja adds the separate discount
        // sums and the net amount IZNOS.
        if (aName.equalsIgnoreCase("Rabat rekapitulacija")) {
            rpt_iznmald_a = "SUM(PS.IZNMALD)";
            rpt_iznmald_b = "(PS.IZND-PS.IZND)";
            rpt_malcen = "PS.MALCEN";
            rpt_kol = "(SUM(PS.KOL))";
            sql_poljaT = " ,T.RAB_RED, T.RAB_AKC, T.RAB_AV, T.RAB_UK,T.IZNOS,T.BRKOMT ";
            sql_polja = " ,SUM(PS.IZNOSRED) RAB_RED ,SUM(PS.IZNOSAKC) RAB_AKC, SUM(PS.IZNOSAVR) RAB_AV, SUM(PS.IZNOSRAB) RAB_UK, SUM(PS.IZNMALD-PS.IZNOSRAB) IZNOS,COUNT(DISTINCT(P.KOMTID))BRKOMT ";
            izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (REKAPITULACIJA)";
        }
        // Superanaliza counts documents, clients and client-unit pairs. For example, lines for
        // "12-0" and "12-3" give BRISTOVAR 2.
        if (aName.equalsIgnoreCase("Superanaliza")) {
            rpt_iznmald_a = "SUM(PS.IZNMALD-PS.IZNOSRAB)";
            rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
            rpt_malcen = "PS.MALCEN";
            rpt_kol = "(SUM(PS.KOL))";
            sql_poljaT = " ,T.BRFAKT,T.BRKOMT,T.BRISTOVAR ";
            sql_polja = " ,COUNT(DISTINCT(P.DOK))BRFAKT,COUNT(DISTINCT(P.KOMTID))BRKOMT,COUNT(DISTINCT CONCAT(P.KOMTID, '-', P.POSLOVNAID))BRISTOVAR ";
            // Under trimix, H_KOL adds the volume KOL*ZAPREMINA, rounded to five decimals.
            if (Dodatak.trimix()) {
                sql_poljaT += ",T.H_KOL";
                sql_polja += ",ROUND(SUM(PS.KOL*N.ZAPREMINA),5) H_KOL";
            }
            izv_naslov1 = "SUPERANALIZA PO" + izv_naslov1 + " (IZNOS-RABAT)";
        }
        if (aName.equalsIgnoreCase("(Prodajni Iznos)")) {
            if (vrprom == null || vrprom.contains(",")) {
                rpt_iznmald = "PS.IZNMALD*V.KOEF*IF(V.STRANA='I',-1,1)";
                rpt_kol = "(SUM(PS.KOL*V.KOEF*IF(V.STRANA='I',-1,1)))";
                rpt_malcen = "PS.MALCEN";
                if (Dodatak.piramida()) {
                    if (vrprom != null && vrprom.contains(",") && (vrprom.contains("IZ") || vrprom.contains("iz"))) {
                        rpt_iznmald = "(PS.IZNMALD*V.KOEF*if(P.VRPROM='FP',-1,1))";
                        rpt_kol = "(SUM(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1)))";
                    }
                }
            } else {
                rpt_iznmald = "PS.IZNMALD";
                rpt_malcen = "PS.MALCEN";
                rpt_kol = "(SUM(PS.KOL))";
            }
            izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (IZNOS)";
        }
        if (aName.equalsIgnoreCase("(Iznos-Rabat)")) {
            if (vrprom == null || vrprom.contains(",")) {
                rpt_iznmald = "(PS.IZNMALD-PS.IZNOSRAB)*V.KOEF*IF(V.STRANA='I',-1,1)";
                rpt_kol = "(SUM(PS.KOL*V.KOEF*IF(V.STRANA='I',-1,1)))";
                rpt_malcen = "PS.MALCEN";
                if (Dodatak.piramida()) {
                    if (vrprom != null && vrprom.contains(",") && (vrprom.contains("IZ") || vrprom.contains("iz"))) {
                        rpt_iznmald = "((PS.IZNMALD-PS.IZNOSRAB)*V.KOEF*if(P.VRPROM='FP',-1,1))";
                        rpt_kol = "(SUM(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1)))";
                    }
                }
            } else {
                rpt_iznmald = "PS.IZNMALD-PS.IZNOSRAB";
                rpt_malcen = "PS.MALCEN";
                rpt_kol = "(SUM(PS.KOL))";
            }
            izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (IZNOS-RABAT)";
        }
        if (aName.equalsIgnoreCase("(Iznos-Rabat+PDV)")) {
            if (vrprom == null || vrprom.contains(",")) {
                rpt_iznmald = "(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)*V.KOEF*IF(V.STRANA='I',-1,1)";
                rpt_kol = "(SUM(PS.KOL*V.KOEF*IF(V.STRANA='I',-1,1)))";
                rpt_malcen = "PS.MALCEN";
                if (Dodatak.piramida()) {
                    if (vrprom != null && vrprom.contains(",") && (vrprom.contains("IZ") || vrprom.contains("iz"))) {
                        rpt_iznmald = "((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)*V.KOEF*if(P.VRPROM='FP',-1,1))";
                        rpt_kol = "(SUM(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1)))";
                    }
                }
            } else {
                rpt_iznmald = "PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV";
                rpt_malcen = "PS.MALCEN";
                rpt_kol = "(SUM(PS.KOL))";
            }
            izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (IZNOS-RABAT+PDV)";
        }
        if (aName.equalsIgnoreCase("(RUC)")) {
            if (vrprom == null || vrprom.contains(",")) {
                rpt_iznmald = "(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)*V.KOEF";
                rpt_kol = "(SUM(PS.KOL*V.KOEF*IF(V.STRANA='I',-1,1)))";
                rpt_malcen = "PS.MALCEN";
            } else {
                rpt_iznmald = "PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND";
                rpt_malcen = "PS.MALCEN";
                rpt_kol = "(SUM(PS.KOL))";
            }
            izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (RUC)";
        }
        // Quantity reports need a type. KOL shows the t_lager stock, and the monthly values are
        // line quantities.
        if (aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Količine, iznos)")) {
            if (vrprom == null) {
                SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
                SwingUtil.setFocusTo(txtVrprom, true);
                return;
            } else {
                rpt_iznmald = "PS.IZNMALD";
                rpt_malcen = "PS.MALCEN";
                rpt_kol = "(PS.KOL)";
                rpt_kol_d = "(L.KOL)";
                if (Dodatak.piramida()) {
                    if (vrprom != null && vrprom.contains(",") && (vrprom.contains("IZ") || vrprom.contains("iz"))) {
                        rpt_iznmald = "(PS.IZNMALD*V.KOEF*if(P.VRPROM='FP',-1,1))";
                        rpt_kol = "(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1))";
                    }
                }
            }
            izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (KOLIČINE)";
        }
        // Raw-material quantity multiplies product quantity by the component amount in sastav. For
        // example, 10 products using 0.5 each give 5.
        if (aName.equalsIgnoreCase("(Količine - Sirovine)")) {
            if (vrprom == null) {
                SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
                SwingUtil.setFocusTo(txtVrprom, true);
                return;
            } else if (vrprom.contains(",")) {
                SwingUtil.prikaziObavjestenje(this, "Unesite samo jednu vrstu promjene!");
                SwingUtil.setFocusTo(txtVrprom, true);
                return;
            } else {
                rpt_iznmald = "PS.IZNMALD-PS.IZNOSRAB-PS.IZND";
                rpt_malcen = "PS.MALCEN";
                rpt_kol = "(PS.KOL*SA.KOL)";
                rpt_kol_d = "(L.KOL)";
            }
            izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (KOLIČINE)";
        }
        // Kol*Kom multiplies the quantity by the article's piece count. For example, 3 with BRKOM
        // 12 gives 36.
        if (aName.equalsIgnoreCase("(Kol*Kom)")) {
            if (vrprom == null) {
                SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
                SwingUtil.setFocusTo(txtVrprom, true);
                return;
            } else if (vrprom.contains(",")) {
                SwingUtil.prikaziObavjestenje(this, "Unesite samo jednu vrstu promjene!");
                SwingUtil.setFocusTo(txtVrprom, true);
                return;
            } else {
                rpt_iznmald = "PS.IZNMALD";
                rpt_malcen = "PS.MALCEN";
                rpt_kol = "(PS.KOL*N.BRKOM)";
                rpt_kol_d = "(PS.KOL*N.BRKOM)";
            }
            izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (KOLIČINE*KOM)";
        }
        // Nabavni iznos sums PS.IZNFAKT per month into the IZNMALDn columns.
        if (aName.equalsIgnoreCase("(Nabavni iznos)")) {
            if (vrprom == null) {
                SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
                SwingUtil.setFocusTo(txtVrprom, true);
                return;
            } else if (vrprom.contains(",")) {
                SwingUtil.prikaziObavjestenje(this, "Unesite samo jednu vrstu promjene!");
                SwingUtil.setFocusTo(txtVrprom, true);
                return;
            } else {
                rpt_iznmald = "PS.IZNFAKT";
                rpt_malcen = "PS.MALCEN";
                rpt_kol = "(SUM(PS.KOL))";
            }
            izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (NABAVNI IZNOS)";
        }

        // An integer in ORDER BY sorts by that output column of the inner select. The month
        // reports and the grid reports use different positions.
        if (!aName.equalsIgnoreCase("Prodajni Iznos") && !aName.equalsIgnoreCase("Pregled sa Maržom") && !aName.equalsIgnoreCase("Iznos-Rabat") && !aName.equalsIgnoreCase("Iznos-Rabat+PDV") && !aName.equalsIgnoreCase("RUC") && !aName.equalsIgnoreCase("Nabavni Iznos") && !aName.equalsIgnoreCase("Kol * Težina") && !aName.equalsIgnoreCase("Frekvencija") && !aName.equalsIgnoreCase("Rabat rekapitulacija") && !aName.equalsIgnoreCase("Superanaliza")) {
            izv_sort1 = "(0+SIFRA1),(0+SIFRA2),(0+SIFRA3),(0+SIFRA4),32 desc";
        } else {
            izv_sort1 = "(0+SIFRA1),(0+SIFRA2),(0+SIFRA3),(0+SIFRA4),21 desc";
        }
        // Later tests override earlier ones, and radioIznosOpadajuci keeps the default set just
        // above.
        if (radioSifra.isSelected()) {
            izv_sort1 = izv_sort;
        }
        if (radioKolOpadajuci.isSelected()) {
            izv_sort1 = "(0+SIFRA1),SIFRA1,(0+SIFRA2),SIFRA2,(0+SIFRA3),SIFRA3,(0+SIFRA4),SIFRA4,19 desc";
        }
        if (radioNaziv.isSelected()) {
            izv_sort1 = "(0+SIFRA1),SIFRA1,(0+SIFRA2),SIFRA2,(0+SIFRA3),SIFRA3,(0+SIFRA4),SIFRA4,(NAZIV5)";
        }
        // Sorting by margin applies only to the margin report; otherwise the earlier choice stays.
        if (radioMarzaOpadajuci.isSelected() && aName.equalsIgnoreCase("Pregled sa Maržom")) {
            izv_sort1 = "(0+SIFRA1),SIFRA1,(0+SIFRA2),SIFRA2,(0+SIFRA3),SIFRA3,(0+SIFRA4),SIFRA4,IZNRAZD desc";
        }
        // The quantity sides mirror the amount sides: _a skips I, N and F, and _b skips U, N and
        // F.
        if (vrprom == null || vrprom.contains(",")) {
            rpt_kol_a = "SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL))))";
            rpt_kol_b = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL))))";
            rpt_kol_c = "PS.KOL";
            rpt_izpdv = "PS.IZPDV";
            // The HAVING clause tests IZNMALD for month reports, whose names start with "(", and
            // IZNMALD_A for the others. For example, "(RUC)" uses IZNMALD.
            rpt_order_group = " GROUP BY " + izv_sort + (vrednostDo != 0 ? " HAVING (" + (aName.startsWith("(") ? "IZNMALD" : "IZNMALD_A") + " BETWEEN ? AND ?) " : "");
            if (Dodatak.piramida()) {
                if (vrprom != null && vrprom.contains(",") && (vrprom.contains("IZ") || vrprom.contains("iz"))) {
                    rpt_kol_a = "(SUM(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1)))";
                    rpt_kol_b = "(PS.KOL-PS.KOL)";
                    rpt_kol_c = "(PS.KOL-PS.KOL)";

                }
            }
        } else {
            rpt_kol_a = "SUM(PS.KOL)";
            rpt_kol_b = "(PS.KOL-PS.KOL)";
            rpt_kol_c = "(PS.KOL-PS.KOL)";
            rpt_izpdv = "SUM(PS.IZPDV)";
            rpt_order_group = " GROUP BY " + izv_sort + (vrednostDo != 0 ? " HAVING (" + (aName.startsWith("(") ? "IZNMALD" : "IZNMALD_A") + " BETWEEN ? AND ?) " : "");
        }
        // Report parameters are rebuilt on each run from the captions prepared by podesiIzvjestaj.
        paramsMap = new HashMap<String, Object>();
        // SVA when no warehouse was given.
        paramsMap.put("sifra_skladista", sifras != null ? sifras : "SVA");
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        // The warehouse name is shown only for a single warehouse. The quantity reports add the
        // stock warehouses; for example, sifrasLager "1,3" adds " (LAGER: 1,3)".
        paramsMap.put("naziv_skladista", (sifras != null && !sifras.contains(",") ? txtSifrasNatpis.getText().trim() : "") + ((aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Količine, iznos)")) && sifrasLager != null ? " (LAGER: " + sifrasLager + ")" : ""));
        // The dates come from saEkrana and were checked as non-null by unosIspravanDo.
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

        // filteri joins the Predračun mark and the vehicle. For example, vehicle 5 gives "(VOZILO:
        // 5-" followed by the vehicle caption and ")".
        paramsMap.put("filteri", (radioPredrac.isSelected() ? "(PREDRAČUN)" : "") + (vozilo == 0 ? "" : "(VOZILO: " + vozilo + "-" + txtVoziloNatpis.getText() + ")"));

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

        // The three stock-based reports rebuild t_lager before the main query, which joins it as
        // L.
        if (aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Količine - Sirovine)") || aName.equalsIgnoreCase("(Količine, iznos)")) {
            // The table is dropped and recreated on each such run, so it follows the current
            // filters.
            DataDoCode.izvrsiKod("DROP TABLE IF EXISTS t_lager");
            ArrayList<Object> paramsLager = new ArrayList<>();
            // Stock per article is SUM(KOLUL-KOLIZ-KOLREZ) over the company's warehouses. It is
            // narrowed to sifrasLager, or else to sifras, and to godina when several years are
            // kept.
            DataDoCode.izvrsiKod("CREATE TABLE  t_lager (KEY nomenid (NOMENID)) SELECT NOMENID,SUM(KOLUL-KOLIZ-KOLREZ)KOL FROM lager L LEFT OUTER JOIN skla S ON L.SKLAID=S.ID WHERE S.SIFRAP =  " + Procedure.sifra_preduzeca + (sifrasLager != null ? "  AND S.SIFRA IN ( " + IzvjestajPrometPoRegijamaPiramida.placeholderiZaListu(sifrasLager, paramsLager) + " )  " : (sifras != null ? "  AND S.SIFRA IN ( " + IzvjestajPrometPoRegijamaPiramida.placeholderiZaListu(sifras, paramsLager) + " )  " : "")) + (Opcije.viseGodina ? " AND L.GODINA=" + godina : "") + " GROUP BY NOMENID", paramsLager);
        }

        komtZaStampu = sifrak;
        // By default, document headers come from promet and lines from promets.
        String TABELA = "promet";
        String TABELAS = "promets";
        // Cash tables apply only to the single type GR, with Kasa ticked and one warehouse code.
        if (vrprom != null && vrprom.equalsIgnoreCase("GR") && checkKasa.isSelected() && (sifras != null && !sifras.contains(","))) {
            boolean opc_tabela_kasa = Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET);
            // The option's numeric value picks per-warehouse tables. A value of 1 looks up the
            // warehouse ID so it can be appended to both table names.
            int kasas_po_skladistu = (int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET);
            if (kasas_po_skladistu == 1) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifras);
                CursorTableModel rs = readTab("skla");
                // Stops when the single warehouse code does not exist.
                if (rs.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
                    SwingUtil.setFocusTo(txtSifras, true);
                    return;
                }

                boolean result = !rs.isEmpty();
                sklaid = result ? rs.getIntAtCol("ID") : 0;
            }
            if (opc_tabela_kasa) {// koristi se kasa umjesto promet
                // For example, warehouse ID 4 gives kasa4 and kasas4. Without per-warehouse tables
                // the names are kasa and kasas.
                TABELA = "kasa" + (kasas_po_skladistu == 1 ? sklaid : "");
                TABELAS = "kasas" + (kasas_po_skladistu == 1 ? sklaid : "");
            }
        }
        // Predračun wins over the cash tables because it is tested last.
        if (radioPredrac.isSelected()) {
            TABELA = "predrac";
            TABELAS = "predracs";
        }

        // params must hold a value for each ? in the final text, in text order. Each add below
        // sits under the same test that adds its placeholder in the WHERE clause, so a new
        // condition needs both edits at matching positions.
        ArrayList<Object> params = new ArrayList<>();
        params.add(Procedure.sifra_preduzeca);
        // placeholderiZaListu is used here to produce the ? list for a comma-separated code list
        // and to append its values to params. Its place follows the S.SIFRAP value.
        String sifrasLista = (sifras != null) ? IzvjestajPrometPoRegijamaPiramida.placeholderiZaListu(sifras, params) : "";
        // Matches the P.GODINA=? test, which is added only when several years are kept and no type
        // is given.
        if (Opcije.viseGodina && vrprom == null) {
            params.add(godina);
        }
        if (sifrak != 0) {
            params.add(komtid);
        }
        // Added only when a producer, importer or supplier condition was actually put into
        // uslovKomt2.
        if (sifrak2 != 0 && provjera > 0) {
            params.add(komtid2);
        }
        // The unit filter binds poslovnaid, the ID found in unosIspravanDo, rather than the typed
        // code.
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
        // Range pairs are added lower bound first, matching BETWEEN ? AND ?.
        if (sifranDo != 0) {
            params.add(sifranOd);
            params.add(sifranDo);
        }
        // List order in params follows the WHERE clause: articles, brands, group range, group
        // list, subgroup range, descriptions.
        String artikliLista = (artikli != null) ? IzvjestajPrometPoRegijamaPiramida.placeholderiZaListu(artikli, params) : "";
        String brendLista = (brend != null) ? IzvjestajPrometPoRegijamaPiramida.placeholderiZaListu(brend, params) : "";
        if (grupaDo != 0) {
            params.add(grupaOd);
            params.add(grupaDo);
        }
        String grupeLista = (grupe != null) ? IzvjestajPrometPoRegijamaPiramida.placeholderiZaListu(grupe, params) : "";
        if (podgrupaDo != null) {
            params.add(podgrupaOd);
            params.add(podgrupaDo);
        }
        String opisnLista = (opisn != null) ? IzvjestajPrometPoRegijamaPiramida.placeholderiZaListu(opisn, params) : "";
        String vrpromLista = "";
        // A single type binds one ?, and a list gets one ? per code inside P.VRPROM IN (...).
        if (vrprom != null && !vrprom.contains(",")) {
            params.add(vrprom);
        } else if (vrprom != null) {
            vrpromLista = IzvjestajPrometPoRegijamaPiramida.placeholderiZaListu(vrprom, params);
        }
        // The channel condition K.TIP = ? exists only in the client part.
        if (kanalProdaje != null) {
            params.add(kanalProdaje);
        }

        // With type IZ and MP set to D, the type condition becomes P.VRPROM = ? or P.VRPROM =
        // 'PI'.
        String prenosIzlaza = "";
        if (vrprom != null && vrprom.equalsIgnoreCase("IZ")) {
            if (maloprodaja.equalsIgnoreCase("D")) {
                prenosIzlaza = " or P.VRPROM='PI'";
            }
        }
        // These two bounds belong to the BETWEEN on selectDatum.
        params.add(datumOd);
        params.add(datumDo);
        if (mesto != 0) {
            params.add(mesto);
        }
        // putnik_uslov holds literal numbers, so it needs no entries here; only this BETWEEN pair
        // does.
        if (putnikDo != 0) {
            params.add(putnikOd);
            params.add(putnikDo);
        }
        // The second traveller range is present in the SQL only under partner, so its pair is
        // added under the same test.
        if (Dodatak.partner()) {
            if (putnik1Do != 0) {
                params.add(putnik1Od);
                params.add(putnik1Do);
            }
        }

        // Region is the last WHERE parameter, and the HAVING pair, when present, comes after it.
        if (regija != 0) {
            params.add(regija);
        }
        // Export mode groups without rpt_order_group, so it has no HAVING placeholders and none
        // are bound.
        if (vrednostDo != 0 && !checkExportExcel.isSelected()) {
            params.add(vrednostOd);
            params.add(vrednostDo);
        }
        // In unit mode, the second part of the UNION repeats the WHERE parameters in its own
        // order, starting again with the company code.
        if (radioPoslovna.isSelected() && !checkExportExcel.isSelected()) {
            params.add(Procedure.sifra_preduzeca);
            if (sifras != null) {
                IzvjestajPrometPoRegijamaPiramida.placeholderiZaListu(sifras, params);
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
                IzvjestajPrometPoRegijamaPiramida.placeholderiZaListu(artikli, params);
            }
            if (brend != null) {
                IzvjestajPrometPoRegijamaPiramida.placeholderiZaListu(brend, params);
            }
            if (grupaDo != 0) {
                params.add(grupaOd);
                params.add(grupaDo);
            }
            if (grupe != null) {
                IzvjestajPrometPoRegijamaPiramida.placeholderiZaListu(grupe, params);
            }
            if (podgrupaDo != null) {
                params.add(podgrupaOd);
                params.add(podgrupaDo);
            }
            if (opisn != null) {
                IzvjestajPrometPoRegijamaPiramida.placeholderiZaListu(opisn, params);
            }
            if (vrprom != null && !vrprom.contains(",")) {
                params.add(vrprom);
            } else if (vrprom != null) {
                IzvjestajPrometPoRegijamaPiramida.placeholderiZaListu(vrprom, params);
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
            if (Dodatak.partner()) {
                if (putnik1Do != 0) {
                    params.add(putnik1Od);
                    params.add(putnik1Do);
                }
            }
            if (regija != 0) {
                params.add(regija);
            }
            // The unit part ends with rpt_order_group as well, so its HAVING pair comes last.
            if (vrednostDo != 0) {
                params.add(vrednostOd);
                params.add(vrednostDo);
            }
        }
        // Grid reports show KOL = KOL_A - KOL_B and VRED = IZNMALD_A - IZNMALD_B. For example, _a
        // 1000 and _b 150 give VRED 850.
        String prvi_4lista = aName.equalsIgnoreCase("Prodajni Iznos") || aName.equalsIgnoreCase("Pregled sa Maržom") || aName.equalsIgnoreCase("Iznos-Rabat") || aName.equalsIgnoreCase("Iznos-Rabat+PDV") || aName.equalsIgnoreCase("RUC") || aName.equalsIgnoreCase("Nabavni Iznos") || aName.equalsIgnoreCase("Kol * Težina") || aName.equalsIgnoreCase("Frekvencija") || aName.equalsIgnoreCase("Rabat rekapitulacija") || aName.equalsIgnoreCase("Superanaliza") ? "(T.KOL_A-T.KOL_B)KOL,T.KOL_A,T.KOL_B,(T.IZNMALD_A-T.IZNMALD_B)VRED,T.IZNMALD_A,T.IZNMALD_B," : "";
        // Month amount reports expose IZNMALD1 to IZNMALD12 under month names, plus UKUPNO.
        String drugi_5 = aName.equalsIgnoreCase("(Prodajni Iznos)") || aName.equalsIgnoreCase("(Iznos-Rabat)") || aName.equalsIgnoreCase("(Iznos-Rabat+PDV)") || aName.equalsIgnoreCase("(RUC)") ? ",T.IZNMALD1 JAN,T.IZNMALD2 FEB ,T.IZNMALD3 MART,T.IZNMALD4 APRIL,T.IZNMALD5 MAJ ,T.IZNMALD6 JUN,T.IZNMALD7 JUL ,T.IZNMALD8 AVG,T.IZNMALD9 SEPT,T.IZNMALD10 OKT,T.IZNMALD11 NOV,T.IZNMALD12 'DEC',T.IZNMALD UKUPNO" : "";
        // Quantity reports add UK_KOL as the sum of the twelve months; for example, 5 in January
        // and 7 in March give 12. (Količine, iznos) also passes the monthly amounts.
        String treci_1jasper = aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Količine - Sirovine)") || aName.equalsIgnoreCase("(Količine, iznos)") || aName.equalsIgnoreCase("(Kol*Kom)") ? ",T.KOL1 JAN,T.KOL2 FEB,T.KOL3 MART,T.KOL4 APRIL,T.KOL5 MAJ,T.KOL6 JUN,T.KOL7 JUL,T.KOL8 AVG,T.KOL9 SEPT,T.KOL10 OKT,T.KOL11 NOV,T.KOL12 'DEC',(T.KOL1+T.KOL2+T.KOL3+T.KOL4+T.KOL5+T.KOL6+T.KOL7+T.KOL8+T.KOL9+T.KOL10+T.KOL11+T.KOL12) UK_KOL,T.IZNMALD UKUPNO,T.KOL" + ((aName.equalsIgnoreCase("(Količine, iznos)")) ? ",T.IZNMALD1,T.IZNMALD2,T.IZNMALD3,T.IZNMALD4,T.IZNMALD5,T.IZNMALD6,T.IZNMALD7,T.IZNMALD8,T.IZNMALD9,T.IZNMALD10,T.IZNMALD11,T.IZNMALD12" : "") : "";
        // Nabavni iznos shows each month as IZNMALDn - IZNRABATn. In this report IZNMALDn holds
        // sums of PS.IZNFAKT, as set in rpt_iznmald.
        String drugi_2jasper = aName.equalsIgnoreCase("(Nabavni iznos)") ? ",(T.IZNMALD1-T.IZNRABAT1) JAN,(T.IZNMALD2-T.IZNRABAT2) FEB,(T.IZNMALD3-T.IZNRABAT3) MART,(T.IZNMALD4-T.IZNRABAT4) APRIL,(T.IZNMALD5-T.IZNRABAT5) MAJ,(T.IZNMALD6-T.IZNRABAT6) JUN,(T.IZNMALD7-T.IZNRABAT7) JUL,(T.IZNMALD8-T.IZNRABAT8) AVG,(T.IZNMALD9-T.IZNRABAT9) SEPT,(T.IZNMALD10-T.IZNRABAT10) OKT,(T.IZNMALD11-T.IZNRABAT11) NOV,(T.IZNMALD12-T.IZNRABAT12) 'DEC',(T.IZNMALD-T.IZNRABAT) UKUPNO,T.IZNMALD1,T.IZNRABAT1,T.IZNMALD2,T.IZNRABAT2,T.IZNMALD3,T.IZNRABAT3,T.IZNMALD4,T.IZNRABAT4,T.IZNMALD5,T.IZNRABAT5,T.IZNMALD6,T.IZNRABAT6,T.IZNMALD7,T.IZNRABAT7,T.IZNMALD8,T.IZNRABAT8,T.IZNMALD9,T.IZNRABAT9,T.IZNMALD10,T.IZNRABAT10,T.IZNMALD11,T.IZNRABAT11,T.IZNMALD12,T.IZNRABAT12,T.IZNMALD,T.IZNRABAT" : "";
        // Under piramida, the article description column is added to both selects.
        if (Dodatak.piramida()) {
            sql_poljaT += ",T.ART_OPIS1 ";
            sql_polja += ",NO.OPIS1 AS ART_OPIS1 ";
        }
        // The outer select numbers rows through @b, reset to 0 by the derived table b and raised
        // by one per row, so RBR runs 1, 2, 3. Non-blank level labels become aliases; for example,
        // "TRG.PUTNIK:" becomes TRG_PUTNIK.
        String sql_t = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR" + (izv_label1.trim().length() > 0 ? ",CAST(T.SIFRA1 AS CHAR) AS " + izv_label1.replace(":", "").replace(".", "_") : "") + (izv_label2.trim().length() > 0 ? ",CAST(T.SIFRA2 AS CHAR) AS " + izv_label2.replace(":", "").replace(".", "_") : "") + (izv_label3.trim().length() > 0 ? ",CAST(T.SIFRA3 AS CHAR) AS " + izv_label3.replace(":", "").replace(".", "_") : "") + (izv_label4.trim().length() > 0 ? ",CAST(T.SIFRA4 AS CHAR) AS " + izv_label4.replace(":", "").replace(".", "_") : "") + ",CAST(T.SIFRA5 AS CHAR) as SIFRA," + (Dodatak.partner() ? "T.PUTNIK1," : "") + "T.NAZIV5 as NAZIV, T.TEZINA, T.ZAPREMINA, T.KOMPAK, " + selectExportT + prvi_4lista + "T.NAZIV1,T.NAZIV2,T.NAZIV3,T.NAZIV4,T.SIFRAS, " + "CAST(T.SIFRA1 AS CHAR)SIFRA1,CAST(T.SIFRA2 AS CHAR)SIFRA2,CAST(T.SIFRA3 AS CHAR)SIFRA3,CAST(T.SIFRA4 AS CHAR)SIFRA4" + drugi_5 + treci_1jasper + drugi_2jasper + tSelect_adresa_komitenta + sql_poljaT + " FROM (SELECT @b:=0)b, ";
        if (Dodatak.piramida()) {
            // The piramida form leaves SIFRAn uncast in the labelled columns, adds a labelled
            // fifth level, and has no PUTNIK1 column.
            sql_t = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR" + (izv_label1.trim().length() > 0 ? ",T.SIFRA1 AS " + izv_label1.replace(":", "").replace(".", "_") : "") + (izv_label2.trim().length() > 0 ? ",T.SIFRA2 AS " + izv_label2.replace(":", "").replace(".", "_") : "") + (izv_label3.trim().length() > 0 ? ",T.SIFRA3 AS  " + izv_label3.replace(":", "").replace(".", "_") : "") + (izv_label4.trim().length() > 0 ? ",T.SIFRA4 AS " + izv_label4.replace(":", "").replace(".", "_") : "") + (izv_label5.trim().length() > 0 ? ",T.SIFRA5 AS " + izv_label5.replace(":", "").replace(".", "_") : "") + ",CAST(T.SIFRA5 AS CHAR) as SIFRA,T.NAZIV5 as NAZIV, T.TEZINA, T.ZAPREMINA, T.KOMPAK, " + selectExportT + prvi_4lista + "T.NAZIV1,T.NAZIV2,T.NAZIV3,T.NAZIV4,T.SIFRAS, " + "CAST(T.SIFRA1 AS CHAR)SIFRA1,CAST(T.SIFRA2 AS CHAR)SIFRA2,CAST(T.SIFRA3 AS CHAR)SIFRA3,CAST(T.SIFRA4 AS CHAR)SIFRA4" + drugi_5 + treci_1jasper + drugi_2jasper + tSelect_adresa_komitenta + sql_poljaT + " FROM (SELECT @b:=0)b, ";
        }

        // Head of the inner select: the five level code and name pairs, article and warehouse
        // codes, document data, the date column and the price expression.
        String sql_z = "(SELECT  (" + izv_sifra1 + ")SIFRA1,(" + izv_naziv1 + ")NAZIV1,(" + izv_sifra2 + ")SIFRA2,(" + izv_naziv2 + ")NAZIV2," + " (" + izv_sifra3 + ")SIFRA3,(" + izv_naziv3 + ")NAZIV3,(" + izv_sifra4 + ")SIFRA4,(" + izv_naziv4 + ")NAZIV4," + " (" + izv_sifra5 + ")SIFRA5,(" + izv_naziv5 + ")NAZIV5, " + " (N.SIFRA)SIFRAN,(S.SIFRA)SIFRAS,(N.NAZIV)NOMEN_NAZ,P.DOK,PS.RBR," + selectDatum + ",P.VRPROM," + rpt_malcen + "," + "";
        String sql = "";

        // The ten grid reports sum the _a and _b sides for quantity and amount, plus the line
        // quantity, the VAT, and the type's side and coefficient.
        if (aName.equalsIgnoreCase("Prodajni Iznos") || aName.equalsIgnoreCase("Pregled sa Maržom") || aName.equalsIgnoreCase("Iznos-Rabat") || aName.equalsIgnoreCase("Iznos-Rabat+PDV") || aName.equalsIgnoreCase("RUC") || aName.equalsIgnoreCase("Nabavni Iznos") || aName.equalsIgnoreCase("Kol * Težina") || aName.equalsIgnoreCase("Frekvencija") || aName.equalsIgnoreCase("Rabat rekapitulacija") || aName.equalsIgnoreCase("Superanaliza")) {
            sql += " (" + rpt_kol_a + ")KOL_A,(" + rpt_kol_b + ")KOL_B," + " (" + rpt_iznmald_a + ")IZNMALD_A,(" + rpt_iznmald_b + ")IZNMALD_B," + " (" + rpt_kol_c + ")KOL_C," + " (" + rpt_izpdv + ")IZPDV,V.STRANA,V.KOEF, ";
        }
        // Quantity reports. KOL is the t_lager stock, or the product of quantity and pieces for
        // Kol*Kom, and KOLn sums rpt_kol for month n of the chosen date.
        if (aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Kol*Kom)") || aName.equalsIgnoreCase("(Količine - Sirovine)") || aName.equalsIgnoreCase("(Količine, iznos)")) {
            sql += "(" + rpt_kol_d + ")KOL," + " (SUM((IF(MONTH(" + selectDatum + ")=1," + rpt_kol + ",0))))KOL1," + " (SUM((IF(MONTH(" + selectDatum + ")=2," + rpt_kol + ",0))))KOL2," + " (SUM((IF(MONTH(" + selectDatum + ")=3," + rpt_kol + ",0))))KOL3," + " (SUM((IF(MONTH(" + selectDatum + ")=4," + rpt_kol + ",0))))KOL4," + " (SUM((IF(MONTH(" + selectDatum + ")=5," + rpt_kol + ",0))))KOL5," + " (SUM((IF(MONTH(" + selectDatum + ")=6," + rpt_kol + ",0))))KOL6," + " (SUM((IF(MONTH(" + selectDatum + ")=7," + rpt_kol + ",0))))KOL7," + " (SUM((IF(MONTH(" + selectDatum + ")=8," + rpt_kol + ",0))))KOL8," + " (SUM((IF(MONTH(" + selectDatum + ")=9," + rpt_kol + ",0))))KOL9," + " (SUM((IF(MONTH(" + selectDatum + ")=10," + rpt_kol + ",0))))KOL10," + " (SUM((IF(MONTH(" + selectDatum + ")=11," + rpt_kol + ",0))))KOL11," + " (SUM((IF(MONTH(" + selectDatum + ")=12," + rpt_kol + ",0))))KOL12," + " (SUM(PS.IZNMALD))IZNMALD,";
        }
        // Month amount reports. (Količine, iznos) skips KOL and the IZNMALD total here because the
        // quantity block above already produced both aliases.
        if (aName.equalsIgnoreCase("(Prodajni Iznos)") || aName.equalsIgnoreCase("(Iznos-Rabat)") || aName.equalsIgnoreCase("(Iznos-Rabat+PDV)") || aName.equalsIgnoreCase("(RUC)") || aName.equalsIgnoreCase("(Nabavni iznos)") || aName.equalsIgnoreCase("(Količine, iznos)")) {
            sql += (aName.equalsIgnoreCase("(Količine, iznos)") ? "" : " (" + rpt_kol + ")KOL,") + " (SUM((IF(MONTH(" + selectDatum + ")=1," + rpt_iznmald + ",0.00))))IZNMALD1," + " (SUM((IF(MONTH(" + selectDatum + ")=2," + rpt_iznmald + ",0.00))))IZNMALD2," + " (SUM((IF(MONTH(" + selectDatum + ")=3," + rpt_iznmald + ",0.00))))IZNMALD3," + " (SUM((IF(MONTH(" + selectDatum + ")=4," + rpt_iznmald + ",0.00))))IZNMALD4," + " (SUM((IF(MONTH(" + selectDatum + ")=5," + rpt_iznmald + ",0.00))))IZNMALD5," + " (SUM((IF(MONTH(" + selectDatum + ")=6," + rpt_iznmald + ",0.00))))IZNMALD6," + " (SUM((IF(MONTH(" + selectDatum + ")=7," + rpt_iznmald + ",0.00))))IZNMALD7," + " (SUM((IF(MONTH(" + selectDatum + ")=8," + rpt_iznmald + ",0.00))))IZNMALD8," + " (SUM((IF(MONTH(" + selectDatum + ")=9," + rpt_iznmald + ",0.00))))IZNMALD9," + " (SUM((IF(MONTH(" + selectDatum + ")=10," + rpt_iznmald + ",0.00))))IZNMALD10," + " (SUM((IF(MONTH(" + selectDatum + ")=11," + rpt_iznmald + ",0.00))))IZNMALD11," + " (SUM((IF(MONTH(" + selectDatum + ")=12," + rpt_iznmald + ",0.00))))IZNMALD12," + (aName.equalsIgnoreCase("(Količine, iznos)") ? "" : "(SUM(" + rpt_iznmald + ")) IZNMALD,");
        }
        // Nabavni iznos also sums PS.IZNRABAT per month and in total.
        if (aName.equalsIgnoreCase("(Nabavni iznos)")) {
            sql += " (SUM((IF(MONTH(" + selectDatum + ")=1,PS.IZNRABAT,0.00))))IZNRABAT1," + " (SUM((IF(MONTH(" + selectDatum + ")=2,PS.IZNRABAT,0.00))))IZNRABAT2," + " (SUM((IF(MONTH(" + selectDatum + ")=3,PS.IZNRABAT,0.00))))IZNRABAT3," + " (SUM((IF(MONTH(" + selectDatum + ")=4,PS.IZNRABAT,0.00))))IZNRABAT4," + " (SUM((IF(MONTH(" + selectDatum + ")=5,PS.IZNRABAT,0.00))))IZNRABAT5," + " (SUM((IF(MONTH(" + selectDatum + ")=6,PS.IZNRABAT,0.00))))IZNRABAT6," + " (SUM((IF(MONTH(" + selectDatum + ")=7,PS.IZNRABAT,0.00))))IZNRABAT7," + " (SUM((IF(MONTH(" + selectDatum + ")=8,PS.IZNRABAT,0.00))))IZNRABAT8," + " (SUM((IF(MONTH(" + selectDatum + ")=9,PS.IZNRABAT,0.00))))IZNRABAT9," + " (SUM((IF(MONTH(" + selectDatum + ")=10,PS.IZNRABAT,0.00))))IZNRABAT10," + " (SUM((IF(MONTH(" + selectDatum + ")=11,PS.IZNRABAT,0.00))))IZNRABAT11," + " (SUM((IF(MONTH(" + selectDatum + ")=12,PS.IZNRABAT,0.00))))IZNRABAT12," + " (SUM(PS.IZNRABAT))IZNRABAT,";
        }
        // Client part. The place and traveller come from the client, or from the unit when unit
        // mode exports. Any TABELA name without "promet" joins its lines on PREDRACID. The WHERE
        // conditions follow params order. Export groups by the five level expressions, unit mode
        // leaves the ORDER BY to the second part, and otherwise GROUP BY, HAVING and ORDER BY
        // follow.
        sql += " N.JM, N.TEZINA," + (Dodatak.partner() ? "PU1.NAZIV AS PUTNIK1," : "") + " N.ZAPREMINA, N.KOMPAK " + selectExport + select_adresa_komitenta + sql_polja + " FROM  " + TABELA + "  AS P" + " LEFT OUTER JOIN " + TABELAS + " AS PS ON " + (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID " + (checkKonsolidacija.isSelected() ? " LEFT OUTER JOIN nomen_konsolidacija AS NK ON PS.NOMENID=NK.NOMENID1 " : " ") + (aName.equalsIgnoreCase("(Količine - Sirovine)") ? " INNER JOIN sastav AS SA ON PS.NOMENID=SA.PROIZVODID INNER JOIN faza F ON F.PROIZVODID=SA.PROIZVODID AND F.ID=SA.FAZAID AND F.SIFRA=" + faza : "") + (aName.equalsIgnoreCase("(Količine - Sirovine)") ? " LEFT OUTER JOIN nomen AS N ON SA.NOMENID=N.ID " : (checkKonsolidacija.isSelected() ? " LEFT OUTER JOIN nomen AS N ON COALESCE(NK.NOMENID,PS.NOMENID)=N.ID " : " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ")) + (aName.equalsIgnoreCase("(Količine - Sirovine)") ? " LEFT OUTER JOIN nomen AS N1 ON PS.NOMENID=N1.ID " : " ") + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID " + " LEFT OUTER JOIN brend AS B ON N.BREND=B.SIFRA " + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID " + " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID=PG.ID " + " LEFT OUTER JOIN opisn AS OP ON N.OPISN=OP.SIFRA " + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID " + " LEFT OUTER JOIN poslovna AS PO ON P.POSLOVNAID=PO.ID " + " LEFT OUTER JOIN komt AS KU ON N.UVOZNIKID=KU.ID " + " LEFT OUTER JOIN komt AS KP ON N.SIFRAPRID=KP.ID " + (Dodatak.leon() ? " LEFT OUTER JOIN velicina as VEL ON VEL.SIFRA=N.VELICINA " : "") + (dobavljac_komitent ? " LEFT OUTER JOIN komt AS KD ON N.DOBAVLJACID=KD.ID " : "") + (Dodatak.piramida() ? " LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID " : "") + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA " + ((radioPoslovna.isSelected() && checkExportExcel.isSelected()) ? " LEFT OUTER JOIN mesto AS M ON if(P.POSLOVNAID<>0,PO.MESTO,K.MESTO)=M.SIFRA " : " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA ") + ((!krusik_kasa && !radioPutnikPromet.isSelected()) ? ((radioPoslovna.isSelected() && checkExportExcel.isSelected()) ? " LEFT OUTER JOIN putnik AS PU ON if(P.POSLOVNAID<>0,PO.PUTNIK,K.PUTNIK)=PU.SIFRA " : " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA ") : " LEFT OUTER JOIN putnik AS PU ON P.PUTNIK=PU.SIFRA ") + (Dodatak.partner() ? " LEFT OUTER JOIN putnik AS PU1 ON P.PUTNIK1=PU1.SIFRA " : " ") + " LEFT OUTER JOIN regija AS RE ON M.REGIJA=RE.SIFRA " + (aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Količine - Sirovine)") || aName.equalsIgnoreCase("(Količine, iznos)") ? "LEFT OUTER JOIN t_lager AS L ON  N.ID=L.NOMENID" : "") + " WHERE  S.SIFRAP=? " + (sifras != null ? "  AND S.SIFRA IN (  " + sifrasLista + "  )  " : "") + (Opcije.viseGodina && vrprom == null ? " AND P.GODINA=? " : "") + ((radioPoslovna.isSelected() && !checkExportExcel.isSelected()) ? "AND P.POSLOVNAID=0" : "") + (sifrak != 0 ? " AND P.KOMTID = ? " : "") + uslovKomt2 + putnik_uslov + (poslovna != 0 ? " AND P.POSLOVNAID = ?" : "") + (kategorija != 0 ? " AND K.KATEGORIJA = ?" : "") + (vozilo != 0 ? " AND P.VOZILO = ?" : "") + (porezid != 0 ? " AND PS.POREZID = ?" : "") + ((sifranDo != 0) ? aName.equalsIgnoreCase("(Količine - Sirovine)") ? " AND (N1.SIFRA BETWEEN ? AND ?) " : " AND (N.SIFRA BETWEEN ? AND ?) " : "") + (artikli != null ? (aName.equalsIgnoreCase("(Količine - Sirovine)")) ? "  AND N1.ID IN ( SELECT DISTINCT PROIZVODID FROM sastav SA2 INNER JOIN nomen N2 ON N2.ID=SA2.NOMENID WHERE N2.SIFRAP=N.SIFRAP AND N2.SIFRA IN(" + artikliLista + "  ) ) " : (Dodatak.piramida() ? "  AND N.ID IN ( SELECT DISTINCT PROIZVODID FROM sastav SA2 INNER JOIN nomen N2 ON N2.ID=SA2.NOMENID WHERE N2.SIFRAP=N.SIFRAP AND N2.SIFRA IN(" + artikliLista + "  ) ) " : "  AND N.SIFRA IN (  " + artikliLista + "  )  ") : "") + (brend != null ? " AND B.SIFRA IN (" + brendLista + ") " : "") + ((grupaDo != 0) ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (grupe != null ? "  AND G.SIFRA IN (  " + grupeLista + "  )  " : "") + ((podgrupaDo != null) ? " AND (PG.SIFRA BETWEEN ? AND ?) " : "") + (opisn != null ? " AND OP.SIFRA IN (" + opisnLista + ") " : "") + (Dodatak.leon() ? (vel != 0 ? " AND N.VELICINA=" + vel + " " : "") : "") + (vrprom != null ? (vrprom.contains(",") ? " AND (P.VRPROM IN (" + vrpromLista + "))" : " AND (P.VRPROM = ? " + prenosIzlaza + ")") : "") + (kanalProdaje != null ? " AND (K.TIP = ? )" : "") + " AND(" + selectDatum + "  BETWEEN ? and ?) " + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (gratis.equalsIgnoreCase("D") ? " AND P.RACUN LIKE '%GRATIS%' " : "") + (gratis.equalsIgnoreCase("N") ? " AND P.RACUN NOT LIKE '%GRATIS%' " : "") + (aName.equalsIgnoreCase("(Količine - Sirovine)") ? " AND N1.PROIZVOD = 'P' " : "") + (mesto != 0 ? " AND K.MESTO = ? " : "") + ((putnikDo != 0) ? (!krusik_kasa && !radioPutnikPromet.isSelected()) ? " AND (PU.SIFRA BETWEEN ? AND ?) " : " AND (P.PUTNIK BETWEEN ? AND ?) " : "") + (Dodatak.partner() ? (putnik1Do != 0) ? " AND PU1.SIFRA BETWEEN ? AND ? " : "" : "") + (regija != 0 ? " AND M.REGIJA = ?" : "") + (checkExportExcel.isSelected() ? " group by " + izv_sifra1 + "," + izv_sifra2 + "," + izv_sifra3 + "," + izv_sifra4 + "," + izv_sifra5 : (radioPoslovna.isSelected() ? " " + rpt_order_group : " " + rpt_order_group + " order by " + izv_sort1)) + "";

        // Unit mode without export appends a UNION part over documents that have a business unit,
        // built from the izv_sifra1n expressions.
        if (radioPoslovna.isSelected() && !checkExportExcel.isSelected()) {
            sql += " UNION  SELECT  (" + izv_sifra11 + ")SIFRA1,(" + izv_naziv11 + ")NAZIV1,(" + izv_sifra12 + ")SIFRA2,(" + izv_naziv12 + ")NAZIV2," + " (" + izv_sifra13 + ")SIFRA3,(" + izv_naziv13 + ")NAZIV3,(" + izv_sifra14 + ")SIFRA4,(" + izv_naziv14 + ")NAZIV4," + " (" + izv_sifra15 + ")SIFRA5,(" + izv_naziv15 + ")NAZIV5, " + " (N.SIFRA)SIFRAN,(S.SIFRA)SIFRAS,(N.NAZIV)NOMEN_NAZ,P.DOK,PS.RBR," + selectDatum + ",P.VRPROM,PS.MALCEN," + "";
            if (aName.equalsIgnoreCase("Prodajni Iznos") || aName.equalsIgnoreCase("Pregled sa Maržom") || aName.equalsIgnoreCase("Iznos-Rabat") || aName.equalsIgnoreCase("Iznos-Rabat+PDV") || aName.equalsIgnoreCase("RUC") || aName.equalsIgnoreCase("Nabavni Iznos") || aName.equalsIgnoreCase("Kol * Težina") || aName.equalsIgnoreCase("Frekvencija") || aName.equalsIgnoreCase("Rabat rekapitulacija") || aName.equalsIgnoreCase("Superanaliza")) {
                sql += " (" + rpt_kol_a + ")KOL_A,(" + rpt_kol_b + ")KOL_B," + " (" + rpt_iznmald_a + ")IZNMALD_A,(" + rpt_iznmald_b + ")IZNMALD_B," + " (" + rpt_kol_c + ")KOL_C," + " (" + rpt_izpdv + ")IZPDV,V.STRANA,V.KOEF, ";
            }
            if (aName.equalsIgnoreCase("(Prodajni Iznos)") || aName.equalsIgnoreCase("(Iznos-Rabat)") || aName.equalsIgnoreCase("(Iznos-Rabat+PDV)") || aName.equalsIgnoreCase("(RUC)") || aName.equalsIgnoreCase("(Nabavni iznos)")) {
                sql += " (" + rpt_kol + ")KOL," + " (SUM((IF(MONTH(" + selectDatum + ")=1," + rpt_iznmald + ",0.00))))IZNMALD1," + " (SUM((IF(MONTH(" + selectDatum + ")=2," + rpt_iznmald + ",0.00))))IZNMALD2," + " (SUM((IF(MONTH(" + selectDatum + ")=3," + rpt_iznmald + ",0.00))))IZNMALD3," + " (SUM((IF(MONTH(" + selectDatum + ")=4," + rpt_iznmald + ",0.00))))IZNMALD4," + " (SUM((IF(MONTH(" + selectDatum + ")=5," + rpt_iznmald + ",0.00))))IZNMALD5," + " (SUM((IF(MONTH(" + selectDatum + ")=6," + rpt_iznmald + ",0.00))))IZNMALD6," + " (SUM((IF(MONTH(" + selectDatum + ")=7," + rpt_iznmald + ",0.00))))IZNMALD7," + " (SUM((IF(MONTH(" + selectDatum + ")=8," + rpt_iznmald + ",0.00))))IZNMALD8," + " (SUM((IF(MONTH(" + selectDatum + ")=9," + rpt_iznmald + ",0.00))))IZNMALD9," + " (SUM((IF(MONTH(" + selectDatum + ")=10," + rpt_iznmald + ",0.00))))IZNMALD10," + " (SUM((IF(MONTH(" + selectDatum + ")=11," + rpt_iznmald + ",0.00))))IZNMALD11," + " (SUM((IF(MONTH(" + selectDatum + ")=12," + rpt_iznmald + ",0.00))))IZNMALD12," + " (SUM(" + rpt_iznmald + "))IZNMALD,";
            }
            if (aName.equalsIgnoreCase("(Nabavni iznos)")) {
                sql += " (SUM((IF(MONTH(" + selectDatum + ")=1,PS.IZNRABAT,0.00))))IZNRABAT1," + " (SUM((IF(MONTH(" + selectDatum + ")=2,PS.IZNRABAT,0.00))))IZNRABAT2," + " (SUM((IF(MONTH(" + selectDatum + ")=3,PS.IZNRABAT,0.00))))IZNRABAT3," + " (SUM((IF(MONTH(" + selectDatum + ")=4,PS.IZNRABAT,0.00))))IZNRABAT4," + " (SUM((IF(MONTH(" + selectDatum + ")=5,PS.IZNRABAT,0.00))))IZNRABAT5," + " (SUM((IF(MONTH(" + selectDatum + ")=6,PS.IZNRABAT,0.00))))IZNRABAT6," + " (SUM((IF(MONTH(" + selectDatum + ")=7,PS.IZNRABAT,0.00))))IZNRABAT7," + " (SUM((IF(MONTH(" + selectDatum + ")=8,PS.IZNRABAT,0.00))))IZNRABAT8," + " (SUM((IF(MONTH(" + selectDatum + ")=9,PS.IZNRABAT,0.00))))IZNRABAT9," + " (SUM((IF(MONTH(" + selectDatum + ")=10,PS.IZNRABAT,0.00))))IZNRABAT10," + " (SUM((IF(MONTH(" + selectDatum + ")=11,PS.IZNRABAT,0.00))))IZNRABAT11," + " (SUM((IF(MONTH(" + selectDatum + ")=12,PS.IZNRABAT,0.00))))IZNRABAT12," + " (SUM(PS.IZNRABAT))IZNRABAT,";
            }
            if (aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Kol*Kom)") || aName.equalsIgnoreCase("(Količine - Sirovine)") || aName.equalsIgnoreCase("(Količine, iznos)")) {
                sql += "(" + rpt_kol_d + ")KOL," + " (SUM((IF(MONTH(" + selectDatum + ")=1," + rpt_kol + ",0))))KOL1," + " (SUM((IF(MONTH(" + selectDatum + ")=2," + rpt_kol + ",0))))KOL2," + " (SUM((IF(MONTH(" + selectDatum + ")=3," + rpt_kol + ",0))))KOL3," + " (SUM((IF(MONTH(" + selectDatum + ")=4," + rpt_kol + ",0))))KOL4," + " (SUM((IF(MONTH(" + selectDatum + ")=5," + rpt_kol + ",0))))KOL5," + " (SUM((IF(MONTH(" + selectDatum + ")=6," + rpt_kol + ",0))))KOL6," + " (SUM((IF(MONTH(" + selectDatum + ")=7," + rpt_kol + ",0))))KOL7," + " (SUM((IF(MONTH(" + selectDatum + ")=8," + rpt_kol + ",0))))KOL8," + " (SUM((IF(MONTH(" + selectDatum + ")=9," + rpt_kol + ",0))))KOL9," + " (SUM((IF(MONTH(" + selectDatum + ")=10," + rpt_kol + ",0))))KOL10," + " (SUM((IF(MONTH(" + selectDatum + ")=11," + rpt_kol + ",0))))KOL11," + " (SUM((IF(MONTH(" + selectDatum + ")=12," + rpt_kol + ",0))))KOL12," + " (SUM(PS.IZNMALD))IZNMALD,";
            }
            if (aName.equalsIgnoreCase("(Količine, iznos)")) {
                sql += (aName.equalsIgnoreCase("(Količine, iznos)") ? "" : " (" + rpt_kol + ")KOL,") + " (SUM((IF(MONTH(" + selectDatum + ")=1," + rpt_iznmald + ",0.00))))IZNMALD1," + " (SUM((IF(MONTH(" + selectDatum + ")=2," + rpt_iznmald + ",0.00))))IZNMALD2," + " (SUM((IF(MONTH(" + selectDatum + ")=3," + rpt_iznmald + ",0.00))))IZNMALD3," + " (SUM((IF(MONTH(" + selectDatum + ")=4," + rpt_iznmald + ",0.00))))IZNMALD4," + " (SUM((IF(MONTH(" + selectDatum + ")=5," + rpt_iznmald + ",0.00))))IZNMALD5," + " (SUM((IF(MONTH(" + selectDatum + ")=6," + rpt_iznmald + ",0.00))))IZNMALD6," + " (SUM((IF(MONTH(" + selectDatum + ")=7," + rpt_iznmald + ",0.00))))IZNMALD7," + " (SUM((IF(MONTH(" + selectDatum + ")=8," + rpt_iznmald + ",0.00))))IZNMALD8," + " (SUM((IF(MONTH(" + selectDatum + ")=9," + rpt_iznmald + ",0.00))))IZNMALD9," + " (SUM((IF(MONTH(" + selectDatum + ")=10," + rpt_iznmald + ",0.00))))IZNMALD10," + " (SUM((IF(MONTH(" + selectDatum + ")=11," + rpt_iznmald + ",0.00))))IZNMALD11," + " (SUM((IF(MONTH(" + selectDatum + ")=12," + rpt_iznmald + ",0.00))))IZNMALD12," + (aName.equalsIgnoreCase("(Količine, iznos)") ? "" : "(SUM(" + rpt_iznmald + ")) IZNMALD,");
            }
            // Unit part. Place, traveller and region come through the unit (PO.MESTO, PO.PUTNIK),
            // the place filter tests PO.MESTO, and there is no channel condition. It ends with
            // GROUP BY, HAVING and the ORDER BY.
            sql += " N.JM," + (Dodatak.partner() ? "PU1.NAZIV AS PUTNIK1," : "") + " N.TEZINA, N.ZAPREMINA, N.KOMPAK" + selectExport + select_adresa_poslovna + sql_polja + "  FROM  " + TABELA + "  AS P " + " LEFT OUTER JOIN " + TABELAS + " AS PS ON " + (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID " + (aName.equalsIgnoreCase("(Količine - Sirovine)") ? " INNER JOIN sastav AS SA ON PS.NOMENID=SA.PROIZVODID INNER JOIN faza F ON F.PROIZVODID=SA.PROIZVODID AND F.ID=SA.FAZAID AND F.SIFRA=" + faza : "") + (aName.equalsIgnoreCase("(Količine - Sirovine)") ? " LEFT OUTER JOIN nomen AS N ON SA.NOMENID=N.ID " : " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ") + (aName.equalsIgnoreCase("(Količine - Sirovine)") ? " LEFT OUTER JOIN nomen AS N1 ON PS.NOMENID=N1.ID " : " ") + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID " + " LEFT OUTER JOIN brend AS B ON N.BREND=B.SIFRA " + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID " + " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID=PG.ID " + " LEFT OUTER JOIN opisn AS OP ON N.OPISN=OP.SIFRA " + " LEFT OUTER JOIN poslovna AS PO ON P.POSLOVNAID=PO.ID " + ((!krusik_kasa && !radioPutnikPromet.isSelected()) ? " LEFT OUTER JOIN putnik AS PU ON PO.PUTNIK=PU.SIFRA " : " LEFT OUTER JOIN putnik AS PU ON P.PUTNIK=PU.SIFRA ") + (Dodatak.partner() ? " LEFT OUTER JOIN putnik AS PU1 ON P.PUTNIK1=PU1.SIFRA " : " ") + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA " + " LEFT OUTER JOIN mesto AS M ON PO.MESTO=M.SIFRA " + " LEFT OUTER JOIN regija AS RE ON M.REGIJA=RE.SIFRA " + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID " + " LEFT OUTER JOIN komt AS KU ON N.UVOZNIKID=KU.ID " + " LEFT OUTER JOIN komt AS KP ON N.SIFRAPRID=KP.ID " + (Dodatak.leon() ? " LEFT OUTER JOIN velicina as VEL ON VEL.SIFRA=N.VELICINA " : "") + (Dodatak.piramida() ? " LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID " : "") + (dobavljac_komitent ? " LEFT OUTER JOIN komt AS KD ON N.DOBAVLJACID=KD.ID " : "") + (aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Količine - Sirovine)") || aName.equalsIgnoreCase("(Količine, iznos)") ? "LEFT OUTER JOIN t_lager AS L ON  N.ID=L.NOMENID" : "") + " WHERE S.SIFRAP = ?  " + ((sifras != null) ? "  AND S.SIFRA IN ( " + sifrasLista + " )  " : "") + (Opcije.viseGodina && vrprom == null ? " AND P.GODINA=? " : "") + " AND P.POSLOVNAID<>0 " + (sifrak != 0 ? " AND P.KOMTID = ? " : "") + uslovKomt2 + putnik_uslov + (poslovna != 0 ? " AND P.POSLOVNAID = ?" : "") + (kategorija != 0 ? " AND K.KATEGORIJA = ?" : "") + (vozilo != 0 ? " AND P.VOZILO = ?" : "") + (porezid != 0 ? " AND PS.POREZID = ?" : "") + ((sifranDo != 0) ? (aName.equalsIgnoreCase("(Količine - Sirovine)") ? " AND (N1.SIFRA BETWEEN ? AND ?) " : " AND (N.SIFRA BETWEEN ? AND ?) ") : "") + (artikli != null ? ((aName.equalsIgnoreCase("(Količine - Sirovine)")) ? "  AND N1.ID IN ( SELECT DISTINCT PROIZVODID FROM sastav SA2 INNER JOIN nomen N2 ON N2.ID=SA2.NOMENID WHERE N2.SIFRAP=N.SIFRAP AND N2.SIFRA IN(" + artikliLista + "  ) ) " : (Dodatak.piramida() ? "  AND N.ID IN ( SELECT DISTINCT PROIZVODID FROM sastav SA2 INNER JOIN nomen N2 ON N2.ID=SA2.NOMENID WHERE N2.SIFRAP=N.SIFRAP AND N2.SIFRA IN(" + artikliLista + "  ) ) " : "  AND N.SIFRA IN (  " + artikliLista + "  )  ")) : "") + (brend != null ? " AND B.SIFRA IN (" + brendLista + ") " : "") + ((grupaDo != 0) ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (grupe != null ? "  AND G.SIFRA IN (  " + grupeLista + "  )  " : "") + ((podgrupaDo != null) ? " AND (PG.SIFRA BETWEEN ? AND ?) " : "") + (opisn != null ? " AND OP.SIFRA IN (" + opisnLista + ") " : "") + (Dodatak.leon() ? (vel != 0 ? " AND N.VELICINA=" + vel + " " : "") : "") + (vrprom != null ? (vrprom.contains(",") ? " AND (P.VRPROM IN (" + vrpromLista + "))" : " AND (P.VRPROM = ? " + prenosIzlaza + ")") : "") + " AND(" + selectDatum + "  BETWEEN ? and ?) " + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (aName.equalsIgnoreCase("(Količine - Sirovine)") ? " AND N1.PROIZVOD = 'P' " : "") + (gratis.equalsIgnoreCase("D") ? " AND P.RACUN LIKE '%GRATIS%' " : "") + (gratis.equalsIgnoreCase("N") ? " AND P.RACUN NOT LIKE '%GRATIS%' " : "") + (mesto != 0 ? " AND PO.MESTO = ? " : "") + ((putnikDo != 0) ? (!krusik_kasa && !radioPutnikPromet.isSelected()) ? " AND (PU.SIFRA BETWEEN ? AND ?) " : " AND (P.PUTNIK BETWEEN ? AND ?) " : "") + (Dodatak.partner() ? (putnik1Do != 0) ? " AND PU1.SIFRA BETWEEN ? AND ? " : "" : "") + (regija != 0 ? " AND M.REGIJA = ?" : "") + " " + rpt_order_group + " order by " + izv_sort1 + "";
        }
        // Closes the derived table aliased T that the outer select reads.
        sql += " )T ";
        // Swaps the PS.MALCEN and PS.IZNMALD references in sql for the currency columns. For
        // example, SUM(PS.IZNMALD) becomes SUM(PS.VALUTA_PRODIZNOS).
        if (checkINO.isSelected()) {
            sql = sql.replace("PS.MALCEN", "PS.VALUTA_PRODCENA").replace("PS.IZNMALD", "PS.VALUTA_PRODIZNOS");
        }

        // Export replaces the outer select with T.* and the inner head with flat, named columns.
        if (checkExportExcel.isSelected()) {
            sql_t = "select T.* from ";
            // The business-unit key here uses the same 100000 or 10000 formula as the POSLOVNA
            // level.
            sql_z = "(SELECT S.SIFRA as Sifra_Skladista,S.NAZIV Skladiste,N.SIFRA as Sifra_Artikla,N.NAZIV Artikal,G.SIFRA Sifra_Grupe,G.NAZIV Grupa,PG.SIFRA Sifra_Podgrupe,PG.NAZIV Podgrupa,P.DOK Dokument,P.GODINA Godina, RE.NAZIV Regija,M.NAZIV Mesto,PU.SIFRA Sifra_Putnika,PU.NAZIV Putnik,K.SIFRA Sifra_Komitenta,K.NAZIV Komitent,if(K.SIFRA<20000,100000,10000)*K.SIFRA+coalesce(PO.SIFRA,0) Sifra_Poslovne,PO.ADRESA Poslovna,K.TIP Kanal,P.DPO Datum,P.DPOR DatumPak,P.VRPROM Vrsta_Dokumenta, ";
            // The rows are written to analiza_prometa.xlsx in the working directory.
            pom_kartica = DataCollector.vratiKursorZa(sql_t + sql_z + sql, params);
            XlsxWrite.Write(pom_kartica, "./analiza_prometa.xlsx");
            return;
        }

        // Runs the assembled query with params. The column order and aliases of this cursor are
        // what the totals and configureTable read.
        pom_kartica = DataCollector.vratiKursorZa(sql_t + sql_z + sql, params);
        // Grid reports fill either the three wide total fields or, for the discount recap, seven
        // of the small ones.
        if (aName.equalsIgnoreCase("Prodajni Iznos") || aName.equalsIgnoreCase("Pregled sa Maržom") || aName.equalsIgnoreCase("Iznos-Rabat") || aName.equalsIgnoreCase("Iznos-Rabat+PDV") || aName.equalsIgnoreCase("RUC") || aName.equalsIgnoreCase("Nabavni Iznos") || aName.equalsIgnoreCase("Kol * Težina") || aName.equalsIgnoreCase("Frekvencija") || aName.equalsIgnoreCase("Rabat rekapitulacija") || aName.equalsIgnoreCase("Superanaliza")) {
            int brojMalihSalda = 0;
            // The margin report shows quantity, value and margin in the three wide fields.
            if (aName.equalsIgnoreCase("Pregled sa Maržom")) {
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"KOL", "VRED", "IZNRAZD"});
                txtSaldoVrednostKol1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KOL"), 2)).trim());
                txtSaldoVrednostKol2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED"), 2)).trim());
                txtSaldoVrednostKol3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNRAZD"), 2)).trim());
            } else if (aName.equalsIgnoreCase("Rabat rekapitulacija")) {
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"KOL", "VRED", "RAB_RED", "RAB_AKC", "RAB_AV", "RAB_UK", "IZNOS"});
                txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KOL"), 2)).trim());
                txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED"), 2)).trim());
                txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RAB_RED"), 2)).trim());
                txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RAB_AKC"), 2)).trim());
                txtSaldoVrednost5.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RAB_AV"), 2)).trim());
                txtSaldoVrednost6.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RAB_UK"), 2)).trim());
                txtSaldoVrednost7.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS"), 2)).trim());
                brojMalihSalda = 7;
            } else {
                // All other grid reports show only quantity and value in the wide fields.
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"KOL", "VRED"});
                txtSaldoVrednostKol1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KOL"), 2)).trim());
                txtSaldoVrednostKol2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED"), 2)).trim());
            }
            // Each small field is visible when its index is at most brojMalihSalda. For example, 7
            // shows fields 1 to 7 and hides 8 to 13.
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
            // The wide fields appear only when no small fields are used, and the third only for
            // the margin report.
            txtSaldoVrednostKol1.setVisible(brojMalihSalda == 0);
            txtSaldoVrednostKol2.setVisible(brojMalihSalda == 0);
            txtSaldoVrednostKol3.setVisible(aName.equalsIgnoreCase("Pregled sa Maržom"));
            // Month captions belong to the month reports, so they are hidden here.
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

            // Only one of the Ukupno captions stays visible, chosen by the report and the
            // small-field count.
            lblDvaReda.setVisible(!aName.equalsIgnoreCase("Pregled sa Maržom") && brojMalihSalda <= 0);
            lblTriReda.setVisible(aName.equalsIgnoreCase("Pregled sa Maržom"));
            lblMaliZaSedamSalda.setVisible(brojMalihSalda == 7);
            lblTrinaestRedova.setVisible(false);

            // Repaints panelS so the visibility changes show.
            super.panelS.repaint();
        }
        // Month reports fill all thirteen small fields and show the month captions.
        if (aName.equalsIgnoreCase("(Prodajni Iznos)") || aName.equalsIgnoreCase("(Iznos-Rabat)") || aName.equalsIgnoreCase("(Iznos-Rabat+PDV)") || aName.equalsIgnoreCase("(RUC)") || aName.equalsIgnoreCase("(Nabavni iznos)") || aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Količine - Sirovine)") || aName.equalsIgnoreCase("(Količine, iznos)") || aName.equalsIgnoreCase("(Kol*Kom)")) {
            // The last total is read from UKUPNO for amount reports and from UK_KOL for quantity
            // reports.
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"JAN", "FEB", "MART", "APRIL", "MAJ", "JUN", "JUL", "AVG", "SEPT", "OKT", "NOV", "DEC", !aName.equalsIgnoreCase("(Količine)") && !aName.equalsIgnoreCase("(Količine - Sirovine)") && !aName.equalsIgnoreCase("(Količine, iznos)") && !aName.equalsIgnoreCase("(Kol*Kom)") ? "UKUPNO" : "UK_KOL"});

            txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("JAN"), 2)).trim());
            txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("FEB"), 2)).trim());
            txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("MART"), 2)).trim());
            txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("APRIL"), 2)).trim());
            txtSaldoVrednost5.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("MAJ"), 2)).trim());
            txtSaldoVrednost6.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("JUN"), 2)).trim());
            txtSaldoVrednost7.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("JUL"), 2)).trim());
            txtSaldoVrednost8.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("AVG"), 2)).trim());
            txtSaldoVrednost9.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SEPT"), 2)).trim());
            txtSaldoVrednost10.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("OKT"), 2)).trim());
            txtSaldoVrednost11.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NOV"), 2)).trim());
            txtSaldoVrednost12.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DEC"), 2)).trim());
            txtSaldoVrednost13.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get(!aName.equalsIgnoreCase("(Količine)") && !aName.equalsIgnoreCase("(Količine - Sirovine)") && !aName.equalsIgnoreCase("(Količine, iznos)") && !aName.equalsIgnoreCase("(Kol*Kom)") ? "UKUPNO" : "UK_KOL"), 2)).trim());

            // Every small field is shown here, whatever its value.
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

            // The wide fields and the other Ukupno captions are hidden so the month strip fits.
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
        // The report name stored here is the one configureTable compares.
        report = aReport;
        naslov = izv_naslov1;
        paramsMap.put("izv_naslov", naslov);

        // As with the lookups above, these dodajUslov conditions are set immediately before the
        // table call that uses them.
        dodajUslov("FORM", report);
        dodajUslov("GLAVNI", "N");
        deleteTab("naslov");
        // configureTable needs report set above and pom_kartica filled.
        configureTable();
        // Hands the report name, the cursor and the parameters built above to the preparer.
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);

    }


    /**
     * Copies every filter field into its matching member. Numeric fields fall back to a default
     * when blank or unparsable. Called at the start of each validation pass.
     */
    @Override
    public void saEkrana() {
        // nullIfEmpty turns a blank field into null, and printPressed reads null as no filter for
        // these fields.
        sifras = TextUtil.nullIfEmpty(txtSifras.getText().trim());
        sifrasLager = TextUtil.nullIfEmpty(txtSifrasLager.getText().trim());
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        sifrak2 = NumberUtil.strToIntDef(txtSifrak2.getText().trim(), 0);
        poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
        kategorija = NumberUtil.strToIntDef(txtKategorija.getText().trim(), 0);
        vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
        brend = TextUtil.nullIfEmpty(txtBrend.getText().trim());
        grupaOd = NumberUtil.strToIntDef(txtGrupaOd.getText().trim(), 0);
        grupaDo = NumberUtil.strToIntDef(txtGrupaDo.getText().trim(), 0);
        grupe = TextUtil.nullIfEmpty(txtGrupe.getText().trim());
        // podgrupaOd stays an empty string when blank, unlike podgrupaDo below.
        podgrupaOd = txtPodgrupaOd.getText().trim();
        podgrupaDo = TextUtil.nullIfEmpty(txtPodgrupaDo.getText().trim());
        opisn = TextUtil.nullIfEmpty(txtOpisn.getText().trim());
        // A blank field becomes "0" rather than null, so the equalsIgnoreCase calls and the
        // integer parsing in unosIspravanDo always receive a string.
        barOd = (txtBarOd.getText().trim().length() > 0) ? txtBarOd.getText().trim() : "0";
        barDo = (txtBarDo.getText().trim().length() > 0) ? txtBarDo.getText().trim() : "0";
        artikli = TextUtil.nullIfEmpty(txtArtikli.getText().trim());
        sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
        sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
        porez1 = TextUtil.nullIfEmpty(txtPorez1.getText().trim());
        vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
        // A date left null here is rejected by unosIspravanDo.
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        // These flag texts are kept as typed, possibly empty, and compared later ignoring case.
        proizvod = txtProizvod.getText().trim();
        gratis = txtGratis.getText().trim();
        kanalProdaje = TextUtil.nullIfEmpty(txtKanalProdaje.getText().trim());
        maloprodaja = txtMaloprodaja.getText().trim();
        regija = NumberUtil.strToIntDef(txtRegija.getText().trim(), 0);
        mesto = NumberUtil.strToIntDef(txtMesto.getText().trim(), 0);
        // faza defaults to 1 when blank or unparsable. The other numeric filters default to 0,
        // which later checks treat as "not set".
        faza = NumberUtil.strToIntDef(txtFaza.getText().trim(), 1);
        putnikOd = NumberUtil.strToIntDef(txtPutnikOd.getText().trim(), 0);
        putnikDo = NumberUtil.strToIntDef(txtPutnikDo.getText().trim(), 0);
        // These fields are read only when Dodatak.partner() holds. Otherwise putnik1Od and
        // putnik1Do keep their earlier values, which start at 0.
        if (Dodatak.partner()) {
            putnik1Od = NumberUtil.strToIntDef(txtPutnik1Od.getText().trim(), 0);
            putnik1Do = NumberUtil.strToIntDef(txtPutnik1Do.getText().trim(), 0);
        }
        // Amount bounds fall back to 0, which turns the HAVING clause off.
        vrednostOd = NumberUtil.strToDoubleDef(txtVrednostOd.getText().trim(), 0);
        vrednostDo = NumberUtil.strToDoubleDef(txtVrednostDo.getText().trim(), 0);
        // Size is read only when Dodatak.leon() holds. Otherwise vel keeps its earlier value,
        // which starts at 0.
        if (Dodatak.leon()) {
            vel = NumberUtil.strToIntDef(txtVelicina.getText().trim(), 0);
        }
    }

    /**
     * Validates the filters in screen order up to the control given, showing a message and moving
     * focus to the offending field on the first failure.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Every check below reads the fields loaded by saEkrana, so this reload is what makes them
        // see the current text. Checks are ordered by field. The method returns true as soon as it
        // reaches the control passed in, so only the checks placed before that control run. Moving
        // a block changes which fields are checked when focus reaches a given control.
        saEkrana();
        // The first field has nothing before it to check.
        if (aControl == txtSifras) {
            return true;
        }
        // Shared by the warehouse checks below: one query for a LIKE match and one for the user's
        // row.
        ArrayList<Object> params;
        String sqlKorisnik;
        String sqlKorisnikSkla;
        CursorTableModel pom_karticaKorisnika;

        // Finds the current user's row whose SKLADISTA contains the typed text anywhere, as a LIKE
        // '%text%' match.
        params = new ArrayList<Object>();
        params.add(Procedure.sifra_korisnika);
        params.add("%" + sifras + "%");
        sqlKorisnik = "SELECT * FROM korisnik WHERE JAVNA=? AND SKLADISTA LIKE ?";
        pom_karticaKorisnika = DataCollector.vratiKursorZa(sqlKorisnik, params);

        // Reads the user's own row to get SKLADISTA, the list of allowed warehouses.
        dodajUslov("JAVNA", Procedure.sifra_korisnika);
        CursorTableModel rsKorisnik = this.readTab("korisnik");
        String dozvoljenaSkladista = rsKorisnik.getStringAtCol("SKLADISTA");
        // Rejects only when the user has a restricted list, something was typed, and that text is
        // not a substring of the user's SKLADISTA value or a typed code is not in the list. An
        // empty SKLADISTA means no restriction.
        if (dozvoljenaSkladista.length() != 0 && (pom_karticaKorisnika.isEmpty() || (sifras != null && !IzvjestajPrometPoRegijamaBrend.svaSkladistaDozvoljena(sifras, dozvoljenaSkladista))) && !txtSifras.getText().equalsIgnoreCase("")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Vama dozvoljena skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // A blank field gets the user's whole allowed list, read again into sifras.
        if (txtSifras.getText().length() == 0) {
            txtSifras.setText(rsKorisnik.getStringAtCol("SKLADISTA"));
            saEkrana();
        }

        // The stock warehouses are checked only once focus is past them.
        if (aControl == txtSifrasLager) {
            return true;
        }
        // Splits a comma-separated list into one placeholder per code. For example, "1, 2,3"
        // becomes "?,?,?" with parameters "1", "2" and "3". The input is rejected when none of
        // the codes match or, for a user with a restricted list, a code is not in that list.
        if (sifrasLager != null) {
            ArrayList<Object> paramsSkla = new ArrayList<Object>();
            StringBuilder oznake = new StringBuilder();
            for (String sifraSkla : sifrasLager.split(",")) {
                if (oznake.length() > 0) {
                    oznake.append(",");
                }
                oznake.append("?");
                paramsSkla.add(sifraSkla.trim());
            }
            // Procedure.kor_skladista is concatenated straight in front of "SIFRA IN", so it must
            // form a valid start of the WHERE clause on its own.
            sqlKorisnikSkla = "SELECT * FROM skla WHERE " + Procedure.kor_skladista + " SIFRA IN (" + oznake + ")";
            CursorTableModel pom_karticaKorisnikaSkla = DataCollector.vratiKursorZa(sqlKorisnikSkla, paramsSkla);
            if (pom_karticaKorisnikaSkla.isEmpty() || (dozvoljenaSkladista.length() != 0 && !IzvjestajPrometPoRegijamaBrend.svaSkladistaDozvoljena(sifrasLager, dozvoljenaSkladista))) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite Vama dozvoljena skladišta.");
                SwingUtil.setFocusTo(txtSifrasLager, true);
                return false;
            }
        }

        // Code fields from here on are checked through their captions, which the lookup listeners
        // fill.
        if (aControl == txtRegija) {
            return true;
        }
        // A non-zero code with an empty caption means the code was not found. The caption field is
        // filled outside this method.
        if (regija != 0 && txtRegijaNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru regije.");
            SwingUtil.setFocusTo(txtRegija, true);
            return false;
        }
        if (aControl == txtMesto) {
            return true;
        }
        if (mesto != 0 && txtMestoNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru " + Nazivi.mjesta(false) + ".");
            SwingUtil.setFocusTo(txtMesto, true);
            return false;
        }

        // Each bound of the first traveller range is checked only once focus has moved past it.
        if (aControl == txtPutnikOd) {
            return true;
        }
        if (putnikOd != 0 && txtNatpisPutnikOd.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru putnika.");
            SwingUtil.setFocusTo(txtPutnikOd, true);
            return false;
        }
        // With the upper bound left at 0, any non-zero lower bound then fails the order check.
        if (aControl == txtPutnikDo) {
            return true;
        }
        if (putnikDo != 0 && txtNatpisPutnikDo.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru putnika.");
            SwingUtil.setFocusTo(txtPutnikDo, true);
            return false;
        }
        // An empty "Do" field counts as 0. For example, Od 5 with Do left blank fails this check,
        // so entering a start means entering an end too.
        if (putnikOd > putnikDo) {
            SwingUtil.prikaziNeispravanUnos(this, "Putnik Od nemože biti veći od putnik Do !");
            SwingUtil.setFocusTo(txtPutnikOd, true);
            return false;
        }
        // The second traveller range exists only under partner, so its checks do too.
        if (Dodatak.partner()) {
            if (aControl == txtPutnik1Do) {
                return true;
            }
            if (putnik1Do != 0 && txtNatpisPutnik1Do.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru putnika.");
                SwingUtil.setFocusTo(txtPutnik1Do, true);
                return false;
            }
            // Only the "Do" field of this second range has a caption check. putnik1Od is checked
            // only through this ordering.
            if (putnik1Od > putnik1Do) {
                SwingUtil.prikaziNeispravanUnos(this, "Putnik Od nemože biti veći od putnik Do !");
                SwingUtil.setFocusTo(txtPutnik1Od, true);
                return false;
            }
        }

        // Client checks run once focus leaves the client field.
        if (aControl == txtSifrak) {
            return true;
        }
        if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        // A zero customer code is written back as "0" with the caption "SVI KOMITENTI".
        if (sifrak == 0) {
            txtSifrak.setText(String.valueOf(0));
            txtSifrakNatpis.setText("SVI KOMITENTI");
        }

        // Resolves the internal komt ID for sifrak when focus reaches the business-unit field.
        // komtid changes only here, so the poslovna lookups below use the value from the last time
        // focus passed txtPoslovna, which starts at 0.
        if (aControl == txtPoslovna) {
            if (Opcije.komtpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", sifrak);
            CursorTableModel rs = this.findCol("komt", "ID");
            komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
            KeyListeners.poveziBrowsePoslovna(txtPoslovna, application, komtid);
            return true;
        }
        // Looks up the business unit again on every pass and refreshes its caption. An unknown
        // code leaves the caption empty and is rejected.
        if (poslovna != 0) {
            dodajUslov("KOMTID", komtid);
            dodajUslov("SIFRA", poslovna);
            CursorTableModel rs = this.readTab("poslovna");
            boolean result = !rs.isEmpty();
            txtPoslovnaNatpis.setText((result) ? rs.getStringAtCol("NAZIV") : "");
            if (txtPoslovnaNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jed..");
                SwingUtil.setFocusTo(txtPoslovnaNatpis, true);
                return false;
            }
        }

        // The second client is checked the same way as the first.
        if (aControl == txtSifrak2) {
            return true;
        }
        if (sifrak2 != 0 && txtSifrak2Natpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
            SwingUtil.setFocusTo(txtSifrak2, true);
            return false;
        }
        // A blank second client is written back as 0 with SVI KOMITENTI, just like the first.
        if (sifrak2 == 0) {
            txtSifrak2.setText(String.valueOf(0));
            txtSifrak2Natpis.setText("SVI KOMITENTI");
        }

        // Category and vehicle are rejected when their caption stayed empty.
        if (aControl == txtKategorija) {
            return true;
        }
        if (kategorija != 0 && txtKategorijaNatpis.getText().trim().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji kategorija pod tom šifrom!");
            SwingUtil.setFocusTo(txtKategorija, true);
            return false;
        }
        if (aControl == txtVozilo) {
            return true;
        }
        if (vozilo != 0 && txtVoziloNatpis.getText().trim().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozila!");
            SwingUtil.setFocusTo(txtVozilo, true);
            return false;
        }

        // Gratis, brand, group list, subgroups and description carry no checks of their own; their
        // returns only stop the walk there.
        if (aControl == txtGratis) {
            return true;
        }

        if (aControl == txtBrend) {
            return true;
        }

        // Stores the ID of the business unit for the current komtid and poslovna when focus
        // reaches txtGrupaOd.
        if (aControl == txtGrupaOd) {
            dodajUslov("KOMTID", komtid);
            dodajUslov("SIFRA", poslovna);
            CursorTableModel rs = this.readTab("poslovna");
            poslovnaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
            return true;
        }
        // Reached only past the group field, so poslovnaid is already set when this caption check
        // runs.
        if (poslovna != 0 && txtPoslovnaNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru Poslovne.");
            SwingUtil.setFocusTo(txtPoslovna, true);
            return false;
        }

        if (aControl == txtGrupaDo) {
            return true;
        }
        // As with the other ranges, a blank GrupaDo is 0, so any GrupaOd above 0 needs a GrupaDo.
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

        if (aControl == txtOpisn) {
            return true;
        }

        // The size check exists only under leon, where the size row is placed.
        if (Dodatak.leon()) {
            if (aControl == txtVelicina) {
                return true;
            }
            if (vel != 0 && txtVelicinaNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Upisali ste pogrešnu šifru veličine!");
                SwingUtil.setFocusTo(txtVelicina, true);
                return false;
            }
        }

        // Reconnects the article browse on focus with the current sklaid and godina.
        if (aControl == txtBarOd) {
            KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
            return true;
        }
        CursorTableModel rs;
        // barOdStari caches the last code looked up, so the nomen lookup and field rewrite happen
        // only when the text changes. If no article matches, the text itself is taken as the
        // article code. For example, "123" gives 123, and non-numeric text gives 0.
        if (txtBarOd.getText().length() > 0) {
            if (!barOd.equalsIgnoreCase(barOdStari)) {
                barOdStari = barOd;
                dodajUslov("ID", Procedure.nadjiNomenId(barOd));
                rs = this.readTab("nomen");
                boolean result = !rs.isEmpty();
                sifranOd = (result) ? rs.getIntAtCol("SIFRA") : 0;
                txtSifranOd.setText((result) ? rs.getStringAtCol("SIFRA") : "");

                txtSifranOdNatpis.setText((result) ? rs.getStringAtCol("NAZIV") : "");
                if (rs.isEmpty()) {
                    sifranOd = NumberUtil.strToIntDef(barOd, 0);
                    txtSifranOd.setText(sifranOd + "");
                    txtSifranOdNatpis.setText("");
                }
            }
        } else {
            barOdStari = "";
            sifranOd = NumberUtil.strToIntDef(barOd, 0);
            txtSifranOd.setText(sifranOd + "");
        }

        if (aControl == txtBarDo) {
            // Each time focus arrives here, txtBarDo is overwritten with the start code, or
            // cleared when there is none.
            txtBarDo.setText((txtBarOd.getText().length() > 0) ? barOd : "");
            txtBarDo.selectAll();
            KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
            return true;
        }
        // barDo is resolved like barOd, with the same cache, the same lookup and the same fallback
        // to the typed number.
        if (txtBarDo.getText().length() > 0) {
            if (!barDo.equalsIgnoreCase(barDoStari)) {
                barDoStari = barDo;
                dodajUslov("ID", Procedure.nadjiNomenId(barDo));
                rs = this.readTab("nomen");
                boolean result = !rs.isEmpty();
                if (result) {
                    sifranDo = (result) ? rs.getIntAtCol("SIFRA") : 0;
                    txtSifranDo.setText((result) ? rs.getStringAtCol("SIFRA") : "");

                    txtSifranDoNatpis.setText((result) ? rs.getStringAtCol("NAZIV") : "");
                } else {
                    sifranDo = NumberUtil.strToIntDef(barDo, 0);
                    txtSifranDo.setText(sifranDo + "");
                    txtSifranDoNatpis.setText("");
                }
            }
        } else {
            barDoStari = "";
            sifranDo = NumberUtil.strToIntDef(barDo, 0);
            txtSifranDo.setText(sifranDo + "");
        }

        // A start code without an end code is rejected, and the next check rejects a start above
        // the end. Equal codes are allowed.
        if (sifranOd > 0 && sifranDo == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju šifru artikla !");
            SwingUtil.setFocusTo(txtBarDo, true);
            return false;
        }

        // Equal codes pass; for example, 120 to 120 keeps a single article.
        if (sifranOd > sifranDo) {
            SwingUtil.prikaziNeispravanUnos(this, "Prva šifra ne može biti veća od druge !");
            SwingUtil.setFocusTo(txtBarOd, true);
            return false;
        }

        // The article list and the tax code have no checks of their own.
        if (aControl == txtArtikli) {
            return true;
        }

        if (aControl == txtPorez1) {
            return true;
        }

        if (aControl == txtVrprom) {
            // Reaching the type field sets the tax field to "N".
            txtPorez.setText("N");
            return true;
        }
        // The caption is checked only for a single code. A comma-separated list passes without
        // validation.
        if (vrprom != null && !vrprom.contains(",") && txtNatpisVrprom.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + "!");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }

        // Retail flag and start date end the walk here when focus reaches them.
        if (aControl == txtMaloprodaja) {
            return true;
        }

        if (aControl == txtDatumOd) {
            return true;
        }
        // Both dates are required. Equal dates pass because only a start strictly after the end is
        // rejected.
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        // The end date is required only once focus is past it.
        if (aControl == txtDatumDo) {
            return true;
        }
        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        // The amount checks below run only past both amount fields.
        if (aControl == txtVrednostOd) {
            return true;
        }

        if (aControl == txtVrednostDo) {
            return true;
        }

        // As with article codes, a start bound without an end bound is rejected, and a start above
        // the end is rejected.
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

        // The remaining flag fields have no checks.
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

        // Past the last field every check has run, so a full pass ends here with true.
        return true;
    }

  /**
   * Stacks the filter rows one per grid row. Some rows appear only with piramida, partner or leon,
   * and each field sits in exactly one row.
   */
  @Override
  protected void layoutComponentsCenter(Container aContainer) {
    // Rows appear top to bottom in the order they are added to panelpolja, so moving an add moves
    // that row on screen.
    JPanel panelpolja = createGridPane(0, 1);
    JPanel row = createFlowPane();
    row = createFlowPane();
    // The warehouse row always holds txtSifras.
    row.add(SwingUtil.createJLabel("Skla.:", 60));
    row.add(txtSifras);
    // The Lager field is placed only for piramida, so elsewhere txtSifrasLager stays off screen.
    if (Dodatak.piramida()) {
      row.add(SwingUtil.createJLabel("Lager:", 45));
      row.add(txtSifrasLager);
    }
    panelpolja.add(row);
    
    //panel za regiju
    row = createFlowPane();
    // Region and place share one row, each with its caption field.
    row.add(SwingUtil.createJLabel("Regija:", 60));
    row.add(txtRegija);
    row.add(txtRegijaNatpis);  
    row.add(SwingUtil.createJLabel(Nazivi.Mjesto(true), 45));
    row.add(txtMesto);
    row.add(txtMestoNatpis);    
    panelpolja.add(row);
    //panel za putnike
    row = createFlowPane();
    // Traveller range row, with a caption field after each bound.
    row.add(SwingUtil.createJLabel("Put. od:", 60));
    row.add(txtPutnikOd);
    row.add(txtNatpisPutnikOd);
    row.add(SwingUtil.createJLabel("Do:", 45));
    row.add(txtPutnikDo);
    row.add(txtNatpisPutnikDo);
    panelpolja.add(row);
    // The second traveller range row exists only when partner is on. Without it, the Put1 fields
    // are never placed.
    if (Dodatak.partner()) {
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Put1. od:", 60));      
      row.add(txtPutnik1Od);
      row.add(txtNatpisPutnik1Od);
      row.add(SwingUtil.createJLabel("Do:", 45));
      row.add(txtPutnik1Do);
      row.add(txtNatpisPutnik1Do);
      panelpolja.add(row);    
    }
    //panel komitent i poslovna jedinica
    row = createFlowPane();
    // Client and business unit share one row, in the same order that unosIspravanDo walks them.
    row.add(SwingUtil.createJLabel("Komitent:", 60));
    row.add(txtSifrak);
    row.add(txtSifrakNatpis);  
    row.add(SwingUtil.createJLabel("P.J.:", 45));
    row.add(txtPoslovna);
    row.add(txtPoslovnaNatpis);  
    panelpolja.add(row);
    //panel komitent2 i kategorija
    row = createFlowPane();
    // Second client and category row.
    row.add(SwingUtil.createJLabel("Komitent2:", 60));
    row.add(txtSifrak2);
    row.add(txtSifrak2Natpis);  
    row.add(SwingUtil.createJLabel("Kat.:", 45));
    row.add(txtKategorija);
    row.add(txtKategorijaNatpis);  
    panelpolja.add(row);
    //panel za vozilo i gratis
    row = createFlowPane();
    // Vehicle and gratis flag row.
    row.add(SwingUtil.createJLabel("Vozilo:", 60));
    row.add(txtVozilo);
    row.add(txtVoziloNatpis);  
    row.add(SwingUtil.createJLabel("Gratis:", 74));
    row.add(txtGratis);
    panelpolja.add(row);
    //panel brend
    row = createFlowPane();
    // Brand row, with its caption field.
    row.add(SwingUtil.createJLabel("Brend:", 60));
    row.add(txtBrend);
    row.add(txtBrendNatpis);
    panelpolja.add(row);    
    row = createFlowPane();
    // Group range and group list row; both groups show their name in the shared caption field.
    row.add(SwingUtil.createJLabel("Grupa od:", 60));
    row.add(txtGrupaOd);
    row.add(SwingUtil.createJLabel("Do:", 48));
    row.add(txtGrupaDo);
    row.add(SwingUtil.createJLabel("Grupe:", 67));
    row.add(txtGrupe);
    
    panelpolja.add(row);    
    row = createFlowPane();
    // Subgroup range row, with one shared caption field.
    row.add(SwingUtil.createJLabel("Podgr.:", 60));
    row.add(txtPodgrupaOd);
    row.add(SwingUtil.createJLabel("Do:", 48));
    row.add(txtPodgrupaDo);
    row.add(txtPodgrupaNatpis);
    panelpolja.add(row);
    
    row = createFlowPane();
    // Under leon the same txtOpisn field is captioned as colour. Only the caption changes, not the
    // field.
    row.add(SwingUtil.createJLabel(Dodatak.leon()?"Boja:":"Opis:", 60));
    row.add(txtOpisn);
    row.add(txtOpisnNatpis);
    panelpolja.add(row);

    // The size filter row is shown only with leon, directly under the colour row.
    if (Dodatak.leon()) {
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Veličina:", 60));
      row.add(txtVelicina);
      row.add(txtVelicinaNatpis);
      panelpolja.add(row);
    }    
    
    // The two article rows show the typed text, the resolved code and the name.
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

    //artikli i porez
    row = createFlowPane();
    // Under piramida the same txtArtikli field is captioned as raw materials.
    row.add(SwingUtil.createJLabel(Dodatak.piramida()?"Sirovine:":"Artikli:", 60));
    row.add(txtArtikli);
    row.add(SwingUtil.createJLabel("Porez:", 45));
    row.add(txtPorez1);
    row.add(txtPorez1Natpis);    
    panelpolja.add(row);
    //vrsta prometa, maloprodaja i datumi
    row = createFlowPane();
    // Type, retail flag and the date range share one row.
    row.add(SwingUtil.createJLabel("Vr. Prom.:", 60));
    row.add(txtVrprom);
    row.add(SwingUtil.createJLabel("MP:", 24));
    row.add(txtMaloprodaja);
    row.add(SwingUtil.createJLabel("Dat od:", 44));
    row.add(txtDatumOd);
    row.add(SwingUtil.createJLabel("Do:", 20));
    row.add(txtDatumDo);
    panelpolja.add(row);
    //vrijednost od do i usluge
    row = createFlowPane();
    // Amount range and the services flag row.
    row.add(SwingUtil.createJLabel(Nazivi.Vrijed(false)+" od:", 60));
    row.add(txtVrednostOd);
    row.add(SwingUtil.createJLabel("Do:", 19));
    row.add(txtVrednostDo);
    row.add(SwingUtil.createJLabel("Usluge:", 44));
    row.add(txtProizvod);
    // With piramida the value row is added here and a new row holding only Faza is started;
    // otherwise the U/A hint is appended to the same row. Either way the add after the branch
    // attaches whichever row is current, so every row is added exactly once.
    if (Dodatak.piramida()) {
      row.add(SwingUtil.createJLabel("Kanal:", 30));
      row.add(txtKanalProdaje);
      row.add(SwingUtil.createJLabel("Kol(+,-,*):", 30));
      row.add(txtKolicine);
      panelpolja.add(row);      
      
      row = createFlowPane();      
      row.add(SwingUtil.createJLabel("Faza:", 60));
      row.add(txtFaza);
    } else {
      row.add(SwingUtil.createJLabel("U-Usluge,A-Artikli", 105));
    }
    panelpolja.add(row);
    
    aContainer.add(panelpolja);
  }

  /**
   * Builds the totals strip, with month captions on top and values underneath, and places the
   * print button to its left. Which fields show is set later by printPressed.
   */
  @Override
	protected void layoutComponentsSaldo(Container aContainer) {		
		JPanel panelGlavni = createBorderPane();
		JPanel panelDugme = createBorderPane();
		// Two rows: month headers on top, values and captions underneath.
		JPanel panelSalda = createGridPane(2, 1);
    JPanel row = createFlowPane();
    
    //labele mjeseci
    lblJan = SwingUtil.createJLabel("Jan", txtSaldoVrednost1, 12, Color.red); row.add(lblJan);
    lblFeb = SwingUtil.createJLabel("Feb", txtSaldoVrednost2, 12, Color.red); row.add(lblFeb);
    lblMart = SwingUtil.createJLabel("Mart", txtSaldoVrednost3, 12, Color.red); row.add(lblMart);
    lblApril = SwingUtil.createJLabel("April", txtSaldoVrednost4, 12, Color.red);  row.add(lblApril);
    lblMaj = SwingUtil.createJLabel("Maj", txtSaldoVrednost5, 12, Color.red);  row.add(lblMaj);
    lblJun = SwingUtil.createJLabel("Jun", txtSaldoVrednost6, 12, Color.red);  row.add(lblJun);
    lblJul = SwingUtil.createJLabel("Jul", txtSaldoVrednost7, 12, Color.red);  row.add(lblJul);
    lblAvg = SwingUtil.createJLabel("Avg", txtSaldoVrednost8, 12, Color.red);  row.add(lblAvg);
    lblSept = SwingUtil.createJLabel("Sept", txtSaldoVrednost9, 12, Color.red);  row.add(lblSept);
    lblOkt = SwingUtil.createJLabel("Okt", txtSaldoVrednost10, 12, Color.red);  row.add(lblOkt);
    lblNov = SwingUtil.createJLabel("Nov", txtSaldoVrednost11, 12, Color.red);  row.add(lblNov);
    lblDec = SwingUtil.createJLabel("Dec", txtSaldoVrednost12, 12, Color.red);  row.add(lblDec);
    lblUkupno = SwingUtil.createJLabel("Ukupno", txtSaldoVrednost13, 12, Color.red);  row.add(lblUkupno);
    
    lblJan.setVisible(false); lblFeb.setVisible(false); lblMart.setVisible(false); lblApril.setVisible(false); lblMaj.setVisible(false); lblJun.setVisible(false);
    lblJul.setVisible(false); lblAvg.setVisible(false); lblSept.setVisible(false); lblOkt.setVisible(false); lblNov.setVisible(false); lblDec.setVisible(false);
    lblUkupno.setVisible(false);
    
    // The caption row becomes the top row of the two-row grid.
    panelSalda.add(row);
    
    //text fieldovi    
    row = createFlowPane();
    // Four alternative "Ukupno" captions of different widths share this row. Only lblDvaReda
    // starts visible; the other three are hidden below. Whoever shows one of them has to hide the
    // others, or the row overflows.
    lblDvaReda = SwingUtil.createJLabel("Ukupno:", 645, 12, Color.red);
    row.add(lblDvaReda);
    
    lblTriReda = SwingUtil.createJLabel("Ukupno:", 545, 12, Color.red);
    row.add(lblTriReda);
    
    lblMaliZaSedamSalda = SwingUtil.createJLabel("Ukupno:", 380, 10, Color.red);
    row.add(lblMaliZaSedamSalda);
    
    lblTrinaestRedova = SwingUtil.createJLabel("", 1, 12, Color.red);
    row.add(lblTrinaestRedova);
    // Hidden immediately after being added, so it keeps its place in the row without showing.
    lblTrinaestRedova.setVisible(false);
    lblTriReda.setVisible(false);
    lblMaliZaSedamSalda.setVisible(false);
    
    // The add order must match the header row above (months 1–12, then the total) so each caption
    // stays over its own field. The Kol fields come last.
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
    
    // All thirteen month and total fields, plus Kol3, start hidden. Kol1 and Kol2 stay visible, so
    // the initial strip is the lblDvaReda caption followed by those two fields.
    txtSaldoVrednost1.setVisible(false); txtSaldoVrednost2.setVisible(false); txtSaldoVrednost3.setVisible(false); 
    txtSaldoVrednost4.setVisible(false); txtSaldoVrednost5.setVisible(false); txtSaldoVrednost6.setVisible(false); 
    txtSaldoVrednost7.setVisible(false); txtSaldoVrednost8.setVisible(false); txtSaldoVrednost9.setVisible(false); 
    txtSaldoVrednost10.setVisible(false); txtSaldoVrednost11.setVisible(false); txtSaldoVrednost12.setVisible(false); 
    txtSaldoVrednost13.setVisible(false); txtSaldoVrednostKol3.setVisible(false);
    
		// The value row becomes the bottom row.
		panelSalda.add(row);				
		
    // A 1-wide empty label fills the north slot, so the print button sits in the south slot,
    // toward the value row.
    panelDugme.add(SwingUtil.createJLabel("", 1), BorderLayout.NORTH);
    // The print action is handed the warehouse field txtSifras.
    panelDugme.add(createButton(new StampacAction(this, "Štampač", txtSifras)), BorderLayout.SOUTH);
    // The button sits west and the strip east within the main panel.
    panelGlavni.add(panelDugme, BorderLayout.WEST);
    panelGlavni.add(panelSalda, BorderLayout.EAST);
    aContainer.add(panelGlavni);
		
	}

	/**
	 * Sets up the table columns, showing or hiding them by report type.
	 */
	@Override
	protected void configureTable() {

		// Columns are set up only when the model has columns. An empty model skips straight to the
		// superclass call below.
		if (pom_kartica.getColumnCount() != 0) {
			// The table takes the cursor from printPressed directly as its model.
			tblSpisak.setModel(pom_kartica);
			// Row height follows the scale factor Procedure.fh; with fh = 1.2 a row is (int) 30.0
			// = 30 pixels.
			tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
			// The row number column gets fixed narrow widths.
			SwingUtil.setColumn(tblSpisak, "RBR", 30, 45, 65);
			// ADRESA and BRKOMT get zero widths but remain in the model for the report.
			SwingUtil.setColumn(tblSpisak, "ADRESA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "BRKOMT", 0, 0, 0);
			// A label becomes a column name by dropping ":" and turning "." into "_". For example,
			// "Reg.1:" becomes "Reg_1".
			if (izv_label1.trim().length() > 0)
				SwingUtil.setColumn(tblSpisak, izv_label1.replace(":", "")
						.replace(".", "_"), 20, 45, 80);
			if (izv_label2.trim().length() > 0)
				SwingUtil.setColumn(tblSpisak, izv_label2.replace(":", "")
						.replace(".", "_"), 20, 45, 80);
			if (izv_label3.trim().length() > 0)
				SwingUtil.setColumn(tblSpisak, izv_label3.replace(":", "")
						.replace(".", "_"), 20, 45, 80);
			if (izv_label4.trim().length() > 0)
				SwingUtil.setColumn(tblSpisak, izv_label4.replace(":", "")
						.replace(".", "_"), 20, 45, 80);
			// With piramida, the fifth label column is set and SIFRA gets zero widths. Otherwise
			// SIFRA is given a width and the fifth label is not used.
			if (Dodatak.piramida()) {
				if (izv_label5.trim().length() > 0)
					SwingUtil.setColumn(tblSpisak, izv_label5.replace(":", "")
							.replace(".", "_"), 20, 45, 80);
				SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0, 0);
			} else
				SwingUtil.setColumn(tblSpisak, "SIFRA", 20, 45, 80);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 80, 355, 485);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 80, 355, 485);
			// Level names stay in the model for the report but get zero widths here.
			SwingUtil.setColumn(tblSpisak, "NAZIV1", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV2", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV3", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV4", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "TEZINA", 0, 0, 0);
			// PUTNIK1 exists only under partner, so its width is set only then.
			if (Dodatak.partner())
				SwingUtil.setColumn(tblSpisak, "PUTNIK1", 80, 105, 185);

			SwingUtil.setColumn(tblSpisak, "ZAPREMINA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOMPAK", 0, 0, 0);
			if (Dodatak.piramida()) {
				SwingUtil.setColumn(tblSpisak, "BRKOM", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOMPALETA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "ART_OPIS1", 0, 0, 0);
			}

			// Report names are compared ignoring case. These quantity and value columns are set
			// only for the four region report types.
			if (report.equalsIgnoreCase("PrometPoRegijama")
					|| report.equalsIgnoreCase("PrometPoRegijamaMarza")
					|| report.equalsIgnoreCase("PrometPoRegijamaRabat")
					|| report.equalsIgnoreCase("PrometPoRegijamaSuperanaliza")) {
				// Grid reports show KOL and VRED, while their _a and _b parts get zero widths.
				SwingUtil.setColumn(tblSpisak, "KOL", 80, 105, 185);
				SwingUtil.setColumn(tblSpisak, "KOL_A", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL_B", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VRED", 80, 105, 185);
				SwingUtil.setColumn(tblSpisak, "IZNMALD_A", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNMALD_B", 0, 0, 0);
				if (report.equalsIgnoreCase("PrometPoRegijamaMarza")) {
					// This overload also gives the column a visible header, so RAZCEN shows as "M
					// %".
					SwingUtil.setColumn(tblSpisak, "RAZCEN", "M %", 20, 30, 40);
					SwingUtil.setColumn(tblSpisak, "IZNRAZD", "MARŽA", 80, 105,
							185);
				}
				if (report.equalsIgnoreCase("PrometPoRegijamaRabat")) {
					SwingUtil.setColumn(tblSpisak, "RAB_RED", "RAB_RED", 20, 95,
							185);
					SwingUtil.setColumn(tblSpisak, "RAB_AKC", "RAB_AKC", 20, 95,
							185);
					SwingUtil.setColumn(tblSpisak, "RAB_AV", "RAB_AV", 20, 95,
							185);
					SwingUtil.setColumn(tblSpisak, "RAB_UK", "RAB_UK", 20, 95,
							185);
					SwingUtil.setColumn(tblSpisak, "IZNOS", "IZNOS", 20, 95,
							185);
				}
				if (report.equalsIgnoreCase("PrometPoRegijamaSuperanaliza")) {
					SwingUtil.setColumn(tblSpisak, "BRFAKT", 0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "BRISTOVAR", 0, 0, 0);
				}
			}

			// The warehouse and level code columns get zero widths in every report.
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRA1", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRA2", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRA3", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRA4", 0, 0, 0);

			// The month reports set all twelve month columns the same way. Only their total
			// columns differ below.
			if (report.equalsIgnoreCase("PrometPoMjesecima")
					|| report.equalsIgnoreCase("PrometPoMjesecimaKol")
					|| report.equalsIgnoreCase("PrometPoMjesecimaNabavniIznos")) {
				// The month reports give every month column the same widths.
				SwingUtil.setColumn(tblSpisak, "JAN", 20, 95, 185);
				SwingUtil.setColumn(tblSpisak, "FEB", 20, 95, 185);
				SwingUtil.setColumn(tblSpisak, "MART", 20, 95, 185);
				SwingUtil.setColumn(tblSpisak, "APRIL", 20, 95, 185);
				SwingUtil.setColumn(tblSpisak, "MAJ", 20, 95, 185);
				SwingUtil.setColumn(tblSpisak, "JUN", 20, 95, 185);
				SwingUtil.setColumn(tblSpisak, "JUL", 20, 95, 185);
				SwingUtil.setColumn(tblSpisak, "AVG", 20, 95, 185);
				SwingUtil.setColumn(tblSpisak, "SEPT", 20, 95, 185);
				SwingUtil.setColumn(tblSpisak, "OKT", 20, 95, 185);
				SwingUtil.setColumn(tblSpisak, "NOV", 20, 95, 185);
				SwingUtil.setColumn(tblSpisak, "DEC", 20, 95, 185);
				// UKUPNO is set here for the amount month reports; the quantity variant sets it
				// below.
				if (report.equalsIgnoreCase("PrometPoMjesecima")
						|| report.equalsIgnoreCase("PrometPoMjesecimaNabavniIznos"))
					SwingUtil.setColumn(tblSpisak, "UKUPNO", 20, 95, 185);

				// The quantity variant sets its own totals. KOL gets zero widths here because the
				// month reports never reach the KOL setting above.
				if (report.equalsIgnoreCase("PrometPoMjesecimaKol")) {
					SwingUtil.setColumn(tblSpisak, "UK_KOL", 20, 95, 185);
					SwingUtil.setColumn(tblSpisak, "UKUPNO", 20, 95, 185);
					SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
				}

			}

			// promet po mesecima - nab. iznos
			if (report.equalsIgnoreCase("PrometPoMjesecimaNabavniIznos")) {

				// The Nabavni iznos month report keeps only the net month columns visible and
				// gives the IZNMALD and IZNRABAT parts zero widths.
				SwingUtil.setColumn(tblSpisak, "IZNMALD1", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNRABAT1", 0, 0, 0);

				SwingUtil.setColumn(tblSpisak, "IZNMALD2", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNRABAT2", 0, 0, 0);

				SwingUtil.setColumn(tblSpisak, "IZNMALD3", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNRABAT3", 0, 0, 0);

				SwingUtil.setColumn(tblSpisak, "IZNMALD4", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNRABAT4", 0, 0, 0);

				SwingUtil.setColumn(tblSpisak, "IZNMALD5", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNRABAT5", 0, 0, 0);

				SwingUtil.setColumn(tblSpisak, "IZNMALD6", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNRABAT6", 0, 0, 0);

				SwingUtil.setColumn(tblSpisak, "IZNMALD7", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNRABAT7", 0, 0, 0);

				SwingUtil.setColumn(tblSpisak, "IZNMALD8", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNRABAT8", 0, 0, 0);

				SwingUtil.setColumn(tblSpisak, "IZNMALD9", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNRABAT9", 0, 0, 0);

				SwingUtil.setColumn(tblSpisak, "IZNMALD10", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNRABAT10", 0, 0, 0);

				SwingUtil.setColumn(tblSpisak, "IZNMALD11", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNRABAT11", 0, 0, 0);

				SwingUtil.setColumn(tblSpisak, "IZNMALD12", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNRABAT12", 0, 0, 0);

				SwingUtil.setColumn(tblSpisak, "IZNMALD", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNRABAT", 0, 0, 0);
			}
		}
		// The superclass step runs last and always, even when the model had no columns.
		super.configureTable();
	}
}
