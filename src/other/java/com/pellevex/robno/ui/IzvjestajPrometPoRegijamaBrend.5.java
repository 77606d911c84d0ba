/*
 * Builds one sales turnover query from the frame's criteria, runs it and shows the result in the
 * frame's table with column totals. printPressed checks the input and picks SQL fragments by
 * report name. It collects positional parameters in the same order as their placeholders appear in
 * the generated SQL. It then wraps an inner query, or a UNION of two inner queries when
 * radioPoslovna is selected, in an outer SELECT over a derived table T. The cursor is kept in
 * pom_kartica, totals go into the balance fields, and the title and report name are set before the
 * report is prepared and the superclass print step runs. Criteria and izv_* values are instance
 * fields; printPressed reads most of them but assigns only a few.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.awt.List;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvjestajPrometPoRegijamaBrend extends IzvjestajMrezaFrame {

	/**
	 * Receives focus when no option is chosen in listIzbor.
	 */
	private JTextField txtSifras;
    /**
     * Its text goes into naziv_skladista only when sifras is non-null and holds no comma, so a
     * single warehouse is named and a list is left blank.
     */
    private JTextField txtSifrasNatpis;
    private JTextField txtVrprom;
    /**
     * Its trimmed text is passed to the report as naziv_vrste.
     */
    private JTextField txtNatpisVrprom;
    /**
     * Comma list of warehouse codes. Null drops the warehouse IN filter and puts "SVA" into
     * sifra_skladista; otherwise each element becomes one placeholder.
     */
    private String sifras    = "";
    /**
     * When nonzero, adds "P.KOMTID = ?", but the value bound is komtid, the ID found by findCol,
     * not sifrak itself.
     */
    private int sifrak       =  0;
    /**
     * Comma list of partner codes that are excluded with NOT IN on coalesce(K.SIFRA,0), so rows
     * with no partner are compared as 0.
     */
    private String sifrak2    = "";
    /**
     * grupaOd, brend, opisn and podgrupaOd are comma lists matched with IN; an empty string adds
     * neither a condition nor a parameter.
     */
    private String grupaOd   = "";
    private String brend   = "";
    private String opisn   = "";
    private String podgrupaOd = "";
    /**
     * The article code range applies only when sifranDo is nonzero; sifranOd alone is ignored.
     */
    private int sifranOd     = 0;
    private int sifranDo     = 0;
    /**
     * Null selects row-level detail (per-row CASE-like expressions and ORDER BY). Non-null selects
     * grouped sums (GROUP BY) and also filters P.VRPROM.
     */
    private String vrprom    = "";
    /**
     * Both dates are always bound, as the bounds of "P.DPO BETWEEN ? and ?", in both branches.
     */
    private Date datumOd     = null;
    private Date datumDo     = null;
    /**
     * "U" keeps only N.PROIZVOD = 'U', "A" keeps every other value, and any other value adds no
     * filter; the comparison ignores case.
     */
    private String proizvod  = "";
    /**
     * With vrprom "IZ" and this set to "D", rows with VRPROM 'GR' and warehouses of kind 'M' are
     * also let through.
     */
    private String maloprodaja = "";
    /**
     * The region range applies only when regijaDo is nonzero, like the article range.
     */
    private int regijaOd     = 0;
    private int regijaDo     = 0;
    /**
     * Matched against K.MESTO in the first branch and against PO.MESTO in the business-unit
     * branch.
     */
    private int mesto        = 0;
    private String putnikOd     = "";
    /**
     * When nonzero, adds "P.POSLOVNAID = ?" bound to poslovnaid.
     */
    private int poslovna     = 0;
    /**
     * The value range becomes a HAVING clause only in grouped mode (vrprom non-null) and only when
     * vrednostDo is nonzero.
     */
    private double vrednostOd = 0;
    private double vrednostDo = 0;
    /**
     * Bound to "P.GODINA=?" only when Opcije.viseGodina is on and vrprom is null.
     */
    private int godina       =  0;

    /**
     * Set in printPressed from the ID column of the komt cursor, or 0 when that cursor is empty.
     */
    private int komtid  = 0;
    private int poslovnaid  = 0;
    /**
     * When selected, the query becomes a UNION. The first branch keeps rows with P.POSLOVNAID=0
     * and the second keeps rows with P.POSLOVNAID<>0, so the whole parameter sequence is added a
     * second time.
     */
    private JRadioButton radioPoslovna;
    /**
     * When selected, the outer sort izv_sort1 is replaced by izv_sort.
     */
    private JRadioButton radioSifra;

    /**
     * These four buttons choose which column joins the putnik table: P.PUTNIK, K.PUTNIK, P.PUTNIK1
     * or K.PUTNIK1.
     */
    private JRadioButton radioPutnikKomitent;
    private JRadioButton radioPutnikPromet;
    private JRadioButton radioPutnikKomitent1;
    private JRadioButton radioPutnikPromet1;

    /**
     * Must hold at least one item, or printPressed stops with a message.
     */
    private List listIzbor;

    /**
     * Inlined into "ORDER BY ...,17" in detail mode and "GROUP BY ..." in grouped mode, so it must
     * be valid SQL text for the inner query.
     */
    private String izv_sort;
    /**
     * Computed in printPressed as the sort appended after the grouped inner query.
     */
    private String izv_sort1;
    /**
     * Each izv_sifra/izv_naziv pair is raw SQL text inlined into the inner select as the
     * SIFRA1..SIFRA5 and NAZIV1..NAZIV5 columns of the first branch.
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
     * The 11..15 variants fill the same SIFRA/NAZIV slots in the business-unit branch of the
     * UNION.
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
     * These strings are passed to the report unchanged through paramsMap.
     */
    private String izv_regija;
    private String izv_mesto;
    private String izv_putnik;
    private String izv_komt;
    private String izv_komt2;
    private String izv_nomen;
    private String izv_grupa;
    private String izv_podgrupa;
    private String izv_vrednost;

    /**
     * The a..d levels add SIFRA1a..SIFRA1d columns. A non-blank izv_label1a..d also adds an outer
     * column named after that label.
     */
    private String izv_sifra1a;
    private String izv_naziv1a;
    private String izv_sifra11a;
    private String izv_naziv11a;
    private String izv_label1a;

    private String izv_sifra1b;
    private String izv_naziv1b;
    private String izv_sifra11b;
    private String izv_naziv11b;
    private String izv_label1b;

    private String izv_sifra1c;
    private String izv_naziv1c;
    private String izv_sifra11c;
    private String izv_naziv11c;
    private String izv_label1c;

    private String izv_sifra1d;
    private String izv_naziv1d;
    private String izv_sifra11d;
    private String izv_naziv11d;
    private String izv_label1d;

    /**
     * Set to 0 in detail mode and 1 in grouped mode; only when it is nonzero is "order by
     * izv_sort1" appended.
     */
    private int rpt_sum;

    /**
     * Gets "PREGLED PO" or "TOTALI PO" in front and a bracketed suffix for the chosen report, and
     * is then used as naslov.
     */
    private String izv_naslov1;
    /**
     * A non-blank label adds an outer column T.SIFRAn aliased by the label with ":" removed and
     * "." replaced by "_". For example, "Kat.:" becomes "Kat_".
     */
    private String izv_label1;
    private String izv_label2;
    private String izv_label3;
    private String izv_label4;
    private String izv_label5;


    /**
     * Passed to the report as izv_stampa1..5.
     */
    boolean izv_stampa1 ;
    boolean izv_stampa2 ;
    boolean izv_stampa3 ;
    boolean izv_stampa4 ;
    boolean izv_stampa5 ;

    /**
     * Hold the monthly totals JAN..DEC and, in the 13th, UKUPNO or UK_KOL; they are shown only for
     * the bracketed monthly reports.
     */
    private JTextField txtSaldoVrednost1;
    private JTextField txtSaldoVrednost2;
    private JTextField txtSaldoVrednost3;
    private JTextField txtSaldoVrednost4;
    private JTextField txtSaldoVrednost5;
    private JTextField txtSaldoVrednost6;
    private JTextField txtSaldoVrednost7;
    private JTextField txtSaldoVrednost8;
    private JTextField txtSaldoVrednost9;
    private JTextField txtSaldoVrednost10;
    private JTextField txtSaldoVrednost11;
    private JTextField txtSaldoVrednost12;
    private JTextField txtSaldoVrednost13;

    /**
     * Hold the KOL and VRED totals for the value reports.
     */
    private JTextField txtSaldoVrednostKol1;
    private JTextField txtSaldoVrednostKol2;

    /**
     * lblDvaReda is shown with the two value totals, and lblTrinaestRedova with the thirteen
     * monthly totals.
     */
    JLabel lblDvaReda;
    JLabel lblTrinaestRedova;
    JLabel lblJan;
    JLabel lblFeb;
    JLabel lblMart;
    JLabel lblApril;
    JLabel lblMaj;
    JLabel lblJun;
    JLabel lblJul;
    JLabel lblAvg;
    JLabel lblSept;
    JLabel lblOkt;
    JLabel lblNov;
    JLabel lblDec;
    JLabel lblUkupno;

	/**
	 * Set to the report name passed to printPressed.
	 */
	private String imeIzvestaja;


	/** One "?" per element of a comma list, each trimmed element added to params as a String. */
	private static String dodajListu(String lista, ArrayList<Object> params) {
		// Builds a placeholder list and appends one value per element, so the "?" count always
		// equals the number of values added. For example, " 01, 02 ,03" gives "?,?,?" with "01",
		// "02" and "03".
		StringBuilder oznake = new StringBuilder();
		// String.split drops trailing empty elements, so "1,2," gives two placeholders. A leading
		// comma in ",1" still gives an empty first value.
		for (String vrijednost : lista.trim().split(",")) {
			// A comma goes before every placeholder except the first.
			if (oznake.length() > 0) {
				oznake.append(",");
			}
			oznake.append("?");
			// Values are added as trimmed Strings, so numeric codes are compared by the database
			// as text.
			params.add(vrijednost.trim());
		}
		// Only the placeholder text is returned; the values stay in params, so callers must call
		// this at the point where the placeholders appear in the SQL order.
		return oznake.toString();
	}

	/**
	 * Builds and runs the query for the report named by aName, fills the balance fields and
	 * prepares the report. Every early return happens before paramsMap is replaced or the query
	 * runs.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Stops without building anything when unosIspravanDo rejects the input.
		if (!unosIspravanDo(aControl)){
		        return;
		    }
		    // The report needs at least one chosen option, so an empty list shows a message and
		    // returns.
		    if (listIzbor.getItems().length == 0){
		        SwingUtil.prikaziNeispravanUnos(this, "Izaberite opcije u lijevom uglu za praćenje izvještaja!");
		        SwingUtil.setFocusTo(txtSifras, true);
		        return;
		}
		    imeIzvestaja = aName;
			boolean krusik_kasa = Opcija.ukljuceno(Opcija.TRIGEMA);
			// The value actually used is whether radioPutnikPromet is selected. When true, the
			// putnik filter tests P.PUTNIK directly; otherwise it tests PU.SIFRA from the joined
			// putnik table.
			krusik_kasa= radioPutnikPromet.isSelected();
			int PUTNIK_PROMET = 1;
			int PUTNIK_PROMET_1 = 2;
			int PUTNIK_KOMITENT = 3;
			int PUTNIK_KOMITENT_1 = 4;
			// Stays 0 when no travel button is selected; the if chain stops at the first selected
			// button.
			int odabraniPutnik = 0;
			if (radioPutnikPromet.isSelected()) {
				odabraniPutnik = PUTNIK_PROMET;
			}
			else if (radioPutnikKomitent.isSelected()) {
				odabraniPutnik = PUTNIK_KOMITENT;
			}
			else if (radioPutnikPromet1.isSelected()) {
				odabraniPutnik = PUTNIK_PROMET_1;
			}
			else if (radioPutnikKomitent1.isSelected()) {
				odabraniPutnik = PUTNIK_KOMITENT_1;
			}

		    // When on, an extra join of komt as KD on N.DOBAVLJACID is added to both branches.
		    boolean dobavljac_komitent = Opcija.ukljuceno(Opcija.DOBAVLJAC_U_ARTIKLU);
	        if(Opcije.komtpred){
	            dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
	        }
		    dodajUslov("SIFRA",sifrak);

			CursorTableModel cr = findCol("komt","ID");
			// An empty cursor gives komtid 0; otherwise the ID column of the cursor's current row
			// is used.
			komtid = cr.isEmpty()?0:cr.getIntAtCol("ID");

		    // Always empty here, but it is concatenated into both WHERE clauses after the KOMTID
		    // condition.
		    String uslovKomt2 = "";

		    // Each fragment starts empty; the report-name branches below fill only the ones their
		    // SQL uses.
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
	        // The two names with "Nab" use podesiIzvjestaj1, all others podesiIzvjestaj. This runs
	        // before any izv_* field or izv_naslov1 is read below.
	        if(aName.equalsIgnoreCase("Nabavni i Iznos-Rabat")||aName.equalsIgnoreCase("(Nab. i Iznos-Rabat)")){
		    	podesiIzvjestaj1();
		    }
		    else{
		    	podesiIzvjestaj();
		    }
		    // In detail mode each row is split into an A side and a B side. A row with STRANA 'I'
		    // gives A = 0, and U, F or N give B = 0. For a warehouse of kind 'M', IZPDV is taken
		    // off. For example, a U row with KOEF 1, IZNMALD 120 and IZPDV 20 gives IZNMALD_A 100
		    // and IZNMALD_B 0.
		    if(aName.equalsIgnoreCase("Prodajni Iznos")){
		    	if(vrprom == null){
		    		rpt_iznmald_a  = "(IF(V.STRANA='I',PS.IZNMALD-PS.IZNMALD,(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZPDV)*V.KOEF,PS.IZNMALD*V.KOEF))))";
		    		rpt_iznmald_b  = "(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZNMALD-PS.IZNMALD,(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZPDV)*V.KOEF,PS.IZNMALD*V.KOEF))))";
		    		rpt_malcen     = "(IF(V.STRANA='I' OR V.STRANA='U' OR V.STRANA='N',(PS.IZNMALD/PS.KOL),PS.MALCEN))MALCEN";
		    	}else{
		    		// In grouped mode the A side is already a SUM, and the B side is written as
		    		// IZNMALD-IZNMALD, so it is always zero.
		    		rpt_iznmald_a  = "SUM(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZPDV),PS.IZNMALD))";
		    		rpt_iznmald_b  = "(PS.IZNMALD-PS.IZNMALD)";
		    		rpt_malcen     = "PS.MALCEN";
		    	}
		    	izv_naslov1 = "PREGLED PO"+izv_naslov1+" (IZNOS)";
		    }
		    // Same split as Prodajni Iznos, but IZNOSRAB is also taken off. For example, IZNMALD
		    // 120, IZPDV 20 and IZNOSRAB 10 in an 'M' warehouse give 90 times KOEF.
		    if(aName.equalsIgnoreCase("Iznos-Rabat") || aName.equalsIgnoreCase("Nabavni i Iznos-Rabat")){
		    	if(vrprom == null){
		    		rpt_iznmald_a  = "(IF(V.STRANA='I',PS.IZNMALD-PS.IZNMALD,(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB)*V.KOEF))))";
		    		rpt_iznmald_b  = "(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZNMALD-PS.IZNMALD,(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB)*V.KOEF))))";
		    		rpt_malcen     = "(IF(V.STRANA='U' OR V.STRANA='N',((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL),(IF(V.STRANA='I',(PS.IZNMALD/PS.KOL),PS.MALCEN))))MALCEN";
		    	}else{
		    		rpt_iznmald_a  = "SUM(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB),(PS.IZNMALD-PS.IZNOSRAB)))";
		    		rpt_iznmald_b  = "(PS.IZNMALD-PS.IZNMALD)";
		    		rpt_malcen     = "PS.MALCEN";
		    	}
		    	izv_naslov1 = "PREGLED PO"+izv_naslov1+" (IZNOS-RABAT)";
		    }
		    // Here the A side multiplies by KOEF only when KOEF is -1, so a non-I row with IZNMALD
		    // 50 and KOEF -1 gives -50, and with KOEF 1 gives 50.
		    if(aName.equalsIgnoreCase("Iznos-Rabat+PDV") ){
		    	if(vrprom == null){
		    		rpt_iznmald_a  = "(IF(V.STRANA='I',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD)*V.KOEF,(PS.IZNMALD)))))";

		    		rpt_iznmald_b  = "(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZNMALD-PS.IZNMALD,(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZNOSRAB)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)*V.KOEF))))";

		    		rpt_malcen     = "(IF(V.STRANA='U' OR V.STRANA='N',((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)/PS.KOL),(IF(V.STRANA='I',((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)/PS.KOL),PS.MALCEN))))MALCEN";
		    	}else{
		    		rpt_iznmald_a  = "SUM(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZNOSRAB),(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)))";
		    		rpt_iznmald_b  = "(PS.IZNMALD-PS.IZNMALD)";
		    		rpt_malcen     = "PS.MALCEN";
		    	}
		    	izv_naslov1 = "PREGLED PO"+izv_naslov1+" (IZNOS-RABAT+PDV)";
		    }
		    // RUC in detail mode returns silently, with no message; in grouped mode it takes IZND
		    // off as well.
		    if(aName.equalsIgnoreCase("RUC") ){
		    	if(vrprom == null){
		    		return;
		    	}else{
		    		rpt_iznmald_a  = "SUM(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZNOSRAB-PS.IZND-PS.IZPDV),(PS.IZNMALD-PS.IZNOSRAB-PS.IZND)))";
		    		rpt_iznmald_b  = "(PS.IZNMALD-PS.IZNMALD)";
		    		rpt_malcen     = "PS.MALCEN";
		    	}
		    	izv_naslov1 = "PREGLED PO"+izv_naslov1+" (RUC)";
		    }
		    // Every bracketed monthly report needs vrprom, so a null vrprom shows a message,
		    // focuses txtVrprom and returns.
		    if(aName.equalsIgnoreCase("(Prodajni Iznos)")){
		    	if(vrprom == null){
		    		SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
		    		SwingUtil.setFocusTo(txtVrprom, true);
		    		return;
		    	}
		    	// This per-row amount is later wrapped in SUM(IF(MONTH(P.DPO)=n, ...)) once for
		    	// each of the 12 months and once unfiltered for the total IZNMALD.
		    	rpt_iznmald = "IF(S.VRSTA_SKLADISTA='M',PS.IZNMALD-PS.IZPDV,PS.IZNMALD)";
		    	rpt_malcen  = "PS.MALCEN";
		    	rpt_kol     = "(SUM(PS.KOL))";
		    	izv_naslov1 = "TOTALI PO"+izv_naslov1+" (IZNOS)";
		    }
		    if(aName.equalsIgnoreCase("(Iznos-Rabat)") || aName.equalsIgnoreCase("(Nab. i Iznos-Rabat)") ){
		    	if(vrprom == null){
		    		SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
		    		SwingUtil.setFocusTo(txtVrprom, true);
		    		return;
		    	}
		    	rpt_iznmald = "IF(S.VRSTA_SKLADISTA='M',PS.IZNMALD-PS.IZPDV,PS.IZNMALD)-PS.IZNOSRAB";
		    	rpt_malcen  = "PS.MALCEN";
		    	rpt_kol     = "(SUM(PS.KOL))";
		    	izv_naslov1 = "TOTALI PO"+izv_naslov1+" (IZNOS-RABAT)";
		    }
		    if(aName.equalsIgnoreCase("(Iznos-Rabat+PDV)")){
		    	if(vrprom == null){
		    		SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
		    		SwingUtil.setFocusTo(txtVrprom, true);
		    		return;
		    	}
		    	rpt_iznmald = "IF(S.VRSTA_SKLADISTA='M',PS.IZNMALD-PS.IZNOSRAB,PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)";
		    	rpt_malcen  = "PS.MALCEN";
		    	rpt_kol     = "(SUM(PS.KOL))";
		    	izv_naslov1 = "TOTALI PO"+izv_naslov1+" (IZNOS-RABAT+PDV)";
		    }
		    if(aName.equalsIgnoreCase("(RUC)")){
		    	if(vrprom == null){
		    		SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
		    		SwingUtil.setFocusTo(txtVrprom, true);
		    		return;
		    	}
		    	rpt_iznmald = "IF(S.VRSTA_SKLADISTA='M',PS.IZNMALD-PS.IZNOSRAB-PS.IZPDV,PS.IZNMALD-PS.IZNOSRAB)-PS.IZND";
		    	rpt_malcen  = "PS.MALCEN";
		    	rpt_kol     = "(SUM(PS.KOL))";
		    	izv_naslov1 = "TOTALI PO"+izv_naslov1+" (RUC)";
		    }
		    // For quantities the monthly sums use PS.KOL, and KOL itself comes from the lager
		    // table as L.KOLUL-L.KOLIZ; that join is added only for this name.
		    if(aName.equalsIgnoreCase("(Količine)")){
		    	if(vrprom == null){
		    		SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
		    		SwingUtil.setFocusTo(txtVrprom, true);
		    		return;
		    	}
		    	rpt_iznmald = "PS.IZNMALD-PS.IZNOSRAB-PS.IZND";
		    	rpt_malcen  = "PS.MALCEN";
		    	rpt_kol     = "(PS.KOL)";
		    	rpt_kol_d     = "L.KOLUL-L.KOLIZ";
		    	izv_naslov1 = "TOTALI PO"+izv_naslov1+" (KOLIČINE)";
		    }
		    // Quantities are multiplied by N.BRKOM, so 4 units of an article with BRKOM 6 count as
		    // 24.
		    if(aName.equalsIgnoreCase("(Kol*Kom)")){
		    	if(vrprom == null){
		    		SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
		    		SwingUtil.setFocusTo(txtVrprom, true);
		    		return;
		    	}
		    	rpt_iznmald = "PS.IZNMALD";
		    	rpt_malcen  = "PS.MALCEN";
		    	rpt_kol     = "(PS.KOL*N.BRKOM)";
		    	rpt_kol_d   = "SUM(PS.KOL*N.BRKOM)";
		    	izv_naslov1 = "TOTALI PO"+izv_naslov1+" (KOLIČINE*KOM)";
		    }
		    // Both purchase names sum PS.IZNFAKT per month; rebate and, for the second name,
		    // IZNRED1 columns are added further down.
		    if(aName.equalsIgnoreCase("(Nabavni iznos)") || aName.equalsIgnoreCase("(Nab. iznos+zav.troš.)")){
		    	if(vrprom == null){
		    		SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
		    		SwingUtil.setFocusTo(txtVrprom, true);
		    		return;
		    	}
		    	rpt_iznmald = "PS.IZNFAKT";
		    	rpt_malcen  = "PS.MALCEN";
		    	rpt_kol     = "(SUM(PS.KOL))";
		    	izv_naslov1 = "TOTALI PO"+izv_naslov1+" (NABAVNI IZNOS)";
		    }
		    // Detail mode takes the KOL side of a row only when STRANA is not I, N or F, negated
		    // when KOEF is -1. For example, a U row with KOL 5 and KOEF -1 gives KOL_A -5. Rows
		    // are ordered by izv_sort and then by the 17th inner column, which is SIFRA5.
		    if(vrprom == null){
		    	rpt_kol_a     = "(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL))))";
		    	rpt_kol_b     = "(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL))))";
		    	rpt_kol_c     = "PS.KOL";
		    	rpt_izpdv     = "PS.IZPDV";
		    	rpt_order_group = " ORDER BY "+izv_sort+",17";
		    	rpt_sum = 0;
		    }else{
		    	rpt_kol_a     = "SUM(PS.KOL)";
		    	rpt_kol_b     = "(PS.KOL-PS.KOL)";
		    	rpt_kol_c     = "(PS.KOL-PS.KOL)";
		    	rpt_izpdv     = "SUM(PS.IZPDV)";
		    	// The HAVING clause tests IZNMALD when a monthly fragment was set, otherwise
		    	// IZNMALD_A. For example, a range of 100 to 500 keeps groups whose sum lies
		    	// between those bounds, inclusive.
		    	rpt_order_group = " GROUP BY "+izv_sort+(vrednostDo != 0 ? " HAVING ("+(rpt_iznmald.length() != 0 ? "IZNMALD" : "IZNMALD_A")+" BETWEEN ? AND ?) " : "");
		    	rpt_sum = 1;
		    }
		    // A new map is made on each press, so values from an earlier report never carry over.
		    paramsMap = new HashMap<String,Object>();
		    paramsMap.put("sifra_skladista", sifras != null ?sifras:"SVA");
		    paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
		    // A comma in sifras means several warehouses, so no single name is shown.
		    paramsMap.put("naziv_skladista",(sifras != null&&!sifras.contains(",")) ?txtSifrasNatpis.getText().trim():"");
		    paramsMap.put("datum_od",Util.formatDate(datumOd));
		    paramsMap.put("datum_do",Util.formatDate(datumDo));
		    paramsMap.put("naziv_vrste",txtNatpisVrprom.getText().trim());
		    paramsMap.put("izv_regija", izv_regija);
		    paramsMap.put("izv_mesto", izv_mesto);
		    paramsMap.put("izv_putnik", izv_putnik);
		    paramsMap.put("izv_komt", izv_komt);
		    paramsMap.put("izv_komt2", izv_komt2);

		    paramsMap.put("izv_grupa", izv_grupa);
		    paramsMap.put("izv_podgrupa", izv_podgrupa);
		    paramsMap.put("izv_nomen", izv_nomen);
		    paramsMap.put("izv_vrednost", izv_vrednost);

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

		    // Values are added in the order their placeholders appear in the WHERE clause:
		    // company, warehouses, year, partner, unit, article range, the five lists, vrprom,
		    // dates, place, travellers, region, then the HAVING range. Reordering either side
		    // shifts every later binding.
		    ArrayList<Object> params = new ArrayList<Object>();
		    params.add(Procedure.sifra_preduzeca);
		    // The placeholder text is kept for the SQL, and the warehouse codes go into params
		    // right after the company code.
		    String inSifras = sifras != null ? dodajListu(sifras, params) : "";
            if(Opcije.viseGodina&&vrprom == null) params.add(godina);
		    if(this.sifrak !=0) 	params.add(komtid);//uslov za komt
            if(poslovna    != 0)	params.add(poslovnaid);
            if(sifranDo !=0){
		        params.add(sifranOd);
		        params.add(sifranDo);
		    }
		    // These lists must be taken in this order (grupa, brend, sifrak2, opisn, podgrupa),
		    // because the first branch's WHERE clause tests them in this order.
		    String inGrupa = grupaOd.length() != 0 ? dodajListu(grupaOd, params) : "";
		    String inBrend = brend.length() != 0 ? dodajListu(brend, params) : "";
		    String inSifrak2 = sifrak2.length() != 0 ? dodajListu(sifrak2, params) : "";
		    String inOpisn = opisn.length() != 0 ? dodajListu(opisn, params) : "";
		    String inPodgrupa = podgrupaOd.length() != 0 ? dodajListu(podgrupaOd, params) : "";
		    // Must come after the five lists and before the dates, matching "P.VRPROM = ?" in the
		    // SQL.
		    if(vrprom != null) params.add(vrprom);
		    String prenosIzlaza = "";
			// Only when both vrprom and maloprodaja match is "or P.VRPROM='GR'" added to the
			// VRPROM test. The same text also widens the warehouse test to kind 'M'.
			if (vrprom != null&&vrprom.equalsIgnoreCase("IZ")&&maloprodaja.equalsIgnoreCase("D"))
				prenosIzlaza = " or P.VRPROM='GR'";

		    params.add(datumOd);
		    params.add(datumDo);

		    if(mesto    != 0)	params.add(mesto);
		    String inPutnik = putnikOd.length() != 0 ? dodajListu(putnikOd, params) : "";
            if(regijaDo !=0){
		        params.add(regijaOd);
		        params.add(regijaDo);
		    }
		    // Matches the HAVING placeholders, which exist only in grouped mode with a nonzero
		    // upper bound.
		    if(vrprom!= null&& vrednostDo != 0){
		    	params.add(vrednostOd);
		    	params.add(vrednostDo);
		    }
		    // The second UNION branch has its own placeholders, so every value is added again in
		    // that branch's order.
		    if(radioPoslovna.isSelected()){
				params.add(Procedure.sifra_preduzeca);
				// Only the values are wanted here; the branch reuses inSifras and the other
				// placeholder strings built above.
				if(sifras != null) dodajListu(sifras, params);
				if(Opcije.viseGodina&&vrprom == null) params.add(godina);
				if(sifrak !=0) 	 params.add(komtid);//uslov za komt
				if(poslovna != 0) params.add(poslovnaid);
				if(sifranDo !=0){
					params.add(sifranOd);
					params.add(sifranDo);
				}
				// the second part has opisn ahead of sifrak2
				for (String lista : new String[]{grupaOd, brend, opisn, sifrak2, podgrupaOd}) {
					if(lista.length() != 0) dodajListu(lista, params);
				}
				if(vrprom != null) 	params.add(vrprom);
				params.add(datumOd);
				params.add(datumDo);
				if(mesto != 0) params.add(mesto);
				if(putnikOd.length() != 0) dodajListu(putnikOd, params);
	            if(regijaDo !=0){
			        params.add(regijaOd);
			        params.add(regijaDo);
				}
				if(vrprom!= null&& vrednostDo != 0){
					params.add(vrednostOd);
					params.add(vrednostDo);
				}
		    }
			 // The field itself is reassigned with quotes, for example "A,B" to "'A','B'". The
			 // PG.SIFRA condition still uses the inPodgrupa placeholders built earlier.
			 if(podgrupaOd.length() != 0){
		     	 podgrupaOd ="'"+podgrupaOd.replaceAll(",", "','")+"'";
		     }

			// The value reports sort the grouped query by the four group codes as numbers
			// (0+text), then by outer column 25 descending; the other reports use column 36.
			if (aName.equalsIgnoreCase("Prodajni Iznos") || aName.equalsIgnoreCase("Iznos-Rabat") || aName.equalsIgnoreCase("Nabavni i Iznos-Rabat") || aName.equalsIgnoreCase("Iznos-Rabat+PDV") || aName.equalsIgnoreCase("RUC") ){
		    	izv_sort1 = "(0+SIFRA1),(0+SIFRA2),(0+SIFRA3),(0+SIFRA4),25 desc";
		    }else{
		    	izv_sort1 = "(0+SIFRA1),(0+SIFRA2),(0+SIFRA3),(0+SIFRA4),36 desc";
		    }
		     //-- Grupisanje po sifri
		    if(radioSifra.isSelected()){
		    	izv_sort1 = izv_sort;
		    }

		    // The net quantity and value are computed in the outer select. For example, KOL_A 10
		    // and KOL_B 3 give KOL 7, and IZNMALD_A 800 and IZNMALD_B 50 give VRED 750.
		    String prvi_4lista = ((aName.equalsIgnoreCase("Prodajni Iznos") || aName.equalsIgnoreCase("Iznos-Rabat")|| aName.equalsIgnoreCase("Nabavni i Iznos-Rabat")|| aName.equalsIgnoreCase("Iznos-Rabat+PDV") || aName.equalsIgnoreCase("RUC")) ?"(T.KOL_A-T.KOL_B)KOL,T.KOL_A,T.KOL_B,(T.IZNMALD_A-T.IZNMALD_B)VRED,T.IZNMALD_A,T.IZNMALD_B,":"");
		    prvi_4lista += (aName.equalsIgnoreCase("Nabavni i Iznos-Rabat") ?"T.IZND NAB_VRED,":"");
		    // The monthly sums are exposed as JAN..DEC and UKUPNO. DEC is quoted because it is a
		    // reserved word in MySQL.
		    String drugi_5 = ((aName.equalsIgnoreCase("(Prodajni Iznos)") || aName.equalsIgnoreCase("(Iznos-Rabat)")|| aName.equalsIgnoreCase("(Nab. i Iznos-Rabat)")|| aName.equalsIgnoreCase("(Iznos-Rabat+PDV)") || aName.equalsIgnoreCase("(RUC)")) ?
		    ",T.IZNMALD1 JAN,T.IZNMALD2 FEB ,T.IZNMALD3 MART,T.IZNMALD4 APRIL,T.IZNMALD5 MAJ ,T.IZNMALD6 JUN,T.IZNMALD7 JUL ,T.IZNMALD8 AVG,T.IZNMALD9 SEPT,T.IZNMALD10 OKT,T.IZNMALD11 NOV,T.IZNMALD12 'DEC',T.IZNMALD UKUPNO"
		 		    :"");
		    // Only "(Nab. i Iznos-Rabat)" adds the purchase (N_) and quantity (K_) month columns
		    // alongside the amounts.
		    drugi_5 +=(aName.equalsIgnoreCase("(Nab. i Iznos-Rabat)")?",T.IZND1 N_JAN,T.IZND2 N_FEB ,T.IZND3 N_MART,T.IZND4 N_APRIL,T.IZND5 N_MAJ ,T.IZND6 N_JUN,T.IZND7 N_JUL ,T.IZND8 N_AVG,T.IZND9 N_SEPT,T.IZND10 N_OKT,T.IZND11 N_NOV,T.IZND12 'N_DEC',T.IZND N_UKUPNO":"");
		    drugi_5 +=(aName.equalsIgnoreCase("(Nab. i Iznos-Rabat)")?",T.KOL1 K_JAN,T.KOL2 K_FEB ,T.KOL3 K_MART,T.KOL4 K_APRIL,T.KOL5 K_MAJ ,T.KOL6 K_JUN,T.KOL7 K_JUL ,T.KOL8 K_AVG,T.KOL9 K_SEPT,T.KOL10 K_OKT,T.KOL11 K_NOV,T.KOL12 'K_DEC',T.KOL K_UKUPNO":"");
		    // UK_KOL adds the twelve monthly quantities in the outer select, while UKUPNO shows
		    // the summed IZNMALD.
		    String treci_1jasper = ((aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Kol*Kom)")) ?",T.KOL1 JAN,T.KOL2 FEB,T.KOL3 MART,T.KOL4 APRIL,T.KOL5 MAJ,T.KOL6 JUN,T.KOL7 JUL,T.KOL8 AVG,T.KOL9 SEPT,T.KOL10 OKT,T.KOL11 NOV,T.KOL12 'DEC',(T.KOL1+T.KOL2+T.KOL3+T.KOL4+T.KOL5+T.KOL6+T.KOL7+T.KOL8+T.KOL9+T.KOL10+T.KOL11+T.KOL12) UK_KOL,T.IZNMALD UKUPNO":"");
		    String drugi_2jasper = "";
		    // Each month is the amount less the rebate. For example, IZNMALD1 1000 and IZNRABAT1
		    // 150 give JAN 850, and the raw pairs are also selected.
		    if(aName.equalsIgnoreCase("(Nabavni iznos)")){
		    	drugi_2jasper =(aName.equalsIgnoreCase("(Nabavni iznos)") ?",(T.IZNMALD1-T.IZNRABAT1) JAN,(T.IZNMALD2-T.IZNRABAT2) FEB,(T.IZNMALD3-T.IZNRABAT3) MART,(T.IZNMALD4-T.IZNRABAT4) APRIL,(T.IZNMALD5-T.IZNRABAT5) MAJ,(T.IZNMALD6-T.IZNRABAT6) JUN,(T.IZNMALD7-T.IZNRABAT7) JUL,(T.IZNMALD8-T.IZNRABAT8) AVG,(T.IZNMALD9-T.IZNRABAT9) SEPT,(T.IZNMALD10-T.IZNRABAT10) OKT,(T.IZNMALD11-T.IZNRABAT11) NOV,(T.IZNMALD12-T.IZNRABAT12) 'DEC',(T.IZNMALD-T.IZNRABAT) UKUPNO,T.IZNMALD1,T.IZNRABAT1,T.IZNMALD2,T.IZNRABAT2,T.IZNMALD3,T.IZNRABAT3,T.IZNMALD4,T.IZNRABAT4,T.IZNMALD5,T.IZNRABAT5,T.IZNMALD6,T.IZNRABAT6,T.IZNMALD7,T.IZNRABAT7,T.IZNMALD8,T.IZNRABAT8,T.IZNMALD9,T.IZNRABAT9,T.IZNMALD10,T.IZNRABAT10,T.IZNMALD11,T.IZNRABAT11,T.IZNMALD12,T.IZNRABAT12,T.IZNMALD,T.IZNRABAT":"");
		    }
		    if(aName.equalsIgnoreCase("(Nab. iznos+zav.troš.)")){
		    	// Same as above, plus IZNRED1 per month. Month n is aliased IZNRED1n, so IZNRED110
		    	// is October; 1000 - 150 + 40 gives JAN 890.
		    	drugi_2jasper =(aName.equalsIgnoreCase("(Nab. iznos+zav.troš.)") ?",(T.IZNMALD1-T.IZNRABAT1+T.IZNRED11) JAN,(T.IZNMALD2-T.IZNRABAT2+T.IZNRED12) FEB,(T.IZNMALD3-T.IZNRABAT3+T.IZNRED13) MART,(T.IZNMALD4-T.IZNRABAT4+T.IZNRED14) APRIL,(T.IZNMALD5-T.IZNRABAT5+T.IZNRED15) MAJ,(T.IZNMALD6-T.IZNRABAT6+T.IZNRED16) JUN,(T.IZNMALD7-T.IZNRABAT7+T.IZNRED17) JUL,(T.IZNMALD8-T.IZNRABAT8+T.IZNRED18) AVG,(T.IZNMALD9-T.IZNRABAT9+T.IZNRED19) SEPT,(T.IZNMALD10-T.IZNRABAT10+T.IZNRED110) OKT,(T.IZNMALD11-T.IZNRABAT11+T.IZNRED111) NOV,(T.IZNMALD12-T.IZNRABAT12+T.IZNRED112) 'DEC',(T.IZNMALD-T.IZNRABAT+T.IZNRED1) UKUPNO,T.IZNMALD1,T.IZNRABAT1,T.IZNRED11,T.IZNMALD2,T.IZNRABAT2,T.IZNRED12,T.IZNMALD3,T.IZNRABAT3,T.IZNRED13,T.IZNMALD4,T.IZNRABAT4,T.IZNRED14,T.IZNMALD5,T.IZNRABAT5,T.IZNRED15,T.IZNMALD6,T.IZNRABAT6,T.IZNRED16,T.IZNMALD7,T.IZNRABAT7,T.IZNRED17,T.IZNMALD8,T.IZNRABAT8,T.IZNRED18,T.IZNMALD9,T.IZNRABAT9,T.IZNRED19,T.IZNMALD10,T.IZNRABAT10,T.IZNRED110,T.IZNMALD11,T.IZNRABAT11,T.IZNRED111,T.IZNMALD12,T.IZNRABAT12,T.IZNRED112,T.IZNMALD,T.IZNRABAT,T.IZNRED1":"");
		    }
					 // RBR numbers the outer rows through the user variable @b, which the cross
					 // join with (SELECT @b:=0) resets to 0 for each run.
					 String sql_t = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR"
					 +(izv_label1a.trim().length()>0 ?",T.SIFRA1a AS "+izv_label1a.replace(":", "").replace(".", "_"):"")
					 +(izv_label1b.trim().length()>0 ?",T.SIFRA1b AS "+izv_label1b.replace(":", "").replace(".", "_"):"")
					 +(izv_label1c.trim().length()>0 ?",T.SIFRA1c AS "+izv_label1c.replace(":", "").replace(".", "_"):"")
					 +(izv_label1d.trim().length()>0 ?",T.SIFRA1d AS "+izv_label1d.replace(":", "").replace(".", "_"):"")
					 +((aName.equalsIgnoreCase("Nabavni i Iznos-Rabat")||aName.equalsIgnoreCase("(Nab. i Iznos-Rabat)") ?",T.BREND":""))+(izv_label1.trim().length()>0 ?",T.SIFRA1 AS "+izv_label1.replace(":", "").replace(".", "_"):"")
					 +(izv_label2.trim().length()>0 ?",T.SIFRA2 AS "+izv_label2.replace(":", "").replace(".", "_"):"")
					 +((aName.equalsIgnoreCase("Nabavni i Iznos-Rabat")||aName.equalsIgnoreCase("(Nab. i Iznos-Rabat)") ?",T.OPISN":""))+(izv_label3.trim().length()>0 ?",T.SIFRA3 AS "+izv_label3.replace(":", "").replace(".", "_"):"")
					 +(izv_label4.trim().length()>0 ?",T.SIFRA4 AS "+izv_label4.replace(":", "").replace(".", "_"):"")
					 +",CAST(T.SIFRA5 AS CHAR) as SIFRA,T.NAZIV5 as NAZIV,"+prvi_4lista
					 +"T.NAZIV1a,T.NAZIV1b,T.NAZIV1c,T.NAZIV1d,T.BREND_NAZ,T.NAZIV1,T.NAZIV2,T.OPIS_NAZ,T.NAZIV3,T.NAZIV4,T.SIFRAS,T.FAB_BROJ,T.NOMEN_NAZ, "
					 +"CAST(T.SIFRA1a AS CHAR)SIFRA1a,CAST(T.SIFRA1b AS CHAR)SIFRA1b,CAST(T.SIFRA1c AS CHAR)SIFRA1c,CAST(T.SIFRA1d AS CHAR)SIFRA1d,CAST(T.SIFRA1 AS CHAR)SIFRA1,"
					 +"CAST(T.SIFRA2 AS CHAR)SIFRA2,CAST(T.SIFRA3 AS CHAR)SIFRA3,CAST(T.SIFRA4 AS CHAR)SIFRA4"
					 +drugi_5+treci_1jasper+drugi_2jasper
					 +" FROM (SELECT @b:=0)b, ";

					 // The inner select inlines the izv_sifra/izv_naziv SQL text as its first 18
					 // columns, so SIFRA5 is the 17th column that the detail ORDER BY refers to.
					 String sql ="(SELECT  ("+izv_sifra1a+")SIFRA1a,("+izv_naziv1a+")NAZIV1a,("+izv_sifra1b+")SIFRA1b,("+izv_naziv1b+")NAZIV1b,"
					 +" ("+izv_sifra1c+")SIFRA1c,("+izv_naziv1c+")NAZIV1c,("+izv_sifra1d+")SIFRA1d,("+izv_naziv1d+")NAZIV1d,"
					 +" ("+izv_sifra1+")SIFRA1,("+izv_naziv1+")NAZIV1,("+izv_sifra2+")SIFRA2,("+izv_naziv2+")NAZIV2,"
					 +" ("+izv_sifra3+")SIFRA3,("+izv_naziv3+")NAZIV3,("+izv_sifra4+")SIFRA4,("+izv_naziv4+")NAZIV4,"
					 +" ("+izv_sifra5+")SIFRA5,("+izv_naziv5+")NAZIV5, "
		    		 +"N.BREND,B.NAZIV BREND_NAZ,N.OPISN,OP.NAZIV OPIS_NAZ,"
					 +" (N.SIFRA)SIFRAN,N.FAB_BROJ,(S.SIFRA)SIFRAS,(N.NAZIV)NOMEN_NAZ,P.DOK,PS.RBR,P.DPO,P.VRPROM,"+rpt_malcen+","
					 +((aName.equalsIgnoreCase("Prodajni Iznos") || aName.equalsIgnoreCase("Iznos-Rabat")|| aName.equalsIgnoreCase("Nabavni i Iznos-Rabat")|| aName.equalsIgnoreCase("Iznos-Rabat+PDV") || aName.equalsIgnoreCase("RUC")) ?" ("+rpt_kol_a+")KOL_A,("+rpt_kol_b+")KOL_B,"
							+" ("+rpt_iznmald_a+")IZNMALD_A,("+rpt_iznmald_b+")IZNMALD_B,sum(IZND)IZND,"
							+" ("+rpt_kol_c+")KOL_C,"
							+" ("+rpt_izpdv+")IZPDV,V.STRANA,V.KOEF, ":"")
							+((aName.equalsIgnoreCase("(Prodajni Iznos)") || aName.equalsIgnoreCase("(Iznos-Rabat)")|| aName.equalsIgnoreCase("(Nab. i Iznos-Rabat)")
									|| aName.equalsIgnoreCase("(Iznos-Rabat+PDV)") || aName.equalsIgnoreCase("(RUC)")
									|| aName.equalsIgnoreCase("(Nabavni iznos)") || aName.equalsIgnoreCase("(Nab. iznos+zav.troš.)")) ?" ("+rpt_kol+")KOL,"
							+" (SUM((IF(MONTH(P.DPO)=1,"+rpt_iznmald+",0.00))))IZNMALD1,"+" (SUM((IF(MONTH(P.DPO)=2,"+rpt_iznmald+",0.00))))IZNMALD2,"+" (SUM((IF(MONTH(P.DPO)=3,"+rpt_iznmald+",0.00))))IZNMALD3,"
							+" (SUM((IF(MONTH(P.DPO)=4,"+rpt_iznmald+",0.00))))IZNMALD4,"+" (SUM((IF(MONTH(P.DPO)=5,"+rpt_iznmald+",0.00))))IZNMALD5,"+" (SUM((IF(MONTH(P.DPO)=6,"+rpt_iznmald+",0.00))))IZNMALD6,"
							+" (SUM((IF(MONTH(P.DPO)=7,"+rpt_iznmald+",0.00))))IZNMALD7,"+" (SUM((IF(MONTH(P.DPO)=8,"+rpt_iznmald+",0.00))))IZNMALD8,"+" (SUM((IF(MONTH(P.DPO)=9,"+rpt_iznmald+",0.00))))IZNMALD9,"
							+" (SUM((IF(MONTH(P.DPO)=10,"+rpt_iznmald+",0.00))))IZNMALD10,"+" (SUM((IF(MONTH(P.DPO)=11,"+rpt_iznmald+",0.00))))IZNMALD11,"+" (SUM((IF(MONTH(P.DPO)=12,"+rpt_iznmald+",0.00))))IZNMALD12,"
							+"(SUM("+rpt_iznmald+")) IZNMALD,":"");
							// Purchase value per month from PS.IZND, only for "(Nab. i
							// Iznos-Rabat)".
							sql +=(aName.equalsIgnoreCase("(Nab. i Iznos-Rabat)")?"  (SUM((IF(MONTH(P.DPO)=1,PS.IZND,0.00))))IZND1,"
							+" (SUM((IF(MONTH(P.DPO)=2,PS.IZND,0.00))))IZND2,"+" (SUM((IF(MONTH(P.DPO)=3,PS.IZND,0.00))))IZND3,"+" (SUM((IF(MONTH(P.DPO)=4,PS.IZND,0.00))))IZND4,"
							+" (SUM((IF(MONTH(P.DPO)=5,PS.IZND,0.00))))IZND5,"+" (SUM((IF(MONTH(P.DPO)=6,PS.IZND,0.00))))IZND6,"+" (SUM((IF(MONTH(P.DPO)=7,PS.IZND,0.00))))IZND7,"
							+" (SUM((IF(MONTH(P.DPO)=8,PS.IZND,0.00))))IZND8,"+" (SUM((IF(MONTH(P.DPO)=9,PS.IZND,0.00))))IZND9,"+" (SUM((IF(MONTH(P.DPO)=10,PS.IZND,0.00))))IZND10,"
							+" (SUM((IF(MONTH(P.DPO)=11,PS.IZND,0.00))))IZND11,"+" (SUM((IF(MONTH(P.DPO)=12,PS.IZND,0.00))))IZND12,"
							+"(SUM(PS.IZND)) IZND,":"");
							// Quantity per month for the same report, feeding the K_ columns of
							// the outer select.
							sql +=(aName.equalsIgnoreCase("(Nab. i Iznos-Rabat)")?" (SUM((IF(MONTH(P.DPO)=1,PS.KOL,0))))KOL1,"
							+" (SUM((IF(MONTH(P.DPO)=2,PS.KOL,0))))KOL2,"+" (SUM((IF(MONTH(P.DPO)=3,PS.KOL,0))))KOL3,"+" (SUM((IF(MONTH(P.DPO)=4,PS.KOL,0))))KOL4,"
							+" (SUM((IF(MONTH(P.DPO)=5,PS.KOL,0))))KOL5,"+" (SUM((IF(MONTH(P.DPO)=6,PS.KOL,0))))KOL6,"+" (SUM((IF(MONTH(P.DPO)=7,PS.KOL,0))))KOL7,"
							+" (SUM((IF(MONTH(P.DPO)=8,PS.KOL,0))))KOL8,"+" (SUM((IF(MONTH(P.DPO)=9,PS.KOL,0))))KOL9,"+" (SUM((IF(MONTH(P.DPO)=10,PS.KOL,0))))KOL10,"
							+" (SUM((IF(MONTH(P.DPO)=11,PS.KOL,0))))KOL11,"+" (SUM((IF(MONTH(P.DPO)=12,PS.KOL,0))))KOL12,":"");
							// Rebate per month, subtracted in the outer select for both purchase
							// reports.
							sql +=(aName.equalsIgnoreCase("(Nabavni iznos)")||aName.equalsIgnoreCase("(Nab. iznos+zav.troš.)")?
							" (SUM((IF(MONTH(P.DPO)=1,PS.IZNRABAT,0.00))))IZNRABAT1,"
							+" (SUM((IF(MONTH(P.DPO)=2,PS.IZNRABAT,0.00))))IZNRABAT2,"+" (SUM((IF(MONTH(P.DPO)=3,PS.IZNRABAT,0.00))))IZNRABAT3,"+" (SUM((IF(MONTH(P.DPO)=4,PS.IZNRABAT,0.00))))IZNRABAT4,"
							+" (SUM((IF(MONTH(P.DPO)=5,PS.IZNRABAT,0.00))))IZNRABAT5,"+" (SUM((IF(MONTH(P.DPO)=6,PS.IZNRABAT,0.00))))IZNRABAT6,"+" (SUM((IF(MONTH(P.DPO)=7,PS.IZNRABAT,0.00))))IZNRABAT7,"
							+" (SUM((IF(MONTH(P.DPO)=8,PS.IZNRABAT,0.00))))IZNRABAT8,"+" (SUM((IF(MONTH(P.DPO)=9,PS.IZNRABAT,0.00))))IZNRABAT9,"+" (SUM((IF(MONTH(P.DPO)=10,PS.IZNRABAT,0.00))))IZNRABAT10,"
							+" (SUM((IF(MONTH(P.DPO)=11,PS.IZNRABAT,0.00))))IZNRABAT11,"+" (SUM((IF(MONTH(P.DPO)=12,PS.IZNRABAT,0.00))))IZNRABAT12,"
							+" (SUM(PS.IZNRABAT))IZNRABAT,":"");
							// IZNRED1 per month, added in the outer select only for the report
							// with costs.
							sql +=(aName.equalsIgnoreCase("(Nab. iznos+zav.troš.)")?
							" (SUM((IF(MONTH(P.DPO)=1,PS.IZNRED1,0.00))))IZNRED11,"+" (SUM((IF(MONTH(P.DPO)=2,PS.IZNRED1,0.00))))IZNRED12,"+" (SUM((IF(MONTH(P.DPO)=3,PS.IZNRED1,0.00))))IZNRED13,"
							+" (SUM((IF(MONTH(P.DPO)=4,PS.IZNRED1,0.00))))IZNRED14,"+" (SUM((IF(MONTH(P.DPO)=5,PS.IZNRED1,0.00))))IZNRED15,"+" (SUM((IF(MONTH(P.DPO)=6,PS.IZNRED1,0.00))))IZNRED16,"+" (SUM((IF(MONTH(P.DPO)=7,PS.IZNRED1,0.00))))IZNRED17,"
							+" (SUM((IF(MONTH(P.DPO)=8,PS.IZNRED1,0.00))))IZNRED18,"+" (SUM((IF(MONTH(P.DPO)=9,PS.IZNRED1,0.00))))IZNRED19,"+" (SUM((IF(MONTH(P.DPO)=10,PS.IZNRED1,0.00))))IZNRED110,"
							+" (SUM((IF(MONTH(P.DPO)=11,PS.IZNRED1,0.00))))IZNRED111,"+" (SUM((IF(MONTH(P.DPO)=12,PS.IZNRED1,0.00))))IZNRED112,"
							+" (SUM(PS.IZNRED1))IZNRED1,":"");
							// For the quantity reports KOL comes from rpt_kol_d, while the monthly
							// columns sum rpt_kol.
							sql +=((aName.equalsIgnoreCase("(Količine)")||aName.equalsIgnoreCase("(Kol*Kom)"))?"("+rpt_kol_d+")KOL,"
							+" (SUM((IF(MONTH(P.DPO)=1,"+rpt_kol+",0))))KOL1,"+" (SUM((IF(MONTH(P.DPO)=2,"+rpt_kol+",0))))KOL2,"+" (SUM((IF(MONTH(P.DPO)=3,"+rpt_kol+",0))))KOL3,"
							+" (SUM((IF(MONTH(P.DPO)=4,"+rpt_kol+",0))))KOL4,"+" (SUM((IF(MONTH(P.DPO)=5,"+rpt_kol+",0))))KOL5,"+" (SUM((IF(MONTH(P.DPO)=6,"+rpt_kol+",0))))KOL6,"
							+" (SUM((IF(MONTH(P.DPO)=7,"+rpt_kol+",0))))KOL7,"+" (SUM((IF(MONTH(P.DPO)=8,"+rpt_kol+",0))))KOL8,"+" (SUM((IF(MONTH(P.DPO)=9,"+rpt_kol+",0))))KOL9,"
							+" (SUM((IF(MONTH(P.DPO)=10,"+rpt_kol+",0))))KOL10,"+" (SUM((IF(MONTH(P.DPO)=11,"+rpt_kol+",0))))KOL11,"+" (SUM((IF(MONTH(P.DPO)=12,"+rpt_kol+",0))))KOL12,"
							+" (SUM(PS.IZNMALD))IZNMALD,":"");

							 // Picks the travel join from the selected button; every branch of
							 // this chain uses the alias PU.
							 String joinZaPutnika = null;
							 if (odabraniPutnik == PUTNIK_PROMET) {
							 	joinZaPutnika = " LEFT OUTER JOIN putnik AS PU ON P.PUTNIK=PU.SIFRA ";
							 } else if (odabraniPutnik == PUTNIK_KOMITENT) {
							 	joinZaPutnika = " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA ";
							 } else if (odabraniPutnik == PUTNIK_PROMET_1) {
							 	joinZaPutnika = " LEFT OUTER JOIN putnik AS PU ON P.PUTNIK1=PU.SIFRA ";
							 } else if (odabraniPutnik == PUTNIK_KOMITENT_1) {
							 	joinZaPutnika = " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK1=PU.SIFRA ";
							 }

							// This is the first branch: partner-based place and region, optional
							// lager join, and, when radioPoslovna is selected, only rows with
							// POSLOVNAID 0. In that case its grouped query gets no trailing order
							// by, because that order goes at the end of the second branch.
							sql +=" N.JM "+
		   					  "FROM promet AS P "+
		   					  "LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "+
		   					  " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "+
		  					  " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "+
		   					  " LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID "+
		   					  " LEFT OUTER JOIN brend AS B ON N.BREND=B.SIFRA "+
		   					  " LEFT OUTER JOIN opisn AS OP ON N.OPISN=OP.SIFRA "+
		   					  " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID=PG.ID "+
		    				  " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "+
		    				  " LEFT OUTER JOIN komt AS KU ON N.UVOZNIKID=KU.ID "+
		    				  " LEFT OUTER JOIN komt AS KP ON N.SIFRAPRID=KP.ID "+
		    				  (dobavljac_komitent?" LEFT OUTER JOIN komt AS KD ON N.DOBAVLJACID=KD.ID ":"")+
							  " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "+
		    				  " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
		    				  joinZaPutnika + 
							  " LEFT OUTER JOIN regija AS RE ON M.REGIJA=RE.SIFRA "+
							  ((aName.equalsIgnoreCase("(Količine)"))?"LEFT OUTER JOIN lager AS L ON P.SKLAID=L.SKLAID "+ (Opcije.viseGodina?" AND L.GODINA=P.GODINA ":"") +"  AND PS.NOMENID=L.NOMENID":"")+
		    				  " WHERE (S.SIFRAP=? "+(sifras != null? "  AND (S.SIFRA IN (  " +inSifras +"  )  " + (prenosIzlaza.length() > 0?" or S.VRSTA_SKLADISTA='M') " : ")") : "" )+" )"+
		    				  (Opcije.viseGodina&&vrprom == null ? " AND P.GODINA=? ":"")+
		    				  (radioPoslovna.isSelected() ?"AND P.POSLOVNAID=0":"")+
		    				  (sifrak  !=0 	?" AND P.KOMTID = ? ":"")+uslovKomt2+(poslovna !=0 ? " AND P.POSLOVNAID = ?" :"")+
		    				  (sifranDo !=0 	?" AND (N.SIFRA BETWEEN ? AND ?) ":"")+
		    				  ((grupaOd.length() != 0) ?" AND G.SIFRA in ("+inGrupa+") ":"")+
		    				  ((brend.length() != 0) ?" AND B.SIFRA in ("+inBrend+") ":"")+
		    				  ((sifrak2.length() != 0) ?" AND coalesce(K.SIFRA,0) not in ("+inSifrak2+") ":"")+
		    				  ((opisn.length() != 0) ?" AND OP.SIFRA in ("+inOpisn+") ":"")+
		    				  ((podgrupaOd.length() != 0) ?" AND PG.SIFRA in ("+inPodgrupa+") ":"")+
		    				  (vrprom != null 	?" AND (P.VRPROM = ? "+prenosIzlaza+")":"")+
		    				  " AND(P.DPO  BETWEEN ? and ?) "+
		    				  (proizvod.equalsIgnoreCase("U")?" AND N.PROIZVOD = 'U' ":"")+
		    				  (proizvod.equalsIgnoreCase("A")?" AND N.PROIZVOD <> 'U' ":"")+
		    				  (mesto != 0 		?" AND K.MESTO = ? ":"")+
		    				  (putnikOd.length() != 0 ?(krusik_kasa ?" AND P.PUTNIK in ("+inPutnik+") " :" AND PU.SIFRA in ("+inPutnik+") "):"")+
		    				  (regijaDo != 0 		?" AND (M.REGIJA BETWEEN ? AND ?) ":"")+
		    				  (radioPoslovna.isSelected()?(rpt_sum!=0?" "+rpt_order_group:""):
		    					  " "+rpt_order_group
		    					  +(rpt_sum!=0?" order by "+izv_sort1:""));
				 // This branch covers rows with a business unit, and takes place and region from
				 // the poslovna table instead of the partner.
				 if(radioPoslovna.isSelected()){

					sql +=
					" UNION "+
		    		" SELECT  ("+izv_sifra11a+")SIFRA1a,("+izv_naziv11a+")NAZIV1a,("+izv_sifra11b+")SIFRA1b,("+izv_naziv11b+")NAZIV1b,"+
					" ("+izv_sifra11c+")SIFRA1c,("+izv_naziv11c+")NAZIV1c,("+izv_sifra11d+")SIFRA1d,("+izv_naziv11d+")NAZIV1d,"+
					" ("+izv_sifra11+")SIFRA1,("+izv_naziv11+")NAZIV1,("+izv_sifra12+")SIFRA2,("+izv_naziv12+")NAZIV2,"+
					" ("+izv_sifra13+")SIFRA3,("+izv_naziv13+")NAZIV3,("+izv_sifra14+")SIFRA4,("+izv_naziv14+")NAZIV4,"+
					" ("+izv_sifra15+")SIFRA5,("+izv_naziv15+")NAZIV5, "+
					" (N.SIFRA)SIFRAN,N.FAB_BROJ,(S.SIFRA)SIFRAS,(N.NAZIV)NOMEN_NAZ,P.DOK,PS.RBR,P.DPO,P.VRPROM,PS.MALCEN,"+
					((aName.equalsIgnoreCase("Prodajni Iznos") || aName.equalsIgnoreCase("Iznos-Rabat")|| aName.equalsIgnoreCase("Iznos-Rabat+PDV") || aName.equalsIgnoreCase("RUC")) ?" ("+rpt_kol_a+")KOL_A,("+rpt_kol_b+")KOL_B,"+
					" ("+rpt_iznmald_a+")IZNMALD_A,("+rpt_iznmald_b+")IZNMALD_B,"+
					" ("+rpt_kol_c+")KOL_C,"+
					" ("+rpt_izpdv+")IZPDV,V.STRANA,V.KOEF, ":"")+
					((aName.equalsIgnoreCase("(Prodajni Iznos)") || aName.equalsIgnoreCase("(Iznos-Rabat)")|| aName.equalsIgnoreCase("(Iznos-Rabat+PDV)") || aName.equalsIgnoreCase("(RUC)")  || aName.equalsIgnoreCase("(Nabavni iznos)") || aName.equalsIgnoreCase("(Nab. iznos+zav.troš.)") ) ?" ("+rpt_kol+")KOL,"+
				    " (SUM((IF(MONTH(P.DPO)=1,"+rpt_iznmald+",0.00))))IZNMALD1,"+" (SUM((IF(MONTH(P.DPO)=2,"+rpt_iznmald+",0.00))))IZNMALD2,"+" (SUM((IF(MONTH(P.DPO)=3,"+rpt_iznmald+",0.00))))IZNMALD3,"+
				    " (SUM((IF(MONTH(P.DPO)=4,"+rpt_iznmald+",0.00))))IZNMALD4,"+" (SUM((IF(MONTH(P.DPO)=5,"+rpt_iznmald+",0.00))))IZNMALD5,"+" (SUM((IF(MONTH(P.DPO)=6,"+rpt_iznmald+",0.00))))IZNMALD6,"+
				    " (SUM((IF(MONTH(P.DPO)=7,"+rpt_iznmald+",0.00))))IZNMALD7,"+" (SUM((IF(MONTH(P.DPO)=8,"+rpt_iznmald+",0.00))))IZNMALD8,"+" (SUM((IF(MONTH(P.DPO)=9,"+rpt_iznmald+",0.00))))IZNMALD9,"+
				    " (SUM((IF(MONTH(P.DPO)=10,"+rpt_iznmald+",0.00))))IZNMALD10,"+" (SUM((IF(MONTH(P.DPO)=11,"+rpt_iznmald+",0.00))))IZNMALD11,"+" (SUM((IF(MONTH(P.DPO)=12,"+rpt_iznmald+",0.00))))IZNMALD12,"+
				    " (SUM("+rpt_iznmald+"))IZNMALD,":"");

				    // Mirrors the first branch's rebate columns so that both purchase reports keep
				    // the same column set in each branch.
				    sql +=((aName.equalsIgnoreCase("(Nabavni iznos)")||aName.equalsIgnoreCase("(Nab. iznos+zav.troš.)")) ?
							" (SUM((IF(MONTH(P.DPO)=1,PS.IZNRABAT,0.00))))IZNRABAT1,"
							+" (SUM((IF(MONTH(P.DPO)=2,PS.IZNRABAT,0.00))))IZNRABAT2,"+" (SUM((IF(MONTH(P.DPO)=3,PS.IZNRABAT,0.00))))IZNRABAT3,"+" (SUM((IF(MONTH(P.DPO)=4,PS.IZNRABAT,0.00))))IZNRABAT4,"
							+" (SUM((IF(MONTH(P.DPO)=5,PS.IZNRABAT,0.00))))IZNRABAT5,"+" (SUM((IF(MONTH(P.DPO)=6,PS.IZNRABAT,0.00))))IZNRABAT6,"+" (SUM((IF(MONTH(P.DPO)=7,PS.IZNRABAT,0.00))))IZNRABAT7,"
							+" (SUM((IF(MONTH(P.DPO)=8,PS.IZNRABAT,0.00))))IZNRABAT8,"+" (SUM((IF(MONTH(P.DPO)=9,PS.IZNRABAT,0.00))))IZNRABAT9,"+" (SUM((IF(MONTH(P.DPO)=10,PS.IZNRABAT,0.00))))IZNRABAT10,"
							+" (SUM((IF(MONTH(P.DPO)=11,PS.IZNRABAT,0.00))))IZNRABAT11,"+" (SUM((IF(MONTH(P.DPO)=12,PS.IZNRABAT,0.00))))IZNRABAT12,"
							+" (SUM(PS.IZNRABAT))IZNRABAT,":"");
							// Mirrors the IZNRED1 monthly columns for the report with costs.
							sql +=(aName.equalsIgnoreCase("(Nab. iznos+zav.troš.)")?
							" (SUM((IF(MONTH(P.DPO)=1,PS.IZNRED1,0.00))))IZNRED11,"+" (SUM((IF(MONTH(P.DPO)=2,PS.IZNRED1,0.00))))IZNRED12,"+" (SUM((IF(MONTH(P.DPO)=3,PS.IZNRED1,0.00))))IZNRED13,"
							+" (SUM((IF(MONTH(P.DPO)=4,PS.IZNRED1,0.00))))IZNRED14,"+" (SUM((IF(MONTH(P.DPO)=5,PS.IZNRED1,0.00))))IZNRED15,"+" (SUM((IF(MONTH(P.DPO)=6,PS.IZNRED1,0.00))))IZNRED16,"+" (SUM((IF(MONTH(P.DPO)=7,PS.IZNRED1,0.00))))IZNRED17,"
							+" (SUM((IF(MONTH(P.DPO)=8,PS.IZNRED1,0.00))))IZNRED18,"+" (SUM((IF(MONTH(P.DPO)=9,PS.IZNRED1,0.00))))IZNRED19,"+" (SUM((IF(MONTH(P.DPO)=10,PS.IZNRED1,0.00))))IZNRED110,"
							+" (SUM((IF(MONTH(P.DPO)=11,PS.IZNRED1,0.00))))IZNRED111,"+" (SUM((IF(MONTH(P.DPO)=12,PS.IZNRED1,0.00))))IZNRED112,"
							+" (SUM(PS.IZNRED1))IZNRED1,":"");
							// Mirrors the quantity columns of the first branch.
							sql +=((aName.equalsIgnoreCase("(Količine)")||aName.equalsIgnoreCase("(Kol*Kom)"))?"("+rpt_kol_d+")KOL,"
							+" (SUM((IF(MONTH(P.DPO)=1,"+rpt_kol+",0))))KOL1,"+" (SUM((IF(MONTH(P.DPO)=2,"+rpt_kol+",0))))KOL2,"+" (SUM((IF(MONTH(P.DPO)=3,"+rpt_kol+",0))))KOL3,"
							+" (SUM((IF(MONTH(P.DPO)=4,"+rpt_kol+",0))))KOL4,"+" (SUM((IF(MONTH(P.DPO)=5,"+rpt_kol+",0))))KOL5,"+" (SUM((IF(MONTH(P.DPO)=6,"+rpt_kol+",0))))KOL6,"
							+" (SUM((IF(MONTH(P.DPO)=7,"+rpt_kol+",0))))KOL7,"+" (SUM((IF(MONTH(P.DPO)=8,"+rpt_kol+",0))))KOL8,"+" (SUM((IF(MONTH(P.DPO)=9,"+rpt_kol+",0))))KOL9,"
							+" (SUM((IF(MONTH(P.DPO)=10,"+rpt_kol+",0))))KOL10,"+" (SUM((IF(MONTH(P.DPO)=11,"+rpt_kol+",0))))KOL11,"+" (SUM((IF(MONTH(P.DPO)=12,"+rpt_kol+",0))))KOL12,"
							+" (SUM(PS.IZNMALD))IZNMALD,":"");

				    // The joins and WHERE mirror the first branch, except for the poslovna join,
				    // "P.POSLOVNAID<>0", and opisn tested ahead of sifrak2, which the second
				    // parameter pass follows.
				    sql +=
			 		  						 " N.JM " +
				                             " FROM promet AS P "+
				                             " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "+
				    	                     " LEFT OUTER JOIN nomen  AS N ON PS.NOMENID=N.ID "+
				    	                     " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "+
				    	                     " LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID "+
				    	                     " LEFT OUTER JOIN brend AS B ON N.BREND=B.SIFRA "+
				    	                     " LEFT OUTER JOIN opisn AS OP ON N.OPISN=OP.SIFRA "+
				    	                     " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID=PG.ID "+
				    	                     " LEFT OUTER JOIN poslovna AS PO ON P.POSLOVNAID=PO.ID "+
											 joinZaPutnika +
											 " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "+
							 				 " LEFT OUTER JOIN mesto AS M ON PO.MESTO=M.SIFRA "+
				    	                     " LEFT OUTER JOIN regija AS RE ON M.REGIJA=RE.SIFRA "+
				    	                     " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "+
				    				         " LEFT OUTER JOIN komt AS KU ON N.UVOZNIKID=KU.ID "+
				    				         " LEFT OUTER JOIN komt AS KP ON N.SIFRAPRID=KP.ID "+
				    				         (dobavljac_komitent?" LEFT OUTER JOIN komt AS KD ON N.DOBAVLJACID=KD.ID ":"")+
		    				  				 ((aName.equalsIgnoreCase("(Količine)"))?"LEFT OUTER JOIN lager AS L ON P.SKLAID=L.SKLAID "+ (Opcije.viseGodina?" AND L.GODINA=P.GODINA ":"") +"  AND PS.NOMENID=L.NOMENID":"")+
				                             " WHERE (S.SIFRAP=? "+(sifras != null? "  AND (S.SIFRA IN (  " +inSifras +"  )  " + (prenosIzlaza.length() > 0?" or S.VRSTA_SKLADISTA='M') " : ")") : "" )+" )"+
				              		   		          (Opcije.viseGodina&&vrprom == null ? " AND P.GODINA=? ":"")+
				              		   		          " AND P.POSLOVNAID<>0 "+
				    						          (sifrak  !=0 	?" AND P.KOMTID = ? ":"")+uslovKomt2+(poslovna !=0 ? " AND P.POSLOVNAID = ?" :"")+
				              		   		          (sifranDo !=0 	?" AND (N.SIFRA BETWEEN ? AND ?) ":"")+
				              		   		          ((grupaOd.length() != 0) ?" AND G.SIFRA in ("+inGrupa+") ":"")+
				              		   		          ((brend.length() != 0) ?" AND B.SIFRA in ("+inBrend+") ":"")+
				            		  				  ((opisn.length() != 0) ?" AND OP.SIFRA in ("+inOpisn+") ":"")+
				            		  				  ((sifrak2.length() != 0) ?" AND coalesce(K.SIFRA,0) not in ("+inSifrak2+") ":"")+
				              		   		          ((podgrupaOd.length() != 0) ?" AND PG.SIFRA in ("+inPodgrupa+") ":"")+
				              		   		          (vrprom != null 	?" AND (P.VRPROM = ? "+prenosIzlaza+")":"")+
				              		   		          " AND(P.DPO  BETWEEN ? and ?) "+
				              		   		          (proizvod.equalsIgnoreCase("U")?" AND N.PROIZVOD = 'U' ":"")+
				              		   		          (proizvod.equalsIgnoreCase("A")?" AND N.PROIZVOD <> 'U' ":"")+
				              		   		          (mesto != 0 		?" AND PO.MESTO = ? ":"")+
				              		   		          (putnikOd.length() != 0 ?(krusik_kasa ? " AND P.PUTNIK in ("+inPutnik+") " : " AND PU.SIFRA in ("+inPutnik+") "):"")+
				            		 				  (regijaDo != 0 		?" AND (M.REGIJA BETWEEN ? AND ?) ":"")+
				            		  				  " "+rpt_order_group
				            		 				  +(rpt_sum!=0?" order by "+izv_sort1:"");
				}
				// Closes the derived table T, which the outer select reads from.
				sql+=	" )T ";
		    // The outer and inner texts are joined and run with the collected parameters; the
		    // cursor replaces pom_kartica.
		    pom_kartica = DataCollector.vratiKursorZa(sql_t+sql,params);

		    // Value reports total KOL and VRED over the cursor, round to 2 decimals and format
		    // them, so 1234.567 is shown as 1234.57.
		    if(aName.equalsIgnoreCase("Prodajni Iznos") || aName.equalsIgnoreCase("Iznos-Rabat") || aName.equalsIgnoreCase("Iznos-Rabat+PDV") || aName.equalsIgnoreCase("Nabavni i Iznos-Rabat") || aName.equalsIgnoreCase("RUC") ){
		    	String[] kolone = {"KOL","VRED"};
				Map<String,Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,kolone);

			    txtSaldoVrednostKol1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KOL"), 2)).trim());
			    txtSaldoVrednostKol2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED"), 2)).trim());

		    	// Only the two value totals and lblDvaReda are shown here; the monthly fields and
		    	// labels are hidden.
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

		    	txtSaldoVrednostKol1.setVisible(true);
		    	txtSaldoVrednostKol2.setVisible(true);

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

		    	lblDvaReda.setVisible(true);
		    	lblTrinaestRedova.setVisible(false);
		    	// Repaints the balance panel after its visibility changes.
		    	panelS.repaint();
		    }
		    // Monthly reports total the twelve months and a 13th column, which is UK_KOL for the
		    // quantity reports and UKUPNO for the others.
		    if(aName.equalsIgnoreCase("(Prodajni Iznos)") || aName.equalsIgnoreCase("(Iznos-Rabat)") || aName.equalsIgnoreCase("(Iznos-Rabat+PDV)") || aName.equalsIgnoreCase("(RUC)") || aName.equalsIgnoreCase("(Nabavni iznos)")|| aName.equalsIgnoreCase("(Nab. iznos+zav.troš.)") || aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Kol*Kom)")){
		    	String[] kolone = {"JAN","FEB","MART","APRIL","MAJ","JUN","JUL","AVG","SEPT","OKT","NOV","DEC",(!aName.equalsIgnoreCase("(Količine)") && !aName.equalsIgnoreCase("(Kol*Kom)")?"UKUPNO":"UK_KOL")};
				Map<String,Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,kolone);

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
		    	// The 13th key repeats the choice made for the kolone array, so it always names a
		    	// column that was totalled.
		    	txtSaldoVrednost13.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get(!aName.equalsIgnoreCase("(Količine)") && !aName.equalsIgnoreCase("(Kol*Kom)")?"UKUPNO":"UK_KOL"), 2)).trim());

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

		    	// The value totals are hidden and the thirteen monthly fields and labels are
		    	// shown.
		    	txtSaldoVrednostKol1.setVisible(false);
		    	txtSaldoVrednostKol2.setVisible(false);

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
		    	lblTrinaestRedova.setVisible(true);
		    	panelS.repaint();
		    }
		    // report and naslov are assigned before configureTable and PripremiReport, so both see
		    // the report chosen on this press.
		    report = aReport;
			naslov = izv_naslov1;
			// The title is added to paramsMap last, after izv_naslov1 has got its prefix and
			// suffix.
			paramsMap.put("izv_naslov", naslov);
			configureTable();

            // The report is prepared from the same cursor and parameter map that the table shows.
            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

			// The superclass print step runs only after the cursor, table and report are ready.
			super.printPressed(aControl, aName, aReport);
	}

}
