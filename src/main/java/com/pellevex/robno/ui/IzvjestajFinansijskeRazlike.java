/*
 * Finds, for one warehouse and an optional range of article codes, the articles whose stock value
 * (quantity times current price) differs from the net value booked in its movements, and shows
 * them in a table with column totals and a report. unosIspravanDo checks the fields in screen
 * order as focus moves, looking up article codes into sifranOd and sifranDo. printPressed builds
 * and runs the query from those values and records the warehouse of the displayed rows in
 * sklaidKartica. The posting button first writes the rows already on screen as a new FR document
 * through upis_fr, then reruns the query, so posting needs an earlier run with results.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvjestajFinansijskeRazlike extends IzvjestajMrezaFrame {

	
    private static final long serialVersionUID = 6247611319750472914L;
    private JTextField txtSifras; 
    private JTextField txtSifrasNatpis;
    private JTextField txtBarOd;
    private JTextField txtSifranOd;
    private JTextField txtSifranOdNatpis;
    private JTextField txtBarDo;
    private JTextField txtSifranDo;
    private JTextField txtSifranDoNatpis;
    private JTextField txtRadiFokusa;
    /**
     * Business year, set from the company year in the constructor; it is added to the query and to
     * posting only when Opcije.viseGodina is on.
     */
    private int godina = 0;
    private int sifras = 0;
    private int sifranOd = 0;
    private String barOd = "";
    private int sifranDo = 0;
    private String barDo = "";
    /**
     * ID of the skla row whose code is sifras; configureTable and printPressed read it again, so
     * it follows the current warehouse code.
     */
    private int sklaid = 0;
    /**
     * Warehouse ID of the rows now in pom_kartica; upis_fr posts to this warehouse even if the
     * code field has changed since.
     */
    private int sklaidKartica = 0;
    /**
     * Toggle for the zero-width focus field: the first arrival passes, the next one sends focus
     * back to txtBarDo.
     */
    private boolean bio = false;
    /**
     * Last start code looked up in nomen; unosIspravanDo compares against it so that an unchanged
     * code is not read again.
     */
    private String barOdStari = "";
    private String barDoStari = "";
    private JTextField txtSaldoLag;
    private JTextField txtSaldoProm;
    private JTextField txtRazLager;
    private JTextField txtRazProm;
    
    public IzvjestajFinansijskeRazlike(Application aApp) {
		super(aApp, 500, 415);
		setTitle("Finansijske razlike");		
		// For txtSifras the check returns true at once, so this call shows no message.
		unosIspravanDo(txtSifras);
		godina = Procedure.godina_preduzeca;
		// Starts with an empty model; configureTable sets up columns only once a query has
		// returned columns.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		pack();
	}

	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true,4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(331);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));	
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));	
		
		txtBarOd = SwingUtil.createSelectAllTextField(75,true);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		txtBarOd.setDocument(new StringDocument(16));		
		// The browser gets the sklaid and godina values current at this call; txtBarDo is bound
		// again in unosIspravanDo with the values current then.
		KeyListeners.poveziBrowseArtikal(txtBarOd, application,sklaid,godina,potvrda);		
		txtSifranOd =  SwingUtil.createReadOnlyTextField(40);		
		txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(250);
		
		txtBarDo = SwingUtil.createSelectAllTextField(75,true);
		txtBarDo.addFocusListener(new ProveraUnosaListener(this));
		txtBarDo.setDocument(new StringDocument(16));		
		KeyListeners.poveziBrowseArtikal(txtBarDo, application,sklaid,godina,potvrda);
		txtSifranDo =  SwingUtil.createReadOnlyTextField(40);		
		txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(250);
		
		KeyListeners.poveziBrowseArtikal(txtBarDo, application,sklaid,godina,potvrda);		
		// Zero-width field placed after txtBarDo, giving one more focus stop whose validation goes
		// through the bio toggle.
		txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
		
		// The four read-only fields show the column totals SALDO_LAG, SALDO_PROM, RAZ_LAGER and
		// RAZ_PROM, filled by printPressed.
		txtSaldoLag = SwingUtil.createReadOnlyTextField(105,25, 14, 4,
				Color.red, Color.white);//prikazuje iznose na dnu forme			
		txtSaldoProm = SwingUtil.createReadOnlyTextField(105,25, 14, 4,
				Color.red, Color.white);	
		txtRazLager = SwingUtil.createReadOnlyTextField(105,25, 14, 4,
				Color.red, Color.white);	
		txtRazProm = SwingUtil.createReadOnlyTextField(105,25, 14, 4,
				Color.red, Color.white);
		
	}	
	protected void layoutComponentsWest(Container aContainer) {
		
	}

    protected void layoutComponentsEast(Container aContainer) {
        // Koristite createGridPane(1, 1) kako biste kreirali panel sa jednom kolonom i jednim redom
        JPanel panelDugmad = createGridPane(1, 1);
        panelDugmad.add(createButton(
        		new DoActionMreza(this, Nazivi.Izvještaj(false)+" finansijske razlike", "FinansijskeRazlike")));       
        aContainer.add(panelDugmad);
    }

	@Override
	protected void configureTable() {
		// Skipped until printPressed has filled pom_kartica with a query result; the empty model
		// from the constructor has no columns.
		if (pom_kartica.getColumnCount()!= 0 )
		{
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int)(25*Procedure.fh));
			// Set up column sizes.
			String cenaw="CENA";
			// Reads the warehouse again by company and code, so sklaid and the price header match
			// the current field.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);	 
			CursorTableModel rs =readTab("skla");	
			sklaid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
			String vrsta_skladista=!rs.isEmpty()?rs.getStringAtCol("VRSTA_SKLADISTA"):"";		
			// Chooses the price column by warehouse type; for example type "M" gives "MAL." plus
			// the price label, shown as the column with the dot replaced by an underscore.
			if ((vrsta_skladista.equalsIgnoreCase("V")))cenaw = "VEL."+Nazivi.CIJENA(false);
			if ((vrsta_skladista.equalsIgnoreCase("W")))cenaw = "VEL."+Nazivi.CIJENA(false);
			if ((vrsta_skladista.equalsIgnoreCase("M")))cenaw = "MAL."+Nazivi.CIJENA(false);
			if ((vrsta_skladista.equalsIgnoreCase("Q")))cenaw = "MAL."+Nazivi.CIJENA(false)+"2";
			if ((vrsta_skladista.equalsIgnoreCase("P")))cenaw = "PROS."+Nazivi.CIJENA(false);			
			SwingUtil.setColumn(tblSpisak, "RBR", 40, 55,65);	
			// Zero widths hide columns that upis_fr still reads from the model.
			SwingUtil.setColumn(tblSpisak, "NOMENID",0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "POREZID",0, 0, 0);		
			SwingUtil.setColumn(tblSpisak, "PROCENAT",0, 0, 0);			
			// With the trend option, FAB_BROJ is shown under the ŠIFRA header and SIFRA is hidden;
			// otherwise the other way round.
			if (Dodatak.trend())
			{
				SwingUtil.setColumn(tblSpisak, "FAB_BROJ", "ŠIFRA",60, 75, 85);
				SwingUtil.setColumn(tblSpisak, "SIFRA", "ŠIFRA",0, 0, 0);
			}
			else
			{
				SwingUtil.setColumn(tblSpisak, "SIFRA", "ŠIFRA", 60, 75, 85);
				SwingUtil.setColumn(tblSpisak, "FAB_BROJ", "ŠIFRA",0, 0, 0);			
			}							
			SwingUtil.setColumn(tblSpisak, "NAZIV",100, 450,650);
			SwingUtil.setColumn(tblSpisak, "JM",30,40, 60);
			SwingUtil.setColumn(tblSpisak, "KOL",80,105, 125);
			// For a warehouse type not listed above, cenaw stays "CENA", and the last line then
			// hides that column, so no price column is visible.
			SwingUtil.setColumn(tblSpisak, cenaw.replace(".", "_"),80,105, 125);
			SwingUtil.setColumn(tblSpisak, "SALDO_LAG",80,150, 210);
			SwingUtil.setColumn(tblSpisak, "SALDO_PROM",80,150, 210);
			SwingUtil.setColumn(tblSpisak, "RAZ_LAGER",80,150, 210);
			SwingUtil.setColumn(tblSpisak, "RAZ_PROM",80,150, 210);
			SwingUtil.setColumn(tblSpisak, "CENA",0,0, 0);
		}
		
		super.configureTable();
	}  
	
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {		
			// Opens the article movement card for the selected row, passing the row's SIFRA twice
			// as both ends of the range.
			if (aEditMode)
			{				
				if (Dodatak.trend())
				{					
					IzvjestajPrometKarticaArtikla form = new IzvjestajPrometKarticaArtikla(application,
							sifras, godina,pom_kartica.getIntAtCol(aRow,"SIFRA"),pom_kartica.getIntAtCol(aRow,"SIFRA"),pom_kartica.getStringAtCol(aRow,"FAB_BROJ"));
					application.showFrame(form);
				}
				else
				{	
					
					IzvjestajPrometKarticaArtikla form = new IzvjestajPrometKarticaArtikla(application,
							sifras, godina,pom_kartica.getIntAtCol(aRow,"SIFRA"),pom_kartica.getIntAtCol(aRow,"SIFRA"));
					
					application.showFrame(form);
				}
			}
		}
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		SystemOut.println("PRINT !");
		// Checks every field up to aControl; on failure a message has already been shown and focus
		// moved.
		if (!unosIspravanDo(aControl)) return;
		SystemOut.println("PRINT OK");
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);		
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs=readTab("skla");	
		sklaid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
		String vrsta_skladista=!rs.isEmpty()?rs.getStringAtCol("VRSTA_SKLADISTA"):"";	
		
		// Posting uses the rows and warehouse of the previous run, before pom_kartica is replaced by the query
		// below.
		if ((aReport.equalsIgnoreCase("knjizenje")  && !pom_kartica.isEmpty())) {
			// sklaid is put back afterwards so that the query below uses the warehouse now
			// entered.
			int sklaidTekuci=sklaid;
			sklaid=sklaidKartica;
			upis_fr();
			sklaid=sklaidTekuci;
		}
		 			
		String cenaw="CENA";		
		if ((vrsta_skladista.equalsIgnoreCase("V")))cenaw = "VEL."+Nazivi.CIJENA(false);
		if ((vrsta_skladista.equalsIgnoreCase("W")))cenaw = "VEL."+Nazivi.CIJENA(false);
		if ((vrsta_skladista.equalsIgnoreCase("M")))cenaw = "MAL."+Nazivi.CIJENA(false);
		if ((vrsta_skladista.equalsIgnoreCase("Q")))cenaw = "MAL."+Nazivi.CIJENA(false)+"2";
		if ((vrsta_skladista.equalsIgnoreCase("P")))cenaw = "PROS."+Nazivi.CIJENA(false);				
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("sifra_skladista", !rs.isEmpty()?rs.getIntAtCol("SIFRA"):0);
		paramsMap.put("naziv_skladista", !rs.isEmpty()?rs.getStringAtCol("NAZIV"):"");
		paramsMap.put("sifranod", sifranOd);
		paramsMap.put("sifrando", sifranDo);		
		paramsMap.put("cenaw",cenaw);
		// The order here must match the ? marks in the SQL: warehouse ID, then year only with
		// viseGodina, then both article codes only when an end code is set.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		if (Opcije.viseGodina) params.add(godina);		
		if (sifranDo !=0) {
			params.add(sifranOd);
			params.add(sifranDo);
		}
		
		// Price expression: for a type P warehouse with positive stock it is the average sales
		// value per unit, e.g. (1000-400)/(10-4)=100; otherwise it is C.PRODCENA from the price
		// list. Decimals are 6 with Dodatak.pass(), else the option's value or 5.
		String cena_p_c = "IF((L.KOLUL-L.KOLIZ)>0 AND S.VRSTA_SKLADISTA='P',"+
				  "(ROUND(((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ)),"+(Dodatak.pass()?"6":(Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)?Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA):"5"))+")),C.PRODCENA)";
		
		// Per article, SALDO_LAG is stock quantity times price and SALDO_PROM is the sum of
		// IZNMALD*KOEF for sides U, N and F minus the sum for side I. RAZ_LAGER holds SALDO_LAG
		// minus SALDO_PROM when stock is higher, RAZ_PROM the reverse, and the other is 0; e.g.
		// 120 against 100 gives RAZ_LAGER 20 and RAZ_PROM 0.
		String sql="SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.NOMENID,T.SIFRA,T.FAB_BROJ,T.NAZIV,T.JM,"
				+ "T.POREZID,T.PROCENAT,T.KOL,"+(cenaw.equals("CENA")?"":"T."+cenaw.replace(".", "_")+",")+"T.SALDO_LAG,T.CENA,T.SALDO_PROM,T.RAZ_LAGER,T.RAZ_PROM "+
		" FROM (SELECT @b:=0)b, "+
				"(SELECT PS.NOMENID,N.SIFRA,N.FAB_BROJ,"+(Dodatak.leon()?"CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ',IFNULL(VE.NAZIV,''))":"N.NAZIV ")+" as NAZIV, "+
				"N.JM,PS.POREZID,PS.PDV PROCENAT, "+
				"(L.KOLUL-L.KOLIZ)KOL,"+(cenaw.equals("CENA")?"":cena_p_c+" "+cenaw.replace(".", "_")+",")+				
				"ROUND((((L.KOLUL-L.KOLIZ)*COALESCE("+cena_p_c+",0))),2) SALDO_LAG,"+cena_p_c+" CENA,"+
				"ROUND(((SUM("+"IF(V.STRANA = 'U' OR V.STRANA = 'N' OR V.STRANA = 'F',PS.IZNMALD*V.KOEF,0)))-(SUM("+"IF(V.STRANA = 'I',PS.IZNMALD*V.KOEF,0)))),2)SALDO_PROM,"+				
				"ROUND(IF((((L.KOLUL-L.KOLIZ)*COALESCE("+cena_p_c+",0)))>((SUM("+"IF(V.STRANA = 'U' OR V.STRANA = 'N' OR V.STRANA = 'F',PS.IZNMALD*V.KOEF,0)))-"+
				"(SUM("+"IF(V.STRANA = 'I',PS.IZNMALD*V.KOEF,0)))),(((L.KOLUL-L.KOLIZ)*COALESCE("+cena_p_c+",0)))-((SUM("+"IF(V.STRANA = 'U' OR V.STRANA = 'N' OR V.STRANA = 'F',PS.IZNMALD*V.KOEF,0)))-(SUM("+"IF(V.STRANA = 'I',PS.IZNMALD*V.KOEF,0)))),999999999.99-999999999.99),if(S.VRSTA_SKLADISTA='P',5,2)) RAZ_LAGER,"+				
				"ROUND(IF((((L.KOLUL-L.KOLIZ)*COALESCE("+cena_p_c+",0)))<=((SUM("+"IF(V.STRANA = 'U' OR V.STRANA = 'N' OR V.STRANA = 'F',PS.IZNMALD*V.KOEF,0)))-(SUM("+"IF(V.STRANA = 'I',PS.IZNMALD*V.KOEF,0)))),(((SUM("+"IF(V.STRANA = 'U' OR V.STRANA = 'N' OR V.STRANA = 'F',PS.IZNMALD*V.KOEF,0)))-(SUM("+"IF(V.STRANA = 'I',PS.IZNMALD*V.KOEF,0)))))-(((L.KOLUL-L.KOLIZ)*COALESCE("+cena_p_c+",0))),999999999.99-999999999.99),if(S.VRSTA_SKLADISTA='P',5,2)) RAZ_PROM "+				
				" FROM promet AS P "+				
				" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"+
				" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "+				
				" LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "+										
				(Dodatak.leon()?" LEFT OUTER JOIN velicina as VE ON VE.SIFRA=N.VELICINA"+" LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN ":"")+				
				" LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA "+				
				" LEFT OUTER JOIN lager AS L ON P.SKLAID = L.SKLAID  "+
				(Opcije.viseGodina?" AND L.GODINA=P.GODINA ":"")+"  AND PS.NOMENID = L.NOMENID "+
				" LEFT OUTER JOIN cenovnik AS C ON L.SKLAID = C.SKLAID  "+
				(Opcije.viseGodina?" AND L.GODINA=C.GODINA ":"")+"  AND L.NOMENID = C.NOMENID "+						
				" WHERE P.SKLAID = ? "+(Opcije.viseGodina ? " AND P.GODINA=? " : "" )  +" AND N.PROIZVOD<>'U'"+				
				 ( ( sifranDo ==0 ? "" : " AND (N.SIFRA BETWEEN ? AND ?) ")) +  
				""+
				" GROUP BY 2,3 HAVING (RAZ_LAGER<>RAZ_PROM) ORDER BY N.SIFRA LIMIT 18446744073709551615)T ORDER BY RBR ";
		// HAVING drops articles where both differences are 0. The inner LIMIT is the largest
		// unsigned 64-bit value, so it keeps every row, and the outer @b counter numbers the rows
		// as RBR.
		pom_kartica= DataCollector.vratiKursorZa("set @brojac=0 ",sql,params);			
		// Remembers which warehouse these rows belong to, for a later posting.
		sklaidKartica=sklaid;
		report = aReport;	
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
        configureTable();
        

        // Column sums are rounded to 2 decimals for the footer fields.
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"SALDO_LAG","SALDO_PROM","RAZ_LAGER","RAZ_PROM"});
        txtSaldoLag.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SALDO_LAG"),2)).trim());       
        txtSaldoProm.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SALDO_PROM"),2)).trim());       
        txtRazLager.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RAZ_LAGER"),2)).trim());       
        txtRazProm.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RAZ_PROM"),2)).trim());
        PripremiReport.Pripremi(report,pom_kartica,paramsMap,application);  
		super.printPressed(aControl, aName, aReport);	
	}
	
	@Override
	public void saEkrana() {
		// Empty code fields become "0"; sifranOd and sifranDo come from the read-only fields
		// filled by the lookups and are 0 when those are empty.
		sifras=NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		barOd=txtBarOd.getText().trim().length()>0?txtBarOd.getText().trim():"0";
		sifranOd=NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
		barDo=txtBarDo.getText().trim().length()>0?txtBarDo.getText().trim():"0";
		sifranDo=NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);		
	}
	
	@Override
	public boolean unosIspravanDo(Component aControl) {	
		// Checks run in screen order and stop at the field named by aControl, so leaving a field
		// checks only the fields above it.
		if (aControl == txtSifras) return true;
		 saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		} 
		// The name field is filled by NazivPoKljucuListener; an empty name means the warehouse
		// code was not found.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (aControl == txtBarOd) return true;
			// The article is looked up only when the text differs from the last code found, so
			// moving focus back and forth does not re-read nomen. An empty field is not looked up
			// even though saEkrana turns it into "0".
			if(txtBarOd.getText().length()>0 && !barOd.equalsIgnoreCase(barOdStari)) {
				barOdStari=barOd;
				dodajUslov("ID", Procedure.nadjiNomenId(barOd));
				CursorTableModel rs =readTab("nomen");
				sifranOd = !rs.isEmpty()?rs.getIntAtCol("SIFRA"):0;	
				txtSifranOd.setText(!rs.isEmpty()?rs.getStringAtCol("SIFRA"):"" );				
				txtSifranOdNatpis.setText(!rs.isEmpty()?rs.getStringAtCol("NAZIV"):"");
				String sifranNazivOd = !rs.isEmpty()?rs.getStringAtCol("NAZIV"):"";
				// With the leon option, the article text gets its colour and size names from opisn
				// and velicina.
				if (Dodatak.leon()) 
				{
					  dodajUslov("SIFRA", rs.getIntAtCol("VELICINA"));					  	
					  CursorTableModel rs_velicina = readTab("velicina");
					  String velicina = !rs_velicina.isEmpty()?rs_velicina.getStringAtCol("NAZIV"):"";	
					  
					  dodajUslov("SIFRA", rs.getIntAtCol("OPISN"));					  
					  CursorTableModel rs_opisn = readTab("opisn");
					  String boja = !rs_opisn.isEmpty()?rs_opisn.getStringAtCol("NAZIV"):"";	
					  
					 
					txtSifranOdNatpis.setText(sifranNazivOd+"  "+boja+"  "+velicina); 
				 }
				// Clearing the stored code makes the same wrong code be looked up again on the
				// next check.
				if ( rs.isEmpty()) {
					barOdStari="";
					JOptionPane.showMessageDialog(this, "Neispravna šifra artikla !",
							"Neispravan unos", JOptionPane.WARNING_MESSAGE);	
					txtBarOd.requestFocusInWindow();
					return false;
				}								
			} else if(txtBarOd.getText().length()==0) {
				barOdStari="";
				sifranOd=0;
				txtSifranOd.setText("");
				txtSifranOdNatpis.setText("");
			}
		
		if (aControl == txtBarDo) {
			// On entering the end field, its text is replaced by the start code, or cleared if
			// there is none, so by default the range covers a single article.
			txtBarDo.setText(txtBarOd.getText().length()>0?barOd:"");
			KeyListeners.poveziBrowseArtikal(txtBarDo, application,sklaid,godina,potvrda);
			bio=false;
			return true;
		}
			if(txtBarDo.getText().length()>0 && !barDo.equalsIgnoreCase(barDoStari)) {
				barDoStari=barDo;
				dodajUslov("ID", Procedure.nadjiNomenId(barDo));
				CursorTableModel rs =readTab("nomen");				
				sifranDo = !rs.isEmpty()?rs.getIntAtCol("SIFRA"):0;
				txtSifranDo.setText(!rs.isEmpty()?rs.getStringAtCol("SIFRA"):"" );				
				txtSifranDoNatpis.setText(!rs.isEmpty()?rs.getStringAtCol("NAZIV"):"");
				String sifranNaziv = !rs.isEmpty()?rs.getStringAtCol("NAZIV"):"";	
				if (Dodatak.leon()) 
				{					  
					  dodajUslov("SIFRA", rs.getIntAtCol("VELICINA"));
					  CursorTableModel rs_velicina = readTab("velicina");
					  String velicina = !rs_velicina.isEmpty()?rs_velicina.getStringAtCol("NAZIV"):"";	
					  
					  dodajUslov("SIFRA", rs.getIntAtCol("OPISN"));					  
					  CursorTableModel rs_opisn = readTab("opisn");
					  String boja = !rs_opisn.isEmpty()?rs_opisn.getStringAtCol("NAZIV"):"";	
					  
					 txtSifranDoNatpis.setText(sifranNaziv+"  "+boja+"  "+velicina);
				 }				 
				if ( rs.isEmpty()) {
					barDoStari="";
					JOptionPane.showMessageDialog(this, "Neispravna šifra artikla !",
							"Neispravan unos", JOptionPane.WARNING_MESSAGE);	
					txtBarDo.requestFocusInWindow();
					return false;
				}			
			} else if(txtBarDo.getText().length()==0) {
				barDoStari="";
				sifranDo=0;
				txtSifranDo.setText("");
				txtSifranDoNatpis.setText("");
			}
		// A start code needs an end code. An end code with no start code passes and queries codes
		// from 0 up to it.
		if (sifranOd > 0 && sifranDo==0) {
			JOptionPane.showMessageDialog(this, "Unesite krajnju šifru artikla !",
					"Neispravan unos", JOptionPane.WARNING_MESSAGE);
			txtBarDo.requestFocusInWindow();
			return false;
		}		
		// For example start 50 and end 20 is rejected, and focus returns to the start field.
		if (sifranOd>sifranDo) {
			JOptionPane.showMessageDialog(this, "Prva šifra ne može biti veća od druge !",
					"Neispravan unos", JOptionPane.WARNING_MESSAGE);	
			txtBarOd.requestFocusInWindow();
			return false;
		}		
		// The first arrival passes and sets bio; the next one moves focus to txtBarDo, clears bio
		// and returns false.
		if (aControl == txtRadiFokusa) {				
			SystemOut.println("----------bio----"+bio);
			if (bio == true)
			{
				SwingUtil.setFocusTo(txtBarDo, true);
				bio=false;
				return false;
			}
			else
			{
				bio=true;
				return true;
			}
		}
		
		return true;		
	}
	protected void layoutComponentsCenter(Container container) {
		JPanel panelPolja = createGridPane(0, 1);
		JPanel red = createFlowPane();
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladište:", 65));
		red.add(txtSifras);
		red.add(txtSifrasNatpis);
		panelPolja.add(red);
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Artikal od:", 65));
		red.add(txtBarOd);
		red.add(txtSifranOd);
		red.add(txtSifranOdNatpis);
		panelPolja.add(red);
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Artikal do:", 65));
		red.add(txtBarDo);
		red.add(txtSifranDo);
		red.add(txtSifranDoNatpis);
		red.add(txtRadiFokusa);		
		panelPolja.add(red);
		container.add(panelPolja);
	}
	
	protected void layoutComponentsSaldo(Container container) {
		JPanel red = createFlowPane();	
		red.add(createButton(new StampacAction(this, "Štampač", txtSifras)));  
		// The report name "knjizenje" is what printPressed checks before posting the rows on
		// screen.
		red.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje FR","knjizenje")));
		red.add(SwingUtil.createJLabel("Ukupno:",335,16,Color.red));					
		red.add(txtSaldoLag);	
		red.add(txtSaldoProm);	
		red.add(txtRazLager);
		red.add(txtRazProm);		
		container.add(red);
		
	}
	
	/**
	 * Writes the differences in pom_kartica as one FR document for sklaid: a promet header, then
	 * one promets line per article with a difference, holding only the value amount.
	 */
	protected void upis_fr()
	{  
		dodajUslov("ID", sklaid);
		CursorTableModel rs =readTab("skla");	
		String vrsta_skladista=!rs.isEmpty()?rs.getStringAtCol("VRSTA_SKLADISTA"):"";
		
		// The document number is one above the highest FR number for this warehouse and year; 1 is
		// used when the query returns no row.
		int dok=1;
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);	
		}
		dodajUslov("VRPROM", "FR");
		rs=findCol("promet","max(DOK) DOK");
		if (!rs.isEmpty()) dok=rs.getIntAtCol("DOK") + 1;		
		
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);	
		}
		dodajUslov("VRPROM", "FR");
		dodajUslov("DOK", dok);
		dodajUpis("DPO",new Date());		
		// Stops without message if the header cannot be inserted.
		boolean result = insertTab("promet");
		if (!result) return;
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);	
		}
		dodajUslov("VRPROM", "FR");
		dodajUslov("DOK", dok);
		dodajUslov("PRSID", 0);
		// Finds the new header's ID again by the same keys with PRSID 0.
		rs =findCol("promet", "ID");
		result = !rs.isEmpty();
		if (!result)return;
		int prometid=result?rs.getIntAtCol("ID"):0;		
		for (int j=0 ;j<pom_kartica.getRowCount();j++)
		{
			double razLager= NumberUtil.round(pom_kartica.getDoubleAtCol(j,"RAZ_LAGER"),2);
			double razProm= NumberUtil.round(pom_kartica.getDoubleAtCol(j,"RAZ_PROM"),2);
			// stavka se knjiži samo ako postoji razlika
			if ((razLager - razProm) != 0)	
			{	
				// The posted amount is RAZ_LAGER minus RAZ_PROM, positive when stock value is
				// higher and negative when booked value is higher.
				double iznmaldw=NumberUtil.round(razLager - razProm,2);	
				double porez_procenat=pom_kartica.getDoubleAtCol(j,"PROCENAT");
				// The tax is taken as included in the amount: 20% on 120 gives 20*120/120 = 20.
				// Only an "M" warehouse keeps it; other types post 0 rate and 0 tax.
				double iznos_poreza=NumberUtil.round((porez_procenat * iznmaldw) / (100 + porez_procenat),2);				
				if (!vrsta_skladista.equalsIgnoreCase("M")) {
					porez_procenat=0;
					iznos_poreza=0;
				}
				dodajUslov("PROMETID", prometid);
				// RBR follows the row position in pom_kartica, so skipped rows leave gaps in the
				// numbering.
				dodajUslov("RBR", j+1);
				dodajUpis("NOMENID", pom_kartica.getDoubleAtCol(j,"NOMENID"));
				// Quantity and all other prices are 0, so the line changes only the value and not
				// the quantity.
				dodajUpis("KOL", 0);
				dodajUpis("FAKTCEN", 0);
				dodajUpis("IZNFAKT", 0);
				dodajUpis("RAZCEN", 0.0);
				dodajUpis("IZNRAZD", 0.0);
				dodajUpis("MALCEN", 0);
				dodajUpis("IZNMALD", iznmaldw);
				dodajUpis("NABCEN", 0);
				dodajUpis("IZND", 0);			
				dodajUpis("POREZID", pom_kartica.getIntAtCol(j,"POREZID"));
				dodajUpis("PDV", porez_procenat);
				dodajUpis("IZPDV", iznos_poreza);
				dodajUpis("SIFKOR", Procedure.sifra_korisnika);
				result = insertTab("promets");					
			}			
		}		
		SwingUtil.prikaziNeispravanUnos(this,
				"Finansijske razlike su proknjižene u dokument br."+dok);
		SwingUtil.setFocusTo(txtSifras, true);
	}
}
