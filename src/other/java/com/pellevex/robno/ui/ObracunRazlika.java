/*
 * Lets the user pick a warehouse, optional group and subgroup and an inventory date, and works
 * out, for each article, the difference between the book stock and the counted stock. printPressed
 * first validates the input and, for warehouses that are not of type P, stops and reports any
 * moved or counted articles that have no nonzero selling price. It then picks a unit price per
 * article from the price list, the article register or the average stock value. For each article
 * it sums movements up to the date and the count on that date. The results become table rows for a
 * report, or, for the posting button, surplus (IN) and shortage (MN) document lines.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Inventory difference screen built on IzvjestajMrezaFrame; the fields below hold the last values
 * read from the screen by saEkrana, and printPressed works only from those fields.
 */
public class ObracunRazlika extends IzvjestajMrezaFrame {



	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * Fiscal year passed in by the caller; added to query parameters only when Opcije.viseGodina
	 * is on.
	 */
	private int godina=0;


	private JTextField txtSifras;
	
	private JTextField txtSifrasNatpis;
	
	private JTextField txtGrupa;
	
	private JTextField txtGrupaNatpis;
	
	private JTextField txtPodgrupa;
	
	private JTextField txtPodgrupaNatpis;

	/**
	 * Group code filter; 0 means no group condition and no matching parameter in any query.
	 */
	private int grupa=0;
	
	/**
	 * Subgroup code filter; saEkrana sets it to null for a blank field, and null drops the
	 * subgroup condition and its parameter. The initial empty string is not null, so it counts as
	 * a filter until saEkrana has run.
	 */
	private String  podgrupa="";
	
	private JTextField txtDatum;
	

	private JRadioButton radioSve;
	
	private JRadioButton radioRazlike;


	
	
	JLabel lblObracun;
	
	private int sifras =0;
	
	private Date datum=null;
	
	/**
	 * Database ID of the selected warehouse, looked up from its code in printPressed; 0 when the
	 * code was not found.
	 */
	private int sklaid =0;
	
	private JTextField txtSaldoVrednost;
	
	/**
	 * Running sum of value differences (counted minus book) over all processed articles, reset at
	 * the start of each printPressed run.
	 */
	private double saldoVrijednost=0.00;



	
	/**
	 * Sets the warehouse code and date fields right after super(), so it relies on the superclass
	 * constructor having already built the fields through initComponents. The table starts with an
	 * empty model, which makes configureTable skip column setup until a calculation has run.
	 */
	public ObracunRazlika(Application aApp, int aSkla, int aGodina, Date aDatum ) {
		super(aApp,340,340);
		
		setTitle("Obračun razlika knjigovodstvenog i popisnog stanja");
		
		sifras = aSkla;
	
		datum = aDatum;

		godina=aGodina;

		
		txtSifras.setText(""+sifras);
		
		txtDatum.setText(Util.formatDate(datum));

		
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		
		pack( );
	}

