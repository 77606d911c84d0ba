/*
 * A Swing report window that collects a warehouse, optional movement type, client, document-number
 * range and date range, and checks them in screen order each time a field is left or a radio
 * button changes. On print, it resolves the warehouse and client codes to their row IDs. It then
 * builds a parameterised SQL query over the promet and predrac tables, joined by UNION ALL, and
 * groups the rows either per article or per document. The resulting table model is shown in the
 * grid, its vrijednost column is summed into a red total field, and the model is passed to report
 * preparation. State moves from the text fields through saEkrana into the fields, which
 * printPressed reads to build the query and its parameters.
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
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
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
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Relies on inherited state and helpers: pom_kartica, paramsMap, report, naslov, tblSpisak,
 * application, dodajUslov and readTab. Each readTab call consumes the conditions added just before
 * it with dodajUslov.
 */
public class IzvjestajPrometaTrend extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = -5155998806759639942L;
	private int sifras; //sifra skladista
	/**
	 * Database ID of the warehouse row whose code is sifras, resolved with readTab("skla"). It is
	 * 0 when no row matches, and 0 means the query gets no warehouse filter.
	 */
	private int sklaid; //ID skladista
	/**
	 * Set to null by saEkrana when the type field is blank. Null, or the "Po vrsti" option being
	 * off, means the query falls back to a fixed VRPROM IN list.
	 */
	private String vrprom = "";
	private int sifrak; //sifra komitenta
	/**
	 * A zero here and in dokDo means no document filter. Any other pair must satisfy dokOd <=
	 * dokDo.
	 */
	private int dokOd; //dokument od
	private int dokDo; //dokument do
	private Date datumOd; //datum od
	private Date datumDo; //datum do
	
    private JTextField txtSifraS; //sifra skladista
    private JTextField txtSifraSNaziv; //naziv skladista
    private JTextField txtSifraSVrsta; //vrsta skladista
    private JTextField txtVrsta; //sifra vrste prometa
    private JTextField txtVrstaNatpis; //naziv vrste prometa
    private JTextField txtSifrak; //sifra komitenta
    private JTextField txtKomtNatpis; //naziv komitenta
    private JTextField txtDokOd; //dokument od
    private JTextField txtDokDo; //dokument do
    private JTextField txtDatumOd; //datum od
    private JTextField txtDatumDo; //datum do
    private JCheckBox checkSaUslugama; //sa uslugama
    /**
     * Shows the rounded sum of the vrijednost column after a query has run.
     */
    private JTextField txtSaldoVrednost1;
    private JRadioButton radioMP;
    private JRadioButton radioVP;
    private JRadioButton radioSve;
    private JRadioButton radioPoVrsti;
    private JRadioButton radioArtikli;
    private JRadioButton radioDokumenti;
    
    /**
     * Label of the movement-type row, kept as a field so unosIspravanDo can hide it together with
     * the two type fields.
     */
    JLabel lblPorez;
    
	/**
	 * Starts with an empty table model, so configureTable finds no columns and does nothing until
	 * the first query replaces it.
	 */
	public IzvjestajPrometaTrend(Application aApp) {
		super(aApp);
		setTitle("Promet Trend");
		pom_kartica = new CursorTableModel();
		this.pack();
	}

    @Override
    protected void initComponents() 
    {		
        // The warehouse code gets two lookups: one fills the name field and the other fills the
        // warehouse type. unosIspravanDo treats an empty name as an unknown code and requires the
        // type field to read "V".
        txtSifraS = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);  
        txtSifraSNaziv = SwingUtil.createReadOnlyTextField(283);
        txtSifraSVrsta = SwingUtil.createReadOnlyTextField(25);
        txtSifraS.setDocument(new NumberDocument(9));   
        txtSifraS.addFocusListener(new ProveraUnosaListener(this));
        txtSifraS.addFocusListener(new NazivPoKljucuListener(txtSifraS, txtSifraSNaziv, "SKLA", "SIFRA", "NAZIV"));
        txtSifraS.addFocusListener(new NazivPoKljucuListener(txtSifraS, txtSifraSVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        txtSifraS.addKeyListener(KeyListeners.browseSkla(txtSifraS, application));
        
        // The movement-type code is looked up in VRSTA; an empty name field here is not checked,
        // only a null vrprom is.
        txtVrsta = SwingUtil.createSelectAllTextField(50, true);  
        txtVrsta.setDocument(new StringDocument(2));   
        txtVrstaNatpis = SwingUtil.createReadOnlyTextField(283);
        txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrsta.addKeyListener(KeyListeners.browseVrprom(txtVrsta, application));
        txtVrsta.addFocusListener(new ProveraUnosaListener(this));
        
        // Client lookup fills txtKomtNatpis. A non-zero code with an empty name is rejected in
        // unosIspravanDo.
        txtSifrak = SwingUtil.createSelectAllTextField(50, true);  
        txtSifrak.setDocument(new NumberDocument(6));         
        txtKomtNatpis = SwingUtil.createReadOnlyTextField(283);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));     
        
        txtDokOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);  
        txtDokOd.setDocument(new NumberDocument(9));  
        txtDokOd.addFocusListener(new ProveraUnosaListener(this));     
        
        txtDokDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);  
        txtDokDo.setDocument(new NumberDocument(9));    
        txtDokDo.addFocusListener(new ProveraUnosaListener(this));     

        txtDatumOd = SwingUtil.createSelectAllTextField(75, true);  
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));     
        txtDatumOd.setDocument(new DateDocument());    

        txtDatumDo = SwingUtil.createSelectAllTextField(75, true);  
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));     
        txtDatumDo.setDocument(new DateDocument());   
        
        checkSaUslugama = SwingUtil.createJCheckBox("Sa uslugama");
        checkSaUslugama.setSelected(false);
        
        // These four scope options call actionPerformed, which re-runs the visibility toggle so
        // the type row appears only for "Po vrsti".
        radioMP = SwingUtil.createJRadioButton("MP", false);
        radioMP.addActionListener(this);
        radioVP = SwingUtil.createJRadioButton("VP", false);
        radioVP.addActionListener(this);
        radioSve= SwingUtil.createJRadioButton("Sve", false);
        radioSve.addActionListener(this);
        radioPoVrsti = SwingUtil.createJRadioButton("Po vrsti", true);
        radioPoVrsti.addActionListener(this);
        // The grouping options have no listener; they are read only when the SQL is built and in
        // configureTable.
        radioArtikli = SwingUtil.createJRadioButton("Total artikala", true);
        radioDokumenti = SwingUtil.createJRadioButton("Total dokumenata", false);
        
        txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(150, 23, 13, SwingConstants.RIGHT, Color.red, Color.white);
	}

    @Override
    protected void layoutComponentsCenter(Container aContainer) {
        // One-column grid with a row each for warehouse, type, client, document range and date
        // range, in the order unosIspravanDo checks them.
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();  
		row.add(SwingUtil.createJLabel("Skladište:", 100));
		row.add(txtSifraS);
		row.add(txtSifraSNaziv);
		row.add(txtSifraSVrsta);
		content.add(row);		
		row = createFlowPane();  
		lblPorez = SwingUtil.createJLabel("Vr. prom:", 100);
		row.add(lblPorez);
		row.add(txtVrsta);
		row.add(txtVrstaNatpis);
		content.add(row);
		row = createFlowPane();  
		row.add(SwingUtil.createJLabel("Komitent:", 100));
		row.add(txtSifrak);
		row.add(txtKomtNatpis);
		content.add(row);
		row = createFlowPane();  
		row.add( SwingUtil.createJLabel("Dokument od:", 100));
		row.add( txtDokOd);
		row.add( SwingUtil.createJLabel("do:", 20));
		row.add( txtDokDo);	
		content.add(row);
        row = createFlowPane();  
        row.add( SwingUtil.createJLabel("Datum od:", 100));
        row.add( txtDatumOd);
        row.add( SwingUtil.createJLabel("do:", 20));
        row.add( txtDatumDo);
        content.add(row);
        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(0, 1);            
        // The caption string is also the name printPressed compares against. Only this exact name,
        // ignoring case, causes the query to be built.
        content.add(createButton(new DoActionMreza(this, "Pregled preuzete robe za kupca", "IzvjestajPrometaTrend")));
        aContainer.add(content);
    }
    
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
		// Printer button that sits beside the total field in the saldo row.
		row.add(createButton(new StampacAction(this, "Štampač", txtSifraS)));
		row.add(SwingUtil.createJLabel(" ", 650));
		row.add(txtSaldoVrednost1);
		aContainer.add(row);
	}
    
    @Override
    protected void layoutComponentsWest(Container aContainer) {
    	// Two radio groups are stacked: the grouping pair on top, and the four scope options
    	// below.
    	JPanel content = createBorderPane();
    	JPanel panelopcije = createBorderPane();
        ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
        nizopcija.add(radioArtikli);
        nizopcija.add(radioDokumenti);
        panelopcije.add(SwingUtil.createRadioGroupPane(nizopcija, 0, 1),"North");
        nizopcija = new ArrayList<JRadioButton>();
    	nizopcija.add(radioMP);
    	nizopcija.add(radioVP);
    	nizopcija.add(radioSve);
    	nizopcija.add(radioPoVrsti);
    	panelopcije.add( SwingUtil.createRadioGroupPane(nizopcija, 0, 1),"South");
    	content.add(panelopcije);   
    	aContainer.add(content);
	}

    @Override
    public void saEkrana()
    {
    	// Copies the screen into fields. Blank or non-numeric codes become 0, a blank type becomes
    	// null, and dates are null whenever Util.strToDate returns null.
    	sifras = NumberUtil.strToIntDef(txtSifraS.getText(), 0);
    	sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
    	vrprom = TextUtil.nullIfEmpty(txtVrsta.getText().trim());
        dokOd = NumberUtil.strToIntDef(txtDokOd.getText(), 0);
        dokDo = NumberUtil.strToIntDef(txtDokDo.getText(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText());
        datumDo = Util.strToDate(txtDatumDo.getText());     
    }

	@Override
	public void actionPerformed(ActionEvent e) {
		// Validating only up to the warehouse field re-reads the screen and refreshes the type
		// row's visibility, but shows no message; it then returns focus to the warehouse code.
		unosIspravanDo(txtSifraS);
		SwingUtil.setFocusTo(txtSifraS, true);
	}
	
	@Override
    public boolean unosIspravanDo(Component aControl)
    {
        // Reads the screen first so every check below sees current values, whichever field
        // triggered the call.
        saEkrana();
        
        // Runs on every call so the type row follows the scope radios. odreagujZa refreshes the
        // type name in both branches.
        if (radioPoVrsti.isSelected()) {
			txtVrsta.setFocusable(true);  
			lblPorez.setVisible(true);
			txtVrsta.setVisible(true);
			txtVrstaNatpis.setVisible(true);	
			NazivPoKljucuListener.odreagujZa(txtVrsta);
		} else {
			txtVrsta.setFocusable(false);
			lblPorez.setVisible(false);
			txtVrsta.setVisible(false);
			txtVrstaNatpis.setVisible(false);	
			NazivPoKljucuListener.odreagujZa(txtVrsta);
		}
        
    	// Each "aControl == field" return stops the checks at the field being left. Leaving a
    	// field therefore validates only the fields above it, and a null aControl runs every
    	// check.
    	if(aControl == txtSifraS) {return true;}   
        // A non-zero code whose lookup left the name empty is an unknown warehouse.
        if (sifras != 0 && txtSifraSNaziv.getText().length() == 0) 
        {      
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifraS, true);
            return false;    
        }
        // Also fires for a blank warehouse. With code 0 the first check is skipped, but the empty
        // type field fails this one, so a wholesale warehouse is required in practice.
        if(!txtSifraSVrsta.getText().trim().equalsIgnoreCase("V")) {
                SwingUtil.prikaziNeispravanUnos(this, "Samo veleprodaja!");
                SwingUtil.setFocusTo(txtSifraS, true);
                return false;
            }
    	if(aControl == txtVrsta) {return true;} 
        // A type code is mandatory only when "Po vrsti" is selected.
        if (vrprom == null && radioPoVrsti.isSelected())
        {
	             SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
	             SwingUtil.setFocusTo(txtVrsta, true);
	             return false;                  	
        }	
        // Clears a hidden type code so it cannot be re-read later while the row is invisible.
        if(!radioPoVrsti.isSelected()) {
        	txtVrsta.setText("");
        }
    	// Leaving the client field overwrites both dates with the first and last day of the
    	// company year, so those run from "01.01." plus Procedure.godina_preduzeca to "31.12."
    	// plus the same year.
    	if(aControl == txtSifrak) {
    		txtDatumOd.setText(new StringBuilder("01.01.").append(Procedure.godina_preduzeca).toString());
    		txtDatumDo.setText(new StringBuilder("31.12.").append(Procedure.godina_preduzeca).toString());
    		return true;} 
        if (sifrak != 0 && txtKomtNatpis.getText().length() == 0) 
        {      
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta !");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;    
        }      
    	// Leaving the first document field resolves the warehouse ID early; printPressed repeats
    	// the lookup anyway.
    	if(aControl == txtDokOd) {
    		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    		dodajUslov("SIFRA", sifras); //sifra skladišta
        	CursorTableModel rs = readTab("skla");
        	boolean result = (rs.isEmpty() ? false : true);
    	    sklaid = result ? rs.getIntAtCol("ID") : 0;
    		return true;} 
    	if(aControl == txtDokDo) {return true;}
        // Allowed cases are both zero (no filter) or both non-zero with od <= do. For example, 10
        // and 5 is rejected here, while 10 and 20 passes all three checks.
        if (dokOd>dokDo) 
        {      
            SwingUtil.prikaziNeispravanUnos(this, "Dokument od ne može biti veći od dokumenta do!");
            SwingUtil.setFocusTo(txtDokOd, true);
            return false;    
        }
        if (dokOd!=0 && dokDo==0) 
        {      
            SwingUtil.prikaziNeispravanUnos(this, "Unesite raspon dokumenata!");
            SwingUtil.setFocusTo(txtDokOd, true);
            return false;    
        }
        if (dokOd==0 && dokDo!=0) 
        {      
            SwingUtil.prikaziNeispravanUnos(this, "Unesite raspon dokumenata!");
            SwingUtil.setFocusTo(txtDokOd, true);
            return false;    
        }
    	if(aControl == txtDatumOd) {return true;}      
        // Both dates are required because every query part always binds DPO BETWEEN ? AND ?.
        if (datumOd == null) 
        {      
            SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;    
        }
    	if(aControl == txtDatumDo) {return true;}      
        if (datumDo == null) 
        {      
            SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;    
        }
        // Equal dates pass; only a start date later than the end date is rejected.
        if (datumOd.after(datumDo)) 
        {      
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;    
        }
        
        return true;
    }
    
	@Override
	public void printPressed(Component aControl, String aName,String aReport) {	
	    // Checks up to the pressed control, so a bad field stops the print with its own message
	    // and focus.
	    if (!unosIspravanDo(aControl)) {
	        return;
	    }
	    // Conditions must be added right before each readTab call; the warehouse lookup and the
	    // client lookup each get their own set.
	    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	    dodajUslov("SIFRA", sifras); //sifra skladišta
	    CursorTableModel rs = readTab("skla");
	    sklaid = (rs.isEmpty() ? 0 : rs.getIntAtCol("ID"));
	    // The client lookup is restricted to the company only when Opcije.komtpred is on.
	    if (Opcije.komtpred) {dodajUslov("SIFRAP", Procedure.sifra_preduzeca);}
	    dodajUslov("SIFRA", sifrak); //sifra komitenta
	    CursorTableModel rs1 = readTab("komt");
	    int komtid = (rs1.isEmpty() ? 0 : rs1.getIntAtCol("ID"));
	    // Recreated on every print so parameters from an earlier run do not carry over.
	    paramsMap = new HashMap<>();       
	    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);        
	    paramsMap.put("sifra_skladista", 	(rs.isEmpty() ? 0 : rs.getIntAtCol("SIFRA")));        
	    paramsMap.put("naziv_skladista", (rs.isEmpty()  ? "" : rs.getStringAtCol("NAZIV")));

        // parametri za prvi dio upita (promet)
        ArrayList<Object> params = new ArrayList<Object>();       
        // Parameters are added in the same order and under the same conditions as the ?
        // placeholders in the first query part: warehouse, type, client, document pair, then
        // dates. For example, with sklaid 3, no type, no client and no document range, this gives
        // 3, datumOd, datumDo.
        if (sklaid != 0) {
            params.add(Integer.valueOf(sklaid));
        }
        if (vrprom != null && radioPoVrsti.isSelected())  {
            params.add(vrprom);
        } 
        if (komtid != 0) {
            params.add(Integer.valueOf(komtid));
        } 
        if (dokOd != 0) {
            params.add(Integer.valueOf(dokOd)); 
            params.add(Integer.valueOf(dokDo)); 
        }
        params.add(datumOd);
        params.add(datumDo);
        
       // Only this report name builds a query. For any other name, pom_kartica keeps whatever
       // model it already holds.
       if(aName.equalsIgnoreCase("Pregled preuzete robe za kupca")) {
    	   // parametri za drugi dio upita (predrac)
    	   if (sklaid != 0) {
    	            // The second part repeats the same conditional sequence because the predrac
    	            // half has the same placeholders. The earlier example then totals six
    	            // parameters.
    	            params.add(Integer.valueOf(sklaid));
    	        }
    	        if (vrprom != null && radioPoVrsti.isSelected())  {
    	            params.add(vrprom);
    	        } 
    	        if (komtid != 0) {
    	            params.add(Integer.valueOf(komtid));
    	        } 
    	        if (dokOd != 0) {
    	            params.add(Integer.valueOf(dokOd)); 
    	            params.add(Integer.valueOf(dokDo)); 
    	        }
    	        params.add(datumOd);
    	        params.add(datumDo);
    	        // UNION ALL keeps inner rows even when they are identical in both parts. The
    	        // outer GROUP BY then sums kolicina and vrijednost across promet and predrac.
    	        String sql = new StringBuilder()
    	        		.append("SELECT T.sifraSkladista, T.nazivSkladista, T.sifraKomitenta, T.nazivKomitenta, T.godina, T.dokument, T.vrsta, T.sifraArtikla, T.nazivArtikla, SUM(T.kolicina) AS kolicina, SUM(T.vrijednost) AS vrijednost, T.NOMENID ")
    	        		.append("FROM(")
    	        		.append("SELECT s.SIFRA AS sifraSkladista, s.NAZIV AS nazivSkladista, k.SIFRA AS sifraKomitenta, k.NAZIV AS nazivKomitenta,")
    	        		.append("p.GODINA AS godina, p.DOK AS dokument, p.VRPROM AS vrsta, n.FAB_BROJ AS sifraArtikla, n.NAZIV AS nazivArtikla,  ") 
    	        		.append("SUM(ps.KOL) AS kolicina, SUM(ps.IZNMALD-ps.IZNOSRAB) AS vrijednost, ps.NOMENID ")
    	        		.append("FROM promet AS p LEFT OUTER JOIN promets AS ps ON p.ID=ps.PROMETID ")
    	        		.append("LEFT OUTER JOIN skla AS s ON p.SKLAID=s.ID ")
    	        		.append("LEFT OUTER JOIN komt AS k ON p.KOMTID=k.ID ")
    	        		.append("LEFT OUTER JOIN nomen AS n ON ps.NOMENID=n.ID ")
    	        		.append("WHERE 1=1") 
    	        		.append(sklaid != 0 ? " AND p.SKLAID= ? " : " ")
    	        		.append(vrprom != null && radioPoVrsti.isSelected() ? " AND p.VRPROM= ? " : new StringBuilder(" AND p.VRPROM IN (").append(radioSve.isSelected() ? "'IZ'" : radioVP.isSelected() ? "'IZ'" : "'X'").append(") ").toString())
    	        		.append(komtid != 0 ? " AND p.KOMTID= ? " : " ")
    	        		.append(dokOd != 0 ? " AND (p.DOK BETWEEN ? AND ?) " : " ")
    	        		.append(" AND p.DPO BETWEEN ? AND ? ")
    	        		.append("GROUP BY p.SKLAID, p.GODINA, p.KOMTID, p.VRPROM, p.DOK, ps.NOMENID ")
    	        		.append("UNION ALL ") 
    	        		.append("SELECT s.SIFRA AS sifraSkladista, s.NAZIV AS nazivSkladista,k.SIFRA AS sifraKomitenta, k.NAZIV AS nazivKomitenta, ") 
    	        		.append("p.GODINA AS godina, p.DOK AS dokument, p.VRPROM AS vrsta, n.FAB_BROJ AS sifraArtikla, n.NAZIV AS nazivArtikla,  ")
    	        		.append("SUM(ps.KOL) AS kolicina, SUM(ps.IZNMALD-ps.IZNOSRAB) AS vrijednost, ps.NOMENID ") 
    	        		.append("FROM predrac AS p ") 
    	        		.append("LEFT OUTER JOIN predracs AS ps ON p.ID=ps.PREDRACID ")
    	        		.append("LEFT OUTER JOIN skla AS s ON p.SKLAID=s.ID ") 
    	        		.append("LEFT OUTER JOIN komt AS k ON p.KOMTID=k.ID ") 
    	        		.append("LEFT OUTER JOIN nomen AS n ON ps.NOMENID=n.ID ") 
    	        		.append("WHERE 1=1") 
    	        		.append(sklaid != 0 ? " AND p.SKLAID= ? " : " ")
    	        		.append(vrprom != null && radioPoVrsti.isSelected() ? " AND p.VRPROM= ? " : new StringBuilder(" AND p.VRPROM IN (").append(radioSve.isSelected() ? "'IT'" : radioMP.isSelected() ? "'IT'" : "'X'").append(") ").toString())
    	        		.append(komtid != 0 ? " AND p.KOMTID= ? " : " ")
    	        		.append(dokOd != 0 ? " AND (p.DOK BETWEEN ? AND ?) " : " ")
    	        		.append(" AND p.DPO BETWEEN ? AND ? ")
    	        		.append("GROUP BY p.SKLAID, p.GODINA, p.KOMTID, p.VRPROM, p.DOK, ps.NOMENID")
    	        		.append(")T ")
    	        		.append("GROUP BY T.sifraSkladista, T.sifraKomitenta, ").append(radioArtikli.isSelected() ? "T.sifraArtikla " : "T.godina, T.vrsta, T.dokument ")
    	        		.append("ORDER BY T.sifraSkladista, T.sifraKomitenta, T.godina, T.vrsta, T.dokument, T.NOMENID")
    	        		.toString();
    	       
    	        // Without a single type, the promet half filters VRPROM IN ('IZ') for "Sve" or
    	        // "VP", otherwise ('X'). The predrac half uses ('IT') for "Sve" or "MP", otherwise
    	        // ('X'). The outer GROUP BY merges rows per warehouse and client, then either by
    	        // article code or by year, type and document, depending on the grouping radio.
    	        pom_kartica = DataCollector.vratiKursorZa(sql, params);
    	        // Sums the vrijednost column of the new model, rounds it to two decimals and shows
    	        // the trimmed formatted result in the red total field.
    	        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] {"vrijednost"});	
		        txtSaldoVrednost1.setText( (NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("vrijednost"), 2)).trim()));
    	        
		   } 
        
        // Title comes from the report name and caption, and is passed to the report as izv_naslov.
        report = aReport;
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        // The grid is configured before the report is prepared, and the base class print runs
        // last.
        configureTable();
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);       
        super.printPressed(aControl, aName, aReport);                
	}

	@Override
	protected void configureTable() {
        // Guards the empty model set in the constructor, which stays in place when no query has
        // run.
        if (pom_kartica.getColumnCount() == 0) {
            return;
        }
        tblSpisak.setModel(pom_kartica);
		// Per-article totals make the document, year, type and ID columns meaningless, so they get
		// SwingUtil.setColumn with all zero arguments.
		if (radioArtikli.isSelected()) {
			SwingUtil.setColumn(tblSpisak, "NOMENID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "godina", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "vrsta", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "dokument", 0, 0, 0);
		}
		// Per-document totals likewise blank the article, quantity and ID columns, leaving
		// document identity and value.
		if (radioDokumenti.isSelected()) {
			SwingUtil.setColumn(tblSpisak, "NOMENID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "sifraArtikla", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "nazivArtikla", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "kolicina", 0, 0, 0);
		}
    }
}
