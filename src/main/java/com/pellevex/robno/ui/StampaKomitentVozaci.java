/*
 * Collects filters for a printed list of drivers attached to clients, checks them, builds a
 * parameterised SQL query and passes the resulting cursor to a print dialog and report runner.
 * saEkrana copies the input fields into private fields. unosIspravanDo calls it first on every
 * check, so printPressed works from current values. The two sort radio buttons switch between a
 * client-code range and a name filter, and unosIspravanDo shows or hides the matching fields. Each
 * optional WHERE clause and its parameter are added under the same condition and in the same
 * order, so placeholders and values stay aligned.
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
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectFirstStringDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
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

public class StampaKomitentVozaci extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifraOd;
	private JTextField txtSifraDo;
	private JTextField txtNaziv;
	private JTextField txtEntitet;
	private JTextField txtSifram;
	private JTextField txtSiframNatpis;
	private JTextField txtSifrar;
	private JTextField txtSifrarNatpis;
	private JTextField txtBlok;	
	private JRadioButton radioSifra;
	private JRadioButton radioNaziv;
	private JRadioButton radioSaUg;
	private JRadioButton radioBezUg;
	private JRadioButton radioSviUg;
	/**
	 * Values read from the screen by saEkrana; an empty string or 0 means the matching filter is
	 * left out of both the query and the filter summary.
	 */
	private String naziv = ""; 	
	private String entitet = ""; 
	private int sifram = 0; 
	private int sifrar = 0; 
	private int sifraOd = 0; 
	private int sifraDo = 0; 
	private String blok = ""; 
	JLabel lblNaziv;
	JLabel lblSifod;
	JLabel lblSifdo;


	/**
	 * Calls unosIspravanDo with txtEntitet to set the code-range or name field visibility; for
	 * that control it returns true right after the visibility step.
	 */
	public StampaKomitentVozaci(Application aApp){
		super(aApp);
		setTitle(""+Nazivi.Izvještaji(false)+" vozača komitenata");
		unosIspravanDo(txtEntitet);

		pack();
	}

	protected void initComponents(){

		txtSifraOd = SwingUtil.createSelectAllTextField(60,true,JTextField.RIGHT);
		txtSifraOd.addFocusListener(new ProveraUnosaListener(this));
		txtSifraOd.setDocument(new NumberDocument(6));
		txtSifraOd.addKeyListener(KeyListeners.browseKomt(txtSifraOd,application));
		
		txtSifraDo = SwingUtil.createSelectAllTextField(60,true,JTextField.RIGHT);
		txtSifraDo.addFocusListener(new ProveraUnosaListener(this));
		txtSifraDo.setDocument(new NumberDocument(6));
		txtSifraDo.addKeyListener(KeyListeners.browseKomt(txtSifraDo,application));
		
		txtSifram = SwingUtil.createSelectAllTextField(60,true,JTextField.RIGHT);
		txtSifram.addFocusListener(new ProveraUnosaListener(this));
		txtSifram.setDocument(new NumberDocument(6));
		
		txtSifrar = SwingUtil.createSelectAllTextField(60,true,JTextField.RIGHT);
		txtSifrar.addFocusListener(new ProveraUnosaListener(this));
		txtSifrar.setDocument(new NumberDocument(6));
		
		txtSiframNatpis = SwingUtil.createReadOnlyTextField(360);
		txtSifrarNatpis = SwingUtil.createReadOnlyTextField(360);

		// The listener looks up the typed code in table MESTO by SIFRA and shows NAZIV in the
		// read-only field; unosIspravanDo treats a nonzero code with an empty name field as
		// invalid.
		txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram,txtSiframNatpis,"MESTO","SIFRA","NAZIV"));
		txtSifram.addKeyListener(KeyListeners.browseMesto(txtSifram,application));
		
		// Same lookup against REGIJA; an empty txtSifrarNatpis with a nonzero code later fails the
		// regija check.
		txtSifrar.addFocusListener(new NazivPoKljucuListener(txtSifrar,txtSifrarNatpis,"REGIJA","SIFRA","NAZIV"));
		txtSifrar.addKeyListener(KeyListeners.browseRegija(txtSifrar,application));

		txtNaziv = SwingUtil.createSelectAllTextField(421,true);
		txtNaziv.setDocument(new StringDocument(80));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		
		txtEntitet = SwingUtil.createSelectAllTextField(60,true);
		txtEntitet.setDocument(new StringDocument(3));
		// The allowed entity codes depend on Opcije.verzija: "S" gives three choices, "C" gives
		// two and any other value gives four.
		txtEntitet.setDocument(new SelectFirstStringDocument(Opcije.verzija.equalsIgnoreCase("S")?new String[] { "SRB", "INO", "KIM" }:Opcije.verzija.equalsIgnoreCase("C")?new String[] { "MNE", "INO" }:new String[] { "RS", "FBH", "BD", "INO" }, true));
		txtEntitet.addFocusListener(new ProveraUnosaListener(this));
		
		txtBlok= SwingUtil.createSelectAllTextField(60,true);
		txtBlok.addFocusListener(new ProveraUnosaListener(this));
		txtBlok.setDocument(new SelectFirstStringDocument( new String[]{ "DA","NE"},true));
		
		radioSifra = SwingUtil.createJRadioButton("Po šifri",true);
		radioNaziv = SwingUtil.createJRadioButton("Po nazivu",false);
		// Only the sort buttons get a listener, so switching sort redraws the fields at once; the
		// Ug buttons are read only when printing.
		radioSifra.addActionListener(this);
		radioNaziv.addActionListener(this);
		
		radioSaUg = SwingUtil.createJRadioButton("Sa Ug",false);
		radioBezUg = SwingUtil.createJRadioButton("Bez Ug",false);
		radioSviUg = SwingUtil.createJRadioButton("Svi",true);

	}
	@Override
	public void actionPerformed(ActionEvent e) {
		SystemOut.println("aaaaaaa**************");
		unosIspravanDo(txtEntitet);

		if(radioSifra.isSelected()){
			SwingUtil.setFocusTo(txtEntitet, true);

		}
		if(radioNaziv.isSelected()){
			SwingUtil.setFocusTo(txtEntitet, true);
		}
	}
	protected void layoutComponentsWest(Container aContainer){

	}
	protected void layoutComponentsEast(Container aContainer){

	}
	/**
	 * Puts both radio groups in one row at the top of a border pane and the filter rows in a
	 * one-column grid below it. The code-range fields and the name field share one row, and
	 * unosIspravanDo shows only one set at a time.
	 */
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content1 = this.createBorderPane();
		JPanel content = this.createGridPane(0,1);
		JPanel row =this.createFlowPane();
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioSifra);
		rBtns.add(radioNaziv);
		row.add(SwingUtil.createRadioGroupPane(rBtns));
		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioSaUg);
		rBtns.add(radioBezUg);
		rBtns.add(radioSviUg);
		row.add(SwingUtil.createRadioGroupPane(rBtns));
		content1.add(row,BorderLayout.NORTH);	
	
	
		row =this.createFlowPane();
		row.add(SwingUtil.createJLabel("Entitet:",134));
		row.add(txtEntitet);
		content.add(row);
	
		row =this.createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Mjesto(true),134));
		row.add(txtSifram);
		row.add(txtSiframNatpis);
		content.add(row);
	
	
		row =this.createFlowPane();
		row.add(SwingUtil.createJLabel("Regija:",134));
		row.add(txtSifrar);
		row.add(txtSifrarNatpis);
		content.add(row);

		row =this.createFlowPane();
		row.add(SwingUtil.createJLabel("Blok:",134));
		row.add(txtBlok);
		content.add(row);
		
		row =this.createFlowPane();
		lblSifod=SwingUtil.createJLabel("Komitent od:",134);
		lblNaziv=SwingUtil.createJLabel("Naziv:",134);
		row.add(lblSifod);
		row.add(txtSifraOd);
		row.add(lblNaziv);
		row.add(txtNaziv);
		
		lblSifdo=SwingUtil.createJLabel(" do:",134);
		row.add(lblSifdo);
		row.add(txtSifraDo);
		content.add(row);
		
		content1.add(content,BorderLayout.SOUTH);
		aContainer.add(content1);

		}
	protected void layoutComponentsSouth(Container aContainer){
		JPanel content =this.createGridPane(0,1);

		content.add(createButton(new IzvStampaPodatakaAction(this,"Vozači komitenata","KomtVozaci")));
		aContainer.add(content);
	}
	/**
	 * Checks the input up to aControl, then builds the summary text, the SQL and the parameter
	 * list from the values read by saEkrana. It fetches the cursor and runs the report only if the
	 * print dialog is confirmed.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		if(!unosIspravanDo(aControl))return ;
		// Rows are sorted by client code unless name sort is chosen; KV.SIFRA is always added as a
		// second sort key.
		String orderBy = " K.SIFRA";
		
		if(radioNaziv.isSelected())orderBy = " K.NAZIV";

		Map<String,Object> paramsMap = new HashMap<>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		

		// A readable summary of the active filters for the report, e.g. entity "RS" and block "DA"
		// give " ENTITET: RS; BLOK: DA;"; the Ug choice adds no text.
		paramsMap.put("filteri", 
				(entitet.length()!=0?" ENTITET: "+entitet+";":"")+
				(sifram!=0?" "+Nazivi.MJESTO(true)+txtSiframNatpis.getText().trim()+";":"")+
				(sifrar!=0?" REGIJA: "+txtSifrarNatpis.getText().trim()+";":"")+
				(sifraOd!=0&&radioSifra.isSelected()?" ŠIFRA KOMITENTA: "+sifraOd+" - "+sifraDo+";":"")+
				(radioNaziv.isSelected()?" NAZIV: "+naziv+";":"")+
				(blok.length()!=0?" BLOK: "+blok+";":""));
		
		ArrayList<Object> params = new ArrayList<>();
		SystemOut.println("Entitet"+entitet.length());
		// Values are appended in the order of the placeholders below: company code, entity, place,
		// region, code range, name pattern, block.
		if(Opcije.komtpred)params.add(Procedure.sifra_preduzeca);
		
		if(entitet.length()!=0)params.add(entitet);	
		if(sifram!=0)params.add(sifram);
		if(sifrar!=0)params.add(sifrar);
		if(sifraOd!=0&&radioSifra.isSelected()){
			params.add(sifraOd);
			params.add(sifraDo);
		}		
		// The name is wrapped in % so LIKE matches it anywhere, e.g. "ab" becomes "%ab%".
		if(radioNaziv.isSelected())params.add("%"+naziv+"%");		
		if(blok.length()!=0)params.add(blok);
		
		String SQL_REPORT="";
		// Without Opcije.komtpred the WHERE starts with K.SIFRAP > -1, which needs no parameter,
		// so every later clause can begin with AND. The range clause is added only when sifraOd is
		// nonzero, so a range of 0 to 50 filters nothing. The Ug choice adds a condition with no
		// parameter.
		SQL_REPORT="SELECT K.SIFRA SIFRAK,K.NAZIV KOMITENT,KV.SIFRA,KV.IME,KV.PREZIME,KV.BLOK  FROM komt as K  "+
				"INNER JOIN komt_vozaci AS KV ON K.ID=KV.KOMTID LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"+
				(Opcije.komtpred?" WHERE K.SIFRAP = ? ":" WHERE K.SIFRAP >-1 ")+
				(entitet.length()!=0?" AND K.ENTITET= ? ":"")+
				(sifram!=0?" AND K.MESTO=?":"")+
				(sifrar!=0?" AND M.REGIJA=?":"")+			
				(sifraOd!=0&&radioSifra.isSelected()?" AND (K.SIFRA BETWEEN ? AND ?) ":"")+
				(radioSaUg.isSelected()?" and K.UG <> 0":radioBezUg.isSelected()?" and K.UG = 0":"")+
				(radioNaziv.isSelected()?" AND K.NAZIV LIKE ? ":"")+
				(blok.length()!=0?" AND KV.BLOK= ? ":"")+
				" ORDER BY "+orderBy+", KV.SIFRA";
		
		// The cursor is loaded before the dialog opens; the dialog is given it along with the
		// report and title names.
		CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(SQL_REPORT,params);

		
		StampaDialog sd = new StampaDialog(application.getMainFrame(),aReport,aName,pom_kartica1);
		// On confirm the dialog's title is added to the report parameters and the report runs with
		// the chosen printer options; on cancel nothing is printed.
		if(sd.execute()){	
			paramsMap.put("izv_naslov",sd.naslovIzvjestaja());	
			new PokreniReport(aReport,pom_kartica1,paramsMap,application,sd.naStampac,sd.stampacOpciono);
		}
	}
	@Override
	public void saEkrana() {
		// strToIntDef falls back to 0, so an empty or non-numeric code means no filter.
		sifraOd = NumberUtil.strToIntDef(txtSifraOd.getText().trim(), 0);
		sifraDo = NumberUtil.strToIntDef(txtSifraDo.getText().trim(), 0);
        naziv = txtNaziv.getText().trim();
        entitet = txtEntitet.getText().trim();
        sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
        sifrar = NumberUtil.strToIntDef(txtSifrar.getText().trim(), 0);
        blok = txtBlok.getText().trim();

	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        
        // show either the code range or the name filter, depending on the sort choice
        if(radioSifra.isSelected()){
        	txtNaziv.setVisible(false);
        	lblNaziv.setVisible(false);
        	txtSifraOd.setVisible(true);
        	txtSifraDo.setVisible(true);
        	lblSifod.setVisible(true);
        	lblSifdo.setVisible(true);
        }else{
        	txtSifraOd.setVisible(false);
        	txtSifraDo.setVisible(false);
          	lblSifod.setVisible(false);
        	lblSifdo.setVisible(false);
        	txtNaziv.setVisible(true);
        	lblNaziv.setVisible(true);
        }
        // The entity field is first in the chain, so nothing is checked for it.
        if(aControl == txtEntitet)return true;
        
        if(aControl == txtSifram)return true;
        // A nonzero place code with no name found by the lookup is rejected and focus returns to
        // the code field.
        if(sifram!=0&&this.txtSiframNatpis.getText().length()==0){
    		SwingUtil.prikaziNeispravanUnos(this,"Neispravna šifra "+Nazivi.mjesta(false)+"!");
        	SwingUtil.setFocusTo(txtSifram, true);
        	return false;
        }
        if(aControl == txtSifrar)return true;
        if(sifrar!=0&&this.txtSifrarNatpis.getText().length()==0){
        	SwingUtil.prikaziNeispravanUnos(this,"Neispravna šifra regije!");
        	SwingUtil.setFocusTo(txtSifrar, true);
        	return false;
        }
        // The block and range fields stop the chain before the range check, so the range is
        // checked only for controls further on.
        if(aControl == txtBlok)return true;
        if(aControl == txtSifraOd)return true;
        if(aControl == txtSifraDo)return true;
        // For example, od 100 do 50 is rejected. So is od 5 with an empty do, because the empty
        // value reads as 0. An empty od reads as 0 and passes.
        if(radioSifra.isSelected()&&(sifraOd>sifraDo)){
        	SwingUtil.prikaziNeispravanUnos(this,"Početna šifra ne smije biti veća od krajnje.");
        	SwingUtil.setFocusTo(txtSifraOd, true);
        	return false;
        }
        if(radioNaziv.isSelected()){
        if(aControl == txtNaziv)return true;
        if(naziv.length()>0)return true;}
        return true;
	}
}
