/*
 * Builds a form for a stock list report on the lager table: the user picks a warehouse and,
 * optionally, a group, a subgroup, an article range, a producer, a name or a tax tariff, then an
 * ordering, a price basis and whether zero rows are kept, and presses one of seven report buttons.
 * unosIspravanDo first copies the fields into state through saEkrana, then shows only the filters
 * that fit the chosen ordering, then checks the fields in screen order and resolves their codes to
 * ids. printPressed runs that validation in full and derives the ORDER BY clause, a per-unit price
 * SQL expression and the report parameters. It then builds a parameterized query and passes the
 * resulting cursor to a print dialog and the report runner. The ordering radio buttons call
 * actionPerformed, so the visible filters change as soon as the ordering does.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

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

public class IzvjestajLagerPopis extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	
	/**
	 * Each code field sits next to a read-only Natpis field; validation treats an empty Natpis as
	 * proof that the typed code does not exist.
	 */
	private JTextField txtSifras, txtSifrasNatpis, 
	txtGrupa, txtGrupaNatpis,txtPodgrupa, txtPodgrupaNatpis,
	txtBarOd,txtSifranOd,txtSifranOdNatpis,
	txtBarDo,txtSifranDo;

	private JTextField txtSifraPr, txtSifraPrNatpis,txtSifranDoNatpis;
	private JTextField txtNaziv;
	
	private JTextField txtSifpor, txtSifporNatpis;
	/**
	 * Only the five ordering buttons (sifra, naziv, katalog, fab, porez) have listeners; the
	 * others are read only when printing.
	 */
	private JRadioButton radioSifra,radioNaziv, radioKatBrojOrder, radioFabBrojOrder, radioPorez,
	radioBezNula, radioSaNulama, radioKatBroj, radioBarKod, 
	radioProdajne, radioNabavne, radioProsNabavne;
	
	/**
	 * Copies of the field contents, refreshed by saEkrana at the start of every validation pass;
	 * codes that are blank or not numbers become 0.
	 */
	private int sifras=0;
	 private int sifranOd=0;
	 private String barOd="";
     private int grupa=0;
     private String podgrupa="";
     private int sifranDo=0;
     private int sifraPr=0;
     /**
      * Database ids resolved from the group and subgroup codes; an id of 0 leaves that filter out
      * of the query.
      */
     private int grupaid=0, podgrupaid=0;     
     private String barDo="";
     private String nazivartikla="";
     private String porez="";
       
    /**
     * The last article text that was looked up, so validation repeats the nomen lookup only when
     * the text has changed.
     */
    private String barOdStari = "";
    private String barDoStari = "";
     /**
      * sklaid is set from the warehouse lookup; komtid and porezid are resolved near the end of
      * validation and bound into the query.
      */
     private int sklaid=0, porezid=0,komtid=0;
     /**
      * Passed to the article browser and, when Opcije.viseGodina is set, bound as the year
      * parameter.
      */
     private int godina=0;
 
    /**
     * Kept as fields so unosIspravanDo can show and hide each label together with its input.
     */
    JLabel lblNaziv, lblSifod, lblSifdo,lblGrupa,lblPodgrupa,lblSifraPr,lblPorez;
    /**
     * Reads the year from Procedure, then runs validation once to set the initial field
     * visibility.
     */
    public IzvjestajLagerPopis(Application aApp) {
        super(aApp);
        setTitle(Nazivi.Izvještaj(false)+" popisna lista lager");
        godina = Procedure.godina_preduzeca;
        // With txtSifras as the control, validation only refreshes state and visibility and
        // returns true before any error check.
        unosIspravanDo(txtSifras);
        pack();
    }    
    /**
     * Creates every input, sets its length limit through a NumberDocument or StringDocument, and
     * attaches focus validation, name lookup and browse keys.
     */
    protected void initComponents() {
    	
    	txtSifras=SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
    	txtSifras.addFocusListener(new ProveraUnosaListener(this));
    	txtSifras.setDocument(new NumberDocument(3));

    	txtSifrasNatpis=SwingUtil.createReadOnlyTextField(359);
    	txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
    	txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

    	txtGrupa=SwingUtil.createSelectAllTextField(44,true,SwingConstants.RIGHT);
    	txtGrupa.setDocument(new NumberDocument(6));
    	txtGrupa.addFocusListener(new ProveraUnosaListener(this));
    	txtGrupaNatpis=SwingUtil.createReadOnlyTextField(300);
    	txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
    	txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));

    	txtPodgrupa=SwingUtil.createSelectAllTextField(44,true,SwingConstants.RIGHT);
    	txtPodgrupa.setDocument(new StringDocument(6));
    	txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
    	txtPodgrupaNatpis=SwingUtil.createReadOnlyTextField(300);
    	txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
    	txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa, application));

    	txtBarOd=SwingUtil.createSelectAllTextField(100,true);
    	txtBarOd.addFocusListener(new ProveraUnosaListener(this));
    	txtBarOd.setDocument(new StringDocument(16));
    	// Binds the article browser with the current sklaid and godina; validation binds it again
    	// when focus reaches this field, so the browser then uses the warehouse the user chose.
    	KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid,godina,potvrda);
    	
        // Read-only; validation fills it with the article SIFRA resolved from txtBarOd, and
        // saEkrana reads it back into sifranOd.
        txtSifranOd=SwingUtil.createReadOnlyTextField(60);
    	txtSifranOdNatpis=SwingUtil.createReadOnlyTextField(233);

    	txtBarDo=SwingUtil.createSelectAllTextField(100,true);
    	txtBarDo.addFocusListener(new ProveraUnosaListener(this));
    	txtBarDo.setDocument(new StringDocument(16));
    	KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid,godina,potvrda);
    	
        txtSifranDo=SwingUtil.createReadOnlyTextField(60);
        txtSifranDoNatpis=SwingUtil.createReadOnlyTextField(233);
        
    	txtSifpor=SwingUtil.createSelectAllTextField(30,true);
		txtSifpor.addFocusListener(new ProveraUnosaListener(this));
		txtSifpor.setDocument(new StringDocument(6));
		txtSifporNatpis=SwingUtil.createReadOnlyTextField(384);
		txtSifpor.addFocusListener(new NazivPoKljucuListener(txtSifpor, txtSifporNatpis, "POREZ", "SIFRA", "NAZIV"));
		txtSifpor.addKeyListener(KeyListeners.browsePorez(txtSifpor, application));

        txtSifraPr=SwingUtil.createSelectAllTextField(60, true);
        txtSifraPr.addFocusListener(new ProveraUnosaListener(this));
        txtSifraPr.setDocument(new StringDocument(6));
        txtSifraPrNatpis=SwingUtil.createReadOnlyTextField(335);
        txtSifraPr.addFocusListener(new NazivPoKljucuListener(txtSifraPr, txtSifraPrNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifraPr.addKeyListener(KeyListeners.browseKomt(txtSifraPr, application));
        
        txtNaziv=SwingUtil.createSelectAllTextField(414, true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(40));

        // The three defaults exclude each other, so exactly one ordering starts selected: fab when
        // pass, TRIGEMA or trend applies, otherwise katalog when KATALOSKI_PRIKAZ is on, otherwise
        // sifra.
        radioSifra = SwingUtil.createJRadioButton("Šifri artikla",(!Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ)&&!Dodatak.pass()&&!Opcija.ukljuceno(Opcija.TRIGEMA)&&!Dodatak.trend()));
        radioNaziv = SwingUtil.createJRadioButton("Naziv artikla",false);
        radioKatBrojOrder= SwingUtil.createJRadioButton("Po kat. br.",(Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ)&&!Dodatak.pass()&&!Opcija.ukljuceno(Opcija.TRIGEMA)&&!Dodatak.trend()));
        radioFabBrojOrder= SwingUtil.createJRadioButton("Po fab. br.",(Dodatak.pass()||Opcija.ukljuceno(Opcija.TRIGEMA)||Dodatak.trend()));        
        radioPorez = SwingUtil.createJRadioButton("Poreskoj tarifi",false);
        
        // A change of ordering calls actionPerformed, which swaps the visible filter fields.
        radioSifra.addActionListener(this);
        radioNaziv.addActionListener(this);
        radioKatBrojOrder.addActionListener(this);
        radioFabBrojOrder.addActionListener(this);
        radioPorez.addActionListener(this);
        
        
        // These start as Prodajne, Kataloški broj and Sa nulama, which means selling prices, the
        // catalogue number column and zero-stock rows kept.
        radioProdajne = SwingUtil.createJRadioButton("Prodajne",true);
        radioNabavne = SwingUtil.createJRadioButton("Nabavne",false);
        radioProsNabavne = SwingUtil.createJRadioButton("Pros.Nabavne",false);
        radioKatBroj= SwingUtil.createJRadioButton("Katalo\u0161ki broj",true);
        radioBarKod= SwingUtil.createJRadioButton("Bar_kod",false);
        radioSaNulama = SwingUtil.createJRadioButton("Sa nulama",true);
        radioBezNula = SwingUtil.createJRadioButton("Bez nula",false);
    }
    
    /**
     * Fired only by the ordering buttons; validating up to txtSifras refreshes visibility without
     * any error checks, and focus then returns to the warehouse field.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        	unosIspravanDo(txtSifras);
        	SwingUtil.setFocusTo(txtSifras, true);
	}
       
    /**
     * Places the code filters on the right, below the column and zero options, and the ordering
     * and price radio groups on the left.
     */
    protected void layoutComponentsWest(Container aContainer) {
		// Six rows fit every filter row; under MINI_ROBNO the subgroup and producer rows are left
		// out, which leaves four.
		JPanel content=createGridPane(6,1);
        JPanel content1=createBorderPane();
        
        JPanel contentGlavni = createBorderPane();
 		JPanel row;
 		
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
	row=createFlowPane();

 		rBtns.add(radioKatBroj);
 		rBtns.add(radioBarKod);
	        row.add(SwingUtil.createRadioGroupPane(rBtns,1,2));
 		rBtns = new ArrayList<JRadioButton>();
 		rBtns.add(radioSaNulama);
 		rBtns.add(radioBezNula);
        row.add(SwingUtil.createRadioGroupPane(rBtns,1,2));
        content1.add(row, "North");
 		row=createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:",73));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);        
        content.add(row);

        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Grupa:",73));
        row.add(txtGrupa);
        row.add(txtGrupaNatpis);
        content.add(row);        
        
        if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)){
        	row=createFlowPane();
        	row.add(SwingUtil.createJLabel("Podgrupa:",73));
            row.add(txtPodgrupa);
            row.add(txtPodgrupaNatpis);
            content.add(row);
        }
        // This single row holds three alternative filters (article from, name, tariff), and
        // unosIspravanDo shows only the one that fits the ordering.
        row=createFlowPane();
        lblSifod = SwingUtil.createJLabel("Artikal od:",73);
        row.add(lblSifod);
        row.add(txtBarOd);
        
        row.add(txtSifranOd);
        row.add(txtSifranOdNatpis);
        
        lblNaziv = SwingUtil.createJLabel("Naziv:",73);
        row.add(lblNaziv);
        row.add(txtNaziv);
        
        lblPorez=SwingUtil.createJLabel("Tarifa:",73);
        
        row.add(lblPorez);
        row.add(txtSifpor);
        row.add(txtSifporNatpis);
        
        content.add(row); 

        row=createFlowPane();
        lblSifdo = SwingUtil.createJLabel("Artikal do:",73);
        row.add(lblSifdo);
        row.add(txtBarDo);
        row.add(txtSifranDo);
        row.add(txtSifranDoNatpis);
        
        content.add(row);

        // Created outside the MINI_ROBNO check because unosIspravanDo calls setVisible on it
        // whether or not it was added.
        lblSifraPr = SwingUtil.createJLabel("Proizvođač:",73);
        if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)){
	        row=createFlowPane();
	        row.add(lblSifraPr);
	        row.add(txtSifraPr);
	        row.add(txtSifraPrNatpis);
	        content.add(row);
        }

        
        // Filter rows go in the south of content1 and the column and zero radio groups in its
        // north.
        content1.add(content,"South");
        contentGlavni.add(content1, "East");        
        JPanel contentOpcije= createGridPane(1,2);
 		rBtns = new ArrayList<JRadioButton>();
 		rBtns.add(radioSifra);
 		rBtns.add(radioNaziv);
 		rBtns.add(radioKatBrojOrder);
 		rBtns.add(radioFabBrojOrder);
 		rBtns.add(radioPorez);
        contentOpcije.add(SwingUtil.createRadioGroupPane(rBtns,0,1));
        rBtns = new ArrayList<JRadioButton>();
 		rBtns.add(radioProdajne);
 		rBtns.add(radioNabavne);
 		rBtns.add(radioProsNabavne);
        contentOpcije.add(SwingUtil.createRadioGroupPane(rBtns,3,1));
        contentGlavni.add(contentOpcije, "West");
       
        aContainer.add(contentGlavni);
    }

    /**
     * Each button passes a report name to printPressed; the two GrupaBezKoda names also make
     * printPressed order by group and subgroup first.
     */
    protected void layoutComponentsEast(Container aContainer) {
    	JPanel content=createGridPane(0,1);        
        content.add(createButton(new IzvStampaPodatakaAction(this,"Popisna lista sa kol.","IzvPopisLagera")));
        content.add(createButton(new IzvStampaPodatakaAction(this,"Popisna lista sa kol. bez "+Nazivi.cijena(false),"IzvPopisLageraBezCijena")));
        content.add(createButton(new IzvStampaPodatakaAction(this,"Popisna lista bez kol.","IzvPopisLageraBezKol")));
        content.add(createButton(new IzvStampaPodatakaAction(this,"Popisna lista bez kol. bez "+Nazivi.cijena(false),"IzvPopisLageraBezKolBezCijena")));
        content.add(createButton(new IzvStampaPodatakaAction(this,"Popisna lista po grupi sa kol.","IzvPopisLageraGrupaBezKoda")));
        content.add(createButton(new IzvStampaPodatakaAction(this,"Popisna lista po grupi bez kol.","IzvPopisLageraBezKolGrupaBezKoda")));
        content.add(createButton(new IzvStampaPodatakaAction(this,"Stanje lagera - RUC","IzvStanjeLageraRuc")));
        aContainer.add(content);
    }

    protected void layoutComponentsNorth(Container aContainer) {
    }

    protected void layoutComponentsSouth(Container aContainer) {
    }   
    /**
     * Builds and runs the report named by aReport, with aName passed on to the print dialog.
     */
    public void printPressed(Component aControl, String aName, 
            String aReport) {
    	// This comes before the price expression is built, because opcCena reads radioProdajne to
    	// choose C.PRODCENA.
    	if (Procedure.kor_ovl_apl==6 || Procedure.kor_ovl_apl==7){
    		radioProdajne.setSelected(true);//za ova ovlašćenja uvijek prodajne cijene
    	}
    	
    	SystemOut.println("PRINT !");
    	// aControl is the report button, not an input field, so every validation step runs before
    	// anything is queried.
    	if (!unosIspravanDo(aControl)) return;
    	SystemOut.println("PRINT OK");
    	
        CursorTableModel rs, pom_kartica;
        
        
        String orderBy="";
        
        String opcCena = "";
        // The checks are independent, so if more than one ordering were selected the last one
        // checked would win; each clause starts with S.SIFRA.
        if(radioNaziv.isSelected()){
			orderBy=" order by S.SIFRA,N.NAZIV,N.SIFRA";
		}
        if (radioSifra.isSelected()) {     
            orderBy=" order by S.SIFRA,N.SIFRA ";
        }
        if (radioKatBrojOrder.isSelected()) {     
            orderBy=" order by S.SIFRA,N.KATBROJ";
        }            
        if (radioFabBrojOrder.isSelected()) {     
            orderBy=" order by S.SIFRA,N.FAB_BROJ";
        }
        if (radioPorez.isSelected()) {     
            orderBy=" order by S.SIFRA,POR.SIFRA,N.SIFRA";
        }
        // Puts group and subgroup ahead of the chosen ordering; for example " order by
        // S.SIFRA,N.SIFRA " becomes " order by G.SIFRA,PG.SIFRA,  S.SIFRA,N.SIFRA ".
        if((aReport.equalsIgnoreCase("IzvPopisLageraGrupaBezKoda"))
        		||(aReport.equalsIgnoreCase("IzvPopisLageraBezKolGrupaBezKoda"))){
        	orderBy=" order by G.SIFRA,PG.SIFRA,"+orderBy.replaceAll("order by","");
        }           
        
    	// The warehouse is read again here for its id, type, code and name; when no row is found
    	// the id is 0 and the type is empty, which leaves cenaw at "CENA".
    	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    	dodajUslov("SIFRA",sifras);
    	rs=readTab("skla");
    	sklaid= (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
        String vrsta_skladista = (!rs.isEmpty()) ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
        
        // cenaw depends only on the warehouse type, V and W giving VEL.CENA, M MAL.CENA, Q
        // MAL.CENA2 and P PROS.CENA, until a purchase-price radio overrides it below; it goes to
        // the report as a parameter.
        String cenaw = "CENA";
        if (vrsta_skladista.equalsIgnoreCase("V") ) {
            cenaw = "VEL.CENA" ;
        }
        if (vrsta_skladista.equalsIgnoreCase("W") ) {
            cenaw = "VEL.CENA" ;
        }
        if (vrsta_skladista.equalsIgnoreCase("M") ) {
            cenaw = "MAL.CENA" ;
        }
        if (vrsta_skladista.equalsIgnoreCase("Q") ) {
            cenaw = "MAL.CENA2";
        }
        //ako je skladiste prosecna cena, cenaw je:
        if (vrsta_skladista.equalsIgnoreCase("P") ) {
            cenaw = "PROS.CENA" ;
        }
        if (radioNabavne.isSelected()) {     
            cenaw = "NAB.CENA";
        } 
        if (radioProsNabavne.isSelected()) {     
            cenaw = "PROS.NAB.CENA";
        }
        
 		// For a P warehouse the price is the selling value per unit,
 		// (VREDPRODUL-VREDPRODIZ)/(KOLUL-KOLIZ), rounded to 6 decimals under pass, otherwise to
 		// the ZAOKRUZIVANJE option's value when it is on, otherwise to 5. It falls back to 0 when
 		// the stock is not positive, so the query never divides by zero. Other warehouse types
 		// read C.PRODCENA or C.NABCENA from cenovnik.
 		opcCena = (vrsta_skladista.equalsIgnoreCase("P")) ?
 				"IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ),"+(
 						Dodatak.pass()?"6":(Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)?String.valueOf(Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)):"5"))+
				"),0.000000)" :
					(radioProdajne.isSelected() ? "(C.PRODCENA)":"(C.NABCENA)");
        
 		// Replaces either expression with the purchase value per unit, using 3 decimals by
 		// default; for example KOLUL 10, KOLIZ 4, VREDNABUL 120 and VREDNABIZ 48 give 72/6 =
 		// 12.000.
 		if (radioProsNabavne.isSelected()) {     
 			opcCena = "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDNABUL-L.VREDNABIZ)/(L.KOLUL-L.KOLIZ)"+(
					Dodatak.pass()?",6":(Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)?","+Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA):",3"))+
					"),0.000000)";
 		}
    
        // Values handed to the report template; the warehouse entries fall back to 0 and an empty
        // name when the lookup found nothing.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA"):0);
        paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV"):"");
        paramsMap.put("sifranod",sifranOd);
        paramsMap.put("sifrando",sifranDo);
        paramsMap.put("cenaw", cenaw);
        // Tells the report which value fills the KATBROJ column, the same choice the SELECT makes
        // below.
        paramsMap.put("barkod", (radioKatBroj.isSelected())?"KATBROJ":"BARKOD");
    //Ucitaj sifru grupe...  
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        // The group and subgroup ids are resolved again here, since validation sets them only when
        // their codes are non-empty; a code with no row gives id 0, and the filter is then
        // dropped.
        dodajUslov("SIFRA",grupa);
        rs=readTab("grupa");
        grupaid= (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",podgrupa);
        rs=readTab("podgrupa");
        podgrupaid= (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

        String sql = "";
    	// The order of params must match the order of the ? placeholders in the WHERE clause, and
    	// every add here uses the same condition as its clause; changing one without the other
    	// misbinds the values.
    	ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        if(Opcije.viseGodina){
        	params.add(godina);
        }
        if(grupaid!=0)    params.add(grupaid);
        if(podgrupaid!=0) params.add(podgrupaid);
        // The range and producer filters apply only while their fields are visible, so the name
        // and porez orderings drop the range, and porez also drops the producer.
        if(sifranOd!=0 && txtBarOd.isVisible()) { params.add(sifranOd);	params.add(sifranDo);	}     
        if(sifraPr!=0 && txtSifraPr.isVisible()) params.add(komtid); 
        // Matches the name as a substring; an empty name gives "%%".
        if(radioNaziv.isSelected()){
		      	params.add("%"+nazivartikla+"%");
	    }
	    if( radioPorez.isSelected() && porezid!=0) params.add(porezid);

			// FAB_BROJ is a real column only under fab ordering and '' otherwise; KATBROJ holds
			// either N.KATBROJ or N.BAR_KOD. KOL is KOLUL-KOLIZ, LAGCENA is opcCena, and
			// VRIJEDNOST is ROUND(KOL*price,2), so a quantity of 6 at a price of 12 gives 72.00.
			sql = "SELECT S.SIFRA SIFRAS,N.SIFRA SIFRAN,"+(radioFabBrojOrder.isSelected()?"FAB_BROJ,":"'' FAB_BROJ,")+
				(radioKatBroj.isSelected()?"(N.KATBROJ)":"(N.BAR_KOD)")+"KATBROJ,  "+
				" N.NAZIV,N.JM,"+
				" (L.KOLUL - L.KOLIZ)KOL,S.VRSTA_SKLADISTA,"+opcCena+" LAGCENA,POR.SIFRA SIFPOR,"+
				"(POR.NAZIV)POREZ,(N.UVOZNIKID)SIFRAK,(' ')KOMT_NAZ,('U')OZNAKA,C.MINZAL,L.KOLREZ,C.NABCENA NABCENA1,POR.PROCENAT PDV,ROUND((L.KOLUL - L.KOLIZ)*"+opcCena+",2) VRIJEDNOST, "+
				" G.SIFRA GRUPA,G.NAZIV GRUPA_NAZ,"+
				"PG.SIFRA PODGRUPA,PG.NAZIV PODGRUPA_NAZ "+
				" FROM lager AS L"+
				" LEFT OUTER JOIN nomen AS N ON L.NOMENID=N.ID "+
				" LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID ";
				sql = sql+" LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID=PG.ID ";
				// Price rows join on warehouse and article, and also on year when several years
				// are kept, so each lager row meets the price row for its own year.
				sql = sql+" LEFT OUTER JOIN skla AS S ON L.SKLAID=S.ID "+
				" LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID "+(Opcije.viseGodina?" AND L.GODINA=C.GODINA ":"")+" "+
				" AND L.NOMENID=C.NOMENID "+
				" LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID "+		
				" WHERE L.SKLAID = ? ";
			// In SQL, NULL <> 'U' is not true, so the PROIZVOD test also drops lager rows that
			// have no matching nomen row despite the outer join. Bez nula keeps only rows where
			// KOLUL differs from KOLIZ.
			sql=sql+(Opcije.viseGodina?" AND L.GODINA=? ":"")+
				//Ne prikazuje usluge
				" AND N.PROIZVOD<>'U'"+
				(grupaid!=0?" AND (N.GRUPAID=?) ":"")+
				(podgrupaid!=0?" AND (N.PODGRUPAID=?) ":"")+
				(sifranOd!=0&&txtBarOd.isVisible()?" AND (N.SIFRA BETWEEN ? AND ?) ":"")+	
				(sifraPr!=0&&txtSifraPr.isVisible()?" AND N.SIFRAPRID=? ":"")+							
				(radioNaziv.isSelected()?" AND N.NAZIV LIKE ? ":"") +
				(radioPorez.isSelected()&&porezid!=0?" AND POR.ID=? ":"")+
				(radioBezNula.isSelected()?" AND L.KOLUL <> L.KOLIZ":"")+
				orderBy;
    
        
        // Only the template changes; the query and the group-first ordering above were already
        // chosen from the original name.
        if(aReport.equalsIgnoreCase("IzvPopisLageraBezKolGrupaBezKoda")&&Dodatak.world_brands()){
        	aReport="IzvPopisLageraBezKolGrupa";
        }
        // Runs the assembled SQL with params bound in list order.
        pom_kartica = DataCollector.vratiKursorZa(sql,params);
        
        //OPCIJE STAMPE
        StampaDialog sd=new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica);
        // Nothing is printed when the dialog is cancelled; otherwise the title the user chose is
        // added as izv_naslov.
        if(sd.execute()){
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport(aReport, pom_kartica, paramsMap, application, sd.naStampac ,sd.stampacOpciono);
        }    
    }

    

	/**
	 * Copies the screen into the state fields; codes that are blank or not numbers become 0.
	 */
	@Override
	public void saEkrana() {
		sifras=NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
		grupa=NumberUtil.strToIntDef(txtGrupa.getText().trim(),0);
		podgrupa=(txtPodgrupa.getText().trim());
		
		// A blank article field becomes "0", which later parses to a sifranOd of 0, meaning no
		// lower bound.
		barOd=txtBarOd.getText().trim().length()>0?txtBarOd.getText().trim() : "0";
		// Reads the code shown by the previous validation pass; when the article text is
		// unchanged, that value stands, because no new lookup happens.
		sifranOd=NumberUtil.strToIntDef(txtSifranOd.getText().trim(),0);
		barDo=txtBarDo.getText().trim().length()>0?txtBarDo.getText().trim() : "0";
		sifranDo=NumberUtil.strToIntDef(txtSifranDo.getText().trim(),0);
		
		sifraPr=NumberUtil.strToIntDef(txtSifraPr.getText().trim(),0);
		
		nazivartikla=txtNaziv.getText().trim();
		porez=(txtSifpor.getText().trim());

	}

	/**
	 * Validates in screen order, stopping with true as soon as the step for aControl is reached,
	 * so the field being entered and later fields are not checked yet. On failure it shows a
	 * message, moves focus to the offending field and returns false. It also resolves sklaid,
	 * grupaid, podgrupaid, sifranOd, sifranDo, komtid and porezid as side effects.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		CursorTableModel rs;


		// The code orderings show the article range and producer and hide name and tariff; the
		// name ordering shows name and producer; porez shows only the tariff.
		if(radioSifra.isSelected()||radioKatBrojOrder.isSelected()||radioFabBrojOrder.isSelected()){
            txtNaziv.setVisible(false);
            lblNaziv.setVisible(false);
            txtSifpor.setVisible(false);
            txtSifporNatpis.setVisible(false);
            lblPorez.setVisible(false);
            
        	txtBarOd.setVisible(true);
        	txtSifranOd.setVisible(true);
        	txtSifranOdNatpis.setVisible(true);

        	txtBarDo.setVisible(true);
        	txtSifranDo.setVisible(true);
        	txtSifranDoNatpis.setVisible(true);
            
            lblSifraPr.setVisible(true);
            txtSifraPr.setVisible(true);
            txtSifraPrNatpis.setVisible(true);
        	lblSifod.setVisible(true);
        	lblSifdo.setVisible(true);
		}
		if(radioNaziv.isSelected()){
        	txtBarOd.setVisible(false);
        	txtSifranOd.setVisible(false);
        	txtSifranOdNatpis.setVisible(false);

        	txtBarDo.setVisible(false);
        	txtSifranDo.setVisible(false);
        	txtSifranDoNatpis.setVisible(false);
            
        	lblSifraPr.setVisible(true);
            txtSifraPr.setVisible(true);
            txtSifraPrNatpis.setVisible(true);
            
            txtSifpor.setVisible(false);
            txtSifporNatpis.setVisible(false);
            lblPorez.setVisible(false);
            lblSifod.setVisible(false);
            lblSifdo.setVisible(false);
            txtNaziv.setVisible(true);
            lblNaziv.setVisible(true);
		}
     	if(radioPorez.isSelected()){
     		txtBarOd.setVisible(false);
     		txtBarDo.setVisible(false);
        	txtSifranOd.setVisible(false);
        	txtSifranOdNatpis.setVisible(false);

        	txtSifranDo.setVisible(false);
        	txtSifranDoNatpis.setVisible(false);
            
     		txtSifpor.setVisible(true);
            txtSifporNatpis.setVisible(true);
     		
            lblSifraPr.setVisible(false);
            txtSifraPr.setVisible(false);
            txtSifraPrNatpis.setVisible(false);
     		lblPorez.setVisible(true);
     		
     		lblSifod.setVisible(false);
     		lblSifdo.setVisible(false);
     		txtNaziv.setVisible(false);
     		lblNaziv.setVisible(false);
     	}
		// Past this point the warehouse code is required.
		if (aControl==txtSifras) return true;
		//Section 1.1: NE DOZVOLI PRAZNU SIFRU
		if (sifras==0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
    	}
		else {	
	     	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	    	dodajUslov("SIFRA",sifras);
	    	rs=readTab("skla");
	    	// The id comes from the lookup, but validity is decided by whether the Natpis field
	    	// has text.
	    	boolean result = !rs.isEmpty();
	    	sklaid= (result) ? rs.getIntAtCol("ID") : 0;
			//Section 1.3: NE DOZVOLI NEISPRAVNU
			if (txtSifrasNatpis.getText().length()==0){
				SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
    	}

		//Section 3:
		if (aControl==txtGrupa) return true;
		//Section 3.1: DOZVOLI PRAZNU SIFRU GRUPE
		if (grupa!=0) {
    		//Section 3.3: NE DOZVOLI NEISPRAVNU
			if (txtGrupaNatpis.getText().length()==0){
				SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru grupe.");
				SwingUtil.setFocusTo(txtGrupa, true);
				return false;
			} else {
				// A blank group (0) passes this step and leaves grupaid untouched.
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		    	dodajUslov("SIFRA",grupa);
		    	rs=readTab("grupa");
		    	grupaid= (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		    }
    	}
		//Section 4:
		if (aControl==txtPodgrupa) return true; 
		//Section 4.1: DOZVOLI PRAZNU SIFRU PODGRUPE
		if (podgrupa.length()!=0) {
    		//Section 4.3: NE DOZVOLI NEISPRAVNU
			if (txtPodgrupaNatpis.getText().length()==0){
				SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru podgrupe.");
				SwingUtil.setFocusTo(txtPodgrupa, true);
				return false;
			} else {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		    	dodajUslov("SIFRA",podgrupa);
		    	rs=readTab("podgrupa");
		    	podgrupaid= (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		    }
    	}
        
		
		// On entering the from field, the browser is bound again with the sklaid just resolved.
		if (aControl==txtBarOd) {
			KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid,godina,potvrda);
			return true;
		}
		// Looks up nomen by the id Procedure.nadjiNomenId returns for the text; a found row
		// supplies SIFRA and NAZIV.
		if (txtBarOd.getText().length()>0) {
			if(!barOd.equalsIgnoreCase(barOdStari)){
				barOdStari=barOd;
				dodajUslov("ID", Procedure.nadjiNomenId(barOd));
		    	rs=readTab("nomen");
				
		    	boolean result = !rs.isEmpty();
				sifranOd=(result)? rs.getIntAtCol("SIFRA"): 0;
				txtSifranOd.setText(result? rs.getStringAtCol("SIFRA"):"");
				txtSifranOdNatpis.setText(result? rs.getStringAtCol("NAZIV"):"");
				// With no matching article the text is used as a numeric code, so "1234" gives
				// 1234 and text that is not a number gives 0.
				if(rs.isEmpty()){
					sifranOd = NumberUtil.strToIntDef(barOd,0);
					txtSifranOd.setText(sifranOd+"");
					txtSifranOdNatpis.setText("");
				}
			}
		}else{
			// Clearing the cache means that typing the same text again triggers a fresh lookup.
			barOdStari="";
			sifranOd = NumberUtil.strToIntDef(barOd,0);
			txtSifranOd.setText(sifranOd+"");
			txtSifranOdNatpis.setText("");
		}

		// Pre-fills the to field with the from value and selects it, so a single-article range
		// needs only a confirmation.
		if (aControl==txtBarDo) {
			txtBarDo.setText(txtBarOd.getText().length()>0?barOd:"");
			txtBarDo.selectAll();
			KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid,godina,potvrda);
			return true;
		}
		if (txtBarDo.getText().length()>0) {
			if(!barDo.equalsIgnoreCase(barDoStari)){
				barDoStari=barDo;
				dodajUslov("ID", Procedure.nadjiNomenId(barDo));
		    	rs=readTab("nomen");
				
		    	boolean result = !rs.isEmpty();
		    	if(result){
					sifranDo=(result)? rs.getIntAtCol("SIFRA"): 0;
					txtSifranDo.setText(result? rs.getStringAtCol("SIFRA"):"");
					txtSifranDoNatpis.setText(result? rs.getStringAtCol("NAZIV"):"");
		    	}else{
		    		sifranDo = NumberUtil.strToIntDef(barDo,0);
					txtSifranDo.setText(sifranDo+"");
					txtSifranDoNatpis.setText("");
		    	}
			}
		}else{
			
			barDoStari="";
			sifranDo = NumberUtil.strToIntDef(barDo,0);
			txtSifranDo.setText(sifranDo+"");
			txtSifranDoNatpis.setText("");
		}
		
		// A lower bound needs an upper one; for example 100 to 0 is rejected here, and 200 to 150
		// by the next check. 0 to 0 passes, and printPressed then applies no range.
		if (sifranOd>0 && sifranDo==0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite krajnju šifru artikla!");
			SwingUtil.setFocusTo(txtBarDo, true);
			return false;
		}
		if (sifranOd>sifranDo) {
			SwingUtil.prikaziNeispravanUnos(this,"Prva šifra ne moze biti veća od druge !");
			SwingUtil.setFocusTo(txtBarOd, true);
			return false;
		}
		// The name field counts as a stop only when it is visible, under name ordering.
		if (radioNaziv.isSelected()){
			if (aControl==txtNaziv) return true;
		}

		// The producer field is always a stop, so other orderings validate it too.
		if (aControl==txtSifraPr) return true;
//		Section 1.3: NE DOZVOLI NEISPRAVNU
		if (sifraPr!= 0 && txtSifraPrNatpis.getText().length()==0){
			SwingUtil.prikaziNeispravanUnos(this,"Ne postoji proizvodjač pod tom šifrom!");
			SwingUtil.setFocusTo(txtSifraPr, true);
			return false;
		}
		// komtid is resolved from the SIFRA condition and is 0 when nothing is found.
		dodajUslov("SIFRA",sifraPr);
		CursorTableModel komt = findCol("komt","ID");
		boolean result = !komt.isEmpty();
        komtid =  (result) ? komt.getIntAtCol("ID") : 0;
		
		
		// The tariff is checked and resolved only under porez ordering; otherwise porezid keeps
		// its last value, and printPressed ignores it.
		if (radioPorez.isSelected()){

			if (aControl==txtSifpor) return true;
			//Section 1.3: NE DOZVOLI NEISPRAVNU
			if (porez.length()!=0 && txtSifporNatpis.getText().length()==0){
				SwingUtil.prikaziNeispravanUnos(this,"Ne postoji tarifa pod tom šifrom!");
				SwingUtil.setFocusTo(txtSifpor, true);
				return false;
			}
			// This uses the String field; the cursor declared on the next line shadows the name
			// porez for the rest of the block.
			dodajUslov("SIFRA",porez);
			CursorTableModel porez = findCol("porez","ID");
			result = !porez.isEmpty();
            porezid =  (result) ? porez.getIntAtCol("ID") : 0;
		}


			    	
    	 // Reaching here means every step passed and all ids used by printPressed's query are set.
    	 return true;
    }




    
}
