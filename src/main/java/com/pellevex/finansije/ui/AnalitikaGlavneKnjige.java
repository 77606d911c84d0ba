/*
 * Builds a filter window for ledger reports: an account card with general ledger, account totals
 * per posting order, and cash-desk, payment and receipt journals. The form fields are read into
 * instance state by saEkrana, and unosIspravanDo checks them in on-screen order. When a report
 * button is pressed, printPressed validates the input and fills a positional parameter list. It
 * then assembles the SQL for that report, loads the result into pom_kartica and sums its amount
 * columns into the totals fields. Last, configureTable sizes the grid columns, the report is
 * prepared with a map of header values, and the superclass print step runs.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Report window whose east buttons each carry a report name and a report path; printPressed
 * branches on both of them.
 */
public class AnalitikaGlavneKnjige extends IzvjestajMrezaFrame {

	/**
	 * SQL column text spliced into every date condition, either " N.DATD " or " N.DATN ", set by
	 * saEkrana from the date-basis radio buttons; the leading and trailing spaces let it be
	 * concatenated directly.
	 */
	private String opc_datum = "";
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtKontood;
	private JTextField txtKontodo;
	private JTextField txtDatumod;
	private JTextField txtDatumdo;
	private JTextField txtIznos;
	private JRadioButton radioDokument;
	private JRadioButton radioNalog;
	private JTextField txtSifram;
	private JTextField txtSiframNatpis;
	private JRadioButton radioKnjizeno;
	private JRadioButton radioNeknjizeno;
	private JRadioButton radioSve;
	/**
	 * Both konto bounds are null, not empty, when their field is blank. Each null bound drops both
	 * its SQL condition and its parameter, so the two must stay in step.
	 */
	private String kontood = "";
	private String kontodo = "";
	private Date datumod = null;
	private Date datumdo = null;
	/**
	 * Zero means no amount filter. Any other value adds two parameters, one matched against debit
	 * and one against credit.
	 */
	private double iznos = 0;
	/**
	 * mesec is the month code typed on screen, and mesecid is the id of the matching mesec row.
	 * That id is looked up in printPressed and is what the queries compare with N.MESECID.
	 */
	private int mesec = 0;
	private int mesecid = 0;
	
	/**
	 * Read-only totals under the grid, filled after each query from the column sums of
	 * pom_kartica.
	 */
	private JTextField txtSaldoVrednost;
	private JTextField txtDuguje;
	private JTextField txtPotrazuje;
	
	
	public AnalitikaGlavneKnjige(Application aApp){
		super(aApp, 500, 325);
		setTitle("Analitička kartica i glavna knjiga");
		
		pack();
	}
	
	/**
	 * Creates the filter fields and radio buttons. Each editable field gets a ProveraUnosaListener
	 * on this frame, which routes focus changes to unosIspravanDo; konto and month fields also get
	 * a browse key listener.
	 */
	protected void initComponents() {
		txtKontood = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtKontood.setDocument(new StringDocument(8));
		txtKontood.addFocusListener(new ProveraUnosaListener(this));
		txtKontood.addKeyListener(KeyListeners.browseKont(txtKontood, application));
		
		txtKontodo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);		
		txtKontodo.setDocument(new StringDocument(8));
		txtKontodo.addFocusListener(new ProveraUnosaListener(this));
		txtKontodo.addKeyListener(KeyListeners.browseKont(txtKontodo, application));
		
		txtSifram = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifram.setDocument(new NumberDocument(6));
	    txtSifram.addFocusListener(new ProveraUnosaListener(this));

