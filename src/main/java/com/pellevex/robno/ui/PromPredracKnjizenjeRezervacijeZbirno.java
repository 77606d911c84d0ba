/*
 * Books a chosen set of predrac documents of one warehouse and one type as a single stock
 * document, summing their lines per article and price. The constructor resolves the source
 * warehouse and preselects a mode. initComponents and the layout methods build the mode radio
 * buttons, an optional target-warehouse field and the posting button. printPressed runs the whole
 * posting in order: it checks that the documents share one customer and one price per article,
 * loads the summed lines into zbirniRacun, checks stock, adjusts reserved quantities in lager,
 * writes promet/promets (or predrac/predracs) rows for the chosen mode, then opens a follow-up
 * form and updates the source documents. Each readTab, findCol, insertTab and deleteTab call here
 * is preceded by its own dodajUslov keys, and price-list values are read from
 * Procedure.pom_prodajna_cena and pom_nabavna_cena right after Procedure.cenaNomen calls.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The read, write and delete hooks at the end of the class do nothing or return false; the real
 * work is the posting run in printPressed.
 */
public class PromPredracKnjizenjeRezervacijeZbirno extends ServisFrame {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Code of the target warehouse, used only when Prenos is selected; its NumberDocument limits
	 * it to 3 digits.
	 */
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	/**
	 * Parsed from txtSifras on each posting; a blank or non-numeric entry becomes 0, and the
	 * lookup for that code then fails.
	 */
	private int sifras = 0;
	/**
	 * ID of the Prenos target warehouse, reset to 0 at the start of every printPressed and filled
	 * only when Prenos is selected.
	 */
	int sklaid = 0;
	/**
	 * Code of the warehouse the documents were issued from. It resolves sklaidVP and is passed on
	 * to PrometIzlaz or PrometKasa.
	 */
	private int sifraSkladista = 0;
	/**
	 * ID found for sifraSkladista, or 0 when no skla row matches. Every query on the selected
	 * documents filters on it.
	 */
	private int sklaidVP = 0;
	/**
	 * Equals sklaidVP unless trigma or trigema is active, in which case it is the fixed ID 7 or 2
	 * chosen by Opcije.verzija.
	 */
	private int sklaidMP = 0;
	/**
	 * Type of the selected documents. "RZ" enables the KOLREZ adjustments and the final update to
	 * 'IT'; other types get brfisk set instead.
	 */
	private String vrprom = "";
	/**
	 * Used only by the special discount rule in kupacPopust.
	 */
	private String barKupac = "";
	/**
	 * VRSTA_SKLADISTA of the source warehouse; "M" switches the initial mode to Gotovina.
	 */
	private String vrsta_skladista = "";
	
	/**
	 * Posting date written as DPO, DPOR and VALUTA on the new documents.
	 */
	private Date dpo = null;
	/**
	 * DPO and VALUTA of the last row visited by the first stock-check loop. Because that loop runs
	 * backwards, this is row 0; the new DI document reuses them.
	 */
	private Date dpoRezervacije = null;
	/**
	 * Written as SIFRAP on every promet and predrac header created here.
	 */
	private int predracid = 0;
	/**
	 * Only seeds the initial Veleprodaja/Maloprodaja selection in the constructor.
	 */
	private Boolean maloprodaja = false;
	private int godina = 0;
	/**
	 * Days added to dpo to get valuta; with 0, valuta equals dpo.
	 */
	private int brojDana = 0;
	/**
	 * A non-zero customer ID switches lines to customer pricing through kupacPopust and writes
	 * POPUST instead of RABVEL/AKC_RABAT/REDRABAT.
	 */
	private int kupacId = 0;
	private Date valuta = null;
	private Date valutaRezervacije = null;

	private JButton btnKnjizenje;
	private JRadioButton radioVeleprodaja;
	private JRadioButton radioMaloprodaja;
	private JRadioButton radioGotovina;
	private JRadioButton radioZirala;
	private JRadioButton radioPrenos;
	/**
	 * Chooses 5 instead of 3 decimals when the average purchase price is rounded, both in Java and
	 * in the SQL fallback.
	 */
	private boolean opcijaProsjecnaNabavna5Decimala = false;
	/**
	 * True when the source warehouse has PROSCENA 'D'; NABCEN, IZND, IZNRAZD and RAZCEN are then
	 * recomputed from the average cost in stock.
	 */
	private boolean prosjecnaNabavnaCijenaSkladista = false;
	
	/**
	 * Working table of summed lines filled by printPressed. Rows may be removed and prices
	 * rewritten before they are posted.
	 */
	CursorTableModel zbirniRacun = new CursorTableModel();
	/**
	 * Document-number list from the caller. uslovDokumenti turns it into bind placeholders.
	 */
	String izabraniDokumenti = "";
	
