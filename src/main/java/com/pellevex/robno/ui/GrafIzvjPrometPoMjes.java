/*
 * Builds a Swing form that charts monthly turnover totals for one or more warehouses, filtered by
 * region, place, salesman range, client, business unit, group and subgroup ranges, article range,
 * change type, date range, value range and service/article kind. saEkrana copies field texts into
 * the state fields, and unosIspravanDo validates them in form order and resolves codes to database
 * IDs. podesiIzvjestaj turns the filters into caption texts, and printPressed builds a
 * parameterised SQL query and a caption map and hands both to PokreniReport. onShow fills the
 * warehouse list and keeps its rows in izbor, which printPressed uses to turn list selections back
 * into warehouse IDs. Most filters are optional: a zero code, a null string or a zero end value
 * leaves out both the SQL condition and its parameter.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.List;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Report frame that supplies IzvjestajFrame's component creation, per-side layout, input reading,
 * validation and printing for the monthly chart report.
 */
public class GrafIzvjPrometPoMjes extends IzvjestajFrame 
{
	private static final long serialVersionUID = 6247611319750472914L;
	
	private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta; 
	private JTextField txtSifrak, txtSifrakNatpis, txtGrupaOd, txtGrupaDo, txtGrupaNatpis, txtPodgrupaOd, txtPodgrupaDo, txtPodgrupaNatpis;  
    private JTextField txtBarOd, txtBarDo, txtNatpisSifranOd, txtNatpisSifranDo, txtNatpisNomenOd, txtNatpisNomenDo, txtVrprom, txtNatpisVrprom;  
    private JTextField txtDatumOd, txtDatumDo, txtPorez, txtProizvod, txtRegija, txtRegijaNatpis, txtMesto, txtMestoNatpis;
    private JTextField txtPutnikOd, txtNatpisPutnikOd, txtPutnikDo, txtNatpisPutnikDo, txtPoslovna, txtPoslovnaNatpis;
    private JTextField txtVrednostOd, txtVrednostDo;
	/**
	 * godina is bound as P.GODINA only when Opcije.viseGodina is set. The int codes are parsed by
	 * saEkrana with a default of 0, and 0 means that filter is off.
	 */
	private int godina=0,sifras=0,sifrak=0,grupaOd=0,grupaDo=0;
	/**
	 * saEkrana stores empty subgroup codes as null through nullIfEmpty, so null (not "") is what
	 * switches the subgroup filter off. barOd and barDo hold "0" when their fields are empty.
	 */
	private String podgrupaOd="",podgrupaDo="",barOd="",barDo="";
	/**
	 * Article codes taken from the nomen lookup, shown in the read-only code labels, as opposed to
	 * the barcode text typed by the user.
	 */
	private int sifranOd=0,sifranDo=0;
	/**
	 * Null when the change-type field is empty. Every button label handled in printPressed
	 * requires it, and it decides between the ORDER BY and the GROUP BY form of the query.
	 */
	private String vrprom="";
	private Date datumOd=null,datumDo=null;
	private String proizvod="";
	private int regija=0,mesto=0,putnikOd=0,putnikDo=0,poslovna=0;
	/**
	 * The value range is bound to a HAVING test on the aggregated PRIKAZ column, and only when
	 * vrednostDo is nonzero and vrprom is set.
	 */
	private double vrednostOd=0,vrednostDo=0;
	/**
	 * sklaid is the ID of the single warehouse typed in txtSifras, and 0 means the warehouses
	 * selected in listIzbor are used instead. komtid and poslovnaid are database IDs resolved from
	 * the client and business unit codes.
	 */
	private int sklaid=0,komtid=0,poslovnaid=0; 
	/**
	 * Last article codes sent to the nomen table, so a lookup runs only when the typed code
	 * changes. A failed lookup resets them to "".
	 */
	private String barOdStari="",barDoStari=""; 
	
	/**
	 * The selected button picks the report template in printPressed, whichever button was pressed.
	 */
	private JRadioButton radioGraf1,radioGraf2,radioGraf3,radioGraf4;
	/**
	 * AWT list whose entries are built in onShow as "SIFRA - NAZIV" from the rows of izbor.
	 */
	private List listIzbor;
	  
	 /**
	  * Caption texts passed to the report as parameters, filled by podesiIzvjestaj.
	  */
	 private String izv_sort,izv_sort1,izv_regija,izv_mesto,izv_putnik,izv_komt,izv_nomen,izv_grupa,izv_podgrupa,izv_vrednost;
	 private int rpt_sum; 	 
	 private String izv_naslov1;
	 boolean izv_stampa1,izv_stampa2,izv_stampa3,izv_stampa4,izv_stampa5;
	 int izv_stampa_kol;
	  
	 /**
	  * Warehouse rows (NAZIV, SIFRA, ID) loaded by onShow. printPressed matches list selections
	  * against these rows to obtain IDs.
	  */
	 CursorTableModel izbor=new CursorTableModel();
	 
	public GrafIzvjPrometPoMjes(Application aApp) 
	{
		super(aApp);
		setTitle("Grafikoni "+Nazivi.mjesecnog(false)+" prometa");
		// Company year used for the year filter and the article browse.
		godina=Procedure.godina_preduzeca;		
		pack();
	}
     