	/**
	 * Each code field gets the same three helpers: input validation when focus leaves the field, a
	 * name lookup into the read-only caption field, and a key-driven browse of the register table.
	 */
	@Override
	protected void initComponents() {

		// komponenta za unos
		txtSifras = SwingUtil.createSelectAllTextField(44,true,4); //bTest
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		// Warehouse codes are limited to three digits.
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(300);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		// Warehouse browsing is always limited to the current company through the SIFRAP
		// condition.
		txtSifras.addKeyListener(new BrowseListener(txtSifras,"SKLA","SIFRA",new String[] {"NAZIV"},new Object[] {"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)},application, "registar.skla"));
		
		txtGrupa = SwingUtil.createSelectAllTextField(44,true,4); //bTest
		txtGrupa.setDocument(new StringDocument(6));
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(300);
		txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		// Group browsing is limited to the current company only when Opcije.grupapred is set;
		// otherwise no extra condition is passed.
		txtGrupa.addKeyListener(new BrowseListener(txtGrupa,"GRUPA","SIFRA",new String[] {"NAZIV"},Opcije.grupapred? new Object[] {"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)} : null, application,"registar.grupe"));

		txtPodgrupa = SwingUtil.createSelectAllTextField(44,true,4); //bTest
		txtPodgrupa.setDocument(new StringDocument(6));
		txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
		txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(300);
		txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
		// Same company rule for subgroups, controlled by Opcije.podgrupapred.
		txtPodgrupa.addKeyListener(new BrowseListener(txtPodgrupa,"PODGRUPA","SIFRA",new String[] {"NAZIV"},Opcije.podgrupapred? new Object[] {"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)} : null,application, "registar.podgrupa"));


		txtDatum = SwingUtil.createSelectAllTextField(68,true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		
		
		// izbor: sve stavke ili samo razlike
		radioSve = SwingUtil.createJRadioButton("Sve", true);
		radioRazlike = SwingUtil.createJRadioButton("Razlike", false);



		
		// Read-only red field that shows saldoVrijednost after a calculation.
		txtSaldoVrednost= SwingUtil.createReadOnlyTextField(160, 25, 18, 4, Color.red, Color.white);

	}


	/**
	 * Both radio buttons lead to the same steps: validate up to the date field, then move focus
	 * back to the date.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		unosIspravanDo(txtDatum);
		if (radioSve.isSelected()) {
			SwingUtil.setFocusTo(txtDatum, true);
		}
		if (radioRazlike.isSelected()) {
			SwingUtil.setFocusTo(txtDatum, true);
		}

	}


	
	/**
	 * tekst u centru
	 * @param aContainer
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		// One row per criterion in a single-column grid: warehouse, group, subgroup, then
		// inventory date.
		JPanel content = createGridPane(0, 1);
		
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 95));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Grupa:", 95));
		row.add(txtGrupa);
		row.add(txtGrupaNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Podgrupa:", 95));
		row.add(txtPodgrupa);
		row.add(txtPodgrupaNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum popisa:", 95));
		row.add(txtDatum);
		content.add(row);



		aContainer.add(content);
	}



	
	/**
	 * Puts the all/differences-only choice on the west side; printPressed reads radioRazlike to
	 * decide which rows to list.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		JPanel row; // pomocna komponenta

		row = createFlowPane();
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioSve);
		rBtns.add(radioRazlike);
		row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
		aContainer.add(row);
	}	
	

	/**
	 * tekst u desnoj strani
	 * @param aContainer
	 */
	protected void layoutComponentsEast(Container aContainer) {
		// The three button names are the aName values that printPressed compares against. Each
		// passes IzvNomenBezCena as aReport, and that report is started only when articles without
		// a price are found.
		JPanel okvirIzvjestaja = createGridPane(0, 1);
		okvirIzvjestaja.add(createButton(new DoActionMreza(this, "Obračun razlika", "IzvNomenBezCena")));
		okvirIzvjestaja.add(createButton(new DoActionMreza(this, "Obračun razlika po grupi", "IzvNomenBezCena")));
		okvirIzvjestaja.add(createButton(new DoActionMreza(this, "Knjiženje", "IzvNomenBezCena")));

		aContainer.add(okvirIzvjestaja);
	}
	
	  

	/**
	 * Hides technical and helper columns by giving them width 0, then lets the superclass finish
	 * the table setup.
	 */
	@Override
	protected void configureTable() {
		// An empty model has no columns, so nothing is configured before the first calculation.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "SIFRAP", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			// The group code column is shown only when the grouped report was the last one
			// prepared.
			if(report.equalsIgnoreCase("IzvObracunRazlikaGrupa")){
				SwingUtil.setColumn(tblSpisak, "GRUPA", 40, 55, 65);}
			else {
				SwingUtil.setColumn(tblSpisak, "GRUPA", 0, 0, 0);}
			SwingUtil.setColumn(tblSpisak, "NAZIVG", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAN", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "CENA", 65, 80, 90);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 150, 250, 300);
			SwingUtil.setColumn(tblSpisak, "JM", 20, 30, 40);
			SwingUtil.setColumn(tblSpisak, "VISVRED", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "MANJVRED", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RAZLIKAKOL", 0, 0, 0);

		}
		super.configureTable();
	}
	
	
    /**
     * Runs the whole calculation for the pressed button. aName chooses listing, grouped listing or
     * posting, and aReport is used only for the missing-price report.
     */
    public void printPressed(Component aControl, String aName, String aReport) {

    	
    	


		// Stops on invalid input; the validation also refreshes the fields from the screen unless
		// aControl is txtSifras.
		if (!unosIspravanDo(aControl))
			return;
		// A fresh parameter map each run, so report parameters from an earlier run do not carry
		// over.
		paramsMap = new HashMap<String, Object>();
		
		// Looks up the warehouse by company and code. If it is not found, the ID, type and code
		// fall back to 0 or an empty string.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		

		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		String vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";

		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista",
				!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
		paramsMap.put("DATUM", datum);
		
		// Column order of the result model; each row built in the article loop must add its values
		// in exactly this order.
		Vector<String> kolone = new Vector<String>();
		
		kolone.add("SIFRAP");
		kolone.add("SIFRAS");
		kolone.add("GRUPA");
		kolone.add("NAZIVG");
		kolone.add("SIFRAN");
		kolone.add("NAZIV");
		kolone.add("JM");
		kolone.add("CENA");
		kolone.add("POPKOL");
		kolone.add("KNJIGKOL");
		kolone.add("VISKOL");
		kolone.add("MANJKOL");
		kolone.add("POPVRED");
		kolone.add("KNJIGVRED");
		kolone.add("RAZLIKAVRE");
		kolone.add("VISVRED");
		kolone.add("MANJVRED");
		kolone.add("RAZLIKAKOL");
		pom_kartica = new CursorTableModel(kolone);
		
 		
		// Parameters for the missing-price query, in placeholder order: warehouse, year, subgroup,
		// group, date, warehouse and year for the price-list subquery. The same sequence is then
		// repeated for the second half of the UNION.
		ArrayList<Object> params = new ArrayList<Object>(); 	

		params.add(new Integer(sklaid));
		if(Opcije.viseGodina)params.add(godina);

		if (podgrupa != null)params.add(podgrupa);

		if (grupa != 0)params.add(grupa);

		params.add(new java.sql.Date(datum.getTime()));
		
		params.add(new Integer(sklaid));
		if(Opcije.viseGodina)params.add(godina);
		
		
		
		params.add(new Integer(sklaid));
		if(Opcije.viseGodina)params.add(godina);
		
		if (podgrupa != null) params.add(podgrupa);

		if (grupa != 0)params.add(grupa);

		params.add(new java.sql.Date(datum.getTime()));
			
		params.add(new Integer(sklaid));

		if(Opcije.viseGodina)params.add(godina);


		String sql ="";
		
		

		// Warehouses of type P take their prices from stock value, so the missing-price check runs
		// only for the other types.
		if(vrsta_skladista.equalsIgnoreCase("P") == false){
			
			

		//artikli iz prometa i popisa koji nemaju prodajnu cijenu u cjenovniku; ako ih ima, prikazuju se i obracun se prekida
		sql = "SELECT DISTINCT PS.NOMENID,N.SIFRA,N.NAZIV,N.BAR_KOD,N.JM,(PS.MALCEN-PS.MALCEN)MALCEN" +
		" FROM promets as PS"
		+" LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID " 
        +" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
		+" LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "  
		+" LEFT OUTER JOIN podgrupa AS PODG on N.PODGRUPAID=PODG.ID "
		+" WHERE "
		+" P.SKLAID = ?"+(Opcije.viseGodina? " AND P.GODINA=? " : "")
		+(podgrupa != null? " and PODG.SIFRA= ? " : "")
		+(grupa != 0? " and G.SIFRA= ? " : "")
		+(Opcije.apoteka?" and N.OZNAKA <>'I'":"")
		+" AND P.DPO <= ? "
		+" AND  PS.NOMENID NOT IN(SELECT NOMENID FROM cenovnik AS C WHERE"+" C.SKLAID=? "
		+(Opcije.viseGodina? " AND C.GODINA=? " : "")
		+" AND C.PRODCENA <> 0)"
		
		+" UNION" 
		
		+" SELECT DISTINCT POPISS.NOMENID,NOMEN.SIFRA,NOMEN.NAZIV,NOMEN.BAR_KOD,NOMEN.JM,(POPISS.MALCEN-POPISS.MALCEN)MALCEN" +
			" FROM popiss as POPISS" +
			" LEFT OUTER JOIN popis as POPIS ON POPISS.PROMETID=POPIS.ID " +
			" LEFT OUTER JOIN nomen as NOMEN ON POPISS.NOMENID=NOMEN.ID "+
			" LEFT OUTER JOIN grupa AS GR on NOMEN.GRUPAID=GR.ID "+
			" LEFT OUTER JOIN podgrupa AS PG on NOMEN.PODGRUPAID=PG.ID "
			+" WHERE  POPIS.SKLAID = ?"+(Opcije.viseGodina? " AND POPIS.GODINA=? " : "")
			+(podgrupa != null? " and PG.SIFRA= ? " : "")
			+(grupa != 0? " and GR.SIFRA= ? " : "")
			+(Opcije.apoteka?" and NOMEN.OZNAKA <>'I'":"")
			+" AND POPIS.DPO <= ?"
			+" AND  POPISS.NOMENID NOT IN(SELECT NOMENID FROM cenovnik AS C  WHERE"+" C.SKLAID=? "
			+(Opcije.viseGodina? " AND C.GODINA=? " : "")
			+"  AND C.PRODCENA <> 0)"
	;

		
		// If any article lacks a nonzero selling price, the missing-price report is shown and the
		// method ends without calculating or posting anything.
		CursorTableModel tm = DataCollector.vratiKursorZa(sql, params); 
		if(!tm.isEmpty()) {
			new PokreniReport(aReport, tm, paramsMap, application);
			return;
		}
		}

		int dok_v = 0;

		int rbr_v = 0;
		
		int dok_m = 0;

		int rbr_m = 0;
		saldoVrijednost=0.00;


		// For posting, document numbers continue from the highest existing DOK of the IN and MN
		// movement kinds for this warehouse. If the cursor is empty the number starts at 0, and
		// line numbers start at 0 so the first line becomes 1.
		if(aName.equalsIgnoreCase("Knjiženje")) {  
			params = new ArrayList<Object>();
			params.add(new Integer(sklaid));
			if(Opcije.viseGodina)params.add(godina);
			params.add(new String("IN"));
			sql = "SELECT MAX(PROMET.DOK)MAX_DOK FROM promet as PROMET " 
			+" WHERE SKLAID = ? "+(Opcije.viseGodina? " AND GODINA=? " : "")+" AND VRPROM = ? ";
			CursorTableModel c_pom_promdok = DataCollector.vratiKursorZa(sql, params); 
			boolean result = (!c_pom_promdok.isEmpty());
			dok_v = result ? c_pom_promdok.getIntAtCol("MAX_DOK") + 1 : 0;
			rbr_v = 0;

			params = new ArrayList<Object>();
			params.add(new Integer(sklaid));
			if(Opcije.viseGodina)params.add(godina);
			params.add(new String("MN"));
			sql = "SELECT MAX(PROMET.DOK)MAX_DOK FROM promet as PROMET " 
								+" WHERE SKLAID = ? "+(Opcije.viseGodina? " AND GODINA=? " : "")+" AND VRPROM = ? ";
			c_pom_promdok = DataCollector.vratiKursorZa(sql, params); 
			result = (!c_pom_promdok.isEmpty());
			dok_m = result ? c_pom_promdok.getIntAtCol("MAX_DOK") + 1 : 0;

			rbr_m = 0;


		}
		
		
		
		// Parameters for the article query. The warehouse and year come first only when the chosen
		// SQL joins the price list or stock table, which happens with Opcije.cenovnik or a type P
		// warehouse.
		params = new ArrayList<Object>();
		
		if(Opcije.cenovnik || vrsta_skladista.equalsIgnoreCase("P")){
			params.add(new Integer(sklaid));
			if(Opcije.viseGodina)params.add(godina);
		}
		if(Opcije.nomenpred)params.add(new Integer(Procedure.sifra_preduzeca));
		if (podgrupa != null) params.add(podgrupa);
		if (grupa != 0) params.add(grupa);


		// The grouped listing sorts by group code first, so its rows come out grouped.
		String orderBy = " ORDER BY NOMEN.SIFRA";
		if(aName.equalsIgnoreCase("Obračun razlika po grupi")){
			orderBy = " ORDER BY G.SIFRA, NOMEN.SIFRA";}
		
		if (vrsta_skladista.equalsIgnoreCase("P") == false){
			

		//uzimanje artikala po racunskoj cijeni
			if(Opcije.cenovnik){
			// With the price list option, LAGCENA is the selling price from the price list, or 0
			// when the article has no entry for this warehouse.
			sql = "SELECT NOMEN.*,G.SIFRA AS GRUPA"
			+ ", G.NAZIV AS NAZIVG,IF(ISNULL(CENOVNIK.PRODCENA),0,CENOVNIK.PRODCENA)LAGCENA"
			+",CENOVNIK.NABCENA ";  
			
		// The WHERE keyword goes on the first condition that is present and later ones use AND.
		// For example, with no company filter but a group given, the result is " WHERE G.SIFRA=?
		// ".
		sql += " FROM nomen AS NOMEN "
			+" LEFT OUTER JOIN cenovnik AS CENOVNIK ON ? =CENOVNIK.SKLAID "
			+(Opcije.viseGodina? " AND CENOVNIK.GODINA=? " : "")
			+"  AND NOMEN.ID=CENOVNIK.NOMENID "
			+" LEFT OUTER JOIN grupa AS G on NOMEN.GRUPAID=G.ID "  
				+ " LEFT OUTER JOIN podgrupa AS PG on NOMEN.PODGRUPAID=PG.ID "
				+(Opcije.nomenpred? " WHERE NOMEN.SIFRAP = ? and NOMEN.PROIZVOD<>'U'" : "")
				+(podgrupa != null? (Opcije.nomenpred? " and PG.SIFRA= ? " : " WHERE PG.SIFRA=? ") :"")
				+(grupa != 0? ((Opcije.nomenpred || podgrupa != null? " and G.SIFRA= ? " : " WHERE G.SIFRA=? ")):"")
    			+ orderBy;
			}
			//uzimanje artikala po cijeni iz sifarnika artikala
			else{
			// the article's price column by warehouse type, as cenaNomen reads it
			String opc_polje = vrsta_skladista.matches("[VvDd]") ? "CENAM" : vrsta_skladista.matches("[Mm]") ? "MALCEN"
					: vrsta_skladista.matches("[Qq]") ? "MALCEN2" : vrsta_skladista.matches("[Ww]") ? "VELEP2" : "CENA";
			// Without the price list, LAGCENA is read straight from the article register column
			// chosen just above.
			sql = "SELECT NOMEN.*,G.SIFRA AS GRUPA"
			+ ", G.NAZIV AS NAZIVG,(NOMEN." + opc_polje + ")LAGCENA " ; 


			sql += " FROM nomen AS NOMEN "
			+" LEFT OUTER JOIN grupa AS G on NOMEN.GRUPAID=G.ID "
			+ " LEFT OUTER JOIN podgrupa AS PG on NOMEN.PODGRUPAID=PG.ID " 
			+(Opcije.nomenpred? " where  NOMEN.SIFRAP = ? " :"")
			+(podgrupa != null? (Opcije.nomenpred? " and PG.SIFRA= ? " : " WHERE PG.SIFRA=? ") :"")
			+(grupa != 0? ((Opcije.nomenpred || podgrupa != null? " and G.SIFRA= ? " : " WHERE G.SIFRA=? ")):"")
			+orderBy;
			}
		}
		
		//uzimanje artikala iz skladista po prosječnoj cijeni
		else{
			// For type P warehouses LAGCENA is the average stock value per unit when stock is
			// positive. For example, KOLUL 12, KOLIZ 2, VREDPRODUL 300 and VREDPRODIZ 50 give
			// 250/10 = 25. Otherwise KOLUL-KOLUL gives 0.
			sql = "SELECT NOMEN.*,G.SIFRA AS GRUPA"
			+ ", G.NAZIV AS NAZIVG,(IF((LAGER.KOLUL-LAGER.KOLIZ>0)"+",ROUND((LAGER.VREDPRODUL-LAGER.VREDPRODIZ)/(LAGER.KOLUL-LAGER.KOLIZ),5),LAGER.KOLUL-LAGER.KOLUL))LAGCENA "
			+ " FROM nomen AS NOMEN "
			+" LEFT OUTER JOIN lager AS LAGER ON ? =LAGER.SKLAID "
			+(Opcije.viseGodina? " AND LAGER.GODINA=? " : "")
			+" AND NOMEN.ID=LAGER.NOMENID "
			+" LEFT OUTER JOIN grupa AS G on NOMEN.GRUPAID=G.ID "  
			+ " LEFT OUTER JOIN podgrupa AS PG on NOMEN.PODGRUPAID=PG.ID"
			+(Opcije.nomenpred? " WHERE NOMEN.SIFRAP = ? ":"")
			+(podgrupa != null? (Opcije.nomenpred? " and PG.SIFRA= ? " : " WHERE PG.SIFRA=? ") :"")
			+(grupa != 0? ((Opcije.nomenpred || podgrupa != null? " and G.SIFRA= ? " : " WHERE G.SIFRA=? ")):"")
			+ orderBy;
		}
 	
     
		// One row per article matching the filters. Each row triggers two more queries, so run
		// time grows with the number of articles.
		CursorTableModel c_nomen = DataCollector.vratiKursorZa(sql, params); 
		int sifrapw = Procedure.sifra_preduzeca;
		int sifrasw = sifras;
		int grupaw = 0;
		String grupaNazivw = "";
		int sifranw=0;
		int sifranw1=0;
		double malcenw=0.00;
		double kolulw=0.00;
		double kolizw=0.00;
		String nazivw="";
		String jmw="";
		
		// For each article: book quantity from movements up to the date, counted quantity on the
		// date, then surplus, shortage and difference valued at LAGCENA.
		for (int i = 0; i < c_nomen.getRowCount(); i++) {
				
			double lagkolw=0.00;
			double ukpopkolw=0.00;
			double ukpopvredw=0.00;
			double knjigvredw = 0.00;
			double viskolw= 0.00;
			double visvredw= 0.00;
			double manjkolw= 0.00;
			double manjvredw= 0.00;
			double razlikakolw= 0.00;
			double razlikavredw= 0.00;
			double kolulukw= 0.00;
			double kolizukw = 0.00;
			
			
			grupaw = c_nomen.getIntAtCol(i, "GRUPA");
			
			grupaNazivw = c_nomen.getStringAtCol(i, "NAZIVG");
			
		
			sifranw = c_nomen.getIntAtCol(i, "ID");
			
			sifranw1 = c_nomen.getIntAtCol(i, "SIFRA");
			
			// The manufacturer number, when present, is put in front of the name, as in "A12 -
			// name".
			nazivw = (c_nomen.getStringAtCol(i, "FAB_BROJ").length() > 0 ? (c_nomen.getStringAtCol(i, "FAB_BROJ") + " - ") : "")+c_nomen.getStringAtCol(i, "NAZIV");
	
			
			jmw = c_nomen.getStringAtCol(i, "JM");
			
			
			malcenw = c_nomen.getDoubleAtCol(i, "LAGCENA"); 
			
			//uzimanje knjigovodstvenog stanja artikala iz promets
			params = new ArrayList<Object>();
			// These four parameters (warehouse, year, date, article ID) fit both the movement
			// query and the count query below, so the list is reused for both.
			params.add(new Integer(sklaid));
			if(Opcije.viseGodina)params.add(godina);
			params.add(new java.sql.Date(datum.getTime()));
			params.add(new Integer(sifranw));
		
			sql =
				"SELECT PROMET.SKLAID,PROMETS.NOMENID, (SUM(IF(VRSTA.STRANA = 'U',PROMETS.KOL*VRSTA.KOEF,0)))KOLUL, "
	            +" (SUM(IF(VRSTA.STRANA = 'I',PROMETS.KOL*VRSTA.KOEF,0)))KOLIZ "
				+" FROM promet as PROMET"
				+" LEFT OUTER JOIN promets AS PROMETS ON PROMET.ID=PROMETS.PROMETID "
				+" LEFT OUTER JOIN nomen AS N ON PROMETS.NOMENID=N.ID "
				+" LEFT OUTER JOIN vrsta AS VRSTA ON PROMET.VRPROM = VRSTA.VRSTA "
				+" WHERE "
				+" PROMET.SKLAID=? "+(Opcije.viseGodina ? " AND PROMET.GODINA=? " : "")+"AND PROMET.DPO <= ? "
				+" AND PROMETS.NOMENID = ? "+
				" GROUP BY PROMET.SKLAID,PROMETS.NOMENID";
						
			CursorTableModel pom_lager1 = DataCollector.vratiKursorZa(sql, params);

			boolean result = (!pom_lager1.isEmpty());
			
			kolulw = (result ? pom_lager1.getDoubleAtCol("KOLUL") : 0);
			
			kolizw = (result ? pom_lager1.getDoubleAtCol("KOLIZ") : 0);
			
			
			// The totals are reset for each article, so they hold only this article's sums.
			kolulukw +=kolulw;
			kolizukw += kolizw;
			// Book quantity is rounded to three decimals, so float noise such as 10.0004 becomes
			// 10.0 before it is compared with the count.
			lagkolw = NumberUtil.round((kolulukw-kolizukw),3);
			
			knjigvredw = (lagkolw)*malcenw;





			
			// The count uses an exact date match (DPO = ?), while book stock uses all movements up
			// to and including the date.
			sql ="SELECT SUM(POPISS.KOL)KOL FROM popis AS POPIS  "
			+" LEFT OUTER JOIN popiss AS POPISS ON POPIS.ID=POPISS.PROMETID "
			+" LEFT OUTER JOIN nomen AS N ON POPISS.NOMENID=N.ID "
			+" WHERE "
			+" POPIS.SKLAID= ? "+(Opcije.viseGodina? " AND POPIS.GODINA=? " : "")+"AND POPIS.DPO = ? "//To je datum po kome se uzima popis
			+" AND POPISS.NOMENID = ?"+
					" GROUP BY POPIS.SKLAID,POPISS.NOMENID";
		
			
			CursorTableModel pom_popis1 = DataCollector.vratiKursorZa(sql, params);
			
			result = (!pom_popis1.isEmpty());
			
			ukpopkolw =  (result ? pom_popis1.getDoubleAtCol("KOL") : 0);
			
			// Counted value uses the same unit price as book value, so the value difference is
			// purely a quantity effect.
			ukpopvredw += ukpopkolw*malcenw;
			

			// Trace output of the per-article figures.
			SystemOut.println("Knjigovodstvo ul "+kolulw);
			SystemOut.println("Knjigovodstvo iz "+kolizw);
			SystemOut.println("Knjigovodstvo ul2 "+kolulukw);
			SystemOut.println("Knjigovodstvo iz2 "+kolizukw);
			SystemOut.println("Knjigovodstvo kol "+lagkolw);
			SystemOut.println("Knjigovodstvo vred "+knjigvredw);
			SystemOut.println("Popis kol "+ukpopkolw);
			SystemOut.println("Popis vred "+ukpopvredw);
			
			//samo ako nisu obadvije stanja nula u tom slučaju ne upisuje ništa
			if(lagkolw != 0 || ukpopkolw != 0){
			
			//ukoliko je popisna kolicina vece od knjigovodstvene ubacuje u visak kolicine
			if(ukpopkolw > lagkolw) { 
				// Surplus when the count exceeds the book stock. For example, count 12 and book 10
				// at price 2.5 give a surplus of 2 worth 5.
				viskolw = ukpopkolw - lagkolw;
				visvredw = viskolw * malcenw;
			}
			// ukoliko je popisna kolicina manje od knjigovodstvene ubacuje u manjak kolicine
			if(ukpopkolw < lagkolw){
				// Shortage in the opposite case. For example, book 10 and count 8 at price 2.5
				// give a shortage of 2 worth 5.
				manjkolw = lagkolw - ukpopkolw; 
				manjvredw = manjkolw * malcenw;
			}
			
			// ako je razlika izmedju knjig i pop kolicina razlicita upisuje razliku u polje razliku
			if(ukpopkolw != lagkolw){
				// The signed difference is counted minus book, so shortages lower the total. In
				// the shortage example the total drops by 5.
				razlikakolw = ukpopkolw - lagkolw; 
				razlikavredw = razlikakolw * malcenw;
				saldoVrijednost = saldoVrijednost + razlikavredw;
			}
			
				
				 //u tabelu ne upisuje ako je u opcijama "razlike" oznaceno i da su knjigovodstvena i popisna kolicina jednake
				
				if((radioRazlike.isSelected() && lagkolw !=  ukpopkolw) || !radioRazlike.isSelected() ) {
					// Posting does not fill the table; only the two listing buttons add rows. With
					// "Razlike" selected, articles whose two quantities are equal are skipped.
					if (!aName.equalsIgnoreCase("Knjiženje")){	 
								
						Vector<Object> red = new Vector<Object>();						
						
						red.add(new Integer(sifrapw));
						red.add(new Integer(sifrasw));
						red.add(new Integer(grupaw));
						red.add(grupaNazivw);
						red.add(new Integer(sifranw1));
						red.add(nazivw);
						red.add(jmw);
						red.add(new Double(malcenw));
						
						red.add(new Double(ukpopkolw));
						red.add(new Double(lagkolw));
						red.add(new Double(viskolw));
						red.add(new Double(manjkolw));
						
						red.add(new Double(ukpopvredw));
						red.add(new Double(knjigvredw));
						red.add(new Double(razlikavredw));
						red.add(new Double(visvredw));
						red.add(new Double(manjvredw));	
						red.add(new Double(razlikakolw));
						// The value order matches the kolone list built above.
						pom_kartica.addRow(red);
						
						
						}
				}
				
				// sada upisuje promete u slogove ako je opcija za knjizenje
				if(aName.equalsIgnoreCase("Knjiženje")){
					
					// Each article with a surplus becomes one IN line. After 999 lines the
					// document number goes up and the line number restarts at 1.
					if(viskolw > 0) {
						if (++rbr_v > 999) {
							++dok_v;
							rbr_v = 1;
						}
						dodajUslov("SKLAID", sklaid);
						if(Opcije.viseGodina)dodajUslov("GODINA",  godina);
						dodajUslov("VRPROM", "IN");
						dodajUslov("DOK", dok_v);
						dodajUslov("PRSID", 0);
						dodajUpis("DPO", datum);
						// If the header insert fails, posting stops here and lines already written
						// stay in place.
						result = insertTab("promet");
						if (!result)
							return;
						
						// The same key conditions are set again so that the header just inserted
						// can be looked up by its ID.
						dodajUslov("SKLAID", sklaid);
						if(Opcije.viseGodina) dodajUslov("GODINA",  godina);
						dodajUslov("VRPROM", "IN");
						dodajUslov("DOK", dok_v);
						dodajUslov("PRSID", 0);
						rs = findCol("promet", "ID");
						result = !rs.isEmpty();
						if (!result)
							return;
						
						int prometid = result ? rs.getIntAtCol("ID") : 0;
						
						dodajUslov("PROMETID", prometid);
						dodajUslov("RBR", rbr_v);
						dodajUpis("NOMENID", sifranw);
						dodajUpis("KOL", viskolw);
						// Purchase and retail price and amount are both set to the price and value
						// used in the calculation.
						dodajUpis("NABCEN", malcenw); 
						dodajUpis("IZND", visvredw); 
						dodajUpis("MALCEN", malcenw); 
						dodajUpis("IZNMALD",visvredw);
						dodajUpis("POREZID", c_nomen.getIntAtCol(i,"POREZID"));
						dodajUpis("SIFKOR", Procedure.kor_javna);
						insertTab("promets");
						
					}
					
					// Shortage lines follow the same steps with the MN movement kind and their own
					// document and line counters.
					if(manjkolw > 0) {
						if (++rbr_m > 999) {
							++dok_m;
							rbr_m = 1;
						}
						dodajUslov("SKLAID", sklaid);
						if(Opcije.viseGodina) dodajUslov("GODINA",  godina);
						dodajUslov("VRPROM", "MN");
						dodajUslov("DOK", dok_m);
						dodajUslov("PRSID", 0);
						dodajUpis("DPO", datum);
						result = insertTab("promet");
						if (!result)
							return;
						
						dodajUslov("SKLAID", sklaid);
						if(Opcije.viseGodina) dodajUslov("GODINA",  godina);
						dodajUslov("VRPROM", "MN");
						dodajUslov("DOK", dok_m);
						dodajUslov("PRSID", 0);
						rs = findCol("promet", "ID");
						result = !rs.isEmpty();
						if (!result)
							return;
						
						int prometid = result ? rs.getIntAtCol("ID") : 0;
						
						dodajUslov("PROMETID", prometid);
						dodajUslov("RBR", rbr_m);
						dodajUpis("NOMENID", sifranw);
						dodajUpis("KOL", manjkolw);
						dodajUpis("NABCEN", malcenw); 
						dodajUpis("IZND", manjvredw);
						dodajUpis("MALCEN", malcenw); 
						dodajUpis("IZNMALD",manjvredw); 
						dodajUpis("POREZID", c_nomen.getIntAtCol(i,"POREZID"));
						dodajUpis("SIFKOR", Procedure.kor_javna);
						insertTab("promets");
						
					}
					
				}
					
		}
		}
    
 
		// Only the two listing buttons prepare a report and refresh the table and the total.
		if(aName.equalsIgnoreCase("Obračun razlika") || aName.equalsIgnoreCase("Obračun razlika po grupi")){
			

			// The title is looked up with the report name that was current before the name is
			// switched below.
			naslov = Procedure.vratiNaslovReporta(report, aName);
			paramsMap.put("izv_naslov", naslov);

			if(aName.equalsIgnoreCase("Obračun razlika po grupi")){
				
				report = "IzvObracunRazlikaGrupa"; }
			else{
				
					report = "IzvObracunRazlika";}
		
			
			
			// Prepares the chosen report from the filled table model, then sets up columns, which
			// depends on the report name just set.
			PripremiReport.Pripremi(report, pom_kartica, paramsMap, application); 
			configureTable();
			
			// The total is shown rounded to two decimals.
			txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldoVrijednost, 2)));
		}
		super.printPressed(aControl, aName, aReport);
    	}
	/**
	 * Reads the screen fields into the calculation fields. Blank or non-numeric warehouse and
	 * group codes become 0, a blank subgroup becomes null, and the date is whatever Util.strToDate
	 * returns for the text.
	 */
	public void saEkrana() {
		
		sifras =  NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		
		datum = Util.strToDate(txtDatum.getText().trim());

		grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
		
		podgrupa =  TextUtil.nullIfEmpty(txtPodgrupa.getText().trim());



	}
	/**
	 * Validates fields in screen order and stops at the control being left, so later fields are
	 * not checked yet. For txtSifras it returns at once without reading the screen.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifras)
			return true;
		
		saEkrana();
		
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru skladista!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// An empty caption means the name lookup found no warehouse for the entered code.
		if (txtSifrasNatpis.getText().length() == 0) {
			JOptionPane.showMessageDialog(this,"Unesite ispravnu sifru skladista!","Neispravan unos",
					JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (aControl == txtGrupa)
			return true;
		if (aControl == txtPodgrupa)
			return true;
		
		// For the group, subgroup and date fields the check stops after the warehouse; a missing
		// date is reported only for later controls.
		if (aControl == txtDatum)
			return true;
		// datum popisa
		if (datum == null) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite datum!");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		
		
		return true;
	}
	
	
	/**
	 * tekst u dnu
	 * 
	 * @param aContainer
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		
		row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		row.add(SwingUtil.createJLabel("Ukupno:", 680,22,Color.red));
		row.add(txtSaldoVrednost);
	
		aContainer.add(row);
	}
    
	
	
}