		txtSiframNatpis = SwingUtil.createReadOnlyTextField(133);
		// The listener is given the mesec table and its SIFRA and NAZIV columns, with the
		// read-only field beside the month code as its target.
		txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram, txtSiframNatpis, "mesec", "SIFRA", "NAZIV"));
		txtSifram.addKeyListener(KeyListeners.browseMesec(txtSifram, application));
		
		txtDatumod = SwingUtil.createSelectAllTextField(75, true, SwingConstants.LEFT);
		txtDatumod.setDocument(new DateDocument());
		txtDatumod.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumdo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.LEFT);
		txtDatumdo.setDocument(new DateDocument());
		txtDatumdo.addFocusListener(new ProveraUnosaListener(this));		
		
		txtIznos = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtIznos.addFocusListener(new ProveraUnosaListener(this));
		txtIznos.setDocument(new NumberDocument(9,2));
		
		// The ANALITIKA_PO_NALOGU option picks which date basis starts selected; saEkrana later
		// turns that choice into opc_datum.
		if(Opcija.ukljuceno(Opcija.ANALITIKA_PO_NALOGU)){
			radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta", false);
			radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", true);
		}else{
			radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta", true);
			radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", false);
		}
		
		// "Knjiženo" starts selected unless ZABRANJENO_BRISANJE has the value 3, in which case
		// "Sve" starts selected. Both buttons read the same option, so exactly one of the two
		// begins selected.
		radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", Opcija.vrednostInt(Opcija.ZABRANJENO_BRISANJE) != 3);
		radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
		radioSve = SwingUtil.createJRadioButton("Sve", Opcija.vrednostInt(Opcija.ZABRANJENO_BRISANJE) == 3);
		
		txtDuguje = SwingUtil.createReadOnlyTextField(100, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtPotrazuje = SwingUtil.createReadOnlyTextField(100, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(100, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
	}
	
	/**
	 * Places the date-basis choice on top, and the posting-status choice below it only when
	 * ZABRANJENO_BRISANJE is on.
	 */
	protected void layoutComponentsWest(Container aContainer){
		JPanel content1 = createGridPane(1,2);

		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioDokument);
		rBtns.add(radioNalog);
		content1.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1), BorderLayout.NORTH);
		
		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioKnjizeno);
		rBtns.add(radioNeknjizeno);
		rBtns.add(radioSve);
		if(Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE)) {
			content1.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1), BorderLayout.CENTER);
		} else {
			radioKnjizeno.setSelected(false);
			radioSve.setSelected(true);
		}
		
		aContainer.add(content1);
	}
	

	
	/**
	 * Each button passes a display name and a report path to printPressed. The names are matched
	 * there exactly, ignoring case, so renaming a label here changes which query runs.
	 */
	protected void layoutComponentsEast(Container aContainer){
		JPanel content = createGridPane(7,1);
		content.add(createButton(new DoActionMreza(this, "Gl. knjiga sa donosom po datumu", "finansije/GlKnjigaSaDonosomPoDat")));
		if(Dodatak.lykos()) {
			content.add(createButton(new DoActionMreza(this, "Gl. knjiga sa donosom po datumu-eng", "finansije/GlKnjigaSaDonosomPoDat-eng")));
		}
		// With Opcije.fin_vk set, the by-order ledger uses the VK report. printPressed then also
		// groups and sorts its rows by document type.
		content.add(createButton(new DoActionMreza(this, "Gl. knjiga sa donosom po nalogu", Opcije.fin_vk ? "finansije/GlKnjigaSaDonosomPoNalVK" : "finansije/GlKnjigaSaDonosomPoNal")));
		content.add(createButton(new DoActionMreza(this, "Kumulativi konta po nalozima", "finansije/KumulativiKontaPoNal")));
		content.add(createButton(new DoActionMreza(this, "Dnevnik blagajne", "finansije/dnevnikblagajne")));
		content.add(createButton(new DoActionMreza(this, "Dnevnik isplata", "finansije/DnevnikIsplata")));
		content.add(createButton(new DoActionMreza(this, "Dnevnik uplata", "finansije/DnevnikUplata")));
		aContainer.add(content);
	}
	
	/**
	 * Runs the chosen report. Input is validated and the month id resolved, then header values are
	 * collected. Parameters are added in the same order as the placeholders in the SQL that
	 * follows, and the query runs with the totals filled in. Finally the grid is configured and
	 * the report prepared before the superclass print step.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		
		// Passing the button as aControl matches none of the early-return fields, so the full
		// validation runs and the state fields are freshly read.
		if(!unosIspravanDo(aControl)){
			return;
		}

		
		// The month id lookup filters on the typed month code, and also on the company code when
		// Opcije.mesecpred is set. With no match, mesecid becomes 0.
		if(Opcije.mesecpred){
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);			
		}
		dodajUslov("SIFRA", mesec);
		
		
		CursorTableModel rs = findCol("mesec", "ID");
		mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		// The posting status is appended as text to the DATUMDO and opc_datum header values, for
		// example " (KNJIŽENO)", so it shows on the printed report; "Sve" adds nothing.
		String chek = radioKnjizeno.isSelected() ? " (KNJIŽENO)" : (radioNeknjizeno.isSelected() ? " (NEKNJIŽENO)" : ""); 
		
		Map<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("DATUMOD", Util.formatDate(datumod));
		paramsMap.put("DATUMDO", Util.formatDate(datumdo) + chek);
		paramsMap.put("KONTOOD", kontood != null ? kontood : "");
		paramsMap.put("KONTODO", kontodo != null ? kontodo : "");
		paramsMap.put("opc_datum", opc_datum + chek);
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		
		// The cash payment and receipt journals fill only the saldo total, so the debit and credit
		// fields are hidden and the other "Ukupno:" label is shown.
		if(aName.equalsIgnoreCase("Dnevnik isplata") || aName.equalsIgnoreCase("Dnevnik uplata")) {
			txtDuguje.setVisible(false);
			txtPotrazuje.setVisible(false);
			lblUkupno1.setVisible(true);
			lblUkupno3.setVisible(false);
		} else {
			txtDuguje.setVisible(true);
			txtPotrazuje.setVisible(true);
			lblUkupno1.setVisible(false);
			lblUkupno3.setVisible(true);
		}
		
		// The cash journals need both konto bounds. The other reports filter on each bound that is
		// filled.
		if(aName.contains("Dnevnik blagajne") || aName.contains("Dnevnik isplata") || aName.contains("Dnevnik uplata")){

			if(kontood == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite konto od.");
				SwingUtil.setFocusTo(txtKontood, true);
				return;
			}
			
			if(kontodo == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite konto do.");
				SwingUtil.setFocusTo(txtKontodo, true);
				return;

			}	
		}
		
		// The order here must match the placeholders: company code, konto from, konto to, month,
		// amount twice, and then the dates. Adding a SQL condition without adding its parameter in
		// the same position shifts every later value.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		
		if(kontood != null)
			params.add(kontood);
		if(kontodo != null)
			params.add(kontodo);

		// Without a month code, the month number of datumdo is used instead; getMonth is
		// zero-based, so a Datum do of 15.03 gives 2+1 = 3. The SQL then keeps rows whose month
		// code is at most 3, or rows that have no month.
		if(mesec != 0){
			params.add(mesecid);
		} else {
			params.add(datumdo.getMonth()+1);
		}
		
		if(iznos != 0){
			params.add(iznos);
			params.add(iznos);
		}
		
		// Datum do is added only for reports that use "between ? and ?". The three ledger reports
		// use "< ?" in their first SELECT, which takes Datum od alone.
		params.add(datumod);
		if(!aName.equalsIgnoreCase("Gl. knjiga sa donosom po datumu")&& !aName.equalsIgnoreCase("Gl. knjiga sa donosom po datumu-eng") &&!aName.equalsIgnoreCase("Gl. knjiga sa donosom po nalogu")){
			params.add(datumdo);
		}
		
		// The ledger SQL is a UNION of two SELECTs with the same filters, so the whole parameter
		// set is repeated for the second one. This second set ends with both dates for its BETWEEN
		// condition.
		if(aName.equalsIgnoreCase("Gl. knjiga sa donosom po datumu") || aName.equalsIgnoreCase("Gl. knjiga sa donosom po datumu-eng") || aName.equalsIgnoreCase("Gl. knjiga sa donosom po nalogu")){
			params.add(Procedure.sifra_preduzeca);

			if(kontood != null)
				params.add(kontood);
			if(kontodo != null)
				params.add(kontodo);
		
			if(mesec != 0){
				params.add(mesecid);
			} else {
				params.add(datumdo.getMonth()+1);
			}
			if(iznos != 0){
				params.add(iznos);
				params.add(iznos);
			}
			params.add(datumod);
			params.add(datumdo);
		}
				
		// For the ledger reports, the first SELECT compares the date with "< Datum od", which
		// gives the balance brought forward from before the period.
		String uslovDatum = " between ? and ? ";
		if(aName.equalsIgnoreCase("Gl. knjiga sa donosom po datumu") || aName.equalsIgnoreCase("Gl. knjiga sa donosom po datumu-eng") || aName.equalsIgnoreCase("Gl. knjiga sa donosom po nalogu")){
			uslovDatum = "  < ? ";
		}
		
		// Adds a filter only for "Knjiženo" or "Neknjiženo"; with "Sve" the string stays empty.
		String dodatniUslovi = "";
		
		if(radioKnjizeno.isSelected()){
			dodatniUslovi += " and N.KNJIZENO = 'D'";
		}
			
		if(radioNeknjizeno.isSelected()){
			dodatniUslovi += " and N.KNJIZENO = 'N'";
		}
					
		if(aName.equalsIgnoreCase("Gl. knjiga sa donosom po datumu") || aName.equalsIgnoreCase("Gl. knjiga sa donosom po datumu-eng") || aName.equalsIgnoreCase("Gl. knjiga sa donosom po nalogu")){		
		// First SELECT: one 'd' row per konto summing debit, credit and saldo before Datum od.
		// Second SELECT: 'p' rows inside the date range. The English variant uses English aliases
		// and KO.NAZIV1. Column positions in ORDER BY and GROUP BY count from N.SIFRA, so 7 is the
		// d/p marker, 8 the konto and 10 the date. Within each konto the 'd' row therefore sorts
		// ahead of the period rows. The by-order variant sums the period rows per konto, marker
		// and order, and with fin_vk also per document type.
		String sql_glavnaKnjigaPoDatumu = "SELECT "
					    	+ (aName.equalsIgnoreCase("Gl. knjiga sa donosom po datumu-eng") ? " N.SIFRA AS CODE1,(NULL) ORDER1,(NULL) ROW1,(NULL) TYPE1, (NULL) CLIENT1,(NULL)DOC_DATE, ('d') LABEL_CLOSING_VALUATION_TURNOVER, (KO.KONTO) AS ACCOUNT, KO.NAZIV1 AS ACCOUNT_DESCRIPTION ,(NULL) AS ORDER_DATE, " 
						 : "N.SIFRA,(NULL) NALOG,(NULL) RED,(NULL) VRSTA, (NULL) KOMT,(NULL)DATD,('d') OZNAKA_DONOS_PROMET,(KO.KONTO) AS SIFRA_KONTA,KO.NAZ AS NAZIV_KONTA, (NULL) AS DATN,")
					        + (aName.equalsIgnoreCase("Gl. knjiga sa donosom po datumu-eng") ? "SUM(N.DUGUJE) DEBIT,SUM(N.POTRAZ) CREDIT,SUM(N.DUGUJE - N.POTRAZ) BALANCE " : "SUM(N.DUGUJE) DUGUJE,SUM(N.POTRAZ) POTRAZ,SUM(N.DUGUJE - N.POTRAZ) SALDO")
					    	+ " FROM nal AS N "
							+ "LEFT OUTER JOIN kont AS KO  ON N.KONTID = KO.ID "							
							+ "LEFT OUTER JOIN komt AS K ON N.KOMTID = K.ID "
							+ "LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD "	
							+ "LEFT OUTER JOIN mesec AS M  ON N.MESECID = M.ID "						
							+ "WHERE N.SIFRA =? "
							+ dodatniUslovi
							+ (kontood != null ? " AND (KO.KONTO >= ?) " : "")
							+ (kontodo != null ? " AND (KO.KONTO <= ?) " : "")
							+ (mesec != 0 ? " and N.MESECID = ? " : " and coalesce(M.SIFRA,0) <= ? ")
							+ (iznos != 0 ? " AND (N.DUGUJE = ? OR N.POTRAZ = ?)" : "")
							+ " AND "+opc_datum+uslovDatum
							+ " GROUP BY KO.KONTO "
							+ "UNION "
							+ "SELECT "
					        + (aName.equalsIgnoreCase("Gl. knjiga sa donosom po datumu-eng") ? " N.SIFRA AS CODE1,N.NALOG AS ORDER1,N.RED AS ROW1, N.VRSTA AS TYPE1, K.SIFRA AS CLIENT1,N.DATD AS DOC_DATE,('p') LABEL_CLOSING_VALUATION_TURNOVER, (KO.KONTO) ACCOUNT, KO.NAZIV1 AS ACCOUNT_DESCRIPTION," 
					         : "N.SIFRA,N.NALOG,N.RED AS RED, N.VRSTA AS VRSTA, K.SIFRA AS KOMT,N.DATD,('p') OZNAKA_DONOS_PROMET,(KO.KONTO) SIFRA_KONTA,KO.NAZ AS NAZIV_KONTA,")
					         + opc_datum+" AS DATN,"
					         + (aName.equalsIgnoreCase("Gl. knjiga sa donosom po nalogu") ? "SUM(N.DUGUJE) DUGUJE,SUM(N.POTRAZ) POTRAZ,SUM(N.DUGUJE - N.POTRAZ) SALDO" : (aName.equalsIgnoreCase("Gl. knjiga sa donosom po datumu-eng") ? "(N.DUGUJE) DEBIT,(N.POTRAZ) CREDIT,(N.DUGUJE - N.POTRAZ) BALANCE" : "(N.DUGUJE) DUGUJE,(N.POTRAZ) POTRAZ,(N.DUGUJE - N.POTRAZ) SALDO"))
							+ " FROM nal AS N "
							+ "LEFT OUTER JOIN kont AS KO  ON N.KONTID = KO.ID "
							+ "LEFT OUTER JOIN komt AS K  ON N.KOMTID = K.ID "
							+ "LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD "
							+ "LEFT OUTER JOIN mesec AS M ON N.MESECID = M.ID "
							+ "WHERE N.SIFRA = ? "
							+ dodatniUslovi
							+ (kontood != null ? " AND (KO.KONTO >= ?) " : "")
							+ (kontodo != null ? " AND (KO.KONTO <= ?) " : "")
							+ (mesec != 0 ? " and N.MESECID = ? " : " and coalesce(M.SIFRA,0) <= ? ")
							+ (iznos != 0 ? " AND (N.DUGUJE = ? OR N.POTRAZ = ?)" : "")
							+ " AND "
							+ " ("+opc_datum+" BETWEEN ? AND  ? ) "
					+ (aName.equalsIgnoreCase("Gl. knjiga sa donosom po datumu") || aName.equalsIgnoreCase("Gl. knjiga sa donosom po datumu-eng") ? (Opcije.fin_vk ? " ORDER BY 8,7,10,4,2,3" : "ORDER BY 8,7,10,2,3") : 
						   Opcije.fin_vk ? " GROUP BY 8,7,2,4 ORDER BY 8,7,2,4" : " GROUP BY 8,7,2 ORDER BY 8,7,2");
						
		   // The result cursor is kept in pom_kartica. configureTable and PripremiReport read it
		   // from there after this method's branches.
		   pom_kartica = DataCollector.vratiKursorZa(sql_glavnaKnjigaPoDatumu, params);
		  
		   // The English ledger sums the DEBIT, CREDIT and BALANCE aliases; every other ledger
		   // sums DUGUJE, POTRAZ and SALDO. The names passed must match the aliases in the SELECT
		   // above.
		   Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, aName.equalsIgnoreCase("Gl. knjiga sa donosom po datumu-eng") ? new String[]{"DEBIT", "CREDIT", "BALANCE"} : new String[]{"DUGUJE", "POTRAZ", "SALDO"});
           if(aName.equalsIgnoreCase("Gl. knjiga sa donosom po datumu-eng")) {
        	   txtDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DEBIT").doubleValue(), 2)).trim());
               txtPotrazuje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("CREDIT").doubleValue(), 2)).trim());
               txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("BALANCE").doubleValue(), 2)).trim());
           } else {
		   txtDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE").doubleValue(), 2)).trim());
           txtPotrazuje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ").doubleValue(), 2)).trim());
           txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SALDO").doubleValue(), 2)).trim());
           }
		}	
		
		if(aName.equalsIgnoreCase("Kumulativi konta po nalozima")){		
			// Sums debit, credit and saldo per posting order and konto. Its date condition always
			// uses N.DATN, whatever date basis is selected, and it uses the between form with both
			// dates.
			String sql_kumulativ = "SELECT N.SIFRA,N.NALOG,N.DATD,('d') OZNAKA_DONOS_PROMET,(KO.KONTO) AS SIFRA_KONTA,(KO.NAZ) AS NAZIV_KONTA,N.DATN,SUM(N.DUGUJE) DUGUJE,SUM(N.POTRAZ)POTRAZ, SUM(N.DUGUJE-N.POTRAZ) SALDO " 
						 + " FROM nal as N "
						 + "LEFT OUTER JOIN kont AS KO ON N.KONTID = KO.ID "
						 + "LEFT OUTER JOIN komt AS K  ON N.KOMTID = K.ID "
						 + "LEFT OUTER JOIN dok AS D  ON N.VRSTA = D.VRSTAD "
						 + "LEFT OUTER JOIN mesec AS M ON N.MESECID = M.ID  "
						 + "WHERE N.SIFRA =? "
						 + dodatniUslovi
						 + (kontood != null ? " AND (KO.KONTO >= ?) " : "")
						 + (kontodo != null ? " AND (KO.KONTO <= ?) " : "")
						 + (mesec != 0 ? " and N.MESECID = ? " : " and coalesce(M.SIFRA,0) <= ? ")
						 + (iznos != 0 ? " AND (N.DUGUJE = ? OR N.POTRAZ = ?)" : "")
						 + " AND N.DATN "+uslovDatum
						 + " GROUP BY N.NALOG, KO.KONTO  ORDER BY N.NALOG,KO.KONTO ";
			pom_kartica = DataCollector.vratiKursorZa(sql_kumulativ, params);
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"DUGUJE","POTRAZ","SALDO"});
			
			txtDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE").doubleValue(), 2)).trim());
			txtPotrazuje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ").doubleValue(), 2)).trim());
			txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SALDO").doubleValue(), 2)).trim());

		}
		
		
		
		if(aName.equalsIgnoreCase("Dnevnik blagajne")){		
			
			// One row per posting line for the chosen konto range. OPIS is prefixed with the
			// document short name when D.SKRNAZ is not empty, and rows are sorted by konto with
			// the largest debit first.
			String sql_dnevnikBlagajne = "SELECT N.SIFRA,N.NALOG,N.RED,N.DATD,('d') OZNAKA_DONOS_PROMET,IF(D.SKRNAZ<>'',CONCAT(D.SKRNAZ, ' - ', N.OPIS),N.OPIS) AS OPIS,(KO.KONTO) AS SIFRA_KONTA, N.RACUN,(KO.NAZ) AS NAZIV_KONTA,N.DATN,N.DUGUJE,N.POTRAZ,(N.DUGUJE-N.POTRAZ) SALDO " 
										+ " FROM nal as N "
										+ "LEFT OUTER JOIN kont AS KO ON N.KONTID = KO.ID "
										+ "LEFT OUTER JOIN komt AS K  ON N.KOMTID = K.ID "
										+ "LEFT OUTER JOIN dok AS D  ON N.VRSTA = D.VRSTAD "
										+ "LEFT OUTER JOIN mesec AS M ON N.MESECID = M.ID  "
										+ "WHERE N.SIFRA =? "
										+ dodatniUslovi
										+ (kontood != null ? " AND (KO.KONTO >= ?) " : "")
										+ (kontodo != null ? " AND (KO.KONTO <= ?) " : "")
										+ (mesec != 0 ? " and N.MESECID = ? " : " and coalesce(M.SIFRA,0) <= ? ")
										+ (iznos != 0 ? " AND (N.DUGUJE = ? OR N.POTRAZ = ?)" : "")
										+ " AND "+opc_datum+ uslovDatum
										+ " ORDER BY KO.KONTO, N.DUGUJE DESC ";
			
			pom_kartica = DataCollector.vratiKursorZa(sql_dnevnikBlagajne, params);
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"DUGUJE","POTRAZ","SALDO"});
			txtDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE").doubleValue(), 2)).trim());
			txtPotrazuje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ").doubleValue(), 2)).trim());
			txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SALDO").doubleValue(), 2)).trim());
			

		}
		
		if(aName.equalsIgnoreCase("Dnevnik isplata") || aName.equalsIgnoreCase("Dnevnik uplata")){		
			
			// Payments take the credit side and receipts the debit side as IZNOS. The added "<> 0"
			// test has no placeholder, so the parameter list needs no change. For example, a line
			// with debit 0 and credit 500 appears only in "Dnevnik isplata", with IZNOS 500.
			String sql_dnevnikBlagajne = "SELECT N.SIFRA,N.NALOG,N.RED,N.DATD,('d') OZNAKA_DONOS_PROMET,IF(D.SKRNAZ<>'',CONCAT(D.SKRNAZ, ' - ', N.OPIS),N.OPIS) AS OPIS,(KO.KONTO) AS SIFRA_KONTA,(KO.NAZ) AS NAZIV_KONTA,"
										+(aName.equalsIgnoreCase("Dnevnik isplata") ? "N.POTRAZ AS IZNOS " : "N.DUGUJE AS IZNOS ")
										+ " FROM nal as N "
										+ "LEFT OUTER JOIN kont AS KO ON N.KONTID = KO.ID "
										+ "LEFT OUTER JOIN komt AS K  ON N.KOMTID = K.ID "
										+ "LEFT OUTER JOIN dok AS D  ON N.VRSTA = D.VRSTAD "
										+ "LEFT OUTER JOIN mesec AS M ON N.MESECID = M.ID "
										+ " WHERE N.SIFRA =? "
										+ (aName.equalsIgnoreCase("Dnevnik isplata") ? " AND N.POTRAZ <> 0 " : " AND N.DUGUJE <> 0 ")
										+ dodatniUslovi
										+ (kontood != null ? " AND (KO.KONTO >= ?) " : "")
										+ (kontodo != null ? " AND (KO.KONTO <= ?) " : "")
										+ (mesec != 0 ? " and N.MESECID = ? " : " and coalesce(M.SIFRA,0) <= ? ")
										+ (iznos != 0 ? " AND (N.DUGUJE = ? OR N.POTRAZ = ?)" : "")
										+ " AND "+opc_datum+ uslovDatum
										+ " ORDER BY KO.KONTO,"+(aName.equalsIgnoreCase("Dnevnik isplata") ? "N.POTRAZ DESC " : " N.DUGUJE DESC ");
			
			pom_kartica = DataCollector.vratiKursorZa(sql_dnevnikBlagajne, params);
			// These journals return only IZNOS, so only the saldo field is filled; the other two
			// totals are hidden above.
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"IZNOS"});
			txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS").doubleValue(), 2)).trim());

		}
		
		// report must be set before configureTable, which picks the column layout from this path.
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		configureTable();
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		
		super.printPressed(aControl, aName, aReport);		
	}
	
	@Override
	protected void configureTable() {
		// A cursor without columns leaves the grid model unchanged, and only the superclass step
		// runs.
		if (pom_kartica.getColumnCount() != 0) {
		tblSpisak.setModel(pom_kartica);
		// Row height is 25 scaled by Procedure.fh.
		tblSpisak.setRowHeight((int) (25 * Procedure.fh));
		

		// Columns given widths 0, 0, 0 are collapsed in the grid. They stay in the model, so the
		// report can still read them.
		if(report.equalsIgnoreCase("finansije/GlKnjigaSaDonosomPoDat-eng")){
			SwingUtil.setColumn(tblSpisak, "CODE1", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ORDER1", "ORDER", 80, 100, 130);
			SwingUtil.setColumn(tblSpisak, "ROW1", "ROW", 80, 100, 130);
			SwingUtil.setColumn(tblSpisak, "TYPE1",0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "CLIENT1", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DOC_DATE",0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "LABEL_CLOSING_VALUATION_TURNOVER", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ACCOUNT", 80, 150, 200);
			SwingUtil.setColumn(tblSpisak, "ACCOUNT_DESCRIPTION", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ORDER_DATE", 80, 150, 200);
			SwingUtil.setColumn(tblSpisak, "DEBIT", 80, 150, 800);
			SwingUtil.setColumn(tblSpisak, "CREDIT", 80, 150, 800);
			SwingUtil.setColumn(tblSpisak, "BALANCE", 80, 150, 800);
		} else if(report.equalsIgnoreCase("finansije/GlKnjigaSaDonosomPoDat") || report.equalsIgnoreCase("finansije/GlKnjigaSaDonosomPoNal") || report.equalsIgnoreCase("finansije/GlKnjigaSaDonosomPoNalVK")){
			SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NALOG", 80, 100, 130);
			if(report.equalsIgnoreCase("finansije/GlKnjigaSaDonosomPoDat")) {
			SwingUtil.setColumn(tblSpisak, "RED", 80, 100, 130);
			SwingUtil.setColumn(tblSpisak, "VRSTA", 80, 100, 130);
			} else {
				SwingUtil.setColumn(tblSpisak, "RED", 0, 0, 0);
			}
			SwingUtil.setColumn(tblSpisak, "VRSTA",0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOMT",0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DATD", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "OZNAKA_DONOS_PROMET", 0, 0, 0);
			if(report.equalsIgnoreCase("finansije/KumulativiKontaPoNal")) {
				SwingUtil.setColumn(tblSpisak, "SIFRA_KONTA", "KONTO", 120, 220, 300);
			} else {
				SwingUtil.setColumn(tblSpisak, "SIFRA_KONTA", "KONTO", 80, 150, 200);
			}
			SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DATN", 80, 150, 200);
			SwingUtil.setColumn(tblSpisak, "DUGUJE", 80, 150, 800);
			SwingUtil.setColumn(tblSpisak, "POTRAZ", 80, 150, 800);
			SwingUtil.setColumn(tblSpisak, "SALDO", 80, 150, 800);
		} else if(report.equalsIgnoreCase("finansije/KumulativiKontaPoNal")){
			SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NALOG", 80, 100, 130);
			SwingUtil.setColumn(tblSpisak, "DATD", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "OZNAKA_DONOS_PROMET", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRA_KONTA", "KONTO", 80, 150, 200);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DATN", 80, 150, 200);
			SwingUtil.setColumn(tblSpisak, "DUGUJE", 80, 150, 800);
			SwingUtil.setColumn(tblSpisak, "POTRAZ", 80, 150, 800);
			SwingUtil.setColumn(tblSpisak, "SALDO", 80, 150, 800);
		} else 	if(report.equalsIgnoreCase("finansije/dnevnikblagajne")){
			SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NALOG", 60, 90, 110);
			SwingUtil.setColumn(tblSpisak, "RED", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "DATD", 80, 100, 130);
			SwingUtil.setColumn(tblSpisak, "OZNAKA_DONOS_PROMET", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "OPIS", 200, 300, 400);
			SwingUtil.setColumn(tblSpisak, "SIFRA_KONTA", "KONTO", 80, 120, 160);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RACUN", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "DATN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DUGUJE", 80, 150, 800);
			SwingUtil.setColumn(tblSpisak, "POTRAZ", 80, 150, 800);
			SwingUtil.setColumn(tblSpisak, "SALDO", 80, 150, 800);
		} else {
			SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NALOG", 80, 100, 130);
			SwingUtil.setColumn(tblSpisak, "RED", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "DATD", 80, 100, 130);
			SwingUtil.setColumn(tblSpisak, "SIFRA_KONTA", "KONTO", 80, 150, 200);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "OZNAKA_DONOS_PROMET", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNOS", 80, 150, 200);
		}
		}
		
		super.configureTable();
	}
	
	
	/**
	 * Copies the form into the state fields that printPressed and unosIspravanDo read. Blank konto
	 * text becomes null, and an unparsable month or amount becomes 0, which disables that filter.
	 * Dates that fail to parse are left to Util.strToDate and then checked for null in
	 * unosIspravanDo.
	 */
	public void saEkrana() {
		kontood = TextUtil.nullIfEmpty(txtKontood.getText());
		kontodo = TextUtil.nullIfEmpty(txtKontodo.getText());
		mesec = NumberUtil.strToIntDef(txtSifram.getText().trim(),0);
		datumod = Util.strToDate(txtDatumod.getText().trim());
		datumdo = Util.strToDate(txtDatumdo.getText().trim());
		iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(),0);
		
		
		// "Po datumu dokumenta" filters on N.DATD; any other selection filters on N.DATN.
		opc_datum = radioDokument.isSelected() ?  " N.DATD " : " N.DATN ";
	
	}
	

	
	/**
	 * Validates the form in on-screen order up to aControl. Each field returns true once the
	 * checks before it have passed, so leaving one field never complains about a later,
	 * still-empty field. On failure it shows a message, moves focus to the offending field and
	 * returns false.
	 */
	public boolean unosIspravanDo(Component aControl){

		// Leaving Konto od returns before saEkrana, so the state fields are not refreshed at that
		// point.
		if(aControl == txtKontood){
			return true;
		}
		
		saEkrana();

		// Leaving Konto do fills the date fields with the whole business year, for example
		// 01.01.<year> to 31.12.<year>, overwriting any dates typed earlier. The state fields were
		// read just before, so the new dates are picked up on the next saEkrana call.
		if(aControl == txtKontodo) {
			txtDatumod.setText("01.01."+Procedure.godina_preduzeca);
			txtDatumdo.setText("31.12."+Procedure.godina_preduzeca);
			return true;
		}
		
		// When KRUSIK_KASA is on and the user's ovlascenje is 3, both konto bounds must be present
		// and begin with "201". The "Konto od" check runs first, and this one applies to "Konto
		// do".
		if(Opcija.ukljuceno(Opcija.KRUSIK_KASA) && (kontood == null || !kontood.startsWith("201")) && Procedure.ovlascenje == 3){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru konta.");
			SwingUtil.setFocusTo(txtKontood, true);
			return false;
		}
		
		if(Opcija.ukljuceno(Opcija.KRUSIK_KASA) && (kontodo == null || !kontodo.startsWith("201")) && Procedure.ovlascenje == 3){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru konta.");
			SwingUtil.setFocusTo(txtKontodo, true);
			return false;
		}
		
		// A month code is optional, so leaving its field ends validation before the date checks.
		if(aControl == txtSifram){
			return true;
		}
		
		if(aControl == txtDatumod){
			return true;
		}
		// Datum od is required for every report, because it feeds the "< ?" or "between"
		// condition.
		if(datumod == null){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od.");
			SwingUtil.setFocusTo(txtDatumod, true);
			return false;
		}
		
		if(aControl == txtDatumdo){
			return true;
		}
		
		if(datumdo == null){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}else if(datumod.after(datumdo)){
			SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}
		
		
		return true;
	}
	
	/**
	 * Two "Ukupno:" labels of different widths share the totals row. printPressed shows lblUkupno1
	 * for the payment and receipt journals and lblUkupno3 for all other reports.
	 */
	JLabel lblUkupno1;
	JLabel lblUkupno3;
	
	/**
	 * Stacks the filter rows (konto range, month code and name, date range, amount) at the bottom
	 * of the centre pane.
	 */
	protected void layoutComponentsCenter(Container aContainer){		
		JPanel content1 = createBorderPane();
		
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto od:", 70));
		row.add(txtKontood);
		row.add(SwingUtil.createJLabel("do:"));
		row.add(txtKontodo);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 70)); 
		row.add(txtSifram);
		row.add(txtSiframNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 70));
		row.add(txtDatumod);
		row.add(SwingUtil.createJLabel("do:"));
		row.add(txtDatumdo);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Iznos:", 70));
		row.add(txtIznos);
		content.add(row);
		
		content1.add(content, BorderLayout.SOUTH);
		aContainer.add(content1);
	}
	
	
	/**
	 * Builds the totals row: the printer button, both labels and the three totals fields. The
	 * labels are created here, so this method must run before printPressed toggles their
	 * visibility.
	 */
	protected void layoutComponentsSaldo(Container aContainer){
		JPanel red = createFlowPane();

		// The printer action is given the Datum do field.
		red.add(createButton(new StampacAction(this, "Štampač", txtDatumdo)));
		
		lblUkupno1 = SwingUtil.createJLabel("Ukupno:", 745, 16, Color.red);
		red.add(lblUkupno1);
		
		lblUkupno3 = SwingUtil.createJLabel("Ukupno:", 550, 16, Color.red);
		red.add(lblUkupno3);
		
		red.add(txtDuguje);
		red.add(txtPotrazuje);
		red.add(txtSaldoVrednost);
		
		//default
		lblUkupno1.setVisible(false);
		lblUkupno3.setVisible(true);
		
		aContainer.add(red);
	}

	
}