	/**
	 * aNaIzlaz is accepted but not read. initComponents must already have created the radio
	 * buttons before the first setSelected call below.
	 */
	public PromPredracKnjizenjeRezervacijeZbirno(Application aApp, int aSifras, int aGodina, boolean aNaIzlaz, String aVrprom, String aIzabraniDokumenti, int aKupacId, String aBarKupac) {
		super(aApp);
		
		godina = aGodina;
		sifraSkladista = aSifras; //Skladiste na kome su izdate rezervacije
		kupacId = aKupacId; //id kupca
		vrprom = aVrprom; //tip dokumenta
		barKupac = aBarKupac;
		izabraniDokumenti = aIzabraniDokumenti;
		
		// maloprodaja is false here, so Veleprodaja starts selected. The warehouse type and the
		// option checks below can override this.
		radioMaloprodaja.setSelected(maloprodaja);
		radioVeleprodaja.setSelected(!maloprodaja);
		
		// Round-trips the current time through its text form, so dpo keeps only what
		// Util.formatDate writes out.
		dpo = Util.strToDate(Util.formatDate(new Date()));
		
			//Uzima ID skladista za VP
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			// Resolves the source warehouse within the current company; the skla row supplies ID,
			// PROSCENA and VRSTA_SKLADISTA.
			dodajUslov("SIFRA", sifraSkladista);
			CursorTableModel rs = readTab("skla");
			
			// An empty result leaves ID 0, PROSCENA false and an empty type. All later source
			// queries then match no documents.
			sklaidVP = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			prosjecnaNabavnaCijenaSkladista = !rs.isEmpty() && "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA"));
			vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
			// Outside trigma/trigema both sides post to the same warehouse. Example: with trigema
			// and verzija "S", sklaidMP is 7 whatever sklaidVP is.
			sklaidMP = (!Dodatak.trigma() && !Dodatak.trigema()) ? sklaidVP : (Opcije.verzija.equalsIgnoreCase("S")) ? 7 : 2;
			
			// A warehouse of type "M" starts in Gotovina, with Veleprodaja and Maloprodaja
			// cleared. printPressed therefore goes the cash-register way and opens PrometKasa.
			if (vrsta_skladista.equalsIgnoreCase("M")) {
				radioMaloprodaja.setSelected(false);
				radioVeleprodaja.setSelected(false);
				radioGotovina.setSelected(true);
				radioZirala.setSelected(false);
				radioPrenos.setSelected(false);
			}
			// This runs after the type check, so it replaces Gotovina with Zirala even for an "M"
			// warehouse.
			if (Dodatak.servis_djurdjic() || (Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ) && 
					Opcija.vrednostInt(Opcija.ZBIRNO_KNJIZENJE_RZ) == 1)) {
				radioGotovina.setSelected(false);
				radioZirala.setSelected(true);
				
			}
			
			// Checked last, so bugi_str always ends with Gotovina selected, whatever the earlier
			// checks set.
			if (Dodatak.bugi_str()) {
				radioGotovina.setSelected(true);
				radioZirala.setSelected(false);
			}
			
		// Sizes the window after the initial selection is set.
		pack();
	}

	
	/**
	 * Builds the controls the layout methods place. They must exist before the constructor body
	 * sets their selection.
	 */
	protected void initComponents() {
		radioVeleprodaja = SwingUtil.createJRadioButton("Veleprodaja", true);
		radioMaloprodaja = SwingUtil.createJRadioButton("Maloprodaja", false);
		radioGotovina = SwingUtil.createJRadioButton("Gotovina", false);
		radioZirala = SwingUtil.createJRadioButton("Žirala", false);
		radioPrenos = SwingUtil.createJRadioButton("Prenos", false);
		// Selects all text on focus and aligns the code to the right; width 40.
		txtSifras = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		// ProveraUnosaListener is bound to this frame. printPressed calls unosIspravanDo, which
		// uses the same frame's checks.
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
		// Shows the NAZIV of the typed SKLA code in the read-only field when focus leaves.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		// Key-driven browse of SKLA codes, limited to rows of the current company.
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" }, new Object[] {"WHERE SIFRAP=", Procedure.sifra_preduzeca }, application, "registar.skla"));
	}

	
	/**
	 * Outside trigma/trigema the payment modes are shown, with Prenos only for cancar;
	 * trigma/trigema show only the wholesale/retail choice. Buttons left out of the pane keep the
	 * state the constructor gave them.
	 */
	protected void layoutComponentsNorth(Container aContainer) {
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		if(!Dodatak.trigma() && !Dodatak.trigema()) {
			rBtns.add(radioGotovina);
			rBtns.add(radioZirala);
			if (Dodatak.cancar()) {
				rBtns.add(radioPrenos);
			}
		}else{
			rBtns.add(radioVeleprodaja);
			rBtns.add(radioMaloprodaja);
		}
		JPanel content = createBorderPane();
		JPanel row = createFlowPane();
		// Puts all chosen buttons in one radio-group pane, so only one of them can be picked on
		// screen.
		row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
		content.add(row, BorderLayout.NORTH);
		
		// Only cancar gets the target-warehouse row, which is what Prenos reads.
		if(Dodatak.cancar()) {
			row = createFlowPane();
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Skladište:", 60));
			row.add(txtSifras);
			row.add(txtSifrasNatpis);
			content.add(row, BorderLayout.SOUTH);
		}
		
		aContainer.add(content);
	}
	
	
	/**
	 * The single action button; its action is built on this frame.
	 */
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createBorderPane();
		JPanel row = createFlowPane();
		// The empty third argument is passed as the action's report value.
		btnKnjizenje = createButton(new IzvStampaPodatakaAction(this, "Knjiženje", ""));
		row.add(btnKnjizenje);
		content.add(row, BorderLayout.SOUTH);
		aContainer.add(content);

	}
	
	
	/**
	 * The posting runs top to bottom, and most failures return early. Checks come first, then
	 * KOLREZ changes, document numbers, the per-line writes, the follow-up form and the
	 * source-document updates. Later steps depend on zbirniRacun as earlier steps left it.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport)
	{
		// Stops before any database read if the frame's input checks fail for the pressed control.
		if (!unosIspravanDo(aControl)) return;
		
		// Cleared here so a previous Prenos target cannot leak into a posting with another mode.
		sklaid = 0; 
		//Skladiste gdje se stavke prenose u slucaju prenosa
		String vrsta_skladista1 = "";
		// With Prenos, the typed code must resolve to a skla row of this company, or the posting
		// stops with the focus on the field.
		if (radioPrenos.isSelected()) {
			sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			boolean result = !rs.isEmpty();
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			vrsta_skladista1 = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
			if(!result){
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return;
			}
		}
		
		
		// Collects lines that cannot be booked for lack of stock; it becomes the report data at
		// the end.
		Vector<String> koloneListe = new Vector<String>();
		koloneListe.add("SIFRAN");
		koloneListe.add("NAZIV");
		koloneListe.add("KOL");
		koloneListe.add("LAGER");
		CursorTableModel listaNeproknjizenihStavki = new CursorTableModel(koloneListe);
		
		//Provjerava da li su izabrani dokumenti istog kupca
		ArrayList<Object> params = new ArrayList<Object>();
		// Bind order must match the SQL: SKLAID, then VRPROM, then the document numbers that
		// uslovDokumenti appends.
		params.add(sklaidVP);
		params.add(vrprom);
		String dokIn = uslovDokumenti(params);
		String sqlPredracunKontrola = "SELECT KOMTID,POSLOVNAID,COUNT(*)BR  FROM predrac AS P"
				+ " WHERE P.SKLAID=? AND P.VRPROM=? AND P.DOK IN "+ dokIn +" GROUP BY P.KOMTID,P.POSLOVNAID";
		
		// One result row per distinct KOMTID/POSLOVNAID pair found among the selected documents.
		CursorTableModel zbirniRacunKontrola = DataCollector.vratiKursorZa(sqlPredracunKontrola,params);
			
		// Exactly one pair is required. Two customers give 2 rows, and a list matching no document
		// gives 0 rows; both stop here with the same message.
		if(zbirniRacunKontrola.getRowCount() != 1){
			SwingUtil.prikaziNeispravanUnos(this, "Izabrali ste dokumente različitih kupaca." );		
			return;
		}		
		
		// Checks in information_schema whether opis_rez exists in schema Procedure.baza. The note
		// column and its join are added only when it does.
		CursorTableModel c_tabela = DataCollector.vratiKursorZa("select * from information_schema.TABLES "
				+ "where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='opis_rez'", null);
		boolean ideOpisRezervacije = !c_tabela.isEmpty();
		// Keeps a NAPOMENA column in both cases, so later reads of that column work either way.
		String sqlOpisRezervacije = ideOpisRezervacije ? " COALESCE(OP.OPIS,' ') NAPOMENA, " : "('') NAPOMENA,";
		
		//Provjerava da li isti artikal ima razlicite cijene
		String sqlPredracunKontrola1 = 
				" SELECT  "
				+ " T.NOMENID,T.SIFRAN,T.NAZIV,COUNT(*)BR"
				+ " FROM "
				+ " (  SELECT"
				+ " S.SIFRA AS SIFRAS,"
				+ " N.NAZIV, N.PROIZVOD, N.OZNAKA, N.ID AS NOMENID, N.UKALKMARZA, N.BREND, N.GRUPAID, N.SIFRA AS SIFRAN, "
				+ " PS.SERIJA as SERIJA,"
				+ " SUM(PS.KOL) AS KOL, SUM(PS.KOL) AS KOLSUM, SUM(PS.IZNOSRAB) AS IZNOSRAB, PS.MALCEN, PS.NABCEN, "
				+ " SUM(PS.IZND) AS IZND, PS.RAZCEN, SUM(PS.IZNRAZD) AS IZNRAZD, PS.RABVEL, PS.POREZID, "
				+ " SUM(PS.IZPDV) AS IZPDV, PS.PDV, PS.AKCIZA, PS.AKC_RABAT, PS.REDRABAT, SUM(PS.IZNMALD) AS IZNMALD,"
				+ " (PS.KOL-PS.KOL) LAGER, "
				+ " P.VRPROM, P.DOK, P.KOMTID, P.DPO,P.POSLOVNAID, P.RACUN, P.OPIS, P.PDV_DOD, P.JCIBROJ,P.VALUTA, "
				+ sqlOpisRezervacije
				+ " SUM(L.KOLUL) AS KOLUL , SUM(L.KOLIZ) AS KOLIZ, SUM(L.VREDNABUL) AS VREDNABUL, SUM(L.VREDNABIZ) AS VREDNABIZ"
				+ " FROM predrac AS P"
				+ " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID "
				+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
				+ (ideOpisRezervacije ? " LEFT OUTER JOIN opis_rez AS OP ON P.ID=-OP.PROMETID" : "")
				+ " LEFT OUTER JOIN skla as S ON P.SKLAID=S.ID"
				+ " LEFT OUTER JOIN lager as L ON L.SKLAID=P.SKLAID "+(Opcije.viseGodina?" AND L.GODINA=P.GODINA" : "")+" AND L.NOMENID=PS.NOMENID"
				+ " WHERE P.SKLAID=? AND P.VRPROM=? AND P.DOK IN "+ dokIn +" GROUP BY PS.NOMENID, PS.MALCEN  "
				+ " ORDER BY PS.RBR)T GROUP BY T.NOMENID HAVING BR>1";
		// The inner query groups by article and MALCEN; the outer one keeps articles with more
		// than one group. Example: article 15 at 10.00 on one document and 12.00 on another gives
		// BR 2 and stops the posting.
		zbirniRacunKontrola = DataCollector.vratiKursorZa(sqlPredracunKontrola1,params);
		
		// Only the first offending article is named; the user must fix it and post again.
		if(!zbirniRacunKontrola.isEmpty()){
			SwingUtil.prikaziNeispravanUnos(this, "Artikal "+ zbirniRacunKontrola.getIntAtCol("SIFRAN") + " - " + zbirniRacunKontrola.getStringAtCol("NAZIV") + " ima 2 različite cijene! ");		
			return;
		}		
		
		// The same grouping as the price check: one row per article, KOL summed over all selected
		// documents, RBR numbered by a session variable in the order of PS.RBR. HAVING KOLSUM>0
		// drops articles whose total is not positive. LAGER is a 0 placeholder filled in later.
		// Example: 2 + 3 units of one article at one price become one row with KOL 5.
		String sqlPredracun = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) AS RBR, T.SIFRAS,T.SKLAID, T.NAZIV, T.PROIZVOD, T.OZNAKA, T.NOMENID, T.UKALKMARZA, T.BREND, T.GRUPAID, T.SIFRAN, T.SERIJA,"
				+ " T.KOL, T.IZNOSRAB, T.MALCEN, T.NABCEN, T.IZND, T.RAZCEN, T.IZNRAZD, T.RABVEL, T.POREZID, T.IZPDV, T.PDV,"
				+ " T.AKCIZA, T.AKC_RABAT, T.REDRABAT, T.IZNMALD, T.LAGER, T.VRPROM, T.DOK, T.KOMTID, T.DPO, T.VALUTA,"
				+ " T.POSLOVNAID, T.RACUN, T.OPIS, T.PDV_DOD, T.JCIBROJ, T.NAPOMENA, T.KOLUL, T.KOLIZ, T.VREDNABUL, T.VREDNABIZ"
				+ " FROM(SELECT @b:=0)b, (  SELECT"
				+ " S.SIFRA AS SIFRAS,"
				+ " P.SKLAID,"
				+ " N.NAZIV, N.PROIZVOD, N.OZNAKA, N.ID AS NOMENID, N.UKALKMARZA, N.BREND, N.GRUPAID, N.SIFRA AS SIFRAN, "
				+ " PS.SERIJA as SERIJA,"
				+ " SUM(PS.KOL) AS KOL, SUM(PS.KOL) AS KOLSUM, SUM(PS.IZNOSRAB) AS IZNOSRAB, PS.MALCEN, PS.NABCEN, "
				+ " SUM(PS.IZND) AS IZND, PS.RAZCEN, SUM(PS.IZNRAZD) AS IZNRAZD, PS.RABVEL, PS.POREZID, "
				+ " SUM(PS.IZPDV) AS IZPDV, PS.PDV, PS.AKCIZA, PS.AKC_RABAT, PS.REDRABAT, SUM(PS.IZNMALD) AS IZNMALD,"
				+ " (PS.KOL-PS.KOL) LAGER, "
				+ " P.VRPROM, P.DOK, P.KOMTID, P.DPO,P.POSLOVNAID, P.RACUN, P.OPIS, P.PDV_DOD, P.JCIBROJ,P.VALUTA, "
				+ sqlOpisRezervacije
				+ " SUM(L.KOLUL) AS KOLUL , SUM(L.KOLIZ) AS KOLIZ, SUM(L.VREDNABUL) AS VREDNABUL, SUM(L.VREDNABIZ) AS VREDNABIZ"
				+ " FROM predrac AS P"
				+ " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID "
				+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
				+ (ideOpisRezervacije ? " LEFT OUTER JOIN opis_rez AS OP ON P.ID=-OP.PROMETID" : "")
				+ " LEFT OUTER JOIN skla as S ON P.SKLAID=S.ID"
				+ " LEFT OUTER JOIN lager as L ON L.SKLAID=P.SKLAID "+(Opcije.viseGodina?" AND L.GODINA=P.GODINA" : "")+" AND L.NOMENID=PS.NOMENID"
				+ " WHERE P.SKLAID=? AND P.VRPROM=? AND P.DOK IN "+ dokIn +" GROUP BY PS.NOMENID, PS.MALCEN "
				+ " HAVING KOLSUM>0 "
				+ " ORDER BY PS.RBR LIMIT 18446744073709551615)T ORDER BY RBR";
				 
		
		// Everything below reads and rewrites this table.
		zbirniRacun = DataCollector.vratiKursorZa(sqlPredracun,params);
		
		String neproknjizeneStavke = "";
		// Without ZBIRNO_KNJIZENJE_RZ, stock is checked first; with it, lines are posted as they
		// are.
		if (!Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ)) {
			// This pass only decides whether there is any shortage at all. The message is set
			// once, naming the first short article found going backwards.
			for (int i = zbirniRacun.getRowCount()-1; i >= 0 ; i--) {	
				dpoRezervacije = zbirniRacun.getDateAtCol(i,"DPO");
				valutaRezervacije = zbirniRacun.getDateAtCol(i,"VALUTA");
				//	UKOLIJO IMA NA LAGERU
				dodajUslov("SKLAID", zbirniRacun.getIntAtCol(i,"SKLAID"));
				if (Opcije.viseGodina) dodajUslov("GODINA", godina);
				dodajUslov("NOMENID", zbirniRacun.getIntAtCol(i,"NOMENID"));		
				CursorTableModel rsLager = readTab("lager");
				// A missing lager row counts as zero stock.
				double lager_kolul = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL") : 0;
				double lager_koliz = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLIZ") : 0;
				// Lines marked "-" and PROIZVOD "U" are not stock-checked.
				if (zbirniRacun.getStringAtCol(i,"OZNAKA").equals("-") == false && 
						!zbirniRacun.getStringAtCol(i,"PROIZVOD").equalsIgnoreCase("U")) {
					// Free stock is KOLUL minus KOLIZ, with 0.00001 of slack for rounding.
					// Example: 10 in, 7 out, KOL 3 gives 3.00001, which is not below 3, so the
					// line passes; KOL 4 is short.
					if(Opcije.zal_plus && (lager_kolul-lager_koliz+0.00001 < zbirniRacun.getDoubleAtCol(i,"KOL"))) {
						if(neproknjizeneStavke.length() == 0) {
							neproknjizeneStavke += "Neproknjižene stavke iz rezervacije "+zbirniRacun.getStringAtCol(i,"SIFRAN")+" " + "\n";
						}
					}
				}
			}
		}

		// Days are turned into milliseconds with long factors, so large counts do not overflow
		// int.
		valuta = new Date(dpo.getTime() + brojDana * 24L * 3600L * 1000L);
		
		//Zadnji broj dokumenta DI
		int diBrojDokumenta = 0;
		// Highest DI number in the source warehouse, or 0 if none. A DI made for short lines gets
		// this plus 1.
		dodajUslov("SKLAID", sklaidVP);
		if (Opcije.viseGodina) dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", "DI");		
		CursorTableModel c_maxdok = findCol("predrac", "MAX(DOK)AS DOK");
		diBrojDokumenta = !c_maxdok.isEmpty() ? c_maxdok.getIntAtCol("DOK") : 0;//Zadnji broj  
		
		int narudbaId = 0;
		// Second pass: fill LAGER, apply average cost, and move short lines out of zbirniRacun.
		if (!Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ)) {
			// Runs backwards so that removeRow(i) shifts only rows already handled.
			for (int i = zbirniRacun.getRowCount()-1; i >= 0 ; i--) {	
				
				//PROVJERAVA DAL UKOLIKO IDE MALOPRODAJA IMA NA LAGERU
				dodajUslov("SKLAID", zbirniRacun.getIntAtCol(i,"SKLAID"));
				if (Opcije.viseGodina) dodajUslov("GODINA", godina);
				dodajUslov("NOMENID", zbirniRacun.getIntAtCol(i,"NOMENID"));		
				CursorTableModel rsLager = readTab("lager");
				double lager_kolul = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL") : 0;
				double lager_koliz = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLIZ") : 0;
				
				// Stores free stock on the row for the shortage report.
				zbirniRacun.setValueAt( lager_kolul-lager_koliz, i, "LAGER");
				if (prosjecnaNabavnaCijenaSkladista) {
					double lager_proscena = 0;
					// Skips the average when free stock is zero, which also avoids dividing by
					// zero.
					if (!rsLager.isEmpty() && (rsLager.getDoubleAtCol("KOLUL")-rsLager.getDoubleAtCol("KOLIZ")) != 0) { //Samo kada artikal ima stanje
						// Average cost is remaining value over remaining quantity. Example: 1000
						// in, 400 out, 50 in, 20 out gives 600 / 30 = 20.000.
						lager_proscena = NumberUtil.round(
								(rsLager.getDoubleAtCol("VREDNABUL")-rsLager.getDoubleAtCol("VREDNABIZ"))/ (rsLager.getDoubleAtCol("KOLUL")-rsLager.getDoubleAtCol("KOLIZ"))  
								, opcijaProsjecnaNabavna5Decimala ? 5 : 3);
						// With TRIGEMA description "1", the average is taken from promet history
						// up to now over all PROSCENA 'D' warehouses of the company, leaving out
						// PU, PI and NI. In the SQL, value and quantity count as received for
						// every STRANA except I, N and F, and as issued for every STRANA except U,
						// N and F, signed by KOEF.
						if (Opcija.opis(Opcija.TRIGEMA).equalsIgnoreCase("1")) {
							ArrayList<Object> paramsProsCena = new ArrayList<Object>();
							paramsProsCena.add(Procedure.sifra_preduzeca);
							if (Opcije.viseGodina) 
								paramsProsCena.add(godina);
							paramsProsCena.add(zbirniRacun.getIntAtCol(i,"NOMENID"));
							paramsProsCena.add(new Date());
				
							String sql = "SELECT COALESCE(ROUND(SUM("
								+ " (IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,"
								+ "(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))"
								+ "- "
								+ "(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,"
								+ "(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))"
								+ ")"
								+ "/"
								+ "SUM("
								
									// broj jedinica ulazi - broj jedinica izlazi za prosjecnu nabavnu cijenu
									+ "(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL))))"
									+ " -"
									+ "(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL))))"
								+" )"//kraj sume
								+ "," + (opcijaProsjecnaNabavna5Decimala ? "5" : "3") + "),0.00) NABCEN" //kraj zaokruzenja
							+ " from promet  as P"
							+ " LEFT OUTER JOIN promets  AS PS ON PS.PROMETID = P.ID"  
							+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID" 
							+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA"
							+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
							+ " where S.SIFRAP=? AND S.PROSCENA='D' "
							+ (Opcije.viseGodina ? " AND GODINA=?" : " ")
							+ " AND P.VRPROM<>'PU'  AND P.VRPROM<>'PI'  AND P.VRPROM<>'NI'"
							+ " AND PS.NOMENID=?"
							+ " AND ( P.DPO  <= ? ) "
							+ " GROUP BY PS.NOMENID"
							+ " ORDER BY PS.NOMENID,P.DPO,P.ID ";
							
							CursorTableModel rs = DataCollector.vratiKursorZa(sql,paramsProsCena);
							// Keeps the lager-based average when the history query returns no row.
							lager_proscena = !rs.isEmpty() ? rs.getDoubleAtCol("NABCEN") : lager_proscena;
						}
						
						// Recomputes the amounts from the new cost. Example: cost 20, KOL 5 gives
						// IZND 100; with IZNMALD 150, IZNRAZD is 50 and RAZCEN 50.000.
						zbirniRacun.setValueAt(lager_proscena, i, "NABCEN");
						zbirniRacun.setValueAt(
								NumberUtil.round(lager_proscena*zbirniRacun.getDoubleAtCol(i, "KOL"),2), i, "IZND");
						zbirniRacun.setValueAt(
								NumberUtil.round(zbirniRacun.getDoubleAtCol(i, "IZNMALD") - zbirniRacun.getDoubleAtCol(i, "IZND"),2), i, "IZNRAZD");
						zbirniRacun.setValueAt(
								NumberUtil.round(zbirniRacun.getDoubleAtCol(i, "IZNRAZD")*100d/zbirniRacun.getDoubleAtCol(i, "IZND"),3), i, "RAZCEN");
					}
				}
				
				// Same shortage test as the first pass. Short lines go to the report table and are
				// removed, so they are not posted.
				if (zbirniRacun.getStringAtCol(i,"OZNAKA").equals("-") == false && 
						!zbirniRacun.getStringAtCol(i,"PROIZVOD").equalsIgnoreCase("U")) {
					if(Opcije.zal_plus && (lager_kolul-lager_koliz+0.00001 < zbirniRacun.getDoubleAtCol(i,"KOL"))) {
						
						Vector<Object> vrijednostListe = new Vector<Object>();
						vrijednostListe.add(zbirniRacun.getIntAtCol(i,"SIFRAN"));
						vrijednostListe.add(zbirniRacun.getStringAtCol(i,"NAZIV"));
						vrijednostListe.add(zbirniRacun.getDoubleAtCol(i,"KOL"));
						vrijednostListe.add(zbirniRacun.getDoubleAtCol(i, "LAGER"));
					
						listaNeproknjizenihStavki.addRow(vrijednostListe);
						zbirniRacun.removeRow(i);
					}
				}
			}
			
			// KOLREZ is lowered only when no shortage was found at all. If there is a shortage,
			// the booked lines keep their reserved quantity.
			if(neproknjizeneStavke.length() == 0 && vrprom.equalsIgnoreCase("RZ")){
				for (int i = 0; i < zbirniRacun.getRowCount() ; i++) {	
					
					dodajUslov("SKLAID", zbirniRacun.getIntAtCol(i,"SKLAID"));
					if (Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("NOMENID", zbirniRacun.getIntAtCol(i,"NOMENID"));
					CursorTableModel rsLager = readTab("lager");
					double lager_kolrez = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLREZ") : 0;
					
					//SMANJUJE (LAGER.KOLREZ) REZERVISANO
					dodajUslov("SKLAID", zbirniRacun.getIntAtCol(i,"SKLAID"));
					if (Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("NOMENID", zbirniRacun.getIntAtCol(i,"NOMENID"));
					// Writes KOLREZ on the lager row keyed by the same SKLAID/GODINA/NOMENID read
					// just above. Example: reserved 8, KOL 3 gives 5.
					dodajUpis("KOLREZ", lager_kolrez - zbirniRacun.getDoubleAtCol(i,"KOL"));
					insertTab("lager");	
				}
			}
		}
		//Skini oduzmi rezervisano, stavi samo kolrez u kod
		else{
			// With ZBIRNO_KNJIZENJE_RZ, the reservation is always released at the source, and for
			// Prenos moved to the target warehouse.
			if(vrprom.equalsIgnoreCase("RZ")){
				for (int i = 0; i < zbirniRacun.getRowCount() ; i++) {	
					dodajUslov("SKLAID", zbirniRacun.getIntAtCol(i,"SKLAID"));
					if (Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("NOMENID", zbirniRacun.getIntAtCol(i,"NOMENID"));
					CursorTableModel rsLager = readTab("lager");
					double lager_kolrez = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLREZ") : 0;
					
					dodajUslov("SKLAID", zbirniRacun.getIntAtCol(i,"SKLAID"));
					if (Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("NOMENID", zbirniRacun.getIntAtCol(i,"NOMENID"));
					dodajUpis("KOLREZ", lager_kolrez - zbirniRacun.getDoubleAtCol(i,"KOL"));
					insertTab("lager");	
					
					// Moves the reserved quantity. Example: source 8 becomes 5 and target 2
					// becomes 5 for KOL 3.
					if (radioPrenos.isSelected()) {
						dodajUslov("SKLAID", sklaid);
						if (Opcije.viseGodina) dodajUslov("GODINA", godina);
						dodajUslov("NOMENID", zbirniRacun.getIntAtCol(i,"NOMENID"));
						rsLager = readTab("lager");
						lager_kolrez = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLREZ") : 0;
						
						dodajUslov("SKLAID", sklaid);
						if (Opcije.viseGodina) dodajUslov("GODINA", godina);
						dodajUslov("NOMENID", zbirniRacun.getIntAtCol(i,"NOMENID"));
						dodajUpis("KOLREZ", lager_kolrez + zbirniRacun.getDoubleAtCol(i,"KOL"));
						insertTab("lager");	
					}
				}
			}
		}
		
		//Prvi slobodan broj dokumenta IZ
		int izBrojDokumenta = Procedure.prviSlobodanBroj(godina, sklaidVP, radioGotovina.isSelected()? "GR" : "IZ", 0);
		// The sale header number: IZ, or GR for Gotovina, in the source warehouse. The GR number
		// below is for the retail warehouse and is the one used when Gotovina is selected. The
		// PU/PI number is shared by both halves of a transfer and is taken from the Prenos target
		// when Prenos is selected.
		int grBrojDokumenta = Procedure.prviSlobodanBroj(godina, sklaidMP, "GR", 0);
		int puPiBrojDokumenta = Procedure.prviSlobodanBroj(godina, sklaidMP, "PU", sklaidVP);
		if (radioPrenos.isSelected()) {
			puPiBrojDokumenta = Procedure.prviSlobodanBroj(godina, sklaid, "PU", sklaidVP);
		}
		
		int prometidPI = 0;
		int prometidPU = 0;
		int prometid = 0;
		// Each selected mode writes its own documents for every remaining line. The header-ID
		// variables start at 0 and are filled by the first line.
		for (int i = 0; i < zbirniRacun.getRowCount() ; i++) {		
			// Sale to the customer from the source warehouse, as IZ, or as GR for Gotovina.
			if (radioVeleprodaja.isSelected()||radioGotovina.isSelected() || radioZirala.isSelected()) {
				//Veleprodajna cijena iz cjenovnika
				Procedure.cenaNomen(zbirniRacun.getIntAtCol(i,"NOMENID"), sklaidVP, godina, "V");
				// Customer pricing replaces the reservation prices: the discount cuts MALCEN,
				// NABCEN comes from the price list, and IZNOSRAB is cleared.
				if (kupacId != 0) {
					double popust = kupacPopust(zbirniRacun.getIntAtCol(i,"NOMENID"), Procedure.pom_prodajna_cena, Procedure.pom_nabavna_cena);
					zbirniRacun.setValueAt(popust, i, "REDRABAT");
					zbirniRacun.setValueAt(Procedure.pom_nabavna_cena, i, "NABCEN");
					// Example: MALCEN 100 with a 10% discount becomes 90.00; with KOL 2, IZNMALD
					// is 180.00.
					zbirniRacun.setValueAt(NumberUtil.round(zbirniRacun.getDoubleAtCol(i,"MALCEN")*(1-popust/100),2), i, "MALCEN");
					zbirniRacun.setValueAt(NumberUtil.round(zbirniRacun.getDoubleAtCol(i,"MALCEN")*zbirniRacun.getDoubleAtCol(i,"KOL"),2), i, "IZNMALD");
					zbirniRacun.setValueAt(NumberUtil.round(zbirniRacun.getDoubleAtCol(i,"NABCEN")*zbirniRacun.getDoubleAtCol(i,"KOL"),2), i, "IZND");
					zbirniRacun.setValueAt(0, i, "IZNOSRAB");
					// VAT is taken out of a gross amount. Example: 180 with PDV 17 gives
					// 180*17/117 = 26.15; with NABCEN 50 and IZND 100, IZNRAZD is 53.85.
					zbirniRacun.setValueAt(NumberUtil.round(
							zbirniRacun.getDoubleAtCol(i,"IZNMALD")*zbirniRacun.getDoubleAtCol(i,"PDV")/(100+zbirniRacun.getDoubleAtCol(i,"PDV")),
							2), i, "IZPDV");
					zbirniRacun.setValueAt(NumberUtil.round((
							zbirniRacun.getDoubleAtCol(i,"IZNMALD")-zbirniRacun.getDoubleAtCol(i,"IZND")
								-zbirniRacun.getDoubleAtCol(i,"IZPDV")),
								2), i, "IZNRAZD");
				}
				
				// The header keys are the same for every line, so each line writes the same header
				// again with that line's KOMTID, RACUN and OPIS.
				dodajUslov("SKLAID", sklaidVP);
				if (Opcije.viseGodina) dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", radioGotovina.isSelected() ? "GR" : "IZ");//IZ
				dodajUslov("DOK", radioGotovina.isSelected() ? grBrojDokumenta : izBrojDokumenta);
				dodajUslov("PRSID", 0);
				dodajUpis("DPO", dpo);
				dodajUpis("DPOR", dpo);
				dodajUpis("VALUTA", valuta);
				dodajUpis("SMJENA", 1);
				dodajUpis("G_R", radioGotovina.isSelected() ?"G" : "R");
				dodajUpis("KOMTID", zbirniRacun.getIntAtCol(i,"KOMTID"));
				dodajUpis("POSLOVNAID", zbirniRacun.getIntAtCol(i,"POSLOVNAID"));
				dodajUpis("RACUN", zbirniRacun.getStringAtCol(i,"DOK"));
				dodajUpis("OPIS", zbirniRacun.getStringAtCol(i,"OPIS"));
				dodajUpis("PDV_DOD", zbirniRacun.getStringAtCol(i,"PDV_DOD"));
				dodajUpis("SIFRAP", predracid);
				boolean result = insertTab("promet");
				
				// A failed header write ends the posting here, and the follow-up form and source
				// updates are skipped.
				if (!result) return;
				
				// The header ID is looked up once. The reservation note goes to opis_rez with the
				// positive promet ID.
				if(prometid == 0){
					dodajUslov("SKLAID", sklaidVP);
					if (Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", radioGotovina.isSelected() ? "GR" : "IZ");//IZ
					dodajUslov("DOK", radioGotovina.isSelected() ? grBrojDokumenta : izBrojDokumenta);
					dodajUslov("PRSID", 0);
					CursorTableModel rs = findCol("promet", "ID");
					prometid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
					
					if (ideOpisRezervacije && zbirniRacun.getStringAtCol(i,"NAPOMENA").trim().length() > 0) {
						dodajUslov("PROMETID", prometid);
						dodajUpis("OPIS", zbirniRacun.getStringAtCol(i,"NAPOMENA"));
						insertTab("opis_rez");
					}
				}
				// Each line's non-blank OPIS is written to opis under the same header.
				if (zbirniRacun.getStringAtCol(i,"OPIS").trim().length() > 0) {
					dodajUslov("PROMETID", prometid);
					dodajUpis("OPIS1", zbirniRacun.getStringAtCol(i,"OPIS"));
					insertTab("opis");
				}
				
				dodajUslov("PROMETID", prometid);
				// RBR counts the lines in their current order, after short lines were removed,
				// unlike the other branches, which use the RBR column.
				dodajUslov("RBR", i+1);  
				dodajUpis("NOMENID", zbirniRacun.getIntAtCol(i,"NOMENID"));
				dodajUpis("SERIJA", zbirniRacun.getStringAtCol(i,"SERIJA"));
				dodajUpis("KOL", zbirniRacun.getDoubleAtCol(i,"KOL"));
				dodajUpis("FAKTCEN", zbirniRacun.getDoubleAtCol(i,"NABCEN"));
				dodajUpis("IZNFAKT", zbirniRacun.getDoubleAtCol(i,"IZND"));
				
				// A customer line stores only its discount percentage; other lines keep the
				// reservation's three rebate fields.
				if (kupacId != 0) {
					dodajUpis("POPUST", zbirniRacun.getDoubleAtCol(i,"REDRABAT"));/*ako je kupac*/
				}else{
					dodajUpis("RABVEL", zbirniRacun.getDoubleAtCol(i,"RABVEL"));/*ako nije kupac*/
					dodajUpis("AKC_RABAT", zbirniRacun.getDoubleAtCol(i,"AKC_RABAT"));
					dodajUpis("REDRABAT", zbirniRacun.getDoubleAtCol(i,"REDRABAT"));
				}
				
				dodajUpis("IZNOSRAB", zbirniRacun.getDoubleAtCol(i,"IZNOSRAB"));
				dodajUpis("RAZCEN", zbirniRacun.getDoubleAtCol(i,"RAZCEN"));
				dodajUpis("IZNRAZD", zbirniRacun.getDoubleAtCol(i,"IZNRAZD"));
				dodajUpis("MALCEN", zbirniRacun.getDoubleAtCol(i,"MALCEN"));
				dodajUpis("IZNMALD", zbirniRacun.getDoubleAtCol(i,"IZNMALD"));
				dodajUpis("NABCEN", zbirniRacun.getDoubleAtCol(i,"NABCEN"));
				dodajUpis("IZND", zbirniRacun.getDoubleAtCol(i,"IZND"));
				dodajUpis("POREZID", zbirniRacun.getIntAtCol(i,"POREZID"));
				dodajUpis("PDV", zbirniRacun.getDoubleAtCol(i,"PDV"));
				dodajUpis("IZPDV", zbirniRacun.getDoubleAtCol(i,"IZPDV"));
				dodajUpis("UKALKMARZA", zbirniRacun.getDoubleAtCol(i,"UKALKMARZA"));
				// Price-list sale price from the cenaNomen call at the top of this line.
				dodajUpis("NOMENCEN", Procedure.pom_prodajna_cena);
				dodajUpis("SIFKOR", Procedure.sifra_korisnika);
				
				insertTab("promets");
								
				if(Opcije.ni_izlaz) {
					// Only when MALCEN differs from the price list, there is no customer and
					// ZBIRNO_KNJIZENJE_RZ is off, the line gets a price-level line through
					// automatskaNivelacija, with the list price as the old price.
					if(zbirniRacun.getDoubleAtCol(i,"MALCEN") != Procedure.pom_prodajna_cena && kupacId == 0 && !Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ)){
						automatskaNivelacija(radioGotovina.isSelected() ? grBrojDokumenta : izBrojDokumenta, zbirniRacun.getIntAtCol(i,"RBR"),zbirniRacun.getIntAtCol(i,"NOMENID"),
								Procedure.pom_prodajna_cena, zbirniRacun.getDoubleAtCol(i,"MALCEN"), zbirniRacun.getDoubleAtCol(i,"KOL"), zbirniRacun.getIntAtCol(i,"POREZID"));
					}
				}
			}
			
			// Transfer to the target warehouse: a PU receipt there and a PI issue from the source,
			// both numbered puPiBrojDokumenta and each naming the other warehouse in PRSID.
			if(radioPrenos.isSelected()){
				//MALOPRODAJNA CIJENA IZ CJENOVNIKA
				Procedure.cenaNomen(zbirniRacun.getIntAtCol(i,"NOMENID"), sklaid, godina, "M");
				
				//ZAOKRUZENJE MALOPRODAJNE CIJENE PA IZRACUNAVANJE SVIH VRIJEDNOSTI SA TIM CIJENAMA
				double malcen = NumberUtil.round(Procedure.pom_prodajna_cena,2);
				
				// A missing retail price in the target list is filled from the reservation price
				// and written back to the list.
				if(malcen ==0){
					malcen = zbirniRacun.getDoubleAtCol(i,"MALCEN");
					//Upisuje u cjenovnik cijenu
					Procedure.upisCena(zbirniRacun.getIntAtCol(i,"NOMENID"), sklaid, godina, "M", 0, malcen,zbirniRacun.getDoubleAtCol(i,"NABCEN"));
				}
				
				double iznmald =NumberUtil.round(malcen*zbirniRacun.getDoubleAtCol(i,"KOL"),2);
				double izpdv = 0;
				
				// VAT is split out only when the target warehouse type is "M". Otherwise izpdv
				// stays 0 and the whole margin goes to IZNRAZD.
				if(vrsta_skladista1.equalsIgnoreCase("M")){
					izpdv = NumberUtil.round(iznmald*zbirniRacun.getDoubleAtCol(i,"PDV")/(100+zbirniRacun.getDoubleAtCol(i,"PDV")),2);
				}
				double iznrazd	= NumberUtil.round(iznmald-zbirniRacun.getDoubleAtCol(i,"IZND")-izpdv,2);
				double razcen	= NumberUtil.round(iznrazd*100/zbirniRacun.getDoubleAtCol(i,"IZND"),3);
			
				//POCETAK KNJIZENJA PU VRSTE
				if(prometidPU == 0){
					// The PU header is written and its ID looked up only for the first line; later
					// lines reuse prometidPU.
					dodajUslov("SKLAID", sklaid);
					if (Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", "PU");
					dodajUslov("DOK", puPiBrojDokumenta);
					dodajUslov("PRSID", sklaidVP);
					dodajUpis("DPO", dpo);
					dodajUpis("DPOR", dpo);
					dodajUpis("VALUTA", dpo);	/*ista valuta*/
					dodajUpis("KNJIZENO", "N");
					dodajUpis("SIFRAP", predracid);
					//Insert primke
					boolean result = insertTab("promet");
									
					if (!result) return;
									
				
					dodajUslov("SKLAID", sklaid);
					if (Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", "PU");
					dodajUslov("DOK", puPiBrojDokumenta);
					dodajUslov("PRSID", sklaidVP);
					CursorTableModel rs = findCol("promet", "ID");
					result = !rs.isEmpty();
					if (!result) return;
					prometidPU = result ? rs.getIntAtCol("ID") : 0;
				}
								
				dodajUslov("PROMETID", prometidPU);
				// Lines keep the RBR from the summed query, so PU and PI lines share numbers.
				dodajUslov("RBR", zbirniRacun.getIntAtCol(i,"RBR"));  
				dodajUpis("NOMENID", zbirniRacun.getIntAtCol(i,"NOMENID"));

				if (Opcije.serija) {
					dodajUpis("SERIJA", zbirniRacun.getStringAtCol(i,"SERIJA"));
					dodajUpis("ROK_TRAJANJA", zbirniRacun.getStringAtCol(i,"ROK_TRAJANJA"));
				} else {			
					dodajUpis("SERIJA", zbirniRacun.getStringAtCol(i,"SERIJA"));
				}
				
				dodajUpis("KOL", zbirniRacun.getDoubleAtCol(i,"KOL"));
				dodajUpis("FAKTCEN", zbirniRacun.getDoubleAtCol(i,"NABCEN"));
				dodajUpis("IZNFAKT", zbirniRacun.getDoubleAtCol(i,"IZND"));
				
				dodajUpis("RAZCEN", razcen);
				dodajUpis("IZNRAZD", iznrazd);
				dodajUpis("MALCEN", malcen);
				dodajUpis("IZNMALD", iznmald);
				dodajUpis("NABCEN", zbirniRacun.getDoubleAtCol(i,"NABCEN"));
				dodajUpis("IZND", zbirniRacun.getDoubleAtCol(i,"IZND"));
				dodajUpis("POREZID", zbirniRacun.getIntAtCol(i,"POREZID"));
				dodajUpis("PDV", zbirniRacun.getDoubleAtCol(i,"PDV"));
				dodajUpis("IZPDV", izpdv);
				dodajUpis("SIFKOR", Procedure.sifra_korisnika);
				
				// The result is not checked, so a failed line write does not stop the posting.
				boolean result = insertTab("promets");
								
				// The PI side prices the same line from the source warehouse's retail list, with
				// the same fill-in rule for a missing price.
				Procedure.cenaNomen(zbirniRacun.getIntAtCol(i,"NOMENID"), sklaidVP, godina, "M");
				malcen = NumberUtil.round(Procedure.pom_prodajna_cena,2);
				
				if(malcen ==0){
					malcen = zbirniRacun.getDoubleAtCol(i,"MALCEN");
					//Upisuje u cjenovnik cijenu
					Procedure.upisCena(zbirniRacun.getIntAtCol(i,"NOMENID"), sklaidVP, godina, "M", 0, malcen,zbirniRacun.getDoubleAtCol(i,"NABCEN"));
				}
				
				iznmald =NumberUtil.round(malcen*zbirniRacun.getDoubleAtCol(i,"KOL"),2);

				izpdv = 0;
				
				// As on the PU side, VAT depends on the target warehouse type.
				if(vrsta_skladista1.equalsIgnoreCase("M")){
					izpdv = NumberUtil.round(iznmald*zbirniRacun.getDoubleAtCol(i,"PDV")/(100+zbirniRacun.getDoubleAtCol(i,"PDV")),2);
				}
				iznrazd	= NumberUtil.round(iznmald-izpdv-zbirniRacun.getDoubleAtCol(i,"IZND"),2);
				razcen	= NumberUtil.round(iznrazd*100/zbirniRacun.getDoubleAtCol(i,"IZND"),3);
				
				//POCETAK KNJIZENJA PI VRSTE
				
				if(prometidPI == 0){
					// PI header in the source warehouse, with PRSID pointing at the target and the
					// same number as the PU.
					dodajUslov("SKLAID", sklaidVP);
					if (Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", "PI");
					dodajUslov("DOK", puPiBrojDokumenta);
					dodajUslov("PRSID", sklaid);
					dodajUpis("DPO", dpo);
					dodajUpis("DPOR", dpo);
					dodajUpis("VALUTA", dpo);	/*ista valuta*/
					dodajUpis("KNJIZENO", "N");
					dodajUpis("SIFRAP", predracid);
					//Insert primke
					result = insertTab("promet");
									
					if (!result) return;
									
					
					dodajUslov("SKLAID", sklaidVP);
					if (Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", "PI");
					dodajUslov("DOK", puPiBrojDokumenta);
					dodajUslov("PRSID", sklaid);
					CursorTableModel rs = findCol("promet", "ID");
					result = !rs.isEmpty();
					if (!result) return;
					prometidPI = result ? rs.getIntAtCol("ID") : 0;
				}
								
				dodajUslov("PROMETID", prometidPI);
				dodajUslov("RBR", zbirniRacun.getIntAtCol(i,"RBR"));  
				dodajUpis("NOMENID", zbirniRacun.getIntAtCol(i,"NOMENID"));

				if (Opcije.serija) {
					dodajUpis("SERIJA", zbirniRacun.getStringAtCol(i,"SERIJA"));
					dodajUpis("ROK_TRAJANJA", zbirniRacun.getStringAtCol(i,"ROK_TRAJANJA"));
				} else {			
					dodajUpis("SERIJA", zbirniRacun.getStringAtCol(i,"SERIJA"));
				}
				
				dodajUpis("KOL", zbirniRacun.getDoubleAtCol(i,"KOL"));
				dodajUpis("FAKTCEN", zbirniRacun.getDoubleAtCol(i,"NABCEN"));
				dodajUpis("IZNFAKT", zbirniRacun.getDoubleAtCol(i,"IZND"));
				
				dodajUpis("RAZCEN", razcen);
				dodajUpis("IZNRAZD", iznrazd);
				dodajUpis("MALCEN", malcen);
				dodajUpis("IZNMALD", iznmald);
				dodajUpis("NABCEN", zbirniRacun.getDoubleAtCol(i,"NABCEN"));
				dodajUpis("IZND", zbirniRacun.getDoubleAtCol(i,"IZND"));
				dodajUpis("POREZID", zbirniRacun.getIntAtCol(i,"POREZID"));
				dodajUpis("PDV", zbirniRacun.getDoubleAtCol(i,"PDV"));
				dodajUpis("IZPDV", izpdv);
				dodajUpis("SIFKOR", Procedure.sifra_korisnika);
				
				result = insertTab("promets");
				
			}
			
			// All three header IDs are reset for each line, so every line looks its headers up
			// again.
			if(radioMaloprodaja.isSelected()){
				
				prometidPI = 0;
				prometidPU = 0;
				int prometidGR = 0;
				
				//Malop cijena iz cjenovnika
				Procedure.cenaNomen(zbirniRacun.getIntAtCol(i,"NOMENID"), sklaidVP, godina, "M");
				// Opening retail values from the source warehouse's list, used for the PI line
				// below.
				double malcen = NumberUtil.round(Procedure.pom_prodajna_cena,2);
				double iznmald = NumberUtil.round(malcen*zbirniRacun.getDoubleAtCol(i,"KOL"),2);
				double iznrazd = NumberUtil.round(iznmald-zbirniRacun.getDoubleAtCol(i,"IZND"),2);
				double razcen = NumberUtil.round(iznrazd*100/zbirniRacun.getDoubleAtCol(i,"IZND"),3);
				
				//UNOS DOKUMENTA PI
				
				//Prebacuje sa Veleprodajnog skladista na Maloprodajno
				if(Dodatak.trigma() || Dodatak.trigema()){
				
					// Only trigma/trigema move the goods first from the wholesale to the retail
					// warehouse through PI and PU.
					dodajUslov("SKLAID", sklaidVP);
					if (Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", "PI");
					dodajUslov("DOK", puPiBrojDokumenta);
					dodajUslov("PRSID", sklaidMP);
					dodajUpis("DPO", dpo);
					dodajUpis("DPOR", dpo);
					dodajUpis("VALUTA", dpo);
					dodajUpis("SIFRAP", predracid);
				
					// The PI header is written for every line; the ID is then looked up again
					// because of the reset above.
					boolean result = insertTab("promet");
					
					if (!result) return;
					
					if(prometidPI == 0){
						dodajUslov("SKLAID", sklaidVP);
						if (Opcije.viseGodina) dodajUslov("GODINA", godina);
						dodajUslov("VRPROM", "PI");
						dodajUslov("DOK", puPiBrojDokumenta);
						dodajUslov("PRSID", sklaidMP);
						CursorTableModel rs = findCol("promet", "ID");
						result = !rs.isEmpty();
						if (!result) return;
						prometidPI = result ? rs.getIntAtCol("ID") : 0;
					}
					
					dodajUslov("PROMETID", prometidPI);
					dodajUslov("RBR", zbirniRacun.getIntAtCol(i,"RBR"));  
					dodajUpis("NOMENID", zbirniRacun.getIntAtCol(i,"NOMENID"));

					if (Opcije.serija) {
						dodajUpis("SERIJA", zbirniRacun.getStringAtCol(i,"SERIJA"));
						dodajUpis("ROK_TRAJANJA", zbirniRacun.getStringAtCol(i,"ROK_TRAJANJA"));
					} else {			
						dodajUpis("SERIJA", zbirniRacun.getStringAtCol(i,"SERIJA"));
					}
					
					dodajUpis("KOL", zbirniRacun.getDoubleAtCol(i,"KOL"));
					dodajUpis("FAKTCEN", zbirniRacun.getDoubleAtCol(i,"NABCEN"));
					dodajUpis("IZNFAKT", zbirniRacun.getDoubleAtCol(i,"IZND"));
					dodajUpis("RAZCEN", razcen);
					dodajUpis("IZNRAZD", iznrazd);
					dodajUpis("MALCEN", malcen);
					dodajUpis("IZNMALD", iznmald);
					dodajUpis("NABCEN", zbirniRacun.getDoubleAtCol(i,"NABCEN"));
					dodajUpis("IZND", zbirniRacun.getDoubleAtCol(i,"IZND"));
					dodajUpis("POREZID", zbirniRacun.getIntAtCol(i,"POREZID"));
					dodajUpis("PDV", zbirniRacun.getDoubleAtCol(i,"PDV"));
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					result = insertTab("promets");
				
					//Sa novom maloprodajnom cijenu
					malcen = NumberUtil.round(((zbirniRacun.getDoubleAtCol(i,"IZNMALD")-zbirniRacun.getDoubleAtCol(i,"IZNOSRAB")
							+zbirniRacun.getDoubleAtCol(i,"IZPDV"))/zbirniRacun.getDoubleAtCol(i,"KOL")),2);
					// The retail price is rebuilt from the reservation totals as (IZNMALD -
					// IZNOSRAB + IZPDV) / KOL. Example: 200 - 20 + 0 over KOL 2 gives 90.00.
					iznmald = NumberUtil.round(malcen*zbirniRacun.getDoubleAtCol(i,"KOL"),2);
					double izpdv = NumberUtil.round(iznmald*zbirniRacun.getDoubleAtCol(i,"PDV")/(100+zbirniRacun.getDoubleAtCol(i,"PDV")),2);
					iznrazd = NumberUtil.round(iznmald-izpdv-zbirniRacun.getDoubleAtCol(i,"IZND"),2);
					razcen = NumberUtil.round(iznrazd*100/zbirniRacun.getDoubleAtCol(i,"IZND"),3);
					
					//UNOS DOKUMENTA PU
					
					dodajUslov("SKLAID", sklaidMP);
					if (Opcije.viseGodina) dodajUslov("GODINA", godina);
					// PU header in the retail warehouse, with the source warehouse in PRSID and
					// the same number as the PI.
					dodajUslov("VRPROM", "PU");
					dodajUslov("DOK", puPiBrojDokumenta);
					dodajUslov("PRSID", sklaidVP);
					dodajUpis("DPO", dpo);
					dodajUpis("DPOR", dpo);
					dodajUpis("VALUTA", dpo);
					dodajUpis("KNJIZENO", "N");
					dodajUpis("SIFRAP", predracid);
				
					result = insertTab("promet");
					
					if (!result) return;
					
					if(prometidPU == 0){
						dodajUslov("SKLAID", sklaidMP);
						if (Opcije.viseGodina) dodajUslov("GODINA", godina);
						dodajUslov("VRPROM", "PU");
						dodajUslov("DOK", puPiBrojDokumenta);
						dodajUslov("PRSID", sklaidVP);
						CursorTableModel rs = findCol("promet", "ID");
						result = !rs.isEmpty();
						if (!result) return;
						prometidPU = result ? rs.getIntAtCol("ID") : 0;
					}
					
					
					dodajUslov("PROMETID", prometidPU);
					dodajUslov("RBR", zbirniRacun.getIntAtCol(i,"RBR"));  
					dodajUpis("NOMENID", zbirniRacun.getIntAtCol(i,"NOMENID"));
					
					if (Opcije.serija) {
						dodajUpis("SERIJA", zbirniRacun.getStringAtCol(i,"SERIJA"));
						dodajUpis("ROK_TRAJANJA", zbirniRacun.getStringAtCol(i,"ROK_TRAJANJA"));
					} else {			
						dodajUpis("SERIJA", zbirniRacun.getStringAtCol(i,"SERIJA"));
					}
					

					dodajUpis("KOL", zbirniRacun.getDoubleAtCol(i,"KOL"));
					dodajUpis("FAKTCEN", zbirniRacun.getDoubleAtCol(i,"NABCEN"));
					dodajUpis("IZNFAKT", zbirniRacun.getDoubleAtCol(i,"IZND"));
					dodajUpis("RAZCEN", razcen);
					dodajUpis("IZNRAZD", iznrazd);
					dodajUpis("MALCEN", malcen);
					dodajUpis("IZNMALD", iznmald);
					dodajUpis("NABCEN", zbirniRacun.getDoubleAtCol(i,"NABCEN"));
					dodajUpis("IZND", zbirniRacun.getDoubleAtCol(i,"IZND"));
					dodajUpis("POREZID", zbirniRacun.getIntAtCol(i,"POREZID"));
					dodajUpis("PDV", zbirniRacun.getDoubleAtCol(i,"PDV"));
					dodajUpis("IZPDV", izpdv);
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					result = insertTab("promets");
				
				}
				
				//Cijena nabavna i prodajna
				Procedure.cenaNomen(zbirniRacun.getIntAtCol(i,"NOMENID"), sklaidVP, godina, "M");
				malcen = NumberUtil.round(Procedure.pom_prodajna_cena,2);
				iznmald = NumberUtil.round(malcen*zbirniRacun.getDoubleAtCol(i,"KOL"),2);
				double nabcena = NumberUtil.round(Procedure.pom_nabavna_cena,2);
				double nabiznos = NumberUtil.round(nabcena*zbirniRacun.getDoubleAtCol(i,"KOL"),2);
				double izpdv = NumberUtil.round(malcen*zbirniRacun.getDoubleAtCol(i,"KOL")*zbirniRacun.getDoubleAtCol(i,"PDV")/(zbirniRacun.getDoubleAtCol(i,"PDV")+100),4);
				
				iznrazd = malcen != 0 ? NumberUtil.round(iznmald-nabiznos-izpdv,2) : 0;
				razcen = malcen != 0 ? NumberUtil.round(iznrazd*100/iznmald,2) : 0;
				
				//Sa novom maloprodajnom cijenu
				malcen = NumberUtil.round(((zbirniRacun.getDoubleAtCol(i,"IZNMALD")-zbirniRacun.getDoubleAtCol(i,"IZNOSRAB")
						+zbirniRacun.getDoubleAtCol(i,"IZPDV"))/zbirniRacun.getDoubleAtCol(i,"KOL")),2);
				// The GR line uses the price rebuilt from the reservation totals, with VAT split
				// out of the gross and the margin taken against IZND.
				iznmald = NumberUtil.round(malcen*zbirniRacun.getDoubleAtCol(i,"KOL"),2);
				izpdv = NumberUtil.round(iznmald*zbirniRacun.getDoubleAtCol(i,"PDV")/(100+zbirniRacun.getDoubleAtCol(i,"PDV")),2);
				iznrazd = NumberUtil.round(iznmald-izpdv-zbirniRacun.getDoubleAtCol(i,"IZND"),2);
				razcen = NumberUtil.round(iznrazd*100/zbirniRacun.getDoubleAtCol(i,"IZND"),3);
				
				
				//UPIS U MALOPRODAJNO SKLADISTE DOKUMENTA GR
				
				dodajUslov("SKLAID", sklaidMP);
				if (Opcije.viseGodina) dodajUslov("GODINA", godina);
				// Retail sale in the retail warehouse, number grBrojDokumenta, cash (G_R "G").
				dodajUslov("VRPROM", "GR");
				dodajUslov("DOK", grBrojDokumenta);
				dodajUslov("PRSID", 0);
				dodajUpis("DPO", dpo);
				dodajUpis("DPOR", dpo);
				dodajUpis("VALUTA", dpo);
				dodajUpis("KNJIZENO", "N");
				dodajUpis("SMJENA", 1);
				dodajUpis("G_R", "G");
				dodajUpis("SIFRAP", predracid);
				// The payment kind comes from exact OPIS texts for cheque, card and transfer; any
				// other text leaves KARTICA empty.
				dodajUpis("KARTICA", zbirniRacun.getStringAtCol(i,"OPIS").equalsIgnoreCase("MALOPRODAJA ČEK") ? "Č" : 
					zbirniRacun.getStringAtCol(i,"OPIS").equalsIgnoreCase("MALOPRODAJA KARTICA") ? "K" : 
					zbirniRacun.getStringAtCol(i,"OPIS").equalsIgnoreCase("MALOPRODAJA VIRMAN") ? "V": "");
				Boolean result = insertTab("promet");
				
				if (!result) return;
				
				
				// Header lookup, plus the reservation note in opis_rez under the positive promet
				// ID.
				if(prometidGR == 0){
					dodajUslov("SKLAID", sklaidMP);
					if (Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", "GR");
					dodajUslov("DOK", grBrojDokumenta);
					dodajUslov("PRSID", 0);
					CursorTableModel rs = findCol("promet", "ID");
					result = !rs.isEmpty();
					if (!result) return;
					prometidGR = result ? rs.getIntAtCol("ID") : 0;
					
					if (ideOpisRezervacije && zbirniRacun.getStringAtCol(i,"NAPOMENA").trim().length() > 0) {
						dodajUslov("PROMETID", prometidGR);
						dodajUpis("OPIS", zbirniRacun.getStringAtCol(i,"NAPOMENA"));
						insertTab("opis_rez");
					}
				}
				
				dodajUslov("PROMETID", prometidGR);
				// RBR is taken as text here, while the other branches pass it as a number.
				dodajUslov("RBR", zbirniRacun.getStringAtCol(i,"RBR"));
				dodajUpis("NOMENID", zbirniRacun.getIntAtCol(i,"NOMENID"));
				dodajUpis("SERIJA", zbirniRacun.getStringAtCol(i,"SERIJA"));
				dodajUpis("KOL", zbirniRacun.getDoubleAtCol(i,"KOL"));
				dodajUpis("FAKTCEN", zbirniRacun.getDoubleAtCol(i,"NABCEN"));
				dodajUpis("IZNFAKT", zbirniRacun.getDoubleAtCol(i,"IZND"));

				dodajUpis("RAZCEN", razcen);
				dodajUpis("IZNRAZD", iznrazd);
				// The rebuilt price is stored as the list price (NOMENCEN) too.
				dodajUpis("NOMENCEN", malcen);
				dodajUpis("MALCEN", malcen);
				dodajUpis("IZNMALD", iznmald);
				dodajUpis("NABCEN", zbirniRacun.getDoubleAtCol(i,"NABCEN"));
				dodajUpis("IZND", zbirniRacun.getDoubleAtCol(i,"IZND"));
				dodajUpis("POREZID", zbirniRacun.getIntAtCol(i,"POREZID"));
				dodajUpis("PDV", zbirniRacun.getDoubleAtCol(i,"PDV"));
				dodajUpis("IZPDV", izpdv);
				dodajUpis("UKALKMARZA", zbirniRacun.getDoubleAtCol(i,"UKALKMARZA"));
				dodajUpis("SIFKOR", Procedure.sifra_korisnika);
				result = insertTab("promets");
			}
			
			//Neproknjizene stavke prelaze u novi DI dokument
			if (neproknjizeneStavke.length() > 0) {
				// With a shortage message, each line still in zbirniRacun is also copied to one
				// new DI document; narudbaId holds its ID after the first line.
				if (narudbaId == 0) {
					dodajUslov("SKLAID", sklaidVP);
					if (Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", "DI");
					// Uses the number after the highest DI found before the posting began.
					dodajUslov("DOK", diBrojDokumenta + 1);
					dodajUslov("PRSID", 0);
					// Keeps the reservation's own dates rather than dpo.
					dodajUpis("DPO", dpoRezervacije);
					dodajUpis("DPOR", dpoRezervacije);
					dodajUpis("VALUTA", valutaRezervacije);
					dodajUpis("KOMTID", zbirniRacun.getIntAtCol(i,"KOMTID"));
					dodajUpis("POSLOVNAID", zbirniRacun.getIntAtCol(i,"POSLOVNAID"));
					dodajUpis("RACUN", zbirniRacun.getIntAtCol(i,"DOK"));
					dodajUpis("OPIS", zbirniRacun.getStringAtCol(i,"OPIS"));
					dodajUpis("PDV_DOD", zbirniRacun.getStringAtCol(i,"PDV_DOD"));
					dodajUpis("JCIBROJ", zbirniRacun.getStringAtCol(i,"JCIBROJ"));
					dodajUpis("SIFRAP", predracid);
					boolean result = insertTab("predrac");
					
					if (!result) return;
					
					dodajUslov("SKLAID", sklaidVP);
					if (Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", "DI");
					dodajUslov("DOK", diBrojDokumenta + 1);
					dodajUslov("PRSID", 0);
					CursorTableModel rs = findCol("predrac", "ID");
					result = !rs.isEmpty();
					if (!result) return;
					narudbaId = result ? rs.getIntAtCol("ID") : 0;
					
					if (ideOpisRezervacije && zbirniRacun.getStringAtCol(i,"NAPOMENA").trim().length() > 0) {
						// Notes of predrac documents are linked by the negated ID, matching the
						// P.ID=-OP.PROMETID join in the queries above.
						dodajUslov("PROMETID", -narudbaId);
						dodajUpis("OPIS", zbirniRacun.getStringAtCol(i,"NAPOMENA"));
						insertTab("opis_rez");
					}
				}
				if (zbirniRacun.getStringAtCol(i,"OPIS").trim().length() > 0) {
					// opis also takes the negated predrac ID, keeping it apart from promet IDs.
					dodajUslov("PROMETID", narudbaId * -1);
					dodajUpis("OPIS1", zbirniRacun.getStringAtCol(i,"OPIS"));
					insertTab("opis");
				}
				
				dodajUslov("PREDRACID", narudbaId);
				// RBR of the summed row, from the session-variable numbering.
				dodajUslov("RBR", zbirniRacun.getIntAtCol(i,"RBR"));
				dodajUpis("NOMENID", zbirniRacun.getIntAtCol(i,"NOMENID"));
				dodajUpis("SERIJA", zbirniRacun.getStringAtCol(i,"SERIJA"));
				dodajUpis("KOL", zbirniRacun.getDoubleAtCol(i,"KOL"));
				dodajUpis("FAKTCEN", zbirniRacun.getDoubleAtCol(i,"NABCEN"));
				dodajUpis("IZNFAKT", zbirniRacun.getDoubleAtCol(i,"IZND"));
				dodajUpis("RABVEL", zbirniRacun.getDoubleAtCol(i,"RABVEL"));
				dodajUpis("IZNOSRAB", zbirniRacun.getDoubleAtCol(i,"IZNOSRAB"));
				dodajUpis("RAZCEN", zbirniRacun.getDoubleAtCol(i,"RAZCEN"));
				dodajUpis("IZNRAZD", zbirniRacun.getDoubleAtCol(i,"IZNRAZD"));
				dodajUpis("MALCEN", zbirniRacun.getDoubleAtCol(i,"MALCEN"));
				dodajUpis("IZNMALD", zbirniRacun.getDoubleAtCol(i,"IZNMALD"));
				dodajUpis("NABCEN", zbirniRacun.getDoubleAtCol(i,"NABCEN"));
				dodajUpis("IZND", zbirniRacun.getDoubleAtCol(i,"IZND"));
				dodajUpis("POREZID", zbirniRacun.getIntAtCol(i,"POREZID"));
				dodajUpis("PDV", zbirniRacun.getDoubleAtCol(i,"PDV"));
				dodajUpis("IZPDV", zbirniRacun.getDoubleAtCol(i,"IZPDV"));
				dodajUpis("AKC_RABAT", zbirniRacun.getDoubleAtCol(i,"AKC_RABAT"));
				dodajUpis("REDRABAT", zbirniRacun.getDoubleAtCol(i,"REDRABAT"));
				dodajUpis("SIFKOR", Procedure.sifra_korisnika);
				insertTab("predracs");
				
				// The booked line is taken off the chosen reservations: each of their lines of this
				// article (the lines were summed by article) gets SIFKOR kor_javna, then is deleted.
				ArrayList<Object> paramsIzvor = new ArrayList<Object>();
				// SKLAID and VRPROM must be added before uslovDokumenti, which appends the
				// document numbers in placeholder order.
				paramsIzvor.add(sklaidVP);
				paramsIzvor.add(vrprom);
				String sqlIzvor = "SELECT PS.PREDRACID,PS.RBR FROM predrac AS P JOIN predracs AS PS ON P.ID=PS.PREDRACID"
						+ " WHERE P.SKLAID=? AND P.VRPROM=? AND P.DOK IN " + uslovDokumenti(paramsIzvor) + " AND PS.NOMENID=?";
				// NOMENID is added last because its placeholder comes after the IN list.
				paramsIzvor.add(zbirniRacun.getIntAtCol(i,"NOMENID"));
				CursorTableModel izvor = DataCollector.vratiKursorZa(sqlIzvor, paramsIzvor);
				// Each source line of this article is first given SIFKOR kor_javna and then
				// deleted by the same PREDRACID/RBR key.
				for (int j = 0; j < izvor.getRowCount(); j++) {
					dodajUslov("PREDRACID", izvor.getIntAtCol(j,"PREDRACID"));
					dodajUslov("RBR", izvor.getIntAtCol(j,"RBR"));
					dodajUpis("SIFKOR", Procedure.kor_javna);
					insertTab("predracs");
					
					dodajUslov("PREDRACID", izvor.getIntAtCol(j,"PREDRACID"));
					dodajUslov("RBR", izvor.getIntAtCol(j,"RBR"));
					deleteTab("predracs");
				}
			}
			
		}
		
		// Nothing is opened when every row was removed. Non-Veleprodaja choices and Gotovina open the
		// cash form with the Žirala/Gotovina mode and the matching document number.
		if (zbirniRacun.getRowCount()>0) {
			// IZ postings open in the wholesale issue form at the new IZ number. Every other mode
			// opens the cash form.
			if(radioVeleprodaja.isSelected() && !radioGotovina.isSelected()) {
				PrometIzlaz form = new PrometIzlaz(application, sifraSkladista, godina, "IZ", izBrojDokumenta);
				application.showFrame(form);
			}
			else{
				// The warehouse passed is the same fixed 7 or 2 used for sklaidMP under
				// trigma/trigema, or sifraSkladista otherwise. Zirala opens the IZ number as "R",
				// and the rest open the GR number as "G".
				PrometKasa form = new PrometKasa(application, 1, dpo,
						Dodatak.trigema() || Dodatak.trigma() ? Opcije.verzija.equalsIgnoreCase("S") ? 7 : 2 : sifraSkladista, godina,radioZirala.isSelected() ? "R": "G", radioZirala.isSelected() ? izBrojDokumenta : grBrojDokumenta); 
				application.showFrame(form);
			}
		}
		// The window closes before the report and the source updates below, which do not use its
		// controls.
		dispose();
		
		// With a shortage, the source documents are left as they are and only the shortage report
		// is shown.
		if (neproknjizeneStavke.length()>0) {			
			new PokreniReport("IzvNeproknjizeneStavkeRezervacije", listaNeproknjizenihStavki, null, application, false, false);	
		}else{
			// For Prenos, each selected document is moved to the target warehouse under a new
			// number instead of being closed.
			if(radioPrenos.isSelected()){
				params = new ArrayList<Object>();
				
				params.add(sklaidVP);
				params.add(vrprom);
				
				// Parameters are built in placeholder order: SKLAID, VRPROM, then the document
				// list.
				String sql = "select id from predrac WHERE SKLAID=? AND VRPROM=? AND DOK IN "+ uslovDokumenti(params) +"";
				
				CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);
				// The numbers are taken one document at a time. Each update raises MAX(DOK), so
				// the next document gets the following number.
				for (int i = 0; i < rs.getRowCount(); i++) {

					ArrayList<Object> paramsDokRezervisan = new ArrayList<Object>();
					// Bind order follows the kontrola query: warehouse, optional year, the two
					// types, then the computer to exclude.
					paramsDokRezervisan.add(sklaid);
					if (Opcije.viseGodina) paramsDokRezervisan.add(godina);
					paramsDokRezervisan.add(vrprom);
					
					ArrayList<Object> paramsDok = new ArrayList<Object>();
					paramsDok.add(sklaid);
					if (Opcije.viseGodina) paramsDok.add(godina);
					paramsDok.add(vrprom);
					
					paramsDok.add("IT");
					paramsDokRezervisan.add("IT");
					paramsDokRezervisan.add(Procedure.computername);
					
					// Newest number held in kontrola by other computers for this warehouse and
					// these types.
					String rezervisanBrojDokumentaQuery = "SELECT brpredrac as dok FROM kontrola WHERE sklaid=? "
							+(Opcije.viseGodina ? "  AND godina=?" : "")+" AND vrprom IN(?,?)"
							+ " and sifkor<>?  ORDER BY dok DESC";
							
					CursorTableModel rezervisanBrojDokumenta = DataCollector.vratiKursorZa(rezervisanBrojDokumentaQuery, paramsDokRezervisan);
					
					int rezervisaniBroj = rezervisanBrojDokumenta.isEmpty()?0:rezervisanBrojDokumenta.getIntAtCol("dok");
					
					// Takes the next number after MAX(DOK) and skips it once if another computer
					// holds it. Example: MAX 41 with 42 held gives 43; with 40 held it gives 42.
					// With no documents, MAX is NULL.
					String maxBrojDokumentaQuery="SELECT IF(MAX(DOK)+1<>"+rezervisaniBroj+",MAX(DOK)+1,MAX(DOK)+2) AS BROJ FROM predrac "
							+ " WHERE SKLAID=?"+(Opcije.viseGodina ? " AND GODINA=? " : "")
							+ " AND VRPROM IN (?,?) ";
							
					CursorTableModel maxBrojDokumentaRS = DataCollector.vratiKursorZa(maxBrojDokumentaQuery, paramsDok);
					
					
					int maxBrojDokumenta= maxBrojDokumentaRS.isEmpty()?0:maxBrojDokumentaRS.getIntAtCol("BROJ");
					
					params = new ArrayList<Object>();
					
					params.add(sklaid);
					params.add(maxBrojDokumenta);
					// Parameters follow the update: new SKLAID, new DOK, then the document ID.
					params.add(rs.getIntAtCol(i,"ID"));
					
					sql = "";
					// Only RZ documents are moved. For other types sql stays empty.
					if(vrprom.equalsIgnoreCase("RZ")){
						sql = "update predrac set sklaid=?,dok=? WHERE ID=? ";
					}
					
					DataDoCode.izvrsiKod(sql,params);
				} //for
				// Prenos ends here, so the closing update below is not applied.
				return;
			}
			params = new ArrayList<Object>();
			// For non-RZ types the posted document number comes first because its SET placeholder
			// precedes the WHERE ones.
			if (!vrprom.equalsIgnoreCase("RZ")) {
				params.add(radioGotovina.isSelected() ? grBrojDokumenta : izBrojDokumenta);
			}
			params.add(sklaidVP);
			params.add(vrprom);
			String sql = "";
			// RZ documents are closed by changing their type to 'IT'. Other types get brfisk set
			// to the IZ or GR number they were posted under.
			if (vrprom.equalsIgnoreCase("RZ")) {
				sql = "update predrac set vrprom='IT' WHERE SKLAID=? AND VRPROM=? AND DOK IN "+ uslovDokumenti(params) +"";
			}else{
				sql = "update predrac set brfisk=? WHERE SKLAID=? AND VRPROM=? AND DOK IN "+ uslovDokumenti(params) +"";
			}
			DataDoCode.izvrsiKod(sql,params);
		}
	}
	
	
	/**
	 * Writes one price-level line for a posted IZ or GR item, with STARA as the old price and MALCEN as
	 * the difference. For example, 110 against 100 with KOL 3 gives 10 and 30.00. It returns false
	 * only when the NI header cannot be written. An equal price or zero quantity returns true
	 * without writing anything.
	 */
	protected boolean automatskaNivelacija(int aIzBrojDokumenta, int aRbr, int aNomenid, double aStara, double aMalcen, double aKol, int aPorezid)
	{
		Procedure.cenaNomen (aNomenid, sklaidVP, godina, "V");
		double ni_stara = aStara;
		
		
		// A price level is needed only when the price changed and there is quantity to revalue.
		if ((aMalcen != ni_stara) && (aKol != 0))
		{

			double ni_razlika = aMalcen - ni_stara; // SNM - SSM
			double ni_kol = aKol; //KOL
			double ni_nabcen = aMalcen; //MALCEN IZ PROMETS
			
			int ni_brojDokumenta = vrprom.hashCode() * 1000 + aIzBrojDokumenta;
						
			dodajUslov("SKLAID", sklaidVP);
			if (Opcije.viseGodina) dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", radioGotovina.isSelected() ? "GR" : "IZ");
			dodajUslov("DOK", aIzBrojDokumenta);
			dodajUslov("PRSID", 0);
			// Reads the NI number already linked to this IZ/GR header, so all levelled lines of
			// one sale share one NI document.
			CursorTableModel rs = findCol("promet", "NI_DOK");
			int ni_dok = !rs.isEmpty() ? rs.getIntAtCol("NI_DOK") : 0;
					
						
			if (ni_dok != 0)
			{
				ni_brojDokumenta = ni_dok;
			}
			else {
				// The first levelled line of a sale takes the first free NI number in the source
				// warehouse.
				ni_brojDokumenta = Procedure.prviSlobodanBroj(godina, sklaidVP, "NI", 0);
			}
			
			// Example: new 110, old 100, KOL 3 gives a difference of 10 and 30.00.
			double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);
			
			//PDV PROVJERITI
			double ni_izpdv = 0;
			double ni_pdv = 0;
			
			dodajUslov("SKLAID", sklaidVP);
			if (Opcije.viseGodina) dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", "NI");
			dodajUslov("DOK", ni_brojDokumenta);
			dodajUslov("PRSID", 0);
			// Writes the NI header with dpo, or a fixed fallback date when dpo is null.
			dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);		
			boolean result = insertTab("promet");
			if (!result) return false;
			
			dodajUslov("SKLAID", sklaidVP);
			if (Opcije.viseGodina) dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", "NI");
			dodajUslov("DOK", ni_brojDokumenta);
			dodajUslov("PRSID", 0);
			rs = findCol("promet", "ID");
			
			// ID of the NI header just written; its lines link to it by PROMETID.
			int promid_niv = rs.getIntAtCol("ID"); // PROMID ZA PROMETS DOKUMENTA
			

			dodajUslov("PROMETID", promid_niv);
			dodajUslov("RBR", aRbr);
			dodajUpis("NOMENID", aNomenid);
			dodajUpis("KOL", ni_kol);
			dodajUpis("STARA", ni_stara);
			dodajUpis("NABCEN", ni_nabcen);
			// MALCEN carries the per-unit difference, while NABCEN holds the new price.
			dodajUpis("MALCEN", ni_razlika);
			dodajUpis("IZNMALD", ni_iznos_razlike);
			dodajUpis("IZND", ni_iznos_razlike);
			dodajUpis("POREZID", aPorezid);
			dodajUpis("PDV", ni_pdv);
			dodajUpis("IZPDV", ni_izpdv);
			result = insertTab("promets");
					
			// Only a newly assigned NI number is stored back on the sale header; an existing link
			// is left alone.
			if (ni_brojDokumenta != ni_dok)
			{
				dodajUslov("SKLAID", sklaidVP);
				if (Opcije.viseGodina) dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", radioGotovina.isSelected() ? "GR" : "IZ");
				dodajUslov("DOK", aIzBrojDokumenta);
				dodajUslov("PRSID", 0);
				dodajUpis("NI_DOK", ni_brojDokumenta);
				result = insertTab("promet");
			}
		}
		return true;
	}
	
	
	/**
	 * The side areas stay empty.
	 */
	protected void layoutComponentsEast(Container aContainer) {
	}

	
	protected void layoutComponentsWest(Container aContainer) {
	}

	
	/**
	 * No record is loaded, saved or deleted through the standard hooks; those return false.
	 */
	public void naEkran() { }
	
	
	@Override
	public boolean citanje() { return false; }

	public boolean upis() {	return false; }
	
	public boolean brisanje() { return false; }
	
	@Override
	public void saEkrana() { }
	
	/**
	 * Returns the customer's percentage discount for one article, or 0 when the customer has no
	 * kupac_rabat rows or no rate applies.
	 */
	double kupacPopust(int aNomenid, double aMalcen, double aNabcen) {
		
		double popust = 0;
		dodajUslov("KUPACID", kupacId);
		CursorTableModel rs = findCol("kupac_rabat", "KUPACID");
		// The rate query runs only when the customer has at least one kupac_rabat row.
		if (!rs.isEmpty()) {
			// The five kupacId entries fill the five customer joins, followed by the retail
			// warehouse, the optional year and the article.
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(kupacId);
			params.add(kupacId);
			params.add(kupacId);
			params.add(kupacId);
			params.add(kupacId);
			params.add(sklaidMP);
			if(Opcije.viseGodina) params.add(godina);
			params.add(aNomenid);

		  String	sql_uslovi = "SELECT  IF(KA.CIJENA<>0,KA.CIJENA,C.PRODCENA)MALCEN,COALESCE(KA.CIJENA,0) AS PROVJERA_CIJENE,"
						+ " COALESCE(KA.PROCENAT,COALESCE(KBGPO.PROCENAT,COALESCE(KBGP.PROCENAT,COALESCE(KBG.PROCENAT,COALESCE(KB.PROCENAT,0),0),0),0))REDRABAT,"
						+ " COALESCE(AKA.PROCENAT,COALESCE(AKBGPO.PROCENAT,COALESCE(AKBGP.PROCENAT,COALESCE(AKBG.PROCENAT,COALESCE(AKB.PROCENAT,0),0),0),0))AKC_RABAT "
						+ " FROM cenovnik C "
						+ " LEFT OUTER JOIN nomen N ON C.NOMENID=N.ID "
						+ " LEFT OUTER JOIN kupac_rabat KA ON  KA.SKLAID=C.SKLAID AND KA.KUPACID=? "
						+ " AND  N.ID=KA.NOMENID "
						+ "LEFT OUTER JOIN kupac_rabat KB ON  KB.SKLAID=C.SKLAID AND KB.KUPACID=? "
						+ " AND  N.BREND=KB.BREND AND KB.GRUPAID=0 AND KB.PODGRUPAID=0 AND KB.OPISN=0 AND KB.NOMENID=0 "
						+ "LEFT OUTER JOIN kupac_rabat KBG ON  KBG.SKLAID=C.SKLAID AND KBG.KUPACID=?"
						+ " AND  N.BREND=KBG.BREND AND KBG.GRUPAID=N.GRUPAID AND KBG.PODGRUPAID=0 AND KBG.OPISN=0 AND KBG.NOMENID=0 "
						+ "LEFT OUTER JOIN kupac_rabat KBGP ON  KBGP.SKLAID=C.SKLAID AND KBGP.KUPACID=?"
						+ " AND  N.BREND=KBGP.BREND AND KBGP.GRUPAID=N.GRUPAID AND KBGP.PODGRUPAID=N.PODGRUPAID AND KBGP.OPISN=0 AND KBGP.NOMENID=0 "
						+ "LEFT OUTER JOIN kupac_rabat KBGPO ON  KBGPO.SKLAID=C.SKLAID AND KBGPO.KUPACID=? "
						+ " AND  N.BREND=KBGPO.BREND AND KBGPO.GRUPAID=N.GRUPAID AND KBGPO.PODGRUPAID=N.PODGRUPAID AND KBGPO.OPISN=N.OPISN AND KBGPO.NOMENID=0 "
						+ "LEFT OUTER JOIN kupac_rabat AKA ON  AKA.SKLAID=C.SKLAID AND AKA.KUPACID=0"
						+ " AND  N.ID=AKA.NOMENID "
						+ "LEFT OUTER JOIN kupac_rabat AKB ON  AKB.SKLAID=C.SKLAID AND AKB.KUPACID=0"
						+ " AND  N.BREND=AKB.BREND AND AKB.GRUPAID=0 AND AKB.PODGRUPAID=0 AND AKB.OPISN=0 AND AKB.NOMENID=0 "
						+ "LEFT OUTER JOIN kupac_rabat AKBG ON  AKBG.SKLAID=C.SKLAID AND AKBG.KUPACID=0"
						+ " AND  N.BREND=AKBG.BREND AND AKBG.GRUPAID=N.GRUPAID AND AKBG.PODGRUPAID=0 AND AKBG.OPISN=0 AND AKBG.NOMENID=0 "
						+ "LEFT OUTER JOIN kupac_rabat AKBGP ON  AKBGP.SKLAID=C.SKLAID AND AKBGP.KUPACID=0"
						+ " AND  N.BREND=AKBGP.BREND AND AKBGP.GRUPAID=N.GRUPAID AND AKBGP.PODGRUPAID=N.PODGRUPAID AND AKBGP.OPISN=0 AND AKBGP.NOMENID=0 "
						+ "LEFT OUTER JOIN kupac_rabat AKBGPO ON  AKBGPO.SKLAID=C.SKLAID AND AKBGPO.KUPACID=0"
						+ " AND  N.BREND=AKBGPO.BREND AND AKBGPO.GRUPAID=N.GRUPAID AND AKBGPO.PODGRUPAID=N.PODGRUPAID AND AKBGPO.OPISN=N.OPISN AND AKBGPO.NOMENID=0 "
						+ "WHERE C.SKLAID=? "
						+(Opcije.viseGodina?" and C.GODINA=? ":"") +
						" and N.ID=?";
		  // REDRABAT takes the first rate found from article, brand+group+subgroup+OPISN,
		  // brand+group+subgroup, brand+group, then brand alone. AKC_RABAT does the same over
		  // general rows with KUPACID 0, and both are read from the price list of sklaidMP.
		  CursorTableModel c_uslovi = DataCollector.vratiKursorZa(sql_uslovi, params);
		  
		  	// A negative or missing rate gives 0.
		  	popust = !c_uslovi.isEmpty() ? c_uslovi.getDoubleAtCol("REDRABAT") > 0 ? c_uslovi.getDoubleAtCol("REDRABAT") : 0 : 0;
		  	
			// For this one customer code under servis_djurdjic, the margin rule replaces the rate.
			// Example: MALCEN 117 and NABCEN 60 give (100 - 60) * 100 / 117 = 34.19, which is
			// above 20, so the discount is 10.
			if(Dodatak.servis_djurdjic() && barKupac.equalsIgnoreCase("1230000000000002")) {
				if ((((aMalcen/1.17) - aNabcen)*100d/aMalcen) > 20d) {
					popust = 10;
				} 
			}
		}
		return popust;
	}
	
	/**
	 * Turns izabraniDokumenti into an IN list of placeholders and appends the numbers to aParams,
	 * so it must be called after the parameters that come before the IN list.
	 */
	private String uslovDokumenti(ArrayList<Object> aParams) {
		String lista = izabraniDokumenti.trim();
		// Outer parentheses are dropped only when both are present.
		if (lista.startsWith("(") && lista.endsWith(")")) {
			lista = lista.substring(1, lista.length() - 1);
		}
		StringBuilder uslov = new StringBuilder("(");
		// Example: "('12','15')" gives "(?,?)" and appends 12 and 15. An empty list still yields
		// one item, so "(?)" with 0.
		for (String dok : lista.split(",")) {
			if (uslov.length() > 1) uslov.append(",");
			uslov.append("?");
			// Quotes and spaces are removed, and an entry that is not a number becomes 0.
			aParams.add(NumberUtil.strToIntDef(dok.replace("'", "").trim(), 0));
		}
		return uslov.append(")").toString();
	}
}