    protected void initComponents() 
    { 
    	 // Five visible rows, and true enables multiple selection, so several warehouses can be
    	 // charted at once.
    	 listIzbor  = new List(5,true);
    	 listIzbor.setFont(new Font("SansSerif", Font.BOLD, 11));  
    	 listIzbor.setFocusable(false);
    	 // Warehouse code, up to 3 digits. The two NazivPoKljucuListener instances below fill the
    	 // name and the warehouse type from SKLA by SIFRA.
    	 txtSifras = SwingUtil.createSelectAllTextField(50,true,4);  
    	 txtSifras.addFocusListener(new ProveraUnosaListener(this));    		 
    	 txtSifras.setDocument(new NumberDocument(3));		  
    	 txtSifrasNatpis = SwingUtil.createReadOnlyTextField(315);
    	 txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
    	 txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));
    	 txtSifrasVrsta = SwingUtil.createReadOnlyTextField(21);
    	 txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasVrsta,"SKLA","SIFRA","VRSTA_SKLADISTA"));			 
    	 	   	 
    	 txtRegija = SwingUtil.createSelectAllTextField(50,true,4);
    	 txtRegija.addFocusListener(new ProveraUnosaListener(this));		 
		 txtRegija.setDocument(new NumberDocument(6));
		 txtRegijaNatpis = SwingUtil.createReadOnlyTextField(337);
		 txtRegija.addFocusListener(new NazivPoKljucuListener(txtRegija,txtRegijaNatpis,"REGIJA","SIFRA","NAZIV"));
		 txtRegija.addKeyListener(KeyListeners.browseRegija(txtRegija,application));
		 
		 txtMesto = SwingUtil.createSelectAllTextField(50,true,4);
		 txtMesto.addFocusListener(new ProveraUnosaListener(this));		 
		 txtMesto.setDocument(new NumberDocument(6));
		 txtMestoNatpis = SwingUtil.createReadOnlyTextField(337);
		 txtMesto.addFocusListener(new NazivPoKljucuListener(txtMesto,txtMestoNatpis,"MESTO","SIFRA","NAZIV"));
		 txtMesto.addKeyListener(KeyListeners.browseMesto(txtMesto,application));
		 
		 txtPutnikOd = SwingUtil.createSelectAllTextField(50,true,4);
    	 txtPutnikOd.addFocusListener(new ProveraUnosaListener(this));		 
		 txtPutnikOd.setDocument(new NumberDocument(6));
		 txtNatpisPutnikOd = SwingUtil.createReadOnlyTextField(337);
		 txtPutnikOd.addFocusListener(new NazivPoKljucuListener(txtPutnikOd,txtNatpisPutnikOd,"PUTNIK","SIFRA","NAZIV")); 
		 txtPutnikOd.addKeyListener(KeyListeners.browsePutnik(txtPutnikOd,application));
		 
		 txtPutnikDo = SwingUtil.createSelectAllTextField(50,true,4);
    	 txtPutnikDo.addFocusListener(new ProveraUnosaListener(this));		 
		 txtPutnikDo.setDocument(new NumberDocument(6));
		 txtNatpisPutnikDo = SwingUtil.createReadOnlyTextField(337);
		 txtPutnikDo.addFocusListener(new NazivPoKljucuListener(txtPutnikDo,txtNatpisPutnikDo,"PUTNIK","SIFRA","NAZIV"));
		 txtPutnikDo.addKeyListener(KeyListeners.browsePutnik(txtPutnikDo,application));
		 
		 txtSifrak = SwingUtil.createSelectAllTextField(50,true,4);    	 
		 txtSifrak.addFocusListener(new ProveraUnosaListener(this));		 
		 txtSifrak.setDocument(new NumberDocument(6));
		 txtSifrakNatpis = SwingUtil.createReadOnlyTextField(337);
		 txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,txtSifrakNatpis,"KOMT","SIFRA","NAZIV"));
		 txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,application));
		 
		 txtPoslovna = SwingUtil.createSelectAllTextField(50,true,4);    	 
		 txtPoslovna.addFocusListener(new ProveraUnosaListener(this));		 
		 txtPoslovna.setDocument(new NumberDocument(6));        
		 txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(337);
		 // No name listener is attached to the business unit field. The browse receives komtid as
		 // it is at creation, and leaving this field in unosIspravanDo calls poveziBrowsePoslovna
		 // again with the current komtid.
		 txtPoslovna.addKeyListener(KeyListeners.browsePoslovna(txtPoslovna,application,komtid));
		 
		 txtGrupaOd = SwingUtil.createSelectAllTextField(50,true,4);
		 txtGrupaOd.addFocusListener(new ProveraUnosaListener(this));		 
		 txtGrupaOd.setDocument(new NumberDocument(6));
		 // Both group fields write into this one name label, so it shows the name of whichever
		 // group code was resolved last.
		 txtGrupaNatpis = SwingUtil.createReadOnlyTextField(250);
		 txtGrupaOd.addFocusListener(new NazivPoKljucuListener(txtGrupaOd,txtGrupaNatpis,"GRUPA","SIFRA","NAZIV"));  
		 txtGrupaOd.addKeyListener(KeyListeners.browseGrupa(txtGrupaOd,application));
		 
		 txtGrupaDo = SwingUtil.createSelectAllTextField(50,true,4);
		 txtGrupaDo.addFocusListener(new ProveraUnosaListener(this));		 
		 txtGrupaDo.setDocument(new NumberDocument(6));
		 // Shares txtGrupaNatpis with txtGrupaOd, so the validation name checks for both ends read
		 // the same label.
		 txtGrupaDo.addFocusListener(new NazivPoKljucuListener(txtGrupaDo,txtGrupaNatpis,"GRUPA","SIFRA","NAZIV"));  
		 txtGrupaDo.addKeyListener(KeyListeners.browseGrupa(txtGrupaDo,application));
		 
		 // Subgroup codes are text of up to 6 characters, compared with BETWEEN as strings in SQL.
		 txtPodgrupaOd = SwingUtil.createSelectAllTextField(50,true);
		 txtPodgrupaOd.addFocusListener(new ProveraUnosaListener(this));		 
		 txtPodgrupaOd.setDocument(new StringDocument(6));
		 txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(250);
		 txtPodgrupaOd.addFocusListener(new NazivPoKljucuListener(txtPodgrupaOd,txtPodgrupaNatpis,"PODGRUPA","SIFRA","NAZIV")); 
		 txtPodgrupaOd.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupaOd,application));
		 
		 txtPodgrupaDo = SwingUtil.createSelectAllTextField(50,true);
		 txtPodgrupaDo.addFocusListener(new ProveraUnosaListener(this));		 
		 txtPodgrupaDo.setDocument(new StringDocument(6));
		 txtPodgrupaDo.addFocusListener(new NazivPoKljucuListener(txtPodgrupaDo,txtPodgrupaNatpis,"PODGRUPA","SIFRA","NAZIV")); 
		 txtPodgrupaDo.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupaDo,application));
		 
		 // Article codes of up to 20 characters. Their code and name labels are filled by the
		 // nomen lookup in unosIspravanDo, not by a focus listener.
		 txtBarOd = SwingUtil.createSelectAllTextField(100,true);
		 txtBarOd .addFocusListener(new ProveraUnosaListener(this));		 
		 txtBarOd.setDocument(new StringDocument(20));
		 txtNatpisSifranOd = SwingUtil.createReadOnlyTextField(50);  
		 txtNatpisNomenOd = SwingUtil.createReadOnlyTextField(237);
		 KeyListeners.poveziBrowseArtikal(txtBarOd,application,sklaid,godina,potvrda);
		 
		 txtBarDo = SwingUtil.createSelectAllTextField(100,true);
		 txtBarDo.addFocusListener(new ProveraUnosaListener(this));		 
		 txtBarDo.setDocument(new StringDocument(20));
		 txtNatpisSifranDo = SwingUtil.createReadOnlyTextField(50);
		 txtNatpisNomenDo = SwingUtil.createReadOnlyTextField(237);
		 KeyListeners.poveziBrowseArtikal(txtBarDo,application,sklaid,godina,potvrda);
		 
		 // Change-type code of up to 2 characters, looked up in VRSTA by its VRSTA column.
		 txtVrprom = SwingUtil.createSelectAllTextField(50,true);
		 txtVrprom .addFocusListener(new ProveraUnosaListener(this));		 
		 txtVrprom.setDocument(new StringDocument(2));
		 txtNatpisVrprom = SwingUtil.createReadOnlyTextField(337);
		 txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,txtNatpisVrprom,"VRSTA","VRSTA","NAZIV"));  
		 txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom,application));
		 
		 txtDatumOd = SwingUtil.createSelectAllTextField(70,true);
		 txtDatumOd.addFocusListener(new ProveraUnosaListener(this));		 
		 txtDatumOd.setDocument(new DateDocument());
		 txtDatumDo = SwingUtil.createSelectAllTextField(70,true);
		 txtDatumDo.addFocusListener(new ProveraUnosaListener(this));		 
		 txtDatumDo.setDocument(new DateDocument());
		 
		 txtVrednostOd = SwingUtil.createSelectAllTextField(80,true);
		 txtVrednostOd .addFocusListener(new ProveraUnosaListener(this));		 
		 txtVrednostOd.setDocument(new NumberDocument(16,2));
		 txtVrednostDo = SwingUtil.createSelectAllTextField(80,true);
		 txtVrednostDo.addFocusListener(new ProveraUnosaListener(this));		 
		 txtVrednostDo.setDocument(new NumberDocument(16,2));
		 
		 txtPorez = SwingUtil.createSelectAllTextField(25,true);
		 txtPorez.setDocument(new DaNeDocument()); 
		 txtPorez.addFocusListener(new ProveraUnosaListener(this));	
		 
		 txtProizvod = SwingUtil.createSelectAllTextField(25,true); 
		 txtProizvod.addFocusListener(new ProveraUnosaListener(this));		 
		 txtProizvod.setDocument(new StringDocument(1));
		  
		 // The first button starts selected, so GrafPrometPoMjesecima is the template used unless
		 // another chart type is chosen.
		 radioGraf1 = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/graph08.gif"), true);
		 radioGraf2 = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/graph07.gif"), false);		 
		 radioGraf3 = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/graph01.gif"), false);
		 radioGraf4 = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/graph06.gif"), false);
		 
    }
     
    protected void layoutComponentsWest(Container aContainer) 
    {
    	// One-column grid, so each flow row below becomes one line of the filter form.
    	JPanel content = createGridPane(0,1);
    	JPanel row = createFlowPane(); 		
		row.add(SwingUtil.createJLabel("Skladište:",92));
		row.add(txtSifras);	
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Regija:",92));
		row.add(txtRegija);
		row.add(txtRegijaNatpis);		 
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mesto:",92));
		row.add(txtMesto);
		row.add(txtMestoNatpis);		 
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Trg.putnik od:",92));
		row.add(txtPutnikOd);
		row.add(txtNatpisPutnikOd);		 
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Trg.putnik do:",92));
		row.add(txtPutnikDo);
		row.add(txtNatpisPutnikDo);		 
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:",92));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);		 
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Poslovna:",92));
		row.add(txtPoslovna);
		row.add(txtPoslovnaNatpis);		 
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Grupa od:",92));
		row.add(txtGrupaOd);
		row.add(SwingUtil.createJLabel("Do:",36));
		row.add(txtGrupaDo);
		row.add(txtGrupaNatpis);		 
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Podgrupa:",92));
		row.add(txtPodgrupaOd);
		row.add(SwingUtil.createJLabel("Do:",36));
		row.add(txtPodgrupaDo);
		row.add(txtPodgrupaNatpis);		 
		content.add(row);
		
		row = createFlowPane();          	 
		row.add(SwingUtil.createJLabel("Artikal od:",92));
		row.add(txtBarOd);
		row.add(txtNatpisSifranOd);		  
		row.add(txtNatpisNomenOd);		          	 
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal do:",92));
		row.add(txtBarDo);
		row.add(txtNatpisSifranDo);		  
		row.add(txtNatpisNomenDo);		          	 
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vr. Prom.:",92));
		row.add(txtVrprom);  
		row.add(txtNatpisVrprom);   
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:",92));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("Do:",30));
		row.add(txtDatumDo);	
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Vrijednost(false)+" od:",92));
		row.add(txtVrednostOd);	  
		row.add(SwingUtil.createJLabel("Do:",20));
		row.add(txtVrednostDo);
		content.add(row);
		
		row = createFlowPane();     
		row.add(SwingUtil.createJLabel("Porez(D-N):",92));  
		row.add(txtPorez);	
		row.add(SwingUtil.createJLabel("Usluge:",75)); 
		row.add(txtProizvod);  
		row.add(SwingUtil.createJLabel("  U-Usluge,A-Artikli",65));
		content.add(row);
		
		aContainer.add(content);
    }
     
    protected void layoutComponentsEast(Container aContainer) 
    {
    	JPanel content = createGridPane(0,1);
        // Each label is also the aName that printPressed compares to choose the aggregate
        // expression, so these texts and the ones in printPressed must stay identical.
        content.add(createButton(new IzvStampaPodatakaAction(this, "Pregled po "+Nazivi.mjesecima(false)+" (Iznos)", "GrafPrometPoMjesecima")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Pregled po "+Nazivi.mjesecima(false)+" (Iznos-Rabat)", "GrafPrometPoMjesecima1")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Pregled po "+Nazivi.mjesecima(false)+" (Iznos-Rabat+PDV)", "GrafPrometPoMjesecima2")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Pregled po "+Nazivi.mjesecima(false)+" (RUC)", "GrafPrometPoMjesecima3")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Pregled po "+Nazivi.mjesecima(false)+" (Količine)", "GrafPrometPoMjesecima")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Pregled po "+Nazivi.mjesecima(false)+" (Kol*Kom)", "GrafPrometPoMjesecima")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Pregled po "+Nazivi.mjesecima(false)+" (Nabavni iznos)", "GrafPrometPoMjesecima")));
        aContainer.add(content);
    }
     
    protected void layoutComponentsNorth(Container aContainer) 
    {
    	JPanel row = createFlowPane();   
    	row.add(listIzbor);
    	ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
    	rBtns.add(radioGraf1);
    	rBtns.add(radioGraf2);
    	rBtns.add(radioGraf3);
    	rBtns.add(radioGraf4); 
    	// Groups the four chart-type buttons into one pane, so they act as a single choice.
    	row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 3, 5, 2, "Izbor vrste grafikona",true));
    	row.add(SwingUtil.createJLabel(" ",35)); 
        aContainer.add(row);        
    }
     
    protected void layoutComponentsSouth(Container aContainer) {
    }
    
    /**
     * Builds caption texts from the state fields that saEkrana set. A missing filter shows as
     * "SVE", "SVA" or "SVI". A range shows as "start - end", and only when its end is nonzero.
     */
    protected void podesiIzvjestaj()
    {
    	izv_regija=regija!=0?txtRegijaNatpis.getText().trim():"SVE";
 	   izv_mesto=mesto!=0?txtMestoNatpis.getText().trim():"SVA";
 	   izv_putnik=putnikDo!=0?putnikOd+" - "+putnikDo:"SVI";
 	   izv_komt=sifrak!=0?txtSifrakNatpis.getText().trim():"SVI";
 	   izv_grupa=grupaDo!=0?grupaOd+" - "+grupaDo:"SVE";
 	   // Subgroup codes are strings, so absence is tested as null rather than 0.
 	   izv_podgrupa=podgrupaDo!=null?podgrupaOd+" - "+podgrupaDo:"SVE";
 	   izv_nomen=sifranDo!=0?sifranOd+" - "+sifranDo:"SVI";
 	   // The value caption is a range only when the HAVING filter will really apply, that is when
 	   // the end is nonzero and a change type is set.
 	   izv_vrednost=vrednostDo!=0&&vrprom!=null?vrednostOd+" - "+vrednostDo:"SVE";   	   
 	   izv_stampa_kol=6;
 	   // Reset on every call so that the prefix printPressed adds does not pile up across prints.
 	   // For (Iznos) the title becomes "TOTALI PO MJESECIMA  (IZNOS)".
 	   izv_naslov1=" MJESECIMA ";
 	  izv_sort="1,3,5,7,9";
 	  izv_sort1="1,3,5,7,18 desc";   	  
    }
    
    /**
     * Validates the whole form and resolves client and business unit IDs. It then picks the
     * template from the radio buttons and the aggregate from the button label, asks the print
     * dialog for options, and runs the query with its positional parameters and caption map.
     */
    public void printPressed(Component aControl, String aName, String aReport) 
    {        
        // aControl here is the button, which matches none of the early returns in unosIspravanDo,
        // so every field check runs.
        if(!unosIspravanDo(aControl)) return;               
        
        // The company condition is added only when Opcije.komtpred is set. The client ID stays 0
        // when no KOMT row matches.
        if(Opcije.komtpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca); 
        dodajUslov("SIFRA",sifrak);
        CursorTableModel cr=findCol("komt","ID");
        komtid=!cr.isEmpty()?cr.getIntAtCol("ID"):0;
        dodajUslov("KOMTID",komtid);
        dodajUslov("SIFRA",poslovna);
        CursorTableModel rsp=readTab("poslovna");
        poslovnaid=!rsp.isEmpty()?rsp.getIntAtCol("ID"):0;
        
        // The chart-type buttons override the template name that came with the pressed button.
        // Only the aggregate still follows the button.
        if(radioGraf1.isSelected()) aReport="GrafPrometPoMjesecima";
        if(radioGraf2.isSelected()) aReport="GrafPrometPoMjesecima1";
        if(radioGraf3.isSelected()) aReport="GrafPrometPoMjesecima2";
        if(radioGraf4.isSelected()) aReport="GrafPrometPoMjesecima3";
        
        String rpt_order_group="";
        String rpt_prikaz="";
        // Must run before the branches below, because they prepend to the izv_naslov1 value it
        // resets.
        podesiIzvjestaj();  
        
        // Each label maps to one SUM over promets columns. For example, (Iznos-Rabat) sums IZNMALD
        // minus IZNOSRAB per group. Each branch demands a change type first and returns to focus
        // the field if it is missing.
        if (aName.equalsIgnoreCase("Pregled po "+Nazivi.mjesecima(false)+" (Iznos)")){ 
			  if(vrprom==null){
				  SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
				  SwingUtil.setFocusTo(txtVrprom, true);
				  return; 
			  }
        	   rpt_prikaz="SUM(PS.IZNMALD)";	 
        	   izv_naslov1="TOTALI PO"+izv_naslov1+" (IZNOS)";    
           }
    	   
    	   if(aName.equalsIgnoreCase("Pregled po "+Nazivi.mjesecima(false)+" (Iznos-Rabat)")){
    		   if(vrprom==null){
				  SwingUtil.prikaziObavjestenje(this, "Unesite vrstu "+Nazivi.promjene(false)+"!");
				  SwingUtil.setFocusTo(txtVrprom, true);
				  return;
    		   }
    		   rpt_prikaz="SUM(PS.IZNMALD-PS.IZNOSRAB)";	 
        	   izv_naslov1="TOTALI PO"+izv_naslov1+" (IZNOS-RABAT)";
    	   } 
    	   
    	   if(aName.equalsIgnoreCase("Pregled po "+Nazivi.mjesecima(false)+" (Iznos-Rabat+PDV)")){
    		   if(vrprom==null){
				  SwingUtil.prikaziObavjestenje(this, "Unesite vrstu "+Nazivi.promjene(false)+"!");
				  SwingUtil.setFocusTo(txtVrprom, true);
				  return; 
			  }
    		   rpt_prikaz="SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)";	 
        	   izv_naslov1="TOTALI PO"+izv_naslov1+" (IZNOS-RABAT+PDV)";
    	   }
    	   
    	   if(aName.equalsIgnoreCase("Pregled po "+Nazivi.mjesecima(false)+" (RUC)")){
    		   if(vrprom==null){
      			  SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
      			  SwingUtil.setFocusTo(txtVrprom, true);
      			  return;
      		   }
    		   rpt_prikaz="SUM(PS.IZNMALD-PS.IZNOSRAB-PS.IZND)";	 
        	   izv_naslov1="TOTALI PO"+izv_naslov1+" (RUC)";
    	   }
    	   
    	   if(aName.equalsIgnoreCase("Pregled po "+Nazivi.mjesecima(false)+" (Količine)")){
    		   if(vrprom==null){
				  SwingUtil.prikaziObavjestenje(this, "Unesite vrstu "+Nazivi.promjene(false)+"!");
				  SwingUtil.setFocusTo(txtVrprom, true);
				  return;
    		   }
    		   rpt_prikaz="SUM(PS.KOL)";	 
        	   izv_naslov1="TOTALI PO"+izv_naslov1+" (KOLIČINE)";
    	   }
    	   
    	   if(aName.equalsIgnoreCase("Pregled po "+Nazivi.mjesecima(false)+" (Kol*Kom)")){
    		   if(vrprom==null){
    			   SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
    			   SwingUtil.setFocusTo(txtVrprom, true);
    			   return;
    		   }    		   
    		   // Quantity multiplied by the piece count from nomen, which is why nomen is joined
    		   // in the query.
    		   rpt_prikaz="SUM(PS.KOL*N.BRKOM)";	 
        	   izv_naslov1="TOTALI PO"+izv_naslov1+" (KOLIČINE*KOM)";
    	   }
    	   
    	   if(aName.equalsIgnoreCase("Pregled po "+Nazivi.mjesecima(false)+" (Nabavni iznos)")){
    		   if(vrprom==null){
				  SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
				  SwingUtil.setFocusTo(txtVrprom, true);
				  return;
    		   }
    		   rpt_prikaz="SUM(PS.IZNFAKT-PS.IZNRABAT)";	 
        	   izv_naslov1="TOTALI PO"+izv_naslov1+" (NABAVNI IZNOS)";
    	   }
        
    	   // Without a change type the rows are listed in order rather than summed. With one, rows
    	   // are grouped by month and warehouse, and the key order is swapped for the fourth chart
    	   // type.
    	   if(vrprom==null){	 
    		   rpt_order_group=" ORDER BY "+izv_sort+",13";
    		   rpt_sum=0;
    	   }
    	   else{  
    		   // For the fourth chart with a value range this gives " GROUP BY
    		   // P.SKLAID,MONTH(P.DPO) HAVING (PRIKAZ BETWEEN ? AND ?) ". HAVING filters on the
    		   // aggregated total, not on single rows.
    		   rpt_order_group=" GROUP BY "+(radioGraf4.isSelected()?"P.SKLAID,MONTH(P.DPO)":" MONTH(P.DPO),P.SKLAID")+(vrednostDo!=0?" HAVING (PRIKAZ BETWEEN ? AND ?) ":"");
    		   rpt_sum=0;  
    	   }
    	   
    	   	// Report parameters used as captions. Dates are formatted for display, while the SQL
    	   	// binds the Date objects themselves.
    	   	Map<String, Object> paramsMap = new HashMap<String, Object>();
     	   	paramsMap.put("datum_od", Util.formatDate(datumOd));
     	   	paramsMap.put("datum_do", Util.formatDate(datumDo));    	   
     	   	paramsMap.put("naziv_vrste", txtNatpisVrprom.getText().trim());
     	   	paramsMap.put("izv_regija",izv_regija);
     	   	paramsMap.put("izv_mesto",izv_mesto);
     	   	paramsMap.put("izv_putnik",izv_putnik);
     	   	paramsMap.put("izv_komt",izv_komt);
     	   	paramsMap.put("izv_grupa",izv_grupa);
     	   	paramsMap.put("izv_podgrupa",izv_podgrupa);     	   
     	   	paramsMap.put("izv_nomen",izv_nomen);
     	   	paramsMap.put("izv_vrednost",izv_vrednost);     	   
     	   	paramsMap.put("izv_naslov",izv_naslov1);
     	   	paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);    	   	
     	   	StampaDialog sd=new StampaDialog(application.getMainFrame(),aReport,aName);
     	   	// If the print dialog is cancelled, nothing is queried or printed.
     	   	if(!sd.execute()) return;
        
    	// one placeholder per selected warehouse
    	String skladista=" ? ";   	 
    	 if(sklaid==0){ 
    		 // The string already holds one placeholder, so the loop starts at 1. With three
    		 // warehouses selected it yields " ?  ,?  ,? ", matching the three IDs added below.
    		 for (int x=1;x<listIzbor.getSelectedIndexes().length;x++){
    			 skladista+=" ,? ";
    		 }    		
    	 } 
    	 
    	 // Values are positional, so the order of the adds below must follow the order of the ?
    	 // marks in the SQL: warehouses, year, client, business unit, article range, group range,
    	 // subgroup range, change type, dates, place, salesman range, region, and then the HAVING
    	 // value range.
    	 ArrayList<Object> params=new ArrayList<Object>(); 
    	 
    	 if(sklaid==0){			 
	    	 Object [] selektovani=listIzbor.getSelectedObjects();
	    	 for(int i=0;i<selektovani.length;i++){
	    		 // Each selected entry is matched back to its izbor row by rebuilding the same
	    		 // "SIFRA - NAZIV" text that onShow put in the list.
	    		 for(int j=0;j<izbor.getRowCount();j++)	{
	    			 if(selektovani[i].toString().equalsIgnoreCase(izbor.getStringAtCol(j,"SIFRA")+" - "+izbor.getStringAtCol(j,"NAZIV"))){
	    				 params.add(izbor.getValueAt(j,"ID"));
	    			 }
	    		 } 
	    	 }
    	 }
    	 else{ 	 				 
 			 // A warehouse typed by code makes the IN list a single placeholder.
 			 params.add(sklaid);
         }
    	 
    	 if(Opcije.viseGodina){ 
 			params.add(godina);
     	 } 
    	 if(sifrak!=0){ 
    		 params.add(komtid);
    	 } 
    	 if(poslovna!=0){ 
    		 params.add(poslovnaid);
    	 } 
    	 if(sifranDo!=0){
    		 params.add(sifranOd);
    		 params.add(sifranDo);
        }
    	 if(grupaDo!=0){ 
    		 params.add(grupaOd);
    		 params.add(grupaDo);
    	 } 
    	 if(podgrupaDo!=null){
    		 params.add(podgrupaOd);
    		 params.add(podgrupaDo);
    	 } 
    	 if(vrprom!=null){ 
    		 params.add(vrprom);
    	 }         
    	 params.add(datumOd);
   		 params.add(datumDo);  
   		if(mesto!=0){ 
   			params.add(mesto);
   		}
   		 if(putnikDo!=0){
   			 params.add(putnikOd); 
   			 params.add(putnikDo);  
   		 } 
   		 if(regija!=0){
   			 params.add(regija); 
   		 } 
    	 // Same condition that added the HAVING clause, so its two placeholders always get values.
    	 if(vrprom!=null&&vrednostDo!=0){
    		 params.add(vrednostOd);
    		 params.add(vrednostDo);
        }

   		 
   		// Joins are LEFT OUTER, so a promet row with no matching client, place or region is still
   		// counted unless a filter on that table is active.
   		String sql="SELECT (S.SIFRA)SIFRAS,(S.NAZIV)NAZIVS,P.DPO,"+rpt_prikaz+" PRIKAZ";
       	    sql+= "  FROM promet AS P ";
       	    sql+= " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  ";
       	    sql+= " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  ";
       	    sql+= " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  ";
       	    sql+= " LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID  ";
       	    sql+= " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID=PG.ID  ";
       	    sql+= " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID  ";
       	    sql+= " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA  ";
       	    sql+= " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA  ";
       	    sql+= " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA  ";
       	    sql+= " LEFT OUTER JOIN regija AS RE ON M.REGIJA=RE.SIFRA  ";
       	    // The warehouse test is the only filter that is always present, apart from the date
       	    // range.
       	    sql+= " WHERE (P.SKLAID IN("+skladista+"))";
       	    sql+=   (Opcije.viseGodina?" AND P.GODINA=? ":"");
       	    sql+=   (sifrak!=0?" AND P.KOMTID = ? ":"");
       	    sql+=   (poslovna!=0?" AND P.POSLOVNAID = ?":"");
       	    sql+=   (sifranDo!=0?" AND (N.SIFRA BETWEEN ? AND ?) ":"");
       	    sql+=   (grupaDo!=0?" AND (G.SIFRA BETWEEN ? AND ?) ":"");
       	    sql+=   (podgrupaDo!=null?" AND (PG.SIFRA BETWEEN ? AND ?) ":"");
       	    sql+=   (vrprom!=null?" AND P.VRPROM = ? ":"");
       	    sql+=   " AND(P.DPO  BETWEEN ? and ?) ";
       	    // "U" keeps only services and "A" keeps everything not marked 'U'. Any other input
       	    // adds no condition, and these tests are literals, so they add no parameter.
       	    sql+= 	(proizvod.equalsIgnoreCase("U")?" AND N.PROIZVOD = 'U' ":"");
       	    sql+= 	(proizvod.equalsIgnoreCase("A")?" AND N.PROIZVOD <> 'U' ":"");
       	    sql+=   (mesto!=0?" AND K.MESTO = ? ":"");
       	    sql+=   (putnikDo!=0?" AND (PU.SIFRA BETWEEN ? AND ?) ":"");
       	    sql+=   (regija!=0?" AND M.REGIJA = ?":"");
       	    sql+=   " "+rpt_order_group;        
       	    sql+=   (rpt_sum!=0?" order by "+izv_sort1:"");        
   	   
        // Launches the report with the chosen printer options from the dialog.
        new PokreniReport(aReport, sql, params, paramsMap,application,sd.naStampac,sd.stampacOpciono);    		
    	 
    }  
      
    @Override
    public void saEkrana() 
    {    	
    	sifras=NumberUtil.strToIntDef(txtSifras.getText().trim(),0); 
    	sifrak=NumberUtil.strToIntDef(txtSifrak.getText().trim(),0); 
    	poslovna=NumberUtil.strToIntDef(txtPoslovna.getText().trim(),0); 
    	grupaOd=NumberUtil.strToIntDef(txtGrupaOd.getText().trim(),0);
    	grupaDo=NumberUtil.strToIntDef(txtGrupaDo.getText().trim(),0);
    	podgrupaOd=TextUtil.nullIfEmpty(txtPodgrupaOd.getText().trim());
    	podgrupaDo=TextUtil.nullIfEmpty(txtPodgrupaDo.getText().trim());
    	// An empty article field becomes "0", which the validation parses to article code 0,
    	// meaning no article filter.
    	barOd=txtBarOd.getText().trim().length()>0?txtBarOd.getText().trim():"0";
    	barDo=txtBarDo.getText().trim().length()>0?txtBarDo.getText().trim():"0";   
    	// Read from the read-only labels that the nomen lookup fills, so these are article codes,
    	// not barcodes.
    	sifranOd=NumberUtil.strToIntDef(txtNatpisSifranOd.getText().trim(),0);   
    	sifranDo=NumberUtil.strToIntDef(txtNatpisSifranDo.getText().trim(),0); 
    	vrprom=TextUtil.nullIfEmpty(txtVrprom.getText().trim());  
    	// The date fields are parsed here. A null date is rejected later in unosIspravanDo.
    	datumOd=Util.strToDate(txtDatumOd.getText().trim());       	  
    	datumDo=Util.strToDate(txtDatumDo.getText().trim());    
    	proizvod=txtProizvod.getText().trim();
    	regija=NumberUtil.strToIntDef(txtRegija.getText().trim(),0);
    	mesto=NumberUtil.strToIntDef(txtMesto.getText().trim(),0);
    	putnikOd=NumberUtil.strToIntDef(txtPutnikOd.getText().trim(),0);
    	putnikDo=NumberUtil.strToIntDef(txtPutnikDo.getText().trim(),0);
    	poslovna=NumberUtil.strToIntDef(txtPoslovna.getText().trim(),0);
    	vrednostOd=NumberUtil.strToDoubleDef(txtVrednostOd.getText().trim(),0);  
    	vrednostDo=NumberUtil.strToDoubleDef(txtVrednostDo.getText().trim(),0);  
    }
     
    @Override
    public boolean unosIspravanDo(Component aControl) 
    {
    	if (aControl==txtSifras) return true;   	 
 	   // Runs after the warehouse check returns, so leaving the warehouse field validates nothing
 	   // at all.
 	   saEkrana(); 
 	   // With no warehouse code, at least one list entry must be selected.
 	   if (sifras==0){   		   
 		   sklaid=0;
 		   if(listIzbor.getSelectedIndexes().length==0){
 			  SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta ili selektujte jedno ili više skladišta iz liste.");
 			  SwingUtil.setFocusTo(txtSifras, true);
 			  return false; 
 		   }    		       		   
 	   }
 	   else{
 		   // A code plus list selections: the list wins, and the code is cleared.
 		   if(listIzbor.getSelectedIndexes().length>0){
 			   sifras=0;
 			   sklaid=0;
 			   txtSifras.setText("");
 		   }
 		   else{
 			   // Looks up the typed code within the current company. OZNAKA "C" warehouses are
 			   // rejected unless the user's authorization level is 4, the same rule that onShow
 			   // applies to the list.
 			   dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
 			   dodajUslov("SIFRA", sifras);    		  
 			   CursorTableModel rs=readTab("skla"); 
 			   if(rs.isEmpty()){			  
 				   SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
 				   SwingUtil.setFocusTo(txtSifras, true);
 				   return false;    			  
 			   }    
 			   boolean result=!rs.isEmpty();
 			   sklaid=result?rs.getIntAtCol("ID"):0;
 			   if(result&&(Procedure.ovlascenje!=4))
 				   if(rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C")){
 					   SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
 					   SwingUtil.setFocusTo(txtSifras, true);
 					   return false;    
 				   }    			  
 		   } 
    }
 	   
    if(aControl==txtRegija)  return true;  
    // A code is accepted only when its name listener found a name. An empty label after typing a
    // nonzero code means an unknown code.
    if(regija!=0&&txtRegijaNatpis.getText().length()==0){
		   SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru regije.");
		   SwingUtil.setFocusTo(txtRegija, true);
		   return false;
    }
    if(aControl==txtMesto)  return true;
    if(mesto!=0&&txtMestoNatpis.getText().length()==0){
		   SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru "+Nazivi.mjesta(false)+".");
		   SwingUtil.setFocusTo(txtMesto, true);
		   return false;
    } 
    if(aControl==txtPutnikOd)  return true;
    if(putnikOd!=0&&txtNatpisPutnikOd.getText().length()==0){
		   SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru putnika.");
		   SwingUtil.setFocusTo(txtPutnikOd, true);
		   return false;
    }
    
    if(aControl==txtPutnikDo)  return true;
    if(putnikDo!=0&&txtNatpisPutnikDo.getText().length()==0){
		   SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru putnika.");
		   SwingUtil.setFocusTo(txtPutnikDo, true);
		   return false;
    }
    
    // Also rejects a start with no end, because the empty end reads as 0. For example, Od 5 and Do
    // empty gives 5 > 0, which is refused.
    if (putnikOd>putnikDo){
	   SwingUtil.prikaziNeispravanUnos(this, "Putnik Od ne može biti veći od putnik Do !");   			  
	   SwingUtil.setFocusTo(txtPutnikOd, true);
	   return false;
    }    
    if(aControl==txtSifrak)  return true;
    if(sifrak!=0&&txtSifrakNatpis.getText().length()==0){
 	   SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
 	   SwingUtil.setFocusTo(txtSifrak, true);
 	   return false;
    }
    // An empty client is shown explicitly as 0 with an "all clients" caption.
    if(sifrak==0){
 	   txtSifrak.setText(String.valueOf(0));
 	   txtSifrakNatpis.setText("SVI KOMITENTI");
    }  
    if(aControl==txtPoslovna){
	    KeyListeners.poveziBrowsePoslovna(txtPoslovna,application,komtid);
	    return true; 
	}
    // Leaving the group field resolves the business unit ID for the current client and business
    // unit code.
    if(aControl==txtGrupaOd){
		   dodajUslov("KOMTID",komtid);
		   dodajUslov("SIFRA",poslovna);
		   CursorTableModel rs=readTab("poslovna");
		   poslovnaid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
		   return true;
    }
    if(poslovna!=0&&txtPoslovnaNatpis.getText().length()==0){
 	   SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru poslovne.");
 	   SwingUtil.setFocusTo(txtPoslovna, true);
 	   return false;
    }
    if(grupaOd!=0&&txtGrupaNatpis.getText().length()==0){
  	   SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru grupe.");
  	   SwingUtil.setFocusTo(txtGrupaOd, true);
  	   return false;
    }    
    if(aControl==txtGrupaDo)  return true;
    if(grupaDo!=0&&txtGrupaNatpis.getText().length()==0){
 	   SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru grupe.");
 	   SwingUtil.setFocusTo(txtGrupaDo, true);
 	   return false;
    }
    // As with salesmen, a group start without an end fails here because the end is 0.
    if (grupaOd>grupaDo){
 	   SwingUtil.prikaziNeispravanUnos(this, "Grupa Od ne može biti veći od Grupa Do !");
 	   SwingUtil.setFocusTo(txtGrupaOd, true);
 	   return false;
    }
    if (aControl==txtPodgrupaOd)  return true;
    if (podgrupaOd!=null&&txtPodgrupaNatpis.getText().length()==0){
	  	   SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru podgrupe.");
	  	   SwingUtil.setFocusTo(txtPodgrupaOd, true);
	  	   return false;
    }
    if (aControl==txtPodgrupaDo)  return true;
    if (podgrupaDo!=null&&txtPodgrupaNatpis.getText().length()==0){
	  	   SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru podgrupe.");
	  	   SwingUtil.setFocusTo(txtPodgrupaDo, true);
	  	   return false;
    }     
    if (aControl==txtBarOd) {
        KeyListeners.poveziBrowseArtikal(txtBarOd, application,sklaid,godina,potvrda);
        return true;
    }
    // The nomen table is read only when the code differs from the last one looked up. A failed
    // lookup clears the last code seen, so the code is looked up again.
    if(txtBarOd.getText().length()>0){
 	   // The nomen row is found through the ID that Procedure.nadjiNomenId returns for the typed
 	   // code, and its SIFRA and NAZIV fill the two labels.
 	   if(!barOd.equalsIgnoreCase(barOdStari)){
 		   barOdStari=barOd;
 		   dodajUslov("ID",Procedure.nadjiNomenId(barOd));
 		   CursorTableModel rs=readTab("nomen");
 		   boolean result=!rs.isEmpty();
 		   if(!result){   			   
 			   // Clearing the cached code makes the next validation repeat the lookup instead of
 			   // skipping it.
 			   barOdStari="";
 			   SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra artikla !");
 			   SwingUtil.setFocusTo(txtBarOd, true);
 			   return false;
 		   }
 		   sifranOd=result?rs.getIntAtCol("SIFRA"):0;     		   
 		   txtNatpisSifranOd.setText(result?rs.getStringAtCol("SIFRA"):"");
 		   txtNatpisNomenOd.setText(result?rs.getStringAtCol("NAZIV"):"");        
 	   }
    }
    else{
 	   // An empty field leaves barOd as "0", so the article code becomes 0 and the label shows
 	   // "0".
 	   barOdStari=barOd;        	   
 	   sifranOd=NumberUtil.strToIntDef(barOd,0);
 	   txtNatpisSifranOd.setText(sifranOd+"");
 	   txtNatpisNomenOd.setText("");    
     } 
    if (aControl==txtBarDo) {
    	// Leaving the end field sets it to the start code text, or clears it when the start is
    	// empty, before the browse is bound.
    	txtBarDo.setText(txtBarOd.getText().length()>0?barOd:"");
        KeyListeners.poveziBrowseArtikal(txtBarDo, application,sklaid,godina,potvrda);
        return true;
    }
    if(txtBarDo.getText().length()>0){
 	   if(!barDo.equalsIgnoreCase(barDoStari)){
 		   barDoStari=barDo;
 		   dodajUslov("ID",Procedure.nadjiNomenId(barDo));
 		   CursorTableModel rs=readTab("nomen");
			boolean result=!rs.isEmpty();
			if(!result){   			   
				barDoStari="";
				SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra artikla !");
				SwingUtil.setFocusTo(txtBarDo, true);
				return false;
			}
			sifranDo=result?rs.getIntAtCol("SIFRA"):0;     		   
			txtNatpisSifranDo.setText(result?rs.getStringAtCol("SIFRA"):"");
			txtNatpisNomenDo.setText(result?rs.getStringAtCol("NAZIV"):"");   
 	   }
    }
    else{
 	   barDoStari=barDo;        	   
 	   sifranDo=NumberUtil.strToIntDef(barDo,0);
 	   txtNatpisSifranDo.setText(sifranDo+"");
 	   txtNatpisNomenDo.setText("");    
     } 
	   // Both ends must be given together, and in ascending order.
	   if (sifranOd >0 && sifranDo == 0){
		   SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju šifru artikla !");
		   SwingUtil.setFocusTo(txtBarDo, true);
		   return false;
	   }					
	   if (sifranOd > sifranDo){
		   SwingUtil.prikaziNeispravanUnos(this, "Prva šifra ne može biti veća od druge !");
		   SwingUtil.setFocusTo(txtBarOd, true);
		   return false;
	   }
    // Leaving the change-type field presets the dates to the whole company year, 01.01.Y to
    // 31.12.Y, and sets tax to "N".
    if(aControl==txtVrprom)  {        	       	  
 	   txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
 	   txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
 	   txtPorez.setText("N");
 	   return true; 
    }
    // A typed change type must have been found by its name listener.
    if(vrprom!=null&&txtNatpisVrprom.getText().length()==0){
		   SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu "+Nazivi.promjene(false)+"!");
		   SwingUtil.setFocusTo(txtVrprom, true);
		   return false;
    } 	
   if(aControl==txtDatumOd)  return true;
   if(datumOd==null){
		  SwingUtil.prikaziNeispravanUnos(this, "Uneste datum od.");
		  SwingUtil.setFocusTo(txtDatumOd, true);
		  return false;
   }
   if(aControl==txtDatumDo)  return true;  
   if(datumDo==null){
		  SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
		  SwingUtil.setFocusTo(txtDatumDo, true);
		  return false;
   }
   // Equal start and end dates are allowed. Only a start after the end is refused.
   if (datumOd.after(datumDo)){
	   SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
	   SwingUtil.setFocusTo(txtDatumOd, true);
	   return false;
   }     
   if(aControl==txtVrednostOd)   return true;  
   if(aControl==txtVrednostDo)   return true;  
   // A start value with no end is refused. A zero start with a nonzero end passes.
   if (vrednostOd>0&&vrednostDo==0){
	   SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju količinu !");
	   SwingUtil.setFocusTo(txtVrednostDo, true);
	   return false;     			  
   }
   if (vrednostOd>vrednostDo){
	   SwingUtil.prikaziNeispravanUnos(this, "Početna "+Nazivi.vrijednost(false)+" ne može biti veća od krajnje !");   			  
	   SwingUtil.setFocusTo(txtVrednostOd, true);
	   return false;
   }          
   if(aControl==txtPorez)   return true; 
   if(aControl==txtProizvod)   return true; 
   
   return true;
    }
     
    @Override
    public void onShow(){
	   // Loads the company's warehouses sorted by code, leaving out OZNAKA 'C' ones unless the
	   // authorization level is 4, and keeps the rows in izbor.
	   ArrayList<Object> params=new ArrayList<Object>();  
	   	String sql="SELECT NAZIV,SIFRA,ID FROM skla as SKLA WHERE  SIFRAP = ?  "+(Procedure.ovlascenje!=4?" AND OZNAKA<>'C'":"")+" ORDER BY SIFRA ";		
		params.add(Procedure.sifra_preduzeca);		
		izbor= DataCollector.vratiKursorZa(sql,params);
	 
		// Each list entry is built in the exact "SIFRA - NAZIV" format that printPressed compares
		// against when mapping selections to IDs.
		for(int i=0;i<izbor.getRowCount();i++)
			listIzbor.add(izbor.getStringAtCol(i, "SIFRA")+" - "+ izbor.getStringAtCol(i, "NAZIV") ); 
    }
}
