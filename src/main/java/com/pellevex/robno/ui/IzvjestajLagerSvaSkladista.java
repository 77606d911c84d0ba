/*
 * Builds a stock list report for one store, or for all stores when the store code is empty, from a
 * form with store, article range and supplier fields. Validation in unosIspravanDo reads the form
 * through saEkrana and resolves the store ID. It also turns the from/to article entries into
 * article codes and the supplier code into an ID, keeping them in fields. printPressed runs that
 * validation, picks the price label and price expression, and builds a parameterised SQL query
 * whose placeholders follow those fields. It then loads the rows into pom_kartica, fills the total
 * and hands the data to the report, while configureTable sizes the grid columns and a row opened
 * in edit mode shows that article's card.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajLagerSvaSkladista extends IzvjestajMrezaFrame {	

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras, txtSifrasNatpis, txtBarOd;
    private JTextField txtSifranOd,  txtSifranOdNatpis, txtBarDo;
    private JTextField txtSifranDo, txtSifraPr,  txtSifraPrNatpis;    

	private JTextField txtSifranDoNatpis;
    private JRadioButton radioBezNula,radioSaNulama,radioKatBroj,radioBarKod;
    private JRadioButton radioProdajne, radioNabavne, radioProsNabavne;

	/**
	 * Values resolved from the form: sifras, sifranOd, sifranDo and sifraPr are typed codes, while
	 * sklaid and komtid are IDs looked up from them; 0 in sklaid, sifranOd or sifraPr drops the
	 * matching filter from the query.
	 */
	private int godina = 0, sifras = 0, sifranOd = 0, sifranDo = 0, sifraPr = 0, sklaid = 0, komtid = 0;
	private String barOd = "", barDo = "";
	/**
	 * Last from/to entries that were looked up, so unosIspravanDo looks an entry up again only
	 * when its text has changed.
	 */
	private String barOdStari = "", barDoStari = "";

    JLabel lblNaziv, lblSifod, lblSifdo, lblSifraPr, lblPorez;
    
    private JTextField txtSaldoVrednost;    
    
    /**
     * Validating against txtSifras only runs saEkrana, because that control returns before any
     * lookup; the empty CursorTableModel gives the grid a model before the first report runs.
     */
    public IzvjestajLagerSvaSkladista(Application aApp) {
        super(aApp);
        setTitle("Lager lista - prikaz stanja artikala na svim skladištima");

        godina = Procedure.godina_preduzeca;
        unosIspravanDo (txtSifras);
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);

        pack();
    }

    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument (new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(349);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras , txtSifrasNatpis , "SKLA", "SIFRA","NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras , application));
        
        txtBarOd = SwingUtil.createSelectAllTextField(100,true);
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument (new StringDocument(16));
        // The article browse is bound here while sklaid is still 0; unosIspravanDo binds it again
        // with the resolved store ID when the field is validated.
        KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
        txtSifranOd = SwingUtil.createReadOnlyTextField(60);
        txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(223);
        
        txtBarDo = SwingUtil.createSelectAllTextField(100,true);
        txtBarDo.addFocusListener(new ProveraUnosaListener(this));
        txtBarDo.setDocument (new StringDocument(16));
        KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
        txtSifranDo = SwingUtil.createReadOnlyTextField(60);
        txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(223);
        
        txtSifraPr = SwingUtil.createSelectAllTextField(60,true);
        txtSifraPr.addFocusListener(new ProveraUnosaListener(this));
        txtSifraPr.setDocument (new StringDocument(6));
        txtSifraPrNatpis = SwingUtil.createReadOnlyTextField(324);
        txtSifraPr.addFocusListener(new NazivPoKljucuListener(txtSifraPr, txtSifraPrNatpis, "KOMT", "SIFRA", "NAZIV"));

        // Defaults are selling prices, the bar code column and rows with zero stock included.
        radioProdajne      =  SwingUtil.createJRadioButton("Prodajne", true);
        radioNabavne      =  SwingUtil.createJRadioButton("Nabavne", false);
        radioProsNabavne      =  SwingUtil.createJRadioButton("Pros.Nabavne", false);

        radioKatBroj      =  SwingUtil.createJRadioButton("Katalo\u0161ki broj", false);
        radioBarKod       =  SwingUtil.createJRadioButton("Bar kod", true);
        radioSaNulama     =  SwingUtil.createJRadioButton("Sa nulama", true);
        radioBezNula      =  SwingUtil.createJRadioButton("Bez nula", false);
        
        txtSaldoVrednost = SwingUtil.createReadOnlyTextField(74,30,14,SwingConstants.RIGHT,Color.RED,Color.WHITE);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Re-reads the form fields without running lookups, because passing txtSifras makes
        // unosIspravanDo return right after saEkrana.
        unosIspravanDo(txtSifras);
    }

    protected void layoutComponentsCenter(Container aContainer) {
    	// The two radio groups sit at the top of a border pane, and the four input rows (store,
    	// article from, article to, supplier) sit below them.
    	JPanel content = createGridPane(4, 1);
    	JPanel content1 = createBorderPane();
    	JPanel row = createFlowPane();
    	ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
    	rBtns.add(radioKatBroj);
    	rBtns.add(radioBarKod);
    	row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));    	
    	rBtns = new ArrayList<JRadioButton>();
    	rBtns.add(radioSaNulama);
    	rBtns.add(radioBezNula);
    	row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
    	content1.add(row, "North");
    	row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:",110));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        content.add(row);
        row = createFlowPane();
        lblSifod = SwingUtil.createJLabel("Artikal od:", 110);
        row.add(lblSifod);
        row.add(txtBarOd);
        row.add(txtSifranOd);
        row.add(txtSifranOdNatpis);
        content.add(row);
        row = createFlowPane();
        lblSifdo = SwingUtil.createJLabel("Artikal do:", 110);
        row.add(lblSifdo);
        row.add(txtBarDo);
        row.add(txtSifranDo);
        row.add(txtSifranDoNatpis);
        content.add(row);
        row = createFlowPane();
        lblSifraPr = SwingUtil.createJLabel("Dobavljač/Uvoznik:", 110);
        row.add(lblSifraPr);
        row.add(txtSifraPr);
        row.add(txtSifraPrNatpis);
        content.add(row);
        content1.add(content, "South");
        aContainer.add(content1);
    }

    protected void layoutComponentsEast(Container aContainer) {    	
    	JPanel content = createGridPane(1, 1);    	
    	// The only action button starts the report named IzvLagerSvaSkladista through
    	// DoActionMreza.
    	content.add(createButton(new DoActionMreza(this, "Stanje lagera", "IzvLagerSvaSkladista")));
        aContainer.add(content);
    }
    
    protected void layoutComponentsWest(Container aContainer) {
    	JPanel content = createGridPane(1, 2);    	
    	ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
    	rBtns = new ArrayList<JRadioButton>();
    	rBtns.add(radioProdajne);
    	rBtns.add(radioNabavne);
    	rBtns.add(radioProsNabavne);
    	content.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));
    	aContainer.add(content);
    }

    protected void layoutComponentsSaldo(Container aContainer){    	
    	JPanel row = createFlowPane();
    	row.add(createButton(new StampacAction(this, "Štampač",txtSifras)));        
        row.add(SwingUtil.createJLabel("Ukupno:", 555, 22, Color.RED));
        row.add(txtSaldoVrednost);
        aContainer.add(row);
    }
   
    // iz podatke upise u kolekciju parametara i prespoji na source podatke
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Green foreground marks the control that started printing; when validation fails nothing
        // is queried, so the previous grid and total stay as they were.
        aControl.setForeground(Color.GREEN);
        SystemOut.println("PRINT !");
        if (!unosIspravanDo(aControl)) return;
        SystemOut.println("PRINT OK");
        String orderBy = "", opcCena = "", whereGr = "", cenaw;
        // Article code first, then store code; this order also fixes the RBR numbering built
        // below.
        orderBy = " order by N.SIFRA,S.SIFRA ";

        // Store row for the entered code in the current company; an empty result gives sklaid 0
        // and an empty store type, so no store filter is applied.
        dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",sifras);
        CursorTableModel rs = readTab("skla");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        String vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA"):"";
        // Price column label: store types V and W use the wholesale label, M and Q the retail one,
        // P the average one. The else-if chain hangs only on the P test, so for any type other
        // than P a selected Nabavne or Pros.Nabavne radio replaces the label set by V, W, M or Q.
        cenaw="CENA";
        if ( vrsta_skladista.equalsIgnoreCase("V")) cenaw="VEL."+Nazivi.CIJENA(false);
        if ( vrsta_skladista.equalsIgnoreCase("W")) cenaw="VEL."+Nazivi.CIJENA(false);
        if ( vrsta_skladista.equalsIgnoreCase("M")) cenaw="MAL."+Nazivi.CIJENA(false);
        if ( vrsta_skladista.equalsIgnoreCase("Q")) cenaw="MAL."+Nazivi.CIJENA(false)+"2";
        if ( vrsta_skladista.equalsIgnoreCase("P")) cenaw="PROS."+Nazivi.CIJENA(false);
        else if ( radioNabavne.isSelected()) cenaw="NAB."+ Nazivi.CIJENA(false);
        else if ( radioProsNabavne.isSelected()) cenaw="PROS.NAB."+Nazivi.CIJENA(false);
        // Price expression used in the query: purchase price by default, selling price when
        // Prodajne is selected. For store type P and for Pros.Nabavne it is stock value divided by
        // stock quantity, or 0 when the quantity is not positive. Example: KOLUL 10, KOLIZ 4,
        // VREDNABUL 600, VREDNABIZ 240 gives (600-240)/(10-4) = 60.000.
        opcCena= "(C.NABCENA)";
        if ( vrsta_skladista.equalsIgnoreCase("P")) opcCena= "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ),5),0.00000)";
        else if(radioProdajne.isSelected()) opcCena= "(C.PRODCENA)";
        else if(radioProsNabavne.isSelected()) opcCena= "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDNABUL-L.VREDNABIZ)/(L.KOLUL-L.KOLIZ),3),0.00000)";

        // Header values handed to the report together with the row data.
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
        paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
        paramsMap.put("sifranod", sifranOd);
        paramsMap.put("sifrando", sifranDo);
        paramsMap.put("cenaw", cenaw);
        paramsMap.put("barkod", radioKatBroj.isSelected() ? "KATBROJ" : "BARKOD");
        // uslovi
        ArrayList<Object> params = new ArrayList<>();
        if (sklaid != 0)  params.add(sklaid);
        if(Opcije.viseGodina) params.add(godina);
        if(sifranOd != 0) { // od - do
        	params.add(sifranOd);
        	params.add(sifranDo);
        }
        if(sifraPr != 0)  params.add(komtid);
        // For retail stores (M), a user with kor_ovlascenje 1 and kor_ovlascenje1 8 gets a
        // condition that is never true, so the report returns no rows.
        if( vrsta_skladista.equalsIgnoreCase("M")) {
	         if( Procedure.kor_ovlascenje==1 &&  Procedure.kor_ovlascenje1==8) {
	        	whereGr = " AND 1=2 ";
	         }
        }
        // Stock quantity is receipts minus issues; the report IzvStanjeLagera1 also subtracts the
        // reserved quantity.
        String kolw = aReport.equalsIgnoreCase("IzvStanjeLagera1") ? " (L.KOLUL - L.KOLIZ-L.KOLREZ)":"(L.KOLUL - L.KOLIZ)";
        String sql;
        // The outer query numbers rows with the session variable @b, reset to 0 by the joined
        // derived table b. It names the price column by replacing the dots in cenaw with
        // underscores, so a label starting with VEL. becomes a column starting with VEL_.
        sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRAS,T.SIFRA,"+ (radioKatBroj.isSelected() ? "T.KAT_BROJ,"  : "T.BAR_KOD,")+"T.NAZIV,T.JM,T.MIN_ZAL,T.KOL,T.HEKTE,T.KOLREZ,T."+cenaw.replace(".", "_")+","
     			  +"T.VRIJEDNOST,T.KATBROJ,T.LAGCENA"
     			  +" FROM (SELECT @b:=0)b, ";
        // Joins stock to articles, stores and the price list for the same store and article, and
        // the same year when several years are kept. It skips articles whose PROIZVOD is U and
        // applies the optional filters: store, year, code range, supplier, non-zero stock,
        // below-minimum stock and reserved stock. VRIJEDNOST is quantity times price rounded to 2
        // decimals, and HEKTE is KOMPAK percent of stock. The LIMIT with the largest unsigned
        // 64-bit value keeps MySQL from dropping the inner ORDER BY, so RBR follows that order.
        sql+= "(SELECT N.SIFRA SIFRA,"+ (radioKatBroj.isSelected() ? "N.KATBROJ KAT_BROJ,"  : "N.BAR_KOD,")+"N.NAZIV," 
        	  +" N.JM,C.MINZAL MIN_ZAL,"+kolw+"KOL,L.KOLREZ,"+opcCena+" "+
    		  cenaw.replace(".", "_")+",ROUND("+kolw+"*"+opcCena+",2) VRIJEDNOST, "+
    		  " (IF(N.KOMPAK<>0 , (N.KOMPAK*(L.KOLUL-L.KOLIZ))/100 , 0.00)) HEKTE,"+   	    		  
    		  " S.SIFRA SIFRAS,"+(radioKatBroj.isSelected() ? "(N.KATBROJ)" : "(N.BAR_KOD)")+"KATBROJ,"+opcCena+" LAGCENA"+
    		  " FROM lager AS L" +
    		  " LEFT OUTER JOIN nomen AS N ON L.NOMENID=N.ID "+
    		  " LEFT OUTER JOIN skla AS S ON L.SKLAID=S.ID "+
    		  " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID " + 
    		  (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")+
    		  "  AND L.NOMENID=C.NOMENID " +
    		  " LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID " +    		  
    		  " WHERE 1=1 " +
    		  (sklaid != 0 ? " AND L.SKLAID = ?" : "") +
    		  (Opcije.viseGodina ? " AND L.GODINA=? " : "") +
    		  " AND N.PROIZVOD<>'U' AND "+opcCena+" "+ whereGr+
    		  (sifranOd != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")+ // d. interval za artikal
    		  (sifraPr != 0 ? " AND N.UVOZNIKID=? " : "")+ // dobavljac
    		  (radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "")+
    		  (aReport.equalsIgnoreCase("IzvStanjeLageraIspodMinZaliha") ? " AND (L.KOLUL - L.KOLIZ)< C.MINZAL" : "")+
    		  (aReport.equalsIgnoreCase("IzvStanjeLageraRezervacija") ? " AND L.KOLREZ <> 0 " : "")+
    		  orderBy+" LIMIT 18446744073709551615)T ORDER BY RBR";
        
        pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        report = aReport;
 		// The title comes from the report name and button label and is passed to the report as
 		// izv_naslov.
 		naslov = Procedure.vratiNaslovReporta(report, aName);
 		paramsMap.put("izv_naslov", naslov);
		configureTable();        
		// Sums VRIJEDNOST over all rows for the red total field, shown rounded to 2 decimals.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VRIJEDNOST"});
		txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRIJEDNOST"),2)).trim());
			
		PripremiReport.Pripremi(report, pom_kartica,paramsMap,application);        
        super.printPressed(aControl, aName, aReport);
    }
    
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    	// Opening a row in edit mode shows the article card for the entered store and year,
    	// passing the row's SIFRA as both article arguments.
    	IzvjestajPrometKarticaArtikla form;
    	if(aEditMode) {
    		form = new IzvjestajPrometKarticaArtikla(application, sifras, godina, pom_kartica.getIntAtCol(aRow, "SIFRA"), 
    				 pom_kartica.getIntAtCol(aRow, "SIFRA"));
    		application.showFrame(form);
    	}
    }
    
    @Override
    protected void configureTable() {
    	// Column widths apply only when a query has produced columns; the base configureTable runs
    	// in either case.
    	if(pom_kartica.getColumnCount() != 0) { // ako je dohvatio slog
	    	tblSpisak.setModel(pom_kartica);
	    	tblSpisak.setRowHeight((int)(25 * Procedure.fh));
			// Repeats the store lookup to rebuild the price column name sized below. Unlike
			// printPressed, these are separate if statements, so a selected Nabavne or
			// Pros.Nabavne radio overrides every store type, P included.
			String cenaw = "CENA";
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			//vrati skladiste			 
			CursorTableModel rs = readTab("skla");		
		    sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			String vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
			if ( vrsta_skladista.equalsIgnoreCase("V")) cenaw = "VEL." + Nazivi.CIJENA(false);
			if ( vrsta_skladista.equalsIgnoreCase("W")) cenaw = "VEL." + Nazivi.CIJENA(false);
			if ( vrsta_skladista.equalsIgnoreCase("M")) cenaw = "MAL." + Nazivi.CIJENA(false);
			if ( vrsta_skladista.equalsIgnoreCase("Q")) cenaw = "MAL." + Nazivi.CIJENA(false)+"2";
			if ( vrsta_skladista.equalsIgnoreCase("P")) cenaw = "PROS." + Nazivi.CIJENA(false);
			if ( radioNabavne.isSelected()) cenaw = "NAB." + Nazivi.CIJENA(false);
			if ( radioProsNabavne.isSelected()) cenaw = "PROS.NAB." + Nazivi.CIJENA(false);
	        SwingUtil.setColumn(tblSpisak, "RBR", 40, 55,100);            
	        SwingUtil.setColumn(tblSpisak, "SIFRAS", 60, 75,100);
	    	SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 75,100);
	    	SwingUtil.setColumn(tblSpisak, radioKatBroj.isSelected() ? "KAT_BROJ" : "BAR_KOD", 50, 150, 300);
	    	SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 400,600);
	        SwingUtil.setColumn(tblSpisak, "JM", 30, 60,100);
	        SwingUtil.setColumn(tblSpisak, "MIN_ZAL", 80, 105,600);
	        SwingUtil.setColumn(tblSpisak, "KOL", 80, 105,600);
	        SwingUtil.setColumn(tblSpisak, "HEKTE", 60, 100,600);
	        // KOLREZ is visible only in the reservation report; elsewhere width 0 hides it, as it
	        // does for the helper columns KATBROJ and LAGCENA.
	        if(report.equalsIgnoreCase("IzvStanjeLageraRezervacija"))
	        	SwingUtil.setColumn(tblSpisak, "KOLREZ", 80, 105,600);            
            else SwingUtil.setColumn(tblSpisak, "KOLREZ", 0, 0,0);
	        SwingUtil.setColumn(tblSpisak, cenaw.replace(".", "_"), 80, 105,200);
	        SwingUtil.setColumn(tblSpisak, "VRIJEDNOST", Nazivi.VRIJEDNOST(false), 80, 105,200);
	        SwingUtil.setColumn(tblSpisak, "KATBROJ", 0, 0,0);
	        SwingUtil.setColumn(tblSpisak, "LAGCENA", 0, 0,0);   
    	}	    	        
    	super.configureTable();
    } 
    
    @Override   
    public void saEkrana() {
        // Empty or non-numeric codes become 0, and empty article entries become the text "0".
        sifras   = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);        
        barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0"; 
        sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);

        barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0"; 
        sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);

        sifraPr = NumberUtil.strToIntDef(txtSifraPr.getText().trim(), 0);
    }
    
    @Override   
    public boolean unosIspravanDo(Component aControl) {
    	// Each check starts from a fresh read of the form. Validating the store field itself stops
    	// here, so the lookups run when another control is validated.
    	this.saEkrana();
        if (aControl == txtSifras) return true;
    	// Store ID for the article browse and the query; a code with no matching store gives 0.
    	if(sifras == 0) sklaid = 0;
    	else {    		
	    	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	        dodajUslov("SIFRA", sifras);
	        CursorTableModel rs = readTab("skla");
	        boolean result = !rs.isEmpty();        
    		sklaid = result ? rs.getIntAtCol("ID") : 0;    		
    	}       
        // barkod pocetni    	    	
    	if (aControl == txtBarOd) {
        	// While the from entry is being validated, the code only binds the article browse to
        	// the now-known store, and the range is not checked yet.
        	KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
            return true; 
    	}
        // A from entry is looked up as an article only when it changed since the last lookup. An
        // entry that matches no article is taken as an article code itself, or 0 if it is not
        // numeric. An empty entry gives code 0, which drops the range filter.
        if(txtBarOd.getText().length() > 0) {
        	if(!barOd.equalsIgnoreCase(barOdStari)) {
	        	barOdStari = barOd;
	        	dodajUslov("ID", Procedure.nadjiNomenId(barOd));
		    	CursorTableModel rs = readTab("nomen");
		    	boolean result = !rs.isEmpty();        
		    	sifranOd = result ? rs.getIntAtCol("SIFRA") : 0;
	            txtSifranOd.setText(result ? rs.getStringAtCol("SIFRA") : ""); 
	            txtSifranOdNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
	            if(rs.isEmpty()) {
	            	sifranOd = NumberUtil.strToIntDef(barOd, 0);
	            	txtSifranOd.setText(sifranOd+"");
	            	txtSifranOdNatpis.setText("");
	            }
        	}
        }
        else {        	
        	barOdStari = "";
        	sifranOd = NumberUtil.strToIntDef(barOd, 0);
        	txtSifranOd.setText(sifranOd+"");
        	txtSifranOdNatpis.setText("");        	
        }
        // barkod krajnji
    	if (aControl == txtBarDo) {
    		// Entering the to field copies the from entry into it, or clears it when from is
    		// empty, and selects it for overwriting before binding the browse again. The range is
    		// checked only on later validations.
    		txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
    		txtBarDo.selectAll();
        	KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
            return true; 
    	}
        // Same lookup as for the from entry. Example: from resolves to code 100 and to is empty,
        // so sifranDo is 0; the check below then rejects 100 > 0 and moves focus back to the to
        // field.
        if(txtBarDo.getText().length() > 0) {
        	if(!barDo.equalsIgnoreCase(barDoStari)) {
        		barDoStari = barDo;
	        	dodajUslov("ID", Procedure.nadjiNomenId(barDo));
		    	CursorTableModel rs = readTab("nomen");
		    	boolean result = !rs.isEmpty();
		    	if(result) {
		    		sifranDo = result ? rs.getIntAtCol("SIFRA") : 0;
		            txtSifranDo.setText(result ? rs.getStringAtCol("SIFRA") : ""); 
		            txtSifranDoNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
		    	}
		    	else {
		    		sifranDo = NumberUtil.strToIntDef(barDo, 0);
		    		txtSifranDo.setText(sifranDo+"");
		    		txtSifranDoNatpis.setText("");
		    	}        			            
        	}
        }
        else {        	
        	barDoStari = "";
        	sifranDo = NumberUtil.strToIntDef(barDo, 0);
    		txtSifranDo.setText(sifranDo+"");
    		txtSifranDoNatpis.setText("");
        }
        if(sifranOd > sifranDo) {
    	    SwingUtil.prikaziNeispravanUnos(this, "Šifru artikla (DO) mora biti veca od sifre (OD) artikla.");
    	    SwingUtil.setFocusTo(txtBarDo, true);
    	    return false;
        }

        // Supplier ID for the typed supplier code. The lookup runs even when sifraPr is 0, and
        // komtid is 0 when nothing matches; the query uses komtid only when sifraPr is not 0.
        dodajUslov("SIFRA", sifraPr);
        CursorTableModel komt = findCol("komt","ID");
        boolean result = !komt.isEmpty();
        komtid = result ? komt.getIntAtCol("ID") : 0;
        return true;
    }
        
}
